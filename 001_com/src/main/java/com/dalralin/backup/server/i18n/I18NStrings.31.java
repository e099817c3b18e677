package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

public interface I18NStrings {

	/**
	 * Unlike the neighbouring entries, this {0} is not wrapped in quotes, so the argument appears
	 * bare.
	 */
	@I18NMessage(value = "Successfully deleted product {0}")
	String SUCCESSFULLY_DELETED_PRODUCT = "Errors.UI.successfully-deleted-product";

	/**
	 * The text is used as a MessageFormat pattern. Two single quotes render one literal quote, so
	 * ''{0}'' with "Daily" shows as 'Daily'. A lone quote would instead start a quoted section and
	 * print {0} literally rather than the argument.
	 */
	@I18NMessage(value = "Successfully deleted report ''{0}''")
	String SUCCESSFULLY_DELETED_REPORT = "Messages.UI.successfully-deleted-report";

	@I18NMessage(value = "Successfully deleted user ''{0}''")
	String SUCCESSFULLY_DELETED_USER = "Messages.UI.successfully-deleted-user";

	@I18NMessage(value = "Successfully deleted user ''{0}'' (Source: API)")
	String SUCCESSFULLY_DELETED_USER_VIA_API = "Messages.UI.successfully-deleted-user-via-api";

	@I18NMessage(value = "Successfully deleted user ''{0}'' (Source: DCC)")
	String SUCCESSFULLY_DELETED_USER_VIA_DCC = "Messages.UI.successfully-deleted-user-via-dcc";

	@I18NMessage(value = "Successfully deleted volume ''{0}''")
	String SUCCESSFULLY_DELETED_VOLUME = "Messages.UI.successfully-deleted-volume";

	@I18NMessage(value = "Successfully detached disk safe.")
	String SUCCESSFULLY_DETACHED_DISK_SAFE = "Messages.UI.successfully-detached-disk-safe";

	/**
	 * {0} is the location of the detached disk safe. It is bare here, while
	 * SUCCESSFULLY_DETACHED_DISK_SAFE has no argument at all, so callers without a location must
	 * use that one.
	 */
	@I18NMessage(value = "Successfully detached disk safe at {0}")
	String SUCCESSFULLY_DETACHED_DISK_SAFE_AT = "Messages.UI.successfully-detached-disk-safe-at";

	@I18NMessage(value = "Successfully disabled Backup Manager ''{0}''")
	String SUCCESSFULLY_DISABLED_CDP = "Errors.UI.successfully-disabled-cdp";

	@I18NMessage(value = "Successfully disabled Backup Managers")
	String SUCCESSFULLY_DISABLED_CDPS = "Errors.UI.successfully-disabled-cdps";

	@I18NMessage(value = "Successfully disabled policy {0}")
	String SUCCESSFULLY_DISABLED_POLICY = "Errors.UI.successfully-disabled-policy";

	@I18NMessage(value = "Successfully disabled report")
	String SUCCESSFULLY_DISABLED_REPORT = "Messages.UI.successfully-disabled-report";

	@I18NMessage(value = "Successfully disabled user ''{0}''")
	String SUCCESSFULLY_DISABLED_USER = "Messages.UI.successfully-disabled-user";

	@I18NMessage(value = "Successfully edited disk safe ''{0}''.  It make take a moment to receive update from Backup Manager")
	String SUCCESSFULLY_EDITED_DISK_SAFE_PLEASE_WAIT_FOR_CDP_UPDATE = "Messages.UI.successfully-edited-disk-safe-please-wait-for-cdp-update";

	@I18NMessage(value = "Successfully edited volume ''{0}''.  It make take a moment to receive update from Backup Manager")
	String SUCCESSFULLY_EDITED_VOLUME_PLEASE_WAIT_FOR_CDP_UPDATE = "Messages.UI.successfully-edited-volume-please-wait-for-cdp-update";

	@I18NMessage(value = "Successfully enabled Backup Manager ''{0}''")
	String SUCCESSFULLY_ENABLED_CDP = "Errors.UI.successfully-enabled-cdp";

