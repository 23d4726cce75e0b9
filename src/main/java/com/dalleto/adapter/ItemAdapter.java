/*
 * Shows each depot map as a name with a play icon and a camera count, using the shared
 * listview_item layout. The icon and the hidden sections are configured only when a view is first
 * inflated, because nothing in getView changes them later, so recycled views keep that setup.
 * getView itself rewrites only the two texts.
 */
package com.dalleto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalleto.smartgrain.R;

import java.util.List;
import java.util.Map;

/**
 * 收储可视化：一个区县下的库点，嵌在 VideoAdapter 的展开行里。每行 {one: 库点名称, two: 摄像头列表}，
 * 显示名称和摄像头个数；点击由 VideoAdapter 处理（打开 VideoDetailActivity）。
 * The row layout listview_item is shared with ElecAdapter; the parts only ElecAdapter uses (second
 * icon, figures, 详情 link) are hidden here.
 */
public class ItemAdapter extends BaseAdapter {
	private List<Map<String, Object>> data;
	private LayoutInflater mInflater = null;

	public ItemAdapter(List<Map<String, Object>> data, Context context) {
		this.data = data;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be built before the depot list exists.
		// getView still reads data directly, and it is only reached when this count is above zero.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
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
			convertView = mInflater.inflate(R.layout.listview_item, null);
			holder.iv_luffy = (ImageView) convertView.findViewById(R.id.iv_luffy);
			holder.tv_luffy = (TextView) convertView.findViewById(R.id.tv_luffy);
			holder.iv_naruto = (ImageView) convertView.findViewById(R.id.iv_naruto);
			holder.tv_naruto = (TextView) convertView.findViewById(R.id.tv_naruto);
			holder.ll_one = (LinearLayout) convertView.findViewById(R.id.ll_one);
			holder.ll_two = (LinearLayout) convertView.findViewById(R.id.ll_two);
			holder.iv_luffy.setImageResource(R.drawable.play_green);
			holder.iv_naruto.setVisibility(View.GONE);
			holder.ll_one.setVisibility(View.GONE);
			holder.ll_two.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_luffy.setText((String) data.get(position).get("one"));
		Object cameras = data.get(position).get("two");
		// Anything other than a List under "two", null included, counts as zero cameras. A missing
		// entry shows "0个摄像头" and a three-camera list shows "3个摄像头".
		int count = cameras instanceof List ? ((List<?>) cameras).size() : 0;
		holder.tv_naruto.setText(count + "个摄像头");
		return convertView;
	}

	static class ViewHolder {
		public ImageView iv_luffy;
		public TextView tv_luffy;
		public ImageView iv_naruto;
		public TextView tv_naruto;
		public LinearLayout ll_one;
		public LinearLayout ll_two;
	}
}
