/*
 * Renders listview_item rows for a list of company maps. Each row shows an icon chosen by the
 * integer "comptypeid", seven text fields from keys "one" to "sev", a fixed "详情" label and a
 * tappable ll_two area. Tapping ll_two starts EnterpriseActivity with the row's "one" value as the
 * "btmc" extra. As in the sibling adapters, showItemMenu picks the single row whose ll_one panel
 * is visible, and setData replaces the backing list by reference.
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

import com.dalleto.pricemonitor.EnterpriseActivity;
import com.dalleto.smartgrain.R;

import java.util.List;
import java.util.Map;

public class ElecAdapter extends BaseAdapter {
	private List<Map<String, Object>> data;
	private LayoutInflater mInflater=null;
	private int showItemMenu = -1;
	private Context context;
	public  ElecAdapter(List<Map<String, Object>> data,Context context){
		this.context=context;
		this.data=data;
		mInflater =LayoutInflater.from(context);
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
		final ViewHolder holder;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=mInflater.inflate(R.layout.listview_item, null);
			holder.tv_luffy=(TextView)convertView.findViewById(R.id.tv_luffy);
			holder.tv_naruto=(TextView)convertView.findViewById(R.id.tv_naruto);
			holder.iv_luffy=(ImageView)convertView.findViewById(R.id.iv_luffy);
			holder.iv_naruto=(ImageView)convertView.findViewById(R.id.iv_naruto);
			holder.ll_one = (LinearLayout) convertView.findViewById(R.id.ll_one);
			holder.tv_one=(TextView)convertView.findViewById(R.id.tv_one);
			holder.tv_two=(TextView)convertView.findViewById(R.id.tv_two);
			holder.tv_thr=(TextView)convertView.findViewById(R.id.tv_thr);
			holder.tv_fou=(TextView)convertView.findViewById(R.id.tv_fou);
			holder.tv_fiv=(TextView)convertView.findViewById(R.id.tv_fiv);
			holder.ll_two=(LinearLayout) convertView.findViewById(R.id.ll_two);
			holder.tv_yi=(TextView)convertView.findViewById(R.id.tv_yi);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		// 按企业类型选择图标
		int comptypeid=(Integer) data.get(position).get("comptypeid");
		// Only type 1 also sets and shows the second icon, iv_naruto.
		// A recycled row first drops the icons of the row it showed before; an unlisted type has no icon.
		holder.iv_luffy.setImageDrawable(null);
		holder.iv_naruto.setVisibility(View.GONE);
		// Example: comptypeid 3 sets only iv_luffy, to pifa, while iv_naruto stays GONE from the
		// reset just above.
		if(comptypeid==1){
			holder.iv_luffy.setImageResource(R.drawable.lianggs);
			holder.iv_naruto.setImageResource(R.drawable.lk_blue);
			holder.iv_naruto.setVisibility(View.VISIBLE);
		}else if(comptypeid==2){//加工
			holder.iv_luffy.setImageResource(R.drawable.jiagong);
		}else if(comptypeid==3){//批发
			holder.iv_luffy.setImageResource(R.drawable.pifa);
		}else if(comptypeid==4){//零售
			holder.iv_luffy.setImageResource(R.drawable.lingshou);
		}else if(comptypeid==6){//物流
			holder.iv_luffy.setImageResource(R.drawable.wuliu);
		}else if(comptypeid==7){
			holder.iv_luffy.setImageResource(R.drawable.fxlyd);
		}else if(comptypeid==8){//特殊专用
			holder.iv_luffy.setImageResource(R.drawable.teshu);
		}else if(comptypeid==99){//其它
			holder.iv_luffy.setImageResource(R.drawable.qita);
		}
		holder.tv_luffy.setText((String) data.get(position).get("one"));
		holder.tv_naruto.setText((String) data.get(position).get("two"));
		holder.tv_one.setText((String) data.get(position).get("thr"));
		holder.tv_two.setText((String) data.get(position).get("fou"));
		holder.tv_thr.setText((String) data.get(position).get("fiv"));
		holder.tv_fou.setText((String) data.get(position).get("six"));
		holder.tv_fiv.setText((String) data.get(position).get("sev"));
		holder.tv_yi.setText("详情");
		// With showItemMenu at -1 no row matches, so every ll_one is hidden; a recycled view open
		// at an earlier index is closed here.
		holder.ll_one.setVisibility(position == showItemMenu ? View.VISIBLE : View.GONE);
		// A new listener is attached on every bind and replaces the one from the view's previous
		// position. The captured final position ties a tap to the entry the row shows now. The map
		// itself is read only at tap time, from whatever list data holds then.
		holder.ll_two.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,EnterpriseActivity.class);
				// Only the "one" value is passed to EnterpriseActivity, under the extra name
				// "btmc".
				intent.putExtra("btmc",(String)data.get(position).get("one"));
				context.startActivity(intent);
			}
		});
		convertView.setBackgroundColor(context.getResources().getColor(R.color.color_grey));
		return convertView;
	}

	/**
	 * Swaps the list reference; getCount, getView and any later taps read the new list.
	 */
	public void setData(List<Map<String, Object>> data) {
		this.data = data;
	}

	static class ViewHolder {
		public LinearLayout ll_one;

		public TextView tv_luffy;
		public TextView tv_naruto;
		public ImageView iv_luffy;
		public ImageView iv_naruto;
		public TextView tv_one;
		public TextView tv_two;
		public TextView tv_thr;
		public TextView tv_fou;
		public TextView tv_fiv;
		public LinearLayout ll_two;
		public TextView tv_yi;
	}


	public int getShowItemMenu() {
		return showItemMenu;
	}



	/**
	 * Set a row index to open that row's panel, or -1 to close every row.
	 */
	public void setShowItemMenu(int showItemMenu) {
		this.showItemMenu = showItemMenu;
	}
}
