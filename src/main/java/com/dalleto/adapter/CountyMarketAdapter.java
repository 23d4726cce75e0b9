/*
 * Shows one grain's five price columns per row, reading keys "one" to "fiv" from each map. Rows
 * are recycled through a ViewHolder in the tag, and every cell is rewritten through text() on each
 * bind. The background is recomputed from the position each time, so a recycled view never carries
 * another row's stripe.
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
 * 区县行情：每行一个粮食品种 "one" 及其收购 "two"、批发 "thr"、加工 "fou"、零售 "fiv" 价格。
 */
public class CountyMarketAdapter extends BaseAdapter {
	private List<Map<String, Object>> data;
	private LayoutInflater mInflater = null;

	public CountyMarketAdapter(List<Map<String, Object>> data, Context context) {
		this.data = data;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.adapter_county_marker, null);
			holder.tv_one = (TextView) convertView.findViewById(R.id.tv_one);
			holder.tv_two = (TextView) convertView.findViewById(R.id.tv_two);
			holder.tv_thr = (TextView) convertView.findViewById(R.id.tv_thr);
			holder.tv_fou = (TextView) convertView.findViewById(R.id.tv_fou);
			holder.tv_fiv = (TextView) convertView.findViewById(R.id.tv_fiv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, Object> row = data.get(position);
		holder.tv_one.setText(text(row.get("one")));
		holder.tv_two.setText(text(row.get("two")));
		holder.tv_thr.setText(text(row.get("thr")));
		holder.tv_fou.setText(text(row.get("fou")));
		holder.tv_fiv.setText(text(row.get("fiv")));
		// Rows alternate white and light grey by position, like the other price tables.
		int[] colors = { Color.WHITE, Color.rgb(234, 234, 234) };
		// Position 0 gives index 0 (white) and position 3 gives 3 % 2 = 1 (grey); a list position
		// is never negative, so the index stays within the two-entry array.
		convertView.setBackgroundColor(colors[position % 2]);
		return convertView;
	}

	/** A missing value shows as an empty cell instead of the text "null". */
	private static String text(Object value) {
		// String.valueOf lets numbers and other objects in the map show as their text, so a
		// non-String price does not throw as the plain String casts in the other adapters would.
		return value == null ? "" : String.valueOf(value);
	}

	static class ViewHolder {
		public TextView tv_one;
		public TextView tv_two;
		public TextView tv_thr;
		public TextView tv_fou;
		public TextView tv_fiv;
	}
}
