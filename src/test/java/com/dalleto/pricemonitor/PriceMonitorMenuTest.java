/*
 * Checks the menu grid of PriceMonitorActivity: which tiles each user level sees and which screen
 * each tile starts. Every check starts a fresh activity after the login it needs, so the grid is
 * built for that user. The tile texts are read through tileTexts, and clicks go to the same grid
 * by position.
 */
package com.dalleto.pricemonitor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.dalleto.main.PriceMonitorActivity;
import com.dalleto.smartgrain.R;

import java.util.List;

import org.junit.Test;

/** The 价格监测 menu: tiles by user level, each opening its screen. */
public class PriceMonitorMenuTest extends PriceScreenTest {

	private List<String> tiles(PriceMonitorActivity menu) {
		// The menu's tiles live in the GridView R.id.gv_lancher, so every tile check reads that
		// grid.
		return tileTexts(menu, R.id.gv_lancher);
	}

	@Test
	public void tilesFollowUserLevel() {
		loginAs("company", "grain5");
		List<String> all = tiles(start(PriceMonitorActivity.class));
		// The company login is taken as the full menu: ten tiles, with 价格采集 last, and the other
		// levels are compared against prefixes of it.
		assertEquals(10, all.size());
		assertEquals("价格采集", all.get(9));
		loginAs("city", "grain3");
		// A city login keeps the first nine tiles in the same order, dropping only 价格采集.
		assertEquals(all.subList(0, 9), tiles(start(PriceMonitorActivity.class)));
		// The tourist level is passed in the loginUser extra of the starting intent, and it sees
		// only the first six tiles.
		Intent tourist = new Intent(app, PriceMonitorActivity.class).putExtra("loginUser", "tourist");
		assertEquals(all.subList(0, 6), tiles(start(PriceMonitorActivity.class, tourist)));
	}

	@Test
	public void tilesOpenTheirScreens() {
		loginAs("city", "grain3");
		PriceMonitorActivity menu = start(PriceMonitorActivity.class);
		GridView grid = menu.findViewById(R.id.gv_lancher);
		Object[][] expected = { { "平均价格", AverageActivity.class, "平均价格" }, { "同期指数", IndexActivity.class, "同期指数" },
				{ "企业信息", EnterpriseActivity.class, "企业信息" }, { "信息动态", NewsActivity.class, null },
				{ "区县行情", CountyMarketActivity.class, null } };
		for (Object[] e : expected) {
			// The tile is found by its text, so each check holds wherever that tile sits; the same
			// index serves as both position and id for the click.
			int i = tiles(menu).indexOf(e[0]);
			grid.performItemClick(grid.getChildAt(i), i, i);
			// getNextStartedActivity takes the intent off the queue, so each loop turn sees only
			// the screen its own click started.
			Intent next = shadowOf(menu).getNextStartedActivity();
			assertEquals(((Class<?>) e[1]).getName(), next.getComponent().getClassName());
			// 信息动态 and 区县行情 are expected to carry no btmc extra, which is why their row holds
			// null.
			assertEquals(e[2], next.getStringExtra("btmc"));
		}
	}
}
