package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

/**
 * Each constant's value is the bundle key the message is looked up under, and the annotation holds
 * the default English text for that key. Lookup goes by the key string, not the constant name, so
 * a constant can be renamed freely but a changed key no longer matches translations already stored
 * under the old one. These fields are compile-time String constants, so callers get the key copied
 * into their own class files. A key change therefore reaches a caller only after that caller is
 * recompiled.
 */
public interface I18NStrings {
	/**
	 * The text follows java.text.MessageFormat rules, where {0} is filled from the first argument.
	 * Here the placeholder is not wrapped in quotes, so a policy name "Nightly" renders as
	 * "Successfully disabled policy Nightly".
	 */
	@I18NMessage("Successfully disabled policy {0}")
	static public final String SUCCESSFULLY_DISABLED_POLICY = "Errors.UI.successfully-disabled-policy";

	@I18NMessage("Successfully disabled report")
	static public final String SUCCESSFULLY_DISABLED_REPORT = "Messages.UI.successfully-disabled-report";

	/**
	 * In MessageFormat a single apostrophe starts quoted literal text, and a doubled one prints
	 * one apostrophe. So ''{0}'' with "bob" renders as 'bob' in quotes. A lone apostrophe before
	 * {0} would stop the placeholder from being substituted.
	 */
	@I18NMessage("Successfully disabled user ''{0}''")
	static public final String SUCCESSFULLY_DISABLED_USER = "Messages.UI.successfully-disabled-user";

	@I18NMessage("Successfully edited disk safe ''{0}''.  It make take a moment to receive update from Backup Manager")
	static public final String SUCCESSFULLY_EDITED_DISK_SAFE_PLEASE_WAIT_FOR_CDP_UPDATE = "Messages.UI.successfully-edited-disk-safe-please-wait-for-cdp-update";

	@I18NMessage("Successfully edited volume ''{0}''.  It make take a moment to receive update from Backup Manager")
	static public final String SUCCESSFULLY_EDITED_VOLUME_PLEASE_WAIT_FOR_CDP_UPDATE = "Messages.UI.successfully-edited-volume-please-wait-for-cdp-update";

	@I18NMessage("Successfully enabled Backup Manager ''{0}''")
	static public final String SUCCESSFULLY_ENABLED_CDP = "Errors.UI.successfully-enabled-cdp";

	@I18NMessage("Successfully enabled policy {0}")
	static public final String SUCCESSFULLY_ENABLED_POLICY = "Errors.UI.successfully-enabled-policy";

	@I18NMessage("Successfully enabled report")
	static public final String SUCCESSFULLY_ENABLED_REPORT = "Messages.UI.successfully-enabled-report";

	@I18NMessage("Successfully enabled user ''{0}''")
	static public final String SUCCESSFULLY_ENABLED_USER = "Messages.UI.successfully-enabled-user";

	@I18NMessage("Successfully executed query")
	static public final String SUCCESSFULLY_EXECUTED_QUERY = "Messages.UI.successfully-executed-query";

	@I18NMessage("Successfully executed script")
	static public final String SUCCESSFULLY_EXECUTED_SCRIPT = "Messages.UI.successfully-executed-script";

	@I18NMessage("Successfully imported volume ''{0}''")
	static public final String SUCCESSFULLY_IMPORTED_VOLUME = "Messages.UI.successfully-imported-volume";

	@I18NMessage("Successfully installed agent software")
	static public final String SUCCESSFULLY_INSTALLED_AGENT_SOFTWARE = "Messages.successfully-installed-agent-software";

	@I18NMessage("Successfully locked")
	static public final String SUCCESSFULLY_LOCKED = "Labels.UI.successfully-locked";

	@I18NMessage("Successfully merged recovery points {0}")
	static public final String SUCCESSFULLY_MERGED_RECOVERY_POINTS = "Messages.Main.successfully-merged-recovery-point";

