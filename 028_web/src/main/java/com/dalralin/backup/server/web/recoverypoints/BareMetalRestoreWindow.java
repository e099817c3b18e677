package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.disksafe.metadata.decorator.Filesystem;
import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointDevice;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointMembership;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.om.entity.Agent;
import com.dalralin.backup.server.web.component.AbstractWizardWindow;
import com.dalralin.util.partitiontable.IPartitionEntry;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zkplus.databind.BindingListModelMap;
import org.zkoss.zul.A;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Grid;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.ListModel;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.ListModelMap;
import org.zkoss.zul.Panel;
import org.zkoss.zul.Radio;
import org.zkoss.zul.Radiogroup;
import org.zkoss.zul.Textbox;

public class BareMetalRestoreWindow extends AbstractWizardWindow {
	/**
	 * Pairs a recovery point device from the backup with the device it will be restored onto. The
	 * source is fixed at construction, and only the target can be changed.
	 */
	public static class RPDDeviceMapping {
		protected RecoveryPointDevice source;
		protected Device target;

		public RPDDeviceMapping(RecoveryPointDevice source, Device target) {
			this.source = source;
			this.target = target;
		}

		public RecoveryPointDevice getSource() {
			return source;
		}

		public Device getTarget() {
			return target;
		}

		public void setTarget(Device target) {
			this.target = target;
		}

		/**
		 * Equality and the hash use only the source. A mapping keeps its identity while its target
		 * is reassigned, and a hash set holds at most one mapping per source. A null source makes
		 * both methods throw.
		 */
		@Override
		public boolean equals(Object obj) {
			if (obj == null) {
				return false;
			}
			if (!(obj instanceof RPDDeviceMapping)) {
				return false;
			}
			return this.source.equals(((RPDDeviceMapping) obj).getSource());
		}

		@Override
		public int hashCode() {
			return source.hashCode();
		}
	}

	/**
	 * Pairs a recovery point membership with its restore target device. The source is fixed at
	 * construction, and only the target can be changed.
	 */
	public static class RPMDeviceMapping {
		protected RecoveryPointMembership source;
		protected Device target;

		public RPMDeviceMapping(RecoveryPointMembership source, Device target) {
			this.source = source;
			this.target = target;
		}

		public RecoveryPointMembership getSource() {
			return source;
		}

		public Device getTarget() {
			return target;
		}

		public void setTarget(Device target) {
			this.target = target;
		}

		/**
		 * As in RPDDeviceMapping, only the membership source decides equality and the hash. The
		 * target may change without moving the mapping within a hash set or map, and a null source
		 * makes both methods throw.
		 */
		@Override
		public boolean equals(Object obj) {
			if (obj == null) {
				return false;
			}
			if (!(obj instanceof RPMDeviceMapping)) {
				return false;
			}
			return this.source.equals(((RPMDeviceMapping) obj).getSource());
		}

		@Override
		public int hashCode() {
			return source.hashCode();
		}
	}

	static final long serialVersionUID = 1L;
	/**
	 * The key of the flag which displays the bare metal restore intro page ( "showBareMetalRestoreIntro" ).
	 */
	protected static final String SHOW_INTRO_KEY = "showBareMetalRestoreIntro";

	private static final Comparator<Filesystem> FILESYSTEM_MOUNT_POINT_COMPARATOR = new Comparator<Filesystem>() {
		@Override
		public int compare(Filesystem o1, Filesystem o2) {
			// Null arguments are refused outright instead of being ordered. A null mount point, by
			// contrast, is accepted by CompareToBuilder and sorts before any non-null one.
			if (o1 == null || o2 == null) {
				throw new NullPointerException();
			}
			// Plain string order puts a mount point ahead of everything nested under it, because a
			// prefix compares lower: "/" < "/boot" < "/boot/efi". Unrelated names can fall in
			// between, for example "/home" < "/home-old" < "/home/user", because '-' precedes '/'.
			return new CompareToBuilder().append(o1.getPrimaryMountPoint(), o2.getPrimaryMountPoint()).toComparison();
		}
	};

