package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

/**
 * Each constant pairs a lookup key, which is the string value, with default English text, which is
 * the annotation. The value is a compile-time constant, so Java inlines it into every class that
 * reads it. A changed key string only reaches those classes once they are recompiled.
 */
public interface I18NStrings
{
    /**
     * Code refers to the field name, but the string value is what selects the message. Renaming
     * the field keeps the same key, while editing the string gives a new key. Two fields holding
     * the same string would share a single message.
     */
    @I18NMessage("Could not open disk safe")
    public static final String COULD_NOT_OPEN_DISK_SAFE_ALERT = "Alerts.Main.could-not-open-disk-safe";

    /**
     * The doubled apostrophes follow MessageFormat quoting and print as one apostrophe each. A
     * disk safe called backup1 shows as 'backup1'. A lone apostrophe would instead open a quoted
     * span, so {0} would print literally and not be replaced.
     */
    @I18NMessage("Could not open disk safe ''{0}'' for restore")
    public static final String COULD_NOT_OPEN_DISK_SAFE_FOR_RESTORE = "Errors.Main.could-not-open-disk-safe-for-restore";
    /**
     * Here {0} has no quotes around it, so the path is inserted bare. The message expects one
     * argument.
     */
    @I18NMessage("Could not open disk safe metadata at path {0}")
    public static final String COULD_NOT_OPEN_DISK_SAFE_METADATA_AT_PATH = "Errors.Main.could-not-open-disk-safe-metadata-at-path";
    @I18NMessage("Could not open disk safe to check recovery points")
    public static final String COULD_NOT_OPEN_DISK_SAFE_TO_CHECK_RECOVERY_POINTS = "Messages.Main.could-not-open-disk-safe-to-check-recovery-points";
    @I18NMessage("Could not open or create block storage in disk safe")
    public static final String COULD_NOT_OPEN_OR_CREATE_BLOCK_STORE = "Errors.Blockstore.could-not-open-or-create-block-store";
    @I18NMessage("Could not open output stream")
    public static final String COULD_NOT_OPEN_OUTPUT_STREAM = "Errors.UI.could-not-open-output-stream";

    @I18NMessage("Could not open properties file")
    public static final String COULD_NOT_OPEN_PROPERTIES_FILE = "Errors.could-not-open-properties-file";
    @I18NMessage("Could not open recovery point")
    public static final String COULD_NOT_OPEN_RECOVERY_POINT = "Errors.Main.could-not-open-recovery-point";
    @I18NMessage("Could not open recovery point {0} for restore")
    public static final String COULD_NOT_OPEN_RECOVERY_POINT_FOR_RESTORE = "Errors.Main.could-not-open-recovery-point-for-restore";
    /**
     * This takes two arguments, {0} for the recovery point number and {1} for the disk safe. With
     * arguments 12 and "safe1" it reads "Could not open recovery point #12 in disk safe (safe1)".
     * MessageFormat formats a numeric argument by locale, so 1234 would show as "#1,234" in an
     * English locale.
     */
    @I18NMessage("Could not open recovery point #{0} in disk safe ({1})")
    public static final String COULD_NOT_OPEN_RECOVERY_POINT_IN_DISK_SAFE = "Errors.Main.could-not-open-recovery-point-in-disk-safe";
    @I18NMessage("Could not perform database restore")
    public static final String COULD_NOT_PEFORM_DATABASE_RESTORE_ALERT = "Alerts.Main.could-not-restore-database";
    @I18NMessage("Could not perform Exchange restore")
    public static final String COULD_NOT_PEFORM_EXCHANGE_RESTORE_ALERT = "Alerts.Main.could-not-restore-exchange";
    @I18NMessage("Could not perform restore")
    public static final String COULD_NOT_PERFORM_RESTORE = "Alerts.Main.could-not-perform-restore";
    @I18NMessage("Could not persist entities")
    public static final String COULD_NOT_PERSIST_ENTITIES = "Errors.OM.could-not-persist-entities";
    @I18NMessage("Could not persist entity")
    public static final String COULD_NOT_PERSIST_ENTITY = "Errors.OM.could-not-persist-entity";

