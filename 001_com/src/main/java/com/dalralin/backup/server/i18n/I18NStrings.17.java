package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

public interface	I18NStrings {

    @I18NMessage("Failed to setup disksafe cipher")
    public static final String FAILED_TO_SETUP_DISKSAFE_CIPHER = "Messages.Metadata.failed-to-setup-disksafe-cipher";

    @I18NMessage("Failed to start file restore")
    public static final String FAILED_TO_START_FILE_RESTORE = "Alerts.Main.filed-to-start-file-restore";

    @I18NMessage("Failed to start proxy services")
    public static final String FAILED_TO_START_PROXY_SERVICES = "Errors.Main.failed-to-start-proxy-services";

    @I18NMessage("Failed to start temporary database instance")
    public static final String FAILED_TO_START_TEMP_DATABASE_INSTANCE = "Errors.Main.failed-to-start-temp-instance";

    @I18NMessage("Failed to start vacuum process.")
    public static final String FAILED_TO_START_VACUUM = "Errors.Metadata.Failed-to-start-vacuum-process";

    @I18NMessage("Failed to start web server to display loading screen.")
    public static final String FAILED_TO_START_WEB_SERVER_TO_DISPLAY_LOADING_SCREEN = "Messages.failed-to-start-web-server-to-display-loading-screen";

    @I18NMessage("Failed to test database connection")
    public static final String FAILED_TO_TEST_DATABASE_CONNECTION = "Errors.Main.failed-to-test-database-connection";

    /**
     * The doubled apostrophes are message-format quoting and print as one quote each, so
     * {0}="a.bin" and {1}="/tmp" render as 'a.bin' to '/tmp'. A lone apostrophe would start a
     * quoted run and print the braces literally instead of the arguments. The same rule holds for
     * every ''{n}'' in this file.
     */
    @I18NMessage("Failed to transfer binary ''{0}'' to ''{1}''")
    public static final String FAILED_TO_TRANSFER_BINARY_X_TO_Y = "Errors.Deployment.failed-to-transfer-binary-x-to-y";

    @I18NMessage("Failed to truncate temporary block table")
    public static final String FAILED_TO_TRUNCATE_TEMP_BLOCK_TABLE = "Errors.Blockstore.failed-to-truncate-temporary-block-table";

    @I18NMessage("Failed to unlock recovery point.")
    public static final String FAILED_TO_UNLOCK_RECOVERY_POINT = "Errors.API.failed-to-unlock-recovery-point";

    @I18NMessage("Failed to unregister Backup Manager ''{0}''")
    public static final String FAILED_TO_UNREGISTER_CDP = "Messages.Main.failed-to-unregister-cdp-server";

    @I18NMessage("Failed to update agent in the object model")
    public static final String FAILED_TO_UPDATE_AGENT_IN_THE_OBJECT_MODEL = "Errors.Main.failed-to-update-agent-in-the-object-model";

    @I18NMessage("Failed to update cache for volume ''{0}''")
    public static final String FAILED_TO_UPDATE_CACHE_FOR_VOLUME = "Errors.Main.failed-to-update-cache-for-volume";

    @I18NMessage("Failed to update disk safe cache entry for disk safe at ''{0}''")
    public static final String FAILED_TO_UPDATE_DISK_SAFE_CACHE_ENTRY_FOR_DISK_SAFE_AT = "Errors.Main.failed-to-update-disk-safe-cache-entry-for-disk-safe-at";

    @I18NMessage("Failed to update native disk cache entry for native disk for storage path ''{0}''")
    public static final String FAILED_TO_UPDATE_NATIVE_DISK_CACHE_ENTRY_FOR_NATIVE_DISK_FOR_STORAGE_PATH = "Errors.Main.failed-to-update-native-disk-cache-entry-for-native-disk-for-storage-path";

    @I18NMessage("Failed to instruct the operating system to update partition tables on device")
    public static final String FAILED_TO_UPDATE_PARTITION_TABLES_ON_DEVICE = "Errors.Main.failed-to-update-partition-tables-on-device";

