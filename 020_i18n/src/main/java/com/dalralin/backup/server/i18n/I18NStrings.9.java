package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

/**
 * Localized message keys, each annotated with its default English text.
 */
public interface I18NStrings {
    /**
     * The annotation value is the default-locale text and the constant value is the bundle key.
     * Translations are found by the key string alone, so renaming a constant leaves them intact,
     * but editing a key string detaches every existing translation of it. Two constants with the
     * same key string would share one translation, so each key must stay unique across the
     * interface. Fields in an interface are implicitly public, static and final, so these strings
     * are compile-time constants copied into calling classes; a changed key only takes effect in
     * callers that are recompiled.
     */
    @I18NMessage("Could not load user data from disk safe")
    public final static String COULD_NOT_LOAD_USER_DATA_FROM_DISK_SAFE = "Errors.Main.could-not-load-user-data-from-disk-safe";

    @I18NMessage("Could not load user details from recovery point")
    public final static String COULD_NOT_LOAD_USER_DETAILS_FROM_RECOVERY_POINT = "Labels.UI.could-not-load-user-details-from-recovery-point";

    @I18NMessage("Could not load view details")
    public final static String COULD_NOT_LOAD_VIEW_DETAILS = "Messages.UI.could-not-load-view-details";

    /**
     * Texts follow java.text.MessageFormat pattern rules. A doubled quote prints one literal
     * quote, so an argument of abc renders as: Could not locate a device with ID 'abc' in the disk
     * safe. A single quote on its own would instead open a quoted section, and the {0} inside it
     * would print as-is rather than being substituted.
     */
    @I18NMessage("Could not locate a device with ID ''{0}'' in the disk safe")
    public final static String COULD_NOT_LOCATE_A_DEVICE_WITH_ID_IN_THE_DISK_SAFE = "Errors.Main.could-not-locate-a-device-with-id-in-the-disk-safe";

    @I18NMessage("Could not locate a device with ID ''{0}'' on the agent")
    public final static String COULD_NOT_LOCATE_A_DEVICE_WITH_ID_ON_THE_AGENT = "Errors.Main.could-not-locate-a-device-with-id-on-the-agent";

    /**
     * The indexes fix the argument order: the agent goes in {0} and the disk safe in {1}. Passing
     * them the other way round still yields a readable message, but with the names swapped.
     */
    @I18NMessage("Could not locate Agent ({0}) while importing DiskSafe ({1})")
    public static final String COULD_NOT_LOCATE_AGENT_ON_IMPORT = "Messages.Main.could-not-locate-agent-on-import";

    /**
     * Two arguments are needed, the instance name first and the data directory path second. Both
     * are wrapped in doubled quotes, so each prints inside single quotes.
     */
    @I18NMessage("Could not locate device for database instance ''{0}'' with data directory path: ''{1}''")
    public final static String COULD_NOT_LOCATE_DEVICE_FOR_DATABASE_INSTANCE = "Messages.Main.failed-to-perform-discovery-on-databases-using-username";

    /**
     * Both ids are filled positionally, status id first and file id second. If they are passed as
     * numbers, the locale's number format applies, so 12345 prints as 12,345 in English.
     */
    @I18NMessage("Could not locate restore file info [status id: {0}, file id: {1}]")
    public final static String COULD_NOT_LOCATE_RESTORE_FILE_INFO = "Errors.Main.could-not-locate-restore-file-info";

    @I18NMessage("Could not locate swap device ''{0}'' in recovery point")
    public final static String COULD_NOT_LOCATE_SWAP_DEVICE_IN_RECOVERY_POINT = "Errors.Main.could-not-locate-swap-device-in-recovery-point";

    @I18NMessage("Could not locate system task schedule")
    public final static String COULD_NOT_LOCATE_SYSTEM_TASK_SCHEDULE = "Errors.Main.could-not-locate-system-task-schedule";

