/*
 * Drives a ZK wizard that restores a recovery point onto bare metal: the user picks filesystems
 * and a target host, may rebuild partition tables, software RAID arrays and LVM volume groups on
 * the target, then maps filesystems and, optionally, swap devices to target devices. Each storage
 * layer follows one pattern: a checkbox handler adds or removes a wrapper key in a ListModelMap, a
 * combobox handler fills in its target after duplicate and capacity checks, and a validator
 * rereads the grid rows before the step can be left. Restores run as chains of echoed events that
 * pop one mapping from a LinkedList per round trip, so a busy message shows between agent calls.
 * Target paths used by a successful restore go into usedTargetDevicePaths, and later device lists
 * leave them out. getNextStep and getPrevStep encode the branching step order from the radio and
 * checkbox choices.
 */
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
import com.dalralin.backup.server.disksafe.metadata.decorator.LVMVolumeGroup;
import com.dalralin.backup.server.disksafe.metadata.decorator.PartitionTable;
import com.dalralin.backup.server.disksafe.metadata.decorator.SoftwareRAIDArray;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskInfo;
import com.dalralin.backup.server.disksafe.metadata.entity.FileSystemProperties;
import com.dalralin.backup.server.disksafe.metadata.entity.RaidLevel;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.util.partitiontable.PartitionFormat;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import com.dalralin.backup.server.disksafe.metadata.decorator.StorageConfigurationDetails;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.worker.BareMetalPostRestoreWorker.PostRestoreAction;
import org.zkoss.zk.ui.event.CheckEvent;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zul.Comboitem;
import com.dalralin.backup.server.facade.AgentException;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.web.ELFunctions;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zul.Messagebox;
import org.zkoss.zul.Row;
import java.util.regex.Matcher;
import com.dalralin.backup.server.disksafe.metadata.entity.LVMPhysicalVolumeAttribute;
import com.dalralin.backup.server.disksafe.metadata.entity.LVMVolumeGroupAttribute;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointDeviceAttribute;
import com.dalralin.backup.server.net.RaidProto;
import com.dalralin.backup.server.disksafe.metadata.entity.LVMLogicalVolumeAttribute;
import java.util.Arrays;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zul.Detail;
import java.util.Collection;
import java.io.IOException;
import java.io.ObjectInputStream;
import org.zkoss.zk.ui.SuspendNotAllowedException;
import org.zkoss.zul.Window;

// Nested helper classes that wrap partition tables, RAID arrays, LVM volume groups
// and device mappings for the bare metal restore wizard.
/**
 * Wizard for a bare-metal restore. Each step pairs a list item with a panel, and clicking a step
 * runs the checks for every earlier step before activating it.
 *
 * Wizard window for bare-metal restore. Each step link re-runs the checks of every earlier step
 * before opening its panel, so jumping straight to a later step cannot skip a check that would
 * otherwise throw.
 *
 * Wizard window for a bare metal restore. It keeps the swap and filesystem source-to-target
 * mappings and turns recorded LVM attributes into create commands and requests.
 *
 * Controller for the full bare metal restore dialog.
 * 
 *
 * Wizard window for a bare-metal restore. Each storage layer (partition tables, software RAID,
 * LVM, filesystems, swap) has select, map and sometimes restore steps. Every validator that fails
 * first calls activate() on the failing step, so the user lands on the panel that holds the error,
 * and then throws.
 */
@SuppressWarnings("serial")
public class BareMetalRestoreWindow extends AbstractWizardWindow {
	/**
	 * Pairs a recovery point device from the backup with the device it will be restored onto. The
	 * source is fixed at construction, and only the target can be changed.
	 *
	 * Pairs a source recovery point device with the target device chosen for it. The target may be
	 * null or replaced later.
	 *
	 * Pairs a recovery point device with the target device its partition table is written to.
	 */
	public static class RPDDeviceMapping {
		/**
		 * The identity of the mapping. equals and hashCode read only this field, so it must hold a
		 * non-null device before the object is compared or hashed, or those calls throw
		 * NullPointerException.
		 */
		protected RecoveryPointDevice source;
		/**
		 * Left out of equals and hashCode, so setTarget can repoint a mapping that already sits in
		 * a hashed collection without stranding it there.
		 */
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
		 * Two mappings with the same source are equal even when their targets differ. For example,
		 * sda mapped to sdb and sda mapped to sdc compare equal, so a HashSet of mappings keeps
		 * only one target per source.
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
	 * Pairs a recovery point membership with a target device under the same rules as
	 * RPDDeviceMapping: identity comes from the source alone, and the target may stay null or be
	 * replaced later.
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

	/**
	 * Orders filesystems by primary mount point. CompareToBuilder puts a null mount point before
	 * any non-null one, so filesystems without a mount point head the list.
	 * loadFilesystemsFromDiskSafe sorts with it before wrapping.
	 */
	private static final Comparator<Filesystem> FILESYSTEM_MOUNT_POINT_COMPARATOR = new Comparator<Filesystem>() {
		@Override
		public int compare(Filesystem o1, Filesystem o2) {
			if (o1 == null || o2 == null) {
				throw new NullPointerException();
			}
			return new CompareToBuilder().append(o1.getPrimaryMountPoint(), o2.getPrimaryMountPoint()).toComparison();
		}
	};

	/**
	 * Keeps filesystemRestoreMap entries in mount point order, so the map and restore grids list,
	 * say, / before /boot before /home, which is plain string order.
	 */
	private static final Comparator<Map.Entry<SelectableFilesystem, TargetDevice>> ENTRY_SFS_MOUNT_POINT_COMPARATOR = new Comparator<Map.Entry<SelectableFilesystem, TargetDevice>>() {
		@Override
		public int compare(Map.Entry<SelectableFilesystem, TargetDevice> o1, Map.Entry<SelectableFilesystem, TargetDevice> o2) {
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
			// getLastDevicePath yields an empty string, never null, when a table lacks a device or
			// path. Those tables therefore sort ahead of /dev/sda, and the builder never sees a
			// null.
			return new CompareToBuilder().append(o1.getLastDevicePath(), o2.getLastDevicePath()).toComparison();
		}
	};

	/**
	 * Used by onCheck$selectPartitionTableCheckbox to re-sort partitionTableRestoreMap after each
	 * new selection, so the mapping grid lists source disks by path.
	 */
	private static final Comparator<Map.Entry<UIPartitionTable, TargetDevice>> ENTRY_PT_DEVICE_PATH_COMPARATOR = new Comparator<Map.Entry<UIPartitionTable, TargetDevice>>() {
		@Override
		public int compare(Map.Entry<UIPartitionTable, TargetDevice> o1, Map.Entry<UIPartitionTable, TargetDevice> o2) {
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
			// Plain character order, not disk number order, so /dev/sdaa sorts before /dev/sdb and
			// /dev/sda1 before /dev/sdb.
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
			// The null checks must run before the last line, because that line dereferences both
			// devices. Two wrappers with no device tie at zero.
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
			// Orders the agent device lists shown in every target combobox, for example /dev/sda,
			// /dev/sda1, /dev/sdb.
			return new CompareToBuilder().append(o1.getLastDevicePath(), o2.getLastDevicePath()).toComparison();
		}
	};

	/**
	 * Comparator which compares RecoveryPointDevice instances which are mapped to a Device for restoration.
	 */
	private static final Comparator<RPDDeviceMapping> RPD_DEVICE_MAPPING_DEVICE_PATH_COMPARATOR = new Comparator<RPDDeviceMapping>() {
		// Targets play no part, so the queue built in onClick$restorePartitionTablesButton
		// restores /dev/sda's table before /dev/sdb's, whatever disks they are written to.
		@Override
		public int compare(RPDDeviceMapping o1, RPDDeviceMapping o2) {
			if (o1 == null || o2 == null) {
				throw new NullPointerException();
			}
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
			// Sorts availableSoftwareRaid in loadSoftwareRaidFromDiskSafe. The device path is also
			// the identity of SelectableSoftwareRAIDArray, so arrays that compare as zero here are
			// also equal as map keys.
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
			// The name is also the identity of SelectableLVMVolumeGroup, so this order matches how
			// lvmRestoreMap tells groups apart.
			return new CompareToBuilder().append(o1.getName(), o2.getName()).toComparison();
		}
	};
	/**
	 * Comparator which compares entries keyed by SelectableLVMVolumeGroup by their name.
	 */
	private static final Comparator<Map.Entry<SelectableLVMVolumeGroup, MappedLVMVolumeGroup>> ENTRY_LVM_VOLUME_GROUP_NAME_COMPARATOR = new Comparator<Map.Entry<SelectableLVMVolumeGroup, MappedLVMVolumeGroup>>() {
		@Override
		public int compare(Map.Entry<SelectableLVMVolumeGroup, MappedLVMVolumeGroup> o1, Map.Entry<SelectableLVMVolumeGroup, MappedLVMVolumeGroup> o2) {
			if (o1 == null || o2 == null || o1.getKey() == null || o2.getKey() == null) {
				throw new NullPointerException();
			}
			return new CompareToBuilder().append(o1.getKey().getName(), o2.getKey().getName()).toComparison();
		}
	};

	/**
	 * Comparator which compares IPartitionEntry instances by their logical block address start.
	 *
	 * Orders partition entries by starting sector only. Long.compareTo is used instead of
	 * subtracting, so very large LBAs cannot overflow the result. Entries with the same start
	 * compare as equal.
	 */
	public static final Comparator<IPartitionEntry> PARTITION_ENTRY_COMPARATOR = new Comparator<IPartitionEntry>() {
		@Override
		public int compare(IPartitionEntry o1, IPartitionEntry o2) {
			return Long.valueOf(o1.getLbaStart()).compareTo(o2.getLbaStart());
		}
	};