	@I18NMessage("Successfully modified Backup Manager ''{0}''")
	static public final String SUCCESSFULLY_MODIFIED_CDP = "Errors.UI.successfully-modified-cdp";

	@I18NMessage("Successfully opened disk safe.")
	static public final String SUCCESSFULLY_OPENED_DISK_SAFE = "Messages.UI.successfully-opened-disk-safe";

	@I18NMessage("Successfully opened disk safe at {0}")
	static public final String SUCCESSFULLY_OPENED_DISK_SAFE_AT = "Messages.UI.successfully-opened-disk-safe-at";

	@I18NMessage("Successfully opened encrypted disk safe. Be sure to synchronize the key with the agent.")
	static public final String SUCCESSFULLY_OPENED_ENCRYPTED_DISK_SAFE = "Messages.UI.successfully-opened-encrypted-disk-safe";

	@I18NMessage("Successfully recovered lost passphrase")
	static public final String SUCCESSFULLY_RECOVERED_LOST_PASSPHRASE = "Messages.UI.successfully-recovered-lost-passphrase";

	@I18NMessage("Successfully refreshed Backup Manager ''{0}''")
	static public final String SUCCESSFULLY_REFRESHED_CDP = "Errors.UI.successfully-refreshed-cdp";

	@I18NMessage("Successfully refreshed Backup Managers")
	static public final String SUCCESSFULLY_REFRESHED_CDPS = "Errors.UI.successfully-refreshed-cdps";

	@I18NMessage("Successfully registered Backup Manager at ''{0}''")
	static public final String SUCCESSFULLY_REGISTERED_CDP_SERVER_AT = "Messages.UI.successfully-registered-cdp-server-at";

	@I18NMessage("Successfully re-loaded users and groups for Backup Manager ''{0}''")
	static public final String SUCCESSFULLY_RELOAD_USER_AND_GROUPS_FOR_CDP_SERVER = "Errors.UI.successfully-reloaded-users-and-groups-for-cdp-server";

	@I18NMessage("Successfully re-loaded Backup Managers")
	static public final String SUCCESSFULLY_RELOADED_CDPS = "Errors.UI.successfully-reloaded-cdps";

	@I18NMessage("Successfully removed volume ''{0}''")
	static public final String SUCCESSFULLY_REMOVED_VOLUME = "Messages.UI.successfully-removed-volume";

	@I18NMessage("Successfully re-opened disk safe.")
	static public final String SUCCESSFULLY_REOPEN_DISK_SAFE = "Messages.UI.successfully-reopened-disk-safe";

	@I18NMessage("Successfully reset agent's public key")
	static public final String SUCCESSFULLY_RESET_AGENTS_PUBLIC_KEY = "Messages.UI.successfully-reset-agents-public-key";

	@I18NMessage("Successfully restored LVM volume groups")
	static public final String SUCCESSFULLY_RESTORED_LVM_VOLUME_GROUPS = "Messages.UI.successfully-restored-lvm-volume-groups";

	@I18NMessage("Successfully restored partition tables")
	static public final String SUCCESSFULLY_RESTORED_PARTITION_TABLES = "Messages.UI.successfully-restored-partition-tables";

	@I18NMessage("Successfully restored software RAID devices")
	static public final String SUCCESSFULLY_RESTORED_SOFTWARE_RAID_DEVICES = "Messages.UI.successfully-restore-software-raid-devices";

	@I18NMessage("Successfully saved changes to group ''{0}''")
	static public final String SUCCESSFULLY_SAVED_CHANGES_TO_GROUP = "Messages.UI.successfully-saved-changes-to-group";

	@I18NMessage("Successfully saved changes to product ''{0}''")
	static public final String SUCCESSFULLY_SAVED_CHANGES_TO_PRODUCT = "Messages.UI.successfully-saved-changed-to-product";

	@I18NMessage("Successfully saved changes to user ''{0}''")
	static public final String SUCCESSFULLY_SAVED_CHANGES_TO_USER = "Messages.UI.successfully-saved-changed-to-user";

