package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

public interface I18NStrings {

	/**
	 * These three keys separate the group from the name with a colon, while the rest use dots.
	 * Lookup matches the key string exactly, so translated bundles must use the same colon form.
	 */
	@I18NMessage("Connection refused by client")
	String CONNECTION_REFUSED_BY_CLIENT = "Messages:connection-refused-by-client";
	@I18NMessage("Connection refused, client certificate invalid")
	String CONNECTION_REFUSED_CLIENT_CERTIFICATE_INVALID = "Messages:connection-refused-client-certificate-invalid";
	@I18NMessage("Connection dropped by client")
	String CONNECTION_DROPPED_BY_CLIENT = "Messages:connection-dropped-by-client";
	@I18NMessage("Contact DalraLin.")
	String CONTACT_DALRALIN = "Messages.Main.contact-dalralin";
	@I18NMessage("Container ID")
	String CONTAINER_ID = "Labels.UI.container-id";
	@I18NMessage("Contains")
	String CONTAINS = "Labels.UI.contains";
	@I18NMessage("Content Type")
	String CONTENT_TYPE = "Labels.UI.content-type";
	@I18NMessage("Contact the Server Backup administrator for help.")
	String CONTACT_THE_SERVER_BACKUP_ADMINISTRATOR_FOR_HELP = "Messages.contact-the-server-backup-administrator-for-help";
	/**
	 * Two-argument pattern: "Text" and 3 give "Text (3)". A numeric argument is formatted for the
	 * locale, so 1234 appears as "1,234" in English.
	 */
	@I18NMessage("{0} ({1})")
	String CONTENT_TYPE_ID = "Labels.UI.content-type-id";
	@I18NMessage("Content Id")
	String CONTENT_ID = "Labels.UI.content-id";
	@I18NMessage("Contact Details")
	String CONTACT_DETAILS = "Messages.Main.contact-details";
	@I18NMessage("Constraints")
	String CONSTRAINTS = "Labels.UI.constraints";
	@I18NMessage("Control Panel")
	String CONTROL_PANEL = "Labels.UI.control-panel";
	@I18NMessage("Control Panels")
	String CONTROL_PANELS = "Labels.UI.control-panels";
	@I18NMessage("Control panels are not enabled.")
	String CONTROL_PANELS_ARE_NOT_ENABLED = "Errors.control-panels-are-not-enabled";
	@I18NMessage("Control panels are not allowed on this volume")
	String CONTROLPANELS_ARE_NOT_ALLOWED = "Errors.DiskSafe.control-panels-are-not-allowed";
	@I18NMessage("Controlpanels Attribute is invalid")
	String CONTROLPANELS_ATTRIBUTE_IS_INVALID = "Errors.DiskSafe.controlpanels-attribute-is-invalid";
	@I18NMessage("Control panel end-user login link")
	String CONTROL_PANEL_END_USER_LOGIN_LINK = "Labels.UI.control-panel-end-user-login-link";
	@I18NMessage("Control panel instance Id")
	String CONTROL_PANEL_INSTANCE_ID = "Labels.UI.control-panel-instance-id";
	/**
	 * {0} is the first word of the sentence, so the argument passed in decides how the message
	 * starts, including its capitalisation.
	 */
	@I18NMessage("{0} authentication is not yet implemented")
	String CONTROL_PANEL_AUTHENTICATION_IS_NOT_YET_IMPLEMENTED = "Messages.Main.control-panel-authentication-is-not-yet-implemented";
	/**
	 * These names begin with CONTROL_, but their keys and text say console. Lookups depend only on
	 * the key, never on the constant name.
	 */
	@I18NMessage("Console External Com Port")
	String CONTROL_EXTERNAL_COM_PORT = "Labels.UI.console-external-com-port";
	@I18NMessage("Console External IP Address")
	String CONTROL_EXTERNAL_IP_ADDRESS = "Labels.UI.console-external-ip-address";
	@I18NMessage("Copy encoded activation string")
	String COPY_ENCODED_ACTIVATION_STRING = "Labels.UI.copy-encoded-activation-string";
	@I18NMessage("Copy the text below to your computer's clipboard.")
	String COPY_THE_TEXT_BELOW_TO_YOUR_COMPUTERS_CLIPBOARD = "Messages.UI.copy-the-text-below-to-your-computers-clipboard";
	@I18NMessage("Could not create {0} task instance")
	String COULD_NOT_CREATE_TASK_INSTANCE = "Errors.Main.could-not-create-task-instance";
	@I18NMessage("Could not create task execution context")
	String COULD_NOT_CREATE_TASK_EXECUTION_CONTEXT = "Errors.Main.could-not-create-task-execution-context";
	@I18NMessage("Could not create task history clean-up instance")
	String COULD_NOT_CREATE_TASK_HISTORY_CLEANUP_INSTANCE = "Errors.Main.could-not-create-task-history-cleanup-instance";
	@I18NMessage("Could not create task history clean-up schedule")
	String COULD_NOT_CREATE_TASK_HISTORY_CLEANUP_SCHEDULE = "Errors.Main.could-not-create-task-history-cleanup-schedule";
	@I18NMessage("Could not delete task instance ({0})")
	String COULD_NOT_DELETE_TASK_INSTANCE = "Errors.Main.could-not-delete-task-instance";
	/**
	 * Takes five arguments: first row, last row, total rows, database and table. With 1001, 2000,
	 * 5000, "shop" and "orders", the English text reads "Copying rows 1,001-2,000 of 5,000 ...
	 * database 'shop' table 'orders'". Numeric arguments get locale grouping, and each doubled
	 * quote prints as one single quote. Pass the row numbers as strings if grouping separators are
	 * unwanted.
	 */
	@I18NMessage("Copying rows {0}-{1} of {2} from temporary MySQL instance to restore target for database ''{3}'' table ''{4}''")
	String COPYING_ROWS = "Messages.Main.mysql-copying-rows";
	/**
	 * In these patterns '' is an escaped quote, so ''{0}'' prints the argument inside single
	 * quotes. A lone quote would instead open a quoted span and leave {0} unreplaced.
	 */
	@I18NMessage("Could not convert (''{0}'') to frequency type.")
	String COULD_NOT_CONVERT_FREQUENCY_TYPE = "Messages.API.could-not-convert-the-frequency-type";
	/**
	 * The accepted range 1-7 is written into the message itself, so every translation repeats it
	 * and must be updated along with it.
	 */
	@I18NMessage("Could not convert (''{0}'') to day of the week. Valid values are 1-7.")
	String COULD_NOT_CONVERT_DAY_OF_THE_WEEK = "Messages.API.could-not-convert-day-of-the-week";
	@I18NMessage("Could not create data protection policy")
	String COULD_NOT_CREATE_DATA_PROTECTION_POLICY = "Errors.Main.could-not-create-data-protection-policy";
	@I18NMessage("Could not create default agent")
	String COULD_NOT_CREATE_DEFAULT_AGENT = "Errors.Main.could-not-create-default-agent";
	@I18NMessage("Could not convert (''{0}'') to month of the year.")
	String COULD_NOT_CONVERT_MONTH_OF_THE_YEAR = "Messages.API.could-not-convert-month-of-the-year";
	@I18NMessage("Could not convert (''{0}'') to month.")
	String COULD_NOT_CONVERT_TO_MONTH = "Messages.API.could-not-convert-to-month";
	@I18NMessage("Could not convert (''{0}'') to week.")
	String COULD_NOT_CONVERT_TO_WEEK = "Messages.API.could-not-convert-to-week";
	@I18NMessage("Could not delete archive points")
	String COULD_NOT_DELETE_ARCHIVE_POINTS = "Messages.UI.could-not-delete-archive-point";
	@I18NMessage("Could not delete merge task instance")
	String COULD_NOT_DELETE_MERGE_TASK_INSTANCE = "Errors.Main.could-not-delete-merge-task-instance";
	@I18NMessage("Could not delete verification task instance")
	String COULD_NOT_DELETE_VERIFICATION_TASK_INSTANCE = "Errors.Main.could-not-delete-verification-task-instance";
	@I18NMessage("Could not delete adminreset.properties file")
	String COULD_NOT_DELETE_ADMINRESET_PROPERTIES_FILE = "Messages.Main.could-not-delete-adminreset-properties-file";
	@I18NMessage("Consistency errors during restore process")
	String CONSISTENCY_ERRORS_IN_BMR = "Messages.Main.consistency-errors-during-bmr-restore";
	@I18NMessage("Correcting primary key on {0} table")
	String CORRECTING_PRIMARY_KEY_ON_TABLENAME_TABLE = "Messages.Main.correcting-primary-key-on-tablename-table";
	@I18NMessage("Correcting stored control panel user information")
	String CORRECTING_STORED_CONTROL_PANEL_USER_INFORMATION = "Messages.Main.correcting-stored-control-panel-user-information";
	@I18NMessage("Correcting stored disk safe information")
	String CORRECTING_STORED_DISK_SAFE_INFORMATION = "Messages.Main.correcting-stored-disk-safe-information";
	@I18NMessage("Correcting stored policy information")
	String CORRECTING_STORED_POLICY_INFORMATION = "Messages.Main.correcting-stored-policy-information";
	@I18NMessage("Correcting stored task information")
	String CORRECTING_STORED_TASK_INFORMATION = "Messages.Main.correcting-stored-task-information";
	@I18NMessage("Correcting stored agent information")
	String CORRECTING_STORED_AGENT_INFORMATION = "Messages.Main.correcting-stored-agent-information";
	@I18NMessage("Correcting stored agent task instances")
	String CORRECTING_STORED_AGENT_TASK_INSTANCES = "Messages.Main.correcting-stored-agent-task-instances";
	@I18NMessage("Correcting stored bare metal restore information")
	String CORRECTING_STORED_BARE_METAL_RESTORE_INFORMATION = "Messages.Main.correcting-stored-bare-metal-restore-information";
	@I18NMessage("Correcting stored file restore information")
	String CORRECTING_STORED_FILE_RESTORE_INFORMATION = "Messages.Main.correcting-stored-file-restore-information";
	@I18NMessage("Correcting stored database restore information")
	String CORRECTING_STORED_DATABASE_RESTORE_INFORMATION = "Messages.Main.correcting-stored-database-restore-information";
	@I18NMessage("Correcting stored e-mail reporting stats")
	String CORRECTING_STORED_EMAIL_REPORTING_STATS = "Messages.Main.correcting-stored-email-reporting-stats";
	@I18NMessage("Correcting stored e-mail reporting filters")
	String CORRECTING_STORED_EMAIL_REPORTING_FILTERS = "Messages.Main.correcting-stored-email-reporting-filters";
	@I18NMessage("Correcting group agent permissions")
	String CORRECTING_GROUP_AGENT_PERMISSIONS = "Messages.Main.correcting-group-agent-permissions";
	@I18NMessage("Corrupt directory entry found while reading directory (record length too long)")
	String CORRUPT_DIR_ENTRY_TOO_LONG = "Errors.Blockstore.corrupt-directory-entry-record-length-too-long";
	@I18NMessage("Corrupt directory entry found while reading directory (record length is smaller than minimal)")
	String CORRUPT_DIR_ENTRY_TOO_SMALL = "Errors.Blockstore.corrupt-dir-entry-record-length-too-small";
	/**
	 * The "%4" is literal text in a MessageFormat pattern and needs no escaping. It describes a
	 * record length that is not a multiple of 4; a length of 14, for example, leaves 14 % 4 = 2.
	 */
	@I18NMessage("Corrupt directory entry found while reading directory (record length %4 != 0)")
	String CORRUPT_DIR_ENTRY_RECORD_LENGTH_MOD_NONZERO = "Errors.Blockstore.corrupt-dir-entry-record-length-modulus-nonzero";
	@I18NMessage("Could not create directory ''{0}''")
	String COULD_NOT_CREATE_DIRECTORY = "Errors.Volume.could-not-create-directory";
	/**
	 * The constant name and key say agent, but the wording says server. Bundles are keyed by the
	 * key string, so rewording a message leaves both the name and the key unchanged.
	 */
	@I18NMessage("Could not add server")
	String COULD_NOT_CREATE_AGENT = "Messages.UI.could-not-create-agent";
	@I18NMessage("Could not create new file ''{0}''")
	String COULD_NOT_CREATE_NEW_FILE = "Messages.Main.could-not-create-new-file";
	@I18NMessage("Could not add device ''{0}'' to disk safe")
	String COULD_NOT_ADD_DEVICE_TO_DISK_SAFE = "Messages.UI.could-not-add-device-to-disk-safe";
	@I18NMessage("Could not create user ''{0}''")
	String COULD_NOT_CREATE_USER = "Messages.UI.could-not-create-user";
	@I18NMessage("Could not create group ''{0}''")
	String COULD_NOT_CREATE_GROUP = "Messages.UI.could-not-create-group";
	@I18NMessage("Could not create product ''{0}''")
	String COULD_NOT_CREATE_PRODUCT = "Messages.UI.could-not-create-product";
	@I18NMessage("Could not create policy")
	String COULD_NOT_CREATE_POLICY = "Messages.UI.could-not-create-policy";
	@I18NMessage("Could not create report ''{0}''")
	String COULD_NOT_CREATE_REPORT = "Messages.UI.could-not-create-report";
	@I18NMessage("Could not create volume ''{0}''")
	String COULD_NOT_CREATE_VOLUME = "Messages.UI.could-not-create-volume";
	@I18NMessage("Could not close disk safe")
	String COULD_NOT_CLOSE_DISK_SAFE = "Errors.UI.could-not-close-disk-safe";
	@I18NMessage("Could not create recovery point")
	String COULD_NOT_CREATE_RECOVERY_POINT = "Errors.Main.could-not-create-recovery-point";
	@I18NMessage("Could not create archive point action")
	String COULD_NOT_CREATE_ARCHIVE_POINT_ACTION = "Errors.Main.could-not-create-archive-point-action";
	@I18NMessage("Could not connect to agent")
	String COULD_NOT_CONNECT_TO_AGENT = "Messages.UI.could-not-connect-to-agent";
	@I18NMessage("Could not check recovery points")
	String COULD_NOT_CHECK_RECOVERY_POINTS = "Errors.UI.could-not-check-recovery-points";
	@I18NMessage("Could not create disk safe")
	String COULD_NOT_CREATE_DISK_SAFE = "Errors.UI.could-not-create-disk-safe";
	@I18NMessage("Could not change partition table settings")
	String COULD_NOT_CHANGE_PARTITION_TABLE_SETTINGS = "Errors.Main.could-not-change-partition-table-settings";
	@I18NMessage("Could not change compression settings")
	String COULD_NOT_CHANGE_COMPRESSION_SETTINGS = "Errors.Main.could-not-change-compression-settings";
	@I18NMessage("Could not change disk safe settings")
	String COULD_NOT_CHANGE_DISK_SAFE_SETTINGS = "Errors.Main.could-not-change-disk-safe-settings";
	@I18NMessage("Could not check data for device ''{0}''")
	String COULD_NOT_CHECK_DATA_FOR_DEVICE = "Errors.Metadata.could-not-check-data-for-device";
	@I18NMessage("Could not check the disk, or errors could not be fixed during chkdsk on device ''{0}''")
	String COULD_NOT_CHECK_THE_DISK_OR_ERRORS_COULD_NOT_BE_FIXED = "Messages.Main.could-not-check-the-disk-or-errors-could-not-be-fixed";
	@I18NMessage("Could not check directory contents")
	String COULD_NOT_CHECK_DIRECTORY_CONTENTS = "Errors.Volume.could-not-check-directory-contents";
	@I18NMessage("Could not create disk safe directory at {0}")
	String COULD_NOT_CREATE_DISKSAFE_DIR = "Errors.Metadata.could-not-create-disksafe-directory";
	@I18NMessage("Could not create metadata directory at {0}")
	String COULD_NOT_CREATE_METADATA_DIR = "Errors.Metadata.could-not-create-metadata-directory";
	@I18NMessage("Could not acquire write lock")
	String COULD_NOT_ACQUIRE_WRITE_LOCK = "Errors.Metadata.could-not-acquire-write-lock";
	@I18NMessage("Could not checkpoint metadata database")
	String COULD_NOT_CHECKPOINT_METADATA_DB = "Errors.Metadata.could-not-checkpoint-metadata-database";
	@I18NMessage("Could not close output stream")
	String COULD_NOT_CLOSE_OUTPUT_STREAM = "Errors.main.could-not-close-output-stream";
	@I18NMessage("Could not close JDBC statement handles")
	String COULD_NOT_CLOSE_JDBC_STATEMENTS = "Errors.Main.could-not-close-jdbc-statements";
	@I18NMessage("Could not close archive entry on output stream")
	String COULD_NOT_CLOSE_ARCHIVE_ENTRY = "Errors.main.could-not-close-archive-entry";
	@I18NMessage("Could not close disk safe metadata at path {0}")
	String COULD_NOT_CLOSE_DISK_SAFE_METADATA_AT_PATH = "Errors.Main.could-not-close-disk-safe-metadata-at-path";
	@I18NMessage("Connection reset unexpectedly.")
	String CONNECTION_RESET = "Messages.Errors.Main.connection-reset";
	@I18NMessage("Closing connection by agent timed out.")
	String CONNECTION_CLIENTSIDE_CLOSE_TIMEOUT = "Messages.Errors.Main.connection-clientside-close-timeout";
	@I18NMessage("Closing connection by agent IO error.")
	String CONNECTION_CLIENTSIDE_CLOSE_ERROR = "Messages.Errors.Main.connection-clientside-close-error";
	@I18NMessage("Control panels are not supported on Windows.")
	String CONTROL_PANELS_ARE_NOT_SUPPORTED_ON_WINDOWS = "Errors.control-panels-are-not-supported-on-windows";
	@I18NMessage("Control Panels are not enabled for this volume")
	String CONTROL_PANELS_ARE_NOT_ENABLED_FOR_THIS_VOLUME = "Messages.UI.control-panels-are-not-enabled-for-this-volume";
	@I18NMessage("Control panel user restore completed with alerts")
	String CONTROL_PANEL_USER_RESTORE_COMPLETED_WITH_ALERTS = "Labels.UI.control-panel-user-restore-completed-with-alerts";
	@I18NMessage("Control panel user restore completed successfully")
	String CONTROL_PANEL_USER_RESTORE_COMPLETED_SUCCESSFULLY = "Labels.UI.control-panel-user-restore-completed-successfully";
	@I18NMessage("Control panels are not enabled on this volume: {0}")
	String CONTROL_PANELS_ARE_NOT_ENABLED_ON_THIS_VOLUME = "Messages.UI.control-panels-are-not-enabled-on-this-volume";
	@I18NMessage("Console Host Address Not Initialized!  You must first set the Console Server's host address before you may register Backup Managers")
	String CONSOLE_HOST_ADDRESS_NOT_INITIALIZED = "Messages.UI.console-host-address-not-initialized";
	@I18NMessage("Console Communication Setup")
	String CONSOLE_COMMUNICATION_SETUP = "Labels.UI.console-communication-setup";
	@I18NMessage("Connection Settings")
	String CONNECTION_SETTINGS = "Labels.UI.connection-settings";
	@I18NMessage("Could not check quotas on {0}")
	String COULD_NOT_CHECK_QUOTAS_ON = "Messages.UI.could-not-check-quotas-on";
	@I18NMessage("Connection to activation server refused")
	String CONNECTION_TO_ACTIVATION_SERVER_REFUSED = "Errors.Main.connection-to-activation-server-refused";
	/**
	 * The name and key say cdp, while the text names a Backup Manager. As elsewhere, only the key
	 * string ties this entry to its translations.
	 */
	@I18NMessage("Could not delete Backup Manager ''{0}''")
	String COULD_NOT_DELETE_CDP = "Messages.UI.could-not-delete-cdp";
	/**
	 * The name and key say backup, while the text says replication. Callers refer to the name,
	 * translations to the key, so either can change only together with its users.
	 */
	@I18NMessage("Could not perform replication")
	String COULD_NOT_BACK_UP_ALERT = "Alerts.Main.could-not-backup";
	@I18NMessage("Could not copy public key to server.allow directory")
	String COULD_NOT_COPY_PUBLIC_KEY_TO_SERVER_ALLOW = "Errors.Main.could-not-copy-public-key-to-server-allow";
	@I18NMessage("Connected to agent {0} at port {1} successfully")
	String CONNECTED_TO_AGENT_ON_PORT_SUCCESSFULLY = "Messages.Main.connecting-to-agent-at-port-successfully";
	@I18NMessage("Connecting to agent failed")
	String CONNECT_AGENT_FAILED_ALERT = "Alerts.Main.connect-agent-failed";
	@I18NMessage("Connecting to Agent")
	String CONNECTING_TO_AGENT = "Labels.UI.connecting-to-agent";
	@I18NMessage("Attempting to connect to agent {0} at port {1}")
	String CONNECTING_TO_AGENT_ON_PORT = "Messages.Main.connecting-to-agent-at-port";
	@I18NMessage("Could not delete volume ''{0}''")
	String COULD_NOT_DELETE_VOLUME = "Messages.UI.could-not-delete-volume";
	@I18NMessage("Could not delete user ''{0}''")
	String COULD_NOT_DELETE_USER = "Messages.UI.could-not-delete-user";
	@I18NMessage("Could not delete group ''{0}''")
	String COULD_NOT_DELETE_GROUP = "Messages.UI.could-not-delete-group";
	@I18NMessage("Could not delete product ''{0}''")
	String COULD_NOT_DELETE_PRODUCT = "Errors.UI.could-not-delete-product";
	@I18NMessage("Could not delete report ''{0}''")
	String COULD_NOT_DELETE_REPORT = "Messages.UI.could-not-delete-report";
	@I18NMessage("Could not delete policy ''{0}''")
	String COULD_NOT_DELETE_POLICY = "Errors.UI.could-not-delete-policy";
	@I18NMessage("Could not authenticate agent {0}")
	String COULD_NOT_AUTHENTICATE_AGENT = "Errors.Main.could-not-authenticate-agent";
	@I18NMessage("Could not delete server ''{0}''")
	String COULD_NOT_DELETE_AGENT_X = "Messages.UI.could-not-delete-agent-x";
	@I18NMessage("Could not delete server")
	String COULD_NOT_DELETE_AGENT = "Messages.UI.could-not-delete-agent";
	@I18NMessage("Could not delete disk safe")
	String COULD_NOT_DELETE_DISK_SAFE = "Errors.UI.could-not-delete-disk-safe";
	@I18NMessage("{0} functionality is not yet implemented")
	String CONTROL_PANEL_FUNCTIONALITY_IS_NOT_YET_IMPLEMENTED = "Messages.Main.control-panel-functionality-is-not-yet-implemented";
	@I18NMessage("You need to define a name for the instance, choose the control panel type, specify whether or not to enable it, and optionally set a description for it.")
	String CONTROL_PANEL_INSTANCE_DETAILS_INTRO_LINE = "Messages.UI.control-panel-instance-details-intro-line";
	@I18NMessage("Control panel instance failed verification")
	String CONTROL_PANEL_INSTANCE_FAILED_VERIFICATION = "Messages.UI.control-panel-instance-failed-verification";
	@I18NMessage("Control panel instance was not detected on agent ''{0}'' ({1})")
	String CONTROL_PANEL_INSTANCE_WAS_NOT_DETECTED_ON_AGENT = "Errors.Main.control-panel-instance-was-not-detected-on-agent";
	@I18NMessage("Restoring these files will also overwrite any files if they already exist.")
	String CONTROL_PANEL_USER_FILE_RESTORE_WARNING = "Messages.UI.control-panel-user-file-restore-warning";
	@I18NMessage("Control Panel User Task")
	String CONTROL_PANEL_USER_TASK = "Labels.UI.control-panel-user-task";
	@I18NMessage("Control Panel Users")
	String CONTROL_PANEL_USERS = "Labels.UI.control-panel-users";
	@I18NMessage("Control panel attribute is invalid or the associated value is not a valid boolean value")
	String CONTROL_PANEL_ATTRIBUTE_IS_INVALID_OR_THE_ASSOCIATED_VALUE_IS_NOT_A_VALID_BOOLEAN_VALUE = "Errors.control-panel-attribute-is-invalid-or-the-associated-value-is-not-a-valid-boolean-value";
	@I18NMessage("Console Options")
	String CONTROL_OPTIONS = "Labels.UI.control-options";
	
}
