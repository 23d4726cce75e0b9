/*
 * Tests the app's push receiver. A received notification makes the main screen's dot and an open
 * notice list refresh from the server. An opened notification starts WelcomeActivity, and the
 * chain leads through MainActivity and NoticeActivity to the message, which is then marked as
 * read. Each screen in the chain is started by hand from the intent that the one before it fired.
 */
package com.dalleto.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dalleto.AppTest;
import com.dalleto.smartgrain.R;
import com.dalleto.warehouse.NoticeActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

import cn.jpush.android.api.JPushInterface;

/** Job 6: the app's push receiver: a push refreshes the notices, opening one leads to the message. */
public class PushTest extends AppTest {

	@Test
	public void arrivingPushRefreshesDotAndList() {
		loginAs("company", "grain5");
		MainActivity main = start(MainActivity.class);
		NoticeActivity notice = start(NoticeActivity.class, NoticeTest.notices(app, "系统通知"));
		waitUntil(() -> NoticeTest.rows(notice) == 1 && main.findViewById(R.id.iv_message).isShown());
		// Marking message 4 read and adding message 9 means that after the push the list has two
		// rows, with 9 on top.
		server.table("reads").add(new LinkedHashMap<>(Map.of("userid", "4", "messageid", "4")));
		Map<String, Object> m = new LinkedHashMap<>(Map.of("messageid", 9, "userid", "4", "title", "系统通知"));
		m.put("message", "价格数据已审核。");
		m.put("pushstr", "2026-12-15 09:00:00");
		server.table("messages").add(m);
		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED));
		waitUntil(() -> NoticeTest.rows(notice) == 2);
		assertEquals("价格数据已审核。", ((TextView) NoticeTest.row(notice, 0).findViewById(R.id.tv_message)).getText().toString());
		// With 9 also read nothing is unread, so the next push hides the dot.
		server.table("reads").add(new LinkedHashMap<>(Map.of("userid", "4", "messageid", "9")));
		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED));
		waitUntil(() -> !main.findViewById(R.id.iv_message).isShown());
	}

	@Test
	public void openedPushLeadsToMessage() {
		loginAs("city", "grain3");
		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
				.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "粮情通知")
				.putExtra(JPushInterface.EXTRA_ALERT, "1号仓粮温偏高，请及时通风。")
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"datestr\":\"2026-12-10 08:15:00\"}")
				.putExtra(JPushInterface.EXTRA_MSG_ID, "3"));
		// Idling delivers the broadcast to the receiver before the test checks what it started.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent welcome = shadowOf((android.app.Application) app).getNextStartedActivity();
		assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
		assertEquals("粮情通知", welcome.getStringExtra("notification"));

		Intent main = nextStarted(start(WelcomeActivity.class, welcome));
		Intent notice = nextStarted(start(MainActivity.class, main));
		assertEquals(NoticeActivity.class.getName(), notice.getComponent().getClassName());
		// The notification title reaches NoticeActivity as its "btmc" title.
		assertEquals("粮情通知", notice.getStringExtra("btmc"));
		Intent message = nextStarted(start(NoticeActivity.class, notice));
		assertEquals(MessageActivity.class.getName(), message.getComponent().getClassName());
		// The time comes from "datestr" in the push's extra JSON.
		assertEquals("2026-12-10 08:15:00", message.getStringExtra("time"));
		// The city account's reads are recorded under user id 2, as in NoticeTest.
		waitUntil(() -> NoticeTest.read(server, "2", "3"));
	}
}
