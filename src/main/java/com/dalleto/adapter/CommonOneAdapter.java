/*
 * Fills news_detail_item rows from string maps, choosing which extra columns appear by the btmc
 * title fixed at construction. Every row puts keys "one" to "fou" into four base text views. The
 * btmc branch in getView then fills up to four more from "fiv" to "eig" and shows or hides their
 * containers. The single index showItemMenu marks the one row whose ll_one panel is open. Callers
 * change that index through setShowItemMenu and replace the list through setData, and both take
 * effect when the list next asks for views.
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

import java.util.List;
import java.util.Map;

public class CommonOneAdapter extends BaseAdapter {
	private List<Map<String, Object>> data;
	private LayoutInflater mInflater = null;
	/**
	 * -1 matches no position, so no row's panel starts open.
	 */
	private int showItemMenu = -1;
	private Context context;
	private String btmc;

	/**
	 * btmc is compared with equals on every bind, so a null btmc throws NullPointerException as
	 * soon as the first row is drawn.
	 */
	public CommonOneAdapter(List<Map<String, Object>> data, Context context, String btmc) {
		this.context = context;
		this.data = data;
		mInflater = LayoutInflater.from(context);
		this.btmc = btmc;
	}

	public int getCount() {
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
			convertView = mInflater.inflate(R.layout.news_detail_item, null);
			holder.tv_luffy = (TextView) convertView.findViewById(R.id.tv_luffy);
			holder.tv_naruto = (TextView) convertView.findViewById(R.id.tv_naruto);
			holder.ll_one = (LinearLayout) convertView.findViewById(R.id.ll_one);
			holder.lin_thr = (LinearLayout) convertView.findViewById(R.id.lin_thr);
			holder.lin_fou = (LinearLayout) convertView.findViewById(R.id.lin_fou);
			holder.lin_fiv = (LinearLayout) convertView.findViewById(R.id.lin_fiv);
			holder.lin_six = (LinearLayout) convertView.findViewById(R.id.lin_six);
			holder.tv_one = (TextView) convertView.findViewById(R.id.tv_one);
			holder.tv_two = (TextView) convertView.findViewById(R.id.tv_two);
			holder.v_two = convertView.findViewById(R.id.v_two);
			holder.tv_thr = (TextView) convertView.findViewById(R.id.tv_thr);
			holder.tv_fou = (TextView) convertView.findViewById(R.id.tv_fou);
			holder.v_fou = convertView.findViewById(R.id.v_fou);
			holder.tv_fiv = (TextView) convertView.findViewById(R.id.tv_fiv);
			holder.tv_six = (TextView) convertView.findViewById(R.id.tv_six);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		//从list取出data一条
		holder.tv_luffy.setText((String) data.get(position).get("one"));
		holder.tv_naruto.setText((String) data.get(position).get("two"));
		holder.tv_one.setText((String) data.get(position).get("thr"));
		holder.tv_two.setText((String) data.get(position).get("fou"));
		// 根据position判断是否显示menu
		holder.ll_one.setVisibility(position == showItemMenu ? View.VISIBLE : View.GONE);

		// The titles are matched as exact strings in this order. A btmc that matches none of them
		// leaves the four extra containers and their text as the inflated or recycled view already
		// had them.
		if (btmc.equals("粮食品种")) {
			holder.tv_thr.setText((String) data.get(position).get("fiv"));
			holder.lin_thr.setVisibility(View.VISIBLE);
			holder.lin_fou.setVisibility(View.GONE);
			holder.lin_fiv.setVisibility(View.GONE);
			holder.lin_six.setVisibility(View.GONE);
		} else if (btmc.equals("粮食性质")) {
			holder.tv_thr.setText((String) data.get(position).get("fiv"));
			holder.tv_fou.setText((String) data.get(position).get("six"));
			holder.lin_thr.setVisibility(View.VISIBLE);
			holder.lin_fou.setVisibility(View.VISIBLE);
			holder.lin_fiv.setVisibility(View.GONE);
			holder.lin_six.setVisibility(View.GONE);
		} else if (btmc.equals("粮食年限")||btmc.equals("仓容状况")) {
			holder.v_two.setVisibility(View.GONE);
			holder.lin_thr.setVisibility(View.GONE);
			holder.lin_fou.setVisibility(View.GONE);
			holder.lin_fiv.setVisibility(View.GONE);
			holder.lin_six.setVisibility(View.GONE);
		} else if (btmc.equals("粮食等级")) {
			holder.tv_thr.setText((String) data.get(position).get("fiv"));
			holder.tv_fou.setText((String) data.get(position).get("six"));
			holder.tv_fiv.setText((String) data.get(position).get("sev"));
			holder.tv_six.setText((String) data.get(position).get("eig"));
			holder.lin_thr.setVisibility(View.VISIBLE);
			holder.lin_fou.setVisibility(View.VISIBLE);
			holder.lin_fiv.setVisibility(View.VISIBLE);
			holder.lin_six.setVisibility(View.VISIBLE);
		}else if (btmc.equals("粮食类规模")) {
			holder.tv_thr.setText((String) data.get(position).get("fiv"));
			holder.tv_fou.setText((String) data.get(position).get("six"));
			holder.lin_thr.setVisibility(View.VISIBLE);
			holder.lin_fou.setVisibility(View.VISIBLE);
			holder.v_fou.setVisibility(View.GONE);
			holder.lin_fiv.setVisibility(View.GONE);
			holder.lin_six.setVisibility(View.GONE);
		}
		// The color comes from the color_grey resource and is applied on every bind, so all rows,
		// recycled or new, look the same.
		convertView.setBackgroundColor(context.getResources().getColor(R.color.color_grey));
		return convertView;
	}

	/**
	 * The list is replaced by reference; getCount and getView read the new list from their next
	 * call.
	 */
	public void setData(List<Map<String, Object>> data) {
		this.data = data;
	}


	public int getShowItemMenu() {
		return showItemMenu;
	}

	/**
	 * Pass a row index to open that row's ll_one panel, or -1 (or any index outside the list) to
	 * close them all.
	 */
	public void setShowItemMenu(int showItemMenu) {
		this.showItemMenu = showItemMenu;
	}

	static class ViewHolder {
		public TextView tv_naruto;
		public TextView tv_luffy;
		public LinearLayout ll_one;

		public TextView tv_one;
		public TextView tv_two;
		public View v_two;
		public TextView tv_thr;
		public TextView tv_fou;
		public View v_fou;
		public TextView tv_fiv;
		public TextView tv_six;

		public LinearLayout lin_thr;
		public LinearLayout lin_fou;
		public LinearLayout lin_fiv;
		public LinearLayout lin_six;
	}
}
