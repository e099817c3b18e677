/*
 * Lets the user pick files and folders to exclude from a policy by browsing the agent's file
 * system through the DCC dispatcher. Every load is split in two: a handler shows a busy overlay
 * and echoes onDoUpdateFileSystemEntries, which calls updateFileSystemEntries to rebuild
 * entriesListModel from the agent's listing and clears the overlay. Each row's state is read from
 * selectionModel, and the row clicks and the check-all box call check and uncheck, which edit that
 * tree. currentPathTextbox holds the path being shown; currentPath holds the last one that loaded,
 * so a failed load can put it back.
 */
package com.dalralin.control.web.policy;

import com.dalralin.backup.server.net.RestoreProto;
import com.dalralin.backup.server.om.pojo.FileBrowserSelection;
import com.dalralin.backup.server.om.pojo.FileBrowserSelectionModel;
import com.dalralin.backup.server.om.pojo.TriState;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.dao.hibernate.entity.OSType;
import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.dao.pojo.DiskSafe;
import com.dalralin.control.facade.FileSystemEntry;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.WebUtil;
import com.dalralin.control.web.component.GenericAbstractListWindow;
import com.dalralin.util.tree.SerializableTreeNode;
import com.dalralin.util.tree.Tree;
import com.dalralin.util.tree.TreeNode;
import com.dalralin.web.dispatcher.Dispatcher;
import com.dalralin.web.dispatcher.DispatcherException;
import com.dalralin.web.dispatcher.DispatcherFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Listbox;
import org.zkoss.zul.Paging;
import org.zkoss.zul.Textbox;

/**
 * The file and folder excludes tab of the policy dialogs. It browses the file system of the
 * selected disk safe's agent one directory at a time (through the CDP server that holds the disk
 * safe) and records the checked files and folders in a tri-state selection tree. An empty current
 * path means the list shows the agent's root file systems.
 */
public class FileAndFolderExcludesWindow extends GenericAbstractListWindow implements AfterCompose {
	static final long serialVersionUID = 1L;

	/**
	 * Key passed with the two bounds below to the inherited loadItemsPerPage and setItemsPerPage
	 * helpers.
	 */
	protected static final String RESULTS_PER_PAGE_KEY = "excludeBrowserEntriesPerPage";
	private static final int DEFAULT_PAGE_SIZE = 30;
	private static final int MAX_PAGE_SIZE = 1000;

	/**
	 * These components are filled by id when afterCompose wires variables, so none of them may be
	 * used before that.
	 */
	private Checkbox checkAllCheckbox;
	private Textbox currentPathTextbox;
	private Listbox fileBrowserListbox;
	private Intbox browserItemsPerPage;
	private Paging browsePager;

	/** The last path whose listing loaded, restored into the textbox when a listing fails. */
	private String currentPath = "";
	/**
	 * Root paths from the last root listing, each ending in the path separator; onClick$upButton
	 * compares against them to know when to return to the root listing.
	 */
	private List<String> rootFileSystems = new ArrayList<String>();
	/**
	 * Null means there is nothing to browse; getAgent and getPathSeparator need it set.
	 */
	private DiskSafe selectedDiskSafe = null;

	/**
	 * Root of the tri-state selection tree. Replacing it through the setter does not refresh the
	 * rows on screen.
	 */
	protected FileBrowserSelectionModel selectionModel = new FileBrowserSelectionModel();
	/**
	 * Rows of the directory now shown. check, uncheck and isCheckedAll treat this list as that
	 * directory's full content.
	 */
	protected ListModelList<FileExcludeEntry> entriesListModel = new ListModelList<FileExcludeEntry>();

	/** Sorts the listing by name, ignoring case. */
	private static final Comparator<FileSystemEntry> FILE_NAME_ASC_COMPARATOR = new Comparator<FileSystemEntry>() {
		@Override
		public int compare(FileSystemEntry o1, FileSystemEntry o2) {
			// The file paths here are names relative to the current directory, or root paths at
			// the root level, once updateFileSystemEntries has cut them.
			return String.CASE_INSENSITIVE_ORDER.compare(o1.getFilePath(), o2.getFilePath());
		}
	};

	/**
	 * A listing row with the check state it is rendered with.
	 */
	public static class FileExcludeEntry extends FileSystemEntry {
		/**
		 * The row's check box is drawn from this; NONE until set.
		 */
		TriState state = TriState.NONE;

