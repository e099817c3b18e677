package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

/**
 * Each constant is a message key, and its annotation holds the default English text for that key.
 * Lookups go by the key string, not the constant name. A constant can be renamed without effect,
 * but changing its value makes it a different entry. Several keys differ from their constant
 * names, and they are kept that way.
 */
public interface I18NStrings {

	/**
	 * Doubled single quotes print one literal quote around the argument. A lone quote would open a
	 * quoted span and leave {0} unfilled, so keep the quotes doubled in every pattern that quotes
	 * an argument.
	 */
	@I18NMessage("Could not verify device ''{0}''")
	public static final String COULD_NOT_VERIFY_DEVICE = "Errors.Main.could-not-verify-device";

	/**
	 * Same argument as the plain device message above, with a second sentence added. Both keys
	 * exist so either wording can be chosen.
	 */
	@I18NMessage("Could not verify device ''{0}''. Backup of device was interrupted.")
	public static final String COULD_NOT_VERIFY_DEVICE_REPLICATION_OF_DEVICE_WAS_INTERRUPTED = "Errors.Main.could-not-verify-device-replication-of-device-was-interrupted";

	/**
	 * {0} is the database name in quotes and {1} follows the sentence. The pattern supplies the
	 * period and space between them, so {1} should not begin with its own separator.
	 */
	@I18NMessage("Could not verify Exchange database ''{0}''. {1}")
	public static final String COULD_NOT_VERIFY_EXCHANGE_DATABASE = "Errors.Main.could-not-verify-exchange-database";
	
	@I18NMessage("Could not verify recovery point")
	public static final String COULD_NOT_VERIFY_RECOVERY_POINT = "Errors.Main.could-not-verify-recovery-point";
	
	@I18NMessage("Could not verify system backup task")
	public static final String COULD_NOT_VERIFY_SYSTEM_BACKUP_TASK = "Errors.Main.could-not-verify-system-backup-task";
	
	@I18NMessage("Could not verify Task History Clean-up task")
	public static final String COULD_NOT_VERIFY_TASK_HISTORY_CLEANUP_TASK = "Errors.Main.could-not-verify-task-history-cleanup-task";

	/**
	 * Keys are matched exactly, case included. This "Errors.main" prefix and the "Errors.Main"
	 * prefix used elsewhere name separate entries, so keep each case as written.
	 */
	@I18NMessage("Could not write application security context file")
	public static final String COULD_NOT_WRITE_APPLICATION_SECURITY_CONTEXT_FILE = "Errors.main.could-not-write-application-security-context-file";

	@I18NMessage("Could not write archive entry to output stream")
	public static final String COULD_NOT_WRITE_ARCHIVE_ENTRY = "Errors.main.could-not-write-archive-entry";

	@I18NMessage("Could not write extra data fields to VM")
	public static final String COULD_NOT_WRITE_EXTRA_DATA_FIELDS_TO_VM = "Messages.could-not-write-extra-data-fields-to-vm";
	
	@I18NMessage("Could not write private key file")
	public static final String COULD_NOT_WRITE_PRIVATE_KEY_FILE = "Errors.Main.could-not-write-private-key-file";
	
	@I18NMessage("Could not write public key file")
	public static final String COULD_NOT_WRITE_PUBLIC_KEY_FILE = "Errors.Main.could-not-write-public-key-file";
	
	@I18NMessage("Could not write to output stream")
	public static final String COULD_NOT_WRITE_TO_OUTPUT_STREAM = "Errors.main.could-not-write-to-output-stream";

	@I18NMessage("Country")
	public static final String COUNTRY = "Labels.UI.country";

	@I18NMessage("cPanel")
	public static final String CPANEL = "Labels.UI.cpanel";

	@I18NMessage("CPUs")
	public static final String CPUS = "Messages.cpus";

	/**
	 * {0} is the largest allowed CPU limit. With 8 the text reads "CPU limit cannot be greater
	 * than 8".
	 */
	@I18NMessage("CPU limit cannot be greater than {0}")
	public static final String CPU_LIMIT_CANNOT_BE_GREATER_THAN = "Messages.cpu-limit-cannot-be-greater-than";