	/**
	 * Comparator which compares UIPartitionTableEntry instances by their logical block address start.
	 */
	public static final Comparator<UIPartitionTableEntry> UI_PARTITION_ENTRY_COMPARATOR = new Comparator<UIPartitionTableEntry>() {
		@Override
		public int compare(UIPartitionTableEntry o1, UIPartitionTableEntry o2) {
			// Same start-sector order as PARTITION_ENTRY_COMPARATOR, applied to the UI wrappers.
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
	/* step components */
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
	/* step panels */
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
	// Choose Filesystems
	protected ListModelList availableFilesystems = new BindingListModelList(new ArrayList<SelectableFilesystem>(), false);

	/* </ CHOOSE FILESYSTEMS WIZARD LOGIC > */
	/* < HOST AGENT WIZARD LOGIC > */
	// Host
	protected Radiogroup hostTypeRadiogroup;
	/**
	 * Read by getAlternateAgent, validateAgent and getTargetAgent when the host type radio value
	 * is AGENT; the value of its selected item is the agent.
	 */
	protected Combobox alternateHostAgent;
	/**
	 * Consulted only for the HOSTNAME host type, both by validateHostname and to build the agent
	 * that getTargetAgent returns.
	 */
	protected Textbox alternateHostname;
	/**
	 * validateHostnamePort accepts 1 to 65535. An empty box gives null, which the same check
	 * rejects.
	 */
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
	// Restore storage configuration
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
	/* Partition Table Restore components */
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
    protected Grid selectPartitionTablesGrid;// This is our checkbox grid that allows the
    // user to choose which partition tables to restore
	/**
	 * The list of selectable partition tables.
	 */
	// Choose Partition Tables
	/* Partition Table */
	protected ListModelList availablePartitionTables = new BindingListModelList(new ArrayList<SelectableRecoveryPointDevice>(), false);

    /* </ SELECT PARTITION TABLES LOGIC > */
    /* < MAP PARTITIONS LOGIC > */
    /**
     * The grid where the selected source partition tables are mapped to target devices.
     */
    protected Grid mapPartitionTablesGrid;// This grid shows our selected ui
    // partition tables as rows that must
    // be mapped to target devices
	/**
	 * The list of mappable partition tables.
	 */
	// Map Partition Tables
	protected ListModelList mappablePartitionTables = new BindingListModelList(new ArrayList<UIPartitionTable>(), false);
    /**
     * List model map for restoring mapped partition tables.
     */
    @SuppressWarnings("unchecked")
    protected ListModelMap<SelectableUIPartitionTable, TargetDevice> partitionTableRestoreMap = new BindingListModelMap(
            new HashMap(), false); // This map will contain the partition
    // tables which have been selected by
    // the user

    /* </ MAP PARTITIONS LOGIC > */
    /* < RESTORE PARTITIONS LOGIC > */
    /**
     * The restore partitions grid.
     */
    protected Grid restorePartitionTablesGrid;// This grid is used to restore
    // the selected partition tables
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
	// Select Software RAID
	/* Software Raid */
	protected ListModelList availableSoftwareRaid = new BindingListModelList(new ArrayList<SelectableSoftwareRAIDArray>(), false);

	/* </ SELECT SOFTWARE RAID LOGIC > */
	/* < MAP SOFTWARE RAID LOGIC > */
	/**
	 * The map software raid grid.
	 */
	/* Software Raid Restore components */
	protected Grid mapSoftwareRaidGrid;
	/**
	 * The list of mappable software raid.
	 */
	// Map Software RAID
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
	// Select LVM
	/* LVM */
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
	// Map LVM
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
	/* Filesystem Restore components */
	protected Grid mapFilesystemsGrid;
	/**
	 * Holds a list of selectable filesystems, which are used to build the mapFilesystemsGrid.
	 */
	// Map Filesystems
	protected ListModelList mappableFilesystems = new BindingListModelList(new ArrayList<Map.Entry<SelectableFilesystem, TargetDevice>>(), false);

	/* </ MAP FILESYSTEMS LOGIC > */
	/* < RESTORE OPTIONS > */
	/**
	 * Indicates if agent should reboot the system after the restore process.
	 */
	// Post-restore actions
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
	// Map Swap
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

	// Selected swap devices and restored filesystems, each mapped to its target device
	/**
	 * List model map for restoring swap.
	 *
	 * This maps each selected source swap device to its target device. onChange$mapSwapCombobox
	 * keeps each target assigned at most once.
	 */
	protected ListModelMap<SelectableRecoveryPointDevice, TargetDevice> swapRestoreMap = new BindingListModelMap(new HashMap<SelectableRecoveryPointDevice, TargetDevice>(), false);
	/**
	 * List model map for restoring filesystems.
	 */
	// Filesystem restore map
	protected ListModelMap<SelectableFilesystem, TargetDevice> filesystemRestoreMap = new BindingListModelMap(new HashMap<SelectableFilesystem, TargetDevice>(), false);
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

    /**
     * Set only at the end of onDoRestorePartitionTables, after the last queued table succeeds, and
     * never reset. validatePartitionTablesRestored refuses to leave the restore step while it is
     * false.
     */
    protected boolean partitionTablesRestored = false;// used internally to
    // track whether the partition
    // tables have been restored
	protected boolean softwareRaidRestored = false;

	/**
	 * Like softwareRaidRestored, set only when the last queued volume group has been created.
	 * validateLVMRestored checks it before the wizard moves past the LVM restore step.
	 */
	protected boolean lvmRestored = false;

	/**
	 * Becomes true the first time checkMerged sees the recovery point deleted or being deleted, so
	 * the error box and detach happen once even if several update events follow.
	 */
	protected Boolean recoveryPointMerged = false;
	/**
	 * Transient, so it is left out when the window is serialized.
	 *
	 * Last device paths of targets whose partition table was restored successfully. Marked
	 * transient, so it is left out when the window is serialized.
	 *
	 * Last device paths already chosen as restore targets. Every agent device list leaves them
	 * out, so one target cannot be picked twice.
	 */
	protected transient Set<String> usedTargetDevicePaths = new HashSet<String>();
	/** 
	 * The operating system type of the target agent.  
	 *
	 * This stays null until onGetTargetAgentOSType succeeds.
	 */
	protected Agent.AgentOSType targetAgentOSType;

	/**
	 * Wraps a Filesystem instance and provides a boolean selected flag.
	 *
	 */
	public static class SelectableFilesystem {
		/**
		 * Mirrors the row checkbox. It is not part of equals or hashCode, so it can change while
		 * the wrapper is a map key.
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

		/**
		 * This device is also what equals and hashCode use, and getFilesystemMappings reads its
		 * unique ID as the mapping key.
		 */
		public RecoveryPointDevice getRecoveryPointDevice() {
			return this.filesystem.getRecoveryPointDevice();
		}

		public String getDevMapperName() {
			return this.filesystem.getDevMapperName();
		}

		public String getPrimaryMountPoint() {
			return filesystem.getPrimaryMountPoint();
		}

		@Override
		public boolean equals(Object obj) {
			if (obj == null) {
				return false;
			}
			if (this == obj) {
				return true;
			}
			// An exact class match, so an instance of a subclass never equals a plain wrapper,
			// even around the same device.
			if (this.getClass() != obj.getClass()) {
				return false;
			}
			SelectableFilesystem rhs = (SelectableFilesystem) obj;
			// Comparing devices rather than wrappers lets a wrapper rebuilt by
			// loadFilesystemsFromDiskSafe find the earlier one held in filesystemRestoreMap, which
			// is how its checkbox comes back checked.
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

		/**
		 * Replacing the device of a wrapper that is already a swapRestoreMap key changes its hash
		 * code, after which the map can no longer find that entry.
		 */
		public void setRecoveryPointDevice(RecoveryPointDevice recoveryPointDevice) {
			this.recoveryPointDevice = recoveryPointDevice;
		}

		public boolean isSelected() {
			return selected;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}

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
			// Device equality alone decides identity. loadSwapFromDiskSafe relies on this to mark
			// fresh wrappers selected when swapRestoreMap already holds an equal key.
			return new EqualsBuilder().append(this.recoveryPointDevice, rhs.recoveryPointDevice).isEquals();
		}

		@Override
		public int hashCode() {
			return new HashCodeBuilder().append(this.recoveryPointDevice).toHashCode();
		}
	}

	/**
	 * Wraps a PartitionTable for display. It holds entry wrappers sorted by start sector, plus
	 * accessors for the recorded disk details that return null instead of throwing when the device
	 * or disk info is missing.
	 */
	public static class UIPartitionTable {
		protected
		PartitionTable partitionTable;
		
		protected
		List<UIPartitionTableEntry> partitionTableEntries = new ArrayList<UIPartitionTableEntry>();
		
		private UIPartitionTable(){};
		
		public UIPartitionTable(PartitionTable partitionTable){
			this();
			
			this.partitionTable = partitionTable;
			
			// Sorts the table's own entry list in place, so the PartitionTable passed in is
			// reordered too, not just this view. The wrappers are built once here and do not
			// follow later changes to that list.
			Collections.sort(partitionTable.getPartitionTableEntries(), PARTITION_ENTRY_COMPARATOR);
			for(IPartitionEntry partitionEntry : partitionTable.getPartitionTableEntries())	{
				// The sector size is read for each entry, so a table whose device has no disk info
				// throws NullPointerException here, unless it has no entries at all.
				partitionTableEntries.add(new UIPartitionTableEntry(getSectorSize().intValue(), partitionEntry));
			}
		}

		public PartitionTable getPartitionTable() {
			return partitionTable;
		}

		public void setPartitionTable(PartitionTable partitionTable) {
			this.partitionTable = partitionTable;
		}

		public List<UIPartitionTableEntry> getPartitionTableEntries() {
			return partitionTableEntries;
		}

		public void setPartitionTableEntries(
				List<UIPartitionTableEntry> partitionTableEntries) {
			this.partitionTableEntries = partitionTableEntries;
		}
		
		/**
		 * Returns null rather than throwing when the table or its device is missing, so grids can
		 * bind to tables whose details were not recorded.
		 */
		public Device.ContentType getContentType() {
			if(partitionTable != null && partitionTable.getRecoveryPointDevice() != null) {
				return partitionTable.getRecoveryPointDevice().getContentType();
			}
			return null;
		}
		
		public String getLastDevicePath(){
			if(
					partitionTable != null && partitionTable.getRecoveryPointDevice() != null
					&& partitionTable.getRecoveryPointDevice().getDevicePath() != null
			) {
				return partitionTable.getRecoveryPointDevice().getDevicePath();
			}
			// An empty string, not null, so PT_DEVICE_PATH_COMPARATOR can compare it; such tables
			// sort before any real path.
			return "";
		}
		
		public Long getSize() {
			if(partitionTable != null && partitionTable.getRecoveryPointDevice() != null) {
				return partitionTable.getRecoveryPointDevice().getDeviceSize();
			}
			return null;
		}
		
		public Long getNumberOfSectors() {
			if(
					partitionTable != null && partitionTable.getRecoveryPointDevice() != null
					&& partitionTable.getRecoveryPointDevice().getDiskInfo() != null
			) {
				return partitionTable.getRecoveryPointDevice().getDiskInfo().getNumberOfSectors();
			}
			return null;
		}
		
		public Integer getSectorSize() {
			if(
					partitionTable != null 
					&& partitionTable.getRecoveryPointDevice() != null
					&& partitionTable.getRecoveryPointDevice().getDiskInfo() != null
			) {
				return partitionTable.getRecoveryPointDevice().getDiskInfo().getSectorSize();
			}
			return null;
		}
		
		public String getSerialNumber() {
			if(
					partitionTable != null && partitionTable.getRecoveryPointDevice() != null
					&& partitionTable.getRecoveryPointDevice().getDiskInfo() != null
			) {
				return partitionTable.getRecoveryPointDevice().getDiskInfo().getSerialNumber();
			}
			return null;
		}
		
		public RecoveryPointDevice getRecoveryPointDevice(){
			return partitionTable != null ? partitionTable.getRecoveryPointDevice() : null;
		}
		
		@Override
		public boolean equals(Object obj) {
			if (obj == null) { return false; }
			if (this == obj) { return true; }
			if (getClass() != obj.getClass()) {
				return false;
			}
			UIPartitionTable rhs = (UIPartitionTable) obj;
			

			// Identity is the recovery point device, so wrappers built from two separate loads of
			// the same table compare equal. The entry list and any selection flag are ignored.
			return new EqualsBuilder()
		                 .append(getRecoveryPointDevice(), rhs.getRecoveryPointDevice())
		                 .isEquals();
		}

		public int hashCode() {
			 
			return new HashCodeBuilder()
		                 .append(getRecoveryPointDevice())
		                 .toHashCode();
		}
		
	}

	/**
	 * Adds the checkbox flag to UIPartitionTable. These wrappers fill availablePartitionTables and
	 * become the keys of partitionTableRestoreMap.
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
		 * This only delegates, so the selected flag never takes part in equality. Toggling
		 * selection keeps the object's place in hashed collections.
		 *
		 * Identity comes from UIPartitionTable only, so toggling the selected flag never changes
		 * how an instance is found as a key in partitionTableRestoreMap.
		 *
		 * Equality and hash code come only from the wrapped partition table, never from the
		 * selected flag. This lets a freshly built wrapper find an earlier one in
		 * partitionTableRestoreMap, which is how selections survive a reload.
		 */
		@Override
		public boolean equals(Object obj) {
			return super.equals(obj);
		}

		public int hashCode() {
			return super.hashCode();
		}
		
	}
	
	/**
	 * Delegating wrapper over a SoftwareRAIDArray. Every setter except setSelected writes through
	 * to the wrapped array, so any other holder of that array sees the change. Identity is the
	 * device path, such as /dev/md0.
	 */
	public static class SelectableSoftwareRAIDArray {
		/**
		 * Boxed, so setSelected(null) is accepted, and isSelected and getSelected may then return
		 * null.
		 */
		protected Boolean selected = false;
		protected SoftwareRAIDArray softwareRAIDArray;
		public SelectableSoftwareRAIDArray(SoftwareRAIDArray softwareRAIDArray) {
			super();
			this.softwareRAIDArray = softwareRAIDArray;
		}
		public Boolean isSelected() {
			return selected;
		}
		public Boolean getSelected() {
			return isSelected();
		}
		public void setSelected(Boolean selected) {
			this.selected = selected;
		}
		public SoftwareRAIDArray getSoftwareRAIDArray() {
			return softwareRAIDArray;
		}
		public void setSoftwareRAIDArray(SoftwareRAIDArray softwareRAIDArray) {
			this.softwareRAIDArray = softwareRAIDArray;
		}
		public String getUniqueId() {
			return softwareRAIDArray.getUniqueId();
		}
		public void setUniqueId(String uniqueId) {
			softwareRAIDArray.setUniqueId(uniqueId);
		}
		public String getDevicePath() {
			return softwareRAIDArray.getDevicePath();
		}
		/**
		 * Changing the path of a wrapper that is a softwareRaidRestoreMap key changes its hash
		 * code and strands that entry.
		 */
		public void setDevicePath(String devicePath) {
			softwareRAIDArray.setDevicePath(devicePath);
		}
		public Long getSize() {
			return softwareRAIDArray.getSize();
		}
		public void setSize(Long size) {
			softwareRAIDArray.setSize(size);
		}
		public Integer getNumDevices() {
			return softwareRAIDArray.getNumDevices();
		}
		public void setNumDevices(Integer numDevices) {
			softwareRAIDArray.setNumDevices(numDevices);
		}
		public RaidLevel getRaidLevel() {
			return softwareRAIDArray.getRaidLevel();
		}
		public void setRaidLevel(RaidLevel raidLevel) {
			softwareRAIDArray.setRaidLevel(raidLevel);
		}
		public String getLayout() {
			return softwareRAIDArray.getLayout();
		}
		public void setLayout(String layout) {
			softwareRAIDArray.setLayout(layout);
		}
		public Integer getChunkSize() {
			return softwareRAIDArray.getChunkSize();
		}
		public void setChunkSize(Integer chunkSize) {
			softwareRAIDArray.setChunkSize(chunkSize);
		}
		public Device.ContentType getContentType() {
			return softwareRAIDArray.getContentType();
		}
		public void setContentType(Device.ContentType contentType) {
			softwareRAIDArray.setContentType(contentType);
		}
		public DiskInfo getDiskInfo() {
			return softwareRAIDArray.getDiskInfo();
		}
		public void setDiskInfo(DiskInfo diskInfo) {
			softwareRAIDArray.setDiskInfo(diskInfo);
		}
		public FileSystemProperties getFileSystemProperties() {
			return softwareRAIDArray.getFileSystemProperties();
		}
		public void setFileSystemProperties(FileSystemProperties fileSystemProperties) {
			softwareRAIDArray.setFileSystemProperties(fileSystemProperties);
		}
		public Integer getMajorVersion() {
			return softwareRAIDArray.getMajorVersion();
		}
		public void setMajorVersion(Integer majorVersion) {
			softwareRAIDArray.setMajorVersion(majorVersion);
		}
		public Integer getMinorVersion() {
			return softwareRAIDArray.getMinorVersion();
		}
		public void setMinorVersion(Integer minorVersion) {
			softwareRAIDArray.setMinorVersion(minorVersion);
		}
		public Integer getPatchVersion() {
			return softwareRAIDArray.getPatchVersion();
		}
		public void setPatchVersion(Integer patchVersion) {
			softwareRAIDArray.setPatchVersion(patchVersion);
		}
		public String getUuid() {
			return softwareRAIDArray.getUuid();
		}
		public void setUuid(String uuid) {
			softwareRAIDArray.setUuid(uuid);
		}
		public String getName() {
			return softwareRAIDArray.getName();
		}
		public void setName(String name) {
			softwareRAIDArray.setName(name);
		}
		/**
		 * loadSoftwareRaidFromDiskSafe sorts this list in place by path before wrapping, and
		 * MappedSoftwareRAIDArray copies it into its active member map.
		 */
		public List<RecoveryPointDevice> getActiveMembers() {
			return softwareRAIDArray.getActiveMembers();
		}
		public void setActiveMembers(List<RecoveryPointDevice> activeMembers) {
			softwareRAIDArray.setActiveMembers(activeMembers);
		}
		public List<RecoveryPointDevice> getSpareMembers() {
			return softwareRAIDArray.getSpareMembers();
		}
		public void setSpareMembers(List<RecoveryPointDevice> spareMembers) {
			softwareRAIDArray.setSpareMembers(spareMembers);
		}
		
		@Override
		public boolean equals(Object obj) {
			if (obj == null) { return false; }
	        if (this == obj) { return true; }
	        if (getClass() != obj.getClass()) {
	            return false;
	        }
	        SelectableSoftwareRAIDArray rhs = (SelectableSoftwareRAIDArray) obj;
	        return new EqualsBuilder()
	                      .append(this.getDevicePath(), rhs.getDevicePath())
	                      .isEquals();
		}
		
		public int hashCode() {
	        return new HashCodeBuilder() 
	        			.append(getDevicePath())
	        			.toHashCode();
		}
		
	}
		
	/**
	 * Delegating wrapper over an LVMVolumeGroup whose identity is the group name; its setters
	 * write through to the wrapped group.
	 */
	public static class SelectableLVMVolumeGroup {
		protected Boolean selected = false;
		protected LVMVolumeGroup lvmVolumeGroup;
		protected SelectableLVMVolumeGroup(){};
		public SelectableLVMVolumeGroup(LVMVolumeGroup lvmVolumeGroup) {
			this();
			this.lvmVolumeGroup = lvmVolumeGroup;
		}
		
		public Boolean getSelected() {
			return selected;
		}
		public void setSelected(Boolean selected) {
			this.selected = selected;
		}
		public LVMVolumeGroup getLvmVolumeGroup() {
			return lvmVolumeGroup;
		}
		public void setLvmVolumeGroup(LVMVolumeGroup lvmVolumeGroup) {
			this.lvmVolumeGroup = lvmVolumeGroup;
		}
		/**
		 * The group's own device. onNewDoRestoreLVM and onDoRestoreLVM look up the group's
		 * recorded attributes under this key.
		 */
		public RecoveryPointDevice getRecoveryPointDevice() {
			return lvmVolumeGroup.getRecoveryPointDevice();
		}
		public void setRecoveryPointDevice(RecoveryPointDevice recoveryPointDevice) {
			lvmVolumeGroup.setRecoveryPointDevice(recoveryPointDevice);
		}
		/**
		 * Besides being the identity, the name is passed to getLVCreateCommand and to
		 * setVolumeGroupName as the group each logical volume is created in.
		 */
		public String getName() {
			return lvmVolumeGroup.getName();
		}
		public void setName(String name) {
			lvmVolumeGroup.setName(name);
		}
		public Long getSize() {
			return lvmVolumeGroup.getSize();
		}
		public void setSize(Long size) {
			lvmVolumeGroup.setSize(size);
		}
		public Integer getPvCount() {
			return lvmVolumeGroup.getPvCount();
		}
		public void setPvCount(Integer pvCount) {
			lvmVolumeGroup.setPvCount(pvCount);
		}
		public Integer getLvCount() {
			return lvmVolumeGroup.getLvCount();
		}
		public void setLvCount(Integer lvCount) {
			lvmVolumeGroup.setLvCount(lvCount);
		}
		public String getAttributes() {
			return lvmVolumeGroup.getAttributes();
		}
		public void setAttributes(String attributes) {
			lvmVolumeGroup.setAttributes(attributes);
		}
		public List<RecoveryPointDevice> getLogicalVolumes() {
			return lvmVolumeGroup.getLogicalVolumes();
		}
		public void setLogicalVolumes(List<RecoveryPointDevice> logicalVolumes) {
			lvmVolumeGroup.setLogicalVolumes(logicalVolumes);
		}
		public List<RecoveryPointDevice> getPhysicalVolumes() {
			return lvmVolumeGroup.getPhysicalVolumes();
		}
		public void setPhysicalVolumes(List<RecoveryPointDevice> physicalVolumes) {
			lvmVolumeGroup.setPhysicalVolumes(physicalVolumes);
		}
		
		@Override
		public boolean equals(Object obj) {
			if (obj == null) { return false; }
	        if (this == obj) { return true; }
	        if (getClass() != obj.getClass()) {
	            return false;
	        }
	        SelectableLVMVolumeGroup rhs = (SelectableLVMVolumeGroup) obj;
	        return new EqualsBuilder()
	                      .append(this.getName(), rhs.getName())
	                      .isEquals();
		}
		
		public int hashCode() {
			return new HashCodeBuilder() 
	        			.append(getName())
	        			.toHashCode();
		}
	}
		
	/**
	 * Target choices for one selected RAID array: one entry per active member and one per spare
	 * member, each starting with a null target until a member combobox fills it.
	 */
	public static class MappedSoftwareRAIDArray {
		SelectableSoftwareRAIDArray raidArray;
		/**
		 * A TreeMap ordered by member path, so values() later returns targets in source order, for
		 * example the target of /dev/sda1 before that of /dev/sdb1. That order fixes the device
		 * order on the mdadm command line.
		 */
		Map<RecoveryPointDevice, TargetDevice> activeMembers = new TreeMap<RecoveryPointDevice, TargetDevice>(WebUtil.RECOVERY_POINT_DEVICE_PATH_COMPARATOR);
		Map<RecoveryPointDevice, TargetDevice> spareMembers = new TreeMap<RecoveryPointDevice, TargetDevice>(WebUtil.RECOVERY_POINT_DEVICE_PATH_COMPARATOR);
		
		public MappedSoftwareRAIDArray(SelectableSoftwareRAIDArray raidArray) {
			super();
			this.raidArray = raidArray;
			// Seeding every member with null means the map sizes already count unmapped members.
			// onDoRestoreSoftwareRaid uses those sizes for --raid-devices and --spare-devices.
			for(RecoveryPointDevice rpd : raidArray.getActiveMembers()) {
				activeMembers.put(rpd, null);
			}
			for(RecoveryPointDevice rpd : raidArray.getSpareMembers()) {
				spareMembers.put(rpd, null);
			}
		}

		public SelectableSoftwareRAIDArray getRaidArray() {
			return raidArray;
		}

		public void setRaidArray(SelectableSoftwareRAIDArray raidArray) {
			this.raidArray = raidArray;
		}

		public Map<RecoveryPointDevice, TargetDevice> getActiveMembers() {
			return activeMembers;
		}

		public void setActiveMembers(
				Map<RecoveryPointDevice, TargetDevice> activeMembers) {
			this.activeMembers = activeMembers;
		}

		public Map<RecoveryPointDevice, TargetDevice> getSpareMembers() {
			return spareMembers;
		}

		public void setSpareMembers(
				Map<RecoveryPointDevice, TargetDevice> spareMembers) {
			this.spareMembers = spareMembers;
		}

		
		/**
		 * Values compare by TargetDevice path, and a null slot never equals a real device, so
		 * unmapped members never block a choice.
		 */
		public boolean containsTarget(TargetDevice targetDevice) {
			return activeMembers.containsValue(targetDevice) || spareMembers.containsValue(targetDevice);
		}
		
		/**
		 * Active members are searched before spares, so if one target sits in both maps the active
		 * source is returned. Returns null when the target is not used.
		 */
		public RecoveryPointDevice getSourceDevice(TargetDevice targetDevice) {		
			for(Map.Entry<RecoveryPointDevice, TargetDevice> entry : activeMembers.entrySet()) {
				if(entry.getValue() != null && entry.getValue().equals(targetDevice)) {
					return entry.getKey();
				}
			}
			for(Map.Entry<RecoveryPointDevice, TargetDevice> entry : spareMembers.entrySet()) {
				if(entry.getValue() != null && entry.getValue().equals(targetDevice)) {
					return entry.getKey();
				}
			}
			return null;
		}
		
		public TargetDevice getSpareSource(TargetDevice targetDevice) {
			for(Map.Entry<RecoveryPointDevice, TargetDevice> entry : spareMembers.entrySet()) {
				if(entry.getValue() != null && entry.getValue().equals(targetDevice)) {
					return entry.getValue();
				}
			}
			return null;
		}
		

		@Override
		public boolean equals(Object obj) {
			if (obj == null) { return false; }
	        if (this == obj) { return true; }
	        if (getClass() != obj.getClass()) {
	            return false;
	        }
	        MappedSoftwareRAIDArray rhs = (MappedSoftwareRAIDArray) obj;
	        // Identity is the wrapped array, that is its device path; the mapped targets are
	        // ignored.
	        return new EqualsBuilder()
	                      .append(this.raidArray, rhs.raidArray)
	                      .isEquals();
		}
		
		public int hashCode() {
	        return new HashCodeBuilder() 
	        			.append(raidArray)
	        			.toHashCode();
		}
	}	
	
	/**
	 * Target choices for one selected volume group's physical volumes, keyed by source PV and
	 * ordered by its path. Every PV starts unmapped.
	 */
	public static class MappedLVMVolumeGroup {
		protected SelectableLVMVolumeGroup volumeGroup;
		/**
		 * The TreeMap order is the order in which onNewDoRestoreLVM emits pvcreate commands and
		 * lists PV targets for vgcreate.
		 */
		protected Map<RecoveryPointDevice, TargetDevice> physicalVolumes = new TreeMap<RecoveryPointDevice, TargetDevice>(WebUtil.RECOVERY_POINT_DEVICE_PATH_COMPARATOR);
		
		public MappedLVMVolumeGroup(SelectableLVMVolumeGroup volumeGroup){
			this.volumeGroup = volumeGroup;
			for(RecoveryPointDevice pv : volumeGroup.getPhysicalVolumes()) {
				physicalVolumes.put(pv, null);
			}
		}
		
		public SelectableLVMVolumeGroup getVolumeGroup() {
			return volumeGroup;
		}
		public void setVolumeGroup(SelectableLVMVolumeGroup volumeGroup) {
			this.volumeGroup = volumeGroup;
		}
		public Map<RecoveryPointDevice, TargetDevice> getPhysicalVolumes() {
			return physicalVolumes;
		}
		public void setPhysicalVolumes(
				Map<RecoveryPointDevice, TargetDevice> physicalVolumes) {
			this.physicalVolumes = physicalVolumes;
		}
		
		/**
		 * Null slots never match, so only PVs that already have a target count.
		 */
		public boolean containsTarget(TargetDevice targetDevice) {
			return physicalVolumes.containsValue(targetDevice);
		}
		
		public RecoveryPointDevice getSourceDevice(TargetDevice targetDevice) {
			for(Map.Entry<RecoveryPointDevice, TargetDevice> entry : physicalVolumes.entrySet()) {
				if(entry.getValue() != null && entry.getValue().equals(targetDevice)) {
					return entry.getKey();
				}
			}
			return null;
		}
		
		@Override
		public boolean equals(Object obj) {
			if (obj == null) { return false; }
	        if (this == obj) { return true; }
	        if (getClass() != obj.getClass()) {
	            return false;
	        }
	        MappedLVMVolumeGroup rhs = (MappedLVMVolumeGroup) obj;
	        return new EqualsBuilder()
	                      .append(this.volumeGroup, rhs.volumeGroup)
	                      .isEquals();
		}
		
		public int hashCode() {
	        return new HashCodeBuilder() 
	        			.append(volumeGroup)
	        			.toHashCode();
		}
		
		
	}
	
	/**
	 * Read-only view of one partition entry. It carries the disk's sector size so the grid can
	 * show a size in bytes.
	 */
	public static class UIPartitionTableEntry {
		protected
		int sectorSize;
		
		protected
		IPartitionEntry partitionEntry;
		
		private UIPartitionTableEntry(){};
		
		public UIPartitionTableEntry(int sectorSize, IPartitionEntry partitionEntry){
			this();
			this.sectorSize = sectorSize;
			this.partitionEntry = partitionEntry;
		}
		
		public int getSectorSize() {
			return sectorSize;
		}

		public long getLbaStart() {
			return partitionEntry.getLbaStart();
		}

		public long getLbaEnd() {
			return partitionEntry.getLbaEnd();
		}

		public long getLbaLength() {
			return partitionEntry.getLbaLength();
		}

		public String getTypeNumber() {
			return partitionEntry.getTypeNumber();
		}

		public String getFriendlyType() {
			return partitionEntry.getFriendlyType();
		}

		public PartitionFormat getPartitionFormat() {
			return partitionEntry.getPartitionFormat();
		}

		
		public long getSize(){
			// sectorSize is an int and the length a long, so the product is a long: 512 times
			// 2,097,152 sectors gives 1,073,741,824 bytes without int overflow.
			return sectorSize * getLbaLength();
		}
	}

     /**
      * Copy of an agent-reported Device whose identity is its last device path, so TargetDevice
      * objects built from separate agent queries for /dev/sdb compare equal. The duplicate checks
      * in the combobox handlers, containsTarget and the validators all rely on this.
      */
     public static class TargetDevice extends Device {
        static final long serialVersionUID = 1L;

        public TargetDevice(Device device) {
            this.contentType = device.getContentType();
            this.deviceType = device.getDeviceType();
            this.lastDevicePath = device.getLastDevicePath();
            this.lastDeviceSize = device.getLastDeviceSize();
            this.lastDiskInfo = device.getLastDiskInfo();
            this.lastFileSystemProperties = device.getLastFileSystemProperties();
            this.state = device.getState();
            this.uniqueID = device.getUniqueID();
        }

        /**
         * We consider two devices equal if they have the same lastDevicePath.
         */

        @Override
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }
            if (this == obj) {
                return true;
            }
            // An exact class match, so a plain Device with the same path never equals a
            // TargetDevice.
            if (obj.getClass() != getClass()) {
                return false;
            }
            TargetDevice rhs = (TargetDevice) obj;
            return new EqualsBuilder()
                    .append(this.lastDevicePath, rhs.lastDevicePath)
                    .isEquals();
        }

        @Override
        public int hashCode() {
            // Uses only lastDevicePath, matching equals, so equal targets land in the same hash
            // bucket.
            return new HashCodeBuilder()
                    .append(lastDevicePath)
                    .hashCode();
        }
    }

    /**
     * Runs once the ZUL children are wired. It builds the binder, reads the intro preference, and
     * sets every step-visibility flag to false so the optional steps stay hidden until
     * setRecoveryPointInfo inspects the recovery point. It then subscribes to recovery point
     * updates and opens the first step.
     */
    @Override
    public void afterCompose() {
        super.afterCompose();
        binder = new AnnotateDataBinder(this);

        // Same key as SHOW_INTRO_KEY. Null means the user never chose, and the intro is shown.
        displayIntro = (Boolean) SessionUtil.getUserData("showBareMetalRestoreIntro");
        if (displayIntro == null) {
            displayIntro = true;
        }

        binder.bindBean("sourceIsWindows", false);
        binder.bindBean("sourceIsLinux", false);
        binder.bindBean("rpHasStorageConfiguration", false);
        binder.bindBean("shouldShowPartitionTableSubSteps", false);
        binder.bindBean("shouldShowChooseSoftwareRaidStep", false);
        binder.bindBean("shouldShowSoftwareRaidSubSteps", false);
        binder.bindBean("shouldShowChooseLVMStep", false);
        binder.bindBean("shouldShowLVMSubSteps", false);
        // Turns off automatic reloads after saves. The handlers below reload the whole binder or
        // single grids themselves once they change a model.
        binder.setLoadOnSave(false);
        binder.loadAll();

        // With application scope, every recovery point change in the application reaches this
        // listener. onRecoveryPointUpdated and onRecoveryPointsUpdated keep only events about this
        // window's rpi.
        addGlobalEventQueueListener("recoveryPointEventQueue", "application",
                new EventListener() {
                    public void onEvent(Event event) throws Exception {
                        String eventName = event.getName();
                        if (eventName.equals("onRecoveryPointUpdated")) {
                            onRecoveryPointUpdated(event);
                        } else if (eventName.equals("onRecoveryPointsUpdated")) {
                            onRecoveryPointsUpdated(event);
                        }
                    }
                });

        // Start on the introduction step unless the user turned it off
        AbstractWizardWindow.StepComponents firstStep = displayIntro.booleanValue()
                ? new AbstractWizardWindow.StepComponents(introductionListItem, introductionPanel)
                : new AbstractWizardWindow.StepComponents(chooseFilesystemsListItem, chooseFilesystemsPanel);
        activate(firstStep);
    }

    public Boolean getDisplayIntro() {
        return displayIntro;
    }

    public void setDisplayIntro(Boolean displayIntro) {
        this.displayIntro = displayIntro;
    }

    public RecoveryPointInfo getRecoveryPointInfo() {
        return rpi;
    }

    /**
     * Stores the recovery point, asks DiskSafeFacade which storage layers it recorded, and derives
     * the step flags and radio defaults from that. Windows sources never get the RAID or LVM
     * steps, while the partition table steps depend only on recorded tables. If the query fails,
     * an error box shows and rpi stays set with the flags untouched.
     */
    public void setRecoveryPointInfo(RecoveryPointInfo rpi) {
        this.rpi = rpi;

        boolean rpHasPartitionTables = false;
        boolean rpHasSoftwareRaid = false;
        boolean rpHasLVM = false;
        boolean rpHasSwap = false;
        boolean rpHasStorageConfiguration = false;

        try {
            StorageConfigurationDetails scDetails =
                    DiskSafeFacade.make().getStorageConfigurationDetails(rpi.
                    getDiskSafePointerID(),
                    rpi.getId());
            rpHasPartitionTables = !scDetails.getPartitionTables().isEmpty();
            rpHasSoftwareRaid =
                    !scDetails.getSoftwareRAIDArrays().isEmpty();
            rpHasLVM = !scDetails.getLvmVolumeGroups().isEmpty();
            rpHasSwap = !scDetails.getSwapDevices().isEmpty();
            // Swap does not count, so a recovery point holding only swap devices takes the
            // use-existing path.
            rpHasStorageConfiguration =
                    (rpHasPartitionTables || rpHasSoftwareRaid || rpHasLVM);
        } catch (DiskSafeException ex) {
            showErrorBox(ex, ex.getMsgKey(), (Object[]) ex.getVarArgs());
            return;
        }

        // The flags and radios are set only once afterCompose has created the binder. An earlier
        // call just stores rpi and reloads the open step's list.
        if (binder != null) {
            boolean isLinux =
                    RecoveryPoint.OSType.LINUX.equals(rpi.getOsType());
            binder.bindBean("recoveryPointInfo", rpi);
            binder.bindBean("sourceIsWindows",
                    RecoveryPoint.OSType.WINDOWS.
                    equals(rpi.getOsType()));
            binder.bindBean("sourceIsLinux",
                    isLinux);
            binder.bindBean("rpHasStorageConfiguration",
                    rpHasStorageConfiguration);
            binder.bindBean("rpHasPartitionTables", rpHasPartitionTables);
            binder.bindBean("rpHasSoftwareRaid", rpHasSoftwareRaid);
            binder.bindBean("rpHasLVM", rpHasLVM);
            binder.bindBean("rpHasSwap", rpHasSwap);
            binder.bindBean("shouldShowPartitionTableSubSteps",
                    rpHasPartitionTables);
            // Example: a Linux source with LVM but no RAID shows the choose RAID step without its
            // sub-steps, and shows both the choose LVM step and its sub-steps.
            binder.bindBean("shouldShowChooseSoftwareRaidStep",
                    isLinux && rpHasStorageConfiguration);
            binder.bindBean("shouldShowSoftwareRaidSubSteps",
                    isLinux && rpHasSoftwareRaid);
            binder.bindBean("shouldShowChooseLVMStep",
                    isLinux && rpHasStorageConfiguration);
            binder.bindBean("shouldShowLVMSubSteps",
                    isLinux && rpHasLVM);
            // With no recorded layers, every use-existing radio is checked and the restore choice
            // is disabled, so getNextStep goes straight from the storage step to filesystem
            // mapping.
            if (!rpHasStorageConfiguration) {
                useExistingStorageConfigurationRadio.setChecked(true);
                restoreStorageConfigurationRadio.setChecked(false);
                restoreStorageConfigurationRadio.setDisabled(true);

                useExistingPartitionsRadio.setChecked(true);

                useExistingSoftwareRaidRadio.setChecked(true);

                useExistingLVMRadio.setChecked(true);
            } else {
                // Each layer defaults to restore when the recovery point has it. A missing layer
                // gets use-existing, and its restore radio is disabled.
                if (rpHasPartitionTables) {
                    restorePartitionTablesRadio.setChecked(true);
                } else {
                    useExistingPartitionsRadio.setChecked(true);
                    restorePartitionTablesRadio.setDisabled(true);
                }
                if (rpHasSoftwareRaid) {
                    restoreSoftwareRaidRadio.setChecked(true);
                } else {
                    useExistingSoftwareRaidRadio.setChecked(true);
                    restoreSoftwareRaidRadio.setDisabled(true);
                }
                if (rpHasLVM) {
                    restoreLVMRadio.setChecked(true);
                } else {
                    useExistingLVMRadio.setChecked(true);
                    restoreLVMRadio.setDisabled(true);
                }
            }
            binder.loadAll();
        }

        // The list loaders return early while rpi is null, so a step opened before this call found
        // nothing. This reloads whichever of the two starting steps is open.
        if (getActivePanel().equals(chooseFilesystemsPanel)) {
            loadFilesystemsFromDiskSafe();
        } else if (getActivePanel().equals(choosePartitionTablesPanel)) {
            loadPartitionTablesFromDiskSafe();
        }
    }