		/**
		 * Used for root file system rows, which are always marked as directories.
		 */
		public FileExcludeEntry(String path, TriState state) {
			super(path, Boolean.TRUE);
			this.state = state;
		}

		/**
		 * Copies the listing fields of the agent's entry and adds the state.
		 */
		public FileExcludeEntry(FileSystemEntry entry, TriState state) {
			super(entry.getFilePath(), entry.getIsDirectory());
			this.accessTime = entry.getAccessTime();
			this.fileSize = entry.getFileSize();
			this.modifyTime = entry.getModifyTime();
			this.modeString = entry.getModeString();
			this.state = state;
		}

		public TriState getState() {
			return state;
		}

		public void setState(TriState state) {
			this.state = state;
		}

		/**
		 * Null when the agent gave no time.
		 */
		public Date getAccessTimeAsDate() {
			return this.accessTime != null ? new Date(this.accessTime) : null;
		}

		public Date getModifyTimeAsDate() {
			return this.modifyTime != null ? new Date(this.modifyTime) : null;
		}
	}

	@Override
	public void afterCompose() {
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
		// Page size is read back within the bounds 1 to 1000, falling back to 30, and then applied
		// to the listbox.
		loadItemsPerPage(RESULTS_PER_PAGE_KEY, browserItemsPerPage, browsePager, MAX_PAGE_SIZE, DEFAULT_PAGE_SIZE);
		fileBrowserListbox.setPageSize(browserItemsPerPage.getValue());
	}

	public ListModelList<FileExcludeEntry> getEntriesModel() {
		return entriesListModel;
	}

	public FileBrowserSelectionModel getFileBrowserSelectionModel() {
		return selectionModel;
	}

	public void setFileBrowserSelectionModel(FileBrowserSelectionModel selectionModel) {
		this.selectionModel = selectionModel;
	}

	public String getCurrentPath() {
		return currentPathTextbox.getValue();
	}

	public DiskSafe getSelectedDiskSafe() {
		return selectedDiskSafe;
	}

	/**
	 * The browser goes back to the root listing only when another disk safe (or none) is chosen.
	 */
	public void setSelectedDiskSafe(DiskSafe selectedDiskSafe) {
		// Reloads when either side is null or the ids differ. Choosing the same disk safe again
		// keeps the path, the rows and the selection. With both null, the path is still reset and
		// the rows are cleared.
		if (selectedDiskSafe == null || this.selectedDiskSafe == null
				|| !sameId(this.selectedDiskSafe, selectedDiskSafe)) {
			this.selectedDiskSafe = selectedDiskSafe;
			this.currentPathTextbox.setValue("");
			if (selectedDiskSafe == null) {
				entriesListModel.clear();
				return;
			}
			// The busy overlay is sent first and the slow agent call runs in the echoed event, so
			// the user sees the message while waiting; onDoUpdateFileSystemEntries clears it.
			Clients.showBusy(ELFunctions.getMessage("Messages.UI.loading-filesystem-from-agent"));
			Events.echoEvent("onDoUpdateFileSystemEntries", this, null);
		}
	}

	private static boolean sameId(DiskSafe a, DiskSafe b) {
		// Compares by id, and falls back to equals only when the first disk safe has no id.
		return a.getId() == null ? a.equals(b) : a.getId().equals(b.getId());
	}

	/**
	 * Goes back to the first page and unticks the check-all box.
	 */
	public void resetPaging() {
		fileBrowserListbox.getPaginal().setActivePage(0);
		checkAllCheckbox.setChecked(false);
	}

	/**
	 * Nothing in the selection can be wrong; it is here so that the dialogs validate every tab alike.
	 */
	public void validate() {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		if (!exs.isEmpty()) {
			throw new WrongValuesException(exs.toArray(new WrongValueException[0]));
		}
	}

	public void onChange$browserItemsPerPage(Event evt) {
		// Both leaving the field and pressing Enter store the new page size.
		saveItemsPerPage();
	}

	public void onOK$browserItemsPerPage(Event evt) {
		saveItemsPerPage();
	}

	private void saveItemsPerPage() {
		setItemsPerPage(RESULTS_PER_PAGE_KEY, browserItemsPerPage, browsePager, MAX_PAGE_SIZE, DEFAULT_PAGE_SIZE);
		// The listbox follows the value as the helper left it, which may have been corrected to
		// the bounds.
		fileBrowserListbox.setPageSize(browserItemsPerPage.getValue());
	}

