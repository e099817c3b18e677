/*
 * Holds one persisted, JSON-serialized set of backup settings keyed to a disk safe UUID, with an
 * optional agent UUID. It also carries four schedules (task instance UUID, frequency type and
 * crontab string each), recovery point rotation, several archiving specs, file exclusions,
 * per-instance lists for control panels, databases and Hyper-V, and many flags. JPA maps the
 * fields and Jackson reads and writes them directly, so getters and setters never shape the stored
 * or serialized form. Many getters turn a null field into a default and store it back, so reading
 * a managed entity can change it. Equality and hashing rest on the disk safe UUID alone.
 */
package com.dalralin.backup.server.disksafe.metadata.entity.policy;

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.ANY;
import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;
import static com.dalralin.backup.server.disksafe.metadata.entity.policy.DsPolicy.DsExchangeVerifyFrequency.NEVER_VERIFY;
import static com.dalralin.backup.server.disksafe.metadata.entity.policy.DsPolicy.DsRecoveryPointRotationType.COUNT_BASED;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Transient;

import org.hibernate.annotations.LazyCollection;
import org.hibernate.annotations.LazyCollectionOption;

/**
 * Jackson sees fields only, ignoring getters, setters and creators, so JSON property names are the
 * field names and null fields serialize as null. Unknown JSON properties are skipped, so input
 * with extra keys still deserializes.
 */
