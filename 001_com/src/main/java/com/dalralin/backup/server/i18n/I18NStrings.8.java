package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

/**
 * Each constant is the lookup key for one bundle entry, and the annotation holds its default
 * English text. Interface fields are implicitly public static final, so these compile-time
 * constant strings are copied into every class that uses them. A changed key value only reaches a
 * caller after that caller is recompiled.
 */
public interface I18NStrings {
	/**
	 * The key prefixes Messages, Errors and Labels differ across constants, so keys cannot be
	 * derived from constant names. Each value has to be copied exactly.
	 */
	@I18NMessage("Could not save user")
	String COULD_NOT_SAVE_USER = "Messages.UI.could-not-save-user";

	@I18NMessage("Could not save new password to user")
	String COULD_NOT_SAVE_USER_PASSWORD = "Errors.Main.could-not-save-user-password";

	@I18NMessage("Could not save volume data")
	String COULD_NOT_SAVE_VOLUME_DATA = "Errors.Volume.could-not-save-volume-data";

	/**
	 * Doubled single quotes are MessageFormat's escape for one literal quote, so an argument "d1"
	 * renders as Could not save volume data 'd1' in object model. A lone quote would open a quoted
	 * section instead, and {0} would be printed as-is rather than replaced.
	 */
	@I18NMessage("Could not save volume data ''{0}'' in object model")
	String COULD_NOT_SAVE_VOLUME_DATA_IN_OBJECT_MODEL = "Errors.Volume.could-not-save-volume-data-in-object-model";

	/**
	 * {0} is rendered between single quotes, the same way as in the volume data message.
	 */
	@I18NMessage("Could not save volume ''{0}'' in object model")
	String COULD_NOT_SAVE_VOLUME_IN_OBJECT_MODEL = "Errors.Volume.could-not-save-volume-in-object-model";

	@I18NMessage("Could not schedule archive deletions")
	String COULD_NOT_SCHEDULE_ARCHIVE_DELETIONS = "Errors.Main.could-not-schedule-archive-deletions";

	/**
	 * {0} goes before the word archiving. An argument "x" gives Could not schedule x archiving.
	 */
	@I18NMessage("Could not schedule {0} archiving")
	String COULD_NOT_SCHEDULE_ARCHIVING = "Messages.UI.could-not-schedule-archiving";

	@I18NMessage("Could not schedule bare metal restore")
	String COULD_NOT_SCHEDULE_BARE_METAL_RESTORE = "Messages.UI.could-not-schedule-bare-metal-restore";

	@I18NMessage("Could not schedule control panel archive streaming")
	String COULD_NOT_SCHEDULE_CONTROL_PANEL_ARCHIVE_STREAMING = "Errors.Main.could-not-schedule-control-panel-archive-streaming";

	@I18NMessage("Could not schedule control panel user restore")
	String COULD_NOT_SCHEDULE_CONTROL_PANEL_USER_RESTORE = "Messages.UI.could-not-schedule-control-panel-user-restore";

	@I18NMessage("Could not schedule database restore")
	String COULD_NOT_SCHEDULE_DATABASE_RESTORE = "Messages.UI.could-not-schedule-database-restore";

	@I18NMessage("Could not schedule Exchange restore")
	String COULD_NOT_SCHEDULE_EXCHANGE_RESTORE = "Messages.UI.could-not-schedule-exchange-restore";

	@I18NMessage("Could not schedule file restore")
	String COULD_NOT_SCHEDULE_FILE_RESTORE = "Messages.UI.could-not-schedule-file-restore";

	@I18NMessage("Could not schedule restore")
	String COULD_NOT_SCHEDULE_RESTORE = "Errors.Main.could-not-schedule-restore";

	@I18NMessage("Could not schedule task")
	String COULD_NOT_SCHEDULE_TASK = "Messages.Main.could-not-schedule-task";

	@I18NMessage("Could not schedule task history clean-up")
	String COULD_NOT_SCHEDULE_TASK_HISTORY_CLEANUP = "Messages.UI.could-not-schedule-task-history-cleanup";

