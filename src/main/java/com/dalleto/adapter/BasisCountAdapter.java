/*
 * Shows a fixed block of four basis_item rows, each filling three text views from the keys "col",
 * "col2" and "col3" of the map at the same index in countData. Rows are recycled through a
 * ViewHolder tag, and every row gets the same grey background.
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

public class BasisCountAdapter extends BaseAdapter {
	private List<Map<String, Object>> countData;
	private LayoutInflater mInflater = null;

	public BasisCountAdapter(List<Map<String, Object>> countData, Context context) {
		this.countData = countData;
		mInflater = LayoutInflater.from(context);
	}

	/**listview行数
	 */
	public int getCount() {
		// The count is fixed at four whatever countData holds. The list must therefore hold at
		// least four maps, or getView throws IndexOutOfBoundsException for the first missing
		// index; any maps past index 3 are never shown.
		return 4;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	/**listview的每一item
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.basis_item, null);
			holder.tv_zzjgdm = (TextView) convertView.findViewById(R.id.tv_zzjgdm);
			holder.tv_cfzcr = (TextView) convertView.findViewById(R.id.tv_cfzcr);
			holder.tv_ygzgr = (TextView) convertView.findViewById(R.id.tv_ygzgr);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The casts require String values under "col", "col2" and "col3"; any other type throws
		// ClassCastException during layout.
		holder.tv_zzjgdm.setText((String)countData.get(position).get("col"));
		holder.tv_cfzcr.setText((String)countData.get(position).get("col2"));
		holder.tv_ygzgr.setText((String)countData.get(position).get("col3"));
		// One color for every row, set on each bind so recycled rows match.
		convertView.setBackgroundColor(Color.rgb(0xE1,0xE1,0xE1));
		return convertView;
	}
	static class ViewHolder {
		public TextView tv_zzjgdm;
		public TextView tv_cfzcr;
		public TextView tv_ygzgr;
	}

}