    @I18NMessage("Could not lock entity")
    public final static String COULD_NOT_LOCK_ENTITY = "Errors.OM.could-not-lock-entity";

    @I18NMessage("Could not unlock recovery point")
    public static final String COULD_NOT_LOCK_RECOVERY_POINT = "Messages.UI.could-not-lock-recovery-point";

    /**
     * The '#' is plain text here. A numeric {0} goes through the locale's number format, so
     * recovery point 1234 shows as #1,234 in English unless the caller passes it as a string. {1}
     * is the disk safe name in quotes.
     */
    @I18NMessage("Could not lock recovery point #{0} in disk safe ''{1}''")
    public final static String COULD_NOT_LOCK_RECOVERY_POINT_IN_DISK_SAFE = "Errors.UI.could-not-lock-recovery-point-in-disk-safe";

    @I18NMessage("Could not log into Backup Manager ''{0}'', verify Backup Manager runtime status")
    public final static String COULD_NOT_LOG_INTO_CDP = "Messages.UI.could-not-log-into-cdp";

    @I18NMessage("Could not merge entity")
    public final static String COULD_NOT_MERGE_ENTITY = "Errors.OM.could-not-merge-entity";

    @I18NMessage("Could not merge recovery points")
    public final static String COULD_NOT_MERGE_RECOVERY_POINTS = "Errors.UI.could-not-merge-recovery-points";

    @I18NMessage("Could not merge system task schedule")
    public final static String COULD_NOT_MERGE_SYSTEM_TASK_SCHEDULE = "Errors.Main.could-not-merge-system-task-schedule";

    @I18NMessage("Could not merge task history clean-up schedule")
    public final static String COULD_NOT_MERGE_TASK_HISTORY_CLEANUP_SCHEDULE = "Errors.Main.could-not-merge-task-history-cleanup-schedule";

    @I18NMessage("Could not modify archive schedules on policy {0}")
    public final static String COULD_NOT_MODIFY_ARCHIVE_SCHEDULES_ON_POLICY = "Messages.UI.could-not-modify-archive-schedules-on-policy";

    @I18NMessage("Could not modify virtual machine")
    public final static String COULD_NOT_MODIFY_VIRTUAL_MACHINE = "Messages.could-not-modify-virtual-machine";

    @I18NMessage("Could not notify remote server of error")
    public final static String COULD_NOT_NOTIFY_REMOTE_SERVER_OF_ERROR = "Messages.could-not-notify-remote-server-of-error";

    @I18NMessage("Could not notify remote server that replication was canceled")
    public final static String COULD_NOT_NOTIFY_REMOTE_SERVER_THAT_REPLICATION_WAS_CANCELED = "Messages.could-not-notify-remote-server-that-replication-was-canceled";

    /**
     * A placeholder with no matching argument is left in the output literally, so calling this
     * without a name prints {0} in the message.
     */
    @I18NMessage("Could not open disk safe ''{0}''")
    public final static String COULD_NOT_OPEN_DISK_SAFE = "Errors.UI.could-not-open-disk-safe";

    /**
     * This alert text has no placeholder. Any arguments passed with it are ignored rather than
     * rejected, because MessageFormat skips unused arguments.
     */
    @I18NMessage("Could not open disk safe")
    public static final String COULD_NOT_OPEN_DISK_SAFE_ALERT = "Alerts.Main.could-not-open-disk-safe";

    @I18NMessage("Could not open disk safe ''{0}'' for restore")
    public final static String COULD_NOT_OPEN_DISK_SAFE_FOR_RESTORE = "Errors.Main.could-not-open-disk-safe-for-restore";

    @I18NMessage("Could not open disk safe metadata at path {0}")
    public static final String COULD_NOT_OPEN_DISK_SAFE_METADATA_AT_PATH = "Errors.Main.could-not-open-disk-safe-metadata-at-path";

