/*
 * Drives the recovery point and archive point pages of a ZK web UI. Event handlers open modal
 * dialogs built from .zul pages and keep each dialog in a field. Later handlers read the user's
 * choices back from that field to call the disk safe, agent and task facades, then detach the
 * dialog and null the field. Many actions take two steps: one handler shows a busy mask and echoes
 * an onDo event to the dialog, and the onDo handler does the work. Filters are stored in the
 * session scope and announced on session event queues so list views reload. Nested types carry
 * selections between windows, and the comparators order archive point rows.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.disksafe.metadata.DiskSafeManager;
import com.dalralin.backup.server.disksafe.metadata.EncryptionKey;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.entity.ArchivePoint;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseInstance;
import com.dalralin.backup.server.facade.AgentException;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.ArchivePointInfo;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.FileSystemEntry;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.facade.TaskException;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.BareMetalRestoreSpec;
import com.dalralin.backup.server.task.DatabaseRestoreSpec;
import com.dalralin.backup.server.task.FileRestoreSpec;
import com.dalralin.backup.server.web.BaseController;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.FileBrowserConstants;
import com.dalralin.backup.server.web.GlobalUpdater;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.worker.BareMetalPostRestoreWorker;

import com.dalralin.backup.server.disksafe.metadata.entity.component.vsscomponent.VSSComponentInstance;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Desktop;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zul.Center;

/**
 * Each dialog field is set by a setup handler and read by the follow-up handler, so the two must
 * run in that order. Handlers that check the field throw IllegalStateException when it is null.
 */
public class Controller extends BaseController {

	static final long serialVersionUID = 1L;
	/**
	 * Page paths passed to Executions.createComponents; with a null parent the page becomes a
	 * top-level window that the handlers then show modally with doHighlighted.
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
	private static final String RESTORE_DATABASES_URL = "/RecoveryPoints/restore-databases.zul";
	private static final String UNLOCK_URL = "/RecoveryPoints/unlock.zul";
	private static final String LOCK_URL = "/RecoveryPoints/lock.zul";
	private static final String UNLOCK_MANY_URL = "/RecoveryPoints/unlock-many.zul";
	private static final String LOCK_MANY_URL = "/RecoveryPoints/lock-many.zul";
	private static final String BASIC_RECOVERY_POINT_FILTER_URL = "/RecoveryPoints/basic-recovery-point-filter.zul";
	private static final String BASIC_ARCHIVE_POINT_FILTER_URL = "/RecoveryPoints/basic-archive-point-filter.zul";
	/**
	 * Public so other pages and controllers can navigate to the recovery point list.
	 */
	public static final String LIST_URL = "/RecoveryPoints/list.zul";
	protected final static String RECOVERY_POINT_LIST_URL = "/RecoveryPoints/recovery-point-list.zul";
	protected final static String ARCHIVE_POINT_LIST_URL = "/RecoveryPoints/archive-point-list.zul";
	protected final static String FILESYSTEM_DETAIL_GRID_URL = "/RecoveryPoints/filesystem-detail.zul";
	protected final static String PARTITION_TABLE_DETAIL_GRID_URL = "/RecoveryPoints/partition-table-detail.zul";
	protected final static String SOFTWARE_RAID_ARRAY_DETAIL_GRID_URL = "/RecoveryPoints/raid-array-detail.zul";
	protected final static String LVM_VOLUME_GROUP_DETAIL_GRID_URL = "/RecoveryPoints/volume-group-detail.zul";
	protected final static String SWAP_DEVICE_DETAIL_GRID_URL = "/RecoveryPoints/swap-device-detail.zul";

	/**
	 * Id searched on the current desktop to find the panel that hosts the detail window of the
	 * selected recovery or archive point.
	 */
	private static final String DETAIL_PANEL_ID = "recoveryPointDetailsPanel";
	
	protected static final String LIST_FILTER_PARAM_KEY = "recoveryPointListFilter";
	/**
	 * onBasicRecoveryPointFilter writes the query parameters and the filter object under these two
	 * keys, and onClearRecoveryPointFilter removes both.
	 */
	protected static final String RECOVERY_POINT_FILTER_PARAMS_KEY = "recoveryPointListFilterParams";
	protected static final String RECOVERY_POINT_FILTER_KEY = "recoveryPointListFilter";
	/**
	 * Holds only the archive point filter object; unlike the recovery point filter, no separate
	 * parameter entry is kept.
	 */
	protected static final String ARCHIVE_POINT_FILTER_PARAM_KEY = "archivePointListFilter";

	
	/**
	 * A null field means no dialog of that kind is tracked; a non-null field is the live window
	 * whose getters supply the restore, merge, lock or delete input.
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
	private DeleteArchivedWarningWindow deleteArchivedWarningWindow;

	/**
	 * Wraps an ArchivePointInfo with a selection flag for list rows; the wrapped info is kept so
	 * onArchivePointSelected can hand it to the detail window unchanged.
	 */
	public static class SelectableArchivePointInfo extends ArchivePointInfo {

		private static final long serialVersionUID = 1L;
		/**
		 * Set by every constructor, so it is non-null unless setArchivePointInfo is later called
		 * with null.
		 */
		private ArchivePointInfo archivePointInfo = null;
		/**
		 * Rows start unselected unless the two-argument constructor supplies a value.
		 */
		private Boolean selected = false;

		public SelectableArchivePointInfo(ArchivePointInfo archivePointInfo) {
			// The superclass is built from the disk safe pointer reached through the given info's
			// recovery point info and from its archive point, so the given info must carry both; a
			// null recovery point info here throws a NullPointerException.
			super(archivePointInfo.getRecoveryPointInfo().getDiskSafePointer(), archivePointInfo.getArchivePoint());
			this.archivePointInfo = archivePointInfo;
		}

		public SelectableArchivePointInfo(DiskSafePointer diskSafePointer,
				ArchivePoint archivePoint) {
			// Builds the ArchivePointInfo first and delegates, so the superclass state and the
			// wrapped field describe the same pointer and archive point.
			this(new ArchivePointInfo(diskSafePointer, archivePoint));
		}

		public SelectableArchivePointInfo(ArchivePointInfo archivePointInfo,
				Boolean selected) {
			// Delegation runs first, then the flag overrides its default of false.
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
		 * This class equality and hashing works off the equality of the inherited ArchivePointInfo
		 */
		public int hashCode() {
			// A 31-based hash over the archive point alone. A null point gives 31 * 1 + 0 = 31,
			// and any other point gives 31 plus its hash. The selection flag is left out, so
			// toggling it does not change the hash of a row held in a hash-based collection.
			final int prime = 31;
			int result = 1;
			result = prime
					* result
					+ ((getArchivePoint() == null) ? 0 : getArchivePoint()
							.hashCode());
			return result;
		}

		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			// The inherited equality must hold before anything else is compared. The class check
			// that follows rejects plain ArchivePointInfo objects, so a wrapper only equals
			// another wrapper.
			if (!super.equals(obj))
				return false;
			if (getClass() != obj.getClass())
				return false;
			SelectableArchivePointInfo other = (SelectableArchivePointInfo) obj;
			// Compares the archive points null-safely; the selection flag and the wrapped info
			// play no part in equality.
			if (getArchivePoint() == null) {
				if (other.getArchivePoint() != null)
					return false;
			} else if (!getArchivePoint().equals(other.getArchivePoint()))
				return false;
			return true;
		}

	}

	/**
	 * Orders rows by the id of the archive point's recovery point, ascending. Each comparator here
	 * dereferences the archive point and its sort key, so every row must have a non-null archive
	 * point and key. The descending twin swaps the arguments rather than negating the result.
	 */
	public static final Comparator<SelectableArchivePointInfo> AP_RPID_ASC_COMPARATOR = new Comparator<Controller.SelectableArchivePointInfo>() {
		@Override
		public int compare(
				SelectableArchivePointInfo ap1,
				SelectableArchivePointInfo ap2) {
			return ap1.getArchivePoint().getRecoveryPoint().getId()
					.compareTo(ap2.getArchivePoint().getRecoveryPoint().getId());
		}
	};

	/**
	 * Same key as the ascending id order with the arguments swapped, giving highest recovery point
	 * id first.
	 */
	public static final Comparator<SelectableArchivePointInfo> AP_RPID_DSC_COMPARATOR = new Comparator<Controller.SelectableArchivePointInfo>() {
		@Override
		public int compare(
				SelectableArchivePointInfo ap1,
				SelectableArchivePointInfo ap2) {
			return ap2.getArchivePoint().getRecoveryPoint().getId()
					.compareTo(ap1.getArchivePoint().getRecoveryPoint().getId());
		}
	};