    @I18NMessage("Could not persist log message")
    public static final String COULD_NOT_PERSIST_LOG_MESSAGE = "Messages.Main.could-not-persist-log-message";
    @I18NMessage("Could not persist successful run count")
    public static final String COULD_NOT_PERSIST_SUCCESSUL_RUN_COUNT = "Errors.OM.could-not-persist-successful-run-count";
    /**
     * The quoted {0} sits inside the parentheses and holds the variable name. The same
     * doubled-apostrophe rule applies, so a single apostrophe there would stop the substitution.
     */
    @I18NMessage("Could not probe MySQL variables (variable ''{0}'') needed to test connection")
    public static final String COULD_NOT_PROBE_MYSQL_VARIABLES = "Errors.Main.could-not-execute-query-for-test-connection";
    @I18NMessage("Could not execute query to discover MySQL server variables")
    public static final String COULD_NOT_QUERY_FOR_VARIABLE = "Errors.Main.could-not-query-mysql-variable";
    @I18NMessage("Could not queue task ({0})")
    public static final String COULD_NOT_QUEUE_TASK = "Errors.Main.could-not-queue-task";
    /**
     * This message and the one below quote {0}, while COULD_NOT_READ_DISK_SAFE_METADATA and
     * COULD_NOT_RECOVER_ENCRYPTION_KEY_FOR_DISK_SAFE use other forms for the same kind of value.
     * Each pattern stands on its own, so a change to one does not carry over to the others.
     */
    @I18NMessage("Could not read data for disk safe ''{0}''")
    public static final String COULD_NOT_READ_DATA_FOR_DISK_SAFE = "Errors.VolumeCache.could-not-read-data-for-disk-safe";
    @I18NMessage("Could not read data from disk safe at path ''{0}''")
    public static final String COULD_NOT_READ_DATA_FROM_DISK_SAFE_AT_PATH = "Errors.Main.could-not-read-data-from-disk-safe-at-path";
    @I18NMessage("Could not read database from disk safe")
    public static final String COULD_NOT_READ_DATABASE_FROM_DISK_SAFE = "Errors.Main.could-not-read-database-from-disk-safe";
    @I18NMessage("Could not read database stored procedure from disk safe")
    public static final String COULD_NOT_READ_DATABASE_STORED_PROCEDURE_FROM_DISK_SAFE = "Errors.Main.could-not-read-database-stored-procedure-from-disk-safe";
    @I18NMessage("Could not read database stored procedures from disk safe")
    public static final String COULD_NOT_READ_DATABASE_STORED_PROCEDURES_FROM_DISK_SAFE = "Errors.Main.could-not-read-database-stored-procedures-from-disk-safe";
    @I18NMessage("Could not read database table constraint from disk safe")
    public static final String COULD_NOT_READ_DATABASE_TABLE_CONSTRAINT_FROM_DISK_SAFE = "Errors.Main.could-not-read-database-table-constraint-from-disk-safe";
    @I18NMessage("Could not read database table constraints from disk safe")
    public static final String COULD_NOT_READ_DATABASE_TABLE_CONSTRAINTS_FROM_DISK_SAFE = "Errors.Main.could-not-read-database-table-constraints-from-disk-safe";
    @I18NMessage("Could not read database table from disk safe")
    public static final String COULD_NOT_READ_DATABASE_TABLE_FROM_DISK_SAFE = "Errors.Main.could-not-read-database-table-from-disk-safe";
    @I18NMessage("Could not read database table index from disk safe")
    public static final String COULD_NOT_READ_DATABASE_TABLE_INDEX_FROM_DISK_SAFE = "Errors.Main.could-not-read-database-table-index-from-disk-safe";