	@I18NMessage(value = "Successfully enabled policy {0}")
	String SUCCESSFULLY_ENABLED_POLICY = "Errors.UI.successfully-enabled-policy";

	@I18NMessage(value = "Successfully enabled report")
	String SUCCESSFULLY_ENABLED_REPORT = "Messages.UI.successfully-enabled-report";

	@I18NMessage(value = "Successfully enabled user ''{0}''")
	String SUCCESSFULLY_ENABLED_USER = "Messages.UI.successfully-enabled-user";

	@I18NMessage(value = "Successfully executed query")
	String SUCCESSFULLY_EXECUTED_QUERY = "Messages.UI.successfully-executed-query";

	@I18NMessage(value = "Successfully imported volume ''{0}''")
	String SUCCESSFULLY_IMPORTED_VOLUME = "Messages.UI.successfully-imported-volume";

	@I18NMessage(value = "Successfully installed agent software")
	String SUCCESSFULLY_INSTALLED_AGENT_SOFTWARE = "Messages.successfully-installed-agent-software";

	@I18NMessage(value = "Successfully locked")
	String SUCCESSFULLY_LOCKED = "Labels.UI.successfully-locked";

	@I18NMessage(value = "Successfully merged recovery points {0}")
	String SUCCESSFULLY_MERGED_RECOVERY_POINTS = "Messages.Main.successfully-merged-recovery-point";

	@I18NMessage(value = "Successfully modified Backup Manager ''{0}''")
	String SUCCESSFULLY_MODIFIED_CDP = "Errors.UI.successfully-modified-cdp";

	@I18NMessage(value = "Successfully opened disk safe.")
	String SUCCESSFULLY_OPENED_DISK_SAFE = "Messages.UI.successfully-opened-disk-safe";

	/**
	 * {0} is the disk safe location. Use SUCCESSFULLY_OPENED_DISK_SAFE when no location is
	 * available, since a missing argument leaves {0} in the output.
	 */
	@I18NMessage(value = "Successfully opened disk safe at {0}")
	String SUCCESSFULLY_OPENED_DISK_SAFE_AT = "Messages.UI.successfully-opened-disk-safe-at";

	@I18NMessage(value = "Successfully opened encrypted disk safe. Be sure to synchronize the key with the agent.")
	String SUCCESSFULLY_OPENED_ENCRYPTED_DISK_SAFE = "Messages.UI.successfully-opened-encrypted-disk-safe";

	@I18NMessage(value = "Successfully recovered lost passphrase")
	String SUCCESSFULLY_RECOVERED_LOST_PASSPHRASE = "Messages.UI.successfully-recovered-lost-passphrase";

	@I18NMessage(value = "Successfully refreshed Backup Manager ''{0}''")
	String SUCCESSFULLY_REFRESHED_CDP = "Errors.UI.successfully-refreshed-cdp";

	@I18NMessage(value = "Successfully refreshed Backup Managers")
	String SUCCESSFULLY_REFRESHED_CDPS = "Errors.UI.successfully-refreshed-cdps";

	/**
	 * {0} is the address the Backup Manager was registered at, shown quoted.
	 */
	@I18NMessage(value = "Successfully registered Backup Manager at ''{0}''")
	String SUCCESSFULLY_REGISTERED_CDP_SERVER_AT = "Messages.UI.successfully-registered-cdp-server-at";

	@I18NMessage(value = "Successfully re-loaded users and groups for Backup Manager ''{0}''")
	String SUCCESSFULLY_RELOAD_USER_AND_GROUPS_FOR_CDP_SERVER = "Errors.UI.successfully-reloaded-users-and-groups-for-cdp-server";

	@I18NMessage(value = "Successfully re-loaded Backup Managers")
	String SUCCESSFULLY_RELOADED_CDPS = "Errors.UI.successfully-reloaded-cdps";

	@I18NMessage(value = "Successfully removed volume ''{0}''")
	String SUCCESSFULLY_REMOVED_VOLUME = "Messages.UI.successfully-removed-volume";

