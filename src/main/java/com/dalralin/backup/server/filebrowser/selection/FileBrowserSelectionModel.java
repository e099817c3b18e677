/*
 * Keeps a tree of file-browser selections, where each entry has a name and a TriState, and answers
 * lookups by path. tokenizePath splits a Unix or backslash path into name tokens, and Unix paths
 * get a leading "" token for the root. findNodeByPathTokens and getCheckedState then match those
 * tokens one level at a time against child names. At each level, child trees are tried before leaf
 * nodes. prune removes everything beneath fully selected directories, because their state already
 * covers all their contents.
 */
package com.dalralin.backup.server.filebrowser.selection;

import com.dalralin.util.tree.SerializableTree;
import com.dalralin.util.tree.Tree;
import com.dalralin.util.tree.TreeNode;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

public class FileBrowserSelectionModel extends SerializableTree<FileBrowserSelection> {

	static final long serialVersionUID = 1L;
	public FileBrowserSelectionModel(){
		
	}
	/**
	 * Builds a model from an existing tree by passing that tree's parent, leaf nodes and child
	 * trees to this model's setters.
	 */
	public FileBrowserSelectionModel(Tree<FileBrowserSelection> tree){
		setParentTree( tree.getParentTree());
		setNodes( tree.getNodes() );
		setChildTrees( tree.getChildTrees() );
	}
	/**
	 * Recursive step: pop one token, find the matching child, and recurse with the rest. An empty
	 * token list means the current tree itself is the target.
	 */
	protected TreeNode<FileBrowserSelection> findNodeByPathTokens(
			Tree<FileBrowserSelection> currentTree,
			List<String> tokens ) {
		if( tokens.size() == 0 ){
			return currentTree;
		}
		
		// Works on a copy, so popping never changes the caller's list.
		LinkedList<String> oleTokens = new LinkedList<String>(tokens);
		
		String token = oleTokens.pop();
		if( currentTree.getChildTrees().size() > 0 ){
			// Directories are searched before files, so if a directory and a file share a name,
			// the directory is returned.
			for( Tree<FileBrowserSelection> subdir : currentTree.getChildTrees()){
				if( subdir.getValue().getName().equals( token ) ){
					return findNodeByPathTokens( subdir, oleTokens );
				}
			}
		}
		if( currentTree.getNodes().size() > 0 ){
			for( TreeNode<FileBrowserSelection> fileNode : currentTree.getNodes() ){
				if( fileNode.getValue().getName().equals( token ) ){
					// A file matched while tokens remain cannot be descended into. For example,
					// "/a.txt/x" throws here.
					if( oleTokens.size() > 0 ){
						throw new IllegalArgumentException("'"+token+"' is not a directory");
					}
					return fileNode;
				}
			}
		}
		// Null means no child at this level has the token's name.
		return null;
	}
	/**
	 * Looks only at this model's direct children and does not recurse.
	 */
	protected Boolean containsToken( String token ) {
		if( childTrees.size() > 0 ){
			for( Tree<FileBrowserSelection> subdir : childTrees ){
				if( subdir.getValue().getName().equals( token ) ){
					return true;
				}
			}
		}
		if( nodes.size() > 0 ){
			for( TreeNode<FileBrowserSelection> fileNode : nodes ){
				if( fileNode.getValue().getName().equals( token ) ){
					return true;
				}
			}
		}
		return false;
	}
	public TreeNode<FileBrowserSelection> getNode( String token ){
		if( childTrees.size() > 0 ){
			for( Tree<FileBrowserSelection> subdir : childTrees ){
				if( subdir.getValue().getName().equals( token )){
					return subdir;
				}
			}
		}
		if( nodes.size() > 0 ){
			for( TreeNode<FileBrowserSelection> fileNode : nodes ){
				if( fileNode.getValue().getName().equals( token )){
					return fileNode;
				}
			}
		}
		return null;
	}
	/**
	 * An empty path means the root. Both "" and "/" tokenize to [""].
	 */
	public TreeNode<FileBrowserSelection> getNodeForPath( String unixPath ) {
		if( unixPath.equals("") ){
			unixPath="/";
		}
		return findNodeByPathTokens( this, tokenizePath( unixPath ) );
	}
	public Boolean isEmpty(){
		return (nodes == null || nodes.isEmpty()) && (childTrees == null || childTrees.isEmpty()); 
	}
	public void empty() {
		nodes.clear();
		childTrees.clear();
	}
	public void prune() {
		prune( this );
	}
	/**
	 * A tree with a null value, such as a root, is never cleared and is only recursed into. Leaf
	 * nodes are left untouched.
	 */
	protected void prune( Tree<FileBrowserSelection> tree ) {
		if( tree.getValue() != null && tree.getValue().getState() == TriState.FULL ){
			// Fresh empty sets replace the children of a FULL directory.
			tree.setChildTrees( new HashSet<Tree<FileBrowserSelection>>() );
			tree.setNodes( new HashSet<TreeNode<FileBrowserSelection>>() );
		}else{
			for( Tree<FileBrowserSelection> subTree : tree.getChildTrees() ){
				prune( subTree );
			}
		}
	}

	public TriState getCheckedState(String unixPath) {
		return getCheckedState( new LinkedList<String>(tokenizePath(unixPath)));
	}
	
	/**
	 * Walks down one level per token. Only PARTIAL directories are entered, and each must be a
	 * FileBrowserSelectionModel for the cast below.
	 */
	public TriState getCheckedState(List<String> tokens) {
		TreeNode<FileBrowserSelection> node = null;
		FileBrowserSelectionModel tree = this;
		LinkedList<String> oleTokens = new LinkedList<String>(tokens);
		
		while( oleTokens.size() > 0 ){
			String token = oleTokens.pop();
			if( ! tree.containsToken( token ) ){
				return TriState.NONE;
			}
			node = tree.getNode( token );
			if( ! node.isTree() ){
				if( oleTokens.size() > 0 ){
					throw new IllegalArgumentException("'"+token+"' is not a directory");
				}
			}
			FileBrowserSelection s = node.getValue();
			// A FULL ancestor answers for everything beneath it. For "/a/b", if "a" is FULL the
			// result is FULL and "b" is never examined.
			if( s.getState() == TriState.FULL ){
				return TriState.FULL;
			}else if( s.getState() == TriState.PARTIAL ){
				if( oleTokens.size() == 0 ){
					return TriState.PARTIAL;
				}
				// only partially selected directories are descended into
				tree = (FileBrowserSelectionModel)node;
			}else{
				// Any state other than FULL or PARTIAL ends the walk with NONE.
				return TriState.NONE;
			}
		}
		// Reached only when the token list was empty to begin with.
		return TriState.NONE;
	}
	/**
	 * "/a//b/" gives ["", "a", "b"], "" gives [""], and "C:\a\b" gives ["C:", "a", "b"]. Paths
	 * that are neither empty nor start with "/" are split on backslashes.
	 */
	public static List<String> tokenizePath(String unixPath) {
		String[] tokens;
		if( unixPath.startsWith("/") || unixPath.isEmpty() ){
			tokens = unixPath.split("/");
		}else{
			tokens = unixPath.split("\\\\");
		}
		LinkedList<String> tokenList = new LinkedList<String>( Arrays.asList(tokens) );
		// Repeatedly removes empty tokens, which come from leading, doubled or trailing
		// separators.
		while( tokenList.remove("") ){}
		// The single "" token marks the root, so it must match a root child named "".
		if( unixPath.startsWith("/") || unixPath.isEmpty() ){
			tokenList.add(0, "");
		}
		return tokenList;
	}

}
