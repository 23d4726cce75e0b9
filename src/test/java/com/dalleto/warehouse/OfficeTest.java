/*
 * Tests OfficeActivity, reached from items 1 and 3 of the 应急保障 menu, where it lists offices or
 * incidents. Tapping a row's ll_two opens a text screen whose title is the row's tv_yi label and
 * whose body is the office's duty or the incident's content. Incidents are paged ten at a time,
 * and the tests cover pull-up, pull-down and the no-more toast.
 */
package com.dalleto.warehouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.Adapter;

import com.dalleto.custom.RefreshListView;
import com.dalleto.smartgrain.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Job 26: emergency offices (office_findPageOffice) and incidents (incident_findPageIncident), each opening its text. */
public class OfficeTest extends FromMenu {

	/**
	 * The office row spreads the director, phone and level over three views; the duty text comes
	 * from the server row.
	 */
	@Test
	public void officeOpensItsDuty() throws Exception {
		loginAs("city", "grain3");
		OfficeActivity office = open("应急保障", 1);
		View first = row(rows(office, 3), 0);
		assertEquals("济南市粮食应急指挥办公室", text(first, R.id.tv_luffy));
		assertEquals("办公室主任：李明 联系电话：0531-86002002 办公室级别：市级",
				text(first, R.id.tv_one) + " " + text(first, R.id.tv_two) + " " + text(first, R.id.tv_thr));
		assertEquals("职责", text(first, R.id.tv_yi));
		first.findViewById(R.id.ll_two).performClick();
		Activity content = follow(office);
		assertEquals("职责", text(content.getWindow().getDecorView(), R.id.tv_btmc));
		assertEquals("负责全市粮食应急保障，组织应急粮源调度和供应。", text(content.getWindow().getDecorView(), R.id.tv_content));
	}

	/** Paging: load more, "noMore" past the end, and a pull-down that reloads all pages shown. */
	@Test
	public void incidentsPageAndOpenTheirContent() throws Exception {
		loginAs("province", "grain2");
		OfficeActivity incidents = open("应急保障", 3);
		View first = row(rows(incidents, 10), 0);
		assertEquals("暴雨致粮库进水 突发事件类型：自然灾害 突发事件日期：2026-01-05 突发事件地点：历城区", text(first, R.id.tv_luffy) + " "
				+ text(first, R.id.tv_one) + " " + text(first, R.id.tv_two) + " " + text(first, R.id.tv_thr));
		// There are twelve incidents: the first page shows ten, one pull-up brings both remaining
		// rows, and the next pull-up finds none.
		incidents.onLoadingMore();
		Adapter rows = rows(incidents, 12);
		assertEquals("大米价格上涨", text(row(rows, 11), R.id.tv_luffy));
		incidents.onLoadingMore();
		waitForToast("暂无更多信息！");
		server.table("incidents").remove(0);
		// With the first incident removed, the reload returns eleven rows, so the former second
		// row, 粮价短期异常波动, is on top.
		incidents.onDownPullRefresh();
		rows = rows(incidents, 11);
		first = row(rows, 0);
		assertEquals("粮价短期异常波动", text(first, R.id.tv_luffy));
		assertEquals("突发事件内容", text(first, R.id.tv_yi));
		first.findViewById(R.id.ll_two).performClick();
		Activity content = follow(incidents);
		assertEquals("突发事件内容", text(content.getWindow().getDecorView(), R.id.tv_btmc));
		assertEquals("2026-02-06：章丘区发生粮价短期异常波动，已启动应急响应，处置完毕。", text(content.getWindow().getDecorView(), R.id.tv_content));
	}

	/** An empty first load, a pull-down once there are rows, and a pull-up that times out and is retried. */
	@Test
	public void incidentsRecoverFromAnEmptyStartAndTimeouts() throws Exception {
		List<Map<String, Object>> incidents = new ArrayList<>(server.table("incidents"));
		server.table("incidents").clear();
		loginAs("province", "grain2");
		OfficeActivity office = open("应急保障", 3);
		// With no incidents, the first load toasts 暂无更多信息 rather than the timeout, and it still
		// closes its dialog.
		waitForToast("暂无更多信息！");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		server.table("incidents").addAll(incidents);
		RefreshListView lv = office.findViewById(R.id.list_enterprise);
		pullDown(lv);
		rows(office, 10);
		loadMoreAfterATimeout(lv);
		assertEquals("大米价格上涨", text(row(rows(office, 12), 11), R.id.tv_luffy));
	}
}