	@I18NMessage(value = "Successfully re-opened disk safe.")
	String SUCCESSFULLY_REOPEN_DISK_SAFE = "Messages.UI.successfully-reopened-disk-safe";

	@I18NMessage(value = "Successfully reset agent's public key")
	String SUCCESSFULLY_RESET_AGENTS_PUBLIC_KEY = "Messages.UI.successfully-reset-agents-public-key";

	@I18NMessage(value = "Successfully restored LVM volume groups")
	String SUCCESSFULLY_RESTORED_LVM_VOLUME_GROUPS = "Messages.UI.successfully-restored-lvm-volume-groups";

	@I18NMessage(value = "Successfully restored partition tables")
	String SUCCESSFULLY_RESTORED_PARTITION_TABLES = "Messages.UI.successfully-restored-partition-tables";

	@I18NMessage(value = "Successfully restored software RAID devices")
	String SUCCESSFULLY_RESTORED_SOFTWARE_RAID_DEVICES = "Messages.UI.successfully-restore-software-raid-devices";

	@I18NMessage(value = "Successfully saved changes to group ''{0}''")
	String SUCCESSFULLY_SAVED_CHANGES_TO_GROUP = "Messages.UI.successfully-saved-changes-to-group";

	@I18NMessage(value = "Successfully saved changes to product ''{0}''")
	String SUCCESSFULLY_SAVED_CHANGES_TO_PRODUCT = "Messages.UI.successfully-saved-changed-to-product";

	@I18NMessage(value = "Successfully saved changes to user ''{0}''")
	String SUCCESSFULLY_SAVED_CHANGES_TO_USER = "Messages.UI.successfully-saved-changed-to-user";

	@I18NMessage(value = "Successfully saved changes to volume ''{0}''")
	String SUCCESSFULLY_SAVED_CHANGES_TO_VOLUME = "Messages.UI.successfully-saved-changes-to-volume";

	@I18NMessage(value = "Successfully saved policy {0}")
	String SUCCESSFULLY_SAVED_POLICY = "Messages.UI.successfully-saved-policy";

	@I18NMessage(value = "Successfully saved report ''{0}''")
	String SUCCESSFULLY_SAVED_REPORT = "Messages.UI.successfully-saved-report";

	/**
	 * In Java source "\\n" is a backslash followed by n, not a newline character. Whether a line
	 * break appears depends on how the text is rendered.
	 */
	@I18NMessage(value = "Successfully saved report ''{0}''.\\n\\n Note: SMTP not configured, emails will not be delivered")
	String SUCCESSFULLY_SAVED_REPORT_WITH_WARNING = "Messages.UI.successfully-saved-report-with-warning";

	@I18NMessage(value = "Successfully scheduled control panel user restore")
	String SUCCESSFULLY_SCHEDULED_CONTROL_PANEL_USER_RESTORE = "Messages.UI.successfully-scheduled-control-panel-user-restore";

	@I18NMessage(value = "Successfully scheduled task ''{0}''")
	String SUCCESSFULLY_SCHEDULED_TASK = "Messages.UI.successfully-scheduled-task";

	/**
	 * This entry takes two arguments in a fixed order: {0} is the task type and {1} is the task
	 * name. Translations may reorder the placeholders, but callers must keep passing them in this
	 * order.
	 */
	@I18NMessage(value = "Successfully scheduled the {0} task ''{1}''")
	String SUCCESSFULLY_SCHEDULED_TASK_TYPE = "Messages.UI.successfully-scheduled-task-type";

	@I18NMessage(value = "Successfully scheduled tasks")
	String SUCCESSFULLY_SCHEDULED_TASKS = "Messages.UI.successfully-scheduled-tasks";

	/**
	 * The key uses "UI-" rather than the dotted "UI." form, so it must be matched exactly in the
	 * bundle files.
	 */
	@I18NMessage(value = "Successfully sent create server request to Backup Manager ''{0}''")
	String SUCCESSFULLY_SENT_CREATE_AGENT_REQUEST_TO_CDP_SERVER = "Messages.UI-successfully-sent-create-agent-reqeust-to-cdp-server";

