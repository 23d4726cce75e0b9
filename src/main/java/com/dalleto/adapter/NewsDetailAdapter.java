/*
 * Binds string maps to rows of the news_detail_item layout, each with two header texts and a
 * collapsible ll_one panel of six more texts. setShowItemMenu names the one row whose panel is
 * open and setData swaps the list. getView reads both on each bind, so either change appears only
 * after rows are bound again; the rows set no click handlers.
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

public class NewsDetailAdapter extends BaseAdapter {
    /**
     * Rows are read by the keys "one" through "eig"; each value must be a String or null, or the
     * casts throw.
     */
    private List<Map<String, Object>> data;
    private LayoutInflater mInflater = null;
    private Context context;

    public NewsDetailAdapter(List<Map<String, Object>> data, Context context) {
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
        // Returns the position itself rather than the row map.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Lookups run only when a row is first inflated; a recycled view brings its ViewHolder
        // back through getTag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.news_detail_item, null);
            holder.tv_luffy = (TextView) convertView.findViewById(R.id.tv_luffy);
            holder.tv_naruto = (TextView) convertView.findViewById(R.id.tv_naruto);
            holder.ll_one = (LinearLayout) convertView.findViewById(R.id.ll_one);
            holder.tv_one = (TextView) convertView.findViewById(R.id.tv_one);
            holder.tv_two = (TextView) convertView.findViewById(R.id.tv_two);
            holder.tv_thr = (TextView) convertView.findViewById(R.id.tv_thr);
            holder.tv_fou = (TextView) convertView.findViewById(R.id.tv_fou);
            holder.tv_fiv = (TextView) convertView.findViewById(R.id.tv_fiv);
            holder.tv_six = (TextView) convertView.findViewById(R.id.tv_six);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_luffy.setText((String) data.get(position).get("one"));
        holder.tv_naruto.setText((String) data.get(position).get("two"));
        //隐藏子项内容
        holder.tv_one.setText((String) data.get(position).get("thr"));
        holder.tv_two.setText((String) data.get(position).get("fou"));
        holder.tv_thr.setText((String) data.get(position).get("fiv"));
        holder.tv_fou.setText((String) data.get(position).get("six"));
        holder.tv_fiv.setText((String) data.get(position).get("sev"));
        holder.tv_six.setText((String) data.get(position).get("eig"));

        // Only the row at showItemMenu is expanded, and the default -1 matches none. Setting
        // visibility on every bind stops a recycled view from carrying an open panel into another
        // row.
        holder.ll_one.setVisibility(position == showItemMenu ? View.VISIBLE : View.GONE);

        // Every row gets the same color_grey background, unlike the striping in the index list.
        convertView.setBackgroundColor(context.getResources().getColor(R.color.color_grey));
        return convertView;
    }

    static class ViewHolder {
        public LinearLayout ll_one;
        public TextView tv_two;
        public TextView tv_naruto;
        public TextView tv_luffy;
        public TextView tv_one;
        public TextView tv_thr;
        public TextView tv_fou;
        public TextView tv_fiv;
        public TextView tv_six;
    }

    /**
     * Replaces the list reference without notifying the list view.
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
        // Takes effect only when getView next binds the rows.
        this.showItemMenu = showItemMenu;
    }
}
