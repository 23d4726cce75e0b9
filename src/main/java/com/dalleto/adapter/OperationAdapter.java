/*
 * Shows a list of warehouse operation records ten at a time, choosing one of three row layouts
 * from the suffix of the category name passed in. The caller hands over the whole record list, and
 * getCount and getView expose only the slice for currentPage, mapping each row position onto the
 * full list by adding (currentPage - 1) * PAGE_SIZE. The page methods change currentPage and call
 * notifyDataSetChanged, so the list view asks for the count and the rows again. Each row view gets
 * its TextViews looked up once and cached in a ViewHolder stored as the view's tag, then refilled
 * from the record's map by string key.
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
 * Adapter whose visible items are one page of the list; the list itself is never filtered or
 * copied, only indexed by page.
 */
public class OperationAdapter extends BaseAdapter{
	
	/**
	 * Held by reference exactly as given to the constructor, so the caller's later edits show up
	 * on the next getCount or getView; each map is one record, read by string keys.
	 */
	private List<Map<String,Object>> data = null;
	private LayoutInflater mInflater = null;
	/**
	 * Must not be null, since getView calls endsWith on it for every row; its suffix alone picks
	 * the layout and the fields shown.
	 */
	private String btmc;//业务类别名称
	/**
	 * Also the stride that turns a page-relative position into an index in the full list.
	 */
	private static final int PAGE_SIZE = 10;// 每页多少行
	/**
	 * One-based; the page methods check hasNextPage or hasLastPage before moving it, so they keep
	 * it between 1 and getCountPage.
	 */
	private int currentPage = 1;// 当前第几页

	/**
	 * Stores the list and name without checks; a null list fails later, at the first call to size.
	 */
	public OperationAdapter(List<Map<String,Object>> data,Context context,String btmc){
		this.data = data;
		// The inflater is taken from the context once and reused for every new row view.
		mInflater = LayoutInflater.from(context);
		this.btmc = btmc;
	}
	/**
	 * Returns how many rows the current page holds, so the list view never asks for positions past
	 * the page's last record.
	 */
	@Override
	public int getCount() {
		// A list shorter than one page fits on a single page, so its whole size is the count; an
		// empty list gives zero.
		if (data.size() < PAGE_SIZE) {
			return data.size();
		} else {
			// True only on a final, partly filled page: 23 records on page 3 give 23 - 10 * 2 = 3
			// rows, while pages 1 and 2 fall to the branch below and show 10. With 30 records,
			// page 3 is not below 30, so it shows 10.
			if (data.size() < PAGE_SIZE * currentPage) {
				return data.size() - PAGE_SIZE * (currentPage - 1);
			} else {
				return PAGE_SIZE;
			}
		}
	}
	/**
	 * 获得某一位置的数据
	 */
	@Override
	public Object getItem(int position) {
		// Returns the page-relative position itself, not the record map.
		return position;
	}
	/**
	 * 获得唯一标识 -常用
	 */
	@Override
	public long getItemId(int position) {
		// The id is the same page-relative position, so ids repeat from one page to the next.
		return position;
	}
	
	// 分页功能
	public static int getPageSize() {
		// Static and constant, so callers can use it without an instance, for example to map a
		// tapped row back to the list as (page - 1) * 10 + position.
		return PAGE_SIZE;
	}

	/**
	 * One-based, matching the numbering that getCountPage counts up to.
	 */
	public int getCurrentPage() {
		return currentPage;
	}

	/**
	 * Rounds up: 23 records give 23 / 10 + 1 = 3 pages, 20 records give exactly 2, and an empty
	 * list gives 0.
	 */
	public int getCountPage() {
		return data.size() % PAGE_SIZE == 0 ? data.size() / PAGE_SIZE
				: data.size() / PAGE_SIZE + 1;
	}

	/**
	 * With an empty list this is 1 < 0, which is false, so no forward move happens.
	 */
	public boolean hasNextPage() {
		return currentPage < getCountPage();
	}

	/**
	 * Tells whether an earlier page exists; despite the name, it says nothing about the final
	 * page, which finalPage handles.
	 */
	public boolean hasLastPage() {
		return currentPage > 1;
	}

