/*
 * Opens each tile of the WarehouseActivity menu as a city user. For each tile it checks the title,
 * the item labels in order, and, for every item, the activity class and btmc extra of the intent
 * its click starts. check takes the items as flat triples, so the number of arguments after the
 * tile must be a multiple of three.
 */
package com.dalleto.warehouse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.dalleto.main.WarehouseActivity;
import com.dalleto.smartgrain.R;

import org.junit.Test;

/** The WarehouseActivity menu: each tile's list of screens, and what each item opens. */
public class WarehouseMenuTest extends FromMenu {

	/** Per tile: item label, screen opened, its btmc (or null). */
	private void check(String tile, Object... items) {
		WarehouseActivity menu = menu(tile);
		ListView lv = menu.findViewById(R.id.lv_warehouse);
		assertEquals(tile, text(menu.getWindow().getDecorView(), R.id.tv_btmc));
		// items.length / 3 is the expected row count; the twelve arguments under 出入库信息 give four
		// rows.
		assertEquals(items.length / 3, lv.getAdapter().getCount());
		for (int i = 0; i < items.length / 3; i++) {
			assertEquals(items[3 * i], text(lv.getAdapter().getView(i, null, lv), R.id.tv_name));
			lv.performItemClick(null, i, i);
			// getNextStartedActivity takes the intent off Robolectric's queue, so each click's
			// intent is read before the next item is clicked.
			Intent next = shadowOf(menu).getNextStartedActivity();
			assertEquals(((Class<?>) items[3 * i + 1]).getName(), next.getComponent().getClassName());
			// A null in a triple means the item starts its screen without a btmc extra, and
			// getStringExtra then gives null.
			assertEquals(items[3 * i + 2], next.getStringExtra("btmc"));
		}
	}

	@Test
	public void eachTileListsItsScreens() {
		loginAs("city", "grain3");
		check("出入库信息", "入库管理", StockManagementActivity.class, "入库管理", "出库管理", StockManagementActivity.class, "出库管理",
				"入库质量检测", QualityTestActivity.class, "入库质量检测", "出库质量检测", QualityTestActivity.class, "出库质量检测");
		check("应急保障", "应急指挥部", EmergencyActivity.class, null, "应急指挥办公室", OfficeActivity.class, "应急指挥办公室",
				"基础信息", BasisActivity.class, null, "突发事件", OfficeActivity.class, "突发事件");
		check("综合决策", "仓储规模", StatementActivity.class, null, "仓储设施", StorageActivity.class, null,
				"仓容状况", ConditionActivity.class, null);
		check("仓储管理", "储备粮监管数据", ClassifyActivity.class, null, "实时库存数据", GrainDataActivity.class, null);
	}
}
