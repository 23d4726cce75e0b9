/*
 * Tests StatementActivity's storage-scale screen: lin_tb shows company counts per county, and
 * lin_tb2 shows a breakdown of the total chosen through lin_cxlx. lin_ckxs swaps the charts for a
 * StatementAdapter list headed by 合计. The counts come from the companies table, filtered to the
 * user's area, so edits between pull-downs show up in the 合计 row. An empty answer ends in the
 * timeout toast, and the old rows stay.
 */
package com.dalleto.warehouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.dalleto.adapter.StatementAdapter;
import com.dalleto.smartgrain.R;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Job 20: storage scale (仓储规模) by county, as two pies or a list. */
public class StatementTest extends StorageAppTest {

	/**
	 * 5 + 4 = 9 companies, so 历城区 has 5 / 9 = 55.56%, and the four bands 0 + 0 + 2 + 7 also add to
	 * 9. The city64 user gets one slice of 4.
	 */
	@Test
	public void scaleByCountyWithinTheUsersArea() {
		loginAs("city", "grain3");
		StatementActivity a = start(StatementActivity.class);
		waitUntil(() -> chart(a, R.id.lin_tb2) != null);
		// row 0 is the 合计 row: the first pie has one slice per county, the second the bands of the total
		assertEquals(List.of(5.0, 4.0), pie(a, R.id.lin_tb));
		assertEquals("历城区：5户(55.56%)", chart(a, R.id.lin_tb).getCategorySeries().getCategory(0));
		assertEquals(List.of(0.0, 0.0, 2.0, 7.0), pie(a, R.id.lin_tb2));
		loginAs("city64", "grain3");
		StatementActivity b = start(StatementActivity.class);
		waitUntil(() -> chart(b, R.id.lin_tb2) != null);
		assertEquals(List.of(4.0), pie(b, R.id.lin_tb));
	}

	/**
	 * Both pies of item 1 sum to 74.5 (33.4 + 23.1 + 18.0 and 25.5 + 49.0), and zero categories
	 * keep their slices. The list hides lin_chart, and choosing item 2 renames tv_cxlx to 企业类型情况.
	 */
	@Test
	public void naturesAndTypesAsPiesAndList() {
		loginAs("city", "grain3");
		StatementActivity a = start(StatementActivity.class);
		waitUntil(() -> chart(a, R.id.lin_tb2) != null);
		choose(a, R.id.lin_cxlx, 1);
		waitUntil(() -> pie(a, R.id.lin_tb2).size() == 6);
		assertEquals(List.of(33.4, 23.1, 18.0, 0.0, 0.0, 0.0), pie(a, R.id.lin_tb2));
		assertEquals(List.of(25.5, 49.0), pie(a, R.id.lin_tb));
		choose(a, R.id.lin_ckxs, 1);
		ListView lv = a.findViewById(R.id.list_enterprise);
		assertEquals(View.VISIBLE, lv.getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.lin_chart).getVisibility());
		assertTrue(lv.getAdapter().getCount() > 0 && ((android.widget.HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter() instanceof StatementAdapter);
		assertEquals("合计", cell(lv, 0, R.id.tv_luffy));
		assertEquals("数量：9户", cell(lv, 0, R.id.tv_naruto));
		assertEquals("仓容：11.6万吨", cell(lv, 2, R.id.tv_six));
		choose(a, R.id.lin_cxlx, 2);
		waitUntil(() -> pie(a, R.id.lin_tb2).size() == 5);
		assertEquals(12.8, pie(a, R.id.lin_tb2).get(0), 1e-9);
		assertEquals("企业类型情况", ((android.widget.TextView) a.findViewById(R.id.tv_cxlx)).getText().toString());
	}

	/**
	 * After the timeout the loading dialog is closed and no chart is set.
	 */
	@Test
	public void noServerLeavesNoChart() {
		loginAs("city", "grain3");
		serverDown();
		StatementActivity b = start(StatementActivity.class);
		waitForToast("连接超时，请稍后再试！");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(null, chart(b, R.id.lin_tb));
		// enlarging and restoring a pie with nothing loaded draws empty pies
		b.findViewById(R.id.btn_p1).performClick();
		b.findViewById(R.id.btn_p1).performClick();
		assertEquals(List.of(), pie(b, R.id.lin_tb2));
	}

	/**
	 * Removing 章丘区 leaves 9 - 4 = 5 companies after the first pull-down. The second pull-down,
	 * with the table empty, toasts and keeps 5 on the 合计 row.
	 */
	@Test
	public void pullDownRefreshesTheListOfTheChosenType() {
		loginAs("city", "grain3");
		StatementActivity a = start(StatementActivity.class);
		waitUntil(() -> chart(a, R.id.lin_tb2) != null);
		choose(a, R.id.lin_cxlx, 1);
		waitUntil(() -> pie(a, R.id.lin_tb2).size() == 6);
		choose(a, R.id.lin_ckxs, 1);
		ListView lv = a.findViewById(R.id.list_enterprise);
		server.table("companies").removeIf(c -> "章丘区".equals(c.get("countyname")));
		pullDown(lv);
		waitUntil(() -> "下拉刷新".equals(headerState(lv)));
		assertEquals("数量：5户", cell(lv, 0, R.id.tv_naruto));
		// no company left: the server answers with no rows, and the refresh ends with the toast
		server.table("companies").clear();
		pullDown(lv);
		waitForToast("连接超时，请稍后再试！");
		assertEquals("下拉刷新", headerState(lv));
		assertEquals("数量：5户", cell(lv, 0, R.id.tv_naruto));
	}

	/**
	 * Two counties plus the fifteen copies give 17 slices; only the count is asserted.
	 */
	@Test
	public void moreThanFourteenCountiesShareTheColours() {
		for (int i = 0; i < 15; i++) {
			Map<String, Object> c = new LinkedHashMap<>(server.table("companies").get(0));
			c.put("countyname", "县" + i);
			server.table("companies").add(c);
		}
		loginAs("city", "grain3");
		StatementActivity a = start(StatementActivity.class);
		waitUntil(() -> chart(a, R.id.lin_tb2) != null);
		assertEquals(17, pie(a, R.id.lin_tb).size());
	}
}
