package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

public interface I18NStrings {

    /**
     * In these patterns a doubled apostrophe prints one apostrophe. A single one would start a
     * quoted section, and a {0} inside it would print literally. With the argument "Alpha" this
     * prints: Failed to delete disk safes for Backup Manager 'Alpha'.
     */
    @I18NMessage("Failed to delete disk safes for Backup Manager ''{0}''")
    public static final String FAILED_TO_DELETE_DISK_SAFES_FOR_CDP = "Messages.Main.failed-to-delete-disk-safes-for-cdp";

    /**
     * An unquoted placeholder inside parentheses. The argument "/tmp/x" gives "Failed to delete
     * file (/tmp/x)". Braces or quotes inside the argument are printed as-is, because arguments
     * are not parsed as patterns.
     */
    @I18NMessage("Failed to delete file ({0})")
    public static final String FAILED_TO_DELETE_FILE = "Errors.Metadata.Failed-to-delete-file";

    @I18NMessage("Failed to delete group ''{0}''")
    public static final String FAILED_TO_DELETE_GROUP = "Messages.Main.failed-to-delete-group";

    @I18NMessage("Failed to delete all policies for Backup Manager ''{0}''")
    public static final String FAILED_TO_DELETE_POLICIES_FOR_CDP = "Messages.Main.failed-to-delete-policies-for-cdp";

    @I18NMessage("Failed to delete policy ''{0}''")
    public static final String FAILED_TO_DELETE_POLICY = "Messages.Main.failed-to-delete-policy";

    @I18NMessage("Failed to delete recovery point {0}")
    public static final String FAILED_TO_DELETE_RECOVERY_POINT = "Errors.Blockstore.failed-to-delete-recovery-point";

    @I18NMessage("Failed to delete recovery point {0} from recovery points")
    public static final String FAILED_TO_DELETE_RECOVERY_POINT_FROM_RPS = "Errors.Blockstore.failed-to-delete-recovery-point-from-recovery-points";

    /**
     * There are no placeholders, so any arguments passed with this key have nowhere to appear in
     * the output.
     */
    @I18NMessage("Failed to delete task")
    public static final String FAILED_TO_DELETE_TASK = "Messages.UI.failed-to-delete-task";

    @I18NMessage("Failed to delete task execution context (id:{0})")
    public static final String FAILED_TO_DELETE_TASK_EXECUTION_CONTEXT = "Messages.Error.failed-to-delete-task-execution-context";

    @I18NMessage("Failed to delete temporary block table")
    public static final String FAILED_TO_DELETE_TEMP_BLOCK_TABLE = "Errors.Blockstore.failed-to-delete-temporary-block-table";

    @I18NMessage("Failed to delete test database {0}")
    public static final String FAILED_TO_DELETE_TEST_DATABASE = "Errors.Main.failed-to-delete-test-database";

    @I18NMessage("Failed to delete user")
    public static final String FAILED_TO_DELETE_USER = "Errors.Main.failed-to-delete-user";

    @I18NMessage("Failed to delete volume ''{0}''")
    public static final String FAILED_TO_DELETE_VOLUME = "Messages.Main.failed-to-delete-volume";

    @I18NMessage("Failed to delete volumes for Backup Manager ''{0}''")
    public static final String FAILED_TO_DELETE_VOLUMES_FOR_CDP = "Messages.Main.failed-to-delete-volumes-for-cdp";

    @I18NMessage("Failed to deploy agent!")
    public static final String FAILED_TO_DEPLOY_AGENT = "Messages.Deployment.failed-to-deploy-agent";

    /**
     * There are two arguments, and their order is fixed by index. {0} goes inside the quotes and
     * {1} inside the parentheses, so swapping them at a call site swaps where they print.
     */
    @I18NMessage("Failed to detect control panel instance ''{0}'' ({1})")
    public static final String FAILED_TO_DETECT_CONTROL_PANEL_INSTANCE = "Errors.Main.failed-to-detect-control-panel-instance";

    @I18NMessage("Failed to detect the product type when setting default Disk Safe block store native heap size")
    public static final String FAILED_TO_DETECT_PRODUCT_TYPE_FOR_HEAP_SIZE = "Errors.Blockstore.detect-product-type-failed";