    /**
     * Flattens filesystemRestoreMap into source unique ID to target path. An unmapped filesystem
     * maps to null, and if two sources shared a unique ID only the last one read would be kept.
     */
    public Map<String, String> getFilesystemMappings() {
        Map<String, String> filesystemMapping = new HashMap<String, String>();
        Map<SelectableFilesystem, TargetDevice> map =
                this.filesystemRestoreMap.getInnerMap();
        for (Map.Entry<SelectableFilesystem, TargetDevice> entry
                : map.entrySet()) {

            filesystemMapping.
                    put(
                    entry.getKey().getRecoveryPointDevice().getUniqueID(),
                    entry.getValue() != null ? entry.getValue().
                            getLastDevicePath() : null);
        }
        return filesystemMapping;
    }

    /**
     * Keyed by the swap source's device path, unlike getFilesystemMappings, which keys by unique
     * ID.
     */
    public Map<String, String> getSwapDeviceMappings() {
        Map<String, String> swapDeviceMappings = new HashMap<String, String>();
        Map<SelectableRecoveryPointDevice, TargetDevice> map =
                swapRestoreMap.getInnerMap();
        for (Map.Entry<SelectableRecoveryPointDevice, TargetDevice> entry
                : map.entrySet()) {
            swapDeviceMappings.
                    put(
                    entry.getKey().getRecoveryPointDevice().getDevicePath(),
                    entry.getValue().
                            getLastDevicePath());
        }
        return swapDeviceMappings;
    }

    /**
     * Any host type except ORIGINAL, so AGENT and HOSTNAME both count as alternate.
     */
    public boolean getUseAlternateHost() {
        return !this.hostTypeRadiogroup.getSelectedItem().getValue().
                equals("ORIGINAL");
    }

    public com.dalralin.backup.server.om.pojo.Agent getAlternateAgent() {
        Comboitem item = alternateHostAgent.getSelectedItem();
        return item != null ? (com.dalralin.backup.server.om.pojo.Agent) item.getValue() : null;
    }

    public String getAlternateHostname() {
        return alternateHostname.getValue();
    }

    public Integer getAlternatePort() {
        return alternateHostnamePort.getValue();
    }

    /**
     * Built on the first call and then cached, so the list shows the agents the current user could
     * browse when it was first requested.
     */
    public ListModel getAgents() {
        if (this.agentsListModel == null) {
            List<com.dalralin.backup.server.om.pojo.Agent> agents =
                    UserFacade.make().getAgentsWithBrowsePermissions(SessionUtil.
                    getCurrentUser());
            this.agentsListModel =
                    new BindingListModelList(agents, false);
        }
        return this.agentsListModel;
    }

    public ListModelList getAvailableFilesystems() {
        return availableFilesystems;
    }

    public void setAvailableFilesystems(ListModelList availableFilesystems) {
        this.availableFilesystems = availableFilesystems;
    }

    public ListModelList getMappableFilesystems() {
        return mappableFilesystems;
    }

    public void setMappableFilesystems(ListModelList mappableFilesystems) {
        this.mappableFilesystems = mappableFilesystems;
    }

    public ListModelMap getFilesystemRestoreMap() {
        return filesystemRestoreMap;
    }

    public void setFilesystemRestoreMap(ListModelMap filesystemRestoreMap) {
        this.filesystemRestoreMap = filesystemRestoreMap;
    }

    public ListModelList getAvailablePartitionTables() {
        return availablePartitionTables;
    }

    public void setAvailablePartitionTables(ListModelList
            availablePartitionTables) {
        this.availablePartitionTables = availablePartitionTables;
    }

    public ListModelList getMappablePartitionTables() {
        return mappablePartitionTables;
    }

    public void setMappablePartitionTables(ListModelList mappablePartitionTables) {
        this.mappablePartitionTables = mappablePartitionTables;
    }

    public ListModelMap getPartitionTableRestoreMap() {
        return partitionTableRestoreMap;
    }

    public void setPartitionTableRestoreMap(ListModelMap partitionTableRestoreMap) {
        this.partitionTableRestoreMap = partitionTableRestoreMap;
    }

    public ListModelList getAvailableSoftwareRaid() {
        return availableSoftwareRaid;
    }

    public void setAvailableSoftwareRaid(ListModelList availableSoftwareRaid) {
        this.availableSoftwareRaid = availableSoftwareRaid;
    }

    public ListModelList getMappableSoftwareRaid() {
        return mappableSoftwareRaid;
    }

    public void setMappableSoftwareRaid(ListModelList mappableSoftwareRaid) {
        this.mappableSoftwareRaid = mappableSoftwareRaid;
    }

    public ListModelMap getSoftwareRaidRestoreMap() {
        return softwareRaidRestoreMap;
    }

    public void setSoftwareRaidRestoreMap(ListModelMap softwareRaidRestoreMap) {
        this.softwareRaidRestoreMap = softwareRaidRestoreMap;
    }

    public ListModelList getAvailableLVM() {
        return availableLVM;
    }

    public void setAvailableLVM(ListModelList availableLVM) {
        this.availableLVM = availableLVM;
    }

    public ListModelList getMappableLVM() {
        return mappableLVM;
    }

    public void setMappableLVM(ListModelList mappableLVM) {
        this.mappableLVM = mappableLVM;
    }

    public ListModelMap getLvmRestoreMap() {
        return lvmRestoreMap;
    }

    public void setLvmRestoreMap(ListModelMap lvmRestoreMap) {
        this.lvmRestoreMap = lvmRestoreMap;
    }

    /**
     * One action per checked box. With none checked the set is empty, and its iteration order
     * carries no meaning.
     */
    public Set<PostRestoreAction> getPostRestoreActions() {
        Set<PostRestoreAction> postRestoreActions =
                new HashSet<PostRestoreAction>();
        if (checkFSAfterRestoreCheckbox.isChecked()) {
            postRestoreActions.add(PostRestoreAction.FSCK);
        }
        if (rebootAfterRestoreCheckbox.isChecked()) {
            postRestoreActions.add(PostRestoreAction.REBOOT);
        }
        if (rebuildSwapPartitionsCheckbox.isChecked()) {
            postRestoreActions.add(PostRestoreAction.REBUILD_SWAP);
        }
        if (resizeFSAfterRestoreCheckbox.isChecked()) {
            postRestoreActions.add(PostRestoreAction.RESIZE_FS);
        }
        return postRestoreActions;
    }

    public ListModelList getAvailableSwap() {
        return availableSwap;
    }

    public void setAvailableSwap(ListModelList availableSwap) {
        this.availableSwap = availableSwap;
    }

    public ListModelList getMappableSwap() {
        return mappableSwap;
    }

    public void setMappableSwap(ListModelList mappableSwap) {
        this.mappableSwap = mappableSwap;
    }

    public ListModelMap getSwapRestoreMap() {
        return swapRestoreMap;
    }

    public void setSwapRestoreMap(ListModelMap swapRestoreMap) {
        this.swapRestoreMap = swapRestoreMap;
    }

    // EVENT HANDLERS

    public void onCheck$showIntroCheckbox(Event event) {
        // Handlers wired through the ZUL receive a ForwardEvent wrapping the real event;
        // unwrapping exposes the CheckEvent that carries the checked state.
        if (event instanceof ForwardEvent) {
            event = ((ForwardEvent) event).getOrigin();
        }
        if (event instanceof CheckEvent) {
            CheckEvent cEvent = (CheckEvent) event;
            try {
                // Stored as user data under the intro key, which afterCompose reads next time. A
                // persistence failure is only printed, and the checkbox keeps its new state.
                SessionUtil.setUserData("showBareMetalRestoreIntro",
                        cEvent.isChecked());
            } catch (PersistenceException e) {
                e.printStackTrace();
            }
        } else {
            throw new IllegalArgumentException(
                    "onCheck event handler called with an event "
                    + "other than CheckEvent");
        }
    }

    /**
     * The first real step, so nothing needs checking before it.
     */
    public void onClick$chooseFilesystemsListItem(Event event) {
        activate(chooseFilesystemsListItem, chooseFilesystemsPanel);
    }

    public void onClick$hostListItem(Event event) {
        // Each step handler runs, in wizard order, the checks of every step that must come before
        // it, then activates its own step.
        validateSelectedFilesystems();
        activate(hostListItem, hostPanel);
    }

    public void onClick$restoreStorageConfigurationListItem(Event event) {
        validateSelectedFilesystems();
        validateHost();
        activate(restoreStorageConfigurationListItem,
                restoreStorageConfigurationPanel);
    }

    public void onClick$choosePartitionTablesListItem(Event event) {
        validateSelectedFilesystems();
        validateHost();
        activate(choosePartitionTablesListItem, choosePartitionTablesPanel);
    }

    /**
     * Selecting tables needs no partition table check, since this is the step that makes the
     * selection.
     */
    public void onClick$selectPartitionTablesListItem(Event event) {
        validateSelectedFilesystems();
        validateHost();
        activate(selectPartitionTablesListItem, selectPartitionTablesPanel);
    }

    public void onClick$mapPartitionTablesListItem(Event event) {
        validateSelectedFilesystems();
        validateHost();
        validateSelectedPartitionTables();
        activate(mapPartitionTablesListItem, mapPartitionTablesPanel);
    }

    public void onClick$restorePartitionTablesListItem(Event event) {
        validateSelectedFilesystems();
        validateHost();
        validateSelectedPartitionTables();
        validateMappedPartitionTables();
        activate(restorePartitionTablesListItem, restorePartitionTablesPanel);
    }

    public void onClick$chooseSoftwareRaidListItem(Event event) {
        validateSelectedFilesystems();
        validateHost();
        // validateChoosePartitionTables runs the select, map and restored checks only when both
        // the storage and partition table restore radios are checked; otherwise it passes at once.
        validateChoosePartitionTables();
        activate(chooseSoftwareRaidListItem, chooseSoftwareRaidPanel);
    }

    public void onClick$selectSoftwareRaidListItem(Event event) {
        validateSelectedFilesystems();
        validateHost();
        validateChoosePartitionTables();
        activate(selectSoftwareRaidListItem, selectSoftwareRaidPanel);
    }

    public void onClick$mapSoftwareRaidListItem(Event event) {
        validateSelectedFilesystems();
        validateHost();
        validateChoosePartitionTables();
        validateSelectedSoftwareRaid();
        activate(mapSoftwareRaidListItem, mapSoftwareRaidPanel);
    }

    public void onClick$restoreSoftwareRaidListItem(Event event) {
        validateSelectedFilesystems();
        validateHost();
        validateChoosePartitionTables();
        validateSelectedSoftwareRaid();
        validateMappedSoftwareRaid();

        activate(restoreSoftwareRaidListItem, restoreSoftwareRaidPanel);
    }

    public void onClick$chooseLVMListItem(Event event) {
        validateSelectedFilesystems();
        validateHost();
        validateChoosePartitionTables();
        // The RAID checks join once the wizard is past the RAID steps. Like the partition table
        // checks, they apply only when RAID restore is chosen.
        validateChooseSoftwareRaid();

        activate(chooseLVMListItem, chooseLVMPanel);
    }

    public void onClick$selectLVMListItem(Event event) {
        validateSelectedFilesystems();
        validateHost();
        validateChoosePartitionTables();
        validateChooseSoftwareRaid();

        activate(selectLVMListItem, selectLVMPanel);
    }

    public void onClick$mapLVMListItem(Event event) {
        validateSelectedFilesystems();
        validateHost();
        validateChoosePartitionTables();
        validateChooseSoftwareRaid();
        validateSelectedLVM();

        activate(mapLVMListItem, mapLVMPanel);
    }

    public void onClick$restoreLVMListItem(Event event) {
        validateSelectedFilesystems();
        validateHost();
        validateChoosePartitionTables();
        validateChooseSoftwareRaid();
        validateSelectedLVM();
        validateMappedLVM();

        activate(restoreLVMListItem, restoreLVMPanel);
    }

    public void onClick$mapFilesystemsListItem(Event event) {
        validateSelectedFilesystems();
        validateHost();
        validateChoosePartitionTables();
        validateChooseSoftwareRaid();
        // Every path through the wizard reaches this step, so all layer checks must pass here
        // because their restores may already have run.
        validateChooseLVM();

        activate(mapFilesystemsListItem, mapFilesystemsPanel);
    }

    public void onClick$restoreOptionsListItem(Event event) {
        validateSelectedFilesystems();
        validateHost();
        validateChoosePartitionTables();
        validateChooseSoftwareRaid();
        validateChooseLVM();
        validateMappedFilesystems();

        activate(restoreOptionsListItem, restoreOptionsPanel);
    }

    public void onClick$selectSwapListItem(Event event) {
        validateSelectedFilesystems();
        validateHost();
        validateChoosePartitionTables();
        validateChooseSoftwareRaid();
        validateChooseLVM();
        validateMappedFilesystems();

        activate(selectSwapListItem, selectSwapPanel);
    }

    public void onClick$mapSwapListItem(Event event) {
        validateSelectedFilesystems();
        validateHost();
        validateChoosePartitionTables();
        validateChooseSoftwareRaid();
        validateChooseLVM();
        validateMappedFilesystems();
        // validateSelectedSwap and validateMappedSwap return at once when rebuilding swap is not
        // checked.
        validateSelectedSwap();

        activate(mapSwapListItem, mapSwapPanel);
    }

    @Override
    public void onClick$summaryListItem(Event event) {
        validateSelectedFilesystems();
        validateHost();
        validateChoosePartitionTables();
        validateChooseSoftwareRaid();
        validateChooseLVM();
        validateMappedFilesystems();
        validateSelectedSwap();
        // The summary needs every check, including both swap checks.
        validateMappedSwap();

        activate(summaryListItem, summaryPanel);
    }

    public void onCheck$selectFilesystemCheckbox(Event event) {
        if (event instanceof ForwardEvent) {
            event = ((ForwardEvent)event).getOrigin();
        }

        if (event instanceof CheckEvent) {
            // Keeps filesystemRestoreMap in step with the checkboxes. Checking adds the filesystem
            // with no target yet and re-sorts by mount point; unchecking drops it along with any
            // target. Rows whose value is not a SelectableFilesystem are ignored.
            boolean checked = ((CheckEvent)event).isChecked();
            Row row = WebUtil.getParentByClass(event.getTarget(), Row.class);
            if (row == null || row.getValue() == null || !(row.getValue() instanceof SelectableFilesystem)) {
                return;
            }
            SelectableFilesystem sfs = (SelectableFilesystem) row.getValue();
            sfs.setSelected(checked);
            
            if (checked) {
                // The containsKey guard stops a repeated check event from resetting an existing
                // target to null.
                if (!filesystemRestoreMap.containsKey(sfs)) {
                    filesystemRestoreMap.put(sfs, null);
                    filesystemRestoreMap.sort(ENTRY_SFS_MOUNT_POINT_COMPARATOR, true);
                }
            }else{
                filesystemRestoreMap.remove(sfs);
            }

            // Only the two grids that read the map reload; the rest of the window is left as it
            // is.
            binder.loadComponent(mapFilesystemsGrid);
            binder.loadComponent(restoreFilesystemsGrid);
        } else  {
            throw new IllegalArgumentException("Expected a " + CheckEvent.class + " got " +
                (event != null ? event.getClass() : "'null'") + " instead.");
        }
    }

    public void onCheck$restoreStorageConfigurationRadiogroup(Event event) {
        // Use-existing hides every storage sub-step. Restore shows each layer's sub-steps
        // according to that layer's own radio, and shows the RAID and LVM choose steps only for
        // Linux sources.
        if (!restoreStorageConfigurationRadio.isChecked()) {
            binder.bindBean("shouldShowPartitionTableSubSteps", false);
            binder.bindBean("shouldShowChooseSoftwareRaidStep", false);
            binder.bindBean("shouldShowSoftwareRaidSubSteps", false);
            binder.bindBean("shouldShowChooseLVMStep", false);
            binder.bindBean("shouldShowLVMSubSteps", false);
        } else {
            binder.bindBean("shouldShowPartitionTableSubSteps", restorePartitionTablesRadio.isChecked());
            
            binder.bindBean("shouldShowChooseSoftwareRaidStep", RecoveryPoint.OSType.LINUX.equals(rpi.getOsType()));
            binder.bindBean("shouldShowSoftwareRaidSubSteps", restoreSoftwareRaidRadio.isChecked());

            binder.bindBean("shouldShowChooseLVMStep", RecoveryPoint.OSType.LINUX.equals(rpi.getOsType()));
            binder.bindBean("shouldShowLVMSubSteps", restoreLVMRadio.isChecked());
        }

        binder.loadAll();
    }

    public void onCheck$partitionTableTypeRadiogroup(Event event) {
        // The partition table sub-steps show only while the restore radio is checked.
        binder.bindBean("shouldShowPartitionTableSubSteps", restorePartitionTablesRadio.isChecked());

        binder.loadAll();
    }

    public void onCheck$selectPartitionTableCheckbox(Event event) {
        if (event instanceof ForwardEvent) {
            event = ((ForwardEvent)event).getOrigin();
        }

        if (event instanceof CheckEvent) {
            // Same pattern as the filesystem checkbox: the wrapper becomes a map key with a null
            // target and is kept sorted by source path, and unchecking removes it with its target.
            boolean checked = ((CheckEvent)event).isChecked();
            Row row = WebUtil.getParentByClass(event.getTarget(), Row.class);
            if (row == null || row.getValue() == null || !(row.getValue() instanceof SelectableUIPartitionTable)) {
                return;
            }
            SelectableUIPartitionTable rpm = (SelectableUIPartitionTable) row.getValue();
            rpm.setSelected(checked);

            if (checked) {
                if (!partitionTableRestoreMap.containsKey(rpm)) {
                    partitionTableRestoreMap.put(rpm, null);
                    // The raw cast is needed because the comparator is typed for UIPartitionTable
                    // entries while the map's key type is the subclass.
                    partitionTableRestoreMap.sort((Comparator) ENTRY_PT_DEVICE_PATH_COMPARATOR, true);
                }
            } else {
                partitionTableRestoreMap.remove(rpm);
            }

            binder.loadComponent(mapPartitionTablesGrid);
            binder.loadComponent(restorePartitionTablesGrid);
        } else  {
            throw new IllegalArgumentException("Expected a " + CheckEvent.class + " got " +
                (event != null ? event.getClass() : "'null'") + " instead.");
        }
    }

    public void onOpen$selectFilesystemDetail(Event event) {
        // Passes the row's value to the detail ZUL under the name filesystem; onOpenChildDetail
        // builds the detail only on the first open.
        onOpenChildDetail(event, "filesystem", "/RecoveryPoints/filesystem-detail.zul");
    }

    public void onOpen$mapFilesystemDetail(Event event) {
        onOpenChildDetail(event, "filesystem", "/RecoveryPoints/filesystem-detail.zul");
    }

    public void onOpen$selectPartitionTableDetail(Event event) {
        onOpenChildDetail(event, "partitionTable", "/RecoveryPoints/partition-table-detail.zul");
    }

    public void onOpen$mapPartitionTableDetail(Event event) {
        onOpenChildDetail(event, "partitionTable", "/RecoveryPoints/partition-table-detail.zul");
    }

    /**
     * Records the chosen target for a partition table row after two checks: the disk must not
     * already be the target of another selected table, and it must be at least as large as the
     * source device. A failed check throws WrongValueException on the combobox and leaves the map
     * unchanged.
     */
    public void onChange$mapPartitionTableCombobox(Event event)  {
        if (event instanceof ForwardEvent) {
            event = ((ForwardEvent)event).getOrigin();
        }

        Component target = event.getTarget();
        if (!(target instanceof Combobox)) {
            throw new IllegalArgumentException("Expected a " + Combobox.class + " got " +
                (target != null ? target.getClass() : "'null'") + " instead.");
        }

        Combobox combobox = (Combobox) target;
        Comboitem selectedItem = combobox.getSelectedItem();
        if (selectedItem == null) {
            return;
        } else {
            TargetDevice targetDevice = (TargetDevice) selectedItem.getValue();
            if (targetDevice == null) {
                return;
            }

            Row row = WebUtil.getParentByClass(target, Row.class);
            // The row value is the SelectableUIPartitionTable added to the grid; anything else is
            // ignored.
            if (row == null || row.getValue() == null || !(row.getValue() instanceof UIPartitionTable)) {
                return;
            }
            UIPartitionTable uiPartitionTable = (UIPartitionTable) row.getValue();
            if (uiPartitionTable.getPartitionTable() == null) {
                return;
            }
            RecoveryPointDevice sourceDevice = uiPartitionTable.getPartitionTable().getRecoveryPointDevice();
            if (sourceDevice == null) {
                return;
            }

            /* we make sure a device is mapped only once per restore */
            for (Map.Entry<SelectableUIPartitionTable, TargetDevice> entry : this.partitionTableRestoreMap.getInnerMap().entrySet()) {

                // The entry for this row's own source is skipped, so picking the same disk again
                // for the same table is allowed.
                if (!entry.getKey().getRecoveryPointDevice().equals(sourceDevice) &&
                    targetDevice.equals(entry.getValue()))
                {
                    throw new WrongValueException(combobox, ELFunctions.getMessage("Messages.UI.the-selected-device-is-mapped-multiple-times"));
                }
            }

            // Example: a target of size 500 for a source of size 512 is rejected, while equal
            // sizes pass.
            if (targetDevice.getLastDeviceSize() < sourceDevice.getDeviceSize()) {
                throw new WrongValueException(
                    combobox,
                    ELFunctions.getMessage("Messages.UI.the-selected-target-disk-does-not-have-enough-capacity-for-the-partition-layout")
                );
            }

            // The key is looked up by UIPartitionTable equality, so this replaces the value of the
            // selected entry rather than adding a new one (hence the untyped put).
            ((Map) this.partitionTableRestoreMap).put(uiPartitionTable, targetDevice);
            // Only the restore grid reloads; the combobox already shows the choice.
            binder.loadComponent(restorePartitionTablesGrid);
        }
    }