	/**
	 * Orders rows by the archive point's own UUID using UUID.compareTo.
	 */
	public static final Comparator<SelectableArchivePointInfo> AP_ID_ASC_COMPARATOR = new Comparator<Controller.SelectableArchivePointInfo>() {
		@Override
		public int compare(
				SelectableArchivePointInfo ap1,
				SelectableArchivePointInfo ap2) {
			return ap1.getArchivePoint().getUUID()
					.compareTo(ap2.getArchivePoint().getUUID());
		}
	};

	public static final Comparator<SelectableArchivePointInfo> AP_ID_DSC_COMPARATOR = new Comparator<Controller.SelectableArchivePointInfo>() {
		@Override
		public int compare(
				SelectableArchivePointInfo ap1,
				SelectableArchivePointInfo ap2) {
			return ap2.getArchivePoint().getUUID()
					.compareTo(ap1.getArchivePoint().getUUID());
		}
	};
	/**
	 * Orders rows by the natural order of the archive point type's values.
	 */
	public static final Comparator<SelectableArchivePointInfo> AP_TYPE_ASC_COMPARATOR = new Comparator<Controller.SelectableArchivePointInfo>() {
		@Override
		public int compare(
				SelectableArchivePointInfo ap1,
				SelectableArchivePointInfo ap2) {
			return ap1.getArchivePoint().getType()
					.compareTo(ap2.getArchivePoint().getType());
		}
	};

	public static final Comparator<SelectableArchivePointInfo> AP_TYPE_DSC_COMPARATOR = new Comparator<Controller.SelectableArchivePointInfo>() {
		@Override
		public int compare(
				SelectableArchivePointInfo ap1,
				SelectableArchivePointInfo ap2) {
			return ap2.getArchivePoint().getType()
					.compareTo(ap1.getArchivePoint().getType());
		}
	};

	/**
	 * Uses the archive point's own creation date; APRP_DATE_ASC_COMPARATOR uses the recovery
	 * point's timestamp instead.
	 */
	public static final Comparator<SelectableArchivePointInfo> AP_DATE_ASC_COMPARATOR = new Comparator<Controller.SelectableArchivePointInfo>() {
		@Override
		public int compare(
				SelectableArchivePointInfo ap1,
				SelectableArchivePointInfo ap2) {
			return ap1.getArchivePoint().getCreatedOn()
					.compareTo(ap2.getArchivePoint().getCreatedOn());
		}
	};

	public static final Comparator<SelectableArchivePointInfo> AP_DATE_DSC_COMPARATOR = new Comparator<Controller.SelectableArchivePointInfo>() {
		@Override
		public int compare(
				SelectableArchivePointInfo ap1,
				SelectableArchivePointInfo ap2) {
			return ap2.getArchivePoint().getCreatedOn()
					.compareTo(ap1.getArchivePoint().getCreatedOn());
		}
	};

	/**
	 * Database child specs by database name, case-insensitively; specs without a name sort first.
	 */
	public static final Comparator<DatabaseRestoreSpec.DatabaseChildSpec> DBCS_NAME_ASC_COMPARATOR = new Comparator<DatabaseRestoreSpec.DatabaseChildSpec>() {
		@Override
		public int compare(
				DatabaseRestoreSpec.DatabaseChildSpec dbcs1,
				DatabaseRestoreSpec.DatabaseChildSpec dbcs2) {
			String name1 = dbcs1.getDatabaseName();
			String name2 = dbcs2.getDatabaseName();
			// Null names sort before any name and two nulls are equal, so null-vs-"alpha" gives -1
			// and "alpha"-vs-null gives 1. Named specs compare ignoring case: "alpha" vs "Beta" is
			// negative, whereas String.compareTo would put "Beta" first because 'B' (66) is below
			// 'a' (97).
			if (name1 == null || name2 == null) {
				return name1 == null ? (name2 == null ? 0 : -1) : 1;
			}
			return name1.compareToIgnoreCase(name2);
		}
	};

	/**
	 * Orders rows by the natural order of the archive point's state values.
	 */
	public static final Comparator<SelectableArchivePointInfo> AP_STATE_ASC_COMPARATOR = new Comparator<Controller.SelectableArchivePointInfo>() {
		@Override
		public int compare(
				SelectableArchivePointInfo ap1,
				SelectableArchivePointInfo ap2) {
			return ap1.getArchivePoint().getState()
					.compareTo(ap2.getArchivePoint().getState());
		}
	};

	public static final Comparator<SelectableArchivePointInfo> AP_STATE_DSC_COMPARATOR = new Comparator<Controller.SelectableArchivePointInfo>() {
		@Override
		public int compare(
				SelectableArchivePointInfo ap1,
				SelectableArchivePointInfo ap2) {
			return ap2.getArchivePoint().getState()
					.compareTo(ap1.getArchivePoint().getState());
		}
	};
	
	/**
	 * Sorts by the creation timestamp of the recovery point the archive point was taken from, not
	 * by when the archive point itself was created.
	 */
	public static final Comparator<SelectableArchivePointInfo> APRP_DATE_ASC_COMPARATOR = new Comparator<Controller.SelectableArchivePointInfo>() {
		@Override
		public int compare(SelectableArchivePointInfo o1,
				SelectableArchivePointInfo o2) {
			
			return o1.getArchivePoint().getRecoveryPoint().getCreatedOnTimestamp().compareTo(o2.getArchivePoint().getRecoveryPoint().getCreatedOnTimestamp());
		}
	};
	
	/**
	 * Newest recovery point first: the same key as the ascending version with the operands
	 * swapped.
	 */
	public static final Comparator<SelectableArchivePointInfo> APRP_DATE_DSC_COMPARATOR = new Comparator<Controller.SelectableArchivePointInfo>() {
		@Override
		public int compare(SelectableArchivePointInfo o1,
				SelectableArchivePointInfo o2) {
			
			return o2.getArchivePoint().getRecoveryPoint().getCreatedOnTimestamp().compareTo(o1.getArchivePoint().getRecoveryPoint().getCreatedOnTimestamp());
		}
	};
	

	/**
	 * Carries an Exchange selection from the component browser to the restore dialog as event
	 * data.
	 */
	protected static class ExchangeRestoreInfo {

		/**
		 * Read by whichever dialog receives this object as event data; the class only stores what
		 * the browser set.
		 */
		protected RecoveryPointInfo recoveryPointInfo;
		protected List<VSSComponentInstance> vssComponentInstanceList;
		/**
		 * Boxed, so it stays null until set; a consumer that unboxes it before it is set would
		 * throw.
		 */
		protected Boolean restoreAllExchangeInstances;

		public RecoveryPointInfo getRecoveryPointInfo() {
			return this.recoveryPointInfo;
		}

		public void setRecoveryPointInfo(RecoveryPointInfo recoveryPointInfo) {
			this.recoveryPointInfo = recoveryPointInfo;
		}

		public List<VSSComponentInstance> getVssComponentInstanceList() {
			return this.vssComponentInstanceList;
		}

		public void setVssComponentInstanceList(List<VSSComponentInstance> vssComponentInstanceList) {
			this.vssComponentInstanceList = vssComponentInstanceList;
		}

		public Boolean getRestoreAllExchangeInstances() {
			return this.restoreAllExchangeInstances;
		}

		public void setRestoreAllExchangeInstances(Boolean restoreAllExchangeInstances) {
			this.restoreAllExchangeInstances = restoreAllExchangeInstances;
		}
	}

	/**
	 * Event data for onRestoreDatabasesSetup. The databases set must be non-null there because it
	 * is copied into a new ArrayList, and recoveryPointInfo must be set because its disk safe
	 * pointer id is looked up first.
	 */
	protected static class DatabaseRestoreInfo {

		protected RecoveryPointInfo recoveryPointInfo;
		protected DatabaseInstance databaseInstance;
		/**
		 * Kept as a set here; onRestoreDatabasesSetup turns it into a list in the set's iteration
		 * order before handing it to the dialog.
		 */
		protected Set<DatabaseRestoreSpec.DatabaseChildSpec> databases;
		protected Boolean restoreAllDatabases;
		
		public RecoveryPointInfo getRecoveryPointInfo() {
			return this.recoveryPointInfo;
		}
		
		public void setRecoveryPointInfo(RecoveryPointInfo recoveryPointInfo) {
			this.recoveryPointInfo = recoveryPointInfo;
		}
		
		public DatabaseInstance getDatabaseInstance() {
			return this.databaseInstance;
		}
		
		public void setDatabaseInstance(DatabaseInstance databaseInstance) {
			this.databaseInstance = databaseInstance;
		}
		
		public Set<DatabaseRestoreSpec.DatabaseChildSpec> getDatabases() {
			return this.databases;
		}
		
		public void setDatabases(Set<DatabaseRestoreSpec.DatabaseChildSpec> databases) {
			this.databases = databases;
		}
		
