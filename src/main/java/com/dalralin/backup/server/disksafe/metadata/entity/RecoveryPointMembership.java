/*
 * Maps one device's part in one recovery point to a JPA entity whose composite key is the recovery
 * point and the device, joined through RecoveryPointFileSystemPK. It also carries the session key,
 * backup type, member state and the last size, path, disk and file system details seen for the
 * device. JSON uses fields only and skips the recoveryPoint relation, so the transient
 * recoveryPointID mirrors its id; populateJSON refreshes that mirror from the entity.
 * getRecoveryPoint loads the recovery point lazily through an EAO that must first be given by
 * setEAO, and caches the result. The named queries filter memberships by device, recovery point id
 * and state.
 */
package com.dalralin.backup.server.disksafe.metadata.entity;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeMetaDataEAO;
import com.dalralin.backup.server.disksafe.metadata.MetadataSQLiteWorker;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Transient;

@Entity
@IdClass (RecoveryPointFileSystemPK.class)


@NamedQueries ({
		// Queries that take :recoveryPointID with "<" look only at strictly older recovery points
		// and sort newest first. The count query binds a whole Device entity to :device, while the
		// others bind the device's uniqueID string to :deviceID.
		@NamedQuery (name = RecoveryPointMembership.SELECT_COMPLETED_RECOVERY_POINT_MEMBERSHIP_COUNT, query = "SELECT COUNT(x.device) FROM RecoveryPointMembership AS x WHERE x.state = :memberState AND x.device = :device"),
		@NamedQuery (name = RecoveryPointMembership.SELECT_SESSION_KEYS_BY_DEVICE_QUERY, query = "SELECT x.sessionKey FROM RecoveryPointMembership AS x WHERE x.device.uniqueID = :deviceID AND x.recoveryPoint.id < :recoveryPointID ORDER BY x.recoveryPoint.id DESC"),
		@NamedQuery (name = RecoveryPointMembership.SELECT_MEMBERSHIPS_BY_DEVICE_AND_STATE_QUERY, query = "SELECT x FROM RecoveryPointMembership AS x WHERE x.device.uniqueID = :deviceID " +
				                                                                                                   "AND x.recoveryPoint.id < :recoveryPointID " +
				                                                                                                   "AND x.state = :memberState " +
				                                                                                                   "ORDER BY x.recoveryPoint.id DESC"),
		@NamedQuery (name = RecoveryPointMembership.SELECT_NEWEST_RECOVERY_POINT_ID_BY_DEVICE_ID_QUERY, query = "SELECT x.recoveryPoint.id FROM RecoveryPointMembership AS x WHERE x.device.uniqueID = :deviceID AND x.state = :memberState ORDER BY x.recoveryPoint.id DESC"),
		@NamedQuery (name = RecoveryPointMembership.SELECT_NEWEST_MEMBERSHIP_BY_DEVICE_ID_QUERY, query = "SELECT x FROM RecoveryPointMembership AS x WHERE x.device.uniqueID = :deviceID AND x.state = :memberState ORDER BY x.recoveryPoint.id DESC"),
		@NamedQuery (name = RecoveryPointMembership.SELECT_MEMBERSHIP_BY_RECOVERY_POINT_ID_AND_DEVICE_ID_QUERY, query = "SELECT x FROM RecoveryPointMembership AS x WHERE x.recoveryPoint.id = :recoveryPointID AND x.device.uniqueID = :deviceID"),
		@NamedQuery (name = RecoveryPointMembership.SELECT_MEMBERSHIPS_BY_RECOVERY_POINT_ID_QUERY, query = "SELECT x FROM RecoveryPointMembership AS x WHERE x.recoveryPoint.id = :recoveryPointID"),
		@NamedQuery (name = RecoveryPointMembership.SELECT_MEMBERSHIPS_BY_DEVICE_ID_QUERY, query = "SELECT x FROM RecoveryPointMembership AS x WHERE x.device.uniqueID = :deviceID")


})



@JsonAutoDetect (
		getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE,
		fieldVisibility = JsonAutoDetect.Visibility.ANY, isGetterVisibility = JsonAutoDetect.Visibility.NONE,
		creatorVisibility = JsonAutoDetect.Visibility.NONE)

