package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

// Message keys for failures in deleting, detecting, downloading, executing, finding, getting,
// initializing and loading items, each tagged with its I18NMessage text.
public interface I18NStrings {

	/**
	 * Each constant is a compile-time String constant, so its value is copied into every class
	 * that reads it. A changed key only takes effect in those callers once they are recompiled
	 * too. The string value is the lookup key, and the annotation holds the message text paired
	 * with it.
	 */
	@I18NMessage("Failed to delete user")
	public static final String FAILED_TO_DELETE_USER = "Errors.Main.failed-to-delete-user";

	/**
	 * In MessageFormat, a doubled apostrophe stands for one literal quote. So ''{0}'' with the
	 * argument "sdb" renders as 'sdb'. A single apostrophe would instead open quoted text and
	 * print the placeholder literally rather than filling it.
	 */
	@I18NMessage("Failed to delete volume ''{0}''")
	public static final String FAILED_TO_DELETE_VOLUME = "Messages.Main.failed-to-delete-volume";

	@I18NMessage("Failed to delete volumes for Backup Manager ''{0}''")
	public static final String FAILED_TO_DELETE_VOLUMES_FOR_CDP = "Messages.Main.failed-to-delete-volumes-for-cdp";

	/**
	 * Unlike the volume forms above, the argument here is inserted without surrounding quotes.
	 */
	@I18NMessage("Failed to delete {0}")
	public static final String FAILED_TO_DELETE_X = "Messages.failed-to-delete-x";

	@I18NMessage("Failed to deploy agent!")
	public static final String FAILED_TO_DEPLOY_AGENT = "Messages.Deployment.failed-to-deploy-agent";

	@I18NMessage("Failed to detect architecture type for {0}")
	public static final String FAILED_TO_DETECT_ARCHITECTURE_TYPE = "Messages.UI.failed-to-detect-architecture-type";

	/**
	 * This message takes two arguments: {0} appears in quotes and {1} in parentheses, in that
	 * order.
	 */
	@I18NMessage("Failed to detect control panel instance ''{0}'' ({1})")
	public static final String FAILED_TO_DETECT_CONTROL_PANEL_INSTANCE = "Errors.Main.failed-to-detect-control-panel-instance";

	@I18NMessage("Failed to detect distribution type for {0}")
	public static final String FAILED_TO_DETECT_DISTRIBUTION_TYPE = "Messages.UI.failed-to-detect-distribution-type";

	@I18NMessage("Failed to detect operating system for {0}")
	public static final String FAILED_TO_DETECT_OPERATING_SYSTEM = "Messages.UI.failed-to-detect-operating-system";

	@I18NMessage("Failed to detect the product type when setting default Disk Safe block store native heap size")
	public static final String FAILED_TO_DETECT_PRODUCT_TYPE_FOR_HEAP_SIZE = "Errors.Blockstore.detect-product-type-failed";


	@I18NMessage("Failed to determine canonical path for file ''{0}''")
	public static final String FAILED_TO_DETERMINE_CANONICAL_PATH_FOR_FILE = "Errors.Main.failed-to-determing-canonical-path-for-file";

	@I18NMessage("Failed to determine host and IP addresses for local host")
	public static final String FAILED_TO_DETERMINE_HOST_AND_IP_ADDRESSES_FOR_LOCAL_HOST = "Errors.Main.failed-to-determine-host-and-ip-addresses-for-local-host";

	@I18NMessage("Failed to determine recovery point limit")
	public static final String FAILED_TO_DETERMINE_RECOVERY_POINT_LIMIT = "Messages.failed-to-determine-recovery-point-limit";

	@I18NMessage("Failed to disable Backup Manager at ''{0}''")
	public static final String FAILED_TO_DISABLE_CDP_SERVER_AT = "Messages.Main.failed-to-disable-cdp-server-at";