	@I18NMessage("Could not schedule vacuum")
	String COULD_NOT_SCHEDULE_VACUUM = "Messages.UI.could-not-schedule-vacuum";

	/**
	 * {0} is appended without quotes, unlike the messages that wrap their argument in ''{0}''.
	 */
	@I18NMessage("Could not send encryption key to agent for disk safe {0}")
	String COULD_NOT_SEND_ENCRYPTION_KEY_TO_AGENT_FOR_DISK_SAFE = "Errors.UI.could-not-send-encryption-key-to-agent-for-disk-safe";

	@I18NMessage("Could not send encryption key to server")
	String COULD_NOT_SEND_ENCRYPTION_KEY_TO_SERVER = "Messages.could-not-send-encryption-key-to-server";

	/**
	 * {0} sits between inbound and message. An argument "PING" gives Could not send inbound PING
	 * message.
	 */
	@I18NMessage("Could not send inbound {0} message")
	String COULD_NOT_SEND_INBOUND_MSGTYPE_MESSAGE = "Messages.Core.could-not-send-inbound-msgtype-message";

	/**
	 * Same form as the inbound message, with {0} between outbound and message.
	 */
	@I18NMessage("Could not send outbound {0} message")
	String COULD_NOT_SEND_OUTBOUND_MSGTYPE_MESSAGE = "Messages.Core.could-not-send-outbound-msgtype-message";

	@I18NMessage("Could not set agent on existing task contexts")
	String COULD_NOT_SET_AGENT_ON_EXISTING_CONTEXTS = "Errors.Main.could-not-set-agent-on-existing-task-contexts";

	@I18NMessage("Could not set archive schedule state")
	String COULD_NOT_SET_ARCHIVE_SCHEDULE_STATE = "Errors.Main.could-not-set-archive-schedule-state";

	@I18NMessage("Could not set default agent description")
	String COULD_NOT_SET_DEFAULT_AGENT_DESCRIPTION = "Errors.Main.could-not-set-default-agent-description";

	/**
	 * {0} is the path, rendered between single quotes through the doubled-quote escape.
	 */
	@I18NMessage("Could not set disk safe at path ''{0}'' to closed")
	String COULD_NOT_SET_DISK_SAFE_AT_PATH_TO_CLOSED = "Messages.Main.could-not-set-disk-safe-at-path-to-closed";

	@I18NMessage("Could not set merge state")
	String COULD_NOT_SET_MERGE_STATE = "Errors.Main.could-not-set-merge-state";

	@I18NMessage("Could not set policy state")
	String COULD_NOT_SET_POLICY_STATE = "Errors.Main.could-not-set-policy-state";

	@I18NMessage("Could not set running status")
	String COULD_NOT_SET_RUNNING_STATUS = "Messages.Main.could-not-set-running-status";

	@I18NMessage("Could not set socket timeout")
	String COULD_NOT_SET_SOCKET_TIMEOUT = "Errors.Main.could-not-set-socket-timeout";

	@I18NMessage("Could not set user properties")
	String COULD_NOT_SET_USER_PROPERTIES = "Errors.Main.could-not-set-user-properties";

	@I18NMessage("Could not shutdown block store")
	String COULD_NOT_SHUTDOWN_BLOCK_STORE = "Errors.Main.could-not-shutdown-block-store";

	@I18NMessage("Could not shutdown Database Service")
	String COULD_NOT_SHUTDOWN_DERBY = "Errors.Main.could-not-shutdown-database";

	@I18NMessage("Could not shutdown disk safe manager")
	String COULD_NOT_SHUTDOWN_DISK_SAFE_MANAGER = "Errors.Main.could-not-shutdown-disk-safe-manager";

	@I18NMessage("Could not start block store")
	String COULD_NOT_START_BLOCK_STORE = "Errors.Main.could-not-start-block-store";

