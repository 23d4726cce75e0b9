/*
 * Binds each map in data to a two-column row, reusing inflated rows through a ViewHolder stored in
 * the view's tag. The list is held by reference, and setData replaces it for later binds.
 */
package com.dalleto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalleto.smartgrain.R;

import java.util.List;
import java.util.Map;

/**
 * 两列通用列表：每行左边显示 "one"（名称），右边显示 "two"（数值）。两个值都必须是 String 或 null。
 */
public class CommonAdapter extends BaseAdapter {
	private List<Map<String, Object>> data;
	private LayoutInflater mInflater = null;
	private Context context;

	public CommonAdapter(List<Map<String, Object>> data, Context context) {
		this.context = context;
		this.data = data;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the row map, so a caller wanting the row
		// must index its own list.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.common_item, null);
			holder.tv_one = (TextView) convertView.findViewById(R.id.tv_one);
			holder.tv_two = (TextView) convertView.findViewById(R.id.tv_two);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		//从list取出data一条
		holder.tv_one.setText((String) data.get(position).get("one"));
		holder.tv_two.setText((String) data.get(position).get("two"));
		// Set on every bind, so fresh and recycled rows get the same grey background.
		convertView.setBackgroundColor(context.getResources().getColor(R.color.color_grey));
		return convertView;
	}

	/**
	 * Swaps the list without redrawing; the caller must call notifyDataSetChanged.
	 */
	public void setData(List<Map<String, Object>> data) {
		this.data = data;
	}

	static class ViewHolder {
		public TextView tv_one;
		public TextView tv_two;
	}
}
