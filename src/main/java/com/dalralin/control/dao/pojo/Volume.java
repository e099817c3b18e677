/*
 * Holds one volume's settings as a mutable object keyed by a UUID. These cover the users and
 * groups attached to it, its CDP, path, replication and storage-target strings, quota type and
 * sizes, a free-form attribute map and backup limits. The nested VolumeQuotaType enum lists the
 * quota kinds, each with a value and icon string, and also types the quota field of the disk safe
 * object. Accessors store and return values without checks or copies. Equality and hashing rest on
 * the id alone, and toString builds a localized label with the description and id.
 */
package com.dalralin.control.dao.pojo;

import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.om.task.FrequencyLimit;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.dao.hibernate.entity.Volume.ReplicationAction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class Volume implements POJO<UUID> {
    private static final long serialVersionUID = 1L;

    /**
     * Each constant carries a value string equal to its own name plus an icon name; fromString
     * uses neither.
     */
    public enum VolumeQuotaType {
        ON_DISK_SIZE("ON_DISK_SIZE", "disk"),
        DELTA_SIZE("DELTA_SIZE", "disk-safe"),
        NONE("NONE", "forbidden");

        private String value;
        private String icon;

        private VolumeQuotaType(String value, String icon) {
            this.value = value;
            this.icon = icon;
        }

        public String getValue() {
            return value;
        }

        public String getIcon() {
            return icon;
        }

        /**
         * Matches the constant name (the default toString) ignoring case, so "delta_size" gives
         * DELTA_SIZE. An icon string such as "disk", or null, gives null rather than an exception.
         */
        public static VolumeQuotaType fromString(String quotaType) {
            if (quotaType == null) {
                return null;
            }
            for (VolumeQuotaType vqt : VolumeQuotaType.values()) {
                if (vqt.toString().equalsIgnoreCase(quotaType)) {
                    return vqt;
                }
            }
            return null;
        }
    }

    protected UUID id;
    protected String name;
    /**
     * Both start as empty lists so callers can add without a null check; setUsers and setGroups
     * may replace them with any collection, including null.
     */
    protected Collection<User> users = new ArrayList<User>();
    protected Collection<Group> groups = new ArrayList<Group>();
    protected CDP cdp;
    protected String description;
    protected String path;
    protected Boolean replicationEnabled = false;
    protected String replicationPath;
    protected ReplicationAction replicationAction = ReplicationAction.NONE;
    protected String replicationCommand;
    protected String amazonGlacierVault;
    protected String amazonGlacierEndPoint;
    protected String amazonGlacierAccessKey;
    protected String amazonGlacierSecretKey;
    /**
     * Unlike the disk safe's quota values, these quota sizes have no default and start null.
     */
    protected VolumeQuotaType quotaType;
    protected Double hardQuota;
    protected Double softQuota;
    /**
     * Starts empty and is returned and replaced by reference, with no copying.
     */
    protected Map<String, String> volumeAttributesMap = new HashMap<String, String>();

    protected Boolean fileExcludes = true;
    protected Boolean archiving = true;
    protected Boolean controlPanels = true;

    protected Boolean databaseBackupsEnabled = true;

    protected FrequencyLimit replicationLimit = FrequencyLimit.NO_LIMIT;
    protected Integer recoveryPointLimit = -1;
    protected Integer archivePointLimit = -1;

    public Volume() {
        this(null);
    }

    /**
     * A null argument is replaced by a random UUID, so a freshly built Volume always has an id.
     */
    public Volume(UUID uuid) {
        this.id = uuid != null ? uuid : UUID.randomUUID();
    }

    @Override
    public UUID getId() {
        return id;
    }

    @Override
    public void setId(UUID id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Collection<User> getUsers() {
        return users;
    }

    public void setUsers(Collection<User> users) {
        this.users = users;
    }

    public Collection<Group> getGroups() {
        return groups;
    }

    public void setGroups(Collection<Group> groups) {
        this.groups = groups;
    }

    public CDP getCdp() {
        return cdp;
    }

    public void setCdp(CDP cdp) {
        this.cdp = cdp;
    }

    /**
     * The accessors are named for volumePath while the field is named path, so anything mapping by
     * accessor name sees volumePath.
     */
    public String getVolumePath() {
        return this.path;
    }

    public void setVolumePath(String vpath) {
        this.path = vpath;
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

    public VolumeQuotaType getVolumeQuotaType() {
        return quotaType;
    }

    public void setVolumeQuotaType(VolumeQuotaType quotaType) {
        this.quotaType = quotaType;
    }

    public Double getHardQuota() {
        return hardQuota;
    }

    public void setHardQuota(Double hardQuota) {
        this.hardQuota = hardQuota;
    }

    public Double getSoftQuota() {
        return softQuota;
    }

    public void setSoftQuota(Double softQuota) {
        this.softQuota = softQuota;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setVolumeAttributesMap(Map<String, String> volumeAttributesMap) {
        this.volumeAttributesMap = volumeAttributesMap;
    }

    public Map<String, String> getVolumeAttributesMap() {
        return volumeAttributesMap;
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
     * Returns the same field as getDatabaseBackupsEnabled; neither applies a null default, unlike
     * the disk safe's getter.
     */
    public Boolean isDatabaseBackupsEnabled() {
        return databaseBackupsEnabled;
    }

    public Boolean getDatabaseBackupsEnabled() {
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

	@Override
	public int hashCode() {
		// Hashes the id alone, matching equals: with factors 17 and 37 the result is 629 +
		// id.hashCode().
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
		// Exact class match, so subclass instances never equal a Volume.
		if (this.getClass() != obj.getClass()) {
			return false;
		}
		Volume rhs = (Volume) obj;
		return new EqualsBuilder().append(this.id, rhs.id).isEquals();
	}

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(I18NUtil.getLocalizedMessage("Labels.UI.volume"))
          .append(" ");
        // The quoted description appears only when it is non-null and non-empty; otherwise the
        // label is followed directly by the bracketed id.
        if (this.description != null && !this.description.isEmpty()) {
            sb.append("'").append(this.description).append("' ");
        }
        // Needs a non-null id, so after setId(null) this throws NullPointerException. For example,
        // with a label lookup returning Volume and description Main, the result reads Volume
        // 'Main' followed by the id in brackets.
        sb.append("[").append(this.id.toString()).append("]");
        return sb.toString();
    }
}
