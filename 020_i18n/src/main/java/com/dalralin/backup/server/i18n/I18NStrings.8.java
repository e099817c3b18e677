package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

/**
 * Message constants, each annotated with its default English text and the key
 * used to look up its translation.
 */
public interface I18NStrings {
	/**
	 * The annotation text is the English fallback shown when no translation exists for the key
	 * below it. The string value is the lookup key, so renaming the constant is harmless, but
	 * editing its value detaches it from every translation stored under the old key.
	 */
	@I18NMessage("Could not detect the agent operating system")
	public static final String COULD_NOT_DETECT_AGENT_OS = "Messages.UI.could-not-determine-agent-os";
	
	@I18NMessage("Could not determine agent OS")
	public static final String COULD_NOT_DETERMINE_AGENT_OS = "Messages.UI.could-not-determine-agent-os";
	
	@I18NMessage("Could not disable auto-commit on SQL connection")
	public static final String COULD_NOT_DISABLE_AUTO_COMMIT_ON_SQL_CONNECTION = "Messages.could-not-disable-auto-commit-on-sql-connection";
	
	/**
	 * Doubled single quotes show one literal quote on each side of the argument, so passing
	 * "nightly" yields: Could not disable Backup Manager 'nightly'. In message pattern syntax a
	 * lone single quote begins a quoted section instead, which would show {0} as literal text
	 * rather than filling it.
	 */
	@I18NMessage("Could not disable Backup Manager ''{0}''")
	public static final String COULD_NOT_DISABLE_CDP = "Errors.UI.could-not-disable-cdp";
	

	/**
	 * One argument, the device, shown in quotes; same pattern as the enable counterpart.
	 */
	@I18NMessage("Could not disable device ''{0}''")
	public static final String COULD_NOT_DISABLE_DEVICE = "Errors.UI.could-not-disable-device";
	
	/**
	 * One argument, the policy, shown in quotes.
	 */
	@I18NMessage("Could not disable policy ''{0}''")
	public static final String COULD_NOT_DISABLE_POLICY = "Errors.UI.could-not-disable-policy";
	
	/**
	 * Takes no argument; the report is not named in the text, unlike the edit-report message.
	 */
	@I18NMessage("Could not disable report")
	public static final String COULD_NOT_DISABLE_REPORT = "Messages.UI.could-not-disable-report";
	
	@I18NMessage("Could not disable task")
	public static final String COULD_NOT_DISABLE_TASK = "Errors.Main.could-not-disable-task";

	/**
	 * One argument, the user, shown in quotes.
	 */
	@I18NMessage("Could not disable user ''{0}''")
	public static final String COULD_NOT_DISABLE_USER = "Messages.UI.could-not-disable-user";

	/**
	 * {0} names the thing that could not be edited and is unquoted, so the caller's text is
	 * inserted as is. For example, "schedule" reads: Could not edit schedule.
	 */
	@I18NMessage("Could not edit {0}")
	public static final String COULD_NOT_EDIT = "Messages.UI.could-not-edit";

	@I18NMessage("Could not edit Server ''{0}''")
	public static final String COULD_NOT_EDIT_AGENT = "Errors.UI.could-not-edit-agent";

	@I18NMessage("Could not edit Backup Manager with IP Address: ''{0}''")
	public static final String COULD_NOT_EDIT_CDP = "Errors.UI.could-not-edit-cdp";

	@I18NMessage("Could not edit data protection policy")
	public static final String COULD_NOT_EDIT_DATA_PROTECTION_POLICY = "Errors.Main.could-not-edit-data-protection-policy";

	@I18NMessage("Could not edit disk safe")
	public static final String COULD_NOT_EDIT_DISK_SAFE = "Errors.UI.could-not-edit-disk-safe";

	@I18NMessage("Could not edit disk safe pass phrase")
	public static final String COULD_NOT_EDIT_DISK_SAFE_PASSWORD = "Errors.UI.could-not-edit-disk-safe-pass-phrase";