		public Boolean getRestoreAllDatabases() {
			return this.restoreAllDatabases;
		}
		
		public void setRestoreAllDatabases(Boolean restoreAllDatabases) {
			this.restoreAllDatabases = restoreAllDatabases;
		}
			
	}
	
	/**
	 * These getters expose the shared file browser comparators as bean properties so page
	 * expressions can bind column sort orders to them; each ascending getter has a descending
	 * twin.
	 */
	public Comparator<FileSystemEntry> getAccessTimeAscComp(){
		return FileBrowserConstants.ACCESS_TIME_ASC_COMPARATOR;
	}
	
	public Comparator<FileSystemEntry> getAccessTimeDscComp(){
		return FileBrowserConstants.ACCESS_TIME_DSC_COMPARATOR;
	}
	
	public Comparator<FileSystemEntry> getFileNameAscComp(){
		return FileBrowserConstants.FILE_NAME_ASC_COMPARATOR;
	}
	
	public Comparator<FileSystemEntry> getFileNameDscComp(){
		return FileBrowserConstants.FILE_NAME_DSC_COMPARATOR;
	}
	
	public Comparator<FileSystemEntry> getModifyTimeAscComp(){
		return FileBrowserConstants.MODIFY_TIME_ASC_COMPARATOR;
	}
	
	public Comparator<FileSystemEntry> getModifyTimeDscComp(){
		return FileBrowserConstants.MODIFY_TIME_DSC_COMPARATOR;
	}
	
	public Comparator<FileSystemEntry> getSizeAscComp(){
		return FileBrowserConstants.SIZE_ASC_COMPARATOR;
	}
	
	public Comparator<FileSystemEntry> getSizeDscComp(){
		return FileBrowserConstants.SIZE_DSC_COMPARATOR;
	}
	
	/**
	 * These two compare plain strings rather than FileSystemEntry objects.
	 */
	public Comparator<String> getFileNameOnlyAscComp(){
		return FileBrowserConstants.FILE_NAME_ONLY_ASC_COMPARATOR;
	}
	
	public Comparator<String> getFileNameOnlyDscComp(){
		return FileBrowserConstants.FILE_NAME_ONLY_DSC_COMPARATOR;
	}

	/**
	 * Super users get every stored disk safe pointer that is open. Other users get the open
	 * pointers of each agent they may browse, gathered agent by agent. Either list is then sorted
	 * for a dropdown.
	 */
	public List<DiskSafePointer> getOpenDiskSafes() {
		List<DiskSafePointer> avail = new ArrayList<DiskSafePointer>();
		
		User currentUser = SessionUtil.getCurrentUser();
		// The session must have a current user; its super-user flag alone chooses which branch
		// builds the list.
		if (currentUser.isSuperUser()) {
			List<DiskSafePointer> dsps = EntityManagerFacade.findAllPOJO(DiskSafePointer.class);
			for (DiskSafePointer dsp : dsps) {
				if(dsp.isOpen()){
					avail.add(dsp);
				}
			}
		} else {
			List<Agent> agents = UserFacade.make().getAgentsWithBrowsePermissions(currentUser);
			for (Agent agent : agents) {
				List<DiskSafePointer> pointers = DiskSafeFacade.make().getDiskSafePointers(agent);
				for (DiskSafePointer dsp : pointers) {
					if(dsp.isOpen()){
						avail.add(dsp);
					}
				}
			}
		}
		// Sorts the freshly built list in place, so the order callers see is the dropdown
		// comparator's, not the store's.
		Collections.sort(avail, WebUtil.DISK_SAFE_DROPDOWN_COMPARATOR);
		return avail;
	}

	/**
	 * Sorts the list returned by UserFacade in place before returning that same list.
	 */
	public List<Agent> getAgents() {
		User currentUser = SessionUtil.getCurrentUser();
		List<Agent> agents = UserFacade.make().getAgentsWithBrowsePermissions(currentUser);
		Collections.sort(agents, WebUtil.AGENT_DROPDOWN_COMPARATOR);
		return agents;
	}

	/**
	 * Before merging, checks whether the recovery point has archive points. If it has, the warning
	 * window lists them and the handler stops. Otherwise the handler posts onDoMergeSetup to open
	 * the merge dialog. It posts the same event after a MetaDataException, once the error box has
	 * been shown.
	 */
	public void onMergeSetup(Event evt) {
		RecoveryPointInfo rpi = (RecoveryPointInfo) evt.getData();
		// Clears any earlier warning window first, because onDoMergeSetup branches on whether this
		// field is set and must not see a stale one.
		if (this.deleteArchivedWarningWindow != null) {
			this.deleteArchivedWarningWindow.detach();
			this.deleteArchivedWarningWindow = null;
		}
		DiskSafeMetaData dsmd = null;
		DiskSafePointer pointer = EntityManagerFacade.findPOJO(DiskSafePointer.class, rpi.getDiskSafePointerID());
		try {
			// Every successful openDiskSafe is paired with returnDiskSafe in the finally block,
			// including the early return below, which still runs finally.
			dsmd = DiskSafeManager.getInstance().openDiskSafe(pointer.getDiskSafeFile());
			List<ArchivePoint> aps = dsmd.getArchivePoints(rpi.getId());
			if (aps.size() > 0) {
				List<ArchivePointInfo> apis = new ArrayList<ArchivePointInfo>();
				for (ArchivePoint ap : aps) {
					apis.add(new ArchivePointInfo(pointer, ap));
				}
				this.deleteArchivedWarningWindow = (DeleteArchivedWarningWindow) Executions.createComponents(
						DELETE_ARCHIVED_WARNING_URL, null, null);
				this.deleteArchivedWarningWindow.setArchivePointInfos(apis);
				this.deleteArchivedWarningWindow.doHighlighted();
				return;
			}
		} catch (MetaDataException ex) {
			// Reports the failure with the disk safe's description and then falls through to the
			// post below.
			this.showErrorBox(ex, "Errors.UI.could-not-load-disk-safe", pointer.getDescription());
		} finally {
			if (dsmd != null) {
				DiskSafeManager.getInstance().returnDiskSafe(pointer.getDiskSafeFile(), dsmd);
			}
		}
		// Posted rather than called directly, so onDoMergeSetup runs as its own event after this
		// handler has returned.
		Events.postEvent(new Event("onDoMergeSetup", null, rpi));
	}

	/**
	 * Without a warning window the recovery point comes from the event data. With one, it is
	 * rebuilt from the first listed archive point's pointer id and recovery point, and the warning
	 * window is closed. The window's list is non-empty there because onMergeSetup opens it only
	 * when archive points exist.
	 */
	public void onDoMergeSetup(Event evt) {
		RecoveryPointInfo recoveryPointInfo = null;
		if (this.deleteArchivedWarningWindow == null) {
			recoveryPointInfo = (RecoveryPointInfo) evt.getData();
		} else {
			ArchivePointInfo api = this.deleteArchivedWarningWindow.getArchivePointInfos().get(0);
			recoveryPointInfo = new RecoveryPointInfo(api.getDiskSafePointerID(), api.getArchivePoint()
					.getRecoveryPoint());
			this.deleteArchivedWarningWindow.detach();
			this.deleteArchivedWarningWindow = null;
		}

		// Only one merge dialog is tracked, so an older one is detached before the new one
		// replaces it.
		if (this.mergeWindow != null) {
			this.mergeWindow.detach();
			this.mergeWindow = null;
		}

		this.mergeWindow = (MergeRecoveryPointWindow) Executions.createComponents(MERGE_URL, null, null);
		this.mergeWindow.setRecoveryPointInfo(recoveryPointInfo);
		this.mergeWindow.setMaximizable(true);
		this.mergeWindow.doHighlighted();
	}

	/**
	 * Shows the busy mask, then echoes onDoMerge to the merge window. Echoing sends a round trip
	 * through the browser, so the busy message is rendered before the long-running merge request
	 * is handled.
	 */
	public void onMergeRecoveryPoint(ForwardEvent event) {
		if (this.mergeWindow == null) {
			throw new IllegalStateException("Merge window object is unavailable");
		}

		Clients.showBusy(ELFunctions.getMessage("Messages.UI.scheduling-recovery-point-merge"));
		Events.echoEvent("onDoMerge", this.mergeWindow, null);
	}

