/*
 * Tests OperationActivity, which picks from its btmc extra whether to show inbound or outbound
 * operations in lv_operation, fumigation in lv_stifling or ventilation in lv_ventilate. Its home,
 * up, down and end buttons move through pages of ten. Each test logs in at a level so that the
 * request is filtered to that area; an unreachable server and a missing login both end in the
 * timeout toast.
 */
package com.dalleto.warehouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dalleto.smartgrain.R;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Job 28: approved storage operations (OperationActivity, opened with its btmc), paged on the device. */
public class OperationTest extends StorageAppTest {

	/**
	 * Supplies only btmc; the screen's title and the list it fills both follow from that extra.
	 */
	private OperationActivity open(String btmc) {
		return start(OperationActivity.class, new Intent(app, OperationActivity.class).putExtra("btmc", btmc));
	}

	private static String text(OperationActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * With the eleven copies, the province sees 13 inbound rows, 10 on page 1 and 3 on page 2, so
	 * all_page is 2. end_page on the last page and up_page on the first leave current_page
	 * unchanged.
	 */
	@Test
	public void inboundForTheProvincePagedByTen() {
		for (int i = 0; i < 11; i++) {
			Map<String, Object> copy = new LinkedHashMap<>(server.table("crkzuoye").get(0));
			copy.put("cfmc", (i + 2) + "号仓");
			server.table("crkzuoye").add(copy);
		}
		// level 2 filters by the id login stored: provinceids=37
		loginAs("province", "grain2");
		OperationActivity a = open("入库作业");
		ListView lv = a.findViewById(R.id.lv_operation);
		waitUntil(() -> lv.getAdapter() != null);
		assertEquals("入库作业", text(a, R.id.tv_btmc));
		assertEquals("2", text(a, R.id.all_page));
		assertEquals(10, lv.getAdapter().getCount());
		a.findViewById(R.id.down_page).performClick();
		assertEquals("2", text(a, R.id.current_page));
		assertEquals(3, lv.getAdapter().getCount());
		assertEquals("10号仓", cell(lv, 0, R.id.tv_cfmc));
		a.findViewById(R.id.end_page).performClick();
		assertEquals("2", text(a, R.id.current_page));
		a.findViewById(R.id.home_page).performClick();
		assertEquals("1", text(a, R.id.current_page));
		a.findViewById(R.id.up_page).performClick();
		assertEquals("1", text(a, R.id.current_page));
	}

	/**
	 * Each user here gets exactly one row per screen; the ventilation row's tv_dqwd and tv_dqsd
	 * show 8.5 and 55.
	 */
	@Test
	public void outboundFumigationAndVentilationKeepTheApproved() {
		loginAs("city", "grain3");
		OperationActivity out = open("出库作业");
		ListView lv = out.findViewById(R.id.lv_operation);
		waitUntil(() -> lv.getAdapter() != null);
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("3号仓", cell(lv, 0, R.id.tv_cfmc));
		loginAs("county", "grain4");
		OperationActivity fumigation = open("熏蒸作业");
		ListView lv2 = fumigation.findViewById(R.id.lv_stifling);
		waitUntil(() -> lv2.getAdapter() != null);
		assertEquals(1, lv2.getAdapter().getCount());
		assertEquals("历城国家粮食储备库东库区", cell(lv2, 0, R.id.tv_lk));
		assertEquals("磷化铝", cell(lv2, 0, R.id.tv_yjmc));
		OperationActivity ventilation = open("通风作业");
		ListView lv3 = ventilation.findViewById(R.id.lv_ventilate);
		waitUntil(() -> lv3.getAdapter() != null);
		assertEquals(1, lv3.getAdapter().getCount());
		assertEquals("降温通风", cell(lv3, 0, R.id.tv_tflx));
		assertEquals("8.5 55", cell(lv3, 0, R.id.tv_dqwd) + " " + cell(lv3, 0, R.id.tv_dqsd));
	}

	@Test
	public void timeoutToasts() {
		loginAs("company", "grain5");
		serverDown();
		open("入库作业");
		waitForToast("连接超时，请稍后再试！");
	}

	/** No level stored (no one logged in): no request is made, and the dialog closes. */
	@Test
	public void noLevelClosesTheDialog() {
		open("入库作业");
		waitForToast("连接超时，请稍后再试！");
		// The toast matches the one for an unreachable server, and the loading dialog must still
		// be dismissed.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
