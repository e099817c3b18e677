package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

/**
 * Each constant is the lookup key into the message bundles, and the annotation holds the default
 * English text for that key. Translations are stored under the key string, not the constant name,
 * so a constant can be renamed freely but editing a key string detaches it from every existing
 * translation. Placeholders follow java.text.MessageFormat: {0}, {1} take arguments in order, and
 * a doubled '' prints one apostrophe.
 */
public interface I18NStrings
{

    /**
     * {0} is the source of the archive points. For example, "/mnt/archive" renders "Loading
     * archive points from /mnt/archive".
     */
    @I18NMessage(value = "Loading archive points from {0}")
    public static final String LOADING_ARCHIVE_POINTS_FROM = "Messages.UI.loading-archive-points-from";

    @I18NMessage("Loading constraints")
    public static final String LOADING_CONSTRAINTS = "Messages.UI.loading-constraints";

    @I18NMessage("Loading database details")
    public static final String LOADING_DATABASE_DETAILS = "Messages.UI.loading-database-details";

    @I18NMessage("Loading details")
    public static final String LOADING_DETAILS = "Messages.UI.loading-details";

    /**
     * The key still says cdp while the text says Backup Manager; the key string is what bundles
     * match, so it stays as written.
     */
    @I18NMessage(value = "Loading device details from Backup Manager")
    public static final String LOADING_DEVICE_DETAIL = "Messages.UI.loading-device-details-from-cdp";

    @I18NMessage(value = "Loading devices from recovery point")
    public static final String LOADING_DEVICES_FROM_RECOVERY_POINT = "Messages.UI.loading-devices-from-recovery-point";

    @I18NMessage(value = "Loading disk safe {0}")
    public static final String LOADING_DISK_SAFE = "Messages.UI.loading-disk-safe";

    /**
     * This loading message is stored under an Errors.UI. prefix, unlike its neighbours; moving it
     * to another prefix would orphan its translations.
     */
    @I18NMessage(value = "Loading disk safes")
    public static final String LOADING_DISK_SAFES = "Errors.UI.loading-disk-safes";

    @I18NMessage(value = "Loading files")
    public static final String LOADING_FILES = "Messages.UI.loading-files";

    @I18NMessage(value = "Loading filesystem from agent")
    public static final String LOADING_FILESYSTEM_FROM_AGENT = "Messages.UI.loading-filesystem-from-agent";

    @I18NMessage(value = "Loading indexes")
    public static final String LOADING_INDEXES = "Messages.UI.loading-indexes";

    @I18NMessage(value = "Loading instance details")
    public static final String LOADING_INSTANCE_DETAILS = "Messages.UI.loading-instance-details";

    @I18NMessage(value = "Loading license from encrypted license file")
    public static final String LOADING_LICENSE_FROM_ENCRYYPTED_FILE = "Messages.Main.loading-license-from-encrypted-file";

    @I18NMessage(value = "Loading Log Message List...")
    public static final String LOADING_LOG_MESSAGE_LIST = "Messages.UI.loading-log-message-list";

    /**
     * The doubled quotes print single quotes around the argument. "server.properties" renders
     * "Loading properties file 'server.properties'". A single quote would start a quoted section,
     * and {0} would then print literally.
     */
    @I18NMessage(value = "Loading properties file ''{0}''")
    public static final String LOADING_PROPERTIES_FILE_X = "Messages.Main.loading-properties-file-x";

    @I18NMessage(value = "Loading recovery points")
    public static final String LOADING_RECOVERY_POINTS = "Messages.UI.loading-recovery-points";

    /**
     * Same text as LOADING_ARCHIVE_POINTS_FROM with a different noun. Each key is translated
     * separately, so changing one does not change the other.
     */
    @I18NMessage(value = "Loading recovery points from {0}")
    public static final String LOADING_RECOVERY_POINTS_FROM = "Messages.UI.loading-recovery-points-from";

    @I18NMessage(value = "Loading Restored Files List...")
    public static final String LOADING_RESTORED_FILES_LIST = "Messages.UI.loading-restored-files-list";

    @I18NMessage(value = "Loading stored procedure details")
    public static final String LOADING_STORED_PROCEDURE_DETAILS = "Messages.UI.loading-stored-procedure-details";

