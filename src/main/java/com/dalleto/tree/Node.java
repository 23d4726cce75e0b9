/*
 * One node of the tree list. The constructor sets id, pId and name. TreeListViewAdapter links
 * parent and children by matching ids and sets level, expand state and icon while building.
 * isVisible walks the parent chain to decide whether the row is shown.
 */
package com.dalleto.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * 树形列表中的一个节点。parent 和 children 由 TreeListViewAdapter 根据 id / pId 连接，level 为
 * 深度（根节点为 0），icon 为展开/折叠图标（叶子节点为 -1）。
 */
public class Node {
	private int id;
	private int pId;
	private String name;
	private int level;
	private boolean isExpand = false;
	private int icon = -1;
	private List<Node> children = new ArrayList<Node>();
	/**
	 * Null for roots, which includes any node whose pId matched no other node.
	 */
	private Node parent;

	public Node(int id, int pId, String name) {
		this.id = id;
		this.pId = pId;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public int getpId() {
		return pId;
	}

	public String getName() {
		return name;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public boolean isExpand() {
		return isExpand;
	}

	public void setExpand(boolean isExpand) {
		this.isExpand = isExpand;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public List<Node> getChildren() {
		return children;
	}

	public Node getParent() {
		return parent;
	}

	public void setParent(Node parent) {
		this.parent = parent;
	}

	/**
	 * 是否为根节点
	 */
	public boolean isRoot() {
		return parent == null;
	}

	/**
	 * 是否为叶子节点
	 */
	public boolean isLeaf() {
		// Being a leaf depends on children, so it is only meaningful after the adapter has linked
		// the nodes.
		return children.isEmpty();
	}

	/**
	 * 是否可见：根节点总是可见，其他节点要求所有祖先节点都已展开。
	 */
	public boolean isVisible() {
		// Example: A expanded, B collapsed, C under B: C is hidden even though A is open, because
		// every ancestor must be expanded.
		Node p = parent;
		while (p != null) {
			if (!p.isExpand()) {
				return false;
			}
			p = p.getParent();
		}
		return true;
	}
}
