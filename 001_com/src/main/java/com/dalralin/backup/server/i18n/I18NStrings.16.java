package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

public interface I18NStrings {
	/**
	 * The first letter of the key picks the bundle section (Messages, Errors, Alerts, Error), and
	 * the rest must match the bundle entry character for character, even where it reads
	 * differently from the constant name.
	 */
	@I18NMessage("Failed to persist agent to object model")
	public static final String FAILED_TO_PERSIST_AGENT_TO_OBJECT_MODEL = "Messages.Main.failed-to-persist-agent-to-object-model";
	@I18NMessage("Failed to persist Backup Manager to object model")
	public static final String FAILED_TO_PERSIST_CDP_TO_OBJECT_MODEL = "Messages.Main.failed-to-persist-cdp-server-to-object-model";
	@I18NMessage("Failed to persist disk safe to object model")
	public static final String FAILED_TO_PERSIST_DISK_SAFE_TO_OBJECT_MODEL = "Messages.Main.failed-to-persist-disk-safe-to-object-model";
	@I18NMessage("Failed to persist group to object model")
	public static final String FAILED_TO_PERSIST_GROUP_TO_OBJECT_MODEL = "Messages.Main.failed-to-persist-group-to-object-model";
	@I18NMessage("Failed to persist policy to object model")
	public static final String FAILED_TO_PERSIST_POLICY_TO_OBJECT_MODEL = "Messages.Main.failed-to-persist-policy-to-object-model";
	@I18NMessage("Failed to persist user to object model")
	public static final String FAILED_TO_PERSIST_USER_TO_OBJECT_MODEL = "Errors.Main.failed-to-persist-user-to-object-model";
	@I18NMessage("Failed to persist volume to object model")
	public static final String FAILED_TO_PERSIST_VOLUME_TO_OBJECT_MODEL = "Messages.Main.failed-to-persist-volume-to-object-model";
	@I18NMessage("Failed to poll instance for database details")
	public static final String FAILED_TO_POLL_INSTANCE_FOR_DATABASE_DETAILS = "Messages.UI.failed-to-poll-instance-for-database-details";
	@I18NMessage("Failed to poll instance for databases")
	public static final String FAILED_TO_POLL_INSTANCE_FOR_DATABASES = "Messages.UI.failed-to-poll-instance-for-databases";
	@I18NMessage("Failed to post Backup Manager update to Data Center Console")
	public static final String FAILED_TO_POST_CDP_SERVER_UPDATE_TO_DATA_CENTER_CONSOLE = "Messages.Main.failed-to-post-cdp-server-update-to-data-center-console";
	@I18NMessage("Failed to post disk safe update to Data Center Console")
	public static final String FAILED_TO_POST_DISK_SAFE_UPDATE_TO_DATA_CENTER_CONSOLE = "Messages.Main.failed-to-post-disk-safe-update-to-data-center-console";
	/**
	 * In these MessageFormat patterns a doubled single quote prints one literal quote. So ''{0}''
	 * wraps the first argument in quotes: a query of "SELECT 1" renders as Failed to prepare SQL
	 * query 'SELECT 1'. A lone single quote would instead start a quoted section and stop {0} from
	 * being replaced.
	 */
	@I18NMessage("Failed to prepare SQL query ''{0}''")
	public static final String FAILED_TO_PREPARE_SQL_QUERY_QUERYSTRING = "Messages.failed-to-prepare-sql-query-querystring";
	@I18NMessage("Failed to process Backup Manager status update from ''{0}''")
	public static final String FAILED_TO_PROCESS_CDP_STATUS_UPDATE_FROM_HOSTNAME = "Messages.Main.failed-to-process-cdp-status-update-from-hostname";
	@I18NMessage("Failed to process delete for Data Center Console group ''{0}''")
	public static final String FAILED_TO_PROCESS_DELETE_FOR_DATA_CENTER_CONSOLE_GROUP = "Messages.Main.failed-to-process-delete-for-data-center-console-group";
	@I18NMessage("Failed to process delete for Data Center Console user ''{0}''")
	public static final String FAILED_TO_PROCESS_DELETE_FOR_DATA_CENTER_CONSOLE_USER = "Messages.Main.failed-to-process-delete-for-data-center-console-user";
	@I18NMessage("Failed to process prerequisite checks")
	public static final String FAILED_TO_PROCESS_PREREQUISITE_CHECKS =  "Messages.Deployment.failed-to-process-prerequisite-checks";
	@I18NMessage("Failed to process update for Data Center Console group ''{0}''")
	public static final String FAILED_TO_PROCESS_UPDATE_FOR_DATA_CENTER_CONSOLE_GROUP = "Messages.Main.failed-to-process-update-for-data-center-console-group";
	@I18NMessage("Failed to process update for Data Center Console user ''{0}''")
	public static final String FAILED_TO_PROCESS_UPDATE_FOR_DATA_CENTER_CONSOLE_USER = "Messages.Main.failed-to-process-update-for-data-center-console-user";
	@I18NMessage("Failed to properly close log4j.properties input stream")
	public static final String FAILED_TO_PROPERLY_CLOSE_LOG4J_PROPERTIES_INPUT_STREAM = "Messages.Main.failed-to-properly-close-log4j-properties-input-stream";
	@I18NMessage("Failed to properly close prepared statement")
	public static final String FAILED_TO_PROPERLY_CLOSE_PREPARED_STATEMENT = "Messages.failed-to-properly-close-sql-connection";
	@I18NMessage("Failed to properly close properties file")
	public static final String FAILED_TO_PROPERLY_CLOSE_PROPERTIES_FILE = "Messages.Main.failed-to-properly-close-properties-file";
	@I18NMessage("Failed to properly close result set")
	public static final String FAILED_TO_PROPERLY_CLOSE_RESULT_SET = "Messages.failed-to-properly-close-result-set";
	@I18NMessage("Failed to properly close SQL connection")
	public static final String FAILED_TO_PROPERLY_CLOSE_SQL_CONNECTION = "Messages.failed-to-properly-close-sql-connection";
	@I18NMessage("Failed to properly communicate with Agent.")
	public static final String FAILED_TO_PROPERLY_COMMUNICATE_WITH_AGENT = "Messages.UI.failed-to-properly-communicate-with-agent";
	/**
	 * Takes two arguments in order: {0} goes inside the quotes and {1} inside the parentheses.
	 * Callers must pass both, or the placeholder for a missing one is printed unreplaced.
	 */
	@I18NMessage("Failed to protect control panel instance ''{0}'' ({1})")
	public static final String FAILED_TO_PROTECT_CONTROL_PANEL_INSTANCE = "Errors.Main.failed-to-protect-control-panel-instance";
	@I18NMessage("Failed to protect one or more control panel instances")
	public static final String FAILED_TO_PROTECT_ONE_OR_MORE_CONTROL_PANEL_INSTANCES = "Alerts.Main.failed-to-protect-one-or-more-control-panel-instances";
	@I18NMessage("Failed to query for task re-runs")
	public static final String FAILED_TO_QUERY_FOR_TASK_RERUNS = "Messages.failed-to-query-for-task-reruns";
	@I18NMessage("Failed to query mysql.user table for permissions")
	public static final String FAILED_TO_QUERY_MYSQL_USER_TABLE_FOR_PERMISSIONS = "Errors.Main.failed-to-query-mysql-user-table-for-permissions";
	@I18NMessage("Failed to re-run task {'0'}")
	public static final String FAILED_TO_RE_RUN_TASK = "Errors.Api.failed-to-re-run-task";
	@I18NMessage("Failed to read Archive Point Actions")
	public static final String FAILED_TO_READ_ARCHIVE_POINT_ACTIONS = "Error.Main.failed-to-read-archive-point-actions";
	/**
	 * {0} is not quoted, so the argument is inserted bare. A numeric argument gets the locale's
	 * grouping, for example 12345 becomes 12,345 in an English locale.
	 */
	@I18NMessage("Failed to read block {0}")
	public static final String FAILED_TO_READ_BLOCK = "Errors.Blockstore.failed-to-read-block";
	@I18NMessage("Failed to read block store header")
	public static final String FAILED_TO_READ_BLOCK_STORE_HEADER = "Errors.Blockstore.failed-to-read-block-store-header";
	@I18NMessage("Failed to read block checksum")
	public static final String FAILED_TO_READ_BLOCK_SUM = "Errors.Blockstore.failed-to-read-block-sum";
	@I18NMessage("Error reading Backup Manager disk space limit configuration")
	public static final String FAILED_TO_READ_DISK_LIMIT_CONFIGURATION = "Messages.Main.failed-to-read-disk-limit-configuration";
	@I18NMessage("Failed to read file system")
	public static final String FAILED_TO_READ_FILE_SYSTEM = "Errors.Main.failed-to-read-file-system";
	@I18NMessage("Failed to read file system from recovery point")
	public static final String FAILED_TO_READ_FILE_SYSTEM_FROM_RECOVERY_POINT = "Errors.Blockstore.failed-to-read-file-system-from-recovery-point";
	@I18NMessage("Failed to read filesystem for directory {0}")
	public static final String FAILED_TO_READ_FILESYSTEM_FOR_DIRECTORY = "Messages.Main.failed-to-read-filesystem-for-directory";
	@I18NMessage("Failed to read filesystem for {0}")
	public static final String FAILED_TO_READ_FILESYSTEM_FOR_OBJECT = "Messages.Main.failed-to-read-filesystem-for-object";
	@I18NMessage("Failed to read block store header stats")
	public static final String FAILED_TO_READ_HEADER_STATS = "Errors.Blockstore.failed-to-read-block-store-header-stats";
	@I18NMessage("Failed read inode information for children of directory {0}")
	public static final String FAILED_TO_READ_INODE_FOR_DIRECTORY_CHILDREN = "Errors.Metadata.failed-to-read-inode-informatino-for-children";
	@I18NMessage("Failed to read native disk for storage path ''{0}''")
	public static final String FAILED_TO_READ_NATIVE_DISK_FOR_STORAGE_PATH = "Errors.Main.failed-to-read-native-disk-for-storage-path";
	@I18NMessage("Failed to read next block checksum from recovery point {0}")
	public static final String FAILED_TO_READ_NEXT_BLOCKSUM_FROM_RECOVERY_POINT = "Errors.Blockstore.failed-to-read-next-blocksum-from-recovery-point";
	@I18NMessage("Failed to read next checksum from recovery point {0}")
	public static final String FAILED_TO_READ_NEXT_CHECKSUM_FROM_RECOVERY_POINT = "Errors.Blockstore.failed-to-read-next-checksum-from-recovery-point";
	@I18NMessage("Failed to read next extent from recovery point {0}")
	public static final String FAILED_TO_READ_NEXT_EXTENT_FROM_RECOVERY_POINT = "Errors.Blockstore.failed-to-read-next-extent-from-recovery-point";
	@I18NMessage("Failed to read partition tables for device")
	public static final String FAILED_TO_READ_PARTITION_TABLES_FOR_DEVICE = "Errors.Main.failed-to-read-partition-tables-for-device";
	@I18NMessage("Failed to read recovery point. Recovery point {0} does not exist.")
	public static final String FAILED_TO_READ_RECOVERY_POINT_DOES_NOT_EXIST = "Errors.Blockstore.failed-to-read-recovery-point-does-not-exist";
	/**
	 * Example: with "web01" as the argument this renders as Failed to reboot server 'web01'.
	 */
	@I18NMessage("Failed to reboot server ''{0}''")
	public static final String FAILED_TO_REBOOT_SERVER_X = "Errors.Deployment.failed-to-reboot-server-x";
	@I18NMessage("Failed to recalculate block store header stats")
	public static final String FAILED_TO_RECALCULATE_HEADER_STATS = "Errors.Blockstore.failed-to-recalculate-block-store-header-stats";
	@I18NMessage("Agent failed to re-read the partition tables")
	public static final String FAILED_TO_REFRESH_PARTITION_TABLES = "Error.Main.agent-failed-to-reread-partition-tables";
	@I18NMessage("Failed to register Backup Manager at ''{0}''")
	public static final String FAILED_TO_REGISTER_CDP_SERVER_AT = "Messages.Main.failed-to-register-cdp-server-at";
	@I18NMessage("Failed to remove agent from the object model")
	public static final String FAILED_TO_REMOVE_AGENT_FROM_THE_OBJECT_MODEL = "Errors.Main.failed-to-remove-agent-from-the-object-model";
	@I18NMessage("Failed to remove service data to DB")
	public static final String FAILED_TO_REMOVE_SERVICE_DATA_TO_DB = "Errors.Main.failed-to-remove-service-data";
	/**
	 * Two positional arguments separated by a hyphen. With 10 and 20 it renders as Failed to
	 * remove task history data (10 - 20).
	 */
	@I18NMessage("Failed to remove task history data ({0} - {1})")
	public static final String FAILED_TO_REMOVE_TASK_HISTORY_DATA = "Messages.failed-to-remove-task-history-data";
	@I18NMessage("Failed to remove user from object model")
	public static final String FAILED_TO_REMOVE_USER_FROM_OBJECT_MODEL = "Messages.Main.failed-to-remove-user-from-object-model";
	@I18NMessage("Failed to resolve: {0}")
	public static final String FAILED_TO_RESOLVE = "Messages.UI.failed-to-resolve";
	@I18NMessage("Failed to respond to agent's challenge")
	public static final String FAILED_TO_RESPOND_TO_AGENTS_CHALLENGE = "Errors.Main.failed-to-response-to-agents-challenge";
	@I18NMessage("Failed to respond to challenge")
	public static final String FAILED_TO_RESPOND_TO_CHALLENGE = "Errors.Main.failed-to-respond-to-challenge";
	/**
	 * {0} is the failed count and {1} the total, in that order. Failing 3 of 1500 blocks renders
	 * as Failed to restore 3 blocks out of 1,500 total blocks in an English locale, because
	 * numeric arguments are grouped.
	 */
	@I18NMessage("Failed to restore {0} blocks out of {1} total blocks")
	public static final String FAILED_TO_RESTORE_BLOCKS_OUT_OF_TOTAL = "Messages.Main.failed-to-restore-block-out-of-total";
	/**
	 * Source device first, then target. Swapping the arguments swaps the device names in the
	 * rendered text without any error.
	 */
	@I18NMessage("Failed to restore deltas from device ''{0}'' to device ''{1}''")
	public static final String FAILED_TO_RESTORE_DELTAS_FROM_DEVICE_TO_DEVICE = "Errors.Main.failed-to-restore-deltas-from-device-to-device";
	@I18NMessage("Failed to restore files for component ''{0}''")
	public static final String FAILED_TO_RESTORE_FILES_FOR_COMPONENT = "Errors.Main.failed-to-restore-files-for-component";
	@I18NMessage("Failed to restore files for databases ''{0}''")
	public static final String FAILED_TO_RESTORE_FILES_FOR_DATABASE = "Errors.Main.failed-to-restore-files-for-database";
	@I18NMessage("Failed to restore files for databases")
	public static final String FAILED_TO_RESTORE_FILES_FOR_DATABASES = "Errors.Main.failed-to-restore-files-for-databases";
	@I18NMessage("Failed to restore files for Exchange")
	public static final String FAILED_TO_RESTORE_FILES_FOR_EXCHANGE = "Errors.Main.failed-to-restore-files-for-exchange";
	@I18NMessage("Failed to restore LVM volume group ''{0}''")
	public static final String FAILED_TO_RESTORE_LVM_VOLUME_GROUP = "Messages.Main.failed-to-restore-lvm-volume-group";
	/**
	 * The key and constant name refer to databases while the default text says devices. Callers
	 * should go by the key when choosing this message, and pass one argument for the quoted {0}.
	 */
	@I18NMessage("Failed to restore one or more devices ''{0}''")
	public static final String FAILED_TO_RESTORE_ONE_OR_MORE_DATABASES = "Alerts.Main.failed-to-restore-one-or-more-databases";
	@I18NMessage("Failed to restore one or more devices")
	public static final String FAILED_TO_RESTORE_ONE_OR_MORE_DEVICES = "Alerts.Main.failed-to-restore-one-or-more-devices";
	@I18NMessage("Failed to restore one or more swap devices")
	public static final String FAILED_TO_RESTORE_ONE_OR_MORE_SWAP_DEVICES = "Errors.Main.failed-to-restore-one-or-more-swap-devices";
	@I18NMessage("Failed to restore partition tables on device")
	public static final String FAILED_TO_RESTORE_PARTITION_TABLES_ON_DEVICE = "Errors.Main.failed-to-restore-partition-tables-on-device";
	@I18NMessage("Failed to restore software RAID device ''{0}''")
	public static final String FAILED_TO_RESTORE_SOFTWARE_RAID_DEVICE = "Messages.Main.failed-to-restore-software-raid-device";
	/**
	 * Same argument order as the delta restore message: {0} is the source device and {1} the
	 * target device.
	 */
	@I18NMessage("Failed to restore swap partition from device ''{0}'' to device ''{1}''")
	public static final String FAILED_TO_RESTORE_SWAP_DEVICE = "Errors.Main.failed-to-restore-swap-device";
	@I18NMessage("Failed to restore vss compnents")
	public static final String FAILED_TO_RESTORE_VSS_COMPONENTS = "Errors.Main.failed-to-restore-vss-components";
	@I18NMessage("Failed to restore vss document file")
	public static final String FAILED_TO_RESTORE_VSS_DOC = "Errors.Main.failed-to-restore-vss-doc";
	@I18NMessage("Failed to retrieve block store.")
	public static final String FAILED_TO_RETRIEVE_BLOCK_STORE = "Errors.Metadata.Failed-to-retrieve-block-store";
	@I18NMessage("Failed to retrieve system information")
	public static final String FAILED_TO_RETRIEVE_SYSTEM_INFORMATION = "Errors.Deployment.failed-to-retrieve-system-information";
	@I18NMessage("Failed to roll back changes")
	public static final String FAILED_TO_ROLL_BACK_CHANGES = "Messages.Blockstore.failed-to-roll-back-changes";
	@I18NMessage("Failed to roll back changes made to the block store")
	public static final String FAILED_TO_ROLL_BACK_CHANGES_MADE_TO_THE_BLOCK_STORE = "Errors.Blockstore.failed-to-roll-back-changes-made-to-the-block-store";
	@I18NMessage("Failed to run policy {'0'}")
	public static final String FAILED_TO_RUN_POLICY = "Errors.Api.failed-to-run-policy";
	@I18NMessage("Failed to run task")
	public static final String FAILED_TO_RUN_TASK = "Errors.Api.failed-to-run-task";
	@I18NMessage("Failed to save Backup Manager product feature settings")
	public static final String FAILED_TO_SAVE_CDP_PRODUCT_FEATURE_SETTINGS = "Messages.UI.failed-to-save-cdp-product-feature-settings";
	@I18NMessage("Failed to save Backup Manager data")
	public static final String FAILED_TO_SAVE_CDP_SERVER_DATA = "Messages.UI.failed-to-save-cdp-server-data";
	@I18NMessage("Failed to save Backup Manager data for key ''{0}''")
	public static final String FAILED_TO_SAVE_CDP_SERVER_DATA_FOR_KEY = "Messages.UI.failed-to-save-cdp-server-data-for-key";
	@I18NMessage("Error saving database backup status")
	public static final String FAILED_TO_SAVE_DATABASE_BACKUP_STATUS = "Messages.Main.failed-to-save-database-backup-status";
	@I18NMessage("Error saving database restore status")
	public static final String FAILED_TO_SAVE_DATABASE_RESTORE_STATUS = "Messages.Main.failed-to-save-database-restore-status";
	@I18NMessage("Error saving Exchange backup status")
	public static final String FAILED_TO_SAVE_EXCHANGE_BACKUP_STATUS = "Messages.Main.failed-to-save-exchange-backup-status";
	@I18NMessage("Error saving Exchange restore status")
	public static final String FAILED_TO_SAVE_EXCHANGE_RESTORE_STATUS = "Messages.Main.failed-to-save-exchange-restore-status";
	@I18NMessage("Failed to save block store header stats")
	public static final String FAILED_TO_SAVE_HEADER_STATS = "Errors.Blockstore.failed-to-save-block-store-header-stats";
	@I18NMessage("Failed to save language selection for user ''{0}''")
	public static final String FAILED_TO_SAVE_LANGUAGE_SELECTION_FOR_USER = "Messages.failed-to-save-language-selection-for-user";
	/**
	 * {0} is inserted unquoted. A numeric recovery point id such as 1000 is shown as 1,000 under
	 * English grouping.
	 */
	@I18NMessage("Failed to save MergedRecoveryPoint for recovery point {0}")
	public static final String FAILED_TO_SAVE_MERGED_RECOVERY_POINT = "Errors.Main.error-failed-to-save-merged-recovery-point";
	@I18NMessage("Failed to save service data to DB")
	public static final String FAILED_TO_SAVE_SERVICE_DATA_TO_DB = "Errors.Main.failed-to-save-service-data";
	@I18NMessage("Failed to save the changes to the product configuration")
	public static final String FAILED_TO_SAVE_THE_CHANGES_TO_THE_PRODUCT_CONFIGURATION = "Messages.UI.failed-to-save-the-changes-to-the-product-configuration";
	@I18NMessage("Failed to save updates for agent ({0})")
	public static final String FAILED_TO_SAVE_UPDATES_FOR_AGENT = "Messages.Control.failed-to-save-updates-for-agent";
	@I18NMessage("Failed to save updates for disk safe ({0})")
	public static final String FAILED_TO_SAVE_UPDATES_FOR_DISK_SAFE = "Messages.Control.failed-to-save-updates-for-disk-safe";
	@I18NMessage("Failed to save updates for group ({0})")
	public static final String FAILED_TO_SAVE_UPDATES_FOR_GROUP = "Messages.Control.failed-to-save-updates-for-group";
	@I18NMessage("Failed to save updates for policy ({0})")
	public static final String FAILED_TO_SAVE_UPDATES_FOR_POLICY = "Messages.Control.failed-to-save-updates-for-policy";
	@I18NMessage("Failed to save updates for user ({0})")
	public static final String FAILED_TO_SAVE_UPDATES_FOR_USER = "Messages.Control.failed-to-save-updates-for-user";
	@I18NMessage("Failed to save updates for volume ({0})")
	public static final String FAILED_TO_SAVE_UPDATES_FOR_VOLUME = "Messages.Control.failed-to-save-updates-for-volume";
	/**
	 * One argument, inserted without quotes. It is rendered after the fixed text that reports the
	 * task as already running.
	 */
	@I18NMessage("Task already running, schedule failure task {0}")
	public static final String FAILED_TO_SCHEDULE_DUP_TASK = "Messages.UI.task-already-running-failed-to-schedule-task";
	@I18NMessage("Failed to schedule some tasks on startup.")
	public static final String FAILED_TO_SCHEDULE_SOME_TASKS_ON_STATRTUP = "Messages.Main.failed-to-schedule-some-tasks-on-startup";
	@I18NMessage("Failed to send e-mail report")
	public static final String FAILED_TO_SEND_EMAIL_REPORT = "Errors.Main.failed-to-send-email-report";
	@I18NMessage("Failed to send encryption key to server")
	public static final String FAILED_TO_SEND_ENCRYPTION_KEY_TO_SERVER = "Messages.failed-to-send-encryption-key-to-server";
	@I18NMessage("Failed to send key to Agent")
	public static final String FAILED_TO_SEND_KEY_TO_AGENT = "Messages.UI.failed-to-send-key-to-agent";
	@I18NMessage("Failed to send message to Backup Manager at {0}")
	public static final String FAILED_TO_SEND_MESSAGE_TO_CDP_SERVER_AT_URL = "Messages.Main.failed-to-send-message-to-cdp-server-at-url";
	/**
	 * The doubled quotes sit inside literal parentheses, so an address argument appears as ('x')
	 * around whatever string is passed.
	 */
	@I18NMessage("Failed to send report to address (''{0}'')")
	public static final String FAILED_TO_SEND_REPORT_TO_ADDRESS = "Errors.Main.failed-to-send-report-to-address";
	@I18NMessage("Failed to send restore resquest")
	public static final String FAILED_TO_SEND_RESTORE_REQUEST = "Errors.Main.failed-to-send-restore-request";
	@I18NMessage("Failed to send the test e-mail")
	public static final String FAILED_TO_SEND_THE_TEST_EMAIL = "Messages.UI.failed-to-send-the-test-email";
	/**
	 * {0} is quoted in the output, so an empty user name still shows as a pair of quotes rather
	 * than vanishing from the sentence.
	 */
	@I18NMessage("Failed to set cookie on login response for user ''{0}''")
	public static final String FAILED_TO_SET_COOKIE_ON_LOGIN_RESPONSE_FOR_USER = "Messages.failed-to-set-cookie-on-login-response-for-user";
	@I18NMessage("Failed to set last execution state for policy")
	public static final String FAILED_TO_SET_LAST_EXECUTION_STATE_FOR_POLICY = "Messages.Main.failed-to-set-last-execution-state-for-policy";
	/**
	 * The size hint is inserted in quotes. A numeric value is still grouped by locale before
	 * quoting, so 4096 shows as '4,096' in English.
	 */
	@I18NMessage("Failed to set block store size hint to ''{0}''")
	public static final String FAILED_TO_SET_SIZE_HINT = "Errors.Blockstore.failed-to-set-size-hint";
	/**
	 * {0} receives the temp table type as passed. A null argument is printed as the text null by
	 * MessageFormat.
	 */
	@I18NMessage("Failed to set temp table type to {0}")
	public static final String FAILED_TO_SET_TEMP_TABLE_TYPE = "Errors.Blockstore.failed-to-set-temp-table-type";
	@I18NMessage("Failed to set the default server locale")
	public static final String FAILED_TO_SET_THE_DEFAULT_SERVER_LOCALE = "Messages.UI.failed-to-set-the-default-server-locale";
	@I18NMessage("Failed to set the HTML content of the e-mail")
	public static final String FAILED_TO_SET_THE_HTML_CONTENT_OF_THE_EMAIL = "Errors.Main.failed-to-set-the-html-content-of-the-email";
}