	/**
	 * The lower limit is written into the text, unlike the upper limit, which is passed as {0} in
	 * the key above. A different minimum in validation therefore needs this wording changed as
	 * well.
	 */
	@I18NMessage("CPU limit cannot be less than 1")
	public static final String CPU_LIMIT_CANNOT_BE_LESS_THAN_1 = "Messages.cpu-limit-cannot-be-less-than-1";

	@I18NMessage("CPU limit must be specified")
	public static final String CPU_LIMIT_MUST_BE_SPECIFIED = "Messages.cpu-limit-must-be-specified";

	@I18NMessage("CPUs Reserved for Server")
	public static final String CPUS_RESERVED_FOR_SERVER = "Messages.cpus-reserved-for-server";

	@I18NMessage("Create")
	public static final String CREATE = "Labels.UI.create";

	@I18NMessage("Create a Data Protection Policy")
	public static final String CREATE_A_DATA_PROTECTION_POLICY = "Labels.UI.create-a-data-protection-policy";

	/**
	 * This has the same text as the key above but is a separate key, so the two uses can be
	 * translated differently. Merging them would force one wording on both.
	 */
	@I18NMessage("Create a Data Protection Policy")
	public static final String CREATE_A_DATA_PROTECTION_POLICY_CLICK_HERE = "Labels.UI.create-a-data-protection-policy-click-here";

	/**
	 * The doubled backslash keeps a backslash followed by n in the annotation value instead of a
	 * real line break. The paragraph breaks therefore travel as escape sequences inside the
	 * default text.
	 */
	@I18NMessage("To schedule a backup to a Disk Safe, you need to create a Policy. And when you create a policy you will be able to set the backup schedule and a host of other options that control the fine details of the backup such as data retention options, which files to exclude from the backup, and whether to backup Microsoft SQL Server databases, Microsoft Exchange message stores, and/or MySQL databases.\\n\\nIt is recommended that you accept the defaults of the policy initially. Once you learn all the details of the various configuration options for policies and understand how Server Backup is working in your environment, you can edit and modify these advanced configuration options for the policy.")
	public static final String CREATE_A_DATA_PROTECTION_POLICY_LONG_DETAIL = "Messages.UI.create-a-data-protection-policy-long-detail";

	@I18NMessage("A policy defines what, when, and how a backup will occur.")
    public static final String CREATE_A_DATA_PROTECTION_POLICY_SHORT_DETAIL = "Messages.UI.create-a-data-protection-policy-short-detail";

	@I18NMessage("Create a Disk Safe")
	public static final String CREATE_A_DISK_SAFE = "Labels.UI.create-a-disk-safe";

	@I18NMessage("Create a Disk Safe")
	public static final String CREATE_A_DISK_SAFE_CLICK_HERE = "Labels.UI.create-a-disk-safe-click-here";

	@I18NMessage("Creating a Disk Safe is required in order to back up a server. A Disk Safe will store the backup of a server. If you created a Volume, you should store your Disk Safes in the Volume. Typically, only one Disk Safe is required per server being backed up.\\n\\nYou will need to associate a server with the Disk Safe and decide where to store the Disk Safe (again, within a Volume is recommended). The only other required information is a name for the Disk Safe.\\n\\nYou have a few additional options for configuring a Disk Safe. You can select which devices on the server to backup to the Disk Safe and whether you want any new devices that get added to the server to be automatically backed up to the DiskSafe. You can also select the type of compression you want to use and whether you want to encrypt the data being backed up.\\n\\nFinally, you have the option of imposing limits, such as a disk usage quota and Recovery Point and Archive retention limits. These are all optional and it is not recommended that you change the defaults initially. You can always edit the configuration of a Disk Safe later and change these limits.\\n\\nOnce you have a Disk Safe created for the server, you need to create a Policy and associate it with the new Disk Safe.")
	public static final String CREATE_A_DISK_SAFE_LONG_DETAIL = "Messages.UI.create-a-disk-safe-long-detail";

