/*
 * Shows stock in/out records ten rows at a time in an Android list widget. The caller's list of
 * string-keyed row maps is kept by reference, and the one-based currentPage selects which slice of
 * it the widget sees. getCount reports the size of that slice, and getView turns each on-screen
 * position into a list index by adding the page offset. The four navigation methods move
 * currentPage and call notifyDataSetChanged, so the widget asks for the count and the rows again.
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

public class StockManagementAdapter extends BaseAdapter {

	private List<Map<String, Object>> data;
	private LayoutInflater mInflater = null;
	/**
	 * Rows per page. It sets the slice size, the page count and the row offset, so all three
	 * change together.
	 */
	private static final int PAGE_SIZE = 10;
	/**
	 * One-based page index. It stays 1 for an empty list because every navigation method is
	 * guarded.
	 */
	private int currentPage = 1;
	public StockManagementAdapter(List<Map<String, Object>> data, Context context) {
		this.data = data;
		this.mInflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		// A full page reports 10, and a list shorter than one page reports its own size. On the
		// last partial page only the remainder is shown: with 23 rows on page 3, 23 < 30, so count
		// = 23 - 20 = 3.
		int count = PAGE_SIZE;
		if (data.size() < PAGE_SIZE)
			count = data.size();
		else if (data.size() < currentPage * PAGE_SIZE)
			count = data.size() - (currentPage - 1) * PAGE_SIZE;
		return count;
	}
	@Override
	public Object getItem(int position) {
		// Returns the position within the page, not the row map; getView reads the rows itself.
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	public static int getPageSize() {
		return PAGE_SIZE;
	}
	public int getCurrentPage() {
		return currentPage;
	}
	public int getCountPage() {
		// Ceiling of size / 10: 23 rows give 2 + 1 = 3 pages, 20 rows give 2, and an empty list
		// gives 0.
		return data.size() % PAGE_SIZE == 0 ? data.size() / PAGE_SIZE
				: data.size() / PAGE_SIZE + 1;
	}
	public boolean hasNextPage() {
		return currentPage < getCountPage();
	}
	/**
	 * True whenever a page exists before the current one.
	 */
	public boolean hasLastPage() {
		return currentPage > 1;
	}
	public void firstPage() {
		if (hasLastPage()) {
			currentPage = 1;
			notifyDataSetChanged();
		}
	}
	/**
	 * Steps back one page and does nothing on page 1.
	 */
	public void lastPage() {
		if (hasLastPage()) {
			
			currentPage--;
			notifyDataSetChanged();
		}
	}
	public void nextPage() {
		if (hasNextPage()) {
			currentPage++;
			notifyDataSetChanged();
		}
	}
	public void finalPage() {
		if (hasNextPage()) {
			// Jumps straight to the highest page number, e.g. page 3 for 23 rows.
			currentPage = this.getCountPage();
			notifyDataSetChanged();
		}
	}

	/**
	 * Caches a row's TextView lookups on the view itself, so findViewById runs only when a row is
	 * first inflated.
	 */
	static class ViewHolder {
		public TextView tv_qymc;
		public TextView tv_kdmc;
		public TextView tv_cfmc;
		public TextView tv_camc;
		public TextView tv_hwmc;
		public TextView tv_crklsdh;//出入库流水单号
		public TextView tv_crklx;//出入库类型
		public TextView tv_crkrq;//出入库日期
		public TextView tv_lypz;
		public TextView tv_lsxz;
		public TextView tv_lsdj;
		public TextView tv_dj;
		public TextView tv_mz;
		public TextView tv_pz;
		public TextView tv_jz;
		public TextView tv_klzj;//扣量总计
		public TextView tv_jszl;
		public TextView tv_jsje;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null; 
		if (convertView == null) {
			holder = new ViewHolder(); 
			convertView = mInflater.inflate(R.layout.stockmanagement_item, null);
			holder.tv_qymc = (TextView) convertView.findViewById(R.id.tv_qymc);
			holder.tv_kdmc = (TextView) convertView.findViewById(R.id.tv_kdmc);
			holder.tv_cfmc = (TextView) convertView.findViewById(R.id.tv_cfmc);
			holder.tv_camc = (TextView) convertView.findViewById(R.id.tv_camc);
			holder.tv_hwmc = (TextView) convertView.findViewById(R.id.tv_hwmc);
			holder.tv_crklsdh = (TextView) convertView.findViewById(R.id.tv_crklsdh);
			holder.tv_crklx = (TextView) convertView.findViewById(R.id.tv_crklx);
			holder.tv_crkrq = (TextView) convertView.findViewById(R.id.tv_crkrq);
			holder.tv_lypz = (TextView) convertView.findViewById(R.id.tv_lypz);
			holder.tv_lsxz = (TextView) convertView.findViewById(R.id.tv_lsxz);
			holder.tv_lsdj = (TextView) convertView.findViewById(R.id.tv_lsdj);
			holder.tv_dj = (TextView) convertView.findViewById(R.id.tv_dj);
			holder.tv_mz = (TextView) convertView.findViewById(R.id.tv_mz);
			holder.tv_pz = (TextView) convertView.findViewById(R.id.tv_pz);
			holder.tv_jz = (TextView) convertView.findViewById(R.id.tv_jz);
			holder.tv_klzj = (TextView) convertView.findViewById(R.id.tv_klzj);
			holder.tv_jszl = (TextView) convertView.findViewById(R.id.tv_jszl);
			holder.tv_jsje = (TextView) convertView.findViewById(R.id.tv_jsje);
			// The tag lets the else branch recover the same holder when the widget hands this view
			// back for another position.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The list index is the page offset plus the position, e.g. page 2, position 4 reads index
		// 14. Each cast needs the value to be a String or null, or it throws ClassCastException.
		holder.tv_qymc.setText((String) data.get((currentPage - 1) * PAGE_SIZE
				+ position).get("companyname"));//企业名称
		holder.tv_kdmc.setText((String) data.get((currentPage - 1) * PAGE_SIZE
				+ position).get("kdmc"));//库点名称
		holder.tv_cfmc.setText((String) data.get((currentPage - 1) * PAGE_SIZE
				+ position).get("cfmc"));//仓房名称
		holder.tv_camc.setText((String) data.get((currentPage - 1) * PAGE_SIZE
				+ position).get("ajmc"));
		holder.tv_hwmc.setText((String) data.get((currentPage - 1) * PAGE_SIZE
				+ position).get("hwmc"));//货位名称
		holder.tv_crklsdh.setText((String) data.get((currentPage - 1) * PAGE_SIZE
				+ position).get("inoutid"));//出入库流水单号
		holder.tv_crklx.setText((String) data.get((currentPage - 1) * PAGE_SIZE
				+ position).get("inouttypevalue"));//出入库类型
		holder.tv_crkrq.setText((String) data.get((currentPage - 1) * PAGE_SIZE
				+ position).get("inoutdate"));//出入库日期
		holder.tv_lypz.setText((String) data.get((currentPage - 1) * PAGE_SIZE
				+ position).get("grainname"));//粮油品种
		holder.tv_lsxz.setText((String) data.get((currentPage - 1) * PAGE_SIZE
				+ position).get("grainattrname"));//粮食性质
		// grade goes through String.valueOf, so a numeric value is shown as text and a missing key
		// shows "null".
		holder.tv_lsdj.setText(String.valueOf(data.get((currentPage - 1) * PAGE_SIZE
				+ position).get("grade")));//粮食等级
		holder.tv_dj.setText((String) data.get((currentPage - 1) * PAGE_SIZE
				+ position).get("unitprice"));//单价
		holder.tv_mz.setText((String) data.get((currentPage - 1) * PAGE_SIZE
				+ position).get("grossweight"));//毛重
		holder.tv_pz.setText((String) data.get((currentPage - 1) * PAGE_SIZE
				+ position).get("tareweight"));//皮重
		holder.tv_jz.setText((String) data.get((currentPage - 1) * PAGE_SIZE
				+ position).get("netweight"));//净重
		holder.tv_klzj.setText((String) data.get((currentPage - 1) * PAGE_SIZE
				+ position).get("deductweight"));//扣量总计
		holder.tv_jszl.setText((String) data.get((currentPage - 1) * PAGE_SIZE
				+ position).get("settleweight"));//结算重量
		holder.tv_jsje.setText((String) data.get((currentPage - 1) * PAGE_SIZE
				+ position).get("settlemoney"));//结算金额
		holder.tv_qymc.setSelected(true);
		holder.tv_kdmc.setSelected(true);
		// Stripes by position within the page: even rows are white and odd rows light grey. The
		// color is set on every bind, so a recycled view never keeps its old color.
		int[] line_state = { Color.WHITE, Color.rgb(234, 234, 234), };
		int n = position % 2;
		convertView.setBackgroundColor(line_state[n]);
		return convertView;
	}

}