	@I18NMessage("Could not start Database Service")
	String COULD_NOT_START_DERBY = "Errors.Main.could-not-start-database";

	@I18NMessage("Could not start disk safe manager")
	String COULD_NOT_START_DISK_SAFE_MANAGER = "Errors.Main.could-not-start-disk-safe-manager";

	@I18NMessage("Could not start web server")
	String COULD_NOT_START_WEB_SERVER = "Messages.Main.could-not-start-web-server";

	@I18NMessage("Could not suspend execution to display error box")
	String COULD_NOT_SUSPEND_EXECUTION_TO_DISPLAY_ERROR_BOX = "Messages.UI.could-not-suspend-execution-to-display-error-box";

	@I18NMessage("Could not unlock recovery point")
	String COULD_NOT_UNLOCK_RECOVERY_POINT = "Messages.UI.could-not-unlock-recovery-point";

	/**
	 * Takes two arguments in order: {0} follows a literal # and {1} is shown between single
	 * quotes. For 7 and "s1" this gives Could not unlock recovery point #7 in disk safe 's1'. If
	 * {0} is passed as a Number, MessageFormat applies locale grouping, so 1234 shows as #1,234 in
	 * an English locale.
	 */
	@I18NMessage("Could not unlock recovery point #{0} in disk safe ''{1}''")
	String COULD_NOT_UNLOCK_RECOVERY_POINT_IN_DISK_SAFE = "Errors.UI.could-not-unlock-recovery-point-in-disk-safe";

	@I18NMessage("Could not update agent information")
	String COULD_NOT_UPDATE_AGENT_INFO = "Errors.Main.could-not-update-agent-info";

	@I18NMessage("Could not update disk safe information")
	String COULD_NOT_UPDATE_DISK_SAFE_INFO = "Errors.Main.could-not-update-disk-safe-info";

	/**
	 * The default text speaks of a pass phrase while the key does not. Only the key string is used
	 * to find the entry.
	 */
	@I18NMessage("Could not update disk safe pass phrase")
	String COULD_NOT_UPDATE_DISK_SAFE_PASSWORD = "Errors.UI.could-not-update-disk-safe";

	@I18NMessage("Could not update policy information")
	String COULD_NOT_UPDATE_POLICY_INFO = "Errors.Main.could-not-update-policy-info";

	@I18NMessage("Could not update task schedule")
	String COULD_NOT_UPDATE_TASK_SCHEDULE = "Errors.Main.could-not-update-task-schedule";

	@I18NMessage("Successfully enabled report")
	String COULD_NOT_UPDATE_THE_LIST = "Messages.UI.could-not-update-the-list";

	/**
	 * {0} is rendered between single quotes, the same way as in the save volume messages.
	 */
	@I18NMessage("Could not update volume ''{0}'' in object model")
	String COULD_NOT_UPDATE_VOLUME_IN_OBJECT_MODEL = "Errors.Volume.could-not-update-volume-in-object-model";

	@I18NMessage("Could not update volume information")
	String COULD_NOT_UPDATE_VOLUME_INFO = "Errors.Main.could-not-update-volume-info";

	@I18NMessage("Could not vacuum disk safe")
	String COULD_NOT_VACUUM_DISK_SAFE = "Errors.Main.could-not-vacuum-disk-safe";

	/**
	 * {0} is rendered between single quotes.
	 */
	@I18NMessage("Could not verify device ''{0}''")
	String COULD_NOT_VERIFY_DEVICE = "Errors.Main.could-not-verify-device";

	/**
	 * Two arguments: {0} is the name shown in quotes and {1} is appended after the period and
	 * space. Passing only one argument leaves {1} printed literally.
	 */
	@I18NMessage("Could not verify Exchange database ''{0}''. {1}")
	String COULD_NOT_VERIFY_EXCHANGE_DATABASE = "Errors.Main.could-not-verify-exchange-database";

	@I18NMessage("Could not verify recovery point")
	String COULD_NOT_VERIFY_RECOVERY_POINT = "Errors.Main.could-not-verify-recovery-point";