	@I18NMessage("Failed to disable LVM volume groups")
	public static final String FAILED_TO_DISABLE_LVM_VOLUME_GROUPS = "Messages.UI.failed-to-disable-lvm-volume-groups";

	@I18NMessage("Failed to disable LVM volume groups and software RAID devices")
	public static final String FAILED_TO_DISABLE_LVM_VOLUME_GROUPS_AND_SOFTWARE_RAID_DEVICES = "Messages.UI.failed-to-disable-lvm-volume-groups-and-software-raid-devices";

	@I18NMessage("Failed to disable all policies for Backup Manager ''{0}''")
	public static final String FAILED_TO_DISABLE_POLICIES_FOR_CDP = "Messages.Main.failed-to-disable-policies-for-cdp";

	@I18NMessage("Failed to disable user ''{0}''")
	public static final String FAILED_TO_DISABLE_USER = "Errors.Main.failed-to-disable-user";

	@I18NMessage("Failed to disconnect from database instance ''{0}''")
	public static final String FAILED_TO_DISCONNECT_FROM_DATABASE_INSTANCE = "Errors.DB.failed-to-disconnect-from-database-instance";

	@I18NMessage("Failed to discover component")
	public static final String FAILED_TO_DISCOVER_COMPONENT = "Messages.UI.failed-to-discover-component";

	@I18NMessage("Failed to download archive file")
	public static final String FAILED_TO_DOWNLOAD_ARCHIVE_FILE = "Messages.UI.failed-to-download-archive-file";

	@I18NMessage("Failed to download data for tech support")
	public static final String FAILED_TO_DOWNLOAD_DATA_FOR_TECH_SUPPORT = "Messages.UI.failed-to-download-data-for-tech-support";

	@I18NMessage("Failed to download dump files for tech support")
	public static final String FAILED_TO_DOWNLOAD_DUMP_FILES_FOR_TECH_SUPPORT = "Messages.UI.failed-to-download-dump-files-for-tech-support";

	@I18NMessage("Failed to download file")
	public static final String FAILED_TO_DOWNLOAD_FILE = "Messages.UI.failed-to-download-file";

	@I18NMessage("Failed to download log files for tech support")
	public static final String FAILED_TO_DOWNLOAD_LOG_FILES_FOR_TECH_SUPPORT = "Messages.UI.failed-to-download-log-files-for-tech-support";

	@I18NMessage("Failed to drop meta data for Seed ''{0}''")
	public static final String FAILED_TO_DROP_META_DATA_FOR_SEED_X = "Errors.Main.failed-to-drop-meta-data-for-seed-x";

	@I18NMessage("Failed to enable Backup Manager at ''{0}''")
	public static final String FAILED_TO_ENABLE_CDP_SERVER_AT = "Messages.Main.failed-to-enable-cdp-server-at";

	@I18NMessage("Failed to enable all policies for Backup Manager ''{0}''")
	public static final String FAILED_TO_ENABLE_POLICIES_FOR_CDP = "Messages.Main.failed-to-enable-policies-for-cdp";

	@I18NMessage("Failed to enable user ''{0}''")
	public static final String FAILED_TO_ENABLE_USER = "Errors.Main.failed-to-enable-user";

	@I18NMessage("Failed to encode license check")
	public static final String FAILED_TO_ENCODE_LICENSE_CHECK = "Messages.failed-to-encode-license-check";

	@I18NMessage("Failed to encode com server certificate")
	public static final String FAILED_TO_ENCODE_SERVER_CERTIFICATE = "Messages.failed-to-encode-com-server-certificate";

	@I18NMessage("Failed to execute agent binary")
	public static final String FAILED_TO_EXECUTE_AGENT_BINARY = "Errors.Deployment.failed-to-execute-agent-binary";

	/**
	 * The key text is worded differently from the constant name. Callers refer to the constant, so
	 * only the string value has to match the message lookup.
	 */
	@I18NMessage("Failed to execute command ''{0}''")
	public static final String FAILED_TO_EXECUTE_COMMAND = "Messages.Main.execution-of-command-failed";

