/*
 * Persistent backup-policy entity that stores one protection policy's settings: feature flags, a
 * count-based recovery point limit, frequency types and crontab strings for three schedules, the
 * last known state, and owned child collections for excludes, archive schedules, control panels,
 * database instances and Hyper-V instances. Every Boolean getter turns a null field into false and
 * writes that back, so reading an unset flag changes the entity's state; setters store whatever
 * they are given, null included. The state and rotation getters store their defaults the same way,
 * while the Exchange verify getters return a default without storing it. Child collections are
 * cascaded, orphan-removed and loaded eagerly with the owner.
 */
package com.dalralin.backup.server.disksafe.metadata.entity.policy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.OneToMany;

import mazz.i18n.LoggerFactory;

/**
 * Each instance is one policy row, and its collections load together with it because each
 * collection turns lazy loading off.
 */
@Entity
public class DsPolicy {

	//
	// Basic
	//
	static final long serialVersionUID = 1L;
	protected final static mazz.i18n.Logger logger = LoggerFactory.getLogger(DsPolicy.class);
	protected final static org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(DsPolicy.class);

	//
	// Enums
	//

	public enum DsDataProtectionPolicyState {
		/**
		 * The last completed attempt's outcome; a new policy starts as UNKNOWN, and getState puts
		 * UNKNOWN back whenever the field is null.
		 */
		FAILED, ALERT, SUCCESS, UNKNOWN
	}

	/**
	 * This enum has one constant, so the null fallback in getRotationType can only yield
	 * COUNT_BASED.
	 */
	public enum DsRecoveryPointRotationType {
		COUNT_BASED;
	}

	/**
	 * These values are shared by the DPP, merge and verification schedules; each schedule stores
	 * its own type next to a separate crontab string, and the getters here never derive one from
	 * the other.
	 */
	public enum DsFrequencyType {
		NOW, MINUTELY, HOURLY, DAILY, WEEKLY, MONTHLY, YEARLY;
	}

	public enum DsExchangeVerifyFrequency {
		NEVER_VERIFY, ALWAYS_VERIFY, AFTER_EVERY_X_SUCCESSFUL_BACKUP;
		/**
		 * The list is backed by a new values() array, so it keeps declaration order and allows set
		 * but not add or remove.
		 */
		public static List<DsExchangeVerifyFrequency> getExchangeVerifyTypes() {
			return Arrays.asList(DsExchangeVerifyFrequency.values());
		}
	}

	/**
	 * Every instance is constructed with key 1 and no method here reads or changes it.
	 */
	@Id
	protected Integer id = 1; // primary key

	//
	// Top Level
	//
	protected Boolean enabled = true;
	/**
	 * This flag, like the others below it, starts false for a new instance, and its getter also
	 * yields false when the field is null.
	 */
	protected Boolean forceMD5 = false;
	protected Boolean skipAllVSSWriters = false;
	/**
	 * This flag starts true, but if it is ever null its getter stores and returns false, not true.
	 */
	protected Boolean excludeKnownDiskSafes = true;
	protected Boolean verifyChecksums = false;
	/**
	 * Default false; getMultiVolumeSnapshot stores false back when this is null.
	 */
	protected Boolean multiVolumeSnapshot = false;

	//
	// Name
	//
	protected String name;

	//
	// Description
	//
	protected String description; // optional description of the Disk Safe
									// Protection Policy's purpose

	//
	// Location of the backing file for the Disk Safe
	//
	protected String backingFileLocation = null;

	//
	// Latest Completed Attempt Status
	//
	protected DsDataProtectionPolicyState state = DsDataProtectionPolicyState.UNKNOWN;

	//
	// Recovery Point Rotation
	//
	protected DsRecoveryPointRotationType rotationType = DsRecoveryPointRotationType.COUNT_BASED;
	/**
	 * Applies to COUNT_BASED rotation; new instances keep 10 points, but the getter does not
	 * default, so a null stored here reaches callers as null.
	 */
	protected Integer recoveryPointLimit = 10;

	//
	// DPP schedule frequency (Minutely, Hourly, Daily, etc.).
	//
	protected DsFrequencyType dppFrequencyType;

	//
	// Merge schedule frequency (Minutely, Hourly, Daily, etc.).
	//
	protected DsFrequencyType mergeFrequencyType;