	@I18NMessage("Could not verify Task History Clean-up task")
	String COULD_NOT_VERIFY_TASK_HISTORY_CLEANUP_TASK = "Errors.Main.could-not-verify-task-history-cleanup-task";

	/**
	 * The key starts with Errors.main in lower case, and key lookups compare text exactly.
	 */
	@I18NMessage("Could not write application security context file")
	String COULD_NOT_WRITE_APPLICATION_SECURITY_CONTEXT_FILE = "Errors.main.could-not-write-application-security-context-file";

	@I18NMessage("Could not write archive entry to output stream")
	String COULD_NOT_WRITE_ARCHIVE_ENTRY = "Errors.main.could-not-write-archive-entry";

	@I18NMessage("Could not write private key file")
	String COULD_NOT_WRITE_PRIVATE_KEY_FILE = "Errors.Main.could-not-write-private-key-file";

	@I18NMessage("Could not write public key file")
	String COULD_NOT_WRITE_PUBLIC_KEY_FILE = "Errors.Main.could-not-write-public-key-file";

	@I18NMessage("Could not write to output stream")
	String COULD_NOT_WRITE_TO_OUTPUT_STREAM = "Errors.main.could-not-write-to-output-stream";

	@I18NMessage("Country")
	String COUNTRY = "Labels.UI.country";

	@I18NMessage("cPanel")
	String CPANEL = "Labels.UI.cpanel";

	@I18NMessage("Create")
	String CREATE = "Labels.UI.create";

	/**
	 * Same default text as the next constant but a separate key, so each can be translated on its
	 * own.
	 */
	@I18NMessage("Create a Data Protection Policy")
	String CREATE_A_DATA_PROTECTION_POLICY = "Labels.UI.create-a-data-protection-policy";

	@I18NMessage("Create a Data Protection Policy")
	String CREATE_A_DATA_PROTECTION_POLICY_CLICK_HERE = "Labels.UI.create-a-data-protection-policy-click-here";

	/**
	 * Each \\n in the source is stored as two characters, a backslash followed by n, not as a
	 * newline. A line break only appears if whatever reads this text treats that pair as an
	 * escape. Any apostrophe added here must be doubled if the text is run through MessageFormat.
	 */
	@I18NMessage("To schedule a backup to a Disk Safe, you need to create a Policy. "
			+ "And when you create a policy you will be able to set the replication (or backup) "
			+ "schedule and a host of other options that control the fine details of the backup such "
			+ "as data retention options, which files to exclude from the backup, " + "and whether to "
			+ "backup Microsoft SQL Server databases, Microsoft Exchange message "
			+ "stores, and/or MySQL databases.\\n\\nIt is recommended that you accept the defaults of the "
			+ "policy initially. Once you learn all the details of the various configuration options "
			+ "for policies and understand how Server Backup is working in your environment, you can edit "
			+ "and modify these advanced configuration options for the policy.")
	String CREATE_A_DATA_PROTECTION_POLICY_LONG_DETAIL = "Messages.UI.create-a-data-protection-policy-long-detail";

	@I18NMessage("A policy defines what, when, and how a backup will occur.")
	String CREATE_A_DATA_PROTECTION_POLICY_SHORT_DETAIL = "Messages.UI.create-a-data-protection-policy-short-detail";

	/**
	 * Same default text as the next constant but a separate key, so the two can diverge in a
	 * translation.
	 */
	@I18NMessage("Create a Disk Safe")
	String CREATE_A_DISK_SAFE = "Labels.UI.create-a-disk-safe";

	@I18NMessage("Create a Disk Safe")
	String CREATE_A_DISK_SAFE_CLICK_HERE = "Labels.UI.create-a-disk-safe-click-here";

