/*
 * Declares a node that keeps leaf nodes and child trees in two separate sets, with adding,
 * removing and searching either directly or, when asked, through the child trees. It counts both
 * kinds of child together and can find the topmost tree through the parents.
 */
package com.dalralin.util.tree;

import java.util.Set;

/**
 * A node that holds other nodes: leaf nodes and child trees, kept apart.
 */
public interface Tree<T> extends TreeNode<T> {

	Set<TreeNode<T>> getNodes();

	void setNodes(Set<TreeNode<T>> nodes);

	Set<Tree<T>> getChildTrees();

	void setChildTrees(Set<Tree<T>> childTrees);

	/**
	 * The topmost tree, following the parent trees up.
	 */
	Tree<T> getRootTree();

	/**
	 * Adds a leaf node, or a child tree when the node is a tree.
	 */
	void addNode(TreeNode<T> node);

	boolean removeNode(TreeNode<T> node);

	boolean containsNode(TreeNode<T> node, boolean recursive);

	void addChildTree(Tree<T> tree);

	boolean removeChildTree(Tree<T> tree);

	boolean containsTree(Tree<T> tree, boolean recursive);

	/**
	 * Leaf nodes and child trees together.
	 */
	Integer getChildCount();

}
