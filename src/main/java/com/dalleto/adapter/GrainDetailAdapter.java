/*
 * Shows grain_detail_item rows with a "controls" label and three values read from "averagetem",
 * "maxtem" and "mintem". The row count comes from the count passed to the constructor, not from
 * the list's size. Rows are recycled through a ViewHolder tag that caches the views looked up at
 * inflation.
 */
package com.dalleto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalleto.smartgrain.R;

import java.util.List;
import java.util.Map;

public class GrainDetailAdapter extends BaseAdapter {
	private List<Map<String, Object>> data;
	private LayoutInflater mInflater = null;
	/**
	 * Fixed at construction. The list must hold at least count maps or getView throws
	 * IndexOutOfBoundsException, and maps beyond count are never shown.
	 */
	private int count;

	public GrainDetailAdapter(List<Map<String, Object>> data, Context context, int count) {
		this.data = data;
		mInflater = LayoutInflater.from(context);
		this.count = count;
	}

	/**listview行数
	 */
	public int getCount() {
		// Returning count instead of data.size() means a shorter list still produces count rows.
		return count;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**listview的每一item
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.grain_detail_item, null);
			holder.text_xskz = (TextView) convertView.findViewById(R.id.text_xskz);
			holder.text_pjw = (TextView) convertView.findViewById(R.id.text_pjw);
			holder.text_zgw = (TextView) convertView.findViewById(R.id.text_zgw);
			holder.text_zdw = (TextView) convertView.findViewById(R.id.text_zdw);
			holder.check = (CheckBox) convertView.findViewById(R.id.check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// "controls" must be a String or the cast throws ClassCastException, unlike the three
		// values below.
		holder.text_xskz.setText((String)data.get(position).get("controls"));
		// String.valueOf accepts any value type, so numbers display directly; for example, 21.5
		// becomes "21.5". A missing key yields null and shows the text "null".
		holder.text_pjw.setText(String.valueOf(data.get(position).get("averagetem")));
		holder.text_zgw.setText(String.valueOf(data.get(position).get("maxtem")));
		holder.text_zdw.setText(String.valueOf(data.get(position).get("mintem")));
		return convertView;
	}
	static class ViewHolder {
		public TextView text_xskz;
		public TextView text_pjw;
		public TextView text_zgw;
		public TextView text_zdw;
		public CheckBox check;
	}

}