    @I18NMessage("Could not open disk safe to check recovery points")
    public final static String COULD_NOT_OPEN_DISK_SAFE_TO_CHECK_RECOVERY_POINTS = "Messages.Main.could-not-open-disk-safe-to-check-recovery-points";

    @I18NMessage("Could not open or create block storage in disk safe")
    public final static String COULD_NOT_OPEN_OR_CREATE_BLOCK_STORE = "Errors.Blockstore.could-not-open-or-create-block-store";

    @I18NMessage("Could not open output stream")
    public final static String COULD_NOT_OPEN_OUTPUT_STREAM = "Errors.UI.could-not-open-output-stream";

    @I18NMessage("Could not open properties file")
    public final static String COULD_NOT_OPEN_PROPERTIES_FILE = "Errors.could-not-open-properties-file";

    @I18NMessage("Could not open recovery point")
    public final static String COULD_NOT_OPEN_RECOVERY_POINT = "Errors.Main.could-not-open-recovery-point";

    @I18NMessage("Could not open recovery point {0} for restore")
    public final static String COULD_NOT_OPEN_RECOVERY_POINT_FOR_RESTORE = "Errors.Main.could-not-open-recovery-point-for-restore";

    /**
     * The same number grouping applies to the recovery point in {0}. The disk safe goes in {1},
     * inside parentheses instead of quotes.
     */
    @I18NMessage("Could not open recovery point #{0} in disk safe ({1})")
    public final static String COULD_NOT_OPEN_RECOVERY_POINT_IN_DISK_SAFE = "Errors.Main.could-not-open-recovery-point-in-disk-safe";

    @I18NMessage("Could not open socket channnel")
    public final static String COULD_NOT_OPEN_SOCKET_CHANNEL = "Messages.could-not-open-socket-channel";

    @I18NMessage("Could not pause virtual machine")
    public final static String COULD_NOT_PAUSE_VIRTUAL_MACHINE = "Messages.could-not-pause-virtual-machine";

    @I18NMessage("Could not perform database restore")
    public static final String COULD_NOT_PEFORM_DATABASE_RESTORE_ALERT = "Alerts.Main.could-not-restore-database";

    @I18NMessage("Could not perform Exchange restore")
    public static final String COULD_NOT_PEFORM_EXCHANGE_RESTORE_ALERT = "Alerts.Main.could-not-restore-exchange";

    @I18NMessage("Could not perform restore")
    public static final String COULD_NOT_PERFORM_RESTORE = "Alerts.Main.could-not-perform-restore";

    @I18NMessage("Could not persist entities")
    public final static String COULD_NOT_PERSIST_ENTITIES = "Errors.OM.could-not-persist-entities";

    @I18NMessage("Could not persist entity")
    public final static String COULD_NOT_PERSIST_ENTITY = "Errors.OM.could-not-persist-entity";

    @I18NMessage("Could not persist log message")
    public final static String COULD_NOT_PERSIST_LOG_MESSAGE = "Messages.Main.could-not-persist-log-message";

    @I18NMessage("Could not persist successful run count")
    public final static String COULD_NOT_PERSIST_SUCCESSUL_RUN_COUNT = "Errors.OM.could-not-persist-successful-run-count";

    @I18NMessage("Could not probe MySQL variables (variable ''{0}'') needed to test connection")
    public static final String COULD_NOT_PROBE_MYSQL_VARIABLES = "Errors.Main.could-not-execute-query-for-test-connection";

    @I18NMessage("Could not execute query to discover MySQL server variables")
    public static final String COULD_NOT_QUERY_FOR_VARIABLE = "Errors.Main.could-not-query-mysql-variable";

    @I18NMessage("Could not query the hypervisor for VMs")
    public final static String COULD_NOT_QUERY_THE_HYPERVISOR_FOR_VMS = "Messages.could-not-query-the-hypervisor-for-vms";

