package com.dalralin.backup.server.filebrowser.selection;

import com.dalralin.backup.server.om.pojo.FileExclusion;
import com.dalralin.util.tree.Tree;
import com.dalralin.util.tree.TreeNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a file browser selection into the list of exclusions an agent applies: a fully selected
 * directory becomes one recursive exclusion, a partly selected one is walked, and each selected
 * file becomes an exclusion of its own.
 */
public class ExcludeUtil {

	/**
	 * A null model gives an empty list. The separator is "\\" for Windows and "/" otherwise.
	 */
	public static List<FileExclusion> compileSelectedExclusions(
			FileBrowserSelectionModel fbsm, boolean useWindowsPathSep) {
		List<FileExclusion> excludes = new ArrayList<FileExclusion>();
		if (fbsm != null) {
			compileExcludeTree(fbsm.getRootTree(), excludes, "", useWindowsPathSep, (useWindowsPathSep ? "\\" : "/"));
		}
		return excludes;
	}

	/**
	 * The path of an entry below path; at the root (empty path) a Windows entry is its own name
	 * (a drive) and a Unix entry is the separator.
	 */
	private static String compilePath(String path, String name, boolean useWindowsPathSep, String separator) {
		if (path.equals("")) {
			return (useWindowsPathSep ? name : separator);
		}
		return path + (path.equals(separator) ? "" : separator) + name;
	}

	private static void compileExcludeTree(Tree<FileBrowserSelection> tree,
			List<FileExclusion> excludes, String path, boolean useWindowsPathSep, String separator) {
		for (TreeNode<FileBrowserSelection> node : tree.getNodes()) {
			if (node.getValue().getState() != TriState.NONE) {
				excludes.add(new FileExclusion(compilePath(path, node.getValue().getName(),
						useWindowsPathSep, separator), false, false));
			}
		}
		for (Tree<FileBrowserSelection> child : tree.getChildTrees()) {
			TriState treeState = child.getValue().getState();
			String compiledPath = compilePath(path, child.getValue().getName(), useWindowsPathSep, separator);
			if (treeState == TriState.FULL) {
				excludes.add(new FileExclusion(compiledPath, true, false));
			} else if (treeState == TriState.PARTIAL) {
				compileExcludeTree(child, excludes, compiledPath, useWindowsPathSep, separator);
			}
		}
	}
}