	@I18NMessage("A Disk Safe is where the backed up data from your server will be stored.")
	public static final String CREATE_A_DISK_SAFE_SHORT_DETAIL = "Messages.UI.create-a-disk-safe-short-detail";

	@I18NMessage("Create a Volume")
	public static final String CREATE_A_VOLUME = "Labels.UI.create-a-volume";

	@I18NMessage("Create a Volume")
	public static final String CREATE_A_VOLUME_CLICK_HERE = "Labels.UI.create-a-volume-click-here";

	@I18NMessage("Creating a Volume is optional, but highly recommended. When you create a Volume, you will have the opportunity to store that volume in a set location on disk, establish who you want to have access to the Volume, and you can set limits such as quotas and backup limits, and you can even choose whether to allow archiving of backups and more in the Volume.\\n\\nYou can have as many Volumes as you want. A best practice is to organize your Volumes to coincide with how your business is organized. For example, you may consider creating a dedicated Volume for your Microsoft Exchange server backups and another Volume for your web server backups.")
	public static final String CREATE_A_VOLUME_DETAIL = "Messages.UI.create-a-volume-detail";

	@I18NMessage("Creating a new agent will allow you to connect to a host running the ExampleSoft agent and begin configuring disk safes and policies for that agent.")
	public static final String CREATE_AGENT_TOOLTIP = "Messages.UI.Tooltips.create-agent-tooltip";

	@I18NMessage("Create and run")
	public static final String CREATE_AND_RUN = "Labels.UI.create-and-run";

	@I18NMessage("Create archive points")
	public static final String CREATE_ARCHIVE_POINTS = "Messages.create-archive-points";

	@I18NMessage("Create cloud archive points")
	public static final String CREATE_CLOUD_ARCHIVE_POINTS = "Messages.create-cloud-archive-points";

	@I18NMessage("Create Disk Safe")
	public static final String CREATE_DISK_SAFE = "Messages.create-disk-safe";

	@I18NMessage("Creating a new disk safe will create a new directory on the Backup Manager to back up to.")
	public static final String CREATE_DISK_SAFE_TOOLTIP = "Messages.UI.Tooltips.create-disk-safe-tooltip";
	
	/**
	 * {0} is shown inside quotes after the colon. The doubled quotes follow the same rule as the
	 * other quoted arguments.
	 */
	@I18NMessage("Failed to send recovery point to remote server: ''{0}''")
	public static final String FAILED_TO_SEND_RECOVERY_POINT_TO_REMOTE_SERVER = "Errors.Main.failed-to-send-recovery-point-to-remote-server";
	
	@I18NMessage("Failed to send disksafe encryption key to agent")
	public static final String CREATE_DISKSAFE_ENCRYPTION_KEY_WORKER_FAILED = "Errors.Main.create-disksafe-encryption-key-worker-failed";

	@I18NMessage("Creating a new group will allow you to create a new collection of users which will have all the privileges granted to the group (unless specifically denied to that user at the user-level).")
	public static final String CREATE_GROUP_TOOLTIP = "Messages.UI.Tooltips.create-group-tooltip";

	@I18NMessage("Create local archive points")
	public static final String CREATE_LOCAL_ARCHIVE_POINTS = "Messages.create-local-archive-points";

	@I18NMessage("Create New Agent")
	public static final String CREATE_NEW_AGENT = "Labels.UI.create-new-agent";

	/**
	 * The text ends with a colon and a space, so a value placed right after it is already
	 * separated.
	 */
	@I18NMessage("Create new backup volume in: ")
	public static final String CREATE_NEW_BACKUP_VOLUME_IN = "Messages.create-new-backup-volume-in";

	@I18NMessage("Create New Backups:")
	public static final String CREATE_NEW_BACKUPS = "Messages.create-new-backups";

	@I18NMessage("Create New Disk Safe")
	public static final String CREATE_NEW_DISK_SAFE = "Labels.UI.create-new-disk-safe";

	@I18NMessage("Create New Group")
	public static final String CREATE_NEW_GROUP = "Labels.UI.create-new-group";

	@I18NMessage("Create New Policy")
	public static final String CREATE_NEW_POLICY = "Labels.UI.create-new-policy";

