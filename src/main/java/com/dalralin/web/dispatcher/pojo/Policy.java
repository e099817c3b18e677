/*
 * Holds one policy's settings as plain fields with getters and setters, together with two inner
 * classes for control panel and database instances and three enums for agent OS, control panel
 * type and database type. Setters store their argument as given, and nothing here validates or
 * cross-checks values. Getters return the field directly, except the Exchange getters, which turn
 * null into a default, and the primitive flags, which are boxed on read and unboxed on write.
 * Instances of the inner classes are created through a Policy, and the sets that hold them start
 * empty.
 */
package com.dalralin.web.dispatcher.pojo;

import com.dalralin.backup.server.om.entity.ArchiveScheduleInfo;
import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.pojo.FileBrowserSelectionModel;
import com.dalralin.backup.server.om.pojo.FileExclusion;
import com.dalralin.backup.server.om.pojo.MergeSchedule;
import com.dalralin.backup.server.om.task.ExchangeVerifyFrequency;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.om.uuid.UUID;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Mutable holder for one policy's settings. Every collection getter returns the stored reference
 * itself, so a caller that changes the returned set, list or map changes this policy.
 */
public class Policy {
    /**
     * Read by getId but written by setUUID; this class has no method named setId.
     */
    private UUID id;

    /**
     * Separate from id; nothing here requires the two to be set together or to differ.
     */
    private UUID cdpId;

    /**
     * Like the other reference fields without an initializer, this stays null until its setter
     * runs, and blank or duplicate names are accepted.
     */
    private String name;

    private String description;

    /**
     * Boxed with no default, so getEnabled returns null until setEnabled is called, unlike the
     * primitive flags further down, which start false.
     */
    private Boolean enabled;

    private UUID diskSafeId;

    private UUID userId;

    /**
     * This is the backup schedule pair; mergeFrequencyType and mergeCrontabEntry form a second
     * pair, and no code here keeps a type consistent with its crontab entry.
     */
    private FrequencyType frequencyType;

    private CrontabEntry crontabEntry;

    private FrequencyType mergeFrequencyType;

    private CrontabEntry mergeCrontabEntry;

    /**
     * Boxed, so it may be true, false or null, and it is not linked to archiveSchedules or
     * archiveSchedulesMode.
     */
    private Boolean archivingEnabled;

    /**
     * Stored without a range check, so null, zero and negative limits are all kept as given.
     */
    private Integer recoveryPointLimit;

    /**
     * Unlike the other collections this one has no empty default, so it stays null until
     * setArchiveSchedules is called.
     */
    private List<ArchiveScheduleInfo> archiveSchedules;

    /**
     * The primitive flags start false and their getters never return null. Their setters take a
     * Boolean and unbox it, so a null argument throws NullPointerException.
     */
    private boolean forceMD5 = false;

    private boolean verifyChecksums = false;

    private boolean multiVolumeSnapshot = false;

    // Windows policy specific properties
    private boolean backupALLSQLServerInstances = false;

    /**
     * Null until set; getAgentOSType then returns null, not UNKNOWN, so callers wanting a path
     * separator must handle that case.
     */
    private AgentOSType agentOSType;

    /**
     * Independent of backupALLSQLServerInstances and of agentOSType; the class does not restrict
     * these Windows flags to WINDOWS agents.
     */
    private boolean skipAllVSSWriters = false;

    /**
     * Both sets hold inner-class instances that do not override equals or hashCode. Membership is
     * therefore by identity, and two instances with identical fields are both kept.
     */
    private Set<ControlPanelInstance> controlPanelInstances = new HashSet<ControlPanelInstance>();

    private Set<DatabaseInstance> databaseInstances = new HashSet<DatabaseInstance>();

    /**
     * Starts as a model built by its no-argument constructor, so the getter returns a non-null
     * model unless null is set.
     */
    private FileBrowserSelectionModel fileBrowserSelectionModel = new FileBrowserSelectionModel();

