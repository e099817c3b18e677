package com.dalralin.backup.server.om.pojo;

import com.dalralin.util.tree.SerializableTree;
import com.dalralin.util.tree.Tree;
import com.dalralin.util.tree.TreeNode;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

/**
 * Selection tree for the file browser. Child trees are directories and nodes are entries without
 * children.
 */
public class FileBrowserSelectionModel extends SerializableTree<FileBrowserSelection> {
	static final long serialVersionUID = 1L;
	
	/**
	 * Empty tokens return the tree itself. Child trees are searched before nodes, so a directory
	 * wins a name clash. Gives null when nothing matches, and throws IllegalArgumentException if a
	 * node matches while tokens remain.
	 */
	protected TreeNode<FileBrowserSelection> findNodeByPathTokens(Tree<FileBrowserSelection> tree, List<String> tokens) throws IllegalArgumentException {
		if (tokens.size() == 0) {
			return tree;
		}
		LinkedList<String> remainingTokens = new LinkedList<String>(tokens);
		String current = remainingTokens.pop();
		
		if (tree.getChildTrees().size() > 0) {
			//childTrees will correspond to File Browser Directories
			//childTrees may still be FULL or PARTIAL
			for (Tree<FileBrowserSelection> child: tree.getChildTrees()) {
				if (child.getValue().getName().equals(current)) {
					return findNodeByPathTokens(child, remainingTokens);
				}
			}
		}
		if (tree.getNodes().size() > 0) {
			//once you hit nodes, you've exhausted directories
			//remaining nodes still may be NONE, PARTIAL or FULL
			for (TreeNode<FileBrowserSelection> node: tree.getNodes()) {
				if (node.getValue().getName().equals(current)) {
					//if tokens remain, there was more to tokenize
					//this most likely means not all the tokens given were directories
					if (remainingTokens.size() > 0) {
						throw new IllegalArgumentException("'"+current+"' is not a directory");
					}
					return node;
				}
			}
		}
		return null;
	}	
	/**
	 * Looks only at this level, directories first, then nodes.
	 */
	protected Boolean containsToken(String current) {
		if (this.childTrees.size() > 0) {
			for(Tree<FileBrowserSelection> child: this.childTrees) {
				if (child.getValue().getName().equals(current)) {
					return true;
				}
			}
		}
		if (this.nodes.size() > 0) {
			for(TreeNode<FileBrowserSelection> child: this.nodes) {
				if (child.getValue().getName().equals(current)) {
					return true;
				}
			}
		}
		return false;
	}
	
	
	/**
	 * Same search order as containsToken. Returns null when the name is absent.
	 */
	public TreeNode<FileBrowserSelection> getNode(String name) {
		if (this.childTrees.size() > 0) {
			for(Tree<FileBrowserSelection> child: this.childTrees) {
				if (child.getValue().getName().equals(name)) {
					return child;
				}
			}
		}
		if (this.nodes.size() > 0) {
			for(TreeNode<FileBrowserSelection> child: this.nodes) {
				if (child.getValue().getName().equals(name)) {
					return child;
				}
			}
		}
		return null;
	}
	
	public TreeNode<FileBrowserSelection> getNodeForPath(String path) {
		try {
			// An empty path is looked up as the Unix root.
			if (path.equals("")) {
				path = "/";
			}
			return this.findNodeByPathTokens(this, FileBrowserSelectionModel.tokenizePath(path));
		} catch (IllegalArgumentException ex) {
			throw ex;
		}
	}
	public void empty() {
		this.nodes.clear();
		this.childTrees.clear();
	}
	public void prune() {
		this.prune(this);
	}
	/**
	 * A FULL directory covers everything under it, so its children are dropped. Recursion only
	 * enters child trees, so nodes of non-FULL trees stay.
	 */
	protected void prune(Tree<FileBrowserSelection> root) {
		//Removes any entries that are underneath a complete include
		if (root.getValue() != null && root.getValue().getState() == TriState.FULL) {
			root.setChildTrees(new HashSet<Tree<FileBrowserSelection>>());
			root.setNodes(new HashSet<TreeNode<FileBrowserSelection>>());
		} else {
			for (Tree<FileBrowserSelection> childTree : root.getChildTrees()) {
				this.prune(childTree);
			}
		}
	}
	public TriState getCheckedState(String path) {
		return this.getCheckedState(new LinkedList<String> (FileBrowserSelectionModel.tokenizePath(path)));
	}
	/**
	 * A missing name gives NONE, and a FULL entry on the way gives FULL for everything below it.
	 * PARTIAL on the last token gives PARTIAL. Empty tokens give NONE.
	 */
	public TriState getCheckedState(List<String> tokens) {
		//propagate through the tree to the last node using the path tokens
		FileBrowserSelectionModel prevTree = this;
		LinkedList<String> remainingTokens = new LinkedList<String>(tokens);

		while (remainingTokens.size() > 0) {
			String cleanedName = remainingTokens.pop();
			if (!prevTree.containsToken(cleanedName)) {
				return TriState.NONE;
			}
			TreeNode<FileBrowserSelection> child = prevTree.getNode(cleanedName);
			//if the node has children, treat it as a tree
			TreeNode<FileBrowserSelection> nextChild;
			if (child.isTree()) {
				nextChild = child;
			} else {
				//if it doesn't, treat as a node
				if (remainingTokens.size() > 0) {
					// A non-directory entry cannot have further path parts.
					throw new IllegalArgumentException("'"+cleanedName+"' is not a directory");
				}
				nextChild = child;
			}
			TriState value = child.getValue().getState();
			if (value == TriState.FULL) {
				return TriState.FULL;
			} else if (value == TriState.PARTIAL) {
				if (remainingTokens.size() == 0) {
					return TriState.PARTIAL;
				} else {
					// Assumes every child tree is itself a FileBrowserSelectionModel; any other
					// Tree type fails this cast.
					prevTree = (FileBrowserSelectionModel) nextChild;
				}
			} else {
				return TriState.NONE;
			}
			
		}
		return TriState.NONE;
	}
	
	/**
	 * Paths starting with "/" or empty are split on "/", and anything else on backslash.
	 * "/home/u/" gives ["", "home", "u"], "C:\\Users" gives ["C:", "Users"], and "" gives [""].
	 */
	public static List<String> tokenizePath(String path) {
		List<String> tokens;
				//Windows vs. Unix
		if (path.startsWith("/") || path.isEmpty()) {
			String[] parts = path.split("/");
			tokens = new LinkedList<String>(Arrays.asList(parts));
		} else {
			String[] parts = path.split("\\\\");
			tokens = new LinkedList<String>(Arrays.asList(parts));
		}
	    while(tokens.remove(""));	
	    //If unix, prepend root token
	    if (path.startsWith("/") || path.isEmpty()) {
	    	// The leading "" stands for the Unix root, so lookups start from the root entry.
	    	tokens.add(0, "");
	    }
	    return tokens;
	}
}