@Entity
@JsonAutoDetect(getterVisibility = NONE, setterVisibility = NONE, fieldVisibility = ANY, isGetterVisibility = NONE, creatorVisibility = NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class DsPolicy {

	/*
	 * Current Version
	 */
	public final static Integer CURRENT_VERSION = 5;

	/*
	 * Task States
	 */
	public enum DsTaskState {
		/**
		 * Order is significant because valueOf(int) indexes values(); inserting or reordering
		 * constants changes what every stored integer maps to.
		 */
		FINISHED, RUNNING, QUEUED, CANCELLED, ERROR, DUPLICATE;

		/**
		 * Overloads the generated valueOf(String) and maps an ordinal back to its constant, giving
		 * null instead of throwing when out of range: 1 gives RUNNING, while 6 or -1 give null.
		 */
		public static DsTaskState valueOf(int v) {
			if(v>=0 && v<values().length) {
				return values()[v];
			}else {
				return null;
			}
		}

	}
	/*
	 * Recovery Point Rotation Type
	 */
	public enum DsRecoveryPointRotationType {
		/**
		 * With one constant, valueOf(0) gives COUNT_BASED and every other integer gives null.
		 */
		COUNT_BASED;

		public static DsRecoveryPointRotationType valueOf(int v) {
			if(v>=0 && v<values().length) {
				return values()[v];
			}else {
				return null;
			}
		}
	};

	public enum DsFrequencyType {
		/**
		 * Indexed by ordinal through valueOf(int), so valueOf(3) gives DAILY and valueOf(7) gives
		 * null.
		 */
		NOW, MINUTELY, HOURLY, DAILY, WEEKLY, MONTHLY, YEARLY;

		public static DsFrequencyType valueOf(int v) {
			if(v>=0 && v<values().length) {
				return values()[v];
			}else {
				return null;
			}
		}

	};

	public enum DsExchangeVerifyFrequency {
		NEVER_VERIFY, ALWAYS_VERIFY, AFTER_EVERY_X_SUCCESSFUL_BACKUP;

		/**
		 * Arrays.asList wraps the fresh array from values() in a fixed-size list, so callers can
		 * read or set elements but add and remove throw UnsupportedOperationException.
		 */
		public static List<DsExchangeVerifyFrequency> getExchangeVerifyTypes() {
			return Arrays.asList(values());
		}

		/**
		 * For example, valueOf(2) gives AFTER_EVERY_X_SUCCESSFUL_BACKUP and valueOf(3) gives null.
		 */
		public static DsExchangeVerifyFrequency valueOf(int v) {
			if(v>=0 && v<values().length) {
				return values()[v];
			}else {
				return null;
			}
		}

	}

	/*
	 * Policy Members
	 */
	@Id
	protected Integer id = 1;
	
	//DiskSafe Global UUID
	protected UUID diskSafeUuid;
	
	//Protected Agent UUID
	protected UUID agentUuid;

	protected Integer version;
	protected String name;
	protected String description;
	/**
	 * Starts true on construction, but getEnabled reports false whenever the field has been set or
	 * loaded as null.
	 */
	protected Boolean enabled = true;

	protected String lastEditedBy;
	protected Long lastEditedOn;

	// DPP Properties
	protected UUID dppTaskInstanceId;
	/**
	 * Each schedule block pairs a frequency type with a crontab string; this class stores both as
	 * given and never checks that they agree.
	 */
	protected DsFrequencyType dppFrequencyType;
	protected String dppCrontabEntry;

	// DPPMerge
	protected UUID mergeTaskInstanceId;
	protected DsFrequencyType mergeFrequencyType;
	protected String mergeCrontabEntry;

	// Verification Task
	protected UUID verificationTaskInstanceId;
	protected DsFrequencyType diskSafeVerificationFrequencyType;
	protected String diskSafeVerificationCrontabEntry;

	// VM Verification Task
	protected UUID vmVerificationTaskInstanceId;
	protected DsFrequencyType vmVerificationFrequencyType;
	protected String vmVerificationCrontabEntry;

	// Rotation
	protected DsRecoveryPointRotationType rotationType = COUNT_BASED;
	/**
	 * Starts at 10, but its getter does no null defaulting, so a null set here is returned as
	 * null.
	 */
	protected Integer recoveryPointLimit = 10;

	// Archiving
	protected Boolean isArchivingEnabled;
	/**
	 * Cascade ALL with orphan removal means removing an element from this list deletes its row on
	 * flush. LazyCollection FALSE loads the list together with the policy. Hibernate tracks the
	 * managed collection instance, so mutating the list from the getter keeps that tracking intact
	 * in a way that passing a new list to the setter does not.
	 */
	@OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
	@LazyCollection(LazyCollectionOption.FALSE)
	protected List<DsArchiveScheduleInfo> archivingSchedules;
	
	
	//Complex - G/FS Archiving
	protected Boolean complexArchivingEnabled;
	protected DsFrequencyType complexArchivingFrequencyType;
	protected String complexArchivingCrontabEntry;
	/**
	 * This nested type is Serializable rather than an entity, so JPA maps it as a single basic
	 * value; the same class also backs the cloud and long-term specs.
	 */
	protected DsComplexArchivingSpec complexArchivingSpec;
	
	//Cloud - G/FS Archiving
	protected Boolean cloudArchivingEnabled;
	protected DsFrequencyType cloudArchivingFrequencyType;
	protected String cloudArchivingCrontabEntry;
	protected DsComplexArchivingSpec cloudArchivingSpec;
	
	//Long Term Archiving
	protected Boolean longTermArchivingEnabled;
	protected DsComplexArchivingSpec longTermArchivingSpec;
	protected UUID longTermArchivingCredentialID;

	// File Excludes
	protected Boolean isFileExcludeEnabled;


	/**
	 * JPA does not store this tree, so a policy loaded from the database gets the empty tree from
	 * the field initializer; Jackson still includes it because field visibility is ANY.
	 */
	@Transient
	protected DsFileExcludeTree normalExcludes = new DsFileExcludeTree();
	
	
	/**
	 * Like every collection mapped here, cascade ALL with orphan removal ties the rows' lifetime
	 * to this list.
	 */
	@OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
	@LazyCollection(LazyCollectionOption.FALSE)
	protected List<DsFileExclusion> advancedExcludes =new ArrayList<DsFileExclusion>();

	
	
	//Control Panels
	protected Boolean isControlPanelEnabled;
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @LazyCollection(LazyCollectionOption.FALSE)
    protected List<DsControlPanelInstance> controlPanelInstances = new ArrayList<>();
	

    //Databases
	@OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @LazyCollection(LazyCollectionOption.FALSE)
    protected List<DsDatabaseInstanceSpec> databaseInstanceSpecs = new ArrayList<>();
	/**
	 * Defaults to false and its getter turns null into false.
	 */
	protected Boolean backUpAllSQLServerInstances = false;

	// Exchange
	protected Boolean backUpAllExchangeInstances = false;
	/**
	 * Its getter reports null as NEVER_VERIFY but, unlike most getters here, does not store the
	 * default back.
	 */
	protected DsExchangeVerifyFrequency exchangeVerifyFrequency = NEVER_VERIFY;
	protected Boolean truncateExchangeLogs = false;
	/**
	 * Zero by default; its getter turns null into 0 and stores it.
	 */
	protected Integer verifyAllFrequency = 0;

	//HYPER-V
	protected Boolean hyperVBackupEnabled = false;
	
	/**
	 * Initialized to an empty list; its getter returns the field with no null replacement.
	 */
	@OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @LazyCollection(LazyCollectionOption.FALSE)
	protected List<DsHyperVInstance> hyperVInstances = new ArrayList<DsHyperVInstance>();
	
	protected Boolean hyperVBackupAll = false;
	protected Boolean hyperVAutoAddVMs = false;

	protected Boolean forceMD5 = false;
	protected Boolean skipAllVSSWriters = false;
	protected Boolean verifyChecksums = false;
	protected Boolean multiVolumeSnapshot = false;
	protected String backingFileLocation = null;
	protected Boolean excludeVirtuosoRoots = false;
	protected Boolean performVmVerification = true;
	/**
	 * The column definition gives the database the same 300000 default and forbids NULL, which
	 * keeps loading into a primitive int possible; Java code can never see null here.
	 */
	@Column(columnDefinition = "INTEGER NOT NULL DEFAULT 300000")
	protected int timeToWaitBeforeFinalScreenshot = 300000;

	// Constructor
	public DsPolicy() {
	}

	/**
	 * The id field keeps its initializer value of 1 for every constructor, so only the UUIDs vary
	 * per instance.
	 */
	public DsPolicy(UUID diskSafeUuid, UUID agentUuid) {
		this.diskSafeUuid = diskSafeUuid;
		this.agentUuid = agentUuid;
	}
	

	/**
	 * Copies the other UUID type into java.util.UUID bit for bit through its high and low 64 bits.
	 * diskSafeUuid must be non-null, since it is dereferenced directly, while a null agentUuid is
	 * stored as null.
	 */
	public DsPolicy(com.dalralin.backup.server.om.uuid.UUID diskSafeUuid, com.dalralin.backup.server.om.uuid.UUID agentUuid) {
		this.diskSafeUuid = new UUID(diskSafeUuid.getMostSignificantBits(), diskSafeUuid.getLeastSignificantBits());
		this.agentUuid = (agentUuid != null ? new UUID(agentUuid.getMostSignificantBits(), agentUuid.getLeastSignificantBits()) : null);
	}

	public UUID getDiskSafeUuid() {
		return diskSafeUuid;
	}

	/**
	 * hashCode and equals depend on this value, so changing it while the policy sits in a HashSet
	 * or serves as a HashMap key leaves it filed under the old hash.
	 */
	public void setDiskSafeUuid(UUID diskSafeUuid) {
		this.diskSafeUuid = diskSafeUuid;
	}

	public UUID getAgentUuid() {
		return agentUuid;
	}

	public void setAgentUuid(UUID agentUuid) {
		this.agentUuid = agentUuid;
	}

	
	
	public Integer getVersion() {
		return version;
	}

	public void setVersion(Integer version) {
		this.version = version;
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

	/**
	 * A null field becomes false and is written back; on a managed entity that assignment is a
	 * field change a later flush would persist.
	 */
	public Boolean getEnabled() {
		if (this.enabled == null)
			this.enabled = false;
		return enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public String getLastEditedBy() {
		return lastEditedBy;
	}

	public void setLastEditedBy(String lastEditedBy) {
		this.lastEditedBy = lastEditedBy;
	}

	public Long getLastEditedOn() {
		return lastEditedOn;
	}

	public void setLastEditedOn(Long lastEditedOn) {
		this.lastEditedOn = lastEditedOn;
	}

	/**
	 * The accessor names use DPP and ID spellings, but JSON keys come from the fields, for example
	 * dppTaskInstanceId.
	 */
	public UUID getDPPTaskInstanceID() {
		return dppTaskInstanceId;
	}

	public void setDPPTaskInstanceID(UUID dppTaskInstanceId) {
		this.dppTaskInstanceId = dppTaskInstanceId;
	}

	public DsFrequencyType getDPPScheduleFrequencyType() {
		return dppFrequencyType;
	}

	public void setDPPScheduleFrequencyType(DsFrequencyType dppFrequencyType) {
		this.dppFrequencyType = dppFrequencyType;
	}

	public String getDPPScheduleCrontabEntry() {
		return dppCrontabEntry;
	}

	public void setDPPScheduleCrontabEntry(String dppCrontabEntry) {
		this.dppCrontabEntry = dppCrontabEntry;
	}

	public UUID getMergeTaskInstanceID() {
		return mergeTaskInstanceId;
	}

	public void setMergeTaskInstanceID(UUID mergeTaskInstanceId) {
		this.mergeTaskInstanceId = mergeTaskInstanceId;
	}

	public DsFrequencyType getMergeScheduleFrequencyType() {
		return mergeFrequencyType;
	}

	public void setMergeScheduleFrequencyType(DsFrequencyType mergeFrequencyType) {
		this.mergeFrequencyType = mergeFrequencyType;
	}

	public String getMergeScheduleCrontabEntry() {
		return mergeCrontabEntry;
	}

	public void setMergeScheduleCrontabEntry(String mergeCrontabEntry) {
		this.mergeCrontabEntry = mergeCrontabEntry;
	}

	public UUID getVerificationTaskInstanceID() {
		return verificationTaskInstanceId;
	}

	public void setVerificationTaskInstanceID(UUID verificationTaskInstanceId) {
		this.verificationTaskInstanceId = verificationTaskInstanceId;
	}

	public DsFrequencyType getDiskSafeVerificationScheduleFrequencyType() {
		return diskSafeVerificationFrequencyType;
	}

	public void setDiskSafeVerificationScheduleFrequencyType(
			DsFrequencyType diskSafeVerificationFrequencyType) {
		this.diskSafeVerificationFrequencyType = diskSafeVerificationFrequencyType;
	}

	public String getDiskSafeVerificationScheduleCrontabEntry() {
		return diskSafeVerificationCrontabEntry;
	}

	public void setDiskSafeVerificationScheduleCrontabEntry(
			String diskSafeVerificationCrontabEntry) {
		this.diskSafeVerificationCrontabEntry = diskSafeVerificationCrontabEntry;
	}

	public UUID getVmVerificationTaskInstanceID() {
		return vmVerificationTaskInstanceId;
	}

	public void setVmVerificationTaskInstanceID(UUID vmVerificationTaskInstanceId) {
		this.vmVerificationTaskInstanceId = vmVerificationTaskInstanceId;
	}

	public DsFrequencyType getVmVerificationScheduleFrequencyType() {
		return vmVerificationFrequencyType;
	}

	public void setVmVerificationScheduleFrequencyType(
			DsFrequencyType vmVerificationFrequencyType) {
		this.vmVerificationFrequencyType = vmVerificationFrequencyType;
	}

	public String getVmVerificationScheduleCrontabEntry() {
		return vmVerificationCrontabEntry;
	}

	public void setVmVerificationScheduleCrontabEntry(
			String vmVerificationCrontabEntry) {
		this.vmVerificationCrontabEntry = vmVerificationCrontabEntry;
	}

	public DsRecoveryPointRotationType getRecoveryPointRotationType() {

		// Null becomes COUNT_BASED and is stored, so callers never see a null rotation type
		// through this getter.
		if (this.rotationType == null)
			this.rotationType = COUNT_BASED;

		return rotationType;
	}

	public void setRecoveryPointRotationType(
			DsRecoveryPointRotationType rotationType) {
		this.rotationType = rotationType;
	}

	public Integer getRecoveryPointLimit() {
		return recoveryPointLimit;
	}

	public void setRecoveryPointLimit(Integer recoveryPointLimit) {
		this.recoveryPointLimit = recoveryPointLimit;
	}

	/**
	 * Returns a primitive after defaulting null to false, so unboxing can never throw here.
	 */
	public boolean isArchivingEnabled() {
		if (this.isArchivingEnabled == null)
			this.isArchivingEnabled = false;

		return this.isArchivingEnabled;
	}

	public void setArchivingEnabled(Boolean isArchivingEnabled) {
		this.isArchivingEnabled = isArchivingEnabled;
	}

	/**
	 * The field has no initializer, so the first call on a fresh or JSON-loaded policy creates and
	 * keeps an empty list that callers can add to.
	 */
	public List<DsArchiveScheduleInfo> getArchivingSchedules() {
		if (this.archivingSchedules == null)
			this.archivingSchedules = new ArrayList<DsArchiveScheduleInfo>();

		return this.archivingSchedules;
	}

	public void setArchivingSchedules(
			List<DsArchiveScheduleInfo> archivingSchedules) {
		this.archivingSchedules = archivingSchedules;
	}

	public Boolean getComplexArchivingEnabled() {
		return complexArchivingEnabled;
	}

	public void setComplexArchivingEnabled(Boolean complexArchivingEnabled) {
		this.complexArchivingEnabled = complexArchivingEnabled;
	}

	public DsFrequencyType getComplexArchivingFrequencyType() {
		return complexArchivingFrequencyType;
	}

	public void setComplexArchivingFrequencyType(
			DsFrequencyType complexArchivingFrequencyType) {
		this.complexArchivingFrequencyType = complexArchivingFrequencyType;
	}

	public String getComplexArchivingCrontabEntry() {
		return complexArchivingCrontabEntry;
	}

	public void setComplexArchivingCrontabEntry(String complexArchivingCrontabEntry) {
		this.complexArchivingCrontabEntry = complexArchivingCrontabEntry;
	}

	public DsComplexArchivingSpec getComplexArchivingSpec() {
		return complexArchivingSpec;
	}

	public void setComplexArchivingSpec(DsComplexArchivingSpec complexArchivingSpec) {
		this.complexArchivingSpec = complexArchivingSpec;
	}

	public Boolean getCloudArchivingEnabled() {
		return cloudArchivingEnabled;
	}

	public void setCloudArchivingEnabled(Boolean cloudArchivingEnabled) {
		this.cloudArchivingEnabled = cloudArchivingEnabled;
	}

	public DsFrequencyType getCloudArchivingFrequencyType() {
		return cloudArchivingFrequencyType;
	}

	public void setCloudArchivingFrequencyType(
			DsFrequencyType cloudArchivingFrequencyType) {
		this.cloudArchivingFrequencyType = cloudArchivingFrequencyType;
	}

	public String getCloudArchivingCrontabEntry() {
		return cloudArchivingCrontabEntry;
	}

	public void setCloudArchivingCrontabEntry(String cloudArchivingCrontabEntry) {
		this.cloudArchivingCrontabEntry = cloudArchivingCrontabEntry;
	}

	public DsComplexArchivingSpec getCloudArchivingSpec() {
		return cloudArchivingSpec;
	}

	public void setCloudArchivingSpec(DsComplexArchivingSpec cloudArchivingSpec) {
		this.cloudArchivingSpec = cloudArchivingSpec;
	}

	public Boolean getLongTermArchivingEnabled() {
		return longTermArchivingEnabled;
	}

	public void setLongTermArchivingEnabled(Boolean longTermArchivingEnabled) {
		this.longTermArchivingEnabled = longTermArchivingEnabled;
	}

	public DsComplexArchivingSpec getLongTermArchivingSpec() {
		return longTermArchivingSpec;
	}

	public void setLongTermArchivingSpec(DsComplexArchivingSpec longTermArchivingSpec) {
		this.longTermArchivingSpec = longTermArchivingSpec;
	}

	public UUID getLongTermArchivingCredentialID() {
		return longTermArchivingCredentialID;
	}

	public void setLongTermArchivingCredentialID(UUID longTermArchivingCredentialID) {
		this.longTermArchivingCredentialID = longTermArchivingCredentialID;
	}

	/**
	 * Same defaulting as isArchivingEnabled, except the result stays boxed.
	 */
	public Boolean isFileExcludesEnabled() {
		if (this.isFileExcludeEnabled == null)
			this.isFileExcludeEnabled = false;

		return this.isFileExcludeEnabled;
	}

	public void setFileExcludesEnabled(Boolean isFileExcludeEnabled) {

		this.isFileExcludeEnabled = isFileExcludeEnabled;
	}

	
	/**
	 * Recreates the tree if a caller set null, so callers can always add to the returned tree.
	 */
	public DsFileExcludeTree getNormalExcludes() {
		if(this.normalExcludes==null) {
			this.normalExcludes = new DsFileExcludeTree();
		}
		
		return this.normalExcludes;
	}

	public void setNormalExcludes(DsFileExcludeTree normalExcludes) {
		this.normalExcludes = normalExcludes;
	}

	
	/**
	 * Null is replaced by a new empty list and stored, so the returned list is always the one this
	 * policy holds.
	 */
	public List<DsFileExclusion> getAdvancedExcludes() {
		if(this.advancedExcludes==null) {
			this.advancedExcludes = new ArrayList<DsFileExclusion>();
		}
		
		return this.advancedExcludes;
	}

	public void setAdvancedExcludes(List<DsFileExclusion> advancedExcludes) {
		this.advancedExcludes = advancedExcludes;
	}

	/**
	 * Null becomes false and is stored before returning.
	 */
	public Boolean isControlPanelsEnabled() {
		if (this.isControlPanelEnabled == null)
			this.isControlPanelEnabled = false;

		return this.isControlPanelEnabled;
	}

	public void setControlPanelsEnabled(Boolean isControlPanelEnabled) {

		this.isControlPanelEnabled = isControlPanelEnabled;
	}

	

	/**
	 * Guarantees a non-null, stored list for callers that add instances.
	 */
	public List<DsControlPanelInstance> getControlPanelInstances() {
		if (this.controlPanelInstances == null)
			this.controlPanelInstances = new ArrayList<DsControlPanelInstance>();

		return this.controlPanelInstances;
	}

	public void setControlPanelInstances(
			List<DsControlPanelInstance> controlPanelInstances) {

		this.controlPanelInstances = controlPanelInstances;
	}
	
	

	/**
	 * Same lazy empty-list creation as the other collection getters.
	 */
	public List<DsDatabaseInstanceSpec> getDatabaseInstanceSpecs() {
		if (this.databaseInstanceSpecs == null)
			this.databaseInstanceSpecs = new ArrayList<DsDatabaseInstanceSpec>();

		return this.databaseInstanceSpecs;
	}

	public void setDatabaseInstanceSpecs(
			List<DsDatabaseInstanceSpec> aDatabaseInstanceSpecs) {

		this.databaseInstanceSpecs = aDatabaseInstanceSpecs;
	}

	/**
	 * The getter and setter spell "Backup" where the field spells "backUp", and JSON uses the
	 * field spelling.
	 */
	public Boolean getBackupAllSQLServerInstances() {
		if (this.backUpAllSQLServerInstances == null)
			this.backUpAllSQLServerInstances = false;

		return this.backUpAllSQLServerInstances;
	}

	public void setBackupAllSQLServerInstances(Boolean backUpAllSQLServerInstances) {
		this.backUpAllSQLServerInstances = backUpAllSQLServerInstances;
	}

	public Boolean getBackupAllExchangeInstances() {
		if (this.backUpAllExchangeInstances == null)
			this.backUpAllExchangeInstances = false;

		return this.backUpAllExchangeInstances;
	}

	public void setBackupAllExchangeInstances(Boolean backUpAllExchangeInstances) {
		this.backUpAllExchangeInstances = backUpAllExchangeInstances;
	}

	/**
	 * Reads without writing, so a null field stays null in storage and in JSON.
	 */
	public DsExchangeVerifyFrequency getExchangeVerifyFrequency() {
		return this.exchangeVerifyFrequency == null ? NEVER_VERIFY
				: this.exchangeVerifyFrequency;
	}

	public void setExchangeVerifyFrequency(
			DsExchangeVerifyFrequency exchangeVerifyFrequency) {
		this.exchangeVerifyFrequency = exchangeVerifyFrequency;
	}

	/**
	 * Null becomes false and is stored.
	 */
	public Boolean getTruncateExchangeLogs() {
		if (this.truncateExchangeLogs == null)
			this.truncateExchangeLogs = false;

		return this.truncateExchangeLogs;
	}

	public void setTruncateExchangeLogs(Boolean truncateExchangeLogs) {
		this.truncateExchangeLogs = truncateExchangeLogs;
	}

	/**
	 * Null becomes 0 and is stored, so callers always get a number.
	 */
	public Integer getVerifyAllFrequency() {
		if (this.verifyAllFrequency == null)
			this.verifyAllFrequency = 0;

		return this.verifyAllFrequency;
	}

	public void setVerifyAllFrequency(Integer verifyAllFrequency) {
		this.verifyAllFrequency = verifyAllFrequency;
	}
	
	
	

	/**
	 * @return the hyperVBackupEnabled
	 */
	public Boolean getHyperVBackupEnabled() {
		// Null becomes false and is written back before returning.
		if(this.hyperVBackupEnabled==null)
			this.hyperVBackupEnabled=false;
		
		return hyperVBackupEnabled;
	}

	/**
	 * @param hyperVBackupEnabled the hyperVBackupEnabled to set
	 */
	public void setHyperVBackupEnabled(Boolean hyperVBackupEnabled) {
		this.hyperVBackupEnabled = hyperVBackupEnabled;
	}

	/**
	 * @return the hyperVInstances
	 */
	public List<DsHyperVInstance> getHyperVInstances() {
		return this.hyperVInstances;
	}

	/**
	 * @param hyperVInstances the hyperVInstances to set
	 */
	public void setHyperVInstances(List<DsHyperVInstance> hyperVInstances) {
		this.hyperVInstances = hyperVInstances;
	}
	
	
	

	/**
	 * @return the hyperVBackupAll
	 */
	public Boolean getHyperVBackupAll() {
		// Null becomes false and is stored.
		if(this.hyperVBackupAll==null)
			this.hyperVBackupAll = false;
		return hyperVBackupAll;
	}

	/**
	 * @param hyperVBackupAll the hyperVBackupAll to set
	 */
	public void setHyperVBackupAll(Boolean hyperVBackupAll) {
		this.hyperVBackupAll = hyperVBackupAll;
	}

	/**
	 * @return the hyperVAutoAddVMs
	 */
	public Boolean getHyperVAutoAddVMs() {
		// Null becomes false and is stored.
		if(this.hyperVAutoAddVMs==null)
			this.hyperVAutoAddVMs=false;
		return hyperVAutoAddVMs;
	}

	/**
	 * @param hyperVAutoAddVMs the hyperVAutoAddVMs to set
	 */
	public void setHyperVAutoAddVMs(Boolean hyperVAutoAddVMs) {
		this.hyperVAutoAddVMs = hyperVAutoAddVMs;
	}

	/**
	 * Null becomes false and is stored.
	 */
	public Boolean getForceMD5() {
		if (this.forceMD5 == null)
			this.forceMD5 = false;

		return this.forceMD5;
	}

	public void setForceMD5(Boolean forceMD5) {
		this.forceMD5 = forceMD5;
	}

	/**
	 * Null becomes false and is stored.
	 */
	public Boolean getSkipAllVSSWriters() {
		if (this.skipAllVSSWriters == null)
			this.skipAllVSSWriters = false;

		return this.skipAllVSSWriters;
	}

	public void setSkipAllVSSWriters(Boolean skipAllVSSWriters) {
		this.skipAllVSSWriters = skipAllVSSWriters;
	}

	/**
	 * Null becomes false and is stored.
	 */
	public Boolean getVerifyChecksums() {
		if (this.verifyChecksums == null)
			this.verifyChecksums = false;

		return this.verifyChecksums;
	}

	public void setVerifyChecksums(Boolean verifyChecksums) {
		this.verifyChecksums = verifyChecksums;
	}

	/**
	 * Null becomes false and is stored.
	 */
	public Boolean getMultiVolumeSnapshot() {
		if (this.multiVolumeSnapshot == null)
			this.multiVolumeSnapshot = false;

		return this.multiVolumeSnapshot;
	}

	public void setMultiVolumeSnapshot(Boolean multiVolumeSnapshot) {
		this.multiVolumeSnapshot = multiVolumeSnapshot;
	}

	public String getBackingFileLocation() {
		return backingFileLocation;
	}

	public void setBackingFileLocation(String backingFileLocation) {
		this.backingFileLocation = backingFileLocation;
	}

	/**
	 * Null becomes false and is stored.
	 */
	public Boolean getExcludeVirtuosoRoots() {
		if (this.excludeVirtuosoRoots == null)
			this.excludeVirtuosoRoots = false;

		return this.excludeVirtuosoRoots;
	}

	public void setExcludeVirtuosoRoots(Boolean excludeVirtuosoRoots) {
		this.excludeVirtuosoRoots = excludeVirtuosoRoots;
	}

	/**
	 * @deprecated No Longer Used
	 * @return the performVmVerification
	 */
	@Deprecated
	public Boolean getPerformVmVerification() {
		// Unlike the other flags, null is defaulted to true, matching the field initializer.
		if (this.performVmVerification == null)
			this.performVmVerification = true;

		return performVmVerification;
	}

	/**
	 * @param performVmVerification the performVmVerification to set
	 * @deprecated No Longer Used
	 */
	@Deprecated
	public void setPerformVmVerification(Boolean performVmVerification) {
		this.performVmVerification = performVmVerification;
	}

	/**
	 * Primitive int, so no null handling is needed; a new policy reads 300000.
	 */
	public int getTimeToWaitBeforeFinalScreenshot() {
		return timeToWaitBeforeFinalScreenshot;
	}

	public void setTimeToWaitBeforeFinalScreenshot(
			int timeToWaitBeforeFinalScreenshot) {
		this.timeToWaitBeforeFinalScreenshot = timeToWaitBeforeFinalScreenshot;
	}

	/**
	 * Only diskSafeUuid feeds the hash, matching equals: with a null UUID the result is 31 * 1 + 0
	 * = 31.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((diskSafeUuid == null) ? 0 : diskSafeUuid.hashCode());
		return result;
	}

	/**
	 * Two policies are equal when they are the exact same class and share a disk safe UUID, or
	 * both have none, regardless of every other setting. A subclass instance never equals a
	 * DsPolicy because getClass is compared rather than instanceof.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		DsPolicy other = (DsPolicy) obj;
		if (diskSafeUuid == null) {
			if (other.diskSafeUuid != null)
				return false;
		} else if (!diskSafeUuid.equals(other.diskSafeUuid))
			return false;
		return true;
	}

	/**
	 * Six retention limits, one per time granularity, where -1 marks a limit as not set.
	 */
	public static class DsComplexArchivingSpec implements Serializable {
		/**
		 * Values stored as serialized objects carry this id, so changing it or the field layout
		 * affects reading previously stored specs.
		 */
		static final long serialVersionUID = 1L;
		
		/**
		 * Every limit starts at -1, so a spec from the no-argument constructor has no valid
		 * setting.
		 */
		protected int minutelyRetentionLimit = -1;
		protected int hourlyRetentionLimit = -1;
		protected int dailyRetentionLimit = -1;
		protected int weeklyRetentionLimit = -1;
		protected int monthlyRetentionLimit = -1;
		protected int yearlyRetentionLimit = -1;
		
		public DsComplexArchivingSpec() {
			
		}
		
		/**
		 * The this() call only runs the default constructor, whose body is empty; every limit is
		 * then overwritten from the arguments.
		 */
		public DsComplexArchivingSpec(int minutelyRetentionLimit, int hourlyRetentionLimit,
				int dailyRetentionLimit, int weeklyRetentionLimit, int monthlyRetentionLimit,
				int yearlyRetentionLimit) {
			this();
			this.minutelyRetentionLimit = minutelyRetentionLimit;
			this.hourlyRetentionLimit = hourlyRetentionLimit;
			this.dailyRetentionLimit = dailyRetentionLimit;
			this.weeklyRetentionLimit = weeklyRetentionLimit;
			this.monthlyRetentionLimit = monthlyRetentionLimit;
			this.yearlyRetentionLimit = yearlyRetentionLimit;
		}

		public int getMinutelyRetentionLimit() {
			return minutelyRetentionLimit;
		}

		public void setMinutelyRetentionLimit(int minutelyRetentionLimit) {
			this.minutelyRetentionLimit = minutelyRetentionLimit;
		}

		public int getHourlyRetentionLimit() {
			return hourlyRetentionLimit;
		}

		public void setHourlyRetentionLimit(int hourlyRetentionLimit) {
			this.hourlyRetentionLimit = hourlyRetentionLimit;
		}

		public int getDailyRetentionLimit() {
			return dailyRetentionLimit;
		}

		public void setDailyRetentionLimit(int dailyRetentionLimit) {
			this.dailyRetentionLimit = dailyRetentionLimit;
		}

		public int getWeeklyRetentionLimit() {
			return weeklyRetentionLimit;
		}

		public void setWeeklyRetentionLimit(int weeklyRetentionLimit) {
			this.weeklyRetentionLimit = weeklyRetentionLimit;
		}

		public int getMonthlyRetentionLimit() {
			return monthlyRetentionLimit;
		}

		public void setMonthlyRetentionLimit(int monthlyRetentionLimit) {
			this.monthlyRetentionLimit = monthlyRetentionLimit;
		}

		public int getYearlyRetentionLimit() {
			return yearlyRetentionLimit;
		}

		public void setYearlyRetentionLimit(int yearlyRetentionLimit) {
			this.yearlyRetentionLimit = yearlyRetentionLimit;
		}
		
		/**
		 * Compares against -1 exactly, so 0 or any other negative number counts as set: all -1
		 * except daily = 0 gives true.
		 */
		public boolean hasAnyValidSetting() {
			return this.minutelyRetentionLimit!=-1 || this.hourlyRetentionLimit!= -1 ||
				this.dailyRetentionLimit != -1 || this.weeklyRetentionLimit != -1 ||
				this.monthlyRetentionLimit != -1 || this.yearlyRetentionLimit != -1;
		}
		
		
		/**
		 * Sums only limits greater than zero, so -1 and 0 add nothing. Hourly 24, daily 7 and
		 * weekly 4 with the rest -1 give 35. The spec must be non-null, and the int sum wraps if
		 * the limits together exceed Integer.MAX_VALUE.
		 */
		public static int getLimitCount(DsComplexArchivingSpec aSpec) {
			int sum = 0;
			
			if(aSpec.getMinutelyRetentionLimit()>0) {
				sum += aSpec.getMinutelyRetentionLimit();
			}
			
			if(aSpec.getHourlyRetentionLimit()>0) {
				sum += aSpec.getHourlyRetentionLimit();
			}
			
			if(aSpec.getDailyRetentionLimit()>0) {
				sum += aSpec.getDailyRetentionLimit();
			}
			
			if(aSpec.getWeeklyRetentionLimit()>0) {
				sum += aSpec.getWeeklyRetentionLimit();
			}
			
			
			if(aSpec.getMonthlyRetentionLimit()>0) {
				sum += aSpec.getMonthlyRetentionLimit();
			}
			
			
			if(aSpec.getYearlyRetentionLimit()>0) {
				sum += aSpec.getYearlyRetentionLimit();
			}
			
			return sum;
		}
	}
	
	


	//
	// Enums
	//

	public enum DsDataProtectionPolicyState {
		/**
		 * Has no valueOf(int) helper, unlike the enums above, so only names or the generated
		 * valueOf(String) map to these constants.
		 */
		FAILED, ALERT, SUCCESS, UNKNOWN
	}
	/**
	 * Starts true on construction, while its getter maps null to false.
	 */
	protected Boolean excludeKnownDiskSafes = true;

	//
	// Latest Completed Attempt Status
	//
	protected DsDataProtectionPolicyState state = DsDataProtectionPolicyState.UNKNOWN;

	/**
	 * Null becomes false and is stored; booleanValue unboxes the result and the return type boxes
	 * it again.
	 */
	public Boolean getExcludeKnownDiskSafes() {
		if (this.excludeKnownDiskSafes == null)
			this.excludeKnownDiskSafes = Boolean.valueOf(false);
		return this.excludeKnownDiskSafes.booleanValue();
	}

	public void setExcludeKnownDiskSafes(Boolean enabled) {
		this.excludeKnownDiskSafes = enabled;
	}

	/**
	 * Null becomes UNKNOWN and is stored, so callers always get a state.
	 */
	public DsDataProtectionPolicyState getState() {
		if (this.state == null)
			this.state = DsDataProtectionPolicyState.UNKNOWN;
		return this.state;
	}

	public void setState(DsDataProtectionPolicyState state) {
		this.state = state;
	}
}
