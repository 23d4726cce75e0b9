/*
 * Checks where WelcomeActivity sends the user. If a saved account is accepted by the test server,
 * it starts MainActivity. Otherwise it starts LoginActivity with a toast, or, with no network, it
 * shows an alert and starts nothing. Each test sets up prefs, server state or connectivity before
 * starting the screen. It then reads the intent the screen started, either at once or after
 * waiting.
 */
package com.dalleto.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.GridView;
import android.widget.TextView;

import com.dalleto.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 1: the launcher logs in with the saved account, or opens the login screen. */
public class StartTest extends AppTest {

	/** Also the README's start command: prints what the main screen shows. */
	@Test
	public void savedLoginOpensMainScreen() {
		loginAs("city", "grain3");
		WelcomeActivity welcome = start(WelcomeActivity.class);
		Intent next = nextStarted(welcome);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		// Starts the main screen with the welcome screen's own intent, so any extras it passed
		// arrive too.
		MainActivity main = start(MainActivity.class, next);
		GridView grid = main.findViewById(com.dalleto.smartgrain.R.id.gv_main);
		// The shown iv_message marks that the unread-notice load has answered; the printed "unread
		// notices: yes" relies on it.
		waitUntil(() -> main.findViewById(com.dalleto.smartgrain.R.id.iv_message).isShown());
		StringBuilder shown = new StringBuilder(((TextView) main.findViewById(com.dalleto.smartgrain.R.id.tv_time)).getText());
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Each adapter item is a map whose "text" key holds the tile label. The first label
			// goes after a new-line "tiles: " heading, and the rest after commas.
			shown.append(i == 0 ? "\ntiles: " : ", ").append(((java.util.Map<?, ?>) grid.getAdapter().getItem(i)).get("text"));
		}
		System.out.println("Main screen of user city: " + shown + "\nunread notices: yes");
		// User city sees eight tiles, which matches the eight-entry flag list that the settings
		// screen stores.
		assertEquals(8, grid.getAdapter().getCount());
	}

	@Test
	public void noSavedLoginOpensLogin() {
		WelcomeActivity welcome = start(WelcomeActivity.class);
		assertEquals(LoginActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
	}

	@Test
	public void wrongSavedPasswordOpensLoginWithToast() {
		// Writes a wrong password straight into user_info, so the launcher tries it and the server
		// refuses it.
		app.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("username", "city")
				.putString("password", "wrong").commit();
		WelcomeActivity welcome = start(WelcomeActivity.class);
		assertEquals(LoginActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
		assertEquals("用戶名或密码错误，请重新输入！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void serverDownOpensLoginWithTimeoutToast() {
		loginAs("city", "grain3");
		serverDown();
		WelcomeActivity welcome = start(WelcomeActivity.class);
		assertEquals(LoginActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
		assertEquals("连接超时，请稍后再试！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noNetworkWarns() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is how the shadow reports no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		WelcomeActivity welcome = start(WelcomeActivity.class);
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("网络"));
		// No next activity is started: the launcher stops at the warning.
		assertEquals(null, shadowOf(welcome).getNextStartedActivity());
	}
}