	/**
	 * Argument order carries meaning: {0} is the command and {1} the remote host. A caller that
	 * swaps them swaps them in the output.
	 */
	@I18NMessage("Failed to execute command ''{0}'' on remote host ''{1}''")
	public static final String FAILED_TO_EXECUTE_COMMAND_ON_REMOTE_HOST = "Messages.Main.execution-of-command-failed-on-remote-host";

	@I18NMessage("Failed to execute MD report script")
	public static final String FAILED_TO_EXECUTE_MD_REPORT_SCRIPT = "Messages.Main.failed-to-execute-md-report-script";

	@I18NMessage("Failed to execute script")
	public static final String FAILED_TO_EXECUTE_SCRIPT = "Messages.Error.failed-to-execute-script";

	/**
	 * The query is inserted after the colon without quotes. Apostrophes inside the argument print
	 * as they are, since MessageFormat only parses the pattern for quotes, not the arguments.
	 */
	@I18NMessage("Failed to execute SQL query: {0}")
	public static final String FAILED_TO_EXECUTE_SQL_QUERY = "Messages.failed-to-execute-sql-query";

	@I18NMessage("Failed to explain query")
	public static final String FAILED_TO_EXPLAIN_QUERY = "Errors.Blockstore.failed-to-explain-query";

	@I18NMessage("Failed to export recovery point as a VM")
	public static final String FAILED_TO_EXPORT_RECOVERY_POINT_AS_A_VM = "Messages.failed-to-export-recovery-point-as-a-vm";

	@I18NMessage("Failed to export VM as an OVA")
	public static final String FAILED_TO_EXPORT_VM_AS_AN_OVA = "Messages.failed-to-export-vm-as-an-ova";

	@I18NMessage("Failed to finalize Seed Drive")
	public static final String FAILED_TO_FINALIZE_SEED_DRIVE = "Errors.Main.failed-to-finalize-seed-drive";

	@I18NMessage("Failed to find a suitable target device for source device {0} ({1})")
	public static final String FAILED_TO_FIND_A_SUITABLE_TARGET_DEVICE_FOR_SOURCE_DEVICE = "Messages.failed-to-find-a-suitable-target-device-for-source-device";

	@I18NMessage("Failed to find blocks that were past the end of the newer recovery points")
	public static final String FAILED_TO_FIND_BLOCKS_PAST_THE_END_OF_NEWER_RPS = "Errors.Blockstore.failed-to-find-block-past-the-end-of-newer-recovery-points";

	@I18NMessage("Failed to find cache entry")
	public static final String FAILED_TO_FIND_CACHE_ENTRY = "Messages.Error.failed-to-find-cache-entry";

	@I18NMessage("Failed to find cache entry for ''{0}''")
	public static final String FAILED_TO_FIND_CACHE_ENTRY_FOR_X = "Messages.Error.failed-to-find-cache-entry-for-x";

	@I18NMessage("Failed to find disk cache entry for ''{0}''")
	public static final String FAILED_TO_FIND_DISK_CACHE_ENTRY_FOR_X = "Messages.Error.failed-to-find-disk-cache-entry-for-x";

	@I18NMessage("Failed to find disk safe cache entry for ''{0}''")
	public static final String FAILED_TO_FIND_DISK_SAFE_CACHE_ENTRY_FOR_X = "Messages.Error.failed-to-find-disk-safe-cache-entry-for-x";

	@I18NMessage("Failed to find DiskSafe task instance")
	public static final String FAILED_TO_FIND_DISK_SAFE_TASK_INSTANCE = "Errors.Main.failed-to-find-disk-safe-task-instance";

	@I18NMessage("Failed to find blocks that were overwritten in newer recovery points")
	public static final String FAILED_TO_FIND_OVERWRITTEN_BLOCKS = "Errors.Blockstore.failed-to-find-overwritten-blocks";

