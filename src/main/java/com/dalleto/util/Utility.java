/*
 * A static ListView helper that sizes a list to its content by measuring every row, for lists
 * placed where they cannot scroll by themselves.
 */
package com.dalleto.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView 辅助方法。
 */
public class Utility {

	/**
	 * Sets the ListView's height to the sum of its rows' measured heights plus the dividers and
	 * its own padding, so that a list inside another list's row shows all of its rows without
	 * scrolling. Call it after setAdapter; a ListView without an adapter is left as it is.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		// Rows are measured against the list's width once it is known, so wrapped text counts
		// its full height; before the first layout the width is 0 and rows are measured unbounded.
		int width = listView.getWidth() - listView.getPaddingLeft() - listView.getPaddingRight();
		int widthSpec = width > 0
				? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST)
				: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		// An unbounded height lets each row report its natural height.
		int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int count = listAdapter.getCount();
		int totalHeight = 0;
		for (int i = 0; i < count; i++) {
			// A null convertView makes the adapter build a new row each time, so every one of the
			// count rows is inflated and measured.
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(widthSpec, heightSpec);
			totalHeight += listItem.getMeasuredHeight();
		}
		// n rows have n-1 dividers between them: three rows of 40 px with a 2 px divider and 4 px
		// padding top and bottom give 120 + 4 + 8 = 132.
		if (count > 1) {
			totalHeight += listView.getDividerHeight() * (count - 1);
		}
		totalHeight += listView.getPaddingTop() + listView.getPaddingBottom();
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// A list not yet attached to a parent has no layout params, so new full-width ones are
		// made.
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, totalHeight);
		} else {
			params.height = totalHeight;
		}
		listView.setLayoutParams(params);
	}
}