    @I18NMessage(value = "Loading table details")
    public static final String LOADING_TABLE_DETAILS = "Messages.UI.loading-table-details";

    @I18NMessage(value = "Loading table stats")
    public static final String LOADING_TABLE_STATS = "Messages.UI.loading-table-stats";

    @I18NMessage(value = "Loading Task List...")
    public static final String LOADING_TASK_LIST = "Messages.UI.loading-task-list";

    @I18NMessage(value = "Loading triggers")
    public static final String LOADING_TRIGGERS = "Messages.UI.loading-triggers";

    @I18NMessage(value = "Loading User List")
    public static final String LOADING_USER_LIST = "Messages.UI.loading-user-list";

    @I18NMessage(value = "Loading view details")
    public static final String LOADING_VIEW_DETAILS = "Messages.UI.loading-view-details";

    @I18NMessage(value = "Loading VMs List")
    public static final String LOADING_VMS_LIST = "Messages.UI.loading-vms-list";

    @I18NMessage(value = "Local")
    public static final String LOCAL = "Messages.local";

    @I18NMessage(value = "Local Alias")
    public static final String LOCAL_ALIAS = "Messages.local-alias";

    @I18NMessage(value = "Local alias cannot be empty")
    public static final String LOCAL_ALIAS_CANNOT_BE_EMPTY = "Messages.local-alias-cannot-be-empty";

    @I18NMessage(value = "Local Archive Points")
    public static final String LOCAL_ARCHIVE_POINTS = "Messages.local-archive-points";

    /**
     * The constant says CDP but the text says only "Local User"; the key keeps the cdp wording
     * because bundles are matched on it.
     */
    @I18NMessage(value = "Local User")
    public static final String LOCAL_CDP_USER = "Labels.UI.local-cdp-user";

    @I18NMessage(value = "Local Replication")
    public static final String LOCAL_REPLICATION = "Messages.local-replication";

    @I18NMessage(value = "Local replication will replicate the recovery points to a disk safe on the local system after they are archived")
    public static final String LOCAL_REPLICATION_WILL_REPLICATE_THE_RECOVERY_POINTS_TO_A_DISK_SAFE_ON_THE_LOCAL_SYSTEM_AFTER_THEY_ARE_ARCHIVED = "Messages.local-replication-will-replicate-the-recovery-points-to-a-disk-safe-on-the-local-system-after-they-are-archived";

    /**
     * "C:" renders "Located in Volume 'C:'"; the doubled quotes are what produce the single
     * quotes.
     */
    @I18NMessage(value = "Located in Volume ''{0}''")
    public static final String LOCATED_IN_VOLUME_X = "Labels.UI.located-in-volume-x";

    /**
     * "/dev/sdb1" renders "Located on Disk at '/dev/sdb1'".
     */
    @I18NMessage(value = "Located on Disk at ''{0}''")
    public static final String LOCATED_ON_DISK_AT_X = "Labels.UI.located-on-disk-at-x";

    @I18NMessage(value = "Location")
    public static final String LOCATION = "Labels.UI.location";

    @I18NMessage(value = "Location does not contain a valid disk safe")
    public static final String LOCATION_DOES_NOT_CONTAIN_DISK_SAFE = "Errors.UI.location-does-not-contain-disk-safe";

    @I18NMessage(value = "Lock")
    public static final String LOCK = "Labels.UI.lock";

    @I18NMessage(value = "Lock File Location")
    public static final String LOCK_FILE_LOCATION = "Messages.lock-file-location";

    /**
     * The singular and plural warnings have different wording and separate keys. Editing one
     * leaves the other unchanged in every language.
     */
    @I18NMessage("Locking a recovery point will prevent it from being merged, both by users and automatically during data protection policy runs")
    public static final String LOCK_RECOVERY_POINT_WARNING = "Messages.UI.lock-recovery-point-warning";

    @I18NMessage("Locking a recovery point will prevent it from being merged, both by users and automatically through the data protection policy")
    public static final String LOCK_RECOVERY_POINTS_WARNING = "Messages.UI.lock-recovery-points-warning";

    @I18NMessage("Lock Selected")
    public static final String LOCK_SELECTED = "Labels.UI.lock-selected";

    @I18NMessage("Locked")
    public static final String LOCKED = "Labels.UI.locked";

