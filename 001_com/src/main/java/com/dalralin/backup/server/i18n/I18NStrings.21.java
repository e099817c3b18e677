package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

/**
 * Message catalog. Each constant's value is the lookup key for a resource bundle entry, and the
 * annotation text is the default English message bound to that key. Callers pass the constant, not
 * the text, so the key string is what must stay stable. Changing a key leaves any existing
 * translation filed under the old key unused. Fields in an interface are implicitly public, static
 * and final, so the explicit modifiers change nothing.
 */
public interface I18NStrings {

	@I18NMessage("License Now")
	public static final String LICENSE_NOW = "Messages.license-now";

	@I18NMessage("Examplesoft Product Licensing")
	public static final String LICENSE_SERVER_HEADER_STRING = "Label.UI.license-server-header-string";

	@I18NMessage("Could not initialize license server properties")
	public static final String LICENSE_SERVER_PROPERTIES_NOT_FOUND = "Errors.Main.could-not-initialize-license-server-properties";

	@I18NMessage("License Type")
	public static final String LICENSE_TYPE = "Labels.UI.license-type";

	@I18NMessage("License Valid")
	public static final String LICENSE_VALID = "Labels.UI.license-valid";

	@I18NMessage("License Validity")
	public static final String LICENSE_VALIDITY = "Labels.UI.license-validity";

	/**
	 * Argument 0 follows two spaces, and both spaces are part of the message. Passing true gives
	 * "License validity(true/false):  true".
	 */
	@I18NMessage("License validity(true/false):  {0}")
	public static final String LICENSE_VALIDITY_MESSAGE = "Messages.Main.is-license-valid";

	@I18NMessage("Licenses")
	public static final String LICENSES = "Messages.licenses";

	/**
	 * The trailing space is part of the message, so anything appended directly to the result stays
	 * separated by it. Trimming the text would join the two.
	 */
	@I18NMessage("Licenses may be purchased at: ")
	public static final String LICENSES_MAY_BE_PURCHASED_AT = "Labels.UI.licenses-may-be-purchased-at";

	@I18NMessage("Licenses Successfully Returned")
	public static final String LICENSES_SUCCESSFULLY_RETURNED = "Messages.UI.licenses-successfully-returned";

	@I18NMessage("Licensing component start up error")
	public static final String LICENSING_SUBSYSTEM_STARTUP_ERROR = "Errors.Main.licensing-subsystem-startup-error";

	@I18NMessage("Limit")
	public static final String LIMIT = "Labels.UI.limit";

	@I18NMessage("Limit cannot be empty")
	public static final String LIMIT_CAN_NOT_EMPTY = "Messages.UI.limit-can-not-be-empty";

	@I18NMessage("Limit must be greater than zero")
	public static final String LIMIT_MUST_BE_GREATER_THAN_ZERO = "Messages.UI.limit-must-be-greater-than-zero";

	@I18NMessage("Limits")
	public static final String LIMITS = "Labels.UI.limits";

	@I18NMessage("Linux")
	public static final String LINUX = "Labels.UI.linux";

	@I18NMessage("Linux agent software can be installed using package managers, or by downloading and installing the binary packages.")
	public static final String LINUX_AGENT_SOFTWARE_CAN_BE_INSTALLED_USING_PACKAGE_MANAGERS_OR_BY_DOWNLOADING_AND_INSTALLING_THE_BINARY_PACKAGES = "Messages.linux-agent-software-can-be-installed-using-package-managers-or-by-downloading-and-installing-the-binary-packages";

	@I18NMessage("Linux-based")
	public static final String LINUX_BASED = "Messages.UI.linux-based";

	/**
	 * Takes two arguments in order: 0 lands before "for Bare-Metal" and 1 inside the parentheses.
	 * With "X" and "Y" this gives "Linux-based X for Bare-Metal Disaster Recovery (Y)". The key
	 * wording differs from the text, and the key is what translations are filed under.
	 */
	@I18NMessage("Linux-based {0} for Bare-Metal Disaster Recovery ({1})")
	public static final String LINUX_BASED_FOR_BARE_METAL_DISASTER_RECOVERY = "Messages.UI.linux-based-live-cd-for-bare-metal-disaster-recovery";