	/**
	 * The + "" + joins add nothing to the text. The \\n pairs are a backslash and n, the same as
	 * in the policy detail above.
	 */
	@I18NMessage("Creating a Disk Safe is required in order to back up a server. "
			+ "A Disk Safe will store the backup of a server. If you created "
			+ "a Volume, you should store your Disk Safes in the Volume. "
			+ "Typically, only one Disk Safe is required per server being backed up.\\n\\n" + ""
			+ "You will need to associate a server with the Disk Safe and decide where to "
			+ "store the Disk Safe (again, within a Volume is recommended). "
			+ "The only other required information is a name for the Disk Safe.\\n\\n" + ""
			+ "You have a few additional options for configuring a Disk Safe. "
			+ "You can select which devices on the server to backup to the Disk Safe "
			+ "and whether you want any new devices that get added to the server to "
			+ "be automatically backed up to the DiskSafe. You can also select the type "
			+ "of compression you want to use and whether you want to encrypt the "
			+ "data being backed up.\\n\\n" + "" + "Finally, you have the option of imposing limits, "
			+ "such as a disk usage quota and Recovery Point and Archive retention limits. "
			+ "These are all optional and it is not recommended that you change the defaults initially. "
			+ "You can always edit the configuration of a Disk Safe later and change these limits.\\n\\n"
			+ "" + "Once you have a Disk Safe created for the server, you need to create a "
			+ "Policy and associate it with the new Disk Safe.")
	String CREATE_A_DISK_SAFE_LONG_DETAIL = "Messages.UI.create-a-disk-safe-long-detail";

	@I18NMessage("A Disk Safe is where the backed up data from your server will be stored.")
	String CREATE_A_DISK_SAFE_SHORT_DETAIL = "Messages.UI.create-a-disk-safe-short-detail";

	/**
	 * Same default text as the next constant under its own key.
	 */
	@I18NMessage("Create a Volume")
	String CREATE_A_VOLUME = "Labels.UI.create-a-volume";

	@I18NMessage("Create a Volume")
	String CREATE_A_VOLUME_CLICK_HERE = "Labels.UI.create-a-volume-click-here";

	@I18NMessage("Creating a Volume is optional, but highly recommended. "
			+ "When you create a Volume, you will have the opportunity to store that volume "
			+ "in a set location on disk, establish who you want to have access to the Volume, "
			+ "and you can set limits such as quotas and replication (i.e. backup) limits, "
			+ "and you can even choose whether to allow archiving of backups and more in the Volume.\\n\\n"
			+ "You can have as many Volumes as you want. A best practice is to organize your Volumes to "
			+ "coincide with how your business is organized. For example, you may consider creating a dedicated "
			+ "Volume for your Microsoft Exchange server backups and another Volume for your web server backups.")
	String CREATE_A_VOLUME_DETAIL = "Messages.UI.create-a-volume-detail";

	@I18NMessage("Creating a new agent will allow you to connect to a host running the ExampleVendor agent "
			+ "and begin configuring disk safes and policies for that agent.")
	String CREATE_AGENT_TOOLTIP = "Messages.UI.Tooltips.create-agent-tooltip";

	@I18NMessage("Create and run")
	String CREATE_AND_RUN = "Labels.UI.create-and-run";

	@I18NMessage("Create Disk Safe")
	String CREATE_DISK_SAFE = "Messages.create-disk-safe";

	@I18NMessage("Creating a new disk safe will create a new directory on the Backup Manager to back up to.")
	String CREATE_DISK_SAFE_TOOLTIP = "Messages.UI.Tooltips.create-disk-safe-tooltip";

	@I18NMessage("Failed to send disksafe encryption key to agent")
	String CREATE_DISKSAFE_ENCRYPTION_KEY_WORKER_FAILED = "Errors.Main.create-disksafe-encryption-key-worker-failed";

	@I18NMessage("Creating a new group will allow you to create a new collection of users which "
			+ "will have all the privileges granted to the group (unless specifically denied to that "
			+ "user at the user-level).")
	String CREATE_GROUP_TOOLTIP = "Messages.UI.Tooltips.create-group-tooltip";

	@I18NMessage("Create New Agent")
	String CREATE_NEW_AGENT = "Labels.UI.create-new-agent";

