package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.disksafe.metadata.decorator.Filesystem;
import com.dalralin.backup.server.disksafe.metadata.decorator.LVMVolumeGroup;
import com.dalralin.backup.server.disksafe.metadata.decorator.PartitionTable;
import com.dalralin.backup.server.disksafe.metadata.decorator.SoftwareRAIDArray;
import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointDevice;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointDeviceAttribute;
import com.dalralin.backup.server.facade.AgentException;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.om.entity.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.AbstractWizardWindow;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.SuspendNotAllowedException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zkplus.databind.BindingListModelMap;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.ListModelMap;
import org.zkoss.zul.Radiogroup;
import org.zkoss.zul.Textbox;
import org.zkoss.zul.Window;

public class BareMetalRestoreWindow extends AbstractWizardWindow {
	/**
	 * Wraps a partition table with a selected flag so a list can show which tables are already
	 * mapped for restore.
	 */
	public static class SelectableUIPartitionTable extends UIPartitionTable {
		protected boolean selected = false;

		public SelectableUIPartitionTable(PartitionTable partitionTable) {
			super(partitionTable);
		}

		public SelectableUIPartitionTable(PartitionTable partitionTable, boolean selected) {
			this(partitionTable);
			this.selected = selected;
		}

		public boolean isSelected() {
			return selected;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}

		/**
		 * Equality and hash code come only from the wrapped partition table, never from the
		 * selected flag. This lets a freshly built wrapper find an earlier one in
		 * partitionTableRestoreMap, which is how selections survive a reload.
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

	protected RecoveryPointInfo rpi;

	protected ListModelList availableFilesystems = new BindingListModelList(new ArrayList<>(), false);

	protected Radiogroup hostTypeRadiogroup;
	protected Combobox alternateHostAgent;
	protected Textbox alternateHostname;
	protected Intbox alternateHostnamePort;

	/* Partition Table */
	protected ListModelList availablePartitionTables = new BindingListModelList(new ArrayList<>(), false);

	protected ListModelList mappablePartitionTables = new BindingListModelList(new ArrayList<>(), false);

	protected ListModelMap partitionTableRestoreMap = new BindingListModelMap(new HashMap<>(), false);

	/* Software Raid */
	protected ListModelList availableSoftwareRaid = new BindingListModelList(new ArrayList<>(), false);

	protected ListModelList mappableSoftwareRaid = new BindingListModelList(new ArrayList<>(), false);

	protected ListModelMap softwareRaidRestoreMap = new BindingListModelMap(new HashMap<>(), false);

	/* LVM */
	protected ListModelList availableLVM = new BindingListModelList(new ArrayList<>(), false);

	protected ListModelList mappableLVM = new BindingListModelList(new ArrayList<>(), false);

	protected ListModelMap lvmRestoreMap = new BindingListModelMap(new HashMap<>(), false);

	protected ListModelList mappableFilesystems = new BindingListModelList(new ArrayList<>(), false);

	protected ListModelList availableSwap = new BindingListModelList(new ArrayList<>(), false);

	protected ListModelList mappableSwap = new BindingListModelList(new ArrayList<>(), false);

	protected ListModelMap swapRestoreMap = new BindingListModelMap(new HashMap<>(), false);

	protected ListModelMap filesystemRestoreMap = new BindingListModelMap(new HashMap<>(), false);

	/**
	 * Set once the recovery point is gone. This keeps a burst of update events from showing the
	 * error or detaching the window more than once.
	 */
	protected Boolean recoveryPointMerged = false;

	/**
	 * Last device paths already chosen as restore targets. Every agent device list leaves them
	 * out, so one target cannot be picked twice.
	 */
	protected transient Set<String> usedTargetDevicePaths = new HashSet<String>();

	public void onLoadPartitionTablesFromAgent(Event event) {
		Clients.clearBusy();
		loadPartitionTablesFromAgent();
	}

	public void onLoadPartitionTablesFromAgentForSoftwareRaid(Event event) {
		Clients.clearBusy();
		loadPartitionTablesFromAgentForSoftwareRaid();
	}

	public void onLoadPartitionTablesFromAgentForLVM(Event event) {
		Clients.clearBusy();
		loadPartitionTablesFromAgentForLVM();
	}

	public void onLoadFilesystemsFromAgent(Event event) {
		Clients.clearBusy();
		loadFilesystemsFromAgent();
	}

