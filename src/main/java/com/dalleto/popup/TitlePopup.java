/*
 * A focusable drop-down popup listing notification rows from maps with keys "image" (drawable id),
 * "text" and "isyd". The constructor inflates the content, binds the inner adapter to the shared
 * list, and wires row taps to dismiss and then notify the listener. show places the popup below an
 * anchor view.
 */
package com.dalleto.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalleto.smartgrain.R;

import java.util.List;
import java.util.Map;

/**
 * @Description: 标题栏下拉的通知菜单：每项一个图标、标题，未读（isyd为"0"）时显示红点
 */
public class TitlePopup extends PopupWindow {
	private Context context;
	private List<Map<String, Object>> data;
	private PopupInterface listener;

	public TitlePopup(Context context, List<Map<String, Object>> data) {
		// The final true makes the popup focusable, so it takes key events such as back.
		super(LayoutInflater.from(context).inflate(R.layout.title_popup, null),
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.context = context;
		// The adapter reads this list directly rather than a copy.
		this.data = data;
		// On older platform versions a PopupWindow closes on outside touches only when it has a
		// background, so a transparent one is set here along with setOutsideTouchable.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);
		ListView lv = (ListView) getContentView().findViewById(R.id.title_list);
		lv.setAdapter(new PopupAdapter());
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Dismissing first lets the listener open other screens without the popup still on
				// top.
				dismiss();
				if (listener != null) {
					listener.onItemPopupListener(position);
				}
			}
		});
	}

	public void show(View anchor) {
		showAsDropDown(anchor);
	}

	public void setOnItemPopupListener(PopupInterface listener) {
		this.listener = listener;
	}

	private class PopupAdapter extends BaseAdapter {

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
			// Inflates a row only when no recycled view is passed in.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_popup, parent, false);
			}
			Map<String, Object> map = data.get(position);
			((ImageView) convertView.findViewById(R.id.iv_icon)).setImageResource((Integer) map.get("image"));
			((TextView) convertView.findViewById(R.id.tv_text)).setText((String) map.get("text"));
			// Comparing from the literal means a missing "isyd" hides the dot; only "0" shows it.
			convertView.findViewById(R.id.iv_dot).setVisibility("0".equals(map.get("isyd")) ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}
