/*
 * Tests the company list EnterpriseActivity and the depot list ReservoirRegionActivity that it
 * opens. The company list loads ten rows a page. onLoadingMore appends the next page,
 * onDownPullRefresh reloads, and a search replaces the rows with the first page of matches. The
 * btmc extra selects what is listed: 企业信息 gives all companies and 仓储企业 only storage ones, both
 * within what the user's level sees. Timeout tests take the test server down and up to show that a
 * failed load or page can be asked again without losing rows.
 */
package com.dalleto.pricemonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;

import com.dalleto.smartgrain.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 11: the paged, searchable company list and a company's depots. */
public class EnterpriseTest extends PriceScreenTest {

	private EnterpriseActivity open(String btmc) {
		EnterpriseActivity screen = start(EnterpriseActivity.class,
				new Intent(app, EnterpriseActivity.class).putExtra("btmc", btmc));
		// The adapter appears only with the first answer, so the tests wait for it before reading
		// rows.
		waitUntil(() -> screen.<ListView> findViewById(R.id.list_enterprise).getAdapter() != null);
		return screen;
	}

	private static List<String> rows(EnterpriseActivity screen) {
		return rows(screen.<ListView> findViewById(R.id.list_enterprise));
	}

	@Test
	public void pagesLoadMoreAndRefresh() {
		loginAs("province", "grain2");
		EnterpriseActivity screen = open("企业信息");
		// Province sees fourteen companies: ten on the first page and four more after loading
		// more.
		assertEquals(10, rows(screen).size());
		assertTrue(rows(screen).get(0).startsWith("历城国家粮食储备库 企业性质：国有 企业类型：仓储企业 仓房总仓容：2.5吨 油罐总罐容：1.5吨"));
		screen.onLoadingMore();
		waitUntil(() -> rows(screen).size() == 14);
		assertTrue(rows(screen).get(13).startsWith("泰山军粮供应站"));
		screen.onDownPullRefresh();
		// A refresh keeps all fourteen rows, not just the first page.
		waitUntil(() -> rows(screen).size() == 14 && rows(screen).get(13).startsWith("泰山军粮供应站"));
	}

	@Test
	public void searchAsksForOnePage() {
		loginAs("province", "grain2");
		EnterpriseActivity screen = open("企业信息");
		screen.onLoadingMore();
		waitUntil(() -> rows(screen).size() == 14);
		// twelve names hold 粮: the search shows the first page of them
		screen.<SearchView> findViewById(R.id.sv_search).setQuery("粮", true);
		waitUntil(() -> rows(screen).size() == 10);
		// Each row starts with the company name before the first space. All ten shown rows hold 粮.
		assertTrue(rows(screen).stream().allMatch(r -> r.split(" ")[0].contains("粮")));
		screen.<SearchView> findViewById(R.id.sv_search).setQuery("无此企业", true);
		// A search with no match toasts, empties the list and leaves the latest dialog dismissed.
		waitForToast("暂无更多信息！");
		assertEquals(List.of(), rows(screen));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// the empty answer to a pull-down puts the header back
		ListView list = screen.findViewById(R.id.list_enterprise);
		pullDown(list);
		assertEquals("正在刷新...", headerState(list));
		waitUntil(() -> "下拉刷新".equals(headerState(list)));
	}

	@Test
	public void levelAndTitleFilter() {
		loginAs("city64", "grain3");
		// City64 sees four companies, all on one page.
		assertEquals(4, rows(open("企业信息")).size());
		loginAs("city", "grain3");
		List<String> storage = rows(open("仓储企业"));
		assertEquals(3, storage.size());
		assertTrue(storage.stream().allMatch(r -> r.contains("企业类型：仓储企业")));
	}

	@Test
	public void rowOpensItsDepots() {
		loginAs("city", "grain3");
		EnterpriseActivity screen = open("企业信息");
		ListView list = screen.findViewById(R.id.list_enterprise);
		// Position 1 is the first company. Clicking it opens its ll_one panel, whose ll_two item
		// starts the depot screen with the company name.
		list.performItemClick(null, 1, 1);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.ll_one).getVisibility());
		row.findViewById(R.id.ll_two).performClick();
		Intent depots = shadowOf(screen).getNextStartedActivity();
		assertEquals(ReservoirRegionActivity.class.getName(), depots.getComponent().getClassName());
		assertEquals("历城国家粮食储备库", depots.getStringExtra("btmc"));
		ReservoirRegionActivity region = start(ReservoirRegionActivity.class, depots);
		ListView depotList = region.findViewById(R.id.list_enterprise);
		waitUntil(() -> depotList.getAdapter() != null);
		// Each depot row shows the depot name followed by its address.
		assertEquals(List.of("历城国家粮食储备库东库区 详细地址：历城区粮库路1号", "历城国家粮食储备库西库区 详细地址：历城区粮库路2号"),
				rows(depotList));
	}

	@Test
	public void companyWithoutDepotsSaysNoMore() {
		loginAs("city", "grain3");
		ReservoirRegionActivity region = start(ReservoirRegionActivity.class,
				new Intent(app, ReservoirRegionActivity.class).putExtra("btmc", "历城区粮食局").putExtra("companyid", "1005"));
		// Company 1005 has no depots: the screen toasts, sets no adapter and leaves no dialog
		// showing.
		waitForToast("暂无更多信息！");
		assertNull(region.<ListView> findViewById(R.id.list_enterprise).getAdapter());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void timeoutToasts() {
		loginAs("city", "grain3");
		serverDown();
		start(EnterpriseActivity.class, new Intent(app, EnterpriseActivity.class).putExtra("btmc", "企业信息"));
		waitForToast("连接超时，请稍后再试！");
	}

	@Test
	public void timeoutsLoseNoRows() {
		loginAs("province", "grain2");
		serverDown();
		EnterpriseActivity screen = start(EnterpriseActivity.class,
				new Intent(app, EnterpriseActivity.class).putExtra("btmc", "企业信息"));
		// Counts toasts instead of matching text; the failed first load makes the first toast.
		waitUntil(() -> ShadowToast.shownToastCount() == 1);
		serverUp();
		// a pull-down after the failed first load shows its rows
		pullDown(screen.findViewById(R.id.list_enterprise));
		waitUntil(() -> rows(screen).size() == 10);
		// a pull-up that timed out is asked again on the next pull-up
		serverDown();
		screen.onLoadingMore();
		waitUntil(() -> ShadowToast.shownToastCount() == 2);
		serverUp();
		// The retried pull-up brings the missed second page, taking the rows from 10 to 14, so no
		// page is skipped.
		screen.onLoadingMore();
		waitUntil(() -> rows(screen).size() == 14);
	}

	@Test
	public void depotsComeWithAPullDownAfterATimeout() {
		loginAs("city", "grain3");
		serverDown();
		ReservoirRegionActivity region = start(ReservoirRegionActivity.class,
				new Intent(app, ReservoirRegionActivity.class).putExtra("btmc", "历城国家粮食储备库").putExtra("companyid", "1001"));
		ListView depotList = region.findViewById(R.id.list_enterprise);
		waitForToast("连接超时，请稍后再试！");
		serverUp();
		pullDown(depotList);
		waitUntil(() -> rows(depotList).size() == 2);
		// The header is back at its pull text once the rows arrive.
		assertEquals("下拉刷新", headerState(depotList));
	}
}