	public void onLoadPartitionTablesFromAgentForSwap(Event event) {
		Clients.clearBusy();
		loadPartitionTablesFromAgentForSwap();
	}

	protected void loadPartitionTablesFromDiskSafe() {
		// Without a recovery point nothing is loaded, and the lists keep their previous contents.
		if (rpi == null) {
			return;
		}
		List<PartitionTable> partitionTables = null;
		try {
			partitionTables = DiskSafeFacade.getPartitionTables(rpi.getDiskSafePointerID(), rpi.getId());
		} catch (DiskSafeException ex) {
			// On a load failure the error is shown and the available list is left as it was.
			showErrorBox(ex, "Messages.UI.could-not-remove-devices-from-disk-safe", new Object[0]);
			return;
		}

		availablePartitionTables.clear();
		for (PartitionTable pt : partitionTables) {
			SelectableUIPartitionTable spt = new SelectableUIPartitionTable(pt);
			// The selected flag comes from the restore map, so tables mapped earlier show as
			// chosen after a reload.
			spt.setSelected(partitionTableRestoreMap.containsKey(spt));
			availablePartitionTables.add(spt);
		}
		availablePartitionTables.sort(PT_DEVICE_PATH_COMPARATOR, true);

	}

	protected void loadPartitionTablesFromAgent() {
		if (rpi == null) {
			return;
		}
		try {
			List<Device> devices = getDevicesFromAgent();
			List<TargetDevice> partitionTables = new ArrayList<TargetDevice>();
			for (Device device : devices) {
				// Partition table targets keep every unused device, whatever its content type.
				if (!usedTargetDevicePaths.contains(device.getLastDevicePath())) {
					partitionTables.add(new TargetDevice(device));
				}
			}
			// Sorted before being swapped in, so the bound list changes once, already in order.
			Collections.sort(partitionTables, DEVICE_DEVICE_PATH_COMPARATOR);
			mappablePartitionTables.clear();
			mappablePartitionTables.addAll(partitionTables);
		} catch (AgentException ex) {
			showErrorBox(ex, "Messages.UI.unable-to-load-partition-tables-from-agent", new Object[0]);
		}
	}

	protected void loadPartitionTablesFromAgentForSoftwareRaid() {
		if (rpi == null) {
			return;
		}
		try {
			List<Device> devices = getDevicesFromAgent();
			List<TargetDevice> partitionTables = new ArrayList<TargetDevice>();
			for (Device device : devices) {
				// Devices with filesystem content are left out, as are paths already used as
				// targets.
				if (!device.getContentType().isFileSystemContentType() && !usedTargetDevicePaths.contains(device.getLastDevicePath())) {
					partitionTables.add(new TargetDevice(device));
				}
			}
			Collections.sort(partitionTables, DEVICE_DEVICE_PATH_COMPARATOR);
			mappableSoftwareRaid.clear();
			mappableSoftwareRaid.addAll(partitionTables);
		} catch (AgentException ex) {
			showErrorBox(ex, "Messages.UI.unable-to-load-partition-tables-from-agent", new Object[0]);
		}
	}

	protected void loadPartitionTablesFromAgentForLVM() {
		if (rpi == null) {
			return;
		}
		try {
			// Enabling MD is attempted first and any failure is ignored, so the device list is
			// still loaded.
			com.dalralin.backup.server.om.pojo.Agent agent = getTargetAgent();
			AgentFacade.enableMD(agent, isTargetAgentTransient());
		} catch (AgentException ex) {

		}
		try {
			List<Device> devices = getDevicesFromAgent();
			List<TargetDevice> partitionTables = new ArrayList<TargetDevice>();
			for (Device device : devices) {
				if (!device.getContentType().isFileSystemContentType() && !usedTargetDevicePaths.contains(device.getLastDevicePath())) {
					partitionTables.add(new TargetDevice(device));
				}
			}
			Collections.sort(partitionTables, DEVICE_DEVICE_PATH_COMPARATOR);
			mappableLVM.clear();
			mappableLVM.addAll(partitionTables);
		} catch (AgentException ex) {
			showErrorBox(ex, "Messages.UI.unable-to-load-partition-tables-from-agent", new Object[0]);
		}
	}

