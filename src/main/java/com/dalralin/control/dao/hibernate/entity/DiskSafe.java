/*
 * JPA entity for a row in DISKSAFES, identified by a UUID split across two columns and linked by
 * many-to-one joins to a CDP, an agent and a volume. It holds compression, encryption,
 * replication, Glacier, quota, limit and backup-option settings, mostly as plain get/set pairs
 * over nullable wrapper fields. The nested enums turn external strings or numbers into constants,
 * and each has its own fallback for unknown input. A few getters substitute defaults for null or
 * return fixed values for deprecated columns. Identity in equals, hashCode and toString rests on
 * the id, which both constructors always fill.
 */
package com.dalralin.control.dao.hibernate.entity;

import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.om.task.FrequencyLimit;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.dao.pojo.Volume.VolumeQuotaType;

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

@Entity
@Table(name = "DISKSAFES")
public class DiskSafe implements OMEntity<UUID> {
	static final long serialVersionUID = 1L;

	public static final String AGENT_PARAM = "agent";

	public static enum CompressionType {
		NONE, ZLIB, QUICKLZ;

		/**
		 * Case-insensitive match on the constant name; null or an unrecognised string yields NONE
		 * rather than an error, so "zlib" gives ZLIB and "gzip" gives NONE.
		 */
		public static CompressionType fromString(String value) {
			if (value == null) {
				return NONE;
			}
			for (CompressionType ct : CompressionType.values()) {
				if (ct.toString().equalsIgnoreCase(value)) {
					return ct;
				}
			}
			return NONE;
		}
	}

	public static enum CompressionLevel {
		LOW(1), MEDIUM(3), HIGH(5);

		/**
		 * intValue is the numeric level exposed to callers, while the column stores the ordinal,
		 * so MEDIUM is written as 1 although getIntValue returns 3.
		 */
		int intValue;

		private CompressionLevel(int intValue) {
			this.intValue = intValue;
		}

		public int getIntValue() {
			return intValue;
		}

		/**
		 * Looks up by intValue, not by ordinal: 5 gives HIGH, while null or a value with no match,
		 * such as 2, falls back to LOW.
		 */
		public static CompressionLevel fromValue(Integer value) {
			if (value == null) {
				return LOW;
			}
			for (CompressionLevel cl : CompressionLevel.values()) {
				if (value.equals(cl.getIntValue())) {
					return cl;
				}
			}
			return LOW;
		}
	}

	public enum EncryptionType {
		NONE("NONE"), BLOWFISH("BLOWFISH"), XTS_AES_256("XTS_AES_256"), AES_256("AES_256");
		private String value;

		EncryptionType(String value) {
			this.value = value;
		}

		public String getDataKey() {
			return this.value;
		}

		/**
		 * Unlike the compression lookups, this is an exact, case-sensitive match on the data key,
		 * and it returns null for null or unknown input, so "aes_256" gives null and callers must
		 * handle that null.
		 */
		public static EncryptionType fromString(String encryptionType) {
			if (encryptionType == null) {
				return null;
			}
			for (EncryptionType type : EncryptionType.values()) {
				if (type.getDataKey().equals(encryptionType))
					return type;
			}
			return null;
		}

	}

	/**
	 * The primary key is a two-part UUID; the overrides map its least and most significant halves
	 * to DISKSAFEIDLEAST and DISKSAFEIDMOST.
	 */
	@Id
	@AttributeOverrides({
			@AttributeOverride(name = "leastSignificantBits", column = @Column(name = "DISKSAFEIDLEAST")),
			@AttributeOverride(name = "mostSignificantBits", column = @Column(name = "DISKSAFEIDMOST")) })
	protected UUID id;

	@Column(name = "ISOPEN")
	protected Boolean open;

	@Column(name = "NAME")
	protected String name;

	/**
	 * The enum columns here are stored by ordinal, so the order of constants in each enum must
	 * stay fixed once rows exist; the position of an EncryptionType, not its data key, is what
	 * lands in the database.
	 */
	@Column(name = "COMPRESSIONTYPE")
	@Enumerated(EnumType.ORDINAL)
	protected CompressionType compressionType;

	@Column(name = "COMPRESSIONLEVEL")
	@Enumerated(EnumType.ORDINAL)
	protected CompressionLevel compressionLevel;

