/*
 * Holds the settings of one backup storage volume: its paths, quotas, the users and groups tied to
 * it, and its replication options. Each constructor leaves an id set, making a random UUID when
 * none is given, and that id alone drives equals and hashCode. An unset quota reads as -1 through
 * the getters. toString builds a localized label that shows the description only when it has text.
 */
package com.dalralin.backup.server.om.pojo;

import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.om.entity.Volume.ReplicationAction;
import com.dalralin.backup.server.om.entity.Volume.ReplicationType;
import com.dalralin.backup.server.om.entity.Volume.VolumeQuotaType;
import com.dalralin.backup.server.om.uuid.UUID;

import java.util.Collection;
import java.util.HashSet;

import org.apache.commons.lang.builder.HashCodeBuilder;

/*
 * Represents a volume available for storing backups (images)
 */
public class Volume
		implements IPOJO<com.dalralin.backup.server.om.entity.Volume, UUID, UUID> {
	static final long serialVersionUID = 1L;

	/**
	 * Equality and hashing depend only on this field, so changing it while the object is in a
	 * hash-based collection leaves it filed under its old hash.
	 */
	protected UUID id;
	protected String volumePath;
	protected String replicationPath;
	protected String replicationCommand;
	/**
	 * A null quota means none is set; getSoftQuota and getHardQuota report it as -1.
	 */
	protected Double softQuota;
	protected Double hardQuota;
	protected VolumeQuotaType volumeQuotaType = VolumeQuotaType.ON_DISK_SIZE;
	protected String description;
	protected String name;
	/**
	 * Both sets start empty, so the getters return an empty collection rather than null until a
	 * setter replaces them.
	 */
	protected Collection<User> users = new HashSet<User>();
	protected Collection<Group> groups = new HashSet<Group>();

	/**
	 * Replication starts off, and its action and type start as NONE.
	 */
	protected Boolean replicationEnabled = false;

	protected ReplicationAction replicationAction = ReplicationAction.NONE;
	protected String amazonGlacierVault;
	protected String amazonGlacierEndPoint;
	protected String amazonGlacierAccessKey;
	protected String amazonGlacierSecretKey;
	protected ReplicationType replicationType = ReplicationType.NONE;
	protected PairedCDPServer pairedCDPServer;

	public Volume() {
		this(null);
	}

	/**
	 * A null id, including the one passed by the no-arg constructor, gets a fresh random UUID, so
	 * each new Volume() has its own identity; passing an existing id keeps that identity.
	 */
	public Volume(UUID id) {
		// generate new UUID if UUID is not being set
		if (id == null) {
			id = UUID.randomUUID();
		}
		this.id = id;
	}

	public UUID getId() {
		return this.id;
	}

	public void setId(UUID id) {
		this.id = id;
	}

	public String getVolumePath() {
		return volumePath;
	}

	public void setVolumePath(String volumePath) {
		this.volumePath = volumePath;
	}

	public String getReplicationPath() {
		return replicationPath;
	}

	public void setReplicationPath(String replicationPath) {
		this.replicationPath = replicationPath;
	}

	public String getReplicationCommand() {
		return replicationCommand;
	}

	public void setReplicationCommand(String replicationCommand) {
		this.replicationCommand = replicationCommand;
	}

	// Returns -1 when no quota is set
	public Double getSoftQuota() {
		// The stored value is unboxed only when it is non-null, so a missing quota never throws
		// here; the result comes back as -1.0 or the stored number.
		return softQuota == null ? -1 : softQuota;
	}

	public void setSoftQuota(Double softQuota) {
		this.softQuota = softQuota;
	}

	public Double getHardQuota() {
		// The same -1 convention as the soft quota: a null hard quota reads as -1.0.
		return hardQuota == null ? -1 : hardQuota;
	}

	public void setHardQuota(Double hardQuota) {
		this.hardQuota = hardQuota;
	}

	public VolumeQuotaType getVolumeQuotaType() {
		return this.volumeQuotaType;
	}

	public void setVolumeQuotaType(VolumeQuotaType volumeQuotaType) {
		this.volumeQuotaType = volumeQuotaType;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Collection<User> getUsers() {
		return this.users;
	}

	/**
	 * The given collection is stored by reference, and later changes to it show through getUsers;
	 * setGroups works the same way.
	 */
	public void setUsers(Collection<User> users) {
		this.users = users;
	}

	public Collection<Group> getGroups() {
		return this.groups;
	}

	public void setGroups(Collection<Group> groups) {
		this.groups = groups;
	}

	public Boolean getReplicationEnabled() {
		return replicationEnabled;
	}

	public void setReplicationEnabled(Boolean replicationEnabled) {
		this.replicationEnabled = replicationEnabled;
	}

	public ReplicationAction getReplicationAction() {
		return replicationAction;
	}

	public void setReplicationAction(ReplicationAction replicationAction) {
		this.replicationAction = replicationAction;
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

	public void setAmazonGlacierEndPoint(String endpoint) {
		this.amazonGlacierEndPoint = endpoint;
	}

	public String getAmazonGlacierAccessKey() {
		return amazonGlacierAccessKey;
	}

	public void setAmazonGlacierAccessKey(String accessKey) {
		this.amazonGlacierAccessKey = accessKey;
	}

	public String getAmazonGlacierSecretKey() {
		return amazonGlacierSecretKey;
	}

	public void setAmazonGlacierSecretKey(String secretKey) {
		this.amazonGlacierSecretKey = secretKey;
	}

	public ReplicationType getReplicationType() {
		return replicationType;
	}

	public void setReplicationType(ReplicationType replicationType) {
		this.replicationType = replicationType;
	}

	public PairedCDPServer getPairedCDPServer() {
		return pairedCDPServer;
	}

	public void setPairedCDPServer(PairedCDPServer pairedCDPServer) {
		this.pairedCDPServer = pairedCDPServer;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null)
			return false;

		// instanceof also accepts subclasses of Volume and rejects every other type.
		if (!(obj instanceof Volume))
			return false;

		// Only the ids are compared, so two instances with the same id are equal even if every
		// other field differs.
		return this.getId().equals(((Volume) obj).getId());
	}

	@Override
	public int hashCode() {
		// 17 and 37 are the builder's seed and multiplier, and only id is appended, which keeps
		// hashCode consistent with equals.
		return new HashCodeBuilder(17, 37).
				append(this.id).
				toHashCode();
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(I18NUtil.getLocalizedMessage("Labels.UI.volume"));
		sb.append(" ");
		// A description of "Main" gives the label, then 'Main', then [id]. A null or empty
		// description gives just the label followed by [id].
		if (this.description != null && !this.description.isEmpty()) {
			sb.append("'");
			sb.append(this.description);
			sb.append("' ");
		}
		sb.append("[");
		sb.append(this.id.toString());
		sb.append("]");
		return sb.toString();
	}

}