	protected void loadPartitionTablesFromAgentForSwap() {
		if (rpi == null) {
			return;
		}
		try {
			com.dalralin.backup.server.om.pojo.Agent agent = getTargetAgent();
			AgentFacade.enableMD(agent, isTargetAgentTransient());
		} catch (AgentException ex) {

		}
		try {
			List<Device> devices = getDevicesFromAgent();
			List<TargetDevice> partitionTables = new ArrayList<TargetDevice>();
			for (Device device : devices) {
				// A swap target must be neither a recorded used path nor the target of any
				// filesystem mapping. The scan stops at the first match.
				boolean used = usedTargetDevicePaths.contains(device.getLastDevicePath());
				if (!used) {
					// a device already chosen as a filesystem target is not offered for swap
					@SuppressWarnings("unchecked")
					Set<Map.Entry<SelectableUIPartitionTable, TargetDevice>> entries = this.filesystemRestoreMap.getInnerMap().entrySet();
					for (Map.Entry<SelectableUIPartitionTable, TargetDevice> entry : entries) {
						if (entry.getValue().getLastDevicePath().equals(device.getLastDevicePath())) {
							used = true;
							break;
						}
					}
				}
				if (!device.getContentType().isFileSystemContentType() && !used) {
					partitionTables.add(new TargetDevice(device));
				}
			}
			Collections.sort(partitionTables, DEVICE_DEVICE_PATH_COMPARATOR);
			mappableSwap.clear();
			mappableSwap.addAll(partitionTables);
		} catch (AgentException ex) {
			showErrorBox(ex, "Messages.UI.unable-to-load-partition-tables-from-agent", new Object[0]);
		}

	}

	/**
	 * Returns a new list, so callers may change it without touching what the facade returned.
	 */
	protected List<Device> getDevicesFromAgent() throws AgentException {
		List<Device> devices = new ArrayList<>();
		com.dalralin.backup.server.om.pojo.Agent agent = getTargetAgent();
		devices.addAll(AgentFacade.getDevicesFromAgent(agent, this.isTargetAgentTransient()));
		return devices;
	}

	protected void loadSoftwareRaidFromDiskSafe() {
		if (rpi == null) {
			return;
		}
		List<SoftwareRAIDArray> raidArrays = null;
		try {
			raidArrays = DiskSafeFacade.getSoftwareRAIDArrays(rpi.getDiskSafePointerID(), rpi.getId());
		} catch (DiskSafeException e) {
			showErrorBox(e, "Errors.UI.could-not-load-devices-from-disk-safe", new Object[0]);
			return;
		}
		List<SelectableSoftwareRAIDArray> sRaidArrays = new ArrayList<SelectableSoftwareRAIDArray>();
		for (SoftwareRAIDArray sra : raidArrays) {
			// Members are sorted in place inside the array returned by the facade, so they display
			// in device path order.
			Collections.sort(sra.getActiveMembers(), WebUtil.RECOVERY_POINT_DEVICE_PATH_COMPARATOR);
			Collections.sort(sra.getSpareMembers(), WebUtil.RECOVERY_POINT_DEVICE_PATH_COMPARATOR);
			SelectableSoftwareRAIDArray ssra = new SelectableSoftwareRAIDArray(sra);
			ssra.setSelected(softwareRaidRestoreMap.containsKey(ssra));
			sRaidArrays.add(ssra);
		}
		availableSoftwareRaid.clear();
		availableSoftwareRaid.addAll(sRaidArrays);
		availableSoftwareRaid.sort(RAID_ARRAY_DEVICE_PATH_COMPARATOR, true);
	}

	protected void loadLVMFromDiskSafe() {
		if (rpi == null) {
			return;
		}
		List<LVMVolumeGroup> volumeGroups = null;
		try {
			volumeGroups = DiskSafeFacade.getLVMVolumeGroups(rpi.getDiskSafePointerID(), rpi.getId());
		} catch (DiskSafeException e) {
			showErrorBox(e, "Errors.UI.could-not-load-devices-from-disk-safe", new Object[0]);
			return;
		}
		List<SelectableLVMVolumeGroup> sVolumeGroups = new ArrayList<SelectableLVMVolumeGroup>();
		for (LVMVolumeGroup vg : volumeGroups) {
			// Physical and logical volumes are sorted in place in path order before the group is
			// wrapped.
			Collections.sort(vg.getPhysicalVolumes(), WebUtil.RECOVERY_POINT_DEVICE_PATH_COMPARATOR);
			Collections.sort(vg.getLogicalVolumes(), WebUtil.RECOVERY_POINT_DEVICE_PATH_COMPARATOR);
			SelectableLVMVolumeGroup svg = new SelectableLVMVolumeGroup(vg);
			svg.setSelected(lvmRestoreMap.containsKey(svg));
			sVolumeGroups.add(svg);
		}
		availableLVM.clear();
		availableLVM.addAll(sVolumeGroups);
		availableLVM.sort(LVM_VOLUME_GROUP_NAME_COMPARATOR, true);
	}

