/*
 * Shows an array of menu names as a single-text list, recycling rows through a ViewHolder in the
 * tag. The array is held by reference and never copied.
 */
package com.dalleto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalleto.smartgrain.R;

/**
 * 子菜单列表：每一行显示一个菜单名称，行号即 data 的下标。
 */
public class WarehouseAdapter extends BaseAdapter {
	private String[] data;
	private LayoutInflater mInflater = null;
	private Context context;

	public WarehouseAdapter(String[] data, Context context) {
		this.context = context;
		this.data = data;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		// A null menu shows no rows.
		return data == null ? 0 : data.length;
	}

	public Object getItem(int position) {
		// Returns the name at that index. ListView asks only for positions below getCount, so a
		// null array is never indexed here.
		return data[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.warehouse_item, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Rewritten on every bind, so a recycled row shows its new name.
		holder.tv_name.setText(data[position]);
		return convertView;
	}

	static class ViewHolder {
		public TextView tv_name;
	}
}