	private static final Comparator<Map.Entry<SelectableFilesystem, TargetDevice>> ENTRY_SFS_MOUNT_POINT_COMPARATOR = new Comparator<Map.Entry<SelectableFilesystem, TargetDevice>>() {
		@Override
		public int compare(Map.Entry<SelectableFilesystem, TargetDevice> o1, Map.Entry<SelectableFilesystem, TargetDevice> o2) {
			// This is the mount point ordering of FILESYSTEM_MOUNT_POINT_COMPARATOR applied to
			// entry keys. A null entry or null key throws, and the TargetDevice value never
			// affects the order.
			if (o1 == null || o2 == null || o1.getKey() == null || o2.getKey() == null) {
				throw new NullPointerException();
			}
			return new CompareToBuilder().append(o1.getKey().getPrimaryMountPoint(), o2.getKey().getPrimaryMountPoint()).toComparison();
		}
	};

	/**
	 * Comparator which compares UIPartitionTable instances by their last device path.  e.g. /dev/sda
	 */
	public static final Comparator<UIPartitionTable> PT_DEVICE_PATH_COMPARATOR = new Comparator<UIPartitionTable>() {
		@Override
		public int compare(UIPartitionTable o1, UIPartitionTable o2) {
			if (o1 == null || o2 == null) {
				throw new NullPointerException();
			}
			// Device paths compare as strings, not by disk or partition number. "/dev/sda" sorts
			// before "/dev/sdb", but "/dev/sda10" sorts before "/dev/sda2".
			return new CompareToBuilder().append(o1.getLastDevicePath(), o2.getLastDevicePath()).toComparison();
		}
	};

	private static final Comparator<Map.Entry<UIPartitionTable, TargetDevice>> ENTRY_PT_DEVICE_PATH_COMPARATOR = new Comparator<Map.Entry<UIPartitionTable, TargetDevice>>() {
		@Override
		public int compare(Map.Entry<UIPartitionTable, TargetDevice> o1, Map.Entry<UIPartitionTable, TargetDevice> o2) {
			// Orders entries by the last device path of their partition table key only. A null
			// entry or key throws, and the mapped TargetDevice is ignored.
			if (o1 == null || o2 == null || o1.getKey() == null || o2.getKey() == null) {
				throw new NullPointerException();
			}
			return new CompareToBuilder().append(o1.getKey().getLastDevicePath(), o2.getKey().getLastDevicePath()).toComparison();
		}
	};

	/**
	 * Comparator which compares RecoveryPointDevice instances by their 
	 * device path e.g. /dev/sda
	 */
	public static final Comparator<RecoveryPointDevice> RPD_DEVICE_PATH_COMPARATOR = new Comparator<RecoveryPointDevice>() {
		@Override
		public int compare(RecoveryPointDevice o1, RecoveryPointDevice o2) {
			if (o1 == null || o2 == null) {
				throw new NullPointerException();
			}
			// Same string ordering as the partition table comparator, so "/dev/sda10" sorts ahead
			// of "/dev/sda2". A null device path sorts first.
			return new CompareToBuilder().append(o1.getDevicePath(), o2.getDevicePath()).toComparison();
		}
	};

	/**
	 * Comparator which compares SelectableRecoveryPointDevice instances by the 
	 * device path of their recovery point device e.g. /dev/sda; missing devices sort last.
	 */
	private static final Comparator<SelectableRecoveryPointDevice> SRPD_DEVICE_PATH_COMPARATOR = new Comparator<SelectableRecoveryPointDevice>() {
		@Override
		public int compare(SelectableRecoveryPointDevice o1, SelectableRecoveryPointDevice o2) {
			if (o1 == null || o2 == null) {
				throw new NullPointerException();
			}
			// These three checks put wrappers without a recovery point device after all others and
			// treat two such wrappers as equal. As a result, sorting never calls getDevicePath on
			// a null device.
			if (o1.getRecoveryPointDevice() == null && o2.getRecoveryPointDevice() != null) {
				return 1;
			}
			if (o1.getRecoveryPointDevice() != null && o2.getRecoveryPointDevice() == null) {
				return -1;
			}
			if (o1.getRecoveryPointDevice() == null && o2.getRecoveryPointDevice() == null) {
				return 0;
			}
			return new CompareToBuilder().append(o1.getRecoveryPointDevice().getDevicePath(), o2.getRecoveryPointDevice().getDevicePath()).toComparison();
		}
	};

