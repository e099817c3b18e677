package com.dalralin.backup.server.web;

import mazz.i18n.annotation.I18NMessage;

/**
 * Each constant's value is the lookup key and its annotation holds the default text for that key.
 * Renaming a constant only affects Java callers, but changing a value changes the key, so text
 * stored under the old key is no longer found. Fields in an interface are implicitly public static
 * final, and any class implementing it can use these names unqualified.
 */
public interface Messages {

	@I18NMessage("Do you still want to save this database instance?")
	public static final String DO_YOU_STILL_WANT_TO_SAVE_THIS_DATABASE_INSTANCE = "Messages.UI.do-you-still-want-to-save-this-database-instance";

	/**
	 * The text ends with a dash and a trailing space, which are part of the stored message.
	 */
	@I18NMessage("Policy Publish Status - ")
	public static final String POLICY_PUBLISH_STATUS = "Messages.UI.policy-publish-status";

	/**
	 * {0} is the upper bound the value was checked against. The same single-argument pattern
	 * applies to the archive limit and replication schedule messages that follow.
	 */
	@I18NMessage("Recovery point limit can not be greater than {0}")
	public static final String RECOVERY_POINT_LIMIT_CAN_NOT_BE_GREATER_THAN = "Messages.UI.recovery-point-limit-can-not-be-greater-than";

	@I18NMessage("Archive point limit can not be greater than {0}")
	public static final String ARCHIVE_POINT_LIMIT_CAN_NOT_BE_GREATER_THAN = "Messages.UI.archive-point-limit-can-not-be-greater-than";

	@I18NMessage("Replication schedule cannot be more frequent than {0}")
	public static final String REPLICATION_SCHEDULE_CANNOT_BE_MORE_THAN = "Messages.UI.replication-schedule-cannot-be-more-than";
	
	@I18NMessage("Select a data protection policy to view details")
	public static final String SELECT_A_DATA_PROTECTION_POLICY_TO_VIEW_DETAILS = "Messages.UI.select-a-data-protection-policy-to-view-details";

	@I18NMessage("Invalid disk safe")
	public static final String INVALID_DISK_SAFE = "Errors.UI.invalid-disk-safe";

	@I18NMessage("Another Policy is already associated with this Disk Safe")
	public static final String DISK_SAFE_ALREADY_ASSOCIATED = "Errors.UI.disk-safe-already-associated";

	@I18NMessage("Recovery point limit cannot be empty")
	public static final String RECOVERY_POINT_LIMIT_CANNOT_BE_EMPTY = "Errors.UI.recovery-point-limit-cannot-be-empty";

	@I18NMessage("Recovery point limit must be greater than zero")
	public static final String RECOVERY_POINT_LIMIT_MUST_BE_GREATER_THAN_ZERO = "Errors.UI.recovery-point-limit-must-be-greater-than-zero";

	@I18NMessage("Archive point limit must be greater than zero")
	public static final String ARCHIVE_POINT_LIMIT_MUST_BE_GREATER_THAN_ZERO = "Errors.UI.archive-point-limit-must-be-greater-than-zero";

	@I18NMessage("No disabled policies were selected")
	public static final String NO_DISABLED_POLICIES_WERE_SELECTED = "Errors.UI.no-disabled-policies-were-selected";

	@I18NMessage("No enabled policies were selected")
	public static final String NO_ENABLED_POLICIES_WERE_SELECTED = "Errors.UI.no-enabled-policies-were-selected";

	/**
	 * These success texts sit under the Errors.UI prefix even though they report success. The
	 * prefix is part of the key, so moving them to Messages.UI would change the lookup.
	 */
	@I18NMessage("Successfully enabled policy {0}")
	public static final String SUCCESSFULLY_ENABLED_POLICY = "Errors.UI.successfully-enabled-policy";

	@I18NMessage("Successfully disabled policy {0}")
	public static final String SUCCESSFULLY_DISABLED_POLICY = "Errors.UI.successfully-disabled-policy";

	@I18NMessage("Successfully deleted policy {0}")
	public static final String SUCCESSFULLY_DELETED_POLICY = "Errors.UI.successfully-deleted-policy";

	@I18NMessage("Could not enable policy {0}")
	public static final String COULD_NOT_ENABLE_POLICY = "Errors.UI.could-not-enable-policy";

	@I18NMessage("Could not disable policy {0}")
	public static final String COULD_NOT_DISABLE_POLICY = "Errors.UI.could-not-disable-policy";