	private Agent getAgent() {
		// Callers must have a selectedDiskSafe set.
		return selectedDiskSafe.getAgent();
	}

	private String getPathSeparator() {
		Agent agent = getAgent();
		OSType os = agent != null ? agent.getAgentOSType() : null;
		// With no agent, or an agent with no OS type, the UNKNOWN type's separator is used.
		return os != null ? os.getPathSeparator() : OSType.UNKNOWN.getPathSeparator();
	}

	private static Dispatcher dispatcher() throws DispatcherException {
		return DispatcherFactory.dispatcher(Dispatcher.Application.DCC);
	}

	private List<RestoreProto.FileInfo> getFileInfoList(String path) throws DispatcherException {
		UUID agentId = getAgent().getId();
		List<RestoreProto.FileInfo> result = new ArrayList<RestoreProto.FileInfo>();
		// The dispatcher returns untyped objects; each one is cast to FileInfo.
		for (Object o : dispatcher().getFileInfoList(agentId, path)) {
			result.add((RestoreProto.FileInfo) o);
		}
		return result;
	}

	public void onClick$entryCheckbox(Event event) {
		FileExcludeEntry entry = (FileExcludeEntry) WebUtil.getRowBindingData(event);
		// NONE becomes FULL, while FULL or PARTIAL becomes NONE, so clicking a partly selected
		// directory deselects all of it.
		entry.setState(entry.getState() == TriState.NONE ? TriState.FULL : TriState.NONE);
		// Setting the entry at its own index makes the row render again with its new state.
		entriesListModel.set(entriesListModel.indexOf(entry), entry);
		// The tree is then brought in line with the row's new state.
		if (entry.getState() == TriState.NONE) {
			uncheck(entry.getFilePath(), entry.getIsDirectory());
		} else {
			check(entry.getFilePath(), entry.getIsDirectory());
		}
	}

	public void onCheck$checkAllCheckbox(Event event) {
		// Same two-step pattern as the loads, because checking all may ask the agent for listings.
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
		Events.echoEvent("onDoCheckAll", this, null);
	}

	/**
	 * Inside a directory the directory itself is (un)checked; at the root level, where there is no
	 * common parent, each root file system is.
	 */
	public void onDoCheckAll(Event event) {
		boolean isChecked = checkAllCheckbox.isChecked();
		String path = currentPathTextbox.getValue();
		// The rows are copied before the tree and the model are changed.
		List<FileExcludeEntry> entries = new ArrayList<FileExcludeEntry>(entriesListModel.getInnerList());
		if (!path.equals("")) {
			if (isChecked) {
				check("", true);
			} else {
				uncheck("", true);
			}
		} else {
			for (FileExcludeEntry entry : entries) {
				if (isChecked) {
					check(entry.getFilePath(), true);
				} else {
					uncheck(entry.getFilePath(), true);
				}
			}
		}
		// Every row gets the box's state directly, so the listing matches without asking the agent
		// again.
		for (FileExcludeEntry entry : entries) {
			entry.setState(isChecked ? TriState.FULL : TriState.NONE);
			entriesListModel.set(entriesListModel.indexOf(entry), entry);
		}
		Clients.clearBusy();
	}

	/**
	 * The absolute path of an entry of the current directory; "" stands for the directory itself.
	 */
	private String absolutePath(String entryPath) {
		// E.g. with current "/home/", "docs" and "docs/" both give "/home/docs", and "" gives
		// "/home". A separator is only inserted when current is non-empty and lacks one.
		String pathSeparator = getPathSeparator();
		String current = currentPathTextbox.getValue();
		if (entryPath.equals("") && current.endsWith(pathSeparator)) {
			current = current.substring(0, current.length() - 1);
		}
		StringBuilder absolutePath = new StringBuilder(current);
		if (!entryPath.equals("") && !current.equals("") && !current.endsWith(pathSeparator)) {
			absolutePath.append(pathSeparator);
		}
		if (entryPath.endsWith(pathSeparator)) {
			entryPath = entryPath.substring(0, entryPath.length() - 1);
		}
		absolutePath.append(entryPath);
		return absolutePath.toString();
	}