    @I18NMessage("Could not read database table indexes from disk safe")
    public static final String COULD_NOT_READ_DATABASE_TABLE_INDEXES_FROM_DISK_SAFE = "Errors.Main.could-not-read-database-table-indexes-from-disk-safe";
    @I18NMessage("Could not read database table trigger from disk safe")
    public static final String COULD_NOT_READ_DATABASE_TABLE_TRIGGER_FROM_DISK_SAFE = "Errors.Main.could-not-read-database-table-trigger-from-disk-safe";
    @I18NMessage("Could not read database table triggers from disk safe")
    public static final String COULD_NOT_READ_DATABASE_TABLE_TRIGGERS_FROM_DISK_SAFE = "Errors.Main.could-not-read-database-table-triggers-from-disk-safe";
    @I18NMessage("Could not read database tables from disk safe")
    public static final String COULD_NOT_READ_DATABASE_TABLES_FROM_DISK_SAFE = "Errors.Main.could-not-read-database-tables-from-disk-safe";
    @I18NMessage("Could not read database view from disk safe")
    public static final String COULD_NOT_READ_DATABASE_VIEW_FROM_DISK_SAFE = "Errors.Main.could-not-read-database-view-from-disk-safe";
    @I18NMessage("Could not read database views from disk safe")
    public static final String COULD_NOT_READ_DATABASE_VIEWS_FROM_DISK_SAFE = "Errors.Main.could-not-read-database-views-from-disk-safe";
    @I18NMessage("Could not read databases from disk safe")
    public static final String COULD_NOT_READ_DATABASES_FROM_DISK_SAFE = "Errors.Main.could-not-read-databases-from-disk-safe";
    @I18NMessage("Could not read directory ({0})")
    public static final String COULD_NOT_READ_DIRECTORY = "Errors.Main.could-not-read-directory";
    @I18NMessage("Could not read disk safe meta data for Disk Safe ''{0}''")
    public static final String COULD_NOT_READ_DISK_SAFE_METADATA = "Errors.Main.could-not-read-disk-safe-metadata";
    @I18NMessage("Could not read filesystem for path ({0})")
    public static final String COULD_NOT_READ_FILESYSTEM_FOR_PATH = "Errors.UI.could-not-read-filesystem-for-path";
    /**
     * {0} comes after the colon, so the caller's text is appended to the end of the fixed message.
     */
    @I18NMessage("Could not read from socket: {0}")
    public static final String COULD_NOT_READ_FROM_SOCKET_CHANNEL = "Errors.Main.could-not-read-from-socket-channel";
    @I18NMessage("Could not read inode for file ({0})")
    public static final String COULD_NOT_READ_INODE_FOR_FILE = "Errors.Main.could-not-read-inode-for-file";
    /**
     * The order is fixed: {0} is the file and {1} is the directory. If a translation reorders the
     * words, it has to keep the indices, not the positions.
     */
    @I18NMessage("Could not read inode for file ({0}) in directory ({1})")
    public static final String COULD_NOT_READ_INODE_FOR_FILE_IN_DIRECTORY = "Errors.Main.could-not-read-inode-for-file-in-directory";
    @I18NMessage("Could not read installation directory {0}")
    public static final String COULD_NOT_READ_INSTALL_PATH = "Errors.Main.could-not-read-install-path";
    @I18NMessage("Could not read log4j properties file")
    public static final String COULD_NOT_READ_LOG4J_PROPERTIES = "Errors.Main.could-not-read-log4j-properties-file";
    /**
     * A quoted single argument, built the same way as the disk safe messages above.
     */
    @I18NMessage("Could not read native disk ''{0}''")
    public static final String COULD_NOT_READ_NATIVE_DISK = "Errors.Main.could-not-read-native-disk";
    @I18NMessage("Could not read native filesystems")
    public static final String COULD_NOT_READ_NATIVE_FILESYSTEMS = "Errors.Main.could-not-read-native-filesystems";
    @I18NMessage("Could not read recovery point")
    public static final String COULD_NOT_READ_RECOVERY_POINT = "Errors.Main.could-not-read-recovery-point";
    @I18NMessage("Could not read recovery point data for device ''{0}''")
    public static final String COULD_NOT_READ_RECOVERY_POINT_DATA_FOR_DEVICE = "Errors.Main.could-not-read-recovery-point-data-for-device";

