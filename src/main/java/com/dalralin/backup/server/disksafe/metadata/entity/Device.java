/*
 * Holds the persisted record of one disk or volume. It carries the device's unique ID, its kind,
 * its content type, its enable/remove state and the last size, path, disk details and file-system
 * details seen for it. The last disk and file-system details are embedded, so their columns live
 * in the same row. Callers read derived facts, such as whether it is mounted or its primary mount
 * point, through methods that defer to ContentType and FileSystemProperties. Identity for equals
 * and hashCode rests on uniqueID alone, while isExactlyequals compares every persisted field.
 */
package com.dalralin.backup.server.disksafe.metadata.entity;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dalralin.backup.server.i18n.I18NUtil;

import java.io.Serializable;
import java.util.Arrays;

import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Transient;

import org.apache.commons.lang.builder.EqualsBuilder;

@Entity
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE, fieldVisibility = JsonAutoDetect.Visibility.ANY, isGetterVisibility = JsonAutoDetect.Visibility.NONE, creatorVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Device implements Serializable {
    static final long serialVersionUID = 1;
    /**
     * Stored by ordinal under the JPA default, so inserting or reordering constants changes the
     * meaning of rows already saved. A null state makes isEnabled, isDisabled and isRemoved all
     * return false.
     */
    public enum DeviceState {
        ENABLED,
        DISABLED,
        REMOVED;
    }
    
    @Id
    @Column(columnDefinition = "VARCHAR(32672)")
    protected String uniqueID;
    
    @Column(nullable = false)
    protected ContentType contentType;
    
    @Column(nullable = false)
    protected DeviceType deviceType;
    
    @Column
    protected DeviceState state;
    
    @Column
    protected Long lastDeviceSize;
    
    @Column(columnDefinition = "VARCHAR(32672)")
    protected String lastDevicePath;
    
    @Column(nullable = true)
    @Embedded
    protected DiskInfo lastDiskInfo = null;
    
    @Column(nullable = true)
    @Embedded
    protected FileSystemProperties lastFileSystemProperties = null;
    
    @Column(columnDefinition = "VARCHAR(32672)")
    protected String label;
    
    /**
     * Boxed, so a row can load it as null; getNeedsRepair reads null as false.
     */
    protected Boolean needsRepair = false;
    
    /**
     * Excluded both from the database and from Java serialization, so it is lost on reload, and
     * the copy constructor and isExactlyequals ignore it.
     */
    @Transient
    protected transient String devMapperName = null;
    
    public enum DeviceType {
        UNKNOWN,
        DISK,
        VOLUME;
        /**
         * Maps an ordinal back to a constant, with out-of-range values falling back to UNKNOWN.
         * For example, 2 gives VOLUME, while 3 or -1 give UNKNOWN.
         */
        public static DeviceType fromNumber(int value) {
            if(value < 0 || value >= DeviceType.values().length) {
                return UNKNOWN;
            }
            return DeviceType.values()[value];
        }
    }
    
    public enum ContentType {
        /**
         * Each toString returns the I18NUtil text for its message key, so it depends on the
         * locale. Use name() where a stable identifier is needed.
         */
        UNKNOWN { @Override public String toString() { return I18NUtil.getLocalizedMessage("Messages.Metadata.unknown"); } },
        EXT3 { @Override public String toString() { return I18NUtil.getLocalizedMessage("Messages.Metadata.ext3"); } },
        REISERFS { @Override public String toString() { return I18NUtil.getLocalizedMessage("Messages.Metadata.reiserfs"); } },
        NTFS { @Override public String toString() { return I18NUtil.getLocalizedMessage("Messages.Metadata.ntfs"); } },
        MBR { @Override public String toString() { return I18NUtil.getLocalizedMessage("Messages.Metadata.mbr"); } },
        GPT { @Override public String toString() { return I18NUtil.getLocalizedMessage("Messages.Metadata.gpt"); } },
        MD_SUBDEVICE { @Override public String toString() { return I18NUtil.getLocalizedMessage("Messages.Metadata.active-raid-member"); } },
        MD_SUBDEVICE_SPARE { @Override public String toString() { return I18NUtil.getLocalizedMessage("Messages.Metadata.spare-raid-member"); } },
        LVM_LOGICAL_VOL { @Override public String toString() { return I18NUtil.getLocalizedMessage("Messages.Metadata.lvm-logical-volume"); } },
        LVM_PHYSICAL_VOL { @Override public String toString() { return I18NUtil.getLocalizedMessage("Messages.Metadata.lvm-physical-volume"); } },
        LVM_VOLUME_GROUP { @Override public String toString() { return I18NUtil.getLocalizedMessage("Messages.Metadata.lvm-volume-group"); } },
        SWAP { @Override public String toString() { return I18NUtil.getLocalizedMessage("Messages.Metadata.swap"); } },
        XFS { @Override public String toString() { return I18NUtil.getLocalizedMessage("Messages.Metadata.xfs"); } },
        FAT { @Override public String toString() { return I18NUtil.getLocalizedMessage("Messages.Metadata.fat"); } };
        
        /**
         * These groups back the is…ContentType tests. SWAP belongs to none of them and has its own
         * test, and partition tables, software RAID and LVM all fall under storage configuration.
         */
        static final ContentType[] FileSystemTypes = {EXT3, REISERFS, NTFS, XFS, FAT};
        static final ContentType[] PartitionTableTypes = {MBR, GPT};
        static final ContentType[] STORAGE_CONFIGURATION_TYPES = { MBR, GPT, MD_SUBDEVICE, MD_SUBDEVICE_SPARE, LVM_LOGICAL_VOL, LVM_PHYSICAL_VOL, LVM_VOLUME_GROUP };
        static final ContentType[] SOFTWARE_RAID_TYPES = { MD_SUBDEVICE, MD_SUBDEVICE_SPARE};
        static final ContentType[] LVM_TYPES = { LVM_LOGICAL_VOL, LVM_PHYSICAL_VOL, LVM_VOLUME_GROUP };
        
        /**
         * There are 14 constants, so 0 to 13 map directly; for example, 13 gives FAT, and 14 gives
         * UNKNOWN.
         */
        public static ContentType fromNumber(int value) {
            if(value < 0 || value >= ContentType.values().length) {
                return UNKNOWN;
            }
            return ContentType.values()[value];
        }
        
        /**
         * A null argument matches no element, so this and the other group tests return false for
         * null.
         */
        public static Boolean isFileSystemContentType(ContentType contentType) {
            for(ContentType testType : FileSystemTypes) {
                if(contentType == testType) return true;
            }
            return false;
        }
        
        public static Boolean isPartitionTableContentType(ContentType contentType) {
            for(ContentType testType : PartitionTableTypes) {
                if(contentType == testType) return true;
            }
            return false;
        }
        
        public static Boolean isStorageConfigurationContentType(ContentType contentType) {
            return java.util.Arrays.asList(STORAGE_CONFIGURATION_TYPES).contains(contentType);
        }
        
        public static Boolean isSoftwareRaidContentType(ContentType contentType) {
            return java.util.Arrays.asList(SOFTWARE_RAID_TYPES).contains(contentType);
        }
        
        public static Boolean isLVMContentType(ContentType contentType) {
            return java.util.Arrays.asList(LVM_TYPES).contains(contentType);
        }
        
        public static Boolean isSwapContentType(ContentType contentType) {
            return ContentType.SWAP.equals(contentType);
        }
        
        public Boolean isFileSystemContentType() {
            return isFileSystemContentType(this);
        }
        
        public Boolean isPartitionTableContentType() {
            return isPartitionTableContentType(this);
        }
        
        public Boolean isStorageConfigurationContentType() {
            return isStorageConfigurationContentType(this);
        }
        
        public Boolean isSoftwareRaidContentType() {
            return isSoftwareRaidContentType(this);
        }
        
        public Boolean isLVMContentType() {
            return isLVMContentType(this);
        }
        
        public Boolean isSwapContentType() {
            return isSwapContentType(this);
        }
    }
    
    public Device() {

    }
    
    /**
     * Copies field by field but shares the same DiskInfo and FileSystemProperties objects, so a
     * change made through one device shows in the other. needsRepair keeps its default of false,
     * and devMapperName stays null.
     */
    public Device(Device other) {
        this.uniqueID = other.uniqueID;
        this.contentType = other.contentType;
        this.deviceType = other.deviceType;
        this.state = other.state;
        this.lastDeviceSize = other.lastDeviceSize;
        this.lastDevicePath = other.lastDevicePath;
        this.lastDiskInfo = other.lastDiskInfo;
        this.lastFileSystemProperties = other.lastFileSystemProperties;
        this.label = other.label;
    }
    
    /**
     * Returns null when no file-system details were recorded. When they exist but list no mount
     * points, it returns an empty string.
     */
    public String getPrimaryMountPoint() {
        if(lastFileSystemProperties == null) return null;
        return this.lastFileSystemProperties.getPrimaryMountPoint();
    }

    public String getUniqueID() {
        return uniqueID;
    }

    public void setUniqueID(String uniqueId) {
        this.uniqueID = uniqueId;
    }
    
    public ContentType getContentType() {
        return contentType;
    }

    public void setContentType(ContentType contentType) {
        this.contentType = contentType;
    }
    
    public DeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public boolean isEnabled() {
        return state == DeviceState.ENABLED;
    }
    
    public boolean isDisabled() {
        return state == DeviceState.DISABLED;
    }

    /**
     * Disabling sets DISABLED, never REMOVED; only setRemoved or setState reach REMOVED.
     */
    public void setEnabled(boolean enabled) {
        if(enabled) {
            state = DeviceState.ENABLED;
        } else {    
            state = DeviceState.DISABLED;
        }
    }
    
    public Long getLastDeviceSize() {
        return lastDeviceSize;
    }

    public void setLastDeviceSize(Long lastDeviceSize) {
        this.lastDeviceSize = lastDeviceSize;
    }
    
    public String getLastDevicePath() {
        return lastDevicePath;
    }
    
    public void setLastDevicePath(String lastDevicePath) {
        this.lastDevicePath = lastDevicePath;
    }

    public DiskInfo getLastDiskInfo() {
        return lastDiskInfo;
    }

    public void setLastDiskInfo(DiskInfo lastDiskInfo) {
        this.lastDiskInfo = lastDiskInfo;
    }
    
    public Boolean hasLastDiskInfo() {
        return this.lastDiskInfo != null;
    }

    public FileSystemProperties getLastFileSystemProperties() {
        return lastFileSystemProperties;
    }

    public void setLastFileSystemProperties(
            FileSystemProperties lastFileSystemProperties) {
        this.lastFileSystemProperties = lastFileSystemProperties;
    }
    
    public Boolean hasLastFileSystemProperties() {
        return this.lastFileSystemProperties != null;
    }
    
    public Boolean isFileSystemContentType() {
        return ContentType.isFileSystemContentType(this.contentType);
    }

    public Boolean isPartitionTableContentType() {
        return ContentType.isPartitionTableContentType(this.contentType);
    }
    
    /**
     * Partition tables are never reported as mounted, whatever their file-system details say.
     * Otherwise the device counts as mounted only if it has recorded file-system details with at
     * least one mount point.
     */
    public Boolean isMounted() {
        if(isPartitionTableContentType()) {
            return false;
        }
        else if(lastFileSystemProperties == null ) {
            return false;
        }
        else if( lastFileSystemProperties.getMountPointsList().isEmpty() ) {
            return false;
        }
        return true;
    }
    
    /**
     * Gives bean-style access to isMounted.
     */
    public Boolean getMounted() {
        return isMounted();
    }

    public DeviceState getState() {
        return state;
    }
    
    public void setState(DeviceState state) {
        this.state = state;
    }
    
    public void setRemoved() {
        this.state = DeviceState.REMOVED;
    }
    
    public boolean isRemoved() {
        return state == DeviceState.REMOVED;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
    
    public String getDevMapperName() {
        return devMapperName;
    }

    public void setDevMapperName(String devMapperName) {
        this.devMapperName = devMapperName;
    }



    public boolean getNeedsRepair() {
        if(needsRepair == null) return false;
        return needsRepair;
    }

    public void setNeedsRepair(Boolean needsRepair) {
        this.needsRepair = needsRepair;
    }

    /**
     * Hashes only uniqueID, matching equals, so the result stays stable when other fields change.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((uniqueID == null) ? 0 : uniqueID.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        Device other = (Device) obj;
        if (uniqueID == null) {
            if (other.uniqueID != null) {
                return false;
            }
        } else if (!uniqueID.equals(other.uniqueID)) {
            return false;
        }
        return true;
    }

    /**
     * Compares every persisted field except devMapperName. DiskInfo and FileSystemProperties do
     * not override equals, so those two are compared by reference and match only when both devices
     * share the same objects, as after the copy constructor.
     */
    public boolean isExactlyequals(Object obj) {
        if (obj == null) {return false;}   
        if(obj == this) {return true;}
        if(obj.getClass() != getClass()) {
              return false;
        }
        Device other  = (Device) obj;
        return new EqualsBuilder().
            append(uniqueID, other.uniqueID).
            append(contentType, other.contentType).
            append(deviceType, other.deviceType).
            append(label, other.label).
            append(state, other.state).
            append(lastDeviceSize, other.lastDeviceSize).
            append(lastDevicePath, other.lastDevicePath).
            append(lastDiskInfo, other.lastDiskInfo).
            append(lastFileSystemProperties, other.lastFileSystemProperties).
            append(needsRepair, other.needsRepair).
            isEquals();
        
    }

}