    /**
     * Revalidates, then queues one source-to-target pair per selected table in source path order
     * and starts the restore chain. When the disable box is checked, the chain goes through the
     * disable LVM and MD step first.
     */
    public void onClick$restorePartitionTablesButton(Event event) {
        validateSelectedPartitionTables();
        validateMappedPartitionTables();

        LinkedList<RPDDeviceMapping> partitionTablesToRestore = new LinkedList<RPDDeviceMapping>();

        for (Map.Entry<SelectableUIPartitionTable, TargetDevice> entry : this.partitionTableRestoreMap.getInnerMap().entrySet()) {
            partitionTablesToRestore.add(new RPDDeviceMapping(entry.getKey().getRecoveryPointDevice(), entry.getValue()));
        }
        
        Collections.sort(partitionTablesToRestore, RPD_DEVICE_MAPPING_DEVICE_PATH_COMPARATOR);

        if (this.disableLVMAndMDForPTRestoreCheckbox.isChecked()) {

            // echoEvent sends the next event back through the browser, so the busy message is
            // drawn before the slow agent call runs in the following request.
            Clients.showBusy(ELFunctions.getMessage("Messages.UI.disabling-lvm-volume-groups-and-software-raid-devices"));
            Events.echoEvent("onDisableLVMAndMDForPartitionTableRestore", this, partitionTablesToRestore);
            
            return;
        }

        Events.echoEvent("onRestorePartitionTables", this, partitionTablesToRestore);
    }

    /**
     * If the agent fails to disable LVM and MD, the user is asked whether to continue; closing the
     * dialog without answering counts as no.
     */
    public void onDisableLVMAndMDForPartitionTableRestore(Event event) {
        Clients.clearBusy();

        boolean proceed = true;

        try {
            AgentFacade.disableLVMAndMD(getTargetAgent(), isTargetAgentTransient());
        } catch (AgentException ex) {
            proceed = showYesNoConfirmationBox("/RecoveryPoints/disable-lvm-md-failed.zul");
        }

        if (proceed) {
            // postEvent is enough here, because onRestorePartitionTables shows its own busy
            // message and echoes the real work.
            Events.postEvent("onRestorePartitionTables", this, event.getData());
        }
    }

    public void onRestorePartitionTables(Event event) {
        LinkedList<RPDDeviceMapping> partitionTablesToRestore = (LinkedList<RPDDeviceMapping>) event.getData();
        // element peeks without removing, so the busy text names the first pair and the whole
        // queue is handed on; onDoRestorePartitionTables does the pop. An empty queue would throw
        // here, which validateSelectedPartitionTables prevents.
        RPDDeviceMapping ptMapping = partitionTablesToRestore.element();

        Clients.showBusy(ELFunctions.getMessageWithParams(
            "Messages.UI.restoring-partition-tables-from-device-to-device",
            ptMapping.getSource().getDevicePath(),
            ptMapping.getTarget().getLastDevicePath()
        ));
            
        Events.echoEvent("onDoRestorePartitionTables", this, event.getData());
    }

    /**
     * Restores one table per call. It pops the head, sends it to the agent picked by the host
     * type, and marks the target path used, then either echoes itself for the next pair or
     * finishes. An agent error stops the chain; pairs done so far stay marked used, and the
     * restored flag stays false.
     */
    public void onDoRestorePartitionTables(Event event) {
        Clients.clearBusy();

        LinkedList<RPDDeviceMapping> partitionTablesToRestore = (LinkedList<RPDDeviceMapping>) event.getData();
        // pop removes the head, so the queue shrinks by one pair per round trip and the chain ends
        // when it is empty.
        RPDDeviceMapping ptMapping = partitionTablesToRestore.pop();

        DiskSafePointer dsp = DiskSafeFacade.make().getDiskSafePointerById(rpi.getDiskSafePointerID());

        try {
            // HOSTNAME goes by hostname and port. AGENT uses the agent picked in the combobox, and
            // ORIGINAL uses the agent that owns the DiskSafePointer.
            if (hostTypeRadiogroup.getSelectedItem().getValue().equals("HOSTNAME")) {
                AgentFacade.make().restorePartitionTables(
                        getAlternateHostname(),
                        getAlternatePort(),
                        dsp,
                        rpi.getId(),
                        ptMapping.getSource().getUniqueID(),
                        ptMapping.getTarget().getLastDevicePath()
                );
            }else{
                com.dalralin.backup.server.om.pojo.Agent agent = hostTypeRadiogroup.getSelectedItem().getValue().equals("AGENT") ? getAlternateAgent() : dsp.getAgent();

                AgentFacade.make().restorePartitionTables(
                        agent,
                        dsp,
                        rpi.getId(),
                        ptMapping.getSource().getUniqueID(),
                        ptMapping.getTarget().getLastDevicePath()
                );
            }

            // Marking the path hides the disk from later target lists. After /dev/sdb's table is
            // written, /dev/sdb itself is no longer offered, while its new partitions such as
            // /dev/sdb1 have other paths and still are.
            this.usedTargetDevicePaths.add(ptMapping.getTarget().getLastDevicePath());
        } catch (AgentException ex) {
            showErrorBox(
                ex,
                "Messages.UI.partition-table-restore-was-unsuccessful",
                new Object[0]
            );
            return;
        }

        if (partitionTablesToRestore.size() > 0) {
            RPDDeviceMapping nextPTMapping = partitionTablesToRestore.element();

            Clients.showBusy(ELFunctions.getMessageWithParams(
                "Messages.UI.restoring-partition-tables-from-device-to-device",
                nextPTMapping.getSource().getDevicePath(),
                nextPTMapping.getTarget().getLastDevicePath()
            ));

            Events.echoEvent("onDoRestorePartitionTables", this, partitionTablesToRestore);
            return;
        }

        Messagebox.show(
            ELFunctions.getMessageWithParams(
                "Messages.UI.successfully-restored-partition-tables"),
                ELFunctions.getLabel("Labels.UI.success"),
                Messagebox.OK,
                Messagebox.NONE
        );

        // The flag must be set before getNextStep, which calls validatePartitionTablesRestored and
        // would otherwise throw and send the user back to this step.
        this.partitionTablesRestored = true;
        activate(getNextStep());
    }

    public void onCheck$softwareRaidTypeRadiogroup(Event event) {
        binder.bindBean("shouldShowSoftwareRaidSubSteps", restoreSoftwareRaidRadio.isChecked());

        binder.loadAll();
    }

    public void onOpen$selectSoftwareRaidDetail(Event event) {
        onOpenChildDetail(event, "raidArray", "/RecoveryPoints/raid-array-detail.zul");
    }

    public void onCheck$selectSoftwareRaidCheckbox(Event event) {
        if (event instanceof ForwardEvent) {
            event = ((ForwardEvent)event).getOrigin();
        }

        if (event instanceof CheckEvent) {
            // Checking creates a MappedSoftwareRAIDArray with every member unmapped; unchecking
            // drops it together with any member targets already chosen.
            boolean checked = ((CheckEvent)event).isChecked();
            Row row = WebUtil.getParentByClass(event.getTarget(), Row.class);
            if (row == null || row.getValue() == null || !(row.getValue() instanceof SelectableSoftwareRAIDArray)) {
                return;
            }
            SelectableSoftwareRAIDArray ssra = (SelectableSoftwareRAIDArray) row.getValue();
            ssra.setSelected(checked);

            if (checked) {
                if (!softwareRaidRestoreMap.containsKey(ssra)) {
                    softwareRaidRestoreMap.put(ssra, new MappedSoftwareRAIDArray(ssra));
                    softwareRaidRestoreMap.sort(ENTRY_RAID_ARRAY_DEVICE_PATH_COMPARATOR, true);
                }
            }else{
                softwareRaidRestoreMap.remove(ssra);
            }

            binder.loadComponent(mapSoftwareRaidGrid);
            binder.loadComponent(restoreSoftwareRaidGrid);
        } else  {
            throw new IllegalArgumentException("Expected a " + CheckEvent.class + " got " +
                (event != null ? event.getClass() : "'null'") + " instead.");
        }
    }

	/**
	 * The combobox sits in a member row nested inside the array's row, so the handler walks up
	 * twice: first to the member RecoveryPointDevice, then to the SelectableSoftwareRAIDArray.
	 */
	@SuppressWarnings("unchecked")
	public void onChange$mapActiveRaidMemberCombobox(Event e) {
		if (e instanceof ForwardEvent) {
			e = ((ForwardEvent)e).getOrigin();
		}
		Component c = e.getTarget();
		if(c instanceof Combobox) {
			Combobox cb = (Combobox)c;
			Comboitem selectedItem = cb.getSelectedItem();
			if(selectedItem == null) {
				return;
			}
			TargetDevice dev = (TargetDevice)selectedItem.getValue();
			if(dev == null) {
				return;
			}
			Row row = WebUtil.getParentByClass(c, Row.class);
			if(row!=null && row.getValue() != null) {
				if(!(row.getValue() instanceof RecoveryPointDevice)) {
					return;
				}
				RecoveryPointDevice raidMember = (RecoveryPointDevice)row.getValue();
				row = WebUtil.getParentByClass(row, Row.class);
				if(row!=null && row.getValue()!=null) {
					if(!(row.getValue() instanceof SelectableSoftwareRAIDArray)) {
						return;
					}
					SelectableSoftwareRAIDArray array = (SelectableSoftwareRAIDArray)row.getValue();
					//Check for duplicate maps
					for(Map.Entry<SelectableSoftwareRAIDArray, MappedSoftwareRAIDArray> entry : ((Map<SelectableSoftwareRAIDArray, MappedSoftwareRAIDArray>)softwareRaidRestoreMap.getInnerMap()).entrySet()) {
						// Only other arrays are searched. Two members of one array on the same
						// target are caught later by validateMappedSoftwareRaid, which counts
						// comboboxes per path across all member rows.
						if(entry.getKey().equals(array) == false) {
							if(entry.getValue().containsTarget(dev)) {
								//Bad the selected device is already used
								throw new WrongValueException(cb, ELFunctions.getMessage("Messages.UI.the-selected-device-is-mapped-multiple-times"));
							}
						}
					}
					// Capacity is compared with this member's size, not the array's; a member of
					// size 100 needs a target of at least 100.
					if(dev.getLastDeviceSize() < raidMember.getDeviceSize()) {
						throw new WrongValueException(cb,  ELFunctions.getMessage("Messages.UI.the-selected-target-device-does-not-have-enough-capacity-for-the-raid-member"));
					}
					// The array normally got its entry from its checkbox; this creates one if it
					// is missing, so the choice is never dropped.
					if(softwareRaidRestoreMap.containsKey(array) == false) {
						softwareRaidRestoreMap.put(array, new MappedSoftwareRAIDArray(array));
					}
					MappedSoftwareRAIDArray dst = (MappedSoftwareRAIDArray)softwareRaidRestoreMap.get(array);
					// The TreeMap is keyed by member, so choosing again replaces the member's
					// earlier target.
					dst.getActiveMembers().put(raidMember, dev);
					binder.loadComponent(restoreSoftwareRaidGrid);
				}
			}
		} else {
			throw new IllegalArgumentException("Expected a "+Combobox.class + " got "+(c!=null?c.getClass():"'null'")+" instead.");
		}
	}

	/**
	 * Same walk up the rows and same checks as the active-member handler, but the target goes into
	 * the spare member map.
	 */
	@SuppressWarnings("unchecked")
	public void onChange$mapSpareRaidMemberCombobox(Event e) {
		if (e instanceof ForwardEvent) {
			e = ((ForwardEvent)e).getOrigin();
		}
		Component c = e.getTarget();
		if(c instanceof Combobox) {
			Combobox cb = (Combobox)c;
			Comboitem selectedItem = cb.getSelectedItem();
			if(selectedItem == null) {
				return;
			}
			TargetDevice dev = (TargetDevice)selectedItem.getValue();
			if(dev == null) {
				return;
			}
			Row row = WebUtil.getParentByClass(c, Row.class);
			if(row!=null && row.getValue() != null) {
				if(!(row.getValue() instanceof RecoveryPointDevice)) {
					return;
				}
				RecoveryPointDevice raidMember = (RecoveryPointDevice)row.getValue();
				row = WebUtil.getParentByClass(row, Row.class);
				if(row!=null && row.getValue()!=null) {
					if(!(row.getValue() instanceof SelectableSoftwareRAIDArray)) {
						return;
					}
					SelectableSoftwareRAIDArray array = (SelectableSoftwareRAIDArray)row.getValue();
					//Check for duplicate maps
					for(Map.Entry<SelectableSoftwareRAIDArray, MappedSoftwareRAIDArray> entry : ((Map<SelectableSoftwareRAIDArray, MappedSoftwareRAIDArray>)softwareRaidRestoreMap.getInnerMap()).entrySet()) {
						if(entry.getKey().equals(array) == false) {
							if(entry.getValue().containsTarget(dev)) {
								//Bad the selected device is already used
								throw new WrongValueException(cb, ELFunctions.getMessage("Messages.UI.the-selected-device-is-mapped-multiple-times"));
							}
						}
					}
					if(dev.getLastDeviceSize() < raidMember.getDeviceSize()) {
						throw new WrongValueException(cb,  ELFunctions.getMessage("Messages.UI.the-selected-target-device-does-not-have-enough-capacity-for-the-raid-member"));
					}
					if(softwareRaidRestoreMap.containsKey(array) == false) {
						softwareRaidRestoreMap.put(array, new MappedSoftwareRAIDArray(array));
					}
					MappedSoftwareRAIDArray dst = (MappedSoftwareRAIDArray)softwareRaidRestoreMap.get(array);
					dst.getSpareMembers().put(raidMember, dev);
					binder.loadComponent(restoreSoftwareRaidGrid);
				}
			}
		} else {
			throw new IllegalArgumentException("Expected a "+Combobox.class + " got "+(c!=null?c.getClass():"'null'")+" instead.");
		}
	}

	/**
	 * Revalidates, copies every mapped array into a queue and starts the restore chain. When its
	 * box is checked, LVM and MD are disabled on the target first.
	 */
	public void onClick$restoreSoftwareRaidButton(Event e) {
		validateSelectedSoftwareRaid();
		validateMappedSoftwareRaid();
		@SuppressWarnings("unchecked")
		LinkedList<MappedSoftwareRAIDArray> mappedDevices = new LinkedList<MappedSoftwareRAIDArray>(softwareRaidRestoreMap.values());
		if(disableLVMForMDRestoreCheckbox.isChecked()) {
			Clients.showBusy(ELFunctions.getMessage("Messages.UI.disabling-lvm-volume-groups"));
			Events.echoEvent("onDisableLVMForMDRestore", this, mappedDevices);
		} else {
			Events.echoEvent("onRestoreSoftwareRaid", this, mappedDevices);
		}
	}

	/**
	 * After a failed disable, only a yes in the confirmation dialog continues the chain; with no
	 * failure the chain always continues.
	 */
	public void onDisableLVMForMDRestore(Event e) {
		Clients.clearBusy();
		boolean continueOnFailure = true;
		try {
			AgentFacade.disableLVMAndMD(getTargetAgent(), isTargetAgentTransient());
		} catch (AgentException ex) {
			continueOnFailure = showYesNoConfirmationBox("/RecoveryPoints/disable-lvm-md-failed.zul");
		}
		if(continueOnFailure) {
			Events.echoEvent("onRestoreSoftwareRaid", this, e.getData());
		}
	}

	@SuppressWarnings("unchecked")
	public void onRestoreSoftwareRaid(Event e) {
		LinkedList<MappedSoftwareRAIDArray> mappedDevices = (LinkedList<MappedSoftwareRAIDArray>)e.getData();
		// Peeks at the head so the busy text names, say, /dev/md0 before onDoRestoreSoftwareRaid
		// pops it.
		Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.restoring-software-raid-array", mappedDevices.element().getRaidArray().getDevicePath()));
		Events.echoEvent("onDoRestoreSoftwareRaid", this, mappedDevices);
	}

	/**
	 * Builds one mdadm --create line for the head array and runs it on the target agent. Example:
	 * /dev/md0, not RAID0 or LINEAR, with actives on /dev/sdb1 and /dev/sdc1, a spare on
	 * /dev/sdd1, chunk 64 and metadata 1.2 gives mdadm --create /dev/md0 --force --run
	 * --level=<level> --raid-devices=2 --spare-devices=1 --chunk=64 --metadata=1.2 /dev/sdb1
	 * /dev/sdc1 /dev/sdd1. Layout, uuid and name options are added when recorded.
	 */
	@SuppressWarnings("unchecked")
	public void onDoRestoreSoftwareRaid(Event e) {
		Clients.clearBusy();

		LinkedList<MappedSoftwareRAIDArray> mappedDevices = (LinkedList<MappedSoftwareRAIDArray>)e.getData();
		// pop removes the array being built, so the queue size afterwards tells whether another
		// round trip is needed.
		MappedSoftwareRAIDArray mappedArray = mappedDevices.pop();
		SelectableSoftwareRAIDArray raidArray = mappedArray.getRaidArray();
		StringBuilder cmdBuffer = new StringBuilder("mdadm");
		cmdBuffer.append(" --create ").append(raidArray.getDevicePath());
		cmdBuffer.append(" --force");
		cmdBuffer.append(" --run");
		cmdBuffer.append(" --level=").append(raidArray.getRaidLevel().getCmdLineValue());
		// Counts map entries, which include every active member because the map was seeded with
		// all of them.
		cmdBuffer.append(" --raid-devices=").append(mappedArray.getActiveMembers().size());
		// RAID0 and LINEAR never get --spare-devices; other levels get it only when there is at
		// least one spare.
		if(raidArray.getRaidLevel() != RaidLevel.RAID0 && raidArray.getRaidLevel() != RaidLevel.LINEAR && mappedArray.getSpareMembers().size() > 0) {
			cmdBuffer.append(" --spare-devices=").append(mappedArray.getSpareMembers().size());
		}
		// A chunk size of null or 0 leaves the option out.
		if(raidArray.getChunkSize() != null && raidArray.getChunkSize().intValue() != 0) {
			cmdBuffer.append(" --chunk=").append(raidArray.getChunkSize());
		}
		if(raidArray.getLayout() != null && raidArray.getLayout().isEmpty() == false) {
			cmdBuffer.append(" --layout=");
			Matcher match = RAID_LAYOUT_PATTERN.matcher(raidArray.getLayout());
			// A matching layout is shortened to the first letter of its kind plus the count:
			// near=2 becomes n2, far=3 becomes f3, offset=2 becomes o2. Any other layout text is
			// appended single-quoted as recorded.
			if(match.matches()) {
				String layout = match.group(1);
				layout = layout.substring(0, 1).toLowerCase();
				cmdBuffer.append(layout).append(match.group(2));
			} else {
				cmdBuffer.append(shellQuote(raidArray.getLayout()));
			}
		}
		// Major 1 with minor 2 gives --metadata=1.2. A missing minor gives just the major, and a
		// missing major leaves the option out.
		if(raidArray.getMajorVersion() != null && raidArray.getMinorVersion() != null) {
			cmdBuffer.append(" --metadata=").append(raidArray.getMajorVersion()).append(".").append(raidArray.getMinorVersion());
		} else if(raidArray.getMajorVersion() != null) {
			cmdBuffer.append(" --metadata=").append(raidArray.getMajorVersion());
		}
		// shellQuote wraps the UUID and the name, so spaces or quotes in them stay one argument.
		if(raidArray.getUuid() != null && raidArray.getUuid().isEmpty() == false) {
			cmdBuffer.append(" --uuid=").append(shellQuote(raidArray.getUuid()));
		}
		if(raidArray.getName() != null && raidArray.getName().isEmpty() == false) {
			cmdBuffer.append(" --name=").append(shellQuote(raidArray.getName()));
		}
		// The member paths come last, actives then spares, each in source member path order from
		// the TreeMaps.
		for(TargetDevice targetDevice : mappedArray.getActiveMembers().values()) {
			cmdBuffer.append(" ").append(targetDevice.getLastDevicePath());
		}
		for(TargetDevice targetDevice : mappedArray.getSpareMembers().values()) {
			cmdBuffer.append(" ").append(targetDevice.getLastDevicePath());
		}
		try {
			// Targets are marked used only after the command succeeds, so a failed array leaves
			// its disks available in later lists.
			AgentFacade.make().runCommand(getTargetAgent(), cmdBuffer.toString(), isTargetAgentTransient());
			//Mark candidate devices as used
			for(TargetDevice targetDevice : mappedArray.getActiveMembers().values()) {
				usedTargetDevicePaths.add(targetDevice.getLastDevicePath());
			}
			for(TargetDevice targetDevice : mappedArray.getSpareMembers().values()) {
				usedTargetDevicePaths.add(targetDevice.getLastDevicePath());
			}
		} catch (AgentException ex) {
			showErrorBox(ex, "Messages.UI.software-raid-restore-was-unsuccessful");
			return;
		}
		// Arrays left in the queue are handled by echoing this same handler, one array per round
		// trip.
		if(mappedDevices.size() > 0) {
			Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.restoring-software-raid-array", mappedDevices.element().getRaidArray().getDevicePath()));
			Events.echoEvent("onDoRestoreSoftwareRaid", this, mappedDevices);
		} else {
			Messagebox.show(ELFunctions.getMessageWithParams("Messages.UI.successfully-restore-software-raid-devices"), ELFunctions.getLabel("Labels.UI.success"), Messagebox.OK, Messagebox.NONE);
			// Set before getNextStep, whose validateSoftwareRaidRestored would otherwise send the
			// user back here.
			softwareRaidRestored = true;
			activate(getNextStep());
		}
	}

	public void onCheck$lvmTypeRadiogroup(Event e) {
		binder.bindBean("shouldShowLVMSubSteps", restoreLVMRadio.isChecked());
		binder.loadAll();
	}

	public void onOpen$selectLVMDetail(Event e) {
		onOpenChildDetail(e, "volumeGroup", "/RecoveryPoints/volume-group-detail.zul");
	}

	public void onCheck$selectLVMCheckbox(Event e) {
		if(e instanceof ForwardEvent) {
			e = ((ForwardEvent)e).getOrigin();
		}

		if(e instanceof CheckEvent) {
			CheckEvent checkEvent = ((CheckEvent)e);
			// Same add-or-remove pattern as the RAID checkbox: checking creates a
			// MappedLVMVolumeGroup with all physical volumes unmapped and re-sorts by group name.
			boolean checked = checkEvent.isChecked();
			Row row = WebUtil.getParentByClass(e.getTarget(), Row.class);
			if(row!=null && row.getValue() != null) {
				if(!(row.getValue() instanceof SelectableLVMVolumeGroup)) {
					return;
				}
				SelectableLVMVolumeGroup slvg = (SelectableLVMVolumeGroup)row.getValue();
				slvg.setSelected(checked);
				if(checked) {
					if(lvmRestoreMap.containsKey(slvg) == false) {
						lvmRestoreMap.put(slvg, new MappedLVMVolumeGroup(slvg));
						lvmRestoreMap.sort(ENTRY_LVM_VOLUME_GROUP_NAME_COMPARATOR, true);
					}
				} else {
					lvmRestoreMap.remove(slvg);
				}
				binder.loadComponent(mapLVMGrid);
				binder.loadComponent(restoreLVMGrid);
			}
		} else {
			throw new IllegalArgumentException("Expected a "+CheckEvent.class + " got "+(e!=null?e.getClass():"'null'")+" instead.");
		}
	}