	@I18NMessage(value = "Successfully sent edit server request to Backup Manager ''{0}''")
	String SUCCESSFULLY_SENT_EDIT_AGENT_REQUEST_TO_CDP_SERVER = "Messages.UI-successfully-sent-edit-agent-reqeust-to-cdp-server";

	@I18NMessage(value = "Successfully sent key to Agent")
	String SUCCESSFULLY_SENT_KEY_TO_AGENT = "Messages.UI.successfully-sent-key-to-agent";

	@I18NMessage(value = "Successfully unlocked")
	String SUCCESSFULLY_UNLOCKED = "Labels.UI.successfully-unlocked";

	/**
	 * The restart requirement is stated in the text itself. Saving these options through this path
	 * does not apply them to the running server.
	 */
	@I18NMessage(value = "Successfully updated api server options.  Server must be restarted for options to take effect")
	String SUCCESSFULLY_UPDATED_API_SERVER_OPTIONS = "Messages.UI.successfully-updated-api-server-options";

	@I18NMessage(value = "Successfully updated disk safe ''{0}''")
	String SUCCESSFULLY_UPDATED_DISK_SAFE = "Messages.UI.successfully-updated-disk-safe";

	@I18NMessage(value = "Successfully updated server options")
	String SUCCESSFULLY_UPDATED_SERVER_OPTIONS = "Messages.UI.successfully-updated-server-options";

	@I18NMessage(value = "Successfully updated user")
	String SUCCESSFULLY_UPDATED_USER = "Messages.UI.successfully-updated-user";

	@I18NMessage(value = "Successfully updated volume ''{0}''")
	String SUCCESSFULLY_UPDATED_VOLUME = "Messages.UI.successfully-updated-volume";

	/**
	 * The same restart rule applies to the web server options.
	 */
	@I18NMessage(value = "Successfully updated web server options.  Server must be restarted for options to take effect")
	String SUCCESSFULLY_UPDATED_WEB_SERVER_OPTIONS = "Messages.UI.successfully-updated-web-server-options";

	@I18NMessage(value = "Successfully verified control panel instance")
	String SUCCESSFULLY_VERIFIED_CONTROL_PANEL_INSTANCE = "Messages.UI.successfully-verified-control-panel-instance";

	@I18NMessage(value = "Successfully verified deployment credentials.")
	String SUCCESSFULLY_VERIFIED_DEPLOYMENT_CREDENTIALS = "Messages.successfully-verified-deployment-credentials";

	@I18NMessage(value = "Summary")
	String SUMMARY = "Labels.UI.summary";

	@I18NMessage(value = "Sunday")
	String SUNDAY = "Labels.UI.sunday";

	@I18NMessage(value = "Super users or power users cannot have administrators.")
	String SUPER_POWER_USERS_CANNOT_HAVE_ADMINISTRATORS = "Messages.Main.super-users-or-power-users-cannot-have-administrators";

	@I18NMessage(value = "Super-User")
	String SUPER_USER = "Labels.UI.super-user";

	@I18NMessage(value = "A super user cannot be a member of a group")
	String SUPER_USER_CANNOT_BE_A_MEMBER_OF_A_GROUP = "Messages.UI.super-user-cannot-be-a-member-of-a-group";

	@I18NMessage(value = "Super-User Name")
	String SUPER_USER_NAME = "Labels.UI.super-user-name";

	@I18NMessage(value = "Super users and sub users cannot be associated with a group.")
	String SUPER_USERS_AND_SUB_USERS_CANNOT_BE_ASSOCIATED_WITH_A_GROUP = "Messages.Main.super-users-and-sub-users-cannot-be-associated-with-a-group";

	@I18NMessage(value = "Super users cannot be added as sub users.")
	String SUPER_USERS_CANNOT_BE_ADDED_AS_SUB_USERS = "Messages.Main.super-users-cannot-be-added-as-sub-users";

	/**
	 * {0} is the offending super-user id. It is quoted by the doubled single quotes, as in the
	 * other ''{0}'' entries.
	 */
	@I18NMessage(value = "Super-users cannot be assigned to agents. ''{0}'' is a super user id")
	String SUPER_USERS_CANNOT_BE_ASSIGNED_TO_AGENTS = "Messages.Main.super-users-cannot-be-assigned-to-agents";

