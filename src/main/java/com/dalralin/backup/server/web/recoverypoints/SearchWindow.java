/*
 * A ZK window that searches one recovery point of a disk safe for files matching a pattern, then
 * lets the user restore, download or send the matches. onOK$searchCombobox reads the pattern,
 * recovery point id, base path, depth and result limit. It then calls start, which opens the disk
 * safe metadata, checks the recovery point and launches a SearchThread. That thread's events are
 * echoed back to this window, where handlers such as onSearchResults and onSearchFinished fill the
 * list and reset the searchRunning flag that updateEnabledStates uses to gate the controls.
 * Checked rows collect in selectedPaths, which drives the action buttons; each action builds a
 * FileRestoreInfo and posts a setup event that opens the matching dialog. setDiskSafe must run
 * before a search, because start uses the pointer and encryption key it stores.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.TaskSchedulerWrapper;
import com.dalralin.backup.server.archive.FileRestoreInfo;
import com.dalralin.backup.server.archive.StandardArchiveFileDownloader;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeManager;
import com.dalralin.backup.server.disksafe.metadata.EncryptionKey;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.MetadataControlPanelInstanceUserDataFile;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.FileSystemEntry;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.fs.Inode;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.agent.AgentQueryThread;
import com.dalralin.backup.server.web.archive.ArchiveFileDownloadWindow;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.controlpanel.ControlPanelUserFileRestoreWindow;
import com.dalralin.backup.server.web.controlpanel.ControlPanelUtil;
import com.dalralin.backup.server.web.controlpanel.ListWindow;
import com.dalralin.backup.server.web.controlpanel.UserArchiveFileStreamWindow;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.testconnection.QueryThread;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import mazz.i18n.LoggerFactory;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Button;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Label;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Listbox;
import org.zkoss.zul.Messagebox;
import org.zkoss.zul.Selectbox;
import org.zkoss.zul.Textbox;

public class SearchWindow extends GenericAbstractWindow implements AfterCompose {
	private static final long serialVersionUID = 1L;
	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(SearchWindow.class);
	protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(SearchWindow.class); 
	public static final String URL = "/RecoveryPoints/search-window.zul";
	
	/**
	 * Localized texts looked up once, when each window instance is constructed.
	 */
	protected final String PASS_MESSAGE = ELFunctions.getMessage("Messages.UI.successfully-communicated-with-agent");
	protected final String FAIL_MESSAGE = ELFunctions.getMessage("Messages.UI.failed-to-properly-communicate-with-agent");
	protected final String CONNECTED_MESSAGE = ELFunctions.getMessage("Messages.UI.successfully-connected-to-agent");
	protected final String AUTHENTICATED_MESSAGE = ELFunctions.getMessage("Messages.UI.authenticated-with-agent");
	
	protected Combobox searchCombobox;
	/**
	 * Each submitted search string is appended here, duplicates included, since
	 * onOK$searchCombobox adds it without checking.
	 */
	protected BindingListModelList<String> savedFilterListModel = new BindingListModelList<String>(new ArrayList<String>(), false);
	protected Button searchButton;
	protected Button cancelButton;
	protected Textbox recoveryPointTextbox;
	protected Textbox basePathTextbox;
	protected Selectbox maxDepthSelectbox;
	/**
	 * Eleven entries: index i means depth i+1, and the last index, "Unlimited", is turned into
	 * depth 0 by onOK$searchCombobox.
	 */
	protected ListModelList maxDepthModel = new ListModelList(new String[] {"1","2","3","4","5","6","7","8","9","10", "Unlimited"});
	
	protected ListModelList<FileBrowserEntry> browserListModel = (ListModelList<FileBrowserEntry>) new BindingListModelList<FileBrowserEntry>(new ArrayList<FileBrowserEntry>(), false);
	protected Listbox browserListbox;
	protected Selectbox maxResultsSelectbox;
	/**
	 * A TreeSet keeps the checked paths sorted and free of duplicates, so getSelectedFilenames
	 * returns them in sorted order.
	 */
	protected Set<String> selectedPaths = new TreeSet<String>();
	protected Button restoreFilesButton;
	protected Button downloadFilesButton;
	protected Button sendToAgentButton;
	protected Checkbox checkAllCheckbox;
	protected Label searchStatusLabel;

	private String defaultBasePath;
	private DiskSafePointer diskSafePointer = null;
	/**
	 * Set by setDiskSafe from the BROWSE permission of the current user on the disk safe's agent.
	 */
	private boolean hasPermission = false;
	/**
	 * Loaded only when hasPermission is true; start passes it both to the metadata cipher and to
	 * the SearchThread.
	 */
	private EncryptionKey encryptionKey;
	private String glob = "";
	ListWindow.ControlPanelUserInfo cpUserInfo;
	protected List<MetadataControlPanelInstanceUserDataFile> cpUserDirs;
	SearchThread searchThread;
	/**
	 * True from submission until the search finishes, is cancelled or fails; while true, a new
	 * submission is ignored.
	 */
	boolean searchRunning = false;
	/**
	 * Assigned in start only after the recovery point passed its check; the restore, download and
	 * permission logic all read it.
	 */
	RecoveryPointInfo searchedRpInfo;
	/**
	 * Captured at submission, so later edits to the base path textbox do not change the paths that
	 * restore and download build.
	 */
	String searchedBasePath;
	
	protected AnnotateDataBinder binder;
	
	@Override 
	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		binder = new AnnotateDataBinder(this);
		binder.bindBean("disableFileRestore", true);
		binder.bindBean("maintenanceMode", CDPServerFacade.make().getMaintenanceMode());
		binder.loadAll();
		updateEnabledStates();
		
	}

	public void onCreate$maxResultsSelectbox() 	{
		maxResultsSelectbox.setSelectedIndex(0);
	}

	/** Defaults to a depth of 3 
	 * 
	 */
	public void onCreate$maxDepthSelectbox() {
		// Index 2 holds "3" in maxDepthModel, which onOK$searchCombobox turns into depth 3 (index
		// + 1).
		maxDepthSelectbox.setSelectedIndex(2);
	}
	
	

	protected transient QueryThread queryThread;
	protected boolean hasError = false;
	protected boolean hasQuery = false;

	/**
	 * A null thread is stored and nothing more happens. Otherwise its events are re-posted with
	 * Events.echoEvent so they are handled in a later request, and the thread is started at once.
	 */
	public void setQueryThread(QueryThread queryThread) {
		this.queryThread = queryThread;
		if (queryThread == null) {
			return;
		}
		if (queryThread.hasQuery()) {
			hasQuery = true;
		}
		
		queryThread.setEventListener(new EventListener<Event>() {
			public void onEvent(Event event) throws Exception {
				Events.echoEvent(event);
			}
		});
		queryThread.start();

	}

	public void setCallback(Component callbackComponent, String callbackEvent) {
		this.callbackComponent = callbackComponent;
		this.callbackEvent = callbackEvent;
	}
	
	protected Object payload;
	protected Component callbackComponent;
	protected String callbackEvent;
	
	
	/**
	 * A null pointer returns early and leaves hasPermission and encryptionKey as they were.
	 * Without BROWSE permission, no key is fetched.
	 */
	protected void setDiskSafe(DiskSafePointer diskSafePointer) {
		this.diskSafePointer = diskSafePointer;
		if (diskSafePointer == null) {
			return;
		}
		hasPermission = UserFacade.make().userHasAgentPermission(
				SessionUtil.getCurrentUser(),
				diskSafePointer == null ? null : diskSafePointer.getAgent(),
				GrantedAgentPermission.BROWSE
		);
		if (!hasPermission) {
			return;
		}
		encryptionKey = SessionUtil.getDiskSafeEncryptionKey(this, diskSafePointer.getId());
	}
	
	/**
	 * Only the id reaches the textbox; the search later parses it back, so the user may edit it
	 * first.
	 */
	public void setRecoveryPointInfo(RecoveryPointInfo recoveryPointInfo) {
		recoveryPointTextbox.setValue(recoveryPointInfo.getId().toString());	
	}
	
	
	public void setCpUserInfo(ListWindow.ControlPanelUserInfo cpUserInfo) {
		this.cpUserInfo = cpUserInfo;
	}

	public void setCpUserDirs(List<MetadataControlPanelInstanceUserDataFile> cpUserDirs) {
		this.cpUserDirs = cpUserDirs;
	}

	public void setBasePath(String basePath) {
		basePathTextbox.setValue(basePath);
	}

	public void setAgent(Agent agent) {
		setAgent(agent, false);
	}
	
	/**
	 * Builds an AgentQueryThread for this desktop and locale, and setQueryThread starts it.
	 */
	public void setAgent(Agent agent, boolean agentIsTransient) {
		setQueryThread(new AgentQueryThread(agent, agentIsTransient, getDesktop(), this, SessionUtil.getSelectedLocale()));
	}
	
	/**
	 * The SearchThread is built before the recovery point is checked but only started once the
	 * check passes. Any exception, including one from opening the disk safe or setting up the
	 * cipher, goes to searchError, which clears searchRunning.
	 */
	public void start(long rpId, String basePath, String glob, Integer maxDepth, int maxResults) {
		try {
			DiskSafeMetaData dsmd = DiskSafeManager.getInstance().openDiskSafe(diskSafePointer.getDiskSafeFile());
			try {
				dsmd.setupCipher(encryptionKey);

				searchThread = new SearchThread(
					getDesktop(), 
					this, 
					diskSafePointer, 

					encryptionKey,
					rpId, 
					basePath, 
					glob, 
					maxResults, 
					maxDepth);	
				

				searchThread.setEventListener(new EventListener<Event>() {
					public void onEvent(Event event) {
						Events.echoEvent(event);
					}
				});
				
				RecoveryPoint rp = dsmd.getRecoveryPoint(rpId);
				// A recovery point is accepted if it is available or locked; a missing one, or one
				// that is neither, ends the search with an error.
				if (rp == null || (!rp.isAvailable() && !rp.isLocked())) {
					searchError(ELFunctions.getMessageWithParams("Errors.Blockstore.failed-to-open-recovery-point", rpId));
					return;
				}
				
				searchedRpInfo = new RecoveryPointInfo(diskSafePointer.getId(), rp);
				searchThread.start();
			} finally {
				// Runs on every path, including the early return, so the opened metadata always
				// goes back to the manager.
				DiskSafeManager.getInstance().returnDiskSafe(diskSafePointer.getDiskSafeFile(), dsmd);	
			}
		} catch (Exception e) {
			searchError(e.getMessage());
		}
	}
	
	/**
	 * Only asks the thread to stop; the controls are reset when onSearchCancelled arrives.
	 */
	public void onCancelButton() {
		searchThread.searchCancelled();
	}

	public void onOK$searchCombobox() {
		if (searchRunning)
			return;
		browserListModel.clear();
		// After clearing, the model size is 0, so the listbox shrinks to no rows.
		browserListbox.setRows(browserListModel.size());
		checkAllCheckbox.setChecked(false);
		
		String searchString = searchCombobox.getValue().trim();
		String recoveryPointStr = recoveryPointTextbox.getValue().trim();
		String basePath = basePathTextbox.getValue().trim();
		
		savedFilterListModel.add(searchString);
		
		int maxDepthIdx = maxDepthSelectbox.getSelectedIndex();
		int maxDepth;
		// The last index is "Unlimited", which becomes 0. With eleven entries, index 10 gives 0
		// and index 4 gives 5.
		if (maxDepthIdx == (maxDepthModel.size()-1)) { 
			maxDepth = 0; // Unlimited
		} else {
			maxDepth = maxDepthIdx + 1;
		}
		
		
		int maxResults = 50;
		try {
			// The default of 50 is replaced by the selected entry; a non-numeric entry shows a
			// message and aborts before any state changes.
			maxResults = Integer.parseInt((String) maxResultsSelectbox.getModel().getElementAt(maxResultsSelectbox.getSelectedIndex()));
		} catch (NumberFormatException e) {
			Messagebox.show("bad max results");
			return;
		}
		
		long rpId;
		
		try {
			// Text that is not a long ends the handler silently; searchRunning is still false, so
			// the user can resubmit.
			rpId = Long.parseLong(recoveryPointStr);
		} catch (NumberFormatException e) { return; }
		
		
		// Set before start so that updateEnabledStates disables search and enables cancel. If
		// start fails, searchError clears the flag again.
		searchRunning = true;
		searchedBasePath = basePath;
		// The old results are gone, so their selections are dropped too;
		// setRestoreDownloadButtonStates then disables every action.
		selectedPaths.clear();
		searchStatusLabel.setValue(ELFunctions.getLabel("Labels.UI.search-in-progress"));
		updateEnabledStates();
		start(rpId, basePath, searchString, maxDepth, maxResults);
		setRestoreDownloadButtonStates();
	}
		
	/**
	 * Each result event adds one row built from its path and inode, and the listbox grows to match
	 * the model size.
	 */
	public void onSearchResults(Event event) {
		SearchThread.SearchResult result = (SearchThread.SearchResult) event.getData();

		String fullPath = result.fullPath;
		String name = result.name;
		Inode inode = result.inode;
		FileSystemEntry entry = new FileSystemEntry(fullPath, inode);
		browserListModel.add(new FileBrowserEntry(entry));
		browserListbox.setRows(browserListModel.size());
	}
	
	
	
	public void onSearchCancelled() {
		searchRunning = false;
		searchStatusLabel.setValue(ELFunctions.getLabel("Labels.UI.search-stopped"));
		updateEnabledStates();
	}
	

	public void onSearchFinished() {
		searchRunning = false;
		searchStatusLabel.setValue(ELFunctions.getLabel("Labels.UI.search-finished"));
		updateEnabledStates();
	}
	
	public void onSearchError(Event event) {
		String errMsg = (String) event.getData();
		searchError(errMsg);
	}
	
	/**
	 * The flag clears at once, but the controls are only re-enabled once the user presses OK on
	 * the message box.
	 */
	public void searchError(String msg) {
		searchRunning = false;
		searchStatusLabel.setValue(ELFunctions.getLabel("Labels.UI.search-failed"));
		Messagebox.show(
				msg, 
				ELFunctions.getLabel("Labels.UI.search-failed"), 
				Messagebox.OK, 
				Messagebox.NONE, 
				new EventListener<Event>() {
					public void onEvent(Event e) {
						if ("onOK".equals(e.getName())) {
							updateEnabledStates();				
						}
					}
				}
			);
	}
	
	private void updateEnabledStates() {
		searchCombobox.setDisabled(searchRunning);
		searchButton.setDisabled(searchRunning);
		cancelButton.setDisabled(!searchRunning);
	}
	
	public ListModelList<FileBrowserEntry> getBrowserModel() {
		return browserListModel;
	}
	
	public ListModelList<String> getMaxDepthModel() {
		return maxDepthModel;
	}
	
	
	/**
	 * Adds or removes the row's path according to the entry's selected state, then recomputes
	 * which buttons are enabled.
	 */
	public void onCheck$entryCheckbox(Event event) {
		FileBrowserEntry info = (FileBrowserEntry) WebUtil.getRowBindingData(event);
		if (info.getSelected()) {
			selectedPaths.add(info.getFilePath());
		} else {
			selectedPaths.remove(info.getFilePath());
		}
		setRestoreDownloadButtonStates();
	}
	
	/**
	 * The work is deferred through an echoed onDoCheckAll so the busy indicator shows before the
	 * loop runs. If no entry can be checked, nothing happens and no busy state is left open.
	 */
	public void onCheck$checkAllCheckbox(Event event) {
		/*
		 * With many browser entries the user may experience a delay, that's why to showBusy
		 */
		for (FileBrowserEntry entry : browserListModel.getInnerList()) {
			if (entry.getCanBeChecked()) {
				Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
				Events.echoEvent("onDoCheckAll", this, null);
				return;
			}
		}
	}

	/**
	 * Each checkable entry is replaced with a copy through set, which makes the model report a
	 * change at that index. Entries that cannot be checked keep their state and stay out of
	 * selectedPaths.
	 */
	public void onDoCheckAll(Event event) {
		boolean isChecked = checkAllCheckbox.isChecked();
		for (int i = 0; i < browserListModel.size(); i++) {
			FileBrowserEntry entry = browserListModel.get(i);
			if (entry.getCanBeChecked()) {
				FileBrowserEntry newEntry = new FileBrowserEntry(entry);
				newEntry.setSelected(isChecked);
				browserListModel.set(i, newEntry);
				if (isChecked) {
					selectedPaths.add(entry.getFilePath());
				} else {
					selectedPaths.remove(entry.getFilePath());
				}
			}
		}
		setRestoreDownloadButtonStates();
		Clients.clearBusy();
	}
	
	/**
	 * Restore needs canRestore, no maintenance mode and at least one path selected; download and
	 * send follow restore, and download is also off in maintenance mode. For example, with restore
	 * allowed and 2 paths, all three are enabled; with 0 paths, all are disabled and check-all is
	 * cleared.
	 */
	protected void setRestoreDownloadButtonStates() {
		boolean anySelected = !selectedPaths.isEmpty();
		restoreFilesButton.setDisabled
			(canRestore() && !CDPServerFacade.make().getMaintenanceMode() ? !anySelected : true);
		downloadFilesButton.setDisabled
			(restoreFilesButton.isDisabled() || CDPServerFacade.make().getMaintenanceMode());
		sendToAgentButton.setDisabled(restoreFilesButton.isDisabled());
		if (!anySelected) {
			checkAllCheckbox.setChecked(false);
		}
	}
	
	/**
	 * The bulk actions use "/" as the base and the full selected paths as tokens; download and
	 * send below build the same FileRestoreInfo.
	 */
	public void onClick$restoreFilesButton(Event event) {
		FileRestoreInfo fri = new FileRestoreInfo
			(searchedRpInfo, "/", getSelectedFilenames(), null);
		Events.postEvent("onRestoreFilesSetup", this, fri);	
	}
	
	public void onClick$downloadFilesButton(Event event) {
		FileRestoreInfo fri = new FileRestoreInfo
			(searchedRpInfo, "/", getSelectedFilenames(), null);
		Events.postEvent("onDownloadFilesSetup", this, fri);
	}
	
	public void onClick$sendToAgentButton(Event event) {
		FileRestoreInfo fri = new FileRestoreInfo
			(searchedRpInfo, "/", getSelectedFilenames(), null);
		Events.postEvent("onSendFilesToAgentSetup", this, fri);
	}
	
	/**
	 * Linux points, and a non-empty base path not starting with the point's separator, use the
	 * searched base with the entry path minus leading slashes, so "/x/y" gives "x/y". Otherwise
	 * the entry path plus the separator becomes the base, with the separator alone as the token.
	 */
	public void onClick$restoreButton(Event event) {
		FileBrowserEntry entry = (FileBrowserEntry) WebUtil.getRowBindingData(event);
		List<String> childTokens = new ArrayList<String>();
		String basePath;
		if (RecoveryPoint.OSType.LINUX.equals(searchedRpInfo.getOsType()) ||
				(!searchedBasePath.isEmpty() &&
				!searchedBasePath.startsWith(searchedRpInfo.getPathSeparator()))) {
			childTokens.add(stripFrontSlashes(entry.getFilePath()));
			basePath = searchedBasePath;
			
		} else {
			childTokens.add(searchedRpInfo.getPathSeparator());
			basePath = entry.getFilePath() + searchedRpInfo.getPathSeparator();
		}
		FileRestoreInfo fri = new FileRestoreInfo
			(searchedRpInfo, basePath, childTokens, null);
		Events.postEvent("onRestoreFilesSetup", this, fri);
	}
	
	public void onClick$downloadButton(Event event) {
		FileBrowserEntry entry = (FileBrowserEntry) WebUtil.getRowBindingData(event);
		List<String> childTokens;
		String path = searchedBasePath;
		childTokens = new ArrayList<String>();
			
		// A control-panel user searching from an empty, null or separator base gets the path of
		// the user dir whose name equals the entry path. If no name matches, the token list stays
		// empty.
		if (cpUserDirs != null &&
				(path == null || path.equals("") ||
				path.equals(searchedRpInfo.getPathSeparator()))) {
			for (MetadataControlPanelInstanceUserDataFile dataFile : cpUserDirs) {
				if (dataFile.getName().equals(entry.getFilePath())) {
					childTokens.add(stripFrontSlashes(dataFile.getPath()));
					break;
				}
			}
		} else {
			childTokens.add(stripFrontSlashes(entry.getFilePath()));
		}
		FileRestoreInfo fri = new FileRestoreInfo
			(searchedRpInfo, path, childTokens, null);
		Events.postEvent("onDownloadFilesSetup", this, fri);
	}
	
	/**
	 * Returns a new list, so callers may change it without touching selectedPaths.
	 */
	protected List<String> getSelectedFilenames() {
		ArrayList<String> filenames = new ArrayList<String>();
		filenames.addAll(selectedPaths);
		return filenames;
	}
	
	/**
	 * An inactive scheduler always wins, and control-panel users are allowed next. Without a
	 * searched point the answer is false; otherwise the current user is reloaded by id and checked
	 * for RESTORE on the agent of the searched disk safe.
	 */
	public boolean canRestore() {
		if (!TaskSchedulerWrapper.getInstance().isSchedulerActive()) {
			return false;
		}
		if (cpUserInfo != null) {
			return true;
		}
		if (searchedRpInfo == null) {
			return false;
		}
		User user = UserFacade.make().getUserById(SessionUtil.getCurrentUser().getId());
		DiskSafePointer dsp = DiskSafeFacade.make().getDiskSafePointerById(searchedRpInfo.getDiskSafePointerID());
		return UserFacade.make().userHasAgentPermission(user,
				dsp.getAgent(), GrantedAgentPermission.RESTORE);
	}
	
	/**
	 * Skips every leading '/', so "//a/b" gives "a/b" and "///" gives an empty string.
	 */
	private String stripFrontSlashes(String string) {
		int startLoc;
		for (startLoc = 0; startLoc < string.length(); startLoc++) {
			if (string.charAt(startLoc) != '/') {
				break;
			}
		}
		return string.substring(startLoc, string.length());
	}
	
	/**
	 * Control-panel users get the control-panel restore dialog; everyone else gets the standard
	 * restore dialog.
	 */
	public void onRestoreFilesSetup(Event event) {
		FileRestoreInfo fri = (FileRestoreInfo) event.getData();
		if (cpUserInfo != null) {
			ControlPanelUserFileRestoreWindow window = (ControlPanelUserFileRestoreWindow) Executions.createComponents(
					"/CP/file-restore-window.zul",
					this,
					null
				);
			window.setFileRestoreInfo(fri);
			window.setControlPanelUserInfo(cpUserInfo);
			window.doHighlighted();
		} else {
			FileRestoreWindow fileRestoreWindow = (FileRestoreWindow) Executions.createComponents(
				"/RecoveryPoints/restore-files.zul",
				this, 
				null);
			fileRestoreWindow.setFileRestoreInfo(fri);
			fileRestoreWindow.doHighlighted();
		}
	}
	
	public void onDownloadFilesSetup(Event event) {
		FileRestoreInfo fri = (FileRestoreInfo) event.getData();
		ArchiveFileDownloadWindow fileDownloadWindow = (ArchiveFileDownloadWindow) Executions.createComponents(
			"/Archive/download-archive.zul",
			this, 
			null);
		// For control-panel users, the group IDs are narrowed to those that ControlPanelUtil
		// returns for this recovery point.
		if (cpUserInfo != null) {
			List<Integer> groupIDs = ControlPanelUtil.getGroupIDsByRecoveryPointAndGroupID(
					fri.getRecoveryPointInfo(), cpUserInfo.getGroupIDs(), this
				);
			fileDownloadWindow.setUserID(cpUserInfo.getUserID());
			fileDownloadWindow.setGroupIDs(groupIDs);
		}
		fileDownloadWindow.setFileRestoreInfo(fri);
		fileDownloadWindow.setDownloaderClass(StandardArchiveFileDownloader.class);
		fileDownloadWindow.doHighlighted();
	}
		
	/**
	 * Requires cpUserInfo, whose group IDs are read, narrowed for this recovery point and written
	 * back, so the narrowed list persists on the shared object. Each token is joined to the base
	 * path with appendToken.
	 */
	public void onSendFilesToAgentSetup(Event event) {
		FileRestoreInfo fri = (FileRestoreInfo) event.getData();
		List<String> paths = new ArrayList<String>();
		for (String token : fri.getChildTokens()) {
			paths.add(appendToken(fri.getBasePath(), token));
		}
		List<Integer> groupIDs = ControlPanelUtil.getGroupIDsByRecoveryPointAndGroupID
			(fri.getRecoveryPointInfo(), cpUserInfo.getGroupIDs(), this);
		cpUserInfo.setGroupIDs(groupIDs);
		UserArchiveFileStreamWindow window = (UserArchiveFileStreamWindow) Executions.createComponents(
				"/CP/archive-stream-window.zul", this, null);
		window.setRecoveryPointInfo(fri.getRecoveryPointInfo());
		window.setControlPanelUserInfo(cpUserInfo);
		window.setPaths(paths);
		window.doHighlighted();
	}
		
	/**
	 * A slash is added only when the path lacks one, so "/" + "a/b" gives "/a/b" and "/home" + "x"
	 * gives "/home/x".
	 */
	private String appendToken(String path, String token) {
		StringBuffer sb = new StringBuffer();
		sb.append(path);
		if (!path.endsWith("/")) {
			sb.append("/");
		}
		sb.append(token);
		return sb.toString();
	}

}