    /**
     * The first argument is shown in quotes and the second in plain parentheses. Callers pass the
     * instance first and the detail second.
     */
    @I18NMessage("Failed to update protected control panel instance ''{0}'' ({1})")
    public static final String FAILED_TO_UPDATE_PROTECTED_CONTROL_PANEL_INSTANCE = "Errors.Main.failed-to-update-protected-control-panel-instance";

    @I18NMessage("Failed to update Task History Clean-up schedule")
    public static final String FAILED_TO_UPDATE_TASK_HISTORY_CLEANUP_SCHEDULE = "Messages.UI.failed-to-update-task-history-cleanup-schedule";

    @I18NMessage("Failed to update user in object model")
    public static final String FAILED_TO_UPDATE_USER_IN_OBJECT_MODEL = "Messages.Main.failed-to-update-user-in-object-model";

    @I18NMessage("Failed to update your user settings")
    public static final String FAILED_TO_UPDATE_YOUR_USER_SETTINGS = "Messages.UI.failed-to-update-your-user-settings";

    @I18NMessage("Failed to upgrade block store for quick merge")
    public static final String FAILED_TO_UPGRADE_BLOCK_STORE_FOR_QUICK_MERGE = "Errors.Blockstore.failed-to-upgrade-block-store-for-quick-merge";

    @I18NMessage("Failed to upgrade disk safe metadata database, rolling back transaction...")
    public static final String FAILED_TO_UPGRADE_DISK_SAFE_METADATA_DATABASE_ROLLING_BACK_TRANSACTION = "Messages.failed-to-upgrade-disk-safe-metadata-database-rolling-back-transaction";

    @I18NMessage("Failed to upload language file")
    public static final String FAILED_TO_UPLOAD_LANGUAGE_FILE = "Messages.UI.failed-to-upload-language-file";

    @I18NMessage("Failed to vacuum block store")
    public static final String FAILED_TO_VACUUM_BLOCK_STORE = "Errors.Blockstore.failed-to-vacuum-block-store";

    /**
     * Unlike the quoted form used elsewhere, {0} here is not wrapped in quotes, so the device
     * value appears bare in the text.
     */
    @I18NMessage("Failed to vacuum device {0}")
    public static final String FAILED_TO_VACUUM_DEVICE = "Errors.Main.failed-to-vacuum-device";

    @I18NMessage("Failed to validate Data Protection Policy ''{0}''")
    public static final String FAILED_TO_VALIDATE_DATA_PROTECTION_POLICY = "Messages.UI.failed-to-validate-data-protection-policy";

    @I18NMessage("Failed to verify control panel instance")
    public static final String FAILED_TO_VERIFY_CONTROL_PANEL_INSTANCE = "Errors.Main.failed-to-verify-control-panel-instance";

    @I18NMessage("Failed to verify device {0}")
    public static final String FAILED_TO_VERIFY_DEVICE = "Errors.Main.failed-to-verify-device";

    /**
     * Three arguments in fixed order: directory, control panel user, then the value shown in
     * quotes inside the parentheses. Translations may reorder the placeholders, but callers must
     * not reorder the arguments.
     */
    @I18NMessage("Failed to verify existence of directory ''{0}'' for control panel user ''{1}'' (''{2}'')")
    public static final String FAILED_TO_VERIFY_EXISTENCE_OF_DIRECTORY_FOR_CONTROL_PANEL_USER = "Errors.Main.failed-to-verify-existence-of-directory-for-control-panel-user";

    @I18NMessage("Failed to write control panel archive to agent")
    public static final String FAILED_TO_WRITE_CONTROL_PANEL_ARCHIVE_TO_AGENT = "Errors.Main.failed-to-write-control-panel-archive-to-agent";

    @I18NMessage("Failed to write language file to disk")
    public static final String FAILED_TO_WRITE_LANGUAGE_FILE_TO_DISK = "Messages.Main.failed-to-write-lanugage-file-to-disk";

