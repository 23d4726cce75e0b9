/*
 * Displays a table of rows, each a map of strings keyed "time", "sgj", "pfj", "jgj" and "lsj", in
 * five text columns. Views are reused through a ViewHolder kept in the tag, and row backgrounds
 * alternate between white and pale yellow.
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

public class TableAdapter extends BaseAdapter {
	private Context con;
	List<Map<String, String>> list;

	public TableAdapter(List<Map<String,String>> list, Context con) {
		this.list = list;
		this.con = con;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the row map itself; getItemId is still just the position.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		TextView timeView;
		TextView firstPriceView;
		TextView secondPriceView;
		TextView thirdPriceView;
		TextView fourthPriceView;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder ho;
		if (view == null) {
			view = LayoutInflater.from(con).inflate(R.layout.tablelist_item,
					null);
			ho = new ViewHolder();
			ho.timeView = (TextView) view.findViewById(R.id.table_item_time);
			ho.firstPriceView = (TextView) view.findViewById(R.id.table_item_sgj);
			ho.secondPriceView= (TextView) view.findViewById(R.id.table_item_pfj);
			ho.thirdPriceView = (TextView) view.findViewById(R.id.table_item_jgj);
			ho.fourthPriceView = (TextView) view.findViewById(R.id.table_item_lsj);
			view.setTag(ho);
		} else {
			ho = (ViewHolder) view.getTag();
		}
		
		    // A missing key gives null, which TextView.setText shows as empty text.
		    ho.timeView.setText(list.get(position).get("time"));
		    ho.firstPriceView.setText(list.get(position).get("sgj"));
			ho.secondPriceView.setText(list.get(position).get("pfj"));
			ho.thirdPriceView.setText(list.get(position).get("jgj"));
			ho.fourthPriceView.setText(list.get(position).get("lsj"));
			// Even positions are white, odd ones pale yellow; position 2 gives index 0 and white.
			int[] colors = { Color.WHITE, Color.rgb(255, 252, 219) };//RGB颜色 
			view.setBackgroundColor(colors[position % 2]);// 每隔item之间颜色不同
			return view;
		}
	}
