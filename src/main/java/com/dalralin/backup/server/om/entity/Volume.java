/*
 * JPA entity for a backup volume row in R1DERBYUSER.VOLUME, keyed by a UUID split into two long
 * columns. It holds path, replication, quota and descriptive settings, many-to-many links to users
 * and groups, and a many-to-one link to a paired CDP server. Three nested enums supply the choices
 * for replication action, replication type and quota type, each carrying a message key or display
 * strings. Lookups from text or integers fall back to NONE or null instead of throwing. Equality
 * and hash code depend only on the id, so other fields can change while an instance sits in a set
 * or map.
 */
package com.dalralin.backup.server.om.entity;

import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.om.uuid.UUID;

import java.util.Collection;
import java.util.HashSet;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

/**
 * findAllVolumesQuery returns every Volume with no filter or ordering.
 */
@Entity
@Table(name = "VOLUME", schema = "R1DERBYUSER")
@NamedQueries({@NamedQuery(name = "findAllVolumesQuery", query = "SELECT x FROM Volume AS x")})
public class Volume implements BaseEntity<UUID> {
	private static final long serialVersionUID = 1L;

	// The UUID's two halves map to VOLUMEIDLEAST and VOLUMEIDMOST; the join tables below refer to
	// these same column names.
	@EmbeddedId
	@AttributeOverrides({
	    @AttributeOverride(name = "leastSignificantBits", column = @Column(name = "VOLUMEIDLEAST")),
	    @AttributeOverride(name = "mostSignificantBits", column = @Column(name = "VOLUMEIDMOST"))})
	protected UUID id;

	@Column(name = "VOLUMEPATH", columnDefinition = "VARCHAR(32672)")
	protected String volumePath;

	// Initialized to FALSE in Java as well as by the column default, so a new unsaved volume
	// reports replication off rather than null.
	@Column(name = "REPLICATIONENABLED", columnDefinition = "BOOLEAN NOT NULL DEFAULT FALSE")
	protected Boolean replicationEnabled = Boolean.FALSE;

	@Column(name = "REPLICATIONPATH", columnDefinition = "VARCHAR(32672)")
	protected String replicationPath;

	// Each constant carries an i18n message key used for display.
	public static enum ReplicationAction {
		NONE("Labels.UI.none"),
		EXECUTE_SCRIPT("Labels.UI.execute-script"),
		/**
		 * Kept in place so that stored value 2 still maps to a constant.
		 */
		@Deprecated
		AMAZON_GLACIER("Labels.UI.amazon-glacier");

		private final String msgKey;

		private ReplicationAction(final String msgKey) {
			this.msgKey = msgKey;
		}

		public String getMsgKey() {
			return msgKey;
		}

		/**
		 * Matches the exact, case-sensitive constant name: "EXECUTE_SCRIPT" gives EXECUTE_SCRIPT,
		 * but "execute_script", null or any unknown text gives NONE.
		 */
		public static ReplicationAction fromString(final String str) {
			if (str == null) {
				return ReplicationAction.NONE;
			}

			for (final ReplicationAction r : ReplicationAction.values()) {
				if (r.toString().equals(str)) {
					return r;
				}
			}

			return ReplicationAction.NONE;
		}

		/**
		 * Maps by declaration position: 1 gives EXECUTE_SCRIPT, while -1 or 3 give null rather
		 * than NONE, so callers must handle null.
		 */
		public static ReplicationAction valueOf(final int x) {
			if (x >= 0 && x < values().length) {
				return values()[x];
			} else {
				return null;
			}
		}
	};

	// There is no Enumerated annotation, so JPA stores the ordinal and constant order is the
	// stored format: 0 NONE, 1 EXECUTE_SCRIPT, 2 AMAZON_GLACIER. Reordering or removing a constant
	// would change the meaning of existing rows.
	@Column(name = "REPLICATIONACTION", columnDefinition = "INT NOT NULL DEFAULT 0")
	protected ReplicationAction replicationAction = ReplicationAction.NONE;

	@Column(name = "REPLICATIONCOMMAND", columnDefinition = "VARCHAR(32672)")
	protected String replicationCommand;

	@Column(name = "AMAZONGLACIERVAULT", columnDefinition = "VARCHAR(32672)")
	protected String amazonGlacierVault;