    /**
     * Starts empty rather than null, so callers can add to getAdvancedFileExcludes at once;
     * setAdvancedFileExcludes(null) removes that guarantee.
     */
    private List<FileExclusion> advancedFileExcludes = new ArrayList<FileExclusion>();

    /**
     * Independent of mergeFrequencyType and mergeCrontabEntry; setting one leaves the others
     * unchanged.
     */
    private MergeSchedule mergeSchedule;

    private String backingFileLocation = null;

    // Windows only vars
    private ExchangeVerifyFrequency exchangeVerifyFrequency = ExchangeVerifyFrequency.NEVER_VERIFY;

    /**
     * These Exchange fields are boxed and can be set to null. Their getters return a default
     * instead of null.
     */
    private Boolean backUpAllExchangeInstances = false;

    /**
     * The 0 default is the same value getverifyAllFrequency reports for null, so a fresh policy
     * and one holding null read alike.
     */
    private Integer verifyAllFrequency = 0;

    private Boolean truncateExchangeLogs = false;

    /**
     * Has no default, and getArchiveSchedulesMode does no null mapping, unlike the Exchange fields
     * above it.
     */
    private Integer archiveSchedulesMode;

    public UUID getId() {
        return id;
    }

    /**
     * Sets the value that getId returns, even though the name differs from the getter.
     */
    public void setUUID(UUID id) {
        this.id = id;
    }

    public UUID getCdpId() {
        return this.cdpId;
    }