	@I18NMessage("Create new backup volume in: ")
	String CREATE_NEW_BACKUP_VOLUME_IN = "Messages.create-new-backup-volume-in";

	@I18NMessage("Create New Backups:")
	String CREATE_NEW_BACKUPS = "Messages.create-new-backups";

	@I18NMessage("Create New Disk Safe")
	String CREATE_NEW_DISK_SAFE = "Labels.UI.create-new-disk-safe";

	@I18NMessage("Create New Group")
	String CREATE_NEW_GROUP = "Labels.UI.create-new-group";

	@I18NMessage("Create New Policy")
	String CREATE_NEW_POLICY = "Labels.UI.create-new-policy";

	@I18NMessage("Create New Product")
	String CREATE_NEW_PRODUCT = "Labels.UI.create-new-product";

	@I18NMessage("Create New Report")
	String CREATE_NEW_REPORT = "Labels.UI.create-new-report";

	@I18NMessage("Create New User")
	String CREATE_NEW_USER = "Labels.UI.create-new-user";

	@I18NMessage("Create New Volume")
	String CREATE_NEW_VOLUME = "Labels.UI.create-new-volume";

	@I18NMessage("Create Policy")
	String CREATE_POLICY = "Messages.create-policy";

	@I18NMessage("Creating a new policy will allow you to define a new backup schedule "
			+ "for a disk safe and setup file and folder excludes.")
	String CREATE_POLICY_TOOLTIP = "Messages.UI.Tooltips.create-policy-tooltip";

	@I18NMessage("Create Server")
	String CREATE_SERVER = "Messages.create-server";

	@I18NMessage("Creating a new user will allow you to specify settings for additional "
			+ "users on this Backup Manager.")
	String CREATE_USER_TOOLTIP = "Messages.UI.Tooltips.create-user-tooltip";

	@I18NMessage("Create users and groups, assign granular permissions and storage quotas (Volumes) to groups.")
	String CREATE_USERS_AND_GROUPS_ASSIGN_GRANULAR_PERMISSIONS_AND_STORAGE_QUOTAS_TO_GROUPS = "Messages.UI.create-users-and-groups-assign-granular-permissions-and-storage-quotas-to-groups";

	@I18NMessage("Create Volume")
	String CREATE_VOLUME = "Messages.create-volume";

	@I18NMessage("Creating a new volume allows you to create a new volume on the Backup Manager "
			+ "to assign disk safes to.")
	String CREATE_VOLUME_TOOLTIP = "Messages.UI.Tooltips.create-volume-tooltip";

	@I18NMessage("Created")
	String CREATED = "Labels.UI.created";

	@I18NMessage("Created Disk Safe")
	String CREATED_DISK_SAFE = "Messages.created-disk-safe";

	@I18NMessage("Created On")
	String CREATED_ON = "Labels.UI.created-on";

	@I18NMessage("Created Policy")
	String CREATED_POLICY = "Messages.created-policy";

	@I18NMessage("Created Server")
	String CREATED_SERVER = "Messages.created-server";

	@I18NMessage("Created Volume")
	String CREATED_VOLUME = "Messages.created-volume";

	@I18NMessage("Creating a disk safe on a volume is not supported in this product.")
	String CREATING_A_DISKSAFE_ON_VOLUME_IS_NOT_SUPPORTED_IN_THIS_PRODUCT = "Messages.API.creating-a-disksafe-on-volume-is-not-supported-in-this-product";

	@I18NMessage("Creating agent")
	String CREATING_AGENT = "Messages.UI.creating-agent";

	/**
	 * {0} is appended after a space without quotes.
	 */
	@I18NMessage("Creating embedded database {0}")
	String CREATING_DATABASE = "Messages.Main.creating-database";

	@I18NMessage("Creating default agent")
	String CREATING_DEFAULT_AGENT = "Messages.Main.creating-default-agent";

	@I18NMessage("Creating disk safe")
	String CREATING_DISK_SAFE = "Messages.UI.creating-disk-safe";