	/**
	 * Comparator which compares entries keyed by SelectableRecoveryPointDevice by the 
	 * device path of their recovery point device e.g. /dev/sda; missing devices sort last.
	 */
	private static final Comparator<Map.Entry<SelectableRecoveryPointDevice, TargetDevice>> ENTRY_SRPD_DEVICE_PATH_COMPARATOR = new Comparator<Map.Entry<SelectableRecoveryPointDevice, TargetDevice>>() {
		@Override
		public int compare(Map.Entry<SelectableRecoveryPointDevice, TargetDevice> o1, Map.Entry<SelectableRecoveryPointDevice, TargetDevice> o2) {
			if (o1 == null || o2 == null || o1.getKey() == null || o2.getKey() == null) {
				throw new NullPointerException();
			}
			// Same rule as SRPD_DEVICE_PATH_COMPARATOR, applied to entry keys. Entries whose key
			// has no recovery point device sort last, and the TargetDevice value is never
			// consulted.
			if (o1.getKey().getRecoveryPointDevice() == null && o2.getKey().getRecoveryPointDevice() != null) {
				return 1;
			}
			if (o1.getKey().getRecoveryPointDevice() != null && o2.getKey().getRecoveryPointDevice() == null) {
				return -1;
			}
			if (o1.getKey().getRecoveryPointDevice() == null && o2.getKey().getRecoveryPointDevice() == null) {
				return 0;
			}
			return new CompareToBuilder().append(o1.getKey().getRecoveryPointDevice().getDevicePath(), o2.getKey().getRecoveryPointDevice().getDevicePath()).toComparison();
		}
	};

	/**
	 * Comparator which compares Device instances by their 
	 * last device path e.g. /dev/sda
	 */
	private static final Comparator<Device> DEVICE_DEVICE_PATH_COMPARATOR = new Comparator<Device>() {
		@Override
		public int compare(Device o1, Device o2) {
			if (o1 == null || o2 == null) {
				throw new NullPointerException();
			}
			// Uses the last device path, so the same string rules apply: "/dev/sdb" follows
			// "/dev/sda", and "/dev/sda10" precedes "/dev/sda2".
			return new CompareToBuilder().append(o1.getLastDevicePath(), o2.getLastDevicePath()).toComparison();
		}
	};

	/**
	 * Comparator which compares RecoveryPointDevice instances which are mapped to a Device for restoration.
	 */
	private static final Comparator<RPDDeviceMapping> RPD_DEVICE_MAPPING_DEVICE_PATH_COMPARATOR = new Comparator<RPDDeviceMapping>() {
		@Override
		public int compare(RPDDeviceMapping o1, RPDDeviceMapping o2) {
			if (o1 == null || o2 == null) {
				throw new NullPointerException();
			}
			// Delegates to the source ordering, so mappings sort by source device path and the
			// target never affects order. This keeps sorting consistent with equals, which also
			// looks only at the source.
			return RPD_DEVICE_PATH_COMPARATOR.compare(o1.getSource(), o2.getSource());
		}
	};

	/**
	 * Comparator which compares SelectableSoftwareRAIDArray instances by device path
	 * e.g. /dev/md0
	 */
	private static final Comparator<SelectableSoftwareRAIDArray> RAID_ARRAY_DEVICE_PATH_COMPARATOR = new Comparator<SelectableSoftwareRAIDArray>() {
		@Override
		public int compare(SelectableSoftwareRAIDArray o1, SelectableSoftwareRAIDArray o2) {
			return new CompareToBuilder().append(o1.getDevicePath(), o2.getDevicePath()).toComparison();
		}
	};

	/**
	 * Comparator which compares entries keyed by SelectableSoftwareRAIDArray by device path
	 * e.g. /dev/md0
	 */
	private static final Comparator<Map.Entry<SelectableSoftwareRAIDArray, MappedSoftwareRAIDArray>> ENTRY_RAID_ARRAY_DEVICE_PATH_COMPARATOR = new Comparator<Map.Entry<SelectableSoftwareRAIDArray, MappedSoftwareRAIDArray>>() {
		@Override
		public int compare(Map.Entry<SelectableSoftwareRAIDArray, MappedSoftwareRAIDArray> o1, Map.Entry<SelectableSoftwareRAIDArray, MappedSoftwareRAIDArray> o2) {
			// Orders entries by the array device path of the key alone; "/dev/md10" sorts before
			// "/dev/md2" as strings. A null entry or key throws.
			if (o1 == null || o2 == null || o1.getKey() == null || o2.getKey() == null) {
				throw new NullPointerException();
			}
			return new CompareToBuilder().append(o1.getKey().getDevicePath(), o2.getKey().getDevicePath()).toComparison();
		}
	};

