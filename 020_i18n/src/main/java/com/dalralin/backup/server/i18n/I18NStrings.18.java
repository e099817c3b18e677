package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

public interface I18NStrings {

	/**
	 * The middle segment of a key (API, Main, Blockstore, Deployment, UI) groups messages by area.
	 * It need not match the constant's wording, so search for usages by the key string rather than
	 * the constant name.
	 */
	@I18NMessage("Failed to lock recovery point.")
	public static final String FAILED_TO_LOCK_RECOVERY_POINT = "Errors.API.failed-to-lock-recovery-point";
	@I18NMessage("Failed to make agent persistent in the object model")
	public static final String FAILED_TO_MAKE_AGENT_PERSISTENT_IN_THE_OBJECT_MODEL = "Errors.Main.failed-to-make-agent-persistent-in-the-object-model";
	/**
	 * Placeholders use java.text.MessageFormat syntax, where {0} and {1} are the first and second
	 * arguments in the order the caller passes them. The parentheses are literal text.
	 */
	@I18NMessage("Failed to make new directory for {0} ({1}).")
	public static final String FAILED_TO_MAKE_NEW_DIRECTORY = "Errors.Blockstore.failed-to-make-new-directory";
	/**
	 * The < is plain text, not a comparison, and reads as {0} being below {1}. Swapping the
	 * arguments inverts the stated relation. Numeric arguments are formatted for the locale, so
	 * 512 and 1024 render as "(512 < 1,024)" in an English locale.
	 */
	@I18NMessage("Failed to meet minimum free space requirement ({0} < {1})")
	public static final String FAILED_TO_MEET_MINIMUM_FREE_SPACE_REQUIREMENT = "Messages.Deployment.failed-to-meet-minimum-free-space-requirement";
	@I18NMessage("Failed to meet minimum memory requirement ({0} < {1})")
	public static final String FAILED_TO_MEET_MINIMUM_MEMORY_REQUIREMENT = "Messages.Deployment.failed-to-meet-minimum-memory-requirement";
	/**
	 * In MessageFormat a single quote opens quoted text, so two quotes are needed to print one.
	 * Here ''{0}'' wraps the argument in apostrophes, for example 'web01'. A lone quote would
	 * start a quoted section and print {0} literally instead of substituting it.
	 */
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
	@I18NMessage("Failed to obtain list of recovery ready drives.")
	public static final String FAILED_TO_OBTAIN_LIST_OF_RECOVERY_READY_DRIVES = "Messages.Error.failed-to-obtain-list-of-recovery-ready-drives";
	@I18NMessage("Failed to obtain list of seed ready drives.")
	public static final String FAILED_TO_OBTAIN_LIST_OF_SEED_READY_DRIVES = "Messages.Error.failed-to-obtain-list-of-seed-ready-drives";
	@I18NMessage("Failed to obtain server properties")
	public static final String FAILED_TO_OBTAIN_SERVER_PROPERTIES = "Messages.Error.failed-to-obtain-server-properties";
	/**
	 * Only the parentheses surround the argument. Unlike the quoted placeholders elsewhere, the
	 * value is shown without apostrophes.
	 */
	@I18NMessage("Failed to open ({0}).")
	public static final String FAILED_TO_OPEN = "Errors.Util.failed-to-open";
	@I18NMessage("Failed to open file {0}.")
	public static final String FAILED_TO_OPEN_FILE = "Messages.Error.failed-to-open-file";
	@I18NMessage("Failed to open recovery point {0}")
	public static final String FAILED_TO_OPEN_RECOVERY_POINT = "Errors.Blockstore.failed-to-open-recovery-point";
	@I18NMessage("Failed to open recovery point for writer thread")
	public static final String FAILED_TO_OPEN_RP_FOR_ARCHIVE_WRITER_THREAD = "Errors.Main.failed-to-open-rp-for-archive-writer-thread";
	/**
	 * The # is literal text. A numeric block index gets locale grouping, so 12345 prints as
	 * "#12,345" in an English locale.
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
	@I18NMessage("Failed to prepare Seed Drive ''{0}''")
	public static final String FAILED_TO_PREPARE_SEED_DRIVE_X = "Errors.Main.failed-to-prepare-seed-drive-x";
	/**
	 * The query text is inserted verbatim inside apostrophes. Any single quote within the query
	 * appears as-is, because only the pattern, not the argument, is subject to MessageFormat
	 * quoting.
	 */
	@I18NMessage("Failed to prepare SQL query ''{0}''")
	public static final String FAILED_TO_PREPARE_SQL_QUERY_QUERYSTRING = "Messages.failed-to-prepare-sql-query-querystring";
	@I18NMessage("Failed to process Backup Manager status update from ''{0}''")
	public static final String FAILED_TO_PROCESS_CDP_STATUS_UPDATE_FROM_HOSTNAME = "Messages.Main.failed-to-process-cdp-status-update-from-hostname";
	@I18NMessage("Failed to process delete for Data Center Console group ''{0}''")
	public static final String FAILED_TO_PROCESS_DELETE_FOR_DATA_CENTER_CONSOLE_GROUP = "Messages.Main.failed-to-process-delete-for-data-center-console-group";
	@I18NMessage("Failed to process delete for Data Center Console user ''{0}''")
	public static final String FAILED_TO_PROCESS_DELETE_FOR_DATA_CENTER_CONSOLE_USER = "Messages.Main.failed-to-process-delete-for-data-center-console-user";
	@I18NMessage("Failed to process Disk Safe message")
	public static final String FAILED_TO_PROCESS_DISK_SAFE_MESSAGE = "Messages.Error.failed-to-process-disk-safe-message";
	@I18NMessage("Failed to process prerequisite checks")
	public static final String FAILED_TO_PROCESS_PREREQUISITE_CHECKS = "Messages.Deployment.failed-to-process-prerequisite-checks";
	@I18NMessage("Failed to process update for Data Center Console group ''{0}''")
	public static final String FAILED_TO_PROCESS_UPDATE_FOR_DATA_CENTER_CONSOLE_GROUP = "Messages.Main.failed-to-process-update-for-data-center-console-group";
	@I18NMessage("Failed to process update for Data Center Console user ''{0}''")
	public static final String FAILED_TO_PROCESS_UPDATE_FOR_DATA_CENTER_CONSOLE_USER = "Messages.Main.failed-to-process-update-for-data-center-console-user";
	@I18NMessage("Failed to process Volume message")
	public static final String FAILED_TO_PROCESS_VOLUME_MESSAGE = "Messages.Error.failed-to-process-volume-message";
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
	@I18NMessage("Failed to protect control panel instance ''{0}'' ({1})")
	public static final String FAILED_TO_PROTECT_CONTROL_PANEL_INSTANCE = "Errors.Main.failed-to-protect-control-panel-instance";
	@I18NMessage("Failed to protect one or more control panel instances")
	public static final String FAILED_TO_PROTECT_ONE_OR_MORE_CONTROL_PANEL_INSTANCES = "Alerts.Main.failed-to-protect-one-or-more-control-panel-instances";
	@I18NMessage("Failed to publish event on the cloud. Verify r1ctl service is running")
	public static final String FAILED_TO_PUBLISH_EVENT_ON_THE_CLOUD = "Alerts.Main.failed-to-publish-event-on-the-cloud";
	@I18NMessage("Failed to publish report on the cloud")
	public static final String FAILED_TO_PUBLISH_REPORT_ON_THE_CLOUD = "Alerts.Main.failed-to-publish-report-on-the-cloud";
	@I18NMessage("Failed to publish seed drive event on the cloud")
	public static final String FAILED_TO_PUBLISH_SEED_DRIVE_EVENT_ON_THE_CLOUD = "Alerts.Main.failed-to-publish-seed-drive-event-on-the-cloud";
	@I18NMessage("Failed to query for task re-runs")
	public static final String FAILED_TO_QUERY_FOR_TASK_RERUNS = "Messages.failed-to-query-for-task-reruns";
	@I18NMessage("Failed to query mysql.user table for permissions")
	public static final String FAILED_TO_QUERY_MYSQL_USER_TABLE_FOR_PERMISSIONS = "Errors.Main.failed-to-query-mysql-user-table-for-permissions";
	@I18NMessage("Failed to re-run task {'0'}")
	public static final String FAILED_TO_RE_RUN_TASK = "Errors.Api.failed-to-re-run-task";
	@I18NMessage("Failed to read Archive Point Actions")
	public static final String FAILED_TO_READ_ARCHIVE_POINT_ACTIONS = "Error.Main.failed-to-read-archive-point-actions";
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
	@I18NMessage("Failed to read properties file ''{0}''")
	public static final String FAILED_TO_READ_PROPERTIES_FILE_X = "Errors.Main.failed-to-read-properties-file-x";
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
	@I18NMessage("Failed to read OVF file at {0}")
	public static final String FAILED_TO_READ_OVF_FILE_AT = "Messages.failed_to_read_ovf_file_at";
	@I18NMessage("Failed to read partition tables for device")
	public static final String FAILED_TO_READ_PARTITION_TABLES_FOR_DEVICE = "Errors.Main.failed-to-read-partition-tables-for-device";
	/**
	 * The same recovery point value fills only the single {0}. The sentence names the failure and
	 * the cause together, so no second argument is expected.
	 */
	@I18NMessage("Failed to read recovery point. Recovery point {0} does not exist.")
	public static final String FAILED_TO_READ_RECOVERY_POINT_DOES_NOT_EXIST = "Errors.Blockstore.failed-to-read-recovery-point-does-not-exist";
	@I18NMessage("Failed to reboot SBM appliance")
	public static final String FAILED_TO_REBOOT_SBM_APPLIANCE = "Messages.failed-to-reboot-sbm-appliance";
	@I18NMessage("Failed to reboot server ''{0}''")
	public static final String FAILED_TO_REBOOT_SERVER_X = "Errors.Deployment.failed-to-reboot-server-x";
	@I18NMessage("Failed to recalculate block store header stats")
	public static final String FAILED_TO_RECALCULATE_HEADER_STATS = "Errors.Blockstore.failed-to-recalculate-block-store-header-stats";
	@I18NMessage("Failed to recover Disk Safe(s)")
	public static final String FAILED_TO_RECOVER_DISK_SAFES = "Errors.Main.failed-to-recover-disk-safes";
	@I18NMessage("Agent failed to re-read the partition tables")
	public static final String FAILED_TO_REFRESH_PARTITION_TABLES = "Error.Main.agent-failed-to-reread-partition-tables";
	@I18NMessage("Failed to register agent with R1RM")
	public static final String FAILED_TO_REGISTER_AGENT_WITH_R1RM = "Error.Main.failed-to-register-agent-with-r1rm";
	@I18NMessage("Failed to register Backup Manager at ''{0}''")
	public static final String FAILED_TO_REGISTER_CDP_SERVER_AT = "Messages.Main.failed-to-register-cdp-server-at";
	@I18NMessage("Failed to remove agent from the object model")
	public static final String FAILED_TO_REMOVE_AGENT_FROM_THE_OBJECT_MODEL = "Errors.Main.failed-to-remove-agent-from-the-object-model";
	@I18NMessage("Failed to remove cloud data for server")
	public static final String FAILED_TO_REMOVE_CLOUD_DATA_FOR_SERVER = "Messages.failed-to-remove-cloud-data-for-server";
	@I18NMessage("Failed to remove ourselves from the remote server's keystore")
	public static final String FAILED_TO_REMOVE_OURSELVES_FROM_THE_REMOTE_SERVERS_KEYSTORE = "Messages.failed-to-remove-ourselves-from-the-remote-servers-keystore";
	@I18NMessage("Failed to remove service data to DB")
	public static final String FAILED_TO_REMOVE_SERVICE_DATA_TO_DB = "Errors.Main.failed-to-remove-service-data";
	/**
	 * The hyphen is literal and is not subtraction. {0} and {1} are shown side by side in the
	 * order passed.
	 */
	@I18NMessage("Failed to remove task history data ({0} - {1})")
	public static final String FAILED_TO_REMOVE_TASK_HISTORY_DATA = "Messages.failed-to-remove-task-history-data";
	@I18NMessage("Failed to remove user from object model")
	public static final String FAILED_TO_REMOVE_USER_FROM_OBJECT_MODEL = "Messages.Main.failed-to-remove-user-from-object-model";
	/**
	 * The first quoted argument is the current name and the second is the new name, each wrapped
	 * in apostrophes by the doubled quotes.
	 */
	@I18NMessage("Failed to rename ''{0}'' to ''{1}''")
	public static final String FAILED_TO_RENAME_X_TO_Y = "Errors.Main.failed-to-rename-x-to-y";
	@I18NMessage("Failed to replicate device {0}")
	public static final String FAILED_TO_REPLICATE_DEVICE = "Messages.UI.failed-to-replicate-device";
	@I18NMessage("Failed to replicate disk safe")
	public static final String FAILED_TO_REPLICATE_DISK_SAFE = "Messages.UI.failed-to-replicate-disk-safe";
	@I18NMessage("Failed to replicate disk safe ''{0}''")
	public static final String FAILED_TO_REPLICATE_DISK_SAFE_X = "Messages.UI.failed-to-replicate-disk-safe-x";
	@I18NMessage("Failed to retrieve list of Disk Safes for ''{0}''")
	public static final String FAILED_TO_RETRIEVE_LIST_OF_DISK_SAFES_FOR_X = "Errors.Main.failed-to-retrieve-list-of-disk-safes-for-x";
	@I18NMessage("Failed to resolve: {0}")
	public static final String FAILED_TO_RESOLVE = "Messages.UI.failed-to-resolve";
	@I18NMessage("Failed to respond to agent's challenge")
	public static final String FAILED_TO_RESPOND_TO_AGENTS_CHALLENGE = "Errors.Main.failed-to-response-to-agents-challenge";
	@I18NMessage("Failed to respond to challenge")
	public static final String FAILED_TO_RESPOND_TO_CHALLENGE = "Errors.Main.failed-to-respond-to-challenge";
	@I18NMessage("Failed to restart agent service")
	public static final String FAILED_TO_RESTART_AGENT_SERVICE = "Errors.Main.failed-to-restart-agent-service";
	@I18NMessage("Failed to restart SBM service")
	public static final String FAILED_TO_RESTART_SBM_SERVICE = "Messages.failed-to-restart-sbm-service";
	/**
	 * {0} is the failed count and {1} is the total. Given numbers 3 and 2048, this renders "Failed
	 * to restore 3 blocks out of 2,048 total blocks". The plural "blocks" is fixed text, so a
	 * count of 1 still reads "1 blocks".
	 */
	@I18NMessage("Failed to restore {0} blocks out of {1} total blocks")
	public static final String FAILED_TO_RESTORE_BLOCKS_OUT_OF_TOTAL = "Messages.Main.failed-to-restore-block-out-of-total";
	/**
	 * The source device comes first and the target device second. The argument order must follow
	 * that, or the message names the devices the wrong way round.
	 */
	@I18NMessage("Failed to restore deltas from device ''{0}'' to device ''{1}''")
	public static final String FAILED_TO_RESTORE_DELTAS_FROM_DEVICE_TO_DEVICE = "Errors.Main.failed-to-restore-deltas-from-device-to-device";
	@I18NMessage("Failed to restore files ''{0}''")
	public static final String FAILED_TO_RESTORE_FILE = "Errors.Main.failed-to-restore-file";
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

}
