/*
 * Carries a data protection policy between SOAP callers and PolicyServiceImpl. createPolicy reads
 * one as a full request, and updatePolicy reads one as a partial request where a null field keeps
 * what is stored. The get calls return instances built by PolicyUtil from stored task data.
 * Schedules travel as a frequency type plus its values, and database, control panel, archive
 * schedule and exclusion settings travel as lists. No member calls another, so fields may be set
 * in any order.
 */
package com.dalralin.backup.server.apiV2.policy;

import com.dalralin.backup.server.api.policy.FileExclusionProperty;
import com.dalralin.backup.server.api.common.FrequencyValues;
import com.dalralin.backup.server.api.common.FrequencyValues.FrequencyType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

/**
 * Plain data holder passed through PolicyService. Every accessor reads or writes one field, with
 * no check, copy or default.
 */
public class Policy {
	
	public enum PolicyState {
		UNKNOWN, ERROR, ALERT, OK
	}
	
	/**
	 * createPolicy refuses a Policy whose id is already set. Update, delete, enable and disable
	 * all find the stored policy by this id and refuse a null one.
	 */
	protected UUID id;
	/**
	 * Boolean and Integer fields stay null until set. Unboxing an unset one, as in if
	 * (getEnabled()), throws NullPointerException.
	 */
	protected Boolean enabled;
	protected String name;
	protected String description;
	/**
	 * Needed only by createPolicy, where it must name an existing disk safe that has an agent.
	 * updatePolicy never reads it and takes the disk safe from the stored task instead.
	 */
	protected UUID diskSafeID;
	/**
	 * The type and values are validated as a pair. In updatePolicy a null type leaves the stored
	 * replication schedule as it is, and any values sent with it are ignored.
	 */
	protected FrequencyType replicationScheduleFrequencyType;
	protected FrequencyValues replicationScheduleFrequencyValues;
	/**
	 * Checked by the merge-specific validator rather than the replication one. The same null-type
	 * rule as the replication schedule applies in updatePolicy.
	 */
	protected FrequencyType mergeScheduleFrequencyType;
	protected FrequencyValues mergeScheduleFrequencyValues;
	/**
	 * Copied to DPPInfo as given in createPolicy, even when null. In updatePolicy a null here
	 * keeps the stored limit.
	 */
	protected Integer recoveryPointLimit;
	/**
	 * Saved as the force-MD5 setting of DPPInfo. Null is skipped in updatePolicy.
	 */
	protected Boolean forceFullBlockScan;
		
	/**
	 * This field is reached only through getExcludeList and setExcludeList, so under bean naming
	 * the property is excludeList, not excludePattern. Renaming those accessors renames the
	 * property for callers.
	 */
	protected List<FileExclusionProperty> excludePattern=null;
	
	/**
	 * createPolicy and updatePolicy copy nothing from state, errors or warnings into the saved
	 * policy.
	 */
	protected PolicyState state;
	/**
	 * errors and warnings start as empty lists. A new Policy returns null here only after a setter
	 * is given null.
	 */
	protected Collection<String> errors = new ArrayList<String>();
	protected Collection<String> warnings = new ArrayList<String>();
	
	/**
	 * These lists and backingFileLocation start as null, not empty. Readers must check for null
	 * before iterating or using them.
	 */
	protected List<DatabaseInstance> databaseInstanceList=null;
	/**
	 * In updatePolicy a null list keeps the stored control panels. A non-null list is turned into
	 * a HashSet that replaces them.
	 */
	protected List<ControlPanelInstance> controlPanelInstanceList=null;
	/**
	 * An empty string counts as unset in both create and update. So an update cannot clear a
	 * stored location: sending "" keeps it.
	 */
	protected String backingFileLocation=null;
	
	/**
	 * A non-null list passes validateArchiveSchedule before it is translated. In createPolicy null
	 * adds no schedules, and in updatePolicy null keeps the stored ones.
	 */
	protected List<ArchiveScheduleInstance> archiveScheduleInstanceList=null;

