/*
 * Describes one backed-up device within a disk safe, keyed by a DevicePK built from the owning
 * DiskSafe and a unique id. It also carries the size, path, state, type and content last recorded
 * for that device. Two nested holders keep the last disk details and the last file system figures.
 * The file system holder derives free blocks, a usage ratio and mount point views from its counts.
 * Three enums map stored numbers to states, device types and content kinds, falling back to a
 * default when a number is out of range; ContentType also groups its values into file system and
 * partition table kinds. isMounted joins these parts, checking the content type first and then the
 * last file system properties.
 */
package com.dalralin.control.dao.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import mazz.i18n.Msg;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class Device implements POJO<DevicePK>
{
  static final long serialVersionUID = 1L;
  /**
   * The device's identity: equals, hashCode and the unique id accessors all go through it.
   */
  private DevicePK id;
  protected Long lastDeviceSize;
  protected String lastDevicePath;
  protected DeviceState deviceState;
  protected DeviceType deviceType;
  private Device.ContentType contentType;
  /**
   * A plain string kept apart from the mount point set in FileSystemProperties. isMounted reads
   * only that set and never this field.
   */
  private String mountPoints;
  protected DiskInfo lastDiskInfo;
  protected FileSystemProperties lastFileSystemProperties;
  private Boolean seedCompleted;
  private String mostRecentRecoveryPointDate;
  private BackupType mostRecentBackupType;

  /**
   * Snapshot of a disk's serial number, sector size and sector count. All three are null when
   * built with the no-argument constructor.
   */
  public static class DiskInfo
    implements Serializable
  {
    private String serialNumber;
    private Integer sectorSize;
    private Long numberOfSectors;
    static final long serialVersionUID = 1L;

    public DiskInfo()
    {
    }

    public DiskInfo(String serialNumber, Integer sectorSize, Long numberOfSectors)
    {
      this.serialNumber = serialNumber;
      this.sectorSize = sectorSize;
      this.numberOfSectors = numberOfSectors;
    }

    public String getSerialNumber()
    {
      return this.serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
      this.serialNumber = serialNumber;
    }

    public Integer getSectorSize() {
      return this.sectorSize;
    }

    public void setSectorSize(Integer sectorSize) {
      this.sectorSize = sectorSize;
    }

    public Long getNumberOfSectors() {
      return this.numberOfSectors;
    }

    public void setNumberOfSectors(Long numberOfSectors) {
      this.numberOfSectors = numberOfSectors;
    }
  }

  public static class FileSystemProperties
    implements Serializable
  {
    static final long serialVersionUID = 1L;
    private Integer blockSize;
    private Long numberOfBlocks;
    private Long allocatedBlocks;
    /**
     * A HashSet, so its iteration order is not defined. getMountPointsList sorts a copy of it,
     * while getPrimaryMountPoint does not sort.
     */
    private HashSet<String> mountPoints;

    public FileSystemProperties()
    {
    }

    public FileSystemProperties(Integer blockSize, Long numberOfBlocks, Long allocatedBlocks, HashSet<String> mountPoints)
    {
      this.blockSize = blockSize;
      this.numberOfBlocks = numberOfBlocks;
      this.allocatedBlocks = allocatedBlocks;
      this.mountPoints = mountPoints;
    }

    public Integer getBlockSize() {
      return this.blockSize;
    }

    public void setBlockSize(Integer blockSize) {
      this.blockSize = blockSize;
    }

    public Long getNumberOfBlocks() {
      return this.numberOfBlocks;
    }

    public void setNumberOfBlocks(Long numberOfBlocks) {
      this.numberOfBlocks = numberOfBlocks;
    }

    public Long getAllocatedBlocks() {
      return this.allocatedBlocks;
    }

    public void setAllocatedBlocks(Long allocatedBlocks) {
      this.allocatedBlocks = allocatedBlocks;
    }

    /**
     * Clamped at zero: with 100 blocks and 120 allocated, the difference -20 becomes 0. Both
     * counts must be non-null, since the subtraction unboxes them.
     */
    public Long getFreeBlocks() {
      Long freeBlocks = getNumberOfBlocks() - getAllocatedBlocks();
      if (freeBlocks < 0L) {
        return Long.valueOf(0L);
      }
      return freeBlocks;
    }

    /**
     * Returns allocated over total as a fraction, so 25 of 100 blocks gives 0.25. A zero or
     * negative total returns 0.0 before dividing; the division would otherwise give NaN or
     * Infinity.
     */
    public Double getDiskUsage()
    {
      if (getNumberOfBlocks() <= 0L) {
        return Double.valueOf(0.0D);
      }
      return Double.valueOf(getAllocatedBlocks().doubleValue() / getNumberOfBlocks().longValue());
    }

    public HashSet<String> getMountPoints()
    {
      return this.mountPoints; }

    public void setMountPoints(HashSet<String> mountPoints) {
      this.mountPoints = mountPoints;
    }

    // Sorted with the shortest mount point first.
    public List<String> getMountPointsList() {
      // Copies into a new list, so sorting never touches the set, and a null set yields an empty
      // list.
      List<String> mountPointsList = new ArrayList<String>();
      if (this.mountPoints != null) {
        mountPointsList.addAll(this.mountPoints);
      }

      // Collections.sort is stable, so entries of equal length keep the set's iteration order;
      // {/boot, /} becomes [/, /boot].
      Collections.sort(mountPointsList, new Comparator<String>() {
        public int compare(String a, String b) {
          return a.length() - b.length(); }  } );
      return mountPointsList;
    }

    public String getPrimaryMountPoint()
    {
      // Has three outcomes. A missing set gives "--" and an empty set gives an empty string.
      // Otherwise it returns the first element in the set's iteration order, which need not be the
      // shortest entry that getMountPointsList puts first.
      if (getMountPoints() == null) {
        return "--";
      }
      if (getMountPoints().isEmpty()) {
        return "";
      }
      return new ArrayList<String>(getMountPoints()).get(0);
    }
  }

  public static enum BackupType
  {
    SEED, 
    CHANGE_TRACKING, 
    CHECKSUM, 
    PARTITION_TABLE;
  }

  /**
   * Each constant's toString looks up a localized message by key through Msg on every call. The
   * display text therefore depends on the message bundle, while name() stays fixed.
   */
  public static enum ContentType
  {
    UNKNOWN
    {
      public String toString() {
        return Msg.createMsg("Messages.Metadata.unknown", new Object[0]).toString();
      }
    },
    EXT3
    {
      public String toString() {
        return Msg.createMsg("Messages.Metadata.ext3", new Object[0]).toString();
      }
    },
    REISERFS
    {
      public String toString() {
        return Msg.createMsg("Messages.Metadata.reiserfs", new Object[0]).toString();
      }
    },
    NTFS
    {
      public String toString() {
        return Msg.createMsg("Messages.Metadata.ntfs", new Object[0]).toString();
      }
    },
    MBR
    {
      public String toString() {
        return Msg.createMsg("Messages.Metadata.mbr", new Object[0]).toString();
      }
    },
    GPT
    {
      public String toString() {
        return Msg.createMsg("Messages.Metadata.gpt", new Object[0]).toString();
      }
    },
    MD_SUBDEVICE
    {
      public String toString() {
        return Msg.createMsg("Messages.Metadata.active-raid-member", new Object[0]).toString();
      }
    },
    MD_SUBDEVICE_SPARE
    {
      public String toString() {
        return Msg.createMsg("Messages.Metadata.spare-raid-member", new Object[0]).toString();
      }
    },
    LVM_LOGICAL_VOL
    {
      public String toString() {
        return Msg.createMsg("Messages.Metadata.lvm-logical-volume", new Object[0]).toString();
      }
    },
    LVM_PHYSICAL_VOL
    {
      public String toString() {
        return Msg.createMsg("Messages.Metadata.lvm-physical-volume", new Object[0]).toString();
      }
    },
    LVM_VOLUME_GROUP
    {
      public String toString() {
        return Msg.createMsg("Messages.Metadata.lvm-volume-group", new Object[0]).toString();
      }
    },
    SWAP
    {
      public String toString() {
        return Msg.createMsg("Messages.Metadata.swap", new Object[0]).toString();
      }
    };

    /**
     * Fixed membership lists used by the two static checks below. A new file system or partition
     * table constant is recognized only once it is added here.
     */
    static final ContentType[] FileSystemTypes = { 
      EXT3, 
      REISERFS, 
      NTFS };

    static final ContentType[] PartitionTableTypes = { MBR, GPT };

    /**
     * Maps numbers by declaration order: 0 gives UNKNOWN and 3 gives NTFS, while 12 or -1 falls
     * back to UNKNOWN. Reordering or inserting constants changes what stored numbers mean.
     */
    public static ContentType fromNumber(int num) {
      if ((num < 0) || (num >= values().length)) {
        return UNKNOWN;
      }
      return values()[num];
    }

    /**
     * Compares by identity against FileSystemTypes; a null type matches nothing and gives false.
     */
    public static Boolean isFileSystemContentType(ContentType type) {
      for (ContentType fsType : FileSystemTypes) {
        if (type == fsType) {
          return Boolean.valueOf(true);
        }
      }
      return Boolean.valueOf(false);
    }

    public static Boolean isPartitionTableContentType(ContentType type) {
      for (ContentType partType : PartitionTableTypes) {
        if (type == partType) {
          return Boolean.valueOf(true);
        }
      }
      return Boolean.valueOf(false);
    }
  }

  public static enum DeviceType
  {
    UNKNOWN, 
    DISK, 
    VOLUME;

    /**
     * Uses the same ordinal mapping: 2 gives VOLUME, and 3 is out of range and gives UNKNOWN.
     */
    public static DeviceType fromNumber(int num) { if ((num < 0) || (num >= values().length)) {
        return UNKNOWN;
      }
      return values()[num];
    }
  }

  public static enum DeviceState
  {
    ENABLED, 
    DISABLED, 
    REMOVED;

    /**
     * This enum has no UNKNOWN constant, so out-of-range numbers such as 5 or -1 map to DISABLED
     * instead of throwing.
     */
    public static DeviceState fromNumber(int num) {
      if ((num < 0) || (num >= values().length)) {
        return DISABLED;
      }
      return values()[num];
    }
  }

  public Boolean isPartitionTableContentType()
  {
    return Device.ContentType.isPartitionTableContentType(this.contentType);
  }
  /**
   * Checks in order. A partition table content type is never mounted; otherwise the last file
   * system properties must exist and list at least one mount point. A null content type passes the
   * first check and is judged by the properties alone.
   */
  public Boolean isMounted() {
    if (isPartitionTableContentType().booleanValue()) {
      return Boolean.valueOf(false);
    }
    if (this.lastFileSystemProperties == null) {
      return Boolean.valueOf(false);
    }
    if (this.lastFileSystemProperties.getMountPointsList().isEmpty()) {
      return Boolean.valueOf(false);
    }
    return Boolean.valueOf(true);
  }
  public Boolean isFileSystemContentType() {
    return Device.ContentType.isFileSystemContentType(this.contentType);
  }
  /**
   * Only REMOVED counts as removed; a null state gives false.
   */
  public boolean isRemoved() {
    return this.deviceState == DeviceState.REMOVED;
  }

  public void setSeedCompleted(Boolean aFlag)
  {
    this.seedCompleted = aFlag;
  }

  public Boolean getSeedCompleted()
  {
    return this.seedCompleted;
  }

  public void setMostRecentRecoveryPointDate(String aDateString) {
    this.mostRecentRecoveryPointDate = aDateString;
  }

  public String getMostRecentRecoveryPointDate()
  {
    return this.mostRecentRecoveryPointDate;
  }

  public void setMostRecentBackupType(BackupType mostRecentBackupType) {
    this.mostRecentBackupType = mostRecentBackupType;
  }

  public Device.BackupType getMostRecentBackupType()
  {
    return this.mostRecentBackupType;
  }

  /**
   * Bean-style alias of isMounted, recomputed on every call with no stored field behind it.
   */
  public Boolean getMounted()
  {
    return isMounted();
  }

  /**
   * Leaves id null, so getUniqueId and setUniqueId throw NullPointerException until setId is
   * called.
   */
  protected Device()
  {
  }

  public Device(DevicePK id) {
    setId(id);
  }

  /**
   * Builds the key from the owning disk safe and the device's unique id.
   */
  public Device(DiskSafe disksafe, String uniqueId)
  {
    this.id = new DevicePK(disksafe, uniqueId);
  }

  /**
   * Reads through the key, so the unique id lives in DevicePK rather than here. setUniqueId
   * changes the key, and with it hashCode and equals.
   */
  public String getUniqueId()
  {
    return this.id.getUniqueId(); }

  public void setUniqueId(String uniqueId) {
    this.id.setUniqueId(uniqueId);
  }

  public Long getLastDeviceSize()
  {
    return this.lastDeviceSize;
  }

  public void setLastDeviceSize(Long lastDeviceSize) {
    this.lastDeviceSize = lastDeviceSize;
  }

  public String getLastDevicePath()
  {
    return this.lastDevicePath;
  }

  public void setLastDevicePath(String lastDevicePath) {
    this.lastDevicePath = lastDevicePath;
  }

  public Device.DeviceState getDeviceState()
  {
    return this.deviceState;
  }

  public void setDeviceState(Device.DeviceState deviceState) {
    this.deviceState = deviceState;
  }

  public Device.DeviceType getDeviceType()
  {
    return this.deviceType;
  }

  public void setDeviceType(Device.DeviceType deviceType) {
    this.deviceType = deviceType;
  }

  public Device.ContentType getContentType()
  {
    return this.contentType;
  }

  public void setContentType(Device.ContentType contentType) {
    this.contentType = contentType;
  }

  public String getMountPoints()
  {
    return this.mountPoints;
  }

  public void setMountPoints(String mountPoints) {
    this.mountPoints = mountPoints;
  }

  public Device.DiskInfo getLastDiskInfo()
  {
    return this.lastDiskInfo;
  }

  public void setLastDiskInfo(Device.DiskInfo diskInfo) {
    this.lastDiskInfo = diskInfo;
  }

  public Boolean hasLastDiskInfo() {
    return Boolean.valueOf(this.lastDiskInfo != null);
  }

  public Device.FileSystemProperties getLastFileSystemProperties()
  {
    return this.lastFileSystemProperties;
  }

  public void setLastFileSystemProperties(Device.FileSystemProperties fileSystemProperties) {
    this.lastFileSystemProperties = fileSystemProperties;
  }

  public Boolean hasLastFileSystemProperties() {
    return Boolean.valueOf(this.lastFileSystemProperties != null);
  }

  public DevicePK getId()
  {
    return this.id;
  }

  public void setId(DevicePK id) {
    this.id = id;
  }

  /**
   * Hashes only the key, like equals, so two devices with equal keys are equal whatever state they
   * record.
   */
  public int hashCode()
  {
    return new HashCodeBuilder(17, 37).append(this.id).toHashCode();
  }

  public boolean equals(Object obj)
  {
    if (obj == null)
      return false;
    if (this == obj)
      return true;
    // Uses exact class equality, as in DiskSafe, so subclasses never compare equal.
    if (getClass() != obj.getClass()) {
      return false;
    }
    Device rhs = (Device)obj;
    return new EqualsBuilder()
      .append(this.id, rhs.id)
      .isEquals();
  }
}