	@I18NMessage("Could not delete policy {0}")
	public static final String COULD_NOT_DELETE_POLICY = "Errors.UI.could-not-delete-policy";

	@I18NMessage("If you disable a policy it will no longer execute and data on your server will not be backed up")
	public static final String DISABLE_POLICY_WARNING = "Messages.UI.disable-policy-warning";

	@I18NMessage("Deleting a data protection policy will remove the policy from this CDP server.")
	public static final String DELETE_POLICY_WARNING = "Messages.UI.delete-policy-warning";

	@I18NMessage("Creating policy")
	public static final String CREATING_POLICY = "Messages.UI.creating-policy";

	@I18NMessage("Successfully created policy {0}")
	public static final String SUCCESSFULLY_CREATED_POLICY = "Messages.UI.successfully-created-policy";

	@I18NMessage("Could not create policy")
	public static final String COULD_NOT_CREATE_POLICY = "Messages.UI.could-not-create-policy";

	@I18NMessage("Could not edit policy")
	public static final String COULD_NOT_EDIT_POLICY = "Messages.UI.could-not-edit-policy";

	/**
	 * The key mentions an open disk safe, but the constant name does not. Callers reference the
	 * constant, and lookups reference the key.
	 */
	@I18NMessage("Type the name of an open disk safe")
	public static final String TYPE_THE_NAME_OF_A_DISK_SAFE = "Messages.UI.type-the-name-of-an-open-disk-safe";

	@I18NMessage("Select a Disk Safe")
	public static final String SELECT_A_DISK_SAFE = "Messages.UI.select-a-disk-safe";

	@I18NMessage("You must choose a frequency type")
	public static final String YOU_MUST_CHOOSE_A_FREQUENCY_TYPE = "Messages.UI.you-must-choose-a-frequency-type";

	@I18NMessage("You must choose at least one hour of the day")
	public static final String YOU_MUST_CHOOSE_AT_LEAST_ONE_HOUR_OF_THE_DAY = "Messages.UI.you-must-choose-at-least-one-hour-of-the-day";

	/**
	 * The trailing space is part of the default text and is kept as written.
	 */
	@I18NMessage("You must choose at least one day of the week ")
	public static final String YOU_MUST_CHOOSE_AT_LEAST_ONE_DAY_OF_THE_WEEK = "Messages.UI.you-must-choose-at-least-one-day-of-the-week";

	@I18NMessage("You must choose at least one day of the month")
	public static final String YOU_MUST_CHOOSE_AT_LEAST_ONE_DAY_OF_THE_MONTH = "Messages.UI.you-must-choose-at-least-one-day-of-the-month";

	@I18NMessage("You must choose at least one month of the year")
	public static final String YOU_MUST_CHOOSE_AT_LEAST_ONE_MONTH_OF_THE_YEAR = "Messages.UI.you-must-choose-at-least-one-month-of-the-year";

	@I18NMessage("Deleting Policy")
	public static final String DELETING_POLICY = "Messages.UI.deleting-policy";

	@I18NMessage("Scheduling task")
	public static final String SCHEDULING_TASK = "Messages.UI.scheduling-task";

	/**
	 * The doubled single quotes follow MessageFormat quoting, where '' renders as one quote mark.
	 * A lone quote would start a quoted section and {0} would be shown literally instead of being
	 * filled in.
	 */
	@I18NMessage("Successfully scheduled task ''{0}''")
	public static final String SUCCESSFULLY_SCHEDULED_TASK = "Messages.UI.successfully-scheduled-task";

	@I18NMessage("Successfully scheduled tasks")
	public static final String SUCCESSFULLY_SCHEDULED_TASKS = "Messages.UI.successfully-scheduled-tasks";

	/**
	 * Two arguments, in this order: {0} is the task type and {1} is the task name, which is quoted
	 * with doubled quotes as above.
	 */
	@I18NMessage("Successfully scheduled the {0} task ''{1}''")
	public static final String SUCCESSFULLY_SCHEDULED_TASK_TYPE = "Messages.UI.successfully-scheduled-task-type";

	/**
	 * {0} names the task that was not scheduled because it was already running.
	 */
	@I18NMessage("Unable to schedule task {0}, task is already running")
	public static final String UNABLE_TO_SCHEDULE_TASK = "Messages.UI.unable-to-schedule-task";

	/**
	 * The key's wording differs from the constant name. Lookups use the key string, so the two can
	 * be renamed independently.
	 */
	@I18NMessage("Task already running, schedule failure task {0}")
	public static final String FAILED_TO_SCHEDULE_DUP_TASK = "Messages.UI.task-already-running-failed-to-schedule-task";

