package com.dalralin.backup.server.web.recoverypoints;
import com.dalralin.backup.server.disksafe.metadata.entity.LVMLogicalVolumeAttribute;
import com.dalralin.backup.server.disksafe.metadata.entity.LVMPhysicalVolumeAttribute;
import com.dalralin.backup.server.disksafe.metadata.entity.LVMVolumeGroupAttribute;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointDevice;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointDeviceAttribute;
import com.dalralin.backup.server.net.RaidProto;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.AbstractWizardWindow;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.event.CheckEvent;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelMap;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Comboitem;
import org.zkoss.zul.Grid;
import org.zkoss.zul.ListModelMap;
import org.zkoss.zul.Row;

/**
 * Wizard window for a bare metal restore. It keeps the swap and filesystem source-to-target
 * mappings and turns recorded LVM attributes into create commands and requests.
 */
public class BareMetalRestoreWindow extends AbstractWizardWindow {
	protected Grid mapSwapGrid;

	// Selected swap devices and restored filesystems, each mapped to its target device
	protected ListModelMap<SelectableRecoveryPointDevice, TargetDevice> swapRestoreMap = new BindingListModelMap(new HashMap<SelectableRecoveryPointDevice, TargetDevice>(), false);
	/**
	 * A target device may be the value of at most one key here. onChange$mapFilesystemCombobox
	 * enforces this before every put.
	 */
	protected ListModelMap<SelectableFilesystem, TargetDevice> filesystemRestoreMap = new BindingListModelMap(new HashMap<SelectableFilesystem, TargetDevice>(), false);

	protected Grid restoreFilesystemsGrid;

	protected AnnotateDataBinder binder;

