/*
 * Serializable transfer object describing one disk safe: its identity, owning agent and volume,
 * path, size and page statistics, compression, device-selection and encryption settings, a keyed
 * attribute map and a device list. The class holds state only, with plain getters and setters that
 * neither validate nor derive values. Each nested enum wraps one server-side constant, and most
 * add a static lookup that scans values() in declaration order and returns the first constant
 * whose wrapped key equals the given string, or null when nothing matches.
 */
package com.dalralin.backup.server.api.disksafe;

import com.dalralin.backup.server.disksafe.blockstore.EncryptionType;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.om.entity.Volume;
import com.dalralin.backup.server.om.task.FrequencyLimit;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Every field uses a wrapper type, so a statistic or flag that was never set reads as null rather
 * than 0 or false, and callers must null-check before unboxing.
 */
public class DiskSafe implements Serializable {
    /**
     * Holding serialVersionUID fixed at 1L makes Java serialization treat the class as one version
     * across field changes, so any field added or removed must stay readable by the other side.
     */
    static final long serialVersionUID = 1L;
    protected UUID id;

    protected UUID agentID;
    protected UUID volumeID;

    protected String path;
    protected String description;

    protected Boolean open;
    protected Long recoveryPointCount;
    protected Integer deviceCount;
    protected Long size;
    protected Long sizeOfDeltasInDiskSafe;
    protected Long deltasInDiskSafe;
    protected Long bytesOnDisk;
    protected Long totalFreePages;
    protected Long totalFreePagesBytes;
    protected Long totalPageBytes;
    protected Long totalPageCount;

    protected CompressionType compressionType;
    protected CompressionLevel compressionLevel;

    protected DeviceBackupType deviceBackupType;
    /**
     * New instances start with partition-table backup on and unmounted-device backup off, while
     * every other Boolean starts as null.
     */
    protected Boolean backupPartitionTable = true;
    protected Boolean backupUnmountedDevices = false;

    /**
     * Keyed by the DiskSafeAttributes enum, so each attribute holds at most one string value and a
     * second put for the same key replaces the first.
     */
    protected Map<DiskSafeAttributes, String> diskSafeAttributeMap = new HashMap<>();

    protected DiskSafeEncryptionType diskSafeEncryptionType;
    protected String diskSafeEncryptionPassphrase;

    /**
     * Has no initializer, so it stays null until setDeviceList is called, unlike the attribute
     * map, which always starts empty.
     */
    protected List<Device> deviceList;

    /**
     * Gives every new instance its own empty attribute map, so getDiskSafeAttributeMap never
     * returns null unless a caller later passes null to the setter.
     */
    public DiskSafe() {
        diskSafeAttributeMap = new HashMap<>();
    }



    public UUID getId() { return id; }

    public void setId(UUID id) { this.id = id; }
    public UUID getAgentID() { return agentID; }
    public void setAgentID(UUID agentID) { this.agentID = agentID; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }

    public String getDescription() { return description; }

    public void setDescription(String description) { this.description = description; }

    public Boolean getOpen() { return open; }
    public void setOpen(Boolean open) { this.open = open; }
    public Long getRecoveryPointCount() { return recoveryPointCount; }
    public void setRecoveryPointCount(Long recoveryPointCount) { this.recoveryPointCount = recoveryPointCount; }
    public Integer getDeviceCount() { return deviceCount; }

    public void setDeviceCount(Integer deviceCount) { this.deviceCount = deviceCount; }

    public Long getSize() { return size; }
    public void setSize(Long size) { this.size = size; }

    public Long getSizeOfDeltasInDiskSafe() { return sizeOfDeltasInDiskSafe; }
    public void setSizeOfDeltasInDiskSafe(Long sizeOfDeltasInDiskSafe) { this.sizeOfDeltasInDiskSafe = sizeOfDeltasInDiskSafe; }
    public Long getDeltasInDiskSafe() { return deltasInDiskSafe; }
    public void setDeltasInDiskSafe(Long deltasInDiskSafe) { this.deltasInDiskSafe = deltasInDiskSafe; }

    public Long getBytesOnDisk() { return bytesOnDisk; }

    public void setBytesOnDisk(Long bytesOnDisk) { this.bytesOnDisk = bytesOnDisk; }

    public Long getTotalFreePages() { return totalFreePages; }

    public void setTotalFreePages(Long totalFreePages) { this.totalFreePages = totalFreePages; }

    public Long getTotalFreePagesBytes() {
        return totalFreePagesBytes;
    }

    public void setTotalFreePagesBytes(Long totalFreePagesBytes) {
        this.totalFreePagesBytes = totalFreePagesBytes;
    }

    public Long getTotalPageBytes() {
        return totalPageBytes;
    }

