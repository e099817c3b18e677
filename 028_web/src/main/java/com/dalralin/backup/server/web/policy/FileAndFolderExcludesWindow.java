/*
 * Lets the user browse an agent's file system in a paged list and tick files and folders to
 * exclude, recording the ticks in a tree of FileBrowserSelection nodes whose TriState is NONE,
 * PARTIAL or FULL. Choosing a disk safe or moving between folders sets the path textbox and queues
 * onDoUpdateFileSystemEntries, which asks AgentFacade for either the root file systems or one
 * folder's listing and fills the list model, taking each row's state from the tree. Checkbox
 * events call check or uncheck; both build an absolute path from the textbox value plus the entry
 * name, edit the tree, and then prune it. The textbox value and the on-screen list are shared
 * state read by check, uncheck and isCheckedAll, so they must describe the same folder.
 * afterCompose has to run first, because it wires the components every handler uses.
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
import com.dalralin.backup.server.net.RestoreProto;
import com.dalralin.backup.server.om.EntityManagerFacade;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.Agent;
import com.dalralin.backup.server.om.entity.DiskSafePointer;
import com.dalralin.backup.server.om.entity.User;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.FeatureUtil;
import com.dalralin.backup.server.web.FileBrowserConstants;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.component.zul.sel.Listbox;
import com.dalralin.backup.server.web.session.SessionUtil;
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

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.ListModel;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Paging;
import org.zkoss.zul.Textbox;

public class FileAndFolderExcludesWindow extends GenericAbstractWindow implements AfterCompose {
	static final long serialVersionUID = 1L;

	protected Logger logger = LoggerFactory.getLogger(FileAndFolderExcludesWindow.class);
	
	/**
	 * Key in the user's data map that holds the preferred rows per page; afterCompose reads it and
	 * saveItemsPerPage writes it.
	 */
	protected static final String RESULTS_PER_PAGE_KEY = "excludeBrowserEntriesPerPage";
	
	private Checkbox checkAllCheckbox;
	private Textbox currentPathTextbox;
	private Listbox fileBrowserListbox;
	/**
	 * Last folder that loaded successfully, always with a trailing separator, or "" for the root
	 * list. The textbox can hold a newer, unconfirmed path, so this field is what a failed load
	 * goes back to.
	 */
	private String currentPath;
	/**
	 * Only the getter and setter use this field; the methods below read the separator from the
	 * agent's OS type instead.
	 */
	private String pathSeparator;
	
	private List<Device> selectedDevices;
	/**
	 * Root paths from the last root listing, each ending in a separator; the up button checks this
	 * list so it stops at a root.
	 */
	private List<String> rootFileSystems = new ArrayList<String>();
	private Boolean backupAllDevices = Boolean.FALSE;
	
	/**
	 * Disk safe whose agent is browsed. Path building and loading dereference its agent, so it
	 * must be set before any browsing event fires.
	 */
	private DiskSafePointer selectedDiskSafe = null;
	
	private Intbox browserItemsPerPage;
	private Paging browsePager;
	
	/**
	 * Root of the selection tree. Directories are FileBrowserSelectionModel subtrees and files are
	 * SerializableTreeNode leaves, each holding a FileBrowserSelection with its name and state.
	 */
	protected FileBrowserSelectionModel selectionModel = new FileBrowserSelectionModel();
	
	/**
	 * Rows of the folder now on screen. isCheckedAll and uncheck also treat these rows as the full
	 * child list of the current folder.
	 */
	protected ListModelList entriesListModel = new BindingListModelList(new ArrayList<FileExcludeEntry>(), Boolean.FALSE);
	
	private static final Integer DEFAULT_PAGE_SIZE = 30;
	
	/**
	 * Row type: a FileSystemEntry plus the TriState shown in that row's checkbox.
	 */
	public static class FileExcludeEntry extends FileSystemEntry {
		TriState state = TriState.NONE;
		
		public FileExcludeEntry(String path, TriState state) {
			super();
			this.filePath = path;
			this.state = state;
		}
		
		/**
		 * Copies the entry's fields one by one; state keeps its NONE default.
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
		
		public Date getAccessTimeAsDate() {
			// Reads the stored time as milliseconds since the epoch, which is what Date's
			// constructor expects; a null time stays null.
			return this.accessTime != null ? new Date(this.accessTime) : null;
		}
		
		public Date getModifyTimeAsDate() {
			return this.modifyTime != null ? new Date(this.modifyTime) : null;
		}
	}
	
	@Override
	public void afterCompose() {
		// Wiring must come first, because the page-size code below uses the wired Intbox, Paging
		// and Listbox fields.
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
		
		// Load items per page from User's preferences.
		User user = (User)EntityManagerFacade.find(User.class, SessionUtil.getCurrentUser().getId());
		// The user is loaded through EntityManagerFacade rather than taken from the session, so
		// the stored preference comes from the persisted user.
		Integer storedPerPage = (Integer) user.getData(RESULTS_PER_PAGE_KEY);
				
		if (storedPerPage != null) {
			this.browserItemsPerPage.setValue(storedPerPage);
			this.browsePager.setPageSize(storedPerPage);
			// The Intbox, pager and listbox get the same size, so the number shown matches the
			// rows per page.
			this.fileBrowserListbox.setPageSize(storedPerPage);
		} else {
			// Set default.
			this.browserItemsPerPage.setValue(DEFAULT_PAGE_SIZE);
			this.browsePager.setPageSize(DEFAULT_PAGE_SIZE);
			this.fileBrowserListbox.setPageSize(DEFAULT_PAGE_SIZE);
		}
	}

	/**
	 * getEntriesModel and getDataModel return the same model object.
	 */
	public ListModelList getEntriesModel() {
		return entriesListModel;
	}

	public FileBrowserSelectionModel getFileBrowserSelectionModel() {
		return selectionModel;
	}

	public void setFileBrowserSelectionModel(FileBrowserSelectionModel selectionModel) {
		this.selectionModel = selectionModel;
	}

	public String getCurrentPath() {
		// Returns what the user typed, which may differ from the currentPath field until a load
		// succeeds.
		return currentPathTextbox.getValue();
	}

	public void setCurrentPath(String currentPath) {
		this.currentPathTextbox.setValue(currentPath);
	}

	public String getPathSeparator() {
		return pathSeparator;
	}

	public void setPathSeparator(String pathSeparator) {
		this.pathSeparator = pathSeparator;
	}
	
	public ListModel getDataModel() {
		return entriesListModel;
	}
	
	public void resetPaging(){
		Listbox listbox = this.fileBrowserListbox;
		// Goes back to the first page and clears select-all, since that box applies only to the
		// listing on screen.
		listbox.getPaginal().setActivePage(0);
		
		this.checkAllCheckbox.setChecked(false);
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

	public Boolean getBackupAllDevices() {
		return backupAllDevices;
	}
	
	public void setBackupAllDevices(final Boolean backupAllDevices) {
		this.backupAllDevices = backupAllDevices;
	}

	public List<String> getRootFileSystems() {
		return rootFileSystems;
	}

	public void setRootFileSystems(final List<String> rootFileSystems) {
		this.rootFileSystems = rootFileSystems;
	}

	public DiskSafePointer getSelectedDiskSafe() {
		return selectedDiskSafe;
	}

	public void setSelectedDiskSafe(DiskSafePointer selectedDiskSafe) {
		// Reloads when the pointer changes or either side is null; selecting the same disk safe
		// twice does nothing the second time.
		if (selectedDiskSafe == null || this.selectedDiskSafe == null || 
				!this.selectedDiskSafe.equals(selectedDiskSafe)){
			this.selectedDiskSafe = selectedDiskSafe;
			Clients.showBusy(ELFunctions.getMessage("Messages.UI.loading-filesystem-from-agent"));
			// An empty path makes the queued update list the root file systems instead of a
			// folder.
			this.currentPathTextbox.setValue("");
			// The load is queued as an event rather than run inline; the busy message is shown
			// first.
			Events.postEvent("onDoUpdateFileSystemEntries", this, null);
		}
	}

	public void validate() {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		
		if (!exs.isEmpty()) {
			throw new WrongValuesException(exs.toArray(new WrongValueException[0]));
		}
	}
	
	public void onChange$browserItemsPerPage(Event evt) {
		saveItemsPerPage(evt);
	}
	
	public void onOK$browserItemsPerPage(Event evt) {
		saveItemsPerPage(evt);
	}
	
	public void saveItemsPerPage(Event evt){
		User user = SessionUtil.getCurrentUser();
		// Compares with the value stored in the session user, so an unchanged size causes no
		// merge.
		Integer storedPerPage = (Integer) user.getData(RESULTS_PER_PAGE_KEY);
		Integer itemsPerPage = this.browserItemsPerPage.getValue();
		if (storedPerPage == null || !storedPerPage.equals(itemsPerPage)) {
			user.setData(RESULTS_PER_PAGE_KEY, itemsPerPage);
			try {
				EntityManagerFacade.merge(user);
			} catch (PersistenceException e) { }
		}
	}
	
	public void onClick$entryCheckbox(Event event){
		// The row's bound data is the FileExcludeEntry shown in the clicked row.
		FileExcludeEntry entry = (FileExcludeEntry) WebUtil.getRowBindingData(event);
		
		// In the standard edition, a click is ignored when the entry's absolute path is a plain
		// string prefix of any disk safe path on the agent, or has one as its prefix. Example:
		// path "/var/" with entry "backup" gives "/var/backup", a prefix of "/var/backup/ds1", so
		// the method returns unchanged.
		if (FeatureUtil.isStandardEdition()){
			// Validate entry against standard edition backups
			UUID agentId = this.selectedDiskSafe.getAgent().getId();
			Agent agent = (Agent) EntityManagerFacade.getReference(Agent.class, agentId);
			String pathSeparator = agent.getAgentOSType().getPathSeparator();
			
			for (DiskSafePointer pointer : agent.getDiskSafePointerCollection()) {
				String dsPath = pointer.getDiskSafePath();
				String dsCheck = currentPathTextbox.getValue();
				
				// An empty path means the root list, whose entries are already full root paths, so
				// no separator goes in front.
				if (dsCheck.length() == 0 || dsCheck.endsWith(pathSeparator)){
					// don't append an extra separator if we already have one
				} else {
					dsCheck += pathSeparator;
				}
				dsCheck += entry.getFilePath();
				
				if (dsCheck.length() <= dsPath.length() && dsPath.startsWith(dsCheck) ||
					dsCheck.length() > dsPath.length() && dsCheck.startsWith(dsPath)) {
					return;
				}
			}
		}
		
		// Update checkbox in the UI.
		if (entry.getState() == TriState.NONE){
			entry.setState(TriState.FULL);
		} else {
			entry.setState(TriState.NONE);
		}
		
		// Setting the entry at its own index makes the listbox render that row again.
		this.entriesListModel.set(this.entriesListModel.indexOf(entry), entry);
		
		// Updates our selection tree.
		
		String data = entry.getFilePath() + ":" + entry.getIsDirectory();
		// The tree follows the new state: NONE removes or splits the selection, FULL adds it.
		if (entry.getState() == TriState.NONE){
			uncheck(entry.getFilePath(), entry.getIsDirectory());
		} else {
			check(entry.getFilePath(), entry.getIsDirectory());
		}
	}
	
	public void onCheck$checkAllCheckbox(Event event){
        Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing")); 
        // echoEvent sends the work back through the client, so the busy message appears before
        // onDoCheckAll runs.
        Events.echoEvent("onDoCheckAll", this, null);
	}
	
	public void onDoCheckAll(Event event){
		boolean isChecked = checkAllCheckbox.isChecked();
		String currentPath = currentPathTextbox.getValue();
		List<FileExcludeEntry> entries = (List<FileExcludeEntry>) this.entriesListModel.getInnerList();
		
		// Inside a folder, the empty entry path makes check or uncheck act on the folder itself.
		// The root list has no folder of its own, so each root entry is handled one by one.
		if (isChecked){
			if (!currentPath.equals("")) {
				check("", true); // current path checkbox
			} else {
				for (FileExcludeEntry entry : entries){
					check(entry.getFilePath(), true);
				}
			}
		} else {
			if (!currentPath.equals("")) {
				uncheck("", true); // current path checkbox
			} else {
				// Loop through each and manually uncheck.
				for (FileExcludeEntry entry : entries){
					uncheck(entry.getFilePath(), true);
				}
			}
		}
		
		// Now update the checkbox state of every entry on the screen.
		
		for (FileExcludeEntry entry : entries) {
			if (isChecked){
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
	 * Marks one entry FULL. Example: path "/home/" and entry "docs/" build "/home/docs", because
	 * no second separator is added and the entry's trailing one is removed. Entry "" with path
	 * "/home/" gives "/home". Missing ancestor folders are added as PARTIAL. If an ancestor is a
	 * file leaf, the method throws IllegalArgumentException.
	 */
	public void check(String entryPath, Boolean isDirectory) {
		UUID agentId = this.selectedDiskSafe.getAgent().getId();
		Agent agent = (Agent) EntityManagerFacade.getReference(Agent.class, agentId);
		String pathSeparator = agent.getAgentOSType().getPathSeparator();
		
		String currentPath = this.currentPathTextbox.getValue();
		// strip the trailing file separator so that we don't append extras
		if (entryPath.equals("") && currentPath.endsWith(pathSeparator)) {
			currentPath = currentPath.substring(0, currentPath.length() - 1);
		}
		
		StringBuilder absolutePath = new StringBuilder(currentPath);
		if (!entryPath.equals("") && !currentPath.equals("") && !currentPath.endsWith(pathSeparator)) {
			absolutePath.append(pathSeparator);
		}
		if (entryPath.endsWith(pathSeparator)){
			entryPath = entryPath.substring(0, entryPath.length() - 1);
		}
		absolutePath.append(entryPath);
		String path = absolutePath.toString();
		List<String> pathTokens = FileBrowserSelectionModel.tokenizePath(path);
		
		FileBrowserSelectionModel currentModel = selectionModel;
		// Walks every token but the last, so currentModel ends at the node of the entry's parent
		// folder.
		for (String subPath : pathTokens.subList(0, pathTokens.size() - 1)){
			TreeNode<FileBrowserSelection> node = currentModel.getNode(subPath);
			if (node == null) {
				FileBrowserSelectionModel newModel = new FileBrowserSelectionModel();
				newModel.setValue(new FileBrowserSelection(subPath, TriState.PARTIAL));
				newModel.setParentTree(currentModel);
				currentModel.addNode(newModel);
				currentModel = newModel;
			} else {
				if (!node.isTree()){
					throw new IllegalArgumentException("'" + subPath + "' is not a directory");
				}
				currentModel = (FileBrowserSelectionModel) node;
			}
		}
		
		String entryName = pathTokens.get(pathTokens.size() - 1);
		TreeNode<FileBrowserSelection> node = currentModel.getNode(entryName);
		
		if (node == null){
			if (isDirectory){
				node = new FileBrowserSelectionModel();
			} else {
				node = new SerializableTreeNode();
			}
			node.setValue(new FileBrowserSelection(entryName, TriState.FULL));
			node.setParentTree(currentModel);
			currentModel.addNode(node);
		} else {
			// An existing node becomes FULL; a FULL folder covers everything under it, so its
			// recorded children are cleared.
			node.setValue(new FileBrowserSelection(entryName, TriState.FULL));
			// Overwrite any existing previously selected
			if (node.isTree()) {
				((Tree<FileBrowserSelection>)node).setNodes(new HashSet());
				((Tree<FileBrowserSelection>)node).setChildTrees(new HashSet());
			}
		}
		
		// Joins the parent tokens, adding a separator after each token that does not already end
		// in one, so the parent path ends in a separator.
		StringBuilder parentPathBuilder = new StringBuilder("");
		for (String subPath : pathTokens.subList(0, pathTokens.size() - 1)){
			parentPathBuilder.append(subPath);
			if (!parentPathBuilder.toString().endsWith(pathSeparator)){
				parentPathBuilder.append(pathSeparator);				
			}
		}
		String parentPath = parentPathBuilder.toString();
		
		// If everything under the parent is now selected,
		// mark the parent as fully selected.
		
		Boolean parentIsCheckedAll = isCheckedAll(parentPath);
		
		// currentModel is the parent node reached by the walk above; when all its on-screen
		// children are FULL it becomes FULL too, and pruning can then drop the children.
		if (parentIsCheckedAll) {
			FileBrowserSelection parentValue = (FileBrowserSelection) currentModel.getValue();
			parentValue.setState(TriState.FULL);
			
			// Now clean things up. For certain situations we can
			// intentionally "throw away" a big part of the tree 
			// because the nodes are redundant.
			selectionModel.prune();
		}
	}
	
	/**
	 * Removes the FULL mark from one entry, building the path exactly as check does. If the path
	 * has its own node, the node is cut out. If not, the path may be covered by a FULL ancestor,
	 * and that ancestor has to be split into explicit children with the entry left out.
	 */
	public void uncheck(String entryPath, Boolean isDirectory) {
		UUID agentId = this.selectedDiskSafe.getAgent().getId();
		Agent agent = (Agent) EntityManagerFacade.getReference(Agent.class, agentId);
		String pathSeparator = agent.getAgentOSType().getPathSeparator();
		
		String currentPath = this.currentPathTextbox.getValue();
		
		// strip the trailing file separator so that we don't append extras
		if (entryPath.equals("") && currentPath.endsWith(pathSeparator)) {
			currentPath = currentPath.substring(0, currentPath.length() - 1);
		}
		
		StringBuilder absolutePath = new StringBuilder(currentPath);
		if (!entryPath.equals("") && !currentPath.equals("") && !currentPath.endsWith(pathSeparator)) {
			absolutePath.append(pathSeparator);
		}
		if (entryPath.endsWith(pathSeparator)){
			entryPath = entryPath.substring(0, entryPath.length() - 1);
		}
		absolutePath.append(entryPath);
		String path = absolutePath.toString();
		
		TreeNode<FileBrowserSelection> node = selectionModel.getNodeForPath(path);
		
		// No node for this path, so it is either unselected or inherited from an ancestor.
		if (node == null) {
			List<String> pathTokens = FileBrowserSelectionModel.tokenizePath(path);
			
			StringBuilder parentPathBuilder = new StringBuilder("");
			for (String subPath : pathTokens.subList(0, pathTokens.size() - 1)){
				parentPathBuilder.append(subPath);
				parentPathBuilder.append(pathSeparator);
			}
			
			// Builds the parent path with a separator after each token, then drops the final
			// separator.
			String parentPath = parentPathBuilder.substring(0, parentPathBuilder.length() - 1);
			TreeNode<FileBrowserSelection> parentNode = selectionModel.getNodeForPath(parentPath);
			
			// The immediate parent is not in the tree either, so shorter prefixes are tried. After
			// the loop, lastToken is one less than the length of the prefix found.
			if (parentNode == null) {
				String immediateParent = parentPath;
				int lastToken = pathTokens.size() - 2;
				
				// We could potentially not have everything in the tree. Start walking backwards
				// until we find a match
				
				while (parentNode == null && lastToken > 0){
					StringBuilder build = new StringBuilder("");
					for (String subPath : pathTokens.subList(0, lastToken)){
						build.append(subPath);
						build.append(pathSeparator);
					}
					
					parentPath = build.substring(0, build.length() - 1);
					parentNode = selectionModel.getNodeForPath(parentPath);
					
					lastToken--;
				}
					
				if (parentNode == null) {
					throw new IllegalStateException("Node has no parent!");
				} else {
					// We found an existing parent. Make sure it is partial
					// selected and add all entries that were originally 
					// full. Then we can finally add this new node.
					
					// At the end of this while loop,
					// parentNode will contain the child that we actually split.
					
					String childToken = null;
					// Walks back down from the found ancestor to the immediate parent. At each
					// level the node becomes PARTIAL and gets the agent's full listing as
					// children. Example: for tokens t0..t3 with t0/t1 found, lastToken goes to 2
					// and t2 is added PARTIAL among FULL siblings; the walk then stops at
					// t0/t1/t2.
					while (!parentPath.equals(immediateParent)){
						lastToken += 1;
						childToken = pathTokens.get(lastToken);
						
						parentNode = selectionModel.getNodeForPath(parentPath);
						((FileBrowserSelection)parentNode.getValue()).setState(TriState.PARTIAL);
						
						List<RestoreProto.FileInfo> fileList = null;
						try {
							// The agent is asked for "/" when the parent path is empty.
							fileList = AgentFacade.getFileInfoList(agent, 
								(parentPath.equals("")) ? "/" : parentPath);
						} catch (AgentException ex) {
							this.showErrorBox(ex, "Messages.UI.could-not-retrieve-file-list-from-agent");
							return;
						}
						
						for (RestoreProto.FileInfo info : fileList){
							// The agent's paths are split on "/" and the last part becomes the
							// node name, so it can match childToken.
							String[] infoPathTokens = info.getFilePath().split("/");
							String infoPath = infoPathTokens[infoPathTokens.length - 1];
							
							FileBrowserSelection selection = new FileBrowserSelection(
									infoPath, infoPath.equals(childToken) ? TriState.PARTIAL 
											: TriState.FULL);
							TreeNode<FileBrowserSelection> newNode = null;
							if (info.getFileType() == RestoreProto.FileInfo.FileType.FT_DIRECTORY) {
								newNode = new FileBrowserSelectionModel();
								newNode.setValue(selection);
							} else {
								newNode = new SerializableTreeNode();
								newNode.setValue(selection);
							}
							newNode.setParentTree((Tree)parentNode);
							((Tree)parentNode).addNode(newNode);
						}
						
						// Moves one level down, toward the child that was just added.
						parentPath = parentPath + pathSeparator + childToken;
					}
					
					// finally fetch the parent from the model once it
					// contains all the new fully selected nodes
					parentNode = selectionModel.getNodeForPath(parentPath);
					
					// Now add all entries that are currently
					// on the screen so that no existing paths get overwritten
					List<FileExcludeEntry> entries = 
						(List<FileExcludeEntry>) this.entriesListModel.getInnerList();
					String pathToken = pathTokens.get(pathTokens.size() - 1);
					for (FileExcludeEntry entry : entries){
						// Both forms are compared because directory rows may carry a trailing
						// separator, as root entries do.
						if (!entry.getFilePath().equals(pathToken) && !entry.getFilePath().equals(pathToken + pathSeparator)){
							FileBrowserSelection selection = new FileBrowserSelection(
									entry.getFilePath(), TriState.FULL);
							
							TreeNode<FileBrowserSelection> newNode = null;
							if (entry.getIsDirectory()) {
								newNode = new FileBrowserSelectionModel();
								newNode.setValue(selection);
							} else {
								newNode = new SerializableTreeNode();
								newNode.setValue(selection);
							}
							newNode.setParentTree((Tree)parentNode);
							((Tree)parentNode).addNode(newNode);
						}
					}
				}
			} else {
				// Only a FULL parent needs splitting. For a PARTIAL or NONE parent with no node
				// for this entry, the entry was not selected, so the tree stays as it is.
				if (((FileBrowserSelection)parentNode.getValue()).getState() == TriState.FULL) {
					((FileBrowserSelection)parentNode.getValue()).setState(TriState.PARTIAL);
					String pathToken = pathTokens.get(pathTokens.size() - 1);
					List<FileExcludeEntry> entries = (List<FileExcludeEntry>) this.entriesListModel.getInnerList();
					
					for (FileExcludeEntry entry : entries){
						if (!entry.getFilePath().equals(pathToken) && !entry.getFilePath().equals(pathToken + pathSeparator)){
							FileBrowserSelection selection = new FileBrowserSelection(
									entry.getFilePath(), TriState.FULL);
							
							TreeNode<FileBrowserSelection> newNode = null;
							if (entry.getIsDirectory()){
								newNode = new FileBrowserSelectionModel();
								newNode.setValue(selection);
							} else {
								newNode = new SerializableTreeNode();
								newNode.setValue(selection);
							}
							newNode.setParentTree((Tree)parentNode);
							((Tree)parentNode).addNode(newNode);
						}
					}
				}
			}
		} else {
			// ok time to uncheck it all :-)
			Tree<FileBrowserSelection> parentTree = node.getParentTree();
			parentTree.removeNode(node);
			
			// Now cleanup the empty parents
			while (parentTree.getParentTree() != null
				&& parentTree.getChildCount() == 0){
				Tree<FileBrowserSelection> oldParent = parentTree;
				parentTree = parentTree.getParentTree();
				if (parentTree != null) {
					parentTree.removeNode(oldParent);
				}
			}
		}
		
		// Now clean things up. For certain situations we can
		// intentionally "throw away" a big part of the tree 
		// because the nodes are redundant.
		selectionModel.prune();		
	}
	
	// Checks to see if the given tree node is going to be recursively
	// backed up, then decides if it should check the selection.
	protected Boolean isCheckedAll(String path){
		// An empty or null path means the root list, which is never treated as fully checked.
		if (path == null || path.equals("")) {
			return Boolean.FALSE;
		}
		
		UUID agentId = this.selectedDiskSafe.getAgent().getId();
		Agent agent = (Agent) EntityManagerFacade.getReference(Agent.class, agentId);
		String pathSeparator = agent.getAgentOSType().getPathSeparator();
		
		// A path with no node of its own is judged by its nearest ancestor, one level at a time.
		// The parent path is rebuilt ending in a separator, as in check.
		TreeNode<FileBrowserSelection> node = selectionModel.getNodeForPath(path);
		if (node == null){
			List<String> pathTokens = FileBrowserSelectionModel.tokenizePath(path);
			StringBuilder builder = new StringBuilder("");
			for (String subPath : pathTokens.subList(0, pathTokens.size() - 1)){
				builder.append(subPath);
				if (!builder.toString().endsWith(pathSeparator)){
					builder.append(pathSeparator);				
				}
			}
			return isCheckedAll(builder.toString());
		} else {
			// A file leaf has no children, so its presence counts as fully checked.
			if (!node.isTree()){
				return Boolean.TRUE;
			} else {
				List<FileExcludeEntry> entries = 
					(List<FileExcludeEntry>) this.entriesListModel.getInnerList();
				
				Boolean parentIsCheckedAll = Boolean.FALSE;
				Tree<FileBrowserSelection> tree = (Tree<FileBrowserSelection>)node;
				List<TreeNode<FileBrowserSelection>> nodes = 
					new ArrayList<TreeNode<FileBrowserSelection>>();
					
				nodes.addAll(tree.getChildTrees());
				nodes.addAll(tree.getNodes());
				
				// A folder counts as full only when its child nodes number as many as the rows on
				// screen and each child folder is FULL; child file leaves are not checked further.
				// Example: 3 rows, with 2 FULL child folders and 1 file leaf, gives true.
				if (nodes.size() == entries.size()){
					// It's possible that we might have all the nodes
					// but only half of them
					parentIsCheckedAll = Boolean.TRUE;
					// Parent might contain all the entries but we may have 
					// some children that are not full
					for (Tree<FileBrowserSelection> childTree : tree.getChildTrees()){
						if (childTree.getValue().getState() != TriState.FULL){
							parentIsCheckedAll = Boolean.FALSE;
							break;
						}
					}
				}
					
				return parentIsCheckedAll;
			}
		}
	}
	
	protected void openDirectoryFromEntry(FileSystemEntry selectedEntry){
		// Non-directory rows are ignored, so opening a file does nothing.
		if (selectedEntry != null && selectedEntry.getIsDirectory()) {
			UUID agentId = this.selectedDiskSafe.getAgent().getId();
			Agent agent = (Agent) EntityManagerFacade.getReference(Agent.class, agentId);
			
			String currentPath = currentPathTextbox.getValue();
			String pathSeparator = agent.getAgentOSType().getPathSeparator();
			// From the root list with "/" as separator, "home" becomes "/home" and "/" stays "/".
			// Other separators use the entry path unchanged.
			if (currentPath == null || currentPath.equals("")) {
				if (pathSeparator.equals("/") && !selectedEntry.getFilePath().equals("/")) {
					currentPathTextbox.setValue(pathSeparator + selectedEntry.getFilePath());
				} else if (pathSeparator.equals("/") && selectedEntry.getFilePath().equals("/")) {
					currentPathTextbox.setValue(pathSeparator);
				} else {
					currentPathTextbox.setValue(selectedEntry.getFilePath());
				}
			} else {				
				// Inside a folder the name is appended, with a separator added only when needed:
				// "/home" plus "docs" gives "/home/docs".
				if (currentPath.endsWith(pathSeparator)){
					currentPathTextbox.setValue(currentPath + selectedEntry.getFilePath());					
				} else {
					currentPathTextbox.setValue(currentPath + pathSeparator + selectedEntry.getFilePath());
				}
			}
			
			Clients.showBusy(ELFunctions.getMessage("Messages.UI.loading-filesystem-from-agent"));
			Events.echoEvent("onDoUpdateFileSystemEntries", this, null);
		}
	}
	
	public void onDoUpdateFileSystemEntries(Event event){
		// Saves the field, not the textbox, so a failed load puts back the last folder that
		// loaded.
		String oldPath = currentPath;
		/*If there is a problem reverting the path back.
		 * This will help when clicking the up button too many times..
		 */
		if (!updateFileSystemEntries()){
			currentPathTextbox.setValue(oldPath);
		}
		Clients.clearBusy();
	}
	
	/**
	 * 
	 * @return true if the entries were loaded, false if we had an error
	 */
	protected boolean updateFileSystemEntries() {
		// An empty textbox loads the root file systems; any other value is listed as a folder.
		String currentPath = currentPathTextbox.getValue();
		UUID agentId = this.selectedDiskSafe.getAgent().getId();
		Agent agent = (Agent) EntityManagerFacade.getReference(Agent.class, agentId);
		String pathSeparator = agent.getAgentOSType().getPathSeparator();
		
		DiskSafePointer dsp = this.selectedDiskSafe;
		
		List<Device> diskSafeDevices = null;
		
		if (currentPath != null && !currentPath.equals("")) {
			// Make sure we have a last separator because we're open a path
			// and not a file.
			if (!currentPath.endsWith(pathSeparator)) {
				currentPath += pathSeparator;
			}
			
			List<RestoreProto.FileInfo> fileInfoList = null;
			try {
				fileInfoList = AgentFacade.getFileInfoList(agent, currentPath, 10000);
			} catch (AgentException ex) {
                Clients.clearBusy();
                showErrorBox(ex,"Messages.UI.could-not-retrieve-file-list-from-agent");
				return false;
			}
			
			agent = (Agent) EntityManagerFacade.getReference(Agent.class, agent.getId());
			pathSeparator = agent.getAgentOSType().getPathSeparator();

			List<FileExcludeEntry> currentExcludesList = new ArrayList<FileExcludeEntry>();
			List<String> currentPathTokens = FileBrowserSelectionModel.tokenizePath(currentPath);
			for (RestoreProto.FileInfo fileInfo : fileInfoList) {
				FileSystemEntry entry = new FileSystemEntry(fileInfo);
				String filePath = entry.getFilePath();
				
				// Replace / with backslashes.
				// This is needed for windows browsing.
				
				if (pathSeparator.equals("\\")){
					filePath = filePath.replaceAll("/", "\\\\");
				}
				
				// Removes the folder prefix so each row shows only its name: "/home/docs" under
				// "/home/" becomes "docs".
				if (filePath.startsWith(currentPath)) {
					filePath = filePath.replace(currentPath, "");
					entry.setFilePath(filePath);
				}
				
				// The row's state is looked up with the current folder's tokens plus the entry
				// name.
				List<String> entryPathTokens = new ArrayList<String>(currentPathTokens);
				entryPathTokens.add(entry.getFilePath());

				TriState state = selectionModel.getCheckedState(entryPathTokens);
				
				FileExcludeEntry fullEntry = new FileExcludeEntry(entry, state);

				currentExcludesList.add(fullEntry);
			}
			
			Collections.sort(currentExcludesList, FileBrowserConstants.FILE_NAME_ASC_COMPARATOR);
			
			// The model is replaced only after the whole listing is built, and the currentPath
			// field is updated only on success.
			entriesListModel.clear();
			entriesListModel.addAll(currentExcludesList);
			this.currentPath = currentPath;
		} else {
			
			if (dsp != null){
				// Reloads the pointer, then reads the disk safe's stored devices and its
				// backup-all flag.
				dsp = (DiskSafePointer) EntityManagerFacade.getReference(DiskSafePointer.class, dsp.getId());
				try {
					DiskSafeData dsd = DiskSafeFacade.getDiskSafeData(dsp);
					this.selectedDevices = dsd.getStoredDevices();
					this.backupAllDevices = dsd.getBackupAllDevices();
					
				} catch (DiskSafeException ex) {
                    Clients.clearBusy();
                    showErrorBox("Messages.UI.could-not-remove-devices-from-disk-safe");
					return false;
				}
			}
			
			try {
				List<String> rootFileSystems = AgentFacade.getRootFileSystemPaths(agent, diskSafeDevices);

				agent = (Agent) EntityManagerFacade.getReference(Agent.class, agent.getId());
				pathSeparator = agent.getAgentOSType().getPathSeparator();

				currentPathTextbox.setValue("");

				List<String> moddedPaths = new ArrayList<String>();
				List<FileExcludeEntry> entries = new ArrayList<FileExcludeEntry>();
				
				for (String path : rootFileSystems) {
					// The state is looked up before the separator is added, so the raw root path
					// is used for tokenizing.
					TriState state = selectionModel.getCheckedState(FileBrowserSelectionModel.tokenizePath(path));
					
					// Adds a trailing separator to each root that lacks one, so "/boot" becomes
					// "/boot/", matching the form the up button compares against.
					if (!path.endsWith(pathSeparator)) {
						path += pathSeparator;
					}
					moddedPaths.add(path);
					
					FileExcludeEntry entry = new FileExcludeEntry(path, state);
					entry.setIsDirectory(true);
					entries.add(entry);
				}

				this.rootFileSystems = moddedPaths;
				
				Collections.sort(entries, FileBrowserConstants.FILE_NAME_ASC_COMPARATOR);
				entriesListModel.clear();
				entriesListModel.addAll(entries);
				this.currentPath = "";
				
				// In the standard edition, the agent's disk safe locations are marked excluded
				// whenever the root list loads.
				if (FeatureUtil.isStandardEdition()) {
					this.excludeStandardDiskSafe();
				}
			} catch (AgentException ex) {
                Clients.clearBusy();
                showErrorBox(ex,"Messages.UI.could-not-retrieve-root-file-system-from-agent");
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Double-click and Enter both open the directory in the bound row.
	 */
	public void onDoubleClick$fileBrowserListbox(Event event){
		FileExcludeEntry entry = (FileExcludeEntry) WebUtil.getRowBindingData(event);
		openDirectoryFromEntry(entry);
	}
	
	public void onOK$fileBrowserListbox(Event event) {
		FileExcludeEntry entry = (FileExcludeEntry) WebUtil.getRowBindingData(event);
		openDirectoryFromEntry(entry);
	}
	
	public void onClick$upButton(Event event){
		String currentPath = currentPathTextbox.getValue();
		// At the root list there is nothing above, so the click is ignored.
		if (currentPath == null || currentPath.equals("")) {
			return;
		} else {
			UUID agentId = this.selectedDiskSafe.getAgent().getId();
			Agent agent = (Agent) EntityManagerFacade.getReference(Agent.class, agentId);
			String pathSeparator = agent.getAgentOSType().getPathSeparator();
			
			StringBuilder newPath = new StringBuilder("");
			// At a listed root, the path becomes "" and the root list reloads. Otherwise the last
			// component is dropped: "/home/docs/" splits into "", "home" and "docs" and becomes
			// "/home/".
			if (!rootFileSystems.contains(currentPath)) {
				String[] split = null;
				// split takes a regular expression, so a backslash separator needs escaping.
				if (pathSeparator.equals("\\")){
					split = currentPath.split("\\\\");					
				} else {
					split = currentPath.split(pathSeparator);
				}
				for (int x = 0; x < split.length - 1; x++) {
					newPath.append(split[x]).append(pathSeparator);
				}
			}
			currentPathTextbox.setValue(newPath.toString());
			Clients.showBusy(ELFunctions.getMessage("Messages.UI.loading-filesystem-from-agent"));
			Events.echoEvent("onDoUpdateFileSystemEntries", this, null);
		}
	}
	
	public void onClick$goButton(Event event) {
		// Go and Enter in the path box both load whatever path was typed.
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.loading-filesystem-from-agent"));
		Events.echoEvent("onDoUpdateFileSystemEntries", this, null);
	}
	
	public void onOK$currentPathTextbox(Event event) {
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.loading-filesystem-from-agent"));
		Events.echoEvent("onDoUpdateFileSystemEntries", this, null);
	}
	
	/**
	 * Marks each disk safe location of the agent as excluded. Ancestor components are added or
	 * raised from NONE to PARTIAL, and the last component is forced to FULL; ancestors already
	 * PARTIAL or FULL keep their state.
	 */
	protected void excludeStandardDiskSafe() {
		Agent agent = null;
		if (FeatureUtil.isStandardEdition()){
			agent = EntityManagerFacade.getDefaultAgent();				
		} else {
			agent = (Agent) EntityManagerFacade.getReference(Agent.class, selectedDiskSafe.getAgent().getId());
		}
		
		for (DiskSafePointer pointer : agent.getDiskSafePointerCollection())
		{
			String canonicalPath = null;
			
			try {
				canonicalPath = pointer.getDiskSafeFile().getCanonicalPath();
			} catch (IOException e) {
				// If the canonical path cannot be resolved, the disk safe's stored full path is
				// used.
				canonicalPath = pointer.getFullDiskSafePath();
			}
			
			String pathSeparator = agent != null 
						? agent.getAgentOSType().getPathSeparator() : File.separator;
				
			// Turns the separator into a regex. An absolute path such as "/var/ds" splits into "",
			// "var" and "ds", and the empty first part is looked up like any other name.
			String[] split = canonicalPath.split(pathSeparator.equals("\\") ? "\\\\" : pathSeparator);
			
			FileBrowserSelectionModel currentModel = selectionModel;
			
			for (int i = 0; i < split.length; i++) {
				TreeNode<FileBrowserSelection> node = currentModel.getNode(split[i]);
				if (node == null) {
					FileBrowserSelectionModel newNode = new FileBrowserSelectionModel();
					newNode.setValue(new FileBrowserSelection(split[i], 
							i == split.length - 1 ? TriState.FULL : TriState.PARTIAL));
					newNode.setParentTree((Tree)currentModel);
					currentModel.addNode(newNode);
					currentModel = newNode;
				} else {
					if (node.getValue().getState() == TriState.NONE) {
						node.getValue().setState(i == split.length - 1 
								? TriState.FULL : TriState.PARTIAL);
					} else if (i == split.length - 1 && node.getValue().getState()
							!= TriState.FULL) {
						node.getValue().setState(TriState.FULL);
					}
					// Each component found becomes the model the next one is looked up in.
					currentModel = (FileBrowserSelectionModel) node;
				}
			}
		}
	}
}