    @I18NMessage("Failed to write license check")
    public static final String FAILED_TO_WRITE_LICENSE_CHECK = "Messages.Main.failed-to-write-license-check";

    @I18NMessage("Failed to write XML bytes")
    public static final String FAILED_TO_WRITE_XML_BYTES = "Messages.Metadata.failed-to-write-xml-bytes";

    /**
     * The "#" is plain text, not a pattern symbol, because it sits outside the braces. A numeric
     * block argument is still formatted by locale, so 1234567 reads "#1,234,567" in English. Pass
     * a String if the digits must appear ungrouped.
     */
    @I18NMessage("Failure to read block #{0}")
    public static final String FAILURE_TO_READ_BLOCK = "Messages.Main.failure-to-read-block";

    /**
     * The key holds only the display word. It does not change how any boolean is parsed.
     */
    @I18NMessage("False")
    public static final String FALSE = "Labels.UI.false";

    @I18NMessage("Fastest")
    public static final String FASTEST = "Messages.fastest";

    @I18NMessage("February")
    public static final String FEBRUARY = "Labels.UI.february";

    /**
     * This key and the one at 125 carry almost the same English text but are separate keys. Each
     * caller's translation follows the key it names, so merging them changes which translated text
     * those callers get.
     */
    @I18NMessage("Field can not be empty")
    public static final String FIELD_CAN_NOT_BE_EMPTY = "Messages.Main.field-can-not-be-empty";

    @I18NMessage("Field can not be empty and must contain a positive value")
    public static final String FIELD_CAN_NOT_BE_EMPTY_AND_MUST_CONTAIN_A_POSITIVE_VALUE = "Messages.UI.field-can-not-be-empty-and-must-contain-a-positive-value";

    @I18NMessage("Field cannot be empty")
    public static final String FIELD_CANNOT_BE_EMPTY = "Messages.UI.field_cannot_be_empty";

    @I18NMessage("FIFO Buffer")
    public static final String FIFO_BUFFER = "Labels.UI.fifo-buffer";


    @I18NMessage("File")
    public static final String FILE = "Labels.UI.file";

    /**
     * The English text and the key differ in wording. Only the key is used for lookup, so the
     * displayed text can change without touching callers.
     */
    @I18NMessage("File Excludes")
    public static final String FILE_AND_FOLDER_EXCLUDES = "Labels.UI.file-and-folder-excludes";

    @I18NMessage("You do not have (''{0}'') permission.")
    public static final String FILE_EXCLUDES_ARE = "Messages.API.you-do-not-have-specified-permission";

    @I18NMessage("File excludes are not allowed on this volume")
    public static final String FILE_EXCLUDES_ARE_NOT_ALLOWED = "Errors.DiskSafe.file-excludes-are-not-allowed";

    @I18NMessage("File excludes are not enabled")
    public static final String FILE_EXCLUDES_ARE_NOT_ENABLED = "Messages.UI.file-excludes-are-not-enabled";

    @I18NMessage("File excludes are not enabled for this volume")
    public static final String FILE_EXCLUDES_ARE_NOT_ENABLED_FOR_THIS_VOLUME = "Messages.UI.file-excludes-are-not-enabled-for-this-volume";

    @I18NMessage("File excludes are not enabled on this volume: {0}")
    public static final String FILE_EXCLUDES_ARE_NOT_ENABLED_ON_THIS_VOLUME = "Messages.UI.file-excludes-are-not-enabled-on-this-volume";

    @I18NMessage("File excludes attribute is invalid")
    public static final String FILE_EXCLUDES_ATTRIBUTE_IS_INVALID = "Errors.DiskSafe.file-excludes-attribute-is-invalid";

    /**
     * The key is looked up exactly as written, so its prefix must match the entry in every
     * translation file.
     */
    @I18NMessage("File Name")
    public static final String FILE_NAME = "Label.UI.file-name";

