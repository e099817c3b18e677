/*
 * Implements a file browser for one recovery point: it lists a directory's entries, pages and
 * sorts them, and lets the user open folders, download single files, and start restore,
 * archive-download or send-to-agent actions for the selected entries. Navigation always goes
 * through the path textbox: an event handler sets its value, and the echoed
 * onOpenDirectoryFromPath calls updateFileSystemEntries, which reads the full name-to-inode
 * listing into directoryEntries. loadEntriesForActivePage then fetches details only for the names
 * on the current page. When control panel user info is set, the top level is the user's own
 * directories, and paths take the form "name:relative/path", which is mapped onto the directory's
 * real path. Selection flags live in directoryEntries rather than in the list model, so they
 * survive paging and re-sorting.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.disksafe.metadata.EncryptionKey;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.entity.MetadataControlPanelInstanceUserData;
import com.dalralin.backup.server.disksafe.metadata.entity.MetadataControlPanelInstanceUserDataFile;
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
import com.dalralin.backup.server.fs.fakefs.FakeInodePtr;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.archive.ArchiveFileDownloadWindow;
import com.dalralin.backup.server.archive.FileRestoreInfo;
import com.dalralin.backup.server.archive.StandardArchiveFileDownloader;
import com.dalralin.backup.server.web.component.zul.sel.Menulistheader;
import com.dalralin.backup.server.web.controlpanel.ControlPanelUserFileRestoreWindow;
import com.dalralin.backup.server.web.controlpanel.ListWindow;
import com.dalralin.backup.server.web.controlpanel.UserArchiveFileStreamWindow;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

import mazz.i18n.annotation.I18NMessage;

import org.zkoss.zk.ui.Executions;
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
import org.zkoss.zul.Button;

public class BrowseWindow extends SelectedRecoveryPointWindow {
  
    @I18NMessage("Failed to load control panel user data")
    public static final String FAILED_TO_LOAD_CONTROL_PANEL_USER_DATA = "Errors.UI.failed-to-load-control-panel-user-data";

    /**
     * Passed with the two defaults below to the inherited loadItemsPerPage and setItemsPerPage, so
     * startup and later changes use the same settings.
     */
    protected static final String RESULTS_PER_PAGE_KEY = "restoreBrowserEntriesPerPage";
	
    static final long serialVersionUID = 1L;

    ////////////////
    // COMPONENTS //
    ////////////////
    private Checkbox checkAllCheckbox;
    /**
     * Holds the browsed location and drives navigation; every directory change writes here first
     * and then echoes onOpenDirectoryFromPath, which reads it back.
     */
    private Textbox currentPathTextbox;
    private Menulistheader nameHeader;
    private Button restoreFilesButton;
    private Button downloadFilesButton;
    private Button sendToAgentButton;
    /**
     * Resolved path of the listed directory, set only by updateFileSystemEntries; in control panel
     * mode it is the real path rather than the "name:rest" form shown in the textbox, and it is
     * the base path given to every restore action.
     */
    private String currentPath = "";
    ////////////////////
    // DOMAIN MODELS  //
    ////////////////////
    private NavigableMap<String, FileBrowserEntryPtr> directoryEntries;
    
    /**
     * Holds only the rows of the active page; it is cleared and rebuilt on each page load, so no
     * state that must survive paging may be stored in its rows.
     */
    protected ListModelList browserListModel = new BindingListModelList(new ArrayList(), false);
    /**
     * Non-null switches the browser into control panel mode: the root shows the user's directories
     * and restore permission is granted without an agent permission check.
     */
    protected ListWindow.ControlPanelUserInfo cpUserInfo;
    /**
     * Stays null until the control panel root is first listed; from then on a non-null value is
     * what the path-handling methods test to choose "name:rest" parsing over plain paths.
     */
    protected List<MetadataControlPanelInstanceUserDataFile> cpUserDirs;
    /**
     * UID and GID default to 0; the agent stream window takes them from the control panel user info.
     */
    protected Integer UID = 0;
    protected Integer GID = 0;
    private Paging listPager;
    private Intbox itemsPerPage;
    /**
     * Upper bound and initial value for the items-per-page box, both passed to the inherited
     * paging helpers.
     */
    private static final int DEFAULT_MAX_ITEMS_PER_PAGE = 500;
    private static final int DEFAULT_ITEMS_PER_PAGE = 50;
    
    @Override
    public void afterCompose()
    {
        // The superclass must finish composing first, because the pager, the items-per-page box
        // and the recovery point info used below come from it.
        super.afterCompose();

        loadItemsPerPage(
			RESULTS_PER_PAGE_KEY,
			itemsPerPage,
			listPager,
			DEFAULT_MAX_ITEMS_PER_PAGE,
			DEFAULT_ITEMS_PER_PAGE);

        
        // Sorting is done by hand: the listener flips the header's direction and reloads the page
        // from the sorted map, and stopping propagation keeps the sort event from travelling
        // further.
        nameHeader.addEventListener("onSort", new EventListener()
        {            
            public void onEvent(Event event) throws Exception
            {
                nameHeader.setSortDirection(
                        (nameHeader.getSortDirection().equals("ascending")
                        ? "descending" : "ascending"));
                
                loadEntriesForActivePage();
                event.stopPropagation();
            }
        });
        // Posting onOK to the path textbox triggers the same handler a user's Enter key would, so
        // the first listing is loaded through the normal path.
        Events.postEvent("onOK", currentPathTextbox, null);
    }

    public ListWindow.ControlPanelUserInfo getControlPanelUserInfo()
    {
        return cpUserInfo;
    }

    /**
     * Besides storing the info, this reveals the bulk restore and send-to-agent buttons, which
     * stay hidden for non-control-panel browsing.
     */
    public void setControlPanelUserInfo(ListWindow.ControlPanelUserInfo cpUserInfo)
    {
        this.cpUserInfo = cpUserInfo;
        restoreFilesButton.setVisible(true);
        sendToAgentButton.setVisible(true);
    }

    public Integer getUID()
    {
        return UID;
    }

    public void setUID(Integer UID)
    {
        this.UID = UID;
    }

    public Integer getGID()
    {
        return GID;
    }

    public void setGID(Integer GID)
    {
        this.GID = GID;
    }

    public void onOK$itemsPerPage(Event event)
    {
        // Showing the busy overlay and then echoing the real work as a separate event lets the
        // overlay reach the browser before the slow reload; the echoed handler clears it again.
        org.zkoss.zk.ui.util.Clients.showBusy(ELFunctions.getMessage("Messages.UI.loading-files"));
        org.zkoss.zk.ui.event.Events.echoEvent("onItemsPerPageChanged", this, null);        
    }

    public void onChange$itemsPerPage(Event event)
    {
        org.zkoss.zk.ui.util.Clients.showBusy(ELFunctions.getMessage("Messages.UI.loading-files"));
        org.zkoss.zk.ui.event.Events.echoEvent("onItemsPerPageChanged", this, null);        
    }

    /**
     * Applies the new page size through the inherited helper and reloads the current page;
     * clearing the busy overlay is echoed once more so it runs after this response.
     */
    public void onItemsPerPageChanged(Event event)
    {
        setItemsPerPage(
			RESULTS_PER_PAGE_KEY,
			itemsPerPage,
			listPager,
			DEFAULT_MAX_ITEMS_PER_PAGE,
			DEFAULT_ITEMS_PER_PAGE);
		
		loadEntriesForActivePage();
		org.zkoss.zk.ui.event.Events.echoEvent("onClearBusy", this, null);
    }

    public void onPaging$listPager(Event event)
    {
        org.zkoss.zk.ui.util.Clients.showBusy(ELFunctions.getMessage("Messages.UI.loading-files"));
        org.zkoss.zk.ui.event.Events.echoEvent("onListPagerPaging", this, null);        
    }
    
    /**
     * The pager has already moved to the new page, so only the visible rows need reloading; the
     * full directory listing is not read again.
     */
    public void onListPagerPaging(Event event)
    {
        loadEntriesForActivePage();
        org.zkoss.zk.ui.event.Events.echoEvent("onClearBusy", this, null);
    }
    
    public void onClearBusy(Event event)
    {
        org.zkoss.zk.ui.util.Clients.clearBusy();
    }
    
    public ListModelList getBrowserModel()
    {
    	return browserListModel;
    }

	/**
	 * The row's own checkbox state is copied into the matching pointer in directoryEntries, keyed
	 * by file path, because the row object is discarded on the next page load. Passing the new
	 * state to setButtonStates enables the buttons at once when a box is ticked.
	 */
	public void onCheck$entryCheckbox(Event event)
	{
		FileBrowserEntry info = (FileBrowserEntry)WebUtil.getRowBindingData(event);
        FileBrowserEntryPtr fp = directoryEntries.get(info.getFilePath());
        fp.setSelected(info.getSelected());
        setButtonStates(info.getSelected());
	}
	
	public void onCheck$checkAllCheckbox(Event event)
    {
    	org.zkoss.zk.ui.util.Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
    	org.zkoss.zk.ui.event.Events.echoEvent("onDoCheckAll", this, null);
    }
    
	/**
	 * Rows on the visible page are updated and written back into the model so the grid redraws
	 * them; the pointers are then updated for every entry, including those on other pages, so
	 * "check all" covers the whole directory.
	 */
	public void onDoCheckAll(Event event)
    {
		boolean isChecked = checkAllCheckbox.isChecked();
    	for (FileBrowserEntry entry : (List<FileBrowserEntry>)browserListModel.getInnerList())
        {
            entry.setSelected(isChecked);
            browserListModel.set(browserListModel.indexOf(entry), entry);
        }

        for (FileBrowserEntryPtr fbPtr : directoryEntries.values())
        {
            fbPtr.setSelected(isChecked);
        }
        // Passing false makes setButtonStates decide only from the pointer flags just set, so
        // unchecking all disables the bulk buttons.
        setButtonStates(false);
        Clients.clearBusy();        
    }
    
    public void onDoubleClick$fileBrowserEntry(Event event)
    {
    	openFileBrowserEntry(event);
    }
    
    public void onOK$fileBrowserEntry(Event event)
    {
    	openFileBrowserEntry(event);
    }
    
    /**
     * Builds the absolute path of the clicked entry, opens it as a directory if it is one, and
     * otherwise streams it as a download. In control panel mode the textbox holds "name:rest"; for
     * example, with "home:docs", entry "a.txt", separator "/" and a user directory named "Home" at
     * "/home/user1", cpBase becomes "home", cpPath becomes "docs/a.txt", and fullPath becomes
     * "/home/user1/docs/a.txt".
     */
    public void openFileBrowserEntry(Event event)
    {
    	FileBrowserEntry entry = (FileBrowserEntry)WebUtil.getRowBindingData(event);

        DiskSafePointer dsp = EntityManagerFacade.findPOJO(DiskSafePointer.class, _recoveryPointInfo.getDiskSafePointerID());
        String currentPath = currentPathTextbox.getValue();
        String pathSeparator = _recoveryPointInfo.getPathSeparator();
        String cpPath = "";
        String cpBase = null;
        String fullPath = null;
        
        if(cpUserDirs != null)
        {
            // At the control panel root the clicked entry is itself one of the user directories,
            // so its name becomes the base and the relative part stays empty.
            if(currentPath == null || currentPath.equals(""))
            {
                cpBase = entry.getFilePath().toLowerCase();
            }
            else
            {
                int loc = currentPath.indexOf(':');
                
                // A non-empty path without a colon cannot be mapped to a user directory in control
                // panel mode, so the click is ignored.
                if(loc == -1)
                    return;
                
                cpBase = currentPath.substring(0, loc).toLowerCase();
                if(loc + 1 < currentPath.length())
                    cpPath = currentPath.substring(loc + 1, currentPath.length()) + pathSeparator;
                
                cpPath += entry.getFilePath();
            }

            // Rejecting any ".." segment keeps the resolved path inside the mapped user directory.
            if(hasParentReference(cpPath))
                return;

            for(MetadataControlPanelInstanceUserDataFile dataFile : cpUserDirs)
            {
                // Names are compared in lower case, matching the lower-cased cpBase taken from the
                // textbox.
                if(!dataFile.getName().toLowerCase().equals(cpBase))
                    continue;

                fullPath = dataFile.getPath();
                if(!fullPath.endsWith(pathSeparator))
                    fullPath += pathSeparator;

                fullPath += cpPath;
                break;
            }

            // No user directory matched the base name, so there is nothing to open.
            if(fullPath == null)
                return;
        }
        else
        {
            if(currentPath == null || currentPath.equals(""))
            {
                // At the root of a "/" file system the entry name gets a leading separator, e.g.
                // "etc" becomes "/etc", while an entry that is "/" itself is kept as "/"; with
                // another separator the entry name is used as it is.
                if(pathSeparator.equals("/") && !entry.getFilePath().equals("/"))
                {
                    fullPath = pathSeparator + entry.getFilePath();
                }
                else if(pathSeparator.equals("/") && entry.getFilePath().equals("/"))
                {
                    fullPath = pathSeparator;
                }
                else
                {
                    fullPath = entry.getFilePath();
                }
            }
            else
            {
                // The separator is only inserted when the current path does not already end with
                // it, so "/usr/" plus "bin" and "/usr" plus "bin" both give "/usr/bin".
                if(currentPath.endsWith(pathSeparator))
                {
                    fullPath = currentPath + entry.getFilePath();
                }
                else
                {
                    fullPath = currentPath + pathSeparator + entry.getFilePath();
                }
            }
        }

        FsObject fsObj = null;
        EncryptionKey encryptionKey = SessionUtil.getDiskSafeEncryptionKey(this, _recoveryPointInfo.getDiskSafePointerID());        
        
        try
        {
            fsObj = DiskSafeFacade.getFsObject(dsp, _recoveryPointInfo.getId(), fullPath, encryptionKey, (cpUserInfo == null));
        }
        catch (DiskSafeException ex)
        {
            org.zkoss.zk.ui.util.Clients.clearBusy();
            showErrorBox(ex, "Errors.UI.could-not-read-filesystem-for-path", new Object[] { fullPath });
            return;
        }

        if (fsObj instanceof Directory)
        {
            // The textbox keeps the "name:rest" form in control panel mode so later clicks can
            // parse it again; elsewhere it takes the absolute path.
            currentPathTextbox.setValue((cpBase != null) ? (cpBase + ":" + cpPath) : fullPath);
            org.zkoss.zk.ui.util.Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
            org.zkoss.zk.ui.event.Events.echoEvent("onOpenDirectoryFromPath", this, null);            
        }
        else if(cpUserDirs == null || !(fsObj instanceof SymLink))
        {
            openFileFromEntry(fullPath);
        }
    }

    /**
     * The last path token becomes the download file name, and the content is sent as a generic
     * binary stream; a metadata failure clears the busy overlay and shows an error instead.
     */
    protected void openFileFromEntry(String fullPath)
    {
        DiskSafePointer dsp = EntityManagerFacade.findPOJO(DiskSafePointer.class, _recoveryPointInfo.getDiskSafePointerID());
        List<String> pathTokens = RecoveryPoint.tokenizePath(fullPath);
        String fileName = pathTokens.get(pathTokens.size() - 1);
        FileDownloadInputStream fdis;

        try
        {
            fdis = new FileDownloadInputStream(dsp, _recoveryPointInfo.getId(), fullPath);
        }
        catch (MetaDataException ex)
        {
            org.zkoss.zk.ui.util.Clients.clearBusy();
            showErrorBox(ex, "Errors.UI.could-not-read-filesystem-for-path", new Object[] { fullPath });
            return;
        }

        Filedownload.save(fdis, "application/octet-stream", fileName);
    }
    
    /**
     * Moves one level up by splitting the textbox path on the separator and rejoining all but the
     * last part. For example, "/usr/local" splits into "", "usr" and "local", giving "/usr/". A
     * backslash separator is escaped first because split takes a regular expression.
     */
    public void onClick$upButton(Event event)
    {
        String currentPath = currentPathTextbox.getValue();
        
        if(currentPath == null || "" == currentPath)
            return;
        
        String pathSeparator = _recoveryPointInfo.getPathSeparator();
        String[] split;
     
        if(pathSeparator.equals("\\"))
            split = currentPath.split("\\\\");
        else
            split = currentPath.split(pathSeparator);

        // A control panel path has no separator between the name and its first level, so
        // "home:docs" goes back to "home:", and "home:" or a value without a colon goes back to
        // the empty root listing.
        if(cpUserDirs != null && split.length == 1)
        {
            int loc = currentPath.indexOf(':');
            if(loc == -1 || loc + 1 >= currentPath.length())
                currentPathTextbox.setValue(null);
            else
                currentPathTextbox.setValue(currentPath.substring(0, loc + 1));
        }
        else
        {
            StringBuilder newPath = new StringBuilder("");

            for(int x = 0; x < split.length-1; x++)
                newPath.append(split[x]).append(pathSeparator);
            currentPathTextbox.setValue(newPath.toString());
        }

        org.zkoss.zk.ui.util.Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
    	org.zkoss.zk.ui.event.Events.echoEvent("onOpenDirectoryFromPath", this, null);
        
    }
    
    public void onOK$currentPathTextbox(Event event)
    {
    	org.zkoss.zk.ui.util.Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
    	org.zkoss.zk.ui.event.Events.echoEvent("onOpenDirectoryFromPath", this, null);
    }
    
    public void onClick$goButton(Event event)
    {
    	org.zkoss.zk.ui.util.Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
    	org.zkoss.zk.ui.event.Events.echoEvent("onOpenDirectoryFromPath", this, null);
    }
    
    /**
     * Clearing the old listing and the page model first means a failed read leaves an empty grid
     * rather than rows from the previous directory.
     */
    public void onOpenDirectoryFromPath(Event event)
    {
        if(directoryEntries != null)
            directoryEntries.clear();
        browserListModel.clear();

    	UpdateReturn updateReturn = updateFileSystemEntries(null);
		if (updateReturn.wasUpdated())
		{
			// A new directory always starts on its first page with "check all" cleared.
			resetPaging();
			org.zkoss.zk.ui.util.Clients.clearBusy();
		}
		else
		{
			org.zkoss.zk.ui.util.Clients.clearBusy();
			showErrorBox(updateReturn.getException(), "Errors.UI.could-not-read-filesystem-for-path", new Object[] { currentPathTextbox.getValue() });
		}
    }

    /**
     * Builds the synthetic root listing for a control panel user: one fake inode pointer per user
     * directory, numbered from 0 in list order. The directory list is read from the recovery point
     * only once; on failure an error is shown and the empty list is kept, so the next call does
     * not try to load it again.
     */
    private Map<String, InodePtr> createCPentries()
    {
        Map<String, InodePtr> entries = new HashMap();
        
        if(cpUserDirs == null)
        {
            cpUserDirs = new ArrayList();
            DiskSafePointer dsp = EntityManagerFacade.findPOJO(DiskSafePointer.class, _recoveryPointInfo.getDiskSafePointerID());
            EncryptionKey encryptionKey = SessionUtil.getDiskSafeEncryptionKey(this, dsp.getId());
            MetadataControlPanelInstanceUserData userData = null;
            
            try
            {
                userData = DiskSafeFacade.make().getControlPanelUserData(dsp, _recoveryPointInfo.getId(), cpUserInfo.getControlPanelInstance().getType(), cpUserInfo.getUsername(), encryptionKey);
                cpUserDirs.addAll(userData.getUserDirs());
            }
            catch (DiskSafeException ex)
            {
                showErrorBox(ex, BrowseWindow.FAILED_TO_LOAD_CONTROL_PANEL_USER_DATA, new Object[] { });
            }
        }

        int inodeID = 0;
        for(MetadataControlPanelInstanceUserDataFile userDataFile : cpUserDirs)
            entries.put(userDataFile.getName(), new com.dalralin.backup.server.fs.fakefs.FakeInodePtr(inodeID++));

        return entries;
    }
    
    /**
     * Fills the list model with the rows of the active page only. Names are paged from
     * directoryEntries in the chosen sort order, and only those names' inode pointers are sent to
     * getFileSystemEntries, so a large directory is not read in full for every page.
     */
    public void loadEntriesForActivePage()
    {
        browserListModel.clear();

        if(directoryEntries == null || directoryEntries.isEmpty())
            return;
        
        String pathPrefix = currentPathTextbox.getValue();
        String pathSeparator = _recoveryPointInfo.getPathSeparator();
        
        // An empty path means the root: "/" on a slash-separated file system and "" otherwise.
        // Control panel paths get no trailing separator here because "home:" must stay parseable.
        if(pathPrefix == null || pathPrefix.equals(""))
            pathPrefix = (pathSeparator.equals("/")) ? pathSeparator : "";
        else if(!pathPrefix.endsWith(pathSeparator) && cpUserDirs == null)
            pathPrefix += pathSeparator;

        try
        {
			NavigableMap<String, FileBrowserEntryPtr> sortedDirectoryEntries;
			
			// The descending view reverses the same map without copying it, so both directions
			// share the selection flags.
			if (nameHeader.getSortDirection().equals("ascending"))
			{
				sortedDirectoryEntries = directoryEntries;
			}
			else
			{
				sortedDirectoryEntries = directoryEntries.descendingMap();
			}
			
			List<String> currentPageData = new ArrayList<String>(getSubListForPage(
					listPager,
					itemsPerPage.getValue(),
					new ArrayList<String>(sortedDirectoryEntries.keySet())));

            ArrayList<FileBrowserEntry> entries = new ArrayList();

            // At the control panel root the rows come from the user directory list itself, with
            // the recovery point's creation time used as both access and modify time.
            if(cpUserDirs != null && (pathPrefix.length() == 0 || pathPrefix.equals(pathSeparator)))
            {
                for(MetadataControlPanelInstanceUserDataFile userDataFile : cpUserDirs)
                {
                    FileSystemEntry fileSystemEntry = new FileSystemEntry(userDataFile.getName(), true);
                    fileSystemEntry.setAccessTime(_recoveryPointInfo.getCreatedOnTimestamp().getTime());
                    fileSystemEntry.setModifyTime(_recoveryPointInfo.getCreatedOnTimestamp().getTime());
                    entries.add(new FileBrowserEntry(fileSystemEntry, Boolean.valueOf(true)));
                }
            }
            else
            {
                if(cpUserDirs != null)
                {
                     // As in openFileBrowserEntry, the "name:rest" prefix is mapped to the user
                     // directory's real path plus the relative part, and a ".." segment stops the
                     // load.
                     int loc = pathPrefix.indexOf(':');
                     if(loc == -1)
                         return;

                     String cpBase = pathPrefix.substring(0, loc).toLowerCase();
                     String cpPath = (loc + 1 < pathPrefix.length()) ? pathPrefix.substring(loc + 1, pathPrefix.length()) : "";
                     if(hasParentReference(cpPath))
                         return;
                     for(MetadataControlPanelInstanceUserDataFile dataFile : cpUserDirs)
                     {
                         if(dataFile.getName().toLowerCase().equals(cpBase))
                         {
                             pathPrefix = dataFile.getPath();

                             // Repeated leading slashes in the stored path are collapsed to one,
                             // e.g. "//home/user1" becomes "/home/user1".
                             if(pathPrefix.charAt(0) == '/')
                                 pathPrefix = "/" + stripFrontSlashes(pathPrefix);
                             if(!pathPrefix.endsWith(pathSeparator))
                                 pathPrefix += pathSeparator;
                             pathPrefix += cpPath;
                             break;
                         }
                     }
                }
                
                // A LinkedHashMap keeps the page's sort order in the request sent to the disk
                // safe.
                Map<String, InodePtr> entriesToLoad = new LinkedHashMap<String, InodePtr>(currentPageData.size());
				
				for (String onPageName : currentPageData)
				{
					entriesToLoad.put(onPageName, sortedDirectoryEntries.get(onPageName).getInodePtr());
				}
				
				DiskSafePointer dsp = EntityManagerFacade.findPOJO(DiskSafePointer.class, getRecoveryPointInfo().getDiskSafePointerID());
                EncryptionKey encryptionKey = SessionUtil.getDiskSafeEncryptionKey(this, _recoveryPointInfo.getDiskSafePointerID());
                List<FileSystemEntry> fsEntries = DiskSafeFacade.make().getFileSystemEntries(dsp, getRecoveryPointInfo().getId(), pathPrefix, entriesToLoad, encryptionKey);
                
                for (FileSystemEntry e : fsEntries)
                {
                    FileBrowserEntry browserEntry = new FileBrowserEntry(e, true);
                    // Each returned row takes its selection flag from the pointer of the same
                    // name, which restores ticks made before a page change or sort.
                    browserEntry.setSelected(sortedDirectoryEntries.get(e.getFilePath()).isSelected());
                    entries.add(browserEntry);
                }
            }

            browserListModel.addAll(entries);
        }
        catch (DiskSafeException ex)
        {
        	Clients.clearBusy();
            showErrorBox(ex, "Errors.UI.could-not-read-filesystem-for-path", new Object[] { pathPrefix });
        }
    }
    
    /**
     * Same reload as onOpenDirectoryFromPath but without clearing the view first or resetting the
     * pager.
     */
    public void onDoUpdateFileSystemEntries(Event event)
    {
    	UpdateReturn updateReturn = updateFileSystemEntries(null);
		org.zkoss.zk.ui.util.Clients.clearBusy();
		if (!updateReturn.wasUpdated())
		{
			showErrorBox(updateReturn.getException(), "Errors.UI.could-not-read-filesystem-for-path", new Object[] { currentPathTextbox.getValue() });
		}
    }
    
    /**
     * The three bulk buttons build the same restore info from the resolved directory and every
     * selected entry, differing only in the event they post.
     */
    public void onClick$restoreFilesButton(Event event)
    {
    	FileRestoreInfo fri = new FileRestoreInfo(_recoveryPointInfo, currentPath, getSelectedFilenames(), null);
		
		Events.postEvent(new Event("onRestoreFilesSetup", null, fri));
    }

    public void onClick$downloadFilesButton(Event event)
    {
        FileRestoreInfo fri = new FileRestoreInfo(_recoveryPointInfo, currentPath, getSelectedFilenames(), null);
		
		Events.postEvent(new Event("onDownloadFilesSetup", null, fri));
    }
    
    public void onClick$sendToAgentButton(Event event)
    {
    	FileRestoreInfo fri = new FileRestoreInfo(_recoveryPointInfo, currentPath, getSelectedFilenames(), null);
		
		Events.postEvent(new Event("onSendFilesToAgentSetup", null, fri));
    }
    
    /**
     * Restores the single row's entry. At the control panel root the row name is looked up in the
     * user directory list and its real path, without leading slashes, is used instead.
     */
    public void onClick$restoreButton(Event event)
    {
    	FileBrowserEntry entry = (FileBrowserEntry)WebUtil.getRowBindingData(event);

        List<String> childTokens = new ArrayList<String>();
        if(cpUserDirs != null && (currentPath == null || currentPath.equals("") || currentPath.equals(_recoveryPointInfo.getPathSeparator())))
        {
            for(MetadataControlPanelInstanceUserDataFile dataFile : cpUserDirs)
            {
                if(!dataFile.getName().equals(entry.getFilePath()))
                    continue;

                childTokens.add(stripFrontSlashes(dataFile.getPath()));
                break;
            }
        }
        else
        {
            childTokens.add(stripFrontSlashes(entry.getFilePath()));
        }

        FileRestoreInfo fri = new FileRestoreInfo(_recoveryPointInfo, currentPath, childTokens, null);

        Events.postEvent(new Event("onRestoreFilesSetup", null, fri));
    }
    
    /**
     * Same path selection as onClick$restoreButton, posting the archive download event instead.
     */
    public void onClick$downloadButton(Event event)
    {
    	FileBrowserEntry entry = (FileBrowserEntry)WebUtil.getRowBindingData(event);
        
		String path = currentPath;
        List<String> childTokens = new ArrayList<String>();
		
		if(cpUserDirs != null && (path == null || path.equals("") || path.equals(_recoveryPointInfo.getPathSeparator())))
        {
            for(MetadataControlPanelInstanceUserDataFile dataFile : cpUserDirs)
            {
                if(!dataFile.getName().equals(entry.getFilePath()))
                    continue;

                childTokens.add(stripFrontSlashes(dataFile.getPath()));
                break;
            }
        }
        else
        {
            childTokens.add(stripFrontSlashes(entry.getFilePath()));
        }
 
        FileRestoreInfo fri = new FileRestoreInfo(_recoveryPointInfo, path, childTokens, null);
		
		Events.postEvent(new Event("onDownloadFilesSetup", null, fri));        
    }

    /**
     * Same path selection as onClick$restoreButton, posting the send-to-agent event instead.
     */
    public void onClick$toAgentButton(Event event)
    {
    	FileBrowserEntry entry = (FileBrowserEntry)WebUtil.getRowBindingData(event);
        
		String path = currentPath;
        List<String> childTokens = new ArrayList<String>();
		
		if(cpUserDirs != null && (path == null || path.equals("") || path.equals(_recoveryPointInfo.getPathSeparator())))
        {
            for(MetadataControlPanelInstanceUserDataFile dataFile : cpUserDirs)
            {
                if(!dataFile.getName().equals(entry.getFilePath()))
                    continue;

                childTokens.add(stripFrontSlashes(dataFile.getPath()));
                break;
            }
        }
        else
        {
            childTokens.add(stripFrontSlashes(entry.getFilePath()));
        }
 
        FileRestoreInfo fri = new FileRestoreInfo(_recoveryPointInfo, path, childTokens, null);
		
	    Events.postEvent(new Event("onSendFilesToAgentSetup", null, fri));        
    }

    
    /**
     * Result of updateFileSystemEntries: a success flag and, when a disk safe read failed, the
     * exception. A false result with no exception means the path could not be resolved, for
     * example a control panel path without a colon.
     */
    protected final class UpdateReturn
    {
    	boolean updated = false;
    	Throwable exception = null;
    	
    	protected UpdateReturn(boolean updated)
    	{
    		this(updated, null);
    	}
    	
		protected UpdateReturn(boolean updated, Throwable exception)
    	{
    		this.updated = updated;
    		this.exception = exception;
    	}
    	
    	public boolean wasUpdated()
    	{
    		return updated;
    	}
    	
    	public Throwable getException()
    	{
    		return exception;
    	}
    }
    
    /**
     * Reads the entries of the given directory, or of the path in the path box
     * when none is given, and sets them as the sorted entries of the pager.
     * @return UpdateReturn
     */
    protected UpdateReturn updateFileSystemEntries(Directory directory)
    {
        // The path comes from the textbox rather than the argument, so callers must set the
        // textbox before calling.
        String currentPath = currentPathTextbox.getValue();
        String pathSeparator = _recoveryPointInfo.getPathSeparator();
		String cpBase = null;
        String cpPath = "";
        String pathRestriction = null;
        
        if(!currentPath.endsWith(pathSeparator) && cpUserDirs == null)
            currentPath += pathSeparator;

        Map<String, InodePtr> directoryEntries = null;
        
        // The control panel root is listed from the user's directories rather than from the disk
        // safe. The first time, cpUserDirs is still null, so an empty path has already been turned
        // into the separator above, which this check also accepts.
        if((currentPath == null || currentPath.equals("") || currentPath.equals(pathSeparator)) && cpUserInfo != null)
        {
            directoryEntries = createCPentries();
        }
        else
        {
			if(directory == null)
			{
                if(cpUserDirs != null)
				{
					int loc = currentPath.indexOf(':');
					if(loc == -1)
						return new UpdateReturn(false);
				
					cpBase = currentPath.substring(0, loc).toLowerCase();
					if(loc + 1 < currentPath.length())
						cpPath = currentPath.substring(loc + 1, currentPath.length());

					if(hasParentReference(cpPath))
						return new UpdateReturn(false);

					for(MetadataControlPanelInstanceUserDataFile userDataFile : cpUserDirs)
					{
						if(userDataFile.getName().toLowerCase().equals(cpBase))
						{
							currentPath = userDataFile.getPath();
							if(currentPath.charAt(0) == '/')
								currentPath = "/" + stripFrontSlashes(currentPath);
							if(!currentPath.endsWith(pathSeparator))
								currentPath += pathSeparator;
							// The mapped user directory's path is also passed as a restriction to
							// the disk safe read, together with the full path that has the
							// relative part added.
							pathRestriction = currentPath;
							currentPath += cpPath;
							break;
						}
					}
				}
			
				DiskSafePointer dsp = EntityManagerFacade.findPOJO(DiskSafePointer.class, _recoveryPointInfo.getDiskSafePointerID());
				EncryptionKey encryptionKey = SessionUtil.getDiskSafeEncryptionKey(this, _recoveryPointInfo.getDiskSafePointerID());
				
				try {
					if(cpBase == null)
						directoryEntries = DiskSafeFacade.make().getDirectoryEntriesFast(dsp, _recoveryPointInfo.getId(), currentPath, encryptionKey, true);
					else
						directoryEntries = DiskSafeFacade.getDirectoryEntriesFastWithRestriction(dsp, _recoveryPointInfo.getId(), currentPath, pathRestriction, encryptionKey);
				} catch (DiskSafeException e)
				{
					return new UpdateReturn(false, e);
				}
			}
			else
			{
				directoryEntries = directory.getInodePtrMap();
			}
        }

        if(directoryEntries == null)
            return new UpdateReturn(false);

		// Entries are copied into a map sorted with the base directory comparator, each wrapped in
		// a pointer whose selection flag starts cleared; paging and sort direction both work on
		// this map.
		NavigableMap<String, FileBrowserEntryPtr> sortedEntries = new TreeMap(BaseDirectory.DEFAULT_INODE_PTR_MAP_SORT);

		for (Map.Entry<String, InodePtr> entry : directoryEntries.entrySet())
		{
			sortedEntries.put(entry.getKey(), new FileBrowserEntryPtr(entry.getValue()));
		}

		this.currentPath = currentPath;

        this.directoryEntries = sortedEntries;
        // The pager's total is the full entry count, not the page size, so it can show how many
        // pages there are.
        listPager.setTotalSize(sortedEntries.size());
        return new UpdateReturn(true);
    }
    
    public void resetPaging()
    {
        listPager.setActivePage(0);
		checkAllCheckbox.setChecked(false);
        loadEntriesForActivePage();
    }
    
    /**
     * The bulk buttons are enabled only when the user may restore and at least one entry is
     * selected. The argument also counts as a selection, so a tick is reflected before any pointer
     * is scanned. Download and send-to-agent always follow the restore button's state.
     */
    protected void setButtonStates(boolean selected)
    {    	
    	boolean anySelected = false;
		for (FileBrowserEntryPtr entryPtr : directoryEntries.values())
		{
			if (entryPtr.isSelected())
			{
				anySelected = true;
                break;
			}
		}
		
		if (selected)
		{
			anySelected = true;
		}

        restoreFilesButton.setDisabled(canRestore() ? !anySelected : true);
        downloadFilesButton.setDisabled(restoreFilesButton.isDisabled());
        sendToAgentButton.setDisabled(restoreFilesButton.isDisabled());

        // When nothing is selected, "check all" is unticked so it matches the rows.
        if(!anySelected)
            checkAllCheckbox.setChecked(false);
    }

    /**
     * Returns the selected names in sort order. Fake inode pointers stand for control panel user
     * directories, so these are swapped for the directory's real path without leading slashes; a
     * fake entry with no matching directory adds nothing.
     */
    protected List<String> getSelectedFilenames()
    {
        ArrayList<String> filenames = new ArrayList<String>();
        for(Map.Entry<String, FileBrowserEntryPtr> entry : directoryEntries.entrySet())
        {
            if(entry.getValue().isSelected())
            {
                if(entry.getValue().getInodePtr() instanceof FakeInodePtr && (cpUserDirs != null))
                {
                    for(MetadataControlPanelInstanceUserDataFile userDataFile : cpUserDirs)
                    {
                        if(userDataFile.getName().toLowerCase().equals(entry.getKey().toLowerCase()))
                        {
                            filenames.add(stripFrontSlashes(userDataFile.getPath()));
                            break;
                        }
                    }
                }
                else
                {
                    filenames.add(entry.getKey());
                }
            }
        }

        return filenames;
    }
    
    /**
     * Control panel users may always restore; otherwise the current user needs the restore
     * permission on the agent that owns the disk safe.
     */
    public boolean canRestore()
    {
        if(cpUserInfo != null)
            return true;        
    	User user = UserFacade.make().getUserById(SessionUtil.getCurrentUser().getId());
    	final DiskSafePointer dsp = EntityManagerFacade.findPOJO(DiskSafePointer.class, getRecoveryPointInfo().getDiskSafePointerID());
    	return UserFacade.make().userHasAgentPermission(user, dsp.getAgent(), GrantedAgentPermission.RESTORE);
    }
    
    /**
     * Splits on both "/" and "\" so the check works for either separator, e.g. "docs/../x" gives
     * true while "docs/..x" gives false.
     */
    private boolean hasParentReference(String path)
    {
        for(String segment : path.split("[/\\\\]"))
        {
            if(segment.equals(".."))
                return true;
        }
        return false;
    }

    /**
     * Removes every leading "/" only, e.g. "//home/user1" becomes "home/user1" and "///" becomes
     * an empty string; backslashes are left in place.
     */
    private String stripFrontSlashes(String string)
    {
        int startLoc = 0;
        while(startLoc < string.length())
        {
            if(string.charAt(startLoc) != '/')
                break;
            startLoc++;
        }
        return string.substring(startLoc, string.length());
    }
    
    /**
     * Opens the control panel restore window when control panel info is set and the standard
     * restore window otherwise, with the base path made relative first.
     */
    public void onRestoreFilesSetup(Event event)
    {
        FileRestoreInfo fri = (FileRestoreInfo)event.getData();
        fri.setBasePath(stripFrontSlashes(fri.getBasePath()));

        if(cpUserInfo != null)
        {
            ControlPanelUserFileRestoreWindow window = (ControlPanelUserFileRestoreWindow)Executions.createComponents("/CP/file-restore-window.zul", null, null);
            window.setMaximizable(true);
            window.setFileRestoreInfo(fri);
            window.setControlPanelUserInfo(cpUserInfo);
            window.doHighlighted();
        }
        else
        {
            FileRestoreWindow fileRestoreWindow = (FileRestoreWindow) Executions.createComponents("/RecoveryPoints/restore-files.zul", null, null);
            fileRestoreWindow.setMaximizable(true);
            fileRestoreWindow.setFileRestoreInfo(fri);
            fileRestoreWindow.doHighlighted();
        }
    }
    
    /**
     * The archive download window gets the standard downloader class and the whole restore info as
     * its payload.
     */
    public void onDownloadFilesSetup(Event event)
	{
		FileRestoreInfo fri = (FileRestoreInfo) event.getData();
        fri.setBasePath(stripFrontSlashes(fri.getBasePath()));

		ArchiveFileDownloadWindow fileDownloadWindow = (ArchiveFileDownloadWindow) Executions.createComponents("/Archive/download-archive.zul", null, null);
        fileDownloadWindow.setRecoveryPointInfo(fri.getRecoveryPointInfo());
        fileDownloadWindow.setDownloaderClass(StandardArchiveFileDownloader.class);
        fileDownloadWindow.setPayload(fri);
        fileDownloadWindow.doHighlighted();
	}

    public void onSendFilesToAgentSetup(Event event)
	{
		FileRestoreInfo fri = (FileRestoreInfo) event.getData();
        fri.setBasePath(stripFrontSlashes(fri.getBasePath()));

        // Each selected name is joined to the relative base path, so the stream window receives
        // full paths.
        List<String> paths = new ArrayList<String>();
        for(String token : fri.getChildTokens())
            paths.add(appendToken(fri.getBasePath(), token));

        // Unlike the restore and download windows, this one is created with this browser as its
        // parent.
        UserArchiveFileStreamWindow window = (UserArchiveFileStreamWindow)Executions.createComponents("/CP/archive-stream-window.zul", this, null);
        window.setRecoveryPointInfo(fri.getRecoveryPointInfo());
        window.setControlPanelUserInfo(cpUserInfo);
        window.setPaths(paths);
        // The stream window takes the user's id and group ids from the control panel user info.
        window.doHighlighted();
    }

    /**
     * Joins with a single "/" unless the path already ends with one, e.g. "home/user1" and "docs"
     * give "home/user1/docs"; an empty path gives "/docs".
     */
    private String appendToken(String path, String token)
    {
        StringBuffer sb = new StringBuffer();

        sb.append(path);
        if(!path.endsWith("/"))
            sb.append("/");
        sb.append(token);

        return sb.toString();


    }
}
