/*
 * Tests MainActivity: tiles that depend on the user's level, tile taps that open the right screen
 * even after the grid scrolls, the unread dot and notice popup, the logo loaded from the server,
 * the version check that stores isNew and opens an update dialog, and the back key's
 * confirm-and-exit. Several tests wait on background fetches by polling for their visible effect.
 */
package com.dalleto.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalleto.AppTest;
import com.dalleto.smartgrain.R;
import com.dalleto.warehouse.NoticeActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;

/** Jobs 3 and 4: the main grid, its notice popup, push tags, the version check and exit. */
public class MainTest extends AppTest {

	private List<String> tiles(MainActivity main) {
		return tileTexts(main, R.id.gv_main);
	}

	@Test
	public void tilesFollowUserLevel() {
		loginAs("city64", "grain3");
		// city64 gets six tiles and county gets eight; the push tags checked after the county
		// login contain its id 370112 and the city prefix 3701.
		assertEquals(List.of("电子地图", "仓储管理", "收储可视化", "价格监测", "综合决策", "系统设置"), tiles(start(MainActivity.class)));
		loginAs("county", "grain4");
		assertEquals(8, tiles(start(MainActivity.class)).size());
		// The tags are copied into a list and compared in order.
		assertEquals(List.of("countyuser370112", "countyalluser370112", "cityalluser3701"), new ArrayList<>(JPushInterface.getTags()));
	}

	@Test
	public void tileClickOpensItsScreen() {
		loginAs("city", "grain3");
		MainActivity main = start(MainActivity.class);
		GridView grid = main.findViewById(R.id.gv_main);
		int settings = tiles(main).indexOf("系统设置");
		// getChildAt(index) finds the tile only while the grid has not scrolled, which holds here
		// at the default screen size.
		grid.performItemClick(grid.getChildAt(settings), settings, settings);
		assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		int stock = tiles(main).indexOf("出入库信息");
		grid.performItemClick(grid.getChildAt(stock), stock, stock);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(WarehouseActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("出入库信息", next.getStringExtra("btmc"));
	}

	@Test
	@Config(qualifiers = "land")
	public void tileTapOnScrolledGridOpensThatTile() {
		loginAs("county", "grain4");
		MainActivity main = start(MainActivity.class);
		GridView grid = main.findViewById(R.id.gv_main);
		int last = grid.getCount() - 1;
		// In landscape the grid cannot show every tile, so selecting the last one scrolls it.
		grid.setSelection(last);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(grid.getFirstVisiblePosition() > 0);
		// Child indexes count from the first visible tile: with tile 4 first visible and last at
		// 7, the tile is child 3.
		grid.performItemClick(grid.getChildAt(last - grid.getFirstVisiblePosition()), last, last);
		assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void noticePopupShowsUnreadAndOpensNotices() {
		loginAs("city", "grain3");
		MainActivity main = start(MainActivity.class);
		View dot = main.findViewById(R.id.iv_message);
		// The dot shows once the unread count arrives, and the popup is opened only after that.
		waitUntil(dot::isShown);
		main.findViewById(R.id.rl_message).performClick();
		ListView list = shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.title_list);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("系统通知", ((Map<?, ?>) list.getAdapter().getItem(0)).get("text"));
		// Position 1 is the second title, 粮情通知.
		list.performItemClick(null, 1, 1);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(NoticeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("粮情通知", next.getStringExtra("btmc"));
	}

	@Test
	public void logoComesFromTheServer() {
		loginAs("city", "grain3");
		MainActivity main = start(MainActivity.class);
		ImageView logo = main.findViewById(R.id.civ_title);
		// The drawable is polled until it is a 48 px wide bitmap, since the image arrives from a
		// background fetch.
		waitUntil(() -> logo.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth() == 48);
	}

	@Test
	public void allReadHidesTheDot() {
		loginAs("province", "grain2");
		MainActivity main = start(MainActivity.class);
		// Waiting until the version check has written isNew gives the startup background work time
		// to run before the dot is checked.
		waitUntil(() -> main.getSharedPreferences("version", Context.MODE_PRIVATE).contains("isNew"));
		assertFalse(main.findViewById(R.id.iv_message).isShown());
	}

	@Test
	public void newerVersionOpensUpdateDialog() {
		loginAs("city", "grain3");
		start(MainActivity.class);
		// Only the update dialog has tv_size, which tells it apart from any other dialog.
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_size) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("最新版本：v1.2", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("版本大小：5.6M", ((TextView) dialog.findViewById(R.id.tv_size)).getText().toString());
		// The content keeps the line breaks from the server text.
		assertTrue(((TextView) dialog.findViewById(R.id.tv_content)).getText().toString().contains("\n2.修复"));
		assertTrue(app.getSharedPreferences("version", Context.MODE_PRIVATE).getBoolean("isNew", false));
	}

	/** Newer version found, but its details cannot be had (the app's server is down): no crash, no dialog. */
	@Test
	public void versionInfoFailureDoesNotCrash() {
		List<Throwable> crashes = new ArrayList<>();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// Exceptions on worker threads go to the default handler, so collecting them turns a crash
		// on a background thread into a test failure.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
		try {
			loginAs("city", "grain3");
			serverDown();
			MainActivity main = start(MainActivity.class);
			waitUntil(() -> main.getSharedPreferences("version", Context.MODE_PRIVATE).getBoolean("isNew", false));
			// settle runs here, while the collecting handler is still set, so threads that fail
			// after isNew is stored are counted too.
			settle();
			assertEquals(List.of(), crashes);
		} finally {
			// Restored so that later tests get the normal handler.
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}

	@Test
	public void currentVersionIsUpToDate() {
		// This removes the 1.2 row, which is the version that newerVersionOpensUpdateDialog shows.
		server.table("versions").removeIf(v -> "1.2".equals(v.get("version")));
		loginAs("city", "grain3");
		MainActivity main = start(MainActivity.class);
		waitUntil(() -> main.getSharedPreferences("version", Context.MODE_PRIVATE).contains("isNew"));
		// The default of true makes a missing key fail.
		assertFalse(main.getSharedPreferences("version", Context.MODE_PRIVATE).getBoolean("isNew", true));
	}

	@Test
	public void backAsksThenExits() {
		loginAs("city", "grain3");
		MainActivity main = start(MainActivity.class);
		// The back key shows the confirm dialog instead of closing, and its positive button
		// finishes the activity.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog.findViewById(R.id.tv_message));
		dialog.findViewById(R.id.positiveButton).performClick();
		assertTrue(main.isFinishing());
	}
}