	/**
	 * Comparator which compares SelectableLVMVolumeGroup instances by their name.
	 */
	private static final Comparator<SelectableLVMVolumeGroup> LVM_VOLUME_GROUP_NAME_COMPARATOR = new Comparator<SelectableLVMVolumeGroup>() {
		@Override
		public int compare(SelectableLVMVolumeGroup o1, SelectableLVMVolumeGroup o2) {
			return new CompareToBuilder().append(o1.getName(), o2.getName()).toComparison();
		}
	};
	/**
	 * Comparator which compares entries keyed by SelectableLVMVolumeGroup by their name.
	 */
	private static final Comparator<Map.Entry<SelectableLVMVolumeGroup, MappedLVMVolumeGroup>> ENTRY_LVM_VOLUME_GROUP_NAME_COMPARATOR = new Comparator<Map.Entry<SelectableLVMVolumeGroup, MappedLVMVolumeGroup>>() {
		@Override
		public int compare(Map.Entry<SelectableLVMVolumeGroup, MappedLVMVolumeGroup> o1, Map.Entry<SelectableLVMVolumeGroup, MappedLVMVolumeGroup> o2) {
			// Orders entries by volume group name alone, as a case-sensitive string comparison. A
			// null entry or key throws.
			if (o1 == null || o2 == null || o1.getKey() == null || o2.getKey() == null) {
				throw new NullPointerException();
			}
			return new CompareToBuilder().append(o1.getKey().getName(), o2.getKey().getName()).toComparison();
		}
	};

	/**
	 * Comparator which compares IPartitionEntry instances by their logical block address start.
	 */
	public static final Comparator<IPartitionEntry> PARTITION_ENTRY_COMPARATOR = new Comparator<IPartitionEntry>() {
		@Override
		public int compare(IPartitionEntry o1, IPartitionEntry o2) {
			// Compares through Long rather than subtracting, so start sectors far apart can never
			// overflow into a result of the wrong sign. Entries starting at 2048 and 1050624 sort
			// 2048 first.
			return Long.valueOf(o1.getLbaStart()).compareTo(o2.getLbaStart());
		}
	};

	/**
	 * Comparator which compares UIPartitionTableEntry instances by their logical block address start.
	 */
	public static final Comparator<UIPartitionTableEntry> UI_PARTITION_ENTRY_COMPARATOR = new Comparator<UIPartitionTableEntry>() {
		@Override
		public int compare(UIPartitionTableEntry o1, UIPartitionTableEntry o2) {
			// Same numeric ordering as PARTITION_ENTRY_COMPARATOR, so UI rows follow the entries
			// in ascending start LBA.
			return Long.valueOf(o1.getLbaStart()).compareTo(o2.getLbaStart());
		}
	};

	/**
	 * Regex used to parse a software raid layout, e.g. near=2.
	 */
	private static final Pattern RAID_LAYOUT_PATTERN = Pattern.compile("^(near|offset|far)=(\\d+)$");