	@Column(name = "ENCRYPTIONTYPE")
	@Enumerated(EnumType.ORDINAL)
	protected EncryptionType encryptionType;

	/**
	 * The CDP, agent and volume links each join on a two-column id; with NotFound IGNORE a
	 * dangling reference loads as null instead of failing, so getCdp, getAgent and getVolume can
	 * return null.
	 */
	@ManyToOne
	@NotFound(action = NotFoundAction.IGNORE)
	@JoinColumns({ @JoinColumn(name = "CDPIDLEAST", referencedColumnName = "CDPIDLEAST"),
			@JoinColumn(name = "CDPIDMOST", referencedColumnName = "CDPIDMOST") })
	protected CDP cdp;

	@ManyToOne
	@NotFound(action = NotFoundAction.IGNORE)
	@JoinColumns({ @JoinColumn(name = "AGENTIDLEAST", referencedColumnName = "AGENTIDLEAST"),
			@JoinColumn(name = "AGENTIDMOST", referencedColumnName = "AGENTIDMOST") })
	protected Agent agent;

	@ManyToOne
	@NotFound(action = NotFoundAction.IGNORE)
	@JoinColumns({ @JoinColumn(name = "VOLUMEIDLEAST", referencedColumnName = "VOLUMEIDLEAST"),
			@JoinColumn(name = "VOLUMEIDMOST", referencedColumnName = "VOLUMEIDMOST") })
	protected Volume volume;

	@Column(name = "PATH")
	protected String path;

	@Column(name = "BACKUPALLDEVICES")
	protected Boolean backupAllDevices;

	@Column(name = "BACKUPPARTITIONTABLES")
	protected Boolean backupPartitionTables;

	@Column(name = "BACKUPUNMOUNTEDDEVICES")
	protected Boolean backupUnmountedDevices;

	/**
	 * These initializers give new instances replication turned off and action NONE; loading a row
	 * sets both from its stored columns.
	 */
	@Column(name = "REPLICATIONENABLED")
	protected Boolean replicationEnabled = false;

	@Column(name = "REPLICATIONPATH")
	protected String replicationPath;

	@Column(name = "REPLICATIONACTION")
	protected Volume.ReplicationAction replicationAction = Volume.ReplicationAction.NONE;

	@Column(name = "REPLICATIONCOMMAND")
	protected String replicationCommand;

	@Column(name = "AMAZONGLACIERVAULT")
	protected String amazonGlacierVault;

	@Column(name = "AMAZONGLACIERENDPOINT")
	protected String amazonGlacierEndPoint;

	@Column(name = "AMAZONGLACIERACCESSKEY")
	protected String amazonGlacierAccessKey;
	
	@Column(name = "AMAZONGLACIERSECRETKEY")
	protected String amazonGlacierSecretKey;
	
	@Column(name = "FILEEXCLUDES")
	protected Boolean fileExcludes;
	
	@Deprecated
	@Column(name = "ARCHIVING")
	protected Boolean archiving;
	
	@Column(name = "CONTROLPANELS")
	protected Boolean controlPanels;
	
	@Column(name = "DATABASEBACKUPSENABLED")
	protected Boolean databaseBackupsEnabled;

	@Column(name = "REPLICATIONLIMIT")
	@Enumerated(EnumType.ORDINAL)
	protected FrequencyLimit replicationLimit;

	@Column(name = "RECOVERYPOINTLIMIT")
	protected Integer recoveryPointLimit;
	
	@Deprecated
	@Column(name = "ARCHIVEPOINTLIMIT")
	protected Integer archivePointLimit;
	
	@Column(name = "QUOTATYPE")
	@Enumerated(EnumType.ORDINAL)
	protected VolumeQuotaType quotaType;
	
	@Column(name = "SOFTQUOTA")
	protected Double softQuota;
	
	@Column(name = "HARDQUOTA")
	protected Double hardQuota;
	
	@Column(name = "DEDUPENABLED")
	protected Boolean dedupEnabled;

	/**
	 * Delegates with null, so every instance built this way receives a fresh random id until setId
	 * or loading replaces it.
	 */
	public DiskSafe() {
		this(null);
	}