	@I18NMessage("Persistence error, schedule failure task {0}")
	public static final String PERSISTENCE_ERROR_FAILED_TO_SCHEDULE_TASK = "Messages.UI.persistence-error-failed-to-schedule-task";

	@I18NMessage("Could not retrieve root file system from agent")
	public static final String COULD_NOT_RETRIEVE_ROOT_FILE_SYSTEM_FROM_AGENT = "Messages.UI.could-not-retrieve-root-file-system-from-agent";

	@I18NMessage("Could not retrieve file list from agent")
	public static final String COULD_NOT_RETRIEVE_FILE_LIST_FROM_AGENT = "Messages.UI.could-not-retrieve-file-list-from-agent";

	/**
	 * The key text differs from the message text. Only the key string has to stay stable for
	 * lookups.
	 */
	@I18NMessage("Could not retrieve devices from disk safe")
	public static final String COULD_NOT_RETRIEVE_DEVICES_FROM_DISK_SAFE = "Messages.UI.could-not-remove-devices-from-disk-safe";

	@I18NMessage("Pattern cannot be empty")
	public static final String PATTERN_CANNOT_BE_EMPTY = "Messages.UI.pattern-cannot-be-empty";

	@I18NMessage("Loading filesystem from agent")
	public static final String LOADING_FILESYSTEM_FROM_AGENT = "Messages.UI.loading-filesystem-from-agent";

	@I18NMessage("No policies were selected")
	public static final String NO_POLICIES_WERE_SELECTED = "Messages.UI.no-policies-were-selected";

	@I18NMessage("Saving changes to policy ''{0}''")
	public static final String SAVING_CHANGES_TO_POLICY = "Messages.UI.saving-changes-to-policy";

	@I18NMessage("Editing policies")
	public static final String EDITING_POLICIES = "Messages.UI.editing-policies";

	@I18NMessage("Could not save changes to policy {0}")
	public static final String COULD_NOT_SAVE_CHANGES_TO_POLICY = "Messages.UI.could-not-save-changes-to-policy";

	@I18NMessage("Could not modify archive schedules on policy {0}")
	public static final String COULD_NOT_MODIFY_ARCHIVE_SCHEDULES_ON_POLICY = "Messages.UI.could-not-modify-archive-schedules-on-policy";

	@I18NMessage("Note")
	public static final String NOTE = "Messages.UI.note";

	/**
	 * In the Java literal, each "\\\\" is two backslash characters in the annotation text, not
	 * one. Keep the escaping intact when editing this path example.
	 */
	@I18NMessage("Advanced exclude patterns must reference a device in the disk safe, and begin with an absolute path, e.g. 'C:\\\\*.txt' or '/*.log'")
	public static final String ADVANCED_EXCLUDES_MUST_REFERENCE_DISKSAFE = "Messages.UI.advanced-excludes-must-reference-disksafe";

	@I18NMessage("MySQL database add-on is not enabled for selected agent")
	public static final String DATABASE_ADDON_IS_NOT_ENABLED_FOR_SELECTED_AGENT = "Messages.UI.database-addon-is-not-enabled-for-selected-agent";

	@I18NMessage("MySQL database add-on not enabled on agent. Database instances associated with this policy will not be protected.")
	public static final String MYSQL_DATABASE_ADDON_NOT_ENABLED_ON_THE_AGENT_DATABASE_INSTANCE_WITH_THIS_POLICY_WILL_NOT_BE_PROTECTED = "Messages.UI.mysql-database-add-on-not-enabled-on-agent-database-instances-associated-with-this-policy-will-not-be-protected";

	@I18NMessage("Please select an agent before trying to edit databases")
	public static final String PLEASE_SELECT_AN_AGENT_BEFORE_TRYING_TO_EDIT_DATABASES = "Messages.UI.please-select-an-agent-before-trying-to-edit-databases";

	@I18NMessage("Please select a disk safe before trying to edit excludes")
	public static final String PLEASE_SELECT_A_DISK_SAFE_BEFORE_TRYING_TO_EDIT_EXCLUDES = "Messages.UI.please-select-a-disk-safe-before-trying-to-edit-excludes";

	@I18NMessage("Please select a disk safe before trying to edit data retention values")
	public static final String PLEASE_SELECT_A_DISK_SAFE_BEFORE_TRYING_TO_EDIT_DATA_RETENTION_VALUES = "Messages.UI.please-select-a-disk-safe-before-trying-to-edit-data-retention-values";

