/*
 * A leaf holding a value and a reference to its parent tree, both set freely with no checks;
 * isTree is always false.
 */
package com.dalralin.util.tree;

import java.io.Serializable;

/**
 * A leaf node of a SerializableTree.
 */
public class SerializableTreeNode<T extends Serializable> implements Serializable, TreeNode<T> {

	static final long serialVersionUID = 1L;

	protected Tree<T> parentTree;
	protected T value;

	@Override
	public Tree<T> getParentTree() {
		return parentTree;
	}

	@Override
	public void setParentTree(Tree<T> parentTree) {
		this.parentTree = parentTree;
	}

	@Override
	public T getValue() {
		return value;
	}

	@Override
	public void setValue(T value) {
		this.value = value;
	}

	@Override
	public boolean isTree() {
		return false;
	}

	@Override
	public String toString() {
		// A node without a value prints as "null".
		return String.valueOf(value);
	}

}
