/*
 * Lets a user browse the directory tree of one recovery point page by page, download single files,
 * and pick entries to restore. Changing directory goes through updateFileSystemEntries, which
 * loads only names and inode pointers into the sorted directoryEntries map and sets the pager's
 * total. loadEntriesForActivePage then fetches full FileSystemEntry details for just the names on
 * the active page and refills browserListModel. Selection state lives in the FileBrowserEntryPtr
 * wrappers of directoryEntries rather than in the displayed rows, so it survives paging and
 * re-sorting, and getSelectedFilenames and setButtonStates read it from there. Slow steps first
 * show a busy message and are then deferred with Events.echoEvent, so the message reaches the
 * client before the work runs.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.FileSystemEntry;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.fs.BaseDirectory;
import com.dalralin.backup.server.fs.Directory;
import com.dalralin.backup.server.fs.FsObject;
import com.dalralin.backup.server.fs.InodePtr;
import com.dalralin.backup.server.fs.SymLink;
import com.dalralin.backup.server.om.EntityManagerFacade;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.entity.User;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.zul.sel.Listbox;
import com.dalralin.backup.server.web.component.zul.sel.Menulistheader;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.NavigableSet;
import java.util.Set;
import java.util.TreeMap;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Filedownload;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Paging;
import org.zkoss.zul.Textbox;
import org.zkoss.zul.api.Button;

public class BrowseWindow extends SelectedRecoveryPointWindow {
	private final static Logger logger = LoggerFactory.getLogger(BrowseWindow.class);
	/**
	 * Session user-data key for the chosen page size; afterCompose reads it and saveItemsPerPage
	 * writes it.
	 */
	protected static final String RESULTS_PER_PAGE_KEY = "restoreBrowserEntriesPerPage";
	static final long serialVersionUID = 1L;
    
	private BrowseWindow local;
	private Checkbox checkAllCheckbox;
	private Textbox currentPathTextbox;
	private Listbox browserListbox;
	private Menulistheader nameHeader;
	private Paging browsePager;
	private Button restoreFilesButton;
	private Intbox browserItemsPerPage;
	/**
	 * Directory last loaded successfully, ending in the path separator once a load has succeeded.
	 * It is kept apart from the textbox so a failed navigation can put the textbox back to it, and
	 * so a restore uses the loaded directory rather than typed text.
	 */
	private String currentPath = "";
	/**
	 * Every name in the current directory mapped to its wrapper, in
	 * BaseDirectory.DEFAULT_INODE_PTR_MAP_SORT order. It is null until the first load, and its
	 * wrappers hold the checkbox state for all pages, not just the shown one.
	 */
	private NavigableMap<String,FileBrowserEntryPtr> directoryEntries;
	
	/**
	 * Holds rows for the active page only; loadEntriesForActivePage replaces its whole content.
	 */
	protected ListModelList browserListModel = new BindingListModelList(new ArrayList(),false);
	private static final Integer DEFAULT_PAGE_SIZE=30;
	private boolean ascending = true;
	
	@Override
	public void afterCompose() {
		super.afterCompose();
		local = this;
		
		// A page size saved in the session wins, otherwise 30 is used. The pager, the listbox and
		// the size box are all set to the same value so the pager's page math matches what the
		// listbox shows.
		Integer storedPerPage = (Integer)SessionUtil.getUserData(RESULTS_PER_PAGE_KEY);
		if (storedPerPage != null) {
			browserItemsPerPage.setValue(storedPerPage);
			browsePager.setPageSize(storedPerPage);
			browserListbox.setPageSize(storedPerPage);
		}
		else {
			browserItemsPerPage.setValue(DEFAULT_PAGE_SIZE);
			browsePager.setPageSize(DEFAULT_PAGE_SIZE);
			browserListbox.setPageSize(DEFAULT_PAGE_SIZE);
		}
		
		// The pager already tracks the active page itself, so paging only needs the rows reloaded.
		browsePager.addEventListener("onPaging",new EventListener(){
			public void onEvent(Event e) {
				pageBrowser(e);
			}
		});
		
		// A cleared box gives null, which keeps the previous page size but still reloads the page.
		// Saving to the session is handled separately by onChange$browserItemsPerPage.
		browserItemsPerPage.addEventListener("onChange",new EventListener() {
			public void onEvent(Event e) {
				Integer perPage = browserItemsPerPage.getValue();
				if (perPage != null) {
					browsePager.setPageSize(perPage);
					browserListbox.setPageSize(perPage);
				}
				loadEntriesForActivePage();
			}
		});
		
		nameHeader.addEventListener("onSort", new EventListener(){
			public void onEvent(Event event) throws Exception {
				// Sorting is done by reading the TreeMap forward or backward, so the header's
				// direction is flipped by hand and the page is rebuilt. The event is then stopped
				// so no further onSort handling runs.
				nameHeader.setSortDirection(nameHeader.getSortDirection().equals("ascending") ? "descending" : "ascending");
				loadEntriesForActivePage();
				event.stopPropagation();
			}
		});
		
		// Posting onOK with an empty path reuses the normal navigation route to show the top level
		// on first display.
		currentPathTextbox.setValue("");
		Events.postEvent("onOK", currentPathTextbox, null);
	}
	
	
	public ListModelList getBrowserModel() {
		return browserListModel;
	}
	
	/**
	 * The row checkbox is bound to the FileBrowserEntry, so its new state is copied into the
	 * wrapper keyed by the same file path, where selection is kept across pages.
	 */
	public void onCheck$entryCheckbox(Event evt) {
		FileBrowserEntry info = (FileBrowserEntry)WebUtil.getRowBindingData(evt);
		
		directoryEntries.get(info.getFilePath()).setSelected(info.getSelected());
		
		setButtonStates();
	}
	
	public void onCheck$checkAllCheckbox(Event event) {
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
		Events.echoEvent("onDoCheckAll", this, null);
	}
	
	/**
	 * Updates the visible rows, re-setting each one so the bound checkbox redraws, and also every
	 * wrapper in directoryEntries, so check-all also covers entries on pages that are not shown.
	 */
	public void onDoCheckAll(Event evt) {
		boolean isChecked = checkAllCheckbox.isChecked();
		
		for(FileBrowserEntry entry: (List<FileBrowserEntry>)browserListModel.getInnerList()) {
			entry.setSelected(isChecked);
			browserListModel.set(browserListModel.indexOf(entry), entry);
		}
		
		for(FileBrowserEntryPtr i: directoryEntries.values()) {
			i.setSelected(isChecked);
		}
		
		setButtonStates();
		Clients.clearBusy();
	}
	
	public void onDoubleClick$fileBrowserEntry(Event evt) {
		openFileBrowserEntry(evt);
	}
	
	public void onOK$fileBrowserEntry(Event evt) {
		openFileBrowserEntry(evt);
	}
	
	/**
	 * Builds the absolute path of the clicked entry from the textbox path. At an empty path with a
	 * '/' separator, 'etc' becomes '/etc' and '/' stays '/', while any other separator uses the
	 * entry name unchanged. Otherwise '/home' plus 'bob' gives '/home/bob', and '/home/' gives the
	 * same path without doubling the separator.
	 */
	public void openFileBrowserEntry(Event evt) {
		FileBrowserEntry entry = (FileBrowserEntry)WebUtil.getRowBindingData(evt);
		DiskSafePointer dsp = (DiskSafePointer)EntityManagerFacade.findPOJO(DiskSafePointer.class, _recoveryPointInfo.getDiskSafePointerID());
		String currentPath = currentPathTextbox.getValue();
		String pathSeparator = _recoveryPointInfo.getPathSeparator();
		String fullPath;
		
		if (currentPath==null || currentPath.equals("")) {
			if (pathSeparator.equals("/") && !entry.getFilePath().equals("/")) {
				fullPath = pathSeparator + entry.getFilePath();
			}
			else if (pathSeparator.equals("/") && entry.getFilePath().equals("/")) {
				fullPath = pathSeparator;
			}
			else {
				fullPath = entry.getFilePath();
			}
		}
		else {
			if (currentPath.endsWith(pathSeparator)) {
				fullPath = currentPath + entry.getFilePath();
			}
			else {
				fullPath = currentPath + pathSeparator + entry.getFilePath();
			}
		}
		
		FsObject fsObj;
		try {
			fsObj = DiskSafeFacade.getFsObject(dsp, _recoveryPointInfo.getId(), fullPath);
		}
		catch(DiskSafeException ex) {
			Clients.clearBusy();
			showErrorBox(ex, "Errors.UI.could-not-read-filesystem-for-path", new Object[]{fullPath});
			return;
		}	
		
		// Symbolic links are followed until a non-link is reached. An absolute target replaces the
		// path and a relative one is joined onto the textbox path. Each path is recorded, so a
		// cycle such as a to b to a ends with an error instead of looping.
		Set<String> visitedPaths = new HashSet<String>();
		visitedPaths.add(fullPath);
		while(fsObj instanceof SymLink) {
			try {
				SymLink sl = (SymLink)fsObj;
				
				fullPath = sl.getLink();
				if (!fullPath.startsWith("/"))
					fullPath = currentPath + pathSeparator + fullPath;
				
				if (!visitedPaths.add(fullPath)) {
					Clients.clearBusy();
					showErrorBox("Errors.UI.could-not-read-filesystem-for-path", new Object[]{fullPath});
					return;
				}
				
				fsObj = DiskSafeFacade.getFsObject(dsp, _recoveryPointInfo.getId(), fullPath);
			}
			catch(DiskSafeException ex) {
				Clients.clearBusy();
				showErrorBox(ex, "Errors.UI.could-not-read-filesystem-for-path", new Object[]{fullPath});
				return;
			}
		}
		
		// A directory is opened through the deferred navigation event, with the resolved path
		// already in the textbox; anything else is offered as a download.
		if (fsObj instanceof Directory) {
			currentPathTextbox.setValue(fullPath);
			Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
			Events.echoEvent("onOpenDirectoryFromPath", this, null);
		}
		else {
			openFileFromEntry(fullPath);
		}
	}
	
	/**
	 * Streams the file at fullPath from the recovery point to the browser as a generic binary
	 * download, named after the last path token.
	 */
	protected void openFileFromEntry(String fullPath) {
		DiskSafePointer dsp = (DiskSafePointer)EntityManagerFacade.findPOJO(DiskSafePointer.class, _recoveryPointInfo.getDiskSafePointerID());
		List<String> pathTokens = RecoveryPoint.tokenizePath(fullPath);
		FileDownloadInputStream fdis;
		String fileName = pathTokens.get(pathTokens.size()-1);
		
		try {
			fdis = new FileDownloadInputStream(dsp, _recoveryPointInfo.getId(), fullPath);
		} catch (MetaDataException ex) {
			Clients.clearBusy();
			showErrorBox(ex, "Errors.UI.could-not-read-filesystem-for-path", new Object[]{fullPath});
			return;
		}
		
		Filedownload.save(fdis, "application/octet-stream", fileName);
	}
	
	/**
	 * Goes to the parent by splitting on the separator and rejoining every token but the last,
	 * each followed by the separator. '/home/bob' splits into '', 'home' and 'bob' and becomes
	 * '/home/'. Because split drops trailing empty strings, '/home/bob/' also becomes '/home/'.
	 */
	public void onClick$upButton(Event evt) {
		String currentPath = currentPathTextbox.getValue();
		
		if (currentPath == null || currentPath == "")
			return;
		
		String pathSeparator = _recoveryPointInfo.getPathSeparator();
		String[] split;
		
		if (pathSeparator.equals("\\"))
			split = currentPath.split("\\\\"); // split takes a regex, so the backslash must be escaped
		else
			split = currentPath.split(pathSeparator);
		
		StringBuilder newPath = new StringBuilder("");
		for (int x=0;x<split.length-1;x++) {
			newPath.append(split[x]).append(pathSeparator);
		}
		
		currentPathTextbox.setValue(newPath.toString());
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
		Events.echoEvent("onOpenDirectoryFromPath", this, null);
	}
	
	/**
	 * Enter in the path box and the Go button both defer the load to onOpenDirectoryFromPath so
	 * the busy message is shown first.
	 */
	public void onOK$currentPathTextbox(Event event) {
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
		Events.echoEvent("onOpenDirectoryFromPath", this, null);
	}
	
	public void onClick$goButton(Event event) {
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
		Events.echoEvent("onOpenDirectoryFromPath", this, null);
	}
	
	/**
	 * Loads the directory typed in the textbox. On success the pager returns to page one and the
	 * rows are drawn. On failure the textbox is reverted to the last good directory, and reloading
	 * that directory is deferred to onDoUpdateFileSystemEntries behind a new busy message.
	 */
	public void onOpenDirectoryFromPath(Event evt) {
		String oldPath = currentPath;

		// Clearing first drops the old directory's selections even if the load below fails.
		if (directoryEntries != null)
			directoryEntries.clear();

		if (updateFileSystemEntries(null)) {
			resetPaging();
			Clients.clearBusy();
		}
		else {
			currentPathTextbox.setValue(oldPath);

			if (directoryEntries != null)
				directoryEntries.clear();

			Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
			Events.echoEvent("onDoUpdateFileSystemEntries", this, null);
		}
	}
	
	/**
	 * Pressing Enter and changing the value both store the page size in the session.
	 */
	public void onOK$browserItemsPerPage(Event event) {
		saveItemsPerPage(event);
	}

	public void onChange$browserItemsPerPage(Event event) {
		saveItemsPerPage(event);
	}
	
	public void pageBrowser(Event e) {
		loadEntriesForActivePage();
	}
	
	/**
	 * Turns the active pager page into a slice of the sorted name map and loads full details only
	 * for that slice. With page size 30 on active page 2, firstEntry is 60 and lastEntry is 90. If
	 * directoryEntries is still null nothing is drawn, and if it is empty the rows are just
	 * cleared.
	 */
	public void loadEntriesForActivePage() {
		if (directoryEntries == null)
			return;
		
		if (directoryEntries.isEmpty()) {
			browserListModel.clear();
			return;
		}

		String pathPrefix = currentPathTextbox.getValue();
		String pathSeparator = _recoveryPointInfo.getPathSeparator();
		
		// The prefix given to getFileSystemEntries must end in the separator. An empty path
		// becomes '/' for a '/' separator and stays empty for any other separator.
		if (pathPrefix == null || pathPrefix.equals("")) {
			if (pathSeparator.equals("/"))
				pathPrefix = pathSeparator;
			else
				pathPrefix = "";
		}
		else {
			if (!pathPrefix.endsWith(pathSeparator))
				pathPrefix += pathSeparator;
		}
		
		int firstEntry = (browsePager.getActivePage() * browsePager.getPageSize());
		int lastEntry = ((browsePager.getActivePage()+1) * browsePager.getPageSize());

		try {
			ArrayList<FileBrowserEntry> entries = new ArrayList<FileBrowserEntry>();
			boolean canBeChecked = true;
			// At the top level of a multi-rooted recovery point the rows are built as not
			// checkable.
			if (getRecoveryPointInfo().isMultiRooted() && currentPath.equals(pathSeparator))
				canBeChecked = false;
			
			// Determine which view direction to use.
			NavigableMap<String, FileBrowserEntryPtr> sortedDirectoryEntries;
			// Descending order uses a reversed view of the same map, so no copy is made and the
			// selection wrappers stay shared.
			if (nameHeader.getSortDirection().equals("ascending")) {
				sortedDirectoryEntries = directoryEntries;
			}
			else {
				sortedDirectoryEntries = directoryEntries.descendingMap();	
			}
			
			NavigableSet<String> keySet = sortedDirectoryEntries.navigableKeySet();
			
			// Start at the first entry of the chosen view, then skip ahead to the active page.
			Iterator<String> it = keySet.iterator();
			// The first loop stops on index firstEntry and the second on index lastEntry-1, or
			// each stops on the last key. With 75 names, page size 30 and page 2, they stop on
			// indices 60 and 74. If firstEntry is past the end, both names become the last key.
			long j = 0;
			String firstFileName = it.next();
			
			for (j = 1; j <= firstEntry && it.hasNext(); j++) {
				firstFileName = it.next();
			}
			
			String lastFileName = firstFileName;
			for (; j< lastEntry && it.hasNext(); j++) {
				lastFileName = it.next();
			}
			
			// use subMap to draw *just* the portion we need
			NavigableMap<String, FileBrowserEntryPtr> pageMap = sortedDirectoryEntries.subMap(firstFileName, true, lastFileName, true);
			
			//unfortunately we still have to iterate over the map to create our map of Inodes
			Map<String, InodePtr> entriesToLoad = new LinkedHashMap<String, InodePtr>(pageMap.size());
			// The LinkedHashMap keeps the page's display order when the names and inode pointers
			// are passed to getFileSystemEntries.
			for (String onPageName : pageMap.keySet()) {
			  entriesToLoad.put(onPageName, pageMap.get(onPageName).getInodePtr());
			}
			
			// Load only the FileSystemEntry objects for display.
			DiskSafePointer dsp = (DiskSafePointer)EntityManagerFacade.findPOJO(DiskSafePointer.class, getRecoveryPointInfo().getDiskSafePointerID());
			List<FileSystemEntry> fsEntries = DiskSafeFacade.getFileSystemEntries(dsp, getRecoveryPointInfo().getId(),  pathPrefix, entriesToLoad);
			
			// Build the browser entries for the active page
			for(FileSystemEntry e: fsEntries) {
			  // Taking the checked state from the wrapper in pageMap, looked up by file path, lets
			  // a row show a selection made on an earlier visit to this page.
			  FileBrowserEntry browserEntry = new FileBrowserEntry(e, canBeChecked);
			  //Use map, not entry for check
			  browserEntry.setSelected(pageMap.get(e.getFilePath()).isSelected());
			  entries.add(browserEntry);
			}
			
			// The old page's rows are removed and the new page's rows are added in their place.
			browserListModel.clear();
			browserListModel.addAll(entries);
		} catch (DiskSafeException e) {
			Clients.clearBusy();
			showErrorBox(e, "Errors.UI.could-not-read-filesystem-for-path", new Object[]{currentPath});
		}
		
	}
	
	/**
	 * This is the deferred reload after a failed navigation. It re-reads the directory in the
	 * textbox, reverts the textbox again if that also fails, and clears the busy message in both
	 * cases.
	 */
	public void onDoUpdateFileSystemEntries(Event event) {
		String oldPath = currentPath;
		if (!updateFileSystemEntries(null)) {
			currentPathTextbox.setValue(oldPath);
		}
		else {
			resetPaging();
		}
		Clients.clearBusy();
	}
	
	/**
	 * Sends the loaded directory, not whatever is typed in the textbox, together with the selected
	 * names across all pages, as a FileRestoreInfo in an onRestoreFilesSetup event.
	 */
	public void onClick$restoreFilesButton(Event event) {
		Controller.FileRestoreInfo fri = new Controller.FileRestoreInfo();
		fri.setRecoveryPointInfo(_recoveryPointInfo);
		fri.setBasePath(currentPath);
		fri.setChildTokens(getSelectedFilenames());
		
		Events.postEvent(new Event("onRestoreFilesSetup",null,fri));
	}
	
	/**
	 * Generate the full list of entries.
	 * Should only be called if the current directory is changed.
	 * 
	 * Note that this will only load the list of entries into memory immediately (the names and inode pointers).
	 * The FileSystemEntries will only be loaded as necessary (i.e., for display on the active page).
	 * 
	 * @param directory Current Directory being browsed, or null to read the entries for the current path.
	 * @return False if the directory entries could not be read.
	 */
	@SuppressWarnings("null")
	protected boolean updateFileSystemEntries(Directory directory) {
		// The separator is appended so the lookup and the stored currentPath end in it; '/home'
		// becomes '/home/'. Check-all is disabled at the top level, where the path equals the
		// separator alone.
		String currentPath = currentPathTextbox.getValue();
		String pathSeparator = _recoveryPointInfo.getPathSeparator();
		
		if (!currentPath.endsWith(pathSeparator))
			currentPath += pathSeparator;
		
		if (currentPath.equals(pathSeparator))
			checkAllCheckbox.setDisabled(true);
		else
			checkAllCheckbox.setDisabled(false);
		
		Map<String, InodePtr> directoryEntries = null;
		if (directory ==null) {
		  DiskSafePointer dsp = (DiskSafePointer)EntityManagerFacade.findPOJO(DiskSafePointer.class, _recoveryPointInfo.getDiskSafePointerID());
		  try {
        directoryEntries = DiskSafeFacade.getDirectoryEntriesFast(dsp, _recoveryPointInfo.getId(), currentPath);
      }
      catch(DiskSafeException e) {
        showErrorBox("Errors.UI.could-not-read-filesystem-for-path", new Object[]{currentPath});
        return false;
      }
		}
		else {
		  directoryEntries = directory.getInodePtrMap();
		}
		
		//Store in our internal wrapper, export this as the results.
		NavigableMap<String,FileBrowserEntryPtr> sortedEntries = new TreeMap<String,FileBrowserEntryPtr>(BaseDirectory.DEFAULT_INODE_PTR_MAP_SORT);
		// Each inode pointer is wrapped unselected in a TreeMap using the directory sort, which
		// supports both ascending and descending views.
		for(String entry: directoryEntries.keySet()) {
			sortedEntries.put(entry, new FileBrowserEntryPtr(directoryEntries.get(entry)));
		}
		//release immediately
		directoryEntries = null;
		
		// The fields change only after a successful read, so on failure currentPath still holds
		// the previous directory for callers to revert to. The pager total is the full entry
		// count, not the size of a page.
		this.currentPath = currentPath;
		this.directoryEntries = sortedEntries;
		browsePager.setTotalSize(sortedEntries.size());
		return true;
	}
	
	/**
	 * Returns to the first page and unchecks check-all, then redraws the rows.
	 */
	public void resetPaging() {
		browsePager.setActivePage(0);
		checkAllCheckbox.setChecked(false);
		
		loadEntriesForActivePage();
	}
	
	/**
	 * Restore is enabled only when the user holds RESTORE permission on the agent and some wrapper
	 * anywhere in the directory is selected. When nothing is selected, check-all is unchecked too.
	 */
	protected void setButtonStates() {
		boolean anySelected = false;
		
		for(FileBrowserEntryPtr i: directoryEntries.values()) {
			if (i.isSelected())
				anySelected = true;
			
			if (anySelected)
				break;
		}
		
		if (!canRestore()) {
			restoreFilesButton.setDisabled(true);
		} else {
			restoreFilesButton.setDisabled(!anySelected);
		}
		
		if (!anySelected) {
			checkAllCheckbox.setChecked(false);
		}
	}
	
	protected void saveItemsPerPage(Event evt) {
		try {
			SessionUtil.setUserData(RESULTS_PER_PAGE_KEY, browserItemsPerPage.getValue());
		}
		catch(PersistenceException e) {
			showErrorBox(e, "Messages.UI.could-not-save-results-per-page-for-user", new Object[]{});
		}
	}
	
	/**
	 * Collects selected names from every page, in the map's ascending order regardless of the
	 * header direction.
	 */
	protected List<String> getSelectedFilenames() {
		ArrayList<String> filenames = new ArrayList<String>();
		for(String filename: directoryEntries.keySet()) {
			if (directoryEntries.get(filename).isSelected()) {
				filenames.add(filename);
			}
		}
		return filenames;
	}
	
	/**
	 * Reloads the session user and the disk safe pointer on each call, then checks the user's
	 * RESTORE permission for the disk safe's agent.
	 */
	public boolean canRestore() {
		User user = (User)EntityManagerFacade.find(User.class, SessionUtil.getCurrentUser().getId());
		DiskSafePointer dsp = (DiskSafePointer)EntityManagerFacade.findPOJO(DiskSafePointer.class, getRecoveryPointInfo().getDiskSafePointerID());
		return UserFacade.userHasAgentPermission(user, dsp.getAgent(), GrantedAgentPermission.RESTORE);
	}

}