	/* < WIZARD LIST ITEM ANCHORS > */
	/**
	 * LI of the choose filesystems wizard step.
	 */
	protected A chooseFilesystemsListItem;
	/**
	 * LI of the host and agent target selection wizard step.
	 */
	protected A hostListItem;
	/**
	 * LI of the restore storage configuration step of the wizard.
	 */
	protected A restoreStorageConfigurationListItem;
	/**
	 * LI of the partition table choice step of the wizard.
	 */
	protected A choosePartitionTablesListItem;
	/**
	 * LI of the partition table selection step of the wizard.
	 */
	protected A selectPartitionTablesListItem;
	/**
	 * LI of the partition table mapping step of the wizard.
	 */
	protected A mapPartitionTablesListItem;
	/**
	 * LI of the restore partition table step of the wizard.
	 */
	protected A restorePartitionTablesListItem;
	/**
	 * LI of the choose software raid step of the wizard.
	 */
	protected A chooseSoftwareRaidListItem;
	/**
	 * LI of the select software raid step of the wizard.
	 */
	protected A selectSoftwareRaidListItem;
	/**
	 * LI of the map software raid step of the wizard.
	 */
	protected A mapSoftwareRaidListItem;
	/**
	 * LI of the restore software raid step of the wizard.
	 */
	protected A restoreSoftwareRaidListItem;
	/**
	 * LI of the choose LVM step of the wizard.
	 */
	protected A chooseLVMListItem;
	/**
	 * LI of the select LVM step of the wizard.
	 */
	protected A selectLVMListItem;
	/**
	 * LI of the map LVM step of the wizard.
	 */
	protected A mapLVMListItem;
	/**
	 * LI of the restore LVM step of the wizard.
	 */
	protected A restoreLVMListItem;
	/**
	 * LI of the map filesystems step of the wizard.
	 */
	protected A mapFilesystemsListItem;
	/**
	 * LI of the restore options step of the wizard.
	 */
	protected A restoreOptionsListItem;
	/**
	 * LI of the select swap step of the wizard.
	 */
	protected A selectSwapListItem;
	/**
	 * LI of the map swap partitions step of the wizard.
	 */
	protected A mapSwapListItem;

	/* </ WIZARD LIST ITEM ANCHORS > */
	/* < WIZARD CONTAINER PANELS > */
	/**
	 * The choose filesystems DIV panel container.
	 */
	protected Panel chooseFilesystemsPanel;
	/**
	 * The host selection DIV panel container.
	 */
	protected Panel hostPanel;
	/**
	 * The restore storage configuration panel.
	 */
	protected Panel restoreStorageConfigurationPanel;
	/**
	 * The choose partition tables step panel.
	 */
	protected Panel choosePartitionTablesPanel;
	/**
	 * The select partition tables step panel.
	 */
	protected Panel selectPartitionTablesPanel;
	/**
	 * The map partition tables step panel.
	 */
	protected Panel mapPartitionTablesPanel;
	/**
	 * The restore partition tables step panel.
	 */
	protected Panel restorePartitionTablesPanel;
	/**
	 * The choose software raid step panel.
	 */
	protected Panel chooseSoftwareRaidPanel;
	/**
	 * The select software raid panel.
	 */
	protected Panel selectSoftwareRaidPanel;
	/**
	 * The map software raid panel.
	 */
	protected Panel mapSoftwareRaidPanel;
	/**
	 * The restore software raid panel.
	 */
	protected Panel restoreSoftwareRaidPanel;
	/**
	 * The choose LVM panel.
	 */
	protected Panel chooseLVMPanel;
	/**
	 * The select LVM panel.
	 */
	protected Panel selectLVMPanel;
	/**
	 * The map LVM panel.
	 */
	protected Panel mapLVMPanel;
	/**
	 * The restore LVM panel.
	 */
	protected Panel restoreLVMPanel;
	/**
	 * The map filesystems step DIV panel container.
	 */
	protected Panel mapFilesystemsPanel;
	/**
	 * The restore options DIV panel container.
	 */
	protected Panel restoreOptionsPanel;
	/**
	 * The select swap panel.
	 */
	protected Panel selectSwapPanel;
	/**
	 * The map swap partitions panel.
	 */
	protected Panel mapSwapPanel;

	/* </ WIZARD CONTAINER PANELS > */
	/** The bare metal recovery point restore information. */
	protected RecoveryPointInfo rpi;

	/* < CHOOSE FILESYSTEMS WIZARD LOGIC > */
	/** The grid of selectable filesystems. */
	protected Grid selectFilesystemsGrid;

	/**
	 * The list model of filesystems that are available for selection in the filesystem grid.
	 */
	protected ListModelList availableFilesystems = new BindingListModelList(new ArrayList<SelectableFilesystem>(), false);

	/* </ CHOOSE FILESYSTEMS WIZARD LOGIC > */
	/* < HOST AGENT WIZARD LOGIC > */
	protected Radiogroup hostTypeRadiogroup;
	protected Combobox alternateHostAgent;
	protected Textbox alternateHostname;
	protected Intbox alternateHostnamePort;
	/** The alternate agents list model. */
	protected ListModel agentsListModel;

