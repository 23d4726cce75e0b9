/*
 * Shared helpers for the price screens' tests. rows turns each data row of a ListView into one
 * string by walking the row view depth-first and joining every non-empty TextView. pickDay drives
 * the MonthDateView in the latest dialog: it moves the view to the month, lets the main looper
 * run, works out the grid cell of the day and sends a down and an up touch at that cell's centre.
 */
package com.dalleto.pricemonitor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalleto.AppTest;
import com.dalleto.calendar.MonthDateView;
import com.dalleto.smartgrain.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;

/** What the price screens' tests share: reading a list's rows and picking a day in the calendar. */
abstract class PriceScreenTest extends AppTest {

	/** Each data row of the list as its texts joined by spaces (header and footer left out). */
	static List<String> rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// A list with a header or footer hands out a HeaderViewListAdapter; unwrapping it means
		// getCount and getView cover only the data rows.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		List<String> out = new ArrayList<>();
		// A list with no adapter yet gives an empty list instead of failing.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// A null convertView makes the adapter build a new view for every row, and trim drops
			// the leading space that texts puts before the first text, giving e.g. "小麦 2.97 482
			// 2974".
			out.add(texts(adapter.getView(i, null, list), new StringBuilder()).toString().trim());
		}
		return out;
	}

	private static StringBuilder texts(View view, StringBuilder into) {
		// Empty TextViews are skipped, so a blank field adds no extra space to the row string.
		if (view instanceof TextView && ((TextView) view).length() > 0) {
			into.append(' ').append(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), into);
			}
		}
		return into;
	}

	/** Opens the screen's calendar with a click on its date row and taps the day (month from 0). */
	static void pickDay(View dateRow, int year, int month, int day) {
		dateRow.performClick();
		pickDay(year, month, day);
	}

	/** Taps the day in the open calendar dialog. */
	static void pickDay(int year, int month0, int day) {
		MonthDateView view = ShadowDialog.getLatestDialog().findViewById(R.id.monthDateView);
		view.setSelectYearMonth(year, month0, 1);
		shadowOf(Looper.getMainLooper()).idle();
		Calendar first = Calendar.getInstance();
		// clear() drops the current time fields, so only the date set next decides the weekday.
		first.clear();
		first.set(year, month0, 1);
		// DAY_OF_WEEK is 1 for Sunday, so the grid is taken to start on Sunday. For December 2026
		// (month0 11), the 1st is a Tuesday (3): day 7 gives cell 6 + 2 = 8, row 1, column 1.
		int cell = day - 1 + first.get(Calendar.DAY_OF_WEEK) - 1;
		// Cell 8 gives x = 1.5/7 of the width and y = 2.5/7 of the height; the +1.5 puts each week
		// one band lower than its index, so the top of the seven bands holds no day.
		float x = (cell % 7 + 0.5f) * view.getWidth() / 7, y = (cell / 7 + 1.5f) * view.getHeight() / 7;
		// A down and an up at the same point make a tap on that day.
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		touch(view, MotionEvent.ACTION_UP, x, y);
	}
}
