/*
 * Binds rows of string-keyed maps to a list layout whose fields, hidden rows and click behaviour
 * all depend on the title string btmc passed to the constructor. getView inflates a row view once,
 * caches its sub-views in a ViewHolder stored as the view's tag, then walks a chain of btmc
 * comparisons to decide which map keys fill which text views. For the stock-in and stock-out
 * titles, and for the two quality-check titles, a tap on the row opens a detail activity with
 * values from that row. showItemMenu holds one row index whose menu layout is shown, and a change
 * to it appears only when getView next runs for that row.
 */
package com.dalleto.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalleto.smartgrain.R;
import com.dalleto.warehouse.QualityDetailsActivity;
import com.dalleto.warehouse.StockDetailsActivity;

import java.util.List;
import java.util.Map;

/**
 * 仓房管理
 */
public class StorageAdapter extends BaseAdapter {

	/**
	 * Each row's values are read by key ("one" to "twe", plus "thi" and "for") and cast to String,
	 * so a non-String value under a used key throws ClassCastException; the list reference is kept
	 * as given.
	 */
	private List<Map<String, Object>> data;
	private LayoutInflater mInflater = null;
	/**
	 * Starts at -1, which no position equals, so no row shows its menu until a caller sets an
	 * index.
	 */
	private int showItemMenu = -1;// 标记显示或隐藏第position项下面的菜单
	private Context context;
	/**
	 * Every branch in getView calls equals on this value, so it must not be null.
	 */
	private String btmc;