	/**
	 * Archiving of the policy: local archive points kept by localRetentionSettings, replicated
	 * after archiving and kept by remoteRetentionSettings, and long term archiving with the
	 * credentials of longTermArchivingCredentialID. These stay null until set.
	 */
	protected Boolean localArchivingEnabled;
	protected RetentionSettings localRetentionSettings;
	protected Boolean replicateAfterArchiving;
	protected RetentionSettings remoteRetentionSettings;
	protected Boolean longTermArchivingEnabled;
	protected RetentionSettings longTermRetentionSettings;
	protected UUID longTermArchivingCredentialID;
	protected FrequencyType diskSafeVerificationScheduleFrequencyType;
	protected FrequencyValues diskSafeVerificationScheduleFrequencyValues;
	
	/**
	 * createPolicy reads the pattern and isRecursive of each entry, and every FileExclusion it
	 * builds is created with true as its third argument.
	 */
	public void setExcludeList(List<FileExclusionProperty> excludePattern) {
		this.excludePattern = excludePattern;
	}
	public List<FileExclusionProperty> getExcludeList(){
		return this.excludePattern;
	}
	public UUID getId() {
		return id;
	}
	public void setId(UUID id) {
		this.id = id;
	}
	public Boolean getEnabled() {
		return enabled;
	}
	/**
	 * createPolicy copies this even when it is null. updatePolicy skips null, so leaving it unset
	 * keeps a stored policy's enabled state.
	 */
	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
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
	public UUID getDiskSafeID() {
		return diskSafeID;
	}
	public void setDiskSafeID(UUID diskSafeID) {
		this.diskSafeID = diskSafeID;
	}
	public FrequencyType getReplicationScheduleFrequencyType() {
		return replicationScheduleFrequencyType;
	}
	public void setReplicationScheduleFrequencyType(
			FrequencyType replicationScheduleFrequencyType) {
		this.replicationScheduleFrequencyType = replicationScheduleFrequencyType;
	}
	public FrequencyValues getReplicationScheduleFrequencyValues() {
		return replicationScheduleFrequencyValues;
	}
	public void setReplicationScheduleFrequencyValues(
			FrequencyValues replicationScheduleFrequencyValues) {
		this.replicationScheduleFrequencyValues = replicationScheduleFrequencyValues;
	}
	public FrequencyType getMergeScheduleFrequencyType() {
		return mergeScheduleFrequencyType;
	}
	public void setMergeScheduleFrequencyType(FrequencyType frequencyType) {
		this.mergeScheduleFrequencyType = frequencyType;
	}
	public FrequencyValues getMergeScheduleFrequencyValues() {
		return mergeScheduleFrequencyValues;
	}
	public void setMergeScheduleFrequencyValues(FrequencyValues frequencyValues) {
		this.mergeScheduleFrequencyValues = frequencyValues;
	}
	public Integer getRecoveryPointLimit() {
		return recoveryPointLimit;
	}
	public void setRecoveryPointLimit(Integer recoveryPointLimit) {
		this.recoveryPointLimit = recoveryPointLimit;
	}
	
	public Boolean getForceFullBlockScan() {
		return forceFullBlockScan;
	}
	public void setForceFullBlockScan(Boolean forceFullBlockScan) {
		this.forceFullBlockScan = forceFullBlockScan;
	}
	public PolicyState getState() {
		return state;
	}
	public void setState(PolicyState state) {
		this.state = state;
	}
	/**
	 * Returns the live collection, so anything a caller adds shows in this Policy.
	 */
	public Collection<String> getErrors() {
		return errors;
	}
	/**
	 * Keeps the caller's collection itself, so later changes through either reference show in
	 * both.
	 */
	public void setErrors(Collection<String> errors) {
		this.errors = errors;
	}
	public Collection<String> getWarnings() {
		return warnings;
	}
	public void setWarnings(Collection<String> warnings) {
		this.warnings = warnings;
	}
	
