/*
 * Drives the recovery point pages of a ZK UI: it opens dialogs from ZUL pages, keeps each open
 * dialog in a field, and turns confirmations into disk safe merges, locks, unlocks and archive
 * point deletions, or into scheduled file, database and bare metal restores. Most actions take
 * three steps: a setup handler creates and fills the dialog, a confirm handler shows a busy
 * message and echoes an onDo event, and the onDo handler does the work and closes the dialog.
 * Recovery point state changes go out on an application-scoped queue, while filters are kept in
 * the session and announced on session-scoped queues.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.disksafe.metadata.DiskSafeManager;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.entity.ArchivePoint;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseInstance;
import com.dalralin.backup.server.facade.ArchivePointInfo;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.FileSystemEntry;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.facade.TaskException;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.om.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.Agent;
import com.dalralin.backup.server.om.entity.User;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.BareMetalRestoreSpec;
import com.dalralin.backup.server.task.DatabaseRestoreSpec;
import com.dalralin.backup.server.task.FileRestoreSpec;
import com.dalralin.backup.server.web.BaseController;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.FileBrowserConstants;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Desktop;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zul.Center;
import org.zkoss.zul.Messagebox;

/**
 * Event handlers for the recovery point pages, each named after the ZK event it serves. The window
 * fields below carry a dialog from its setup handler to its confirm and onDo handlers. The
 * unchecked suppression covers the casts of event data and query results to generic lists.
 */
@SuppressWarnings("unchecked")
public class Controller extends BaseController {

	static final long serialVersionUID = 1L;

	/**
	 * ZUL pages instantiated with Executions.createComponents; each handler casts the root
	 * component it gets back to the matching window type, so a page and its cast must agree.
	 */
	private static final String ARCHIVE_POINT_DETAIL_URL = "/RecoveryPoints/archive-point-detail.zul";
	private static final String RECOVERY_POINT_DETAIL_URL = "/RecoveryPoints/recovery-point-detail.zul";
	private static final String BARE_METAL_RESTORE_URL = "/RecoveryPoints/bmr-wizard.zul";
	private static final String BROWSE_URL = "/RecoveryPoints/browse.zul";
	private static final String BROWSE_DATABASES_URL = "/RecoveryPoints/browse-databases.zul";
	private static final String MERGE_URL = "/RecoveryPoints/merge.zul";
	private static final String MERGE_MANY_URL = "/RecoveryPoints/merge-many.zul";	
	private static final String DELETE_ARCHIVED_WARNING_URL = "/RecoveryPoints/delete-archived-warning.zul";	
	private static final String DELETE_ARCHIVE_POINT_URL = "/RecoveryPoints/delete-archive-point.zul";
	private static final String DELETE_MANY_ARCHIVE_POINT_URL = "/RecoveryPoints/delete-many-archive-point.zul";
	private static final String RESTORE_FILES_URL = "/RecoveryPoints/restore-files.zul";
	private static final String RESTORE_DATABASES_URL = "/RecoveryPoints/restore-databases.zul";
	private static final String UNLOCK_URL = "/RecoveryPoints/unlock.zul";	
	private static final String LOCK_URL = "/RecoveryPoints/lock.zul";
	private static final String UNLOCK_MANY_URL = "/RecoveryPoints/unlock-many.zul";	
	private static final String LOCK_MANY_URL = "/RecoveryPoints/lock-many.zul";	
	private static final String BASIC_RECOVERY_POINT_FILTER_URL = "/RecoveryPoints/basic-recovery-point-filter.zul";
	private static final String BASIC_ARCHIVE_POINT_FILTER_URL = "/RecoveryPoints/basic-archive-point-filter.zul";
	/**
	 * Protected, so subclasses can use these pages as well.
	 */
	protected static final String RECOVERY_POINT_LIST_URL = "/RecoveryPoints/recovery-point-list.zul";
	protected static final String ARCHIVE_POINT_LIST_URL = "/RecoveryPoints/archive-point-list.zul";
	protected static final String POLICY_SETTINGS_URL = "/Policy/policy-settings.zul";

	/**
	 * Id of the single panel that shows either a recovery point or an archive point detail window;
	 * both selection handlers look it up on the current desktop.
	 */
	private static final String DETAIL_PANEL_ID = "recoveryPointDetailsPanel";
	/**
	 * Session keys for stored filters. LIST_FILTER_PARAM_KEY and RECOVERY_POINT_FILTER_KEY hold
	 * the same string, so they name the same session entry.
	 */
	protected static final String LIST_FILTER_PARAM_KEY = "recoveryPointListFilter";
	protected static final String RECOVERY_POINT_FILTER_PARAMS_KEY = "recoveryPointListFilterParams";
	protected static final String RECOVERY_POINT_FILTER_KEY = "recoveryPointListFilter";
	protected static final String ARCHIVE_POINT_FILTER_PARAM_KEY = "archivePointListFilter";
	private static final Logger logger = LoggerFactory.getLogger(Controller.class);

	/**
	 * Currently open dialogs. A non-null field means that dialog is showing, and the later
	 * handlers read the user's choices from it. Those that need it throw IllegalStateException
	 * when it is null, and most finish by detaching the window and setting the field back to null.
	 */
	private BrowseWindow browseWindow;
	private BrowseDatabasesWindow browseDatabasesWindow;
	private SelectedRecoveryPointWindow mergeWindow;
	private SelectedRecoveryPointsWindow bulkMergeWindow;
	private SelectedArchivePointWindow deleteArchivePointWindow;
	private SelectedArchivePointsWindow deleteArchivePointsWindow;
	private SelectedRecoveryPointWindow unlockWindow;
	private SelectedRecoveryPointsWindow bulkUnlockWindow;	
	private SelectedRecoveryPointWindow lockWindow;
	private SelectedRecoveryPointsWindow bulkLockWindow;	
	private FileRestoreWindow fileRestoreWindow;
	private BasicRecoveryPointFilterWindow basicRecoveryPointFilterWindow;
	private BasicArchivePointFilterWindow basicArchivePointFilterWindow;
	private DatabaseRestoreWindow databaseRestoreWindow;
	private BareMetalRestoreWindow bareMetalRestoreWindow;	
	/**
	 * Set only while the warning that lists archive points of the recovery points being merged is
	 * open; onDoMergeSetup and onDoBulkMergeSetup check it to tell whether they were reached
	 * through that warning.
	 */
	private DeleteArchivedWarningWindow deleteArchivedWarningWindow;

	/**
	 * Archive point info with a selection flag for the lists. It is an ArchivePointInfo built from
	 * the wrapped info's pointer id and archive point, and it also keeps the wrapped instance,
	 * which getArchivePointInfo hands to dialogs. The flag starts false.
	 */
	public static class SelectableArchivePointInfo extends ArchivePointInfo {
		private static final long serialVersionUID = 1L;

		private ArchivePointInfo archivePointInfo = null;
		private Boolean selected = false;

		public SelectableArchivePointInfo(ArchivePointInfo archivePointInfo) {
			super(archivePointInfo.getDiskSafePointerID(), archivePointInfo.getArchivePoint());
			this.archivePointInfo = archivePointInfo;
		}

		/**
		 * Builds a new ArchivePointInfo and wraps it, so the inherited and wrapped values describe
		 * the same archive point.
		 */
		public SelectableArchivePointInfo(UUID diskSafePointerID, ArchivePoint archivePoint) {
			this(new ArchivePointInfo(diskSafePointerID, archivePoint));
		}

		/**
		 * Delegates to the wrapping constructor, then replaces the default false flag.
		 */
		public SelectableArchivePointInfo(ArchivePointInfo archivePointInfo, Boolean selected) {
			this(archivePointInfo);
			this.selected = selected;
		}

		public Boolean getSelected() {
			return selected;
		}

		public void setSelected(Boolean selected) {
			this.selected = selected;
		}

		public ArchivePointInfo getArchivePointInfo() {
			return archivePointInfo;
		}

		public void setArchivePointInfo(ArchivePointInfo archivePointInfo) {
			this.archivePointInfo = archivePointInfo;
		}