	public StorageAdapter(List<Map<String, Object>> data, Context context,
			String btmc) {
		this.context = context;
		this.data = data;
		mInflater = LayoutInflater.from(context);
		this.btmc = btmc;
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
		// A null convertView means no view to reuse, so lookups run only then and later binds read
		// them back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.storage_item, null);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.tv_luffy);
			holder.subtitleText = (TextView) convertView
					.findViewById(R.id.tv_naruto);
			holder.menuLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_one);
			holder.itemLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_two);
			holder.thirdRowLayout = (LinearLayout) convertView
					.findViewById(R.id.lin_thr);
			holder.fourthRowLayout = (LinearLayout) convertView
					.findViewById(R.id.lin_fou);
			holder.fifthRowLayout = (LinearLayout) convertView
					.findViewById(R.id.lin_fiv);
			holder.sixthRowLayout = (LinearLayout) convertView
					.findViewById(R.id.lin_six);
			holder.valueThird = (TextView) convertView
					.findViewById(R.id.tv_one);
			holder.valueFourth = (TextView) convertView
					.findViewById(R.id.tv_two);
			holder.valueFifth = (TextView) convertView
					.findViewById(R.id.tv_thr);
			holder.valueSixth = (TextView) convertView
					.findViewById(R.id.tv_fou);
			holder.valueSeventh = (TextView) convertView
					.findViewById(R.id.tv_fiv);
			holder.valueEighth = (TextView) convertView
					.findViewById(R.id.tv_six);
			holder.valueNinth = (TextView) convertView
					.findViewById(R.id.tv_sev);
			holder.valueTenth = (TextView) convertView
					.findViewById(R.id.tv_eig);
			holder.valueEleventh = (TextView) convertView
					.findViewById(R.id.tv_nin);
			holder.valueTwelfth = (TextView) convertView
					.findViewById(R.id.tv_ten);
			holder.actionLabel = (TextView) convertView
					.findViewById(R.id.tv_yi);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.titleText.setText((String)data.get(position).get("one"));
		// For "生产种植" and "人口信息" the subtitle is hidden and "two" is never read.
		if(btmc.equals("生产种植")||btmc.equals("人口信息"))
			holder.subtitleText.setVisibility(View.GONE);
		else
			holder.subtitleText.setText((String)data.get(position).get("two"));
		holder.valueThird.setText((String)data.get(position).get("thr"));
		holder.valueFourth.setText((String)data.get(position).get("fou"));
		holder.valueFifth.setText((String)data.get(position).get("fiv"));
		holder.valueSixth.setText((String)data.get(position).get("six"));
		// Only the row whose position equals showItemMenu shows its menu; every other row hides
		// it, including reused views.
		holder.menuLayout.setVisibility(
				position == showItemMenu ? View.VISIBLE : View.GONE);
		// Exactly one branch runs per bind; a btmc matching none of them fills only the title,
		// subtitle and first four values.
		if (btmc.equals("仓房类型情况")) {
			holder.valueSeventh.setText((String)data.get(position).get("sev"));
			holder.valueEighth.setText((String)data.get(position).get("eig"));
			holder.valueNinth.setText((String)data.get(position).get("nin"));
			holder.valueTenth.setText((String)data.get(position).get("ten"));
			holder.valueEleventh.setText((String)data.get(position).get("ele"));
			// In this branch "twe" is never shown, and the last value view is hidden instead.
			holder.valueTwelfth.setVisibility(View.GONE);	
		}else if(btmc.equals("仓房状态分仓房数量")
				||btmc.equals("仓房状态分仓房容量")
				||btmc.equals("生产种植")){
			holder.valueSeventh.setText((String)data.get(position).get("sev"));
			holder.valueEighth.setText((String)data.get(position).get("eig"));
			// Only "sev" and "eig" are filled here, so the fourth and fifth row layouts are hidden
			// rather than left blank.
			holder.fourthRowLayout.setVisibility(View.GONE);
			holder.fifthRowLayout.setVisibility(View.GONE);
		}else if(btmc.equals("入库管理")||btmc.equals("出库管理")){
			holder.valueSeventh.setText((String)data.get(position).get("sev"));
			holder.valueEighth.setText((String)data.get(position).get("eig"));
			holder.valueNinth.setText((String)data.get(position).get("nin"));
			holder.valueTenth.setText((String)data.get(position).get("ten"));
			holder.valueEleventh.setText((String)data.get(position).get("ele"));
			holder.valueTwelfth.setText((String)data.get(position).get("twe"));
			// For position 0 this call is skipped, so the sixth row keeps whatever visibility the
			// view already has.
			if(position>0)
				holder.sixthRowLayout.setVisibility(View.VISIBLE);
			holder.actionLabel.setText("详细信息");
			// The listener is replaced on every bind of this branch; position is final, so a tap
			// reads the row that was bound when the listener was set.
			holder.itemLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {	
					//粮库入库管理、出库管理
					Intent intent = new Intent(context,
							StockDetailsActivity.class);
					// The row's "one" value, its title, becomes the next screen's "btmc" extra.
					intent.putExtra("btmc", (String)data.get(position).get("one"));
					if(btmc.equals("入库管理"))
						intent.putExtra("inoutflag","1");//仓房出入库标志1进-1出
					else if(btmc.equals("出库管理"))
						intent.putExtra("inoutflag","-1");//仓房出入库标志1进-1出
					// "thi" and "for" are read only for the intent, never displayed; "thr" and
					// "fou" fill the text views.
					intent.putExtra("companyids", (String)data.get(position).get("thi"));//企业代码
					intent.putExtra("graindepotids", (String)data.get(position).get("for"));//粮库代码
					context.startActivity(intent);
									
				}
			});
		}
		else if(btmc.equals("出入库详情")){
			holder.valueSeventh.setText((String)data.get(position).get("sev"));
			holder.valueEighth.setText((String)data.get(position).get("eig"));
			holder.valueNinth.setText((String)data.get(position).get("nin"));
			holder.valueTenth.setText((String)data.get(position).get("ten"));
			holder.fifthRowLayout.setVisibility(View.GONE);
		}
		else if(btmc.equals("入库质量检测")||btmc.equals("出库质量检测")){//仓房质量检测			
			// Quality-check rows show only the title, subtitle, first values and the sixth row
			// with its action label.
			holder.thirdRowLayout.setVisibility(View.GONE);
			holder.fourthRowLayout.setVisibility(View.GONE);
			holder.fifthRowLayout.setVisibility(View.GONE);
			holder.sixthRowLayout.setVisibility(View.VISIBLE);
			holder.actionLabel.setText("检测结果");
			holder.itemLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {	
					Intent intent = new Intent(context,QualityDetailsActivity.class);
					// "sev" is not displayed in this branch but is still read when tapped and sent
					// as "keyid".
					intent.putExtra("keyid", (String)data.get(position).get("sev"));
					context.startActivity(intent);						
				}
			});
		}
		else if(btmc.equals("人口信息")){		
			// Population rows hide rows three to five; the subtitle was already hidden above.
			holder.thirdRowLayout.setVisibility(View.GONE);
			holder.fourthRowLayout.setVisibility(View.GONE);
			holder.fifthRowLayout.setVisibility(View.GONE);}

		// All rows get the same grey background, with no alternating colours.
		convertView.setBackgroundColor(context.getResources().getColor(
				R.color.color_grey));
		return convertView;
	}

	static class ViewHolder {
		public TextView titleText;
		public TextView subtitleText;
		public LinearLayout fifthRowLayout;
		public LinearLayout fourthRowLayout;
		public LinearLayout sixthRowLayout;
		public TextView valueTwelfth;
		public TextView valueEleventh;
		public TextView valueTenth;
		public TextView valueNinth;
		public TextView valueEighth;
		public TextView valueSeventh;
		public LinearLayout thirdRowLayout;
		public TextView valueFifth;
		public TextView valueFourth;
		public TextView valueThird;
		public TextView valueSixth;
		public LinearLayout menuLayout;
		public LinearLayout itemLayout;
		public TextView actionLabel;
	}

	/**
	 * Swaps the list reference only; nothing here refreshes the list, so the view changes only
	 * when getView runs again.
	 */
	public void setData(List<Map<String, Object>> data) {
		this.data = data;
	}

	public int getShowItemMenu() {
		return showItemMenu;
	}

	/**
	 * Any int is accepted; a value outside 0..getCount()-1 leaves every menu hidden.
	 */
	public void setShowItemMenu(int showItemMenu) {
		this.showItemMenu = showItemMenu;
	}

}