	@I18NMessage("Successfully saved changes to volume ''{0}''")
	static public final String SUCCESSFULLY_SAVED_CHANGES_TO_VOLUME = "Messages.UI.successfully-saved-changes-to-volume";

	@I18NMessage("Successfully saved LDAP settings")
	static public final String SUCCESSFULLY_SAVED_LDAP_SETTINGS = "Messages.successfully-saved-ldap-settings";

	@I18NMessage("Successfully saved policy {0}")
	static public final String SUCCESSFULLY_SAVED_POLICY = "Messages.UI.successfully-saved-policy";

	@I18NMessage("Successfully saved report ''{0}''")
	static public final String SUCCESSFULLY_SAVED_REPORT = "Messages.UI.successfully-saved-report";

	/**
	 * In Java source "\\n" is a backslash followed by the letter n, not a line break. The stored
	 * default text therefore holds two literal backslash-n pairs between the two sentences. Any
	 * line break has to come from whatever later reads that text, not from the Java string.
	 */
	@I18NMessage("Successfully saved report ''{0}''.\\n\\n Note: SMTP not configured, emails will not be delivered")
	static public final String SUCCESSFULLY_SAVED_REPORT_WITH_WARNING = "Messages.UI.successfully-saved-report-with-warning";

	@I18NMessage("Successfully scheduled control panel user restore")
	static public final String SUCCESSFULLY_SCHEDULED_CONTROL_PANEL_USER_RESTORE = "Messages.UI.successfully-scheduled-control-panel-user-restore";

	@I18NMessage("Successfully scheduled task ''{0}''")
	static public final String SUCCESSFULLY_SCHEDULED_TASK = "Messages.UI.successfully-scheduled-task";

	/**
	 * {0} is the task type and appears unquoted, while {1} is the task name and appears in quotes.
	 * For example, "backup" and "Daily" render as "Successfully scheduled the backup task
	 * 'Daily'". Callers must pass the arguments in that order.
	 */
	@I18NMessage("Successfully scheduled the {0} task ''{1}''")
	static public final String SUCCESSFULLY_SCHEDULED_TASK_TYPE = "Messages.UI.successfully-scheduled-task-type";

	@I18NMessage("Successfully scheduled tasks")
	static public final String SUCCESSFULLY_SCHEDULED_TASKS = "Messages.UI.successfully-scheduled-tasks";

	/**
	 * The constant name says agent while the default text says server. The key string must be kept
	 * character for character as written, since lookup matches it exactly. The same holds for the
	 * edit-request key three entries below.
	 */
	@I18NMessage("Successfully sent create server request to Backup Manager ''{0}''")
	static public final String SUCCESSFULLY_SENT_CREATE_AGENT_REQUEST_TO_CDP_SERVER = "Messages.UI-successfully-sent-create-agent-reqeust-to-cdp-server";

	@I18NMessage("Successfully sent Disk Safe to Amazon Glacier")
	static public final String SUCCESSFULLY_SENT_DISK_SAFE_TO_AMAZON_GLACIER = "Messages.UI.successfully-sent-disk-safe-to-amazon-glacier";

	@I18NMessage("Successfully sent edit server request to Backup Manager ''{0}''")
	static public final String SUCCESSFULLY_SENT_EDIT_AGENT_REQUEST_TO_CDP_SERVER = "Messages.UI-successfully-sent-edit-agent-reqeust-to-cdp-server";

	@I18NMessage("Successfully sent key to Agent")
	static public final String SUCCESSFULLY_SENT_KEY_TO_AGENT = "Messages.UI.successfully-sent-key-to-agent";