		/**
		 * Hashes only the archive point, so the selected flag and the wrapped info have no effect.
		 * Objects that are equal always have equal archive points, which keeps hashCode consistent
		 * with equals.
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((this.getArchivePoint() == null) ? 0 : this.getArchivePoint().hashCode());
			return result;
		}

		/**
		 * Equal only when the superclass equality holds, the classes match exactly, and the
		 * archive points are equal or both null. The selected flag is ignored, so contains and
		 * indexOf find an entry whatever its checkbox state.
		 */
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (super.equals(obj) == false)
				return false;
			if (getClass() != obj.getClass())
				return false;
			SelectableArchivePointInfo other = (SelectableArchivePointInfo) obj;
			if (this.getArchivePoint() == null) {
				if (other.getArchivePoint() != null)
					return false;
			} else if (!getArchivePoint().equals(other.getArchivePoint()))
				return false;
			return true;
		}
	}

	/**
	 * Archive point sort orders, in pairs: ASC compares the first argument's key to the second's,
	 * and DSC swaps the arguments to reverse the order. With recovery point ids 4 and 9,
	 * AP_RPID_ASC puts 4 first and AP_RPID_DSC puts 9 first. Each key is dereferenced directly, so
	 * every compared value must be non-null.
	 */
	public static final Comparator<SelectableArchivePointInfo> AP_RPID_ASC_COMPARATOR = new Comparator<Controller.SelectableArchivePointInfo>() {
		@Override
		public int compare(SelectableArchivePointInfo ap1, SelectableArchivePointInfo ap2) {
			return ap1.getArchivePoint().getRecoveryPoint().getId().compareTo(
					ap2.getArchivePoint().getRecoveryPoint().getId());
		}
	};

	public static final Comparator<SelectableArchivePointInfo> AP_RPID_DSC_COMPARATOR = new Comparator<Controller.SelectableArchivePointInfo>() {
		@Override
		public int compare(SelectableArchivePointInfo ap1, SelectableArchivePointInfo ap2) {
			return ap2.getArchivePoint().getRecoveryPoint().getId().compareTo(
					ap1.getArchivePoint().getRecoveryPoint().getId());
		}
	};

	/**
	 * Ordered by the archive point's own UUID.
	 */
	public static final Comparator<SelectableArchivePointInfo> AP_ID_ASC_COMPARATOR = new Comparator<Controller.SelectableArchivePointInfo>() {
		@Override
		public int compare(SelectableArchivePointInfo ap1, SelectableArchivePointInfo ap2) {
			return ap1.getArchivePoint().getUUID().compareTo(ap2.getArchivePoint().getUUID());
		}
	};

	public static final Comparator<SelectableArchivePointInfo> AP_ID_DSC_COMPARATOR = new Comparator<Controller.SelectableArchivePointInfo>() {
		@Override
		public int compare(SelectableArchivePointInfo ap1, SelectableArchivePointInfo ap2) {
			return ap2.getArchivePoint().getUUID().compareTo(ap1.getArchivePoint().getUUID());
		}
	};

	/**
	 * Ordered by archive point type, then creation date, then state, each through the value's own
	 * compareTo.
	 */
	public static final Comparator<SelectableArchivePointInfo> AP_TYPE_ASC_COMPARATOR = new Comparator<Controller.SelectableArchivePointInfo>() {
		@Override
		public int compare(SelectableArchivePointInfo ap1, SelectableArchivePointInfo ap2) {
			return ap1.getArchivePoint().getType().compareTo(ap2.getArchivePoint().getType());
		}
	};

	public static final Comparator<SelectableArchivePointInfo> AP_TYPE_DSC_COMPARATOR = new Comparator<Controller.SelectableArchivePointInfo>() {
		@Override
		public int compare(SelectableArchivePointInfo ap1, SelectableArchivePointInfo ap2) {
			return ap2.getArchivePoint().getType().compareTo(ap1.getArchivePoint().getType());
		}
	};

	public static final Comparator<SelectableArchivePointInfo> AP_DATE_ASC_COMPARATOR = new Comparator<Controller.SelectableArchivePointInfo>() {
		@Override
		public int compare(SelectableArchivePointInfo ap1, SelectableArchivePointInfo ap2) {
			return ap1.getArchivePoint().getCreatedOn().compareTo(ap2.getArchivePoint().getCreatedOn());
		}
	};

	public static final Comparator<SelectableArchivePointInfo> AP_DATE_DSC_COMPARATOR = new Comparator<Controller.SelectableArchivePointInfo>() {
		@Override
		public int compare(SelectableArchivePointInfo ap1, SelectableArchivePointInfo ap2) {
			return ap2.getArchivePoint().getCreatedOn().compareTo(ap1.getArchivePoint().getCreatedOn());
		}
	};

	public static final Comparator<SelectableArchivePointInfo> AP_STATE_ASC_COMPARATOR = new Comparator<Controller.SelectableArchivePointInfo>() {
		@Override
		public int compare(SelectableArchivePointInfo ap1, SelectableArchivePointInfo ap2) {
			return ap1.getArchivePoint().getState().compareTo(ap2.getArchivePoint().getState());
		}
	};

	public static final Comparator<SelectableArchivePointInfo> AP_STATE_DSC_COMPARATOR = new Comparator<Controller.SelectableArchivePointInfo>() {
		@Override
		public int compare(SelectableArchivePointInfo ap1, SelectableArchivePointInfo ap2) {
			return ap2.getArchivePoint().getState().compareTo(ap1.getArchivePoint().getState());
		}
	};

	/**
	 * APRP orders by the creation timestamp of the owning recovery point, not by the archive
	 * point's own creation date as AP_DATE does.
	 */
	public static final Comparator<SelectableArchivePointInfo> APRP_DATE_ASC_COMPARATOR = new Comparator<Controller.SelectableArchivePointInfo>() {
		@Override
		public int compare(SelectableArchivePointInfo ap1, SelectableArchivePointInfo ap2) {
			return ap1.getArchivePoint().getRecoveryPoint().getCreatedOnTimestamp().compareTo(
					ap2.getArchivePoint().getRecoveryPoint().getCreatedOnTimestamp());
		}
	};

	public static final Comparator<SelectableArchivePointInfo> APRP_DATE_DSC_COMPARATOR = new Comparator<Controller.SelectableArchivePointInfo>() {
		@Override
		public int compare(SelectableArchivePointInfo ap1, SelectableArchivePointInfo ap2) {
			return ap2.getArchivePoint().getRecoveryPoint().getCreatedOnTimestamp().compareTo(
					ap1.getArchivePoint().getRecoveryPoint().getCreatedOnTimestamp());
		}
	};

	/**
	 * Event data for onRestoreFilesSetup: the recovery point to restore from, a base path and the
	 * child tokens chosen under it.
	 */
	protected static class FileRestoreInfo {
		protected RecoveryPointInfo recoveryPointInfo;
		protected String basePath;
		protected List<String> childTokens;

		public RecoveryPointInfo getRecoveryPointInfo() {
			return recoveryPointInfo;
		}

		public void setRecoveryPointInfo(RecoveryPointInfo recoveryPointInfo) {
			this.recoveryPointInfo = recoveryPointInfo;
		}

		public String getBasePath() {
			return basePath;
		}

		public void setBasePath(String basePath) {
			this.basePath = basePath;
		}

		public List<String> getChildTokens() {
			return childTokens;
		}

		public void setChildTokens(List<String> childTokens) {
			this.childTokens = childTokens;
		}
	}

	/**
	 * Event data for onRestoreDatabasesSetup, copied field by field into the database restore
	 * dialog.
	 */
	protected static class DatabaseRestoreInfo {
		protected RecoveryPointInfo recoveryPointInfo;
		protected DatabaseInstance databaseInstance;
		protected Set<DatabaseRestoreSpec.DatabaseChildSpec> databases;
		protected Boolean restoreAllDatabases;

		public RecoveryPointInfo getRecoveryPointInfo() {
			return recoveryPointInfo;
		}

		public void setRecoveryPointInfo(RecoveryPointInfo recoveryPointInfo) {
			this.recoveryPointInfo = recoveryPointInfo;
		}

		public DatabaseInstance getDatabaseInstance() {
			return databaseInstance;
		}

		public void setDatabaseInstance(DatabaseInstance databaseInstance) {
			this.databaseInstance = databaseInstance;
		}

		public Set<DatabaseRestoreSpec.DatabaseChildSpec> getDatabases() {
			return databases;
		}

		public void setDatabases(Set<DatabaseRestoreSpec.DatabaseChildSpec> databases) {
			this.databases = databases;
		}

		public Boolean getRestoreAllDatabases() {
			return restoreAllDatabases;
		}

		public void setRestoreAllDatabases(Boolean restoreAllDatabases) {
			this.restoreAllDatabases = restoreAllDatabases;
		}
	}

	/**
	 * Bean getters that expose the FileBrowserConstants comparators, sorting file system entries
	 * by access time, name, modify time or size in either direction.
	 */
	public Comparator<FileSystemEntry> getAccessTimeAscComp() {
		return FileBrowserConstants.ACCESS_TIME_ASC_COMPARATOR;
	}

	public Comparator<FileSystemEntry> getAccessTimeDscComp() {
		return FileBrowserConstants.ACCESS_TIME_DSC_COMPARATOR;
	}

	public Comparator<FileSystemEntry> getFileNameAscComp() {
		return FileBrowserConstants.FILE_NAME_ASC_COMPARATOR;
	}

	public Comparator<FileSystemEntry> getFileNameDscComp() {
		return FileBrowserConstants.FILE_NAME_DSC_COMPARATOR;
	}

	public Comparator<FileSystemEntry> getModifyTimeAscComp() {
		return FileBrowserConstants.MODIFY_TIME_ASC_COMPARATOR;
	}

	public Comparator<FileSystemEntry> getModifyTimeDscComp() {
		return FileBrowserConstants.MODIFY_TIME_DSC_COMPARATOR;
	}

	public Comparator<FileSystemEntry> getSizeAscComp() {
		return FileBrowserConstants.SIZE_ASC_COMPARATOR;
	}

	public Comparator<FileSystemEntry> getSizeDscComp() {
		return FileBrowserConstants.SIZE_DSC_COMPARATOR;
	}

	/**
	 * Name-only comparators compare plain path strings instead of FileSystemEntry objects.
	 */
	public Comparator<String> getFileNameOnlyAscComp() {
		return FileBrowserConstants.FILE_NAME_ONLY_ASC_COMPARATOR;
	}

	public Comparator<String> getFileNameOnlyDscComp() {
		return FileBrowserConstants.FILE_NAME_ONLY_DSC_COMPARATOR;
	}

	/**
	 * Lists the open disk safes the current user can reach. A super user gets every
	 * DiskSafePointer that is open, and any other user gets the open pointers of each agent with
	 * browse permission. Closed disk safes are skipped in both branches. The result can be empty
	 * but is never null.
	 */
	public List<DiskSafePointer> getOpenDiskSafes() {
		List<DiskSafePointer> avail = new ArrayList<DiskSafePointer>();
		User currentUser = SessionUtil.getCurrentUser();
		if (currentUser.isSuperUser()) {
			for (DiskSafePointer dsp : (List<DiskSafePointer>) EntityManagerFacade.findAllPOJO(DiskSafePointer.class)) {
				if (dsp.isOpen()) {
					avail.add(dsp);
				}
			}
		} else {
			List<Agent> agents = UserFacade.getAgentsWithBrowsePermissions(currentUser);
			for (Agent agent : agents) {
				List<DiskSafePointer> pointers = DiskSafeFacade.getDiskSafePointers(agent);
				for (DiskSafePointer dsp : pointers) {
					if (dsp.isOpen()) {
						avail.add(dsp);
					}
				}
			}
		}
		return avail;
	}

	/**
	 * Agents for the current user: all of them for a super user, otherwise only those with browse
	 * permission. The list is sorted by Agent's natural order, which Collections.sort requires
	 * Agent to define as Comparable.
	 */
	public List<Agent> getAgents() {
		List<Agent> agents = new ArrayList<Agent>();
		User currentUser = SessionUtil.getCurrentUser();
		if (currentUser.isSuperUser()) {
			agents.addAll(EntityManagerFacade.findAll(Agent.class));
		} else {
			agents.addAll(UserFacade.getAgentsWithBrowsePermissions(currentUser));
		}
		Collections.sort(agents);
		return agents;
	}

	/**
	 * First step of a single merge. It refuses the disk safe's latest recovery point. If the
	 * chosen point has archive points, it opens the warning listing them and returns with it open.
	 * Otherwise it posts onDoMergeSetup at once.
	 */
	public void onMergeSetup(Event evt) {
		RecoveryPointInfo rpi = (RecoveryPointInfo) evt.getData();
		// An earlier warning is discarded so onDoMergeSetup never reads stale archive points.
		if (deleteArchivedWarningWindow != null) {
			deleteArchivedWarningWindow.detach();
			deleteArchivedWarningWindow = null;
		}
		DiskSafeMetaData dsmd = null;
		DiskSafePointer pointer = 
			(DiskSafePointer) EntityManagerFacade.findPOJO(DiskSafePointer.class, rpi.getDiskSafePointerID());
		// The disk safe is borrowed from DiskSafeManager and handed back in finally on every path,
		// including the early returns and the MetaDataException.
		try {
			dsmd = DiskSafeManager.getInstance().openDiskSafe(pointer.getDiskSafeFile());
			RecoveryPoint newest = dsmd.getLatestRecoveryPoint();
			// Compared by id: with a latest id of 12 and a selected id of 12, the error box is
			// shown and nothing else happens.
			if (newest.getId().equals(rpi.getId())) {
				showErrorBox("Messages.UI.cannot-merge-latest-recovery-point");
				return;
			}
			List<ArchivePoint> aps = dsmd.getArchivePoints(rpi.getId());
			if (aps.size() > 0) {
				// Each archive point is tagged with the chosen point's disk safe pointer id before
				// it goes to the warning.
				List<ArchivePointInfo> apis = new ArrayList<ArchivePointInfo>();
				for (ArchivePoint ap : aps) {
					apis.add(new ArchivePointInfo(rpi.getDiskSafePointerID(), ap));
				}			
				deleteArchivedWarningWindow = (DeleteArchivedWarningWindow) Executions.createComponents(DELETE_ARCHIVED_WARNING_URL, null, null);
				deleteArchivedWarningWindow.setArchivePointInfos(apis);
				deleteArchivedWarningWindow.doHighlighted();
				return;
			}		
		} catch (MetaDataException e) {
			showErrorBox(e, "Errors.UI.could-not-load-disk-safe", pointer.getDescription());
			return;
		} finally {
			if (dsmd != null) {
				DiskSafeManager.getInstance().returnDiskSafe(pointer.getDiskSafeFile(), dsmd);
			}
		}
		// Reached only when there are no archive points. The warning field is null here, so
		// onDoMergeSetup takes the recovery point from this event's data.
		Events.postEvent(new Event("onDoMergeSetup", null, rpi));
	}
	
	/**
	 * Opens the merge dialog, closing any earlier one. With no warning open, the recovery point
	 * comes from the event. After the warning, it is rebuilt from the first listed archive point's
	 * recovery point and pointer id; in the single-merge path, onMergeSetup built every entry from
	 * the point being merged.
	 */
	public void onDoMergeSetup(Event evt) {
		RecoveryPointInfo recoveryPointInfo = null;
		if (deleteArchivedWarningWindow == null) {
			recoveryPointInfo = (RecoveryPointInfo)evt.getData();
		} else {
			// get(0) needs at least one entry, and onMergeSetup opens the warning only for a
			// non-empty list.
			ArchivePointInfo api = deleteArchivedWarningWindow.getArchivePointInfos().get(0);
			recoveryPointInfo = 
				new RecoveryPointInfo(api.getDiskSafePointerID(), api.getArchivePoint().getRecoveryPoint());
			deleteArchivedWarningWindow.detach();
			deleteArchivedWarningWindow = null;
		}
		if (mergeWindow != null) {
			mergeWindow.detach();
			mergeWindow = null;
		}
		mergeWindow = (SelectedRecoveryPointWindow)Executions.createComponents(MERGE_URL, null, null);
		mergeWindow.setRecoveryPointInfo(recoveryPointInfo);
		mergeWindow.setMaximizable(true);
		mergeWindow.doHighlighted();
	}

	/**
	 * Confirms the merge dialog. It shows a busy message, marks the point DELETING and publishes
	 * it on the application queue, so lists in every session show the pending state, then echoes
	 * onDoMerge.
	 */
	public void onMergeRecoveryPoint(ForwardEvent evt) {
		if (mergeWindow == null) {
			throw new IllegalStateException("Merge window object is unavailable");
		}
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.scheduling-recovery-point-merge"));
		RecoveryPointInfo rpInfo = mergeWindow.getRecoveryPointInfo();		
		rpInfo.setState(RecoveryPoint.RecoveryPointState.DELETING);
		EventQueues.lookup("recoveryPointEventQueue", EventQueues.APPLICATION, true).publish(
				new Event("onRecoveryPointUpdated", null, rpInfo));		
		// The echo makes a round trip through the browser, so the busy message is on screen before
		// the slow merge in onDoMerge runs.
		Events.echoEvent("onDoMerge", mergeWindow, null);
	}

	/**
	 * Merges the dialog's single recovery point through mergeRecoveryPoints, which keeps at least
	 * one point, closes the dialog and clears the busy message.
	 */
	public void onDoMerge() {
		if (mergeWindow == null) {
			throw new IllegalStateException("Merge window object is unavailable");
		}
		RecoveryPointInfo rpInfo = mergeWindow.getRecoveryPointInfo();
		List<Long> recoveryPointIDs = new ArrayList<Long>();
		recoveryPointIDs.add(rpInfo.getId());
		rpInfo.setState(RecoveryPoint.RecoveryPointState.DELETING);
		DiskSafePointer dsp = 
			(DiskSafePointer)EntityManagerFacade.findPOJO(DiskSafePointer.class, rpInfo.getDiskSafePointerID());
		mergeRecoveryPoints(dsp, recoveryPointIDs);
	}

	/**
	 * Opens the delete confirmation for one archive point, closing any earlier one. The dialog
	 * gets the wrapped ArchivePointInfo, not the selectable wrapper.
	 */
	public void onDeleteArchivePointSetup(Event evt) {
		if (deleteArchivePointWindow != null) {
			deleteArchivePointWindow.detach();
			deleteArchivePointWindow = null;
		}
		SelectableArchivePointInfo sapi = (SelectableArchivePointInfo) evt.getData();
		deleteArchivePointWindow = (SelectedArchivePointWindow) Executions.createComponents(DELETE_ARCHIVE_POINT_URL,
				null, null);
		deleteArchivePointWindow.setArchivePointInfo(sapi.getArchivePointInfo());
		deleteArchivePointWindow.doHighlighted();
	}

	/**
	 * Same busy-then-echo pattern as the merge; onDoDeleteArchivePoint does the deletion.
	 */
	public void onDeleteArchivePoint(ForwardEvent evt) {
		if (deleteArchivePointWindow == null) {
			throw new IllegalStateException("Delete archive point window object is unavailable");
		}
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.deleting-archive-points"));
		Events.echoEvent("onDoDeleteArchivePoint", deleteArchivePointWindow, null);
	}

	/**
	 * Deletes the dialog's archive point as a one-element list, looking up its disk safe pointer
	 * from the stored id.
	 */
	public void onDoDeleteArchivePoint() {
		if (deleteArchivePointWindow == null) {
			throw new IllegalStateException("Delete archive point window object is unavailable");
		}
		ArchivePointInfo api = deleteArchivePointWindow.getArchivePointInfo();
		List<ArchivePointInfo> archivePoints = new ArrayList<ArchivePointInfo>();
		archivePoints.add(api);
		DiskSafePointer dsp = 
			(DiskSafePointer) EntityManagerFacade.findPOJO(DiskSafePointer.class, api.getDiskSafePointerID());
		deleteArchivePoints(dsp, archivePoints);
	}

	/**
	 * Opens the bulk delete confirmation, unwrapping each selected entry to its ArchivePointInfo
	 * and keeping the list order.
	 */
	public void onDeleteArchivePointsSetup(Event evt) {
		if (deleteArchivePointsWindow != null) {
			deleteArchivePointsWindow.detach();
			deleteArchivePointsWindow = null;
		}
		List<SelectableArchivePointInfo> sapis = (List<SelectableArchivePointInfo>) evt.getData();
		List<ArchivePointInfo> apis = new ArrayList<ArchivePointInfo>();
		for (SelectableArchivePointInfo sapi : sapis) {
			apis.add(sapi.getArchivePointInfo());
		}
		deleteArchivePointsWindow = (SelectedArchivePointsWindow) Executions
				.createComponents(DELETE_MANY_ARCHIVE_POINT_URL, null, null);
		deleteArchivePointsWindow.setArchivePointInfos(apis);
		deleteArchivePointsWindow.doHighlighted();
	}

	public void onDeleteArchivePoints(ForwardEvent evt) {
		if (deleteArchivePointsWindow == null) {
			throw new IllegalStateException("Delete archive points window object is unavailable");
		}
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.deleting-archive-points"));
		Events.echoEvent("onDoDeleteArchivePoints", deleteArchivePointsWindow, null);
	}

	/**
	 * Deletes every listed archive point against the disk safe of the first entry. An empty list
	 * gives a null pointer, which deleteArchivePoints treats as nothing to delete while still
	 * closing the dialog.
	 */
	public void onDoDeleteArchivePoints() {
		if (deleteArchivePointsWindow == null) {
			throw new IllegalStateException("Delete archive points window object is unavailable");
		}
		List<ArchivePointInfo> apis = deleteArchivePointsWindow.getArchivePointInfos();
		DiskSafePointer dsp = apis.isEmpty() ? null
				: (DiskSafePointer) EntityManagerFacade.findPOJO(DiskSafePointer.class, apis.get(0).getDiskSafePointerID());
		deleteArchivePoints(dsp, apis);
	}

	/**
	 * Opens the unlock dialog for one recovery point; onUnlockRecoveryPoint and onDoUnlock read
	 * the point back from unlockWindow.
	 */
	public void onUnlockSetup(Event evt) {
		RecoveryPointInfo recoveryPointInfo = (RecoveryPointInfo) evt.getData();
		unlockWindow = (SelectedRecoveryPointWindow) Executions.createComponents(UNLOCK_URL, null, null);
		unlockWindow.setRecoveryPointInfo(recoveryPointInfo);
		unlockWindow.setMaximizable(true);
		unlockWindow.doHighlighted();		
	}

	/**
	 * Shows the busy message and echoes onDoUnlock, so the message is visible before the disk safe
	 * is touched.
	 */
	public void onUnlockRecoveryPoint() {
		if (unlockWindow == null) {
			throw new IllegalStateException("Unlock window object is unavailable");
		}

		Clients.showBusy(ELFunctions.getMessage("Messages.UI.unlocking-recovery-point"));
		Events.echoEvent("onDoUnlock", unlockWindow, null);
	}	

	/**
	 * Unlocks the point. Only on success is it marked AVAILABLE and published application-wide. A
	 * DiskSafeException leaves the state as it was and shows an error box. Either way the busy
	 * message is cleared and the dialog closed.
	 */
	public void onDoUnlock() {
		if (unlockWindow == null) {
			throw new IllegalStateException("Unlock window object is unavailable");
		}
		RecoveryPointInfo rpInfo = unlockWindow.getRecoveryPointInfo();
		DiskSafePointer dsp;
		try {
			dsp = (DiskSafePointer)EntityManagerFacade.findPOJO(DiskSafePointer.class, rpInfo.getDiskSafePointerID());
			DiskSafeFacade.unlockRecoveryPoint(dsp, rpInfo.getId());
			rpInfo.setState(RecoveryPoint.RecoveryPointState.AVAILABLE);			
			EventQueues.lookup("recoveryPointEventQueue", EventQueues.APPLICATION, true).publish(
					new Event("onRecoveryPointUpdated", null, rpInfo));
		} catch (DiskSafeException ex) {
			Clients.clearBusy();
			showErrorBox(ex, "Messages.UI.could-not-unlock-recovery-point");
		}
		Clients.clearBusy();
		unlockWindow.detach();
		unlockWindow = null;			
	}				

	/**
	 * Mirror of the unlock flow: onLockRecoveryPoint echoes onDoLock, which locks the point.
	 */
	public void onLockSetup(Event evt) {
		RecoveryPointInfo recoveryPointInfo = (RecoveryPointInfo) evt.getData();
		lockWindow = (SelectedRecoveryPointWindow) Executions.createComponents(LOCK_URL, null, null);
		lockWindow.setRecoveryPointInfo(recoveryPointInfo);
		lockWindow.setMaximizable(true);
		lockWindow.doHighlighted();
	}

	public void onLockRecoveryPoint() {
		if (lockWindow == null) {
			throw new IllegalStateException("Lock window object is unavailable");
		}

		Clients.showBusy(ELFunctions.getMessage("Messages.UI.locking-recovery-point"));
		Events.echoEvent("onDoLock", lockWindow, null);
	}	

	/**
	 * As in onDoUnlock, the LOCKED state and the update event follow only a successful lock, and
	 * the dialog closes either way.
	 */
	public void onDoLock() {
		if (lockWindow == null) {
			throw new IllegalStateException("Lock window object is unavailable");
		}
		RecoveryPointInfo rpInfo = lockWindow.getRecoveryPointInfo();
		DiskSafePointer dsp;
		try {
			dsp = (DiskSafePointer)EntityManagerFacade.findPOJO(DiskSafePointer.class, rpInfo.getDiskSafePointerID());
			DiskSafeFacade.lockRecoveryPoint(dsp, rpInfo.getId());
			rpInfo.setState(RecoveryPoint.RecoveryPointState.LOCKED);			
			EventQueues.lookup("recoveryPointEventQueue", EventQueues.APPLICATION, true).publish(
					new Event("onRecoveryPointUpdated", null, rpInfo));
		} catch (DiskSafeException ex) {
			Clients.clearBusy();
			showErrorBox(ex, "Messages.UI.could-not-lock-recovery-point");
		}
		Clients.clearBusy();
		lockWindow.detach();
		lockWindow = null;			
	}				
	
	/**
	 * First step of a bulk merge; an empty selection does nothing. For each disk safe it checks
	 * that the selection doesn't hold that disk safe's latest point and collects the archive
	 * points of every selected point. If any exist, the warning opens in bulk mode. Otherwise
	 * onDoBulkMergeSetup is posted directly.
	 */
	public void onBulkMergeSetup(Event event) {
		List<RecoveryPointInfo> rpis = (List<RecoveryPointInfo>) event.getData();
		
		if (rpis.size() == 0) {
			return;
		}
		if (deleteArchivedWarningWindow != null) {
			deleteArchivedWarningWindow.detach();
			deleteArchivedWarningWindow = null;
		}
		List<ArchivePointInfo> apis = new ArrayList<ArchivePointInfo>();
		// Grouping example: points A1 and A2 in disk safe A and B1 in disk safe B give two map
		// entries, so A is opened once for both of its points.
		Map<UUID, List<RecoveryPointInfo>> rpisByPointer = new HashMap<UUID, List<RecoveryPointInfo>>();
		for (RecoveryPointInfo rpi : rpis) {
			if (rpisByPointer.get(rpi.getDiskSafePointerID()) == null) {
				rpisByPointer.put(rpi.getDiskSafePointerID(), new ArrayList<RecoveryPointInfo>());
			}
			rpisByPointer.get(rpi.getDiskSafePointerID()).add(rpi);
		}
		for (UUID pointerID : rpisByPointer.keySet()) {
			DiskSafeMetaData dsmd = null;
			DiskSafePointer pointer = 
				(DiskSafePointer) EntityManagerFacade.findPOJO(DiskSafePointer.class, pointerID);
			try {
				dsmd = DiskSafeManager.getInstance().openDiskSafe(pointer.getDiskSafeFile());
				RecoveryPoint newest = dsmd.getLatestRecoveryPoint();
				// The latest point is wrapped with this pointer's id and looked up in the whole
				// selection through RecoveryPointInfo equality. A match stops the whole bulk
				// merge, not just this disk safe.
				if (newest != null && rpis.contains(new RecoveryPointInfo(pointer.getId(), newest))) {
					showErrorBox("Messages.UI.cannot-merge-latest-recovery-point");
					return;
				}
				for (RecoveryPointInfo rpi : rpisByPointer.get(pointerID)) {
					List<ArchivePoint> archivedPoints = dsmd.getArchivePoints(rpi.getId());
					for (ArchivePoint ap : archivedPoints) {
						apis.add(new ArchivePointInfo(rpi.getDiskSafePointerID(), ap));
					}
				}
			} catch (MetaDataException e) {
				// A disk safe that can't be opened stops the bulk merge before any warning or
				// dialog appears.
				showErrorBox(e, "Errors.UI.could-not-load-disk-safe", pointer.getDescription());
				return;
			} finally {
				// Each disk safe is returned on every path, including the early returns above.
				if (dsmd != null) {
					DiskSafeManager.getInstance().returnDiskSafe(pointer.getDiskSafeFile(), dsmd);
				}
			}
		}
		if (apis.size() > 0) {
			deleteArchivedWarningWindow = (DeleteArchivedWarningWindow) Executions.createComponents(DELETE_ARCHIVED_WARNING_URL, null, null);
			// The recovery point list is stored in the warning so onDoBulkMergeSetup can read the
			// selection back from it.
			deleteArchivedWarningWindow.isBulkMerge = true;
			deleteArchivedWarningWindow.setRecoveryPointInfos(rpis);
			deleteArchivedWarningWindow.setArchivePointInfos(apis);
			deleteArchivedWarningWindow.doHighlighted();
			return;
		}
		Events.postEvent(new Event("onDoBulkMergeSetup", null, rpis));
	}

	/**
	 * Opens the bulk merge dialog. The selection comes from the event, or from the warning window
	 * when the flow went through it. The warning and any earlier bulk dialog are closed.
	 */
	public void onDoBulkMergeSetup(Event event) {
		List<RecoveryPointInfo> rpis = null;		
		if (deleteArchivedWarningWindow == null) {
			rpis = (List<RecoveryPointInfo>)event.getData();
		} else {
			rpis = deleteArchivedWarningWindow.getRecoveryPointInfos();
			deleteArchivedWarningWindow.detach();
			deleteArchivedWarningWindow = null;
		}
		if (bulkMergeWindow != null) {
			bulkMergeWindow.detach();
			bulkMergeWindow = null;
		}
		bulkMergeWindow = (SelectedRecoveryPointsWindow) Executions.createComponents(MERGE_MANY_URL, null, null);
		bulkMergeWindow.setMaximizable(true);
		bulkMergeWindow.setSelectedRecoveryPoints(rpis);
		bulkMergeWindow.doHighlighted();
	}

	/**
	 * Busy-then-echo, as for a single merge.
	 */
	public void onBulkMerge() {
		if (bulkMergeWindow == null) {
			throw new IllegalStateException("Merge many window object is not available");
		}
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.scheduling-recovery-point-merge"));
		Events.echoEvent("onDoBulkMerge", bulkMergeWindow, null);
	}

	/**
	 * Groups the selected ids by disk safe pointer, marks every point DELETING and publishes them
	 * all in one onRecoveryPointsUpdated event, then calls mergeRecoveryPoints once per disk safe.
	 * Pointers are map keys, so the grouping depends on DiskSafePointer equality, and the order of
	 * disk safes follows the HashMap.
	 */
	public void onDoBulkMerge() {
		if (bulkMergeWindow == null) {
			throw new IllegalStateException("Merge many window object is not available");
		}
		List<RecoveryPointInfo> rps = bulkMergeWindow.getSelectedRecoveryPoints();
		List<RecoveryPointInfo> updates = new ArrayList<RecoveryPointInfo>();
		Map<DiskSafePointer, List<Long>> pointerMap = new HashMap<DiskSafePointer, List<Long>>();

		for (RecoveryPointInfo info : rps) {
			DiskSafePointer pointer = (DiskSafePointer) EntityManagerFacade.findPOJO(DiskSafePointer.class,
					info.getDiskSafePointerID());
			Long rpID = info.getId();
			if (pointerMap.get(pointer) == null) {
				pointerMap.put(pointer, new ArrayList<Long>());
			}
			pointerMap.get(pointer).add(rpID);
			// The state is set on the selected objects themselves, so those same instances go into
			// the update event.
			info.setState(RecoveryPoint.RecoveryPointState.DELETING);
			updates.add(info);
		}

		EventQueues.lookup("recoveryPointEventQueue", EventQueues.APPLICATION, true).publish(
				new Event("onRecoveryPointsUpdated", null, updates));

		// mergeRecoveryPoints catches its own failures and checks the at-least-one rule for each
		// disk safe, so a refusal or error in one disk safe doesn't stop the others.
		for (DiskSafePointer pointer : pointerMap.keySet()) {
			List<Long> recoveryPointIDs = pointerMap.get(pointer);
			mergeRecoveryPoints(pointer, recoveryPointIDs);
		}
		// mergeRecoveryPoints normally closes the dialog on its first call. The null check covers
		// that case, and the dialog is still open here only when the selection was empty.
		Clients.clearBusy();
		if (bulkMergeWindow != null) {
			bulkMergeWindow.detach();
			bulkMergeWindow = null;
		}
	}

	
	/**
	 * Opens the bulk lock dialog. The lock loop pops entries from the list this window returns, so
	 * that list must be a LinkedList or the casts in onBulkLock and onDoBulkLock fail.
	 */
	public void onBulkLockSetup(Event event) {
		List<RecoveryPointInfo> rpInfos = (List<RecoveryPointInfo>) event.getData();
		bulkLockWindow = (SelectedRecoveryPointsWindow) Executions.createComponents(LOCK_MANY_URL, null, null);
		bulkLockWindow.setMaximizable(true);
		bulkLockWindow.setSelectedRecoveryPoints(rpInfos);
		bulkLockWindow.doHighlighted();		
	}

	/**
	 * First step of the loop: it reads the head without removing it, names the point and its disk
	 * safe in the busy message, then echoes onDoBulkLock so the message shows before the lock.
	 */
	public void onBulkLock(Event event) {
		RecoveryPointInfo info = (RecoveryPointInfo) ((LinkedList) bulkLockWindow.getSelectedRecoveryPoints()).element();
		DiskSafePointer dsp = (DiskSafePointer) EntityManagerFacade.findPOJO(DiskSafePointer.class,
				info.getDiskSafePointerID());
		Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.locking-recovery-point-in-disk-safe",
				info.getId(), dsp.getDescription()));
		Events.echoEvent("onDoBulkLock", bulkLockWindow, null);
	}

	/**
	 * Second step of the loop: it removes and locks the head. On success the point is marked
	 * LOCKED, deselected and published. On failure an error box is shown and the loop goes on.
	 * While entries remain, onBulkLock is echoed again, so three points take three round trips,
	 * each with its own busy message, and the last one closes the dialog.
	 */
	public void onDoBulkLock(Event event) {
		RecoveryPointInfo info = (RecoveryPointInfo) ((LinkedList) bulkLockWindow.getSelectedRecoveryPoints()).pop();
		DiskSafePointer pointer = (DiskSafePointer) EntityManagerFacade.findPOJO(DiskSafePointer.class,
				info.getDiskSafePointerID());
		try {
			DiskSafeFacade.lockRecoveryPoint(pointer, info.getId());
			info.setState(RecoveryPoint.RecoveryPointState.LOCKED);
			// The point is deselected before publishing, so the published info carries
			// selected=false.
			info.setSelected(false);
			EventQueues.lookup("recoveryPointEventQueue", EventQueues.APPLICATION, true).publish(
					new Event("onRecoveryPointUpdated", null, info));
		} catch (DiskSafeException ex) {
			Clients.clearBusy();
			showErrorBox(ex, "Messages.UI.could-not-lock-recovery-point");
		}
		if (bulkLockWindow.getSelectedRecoveryPoints().isEmpty()) {
			bulkLockWindow.detach();
			bulkLockWindow = null;
			Clients.clearBusy();
		} else {
			Events.echoEvent("onBulkLock", bulkLockWindow, null);
		}
	}							
	
	/**
	 * Opens the bulk unlock dialog; like bulk lock, it needs the window's list to be a LinkedList.
	 */
	public void onBulkUnlockSetup(Event event) {
		List<RecoveryPointInfo> rpInfos = (List<RecoveryPointInfo>) event.getData();
		bulkUnlockWindow = (SelectedRecoveryPointsWindow) Executions.createComponents(UNLOCK_MANY_URL, null, null);
		bulkUnlockWindow.setMaximizable(true);
		bulkUnlockWindow.setSelectedRecoveryPoints(rpInfos);
		bulkUnlockWindow.doHighlighted();		
	}

	/**
	 * Same first step as onBulkLock, with the unlocking message.
	 */
	public void onBulkUnlock(Event event) {
		RecoveryPointInfo info = (RecoveryPointInfo) ((LinkedList) bulkUnlockWindow.getSelectedRecoveryPoints()).element();
		DiskSafePointer dsp = (DiskSafePointer) EntityManagerFacade.findPOJO(DiskSafePointer.class, info.getDiskSafePointerID());
		Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.unlocking-recovery-point-in-disk-safe", info.getId(), dsp.getDescription()));
		Events.echoEvent("onDoBulkUnlock", bulkUnlockWindow, null);
	}

	/**
	 * Same per-point loop as onDoBulkLock, but it unlocks and marks each point AVAILABLE.
	 */
	public void onDoBulkUnlock(Event event) {
		RecoveryPointInfo info = (RecoveryPointInfo) ((LinkedList) bulkUnlockWindow.getSelectedRecoveryPoints()).pop();
		DiskSafePointer pointer = (DiskSafePointer) EntityManagerFacade.findPOJO(DiskSafePointer.class, info.getDiskSafePointerID());
		try {
			DiskSafeFacade.unlockRecoveryPoint(pointer, info.getId());
			info.setState(RecoveryPoint.RecoveryPointState.AVAILABLE);
			info.setSelected(false);
			EventQueues.lookup("recoveryPointEventQueue", EventQueues.APPLICATION, true).publish(
					new Event("onRecoveryPointUpdated", null, info));
		} catch (DiskSafeException ex) {
			Clients.clearBusy();
			showErrorBox(ex, "Messages.UI.could-not-unlock-recovery-point");
		}
		if (bulkUnlockWindow.getSelectedRecoveryPoints().isEmpty()) {
			bulkUnlockWindow.detach();
			bulkUnlockWindow = null;
			Clients.clearBusy();
		} else {
			Events.echoEvent("onBulkUnlock", bulkUnlockWindow, null);
		}
	}		
	
	/**
	 * Runs a merge after one guard: at least one recovery point must remain in the disk safe. The
	 * disk safe is opened only to read the count and is returned at once, with dsmd set to null so
	 * finally doesn't return it a second time. The merge then goes to DiskSafeFacade. Whether it
	 * succeeds or fails, both merge dialogs are closed and the busy message cleared.
	 */
	protected void mergeRecoveryPoints(DiskSafePointer pointer, List<Long> recoveryPointIDs) {
		DiskSafeMetaData dsmd = null;
		File dsf = pointer.getDiskSafeFile();
		try {
			dsmd = DiskSafeManager.getInstance().openDiskSafe(dsf);
			Long rpCount = dsmd.getRecoveryPointCount();
			DiskSafeManager.getInstance().returnDiskSafe(dsf, dsmd);
			dsmd = null;
			// With 5 points and 3 selected, 2 remain and the merge goes ahead. With 3 points and 3
			// selected, 0 remain and the error is shown. A disk safe holding a single point is
			// refused whatever the selection.
			if (rpCount == 1 || (rpCount - recoveryPointIDs.size()) <= 0) {
				Clients.clearBusy();
				showErrorBox("Errors.UI.at-least-one-recovery-point-must-remain");
				return;
			}
		} catch (MetaDataException ex) {
			Clients.clearBusy();
			showErrorBox(ex, "Errors.UI.could-not-merge-recovery-points");
			return;
		} finally {
			if (dsmd != null) {
				DiskSafeManager.getInstance().returnDiskSafe(dsf, dsmd);
			}
		}
		try {
			DiskSafeFacade.mergeRecoveryPoints(pointer, recoveryPointIDs);
		} catch (DiskSafeException ex) {
			Clients.clearBusy();
			showErrorBox(ex, "Errors.UI.could-not-merge-recovery-points");
		}
		if (mergeWindow != null) {
			mergeWindow.detach();
			mergeWindow = null;
		}
		if (bulkMergeWindow != null) {
			bulkMergeWindow.detach();
			bulkMergeWindow = null;
		}
		Clients.clearBusy();
	}

	/**
	 * Deletes the archive points through DiskSafeFacade unless the pointer is null, then closes
	 * both delete dialogs and clears the busy message. A DiskSafeException shows an error box, but
	 * the dialogs still close.
	 */
	protected void deleteArchivePoints(DiskSafePointer pointer, List<ArchivePointInfo> archivePoints) {
		try {
			if (pointer != null) {
				DiskSafeFacade.deleteArchivePoints(pointer, archivePoints);
			}
		} catch (DiskSafeException ex) {
			Clients.clearBusy();
			showErrorBox(ex, "Messages.UI.could-not-delete-archive-point");
		}
		if (deleteArchivePointWindow != null) {
			deleteArchivePointWindow.detach();
			deleteArchivePointWindow = null;
		}
		if (deleteArchivePointsWindow != null) {
			deleteArchivePointsWindow.detach();
			deleteArchivePointsWindow = null;
		}
		Clients.clearBusy();
	}

	/**
	 * Shows a recovery point in the shared detail panel; a missing panel throws
	 * IllegalArgumentException. If the panel holds no recovery point detail window, its children
	 * are cleared first, which removes an archive point detail for example, and a new window is
	 * created inside it. Otherwise the first existing window is reused and given the new point.
	 */
	public void onRecoveryPointSelected(Event evt) {
		RecoveryPointInfo recoveryPointInfo = (RecoveryPointInfo) evt.getData();
		Desktop desktop = Executions.getCurrent().getDesktop();
		Component detailPanel = WebUtil.getComponentById(desktop, DETAIL_PANEL_ID);
		if (detailPanel == null) {
			throw new IllegalArgumentException("Could not identify recovery points detail panel");
		}
		RecoveryPointDetailWindow recoveryPointDetailWindow = null;
		List<RecoveryPointDetailWindow> windows = WebUtil.getChildrenByClass(detailPanel,
				RecoveryPointDetailWindow.class);
		if (windows.isEmpty()) {
			detailPanel.getChildren().clear();
			recoveryPointDetailWindow = (RecoveryPointDetailWindow) Executions.createComponents(
					RECOVERY_POINT_DETAIL_URL, detailPanel, null);
		} else {
			recoveryPointDetailWindow = windows.get(0);
		}
		recoveryPointDetailWindow.setRecoveryPointInfo(recoveryPointInfo);
	}

	/**
	 * Archive point counterpart: the panel is cast to Center, an existing ArchivePointDetailWindow
	 * is reused or the panel is cleared and one created, and the wrapped ArchivePointInfo is
	 * shown.
	 */
	public void onArchivePointSelected(Event evt) {
		SelectableArchivePointInfo sapi = (SelectableArchivePointInfo) evt.getData();
		Desktop desktop = Executions.getCurrent().getDesktop();
		Center detailPanel = (Center) WebUtil.getComponentById(desktop, DETAIL_PANEL_ID);
		if (detailPanel == null) {
			throw new IllegalArgumentException("Could not identify recovery points detail panel");
		}
		ArchivePointDetailWindow archivePointDetailWindow = null;
		List<ArchivePointDetailWindow> windows = WebUtil.getChildrenByClass(detailPanel, ArchivePointDetailWindow.class);
		if (windows.isEmpty()) {
			detailPanel.getChildren().clear();
			archivePointDetailWindow = (ArchivePointDetailWindow) Executions.createComponents(ARCHIVE_POINT_DETAIL_URL,
					detailPanel, null);
		} else {
			archivePointDetailWindow = windows.get(0);
		}
		archivePointDetailWindow.setArchivePointInfo(sapi.getArchivePointInfo());
	}

	/**
	 * Opens the recovery point filter dialog; onBasicRecoveryPointFilter reads it back.
	 */
	public void onBasicRecoveryPointFilterSetup() {
		basicRecoveryPointFilterWindow = (BasicRecoveryPointFilterWindow) Executions
				.createComponents(BASIC_RECOVERY_POINT_FILTER_URL, null, null);
		basicRecoveryPointFilterWindow.setMaximizable(true);
		basicRecoveryPointFilterWindow.doHighlighted();
	}

	/**
	 * Stores the dialog's query parameters and list filter in the session, then publishes
	 * onRecoveryPointFilterChanged on the session-scoped queue, so only this session's pages hear
	 * it. validate runs first, so if it throws, nothing is stored and the dialog stays open.
	 */
	public void onBasicRecoveryPointFilter() {
		if (basicRecoveryPointFilterWindow == null) {
			throw new IllegalStateException("BasicRecoveryPointFilterWindow object is not available");
		}
		basicRecoveryPointFilterWindow.validate();
		sessionScope.put(RECOVERY_POINT_FILTER_PARAMS_KEY, basicRecoveryPointFilterWindow.getQueryParameters());
		sessionScope.put(RECOVERY_POINT_FILTER_KEY, basicRecoveryPointFilterWindow.getListFilter());
		EventQueues.lookup("recoveryPointEventQueue", EventQueues.SESSION, true).publish(
				new Event("onRecoveryPointFilterChanged", null, null));
		basicRecoveryPointFilterWindow.detach();
		basicRecoveryPointFilterWindow = null;
	}

	/**
	 * Removes both stored entries and announces the change, so listeners find no filter in the
	 * session.
	 */
	public void onClearRecoveryPointFilter() {
		sessionScope.remove(RECOVERY_POINT_FILTER_PARAMS_KEY);
		sessionScope.remove(RECOVERY_POINT_FILTER_KEY);
		EventQueues.lookup("recoveryPointEventQueue", EventQueues.SESSION, true).publish(
				new Event("onRecoveryPointFilterChanged", null, null));
	}

	/**
	 * Opens the archive point filter dialog; onBasicArchivePointFilter reads it back.
	 */
	public void onBasicArchivePointFilterSetup() {
		basicArchivePointFilterWindow = (BasicArchivePointFilterWindow) Executions
				.createComponents(BASIC_ARCHIVE_POINT_FILTER_URL, null, null);
		basicArchivePointFilterWindow.setMaximizable(true);
		basicArchivePointFilterWindow.doHighlighted();
	}

	/**
	 * Same as the recovery point filter, but a single filter object is stored and the change goes
	 * out on the session-scoped archivePointEventQueue.
	 */
	public void onBasicArchivePointFilter() {
		if (basicArchivePointFilterWindow == null) {
			throw new IllegalStateException("BasicArchivePointFilterWindow object is not available");
		}
		basicArchivePointFilterWindow.validate();
		ArchivePointListFilter filter = basicArchivePointFilterWindow.getListFilter();
		sessionScope.put(ARCHIVE_POINT_FILTER_PARAM_KEY, filter);
		EventQueues.lookup("archivePointEventQueue", EventQueues.SESSION, true).publish(
				new Event("onArchivePointFilterChanged", null, null));
		basicArchivePointFilterWindow.detach();
		basicArchivePointFilterWindow = null;
	}

	/**
	 * Removes the stored archive point filter and announces the change on the same queue.
	 */
	public void onClearArchivePointFilter() {
		sessionScope.remove(ARCHIVE_POINT_FILTER_PARAM_KEY);
		EventQueues.lookup("archivePointEventQueue", EventQueues.SESSION, true).publish(
				new Event("onArchivePointFilterChanged", null, null));
	}

	/**
	 * Opens the browse dialog for a recovery point, replacing any open one. onDoRestoreFiles later
	 * closes it together with the restore dialog.
	 */
	public void onBrowseSetup(Event evt) {
		RecoveryPointInfo rpInfo = (RecoveryPointInfo) evt.getData();
		if (browseWindow != null) {
			browseWindow.detach();
			browseWindow = null;
		}
		browseWindow = (BrowseWindow) Executions.createComponents(BROWSE_URL, null, null);
		browseWindow.setRecoveryPointInfo(rpInfo);
		browseWindow.setMaximizable(true);
		browseWindow.doHighlighted();
	}

	/**
	 * Opens the bare metal restore wizard; onBareMetalRestore reads the mappings and options from
	 * it.
	 */
	public void onBareMetalRestoreSetup(Event evt) {
		RecoveryPointInfo rpInfo = (RecoveryPointInfo) evt.getData();
		bareMetalRestoreWindow = (BareMetalRestoreWindow) Executions.createComponents(BARE_METAL_RESTORE_URL, null, null);		
		bareMetalRestoreWindow.setRecoveryPointInfo(rpInfo);
		bareMetalRestoreWindow.setMaximizable(true);
		bareMetalRestoreWindow.doHighlighted();
	}
	
	/**
	 * Builds a BareMetalRestoreSpec from the wizard: disk safe pointer, recovery point id,
	 * filesystem mappings and post-restore actions. On success a confirmation box is shown and the
	 * wizard closed. On TaskException an error box is shown and the wizard stays open.
	 */
	public void onBareMetalRestore(Event event) {
		// Any busy message is cleared first; this handler doesn't show one of its own.
		Clients.clearBusy();
		DiskSafePointer dsp = (DiskSafePointer) EntityManagerFacade.findPOJO(DiskSafePointer.class,
				bareMetalRestoreWindow.getRecoveryPointInfo().getDiskSafePointerID());
		BareMetalRestoreSpec spec = new BareMetalRestoreSpec();
		spec.setDiskSafePointer(dsp);
		spec.setRecoveryPointID(bareMetalRestoreWindow.getRecoveryPointInfo().getId());
		spec.setFilesystemMapping(bareMetalRestoreWindow.getFilesystemMappings());		
		spec.setPostRestoreActions(bareMetalRestoreWindow.getPostRestoreActions());
		// The alternate agent, hostname and port are copied only when an alternate host is chosen;
		// otherwise they aren't set here.
		if (bareMetalRestoreWindow.getUseAlternateHost()) {
			spec.setUseAlternateHost(true);
			spec.setAlternateAgent(bareMetalRestoreWindow.getAlternateAgent());
			spec.setAlternateHostname(bareMetalRestoreWindow.getAlternateHostname());
			spec.setAlternatePort(bareMetalRestoreWindow.getAlternatePort());
		}		
		
		try {
			TaskFacade.scheduleBareMetalRestore(spec);
			try {
				// Messagebox.show declares InterruptedException. It is printed, and the wizard is
				// still closed after it.
				Messagebox.show(ELFunctions.getMessageWithParams("Messages.UI.restore-scheduled"), ELFunctions
						.getLabel("Labels.UI.success"), Messagebox.OK, Messagebox.NONE);
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
			bareMetalRestoreWindow.detach();
			bareMetalRestoreWindow = null;
		} catch (TaskException ex) {
			showErrorBox(ex, "Messages.UI.could-not-schedule-bare-metal-restore");
		}		
	}
	
	/**
	 * Opens the file restore dialog and fills it from the event's FileRestoreInfo.
	 */
	public void onRestoreFilesSetup(Event event) {
		FileRestoreInfo fri = (FileRestoreInfo) event.getData();
		fileRestoreWindow = (FileRestoreWindow) Executions.createComponents(RESTORE_FILES_URL, null, null);
		fileRestoreWindow.setMaximizable(true);
		fileRestoreWindow.setFileRestoreInfo(fri);
		fileRestoreWindow.doHighlighted();
	}

	/**
	 * Validation runs before the busy message, so a validation failure leaves no busy overlay and
	 * no echoed restore.
	 */
	public void onRestoreFiles() {
		if (fileRestoreWindow == null) {
			throw new IllegalStateException("File restore window object is not available");
		}
		fileRestoreWindow.validate();
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.scheduling-file-restore"));
		Events.echoEvent("onDoRestoreFiles", fileRestoreWindow, null);
	}

	/**
	 * Builds a FileRestoreSpec from the dialog and schedules it for the disk safe's own agent.
	 * Success or failure, the busy message is cleared and both the restore and browse dialogs are
	 * closed.
	 */
	public void onDoRestoreFiles(Event evt) {
		if (fileRestoreWindow == null) {
			throw new IllegalStateException("File restore window object is not available");
		}
		// The entries are copied into a new list, which the spec then holds.
		List<String> childTokens = new ArrayList<String>();
		for (String entry : fileRestoreWindow.getEntries()) {
			childTokens.add(entry);
		}
		DiskSafePointer dsp = (DiskSafePointer) EntityManagerFacade.findPOJO(DiskSafePointer.class,
				fileRestoreWindow.getRecoveryPointInfo().getDiskSafePointerID());
		UUID agentId = dsp.getAgent().getId();
		Agent agent = (Agent) EntityManagerFacade.getReference(Agent.class, agentId);
		FileRestoreSpec spec = new FileRestoreSpec();
		spec.setBasePath(fileRestoreWindow.getBasePath());
		spec.setChildTokens(childTokens);
		spec.setRecoveryPointID(fileRestoreWindow.getRecoveryPointInfo().getId());
		spec.setEncryptNetwork(fileRestoreWindow.isEncryptNetwork());
		spec.setOverWriteExisting(fileRestoreWindow.isOverwriteExistingFiles());
		// A null OS type counts as not Windows, so the flag is true only for an agent reporting
		// WINDOWS.
		spec.setWindows(
			agent.getAgentOSType() != null && agent.getAgentOSType() == Agent.AgentOSType.WINDOWS);
		spec.setUseAlternateLocation(fileRestoreWindow.isUseAlternateLocation());
		spec.setEstimateRestoreSize(fileRestoreWindow.isEstimateRestoreSize());
		spec.setRestoringNTFSDACLs(fileRestoreWindow.isRestoreNTFSDACLs());
		spec.setRestoringNTFSSACLs(fileRestoreWindow.isRestoreNTFSSACLs());
		spec.setRestoreToType(fileRestoreWindow.getRestoreToType());
		spec.setRestoreToAgent(fileRestoreWindow.getRestoreToAgent());
		spec.setRestoreToHost(fileRestoreWindow.getRestoreToHost());
		spec.setRestoreToPort(fileRestoreWindow.getRestoreToPort());
		// Checks the flag just copied into the spec, so the alternate location is sent only when
		// that option is on.
		if (spec.getUseAlternateLocation()) {
			spec.setAlternateLocation(fileRestoreWindow.getAlternateLocation());
		}
		try {
			TaskFacade.scheduleRestore(agent, dsp, spec);
			Clients.clearBusy();
			try {
				Messagebox.show(ELFunctions.getMessageWithParams("Messages.UI.restore-scheduled"), ELFunctions
						.getLabel("Labels.UI.success"), Messagebox.OK, Messagebox.NONE);
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
		} catch (TaskException ex) {
			Clients.clearBusy();
			showErrorBox(ex, "Messages.UI.could-not-schedule-file-restore");
		}
		fileRestoreWindow.detach();
		fileRestoreWindow = null;
		browseWindow.detach();
		browseWindow = null;
	}

	/**
	 * Opens the database browse dialog; onRestoreDatabases closes it after scheduling.
	 */
	public void onBrowseDatabasesSetup(Event evt) {
		RecoveryPointInfo rpInfo = (RecoveryPointInfo) evt.getData();
		browseDatabasesWindow = (BrowseDatabasesWindow) Executions.createComponents(BROWSE_DATABASES_URL, null, null);
		browseDatabasesWindow.setRecoveryPointInfo(rpInfo);
		browseDatabasesWindow.setMaximizable(true);
		browseDatabasesWindow.doHighlighted();
	}

	/**
	 * Opens the database restore dialog and fills in the recovery point, database instance,
	 * restore-all flag and chosen databases from DatabaseRestoreInfo.
	 */
	public void onRestoreDatabasesSetup(Event event) {
		DatabaseRestoreInfo dri = (DatabaseRestoreInfo) event.getData();
		databaseRestoreWindow = (DatabaseRestoreWindow) Executions.createComponents(RESTORE_DATABASES_URL, null, null);
		databaseRestoreWindow.setRecoveryPointInfo(dri.getRecoveryPointInfo());
		databaseRestoreWindow.setDatabaseInstance(dri.getDatabaseInstance());
		databaseRestoreWindow.setRestoreAllDatabases(dri.getRestoreAllDatabases());
		databaseRestoreWindow.setDatabases(dri.getDatabases());
		databaseRestoreWindow.doHighlighted();
	}

	/**
	 * Builds a DatabaseRestoreSpec from the dialog and schedules it. The busy message is cleared
	 * and a success or error box shown, and the restore and database browse dialogs are closed
	 * either way.
	 */
	public void onRestoreDatabases(Event event) {
		if (databaseRestoreWindow == null) {
			throw new IllegalStateException("Database restore window object is not available");
		}
		DiskSafePointer dsp = (DiskSafePointer) EntityManagerFacade.findPOJO(DiskSafePointer.class,
				databaseRestoreWindow.getRecoveryPointInfo().getDiskSafePointerID());
		DatabaseRestoreSpec spec = new DatabaseRestoreSpec();
		spec.setDatabaseInstance(databaseRestoreWindow.getDatabaseInstance());
		spec.setRestoreAllDatabases(databaseRestoreWindow.getRestoreAllDatabases());
		spec.setDatabases(databaseRestoreWindow.getDatabases());
		spec.setDiskSafePointer(dsp);
		spec.setRecoveryPointID(databaseRestoreWindow.getRecoveryPointInfo().getId());
		// Each optional group is copied only when its flag is set: temp directory, alternate host
		// with its agent, hostname, SQL and agent ports, credentials, data directory and base
		// directory. Groups that are off aren't set on the spec.
		if (databaseRestoreWindow.getUseAlternateTempDir()) {
			spec.setTempFilesPath(databaseRestoreWindow.getTempDirectoryPath());
		}
		if (databaseRestoreWindow.getUseAlternateHost()) {
			spec.setUseAlternateHost(true);
			spec.setAlternateAgent(databaseRestoreWindow.getAlternateAgent());
			spec.setAlternateHostname(databaseRestoreWindow.getAlternateHostname());
			spec.setAlternateSQLPort(databaseRestoreWindow.getAlternateSQLPort());
			spec.setAlternateAgentPort(databaseRestoreWindow.getAlternateAgentPort());
		}
		if (databaseRestoreWindow.getUseAlternateCredentials()) {
			spec.setAlternateUsername(databaseRestoreWindow.getAlternateUsername());
			spec.setAlternatePassword(databaseRestoreWindow.getAlternatePassword());
		}
		if (databaseRestoreWindow.getUseAlternateDataDir()) {
			spec.setAlternateDataDir(databaseRestoreWindow.getAlternateDataPath());
		}
		if (databaseRestoreWindow.getUseAlternateBaseDir()) {
			spec.setAlternateBaseDir(databaseRestoreWindow.getAlternateBasePath());
		}
		try {
			TaskFacade.scheduleDatabaseRestore(spec);
			Clients.clearBusy();
			try {
				Messagebox.show(ELFunctions.getMessageWithParams("Messages.UI.database-restore-scheduled"), ELFunctions
						.getLabel("Labels.UI.success"), Messagebox.OK, Messagebox.NONE);
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
		} catch (TaskException ex) {
			Clients.clearBusy();
			showErrorBox(ex, "Messages.UI.could-not-schedule-database-restore");
		}
		databaseRestoreWindow.detach();
		databaseRestoreWindow = null;
		browseDatabasesWindow.detach();
		browseDatabasesWindow = null;
	}

}