	@I18NMessage("Could not edit policy")
	public static final String COULD_NOT_EDIT_POLICY = "Messages.UI.could-not-edit-policy";

	@I18NMessage("Could not edit report ''{0}''")
	public static final String COULD_NOT_EDIT_REPORT = "Messages.UI.could-not-edit-report";

	@I18NMessage("Could not edit volume ''{0}''")
	public static final String COULD_NOT_EDIT_VOLUME = "Messages.UI.could-not-edit-volume";

	@I18NMessage("Could not enable Backup Manager ''{0}''")
	public static final String COULD_NOT_ENABLE_CDP = "Errors.UI.could-not-enable-cdp";

	/**
	 * One argument, the device, shown in quotes; same pattern as the disable counterpart.
	 */
	@I18NMessage("Could not enable device ''{0}''")
	public static final String COULD_NOT_ENABLE_DEVICE = "Errors.UI.could-not-enable-device";

	/**
	 * One argument, the policy, shown in quotes.
	 */
	@I18NMessage("Could not enable policy ''{0}''")
	public static final String COULD_NOT_ENABLE_POLICY = "Errors.UI.could-not-enable-policy";

	/**
	 * Takes no argument; the report is not named in the text.
	 */
	@I18NMessage("Could not enable report")
	public static final String COULD_NOT_ENABLE_REPORT = "Messages.UI.could-not-enable-report";
	
	@I18NMessage("Could not enable task")
	public static final String COULD_NOT_ENABLE_TASK = "Errors.Main.could-not-enable-task";

	/**
	 * One argument, the user, shown in quotes.
	 */
	@I18NMessage("Could not enable user ''{0}''")
	public static final String COULD_NOT_ENABLE_USER = "Messages.UI.could-not-enable-user";

	@I18NMessage("Could not exchange keys with remote server")
	public static final String COULD_NOT_EXCHANGE_KEYS_WITH_REMOTE_SERVER = "Messages.could-not-exchange-keys-with-remote-server";

	@I18NMessage("Could not find a description for the disk safe that hasn't been used")
	public static final String COULD_NOT_FIND_A_DESCRIPTION_FOR_THE_DISK_SAFE_THAT_HASNT_BEEN_USED = "Messages.could-not-find-a-description-for-the-disk-safe-that-hasnt-been-used";

	@I18NMessage("Could not find any of the user's directories in the recovery point")
	public static final String COULD_NOT_FIND_ANY_OF_THE_USERS_DIRECTORIES_IN_THE_RECOVERY_POINT = "Labels.UI.could-not-find-any-of-the-users-directories-in-the-recovery-point";

	@I18NMessage("Could not find attributes for device ''{0}''")
	public static final String COULD_NOT_FIND_ATTRIBUTES_FOR_DEVICE = "Messages.UI.could-not-find-attributes-for-device";

	/**
	 * One argument, the boot device name, shown in quotes within the sentence.
	 */
	@I18NMessage("Could not find boot device ''{0}'' in recovery point")
	public static final String COULD_NOT_FIND_BOOT_DEVICE_IN_RECOVERY_POINT = "Messages.could-not-find-boot-device-in-recovery-point";

	@I18NMessage("Could not find cached Disksafe")
	public static final String COULD_NOT_FIND_CACHED_DISKSAFE = "Messages.Main.could-not-find-cached-disksafe";

	@I18NMessage("Could not find Disk Safe ''{0}''")
	public static final String COULD_NOT_FIND_DISK_SAFE_X = "Error.Main.could-not-find-disk-safe-x";

	@I18NMessage("Could not find encryption key to send to server")
	public static final String COULD_NOT_FIND_ENCRYPTION_KEY_TO_SEND_TO_SERVER = "Messages.could-not-find-encryption-key-to-send-to-server";


	@I18NMessage("Could not find keystore on server filesystem")
	public static final String COULD_NOT_FIND_KEYSTORE_ON_SERVER_FILESYSTEM = "Messages.UI.could-not-find-keystore-on-server-filesystem";
	
