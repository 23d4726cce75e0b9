/*
 * Checks TableActivity, which lists district prices for a date chosen on another screen. A click
 * on xqhq_timesel starts that screen; the test answers with the intent from CountyTest.pickDate
 * through receiveResult, then reads the adapter items. A radio button switches the district set,
 * and a server that is down ends in a toast.
 */
package com.dalleto.pricemonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalleto.AppTest;
import com.dalleto.smartgrain.R;

import java.util.Map;

import org.junit.Test;

/** Job 16: the district price table for a picked date. */
public class TableTest extends AppTest {

	private static String kind(ListView list, int row) {
		// Each item is a map; its "time" and "sgj" entries are joined, e.g. "小麦 2.4".
		return ((Map<?, ?>) list.getAdapter().getItem(row)).get("time") + " " + ((Map<?, ?>) list.getAdapter().getItem(row)).get("sgj");
	}

	@Test
	public void districtPricesOnThePickedDate() {
		TableActivity table = start(TableActivity.class);
		ListView list = table.findViewById(R.id.table_list);
		table.findViewById(R.id.xqhq_timesel).performClick();
		// peek leaves the picker intent on the queue and lets the test see that no currTime extra
		// is sent on the first pick.
		Intent asked = shadowOf(table).peekNextStartedActivity();
		assertNull(asked.getStringExtra("currTime"));
		// receiveResult hands the picked date back to the activity, with result code 2, as if the
		// picker had returned.
		shadowOf(table).receiveResult(asked, 2, CountyTest.pickDate(table, 2026, 11, 10));
		// The returned date shows as yyyy-MM-dd before the list loads.
		assertEquals("2026-12-10", ((TextView) table.findViewById(R.id.xqhq_time_text)).getText().toString());
		waitUntil(() -> list.getAdapter().getCount() == 3);
		assertEquals("小麦 2.4", kind(list, 0));
		((RadioButton) table.findViewById(R.id.table_loc2)).setChecked(true);
		waitUntil(() -> list.getAdapter().getCount() == 4);
		assertEquals("大豆 4.7", kind(list, 3));
	}

	@Test
	public void timeoutToasts() {
		serverDown();
		TableActivity table = start(TableActivity.class);
		table.findViewById(R.id.xqhq_timesel).performClick();
		// The same pick with the server down ends in this screen's own timeout wording.
		shadowOf(table).receiveResult(shadowOf(table).peekNextStartedActivity(), 2, CountyTest.pickDate(table, 2026, 11, 14));
		waitForToast("网络连接超时，请稍后重试！");
	}
}