    @I18NMessage("File name is null.")
    public static final String FILE_NAME_IS_NULL = "Errors.Util.file-name-is-null";

    @I18NMessage("File Restore")
    public static final String FILE_RESTORE = "Labels.Main.file-restore";

    @I18NMessage("File restore complete")
    public static final String FILE_RESTORE_COMPLETE = "Messages.Main.file-restore-complete";

    @I18NMessage("File restore completed successfully")
    public static final String FILE_RESTORE_COMPLETED_SUCCESSFULLY = "Labels.UI.file-restore-completed-successfully";

    @I18NMessage("File restore completed with alerts")
    public static final String FILE_RESTORE_COMPLETED_WITH_ALERTS = "Labels.UI.file-restore-completed-with-alerts";

    @I18NMessage("One or more files failed to restore")
    public static final String FILE_RESTORE_FILES_FAILED = "Labels.UI.file-restore-files-failed";

    @I18NMessage("File Restore Statistics")
    public static final String FILE_RESTORE_STATISTICS = "Labels.UI.file-restore-statistics";

    @I18NMessage("File Restore Summary")
    public static final String FILE_RESTORE_SUMMARY = "Labels.UI.file-restore-summary";

    @I18NMessage("File Restores")
    public static final String FILE_RESTORES = "Labels.Main.file-restores";

    @I18NMessage("File system errors were corrected during fsck of device ''{0}''")
    public static final String FILE_SYSTEM_ERRORS_WERE_CORRECTED_DURING_FSCK_OF_DEVICE = "Messages.Main.file-system-errors-were-corrected-during-fsck-of-device";

    @I18NMessage("File system errors were left uncorrected during fsck of device ''{0}''")
    public static final String FILE_SYSTEM_ERRORS_WERE_LEFT_UNCORRECTED_DURING_FSCK_OF_DEVICE = "Messages.Main.file-system-errors-were-left-uncorrected-during-fsck-of-device";

    @I18NMessage("File system format error")
    public static final String FILE_SYSTEM_FORMAT_ERROR = "Errors.Blockstore.file-system-format-error";

    @I18NMessage("File Type")
    public static final String FILE_TYPE = "Labels.UI.file-type";

    @I18NMessage("File ''{0}'' not found")
    public static final String FILE_X_NOT_FOUND = "Errors.Main.file-x-not-found";

    @I18NMessage("Filename")
    public static final String FILENAME = "Labels.UI.filename";

    @I18NMessage("Filename attribute size mismatch.")
    public static final String FILENAME_ATTRIBUTE_SIZE_MISMATCH = "Errors.Blockstore.filename-attribute-size-mismatch";

    @I18NMessage("Filename cannot be empty")
    public static final String FILENAME_CANNOT_BE_EMPTY = "Messages.UI.filename-cannot-be-empty";

    @I18NMessage("Files Failed")
    public static final String FILES_FAILED = "Labels.UI.files-failed";

    @I18NMessage("Files Restored")
    public static final String FILES_RESTORED = "Labels.UI.files-restored";

    @I18NMessage("File System")
    public static final String FILESYSTEM = "Labels.UI.filesystem";

    @I18NMessage("File System Properties")
    public static final String FILESYSTEM_PROPERTIES = "Labels.UI.filesystem-properties";

    @I18NMessage("Filesystems Being Restored")
    public static final String FILESYSTEMS_BEING_RESTORED = "Labels.UI.filesystems-being-restored";

    @I18NMessage("Filter")
    public static final String FILTER = "Labels.UI.filter";

    @I18NMessage("Filter by Agent")
    public static final String FILTER_BY_AGENT = "Labels.UI.filter-by-agent";

    @I18NMessage("Filter by Log Message Level")
    public static final String FILTER_BY_LOG_MESSAGE_LEVEL = "Labels.UI.filter-by-log-message-level";

    @I18NMessage("Filter by Server")
    public static final String FILTER_BY_SERVER = "Labels.UI.filter-by-server";