	/**
	 * This is the volume counterpart of SUPER_USERS_CANNOT_BE_ASSIGNED_TO_AGENTS and is kept under
	 * the API prefix with its own key.
	 */
	@I18NMessage(value = "Super-users cannot be assigned to volumes. ''{0}'' is a super-user id")
	String SUPER_USERS_CANNOT_BE_ASSIGNED_TO_VOLUMES = "Messages.API.super-users-cannot-be-assigned-to-volumes";

	@I18NMessage(value = "Support")
	String SUPPORT = "Labels.UI.support";

	@I18NMessage(value = "Supported browsers are:")
	String SUPPORTED_BROWSERS_ARE = "Messages.UI.supported-browsers-are";

	/**
	 * The version figures are part of the translatable text. Changing the supported minimum means
	 * editing each translation too, not just this default.
	 */
	@I18NMessage(value = "Google Chrome 11+")
	String SUPPORTED_CHROME_VERSION = "Messages.UI.supported-chrome-version";

	@I18NMessage(value = "Mozilla Firefox 4+")
	String SUPPORTED_FIREFOX_VERSION = "Messages.UI.supported-firefox-version";

	@I18NMessage(value = "Microsoft Internet Explorer 8+")
	String SUPPORTED_INTERNET_EXPLORER_VERSION = "Messages.UI.supported-internet-explorer-version";

	@I18NMessage(value = "Swap Device")
	String SWAP_DEVICE = "Labels.UI.swap-device";

	@I18NMessage(value = "Swap Devices")
	String SWAP_DEVICES = "Labels.UI.swap-devices";

	@I18NMessage(value = "Swap rebuilds are not supported on Windows")
	String SWAP_REBUILDS_ARE_NOT_SUPPORTED_ON_WINDOWS = "Messages.Main.swap-rebuilds-are-not-supported-on-windows";

	@I18NMessage(value = "Swap")
	String SWAP_STRING = "Messages.Metadata.swap";

	@I18NMessage(value = "Symlink")
	String SYMLINK = "Labels.UI.symlink";

	@I18NMessage(value = "Replica Type")
	String SYNCH_TYPE = "Labels.UI.replica-type";

	@I18NMessage(value = "Replica Types")
	String SYNCH_TYPES = "Labels.UI.replica-types";

	@I18NMessage(value = "Replication Details")
	String SYNCHRONIZATION_DETAILS = "Labels.UI.synchronization-details";

	@I18NMessage(value = "System Details")
	String SYSTEM_DETAILS = "Labels.UI.system-details";

	@I18NMessage(value = "System Logging")
	String SYSTEM_LOGGING = "Labels.UI.system-logging";

	@I18NMessage(value = "Tables")
	String TABLES = "Labels.UI.tables";

	@I18NMessage(value = "Tables Found")
	String TABLES_FOUND = "Labels.UI.tables-found";

	@I18NMessage(value = "tar.gz")
	String TAR_GZ = "Messages.UI.tar-gz";

	@I18NMessage(value = "Target")
	String TARGET = "Labels.UI.target";

	@I18NMessage(value = "Target device ID not found on specified agent")
	String TARGET_DEVICE_ID_NOT_FOUND_ON_SPECIFIED_AGENT = "Errors.Main.target-device-id-not-found-on-specified-agent";

	@I18NMessage(value = "Target Instance")
	String TARGET_INSTANCE = "Labels.UI.target-instance";

	@I18NMessage(value = "Target Path")
	String TARGET_PATH = "Labels.UI.target-path";

	@I18NMessage(value = "Task")
	String TASK = "Labels.UI.task";

	@I18NMessage(value = "Task Alert")
	String TASK_ALERT = "Labels.UI.task-alert";

	@I18NMessage(value = "Task Alerts")
	String TASK_ALERTS = "Labels.UI.task-alerts";

