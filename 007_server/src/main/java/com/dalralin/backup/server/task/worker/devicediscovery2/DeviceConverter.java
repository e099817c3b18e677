/*
 * Converts device records from two sources, object-model devices and partition-list worker data,
 * into Device2 objects by mapping numeric codes and description strings onto DeviceType and
 * ContentType values. When a BaseDevice is a partition, its type comes from the parent disk, which
 * is looked up among all of the host's disks fetched through the peer client. Description texts,
 * error messages and the drive-letter pattern are static values built once at class load by the
 * two private character helpers.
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

public class DeviceConverter {
  protected static Pattern windowsDrivePattern;

  /**
   * Entries 0 to 2 are compared against device descriptions in contentTypeFromDescription, and
   * entries 3 to 5 serve as ServerException messages.
   */
  private final static String[] stringTable = new String[] {
    xorCharsToString(toXorChars("")),
    xorCharsToString(toXorChars("")),
    xorCharsToString(toXorChars("")),
    xorCharsToString(toXorChars("")),
    xorCharsToString(toXorChars("")),
    xorCharsToString(toXorChars("")),
  };

  static {
    windowsDrivePattern = Pattern.compile(xorCharsToString(toXorChars("")));
  }

  /**
   * The device path doubles as the content unique ID, and a parent ID is set only for partitions;
   * the description must be non-null because equals is called on it.
   */
  public static Device2 fromBaseDevice(BaseDevice baseDevice) throws ServerException{
    Device2 device = new Device2();
    device.setDevicePath(baseDevice.getDevicePath());

    device.setContentUniqueID(baseDevice.getDevicePath());
    device.setSizeInBytes(baseDevice.getSize());
    device.setDeviceType(deviceTypeOf(baseDevice));
    if (baseDevice.isPartition()){
      Partition partition = (Partition)baseDevice;
      device.setParentUniqueID(partition.getParentDevicePath());
    }
    device.setContentType(contentTypeFromDescription(baseDevice.getDescription()));
    return device;
  }

  public static Device2 fromPartitionData(GetPartitionsListData data) {
    Device2 device = new Device2();
    device.setDevicePath(data.getDevicePath());

    device.setContentUniqueID(data.getDevicePath());
    device.setParentUniqueID(data.getParentDiskPath());

    device.setLinuxMajor(data.getMajor());
    device.setLinuxMinor(data.getMinor());
    // The block count is stored unchanged in the bytes field, with no multiplication.
    device.setSizeInBytes(data.getSizeInBlocks());

    // Host type 0 gets a Unix mount-point list and 1 gets a Windows one, while any other value
    // leaves both lists unset.
    if (data.getHostType() == 0) {
      List<String> mountPoints = new ArrayList<String>();
      mountPoints.add(data.getMountPoint());
      device.setUnixFSMountPoints(mountPoints);
    } else if (data.getHostType() == 1) {
      List<WindowsMountPointData> mountPoints = new ArrayList<WindowsMountPointData>();
      mountPoints.add(new WindowsMountPointData(null, data.getMountPoint()));
      device.setWindowsFSMountPoints(mountPoints);
      // The drive letter is set only when the whole mount point matches windowsDrivePattern.
      Matcher m = windowsDrivePattern.matcher(data.getMountPoint());
      // the first group holds the drive letter
      if (m.matches()) {
        device.setWindowsDriveLetter(m.group(1).charAt(0));
      }
    }

    // Whole disks take their type from the data code and are always marked MBR, while partitions
    // derive their type from the parent's type and their content from the partition code.
    if (data.isEntireDisk()) {
      device.setDeviceType(deviceTypeFromCode(data.getType()));
      device.setContentType(ContentType.CONTENT_TYPE_MBR);
    } else {
      device.setDeviceType(deviceTypeFromParentType(Integer.valueOf(data.getParentType())));
      device.setContentType(contentTypeFromPartitionCode(data.getType()));
    }

    return device;
  }

  /**
   * Matching is exact and case-sensitive, and anything that matches none of the three entries
   * yields CONTENT_TYPE_UNKNOWN.
   */
  public static ContentType contentTypeFromDescription(String description) {
    ContentType type = ContentType.CONTENT_TYPE_UNKNOWN;
    if (description.equals(stringTable[0]))    {
      type = ContentType.CONTENT_TYPE_MBR;
    } else if (description.equals(stringTable[1]))    {
      type = ContentType.CONTENT_TYPE_EXT2;
    } else if (description.equals(stringTable[2]))    {
      type = ContentType.CONTENT_TYPE_NTFS;
    }
    return type;
  }

  /**
   * Only codes 2, 3, 4 and 6 are mapped, so for example 5 returns DEVICE_TYPE_UNKNOWN.
   */
  public static DeviceType deviceTypeFromCode(int code) {
    switch(code) {
    case 2:
      return DeviceType.DEVICE_TYPE_DISK;

    case 3:
      return DeviceType.DEVICE_TYPE_DISK_MD;

    case 4:
      return DeviceType.DEVICE_TYPE_DISK_LVM;

    case 6:
      return DeviceType.DEVICE_TYPE_DISK_LDM;
    }

    return DeviceType.DEVICE_TYPE_UNKNOWN;
  }

  /**
   * Code 3 and any value above 6 fall through to CONTENT_TYPE_UNKNOWN.
   */
  public static ContentType contentTypeFromPartitionCode(int code) {
    switch(code) {
    case 0:
      return ContentType.CONTENT_TYPE_RAW;

    case 1:
      return ContentType.CONTENT_TYPE_EXT2;

    case 2:
      return ContentType.CONTENT_TYPE_BOOT;

    case 4:
      return ContentType.CONTENT_TYPE_NTFS;

    case 5:
      return ContentType.CONTENT_TYPE_SWAP;

    case 6:
      return ContentType.CONTENT_TYPE_REISER;
    }

    return ContentType.CONTENT_TYPE_UNKNOWN;
  }

  /**
   * Device type 1 is treated as a partition, and each such call fetches every disk of the host to
   * find the parent; if the parent is missing, the ServerException is thrown.
   */
  public static DeviceType deviceTypeOf(BaseDevice device) throws ServerException{
    if(device.isDisk()) {
      return DeviceType.DEVICE_TYPE_DISK;
    } else if (device.getDeviceType() == 1){
      /*
       * Find the disk that owns this partition
       */
      Disk disk = (Disk) getDisksByDevicePath(device.getHost()).get(((Partition)device).getParentDevicePath());
      if (disk == null) {
        throw new ServerException(stringTable[3]);
      }
      return deviceTypeFromParentType(Integer.valueOf(disk.getDeviceType()));
    }
    return DeviceType.DEVICE_TYPE_UNKNOWN;
  }

  /**
   * Only parent type 2 gives a simple partition, and every other value, such as 3 for MD, gives a
   * dynamic volume.
   */
  public static DeviceType deviceTypeFromParentType(Integer parentType)    {
    if (parentType.intValue() == 2) {
      return DeviceType.DEVICE_TYPE_SIMPLE_PARTITION;
    }
    return DeviceType.DEVICE_TYPE_DYNAMIC_VOLUME;
  }

  /**
   * Requests offset 0 with an Integer.MAX_VALUE limit to get all of the host's disks. The map is
   * keyed by device path, so a later duplicate path replaces an earlier one. OMException is
   * wrapped with its cause, but OMNotFoundException is not.
   */
  protected static Map getDisksByDevicePath(Host host) throws ServerException{
    Map disks = new HashMap();
    try {
      Records list = PeerClientFactory.getPeerClientFactory().getDiskPeerClient().doGetAllHost(host, 0, Integer.MAX_VALUE);
      Iterator iterator = list.iterator();
      while(iterator.hasNext()) {
        Disk disk = (Disk) iterator.next();
        disks.put(disk.getDevicePath(), disk);
      }
    } catch (OMException e) {
      throw new ServerException(stringTable[5], e);
    } catch (OMNotFoundException e) {
      throw new ServerException(stringTable[4]);
    }
    return disks;
  }

  // first step of decoding the string constants: a single character is masked separately
  private static char[] toXorChars(final String what) {
    char [] chars = what.toCharArray();
    if (chars.length == 1) {
      // A single character is XORed with 0x6c here and then again by the cyclic key in
      // xorCharsToString.
      chars[0] ^= 0x6c;
    }
    return chars;
  }

  /**
   * Each character is XORed in place with a key chosen by index mod 5; for example, index 7 gives
   * 7 % 5 = 2, so 'R'. The result is interned so that equal strings share one instance.
   */
  private static String xorCharsToString(final char[] strs){
    for (int len = 0; len < strs.length; len++) {
      strs[len] = (char)(strs[len]^(len % 5 == 0 ? '-' : len % 5 == 1 ? '=' : len % 5 == 2 ? 'R' : len % 5 == 3 ? '[' : 'l'));
    }
    return new String(strs).intern();
  }
}
