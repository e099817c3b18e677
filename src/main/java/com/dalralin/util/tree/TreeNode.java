/*
 * A value plus a link to its parent tree, and a flag that tells a leaf from a tree.
 */
package com.dalralin.util.tree;

/**
 * A node of a Tree: a value and the tree it hangs from. A node that is itself a tree (a folder
 * with its own nodes) says so through isTree.
 */
public interface TreeNode<T> {

	Tree<T> getParentTree();

	void setParentTree(Tree<T> parentTree);

	T getValue();

	void setValue(T value);

	boolean isTree();

}