	@I18NMessage("Could not find native disk ''{0}''")
	public static final String COULD_NOT_FIND_NATIVE_DISK = "Errors.Main.could-not-find-native-disk";
	
	@I18NMessage("Could not run e-mail report, no report owner found")
	public static final String COULD_NOT_FIND_REPORTING_INSTANCE = "Errors.Main.could-not-find-reporting-instance";

	@I18NMessage("Could not find 'Return Address' for this report")
	public static final String COULD_NOT_FIND_RETURN_ADDRESS_FOR_THIS_REPORT = "Errors.Main.could-not-find-return-address-for-this-report";
	
	@I18NMessage("Could not find the storage disk path information.")
	public static final String COULD_NOT_FIND_THE_STORAGE_DISK = "Messages.API.could-not-find-the-storage-disk";

	/**
	 * {0} is the UNC path, shown in quotes.
	 */
	@I18NMessage("Could not find UNC path ''{0}''")
	public static final String COULD_NOT_FIND_UNC_PATH_X = "Errors.Main.could-not-find-unc-path-x";

	@I18NMessage("Could not find any users.  Please set a username and password.")
	public static final String COULD_NOT_FIND_USERS = "Errors.could-not-find-users";


	@I18NMessage("Could not generate a random password")
	public static final String COULD_NOT_GENERATE_A_RANDOM_PASSWORD = "Messages.could-not-generate-a-random-password";

	@I18NMessage("Could not generate e-mail report contents")
	public static final String COULD_NOT_GENERATE_EMAIL_REPORT_CONTENTS = "Errors.Main.could-not-generate-email-report-contents";

	@I18NMessage("Encryption key hash does not match expected.")
	public static final String COULD_NOT_GENERATE_ENCRYPTION_KEY = "Errors.Main.could-not-generate-encryption-key";


	@I18NMessage("Could not generate full report")
	public static final String COULD_NOT_GENERATE_FULL_REPORT = "Messages.Main.could-not-generate-full-report";

	@I18NMessage("Could not generate HTML")
	public static final String COULD_NOT_GENERATE_HTML = "Errors.Main.could-not-generate-html";

	@I18NMessage("Could not generate OVA file download")
	public static final String COULD_NOT_GENERATE_OVA_FILE_DOWNLOAD = "Messages.could-not-generate-ova-file-download";

	@I18NMessage("Could not generate password hash for disk safe")
	public static final String COULD_NOT_GENERATE_PASSWORD_HASH = "Errors.Main.could-not-generate-password-hash";

	@I18NMessage("could not generate password slat for disk safe.")
	public static final String COULD_NOT_GENERATE_PASSWORD_SALT = "Errors.Main.could-not-generate-password-salt";

	@I18NMessage("Could not generate report data table")
	public static final String COULD_NOT_GENERATE_REPORT_DATA_TABLE = "Messages.Main.could-not-generate-report-data-table";
	@I18NMessage("Could not generate report preview")
	public static final String COULD_NOT_GENERATE_REPORT_PREVIEW = "Errors.UI.could-not-generate-report-preview";

	@I18NMessage("Could not get NTFS ACL; security ID is invalid")
	public static final String COULD_NOT_GET_ACL_INVALID_ID = "Errors.fs.ntfs-could-not-get-acl-invalid-id";

	/**
	 * Only digits in braces are placeholders; $Secure is literal text and needs no escaping.
	 */
	@I18NMessage("Could not get NTFS ACL; no $Secure file is loaded")
	public static final String COULD_NOT_GET_ACL_NO_SECURE_LOADED = "Errors.fs.ntfs-could-not-get-acl-no-secure-loaded";

	@I18NMessage("Could not get agent devices ''{0}''")
	public static final String COULD_NOT_GET_AGENT_DEVICES = "Errors.UI.could-not-get-agent-devices";

	@I18NMessage("Could not get complex archive settings from remote server")
	public static final String COULD_NOT_GET_COMPLEX_ARCHIVE_SETTINGS_FROM_REMOTE_SERVER = "Messages.could-not-get-complex-archive-settings-from-remote-server";