	/**
	 * The combobox lives in a physical volume row nested inside the group's row. The handler
	 * climbs to the PV and then to the group, checks that no other group uses the target and that
	 * the target is at least as large as the PV, then records it.
	 */
	@SuppressWarnings("unchecked")
	public void onChange$mapPhysicalVolumeCombobox(Event e) {
		if(e instanceof ForwardEvent) {
			e = ((ForwardEvent)e).getOrigin();
		}
		Component c = e.getTarget();
		if(c instanceof Combobox) {
			Combobox cb = (Combobox)c;
			Comboitem selectedItem = cb.getSelectedItem();
			if(selectedItem == null) {
				return;
			}
			TargetDevice dev = (TargetDevice)selectedItem.getValue();
			if(dev == null) {
				return;
			}
			Row row = WebUtil.getParentByClass(c, Row.class);
			if(row!=null && row.getValue() != null) {
				if(!(row.getValue() instanceof RecoveryPointDevice)) {
					return;
				}
				RecoveryPointDevice pvDev = (RecoveryPointDevice)row.getValue();
				row = WebUtil.getParentByClass(row, Row.class);
				if(row!=null && row.getValue()!=null) {
					if(!(row.getValue() instanceof SelectableLVMVolumeGroup)) {
						return;
					}
					SelectableLVMVolumeGroup slvm = (SelectableLVMVolumeGroup)row.getValue();
					//Check for duplicate maps
					for(Map.Entry<SelectableLVMVolumeGroup, MappedLVMVolumeGroup> entry : ((Map<SelectableLVMVolumeGroup, MappedLVMVolumeGroup>)lvmRestoreMap.getInnerMap()).entrySet()) {
						// Only other groups are searched. Two PVs of one group on the same target
						// are left for validateMappedLVM to flag.
						if(entry.getKey().equals(slvm) == false) {
							if(entry.getValue().containsTarget(dev)) {
								//Bad the selected device is already used
								throw new WrongValueException(cb, ELFunctions.getMessage("Messages.UI.the-selected-device-is-mapped-multiple-times"));
							}
						}
					}
					if(dev.getLastDeviceSize() < pvDev.getDeviceSize()) {
						throw new WrongValueException(cb,  ELFunctions.getMessage("Messages.UI.the-selected-target-device-does-not-have-enough-capacity-for-the-physical-volume"));
					}
					if(lvmRestoreMap.containsKey(slvm) == false) {
						lvmRestoreMap.put(slvm, new MappedLVMVolumeGroup(slvm));
					}
					MappedLVMVolumeGroup dst = (MappedLVMVolumeGroup)lvmRestoreMap.get(slvm);
					// Keyed by source PV, so a new choice replaces that PV's earlier target.
					dst.getPhysicalVolumes().put(pvDev, dev);
					binder.loadComponent(restoreLVMGrid);
				}
			}
		} else {
			throw new IllegalArgumentException("Expected a "+Combobox.class + " got "+(c!=null?c.getClass():"'null'")+" instead.");
		}
	}

	/**
	 * Revalidates, queues every mapped group and starts the restore chain. When its box is
	 * checked, LVM is disabled on the target first.
	 */
	public void onClick$restoreLVMButton(Event e) {
		validateSelectedLVM();
		validateMappedLVM();

		@SuppressWarnings("unchecked")
		LinkedList<MappedLVMVolumeGroup> mappedDevices = new LinkedList<MappedLVMVolumeGroup>(lvmRestoreMap.values());
		if(disableLVMForLVMRestoreCheckbox.isChecked()) {
			Clients.showBusy(ELFunctions.getMessage("Messages.UI.disabling-lvm-volume-groups"));
			Events.echoEvent("onDisableLVMForLVMRestore", this, mappedDevices);
		} else {
			Events.echoEvent("onRestoreLVM", this, mappedDevices);
		}
	}

	public void onDisableLVMForLVMRestore(Event e) {
		Clients.clearBusy();
		boolean continueOnFailure = true;
		try {
			// Unlike the RAID path, only LVM is disabled here, and a failure is confirmed through
			// its own dialog page.
			AgentFacade.disableLVM(getTargetAgent(), isTargetAgentTransient());
		} catch (AgentException ex) {
			continueOnFailure = showYesNoConfirmationBox("/RecoveryPoints/disable-lvm-failed.zul");
		}
		if(continueOnFailure) {
			Events.echoEvent("onRestoreLVM", this, e.getData());
		}
	}

	@SuppressWarnings("unchecked")
	public void onRestoreLVM(Event e) {
		LinkedList<MappedLVMVolumeGroup> mappedDevices = (LinkedList<MappedLVMVolumeGroup>)e.getData();
		// Peeks at the head for the busy text and hands the queue to onNewDoRestoreLVM, which
		// builds shell commands.
		Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.restoring-lvm-volume-group", mappedDevices.element().getVolumeGroup().getName()));
		Events.echoEvent("onNewDoRestoreLVM", this, mappedDevices);
	}

	/**
	 * For the head group, loads recorded attributes for its PVs, its LVs and the group's own
	 * device in one call. It builds pvcreate for each PV, one vgcreate over their targets and
	 * lvcreate for each LV, and runs them as one batch. Missing attributes for any device stop the
	 * chain with an error box before anything runs.
	 */
	public void onNewDoRestoreLVM(Event event) {
		Clients.clearBusy();
		@SuppressWarnings("unchecked")
		LinkedList<MappedLVMVolumeGroup> mappedDevices = (LinkedList<MappedLVMVolumeGroup>) event
				.getData();

		// pop takes the group off the queue before any command is built, so an error return also
		// drops it from the chain.
		MappedLVMVolumeGroup mappedVG = mappedDevices.pop();
		// Order matters: the PVs must exist before vgcreate names them, and the group must exist
		// before lvcreate places volumes in it.
		List<String> commands = new ArrayList<String>(0);

		List<RecoveryPointDevice> devices = new ArrayList<RecoveryPointDevice>(
				mappedVG.getPhysicalVolumes().keySet()); // load pv attributes

		devices.addAll(mappedVG.getVolumeGroup().getLogicalVolumes()); // add lv
																		// attributes
		devices.add(mappedVG.getVolumeGroup().getRecoveryPointDevice()); // add
																			// vg
																			// attributes

		Map<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>> devAttributeMap;
		try {
			devAttributeMap = DiskSafeFacade.make().getRecoveryPointDeviceAttributes(
					rpi, devices);
		} catch (DiskSafeException e) {
			showErrorBox(e,
					"Errors.UI.could-not-load-devices-from-disk-safe", new Object[0]);
			return;
		}
		
		List<RecoveryPointDeviceAttribute> vgAttributes = devAttributeMap.get(mappedVG.getVolumeGroup().getRecoveryPointDevice());
		// The group's attributes only need to be present, even if empty, while PV and LV
		// attributes must also be non-empty.
		if (vgAttributes == null) {
			showErrorBox("Messages.UI.could-not-find-attributes-for-device",
					new Object[] { mappedVG.getVolumeGroup().getName() });
			return;
		}
		

		// process physical volumes
		List<String> pvDevPaths = new ArrayList<String>();
		for (Map.Entry<RecoveryPointDevice, TargetDevice> entry : mappedVG
				.getPhysicalVolumes().entrySet()) {
			RecoveryPointDevice sourceDevice = entry.getKey();

			List<RecoveryPointDeviceAttribute> devAttributes = devAttributeMap
					.get(sourceDevice);
			if (devAttributes == null || devAttributes.isEmpty()) {
				showErrorBox("Messages.UI.could-not-find-attributes-for-device",
						new Object[] { sourceDevice.getDevicePath() });
				return;
			}
			commands.add(getPVCreateCommand(entry.getKey(), entry.getValue(),
					devAttributes));
			// PV targets are collected in source PV order, which is the order vgcreate receives
			// them.
			pvDevPaths.add(entry.getValue().getLastDevicePath());
		}
		// process volume group
		commands.add(getVGCreateCommand(mappedVG.getVolumeGroup()
				.getRecoveryPointDevice(), vgAttributes, pvDevPaths));

		// process logical volumes
		for (RecoveryPointDevice sourceDevice : mappedVG.getVolumeGroup()
				.getLogicalVolumes()) {
			List<RecoveryPointDeviceAttribute> devAttributes = devAttributeMap
					.get(sourceDevice);
			if (devAttributes == null || devAttributes.isEmpty()) {
				showErrorBox("Messages.UI.could-not-find-attributes-for-device",
						new Object[] { sourceDevice.getDevicePath() });
				return;
			}
			// The PV mapping is passed so the LV's extent ranges can be moved from source PV paths
			// to their targets.
			commands.add(getLVCreateCommand(sourceDevice, devAttributes,
					mappedVG.getVolumeGroup().getName(),
					mappedVG.getPhysicalVolumes()));
		}

		try {
			AgentFacade.make().runCommands(getTargetAgent(), commands,
					this.isTargetAgentTransient());
			// record used if successful
			for (TargetDevice targetDevice : mappedVG.getPhysicalVolumes().values()) {
				// The PV targets are marked used only after the whole batch succeeds.
				usedTargetDevicePaths.add(targetDevice.getLastDevicePath());
			}
		} catch (AgentException ex) {
			Clients.clearBusy();
			showErrorBox(ex, "Messages.UI.lvm-volume-group-restore-was-unsuccessful", new Object[0]);
			return;
		}

		if (mappedDevices.size() > 0) {
			Clients.showBusy(ELFunctions
					.getMessageWithParams(
							"Messages.UI.restoring-lvm-volume-group",
							mappedDevices.element().getVolumeGroup().getName()));
			Events.echoEvent("onNewDoRestoreLVM", this, mappedDevices);
		} else {
			Clients.clearBusy();
			Messagebox
					.show(ELFunctions
							.getMessageWithParams("Messages.UI.successfully-restored-lvm-volume-groups"),
							ELFunctions.getLabel("Labels.UI.success"),
							Messagebox.OK, Messagebox.NONE);
			// Set before getNextStep, which checks it through validateLVMRestored.
			lvmRestored = true;
			activate(getNextStep());
		}
	}

	/**
	 * Request-based counterpart of onNewDoRestoreLVM. It fills RaidProto builders instead of
	 * command lines, sends them with restoreLVM to the agent chosen by host type, and echoes
	 * itself for the next queued group.
	 */
	public void onDoRestoreLVM(Event event) {
		Clients.clearBusy();
		@SuppressWarnings("unchecked")
		LinkedList<MappedLVMVolumeGroup> mappedDevices = (LinkedList<MappedLVMVolumeGroup>) event
				.getData();

		MappedLVMVolumeGroup mappedVG = mappedDevices.pop();
		List<RaidProto.LVMPVCreate> pvs = new ArrayList<RaidProto.LVMPVCreate>(
				0);
		List<RaidProto.LVMVGCreate> vgs = new ArrayList<RaidProto.LVMVGCreate>(
				0);
		List<RaidProto.LVMLVCreate> lvs = new ArrayList<RaidProto.LVMLVCreate>(
				0);

		List<RecoveryPointDevice> devices = new ArrayList<RecoveryPointDevice>(
				mappedVG.getPhysicalVolumes().keySet()); // load pv attributes

		devices.addAll(mappedVG.getVolumeGroup().getLogicalVolumes()); // add lv
																		// attributes
		devices.add(mappedVG.getVolumeGroup().getRecoveryPointDevice()); // add
																			// vg
																			// attributes

		Map<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>> devAttributeMap;
		try {
			devAttributeMap = DiskSafeFacade.make().getRecoveryPointDeviceAttributes(
					rpi, devices);
		} catch (DiskSafeException e) {
			showErrorBox(e,
					"Errors.UI.could-not-load-devices-from-disk-safe", new Object[0]);
			return;
		}

		List<RecoveryPointDeviceAttribute> vgAttributes = devAttributeMap.get(mappedVG.getVolumeGroup().getRecoveryPointDevice());
		if (vgAttributes == null) {
			showErrorBox("Messages.UI.could-not-find-attributes-for-device",
					new Object[] { mappedVG.getVolumeGroup().getName() });
			return;
		}
		
		// The group builder is created before the PV loop, because each PV target is added to it
		// as that PV is processed.
		RaidProto.LVMVGCreate.Builder vgBuilder = getVGCreateBuilder(mappedVG
				.getVolumeGroup().getRecoveryPointDevice(), vgAttributes);

		// process physical volumes
		for (Map.Entry<RecoveryPointDevice, TargetDevice> entry : mappedVG
				.getPhysicalVolumes().entrySet()) {
			RecoveryPointDevice sourceDevice = entry.getKey();

			List<RecoveryPointDeviceAttribute> devAttributes = devAttributeMap
					.get(sourceDevice);
			if (devAttributes == null || devAttributes.isEmpty()) {
				showErrorBox("Messages.UI.could-not-find-attributes-for-device",
						new Object[] { sourceDevice.getDevicePath() });
				return;
			}
			pvs.add(getPVCreateBuilder(entry.getKey(), entry.getValue(),
					devAttributes).build());
			vgBuilder.addPhysicalVolumes(entry.getValue().getLastDevicePath());
		}

		// process logical volumes
		for (RecoveryPointDevice sourceDevice : mappedVG.getVolumeGroup()
				.getLogicalVolumes()) {
			List<RecoveryPointDeviceAttribute> devAttributes = devAttributeMap
					.get(sourceDevice);
			if (devAttributes == null || devAttributes.isEmpty()) {
				showErrorBox("Messages.UI.could-not-find-attributes-for-device",
						new Object[] { sourceDevice.getDevicePath() });
				return;
			}
			RaidProto.LVMLVCreate.Builder lvBuilder = getLVCreateBuilder(
					sourceDevice, devAttributes);
			lvBuilder.setVolumeGroupName(mappedVG.getVolumeGroup().getName());
			lvBuilder.getPhysicalVolumeExtentsList();

			// map each extent's source device path to its target device path
			for (int x = 0; x < lvBuilder.getPhysicalVolumeExtentsCount(); x++) {
				// Each extent is a source path, a colon and a range, and the path is swapped for
				// its target. For example, /dev/sda2:0-1023 with /dev/sda2 mapped to /dev/sdb2
				// becomes /dev/sdb2:0-1023.
				String physicalExtent = lvBuilder.getPhysicalVolumeExtents(x);
				String[] extentSplit = physicalExtent.split(":");
				String sourceDevPath = extentSplit[0];
				String targetDevPath = null;
				for (Map.Entry<RecoveryPointDevice, TargetDevice> entry : mappedVG
						.getPhysicalVolumes().entrySet()) {
					if (entry.getKey().getDevicePath().equals(sourceDevPath)) {
						targetDevPath = entry.getValue().getLastDevicePath();
						break;
					}
				}

				// An extent on a PV that has no mapping stops the chain before any request is
				// sent.
				if (targetDevPath == null) {
					showErrorBox("Messages.UI.failed-to-find-source-physical-device-path",
							new Object[] { sourceDevPath });
					return;
				}

				String newExtent = String.format("%s:%s", targetDevPath,
						extentSplit[1]);
				lvBuilder.setPhysicalVolumeExtents(x, newExtent);
			}
			lvs.add(lvBuilder.build());
		}

		vgs.add(vgBuilder.build());

		try {
			// HOSTNAME sends by hostname and port. Otherwise the chosen or original agent is used,
			// resolved as in onDoRestorePartitionTables.
			if (!hostTypeRadiogroup.getSelectedItem().getValue()
					.equals("HOSTNAME")) {
				DiskSafePointer dsp = DiskSafeFacade.make()
						.getDiskSafePointerById(rpi.getDiskSafePointerID());
				com.dalralin.backup.server.om.pojo.Agent agent = hostTypeRadiogroup.getSelectedItem().getValue()
						.equals("AGENT") ? getAlternateAgent()
						: dsp.getAgent();
				AgentFacade.make().restoreLVM(agent, pvs, vgs, lvs);
			} else {
				AgentFacade.make().restoreLVM(getAlternateHostname(),
						getAlternatePort(), pvs, vgs, lvs);
			}
			// record used if successful
			for (TargetDevice targetDevice : mappedVG.getPhysicalVolumes().values()) {
				usedTargetDevicePaths.add(targetDevice.getLastDevicePath());
			}
		} catch (AgentException ex) {
			Clients.clearBusy();
			showErrorBox(ex, "Messages.UI.lvm-volume-group-restore-was-unsuccessful", new Object[0]);
			return;
		}

		if (mappedDevices.size() > 0) {
			Clients.showBusy(ELFunctions
					.getMessageWithParams(
							"Messages.UI.restoring-lvm-volume-group",
							mappedDevices.element().getVolumeGroup().getName()));
			Events.echoEvent("onDoRestoreLVM", this, mappedDevices);
		} else {
			Clients.clearBusy();
			Messagebox
					.show(ELFunctions
							.getMessageWithParams("Messages.UI.successfully-restored-lvm-volume-groups"),
							ELFunctions.getLabel("Labels.UI.success"),
							Messagebox.OK, Messagebox.NONE);
			lvmRestored = true;
			activate(getNextStep());
		}
	}

	/**
	 * Builds one pvcreate line sized from the source device. Example: source size 10737418240 with
	 * a UUID attribute U and target /dev/sdb1 gives pvcreate -ff --yes --setphysicalvolumesize
	 * 10737418240b --uuid 'U' '/dev/sdb1'.
	 */
	protected String getPVCreateCommand(RecoveryPointDevice sourceDevice,
			TargetDevice targetDevice, List<RecoveryPointDeviceAttribute> devAttributes) {
		Map<String, String> attributeMap = convertToMap(devAttributes);

		StringBuilder builder = new StringBuilder();
		builder.append("pvcreate -ff --yes");
		// The size comes from the source device, not the target, so a larger target still gets a
		// PV of the original size.
		builder.append(" --setphysicalvolumesize ")
				.append(sourceDevice.getDeviceSize()).append("b");
		if (attributeMap.containsKey(LVMPhysicalVolumeAttribute.DATA_ALIGNMENT
				.getDataKey())) {
			// The b suffix goes inside the quotes, so a recorded 1048576 becomes '1048576b'.
			builder.append(" --dataalignment ")
					.append(shellQuote(attributeMap
							.get(LVMPhysicalVolumeAttribute.DATA_ALIGNMENT
									.getDataKey()) + "b"));
		}
		if (attributeMap.containsKey(LVMPhysicalVolumeAttribute.UUID
				.getDataKey())) {
			builder.append(" --uuid ").append(
					shellQuote(attributeMap.get(LVMPhysicalVolumeAttribute.UUID
							.getDataKey())));

		}
		if (attributeMap
				.containsKey(LVMPhysicalVolumeAttribute.METADATA_SIZE
						.getDataKey())) {
			builder.append(" --metadatasize ").append(
					shellQuote(attributeMap
							.get(LVMPhysicalVolumeAttribute.METADATA_SIZE
									.getDataKey()) + "b"));
		}
		if (attributeMap
				.containsKey(LVMPhysicalVolumeAttribute.METADATA_COPIES
						.getDataKey())) {
			builder.append(" --metadatacopies ").append(
					shellQuote(attributeMap
							.get(LVMPhysicalVolumeAttribute.METADATA_COPIES
									.getDataKey())));
		}
		builder.append(" ").append(shellQuote(targetDevice.getLastDevicePath()));
		return builder.toString();
	}

	/**
	 * Wraps the value in single quotes and turns each embedded quote into '\'' so a POSIX shell
	 * reads it literally: it's becomes 'it'\''s'. String.valueOf turns null into the text null.
	 */
	private static String shellQuote(String value) {
		return "'" + String.valueOf(value).replace("'", "'\\''") + "'";
	}

	/**
	 * Builds the vgcreate line: options from the recorded attributes, then the group's recorded
	 * device path, then each PV target, all quoted.
	 */
	protected String getVGCreateCommand(RecoveryPointDevice sourceDevice,
			List<RecoveryPointDeviceAttribute> devAttributes, List<String> pvDevPaths) {
		Map<String, String> attributeMap = convertToMap(devAttributes);

		StringBuilder builder = new StringBuilder();
		builder.append("vgcreate");
		if (attributeMap
				.containsKey(LVMVolumeGroupAttribute.MAX_LV.getDataKey())) {
			builder.append(" --maxlogicalvolumes ").append(
					shellQuote(attributeMap.get(LVMVolumeGroupAttribute.MAX_LV
							.getDataKey())));
		}

		if (attributeMap
				.containsKey(LVMVolumeGroupAttribute.MAX_PV.getDataKey())) {
			builder.append(" --maxphysicalvolumes ").append(
					shellQuote(attributeMap.get(LVMVolumeGroupAttribute.MAX_PV
							.getDataKey())));
		}

		if (attributeMap
				.containsKey(LVMVolumeGroupAttribute.PHYSICAL_EXTENT_SIZE
						.getDataKey())) {
			builder.append(" --physicalextentsize ")
					.append(shellQuote(attributeMap
							.get(LVMVolumeGroupAttribute.PHYSICAL_EXTENT_SIZE
									.getDataKey()) + "b"));
		}

		if (attributeMap.containsKey(LVMVolumeGroupAttribute.TAGS
				.getDataKey())) {
			String tag = attributeMap.get(LVMVolumeGroupAttribute.TAGS
					.getDataKey());
			// An empty tags string adds no option.
			if (tag != null && !"".equals(tag)) {
				builder.append(" --addtag ").append(shellQuote(tag));
			}
		}

		if (attributeMap.containsKey(LVMVolumeGroupAttribute.VG_ATTR
				.getDataKey())) {
			String vgAttrString = attributeMap
					.get(LVMVolumeGroupAttribute.VG_ATTR.getDataKey());
			// Indexes 5 and 4 are read directly, so VG_ATTR must hold at least six characters or
			// this throws ArrayIndexOutOfBoundsException.
			char[] vgAttr = vgAttrString.toCharArray();
			if (vgAttr[5] == 'c') {// clustered
				builder.append(" --clustered y");
			}

			String allocationPolicy = null;
			// Every path sets a policy, so --alloc is always added when VG_ATTR is present; i and
			// any unknown letter both give inherit.
			switch (vgAttr[4]) {// allocation policy
			case 'a': // Anywhere
				allocationPolicy = "anywhere";
				break;
			case 'c': // contiguous
				allocationPolicy = "contiguous";
				break;
			case 'l': // cling
				allocationPolicy = "cling";
				break;
			case 'n': // normal
				allocationPolicy = "normal";
				break;
			case 'i': // inherit
			default:
				allocationPolicy = "inherit";
			}
			if (allocationPolicy != null) {
				builder.append(" --alloc ").append(allocationPolicy);
			}
		}

		builder.append(" ").append(shellQuote(sourceDevice.getDevicePath()));

		for (String pvDevPath : pvDevPaths) {
			builder.append(" ").append(shellQuote(pvDevPath));
		}

		return builder.toString();
	}