    @I18NMessage("Could not read recovery points for control panel user from disk safe")
    public static final String COULD_NOT_READ_RECOVERY_POINTS_FOR_CONTROL_PANEL_USER_FROM_DISK_SAFE = "Errors.Main.could-not-read-recovery-points-for-control-panel-user-from-disk-safe";
    @I18NMessage("Could not read size stats from disk safe")
    public static final String COULD_NOT_READ_SIZE_STATS_FROM_DISK_SAFE = "Errors.Main.could-not-read-size-stats-from-disk-safe";
    @I18NMessage("Could not read SMTP settings from server.properties")
    public static final String COULD_NOT_READ_SMTP_SETTINGS_FROM_SERVER_PROPERTIES = "Errors.Main.could-not-read-smtp-settings-from-server-properties";
    @I18NMessage("Could not read volume statistics")
    public static final String COULD_NOT_READ_VOLUME_STATS = "Messages.UI.could-not-read-volume-stats";
    @I18NMessage("Could not read VSS component data from disk safe")
    public static final String COULD_NOT_READ_VSS_COMPONENT_DATA_FROM_DISK_SAFE = "Errors.Main.could-not-read-vss-component-from-disk-safe";
    @I18NMessage("Could not recover encryption key")
    public static final String COULD_NOT_RECOVER_ENCRYPTION_KEY = "Errors.Main.could-not-recover-encryption-key";
    @I18NMessage("Could not recover encryption key for disk safe {0}")
    public static final String COULD_NOT_RECOVER_ENCRYPTION_KEY_FOR_DISK_SAFE = "Errors.UI.could-not-recover-encryption-key-for-disk-safe";
    @I18NMessage("Could not refresh Backup Manager ''{0}''")
    public static final String COULD_NOT_REFRESH_CDP = "Errors.UI.could-not-refresh-cdp";
    @I18NMessage("Could not refresh entity")
    public static final String COULD_NOT_REFRESH_ENTITY = "Errors.OM.could-not-refresh-entity";
    @I18NMessage("Could not register Backup Manager at ''{0}''")
    public static final String COULD_NOT_REGISTER_CDP_SERVER_AT = "Messages.UI.could-not-register-cdp-server-at";
    @I18NMessage("Could not register with Data Center Console")
    public static final String COULD_NOT_REGISTER_WITH_DATA_CENTER_CONSOLE = "Errors.Main.could-not-register-with-data-center-console";
    @I18NMessage("Could not remove data protection policy")
    public static final String COULD_NOT_REMOVE_DATA_PROTECTION_POLICY = "Errors.Main.could-not-remove-data-protection-policy";
    @I18NMessage("Could not remove device ''{0}''")
    public static final String COULD_NOT_REMOVE_DEVICE = "Errors.UI.could-not-enable-device";
    @I18NMessage("Could not remove device from disk safe")
    public static final String COULD_NOT_REMOVE_DEVICE_FROM_DISK_SAFE = "Errors.Main.could-not-remove-device-from-disk-safe";
    @I18NMessage("Could not remove directory ''{0}''")
    public static final String COULD_NOT_REMOVE_DIRECTORY = "Errors.Volume.could-not-remove-directory";
    @I18NMessage("Could not remove entity")
    public static final String COULD_NOT_REMOVE_ENTITY = "Errors.OM.could-not-remove-entity";
    @I18NMessage("Could not remove existing control panel instance ''{0}''")
    public static final String COULD_NOT_REMOVE_EXISTING_CONTROL_PANEL_INSTANCE = "Errors.Main.could-not-remove-existing-control-panel-instance";
    /**
     * {0} is the object type named in the field. This message and the UUID one below take only
     * that single argument.
     */
    @I18NMessage("Could not remove generic keys for {0}")
    public static final String COULD_NOT_REMOVE_GENERIC_FOR_OBJECTTYPE = "Messages.could-not-remove-generic-keys-for-objecttype";
    /**
     * This takes three arguments in the order object type, task and object ID. The field name
     * lists them in the same order. Passing fewer leaves the unmatched placeholders printed as
     * written.
     */
    @I18NMessage("Could not remove {0} object for task {1} with ID {2}")
    public static final String COULD_NOT_REMOVE_OBJECTTYPE_OBJECT_FOR_TASK_TASKID_WITH_ID_OBJECTID = "Messages.could-not-remove-objecttype-object-for-task-taskid-with-id-objectid";
    /**
     * A dash separates the fixed text from {0}, which is inserted without quotes.
     */
    @I18NMessage("Could not remove temporary directory - {0}")
    public static final String COULD_NOT_REMOVE_TEMP_DIRECTORY = "Errors.Main.could-not-remove-temp-directory";
    @I18NMessage("Could not remove UUID keys for {0}")
    public static final String COULD_NOT_REMOVE_UUID_KEYS_FOR_OBJECTTYPE = "Messages.could-not-remove-uuid-keys-for-objecttype";
    @I18NMessage("Could not remove volume ''{0}''")
    public static final String COULD_NOT_REMOVE_VOLUME = "Messages.UI.could-not-remove-volume";
    @I18NMessage("Could not remove volume ''{0}'' from object model")
    public static final String COULD_NOT_REMOVE_VOLUME_FROM_OBJECT_MODEL = "Errors.Volume.could-not-remove-volume-from-object-model";
    @I18NMessage("Could not reopen disk safe")
    public static final String COULD_NOT_REOPEN_DISK_SAFE = "Errors.UI.could-not-reopen-disk-safe";
    @I18NMessage("Could not rerun task")
    public static final String COULD_NOT_RERUN_TASK = "Errors.Main.could-not-rerun-task";
    @I18NMessage("Could not reset admin password")
    public static final String COULD_NOT_RESET_ADMIN_PASSWORD = "Errors.Main.could-not-reset-admin-password";
    @I18NMessage("Could not reset agent's public key")
    public static final String COULD_NOT_RESET_AGENTS_PUBLIC_KEY = "Messages.UI.could-not-reset-agents-public-key";
    @I18NMessage("Could not resolve MySQL data directory sym link ''{0}''")
    public static final String COULD_NOT_RESOLVE_MYSQL_DATA_DIRECTORY_SYM_LINK = "Errors.Main.could-not-resolve-mysql-data-directory-sym-link";
    @I18NMessage("Could not retrieve server from Backup Manager")
    public static final String COULD_NOT_RETRIEVE_AGENT_FROM_CDP = "Messages.UI.could-not-retrieve-agent-from-cdp";    
    @I18NMessage("Could not retrieve Backup Manager items per page")
    public static final String COULD_NOT_RETRIEVE_CDP_ITEMS_PER_PAGE = "Messages.UI.could-not-retrieve-cdp-items-per-page";
    @I18NMessage("Could not retrieve device from Backup Manager")
    public static final String COULD_NOT_RETRIEVE_DEVICE_FROM_CDP = "Messages.UI.could-not-retrieve-device-from-cdp";