	@I18NMessage("Linux Home Directories")
	public static final String LINUX_HOME_DIRECTORIES = "Labels.UI.linux-home-directories";

	/**
	 * The trailing space after the colon is part of the message, so text appended to the result
	 * keeps a gap.
	 */
	@I18NMessage("Linux storage configuration may include one or more of the following: ")
	public static final String LINUX_STORAGE_CONFIGURATION_MAY_INCLUDE_ONE_OR_MORE_OF_THE_FOLLOWING = "Messages.UI.linux-storage-configuration-may-include-one-or-more-of-the-following";

	@I18NMessage("Live CD")
	public static final String LIVE_CD = "Messages.UI.live-cd";

	@I18NMessage("Load Error")
	public static final String LOAD_ERROR = "Labels.UI.load-error";

	@I18NMessage("Loading archive points")
	public static final String LOADING_ARCHIVE_POINTS = "Messages.UI.loading-archive-points";

	@I18NMessage("Loading archive points from {0}")
	public static final String LOADING_ARCHIVE_POINTS_FROM = "Messages.UI.loading-archive-points-from";

	@I18NMessage("Loading constraints")
	public static final String LOADING_CONSTRAINTS = "Messages.UI.loading-constraints";

	@I18NMessage("Loading database details")
	public static final String LOADING_DATABASE_DETAILS = "Messages.UI.loading-database-details";

	@I18NMessage("Loading details")
	public static final String LOADING_DETAILS = "Messages.UI.loading-details";

	/**
	 * The key wording and the default text differ. Translations are found by the key, so the text
	 * can be edited without touching the key, while renaming the key loses them.
	 */
	@I18NMessage("Loading device details from Backup Manager")
	public static final String LOADING_DEVICE_DETAIL = "Messages.UI.loading-device-details-from-cdp";

	@I18NMessage("Loading devices from recovery point")
	public static final String LOADING_DEVICES_FROM_RECOVERY_POINT = "Messages.UI.loading-devices-from-recovery-point";

	/**
	 * Argument 0 follows the text after one space. With "main" this gives "Loading disk safe
	 * main".
	 */
	@I18NMessage("Loading disk safe {0}")
	public static final String LOADING_DISK_SAFE = "Messages.UI.loading-disk-safe";

	@I18NMessage("Loading disk safes")
	public static final String LOADING_DISK_SAFES = "Errors.UI.loading-disk-safes";

	@I18NMessage("Loading files")
	public static final String LOADING_FILES = "Messages.UI.loading-files";

	@I18NMessage("Loading filesystem from agent")
	public static final String LOADING_FILESYSTEM_FROM_AGENT = "Messages.UI.loading-filesystem-from-agent";

	@I18NMessage("Loading indexes")
	public static final String LOADING_INDEXES = "Messages.UI.loading-indexes";

	@I18NMessage("Loading instance details")
	public static final String LOADING_INSTANCE_DETAILS = "Messages.UI.loading-instance-details";

	@I18NMessage("Loading license from encrypted license file")
	public static final String LOADING_LICENSE_FROM_ENCRYYPTED_FILE = "Messages.Main.loading-license-from-encrypted-file";

	@I18NMessage("Loading Log Message List...")
	public static final String LOADING_LOG_MESSAGE_LIST = "Messages.UI.loading-log-message-list";

	@I18NMessage("Loading recovery points")
	public static final String LOADING_RECOVERY_POINTS = "Messages.UI.loading-recovery-points";

	@I18NMessage("Loading recovery points from {0}")
	public static final String LOADING_RECOVERY_POINTS_FROM = "Messages.UI.loading-recovery-points-from";

