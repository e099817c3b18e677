/*
 * Backs a ZK window that lets a user browse an agent's file system and mark files and folders to
 * exclude from a disk safe. The current directory's rows are held in `entriesListModel`, and the
 * exclusions are held in a tree, `selectionModel`, keyed by path token, whose nodes are FULL,
 * PARTIAL or NONE. The path textbox is the shared cursor. Navigation handlers (up, go, Enter,
 * double-click) rewrite it, show a busy message and echo `onDoUpdateFileSystemEntries`, which asks
 * the agent for a listing and sets each row's state from the tree. Checkbox handlers go the other
 * way: they change row states and call `check` or `uncheck` to edit the tree.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.facade.AgentException;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.DiskSafeData;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.FileSystemEntry;
import com.dalralin.backup.server.filebrowser.selection.FileBrowserSelection;
import com.dalralin.backup.server.filebrowser.selection.FileBrowserSelectionModel;
import com.dalralin.backup.server.filebrowser.selection.TriState;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.net.RestoreProto;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.FeatureUtil;
import com.dalralin.backup.server.web.FileBrowserConstants;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractListWindow;
import com.dalralin.backup.server.web.component.zul.sel.Listbox;
import com.dalralin.util.tree.SerializableTreeNode;
import com.dalralin.util.tree.Tree;
import com.dalralin.util.tree.TreeNode;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.ListModel;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Paging;
import org.zkoss.zul.Tab;
import org.zkoss.zul.Textbox;

public class FileAndFolderExcludesWindow extends GenericAbstractListWindow
		implements AfterCompose {

	static final long serialVersionUID = 1L;

	/**
	 * Preference key handed to the inherited `loadItemsPerPage` and `setItemsPerPage` helpers,
	 * together with the 500 maximum and the 50 default below.
	 */
	protected static final String RESULTS_PER_PAGE_KEY = "excludeBrowserEntriesPerPage";

	private Checkbox checkAllCheckbox;

	private Textbox currentPathTextbox;

	private Listbox fileBrowserListbox;

	private List<Device> selectedDevices;

	/**
	 * Root paths from the last root listing, each ending in the separator; `onClick$upButton`
	 * checks against them to decide when going up should return to the root list.
	 */
	private List<String> rootFileSystems = new ArrayList<String>();

	private Boolean autoAddDevices = false;

	private DiskSafePointer selectedDiskSafe = null;

	private Intbox itemsPerPage;

	private Paging listPager;

	private static final int DEFAULT_MAX_ITEMS_PER_PAGE = 500;

	private static final int DEFAULT_ITEMS_PER_PAGE = 50;

	/**
	 * Tree of exclusions. A FULL node covers its whole subtree, and a PARTIAL node only has some
	 * descendants selected.
	 */
	protected FileBrowserSelectionModel selectionModel = new FileBrowserSelectionModel();

	/**
	 * Rows shown for the current directory. Their order and contents are replaced on every reload.
	 */
	protected ListModelList<FileExcludeEntry> entriesListModel = new BindingListModelList<FileExcludeEntry>(
			new ArrayList<FileExcludeEntry>(), false);

	/**
	 * One browser row: the file data copied from a `FileSystemEntry`, plus the check state shown
	 * in its checkbox.
	 */
	public static class FileExcludeEntry extends FileSystemEntry {

		TriState state = TriState.NONE;

		public FileExcludeEntry(String path, TriState state) {
			filePath = path;
			this.state = state;
		}

		/**
		 * Copies the display fields one by one and leaves `state` at its NONE default.
		 */
		public FileExcludeEntry(FileSystemEntry entry) {
			this.accessTime = entry.getAccessTime();
			this.filePath = entry.getFilePath();
			this.fileSize = entry.getFileSize();
			this.isDirectory = entry.getIsDirectory();
			this.modifyTime = entry.getModifyTime();
		}

		public FileExcludeEntry(FileSystemEntry entry, TriState state) {
			this(entry);
			this.state = state;
		}

		public TriState getState() {
			return state;
		}

		public void setState(TriState state) {
			this.state = state;
		}

		/**
		 * Returns null rather than a date when the agent gave no timestamp.
		 */
		public Date getAccessTimeAsDate() {
			return ((accessTime != null) ? new Date(accessTime)
					: ((Date) null));
		}

		public Date getModifyTimeAsDate() {
			return ((modifyTime != null) ? new Date(modifyTime)
					: ((Date) null));
		}

		/**
		 * Delegates to the superclass, so `state` takes no part in equality. This lets
		 * `entriesListModel.indexOf(entry)` find a row after its state has changed.
		 */
		@Override
		public boolean equals(Object obj) {
			return super.equals(obj);
		}

		@Override
		public int hashCode() {
			return super.hashCode();
		}
	}

	@Override
	public void afterCompose() {
		// Binds the fields to the components of the same id and forwards events to the `onX$id`
		// handlers. Every handler depends on this having run.
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);

		loadItemsPerPage(RESULTS_PER_PAGE_KEY, itemsPerPage, listPager,
				DEFAULT_MAX_ITEMS_PER_PAGE, DEFAULT_ITEMS_PER_PAGE);
	}

	public ListModelList<FileExcludeEntry> getEntriesModel() {
		return entriesListModel;
	}

	public FileBrowserSelectionModel getFileBrowserSelectionModel() {
		return selectionModel;
	}

	public void setFileBrowserSelectionModel(
			FileBrowserSelectionModel selectionModel) {
		this.selectionModel = selectionModel;
	}

	public String getCurrentPath() {
		return currentPathTextbox.getValue().trim();
	}

	/**
	 * Normalises the textbox to one separator style and adds a trailing separator, then writes the
	 * result back into the textbox, so callers also change what the user sees. For example,
	 * "C:/data" with "\\" becomes "C:\\data\\". An empty path stays empty for "\\" but becomes "/"
	 * for "/".
	 */
	public String getCurrentPath(String pathSeparator) {
		String currentPath = currentPathTextbox.getValue().trim();

		if (pathSeparator != null) {
			if (pathSeparator.equals("/")) {
				currentPath = currentPath.replaceAll("\\\\", "/");
			} else {
				currentPath = currentPath.replaceAll("/", "\\\\");
			}

			if (!currentPath.endsWith(pathSeparator)
					&& (!currentPath.isEmpty() || pathSeparator.equals("/"))) {
				currentPath += pathSeparator;
			}

			currentPathTextbox.setValue(currentPath);
		}

		return currentPath;
	}

	public void setCurrentPath(String currentPath) {
		currentPathTextbox.setValue(currentPath);
	}

	public ListModel<FileExcludeEntry> getDataModel() {
		return entriesListModel;
	}

	/**
	 * Returns to the first page and clears select-all, so the header checkbox does not carry over
	 * to a new listing.
	 */
	public void resetPaging() {
		fileBrowserListbox.getPaginal().setActivePage(0);
		checkAllCheckbox.setChecked(false);
	}

	public Checkbox getSelectAllCheckbox() {
		return checkAllCheckbox;
	}

	public List<Device> getSelectedDevices() {
		return selectedDevices;
	}

	public void setSelectedDevices(List<Device> selectedDevices) {
		this.selectedDevices = selectedDevices;
	}

	public Boolean getAutoAddDevices() {
		return autoAddDevices;
	}

	public void setAutoAddDevices(Boolean autoAddDevices) {
		this.autoAddDevices = autoAddDevices;
	}

	public List<String> getRootFileSystems() {
		return rootFileSystems;
	}

	public void setRootFileSystems(List<String> rootFileSystems) {
		this.rootFileSystems = rootFileSystems;
	}

	public DiskSafePointer getSelectedDiskSafe() {
		return selectedDiskSafe;
	}

	/**
	 * Reloads only when the pointer actually changes, or when either side is null. The path is
	 * cleared first, so the listing that follows is the agent's root list.
	 */
	public void setSelectedDiskSafe(DiskSafePointer selectedDiskSafe) {
		if (selectedDiskSafe == null || this.selectedDiskSafe == null
				|| !this.selectedDiskSafe.equals(selectedDiskSafe)) {
			this.selectedDiskSafe = selectedDiskSafe;
			setCurrentPath("");
			Clients.showBusy(ELFunctions
					.getMessage("Messages.UI.loading-filesystem-from-agent"));
			// Posting instead of running inline lets the busy message reach the client before the
			// agent is queried.
			Events.postEvent("onDoUpdateFileSystemEntries", this, null);
		}
	}

	/**
	 * Fails when excludes are selected but file excludes are no longer
	 * enabled for the selected disk safe.
	 * 
	 * @param normalFileExcludesTab
	 *            the tab the validation error is shown on
	 */
	public void validate(Tab normalFileExcludesTab) {
		Boolean fileExcludesEnabled = DiskSafeFacade.make()
				.isFileExcludesEnabled(selectedDiskSafe);
		if (!fileExcludesEnabled && !getFileBrowserSelectionModel().isEmpty()) {
			throw new WrongValueException(
					normalFileExcludesTab,
					I18NUtil.getLocalizedMessage("Messages.UI.file-excludes-are-no-longer-enabled-for-this-disk-safe"));
		}
	}

	public void onChange$itemsPerPage(Event evt) {
		setItemsPerPage(RESULTS_PER_PAGE_KEY, itemsPerPage, listPager,
				DEFAULT_MAX_ITEMS_PER_PAGE, DEFAULT_ITEMS_PER_PAGE);
	}

	public void onOK$itemsPerPage(Event evt) {
		setItemsPerPage(RESULTS_PER_PAGE_KEY, itemsPerPage, listPager,
				DEFAULT_MAX_ITEMS_PER_PAGE, DEFAULT_ITEMS_PER_PAGE);
	}

	public void onClick$entryCheckbox(Event event) {
		// Resolves the row whose checkbox was clicked from the event's binding data.
		FileExcludeEntry entry = (FileExcludeEntry) WebUtil.getRowBindingData(event);

		// In this edition, a row cannot be toggled if it is a prefix of some disk safe's path or
		// lies inside one. For example, with current path "/var/" and entry "backup",
		// "/var/backup" is a prefix of a disk safe at "/var/backup/ds", so the click is ignored.
		if (FeatureUtil.isStandardEdition()) {
			UUID agentId = selectedDiskSafe.getAgent().getId();
			Agent agent = AgentFacade.make().getAgentById(agentId);
			String pathSeparator = agent.getAgentOSType().getPathSeparator();

			String dsCheck = getCurrentPath(pathSeparator);
			if (dsCheck.length() != 0 && !dsCheck.endsWith(pathSeparator)) {
				dsCheck += pathSeparator;
			}
			dsCheck += entry.getFilePath();

			List<DiskSafePointer> pointers = DiskSafeFacade.make().getDiskSafePointers(agent);
			for (DiskSafePointer pointer : pointers) {
				/*
				 * An entry that contains a disk safe or lies inside one
				 * cannot be toggled.
				 */

				String dsPath = pointer.getDiskSafePath();
				if ((dsCheck.length() <= dsPath.length()
						&& dsPath.startsWith(dsCheck))
						|| dsCheck.length() > dsPath.length()
						&& dsCheck.startsWith(dsPath)) {
					return;
				}
			}
		}

		// Toggles between NONE and FULL only; a PARTIAL row counts as not NONE and so becomes
		// NONE.
		if (entry.getState() == TriState.NONE) {
			entry.setState(TriState.FULL);
		} else {
			entry.setState(TriState.NONE);
		}

		// Putting the same object back at its index makes the list model refresh that row.
		entriesListModel.set(entriesListModel.indexOf(entry), entry);
		// Mirrors the new row state into the selection tree.
		if (entry.getState() == TriState.NONE) {
			uncheck(entry.getFilePath(), entry.getIsDirectory());
		} else {
			check(entry.getFilePath(), entry.getIsDirectory());
		}
	}

	public void onCheck$checkAllCheckbox(Event event) {
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
		// Echoing, instead of running now, lets the busy message render before the possibly long
		// tree update in `onDoCheckAll`.
		Events.echoEvent("onDoCheckAll", this, null);
	}

	public void onDoCheckAll(Event event) {
		boolean isChecked = checkAllCheckbox.isChecked();
		String currentPath = getCurrentPath();

		List<FileExcludeEntry> entries = entriesListModel.getInnerList();
		// Inside a directory, the directory itself is checked or unchecked as one node. At the
		// root list there is no single parent, so each root file system is handled on its own.
		if (isChecked) {
			if (!currentPath.equals("")) {
				check("", true);
			} else {
				for (FileExcludeEntry entry : entries) {
					check(entry.getFilePath(), true);
				}
			}
		} else {
			if (!currentPath.equals("")) {
				uncheck("", true);
			} else {
				for (FileExcludeEntry entry : entries) {
					uncheck(entry.getFilePath(), true);
				}
			}
		}

		// Row states are set after the tree update so the checkboxes match the new selection.
		for (FileExcludeEntry entry : entries) {

			if (isChecked) {
				entry.setState(TriState.FULL);
				entriesListModel.set(entriesListModel.indexOf(entry), entry);
			} else {
				entry.setState(TriState.NONE);
				entriesListModel.set(entriesListModel.indexOf(entry), entry);
			}
		}

		Clients.clearBusy();
	}

	/**
	 * Marks one entry, or the current directory when `entryPath` is "", as FULL in the selection
	 * tree, creating PARTIAL ancestors as needed. For example, with current path "/home/" and
	 * entry "docs" the path "/home/docs" is tokenized and its last token becomes FULL.
	 */
	public void check(String entryPath, Boolean isDirectory) {
		UUID agentId = selectedDiskSafe.getAgent().getId();
		Agent agent = AgentFacade.make().getAgentById(agentId);
		String pathSeparator = agent.getAgentOSType().getPathSeparator();
		String currentPath = getCurrentPath(pathSeparator);

		// An empty entry means the directory itself, so its trailing separator is removed to give
		// a path whose last token is that directory.
		if (entryPath.equals("")) {
			// We are about to check the root directory.

			if (currentPath.endsWith(pathSeparator)) {
				currentPath = currentPath.substring(0,
						currentPath.length() - 1);
			}
		}

		StringBuilder absolutePath = new StringBuilder(currentPath);
		// A separator is added only between a non-empty current path and a non-empty entry, and
		// only if one is not already there.
		if (!entryPath.equals("") && !currentPath.equals("")
				&& !currentPath.endsWith(pathSeparator)) {
			absolutePath.append(pathSeparator);
		}

		// Remove trailing path separator if present
		if (entryPath.endsWith(pathSeparator)) {
			entryPath = entryPath.substring(0, entryPath.length() - 1);
		}

		absolutePath.append(entryPath);
		String path = absolutePath.toString();

		List<String> pathTokens = FileBrowserSelectionModel.tokenizePath(path);
		FileBrowserSelectionModel currentModel = selectionModel;

		// Grab all of the parent nodes
		for (String token : pathTokens.subList(0, pathTokens.size() - 1)) {
			TreeNode<FileBrowserSelection> node = currentModel.getNode(token);
			if (node == null) {
				// Create it
				FileBrowserSelectionModel newModel = new FileBrowserSelectionModel();
				newModel.setValue(new FileBrowserSelection(token,
						TriState.PARTIAL));
				newModel.setParentTree(currentModel);
				currentModel.addNode(newModel);
				currentModel = newModel;
			} else {
				/*
				 * We need to navigate
				 */
				if (!node.isTree()) {
					throw new IllegalArgumentException("'" + token
							+ "' is not a directory");
				}

				currentModel = (FileBrowserSelectionModel) node;
			}
		}
		String p = pathTokens.get(pathTokens.size() - 1);
		TreeNode<FileBrowserSelection> node = currentModel.getNode(p);

		// A directory gets a subtree-capable model so later checks and unchecks can add children
		// under it; a file gets a leaf node.
		if (node == null) {
			node = isDirectory ? new FileBrowserSelectionModel()
					: new SerializableTreeNode<FileBrowserSelection>();
			node.setValue(new FileBrowserSelection(p, TriState.FULL));
			node.setParentTree(currentModel);
			currentModel.addNode(node);
		} else {
			// Parent is partial obviously because the entire path above this
			// file is not checked.
			node.setParentTree(currentModel);
			node.setValue(new FileBrowserSelection(p, TriState.FULL));
			
			// Child nodes are full obviously because their parent path is
			// checked.
			if(node.isTree()) {
				((Tree) node).setNodes(new HashSet<TreeNode<FileBrowserSelection>>());
				((Tree) node).setChildTrees(new HashSet<Tree<FileBrowserSelection>>());
			}
		}
	}

	/**
	 * Removes an entry, or the current directory when `entryPath` is "", from the selection tree.
	 * The path is built the same way as in `check`. If the entry has its own node, that node is
	 * removed. Otherwise the entry was selected only through a FULL ancestor, which must be split
	 * into PARTIAL levels holding all siblings as FULL.
	 */
	public void uncheck(String entryPath, Boolean isDirectory) {
		UUID agentId = selectedDiskSafe.getAgent().getId();
		Agent agent = AgentFacade.make().getAgentById(agentId);
		String pathSeparator = agent.getAgentOSType().getPathSeparator();
		String currentPath = getCurrentPath(pathSeparator);

		if (entryPath.equals("")) {
			// We are about to uncheck the root directory.

			if (currentPath.endsWith(pathSeparator)) {
				currentPath = currentPath.substring(0,
						currentPath.length() - 1);
			}
		}

		StringBuilder absolutePath = new StringBuilder(currentPath);
		if (!entryPath.equals("") && !currentPath.equals("")
				&& !currentPath.endsWith(pathSeparator)) {
			absolutePath.append(pathSeparator);
		}

		// Remove trailing path separator if present
		if (entryPath.endsWith(pathSeparator)) {
			entryPath = entryPath.substring(0, entryPath.length() - 1);
		}

		absolutePath.append(entryPath);
		String path = absolutePath.toString();

		TreeNode<FileBrowserSelection> node = selectionModel.getNodeForPath(path);
		// No node for this path means any selection comes from a FULL ancestor or there is none at
		// all.
		if(node == null) {
			// The parent is checked
			List<String> pathTokens = FileBrowserSelectionModel.tokenizePath(path);

			// Getting the length minus 1 will calculate the immediate parent.
			StringBuilder builder = new StringBuilder("");
			for(String token : pathTokens.subList(0, pathTokens.size() - 1)) {
				builder.append(token);
				builder.append(pathSeparator);
			}
			// A single-token path has no parent in the tree, so there is nothing to split.
			if(builder.length() == 0) {
				return;
			}
			
			String parentPath = builder.substring(0, builder.length() - 1);

			// Try and retrieve the node directly
			TreeNode<FileBrowserSelection> parentNode = selectionModel.getNodeForPath(parentPath);
			
			/*
			 * The immediate parent is not selected. Lets calculate which one it is and recurse back down populating from that node to the immediate node.
			 */
			if(parentNode == null) {
				/*
				 * Keep a reference to the original parent path so we know when to stop populating.
				 */
				String immediateParent = parentPath;
				// Starts one level above the immediate parent. For tokens t0..t3 the first probe
				// is t0/t1, then t0. The search stops before an empty prefix, so if no ancestor
				// exists the state is reported as invalid.
				int lastToken = pathTokens.size() - 2;

				while(parentNode == null && lastToken > 0) {
					StringBuilder build = new StringBuilder("");
					for(String token : pathTokens.subList(0, lastToken)) {
						build.append(token);
						build.append(pathSeparator);
					}
					parentPath = build.substring(0, build.length() - 1);
					parentNode = selectionModel.getNodeForPath(parentPath);
					lastToken--;
				}
				
				if(parentNode == null) {
					throw new IllegalStateException("Node has no parent!");
				}
				
				String childToken;

				// Walks back down toward the immediate parent. Each level is filled from the agent's
				// listing with every entry FULL, and marked PARTIAL once its listing arrives.
				while(!parentPath.equals(immediateParent)) {
					// The probe loop decremented once past the match, so this increment points
					// `childToken` at the level just below `parentPath`. For example, a match at
					// t0/t1 leaves `lastToken` at 1, so the step reads t2 and moves `parentPath`
					// to the immediate parent t0/t1/t2.
					lastToken++;
					childToken = pathTokens.get(lastToken);
					parentNode = selectionModel.getNodeForPath(parentPath);

					String tmpPath = parentPath;
					if(!tmpPath.endsWith(pathSeparator)) {
						tmpPath += pathSeparator;
					}
					
					// Get the other files in this subdirectory and populate the list.
					List<RestoreProto.FileInfo> fileList;
					try {
						// The agent listing supplies every sibling at this level, because those
						// are not the rows currently on screen.
						fileList = AgentFacade.make().getFileInfoList(agent, tmpPath);
					} catch (AgentException ex) {
						WebUtil.showErrorBox(ex, "Messages.UI.could-not-retrieve-file-list-from-agent");
						// Stops on agent failure. The levels already filled above stay as they
						// are.
						return;
					}
					parentNode.getValue().setState(TriState.PARTIAL);
					for(RestoreProto.FileInfo info : fileList) {
						// Agent paths use "/" here, and only the last segment is kept as the node
						// name.
						String[] infoPathTokens = info.getFilePath().split("/");
						String infoPath = infoPathTokens[infoPathTokens.length - 1];
						
						FileBrowserSelection selection = new FileBrowserSelection(infoPath, TriState.FULL);
						TreeNode<FileBrowserSelection> newNode;
						if(info.getFileType() == RestoreProto.FileInfo.FileType.FT_DIRECTORY) {
							newNode = new FileBrowserSelectionModel();
							newNode.setValue(selection);
						} else {
							newNode = new SerializableTreeNode<FileBrowserSelection>();
							newNode.setValue(selection);
						}
						
						newNode.setParentTree((Tree<FileBrowserSelection>) parentNode);
						((Tree<FileBrowserSelection>) parentNode).addNode(newNode);
					}

					// The child added FULL from the listing just above becomes the next
					// `parentPath`, and the next pass turns it PARTIAL.
					parentPath += pathSeparator + childToken;
				}
				
				// Reload the full parent node
				parentNode = selectionModel.getNodeForPath(parentPath);
				parentNode.getValue().setState(TriState.PARTIAL);
				// At the immediate parent, the entries shown for the current directory are added
				// as FULL. The entry whose name equals the unchecked token is left out, so the
				// unchecked entry gets no node.
				List<FileExcludeEntry> entries = entriesListModel.getInnerList();
				String pathToken = pathTokens.get(pathTokens.size() - 1);
				for(FileExcludeEntry entry : entries) {
					// The unchecked entry is matched both with and without a trailing separator,
					// because directory rows can carry one.
					if(!entry.getFilePath().equals(pathToken) && !entry.getFilePath().equals(pathToken + pathSeparator)) {
						FileBrowserSelection selection = new FileBrowserSelection(entry.getFilePath(), TriState.FULL);
						TreeNode<FileBrowserSelection> newNode;
						if(entry.getIsDirectory()) {
							newNode = new FileBrowserSelectionModel();
							newNode.setValue(selection);
						} else {
							newNode = new SerializableTreeNode<FileBrowserSelection>();
							newNode.setValue(selection);
						}
						
						newNode.setParentTree((Tree<FileBrowserSelection>) parentNode);
						((Tree<FileBrowserSelection>) parentNode).addNode(newNode);
					}
				}
			} else {
				// The immediate parent exists. It is split into siblings only if it was FULL; if
				// it is PARTIAL, the missing node already means the entry was not selected.
				if(parentNode.getValue().getState() == TriState.FULL) {
					parentNode.getValue().setState(TriState.PARTIAL);
					
					// Populate the node with the current directory entries
					String pathToken = pathTokens.get(pathTokens.size() - 1);
					List<FileExcludeEntry> entries = entriesListModel.getInnerList();
					for(FileExcludeEntry entry : entries) {
						if(!entry.getFilePath().equals(pathToken) && !entry.getFilePath().equals(pathToken + pathSeparator)) {
							FileBrowserSelection selection = new FileBrowserSelection(entry.getFilePath(), TriState.FULL);
							TreeNode<FileBrowserSelection> newNode;
							if(entry.getIsDirectory()) {
								newNode = new FileBrowserSelectionModel();
								newNode.setValue(selection);
							} else {
								newNode = new SerializableTreeNode<FileBrowserSelection>();
								newNode.setValue(selection);
							}
							
							newNode.setParentTree((Tree<FileBrowserSelection>) parentNode);
							((Tree<FileBrowserSelection>) parentNode).addNode(newNode);
						}
					}
				}
			}
		} else {
			Tree<FileBrowserSelection> parentTree = node.getParentTree();
			// Removing the node drops its whole subtree from the selection.
			parentTree.removeNode(node);

			/*
			 * Now we need to clean up the selection model. Prune un-needed
			 * PARTIAL nodes from the tree.
			 */
			while (parentTree.getParentTree() != null
					&& parentTree.getChildCount() == 0) {
				Tree<FileBrowserSelection> oldParent = parentTree;
				parentTree = parentTree.getParentTree();
				parentTree.removeNode(oldParent);
			}
		}
		selectionModel.prune();
	}

	/**
	 * This method will retrieve the file path from {@code selectedEntry} and
	 * navigate the user to the directory.
	 * 
	 * @param selectedEntry
	 *            the directory to navigate to
	 */
	protected void openDirectoryFromEntry(FileSystemEntry selectedEntry) {
		// Attempt to append the entry onto the current path.
		if (null == selectedEntry || !selectedEntry.getIsDirectory()) {
			// Files and null selections are ignored; only directories can be entered.
			return;
		}
		UUID agentId = selectedDiskSafe.getAgent().getId();
		Agent agent = AgentFacade.make().getAgentById(agentId);
		String pathSeparator = agent.getAgentOSType().getPathSeparator();
		String currentPath = getCurrentPath(pathSeparator);

		// At the root list, entries are file system roots. On "/" systems the leading separator is
		// restored, so "home/" becomes "/home/", while "/" itself stays "/". Other roots, such as
		// "C:\\", are used as they are.
		if (currentPath.equals("")) {
			// The current path is empty. We should have a
			// list of file systems at this point.
			if (pathSeparator.equals("/")
					&& !selectedEntry.getFilePath().equals("/")) {
				// We need to fix the path because the *nix file browser has
				// part of the separator removed.
				setCurrentPath(pathSeparator + selectedEntry.getFilePath());
			} else if (pathSeparator.equals("/")
					&& selectedEntry.getFilePath().equals("/")) {
				setCurrentPath(pathSeparator);
			} else {
				setCurrentPath(selectedEntry.getFilePath());
			}
		} else {
			if (currentPath.endsWith(pathSeparator)) {
				// The current path ends with the path separator
				setCurrentPath(currentPath + selectedEntry.getFilePath());
			} else {
				// The current path ends with a filename.
				setCurrentPath(currentPath + pathSeparator
						+ selectedEntry.getFilePath());
			}
		}

		Clients.showBusy(ELFunctions
				.getMessage("Messages.UI.loading-filesystem-from-agent"));
		// The path is set before the reload, and `onDoUpdateFileSystemEntries` puts the old text
		// back if loading fails.
		Events.echoEvent("onDoUpdateFileSystemEntries", this, null);
	}

	/**
	 * Reloads the entries for the current path from the Agent and restores
	 * the previous path if that fails.
	 */
	public void onDoUpdateFileSystemEntries(Event event) {
		// The busy message is cleared first, so an error box raised during loading is not hidden
		// behind it.
		Clients.clearBusy();

		// Saved before `updateFileSystemEntries` normalises the textbox, so a failed load restores
		// exactly what was there.
		String oldPath = getCurrentPath();
		// If data is not found reset the current path
		if (!updateFileSystemEntries()) {
			setCurrentPath(oldPath);
		}
	}

	/**
	 * Replaces the rows with the listing for the current path and returns whether it succeeded. An
	 * empty path gives the agent's root file systems; any other path gives that directory's
	 * contents. Each row's checkbox state is read from the selection tree.
	 */
	protected boolean updateFileSystemEntries() {
		if (selectedDiskSafe == null) {
			WebUtil.showErrorBox("Messages.UI.could-not-retrieve-file-list-from-agent");
			return false;
		}
		DiskSafePointer dsp = DiskSafeFacade.make().getDiskSafePointerById(
				selectedDiskSafe.getId());

		Agent agent = AgentFacade.make().getAgentById(dsp.getAgent().getId());

		String pathSeparator = agent.getAgentOSType().getPathSeparator();
		String currentPath = getCurrentPath(pathSeparator);

		List<Device> diskSafeDevices = null;

		// At the root, the stored devices and the auto-add flag are reloaded from the disk safe's
		// data.
		if (currentPath.equals("")) {
			/*
			 * We're at the root of the Agent's file system
			 */
			if (dsp != null) {
				try {
					DiskSafeData dsd = DiskSafeFacade.make().getDiskSafeData(
							dsp);
					selectedDevices = dsd.getStoredDevices();
					autoAddDevices = dsd.getAutoAddDevices();
				} catch (DiskSafeException ex) {
					WebUtil.showErrorBox("Messages.UI.could-not-remove-devices-from-disk-safe");
					return false;
				}
			}
			// With only one agent, the local disk safes are pre-marked as excluded in the tree
			// before any root is listed.
			if (!FeatureUtil.hasMultipleAgents()) {
				excludeLocalDiskSafes();
			}

			try {
				List<String> rootFileSystems = AgentFacade.make().getRootFileSystemPaths(agent, diskSafeDevices);

				List<String> moddedPaths = new ArrayList<String>();
				List<FileExcludeEntry> entries = new ArrayList<FileExcludeEntry>();

				for (String path : rootFileSystems) {
					// The state is looked up from the path as the agent returned it, before a
					// separator is appended for display.
					TriState state = selectionModel
							.getCheckedState(FileBrowserSelectionModel.tokenizePath(path));
					if (!path.endsWith(pathSeparator)) {
						path = path + pathSeparator;
					}
					moddedPaths.add(path);
					FileExcludeEntry entry = new FileExcludeEntry(path, state);
					entry.setIsDirectory(true);
					entries.add(entry);
				}

				// Recorded with trailing separators so they match the normalised textbox value
				// compared in `onClick$upButton`.
				this.rootFileSystems = moddedPaths;

				// Sort the root file systems by name ascending
				Collections.sort(entries, FileBrowserConstants.FILE_NAME_ASC_COMPARATOR);
				entriesListModel.clear();
				entriesListModel.addAll(entries);

				return true;
			} catch (AgentException ex) {
				WebUtil.showErrorBox(ex, "Messages.UI.could-not-retrieve-root-file-system-from-agent");
				return false;
			}
		} else {

			// A directory path must end in the separator both for the agent request and for the
			// prefix stripping below.
			if (!currentPath.endsWith(pathSeparator)) {
				currentPath += pathSeparator;
			}

			List<RestoreProto.FileInfo> fileInfoList;
			try {
				fileInfoList = AgentFacade.make().getFileInfoList(agent, currentPath, 10000);
			} catch (AgentException ex) {
				WebUtil.showErrorBox(ex, "Messages.UI.could-not-retrieve-file-list-from-agent");
				return false;
			}

			List<FileExcludeEntry> currentExcludesList = new ArrayList<FileExcludeEntry>();
			List<String> currentPathTokens = FileBrowserSelectionModel.tokenizePath(currentPath);

			for (RestoreProto.FileInfo fileInfo : fileInfoList) {
				FileSystemEntry entry = new FileSystemEntry(fileInfo);
				String filePath = entry.getFilePath();

				// On "\\" agents, agent paths are converted to backslashes so they can match the
				// backslash-form current path.
				if (pathSeparator.equals("\\")) {
					filePath = filePath.replaceAll("/", "\\\\");
				}

				// Makes entry names relative to the current directory. For example,
				// "C:\\data\\x.txt" under "C:\\data\\" becomes "x.txt".
				if (filePath.startsWith(currentPath)) {
					filePath = filePath.replace(currentPath, "");
					entry.setFilePath(filePath);
				}

				// The entry's tree address is the current directory's tokens plus its relative
				// name.
				List<String> entryPathTokens = new ArrayList<String>(
						currentPathTokens);
				entryPathTokens.add(entry.getFilePath());

				TriState state = selectionModel
						.getCheckedState(entryPathTokens);

				currentExcludesList
						.add(new FileExcludeEntry(entry, state));
			}

			// Sort by name ascending
			Collections.sort(currentExcludesList, FileBrowserConstants.FILE_NAME_ASC_COMPARATOR);

			entriesListModel.clear();
			entriesListModel.addAll(currentExcludesList);

			return true;
		}
	}

	/**
	 * An {@code onDoubleClick} event that connects to the table data grid.
	 * 
	 * @param event
	 *            the event triggered by the ZK framework
	 */
	public void onDoubleClick$fileBrowserListbox(Event event) {
		FileExcludeEntry entry = (FileExcludeEntry) WebUtil.getRowBindingData(event);
		openDirectoryFromEntry(entry);
	}

	/**
	 * An {@code onOK} event that is triggered when a user presses the ENTER key
	 * on the table data grid.
	 * 
	 * @param event
	 *            the event triggered by the ZK framework
	 */
	public void onOK$fileBrowserListbox(Event event) {
		FileExcludeEntry entry = (FileExcludeEntry) WebUtil.getRowBindingData(event);
		openDirectoryFromEntry(entry);
	}

	/**
	 * Moves the textbox up one directory and reloads. From a root file system it returns to the
	 * root list (empty path). Otherwise the last component is dropped: "/home/alice/" splits to
	 * "", "home", "alice" (the trailing empty string is discarded by split) and rebuilds as
	 * "/home/".
	 */
	public void onClick$upButton(Event event) {
		UUID agentId = selectedDiskSafe.getAgent().getId();
		Agent agent = AgentFacade.make().getAgentById(agentId);
		String pathSeparator = agent.getAgentOSType().getPathSeparator();
		String currentPath = getCurrentPath(pathSeparator);

		// Already at the root list, so there is nowhere to go up to.
		if (currentPath.equals("")) {
			return;
		}

		StringBuilder newPath = new StringBuilder("");

		if (!rootFileSystems.contains(currentPath)) {
			String[] split;
			if (pathSeparator.equals("\\")) {
				// A backslash separator must be escaped to be used as a regular expression.
				split = currentPath.split("\\\\");
			} else {
				split = currentPath.split(pathSeparator);
			}

			for (int x = 0; x < split.length - 1; x++) {
				newPath.append(split[x]).append(pathSeparator);
			}
		}

		setCurrentPath(newPath.toString());

		Clients.showBusy(ELFunctions
				.getMessage("Messages.UI.loading-filesystem-from-agent"));
		Events.echoEvent("onDoUpdateFileSystemEntries", this, null);
	}

	/**
	 * Reloads whatever path is typed in the textbox. Any failure is undone by
	 * `onDoUpdateFileSystemEntries`.
	 */
	public void onClick$goButton(Event event) {
		Clients.showBusy(ELFunctions
				.getMessage("Messages.UI.loading-filesystem-from-agent"));
		Events.echoEvent("onDoUpdateFileSystemEntries", this, null);
	}

	public void onOK$currentPathTextbox(Event event) {
		Clients.showBusy(ELFunctions
				.getMessage("Messages.UI.loading-filesystem-from-agent"));
		Events.echoEvent("onDoUpdateFileSystemEntries", this, null);
	}

	/**
	 * Marks each disk safe of the default agent as FULL in the selection tree, and its ancestors
	 * as PARTIAL, so the disk safes' own storage appears excluded. For example, "D:\\safes\\ds1"
	 * gives "D:" and "safes" as PARTIAL and "ds1" as FULL.
	 */
	protected void excludeLocalDiskSafes() {
		Agent agent = EntityManagerFacade.getDefaultAgentPOJO();
		List<DiskSafePointer> pointers = DiskSafeFacade.make().getDiskSafePointers(agent);
		for (DiskSafePointer pointer: pointers) {
			String canonicalPath = null;
			try {
				// The canonical path resolves links and relative parts. If it cannot be read, the
				// stored full path is used instead.
				canonicalPath = pointer.getDiskSafeFile().getCanonicalPath();
			} catch (IOException e) {
				// fallback
				canonicalPath = pointer.getFullDiskSafePath();
			}

			// Mark the disk safe path as fully excluded, its parents as partial.
			String pathSeparator = agent != null ? agent.getAgentOSType().getPathSeparator() : File.separator;
			// Falls back to the server's own separator when there is no default agent.
			String[] split = canonicalPath.split(
					pathSeparator.equals("\\") ? "\\\\" : pathSeparator
			);
			FileBrowserSelectionModel currentModel = selectionModel;
			for (int i = 0; i < split.length; i++) {
				TreeNode<FileBrowserSelection> node = currentModel.getNode(split[i]);
				if (node == null) {
					FileBrowserSelectionModel newNode = new FileBrowserSelectionModel();
					newNode.setValue(new FileBrowserSelection(split[i],
							(i == split.length - 1) ? TriState.FULL : TriState.PARTIAL
					));
					newNode.setParentTree(currentModel);
					currentModel.addNode(newNode);
					currentModel = newNode;
				} else {
					// Existing nodes are only raised, never lowered: NONE becomes PARTIAL or FULL,
					// and the final token is forced to FULL. Existing selections on the way are
					// therefore kept.
					if (node.getValue().getState() == TriState.NONE) {
						node.getValue().setState((i == split.length - 1) ? TriState.FULL : TriState.PARTIAL);
					} else if (i == split.length - 1 && node.getValue().getState() != TriState.FULL) {
						node.getValue().setState(TriState.FULL);
					}
					// Following an existing node assumes it is a subtree model, as the nodes this
					// method creates always are.
					currentModel = (FileBrowserSelectionModel) node;
				}
			}
		}
	}
}
