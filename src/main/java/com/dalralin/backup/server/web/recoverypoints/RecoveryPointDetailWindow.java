/*
 * Detail window for one recovery point. setRecoveryPointInfo feeds the data binder with the point,
 * its archive dates and its OS flags. The Devices and Storage Configuration tabs load their data
 * lazily, through a busy message and an echoed event, and row details create their sub-pages only
 * on first open. A listener on the application-wide recovery point queue re-applies
 * setRecoveryPointInfo when the shown point is updated. Buttons open the agent and disk safe
 * detail windows for the point's disk safe pointer.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.cache.DiskSafeCache;
import com.dalralin.backup.server.cache.DiskSafeCacheEntry;
import com.dalralin.backup.server.disksafe.metadata.decorator.Filesystem;
import com.dalralin.backup.server.disksafe.metadata.decorator.LVMVolumeGroup;
import com.dalralin.backup.server.disksafe.metadata.decorator.PartitionTable;
import com.dalralin.backup.server.disksafe.metadata.decorator.SoftwareRAIDArray;
import com.dalralin.backup.server.disksafe.metadata.decorator.StorageConfigurationDetails;
import com.dalralin.backup.server.disksafe.metadata.entity.ArchivePoint;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointDevice;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointMembership;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.facade.RecoveryPointMembershipInfo;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.agent.DetailWindow;
import com.dalralin.backup.server.web.component.BaseDetailWindow;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zkplus.databind.BindingListModelMap;
import org.zkoss.zul.Detail;
import org.zkoss.zul.Grid;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.ListModelMap;
import org.zkoss.zul.Row;

public class RecoveryPointDetailWindow extends BaseDetailWindow {

	static final long serialVersionUID = 1L;

	protected RecoveryPointInfo _recoveryPointInfo;
	protected AnnotateDataBinder binder;
	/**
	 * Archive type to date map shown in the window; it is refilled and sorted on each
	 * setRecoveryPointInfo call.
	 */
	protected ListModelMap<ArchivePoint.ArchiveType, Date> archiveTypesModel = new BindingListModelMap<ArchivePoint.ArchiveType, Date>(new HashMap<ArchivePoint.ArchiveType, Date>(), false);

	/**
	 * Component ids looked up from the event target when the lazily loaded grids are filled.
	 */
	protected static final String FILE_SYSTEM_GRID = "filesystemsGrid";
	protected static final String PARTITION_TABLE_GRID = "partitionTablesGrid";
	protected static final String SOFTWARE_RAID_ARRAY_GRID = "softwareRAIDArraysGrid";
	protected static final String LVMVOLUME_GROUP_GRID = "lvmVolumeGroupsGrid";
	protected static final String SWAP_DEVICES_GRID = "swapDevicesGrid";

	/**
	 * Orders by primary mount point; CompareToBuilder ranks a null mount point before a non-null
	 * one, but a null element itself throws NullPointerException.
	 */
	protected static final Comparator<RecoveryPointMembershipInfo> RPM_MOUNT_POINT_COMPARATOR = new Comparator<RecoveryPointMembershipInfo>() {
		@Override
		public int compare(RecoveryPointMembershipInfo o1, RecoveryPointMembershipInfo o2) {
			if (o1 == null || o2 == null)
				throw new NullPointerException();
			return new CompareToBuilder().append(o1.getPrimaryMountPoint(), o2.getPrimaryMountPoint()).toComparison();
		}
	};

	/**
	 * The comparators below each order by a single property through CompareToBuilder, so null
	 * property values sort first.
	 */
	protected static final Comparator<RecoveryPointMembership> RPM_DEVICE_PATH_COMPARATOR = new Comparator<RecoveryPointMembership>() {
		@Override
		public int compare(RecoveryPointMembership o1, RecoveryPointMembership o2) {
			return new CompareToBuilder().append(o1.getLastDevicePath(), o2.getLastDevicePath()).toComparison();
		}
	};

	protected static final Comparator<Filesystem> FS_MOUNT_POINT_COMPARATOR = new Comparator<Filesystem>() {
		@Override
		public int compare(Filesystem o1, Filesystem o2) {
			return new CompareToBuilder().append(o1.getPrimaryMountPoint(), o2.getPrimaryMountPoint()).toComparison();
		}
	};

	protected static final Comparator<SoftwareRAIDArray> RAID_ARRAY_DEVICE_PATH_COMPARATOR = new Comparator<SoftwareRAIDArray>() {
		@Override
		public int compare(SoftwareRAIDArray o1, SoftwareRAIDArray o2) {
			return new CompareToBuilder().append(o1.getDevicePath(), o2.getDevicePath()).toComparison();
		}
	};

	protected static final Comparator<LVMVolumeGroup> LVM_VOLUME_GROUP_NAME_COMPARATOR = new Comparator<LVMVolumeGroup>() {
		@Override
		public int compare(LVMVolumeGroup o1, LVMVolumeGroup o2) {
			return new CompareToBuilder().append(o1.getName(), o2.getName()).toComparison();
		}
	};
	
	/**
	 * Sorts archive dates by the natural order of their ArchiveType keys.
	 */
	protected static final Comparator<Map.Entry<ArchivePoint.ArchiveType, Date>> ARCHIVE_TYPE_COMPARATOR = new Comparator<Map.Entry<ArchivePoint.ArchiveType, Date>>() {
		public int compare(Map.Entry<ArchivePoint.ArchiveType, Date> o1, Map.Entry<ArchivePoint.ArchiveType, Date> o2) {
			return o1.getKey().compareTo(o2.getKey());
		};
	};

	/**
	 * Set only after a load succeeds, so a DiskSafeException leaves the flag false and the next
	 * tab selection loads again.
	 */
	protected boolean filesystemsLoaded = false;
	protected boolean storageConfigurationLoaded = false;

	protected Grid filesystemsGrid;
	protected Grid partitionTablesGrid;
	protected Grid softwareRAIDArraysGrid;
	protected Grid lvmVolumeGroupsGrid;
	protected Grid swapDevicesGrid;

	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);

		// user data binder
		binder = new AnnotateDataBinder(this);
		// Both OS flags start false so bound components have values before any recovery point is
		// set.
		binder.bindBean("sourceIsLinux", false);
		binder.bindBean("sourceIsWindows", false);
		binder.loadAll();

		// listen for RecoveryPoint overviews update/delete events
		this.addGlobalEventQueueListener("recoveryPointEventQueue", "application", new EventListener<Event>() {
			public void onEvent(Event queueEvent) throws Exception {
				// Other event names on the queue are ignored.
				final String event = queueEvent.getName();
				if (event.equals("onRecoveryPointUpdated")) {
					onRecoveryPointUpdated(queueEvent);
				} else if (event.equals("onRecoveryPointsUpdated")) {
					onRecoveryPointsUpdated(queueEvent);
				} else if (event.equals("onRecoveryPointDeleted")) {
					onRecoveryPointUpdated(queueEvent);
				}
			}
		});
	}

	/**
	 * Must follow afterCompose, which creates the binder. The archive dates map is cleared before
	 * refilling so dates from a previous point do not remain; an OS type other than Windows or
	 * Linux leaves both flags false.
	 */
	public void setRecoveryPointInfo(RecoveryPointInfo rpi) {
		_recoveryPointInfo = rpi;
		this.archiveTypesModel.clear();
		this.archiveTypesModel.putAll(_recoveryPointInfo.getArchiveDates());
		this.archiveTypesModel.sort(ARCHIVE_TYPE_COMPARATOR, true);
		binder.bindBean("archiveTypesModel", archiveTypesModel);
		binder.bindBean("rpi", _recoveryPointInfo);
		binder.bindBean("sourceIsWindows", RecoveryPoint.OSType.WINDOWS.equals(_recoveryPointInfo.getOsType()));
		binder.bindBean("sourceIsLinux", RecoveryPoint.OSType.LINUX.equals(_recoveryPointInfo.getOsType()));
		binder.loadAll();
	}

	/**
	 * Opens the agent detail window for the agent owning this point's disk safe pointer, using the
	 * session's user settings.
	 */
	public void onClick$viewAgentButton(Event evt) {
		// The window is created before the pointer lookup; when the pointer or its agent is
		// missing, the handler returns without setting the window up or showing it.
		DetailWindow wnd = (DetailWindow) Executions.createComponents("/Agent/detail.zul", null, null);

		wnd.setUserSessionSettings(SessionUtil.getUserSessionSettings());

		DiskSafePointer p = DiskSafeFacade.make().getDiskSafePointerById(_recoveryPointInfo.getDiskSafePointerID());
		if (p == null || p.getAgent() == null)
			return;
		com.dalralin.backup.server.om.pojo.Agent a = p.getAgent();

		com.dalralin.backup.server.web.agent.Controller.SelectableAgent agent = new com.dalralin.backup.server.web.agent.Controller.SelectableAgent(a);
		wnd.setAgent(agent);
		wnd.setTitle(ELFunctions.getLabelWithParams("Labels.UI.agent-details-for", a.getDescription()));
		doHighlighted(wnd);
		wnd.setWidth("70%");

	}

	public void onClick$viewDiskSafeButton(Event evt) {
		com.dalralin.backup.server.web.disksafe.DetailWindow wnd = (com.dalralin.backup.server.web.disksafe.DetailWindow) Executions.createComponents("/DiskSafe/detail.zul", null, null);

		DiskSafePointer dsp = DiskSafeFacade.make().getDiskSafePointerById(_recoveryPointInfo.getDiskSafePointerID());

		// The window is shown whether or not a cache entry exists; only its entry, closable flag
		// and title depend on one.
		DiskSafeCacheEntry dsce = (DiskSafeCacheEntry) DiskSafeCache.getInstance().getCacheEntry(dsp);
		if (dsce != null) {

			wnd.setDiskSafeCacheEntry(new com.dalralin.backup.server.web.disksafe.Controller.SelectableDiskSafeCacheEntry(dsce));
			wnd.setClosable(true);
			wnd.setTitle(ELFunctions.getLabelWithParams("Labels.UI.disk-safe-details-for", dsce.getDiskSafePointer().getDescription()));
		}

		doHighlighted(wnd);
	}

	/**
	 * Calling showBusy and then echoEvent lets the busy message reach the browser before
	 * onLoadFilesystems runs in a later request; that handler clears the message.
	 */
	public void onSelect$devicesTab(Event evt) {
		if (!filesystemsLoaded) {
			Clients.showBusy(ELFunctions.getMessage("Messages.UI.loading-devices-from-recovery-point"));
			Events.echoEvent("onLoadFilesystems", this, null);
		}

	}

	/**
	 * Same busy-then-echo pattern, dispatching onLoadStorageConfiguration.
	 */
	public void onSelect$storageConfigurationTab(Event evt) {
		if (!storageConfigurationLoaded) {
			Clients.showBusy(ELFunctions.getMessage("Messages.UI.loading-devices-from-recovery-point"));
			Events.echoEvent("onLoadStorageConfiguration", this, null);
		}
	}

	/**
	 * Fetches this recovery point's filesystems from the disk safe, puts them into a model sorted
	 * by primary mount point and binds it to the filesystems grid; a DiskSafeException shows an
	 * error box instead.
	 */
	public void onLoadFilesystems(Event evt) {
		Clients.clearBusy();
		UUID diskSafePointerID = _recoveryPointInfo.getDiskSafePointerID();
		Long recoverPointId = _recoveryPointInfo.getId();
		try {
			List<Filesystem> filesystems = DiskSafeFacade.make().getFilesystems(diskSafePointerID, recoverPointId);
			ListModelList devicesListModel = new BindingListModelList(new ArrayList(filesystems), false);
			// The list is copied into a new ArrayList, so sorting the model does not reorder the
			// list the facade returned.
			devicesListModel.sort(FS_MOUNT_POINT_COMPARATOR, true);

			this.filesystemsLoaded = true;
			// The event target is this window, the echo target, so the grid is found among its
			// fellows.
			Grid deviceGrid = (Grid) WebUtil.getFellowIfAnySafe(evt.getTarget(), FILE_SYSTEM_GRID, Grid.class);
			deviceGrid.setModel(devicesListModel);
			binder.loadComponent(deviceGrid);
		} catch (DiskSafeException ex) {
			WebUtil.showErrorBox(ex, "Errors.UI.could-not-load-devices-from-disk-safe");
		}
	}

	/**
	 * Fetches partition tables, RAID arrays, LVM volume groups and swap devices in one call, then
	 * gives each its own sorted model and grid.
	 */
	public void onLoadStorageConfiguration(Event evt) {
		Clients.clearBusy();
		UUID diskSafePointerID = _recoveryPointInfo.getDiskSafePointerID();
		Long recoverPointId = _recoveryPointInfo.getId();
		try {
			StorageConfigurationDetails scDetails = DiskSafeFacade.make().getStorageConfigurationDetails(diskSafePointerID, recoverPointId);
			Grid ptGrid = (Grid) WebUtil.getFellowIfAnySafe(evt.getTarget(), PARTITION_TABLE_GRID, Grid.class);
			Grid swRaidGrid = (Grid) WebUtil.getFellowIfAnySafe(evt.getTarget(), SOFTWARE_RAID_ARRAY_GRID, Grid.class);
			Grid lvmVolumeGrid = (Grid) WebUtil.getFellowIfAnySafe(evt.getTarget(), LVMVOLUME_GROUP_GRID, Grid.class);
			Grid swapDeviceGrid = (Grid) WebUtil.getFellowIfAnySafe(evt.getTarget(), SWAP_DEVICES_GRID, Grid.class);

			// Partition tables start empty because each one is wrapped in
			// BareMetalRestoreWindow.SelectableUIPartitionTable below, and the wrapped list is
			// sorted with BareMetalRestoreWindow.PT_DEVICE_PATH_COMPARATOR.
			ListModelList partitionTablesListModel = new BindingListModelList(new ArrayList(), false);
			ListModelList softwareRAIDArraysListModel = new BindingListModelList(new ArrayList(scDetails.getSoftwareRAIDArrays()), false);
			ListModelList lvmVolumeGroupsListModel = new BindingListModelList(new ArrayList(scDetails.getLvmVolumeGroups()), false);
			ListModelList swapDevicesListModel = new BindingListModelList(new ArrayList(scDetails.getSwapDevices()), false);

			for (PartitionTable pt : scDetails.getPartitionTables()) {
				partitionTablesListModel.add(new BareMetalRestoreWindow.SelectableUIPartitionTable(pt));
			}

			partitionTablesListModel.sort(BareMetalRestoreWindow.PT_DEVICE_PATH_COMPARATOR, true);

			ptGrid.setModel(partitionTablesListModel);
			softwareRAIDArraysListModel.sort(RAID_ARRAY_DEVICE_PATH_COMPARATOR, true);
			swRaidGrid.setModel(softwareRAIDArraysListModel);
			lvmVolumeGroupsListModel.sort(LVM_VOLUME_GROUP_NAME_COMPARATOR, true);
			lvmVolumeGrid.setModel(lvmVolumeGroupsListModel);
			swapDevicesListModel.sort(BareMetalRestoreWindow.RPD_DEVICE_PATH_COMPARATOR, true);
			swapDeviceGrid.setModel(swapDevicesListModel);

			this.storageConfigurationLoaded = true;
			// Reloads bindings for the whole window, since four grids changed.
			binder.loadComponent(this);
		} catch (DiskSafeException ex) {
			WebUtil.showErrorBox(ex, "Errors.UI.could-not-load-devices-from-disk-safe");
		}
	}

	public void onOpen$filesystemDetail(Event evt) {
		onOpenChildDetail(evt, "filesystem", "/RecoveryPoints/filesystem-detail.zul");
	}

	public void onOpen$partitionTableDetail(Event evt) {
		onOpenChildDetail(evt, "partitionTable", "/RecoveryPoints/partition-table-detail.zul");
	}

	public void onOpen$softwareRaidArrayDetail(Event evt) {
		onOpenChildDetail(evt, "raidArray", "/RecoveryPoints/raid-array-detail.zul");
	}

	public void onOpen$volumeGroupDetail(Event evt) {
		onOpenChildDetail(evt, "volumeGroup", "/RecoveryPoints/volume-group-detail.zul");
	}

	public void onOpen$swapDeviceDetail(Event evt) {
		onOpenChildDetail(evt, "swapDevice", "/RecoveryPoints/swap-device-detail.zul");
	}

	/**
	 * Fills a row's detail with the page at gridURL the first time the detail opens, passing the
	 * row's value under argName; RaidArrayDetailGrid, for instance, reads its array from the
	 * "raidArray" key.
	 */
	protected void onOpenChildDetail(Event evt, String argName, String gridURL) {
		// A forwarded event carries the Detail as the target of its origin, not of itself.
		if (evt instanceof ForwardEvent) {
			evt = ((ForwardEvent) evt).getOrigin();
		}

		Detail detail = (Detail) evt.getTarget();

		// A Grid already under the detail means the page was created on an earlier open, so
		// reopening does not add it twice.
		Grid g = WebUtil.getFirstChildByClass(detail, Grid.class);
		if (g != null) {
			return;
		}

		// The Detail sits directly in a Row whose value is the item from the grid's model, such as
		// a Filesystem or SoftwareRAIDArray.
		Row row = (Row) detail.getParent();
		Object value = row.getValue();
		Map params = new HashMap();
		params.put(argName, value);
		Executions.createComponents(gridURL, detail, params);
	}

	/**
	 * Ignores updates for agents on which the current user lacks RESTORE permission, then
	 * re-applies the point only if it equals the shown one.
	 */
	protected void onRecoveryPointUpdated(Event evt) {
		RecoveryPointInfo info = (RecoveryPointInfo) evt.getData();
		DiskSafePointer diskSafePointer = DiskSafeFacade.make().getDiskSafePointerById(info.getDiskSafePointerID());
		if (!SessionUtil.userHasAgentPermission(diskSafePointer.getAgent(), GrantedAgentPermission.RESTORE))
			return;

		if (info.equals(_recoveryPointInfo)) {
			this.setRecoveryPointInfo(info);
		}
	}

	/**
	 * Scans a batch with the same permission and equality checks and stops at the first match,
	 * since one window shows one point.
	 */
	protected void onRecoveryPointsUpdated(Event evt) {
		List<RecoveryPointInfo> infoList = (List<RecoveryPointInfo>) evt.getData();
		for (RecoveryPointInfo info : infoList) {
			DiskSafePointer diskSafePointer = DiskSafeFacade.make().getDiskSafePointerById(info.getDiskSafePointerID());
			if (!SessionUtil.userHasAgentPermission(diskSafePointer.getAgent(), GrantedAgentPermission.RESTORE))
				continue;

			if (info.equals(_recoveryPointInfo)) {
				setRecoveryPointInfo(info);
				break;
			}
		}
	}

	/**
	 * Fixed 450 by 450 size, reported through getModalHeight and getModalWidth.
	 */
	static final Integer MODAL_HEIGHT = 450;
	static final Integer MODAL_WIDTH = 450;

	@Override
	public Integer getModalHeight() {
		return MODAL_HEIGHT;
	}

	@Override
	public Integer getModalWidth() {
		return MODAL_WIDTH;
	}
}