	@I18NMessage("Loading Restored Files List...")
	public static final String LOADING_RESTORED_FILES_LIST = "Messages.UI.loading-restored-files-list";

	@I18NMessage("Loading stored procedure details")
	public static final String LOADING_STORED_PROCEDURE_DETAILS = "Messages.UI.loading-stored-procedure-details";

	@I18NMessage("Loading table details")
	public static final String LOADING_TABLE_DETAILS = "Messages.UI.loading-table-details";

	@I18NMessage("Loading table stats")
	public static final String LOADING_TABLE_STATS = "Messages.UI.loading-table-stats";

	@I18NMessage("Loading Task List...")
	public static final String LOADING_TASK_LIST = "Messages.UI.loading-task-list";

	@I18NMessage("Loading triggers")
	public static final String LOADING_TRIGGERS = "Messages.UI.loading-triggers";

	@I18NMessage("Loading User List")
	public static final String LOADING_USER_LIST = "Messages.UI.loading-user-list";

	@I18NMessage("Loading view details")
	public static final String LOADING_VIEW_DETAILS = "Messages.UI.loading-view-details";

	/**
	 * As elsewhere, the key keeps its own wording regardless of the displayed text. Only the
	 * annotation text needs to change to alter what is shown.
	 */
	@I18NMessage("Local User")
	public static final String LOCAL_CDP_USER = "Labels.UI.local-cdp-user";

	@I18NMessage("Location")
	public static final String LOCATION = "Labels.UI.location";

	@I18NMessage("Location does not contain a valid disk safe")
	public static final String LOCATION_DOES_NOT_CONTAIN_DISK_SAFE = "Errors.UI.location-does-not-contain-disk-safe";

	@I18NMessage("Lock")
	public static final String LOCK = "Labels.UI.lock";

	/**
	 * This warning and the next one are nearly identical but have separate keys. Each is
	 * translated independently, so a change to one does not reach the other.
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
	 * This key is the bare word LOCKED with no dotted category prefix, unlike the key of LOCKED
	 * just above. Both carry the same default text but resolve to separate entries. A lookup built
	 * from that exact string only matches while the key stays as written.
	 */
	@I18NMessage("Locked")
	public static final String LOCKED_ENUM = "LOCKED";

	@I18NMessage("Locking recovery point")
	public static final String LOCKING_RECOVERY_POINT = "Messages.UI.locking-recovery-point";

	/**
	 * The # is plain text to MessageFormat, not syntax. With arguments 7 and "ds1" this renders as
	 * "Locking recovery point #7 in disk safe (ds1)".
	 */
	@I18NMessage("Locking recovery point #{0} in disk safe ({1})")
	public static final String LOCKING_RECOVERY_POINT_IN_DISK_SAFE = "Messages.UI.locking-recovery-point-in-disk-safe";

	@I18NMessage("Locking recovery points")
	public static final String LOCKING_RECOVERY_POINTS = "Messages.UI.locking-recovery-points";

	@I18NMessage("Log file directory does not appear to exist")
	public static final String LOG_FILE_DIRECTORY_DOES_NOT_APPEAR_TO_EXIST = "Messages.UI.log-file-directory-does-not-appear-to-exist";

	@I18NMessage("Log file path does not appear to be a directory")
	public static final String LOG_FILE_PATH_DOES_NOT_APPEAR_TO_BE_A_DIRECTORY = "Messages.UI.log-file-path-does-not-appear-to-be-a-directory";

	/**
	 * Doubled apostrophes are the MessageFormat escape for one literal quote. A single apostrophe
	 * would instead open a quoted span and stop {0} from being substituted. With arguments "a.log"
	 * and "denied" this renders as: Error restoring file 'a.log' denied. The same rule applies to
	 * any apostrophe added to a message here that has placeholders.
	 */
	@I18NMessage("Error restoring file ''{0}'' {1}")
	public static final String LOG_FILE_RESTORE_ERROR = "Errors.Main.log-file-restore-error";