	protected void loadSwapFromDiskSafe() {
		if (rpi == null) {
			return;
		}
		List<SelectableRecoveryPointDevice> swapDevices = new ArrayList<SelectableRecoveryPointDevice>();
		try {
			for (RecoveryPointDevice rpd : DiskSafeFacade.getRecoveryPointDevicesByContentType(rpi.getDiskSafePointerID(), rpi.getId(),
					Device.ContentType.SWAP)) {
				SelectableRecoveryPointDevice srpd = new SelectableRecoveryPointDevice(rpd);
				// Swap devices keep their earlier selection through the wrapper's lookup in
				// swapRestoreMap.
				srpd.setSelected(swapRestoreMap.containsKey(srpd));
				swapDevices.add(srpd);
			}
		} catch (DiskSafeException ex) {
			showErrorBox(ex, "Errors.UI.could-not-load-devices-from-disk-safe", new Object[0]);
			return;
		}
		availableSwap.clear();
		availableSwap.addAll(swapDevices);
		availableSwap.sort(SRPD_DEVICE_PATH_COMPARATOR, true);
	}

	protected Map<String, String> convertToMap(List<RecoveryPointDeviceAttribute> attributes) {
		return DiskSafeFacade.convertToMap(attributes);
	}

	protected void loadFilesystemsFromDiskSafe() {
		if (rpi == null) {
			return;
		}
		List<Filesystem> filesystems = null;
		try {
			filesystems = DiskSafeFacade.getFilesystems(rpi.getDiskSafePointerID(), rpi.getId());
		} catch (DiskSafeException ex) {
			showErrorBox(ex, "Messages.UI.could-not-remove-devices-from-disk-safe", new Object[0]);
			return;
		}
		availableFilesystems.clear();
		// Filesystems are sorted by mount point before wrapping. The list is not sorted again
		// afterwards, so insertion order is the display order.
		Collections.sort(filesystems, FILESYSTEM_MOUNT_POINT_COMPARATOR);
		for (Filesystem fs : filesystems) {
			SelectableFilesystem sfs = new SelectableFilesystem(fs);
			sfs.setSelected(filesystemRestoreMap.containsKey(sfs));
			availableFilesystems.add(sfs);
		}
	}

	protected void loadFilesystemsFromAgent() {
		if (rpi == null) {
			return;
		}
		com.dalralin.backup.server.om.pojo.Agent agent = getTargetAgent();

		// MD and then LVM enabling are tried before devices are listed. Their failures are
		// ignored, so the listing below still runs.
		try {
			AgentFacade.enableMD(agent, isTargetAgentTransient());
		} catch (AgentException ex) {

		}
		try {
			AgentFacade.enableLVM(agent, isTargetAgentTransient());
		} catch (AgentException ex) {
		}
		try {
			List<Device> devices = AgentFacade.getDevicesFromAgent(agent, isTargetAgentTransient());
			Agent.AgentOSType osType = agent.getAgentOSType();
			List<TargetDevice> filesystems = new ArrayList<TargetDevice>();
			for (Device device : devices) {
				// On a Windows agent only VOLUME devices are offered as filesystem targets; on any
				// other OS every unused device is.
				boolean canBeRestoredTo = osType == Agent.AgentOSType.WINDOWS ? device.getDeviceType() == Device.DeviceType.VOLUME : true;
				if (canBeRestoredTo && !usedTargetDevicePaths.contains(device.getLastDevicePath())) {
					filesystems.add(new TargetDevice(device));
				}
			}
			Collections.sort(filesystems, DEVICE_DEVICE_PATH_COMPARATOR);
			mappableFilesystems.clear();
			mappableFilesystems.addAll(filesystems);
		} catch (AgentException ex) {
			showErrorBox(ex, "Messages.UI.unable-to-load-filesystems-from-agent", new Object[0]);
		}
	}

