/*
 * Holds every setting that governs how one disk safe belonging to one agent is protected: the
 * recovery point, merge, verification and VM verification schedules, the rotation limit, the
 * plain, complex, cloud and long term archiving settings, file excludes, control panel, MySQL, SQL
 * Server, Exchange and HyperV selections, and snapshot and checksum options. Identity rests only
 * on the disk safe UUID, which equals, hashCode and the guard in overwrite all compare. Most
 * Boolean and enum settings start at a public default constant, and their getters write that
 * default back whenever the field has been left null, so reads still yield a value after a null
 * was set. List settings live in final lists whose setters replace the contents and whose getters
 * return the live list. overwrite copies one policy's settings onto another for the same disk
 * safe, and the copy constructor is built on it.
 */
package com.dalralin.backup.server.facade.policy;

import com.dalralin.backup.server.db.DatabaseInstanceSpec;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.DsPolicy;
import com.dalralin.backup.server.facade.ArchiveScheduleInfo;
import com.dalralin.backup.server.om.pojo.FileExclusion;
import com.dalralin.backup.server.filebrowser.selection.FileBrowserSelectionModel;
import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.pojo.ControlPanelInstance;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.HyperVInstance;
import com.dalralin.backup.server.om.task.ExchangeVerifyFrequency;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.ArchiveTask;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Serializable value holder whose only fixed state is the two identity UUIDs set by the
 * constructors; every other setting can be changed through its getter and setter pair. No accessor
 * is synchronized, so threads that share one instance must coordinate outside this class.
 */
public class DataProtectionPolicy implements Serializable {
    /**
     * Fixed stream identifier for Java serialization; a serialized instance can only be read back
     * by a class that declares the same value, so changing it stops stored policies from loading.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Has a single constant, so getRecoveryPointRotationType can only ever return COUNT_BASED: a
     * null field is replaced by the default, which is that same constant.
     */
    public static enum RecoveryPointRotationType {
        COUNT_BASED;
    }

    /**
     * The default rotation type of a schedule.
     */
    public static final RecoveryPointRotationType DEFAULT_RECOVERY_POINT_ROTATION_TYPE = RecoveryPointRotationType.COUNT_BASED;

    /**
     * The default number of Recovery Points.
     */
    public static final Integer DEFAULT_RECOVERY_POINT_LIMIT = Integer.valueOf(10);

    /**
     * The default enabled state.
     */
    public static final Boolean DEFAULT_ENABLED = Boolean.valueOf(true);

    /**
     * The default archiving enabled state.
     */
    public static final Boolean DEFAULT_ARCHIVING_ENABLED = Boolean.valueOf(true);

    /**
     * The default complex archiving enabled state.
     */
    public static final Boolean DEFAULT_COMPLEX_ARCHIVING_ENABLED = Boolean.valueOf(false);

    /**
     * The default cloud archiving enabled state.
     */
    public static final Boolean DEFAULT_CLOUD_ARCHIVING_ENABLED = Boolean.valueOf(false);
    
    /**
     * The default long term archiving enabled state.
     */
    public static final Boolean DEFAULT_LONG_TERM_ARCHIVING_ENABLED = Boolean.valueOf(false);

    /**
     * The default file excludes enabled state.
     */
    public static final Boolean DEFAULT_FILE_EXCLUDES_ENABLED = Boolean.valueOf(true);

    /**
     * The default Control Panel enabled state.
     */
    public static final Boolean DEFAULT_CONTROL_PANELS_ENABLED = Boolean.valueOf(false);

    /**
     * The default backup all SQL Server instances state.
     */
    public static final Boolean DEFAULT_BACKUP_ALL_SQL_SERVER_INSTANCES = Boolean.valueOf(false);

    /**
     * The default backup all Exchange instances state.
     */
    public static final Boolean DEFAULT_BACKUP_ALL_EXCHANGE_INSTANCES = Boolean.valueOf(false);

    /**
     * The default Exchange verification frequency.
     */
    public static final ExchangeVerifyFrequency DEFAULT_EXCHANGE_VERIFY_FREQUENCY = ExchangeVerifyFrequency.NEVER_VERIFY;

    /**
     * The default Exchange truncation state.
     */
    public static final Boolean DEFAULT_TRUNCATE_EXCHANGE_LOGS = Boolean.valueOf(false);

    /**
     * The default number of days between full Exchange verification.
     */
    public static final Integer DEFAULT_EXCHANGE_VERIFY_ALL_FREQUENCY = Integer.valueOf(0);

    /**
     * The default HyperV backup state.
     */
    public static final Boolean DEFAULT_HYPERV_BACKUP_ENABLED = Boolean.valueOf(false);

    /**
     * The default backup all HyperV VMs state.
     */
    public static final Boolean DEFAULT_HYPERV_BACKUP_ALL = Boolean.valueOf(false);

    /**
     * The default HyperV auto add virtual machines state.
     */
    public static final Boolean DEFAULT_HYPERV_AUTO_ADD_VMS = Boolean.valueOf(false);

    /**
     * The default force MD5 state.
     */
    public static final Boolean DEFAULT_FORCE_MD5 = Boolean.valueOf(false);

    /**
     * The default verify checksums state.
     */
    public static final Boolean DEFAULT_VERIFY_CHECKSUMS = Boolean.valueOf(false);

    /**
     * The default skip all Volume Shadow Copy writers state.
     */
    public static final Boolean DEFAULT_SKIP_ALL_VSS_WRITERS = Boolean.valueOf(false);

    /**
     * The default state of leaving the disk safes found on the protected machine out of its
     * backups.
     */
    public static final Boolean DEFAULT_EXCLUDE_KNOWN_DISK_SAFES = Boolean.valueOf(true);

    /**
     * The default multi-volume snapshots state.
     */
    public static final Boolean DEFAULT_MULTI_VOLUME_SNAPSHOT = Boolean.valueOf(false);

    /**
     * The default exclude all virtuozzo virtual environment files state.
     */
    public static final Boolean DEFAULT_EXCLUDE_VIRTUOZZO_ROOTS = Boolean.valueOf(false);

    /**
     * The default perform VM verification state.
     */
    public static final Boolean DEFAULT_PERFORM_VM_VERIFICATION = Boolean.valueOf(true);

    /**
     * The number of milliseconds to wait before taking a final screenshot.
     */
    public static final int DEFAULT_WAIT_TIME_BEFORE_FINAL_SCREEN_SHOT = 300000;

    /**
     * The associated Disk Safe.
     */
    private final UUID diskSafeUuid;

    /**
     * The owning Agent.
     */
    private final UUID agentUuid;

    /**
     * The version of the data protection policy.
     */
    private Integer version = DsPolicy.CURRENT_VERSION;

    private boolean upgraded = false;

    /**
     * The user specified name of the Data Protection Policy. Intended to a
     * brief human readable indicator of this object.
     */
    private String name;

    /**
     * The user specified description of the Data Protection Policy. Intended to
     * a brief human readable indicator of this object.
     */
    private String description;

    /**
     * The enabled state of the Disk Safe associated with this Data Protection
     * Policy.
     */
    private Boolean enabled = DEFAULT_ENABLED;

    /**
     * Who last edited the Data Protection Policy.
     */
    private String lastEditedBy;

    /**
     * The last time the Data Protection Policy was edited.
     */
    private Date lastEditedOn;

    /**
     * The unique identifier of the DataProtection scheduler task for the
     * Disk Safe associated with the Data Protection Policy.
     */
    private UUID dppTaskInstanceID;

    /**
     * How often recovery points occur.
     */
    private FrequencyType dppFrequencyType;

    /**
     * The cron entry in crontab format for scheduling Recovery Points.
     */
    private CrontabEntry dppCrontabEntry;

    /**
     * The unique identifier of the merge scheduler task for the Disk Safe
     * associated with the Data Protection Policy.
     */
    private UUID mergeTaskInstanceID;

    /**
     * The frequency of merging Recovery Points.
     */
    private FrequencyType mergeFrequencyType;

    /**
     * The cron entry in crontab format for scheduling merging of Recovery
     * Points.
     */
    private CrontabEntry mergeCrontabEntry;

    /**
     * The unique identifier of the verification scheduler task for the Disk
     * Safe associated with the Data Protection Policy.
     */
    private UUID verificationTaskInstanceID;

    /**
     * The frequency of verifying successful Recovery Points.
     */
    private FrequencyType verificationFrequencyType;

