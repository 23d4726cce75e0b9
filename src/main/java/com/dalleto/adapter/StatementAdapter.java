/*
 * Binds string maps to rows of the statement_item layout: three header texts, a collapsible ll_one
 * panel of fifteen texts, and an extra lin_six block of three texts that depends on the btmc
 * string given at construction. For "企业性质情况" the block is filled and shown; for "企业类型情况" it is
 * hidden. For any other value the block is left as the layout made it. setShowItemMenu picks the
 * one open panel and setData swaps the list, and getView reads both on each bind.
 */
package com.dalleto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalleto.smartgrain.R;

import java.util.List;
import java.util.Map;

public class StatementAdapter extends BaseAdapter {
    /**
     * Row maps read by fixed keys; each value read must be a String or null, or the casts throw.
     */
    private List<Map<String, Object>> data;
    private LayoutInflater mInflater = null;
    /**
     * Compared with equals in getView, so it must not be null; it is set only in the constructor,
     * so every row of one adapter takes the same branch.
     */
    private String btmc;
    private Context context;

    public StatementAdapter(List<Map<String, Object>> data, Context context, String btmc) {
        this.context = context;
        this.data = data;
        this.mInflater = LayoutInflater.from(context);
        this.btmc = btmc;
    }

    @Override
    public int getCount() {
        return data.size();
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Views are looked up only when a row is first inflated and then cached as its tag;
        // recycled views reuse that ViewHolder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.statement_item, null);
            holder.tv_luffy = (TextView) convertView.findViewById(R.id.tv_luffy);
            holder.tv_naruto = (TextView) convertView.findViewById(R.id.tv_naruto);
            holder.tv_natsu = (TextView) convertView.findViewById(R.id.tv_natsu);
            holder.ll_one = (LinearLayout) convertView.findViewById(R.id.ll_one);
            holder.lin_six = (LinearLayout) convertView.findViewById(R.id.lin_six);
            holder.tv_one = (TextView) convertView.findViewById(R.id.tv_one);
            holder.tv_two = (TextView) convertView.findViewById(R.id.tv_two);
            holder.tv_thr = (TextView) convertView.findViewById(R.id.tv_thr);
            holder.tv_fou = (TextView) convertView.findViewById(R.id.tv_fou);
            holder.tv_fiv = (TextView) convertView.findViewById(R.id.tv_fiv);
            holder.tv_six = (TextView) convertView.findViewById(R.id.tv_six);
            holder.tv_sev = (TextView) convertView.findViewById(R.id.tv_sev);
            holder.tv_eig = (TextView) convertView.findViewById(R.id.tv_eig);
            holder.tv_nin = (TextView) convertView.findViewById(R.id.tv_nin);
            holder.tv_ten = (TextView) convertView.findViewById(R.id.tv_ten);
            holder.tv_ele = (TextView) convertView.findViewById(R.id.tv_ele);
            holder.tv_twe = (TextView) convertView.findViewById(R.id.tv_twe);
            holder.tv_thi = (TextView) convertView.findViewById(R.id.tv_thi);
            holder.tv_for = (TextView) convertView.findViewById(R.id.tv_for);
            holder.tv_fif = (TextView) convertView.findViewById(R.id.tv_fif);
            holder.tv_sixt = (TextView) convertView.findViewById(R.id.tv_sixt);
            holder.tv_sevt = (TextView) convertView.findViewById(R.id.tv_sevt);
            holder.tv_eigt = (TextView) convertView.findViewById(R.id.tv_eigt);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_luffy.setText((String) data.get(position).get("one"));
        holder.tv_naruto.setText((String) data.get(position).get("two"));
        // Headers use keys "one" to "thr". The panel keys start three ahead of the view names:
        // tv_one gets "fou", tv_two "fiv", and so on to tv_fif with "eigt".
        holder.tv_natsu.setText((String) data.get(position).get("thr"));
        //隐藏子项内容
        holder.tv_one.setText((String) data.get(position).get("fou"));
        holder.tv_two.setText((String) data.get(position).get("fiv"));
        holder.tv_thr.setText((String) data.get(position).get("six"));
        holder.tv_fou.setText((String) data.get(position).get("sev"));
        holder.tv_fiv.setText((String) data.get(position).get("eig"));
        holder.tv_six.setText((String) data.get(position).get("nin"));
        holder.tv_sev.setText((String) data.get(position).get("ten"));
        holder.tv_eig.setText((String) data.get(position).get("ele"));
        holder.tv_nin.setText((String) data.get(position).get("twe"));
        holder.tv_ten.setText((String) data.get(position).get("thi"));
        holder.tv_ele.setText((String) data.get(position).get("for"));
        holder.tv_twe.setText((String) data.get(position).get("fif"));
        holder.tv_thi.setText((String) data.get(position).get("sixt"));
        holder.tv_for.setText((String) data.get(position).get("sevt"));
        holder.tv_fif.setText((String) data.get(position).get("eigt"));
        // Only the row equal to showItemMenu is expanded, and the default -1 matches none. Setting
        // this on every bind keeps a recycled view from showing another row's open panel.
        holder.ll_one.setVisibility(position == showItemMenu ? View.VISIBLE : View.GONE);
        // The extra three texts are set only in this branch, from keys "nint", "twet" and "tweyi".
        // With any other btmc neither their text nor lin_six visibility is touched.
        if (btmc.equals("企业性质情况")) {
            holder.tv_sixt.setText((String) data.get(position).get("nint"));
            holder.tv_sevt.setText((String) data.get(position).get("twet"));
            holder.tv_eigt.setText((String) data.get(position).get("tweyi"));
            holder.lin_six.setVisibility(View.VISIBLE);
        } else if (btmc.equals("企业类型情况")) {
            holder.lin_six.setVisibility(View.GONE);
        }
        // Every row gets the same color_grey background.
        convertView.setBackgroundColor(context.getResources().getColor(R.color.color_grey));
        return convertView;
    }

    static class ViewHolder {
        public LinearLayout ll_one;
        public TextView tv_natsu;
        public TextView tv_naruto;
        public TextView tv_luffy;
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
        public TextView tv_for;
        public TextView tv_fif;
        public TextView tv_sixt;
        public TextView tv_sevt;
        public TextView tv_eigt;
        public LinearLayout lin_six;
    }

    /**
     * Replaces the list reference only; visible rows change when getView binds them again.
     */
    public void setData(List<Map<String, Object>> mData) {
        this.data = mData;
    }

    /**
     * 全局变量，记录当前点击的是第几条Item的菜单
     */
    private int showItemMenu = -1;

    /**
     * 获取当前点击的是哪一条Item的菜单
     *
     * @return int
     */
    public int getShowItemMenu() {
        return showItemMenu;
    }

    /**
     * 设置当前点击的是哪一条Item的菜单
     *
     * @param showItemMenu showItemMenu
     */
    public void setShowItemMenu(int showItemMenu) {
        // Pass -1 to close every panel; the new value is read only when rows are next bound.
        this.showItemMenu = showItemMenu;
    }
}