	/**
	 * Merges a single recovery point by wrapping its id in a one-element list for
	 * mergeRecoveryPoints, which clears the busy mask and reports success or failure itself.
	 */
	public void onDoMerge() {
		if (this.mergeWindow == null) {
			throw new IllegalStateException("Merge window object is unavailable");
		}

		RecoveryPointInfo rpInfo = this.mergeWindow.getRecoveryPointInfo();

		List<Long> recoveryPointIDs = new ArrayList<Long>();
		recoveryPointIDs.add(rpInfo.getId());

		DiskSafePointer dsp = EntityManagerFacade.findPOJO(DiskSafePointer.class, rpInfo.getDiskSafePointerID());
		this.mergeRecoveryPoints(dsp, recoveryPointIDs);
		// mergeRecoveryPoints returns normally on failure as well, so the dialog is closed in both
		// outcomes.
		if (this.mergeWindow != null) {
			this.mergeWindow.detach();
			this.mergeWindow = null;
		}
	}

	/**
	 * Records only the disk safe pointer id and the archive point UUID in the dialog;
	 * onDoDeleteArchivePoint rebuilds the request from these two values.
	 */
	public void onDeleteArchivePointSetup(Event evt) {
		if (this.deleteArchivePointWindow != null) {
			this.deleteArchivePointWindow.detach();
			this.deleteArchivePointWindow = null;
		}

		// The event data must be a SelectableArchivePointInfo; other ArchivePointInfo types fail
		// the cast.
		SelectableArchivePointInfo sapi = (SelectableArchivePointInfo) evt.getData();

		this.deleteArchivePointWindow = (SelectedArchivePointWindow) Executions.createComponents(
				DELETE_ARCHIVE_POINT_URL, null, null);
		this.deleteArchivePointWindow.setDiskSafePointerID(sapi.getDiskSafePointerID());
		this.deleteArchivePointWindow.setArchivePointID(sapi.getUuid());
		this.deleteArchivePointWindow.doHighlighted();
	}

	/**
	 * Same busy-then-echo pattern as the merge handler, deferring the deletion to
	 * onDoDeleteArchivePoint.
	 */
	public void onDeleteArchivePoint(ForwardEvent evt) {
		if (this.deleteArchivePointWindow == null) {
			throw new IllegalStateException("Delete archive point window object is unavailable");
		}

		Clients.showBusy(ELFunctions.getMessage("Messages.UI.deleting-archive-points"));
		Events.echoEvent("onDoDeleteArchivePoint", this.deleteArchivePointWindow, null);
	}

	/**
	 * Deletes one archive point through the shared deleteArchivePoints path, which also closes the
	 * dialog and clears the busy mask.
	 */
	public void onDoDeleteArchivePoint() {
		if (this.deleteArchivePointWindow == null) {
			throw new IllegalStateException("Delete archive point window object is unavailable");
		}

		List<UUID> archivePointIDs = new ArrayList<UUID>();
		archivePointIDs.add(this.deleteArchivePointWindow.getArchivePointID());

		DiskSafePointer dsp = EntityManagerFacade.findPOJO(DiskSafePointer.class,
				this.deleteArchivePointWindow.getDiskSafePointerID());
		this.deleteArchivePoints(dsp, archivePointIDs);
	}

	public void onDeleteArchivePointsSetup(Event evt) {
		if (this.deleteArchivePointsWindow != null) {
			this.deleteArchivePointsWindow.detach();
			this.deleteArchivePointsWindow = null;
		}

		// Raw cast of the event data; every element must be an ArchivePointInfo or the loop below
		// fails with a ClassCastException.
		@SuppressWarnings("rawtypes")
		List<ArchivePointInfo> apis = (List) evt.getData();

		this.deleteArchivePointsWindow = (SelectedArchivePointsWindow) Executions.createComponents(
				DELETE_MANY_ARCHIVE_POINT_URL, null, null);
		List<UUID> archivePointIDs = new ArrayList<UUID>();
		for (ArchivePointInfo api : apis) {
			archivePointIDs.add(api.getUuid());
		}

		// The disk safe pointer id is taken from the first entry, so the list must be non-empty
		// and every entry is treated as belonging to that disk safe.
		this.deleteArchivePointsWindow.setDiskSafePointerID(apis.get(0).getDiskSafePointerID());
		this.deleteArchivePointsWindow.setArchivePointIDs(archivePointIDs);
		this.deleteArchivePointsWindow.doHighlighted();
	}

	public void onDeleteArchivePoints(ForwardEvent evt) {
		if (this.deleteArchivePointsWindow == null) {
			throw new IllegalStateException("Delete archive points window object is unavailable");
		}

		Clients.showBusy(ELFunctions.getMessage("Messages.UI.deleting-archive-points"));
		Events.echoEvent("onDoDeleteArchivePoints", this.deleteArchivePointsWindow, null);
	}

	/**
	 * Passes the pointer id and UUID list stored by onDeleteArchivePointsSetup; the shared helper
	 * closes whichever delete dialog is open.
	 */
	public void onDoDeleteArchivePoints() {
		if (this.deleteArchivePointsWindow == null) {
			throw new IllegalStateException("Delete archive points window object is unavailable");
		}

		this.deleteArchivePoints(
				EntityManagerFacade.findPOJO(DiskSafePointer.class, this.deleteArchivePointsWindow
						.getDiskSafePointerID()), this.deleteArchivePointsWindow.getArchivePointIDs());
	}

	/**
	 * Opens the unlock dialog for the recovery point passed as event data and records it in
	 * unlockWindow for the later steps.
	 */
	public void onUnlockSetup(Event evt) {
		RecoveryPointInfo recoveryPointInfo = (RecoveryPointInfo) evt.getData();
		this.unlockWindow = (SelectedRecoveryPointWindow) Executions.createComponents(
				UNLOCK_URL, null, null);
		this.unlockWindow.setRecoveryPointInfo(recoveryPointInfo);
		this.unlockWindow.setMaximizable(true);
		this.unlockWindow.doHighlighted();
	}

	/**
	 * Busy-then-echo step; the actual unlock happens in onDoUnlock once the browser echoes the
	 * event back.
	 */
	public void onUnlockRecoveryPoint() {
		if (this.unlockWindow == null) {
			throw new IllegalStateException("Unlock window object is unavailable");
		}

		Clients.showBusy(ELFunctions.getMessage("Messages.UI.unlocking-recovery-point"));
		Events.echoEvent("onDoUnlock", this.unlockWindow, null);
	}

	public void onDoUnlock() {
		if (this.unlockWindow == null) {
			throw new IllegalStateException("Unlock window object is unavailable");
		}

		// On success the recovery point's local state becomes AVAILABLE and onRecoveryPointUpdated
		// is published with the same info object, so subscribers can refresh that row without
		// reloading. On DiskSafeException the error box is shown and the dialog is still closed.
		RecoveryPointInfo rpInfo = this.unlockWindow.getRecoveryPointInfo();
		try {
			DiskSafePointer dsp = EntityManagerFacade.findPOJO(DiskSafePointer.class, rpInfo.getDiskSafePointerID());
			DiskSafeFacade.make().unlockRecoveryPoint(SessionUtil.buildActivitySource(), dsp, rpInfo.getId());
			// Mutates the info object held by the dialog, which is also the event payload, so
			// listeners see the new state.
			rpInfo.setState(RecoveryPoint.RecoveryPointState.AVAILABLE);
			GlobalUpdater.lookupEventQueue("recoveryPointEventQueue").publish(
					new Event("onRecoveryPointUpdated", null, rpInfo));
		} catch (DiskSafeException ex) {
			Clients.clearBusy();
			this.showErrorBox(ex, "Messages.UI.could-not-unlock-recovery-point");
		}
		Clients.clearBusy();
		this.unlockWindow.detach();
		this.unlockWindow = null;
	}

	/**
	 * Mirrors onUnlockSetup for the lock dialog.
	 */
	public void onLockSetup(Event evt) {
		RecoveryPointInfo recoveryPointInfo = (RecoveryPointInfo) evt.getData();
		this.lockWindow = (SelectedRecoveryPointWindow) Executions.createComponents(LOCK_URL,
				null, null);
		this.lockWindow.setRecoveryPointInfo(recoveryPointInfo);
		this.lockWindow.setMaximizable(true);
		this.lockWindow.doHighlighted();
	}

	public void onLockRecoveryPoint() {
		if (this.lockWindow == null) {
			throw new IllegalStateException("Lock window object is unavailable");
		}

		Clients.showBusy(ELFunctions.getMessage("Messages.UI.locking-recovery-point"));
		Events.echoEvent("onDoLock", this.lockWindow, null);
	}