	@I18NMessage("Please select a disk safe before trying to edit databases")
	public static final String PLEASE_SELECT_A_DISK_SAFE_BEFORE_TRYING_TO_EDIT_DATABASES = "Messages.UI.please-select-a-disk-safe-before-trying-to-edit-databases";

	@I18NMessage("Please select a disk safe before trying add archiving schedule")
	public static final String PLEASE_SELECT_A_DISK_SAFE_BEFORE_TRYING_TO_ADD_ARCHIVING_SCHEDULE = "Messages.UI.please-select-a-disk-safe-before-trying-to-add-archiving-schedule";

	@I18NMessage("The policy you were viewing has been removed")
	public static final String THE_POLICY_YOU_WERE_VIEWING_HAS_BEEN_REMOVED = "Messages.UI.the-policy-you-were-viewing-has-been-removed";

	@I18NMessage("Polling instance for databases")
	public static final String POLLING_INSTANCE_FOR_DATABASES = "Messages.UI.polling-instance-for-databases";

	@I18NMessage("Failed to poll instance for databases")
	public static final String FAILED_TO_POLL_INSTANCE_FOR_DATABASES = "Messages.UI.failed-to-poll-instance-for-databases";

	@I18NMessage("Polling instance for database details")
	public static final String POLLING_INSTANCE_FOR_DATABASE_DETAILS = "Messages.UI.polling-instance-for-database-details";

	@I18NMessage("Failed to poll instance for database details")
	public static final String FAILED_TO_POLL_INSTANCE_FOR_DATABASE_DETAILS = "Messages.UI.failed-to-poll-instance-for-database-details";

	@I18NMessage("Please select a disk safe before trying to edit control panels")
	public static final String PLEASE_SELECT_A_DISK_SAFE_BEFORE_TRYING_TO_EDIT_CONTROL_PANELS = "Messages.UI.please-select-a-disk-safe-before-trying-to-edit-control-panels";

	@I18NMessage("Policy has run but currently has no completed recovery points in its disk safe")
	public static final String POLICY_HAS_RUN_BUT_CURRENTLY_HAS_NO_COMPLETED_RECOVERY_POINTS_IN_ITS_DISK_SAFE = "Messages.UI.policy-has-run-but-currently-has-no-completed-recovery-points-in-its-disk-safe";

	@I18NMessage("Policy did not complete the last time it ran")
	public static final String POLICY_DID_NOT_COMPLETE_THE_LAST_TIME_IT_RAN = "Messages.UI.policy-did-not-complete-the-last-time-it-ran";

	@I18NMessage("One or more devices failed last time the policy ran")
	public static final String ONE_OR_MORE_DEVICES_FAILED_LAST_TIME_THE_POLICY_RAN = "Messages.UI.one-or-more-devices-failed-last-time-the-policy-ran";

	@I18NMessage("Policy last completed with alerts")
	public static final String POLICY_LAST_COMPLETED_WITH_ALERTS = "Messages.UI.policy-last-completed-with-alerts";

	@I18NMessage("One or more devices in the policy's disk safe have no completed recovery points")
	public static final String ONE_OR_MORE_DEVICES_IN_THE_POLICYS_DISK_SAFE_HAVE_NO_COMPLETED_RECOVERY_POINTS = "Messages.UI.one-or-more-devices-in-the-policys-disk-safe-have-no-completed-recovery-points";

	/**
	 * These three status labels use the Labels.UI prefix rather than Messages.UI. Keys from
	 * different prefixes must still be unique across this interface, because two constants with
	 * the same value would share one text.
	 */
	@I18NMessage("Some policies are not OK")
	public static final String SOME_POLICIES_ARE_NOT_OK = "Labels.UI.some-policies-are-not-ok";

	@I18NMessage("Some policies have alerts")
	public static final String SOME_POLICIES_HAVE_ALERTS = "Labels.UI.some-policies-have-alerts";

	@I18NMessage("Policies are OK")
	public static final String POLICIES_ARE_OK = "Labels.UI.policies-are-ok";

	@I18NMessage("File excludes are not enabled for this volume")
	public static final String FILE_EXCLUDES_ARE_NOT_ENABLED_FOR_THIS_VOLUME = "Messages.UI.file-excludes-are-not-enabled-for-this-volume";

