/*
 * Binds a list of string maps to rows of the average_item layout, one row per map, reading the
 * keys "grain", "price", "cjl" and "kcl" into four text views. getView inflates a row only when it
 * is given no recycled view, caching the four text views in a ViewHolder tag so later binds skip
 * the lookups. It also gives rows alternating backgrounds by index.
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

public class AverageAdapter extends BaseAdapter {
	private List<Map<String, Object>> data;
	private LayoutInflater mInflater = null;

	public AverageAdapter(List<Map<String, Object>> data, Context context) {
		this.data = data;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		// Row count tracks the list's size on every call, because the constructor keeps the
		// caller's list reference rather than a copy.
		return data.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}


	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.average_item, null);
			holder.grain = (TextView) convertView.findViewById(R.id.tc_item_grain);
			holder.price = (TextView) convertView.findViewById(R.id.tc_item_price);
			holder.cjl = (TextView) convertView.findViewById(R.id.tc_item_cjl);
			holder.kcl = (TextView) convertView.findViewById(R.id.tc_item_kcl);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each value is cast to String, so a map holding any other type under these keys throws
		// ClassCastException while the row is bound.
		holder.grain.setText((String) data.get(position).get("grain"));
		holder.price.setText((String) data.get(position).get("price"));
		holder.cjl.setText((String) data.get(position).get("cjl"));
		holder.kcl.setText((String) data.get(position).get("kcl"));

		//两种背景颜色
		int[] bcColor = {Color.WHITE,Color.rgb(0xea,0xea,0xea)};
		// position % 2 picks the color: row 0 white, row 1 grey, row 2 white again. It is set on
		// every bind because a recycled row still carries the color of the position it showed
		// before.
		convertView.setBackgroundColor(bcColor[position % 2]);
		return convertView;
	}

	static class ViewHolder {
		public TextView grain;
		public TextView price;
		public TextView cjl;
		public TextView kcl;

	}
}