	private static TreeNode<FileBrowserSelection> newNode(String name, TriState state, boolean isDirectory) {
		// Directories become FileBrowserSelectionModel trees so they can hold children; files
		// become leaf nodes.
		TreeNode<FileBrowserSelection> node = isDirectory ? new FileBrowserSelectionModel()
				: new SerializableTreeNode<FileBrowserSelection>();
		node.setValue(new FileBrowserSelection(name, state));
		return node;
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static void add(TreeNode<FileBrowserSelection> parent, TreeNode<FileBrowserSelection> node) {
		// The parent link is set as well as the child link, since uncheck walks up through
		// getParentTree.
		node.setParentTree((Tree) parent);
		((Tree) parent).addNode(node);
	}

	/**
	 * Marks the entry FULL, creating its missing parent directories as PARTIAL; a parent all of
	 * whose listed entries are now FULL becomes FULL itself.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public void check(String entryPath, Boolean isDirectory) {
		String pathSeparator = getPathSeparator();
		// Every token but the last names an ancestor directory; the last names the entry itself.
		List<String> pathTokens = FileBrowserSelectionModel.tokenizePath(absolutePath(entryPath));

		FileBrowserSelectionModel currentModel = selectionModel;
		// Missing ancestors are created as PARTIAL, because only part of their content is
		// selected.
		for (String subPath : pathTokens.subList(0, pathTokens.size() - 1)) {
			TreeNode<FileBrowserSelection> node = currentModel.getNode(subPath);
			if (node == null) {
				FileBrowserSelectionModel newModel = (FileBrowserSelectionModel) newNode(subPath, TriState.PARTIAL, true);
				add(currentModel, newModel);
				currentModel = newModel;
			} else {
				// A leaf under that name is a file, so nothing can be placed inside it.
				if (!node.isTree()) {
					throw new IllegalArgumentException("'" + subPath + "' is not a directory");
				}
				currentModel = (FileBrowserSelectionModel) node;
			}
		}

		String entryName = pathTokens.get(pathTokens.size() - 1);
		TreeNode<FileBrowserSelection> node = currentModel.getNode(entryName);
		if (node == null) {
			add(currentModel, newNode(entryName, TriState.FULL, isDirectory));
		} else {
			// A FULL directory covers everything below it, so earlier selections under it go.
			node.setValue(new FileBrowserSelection(entryName, TriState.FULL));
			if (node.isTree()) {
				((Tree<FileBrowserSelection>) node).setNodes(new HashSet());
				((Tree<FileBrowserSelection>) node).setChildTrees(new HashSet());
			}
		}

		// Rebuilds the entry's parent directory path with a separator after each token. With a
		// single token it stays "", and isCheckedAll then answers false, so roots are never
		// promoted.
		StringBuilder parentPath = new StringBuilder("");
		for (String subPath : pathTokens.subList(0, pathTokens.size() - 1)) {
			parentPath.append(subPath);
			if (!parentPath.toString().endsWith(pathSeparator)) {
				parentPath.append(pathSeparator);
			}
		}
		// The parent is promoted only if it has a value; the tree's root model is skipped. prune
		// then runs on the whole tree.
		if (isCheckedAll(parentPath.toString()) && currentModel.getValue() != null) {
			currentModel.getValue().setState(TriState.FULL);
			selectionModel.prune();
		}
	}

	/**
	 * Removes the entry from the selection. When it was only covered by a FULL ancestor, the
	 * ancestors down to its directory are split: each becomes PARTIAL and gets its other entries
	 * (as the agent lists them) as FULL children.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public void uncheck(String entryPath, Boolean isDirectory) {
		String pathSeparator = getPathSeparator();
		String path = absolutePath(entryPath);
		// A node for the exact path exists only when the entry was selected on its own; otherwise
		// it may be covered by a FULL ancestor.
		TreeNode<FileBrowserSelection> node = selectionModel.getNodeForPath(path);

		if (node == null) {
			List<String> pathTokens = FileBrowserSelectionModel.tokenizePath(path);
			if (pathTokens.size() < 2) {
				// A root that was never selected: nothing to remove.
				return;
			}
			// Joins all but the last token with the separator and drops the trailing one to get
			// the immediate parent's path.
			StringBuilder parentPathBuilder = new StringBuilder("");
			for (String subPath : pathTokens.subList(0, pathTokens.size() - 1)) {
				parentPathBuilder.append(subPath).append(pathSeparator);
			}
			String parentPath = parentPathBuilder.substring(0, parentPathBuilder.length() - 1);
			TreeNode<FileBrowserSelection> parentNode = selectionModel.getNodeForPath(parentPath);
			String pathToken = pathTokens.get(pathTokens.size() - 1);

			// The immediate parent has no node, so shorter prefixes are tried, one token fewer
			// each round, down to the first token.
			if (parentNode == null) {
				String immediateParent = parentPath;
				int lastToken = pathTokens.size() - 2;
				while (parentNode == null && lastToken > 0) {
					StringBuilder build = new StringBuilder("");
					for (String subPath : pathTokens.subList(0, lastToken)) {
						build.append(subPath).append(pathSeparator);
					}
					parentPath = build.substring(0, build.length() - 1);
					parentNode = selectionModel.getNodeForPath(parentPath);
					lastToken--;
				}
				if (parentNode == null) {
					// Not under any selection: it is already unselected.
					return;
				}
				if (parentNode.getValue() == null || parentNode.getValue().getState() != TriState.FULL) {
					// Only a FULL ancestor covers the entry; under a PARTIAL one it is not selected.
					return;
				}
				// Walks from the FULL ancestor down to the immediate parent. Each directory on the
				// way becomes PARTIAL and gets every entry the agent lists as a FULL child, so the
				// next directory down exists as a node in the following round.
				while (!parentPath.equals(immediateParent)) {
					lastToken += 1;
					String childToken = pathTokens.get(lastToken);
					parentNode = selectionModel.getNodeForPath(parentPath);
					List<RestoreProto.FileInfo> fileList;
					try {
						// The agent is asked for "/" when the prefix is empty.
						fileList = getFileInfoList(parentPath.equals("") ? "/" : parentPath);
					} catch (DispatcherException ex) {
						showErrorBox(ex, "Messages.UI.could-not-retrieve-file-list-from-agent");
						// The error is shown and the method returns before prune, keeping whatever
						// the earlier rounds split.
						return;
					}
					parentNode.getValue().setState(TriState.PARTIAL);
					for (RestoreProto.FileInfo info : fileList) {
						// Agent paths are "/" separated; only the last part is used as the child's
						// name.
						String[] infoPathTokens = info.getFilePath().split("/");
						String infoPath = infoPathTokens[infoPathTokens.length - 1];
						add(parentNode, newNode(infoPath,
								TriState.FULL,
								info.getFileType() == RestoreProto.FileInfo.FileType.FT_DIRECTORY));
					}
					parentPath = parentPath + pathSeparator + childToken;
				}
				// The immediate parent is split using the rows on screen instead of another agent
				// call.
				parentNode = selectionModel.getNodeForPath(parentPath);
				parentNode.getValue().setState(TriState.PARTIAL);
				addOtherEntries(parentNode, pathToken);
			} else if (parentNode.getValue() != null && parentNode.getValue().getState() == TriState.FULL) {
				parentNode.getValue().setState(TriState.PARTIAL);
				addOtherEntries(parentNode, pathToken);
			}
		} else {
			Tree<FileBrowserSelection> parentTree = node.getParentTree();
			parentTree.removeNode(node);
			// Empty parents go too.
			while (parentTree.getParentTree() != null && parentTree.getChildCount() == 0) {
				Tree<FileBrowserSelection> oldParent = parentTree;
				parentTree = parentTree.getParentTree();
				parentTree.removeNode(oldParent);
			}
		}
		selectionModel.prune();
	}

	/** Adds the listed entries but the unchecked one as FULL children of the split directory. */
	private void addOtherEntries(TreeNode<FileBrowserSelection> parentNode, String uncheckedName) {
		for (FileExcludeEntry entry : entriesListModel.getInnerList()) {
			// Row paths are names relative to the current directory, so they compare directly with
			// the unchecked name.
			if (!entry.getFilePath().equals(uncheckedName)) {
				add(parentNode, newNode(entry.getFilePath(), TriState.FULL, Boolean.TRUE.equals(entry.getIsDirectory())));
			}
		}
	}

	/**
	 * Whether everything listed under the directory is selected in full.
	 */
	protected Boolean isCheckedAll(String path) {
		// The root listing has no common directory, so it never counts as fully checked.
		if (path == null || path.equals("")) {
			return Boolean.FALSE;
		}
		String pathSeparator = getPathSeparator();
		TreeNode<FileBrowserSelection> node = selectionModel.getNodeForPath(path);
		// A directory with no node of its own is judged by its parent, one token shorter each
		// time, ending with false at "".
		if (node == null) {
			List<String> pathTokens = FileBrowserSelectionModel.tokenizePath(path);
			StringBuilder builder = new StringBuilder("");
			for (String subPath : pathTokens.subList(0, pathTokens.size() - 1)) {
				builder.append(subPath);
				if (!builder.toString().endsWith(pathSeparator)) {
					builder.append(pathSeparator);
				}
			}
			return isCheckedAll(builder.toString());
		}
		// A leaf node is a file selected as a whole.
		if (!node.isTree()) {
			return Boolean.TRUE;
		}
		Tree<FileBrowserSelection> tree = (Tree<FileBrowserSelection>) node;
		List<TreeNode<FileBrowserSelection>> nodes = new ArrayList<TreeNode<FileBrowserSelection>>();
		nodes.addAll(tree.getChildTrees());
		nodes.addAll(tree.getNodes());
		// The node's children are counted against the rows on screen, so the answer only means
		// something for the directory being shown.
		if (nodes.size() != entriesListModel.getSize()) {
			return Boolean.FALSE;
		}
		for (TreeNode<FileBrowserSelection> child : nodes) {
			if (child.getValue().getState() != TriState.FULL) {
				return Boolean.FALSE;
			}
		}
		return Boolean.TRUE;
	}

	protected void openDirectoryFromEntry(FileSystemEntry selectedEntry) {
		// Files and null rows are ignored; only directories open.
		if (selectedEntry == null || !Boolean.TRUE.equals(selectedEntry.getIsDirectory())) {
			return;
		}
		String path = currentPathTextbox.getValue();
		String pathSeparator = getPathSeparator();
		String name = selectedEntry.getFilePath();
		if (path == null || path.equals("")) {
			// At the root level on "/" systems a name without a leading "/" gets one; otherwise
			// the root path is used as it stands.
			if (pathSeparator.equals("/") && !name.startsWith("/")) {
				currentPathTextbox.setValue(pathSeparator + name);
			} else {
				currentPathTextbox.setValue(name);
			}
		} else if (path.endsWith(pathSeparator)) {
			// E.g. "/home/" and "docs" give "/home/docs", the same as "/home" and "docs" do in the
			// next branch.
			currentPathTextbox.setValue(path + name);
		} else {
			currentPathTextbox.setValue(path + pathSeparator + name);
		}
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.loading-filesystem-from-agent"));
		Events.echoEvent("onDoUpdateFileSystemEntries", this, null);
	}

	public void onDoUpdateFileSystemEntries(Event event) {
		// The last good path is kept so the textbox can be put back when the new one fails to
		// load.
		String oldPath = currentPath;
		if (!updateFileSystemEntries()) {
			currentPathTextbox.setValue(oldPath);
		}
		Clients.clearBusy();
	}

	/**
	 * @return true if the entries were loaded, false on an error (already shown)
	 */
	protected boolean updateFileSystemEntries() {
		if (selectedDiskSafe == null || getAgent() == null) {
			// With no disk safe or agent, an empty listing still counts as a successful load.
			entriesListModel.clear();
			return true;
		}
		String path = currentPathTextbox.getValue();
		String pathSeparator = getPathSeparator();
		if (path != null && !path.equals("")) {
			// A trailing separator lets the prefix cut leave a bare name; e.g. "/home" becomes
			// "/home/", and the agent entry "/home/docs" becomes "docs".
			if (!path.endsWith(pathSeparator)) {
				path += pathSeparator;
			}
			List<RestoreProto.FileInfo> fileInfoList;
			try {
				fileInfoList = getFileInfoList(path);
			} catch (DispatcherException ex) {
				// Busy is cleared before the error box opens; the caller clears it again.
				Clients.clearBusy();
				showErrorBox(ex, "Messages.UI.could-not-retrieve-file-list-from-agent");
				return false;
			}
			List<FileExcludeEntry> entries = new ArrayList<FileExcludeEntry>();
			List<String> currentPathTokens = FileBrowserSelectionModel.tokenizePath(path);
			for (RestoreProto.FileInfo fileInfo : fileInfoList) {
				FileSystemEntry entry = new FileSystemEntry(fileInfo);
				String filePath = entry.getFilePath();
				// Agents give "/" separated paths; on Windows they are turned to backslashes so
				// that the current path can be cut off.
				if (pathSeparator.equals("\\")) {
					filePath = filePath.replace('/', '\\');
				}
				if (filePath.startsWith(path)) {
					filePath = filePath.substring(path.length());
				}
				entry.setFilePath(filePath);
				// A row's state is looked up by the current path's tokens plus its own name.
				List<String> entryPathTokens = new ArrayList<String>(currentPathTokens);
				entryPathTokens.add(filePath);
				entries.add(new FileExcludeEntry(entry, selectionModel.getCheckedState(entryPathTokens)));
			}
			Collections.sort(entries, FILE_NAME_ASC_COMPARATOR);
			entriesListModel.clear();
			entriesListModel.addAll(entries);
			// The textbox takes the normalised path with its trailing separator, and currentPath
			// records it as the last good one.
			currentPathTextbox.setValue(path);
			this.currentPath = path;
		} else {
			List<String> roots;
			try {
				roots = dispatcher().getRootFileSystemPaths(getAgent().getId());
			} catch (DispatcherException ex) {
				Clients.clearBusy();
				showErrorBox(ex, "Messages.UI.could-not-retrieve-root-file-system-from-agent");
				return false;
			}
			List<String> moddedPaths = new ArrayList<String>();
			List<FileExcludeEntry> entries = new ArrayList<FileExcludeEntry>();
			for (String root : roots) {
				// The state is looked up before the separator is appended to the root.
				TriState state = selectionModel.getCheckedState(FileBrowserSelectionModel.tokenizePath(root));
				if (!root.endsWith(pathSeparator)) {
					root += pathSeparator;
				}
				moddedPaths.add(root);
				entries.add(new FileExcludeEntry(root, state));
			}
			// The roots keep their trailing separator so that the up button recognises them.
			this.rootFileSystems = moddedPaths;
			Collections.sort(entries, FILE_NAME_ASC_COMPARATOR);
			entriesListModel.clear();
			entriesListModel.addAll(entries);
			currentPathTextbox.setValue("");
			this.currentPath = "";
		}
		return true;
	}

	public void onDoubleClick$fileBrowserListbox(Event event) {
		// Double-click and Enter on a row both open it.
		openDirectoryFromEntry((FileExcludeEntry) WebUtil.getRowBindingData(event));
	}

	public void onOK$fileBrowserListbox(Event event) {
		openDirectoryFromEntry((FileExcludeEntry) WebUtil.getRowBindingData(event));
	}

	/**
	 * Goes one directory up; from a root file system back to the root listing.
	 */
	public void onClick$upButton(Event event) {
		String path = currentPathTextbox.getValue();
		if (path == null || path.equals("")) {
			return;
		}
		String pathSeparator = getPathSeparator();
		StringBuilder newPath = new StringBuilder("");
		String withSeparator = path.endsWith(pathSeparator) ? path : path + pathSeparator;
		// E.g. "/home/docs/" splits into "", "home" and "docs", and the loop rebuilds "/home/". A
		// root such as "C:\" is found in rootFileSystems instead, so the path becomes "" and the
		// root listing is loaded.
		if (!rootFileSystems.contains(withSeparator)) {
			// A backslash must be escaped for split's regular expression.
			String[] split = path.split(pathSeparator.equals("\\") ? "\\\\" : pathSeparator);
			for (int x = 0; x < split.length - 1; x++) {
				newPath.append(split[x]).append(pathSeparator);
			}
		}
		currentPathTextbox.setValue(newPath.toString());
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.loading-filesystem-from-agent"));
		Events.echoEvent("onDoUpdateFileSystemEntries", this, null);
	}

	public void onClick$goButton(Event event) {
		// Reloads whatever path was typed into the textbox; on failure the previous path comes
		// back.
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.loading-filesystem-from-agent"));
		Events.echoEvent("onDoUpdateFileSystemEntries", this, null);
	}

	public void onOK$currentPathTextbox(Event event) {
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.loading-filesystem-from-agent"));
		Events.echoEvent("onDoUpdateFileSystemEntries", this, null);
	}
}
