/*
 * Tests CountyActivity, which lists county prices for a chosen area and month. The month comes
 * back as the result of a DateWidget screen that CountyActivity starts. pickDate builds that
 * widget from the intent the screen started, so lin_date must be clicked first. pickDate returns
 * the widget's result, which the test then delivers to the screen with receiveResult.
 */
package com.dalleto.pricemonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.dalleto.AppTest;
import com.dalleto.smartgrain.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 15: county prices by area and month. */
public class CountyTest extends AppTest {

	/** Runs the date picker the screen started, sets the date and confirms; gives its result. */
	static Intent pickDate(Activity from, int year, int month0, int day) {
		// Builds the widget from the next started intent, which getNextStartedActivity also takes
		// off the queue. Callers that need the intent itself peek at it before calling this.
		DateWidget widget = Robolectric.buildActivity(DateWidget.class, shadowOf(from).getNextStartedActivity()).setup().get();
		((DatePicker) widget.findViewById(R.id.dp_date)).updateDate(year, month0, day);
		widget.findViewById(R.id.btn_date_confirm).performClick();
		// Result code 2 marks a confirmed date, and callers pass that same code back to the
		// screen.
		assertEquals(2, shadowOf(widget).getResultCode());
		return shadowOf(widget).getResultIntent();
	}

	@Test
	public void pricesOfTheChosenAreaAndMonth() {
		loginAs("county", "grain4");
		CountyActivity county = start(CountyActivity.class);
		ListView list = county.findViewById(R.id.list_county);
		waitUntil(() -> list.getAdapter() != null);
		assertEquals("历城区粮食局", ((TextView) county.findViewById(R.id.text_area)).getText().toString());
		// The default area shows eight price rows.
		assertEquals(8, list.getAdapter().getCount());
		county.findViewById(R.id.lin_area).performClick();
		// Item 1 of the area picker is chosen. Its rows load asynchronously, so the wait reads the
		// first row's purchase price.
		ChartTest.chooseItem(1);
		waitUntil(() -> list.getChildCount() > 0 && "2.49".equals(((TextView) list.getChildAt(0).findViewById(R.id.text_shougou)).getText().toString()));
		county.findViewById(R.id.lin_date).performClick();
		Intent asked = shadowOf(county).peekNextStartedActivity();
		// The screen asks the picker for a month only.
		assertTrue(asked.getBooleanExtra("onlyMon", false));
		Intent month = pickDate(county, 2026, 10, 1);
		// Zero-based month 10 of 2026 comes back as "2026-11".
		assertEquals("2026-11", month.getStringExtra("backdate"));
		shadowOf(county).receiveResult(asked, 2, month);
		assertEquals("2026-11", ((TextView) county.findViewById(R.id.text_date)).getText().toString());
		// There are no prices for that month, so the list empties.
		waitUntil(() -> list.getAdapter().getCount() == 0);
	}

	@Test
	public void timeoutToasts() {
		loginAs("county", "grain4");
		serverDown();
		CountyActivity county = start(CountyActivity.class);
		waitForToast("连接超时，请稍后再试！");
		// no area came, so a picked month is only shown
		county.findViewById(R.id.lin_date).performClick();
		shadowOf(county).receiveResult(shadowOf(county).peekNextStartedActivity(), 2, pickDate(county, 2026, 10, 1));
		assertEquals("2026-11", ((TextView) county.findViewById(R.id.text_date)).getText().toString());
	}
}
