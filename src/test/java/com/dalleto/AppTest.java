/*
 * Base class for the app's Robolectric tests. Before each test it starts the GrainplatServer test
 * server, resets it and takes the application context; after each test it waits for the app's
 * worker threads to end. Its helpers log in, point the app's "server" preferences away from that
 * server or back to it, run the main looper until a condition holds, and drive screens by starting
 * activities, catching the next one started, and touching and scrolling lists.
 */
package com.dalleto;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.dalleto.grainplat.GrainplatServer;
import com.dalleto.custom.RefreshListView;
import com.dalleto.smartgrain.R;
import com.dalleto.util.GetServeInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Runs the app in Robolectric against the grainplat stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected GrainplatServer server;
	protected Context app;

	@Before
	public void startServer() throws Exception {
		// The server is reset for every test, since tests clear and add rows in its tables.
		server = GrainplatServer.start();
		server.reset();
		app = RuntimeEnvironment.getApplication();
	}

	/** Lets the app's worker threads of this test finish here, so none reaches into the next test. */
	@After
	public void settle() {
		waitUntil(() -> {
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				// Threads made with new Thread(runnable) and no name are called "Thread-" plus a
				// number, so this matches the app's workers and not named threads.
				if (t.isAlive() && t.getName().matches("Thread-\\d+")) {
					return false;
				}
			}
			return true;
		});
	}

	/** Logs in through the app's own login call, and saves the account as LoginActivity does. */
	protected void loginAs(String username, String password) {
		GetServeInfo gsi = new GetServeInfo(app);
		gsi.setUsername(username);
		gsi.setPassword(password);
		// A result other than 1 fails the test at once.
		assertTrue(gsi.loginFromServer() == 1);
		app.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("username", username)
				.putString("password", password).putBoolean("save", true).commit();
	}

	/** Points the app at a port where nothing listens. */
	protected void serverDown() {
		// With port "1" every request fails to connect, so screens show their timeout toast.
		app.getSharedPreferences("server", Context.MODE_PRIVATE).edit().putString("port", "1").commit();
	}

	/** Points the app back at the stand-in. */
	protected void serverUp() {
		// Clearing the file makes the app fall back to its ip and port string resources.
		app.getSharedPreferences("server", Context.MODE_PRIVATE).edit().clear().commit();
	}

	/** Runs the main looper (and its clock) until the condition holds, for ten seconds at most. */
	protected void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling delivers the handler messages that worker threads posted and advances the
			// looper clock by 50 ms, so delayed posts run too.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out waiting", System.currentTimeMillis() < end);
			try {
				// This gives background threads real time to make progress between checks; a
				// condition still false after ten seconds fails the test.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits until the latest toast says this. */
	protected void waitForToast(String text) {
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** A pull-up with the server down ends with the timeout toast; the next one, with the server back, is sent. */
	protected void loadMoreAfterATimeout(RefreshListView lv) {
		ShadowToast.reset();
		serverDown();
		loadMore(lv);
		waitForToast("连接超时，请稍后再试！");
		serverUp();
		loadMore(lv);
	}

	/** The "text" of each tile of a screen's grid. */
	protected static List<String> tileTexts(Activity screen, int gridId) {
		GridView grid = screen.findViewById(gridId);
		List<String> out = new ArrayList<>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			out.add((String) ((Map<?, ?>) grid.getAdapter().getItem(i)).get("text"));
		}
		return out;
	}

	protected <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected <T extends Activity> T start(Class<T> type) {
		return start(type, new Intent(app, type));
	}

	/** The next activity the given one started, waiting for it. */
	protected Intent nextStarted(final Activity from) {
		final Intent[] next = new Intent[1];
		// The array lets the lambda hand back the intent it popped, since getNextStartedActivity
		// removes each intent it returns.
		waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		return next[0];
	}

	protected static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// The down time and event time are both now, with metaState 0.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** Pulls the list down and lets go, as a finger does, so that it refreshes. */
	protected static void pullDown(ListView list) {
		touch(list, MotionEvent.ACTION_DOWN, 10, 0);
		touch(list, MotionEvent.ACTION_MOVE, 10, 400);
		touch(list, MotionEvent.ACTION_UP, 10, 400);
	}

	/** Scrolls to the last row and stops there with the footer in view, so the list shows its footer and loads more. */
	protected static void loadMore(RefreshListView lv) {
		// With the header at 0 and the footer last, count-2 is the last data row: ten rows give a
		// count of 12 and select position 10.
		lv.setSelection(lv.getCount() - 2);
		// An explicit 480x800 layout places the children, so the footer can be in view when
		// scrolling stops.
		lv.layout(0, 0, 480, 800);
		// The idle scroll state is the event on which the list checks whether its footer shows.
		lv.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	protected static String headerState(ListView list) {
		return ((TextView) list.findViewById(R.id.tv_listview_header_state)).getText().toString();
	}
}
