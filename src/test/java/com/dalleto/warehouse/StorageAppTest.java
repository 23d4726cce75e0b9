/*
 * Helpers that read back what the storage screens drew: the chart in a container, a pie's slice
 * values, a pick made through a chooser's alert dialog, and one cell of a list row. Pie values
 * come from the CategorySeries that the stub GraphicalView keeps.
 */
package com.dalleto.warehouse;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalleto.AppTest;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.robolectric.shadows.ShadowAlertDialog;

/** Reading back the chart and list screens of the storage area. */
abstract class StorageAppTest extends AppTest {

	/** The chart drawn into a container (lin_tb or lin_tb2), or null. */
	static GraphicalView chart(Activity a, int container) {
		LinearLayout l = a.findViewById(container);
		// Only the first child is read; an empty container gives null instead of throwing.
		return l.getChildCount() == 0 ? null : (GraphicalView) l.getChildAt(0);
	}

	/** A pie's slice values, once it is drawn. */
	static List<Double> pie(Activity a, int container) {
		List<Double> out = new ArrayList<>();
		GraphicalView v = chart(a, container);
		// With no chart drawn yet, pie returns an empty list, so callers can poll it.
		if (v != null) {
			CategorySeries s = v.getCategorySeries();
			for (int i = 0; i < s.getItemCount(); i++) {
				out.add(s.getValue(i));
			}
		}
		return out;
	}

	/** Opens a chooser (lin_cxlx / lin_ckxs) and picks an entry. */
	static void choose(Activity a, int chooser, int which) {
		a.findViewById(chooser).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
	}

	/** The text of one view of a list row (data row, after any header). */
	static String cell(ListView lv, int row, int id) {
		// The header count is added, so row 0 is the first data row below any header.
		View v = lv.getAdapter().getView(row + lv.getHeaderViewsCount(), null, lv);
		return ((TextView) v.findViewById(id)).getText().toString();
	}

}