	@I18NMessage("Create New Product")
	public static final String CREATE_NEW_PRODUCT = "Labels.UI.create-new-product";

	@I18NMessage("Create New Report")
	public static final String CREATE_NEW_REPORT = "Labels.UI.create-new-report";

	@I18NMessage("Create New User")
	public static final String CREATE_NEW_USER = "Labels.UI.create-new-user";

	@I18NMessage("Create New VM")
	public static final String CREATE_NEW_VM = "Messages.create-new-vm";

	@I18NMessage("Create New Volume")
	public static final String CREATE_NEW_VOLUME = "Labels.UI.create-new-volume";

	@I18NMessage("Create Policy")
	public static final String CREATE_POLICY = "Messages.create-policy";

	@I18NMessage("Creating a new policy will allow you to define a new backup schedule for a disk safe and setup file and folder excludes.")
	public static final String CREATE_POLICY_TOOLTIP = "Messages.UI.Tooltips.create-policy-tooltip";

	@I18NMessage("Create Seed Drive")
	public static final String CREATE_SEED_DRIVE = "Labels.UI.create-seed-drive";

	@I18NMessage("Create Seed Drive on Device:")
	public static final String CREATE_SEED_DRIVE_ON_DEVICE = "Labels.UI.create-seed-drive-on-device";

	@I18NMessage("Create Server")
	public static final String CREATE_SERVER = "Messages.create-server";

	@I18NMessage("Creating a new user will allow you to specify settings for additional users on this Backup Manager.")
	public static final String CREATE_USER_TOOLTIP = "Messages.UI.Tooltips.create-user-tooltip";

	@I18NMessage("Create users and groups, assign granular permissions and storage quotas (Volumes) to groups.")
	public static final String CREATE_USERS_AND_GROUPS_ASSIGN_GRANULAR_PERMISSIONS_AND_STORAGE_QUOTAS_TO_GROUPS = "Messages.UI.create-users-and-groups-assign-granular-permissions-and-storage-quotas-to-groups";

	@I18NMessage("Create Volume")
	public static final String CREATE_VOLUME = "Messages.create-volume";

	@I18NMessage("Creating a new volume allows you to create a new volume on the Backup Manager to assign disk safes to.")
	public static final String CREATE_VOLUME_TOOLTIP = "Messages.UI.Tooltips.create-volume-tooltip";

	@I18NMessage("Created")
	public static final String CREATED = "Labels.UI.created";

	/**
	 * {0} is the instance name in quotes. The schedule message below uses the same form for the
	 * schedule name.
	 */
	@I18NMessage("Created default Task History Clean-Up instance ''{0}''")
	public static final String CREATED_DEFAULT_TASK_HISTORY_CLEAN_UP_INSTANCE = "Messages.Main.created-default-task-history-clean-up-instance";

	@I18NMessage("Created default Task History Clean-Up schedule ''{0}''")
	public static final String CREATED_DEFAULT_TASK_HISTORY_CLEAN_UP_SCHEDULE = "Messages.Main.created-default-task-history-clean-up-schedule";

	@I18NMessage("Created Disk Safe")
	public static final String CREATED_DISK_SAFE = "Messages.created-disk-safe";

	@I18NMessage("Created On")
	public static final String CREATED_ON = "Labels.UI.created-on";

	@I18NMessage("Created Policy")
	public static final String CREATED_POLICY = "Messages.created-policy";

	@I18NMessage("Created Server")
	public static final String CREATED_SERVER = "Messages.created-server";

	@I18NMessage("Created Volume")
	public static final String CREATED_VOLUME = "Messages.created-volume";

	/**
	 * {0} is the time of day; the pattern has no closing period, unlike the hourly, monthly and
	 * yearly forms.
	 */
	@I18NMessage("Creates archive points every day at {0}")
	public static final String CREATES_ARCHIVE_POINTS_EVERY_DAY_AT = "Messages.creates-archive-points-every-day-at";