@JsonIgnoreProperties (ignoreUnknown = true)
public class RecoveryPointMembership implements Serializable, MetadataSQLiteWorker.SQLiteObject, JsonConverter {

	static final long serialVersionUID = 1L;

	public static final String SELECT_COMPLETED_RECOVERY_POINT_MEMBERSHIP_COUNT = "selectCompletedRPMCount";

	public static final String SELECT_SESSION_KEYS_BY_DEVICE_QUERY = "selectSessionKeysByDevice";

	public static final String SELECT_MEMBERSHIPS_BY_DEVICE_AND_STATE_QUERY = "selectMembershipsByDeviceAndState";

	public static final String SELECT_NEWEST_RECOVERY_POINT_ID_BY_DEVICE_ID_QUERY = "selectNewestRecoveryPointIDbyDeviceID";

	public static final String SELECT_NEWEST_MEMBERSHIP_BY_DEVICE_ID_QUERY = "selectNewestMembershipPointIDbyDeviceID";

	public static final String SELECT_MEMBERSHIPS_BY_RECOVERY_POINT_ID_QUERY = "selectMembershipsByRecoveryPointID";

	public static final String SELECT_MEMBERSHIP_BY_RECOVERY_POINT_ID_AND_DEVICE_ID_QUERY = "selectMembershipsByRecoveryPointIDAndDeviceID";

	public static final String SELECT_MEMBERSHIPS_BY_DEVICE_ID_QUERY = "selectMembershipsByDeviceID";

	// Each parameter name must match a colon placeholder in the named queries above exactly, or
	// binding fails when the query runs.
	public static final String MEMBER_STATE_QUERY_PARAM = "memberState";

	public static final String DEVICE_QUERY_PARAM = "device";

	public static final String DEVICE_ID_QUERY_PARAM = "deviceID";

	public static final String RECOVERY_POINT_ID_QUERY_PARAM = "recoveryPointID";

	// Half of the composite key. It is set only when the caller passes a RecoveryPointSQL; any
	// other RecoveryPoint leaves this null but still fills recoveryPointID and cachedRP.
	@Id
	@ManyToOne
	@JsonIgnore
	private RecoveryPointSQL recoveryPoint;

	// Without @Enumerated, JPA stores enum columns by ordinal, so the persisted integers depend on
	// this declaration order; inserting or reordering constants changes how existing rows decode.
	public static enum BackupType {
		SEED, // 0
		CHANGE_TRACKING, // 1
		CHECKSUM, // 2
		PARTITION_TABLE, // 3
		REPAIR; // 4

		/**
		 * Looks a constant up by position and returns null when out of range: 2 gives CHECKSUM,
		 * while 5 and -1 give null because there are five constants.
		 */
		public static BackupType valueOf(int ordinalValue) {
			if ((ordinalValue >= 0) && (ordinalValue < values().length)) {
				return values()[ordinalValue];
			}
			return null;
		}
	}

	public static enum MemberState {
		INCOMPLETE, // 0
		COMPLETE, // 1
		ERROR, // 2
		DELETED, // 3
		DELETING, // 4
		REMOVED; // 5

		/**
		 * Same positional lookup over six constants: 5 gives REMOVED, 6 gives null.
		 */
		public static MemberState valueOf(int ordinalValue) {
			if ((ordinalValue >= 0) && (ordinalValue < values().length)) {
				return values()[ordinalValue];
			}
			return null;
		}
	}

	// These static predicates compare by identity, so a null state or type just yields false and
	// never throws.
	public static boolean isIncomplete(MemberState state) {
		return state == MemberState.INCOMPLETE;
	}

	public static boolean isComplete(MemberState state) {
		return state == MemberState.COMPLETE;
	}

	public static boolean isError(MemberState state) {
		return state == MemberState.ERROR;
	}

	public static boolean isDeleted(MemberState state) {
		return state == MemberState.DELETED;
	}

	public static boolean isDeleting(MemberState state) {
		return state == MemberState.DELETING;
	}

	public static boolean isRemoved(MemberState state) {
		return state == MemberState.REMOVED;
	}

	public static boolean isTypeSeed(BackupType backupType) {
		return backupType == BackupType.SEED;
	}

	public static boolean isTypeChangeTracking(BackupType backupType) {
		return backupType == BackupType.CHANGE_TRACKING;
	}

