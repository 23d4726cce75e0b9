/*
 * Shows every row of the list at once, with one grain name and four prices per row. getView copies
 * the values from each row map into a row view it reuses through a ViewHolder, and shades the rows
 * in alternating colors.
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
 * 各粮食品种价格
 * 
 */
public class CountyAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	private List<Map<String, Object>> data;

	public CountyAdapter(List<Map<String, Object>> data, Context context) {
		this.data = data;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// No paging: the list shows every row.
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the row map.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Looks up the five TextViews only when a row is newly inflated; recycled rows reuse the
		// holder stored in the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater
					.inflate(R.layout.county_item, null);

			viewHolder.text_grain = (TextView) convertView
					.findViewById(R.id.text_grain);
			viewHolder.text_shougou = (TextView) convertView
					.findViewById(R.id.text_shougou);
			viewHolder.text_pifa = (TextView) convertView
					.findViewById(R.id.text_pifa);
			viewHolder.text_jiagong = (TextView) convertView
					.findViewById(R.id.text_jiagong);
			viewHolder.text_lingshou = (TextView) convertView
					.findViewById(R.id.text_lingshou);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The name is cast to String, so it must be a String or null.
		viewHolder.text_grain.setText((String) data.get(position).get(
				"grainname"));
		// The prices go through String.valueOf, so numbers are accepted and a missing key shows as
		// the text "null".
		viewHolder.text_shougou.setText(String.valueOf(data.get(position).get(
				"price1")));
		viewHolder.text_pifa.setText(String.valueOf(data.get(position).get(
				"price2")));
		viewHolder.text_jiagong.setText(String.valueOf(data.get(position).get(
				"price3")));
		viewHolder.text_lingshou.setText(String.valueOf(data.get(position).get(
				"price4")));
		
		// Even positions are white and odd positions are light grey.
		int[] colors = { Color.WHITE, Color.rgb(234, 234, 234) };
		convertView.setBackgroundColor(colors[position % 2]);
		return convertView;
	}

	static class ViewHolder {
		public TextView text_grain;
		public TextView text_shougou;
		public TextView text_pifa;
		public TextView text_jiagong;
		public TextView text_lingshou;
	}
}