    /**
     * The task goes in parentheses. Any text the caller passes appears unchanged, apart from quote
     * handling in the pattern itself.
     */
    @I18NMessage("Could not queue task ({0})")
    public final static String COULD_NOT_QUEUE_TASK = "Errors.Main.could-not-queue-task";

    @I18NMessage("Could not read data for disk safe ''{0}''")
    public final static String COULD_NOT_READ_DATA_FOR_DISK_SAFE = "Errors.VolumeCache.could-not-read-data-for-disk-safe";

    @I18NMessage("Could not read data from disk safe at path ''{0}''")
    public final static String COULD_NOT_READ_DATA_FROM_DISK_SAFE_AT_PATH = "Errors.Main.could-not-read-data-from-disk-safe-at-path";

    @I18NMessage("Could not read database from disk safe")
    public final static String COULD_NOT_READ_DATABASE_FROM_DISK_SAFE = "Errors.Main.could-not-read-database-from-disk-safe";

    @I18NMessage("Could not read database stored procedure from disk safe")
    public final static String COULD_NOT_READ_DATABASE_STORED_PROCEDURE_FROM_DISK_SAFE = "Errors.Main.could-not-read-database-stored-procedure-from-disk-safe";

    @I18NMessage("Could not read database stored procedures from disk safe")
    public final static String COULD_NOT_READ_DATABASE_STORED_PROCEDURES_FROM_DISK_SAFE = "Errors.Main.could-not-read-database-stored-procedures-from-disk-safe";

    @I18NMessage("Could not read database table constraint from disk safe")
    public final static String COULD_NOT_READ_DATABASE_TABLE_CONSTRAINT_FROM_DISK_SAFE = "Errors.Main.could-not-read-database-table-constraint-from-disk-safe";

    @I18NMessage("Could not read database table constraints from disk safe")
    public final static String COULD_NOT_READ_DATABASE_TABLE_CONSTRAINTS_FROM_DISK_SAFE = "Errors.Main.could-not-read-database-table-constraints-from-disk-safe";

    @I18NMessage("Could not read database table from disk safe")
    public final static String COULD_NOT_READ_DATABASE_TABLE_FROM_DISK_SAFE = "Errors.Main.could-not-read-database-table-from-disk-safe";

    @I18NMessage("Could not read database table index from disk safe")
    public final static String COULD_NOT_READ_DATABASE_TABLE_INDEX_FROM_DISK_SAFE = "Errors.Main.could-not-read-database-table-index-from-disk-safe";

    @I18NMessage("Could not read database table indexes from disk safe")
    public final static String COULD_NOT_READ_DATABASE_TABLE_INDEXES_FROM_DISK_SAFE = "Errors.Main.could-not-read-database-table-indexes-from-disk-safe";

    @I18NMessage("Could not read database table trigger from disk safe")
    public final static String COULD_NOT_READ_DATABASE_TABLE_TRIGGER_FROM_DISK_SAFE = "Errors.Main.could-not-read-database-table-trigger-from-disk-safe";

    @I18NMessage("Could not read database table triggers from disk safe")
    public final static String COULD_NOT_READ_DATABASE_TABLE_TRIGGERS_FROM_DISK_SAFE = "Errors.Main.could-not-read-database-table-triggers-from-disk-safe";

    @I18NMessage("Could not read database tables from disk safe")
    public final static String COULD_NOT_READ_DATABASE_TABLES_FROM_DISK_SAFE = "Errors.Main.could-not-read-database-tables-from-disk-safe";

    @I18NMessage("Could not read database view from disk safe")
    public final static String COULD_NOT_READ_DATABASE_VIEW_FROM_DISK_SAFE = "Errors.Main.could-not-read-database-view-from-disk-safe";

    @I18NMessage("Could not read database views from disk safe")
    public final static String COULD_NOT_READ_DATABASE_VIEWS_FROM_DISK_SAFE = "Errors.Main.could-not-read-database-views-from-disk-safe";

