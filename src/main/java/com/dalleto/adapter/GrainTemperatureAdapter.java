/*
 * Binds a list of string maps to rows of the graintemperature_item layout, each showing two header
 * texts, one further text, a collapsible ll_one panel of eight texts and a tappable ll_two area
 * that opens GrainDetailActivity. The caller supplies the list at construction or through setData,
 * and picks the one row whose panel is open through setShowItemMenu. getView reads both on every
 * bind, so either change shows only when rows are bound again.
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
import com.dalleto.warehouse.GrainDetailActivity;

import java.util.List;
import java.util.Map;

/**
 * 功能介绍: 粮温数据列表
 */

public class GrainTemperatureAdapter extends BaseAdapter {
    /**
     * Rows to display, read by fixed string keys; each value read must be a String or null, or the
     * casts in getView throw.
     */
    private List<Map<String, Object>> data;
    private LayoutInflater mInflater = null;
    private Context context;

    public GrainTemperatureAdapter(List<Map<String, Object>> data, Context context) {
        this.context = context;
        this.data = data;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the row map, so a caller needing the row must index the
        // data list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Views are looked up only when a row is first inflated and cached as its tag; a recycled
        // view gets its ViewHolder back through getTag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.graintemperature_item, null);
            holder.tv_luffy = (TextView) convertView.findViewById(R.id.tv_luffy);
            holder.tv_naruto = (TextView) convertView.findViewById(R.id.tv_naruto);
            holder.ll_one = (LinearLayout) convertView.findViewById(R.id.ll_one);
            holder.tv_one = (TextView) convertView.findViewById(R.id.tv_one);
            holder.tv_two = (TextView) convertView.findViewById(R.id.tv_two);
            holder.tv_thr = (TextView) convertView.findViewById(R.id.tv_thr);
            holder.tv_fou = (TextView) convertView.findViewById(R.id.tv_fou);
            holder.tv_fiv = (TextView) convertView.findViewById(R.id.tv_fiv);
            holder.tv_six = (TextView) convertView.findViewById(R.id.tv_six);
            holder.tv_sev = (TextView) convertView.findViewById(R.id.tv_sev);
            holder.tv_eig = (TextView) convertView.findViewById(R.id.tv_eig);
            holder.tv_nin = (TextView) convertView.findViewById(R.id.tv_nin);
            holder.ll_two = (LinearLayout) convertView.findViewById(R.id.ll_two);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_luffy.setText((String) data.get(position).get("one"));
        holder.tv_naruto.setText((String) data.get(position).get("two"));
        // tv_eig takes key "ten" here, outside the panel run below, whose keys go "thr" to "nin"
        // for tv_one to tv_sev and "ele" for tv_nin.
        holder.tv_eig.setText((String) data.get(position).get("ten"));
        //隐藏子项内容
        holder.tv_one.setText((String) data.get(position).get("thr"));
        holder.tv_two.setText((String) data.get(position).get("fou"));
        holder.tv_thr.setText((String) data.get(position).get("fiv"));
        holder.tv_fou.setText((String) data.get(position).get("six"));
        holder.tv_fiv.setText((String) data.get(position).get("sev"));
        holder.tv_six.setText((String) data.get(position).get("eig"));
        holder.tv_sev.setText((String) data.get(position).get("nin"));
        holder.tv_nin.setText((String) data.get(position).get("ele"));
        // Only the row whose position equals showItemMenu shows ll_one; the default -1 matches no
        // row. Example: with showItemMenu 3, row 3 opens and every other row, recycled ones
        // included, is hidden.
        holder.ll_one.setVisibility(position == showItemMenu ? View.VISIBLE : View.GONE);
        // A fresh listener on every bind makes a recycled view capture its current position, so
        // the click sends that row's "keyid" as the "id" extra.
        holder.ll_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GrainDetailActivity.class);
                intent.putExtra("id", (String) data.get(position).get("keyid"));
                context.startActivity(intent);
            }
        });
        convertView.setBackgroundColor(context.getResources().getColor(R.color.color_grey));
        return convertView;
    }

    static class ViewHolder {
        public TextView tv_luffy;
        public TextView tv_naruto;
        public LinearLayout ll_one;
        public TextView tv_one;
        public TextView tv_two;
        public TextView tv_thr;
        public TextView tv_fou;
        public TextView tv_fiv;
        public TextView tv_six;
        public TextView tv_sev;
        public TextView tv_eig;
        public TextView tv_nin;
        public LinearLayout ll_two;
    }

    /**
     * Swaps the list reference only; rows on screen keep their old text until getView binds them
     * again.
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
        // Pass -1, or any position outside the list, to close every panel.
        this.showItemMenu = showItemMenu;
    }
}