    @I18NMessage("Failed to determine canonical path for file ''{0}''")
    public static final String FAILED_TO_DETERMINE_CANONICAL_PATH_FOR_FILE = "Errors.Main.failed-to-determing-canonical-path-for-file";

    @I18NMessage("Failed to determine host and IP addresses for local host")
    public static final String FAILED_TO_DETERMINE_HOST_AND_IP_ADDRESSES_FOR_LOCAL_HOST = "Errors.Main.failed-to-determine-host-and-ip-addresses-for-local-host";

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

    @I18NMessage("Failed to execute command ''{0}''")
    public static final String FAILED_TO_EXECUTE_COMMAND = "Messages.Main.execution-of-command-failed";

    @I18NMessage("Failed to execute MD report script")
    public static final String FAILED_TO_EXECUTE_MD_REPORT_SCRIPT = "Messages.Main.failed-to-execute-md-report-script";

    /**
     * The query text is the whole of {0}. SQL containing apostrophes or braces comes out
     * unchanged, because only the pattern, not the argument, follows the quoting rules.
     */
    @I18NMessage("Failed to execute SQL query: {0}")
    public static final String FAILED_TO_EXECUTE_SQL_QUERY = "Messages.failed-to-execute-sql-query";

    @I18NMessage("Failed to explain query")
    public static final String FAILED_TO_EXPLAIN_QUERY = "Errors.Blockstore.failed-to-explain-query";

    @I18NMessage("Failed to find blocks that were past the end of the newer recovery points")
    public static final String FAILED_TO_FIND_BLOCKS_PAST_THE_END_OF_NEWER_RPS = "Errors.Blockstore.failed-to-find-block-past-the-end-of-newer-recovery-points";

    @I18NMessage("Failed to find DiskSafe task instance")
    public static final String FAILED_TO_FIND_DISK_SAFE_TASK_INSTANCE = "Errors.Main.failed-to-find-disk-safe-task-instance";

    @I18NMessage("Failed to find blocks that were overwritten in newer recovery points")
    public static final String FAILED_TO_FIND_OVERWRITTEN_BLOCKS = "Errors.Blockstore.failed-to-find-overwritten-blocks";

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

    @I18NMessage("Failed to get block sums for recovery point {0}")
    public static final String FAILED_TO_GET_BLOCK_SUMS_FOR_RECOVERY_POINT = "Errors.Blockstore.failed-to-get-block-sums-for-recovery-point";

    @I18NMessage("Failed to get canonical path for ''{0}''")
    public static final String FAILED_TO_GET_CANONICAL_PATH = "Messages.UI.failed-to-get-canonical-path";

    /**
     * The key includes its trailing period. A bundle entry must match it character for character,
     * or the lookup misses and only the default text is available.
     */
    @I18NMessage("Failed to get directory entries.")
    public static final String FAILED_TO_GET_DIRECTORY_ENTIRES = "Errors.API.failed-to-get-directory-entries.";

    @I18NMessage("Failed to get EncodedActivationString.")
    public static final String FAILED_TO_GET_ENCODEDACTIVATIONSTRING = "Messages.Main.failed-to-get-encodedactivationstring";

    /**
     * This key also ends in a period and has the same exact-match requirement as the
     * directory-entries key above it.
     */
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

    @I18NMessage("Failed to get block store temp type")
    public static final String FAILED_TO_GET_TEMP_STORE_TYPE = "Errors.Blockstore.failed-to-get-temp-store-type";

    @I18NMessage("Failed to handle request")
    public static final String FAILED_TO_HANDLE_REQUEST = "Messages.failed-to-handle-request";

    @I18NMessage("Failed to identify native disk for storage path ''{0}''")
    public static final String FAILED_TO_IDENTIFY_NATIVE_DISK_FOR_STORAGE_PATH = "Errors.Main.failed-to-identify-native-disk-for-storage-path";

    @I18NMessage("Failed to initialize cache for volume ''{0}''")
    public static final String FAILED_TO_INIT_CACHE_FOR_VOLUME = "Errors.Main.failed-to-init-cache-for-volume";

