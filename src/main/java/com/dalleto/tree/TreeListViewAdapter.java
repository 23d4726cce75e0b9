/*
 * Base adapter for a collapsible tree list. The constructor reads id, pid and label from annotated
 * fields of each data item, links nodes by id and pId, orders them depth-first from each root, and
 * sets expand state by level. mNodes holds the visible subset and is rebuilt from mAllNodes after
 * every toggle. Taps on the ListView call expandOrCollapse; subclasses supply the row view through
 * getConvertView.
 */
package com.dalleto.tree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.dalleto.smartgrain.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 树形列表适配器。构造时通过 @TreeNodeId / @TreeNodePid / @TreeNodeLabel 注解反射读取数据，
 * 按 id / pId 建树，展开到 defaultExpandLevel 层，只显示可见节点；点击有子节点的行展开或折叠。
 * 子类只需实现 getConvertView。
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected ListView mTree;
	protected LayoutInflater mInflater;
	/** 所有节点（按树的先序排列） */
	protected List<Node> mAllNodes;
	/** 当前显示的节点 */
	protected List<Node> mNodes;

	public TreeListViewAdapter(ListView mTree, Context context, List<T> datas,
			int defaultExpandLevel) throws IllegalAccessException {
		this.mContext = context;
		this.mTree = mTree;
		mInflater = LayoutInflater.from(context);
		// mAllNodes must be built first, because the visible filter reads the expand states set
		// while building.
		mAllNodes = getSortedNodes(datas, defaultExpandLevel);
		mNodes = filterVisibleNodes(mAllNodes);

		// The adapter replaces any click listener already on the ListView.
		mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Header views, if any, come before the nodes.
				expandOrCollapse(position - TreeListViewAdapter.this.mTree.getHeaderViewsCount());
			}
		});
	}

	/**
	 * 展开或折叠第 position 个显示的节点；叶子节点不变。
	 */
	public void expandOrCollapse(int position) {
		// Out-of-range positions, such as taps on a footer view, are ignored.
		if (position < 0 || position >= mNodes.size()) {
			return;
		}
		Node n = mNodes.get(position);
		if (n.isLeaf()) {
			return;
		}
		// Only this node's flag flips; descendants keep their own states, so opening it again
		// restores the earlier subtree.
		n.setExpand(!n.isExpand());
		setNodeIcon(n);
		// Filtering the full depth-first list keeps rows in tree order without re-sorting.
		mNodes = filterVisibleNodes(mAllNodes);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mNodes.size();
	}

	@Override
	public Object getItem(int position) {
		return mNodes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Node node = mNodes.get(position);
		convertView = getConvertView(node, position, convertView, parent);
		// 按层级缩进
		int indent = (int) (node.getLevel() * 30 * mContext.getResources().getDisplayMetrics().density);
		// Example: level 2 at density 1.5 gives 2 * 30 * 1.5 = 90px. This replaces any padding the
		// row layout set.
		convertView.setPadding(indent, 3, 3, 3);
		return convertView;
	}

	/**
	 * 生成一行的视图
	 */
	public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);

	//**********************************建树**********************************

	/**
	 * 把数据转换为节点，连接父子关系，按先序排列，并展开到 defaultExpandLevel 层
	 * （level 小于 defaultExpandLevel 的节点展开；根节点 level 为 0）。
	 */
	protected List<Node> getSortedNodes(List<T> datas, int defaultExpandLevel)
			throws IllegalAccessException {
		// Roots are walked in input order, so sibling order follows the data order.
		List<Node> nodes = convertDataToNodes(datas);
		List<Node> result = new ArrayList<Node>();
		// visited stops a node from being added twice during the recursion. A node whose parent
		// chain never reaches a root is left out of the list.
		Set<Node> visited = new HashSet<Node>();
		for (Node n : nodes) {
			if (n.isRoot()) {
				addNode(result, visited, n, defaultExpandLevel, 0);
			}
		}
		return result;
	}

	private void addNode(List<Node> result, Set<Node> visited, Node node, int defaultExpandLevel,
			int level) {
		if (!visited.add(node)) {
			return;
		}
		node.setLevel(level);
		// Example: with defaultExpandLevel 1, roots are expanded and level-1 nodes are collapsed,
		// so roots and their children show; with 0, only roots show.
		node.setExpand(level < defaultExpandLevel);
		// Called after linking, so the leaf test here is correct.
		setNodeIcon(node);
		result.add(node);
		for (Node child : node.getChildren()) {
			addNode(result, visited, child, defaultExpandLevel, level + 1);
		}
	}

	/**
	 * 反射读取注解字段，生成节点并连接父子关系。每个节点的父节点为第一个 id 等于其 pId 的其他节点。
	 */
	protected List<Node> convertDataToNodes(List<T> datas) throws IllegalAccessException {
		List<Node> nodes = new ArrayList<Node>();
		if (datas == null) {
			return nodes;
		}
		for (T t : datas) {
			// Fields without the annotation leave 0, so such items link under any node whose id is
			// 0.
			int id = 0;
			int pId = 0;
			String label = null;
			Class<?> clazz = t.getClass();
			// Superclass fields are scanned after the subclass's own, so an annotation there
			// overwrites the value already read.
			while (clazz != null && clazz != Object.class) {
				for (Field f : clazz.getDeclaredFields()) {
					if (f.getAnnotation(TreeNodeId.class) != null) {
						f.setAccessible(true);
						id = toInt(f.get(t));
					}
					if (f.getAnnotation(TreeNodePid.class) != null) {
						f.setAccessible(true);
						pId = toInt(f.get(t));
					}
					if (f.getAnnotation(TreeNodeLabel.class) != null) {
						f.setAccessible(true);
						Object v = f.get(t);
						label = v == null ? null : v.toString();
					}
				}
				clazz = clazz.getSuperclass();
			}
			nodes.add(new Node(id, pId, label));
		}
		for (Node m : nodes) {
			for (Node n : nodes) {
				// n != m stops a node whose pId equals its own id from becoming its own parent;
				// break keeps the first match, so with two nodes of id 5, children attach to the
				// earlier one.
				if (n != m && n.getId() == m.getpId()) {
					m.setParent(n);
					n.getChildren().add(m);
					break;
				}
			}
		}
		return nodes;
	}

	private static int toInt(Object v) {
		// Numbers are truncated to int, text such as " 12 " parses to 12, and null or unparsable
		// values give 0.
		if (v instanceof Number) {
			return ((Number) v).intValue();
		}
		if (v == null) {
			return 0;
		}
		try {
			return Integer.parseInt(v.toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * 只保留可见节点
	 */
	protected List<Node> filterVisibleNodes(List<Node> nodes) {
		List<Node> result = new ArrayList<Node>();
		for (Node n : nodes) {
			if (n.isVisible()) {
				result.add(n);
			}
		}
		return result;
	}

	/**
	 * 设置图标：展开 tree_ec，折叠 tree_ex，叶子节点无图标 (-1)
	 */
	protected void setNodeIcon(Node node) {
		// The leaf check comes first, so a childless node gets no icon whatever its expand flag.
		if (node.isLeaf()) {
			node.setIcon(-1);
		} else if (node.isExpand()) {
			node.setIcon(R.drawable.tree_ec);
		} else {
			node.setIcon(R.drawable.tree_ex);
		}
	}
}
