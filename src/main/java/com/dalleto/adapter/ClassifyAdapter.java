/*
 * Feeds a list with one text row per map in data, showing the value under "one". Views are
 * recycled through a ViewHolder kept in each row's tag, so findViewById runs only when a row is
 * first inflated.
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
 * 库点列表：每行显示库点名称 "one"。"id" 只供点击时使用，不显示。
 */
public class ClassifyAdapter extends BaseAdapter {
	private List<Map<String, Object>> data;
	private LayoutInflater mInflater = null;

	public ClassifyAdapter(List<Map<String, Object>> data, Context context) {
		this.data = data;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return data.size();
	}

	/**
	 * Hands out the row map itself, unlike most adapters here, which return the position.
	 */
	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_classify, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The cast throws ClassCastException if "one" holds anything but a String.
		holder.tv_name.setText((String) data.get(position).get("one"));
		return convertView;
	}

	static class ViewHolder {
		public TextView tv_name;
	}
}