    /**
     * This key uses colons rather than dots as separators. In a Java .properties file an unescaped
     * colon ends the key, so an entry for this key there would need the colons escaped.
     */
    @I18NMessage("Failed to initialize com server properties")
    public static final String FAILED_TO_INITIALIZE_COM_SERVER_PROPERTIES = "Message:ConfigurationService:failed-to-initialize-com-server-properties";

    @I18NMessage("Failed to initialize disk safe cache entry for disk safe at ''{0}''")
    public static final String FAILED_TO_INITIALIZE_DISK_SAFE_CACHE_ENTRY_FOR_DISK_SAFE_AT = "Errors.Main.failed-to-initialize-disk-safe-cache-entry-for-disk-safe-at";

    /**
     * This key is colon-separated as well, so the same escaping requirement applies to it.
     */
    @I18NMessage("Failed to initialize key manager factory")
    public static final String FAILED_TO_INITIALIZE_KEY_MANAGER_FACTORY = "Message:error-initializing-key-manager-factory";

    /**
     * Three arguments are used. The '#' and the parentheses are literal text. The arguments 10, 20
     * and "disk full" give "Failed to insert allocated extent #(10,20) (disk full)". Numeric
     * arguments are formatted with the locale's grouping, so 12345 prints as 12,345 in an English
     * locale.
     */
    @I18NMessage("Failed to insert allocated extent #({0},{1}) ({2})")
    public static final String FAILED_TO_INSERT_ALLOCATED_EXTENT = "Errors.Blockstore.failed-to-insert-allocated-extent";

    /**
     * The '#' is literal, not a pattern symbol. A numeric block number is formatted with locale
     * grouping: 1234567 with an English locale prints "Failed to insert block #1,234,567 (…)".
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

    @I18NMessage("Failed to load partition table entries from disk safe")
    public static final String FAILED_TO_LOAD_PARTITION_TABLE_ENTRIES_FROM_DISK_SAFE = "Messages.UI.failed-to-load-partition-table-entries-from-disk-safe";

    @I18NMessage("Failed to load server's default locale, defaulting to English (US)")
    public static final String FAILED_TO_LOAD_SERVERS_DEFAULT_LOCALE_DEFAULTING_TO_ENGLISH = "Messages.failed-to-load-servers-default-locale-defaulting-to-english";

    /**
     * The doubled apostrophes wrap a fixed word with no placeholder, and the output is: Failed to
     * locate 'cdp' service.
     */
    @I18NMessage("Failed to locate ''cdp'' service")
    public static final String FAILED_TO_LOCATE_CDP_SERVICE = "Messages.Deployment.failed-to-locate-cdp-service";

    @I18NMessage("Failed to lock and flush one or more external processes")
    public static final String FAILED_TO_LOCK_AND_FLUSH_ONE_OR_MORE_EXTERNAL_PROCESSES = "Messages.Main.failed-to-lock-and-flush-one-or-more";

    @I18NMessage("Failed to lock recovery point.")
    public static final String FAILED_TO_LOCK_RECOVERY_POINT = "Errors.API.failed-to-lock-recovery-point";

    @I18NMessage("Failed to make agent persistent in the object model")
    public static final String FAILED_TO_MAKE_AGENT_PERSISTENT_IN_THE_OBJECT_MODEL = "Errors.Main.failed-to-make-agent-persistent-in-the-object-model";

    /**
     * Two arguments are used. {0} follows "for" and {1} is shown in parentheses before the final
     * period, which is literal text.
     */
    @I18NMessage("Failed to make new directory for {0} ({1}).")
    public static final String FAILED_TO_MAKE_NEW_DIRECTORY = "Errors.Blockstore.failed-to-make-new-directory";

    /**
     * The text reads as "{0} is less than {1}", so the caller's argument order decides which value
     * appears on each side. Passing 5 and 10 gives "(5 < 10)". Swapping them would print the
     * comparison reversed.
     */
    @I18NMessage("Failed to meet minimum free space requirement ({0} < {1})")
    public static final String FAILED_TO_MEET_MINIMUM_FREE_SPACE_REQUIREMENT = "Messages.Deployment.failed-to-meet-minimum-free-space-requirement";

    /**
     * This follows the same ordering rule as the free-space message: the first argument prints
     * left of '<' and the second prints right of it.
     */
    @I18NMessage("Failed to meet minimum memory requirement ({0} < {1})")
    public static final String FAILED_TO_MEET_MINIMUM_MEMORY_REQUIREMENT = "Messages.Deployment.failed-to-meet-minimum-memory-requirement";

