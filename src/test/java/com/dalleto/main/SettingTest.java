/*
 * Drives the settings screen through Robolectric. Each test logs in a test account, starts
 * SettingActivity, clicks its buttons or dialogs, and then checks the effect. It checks by reading
 * back the SharedPreferences files "server", "main" and "user_info", or by starting MainActivity.
 * The shadows' latest-dialog hooks find dialogs, so each lookup must come after the click that
 * opened that dialog. The login helper, the screen starter and the test server come from AppTest.
 */
package com.dalleto.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.dalleto.AppTest;
import com.dalleto.smartgrain.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;

/** Job 5: the settings screen (server dialog, tile choice, version check, logout). */
public class SettingTest extends AppTest {

	/**
	 * Gives the labels of the main grid's tiles in adapter order, through the inherited tileTexts
	 * helper.
	 */
	private List<String> tiles(MainActivity main) {
		return tileTexts(main, R.id.gv_main);
	}

	@Test
	public void serverDialogSavesWhatMainShows() {
		loginAs("city", "grain3");
		SettingActivity setting = start(SettingActivity.class);
		setting.findViewById(R.id.b_iport).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The ip field comes prefilled, and only the name and port are typed. So the ip saved
		// below is the prefilled value, unchanged.
		assertEquals("127.0.0.1", ((EditText) dialog.findViewById(R.id.et_two)).getText().toString());
		((EditText) dialog.findViewById(R.id.et_one)).setText("济南粮食平台");
		((EditText) dialog.findViewById(R.id.et_thr)).setText("18080");
		dialog.findViewById(R.id.positiveButton).performClick();
		SharedPreferences server = app.getSharedPreferences("server", Context.MODE_PRIVATE);
		assertEquals("127.0.0.1", server.getString("ip", ""));
		assertEquals("18080", server.getString("port", ""));
		// A freshly started MainActivity shows in tv_time the name typed into et_one, so the
		// dialog's save reaches the main screen.
		MainActivity main = start(MainActivity.class);
		assertEquals("济南粮食平台", ((TextView) main.findViewById(R.id.tv_time)).getText().toString());
	}

	/** Unticking a tile hides that very tile on the main screen (the lists share one order). */
	@Test
	public void untickedTileIsHidden() {
		loginAs("city", "grain3");
		SettingActivity setting = start(SettingActivity.class);
		setting.findViewById(R.id.b_main).performClick();
		// Idling the main looper lets the posted dialog show, so its items and buttons exist
		// before they are used.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Finds the tile by its label rather than by a fixed index; clickOnItem toggles that
		// item's tick.
		int price = List.of(shadowOf(dialog).getItems()).indexOf("价格监测");
		shadowOf(dialog).clickOnItem(price);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The flag is the string form of a boolean list with 8 entries, one per tile. Here the
		// fourth entry (index 3) is false: that is the unticked price tile. The main screen then
		// shows the other seven tiles in the same order.
		assertEquals("[true, true, true, false, true, true, true, true]",
				app.getSharedPreferences("main", Context.MODE_PRIVATE).getString("flag", ""));
		assertEquals(List.of("电子地图", "仓储管理", "收储可视化", "综合决策", "出入库信息", "应急保障", "系统设置"),
				tiles(start(MainActivity.class)));
	}

	@Test
	public void versionClickUpToDateToasts() {
		// With version "1.2" gone from the server's versions table, the check finds nothing newer.
		// It toasts that the app is current and keeps tv_new hidden.
		server.table("versions").removeIf(v -> "1.2".equals(v.get("version")));
		loginAs("city", "grain3");
		SettingActivity setting = start(SettingActivity.class);
		setting.findViewById(R.id.lin_version).performClick();
		waitForToast("已是最新版本");
		assertFalse(setting.findViewById(R.id.tv_new).isShown());
	}

	@Test
	public void logoutClearsAccountAndTagsThenLogin() {
		loginAs("county", "grain4");
		start(MainActivity.class);
		// Waits for the push tags that the main screen sets, so the logout's clearing of them can
		// be observed.
		waitUntil(() -> !JPushInterface.getTags().isEmpty());
		// Puts an entry in "main" so that the final emptiness check shows logout cleared it.
		app.getSharedPreferences("main", Context.MODE_PRIVATE).edit().putString("flag", "[false]").commit();
		SettingActivity setting = start(SettingActivity.class);
		// Calls the click handler directly with a null view; the confirm dialog it opens then
		// needs its positive button.
		setting.exit_settings(null);
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(setting).getComponent().getClassName());
		waitUntil(() -> JPushInterface.getTags().isEmpty());
		assertTrue(app.getSharedPreferences("user_info", Context.MODE_PRIVATE).getAll().isEmpty());
		assertTrue(app.getSharedPreferences("main", Context.MODE_PRIVATE).getAll().isEmpty());
	}
}
