/*
 * Shows one editable row per product map, with price, volume and stock fields, and writes every
 * edit back into that row's map. Each inflated view gets three KeepInRow watchers sharing its
 * ViewHolder, and holder.position, updated on every bind, tells them which map to write into. Rows
 * whose "fiv" status equals "已审批" have their fields disabled, and the others are re-enabled.
 * Backgrounds alternate by position parity.
 */
package com.dalleto.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.dalleto.smartgrain.R;

import java.util.List;
import java.util.Map;

public class SubmissionAdapter extends BaseAdapter {

	/**
	 * KeepInRow calls put on these maps, so edits change the caller's own map objects.
	 */
	private List<Map<String, Object>> data;
	private LayoutInflater mInflater = null;

	public SubmissionAdapter(List<Map<String, Object>> data, Context context) {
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
			convertView = mInflater.inflate(R.layout.submission_item, null);
			holder.productNameText = (TextView) convertView
					.findViewById(R.id.tv_pz);
			holder.priceEdit = (EditText) convertView
					.findViewById(R.id.et_jg);
			holder.volumeEdit = (EditText) convertView
					.findViewById(R.id.et_cjl);
			holder.stockEdit = (EditText) convertView
					.findViewById(R.id.et_kc);
			holder.statusText = (TextView) convertView
					.findViewById(R.id.tv_zt);
			// Watchers are attached once per inflated view, not per bind, so they keep following
			// whatever row the reused view is bound to next.
			holder.priceEdit.addTextChangedListener(new KeepInRow(holder, "two"));
			holder.volumeEdit.addTextChangedListener(new KeepInRow(holder, "thr"));
			holder.stockEdit.addTextChangedListener(new KeepInRow(holder, "fou"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		} 
		// set before the fields, so that filling them writes into this row
		holder.position = position;
		holder.productNameText.setText((String)data.get(position).get("one"));
		// setText fires afterTextChanged, which writes the same value back under the same key of
		// the row just bound; for row 3 it stores row 3's "two" into row 3.
		holder.priceEdit.setText((String)data.get(position).get("two"));
		holder.volumeEdit.setText((String)data.get(position).get("thr"));
		holder.stockEdit.setText((String)data.get(position).get("fou"));
		holder.statusText.setText((String)data.get(position).get("fiv"));
		// "fiv" must be a non-null String here, or equals throws NullPointerException.
		if(((String)data.get(position).get("fiv")).equals("已审批")){
			holder.priceEdit.setEnabled(false);
			holder.volumeEdit.setEnabled(false);
			holder.stockEdit.setEnabled(false);
		}
		else{
			holder.priceEdit.setEnabled(true);
			holder.volumeEdit.setEnabled(true);
			holder.stockEdit.setEnabled(true);
		}
		// position % 2 picks the colour: even rows white, odd rows light grey, so position 5 gets
		// index 1.
		int[] colors = { Color.WHITE, Color.rgb(234, 234, 234) };// RGB颜色
		convertView.setBackgroundColor(colors[position % 2]);// 每隔item之间颜色不同
		return convertView;

	}

	// Keeps what is typed into a field in the data row it shows, so an edit stays when its row
	// scrolls out of view and the row view is reused or dropped.
	private class KeepInRow implements TextWatcher {
		private final ViewHolder holder;
		private final String key;

		KeepInRow(ViewHolder holder, String key) {
			this.holder = holder;
			this.key = key;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// holder.position is read when the text changes, not when the watcher was made, so the
			// edit lands in the row the view shows now.
			data.get(holder.position).put(key, s.toString());
		}
	}

	static class ViewHolder {
		public int position;
		public TextView productNameText;
		public TextView statusText;
		public EditText priceEdit;
		public EditText volumeEdit;
		public EditText stockEdit;
	}
}