	/*
	 * Builds an lvcreate command line for the logical volume from its recorded attributes,
	 * mapping its physical extent ranges onto the target devices' paths.
	 */
	protected String getLVCreateCommand(RecoveryPointDevice logicalVolumeDevice, List<RecoveryPointDeviceAttribute> lvAttributes, String volumeGroupName,
			Map<RecoveryPointDevice, TargetDevice> devicePathMap) {
		Map<String, String> lvMap = convertToMap(lvAttributes);
		StringBuilder sb = new StringBuilder("lvcreate");

		//size
		if (lvMap.containsKey(LVMLogicalVolumeAttribute.SIZE.getDataKey())) {
			// The recorded size is in bytes, hence the "b" unit suffix.
			sb.append(" --size ").append(lvMap.get(LVMLogicalVolumeAttribute.SIZE.getDataKey())).append("b");
		}

		if (lvMap.containsKey(LVMLogicalVolumeAttribute.NAME.getDataKey())) {
			sb.append(" --name ").append(lvMap.get(LVMLogicalVolumeAttribute.NAME.getDataKey()));
		}

		// stripes
		if (lvMap.containsKey(LVMLogicalVolumeAttribute.STRIPES.getDataKey())) {
			sb.append(" --stripes ").append(lvMap.get(LVMLogicalVolumeAttribute.STRIPES.getDataKey()));
			if (lvMap.containsKey(LVMLogicalVolumeAttribute.STRIPE_SIZE.getDataKey())) {
				// A stripe size of zero or less is omitted. A non-numeric value throws
				// NumberFormatException.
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
			lvPMinor = Integer.parseInt(lvMap.get(LVMLogicalVolumeAttribute.PERSISTENT_MINOR.getDataKey()));
			// -1 means no persistent number was recorded. Either minor or major alone is enough to
			// mark the volume persistent.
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

		// Appended once, after both the minor and major checks.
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
				case 'w':
					sb.append(" --permission rw");
					break;
				default:
					sb.append(" --permission r");
					break;
			}
			// allocation policy
			switch (lvAttr[2]) {
				// Upper and lower case letters map alike. Only the contiguous policy sets
				// --contiguous y.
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
				// Any other letter, including '-', falls back to the inherited policy.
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
			// "auto" adds no --readahead option.
			if (!"auto".equals(readAheadStr)) {
				// Translate the read ahead value from bytes to number of sectors
				int readAheadBytes = Integer.parseInt(readAheadStr);
				int readAheadSectors;
				if (logicalVolumeDevice.getDiskInfo() != null && logicalVolumeDevice.getDiskInfo().getSectorSize() != null) {
					// Integer division truncates. 131072 bytes with 512-byte sectors gives 256
					// sectors, with 4096-byte sectors 32, and 1000 bytes with 512-byte sectors
					// gives 1.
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
				sb.append(" --addtag ").append(tags);
			}
		}

		// chunk size
		if (lvMap.containsKey(LVMLogicalVolumeAttribute.CHUNK_SIZE.getDataKey())) {
			// Chunk size is added only when greater than zero.
			if (Integer.parseInt(lvMap.get(LVMLogicalVolumeAttribute.CHUNK_SIZE.getDataKey())) > 0) {
				sb.append(" --chunksize ").append(lvMap.get(LVMLogicalVolumeAttribute.CHUNK_SIZE.getDataKey())).append("b");
			}
		}

		// The volume group name comes after all options and before the physical extent ranges.
		sb.append(" ").append(volumeGroupName);

		if (lvMap.containsKey(LVMLogicalVolumeAttribute.SEG_PE_RANGES.getDataKey())) {
			String lvSegPeRanges = lvMap.get(LVMLogicalVolumeAttribute.SEG_PE_RANGES.getDataKey());
			// Entries are comma separated, each a recorded physical volume path and an extent
			// range joined by ':'.
			for (String lvSegPeRange : lvSegPeRanges.split(",")) {
				String[] valueSplit = lvSegPeRange.split(":");

				String rpDevicePath = valueSplit[0];
				String targetDevicePath = null;
				// Linear scan matching on the recorded device path; the first matching entry wins.
				for (Map.Entry<RecoveryPointDevice, TargetDevice> entry : devicePathMap.entrySet()) {
					if (entry.getKey().getDevicePath().equals(rpDevicePath)) {
						targetDevicePath = entry.getValue().getLastDevicePath();
						break;
					}
				}

				if (targetDevicePath == null) {
					// An unmatched range shows an error box and is left out of the command. The
					// command is still returned without that range.
					showErrorBox(true, "Messages.UI.failed-to-find-source-physical-device-path", new Object[] { rpDevicePath });
				} else {
					// Only the part after the first ':' is kept. For example, "/dev/sda2:0-1023"
					// becomes "<target path>:0-1023".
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
		Map<String, String> pvMap = convertToMap(pvAttributes);

		RaidProto.LVMPVCreate.Builder pvBuilder = RaidProto.LVMPVCreate.newBuilder();
		pvBuilder.setDevicePath(targetDevice.getLastDevicePath());
		pvBuilder.setPhysicalVolumeSize(physicalVolumeDevice.getDeviceSize());
		// Set on every request, whatever the recorded attributes.
		pvBuilder.setYes(true);
		pvBuilder.setForce(true);

		// Reusing the recorded UUID gives the new physical volume the same identity as the
		// backed-up one.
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
		Map<String, String> vgMap = convertToMap(vgAttributes);

		RaidProto.LVMVGCreate.Builder vgBuilder = RaidProto.LVMVGCreate.newBuilder();
		// The volume group name is taken from the recorded device path.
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
	 * Builds an lvcreate request from the recorded logical volume attributes. Unlike
	 * getLVCreateCommand, stripe size is set even when zero, chunk size is not carried, and extent
	 * ranges keep their recorded device paths.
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
			// Ranges are passed unchanged, with no mapping to target device paths.
			lvBuilder.addAllPhysicalVolumeExtents(Arrays.asList(splitLvSegPeRanges));
		}

		return lvBuilder;
	}

	/**
	 * Validates a target chosen for a filesystem row and records it. A WrongValueException marks
	 * the combobox and leaves the map unchanged.
	 */
	public void onChange$mapFilesystemCombobox(Event event) {
		// unwrap
		if (event instanceof ForwardEvent) {
			// Without unwrapping, the target would be the forwarding component rather than the
			// combobox.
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
					// The row's own entry is skipped, so choosing the same target again for the
					// same source is allowed.
					if (!innerEntry.getKey().equals(sourceDevice) && targetDevice.equals(innerEntry.getValue())) {
						throw new WrongValueException(cb, ELFunctions.getMessage("Messages.UI.the-selected-device-is-mapped-multiple-times"));
					}
				}

				// The target must hold at least the recorded source size; equal sizes pass. A 10
				// GiB target for a 10 GiB source is accepted.
				if (targetDevice.getLastDeviceSize() < sourceDevice.getRecoveryPointDevice().getDeviceSize()) {
					throw new WrongValueException(cb, ELFunctions.getMessage("Messages.UI.the-selected-target-device-does-not-have-enough-capacity-for-the-filesystem-data"));
				}

				// Replaces any earlier target chosen for this source.
				filesystemRestoreMap.put(sourceDevice, targetDevice);

				// Reloads the grid so the bound rows show the new mapping.
				binder.loadComponent(restoreFilesystemsGrid);
			}
		} else {
			throw new IllegalArgumentException(new StringBuilder().append("Expected a ").append(Combobox.class).append(" got ")
					.append(component != null ? component.getClass() : "'null'").append(" instead.").toString());
		}
	}

	public void onOpen$selectSwapDetail(Event event) {
		// Opens the same detail page as onOpen$mapSwapDetail, under the same name.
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
				SelectableRecoveryPointDevice srpd = (SelectableRecoveryPointDevice) row.getValue();
				srpd.setSelected(checked);

				if (checked) {
					// Adding only when absent keeps a target already chosen for this device from
					// being reset to null.
					if (!swapRestoreMap.containsKey(srpd)) {
						// put with a undefined mapping to a target device
						swapRestoreMap.put(srpd, null);
						// Re-sorted after each insert so rows stay in
						// ENTRY_SRPD_DEVICE_PATH_COMPARATOR order, ascending.
						swapRestoreMap.sort(ENTRY_SRPD_DEVICE_PATH_COMPARATOR, true);
					}
				} else {
					// Unchecking drops the entry together with any target chosen for it.
					swapRestoreMap.remove(srpd);
				}

				// Reloads the swap grid so the checked devices and their mappings are shown.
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
}
