package com.dalleto.warehouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.Adapter;

import com.dalleto.custom.RefreshListView;
import com.dalleto.smartgrain.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Job 18: stock in/out per depot (saInOut_findGroupSaInOut) and a depot's records (saInOut_findPageSaInOut). */
public class StockTest extends FromMenu {

	@Test
	public void stockInListsDepotsAndOpensRecords() throws Exception {
		loginAs("county", "grain4");
		StockManagementActivity stock = open("出入库信息", 0);
		Adapter rows = rows(stock, 4);
		// The latest dialog must be closed once the rows are there; a dialog left showing fails
		// the test.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		View total = row(rows, 0), depot = row(rows, 1);
		// Name and amount sit in two views, tv_luffy and tv_naruto; joining them with a space lets
		// one assertion check both.
		assertEquals("合计 131.29吨", text(total, R.id.tv_luffy) + " " + text(total, R.id.tv_naruto));
		// the 合计 row has no link to records; the depots have
		assertEquals(View.GONE, total.findViewById(R.id.lin_six).getVisibility());
		assertEquals(View.VISIBLE, depot.findViewById(R.id.lin_six).getVisibility());
		assertEquals("历城国家粮食储备库东库区 85.75吨", text(depot, R.id.tv_luffy) + " " + text(depot, R.id.tv_naruto));
		assertEquals("小麦：50.95吨", text(depot, R.id.tv_one));
		assertEquals("国家储备粮：26.97吨", text(depot, R.id.tv_thr));
		assertEquals("详细信息", text(depot, R.id.tv_yi));
		depot.findViewById(R.id.ll_two).performClick();

		// The cast fails the test with a ClassCastException if the ll_two click opened any other
		// screen.
		StockDetailsActivity details = (StockDetailsActivity) follow(stock);
		assertEquals("历城国家粮食储备库东库区", text(details.getWindow().getDecorView(), R.id.tv_btmc));
		View record = row(rows(details, 4), 0);
		assertEquals("仓房：1号仓", text(record, R.id.tv_luffy));
		assertEquals("流水号：RK20261101001", text(record, R.id.tv_naruto));
		assertEquals("净重：27150千克", text(record, R.id.tv_fou));
		assertEquals("结算金额：63649.2元", text(record, R.id.tv_sev));
		assertEquals("粮油品种：小麦", text(record, R.id.tv_eig));
		// The check is on the parent of tv_eig, so the grain kind line must be shown, not only
		// filled in.
		assertEquals(View.VISIBLE, ((View) record.findViewById(R.id.tv_eig).getParent()).getVisibility());
	}

	/** 出库管理 sends inoutflag -1; a company user sees its own depots only. */
	@Test
	public void stockOutOfOneCompany() throws Exception {
		loginAs("company", "grain5");
		StockManagementActivity stock = open("出入库信息", 1);
		Adapter rows = rows(stock, 3);
		assertEquals("出库管理", text(stock.getWindow().getDecorView(), R.id.tv_btmc));
		assertEquals("50.9吨", text(row(rows, 0), R.id.tv_naruto));
		assertEquals("历城国家粮食储备库西库区 15.9吨", text(row(rows, 2), R.id.tv_luffy) + " " + text(row(rows, 2), R.id.tv_naruto));
		row(rows, 2).findViewById(R.id.ll_two).performClick();
		View record = row(rows(follow(stock), 1), 0);
		assertEquals("流水号：CK20261109003", text(record, R.id.tv_naruto));
	}

	@Test
	public void timeoutToastsAndClosesDialog() throws Exception {
		loginAs("county", "grain4");
		// The server is stopped before the screen opens, so the very first load is the one that
		// times out.
		serverDown();
		StockManagementActivity stock = open("出入库信息", 0);
		waitForToast("连接超时，请稍后再试！");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// a pull-down once the server answers shows the depots
		serverUp();
		pullDown(stock.findViewById(R.id.list_enterprise));
		rows(stock, 4);
	}

	/**
	 * An empty first load, then a pull-down once there are records; a depot of eleven records whose first load
	 * times out, then a pull-down, and a pull-up that times out and is retried.
	 */
	@Test
	public void emptyStartAndTimeoutsRecover() throws Exception {
		// The rows are copied before the clear, so the same list can be put back before the
		// pull-down.
		List<Map<String, Object>> records = new ArrayList<>(server.table("saInOut"));
		server.table("saInOut").clear();
		loginAs("county", "grain4");
		StockManagementActivity stock = open("出入库信息", 0);
		waitForToast("暂无更多信息！");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		server.table("saInOut").addAll(records);
		pullDown(stock.findViewById(R.id.list_enterprise));
		Adapter rows = rows(stock, 4);

		for (int i = 0; i < 7; i++) {
			// Each copy is a new map, so setting inoutid leaves records.get(0), which is back in
			// the table, unchanged.
			Map<String, Object> copy = new LinkedHashMap<>(records.get(0));
			copy.put("inoutid", "RK" + i);
			server.table("saInOut").add(copy);
		}
		// Stopping the server before the click makes the details screen's first load time out.
		serverDown();
		row(rows, 1).findViewById(R.id.ll_two).performClick();
		StockDetailsActivity details = (StockDetailsActivity) follow(stock);
		waitForToast("连接超时，请稍后再试！");
		serverUp();
		RefreshListView lv = details.findViewById(R.id.list_enterprise);
		pullDown(lv);
		// Ten rows after the pull-down and eleven after the load-more show that the first page
		// stops short of the depot's eleven records.
		rows(details, 10);
		loadMoreAfterATimeout(lv);
		rows(details, 11);
	}
}
