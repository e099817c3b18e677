package com.dalralin.backup.server.disksafe.metadata.entity;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dalralin.backup.server.disksafe.blockstore.BlockStoreException;
import com.dalralin.backup.server.disksafe.metadata.DocStore;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.MetadataSQLiteWorker;
import com.dalralin.backup.server.disksafe.metadata.decorator.BaseRecoveryPointDeviceDecorator;
import com.dalralin.backup.server.disksafe.metadata.decorator.Filesystem;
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
import org.apache.log4j.Logger;

/**
 * Main class for manipulating a disk safe's metadata.
 *
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE, fieldVisibility = JsonAutoDetect.Visibility.ANY, isGetterVisibility = JsonAutoDetect.Visibility.NONE, creatorVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class DiskSafeMetaData implements Serializable {
	protected static final Logger debug = Logger.getLogger( DiskSafeMetaData.class );

	private boolean isOpen;
	/**
	 * Transient, so a copy restored by Java serialization has a null path until it is set again.
	 */
	private transient File diskSafePath;

	public List<RecoveryPointDeviceAttribute> getRecoveryPointDeviceAttributes( RecoveryPointDevice recoveryPointDevice ) {
		if ( !isOpen ) {
			throw new IllegalStateException( "Errors.Metadata.disk-safe-is-closed" );
		}
		try {
			// The device's string form is the lookup key for its attributes.
			List<RecoveryPointDeviceAttribute> atts = MetadataSQLiteWorker.getList( diskSafePath.getPath(), RecoveryPointDeviceAttribute.class, recoveryPointDevice.toString() );
			return atts;
		} catch ( Exception e ) {
			// Any failure is rethrown unchecked with the original cause kept.
			throw new RuntimeException( e.getLocalizedMessage(), e );
		}
	}

	/**
	 * No closed check here; every caller checks before calling.
	 */
	private List<RecoveryPointDeviceAttribute> getRecoveryPointDeviceAttributes( Long recoveryPointId ) {
		try {
			List<RecoveryPointDeviceAttribute> atts = MetadataSQLiteWorker.getList( diskSafePath.getPath(), RecoveryPointDeviceAttribute.class, recoveryPointId.longValue() );
			return atts;
		} catch ( Exception e ) {
			throw new RuntimeException( e.getLocalizedMessage(), e );
		}
	}

	public Map<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>> getAllRecoveryPointDevicesAndAttributes( RecoveryPoint recoveryPoint ) throws MetaDataException {
		if ( !isOpen ) {
			throw new IllegalStateException( "Errors.Metadata.disk-safe-is-closed" );
		}
		return getAllRecoveryPointDevicesAndAttributes( recoveryPoint.getId() );
	}

	public Map<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>> getAllRecoveryPointDevicesAndAttributes( Long recoveryPointId ) throws MetaDataException {
		if ( !isOpen ) {
			throw new IllegalStateException( "Errors.Metadata.disk-safe-is-closed" );
		}
		Map<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>> returnVals = new HashMap<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>>();
		List<RecoveryPointDeviceAttribute> atts = getRecoveryPointDeviceAttributes( recoveryPointId );
		// Groups attributes by their device. A device with no attributes never appears in the
		// result, and devices that are equal as map keys share one list.
		for ( RecoveryPointDeviceAttribute rpda : atts ) {
			if ( !returnVals.containsKey( rpda.getRecoveryPointDevice() ) ) {
				returnVals.put( rpda.getRecoveryPointDevice(), new ArrayList<RecoveryPointDeviceAttribute>() );
			}
			returnVals.get( rpda.getRecoveryPointDevice() ).add( rpda );
		}
		return returnVals;
	}

	/**
	 * Retrieve the matching RecoveryPointDevice for the specified
	 * RecoveryPointMembership in the membership's recovery point.
	 * 
	 */
	public RecoveryPointDevice getRecoveryPointDeviceForMembership( RecoveryPointMembership rpm, List<RecoveryPointDevice> allRPDs ) throws MetaDataException {
		if ( !isOpen ) {
			throw new IllegalStateException( "Errors.Metadata.disk-safe-is-closed" );
		}

		// Matches on the membership's recovery point id and unique id.
		List<RecoveryPointDevice> rpds = getRecoveryPointDevicesForUniqueId( rpm.getRecoveryPointID(), rpm.getUniqueID(), allRPDs );

		// Callers must handle null when no device matches.
		if ( rpds.isEmpty() ) {
			// No matching RecoveryPointDevice found
			return null;
		}
        //give priority to a RecoveryPointDevice that has the mount points in lastFileSystemProperties
        for (RecoveryPointDevice rpd : rpds) {
            // A device with no file system properties is skipped here but can still be returned by
            // the fallback below.
            FileSystemProperties fsp = rpd.getLastFileSystemProperties();
            if (fsp != null) {
                if (!fsp.getMountPointsList().isEmpty()) {
                   return rpd;
                }
            }
        }
		// Fallback keeps the order of the caller's list.
		return rpds.get( 0 ); // return the first one in the list if
		// multiple RPDs had matching uniqueIds
	}

	public List<RecoveryPointDevice> getRecoveryPointDevicesForUniqueId( long rpId, String uniqueId, List<RecoveryPointDevice> devices ) throws MetaDataException {
		if ( !isOpen ) {
			throw new IllegalStateException( "Errors.Metadata.disk-safe-is-closed" );
		}
		List<RecoveryPointDevice> keepers = new ArrayList<RecoveryPointDevice>();
		for ( RecoveryPointDevice device : devices ) {
			if ( !device.getRecoveryPointID().equals( -1 ) && device.getUniqueID() != null ) {
				if ( device.getRecoveryPointID().equals( rpId ) && device.getUniqueID().equals( uniqueId ) ) {
					keepers.add( device );
				}
			}

		}
		return keepers;
	}

	/**
	 * Returns devices of every recovery point; callers filter.
	 */
	private List<RecoveryPointDevice> getRecoveryPointDevices() {
		return DocStore.getList( diskSafePath, RecoveryPointDevice.class);
	}

	private List<RecoveryPointDevice> getRecoveryPointDevices( Long recoveryPointId ) {
		if ( !isOpen ) {
			throw new IllegalStateException( "Errors.Metadata.disk-safe-is-closed" );
		}
		// Loads every device, then keeps those whose recovery point id equals the argument.
		List<RecoveryPointDevice> devices = getRecoveryPointDevices();
		List<RecoveryPointDevice> keepers = new ArrayList<RecoveryPointDevice>();
		for ( RecoveryPointDevice device : devices ) {
			if ( device.getRecoveryPointID().equals( recoveryPointId ) ) {
				keepers.add( device );
			}
		}
		return keepers;
	}

	@SuppressWarnings( "unused" )
	private void deleteRecoveryPointDevices( Long recoveryPointId ) {
		if ( !isOpen ) {
			throw new IllegalStateException( "Errors.Metadata.disk-safe-is-closed" );
		}
		DocStoreClient client = DocStore.getClient();

		Transaction t = null;
		try {
			t = client.startTransaction( diskSafePath.getPath(), RecoveryPointDevice.class);
		} catch ( RestException re ) {
			throw new RuntimeException( re.getLocalizedMessage(), re );
		}
		// Reading the list, dropping this recovery point's devices and writing the rest back all
		// run inside the transaction started above on the same path and type.
		Callable<Void> call = new Callable<Void>() {

			@Override
			public Void call() {
				List<RecoveryPointDevice> devices = getRecoveryPointDevices();
				// Walk backwards so that removing index i does not shift the elements still to be
				// checked; a forward loop would skip the element after each removal.
				for ( int i = devices.size() - 1; i >= 0; i-- ) {
					if ( devices.get( i ).getRecoveryPointID().equals( recoveryPointId ) ) {
						devices.remove( i );
					}
				}
				try {
					// The remaining list is written back whole, so every device of other recovery
					// points must stay in it.
					DocStore.getClient().updateDataByPath(diskSafePath.getPath(), RecoveryPointDevice.class, devices );
				} catch ( Exception e ) {
					throw new RuntimeException( e.getLocalizedMessage(), e );
				}
				return null;
			}
		};
		t.run( call );
	}

	/**
	 * Retrieve a list of recovery point memberships that represent partition
	 * table devices.
	 */
	public List<RecoveryPointMembership> getPartitionTableMembers( Long recoveryPointID ) throws MetaDataException {
		List<RecoveryPointMembership> partitionTables = new ArrayList<RecoveryPointMembership>();

		for ( RecoveryPointMembership rpm : getRecoveryPointMemberships( recoveryPointID ) ) {
			// Keeps only GPT and MBR memberships.
			if ( !Device.ContentType.GPT.equals( rpm.getContentType() ) && !Device.ContentType.MBR.equals( rpm.getContentType() ) ) {
				continue;
			}
			partitionTables.add( rpm );
		}
		return partitionTables;
	}

	public List<Filesystem> getFilesystems( Long recoveryPointId ) throws MetaDataException {
		if ( !isOpen ) {
			throw new IllegalStateException( "Errors.Metadata.disk-safe-is-closed" );
		}
		List<Filesystem> filesystems = new ArrayList<Filesystem>();

		// All devices are loaded once and reused for every membership, rather than reloaded per
		// lookup.
		List<RecoveryPointDevice> allRPDs = getRecoveryPointDevices();

		for ( RecoveryPointMembership rpm : getRecoveryPointMemberships( recoveryPointId ) ) {
			if ( rpm.getContentType().isFileSystemContentType() ) {
				RecoveryPointDevice rpd = getRecoveryPointDeviceForMembership( rpm, allRPDs );
				List<RecoveryPointDeviceAttribute> attributes = new ArrayList<RecoveryPointDeviceAttribute>();
				// No stored device: build one from the membership. Its attribute list stays empty,
				// so decoration does nothing.
				if ( rpd == null ) {
					rpd = new RecoveryPointDevice( rpm );
				} else {
					attributes.addAll(getRecoveryPointDeviceAttributes( rpd ));
				}
				// State and backup type always come from the membership, overriding the stored
				// device.
				rpd.setState( rpm.getState() );
				rpd.setBackupType( rpm.getBackupType() );
				Filesystem fs = new Filesystem( rpd );
				decorateRecoveryPointDevice(fs, attributes);
				filesystems.add( fs );
			}
		}
		return filesystems;
	}

	protected void decorateRecoveryPointDevice(BaseRecoveryPointDeviceDecorator decorator, Collection<RecoveryPointDeviceAttribute> attributes) {
		// Nothing to apply on a null decorator or on null or empty attributes.
		if (decorator == null || attributes == null || attributes.isEmpty()) {
			return;
		}

		// Only the first matching attribute is applied; later duplicates are ignored.
		for (RecoveryPointDeviceAttribute attr : attributes) {
			if ("recoveryPointDeviceDevMapperName".equals(attr.getAttributeName())) {
				decorator.setDevMapperName(attr.getAttributeValue());
				break;
			}
		}
	}

	public List<PartitionTable> getPartitionTables( Long recoveryPointId ) throws MetaDataException {
		debug.debug( "DiskSafeMetaData: getPartitionTables: recovery point " + recoveryPointId );

		if ( !isOpen ) {
			throw new IllegalStateException( "Errors.Metadata.disk-safe-is-closed" );
		}
		List<PartitionTable> partitionTables = new ArrayList<PartitionTable>();

		List<RecoveryPoint> allRPs = getRecoveryPoints();
		// Loaded once for all memberships in the loop.
		List<RecoveryPointDevice> allRPDs = getRecoveryPointDevices();

		for ( RecoveryPointMembership rpm : getPartitionTableMembers( recoveryPointId ) ) {
			RecoveryPointDevice rpd = getRecoveryPointDeviceForMembership( rpm, allRPDs );
			Collection<RecoveryPointDeviceAttribute> attributes = new ArrayList<RecoveryPointDeviceAttribute>();
			if ( rpd == null ) {
				debug.debug( "DiskSafeMetaData: getPartitionTables: No RecoveryPointDevice found for " + rpm.getUniqueID() + " in recovery point #" + recoveryPointId );
				// Fallback device built from the membership's recovery point, looked up in the
				// list loaded above.
				rpd = new RecoveryPointDevice( rpm.getRecoveryPoint( allRPs ), rpm.getDevice() );
			} else {
				attributes.addAll(getRecoveryPointDeviceAttributes( rpd ));
			}
			PartitionTable pt = new PartitionTable( rpd );
			decorateRecoveryPointDevice(pt, attributes);
			// Read all the disk sectors into a map and pass to the partition
			// table parser.
			int sectorSize = rpm.getLastDiskInfo().getSectorSize();
			Map<Long, byte[]> sectorMap = new HashMap<Long, byte[]>();

			try {
				for ( DiskSector sector : getDiskSectors( rpm ) ) {
					// A sector number seen twice keeps the last data read.
					sectorMap.put( sector.getSectorNum(), sector.getData() );
				}
			} catch ( BlockStoreException bse ) {
				throw new MetaDataException( bse );
			}

			MapSectorReader reader = new MapSectorReader( sectorMap, sectorSize );
			try {
				IPartitionTable parsed = com.dalralin.util.partitiontable.PartitionTable.parsePartitionTable( reader );
				// On a null parse result the table keeps no format and no entries but is still
				// returned.
				if ( parsed != null ) {
					pt.setPartitionFormat( parsed.getPartitionFormat() );
					pt.getPartitionTableEntries().addAll( parsed.getAllValidEntries() );
				}
			} catch ( IOException ex ) {
				// The failure is reported with the device path and recovery point id.
				throw new MetaDataException( ex, "Errors.Main.failed-to-read-partition-tables-for-device-x-from-recovery-point-y", rpm.getLastDevicePath(), recoveryPointId );
			}
			partitionTables.add( pt );
		}
		return partitionTables;
	}


	/**
	 * The closed-safe check happens inside getAllRecoveryPointDevicesAndAttributes.
	 */
	public List<SoftwareRAIDArray> getSoftwareRAIDArrays(Long recoveryPointId) throws MetaDataException {
        Map<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>> recoveryPointDevices = getAllRecoveryPointDevicesAndAttributes(recoveryPointId);
        Map<String, SoftwareRAIDArray> raidArrayMap = new HashMap<String, SoftwareRAIDArray>();
        for (Map.Entry<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>> entry : recoveryPointDevices.entrySet()) {
            RecoveryPointDevice device = entry.getKey();
            List<RecoveryPointDeviceAttribute> attributes = entry.getValue();
            boolean isRaidArray = false;
            boolean isRaidMember = false;
            Map<String, String> attributeMap = convertToMap(attributes);
            // Classification stops at the first recognised key: a device counts as an array if
            // that key is an array key, otherwise as a member if it is a member key.
            for (String attributeName : attributeMap.keySet()) {
                if (MDArrayAttribute.fromDataKey(attributeName) != null) {
                    isRaidArray = true;
                    break;
                } else if (MDDeviceAttribute.fromDataKey(attributeName) != null) {
                    isRaidMember = true;
                    break;
                }
            }
            // Arrays and members arrive in map order, so a member may already have placed an entry
            // for this path with no device; the device is then set on that entry.
            if (isRaidArray) {
                if (!raidArrayMap.containsKey(device.getDevicePath())) {
                    raidArrayMap.put(device.getDevicePath(), new SoftwareRAIDArray(device));
                } else {
                    raidArrayMap.get(device.getDevicePath()).setRecoveryPointDevice(device);
                }
                decorateRecoveryPointDevice(raidArrayMap.get(device.getDevicePath()), attributes);
                if (attributeMap.containsKey(MDArrayAttribute.NUM_DEVICES.getDataKey())) {
                    // Integer.parseInt throws NumberFormatException on a non-numeric value, and
                    // RaidLevel.valueOf below throws IllegalArgumentException on an unknown name.
                    raidArrayMap.get(device.getDevicePath()).setNumDevices(Integer.parseInt(attributeMap.get(MDArrayAttribute.NUM_DEVICES.getDataKey())));
                }
                if (attributeMap.containsKey(MDArrayAttribute.RAID_LEVEL.getDataKey())) {
                    raidArrayMap.get(device.getDevicePath()).setRaidLevel(RaidLevel.valueOf(attributeMap.get(MDArrayAttribute.RAID_LEVEL.getDataKey())));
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
                // A member without an array path is left out of every array.
                String raidArrayDevicePath = attributeMap.get(MDDeviceAttribute.ARRAY_DEVICE_PATH.getDataKey());
                if (raidArrayDevicePath != null) {
                    if (!raidArrayMap.containsKey(raidArrayDevicePath)) {
                        // Placeholder for an array whose own device has not been seen yet; if it
                        // never appears in this recovery point, the returned array keeps a null
                        // device.
                        raidArrayMap.put(raidArrayDevicePath, new SoftwareRAIDArray(null));
                    }
                    // Members of any other content type are linked to the array but land in
                    // neither list.
                    if (Device.ContentType.MD_SUBDEVICE.equals(device.getContentType())) {
                        raidArrayMap.get(raidArrayDevicePath).getActiveMembers().add(device);
                    } else if (Device.ContentType.MD_SUBDEVICE_SPARE.equals(device.getContentType())) {
                        raidArrayMap.get(raidArrayDevicePath).getSpareMembers().add(device);
                    }
                }
            }
        }
        // Order follows the HashMap and is not defined.
        return new ArrayList<SoftwareRAIDArray>(raidArrayMap.values());
	}
}