    /**
     * The cron entry in crontab format for scheduling verifications.
     */
    private CrontabEntry verificationCrontabEntry;

    /**
     * The unique identifier of the VM verification scheduler task for the Disk
     * Safe associated with the Data Protection Policy.
     */
    private UUID vmVerificationTaskInstanceID;

    /**
     * The frequency of verifying VM Recovery Points.
     */
    private FrequencyType vmVerificationFrequencyType;

    /**
     * The cron entry in crontab format for scheduling VM verifications.
     */
    private CrontabEntry vmVerificationCrontabEntry;

    /**
     * The type of rotation used to remove recovery points.
     */
    protected RecoveryPointRotationType recoveryPointRotationType = DEFAULT_RECOVERY_POINT_ROTATION_TYPE;

    /**
     * The limit of Recovery Points allowed.
     */
    protected Integer recoveryPointLimit = DEFAULT_RECOVERY_POINT_LIMIT;

    /**
     * Whether this Data Protection Policy has archiving enabled.
     */
    private Boolean archivingEnabled = DEFAULT_ARCHIVING_ENABLED;

    /**
     * The collection of archive schedules.
     */
    private final List<ArchiveScheduleInfo> archivingSchedules = new ArrayList<ArchiveScheduleInfo>();

    /**
     * Whether this Data Protection Policy has complex archiving enabled.
     */
    private Boolean complexArchivingEnabled = DEFAULT_COMPLEX_ARCHIVING_ENABLED;

    /**
     * The frequency of the complex archiving schedule.
     */
    private FrequencyType complexArchivingFrequencyType;

    /**
     * The crontab expression of the complex archiving schedule.
     */
    private CrontabEntry complexArchivingCrontabEntry;

    /**
     * The complex archiving specification for the complex archiving schedule.
     */
    private ArchiveTask.ComplexArchivingSpec complexArchivingSpec;

    /**
     * Whether this Data Protection Policy has cloud archiving enabled.
     */
    private Boolean cloudArchivingEnabled = DEFAULT_CLOUD_ARCHIVING_ENABLED;

    /**
     * The frequency for the cloud archiving schedule.
     */
    private FrequencyType cloudArchivingFrequencyType;

    /**
     * The crontab expression for the cloud archiving schedule.
     */
    private CrontabEntry cloudArchivingCrontabEntry;

    /**
     * The complex archiving specification for the cloud archiving schedule.
     */
    private ArchiveTask.ComplexArchivingSpec cloudArchivingSpec;
    
    /**
     * Whether this Data Protection Policy has long term archiving enabled.
     */
    private Boolean longTermArchivingEnabled = DEFAULT_CLOUD_ARCHIVING_ENABLED;

    /**
     * The crontab expression for the long term archiving schedule.
     */
    private CrontabEntry longTermArchivingCrontabEntry;

    /**
     * The complex archiving specification for the long term archiving schedule.
     */
    private ArchiveTask.ComplexArchivingSpec longTermArchivingSpec;
    
    /**
     * Long Term Archiving Credential
     */
    private UUID longTermArchivingCredentialID;
    
    /**
     * Whether this Data Protection Policy has file excludes enabled.
     */
    private Boolean fileExcludesEnabled = DEFAULT_FILE_EXCLUDES_ENABLED;

    /**
     * The normal file excludes.
     */
    private FileBrowserSelectionModel normalFileExcludes = new FileBrowserSelectionModel();

    /**
     * The advanced file excludes.
     */
    private final List<FileExclusion> advancedFileExcludes = new ArrayList<FileExclusion>();

    /**
     * Whether this Data Protection Policy has Control Panels enabled.
     */
    private Boolean controlPanelsEnabled = DEFAULT_CONTROL_PANELS_ENABLED;

    /**
     * The collection of Control Panel instances.
     */
    private final List<ControlPanelInstance> controlPanelInstances = new ArrayList<ControlPanelInstance>();

    /**
     * The collection of MySQL instances.
     */
    private final List<DatabaseInstanceSpec> mySqlInstances = new ArrayList<DatabaseInstanceSpec>();

    /**
     * The collection of SQL Server instances.
     */
    private final List<DatabaseInstanceSpec> sqlServerInstances = new ArrayList<DatabaseInstanceSpec>();

    /**
     * Whether all SQL Server instances should be backed up regardless of name.
     */
    private Boolean backUpAllSQLServerInstances = DEFAULT_BACKUP_ALL_SQL_SERVER_INSTANCES;

    /**
     * Whether all Exchange Servers should be backed up regardless of name.
     */
    private Boolean backUpAllExchangeInstances = DEFAULT_BACKUP_ALL_EXCHANGE_INSTANCES;

    /**
     * The desired frequency to verify Exchange Servers.
     */
    private ExchangeVerifyFrequency exchangeVerifyFrequency = DEFAULT_EXCHANGE_VERIFY_FREQUENCY;

    /**
     * Whether Exchange Server logs should be truncated after successful
     * backups.
     */
    private Boolean truncateExchangeLogs = DEFAULT_TRUNCATE_EXCHANGE_LOGS;

    /**
     * The number of days between full verification of Exchange Servers.
     */
    private Integer exchangeVerifyAllFrequency = DEFAULT_EXCHANGE_VERIFY_ALL_FREQUENCY;

    /**
     * Whether HyperV backups are enabled.
     */
    private Boolean hyperVBackupEnabled = DEFAULT_HYPERV_BACKUP_ENABLED;

    /**
     * The collection of HyperV instances.
     */
    private final List<HyperVInstance> hyperVInstances = new ArrayList<HyperVInstance>();

    /**
     * Whether all HyperV VMs should be backed up regardless of name.
     */
    private Boolean hyperVBackupAll = DEFAULT_HYPERV_BACKUP_ALL;

    /**
     * Whether newly detected HyperV VMs should be backed up automatically.
     */
    private Boolean hyperVAutoAddVMs = DEFAULT_HYPERV_AUTO_ADD_VMS;

    /**
     * Whether the agent should hash every file during a differential for
     * verification.
     */
    private Boolean forceMD5 = DEFAULT_FORCE_MD5;

    /**
     * Whether all Volume Shadow Copy service writers should be skipped.
     */
    private Boolean skipAllVSSWriters = DEFAULT_SKIP_ALL_VSS_WRITERS;

    /**
     * Whether the disk safes found on the protected machine are left out of its backups.
     */
    private Boolean excludeKnownDiskSafes = DEFAULT_EXCLUDE_KNOWN_DISK_SAFES;

    /**
     * Whether the agent should verify CRCs during the backup process.
     */
    private Boolean verifyChecksums = DEFAULT_VERIFY_CHECKSUMS;

    /**
     * Whether multiple volumes can be made while snapshotting.
     */
    private Boolean multiVolumeSnapshot = DEFAULT_MULTI_VOLUME_SNAPSHOT;

    /**
     * An absolute path to a new backing file.
     */
    private String backingFileLocation;

    /**
     * Whether all Virtuozzo virtual environment files should be excluded.
     */
    private Boolean excludeVirtuozzoRoots = DEFAULT_EXCLUDE_VIRTUOZZO_ROOTS;

    /**
     * Backs the deprecated getPerformVmVerification and setPerformVmVerification pair; it starts
     * as true, the getter resets it to true when it is null, and overwrite still copies it across,
     * but toString leaves it out.
     */
    private Boolean performVmVerification = DEFAULT_PERFORM_VM_VERIFICATION;

    /**
     * The duration to wait in milliseconds before capturing the final
     * screenshot.
     */
    private int timeToWaitBeforeFinalScreenshot = DEFAULT_WAIT_TIME_BEFORE_FINAL_SCREEN_SHOT;

    /**
     * Stores both identifiers as given without a null check; overwrite later calls equals on the
     * source's disk safe UUID, so a policy built here with a null disk safe UUID cannot serve as
     * an overwrite source.
     */
    public DataProtectionPolicy(final UUID diskSafeUuid, final UUID agentUuid) {
        this.diskSafeUuid = diskSafeUuid;
        this.agentUuid = agentUuid;
    }

