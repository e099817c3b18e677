/*
 * Holds the settings of one disk safe as a plain, mutable object keyed by a UUID. These cover
 * compression, encryption and password fields, replication and storage-target options, quotas,
 * point limits and links to its CDP, agent, volume and devices. Fields are set and read through
 * paired accessors with no validation. Apart from getDatabaseBackupsEnabled and the has-methods,
 * reads return the stored value unchanged. Identity rests only on the id: equals and hashCode look
 * at nothing else, so two objects with different settings but the same id are equal, and changing
 * the id of an instance used as a hash key strands it.
 */
package com.dalralin.control.dao.pojo;

import com.dalralin.backup.server.om.task.FrequencyLimit;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.dao.hibernate.entity.DiskSafe.CompressionLevel;
import com.dalralin.control.dao.hibernate.entity.DiskSafe.CompressionType;
import com.dalralin.control.dao.hibernate.entity.DiskSafe.EncryptionType;
import com.dalralin.control.dao.hibernate.entity.Volume.ReplicationAction;
import com.dalralin.control.dao.pojo.Volume.VolumeQuotaType;

import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class DiskSafe implements POJO<UUID> {
    static final long serialVersionUID = 1L;

    /**
     * Not null after either constructor, since both go through the UUID constructor's fallback;
     * only setId can store null here.
     */
    protected UUID id;
    protected Boolean open;
    protected String name;
    protected CompressionType compressionType;
    protected CompressionLevel compressionLevel;
    protected EncryptionType encryptionType;
    /**
     * The existing and new password strings are held side by side exactly as given; nothing in
     * this class compares, checks or clears them.
     */
    protected String existingPassword;
    protected String newPassword;
    protected CDP cdp;
    protected Agent agent;
    protected com.dalralin.control.dao.pojo.Volume volume;
    protected String path;
    protected Boolean backupAllDevices;
    protected Boolean backupPartitionTables;
    protected Boolean backupUnmountedDevices;
    /**
     * Replication starts disabled with action NONE, while the path, command and storage-target
     * strings start null; no accessor here ties those strings to this flag.
     */
    protected Boolean replicationEnabled = false;
    protected String replicationPath;
    protected ReplicationAction replicationAction = ReplicationAction.NONE;
    protected String replicationCommand;
    protected String amazonGlacierVault;
    protected String amazonGlacierEndPoint;
    protected String amazonGlacierAccessKey;
    protected String amazonGlacierSecretKey;
    protected VolumeQuotaType quotaType;
    /**
     * Quota values start at 0 rather than null so hasSoftQuotaValue and hasHardQuotaValue can
     * unbox them safely on a fresh object; with 0 both return false.
     */
    protected Double softQuotaValue = 0d;
    protected Double hardQuotaValue = 0d;
    protected Boolean fileExcludes = true;
    protected Boolean archiving = true;
    protected Boolean controlPanels = true;
    protected Boolean databaseBackupsEnabled = true;
    protected FrequencyLimit replicationLimit = FrequencyLimit.NO_LIMIT;
    /**
     * Both point limits start at -1, and the setters store any integer, including null, without
     * range checks.
     */
    protected Integer recoveryPointLimit = -1;
    protected Integer archivePointLimit = -1;

    /**
     * Null until setDevices is called; the getter returns the stored list itself, so changes made
     * through it show up in this object.
     */
    protected List<com.dalralin.control.dao.pojo.Device> devices;

    /**
     * A primitive, so unlike the Boolean flags above it defaults to false and can never be null.
     */
    protected boolean dedupEnabled;

    /**
     * Delegates with null so the random-id fallback in the other constructor applies.
     */
    public DiskSafe() {
        this(null);
    }

    /**
     * A null id draws a fresh random UUID, so new DiskSafe() and new DiskSafe(null) each get a
     * distinct identity and are not equal to each other.
     */
    public DiskSafe(UUID id) {
        this.id = id == null ? UUID.randomUUID() : id;
    }

    @Override
    public UUID getId() {
        return id;
    }

    @Override
    public void setId(UUID id) {
        this.id = id;
    }

    public Boolean getOpen() {
        return open;
    }

    public void setOpen(Boolean open) {
        this.open = open;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public void setCompressionLevel(CompressionLevel aLevel) {
        compressionLevel = aLevel;
    }

    public EncryptionType getEncryptionType() {
        return encryptionType;
    }

    public void setEncryptionType(EncryptionType encryptionType) {
        this.encryptionType = encryptionType;
    }

    public String getExistingPassword() {
        return existingPassword;
    }

    public void setExistingPassword(String existingPassword) {
        this.existingPassword = existingPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public CDP getCdp() {
        return cdp;
    }

    public void setCdp(CDP cdp) {
        this.cdp = cdp;
    }

    public Agent getAgent() {
        return agent;
    }

    public void setAgent(Agent agent) {
        this.agent = agent;
    }

    /**
     * Reports only whether a volume reference is set; the boxed result is never null.
     */
    public Boolean hasVolume() {
        return volume != null;
    }

    public com.dalralin.control.dao.pojo.Volume getVolume() {
        return volume;
    }

    public void setVolume(Volume volume) {
        this.volume = volume;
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

    public void setAmazonGlacierSecretKey(String amazonGlacierSecretKey) {
        this.amazonGlacierSecretKey = amazonGlacierSecretKey;
    }

    public Boolean getBackupAllDevices() {
        return backupAllDevices;
    }

    public void setBackupAllDevices(Boolean backupAllDevices) {
        this.backupAllDevices = backupAllDevices;
    }

    public Boolean getBackupUnmountedDevices() {
        return backupUnmountedDevices;
    }

    public void setBackupUnmountedDevices(Boolean backupUnmountedDevices) {
        this.backupUnmountedDevices = backupUnmountedDevices;
    }

    public Boolean getBackupPartitionTables() {
        return backupPartitionTables;
    }

    public void setBackupPartitionTables(Boolean backupPartitionTables) {
        this.backupPartitionTables = backupPartitionTables;
    }

    public Boolean getFileExcludes() {
        return fileExcludes;
    }

    public void setFileExcludes(Boolean fileExcludes) {
        this.fileExcludes = fileExcludes;
    }

    public Boolean getArchiving() {
        return archiving;
    }

    public void setArchiving(Boolean archiving) {
        this.archiving = archiving;
    }

    public Boolean getControlPanels() {
        return controlPanels;
    }

    public void setControlPanels(Boolean controlPanels) {
        this.controlPanels = controlPanels;
    }

    /**
     * Repairs a null flag on read: a stored null is replaced by true and kept, so calling this
     * getter changes state and every later read sees true until the setter is used again.
     */
    public Boolean getDatabaseBackupsEnabled() {
        if (databaseBackupsEnabled == null)
            databaseBackupsEnabled = true;
        return databaseBackupsEnabled;
    }

    public void setDatabaseBackupsEnabled(Boolean databaseBackupsEnabled) {
        this.databaseBackupsEnabled = databaseBackupsEnabled;
    }

    public FrequencyLimit getReplicationLimit() {
        return replicationLimit;
    }

    public void setReplicationLimit(FrequencyLimit replicationLimit) {
        this.replicationLimit = replicationLimit;
    }

    public Integer getRecoveryPointLimit() {
        return recoveryPointLimit;
    }

    public void setRecoveryPointLimit(Integer recoveryPointLimit) {
        this.recoveryPointLimit = recoveryPointLimit;
    }

    public Integer getArchivePointLimit() {
        return archivePointLimit;
    }

    public void setArchivePointLimit(Integer archivePointLimit) {
        this.archivePointLimit = archivePointLimit;
    }

    /**
     * Compares only against NONE, so an unset (null) quota type also yields true.
     */
    public Boolean hasVolumeQuotaType() {
        return quotaType != VolumeQuotaType.NONE;
    }

    public VolumeQuotaType getVolumeQuotaType() {
        return quotaType;
    }

    public void setVolumeQuotaType(VolumeQuotaType quotaType) {
        this.quotaType = quotaType;
    }

    /**
     * Unboxes the field, so it must be non-null or a NullPointerException follows; for example 0.0
     * gives false and 5.0 gives true.
     */
    public Boolean hasSoftQuotaValue() {
        return softQuotaValue > 0;
    }

    public Double getSoftQuotaValue() {
        return softQuotaValue;
    }

    public void setSoftQuotaValue(Double softQuotaValue) {
        this.softQuotaValue = softQuotaValue;
    }

    /**
     * Same rule as hasSoftQuotaValue: the value must be non-null and counts only when strictly
     * above zero.
     */
    public Boolean hasHardQuotaValue() {
        return hardQuotaValue > 0;
    }

    public Double getHardQuotaValue() {
        return hardQuotaValue;
    }

    public void setHardQuotaValue(Double hardQuotaValue) {
        this.hardQuotaValue = hardQuotaValue;
    }

    public List<Device> getDevices() {
        return devices;
    }

    public void setDevices(List<Device> devices) {
        this.devices = devices;
    }

    public boolean getDedupEnabled() {
        return dedupEnabled;
    }

    public void setDedupEnabled(boolean dedupEnabled) {
        this.dedupEnabled = dedupEnabled;
    }

    @Override
    public int hashCode() {
        // HashCodeBuilder(17, 37) yields 17 * 37 + id.hashCode(), so the hash depends on the id
        // alone and stays consistent with equals; a null id gives 629.
        return new HashCodeBuilder(17, 37).append(this.id).toHashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // Exact class comparison rather than instanceof, so a subclass instance never equals a
        // DiskSafe even with the same id.
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        DiskSafe rhs = (DiskSafe) obj;
        // EqualsBuilder treats two null ids as equal and a null against a non-null id as unequal.
        return new EqualsBuilder().append(this.id, rhs.id).isEquals();
    }

}