	@I18NMessage("Log Files")
	public static final String LOG_FILES = "Labels.UI.log-files";

	@I18NMessage("Log Message Levels")
	public static final String LOG_MESSAGE_LEVEL = "Labels.UI.log-message-levels";

	@I18NMessage("Log Messages")
	public static final String LOG_MESSAGES = "Labels.Main.log-messages";

	@I18NMessage("Message Level")
	public static final String LOG_MSG_LEVELS = "Labels.UI.log-msg-levels";

	@I18NMessage("Log Msg Sources")
	public static final String LOG_MSG_SOURCES = "Labels.Main.log-msg-sources";

	/**
	 * Same default text as LOGS below, but under a different key. Each can be translated or
	 * changed on its own.
	 */
	@I18NMessage("Logs")
	public static final String LOG_MSGS = "Labels.UI.log-msgs";

	@I18NMessage("Log4j error")
	public static final String LOG4J_ERROR = "Errors.Main.log4j-error";

	@I18NMessage("Log4j properties file not found")
	public static final String LOG4J_PROPERTIES_FILE_NOT_FOUND = "Errors.Main.log4j-properties-file-not-found";

	@I18NMessage("Logging")
	public static final String LOGGING = "Labels.UI.logging";

	@I18NMessage("Logging Level")
	public static final String LOGGING_LEVEL = "Labels.UI.logging-level";

	@I18NMessage("Logical Volume Management (LVM) Configuration")
	public static final String LOGICAL_VOLUME_MANAGEMENT_LVM_CONFIGURATION = "Labels.UI.logical-volume-management-lvm-configuration";

	@I18NMessage("Logical Volumes")
	public static final String LOGICAL_VOLUMES = "Labels.UI.logical-volumes";

	@I18NMessage("Login")
	public static final String LOGIN = "Labels.UI.login";

	@I18NMessage("Login As")
	public static final String LOGIN_AS = "Labels.UI.login-as";

	/**
	 * Argument 0 is appended after "user: ". With "bob" this renders as "Login Failure - user:
	 * bob".
	 */
	@I18NMessage("Login Failure - user: {0}")
	public static final String LOGIN_FAILURE = "Messages.UI.login-failure";

	/**
	 * The key wording differs from the displayed text. Every LOGIN_TO_CDP_SERVER key below follows
	 * the same pattern and is matched as written.
	 */
	@I18NMessage("Login to Backup Manager")
	public static final String LOGIN_TO_CDP_SERVER = "Labels.UI.login-to-cdp-server";

	@I18NMessage("Login to Backup Manager to view servers")
	public static final String LOGIN_TO_CDP_SERVER_TO_VIEW_AGENTS = "Labels.UI.login-to-cdp-server-to-view-agents";

	@I18NMessage("Login to Backup Manager to view configuration")
	public static final String LOGIN_TO_CDP_SERVER_TO_VIEW_CONFIGURATION = "Labels.UI.login-to-cdp-server-to-view-configuration";

	@I18NMessage("Login to Backup Manager to view dashboard")
	public static final String LOGIN_TO_CDP_SERVER_TO_VIEW_DASHBOARD = "Labels.UI.login-to-cdp-server-to-view-dashboard";

	@I18NMessage("Login to Backup Manager to view disk safes")
	public static final String LOGIN_TO_CDP_SERVER_TO_VIEW_DISK_SAFES = "Labels.UI.login-to-cdp-server-to-view-disk-safes";

	@I18NMessage("Login to Backup Manager to view groups")
	public static final String LOGIN_TO_CDP_SERVER_TO_VIEW_GROUPS = "Labels.UI.login-to-cdp-server-to-view-groups";

	@I18NMessage("Login to Backup Manager to view policies")
	public static final String LOGIN_TO_CDP_SERVER_TO_VIEW_POLICIES = "Labels.UI.login-to-cdp-server-to-view-policies";

