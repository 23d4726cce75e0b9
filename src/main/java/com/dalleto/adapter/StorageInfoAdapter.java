/*
 * Shows stored-grain inventory rows from a caller-supplied list of string-keyed maps, one page of
 * ten at a time. currentPage is the only mutable state. getCount and getView derive the visible
 * slice and list indices from it, and the navigation methods change it and then call
 * notifyDataSetChanged so the widget rebinds.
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

public class StorageInfoAdapter extends BaseAdapter {

	private List<Map<String, Object>> data;
	private LayoutInflater mInflater = null;
	private static final int PAGE_SIZE = 10;
	/**
	 * Starts at 1. The navigation guards keep it between 1 and getCountPage() while the list has
	 * rows.
	 */
	private int currentPage = 1;
	public StorageInfoAdapter(List<Map<String, Object>> data, Context context) {
		this.data = data;
		this.mInflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		// Example: 35 rows give 10 on pages 1 to 3, and on page 4 (35 < 40) give 35 - 30 = 5.
		int count = PAGE_SIZE;
		if (data.size() < PAGE_SIZE)
			count = data.size();
		else if (data.size() < currentPage * PAGE_SIZE)
			count = data.size() - (currentPage - 1) * PAGE_SIZE;
		return count;
	}
	@Override
	public Object getItem(int position) {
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
		// Rounds up, so 35 rows make 4 pages and 40 rows make 4.
		return data.size() % PAGE_SIZE == 0 ? data.size() / PAGE_SIZE
				: data.size() / PAGE_SIZE + 1;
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
	 * Moves one page back; page 1 is left unchanged.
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
	public void finalPage() {
		if (hasNextPage()) {
			// Goes to the highest page, skipping the pages in between.
			currentPage = this.getCountPage();
			notifyDataSetChanged();
		}
	}

	/**
	 * Holds the looked-up TextViews so that rebinding a recycled row does no view searches.
	 */
	static class ViewHolder {
		public TextView text_qymc;
		public TextView text_lkmc;
		public TextView text_lypzmc;
		public TextView text_cfmc;
		public TextView text_camc;
		public TextView text_hwmc;
		public TextView text_lyxzmc;
		public TextView text_kcsl;
		public TextView text_kcdj;
		public TextView text_lqss;
		public TextView text_shnd;

	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null; 
		if (convertView == null) {
			holder = new ViewHolder(); 
			convertView = mInflater.inflate(R.layout.storage_info_item, null);
			holder.text_qymc = (TextView) convertView.findViewById(R.id.text_qymc);
			holder.text_lkmc = (TextView) convertView.findViewById(R.id.text_lkmc);
			holder.text_cfmc = (TextView) convertView.findViewById(R.id.text_cfmc);
			holder.text_camc = (TextView) convertView.findViewById(R.id.text_camc);
			holder.text_hwmc = (TextView) convertView.findViewById(R.id.text_hwmc);
			holder.text_lypzmc = (TextView) convertView.findViewById(R.id.text_lypzmc);
			holder.text_lyxzmc = (TextView) convertView.findViewById(R.id.text_lyxzmc);
			holder.text_kcsl = (TextView) convertView.findViewById(R.id.text_kcsl);
			holder.text_kcdj = (TextView) convertView.findViewById(R.id.text_kcdj);
			holder.text_lqss = (TextView) convertView.findViewById(R.id.text_lqss);
			holder.text_shnd = (TextView) convertView.findViewById(R.id.text_shnd);
			// Storing the holder as the tag is what lets the else branch reuse it.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Reads index (currentPage - 1) * 10 + position, e.g. page 4, position 2 reads index 32.
		// Values other than grade must be String or null for the cast.
		holder.text_qymc.setText((String) data.get((currentPage - 1) * PAGE_SIZE
				+ position).get("companyname"));//企业名称
		holder.text_lkmc.setText((String) data.get((currentPage - 1) * PAGE_SIZE
				+ position).get("kdmc"));//库点名称
		holder.text_cfmc.setText((String) data.get((currentPage - 1) * PAGE_SIZE
				+ position).get("cfmc"));//仓房名称
		holder.text_camc.setText((String) data.get((currentPage - 1) * PAGE_SIZE
				+ position).get("ajmc"));
		holder.text_hwmc.setText((String) data.get((currentPage - 1) * PAGE_SIZE
				+ position).get("hwmc"));//货位名称
		holder.text_lypzmc.setText((String) data.get((currentPage - 1) * PAGE_SIZE
				+ position).get("grainname"));//粮食品种名称
		holder.text_lyxzmc.setText((String) data.get((currentPage - 1) * PAGE_SIZE
				+ position).get("grainattrname"));//粮食性质名称
		holder.text_kcsl.setText((String) data.get((currentPage - 1) * PAGE_SIZE
				+ position).get("quantity"));//库存数量
		// String.valueOf accepts any value type here, and shows "null" when the key is absent.
		holder.text_kcdj.setText(String.valueOf(data.get((currentPage - 1) * PAGE_SIZE
				+ position).get("grade")));//库存等级
		holder.text_lqss.setText((String) data.get((currentPage - 1) * PAGE_SIZE
				+ position).get("owner"));//粮权所属
		holder.text_shnd.setText((String) data.get((currentPage - 1) * PAGE_SIZE
				+ position).get("producingyear"));//生产年度
		holder.text_qymc.setSelected(true);
		holder.text_lkmc.setSelected(true);
		// Alternates white and light grey by position within the page, reapplied on each bind.
		int[] line_state = { Color.WHITE, Color.rgb(234, 234, 234), };
		int n = position % 2;
		convertView.setBackgroundColor(line_state[n]);
		return convertView;
	}

}
