/*
 * Covers AverageActivity, IndexActivity and CountyMarketActivity, each loading a list for a chosen
 * option and a Monday. Each test logs in, starts the screen (the first two with a btmc extra),
 * waits for the first adapter, picks a day through pickDay and compares the rows strings that rows
 * builds. Options are chosen in an AlertDialog with choose, which must come right after the click
 * that opened that dialog.
 */
package com.dalleto.pricemonitor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dalleto.smartgrain.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 9, 10 and 14: average prices, the price index and the county market, each for a Monday. */
public class WeeklyPricesTest extends PriceScreenTest {

	private static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void choose(int item) {
		// Clicks an item of the latest AlertDialog, so the menu opened just before must be the one
		// meant.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	@Test
	public void averagePricesForTypeAndMonday() {
		loginAs("city", "grain3");
		AverageActivity screen = start(AverageActivity.class,
				new Intent(app, AverageActivity.class).putExtra("btmc", "平均价格"));
		ListView list = screen.findViewById(R.id.tc_info);
		waitUntil(() -> list.getAdapter() != null);
		assertEquals("收购价", text(screen, R.id.text_jglx));
		pickDay(screen.findViewById(R.id.lin_start_time), 2026, 11, 7);
		assertEquals("2026-12-07", text(screen, R.id.tex_start_time));
		// The week loads in the background, so the rows are read again until the three rows of
		// 2026-12-07 show.
		waitUntil(() -> rows(list).size() == 3 && rows(list).get(0).equals("小麦 2.97 482 2974"));
		screen.findViewById(R.id.lin_jglx).performClick();
		choose(1);
		assertEquals("出厂价", text(screen, R.id.text_jglx));
		// Choosing the second price type gives exactly these three rows.
		waitUntil(() -> rows(list).equals(List.of("小麦 3.08 226 1682", "玉米 2.88 240 1728", "稻谷 3.48 254 1774")));
	}

	@Test
	public void onlyMondaysArePicked() {
		loginAs("city", "grain3");
		AverageActivity screen = start(AverageActivity.class,
				new Intent(app, AverageActivity.class).putExtra("btmc", "平均价格"));
		waitUntil(() -> screen.<ListView> findViewById(R.id.tc_info).getAdapter() != null);
		String before = text(screen, R.id.tex_start_time);
		// 2026-12-08 is a Tuesday, so the pick is refused with a toast and the shown date stays as
		// it was.
		pickDay(screen.findViewById(R.id.lin_start_time), 2026, 11, 8);
		assertEquals("只能选择周一", ShadowToast.getTextOfLatestToast());
		assertEquals(before, text(screen, R.id.tex_start_time));
	}

	@Test
	public void averageTimeoutToasts() {
		loginAs("city", "grain3");
		serverDown();
		start(AverageActivity.class, new Intent(app, AverageActivity.class).putExtra("btmc", "平均价格"));
		waitForToast("连接超时，请稍后再试！");
	}

	@Test
	public void indexByCategoryAndClass() {
		// The province level sees two category rows for 2026-12-07.
		loginAs("province", "grain2");
		IndexActivity screen = start(IndexActivity.class,
				new Intent(app, IndexActivity.class).putExtra("btmc", "同期指数"));
		ListView list = screen.findViewById(R.id.index_info);
		waitUntil(() -> list.getAdapter() != null);
		pickDay(screen.findViewById(R.id.lin_start_time), 2026, 11, 7);
		waitUntil(() -> rows(list).equals(List.of("粮食 114.9 114.5 113.6 99.2", "油脂 116.4 116 115.1 100.7")));
		screen.findViewById(R.id.lin_cxlx).performClick();
		// Item 1 switches to 分类指数, which lists four rows with 大豆 last.
		choose(1);
		assertEquals("分类指数", text(screen, R.id.text_cxlx));
		waitUntil(() -> rows(list).size() == 4 && rows(list).get(3).equals("大豆 122.4 122 121.1 106.7"));
		// a county sees its own county's index
		loginAs("county", "grain4");
		IndexActivity county = start(IndexActivity.class,
				new Intent(app, IndexActivity.class).putExtra("btmc", "同期指数"));
		ListView countyList = county.findViewById(R.id.index_info);
		waitUntil(() -> countyList.getAdapter() != null);
		pickDay(county.findViewById(R.id.lin_start_time), 2026, 11, 7);
		// The county's 粮食 row differs from the province's one for the same Monday.
		waitUntil(() -> rows(countyList).size() == 2 && rows(countyList).get(0).equals("粮食 115.7 115.3 114.4 100"));
	}

	@Test
	public void countyMarketForAreaAndMonday() {
		loginAs("city", "grain3");
		CountyMarketActivity screen = start(CountyMarketActivity.class);
		ListView list = screen.findViewById(R.id.tc_info);
		waitUntil(() -> list.getAdapter() != null);
		// A city login starts on 历城区粮食局; item 1 of the area dialog is 章丘区粮食局.
		assertEquals("历城区粮食局", text(screen, R.id.tv_area));
		screen.findViewById(R.id.lin_area).performClick();
		choose(1);
		assertEquals("章丘区粮食局", text(screen, R.id.tv_area));
		pickDay(screen.findViewById(R.id.lin_date), 2026, 11, 7);
		// Each row shows four prices for its grain in the chosen area and week.
		waitUntil(() -> rows(list).size() == 4 && rows(list).get(0).equals("小麦 2.49 2.61 2.74 2.99"));
		assertEquals("大豆 4.69 4.81 4.94 5.19", rows(list).get(3));
	}

	@Test
	public void countyMarketWithoutAreasSaysNoData() {
		loginAs("company", "grain5");
		start(CountyMarketActivity.class);
		// A company login has no areas to show, and the screen says so with this toast.
		waitForToast("暂无数据！");
	}
}
