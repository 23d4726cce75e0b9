/*
 * Binds each row list to a name, a total and a collapsible block of detail lines, with the single
 * expanded row tracked by showItemMenu. The owner sets that field and then calls
 * notifyDataSetChanged. getView rebuilds the detail text and sets the block's visibility on every
 * bind, so recycled views never keep another row's text or open state.
 */
package com.dalleto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalleto.smartgrain.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 实时库存数据列表。每行数据为 [名称, "X万吨", "类别:Y万吨", ...]：行上显示名称和合计，展开菜单
 * (position == showItemMenu) 时在 ll_one 中逐行显示其余各项。
 */
public class GrainDataAdapter extends BaseAdapter {
	private List<ArrayList<String>> data;
	private LayoutInflater mInflater = null;
	/**
	 * Position of the row whose ll_one menu is open. -1 matches no position, so all menus start
	 * closed.
	 */
	private int showItemMenu = -1;
	private Context context;

	public GrainDataAdapter(List<ArrayList<String>> data, Context context) {
		this.context = context;
		this.data = data;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return data.size();
	}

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
			convertView = mInflater.inflate(R.layout.grain_data_item, null);
			holder.tv_luffy = (TextView) convertView.findViewById(R.id.tv_luffy);
			holder.tv_naruto = (TextView) convertView.findViewById(R.id.tv_naruto);
			holder.ll_one = (LinearLayout) convertView.findViewById(R.id.ll_one);
			holder.tv_one = (TextView) convertView.findViewById(R.id.tv_one);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ArrayList<String> row = data.get(position);
		// 第一项名称，第二项合计
		holder.tv_luffy.setText(row.size() > 0 ? row.get(0) : "");
		holder.tv_naruto.setText(row.size() > 1 ? row.get(1) : "");
		// 其余各项（"类别:数量万吨"）每项一行
		StringBuilder sb = new StringBuilder();
		// Joins the entries from index 2 onward with newlines and no trailing break; for a row [A,
		// 5万吨, X:3万吨, Y:2万吨] the block reads "X:3万吨" with "Y:2万吨" on the next line.
		for (int i = 2; i < row.size(); i++) {
			if (sb.length() > 0) {
				sb.append("\n");
			}
			sb.append(row.get(i));
		}
		holder.tv_one.setText(sb.toString());
		// 根据position判断是否显示menu；没有其余项的行不展开
		holder.ll_one.setVisibility(position == showItemMenu && row.size() > 2 ? View.VISIBLE : View.GONE);
		convertView.setBackgroundColor(context.getResources().getColor(R.color.color_grey));
		return convertView;
	}

	/**
	 * Swaps the list without redrawing; the caller must call notifyDataSetChanged.
	 */
	public void setData(List<ArrayList<String>> data) {
		this.data = data;
	}

	public int getShowItemMenu() {
		return showItemMenu;
	}

	/**
	 * Takes effect only on the next getView, so call notifyDataSetChanged after changing it. Pass
	 * -1 to close every menu.
	 */
	public void setShowItemMenu(int showItemMenu) {
		this.showItemMenu = showItemMenu;
	}

	static class ViewHolder {
		public TextView tv_luffy;
		public TextView tv_naruto;
		public LinearLayout ll_one;
		public TextView tv_one;
	}
}