	/**
	 * {0} is a minute count. For example, 15 gives "every hour at 15 minutes past the hour."
	 */
	@I18NMessage("Creates archive points every hour at {0} minutes past the hour.")
	public static final String CREATES_ARCHIVE_POINTS_EVERY_HOUR_AT_MINUTES_PAST_THE_HOUR = "Messages.creates-archive-points-every-hour-at-minutes-past-the-hour";

	/**
	 * {0} is the time and {1} is the day within the month, placed into "on the {1} day". An
	 * ordinal such as 15th gives "on the 15th day of the month."
	 */
	@I18NMessage("Creates archive points every month at {0} on the {1} day of the month.")
	public static final String CREATES_ARCHIVE_POINTS_EVERY_MONTH_AT_ON_THE_DAY_OF_THE_MONTH = "Messages.creates-archive-points-every-month-at-on-the-day-of-the-month";

	/**
	 * {0} is the time and {1} the weekday, with no closing period in the pattern.
	 */
	@I18NMessage("Creates archive points every week at {0} on {1}")
	public static final String CREATES_ARCHIVE_POINTS_EVERY_WEEK_AT_ON = "Messages.creates-archive-points-every-week-at-on";

	/**
	 * {0} is the time, {1} the day and {2} the month. For 02:00, 3rd and March this reads "Creates
	 * archive points every year at 02:00 on the 3rd day of March." The pattern already supplies
	 * "the" and "day of", so the sentence reads naturally only when {1} is an ordinal.
	 */
	@I18NMessage("Creates archive points every year at {0} on the {1} day of {2}.")
	public static final String CREATES_ARCHIVE_POINTS_EVERY_YEAR_AT_ON_THE_DAY_OF = "Messages.creates-archive-points-every-year-at-on-the-day-of";

	@I18NMessage("Creating a disk safe on a volume is not supported in this product.")
	public static final String CREATING_A_DISKSAFE_ON_VOLUME_IS_NOT_SUPPORTED_IN_THIS_PRODUCT = "Messages.API.creating-a-disksafe-on-volume-is-not-supported-in-this-product";

	@I18NMessage("Creating agent")
	public static final String CREATING_AGENT = "Messages.UI.creating-agent";

	@I18NMessage("Creating an email report")
	public static final String CREATING_AN_EMAIL_REPORT = "Messages.Main.creating-an-email-report";

	/**
	 * {0} is the name of the embedded database being created.
	 */
	@I18NMessage("Creating embedded database {0}")
	public static final String CREATING_DATABASE = "Messages.Main.creating-database";

	@I18NMessage("Creating default agent")
	public static final String CREATING_DEFAULT_AGENT = "Messages.Main.creating-default-agent";

	@I18NMessage("Creating default volume")
	public static final String CREATING_DEFAULT_VOLUME = "Messages.Main.creating-default-volume";

	@I18NMessage("Creating disk safe")
	public static final String CREATING_DISK_SAFE = "Messages.UI.creating-disk-safe";

	@I18NMessage("http://wiki.examplesoft.example/display/ServerBackup/Creating+Disk+Safes")
	public static final String CREATING_DISK_SAFE_URL = "Messages.UI.creating-disk-safe-url";

	@I18NMessage("Creating group")
	public static final String CREATING_GROUP = "Messages.UI.creating-group";

	@I18NMessage("Creating offsite Disk Safe...")
	public static final String CREATING_OFFSITE_DISK_SAFE = "Messages.creating-offsite-disk-safe";

	@I18NMessage("Creating offsite policy...")
	public static final String CREATING_OFFSITE_POLICY = "Messages.creating-offsite-policy";

	@I18NMessage("Creating policy")
	public static final String CREATING_POLICY = "Messages.UI.creating-policy";

	@I18NMessage("Creating product")
	public static final String CREATING_PRODUCT = "Messages.UI.creating-product";

	/**
	 * {0} is the report name shown in quotes. The doubled quotes are needed for it to be filled.
	 */
	@I18NMessage("Creating report ''{0}''")
	public static final String CREATING_REPORT = "Messages.UI.creating-report";