	@I18NMessage("Archiving is not enabled for this volume")
	public static final String ARCHIVING_IS_NOT_ENABLED_FOR_THIS_VOLUME = "Messages.UI.archiving-is-not-enabled-for-this-volume";

	@I18NMessage("Control Panels are not enabled for this volume")
	public static final String CONTROL_PANELS_ARE_NOT_ENABLED_FOR_THIS_VOLUME = "Messages.UI.control-panels-are-not-enabled-for-this-volume";

	@I18NMessage("Invalid data retention settings for this volume")
	public static final String INVALID_DATA_RETENTION_SETTINGS_FOR_THIS_VOLUME = "Messages.UI.invalid-data-retention-settings-for-this-volume";

	@I18NMessage("Bulk Edit Results")
	public static final String BULK_EDIT_RESULTS = "Messages.UI.bulk-edit-results";

	@I18NMessage("Failed to get Task Schedule for {0}")
	public static final String FAILED_TO_GET_TASK_SCHEDULE = "Messages.UI.failed-to-get-task-schedule";

	@I18NMessage("Are you sure you want to delete Policy ''{0}''?")
	public static final String ARE_YOU_SURE_YOU_WANT_TO_DELETE_POLICY = "Messages.UI.are-you-sure-you-want-to-delete-policy";

	@I18NMessage("Select a task to view details")
	public static final String SELECT_A_TASK_TO_VIEW_DETAILS = "Messages.UI.select-a-task-to-view-details";

	@I18NMessage("Are you sure you want to cancel this task?")
	public static final String CONFIRM_CANCEL_TASK = "Messages.UI.confirm-cancel-task";

	@I18NMessage("Are you sure you want to delete this task?")
	public static final String CONFIRM_DELETE_TASK = "Messages.UI.confirm-delete-task";

	@I18NMessage("Canceling task")
	public static final String CANCELING_TASK = "Messages.UI.canceling-task";

	@I18NMessage("Deleting task")
	public static final String DELETING_TASK = "Messages.UI.deleting-task";

	/**
	 * {0} is the task identifier. The text states the task may keep running after the cancel
	 * request.
	 */
	@I18NMessage("Task {0} canceled, it may take several minutes to end")
	public static final String TASK_CANCELED_STILL_RUNNING = "Messages.UI.task-canceled-still-running";

	@I18NMessage("Failed to delete task")
	public static final String FAILED_TO_DELETE_TASK = "Messages.UI.failed-to-delete-task";

	@I18NMessage("Task {0} ended")
	public static final String SUCCESSFULLY_CANCELED_TASK = "Messages.UI.successfully-canceled-task";

	@I18NMessage("Task {0} has already been interrupted. Please wait for it to stop.")
	public static final String TASK_ALREADY_INTERRUPTED = "Messages.UI.task-already-interrupted";

	@I18NMessage("Task {0} is no longer running.")
	public static final String TASK_ALREADY_STOPPED = "Messages.UI.task-already-stopped";

	/**
	 * Plural form. {0} is the alert count and does not change the word that follows it, so a count
	 * of 1 belongs on the singular key below.
	 */
	@I18NMessage("This task has {0} Alerts!")
	public static final String TASK_HAS_ALERTS_MESSAGE = "Messages.UI.task-has-alerts";

	/**
	 * Singular form of the message above. The text has no choice pattern, so the caller must pick
	 * between the two keys by count. For example, 1 should use this key and 3 should use the
	 * plural key.
	 */
	@I18NMessage("This task has {0} Alert!")
	public static final String TASK_HAS_ALERT_MESSAGE = "Messages.UI.task-has-alert";

	/**
	 * Close in wording to the next message but a separate key, so each can be translated on its
	 * own.
	 */
	@I18NMessage("You must add at least one task type.")
	public static final String TASK_TYPE_REQUIRE_ONE = "Messages.UI.task-type-require-one";

	@I18NMessage("You must select at least one task type")
	public static final String YOU_MUST_SELECT_AT_LEAST_ONE_TASK_TYPE = "Messages.UI.you-must-select-at-least-one-task-type";

	@I18NMessage("You must select a report owner")
	public static final String YOU_MUST_SELECT_A_REPORT_OWNER = "Messages.UI.you-must-select-a-report-owner";

	@I18NMessage("You must select at least one task state")
	public static final String YOU_MUST_SELECT_AT_LEAST_ONE_TASK_STATE = "Messages.UI.you-must-select-at-least-one-task-state";

