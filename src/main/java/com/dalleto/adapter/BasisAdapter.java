/*
 * Shows a list of map rows seven at a time in an Android list, with the paging state held in
 * currentPage. The list asks getCount how many rows the current page holds and asks getView for
 * each row. getView turns the on-page position into an index in the full list and copies eight
 * string fields into a recycled row view. The four paging methods move currentPage and then call
 * notifyDataSetChanged so the list reads the new page.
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
 * 企业基本情况（分页显示）
 *
 */
public class BasisAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	private List<Map<String, Object>> data;
	/**
	 * Rows per page, used by getCount, getCountPage and the row index in getView.
	 */
	private static final int PAGE_SIZE = 7;
	/**
	 * 1-based page number. The paging methods never move it below 1 or past getCountPage.
	 */
	private int currentPage = 1;

	public BasisAdapter(List<Map<String, Object>> data, Context context) {
		this.data = data;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Counts the rows on the current page: the whole list when it is shorter than one page,
		// the remainder on a partial last page, otherwise a full page. With 17 rows, pages 1 and 2
		// give 7 and page 3 gives 17 - 14 = 3.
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
		// Returns the position itself rather than the row map.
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
		// Rounds the page count up: 17 rows give 17 / 7 = 2 plus 1 for the remainder, so 3, while
		// 14 rows give exactly 2 and an empty list gives 0.
		if (data.size() % PAGE_SIZE == 0)
			return data.size() / PAGE_SIZE;
		else
			return data.size() / PAGE_SIZE + 1;
	}

	public boolean hasNextPage() {
		return currentPage < getCountPage();
	}

	public boolean hasLastPage() {
		// True when a previous page exists; lastPage uses it to step back one page.
		return currentPage > 1;
	}

	public void firstPage() {
		// Each move only changes the page and refreshes when the move is possible, so a call at
		// the boundary does nothing.
		if (hasLastPage()) {
			currentPage = 1;
			notifyDataSetChanged();
		}
	}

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

	public void finalPage() {
		if (hasNextPage()) {
			currentPage = getCountPage();
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Looks up the TextViews only when a row is first inflated; a recycled row gets its holder
		// back from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater
					.inflate(R.layout.basis_item, null);

			viewHolder.tv_zzjgdm = (TextView) convertView.findViewById(R.id.tv_zzjgdm);
			viewHolder.tv_qymc = (TextView) convertView
					.findViewById(R.id.tv_qymc);
			viewHolder.tv_qyxz = (TextView) convertView
					.findViewById(R.id.tv_qyxz);
			viewHolder.tv_qylx = (TextView) convertView
					.findViewById(R.id.tv_qylx);
			viewHolder.tv_jyywlx = (TextView) convertView
					.findViewById(R.id.tv_jyywlx);
			viewHolder.tv_lsgx = (TextView) convertView
					.findViewById(R.id.tv_lsgx);
			viewHolder.tv_cfzcr =  (TextView) convertView
					.findViewById(R.id.tv_cfzcr);
			viewHolder.tv_ygzgr =  (TextView) convertView
					.findViewById(R.id.tv_ygzgr);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Each field reads row (currentPage - 1) * 7 + position of the full list, so position 2 on
		// page 3 is row 16. Every value must be a String or null, or the cast throws.
		viewHolder.tv_zzjgdm.setText((String) data.get((currentPage - 1)
				* PAGE_SIZE + position).get("qyzzjgdm"));
		viewHolder.tv_qymc.setText((String) data.get((currentPage - 1)
				* PAGE_SIZE + position).get("companyname"));
		viewHolder.tv_qyxz.setText((String) data.get((currentPage - 1)
				* PAGE_SIZE + position).get("compnaturename"));
		viewHolder.tv_qylx.setText((String) data.get((currentPage - 1)
				* PAGE_SIZE + position).get("comptypename"));
		viewHolder.tv_jyywlx.setText((String) data.get((currentPage - 1)
				* PAGE_SIZE + position).get("jyywlxbh"));
		viewHolder.tv_lsgx.setText((String) data.get((currentPage - 1)
				* PAGE_SIZE + position).get("lsgx"));
		viewHolder.tv_cfzcr.setText((String) data.get((currentPage - 1)
				* PAGE_SIZE + position).get("cfzcr"));
		viewHolder.tv_ygzgr.setText((String) data.get((currentPage - 1)
				* PAGE_SIZE + position).get("ygzcr"));
		viewHolder.tv_qymc.setSelected(true);

		// Alternates white and light grey by position within the page, so each page starts with a
		// white row.
		int[] colors = { Color.WHITE, Color.rgb(234, 234, 234) };
		convertView.setBackgroundColor(colors[position % 2]);
		return convertView;
	}

	static class ViewHolder {
		public TextView tv_zzjgdm;
		public TextView tv_qymc;
		public TextView tv_qyxz;
		public TextView tv_qylx;
		public TextView tv_jyywlx;
		public TextView tv_lsgx;
		public TextView tv_cfzcr;
		public TextView tv_ygzgr;
	}
}