	/**
	 * Two arguments in fixed order: {0} is the file count and {1} is the byte count. With no
	 * format type given, MessageFormat formats Number arguments using the locale's grouping. For
	 * example, 3 and 1048576 under a US locale render as "Successfully sent 3 files containing
	 * 1,048,576 bytes to Amazon Glacier".
	 */
	@I18NMessage("Successfully sent {0} files containing {1} bytes to Amazon Glacier")
	static public final String SUCCESSFULLY_SENT_X_FILES_CONTAINING_Y_BYTES_TO_GLACIER = "Messages.UI.successfully-sent-x-files-containing-y-bytes-to-glacier";

	@I18NMessage("Successfully unlocked")
	static public final String SUCCESSFULLY_UNLOCKED = "Labels.UI.successfully-unlocked";

	@I18NMessage("Successfully updated api server options.  Server must be restarted for options to take effect")
	static public final String SUCCESSFULLY_UPDATED_API_SERVER_OPTIONS = "Messages.UI.successfully-updated-api-server-options";

	@I18NMessage("Successfully updated disk safe ''{0}''")
	static public final String SUCCESSFULLY_UPDATED_DISK_SAFE = "Messages.UI.successfully-updated-disk-safe";

	@I18NMessage("Successfully updated options on the remote agent")
	static public final String SUCCESSFULLY_UPDATED_OPTIONS_ON_THE_REMOTE_AGENT = "Messages.successfully-updated-options-on-the-remote-agent";

	@I18NMessage("Successfully updated paired server.")
	static public final String SUCCESSFULLY_UPDATED_PAIRED_SERVER = "Messages.successfully-updated-paired-server";

	@I18NMessage("Successfully updated product features")
	static public final String SUCCESSFULLY_UPDATED_PRODUCT_FEATURES = "Labels.UI.successfully-updated-product-features";

	@I18NMessage("Successfully updated remote replication options")
	static public final String SUCCESSFULLY_UPDATED_REMOTE_REPLICATION_OPTIONS = "Messages.successfully-updated-remote-replication-options";

	@I18NMessage("Successfully updated server options")
	static public final String SUCCESSFULLY_UPDATED_SERVER_OPTIONS = "Messages.UI.successfully-updated-server-options";

	@I18NMessage("Successfully updated user")
	static public final String SUCCESSFULLY_UPDATED_USER = "Messages.UI.successfully-updated-user";

	@I18NMessage("Successfully updated virtualization options")
	static public final String SUCCESSFULLY_UPDATED_VIRTUALIZATION_OPTIONS = "Messages.successfully-updated-virtualization-options";

	@I18NMessage("Successfully updated volume ''{0}''")
	static public final String SUCCESSFULLY_UPDATED_VOLUME = "Messages.UI.successfully-updated-volume";

	@I18NMessage("Successfully updated web server options.  Server must be restarted for options to take effect")
	static public final String SUCCESSFULLY_UPDATED_WEB_SERVER_OPTIONS = "Messages.UI.successfully-updated-web-server-options";

	@I18NMessage("Successfully verified control panel instance")
	static public final String SUCCESSFULLY_VERIFIED_CONTROL_PANEL_INSTANCE = "Messages.UI.successfully-verified-control-panel-instance";

	@I18NMessage("Successfully verified deployment credentials.")
	static public final String SUCCESSFULLY_VERIFIED_DEPLOYMENT_CREDENTIALS = "Messages.successfully-verified-deployment-credentials";

	@I18NMessage("Summary")
	static public final String SUMMARY = "Labels.UI.summary";

	@I18NMessage("Sunday")
	static public final String SUNDAY = "Labels.UI.sunday";

	@I18NMessage("Super users or power users cannot have administrators.")
	static public final String SUPER_POWER_USERS_CANNOT_HAVE_ADMINISTRATORS = "Messages.Main.super-users-or-power-users-cannot-have-administrators";

	@I18NMessage("Super-User")
	static public final String SUPER_USER = "Labels.UI.super-user";

	@I18NMessage("Super user access required")
	static public final String SUPER_USER_ACCESS_REQUIRED = "Messages.UI.super-user-access-required";

