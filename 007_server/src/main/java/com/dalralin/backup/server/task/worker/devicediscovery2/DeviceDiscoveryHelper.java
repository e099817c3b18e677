/*
 * Builds Device2 descriptions of disks and partitions from either a stored BaseDevice or a
 * GetPartitionsListData record reported by a host. Both paths set the device path, content ID,
 * size, parent ID, device type and content type. They share mapping methods that turn numeric type
 * codes or description names into DeviceType and ContentType values. deviceTypeOf is the one step
 * that calls out: for a partition it loads all disks of the host through the disk peer client and
 * finds the parent by device path. The static block fills the string table and the mount point
 * pattern at class load, before any method can run.
 */
package com.dalralin.backup.server.task.worker.devicediscovery2;

import com.dalralin.backup.server.om.BaseDevice;
import com.dalralin.backup.server.om.Disk;
import com.dalralin.backup.server.om.Host;
import com.dalralin.backup.server.om.OMException;
import com.dalralin.backup.server.om.OMNotFoundException;
import com.dalralin.backup.server.om.Partition;
import com.dalralin.backup.server.om.client.PeerClientFactory;
import com.dalralin.backup.server.task.worker.GetPartitionsListData;
import com.dalralin.util.ServerException;
import com.dalralin.util.om.Records;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceDiscoveryHelper {
	/**
	 * Compiled once in the static block; fromPartitionData takes group 1 of a full match against a
	 * Windows mount point as the drive letter.
	 */
	protected static Pattern mountPointPattern;
	/**
	 * Indexes 0 to 2 become ServerException messages in deviceTypeOf and getDisksByPath, and
	 * indexes 3 to 5 are the names contentTypeFromName compares against.
	 */
	private static final String[] encodedStrings;
	static {
		String[] strings = new String[6];
		strings[0] = xorToString(toXorChars(""));

		strings[1] = xorToString(toXorChars(""));

		strings[2] = xorToString(toXorChars(""));

		strings[3] = xorToString(toXorChars(""));

		strings[4] = xorToString(toXorChars(""));

		strings[5] = xorToString(toXorChars(""));

		encodedStrings = strings;
		// Built with the same toXorChars and xorToString pair as the table entries above.
		mountPointPattern = Pattern.compile(xorToString(toXorChars("")));
	}

	/**
	 * Maps a stored device to a Device2; may throw ServerException because deviceTypeOf looks up
	 * the parent disk for partitions.
	 */
	public static Device2 fromBaseDevice(BaseDevice device) throws ServerException {

		Device2 d = new Device2();
		d.setDevicePath(device.getDevicePath());
		// The content unique ID is the device path as well, so two devices with the same path get
		// the same ID.
		d.setContentUniqueID(device.getDevicePath());
		d.setSizeInBytes(device.getSize());
		d.setDeviceType(deviceTypeOf(device));

		// Only partitions get a parent ID, and the cast is guarded by isPartition.
		if (device.isPartition()) {
			d.setParentUniqueID(((Partition) device).getParentDevicePath());
		}
		// The description drives the content type; a description that matches none of the known
		// names gives CONTENT_TYPE_UNKNOWN.
		d.setContentType(contentTypeFromName(device.getDescription()));
		return d;
	}

	/**
	 * Maps one host-reported partition or whole-disk record to a Device2 without contacting the
	 * server, so unlike fromBaseDevice it throws no ServerException.
	 */
	public static Device2 fromPartitionData(GetPartitionsListData partitionData) {

		int direction = DeviceType.flowGuard;
		Device2 d = new Device2();
		d.setDevicePath(partitionData.getDevicePath());
		d.setContentUniqueID(partitionData.getDevicePath());
		d.setParentUniqueID(partitionData.getParentDiskPath());
		// Linux major and minor numbers are copied as reported, whatever the host type.
		d.setLinuxMajor(partitionData.getMajor());
		d.setLinuxMinor(partitionData.getMinor());
		d.setSizeInBytes(partitionData.getSizeInBlocks());

		// Host type 0 stores the mount point as a one-element Unix list, and host type 1 as a
		// one-element Windows list; any other value leaves both lists unset.
		hostType: {
			// host type 0: unix
			if (partitionData.getHostType() == 0) {
				List<String> mountPoints = new ArrayList<String>();
				mountPoints.add(partitionData.getMountPoint());
				d.setUnixFSMountPoints(mountPoints);
				if (direction == 0) {
					break hostType;
				}
			}

			// host type 1: windows
			if (partitionData.getHostType() == 1) {
				List<WindowsMountPointData> mountPoints = new ArrayList<WindowsMountPointData>();
				// The host record has no volume name, so only the mount point directory is filled
				// in.
				WindowsMountPointData wmp = new WindowsMountPointData(null, partitionData.getMountPoint());
				mountPoints.add(wmp);
				d.setWindowsFSMountPoints(mountPoints);
				Matcher ma = mountPointPattern.matcher(partitionData.getMountPoint());
				// matches() needs the whole mount point to fit the pattern; if it does not, no
				// drive letter is set and the mount point list is still kept.
				if (ma.matches()) {
					String driveLetter = ma.group(1);
					d.setWindowsDriveLetter(driveLetter.charAt(0));
				}
			}
		}

		// A whole-disk record takes its device type from the record's own type code and is marked
		// MBR.
		if (partitionData.isEntireDisk()) {
			d.setDeviceType(deviceTypeFromCode(partitionData.getType()));
			d.setContentType(ContentType.CONTENT_TYPE_MBR);
			if (direction == 0) {
				return d;
			}
		}

		// For a partition, the device type depends only on the parent disk's type, and the content
		// type on the partition's type code.
		d.setDeviceType(deviceTypeFromParentType(partitionData.getParentType()));
		d.setContentType(contentTypeFromCode(partitionData.getType()));
		return d;
	}

	/**
	 * n must not be null because equals is called on it; when nothing matches, the result is
	 * CONTENT_TYPE_UNKNOWN.
	 */
	public static ContentType contentTypeFromName(String n) {
		int direction = DeviceType.flowGuard;
		ContentType contentType = ContentType.CONTENT_TYPE_UNKNOWN;
		if (n.equals(encodedStrings[4])) {
			contentType = ContentType.CONTENT_TYPE_MBR;
			if (direction == 0) {
				return contentType;
			}
		}
		if (n.equals(encodedStrings[5])) {
			contentType = ContentType.CONTENT_TYPE_EXT2;
			if (direction == 0) {
				return contentType;
			}
		}
		if (n.equals(encodedStrings[3])) {
			contentType = ContentType.CONTENT_TYPE_NTFS;
		}
		return contentType;
	}

	/**
	 * Only codes 2, 3, 4 and 6 are known; any other code, 5 for example, maps to
	 * DEVICE_TYPE_UNKNOWN.
	 */
	public static DeviceType deviceTypeFromCode(int sdPartitionDeviceType) {
		DeviceType deviceType = DeviceType.DEVICE_TYPE_UNKNOWN;
		switch (sdPartitionDeviceType) {
		case 2:
			deviceType = DeviceType.DEVICE_TYPE_DISK;
			break;
		case 3:
			deviceType = DeviceType.DEVICE_TYPE_DISK_MD;
			break;
		case 4:
			deviceType = DeviceType.DEVICE_TYPE_DISK_LVM;
			break;
		case 6:
			deviceType = DeviceType.DEVICE_TYPE_DISK_LDM;
			break;
		}
		return deviceType;
	}

	/**
	 * Code 3, and any code outside 0 to 6, falls through to CONTENT_TYPE_UNKNOWN; for example, 4
	 * gives NTFS.
	 */
	public static ContentType contentTypeFromCode(int sdPartitionContentType) {
		ContentType contentType = ContentType.CONTENT_TYPE_UNKNOWN;
		switch (sdPartitionContentType) {
		case 0:
			contentType = ContentType.CONTENT_TYPE_RAW;
			break;
		case 1:
			contentType = ContentType.CONTENT_TYPE_EXT2;
			break;
		case 2:
			contentType = ContentType.CONTENT_TYPE_BOOT;
			break;
		case 4:
			contentType = ContentType.CONTENT_TYPE_NTFS;
			break;
		case 5:
			contentType = ContentType.CONTENT_TYPE_SWAP;
			break;
		case 6:
			contentType = ContentType.CONTENT_TYPE_REISER;
			break;
		}
		return contentType;
	}

	/**
	 * Disks map straight to DEVICE_TYPE_DISK; a device whose type is 1 is treated as a Partition
	 * and takes its type from its parent disk; anything else is unknown.
	 */
	public static DeviceType deviceTypeOf(BaseDevice device) throws ServerException {
		DeviceType deviceType = DeviceType.DEVICE_TYPE_UNKNOWN;

		if (device.isDisk()) {
			deviceType = DeviceType.DEVICE_TYPE_DISK;
		}

		else if (device.getDeviceType() == 1) {
			// This fetches every disk of the host on each call, so each partition costs a full
			// disk listing.
			Map disks = getDisksByPath(device.getHost());
			Disk d = (Disk) disks.get(((Partition) device).getParentDevicePath());
			if (d == null) {
				// A partition whose parent path is not among the host's disks is an error rather
				// than an unknown type.
				throw new ServerException(encodedStrings[0]);
			}
			deviceType = deviceTypeFromParentType(d.getDeviceType());
		}
		return deviceType;
	}

	/**
	 * The argument is unboxed, so it must not be null; only 2 gives a simple partition, and every
	 * other value, such as 3, gives a dynamic volume.
	 */
	public static DeviceType deviceTypeFromParentType(Integer sdDiskDeviceType) {
		DeviceType deviceType = DeviceType.DEVICE_TYPE_DYNAMIC_VOLUME;
		if (sdDiskDeviceType.intValue() == 2) {
			deviceType = DeviceType.DEVICE_TYPE_SIMPLE_PARTITION;
		}
		return deviceType;
	}

	/**
	 * Returns the host's disks keyed by device path; peer client failures are rethrown as
	 * ServerException.
	 */
	protected static Map getDisksByPath(Host host) throws ServerException {
		int direction = DeviceType.flowGuard;
		Map<String, Disk> disksByPath = new HashMap<String, Disk>();
		try {
			Records disks = PeerClientFactory.getPeerClientFactory().getDiskPeerClient().doGetAllHost(host, 0, Integer.MAX_VALUE);
			Iterator i = disks.iterator();
			while (i.hasNext()) {
				Disk d = (Disk) i.next();
				// HashMap keys are unique, so a later disk with the same path replaces the earlier
				// one.
				disksByPath.put(d.getDevicePath(), d);
				if (direction != 0) {
					break;
				}
			}
		} catch (OMException e) {
			// The OMException is kept as the cause, while the not-found case below is rethrown
			// without one.
			throw new ServerException(encodedStrings[1], e);
		} catch (OMNotFoundException e) {
			throw new ServerException(encodedStrings[2]);
		}
		return disksByPath;
	}

	// strings shorter than two characters get their first character xored with 11
	private static char[] toXorChars(String s) {
		char[] xor = s.toCharArray();
		int length;
		do {
			length = xor.length;
			if (length >= 2) {
				return xor;
			}
		} while (length == 0);
		xor[0] ^= 11;
		return xor;
	}

	/**
	 * XORs each character in place with a key that cycles through five values by index modulo 5;
	 * decoded is the same array as xor, so the caller's array changes too.
	 */
	private static String xorToString(final char[] xor) {
		final int N = xor.length;
		char[] decoded = xor;

		int i = 0;
		do {
			switch (i % 5)
			{
			case 0:
				decoded[i] ^= 127;
				break;
			case 1:
				decoded[i] ^= 32;
				break;
			case 2:
				decoded[i] ^= 114;
				break;
			case 3:
				decoded[i] ^= 15;
				break;
			default:
				decoded[i] ^= 11;
				break;
			}
			i++;
		} while (i < N);
		// Interning returns the shared pooled instance for equal text.
		return new String(decoded).intern();
	}
}