	public void onDoLock() {
		if (this.lockWindow == null) {
			throw new IllegalStateException("Lock window object is unavailable");
		}

		// Same flow as onDoUnlock, but the local state becomes LOCKED after the facade call
		// succeeds.
		RecoveryPointInfo rpInfo = this.lockWindow.getRecoveryPointInfo();
		try {
			DiskSafePointer dsp = EntityManagerFacade.findPOJO(DiskSafePointer.class, rpInfo.getDiskSafePointerID());
			DiskSafeFacade.make().lockRecoveryPoint(SessionUtil.buildActivitySource(), dsp, rpInfo.getId());
			rpInfo.setState(RecoveryPoint.RecoveryPointState.LOCKED);
			GlobalUpdater.lookupEventQueue("recoveryPointEventQueue").publish(
					new Event("onRecoveryPointUpdated", null, rpInfo));
		} catch (DiskSafeException ex) {
			Clients.clearBusy();
			this.showErrorBox(ex, "Messages.UI.could-not-lock-recovery-point");
		}
		Clients.clearBusy();
		this.lockWindow.detach();
		this.lockWindow = null;
	}

	public void onBulkMergeSetup(Event event) {
		// An empty selection returns without opening anything. Otherwise the archive points of
		// every selected recovery point are gathered. If any exist, the warning window opens in
		// bulk mode and keeps the list so onDoBulkMergeSetup can recover it.
		RecoveryPointList rpl = (RecoveryPointList) event.getData();
		List<Long> rpids = rpl.getRecoveryPointIDs();
		if (rpids.size() == 0)
			return;

		if (this.deleteArchivedWarningWindow != null) {
			this.deleteArchivedWarningWindow.detach();
			this.deleteArchivedWarningWindow = null;
		}
		DiskSafeMetaData dsmd = null;
		DiskSafePointer pointer = EntityManagerFacade.findPOJO(DiskSafePointer.class, rpl.getDiskSafePointerID());
		try {
			// The disk safe is opened once and queried for each selected id, then returned in
			// finally whichever way the block exits.
			dsmd = DiskSafeManager.getInstance().openDiskSafe(pointer.getDiskSafeFile());

			List<ArchivePointInfo> apis = new ArrayList<ArchivePointInfo>();
			for (Long rpid : rpids) {
				List<ArchivePoint> archivedPoints = dsmd.getArchivePoints(rpid);
				for (ArchivePoint ap : archivedPoints) {
					apis.add(new ArchivePointInfo(pointer, ap));
				}
			}
			if (apis.size() > 0) {
				this.deleteArchivedWarningWindow = (DeleteArchivedWarningWindow) Executions.createComponents(
						DELETE_ARCHIVED_WARNING_URL, null, null);
				// Marks the warning window as part of the bulk path, so its confirmation can lead
				// to onDoBulkMergeSetup rather than the single merge setup.
				this.deleteArchivedWarningWindow.isBulkMerge = true;
				this.deleteArchivedWarningWindow.setRecoveryPointList(rpl);
				this.deleteArchivedWarningWindow.setArchivePointInfos(apis);
				this.deleteArchivedWarningWindow.doHighlighted();
				return;
			}
		} catch (MetaDataException ex) {
			// After the error box, control still reaches the post below, so the bulk merge dialog
			// opens anyway.
			this.showErrorBox(ex, "Errors.UI.could-not-load-disk-safe", pointer.getDescription());
		} finally {
			if (dsmd != null) {
				DiskSafeManager.getInstance().returnDiskSafe(pointer.getDiskSafeFile(), dsmd);
			}
		}
		Events.postEvent(new Event("onDoBulkMergeSetup", null, rpl));
	}

	/**
	 * Takes the recovery point list from the warning window when one is open, otherwise from the
	 * event data, and closes the warning window before opening the merge dialog.
	 */
	public void onDoBulkMergeSetup(Event event) {
		RecoveryPointList rpl = null;
		if (this.deleteArchivedWarningWindow == null) {
			rpl = (RecoveryPointList) event.getData();
		} else {
			rpl = this.deleteArchivedWarningWindow.getRecoveryPointList();
			this.deleteArchivedWarningWindow.detach();
			this.deleteArchivedWarningWindow = null;
		}

		if (this.bulkMergeWindow != null) {
			this.bulkMergeWindow.detach();
			this.bulkMergeWindow = null;
		}

		this.bulkMergeWindow = (SelectedRecoveryPointsWindow) Executions.createComponents(
				MERGE_MANY_URL, null, null);
		this.bulkMergeWindow.setMaximizable(true);
		this.bulkMergeWindow.setRecoveryPointList(rpl);
		this.bulkMergeWindow.doHighlighted();
	}

	public void onBulkMerge() {
		if (this.bulkMergeWindow == null) {
			throw new IllegalStateException("Merge many window object is not available");
		}

		Clients.showBusy(ELFunctions.getMessage("Messages.UI.scheduling-recovery-point-merge"));
		Events.echoEvent("onDoBulkMerge", this.bulkMergeWindow, null);
	}

	/**
	 * Schedules one merge for all selected ids on the list's disk safe, then closes the dialog
	 * whether scheduling succeeded or not.
	 */
	public void onDoBulkMerge() {
		if (this.bulkMergeWindow == null) {
			throw new IllegalStateException("Merge many window object is not available");
		}

		RecoveryPointList rpl = this.bulkMergeWindow.getRecoveryPointList();
		DiskSafePointer pointer = EntityManagerFacade.findPOJO(DiskSafePointer.class, rpl.diskSafePointerID);
		this.mergeRecoveryPoints(pointer, rpl.getRecoveryPointIDs());
		if (this.bulkMergeWindow != null) {
			this.bulkMergeWindow.detach();
			this.bulkMergeWindow = null;
		}
	}

	/**
	 * Opens the bulk lock dialog; the list it holds is consumed one id at a time by onBulkLock and
	 * onDoBulkLock.
	 */
	public void onBulkLockSetup(Event event) {
		RecoveryPointList rpl = (RecoveryPointList) event.getData();
		this.bulkLockWindow = (SelectedRecoveryPointsWindow) Executions.createComponents(
				LOCK_MANY_URL, null, null);
		this.bulkLockWindow.setMaximizable(true);
		this.bulkLockWindow.setRecoveryPointList(rpl);
		this.bulkLockWindow.doHighlighted();
	}