	/*
	 * This throws illegal argument exception if an invalid agent host type is
	 * specified.
	 */
	public com.dalralin.backup.server.om.pojo.Agent getTargetAgent() {
		com.dalralin.backup.server.om.pojo.Agent agent = null;
		String hostType = (String) hostTypeRadiogroup.getSelectedItem().getValue();
		if (hostType.equals("ORIGINAL")) {
			DiskSafePointer pointer = DiskSafeFacade.getDiskSafePointerById(rpi.getDiskSafePointerID());
			agent = AgentFacade.getAgentById(pointer.getAgent().getId());
		} else if (hostType.equals("AGENT")) {
			com.dalralin.backup.server.om.pojo.Agent selected = (com.dalralin.backup.server.om.pojo.Agent) alternateHostAgent.getSelectedItem().getValue();
			agent = AgentFacade.getAgentById(selected.getId());
		} else if (hostType.equals("HOSTNAME")) {
			agent = new com.dalralin.backup.server.om.pojo.Agent(this.alternateHostname.getValue(), this.alternateHostnamePort.getValue());
		}
		if (agent == null) {
			throw new IllegalArgumentException("Invalid agent host type");
		}
		return agent;
	}

	/**
	 * Only a HOSTNAME target is transient, matching the unsaved agent built in getTargetAgent. The
	 * constant-first equals returns false rather than throwing on a null value.
	 */
	public boolean isTargetAgentTransient() {
		String hostType = (String) hostTypeRadiogroup.getSelectedItem().getValue();
		return "HOSTNAME".equals(hostType);
	}

	protected void onRecoveryPointUpdated(Event event) {
		RecoveryPointInfo rpInfo = (RecoveryPointInfo) event.getData();
		// Other recovery points' updates are ignored, which depends on RecoveryPointInfo.equals
		// matching the one this window holds.
		if (rpInfo.equals(this.rpi)) {
			checkMerged(rpInfo);
		}
	}

	protected void onRecoveryPointsUpdated(Event event) {
		@SuppressWarnings("unchecked")
		List<RecoveryPointInfo> rpInfoList = (List<RecoveryPointInfo>) event.getData();
		for (RecoveryPointInfo rpInfo : rpInfoList) {
			if (rpInfo.equals(this.rpi)) {
				checkMerged(rpInfo);
			}
		}
	}

	/**
	 * Any deleting, deleted or interrupted-delete state counts as merged. Only the first such
	 * event reports it and closes the window.
	 */
	protected void checkMerged(RecoveryPointInfo rpInfo) {
		RecoveryPoint.RecoveryPointState state = rpInfo.getState();

		if ((state == RecoveryPoint.RecoveryPointState.DELETE_INTERRUPTED || state == RecoveryPoint.RecoveryPointState.DELETED
				|| state == RecoveryPoint.RecoveryPointState.DELETING) && !recoveryPointMerged) {
			recoveryPointMerged = true;
			this.showErrorBox(true, "Messages.UI.the-recovery-point-you-were-using-has-been-merged-and-is-no-longer-available",
					new Object[0]);
			this.detach();
		}
	}

	/**
	 * The set of used target paths is transient, so deserialization leaves it null. Recreating it
	 * empty keeps the contains() calls in the agent loaders from failing, but any targets recorded
	 * before serialization are forgotten and will be offered again.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		usedTargetDevicePaths = new HashSet<String>();
	}

	/**
	 * Blocks on the modal dialog and returns true only if "onYes" ran. Closing it any other way,
	 * or a failed doModal, leaves the attribute unset and gives false.
	 */
	protected boolean showYesNoConfirmationBox(String windowURL) {
		final Window window = (Window) Executions.createComponents(windowURL, this, null);
		window.addEventListener("onYes", new EventListener() {
			public void onEvent(Event event) throws Exception {
				// The answer is stored before detaching so it can still be read once doModal
				// returns.
				window.setAttribute("proceed", true);
				window.detach();
			}
		});

		window.addEventListener("onNo", new EventListener() {
			public void onEvent(Event event) throws Exception {
				window.setAttribute("proceed", false);
				window.detach();
			}
		});

		try {
			window.doModal();
		} catch (SuspendNotAllowedException ex) {

		} catch (InterruptedException ex) {

		}
		Boolean proceed = (Boolean) window.getAttribute("proceed");
		return proceed != null ? proceed.booleanValue() : false;
	}

}
