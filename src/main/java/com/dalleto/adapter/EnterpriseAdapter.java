/*
 * Renders enterprise_item rows whose trailing action depends on the btmc title fixed at
 * construction. Every row shows keys "one" to "fou". For "企业信息" a row adds a fifth field and links
 * to ReservoirRegionActivity. For "视频监控" it reports a play tap to an OnPlayClickListener, and for
 * the other two titles it opens ContentActivity with the row's "content" text. getView and the
 * click handler test the same four strings in the same order, so adding a title means adding it to
 * both chains. showItemMenu selects the one open row, as in the sibling adapters.
 */
package com.dalleto.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalleto.pricemonitor.ReservoirRegionActivity;
import com.dalleto.smartgrain.R;
import com.dalleto.warehouse.ContentActivity;

import java.util.List;
import java.util.Map;

public class EnterpriseAdapter extends BaseAdapter {
	private List<Map<String, Object>> data;
	private LayoutInflater mInflater = null;
	private int showItemMenu = -1;
	private Context context;
	private String btmc;
	/**
	 * Stays null until setOnPlayClickListener is called; a tap on a "视频监控" row before then does
	 * nothing.
	 */
	private OnPlayClickListener onPlayClickListener;
	public  EnterpriseAdapter(List<Map<String, Object>> data, Context context, String btmc){
		this.context=context;
		this.data=data;
		mInflater = LayoutInflater.from(context);
		this.btmc=btmc;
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
			convertView = mInflater.inflate(R.layout.enterprise_item, null);
			holder.tv_luffy = (TextView) convertView.findViewById(R.id.tv_luffy);
			holder.ll_one = (LinearLayout) convertView.findViewById(R.id.ll_one);
			holder.tv_one = (TextView) convertView.findViewById(R.id.tv_one);
			holder.tv_two = (TextView) convertView.findViewById(R.id.tv_two);
			holder.tv_thr = (TextView) convertView.findViewById(R.id.tv_thr);
			holder.tv_fou = (TextView) convertView.findViewById(R.id.tv_fou);
			holder.lin_fou = (LinearLayout) convertView.findViewById(R.id.lin_fou);
			holder.ll_two=(LinearLayout) convertView.findViewById(R.id.ll_two);
			holder.tv_yi=(TextView)convertView.findViewById(R.id.tv_yi);
			holder.iv_yi=(ImageView)convertView.findViewById(R.id.iv_yi);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		//从list取出data一条
		holder.tv_luffy.setText((String) data.get(position).get("one"));
		holder.tv_one.setText((String) data.get(position).get("two"));
		holder.tv_two.setText((String) data.get(position).get("thr"));
		holder.tv_thr.setText((String) data.get(position).get("fou"));
		// The tv_yi label and iv_yi icon are set on every bind because a recycled view keeps those
		// from the position it showed before. For example, a "视频监控" row always ends with "监控" and
		// play_green.
		if (btmc.equals("企业信息")) {
			holder.tv_fou.setText((String) data.get(position).get("fiv"));
			holder.tv_yi.setText("库区");
			holder.iv_yi.setImageResource(R.drawable.right_green);
		}else if (btmc.equals("视频监控")) {
			holder.lin_fou.setVisibility(View.GONE);
			holder.tv_yi.setText("监控");
			holder.iv_yi.setImageResource(R.drawable.play_green);
		}else if (btmc.equals("应急指挥办公室")) {
			holder.lin_fou.setVisibility(View.GONE);
			holder.tv_yi.setText("职责");
			holder.iv_yi.setImageResource(R.drawable.right_green);
		}else if (btmc.equals("突发事件")) {
			holder.lin_fou.setVisibility(View.GONE);
			holder.tv_yi.setText("突发事件内容");
			holder.iv_yi.setImageResource(R.drawable.right_green);
		}
		holder.ll_one.setVisibility(position == showItemMenu ? View.VISIBLE : View.GONE);
		// The handler reads btmc and the row's map when the tap happens, not at bind time.
		// position is captured as final so the lookup uses the index this view was last bound to.
		holder.ll_two.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (btmc.equals("企业信息")) {
					Intent intent = new Intent(context,ReservoirRegionActivity.class);
					intent.putExtra("btmc",(String)data.get(position).get("one"));
					// companyid is cast to String, so the map must hold it as a String and not a
					// number, or the tap throws ClassCastException.
					intent.putExtra("companyid",(String)data.get(position).get("companyid"));
					context.startActivity(intent);
				}else if (btmc.equals("视频监控")) {
					// The adapter only reports the tapped index; what happens next is up to the
					// listener.
					if(onPlayClickListener!=null){
						onPlayClickListener.onPlayClick(position);
					}
				}else if (btmc.equals("应急指挥办公室")) {
					Intent intent = new Intent(context,ContentActivity.class);
					// Both ContentActivity routes pass, as the "btmc" extra, the same label text
					// this row shows in tv_yi.
					intent.putExtra("btmc","职责");
					intent.putExtra("content",(String)data.get(position).get("content"));
					context.startActivity(intent);
				}else if (btmc.equals("突发事件")) {
					Intent intent = new Intent(context,ContentActivity.class);
					intent.putExtra("btmc","突发事件内容");
					intent.putExtra("content",(String)data.get(position).get("content"));
					context.startActivity(intent);
				}
			}
		});
		convertView.setBackgroundColor(context.getResources().getColor(R.color.color_grey));
		return convertView;
	}

	public void setData(List<Map<String, Object>> data) {
		this.data = data;
	}

	static class ViewHolder {
		public LinearLayout ll_one;
		public LinearLayout ll_two;
		public TextView tv_luffy;

		public TextView tv_one;
		public TextView tv_two;
		public TextView tv_thr;
		public TextView tv_fou;
		private LinearLayout lin_fou;
		public TextView tv_yi;
		public ImageView iv_yi;
	}


	public int getShowItemMenu() {
		return showItemMenu;
	}
	public void setShowItemMenu(int showItemMenu) {
		this.showItemMenu = showItemMenu;
	}
	// 视频监控条目点击回调
	public interface OnPlayClickListener{
		/**
		 * Receives the adapter position of the tapped row, which is an index into the list given
		 * to the constructor or to the last setData.
		 */
		void onPlayClick(int position);
	}
	/**
	 * Replaces any earlier listener; passing null turns the play action back off.
	 */
	public void setOnPlayClickListener(OnPlayClickListener listener){
		onPlayClickListener=listener;
	}

}