	@Column(name = "AMAZONGLACIERENDPOINT", columnDefinition = "VARCHAR(32672)")
	protected String amazonGlacierEndPoint;

	@Column(name = "AMAZONGLACIERACCESSKEY", columnDefinition = "VARCHAR(32672)")
	protected String amazonGlacierAccessKey;

	@Column(name = "AMAZONGLACIERSECRETKEY", columnDefinition = "VARCHAR(32672)")
	protected String amazonGlacierSecretKey;

	// Both quotas are nullable Doubles stored exactly as set; the entity enforces no relation
	// between the soft and hard values.
	@Column(name = "SOFTQUOTA")
	protected Double softQuota;

	@Column(name = "HARDQUOTA")
	protected Double hardQuota;

	// Defaults to ON_DISK_SIZE and is stored by ordinal, so ON_DISK_SIZE is 0, DELTA_SIZE 1 and
	// NONE 2.
	@Column(name = "VOLUMEQUOTATYPE")
	protected VolumeQuotaType volumeQuotaType = VolumeQuotaType.ON_DISK_SIZE;

	@Column(name = "DESCRIPTION")
	protected String description;

	@Column(name = "NAME")
	protected String name;

	// Links through VOLUMEUSERS; the user side references the user table's
	// AGENTIDLEAST/AGENTIDMOST. NotFound IGNORE skips link rows whose user is gone instead of
	// failing the load.
	@ManyToMany
	@JoinTable(name = "VOLUMEUSERS", schema = "R1DERBYUSER", joinColumns = {
	    @JoinColumn(name = "VOLUMEIDLEAST", referencedColumnName = "VOLUMEIDLEAST"),
	    @JoinColumn(name = "VOLUMEIDMOST", referencedColumnName = "VOLUMEIDMOST")}, inverseJoinColumns = {
	    @JoinColumn(name = "USERIDLEAST", referencedColumnName = "AGENTIDLEAST"),
	    @JoinColumn(name = "USERIDMOST", referencedColumnName = "AGENTIDMOST")})
	@NotFound(action=NotFoundAction.IGNORE)
	protected Collection<User> users = new HashSet<User>();

	// Links through VOLUMEGROUPS on the group id halves, with the same NotFound IGNORE handling as
	// users.
	@ManyToMany
	@JoinTable(name = "VOLUMEGROUPS", schema = "R1DERBYUSER", joinColumns = {
	    @JoinColumn(name = "VOLUMEIDLEAST", referencedColumnName = "VOLUMEIDLEAST"),
	    @JoinColumn(name = "VOLUMEIDMOST", referencedColumnName = "VOLUMEIDMOST")}, inverseJoinColumns = {
	    @JoinColumn(name = "GROUPIDLEAST", referencedColumnName = "GROUPIDLEAST"),
	    @JoinColumn(name = "GROUPIDMOST", referencedColumnName = "GROUPIDMOST")})
	@NotFound(action=NotFoundAction.IGNORE)
	protected Collection<com.dalralin.backup.server.om.entity.Group> groups = new HashSet<com.dalralin.backup.server.om.entity.Group>();

	// Stored by ordinal like replicationAction: 0 NONE, 1 LOCAL, 2 REMOTE.
	@Column(name = "REPLICATIONTYPE", columnDefinition = "INT NOT NULL DEFAULT 0")
	protected ReplicationType replicationType = ReplicationType.NONE;

	@ManyToOne
	@JoinColumns({
	    @JoinColumn(name = "PAIREDCDPSERVERIDLEAST", referencedColumnName = "PAIREDCDPSERVERIDLEAST"),
	    @JoinColumn(name = "PAIREDCDPSERVERIDMOST", referencedColumnName = "PAIREDCDPSERVERIDMOST")})
	protected PairedCDPServer pairedCDPServer ;

	// Delegates with a null id, so every new Volume starts with a random UUID. When the
	// persistence provider loads a row, the stored id replaces it.
	public Volume() {
		this(null);
	}

	public Volume(final UUID id) {
		if (id == null) {
			this.id = UUID.randomUUID();
		} else {
			this.id = id;
		}
	}

	@Override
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

	public void setReplicationAction(final ReplicationAction replicationAction) {
  	this.replicationAction = replicationAction;
  }