	/**
	 * The same number grouping applies here, so an ID of 25000 renders as "25,000" in US English.
	 */
	@I18NMessage("Failed to find recovery point ID newer than {0}")
	public static final String FAILED_TO_FIND_RECOVERY_POINT_ID_NEWER_THAN = "Errors.Blockstore.failed-to-find-recovery-point-id-newer-than";

	@I18NMessage("Failed to find source physical device path ''{0}'' in physical volume mappings.")
	public static final String FAILED_TO_FIND_SOURCE_PHYSICAL_DEVICE_PATH = "Messages.UI.failed-to-find-source-physical-device-path";

	@I18NMessage("Failed to find blocks that were unallocated in newer recovery points")
	public static final String FAILED_TO_FIND_UNALLOCATED_BLOCKS = "Errors.Blockstore.failed-to-find-unallocated-blocks";

	@I18NMessage("Failed to finish restore resquest")
	public static final String FAILED_TO_FINISH_RESTORE_REQUEST = "Errors.Main.failed-to-finish-restore-request";

	@I18NMessage("Failed to generate activation string")
	public static final String FAILED_TO_GENERATE_ACTIVATION_STRING = "Messages.UI.failed-to-generate-activation-string";

	@I18NMessage("Failed to generate HTML output for task history data")
	public static final String FAILED_TO_GENERATE_HTML_OUTPUT_FOR_TASK_HISTORY_DATA = "Messages.Main.failed-to-generate-html-output-for-task-history-data";

	@I18NMessage("Failed to generate preview")
	public static final String FAILED_TO_GENERATE_PREVIEW = "Errors.Main.failed-to-generate-preview";

	@I18NMessage("Failed to generate report contents")
	public static final String FAILED_TO_GENERATE_REPORT_CONTENTS = "Errors.Main.failed-to-generate-report-contents";

	@I18NMessage("Failed to get all the databases")
	public static final String FAILED_TO_GET_ALL_THE_DATABASES = "Error.Main.failed-to-get-all-the-databases";

	@I18NMessage("Failed to get block sizes form delete list")
	public static final String FAILED_TO_GET_BLOCK_SIZES_FROM_DELETE_LIST = "Errors.Blockstore.failed-to-get-block-sizes-from-delete-list";

	/**
	 * A Number given for {0} is grouped by locale, so a recovery point 1000 shows as "1,000" in US
	 * English.
	 */
	@I18NMessage("Failed to get block sums for recovery point {0}")
	public static final String FAILED_TO_GET_BLOCK_SUMS_FOR_RECOVERY_POINT = "Errors.Blockstore.failed-to-get-block-sums-for-recovery-point";

	@I18NMessage("Failed to get canonical path for ''{0}''")
	public static final String FAILED_TO_GET_CANONICAL_PATH = "Messages.UI.failed-to-get-canonical-path";

	@I18NMessage("Failed to get current SBM specifications")
	public static final String FAILED_TO_GET_CURRENT_SBM_SPECIFICATION = "Errors.failed-to-get-current-sbm-specifications";

	@I18NMessage("Failed to get directory entries.")
	public static final String FAILED_TO_GET_DIRECTORY_ENTIRES = "Errors.API.failed-to-get-directory-entries.";

	@I18NMessage("Failed to get EncodedActivationString.")
	public static final String FAILED_TO_GET_ENCODEDACTIVATIONSTRING = "Messages.Main.failed-to-get-encodedactivationstring";

	@I18NMessage("Failed to get file system entries.")
	public static final String FAILED_TO_GET_FILESYSTEM_ENTIRES = "Errors.API.failed-to-get-filesystem-entries.";

	@I18NMessage("Failed to get block store page free list count")
	public static final String FAILED_TO_GET_FREE_LIST_COUNT = "Errors.Blockstore.failed-to-get-free-list-count";

