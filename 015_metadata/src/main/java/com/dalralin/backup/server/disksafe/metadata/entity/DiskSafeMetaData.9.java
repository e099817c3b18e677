package com.dalralin.backup.server.disksafe.metadata.entity;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dalralin.backup.server.disksafe.blockstore.BlockStoreException;
import com.dalralin.backup.server.disksafe.metadata.DocStore;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.MetadataSQLiteWorker;
import com.dalralin.backup.server.disksafe.metadata.decorator.BaseRecoveryPointDeviceDecorator;
import com.dalralin.backup.server.disksafe.metadata.decorator.Filesystem;
import com.dalralin.backup.server.disksafe.metadata.decorator.LVMVolumeGroup;
import com.dalralin.backup.server.disksafe.metadata.decorator.PartitionTable;
import com.dalralin.backup.server.disksafe.metadata.decorator.SoftwareRAIDArray;
import com.dalralin.rest.RestException;
import com.dalralin.rest.docstore.DocStoreClient;
import com.dalralin.rest.docstore.Transaction;
import com.dalralin.util.partitiontable.IPartitionTable;
import com.dalralin.util.partitiontable.MapSectorReader;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import mazz.i18n.LoggerFactory;
import org.apache.log4j.Logger;

/**
 * Only fields are mapped to JSON, never getters or setters, and unknown JSON properties are
 * ignored when reading, so stored documents may carry fields this class lacks.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE, fieldVisibility = JsonAutoDetect.Visibility.ANY, isGetterVisibility = JsonAutoDetect.Visibility.NONE, creatorVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class DiskSafeMetaData implements Serializable {
	
	private static final mazz.i18n.Logger logger = LoggerFactory.getLogger(DiskSafeMetaData.class);
	private static final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(DiskSafeMetaData.class);

	private boolean isOpen;
	private transient File diskSafePath;
	
	/**
	 * Reads the whole RecoveryPointAttribute list, filters it and writes it back, with no
	 * transaction of its own. Any change made to that list between the read and the write is
	 * overwritten. A null recoveryPointId matches nothing, so the list is rewritten unchanged.
	 */
	public void deleteRecoveryPointAttributesUnsafe(Long recoveryPointId) {
		if(!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		// The key is matched literally. A missing attribute or a null value counts as not a
		// replica, because equalsIgnoreCase(null) is false.
		final DiskSafeAttribute replicaAttribute = getAttribute("replicaFlagEnalbed");
		final boolean isReplica = (replicaAttribute != null && "true".equalsIgnoreCase(replicaAttribute.getValue()));
		List<RecoveryPointAttribute> rpaToKeep = DocStore.getList(this.diskSafePath, RecoveryPointAttribute.class);
		List<RecoveryPointAttribute> rpaToRemove = new ArrayList<RecoveryPointAttribute>();
		for(RecoveryPointAttribute rpa: rpaToKeep) {
			// LTA aux data is only removed on a replica
			if(rpa.getRecoveryPointID().equals(recoveryPointId) && (isReplica || (!"ltaDownloadAuxData".equals(rpa.getMapKey()) && !"ltaUploadAuxData".equals(rpa.getMapKey()) ) )) {
				rpaToRemove.add(rpa);
			}
		}
		// removeAll compares with RecoveryPointAttribute.equals, so every kept entry equal to a
		// removed one is dropped as well.
		rpaToKeep.removeAll(rpaToRemove);
		try {
			// Replaces the stored list for this path with the filtered copy. The checked
			// RestException is rethrown unchecked.
			DocStore.getClient().updateDataByPath(this.diskSafePath.getPath(), RecoveryPointAttribute.class, rpaToKeep);
		} catch (RestException ex) {
			throw new RuntimeException(ex.getLocalizedMessage(), ex);
		}
	}

	public List<RecoveryPointDeviceAttribute> getRecoveryPointDeviceAttributes(RecoveryPointDevice recoveryPointDevice) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		try {
			List<RecoveryPointDeviceAttribute> atts = MetadataSQLiteWorker.getList(this.diskSafePath.getPath(), RecoveryPointDeviceAttribute.class, recoveryPointDevice.toString());
			return atts;
		} catch (Exception e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Has no isOpen check of its own; its caller checks first.
	 */
	private List<RecoveryPointDeviceAttribute> getRecoveryPointDeviceAttributes(Long recoveryPointId) {
		try {
			List<RecoveryPointDeviceAttribute> atts = MetadataSQLiteWorker.getList(this.diskSafePath.getPath(),
					RecoveryPointDeviceAttribute.class, recoveryPointId.longValue());
			return atts;
		} catch (Exception e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
	}

	public Map<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>> getAllRecoveryPointDevicesAndAttributes(
			RecoveryPoint recoveryPoint) throws MetaDataException {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		return getAllRecoveryPointDevicesAndAttributes(recoveryPoint.getId());
	}

	public Map<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>> getAllRecoveryPointDevicesAndAttributes(
			Long recoveryPointId) throws MetaDataException {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		// Groups attributes by device using RecoveryPointDevice equals and hashCode. Within a
		// group the stored order is kept. The order of devices in the map is unspecified.
		Map<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>> returnVals = new HashMap<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>>();
		List<RecoveryPointDeviceAttribute> atts = getRecoveryPointDeviceAttributes(recoveryPointId);
		for (RecoveryPointDeviceAttribute rpda : atts) {
			if (!returnVals.containsKey(rpda.getRecoveryPointDevice())) {
				returnVals.put(rpda.getRecoveryPointDevice(), new ArrayList<RecoveryPointDeviceAttribute>());
			}
			returnVals.get(rpda.getRecoveryPointDevice()).add(rpda);
		}
		return returnVals;
	}

	/**
	 * Returns null when no device matches. Otherwise it prefers the first device whose last file
	 * system properties list a mount point, and falls back to the first match.
	 */
	public RecoveryPointDevice getRecoveryPointDeviceForMembership(RecoveryPointMembership rpm)
			throws MetaDataException {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		List<RecoveryPointDevice> rpds = getRecoveryPointDevicesForUniqueId(rpm.getRecoveryPointID(),
				rpm.getUniqueID());
		if (rpds.size() == 0) {
			return null;
		}
		for (RecoveryPointDevice rpd : rpds) {
			FileSystemProperties fsp = rpd.getLastFileSystemProperties();
			if (fsp != null && fsp.getMountPointsList().size() > 0) {
				return rpd;
			}
		}
		return rpds.get(0);
	}

	public List<RecoveryPointDevice> getRecoveryPointDevicesForUniqueId(long rpId, String uniqueId)
			throws MetaDataException {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		List<RecoveryPointDevice> devices = getRecoveryPointDevices();
		List<RecoveryPointDevice> keepers = new ArrayList<RecoveryPointDevice>();
		for (RecoveryPointDevice device : devices) {
			// Devices with recovery point -1 or with no unique id never match, so asking for rpId
			// -1 always yields an empty list.
			if ( !device.getRecoveryPointID().equals(-1L) && device.getUniqueID() != null) {
				if (device.getRecoveryPointID().equals(rpId) && device.getUniqueID().equals(uniqueId)) {
					keepers.add(device);
				}
			}
		}
		return keepers;
	}

	/**
	 * Loads the full device list from the store on every call, so callers that loop over
	 * memberships reload it each time.
	 */
	private List<RecoveryPointDevice> getRecoveryPointDevices() {
		return DocStore.getList(this.diskSafePath, RecoveryPointDevice.class);
	}

	private List<RecoveryPointDevice> getRecoveryPointDevices(Long recoveryPointId) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		List<RecoveryPointDevice> devices = getRecoveryPointDevices();
		List<RecoveryPointDevice> keepers = new ArrayList<RecoveryPointDevice>();
		for (RecoveryPointDevice device : devices) {
			if (device.getRecoveryPointID().equals(recoveryPointId)) {
				keepers.add(device);
			}
		}
		return keepers;
	}

	/**
	 * Runs the read-modify-write of deleteRecoveryPointDevicesUnsafe inside a transaction started
	 * for the RecoveryPointDevice list of this disk safe. If the transaction cannot start, nothing
	 * is deleted.
	 */
	private void deleteRecoveryPointDevices(final Long recoveryPointId) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		final DocStoreClient client = DocStore.getClient();
		Transaction t = null;
		try {
			t = client.startTransaction(diskSafePath.getPath(), RecoveryPointDevice.class);
		} catch (RestException re) {
			throw new RuntimeException(re.getLocalizedMessage(), re);
		}
		Callable<Void> call = new Callable<Void>() {
			@Override
			public Void call() {
				deleteRecoveryPointDevicesUnsafe(recoveryPointId);
				return null;
			}
		};
		t.run(call);
	}

	private void deleteRecoveryPointDevicesUnsafe(Long recoveryPointId) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		List<RecoveryPointDevice> devices = getRecoveryPointDevices();
		// Walks backwards so that remove(i) only shifts elements that have already been checked.
		for (int i = devices.size() - 1; i >= 0; i--) {
			if (devices.get(i).getRecoveryPointID().equals(recoveryPointId)) {
				devices.remove(i);
			}
		}
		try {
			DocStore.getClient().updateDataByPath(diskSafePath.getPath(), RecoveryPointDevice.class, devices);
		} catch (Exception e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Keeps only GPT and MBR memberships, in their original order.
	 */
	public List<RecoveryPointMembership> getPartitionTableMembers(Long recoveryPointId) throws MetaDataException {
		List<RecoveryPointMembership> partitionTables = new ArrayList<RecoveryPointMembership>();
		for (RecoveryPointMembership rpm : getRecoveryPointMemberships(recoveryPointId)) {
			if (rpm.getContentType() != Device.ContentType.GPT && rpm.getContentType() != Device.ContentType.MBR) {
				continue;
			}
			partitionTables.add(rpm);
		}
		return partitionTables;
	}

	public List<Filesystem> getFilesystems(Long recoveryPointId) throws MetaDataException {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		List<Filesystem> filesystems = new ArrayList<Filesystem>();
		for (RecoveryPointMembership rpm : getRecoveryPointMemberships(recoveryPointId)) {
			if (rpm.getContentType().isFileSystemContentType()) {
				RecoveryPointDevice rpd = getRecoveryPointDeviceForMembership(rpm);
				List<RecoveryPointDeviceAttribute> attributes = new ArrayList<RecoveryPointDeviceAttribute>();
				// With no stored device, one is built from the membership and gets no attributes,
				// so no dev mapper name is set.
				if (rpd == null) {
					rpd = new RecoveryPointDevice(rpm);
				} else {
					attributes.addAll(getRecoveryPointDeviceAttributes(rpd));
				}
				// The membership's state and backup type overwrite whatever the device object
				// held.
				rpd.setState(rpm.getState());
				rpd.setBackupType(rpm.getBackupType());
				Filesystem fs = new Filesystem(rpd);
				decorateRecoveryPointDevice(fs, attributes);
				filesystems.add(fs);
			}
		}
		return filesystems;
	}

	protected void decorateRecoveryPointDevice(BaseRecoveryPointDeviceDecorator decorator,
			Collection<RecoveryPointDeviceAttribute> attributes) {
		// Leaves the decorator unchanged when there is nothing to apply. Only the first dev mapper
		// name attribute is used.
		if (decorator == null || attributes == null || attributes.isEmpty()) {
			return;
		}
		for (RecoveryPointDeviceAttribute attr : attributes) {
			if ("recoveryPointDeviceDevMapperName".equals(attr.getAttributeName())) {
				decorator.setDevMapperName(attr.getAttributeValue());
				break;
			}
		}
	}

	public List<PartitionTable> getPartitionTables(Long recoveryPointId) throws MetaDataException {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		debug.debug("DiskSafeMetaData: getPartitionTables: recovery point " + recoveryPointId);
		List<PartitionTable> partitionTables = new ArrayList<PartitionTable>();
		for (RecoveryPointMembership rpm : getPartitionTableMembers(recoveryPointId)) {
			RecoveryPointDevice rpd = getRecoveryPointDeviceForMembership(rpm);
			Collection<RecoveryPointDeviceAttribute> attributes = new ArrayList<RecoveryPointDeviceAttribute>();
			if (rpd == null) {
				debug.debug("DiskSafeMetaData: getPartitionTables: No RecoveryPointDevice found for " + rpm.getUniqueID() + " in recovery point #" + recoveryPointId);
				// Unlike getFilesystems, this builds the device from the membership's recovery
				// point and device.
				rpd = new RecoveryPointDevice(rpm.getRecoveryPoint(), rpm.getDevice());
			} else {
				attributes.addAll(getRecoveryPointDeviceAttributes(rpd));
			}
			PartitionTable pt = new PartitionTable(rpd);
			decorateRecoveryPointDevice(pt, attributes);
			// If two sectors share a number, the later one wins in the map.
			int sectorSize = rpm.getLastDiskInfo().getSectorSize();
			Map<Long, byte[]> sectorMap = new HashMap<Long, byte[]>();
			try {
				for (DiskSector sector : getDiskSectors(rpm)) {
					sectorMap.put(sector.getSectorNum(), sector.getData());
				}
			} catch (BlockStoreException bse) {
				throw new MetaDataException(bse);
			}
			MapSectorReader reader = new MapSectorReader(sectorMap, sectorSize);
			// A read failure is only logged, and a null parse result is tolerated. The table is
			// still returned, with no format or entries. A BlockStoreException above, by contrast,
			// aborts the whole call.
			try {
				IPartitionTable parsed = com.dalralin.util.partitiontable.PartitionTable.parsePartitionTable(reader);
				if (parsed != null) {
					pt.setPartitionFormat(parsed.getPartitionFormat());
					pt.getPartitionTableEntries().addAll(parsed.getAllValidEntries());
				}
			} catch (IOException ex) {
				logger.error(ex, "Errors.Main.failed-to-read-partition-tables-for-device-x-from-recovery-point-y",
						new Object[]{rpm.getLastDevicePath(), recoveryPointId});
			}
			partitionTables.add(pt);
		}
		return partitionTables;
	}

	public List<SoftwareRAIDArray> getSoftwareRAIDArrays(Long recoveryPointId) throws MetaDataException {
		Map<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>> recoveryPointDevices = getAllRecoveryPointDevicesAndAttributes(
				recoveryPointId);

		// Keyed by array device path. A member can be seen before its array, since HashMap order
		// is unspecified. That case creates a placeholder with a null device, which is filled in
		// at line 325 if the array turns up.
		Map<String, SoftwareRAIDArray> raidArrayMap = new HashMap<String, SoftwareRAIDArray>();

		for (Map.Entry<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>> entry : recoveryPointDevices
				.entrySet()) {
			RecoveryPointDevice device = entry.getKey();
			List<RecoveryPointDeviceAttribute> attributes = entry.getValue();

			boolean isRaidArray = false;
			boolean isRaidMember = false;

			Map<String, String> attributeMap = DiskSafeMetaData.convertToMap(attributes);

			// Classification stops at the first key recognised by either lookup. A device with no
			// such key is neither an array nor a member and is skipped.
			for (String attributeName : attributeMap.keySet()) {
				if (MDArrayAttribute.fromDataKey(attributeName) != null) {
					isRaidArray = true;
					break;
				}
				if (MDDeviceAttribute.fromDataKey(attributeName) != null) {
					isRaidMember = true;
					break;
				}
			}

			if (isRaidArray) {
				if (!raidArrayMap.containsKey(device.getDevicePath())) {
					raidArrayMap.put(device.getDevicePath(), new SoftwareRAIDArray(device));
				} else {
					raidArrayMap.get(device.getDevicePath()).setRecoveryPointDevice(device);
				}

				decorateRecoveryPointDevice(raidArrayMap.get(device.getDevicePath()), attributes);

				if (attributeMap.containsKey(MDArrayAttribute.NUM_DEVICES.getDataKey())) {
					// Integer.parseInt and RaidLevel.valueOf throw unchecked exceptions on a
					// malformed or unknown value, and these abort the whole call.
					raidArrayMap.get(device.getDevicePath()).setNumDevices(Integer.parseInt(attributeMap.get(MDArrayAttribute.NUM_DEVICES.getDataKey())));
				}
				if (attributeMap.containsKey(MDArrayAttribute.RAID_LEVEL.getDataKey())) {
					raidArrayMap.get(device.getDevicePath())
							.setRaidLevel(RaidLevel.valueOf(attributeMap.get(MDArrayAttribute.RAID_LEVEL.getDataKey())));
				}
				if (attributeMap.containsKey(MDArrayAttribute.CHUNK_SIZE.getDataKey())) {
					raidArrayMap.get(device.getDevicePath()).setChunkSize(Integer.parseInt(attributeMap.get(MDArrayAttribute.CHUNK_SIZE.getDataKey())));
				}
				if (attributeMap.containsKey(MDArrayAttribute.LAYOUT.getDataKey())) {
					raidArrayMap.get(device.getDevicePath()).setLayout(attributeMap.get(MDArrayAttribute.LAYOUT.getDataKey()));
				}
				if (attributeMap.containsKey(MDArrayAttribute.MAJOR_VERSION.getDataKey())) {
					raidArrayMap.get(device.getDevicePath()).setMajorVersion(Integer.parseInt(attributeMap.get(MDArrayAttribute.MAJOR_VERSION.getDataKey())));
				}
				if (attributeMap.containsKey(MDArrayAttribute.MINOR_VERSION.getDataKey())) {
					raidArrayMap.get(device.getDevicePath()).setMinorVersion(Integer.parseInt(attributeMap.get(MDArrayAttribute.MINOR_VERSION.getDataKey())));
				}
				if (attributeMap.containsKey(MDArrayAttribute.PATCH_VERSION.getDataKey())) {
					raidArrayMap.get(device.getDevicePath()).setPatchVersion(Integer.parseInt(attributeMap.get(MDArrayAttribute.PATCH_VERSION.getDataKey())));
				}
				if (attributeMap.containsKey(MDArrayAttribute.UUID.getDataKey())) {
					raidArrayMap.get(device.getDevicePath()).setUuid(attributeMap.get(MDArrayAttribute.UUID.getDataKey()));
				}
				if (attributeMap.containsKey(MDArrayAttribute.NAME.getDataKey())) {
					raidArrayMap.get(device.getDevicePath()).setName(attributeMap.get(MDArrayAttribute.NAME.getDataKey()));
				}
			} else if (isRaidMember) {
				String raidArrayDevicePath = attributeMap.get(MDDeviceAttribute.ARRAY_DEVICE_PATH.getDataKey());
				// Members with no array path are dropped. Other content types still create the
				// placeholder array but are not added to it.
				if (raidArrayDevicePath != null) {
					if (!raidArrayMap.containsKey(raidArrayDevicePath)) {
						raidArrayMap.put(raidArrayDevicePath, new SoftwareRAIDArray(null));
					}
					if (Device.ContentType.MD_SUBDEVICE.equals(device.getContentType())) {
						raidArrayMap.get(raidArrayDevicePath).getActiveMembers().add(device);
					} else if (Device.ContentType.MD_SUBDEVICE_SPARE.equals(device.getContentType())) {
						raidArrayMap.get(raidArrayDevicePath).getSpareMembers().add(device);
					}
				}
			}
		}

		// Arrays whose own device was never found are returned with a null device.
		return new ArrayList<SoftwareRAIDArray>(raidArrayMap.values());
	}

	public List<LVMVolumeGroup> getLVMVolumeGroups(Long recoveryPointId) throws MetaDataException {
		Map<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>> recoveryPointDevices = getAllRecoveryPointDevicesAndAttributes(
				recoveryPointId);

		// PVs and LVs file themselves under their volume group name, but the group device files
		// itself under its device path. A group device merges with its members only when its path
		// equals that name string.
		Map<String, LVMVolumeGroup> volumeGroupMap = new HashMap<String, LVMVolumeGroup>();
		List<RecoveryPointDevice> unassociatedPhysicalVolumes = new ArrayList<RecoveryPointDevice>();

		for (Map.Entry<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>> entry : recoveryPointDevices
				.entrySet()) {
			RecoveryPointDevice device = entry.getKey();

			Map<String, String> attributeMap = DiskSafeMetaData.convertToMap(entry.getValue());

			// A device is tested as a physical volume first, then as a logical volume, then as a
			// volume group. Only the first match applies.
			if (attributeMap.keySet().contains(LVMPhysicalVolumeAttribute.UUID.getDataKey())) {
				if (attributeMap.containsKey(LVMPhysicalVolumeAttribute.VOLUME_GROUP_NAME.getDataKey())) {
					String vgName = attributeMap.get(LVMPhysicalVolumeAttribute.VOLUME_GROUP_NAME.getDataKey());
					if (!volumeGroupMap.containsKey(vgName)) {
						volumeGroupMap.put(vgName, new LVMVolumeGroup(vgName, null));
					}
					volumeGroupMap.get(vgName).getPhysicalVolumes().add(device);
				} else {
					unassociatedPhysicalVolumes.add(device);
				}
			} else if (attributeMap.keySet().contains(LVMLogicalVolumeAttribute.UUID.getDataKey())) {
				if (attributeMap.containsKey(LVMPhysicalVolumeAttribute.VOLUME_GROUP_NAME.getDataKey())) {
					String vgName = attributeMap.get(LVMPhysicalVolumeAttribute.VOLUME_GROUP_NAME.getDataKey());
					if (!volumeGroupMap.containsKey(vgName)) {
						volumeGroupMap.put(vgName, new LVMVolumeGroup(vgName, null));
					}
					volumeGroupMap.get(vgName).getLogicalVolumes().add(device);
				}
			} else if (attributeMap.keySet().contains(LVMVolumeGroupAttribute.UUID.getDataKey())) {
				if (!volumeGroupMap.containsKey(device.getDevicePath())) {
					volumeGroupMap.put(device.getDevicePath(), new LVMVolumeGroup(device.getDevicePath(), device));
				} else {
					volumeGroupMap.get(device.getDevicePath()).setRecoveryPointDevice(device);
				}

				decorateRecoveryPointDevice(volumeGroupMap.get(device.getDevicePath()), entry.getValue());

				if (attributeMap.containsKey(LVMVolumeGroupAttribute.VG_ATTR.getDataKey())) {
					volumeGroupMap.get(device.getDevicePath())
							.setAttributes(attributeMap.get(LVMVolumeGroupAttribute.VG_ATTR.getDataKey()));
				}
				if (attributeMap.containsKey(LVMVolumeGroupAttribute.VG_SIZE.getDataKey())) {
					// Long.valueOf and Integer.valueOf throw NumberFormatException on a
					// non-numeric stored value.
					volumeGroupMap.get(device.getDevicePath())
							.setSize(Long.valueOf(attributeMap.get(LVMVolumeGroupAttribute.VG_SIZE.getDataKey())));
				}
				if (attributeMap.containsKey(LVMVolumeGroupAttribute.PV_COUNT.getDataKey())) {
					volumeGroupMap.get(device.getDevicePath())
							.setPvCount(Integer.valueOf(attributeMap.get(LVMVolumeGroupAttribute.PV_COUNT.getDataKey())));
				}
				if (attributeMap.containsKey(LVMVolumeGroupAttribute.LV_COUNT.getDataKey())) {
					volumeGroupMap.get(device.getDevicePath())
							.setLvCount(Integer.valueOf(attributeMap.get(LVMVolumeGroupAttribute.LV_COUNT.getDataKey())));
				}
			}
		}
		
		return new ArrayList<LVMVolumeGroup>(volumeGroupMap.values());
	}
}
