/*
 * Turns each message map into a row holding the text flattened to one line, the push time and an
 * unread badge. Views are recycled through a ViewHolder in the tag. Every field, including the
 * badge's visibility, is reset on each bind, so a reused row never shows another message's state.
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
 * 消息列表：每行显示消息内容 "one" 和推送时间 "two"；"thr"（isyd）为 "0" 时显示未读标记。
 * "messageid" 只由 NoticeActivity 读取。
 */
public class NoticeAdapter extends BaseAdapter {
	private List<Map<String, Object>> data;
	private LayoutInflater mInflater = null;
	private Context context;

	public NoticeAdapter(List<Map<String, Object>> data, Context context) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_notice, null);
			holder.tv_message = (TextView) convertView.findViewById(R.id.tv_message);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_new = (TextView) convertView.findViewById(R.id.tv_new);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, Object> row = data.get(position);
		// Null becomes an empty string first, so the replace below always has a String to work on.
		String message = row.get("one") == null ? "" : String.valueOf(row.get("one"));
		// The server writes line breaks as a literal "\n"; MessageActivity turns them into new
		// lines, the list shows them as spaces.
		holder.tv_message.setText(message.replace("\\n", " "));
		holder.tv_time.setText(row.get("two") == null ? "" : String.valueOf(row.get("two")));
		// 未读（isyd 为 "0"）显示标记
		holder.tv_new.setVisibility("0".equals(row.get("thr")) ? View.VISIBLE : View.GONE);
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
		public TextView tv_message;
		public TextView tv_time;
		public TextView tv_new;
	}
}
