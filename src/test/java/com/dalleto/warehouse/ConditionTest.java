/*
 * Checks ConditionActivity's capacity figures: each county becomes one bar in the 库存量 and 有效仓容
 * series drawn into lin_tb, and choosing the list shows the rows with the 合计 row on top. A
 * pull-down asks the server again. Editing the stocks or storehouses table between loads must
 * therefore change what is drawn, or end in a toast.
 */
package com.dalleto.warehouse;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.dalleto.smartgrain.R;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 22: capacity (仓容状况) per county as bars, or as a list that starts with the 合计 row. */
public class ConditionTest extends StorageAppTest {

	/**
	 * Renders a dataset as "title y1 y2;" per series, truncating each y to a long, so 21500.0
	 * compares as 21500.
	 */
	private static String bars(XYMultipleSeriesDataset d) {
		StringBuilder out = new StringBuilder();
		for (int s = 0; s < d.getSeriesCount(); s++) {
			out.append(d.getSeriesAt(s).getTitle());
			for (int i = 0; i < d.getSeriesAt(s).getItemCount(); i++) {
				out.append(' ').append((long) d.getSeriesAt(s).getY(i));
			}
			out.append(';');
		}
		return out.toString();
	}

	/**
	 * For the city, 21500 + 20000 = 41500, the 库存量 on the 合计 row, and lin_first stays hidden.
	 * Choosing item 1 of lin_ckxs swaps to the list, where row 2 is the second county.
	 */
	@Test
	public void capacityBarsAndList() {
		loginAs("city", "grain3");
		ConditionActivity a = start(ConditionActivity.class);
		waitUntil(() -> chart(a, R.id.lin_tb) != null);
		assertEquals(View.GONE, a.findViewById(R.id.lin_first).getVisibility());
		// the 合计 row is left out of the bars: one bar per county
		assertEquals("库存量 21500 20000;有效仓容 26000 25000;", bars(chart(a, R.id.lin_tb).getDataset()));
		choose(a, R.id.lin_ckxs, 1);
		ListView lv = a.findViewById(R.id.list_enterprise);
		assertEquals(View.VISIBLE, lv.getVisibility());
		assertEquals("合计", cell(lv, 0, R.id.tv_luffy));
		assertEquals("63000吨", cell(lv, 0, R.id.tv_naruto));
		assertEquals("库存量：41500吨", cell(lv, 0, R.id.tv_one));
		assertEquals("章丘区", cell(lv, 2, R.id.tv_luffy));
	}

	/**
	 * The county user sees one bar; dropping its xm stocks leaves 6000 of 21500, and the wait ends
	 * only once the redrawn chart shows that.
	 */
	@Test
	public void pullDownReloads() {
		loginAs("county", "grain4");
		ConditionActivity a = start(ConditionActivity.class);
		waitUntil(() -> chart(a, R.id.lin_tb) != null);
		assertEquals("库存量 21500;有效仓容 26000;", bars(chart(a, R.id.lin_tb).getDataset()));
		server.table("stocks").removeIf(s -> "xm".equals(s.get("grain")));
		a.onDownPullRefresh();
		waitUntil(() -> bars(chart(a, R.id.lin_tb).getDataset()).startsWith("库存量 6000;"));
	}

	/**
	 * After a timed-out start, a pull-down on the list reloads both the list and the chart. The
	 * header text returning to 下拉刷新 marks the refresh as over, whether it filled the rows or ended
	 * in a toast.
	 */
	@Test
	public void pullDownAfterNoServerThenAnEmptyAnswer() {
		loginAs("county", "grain4");
		serverDown();
		ConditionActivity a = start(ConditionActivity.class);
		waitForToast("连接超时，请稍后再试！");
		serverUp();
		choose(a, R.id.lin_ckxs, 1);
		ListView lv = a.findViewById(R.id.list_enterprise);
		pullDown(lv);
		waitUntil(() -> "下拉刷新".equals(headerState(lv)));
		assertEquals("合计", cell(lv, 0, R.id.tv_luffy));
		assertEquals("库存量 21500;有效仓容 26000;", bars(chart(a, R.id.lin_tb).getDataset()));
		// no storehouse left: the server answers with no rows, and the refresh ends with the toast
		ShadowToast.reset();
		server.table("storehouses").clear();
		pullDown(lv);
		waitForToast("连接超时，请稍后再试！");
		assertEquals("下拉刷新", headerState(lv));
	}
}