    /**
     * Same English text as LOCKED, but the key is the bare word LOCKED with no category prefix.
     * Any lookup that builds the key from that plain name depends on it staying exactly this
     * string.
     */
    @I18NMessage("Locked")
    public static final String LOCKED_ENUM = "LOCKED";

    @I18NMessage("Locking recovery point")
    public static final String LOCKING_RECOVERY_POINT = "Messages.UI.locking-recovery-point";

    /**
     * Takes two arguments. A number 12 and "Safe A" render "Locking recovery point #12 in disk
     * safe (Safe A)". The # is literal text here. A numeric {0} gets locale grouping, so 1234
     * prints "1,234" in English unless it is passed as a String.
     */
    @I18NMessage("Locking recovery point #{0} in disk safe ({1})")
    public static final String LOCKING_RECOVERY_POINT_IN_DISK_SAFE = "Messages.UI.locking-recovery-point-in-disk-safe";

    @I18NMessage("Locking recovery points")
    public static final String LOCKING_RECOVERY_POINTS = "Messages.UI.locking-recovery-points";

    /**
     * The whole message is the argument. Whatever text the caller passes is shown unchanged, and
     * quotes or braces inside an argument are not reinterpreted by MessageFormat.
     */
    @I18NMessage(value = "{0}")
    public static final String LOG_ACTIVITY = "Labels.UI.log-activity";

    @I18NMessage(value = "Log File Directory")
    public static final String LOG_FILE_DIRECTORY = "Messages.log-file-directory";

    @I18NMessage(value = "Log file directory does not appear to exist")
    public static final String LOG_FILE_DIRECTORY_DOES_NOT_APPEAR_TO_EXIST = "Messages.UI.log-file-directory-does-not-appear-to-exist";

    @I18NMessage(value = "Log file path does not appear to be a directory")
    public static final String LOG_FILE_PATH_DOES_NOT_APPEAR_TO_BE_A_DIRECTORY = "Messages.UI.log-file-path-does-not-appear-to-be-a-directory";

    /**
     * {0} is the file name in quotes and {1} follows after a space. "a.txt" and "access denied"
     * render "Error restoring file 'a.txt' access denied".
     */
    @I18NMessage("Error restoring file ''{0}'' {1}")
    public final static String LOG_FILE_RESTORE_ERROR = "Errors.Main.log-file-restore-error";

    @I18NMessage(value = "Log File Size Limit")
    public static final String LOG_FILE_SIZE_LIMIT = "Messages.log-file-size-limit";

    /**
     * Pairs with LOG_FILE_SIZE_LIMIT_MUST_BE_SPECIFIED. An empty value and a value of zero or
     * below get different messages.
     */
    @I18NMessage(value = "Log file size limit must be greater than zero")
    public static final String LOG_FILE_SIZE_LIMIT_MUST_BE_GREATER_THAN_ZERO = "Messages.log-file-size-limit-must-be-greater-than-zero";

    @I18NMessage(value = "Log file size limit must be specified")
    public static final String LOG_FILE_SIZE_LIMIT_MUST_BE_SPECIFIED = "Messages.log-file-size-limit-must-be-specified";

    @I18NMessage(value = "Log Files")
    public static final String LOG_FILES = "Labels.UI.log-files";

    @I18NMessage(value = "Log Files to Keep")
    public static final String LOG_FILES_TO_KEEP = "Messages.log-files-to-keep";

    @I18NMessage(value = "Log Message Levels")
    public static final String LOG_MESSAGE_LEVEL = "Labels.UI.log-message-levels";

    @I18NMessage(value = "Log Messages")
    public static final String LOG_MESSAGES = "Labels.Main.log-messages";

    /**
     * The constant reads LOG_MSG_LEVELS but the text is "Message Level"; the text is what users
     * see.
     */
    @I18NMessage(value = "Message Level")
    public static final String LOG_MSG_LEVELS = "Labels.UI.log-msg-levels";

    @I18NMessage(value = "Log Msg Sources")
    public static final String LOG_MSG_SOURCES = "Labels.Main.log-msg-sources";

    @I18NMessage(value = "Logs")
    public static final String LOG_MSGS = "Labels.UI.log-msgs";

    @I18NMessage(value = "Logs Transfer Summary")
    public static final String LOGS_TRANSFER_SUMMARY = "Labels.UI.logs-transfer-summary";