	@I18NMessage("http://wiki.examplevendor.example/display/ServerBackup/Creating+Disk+Safes")
	String CREATING_DISK_SAFE_URL = "Messages.UI.creating-disk-safe-url";

	@I18NMessage("Creating group")
	String CREATING_GROUP = "Messages.UI.creating-group";

	@I18NMessage("Creating policy")
	String CREATING_POLICY = "Messages.UI.creating-policy";

	@I18NMessage("Creating product")
	String CREATING_PRODUCT = "Messages.UI.creating-product";

	/**
	 * {0} is rendered between single quotes.
	 */
	@I18NMessage("Creating report ''{0}''")
	String CREATING_REPORT = "Messages.UI.creating-report";

	/**
	 * The key does not match the constant name. Translations are found by the key string, so it is
	 * the key that has to stay stable.
	 */
	@I18NMessage("Creating sequence table")
	String CREATING_SEQUENCE_TABLE = "Messages.Main.altering-database-creating-sequence-table";

	@I18NMessage("Creating server")
	String CREATING_SERVER = "Messages.creating-server";

	@I18NMessage("Creating user")
	String CREATING_USER = "Messages.UI.creating-user";

	@I18NMessage("Creating volume")
	String CREATING_VOLUME = "Messages.UI.creating-volume";

	@I18NMessage("Current")
	String CURRENT = "Labels.UI.current";

	/**
	 * Arguments are the current count and then the maximum. For 12 and 10 this gives Current
	 * server count 12 exceeds max server count 10, followed by a trailing space that is part of
	 * the text.
	 */
	@I18NMessage("Current server count {0} exceeds max server count {1} ")
	String CURRENT_AGENT_COUNT_EXCEEDS_MAX_AGENT_COUNT = "Messages.Main.current-agent-count-exceeds-max-agent-count";

	/**
	 * Three arguments in fixed order: current, average, peak. The key does not follow the constant
	 * name, so lookups depend on the key string and not on the name.
	 */
	@I18NMessage("current: {0} average: {1} peak: {2}")
	String CURRENT_AVERAGE_PEAK = "Labels.UI.dpp-network-rate";

	/**
	 * {0} is shown between single quotes. For "servers" this gives Current 'servers' count exceeds
	 * valid license count.
	 */
	@I18NMessage("Current ''{0}'' count exceeds valid license count.")
	String CURRENT_COMPONENT_COUNT_EXCEEDS_VALID_LICENSE_COUNT = "Messages.Main.current-component-count-exceeds-vaild-license-count";

	@I18NMessage("Current Device")
	String CURRENT_DEVICE = "Labels.UI.current-device";

	@I18NMessage("Current Network Rate")
	String CURRENT_NETWORK_RATE = "Labels.UI.current-network-rate";

	@I18NMessage("Current Operation")
	String CURRENT_OPERATION = "Labels.UI.current-operation";

	@I18NMessage("Current Passphrase")
	String CURRENT_PASSPHRASE = "Labels.UI.current-passphrase";

	@I18NMessage("Current Password")
	String CURRENT_PASSWORD = "Labels.UI.current-password";

	@I18NMessage("Current Speed")
	String CURRENT_SPEED = "Labels.UI.current-speed";

	/**
	 * Same argument order as the server count message: current first, then maximum. The trailing
	 * space is part of the stored text.
	 */
	@I18NMessage("Current sub-user count {0} exceeds max sub-user count {1} ")
	String CURRENT_SUB_USER_COUNT_EXCEEDS_MAX_SUB_USER_COUNT = "Messages.Main.current-sub-user-count-exceeds-max-sub-user-count";

	@I18NMessage("Current tasks in queue")
	String CURRENT_TASKS_IN_QUEUE = "Labels.UI.current-tasks-in-queue";

	@I18NMessage("Tasks in running list")
	String CURRENT_TASKS_IN_RUNNING_LIST = "Labels.UI.current-tasks-in-running-list";

}