	@I18NMessage("Could not get control panel user count for recovery point")
	public static final String COULD_NOT_GET_CONTROL_PANEL_USER_COUNT_FOR_RECOVERY_POINT = "Errors.Main.could-not-get-control-panel-user-count-for-recovery-point";
	
	@I18NMessage("Could not get control panel users by instance")
	public static final String COULD_NOT_GET_CONTROL_PANEL_USERS_BY_INSTANCE = "Errors.Main.could-not-get-control-panel-users-by-instance";
	
	@I18NMessage("Could not get control panel users for recovery point")
	public static final String COULD_NOT_GET_CONTROL_PANEL_USERS_FOR_RECOVERY_POINT = "Errors.Main.could-not-get-control-panel-users-for-recovery-point";

	@I18NMessage("Could not get Disk Safe ids from remote server")
	public static final String COULD_NOT_GET_DISK_SAFE_IDS_FROM_REMOTE_SERVER = "Messages.could-not-get-disk-safe-ids-from-remote-server";

	@I18NMessage("Could not get encryption key from agent")
	public static final String COULD_NOT_GET_ENCRYPTION_KEY_FROM_AGENT = "Errors.UI.could-not-get-encryption-key-from-agent";
	
	@I18NMessage("Could not get file system")
	public static final String COULD_NOT_GET_FILESYSTEM = "Errors.Main.could-not-get-filesystem";
	
	/**
	 * {0} is the object type whose generic keys were requested, inserted without quotes.
	 */
	@I18NMessage("Could not get generic keys for {0}")
	public static final String COULD_NOT_GET_GENERIC_KEYS_FOR_OBJECTTYPE = "Messages.could-not-get-generic-keys-for-objecttype";

	@I18NMessage("Could not get server key")
	public static final String COULD_NOT_GET_SERVER_KEY = "Messages.Main.could-not-get-server-key";

	@I18NMessage("Could not get latest recovery point for disk safe ''{0}''")
	public static final String COULD_NOT_GET_THE_LATEST_RECOVERY_POINT_FOR_DISK_SAFE = "Errors.UI.could-not-get-the-latest-recoverypoint-for-disk-safe";

	@I18NMessage("Could not get policy id from remote server")
	public static final String COULD_NOT_GET_POLICY_ID_FROM_REMOTE_SERVER = "Messages.could-not-get-policy-id-from-remote-server";

	/**
	 * {0} is the fallback count the caller goes on to use, so this text reports a default taken
	 * rather than a failure. For example, 4 reads: Could not get thread count setting using
	 * default of 4.
	 */
	@I18NMessage("Could not get thread count setting using default of {0}")
	public static final String COULD_NOT_GET_THREAD_COUNT_SETTING = "Errors.Main.could-not-get-thread-count-setting";
	
	/**
	 * {0} is the object type whose UUID keys were requested, inserted without quotes.
	 */
	@I18NMessage("Could not get UUID keys for {0}")
	public static final String COULD_NOT_GET_UUID_KEYS_FOR_OBJECTTYPE = "Messages.could-not-get-uuid-keys-for-objecttype";

	@I18NMessage("Could not find a disk to use as the virtual machine's boot disk")
	public static final String COULD_NOT_FIND_A_DISK_TO_USE_AS_THE_VIRTUAL_MACHINES_BOOT_DISK = "Messages.could-not-find-a-disk-to-use-as-the-virtual-machines-boot-disk";

	/**
	 * Two arguments in a fixed order, {0} the column and {1} the table. For example ("notes",
	 * "users") reads: Could not identify column notes in table users, adding as a new column. The
	 * orphaned-data warning is part of the text whatever the arguments are.
	 */
	@I18NMessage("Could not identify column {0} in table {1}, adding as a new column, but any existing data for the table will be orphaned")
	public static final String COULD_NOT_IDENTIFY_COLUMN_IN_TABLE = "Messages.Main.could-not-identify-column-in-table";

