/*
 * Holds one disk safe's data as a serializable object: counts and size, storage settings
 * (encryption, compression, deduplication), backup switches, limits and quotas, replication
 * settings and where a long-term archive download came from. Most members plainly store or return
 * one field. The has… and isEncrypted queries derive a yes/no from the stored values. combine
 * overwrites the owner, location and replication fields with those of another instance. Equality
 * and the hash code depend on id alone, so an instance's identity changes whenever setId or
 * combine replaces its id.
 */
package com.dalralin.backup.server.facade;

import com.dalralin.backup.server.disksafe.blockstore.CompressionType;
import com.dalralin.backup.server.disksafe.blockstore.EncryptionType;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeSizeStats;
import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.om.entity.Volume;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.task.FrequencyLimit;
import com.dalralin.backup.server.om.uuid.UUID;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Simple POJO class to represent DiskSafe data.
 * This allows separate operations on the POJO and the Hibernated object.
 */
@SuppressWarnings("serial")
public class DiskSafeData implements Serializable {
    /**
     * Declared explicitly so Java serialization does not derive a version from the class shape;
     * serialization honors it even though it is package-private rather than private.
     */
    static final long serialVersionUID = 1L;

    protected Agent agent;

    protected com.dalralin.backup.server.om.pojo.Volume volume;

    /**
     * The counts and the size below are boxed and start null until set, so a caller that unboxes
     * one before it is set gets a NullPointerException.
     */
    protected Integer deviceCount;

    protected Long recoveryPointCount;

    protected Long nondeletedRecoveryPointsCount;

    protected Long archivePointCount;

    protected Long size;

    protected String description;

    protected UUID id;

    protected String location;

    /**
     * Encryption settings.
     */
    protected EncryptionType encryptionType;

    protected CompressionType compressionType;

    protected Integer compressionLevel;

    /**
     * Starts null, so getOpen can return null as well as true or false; combine replaces it with
     * the other instance's value.
     */
    protected Boolean open;

    /**
     * This is the last generated key for this diskSafe
     */
    protected byte[] encryptedKey;

    protected Boolean autoAddDevices;

    protected Boolean backupPartitionTables;

    protected Boolean backupUnmountedDevices;

    /**
     * Starts as a fresh object, so getDiskSafeSizeStats is non-null unless setDiskSafeSizeStats is
     * given null.
     */
    protected DiskSafeSizeStats diskSafeSizeStats = new DiskSafeSizeStats();

    /**
     * Like archiving, control panels and database backups below, this switch starts true; a caller
     * has to turn it off explicitly.
     */
    protected Boolean fileExcludesEnabled = true;

    /**
     * Kept in parsed form; setReplicationFrequencyLimit takes text and parses it.
     */
    protected FrequencyLimit replicationFrequencyLimit = FrequencyLimit.NO_LIMIT;

    protected Boolean archivingEnabled = true;

    protected Boolean controlPanelsEnabled = true;
    
    protected Boolean databaseBackupsEnabled = true;

    /**
     * Zero here and in archivePointLimit is read as "no limit" by hasRecoveryPointLimit and
     * hasArchivePointLimit.
     */
    protected Integer recoveryPointLimit = 0;

    protected Integer archivePointLimit = 0;

    /**
     * Starts at NONE rather than null, so hasQuotaType is false on a fresh instance.
     */
    protected Volume.VolumeQuotaType quotaType = Volume.VolumeQuotaType.NONE;

    /**
     * The soft and hard quota values start at 0.0, so hasSoftQuotaValue and hasHardQuotaValue are
     * false until a positive value is set.
     */
    protected Double softQuotaValue = 0.0;

    protected Double hardQuotaValue = 0.0;

    /**
     * A primitive, unlike the other switches, so it can never be null and starts false.
     */
    protected boolean isDedup = false;

    /**
     * Starts as an empty list. The getter and setter hand over this same list object, so changes a
     * caller makes to the returned list show up in this instance.
     */
    protected List<Device> storedDevices = new ArrayList<Device>();