	/**
	 * One round of a loop. It shows a busy message naming the first remaining id and the disk
	 * safe, then echoes onDoBulkLock. The list must be non-empty here because its first element is
	 * read.
	 */
	public void onBulkLock(Event event) {
		RecoveryPointList rpl = this.bulkLockWindow.getRecoveryPointList();
		DiskSafePointer pointer = EntityManagerFacade.findPOJO(DiskSafePointer.class, rpl.getDiskSafePointerID());
		Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.locking-recovery-point-in-disk-safe",
				rpl.getRecoveryPointIDs().get(0), pointer.getDescription()));
		Events.echoEvent("onDoBulkLock", this.bulkLockWindow, null);
	}

	/**
	 * Removes the head of the list and locks it, echoing back to onBulkLock while ids remain. With
	 * ids [4, 7, 9] the rounds lock 4, then 7, then 9; the third round finds the list empty and
	 * closes the dialog. A DiskSafeException ends the loop at once, leaving later ids untouched.
	 */
	public void onDoBulkLock(Event event) {
		RecoveryPointList rpl = this.bulkLockWindow.getRecoveryPointList();
		Long rpid = rpl.getRecoveryPointIDs().get(0);
		// On a List<Long>, remove(0) binds to the int index overload and removes the first
		// element, not a value equal to zero. The loop ends only if this shrinks the list the
		// window holds.
		rpl.getRecoveryPointIDs().remove(0);
		DiskSafePointer pointer = EntityManagerFacade.findPOJO(DiskSafePointer.class, rpl.getDiskSafePointerID());
		try {
			DiskSafeFacade.make().lockRecoveryPoint(SessionUtil.buildActivitySource(), pointer, rpid);
			if (!rpl.getRecoveryPointIDs().isEmpty()) {
				Events.echoEvent("onBulkLock", this.bulkLockWindow, null);
				return;
			}
		} catch (DiskSafeException ex) {
			this.showErrorBox(ex, "Messages.UI.could-not-lock-recovery-point");
		}
		this.bulkLockWindow.detach();
		this.bulkLockWindow = null;
		Clients.clearBusy();
	}

	/**
	 * Opens the bulk unlock dialog; its list is consumed one id per round by onBulkUnlock and
	 * onDoBulkUnlock.
	 */
	public void onBulkUnlockSetup(Event event) {
		RecoveryPointList rpl = (RecoveryPointList) event.getData();
		this.bulkUnlockWindow = (SelectedRecoveryPointsWindow) Executions.createComponents(
				UNLOCK_MANY_URL, null, null);
		this.bulkUnlockWindow.setMaximizable(true);
		this.bulkUnlockWindow.setRecoveryPointList(rpl);
		this.bulkUnlockWindow.doHighlighted();
	}

	/**
	 * One round of the unlock loop: shows a busy message for the next id and disk safe, then
	 * echoes onDoBulkUnlock.
	 */
	public void onBulkUnlock(Event event) {
		RecoveryPointList rpl = this.bulkUnlockWindow.getRecoveryPointList();
		DiskSafePointer pointer = EntityManagerFacade.findPOJO(DiskSafePointer.class, rpl.getDiskSafePointerID());
		Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.unlocking-recovery-point-in-disk-safe",
				rpl.getRecoveryPointIDs().get(0), pointer.getDescription()));
		Events.echoEvent("onDoBulkUnlock", this.bulkUnlockWindow, null);
	}

	/**
	 * Same head-removal loop as onDoBulkLock, calling unlockRecoveryPoint for each id until the
	 * list is empty or a DiskSafeException stops it.
	 */
	public void onDoBulkUnlock(Event event) {
		RecoveryPointList rpl = this.bulkUnlockWindow.getRecoveryPointList();
		Long rpid = rpl.getRecoveryPointIDs().get(0);
		rpl.getRecoveryPointIDs().remove(0);
		DiskSafePointer pointer = EntityManagerFacade.findPOJO(DiskSafePointer.class, rpl.getDiskSafePointerID());
		try {
			DiskSafeFacade.make().unlockRecoveryPoint(SessionUtil.buildActivitySource(), pointer, rpid);
			if (!rpl.getRecoveryPointIDs().isEmpty()) {
				Events.echoEvent("onBulkUnlock", this.bulkUnlockWindow, null);
				return;
			}
		} catch (DiskSafeException ex) {
			this.showErrorBox(ex, "Messages.UI.could-not-unlock-recovery-point");
		}
		this.bulkUnlockWindow.detach();
		this.bulkUnlockWindow = null;
		Clients.clearBusy();
	}

	/**
	 * Schedules one merge task covering all the given ids on the disk safe, recorded as run by the
	 * session's user. On success it clears the busy mask and opens the merge task detail window;
	 * on failure it clears the mask, shows the error and returns.
	 */
	protected void mergeRecoveryPoints(DiskSafePointer pointer, List<Long> recoveryPointIDs) {
		TaskExecutionContext ctx;
		try {
			ctx = DiskSafeFacade.make().mergeRecoveryPoints(pointer, recoveryPointIDs, null,
					SessionUtil.buildExecutedByInformation(com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByType.CDP_USER));
		} catch (DiskSafeException ex) {
			Clients.clearBusy();
			this.showErrorBox(ex, "Errors.UI.could-not-merge-recovery-points");
			return;
		}
		Clients.clearBusy();
		WebUtil.displayTaskWindow(ctx, "/TaskHistory/mergerp/detail.zul");
	}

	/**
	 * Shared by the single and the bulk delete paths. A null pointer skips the facade call, yet
	 * the dialogs are still closed and the busy mask cleared.
	 */
	protected void deleteArchivePoints(DiskSafePointer pointer, List<UUID> archivePointIDs) {
		try {
			if (pointer != null) {
				DiskSafeFacade.make().deleteArchivePoints(pointer, archivePointIDs,
						SessionUtil.buildExecutedByInformation(com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByType.CDP_USER));
			}
		} catch (DiskSafeException ex) {
			Clients.clearBusy();
			this.showErrorBox(ex, "Messages.UI.could-not-delete-archive-point");
		}

		// Closes whichever delete dialog is open, so the same helper serves both paths without
		// knowing which one called it.
		if (this.deleteArchivePointWindow != null) {
			this.deleteArchivePointWindow.detach();
			this.deleteArchivePointWindow = null;
		}

		if (this.deleteArchivePointsWindow != null) {
			this.deleteArchivePointsWindow.detach();
			this.deleteArchivePointsWindow = null;
		}
		Clients.clearBusy();
	}

	/**
	 * Replaces whatever the detail panel holds with a fresh recovery point detail window. If the
	 * panel is not on the desktop, the selection is silently ignored.
	 */
	public void onRecoveryPointSelected(Event evt) {
		RecoveryPointInfo recoveryPointInfo = (RecoveryPointInfo) evt.getData();
		Desktop desktop = Executions.getCurrent().getDesktop();
		Component detailPanel = WebUtil.getComponentById(desktop, DETAIL_PANEL_ID);
		if (detailPanel == null) {
			return;
		}
		detailPanel.getChildren().clear();
		// Passing the panel as parent attaches the new window inside it instead of creating a
		// top-level window.
		RecoveryPointDetailWindow recoveryPointDetailWindow = (RecoveryPointDetailWindow) Executions.createComponents(
				RECOVERY_POINT_DETAIL_URL, detailPanel, null);
		recoveryPointDetailWindow.setRecoveryPointInfo(recoveryPointInfo);
	}

	/**
	 * Unlike the recovery point case, a missing panel throws, and an existing archive point detail
	 * window is reused with only its info swapped. The panel is cleared only when it holds no such
	 * window.
	 */
	public void onArchivePointSelected(Event evt) {
		SelectableArchivePointInfo sapi = (SelectableArchivePointInfo) evt.getData();

		Desktop desktop = Executions.getCurrent().getDesktop();
		// The panel must be a ZK Center; any other component type fails the cast here.
		Center detailPanel = (Center) WebUtil.getComponentById(desktop, DETAIL_PANEL_ID);
		if (detailPanel == null) {
			throw new IllegalArgumentException("Could not identify recovery points detail panel");
		}

		ArchivePointDetailWindow archivePointDetailWindow = null;
		List<ArchivePointDetailWindow> windows = WebUtil.getChildrenByClass(detailPanel,
				ArchivePointDetailWindow.class);
		if (windows.isEmpty()) {
			detailPanel.getChildren().clear();
			archivePointDetailWindow = (ArchivePointDetailWindow) Executions.createComponents(
					ARCHIVE_POINT_DETAIL_URL, detailPanel, null);
		} else {
			archivePointDetailWindow = windows.get(0);
		}
		archivePointDetailWindow.setArchivePointInfo(sapi.getArchivePointInfo());
	}

	/**
	 * Opens the recovery point filter dialog; onBasicRecoveryPointFilter reads the dialog back.
	 */
	public void onBasicRecoveryPointFilterSetup() {
		this.basicRecoveryPointFilterWindow = (BasicRecoveryPointFilterWindow) Executions
				.createComponents(BASIC_RECOVERY_POINT_FILTER_URL, null, null);
		this.basicRecoveryPointFilterWindow.setMaximizable(true);
		this.basicRecoveryPointFilterWindow.doHighlighted();
	}

	public void onBasicRecoveryPointFilter() {
		if (this.basicRecoveryPointFilterWindow == null) {
			throw new IllegalStateException("BasicRecoveryPointFilterWindow object is not available");
		}
		// If validate throws, nothing is written to the session and the dialog stays open for
		// correction.
		this.basicRecoveryPointFilterWindow.validate();
		// Both the query parameters and the filter object are stored, so list pages can rebuild
		// the filtered query when the event arrives.
		this.sessionScope.put(RECOVERY_POINT_FILTER_PARAMS_KEY, this.basicRecoveryPointFilterWindow.getQueryParameters());
		this.sessionScope.put(RECOVERY_POINT_FILTER_KEY, this.basicRecoveryPointFilterWindow.getListFilter());

		// Execute listeners for recovery point list to apply filter
		EventQueues.lookup("recoveryPointEventQueue", EventQueues.SESSION, true).publish(
				new Event("onRecoveryPointFilterChanged",null,null));
		
		this.basicRecoveryPointFilterWindow.detach();
		this.basicRecoveryPointFilterWindow = null;
	}

	/**
	 * Removing both keys and publishing the same change event makes listening lists reload without
	 * a filter.
	 */
	public void onClearRecoveryPointFilter() {
		this.sessionScope.remove(RECOVERY_POINT_FILTER_PARAMS_KEY);
		this.sessionScope.remove(RECOVERY_POINT_FILTER_KEY);

		EventQueues.lookup("recoveryPointEventQueue", EventQueues.SESSION, true).publish(
				new Event("onRecoveryPointFilterChanged",null,null));
	}

	public void onBasicArchivePointFilterSetup() {
		this.basicArchivePointFilterWindow = (BasicArchivePointFilterWindow) Executions
				.createComponents(BASIC_ARCHIVE_POINT_FILTER_URL, null, null);
		this.basicArchivePointFilterWindow.setMaximizable(true);
		this.basicArchivePointFilterWindow.doHighlighted();
	}

	/**
	 * Validates first, then stores only the filter object and notifies the archive point queue,
	 * which is separate from the recovery point queue.
	 */
	public void onBasicArchivePointFilter() {
		if (this.basicArchivePointFilterWindow == null) {
			throw new IllegalStateException("BasicArchivePointFilterWindow object is not available");
		}
		this.basicArchivePointFilterWindow.validate();

		ArchivePointListFilter filter = this.basicArchivePointFilterWindow.getListFilter();

		this.sessionScope.put(ARCHIVE_POINT_FILTER_PARAM_KEY, filter);

		EventQueues.lookup("archivePointEventQueue", EventQueues.SESSION, true).publish(
				new Event("onArchivePointFilterChanged",null,null));

		this.basicArchivePointFilterWindow.detach();
		this.basicArchivePointFilterWindow = null;
	}

	/**
	 * Drops the stored archive filter and publishes onArchivePointFilterChanged so archive point
	 * lists reload unfiltered.
	 */
	public void onClearArchivePointFilter() {
		this.sessionScope.remove(ARCHIVE_POINT_FILTER_PARAM_KEY);

		EventQueues.lookup("archivePointEventQueue", EventQueues.SESSION, true).publish(
				new Event("onArchivePointFilterChanged",null,null));
	}

	/**
	 * Only one browse window is tracked; an earlier one is detached before a new one opens for the
	 * given recovery point.
	 */
	public void onBrowseSetup(Event evt) {
		RecoveryPointInfo rpInfo = (RecoveryPointInfo) evt.getData();

		if (this.browseWindow != null) {
			this.browseWindow.detach();
			this.browseWindow = null;
		}

		this.browseWindow = (BrowseWindow) Executions.createComponents(BROWSE_URL,
				null, null);
		this.browseWindow.setRecoveryPointInfo(rpInfo);
		this.browseWindow.setMaximizable(true);
		this.browseWindow.doHighlighted();
	}

	/**
	 * Opens the bare metal restore wizard for the recovery point passed as event data, replacing
	 * any wizard still tracked.
	 */
	public void onBareMetalRestoreSetup(Event evt) {
		RecoveryPointInfo rpInfo = (RecoveryPointInfo) evt.getData();

		if (this.bareMetalRestoreWindow != null) {
			this.bareMetalRestoreWindow.detach();
			this.bareMetalRestoreWindow = null;
		}

		this.bareMetalRestoreWindow = (BareMetalRestoreWindow) Executions.createComponents(
				BARE_METAL_RESTORE_URL, null, null);
		this.bareMetalRestoreWindow.setRecoveryPointInfo(rpInfo);
		this.bareMetalRestoreWindow.setMaximizable(true);
		this.bareMetalRestoreWindow.doHighlighted();
	}

	/**
	 * Copies the wizard's choices into a BareMetalRestoreSpec and schedules it. When the session
	 * holds an encryption key for this disk safe, the key is first registered on the agent that
	 * will receive the restore. A failure there aborts without scheduling and leaves the wizard
	 * open.
	 */
	public void onBareMetalRestore(Event event) {
		DiskSafePointer dsp = EntityManagerFacade.findPOJO(DiskSafePointer.class, this.bareMetalRestoreWindow
				.getRecoveryPointInfo().getDiskSafePointerID());
		// When this returns null the whole key step is skipped and only the spec is scheduled.
		EncryptionKey encryptionKey = SessionUtil.getDiskSafeEncryptionKey(this.bareMetalRestoreWindow, dsp.getId());

		if (encryptionKey != null) {
			// Agent that receives the disk safe encryption key
			Agent agent = null;
			// Target agent choice: a registered alternate agent when one was picked, an Agent
			// built from the typed hostname and port when none was, or the disk safe's own agent.
			if (this.bareMetalRestoreWindow.getUseAlternateHost()) {
				Agent alternateAgent = this.bareMetalRestoreWindow.getAlternateAgent();
				if (alternateAgent == null) {
					// This Agent is constructed here rather than looked up; the transient flag
					// passed below tells the facade whether the target agent is transient.
					agent = new Agent(this.bareMetalRestoreWindow.getAlternateHostname(),
							this.bareMetalRestoreWindow.getAlternatePort());
				} else {
					agent = alternateAgent;
				}
			} else {
				agent = EntityManagerFacade.findPOJO(Agent.class, dsp.getAgent().getId());
			}

			try {
				// The key is registered under the disk safe's metadata UUID; either an
				// AgentException or a DiskSafeException here stops the restore before any task is
				// created.
				UUID uuid = DiskSafeFacade.make().getMetaDataUuid(dsp);
				AgentFacade.make().createDiskSafeEncryptionKey(agent, uuid, encryptionKey,
						this.bareMetalRestoreWindow.isTargetAgentTransient(), false);
			} catch (AgentException ex) {
				Clients.clearBusy();
				this.showErrorBox(ex, "Messages.UI.could-not-schedule-bare-metal-restore");
				return;
			} catch (DiskSafeException ex) {
				Clients.clearBusy();
				this.showErrorBox(ex, "Messages.UI.could-not-schedule-bare-metal-restore");
				return;
			}
		}

		BareMetalRestoreSpec spec = new BareMetalRestoreSpec();
		spec.setDiskSafePointer(dsp);
		spec.setRecoveryPointID(this.bareMetalRestoreWindow.getRecoveryPointInfo().getId());
		spec.setFilesystemMapping(this.bareMetalRestoreWindow.getFilesystemMappings());
		spec.setPostRestoreActions(this.bareMetalRestoreWindow.getPostRestoreActions());
		// A swap device mapping is added only when REBUILD_SWAP is among the post-restore actions;
		// otherwise the spec carries none.
		if (spec.getPostRestoreActions().contains(BareMetalPostRestoreWorker.PostRestoreAction.REBUILD_SWAP)) {
			spec.setSwapDeviceMapping(this.bareMetalRestoreWindow.getSwapDeviceMappings());
		}
		if (this.bareMetalRestoreWindow.getUseAlternateHost()) {
			spec.setUseAlternateHost(true);
			// The alternate agent id is null when the host was typed by hand, so the spec then
			// relies on the hostname and port set next.
			spec.setAlternateAgent(this.bareMetalRestoreWindow.getAlternateAgent() != null ? this.bareMetalRestoreWindow
					.getAlternateAgent().getId() : null);
			spec.setAlternateHostname(this.bareMetalRestoreWindow.getAlternateHostname());
			spec.setAlternatePort(this.bareMetalRestoreWindow.getAlternatePort());
		}

		// The wizard is closed before scheduling, so a scheduling failure shows the error box with
		// the wizard already gone.
		this.bareMetalRestoreWindow.detach();
		this.bareMetalRestoreWindow = null;

		TaskExecutionContext ctx;
		try {
			ctx = TaskFacade.make().scheduleBareMetalRestore(spec,
					SessionUtil.buildExecutedByInformation(com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByType.CDP_USER));
		} catch (TaskException ex) {
			Clients.clearBusy();
			this.showErrorBox(ex, "Messages.UI.could-not-schedule-bare-metal-restore");
			return;
		}
		Clients.clearBusy();
		WebUtil.displayTaskWindow(ctx, "/TaskHistory/bmr/detail.zul");

	}

	/**
	 * Validates the file restore dialog before showing the busy mask; if validate throws, no mask
	 * is left on screen.
	 */
	public void onRestoreFiles() {
		if (this.fileRestoreWindow == null) {
			throw new IllegalStateException("File restore window object is not available");
		}
		this.fileRestoreWindow.validate();
		
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.scheduling-file-restore"));
		Events.echoEvent("onDoRestoreFiles", this.fileRestoreWindow, null);
	}
	
	/**
	 * Builds a FileRestoreSpec from the dialog and schedules it on the disk safe's own agent,
	 * together with the session's encryption key for the disk safe, then shows the file restore
	 * task window. The file restore dialog and the browse window are both closed before
	 * scheduling.
	 */
	public void onDoRestoreFiles(Event evt) {
		// The mask is cleared before any work, which is why the failure branch below does not
		// clear it again.
		Clients.clearBusy();
		
		if (this.fileRestoreWindow == null) {
			throw new IllegalStateException("File restore window object is not available");
		}

		// Copies the dialog's entries into a new list, so later changes to that collection cannot
		// alter the spec.
		List<String> childTokens = new ArrayList<String>();
		for (String entry : this.fileRestoreWindow.getEntries()) {
			childTokens.add(entry);
		}

		DiskSafePointer dsp = EntityManagerFacade.findPOJO(DiskSafePointer.class, this.fileRestoreWindow
				.getRecoveryPointInfo().getDiskSafePointerID());
		EncryptionKey encryptionKey = SessionUtil.getDiskSafeEncryptionKey(this.fileRestoreWindow, dsp.getId());
		UUID agentId = dsp.getAgent().getId();
		Agent agent = AgentFacade.make().getAgentById(agentId);

		FileRestoreSpec spec = new FileRestoreSpec();
		spec.setBasePath(this.fileRestoreWindow.getBasePath());
		spec.setChildTokens(childTokens);
		spec.setRecoveryPointID(this.fileRestoreWindow.getRecoveryPointInfo().getId());
		spec.setEncryptNetwork(this.fileRestoreWindow.isEncryptNetwork());
		spec.setOverWriteExisting(this.fileRestoreWindow.isOverwriteExistingFiles());
		// True only when the agent reports WINDOWS; an unknown OS type counts as not Windows.
		spec
				.setWindows(agent.getAgentOSType() == null ? false : agent.getAgentOSType() == com.dalralin.backup.server.om.entity.Agent.AgentOSType.WINDOWS);
		spec.setUseAlternateLocation(this.fileRestoreWindow.isUseAlternateLocation());
		spec.setEstimateRestoreSize(this.fileRestoreWindow.isEstimateRestoreSize());

		spec.setRestoringNTFSDACLs(this.fileRestoreWindow.isRestoreNTFSDACLs());
		spec.setRestoringNTFSSACLs(this.fileRestoreWindow.isRestoreNTFSSACLs());

		spec.setRestoreToType(this.fileRestoreWindow.getRestoreToType());
		// Stores only the restore target agent's id, or null when none was chosen, beside the
		// free-text host and port.
		spec.setRestoreToAgent(this.fileRestoreWindow.getRestoreToAgent() != null ? this.fileRestoreWindow
				.getRestoreToAgent().getId() : null);
		spec.setRestoreToHost(this.fileRestoreWindow.getRestoreToHost());
		spec.setRestoreToPort(this.fileRestoreWindow.getRestoreToPort());

		// The alternate location is copied only when that option is on, so a value left in a
		// hidden field does not reach the spec.
		if (spec.getUseAlternateLocation()) {
			spec.setAlternateLocation(this.fileRestoreWindow.getAlternateLocation());
		}

		this.fileRestoreWindow.detach();
		this.fileRestoreWindow = null;

		// Detached unconditionally, so the browse window must still be open when a file restore is
		// submitted.
		this.browseWindow.detach();
		this.browseWindow = null;

		TaskExecutionContext ctx;
		try {
			ctx = TaskFacade.make().scheduleRestore(agent, dsp, spec, encryptionKey,
					SessionUtil.buildExecutedByInformation(com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByType.CDP_USER));
		} catch (TaskException ex) {
			this.showErrorBox(ex, "Messages.UI.could-not-schedule-file-restore");
			return;
		}
		WebUtil.displayTaskWindow(ctx, "/TaskHistory/filerestore/detail.zul");
	}

	/**
	 * Opens the database browser for the recovery point passed as event data; onRestoreDatabases
	 * later closes it together with the restore dialog.
	 */
	public void onBrowseDatabasesSetup(Event evt) {
		RecoveryPointInfo rpInfo = (RecoveryPointInfo) evt.getData();

		this.browseDatabasesWindow = (BrowseDatabasesWindow) Executions.createComponents(BROWSE_DATABASES_URL, null, null);
		this.browseDatabasesWindow.setRecoveryPointInfo(rpInfo);
		this.browseDatabasesWindow.setMaximizable(true);
		this.browseDatabasesWindow.doHighlighted();
	}

	/**
	 * Opens the restore dialog from a DatabaseRestoreInfo. The agent comes from the disk safe
	 * pointer, and the databases set is copied into a new list in its iteration order.
	 */
	public void onRestoreDatabasesSetup(Event event) {
		DatabaseRestoreInfo dri = (DatabaseRestoreInfo) event.getData();

		this.databaseRestoreWindow = (DatabaseRestoreWindow) Executions.createComponents(RESTORE_DATABASES_URL, null, null);
		
		// Reads the field directly; it must be non-null because its disk safe pointer id is needed
		// to find the agent.
		DiskSafePointer dsp = EntityManagerFacade.findPOJO(DiskSafePointer.class, dri.recoveryPointInfo.getDiskSafePointerID());
		this.databaseRestoreWindow.setAgent(dsp.getAgent());
		this.databaseRestoreWindow.setRecoveryPointInfo(dri.getRecoveryPointInfo());
		this.databaseRestoreWindow.setDatabaseInstance(dri.getDatabaseInstance());
		this.databaseRestoreWindow.setRestoreAllDatabases(dri.getRestoreAllDatabases());
		this.databaseRestoreWindow.setDatabases(new ArrayList<DatabaseRestoreSpec.DatabaseChildSpec>(dri.getDatabases()));
		this.databaseRestoreWindow.doHighlighted();
	}

	/**
	 * Builds a DatabaseRestoreSpec from the dialog and schedules it with the session's encryption
	 * key for the disk safe. Each optional setting is copied only when its use-flag is on, so
	 * values left in hidden dialog fields never reach the spec.
	 */
	public void onRestoreDatabases(Event event) {
		if (this.databaseRestoreWindow == null) {
			throw new IllegalStateException("Database restore window object is not available");
		}

		DiskSafePointer dsp = EntityManagerFacade.findPOJO(DiskSafePointer.class, this.databaseRestoreWindow
				.getRecoveryPointInfo().getDiskSafePointerID());
		EncryptionKey encryptionKey = SessionUtil.getDiskSafeEncryptionKey(this.databaseRestoreWindow, dsp.getId());

		DatabaseRestoreSpec spec = new DatabaseRestoreSpec();
		spec.setDiskSafePointer(dsp);
		// The dialog must hold a database instance; only its id goes into the spec.
		spec.setDatabaseInstanceID(this.databaseRestoreWindow.getDatabaseInstance().getId());
		spec.setRestoreAllDatabases(this.databaseRestoreWindow.getRestoreAllDatabases());
		spec.setDatabases(this.databaseRestoreWindow.getDatabases());
		spec.setRecoveryPointID(this.databaseRestoreWindow.getRecoveryPointInfo().getId());
		if (this.databaseRestoreWindow.getUseAlternateTempDir()) {
			spec.setTempFilesPath(this.databaseRestoreWindow.getTempDirectoryPath());
		}
		if (this.databaseRestoreWindow.getUseAlternateHost()) {
			spec.setUseAlternateHost(true);
			// The alternate agent's id, or null when the host was entered by hand; the agent and
			// SQL host and port values are copied in either case.
			spec
					.setAlternateAgent(this.databaseRestoreWindow.getAlternateAgent() != null ? this.databaseRestoreWindow
							.getAlternateAgent().getId()
							: null);
			spec.setAlternateAgentHost(this.databaseRestoreWindow.getAlternateAgentHost());
			spec.setAlternateAgentPort(this.databaseRestoreWindow.getAlternateAgentPort());
			spec.setAlternateSQLHost(this.databaseRestoreWindow.getAlternateSQLHost());
			spec.setAlternateSQLPort(this.databaseRestoreWindow.getAlternateSQLPort());
		}
		// Settings for the temporary SQL instance are separate from the alternate host block and
		// have their own flag.
		if (this.databaseRestoreWindow.getUseTempInstanceAlternateHost()) {
			spec.setAltTempSQLHost(this.databaseRestoreWindow.getTempInstanceAltSQLHost());
			spec.setAltTempSQLPort(this.databaseRestoreWindow.getTmpInstanceAltSQLPort());
		}
		if (this.databaseRestoreWindow.getUseAlternateCredentials()) {
			spec.setAlternateUsername(this.databaseRestoreWindow.getAlternateUsername());
			spec.setAlternatePassword(this.databaseRestoreWindow.getAlternatePassword());
		}
		if (this.databaseRestoreWindow.getUseAlternateDataDir()) {
			spec.setAlternateDataDir(this.databaseRestoreWindow.getAlternateDataPath());
		}
		if (this.databaseRestoreWindow.getUseAlternateBaseDir()) {
			spec.setAlternateBaseDir(this.databaseRestoreWindow.getAlternateBasePath());
		}
		if (this.databaseRestoreWindow.getUseVirtuozzoContainerID()) {
			spec.setVirtuozzoContainerID(this.databaseRestoreWindow.getVirtuozzoContainerID());
		}

		// Both the restore dialog and the database browser are closed before scheduling; the
		// browser must still be open, since it is detached unconditionally.
		this.databaseRestoreWindow.detach();
		this.databaseRestoreWindow = null;
		this.browseDatabasesWindow.detach();
		this.browseDatabasesWindow = null;

		TaskExecutionContext ctx;
		try {
			// On failure the busy mask is cleared and the error shown; on success the database
			// restore task window opens.
			ctx = TaskFacade.make().scheduleDatabaseRestore(spec, encryptionKey,
					SessionUtil.buildExecutedByInformation(com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByType.CDP_USER));
		} catch (TaskException ex) {
			Clients.clearBusy();
			this.showErrorBox(ex, "Messages.UI.could-not-schedule-database-restore");
			return;
		}
		Clients.clearBusy();
		WebUtil.displayTaskWindow(ctx, "/TaskHistory/dbrestore/detail.zul");
	}

}