	/*
	 * Builds an lvcreate command line for the logical volume from its recorded attributes,
	 * mapping its physical extent ranges onto the target devices' paths.
	 */
	protected String getLVCreateCommand(RecoveryPointDevice logicalVolumeDevice, List<RecoveryPointDeviceAttribute> lvAttributes, String volumeGroupName,
			Map<RecoveryPointDevice, TargetDevice> devicePathMap) {
		// Builds the lvcreate line from the recorded LV attributes. Options appear only for
		// attributes present, followed by the quoted group name, then the translated extent
		// ranges.
		Map<String, String> lvMap = convertToMap(lvAttributes);
		StringBuilder sb = new StringBuilder("lvcreate");

		//size
		if (lvMap.containsKey(LVMLogicalVolumeAttribute.SIZE.getDataKey())) {
			// The recorded size is appended as is with a b suffix, neither parsed nor quoted.
			sb.append(" --size ").append(lvMap.get(LVMLogicalVolumeAttribute.SIZE.getDataKey())).append("b");
		}

		if (lvMap.containsKey(LVMLogicalVolumeAttribute.NAME.getDataKey())) {
			sb.append(" --name ").append(shellQuote(lvMap.get(LVMLogicalVolumeAttribute.NAME.getDataKey())));
		}

		// stripes
		if (lvMap.containsKey(LVMLogicalVolumeAttribute.STRIPES.getDataKey())) {
			sb.append(" --stripes ").append(lvMap.get(LVMLogicalVolumeAttribute.STRIPES.getDataKey()));
			// The stripe size is added only together with a stripe count, and only when it is
			// above zero.
			if (lvMap.containsKey(LVMLogicalVolumeAttribute.STRIPE_SIZE.getDataKey())) {
				if (Integer.parseInt(lvMap.get(LVMLogicalVolumeAttribute.STRIPE_SIZE.getDataKey())) > 0) {
					sb.append(" --stripesize ").append(lvMap.get(LVMLogicalVolumeAttribute.STRIPE_SIZE.getDataKey())).append("b");
				}
			}
		}

		boolean persistent = false;
		Integer lvPMinor = null;
		Integer lvPMajor = null;

		// persistent minor
		if (lvMap.containsKey(LVMLogicalVolumeAttribute.PERSISTENT_MINOR.getDataKey())) {
			// -1 means no fixed number. Any other minor or major adds its option, and --persistent
			// y is added once if either did; minor 5 with major -1 gives --minor 5 --persistent y.
			lvPMinor = Integer.parseInt(lvMap.get(LVMLogicalVolumeAttribute.PERSISTENT_MINOR.getDataKey()));
			if (lvPMinor != -1) {
				persistent = true;
				sb.append(" --minor ").append(lvPMinor);
			}
		}

		// persistent major
		if (lvMap.containsKey(LVMLogicalVolumeAttribute.PERSISTENT_MAJOR.getDataKey())) {
			lvPMajor = Integer.parseInt(lvMap.get(LVMLogicalVolumeAttribute.PERSISTENT_MAJOR.getDataKey()));
			if (lvPMajor != -1) {
				persistent = true;
				sb.append(" --major ").append(lvPMajor);
			}
		}

		if (persistent) {
			sb.append(" --persistent y");
		}

		// set permissions
		// lv_attr
		if (lvMap.containsKey(LVMLogicalVolumeAttribute.LV_ATTR.getDataKey())) {
			String lvAttrStr = lvMap.get(LVMLogicalVolumeAttribute.LV_ATTR.getDataKey());
			/*
			 * lv_attr: index 1 holds the permissions, index 2 the allocation policy
			 */
			char[] lvAttr = lvAttrStr.toCharArray();

			// permissions
			switch (lvAttr[1]) {
				// Only w gives rw; every other permission character gives r.
				case 'w':
					sb.append(" --permission rw");
					break;
				default:
					sb.append(" --permission r");
					break;
			}
			// allocation policy
			switch (lvAttr[2]) {
				// Upper and lower case letters map alike. Only contiguous turns on --contiguous y,
				// and any unknown letter falls back to inherit.
				case 'A':
				case 'a':
					sb.append(" --contiguous n");
					sb.append(" --alloc anywhere");
					break;
				case 'C':
				case 'c':
					sb.append(" --contiguous y");
					sb.append(" --alloc contiguous");
					break;
				case 'L':
				case 'l':
					sb.append(" --contiguous n");
					sb.append(" --alloc cling");
					break;
				case 'N':
				case 'n':
					sb.append(" --contiguous n");
					sb.append(" --alloc normal");
					break;
				default:
					// inherited
					sb.append(" --contiguous n");
					sb.append(" --alloc inherit");
					break;
			}
		}

		// read ahead
		if (lvMap.containsKey(LVMLogicalVolumeAttribute.READAHEAD.getDataKey())) {
			String readAheadStr = lvMap.get(LVMLogicalVolumeAttribute.READAHEAD.getDataKey());
			// auto adds no option. Other values are bytes, divided by the LV's sector size or by
			// 512 when that is unknown: 131072 bytes over 512-byte sectors gives --readahead 256,
			// with any remainder dropped.
			if (!"auto".equals(readAheadStr)) {
				// Translate the read ahead value from bytes to number of sectors
				int readAheadBytes = Integer.parseInt(readAheadStr);
				int readAheadSectors;
				if (logicalVolumeDevice.getDiskInfo() != null && logicalVolumeDevice.getDiskInfo().getSectorSize() != null) {
					readAheadSectors = readAheadBytes / logicalVolumeDevice.getDiskInfo().getSectorSize().intValue();
				} else {
					// default sector size
					readAheadSectors = readAheadBytes / 512;
				}
				sb.append(" --readahead ").append(readAheadSectors);
			}
		}

		//tags
		if (lvMap.containsKey(LVMLogicalVolumeAttribute.TAGS.getDataKey())) {
			String tags = lvMap.get(LVMLogicalVolumeAttribute.TAGS.getDataKey());
			if (tags != null && !"".equals(tags)) {
				sb.append(" --addtag ").append(shellQuote(tags));
			}
		}

		// chunk size
		if (lvMap.containsKey(LVMLogicalVolumeAttribute.CHUNK_SIZE.getDataKey())) {
			// A chunk size of 0 or less adds no option.
			if (Integer.parseInt(lvMap.get(LVMLogicalVolumeAttribute.CHUNK_SIZE.getDataKey())) > 0) {
				sb.append(" --chunksize ").append(lvMap.get(LVMLogicalVolumeAttribute.CHUNK_SIZE.getDataKey())).append("b");
			}
		}

		// The group name follows all options and comes before the extent ranges.
		sb.append(" ").append(shellQuote(volumeGroupName));

		if (lvMap.containsKey(LVMLogicalVolumeAttribute.SEG_PE_RANGES.getDataKey())) {
			String lvSegPeRanges = lvMap.get(LVMLogicalVolumeAttribute.SEG_PE_RANGES.getDataKey());
			// SEG_PE_RANGES is a comma list of path:range pieces, and each path is replaced by its
			// target. /dev/sda2:0-99,/dev/sdc1:0-49 becomes /dev/sdb2:0-99 /dev/sdd1:0-49 when
			// those disks are mapped that way.
			for (String lvSegPeRange : lvSegPeRanges.split(",")) {
				String[] valueSplit = lvSegPeRange.split(":");

				String rpDevicePath = valueSplit[0];
				String targetDevicePath = null;
				for (Map.Entry<RecoveryPointDevice, TargetDevice> entry : devicePathMap.entrySet()) {
					if (entry.getKey().getDevicePath().equals(rpDevicePath)) {
						targetDevicePath = entry.getValue().getLastDevicePath();
						break;
					}
				}

				if (targetDevicePath == null) {
					showErrorBox(true, "Messages.UI.failed-to-find-source-physical-device-path", new Object[] { rpDevicePath });
				} else {
					String ranges = String.format("%s:%s", targetDevicePath, valueSplit[1]);
					sb.append(" ").append(ranges);
				}
			}

		}

		return sb.toString();
	}

	/*
	 * Builds a pvcreate request for the target device from the recorded physical volume attributes.
	 */
	protected RaidProto.LVMPVCreate.Builder getPVCreateBuilder(RecoveryPointDevice physicalVolumeDevice, TargetDevice targetDevice, List<RecoveryPointDeviceAttribute> pvAttributes) {
		// Request counterpart of getPVCreateCommand. It has no data alignment field, and
		// METADATA_SIZE and METADATA_COPIES are parsed as int, so non-numeric values throw
		// NumberFormatException.
		Map<String, String> pvMap = convertToMap(pvAttributes);

		RaidProto.LVMPVCreate.Builder pvBuilder = RaidProto.LVMPVCreate.newBuilder();
		pvBuilder.setDevicePath(targetDevice.getLastDevicePath());
		pvBuilder.setPhysicalVolumeSize(physicalVolumeDevice.getDeviceSize());
		pvBuilder.setYes(true);
		pvBuilder.setForce(true);

		if (pvMap.containsKey(LVMPhysicalVolumeAttribute.UUID.getDataKey())) {
			pvBuilder.setUuid(pvMap.get(LVMPhysicalVolumeAttribute.UUID.getDataKey()));
		}

		if (pvMap.containsKey(LVMPhysicalVolumeAttribute.METADATA_SIZE.getDataKey())) {
			pvBuilder.setMetadataSize(Integer.parseInt(pvMap.get(LVMPhysicalVolumeAttribute.METADATA_SIZE.getDataKey())));
		}

		if (pvMap.containsKey(LVMPhysicalVolumeAttribute.METADATA_COPIES.getDataKey())) {
			pvBuilder.setMetaDataCopies(Integer.parseInt(pvMap.get(LVMPhysicalVolumeAttribute.METADATA_COPIES.getDataKey())));
		}

		return pvBuilder;
	}

	/*
	 * Builds a vgcreate request from the recorded volume group attributes.
	 */
	protected RaidProto.LVMVGCreate.Builder getVGCreateBuilder(RecoveryPointDevice volumeGroupDevice, List<RecoveryPointDeviceAttribute> vgAttributes) {
		// The group name is the recorded device path, and the caller adds the physical volumes.
		// The extent size is parsed as a long and the maximum counts as ints.
		Map<String, String> vgMap = convertToMap(vgAttributes);

		RaidProto.LVMVGCreate.Builder vgBuilder = RaidProto.LVMVGCreate.newBuilder();
		vgBuilder.setVolumeGroupName(volumeGroupDevice.getDevicePath());

		if (vgMap.containsKey(LVMVolumeGroupAttribute.MAX_LV.getDataKey())) {
			vgBuilder.setMaxLogicalVolumes(Integer.parseInt(vgMap.get(LVMVolumeGroupAttribute.MAX_LV.getDataKey())));
		}

		if (vgMap.containsKey(LVMVolumeGroupAttribute.MAX_PV.getDataKey())) {
			vgBuilder.setMaxPhysicalVolumes(Integer.parseInt(vgMap.get(LVMVolumeGroupAttribute.MAX_PV.getDataKey())));
		}

		if (vgMap.containsKey(LVMVolumeGroupAttribute.PHYSICAL_EXTENT_SIZE.getDataKey())) {
			vgBuilder.setPhysicalExtentSize(Long.parseLong(vgMap.get(LVMVolumeGroupAttribute.PHYSICAL_EXTENT_SIZE.getDataKey())));
		}

		if (vgMap.containsKey(LVMVolumeGroupAttribute.TAGS.getDataKey())) {
			String tags = vgMap.get(LVMVolumeGroupAttribute.TAGS.getDataKey());
			if (tags != null && !"".equals(tags)) {
				vgBuilder.setAddTag(tags);
			}
		}

		if (vgMap.containsKey(LVMVolumeGroupAttribute.VG_ATTR.getDataKey())) {
			String vgAttrStr = vgMap.get(LVMVolumeGroupAttribute.VG_ATTR.getDataKey());
			/*
			 * vg_attr: index 4 holds the allocation policy, index 5 the clustered flag
			 */
			char[] vgAttr = vgAttrStr.toCharArray();
			// clustered
			vgBuilder.setClustered(vgAttr[5] == 'c');
			// Same letter-to-policy table as getVGCreateCommand; unknown letters become inherit.
			String allocPolicy = null;
			// allocation policy
			switch (vgAttr[4]) {
				case 'c':
					allocPolicy = "contiguous";
					break;
				case 'l':
					allocPolicy = "cling";
					break;
				case 'n':
					allocPolicy = "normal";
					break;
				case 'a':
					allocPolicy = "anywhere";
					break;
				default:
					allocPolicy = "inherit";
					break;
			}
			if (allocPolicy != null) {
				vgBuilder.setAllocationPolicy(allocPolicy);
			}

		}

		return vgBuilder;
	}

	/**
	 * The LV name is its recorded device path, and its size is the device size rather than the
	 * SIZE attribute. onDoRestoreLVM fills in the group name and rewrites the extents.
	 */
	protected RaidProto.LVMLVCreate.Builder getLVCreateBuilder(RecoveryPointDevice logicalVolumeDevice, List<RecoveryPointDeviceAttribute> lvAttributes) {
		Map<String, String> lvMap = convertToMap(lvAttributes);

		RaidProto.LVMLVCreate.Builder lvBuilder = RaidProto.LVMLVCreate.newBuilder();
		lvBuilder.setName(logicalVolumeDevice.getDevicePath());
		lvBuilder.setSize(logicalVolumeDevice.getDeviceSize());

		// stripes
		if (lvMap.containsKey(LVMLogicalVolumeAttribute.STRIPES.getDataKey())) {
			lvBuilder.setStripes(Integer.parseInt(lvMap.get(LVMLogicalVolumeAttribute.STRIPES.getDataKey())));
			if (lvMap.containsKey(LVMLogicalVolumeAttribute.STRIPE_SIZE.getDataKey())) {
				// Unlike the command builder, this sets a stripe size of 0 as well.
				lvBuilder.setStripeSize(Integer.parseInt(lvMap.get(LVMLogicalVolumeAttribute.STRIPE_SIZE.getDataKey())));
			}
		}

		// persistent minor
		if (lvMap.containsKey(LVMLogicalVolumeAttribute.PERSISTENT_MINOR.getDataKey())) {
			int lvPMinor = Integer.parseInt(lvMap.get(LVMLogicalVolumeAttribute.PERSISTENT_MINOR.getDataKey()));
			if (lvPMinor != -1) {
				lvBuilder.setPersistent(true);
				lvBuilder.setMinor(lvPMinor);
			}
		}

		// persistent major
		if (lvMap.containsKey(LVMLogicalVolumeAttribute.PERSISTENT_MAJOR.getDataKey())) {
			int lvPMajor = Integer.parseInt(lvMap.get(LVMLogicalVolumeAttribute.PERSISTENT_MAJOR.getDataKey()));
			if (lvPMajor != -1) {
				lvBuilder.setPersistent(true);
				lvBuilder.setMajor(lvPMajor);
			}
		}

		// lv_attr
		if (lvMap.containsKey(LVMLogicalVolumeAttribute.LV_ATTR.getDataKey())) {
			String lvAttrStr = lvMap.get(LVMLogicalVolumeAttribute.LV_ATTR.getDataKey());
			/*
			 * lv_attr: index 1 holds the permissions, index 2 the allocation policy
			 */
			char[] lvAttr = lvAttrStr.toCharArray();

			// permissions
			switch (lvAttr[1]) {
				case 'w':
					lvBuilder.setPermission("rw");
					break;
				default:
					lvBuilder.setPermission("r");
					break;
			}
			String allocPolicy = null;
			// allocation policy
			switch (lvAttr[2]) {
				case 'A':
				case 'a':
					lvBuilder.setContiguous(false);
					allocPolicy = "anywhere";
					break;
				case 'C':
				case 'c':
					lvBuilder.setContiguous(true);
					allocPolicy = "contiguous";
					break;
				case 'L':
				case 'l':
					lvBuilder.setContiguous(false);
					allocPolicy = "cling";
					break;
				case 'N':
				case 'n':
					lvBuilder.setContiguous(false);
					allocPolicy = "normal";
					break;
				default:
					lvBuilder.setContiguous(false);
					allocPolicy = "inherit";
					break;
			}
			if (allocPolicy != null) {
				lvBuilder.setAllocationPolicy(allocPolicy);
			}
		}

		// read ahead
		if (lvMap.containsKey(LVMLogicalVolumeAttribute.READAHEAD.getDataKey())) {
			String readAheadStr = lvMap.get(LVMLogicalVolumeAttribute.READAHEAD.getDataKey());

			if (!"auto".equals(readAheadStr)) {
				// Translate the read ahead value from bytes to number of sectors
				int readAheadBytes = Integer.parseInt(readAheadStr);
				int readAheadSectors;
				if (logicalVolumeDevice.getDiskInfo() != null && logicalVolumeDevice.getDiskInfo().getSectorSize() != null) {
					readAheadSectors = readAheadBytes / logicalVolumeDevice.getDiskInfo().getSectorSize().intValue();
				} else {
					// default sector size
					readAheadSectors = readAheadBytes / 512;
				}
				lvBuilder.setReadAheadSectors(readAheadSectors);
			}
		}

		//tags
		if (lvMap.containsKey(LVMLogicalVolumeAttribute.TAGS.getDataKey())) {
			String tags = lvMap.get(LVMLogicalVolumeAttribute.TAGS.getDataKey());
			if (tags != null && !"".equals(tags)) {
				lvBuilder.setAddTag(tags);
			}
		}

		if (lvMap.containsKey(LVMLogicalVolumeAttribute.SEG_PE_RANGES.getDataKey())) {
			String lvSegPeRanges = lvMap.get(LVMLogicalVolumeAttribute.SEG_PE_RANGES.getDataKey());
			String[] splitLvSegPeRanges = lvSegPeRanges.split(",");
			// The extents are stored raw, still on source paths, for onDoRestoreLVM to rewrite.
			lvBuilder.addAllPhysicalVolumeExtents(Arrays.asList(splitLvSegPeRanges));
		}

		return lvBuilder;
	}

	/**
	 * Records the target for a filesystem row after the same two checks as the other mapping
	 * handlers: no other selected filesystem may already use the target, and it must be at least
	 * as large as the source device.
	 */
	public void onChange$mapFilesystemCombobox(Event event) {
		// unwrap
		if (event instanceof ForwardEvent) {
			event = ((ForwardEvent) event).getOrigin();
		}

		Component component = event.getTarget();
		if (component instanceof Combobox) {

			Combobox cb = (Combobox) component;
			Comboitem selectedItem = cb.getSelectedItem();

			if (selectedItem == null) {
				return;
			}

			TargetDevice targetDevice = (TargetDevice) selectedItem.getValue();

			if (targetDevice == null) {
				return;
			}

			Row row = WebUtil.getParentByClass(component, Row.class);
			if (row != null && (row.getValue() != null && row.getValue() instanceof SelectableFilesystem)) {
				SelectableFilesystem sourceDevice = (SelectableFilesystem) row.getValue();

				if (sourceDevice == null) {
					return;
				}

				/*
				 * Enforce a rule that only allows mapping a target device to one source device
				 */
				for (Map.Entry<SelectableFilesystem, TargetDevice> innerEntry : filesystemRestoreMap.getInnerMap().entrySet()) {
					// Example: with /home already on /dev/sdc2, choosing /dev/sdc2 for /var
					// throws, while choosing it again for /home passes.
					if (!innerEntry.getKey().equals(sourceDevice) && targetDevice.equals(innerEntry.getValue())) {
						throw new WrongValueException(cb, ELFunctions.getMessage("Messages.UI.the-selected-device-is-mapped-multiple-times"));
					}
				}

				if (targetDevice.getLastDeviceSize() < sourceDevice.getRecoveryPointDevice().getDeviceSize()) {
					throw new WrongValueException(cb, ELFunctions.getMessage("Messages.UI.the-selected-target-device-does-not-have-enough-capacity-for-the-filesystem-data"));
				}

				// Replaces any earlier target for this filesystem; the key is found through its
				// recorded device.
				filesystemRestoreMap.put(sourceDevice, targetDevice);

				binder.loadComponent(restoreFilesystemsGrid);
			}
		} else {
			throw new IllegalArgumentException(new StringBuilder().append("Expected a ").append(Combobox.class).append(" got ")
					.append(component != null ? component.getClass() : "'null'").append(" instead.").toString());
		}
	}

	public void onOpen$selectSwapDetail(Event event) {
		onOpenChildDetail(event, "swapDevice", "/RecoveryPoints/swap-device-detail.zul");
	}

	public void onCheck$selectSwapCheckbox(Event event) {
		// unwrap
		if (event instanceof ForwardEvent) {
			event = ((ForwardEvent) event).getOrigin();
		}

		if (event instanceof CheckEvent) {
			CheckEvent ce = (CheckEvent) event;

			boolean checked = ce.isChecked();

			Row row = WebUtil.getParentByClass(event.getTarget(), Row.class);
			if (row != null && (row.getValue() != null && row.getValue() instanceof SelectableRecoveryPointDevice)) {
				// Checking adds the swap device with no target yet and re-sorts by path;
				// unchecking removes it with any target. Only the map grid reloads.
				SelectableRecoveryPointDevice srpd = (SelectableRecoveryPointDevice) row.getValue();
				srpd.setSelected(checked);

				if (checked) {
					if (!swapRestoreMap.containsKey(srpd)) {
						// put with a undefined mapping to a target device
						swapRestoreMap.put(srpd, null);
						swapRestoreMap.sort(ENTRY_SRPD_DEVICE_PATH_COMPARATOR, true);
					}
				} else {
					swapRestoreMap.remove(srpd);
				}

				binder.loadComponent(mapSwapGrid);
			}
		} else {
			throw new IllegalArgumentException(new StringBuilder().append("Expected a ").append(CheckEvent.class).append(" got ")
					.append(event != null ? event.getClass() : "'null'").append(" instead.").toString());
		}
	}

	public void onOpen$mapSwapDetail(Event event) {
		onOpenChildDetail(event, "swapDevice", "/RecoveryPoints/swap-device-detail.zul");
	}

	/**
	 * {@link org.zkoss.zkplus.databind.DataBinder DataBinder} style event
	 * catcher. Maps the selected target device to the swap device of the row,
	 * after checking that it is not mapped twice and has enough capacity.
	 * 
	 * @param event
	 */
	public void onChange$mapSwapCombobox(Event event)
	{
		if (event instanceof ForwardEvent)
		{
			event = ((ForwardEvent) event).getOrigin();
		}
		Component c = event.getTarget();
		if (c instanceof Combobox)
		{
			Combobox combobox = (Combobox) c;
			Comboitem comboitem = combobox.getSelectedItem();
			if (comboitem == null)
			{
				return;
			}
			TargetDevice targetDevice = (TargetDevice) comboitem.getValue();
			if (targetDevice == null)
			{
				return;
			}

			Row row = WebUtil.getParentByClass(c, Row.class);
			if (row != null && row.getValue() != null && row.getValue() instanceof SelectableRecoveryPointDevice)
			{
				SelectableRecoveryPointDevice sourceDevice = (SelectableRecoveryPointDevice) row.getValue();

				// The row's own entry is skipped, so reselecting its current target passes.
				for (Map.Entry<SelectableRecoveryPointDevice, TargetDevice> entry : swapRestoreMap.getInnerMap().entrySet())
				{
					if (!entry.getKey().equals(sourceDevice))
					{

						if (targetDevice.equals(entry.getValue()))
						{
							throw new WrongValueException(combobox, ELFunctions
									.getMessage("Messages.UI.the-selected-device-is-mapped-multiple-times"));
						}
					}
				}
				// verify capacity
				if (targetDevice.getLastDeviceSize() < sourceDevice.getRecoveryPointDevice().getDeviceSize())
				{
					throw new WrongValueException(
							combobox,
							ELFunctions
									.getMessage("Messages.UI.the-selected-target-device-does-not-have-enough-capacity-for-the-swap-device"));
				}

				// Unlike the filesystem handler, no grid reloads after the put.
				swapRestoreMap.put(sourceDevice, targetDevice);
			}
		} else
		{
			throw new IllegalArgumentException("Expected a " + Combobox.class + " got " + (c != null ? c.getClass() : "'null'")
					+ " instead.");
		}

	}