    @I18NMessage("Log4j error")
    public static final String LOG4J_ERROR = "Errors.Main.log4j-error";

    @I18NMessage("Log4j properties file not found")
    public static final String LOG4J_PROPERTIES_FILE_NOT_FOUND = "Errors.Main.log4j-properties-file-not-found";

    @I18NMessage(value = "Logging")
    public static final String LOGGING = "Labels.UI.logging";

    @I18NMessage(value = "Logging Level")
    public static final String LOGGING_LEVEL = "Labels.UI.logging-level";

    @I18NMessage(value = "Logging Options")
    public static final String LOGGING_OPTIONS = "Messages.logging-options";

    @I18NMessage(value = "Logical Volume Management (LVM) Configuration")
    public static final String LOGICAL_VOLUME_MANAGEMENT_LVM_CONFIGURATION = "Labels.UI.logical-volume-management-lvm-configuration";

    @I18NMessage(value = "Logical Volumes")
    public static final String LOGICAL_VOLUMES = "Labels.UI.logical-volumes";

    @I18NMessage(value = "Login")
    public static final String LOGIN = "Labels.UI.login";

    @I18NMessage(value = "Login As")
    public static final String LOGIN_AS = "Labels.UI.login-as";

    /**
     * {0} is the user name and {1} the attempt count. A numeric {1} is formatted with locale
     * grouping, so 1000 would print "1,000".
     */
    @I18NMessage(value = "Login Failure - user: {0} attempt number '{1}' ")
    public static final String LOGIN_ATTEMPT_FAILURE = "Messages.UI.login-failure";

    @I18NMessage(value = "Login Failure - user: {0}")
    public static final String LOGIN_FAILURE = "Messages.UI.login-failure";

    @I18NMessage(value = "Login to Backup Manager")
    public static final String LOGIN_TO_CDP_SERVER = "Labels.UI.login-to-cdp-server";

    @I18NMessage(value = "Login to Backup Manager to view servers")
    public static final String LOGIN_TO_CDP_SERVER_TO_VIEW_AGENTS = "Labels.UI.login-to-cdp-server-to-view-agents";

    @I18NMessage(value = "Login to Backup Manager to view configuration")
    public static final String LOGIN_TO_CDP_SERVER_TO_VIEW_CONFIGURATION = "Labels.UI.login-to-cdp-server-to-view-configuration";

    @I18NMessage(value = "Login to Backup Manager to view dashboard")
    public static final String LOGIN_TO_CDP_SERVER_TO_VIEW_DASHBOARD = "Labels.UI.login-to-cdp-server-to-view-dashboard";

    @I18NMessage(value = "Login to Backup Manager to view disk safes")
    public static final String LOGIN_TO_CDP_SERVER_TO_VIEW_DISK_SAFES = "Labels.UI.login-to-cdp-server-to-view-disk-safes";

    @I18NMessage(value = "Login to Backup Manager to view groups")
    public static final String LOGIN_TO_CDP_SERVER_TO_VIEW_GROUPS = "Labels.UI.login-to-cdp-server-to-view-groups";

    @I18NMessage(value = "Login to Backup Manager to view policies")
    public static final String LOGIN_TO_CDP_SERVER_TO_VIEW_POLICIES = "Labels.UI.login-to-cdp-server-to-view-policies";

    @I18NMessage(value = "Login to Backup Manager to view recovery points")
    public static final String LOGIN_TO_CDP_SERVER_TO_VIEW_RECOVERY_POINTS = "Labels.UI.login-to-cdp-server-to-view-recovery-points";

    @I18NMessage(value = "Login to Backup Manager to view reporting")
    public static final String LOGIN_TO_CDP_SERVER_TO_VIEW_REPORTING = "Labels.UI.login-to-cdp-server-to-view-reporting";

    @I18NMessage(value = "Login to Backup Manager to view task history")
    public static final String LOGIN_TO_CDP_SERVER_TO_VIEW_TASK_HISTORY = "Labels.UI.login-to-cdp-server-to-view-task-history";

    @I18NMessage(value = "Login to Backup Manager to view users")
    public static final String LOGIN_TO_CDP_SERVER_TO_VIEW_USERS = "Labels.UI.login-to-cdp-server-to-view-users";

