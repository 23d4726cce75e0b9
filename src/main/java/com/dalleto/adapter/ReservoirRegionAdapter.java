/*
 * Lists depots by name and expands one row at a time to reveal its address, the open row being the
 * position stored in showItemMenu. The owning screen changes that field and then calls
 * notifyDataSetChanged, so getView re-evaluates visibility for every visible row.
 */
package com.dalleto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalleto.smartgrain.R;

import java.util.List;
import java.util.Map;

/**
 * 粮库列表：每行显示库点名称 "one"；展开的一行（showItemMenu）另外显示详细地址 "two"。
 */
public class ReservoirRegionAdapter extends BaseAdapter {
	private List<Map<String, Object>> data;
	private LayoutInflater mInflater = null;
	/** 展开的行；-1 表示全部收起 */
	private int showItemMenu = -1;
	private Context context;

	public ReservoirRegionAdapter(List<Map<String, Object>> data, Context context) {
		this.context = context;
		this.data = data;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the depot map.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.reservoir_region__item, null);
			holder.tv_luffy = (TextView) convertView.findViewById(R.id.tv_luffy);
			holder.ll_one = (LinearLayout) convertView.findViewById(R.id.ll_one);
			holder.tv_one = (TextView) convertView.findViewById(R.id.tv_one);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_luffy.setText((String) data.get(position).get("one"));
		// Both values are cast to String, so a non-String name or address throws
		// ClassCastException. Unlike GrainDataAdapter, a row with no address still opens when
		// selected and shows an empty line.
		holder.tv_one.setText((String) data.get(position).get("two"));
		// Set on every bind so a recycled view does not keep another row's expanded state.
		holder.ll_one.setVisibility(position == showItemMenu ? View.VISIBLE : View.GONE);
		// Applied on each bind, so recycled views all keep the same grey.
		convertView.setBackgroundColor(context.getResources().getColor(R.color.color_grey));
		return convertView;
	}

	/**
	 * Swaps the list without redrawing; the caller must call notifyDataSetChanged.
	 */
	public void setData(List<Map<String, Object>> data) {
		// showItemMenu is left unchanged, so after a swap the same position stays open even though
		// it may now hold a different depot.
		this.data = data;
	}

	public int getShowItemMenu() {
		return showItemMenu;
	}

	/**
	 * Takes effect on the next getView; -1 closes every row.
	 */
	public void setShowItemMenu(int showItemMenu) {
		this.showItemMenu = showItemMenu;
	}

	static class ViewHolder {
		public TextView tv_luffy;
		public LinearLayout ll_one;
		public TextView tv_one;
	}
}
