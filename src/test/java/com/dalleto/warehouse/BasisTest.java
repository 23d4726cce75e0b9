/*
 * Checks BasisActivity, opened from the menu as 应急保障, which lists one of seven kinds of basic
 * information in a RefreshListView with pull-down and pull-up loading. kind switches kinds through
 * the dialog and waits until the adapter inside the header wrapper is replaced; rows then waits
 * for the expected row count. The tests cover storage companies opening their depots, the row
 * texts of other kinds, an empty kind, and recovery after timeouts on switching, pull-down and
 * pull-up.
 */
package com.dalleto.warehouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.dalleto.custom.RefreshListView;
import com.dalleto.pricemonitor.ReservoirRegionActivity;
import com.dalleto.smartgrain.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 27: the seven kinds of basic information. */
public class BasisTest extends FromMenu {

	/** Picks a kind in the dialog and waits for its new list of n rows. */
	private Adapter kind(BasisActivity basis, int which, int n) {
		ListView lv = basis.findViewById(R.id.list_enterprise);
		// The list has a header, so its adapter is a HeaderViewListAdapter; the wrapped adapter
		// being replaced marks the reload.
		Object before = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		basis.findViewById(R.id.lin_cxlx).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
		waitUntil(() -> ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter() != before);
		return rows(basis, n);
	}

