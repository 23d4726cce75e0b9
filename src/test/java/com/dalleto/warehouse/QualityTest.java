/*
 * Tests QualityTestActivity, reached from items 2 and 3 of the 出入库信息 menu, which list inbound and
 * outbound inspections. It also tests QualityDetailsActivity, which lists an inspection's measured
 * items once a row's ll_two is tapped with the inspection keyid. The lists page by ten and recover
 * through a pull-down after a timed-out or empty first load. An empty result list ends in the
 * timeout toast, while an empty inspection list ends in 暂无更多信息.
 */
package com.dalleto.warehouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;

import com.dalleto.custom.RefreshListView;
import com.dalleto.smartgrain.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 19: inspections (gqinspect_findAll) and an inspection's results (gqinspect_findItemValue). */
public class QualityTest extends FromMenu {

	/**
	 * The county user sees three inbound inspections, and the row holding tv_fou must be visible.
	 * The results screen shows four items: item 0 is 水分 12.5 and item 2 is 容重 780.
	 */
	@Test
	public void inboundInspectionsOpenResults() throws Exception {
		loginAs("county", "grain4");
		QualityTestActivity quality = open("出入库信息", 2);
		Adapter rows = rows(quality, 3);
		View first = row(rows, 0);
		assertEquals("历城国家粮食储备库东库区 2026-11-03", text(first, R.id.tv_luffy) + " " + text(first, R.id.tv_naruto));
		assertEquals("仓房：1号仓 仓廒：1号廒 货位：1号货位 粮食品种：小麦", text(first, R.id.tv_one) + " " + text(first, R.id.tv_two)
				+ " " + text(first, R.id.tv_thr) + " " + text(first, R.id.tv_fou));
		assertEquals(View.VISIBLE, ((View) first.findViewById(R.id.tv_fou).getParent()).getVisibility());
		assertEquals("检测结果", text(first, R.id.tv_yi));
		first.findViewById(R.id.ll_two).performClick();

		Adapter items = rows(follow(quality), 4);
		assertEquals("水分 12.5", text(row(items, 0), R.id.tv_one) + " " + text(row(items, 0), R.id.tv_two));
		assertEquals("容重 780", text(row(items, 2), R.id.tv_one) + " " + text(row(items, 2), R.id.tv_two));
	}

	/** 出库质量检测 sends assaytype 2: only outbound inspections. */
	@Test
	public void outboundInspections() throws Exception {
		loginAs("county", "grain4");
		QualityTestActivity quality = open("出入库信息", 3);
		View only = row(rows(quality, 1), 0);
		assertEquals("出库质量检测", text(quality.getWindow().getDecorView(), R.id.tv_btmc));
		only.findViewById(R.id.ll_two).performClick();
		// Only the keyid extra is checked here; it is read straight from Robolectric without
		// starting the results screen.
		assertEquals("ZJ20260002", org.robolectric.Shadows.shadowOf(quality).getNextStartedActivity().getStringExtra("keyid"));
	}

	/** An inspection's results: pull-downs after a first load with no server, and after its values are gone. */
	@Test
	public void resultsPullDownAfterNoServerThenWithNoValues() {
		loginAs("county", "grain4");
		serverDown();
		QualityDetailsActivity d = start(QualityDetailsActivity.class,
				new Intent(app, QualityDetailsActivity.class).putExtra("keyid", "ZJ20260001"));
		waitForToast("连接超时，请稍后再试！");
		serverUp();
		ListView lv = d.findViewById(R.id.list_enterprise);
		pullDown(lv);
		// rows(d, 4) waits for the four items, so the header assert after it sees the finished
		// refresh.
		assertEquals("水分 12.5", text(row(rows(d, 4), 0), R.id.tv_one) + " " + text(row(rows(d, 4), 0), R.id.tv_two));
		assertEquals("下拉刷新", headerState(lv));
		ShadowToast.reset();
		// Removing that inspection's items makes the next refresh end in the timeout toast, and
		// the header still returns to 下拉刷新.
		server.table("inspectitems").removeIf(i -> "ZJ20260001".equals(i.get("keyid")));
		pullDown(lv);
		waitForToast("连接超时，请稍后再试！");
		assertEquals("下拉刷新", headerState(lv));
	}

	/** An empty first load, a pull-down once there are eleven inspections, and a pull-up that times out and is retried. */
	@Test
	public void emptyStartThenPagesWithATimeout() throws Exception {
		// The three seeded inbound inspections plus eight copies make eleven: a page of ten after
		// the pull-down, then the eleventh after the retried pull-up.
		List<Map<String, Object>> inspections = new ArrayList<>(server.table("inspections"));
		server.table("inspections").clear();
		loginAs("county", "grain4");
		QualityTestActivity quality = open("出入库信息", 2);
		waitForToast("暂无更多信息！");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		server.table("inspections").addAll(inspections);
		for (int i = 0; i < 8; i++) {
			Map<String, Object> copy = new LinkedHashMap<>(inspections.get(0));
			copy.put("keyid", "Q" + i);
			server.table("inspections").add(copy);
		}
		RefreshListView lv = quality.findViewById(R.id.list_enterprise);
		pullDown(lv);
		rows(quality, 10);
		loadMoreAfterATimeout(lv);
		rows(quality, 11);
	}
}