    public void setTotalPageBytes(Long totalPageBytes) {
        this.totalPageBytes = totalPageBytes;
    }

    public Long getTotalPageCount() {
        return totalPageCount;
    }

    public void setTotalPageCount(Long totalPageCount) {
        this.totalPageCount = totalPageCount;
    }

    public CompressionType getCompressionType() {
        return compressionType;
    }

    public void setCompressionType(CompressionType compressionType) {
        this.compressionType = compressionType;
    }

    public CompressionLevel getCompressionLevel() {
        return compressionLevel;
    }

    public void setCompressionLevel(CompressionLevel compressionLevel) {
        this.compressionLevel = compressionLevel;
    }

    public DeviceBackupType getDeviceBackupType() {
        return deviceBackupType;
    }

    public void setDeviceBackupType(DeviceBackupType deviceBackupType) {
        this.deviceBackupType = deviceBackupType;
    }

    public UUID getVolumeID() { return volumeID; }
    public void setVolumeID(UUID volumeID) { this.volumeID = volumeID; }

    public Boolean getBackupPartitionTable() { return backupPartitionTable; }

    public void setBackupPartitionTable(Boolean backupPartitionTable) { this.backupPartitionTable = backupPartitionTable; }

    public Boolean getBackupUnmountedDevices() { return backupUnmountedDevices; }

    public void setBackupUnmountedDevices(Boolean backupUnmountedDevices) { this.backupUnmountedDevices = backupUnmountedDevices; }

    /**
     * Returns the live map, not a copy, so callers that put entries change this object's
     * attributes directly.
     */
    public Map<DiskSafeAttributes, String> getDiskSafeAttributeMap() { return diskSafeAttributeMap; }

    /**
     * Stores the caller's map reference as given; later changes to that map show through here, and
     * passing null replaces the default empty map.
     */
    public void setDiskSafeAttributeMap(Map<DiskSafeAttributes, String> disksafeAttributeMap) { this.diskSafeAttributeMap = disksafeAttributeMap; }

    public DiskSafeEncryptionType getDiskSafeEncryptionType() { return diskSafeEncryptionType; }

    public void setDiskSafeEncryptionType(DiskSafeEncryptionType diskSafeEncryptionType) { this.diskSafeEncryptionType = diskSafeEncryptionType; }

    public String getDiskSafeEncryptionPassphrase() { return diskSafeEncryptionPassphrase; }

    public void setDiskSafeEncryptionPassphrase(String diskSafeEncryptionPassphrase) { this.diskSafeEncryptionPassphrase = diskSafeEncryptionPassphrase; }

    public List<Device> getDeviceList() { return deviceList; }

    /**
     * Keeps the given list reference, so the caller and this object share one list.
     */
    public void setDeviceList(List<Device> deviceList) { this.deviceList = deviceList; }

    public enum CompressionType {
        NONE,
        ZLIB,
        QUICKLZ
    }
    public enum CompressionLevel {
        LOW,
        MEDIUM,
        HIGH
    }

    public enum DeviceBackupType {
        AUTO_ADD_DEVICES,
        CHOOSE_DEVICES_TO_BACKUP
    }

    /**
     * Nine attribute keys, each tied to one DiskSafeFacade.DiskSafeAttribute; getByDataKey matches
     * on that attribute's getAttribute() string, not on the constant name.
     */
    public enum DiskSafeAttributes {
        FILE_EXCLUDES_ENABLED(DiskSafeFacade.DiskSafeAttribute.FILE_EXCLUDES_ENABLED),
        REPLICATION_FREQUENCY_LIMIT(DiskSafeFacade.DiskSafeAttribute.REPLICATION_FREQUENCY_LIMIT),
        ARCHIVING_ENABLED(DiskSafeFacade.DiskSafeAttribute.ARCHIVING_ENABLED),
        CONTROLPANELS_ENABLED(DiskSafeFacade.DiskSafeAttribute.CONTROLPANELS_ENABLED),
        RECOVERY_POINT_LIMIT(DiskSafeFacade.DiskSafeAttribute.RECOVERY_POINT_LIMIT),
        ARCHIVE_POINT_LIMIT(DiskSafeFacade.DiskSafeAttribute.ARCHIVE_POINT_LIMIT),
        QUOTA_TYPE(DiskSafeFacade.DiskSafeAttribute.QUOTA_TYPE),
        SOFT_QUOTA_VALUE(DiskSafeFacade.DiskSafeAttribute.SOFT_QUOTA_VALUE),
        HARD_QUOTA_VALUE(DiskSafeFacade.DiskSafeAttribute.HARD_QUOTA_VALUE);

        private DiskSafeFacade.DiskSafeAttribute diskSafeAttribute;

