/*
 * Drives ChartActivity in the four modes picked by its btmc extra: class prices, composite index,
 * class index and Bollinger bands. Each change of date, grain, price type or chart kind redraws
 * the chart. A redraw replaces the single GraphicalView in lin_tb, and drawn waits for the new
 * view before the dataset or renderer is read. Pickers are list dialogs tapped through chooseItem;
 * the multi-choice grain picker needs its positive button, while single-choice pickers redraw at
 * once. Dates go through PriceScreenTest.pickDay with zero-based months. Expected numbers follow
 * from the test server's weekly prices for the companies the logged-in user can see.
 */
package com.dalleto.pricemonitor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalleto.AppTest;
import com.dalleto.smartgrain.R;


import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 8: the four chart modes, their pickers, date range and chart kinds. */
public class ChartTest extends AppTest {

	/** Taps the item at position which in the open list dialog. */
	static void chooseItem(int which) {
		// Clicks through the dialog's list view so its item listener runs as on a user tap; the
		// view argument is null.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, which, which);
	}

	private ChartActivity chart(String btmc) {
		return start(ChartActivity.class, new Intent(app, ChartActivity.class).putExtra("btmc", btmc));
	}

	/**
	 * Waits until lin_tb holds exactly one child that is not old. Passing the previous view makes
	 * the wait end only on a redraw; null serves for the first draw.
	 */
	private GraphicalView drawn(ChartActivity chart, GraphicalView old) {
		LinearLayout tb = chart.findViewById(R.id.lin_tb);
		waitUntil(() -> tb.getChildCount() == 1 && tb.getChildAt(0) != old);
		return (GraphicalView) tb.getChildAt(0);
	}

	private static String text(ChartActivity chart, int id) {
		return ((TextView) chart.findViewById(id)).getText().toString();
	}