    @I18NMessage("Could not read databases from disk safe")
    public final static String COULD_NOT_READ_DATABASES_FROM_DISK_SAFE = "Errors.Main.could-not-read-databases-from-disk-safe";

    @I18NMessage("Could not read directory ({0})")
    public final static String COULD_NOT_READ_DIRECTORY = "Errors.Main.could-not-read-directory";

    @I18NMessage("Could not read disk safe meta data for Disk Safe ''{0}''")
    public final static String COULD_NOT_READ_DISK_SAFE_METADATA = "Errors.Main.could-not-read-disk-safe-metadata";

    @I18NMessage("Could not read extra data fields from VM")
    public final static String COULD_NOT_READ_EXTRA_DATA_FIELDS_FROM_VM = "Messages.could-not-read-extra-data-fields-for-vm";

    @I18NMessage("Could not read filesystem for path ({0})")
    public final static String COULD_NOT_READ_FILESYSTEM_FOR_PATH = "Errors.UI.could-not-read-filesystem-for-path";

    /**
     * The argument follows the colon unquoted, so an empty string leaves the message ending in the
     * colon and a space.
     */
    @I18NMessage("Could not read from socket: {0}")
    public final static String COULD_NOT_READ_FROM_SOCKET_CHANNEL = "Errors.Main.could-not-read-from-socket-channel";

    @I18NMessage("Could not read inode for file ({0})")
    public final static String COULD_NOT_READ_INODE_FOR_FILE = "Errors.Main.could-not-read-inode-for-file";

    /**
     * File first, directory second; both print inside parentheses.
     */
    @I18NMessage("Could not read inode for file ({0}) in directory ({1})")
    public final static String COULD_NOT_READ_INODE_FOR_FILE_IN_DIRECTORY = "Errors.Main.could-not-read-inode-for-file-in-directory";

    @I18NMessage("Could not read installation directory {0}")
    public final static String COULD_NOT_READ_INSTALL_PATH = "Errors.Main.could-not-read-install-path";

    @I18NMessage("Could not read log4j properties file")
    public final static String COULD_NOT_READ_LOG4J_PROPERTIES = "Errors.Main.could-not-read-log4j-properties-file";

    @I18NMessage("Could not read message from socket channel")
    public final static String COULD_NOT_READ_MESSAGE_FROM_SOCKET_CHANNEL = "Messages.could-not-read-message-from-socket-channel";

    @I18NMessage("Could not read native disk ''{0}''")
    public final static String COULD_NOT_READ_NATIVE_DISK = "Errors.Main.could-not-read-native-disk";

    @I18NMessage("Could not read native filesystems")
    public final static String COULD_NOT_READ_NATIVE_FILESYSTEMS = "Errors.Main.could-not-read-native-filesystems";

    @I18NMessage("Could not read recovery point")
    public final static String COULD_NOT_READ_RECOVERY_POINT = "Errors.Main.could-not-read-recovery-point";

    @I18NMessage("Could not read recovery point data for device ''{0}''")
    public final static String COULD_NOT_READ_RECOVERY_POINT_DATA_FOR_DEVICE = "Errors.Main.could-not-read-recovery-point-data-for-device";

    @I18NMessage("Could not read recovery points for control panel user from disk safe")
    public final static String COULD_NOT_READ_RECOVERY_POINTS_FOR_CONTROL_PANEL_USER_FROM_DISK_SAFE = "Errors.Main.could-not-read-recovery-points-for-control-panel-user-from-disk-safe";

    /**
     * The disk safe name prints inside single quotes because of the doubled quotes.
     */
    @I18NMessage("Could not read settings from disk safe ''{0}''")
    public final static String COULD_NOT_READ_SETTINGS_FROM_DISK_SAFE_X = "Messages.could-not-read-settings-from-disk-safe-x";

    @I18NMessage("Could not read settings from target disk safe")
    public final static String COULD_NOT_READ_SETTINGS_FROM_TARGET_DISK_SAFE = "Messages.could-not-read-settings-from-target-disk-safe";