    /**
     * Converts standard library UUIDs into the project's UUID type by passing their most and least
     * significant 64-bit halves; both arguments must be non-null, or reading their bits throws
     * NullPointerException.
     */
    public DataProtectionPolicy(final java.util.UUID diskSafeUuid, final java.util.UUID agentUuid) {
        this.diskSafeUuid = new UUID(diskSafeUuid.getMostSignificantBits(), diskSafeUuid.getLeastSignificantBits());
        this.agentUuid = new UUID(agentUuid.getMostSignificantBits(), agentUuid.getLeastSignificantBits());
    }

    /**
     * Takes both identifiers from the pointer: its id becomes the disk safe UUID and its agent id
     * becomes the agent UUID. The pointer itself must be non-null.
     */
    public DataProtectionPolicy(final DiskSafePointer diskSafePointer) {
        this.diskSafeUuid = diskSafePointer.getId();
        this.agentUuid = diskSafePointer.getAgentId();
    }

    /**
     * Copy constructor: the identity comes from the source and the settings from overwrite.
     * overwrite does not touch the version, the last-edit author and time, or the upgraded flag,
     * so the copy keeps their field defaults: the current DsPolicy version, null, null and false.
     */
    public DataProtectionPolicy(final DataProtectionPolicy sourceDataProtectionPolicy) {
        // Must run before overwrite, which rejects a source whose disk safe UUID differs from this
        // one; taking the UUID from that same source makes the check pass.
        this(sourceDataProtectionPolicy.getDiskSafeUuid(), sourceDataProtectionPolicy.getAgentUuid());
        // Each list is rebuilt as a fresh internal list, but the element objects, the normal
        // exclude model, the crontab entries and the archiving specs end up shared with the source
        // rather than cloned.
        overwrite(sourceDataProtectionPolicy);
    }

    /**
     * Returns the final identity that equals, hashCode and the overwrite guard compare; no setter
     * exists, so it never changes after construction.
     */
    public UUID getDiskSafeUuid() {
        return diskSafeUuid;
    }

    public UUID getAgentUuid() {
        return agentUuid;
    }

    /**
     * Starts at DsPolicy.CURRENT_VERSION and is left untouched by overwrite, so a policy built by
     * the copy constructor reports the current version rather than the source's version.
     */
    public Integer getVersion() {
        return version;
    }
    
    /**
     * No validation and no null fallback: after setVersion(null), getVersion returns null.
     */
    public void setVersion(final Integer version) {
    	this.version = version;
    }

    /**
     * Unlike the flag getters, this returns null when no name was set; overwrite copies a name
     * only when the source has one.
     */
    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    /**
     * Writes DEFAULT_ENABLED (true) back into the field when it is null, so this getter changes
     * state and never returns null. For example, after setEnabled(null) it reads back as true, and
     * from then on the field itself holds true.
     */
    public Boolean getEnabled() {
        if (enabled == null) {
            this.enabled = DEFAULT_ENABLED;
        }

        return enabled;
    }

    /**
     * Accepts null; the null stays in the field until the next getEnabled call replaces it with
     * true, and toString, which reads the field directly, prints null meanwhile.
     */
    public void setEnabled(final Boolean enabled) {
        this.enabled = enabled;
    }

    public String getLastEditedBy() {
        return lastEditedBy;
    }

    public void setLastEditedBy(final String lastEditedBy) {
        this.lastEditedBy = lastEditedBy;
    }

    /**
     * Returns a fresh Date, so callers cannot shift the stored edit time by mutating the result; a
     * null field stays null.
     */
    public Date getLastEditedOn() {
        return lastEditedOn == null ? null : new Date(lastEditedOn.getTime());
    }

    /**
     * Keeps its own copy of the argument, so later changes to the caller's Date object do not
     * reach this policy; null clears the time.
     */
    public void setLastEditedOn(final Date lastEditedOn) {
        this.lastEditedOn = lastEditedOn == null ? null : new Date(lastEditedOn.getTime());
    }

    public UUID getDPPTaskInstanceID() {
        return dppTaskInstanceID;
    }

    /**
     * Stored as given; overwrite copies this identifier even when it is null, so overwriting from
     * a source with no recovery point task clears this link.
     */
    public void setDPPTaskInstanceID(final UUID dppTaskInstanceID) {
        this.dppTaskInstanceID = dppTaskInstanceID;
    }

    public FrequencyType getDPPScheduleFrequencyType() {
        return dppFrequencyType;
    }

    public void setDPPScheduleFrequencyType(final FrequencyType dppFrequencyType) {
        this.dppFrequencyType = dppFrequencyType;
    }

    public CrontabEntry getDPPScheduleCrontabEntry() {
        return dppCrontabEntry;
    }

    public void setDPPScheduleCrontabEntry(final CrontabEntry dppCrontabEntry) {
        this.dppCrontabEntry = dppCrontabEntry;
    }

    public UUID getMergeTaskInstanceID() {
        return mergeTaskInstanceID;
    }

    public void setMergeTaskInstanceID(final UUID mergeTaskInstanceID) {
        this.mergeTaskInstanceID = mergeTaskInstanceID;
    }

    /**
     * True only when the merge frequency is NOW. Calling equals on the constant rather than on the
     * field means a null frequency yields false instead of throwing.
     */
    public boolean isMergeScheduleOnDemand() {
        return FrequencyType.NOW.equals(mergeFrequencyType);
    }

    public FrequencyType getMergeScheduleFrequencyType() {
        return mergeFrequencyType;
    }

    public void setMergeScheduleFrequencyType(final FrequencyType mergeFrequencyType) {
        this.mergeFrequencyType = mergeFrequencyType;
    }

    public CrontabEntry getMergeScheduleCrontabEntry() {
        return mergeCrontabEntry;
    }

    public void setMergeScheduleCrontabEntry(final CrontabEntry mergeCrontabEntry) {
        this.mergeCrontabEntry = mergeCrontabEntry;
    }

    public UUID getVerificationTaskInstanceID() {
        return verificationTaskInstanceID;
    }

    public void setVerificationTaskInstanceID(final UUID verificationTaskInstanceID) {
        this.verificationTaskInstanceID = verificationTaskInstanceID;
    }

    public FrequencyType getVerificationScheduleFrequencyType() {
        return verificationFrequencyType;
    }

    public void setVerificationScheduleFrequencyType(final FrequencyType verificationFrequencyType) {
        this.verificationFrequencyType = verificationFrequencyType;
    }

    public CrontabEntry getVerificationScheduleCrontabEntry() {
        return verificationCrontabEntry;
    }

    public void setVerificationScheduleCrontabEntry(final CrontabEntry verificationCrontabEntry) {
        this.verificationCrontabEntry = verificationCrontabEntry;
    }

    public UUID getVmVerificationTaskInstanceID() {
        return vmVerificationTaskInstanceID;
    }

    public void setVmVerificationTaskInstanceID(final UUID vmVerificationTaskInstanceID) {
        this.vmVerificationTaskInstanceID = vmVerificationTaskInstanceID;
    }

    public FrequencyType getVmVerificationScheduleFrequencyType() {
        return vmVerificationFrequencyType;
    }

    /**
     * A null frequency gives false, NOW gives false, and any other FrequencyType constant gives
     * true, so a VM verification schedule counts only when it has a frequency other than NOW.
     */
    public boolean hasVmVerificationSchedule() {
        return vmVerificationFrequencyType != null && !FrequencyType.NOW.equals(vmVerificationFrequencyType);
    }

    public void setVmVerificationScheduleFrequencyType(final FrequencyType vmVerificationFrequencyType) {
        this.vmVerificationFrequencyType = vmVerificationFrequencyType;
    }

    public CrontabEntry getVmVerificationScheduleCrontabEntry() {
        return vmVerificationCrontabEntry;
    }

    public void setVmVerificationScheduleCrontabEntry(final CrontabEntry vmVerificationCrontabEntry) {
        this.vmVerificationCrontabEntry = vmVerificationCrontabEntry;
    }

    /**
     * Replaces a null field with COUNT_BASED before returning, so the result is never null;
     * overwrite's null check on this value therefore always passes.
     */
    public RecoveryPointRotationType getRecoveryPointRotationType() {
        if (recoveryPointRotationType == null) {
            recoveryPointRotationType = DEFAULT_RECOVERY_POINT_ROTATION_TYPE;
        }

        return recoveryPointRotationType;
    }

    public void setRecoveryPointRotationType(final RecoveryPointRotationType recoveryPointRotationType) {
        this.recoveryPointRotationType = recoveryPointRotationType;
    }