	/**
	 * Default onOpen handler for {@link Detail} components. Opens the detail
	 * passing in the {@link Row#getValue() parent row's value}.
	 * 
	 * @param event
	 * @param argName
	 * @param gridURL
	 */
	protected void onOpenChildDetail(Event event, String argName, String gridURL)
	{
		if (event instanceof ForwardEvent)
		{
			event = ((ForwardEvent) event).getOrigin();
		}
		Detail detail = (Detail) event.getTarget();
		// A grid already inside the detail means it was built on an earlier open, so reopening
		// does not add a second one.
		Grid ptGrid = WebUtil.getFirstChildByClass(detail, Grid.class);
		if (ptGrid != null)
		{
			return;
		}
		// The Detail is taken to be a direct child of the Row whose value it shows.
		Row row = (Row) detail.getParent();
		Object argValue = row.getValue();
		Map<Object, Object> arg = new HashMap<Object, Object>();
		arg.put(argName, argValue);
		Executions.createComponents(gridURL, detail, arg);
	}

	/**
	 * Returns the step after the active one, running the active step's check first so Next cannot
	 * leave a step with bad input; a failing check throws and the wizard stays put. Returns null
	 * from the summary and for any unknown panel.
	 */
	@Override
	protected StepComponents getNextStep()
	{
		Panel active = getActivePanel();

		if (summaryPanel.equals(active))
		{
			return null;
		}

		if (introductionPanel.equals(active))
		{
			return new StepComponents(chooseFilesystemsListItem, chooseFilesystemsPanel);
		}

		if (chooseFilesystemsPanel.equals(active))
		{
			validateSelectedFilesystems();
			return new StepComponents(hostListItem, hostPanel);
		}

		if (hostPanel.equals(active))
		{
			validateHost();
			return new StepComponents(restoreStorageConfigurationListItem, restoreStorageConfigurationPanel);
		}

		if (restoreStorageConfigurationPanel.equals(active))
		{
			// Restore storage leads to the partition table choice; use-existing skips every
			// storage step and goes to filesystem mapping.
			return (restoreStorageConfigurationRadio.isChecked()) ? new StepComponents(choosePartitionTablesListItem,
					choosePartitionTablesPanel) : new StepComponents(mapFilesystemsListItem, mapFilesystemsPanel);
		}

		if (choosePartitionTablesPanel.equals(active))
		{
			// Restoring tables leads to their selection. Otherwise Linux sources go on to RAID,
			// and others go straight to filesystem mapping.
			if (restorePartitionTablesRadio.isChecked())
			{
				return new StepComponents(selectPartitionTablesListItem, selectPartitionTablesPanel);
			} else if (RecoveryPoint.OSType.LINUX.equals(rpi.getOsType()))
			{
				return new StepComponents(chooseSoftwareRaidListItem, chooseSoftwareRaidPanel);
			} else
			{
				return new StepComponents(mapFilesystemsListItem, mapFilesystemsPanel);
			}
		}

		if (selectPartitionTablesPanel.equals(active))
		{
			validateSelectedPartitionTables();
			return new StepComponents(mapPartitionTablesListItem, mapPartitionTablesPanel);
		}

		if (mapPartitionTablesPanel.equals(active))
		{
			validateMappedPartitionTables();
			return new StepComponents(restorePartitionTablesListItem, restorePartitionTablesPanel);
		}

		if (restorePartitionTablesPanel.equals(active))
		{
			// The tables must have been restored before moving on; after that, only Linux sources
			// see the RAID step.
			validatePartitionTablesRestored();
			return (RecoveryPoint.OSType.LINUX.equals(rpi.getOsType()) ? new StepComponents(chooseSoftwareRaidListItem,
					chooseSoftwareRaidPanel) : new StepComponents(mapFilesystemsListItem, mapFilesystemsPanel));
		}

		if (chooseSoftwareRaidPanel.equals(active))
		{
			// RAID restore leads into its sub-steps; otherwise the wizard goes on to the LVM
			// choice.
			return (restoreSoftwareRaidRadio.isChecked()) ? new StepComponents(selectSoftwareRaidListItem, selectSoftwareRaidPanel)
					: new StepComponents(chooseLVMListItem, chooseLVMPanel);
		}

		if (selectSoftwareRaidPanel.equals(active))
		{
			validateSelectedSoftwareRaid();
			return new StepComponents(mapSoftwareRaidListItem, mapSoftwareRaidPanel);
		}

		if (mapSoftwareRaidPanel.equals(active))
		{
			validateMappedSoftwareRaid();
			return new StepComponents(restoreSoftwareRaidListItem, restoreSoftwareRaidPanel);
		}

		if (restoreSoftwareRaidPanel.equals(active))
		{
			validateSoftwareRaidRestored();
			return new StepComponents(chooseLVMListItem, chooseLVMPanel);
		}

		if (chooseLVMPanel.equals(active))
		{
			// LVM restore leads into its sub-steps; otherwise the wizard goes to filesystem
			// mapping.
			return (restoreLVMRadio.isChecked()) ? new StepComponents(selectLVMListItem, selectLVMPanel) : new StepComponents(
					mapFilesystemsListItem, mapFilesystemsPanel);
		}

		if (selectLVMPanel.equals(active))
		{
			validateSelectedLVM();
			return new StepComponents(mapLVMListItem, mapLVMPanel);
		}

		if (mapLVMPanel.equals(active))
		{
			validateMappedLVM();
			return new StepComponents(restoreLVMListItem, restoreLVMPanel);
		}

		if (restoreLVMPanel.equals(active))
		{
			validateLVMRestored();
			return new StepComponents(mapFilesystemsListItem, mapFilesystemsPanel);
		}

		if (mapFilesystemsPanel.equals(active))
		{
			validateMappedFilesystems();
			return new StepComponents(restoreOptionsListItem, restoreOptionsPanel);
		}

		if (restoreOptionsPanel.equals(active))
		{
			// The swap steps appear only when rebuilding swap is checked.
			if (rebuildSwapPartitionsCheckbox.isChecked())
			{
				return new StepComponents(selectSwapListItem, selectSwapPanel);
			} else
			{
				return new StepComponents(summaryListItem, summaryPanel);
			}
		}

		if (selectSwapPanel.equals(active))
		{
			validateSelectedSwap();
			return new StepComponents(mapSwapListItem, mapSwapPanel);
		}

		if (mapSwapPanel.equals(active))
		{
			validateMappedSwap();
			return new StepComponents(summaryListItem, summaryPanel);
		}

		return null;
	}

	/**
	 * Mirrors getNextStep backwards without any checks. Where several paths lead into a step, the
	 * earlier step is picked from the radio choices, most specific first.
	 */
	@Override
	protected StepComponents getPrevStep()
	{
		Panel active = getActivePanel();
		if (introductionPanel.equals(active))
		{
			return null;
		}

		if (chooseFilesystemsPanel.equals(active))
		{
			return new StepComponents(introductionListItem, introductionPanel);
		}

		if (hostPanel.equals(active))
		{
			return new StepComponents(chooseFilesystemsListItem, chooseFilesystemsPanel);
		}

		if (restoreStorageConfigurationPanel.equals(active))
		{
			return new StepComponents(hostListItem, hostPanel);
		}

		if (choosePartitionTablesPanel.equals(active))
		{
			return new StepComponents(restoreStorageConfigurationListItem, restoreStorageConfigurationPanel);
		}

		if (selectPartitionTablesPanel.equals(active))
		{
			return new StepComponents(choosePartitionTablesListItem, choosePartitionTablesPanel);
		}

		if (mapPartitionTablesPanel.equals(active))
		{
			return new StepComponents(selectPartitionTablesListItem, selectPartitionTablesPanel);
		}

		if (restorePartitionTablesPanel.equals(active))
		{
			return new StepComponents(mapPartitionTablesListItem, mapPartitionTablesPanel);
		}

		if (chooseSoftwareRaidPanel.equals(active))
		{
			// Back from the RAID choice goes to the restore tables step if tables were restored,
			// else to the partition table choice when restoring storage, else to the storage
			// choice.
			return (restorePartitionTablesRadio.isChecked()) ? new StepComponents(restorePartitionTablesListItem,
					restorePartitionTablesPanel) : (restoreStorageConfigurationRadio.isChecked()) ? new StepComponents(
					choosePartitionTablesListItem, choosePartitionTablesPanel) : new StepComponents(
					restoreStorageConfigurationListItem, restoreStorageConfigurationPanel);
		}

		if (selectSoftwareRaidPanel.equals(active))
		{
			return new StepComponents(chooseSoftwareRaidListItem, chooseSoftwareRaidPanel);
		}

		if (mapSoftwareRaidPanel.equals(active))
		{
			return new StepComponents(selectSoftwareRaidListItem, selectSoftwareRaidPanel);
		}

		if (restoreSoftwareRaidPanel.equals(active))
		{
			return new StepComponents(mapSoftwareRaidListItem, mapSoftwareRaidPanel);
		}

		if (chooseLVMPanel.equals(active))
		{
			return (restoreSoftwareRaidRadio.isChecked()) ? new StepComponents(restoreSoftwareRaidListItem, restoreSoftwareRaidPanel)
					: (restorePartitionTablesRadio.isChecked()) ? new StepComponents(restorePartitionTablesListItem,
							restorePartitionTablesPanel) : (restoreStorageConfigurationRadio.isChecked()) ? (RecoveryPoint.OSType.LINUX
							.equals(rpi.getOsType())) ? new StepComponents(chooseSoftwareRaidListItem, chooseSoftwareRaidPanel)
							: new StepComponents(choosePartitionTablesListItem, choosePartitionTablesPanel) : new StepComponents(
							restoreStorageConfigurationListItem, restoreStorageConfigurationPanel);
		}

		if (selectLVMPanel.equals(active))
		{
			return new StepComponents(chooseLVMListItem, chooseLVMPanel);
		}

		if (mapLVMPanel.equals(active))
		{
			return new StepComponents(selectLVMListItem, selectLVMPanel);
		}

		if (restoreLVMPanel.equals(active))
		{
			return new StepComponents(mapLVMListItem, mapLVMPanel);
		}

		if (mapFilesystemsPanel.equals(active))
		{
			// Example: restoring storage with LVM goes back to restore LVM, and with RAID but not
			// LVM to restore RAID. With only tables it goes to restore tables. Restoring with no
			// layers goes to the RAID choice on Linux and to the partition table choice otherwise,
			// and use-existing goes to the storage choice.
			return (restoreStorageConfigurationRadio.isChecked() && restoreLVMRadio.isChecked()) ? new StepComponents(
					restoreLVMListItem, restoreLVMPanel) : (restoreStorageConfigurationRadio.isChecked() && restoreSoftwareRaidRadio
					.isChecked()) ? new StepComponents(restoreSoftwareRaidListItem, restoreSoftwareRaidPanel)
					: (restoreStorageConfigurationRadio.isChecked() && restorePartitionTablesRadio.isChecked()) ? new StepComponents(
							restorePartitionTablesListItem, restorePartitionTablesPanel) : (restoreStorageConfigurationRadio
							.isChecked()) ? (RecoveryPoint.OSType.LINUX.equals(rpi.getOsType())) ? new StepComponents(
							chooseSoftwareRaidListItem, chooseSoftwareRaidPanel) : new StepComponents(choosePartitionTablesListItem,
							choosePartitionTablesPanel) : new StepComponents(restoreStorageConfigurationListItem,
							restoreStorageConfigurationPanel);
		}

		if (restoreOptionsPanel.equals(active))
		{
			return new StepComponents(mapFilesystemsListItem, mapFilesystemsPanel);
		}

		if (selectSwapPanel.equals(active))
		{
			return new StepComponents(restoreOptionsListItem, restoreOptionsPanel);
		}

		if (mapSwapPanel.equals(active))
		{
			return new StepComponents(selectSwapListItem, selectSwapPanel);
		}

		if (summaryPanel.equals(active))
		{
			// Back from the summary follows the swap choice made on the options step.
			if (rebuildSwapPartitionsCheckbox.isChecked())
			{
				return new StepComponents(mapSwapListItem, mapSwapPanel);
			} else
			{
				return new StepComponents(restoreOptionsListItem, restoreOptionsPanel);
			}
		}

		return null;
	}

	@Override
	public void submit()
	{
		// Every check runs first, so a failure throws before the busy message appears and nothing
		// is posted.
		validate();
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.scheduling-bare-metal-restore"));
		Events.postEvent(new Event("onBareMetalRestore", null, null));

	}

	@Override
	protected void validate() throws WrongValuesException
	{
		// The checks run in wizard order, and each activates its own step before throwing, so the
		// user lands on the earliest step that fails.
		validateSelectedFilesystems();
		validateHost();
		validateChoosePartitionTables();
		validateChooseLVM();
		validateMappedFilesystems();
		validateSelectedSwap();
		validateMappedSwap();
	}

	/**
	 * Checks that at least one filesystem is selected for the restore.
	 * 
	 * @throws WrongValueException
	 */
	protected void validateSelectedFilesystems() throws WrongValueException
	{
		if (filesystemRestoreMap.isEmpty())
		{
			activate(chooseFilesystemsListItem, chooseFilesystemsPanel);
			throw new WrongValueException(selectFilesystemsGrid, ELFunctions
					.getMessage("Messages.UI.you-must-select-at-least-one-filesystem-to-restore"));
		}
	}

	/**
	 * Gathers hostname and port errors together so both fields are marked at once, and clears
	 * stale marks on the fields of host types not chosen. ORIGINAL needs no checks.
	 */
	protected void validateHost() throws WrongValuesException
	{
		String hostType = hostTypeRadiogroup.getSelectedItem().getValue();
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		if (hostType.equals("AGENT"))
		{
			// only need to validate the agent combobox
			WebUtil.clearWrongValue(alternateHostname);
			WebUtil.clearWrongValue(alternateHostnamePort);
			try
			{
				validateAgent();
			} catch (WrongValueException ex)
			{
				exs.add(ex);
			}
		} else if (hostType.equals("HOSTNAME"))
		{
			// hostname supplied, need to validate hostname and port
			WebUtil.clearWrongValue(alternateHostAgent);
			try
			{
				validateHostname();
			} catch (WrongValueException ex)
			{
				exs.add(ex);
			}

			try
			{
				validateHostnamePort();
			} catch (WrongValueException ex)
			{
				exs.add(ex);
			}
		}

		// The host step is opened only when something failed, just before the combined exception
		// is thrown.
		if (!exs.isEmpty())
		{
			activate(hostListItem, hostPanel);
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}

	}

	
	protected void validateAgent() throws WrongValueException
	{
		Comboitem comboitem = alternateHostAgent.getSelectedItem();
		if (comboitem == null)
		{
			throw new WrongValueException(alternateHostAgent, ELFunctions.getMessage("Messages.UI.invalid-agent"));
		}
	}
	
	/**
	 * Echoed from activate when a restore step opens. Asks the target agent for its OS, binds
	 * targetIsWindows and targetIsLinux, and reloads the binder. On failure an error box shows and
	 * the flags keep their earlier values.
	 */
	public void onGetTargetAgentOSType(Event event)
	{
		Clients.clearBusy();
		try
		{
			targetAgentOSType = AgentFacade.make().getOSTypeFromAgent(getTargetAgent(), isTargetAgentTransient());
			binder.bindBean("targetIsWindows", Agent.AgentOSType.WINDOWS.equals(targetAgentOSType));
			binder.bindBean("targetIsLinux", Agent.AgentOSType.LINUX.equals(targetAgentOSType));
			binder.loadAll();
		}
		catch (AgentException e)
		{
			showErrorBox(e, "Messages.UI.could-not-determine-agent-os");
		}
	}

	protected void validateHostname() throws WrongValueException
	{
		// The value is trimmed, so one made only of spaces counts as empty.
		String hostname = alternateHostname.getValue().trim();
		if (hostname.equals(""))
		{
			throw new WrongValueException(alternateHostname, ELFunctions.getMessage("Messages.UI.hostname-cannot-be-empty"));
		}
	}

	protected void validateHostnamePort() throws WrongValueException
	{
		Integer portNumber = alternateHostnamePort.getValue();

		// Example: 0 and 65536 are rejected, 1 and 65535 are accepted.
		if (portNumber == null || (portNumber < 1 || portNumber > 65535))
		{
			throw new WrongValueException(alternateHostnamePort, ELFunctions.getMessage("Messages.UI.invalid-port-number"));
		}
	}


    protected void validateSelectedPartitionTables()
            throws WrongValueException {
        if (partitionTableRestoreMap.entrySet().isEmpty()) {
            activate(selectPartitionTablesListItem, selectPartitionTablesPanel);
            throw new WrongValueException(
                    selectPartitionTablesGrid,
                    ELFunctions.getMessage("Messages.UI.you-must-select-at-least-one-partition-table-to-restore"));
        }
    }

    /**
     * Reads the choices from the grid's comboboxes rather than from partitionTableRestoreMap, so
     * it checks what is on screen. All problems (unmapped rows, targets too small, targets used by
     * more than one row) go into one WrongValuesException, so every bad combobox is marked at
     * once.
     */
    protected void validateMappedPartitionTables() throws WrongValueException {
        List<WrongValueException> exs = new ArrayList<WrongValueException>();
        boolean allMapped = true;

        Map<String, Collection<Combobox>> targetMappings = new HashMap<String, Collection<Combobox>>();// key-value
        // map
        // representing
        // target
        // device
        // mappings
        // that
        // allows
        // us
        // to
        // determine
        // if
        // the
        // user
        // has
        // mapped
        // multiple
        // partition
        // tables
        // to
        // the
        // same
        // device

        for (Row row : mapPartitionTablesGrid.getRows().<Row>getChildren()) {
            // The grid row value is a UIPartitionTable
            UIPartitionTable uiPartitionTable = (UIPartitionTable) row
                    .getValue();
            if (uiPartitionTable != null) {
                if (uiPartitionTable.getPartitionTable() != null) {
                    RecoveryPointDevice rpd = uiPartitionTable
                            .getPartitionTable().getRecoveryPointDevice();
                    if (rpd == null) {
                        continue;
                    }

                    Combobox combobox = WebUtil.getFirstChildByClass(row,
                            Combobox.class);
                    // Old marks are cleared first, so a row corrected since the last check is no
                    // longer flagged.
                    WebUtil.clearWrongValue(combobox);
                    Comboitem comboitem = combobox.getSelectedItem();
                    TargetDevice target = null;
                    if (comboitem != null) {
                        target = comboitem.getValue();
                    }
                    if (target == null) {
                        allMapped = false;
                        continue;
                    }

                    // Example: two rows both on /dev/sdb leave a list of two comboboxes under that
                    // path, and both get the mapped-multiple-times error below.
                    if (!targetMappings.containsKey(target.getLastDevicePath())) {
                        targetMappings.put(target.getLastDevicePath(),
                                new ArrayList<Combobox>());
                    }
                    Collection<Combobox> mappings = targetMappings.get(target
                            .getLastDevicePath());
                    mappings.add(combobox);

                    if (target.getLastDeviceSize() < rpd.getDeviceSize()) {
                        exs.add(new WrongValueException(
                                combobox,
                                ELFunctions.getMessage("Messages.UI.the-selected-target-disk-does-not-have-enough-capacity-for-the-partition-layout")));
                    }

                }
            }
        }
        // One grid-level error stands for every unmapped row.
        if (!allMapped) {
            exs.add(new WrongValueException(
                    mapPartitionTablesGrid,
                    ELFunctions.getMessage("Messages.UI.you-must-map-all-of-the-selected-partition-tables")));
        }
        for (Map.Entry<String, Collection<Combobox>> entry : targetMappings
                .entrySet()) {
            if (entry.getValue().size() > 1) {
                for (Combobox combobox : entry.getValue()) {
                    exs.add(new WrongValueException(
                            combobox,
                            ELFunctions.getMessage("Messages.UI.the-selected-device-is-mapped-multiple-times")));
                }
            }
        }
        if (!exs.isEmpty()) {
            activate(mapPartitionTablesListItem, mapPartitionTablesPanel);
            throw new WrongValuesException(exs.toArray(new WrongValueException[exs
                    .size()]));
        }
    }

    protected void validatePartitionTablesRestored() throws WrongValueException {
        // Checked only when both the storage and the partition table restore radios are on;
        // otherwise nothing had to be restored.
        if (restoreStorageConfigurationRadio.isChecked()
                && restorePartitionTablesRadio.isChecked()) {
            if (!partitionTablesRestored) {
                activate(restorePartitionTablesListItem,
                        restorePartitionTablesPanel);
                throw new WrongValueException(
                        restorePartitionTablesGrid,
                        ELFunctions.getMessage("Messages.UI.you-must-restore-the-partition-tables-before-proceeding"));
            }
        }
    }

    protected void validateChoosePartitionTables() throws WrongValueException {
        if (restoreStorageConfigurationRadio.isChecked()
                && restorePartitionTablesRadio.isChecked()) {

            // Select, then map, then restored, so the earliest failing step is the one opened.
            validateSelectedPartitionTables();

            validateMappedPartitionTables();

            validatePartitionTablesRestored();
        }
    }


    protected void validateSelectedSoftwareRaid()
            throws WrongValueException {
        if (softwareRaidRestoreMap.isEmpty()) {
            activate(selectSoftwareRaidListItem, selectSoftwareRaidPanel);
            throw new WrongValueException(selectSoftwareRaidGrid, ELFunctions.getMessage("Messages.UI.you-must-select-at-least-one-software-raid-device-to-restore"));
        }
    }

    protected void validateMappedSoftwareRaid() throws WrongValueException {
        List<WrongValueException> exs = new ArrayList<WrongValueException>();
        boolean allMapped = true;

        Map<String, Collection<Combobox>> targetMappings = new HashMap<String, Collection<Combobox>>();
        // Member comboboxes live in grids nested in each array row, so every member row of every
        // array is read. Duplicates are counted across all arrays, which also catches two members
        // of one array on the same disk.
        for (Row row : mapSoftwareRaidGrid.getRows().<Row>getChildren()) {

            for (Grid grid : WebUtil.getChildrenByClass(row, Grid.class)) {
                for (Row memberRow : grid.getRows().<Row>getChildren()) {

                    RecoveryPointDevice rpd = (RecoveryPointDevice) memberRow.getValue();
                    if (rpd == null) {
                        continue;
                    }

                    Combobox combobox = WebUtil.getFirstChildByClass(memberRow, Combobox.class);
                    WebUtil.clearWrongValue(combobox);

                    Comboitem comboitem = combobox.getSelectedItem();
                    TargetDevice target = null;
                    if (comboitem != null) {
                        target = comboitem.getValue();
                    }
                    if (target == null) {
                        allMapped = false;
                        continue;
                    }

                    if (!targetMappings.containsKey(target.getLastDevicePath())) {
                        targetMappings.put(target.getLastDevicePath(), new ArrayList<Combobox>());
                    }
                    Collection<Combobox> mappings = targetMappings.get(target.getLastDevicePath());
                    mappings.add(combobox);

                    if (target.getLastDeviceSize() < rpd.getDeviceSize()) {
                        exs.add(new WrongValueException(combobox, ELFunctions.getMessage("Messages.UI.the-selected-target-device-does-not-have-enough-capacity-for-the-raid-member")));
                    }
                }
            }
        }

        if (!allMapped) {
            exs.add(new WrongValueException(mapSoftwareRaidGrid, ELFunctions.getMessage("Messages.UI.you-must-map-all-of-the-selected-software-raid-devices")));
        }

        for (Map.Entry<String, Collection<Combobox>> entry : targetMappings.entrySet()) {
            if (entry.getValue().size() > 1) {
                for (Combobox combobox : entry.getValue()) {
                    exs.add(new WrongValueException(combobox, ELFunctions.getMessage("Messages.UI.the-selected-device-is-mapped-multiple-times")));
                }
            }
        }
        if (!exs.isEmpty()) {
            activate(mapSoftwareRaidListItem, mapSoftwareRaidPanel);
            throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
        }
    }