    @I18NMessage("Could not read size stats from disk safe")
    public final static String COULD_NOT_READ_SIZE_STATS_FROM_DISK_SAFE = "Errors.Main.could-not-read-size-stats-from-disk-safe";

    @I18NMessage("Could not read SMTP settings from server.properties")
    public final static String COULD_NOT_READ_SMTP_SETTINGS_FROM_SERVER_PROPERTIES = "Errors.Main.could-not-read-smtp-settings-from-server-properties";

    @I18NMessage("Could not read UNC path ''{0}''")
    public final static String COULD_NOT_READ_UNC_PATH_X = "Errors.Main.could-not-read-unc-path-x";

    @I18NMessage("Could not read volume statistics")
    public final static String COULD_NOT_READ_VOLUME_STATS = "Messages.UI.could-not-read-volume-stats";

    @I18NMessage("Could not read VSS component data from disk safe")
    public final static String COULD_NOT_READ_VSS_COMPONENT_DATA_FROM_DISK_SAFE = "Errors.Main.could-not-read-vss-component-from-disk-safe";

    @I18NMessage("Could not recover encryption key")
    public final static String COULD_NOT_RECOVER_ENCRYPTION_KEY = "Errors.Main.could-not-recover-encryption-key";

    @I18NMessage("Could not recover encryption key for disk safe {0}")
    public final static String COULD_NOT_RECOVER_ENCRYPTION_KEY_FOR_DISK_SAFE = "Errors.UI.could-not-recover-encryption-key-for-disk-safe";

    @I18NMessage("Could not refresh Backup Manager ''{0}''")
    public final static String COULD_NOT_REFRESH_CDP = "Errors.UI.could-not-refresh-cdp";

    @I18NMessage("Could not refresh entity")
    public final static String COULD_NOT_REFRESH_ENTITY = "Errors.OM.could-not-refresh-entity";

    @I18NMessage("Could not register Backup Manager at ''{0}''")
    public final static String COULD_NOT_REGISTER_CDP_SERVER_AT = "Messages.UI.could-not-register-cdp-server-at";


    @I18NMessage("Could not register with Data Center Console")
    public final static String COULD_NOT_REGISTER_WITH_DATA_CENTER_CONSOLE = "Errors.Main.could-not-register-with-data-center-console";

    @I18NMessage("Could not remove data protection policy")
    public final static String COULD_NOT_REMOVE_DATA_PROTECTION_POLICY = "Errors.Main.could-not-remove-data-protection-policy";

    @I18NMessage("Could not remove device ''{0}''")
    public final static String COULD_NOT_REMOVE_DEVICE = "Errors.UI.could-not-enable-device";

    @I18NMessage("Could not remove device from disk safe")
    public final static String COULD_NOT_REMOVE_DEVICE_FROM_DISK_SAFE = "Errors.Main.could-not-remove-device-from-disk-safe";

    @I18NMessage("Could not remove directory ''{0}''")
    public final static String COULD_NOT_REMOVE_DIRECTORY = "Errors.Volume.could-not-remove-directory";

    @I18NMessage("Could not remove entity")
    public final static String COULD_NOT_REMOVE_ENTITY = "Errors.OM.could-not-remove-entity";

    @I18NMessage("Could not remove existing control panel instance ''{0}''")
    public final static String COULD_NOT_REMOVE_EXISTING_CONTROL_PANEL_INSTANCE = "Errors.Main.could-not-remove-existing-control-panel-instance";

    /**
     * {0} names the object type the keys belong to.
     */
    @I18NMessage("Could not remove generic keys for {0}")
    public final static String COULD_NOT_REMOVE_GENERIC_FOR_OBJECTTYPE = "Messages.could-not-remove-generic-keys-for-objecttype";

