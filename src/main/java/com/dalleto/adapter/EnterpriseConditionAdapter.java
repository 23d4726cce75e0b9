/*
 * Shows map rows five at a time in an Android list, with up to fifteen string columns read from
 * keys "one" through "fif". The btmc string passed to the constructor decides whether the last two
 * columns are filled and shown: only when it equals "企业性质情况". getCount and getView read only the
 * current page's slice. The paging methods move currentPage and call notifyDataSetChanged to
 * redraw.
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

/**
 * 企业情况（分页显示），"企业性质情况"时多显示两列
 *
 */
public class EnterpriseConditionAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	private List<Map<String, Object>> data;
	/**
	 * Rows per page for the slice size and offset.
	 */
	private static final int PAGE_SIZE = 5;
	/**
	 * 1-based page number, kept between 1 and getCountPage by the checks in the paging methods.
	 */
	private int currentPage = 1;
	/**
	 * Picks the column set in getView; it must not be null, because getView calls equals on it.
	 */
	private String btmc;

	public EnterpriseConditionAdapter(List<Map<String, Object>> data,
			Context context, String btmc) {
		this.data = data;
		mInflater = LayoutInflater.from(context);
		this.btmc = btmc;
	}

	@Override
	public int getCount() {
		// Rows on the current page. With 13 rows, pages 1 and 2 hold 5 and page 3 holds 13 - 10 =
		// 3. A list shorter than 5 reports its full size.
		int i = 0;
		if (data.size() < PAGE_SIZE)
			i = data.size();
		else if (data.size() < currentPage * PAGE_SIZE) {
			i = data.size() - (currentPage - 1) * PAGE_SIZE;
		} else {
			i = PAGE_SIZE;
		}
		return i;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the row map.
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
		// Rounds up: 13 rows give 13 / 5 = 2 plus 1, so 3 pages; 15 rows give 3 and an empty list
		// gives 0.
		if (data.size() % PAGE_SIZE == 0)
			return data.size() / PAGE_SIZE;
		else
			return data.size() / PAGE_SIZE + 1;
	}

	public boolean hasNextPage() {
		return currentPage < getCountPage();
	}

	public boolean hasLastPage() {
		// True when a previous page exists.
		return currentPage > 1;
	}

	public void firstPage() {
		// Each paging method changes the page and refreshes only when its check passes, so calls
		// at either end do nothing.
		if (hasLastPage()) {
			currentPage = 1;
			notifyDataSetChanged();
		}
	}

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
			currentPage = getCountPage();
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Looks up all fifteen TextViews only when a row is newly inflated. A recycled row gets
		// them back from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.enterprise_condition_item,
					null);

			viewHolder.tv_one = (TextView) convertView.findViewById(R.id.tv_one);
			viewHolder.tv_two = (TextView) convertView.findViewById(R.id.tv_two);
			viewHolder.tv_thr = (TextView) convertView.findViewById(R.id.tv_thr);
			viewHolder.tv_fou = (TextView) convertView.findViewById(R.id.tv_fou);
			viewHolder.tv_fiv = (TextView) convertView.findViewById(R.id.tv_fiv);
			viewHolder.tv_six = (TextView) convertView.findViewById(R.id.tv_six);
			viewHolder.tv_sev = (TextView) convertView.findViewById(R.id.tv_sev);
			viewHolder.tv_eig = (TextView) convertView.findViewById(R.id.tv_eig);
			viewHolder.tv_nin = (TextView) convertView.findViewById(R.id.tv_nin);
			viewHolder.tv_ten = (TextView) convertView.findViewById(R.id.tv_ten);
			viewHolder.tv_ele = (TextView) convertView.findViewById(R.id.tv_ele);
			viewHolder.tv_twe = (TextView) convertView.findViewById(R.id.tv_twe);
			viewHolder.tv_thi = (TextView) convertView.findViewById(R.id.tv_thi);
			viewHolder.tv_fout = (TextView) convertView.findViewById(R.id.tv_fout);
			viewHolder.tv_fif = (TextView) convertView.findViewById(R.id.tv_fif);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Reads row (currentPage - 1) * 5 + position of the full list, so position 0 on page 2 is
		// row 5. Each value must be a String or null for the cast.
		viewHolder.tv_one.setText((String) data.get((currentPage - 1)
				* PAGE_SIZE + position).get("one"));
		viewHolder.tv_two.setText((String) data.get((currentPage - 1)
				* PAGE_SIZE + position).get("two"));
		viewHolder.tv_thr.setText((String) data.get((currentPage - 1)
				* PAGE_SIZE + position).get("thr"));
		viewHolder.tv_fou.setText((String) data.get((currentPage - 1)
				* PAGE_SIZE + position).get("fou"));
		viewHolder.tv_fiv.setText((String) data.get((currentPage - 1)
				* PAGE_SIZE + position).get("fiv"));
		viewHolder.tv_six.setText((String) data.get((currentPage - 1)
				* PAGE_SIZE + position).get("six"));
		viewHolder.tv_sev.setText((String) data.get((currentPage - 1)
				* PAGE_SIZE + position).get("sev"));
		viewHolder.tv_eig.setText((String) data.get((currentPage - 1)
				* PAGE_SIZE + position).get("eig"));
		viewHolder.tv_nin.setText((String) data.get((currentPage - 1)
				* PAGE_SIZE + position).get("nin"));
		viewHolder.tv_ten.setText((String) data.get((currentPage - 1)
				* PAGE_SIZE + position).get("ten"));
		viewHolder.tv_ele.setText((String) data.get((currentPage - 1)
				* PAGE_SIZE + position).get("ele"));
		viewHolder.tv_twe.setText((String) data.get((currentPage - 1)
				* PAGE_SIZE + position).get("twe"));
		viewHolder.tv_thi.setText((String) data.get((currentPage - 1)
				* PAGE_SIZE + position).get("thi"));

		// Both branches set the visibility because rows are recycled; a row shown earlier in one
		// mode would otherwise keep the wrong visibility for the last two columns.
		if (btmc.equals("企业性质情况")) {
			viewHolder.tv_fout.setText((String) data.get((currentPage - 1)
					* PAGE_SIZE + position).get("fout"));
			viewHolder.tv_fif.setText((String) data.get((currentPage - 1)
					* PAGE_SIZE + position).get("fif"));
			viewHolder.tv_fout.setVisibility(View.VISIBLE);
			viewHolder.tv_fif.setVisibility(View.VISIBLE);
		} else {
			// When btmc does not match, the keys "fout" and "fif" are never read and their views
			// are removed from the layout.
			viewHolder.tv_fout.setVisibility(View.GONE);
			viewHolder.tv_fif.setVisibility(View.GONE);
		}
		
		// Shading alternates white and light grey by position within the page.
		int[] colors = { Color.WHITE, Color.rgb(234, 234, 234) };
		convertView.setBackgroundColor(colors[position % 2]);
		return convertView;
	}

	/**
	 * Holds the fifteen column views of one row, in the order of the keys "one" through "fif".
	 */
	static class ViewHolder {
		public TextView tv_one;
		public TextView tv_two;
		public TextView tv_thr;
		public TextView tv_fou;
		
		public TextView tv_fiv;
		public TextView tv_six;
		public TextView tv_sev;
		public TextView tv_eig;
		
		public TextView tv_nin;
		public TextView tv_ten;
		public TextView tv_ele;
		public TextView tv_twe;
		
		public TextView tv_thi;
		public TextView tv_fout;
		public TextView tv_fif;
	}
}
