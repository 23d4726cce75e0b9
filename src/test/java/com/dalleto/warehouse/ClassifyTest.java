/*
 * Drives three screens in turn: ClassifyActivity lists the depots the logged-in level may see, and
 * a tap hands the depot's id and name to GrainTemperatureActivity. That screen's paged storehouse
 * rows hand a storehouse id to GrainDetailActivity, which splits the readings into layers and
 * feeds a 3-D view. Each test seeds or trims the fake server's tables (lkdepots, graintemps)
 * before logging in and starting a screen, then waits for the adapter because loading finishes
 * later. Error paths are told apart only by the toast text: an empty table gives 暂无信息 or 暂无更多信息,
 * and no server gives 连接超时.
 */
package com.dalleto.warehouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalleto.opengl.TouchSurfaceView;
import com.dalleto.smartgrain.R;
import com.dalleto.custom.RefreshListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** Job 23: monitored depots → their storehouses' grain temperatures → one storehouse's layers and 3-D view. */
public class ClassifyTest extends StorageAppTest {

	/**
	 * Joins the "one" value of every row, each followed by ';', so a whole list is compared in one
	 * assert; it casts every item to a Map, so it fits only adapters backed by maps.
	 */
	private static String names(ListView lv) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			out.append(((Map<?, ?>) lv.getAdapter().getItem(i)).get("one")).append(';');
		}
		return out.toString();
	}

	/**
	 * Starts the temperature screen the way the depot list does, with the depot id in "id"; the
	 * title is fixed, since only the id is matched against the server data.
	 */
	private GrainTemperatureActivity temperatures(String depot) {
		Intent intent = new Intent(app, GrainTemperatureActivity.class).putExtra("id", depot).putExtra("title", "东库区");
		return start(GrainTemperatureActivity.class, intent);
	}

	/**
	 * The same fixture is seen at two levels: the province and city lists differ in their later
	 * rows, and a tap on the first city row must carry id "1" and the depot name as the title.
	 */
	@Test
	public void depotsByLevelOpenTheirTemperatures() {
		loginAs("province", "grain2");
		ClassifyActivity a = start(ClassifyActivity.class);
		ListView lv = a.findViewById(R.id.lv_classify);
		waitUntil(() -> lv.getAdapter() != null);
		// depot 81 is not shown to province users
		assertEquals("历城国家粮食储备库东库区;章丘粮食储备库东库区;泰山粮食储备库东库区;", names(lv));
		loginAs("city", "grain3");
		ClassifyActivity b = start(ClassifyActivity.class);
		ListView lv2 = b.findViewById(R.id.lv_classify);
		waitUntil(() -> lv2.getAdapter() != null);
		assertEquals("历城国家粮食储备库东库区;历城国家粮食储备库测试库点;章丘粮食储备库东库区;", names(lv2));
		lv2.performItemClick(null, 0, 0);
		Intent next = nextStarted(b);
		assertEquals(GrainTemperatureActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("id"));
		assertEquals("历城国家粮食储备库东库区", next.getStringExtra("title"));
	}

	/**
	 * An empty depot table and an unreachable server must give different toasts; loginAs is called
	 * again before the second start.
	 */
	@Test
	public void noDepotsOrNoServerToasts() {
		server.table("lkdepots").clear();
		loginAs("city", "grain3");
		start(ClassifyActivity.class);
		waitForToast("暂无信息，请稍后再试！");
		loginAs("city", "grain3");
		serverDown();
		start(ClassifyActivity.class);
		waitForToast("连接超时，请稍后再试！");
	}

	/**
	 * Depot 1 holds two storehouses; the header and footer views are subtracted so that only data
	 * rows are counted. The two humidities come from two views joined by a space, and tapping
	 * ll_two opens GrainDetailActivity with the storehouse id T1.
	 */
	@Test
	public void temperaturesOpenTheDetail() {
		loginAs("city", "grain3");
		GrainTemperatureActivity a = temperatures("1");
		RefreshListView lv = a.findViewById(R.id.list_enterprise);
		waitUntil(() -> lv.getAdapter() != null);
		assertEquals(2, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
		assertEquals("1号仓", cell(lv, 0, R.id.tv_luffy));
		// the faulty sensor (85) is left out of the readings
		assertEquals("最高粮温：19.2℃", cell(lv, 0, R.id.tv_one));
		assertEquals("平均粮温：16.6℃", cell(lv, 0, R.id.tv_sev));
		assertEquals("仓外湿度：45% 仓内湿度：60%", cell(lv, 0, R.id.tv_fiv) + " " + cell(lv, 0, R.id.tv_six));
		assertEquals("库存：空仓", cell(lv, 1, R.id.tv_nin));
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.ll_two).performClick();
		Intent next = nextStarted(a);
		assertEquals(GrainDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("T1", next.getStringExtra("id"));
	}

	/**
	 * Nine copies of graintemps row 1 plus the two seeded storehouses give eleven rows: the first
	 * page shows ten, the first pull-up adds the eleventh, and the second pull-up finds nothing
	 * and toasts. The "- 2" takes off the refresh header and footer. After row 0 is removed, a
	 * pull-down yields 11 - 1 = 10 rows, now starting at 2号仓.
	 */
	@Test
	public void temperaturesPageUntilNoMore() {
		for (int i = 0; i < 9; i++) {
			Map<String, Object> copy = new LinkedHashMap<>(server.table("graintemps").get(1));
			copy.put("keyid", "P" + i);
			server.table("graintemps").add(copy);
		}
		loginAs("company", "grain5");
		GrainTemperatureActivity a = temperatures("1");
		RefreshListView lv = a.findViewById(R.id.list_enterprise);
		waitUntil(() -> lv.getAdapter() != null);
		assertEquals(10, lv.getAdapter().getCount() - 2);
		a.onLoadingMore();
		waitUntil(() -> lv.getAdapter().getCount() - 2 == 11);
		a.onLoadingMore();
		waitForToast("暂无更多信息！");
		// a pull-down reloads all pages so far in one request
		server.table("graintemps").remove(0);
		a.onDownPullRefresh();
		waitUntil(() -> lv.getAdapter().getCount() - 2 == 10);
		assertEquals("2号仓", cell(lv, 0, R.id.tv_luffy));
	}

	/**
	 * Layer 1 holds four readings averaging 18.55, so they sum to 74.2, with 19.2 the highest and
	 * 18 the lowest. The private field control is read by reflection. It maps a layer number to
	 * whether that layer is drawn, and all three start true. Tapping list row 0 turns key 3 off
	 * and then on again, so the top row stands for layer z = 3.
	 */
	@Test
	public void detailListsLayersAndTogglesThemInTheView() throws Exception {
		loginAs("city", "grain3");
		GrainDetailActivity a = start(GrainDetailActivity.class, new Intent(app, GrainDetailActivity.class).putExtra("id", "T1"));
		ListView lv = a.findViewById(R.id.list_temp);
		waitUntil(() -> lv.getAdapter() != null);
		// server x=2, y=2, z=3: three layers of four sensors, the top layer first
		assertEquals(3, lv.getAdapter().getCount());
		assertEquals("第1层", cell(lv, 0, R.id.text_xskz));
		assertEquals("18.55", cell(lv, 0, R.id.text_pjw));
		assertEquals("19.2", cell(lv, 0, R.id.text_zgw));
		assertEquals("18", cell(lv, 0, R.id.text_zdw));
		// an out-of-range reading is blanked, not counted as the maximum
		assertEquals("17.1", cell(lv, 1, R.id.text_zgw));
		assertEquals("14.1", cell(lv, 2, R.id.text_zdw));
		LinearLayout td = a.findViewById(R.id.lin_td);
		assertTrue(td.getChildAt(0) instanceof TouchSurfaceView);
		java.lang.reflect.Field f = GrainDetailActivity.class.getDeclaredField("control");
		f.setAccessible(true);
		@SuppressWarnings("unchecked")
		Map<Integer, Boolean> control = (Map<Integer, Boolean>) f.get(a);
		assertEquals(Map.of(1, true, 2, true, 3, true), control);
		lv.performItemClick(null, 0, 0);
		assertFalse(control.get(3));
		lv.performItemClick(null, 0, 0);
		assertTrue(control.get(3));
	}

	/**
	 * With one sensor per layer, row 0 shows -1 from the second reading and row 1 shows -2.5 from
	 * the first, so the top layer comes from the end of the list. When every reading is below
	 * zero, the highest shown must be the reading itself and never 0.
	 */
	@Test
	public void layersBelowZeroShowTheirHighestReading() {
		// T3 (server x=1, y=1, z=2: two layers of one sensor), read in a frost
		server.table("graintemps").get(2).put("temps", List.of("-2.5", "-1.0"));
		loginAs("city", "grain3");
		GrainDetailActivity a = start(GrainDetailActivity.class, new Intent(app, GrainDetailActivity.class).putExtra("id", "T3"));
		ListView lv = a.findViewById(R.id.list_temp);
		waitUntil(() -> lv.getAdapter() != null);
		assertEquals("-1", cell(lv, 0, R.id.text_zgw));
		assertEquals("-2.5", cell(lv, 1, R.id.text_zgw));
	}

	/** A first load that times out, an empty pull-down, then one that shows the rows; a pull-up that times out and is retried. */
	@Test
	public void temperaturesRecoverFromTimeouts() {
		// The eleven rows are built in a local list and the table is emptied, so the first load
		// times out and the first pull-down gets no rows. addAll then brings back the two seeded
		// storehouses and the nine copies at once.
		List<Map<String, Object>> temps = new ArrayList<>(server.table("graintemps"));
		for (int i = 0; i < 9; i++) {
			Map<String, Object> copy = new LinkedHashMap<>(temps.get(1));
			copy.put("keyid", "P" + i);
			temps.add(copy);
		}
		server.table("graintemps").clear();
		loginAs("company", "grain5");
		serverDown();
		GrainTemperatureActivity a = temperatures("1");
		waitForToast("连接超时，请稍后再试！");
		serverUp();
		RefreshListView lv = a.findViewById(R.id.list_enterprise);
		pullDown(lv);
		waitForToast("暂无更多信息！");
		server.table("graintemps").addAll(temps);
		pullDown(lv);
		// Ten is one full page of the eleven rows; loadMoreAfterATimeout must then still bring in
		// the eleventh.
		waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() - 2 == 10);
		loadMoreAfterATimeout(lv);
		waitUntil(() -> lv.getAdapter().getCount() - 2 == 11);
	}
}