	@I18NMessage("Failed to get free page count.")
	public static final String FAILED_TO_GET_FREE_PAGE_COUNT = "Errors.Metadata.Failed-to-get-free-page-count";

	@I18NMessage("Failed to get block store max page count")
	public static final String FAILED_TO_GET_MAX_PAGE_COUNT = "Errors.Blockstore.failed-to-get-max-page-count";

	@I18NMessage("Failed to get merged blocks")
	public static final String FAILED_TO_GET_MERGED_BLOCKS = "Errors.Blockstore.failed-to-get-merged-blocks";

	@I18NMessage("Failed to get module for the agent")
	public static final String FAILED_TO_GET_MODULE_FOR_THE_AGENT = "Errors.Main.failed-to-get-module-for-the-agent";

	/**
	 * This variant takes one quoted argument, while the key above takes none. The constant name
	 * has no effect on the rendered text.
	 */
	@I18NMessage("Failed to get module for the agent ''{0}''")
	public static final String FAILED_TO_GET_MODULE_FOR_THE_AGENT_CHECK_LOGS_FOR_MORE_DETAILS = "Errors.Main.failed-to-get-module-for-the-agent-check-logs-for-more-details";

	@I18NMessage("Failed to get newest recovery point ID")
	public static final String FAILED_TO_GET_NEWEST_RECOVERY_POINT_ID = "Errors.Blockstore.failed-to-get-newest-recovery-point-id";

	@I18NMessage("Failed to get block store page cache size")
	public static final String FAILED_TO_GET_PAGE_CACHE_SIZE = "Errors.Blockstore.failed-to-get-block-store-page-cache-size";

	@I18NMessage("Failed to get block store page count")
	public static final String FAILED_TO_GET_PAGE_COUNT = "Errors.Blockstore.failed-to-get-page-count";

	@I18NMessage("Failed to get block store page size")
	public static final String FAILED_TO_GET_PAGE_SIZE = "Errors.Blockstore.failed-to-get-block-store-page-size";

	@I18NMessage("Error getting statistics for recovery point {0}")
	public static final String FAILED_TO_GET_STATS_FOR_RECOVERY_POINT = "Errors.Main.efailed-to-get-stats-for-recovery-point";

	@I18NMessage("Failed to get Task History Clean-up schedule")
	public static final String FAILED_TO_GET_TASK_HISTORY_CLEANUP_SCHEDULE = "Messages.UI.failed-to-get-task-history-cleanup-schedule";

	@I18NMessage("Failed to get Task Schedule for {0}")
	public static final String FAILED_TO_GET_TASK_SCHEDULE = "Messages.UI.failed-to-get-task-schedule";

	@I18NMessage("Failed to get block store temp path")
	public static final String FAILED_TO_GET_TEMP_PATH = "Errors.Blockstore.failed-to-get-temp-path";

	@I18NMessage("Failed to get replication options")
	public static final String FAILED_TO_GET_REPLICATION_OPTIONS = "Errors.Blockstore.failed-to-get-replication-options";

	@I18NMessage("Failed to set replication options")
	public static final String FAILED_TO_SET_REPLICATION_OPTIONS = "Errors.Blockstore.failed-to-set-replication-options";

	@I18NMessage("Failed to get block store temp type")
	public static final String FAILED_TO_GET_TEMP_STORE_TYPE = "Errors.Blockstore.failed-to-get-temp-store-type";

	@I18NMessage("Failed to handle request")
	public static final String FAILED_TO_HANDLE_REQUEST = "Messages.failed-to-handle-request";

	@I18NMessage("Failed to identify native disk for storage path ''{0}''")
	public static final String FAILED_TO_IDENTIFY_NATIVE_DISK_FOR_STORAGE_PATH = "Errors.Main.failed-to-identify-native-disk-for-storage-path";