	/**
	 * Jumps to page 1; the check skips the refresh when already there.
	 */
	public void firstPage() {
		if (hasLastPage()) {
			currentPage = 1;
			notifyDataSetChanged();
		}
	}

	/**
	 * Steps back one page, despite the name; the guard keeps currentPage from dropping below 1.
	 */
	public void lastPage() {
		if (hasLastPage()) {
			currentPage--;
			notifyDataSetChanged();
		}
	}

	/**
	 * Steps forward one page; notifyDataSetChanged makes the list view call getCount and getView
	 * again for the new slice.
	 */
	public void nextPage() {
		if (hasNextPage()) {
			currentPage++;
			notifyDataSetChanged();
		}
	}

	/**
	 * Jumps to the last page, e.g. page 3 for 23 records; the guard skips the refresh when already
	 * on it.
	 */
	public void finalPage() {
		if (hasNextPage()) {
			currentPage = getCountPage();
			notifyDataSetChanged();
		}
	}

	/**
	 * Builds or refills one row; the layout and key set depend on which of four suffixes btmc ends
	 * with, and inbound and outbound records share one layout.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		//入库作业、出库作业
		if(btmc.endsWith("入库作业")||btmc.endsWith("出库作业")){
			// Each branch follows the same pattern: a new view has its TextViews looked up once
			// and saved as the tag, and a recycled view gets them back from the tag.
			ViewHolder holder = null;
			if(convertView==null){
				holder = new ViewHolder();
				// Inflated with no parent, so the root layout parameters in the XML are not
				// resolved against the list.
				convertView = mInflater.inflate(R.layout.operation_item, null);
				holder.tv_qymc = (TextView) convertView.findViewById(R.id.tv_qymc);
				holder.tv_kdmc = (TextView) convertView.findViewById(R.id.tv_kdmc);
				holder.tv_cfmc = (TextView) convertView.findViewById(R.id.tv_cfmc);
				holder.tv_camc = (TextView) convertView.findViewById(R.id.tv_camc);
				holder.tv_hwmc = (TextView) convertView.findViewById(R.id.tv_hwmc);
				holder.tv_bgzid = (TextView) convertView.findViewById(R.id.tv_bgzid);
				holder.tv_lypx = (TextView) convertView.findViewById(R.id.tv_lypx);
				holder.tv_jlrq = (TextView) convertView.findViewById(R.id.tv_jlrq);
				holder.tv_zykssj = (TextView) convertView.findViewById(R.id.tv_zykssj);
				holder.tv_zyjssj = (TextView) convertView.findViewById(R.id.tv_zyjssj);
				holder.tv_khmc = (TextView) convertView.findViewById(R.id.tv_khmc);
				holder.tv_ysfs = (TextView) convertView.findViewById(R.id.tv_ysfs);
				holder.tv_xczh = (TextView) convertView.findViewById(R.id.tv_xczh);
				holder.tv_ydaq = (TextView) convertView.findViewById(R.id.tv_ydaq);
				holder.tv_jxaq = (TextView) convertView.findViewById(R.id.tv_jxaq);
				holder.tv_djcz = (TextView) convertView.findViewById(R.id.tv_djcz);
				holder.tv_jjry = (TextView) convertView.findViewById(R.id.tv_jjry);
				holder.tv_cnry = (TextView) convertView.findViewById(R.id.tv_cnry);
				holder.tv_xcry = (TextView) convertView.findViewById(R.id.tv_xcry);
				// Without the tag, every recycled view would need all of its findViewById lookups
				// again on each scroll.
				convertView.setTag(holder);
			}else{
				// Assumes the recycled view came from this same branch's layout, so the holder's
				// fields for this layout are set.
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Maps a page-relative position to an index in the full list. For example, page 3 at
			// position 2 reads item 22.
			holder.tv_qymc.setText((String)data.get((currentPage-1)*PAGE_SIZE+position).get("companyname"));//企业名称
			// Every value read here must be a String or null, because of the cast; each line
			// repeats the same page-offset index.
			holder.tv_kdmc.setText((String)data.get((currentPage-1)*PAGE_SIZE+position).get("kdmc"));//库点名称
			holder.tv_cfmc.setText((String)data.get((currentPage-1)*PAGE_SIZE+position).get("cfmc"));//仓房名称
			holder.tv_camc.setText((String)data.get((currentPage-1)*PAGE_SIZE+position).get("ajmc"));//仓安名称
			holder.tv_hwmc.setText((String)data.get((currentPage-1)*PAGE_SIZE+position).get("hwmc"));//货位名称
			holder.tv_bgzid.setText((String)data.get((currentPage-1)*PAGE_SIZE+position).get("housestoreid"));//保管账ID
			holder.tv_lypx.setText((String)data.get((currentPage-1)*PAGE_SIZE+position).get("grainname"));//粮油品项
			holder.tv_jlrq.setText((String)data.get((currentPage-1)*PAGE_SIZE+position).get("jldate"));//建仓日期
			holder.tv_zykssj.setText((String)data.get((currentPage-1)*PAGE_SIZE+position).get("starttime"));//作业开始时间
			holder.tv_zyjssj.setText((String)data.get((currentPage-1)*PAGE_SIZE+position).get("endtime"));//作业结束时间
			holder.tv_khmc.setText((String)data.get((currentPage-1)*PAGE_SIZE+position).get("khname"));//客户名称
			holder.tv_ysfs.setText((String)data.get((currentPage-1)*PAGE_SIZE+position).get("ysfs"));//运输方式
			holder.tv_xczh.setText((String)data.get((currentPage-1)*PAGE_SIZE+position).get("xczh"));//车牌号
			holder.tv_ydaq.setText((String)data.get((currentPage-1)*PAGE_SIZE+position).get("ydaq"));//运输途中安全管理和措施
			holder.tv_jxaq.setText((String)data.get((currentPage-1)*PAGE_SIZE+position).get("jxaq"));//货物装卸进出仓防护措施
			holder.tv_djcz.setText((String)data.get((currentPage-1)*PAGE_SIZE+position).get("djcz"));//隔离措施
			holder.tv_jjry.setText((String)data.get((currentPage-1)*PAGE_SIZE+position).get("jianjin"));//监督人员
			holder.tv_cnry.setText((String)data.get((currentPage-1)*PAGE_SIZE+position).get("cnry"));//仓内人员
			holder.tv_xcry.setText((String)data.get((currentPage-1)*PAGE_SIZE+position).get("xcry"));//现场人员
			
			// Marks these fields selected; a TextView that uses marquee ellipsizing only scrolls
			// while it is selected.
			holder.tv_qymc.setSelected(true);
			holder.tv_kdmc.setSelected(true);
			
		//通风作业              通风作业               通风作业               通风作业                    通风作业  
		}else if(btmc.endsWith("通风作业")){
			// Ventilation records use their own layout and keys, and the holder fields of the
			// other layouts stay null here.
			ViewHolder holder = null;
			if(convertView==null){
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.ventilate_item, null);
				holder.tv_qymc = (TextView) convertView.findViewById(R.id.tv_qymc);
				holder.tv_kdmc = (TextView) convertView.findViewById(R.id.tv_kdmc);
				holder.tv_cfmc = (TextView) convertView.findViewById(R.id.tv_cfmc);
				holder.tv_camc = (TextView) convertView.findViewById(R.id.tv_camc);
				holder.tv_hwmc = (TextView) convertView.findViewById(R.id.tv_hwmc);
				holder.tv_fzr = (TextView) convertView.findViewById(R.id.tv_fzr);
				holder.tv_tflx = (TextView) convertView.findViewById(R.id.tv_tflx);
				holder.tv_tffs = (TextView) convertView.findViewById(R.id.tv_tffs);
				holder.tv_tfjxmc = (TextView) convertView.findViewById(R.id.tv_tfjxmc);
				holder.tv_tfmd = (TextView) convertView.findViewById(R.id.tv_tfmd);
				holder.tv_lypz = (TextView) convertView.findViewById(R.id.tv_lypz);
				holder.tv_lchd = (TextView) convertView.findViewById(R.id.tv_lchd);
				holder.tv_sffsw = (TextView) convertView.findViewById(R.id.tv_sffsw);
				holder.tv_zdh = (TextView) convertView.findViewById(R.id.tv_zdh);
				holder.tv_ljzfl = (TextView) convertView.findViewById(R.id.tv_ljzfl);
				holder.tv_fwzzl = (TextView) convertView.findViewById(R.id.tv_fwzzl);
				holder.tv_dwtfl = (TextView) convertView.findViewById(R.id.tv_dwtfl);
				holder.tv_zdtdzksqwd = (TextView) convertView.findViewById(R.id.tv_zdtdzksqwd);
				holder.tv_zdtdzkshsf = (TextView) convertView.findViewById(R.id.tv_zdtdzkshsf);
				holder.tv_dqwd = (TextView) convertView.findViewById(R.id.tv_dqwd);
				holder.tv_dqsd = (TextView) convertView.findViewById(R.id.tv_dqsd);
				holder.tv_tfzxrq = (TextView) convertView.findViewById(R.id.tv_tfzxrq);
				holder.tv_djrq = (TextView) convertView.findViewById(R.id.tv_djrq);
				holder.tv_tfkssj = (TextView) convertView.findViewById(R.id.tv_tfkssj);
				holder.tv_tfjssj = (TextView) convertView.findViewById(R.id.tv_tfjssj);
				holder.tv_ysjl = (TextView) convertView.findViewById(R.id.tv_ysjl);
				holder.tv_bz = (TextView) convertView.findViewById(R.id.tv_bz);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Uses the same page-offset index and String cast as the inbound and outbound branch.
			holder.tv_qymc.setText((String)data.get((currentPage-1)*PAGE_SIZE+position).get("companyname"));//企业名称
			holder.tv_kdmc.setText((String)data.get((currentPage-1)*PAGE_SIZE+position).get("kdmc"));//库点名称
			holder.tv_cfmc.setText((String)data.get((currentPage-1)*PAGE_SIZE+position).get("cfmc"));//仓房名称
			holder.tv_camc.setText((String)data.get((currentPage-1)*PAGE_SIZE+position).get("ajmc"));//安间名称
			holder.tv_hwmc.setText((String)data.get((currentPage-1)*PAGE_SIZE+position).get("hwmc"));//货位名称
			holder.tv_fzr.setText((String)data.get((currentPage-1)*PAGE_SIZE+position).get("liable_man"));//负责人
			holder.tv_tflx.setText((String)data.get((currentPage-1)*PAGE_SIZE+position).get("type_name"));//通风类型
			holder.tv_tffs.setText((String)data.get((currentPage-1)*PAGE_SIZE+position).get("mode_name"));//通风方式
			holder.tv_tfjxmc.setText((String)data.get((currentPage-1)*PAGE_SIZE+position).get("machine_name"));//通风机械名称
			holder.tv_tfmd.setText((String)data.get((currentPage-1)*PAGE_SIZE+position).get("goal_name"));//通风目的
			holder.tv_lypz.setText((String)data.get((currentPage-1)*PAGE_SIZE+position).get("grainname"));//粮油品种
			holder.tv_lchd.setText((String)data.get((currentPage-1)*PAGE_SIZE+position).get("goods_height"));//垛高
			holder.tv_sffsw.setText((String)data.get((currentPage-1)*PAGE_SIZE+position).get("blowing_intype"));
			holder.tv_zdh.setText((String)data.get((currentPage-1)*PAGE_SIZE+position).get("sum_electricity"));//总电耗
			holder.tv_ljzfl.setText((String)data.get((currentPage-1)*PAGE_SIZE+position).get("sum_blowing_rate"));//　累计供风量
			holder.tv_fwzzl.setText((String)data.get((currentPage-1)*PAGE_SIZE+position).get("blowernet_drag"));//风网阻力
			holder.tv_dwtfl.setText((String)data.get((currentPage-1)*PAGE_SIZE+position).get("unit_blowing_rate"));//单位通风量
			holder.tv_zdtdzksqwd.setText((String)data.get((currentPage-1)*PAGE_SIZE+position).get("max_gradient_degree_begin"));//最大梯度温度
			holder.tv_zdtdzkshsf.setText((String)data.get((currentPage-1)*PAGE_SIZE+position).get("max_gradient_degree_end"));
			holder.tv_dqwd.setText((String)data.get((currentPage-1)*PAGE_SIZE+position).get("degree"));
			holder.tv_dqsd.setText((String)data.get((currentPage-1)*PAGE_SIZE+position).get("humidity"));
			holder.tv_tfzxrq.setText((String)data.get((currentPage-1)*PAGE_SIZE+position).get("executive_date"));//通风执行日期
			holder.tv_djrq.setText((String)data.get((currentPage-1)*PAGE_SIZE+position).get("record_regdate"));//登记日期
			holder.tv_tfkssj.setText((String)data.get((currentPage-1)*PAGE_SIZE+position).get("blowing_begintime"));//通风开始时间
			holder.tv_tfjssj.setText((String)data.get((currentPage-1)*PAGE_SIZE+position).get("blowing_endtime"));//通风结束时间
			holder.tv_ysjl.setText((String)data.get((currentPage-1)*PAGE_SIZE+position).get("original_id"));//原始记录
			holder.tv_bz.setText((String)data.get((currentPage-1)*PAGE_SIZE+position).get("remarks"));//备注
			
			// Seven fields are marked selected here, so any of them set up for marquee can scroll.
			holder.tv_qymc.setSelected(true);
			holder.tv_kdmc.setSelected(true);
			holder.tv_tflx.setSelected(true);
			holder.tv_tffs.setSelected(true);
			holder.tv_tfjxmc.setSelected(true);
			holder.tv_tfmd.setSelected(true);
			holder.tv_lypz.setSelected(true);
			
		//熏蒸作业             熏蒸作业                熏蒸作业                熏蒸作业                    熏蒸作业
		}else if(btmc.endsWith("熏蒸作业")){
			// Fumigation records read region, chemical and filing keys rather than storage
			// location keys.
			ViewHolder holder = null;
			if(convertView==null){
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.stifling_item, null);
				holder.tv_s = (TextView) convertView.findViewById(R.id.tv_s);
				holder.tv_qx = (TextView) convertView.findViewById(R.id.tv_qx);
				holder.tv_qy = (TextView) convertView.findViewById(R.id.tv_qy);
				holder.tv_lk = (TextView) convertView.findViewById(R.id.tv_lk);
				holder.tv_sqrq = (TextView) convertView.findViewById(R.id.tv_sqrq);
				holder.tv_fzr = (TextView) convertView.findViewById(R.id.tv_fzr);
				holder.tv_lxdh = (TextView) convertView.findViewById(R.id.tv_lxdh);
				holder.tv_yjmc = (TextView) convertView.findViewById(R.id.tv_yjmc);
				holder.tv_yjlx = (TextView) convertView.findViewById(R.id.tv_yjlx);
				holder.tv_yxq = (TextView) convertView.findViewById(R.id.tv_yxq);
				holder.tv_lqsl = (TextView) convertView.findViewById(R.id.tv_lqsl);
				holder.tv_ypdw = (TextView) convertView.findViewById(R.id.tv_ypdw);
				holder.tv_syl = (TextView) convertView.findViewById(R.id.tv_syl);
				holder.tv_syldw = (TextView) convertView.findViewById(R.id.tv_syldw);
				holder.tv_zcdd = (TextView) convertView.findViewById(R.id.tv_zcdd);
				holder.tv_lqr = (TextView) convertView.findViewById(R.id.tv_lqr);
				holder.tv_lqsj = (TextView) convertView.findViewById(R.id.tv_lqsj);
				holder.tv_xzfs = (TextView) convertView.findViewById(R.id.tv_xzfs);
				holder.tv_xzfsmc = (TextView) convertView.findViewById(R.id.tv_xzfsmc);
				holder.tv_czcl = (TextView) convertView.findViewById(R.id.tv_czcl);
				holder.tv_jjjl = (TextView) convertView.findViewById(R.id.tv_jjjl);
				holder.tv_bajgyj = (TextView) convertView.findViewById(R.id.tv_bajgyj);
				holder.tv_basj = (TextView) convertView.findViewById(R.id.tv_basj);
				holder.tv_bar = (TextView) convertView.findViewById(R.id.tv_bar);
				holder.tv_tbr = (TextView) convertView.findViewById(R.id.tv_tbr);
				holder.tv_tbrdh = (TextView) convertView.findViewById(R.id.tv_tbrdh);
				holder.tv_tbryx = (TextView) convertView.findViewById(R.id.tv_tbryx);
				holder.tv_ysjl = (TextView) convertView.findViewById(R.id.tv_ysjl);
				holder.tv_bz = (TextView) convertView.findViewById(R.id.tv_bz);
				holder.tv_dzyx = (TextView) convertView.findViewById(R.id.tv_dzyx);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			// City and county are keys that the other two branches never read.
			holder.tv_s.setText((String)data.get((currentPage-1)*PAGE_SIZE+position).get("cityname"));//市
			holder.tv_qx.setText((String)data.get((currentPage-1)*PAGE_SIZE+position).get("countyname"));//区县
			holder.tv_qy.setText((String)data.get((currentPage-1)*PAGE_SIZE+position).get("companyname"));//企业
			holder.tv_lk.setText((String)data.get((currentPage-1)*PAGE_SIZE+position).get("kdmc"));//粮库
			holder.tv_sqrq.setText((String)data.get((currentPage-1)*PAGE_SIZE+position).get("application_date"));//申请日期
			holder.tv_fzr.setText((String)data.get((currentPage-1)*PAGE_SIZE+position).get("liable_man"));//负责人员
			holder.tv_lxdh.setText((String)data.get((currentPage-1)*PAGE_SIZE+position).get("telephone"));//联系方式
			holder.tv_yjmc.setText((String)data.get((currentPage-1)*PAGE_SIZE+position).get("drug_name"));//药剂名称
			holder.tv_yjlx.setText((String)data.get((currentPage-1)*PAGE_SIZE+position).get("frug_kind"));//药剂类型
			holder.tv_yxq.setText((String)data.get((currentPage-1)*PAGE_SIZE+position).get("expiry_date"));//有效期至
			holder.tv_lqsl.setText((String)data.get((currentPage-1)*PAGE_SIZE+position).get("receive_count"));//领取数量
			holder.tv_ypdw.setText((String)data.get((currentPage-1)*PAGE_SIZE+position).get("receive_units"));//领取单位
			holder.tv_syl.setText((String)data.get((currentPage-1)*PAGE_SIZE+position).get("use_count"));//使用量
			holder.tv_syldw.setText((String)data.get((currentPage-1)*PAGE_SIZE+position).get("use_units"));//使用量单位
			holder.tv_zcdd.setText((String)data.get((currentPage-1)*PAGE_SIZE+position).get("store_place"));//暂存点
			holder.tv_lqr.setText((String)data.get((currentPage-1)*PAGE_SIZE+position).get("receive_man"));//领取人
			holder.tv_lqsj.setText((String)data.get((currentPage-1)*PAGE_SIZE+position).get("receive_time"));//领取时间
			holder.tv_xzfs.setText((String)data.get((currentPage-1)*PAGE_SIZE+position).get("fumigate_type"));//施药方式
			holder.tv_xzfsmc.setText((String)data.get((currentPage-1)*PAGE_SIZE+position).get("type_name"));//使用类型
			holder.tv_czcl.setText((String)data.get((currentPage-1)*PAGE_SIZE+position).get("residues_treated"));//处置残留
			holder.tv_jjjl.setText((String)data.get((currentPage-1)*PAGE_SIZE+position).get("warn_distance"));//警戒距离
			holder.tv_bajgyj.setText((String)data.get((currentPage-1)*PAGE_SIZE+position).get("conserve_advice"));//备案建议意见
			holder.tv_basj.setText((String)data.get((currentPage-1)*PAGE_SIZE+position).get("conserve_time"));//备案时间
			holder.tv_bar.setText((String)data.get((currentPage-1)*PAGE_SIZE+position).get("conserver"));//备案人
			holder.tv_tbr.setText((String)data.get((currentPage-1)*PAGE_SIZE+position).get("write_man"));//填报人
			holder.tv_tbrdh.setText((String)data.get((currentPage-1)*PAGE_SIZE+position).get("write_tel"));//填报人电话
			holder.tv_tbryx.setText((String)data.get((currentPage-1)*PAGE_SIZE+position).get("write_email"));//填报人邮箱
			holder.tv_ysjl.setText((String)data.get((currentPage-1)*PAGE_SIZE+position).get("original_id"));//原始记录单ID
			holder.tv_bz.setText((String)data.get((currentPage-1)*PAGE_SIZE+position).get("remarks"));//备注
			holder.tv_dzyx.setText((String)data.get((currentPage-1)*PAGE_SIZE+position).get("email"));//电子邮箱
			
			// In this layout only the company and depot fields are marked selected.
			holder.tv_qy.setSelected(true);
			holder.tv_lk.setSelected(true);
		}
		
        //设置颜色：两种颜色交替重复显示
        int colors[] = { Color.WHITE, Color.rgb(234, 234, 234) };
        // Uses the page-relative position, but since PAGE_SIZE is even its parity matches the
        // full-list index: position 0 is white and position 1 is rgb(234, 234, 234). The color is
        // set on every call because a recycled view keeps the color of the row it last showed.
        convertView.setBackgroundColor(colors[position % 2]);
		return convertView;
	}
	
	/**
	 * One holder type serves all three layouts; each branch fills only the fields its layout has,
	 * so a holder built in one branch leaves the rest null.
	 */
	static class ViewHolder{
		//熏蒸作业
		public TextView tv_s;//市
		public TextView tv_qx;//区县
		public TextView tv_qy;//企业
		public TextView tv_lk;//粮库
		public TextView tv_sqrq;//申请日期
		public TextView tv_fzr;//负责人员
		public TextView tv_lxdh;//联系方式
		public TextView tv_yjmc;//药剂名称
		public TextView tv_yjlx;//药剂类型
		public TextView tv_yxq;//有效期至
		public TextView tv_lqsl;//领取数量
		public TextView tv_ypdw;
		public TextView tv_syl;//使用量
		public TextView tv_syldw;//使用量单位
		public TextView tv_zcdd;//暂存点
		public TextView tv_lqr;//领取人
		public TextView tv_lqsj;//领取时间
		public TextView tv_xzfs;//施药方式
		public TextView tv_xzfsmc;//施药方式名称
		public TextView tv_czcl;//处置残留
		public TextView tv_jjjl;//警戒距离
		public TextView tv_bajgyj;//备案建议意见
		public TextView tv_basj;//备案时间
		public TextView tv_bar;//备案人
		public TextView tv_tbr;//填报人
		public TextView tv_tbrdh;//填报人的电话
		public TextView tv_tbryx;//填报人的邮箱
		public TextView tv_ysjl;//原始记录单ID
		public TextView tv_bz;//备注
		public TextView tv_dzyx;//电子邮箱
		//通风作业
		public TextView tv_qymc;//企业名称
		public TextView tv_kdmc;//库点名称
		public TextView tv_cfmc;//仓房名称
		public TextView tv_camc;//仓安名称
		public TextView tv_hwmc;//货位名称
		public TextView tv_tflx;//通风类型
		public TextView tv_tffs;//通风方式
		public TextView tv_tfjxmc;//通风机械名称
		public TextView tv_tfmd;//通风目的
		public TextView tv_lypz;//粮油品种
		public TextView tv_lchd;//垛高
		public TextView tv_sffsw;
		public TextView tv_zdh;//总电耗
		public TextView tv_ljzfl;//累计供风量
		public TextView tv_fwzzl;//风网阻力
		public TextView tv_dwtfl;//单位通风量
		public TextView tv_zdtdzksqwd;//最大梯度温度
		public TextView tv_zdtdzkshsf;
		public TextView tv_dqwd;
		public TextView tv_dqsd;
		public TextView tv_tfzxrq;//通风执行日期
		public TextView tv_djrq;//登记日期
		public TextView tv_tfkssj;//通风开始时间
		public TextView tv_tfjssj;//通风结束时间
		//入库作业、出库作业
		public TextView tv_bgzid;//保管账ID
		public TextView tv_lypx;//粮油品种
		public TextView tv_jlrq;//建仓日期
		public TextView tv_zykssj;//作业开始时间
		public TextView tv_zyjssj;//作业结束时间
		public TextView tv_khmc;//客户名称
		public TextView tv_ysfs;//运输方式
		public TextView tv_xczh;//车牌号
		public TextView tv_ydaq;//运输途中安全管理和措施
		public TextView tv_jxaq;//货物装卸进出仓防护措施
		public TextView tv_djcz;//隔离措施
		public TextView tv_jjry;//监督人员
		public TextView tv_cnry;//仓内人员
		public TextView tv_xcry;//现场人员
	}

}
