/*
 * Tests the weekly report list NewsActivity and one report's detail, NewsDetailActivity, both
 * built on the pull-to-refresh list list_enterprise. Reports come newest first, ten a page. A
 * click passes the report title in btmc to the detail screen, whose grain rows expand to show
 * price changes. Timeout tests take the test server down around single loads. They check that
 * pull-downs, row clicks and load-more still work afterwards.
 */
package com.dalleto.pricemonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.AbsListView;
import android.widget.ListView;

import com.dalleto.custom.RefreshListView;
import com.dalleto.smartgrain.R;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 12: the weekly reports, paged, and one report's grain lines. */
public class NewsTest extends PriceScreenTest {

	@Test
	public void reportsPageAndOpenTheirLines() {
		loginAs("city", "grain3");
		NewsActivity news = start(NewsActivity.class);
		ListView list = news.findViewById(R.id.list_enterprise);
		waitUntil(() -> list.getAdapter() != null);
		List<String> first = rows(list);
		assertEquals(10, first.size());
		// The newest report comes first, and loading more adds four rows to the ten.
		assertEquals("历城区粮油市场周报（2026-12-14） 2026-12-14", first.get(0));
		news.onLoadingMore();
		waitUntil(() -> rows(list).size() == 14);
		assertEquals("历城区粮油市场周报（2026-09-28） 2026-09-28", rows(list).get(13));

		// Position 1 opens the first report, 2026-12-14, so position 0 holds no report.
		list.performItemClick(null, 1, 1);
		Intent detail = shadowOf(news).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("历城区粮油市场周报（2026-12-14）", detail.getStringExtra("btmc"));
		NewsDetailActivity lines = start(NewsDetailActivity.class, detail);
		ListView grains = lines.findViewById(R.id.list_enterprise);
		waitUntil(() -> grains.getAdapter() != null);
		assertEquals(3, rows(grains).size());
		// Clicking the first grain row opens its ll_one panel; that row's text is the line checked
		// below.
		grains.performItemClick(null, 1, 1);
		View wheat = grains.getAdapter().getView(1, null, grains);
		assertEquals(View.VISIBLE, wheat.findViewById(R.id.ll_one).getVisibility());
		// The changes work out as 0.05 on 2.90 = 1.72%, 0.1 on 2.85 = 3.51% and 0.5 on 2.45 =
		// 20.41%.
		assertEquals("小麦 单价：2.95元/千克 比上周：0.05元 比上周：1.72% 比上月：0.1元 比上月：3.51% 比上年：0.5元 比上年：20.41%",
				rows(grains).get(0));
	}

	@Test
	public void tappingTheRefreshHeaderOpensNothing() {
		loginAs("county", "grain4");
		NewsActivity news = start(NewsActivity.class);
		ListView list = news.findViewById(R.id.list_enterprise);
		waitUntil(() -> list.getAdapter() != null);
		pullDown(list);
		// lays the shown header out now, as the next frame would, and taps it
		list.measure(MeasureSpec.makeMeasureSpec(list.getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(list.getHeight(), MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
		// A down and an up at the same point (10, 5) make a tap near the list's top, inside the
		// header shown by the pull.
		touch(list, MotionEvent.ACTION_DOWN, 10, 5);
		touch(list, MotionEvent.ACTION_UP, 10, 5);
		// A second of looper time lets any posted click handling run before the check that nothing
		// started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(shadowOf(news).getNextStartedActivity());
	}

	@Test
	public void noReportsSaysNoMore() {
		loginAs("company", "grain5");
		NewsActivity news = start(NewsActivity.class);
		waitForToast("暂无更多信息！");
		// Company has no reports, so no adapter is set and the latest dialog is dismissed.
		assertNull(news.<ListView> findViewById(R.id.list_enterprise).getAdapter());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void timeoutsLeaveTheListAndItsPagesUsable() {
		loginAs("city", "grain3");
		serverDown();
		NewsActivity news = start(NewsActivity.class);
		RefreshListView list = news.findViewById(R.id.list_enterprise);
		waitForToast("连接超时，请稍后再试！");
		serverUp();
		// after a first load that timed out, a pull-down shows the reports
		pullDown(list);
		waitUntil(() -> rows(list).size() == 10);
		// a pull-down that times out keeps the rows, and they still open
		serverDown();
		// Records the toast count before the pull, so the wait ends only on this pull's timeout
		// toast.
		int toasts = ShadowToast.shownToastCount();
		pullDown(list);
		waitUntil(() -> ShadowToast.shownToastCount() > toasts);
		serverUp();
		list.performItemClick(null, 1, 1);
		assertEquals("历城区粮油市场周报（2026-12-14）", shadowOf(news).getNextStartedActivity().getStringExtra("btmc"));
		// a load-more that times out hides the footer, and the next one brings the page it missed
		serverDown();
		// Scrolls until the last position, the footer, is visible, then reports the idle state so
		// the list starts its load-more.
		while (list.getLastVisiblePosition() < list.getCount() - 1) {
			list.scrollListBy(100);
		}
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
		// Top padding 0 shows the footer while the page loads. After the timeout toast, a negative
		// top padding hides it.
		assertEquals(0, footer.getPaddingTop());
		int more = ShadowToast.shownToastCount();
		waitUntil(() -> ShadowToast.shownToastCount() > more);
		assertTrue(footer.getPaddingTop() < 0);
		serverUp();
		news.onLoadingMore();
		waitUntil(() -> rows(list).size() == 14);
	}

	@Test
	public void reportLinesComeWithAPullDownAfterATimeout() {
		loginAs("city", "grain3");
		serverDown();
		NewsDetailActivity lines = start(NewsDetailActivity.class,
				new Intent(app, NewsDetailActivity.class).putExtra("btmc", "历城区粮油市场周报（2026-12-14）").putExtra("reportid", "12"));
		ListView grains = lines.findViewById(R.id.list_enterprise);
		waitForToast("连接超时，请稍后再试！");
		serverUp();
		pullDown(grains);
		waitUntil(() -> rows(grains).size() == 3);
		// The header returns to its pull text once the three lines arrive.
		assertEquals("下拉刷新", headerState(grains));
	}
}