    /**
     * Replication settings, as the disk safe pointer holds them.
     */
    protected Boolean replicationEnabled = false;
    /**
     * The replication settings from here through the Glacier secret key are written by their
     * setters and by combine. replicationFrequencyLimit is not among the fields combine copies.
     */
    protected Volume.ReplicationType replicationType = Volume.ReplicationType.NONE;
    protected String replicationPath;
    protected Volume.ReplicationAction replicationAction;
    protected String replicationCommand;
    protected String amazonGlacierVault;
    protected String amazonGlacierEndPoint;
    protected String amazonGlacierAccessKey;
    protected String amazonGlacierSecretKey;

    /**
     * Starts null. combine leaves this field, availableRecoveryPoint, isReplica and the long-term
     * archive fields unchanged.
     */
    protected Long latestRecoveryPointId;
    protected Boolean availableRecoveryPoint = false;
    protected Boolean isReplica = false;
    /**
     * The disk safe and recovery point a long-term archive download came from.
     */
    protected String ltaDiskSafeId;
    /**
     * Starts at -1 while ltaDiskSafeId starts null, so on a fresh instance a caller reading this
     * ID sees -1, not null.
     */
    protected Long ltaRecoveryPointId = -1L;

    /**
     * @return the agent
     */
    public Agent getAgent() {
        return agent;
    }

    /**
     * @param agent
     *            the agent to set
     */
    public void setAgent(Agent agent) {
        this.agent = agent;
    }

    /**
     * @return the volume
     */
    public com.dalralin.backup.server.om.pojo.Volume getVolume() {
        return volume;
    }

    /**
     * @param volume
     *            the volume to set
     */
    public void setVolume(com.dalralin.backup.server.om.pojo.Volume volume) {
        this.volume = volume;
    }

    /**
     * @return the deviceCount
     */
    public Integer getDeviceCount() {
        return deviceCount;
    }

    /**
     * @param deviceCount
     *            the deviceCount to set
     */
    public void setDeviceCount(Integer deviceCount) {
        this.deviceCount = deviceCount;
    }

    /**
     * @return the recoveryPointCount
     */
    public Long getRecoveryPointCount() {
        return recoveryPointCount;
    }

    /**
     * @param recoveryPointCount
     *            the recoveryPointCount to set
     */
    public void setRecoveryPointCount(Long recoveryPointCount) {
        this.recoveryPointCount = recoveryPointCount;
    }

    /**
     * @return the nondeletedRecoveryPointsCount
     */
    public Long getNondeletedRecoverPointsCount() {
        // Returns the field written by setNondeletedRecoveryPointsCount.
        return nondeletedRecoveryPointsCount;
    }

    /**
     * @param nondeletedRecoveryPointsCount
     *            the nondeletedRecoveryPointsCount to set
     */
    public void setNondeletedRecoveryPointsCount(
            Long nondeletedRecoveryPointsCount) {
        this.nondeletedRecoveryPointsCount = nondeletedRecoveryPointsCount;
    }

    /**
     * @return the archivePointCount
     */
    public Long getArchivePointCount() {
        return archivePointCount;
    }

    /**
     * @param archviePointCount
     *            the archivePointCount to set
     */
    public void setArchviePointCount(Long archviePointCount) {
        // Writes archivePointCount, which getArchivePointCount returns.
        this.archivePointCount = archviePointCount;
    }

    /**
     * @return the size
     */
    public Long getSize() {
        return size;
    }