	/* </ HOST AGENT WIZARD LOGIC > */
	/* < RESTORE STORAGE CONFIGURATION > */
	/**
	 * The radiogroup of storage configuration choices
	 */
	protected Radiogroup restoreStorageConfigurationRadiogroup;
	/**
	 * The use existing storage configuration radio.
	 */
	protected Radio useExistingStorageConfigurationRadio;
	/**
	 * The restore storage configuration radio.
	 */
	protected Radio restoreStorageConfigurationRadio;

	/* </ RESTORE STORAGE CONFIGURATION > */
	/* < CHOOSE PARTITION TABLES LOGIC > */
	/**
	 * The use existing partition tables radio.
	 */
	protected Radio useExistingPartitionsRadio;
	/**
	 * The restore partition tables radio.
	 */
	protected Radio restorePartitionTablesRadio;

	/* </ CHOOSE PARTITION TABLES LOGIC > */
	/* < CHOOSE SOFTWARE RAID LOGIC > */
	/**
	 * The use existing software raid radio.
	 */
	protected Radio useExistingSoftwareRaidRadio;
	/**
	 * The restore software raid radio.
	 */
	protected Radio restoreSoftwareRaidRadio;

	/* </ CHOOSE SOFTWARE RAID LOGIC > */
	/* < CHOOSE LVM LOGIC > */
	/**
	 * The use existing LVM radio.
	 */
	protected Radio useExistingLVMRadio;
	/**
	 * The restore LVM radio.
	 */
	protected Radio restoreLVMRadio;

	/* </ CHOOSE LVM LOGIC > */
	/* < SELECT PARTITION TABLES LOGIC > */
	/**
	 * The select partition tables grid.
	 */
	protected Grid selectPartitionTablesGrid;
	/**
	 * The list of selectable partition tables.
	 */
	protected ListModelList availablePartitionTables = new BindingListModelList(new ArrayList<SelectableRecoveryPointDevice>(), false);

	/* </ SELECT PARTITION TABLES LOGIC > */
	/* < MAP PARTITIONS LOGIC > */
	/**
	 * The grid where the selected source partition tables are mapped to target devices.
	 */
	protected Grid mapPartitionTablesGrid;
	/**
	 * The list of mappable partition tables.
	 */
	protected ListModelList mappablePartitionTables = new BindingListModelList(new ArrayList<UIPartitionTable>(), false);
	/**
	 * List model map for restoring mapped partition tables.
	 */
	protected ListModelMap partitionTableRestoreMap = new BindingListModelMap(new HashMap<>(), false);

	/* </ MAP PARTITIONS LOGIC > */
	/* < RESTORE PARTITIONS LOGIC > */
	/**
	 * The restore partitions grid.
	 */
	protected Grid restorePartitionTablesGrid;
	/**
	 * The disable LVM and Software Raid checkbox for restoring partition tables.
	 */
	protected Checkbox disableLVMAndMDForPTRestoreCheckbox;

	/* </ RESTORE PARTITIONS LOGIC > */
	/* < SELECT SOFTWARE RAID LOGIC > */
	/**
	 * The select software raid grid.
	 */
	protected Grid selectSoftwareRaidGrid;
	/**
	 * The list of selectable software raid.
	 */
	protected ListModelList availableSoftwareRaid = new BindingListModelList(new ArrayList<SelectableSoftwareRAIDArray>(), false);

	/* </ SELECT SOFTWARE RAID LOGIC > */
	/* < MAP SOFTWARE RAID LOGIC > */
	/**
	 * The map software raid grid.
	 */
	protected Grid mapSoftwareRaidGrid;
	/**
	 * The list of mappable software raid.
	 */
	protected ListModelList mappableSoftwareRaid = new BindingListModelList(new ArrayList<MappedSoftwareRAIDArray>(), false);
	protected boolean agentSoftwareRaidLoaded = false;

	/**
	 * List model map for restoring mapped software raid.
	 */
	protected ListModelMap softwareRaidRestoreMap = new BindingListModelMap(new HashMap<String, RPMDeviceMapping[]>(), false);

	/* </ MAP SOFTWARE RAID LOGIC > */
	/* < RESTORE SOFTWARE RAID LOGIC > */
	/**
	 * The restore software raid grid.
	 */
	protected Grid restoreSoftwareRaidGrid;
	/**
	 * The disable LVM checkbox for MD restore.
	 */
	protected Checkbox disableLVMForMDRestoreCheckbox;

