/*
 * Carries a volume's data across the service API: its identity and path, replication and Amazon
 * Glacier settings, quota values, size figures, linked user and group ids, and a map of extra
 * attributes keyed by VolumeAttributes. Each getter returns its field as stored and each setter
 * assigns its argument, so nulls pass through and lists and maps are shared by reference. The
 * nested enums list the accepted replication actions, quota types and attribute keys, and
 * ReplicationFrequencyLimitValue pairs each API frequency choice with a FrequencyLimit.
 */
package com.dalralin.control.api.volume;

import com.dalralin.backup.server.om.task.FrequencyLimit;

import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Volume {
    protected UUID id;
    protected UUID cdpID;
    protected String name;
    protected String description;
    protected String path;

    /**
     * Leaves every field null except replicationEnabled, which its initializer sets to FALSE.
     */
    public Volume() {
        super();

    }

    /**
     * Sets only the id; every other field keeps the same defaults as with the no-argument
     * constructor.
     */
    public Volume(final UUID id) {
        super();
        this.id = id;
    }


    public UUID getId() {
        return id;
    }

    public void setId(final UUID id) {
        this.id = id;
    }

    /**
     * Backed by the cdpID field, but the accessor pair is spelled getCDPId and setCDPId, so
     * property-based binding sees the name CDPId.
     */
    public UUID getCDPId() {
        return cdpID;
    }

    public void setCDPId(final UUID cdpID) {
        this.cdpID = cdpID;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public String getPath() {
        return path;
    }

    public void setPath(final String path) {
        this.path = path;
    }

    public static enum ReplicationAction {
        NONE, EXECUTE_SCRIPT, AMAZON_GLACIER;
    }

    public static enum VolumeQuotaType {
        ON_DISK_SIZE,
        SIZE_OF_DELTAS_IN_DISK_SAFE,
        NONE
    }

    /**
     * Each constant wraps the FrequencyLimit of the same name, so callers can go from API value to
     * FrequencyLimit with getAttributeType and back with getByDataKey.
     */
    public static enum ReplicationFrequencyLimitValue {
        NO_LIMIT(FrequencyLimit.NO_LIMIT),
        HOURLY(FrequencyLimit.HOURLY),
        DAILY(FrequencyLimit.DAILY),
        WEEKLY(FrequencyLimit.WEEKLY),
        MONTHLY(FrequencyLimit.MONTHLY);
        /**
         * Only the constructor assigns this, so each constant's FrequencyLimit stays fixed.
         */
        private FrequencyLimit frequencyLimit;

        ReplicationFrequencyLimitValue(FrequencyLimit frequencyLimit) {
            this.frequencyLimit = frequencyLimit;
        }

        public FrequencyLimit getAttributeType() {
            return frequencyLimit;
        }

        /**
         * Scans the constants in declaration order and returns the first whose FrequencyLimit
         * attribute equals dataKey; if none match it returns null, so callers must handle null.
         * For example, passing the attribute of FrequencyLimit.DAILY walks past NO_LIMIT and
         * HOURLY and returns DAILY.
         */
        public static ReplicationFrequencyLimitValue getByDataKey(String dataKey) {
            for (ReplicationFrequencyLimitValue pua : ReplicationFrequencyLimitValue.values()) {
                if (pua.getAttributeType().getAttribute().equals(dataKey)) {
                    return pua;
                }
            }
            return null;
        }
    }

    /**
     * Keys for volumeAttributeMap; each key's value is held as a String whatever kind of setting
     * it describes.
     */
    public static enum VolumeAttributes {
        FILE_EXCLUDES_ENABLED,
        REPLICATION_FREQUENCY_LIMIT,
        @Deprecated ARCHIVING_ENABLED,
        CONTROLPANELS_ENABLED,
        RECOVERY_POINT_LIMIT,
        @Deprecated ARCHIVE_POINT_LIMIT,
        CREATE_DIRECTORY,
        DATABASE_BACKUPS_ENABLED
    }

    /**
     * The only field with a non-null default, so a new Volume reads as replication off rather than
     * unknown.
     */
    protected Boolean replicationEnabled = Boolean.FALSE;
    protected String replicationPath;
    protected ReplicationAction replicationAction;
    protected String replicationCommand;
    protected String amazonGlacierVault;
    protected String amazonGlacierEndPoint;
    protected String amazonGlacierAccessKey;
    protected String amazonGlacierSecretKey;
    /**
     * quotaType, softQuota and hardQuota are separate nullable fields; nothing in this class
     * checks that they agree with each other.
     */
    protected Volume.VolumeQuotaType quotaType;
    protected Long softQuota;
    protected Long hardQuota;

    /**
     * Null rather than empty by default, so readers must treat an unset list and an empty one as
     * different cases.
     */
    protected List<UUID> userIDs = null;
    protected List<UUID> groupIDs = null;

    protected Long onDiskSize;
    protected Long sizeOfDeltas;
    protected Long totalDeltaSize;

    protected Boolean fileExcludes;
    protected Boolean archiving;
    protected Boolean controlPanels;
    protected ReplicationFrequencyLimitValue replicationLimit;
    protected Integer recoveryPointLimit;
    protected Integer archivePointLimit;

    /**
     * Null until a map is set; there is no empty default.
     */
    protected Map<Volume.VolumeAttributes, String> volumeAttributeMap = null;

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

    public ReplicationAction getReplicationAction() {
        return replicationAction;
    }

    public void setReplicationAction(ReplicationAction replicationAction) {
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


    public VolumeQuotaType getQuotaType() {
        return quotaType;
    }

    public void setQuotaType(VolumeQuotaType quotaType) {
        this.quotaType = quotaType;
    }

    public Long getHardQuota() {
        return hardQuota;
    }

    public void setHardQuota(Long hardQuota) {
        this.hardQuota = hardQuota;
    }


    public Long getSoftQuota() {
        return softQuota;
    }

    public void setSoftQuota(Long softQuota) {
        this.softQuota = softQuota;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this Volume.
     */
    public List<UUID> getUserIDs() {
        return userIDs;
    }

    /**
     * Keeps the given list by reference without copying it; later changes to that list by the
     * caller affect this Volume.
     */
    public void setUserIDs(List<UUID> userIDs) {
        this.userIDs = userIDs;
    }

    public List<UUID> getGroupIDs() {
        return groupIDs;
    }

    public void setGroupIDs(List<UUID> groupIDs) {
        this.groupIDs = groupIDs;
    }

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


    /**
     * Returns the stored map itself, which may be null; changes to it show up in this Volume.
     */
    public Map<VolumeAttributes, String> getVolumeAttributeMap() {
        return volumeAttributeMap;
    }

    public void setVolumeAttributeMap(Map<VolumeAttributes, String> volumeAttributeMap) {
        this.volumeAttributeMap = volumeAttributeMap;
    }
}