	/**
	 * {0} is the task identifier. The message tells the user to wait, so the interruption has been
	 * requested but the task has not yet ended.
	 */
	@I18NMessage(value = "Task {0} has already been interrupted. Please wait for it to stop.")
	String TASK_ALREADY_INTERRUPTED = "Messages.UI.task-already-interrupted";

	@I18NMessage(value = "Task {0} is no longer running.")
	String TASK_ALREADY_STOPPED = "Messages.UI.task-already-stopped";

	@I18NMessage(value = "Task Canceled")
	String TASK_CANCELED = "Errors.Main.task-canceled";

	/**
	 * {0} is the task identifier. Cancellation is reported before the task actually ends.
	 */
	@I18NMessage(value = "Task {0} canceled, it may take several minutes to end")
	String TASK_CANCELED_STILL_RUNNING = "Messages.UI.task-canceled-still-running";

	/**
	 * If the id is passed as a number, MessageFormat applies locale grouping, so 1234 renders as
	 * "1,234" in English. Pass it as a String to keep the raw digits.
	 */
	@I18NMessage(value = "Task with id {0} cannot be re-run")
	String TASK_CANNOT_BE_RERUN = "Messages.API.task-cannot-be-re-run";

	@I18NMessage(value = "Task completed successfully")
	String TASK_COMPLETED_SUCCESSFULLY = "Labels.UI.task-completed-successfully";

	@I18NMessage(value = "Task completed with alerts")
	String TASK_COMPLETED_WITH_ALERTS = "Labels.UI.task-completed-with-alerts";

	@I18NMessage(value = "Total tasks ever scheduled")
	String TASK_COUNT = "Labels.UI.task-count";

	@I18NMessage(value = "Task Details")
	String TASK_DETAILS = "Labels.UI.task-details";

	@I18NMessage(value = "Task did not complete")
	String TASK_DID_NOT_COMPLETE = "Labels.UI.task-did-not-complete";

	/**
	 * The trailing space after {0} is part of the message text and shows up wherever this string
	 * is concatenated.
	 */
	@I18NMessage(value = "Tasks Failed: {0} ")
	String TASK_FAILED = "Labels.Main.task-failed";

	@I18NMessage(value = "Task Finished")
	String TASK_FINISHED = "Errors.Main.task-finished";

	/**
	 * This entry and the next are a singular/plural pair selected by the caller from the alert
	 * count. For example, 1 uses "Alert!" and 3 uses "Alerts!". The pattern itself does no plural
	 * choice.
	 */
	@I18NMessage(value = "This task has {0} Alert!")
	String TASK_HAS_ALERT_MESSAGE = "Messages.UI.task-has-alert";

	@I18NMessage(value = "This task has {0} Alerts!")
	String TASK_HAS_ALERTS_MESSAGE = "Messages.UI.task-has-alerts";

	@I18NMessage(value = "Task History")
	String TASK_HISTORY = "Labels.UI.task-history";

	/**
	 * TASK_HISTORY_CLEAN_UP and TASK_HISTORY_CLEANUP differ only by an underscore but map to
	 * different keys and texts. Pick the constant by its key, not by the display text.
	 */
	@I18NMessage(value = "Task History Clean-up")
	String TASK_HISTORY_CLEAN_UP = "Labels.UI.task-history-cleanup";

	@I18NMessage(value = "Task History Clean Up")
	String TASK_HISTORY_CLEANUP = "Labels.Main.task-history-clean-up";

	@I18NMessage(value = "Task History Clean-up Complete")
	String TASK_HISTORY_CLEANUP_COMPLETE = "Messages.Main.task-history-cleanup-complete";

	@I18NMessage(value = "Task History Clean-up completed successfully")
	String TASK_HISTORY_CLEANUP_COMPLETED_SUCCESSFULLY = "Labels.UI.task-history-cleanup-completed-successfully";

	@I18NMessage(value = "Task History Clean-up completed with alerts")
	String TASK_HISTORY_CLEANUP_COMPLETED_WITH_ALERTS = "Labels.UI.task-history-cleanup-completed-with-alerts";

