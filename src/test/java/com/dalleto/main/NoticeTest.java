/*
 * Tests NoticeActivity, the list for one notice title. Rows come newest first, ten to a page. A
 * pull-up adds the next page and shows a toast when there is no more, a pull-down reloads, and
 * tapping a row opens MessageActivity and records it as read on the server. A timed-out load shows
 * a toast and is redone on resume. Its static helpers are shared with PushTest.
 */
package com.dalleto.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalleto.AppTest;
import com.dalleto.custom.RefreshListView;
import com.dalleto.smartgrain.R;
import com.dalleto.warehouse.NoticeActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Job 7: the notice list of one title, its paging, and a message opened and marked read. */
public class NoticeTest extends AppTest {

	static Intent notices(Context app, String title) {
		return new Intent(app, NoticeActivity.class).putExtra("btmc", title);
	}

	/** The rows under the list's refresh header. */
	static int rows(NoticeActivity notice) {
		ListAdapter a = ((ListView) notice.findViewById(R.id.list_enterprise)).getAdapter();
		// Returning -1 before the adapter is set keeps waits for 0 rows from passing early; the 2
		// taken off are the header and the footer.
		return a == null ? -1 : a.getCount() - 2;
	}

	static View row(NoticeActivity notice, int i) {
		ListView list = notice.findViewById(R.id.list_enterprise);
		// Data row i sits at adapter position i+1, after the header.
		return list.getAdapter().getView(i + 1, null, list);
	}

	static boolean read(com.dalleto.grainplat.GrainplatServer server, String userid, String messageid) {
		// True when the server's reads table has a row for this user and this message.
		return server.table("reads").stream()
				.anyMatch(r -> userid.equals(r.get("userid")) && messageid.equals(r.get("messageid")));
	}

	@Test
	public void tapOpensMessageAndMarksItRead() {
		loginAs("city", "grain3");
		// MessageActivity's footer must start with this name.
		app.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("name", "济南市").commit();
		ActivityController<NoticeActivity> c = Robolectric.buildActivity(NoticeActivity.class, notices(app, "系统通知")).setup();
		NoticeActivity notice = c.get();
		waitUntil(() -> rows(notice) == 2);
		assertEquals("新版客户端已发布，请及时更新。", ((TextView) row(notice, 0).findViewById(R.id.tv_message)).getText().toString());
		assertTrue(row(notice, 0).findViewById(R.id.tv_new).getVisibility() == View.VISIBLE);
		assertFalse(row(notice, 1).findViewById(R.id.tv_new).getVisibility() == View.VISIBLE);

		ListView list = notice.findViewById(R.id.list_enterprise);
		// Position 1 is the first data row, the one shown as new.
		list.performItemClick(null, 1, 1);
		Intent message = nextStarted(notice);
		assertEquals(MessageActivity.class.getName(), message.getComponent().getClassName());
		waitUntil(() -> read(server, "2", "2"));
		// A pause and resume reload the list, so the row now read on the server loses its new
		// mark.
		c.pause().resume();
		waitUntil(() -> row(notice, 0).findViewById(R.id.tv_new).getVisibility() == View.GONE);

		MessageActivity shown = start(MessageActivity.class, message);
		// The content is shown with two full-width spaces before it.
		assertEquals("　　新版客户端已发布，请及时更新。", ((TextView) shown.findViewById(R.id.tv_content)).getText().toString());
		assertEquals("2026-12-08 10:30:00", ((TextView) shown.findViewById(R.id.tv_time)).getText().toString());
		assertTrue(((TextView) shown.findViewById(R.id.tv_bottom)).getText().toString().startsWith("济南市"));
	}

	private Map<String, Object> message(int i) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("messageid", 100 + i);
		m.put("userid", "4");
		m.put("title", "系统通知");
		m.put("message", "通知" + i);
		// The minute grows with i, so a higher i is newer and 通知11 is listed first.
		m.put("pushstr", "2026-12-20 08:" + (10 + i) + ":00");
		return m;
	}

	@Test
	public void pagingPullDownAndNoMore() {
		for (int i = 0; i < 12; i++) {
			server.table("messages").add(message(i));
		}
		loginAs("company", "grain5");
		NoticeActivity notice = start(NoticeActivity.class, notices(app, "系统通知"));
		waitUntil(() -> rows(notice) == 10);
		assertEquals("通知11", ((TextView) row(notice, 0).findViewById(R.id.tv_message)).getText().toString());
		notice.onLoadingMore();
		// The company already has one 系统通知 of its own, so the 12 added make 13: a first page of
		// 10, then 3 more.
		waitUntil(() -> rows(notice) == 13);
		server.table("messages").add(message(12));
		notice.onDownPullRefresh();
		waitUntil(() -> rows(notice) == 14);
		// After a pull-down the new message is on top, bringing the total to 14.
		assertEquals("通知12", ((TextView) row(notice, 0).findViewById(R.id.tv_message)).getText().toString());
		notice.onLoadingMore();
		waitForToast("暂无更多信息！");
		// A pull-up with nothing left shows a toast and keeps 14 rows.
		assertEquals(14, rows(notice));
	}

	@Test
	public void timeoutToasts() {
		loginAs("city", "grain3");
		serverDown();
		start(NoticeActivity.class, notices(app, "系统通知"));
		waitForToast("连接超时，请稍后再试！");
	}

	/** No group of the title in the reply shows an empty list; a first load that times out is redone on resume. */
	@Test
	public void missingGroupAndTimedOutFirstLoad() {
		loginAs("company", "grain5");
		NoticeActivity other = start(NoticeActivity.class, notices(app, "粮情通知"));
		// The result is zero, not -1: the list is set, but the reply has no group for this title.
		waitUntil(() -> rows(other) == 0);
		serverDown();
		ActivityController<NoticeActivity> c = Robolectric.buildActivity(NoticeActivity.class, notices(app, "系统通知")).setup();
		waitForToast("连接超时，请稍后再试！");
		serverUp();
		// Resume redoes the first load that timed out, which gives the one message.
		c.pause().resume();
		waitUntil(() -> rows(c.get()) == 1);
	}

	/** An empty first load, a pull-down once there are twelve messages, and a pull-up that times out and is retried. */
	@Test
	public void emptyStartThenPagesWithATimeout() {
		server.table("messages").clear();
		loginAs("company", "grain5");
		NoticeActivity notice = start(NoticeActivity.class, notices(app, "系统通知"));
		// An empty first load shows the no-more toast.
		waitForToast("暂无更多信息！");
		for (int i = 0; i < 12; i++) {
			server.table("messages").add(message(i));
		}
		RefreshListView lv = notice.findViewById(R.id.list_enterprise);
		pullDown(lv);
		waitUntil(() -> rows(notice) == 10);
		loadMoreAfterATimeout(lv);
		// The pull-down loads the first page of 10 of the 12 messages, and the pull-up sent after
		// the timeout brings the other 2.
		waitUntil(() -> rows(notice) == 12);
	}
}