	@I18NMessage("A super user cannot be a member of a group")
	static public final String SUPER_USER_CANNOT_BE_A_MEMBER_OF_A_GROUP = "Messages.UI.super-user-cannot-be-a-member-of-a-group";

	@I18NMessage("Super-User Name")
	static public final String SUPER_USER_NAME = "Labels.UI.super-user-name";

	@I18NMessage("Super users and sub users cannot be associated with a group.")
	static public final String SUPER_USERS_AND_SUB_USERS_CANNOT_BE_ASSOCIATED_WITH_A_GROUP = "Messages.Main.super-users-and-sub-users-cannot-be-associated-with-a-group";

	@I18NMessage("Super users cannot be added as sub users.")
	static public final String SUPER_USERS_CANNOT_BE_ADDED_AS_SUB_USERS = "Messages.Main.super-users-cannot-be-added-as-sub-users";

	/**
	 * {0} is the offending user id, shown in quotes through the doubled apostrophes.
	 */
	@I18NMessage("Super-users cannot be assigned to agents. ''{0}'' is a super user id")
	static public final String SUPER_USERS_CANNOT_BE_ASSIGNED_TO_AGENTS = "Messages.Main.super-users-cannot-be-assigned-to-agents";

	@I18NMessage("Super-users cannot be assigned to volumes. ''{0}'' is a super-user id")
	static public final String SUPER_USERS_CANNOT_BE_ASSIGNED_TO_VOLUMES = "Messages.API.super-users-cannot-be-assigned-to-volumes";

	@I18NMessage("Support")
	static public final String SUPPORT = "Labels.UI.support";

	@I18NMessage("Supported browsers are:")
	static public final String SUPPORTED_BROWSERS_ARE = "Messages.UI.supported-browsers-are";

	@I18NMessage("Google Chrome 11+")
	static public final String SUPPORTED_CHROME_VERSION = "Messages.UI.supported-chrome-version";

	@I18NMessage("Mozilla Firefox 4+")
	static public final String SUPPORTED_FIREFOX_VERSION = "Messages.UI.supported-firefox-version";

	@I18NMessage("Microsoft Internet Explorer 8+")
	static public final String SUPPORTED_INTERNET_EXPLORER_VERSION = "Messages.UI.supported-internet-explorer-version";

	@I18NMessage("Swap Device")
	static public final String SWAP_DEVICE = "Labels.UI.swap-device";

	@I18NMessage("Swap Devices")
	static public final String SWAP_DEVICES = "Labels.UI.swap-devices";

	@I18NMessage("Swap rebuilds are not supported on Windows")
	static public final String SWAP_REBUILDS_ARE_NOT_SUPPORTED_ON_WINDOWS = "Messages.Main.swap-rebuilds-are-not-supported-on-windows";

	@I18NMessage("Swap")
	static public final String SWAP_STRING = "Messages.Metadata.swap";

	@I18NMessage("Symlink")
	static public final String SYMLINK = "Labels.UI.symlink";

	/**
	 * The constant name and the key/text differ here. The key and text say "replica type", and
	 * lookup uses only the key.
	 */
	@I18NMessage("Replica Type")
	static public final String SYNCH_TYPE = "Labels.UI.replica-type";

	@I18NMessage("Replica Types")
	static public final String SYNCH_TYPES = "Labels.UI.replica-types";

	/**
	 * The key says synchronization while the default text shown is "Backup Details". Only the key
	 * ties this entry to its translations.
	 */
	@I18NMessage("Backup Details")
	static public final String SYNCHRONIZATION_DETAILS = "Labels.UI.synchronization-details";

	@I18NMessage("Synchronous IO Mode")
	static public final String SYNCHRONOUS_IO_MODE = "Messages.synchronous-io-mode";

	@I18NMessage("System")
	static public final String SYSTEM = "Labels.UI.system";

	@I18NMessage("System Backup")
	static public final String SYSTEM_BACKUP = "Labels.UI.system-backup";

	@I18NMessage("System Backup Schedule")
	static public final String SYSTEM_BACKUP_SCHEDULE = "Labels.UI.system-backup-schedule";

