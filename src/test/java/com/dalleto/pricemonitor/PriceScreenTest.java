package com.dalleto.pricemonitor;

import android.content.Context;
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
import java.util.List;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** What the price screens' tests share: reading a list's rows and picking a day in the calendar. */
abstract class PriceScreenTest extends AppTest {

	/** Each data row of the list as its texts joined by spaces (header and footer left out). */
	static List<String> rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		List<String> out = new ArrayList<>();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			out.add(texts(adapter.getView(i, null, list), new StringBuilder()).toString().trim());
		}
		return out;
	}

	private static StringBuilder texts(View view, StringBuilder into) {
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
		MonthDateView calendar = ShadowDialog.getLatestDialog().findViewById(R.id.monthDateView);
		calendar.setSelectYearMonth(year, month, day);
		ReflectionHelpers.<MonthDateView.DateClick> getField(calendar, "dateClick").onClickOnDate();
	}

	void serverDown() {
		app.getSharedPreferences("server", Context.MODE_PRIVATE).edit().putString("port", "1").commit();
	}
}