    /**
     * Has no null fallback: a fresh policy returns 10, but after setRecoveryPointLimit(null) this
     * returns null until a new limit is set.
     */
    public Integer getRecoveryPointLimit() {
        return recoveryPointLimit;
    }

    /**
     * No range check is made; zero, negative and null limits are all stored as given.
     */
    public void setRecoveryPointLimit(final Integer recoveryPointLimit) {
        this.recoveryPointLimit = recoveryPointLimit;
    }

    /**
     * Falls back to DEFAULT_ARCHIVING_ENABLED (true) when the field is null and writes it back, so
     * the Boolean returned is never null and is safe to unbox.
     */
    public Boolean isArchivingEnabled() {
        if (archivingEnabled == null) {
            archivingEnabled = DEFAULT_ARCHIVING_ENABLED;
        }

        return archivingEnabled;
    }

    public void setArchivingEnabled(final Boolean archivingEnabled) {
        this.archivingEnabled = archivingEnabled;
    }

    /**
     * Returns the internal list of Archive Schedules.
     * 
     * @return Archive Schedules
     */
    public List<ArchiveScheduleInfo> getArchivingSchedules() {
        // Callers receive the live list, so their add and remove calls change this policy directly
        // and show up in hasArchiveScheduled and in the count printed by toString.
        return archivingSchedules;
    }

    public void setArchivingSchedules(final List<ArchiveScheduleInfo> archivingSchedules) {
        // Clearing first makes this call a replacement, never an append; a null argument leaves
        // the list empty. The argument must not be this policy's own list, which the clear would
        // empty before addAll reads it, which is why overwrite passes a fresh copy.
        this.archivingSchedules.clear();

        if (archivingSchedules != null) {
            this.archivingSchedules.addAll(archivingSchedules);
        }
    }

    /**
     * True only when the policy is enabled and at least one schedule is listed; with enabled true
     * but an empty list it yields false, and a disabled policy yields false whatever its
     * schedules.
     */
    public Boolean hasArchiveScheduled() {
        return enabled && !archivingSchedules.isEmpty();
    }

    /**
     * Defaults to false when the field is null and writes that back; isOldArchivingEnabled depends
     * on this never returning null.
     */
    public Boolean isComplexArchivingEnabled() {
        if (complexArchivingEnabled == null) {
            complexArchivingEnabled = DEFAULT_COMPLEX_ARCHIVING_ENABLED;
        }

        return complexArchivingEnabled;
    }

    public void setComplexArchivingEnabled(final Boolean complexArchivingEnabled) {
        this.complexArchivingEnabled = complexArchivingEnabled;
    }

    public FrequencyType getComplexArchivingFrequencyType() {
        return complexArchivingFrequencyType;
    }

    public void setComplexArchivingFrequencyType(final FrequencyType complexArchivingFrequencyType) {
        this.complexArchivingFrequencyType = complexArchivingFrequencyType;
    }

    public CrontabEntry getComplexArchivingCrontabEntry() {
        return complexArchivingCrontabEntry;
    }

    public void setComplexArchivingCrontabEntry(final CrontabEntry complexArchivingCrontabEntry) {
        this.complexArchivingCrontabEntry = complexArchivingCrontabEntry;
    }

    public ArchiveTask.ComplexArchivingSpec getComplexArchivingSpec() {
        return complexArchivingSpec;
    }

    public void setComplexArchivingSpec(final ArchiveTask.ComplexArchivingSpec complexArchivingSpec) {
        this.complexArchivingSpec = complexArchivingSpec;
    }

    /**
     * Defaults to false when the field is null and writes that back, so overwrite copies a
     * non-null flag even from a source that never set it.
     */
    public Boolean isCloudArchivingEnabled() {
        if (cloudArchivingEnabled == null) {
            cloudArchivingEnabled = DEFAULT_CLOUD_ARCHIVING_ENABLED;
        }

        return cloudArchivingEnabled;
    }

    public void setCloudArchivingEnabled(final Boolean cloudArchivingEnabled) {
        this.cloudArchivingEnabled = cloudArchivingEnabled;
    }

    public FrequencyType getCloudArchivingFrequencyType() {
        return cloudArchivingFrequencyType;
    }

    public void setCloudArchivingFrequencyType(final FrequencyType cloudArchivingFrequencyType) {
        this.cloudArchivingFrequencyType = cloudArchivingFrequencyType;
    }

    public CrontabEntry getCloudArchivingCrontabEntry() {
        return cloudArchivingCrontabEntry;
    }

    public void setCloudArchivingCrontabEntry(final CrontabEntry cloudArchivingCrontabEntry) {
        this.cloudArchivingCrontabEntry = cloudArchivingCrontabEntry;
    }

    public ArchiveTask.ComplexArchivingSpec getCloudArchivingSpec() {
        return cloudArchivingSpec;
    }

    public void setCloudArchivingSpec(final ArchiveTask.ComplexArchivingSpec cloudArchivingSpec) {
        this.cloudArchivingSpec = cloudArchivingSpec;
    }
    
    /**
     * Falls back to DEFAULT_LONG_TERM_ARCHIVING_ENABLED (false) when the field is null; the field
     * itself starts at the cloud archiving default, which is also false.
     */
    public Boolean isLongTermArchivingEnabled() {
        if (longTermArchivingEnabled == null) {
            longTermArchivingEnabled = DEFAULT_LONG_TERM_ARCHIVING_ENABLED;
        }

        return longTermArchivingEnabled;
    }
    
    public void setLongTermArchivingEnabled(final Boolean longTermArchivingEnabled) {
        this.longTermArchivingEnabled = longTermArchivingEnabled;
    }

    public CrontabEntry getLongTermArchivingCrontabEntry() {
        return longTermArchivingCrontabEntry;
    }

    public void setLongTermArchivingCrontabEntry(final CrontabEntry longTermArchivingCrontabEntry) {
        this.longTermArchivingCrontabEntry = longTermArchivingCrontabEntry;
    }

    public ArchiveTask.ComplexArchivingSpec getLongTermArchivingSpec() {
        return longTermArchivingSpec;
    }

    public void setLongTermArchivingSpec(final ArchiveTask.ComplexArchivingSpec longTermArchivingSpec) {
        this.longTermArchivingSpec = longTermArchivingSpec;
    }
    
    /**
     * Plain accessor with no fallback; overwrite copies it even when null, so a source without a
     * credential clears this one.
     */
    public UUID getLongTermArchivingCredentialID() {
        return longTermArchivingCredentialID;
    }

    public void setLongTermArchivingCredentialID(final UUID longTermArchivingCredentialID) {
        this.longTermArchivingCredentialID = longTermArchivingCredentialID;
    }
    
    
    /**
     * True when plain archiving is on and complex archiving is off. Both flags are read through
     * the getters that fill in defaults.
     */
    public Boolean isOldArchivingEnabled() {
        // Both getters fill in their defaults, so the unboxing here cannot fail. With the defaults
        // (archiving true, complex false) a fresh policy reports true; setting complex archiving
        // to true turns the result false whatever the archiving flag holds.
        return isArchivingEnabled() && !isComplexArchivingEnabled();
    }

    /**
     * Falls back to DEFAULT_FILE_EXCLUDES_ENABLED (true) and writes it back when the field is
     * null.
     */
    public Boolean isFileExcludesEnabled() {
        if (fileExcludesEnabled == null) {
            fileExcludesEnabled = DEFAULT_FILE_EXCLUDES_ENABLED;
        }

        return fileExcludesEnabled;
    }

    public void setFileExcludesEnabled(final Boolean fileExcludesEnabled) {
        this.fileExcludesEnabled = fileExcludesEnabled;
    }

    public FileBrowserSelectionModel getNormalFileExcludes() {
        return normalFileExcludes;
    }

    public void setNormalFileExcludes(final FileBrowserSelectionModel normalFileExcludes) {
        // Replaces null with a new empty model, so getNormalFileExcludes never returns null. A
        // non-null argument is stored by reference, not copied, so later edits made through the
        // caller's reference show through here.
        this.normalFileExcludes = normalFileExcludes != null ? normalFileExcludes : new FileBrowserSelectionModel();
    }

    /**
     * Returns the internal list of advanced file excludes.
     * 
     * @return advanced file excludes
     */
    public List<FileExclusion> getAdvancedFileExcludes() {
        return advancedFileExcludes;
    }