	/* </ RESTORE SOFTWARE RAID LOGIC > */
	/* < SELECT LVM LOGIC > */
	/**
	 * The select LVM grid.
	 */
	protected Grid selectLVMGrid;
	/**
	 * The list of selectable LVM.
	 */
	protected ListModelList availableLVM = new BindingListModelList(new ArrayList<SelectableLVMVolumeGroup>(), false);

	/* </ SELECT LVM LOGIC > */
	/* < MAP LVM LOGIC > */
	/**
	 * The map LVM grid.
	 */
	protected Grid mapLVMGrid;

	/**
	 * The list of mappable LVM groups.
	 */
	protected ListModelList mappableLVM = new BindingListModelList(new ArrayList<MappedLVMVolumeGroup>(), false);

	/**
	 * List model map for restoring LVM groups.
	 */
	protected ListModelMap lvmRestoreMap = new BindingListModelMap(new HashMap<>(), false);

	/* </ MAP LVM LOGIC > */
	/* < RESTORE LVM LOGIC > */
	/**
	 * The LVM restore grid.
	 */
	protected Grid restoreLVMGrid;
	/**
	 * The LVM disable LVM checkbox.
	 */
	protected Checkbox disableLVMForLVMRestoreCheckbox;

	/* </ RESTORE LVM LOGIC > */
	/* < MAP FILESYSTEMS LOGIC > */
	/** The map filesystems grid. */
	protected Grid mapFilesystemsGrid;
	/**
	 * Holds a list of selectable filesystems, which are used to build the mapFilesystemsGrid.
	 */
	protected ListModelList mappableFilesystems = new BindingListModelList(new ArrayList<Map.Entry<SelectableFilesystem, TargetDevice>>(), false);

	/* </ MAP FILESYSTEMS LOGIC > */
	/* < RESTORE OPTIONS > */
	/**
	 * Indicates if agent should reboot the system after the restore process.
	 */
	protected Checkbox rebootAfterRestoreCheckbox;
	/**
	 * Indicates if agent should run fsck on the system after the restore process.
	 */
	protected Checkbox checkFSAfterRestoreCheckbox;
	/**
	 * Indicates if agent should rebuild any selected swap partitions/logical volumes after the restore process.
	 */
	protected Checkbox rebuildSwapPartitionsCheckbox;
	/**
	 * Indicates if agent should resize filesystems after restore.
	 */
	protected Checkbox resizeFSAfterRestoreCheckbox;

	/* </ RESTORE OPTIONS > */
	/* < SELECT SWAP LOGIC > */
	/**
	 * The select swap grid.
	 */
	protected Grid selectSwapGrid;
	/**
	 * The list of selectable swap.
	 */
	protected ListModelList availableSwap = new BindingListModelList(new ArrayList<SelectableRecoveryPointDevice>(), false);
	/* </ SELECT SWAP LOGIC > */
	/* < MAP SWAP LOGIC > */
	/**
	 * The map swap grid.
	 */
	protected Grid mapSwapGrid;
	/**
	 * The list of mappable swap.
	 */
	protected ListModelList mappableSwap = new BindingListModelList(new ArrayList<>(), false);
	/**
	 * List model map for restoring swap.
	 */
	protected ListModelMap swapRestoreMap = new BindingListModelMap(new HashMap<Device, Device>(), false);
	/**
	 * List model map for restoring filesystems.
	 */
	protected ListModelMap filesystemRestoreMap = new BindingListModelMap(new HashMap<Device, Filesystem>(), false);
	/* </ MAP SWAP LOGIC > */
	/* < RESTORE FILESYSTEMS LOGIC > */
	/**
	 * The filesystem restore selection grid.
	 */
	protected Grid restoreFilesystemsGrid;
	/* </ RESTORE FILESYSTEMS LOGIC > */
	/** The data binder. */
	protected AnnotateDataBinder binder;
	/** Indicates if the introduction page should be displayed. */
	protected Boolean displayIntro;
	/**
	 * Queue of RPMDeviceMapping elements which is used to order the restore of partition tables.
	 */
	protected LinkedList<RPMDeviceMapping> partitionTablesToRestore;
	protected boolean partitionTablesRestored = false;
	protected boolean softwareRaidRestored = false;
	protected boolean lvmRestored = false;
	protected Boolean recoveryPointMerged = false;
	/**
	 * Transient, so it is left out when the window is serialized.
	 */
	protected transient Set<String> usedTargetDevicePaths = new HashSet<String>();
	/** 
	 * The operating system type of the target agent.  
	 */
	protected Agent.AgentOSType targetAgentOSType;