	public String getReplicationCommand() {
  	return replicationCommand;
  }

	public void setReplicationCommand(final String replicationCommand) {
  	this.replicationCommand = replicationCommand;
  }

	public String getAmazonGlacierVault() {
  	return amazonGlacierVault;
  }

	public void setAmazonGlacierVault(final String amazonGlacierVault) {
  	this.amazonGlacierVault = amazonGlacierVault;
  }

	public String getAmazonGlacierEndPoint() {
  	return amazonGlacierEndPoint;
  }

	public void setAmazonGlacierEndPoint(final String amazonGlacierEndPoint) {
  	this.amazonGlacierEndPoint = amazonGlacierEndPoint;
  }

	public String getAmazonGlacierAccessKey() {
  	return amazonGlacierAccessKey;
  }

	public void setAmazonGlacierAccessKey(final String amazonGlacierAccessKey) {
  	this.amazonGlacierAccessKey = amazonGlacierAccessKey;
  }

	public String getAmazonGlacierSecretKey() {
  	return amazonGlacierSecretKey;
  }

	public void setAmazonGlacierSecretKey(final String amazonGlacierSecretKey) {
  	this.amazonGlacierSecretKey = amazonGlacierSecretKey;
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

	public VolumeQuotaType getVolumeQuotaType() {
		return volumeQuotaType;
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

	// Replaces the collection reference itself; passing null makes getUsers return null.
	public void setUsers(Collection<User> users) {
		this.users = users;
	}

	public Collection<Group> getGroups() {
		return groups;
	}

	public void setGroups(Collection<Group> groups) {
		this.groups = groups;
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
		if (obj == null) {
			return false;
		}
		// instanceof rather than a class check lets a subclass instance equal a Volume with the
		// same id. getId on this needs a non-null id, which the constructors provide unless
		// setId(null) is called.
		if (!(obj instanceof Volume)) {
			return false;
		}
		// Equals is based on the IDs ONLY!
		return this.getId().equals(((Volume) obj).getId());
	}

	@Override
	public int hashCode() {
		// Hashcode is based on the IDs ONLY!
		return new HashCodeBuilder(17, 37).append(id).toHashCode();
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();

		// For name "Docs" the result is the localized volume label, a space, 'Docs', a space, then
		// the id in brackets. A null or empty name leaves just the label, a space and the
		// bracketed id.
		sb.append(I18NUtil.getLocalizedMessage("Labels.UI.volume"));
		sb.append(" ");

		if (this.name != null && !this.name.isEmpty()) {
			sb.append("'");
			sb.append(this.name);
			sb.append("' ");
		}

		sb.append("[");
		sb.append(this.id.toString());
		sb.append("]");
		return sb.toString();
	}

	// Each constant's message key names it for display.
	public static enum ReplicationType {
		NONE("Labels.UI.none"),
		LOCAL("Messages.local-replication"),
		REMOTE("Messages.remote-replication");

		private final String msgKey;

		private ReplicationType(final String msgKey) {
			this.msgKey = msgKey;
		}

		public String getMsgKey() {
			return msgKey;
		}

		/**
		 * Same position lookup as ReplicationAction.valueOf: 2 gives REMOTE, and out of range
		 * gives null.
		 */
		public static ReplicationType valueOf(final int x) {
			if (x >= 0 && x < values().length) {
				return values()[x];
			} else {
				return null;
			}
		}
	}

	public static enum VolumeQuotaType {
		/**
		 * Each constant pairs a value string equal to its own name with an icon name.
		 */
		ON_DISK_SIZE("ON_DISK_SIZE", "disk"), DELTA_SIZE("DELTA_SIZE", "disk-safe"), NONE("NONE", "forbidden");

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
		 * Matches the constant name ignoring case, so "delta_size" gives DELTA_SIZE. Null or
		 * unknown text gives null, unlike ReplicationAction.fromString, which falls back to NONE.
		 */
		public static VolumeQuotaType fromString(String volumeQuotaType) {
			if (volumeQuotaType == null)
				return null;

			for (VolumeQuotaType v : values()) {
				if (v.toString().equalsIgnoreCase(volumeQuotaType)) {
					return v;
				}
			}

			return null;
		}
	}
}
