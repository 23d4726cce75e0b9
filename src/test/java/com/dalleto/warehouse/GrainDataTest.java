/*
 * Checks GrainDataActivity's stock pies in 万吨. lin_tb splits the total by county, and lin_tb2
 * splits it by grain, kind, harvest year or grade as chosen in lin_cxlx; lin_ckxs switches to a
 * list headed by the 合计 row. Every breakdown of the city's data sums to the same 4.15, so the pies
 * can be checked against each other and against the list total.
 */
package com.dalleto.warehouse;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.dalleto.adapter.GrainDataAdapter;
import com.dalleto.smartgrain.R;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.achartengine.model.CategorySeries;
import org.junit.Test;

/** Job 24: live stock (实时库存数据) by grain, kind, harvest year and grade, in 万吨. */
public class GrainDataTest extends StorageAppTest {

	/**
	 * Each label gives the value and its share: 1.55 / 4.15 = 0.37349, shown as 37.35%. The
	 * company user's single county holds 1.75.
	 */
	@Test
	public void stockByGrainWithTheServersTotal() {
		loginAs("city", "grain3");
		GrainDataActivity a = start(GrainDataActivity.class);
		waitUntil(() -> chart(a, R.id.lin_tb2) != null);
		assertEquals(List.of(2.15, 2.0), pie(a, R.id.lin_tb));
		assertEquals(List.of(1.55, 1.4, 1.2), pie(a, R.id.lin_tb2));
		assertEquals("小麦:1.55万吨(37.35%)", chart(a, R.id.lin_tb2).getCategorySeries().getCategory(0));
		loginAs("company", "grain5");
		GrainDataActivity b = start(GrainDataActivity.class);
		waitUntil(() -> chart(b, R.id.lin_tb2) != null);
		assertEquals(List.of(1.75), pie(b, R.id.lin_tb));
	}

	@Test
	public void kindsYearsAndGradesAsPiesAndList() {
		loginAs("city", "grain3");
		GrainDataActivity a = start(GrainDataActivity.class);
		waitUntil(() -> chart(a, R.id.lin_tb2) != null);
		// kinds and years: the screen sums the 总计 row itself
		choose(a, R.id.lin_cxlx, 1);
		waitUntil(() -> chart(a, R.id.lin_tb2).getRenderer().getChartTitle().equals("分性质粮食数量总计"));
		// 2.1 + 1.4 + 0.65 = 4.15 again; the year labels below come from 1.8 / 4.15 = 43.37% and
		// 0.4 / 4.15 = 9.64%.
		assertEquals(List.of(2.1, 1.4, 0.65), pie(a, R.id.lin_tb2));
		choose(a, R.id.lin_cxlx, 2);
		waitUntil(() -> chart(a, R.id.lin_tb2).getRenderer().getChartTitle().equals("分年限粮食数量总计"));
		CategorySeries years = chart(a, R.id.lin_tb2).getCategorySeries();
		assertEquals("2014年:1.8万吨(43.37%)", years.getCategory(0));
		assertEquals("2016年:0.4万吨(9.64%)", years.getCategory(2));
		choose(a, R.id.lin_cxlx, 3);
		waitUntil(() -> pie(a, R.id.lin_tb2).size() == 5);
		// The five grades also make 4.15, and a zero grade still gets its slice.
		assertEquals(List.of(2.1, 1.0, 0.25, 0.8, 0.0), pie(a, R.id.lin_tb2));
		choose(a, R.id.lin_ckxs, 1);
		ListView lv = a.findViewById(R.id.list_enterprise);
		assertEquals(View.VISIBLE, lv.getVisibility());
		assertEquals("合计", cell(lv, 0, R.id.tv_luffy));
		assertEquals("4.15万吨", cell(lv, 0, R.id.tv_naruto));
		// a tap opens a row's details, a second tap closes them
		lv.performItemClick(null, 2, 2);
		// List position 2, counted with the refresh header, is adapter row 1, which is what
		// getShowItemMenu reports; -1 means no row is open.
		GrainDataAdapter adapter = (GrainDataAdapter) ((android.widget.HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		assertEquals(1, adapter.getShowItemMenu());
		lv.performItemClick(null, 2, 2);
		assertEquals(-1, adapter.getShowItemMenu());
	}

	/**
	 * A failed first load leaves lin_tb without any chart.
	 */
	@Test
	public void timeoutToasts() {
		loginAs("city", "grain3");
		serverDown();
		GrainDataActivity a = start(GrainDataActivity.class);
		waitForToast("连接超时，请稍后再试！");
		assertEquals(null, chart(a, R.id.lin_tb));
	}

	@Test
	public void enlargeAndPullDownAfterNoServer() {
		loginAs("city", "grain3");
		serverDown();
		GrainDataActivity a = start(GrainDataActivity.class);
		waitForToast("连接超时，请稍后再试！");
		// enlarging and restoring a pie with nothing loaded draws empty pies
		a.findViewById(R.id.btn_p1).performClick();
		a.findViewById(R.id.btn_p1).performClick();
		assertEquals(List.of(), pie(a, R.id.lin_tb2));
		serverUp();
		// The pull-down after serverUp fills both the list and the county pie.
		choose(a, R.id.lin_ckxs, 1);
		ListView lv = a.findViewById(R.id.list_enterprise);
		pullDown(lv);
		waitUntil(() -> "下拉刷新".equals(headerState(lv)));
		assertEquals("4.15万吨", cell(lv, 0, R.id.tv_naruto));
		assertEquals(List.of(2.15, 2.0), pie(a, R.id.lin_tb));
	}

	/**
	 * Two seeded counties plus the fifteen copies give 17 slices; only the slice count is
	 * asserted.
	 */
	@Test
	public void moreThanFourteenCountiesShareTheColours() {
		for (int i = 0; i < 15; i++) {
			Map<String, Object> s = new LinkedHashMap<>(server.table("stocks").get(0));
			s.put("countyname", "县" + i);
			server.table("stocks").add(s);
		}
		loginAs("city", "grain3");
		GrainDataActivity a = start(GrainDataActivity.class);
		waitUntil(() -> chart(a, R.id.lin_tb2) != null);
		assertEquals(17, pie(a, R.id.lin_tb).size());
	}
}