    public void setAdvancedFileExcludes(final List<FileExclusion> advancedFileExcludes) {
        // Clears before copying, so the call replaces the advanced excludes; a null argument
        // leaves the list empty, and passing this policy's own list would leave it empty as well.
        this.advancedFileExcludes.clear();

        if (advancedFileExcludes != null) {
            this.advancedFileExcludes.addAll(advancedFileExcludes);
        }
    }

    /**
     * Falls back to DEFAULT_CONTROL_PANELS_ENABLED (false) and writes it back when the field is
     * null.
     */
    public Boolean isControlPanelsEnabled() {
        if (controlPanelsEnabled == null) {
            controlPanelsEnabled = DEFAULT_CONTROL_PANELS_ENABLED;
        }

        return controlPanelsEnabled;
    }

    public void setControlPanelsEnabled(final Boolean controlPanelsEnabled) {
        this.controlPanelsEnabled = controlPanelsEnabled;
    }

    /**
     * Returns the live internal list; the reference never changes, because the setter only
     * replaces its contents.
     */
    public List<ControlPanelInstance> getControlPanelInstances() {
        return controlPanelInstances;
    }

    public void setControlPanelInstances(final List<ControlPanelInstance> controlPanelInstances) {
        // Clears first so the contents are replaced, not appended; the incoming list is read after
        // the clear, so it must be a different list object.
        this.controlPanelInstances.clear();

        if (controlPanelInstances != null) {
            this.controlPanelInstances.addAll(controlPanelInstances);
        }
    }

    /**
     * Returns the live MySQL list that areAllMySqlInstancesDisabled scans; edits made through it
     * take effect immediately.
     */
    public List<DatabaseInstanceSpec> getMySqlInstances() {
        return mySqlInstances;
    }

    public void setMySqlInstances(final List<DatabaseInstanceSpec> mySqlInstances) {
        // Same replace-by-clear pattern as the other list setters; null leaves no MySQL instances,
        // which areAllMySqlInstancesDisabled then reports as all disabled.
        this.mySqlInstances.clear();

        if (mySqlInstances != null) {
            this.mySqlInstances.addAll(mySqlInstances);
        }
    }

    /**
     * Returns the live SQL Server list that areAllSqlServerInstancesDisabled scans.
     */
    public List<DatabaseInstanceSpec> getSqlServerInstances() {
        return sqlServerInstances;
    }

    public void setSqlServerInstances(final List<DatabaseInstanceSpec> sqlServerInstances) {
        // Clears and refills the list; null yields an empty list rather than a null field, because
        // the field is final.
        this.sqlServerInstances.clear();

        if (sqlServerInstances != null) {
            this.sqlServerInstances.addAll(sqlServerInstances);
        }
    }

    /**
     * Falls back to DEFAULT_BACKUP_ALL_SQL_SERVER_INSTANCES (false) and writes it back when the
     * field is null.
     */
    public Boolean getBackupAllSQLServerInstances() {
        if (backUpAllSQLServerInstances == null) {
            backUpAllSQLServerInstances = DEFAULT_BACKUP_ALL_SQL_SERVER_INSTANCES;
        }

        return backUpAllSQLServerInstances;
    }

    public void setBackupAllSQLServerInstances(final Boolean backUpAllSQLServerInstances) {
        this.backUpAllSQLServerInstances = backUpAllSQLServerInstances;
    }

    /**
     * Falls back to DEFAULT_BACKUP_ALL_EXCHANGE_INSTANCES (false) and writes it back when the
     * field is null.
     */
    public Boolean getBackupAllExchangeInstances() {
        if (backUpAllExchangeInstances == null) {
            backUpAllExchangeInstances = DEFAULT_BACKUP_ALL_EXCHANGE_INSTANCES;
        }

        return backUpAllExchangeInstances;
    }

    public void setBackupAllExchangeInstances(final Boolean backupAllExchangeInstances) {
        this.backUpAllExchangeInstances = backupAllExchangeInstances;
    }

    /**
     * A null frequency becomes NEVER_VERIFY, and that value is kept in the field from then on.
     */
    public ExchangeVerifyFrequency getExchangeVerifyFrequency() {
        if (exchangeVerifyFrequency == null) {
            exchangeVerifyFrequency = DEFAULT_EXCHANGE_VERIFY_FREQUENCY;
        }

        return exchangeVerifyFrequency;
    }

    public void setExchangeVerifyFrequency(final ExchangeVerifyFrequency exchangeVerifyFrequency) {
        this.exchangeVerifyFrequency = exchangeVerifyFrequency;
    }

    /**
     * Falls back to DEFAULT_TRUNCATE_EXCHANGE_LOGS (false) and writes it back when the field is
     * null.
     */
    public Boolean getTruncateExchangeLogs() {
        if (truncateExchangeLogs == null) {
            truncateExchangeLogs = DEFAULT_TRUNCATE_EXCHANGE_LOGS;
        }

        return truncateExchangeLogs;
    }

    public void setTruncateExchangeLogs(final Boolean truncateExchangeLogs) {
        this.truncateExchangeLogs = truncateExchangeLogs;
    }

    /**
     * A null day count becomes 0 and is written back; there is no range check, so a negative value
     * set earlier is returned unchanged.
     */
    public Integer getExchangeVerifyAllFrequency() {
        if (exchangeVerifyAllFrequency == null) {
            exchangeVerifyAllFrequency = DEFAULT_EXCHANGE_VERIFY_ALL_FREQUENCY;
        }

        return exchangeVerifyAllFrequency;
    }

    public void setExchangeVerifyAllFrequency(final Integer exchangeVerifyAllFrequency) {
        this.exchangeVerifyAllFrequency = exchangeVerifyAllFrequency;
    }

    /**
     * Falls back to DEFAULT_HYPERV_BACKUP_ENABLED (false) and writes it back when the field is
     * null.
     */
    public Boolean getHyperVBackupEnabled() {
        if (hyperVBackupEnabled == null) {
            hyperVBackupEnabled = DEFAULT_HYPERV_BACKUP_ENABLED;
        }

        return hyperVBackupEnabled;
    }

    public void setHyperVBackupEnabled(final Boolean hyperVBackupEnabled) {
        this.hyperVBackupEnabled = hyperVBackupEnabled;
    }

    /**
     * Returns the live HyperV list; the final field means callers can always rely on the same list
     * object.
     */
    public List<HyperVInstance> getHyperVInstances() {
        return hyperVInstances;
    }

    public void setHyperVInstances(final List<HyperVInstance> hyperVInstances) {
        // Clears and refills the HyperV list; null leaves it empty.
        this.hyperVInstances.clear();

        if (hyperVInstances != null) {
            this.hyperVInstances.addAll(hyperVInstances);
        }
    }

    /**
     * Falls back to DEFAULT_HYPERV_BACKUP_ALL (false) and writes it back when the field is null.
     */
    public Boolean getHyperVBackupAll() {
        if (hyperVBackupAll == null) {
            hyperVBackupAll = DEFAULT_HYPERV_BACKUP_ALL;
        }

        return hyperVBackupAll;
    }

    public void setHyperVBackupAll(final Boolean hyperVBackupAll) {
        this.hyperVBackupAll = hyperVBackupAll;
    }

    /**
     * Falls back to DEFAULT_HYPERV_AUTO_ADD_VMS (false) and writes it back when the field is null.
     */
    public Boolean getHyperVAutoAddVMs() {
        if (hyperVAutoAddVMs == null) {
            hyperVAutoAddVMs = DEFAULT_HYPERV_AUTO_ADD_VMS;
        }

        return hyperVAutoAddVMs;
    }

    public void setHyperVAutoAddVMs(final Boolean hyperVAutoAddVMs) {
        this.hyperVAutoAddVMs = hyperVAutoAddVMs;
    }

    /**
     * Falls back to DEFAULT_FORCE_MD5 (false) and writes it back when the field is null.
     */
    public Boolean getForceMD5() {
        if (forceMD5 == null) {
            forceMD5 = DEFAULT_FORCE_MD5;
        }

        return forceMD5;
    }

    public void setForceMD5(final Boolean forceMD5) {
        this.forceMD5 = forceMD5;
    }

    /**
     * Falls back to DEFAULT_SKIP_ALL_VSS_WRITERS (false) and writes it back when the field is
     * null.
     */
    public Boolean getSkipAllVSSWriters() {
        if (skipAllVSSWriters == null) {
            skipAllVSSWriters = DEFAULT_SKIP_ALL_VSS_WRITERS;
        }

        return skipAllVSSWriters;
    }

