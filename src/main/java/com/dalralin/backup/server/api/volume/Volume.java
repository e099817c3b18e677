/*
 * Holds the API-facing description of a storage volume: its identity, filesystem path, replication
 * settings, quota limits, attached user and group IDs, free-form attribute strings and size
 * figures. It performs no validation or computation, and every setter stores its value as given.
 * The nested enums supply the fixed choices for the replication target, the replication action,
 * the quota measure and the replication frequency.
 */
package com.dalralin.backup.server.api.volume;

import com.dalralin.backup.server.om.task.FrequencyLimit;

import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Volume {
    /**
     * Each action value is stored independently of replicationCommand and the vault fields;
     * setting one neither requires nor clears the others.
     */
    public static enum ReplicationAction {
        NONE, EXECUTE_SCRIPT, AMAZON_GLACIER
    }

    /**
     * Where the disk safes of the volume are replicated: nowhere, to a local path, or to a paired
     * server (targetServerId).
     */
    public static enum ReplicationType {
        NONE, LOCAL, REMOTE
    }

    public static enum VolumeQuotaType {
        ON_DISK_SIZE, SIZE_OF_DELTAS_IN_DISK_SAFE, NONE
    }

    /**
     * Gives the API its own enum over FrequencyLimit, with one constant per limit declared from
     * NO_LIMIT through MONTHLY.
     */
    public static enum ReplicationFrequencyLimitValue {
        NO_LIMIT(FrequencyLimit.NO_LIMIT),
        HOURLY(FrequencyLimit.HOURLY),
        DAILY(FrequencyLimit.DAILY),
        WEEKLY(FrequencyLimit.WEEKLY),
        MONTHLY(FrequencyLimit.MONTHLY);

        private FrequencyLimit frequencyLimit;

        private ReplicationFrequencyLimitValue(FrequencyLimit pAttributeType) {
            this.frequencyLimit = pAttributeType;
        }

        /**
         * Returns the wrapped FrequencyLimit constant.
         */
        public FrequencyLimit getAttributeType() {
            return this.frequencyLimit;
        }

        /**
         * Linear search that compares dataKey with each wrapped limit's getAttribute() value using
         * equals. It returns the first match in declaration order, or null when none matches, so
         * callers must handle null. For example, a key equal to FrequencyLimit.DAILY's attribute
         * returns DAILY.
         */
        public static ReplicationFrequencyLimitValue getByDataKey(String dataKey) {
            for (ReplicationFrequencyLimitValue pua : values()) {
                if (pua.getAttributeType().getAttribute().equals(dataKey)) {
                    return pua;
                }
            }

            return null;
        }
    }

    /**
     * Keys for volumeAttributeMap; the values are kept as strings, so flags and numeric limits
     * must be parsed by whoever reads them.
     */
    public static enum VolumeAttributes {
        FILE_EXCLUDES_ENABLED,
        REPLICATION_FREQUENCY_LIMIT,
        ARCHIVING_ENABLED,
        CONTROLPANELS_ENABLED,
        RECOVERY_POINT_LIMIT,
        ARCHIVE_POINT_LIMIT,
        CREATE_DIRECTORY,
        DATABASE_BACKUPS_ENABLED;
    }

    protected java.util.UUID id;
    protected String name;
    protected String description;
    protected String path;
    /**
     * Starts as false rather than null, but the Boolean setter can still store null.
     */
    protected Boolean replicationEnabled = false;
    protected ReplicationType replicationType;
    protected String replicationPath;
    protected UUID targetServerId;
    protected ReplicationAction replicationAction;
    protected String replicationCommand;
    protected String amazonGlacierVault;
    protected String amazonGlacierEndPoint;
    protected String amazonGlacierAccessKey;
    protected String amazonGlacierSecretKey;
    /**
     * The quota type and both limits are independent fields; nothing here checks that the soft
     * quota is below the hard quota or that a type is set when limits are.
     */
    protected VolumeQuotaType quotaType;
    protected Long softQuota;
    protected Long hardQuota;

    /**
     * These start as null, not empty, so a caller must set a list or map before adding to it. The
     * setters keep the caller's object itself, so later changes to it show through this volume.
     */
    protected List<UUID> userIDs = null;
    protected List<UUID> groupIDs = null;
    protected Map<VolumeAttributes, String> volumeAttributeMap = null;

    /**
     * Leaves every field unset except replicationEnabled, which starts false.
     */
    public Volume() {
    }

    public Volume(UUID id) {
        this.id = id;
    }

    public UUID getId() {
        return this.id;
    }

    public void setId(UUID id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Boolean getReplicationEnabled() {
        return this.replicationEnabled;
    }

    public void setReplicationEnabled(Boolean replicationEnabled) {
        this.replicationEnabled = replicationEnabled;
    }

    public ReplicationType getReplicationType() {
        return replicationType;
    }

    public void setReplicationType(ReplicationType replicationType) {
        this.replicationType = replicationType;
    }

    public UUID getTargetServerId() {
        return targetServerId;
    }

    public void setTargetServerId(UUID targetServerId) {
        this.targetServerId = targetServerId;
    }

    public String getReplicationPath() {
        return this.replicationPath;
    }

    public void setReplicationPath(String replicationPath) {
        this.replicationPath = replicationPath;
    }

    public ReplicationAction getReplicationAction() {
        return this.replicationAction;
    }

    public void setReplicationAction(ReplicationAction replicationAction) {
        this.replicationAction = replicationAction;
    }

    public String getReplicationCommand() {
        return this.replicationCommand;
    }

    public void setReplicationCommand(String replicationCommand) {
        this.replicationCommand = replicationCommand;
    }

    public String getAmazonGlacierVault() {
        return this.amazonGlacierVault;
    }

    public void setAmazonGlacierVault(String amazonGlacierVault) {
        this.amazonGlacierVault = amazonGlacierVault;
    }

    public String getAmazonGlacierEndPoint() {
        return this.amazonGlacierEndPoint;
    }

    public void setAmazonGlacierEndPoint(String amazonGlacierEndPoint) {
        this.amazonGlacierEndPoint = amazonGlacierEndPoint;
    }

    public String getAmazonGlacierAccessKey() {
        return this.amazonGlacierAccessKey;
    }

    public void setAmazonGlacierAccessKey(String amazonGlacierAccessKey) {
        this.amazonGlacierAccessKey = amazonGlacierAccessKey;
    }

    public String getAmazonGlacierSecretKey() {
        return this.amazonGlacierSecretKey;
    }

    public void setAmazonGlacierSecretKey(String amazonSecretKey) {
        this.amazonGlacierSecretKey = amazonSecretKey;
    }

    public VolumeQuotaType getQuotaType() {
        return this.quotaType;
    }

    public void setQuotaType(VolumeQuotaType quotaType) {
        this.quotaType = quotaType;
    }

    public Long getHardQuota() {
        return this.hardQuota;
    }

    public void setHardQuota(Long hardQuota) {
        this.hardQuota = hardQuota;
    }

    public Long getSoftQuota() {
        return this.softQuota;
    }

    public void setSoftQuota(Long softQuota) {
        this.softQuota = softQuota;
    }

    public List<UUID> getUserIDs() {
        return this.userIDs;
    }

    public void setUserIDs(List<UUID> userIDs) {
        this.userIDs = userIDs;
    }

    public List<UUID> getGroupIDs() {
        return this.groupIDs;
    }

    public void setGroupIDs(List<UUID> groupIDs) {
        this.groupIDs = groupIDs;
    }

    public Map<VolumeAttributes, String> getVolumeAttributeMap() {
        return volumeAttributeMap;
    }

    public void setVolumeAttributeMap(Map<VolumeAttributes, String> volumeAttributeMap) {
        this.volumeAttributeMap = volumeAttributeMap;
    }

    /**
     * Size figures are stored as given and may each be null when not filled. They are declared
     * after the accessors above but are part of the same instance state.
     */
    protected Long onDiskSize;
    protected Long sizeOfDeltas;
    protected Long totalDeltaSize;

    public Long getOnDiskSize() {
        return onDiskSize;
    }

    public void setOnDiskSize(Long onDiskSize) {
        this.onDiskSize = onDiskSize;
    }

    public Long getSizeOfDeltas() {
        return sizeOfDeltas;
    }

    public void setSizeOfDeltas(Long sizeOfDeltas) {
        this.sizeOfDeltas = sizeOfDeltas;
    }

    public Long getTotalDeltaSize() {
        return totalDeltaSize;
    }

    public void setTotalDeltaSize(Long totalDeltaSize) {
        this.totalDeltaSize = totalDeltaSize;
    }
}