    public void setCdpId(UUID cdpId) {
        this.cdpId = cdpId;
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

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public UUID getDiskSafeId() {
        return diskSafeId;
    }

    public void setDiskSafeId(UUID diskSafeId) {
        this.diskSafeId = diskSafeId;
    }

    public UUID getUserId() {
        return userId;
    }

    public void setUserId(UUID userId) {
        this.userId = userId;
    }

    public FrequencyType getFrequencyType() {
        return frequencyType;
    }

    public void setFrequencyType(FrequencyType frequencyType) {
        this.frequencyType = frequencyType;
    }

    public CrontabEntry getCrontabEntry() {
        return crontabEntry;
    }

    public void setCrontabEntry(CrontabEntry crontabEntry) {
        this.crontabEntry = crontabEntry;
    }

    public FrequencyType getMergeFrequencyType() {
        return mergeFrequencyType;
    }

    public void setMergeFrequencyType(FrequencyType mergeFrequencyType) {
        this.mergeFrequencyType = mergeFrequencyType;
    }

    public CrontabEntry getMergeCrontabEntry() {
        return mergeCrontabEntry;
    }

    public void setMergeCrontabEntry(CrontabEntry mergeCrontabEntry) {
        this.mergeCrontabEntry = mergeCrontabEntry;
    }

    public Boolean getArchivingEnabled() {
        return archivingEnabled;
    }

    public void setArchivingEnabled(Boolean archivingEnabled) {
        this.archivingEnabled = archivingEnabled;
    }

    public Integer getRecoveryPointLimit() {
        return recoveryPointLimit;
    }

    public void setRecoveryPointLimit(Integer recoveryPointLimit) {
        this.recoveryPointLimit = recoveryPointLimit;
    }

    public List<ArchiveScheduleInfo> getArchiveSchedules() {
        return archiveSchedules;
    }

    public void setArchiveSchedules(List<ArchiveScheduleInfo> archiveSchedules) {
        this.archiveSchedules = archiveSchedules;
    }

    public Integer getArchiveSchedulesMode() {
        return archiveSchedulesMode;
    }

    public void setArchiveSchedulesMode(Integer archiveSchedulesMode) {
        this.archiveSchedulesMode = archiveSchedulesMode;
    }

    public Boolean getForceMD5() {
        return forceMD5;
    }

    /**
     * Unboxing here means a null argument throws NullPointerException and the flag keeps its old
     * value.
     */
    public void setForceMD5(Boolean b) {
        this.forceMD5 = b;
    }

    public Boolean getVerifyChecksums() {
        return this.verifyChecksums;
    }

    public void setVerifyChecksums(Boolean b) {
        this.verifyChecksums = b;
    }

    public Boolean getMultiVolumeSnapshot() {
        return multiVolumeSnapshot;
    }

    public void setMultiVolumeSnapshot(Boolean b) {
        this.multiVolumeSnapshot = b;
    }

    public Boolean getBackupALLSQLServerInstances() {
        return backupALLSQLServerInstances;
    }

    public void setBackupALLSQLServerInstances(Boolean b) {
        this.backupALLSQLServerInstances = b;
    }

    public AgentOSType getAgentOSType() {
        return this.agentOSType;
    }

    public void setAgentOSType(AgentOSType agentOSType) {
        this.agentOSType = agentOSType;
    }

    /**
     * Separator used for paths on the agent's file system. UNKNOWN uses the forward slash, the
     * same as LINUX.
     */
    public static enum AgentOSType {

        /**
         * The WINDOWS literal is a single backslash character, written escaped.
         */
        UNKNOWN("/"), WINDOWS("\\"), LINUX("/");
        /**
         * Set once per constant by the constructor and never changed afterwards.
         */
        private String pathSeparator;

        private AgentOSType(String pathSeparator) {
            this.pathSeparator = pathSeparator;
        }

        public String getPathSeparator() {
            return this.pathSeparator;
        }
    }

    public Boolean getSkipAllVSSWriters() {
        return skipAllVSSWriters;
    }

    public void setSkipAllVSSWriters(Boolean b) {
        this.skipAllVSSWriters = b;
    }

    public Set<ControlPanelInstance> getControlPanelInstances() {
        return controlPanelInstances;
    }

    /**
     * Stores the given set as it is. Passing null replaces the empty default, and later reads
     * return null.
     */
    public void setControlPanelInstances(Set<ControlPanelInstance> controlPanelInstances) {
        this.controlPanelInstances = controlPanelInstances;
    }


    /**
     * Non-static inner class: each instance keeps a reference to its enclosing Policy and can only
     * be created through one, as in policy.new ControlPanelInstance().
     */
    public class ControlPanelInstance {
        /**
         * As in the outer class, read by getId and written by setUUID.
         */
        private UUID id;
        /**
         * Starts false, but setEnabled(null) stores null and getEnabled then returns it.
         */
        private Boolean enabled = false;
        private String name;
        private String description;
        /**
         * Null until setType is called; no code here links a CUSTOM type to authScript or
         * listUsersScript.
         */
        private ControlPanelInstanceType type;
        /**
         * Starts empty and is returned by reference from getOptions, so option changes are made in
         * place; setOptions may replace it with null.
         */
        private Map<String, String> options = new HashMap<String, String>();
        private String authScript;
        private String listUsersScript;

        public UUID getId() {
            return id;
        }

        public void setUUID(UUID id) {
            this.id = id;
        }

        public Boolean getEnabled() {
            return this.enabled;
        }

        public void setEnabled(Boolean enabled) {
            this.enabled = enabled;
        }

        public String getName() {
            return this.name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return this.description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public ControlPanelInstanceType getType() {
            return type;
        }

        public void setType(ControlPanelInstanceType type) {
            this.type = type;
        }

        public Map<String, String> getOptions() {
            return this.options;
        }

        public void setOptions(Map<String, String> options) {
            this.options = options;
        }

        public String getAuthScript() {
            return this.authScript;
        }

        public void setAuthScript(String authScript) {
            this.authScript = authScript;
        }

        /**
         * Returns the value stored by setListUsersScript.
         */
        public String getListUsersString() {
            return this.listUsersScript;
        }

        public void setListUsersScript(String listUsersScript) {
            this.listUsersScript = listUsersScript;
        }
    }

    public static enum ControlPanelInstanceType {
        /**
         * Its LINUX constant is a different value from AgentOSType.LINUX; the two enums share the
         * name but are separate types.
         */
        CPANEL, PLESK, VIRTUOZZO, PARALLELSPRO, INTERWORX, DIRECTADMIN, PARALLELS_H_SPHERE, LINUX, CUSTOM
    }

    public Set<DatabaseInstance> getDatabaseInstances() {
        return this.databaseInstances;
    }

    /**
     * The replaced set is not emptied, and each DatabaseInstance stays bound to the Policy that
     * created it, which need not be this one.
     */
    public void setDatabaseInstances(Set<DatabaseInstance> databaseInstances) {
        this.databaseInstances = databaseInstances;
    }

    /**
     * Non-static inner class like ControlPanelInstance, so it needs an enclosing Policy to be
     * created.
     */
    public class DatabaseInstance {
        /**
         * Starts false; like the other boxed flags in this class, it can be set to null.
         */
        private Boolean enabled = false;
        private String name;
        /**
         * Each useAlternate flag pairs with hostName, baseDirectory or dataDirectory, but nothing
         * here ties them together: a flag can be true while its value is null, and a value is kept
         * when its flag is false.
         */
        private Boolean useAlternateHostName = false;
        private String hostName;

        /**
         * Boxed with no default and no range check, so it is null until set.
         */
        private Integer portNumber;

        private String userName;
        private String password;

        private Boolean useAlternateBaseDirectory = false;
        private String baseDirectory;

        private Boolean useAlternateDataDirectory = false;
        private String dataDirectory;

        /**
         * Null until setType is called; MYSQL and SQLSERVER are its only non-null values.
         */
        private DatabaseInstanceType type;

        /**
         * Stored independently of type; nothing here limits it to a particular
         * DatabaseInstanceType.
         */
        private String virtuozzoContainerId;

        /**
         * Starts empty and is returned by reference; a missing key and a key mapped to null both
         * give null from get.
         */
        private Map<String, Boolean> options = new HashMap<String, Boolean>();

        /**
         * Starts true, while the other Boolean flags in this class start false.
         */
        protected Boolean backupAllDatabases = true;

        public Boolean getEnabled() {
            return this.enabled;
        }

        public void setEnabled(Boolean enabled) {
            this.enabled = enabled;
        }

        public String getName() {
            return this.name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Boolean getUseAlternateHostName() {
            return this.useAlternateHostName;
        }

        public void setUseAlternateHostName(Boolean useAlternateHostName) {
            this.useAlternateHostName = useAlternateHostName;
        }

        public String getHostName() {
            return this.hostName;
        }

        public void setHostName(String hostName) {
            this.hostName = hostName;
        }

        public Integer getPortNumber() {
            return this.portNumber;
        }

        public void setPortNumber(Integer portNumber) {
            this.portNumber = portNumber;
        }

        public String getUserName() {
            return this.userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getPassword() {
            return this.password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public Boolean getUseAlternateBaseDirectory() {
            return this.useAlternateBaseDirectory;
        }

        public void setUseAlternateBaseDirectory(Boolean useAlternateBaseDirectory) {
            this.useAlternateBaseDirectory = useAlternateBaseDirectory;
        }

        public String getBaseDirectory() {
            return this.baseDirectory;
        }

        public void setBaseDirectory(String baseDirectory) {
            this.baseDirectory = baseDirectory;
        }

        public Boolean getUseAlternateDataDirectory() {
            return this.useAlternateDataDirectory;
        }

        public void setUseAlternateDataDirectory(Boolean useAlternateDataDirectory) {
            this.useAlternateDataDirectory = useAlternateDataDirectory;
        }

        public String getDataDirectory() {
            return this.dataDirectory;
        }

        public void setDataDirectory(String dataDirectory) {
            this.dataDirectory = dataDirectory;
        }

        public DatabaseInstanceType getType() {
            return type;
        }

        public void setType(DatabaseInstanceType type) {
            this.type = type;
        }

        public String getVirtuozzoContainerId() {
            return this.virtuozzoContainerId;
        }

        public void setVirtuozzoContainerId(String virtuozzoContainerId) {
            this.virtuozzoContainerId = virtuozzoContainerId;
        }

        public Map<String, Boolean> getOptions() {
            return this.options;
        }

        public void setOptions(Map<String, Boolean> options) {
            this.options = options;
        }

        public Boolean getBackupAllDatabases() {
            return this.backupAllDatabases;
        }

        /**
         * Accepts null, which replaces the true default, and getBackupAllDatabases then returns
         * null.
         */
        public void setBackupAllDatabases(Boolean backupAllDatabases) {
            this.backupAllDatabases = backupAllDatabases;
        }

    }

    public static enum DatabaseInstanceType {
        MYSQL, SQLSERVER
    }

    /**
     * Returns the stored model itself, so selections made through it change this policy.
     */
    public FileBrowserSelectionModel getFileBrowserSelectionModel() {
        return fileBrowserSelectionModel;
    }

    public void setFileBrowserSelectionModel(FileBrowserSelectionModel fileBrowserSelectionModel) {
        this.fileBrowserSelectionModel = fileBrowserSelectionModel;
    }

    public List<FileExclusion> getAdvancedFileExcludes() {
        return this.advancedFileExcludes;
    }

    public void setAdvancedFileExcludes(List<FileExclusion> advancedFileExcludes) {
        this.advancedFileExcludes = advancedFileExcludes;
    }

    public MergeSchedule getMergeSchedule() {
        return mergeSchedule;
    }

    public void setMergeSchedule(MergeSchedule mergeSchedule) {
        this.mergeSchedule = mergeSchedule;
    }

    public String getBackingFileLocation() {
        return backingFileLocation;
    }

    public void setBackingFileLocation(String backingFileLocation) {
        this.backingFileLocation = backingFileLocation;
    }

    public ExchangeVerifyFrequency getExchangeVerifyFrequency() {
        // Null becomes NEVER_VERIFY only in the returned value. The field itself stays null.
        return exchangeVerifyFrequency == null ? ExchangeVerifyFrequency.NEVER_VERIFY : exchangeVerifyFrequency;
    }

    /**
     * The field starts at NEVER_VERIFY, so the getter's null mapping only matters after null is
     * passed here.
     */
    public void setExchangeVerifyFrequency(ExchangeVerifyFrequency exchangeVerifyFrequency) {
        this.exchangeVerifyFrequency = exchangeVerifyFrequency;
    }

    public Boolean getBackUpAllExchangeInstances() {
        // Unlike getExchangeVerifyFrequency, this getter writes the false default back into the
        // field, so reading a null value changes the object's state.
        if (this.backUpAllExchangeInstances == null)
            this.backUpAllExchangeInstances = false;
        return this.backUpAllExchangeInstances;
    }

    /**
     * A null stored here lasts only until the next getBackUpAllExchangeInstances call, which
     * writes false into the field.
     */
    public void setBackUpAllExchangeInstances(Boolean backUpAllExchangeInstances) {
        this.backUpAllExchangeInstances = backUpAllExchangeInstances;
    }

    public Integer getverifyAllFrequency() {
        // Null reads as 0 but is not stored, so the field stays null.
        return this.verifyAllFrequency == null ? Integer.valueOf(0) : this.verifyAllFrequency;
    }

    public void setVerifyAllFrequency(Integer verifyAllFrequency) {
        this.verifyAllFrequency = verifyAllFrequency;
    }

    public Boolean getTruncateExchangeLogs() {
        // Writes false back into the field on null, as getBackUpAllExchangeInstances does.
        if (this.truncateExchangeLogs == null)
            this.truncateExchangeLogs = false;
        return this.truncateExchangeLogs;
    }

    /**
     * As with setBackUpAllExchangeInstances, a null stored here becomes a stored false at the next
     * read.
     */
    public void setTruncateExchangeLogs(Boolean truncateExchangeLogs) {
        this.truncateExchangeLogs = truncateExchangeLogs;
    }


}
