/*
 * Tests the electronic map screen: which enterprise types it lists for a user's level and with
 * what counts, that tapping a row expands its figures, that a recycled row drops an icon, and that
 * a row's details control opens EnterpriseActivity with that type's name. It also covers an empty
 * company table and a server that cannot be reached.
 */
package com.dalleto.main;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalleto.AppTest;
import com.dalleto.pricemonitor.EnterpriseActivity;
import com.dalleto.smartgrain.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Job 30: enterprise types of the user's area with their figures; 详情 opens that type's enterprises. */
public class ElectronicMapTest extends AppTest {

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static List<String> types(ElectronicMapActivity map) {
		ListView list = map.findViewById(R.id.lv_elec);
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// Each entry joins a row's type name and count text with a space, as in "仓储企业 共3家".
			out.add(text(row, R.id.tv_luffy) + " " + text(row, R.id.tv_naruto));
		}
		return out;
	}

	private ElectronicMapActivity open(Intent intent) {
		ElectronicMapActivity map = start(ElectronicMapActivity.class, intent);
		// The list is filled after a background load, so its adapter stays null until then.
		waitUntil(() -> ((ListView) map.findViewById(R.id.lv_elec)).getAdapter() != null);
		return map;
	}

	@Test
	public void typesWithFiguresAndDetails() {
		loginAs("city", "grain3");
		ElectronicMapActivity map = open(nextStarted(VideoTest.tap(start(MainActivity.class), "电子地图")));
		assertEquals(List.of("仓储企业 共3家", "加工企业 共2家", "批发企业 共1家", "零售企业 共1家", "物流公司 共1家", "地区粮食局 共2家"),
				types(map));
		ListView list = map.findViewById(R.id.lv_elec);
		// A freshly built row for position 0 still shows ll_one, so the expanded state must be
		// kept in the adapter, not in the view.
		list.performItemClick(null, 0, 0);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.ll_one).getVisibility());
		assertEquals("占地面积：31.7", text(row, R.id.tv_one));
		assertEquals("设计仓容：35.1", text(row, R.id.tv_two));
		assertEquals("实际仓容：33.1", text(row, R.id.tv_thr));
		assertEquals("有效仓容：30.6", text(row, R.id.tv_fou));
		assertEquals("粮油库存：23.7", text(row, R.id.tv_fiv));

		// a 仓储企业 row scrolled away and reused for the next type loses its second icon
		View reused = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
		assertEquals(View.GONE, reused.findViewById(R.id.iv_naruto).getVisibility());

		// Position 5 is the sixth type, 地区粮食局.
		list.getAdapter().getView(5, null, list).findViewById(R.id.ll_two).performClick();
		Intent next = nextStarted(map);
		assertEquals(EnterpriseActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("地区粮食局", next.getStringExtra("btmc"));
	}

	@Test
	public void typesFollowUserLevel() {
		loginAs("company", "grain5");
		// Each loginAs overwrites the saved account, so the second open uses city64's level.
		assertEquals(List.of("仓储企业 共1家"), types(open(new Intent(app, ElectronicMapActivity.class))));
		loginAs("city64", "grain3");
		assertEquals(List.of("仓储企业 共1家", "地区粮食局 共1家", "特殊 共1家", "其他 共1家"),
				types(open(new Intent(app, ElectronicMapActivity.class))));
	}

	@Test
	public void noCompaniesOrTimeoutToast() {
		server.table("companies").clear();
		loginAs("city", "grain3");
		start(ElectronicMapActivity.class);
		// A cleared table gives the no-data toast; with the port changed, the same screen gives
		// the timeout toast.
		waitForToast("暂无数据！");
		serverDown();
		start(ElectronicMapActivity.class);
		waitForToast("连接超时，请稍后再试！");
	}
}