    public void setSkipAllVSSWriters(final Boolean skipAllVSSWriters) {
        this.skipAllVSSWriters = skipAllVSSWriters;
    }

    /**
     * Falls back to DEFAULT_EXCLUDE_KNOWN_DISK_SAFES, which is true, unlike most flags here; a
     * null field therefore reads as true.
     */
    public Boolean getExcludeKnownDiskSafes() {
        if (excludeKnownDiskSafes == null) {
            excludeKnownDiskSafes = DEFAULT_EXCLUDE_KNOWN_DISK_SAFES;
        }

        return excludeKnownDiskSafes;
    }

    public void setExcludeKnownDiskSafes(final Boolean excludeKnownDiskSafes) {
        this.excludeKnownDiskSafes = excludeKnownDiskSafes;
    }

    /**
     * Falls back to DEFAULT_VERIFY_CHECKSUMS (false) and writes it back when the field is null.
     */
    public Boolean getVerifyChecksums() {
        if (verifyChecksums == null) {
            verifyChecksums = DEFAULT_VERIFY_CHECKSUMS;
        }

        return verifyChecksums;
    }

    public void setVerifyChecksums(final Boolean verifyChecksums) {
        this.verifyChecksums = verifyChecksums;
    }

    /**
     * Falls back to DEFAULT_MULTI_VOLUME_SNAPSHOT (false) and writes it back when the field is
     * null.
     */
    public Boolean getMultiVolumeSnapshot() {
        if (multiVolumeSnapshot == null) {
            multiVolumeSnapshot = DEFAULT_MULTI_VOLUME_SNAPSHOT;
        }

        return multiVolumeSnapshot;
    }

    public void setMultiVolumeSnapshot(final Boolean multiVolumeSnapshot) {
        this.multiVolumeSnapshot = multiVolumeSnapshot;
    }

    /**
     * Has no default and may return null; overwrite copies it with no null check, so a source
     * without a backing file clears this one.
     */
    public String getBackingFileLocation() {
        return backingFileLocation;
    }

    public void setBackingFileLocation(final String backingFileLocation) {
        this.backingFileLocation = backingFileLocation;
    }

    /**
     * Falls back to DEFAULT_EXCLUDE_VIRTUOZZO_ROOTS (false) and writes it back when the field is
     * null.
     */
    public Boolean getExcludeVirtuozzoRoots() {
        if (excludeVirtuozzoRoots == null) {
            excludeVirtuozzoRoots = DEFAULT_EXCLUDE_VIRTUOZZO_ROOTS;
        }

        return excludeVirtuozzoRoots;
    }

    public void setExcludeVirtuozzoRoots(final Boolean excludeVirtuozzoRoots) {
        this.excludeVirtuozzoRoots = excludeVirtuozzoRoots;
    }