	/**
	 * The key names an altering-database step while the constant does not. Only the key string
	 * identifies the entry, so it stays as written.
	 */
	@I18NMessage("Creating sequence table")
	public static final String CREATING_SEQUENCE_TABLE = "Messages.Main.altering-database-creating-sequence-table";

	@I18NMessage("Creating server")
	public static final String CREATING_SERVER = "Messages.creating-server";

	@I18NMessage("Creating user")
	public static final String CREATING_USER = "Messages.UI.creating-user";

	@I18NMessage("Creating volume")
	public static final String CREATING_VOLUME = "Messages.UI.creating-volume";

	/**
	 * {0} is the whole name of the thing being created. For example, "policy" gives "Creating
	 * policy".
	 */
	@I18NMessage("Creating {0}")
	public static final String CREATING_X = "Labels.UI.creating-x";

	@I18NMessage("Crontab")
	public static final String CRONTAB = "Labels.UI.crontab";

	@I18NMessage("Current")
	public static final String CURRENT = "Labels.UI.current";

	/**
	 * {0} is the current count and {1} the maximum. The trailing space is part of the message
	 * text.
	 */
	@I18NMessage("Current server count {0} exceeds max server count {1} ")
	public static final String CURRENT_AGENT_COUNT_EXCEEDS_MAX_AGENT_COUNT = "Messages.Main.current-agent-count-exceeds-max-agent-count";

	/**
	 * Takes three arguments in the order current, average, peak. With 40, 25 and 90 the text reads
	 * "current: 40 average: 25 peak: 90". Passing them in another order puts values under the
	 * wrong labels without any error.
	 */
	@I18NMessage("current: {0} average: {1} peak: {2}")
	public static final String CURRENT_AVERAGE_PEAK = "Labels.UI.dpp-network-rate";

	/**
	 * {0} is the name of the counted component and appears in quotes. The key is kept exactly as
	 * spelled, since any change to it makes a different key.
	 */
	@I18NMessage("Current ''{0}'' count exceeds valid license count.")
	public static final String CURRENT_COMPONENT_COUNT_EXCEEDS_VALID_LICENSE_COUNT = "Messages.Main.current-component-count-exceeds-vaild-license-count";

	@I18NMessage("Current Device")
	public static final String CURRENT_DEVICE = "Labels.UI.current-device";

	@I18NMessage("Current Network Rate")
	public static final String CURRENT_NETWORK_RATE = "Labels.UI.current-network-rate";

	@I18NMessage("Current Operation")
	public static final String CURRENT_OPERATION = "Labels.UI.current-operation";

	@I18NMessage("Current Passphrase")
	public static final String CURRENT_PASSPHRASE = "Labels.UI.current-passphrase";

	@I18NMessage("Current Password")
	public static final String CURRENT_PASSWORD = "Labels.UI.current-password";

	@I18NMessage("Current Speed")
	public static final String CURRENT_SPEED = "Labels.UI.current-speed";

	/**
	 * {0} is the current sub-user count and {1} the maximum. As with the server count message, the
	 * text ends with a space.
	 */
	@I18NMessage("Current sub-user count {0} exceeds max sub-user count {1} ")
	public static final String CURRENT_SUB_USER_COUNT_EXCEEDS_MAX_SUB_USER_COUNT = "Messages.Main.current-sub-user-count-exceeds-max-sub-user-count";

	@I18NMessage("Current tasks in queue")
	public static final String CURRENT_TASKS_IN_QUEUE = "Labels.UI.current-tasks-in-queue";

	@I18NMessage("Tasks in running list")
	public static final String CURRENT_TASKS_IN_RUNNING_LIST = "Labels.UI.current-tasks-in-running-list";

	@I18NMessage("Custom")
	public static final String CUSTOM = "Labels.UI.custom";

	@I18NMessage("Custom Auth Script")
	public static final String CUSTOM_AUTH_SCRIPT = "Labels.UI.custom-auth-script";

	@I18NMessage("Custom Configuration")
	public static final String CUSTOM_CONFIGURATION = "Labels.UI.custom-configuration";

	@I18NMessage("Custom Configuration")
	public static final String CUSTOM_CONFIGURATION_LICENSES = "Labels.UI.custom-configuration-licenses";