	public static boolean isTypeChecksum(BackupType backupType) {
		return backupType == BackupType.CHECKSUM;
	}

	public static boolean isTypePartitionTable(BackupType backupType) {
		return backupType == BackupType.PARTITION_TABLE;
	}

	// Not a database column. -1 marks "unknown": getRecoveryPoint will not try to load it, and
	// equals and hashCode treat -1 as a separate case.
	@Transient
	private Long recoveryPointID = -1l;

	// Second half of the composite key.
	@Id
	@ManyToOne
	(
	optional = true
	)
	private Device device;

	// Raw binary column of up to 32672 bytes; null when no key has been set.
	@Column (columnDefinition = "VARCHAR(32672) FOR BIT DATA", nullable = true)
	private byte[] sessionKey = null;

	@Column
	private BackupType backupType;

	@Column
	private MemberState state;

	@Column
	protected Long lastDeviceSize;

	@Column (columnDefinition = "VARCHAR(32672)")
	protected String lastDevicePath;

	@Column (nullable = true)
	@Embedded
	protected DiskInfo lastDiskInfo = null;

	@Column (nullable = true)
	@Embedded
	protected FileSystemProperties lastFileSystemProperties = null;

	@Column (nullable = true)
	private Long mergedOnTimestamp;

	@Column (nullable = true)
	private String mergedCdpVersion;

	@Column (nullable = true)
	private String ioCharacterSet;

	@Column (nullable = true)
	private Long blocksInserted;

	@Column (nullable = true)
	private Long bytesInserted;

	// Not persisted and not serialized, so a loaded or deserialized instance has no EAO until
	// setEAO is called, and getRecoveryPoint then returns only what is cached.
	@JsonIgnore
	@Transient
	private transient DiskSafeMetaDataEAO eao;

	@JsonIgnore
	@Transient
	private transient RecoveryPoint cachedRP;




	// Has no JPA annotation, so JPA persists it as a basic column by default, and JSON includes it
	// through field visibility.
	private long blockStoreRPID;


	public long getBlockStoreRPID() {
		return blockStoreRPID;
	}

	public void setBlockStoreRPID(long blockStoreRPID) {
		this.blockStoreRPID = blockStoreRPID;
	}


	// No-argument constructor needed by JPA to build instances from rows.
	public RecoveryPointMembership() {
	}

	// rp must not be null, since its id is read right away. backupType, sessionKey, counters and
	// merge fields stay unset until their setters run.
	public RecoveryPointMembership(RecoveryPoint rp, Device device, Long lastDeviceSize, String lastDevicePath, DiskInfo lastDiskInfo,
			FileSystemProperties lastFileSystemProperties, MemberState state, String ioCharSet) {
		if (rp instanceof RecoveryPointSQL) {
			recoveryPoint = (RecoveryPointSQL) rp;
		}
		cachedRP = rp;
		recoveryPointID = rp.getId();
		this.device = device;
		this.lastDeviceSize = lastDeviceSize;
		this.lastDevicePath = lastDevicePath;
		this.lastDiskInfo = lastDiskInfo;
		this.lastFileSystemProperties = lastFileSystemProperties;
		this.state = state;
		ioCharacterSet = ioCharSet;
	}

	public void setEAO(DiskSafeMetaDataEAO eao) {
		this.eao = eao;
	}

	// A non-SQL rp keeps any earlier recoveryPoint entity while id and cache move to the new
	// point.
	public void setRecoveryPoint(RecoveryPoint rp) {
		if (rp instanceof RecoveryPointSQL) {
			recoveryPoint = (RecoveryPointSQL) rp;
		}
		recoveryPointID = rp.getId();
		cachedRP = rp;
	}

	// Joins the mount points with ", " in the set's iteration order, so {"C:", "D:"} becomes "C:,
	// D:" or "D:, C:". An empty set gives "".
	public String getMountPointsAsString() {
		StringBuilder builder = new StringBuilder();
		boolean firstMountPoint = true;
		for (String mountPoint : getMountPoints()) {
			if (!firstMountPoint) {
				builder.append(", ");
			}
			builder.append(mountPoint);
			firstMountPoint = false;
		}

		return builder.toString();
	}