    @I18NMessage(value = "Login to Backup Manager to view volumes")
    public static final String LOGIN_TO_CDP_SERVER_TO_VIEW_VOLUMES = "Labels.UI.login-to-cdp-server-to-view-volumes";

    @I18NMessage(value = "Logout")
    public static final String LOGOUT = "Labels.UI.logout";

    @I18NMessage(value = "Logs")
    public static final String LOGS = "Labels.UI.logs";

    @I18NMessage(value = "Low")
    public static final String LOW = "Labels.UI.low";

    @I18NMessage(value = "LV Count")
    public static final String LV_COUNT = "Labels.UI.lv-count";

    /**
     * The Messages.Metadata. keys are a separate set from the Labels.UI. ones. LVM_VOLUME_GROUP
     * and LVM_VOLUME_GROUP_STRING share the same English text but are translated independently.
     */
    @I18NMessage(value = "LVM Logical Volume")
    public static final String LVM_LOGICAL_VOLUME_STRING = "Messages.Metadata.lvm-logical-volume";

    @I18NMessage(value = "LVM Physical Volume")
    public static final String LVM_PHYSICAL_VOLUME_STRING = "Messages.Metadata.lvm-physical-volume";

    @I18NMessage(value = "LVM Volume Group")
    public static final String LVM_VOLUME_GROUP = "Labels.UI.lvm-volume-group";

    @I18NMessage(value = "LVM volume group restore was unsuccessful")
    public static final String LVM_VOLUME_GROUP_RESTORE_WAS_UNSUCCESSFUL = "Messages.UI.lvm-volume-group-restore-was-unsuccessful";

    @I18NMessage(value = "LVM Volume Group")
    public static final String LVM_VOLUME_GROUP_STRING = "Messages.Metadata.lvm-volume-group";

    @I18NMessage(value = "LVM Volume Groups")
    public static final String LVM_VOLUME_GROUPS = "Labels.UI.lvm-volume-groups";

    @I18NMessage(value = "MAC Address")
    public static final String MAC_ADDRESS = "Messages.mac-address";

    @I18NMessage(value = "Machine time anomaly detected")
    public static final String MACHINE_TIME_ANOMALY_MESSAGE = "Messages.Main.machine-time-anomaly-detected";

    @I18NMessage(value = "Main server interrupted")
    public static final String MAIN_SERVER_INTERRUPTED = "Errors.Main.main-server-interrupted";

    @I18NMessage(value = "Maintenance mode")
    public static final String MAINTENANCE_MODE = "Labels.UI.maintenance-mode";

    @I18NMessage(value = "Maintenance mode is already disabled")
    public static final String MAINTENANCE_MODE_IS_ALREADY_DISABLED = "Labels.Error.maintenance-mode-is-already-disabled";

    @I18NMessage(value = "Maintenance mode is already enabled")
    public static final String MAINTENANCE_MODE_IS_ALREADY_ENABLED = "Labels.Error.maintenance-mode-is-already-enabled";

    @I18NMessage(value = "Manage Devices")
    public static final String MANAGE_DEVICES = "Labels.UI.manage-devices";

    @I18NMessage(value = "Would you like to manage the devices to be backed up now?")
    public static final String MANAGE_DEVICES_NOW_QUESTION = "Messages.UI.manage-devices-now-question";

    @I18NMessage(value = "Managed Archive Points")
    public static final String MANAGED_ARCHIVE_POINTS = "Labels.UI.managed-archive-points";

    @I18NMessage(value = "Management")
    public static final String MANAGEMENT = "Labels.UI.management";

    @I18NMessage(value = "Manager")
    public static final String MANAGER = "Labels.UI.manager";

    /**
     * The key keeps its cdp wording while the constant and text say Manager; bundles match on the
     * key.
     */
    @I18NMessage(value = "Manager External Host Address")
    public static final String MANAGER_EXTERNAL_HOST_ADDRESS = "Labels.UI.cdp-external-host-address";

    @I18NMessage(value = "Manager Information")
    public static final String MANAGER_INFORMATION = "Labels.UI.manager-information";

    @I18NMessage(value = "Manager not set")
    public static final String MANAGER_NOT_SET = "Labels.UI.manager-not-set";