	@I18NMessage("System Backup Scheduled")
	static public final String SYSTEM_BACKUP_SCHEDULED = "Labels.UI.system-backup-scheduled";

	@I18NMessage("System Details")
	static public final String SYSTEM_DETAILS = "Labels.UI.system-details";

	@I18NMessage("System Logging")
	static public final String SYSTEM_LOGGING = "Labels.UI.system-logging";

	@I18NMessage("System Start Time")
	static public final String SYSTEM_START_TIME = "Messages.system-start-time";

	@I18NMessage("System Task")
	static public final String SYSTEM_TASK = "Labels.UI.system-task";

	@I18NMessage("System Uptime")
	static public final String SYSTEM_UPTIME = "Messages.system-uptime";

	@I18NMessage("Tables")
	static public final String TABLES = "Labels.UI.tables";

	@I18NMessage("Tables Found")
	static public final String TABLES_FOUND = "Labels.UI.tables-found";

	@I18NMessage("tar.gz")
	static public final String TAR_GZ = "Messages.UI.tar-gz";

	@I18NMessage("Target")
	static public final String TARGET = "Labels.UI.target";

	@I18NMessage("Target Disk Safe Id")
	static public final String TARGET_DISK_SAFE_ID = "Messages.target-disk-safe-id";

	@I18NMessage("Target Disk Safe id must be a valid UUID")
	static public final String TARGET_DISK_SAFE_ID_MUST_BE_A_VALID_UUID = "Messages.target-disk-safe-id-must-be-a-valid-uuid";

	@I18NMessage("Target Disk Safe id from remote server does not match ours")
	static public final String TARGET_DISK_SAFE_ID_FROM_REMOTE_SERVER_DOES_NOT_MATCH_OURS = "Messages.target-disk-safe-id-from-remote-server-does-not-match-ours";

	@I18NMessage("Target Disk Safe reports it was last replicated to by a different source Disk Safe")
	static public final String TARGET_DISK_SAFE_REPORTS_IT_WAS_LAST_REPLICATED_TO_BY_A_DIFFERENT_SOURCE_DISK_SAFE = "Messages.target-disk-safe-reports-it-was-last-replicated-to-by-a-different-source-disk-safe";

	@I18NMessage("Target device ID not found on specified agent")
	static public final String TARGET_DEVICE_ID_NOT_FOUND_ON_SPECIFIED_AGENT = "Errors.Main.target-device-id-not-found-on-specified-agent";

	/**
	 * {0} is the source's encryption type and {1} the target's. Swapping the arguments swaps the
	 * labels shown to the user.
	 */
	@I18NMessage("Target disk safe has a different encryption type than the source (source: {0}, target: {1})")
	static public final String TARGET_DISK_SAFE_HAS_A_DIFFERENT_ENCRYPTION_TYPE_THAN_THE_SOURCE = "Messages.target-disk-safe-has-a-different-encryption-type-than-the-source";

	@I18NMessage("Target disk safe is already being written to")
	static public final String TARGET_DISK_SAFE_IS_ALREADY_BEING_WRITTEN_TO = "Messages.target-disk-safe-is-already-being-written-to";

	@I18NMessage("Target disk safe is closed")
	static public final String TARGET_DISK_SAFE_IS_CLOSED = "Messages.target-disk-safe-is-closed";

	@I18NMessage("Target Instance")
	static public final String TARGET_INSTANCE = "Labels.UI.target-instance";

	@I18NMessage("Target Path")
	static public final String TARGET_PATH = "Labels.UI.target-path";

	@I18NMessage("Target Server")
	static public final String TARGET_SERVER = "Messages.target-server";

	@I18NMessage("Target server must be specified to use remote replication")
	static public final String TARGET_SERVER_MUST_BE_SPECIFIED_TO_USE_REMOTE_REPLICATION = "Messages.target-must-be-specified-to-use-remote-replication";

