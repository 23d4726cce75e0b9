/*
 * Shows map rows five at a time in an Android list, with four string fields per row. The current
 * page lives in currentPage. getCount and getView read only that page's slice of the shared list.
 * The paging methods move currentPage and call notifyDataSetChanged so the list redraws with the
 * new slice.
 */
package com.dalleto.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalleto.smartgrain.R;

import java.util.List;
import java.util.Map;

/**
 * 各地区仓容及库存情况（分页显示）
 *
 */
public class ConditionAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	private List<Map<String, Object>> data;
	/**
	 * Rows per page; it sets both the slice size and the offset of each page.
	 */
	private static final int PAGE_SIZE = 5;
	private int currentPage = 1;

	public ConditionAdapter(List<Map<String, Object>> data, Context context) {
		this.data = data;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// With 12 rows, pages 1 and 2 hold 5 rows and page 3 holds 12 - 10 = 2. A list shorter
		// than 5 always reports its full size.
		int i = 0;
		if (data.size() < PAGE_SIZE)
			i = data.size();
		else if (data.size() < currentPage * PAGE_SIZE) {
			i = data.size() - (currentPage - 1) * PAGE_SIZE;
		} else {
			i = PAGE_SIZE;
		}
		return i;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the row map.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public static int getPageSize() {
		return PAGE_SIZE;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public int getCountPage() {
		// Rounds up: 12 rows give 12 / 5 = 2 plus 1, so 3 pages; 10 rows give 2 and an empty list
		// gives 0.
		if (data.size() % PAGE_SIZE == 0)
			return data.size() / PAGE_SIZE;
		else
			return data.size() / PAGE_SIZE + 1;
	}

	public boolean hasNextPage() {
		return currentPage < getCountPage();
	}

	public boolean hasLastPage() {
		return currentPage > 1;
	}

	public void firstPage() {
		if (hasLastPage()) {
			currentPage = 1;
			notifyDataSetChanged();
		}
	}

	/**
	 * Steps back one page; it does nothing on page 1 because hasLastPage is false there.
	 */
	public void lastPage() {
		if (hasLastPage()) {
			currentPage--;
			notifyDataSetChanged();
		}
	}

	public void nextPage() {
		if (hasNextPage()) {
			currentPage++;
			notifyDataSetChanged();
		}
	}

	/**
	 * Jumps straight to the last page; it does nothing when already on it.
	 */
	public void finalPage() {
		if (hasNextPage()) {
			currentPage = getCountPage();
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Builds the holder only for a newly inflated row and stores it as the tag for later
		// reuse.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater
					.inflate(R.layout.condition_item, null);

			viewHolder.tv_dq = (TextView) convertView.findViewById(R.id.tv_dq);
			viewHolder.tv_zcr = (TextView) convertView.findViewById(R.id.tv_zcr);
			viewHolder.tv_kcl = (TextView) convertView.findViewById(R.id.tv_kcl);
			viewHolder.tv_yxcr = (TextView) convertView.findViewById(R.id.tv_yxcr);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The full-list index is (currentPage - 1) * 5 + position, so position 1 on page 3 reads
		// row 11. Each value must be a String or null for the cast to succeed.
		viewHolder.tv_dq.setText((String) data.get((currentPage - 1)
				* PAGE_SIZE + position).get("county"));
		viewHolder.tv_zcr.setText((String) data.get((currentPage - 1)
				* PAGE_SIZE + position).get("totalcapacity"));
		viewHolder.tv_kcl.setText((String) data.get((currentPage - 1)
				* PAGE_SIZE + position).get("cunliang"));
		viewHolder.tv_yxcr.setText((String) data.get((currentPage - 1)
				* PAGE_SIZE + position).get("effective"));
		
		// Row shading restarts with white at the top of each page.
		int[] colors = { Color.WHITE, Color.rgb(234, 234, 234) };
		convertView.setBackgroundColor(colors[position % 2]);
		return convertView;
	}

	static class ViewHolder {
		public TextView tv_dq;
		public TextView tv_zcr;
		public TextView tv_kcl;
		public TextView tv_yxcr;
	}
}