    /**
     * Returns whether all MySQL instances are disabled.
     * 
     * @return True if all are disabled otherwise false
     */
    public Boolean areAllMySqlInstancesDisabled() {
        // Stops with false at the first enabled instance; an empty list has none, so it returns
        // true. For example, instances [disabled, enabled, disabled] stop at the second entry and
        // yield false.
        for (final DatabaseInstanceSpec databaseInstance : mySqlInstances) {
            if (databaseInstance.getEnabled()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns whether all SQL Server instances are disabled.
     *
     * @return True if all are disabled otherwise false
     */
    public Boolean areAllSqlServerInstancesDisabled() {
        // Same scan over the SQL Server list: the first enabled entry ends it with false, and an
        // empty list yields true.
        for (final DatabaseInstanceSpec databaseInstance : sqlServerInstances) {
            if (databaseInstance.getEnabled()) {
                return false;
            }
        }

        return true;
    }

    public Boolean areAllDatabaseInstancesDisabled() {
        // Short-circuits, so the SQL Server list is scanned only when every MySQL instance is
        // disabled; when both lists are empty the result is true.
        return areAllMySqlInstancesDisabled() && areAllSqlServerInstancesDisabled();
    }

    @Deprecated
    public Boolean getPerformVmVerification() {
        // A null field becomes DEFAULT_PERFORM_VM_VERIFICATION (true), which is written back
        // before returning.
        if (performVmVerification == null) {
            performVmVerification = DEFAULT_PERFORM_VM_VERIFICATION;
        }

        return performVmVerification;
    }

    @Deprecated
    public void setPerformVmVerification(final Boolean performVmVerification) {
        this.performVmVerification = performVmVerification;
    }

    /**
     * Copies the source's settings onto this policy in place. Fields the source leaves null are
     * handled in two ways: guarded fields keep this policy's value, while unguarded ones
     * (schedules, archiving frequency, crontab, spec and credential, the backing file) are
     * overwritten with the null. Calling the source's defaulting getters also writes defaults into
     * any null flags on the source itself. The agent UUID, the version and the last-edit author
     * and time are never copied.
     */
    public void overwrite(final DataProtectionPolicy sourceDataProtectionPolicy) {
        // Rejects a missing source with an explicit message before any field changes.
        if (sourceDataProtectionPolicy == null) {
            throw new NullPointerException("Data Protection Policy not specified");
        } else if (!sourceDataProtectionPolicy.getDiskSafeUuid().equals(diskSafeUuid)) {
            throw new RuntimeException("Specified Data Protection Policy does not match our Disk Safe");
        } else {
            // A source without a name keeps this policy's current name instead of erasing it; the
            // same holds for the description below.
            if (sourceDataProtectionPolicy.getName() != null) {
                setName(sourceDataProtectionPolicy.getName());
            }

            if (sourceDataProtectionPolicy.getDescription() != null) {
                setDescription(sourceDataProtectionPolicy.getDescription());
            }

            // getEnabled never returns null, so this branch always copies, and a null enabled
            // field on the source is turned into true along the way.
            if (sourceDataProtectionPolicy.getEnabled() != null) {
                setEnabled(sourceDataProtectionPolicy.getEnabled());
            }

            // The four schedules are copied as task id, frequency and crontab triples with no null
            // checks, so a source missing a schedule clears that schedule here; the crontab
            // objects are shared, not cloned.
            setDPPTaskInstanceID(sourceDataProtectionPolicy.getDPPTaskInstanceID());
            setDPPScheduleFrequencyType(sourceDataProtectionPolicy.getDPPScheduleFrequencyType());
            setDPPScheduleCrontabEntry(sourceDataProtectionPolicy.getDPPScheduleCrontabEntry());

            setMergeTaskInstanceID(sourceDataProtectionPolicy.getMergeTaskInstanceID());
            setMergeScheduleFrequencyType(sourceDataProtectionPolicy.getMergeScheduleFrequencyType());
            setMergeScheduleCrontabEntry(sourceDataProtectionPolicy.getMergeScheduleCrontabEntry());

            setVerificationTaskInstanceID(sourceDataProtectionPolicy.getVerificationTaskInstanceID());
            setVerificationScheduleFrequencyType(sourceDataProtectionPolicy.getVerificationScheduleFrequencyType());
            setVerificationScheduleCrontabEntry(sourceDataProtectionPolicy.getVerificationScheduleCrontabEntry());

            setVmVerificationTaskInstanceID(sourceDataProtectionPolicy.getVmVerificationTaskInstanceID());
            setVmVerificationScheduleFrequencyType(sourceDataProtectionPolicy.getVmVerificationScheduleFrequencyType());
            setVmVerificationScheduleCrontabEntry(sourceDataProtectionPolicy.getVmVerificationScheduleCrontabEntry());

            // The rotation getter substitutes COUNT_BASED for null, so this guard always passes.
            if (sourceDataProtectionPolicy.getRecoveryPointRotationType() != null) {
                setRecoveryPointRotationType(sourceDataProtectionPolicy.getRecoveryPointRotationType());
            }

            // The limit getter has no fallback, so this guard matters: a source limit of null
            // leaves this policy's limit unchanged, for example a target of 25 with a null source
            // limit stays 25.
            if (sourceDataProtectionPolicy.getRecoveryPointLimit() != null) {
                setRecoveryPointLimit(sourceDataProtectionPolicy.getRecoveryPointLimit());
            }

            if (sourceDataProtectionPolicy.isArchivingEnabled() != null) {
                setArchivingEnabled(sourceDataProtectionPolicy.isArchivingEnabled());
            }

            // A fresh ArrayList is passed because the setter clears its own list first; if
            // overwrite is called with this policy as its own source, passing the live list would
            // empty it before the copy.
            setArchivingSchedules(new ArrayList<ArchiveScheduleInfo>(sourceDataProtectionPolicy.getArchivingSchedules()));

            // The enabled flags of complex, cloud and long term archiving come through defaulting
            // getters and are never null, while their frequency, crontab, spec and credential
            // values may be null and then clear this policy's values.
            setComplexArchivingEnabled(sourceDataProtectionPolicy.isComplexArchivingEnabled());
            setComplexArchivingFrequencyType(sourceDataProtectionPolicy.getComplexArchivingFrequencyType());
            setComplexArchivingCrontabEntry(sourceDataProtectionPolicy.getComplexArchivingCrontabEntry());
            setComplexArchivingSpec(sourceDataProtectionPolicy.getComplexArchivingSpec());

            
            setCloudArchivingEnabled(sourceDataProtectionPolicy.isCloudArchivingEnabled());
            setCloudArchivingFrequencyType(sourceDataProtectionPolicy.getCloudArchivingFrequencyType());
            setCloudArchivingCrontabEntry(sourceDataProtectionPolicy.getCloudArchivingCrontabEntry());
            setCloudArchivingSpec(sourceDataProtectionPolicy.getCloudArchivingSpec());
            
            setLongTermArchivingEnabled(sourceDataProtectionPolicy.isLongTermArchivingEnabled());
            setLongTermArchivingCredentialID(sourceDataProtectionPolicy.getLongTermArchivingCredentialID());
            setLongTermArchivingCrontabEntry(sourceDataProtectionPolicy.getLongTermArchivingCrontabEntry());
            setLongTermArchivingSpec(sourceDataProtectionPolicy.getLongTermArchivingSpec());
            
            // The getter defaults to true, so this always copies a non-null flag.
            if (sourceDataProtectionPolicy.isFileExcludesEnabled() != null) {
                setFileExcludesEnabled(sourceDataProtectionPolicy.isFileExcludesEnabled());
            }

            // The setter stores the reference, so both policies end up holding the same
            // FileBrowserSelectionModel and edits made through one show up in the other.
            setNormalFileExcludes(sourceDataProtectionPolicy.getNormalFileExcludes());
            // Copied into a fresh list for the same reason as the archive schedules; the
            // FileExclusion elements are shared.
            setAdvancedFileExcludes(new ArrayList<FileExclusion>(sourceDataProtectionPolicy.getAdvancedFileExcludes()));

            if (sourceDataProtectionPolicy.isControlPanelsEnabled() != null) {
                setControlPanelsEnabled(sourceDataProtectionPolicy.isControlPanelsEnabled());
            }

            // Copied into a fresh list so that the clear in setControlPanelInstances cannot empty
            // the list being read.
            setControlPanelInstances(new ArrayList<ControlPanelInstance>(sourceDataProtectionPolicy
                    .getControlPanelInstances()));

            // Both database lists are rebuilt from copies; the DatabaseInstanceSpec objects are
            // shared, so toggling one instance's enabled state affects both policies.
            setMySqlInstances(new ArrayList<DatabaseInstanceSpec>(sourceDataProtectionPolicy.getMySqlInstances()));
            setSqlServerInstances(new ArrayList<DatabaseInstanceSpec>(sourceDataProtectionPolicy.getSqlServerInstances()));

            // Each getter from here on fills in its default before returning, so these guards pass
            // and the source's value, or its default, is copied.
            if (sourceDataProtectionPolicy.getBackupAllSQLServerInstances() != null) {
                setBackupAllSQLServerInstances(sourceDataProtectionPolicy.getBackupAllSQLServerInstances());
            }

            if (sourceDataProtectionPolicy.getBackupAllExchangeInstances() != null) {
                setBackupAllExchangeInstances(sourceDataProtectionPolicy.getBackupAllExchangeInstances());
            }

            if (sourceDataProtectionPolicy.getExchangeVerifyFrequency() != null) {
                setExchangeVerifyFrequency(sourceDataProtectionPolicy.getExchangeVerifyFrequency());
            }

            if (sourceDataProtectionPolicy.getTruncateExchangeLogs() != null) {
                setTruncateExchangeLogs(sourceDataProtectionPolicy.getTruncateExchangeLogs());
            }

            if (sourceDataProtectionPolicy.getExchangeVerifyAllFrequency() != null) {
                setExchangeVerifyAllFrequency(sourceDataProtectionPolicy.getExchangeVerifyAllFrequency());
            }

            if (sourceDataProtectionPolicy.getHyperVBackupEnabled() != null) {
                setHyperVBackupEnabled(sourceDataProtectionPolicy.getHyperVBackupEnabled());
            }

            // Rebuilt from a copy like the other lists; the HyperVInstance elements are shared
            // with the source.
            setHyperVInstances(new ArrayList<HyperVInstance>(sourceDataProtectionPolicy.getHyperVInstances()));

            if (sourceDataProtectionPolicy.getHyperVBackupAll() != null) {
                setHyperVBackupAll(sourceDataProtectionPolicy.getHyperVBackupAll());
            }

            if (sourceDataProtectionPolicy.getHyperVAutoAddVMs() != null) {
                setHyperVAutoAddVMs(sourceDataProtectionPolicy.getHyperVAutoAddVMs());
            }

            if (sourceDataProtectionPolicy.getForceMD5() != null) {
                setForceMD5(sourceDataProtectionPolicy.getForceMD5());
            }

            if (sourceDataProtectionPolicy.getSkipAllVSSWriters() != null) {
                setSkipAllVSSWriters(sourceDataProtectionPolicy.getSkipAllVSSWriters());
            }

            if (sourceDataProtectionPolicy.getExcludeKnownDiskSafes() != null) {
                setExcludeKnownDiskSafes(sourceDataProtectionPolicy.getExcludeKnownDiskSafes());
            }

            if (sourceDataProtectionPolicy.getVerifyChecksums() != null) {
                setVerifyChecksums(sourceDataProtectionPolicy.getVerifyChecksums());
            }

            if (sourceDataProtectionPolicy.getMultiVolumeSnapshot() != null) {
                setMultiVolumeSnapshot(sourceDataProtectionPolicy.getMultiVolumeSnapshot());
            }

            // Unguarded: a null backing file on the source clears this policy's location.
            setBackingFileLocation(sourceDataProtectionPolicy.getBackingFileLocation());

            if (sourceDataProtectionPolicy.getExcludeVirtuozzoRoots() != null) {
                setExcludeVirtuozzoRoots(sourceDataProtectionPolicy.getExcludeVirtuozzoRoots());
            }

            // Still goes through the deprecated accessor pair, so this setting keeps being carried
            // over even though callers are steered away from it.
            if (sourceDataProtectionPolicy.getPerformVmVerification() != null) {
                setPerformVmVerification(sourceDataProtectionPolicy.getPerformVmVerification());
            }

            // The getter resets a negative wait to 300000 before this comparison, so the source's
            // value is always copied; for example, a source holding -1 passes 300000 to this
            // policy.
            if (sourceDataProtectionPolicy.getTimeToWaitBeforeFinalScreenshot() >= 0) {
                setTimeToWaitBeforeFinalScreenshot(sourceDataProtectionPolicy.getTimeToWaitBeforeFinalScreenshot());
            }
        }
    }

    public int getTimeToWaitBeforeFinalScreenshot() {
        // Negative waits are treated as unset: -5 becomes 300000 milliseconds (five minutes) and
        // is written back. Zero is kept as a wait of zero milliseconds.
        if (timeToWaitBeforeFinalScreenshot < 0) {
            timeToWaitBeforeFinalScreenshot = DEFAULT_WAIT_TIME_BEFORE_FINAL_SCREEN_SHOT;
        }

        return timeToWaitBeforeFinalScreenshot;
    }

    /**
     * Accepts any int; a negative value is stored as given and turned into the default on the next
     * getter call, while toString prints it raw.
     */
    public void setTimeToWaitBeforeFinalScreenshot(final int timeToWaitBeforeFinalScreenshot) {
        this.timeToWaitBeforeFinalScreenshot = timeToWaitBeforeFinalScreenshot;
    }

    @Override
    public int hashCode() {
        // Hashes only the disk safe UUID, matching equals. HashCodeBuilder starts at 17 and each
        // append multiplies by 37 and adds the field's hash, so the result is 629 plus the UUID's
        // hashCode, or 629 when the UUID is null.
        final HashCodeBuilder hashCodeBuilder = new HashCodeBuilder(17, 37);
        hashCodeBuilder.append(diskSafeUuid);
        return hashCodeBuilder.toHashCode();
    }

    @Override
    public boolean equals(final Object object) {
        // Policies are equal when they share a disk safe UUID, whatever their agent UUID or other
        // settings, so a Set or a Map key holds only one policy per disk safe. The getClass test
        // means an instance of a subclass never equals a plain DataProtectionPolicy, and two null
        // UUIDs compare as equal.
        boolean isEquals = false;

        if (object == this) {
            isEquals = true;
        } else if ((object == null) || (object.getClass() != this.getClass())) {
            isEquals = false;
        } else {
            final DataProtectionPolicy other = (DataProtectionPolicy) object;
            final EqualsBuilder equalsBuilder = new EqualsBuilder();
            equalsBuilder.append(diskSafeUuid, other.diskSafeUuid);
            isEquals = equalsBuilder.isEquals();
        }

        return isEquals;
    }

    @Override
    public String toString() {
        // Reads fields directly rather than through the defaulting getters, so a flag left null
        // prints as null. Enum and crontab fields print N/A when null, and each crontab shows its
        // cron expression.
        final StringBuilder strBuilder = new StringBuilder();

        strBuilder.append(this.getClass().getSimpleName());
        strBuilder.append("[");
        strBuilder.append("agent:");
        strBuilder.append(agentUuid != null ? agentUuid.toString() : "N/A");
        strBuilder.append(",disksafe:");
        strBuilder.append(diskSafeUuid != null ? diskSafeUuid.toString() : "N/A");
        strBuilder.append(",name:");
        strBuilder.append(name);
        strBuilder.append(",description:");
        strBuilder.append(description);
        strBuilder.append(",enabled:");
        strBuilder.append(enabled);
        strBuilder.append(",editOn:");
        strBuilder.append(lastEditedOn);
        strBuilder.append(",editBy:");
        strBuilder.append(lastEditedBy != null ? lastEditedBy : "N/A");
        strBuilder.append(",dppTask:");
        strBuilder.append(dppTaskInstanceID);
        strBuilder.append(",dppFrequency:");
        strBuilder.append(dppFrequencyType != null ? dppFrequencyType.toString() : "N/A");
        strBuilder.append(",dppCrontab:");
        strBuilder.append(dppCrontabEntry != null ? dppCrontabEntry.getCronExpression() : "N/A");
        strBuilder.append(",mergeTask:");
        strBuilder.append(mergeTaskInstanceID);
        strBuilder.append(",mergeFrequency:");
        strBuilder.append(mergeFrequencyType != null ? mergeFrequencyType.toString() : "N/A");
        strBuilder.append(",mergeCrontab:");
        strBuilder.append(mergeCrontabEntry != null ? mergeCrontabEntry.getCronExpression() : "N/A");
        strBuilder.append(",verifyTask:");
        strBuilder.append(verificationTaskInstanceID);
        strBuilder.append(",verifyrequency:");
        strBuilder.append(verificationFrequencyType != null ? verificationFrequencyType.toString() : "N/A");
        strBuilder.append(",verifyCrontab:");
        strBuilder.append(verificationCrontabEntry != null ? verificationCrontabEntry.getCronExpression() : "N/A");
        strBuilder.append(",vmVerifyTask:");
        strBuilder.append(vmVerificationTaskInstanceID);
        strBuilder.append(",vmVerifyrequency:");
        strBuilder.append(vmVerificationFrequencyType != null ? vmVerificationFrequencyType.toString() : "N/A");
        strBuilder.append(",vmVerifyCrontab:");
        strBuilder.append(vmVerificationCrontabEntry != null ? vmVerificationCrontabEntry.getCronExpression() : "N/A");
        strBuilder.append(",rotationType:");
        strBuilder.append(recoveryPointRotationType != null ? recoveryPointRotationType.toString() : "N/A");
        strBuilder.append(",pointLimit:");
        strBuilder.append(recoveryPointLimit);
        strBuilder.append(",archiving:");
        strBuilder.append(archivingEnabled);
        strBuilder.append(" (");
        // Lists appear only as element counts, never as their contents.
        strBuilder.append(archivingSchedules.size());
        strBuilder.append(")");
        strBuilder.append(",complexArchiving:");
        strBuilder.append(complexArchivingEnabled);
        strBuilder.append(",complexFrequency:");
        strBuilder.append(complexArchivingFrequencyType != null ? complexArchivingFrequencyType.toString() : "N/A");
        strBuilder.append(",complexCrontab:");
        strBuilder.append(complexArchivingCrontabEntry != null ? complexArchivingCrontabEntry.getCronExpression()
                : "N/A");
        strBuilder.append(",cloudArchiving:");
        strBuilder.append(cloudArchivingEnabled);
        strBuilder.append(",cloudFrequency:");
        strBuilder.append(cloudArchivingFrequencyType != null ? cloudArchivingFrequencyType.toString() : "N/A");
        strBuilder.append(",cloudCrontab:");
        strBuilder
                .append(cloudArchivingCrontabEntry != null ? cloudArchivingCrontabEntry.getCronExpression() : "N/A");
        strBuilder.append(",ltaEnabled:");
        strBuilder.append(longTermArchivingEnabled);
        strBuilder.append(",ltaCrontab:");
        strBuilder
                .append(longTermArchivingCrontabEntry != null ? longTermArchivingCrontabEntry.getCronExpression() : "N/A");
        strBuilder.append(",ltaSpec:");
        // Prints only whether a long term archiving spec is present, as true or false.
        strBuilder.append(longTermArchivingSpec != null);
        strBuilder.append(",ltaCredentialID:");
        // The cast gives both branches the type Object, so the single append(Object) overload
        // takes either the UUID or the N/A text.
        strBuilder.append(longTermArchivingCredentialID != null ? (Object) longTermArchivingCredentialID : "N/A");
        strBuilder.append(",excludes:");
        strBuilder.append(fileExcludesEnabled);
        strBuilder.append(" (adv count:");
        strBuilder.append(advancedFileExcludes.size());
        strBuilder.append(")");
        strBuilder.append(",controlPanels:");
        strBuilder.append(controlPanelsEnabled);
        strBuilder.append(" (");
        strBuilder.append(controlPanelInstances.size());
        strBuilder.append(")");
        strBuilder.append(",backupAllMySQL:");
        strBuilder.append(backUpAllSQLServerInstances);
        strBuilder.append(",backupAllExchange:");
        strBuilder.append(backUpAllExchangeInstances);
        strBuilder.append(",exchangeFrequency:");
        strBuilder.append(exchangeVerifyFrequency != null ? exchangeVerifyFrequency.toString() : "N/A");
        strBuilder.append(",truncateExchange:");
        strBuilder.append(truncateExchangeLogs);
        strBuilder.append(",verifyAllFrequency:");
        strBuilder.append(exchangeVerifyAllFrequency);
        strBuilder.append(",backupHyperV:");
        strBuilder.append(hyperVBackupEnabled);
        strBuilder.append(",backupAllHyperV:");
        strBuilder.append(hyperVBackupAll);
        strBuilder.append(",hyperVAutoAdd:");
        strBuilder.append(hyperVAutoAddVMs);
        strBuilder.append(",forceMD5:");
        strBuilder.append(forceMD5);
        strBuilder.append(",skipAllVSS:");
        strBuilder.append(skipAllVSSWriters);
        strBuilder.append(",verifyChecksums:");
        strBuilder.append(verifyChecksums);
        strBuilder.append(",multivolume:");
        strBuilder.append(multiVolumeSnapshot);
        strBuilder.append(",backingFile:");
        strBuilder.append(backingFileLocation);
        strBuilder.append(",excludeVirtuozzoRoots:");
        strBuilder.append(excludeVirtuozzoRoots);
        strBuilder.append(",timeToWaitBeforeFinalScreenshot:");
        // Prints the raw field, so a negative value that the getter would replace appears here
        // unchanged.
        strBuilder.append(timeToWaitBeforeFinalScreenshot);
        strBuilder.append("]");

        return strBuilder.toString();
    }
}