	public List<DatabaseInstance> getDatabaseInstanceList() {
		return databaseInstanceList;
	}
	/**
	 * In updatePolicy a null list keeps the stored MySQL instances. Any non-null list replaces
	 * them, so an empty list removes them all.
	 */
	public void setDatabaseInstanceList(List<DatabaseInstance> databaseInstanceList) {
		this.databaseInstanceList = databaseInstanceList;
	}
	
	public List<ControlPanelInstance> getControlPanelInstanceList() {
		return controlPanelInstanceList;
	}
	public void setControlPanelInstanceList(
			List<ControlPanelInstance> controlPanelInstanceList) {
		this.controlPanelInstanceList = controlPanelInstanceList;
	}
	public String getBackingFileLocation() {
		return backingFileLocation;
	}
	public void setBackingFileLocation(String backingFileLocation) {
		this.backingFileLocation = backingFileLocation;
	}
	public List<ArchiveScheduleInstance> getArchiveScheduleInstanceList() {
		return archiveScheduleInstanceList;
	}
	public void setArchiveScheduleInstanceList(
			List<ArchiveScheduleInstance> archiveScheduleInstanceList) {
		this.archiveScheduleInstanceList = archiveScheduleInstanceList;
	}
	public Boolean getLocalArchivingEnabled() {
		return localArchivingEnabled;
	}
	public void setLocalArchivingEnabled(Boolean localArchivingEnabled) {
		this.localArchivingEnabled = localArchivingEnabled;
	}
	public RetentionSettings getLocalRetentionSettings() {
		return localRetentionSettings;
	}
	public void setLocalRetentionSettings(RetentionSettings localRetentionSettings) {
		this.localRetentionSettings = localRetentionSettings;
	}
	public Boolean getReplicateAfterArchiving() {
		return replicateAfterArchiving;
	}
	public void setReplicateAfterArchiving(Boolean replicateAfterArchiving) {
		this.replicateAfterArchiving = replicateAfterArchiving;
	}
	public RetentionSettings getRemoteRetentionSettings() {
		return remoteRetentionSettings;
	}
	public void setRemoteRetentionSettings(RetentionSettings remoteRetentionSettings) {
		this.remoteRetentionSettings = remoteRetentionSettings;
	}
	public Boolean getLongTermArchivingEnabled() {
		return longTermArchivingEnabled;
	}
	public void setLongTermArchivingEnabled(Boolean longTermArchivingEnabled) {
		this.longTermArchivingEnabled = longTermArchivingEnabled;
	}
	public RetentionSettings getLongTermRetentionSettings() {
		return longTermRetentionSettings;
	}
	public void setLongTermRetentionSettings(RetentionSettings longTermRetentionSettings) {
		this.longTermRetentionSettings = longTermRetentionSettings;
	}
	public UUID getLongTermArchivingCredentialID() {
		return longTermArchivingCredentialID;
	}
	public void setLongTermArchivingCredentialID(UUID longTermArchivingCredentialID) {
		this.longTermArchivingCredentialID = longTermArchivingCredentialID;
	}
	/**
	 * Pairs with the values at getDiskSafeVerificationScheduleFrequencyValues. The two are set
	 * independently, and nothing here keeps them consistent.
	 */
	public FrequencyType getdiskSafeVerificationScheduleFrequencyType() {
		return diskSafeVerificationScheduleFrequencyType;
	}
	public void setdiskSafeVerificationScheduleFrequencyType(FrequencyType diskSafeVerificationScheduleFrequencyType) {
		this.diskSafeVerificationScheduleFrequencyType = diskSafeVerificationScheduleFrequencyType;
	}
	public FrequencyValues getDiskSafeVerificationScheduleFrequencyValues() {
		return diskSafeVerificationScheduleFrequencyValues;
	}
	public void setDiskSafeVerificationScheduleFrequencyValues(FrequencyValues diskSafeVerificationScheduleFrequencyValues) {
		this.diskSafeVerificationScheduleFrequencyValues = diskSafeVerificationScheduleFrequencyValues;
	}
}