        private DiskSafeAttributes(DiskSafeFacade.DiskSafeAttribute diskSafeAttribute) {
            this.diskSafeAttribute = diskSafeAttribute;
        }

        public DiskSafeFacade.DiskSafeAttribute getAttributeType() { return diskSafeAttribute; }

        /**
         * Scans the nine constants in declaration order and returns the first whose getAttribute()
         * string equals dataKey; a key matching none of them returns null, so callers must check
         * before use.
         */
        public static DiskSafeAttributes getByDataKey(String dataKey) {
            for(DiskSafeAttributes attribute : DiskSafeAttributes.values()) {
                if(attribute.getAttributeType().getAttribute().equals(dataKey))
                    return attribute;
            }
            return null;
        }
    }

    /**
     * Five replication limits, each wrapping the FrequencyLimit constant of the same name.
     */
    public enum ReplicationFrequencyLimitValue {
        NO_LIMIT(FrequencyLimit.NO_LIMIT),
        HOURLY(FrequencyLimit.HOURLY),
        DAILY(FrequencyLimit.DAILY),
        WEEKLY(FrequencyLimit.WEEKLY),
        MONTHLY(FrequencyLimit.MONTHLY);

        private FrequencyLimit frequencyLimit;

        private ReplicationFrequencyLimitValue(FrequencyLimit frequencyLimit) {
            this.frequencyLimit = frequencyLimit;
        }

        public FrequencyLimit getAttributeType() { return frequencyLimit; }

        /**
         * Looks up a limit by the wrapped FrequencyLimit's getAttribute() string, not by constant
         * name; an unmatched key returns null.
         */
        public static ReplicationFrequencyLimitValue getByDataKey(String dataKey) {
            for(ReplicationFrequencyLimitValue limit : ReplicationFrequencyLimitValue.values()) {
                if(limit.getAttributeType().getAttribute().equals(dataKey))
                    return limit;
            }
            return null;
        }
    }

    /**
     * Maps API quota types onto Volume.VolumeQuotaType, and here the names differ:
     * SIZE_OF_DELTAS_IN_DISK_SAFE wraps DELTA_SIZE.
     */
    public enum DiskSafeQuotaType {
        ON_DISK_SIZE(Volume.VolumeQuotaType.ON_DISK_SIZE),
        SIZE_OF_DELTAS_IN_DISK_SAFE(Volume.VolumeQuotaType.DELTA_SIZE),
        NONE(Volume.VolumeQuotaType.NONE);

        private Volume.VolumeQuotaType volumeQuotaType;

        private DiskSafeQuotaType(Volume.VolumeQuotaType volumeQuotaType) {
            this.volumeQuotaType = volumeQuotaType;
        }

        public Volume.VolumeQuotaType getDiskSafeQuotaType() { return volumeQuotaType; }

        /**
         * Matches on the wrapped VolumeQuotaType's getValue() string, so it accepts the stored
         * form of the quota type rather than the API name; an unmatched value returns null.
         */
        public static DiskSafeQuotaType getByDataKey(String dataKey) {
            for(DiskSafeQuotaType quotaType : DiskSafeQuotaType.values()) {
                if(quotaType.getDiskSafeQuotaType().getValue().equals(dataKey))
                    return quotaType;
            }
            return null;
        }

        /**
         * Matches on toString(), which this enum does not override, so it compares constant names:
         * "ON_DISK_SIZE" yields ON_DISK_SIZE, while "DELTA_SIZE" yields null because the API name
         * is SIZE_OF_DELTAS_IN_DISK_SAFE.
         */
        public static DiskSafeQuotaType getByDiskSafeQuotaTypeString(String dataKey) {
            for(DiskSafeQuotaType quotaType : DiskSafeQuotaType.values()) {
                if(quotaType.toString().equals(dataKey))
                    return quotaType;
            }
            return null;
        }
    }

    /**
     * Two encryption choices, each wrapping the block-store EncryptionType of the same name.
     */
    public enum DiskSafeEncryptionType {
        NONE(EncryptionType.NONE),
        XTS_AES_256(EncryptionType.XTS_AES_256);

        private EncryptionType encryptionType;

        private DiskSafeEncryptionType(EncryptionType encryptionType) {
            this.encryptionType = encryptionType;
        }

        public EncryptionType getEncryptionType() {
            return encryptionType;
        }

        /**
         * Unlike the other lookups it compares getDataKey() of the wrapped EncryptionType; the
         * first of the two constants to match wins, and no match returns null.
         */
        public static DiskSafeEncryptionType getByDataKey(String dataKey) {
            for(DiskSafeEncryptionType encryption : DiskSafeEncryptionType.values()) {
                if(encryption.getEncryptionType().getDataKey().equals(dataKey))
                    return encryption;
            }
            return null;
        }
    }
}
