/*
 * Draws one row per tree node for TreeListViewAdapter, which supplies mInflater and calls
 * getConvertView with the node to show. This subclass only binds the node's icon and name,
 * recycling rows through a ViewHolder in the view's tag.
 */
package com.dalleto.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalleto.smartgrain.R;
import com.dalleto.tree.Node;
import com.dalleto.tree.TreeListViewAdapter;

import java.util.List;

/**
 * 应急指挥部树形列表：每行显示展开/折叠图标（叶子节点隐藏）和节点名称，按层级缩进。
 */
public class SimpleTreeAdapter<T> extends TreeListViewAdapter<T> {

	public SimpleTreeAdapter(ListView mTree, Context context, List<T> datas,
			int defaultExpandLevel) throws IllegalAccessException {
		// The superclass constructor declares IllegalAccessException, so callers of this
		// constructor must handle it.
		super(mTree, context, datas, defaultExpandLevel);
	}

	@Override
	public View getConvertView(Node node, int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.emergency_item, parent, false);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.tv_label = (TextView) convertView.findViewById(R.id.tv_label);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// An icon of -1 hides the image with INVISIBLE rather than GONE, so the view keeps its
		// space and labels stay aligned with rows that do show an icon.
		if (node.getIcon() == -1) {
			holder.iv_icon.setVisibility(View.INVISIBLE);
		} else {
			holder.iv_icon.setVisibility(View.VISIBLE);
			holder.iv_icon.setImageResource(node.getIcon());
		}
		holder.tv_label.setText(node.getName());
		return convertView;
	}

	static class ViewHolder {
		public ImageView iv_icon;
		public TextView tv_label;
	}
}
