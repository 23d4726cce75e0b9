/*
 * Binds a list of string maps to rows of the index_item layout, filling a category-name text and
 * four index texts per row and striping rows in alternating background colours. The list is set
 * only in the constructor.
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
 * 功能介绍: 指数列表
 */

public class IndexAdapter extends BaseAdapter {
    /**
     * Each map must hold String or null values under the keys graincategoryname, index_cd,
     * index_lw, index_lm and index_ly, or the casts in getView throw.
     */
    private List<Map<String, Object>> data;
    private LayoutInflater mInflater = null;

    public IndexAdapter(List<Map<String, Object>> data, Context context) {
        this.data = data;
        this.mInflater = LayoutInflater.from(context);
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
        // Views are looked up once per inflated row and kept as its tag, so recycled rows skip the
        // lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.index_item, null);
            holder.graincategoryname = (TextView) convertView.findViewById(R.id.index_item_graincategoryname);
            holder.index_cd = (TextView) convertView.findViewById(R.id.index_item_cd);
            holder.index_lw = (TextView) convertView.findViewById(R.id.index_item_lw);
            holder.index_lm = (TextView) convertView.findViewById(R.id.index_item_lm);
            holder.index_ly = (TextView) convertView.findViewById(R.id.index_item_ly);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.graincategoryname.setText((String) data.get(position).get("graincategoryname"));
        holder.index_cd.setText((String) data.get(position).get("index_cd"));
        holder.index_lw.setText((String) data.get(position).get("index_lw"));
        holder.index_lm.setText((String) data.get(position).get("index_lm"));
        holder.index_ly.setText((String) data.get(position).get("index_ly"));
        int[] ALTERNATE_COLORS = new int[]{Color.WHITE, Color.rgb(234, 234, 234)};
        // Even positions get white and odd ones light grey: position 4 gives 4 % 2 = 0, white;
        // position 5 gives 1, grey. Setting it on every bind keeps a recycled view from carrying
        // the stripe of its earlier row.
        convertView.setBackgroundColor(ALTERNATE_COLORS[position % 2]);
        return convertView;
    }

    static class ViewHolder {
        public TextView graincategoryname;
        public TextView index_cd;
        public TextView index_lw;
        public TextView index_lm;
        public TextView index_ly;

    }

}