	@I18NMessage("Login to Backup Manager to view recovery points")
	public static final String LOGIN_TO_CDP_SERVER_TO_VIEW_RECOVERY_POINTS = "Labels.UI.login-to-cdp-server-to-view-recovery-points";

	@I18NMessage("Login to Backup Manager to view reporting")
	public static final String LOGIN_TO_CDP_SERVER_TO_VIEW_REPORTING = "Labels.UI.login-to-cdp-server-to-view-reporting";

	@I18NMessage("Login to Backup Manager to view task history")
	public static final String LOGIN_TO_CDP_SERVER_TO_VIEW_TASK_HISTORY = "Labels.UI.login-to-cdp-server-to-view-task-history";

	@I18NMessage("Login to Backup Manager to view users")
	public static final String LOGIN_TO_CDP_SERVER_TO_VIEW_USERS = "Labels.UI.login-to-cdp-server-to-view-users";

	@I18NMessage("Login to Backup Manager to view volumes")
	public static final String LOGIN_TO_CDP_SERVER_TO_VIEW_VOLUMES = "Labels.UI.login-to-cdp-server-to-view-volumes";

	@I18NMessage("Logout")
	public static final String LOGOUT = "Labels.UI.logout";

	@I18NMessage("Logs")
	public static final String LOGS = "Labels.UI.logs";

	@I18NMessage("Low")
	public static final String LOW = "Labels.UI.low";

	@I18NMessage("LV Count")
	public static final String LV_COUNT = "Labels.UI.lv-count";

	@I18NMessage("LVM Logical Volume")
	public static final String LVM_LOGICAL_VOLUME_STRING = "Messages.Metadata.lvm-logical-volume";

	@I18NMessage("LVM Physical Volume")
	public static final String LVM_PHYSICAL_VOLUME_STRING = "Messages.Metadata.lvm-physical-volume";

	@I18NMessage("LVM Volume Group")
	public static final String LVM_VOLUME_GROUP = "Labels.UI.lvm-volume-group";

	@I18NMessage("LVM volume group restore was unsuccessful")
	public static final String LVM_VOLUME_GROUP_RESTORE_WAS_UNSUCCESSFUL = "Messages.UI.lvm-volume-group-restore-was-unsuccessful";
	
	/**
	 * Same default text as LVM_VOLUME_GROUP but under the Metadata category key. The two entries
	 * resolve separately.
	 */
	@I18NMessage("LVM Volume Group")
	public static final String LVM_VOLUME_GROUP_STRING = "Messages.Metadata.lvm-volume-group";
	
	@I18NMessage("LVM Volume Groups")
	public static final String LVM_VOLUME_GROUPS = "Labels.UI.lvm-volume-groups";

	@I18NMessage("Machine time anomaly detected")
	public static final String MACHINE_TIME_ANOMALY_MESSAGE = "Messages.Main.machine-time-anomaly-detected";

	@I18NMessage("Main server interrupted")
	public static final String MAIN_SERVER_INTERRUPTED = "Errors.Main.main-server-interrupted";

	@I18NMessage("Manage Devices")
	public static final String MANAGE_DEVICES = "Labels.UI.manage-devices";

	@I18NMessage("Would you like to manage the devices to be backed up now?")
	public static final String MANAGE_DEVICES_NOW_QUESTION = "Messages.UI.manage-devices-now-question";

	@I18NMessage("Managed Archive Points")
	public static final String MANAGED_ARCHIVE_POINTS = "Labels.UI.managed-archive-points";

	@I18NMessage("Manager")
	public static final String MANAGER = "Labels.UI.manager";

	@I18NMessage("Manager Information")
	public static final String MANAGER_INFORMATION = "Labels.UI.manager-information";

	@I18NMessage("Manager Options")
	public static final String MANAGER_OPTIONS = "Labels.UI.manager-options";

	@I18NMessage("Manual Activation")
	public static final String MANUAL_ACTIVATION = "Labels.UI.manual-activation";