	@I18NMessage("Failed to import agent from disk safe ''{0}''")
	public static final String FAILED_TO_IMPORT_AGENT_FROM_DISKSAFE = "Errors.Main.failed-to-import-agent-from-disk-safe";

	@I18NMessage("Failed to import Disk Safes")
	public static final String FAILED_TO_IMPORT_DISK_SAFES = "Errors.Main.failed-to-import-disk-safes";

	@I18NMessage("Failed to import policy from disk safe ''{0}''")
	public static final String FAILED_TO_IMPORT_POLICY_FROM_DISKSAFE = "Errors.Main.failed-to-import-policy-from-disk-safe";

	@I18NMessage("Failed to initialize cache for volume ''{0}''")
	public static final String FAILED_TO_INIT_CACHE_FOR_VOLUME = "Errors.Main.failed-to-init-cache-for-volume";

	/**
	 * The key is used as one whole string, so the colon separators in it are part of the lookup
	 * value like any other character.
	 */
	@I18NMessage("Failed to initialize com server properties")
	public static final String FAILED_TO_INITIALIZE_COM_SERVER_PROPERTIES = "Message:ConfigurationService:failed-to-initialize-com-server-properties";

	@I18NMessage("Failed to initialize database")
	public static final String FAILED_TO_INITIALIZE_DATABASE = "Messages.Error.failed-to-initialize-database";

	@I18NMessage("Failed to initialize disk safe cache entry for disk safe at ''{0}''")
	public static final String FAILED_TO_INITIALIZE_DISK_SAFE_CACHE_ENTRY_FOR_DISK_SAFE_AT = "Errors.Main.failed-to-initialize-disk-safe-cache-entry-for-disk-safe-at";

	@I18NMessage("Failed to initialize drive")
	public static final String FAILED_TO_INITIALIZE_DRIVE = "Errors.Main.failed-to-initialize-drive";

	@I18NMessage("Failed to initialize drive ''{0}''")
	public static final String FAILED_TO_INITIALIZE_DRIVE_X = "Errors.Main.failed-to-initialize-drive-x";

	@I18NMessage("Failed to initialize key manager factory")
	public static final String FAILED_TO_INITIALIZE_KEY_MANAGER_FACTORY = "Message:error-initializing-key-manager-factory";

	@I18NMessage("Failed to initialize SSL for secure communication")
	public static final String FAILED_TO_INITIALIZE_SSL_FOR_SECURE_COMMUNICATION = "Messages.failed-to-initialize-ssl-for-secure-communication";

	@I18NMessage("Failed to initiate Derby to H2 transition")
	public static final String FAILED_TO_INITIATE_DERBY_TO_H2_TRANSITION = "Messages.Error.failed-to-initiate-derby-to-h2-transition";

	@I18NMessage("Failed to initiate Glacier request")
	public static final String FAILED_TO_INITIATE_GLACIER_REQUEST = "Messages.Error.failed-to-initiate-glacier-request";

	/**
	 * In this pattern the # and parentheses are literal text. If {0} or {1} receive a Number, it
	 * is formatted with locale grouping. For example, the arguments 1234567 and 8 render as
	 * "#(1,234,567,8)" in US English, followed by {2} in parentheses.
	 */
	@I18NMessage("Failed to insert allocated extent #({0},{1}) ({2})")
	public static final String FAILED_TO_INSERT_ALLOCATED_EXTENT = "Errors.Blockstore.failed-to-insert-allocated-extent";

	/**
	 * A Number passed as {0} gets locale grouping, so 12345 renders as "block #12,345" in US
	 * English.
	 */
	@I18NMessage("Failed to insert block #{0} ({1})")
	public static final String FAILED_TO_INSERT_BLOCK = "Errors.Blockstore.failed-to-insert-block";

	@I18NMessage("Failed to insert blocks into temporary table for delete")
	public static final String FAILED_TO_INSERT_BLOCKS_INTO_TEMP_TABLE_FOR_DELETE = "Errors.Blockstore.failed-to-insert-blocks-into-temporary-table-for-delete";

