/*
 * Holds the settings of one data protection policy as a serializable bean: recovery point limit
 * and rotation, disk safe password, last edit time, file exclusions and snapshot flags, database
 * and Exchange choices, ids of related task instances, and Hyper-V options. Many Boolean getters
 * turn a null field into a default, some storing it back and some only returning it. The edit date
 * is copied on the way in and out. The database list is created on demand by getDatabaseInstances,
 * which both filtering methods read through.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.db.DatabaseInstanceSpec;
import com.dalralin.backup.server.db.SupportedDatabaseType;
import com.dalralin.backup.server.om.pojo.FileExclusion;
import com.dalralin.backup.server.filebrowser.selection.FileBrowserSelectionModel;
import com.dalralin.backup.server.om.task.ExchangeVerifyFrequency;
import com.dalralin.backup.server.om.uuid.UUID;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DataProtectionPolicySpec implements Serializable{
	/**
	 * The fixed value keeps the class readable from streams whose field set differs. A field
	 * missing from the stream comes back null, because field initializers do not run during
	 * deserialization; that is why many getters below guard against null.
	 */
	private static final long serialVersionUID = 1L;
	public enum RecoveryPointRotationType {COUNT_BASED};
	/**
	 * Has no initializer, so the getter returns null until a value is set.
	 */
	private Integer recoveryPointLimit;
	/**
	 * COUNT_BASED is the only constant, so this default is the only non-null value the field can
	 * hold.
	 */
	private RecoveryPointRotationType recoveryPointRotationType = RecoveryPointRotationType.COUNT_BASED;
	private String diskSafePassword = null;
	private Date lastEdited = null;
	
	//Files and Folders
	private FileBrowserSelectionModel fileAndFolderExcludes;
	/**
	 * Unlike databaseInstances, this list is never created here; getAdvancedExcludes returns null
	 * until a list is set.
	 */
	private List<FileExclusion> advancedExcludes;
	private Boolean forceMD5 = false;
	private Boolean skipAllVSSWriters = false;
	private Boolean excludeKnownDiskSafes = true;
	private Boolean verifyChecksums = false;
	private Boolean backupUnmountedDevices = true;
	private String backingFileLocation = null;
	private Boolean multiVolumeSnapshot = false;
	
	//Databases
	private Boolean backUpAllSQLServerDatabases = false;
	private List<DatabaseInstanceSpec> databaseInstances = new ArrayList<DatabaseInstanceSpec>();
	private Boolean backUpAllExchangeInstances = false;
	private ExchangeVerifyFrequency exchangeVerifyFrequency = ExchangeVerifyFrequency.NEVER_VERIFY;
	/**
	 * A new object starts at -1, but getVerifyAllFrequency maps a null field to 0. A freshly built
	 * spec therefore reports -1, while one deserialized without this field reports 0.
	 */
	private Integer verifyAllFrequency = -1;
	private Boolean truncateExchangeLogs = false;
	
	//Task specific
	private UUID mergeTaskInstanceID = null;
	private UUID diskSafeVerificationTaskInstanceID = null;
	
	//Archive tasks
	private UUID hourlyArchiveTaskInstanceID = null;
	private UUID dailyArchiveTaskInstanceID = null;
	private UUID weeklyArchiveTaskInstanceID = null;
	private UUID monthlyArchiveTaskInstanceID = null;
	
	//Hyper-V
	protected Boolean hyperVBackupEnabled = false;
	protected Boolean hyperVBackupAll = false;
	protected Boolean hyperVAutoAddVMs = false;
	protected Boolean excludeVirtuosoRoots = false;
	
	
	public DataProtectionPolicySpec() {
		
	}
	

	public Integer getRecoveryPointLimit() {
		return recoveryPointLimit;
	}

	public void setRecoveryPointLimit(Integer recoveryPointLimit) {
		this.recoveryPointLimit = recoveryPointLimit;
	}

	public RecoveryPointRotationType getRecoveryPointRotationType() {
		return recoveryPointRotationType;
	}

	public void setRecoveryPointRotationType(
			RecoveryPointRotationType recoveryPointRotationType) {
		this.recoveryPointRotationType = recoveryPointRotationType;
	}
	
	

	public String getDiskSafePassword() {
		return diskSafePassword;
	}

	public void setDiskSafePassword(String diskSafePassword) {
		this.diskSafePassword = diskSafePassword;
	}
	
	/**
	 * Returns a fresh Date so a caller changing it cannot alter the stored time; null stays null.
	 */
	public Date getLastEdited() {
		if(lastEdited == null) return null;
		return new Date(lastEdited.getTime());
	}

	/**
	 * Copies the argument, so later changes to the caller's Date do not reach this object.
	 */
	public void setLastEdited(Date lastEdited) {
		if(lastEdited == null) this.lastEdited = null;
		else this.lastEdited = new Date(lastEdited.getTime());
	}
	
	

	public FileBrowserSelectionModel getFileAndFolderExcludes() {
		return fileAndFolderExcludes;
	}

	public void setFileAndFolderExcludes(
			FileBrowserSelectionModel fileAndFolderExcludes) {
		this.fileAndFolderExcludes = fileAndFolderExcludes;
	}

	public List<FileExclusion> getAdvancedExcludes() {
		return this.advancedExcludes;
	}

	public void setAdvancedExcludes(List<FileExclusion> advancedExcludes) {
		this.advancedExcludes = advancedExcludes;
	}
	
	

	public Boolean getSkipAllVSSWriters() {
		// Writes the default back into the field, so after the first call the field itself is
		// non-null.
		if(skipAllVSSWriters == null) skipAllVSSWriters = false;
		return skipAllVSSWriters;
	}

	public void setSkipAllVSSWriters(Boolean skipAllVSSWriters) {
		this.skipAllVSSWriters = skipAllVSSWriters;
	}

	public Boolean getForceMD5() {
		if(forceMD5 == null) forceMD5 = false;
		return forceMD5;
	}

	public void setForceMD5(Boolean forceMD5) {
		this.forceMD5 = forceMD5;
	}

	
	public Boolean getExcludeKnownDiskSafes() {
		// Repairs null to true, matching the field's initializer, and stores it.
		if(excludeKnownDiskSafes == null) excludeKnownDiskSafes = true;
		return excludeKnownDiskSafes;
	}

	public void setExcludeKnownDiskSafes(Boolean excludeKnownDiskSafe) {
		this.excludeKnownDiskSafes = excludeKnownDiskSafe;
	}

	public Boolean getVerifyChecksums() {
		// Returns false for null without touching the field, unlike the getters above that store
		// the default.
		if(verifyChecksums == null) return false;
		return verifyChecksums;
	}

	public void setVerifyChecksums(Boolean verifyChecksums) {
		this.verifyChecksums = verifyChecksums;
	}

	public Boolean getBackupUnmountedDevices() {
		return backupUnmountedDevices;
	}

	public void setBackupUnmountedDevices(Boolean backupUnmountedDevices) {
		this.backupUnmountedDevices = backupUnmountedDevices;
	}

	public String getBackingFileLocation() {
		return backingFileLocation;
	}

	public void setBackingFileLocation(String backingFileLocation) {
		this.backingFileLocation = backingFileLocation;
	}
	
	
	

	public Boolean getMultiVolumeSnapshot() {
		// A null field reads as false; the field keeps its null.
		return multiVolumeSnapshot == null ? false : multiVolumeSnapshot;
	}

	public void setMutliVolumeSnapshot(Boolean multiVolumeSnapshot) {
		this.multiVolumeSnapshot = multiVolumeSnapshot;
	}

	
	/**
	 * True if any of forceMD5, skipAllVSSWriters or excludeKnownDiskSafes is true, with null
	 * counted as false. It reads the fields directly, so no default is written back. Because
	 * excludeKnownDiskSafes starts true, a new spec returns true; it returns false only after that
	 * flag is set to false or null and the other two are not true. Other flags, such as
	 * verifyChecksums, do not count.
	 */
	public Boolean getHasAnyAdvancedOptions(){
		boolean v = false;
		
		if(forceMD5 != null && forceMD5) v=true;
		else if(skipAllVSSWriters != null && skipAllVSSWriters) v=true;
		else if(excludeKnownDiskSafes != null && excludeKnownDiskSafes) v= true;
		
		
		return v;
	}
	
	public List<DatabaseInstanceSpec> getDatabaseInstances(){
		// Stores the new empty list, so the returned list is the live field and elements a caller
		// adds stay in this spec.
		if(this.databaseInstances == null) databaseInstances = new ArrayList<DatabaseInstanceSpec>();
		return databaseInstances;
	}
	
	public void setDatabaseInstances(List<DatabaseInstanceSpec> databaseInstances){
		// Keeps the caller's list by reference; a null here is replaced with an empty list on the
		// next get.
		this.databaseInstances = databaseInstances;
	}

	public UUID getMergeTaskInstanceID() {
		return mergeTaskInstanceID;
	}

	public void setMergeTaskInstanceID(UUID mergeTaskInstanceID) {
		this.mergeTaskInstanceID = mergeTaskInstanceID;
	}


	public UUID getDiskSafeVerificationTaskInstanceID() {
		return diskSafeVerificationTaskInstanceID;
	}


	public void setDiskSafeVerificationTaskInstanceID(
			UUID diskSafeVerificationTaskInstanceID) {
		this.diskSafeVerificationTaskInstanceID = diskSafeVerificationTaskInstanceID;
	}


	
	
	public void setBackUpAllSQLServerDatabases(Boolean backUpAllSQLServerDatabases) {
		this.backUpAllSQLServerDatabases = backUpAllSQLServerDatabases;
	}
	
	public Boolean getBackUpAllSQLServerDatabases() {
		// Null reads as false; the field stays null.
		return backUpAllSQLServerDatabases == null ? false : backUpAllSQLServerDatabases;
	}

	
	
	public Boolean getBackUpAllExchangeInstances() {
		return backUpAllExchangeInstances == null ? false : backUpAllExchangeInstances;
	}


	public void setBackUpAllExchangeInstances(Boolean backUpAllExchangeInstances) {
		this.backUpAllExchangeInstances = backUpAllExchangeInstances;
	}


	public ExchangeVerifyFrequency getExchangeVerifyFrequency() {
		return exchangeVerifyFrequency;
	}


	public void setExchangeVerifyFrequency(ExchangeVerifyFrequency exchangeVerifyFrequency) {
		this.exchangeVerifyFrequency = exchangeVerifyFrequency;
	}


	public Boolean getTruncateExchangeLogs() {
		// Returned without a null check, so a deserialized spec lacking this field yields null.
		return truncateExchangeLogs;
	}


	public void setTruncateExchangeLogs(Boolean truncateExchangeLogs) {
		this.truncateExchangeLogs = truncateExchangeLogs;
	}


	public Integer getVerifyAllFrequency() {
		// Maps null to 0, not to the -1 initializer.
		return verifyAllFrequency == null ? 0 : verifyAllFrequency;
	}


	public void setVerifyAllFrequency(Integer verifyAllFrequency) {
		this.verifyAllFrequency = verifyAllFrequency;
	}

	/**
	 * This getter and the three archive id pairs below are plain pass-throughs; their fields
	 * remain part of the serialized form.
	 */
	@Deprecated
	public UUID getHourlyArchiveTaskInstanceID() {
		return hourlyArchiveTaskInstanceID;
	}

	@Deprecated
	public void setHourlyArchiveTaskInstanceID(UUID hourlyArchiveTaskInstanceID) {
		this.hourlyArchiveTaskInstanceID = hourlyArchiveTaskInstanceID;
	}

	@Deprecated
	public UUID getDailyArchiveTaskInstanceID() {
		return dailyArchiveTaskInstanceID;
	}

	@Deprecated
	public void setDailyArchiveTaskInstanceID(UUID dailyArchiveTaskInstanceID) {
		this.dailyArchiveTaskInstanceID = dailyArchiveTaskInstanceID;
	}

	@Deprecated
	public UUID getWeeklyArchiveTaskInstanceID() {
		return weeklyArchiveTaskInstanceID;
	}

	@Deprecated
	public void setWeeklyArchiveTaskInstanceID(UUID weeklyArchiveTaskInstanceID) {
		this.weeklyArchiveTaskInstanceID = weeklyArchiveTaskInstanceID;
	}

	@Deprecated
	public UUID getMonthlyArchiveTaskInstanceID() {
		return monthlyArchiveTaskInstanceID;
	}

	@Deprecated
	public void setMonthlyArchiveTaskInstanceID(UUID monthlyArchiveTaskInstanceID) {
		this.monthlyArchiveTaskInstanceID = monthlyArchiveTaskInstanceID;
	}
	
	/**
	 * Builds a new list on each call, keeping the order of getDatabaseInstances; changes to it do
	 * not affect the stored list.
	 */
	public List<DatabaseInstanceSpec> getEnabledDatabaseInstances(){
		List<DatabaseInstanceSpec> list = new ArrayList<DatabaseInstanceSpec>();
		for(DatabaseInstanceSpec spec : getDatabaseInstances()){
			if(spec.getEnabled()){
				list.add(spec);
			}
		}
		return list;
	}
	
	/**
	 * Stops at the first enabled instance whose type is MYSQL. equals is called on the constant,
	 * so a null type simply does not match.
	 */
	public boolean hasAnyEnabledMySQLInstances(){
		for(DatabaseInstanceSpec spec : getDatabaseInstances()){
			if(spec.getEnabled()){
				if(SupportedDatabaseType.MYSQL.equals(spec.getType())){
					return true;
				}
			}
		}
		return false;
	}


	public Boolean getHyperVBackupEnabled() {
		// Like the other Hyper-V getters, stores false back into a null field before returning it.
		if(hyperVBackupEnabled == null) hyperVBackupEnabled = false;
		return hyperVBackupEnabled;
	}


	public void setHyperVBackupEnabled(Boolean hyperVBackupEnabled) {
		this.hyperVBackupEnabled = hyperVBackupEnabled;
	}


	public Boolean getHyperVAutoAddVMs() {
		if(hyperVAutoAddVMs == null) hyperVAutoAddVMs = false;
		return hyperVAutoAddVMs;
	}


	public void setHyperVAutoAddVMs(Boolean hyperVAutoAddVMs) {
		this.hyperVAutoAddVMs = hyperVAutoAddVMs;
	}


	public Boolean getHyperVBackupAll() {
		if(hyperVBackupAll == null) hyperVBackupAll = false;
		return hyperVBackupAll;
	}
	
	public void setHyperVBackupAll(Boolean b){
		hyperVBackupAll = b;
	}


	public Boolean getExcludeVirtuosoRoots() {
		// Same null repair as the Hyper-V flags: the default false is written to the field.
		if(excludeVirtuosoRoots == null) excludeVirtuosoRoots = false;
		return excludeVirtuosoRoots;
	}


	public void setExcludeVirtuosoRoots(Boolean excludeVirtuosoRoots) {
		this.excludeVirtuosoRoots = excludeVirtuosoRoots;
	}

}
