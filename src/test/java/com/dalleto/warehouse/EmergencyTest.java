/*
 * Tests the headquarters tree that EmergencyActivity shows for the first item of the 应急保障 menu:
 * every node starts expanded, the icon is visible only on nodes with children, and tapping such a
 * node hides or shows its subtree. A timeout or an empty headquarters table ends in the timeout
 * toast with the loading dialog closed.
 */
package com.dalleto.warehouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.ListView;

import com.dalleto.smartgrain.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Job 25: the headquarters tree (headQuarters_findTree), expanding and collapsing. */
public class EmergencyTest extends FromMenu {

	/**
	 * Builds each row's view afresh and reads its tv_label, giving the tree's visible order.
	 */
	private static List<String> shown(ListView lv) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			out.add(text(lv.getAdapter().getView(i, null, lv), R.id.tv_label));
		}
		return out;
	}

	/**
	 * Tapping row 2 hides its three groups. Row 1 has no children, so the count stays 4, and
	 * tapping row 0 leaves only the root. Re-expanding the root shows four rows again, with 应急工作组
	 * still collapsed, so the last tap on row 2 is what restores all seven.
	 */
	@Test
	public void treeExpandsAndCollapses() throws Exception {
		loginAs("city", "grain3");
		EmergencyActivity tree = open("应急保障", 0);
		ListView lv = tree.findViewById(R.id.lv_emergency);
		waitUntil(() -> lv.getAdapter() != null);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		List<String> all = List.of("济南市粮食应急指挥部", "济南市粮食应急办公室", "应急工作组", "综合协调组", "粮源调度组", "供应保障组", "济南市粮食应急专家咨询组");
		assertEquals(all, shown(lv));
		assertEquals(View.VISIBLE, lv.getAdapter().getView(2, null, lv).findViewById(R.id.iv_icon).getVisibility());
		assertEquals(View.INVISIBLE, lv.getAdapter().getView(3, null, lv).findViewById(R.id.iv_icon).getVisibility());
		lv.performItemClick(null, 2, 2);
		assertEquals(List.of("济南市粮食应急指挥部", "济南市粮食应急办公室", "应急工作组", "济南市粮食应急专家咨询组"), shown(lv));
		lv.performItemClick(null, 1, 1);
		assertEquals(4, lv.getAdapter().getCount());
		lv.performItemClick(null, 0, 0);
		assertEquals(List.of("济南市粮食应急指挥部"), shown(lv));
		lv.performItemClick(null, 0, 0);
		lv.performItemClick(null, 2, 2);
		assertEquals(all, shown(lv));
	}

	@Test
	public void timeoutToastsAndClosesDialog() throws Exception {
		loginAs("city", "grain3");
		serverDown();
		open("应急保障", 0);
		waitForToast("连接超时，请稍后再试！");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * Removing the orgids that match H3701-2 or H3701-3 leaves two nodes. An empty table gives the
	 * timeout toast, not an empty list.
	 */
	@Test
	public void oneFirstLevelEntryOrNoTreeAtAll() throws Exception {
		server.table("headquarters").removeIf(o -> ((String) o.get("orgid")).matches("H3701-[23].*"));
		loginAs("city", "grain3");
		ListView lv = ((EmergencyActivity) open("应急保障", 0)).findViewById(R.id.lv_emergency);
		waitUntil(() -> lv.getAdapter() != null);
		assertEquals(List.of("济南市粮食应急指挥部", "济南市粮食应急办公室"), shown(lv));
		server.table("headquarters").clear();
		open("应急保障", 0);
		waitForToast("连接超时，请稍后再试！");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