    @I18NMessage(value = "Manager Options")
    public static final String MANAGER_OPTIONS = "Labels.UI.manager-options";

    @I18NMessage(value = "Manual Activation")
    public static final String MANUAL_ACTIVATION = "Labels.UI.manual-activation";

    @I18NMessage(value = "Manual activation requires pasting a coded message to a web site form, downloading a license key file, and uploading the key to this Backup Manager.")
    public static final String MANUAL_ACTIVATION_DESCRIPTION = "Labels.UI.manual-activation-description";

    @I18NMessage(value = "Manual activation failed")
    public static final String MANUAL_ACTIVATION_FAILED = "Messages.UI.manual-activation-failed";

    @I18NMessage(value = "https://dist.vendor.example/s/?action=AnonymousLoginAction&nextAction=ActivationAction")
    public static final String MANUAL_ACTIVATION_URL = "Labels.UI.manual-activation-url";

    @I18NMessage(value = "Map Databases")
    public static final String MAP_DATABASES = "Labels.UI.map-databases";

    @I18NMessage(value = "Map Filesystems")
    public static final String MAP_FILESYSTEMS = "Labels.UI.map-filesystems";

    @I18NMessage(value = "Map LVM Volume Groups")
    public static final String MAP_LVM_VOLUME_GROUPS = "Labels.UI.map-lvm-volume-groups";

    @I18NMessage(value = "Map Partition Tables")
    public static final String MAP_PARTITION_TABLES = "Labels.UI.map-partition-tables";

    @I18NMessage(value = "Map Software RAID Devices")
    public static final String MAP_SOFTWARE_RAID_DEVICES = "Labels.UI.map-software-raid-devices";

    @I18NMessage(value = "Map Swap Devices")
    public static final String MAP_SWAP_DEVICES = "Labels.UI.map-swap-devices";

    @I18NMessage(value = "Mapping database instances to devices")
    public static final String MAPPING_DATABASE_INSTANCES_TO_DEVICES = "Messages.Main.mapping-database-instances-to-devices";

    @I18NMessage(value = "Mapping databases is not required for Exchange 2010.")
    public static final String MAPPING_DATABASES_IS_NOT_REQUIRED_FOR_EXCHANGE_2010 = "Labels.UI.mapping-databases-is-not-required-for-exchange-2010";

    @I18NMessage(value = "Mapping filesystems to target devices")
    public static final String MAPPING_FILESYSTEMS_TO_TARGET_DEVICES = "Messages.mapping-filesystems-to-target-devices";

    @I18NMessage(value = "Mapping swap devices to target devices")
    public static final String MAPPING_SWAP_DEVICES_TO_TARGET_DEVICES = "Messages.mapping-swap-devices-to-target-devices";

    @I18NMessage(value = "March")
    public static final String MARCH = "Labels.UI.march";

    @I18NMessage(value = "Master Boot Records")
    public static final String MASTER_BOOT_RECORDS = "Labels.UI.master-boot-records";

    @I18NMessage(value = "Max")
    public static final String MAX = "Labels.UI.max";

    @I18NMessage(value = "Max add-on count cannot exceed the total add-on count for the server")
    public static final String MAX_ADDON_COUNT_CANNOT_EXCEED_THE_TOTAL_ADDON_COUNT_FOR_THE_SERVER = "Messages.Main.max-addon-count-cannot-exceed-the-total-addon-count-for-the-server";

    @I18NMessage(value = "Max add-on count must be greater than zero")
    public static final String MAX_ADDON_COUNT_MUST_BE_GREATER_THAN_ZERO = "Messages.Main.max-addon-count-must-be-greater-than-zero";

    @I18NMessage(value = "Max add-on count must be specified")
    public static final String MAX_ADDON_COUNT_MUST_BE_SPECIFIED = "Messages.Main.max-addon-count-must-be-specified";

    /**
     * Sits beside MAX_ADDON_COUNT_MUST_BE_GREATER_THAN_ZERO. One message allows zero and the other
     * does not, so pick the one that matches the rule being checked.
     */
    @I18NMessage(value = "Max add-on count must be zero or greater")
    public static final String MAX_ADDON_COUNT_MUST_BE_ZERO_OR_GREATER = "Messages.Main.max-addon-count-must-be-zero-or-greater";