    @I18NMessage("Filter by Task Alert")
    public static final String FILTER_BY_TASK_ALERT = "Labels.UI.filter-by-task-alert";

    @I18NMessage("Filter by Task State")
    public static final String FILTER_BY_TASK_STATE = "Labels.UI.filter-by-task-state";

    @I18NMessage("Filter by Task Type")
    public static final String FILTER_BY_TASK_TYPE = "Labels.UI.filter-by-task-type";

    /**
     * FILTER_USER has the same English text as FILTER but its own key. That lets the two be
     * translated differently, so the two constants are not interchangeable.
     */
    @I18NMessage("Filter")
    public static final String FILTER_USER = "Labels.UI.filter-users";

    /**
     * The English text and the constant name describe different filter subjects. The key decides
     * which translation is shown.
     */
    @I18NMessage("Filtering by server will only include tasks for the specified servers.")
    public static final String FILTERING_BY_AGENT_WILL_ONLY_INCLUDE_TASKS_FOR_THE_SPECIFIED_AGENTS = "Messages.UI.filtering-by-agent-will-only-include-tasks-for-the-specified-agents";

    @I18NMessage("Filtering by log message level will only include tasks that contain a log message with one of the specified levels.")
    public static final String FILTERING_BY_LOG_MESSAGE_LEVEL_WILL_ONLY_INCLUDE_TASKS_THAT_CONTAIN_A_LOG_MESSAGE_WITH_ONE_OF_THE_SPECIFIED_LEVELS = "Messages.UI.filtering-by-log-message-level-will-only-include-tasks-that-contain-a-log-message-with-one-of-the-specified-levels";

    @I18NMessage("Filtering by task alert will include either tasks with alerts, or tasks without alerts.")
    public static final String FILTERING_BY_TASK_ALERT_WILL_INCLUDE_EITHER_TASKS_WITH_ALERTS_OR_TASKS_WITHOUT_ALERTS = "Messages.UI.filtering-by-task-alert-will-include-either-tasks-with-alerts-or-tasks-without-alerts";

    @I18NMessage("Filtering by task state will only include tasks of the specified states.")
    public static final String FILTERING_BY_TASK_STATE_WILL_ONLY_INCLUDE_TASKS_OF_THE_SPECIFIED_STATES = "Messages.UI.filtering-by-task-state-will-only-include-tasks-of-the-specified-states";

    @I18NMessage("Filtering by task type will only include tasks of the specified types.")
    public static final String FILTERING_BY_TASK_TYPE_WILL_ONLY_INCLUDE_TASKS_OF_THE_SPECIFIED_TYPES = "Messages.UI.filtering-by-task-type-will-only-include-tasks-of-the-specified-types";

    @I18NMessage("Filtering List")
    public static final String FILTERING_LIST = "Messages.UI.filtering-list";

    @I18NMessage("Filters")
    public static final String FILTERS = "Labels.UI.filters";

    @I18NMessage("Finish")
    public static final String FINISH = "Labels.UI.finish";

    @I18NMessage("Finished")
    public static final String FINISHED = "Labels.UI.finished";

    /**
     * Four positional arguments: instance name, success flag, database count, table count. If a
     * number is passed for {2} or {3}, it is grouped by locale, for example 1500 tables shows as
     * "1,500".
     */
    @I18NMessage("Finished configuration and table list for MySQL instance ''{0}'' success={1} found {2} databases and {3} tables")
    public static final String FINISHED_MYSQL_INSTANCE_BACKUP = "Messages.Main.finished-mysql-instance-backup";

    @I18NMessage("Finished protecting control panel instances")
    public static final String FINISHED_PROTECTING_CONTROL_PANEL_INSTANCES = "Messages.Main.finished-protecting-control-panel-instances";

    @I18NMessage("Finished vacuuming device {0}")
    public static final String FINISHED_VACUUMING_DEVICE = "Errors.Main.finished-vacuuming-device";

    @I18NMessage("Finished verification of device ''{0}''")
    public static final String FINISHED_VERIFICATION_OF_DEVICE = "Messages.Main.finished-verification-of-device";