	@Test
	public void classPriceChartFollowsRangeGrainsAndKind() {
		loginAs("city", "grain3");
		ChartActivity chart = chart("分类价格");
		GraphicalView view = drawn(chart, null);
		assertEquals("收购价", text(chart, R.id.text_jglx));
		assertEquals("小麦", text(chart, R.id.text_lypz));
		assertEquals("粮食分类价格走势(收购价)", view.getXYRenderer().getChartTitle());
		chart.findViewById(R.id.lin_start_time).performClick();
		// Months are zero-based: 2026, 10, 2 is 2026-11-02, a Monday, which becomes the first x
		// label below.
		PriceScreenTest.pickDay(2026, 10, 2);
		view = drawn(chart, view);
		chart.findViewById(R.id.lin_end_time).performClick();
		PriceScreenTest.pickDay(2026, 11, 14);
		view = drawn(chart, view);
		// city 3701: companies 1001 and 1007, weekly from 2026-11-02; 1001 has not reported 12-14
		XYMultipleSeriesDataset set = view.getDataset();
		assertEquals(1, set.getSeriesCount());
		// There are seven weekly points: 11-02, 11-09, 11-16, 11-23, 11-30, 12-07 and 12-14.
		assertEquals(7, set.getSeriesAt(0).getItemCount());
		assertEquals(2450, set.getSeriesAt(0).getY(0), 0.001);
		assertEquals(2520, set.getSeriesAt(0).getY(6), 0.001);
		assertEquals("2026-11-02", view.getXYRenderer().getXTextLabel(0.0));
		chart.findViewById(R.id.lin_lypz).performClick();
		// Item 1 is 玉米. Ticking it adds a second series while 小麦 stays ticked.
		chooseItem(1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		view = drawn(chart, view);
		assertEquals("小麦,玉米", text(chart, R.id.text_lypz));
		assertEquals("玉米", view.getDataset().getSeriesAt(1).getTitle());
		assertEquals(2250, view.getDataset().getSeriesAt(1).getY(0), 0.001);
		chart.findViewById(R.id.lin_jgxs).performClick();
		// Item 1 of the chart-kind picker selects bars. This single-choice picker redraws without
		// any confirm button.
		chooseItem(1);
		view = drawn(chart, view);
		assertEquals(GraphicalView.Kind.BAR, view.getKind());
		assertEquals(2, view.getDataset().getSeriesCount());
		assertEquals("柱形图", text(chart, R.id.tex_jgxs));
	}

	@Test
	public void chosenSeriesShareTheWeeks() {
		loginAs("province", "grain2");
		ChartActivity chart = chart("分类价格");
		GraphicalView view = drawn(chart, null);
		PriceScreenTest.pickDay(chart.findViewById(R.id.lin_start_time), 2026, 10, 2);
		view = drawn(chart, view);
		chart.findViewById(R.id.lin_lypz).performClick();
		// laid out, the list shows 小麦 checked, so a tap unchecks it
		shadowOf(Looper.getMainLooper()).idle();
		// The taps toggle: 0 unticks 小麦, while 2 and 3 tick 稻谷 and 大豆.
		chooseItem(0);
		chooseItem(2);
		chooseItem(3);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		view = drawn(chart, view);
		assertEquals("稻谷,大豆", text(chart, R.id.text_lypz));
		// province: 1001 and 1007 report both from 11-02; 1001 has not reported 12-14
		XYMultipleSeriesDataset set = view.getDataset();
		// Both series cover all seven weeks, so the chosen grains share one x axis.
		assertEquals(7, set.getSeriesAt(1).getItemCount());
		assertEquals(2850, set.getSeriesAt(0).getY(0), 0.001);
		assertEquals(2920, set.getSeriesAt(0).getY(6), 0.001);
		assertEquals(4650, set.getSeriesAt(1).getY(0), 0.001);
		assertEquals(4720, set.getSeriesAt(1).getY(6), 0.001);
	}

	@Test
	public void cancelledTicksAreNotDrawn() {
		loginAs("city", "grain3");
		ChartActivity chart = chart("分类价格");
		GraphicalView view = drawn(chart, null);
		chart.findViewById(R.id.lin_lypz).performClick();
		chooseItem(1);
		// Cancelling drops the tick on 玉米. The redraw that the date change forces still draws only
		// 小麦.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		PriceScreenTest.pickDay(chart.findViewById(R.id.lin_start_time), 2026, 10, 2);
		view = drawn(chart, view);
		assertEquals("小麦", text(chart, R.id.text_lypz));
		assertEquals(1, view.getDataset().getSeriesCount());
	}

	@Test
	public void indexModesDrawCategoriesAndClassesOfTheArea() {
		loginAs("city", "grain3");
		ChartActivity chart = chart("综合指数");
		GraphicalView view = drawn(chart, null);
		assertEquals("查询类型：", text(chart, R.id.text_type));
		assertEquals("粮食", view.getDataset().getSeriesAt(0).getTitle());
		// The composite index starts at 100 in the first week.
		assertEquals(100, view.getDataset().getSeriesAt(0).getY(0), 0.001);
		chart.findViewById(R.id.lin_lypz).performClick();
		chooseItem(1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		view = drawn(chart, view);
		assertEquals("粮食,油脂", text(chart, R.id.text_lypz));
		assertEquals(2, view.getDataset().getSeriesCount());

		loginAs("city64", "grain3");
		chart = chart("分类指数");
		view = drawn(chart, null);
		assertEquals("分类指数走势", view.getXYRenderer().getChartTitle());
		assertEquals("谷物", view.getDataset().getSeriesAt(0).getTitle());
		// company 1011 reports only 小麦 and 玉米: one class, and its index rises 10 a week from 100
		chart.findViewById(R.id.lin_lypz).performClick();
		// The class picker offers just one class, since company 1011's grains all fall in it.
		assertEquals(1, ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getCount());
		// Each of the two grains rises 100 over the range and weighs 50. That gives 2480/2380×50 ≈
		// 52.10 plus 2280/2180×50 ≈ 52.29, about 104.39 after rounding to two places, as the
		// chart's value is.
		double last = (2380 + 100) / 2380.0 * 50 + (2180 + 100) / 2180.0 * 50;
		XYSeries series = view.getDataset().getSeriesAt(0);
		assertEquals(Math.round(last * 100) / 100.0, series.getY(series.getItemCount() - 1), 0.001);
	}

	@Test
	public void bollingerBandsOfTheChosenGrain() {
		loginAs("province", "grain2");
		ChartActivity chart = chart("布林走势");
		GraphicalView view = drawn(chart, null);
		assertEquals("小麦布林走势", view.getXYRenderer().getChartTitle());
		XYMultipleSeriesDataset set = view.getDataset();
		// There are four series: the price, the 20-day average, the lower band and the upper band,
		// in that order.
		assertEquals(4, set.getSeriesCount());
		assertEquals("20天平均价格", set.getSeriesAt(1).getTitle());
		// province: 1001, 1007, 1011 from 2400 up 10 a week; the first week has no spread
		assertEquals(2400, set.getSeriesAt(0).getY(0), 0.001);
		assertEquals(2400, set.getSeriesAt(3).getY(0), 0.001);
		double up = set.getSeriesAt(3).getY(set.getSeriesAt(3).getItemCount() - 1);
		double down = set.getSeriesAt(2).getY(set.getSeriesAt(2).getItemCount() - 1);
		// The bands sit evenly about the average, so upper plus lower equals twice the average,
		// within 0.02 for rounding.
		assertEquals(2 * set.getSeriesAt(1).getY(set.getSeriesAt(1).getItemCount() - 1), up + down, 0.02);
		chart.findViewById(R.id.lin_jglx).performClick();
		// Item 1 of the price-type picker is 出厂价; this picker redraws at once.
		chooseItem(1);
		view = drawn(chart, view);
		assertEquals("出厂价", text(chart, R.id.text_jglx));
		chart.findViewById(R.id.lin_lypz).performClick();
		// In Bollinger mode the grain picker takes one choice. Item 2, 稻谷, redraws at once and
		// retitles the chart.
		chooseItem(2);
		view = drawn(chart, view);
		assertEquals("稻谷布林走势", view.getXYRenderer().getChartTitle());
		assertEquals(2900, view.getDataset().getSeriesAt(0).getY(0), 0.001);
	}

	@Test
	public void datesMustBeOrderedMondays() {
		loginAs("city", "grain3");
		ChartActivity chart = chart("分类价格");
		GraphicalView view = drawn(chart, null);
		chart.findViewById(R.id.lin_end_time).performClick();
		// 2026, 9, 6 is 2026-10-06, a Tuesday, so a toast turns it away. 2026-10-05 is a Monday.
		PriceScreenTest.pickDay(2026, 9, 6);
		assertEquals("只能选择周一", ShadowToast.getTextOfLatestToast());
		PriceScreenTest.pickDay(2026, 9, 5);
		chart.findViewById(R.id.lin_start_time).performClick();
		// A start of 2026-10-12 falls after the end of 2026-10-05, so a toast answers it.
		PriceScreenTest.pickDay(2026, 9, 12);
		assertEquals("开始时间不能大于结束时间", ShadowToast.getTextOfLatestToast());
		assertEquals("2026-10-12", text(chart, R.id.tex_start_time));
		assertEquals(1, drawn(chart, view).getDataset().getSeriesAt(0).getItemCount());
	}

	@Test
	public void noGrainsForThePriceTypeSaysNoData() {
		loginAs("city64", "grain3");
		ChartActivity chart = chart("分类价格");
		drawn(chart, null);
		chart.findViewById(R.id.lin_jglx).performClick();
		// For city64, item 1 of the price-type picker has no grains, so the screen toasts instead
		// of drawing.
		chooseItem(1);
		waitForToast("暂无数据！");
	}

	@Test
	public void timeoutToasts() {
		loginAs("city", "grain3");
		serverDown();
		chart("分类价格");
		waitForToast("连接超时，请稍后再试！");
	}
}
