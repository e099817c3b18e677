/*
 * Turns a tri-state file selection tree into a flat list of FileExclusion paths, appended to a
 * caller-supplied list. compileSelectedExclusions starts at the root with an empty path and a
 * backslash or slash separator. compileExcludeTree adds the tree's plain nodes through
 * compileExcludeNodes, adds each FULL child tree as one exclusion, and recurses into PARTIAL child
 * trees with the extended path; NONE child trees add nothing.
 */
package com.dalralin.backup.server.om.pojo;

import com.dalralin.util.tree.Tree;
import com.dalralin.util.tree.TreeNode;

import java.util.ArrayList;
import java.util.Set;

public class ExcludeUtil {
	public static void compileExcludeNodes(
			Set<TreeNode<FileBrowserSelection>> nodes,
			ArrayList<FileExclusion> excludes,
			String path,
			boolean useWindowsPathSep, String separator
			) {
		for(TreeNode<FileBrowserSelection> node : nodes){
			
			TriState nodeState = node.getValue().getState();
			String nodeName = node.getValue().getName();
			// Both PARTIAL and FULL plain nodes become exclusions, each with both flags false.
			if (nodeState != TriState.NONE){
				String compiledPath;

				if (path.equals(""))
					compiledPath = (useWindowsPathSep ? nodeName : separator ); //If root then just dir
				else{
					// No extra separator after a path that is just the separator, e.g. "/" +
					// "home" gives "/home", while "/home" + "user" gives "/home/user".
					compiledPath = path + (path.equals(separator) ? "" : separator) + nodeName;
				}
					
				FileExclusion excl = new FileExclusion(compiledPath, false, false);
				excludes.add(excl);
			}
		}
	}
	
	public static void compileExcludeTree(
			Tree<FileBrowserSelection> tree,
			ArrayList<FileExclusion> excludes,
			String path,
			boolean useWindowsPathSep,
			String separator) {
		Set<TreeNode<FileBrowserSelection>> nodes = tree.getNodes();
		ExcludeUtil.compileExcludeNodes(nodes, excludes, path, useWindowsPathSep, separator);

		Set<Tree<FileBrowserSelection>> childTrees = tree.getChildTrees();
		for(Tree<FileBrowserSelection> child : childTrees) {
			TriState treeState = child.getValue().getState();
			String treeName = child.getValue().getName();
			// A FULL child tree is excluded whole by its own path, with the second flag true, and
			// is not descended into.
			if (treeState == TriState.FULL) {
				String compiledPath;
				if (path.equals(""))
					compiledPath = (useWindowsPathSep ? treeName : separator ); //If root then just dir
				else
					compiledPath = path + (path.equals(separator) ? "" : separator) + treeName;
				FileExclusion excl = new FileExclusion(compiledPath, true, false);
				excludes.add(excl);
			} else if (treeState == TriState.PARTIAL) {
				String compiledPath;
				if (path.equals(""))
					compiledPath = (useWindowsPathSep ? treeName : separator ); //If root then just dir
				else
					compiledPath = path + (path.equals(separator) ? "" : separator) + treeName;
				compileExcludeTree(child, excludes, compiledPath, useWindowsPathSep, separator);
			}

		}
	}
	
	public static ArrayList<FileExclusion> compileSelectedExclusions(
			FileBrowserSelectionModel fbsm,
			boolean useWindowsPathSep) {
		ArrayList<FileExclusion> excludes = new ArrayList<FileExclusion>();
		// A null model yields an empty list rather than an exception.
		if (fbsm != null) {
			Tree<FileBrowserSelection> tree = fbsm.getRootTree();
			compileExcludeTree(tree, excludes, "", useWindowsPathSep, (useWindowsPathSep ? "\\":"/"));
		}
		return excludes;
	}
	

}
