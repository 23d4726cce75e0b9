/*
 * Checks ServiceActivity, which edits the server address kept in the "server" SharedPreferences.
 * The first test stores an ip, sees it filled in, is refused without a port, then saves both and
 * is sent to LoginActivity. The second test cancels after an edit and checks that nothing was
 * written.
 */
package com.dalleto.pricemonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.dalleto.AppTest;
import com.dalleto.main.LoginActivity;
import com.dalleto.smartgrain.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 17: the server setting screen. */
public class ServiceTest extends AppTest {

	@Test
	public void savesServerWhereTheAppReadsItThenLogin() {
		SharedPreferences server = app.getSharedPreferences("server", Context.MODE_PRIVATE);
		// commit writes at once, so the activity started next already reads this ip into its
		// field.
		server.edit().putString("ip", "127.0.0.2").commit();
		ServiceActivity service = start(ServiceActivity.class);
		EditText ip = service.findViewById(R.id.ip_text);
		assertEquals("127.0.0.2", ip.getText().toString());
		ip.setText("127.0.0.1");
		service.findViewById(R.id.serverBtn0).performClick();
		// With the port still empty, the save button only shows this toast and the screen stays
		// open.
		assertEquals("请输入端口", ShadowToast.getTextOfLatestToast());
		assertFalse(service.isFinishing());
		((EditText) service.findViewById(R.id.port_text)).setText("18080");
		service.findViewById(R.id.serverBtn0).performClick();
		// Both values are read back from the same preferences file that was seeded above.
		assertEquals("127.0.0.1", server.getString("ip", ""));
		assertEquals("18080", server.getString("port", ""));
		assertTrue(service.isFinishing());
		// After a save the screen finishes and starts LoginActivity.
		assertEquals(LoginActivity.class.getName(), shadowOf(service).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void cancelLeavesTheServer() {
		ServiceActivity service = start(ServiceActivity.class);
		((EditText) service.findViewById(R.id.ip_text)).setText("127.0.0.9");
		service.findViewById(R.id.serverBtn1).performClick();
		assertTrue(service.isFinishing());
		// No ip key after cancel shows the edited text was dropped, not saved.
		assertFalse(app.getSharedPreferences("server", Context.MODE_PRIVATE).contains("ip"));
	}
}
