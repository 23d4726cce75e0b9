/*
 * Tests LoginActivity. A good login stores the account fields from the server and opens
 * MainActivity. An unticked remember box stays unticked and keeps the password off the device,
 * while the session can still fetch. Empty fields and a wrong password show a toast without
 * leaving the screen, and the settings dialog writes ip and port to the "server" preferences.
 */
package com.dalleto.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dalleto.AppTest;
import com.dalleto.smartgrain.R;
import com.dalleto.util.GetServeInfo;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 2: login, its checks, and the server dialog. */
public class LoginTest extends AppTest {

	private LoginActivity typed(String user, String password) {
		LoginActivity login = start(LoginActivity.class);
		((EditText) login.findViewById(R.id.edit_username)).setText(user);
		((EditText) login.findViewById(R.id.edit_pwd)).setText(password);
		// Called directly with a null view in place of a click.
		login.welcome_login(null);
		return login;
	}

	@Test
	public void loginSavesUserAndOpensMain() {
		LoginActivity login = typed("company", "grain5");
		assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
		SharedPreferences user = app.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		assertEquals("company", user.getString("username", ""));
		// userlevel, id and countyid are never typed, so they must come from the login reply.
		assertEquals("5", user.getString("userlevel", ""));
		assertEquals("1001", user.getString("id", ""));
		assertEquals("370112", user.getString("countyid", ""));
	}

	@Test
	public void untickedRememberBoxIsWhatIsSaved() {
		// Storing save=false before the screen starts sets the box's starting state.
		app.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putBoolean("save", false).commit();
		LoginActivity login = typed("company", "grain5");
		assertFalse(((CheckBox) login.findViewById(R.id.is_save)).isChecked());
		nextStarted(login);
		// The default of true means a missing key also fails, so the flag must be stored as false.
		assertFalse(app.getSharedPreferences("user_info", Context.MODE_PRIVATE).getBoolean("save", true));
	}

	/** Unticked, the password stays off the device: the session still fetches, a later start asks again. */
	@Test
	public void untickedRememberBoxKeepsPasswordOffTheDevice() {
		app.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putBoolean("save", false).commit();
		nextStarted(typed("company", "grain5"));
		SharedPreferences user = app.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		assertFalse(user.contains("password"));
		// Without a stored password, getDataLogin still has to fetch, which shows that the session
		// works from the in-memory account.
		assertTrue(new GetServeInfo(app).getDataLogin(app.getString(R.string.soft_version_info), null).contains("rows"));
		// Clearing the static typed account acts like a restart of the process, so WelcomeActivity
		// finds no saved password and sends the user to login.
		forgetTypedAccount(); // the app is started anew
		assertEquals(LoginActivity.class.getName(), nextStarted(start(WelcomeActivity.class)).getComponent().getClassName());
	}

	/** An unticked login keeps its account in memory only: forget it, as a new start of the app would. */
	@After
	public void forgetTypedAccount() {
		// Static fields outlive an activity and a test, so without this reset an unticked login
		// would carry into later tests.
		GetServeInfo.typedUsername = null;
		GetServeInfo.typedPassword = null;
	}

	@Test
	public void emptyFieldsAreRefused() {
		typed("", "x");
		// There is no wait: the toast is read right after the call, so these checks must run on
		// the main thread before any request.
		assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
		typed("city", "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void wrongPasswordToasts() {
		LoginActivity login = typed("city", "nope");
		// A refused login answers from a background reply, so the toast is waited for, and no
		// screen is started afterwards.
		waitForToast("用戶名或密码错误，请重新输入！");
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void settingDialogSavesServer() {
		LoginActivity login = start(LoginActivity.class);
		// Setting is called with a null view, just as welcome_login is.
		login.Setting(null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_two)).setText("127.0.0.2");
		((EditText) dialog.findViewById(R.id.et_thr)).setText("9090");
		// et_two and et_thr take the ip and the port, as the stored values show.
		dialog.findViewById(R.id.positiveButton).performClick();
		SharedPreferences server = app.getSharedPreferences("server", Context.MODE_PRIVATE);
		assertEquals("127.0.0.2", server.getString("ip", ""));
		assertEquals("9090", server.getString("port", ""));
	}
}