    /**
     * Three positional arguments: object type, task, then object ID. A numeric task or ID also
     * gets the locale's digit grouping, e.g. 10000 becomes 10,000 in English.
     */
    @I18NMessage("Could not remove {0} object for task {1} with ID {2}")
    public final static String COULD_NOT_REMOVE_OBJECTTYPE_OBJECT_FOR_TASK_TASKID_WITH_ID_OBJECTID = "Messages.could-not-remove-objecttype-object-for-task-taskid-with-id-objectid";

    @I18NMessage("Could not remove paired server from object model")
    public final static String COULD_NOT_REMOVE_PAIRED_SERVER_FROM_OBJECT_MODEL = "Messages.could-not-remove-paired-server-from-object-model";

    /**
     * The hyphen is literal text. The directory is appended without quotes, so a path with spaces
     * is not visibly delimited.
     */
    @I18NMessage("Could not remove temporary directory - {0}")
    public final static String COULD_NOT_REMOVE_TEMP_DIRECTORY = "Errors.Main.could-not-remove-temp-directory";


    @I18NMessage("Could not remove UUID keys for {0}")
    public final static String COULD_NOT_REMOVE_UUID_KEYS_FOR_OBJECTTYPE = "Messages.could-not-remove-uuid-keys-for-objecttype";

    @I18NMessage("Could not remove volume ''{0}''")
    public final static String COULD_NOT_REMOVE_VOLUME = "Messages.UI.could-not-remove-volume";

    @I18NMessage("Could not remove volume ''{0}'' from object model")
    public final static String COULD_NOT_REMOVE_VOLUME_FROM_OBJECT_MODEL = "Errors.Volume.could-not-remove-volume-from-object-model";

    @I18NMessage("Could not reopen disk safe")
    public final static String COULD_NOT_REOPEN_DISK_SAFE = "Errors.UI.could-not-reopen-disk-safe";

    @I18NMessage("Could not replace archive schedules for Disk Safe")
    public final static String COULD_NOT_REPLACE_ARCHIVE_SCHEDULES_FOR_DISK_SAFE = "Messages.could-not-replace-archive-schedules-for-disk-safe";

    @I18NMessage("Could not replace archive schedules for Disk Safe on remote server")
    public final static String COULD_NOT_REPLACE_ARCHIVE_SCHEDULES_FOR_DISK_SAFE_ON_REMOTE_SERVER = "Messages.could-not-replace-archive-schedules-for-disk-safe-on-remote-server";

    @I18NMessage("Could not rerun task")
    public final static String COULD_NOT_RERUN_TASK = "Errors.Main.could-not-rerun-task";

    @I18NMessage("Could not reset admin password")
    public final static String COULD_NOT_RESET_ADMIN_PASSWORD = "Errors.Main.could-not-reset-admin-password";

    @I18NMessage("Could not reset agent's public key")
    public final static String COULD_NOT_RESET_AGENTS_PUBLIC_KEY = "Messages.UI.could-not-reset-agents-public-key";

    /**
     * The link path prints inside single quotes.
     */
    @I18NMessage("Could not resolve MySQL data directory sym link ''{0}''")
    public final static String COULD_NOT_RESOLVE_MYSQL_DATA_DIRECTORY_SYM_LINK = "Errors.Main.could-not-resolve-mysql-data-directory-sym-link";

    @I18NMessage("Could not restart virtual machine")
    public final static String COULD_NOT_RESTART_VIRTUAL_MACHINE = "Messages.could-not-restart-virtual-machine";

    @I18NMessage("Could not retrieve server from Backup Manager")
    public final static String COULD_NOT_RETRIEVE_AGENT_FROM_CDP = "Messages.UI.could-not-retrieve-agent-from-cdp";

    @I18NMessage("Could not retrieve Backup Manager items per page")
    public final static String COULD_NOT_RETRIEVE_CDP_ITEMS_PER_PAGE = "Messages.UI.could-not-retrieve-cdp-items-per-page";

}