    @I18NMessage("Could not retrieve device list from server")
    public static final String COULD_NOT_RETRIEVE_DEVICE_LIST_FROM_AGENT = "Errors.UI.could-not-retrieve-device-list-from-agent";
    @I18NMessage("Could not retrieve devices from disk safe")
    public static final String COULD_NOT_RETRIEVE_DEVICES_FROM_DISK_SAFE = "Messages.UI.could-not-remove-devices-from-disk-safe";
    @I18NMessage("Could not retrieve disk safe from Backup Manager or Backup Manager does not support this functionality")
    public static final String COULD_NOT_RETRIEVE_DISK_SAFE_FROM_CDP = "Messages.UI.could-not-retrieve-disk-safe-from-cdp";
    @I18NMessage("Could not retrieve file list from agent")
    public static final String COULD_NOT_RETRIEVE_FILE_LIST_FROM_AGENT = "Messages.UI.could-not-retrieve-file-list-from-agent";
    @I18NMessage("Could not retrieve information from Backup Manager")
    public static final String COULD_NOT_RETRIEVE_INFO_FROM_CDP = "Messages.UI.could-not-retrieve-info-from-cdp";
    /**
     * This pattern has both a quoted {0} and a comma outside any placeholder. The comma is plain
     * text and does not affect argument parsing.
     */
    @I18NMessage("Could not retrieve preferred protocol for Backup Manager ''{0}'', please see the system administrator")
    public static final String COULD_NOT_RETRIEVE_PREFERRED_PROTOCOL_FOR_CDP = "Messages.UI.could-not-retrieve-preferred-protocol-for-cdp";
    @I18NMessage("Could not retrieve root file system from agent")
    public static final String COULD_NOT_RETRIEVE_ROOT_FILE_SYSTEM_FROM_AGENT = "Messages.UI.could-not-retrieve-root-file-system-from-agent";
    @I18NMessage("Could not retrieve volume from Backup Manager")
    public static final String COULD_NOT_RETRIEVE_VOLUME_FROM_CDP = "Messages.UI.could-not-retrieve-volume-from-cdp";
    @I18NMessage("Could not retrive server license information.")
    public static final String COULD_NOT_RETRIVE_SERVER_LICENSE_INFORMATION = "Messages.API.could-not-retrive-server-license-information";
    @I18NMessage("Could Not Return Licenses")
    public static final String COULD_NOT_RETURN_LICENSES = "Messages.UI.could-not-return-licenses";
    @I18NMessage("Could not run e-mail report, no report owner found")
    public static final String COULD_NOT_RUN_EMAIL_REPORT_NO_REPORT_OWNER = "Errors.Main.could-not-run-email-report-no-report-owner";
    @I18NMessage("Could not save agent to OM")
    public static final String COULD_NOT_SAVE_AGENT_TO_OM = "Errors.Main.could-not-save-agent-to-om";

    @I18NMessage("Could not save alert to OM")
    public static final String COULD_NOT_SAVE_ALERT_TO_OM = "Messages.Main.could-not-save-alert-to-om";
    @I18NMessage("Could not save SBM items per page")
    public static final String COULD_NOT_SAVE_CDP_ITEMS_PER_PAGE = "Messages.UI.could-not-save-cdp-items-per-page";
    @I18NMessage("Could not save changes to server")
    public static final String COULD_NOT_SAVE_CHANGES_TO_AGENT = "Messages.UI.could-not-save-changes-to-agent";
    @I18NMessage("Could not save changes to api server options")
    public static final String COULD_NOT_SAVE_CHANGES_TO_API_SERVER_OPTIONS = "Messages.UI.could-not-save-changes-to-api-server-options";

