/*
 * Holds the settings one agent backup needs: device identity and type, compression and encryption
 * choices, state carried over from an earlier session (device path and size, disk and file system
 * info, session key), the disk safe target, and per-database-instance specs. Every instance field
 * has a getter and setter that store and return the reference as given, with no validation and no
 * checks across fields. A few accessors add behaviour. The database helpers treat an unset list as
 * empty and pick out MySQL entries, getBackUpAllSQLServerDatabases maps null to FALSE, and
 * getHyperVIDList creates and keeps its list on first use.
 */
package com.dalralin.backup.server.worker;

import com.dalralin.backup.server.db.SupportedDatabaseType;
import com.dalralin.backup.server.disksafe.blockstore.CompressionType;
import com.dalralin.backup.server.disksafe.blockstore.EncryptionType;
import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskInfo;
import com.dalralin.backup.server.disksafe.metadata.entity.FileSystemProperties;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointMembership;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseInstance;
import com.dalralin.backup.server.om.pojo.FileExclusion;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.worker.db.DatabaseInstanceBackupSpec;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Serializable settings for one agent backup; serialVersionUID is fixed at 1, so field changes
 * affect older serialized forms.
 */
public class AgentBackupSpec implements Serializable {
	static final long serialVersionUID = 1l;

	private String deviceID;

	private Device.DeviceType deviceType;

	private Device.ContentType contentType;

	private CompressionType compressionType;

	/**
	 * Boxed and without a default, so this may be null; unboxing it would throw.
	 */
	private Integer compressionLevel;

	private EncryptionType encryptionType;

	/**
	 * EncryptNet, seed and needsRepair have no default and may be null, unlike the flags
	 * initialised below.
	 */
	private Boolean encryptNet;

	/**
	 * ForceMD5, skipAllVSSWriters, excludeKnownDiskSafes and verifyChecksums start with defaults,
	 * but their setters accept null, so a caller that unboxes a getter result can still get a
	 * NullPointerException after such a set.
	 */
	private Boolean forceMD5 = false;

	private Boolean skipAllVSSWriters = false;

	/**
	 * The only flag that defaults to true, so a spec built without touching it excludes known disk
	 * safes.
	 */
	private Boolean excludeKnownDiskSafes = true;

	private Boolean verifyChecksums = false;

	private String backingFileLocation = null;

	private Long recoveryPointID;

	private Boolean seed;

	private byte[] lastSessionKey;

	private List<FileExclusion> exclusions;

	private String lastDevicePath;

	/**
	 * These fields are protected rather than private, so subclasses and code in this package can
	 * write them directly and bypass the setters.
	 */
	protected Long lastDeviceSize;

	protected DiskInfo lastDiskInfo = null;

	protected FileSystemProperties lastFileSystemProperties = null;
	
	protected String diskSafePath;
	
	/**
	 * Left null until set; there is no default backup type.
	 */
	protected RecoveryPointMembership.BackupType backupType = null;

	protected DiskSafePointer diskSafePointer = null;

	protected List<DatabaseInstanceBackupSpec> databaseInstances;

	/**
	 * Stored null is possible through the setter; the getter below hides it as FALSE.
	 */
	protected Boolean backUpAllSQLServerDatabases = false;

	/**
	 * Read and written through getDiskSafeUUID and setDiskSafeUUID, whose names differ from this
	 * field.
	 */
	private UUID diskSafeMetaDataUUID;

	private Boolean needsRepair;

	/**
	 * Starts null and is filled in lazily by getHyperVIDList, so a serialized spec may carry null
	 * here even after callers have seen an empty list.
	 */
	private List<String> hyperVIDList = null;

	public Device.DeviceType getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(Device.DeviceType deviceType) {
		this.deviceType = deviceType;
	}

