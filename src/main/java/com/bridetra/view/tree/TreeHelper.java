/*
 * Builds and filters the category tree. getSortedNodes wraps each CategoryBean in a Node and links
 * children to parents by matching parent ids against ids. It then walks each root depth-first, so
 * every node is followed by its whole subtree, expanding nodes up to a given level.
 * filterVisibleNodes keeps nodes whose ancestors are all open. resetNodeExpand collapses
 * everything off one branch.
 */
package com.bridetra.view.tree;

import com.bridetra.bean.CategoryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类树的构建与过滤
 */
public class TreeHelper {

	/**
	 * 把分类列表转换为按树形顺序（父节点后紧跟其子节点）排列的节点列表
	 *
	 * @param datas              分类列表，通过parent_id关联上级
	 * @param defaultExpandLevel 该层级及以上的节点默认展开
	 */
	public static List<Node> getSortedNodes(List<CategoryBean> datas, int defaultExpandLevel) {
		List<Node> nodes = new ArrayList<Node>();
		for (CategoryBean bean : datas) {
			nodes.add(new Node(bean.getCate_id(), bean.getParent_id(), bean.getTitle(), bean.getIcon()));
		}
		// Every node is compared with every other, so linking is quadratic in the list size. A
		// node whose parent id matches no id stays a root.
		for (Node node : nodes) {
			for (Node other : nodes) {
				if (other.getpId() != null && other.getpId().equals(node.getId())) {
					node.getChildren().add(other);
					other.setParent(node);
				}
			}
		}
		List<Node> result = new ArrayList<Node>();
		// Roots keep input order, and each node's children keep the order they had in datas.
		for (Node node : nodes) {
			if (node.isRoot()) {
				addNode(result, node, defaultExpandLevel);
			}
		}
		return result;
	}

	private static void addNode(List<Node> result, Node node, int defaultExpandLevel) {
		result.add(node);
		// With defaultExpandLevel 1 only roots start expanded; with 0 none do.
		if (node.getLevel() <= defaultExpandLevel) {
			node.setExpand(true);
		}
		for (Node child : node.getChildren()) {
			addNode(result, child, defaultExpandLevel);
		}
	}

	/**
	 * 过滤出当前可见的节点
	 */
	public static List<Node> filterVisibleNodes(List<Node> nodes) {
		List<Node> result = new ArrayList<Node>();
		for (Node node : nodes) {
			if (node.isVisible()) {
				result.add(node);
			}
		}
		return result;
	}

	/**
	 * 收起不在node所在分支上的其他节点（同一时间只展开一个分支）
	 */
	public static void resetNodeExpand(List<Node> nodes, Node node) {
		for (Node n : nodes) {
			// Only node and its ancestors keep their state. Collapsing any other node also
			// collapses its subtree, so node's own children end up collapsed too.
			if (n != node && !isAncestor(n, node)) {
				n.setExpand(false);
			}
		}
	}

	private static boolean isAncestor(Node ancestor, Node node) {
		for (Node p = node.getParent(); p != null; p = p.getParent()) {
			if (p == ancestor) {
				return true;
			}
		}
		return false;
	}
}
