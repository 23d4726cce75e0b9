/*
 * Checks the 仓储设施 screen, StorageActivity, for a city user and a company user. It covers the two
 * pies in lin_tb and lin_tb2 for each query type picked in lin_cxlx, and the list shown after
 * picking entry 1 of lin_ckxs. It also covers enlarging one pie with btn_p1 and btn_p2, and
 * recovering from timeouts. Charts are read through the StorageAppTest helpers, so the values
 * checked are those the app passed to the chart stubs.
 */
package com.dalleto.warehouse;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalleto.smartgrain.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 21: storage facilities (仓储设施): capacity by house type, houses by state. */
public class StorageTest extends StorageAppTest {

	@Test
	public void houseTypesThenStatesWithTheirTotals() {
		loginAs("city", "grain3");
		StorageActivity a = start(StorageActivity.class);
		waitUntil(() -> chart(a, R.id.lin_tb2) != null);
		assertEquals(List.of(3.4, 2.9), pie(a, R.id.lin_tb));
		assertEquals(List.of(3.3, 0.5, 1.8, 0.3, 0.4, 0.0, 0.0, 0.0, 0.0), pie(a, R.id.lin_tb2));
		// 仓房状态分仓房数量: the server sends counties only, the screen adds the 合计 row
		choose(a, R.id.lin_cxlx, 1);
		// The wait ends on the new slice count: the lin_tb2 chart of type 0 had nine slices, so a
		// size of six means the type 1 chart is drawn.
		waitUntil(() -> pie(a, R.id.lin_tb2).size() == 6);
		assertEquals(List.of(5.0, 3.0), pie(a, R.id.lin_tb));
		assertEquals(List.of(5.0, 1.0, 1.0, 1.0, 0.0, 0.0), pie(a, R.id.lin_tb2));
		choose(a, R.id.lin_cxlx, 2);
		// lin_tb's first slice going from 5.0 back to 3.4, the type 0 value, tells that the type 2
		// load has been drawn.
		waitUntil(() -> pie(a, R.id.lin_tb).get(0) == 3.4);
		assertEquals(5.1, pie(a, R.id.lin_tb2).get(0), 1e-9);
		choose(a, R.id.lin_ckxs, 1);
		ListView lv = a.findViewById(R.id.list_enterprise);
		// Header and footer views are taken off the adapter count, so the three rows are the 合计
		// row and two data rows.
		assertEquals(3, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
		assertEquals("合计", cell(lv, 0, R.id.tv_luffy));
		assertEquals("6.3万吨", cell(lv, 0, R.id.tv_naruto));
		assertEquals("待拆除：0.4万吨", cell(lv, 2, R.id.tv_fou));
	}

	@Test
	public void onlyOnePieEnlargesAtATime() {
		loginAs("company", "grain5");
		StorageActivity a = start(StorageActivity.class);
		waitUntil(() -> chart(a, R.id.lin_tb2) != null);
		// company 1001: its three storehouses in 历城区
		assertEquals(List.of(2.5), pie(a, R.id.lin_tb));
		LinearLayout tb = a.findViewById(R.id.lin_tb), tb2 = a.findViewById(R.id.lin_tb2);
		a.findViewById(R.id.btn_p1).performClick();
		// Each click is followed by a weight check on the other container, so the test sees which
		// pie is enlarged after every step.
		assertEquals(0f, ((LinearLayout.LayoutParams) tb2.getLayoutParams()).weight, 0);
		a.findViewById(R.id.btn_p2).performClick();
		assertEquals(1f, ((LinearLayout.LayoutParams) tb.getLayoutParams()).weight, 0);
		a.findViewById(R.id.btn_p1).performClick();
		assertEquals(1f, ((LinearLayout.LayoutParams) tb2.getLayoutParams()).weight, 0);
		a.findViewById(R.id.btn_p2).performClick();
		assertEquals(0f, ((LinearLayout.LayoutParams) tb.getLayoutParams()).weight, 0);
	}

	@Test
	public void pullDownAfterNoServerThenATimedOutOneKeepsTheRows() {
		loginAs("city", "grain3");
		serverDown();
		StorageActivity a = start(StorageActivity.class);
		waitForToast("连接超时，请稍后再试！");
		serverUp();
		choose(a, R.id.lin_ckxs, 1);
		ListView lv = a.findViewById(R.id.list_enterprise);
		pullDown(lv);
		// The header text returning to 下拉刷新 marks the end of the refresh; the rows are read only
		// after that.
		waitUntil(() -> "下拉刷新".equals(headerState(lv)));
		assertEquals("6.3万吨", cell(lv, 0, R.id.tv_naruto));
		// Clearing the toasts makes sure the next wait can only be met by a toast from the second
		// pull-down, not by the first timeout's toast.
		ShadowToast.reset();
		serverDown();
		pullDown(lv);
		waitForToast("连接超时，请稍后再试！");
		assertEquals("下拉刷新", headerState(lv));
		// the charts are drawn again from the rows of the last load
		choose(a, R.id.lin_ckxs, 0);
		a.findViewById(R.id.btn_p1).performClick();
		a.findViewById(R.id.btn_p1).performClick();
		assertEquals(List.of(3.4, 2.9), pie(a, R.id.lin_tb));
	}
}