	@I18NMessage("Manual activation requires pasting a coded message to a web site form, downloading a license key file, and uploading the key to this Backup Manager.")
	public static final String MANUAL_ACTIVATION_DESCRIPTION = "Labels.UI.manual-activation-description";

	@I18NMessage("Manual activation failed")
	public static final String MANUAL_ACTIVATION_FAILED = "Messages.UI.manual-activation-failed";

	@I18NMessage("https://dist.examplesoft.example/s/?action=AnonymousLoginAction&nextAction=ActivationAction")
	public static final String MANUAL_ACTIVATION_URL = "Labels.UI.manual-activation-url";

	@I18NMessage("Map Databases")
	public static final String MAP_DATABASES = "Labels.UI.map-databases";

	@I18NMessage("Map Filesystems")
	public static final String MAP_FILESYSTEMS = "Labels.UI.map-filesystems";

	@I18NMessage("Map LVM Volume Groups")
	public static final String MAP_LVM_VOLUME_GROUPS = "Labels.UI.map-lvm-volume-groups";

	@I18NMessage("Map Partition Tables")
	public static final String MAP_PARTITION_TABLES = "Labels.UI.map-partition-tables";

	@I18NMessage("Map Software RAID Devices")
	public static final String MAP_SOFTWARE_RAID_DEVICES = "Labels.UI.map-software-raid-devices";

	@I18NMessage("Map Swap Devices")
	public static final String MAP_SWAP_DEVICES = "Labels.UI.map-swap-devices";

	@I18NMessage("Mapping database instances to devices")
	public static final String MAPPING_DATABASE_INSTANCES_TO_DEVICES = "Messages.Main.mapping-database-instances-to-devices";

	@I18NMessage("Mapping databases is not required for Exchange 2010.")
	public static final String MAPPING_DATABASES_IS_NOT_REQUIRED_FOR_EXCHANGE_2010 = "Labels.UI.mapping-databases-is-not-required-for-exchange-2010";

	@I18NMessage("March")
	public static final String MARCH = "Labels.UI.march";

	@I18NMessage("Master Boot Records")
	public static final String MASTER_BOOT_RECORDS = "Labels.UI.master-boot-records";

	@I18NMessage("Max")
	public static final String MAX = "Labels.UI.max";

	@I18NMessage("Max add-on count cannot exceed the total add-on count for the server")
	public static final String MAX_ADDON_COUNT_CANNOT_EXCEED_THE_TOTAL_ADDON_COUNT_FOR_THE_SERVER = "Messages.Main.max-addon-count-cannot-exceed-the-total-addon-count-for-the-server";

	@I18NMessage("Max add-on count must be greater than zero")
	public static final String MAX_ADDON_COUNT_MUST_BE_GREATER_THAN_ZERO = "Messages.Main.max-addon-count-must-be-greater-than-zero";

	@I18NMessage("Max add-on count must be specified")
	public static final String MAX_ADDON_COUNT_MUST_BE_SPECIFIED = "Messages.Main.max-addon-count-must-be-specified";

	@I18NMessage("Max add-on count must be zero or greater")
	public static final String MAX_ADDON_COUNT_MUST_BE_ZERO_OR_GREATER = "Messages.Main.max-addon-count-must-be-zero-or-greater";

	@I18NMessage("Max agent count cannot be set if the power-user cannot create agents.")
	public static final String MAX_AGENT_COUNT_CANNOT_BE_SET_IF_THE_POWER_USER_CANNOT_CREATE_AGENTS = "Messages.API.max-agent-count-cannot-be-set-if-the-power-user-cannot-create-agents";

	@I18NMessage("Max agent count cannot exceed the total agent count for the server")
	public static final String MAX_AGENT_COUNT_CANNOT_EXCEED_THE_TOTAL_AGENT_COUNT_FOR_THE_SERVER = "Messages.Main.max-agent-count-cannot-exceed-the-total-agent-count-for-the-server";

