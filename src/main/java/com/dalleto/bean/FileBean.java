/*
 * Holds one tree row's id, parent id and label. The fields are private and have no accessors, so
 * their annotations are the only way to reach them.
 */
package com.dalleto.bean;

import com.dalleto.tree.TreeNodeId;
import com.dalleto.tree.TreeNodeLabel;
import com.dalleto.tree.TreeNodePid;

/**
 * 树形列表的一个节点数据：id 为本节点编号，pId 为父节点编号（根节点的 pId 不对应任何节点），label 为显示文字。
 * TreeListViewAdapter 通过注解反射读取这三个字段。
 */
public class FileBean {
	@TreeNodeId
	private int id;
	@TreeNodePid
	private int pId;
	@TreeNodeLabel
	private String label;

	public FileBean(int id, int pId, String label) {
		this.id = id;
		this.pId = pId;
		this.label = label;
	}
}