    @I18NMessage("Failed to merge agent ''{0}''")
    public static final String FAILED_TO_MERGE_AGENT = "Messages.Main.failed-to-merge-agent";

    @I18NMessage("Failed to merge Backup Manager ''{0}''")
    public static final String FAILED_TO_MERGE_CDP = "Messages.Main.failed-to-merge-cdp-server";

    @I18NMessage("Failed to merge disk safe ''{0}''")
    public static final String FAILED_TO_MERGE_DISK_SAFE = "Messages.Main.failed-to-merge-disk-safe";

    @I18NMessage("Failed to merge disk safe details")
    public static final String FAILED_TO_MERGE_DISK_SAFE_DETAILS = "Errors.Main.failed-to-merge-disk-safe-details";

    @I18NMessage("Failed to merge group ''{0}''")
    public static final String FAILED_TO_MERGE_GROUP = "Messages.Main.failed-to-merge-group";

    @I18NMessage("Failed to merge policy ''{0}''")
    public static final String FAILED_TO_MERGE_POLICY = "Messages.Main.failed-to-merge-policy";

    @I18NMessage("Failed to merge recovery points {0}")
    public static final String FAILED_TO_MERGE_RECOVERY_POINTS = "Errors.Main.error-failed-to-merge-recovery-point";

    @I18NMessage("Failed to merge recovery points from block store")
    public static final String FAILED_TO_MERGE_RECOVERY_POINTS_FROM_BLOCK_STORE = "Messages.Metadata.failed-to-merge-recovery-points";

    @I18NMessage("Failed to merge user")
    public static final String FAILED_TO_MERGE_USER = "Errors.Main.failed-to-merge-user";

    @I18NMessage("Failed to merge volume ''{0}''")
    public static final String FAILED_TO_MERGE_VOLUME = "Messages.Main.failed-to-merge-volume";

    @I18NMessage("Failed to obtain key")
    public static final String FAILED_TO_OBTAIN_KEY = "Messages.UI.failed-to-obtain-key";

    @I18NMessage("Failed to obtain server properties")
    public static final String FAILED_TO_OBTAIN_SERVER_PROPERTIES = "Messages.Error.failed-to-obtain-server-properties";

    @I18NMessage("Failed to open ({0}).")
    public static final String FAILED_TO_OPEN = "Errors.Util.failed-to-open";

    @I18NMessage("Failed to open file {0}.")
    public static final String FAILED_TO_OPEN_FILE = "Messages.Error.failed-to-open-file";

    @I18NMessage("Failed to open recovery point {0}")
    public static final String FAILED_TO_OPEN_RECOVERY_POINT = "Errors.Blockstore.failed-to-open-recovery-point";

    @I18NMessage("Failed to open recovery point for writer thread")
    public static final String FAILED_TO_OPEN_RP_FOR_ARCHIVE_WRITER_THREAD = "Errors.Main.failed-to-open-rp-for-archive-writer-thread";

    /**
     * The '#' is again literal and a numeric {0} gets locale grouping. {1} is printed in the
     * parentheses after it.
     */
    @I18NMessage("Failed to overwrite block #{0} ({1})")
    public static final String FAILED_TO_OVERWRITE_BLOCK = "Errors.Blockstore.failed-to-overwrite-block";

    @I18NMessage("Could not parse version")
    public static final String FAILED_TO_PARSE_DATA = "Messages.DB.could-not-parse-version";

    @I18NMessage("Failed to perform an incremental vacuum")
    public static final String FAILED_TO_PERFORM_AN_INCREMENTAL_VACUUM = "Errors.Blockstore.failed-to-perform-an-incremental-vacuum";

    @I18NMessage("Failed to perform discovery on database instance ''{0}''")
    public static final String FAILED_TO_PERFORM_DISCOVERY_ON_DATABASE_INSTANCE = "Messages.Main.failed-to-perform-discovery-on-database-instance";

    @I18NMessage("Failed to perform post-restore actions")
    public static final String FAILED_TO_PERFORM_POST_RESTORE_ACTIONS = "Errors.Main.failed-to-perform-post-restore-actions";

}