    @I18NMessage("Finishing...")
    public static final String FINISHING = "Messages.finishing";

    @I18NMessage("First")
    public static final String FIRST = "Labels.UI.first";

    /**
     * The key spells its last part differently from the constant name. Lookups follow the key
     * string.
     */
    @I18NMessage("Fixing mergeRecoveryPointsStats Task Data")
    public static final String FIXING_MERGE_RECOVERY_POINT_TASK_DATA = "Messages.Main.fix-merge-recoverypoints-task-data";

    @I18NMessage("Folder")
    public static final String FOLDER = "Labels.UI.folder";

    @I18NMessage("Follow these steps for manual license key activation:")
    public static final String FOLLOW_THESE_STEPS_FOR_MANUAL_LICENSE_KEY_ACTIVATION = "Labels.UI.follow-these-steps-for-manual-license-key-activation";

    @I18NMessage("For most non-critical production servers")
    public static final String FOR_MOST_NONCRITICAL_PRODUCTION_SERVERS = "Messages.for-most-noncritical-production-servers";

    /**
     * Lookups use the key string as written, even where its spelling differs from the constant
     * name or the text.
     */
    @I18NMessage("For servers that are mission critical to your business and need to be backed up frequently")
    public static final String FOR_SERVERS_THAT_ARE_MISSION_CRITICAL_TO_YOUR_BUSINESS_AND_NEED_TO_BE_BACKED_UP_FREQUENTLY = "Messages.for-servers-that-are-mission-critical-to-your-business-and-need-to-be-backup-up-frequently";

    @I18NMessage("For servers that only need to be backed up manually")
    public static final String FOR_SERVERS_THAT_ONLY_NEED_TO_BE_BACKED_UP_MANUALLY = "Messages.for-servers-that-only-need-to-be-backed-up-manually";

    @I18NMessage("Force Full Block Scan")
    public static final String FORCE_FULL_BLOCK_SCAN = "Labels.UI.force-full-block-scan";

    /**
     * {0} is a count and is formatted as a number when an integer is passed.
     */
    @I18NMessage("Found ({0}) bytes of extra data in session key.")
    public static final String FOUND_BYTES_OF_EXTRA_DATA_IN_SESSION_KEY = "Errors.Util.found-bytes-of-extra-data-in-session-key";

    /**
     * The text begins with the schema version, then who last changed it, then that version.
     * Arguments map in that order despite the constant's name.
     */
    @I18NMessage("Database schema version {0} Last changed by {1} version {2}")
    public static final String FOUND_DATABASE_VERSION = "Messages.Main.found-database-version";

    /**
     * {0} is the disk safe path and {1} the count. Swapping them yields a readable but wrong
     * sentence, so keep the order.
     */
    @I18NMessage("Disk Safe at path {0} had {1} in process recovery points")
    public static final String FOUND_IN_PROCESS_RECOVERY_POINTS = "Messages.Metadata.found-in-process-recovery-points";

    @I18NMessage("Found {0} tasks interrupted by an unclean shutdown")
    public static final String FOUND_INTERRUPTED_TASKS = "Errors.Main.found-tasks-interrupted-by-unclean-shutdown";

    @I18NMessage("Could not find any network interface with a MAC address")
    public static final String FOUND_NO_MAC_ADDRESS = "Errors.Lib.found-no-mac-address";

    /**
     * The found hash comes first and the expected hash second, each in parentheses. Callers must
     * keep that order so the two are not confused in logs.
     */
    @I18NMessage("Found SHA-1 hash ({0}) and expected ({1}).")
    public static final String FOUND_SHA1_HASH_AND_EXPECTED = "Errors.Util.found-sha1-hash-and-expected";

    @I18NMessage("Free")
    public static final String FREE = "Labels.UI.free";

    @I18NMessage("Free Blocks")
    public static final String FREE_BLOCKS = "Labels.UI.free-blocks";