	@I18NMessage("Max agent count must be greater than zero")
	public static final String MAX_AGENT_COUNT_MUST_BE_GREATER_THAN_ZERO = "Messages.Main.max-agent-count-must-be-greater-than-zero";

	@I18NMessage("Max agent count must be specified")
	public static final String MAX_AGENT_COUNT_MUST_BE_SPECIFIED = "Messages.Main.max-agent-count-must-be-specified";

	@I18NMessage("Max Agents")
	public static final String MAX_AGENTS = "Labels.UI.max-agents";

	/**
	 * If {0} is passed as a number it is grouped by locale, e.g. 1500 as "1,500". A string
	 * argument is inserted unchanged.
	 */
	@I18NMessage("Maximum allowed archive retention on this volume: {0}")
	public static final String MAX_ALLOWED_ARCHIVE_RETENTIONS_ON_THIS_VOLUME = "Messages.UI.max-allowed-archive-retention-on-this-volume";

	/**
	 * If {0} is passed as a number, MessageFormat applies locale number formatting. For example,
	 * 1500 becomes "1,500" in an English locale.
	 */
	@I18NMessage("Maximum allowed recovery point limit on this volume is {0}")
	public static final String MAX_ALLOWED_RECOVERY_POINT_LIMIT_ON_THIS_VOLUME = "Messages.UI.max-allowed-recovery-point-limit-on-this-volume";

	/**
	 * Same formatting as the recovery point limit message: a numeric 1500 renders as "1,500" in an
	 * English locale.
	 */
	@I18NMessage("Maximum allowed replication limit on this volume is {0}")
	public static final String MAX_ALLOWED_REPLICATION_LIMIT_ON_THIS_VOLUME = "Messages.UI.max-allowed-replication-limit-on-this-volume";

	@I18NMessage("Max Configured Heap Memory")
	public static final String MAX_CONFIGURED_HEAP_MEMORY = "Labels.UI.max-configured-heap-memory";

	/**
	 * Argument 0 follows the colon and a space. A numeric argument is grouped by locale, e.g. 2048
	 * as "2,048".
	 */
	@I18NMessage("Max Configured Heap Memory: {0}")
	public static final String MAX_CONFIGURED_HEAP_MEMORY_VALUE = "Messages.Main.max-configured-heap-memory-value";

	@I18NMessage("Max connection can not be less than 1.")
	public static final String MAX_CONNECTION_CAN_NOT_BE_LESS_THAN_ONE = "Messages.API.max-connection-can-not-be-less-than-one";

	@I18NMessage("Max Connections")
	public static final String MAX_CONNECTIONS = "Labels.UI.max-connections";

	@I18NMessage("Max connections must be an integer greater than 0")
	public static final String MAX_CONNECTIONS_MUST_BE_AN_INTEGER = "Messages.UI.max-connections-must-be-an-integer";

	/**
	 * This key also has no category prefix. It is matched exactly as written, so adding a prefix
	 * changes which entry it resolves to.
	 */
	@I18NMessage("Max failures for pooled license report exceeded for pooled license.")
	public static final String MAX_FAILURES_FOR_POOLED_LICENSE_REPORT_EXCEEDED_FOR_POOLED_LICENSE = "max-failures-for-pooled-license-report-exceeded-for-pooled-license";

	@I18NMessage("Max MySQL add-on count cannot be set if the power-user cannot create agents.")
	public static final String MAX_MYSQL_ADD_ON_COUNT_CANNOT_BE_SET_IF_THE_POWER_USER_CANNOT_CREATE_AGENTS = "Messages.API.max-mysql-add-on-count-cannot-be-set-if-the-power-user-cannot-create-agents";

	@I18NMessage("Max MySQL Add-ons")
	public static final String MAX_MYSQL_ADDONS = "Labels.UI.max-mysql-add-ons";

	@I18NMessage("Agents with MySQL (Used/Licensed)")
	public static final String MAX_MYSQL_BACKUPS_ADDONS = "Labels.UI.mysql-backup-addons-counts";

}