	/**
	 * A null argument is replaced with UUID.randomUUID(), so id is never null right after
	 * construction.
	 */
	public DiskSafe(UUID id) {
		this.id = (id != null ? id : UUID.randomUUID());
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

	public void setCompressionLevel(CompressionLevel compressionLevel) {
		this.compressionLevel = compressionLevel;
	}

	public EncryptionType getEncryptionType() {
		return encryptionType;
	}

	public void setEncryptionType(EncryptionType encryptionType) {
		this.encryptionType = encryptionType;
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

	public Volume getVolume() {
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

	public Boolean getBackupAllDevices() {
		return backupAllDevices;
	}

	public void setBackupAllDevices(Boolean backupAllDevices) {
		this.backupAllDevices = backupAllDevices;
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

	public void setReplicationCommand(String replicationCommand) {
		this.replicationCommand = replicationCommand;
	}

	public String getReplicationCommand() {
		return replicationCommand;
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
		return this.fileExcludes;
	}
	
	public void setFileExcludes(Boolean fileExcludes) {
		this.fileExcludes = fileExcludes;
	}
	
	/**
	 * Ignores the stored column and always reports true.
	 */
	@Deprecated
	public Boolean getArchiving() {
		return true;
	}

	/**
	 * Whatever is passed, the field is set to true.
	 */
	@Deprecated
	public void setArchiving(Boolean archiving) {
		this.archiving = true;
	}

	public Boolean getControlPanels() {
		return this.controlPanels;
	}
	
	public void setControlPanels(Boolean controlPanels) {
		this.controlPanels = controlPanels;
	}
	
	/**
	 * A null stored value counts as enabled: the getter writes true into the field before
	 * returning, so reading it can change the entity's state.
	 */
	public Boolean getDatabaseBackupsEnabled() {
		if (this.databaseBackupsEnabled == null) {
			this.databaseBackupsEnabled = true;
		}
		return this.databaseBackupsEnabled;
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
	
	/**
	 * Ignores the stored column and always returns -1.
	 */
	@Deprecated
	public Integer getArchivePointLimit() {
		return -1;
	}

	/**
	 * The argument is discarded and the field is set to -1.
	 */
	@Deprecated
	public void setArchivePointLimit(Integer archivePointLimit) {
		this.archivePointLimit = -1;
	}

	public VolumeQuotaType getQuotaType() {
		return quotaType;
	}

	public void setQuotaType(VolumeQuotaType quotaType) {
		this.quotaType = quotaType;
	}
	
	public Double getSoftQuota() {
		return softQuota;
	}

	public void setSoftQuota(Double softQuota) {
		this.softQuota = softQuota;
	}

	public Double getHardQuota() {
		return hardQuota;
	}

	public void setHardQuota(Double hardQuota) {
		this.hardQuota = hardQuota;
	}
	
	/**
	 * Null counts as false and is written back into the field; because the return type is
	 * primitive, callers never see null, and the setter likewise accepts only a primitive.
	 */
	public boolean getDedupEnabled() {
		if (dedupEnabled == null) {
			this.dedupEnabled = false;
		}
		return dedupEnabled;
	}
	
	public void setDedupEnabled(boolean dedupEnabled) {
		this.dedupEnabled = dedupEnabled;
	}
	
	/**
	 * Builds the localized label, then the name in single quotes when it is non-empty, then the id
	 * in brackets; a name "web" gives label 'web' [id], and a null or empty name skips the quoted
	 * part.
	 */
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append(I18NUtil.getLocalizedMessage("Labels.UI.disk-safe"));
		sb.append(" ");
		if (this.name != null && !this.name.isEmpty()) {
			sb.append("'");
			sb.append(this.name);
			sb.append("' ");
		}
		sb.append("[");
		sb.append(id.toString());
		sb.append("]");
		return sb.toString();
	}

	@Override
	public int hashCode() {
		// Hash and equality use id only, so two unsaved instances that got different random ids
		// are unequal even if every other field matches.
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
		// Exact class match, so a subclass instance never compares equal to a DiskSafe.
		if (this.getClass() != obj.getClass())
			return false;
		DiskSafe rhs = (DiskSafe) obj;
		return new EqualsBuilder().append(this.id, rhs.id).isEquals();
	}

}