	@I18NMessage("Could not identify logical volume for segment ''{0}''")
	public static final String COULD_NOT_IDENTIFY_LOGICAL_VOLUME_FOR_SEGMENT = "Messages.UI.could-not-identify-logical-volume-for-segment";
	
	@I18NMessage("Could not identify webapps directory")
	public static final String COULD_NOT_IDENTIFY_WEBAPPS_DIRECTORY = "Errors.Main.could-not-identify-webapps-directory";

	@I18NMessage("Could not import server from disk safe ''{0}''")
	public static final String COULD_NOT_IMPORT_SERVER_FROM_DISK_SAFE = "Errors.UI.could-not-import-server-from-disk-safe";

	@I18NMessage("Could not import virtual machine into hypervisor")
	public static final String COULD_NOT_IMPORT_VIRTUAL_MACHINE_INTO_HYPERVISOR = "Messages.could-not-import-virtual-machine-into-hypervisor";

	@I18NMessage("Could not import volume ''{0}''")
	public static final String COULD_NOT_IMPORT_VOLUME = "Messages.UI.could-not-import-volume";

	@I18NMessage("Could not initialize Backup Manager Sender")
	public static final String COULD_NOT_INITIALIZE_CDP_SENDER = "Errors.ControlMain.could-not-initialize-cdp-sender";

	@I18NMessage("Could not initialize Backup Manager name")
	public static final String COULD_NOT_INITIALIZE_CDP_SERVER_NAME = "Message.Main.could-not-initialize-cdp-server-name";

	@I18NMessage("Could not initialize Data Center Console sender")
	public static final String COULD_NOT_INITIALIZE_DATA_CENTER_CONSOLE_SENDER = "Message.Main.could-not-initialize-data-center-console-sender";

	@I18NMessage("Could not initialize logging")
	public static final String COULD_NOT_INITIALIZE_LOGGING = "Errors.Main.could-not-initialize-logging";

	@I18NMessage("Could not initialize metadata database")
	public static final String COULD_NOT_INITIALIZE_METADATA_DB = "Errors.Metadata.could-not-initialize-metadata-database";

	@I18NMessage("Could not start Database Service")
	public static final String COULD_NOT_INITIALIZE_MYSQL = "Errors.Main.could-not-start-database";

	@I18NMessage("Could not initialize private key")
	public static final String COULD_NOT_INITIALIZE_PRIVATE_KEY = "Errors.Main.could-not-initialize-private-key";

	@I18NMessage("Could not initialize task scheduler")
	public static final String COULD_NOT_INITIALIZE_TASK_SCHEDULER = "Messages.Main.could-not-initialize-task-scheduler";

	@I18NMessage("Could not initialize virtual machine")
	public static final String COULD_NOT_INITIALIZE_VIRTUAL_MACHINE = "Messages.could-not-initialize-virtual-machine";

	/**
	 * {0} has no surrounding quotes here, unlike the ''{0}'' forms, so the disk safe value appears
	 * bare: Could not load archive points from disk safe 7.
	 */
	@I18NMessage("Could not load archive points from disk safe {0}")
	public static final String COULD_NOT_LOAD_ARCHIVE_POINTS_FROM_DISK_SAFE = "Errors.UI.could-not-load-archive-points-from-disk-safe";

	@I18NMessage("Could not load base report template")
	public static final String COULD_NOT_LOAD_BASE_REPORT_TEMPLATE = "Errors.Main.could-not-load-base-report-template";
	
	@I18NMessage("Could not load component")
	public static final String COULD_NOT_LOAD_COMPONENT = "Messages.UI.could-not-load-component";
	
	@I18NMessage("Could not load constraints")
	public static final String COULD_NOT_LOAD_CONSTRAINTS = "Messages.UI.could-not-load-constraints";
	
	@I18NMessage("Could not load control panel instance details")
	public static final String COULD_NOT_LOAD_CONTROL_PANEL_INSTANCE_DETAILS = "Messages.UI.could-not-load-control-panel-instance-details";
	