    @I18NMessage(value = "Max agent count cannot be set if the power-user cannot create agents.")
    public static final String MAX_AGENT_COUNT_CANNOT_BE_SET_IF_THE_POWER_USER_CANNOT_CREATE_AGENTS = "Messages.API.max-agent-count-cannot-be-set-if-the-power-user-cannot-create-agents";

    @I18NMessage(value = "Max agent count cannot exceed the total agent count for the server")
    public static final String MAX_AGENT_COUNT_CANNOT_EXCEED_THE_TOTAL_AGENT_COUNT_FOR_THE_SERVER = "Messages.Main.max-agent-count-cannot-exceed-the-total-agent-count-for-the-server";

    @I18NMessage(value = "Max agent count must be greater than zero")
    public static final String MAX_AGENT_COUNT_MUST_BE_GREATER_THAN_ZERO = "Messages.Main.max-agent-count-must-be-greater-than-zero";

    @I18NMessage(value = "Max agent count must be specified")
    public static final String MAX_AGENT_COUNT_MUST_BE_SPECIFIED = "Messages.Main.max-agent-count-must-be-specified";

    @I18NMessage(value = "Max Agents")
    public static final String MAX_AGENTS = "Labels.UI.max-agents";

    /**
     * {0} is a preformatted value. A String such as "30 days" is inserted as is, while a raw
     * number is grouped by locale.
     */
    @I18NMessage(value = "Maximum allowed archive retention on this volume: {0}")
    public static final String MAX_ALLOWED_ARCHIVE_RETENTIONS_ON_THIS_VOLUME = "Messages.UI.max-allowed-archive-retention-on-this-volume";

    /**
     * A numeric 1500 renders "Maximum allowed recovery point limit on this volume is 1,500" in
     * English. Pass a String to avoid the grouping separator.
     */
    @I18NMessage(value = "Maximum allowed recovery point limit on this volume is {0}")
    public static final String MAX_ALLOWED_RECOVERY_POINT_LIMIT_ON_THIS_VOLUME = "Messages.UI.max-allowed-recovery-point-limit-on-this-volume";

    @I18NMessage(value = "Maximum allowed replication limit on this volume is {0}")
    public static final String MAX_ALLOWED_REPLICATION_LIMIT_ON_THIS_VOLUME = "Messages.UI.max-allowed-replication-limit-on-this-volume";

    @I18NMessage(value = "Max Configured Heap Memory")
    public static final String MAX_CONFIGURED_HEAP_MEMORY = "Labels.UI.max-configured-heap-memory";

    /**
     * The label form without a value is MAX_CONFIGURED_HEAP_MEMORY. This one appends the value,
     * for example "Max Configured Heap Memory: 2048 MB".
     */
    @I18NMessage(value = "Max Configured Heap Memory: {0}")
    public static final String MAX_CONFIGURED_HEAP_MEMORY_VALUE = "Messages.Main.max-configured-heap-memory-value";

    /**
     * Both this message and MAX_CONNECTIONS_MUST_BE_AN_INTEGER state a lower bound of 1, but they
     * live under the API. and UI. prefixes and are translated separately.
     */
    @I18NMessage(value = "Max connection can not be less than 1.")
    public static final String MAX_CONNECTION_CAN_NOT_BE_LESS_THAN_ONE = "Messages.API.max-connection-can-not-be-less-than-one";

    @I18NMessage(value = "Max Connections")
    public static final String MAX_CONNECTIONS = "Labels.UI.max-connections";

    @I18NMessage(value = "Max connections must be an integer greater than 0")
    public static final String MAX_CONNECTIONS_MUST_BE_AN_INTEGER = "Messages.UI.max-connections-must-be-an-integer";

    @I18NMessage(value = "Max CPUs per VM")
    public static final String MAX_CPUS_PER_VM = "Messages.max-cpus-per-vm";

    /**
     * This key has no category prefix, so it sits outside the Messages./Errors./Labels. groupings
     * that the other keys use.
     */
    @I18NMessage("Max failures for pooled license report exceeded for pooled license.")
    public final static String MAX_FAILURES_FOR_POOLED_LICENSE_REPORT_EXCEEDED_FOR_POOLED_LICENSE = "max-failures-for-pooled-license-report-exceeded-for-pooled-license";

}
