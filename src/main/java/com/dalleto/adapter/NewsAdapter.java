/*
 * Binds each report map to a title-and-date row, reusing inflated rows through a ViewHolder kept
 * in the view's tag. Every text goes through text(), so absent fields leave an empty line. setData
 * swaps the backing list by reference for the next redraw.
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
 * 信息动态：每行一份周报，显示标题 "one" 和日期 "two"。"reportid" 只由 NewsActivity 读取。
 */
public class NewsAdapter extends BaseAdapter {
	private List<Map<String, Object>> data;
	private LayoutInflater mInflater = null;
	private Context context;

	public NewsAdapter(List<Map<String, Object>> data, Context context) {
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
		// Returns the position, not the map, so a click handler must look the row up in its own
		// list to get the report.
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
			convertView = mInflater.inflate(R.layout.news_item, null);
			holder.tv_luffy = (TextView) convertView.findViewById(R.id.tv_luffy);
			holder.tv_naruto = (TextView) convertView.findViewById(R.id.tv_naruto);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 标题和日期
		holder.tv_luffy.setText(text(data.get(position).get("one")));
		holder.tv_naruto.setText(text(data.get(position).get("two")));
		// Applied on every bind, so all rows share the grey background regardless of which view is
		// reused.
		convertView.setBackgroundColor(context.getResources().getColor(R.color.color_grey));
		return convertView;
	}

	/** A missing value shows as an empty line instead of the text "null". */
	private static String text(Object value) {
		// Numbers or other objects under "one" and "two" are shown through String.valueOf instead
		// of being cast.
		return value == null ? "" : String.valueOf(value);
	}

	/**
	 * Swaps the list without redrawing; the caller must call notifyDataSetChanged.
	 */
	public void setData(List<Map<String, Object>> data) {
		this.data = data;
	}

	static class ViewHolder {
		public TextView tv_luffy;
		public TextView tv_naruto;
	}
}