    /**
     * {0} is unquoted here but quoted in the group, user and volume messages nearby. A translation
     * should keep whatever quoting its own entry uses.
     */
    @I18NMessage("Could not save changes to disk safe {0}")
    public static final String COULD_NOT_SAVE_CHANGES_TO_DISK_SAFE = "Messages.UI.could-not-save-changes-to-disk-safe";
    @I18NMessage("Could not save changes to group ''{0}''")
    public static final String COULD_NOT_SAVE_CHANGES_TO_GROUP = "Messages.UI.could-not-save-changes-to-group";
    @I18NMessage("Could not save changes to policy {0}")
    public static final String COULD_NOT_SAVE_CHANGES_TO_POLICY = "Messages.UI.could-not-save-changes-to-policy";
    @I18NMessage("Could not save changes to product {0}")
    public static final String COULD_NOT_SAVE_CHANGES_TO_PRODUCT = "Messages.UI.could-not-save-changes-to-product";
    @I18NMessage("Could not save changes to server options")
    public static final String COULD_NOT_SAVE_CHANGES_TO_SERVER_OPTIONS = "Messages.UI.could-not-save-changes-to-server-options";
    @I18NMessage("Could not save changes to user ''{0}''")
    public static final String COULD_NOT_SAVE_CHANGES_TO_USER = "Messages.UI.could-not-save-changes-to-user";
    @I18NMessage("Could not save changes to volume ''{0}''")
    public static final String COULD_NOT_SAVE_CHANGES_TO_VOLUME = "Messages.UI.could-not-save-changes-to-volume";
    @I18NMessage("Could not save changes to web server options")
    public static final String COULD_NOT_SAVE_CHANGES_TO_WEB_SERVER_OPTIONS = "Messages.UI.could-not-save-changes-to-web-server-options";
    @I18NMessage("Could not save control panel instance ''{0}''")
    public static final String COULD_NOT_SAVE_CONTROL_PANEL_INSTANCE = "Errors.Main.could-not-save-control-panel-instance";
    @I18NMessage("Could not save dashboard layout for user ''{0}''")
    public static final String COULD_NOT_SAVE_DASHBOARD_LAYOUT_FOR_USER = "Messages.UI.could-not-save-dashboard-layout-for-user";
    @I18NMessage("Could not save details to metadata")
    public static final String COULD_NOT_SAVE_DETAILS_TO_METADATA = "Errors.Main.could-not-save-details-to-metadata";
    @I18NMessage("Could not save disk safe verification task")
    public static final String COULD_NOT_SAVE_DISK_SAFE_VERIFICATION_TASK = "Errors.Main.could-not-save-disk-safe-verification-task";
    /**
     * This pattern contains no braces or apostrophes, so the file name with its dot comes through
     * as plain text and needs no arguments.
     */
    @I18NMessage("Could not save lang.properties file")
    public static final String COULD_NOT_SAVE_LANG_PROPERTIES_FILE = "Messages.could-not-save-lang-properties-file";
    @I18NMessage("Could not save log message to OM")
    public static final String COULD_NOT_SAVE_LOG_MESSAGE_TO_OM = "Messages.Main.could-not-save-log-message-to-om";
    @I18NMessage("Could not save results per page for user")
    public static final String COULD_NOT_SAVE_RESULTS_PER_PAGE_FOR_USER = "Messages.UI.could-not-save-results-per-page-for-user";
    @I18NMessage("Could not save server.properties file")
    public static final String COULD_NOT_SAVE_SERVER_PROPERTIES_FILE = "Messages.Main.could-not-save-server-properties-file";
    @I18NMessage("Could not save task execution context")
    public static final String COULD_NOT_SAVE_TASK_EXECUTION_CONTEXT = "Messages.Main.could-not-save-task-execution-context";
    @I18NMessage("Could not save task execution context data")
    public static final String COULD_NOT_SAVE_TASK_EXECUTION_CONTEXT_DATA = "Messages.Main.could-not-save-task-execution-context-data";
    @I18NMessage("Could not save task log message")
    public static final String COULD_NOT_SAVE_TASK_LOG_MESSAGE = "Errors.Main.could-not-save-task-log-message";
}