	@I18NMessage("Failed to load block store")
	public static final String FAILED_TO_LOAD_BLOCK_STORE = "Errors.Blockstore.failed-to-load-block-store";

	@I18NMessage("Failed to load COM properties")
	public static final String FAILED_TO_LOAD_COM_PROPERTIES = "Messages.UI.failed-to-load-com-properties";

	@I18NMessage("Failed to load com server properties")
	public static final String FAILED_TO_LOAD_COM_SERVER_PROPERTIES = "Message:ConfigurationService:failed-to-load-com-server-properties";

	@I18NMessage("Failed to load control panel instances from disk safe")
	public static final String FAILED_TO_LOAD_CONTROL_PANEL_INSTANCES_FROM_DISK_SAFE = "Messages.UI.failed-to-load_control_panel_instances_from_disk_safe";

	@I18NMessage("Failed to load control panel user data")
	public static final String FAILED_TO_LOAD_CONTROL_PANEL_USER_DATA = "Errors.UI.failed-to-load-control-panel-user-data";

	@I18NMessage("Failed to load filesystem map")
	public static final String FAILED_TO_LOAD_FILESYSTEM_MAP = "Messages.failed-to-load-filesystem-map";

	@I18NMessage("Failed to load LDAP settings")
	public static final String FAILED_TO_LOAD_LDAP_SETTINGS = "Messages.failed-to-load-ldap-settings";

	@I18NMessage("Failed to load partition table entries from disk safe")
	public static final String FAILED_TO_LOAD_PARTITION_TABLE_ENTRIES_FROM_DISK_SAFE = "Messages.UI.failed-to-load-partition-table-entries-from-disk-safe";

	@I18NMessage("Failed to load server's default locale, defaulting to English (US)")
	public static final String FAILED_TO_LOAD_SERVERS_DEFAULT_LOCALE_DEFAULTING_TO_ENGLISH = "Messages.failed-to-load-servers-default-locale-defaulting-to-english";

	/**
	 * The doubled apostrophes enclose no placeholder here, so the text always renders with 'cdp'
	 * in quotes and needs no argument.
	 */
	@I18NMessage("Failed to locate ''cdp'' service")
	public static final String FAILED_TO_LOCATE_CDP_SERVICE = "Messages.Deployment.failed-to-locate-cdp-service";

	/**
	 * This message takes three arguments in fixed order: the instance, the Disk Safe, then the
	 * recovery point. The first two appear in single quotes because each doubled apostrophe
	 * renders as one quote. A Number given for {2}, such as 1500, shows as "#1,500" in US English.
	 */
	@I18NMessage("Failed to locate MySQL database instance ''{0}'' in Disk Safe ''{1}'' (Recovery Point #{2})")
	public static final String FAILED_TO_LOCATE_MYSQL_DATABASE_INSTANCE_X_IN_DISK_SAFE_Y_RP_Z = "Messages.Error.failed-to-find-mysql-database-instance-x-in-disk-safe-y-rp-z";

	@I18NMessage("Failed to locate Remote Replication task instance")
	public static final String FAILED_TO_LOCATE_REMOTE_REPLICATION_TASK_INSTANCE = "Errors.Main.failed-to-locate-remote-replication-task-instance";

	@I18NMessage("Failed to locate Remote Replication task schedule")
	public static final String FAILED_TO_LOCATE_REMOTE_REPLICATION_TASK_SCHEDULE = "Errors.Main.failed-to-locate-remote-replication-task-schedule";

	@I18NMessage("Failed to lock and flush one or more external processes")
	public static final String FAILED_TO_LOCK_AND_FLUSH_ONE_OR_MORE_EXTERNAL_PROCESSES = "Messages.Main.failed-to-lock-and-flush-one-or-more";
}