	public String getDeviceID() {
		return deviceID;
	}

	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}

	public CompressionType getCompressionType() {
		return compressionType;
	}

	public void setCompressionType(CompressionType compressionType) {
		this.compressionType = compressionType;
	}

	public Integer getCompressionLevel() {
		return compressionLevel;
	}

	/**
	 * No range check is made here; any Integer, including null, is kept as given.
	 */
	public void setCompressionLevel(Integer compressionLevel) {
		this.compressionLevel = compressionLevel;
	}

	public EncryptionType getEncryptionType() {
		return encryptionType;
	}

	public void setEncryptionType(EncryptionType encryptionType) {
		this.encryptionType = encryptionType;
	}

	public Boolean getEncryptNet() {
		return encryptNet;
	}

	public void setEncryptNet(Boolean encryptNet) {
		this.encryptNet = encryptNet;
	}

	public Boolean getForceMD5() {
		return forceMD5;
	}

	public void setForceMD5(Boolean forceMD5) {
		this.forceMD5 = forceMD5;
	}

	public Long getRecoveryPointID() {
		return recoveryPointID;
	}

	public void setRecoveryPointID(Long recoveryPointID) {
		this.recoveryPointID = recoveryPointID;
	}

	public Boolean getSeed() {
		return seed;
	}

	public void setSeed(Boolean seed) {
		this.seed = seed;
	}

	public Device.ContentType getContentType() {
		return contentType;
	}

	public void setContentType(Device.ContentType contentType) {
		this.contentType = contentType;
	}

	public List<FileExclusion> getExclusions() {
		return exclusions;
	}

	/**
	 * The caller's list is kept by reference, so later changes to it show through getExclusions.
	 */
	public void setExclusions(List<FileExclusion> exclusions) {
		this.exclusions = exclusions;
	}

	public String getLastDevicePath() {
		return lastDevicePath;
	}

	public void setLastDevicePath(String lastDevicePath) {
		this.lastDevicePath = lastDevicePath;
	}

	/**
	 * The array is stored and returned without copying, so callers share it.
	 */
	public byte[] getLastSessionKey() {
		return lastSessionKey;
	}

	public void setLastSessionKey(byte[] lastSessionKey) {
		this.lastSessionKey = lastSessionKey;
	}

	public Long getLastDeviceSize() {
		return lastDeviceSize;
	}

	public void setLastDeviceSize(Long lastDeviceSize) {
		this.lastDeviceSize = lastDeviceSize;
	}

	public DiskInfo getLastDiskInfo() {
		return lastDiskInfo;
	}

	public void setLastDiskInfo(DiskInfo lastDiskInfo) {
		this.lastDiskInfo = lastDiskInfo;
	}

	public FileSystemProperties getLastFileSystemProperties() {
		return lastFileSystemProperties;
	}

	public void setLastFileSystemProperties(
			FileSystemProperties lastFileSystemProperties) {
		this.lastFileSystemProperties = lastFileSystemProperties;
	}

	public String getDiskSafePath() {
		return diskSafePath;
	}

	public void setDiskSafePath(String diskSafePath) {
		this.diskSafePath = diskSafePath;
	}

	public RecoveryPointMembership.BackupType getBackupType() {
		return backupType;
	}

	public void setBackupType(RecoveryPointMembership.BackupType backupType) {
		this.backupType = backupType;
	}

	public Boolean getSkipAllVSSWriters() {
		return skipAllVSSWriters;
	}

	public void setSkipAllVSSWriters(Boolean skipAllVSSWriters) {
		this.skipAllVSSWriters = skipAllVSSWriters;
	}

	public Boolean getExcludeKnownDiskSafes() {
		return excludeKnownDiskSafes;
	}

	public void setExcludeKnownDiskSafes(Boolean excludeKnownDiskSafes) {
		this.excludeKnownDiskSafes = excludeKnownDiskSafes;
	}

	public Boolean getVerifyChecksums() {
		return verifyChecksums;
	}

	public void setVerifyChecksums(Boolean verifyChecksums) {
		this.verifyChecksums = verifyChecksums;
	}

	public String getBackingFileLocation() {
		return backingFileLocation;
	}

	public void setBackingFileLocation(String backingFileLocation) {
		this.backingFileLocation = backingFileLocation;
	}

	public DiskSafePointer getDiskSafePointer() {
		return diskSafePointer;
	}

	public void setDiskSafePointer(DiskSafePointer diskSafePointer) {
		this.diskSafePointer = diskSafePointer;
	}

	public UUID getDiskSafeUUID() {
		return diskSafeMetaDataUUID;
	}

	public void setDiskSafeUUID(UUID diskSafeMetaDataUUID) {
		this.diskSafeMetaDataUUID = diskSafeMetaDataUUID;
	}

	/**
	 * False for both a null and an empty list.
	 */
	public boolean hasDatabaseInstances() {
		if (databaseInstances == null || databaseInstances.isEmpty()) {
			return false;
		}
		return true;
	}

	/**
	 * Tolerates specs with no DatabaseInstance or no database type; such entries are simply
	 * skipped.
	 */
	public boolean hasMySQLInstances() {
		if (databaseInstances == null || databaseInstances.isEmpty()) {
			return false;
		}
		// The list is known non-null here, so getDatabaseInstances returns the field itself. The
		// first MySQL match ends the scan, e.g. for [SQL Server spec, MySQL spec] the second
		// iteration returns true.
		for (DatabaseInstanceBackupSpec dabaseBackupSpec : getDatabaseInstances()) {
			if (dabaseBackupSpec.getDatabaseInstance() != null
					&& dabaseBackupSpec.getDatabaseInstance().getDataBaseType() != null
					&& dabaseBackupSpec.getDatabaseInstance().getDataBaseType()
							.equals(SupportedDatabaseType.MYSQL)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * When unset, a new empty list is returned each call and is not stored, so adding to it does
	 * not change this spec.
	 */
	public List<DatabaseInstanceBackupSpec> getDatabaseInstances() {
		if (databaseInstances == null) {
			return new ArrayList<DatabaseInstanceBackupSpec>();
		}
		return databaseInstances;
	}

	public void setDatabaseInstances(
			List<DatabaseInstanceBackupSpec> databaseInstances) {
		// Passing null or an empty list makes hasDatabaseInstances and hasMySQLInstances return
		// false.
		this.databaseInstances = databaseInstances;
	}

	/**
	 * Each spec here must have a DatabaseInstance with a non-null database type.
	 */
	public List<DatabaseInstanceBackupSpec> getAllMySQLInstances() {
		List<DatabaseInstanceBackupSpec> mysqlInstances = new ArrayList<DatabaseInstanceBackupSpec>();

		// An unset list goes through getDatabaseInstances as a fresh empty list, so the result is
		// empty rather than an exception. Unlike hasMySQLInstances, the calls below are not
		// null-guarded.
		for (DatabaseInstanceBackupSpec databaseBackupSpec : getDatabaseInstances()) {
			if (databaseBackupSpec.getDatabaseInstance().getDataBaseType()
					.equals(SupportedDatabaseType.MYSQL)) {
				mysqlInstances.add(databaseBackupSpec);
			}
		}

		return mysqlInstances;
	}

	/**
	 * Never null; holds one entry per spec, in list order.
	 */
	@Nonnull
	public List<DatabaseInstance> getAllDatabaseInstanceDiscoveries() {
		List<DatabaseInstance> instances = new ArrayList<DatabaseInstance>();
		// Checked directly so an unset list returns the new empty result without building a second
		// throwaway list.
		if (databaseInstances == null) {
			return instances;
		}
		for (DatabaseInstanceBackupSpec spec : getDatabaseInstances()) {
			// Nothing filters here, so a spec whose getDatabaseInstance returns null adds a null
			// element to the result.
			instances.add(spec.getDatabaseInstance());
		}
		return instances;
	}

	public void setBackUpAllSQLServerDatabases(
			Boolean backUpAllSQLServerDatabases) {
		// Null is accepted and kept; only the getter turns it into FALSE.
		this.backUpAllSQLServerDatabases = backUpAllSQLServerDatabases;
	}

	/**
	 * A null value is reported as FALSE.
	 */
	public Boolean getBackUpAllSQLServerDatabases() {
		return backUpAllSQLServerDatabases == null ? Boolean.FALSE
				: this.backUpAllSQLServerDatabases;
	}

	public Boolean getNeedsRepair() {
		return needsRepair;
	}

	public void setNeedsRepair(Boolean needsRepair) {
		// Null is accepted, as the field has no default.
		this.needsRepair = needsRepair;
	}

	/**
	 * Unlike getDatabaseInstances, the empty list is created and stored, so adding to the result
	 * changes this spec.
	 */
	public List<String> getHyperVIDList() {
		if (hyperVIDList == null) {
			// Storing the new list before returning it is what lets a caller add IDs through the
			// getter. Two calls on an unset spec therefore return the same list.
			hyperVIDList = new ArrayList<String>();
		}
		return hyperVIDList;
	}

	public void setHyperVIDList(List<String> hyperVIDList) {
		// Setting null clears the list, and the next getHyperVIDList call then creates and stores
		// a new empty one.
		this.hyperVIDList = hyperVIDList;
	}
}
