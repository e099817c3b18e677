/*
 * Maps a row of VOLUMES: a UUID key over two long columns, a many-to-one link to the owning CDP
 * that joins on both halves of the CDP's id, and flat columns for paths, replication settings and
 * backup options. ReplicationAction and FrequencyLimit are stored by ordinal, so their constant
 * order is part of the stored data. ReplicationAction.fromString turns a constant name into an
 * action and falls back to NONE. Several Boolean fields start with defaults, and the rest start as
 * null until set. Equality and hashing use only the id, so every setter except setId can be called
 * while an instance sits in a hashed collection.
 */
package com.dalralin.control.dao.hibernate.entity;

import com.dalralin.backup.server.om.task.FrequencyLimit;
import com.dalralin.backup.server.om.uuid.UUID;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

/**
 * A volume on a backup server (CDP). Its users and groups are held in the VOLUMEUSER and
 * GROUPVOLUME link tables.
 */
@Entity
@Table(name = "VOLUMES")
public class Volume implements OMEntity<UUID> {
	static final long serialVersionUID = 1L;

	/**
	 * What a volume does after a replication. Stored by ordinal (column default 0 is NONE), so the
	 * order of the constants must stay.
	 */
	public static enum ReplicationAction {
		/**
		 * Stored as NONE 0, EXECUTE_SCRIPT 1, AMAZON_GLACIER 2.
		 */
		NONE, EXECUTE_SCRIPT, AMAZON_GLACIER;

		/**
		 * Exact match on the constant name, as the backup server sends it; null or unknown gives NONE.
		 */
		public static ReplicationAction fromString(String str) {
			// Matching is exact and case-sensitive: "EXECUTE_SCRIPT" gives EXECUTE_SCRIPT, but
			// "execute_script" finds no match. A null argument never matches, because
			// name().equals(null) is false.
			for (ReplicationAction r : values()) {
				if (r.name().equals(str)) {
					return r;
				}
			}
			// Turning an unrecognized value into NONE means a bad input becomes no action instead
			// of an exception.
			return NONE;
		}
	}

	/**
	 * The key is the pair VOLUMEIDLEAST and VOLUMEIDMOST, one column for each half of the UUID.
	 */
	@Id
	@AttributeOverrides({
			@AttributeOverride(name = "leastSignificantBits", column = @Column(name = "VOLUMEIDLEAST")),
			@AttributeOverride(name = "mostSignificantBits", column = @Column(name = "VOLUMEIDMOST")) })
	private UUID id;

	/**
	 * With NotFound IGNORE, a volume whose CDP row is missing loads with cdp null instead of
	 * failing.
	 */
	@ManyToOne
	@NotFound(action = NotFoundAction.IGNORE)
	@JoinColumns({ @JoinColumn(name = "CDPIDLEAST", referencedColumnName = "CDPIDLEAST"),
			@JoinColumn(name = "CDPIDMOST", referencedColumnName = "CDPIDMOST") })
	private CDP cdp;

	@Column(name = "NAME")
	private String name;

	@Column(name = "DESCRIPTION")
	private String description;

	@Column(name = "VOLUMEPATH")
	private String volumePath;

	/**
	 * New volumes start with replication off.
	 */
	@Column(name = "REPLICATIONENABLED")
	private Boolean replicationEnabled = false;

	@Column(name = "REPLICATIONPATH")
	private String replicationPath;

	@Column(name = "REPLICATIONACTION")
	@Enumerated(EnumType.ORDINAL)
	private ReplicationAction replicationAction = ReplicationAction.NONE;

	@Column(name = "REPLICATIONCOMMAND")
	private String replicationCommand;

	/**
	 * The vault, endpoint and key columns are independent strings; nothing in this class checks
	 * them against replicationAction.
	 */
	@Column(name = "AMAZONGLACIERVAULT")
	private String amazonGlacierVault;

	@Column(name = "AMAZONGLACIERENDPOINT")
	private String amazonGlacierEndPoint;

	@Column(name = "AMAZONGLACIERACCESSKEY")
	private String amazonGlacierAccessKey;

	@Column(name = "AMAZONGLACIERSECRETKEY")
	private String amazonGlacierSecretKey;

	/**
	 * No default, so this stays null until set, unlike databaseBackupsEnabled.
	 */
	@Column(name = "FILEEXCLUDES")
	private Boolean fileExcludes;

	/**
	 * Also null until set.
	 */
	@Column(name = "CONTROLPANELS")
	private Boolean controlPanels;

	/**
	 * New volumes start with database backups on.
	 */
	@Column(name = "DATABASEBACKUPSENABLED")
	private Boolean databaseBackupsEnabled = true;

	/**
	 * Stored by ordinal and without a default, so it is null on a new volume, and reordering
	 * FrequencyLimit's constants would change what stored rows mean.
	 */
	@Column(name = "REPLICATIONLIMIT")
	@Enumerated(EnumType.ORDINAL)
	private FrequencyLimit replicationLimit;

	/**
	 * A boxed Integer, so it can be null as well as any number.
	 */
	@Column(name = "RECOVERYPOINTLIMIT")
	private Integer recoveryPointLimit;

	public Volume() {
		this(null);
	}

	/**
	 * A null id gets a random one.
	 */
	public Volume(UUID id) {
		// Both constructors pass through here, so a Volume built in code has an id unless
		// setId(null) is called later.
		this.id = id != null ? id : UUID.randomUUID();
	}

	@Override
	public UUID getId() {
		return id;
	}

	@Override
	public void setId(UUID id) {
		// hashCode depends on the id, so do not change it while the volume is in a hashed
		// collection.
		this.id = id;
	}

	public CDP getCdp() {
		return cdp;
	}

	public void setCdp(CDP cdp) {
		this.cdp = cdp;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getVolumePath() {
		return volumePath;
	}

	public void setVolumePath(String volumePath) {
		this.volumePath = volumePath;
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

	public Boolean getFileExcludes() {
		return fileExcludes;
	}

	public void setFileExcludes(Boolean fileExcludes) {
		this.fileExcludes = fileExcludes;
	}

	public Boolean getControlPanels() {
		return controlPanels;
	}

	public void setControlPanels(Boolean controlPanels) {
		this.controlPanels = controlPanels;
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

	@Override
	public int hashCode() {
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
		if (this.getClass() != obj.getClass()) {
			return false;
		}
		Volume rhs = (Volume) obj;
		// Two volumes with the same id are equal whatever their paths or settings; two null ids
		// also compare equal.
		return new EqualsBuilder().append(this.id, rhs.id).isEquals();
	}
}
