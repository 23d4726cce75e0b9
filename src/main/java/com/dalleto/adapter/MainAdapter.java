/*
 * Fills a grid of menu cells, each with an icon resource id and a label. The cell layout is chosen
 * once from the caller's name, and cells are recycled through a ViewHolder in the view's tag.
 */
package com.dalleto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalleto.smartgrain.R;

import java.util.List;
import java.util.Map;

/**
 * @Description: 功能菜单宫格，每格一个图标（image）和名称（text）
 */
public class MainAdapter extends BaseAdapter {
	private List<Map<String, Object>> data;
	private Context context;
	private int layout;

	public MainAdapter(List<Map<String, Object>> data, Context context, String from) {
		this.data = data;
		this.context = context;
		// 价格监测的子菜单用小图标
		layout = "PriceMonitorActivity".equals(from) ? R.layout.item_item : R.layout.activity_main_item;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating against parent with attachToRoot false applies the layout's own size
			// parameters without adding the view to the grid.
			convertView = LayoutInflater.from(context).inflate(layout, parent, false);
			holder = new ViewHolder();
			holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
			holder.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The "image" value must be a boxed resource id. A missing entry unboxes null and throws
		// NullPointerException, and any other type throws ClassCastException.
		holder.iv_image.setImageResource((Integer) data.get(position).get("image"));
		holder.tv_text.setText((String) data.get(position).get("text"));
		return convertView;
	}

	static class ViewHolder {
		ImageView iv_image;
		TextView tv_text;
	}
}