	@I18NMessage("Custom List Users Script")
	public static final String CUSTOM_LIST_USERS_SCRIPT = "Labels.UI.custom-list-users-script";

	@I18NMessage("Customer Visible")
	public static final String CUSTOMER_VISIBLE = "Labels.UI.customer-visible";

	@I18NMessage("Customize")
	public static final String CUSTOMIZE = "Messages.customize";

	@I18NMessage("Daily")
	public static final String DAILY = "Labels.UI.daily";

	@I18NMessage("Daily Archiving")
	public static final String DAILY_ARCHIVING = "Labels.UI.daily-archiving";

	/**
	 * {0} is the time of day, giving for example "Daily at 02:00".
	 */
	@I18NMessage("Daily at {0}")
	public static final String DAILY_AT_X = "Messages.UI.daily-at-x";

	@I18NMessage("Dashboard")
	public static final String DASHBOARD = "Labels.UI.dashboard";
	
	/**
	 * {0} is appended after the colon at the end of the sentence.
	 */
	@I18NMessage("Your InnoDB data files and log files reside on two different file systems. This is an unsupported configuration: {0}")
	public static final String DATA_AND_LOG_FILES_WERE_ON_DIFFERENT_DEVICES = "Errors.Main.innodb-data-and-log-files-on-different-devices";

	@I18NMessage("Data Center Console")
	public static final String DATA_CENTER_CONSOLE = "Labels.UI.data-center-console";
	
	@I18NMessage("Data Center Console address not configured")
	public static final String DATA_CENTER_CONSOLE_ADDRESS_NOT_CONFIGURED = "Errors.Main.data-center-console-address-not-configured";
	
	@I18NMessage("Data Center Console Server")
		public static final String DATA_CENTER_CONSOLE_SERVER = "Messages.Main.data-center-console-server";

	@I18NMessage("Data Center Console User")
	public static final String DATA_CENTER_CONSOLE_USER = "Labels.UI.data-center-console-user";

	@I18NMessage("Server Backup Data Center")
	public static final String DATA_CENTER_EDITION = "Labels.UI.data-center-edition";

	@I18NMessage("Data Center Group")
	public static final String DATA_CENTER_GROUP = "Messages.UI.data-center-group";

	@I18NMessage("Data Center User")
	public static final String DATA_CENTER_USER = "Messages.UI.data-center-user";

	@I18NMessage("Data Directory")
	public static final String DATA_DIRECTORY = "Labels.UI.data-directory";

	@I18NMessage("Data directory cannot be empty")
	public static final String DATA_DIRECTORY_CANNOT_BE_EMPTY = "Messages.UI.data-directory-cannot-be-empty";

	@I18NMessage("Data Protection Policy")
	public static final String DATA_PROTECTION_POLICY = "Labels.UI.data-protection-policy";

	@I18NMessage("Data Protection Policy could not be found")
	public static final String DATA_PROTECTION_POLICY_COULD_NOT_BE_FOUND = "Labels.UI.data-protection-policy-could-not-be-found";

	@I18NMessage("Data Protection Policy")
	public static final String DATA_PROTECTION_POLICY_TASK = "Messages.Main.data-protection-policy-task";

	@I18NMessage("Data Retention")
	public static final String DATA_RETENTION = "Labels.UI.data-retention";

	@I18NMessage("Data Settings")
	public static final String DATA_SETTINGS = "Labels.UI.data-settings";

	@I18NMessage("Database add-on is not enabled for selected agent")
	public static final String DATABASE_ADDON_IS_NOT_ENABLED_FOR_SELECTED_AGENT = "Messages.UI.database-addon-is-not-enabled-for-selected-agent";

	/**
	 * This has the same text as the key above under a separate key, so each use can be worded and
	 * translated on its own.
	 */
	@I18NMessage("Database add-on is not enabled for selected agent")
	public static final String DATABASE_ADDON_IS_NOT_ENABLED_FOR_THE_AGENT = "Messages.UI.database-addon-is-not-enabled-for-the-agent";

}