	@I18NMessage("Target Servers")
	static public final String TARGET_SERVERS = "Messages.target-servers";

	@I18NMessage("Target servers must be configured in the Remote Replication Options section of the Configuration UI before they can be selected for replication.")
	static public final String TARGET_SERVERS_MUST_BE_CONFIGURED_IN_THE_REMOTE_REPLICATION_OPTIONS_SECTION_OF_THE_CONFIGURATION_UI_BEFORE_THEY_CAN_BE_SELECTED_FOR_REPLICATION = "Messages.target-servers-must-be-configured-in-the-remote-replication-options-section-of-the-configuration-ui-before-they-can-be-selected-for-replication";

	@I18NMessage("Task")
	static public final String TASK = "Labels.UI.task";

	@I18NMessage("Task Alert")
	static public final String TASK_ALERT = "Labels.UI.task-alert";

	@I18NMessage("Task Alerts")
	static public final String TASK_ALERTS = "Labels.UI.task-alerts";

	/**
	 * {0} is the task identifier and is not quoted. The same single-argument form is used by the
	 * other task messages that follow.
	 */
	@I18NMessage("Task {0} has already been interrupted. Please wait for it to stop.")
	static public final String TASK_ALREADY_INTERRUPTED = "Messages.UI.task-already-interrupted";

	@I18NMessage("Task {0} is no longer running.")
	static public final String TASK_ALREADY_STOPPED = "Messages.UI.task-already-stopped";

	@I18NMessage("Task Canceled")
	static public final String TASK_CANCELED = "Errors.Main.task-canceled";

	@I18NMessage("Task Canceled by Remote Server")
	static public final String TASK_CANCELED_BY_REMOTE_SERVER = "Errors.Main.task-canceled-by-remote-server";

	@I18NMessage("Task {0} canceled, it may take several minutes to end")
	static public final String TASK_CANCELED_STILL_RUNNING = "Messages.UI.task-canceled-still-running";

	@I18NMessage("Task with id {0} cannot be re-run")
	static public final String TASK_CANNOT_BE_RERUN = "Messages.API.task-cannot-be-re-run";

	@I18NMessage("Task completed successfully")
	static public final String TASK_COMPLETED_SUCCESSFULLY = "Labels.UI.task-completed-successfully";

	@I18NMessage("Task completed with alerts")
	static public final String TASK_COMPLETED_WITH_ALERTS = "Labels.UI.task-completed-with-alerts";

	@I18NMessage("Task Copy Disk Safe")
	static public final String TASK_COPY_DISK_SAFE = "Messages.Ui.task-copy-disk-safe";

	@I18NMessage("Total tasks ever scheduled")
	static public final String TASK_COUNT = "Labels.UI.task-count";

	@I18NMessage("Task Details")
	static public final String TASK_DETAILS = "Labels.UI.task-details";

	@I18NMessage("Task did not complete")
	static public final String TASK_DID_NOT_COMPLETE = "Labels.UI.task-did-not-complete";

	/**
	 * The text ends with a space after {0}, and that space is kept in the rendered message.
	 */
	@I18NMessage("Tasks Failed: {0} ")
	static public final String TASK_FAILED = "Labels.Main.task-failed";

	@I18NMessage("Task Finished")
	static public final String TASK_FINISHED = "Errors.Main.task-finished";

	/**
	 * This text has a singular noun and no choice format, so the caller picks between this key and
	 * the plural one below by count. A count of 1 gives "This task has 1 Alert!".
	 */
	@I18NMessage("This task has {0} Alert!")
	static public final String TASK_HAS_ALERT_MESSAGE = "Messages.UI.task-has-alert";

	/**
	 * The plural form of the key above, for counts other than one. A count of 4 gives "This task
	 * has 4 Alerts!".
	 */
	@I18NMessage("This task has {0} Alerts!")
	static public final String TASK_HAS_ALERTS_MESSAGE = "Messages.UI.task-has-alerts";

}