	@I18NMessage(value = "Task History Clean-up scheduled")
	String TASK_HISTORY_CLEANUP_SCHEDULED = "Messages.UI.task-history-cleanup-scheduled";

	@I18NMessage(value = "Task History Clean-up Summary")
	String TASK_HISTORY_CLEANUP_SUMMARY = "Labels.UI.task-history-cleanup-summary";

	/**
	 * This has the same text as TASK_HISTORY_CLEAN_UP but its own key, so the two can be
	 * translated independently.
	 */
	@I18NMessage(value = "Task History Clean-up")
	String TASK_HISTORY_CLEANUP_TASK = "Messages.Main.task-history-cleanup-task";

	/**
	 * For integer limits, "greater than 0" here and "not less than 1" in
	 * TASK_LIMIT_DAY_CAN_NOT_BE_LESS_THAN_ONE describe the same lower bound.
	 */
	@I18NMessage(value = "Task history limit must be greater than 0")
	String TASK_HISTORY_LIMIT_MUST_BE_GREATER_THAN_ZERO = "Messages.UI.task-history-limit-must-be-greater-than-zero";

	@I18NMessage(value = "Task Id")
	String TASK_ID = "Labels.UI.task-id";

	@I18NMessage(value = "Task Id cannot be empty")
	String TASK_ID_CANNOT_BE_EMPTY = "Labels.UI.task-id-cannot-be-empty";

	@I18NMessage(value = "Task Interrupted")
	String TASK_INTERRUPTED = "Errors.Main.task-interrupted";

	/**
	 * This has the same text as TASK_INTERRUPTED but sits under the Alerts prefix with its own
	 * key, so alert text can be translated apart from the error text.
	 */
	@I18NMessage(value = "Task Interrupted")
	String TASK_INTERRUPTED_ALERT = "Alerts.Main.task-interrupted";

	/**
	 * {0} receives the interruption cause. If a Throwable is passed, MessageFormat prints its
	 * toString().
	 */
	@I18NMessage(value = "Task Interrupted: cause ({0})")
	String TASK_INTERRUPTED_LOG_MESSAGE = "Errors.Main.task-interrupted-log-message";

	@I18NMessage(value = "Task interrupted by unclean shutdown")
	String TASK_INTERRUPTED_UNCLEAN_SHUTDOWN = "Errors.Main.task-interrupted-by-unclean-shutdown";

	@I18NMessage(value = "Task is not enabled")
	String TASK_IS_NOT_ENABLED = "Labels.UI.task-is-not-enabled";

	@I18NMessage(value = "Task is now running")
	String TASK_IS_RUNNING = "Labels.UI.task-is-now-running";

	@I18NMessage(value = "Task is still running")
	String TASK_IS_STILL_RUNNING = "Messages.UI.task-is-still-running";

	@I18NMessage(value = "Task limit day can not be less than 1.")
	String TASK_LIMIT_DAY_CAN_NOT_BE_LESS_THAN_ONE = "Messages.API.task-limit-day-can-not-be-less-than-one";

	/**
	 * {0} is the task identifier and {1} the message body. For example, 42 and "done" render as
	 * "TASK(42): done", subject to number grouping for larger ids.
	 */
	@I18NMessage(value = "TASK({0}): {1}")
	String TASK_LOG_MESSAGE = "Messages.Main.task-log-message";

	@I18NMessage(value = "Task Name")
	String TASK_NAME = "Labels.UI.task-name";

	@I18NMessage(value = "Task Pool Information")
	String TASK_POOL_INFORMATION = "Labels.UI.task-pool-information";

	/**
	 * The parentheses are literal text, not pattern syntax. {0} is the count of queued tasks and
	 * {1} the count of running tasks, for example "Stopped (2) queued tasks and (1) running
	 * tasks".
	 */
	@I18NMessage(value = "Stopped ({0}) queued tasks and ({1}) running tasks")
	String TASK_POOL_SHUTTING_DOWN = "Messages.Main.task-pool-shutting-down";

	@I18NMessage(value = "Task Priority")
	String TASK_PRIORITY = "Labels.UI.task-priority";


}