	/**
	 * Wraps a Filesystem instance and provides a boolean selected flag.
	 *
	 */
	public static class SelectableFilesystem {
		/**
		 * New wrappers start unselected unless the two-argument constructor sets the flag.
		 */
		protected boolean selected = false;
		protected Filesystem filesystem;

		public SelectableFilesystem(Filesystem filesystem) {
			this.filesystem = filesystem;
		}

		public SelectableFilesystem(Filesystem filesystem, boolean selected) {
			this(filesystem);
			this.selected = selected;
		}

		public Filesystem getFilesystem() {
			return filesystem;
		}

		public boolean getSelected() {
			return this.selected;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}

		public RecoveryPointDevice getRecoveryPointDevice() {
			return this.filesystem.getRecoveryPointDevice();
		}

		public String getDevMapperName() {
			return this.filesystem.getDevMapperName();
		}

		public String getPrimaryMountPoint() {
			return filesystem.getPrimaryMountPoint();
		}

		/**
		 * Equality and the hash depend only on the recovery point device of the wrapped
		 * filesystem, never on the selected flag or the mount point. Toggling selection therefore
		 * leaves a wrapper usable as a map key. Two wrappers whose filesystems both have no device
		 * are equal, and a null filesystem makes both methods throw.
		 */
		@Override
		public boolean equals(Object obj) {
			if (obj == null) {
				return false;
			}
			if (this == obj) {
				return true;
			}
			// An exact class match is required rather than instanceof, so a subclass instance
			// never equals a plain SelectableFilesystem.
			if (this.getClass() != obj.getClass()) {
				return false;
			}
			SelectableFilesystem rhs = (SelectableFilesystem) obj;
			return new EqualsBuilder().append(this.getRecoveryPointDevice(), rhs.getRecoveryPointDevice()).isEquals();
		}

		@Override
		public int hashCode() {
			return new HashCodeBuilder().append(this.getRecoveryPointDevice()).toHashCode();
		}
	}

	/**
	 * Simple wrapper model object around RecoveryPointDevice which allows it to be
	 * selected or deselected in the UI.
	 *
	 */
	public static class SelectableRecoveryPointDevice {
		/**
		 * Equality and the hash come from this field alone. Replacing it through
		 * setRecoveryPointDevice changes the hash, so a wrapper must not be re-pointed while it is
		 * a key in a hash map or a member of a hash set, or lookups will miss it. Toggling
		 * selected does not affect equality.
		 */
		protected RecoveryPointDevice recoveryPointDevice;
		protected boolean selected = false;

		private SelectableRecoveryPointDevice() {
		}

		public SelectableRecoveryPointDevice(RecoveryPointDevice recoveryPointDevice) {
			this();
			this.recoveryPointDevice = recoveryPointDevice;
		}

		public SelectableRecoveryPointDevice(RecoveryPointDevice recoveryPointDevice, boolean selected) {
			this(recoveryPointDevice);
			this.selected = selected;
		}

		public RecoveryPointDevice getRecoveryPointDevice() {
			return recoveryPointDevice;
		}

		public void setRecoveryPointDevice(RecoveryPointDevice recoveryPointDevice) {
			this.recoveryPointDevice = recoveryPointDevice;
		}

		public boolean isSelected() {
			return selected;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}

		/**
		 * An exact class match is required, so subclasses never equal this type. Two wrappers that
		 * both hold a null device are equal.
		 */
		@Override
		public boolean equals(Object obj) {
			if (obj == null) {
				return false;
			}
			if (this == obj) {
				return true;
			}
			if (this.getClass() != obj.getClass()) {
				return false;
			}
			SelectableRecoveryPointDevice rhs = (SelectableRecoveryPointDevice) obj;
			return new EqualsBuilder().append(this.recoveryPointDevice, rhs.recoveryPointDevice).isEquals();
		}

		@Override
		public int hashCode() {
			return new HashCodeBuilder().append(this.recoveryPointDevice).toHashCode();
		}
	}

}