	@Test
	public void storageCompanyOpensItsDepots() throws Exception {
		loginAs("city", "grain3");
		BasisActivity basis = open("应急保障", 2);
		Adapter rows = rows(basis, 2);
		View first = row(rows, 0);
		assertEquals("仓储企业", text(basis.getWindow().getDecorView(), R.id.tv_cxlx));
		// A storage company row shows its name, nature, type and the two capacities.
		assertEquals("历城国家粮食储备库 企业性质：国有 企业类型：仓储企业 仓房总仓容：2.5吨 油罐总罐容：1.5吨", text(first, R.id.tv_luffy) + " "
				+ text(first, R.id.tv_one) + " " + text(first, R.id.tv_two) + " " + text(first, R.id.tv_thr) + " " + text(first, R.id.tv_fou));
		assertEquals("章丘粮食储备库", text(row(rows, 1), R.id.tv_luffy));
		assertEquals("库区", text(first, R.id.tv_yi));
		// Tapping ll_two of a row opens ReservoirRegionActivity with that company's name as btmc
		// and its companyid.
		first.findViewById(R.id.ll_two).performClick();
		Intent next = shadowOf(basis).getNextStartedActivity();
		assertEquals(ReservoirRegionActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("历城国家粮食储备库", next.getStringExtra("btmc"));
		assertEquals("1001", next.getStringExtra("companyid"));
	}

	/** As county, the kind 物流企业, which has no rows for it, once its toast has shown. */
	private BasisActivity emptyKind() throws Exception {
		loginAs("county", "grain4");
		BasisActivity basis = open("应急保障", 2);
		// A county login starts with one storage company; kind 4 then loads no rows and shows this
		// toast.
		rows(basis, 1);
		kind(basis, 4, 0);
		waitForToast("暂无更多信息！");
		return basis;
	}

	@Test
	public void emptyKindShowsAnEmptyList() throws Exception {
		emptyKind();
		// No dialog stays open once the empty kind has loaded.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** Pulls the list down and waits for the toast, by which time the header is back on 下拉刷新. */
	private void pullDownUntil(ListView lv, String toast) {
		// Old toasts are cleared so the wait sees only this pull's toast; the header shows 正在刷新...
		// while it loads.
		ShadowToast.reset();
		pullDown(lv);
		assertEquals("正在刷新...", headerState(lv));
		waitForToast(toast);
		assertEquals("下拉刷新", headerState(lv));
	}

	@Test
	public void pullDownEndsWithItsToastAndCanBeRepeated() throws Exception {
		ListView lv = emptyKind().findViewById(R.id.list_enterprise);
		// Pull-downs that end empty, then in a timeout, then empty again each bring the header
		// back to 下拉刷新.
		pullDownUntil(lv, "暂无更多信息！");
		serverDown();
		pullDownUntil(lv, "连接超时，请稍后再试！");
		serverUp();
		pullDownUntil(lv, "暂无更多信息！");
	}

	@Test
	public void otherKinds() throws Exception {
		loginAs("city", "grain3");
		BasisActivity basis = open("应急保障", 2);
		rows(basis, 2);
		// For a city, kind 4 has one logistics company.
		View logistics = row(kind(basis, 4, 1), 0);
		assertEquals("章丘粮食物流公司 企业类型：物流公司", text(logistics, R.id.tv_luffy) + " " + text(logistics, R.id.tv_two));
		assertEquals("物流企业", text(basis.getWindow().getDecorView(), R.id.tv_cxlx));

		View plant = row(kind(basis, 5, 3), 0);
		assertEquals("山东省济南市历城区 品种：小麦 种植面积：125000亩 正常亩产量：450公斤 正常总产量：56250吨 预计亩产量：468.5公斤 预计总产量：58562.5吨",
				text(plant, R.id.tv_luffy) + " " + text(plant, R.id.tv_one) + " " + text(plant, R.id.tv_two) + " " + text(plant, R.id.tv_thr)
						+ " " + text(plant, R.id.tv_fou) + " " + text(plant, R.id.tv_fiv) + " " + text(plant, R.id.tv_six));
		// A plant row shows lin_thr and hides tv_naruto.
		assertEquals(View.VISIBLE, plant.findViewById(R.id.lin_thr).getVisibility());
		assertEquals(View.GONE, plant.findViewById(R.id.tv_naruto).getVisibility());

		View people = row(kind(basis, 6, 3), 0);
		assertEquals("山东省济南市历城区洪家楼街道 常驻人口：86500 口粮标准：15kg 品种：面粉 统计时间：2026-06-30", text(people, R.id.tv_luffy) + " "
				+ text(people, R.id.tv_one) + " " + text(people, R.id.tv_two) + " " + text(people, R.id.tv_thr) + " " + text(people, R.id.tv_fou));
	}

	/** Picks a kind while the server is down, waits for the timeout toast and brings the server back. */
	private void kindTimesOut(BasisActivity basis, int which) {
		ShadowToast.reset();
		// The server goes down before the item click, so loading the new kind fails.
		serverDown();
		basis.findViewById(R.id.lin_cxlx).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
		waitForToast("连接超时，请稍后再试！");
		serverUp();
	}

	/**
	 * Switching to 生产种植 times out: the old rows can still be tapped; an empty pull-down, then one that shows
	 * the plants; a pull-up that times out is retried on the same page. Switching back times out too: a
	 * pull-down shows the companies in place of the plants.
	 */
	@Test
	public void failedKindsAndPullUpRecover() throws Exception {
		// The copy holds the table's plants plus eight more of the first, and the table is emptied
		// so switching to 生产种植 finds nothing at first.
		List<Map<String, Object>> plants = new ArrayList<>(server.table("plants"));
		for (int i = 0; i < 8; i++) {
			plants.add(new LinkedHashMap<>(plants.get(0)));
		}
		server.table("plants").clear();
		loginAs("city", "grain3");
		BasisActivity basis = open("应急保障", 2);
		RefreshListView lv = basis.findViewById(R.id.list_enterprise);
		rows(basis, 2);
		kindTimesOut(basis, 5);
		lv.performItemClick(null, 1, 1);
		pullDownUntil(lv, "暂无更多信息！");
		// The plants come back before a second pull-down, which shows a first page of ten.
		server.table("plants").addAll(plants);
		pullDown(lv);
		assertEquals("山东省济南市历城区", text(row(rows(basis, 10), 0), R.id.tv_luffy));
		// A pull-up that times out is retried, and the retry brings the eleventh plant.
		loadMoreAfterATimeout(lv);
		rows(basis, 11);
		kindTimesOut(basis, 0);
		// onDownPullRefresh is called directly, the same step a pull-down starts, and it brings
		// the companies back in place of the plants.
		basis.onDownPullRefresh();
		assertEquals("历城国家粮食储备库", text(row(rows(basis, 2), 0), R.id.tv_luffy));
	}
}
