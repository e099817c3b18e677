/*
 * Carries one disk safe's settings across the web-service API as a serializable bean: IDs,
 * replication and Amazon Glacier settings, compression, encryption and extra attributes. Each
 * nested enum wraps a value from the facade, task or persistence layer. Their static lookups scan
 * values() in declaration order to turn a stored string key back into an API constant. Most
 * lookups return null on a miss, while the encryption lookups fall back to NONE. Apart from two
 * deprecated no-op accessors, every getter and setter reads or writes one field directly, with no
 * validation.
 */
package com.dalralin.control.api.disksafe;

import com.dalralin.backup.server.om.task.FrequencyLimit;
import com.dalralin.control.api.volume.Volume;
import com.dalralin.control.facade.DiskSafeFacade;

import java.io.Serializable;
import java.util.Map;
import java.util.UUID;

public class DiskSafe
        implements
        Serializable {
    /**
     * Fixed serialization version; changing it makes previously serialized forms incompatible with
     * this class.
     */
    static final long serialVersionUID = 1L;
    protected UUID id;
    protected UUID cdpID;
    protected UUID agentID;
    protected UUID volumeID;
    protected String path;
    protected String description;
    protected Boolean open;
    /**
     * A new object starts with replication off, replication action NONE, the partition table
     * backed up and deduplication off; fields without an initializer start as null.
     */
    protected Boolean replicationEnabled = false;
    protected String replicationPath;
    protected Volume.ReplicationAction replicationAction = Volume.ReplicationAction.NONE;
    protected String replicationCommand;
    protected String amazonGlacierVault;
    protected String amazonGlacierEndPoint;
    protected String amazonGlacierAccessKey;
    protected String amazonGlacierSecretKey;
    protected CompressionType compressionType;
    protected CompressionLevel compressionLevel;
    /**
     * Exposed through getBackupAllDevices and setBackupAllDevices rather than under its own name.
     */
    protected Boolean deviceBackupType;
    protected Boolean backupPartitionTable = true;
    /**
     * Extra settings keyed by DiskSafeAttributes with string values; null until a map is set.
     */
    protected Map<DiskSafeAttributes, String> diskSafeAttributeMap;
    protected DiskSafeEncryptionType diskSafeEncryptionType;
    protected Boolean deDuplication = false;

    /**
     * Each constant wraps the DiskSafeFacade attribute of the same name; ARCHIVING_ENABLED and
     * ARCHIVE_POINT_LIMIT are deprecated but can still be resolved by getByDataKey.
     */
    public enum DiskSafeAttributes {
        FILE_EXCLUDES_ENABLED(DiskSafeFacade.DiskSafeAttribute.FILE_EXCLUDES_ENABLED), REPLICATION_FREQUENCY_LIMIT(DiskSafeFacade.DiskSafeAttribute.REPLICATION_FREQUENCY_LIMIT), @Deprecated ARCHIVING_ENABLED(
                DiskSafeFacade.DiskSafeAttribute.ARCHIVING_ENABLED), CONTROLPANELS_ENABLED(DiskSafeFacade.DiskSafeAttribute.CONTROLPANELS_ENABLED), RECOVERY_POINT_LIMIT(
                DiskSafeFacade.DiskSafeAttribute.RECOVERY_POINT_LIMIT), @Deprecated ARCHIVE_POINT_LIMIT(DiskSafeFacade.DiskSafeAttribute.ARCHIVE_POINT_LIMIT), QUOTA_TYPE(
                DiskSafeFacade.DiskSafeAttribute.QUOTA_TYPE), SOFT_QUOTA_VALUE(DiskSafeFacade.DiskSafeAttribute.SOFT_QUOTA_VALUE), HARD_QUOTA_VALUE(
                DiskSafeFacade.DiskSafeAttribute.HARD_QUOTA_VALUE), DATABASE_BACKUPS_ENABLED(DiskSafeFacade.DiskSafeAttribute.DATABASE_BACKUPS_ENABLED);
        private DiskSafeFacade.DiskSafeAttribute diskSafeAttribute;

        DiskSafeAttributes(DiskSafeFacade.DiskSafeAttribute diskSafeAttribute) {
            this.diskSafeAttribute = diskSafeAttribute;
        }

        public DiskSafeFacade.DiskSafeAttribute getAttributeType() {
            return this.diskSafeAttribute;
        }

        /**
         * Returns the first constant, in declaration order, whose facade attribute's
         * getAttribute() string equals dataKey, or null when none does, so callers must handle
         * null.
         */
        public static DiskSafeAttributes getByDataKey(String dataKey) {
            for (DiskSafeAttributes attribute : DiskSafeAttributes.values()) {
                if (attribute.getAttributeType().getAttribute().equals(dataKey)) {
                    return attribute;
                }
            }
            return null;
        }
    }

    /**
     * Maps each API quota type to a VolumeQuotaType whose name can differ, e.g.
     * SIZE_OF_DELTAS_IN_DISK_SAFE stands for DELTA_SIZE.
     */
    public enum DiskSafeQuotaType {
        ON_DISK_SIZE(com.dalralin.control.dao.pojo.Volume.VolumeQuotaType.ON_DISK_SIZE),
        SIZE_OF_DELTAS_IN_DISK_SAFE(com.dalralin.control.dao.pojo.Volume.VolumeQuotaType.DELTA_SIZE),
        NONE(com.dalralin.control.dao.pojo.Volume.VolumeQuotaType.NONE);

        private com.dalralin.control.dao.pojo.Volume.VolumeQuotaType volumeQuotaType;

        DiskSafeQuotaType(com.dalralin.control.dao.pojo.Volume.VolumeQuotaType volumeQuotaType) {
            this.volumeQuotaType = volumeQuotaType;
        }

        public com.dalralin.control.dao.pojo.Volume.VolumeQuotaType getDiskSafeQuotaType() {
            return this.volumeQuotaType;
        }

        /**
         * Matches on the stored VolumeQuotaType's getValue() string, not on a constant name, and
         * returns null when nothing matches.
         */
        public static DiskSafeQuotaType getByDataKey(String dataKey) {
            for (DiskSafeQuotaType diskSafeQuotaType : DiskSafeQuotaType.values()) {
                if (diskSafeQuotaType.getDiskSafeQuotaType().getValue().equals(dataKey)) {
                    return diskSafeQuotaType;
                }
            }
            return null;
        }

        /**
         * Matches on this enum's own constant name, case-sensitively, so
         * "SIZE_OF_DELTAS_IN_DISK_SAFE" resolves while "DELTA_SIZE" returns null.
         */
        public static DiskSafeQuotaType getByDiskSafeQuotaTypeString(String dataKey) {
            for (DiskSafeQuotaType diskSafeQuotaType : DiskSafeQuotaType.values()) {
                if (diskSafeQuotaType.toString().equals(dataKey)) {
                    return diskSafeQuotaType;
                }
            }
            return null;
        }
    }

    /**
     * Pairs each API encryption choice with the persistence entity's EncryptionType of the same
     * name.
     */
    public enum DiskSafeEncryptionType {
        NONE(com.dalralin.control.dao.hibernate.entity.DiskSafe.EncryptionType.NONE),
        XTS_AES_256(com.dalralin.control.dao.hibernate.entity.DiskSafe.EncryptionType.XTS_AES_256);

        private com.dalralin.control.dao.hibernate.entity.DiskSafe.EncryptionType encryptionType;

        DiskSafeEncryptionType(com.dalralin.control.dao.hibernate.entity.DiskSafe.EncryptionType encryptionType) {
            this.encryptionType = encryptionType;
        }

        public com.dalralin.control.dao.hibernate.entity.DiskSafe.EncryptionType getEncryptionType() {
            return this.encryptionType;
        }

        /**
         * Compares against the entity type's getDataKey(); unlike the quota and attribute lookups,
         * an unknown key falls back to NONE instead of null, so an unrecognised key looks the same
         * as no encryption.
         */
        public static DiskSafeEncryptionType getByDataKey(String dataKey) {
            for (DiskSafeEncryptionType diskSafeEncryptionType : DiskSafeEncryptionType.values()) {
                if (diskSafeEncryptionType.getEncryptionType().getDataKey().equals(dataKey)) {
                    return diskSafeEncryptionType;
                }
            }
            return DiskSafeEncryptionType.NONE;
        }

        /**
         * Reverse of getEncryptionType(); a null argument equals no constant's type, so it also
         * yields NONE.
         */
        public static DiskSafeEncryptionType fromEncryptionType(com.dalralin.control.dao.hibernate.entity.DiskSafe.EncryptionType encryptionType) {
            for (DiskSafeEncryptionType diskSafeEncryptionType : DiskSafeEncryptionType.values()) {
                if (diskSafeEncryptionType.getEncryptionType().equals(encryptionType)) {
                    return diskSafeEncryptionType;
                }
            }
            return DiskSafeEncryptionType.NONE;
        }
    }

    public enum CompressionType {
        NONE, ZLIB, QUICKLZ
    }

    public enum CompressionLevel {
        LOW, MEDIUM, HIGH;
    }

    /**
     * Wraps the task layer's FrequencyLimit values so the API can name a replication frequency
     * limit.
     */
    public enum ReplicationFrequencyLimitValue {
        NO_LIMIT(FrequencyLimit.NO_LIMIT), HOURLY(FrequencyLimit.HOURLY), DAILY(FrequencyLimit.DAILY), WEEKLY(FrequencyLimit.WEEKLY), MONTHLY(
                FrequencyLimit.MONTHLY);
        private FrequencyLimit frequencyLimit;

        ReplicationFrequencyLimitValue(FrequencyLimit frequencyLimit) {
            this.frequencyLimit = frequencyLimit;
        }

        public FrequencyLimit getAttributeType() {
            return this.frequencyLimit;
        }

        /**
         * Matches dataKey against FrequencyLimit.getAttribute() and returns null when no constant
         * fits.
         */
        public static ReplicationFrequencyLimitValue getByDataKey(String dataKey) {
            for (ReplicationFrequencyLimitValue replicationFrequencyLimitValue : ReplicationFrequencyLimitValue.values()) {
                if (replicationFrequencyLimitValue.getAttributeType().getAttribute().equals(dataKey)) {
                    return replicationFrequencyLimitValue;
                }
            }
            return null;
        }
    }

    public UUID getId() {
        return id;
    }

    public void setId(UUID id) {
        this.id = id;
    }

    /**
     * The accessors use the name CDPId while the field is cdpID.
     */
    public UUID getCDPId() {
        return cdpID;
    }

    public void setCDPId(UUID id) {
        this.cdpID = id;
    }

    public UUID getAgentID() {
        return agentID;
    }

    public void setAgentID(UUID agentID) {
        this.agentID = agentID;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Boolean getReplicationEnabled() {
        return replicationEnabled;
    }

    public void setReplicationEnabled(Boolean replicationEnabled) {
        this.replicationEnabled = replicationEnabled;
    }

    public String getReplicationPath() {
        return replicationPath;
    }

    public void setReplicationPath(String replicationPath) {
        this.replicationPath = replicationPath;
    }

    public Volume.ReplicationAction getReplicationAction() {
        return replicationAction;
    }

    public void setReplicationAction(Volume.ReplicationAction replicationAction) {
        this.replicationAction = replicationAction;
    }

    public String getReplicationCommand() {
        return replicationCommand;
    }

    public void setReplicationCommand(String replicationCommand) {
        this.replicationCommand = replicationCommand;
    }

    public String getAmazonGlacierVault() {
        return amazonGlacierVault;
    }

    public void setAmazonGlacierVault(String amazonGlacierVault) {
        this.amazonGlacierVault = amazonGlacierVault;
    }

    public String getAmazonGlacierEndPoint() {
        return amazonGlacierEndPoint;
    }

    public void setAmazonGlacierEndPoint(String amazonGlacierEndPoint) {
        this.amazonGlacierEndPoint = amazonGlacierEndPoint;
    }

    public String getAmazonGlacierAccessKey() {
        return amazonGlacierAccessKey;
    }

    public void setAmazonGlacierAccessKey(String amazonGlacierAccessKey) {
        this.amazonGlacierAccessKey = amazonGlacierAccessKey;
    }

    public String getAmazonGlacierSecretKey() {
        return amazonGlacierSecretKey;
    }

    public void setAmazonGlacierSecretKey(String amazonSecretKey) {
        this.amazonGlacierSecretKey = amazonSecretKey;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Boolean getOpen() {
        return open;
    }

    public void setOpen(Boolean open) {
        this.open = open;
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

    /**
     * Reads deviceBackupType, which has no default, so null means it was never set.
     */
    public Boolean getBackupAllDevices() {
        return deviceBackupType;
    }

    public void setBackupAllDevices(Boolean deviceBackupType) {
        this.deviceBackupType = deviceBackupType;
    }

    public UUID getVolumeID() {
        return volumeID;
    }

    public void setVolumeID(UUID volumeID) {
        this.volumeID = volumeID;
    }

    public Boolean getBackupPartitionTable() {
        return backupPartitionTable;
    }

    public void setBackupPartitionTable(Boolean backupPartitionTable) {
        this.backupPartitionTable = backupPartitionTable;
    }

    /**
     * Has no backing field: always reports true, whatever was passed to the setter.
     */
    @Deprecated
    public Boolean getBackupUnmountedDevices() {
        return true;
    }

    /**
     * Discards the value, so passing false has no effect on getBackupUnmountedDevices.
     */
    @Deprecated
    public void setBackupUnmountedDevices(Boolean backupUnmountedDevices) {
    }

    /**
     * Returns the stored map itself, so changes a caller makes to it are seen by this object.
     */
    public Map<DiskSafeAttributes, String> getDiskSafeAttributeMap() {
        return diskSafeAttributeMap;
    }

    /**
     * Keeps the given reference as-is; later changes the caller makes to that map show through
     * here.
     */
    public void setDiskSafeAttributeMap(Map<DiskSafeAttributes, String> disksafeAttributeMap) {
        this.diskSafeAttributeMap = disksafeAttributeMap;
    }

    public DiskSafeEncryptionType getDiskSafeEncryptionType() {
        return diskSafeEncryptionType;
    }

    public void setDiskSafeEncryptionType(DiskSafeEncryptionType diskSafeEncryptionType) {
        this.diskSafeEncryptionType = diskSafeEncryptionType;
    }

    public Boolean getDeDuplication() {
        return deDuplication;
    }

    public void setDeDuplication(Boolean deDuplication) {
        this.deDuplication = deDuplication;
    }
}