    protected void validateSoftwareRaidRestored() throws WrongValueException {
        if (restoreStorageConfigurationRadio.isChecked() && restoreSoftwareRaidRadio.isChecked()) {
            if (!softwareRaidRestored) {
                activate(restoreSoftwareRaidListItem, restoreSoftwareRaidPanel);
                throw new WrongValueException(restoreSoftwareRaidGrid, ELFunctions.getMessage("Messages.UI.you-must-restore-the-software-raid-devices-before-proceeding"));
            }
        }
    }

    protected void validateChooseSoftwareRaid() throws WrongValueException {
        // Same three checks as for partition tables, in the same order, applied only when RAID
        // restore is chosen.
        if (restoreStorageConfigurationRadio.isChecked() && restoreSoftwareRaidRadio.isChecked()) {

            validateSelectedSoftwareRaid();

            validateMappedSoftwareRaid();

            validateSoftwareRaidRestored();

        }
    }



    protected void validateSelectedLVM()
            throws WrongValueException {
        if (lvmRestoreMap.isEmpty()) {
            activate(selectLVMListItem, selectLVMPanel);
            throw new WrongValueException(selectLVMGrid, ELFunctions.getMessage("Messages.UI.you-must-select-at-least-one-lvm-volume-group-device-to-restore"));
        }
    }

    protected void validateMappedLVM() throws WrongValueException {
        List<WrongValueException> exs = new ArrayList<WrongValueException>();
        boolean allMapped = true;

        Map<String, Collection<Combobox>> targetMappings = new HashMap<String, Collection<Combobox>>();
        // Same walk as validateMappedSoftwareRaid, over the physical volume rows nested in each
        // group's row.
        for (Row row : mapLVMGrid.getRows().<Row>getChildren()) {

            for (Grid grid : WebUtil.getChildrenByClass(row, Grid.class)) {
                for (Row memberRow : grid.getRows().<Row>getChildren()) {

                    RecoveryPointDevice rpd = (RecoveryPointDevice) memberRow.getValue();
                    if (rpd == null) {
                        continue;
                    }

                    Combobox combobox = WebUtil.getFirstChildByClass(memberRow, Combobox.class);
                    WebUtil.clearWrongValue(combobox);

                    Comboitem comboitem = combobox.getSelectedItem();
                    TargetDevice target = null;
                    if (comboitem != null) {
                        target = comboitem.getValue();
                    }
                    if (target == null) {
                        allMapped = false;
                        continue;
                    }

                    if (!targetMappings.containsKey(target.getLastDevicePath())) {
                        targetMappings.put(target.getLastDevicePath(), new ArrayList<Combobox>());
                    }
                    Collection<Combobox> mappings = targetMappings.get(target.getLastDevicePath());
                    mappings.add(combobox);

                    if (target.getLastDeviceSize() < rpd.getDeviceSize()) {
                        exs.add(new WrongValueException(combobox, ELFunctions.getMessage("Messages.UI.the-selected-target-device-does-not-have-enough-capacity-for-the-raid-member")));
                    }


                }
            }
        }

        if (!allMapped) {
            exs.add(new WrongValueException(mapLVMGrid, ELFunctions.getMessage("Messages.UI.you-must-map-all-of-the-selected-lvm-volume-groups")));
        }

        for (Map.Entry<String, Collection<Combobox>> entry : targetMappings.entrySet()) {
            if (entry.getValue().size() > 1) {
                for (Combobox combobox : entry.getValue()) {
                    exs.add(new WrongValueException(combobox, ELFunctions.getMessage("Messages.UI.the-selected-device-is-mapped-multiple-times")));
                }
            }
        }
        if (!exs.isEmpty()) {
            activate(mapLVMListItem, mapLVMPanel);
            throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
        }
    }

    protected void validateLVMRestored() throws WrongValueException {
        if (restoreStorageConfigurationRadio.isChecked() && restoreLVMRadio.isChecked()) {
            if (!lvmRestored) {
                activate(restoreLVMListItem, restoreLVMPanel);
                throw new WrongValueException(restoreLVMGrid, ELFunctions.getMessage("Messages.UI.you-must-restore-the-lvm-volume-groups-before-proceeding"));
            }
        }
    }

    protected void validateChooseLVM() throws WrongValueException {
        // Select, map, restored, applied only when LVM restore is chosen.
        if (restoreStorageConfigurationRadio.isChecked() && restoreLVMRadio.isChecked()) {

            validateSelectedLVM();

            validateMappedLVM();

            validateLVMRestored();

        }
    }





    protected void validateMappedFilesystems() throws WrongValueException {
        List<WrongValueException> exs = new ArrayList<WrongValueException>();
        boolean allMapped = true;

        Map<String, Collection<Combobox>> targetMappings = new HashMap<String, Collection<Combobox>>();
        // Same checks on the single-level filesystem grid; the size compared is the filesystem's
        // recorded device size.
        for (Row row : mapFilesystemsGrid.getRows().<Row>getChildren()) {
            SelectableFilesystem sfs = (SelectableFilesystem) row.getValue();
            if (sfs == null) {
                continue;
            }
            Combobox combobox = WebUtil.getFirstChildByClass(row, Combobox.class);
            WebUtil.clearWrongValue(combobox);
            Comboitem comboitem = combobox.getSelectedItem();
            TargetDevice target = null;
            if (comboitem != null) {
                target = comboitem.getValue();
            }
            if (target == null) {
                allMapped = false;
                continue;
            }

            if (!targetMappings.containsKey(target.getLastDevicePath())) {
                targetMappings.put(target.getLastDevicePath(),
                        new ArrayList<Combobox>());
            }
            Collection<Combobox> mappings = targetMappings.get(target
                    .getLastDevicePath());
            mappings.add(combobox);

            if (target.getLastDeviceSize() < sfs.getRecoveryPointDevice().getDeviceSize()) {
                exs.add(new WrongValueException(
                        combobox,
                        ELFunctions.getMessage("Messages.UI.the-selected-target-device-does-not-have-enough-capacity-for-the-filesystem-data")));
            }
        }
        if (!allMapped) {
            exs.add(new WrongValueException(
                    mapFilesystemsGrid,
                    ELFunctions.getMessage("Messages.UI.you-must-map-all-of-the-selected-partition-tables")));
        }
        for (Map.Entry<String, Collection<Combobox>> entry : targetMappings
                .entrySet()) {
            if (entry.getValue().size() > 1) {
                for (Combobox combobox : entry.getValue()) {
                    exs.add(new WrongValueException(
                            combobox,
                            ELFunctions.getMessage("Messages.UI.the-selected-device-is-mapped-multiple-times")));
                }
            }
        }
        if (!exs.isEmpty()) {
            activate(mapFilesystemsListItem, mapFilesystemsPanel);
            throw new WrongValuesException(exs.toArray(new WrongValueException[exs
                    .size()]));
        }
    }

    protected void validateSelectedSwap()
            throws WrongValueException {
        // Nothing to check when swap is not being rebuilt.
        if (!rebuildSwapPartitionsCheckbox.isChecked()) {
            return;
        }
        if (swapRestoreMap.isEmpty()) {
            activate(selectSwapListItem, selectSwapPanel);
            throw new WrongValueException(selectSwapGrid, ELFunctions.getMessage("Messages.UI.you-must-select-at-least-one-swap-device-to-restore"));
        }
    }

    protected void validateMappedSwap() throws WrongValueException {
        if (!rebuildSwapPartitionsCheckbox.isChecked()) {
            return;
        }
        List<WrongValueException> exs = new ArrayList<WrongValueException>();
        boolean allMapped = true;

        Map<String, Collection<Combobox>> targetMappings = new HashMap<String, Collection<Combobox>>();
        // Same checks as the other mapping validators, run over the swap grid rows.
        for (Row row : mapSwapGrid.getRows().<Row>getChildren()) {
            RecoveryPointDevice rpd = ((SelectableRecoveryPointDevice) row.getValue()).getRecoveryPointDevice();
            if (rpd == null) {
                continue;
            }
            Combobox combobox = WebUtil.getFirstChildByClass(row, Combobox.class);
            WebUtil.clearWrongValue(combobox);
            Comboitem comboitem = combobox.getSelectedItem();
            TargetDevice target = null;
            if (comboitem != null) {
                target = comboitem.getValue();
            }
            if (target == null) {
                allMapped = false;
                continue;
            }

            if (!targetMappings.containsKey(target.getLastDevicePath())) {
                targetMappings.put(target.getLastDevicePath(),
                        new ArrayList<Combobox>());
            }
            Collection<Combobox> mappings = targetMappings.get(target
                    .getLastDevicePath());
            mappings.add(combobox);

            if (target.getLastDeviceSize() < rpd.getDeviceSize()) {
                exs.add(new WrongValueException(
                        combobox,
                        ELFunctions.getMessage("Messages.UI.the-selected-target-device-does-not-have-enough-capacity-for-the-swap-device")));
            }
        }
        if (!allMapped) {
            exs.add(new WrongValueException(mapSwapGrid,
                    ELFunctions.getMessage("Messages.UI.you-must-map-all-of-the-selected-swap-devices")));
        }
        for (Map.Entry<String, Collection<Combobox>> entry : targetMappings
                .entrySet()) {
            if (entry.getValue().size() > 1) {
                for (Combobox combobox : entry.getValue()) {
                    exs.add(new WrongValueException(
                            combobox,
                            ELFunctions.getMessage("Messages.UI.the-selected-device-is-mapped-multiple-times")));
                }
            }
        }
        if (!exs.isEmpty()) {
            activate(mapSwapListItem, mapSwapPanel);
            throw new WrongValuesException(exs.toArray(new WrongValueException[exs
                    .size()]));
        }
    }

    /**
     * Every step change goes through here, so opening a step reloads its list. DiskSafeFacade
     * lists load at once, agent lists load through an echoed event behind a busy message, and the
     * three restore steps first ask the target agent for its OS.
     */
    @Override
    protected void activate(A listItem, Panel panel) {
        super.activate(listItem, panel);
        if (panel.equals(selectPartitionTablesPanel)) {
            loadPartitionTablesFromDiskSafe();
        } else if (panel.equals(mapPartitionTablesPanel)) {
            Clients.showBusy(ELFunctions.getMessage("Messages.UI.retrieving-partition-tables-from-agent"));
            Events.echoEvent("onLoadPartitionTablesFromAgent", this, null);
        } else if (panel.equals(restorePartitionTablesPanel)) {
            Clients.showBusy(ELFunctions.getMessage("Messages.UI.determining-agent-os"));
            Events.echoEvent("onGetTargetAgentOSType", this, null);
        } else if (panel.equals(selectSoftwareRaidPanel)) {
            loadSoftwareRaidFromDiskSafe();
        } else if (panel.equals(mapSoftwareRaidPanel)) {
            Clients.showBusy(ELFunctions.getMessage("Messages.UI.retrieving-partition-tables-from-agent"));
            Events.echoEvent("onLoadPartitionTablesFromAgentForSoftwareRaid", this, null);
        } else if (panel.equals(restoreSoftwareRaidPanel)) {
            Clients.showBusy(ELFunctions.getMessage("Messages.UI.determining-agent-os"));
            Events.echoEvent("onGetTargetAgentOSType", this, null);
        } else if (panel.equals(selectLVMPanel)) {
            loadLVMFromDiskSafe();
        } else if (panel.equals(mapLVMPanel)) {
            Clients.showBusy(ELFunctions.getMessage("Messages.UI.retrieving-partition-tables-from-agent"));
            Events.echoEvent("onLoadPartitionTablesFromAgentForLVM", this, null);
        } else if (panel.equals(restoreLVMPanel)) {
            Clients.showBusy(ELFunctions.getMessage("Messages.UI.determining-agent-os"));
            Events.echoEvent("onGetTargetAgentOSType", this, null);
        } else if (panel.equals(chooseFilesystemsPanel)) {
            loadFilesystemsFromDiskSafe();
        } else if (panel.equals(mapFilesystemsPanel)) {
            // the partition tables must be restored before filesystems can be mapped
            validatePartitionTablesRestored();
            // Reached only when the check above passes. That check itself switches to the restore
            // partition tables step and throws when the tables are still pending.
            Clients.showBusy(ELFunctions.getMessage("Messages.UI.retrieving-filesystems-from-agent"));
            Events.echoEvent("onLoadFilesystemsFromAgent", this, null);
        } else if (panel.equals(selectSwapPanel)) {
            loadSwapFromDiskSafe();
        } else if (panel.equals(mapSwapPanel)) {
            Clients.showBusy(ELFunctions.getMessage("Messages.UI.retrieving-partition-tables-from-agent"));
            Events.echoEvent("onLoadPartitionTablesFromAgentForSwap", this, null);
        }
    }

	public void onLoadPartitionTablesFromAgent(Event event) {
		// Each of these handlers clears the busy message that activate showed, then does the slow
		// agent call in this request.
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

	/**
	 * Rebuilds availablePartitionTables from DiskSafeFacade and checks each table already keyed in
	 * partitionTableRestoreMap, which works because the wrappers compare by recovery point device.
	 */
	protected void loadPartitionTablesFromDiskSafe() {
		if (rpi == null) {
			return;
		}
		List<PartitionTable> partitionTables = null;
		try {
			partitionTables = DiskSafeFacade.make().getPartitionTables(rpi.getDiskSafePointerID(), rpi.getId());
		} catch (DiskSafeException ex) {
			showErrorBox(ex, "Messages.UI.could-not-remove-devices-from-disk-safe", new Object[0]);
			return;
		}

		// Cleared only after a successful load, so a failure leaves the earlier list.
		availablePartitionTables.clear();
		for (PartitionTable pt : partitionTables) {
			SelectableUIPartitionTable spt = new SelectableUIPartitionTable(pt);
			spt.setSelected(partitionTableRestoreMap.containsKey(spt));
			availablePartitionTables.add(spt);
		}
		availablePartitionTables.sort(PT_DEVICE_PATH_COMPARATOR, true);

	}

	/**
	 * Offers every agent device not used by an earlier restore, sorted by path, replacing
	 * mappablePartitionTables. An agent error leaves the old list.
	 */
	protected void loadPartitionTablesFromAgent() {
		if (rpi == null) {
			return;
		}
		try {
			List<Device> devices = getDevicesFromAgent();
			List<TargetDevice> partitionTables = new ArrayList<TargetDevice>();
			for (Device device : devices) {
				if (!usedTargetDevicePaths.contains(device.getLastDevicePath())) {
					partitionTables.add(new TargetDevice(device));
				}
			}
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
				// Also leaves out devices whose content is a filesystem, so only devices without
				// one are offered as array members.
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
			// Tries to enable MD arrays on the target first; a failure is ignored and the device
			// list still loads.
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
				// A device counts as used if an earlier restore took it or it is the target of a
				// selected filesystem. Used devices and devices with filesystem content are left
				// out.
				boolean used = usedTargetDevicePaths.contains(device.getLastDevicePath());
				if (!used) {
					// a device already chosen as a filesystem target is not offered for swap
					@SuppressWarnings("unchecked")
					Set<Map.Entry<SelectableFilesystem, TargetDevice>> entries = this.filesystemRestoreMap.getInnerMap().entrySet();
					for (Map.Entry<SelectableFilesystem, TargetDevice> entry : entries) {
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
	 * Copies the agent's list into a new ArrayList for the caller.
	 */
	protected List<Device> getDevicesFromAgent() throws AgentException {
		List<Device> devices = new ArrayList<>();
		com.dalralin.backup.server.om.pojo.Agent agent = getTargetAgent();
		devices.addAll(AgentFacade.make().getDevicesFromAgent(agent, this.isTargetAgentTransient()));
		return devices;
	}

	protected void loadSoftwareRaidFromDiskSafe() {
		if (rpi == null) {
			return;
		}
		List<SoftwareRAIDArray> raidArrays = null;
		try {
			raidArrays = DiskSafeFacade.make().getSoftwareRAIDArrays(rpi.getDiskSafePointerID(), rpi.getId());
		} catch (DiskSafeException e) {
			showErrorBox(e, "Errors.UI.could-not-load-devices-from-disk-safe", new Object[0]);
			return;
		}
		List<SelectableSoftwareRAIDArray> sRaidArrays = new ArrayList<SelectableSoftwareRAIDArray>();
		for (SoftwareRAIDArray sra : raidArrays) {
			// Sorts the recorded member lists in place, so the grids and MappedSoftwareRAIDArray
			// show members by path.
			Collections.sort(sra.getActiveMembers(), WebUtil.RECOVERY_POINT_DEVICE_PATH_COMPARATOR);
			Collections.sort(sra.getSpareMembers(), WebUtil.RECOVERY_POINT_DEVICE_PATH_COMPARATOR);
			SelectableSoftwareRAIDArray ssra = new SelectableSoftwareRAIDArray(sra);
			// Restores the checkbox state from softwareRaidRestoreMap, matching by device path.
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
			volumeGroups = DiskSafeFacade.make().getLVMVolumeGroups(rpi.getDiskSafePointerID(), rpi.getId());
		} catch (DiskSafeException e) {
			showErrorBox(e, "Errors.UI.could-not-load-devices-from-disk-safe", new Object[0]);
			return;
		}
		List<SelectableLVMVolumeGroup> sVolumeGroups = new ArrayList<SelectableLVMVolumeGroup>();
		for (LVMVolumeGroup vg : volumeGroups) {
			// Sorts the recorded PV and LV lists in place; the LV order is the order in which
			// onNewDoRestoreLVM emits lvcreate commands.
			Collections.sort(vg.getPhysicalVolumes(), WebUtil.RECOVERY_POINT_DEVICE_PATH_COMPARATOR);
			Collections.sort(vg.getLogicalVolumes(), WebUtil.RECOVERY_POINT_DEVICE_PATH_COMPARATOR);
			SelectableLVMVolumeGroup svg = new SelectableLVMVolumeGroup(vg);
			// Restores the checkbox state from lvmRestoreMap, matching by group name.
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
			// Only devices recorded with SWAP content are offered.
			for (RecoveryPointDevice rpd : DiskSafeFacade.make().getRecoveryPointDevicesByContentType(rpi.getDiskSafePointerID(), rpi.getId(),
					Device.ContentType.SWAP)) {
				SelectableRecoveryPointDevice srpd = new SelectableRecoveryPointDevice(rpd);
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
		// Every command and request builder reads attributes from this map through the attributes'
		// data keys.
		return DiskSafeFacade.make().convertToMap(attributes);
	}

	protected void loadFilesystemsFromDiskSafe() {
		if (rpi == null) {
			return;
		}
		List<Filesystem> filesystems = null;
		try {
			filesystems = DiskSafeFacade.make().getFilesystems(rpi.getDiskSafePointerID(), rpi.getId());
		} catch (DiskSafeException ex) {
			showErrorBox(ex, "Messages.UI.could-not-remove-devices-from-disk-safe", new Object[0]);
			return;
		}
		availableFilesystems.clear();
		// Sorted before wrapping, so the grid lists filesystems by mount point.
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

		try {
			// Tries to enable MD and then LVM on the target so their devices appear in the list;
			// failures are ignored.
			AgentFacade.enableMD(agent, isTargetAgentTransient());
		} catch (AgentException ex) {

		}
		try {
			AgentFacade.enableLVM(agent, isTargetAgentTransient());
		} catch (AgentException ex) {
		}
		try {
			List<Device> devices = AgentFacade.make().getDevicesFromAgent(agent, isTargetAgentTransient());
			Agent.AgentOSType osType = agent.getAgentOSType();
			List<TargetDevice> filesystems = new ArrayList<TargetDevice>();
			for (Device device : devices) {
				// On a Windows target only VOLUME devices are offered; any other OS type accepts
				// every device type. In both cases paths already used are left out.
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
		// Resolves the agent for the chosen host type. ORIGINAL reloads the owner of the
		// DiskSafePointer by ID, AGENT reloads the combobox choice by ID, and HOSTNAME builds a
		// new agent from the hostname and port fields.
		com.dalralin.backup.server.om.pojo.Agent agent = null;
		String hostType = (String) hostTypeRadiogroup.getSelectedItem().getValue();
		if (hostType.equals("ORIGINAL")) {
			DiskSafePointer pointer = DiskSafeFacade.make().getDiskSafePointerById(rpi.getDiskSafePointerID());
			agent = AgentFacade.make().getAgentById(pointer.getAgent().getId());
		} else if (hostType.equals("AGENT")) {
			com.dalralin.backup.server.om.pojo.Agent selected = (com.dalralin.backup.server.om.pojo.Agent) alternateHostAgent.getSelectedItem().getValue();
			agent = AgentFacade.make().getAgentById(selected.getId());
		} else if (hostType.equals("HOSTNAME")) {
			agent = new com.dalralin.backup.server.om.pojo.Agent(this.alternateHostname.getValue(), this.alternateHostnamePort.getValue());
		}
		if (agent == null) {
			throw new IllegalArgumentException("Invalid agent host type");
		}
		return agent;
	}

	public boolean isTargetAgentTransient() {
		String hostType = (String) hostTypeRadiogroup.getSelectedItem().getValue();
		// True only for HOSTNAME; every AgentFacade call passes it along with getTargetAgent.
		return "HOSTNAME".equals(hostType);
	}

	protected void onRecoveryPointUpdated(Event event) {
		RecoveryPointInfo rpInfo = (RecoveryPointInfo) event.getData();
		// Only updates about this window's recovery point matter, as decided by
		// RecoveryPointInfo.equals.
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

	protected void checkMerged(RecoveryPointInfo rpInfo) {
		RecoveryPoint.RecoveryPointState state = rpInfo.getState();

		// Any of the three delete states closes the window with an error, but only the first time.
		if ((state == RecoveryPoint.RecoveryPointState.DELETE_INTERRUPTED || state == RecoveryPoint.RecoveryPointState.DELETED
				|| state == RecoveryPoint.RecoveryPointState.DELETING) && !recoveryPointMerged) {
			recoveryPointMerged = true;
			this.showErrorBox(true, "Messages.UI.the-recovery-point-you-were-using-has-been-merged-and-is-no-longer-available",
					new Object[0]);
			this.detach();
		}
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		// Transient fields come back null after deserialization, so the set is recreated empty;
		// paths recorded before serialization are not kept.
		in.defaultReadObject();
		usedTargetDevicePaths = new HashSet<String>();
	}

	/**
	 * Opens the ZUL page as a modal child. doModal blocks this handler until onYes or onNo stores
	 * the answer and detaches the window. If the modal cannot suspend, or the window closes
	 * without either event, proceed is null and false is returned.
	 */
	protected boolean showYesNoConfirmationBox(String windowURL) {
		final Window window = (Window) Executions.createComponents(windowURL, this, null);
		window.addEventListener("onYes", new EventListener() {
			public void onEvent(Event event) throws Exception {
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

		}
		Boolean proceed = (Boolean) window.getAttribute("proceed");
		return proceed != null ? proceed.booleanValue() : false;
	}

}