	@I18NMessage("Could not data for control panel user ''{0}'' from recovery point #{1}")
	public static final String COULD_NOT_LOAD_DATA_FOR_CONTROL_PANEL_USER_FROM_RECOVERY_POINT = "Errors.Main.could-not-load-control-panel-user-data-from-recovery-point";
	
	@I18NMessage("Could not load database details")
	public static final String COULD_NOT_LOAD_DATABASE_DETAILS = "Messages.UI.could-not-load-database-details";

	@I18NMessage("Could not load database instance details")
	public static final String COULD_NOT_LOAD_DATABASE_INSTANCE_DETAILS = "Messages.UI.could-not-load-database-instance-details";

	@I18NMessage("Could not load details for task")
	public static final String COULD_NOT_LOAD_DETAILS_FOR_TASK = "Messages.UI.could-not-load-details-for-task";
	
	@I18NMessage("Could not load devices from disk safe")
	public static final String COULD_NOT_LOAD_DEVICES_FROM_DISK_SAFE = "Errors.UI.could-not-load-devices-from-disk-safe";

	/**
	 * Bare {0} as well, so the value is not quoted in the output.
	 */
	@I18NMessage("Could not load disk safe {0}")
	public static final String COULD_NOT_LOAD_DISK_SAFE = "Errors.UI.could-not-load-disk-safe";
	
	/**
	 * Bare {0}; the disk safe value is not quoted in the output.
	 */
	@I18NMessage("Could not load disk safe metadata from disk safe {0}")
	public static final String COULD_NOT_LOAD_DISK_SAFE_METADATA_FROM_DISK_SAFE = "Errors.UI.could-not-load-disk-safe-metadata-from-disk-safe";

	@I18NMessage("Could not load disk safes")
	public static final String COULD_NOT_LOAD_DISK_SAFES = "Errors.UI.could-not-load-disk-safes";
	
	@I18NMessage("Could not load encryption key")
	public static final String COULD_NOT_LOAD_ENCRYPTION_KEY = "Errors.Main.could-not-load-encryption-key";

	/**
	 * Bare {0}; the disk safe value is not quoted in the output.
	 */
	@I18NMessage("Could not load encryption key from disk safe {0}")
	public static final String COULD_NOT_LOAD_ENCRYPTION_KEY_FROM_DISK_SAFE = "Errors.UI.could-not-load-encryption-key-from-disk-safe";

	@I18NMessage("Could not load Exchange instance details")
	public static final String COULD_NOT_LOAD_EXCHANGE_INSTANCE_DETAILS = "Errors.Main.could-not-load-exchange-instance-details";
	
	/**
	 * {0} follows a colon unquoted, so the file name is appended as given.
	 */
	@I18NMessage("Could not load export properties file: {0}")
	public static final String COULD_NOT_LOAD_EXPORT_PROPERTIES_FILE = "Messages.could-not-load-export-properties-file";
	
	@I18NMessage("Could not load HTML template for quota alert data")
	public static final String COULD_NOT_LOAD_HTML_TEMPLATE_FOR_QUOTA_ALERT_DATA = "Messages.Main.could-not-load-html-template-for-quota-alert-data";
	
	@I18NMessage("Could not load HTML template for server backup data")
	public static final String COULD_NOT_LOAD_HTML_TEMPLATE_FOR_SERVER_BACKUP_DATA = "Messages.Main.could-not-load-html-template-for-server-backup-data";
	
	@I18NMessage("Could not load HTML template for task history data")
	public static final String COULD_NOT_LOAD_HTML_TEMPLATE_FOR_TASK_HISTORY_DATA = "Messages.Main.could-not-load-html-template-for-task-history-data";
	
	@I18NMessage("Could not load indexes")
	public static final String COULD_NOT_LOAD_INDEXES = "Messages.UI.could-not-load-indexes";

	@I18NMessage("Could not load lang.properties file")
	public static final String COULD_NOT_LOAD_LANG_PROPERTIES_FILE = "Messages.could-not-load-lang-properties-file";

