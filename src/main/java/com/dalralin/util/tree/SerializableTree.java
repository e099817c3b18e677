/*
 * A serializable tree that stores a value, a parent link, its leaf nodes and its child trees in
 * two separate sets. addNode and removeNode route each node by isTree(), and the contains methods
 * can search child trees recursively. Adding a child does not set the child's parent, so
 * setParentTree must be called separately for getRootTree to reach the top. toString renders the
 * tree with tab indentation.
 */
package com.dalralin.util.tree;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class SerializableTree<T extends Serializable> implements Serializable, Tree<T> {
	
	static final long serialVersionUID = 1L;
	
	protected Tree<T> parentTree;
	/**
	 * HashSet collapses nodes that are equal by equals/hashCode, and its iteration order is
	 * unspecified, so toString output order may vary.
	 */
	protected Set<TreeNode<T>> nodes = new HashSet<TreeNode<T>>();
	protected Set<Tree<T>> childTrees = new HashSet<Tree<T>>();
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
	public Set<TreeNode<T>> getNodes() {
		return nodes;
	}
	
	@Override
	public void setNodes(Set<TreeNode<T>> nodes) {
		this.nodes = nodes;
	}
	
	@Override
	public Set<Tree<T>> getChildTrees() {
		return childTrees;
	}
	
	@Override
	public void setChildTrees(Set<Tree<T>> childTrees) {
		this.childTrees = childTrees;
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
	public Tree<T> getRootTree() {
		// Follows parent links upward recursively and returns the first tree whose parent is null,
		// which is this tree when no parent was set.
		return parentTree != null ? parentTree.getRootTree() : this;
	}
	
	@Override
	public void addNode(TreeNode<T> node) {
		if (node.isTree()) {
			// The cast relies on isTree() returning true only for objects that implement Tree.
			this.childTrees.add((Tree<T>) node);
		} else {
			this.nodes.add(node);
		}
	}
	
	@Override
	public boolean removeNode(TreeNode<T> node) {
		if (node.isTree()) {
			return this.childTrees.remove(node);
		}
		
		return this.nodes.remove(node);
	}
	
	@Override
	public boolean containsNode(TreeNode<T> node, boolean recursive) {
		// Shortcut for a leaf when there are no leaves here and no recursion; a Tree-typed node is
		// only found through the recursive loop over childTrees.
		if (!node.isTree() && this.nodes.isEmpty() && !recursive) {
			return false;
		}
		
		if (!node.isTree() && this.nodes.contains(node)) {
			return true;
		}
		
		if (recursive) {
			for (Tree<T> tree : this.childTrees) {
				// Each child is first compared to the node itself and then searched, so leaves and
				// subtrees at any depth are found.
				if (tree.equals(node)) {
					return true;
				} else if (tree.containsNode(node, recursive)) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	@Override
	public void addChildTree(Tree<T> tree) {
		this.childTrees.add(tree);
	}
	
	@Override
	public boolean removeChildTree(Tree<T> tree) {
		return this.childTrees.remove(tree);
	}
	
	@Override
	public boolean containsTree(Tree<T> tree, boolean recursive) {
		// An empty childTrees returns false even when recursive is true, because the recursion
		// only walks childTrees.
		if (this.childTrees.isEmpty()) {
			return false;
		} else if (this.childTrees.contains(tree)) {
			return true;
		}
		
		if (recursive) {
			for (Tree<T> searchTree : this.childTrees) {
				if (searchTree.equals(tree)) {
					return true;
				} else if (searchTree.containsTree(tree, recursive)) {
					return true;
				}
			}
		}
		return false;
	}
	
	@Override
	public boolean isTree() {
		return true;
	}
	
	@Override
	public Integer getChildCount() {
		// Counts direct children only; for example, 2 leaves plus 1 subtree gives 3, whatever the
		// subtree holds.
		return this.nodes.size() + this.childTrees.size();
	}
	
	@SuppressWarnings("unchecked")
	private void buildTreeString(StringBuilder stringBuilder, Tree<?> tree, Integer tab) {
		for (int i = 0; i < tab; i++) {
			stringBuilder.append("	");
		}
		// StringBuilder.append(Object) writes "null" for a null value.
		stringBuilder.append("").append(tree.getValue());
		stringBuilder.append("\n");
		
		for (Tree<?> childTree : tree.getChildTrees()) {
			this.buildTreeString(stringBuilder, childTree, tab + 1);
		}
		
		for (TreeNode<?> node : tree.getNodes()) {
			for (int i = 0; i < tab + 1; i++) {
				stringBuilder.append("	");
			}
			
			stringBuilder.append("").append(node.getValue());
			stringBuilder.append("\n");
		}
	}
	
	@Override
	public String toString() {
		StringBuilder stringBuilder = new StringBuilder();
		this.buildTreeString(stringBuilder, this, 0);
		return stringBuilder.toString();
	}
	
}