	/**
	 * Gets the recovery point, loading it through the EAO if it is not cached yet.
	 *
	 * @return the recovery point
	 */
	public RecoveryPoint getRecoveryPoint() {
		RecoveryPoint rp = cachedRP;
		// Loads only when nothing is cached, an EAO is present and the id is known. If the lookup
		// gives null, the cache stays null and the next call looks it up again.
		if ((rp == null) && (eao != null) && !recoveryPointID.equals(-1l)) {
			rp = eao.getRecoveryPoint(recoveryPointID);
			cachedRP = rp;
		}

		return rp;
	}

	@Override
	public Long getRecoveryPointID() {
		return recoveryPointID;
	}

	/**
	 * Gets the device ID.
	 *
	 * @return the device ID
	 */
	public String getUniqueID() {
		// Needs device to be set; a null device throws here.
		return device.getUniqueID();
	}

	/**
	 * Gets the device.
	 *
	 * @return the device
	 */
	public Device getDevice() {
		return device;
	}

	/**
	 * Sets the device.
	 *
	 * @param device the new device
	 */
	public void setDevice(Device device) {
		this.device = device;
	}

	/**
	 * Gets the session key.
	 *
	 * @return the session key
	 */
	public byte[] getSessionKey() {
		return sessionKey;
	}

	/**
	 * Sets the session key.
	 *
	 * @param sessionKey the new session key
	 */
	public void setSessionKey(byte[] sessionKey) {
		this.sessionKey = sessionKey;
	}

	public BackupType getBackupType() {
		return backupType;
	}

	public void setBackupType(BackupType type) {
		this.backupType = type;
	}

	public MemberState getState() {
		return state;
	}

	public void setState(MemberState state) {
		this.state = state;
	}

	public Long getLastDeviceSize() {
		return lastDeviceSize;
	}

	public void setLastDeviceSize(Long size) {
		lastDeviceSize = size;
	}

	public String getLastDevicePath() {
		return lastDevicePath;
	}

	public void setLastDevicePath(String path) {
		lastDevicePath = path;
	}

	public DiskInfo getLastDiskInfo() {
		return lastDiskInfo;
	}

	public void setLastDiskInfo(DiskInfo info) {
		lastDiskInfo = info;
	}

	public FileSystemProperties getLastFileSystemProperties() {
		return lastFileSystemProperties;
	}

	public void setLastFileSystemProperties(FileSystemProperties props) {
		lastFileSystemProperties = props;
	}

	/**
	 * Get all mount points, or an empty set if there are no file system
	 * properties.
	 *
	 * @return the mount points
	 */
	@Nonnull
	public Set<String> getMountPoints() {
		// Returns a new empty set on each call, so callers may change it without touching shared
		// state.
		if (lastFileSystemProperties == null) {
			return new HashSet<String>();
		}
		return lastFileSystemProperties.getMountPoints();
	}

	/**
	 * Get the primary mount point that was backed up, or an empty string if there
	 * are no file system properties.
	 *
	 * @return the primary mount point
	 */
	public String getPrimaryMountPoint() {
		if (lastFileSystemProperties == null) {
			return "";
		}
		return lastFileSystemProperties.getPrimaryMountPoint();
	}

	/**
	 * Determines if this membership refers to completed volume with valid mount
	 * points. In order for this to return true, ALL of the following must be true
	 * <br>
	 * <ol>
	 * <li>{@link #getMountPoints()} returns a non-empty set</li>
	 * <li>{@link #getState()} == {@link MemberState#COMPLETE}</li>
	 * <li>{@link #getContentType()} is file system..</li>
	 * </ol>
	 *
	 * @return true if this membership refers to a completed volume, otherwise
	 * false
	 */
	public boolean canReadFiles() {
		// The mount point check runs first, so a membership without mount points returns false
		// before the device's content type is read.
		if (getMountPoints().isEmpty()) {
			return false;
		}

		return (state == MemberState.COMPLETE) && (isFileSystemContentType());
	}

	public String getMergedCdpVersion() {
		return mergedCdpVersion;
	}

	public void setMergedCdpVersion(String cdpVersion) {
		mergedCdpVersion = cdpVersion;
	}

	public Long getMergedOnTimestamp() {
		return mergedOnTimestamp;
	}

	public void setMergedOnTimestamp(Long mergedOnTimestamp) {
		this.mergedOnTimestamp = mergedOnTimestamp;
	}

