/*
 * Serializable, JAXB-bound data object describing a disk safe as this API exchanges it: identity,
 * paths, replication settings, storage statistics, compression, encryption, devices and a map of
 * extra attributes. Nested enums wrap server-side types (VolumeQuotaType, EncryptionType,
 * DiskSafeAttribute, FrequencyLimit) and provide static lookups. Each lookup turns a stored string
 * or value back into an API constant by scanning values() in declaration order. Most lookups
 * return null when nothing matches, but the two encryption lookups fall back to NONE. Apart from
 * the constructor creating an empty attribute map and a few field defaults, the class holds no
 * logic: setters store what they are given, and nothing checks that related fields agree.
 */
package com.dalralin.backup.server.api.disksafe;

import com.dalralin.backup.server.api.volume.Volume.ReplicationAction;
import com.dalralin.backup.server.api.volume.Volume.ReplicationType;
import com.dalralin.backup.server.disksafe.blockstore.EncryptionType;
import com.dalralin.backup.server.facade.DiskSafeFacade.DiskSafeAttribute;
import com.dalralin.backup.server.om.entity.Volume.VolumeQuotaType;
import com.dalralin.backup.server.om.task.FrequencyLimit;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class DiskSafe implements Serializable {

	/**
	 * Fixed so Java serialization accepts streams written with this same value; changing it makes
	 * existing serialized instances fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Each API quota constant wraps one VolumeQuotaType, and the lookups below map strings back to
	 * these constants.
	 */
	public enum DiskSafeQuotaType {
		ON_DISK_SIZE(VolumeQuotaType.ON_DISK_SIZE), SIZE_OF_DELTAS_IN_DISK_SAFE(
				VolumeQuotaType.DELTA_SIZE), NONE(VolumeQuotaType.NONE);
		private VolumeQuotaType volumeQuotaType;

		private DiskSafeQuotaType(VolumeQuotaType volumeQuotaType) {
			this.volumeQuotaType = volumeQuotaType;
		}

		public VolumeQuotaType getDiskSafeQuotaType() {
			return this.volumeQuotaType;
		}

		/**
		 * Matches dataKey against the wrapped VolumeQuotaType's getValue(), not against this
		 * enum's name. It returns the first match in declaration order, or null when none matches,
		 * so callers must handle null.
		 */
		public static DiskSafeQuotaType getByDataKey(String dataKey) {
			for (DiskSafeQuotaType type : DiskSafeQuotaType.values()) {
				if (type.getDiskSafeQuotaType().getValue().equals(dataKey)) {
					return type;
				}
			}
			return null;
		}

		/**
		 * Matches against toString(), which this enum does not override, so it compares the
		 * constant name case-sensitively: "NONE" gives NONE, "none" or a null argument gives null.
		 */
		public static DiskSafeQuotaType getByDiskSafeQuotaTypeString(
				String dataKey) {
			for (DiskSafeQuotaType type : DiskSafeQuotaType.values()) {
				if (type.toString().equals(dataKey)) {
					return type;
				}
			}
			return null;
		}
	}

	/**
	 * Wraps the block store's EncryptionType. Unlike the other lookups in this class, both lookups
	 * here never return null: an unknown key or type yields NONE.
	 */
	@XmlEnum
	public enum DiskSafeEncryptionType {
		NONE(EncryptionType.NONE), XTS_AES_256(EncryptionType.XTS_AES_256);

		private EncryptionType encryptionType;

		private DiskSafeEncryptionType(EncryptionType encryptionType) {
			this.encryptionType = encryptionType;
		}

		public EncryptionType getEncryptionType() {
			return this.encryptionType;
		}

		/**
		 * Compares dataKey with the wrapped type's getDataKey(). An unrecognised or null key
		 * returns NONE rather than null, so a bad key reads as no encryption instead of an error.
		 */
		public static DiskSafeEncryptionType getByDataKey(String dataKey) {
			for (DiskSafeEncryptionType type : DiskSafeEncryptionType.values()) {
				if (type.getEncryptionType().getDataKey().equals(dataKey)) {
					return type;
				}
			}
			return DiskSafeEncryptionType.NONE;
		}

		/**
		 * Finds the API constant wrapping the given EncryptionType via equals(). A null or
		 * unmapped argument falls through to NONE.
		 */
		public static DiskSafeEncryptionType fromEncryptionType(
				EncryptionType encryptionType) {
			for (DiskSafeEncryptionType type : DiskSafeEncryptionType.values()) {
				if (type.getEncryptionType().equals(encryptionType)) {
					return type;
				}
			}
			return DiskSafeEncryptionType.NONE;
		}
	}

	@XmlEnum
	public enum CompressionType {
		NONE, ZLIB, QUICKLZ
	}

	@XmlEnum
	public enum CompressionLevel {
		LOW, MEDIUM, HIGH
	}

	/**
	 * API-side keys for diskSafeAttributeMap; each wraps the facade's DiskSafeAttribute whose
	 * getAttribute() string is used for lookup.
	 */
	@XmlEnum
	public enum DiskSafeAttributes {
		FILE_EXCLUDES_ENABLED(DiskSafeAttribute.FILE_EXCLUDES_ENABLED),
		REPLICATION_FREQUENCY_LIMIT(
				DiskSafeAttribute.REPLICATION_FREQUENCY_LIMIT),
		/**
		 * Deprecated constants are still returned by values(), so getByDataKey can still resolve
		 * their keys.
		 */
		@Deprecated ARCHIVING_ENABLED(DiskSafeAttribute.ARCHIVING_ENABLED),
		CONTROLPANELS_ENABLED(DiskSafeAttribute.CONTROLPANELS_ENABLED),
		RECOVERY_POINT_LIMIT(DiskSafeAttribute.RECOVERY_POINT_LIMIT),
		@Deprecated ARCHIVE_POINT_LIMIT(DiskSafeAttribute.ARCHIVE_POINT_LIMIT),
		QUOTA_TYPE(DiskSafeAttribute.QUOTA_TYPE), SOFT_QUOTA_VALUE(
				DiskSafeAttribute.SOFT_QUOTA_VALUE),
		HARD_QUOTA_VALUE(DiskSafeAttribute.HARD_QUOTA_VALUE),
		DATABASE_BACKUPS_ENABLED(DiskSafeAttribute.DATABASE_BACKUPS_ENABLED),
		REPLICA_FLAG_ENABLED(DiskSafeAttribute.REPLICA_FLAG_ENABLED),
		LTA_DISK_SAFE_ID(DiskSafeAttribute.LTA_DISK_SAFE_ID),
		LTA_RECOVERY_POINT_ID(DiskSafeAttribute.LTA_RECOVERY_POINT_ID);
		private DiskSafeAttribute diskSafeAttribute;

		private DiskSafeAttributes(DiskSafeAttribute diskSafeAttribute) {
			this.diskSafeAttribute = diskSafeAttribute;
		}

		public DiskSafeAttribute getAttributeType() {
			return this.diskSafeAttribute;
		}

		/**
		 * Linear scan that compares dataKey with getAttribute() of each wrapped DiskSafeAttribute.
		 * It returns null for an unknown key, so a caller converting stored pairs must skip or
		 * reject such entries.
		 */
		public static DiskSafeAttributes getByDataKey(String dataKey) {
			for (DiskSafeAttributes type : DiskSafeAttributes.values()) {
				if (type.getAttributeType().getAttribute().equals(dataKey)) {
					return type;
				}
			}
			return null;
		}
	}

	/**
	 * Wraps FrequencyLimit for the REPLICATION_FREQUENCY_LIMIT attribute. The accessor is named
	 * getAttributeType, yet it returns the FrequencyLimit.
	 */
	public enum ReplicationFrequencyLimitValue {
		NO_LIMIT(FrequencyLimit.NO_LIMIT), HOURLY(FrequencyLimit.HOURLY), DAILY(
				FrequencyLimit.DAILY), WEEKLY(FrequencyLimit.WEEKLY), MONTHLY(
				FrequencyLimit.MONTHLY);
		private FrequencyLimit frequencyLimit;

		private ReplicationFrequencyLimitValue(FrequencyLimit frequencyLimit) {
			this.frequencyLimit = frequencyLimit;
		}

		public FrequencyLimit getAttributeType() {
			return this.frequencyLimit;
		}

		/**
		 * Compares dataKey with FrequencyLimit.getAttribute() of each constant and returns the
		 * first match, or null when none matches.
		 */
		public static ReplicationFrequencyLimitValue getByDataKey(
				String dataKey) {
			for (ReplicationFrequencyLimitValue type : ReplicationFrequencyLimitValue
					.values()) {
				if (type.getAttributeType().getAttribute().equals(dataKey)) {
					return type;
				}
			}
			return null;
		}
	}

	@XmlEnum
	public enum DeviceBackupType {
		AUTO_ADD_DEVICES, CHOOSE_DEVICES_TO_BACKUP
	}

	/**
	 * Identifiers start null; nothing here checks them against the device list or attribute map.
	 */
	protected UUID id;
	protected UUID agentID;
	protected UUID volumeID;

	protected String path;
	/**
	 * Defaults give a new object replication switched off with action NONE; the remaining
	 * replication fields stay null until set.
	 */
	protected Boolean replicationEnabled = false;
	protected String replicationPath;
	protected ReplicationAction replicationAction = ReplicationAction.NONE;
	protected String replicationCommand;

	/**
	 * The four deprecated fields are still plain serialized fields; their accessors just store and
	 * return them.
	 */
	@Deprecated
	protected String amazonGlacierVault;

	@Deprecated
	protected String amazonGlacierEndPoint;

	@Deprecated
	protected String amazonGlacierAccessKey;

	@Deprecated
	protected String amazonGlacierSecretKey;

	protected String description;
	/**
	 * Boxed Booleans and numbers start null unless set, so unboxing a getter's result can throw
	 * NullPointerException.
	 */
	protected Boolean open;
	protected Long recoveryPointCount;
	protected Long latestRecoveryPointId;
	protected Boolean hasAvailableRecoveryPoint;
	protected Integer deviceCount;

	/**
	 * Each statistic is stored exactly as set. None is derived from another here, so for example
	 * totalFreePagesBytes is not computed from totalFreePages.
	 */
	protected Long size;
	protected Long sizeOfDeltasInDiskSafe;
	protected Long deltasInDiskSafe;
	protected Long bytesOnDisk;
	protected Long totalFreePages;
	protected Long totalFreePagesBytes;
	protected Long totalPageBytes;
	protected Long totalPageCount;
	protected CompressionType compressionType;
	protected CompressionLevel compressionLevel;
	protected DeviceBackupType deviceBackupType;
	/**
	 * Starts true, unlike the other boxed flags, which default to false or null.
	 */
	protected Boolean backupPartitionTable = true;
	/**
	 * Keyed by the nested enum, with values held as raw strings that must be parsed with the
	 * matching lookup enum.
	 */
	protected Map<DiskSafeAttributes, String> diskSafeAttributeMap;

	protected DiskSafeEncryptionType diskSafeEncryptionType;
	/**
	 * Ordinary non-transient field, so it is included when the object is serialized.
	 */
	protected String diskSafeEncryptionPassphrase;

	protected List<Device> deviceList;

	protected Boolean deDuplication = false;
	/**
	 * Starts at 0L rather than null, so a fresh object reports no savings.
	 */
	protected Long spaceSavedUsingDeDuplication = 0L;

	/**
	 * Primitive flags, so they are never null and default to false.
	 */
	protected boolean importServerSettings = false;
	protected boolean importPolicySettings = false;

	/**
	 * Defaults to true, unlike the other boxed flags.
	 */
	protected Boolean pushEncryptionKeyToAgent = true;

	/**
	 * Replication target fields stay null until set.
	 */
	protected ReplicationType replicationType;
	protected UUID targetServerId;
	protected UUID targetDiskSafeId;

	/**
	 * The map is created here so that a freshly built object, including one made by JAXB through
	 * this no-argument constructor, returns a non-null empty map.
	 */
	public DiskSafe() {
		this.diskSafeAttributeMap = new HashMap<DiskSafeAttributes, String>();
	}

	public UUID getId() {
		return id;
	}

	public void setId(UUID id) {
		this.id = id;
	}

	public UUID getAgentID() {
		return agentID;
	}

	public void setAgentID(UUID agentID) {
		this.agentID = agentID;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * May return null if a caller stored null, even though the field starts as false.
	 */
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

	@Deprecated
	public String getAmazonGlacierVault() {
		return amazonGlacierVault;
	}

	@Deprecated
	public void setAmazonGlacierVault(String amazonGlacierVault) {
		this.amazonGlacierVault = amazonGlacierVault;
	}

	@Deprecated
	public String getAmazonGlacierEndPoint() {
		return amazonGlacierEndPoint;
	}

	@Deprecated
	public void setAmazonGlacierEndPoint(String amazonGlacierEndPoint) {
		this.amazonGlacierEndPoint = amazonGlacierEndPoint;
	}

	@Deprecated
	public String getAmazonGlacierAccessKey() {
		return amazonGlacierAccessKey;
	}

	public void setAmazonGlacierAccessKey(String amazonGlacierAccessKey) {
		this.amazonGlacierAccessKey = amazonGlacierAccessKey;
	}

	@Deprecated
	public String getAmazonGlacierSecretKey() {
		return amazonGlacierSecretKey;
	}

	@Deprecated
	public void setAmazonGlacierSecretKey(String amazonSecretKey) {
		this.amazonGlacierSecretKey = amazonSecretKey;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Null until set; there is no default, unlike replicationEnabled.
	 */
	public Boolean getOpen() {
		return open;
	}

	public void setOpen(Boolean open) {
		this.open = open;
	}

	public Long getRecoveryPointCount() {
		return recoveryPointCount;
	}

	public void setRecoveryPointCount(Long recoveryPointCount) {
		this.recoveryPointCount = recoveryPointCount;
	}

	public Long getLatestRecoveryPointId() {
		return latestRecoveryPointId;
	}

	public void setLatestRecoveryPointId(Long latestRecoveryPointId) {
		this.latestRecoveryPointId = latestRecoveryPointId;
	}

	public Integer getDeviceCount() {
		return deviceCount;
	}

	public void setDeviceCount(Integer deviceCount) {
		this.deviceCount = deviceCount;
	}

	public Long getSize() {
		return size;
	}

	public void setSize(Long size) {
		this.size = size;
	}

	public Long getSizeOfDeltasInDiskSafe() {
		return sizeOfDeltasInDiskSafe;
	}

	public void setSizeOfDeltasInDiskSafe(Long sizeOfDeltasInDiskSafe) {
		this.sizeOfDeltasInDiskSafe = sizeOfDeltasInDiskSafe;
	}

	public Long getDeltasInDiskSafe() {
		return deltasInDiskSafe;
	}

	public void setDeltasInDiskSafe(Long deltasInDiskSafe) {
		this.deltasInDiskSafe = deltasInDiskSafe;
	}

	public Long getBytesOnDisk() {
		return bytesOnDisk;
	}

	public void setBytesOnDisk(Long bytesOnDisk) {
		this.bytesOnDisk = bytesOnDisk;
	}

	public Long getTotalFreePages() {
		return totalFreePages;
	}

	public void setTotalFreePages(Long totalFreePages) {
		this.totalFreePages = totalFreePages;
	}

	public Long getTotalFreePagesBytes() {
		return totalFreePagesBytes;
	}

	public void setTotalFreePagesBytes(Long totalFreePagesBytes) {
		this.totalFreePagesBytes = totalFreePagesBytes;
	}

	public Long getTotalPageBytes() {
		return totalPageBytes;
	}

	public void setTotalPageBytes(Long totalPageBytes) {
		this.totalPageBytes = totalPageBytes;
	}

	public Long getTotalPageCount() {
		return totalPageCount;
	}

	public void setTotalPageCount(Long totalPageCount) {
		this.totalPageCount = totalPageCount;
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

	public DeviceBackupType getDeviceBackupType() {
		return deviceBackupType;
	}

	public void setDeviceBackupType(DeviceBackupType deviceBackupType) {
		this.deviceBackupType = deviceBackupType;
	}

	public UUID getVolumeID() {
		return volumeID;
	}

	public void setVolumeID(UUID volumeID) {
		this.volumeID = volumeID;
	}

	public Boolean getBackupPartitionTable() {
		return backupPartitionTable;
	}

	public void setBackupPartitionTable(Boolean backupPartitionTable) {
		this.backupPartitionTable = backupPartitionTable;
	}

	/**
	 * Always returns true whatever was passed to the setter below.
	 */
	@Deprecated
	public Boolean getBackupUnmountedDevices() {
		return true;
	}

	/**
	 * Ignores its argument, so the property reads back as true after any call.
	 */
	@Deprecated
	public void setBackupUnmountedDevices(Boolean backupUnmountedDevices) {
		// Do nothing
	}

	/**
	 * Returns the live map, so changes made by the caller alter this object's attributes directly.
	 */
	public Map<DiskSafeAttributes, String> getDiskSafeAttributeMap() {
		return diskSafeAttributeMap;
	}

	/**
	 * Stores the given reference, which may be null, replacing the map the constructor created.
	 */
	public void setDiskSafeAttributeMap(
			Map<DiskSafeAttributes, String> disksafeAttributeMap) {
		this.diskSafeAttributeMap = disksafeAttributeMap;
	}

	public DiskSafeEncryptionType getDiskSafeEncryptionType() {
		return diskSafeEncryptionType;
	}

	public void setDiskSafeEncryptionType(
			DiskSafeEncryptionType diskSafeEncryptionType) {
		this.diskSafeEncryptionType = diskSafeEncryptionType;
	}

	public String getDiskSafeEncryptionPassphrase() {
		return diskSafeEncryptionPassphrase;
	}

	public void setDiskSafeEncryptionPassphrase(
			String diskSafeEncryptionPassphrase) {
		this.diskSafeEncryptionPassphrase = diskSafeEncryptionPassphrase;
	}

	/**
	 * Returns the stored list reference, which is null until setDeviceList is called.
	 */
	public List<Device> getDeviceList() {
		return deviceList;
	}

	public ReplicationType getReplicationType() {
		return replicationType;
	}

	public void setDeviceList(List<Device> deviceList) {
		this.deviceList = deviceList;
	}

	public Boolean getHasAvailableRecoveryPoint() {
		return hasAvailableRecoveryPoint;
	}

	public void setHasAvailableRecoveryPoint(Boolean hasAvailableRecoveryPoint) {
		this.hasAvailableRecoveryPoint = hasAvailableRecoveryPoint;
	}

	public void setPushEncryptionKeyToAgent(Boolean pushEncryptionKeyToAgent) {
		this.pushEncryptionKeyToAgent = pushEncryptionKeyToAgent;
	}

	/**
	 * Returns true on a new object because of the field default, unless a caller stored another
	 * value.
	 */
	public Boolean getPushEncryptionKeyToAgent() {
		return pushEncryptionKeyToAgent;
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

	public UUID getTargetDiskSafeId() {
		return targetDiskSafeId;
	}

	public void setTargetDiskSafeId(UUID targetDiskSafeId) {
		this.targetDiskSafeId = targetDiskSafeId;
	}

}