    /**
     * Several keys here show edition or license names as plain text. A translation may change that
     * text without any code change.
     */
    @I18NMessage("Server Backup Free")
    public static final String FREE_EDITION = "Messages.free-edition";

    @I18NMessage("Free License")
    public static final String FREE_LICENSE = "Messages.free-license";

    @I18NMessage("Free Pages")
    public static final String FREE_PAGES = "Labels.UI.free-pages";

    @I18NMessage("Free Pages Vacuumed")
    public static final String FREE_PAGES_VACUUMED = "Labels.UI.free-pages-vacuumed";

    @I18NMessage("Free Physical Memory")
    public static final String FREE_PHYSICAL_MEMORY = "Labels.UI.free-physical-memory";

    @I18NMessage("Free Physical Memory: {0}")
    public static final String FREE_PHYSICAL_MEMORY_VALUE = "Messages.Main.free-physical-memory-value";

    /**
     * FREE_SPACE repeats FREE's English text under its own key, so the two can be translated
     * independently.
     */
    @I18NMessage("Free")
    public static final String FREE_SPACE = "Labels.UI.free-space";

    @I18NMessage("Frequency")
    public static final String FREQUENCY = "Labels.UI.frequency";

    @I18NMessage("Frequency Type")
    public static final String FREQUENCY_TYPE = "Labels.UI.frequency-type";

    /**
     * The annotation text ends in a space, which becomes part of the default message. Anything
     * that concatenates or compares this text sees that trailing space.
     */
    @I18NMessage("Frequency type cannot be null ")
    public static final String FREQUENCY_TYPE_CANNOT_BE_NULL = "Messages.API.frequency-type-cannot-be-null";

    /**
     * {0} is the frequency type name and is shown between single quotes.
     */
    @I18NMessage("Frequency values must be specified for the ''{0}'' frequency type.")
    public static final String FREQUENCY_VALUES_MUST_BE_SPECIFIED_FOR_THE_X_FREQUENCY_TYPE = "Messages.API.frequency-values-must-be-specified-for-the-x-frequency-type";

    @I18NMessage("Friday")
    public static final String FRIDAY = "Labels.UI.friday";

    @I18NMessage("From Address")
    public static final String FROM_ADDRESS = "Labels.UI.from-address";

    @I18NMessage("From address (''{0}'') is invalid")
    public static final String FROM_ADDRESS_IS_INVALID = "Errors.Main.from-address-is-invalid";

    /**
     * Three positional arguments are printed together inside the parentheses. Callers must supply
     * all three, or the missing ones show as literal {n} text.
     */
    @I18NMessage("The file system may be corrupt.  An extension record does not point back to the proper base record. ({0}, {1}, {2})")
    public static final String FS_CORRUPT_EXTENSION_RECORD_DOES_NOT_POINT_BACK = "Errors.Blockstore.fs-corrupt-extension-record-does-not-point-back";

    /**
     * {0} and {1} go in the parentheses and {2} follows "@". Callers must keep this order.
     */
    @I18NMessage("The file system may be corrupt. Failed to find attribute described in attribute list entry. ({0}, {1}) @ {2}")
    public static final String FS_CORRUPT_FAILED_TO_FIND_ATTRIBUTE = "Errors.Blockstore.fs-corrupt-failed-to-find-attribute";

    @I18NMessage("The file system may be corrupt. Found an non-resident NTFS attribute in an attribute list, but found a previous resident attribute of the same type.")
    public static final String FS_CORRUPT_FOUND_NONRESIDENT_ATTRIBUTE = "Errors.Blockstore.fs-corrupt-found-nonresident-attribute";

    @I18NMessage("fsck indicated the system should be rebooted after check of device ''{0}''")
    public static final String FSCK_INDICATED_THE_SYSTEM_SHOULD_BE_REBOOTED_AFTER_CHECK_OF_DEVICE = "Messages.Main.fsck-indicated-the-system-should-be-rebooted-after-check-of-device";
}