	public String getIoCharacterSet() {
		return ioCharacterSet;
	}

	public Device.ContentType getContentType() {
		return device.getContentType();
	}

	public Boolean isFileSystemContentType() {
		// Reads the device's contentType field directly rather than calling its getter; device
		// must not be null.
		return Device.ContentType.isFileSystemContentType(device.contentType);
	}

	public Boolean isPartitionTableContentType() {
		return Device.ContentType.isPartitionTableContentType(device.contentType);
	}

	public boolean isIncomplete() {
		return isIncomplete(state);
	}

	public boolean isComplete() {
		return isComplete(state);
	}

	public boolean isError() {
		return isError(state);
	}

	public boolean isDeleted() {
		return isDeleted(state);
	}

	public boolean isDeleting() {
		return isDeleting(state);
	}

	public boolean isRemoved() {
		return isRemoved(state);
	}

	public boolean isTypeSeed() {
		return isTypeSeed(backupType);
	}

	public boolean isTypeChangeTracking() {
		return isTypeChangeTracking(backupType);
	}

	public boolean isTypeChecksum() {
		return isTypeChecksum(backupType);
	}

	public boolean isTypePartitionTable() {
		return isTypePartitionTable(backupType);
	}

	/**
	 * @return the blocksInserted
	 */
	public Long getBlocksInserted() {
		return blocksInserted;
	}

	/**
	 * @param blocksInserted the blocksInserted to set
	 */
	public void setBlocksInserted(Long blocksInserted) {
		this.blocksInserted = blocksInserted;
	}

	/**
	 * @return the bytesInserted
	 */
	public Long getBytesInserted() {
		return bytesInserted;
	}

	/**
	 * @param bytesInserted the bytesInserted to set
	 */
	public void setBytesInserted(Long bytesInserted) {
		this.bytesInserted = bytesInserted;
	}

	/**
	 * Checks if this {@link RecoveryPointMembership} has block store data.
	 *
	 * @return true if the device has a file system content type, otherwise false
	 */
	public Boolean hasBlockStoreData() {
		// Uses the same test as isFileSystemContentType.
		return Device.ContentType.isFileSystemContentType(device.contentType);

	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object) */
	@Override
	public boolean equals(Object obj) {
		// Equality covers device, recoveryPointID and the recoveryPoint entity. hashCode uses only
		// the first two, which equal objects always share, so the hash contract holds.
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		RecoveryPointMembership other = (RecoveryPointMembership) obj;
		if (device == null) {
			if (other.device != null) {
				return false;
			}
		} else if (!device.equals(other.device)) {
			return false;
		}
		// A -1 id matches only another -1. Otherwise the Long values are compared with equals, so
		// 7 matches only 7.
		if (recoveryPointID == -1l) {
			if (other.recoveryPointID != -1l) {
				return false;
			}
		} else if (!recoveryPointID.equals(other.recoveryPointID)) {
			return false;
		}
		// Two memberships with the same device and id still differ if only one holds the SQL
		// recovery point entity.
		if (recoveryPoint == null) {
			if (other.recoveryPoint != null) {
				return false;
			}
		} else if (!recoveryPoint.equals(other.recoveryPoint)) {
			return false;
		}
		return true;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode() */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((device == null) ? 0 : device.hashCode());
		// An unknown id of -1 contributes 0, like a null device, so all unknown-id memberships of
		// a device hash alike.
		result = prime * result + ((recoveryPointID == -1l) ? 0 : recoveryPointID.hashCode());
		return result;
	}

	// recoveryPoint is left out of JSON, so its id is copied into the serialized recoveryPointID.
	// With no entity linked, the current value, possibly -1, stays.
	@Override
	public void populateJSON() {
		if (recoveryPoint == null) {
			return;
		}

		recoveryPointID = recoveryPoint.getId();
	}

	@Override
	public String getSQLiteID() {
		// Keys on the device only, so the same device's memberships in different recovery points
		// share this id; getOptionalID sets them apart.
		return getUniqueID();
	}

	@Override
	public String getOptionalID() {
		// Gives the state constant's name, such as "COMPLETE"; a null state throws here.
		return getState().toString();
	}

	@Override
	public Boolean isValid() {
		// Always reports valid, with no checks.
		return true;
	}

}
