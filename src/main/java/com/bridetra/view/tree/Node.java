/*
 * Category tree node holding ids, a name, a picture string, a parent link and a mutable child list
 * that TreeHelper fills. Level, root, leaf and visibility are computed from the links on every
 * call rather than stored, so they change as soon as the links change.
 */
package com.bridetra.view.tree;

import com.bridetra.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类树的节点，根节点层级为1
 */
public class Node {

	private String id;
	private String pId;
	private String name;
	private String picture;
	private boolean isExpand;
	private Node parent;
	private List<Node> children = new ArrayList<Node>();

	public Node(String id, String pId, String name, String picture) {
		this.id = id;
		this.pId = pId;
		this.name = name;
		this.picture = picture;
	}

	public String getId() {
		return id;
	}

	public String getpId() {
		return pId;
	}

	public String getName() {
		return name;
	}

	public String getPicture() {
		return picture;
	}

	public Node getParent() {
		return parent;
	}

	public void setParent(Node parent) {
		this.parent = parent;
	}

	public List<Node> getChildren() {
		// Returns the live list, so callers add children to it directly.
		return children;
	}

	public boolean isExpand() {
		return isExpand;
	}

	/**
	 * 收起时同时收起所有子节点
	 */
	public void setExpand(boolean isExpand) {
		// Expanding touches only this node, so its children keep their own state.
		this.isExpand = isExpand;
		if (!isExpand) {
			for (Node child : children) {
				child.setExpand(false);
			}
		}
	}

	public int getLevel() {
		// Walks up to the root on each call: the child of a root's child is level 3.
		return parent == null ? 1 : parent.getLevel() + 1;
	}

	public boolean isRoot() {
		return parent == null;
	}

	public boolean isLeaf() {
		return children.isEmpty();
	}

	/**
	 * 所有上级节点都展开时可见
	 */
	public boolean isVisible() {
		// Recurses up the whole parent chain, so the cost grows with depth.
		return parent == null || (parent.isExpand() && parent.isVisible());
	}

	/**
	 * 展开/收起图标，叶子节点没有图标(-1)
	 */
	public int getIcon() {
		if (isLeaf()) {
			return -1;
		}
		return isExpand ? R.drawable.icon_item_up_arrow : R.drawable.icon_item_right_arrow;
	}
}