	@I18NMessage("Could not load log messages for task")
	public static final String COULD_NOT_LOAD_LOG_MESSAGES_FOR_TASK = "Messages.UI.could-not-load-log-messages-for-task";

	@I18NMessage("Could not load native library")
	public static final String COULD_NOT_LOAD_NATIVE_LIBRARY = "Messages.Main.could-not-load-native-library";

	/**
	 * Placeholders are filled by argument index, not by where they sit in the text. Here {0} is
	 * the recovery point number and {1} the disk safe name, so arguments (42, "Primary") read:
	 * Could not load recovery point #42 from disk safe 'Primary'. The '#' is plain text.
	 */
	@I18NMessage("Could not load recovery point #{0} from disk safe ''{1}''")
	public static final String COULD_NOT_LOAD_RECOVERY_POINT_FROM_DISK_SAFE = "Errors.UI.could-not-load-recovery-point-from-disk-safe";
	
	@I18NMessage("Could not load recovery points from disk safe ''{0}''")
	public static final String COULD_NOT_LOAD_RECOVERY_POINTS_FROM_DISK_SAFE = "Errors.UI.could-not-load-recovery-points-from-disk-safe";

	@I18NMessage("Could not load remote replication properties file")
	public static final String COULD_NOT_LOAD_REMOTE_REPLICATION_PROPERTIES_FILE = "Messages.UI.could-not-load-remote-replication-properties-file";

	@I18NMessage("Could not load restored files for task")
	public static final String COULD_NOT_LOAD_RESTORED_FILES_FOR_TASK = "Messages.UI.could-not-load-restored-files-for-task";

	/**
	 * {0} is the directory searched for scripts, shown in quotes.
	 */
	@I18NMessage("Could not load scripts from directory ''{0}''")
	public static final String COULD_NOT_LOAD_SCRIPTS_FROM_DIRECTORY = "Messages.could-not-load-scripts-from-directory";

	@I18NMessage("Could not load server properties")
	public static final String COULD_NOT_LOAD_SERVER_PROPERTIES = "Messages.UI.could-not-load-server-properties";

	@I18NMessage("Could not load server properties file")
	public static final String COULD_NOT_LOAD_SERVER_PROPERTIES_FILE = "Messages.UI.could-not-load-server-properties-file";

	@I18NMessage("Could not load server's public key")
	public static final String COULD_NOT_LOAD_SERVERS_PUBLIC_KEY = "Messages.UI.could-not-load-servers-public-key";

	@I18NMessage("Could not load settings from remote replication properties file")
	public static final String COULD_NOT_LOAD_SETTINGS_FROM_REMOTE_REPLICATION_PROPERTIES_FILE = "Messages.Main.could-not-load-settings-from-remote-replication-properties-file";

	@I18NMessage("Could not load settings from server properties file")
	public static final String COULD_NOT_LOAD_SETTINGS_FROM_SERVER_PROPERTIES_FILE = "Messages.Main.could-not-load-settings-from-server-properties-file";

	@I18NMessage("Could not load stored procedure details")
	public static final String COULD_NOT_LOAD_STORED_PROCEDURE_DETAILS = "Messages.UI.could-not-load-stored-procedure-details";

	@I18NMessage("Could not load table details")
	public static final String COULD_NOT_LOAD_TABLE_DETAILS = "Messages.UI.could-not-load-table-details";

	@I18NMessage("Could not load triggers")
	public static final String COULD_NOT_LOAD_TRIGGERS = "Messages.UI.could-not-load-triggers";

	@I18NMessage("Could not load virtualization properties file")
	public static final String COULD_NOT_LOAD_VIRTUALIZATION_PROPERTIES_FILE = "Messages.could-not-load-virtualization-properties-file";
	
	@I18NMessage("Could not locate any suitable removable devices!")
	public static final String COULD_NOT_LOCATE_ANY_SUITABLE_REMOVABLE_DEVICES = "Labels.UI.could-not-locate-any-suitable-removable-devices";
}