    /**
     * @param size
     *            the size to set
     */
    public void setSize(Long size) {
        this.size = size;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description
     *            the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return the ID
     */
    public UUID getId() {
        return id;
    }

    /**
     * @param id
     *            the ID to set
     */
    public void setId(UUID id) {
        this.id = id;
    }

    /**
     * @return the location
     */
    public String getLocation() {
        return location;
    }

    /**
     * @param location
     *            the location to set
     */
    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * @return the compressionLevel
     */
    public Integer getCompressionLevel() {
        return compressionLevel;
    }

    /**
     * @param compressionLevel
     *            the compressionLevel to set
     */
    public void setCompressionLevel(Integer compressionLevel) {
        this.compressionLevel = compressionLevel;
    }

    public CompressionType getCompressionType() {
        return compressionType;
    }

    public void setCompressionType(CompressionType compressionType) {
        this.compressionType = compressionType;
    }

    public EncryptionType getEncryptionType() {
        return encryptionType;
    }

    public void setEncryptionType(EncryptionType encryptionType) {
        this.encryptionType = encryptionType;
    }

    /**
     * @return the open
     */
    public Boolean getOpen() {
        return open;
    }

    /**
     * @param open
     *            the open to set
     */
    public void setOpen(Boolean open) {
        this.open = open;
    }

    /**
     * @return the storedDevices
     */
    public List<Device> getStoredDevices() {
        // Returns the stored list itself, not a copy.
        return storedDevices;
    }

    /**
     * @param storedDevices
     *            the storedDevices to set
     */
    public void setStoredDevices(List<Device> storedDevices) {
        this.storedDevices = storedDevices;
    }

    /**
     * @return true if this volume is encrypted.
     */
    public Boolean isEncrypted() {
        // True only when both conditions hold. For example, an instance with a type other than
        // NONE but no key yet gives false, and so does one with a key whose type is NONE.
        return (encryptionType != EncryptionType.NONE) && (encryptedKey != null);
    }

    public byte[] getEncryptedKey() {
        // Returns the stored array itself, so writing into the returned bytes changes this
        // instance's key.
        return encryptedKey;
    }

    public void setEncryptedKey(byte[] encryptedKey) {
        this.encryptedKey = encryptedKey;
    }

    public Boolean getAutoAddDevices() {
        return autoAddDevices;
    }

    public void setAutoAddDevices(Boolean autoAddDevices) {
        this.autoAddDevices = autoAddDevices;
    }

    public Boolean getBackupPartitionTables() {
        return backupPartitionTables;
    }

    public void setBackupPartitionTables(Boolean backupPartitionTables) {
        this.backupPartitionTables = backupPartitionTables;
    }

    public Boolean getBackupUnmountedDevices() {
        return backupUnmountedDevices;
    }

    public void setBackupUnmountedDevices(Boolean backupUnmountedDevices) {
        this.backupUnmountedDevices = backupUnmountedDevices;
    }

    /**
     * @return the diskSafeSizeStats
     */
    public DiskSafeSizeStats getDiskSafeSizeStats() {
        return diskSafeSizeStats;
    }

    /**
     * @param diskSafeSizeStats
     *            the diskSafeSizeStats to set
     */
    public void setDiskSafeSizeStats(DiskSafeSizeStats diskSafeSizeStats) {
        // Replaces the default object; passing null makes getDiskSafeSizeStats return null
        // afterwards.
        this.diskSafeSizeStats = diskSafeSizeStats;
    }

    public Boolean fileExcludesEnabled() {
        return fileExcludesEnabled;
    }

    public void setFileExcludesEnabled(Boolean fileExcludesEnabled) {
        this.fileExcludesEnabled = fileExcludesEnabled;
    }

    public Boolean hasReplicationFrequencyLimit() {
        // Only checks for null. The default NO_LIMIT is non-null, so this returns true on a fresh
        // instance.
        return replicationFrequencyLimit != null;
    }

    public FrequencyLimit getReplicationFrequencyLimit() {
        return replicationFrequencyLimit;
    }

    public void setReplicationFrequencyLimit(String replicationFrequencyLimit) {
        // Parsing happens once here, and the text itself is not kept. getReplicationFrequencyLimit
        // returns whatever FrequencyLimit.parseFrequencyLimit produced.
        this.replicationFrequencyLimit = FrequencyLimit
                .parseFrequencyLimit(replicationFrequencyLimit);
    }

    public Boolean archivingEnabled() {
        return archivingEnabled;
    }

    public void setArchivingEnabled(Boolean archivingEnabled) {
        this.archivingEnabled = archivingEnabled;
    }

    public Boolean controlPanelsEnabled() {
        return controlPanelsEnabled;
    }

    public void setControlPanelsEnabled(Boolean controlPanelsEnabled) {
        this.controlPanelsEnabled = controlPanelsEnabled;
    }
    
    public Boolean getDatabaseBackupsEnabled() {
		return databaseBackupsEnabled;
	}
    
    public void setDatabaseBackupsEnabled(Boolean databaseBackupsEnabled) {
		this.databaseBackupsEnabled = databaseBackupsEnabled;
	}

    public Boolean hasRecoveryPointLimit() {
        // Unboxes the limit, so it must not be null. A limit of 5 gives true and the default 0
        // gives false; any non-zero value, including a negative one, gives true.
        return recoveryPointLimit != 0;
    }

    public Integer getRecoveryPointLimit() {
        return recoveryPointLimit;
    }

    public void setRecoveryPointLimit(Integer recoveryPointLimit) {
        this.recoveryPointLimit = recoveryPointLimit;
    }

    public Boolean hasArchivePointLimit() {
        // Same rule as hasRecoveryPointLimit: any non-zero archive point limit counts, and the
        // limit must be non-null.
        return archivePointLimit != 0;
    }

    public Integer getArchivePointLimit() {
        return archivePointLimit;
    }

    public void setArchivePointLimit(Integer archivePointLimit) {
        this.archivePointLimit = archivePointLimit;
    }

    public Boolean hasQuotaType() {
        // Checks for null first, so this is false both when the quota type was set to null and
        // when it is NONE.
        return (quotaType != null) && !quotaType.equals(Volume.VolumeQuotaType.NONE);
    }

    public Volume.VolumeQuotaType getQuotaType() {
        return quotaType;
    }

    public void setQuotaType(Volume.VolumeQuotaType quotaType) {
        this.quotaType = quotaType;
    }

    public Boolean hasSoftQuotaValue() {
        // Unboxes the value, so it must be non-null. For example, 0.0 gives false and 0.5 gives
        // true.
        return softQuotaValue > 0.0;
    }

    public Double getSoftQuotaValue() {
        return softQuotaValue;
    }

    public void setSoftQuotaValue(Double softQuotaValue) {
        this.softQuotaValue = softQuotaValue;
    }

    public Boolean hasHardQuotaValue() {
        // Same test as hasSoftQuotaValue, applied to the hard quota: the value must be non-null
        // and only a value above 0.0 gives true.
        return hardQuotaValue > 0.0;
    }

    public Double getHardQuotaValue() {
        return hardQuotaValue;
    }

    public void setHardQuotaValue(Double hardQuotaValue) {
        this.hardQuotaValue = hardQuotaValue;
    }

    public void setIsDedup(boolean isDedup) {
        this.isDedup = isDedup;
    }

    public boolean getIsDedup() {
        // Returns the primitive field, so the result is never null.
        return this.isDedup;
    }

    /**
     * Returns a hash code value for the object.
     */
    public void setReplicationEnabled(Boolean replicationEnabled) {
        this.replicationEnabled = replicationEnabled;
    }

    public void setReplicationType(Volume.ReplicationType replicationType) {
        this.replicationType = replicationType;
    }

    public String getReplicationPath() {
        return replicationPath;
    }

    public void setReplicationPath(String replicationPath) {
        this.replicationPath = replicationPath;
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

    public void setAmazonGlacierVault(String amazonGlacierVault) {
        this.amazonGlacierVault = amazonGlacierVault;
    }

    public void setAmazonGlacierEndPoint(String amazonGlacierEndPoint) {
        this.amazonGlacierEndPoint = amazonGlacierEndPoint;
    }

    public void setAmazonGlacierAccessKey(String amazonGlacierAccessKey) {
        this.amazonGlacierAccessKey = amazonGlacierAccessKey;
    }

    public void setAmazonGlacierSecretKey(String amazonGlacierSecretKey) {
        this.amazonGlacierSecretKey = amazonGlacierSecretKey;
    }

    public Long getLatestRecoveryPointId() {
        return latestRecoveryPointId;
    }

    public void setLatestRecoveryPointId(Long latestRecoveryPointId) {
        this.latestRecoveryPointId = latestRecoveryPointId;
    }

    /**
     * Whether the disk safe holds a recovery point that can be restored from.
     */
    public Boolean hasAvailableRecoveryPoint() {
        // Returns the boxed field, which starts false but becomes null if a caller passes null to
        // the overload below.
        return availableRecoveryPoint;
    }

    /**
     * Overload of the query above that acts as its setter; whether a call passes an argument
     * decides which of the two it reaches.
     */
    public void hasAvailableRecoveryPoint(Boolean availableRecoveryPoint) {
        this.availableRecoveryPoint = availableRecoveryPoint;
    }

    public Boolean getIsReplica() {
        return isReplica;
    }

    public void setIsReplica(Boolean isReplica) {
        this.isReplica = isReplica;
    }

    public String getLTADiskSafeId() {
        return ltaDiskSafeId;
    }

    public void setLTADiskSafeId(String ltaDiskSafeId) {
        this.ltaDiskSafeId = ltaDiskSafeId;
    }

    public Long getLTARecoveryPointId() {
        // Returns -1 until setLTARecoveryPointId is called.
        return ltaRecoveryPointId;
    }

    public void setLTARecoveryPointId(Long ltaRecoveryPointId) {
        this.ltaRecoveryPointId = ltaRecoveryPointId;
    }

    /**
     * Takes over what the other data read from the disk safe pointer (owner, volume, name, place,
     * open state, replication settings), keeping what this one read from the disk safe itself. A
     * null other changes nothing.
     */
    public void combine(DiskSafeData other) {
        // A null argument returns before any field is touched.
        if (other == null) {
            return;
        }
        // Copies the owner, volume, description, id, location and open state by reference. A null
        // in other overwrites a value this instance held. Because id is copied, this instance
        // afterwards equals other and has the same hash code.
        this.agent = other.agent;
        this.volume = other.volume;
        this.description = other.description;
        this.id = other.id;
        this.location = other.location;
        this.open = other.open;
        // Copies the replication settings and Glacier credentials as a block, including nulls.
        this.replicationEnabled = other.replicationEnabled;
        this.replicationType = other.replicationType;
        this.replicationPath = other.replicationPath;
        this.replicationAction = other.replicationAction;
        this.replicationCommand = other.replicationCommand;
        this.amazonGlacierVault = other.amazonGlacierVault;
        this.amazonGlacierEndPoint = other.amazonGlacierEndPoint;
        this.amazonGlacierAccessKey = other.amazonGlacierAccessKey;
        this.amazonGlacierSecretKey = other.amazonGlacierSecretKey;
    }

    @Override
    public int hashCode() {
        // Uses only id, so it stays consistent with equals. With a null id the builder multiplies
        // its seed 17 by 37, so every instance without an id hashes to 629.
        return new HashCodeBuilder(17, 37).append(this.id).toHashCode();
    }

    /**
     * Determines whether another object is equal to this one. Two DiskSafeData
     * instances are equal iff they have the same ID.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        // Compares exact runtime classes, so an instance of a subclass never equals a plain
        // DiskSafeData, even when their ids match.
        if ((obj == null) || (obj.getClass() != this.getClass())) {
            return false;
        }

        DiskSafeData rhs = (DiskSafeData) obj;
        // EqualsBuilder treats two null ids as equal, so any two instances of the same class that
        // both have no id are equal.
        return new EqualsBuilder().append(this.id, rhs.id).isEquals();
    }
}