	@I18NMessage("You must select at least one agent")
	public static final String YOU_MUST_SELECT_AT_LEAST_ONE_AGENT = "Messages.UI.you-must-select-at-least-one-agent";

	@I18NMessage("There are no agents associated with report owner")
	public static final String THERE_ARE_NO_AGENTS_ASSOCIATED_WITH_REPORT_OWNER = "Messages.UI.there-are-no-agents-associated-with-report-owner";

	@I18NMessage("You must select at least one message level")
	public static final String YOU_MUST_SELECT_AT_LEAST_ONE_MESSAGE_LEVEL = "Messages.UI.you-must-select-at-least-one-message-level";

	@I18NMessage("Return address can not be empty")
	public static final String RETURN_ADDRESS_CAN_NOT_EMPTY = "Messages.UI.return-address-can-not-be-empty";

	@I18NMessage("Default return address empty. Return address is required")
	public static final String DEFAULT_RETURN_ADDRESS_EMPTY = "Messages.UI.default-return-address-empty";

	@I18NMessage("This exclude was compiled from a selection in the file and folder excludes browser")
	public static final String EXCLUDE_WAS_SELECTED = "Messages.UI.exclude-was-selected";

	@I18NMessage("This exclude was defined in the advanced excludes interface")
	public static final String EXCLUDE_WAS_DEFINED = "Messages.UI.exclude-was-defined";

	@I18NMessage("Could not load restored files for task")
	public static final String COULD_NOT_LOAD_RESTORED_FILES_FOR_TASK = "Messages.UI.could-not-load-restored-files-for-task";

	@I18NMessage("Could not load log messages for task")
	public static final String COULD_NOT_LOAD_LOG_MESSAGES_FOR_TASK = "Messages.UI.could-not-load-log-messages-for-task";

	@I18NMessage("Could not load details for task")
	public static final String COULD_NOT_LOAD_DETAILS_FOR_TASK = "Messages.UI.could-not-load-details-for-task";
	
	@I18NMessage("NOTE: Select a device to view more details below")
	public static final String SELECT_A_DEVICE_TO_VIEW_MORE_DETAILS_BELOW = "Messages.UI.select-a-device-to-view-more-details-below";

	@I18NMessage("Loading Task List...")
	public static final String LOADING_TASK_LIST = "Messages.UI.loading-task-list";
	
	@I18NMessage("Loading Restored Files List...")
	public static final String LOADING_RESTORED_FILES_LIST = "Messages.UI.loading-restored-files-list";
	
	@I18NMessage("Loading Log Message List...")
	public static final String LOADING_LOG_MESSAGE_LIST = "Messages.UI.loading-log-message-list";
	
	/**
	 * These task and policy state labels take no arguments, so they are rendered as written.
	 */
	@I18NMessage("Task was cancelled")
	public static final String TASK_WAS_CANCELLED = "Labels.UI.task-was-cancelled";
	
	@I18NMessage("Duplicate task did not run")
	public static final String DUPLICATE_TASK_DID_NOT_RUN = "Labels.UI.duplicate-task-did-not-run";
	
	@I18NMessage("Task did not complete")
	public static final String TASK_DID_NOT_COMPLETE = "Labels.UI.task-did-not-complete";
	
	@I18NMessage("Task waiting in queue")
	public static final String TASK_WAITING_IN_QUEUE = "Labels.UI.task-waiting-in-queue";
	
	@I18NMessage("Task is now running")
	public static final String TASK_IS_RUNNING = "Labels.UI.task-is-now-running";
	
	@I18NMessage("Policy completed successfully")
	public static final String POLICY_COMPLETED_SUCCESSFULLY = "Labels.UI.policy-completed-successfully";
	
	@I18NMessage("Policy completed with alerts")
	public static final String POLICY_COMPLETED_WITH_ALERTS = "Labels.UI.policy-completed-with-alerts";
	
	@I18NMessage("One or more devices failed")
	public static final String POLICY_DEVICES_FAILED = "Labels.UI.policy-devices-failed";
	
	@I18NMessage("One or more files failed to restore")
	public static final String FILE_RESTORE_FILES_FAILED = "Labels.UI.file-restore-files-failed";
	
	@I18NMessage("File restore completed with alerts")
	public static final String FILE_RESTORE_COMPLETED_WITH_ALERTS = "Labels.UI.file-restore-completed-with-alerts";
	
	@I18NMessage("File restore completed successfully")
	public static final String FILE_RESTORE_COMPLETED_SUCCESSFULLY = "Labels.UI.file-restore-completed-successfully";
	
}