	//
	// Disk Safe verification schedule frequency type (Minutely, Hourly, Daily,
	// etc.).
	//
	protected DsFrequencyType diskSafeVerificationFrequencyType;

	//
	// DPP schedule crontab entry
	//
	protected String dppCrontabEntry;

	//
	// Merge schedule crontab entry
	//
	protected String mergeCrontabEntry;

	/**
	 * Crontab string for the Disk Safe verification schedule, paired with
	 * diskSafeVerificationFrequencyType and returned unchanged by its getter.
	 */
	protected String diskSafeVerificationCrontabEntry;

	//
	// List of Archive Schedules
	//
	@OneToMany(cascade = javax.persistence.CascadeType.ALL, orphanRemoval = true)
	@org.hibernate.annotations.LazyCollection(org.hibernate.annotations.LazyCollectionOption.FALSE)
	protected List<DsArchiveScheduleInfo> archivingSchedules; // list of Archive
																// Schedules
																// pertaining
																// to the
																// protected
																// Disk Safe

	//
	// Advanced Excludes
	//
	@OneToMany(cascade = javax.persistence.CascadeType.ALL, orphanRemoval = true)
	@org.hibernate.annotations.LazyCollection(org.hibernate.annotations.LazyCollectionOption.FALSE)
	protected List<DsFileExclusion> advancedExcludes;

	//
	// Flags for archiving, file excludes and control panels
	//
	protected Boolean isArchivingEnabled;
	/**
	 * Like isArchivingEnabled, this has no initial value, so it stays null until set or until its
	 * getter first stores false.
	 */
	protected Boolean isFileExcludeEnabled;
	/**
	 * Null until set; isControlPanelEnabled stores false on first read if nothing was set.
	 */
	protected Boolean isControlPanelEnabled;

	//
	// Control Panel Instances
	//
	@OneToMany(cascade = javax.persistence.CascadeType.ALL, orphanRemoval = true)
	@org.hibernate.annotations.LazyCollection(org.hibernate.annotations.LazyCollectionOption.FALSE)
	protected Set<DsControlPanelInstance> controlPanelInstances = new HashSet<DsControlPanelInstance>();

	//
	// The following attributes are used for SQL server
	//
	protected Boolean backUpAllSQLServerInstances = false;
	/**
	 * Owned SQL Server instance specs; starts as an empty set, but its getter has no null guard.
	 */
	@OneToMany(cascade = javax.persistence.CascadeType.ALL, orphanRemoval = true)
	@org.hibernate.annotations.LazyCollection(org.hibernate.annotations.LazyCollectionOption.FALSE)
	protected Set<DsDatabaseInstanceSpec> databaseInstanceSpecs = new HashSet<DsDatabaseInstanceSpec>();

	//
	// The following attributes are used for Exchange server
	//
	protected Boolean backUpAllExchangeInstances = false;
	/**
	 * Default NEVER_VERIFY; the getter also reports NEVER_VERIFY for null but leaves the field
	 * null.
	 */
	protected DsExchangeVerifyFrequency exchangeVerifyFrequency = DsExchangeVerifyFrequency.NEVER_VERIFY;
	protected Boolean truncateExchangeLogs = false;
	/**
	 * Starts at 0; getVerifyAllFrequency reports 0 for null without writing it back.
	 */
	protected Integer verifyAllFrequency = 0; // used to determine how frequent
												// a full verify of backups
												// should occur

	protected Boolean hyperVBackupEnabled = false;
	/**
	 * The three Hyper-V flags and the Virtuoso exclude flag all start false and fall back to false
	 * through their getters.
	 */
	protected Boolean hyperVBackupAll = false;
	protected Boolean hyperVAutoAddVMs = false;
	protected Boolean excludeVirtuosoRoots = false;

	//
	// HyperV
	//
	@OneToMany(cascade = javax.persistence.CascadeType.ALL, orphanRemoval = true)
	@org.hibernate.annotations.LazyCollection(org.hibernate.annotations.LazyCollectionOption.FALSE)
	protected Set<DsHyperVInstance> hyperVInstances = new HashSet<DsHyperVInstance>();

