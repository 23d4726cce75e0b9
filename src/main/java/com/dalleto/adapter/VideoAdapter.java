/*
 * Shows a list of groups, each a title "one" above a nested ListView of sub-items stored under
 * "two". Every bind builds a fresh ItemAdapter for the group's sub-list, sizes the nested list
 * with Utility.setListViewHeightBasedOnChildren and sets a click listener. A tap on a sub-item
 * opens VideoDetailActivity, passing that sub-item's own "two" list as a Serializable "data" extra
 * and its "one" as "btmc". showItemMenu selects the single row whose menu layout is visible.
 */
package com.dalleto.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalleto.main.VideoDetailActivity;
import com.dalleto.smartgrain.R;
import com.dalleto.util.Utility;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 视频
 */
public class VideoAdapter extends BaseAdapter {

	private List<Map<String, Object>> data;
	private LayoutInflater mInflater = null;
	private int showItemMenu = -1;// 标记显示或隐藏第position项下面的菜单
	 private Context context;


	public VideoAdapter(List<Map<String, Object>> data, Context context) {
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
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;

	}

	
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.video_item, null);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.tv_luffy);
			holder.menuLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_one);
			holder.itemList = (ListView) convertView
					.findViewById(R.id.lv_one);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.titleText.setText((String)data.get(position).get("one"));
		// An unchecked raw cast: "two" must hold a List of maps, or using it later throws
		// ClassCastException.
		final List<Map<String, Object>> subItems = (List)data.get(position).get("two");
		// A new adapter is made on every bind, so a reused view always shows the current group's
		// sub-items.
		ItemAdapter ia = new ItemAdapter(subItems,context);
		holder.itemList.setAdapter(ia);
		
		// Runs after setAdapter so the nested list it sizes already holds this group's items.
		Utility.setListViewHeightBasedOnChildren(holder.itemList);
		holder.itemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				List<Map<String, Object>> subItemsList = (List)subItems.get(position).get("two");
				Intent intent = new Intent(context,
						VideoDetailActivity.class);
				Bundle bundle = new Bundle();  
				// The cast throws ClassCastException unless the sub-item's "two" list is actually
				// Serializable.
				bundle.putSerializable("data", (Serializable) subItemsList); 
				intent.putExtras(bundle);
				intent.putExtra("btmc", (String)subItems.get(position).get("one"));
				context.startActivity(intent);
			}
		});
		// Only the row at showItemMenu shows its menu; -1, the starting value, shows none.
		holder.menuLayout.setVisibility(
				position == showItemMenu ? View.VISIBLE : View.GONE);

		convertView.setBackgroundColor(context.getResources().getColor(
				R.color.color_grey));
		return convertView;
	}

	static class ViewHolder {
		public TextView titleText;
		public LinearLayout menuLayout;
		public ListView itemList;
	}

	public void setData(List<Map<String, Object>> data) {
		this.data = data;
	}

	public int getShowItemMenu() {
		return showItemMenu;
	}

	public void setShowItemMenu(int showItemMenu) {
		this.showItemMenu = showItemMenu;
	}

}