	/**
	 * Returns the live owned list, so items a caller adds or removes are persisted with the policy
	 * through the cascade; a null field becomes a new empty list that is kept in the field.
	 */
	public List<DsFileExclusion> getAdvancedExcludes() {
		if (this.advancedExcludes == null)
			this.advancedExcludes = new ArrayList<DsFileExclusion>();
		return this.advancedExcludes;
	}

	/**
	 * The given list becomes the owned collection as is; passing null is allowed, and the next
	 * getAdvancedExcludes call replaces it with an empty list.
	 */
	public void setAdvancedExcludes(List<DsFileExclusion> advancedExcludes) {
		this.advancedExcludes = advancedExcludes;
	}

	/**
	 * A new instance starts with enabled true, but a null value, for example after
	 * setEnabled(null), reads as false and stays false.
	 */
	public Boolean getEnabled() {
		if (enabled == null)
			this.enabled = false;
		return enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public Boolean getForceMD5() {
		if (this.forceMD5 == null)
			this.forceMD5 = false;
		return this.forceMD5;
	}

	public void setForceMD5(Boolean enabled) {
		this.forceMD5 = enabled;
	}

	public Boolean getSkipAllVSSWriters() {
		if (this.skipAllVSSWriters == null)
			this.skipAllVSSWriters = false;
		return this.skipAllVSSWriters;
	}

	public void setSkipAllVSSWriters(Boolean enabled) {
		this.skipAllVSSWriters = enabled;
	}

	/**
	 * The value is unboxed with booleanValue and then boxed again by the Boolean return type, so
	 * callers still get a Boolean, never null.
	 */
	public Boolean getExcludeKnownDiskSafes() {
		if (this.excludeKnownDiskSafes == null)
			this.excludeKnownDiskSafes = Boolean.valueOf(false);
		return this.excludeKnownDiskSafes.booleanValue();
	}

	public void setExcludeKnownDiskSafes(Boolean enabled) {
		this.excludeKnownDiskSafes = enabled;
	}

	public Boolean getVerifyChecksums() {
		if (this.verifyChecksums == null)
			this.verifyChecksums = Boolean.valueOf(false);
		return this.verifyChecksums;
	}

	public void setVerifyChecksums(Boolean enabled) {
		this.verifyChecksums = enabled;
	}

	public String getName() {
		return this.name;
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

	public String getBackingFileLocation() {
		return backingFileLocation;
	}

	public void setBackingFileLocation(String backingFileLocation) {
		this.backingFileLocation = backingFileLocation;
	}

	/**
	 * Null becomes false and is stored back in the field before it is returned.
	 */
	public Boolean getMultiVolumeSnapshot() {
		if (multiVolumeSnapshot == null)
			multiVolumeSnapshot = false;
		return multiVolumeSnapshot;
	}

	public void setMultiVolumeSnapshot(Boolean multiVolumeSnapshot) {
		this.multiVolumeSnapshot = multiVolumeSnapshot;
	}

	/**
	 * Stores COUNT_BASED back into the field when it finds null, so a later save persists the
	 * default.
	 */
	public DsRecoveryPointRotationType getRotationType() {
		if (this.rotationType == null)
			this.rotationType = DsPolicy.DsRecoveryPointRotationType.COUNT_BASED;
		return this.rotationType;
	}

	public void setRotationType(DsRecoveryPointRotationType type) {
		this.rotationType = type;
	}

	/**
	 * No defaulting: returns exactly what was stored, which can be null after
	 * setRecoveryPointLimit(null).
	 */
	public Integer getRecoveryPointLimit() {
		return this.recoveryPointLimit;
	}

	public void setRecoveryPointLimit(Integer limit) {
		this.recoveryPointLimit = limit;
	}

	/**
	 * Returns the stored frequency type, which is null until set because the field has no initial
	 * value.
	 */
	public DsFrequencyType getDPPScheduleFrequencyType() {
		return this.dppFrequencyType;
	}

	public void setDPPScheduleFrequencyType(DsFrequencyType type) {
		this.dppFrequencyType = type;
	}

	/**
	 * Returns the DPP crontab string unchanged; null until set.
	 */
	public String getDPPScheduleCrontabEntry() {
		return this.dppCrontabEntry;
	}

	public void setDPPScheduleCrontabEntry(String crontabEntry) {
		this.dppCrontabEntry = crontabEntry;
	}

	/**
	 * Like the DPP and verification types, this merge type is null until set.
	 */
	public DsFrequencyType getMergeScheduleFrequencyType() {
		return this.mergeFrequencyType;
	}

	public void setMergeScheduleFrequencyType(DsFrequencyType type) {
		this.mergeFrequencyType = type;
	}

	public DsFrequencyType getDiskSafeVerificationScheduleFrequencyType() {
		return this.diskSafeVerificationFrequencyType;
	}

	public void setDiskSafeVerificationScheduleFrequencyType(DsFrequencyType diskSafeVerificationFrequencyType) {
		this.diskSafeVerificationFrequencyType = diskSafeVerificationFrequencyType;
	}

	public String getMergeScheduleCrontabEntry() {
		return this.mergeCrontabEntry;
	}

	public void setMergeScheduleCrontabEntry(String crontabEntry) {
		this.mergeCrontabEntry = crontabEntry;
	}

	public String getDiskSafeVerificationScheduleCrontabEntry() {
		return this.diskSafeVerificationCrontabEntry;
	}

	public void setDiskSafeVerificationScheduleCrontabEntry(String diskSafeVerificationCrontabEntry) {
		this.diskSafeVerificationCrontabEntry = diskSafeVerificationCrontabEntry;
	}

	/**
	 * Returns the live owned list; a null field is replaced by a new empty list that is then kept.
	 */
	public List<DsArchiveScheduleInfo> getArchivingSchedules() {
		if (this.archivingSchedules == null)
			this.archivingSchedules = new ArrayList<DsArchiveScheduleInfo>();
		return archivingSchedules;
	}

	public void setArchivingSchedules(List<DsArchiveScheduleInfo> archivingSchedules) {
		this.archivingSchedules = archivingSchedules;
	}

	/**
	 * Same lazy creation as the list getters, but with a HashSet, so duplicates by equals are
	 * dropped when added.
	 */
	public Set<DsControlPanelInstance> getControlPanelInstances() {
		if (controlPanelInstances == null)
			controlPanelInstances = new HashSet<DsControlPanelInstance>();
		return controlPanelInstances;
	}

	public void setControlPanelInstances(Set<DsControlPanelInstance> controlPanelInstances) {
		this.controlPanelInstances = controlPanelInstances;
	}

	/**
	 * Unlike its sibling flag getters, this returns a primitive boolean; null is first stored as
	 * false, so unboxing cannot fail.
	 */
	public boolean isArchivingEnabled() {
		if (isArchivingEnabled == null)
			isArchivingEnabled = false;
		return isArchivingEnabled;
	}

	public void setArchivingEnabled(Boolean isArchivingEnabled) {
		this.isArchivingEnabled = isArchivingEnabled;
	}

	/**
	 * Null becomes Boolean false and is stored; the result is unboxed and reboxed into the Boolean
	 * return type.
	 */
	public Boolean isFileExcludeEnabled() {
		if (this.isFileExcludeEnabled == null)
			this.isFileExcludeEnabled = Boolean.valueOf(false);
		return this.isFileExcludeEnabled.booleanValue();
	}

	public void setFileExcludeEnabled(Boolean isFileExcludeEnabled) {
		this.isFileExcludeEnabled = isFileExcludeEnabled;
	}

	public Boolean isControlPanelEnabled() {
		if (this.isControlPanelEnabled == null)
			this.isControlPanelEnabled = Boolean.valueOf(false);
		return this.isControlPanelEnabled.booleanValue();
	}

	public void setControlPanelEnabled(Boolean isControlPanelEnabled) {
		this.isControlPanelEnabled = isControlPanelEnabled;
	}

	/**
	 * Null is replaced by UNKNOWN and stored back, so callers always see a non-null state.
	 */
	public DsDataProtectionPolicyState getState() {
		if (this.state == null)
			this.state = DsDataProtectionPolicyState.UNKNOWN;
		return this.state;
	}

	public void setState(DsDataProtectionPolicyState state) {
		this.state = state;
	}

	public void setBackUpAllSQLServerInstances(Boolean backUpAllSQLServerInstances) {
		this.backUpAllSQLServerInstances = backUpAllSQLServerInstances;
	}

	/**
	 * A null field becomes false and is stored back before returning.
	 */
	public Boolean getBackUpAllSQLServerInstances() {
		if (this.backUpAllSQLServerInstances == null)
			this.backUpAllSQLServerInstances = false;
		return this.backUpAllSQLServerInstances;
	}

	public Boolean getBackUpAllExchangeInstances() {
		if (backUpAllExchangeInstances == null)
			backUpAllExchangeInstances = false;
		return backUpAllExchangeInstances;
	}

	public void setBackUpAllExchangeInstances(Boolean backUpAllExchangeInstances) {
		this.backUpAllExchangeInstances = backUpAllExchangeInstances;
	}

	/**
	 * Reports NEVER_VERIFY for null without assigning it, so the field stays null until
	 * setExchangeVerifyFrequency is called.
	 */
	public DsExchangeVerifyFrequency getExchangeVerifyFrequency() {
		return exchangeVerifyFrequency == null ? DsExchangeVerifyFrequency.NEVER_VERIFY : exchangeVerifyFrequency;
	}

	public void setExchangeVerifyFrequency(DsExchangeVerifyFrequency exchangeVerifyFrequency) {
		this.exchangeVerifyFrequency = exchangeVerifyFrequency;
	}

	public Boolean getTruncateExchangeLogs() {
		if (truncateExchangeLogs == null)
			truncateExchangeLogs = false;
		return truncateExchangeLogs;
	}

	public void setTruncateExchangeLogs(Boolean truncateExchangeLogs) {
		this.truncateExchangeLogs = truncateExchangeLogs;
	}

	/**
	 * Example: after setVerifyAllFrequency(null) this returns 0 while the field itself remains
	 * null.
	 */
	public Integer getVerifyAllFrequency() {
		return verifyAllFrequency == null ? 0 : verifyAllFrequency;
	}

	public void setVerifyAllFrequency(Integer verifyAllFrequency) {
		this.verifyAllFrequency = verifyAllFrequency;
	}

	/**
	 * Null becomes false and is stored, as in the other Hyper-V flag getters below.
	 */
	public Boolean getHyperVBackupAll() {
		if (hyperVBackupAll == null)
			hyperVBackupAll = false;
		return hyperVBackupAll;
	}

	public void setHyperVBackupAll(Boolean hyperVBackupAll) {
		this.hyperVBackupAll = hyperVBackupAll;
	}

	public Boolean getHyperVAutoAddVMs() {
		if (hyperVAutoAddVMs == null)
			hyperVAutoAddVMs = false;
		return hyperVAutoAddVMs;
	}

	public void setHyperVAutoAddVMs(Boolean hyperVAutoAddVMs) {
		this.hyperVAutoAddVMs = hyperVAutoAddVMs;
	}

	public Boolean getHyperVBackupEnabled() {
		if (hyperVBackupEnabled == null)
			hyperVBackupEnabled = false;
		return hyperVBackupEnabled;
	}

	public void setHyperVBackupEnabled(Boolean hyperVBackupEnabled) {
		this.hyperVBackupEnabled = hyperVBackupEnabled;
	}

	public Boolean getExcludeVirtuosoRoots() {
		if (excludeVirtuosoRoots == null)
			excludeVirtuosoRoots = false;
		return excludeVirtuosoRoots;
	}

	public void setExcludeVirtuosoRoots(Boolean excludeVirtuosoRoots) {
		this.excludeVirtuosoRoots = excludeVirtuosoRoots;
	}

	/**
	 * No null guard: returns the set itself, or null if setHyperVInstances(null) was called.
	 */
	public Set<DsHyperVInstance> getHyperVInstances() {
		return hyperVInstances;
	}

	public void setHyperVInstances(Set<DsHyperVInstance> hyperVInstances) {
		this.hyperVInstances = hyperVInstances;
	}

	/**
	 * Returns the owned set directly, with no lazy creation, so callers can get null after
	 * setDatabaseInstanceSpecs(null).
	 */
	public Set<DsDatabaseInstanceSpec> getDatabaseInstanceSpecs() {
		return databaseInstanceSpecs;
	}

	public void setDatabaseInstanceSpecs(Set<DsDatabaseInstanceSpec> databaseInstanceSpecs) {
		this.databaseInstanceSpecs = databaseInstanceSpecs;
	}
}
