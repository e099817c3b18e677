package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

public interface I18NStrings {

    @I18NMessage("Task History")
    String TASK_HISTORY = "Labels.UI.task-history";

    /**
     * This has different text and a different key from TASK_HISTORY_CLEANUP below, although the
     * constant names differ only by an underscore.
     */
    @I18NMessage("Task History Clean-up")
    String TASK_HISTORY_CLEAN_UP = "Labels.UI.task-history-cleanup";

    @I18NMessage("Task History Clean Up")
    String TASK_HISTORY_CLEANUP = "Labels.Main.task-history-clean-up";

    @I18NMessage("Task History Clean-up Complete")
    String TASK_HISTORY_CLEANUP_COMPLETE = "Messages.Main.task-history-cleanup-complete";

    @I18NMessage("Task History Clean-up completed successfully")
    String TASK_HISTORY_CLEANUP_COMPLETED_SUCCESSFULLY = "Labels.UI.task-history-cleanup-completed-successfully";

    @I18NMessage("Task History Clean-up completed with alerts")
    String TASK_HISTORY_CLEANUP_COMPLETED_WITH_ALERTS = "Labels.UI.task-history-cleanup-completed-with-alerts";

    @I18NMessage("Task History Clean-up scheduled")
    String TASK_HISTORY_CLEANUP_SCHEDULED = "Messages.UI.task-history-cleanup-scheduled";

    @I18NMessage("Task History Clean-up Summary")
    String TASK_HISTORY_CLEANUP_SUMMARY = "Labels.UI.task-history-cleanup-summary";

    /**
     * The English text is the same as TASK_HISTORY_CLEAN_UP, but the key is separate, so the two
     * can be translated independently.
     */
    @I18NMessage("Task History Clean-up")
    String TASK_HISTORY_CLEANUP_TASK = "Messages.Main.task-history-cleanup-task";

    @I18NMessage("Task History Import")
    String TASK_HISTORY_IMPORT = "Messages.UI.task-history-import";

    /**
     * The key spelling differs from TASK_HISTORY's key. Any bundle entry must use this exact
     * string to be found.
     */
    @I18NMessage("Task History Report")
    String TASK_HISTORY_REPORT = "Labels.UI.task-hisotry-report";

    /**
     * This key uses the same spelling as TASK_HISTORY_REPORT's key, with a -desc suffix.
     */
    @I18NMessage("Task History Report - are ordinary reports based on task history.")
    String TASK_HISTORY_REPORT_DESC = "Messages.UI.task-hisotry-report-desc";

    /**
     * This is the text for a task history limit of 0 or less.
     */
    @I18NMessage("Task history limit must be greater than 0")
    String TASK_HISTORY_LIMIT_MUST_BE_GREATER_THAN_ZERO = "Messages.UI.task-history-limit-must-be-greater-than-zero";

    @I18NMessage("Task Id")
    String TASK_ID = "Labels.UI.task-id";

    @I18NMessage("Task Id cannot be empty")
    String TASK_ID_CANNOT_BE_EMPTY = "Labels.UI.task-id-cannot-be-empty";

    @I18NMessage("Task Interrupted")
    String TASK_INTERRUPTED = "Errors.Main.task-interrupted";

    /**
     * The text is the same as TASK_INTERRUPTED, but the key sits under Alerts rather than Errors,
     * so the alert wording can be translated separately from the error wording.
     */
    @I18NMessage("Task Interrupted")
    String TASK_INTERRUPTED_ALERT = "Alerts.Main.task-interrupted";

    /**
     * The single argument is inserted as the cause inside the parentheses.
     */
    @I18NMessage("Task Interrupted: cause ({0})")
    String TASK_INTERRUPTED_LOG_MESSAGE = "Errors.Main.task-interrupted-log-message";

    @I18NMessage("Task interrupted by unclean shutdown")
    String TASK_INTERRUPTED_UNCLEAN_SHUTDOWN = "Errors.Main.task-interrupted-by-unclean-shutdown";

    @I18NMessage("Task is not enabled")
    String TASK_IS_NOT_ENABLED = "Labels.UI.task-is-not-enabled";

    @I18NMessage("Task is now running")
    String TASK_IS_RUNNING = "Labels.UI.task-is-now-running";

    @I18NMessage("Task is still running")
    String TASK_IS_STILL_RUNNING = "Messages.UI.task-is-still-running";

    /**
     * This is under the API area; it is the text for a day limit below 1.
     */
    @I18NMessage("Task limit day can not be less than 1.")
    String TASK_LIMIT_DAY_CAN_NOT_BE_LESS_THAN_ONE = "Messages.API.task-limit-day-can-not-be-less-than-one";

    /**
     * This takes two arguments: {0} goes inside the parentheses and {1} after the colon. Passing
     * only one leaves "{1}" in the output.
     */
    @I18NMessage("TASK({0}): {1}")
    String TASK_LOG_MESSAGE = "Messages.Main.task-log-message";

    @I18NMessage("Task Name")
    String TASK_NAME = "Labels.UI.task-name";

    @I18NMessage("Task Pool Information")
    String TASK_POOL_INFORMATION = "Labels.UI.task-pool-information";

    /**
     * {0} is the queued count and {1} the running count, in that order. Stopping 3 queued and 2
     * running tasks gives "Stopped (3) queued tasks and (2) running tasks".
     */
    @I18NMessage("Stopped ({0}) queued tasks and ({1}) running tasks")
    String TASK_POOL_SHUTTING_DOWN = "Messages.Main.task-pool-shutting-down";

    @I18NMessage("Task Priority")
    String TASK_PRIORITY = "Labels.UI.task-priority";

    /**
     * The doubled single quote is the MessageFormat escape for one literal quote. A lone quote
     * would open a quoted section and print {0} verbatim. With a schedule named Nightly, the
     * result is "Task Schedule 'Nightly' has an invalid crontab entry".
     */
    @I18NMessage("Task Schedule ''{0}'' has an invalid crontab entry")
    String TASK_SCHEDULE_X_HAS_AN_INVALID_CRONTAB_ENTRY = "Messages.Error.task-schedule-x-has-an-invalid-crontab-entry";

    @I18NMessage("Task Scheduler")
    String TASK_SCHEDULER = "Labels.UI.task-scheduler";

    @I18NMessage("Task Scheduler Information")
    String TASK_SCHEDULER_INFORMATION = "Labels.UI.task-scheduler-information";

    @I18NMessage("Task Scheduler Options")
    String TASK_SCHEDULER_OPTIONS = "Labels.UI.task-scheduler-options";

    @I18NMessage("Task scheduler is shut down")
    String TASK_SCHEDULER_SHUT_DOWN = "Errors.Main.task-scheduler-shut-down";

    @I18NMessage("Task States")
    String TASK_STATES = "Labels.UI.task-states";

    @I18NMessage("Task Status")
    String TASK_STATUS = "Labels.UI.task-status";

    @I18NMessage("Task Type")
    String TASK_TYPE = "Labels.UI.task-type";

    @I18NMessage("You must add at least one task type.")
    String TASK_TYPE_REQUIRE_ONE = "Messages.UI.task-type-require-one";

    @I18NMessage("Task Types")
    String TASK_TYPES = "Labels.UI.task-types";

    @I18NMessage("Task waiting in queue")
    String TASK_WAITING_IN_QUEUE = "Labels.UI.task-waiting-in-queue";

    @I18NMessage("Task was cancelled")
    String TASK_WAS_CANCELLED = "Labels.UI.task-was-cancelled";

    @I18NMessage("This task will continue running even if you close this window. To check on the progress of this task use Task History.")
    String TASK_WINDOW_CLOSE_1 = "Messages.UI.task-window-close-1";

    @I18NMessage("Tasks")
    String TASKS = "Labels.UI.tasks";

    @I18NMessage("Tasks Cleaned")
    String TASKS_CLEANED = "Labels.UI.tasks-cleaned";

    @I18NMessage("Tasks of other types will not be included.")
    String TASKS_OF_OTHER_TYPES_WILL_NOT_BE_INCLUDED = "Messages.UI.tasks-of-other-types-will-not-be-included";

    /**
     * The default text ends with a space after {0}. Translations of this key and of the two Tasks
     * With keys below follow their own bundle entries, so the trailing space is not guaranteed.
     */
    @I18NMessage("Tasks OK: {0} ")
    String TASKS_OK = "Labels.Main.task-ok";

    @I18NMessage("Tasks Processed")
    String TASKS_PROCESSED = "Messages.tasks-processed";

    /**
     * The constant name and key say agent where the displayed text says server. Only the
     * annotation text, or its translation, reaches users.
     */
    @I18NMessage("Tasks run against other servers, or not associated with a server will not be included.")
    String TASKS_RUN_AGAINST_OTHER_AGENTS_OR_NOT_ASSOCIATED_WITH_AN_AGENT_WILL_NOT_BE_INCLUDED = "Messages.UI.tasks-run-against-other-agents-or-not-associated-with-an-agent-will-not-be-included";

    @I18NMessage("Tasks that are in other states will not be included, and tasks in unfinished states may change state after the report is run.")
    String TASKS_THAT_ARE_IN_OTHER_STATES_WILL_NOT_BE_INCLUDED = "Messages.UI.tasks-that-are-in-other-states-will-not-be-included-and-tasks-in-unfinished-states-may-change-state-after-the-report-is-run";

    /**
     * {0} is the number of tasks to clean. For example, 12 gives "12 tasks to clean".
     */
    @I18NMessage("{0} tasks to clean")
    String TASKS_TO_CLEAN = "Messages.Main.tasks-to-clean";

    /**
     * {0} is the count shown after the colon. For example, 5 gives "Tasks With Alerts: 5 ".
     */
    @I18NMessage("Tasks With Alerts: {0} ")
    String TASKS_WITH_ALERTS = "Labels.Main.task-with-alerts";

    @I18NMessage("Tasks With Warnings: {0} ")
    String TASKS_WITH_WARNING = "Labels.Main.task-with-warnings";

    @I18NMessage("Tasks without any log messages at the specified levels will not be included.")
    String TASKS_WITHOUT_ANY_LOG_MESSAGES_AT_THE_SPECIFIED_LEVELS_WILL_NOT_BE_INCLUDED = "Messages.UI.tasks-without-any-log-messages-at-the-specified-levels-will-not-be-included";

    @I18NMessage("TB")
    String TB = "Labels.UI.tb";

    @I18NMessage("TB/s")
    String TBPS = "Labels.UI.tbps";

    @I18NMessage("Tech Support")
    String TECH_SUPPORT = "Labels.UI.tech-support";

    @I18NMessage("Teleported")
    String TELEPORTED = "Messages.teleported";

    @I18NMessage("Teleporting")
    String TELEPORTING = "Messages.teleporting";

    @I18NMessage("Teleporting (incoming)")
    String TELEPORTING_INCOMING = "Messages.teleporting-incoming";

    @I18NMessage("Teleporting Live VM")
    String TELEPORTING_LIVE_VM = "Messages.teleporting-live-vm";

    @I18NMessage("Teleporting Paused VM")
    String TELEPORTING_PAUSED_VM = "Messages.teleporting-paused-vm";

    @I18NMessage("Teleporting the machine state in from another host or process.")
    String TELEPORTING_THE_MACHINE_STATE_IN_FROM_ANOTHER_HOST_OR_PROCESS = "Messages.teleporting-the-machine-state-in-from-another-host-or-process";

    @I18NMessage("Tell us where you want to put your volume, and we'll create a disk safe for your new server there.")
    String TELL_US_WHERE_YOU_WANT_TO_PUT_YOUR_VOLUME_AND_WELL_CREATE_A_DISK_SAFE_FOR_YOUR_NEW_SERVER_THERE = "Messages.tell-us-where-you-want-to-put-your-volume-and-well-create-a-disk-safe-for-your-new-server-there";

    @I18NMessage("Telling agent to update partition table")
    String TELLING_AGENT_TO_UPDATE_PARTITION_TABLE = "Error.Main.telling-agent-to-update-partition-table";

    @I18NMessage("Temp Directory")
    String TEMP_DIRECTORY = "Labels.UI.temp-directory";

    @I18NMessage("Temp directory cannot be empty")
    String TEMP_DIRECTORY_CANNOT_BE_EMPTY = "Messages.UI.temp-directory-cannot-be-empty";

    @I18NMessage("Temporary Instance")
    String TEMP_INSTANCE = "Labels.UI.temp-instance";

    @I18NMessage("Temporary path")
    String TEMPORARY_PATH = "Labels.UI.temporary-path";

    @I18NMessage("Terminating backup due to disk hard quota limit")
    String TERMINATING_BACKUP_DUE_TO_HARD_QUOTA_LIMIT = "Message.Main.terminating-backup-due-to-hard-quota-limit";

    @I18NMessage("Test")
    String TEST = "Messages.test";

    @I18NMessage("Test Agent Connection")
    String TEST_AGENT_CONNECTION = "Labels.UI.test-agent-connection";

    @I18NMessage("Test Connection")
    String TEST_CONNECTION = "Labels.UI.test-connection";

    @I18NMessage("Test Credentials")
    String TEST_CREDENTIALS = "Messages.test-credentials";

    @I18NMessage("Test Database Connection")
    String TEST_DATABASE_CONNECTION = "Labels.UI.test-database-connection";

    @I18NMessage("Test e-mail from Backup Manager")
    String TEST_EMAIL_FROM_DALRALIN_CDP_SERVER = "Messages.UI.test-email-from-dalralin-cdp-server";

    @I18NMessage("Test E-Mail Log")
    String TEST_EMAIL_LOG = "Labels.UI.test-email-log";

    @I18NMessage("Test LDAP Server Settings")
    String TEST_LDAP_SERVER_SETTINGS = "Messages.test-ldap-server-settings";

    @I18NMessage("Test Settings")
    String TEST_SETTINGS = "Messages.test-settings";

    @I18NMessage("Testing database connection...")
    String TESTING_DATABASE_CONNECTION = "Messages.UI.testing-database-connection";

    @I18NMessage("Text")
    String TEXT = "Labels.UI.text";

    /**
     * The argument is placed directly before a fixed "th". For example, 4 gives "4th".
     */
    @I18NMessage("{0}th")
    String TH = "Messages.th";

    @I18NMessage("The address must be a valid IP address attached to this server, or a hostname that resolves to such an IP.")
    String THE_ADDRESS_MUST_BE_A_VALID_IP_ADDRESS_ATTACHED_TO_THIS_SERVER_OR_A_HOSTNAME_THAT_RESOLVES_TO_SUCH_AN_IP = "Messages.the-address-must-be-a-valid-ip-address-attached-to-this-server-or-a-hostname-that-resolves-to-such-an-ip";

    /**
     * The doubled quotes around Listen on Host print as single quotes, as in the crontab message
     * above. The text has no placeholder, so the literal address inside the parentheses is never
     * substituted.
     */
    @I18NMessage("The address should match the value the target server has specified for the ''Listen on Host'' in the remote replication listener options, or any address bound  to the target server if it is listening on the default address (0.0.0.0).")
    String THE_ADDRESS_SHOULD_MATCH_THE_VALUE_THE_TARGET_SERVER_HAS_SPECIFIED_FOR_THE_LISTEN_ON_HOST_IN_THE_REMOTE_REPLICATION_LISTENER_OPTIONS_OR_ANY_ADDRESS_BOUND_TO_THE_TARGET_SERVER_IF_IT_IS_LISTENING_ON_THE_DEFAULT_ADDRESS = "Messages.the-address-should-match-the-value-the-target-server-has-specified-for-the-listen-on-host-in-the-remote-replication-listener-options-or-any-address-bound-to-the-target-server-if-it-is-listening-on-the-default-address";

    @I18NMessage("The agent associate with the disk safe does not have MySQL addon enabled.")
    String THE_AGENT_ASSOCIATED_WITH_DISKSAFE_DOES_NOT_HAVE_MYSQL_ENABLED = "Error.Main.the-agent-associated-with-the-disksafe-does-not-have-mysql-enabled";

    @I18NMessage("The agent encountered an error during backup")
    String THE_AGENT_ENCOUNTERED_AN_ERROR_DURING_BACKUP = "Errors.Main.the-agent-encountered-an-error-during-backup";

    /**
     * As with the neighbouring AGENT constants, the name and key say agent while the English text
     * says server.
     */
    @I18NMessage("The server is still associated with one or more disk safes.")
    String THE_AGENT_IS_STILL_ASSOCIATED_WITH_ONE_OR_MORE_DISK_SAFES = "Messages.UI.the-agent-is-still-associated-with-one-or-more-disk-safes";

    @I18NMessage("The server is still associated with one or more policies.")
    String THE_AGENT_IS_STILL_ASSOCIATED_WITH_ONE_OR_MORE_POLICIES = "Messages.UI.the-agent-is-still-associated-with-one-or-more-policies";

    @I18NMessage("The server you are trying to remove has already been deleted")
    String THE_AGENT_YOU_ARE_TRYING_TO_REMOVE_HAS_ALREADY_BEEN_DELETED = "Messages.UI.the-agent-you-are-trying-to-remove-has-already-been-deleted";

    @I18NMessage("The server you were viewing has been removed")
    String THE_AGENT_YOU_WERE_VIEWING_HAS_BEEN_REMOVED = "Messages.UI.the-agent-you-were-viewing-has-been-removed";

    @I18NMessage("The archive point you were using has been deleted and is no longer available.")
    String THE_ARCHIVE_POINT_YOU_WERE_USING_HAS_BEEN_DELETED_AND_IS_NO_LONGER_AVAILABLE = "Messages.UI.the-archive-point-you-were-using-has-been-deleted-and-is-no-longer-available";

    @I18NMessage("The authentication type used when authenticating LDAP users.")
    String THE_AUTHENTICATION_TYPE_USED_WHEN_AUTHENTICATING_LDAP_USERS = "Messages.the-authentication-type-used-when-authenticating-ldap-users";

    @I18NMessage("The Backup Manager appliance is rebooting")
    String THE_BACKUP_MANAGER_APPLIANCE_IS_REBOOTING = "Messages.the-backup-manager-appliance-is-rebooting";

    @I18NMessage("The Backup Manager service is restarting")
    String THE_BACKUP_MANAGER_SERVICE_IS_RESTARTING = "Messages.the-backup-manager-service-is-restarting";

    @I18NMessage("The base distinguished name used to authenticate LDAP users.")
    String THE_BASE_DISTINGUISHED_NAME_USED_TO_AUTHENTICATE_LDAP_USERS = "Messages.the-base-distinguished-name-used-to-authenticate-ldap-users";

    @I18NMessage("The bind attribute used to authenticate LDAP users.")
    String THE_BIND_ATTRIBUTE_USED_TO_AUTHENTICATE_LDAP_USERS = "Messages.the-bind-attribute-used-to-authenticate-ldap-users";

    /**
     * The constant and key say CDP server, but the displayed English text is Backup Manager.
     */
    @I18NMessage("The Backup Manager you were viewing has been removed")
    String THE_CDP_SERVER_YOU_WERE_VIEWING_HAS_BEEN_REMOVED = "Messages.UI.the-cdp-server-you-were-viewing-has-been-removed";

    @I18NMessage("The changes to the following options will not take effect until the remote agent is restarted: ")
    String THE_CHANGES_TO_THE_FOLLOWING_OPTIONS_WILL_NOT_TAKE_EFFECT_UNTIL_THE_AGENT_IS_RESTARTED = "Messages.the-changes-to-the-following-options-will-not-take-effect-until-the-agent-is-restarted";

    @I18NMessage("The chosen filesystems need to be mapped to devices on the target host.")
    String THE_CHOSEN_FILESYSTEMS_NEED_TO_BE_MAPPED_TO_DEVICES_ON_THE_TARGET_HOST = "Messages.UI.the-chosen-filesystems-need-to-be-mapped-to-devices-on-the-target-host";

    @I18NMessage("The database instance you have configured is on a device not currently selected for backup.")
    String THE_DATABASE_INSTANCE_YOU_HAVE_CONFIGURED_IS_ON_A_DEVICE_NOT_CURRENTLY_SELECTED_FOR_BACKUP = "Messages.UI.the-database-instance-you-have-configured-is-on-a-device-not-currently-selected-for-backup";

    /**
     * This is under the API area; it is the text returned when the default agent ID is requested
     * outside the named edition.
     */
    @I18NMessage("The default agent ID is only available in Server Backup Advanced.")
    String THE_DEFAULT_AGENT_ID_IS_ONLY_AVAILABLE_IN_ADVANCED_EDITION = "Messages.API.the-default-agent-id-is-only-available-in-advanced-edition";

    @I18NMessage("The default timezone for the server was changed.")
    String THE_DEFAULT_TIMEZONE_FOR_THE_SERVER_WAS_CHANGED = "Messages.the-default-timezone-for-the-server-was-changed";

    @I18NMessage("The description is optional, but if specified must also be unique to the policy.")
    String THE_DESCRIPTION_IS_OPTIONAL_BUT_IF_SPECIFIED_MUST_ALSO_BE_UNIQUE_TO_THE_POLICY = "Messages.UI.the-description-is-optional-but-if-specified-must-also-be-unique-to-the-policy";

    @I18NMessage("The details in the report will be based upon the owner of the report.")
    String THE_DETAILS_IN_THE_REPORT_WILL_BE_BASED_UPON_THE_OWNER_OF_THE_REPORT = "Messages.UI.the-details-in-the-report-will-be-based-upon-the-owner-of-the-report";

    /**
     * The constant name is shorter than the key, and the key stops at "could-not-be-found". Only
     * the key string is used for lookup.
     */
    @I18NMessage("The device you are tring to add to the disksafe could not be found. Please check if the device is connected and valid content id or mount point is provided.")
    String THE_DEVICE_YOU_ARE_TRYING_TO_ADD_COULD_NOT_BE_FOUND_CHECK_IF_THE_DEVICE_IS_CONNECTED_AND_A_VALID_ID_MOUNT_POINT_IS_PROVIDED = "Messages.API.the-device-you-are-tring-to-add-to-the-disksafe-could-not-be-found";

    @I18NMessage("The disk safe does not have a target server configured for replication.")
    String THE_DISK_SAFE_DOES_NOT_HAVE_A_TARGET_SERVER_CONFIGURED_FOR_REPLICATION = "Messages.the-disk-safe-does-not-have-a-target-server-configured-for-replication";

    @I18NMessage("The disk safe you were viewing has been detached")
    String THE_DISK_SAFE_YOU_WERE_VIEWING_HAS_BEEN_DETACHED = "Messages.UI.the-disk-safe-you-were-viewing-has-been-detached";

    @I18NMessage("The disk you were viewing has been removed")
    String THE_DISK_YOU_WERE_VIEWING_HAS_BEEN_REMOVED = "Messages.UI.the-disk-you-were-viewing-has-been-removed";

    @I18NMessage("The first step for a Bare Metal Restore is to select the filesystems you want to restore.")
    String THE_FIRST_STEP_FOR_A_BARE_METAL_RESTORE_IS_TO_SELECT_THE_FILESYSTEMS_YOU_WANT_TO_RESTORE = "Messages.UI.the-first-step-for-a-bare-metal-restore-is-to-select-the-filesystems-you-want-to-restore";

    /**
     * The five week-of-month texts run from first to fifth. A month can have a fifth week only in
     * part, since it has at most 31 days.
     */
    @I18NMessage("The fifth week of the month")
    String THE_FIFTH_WEEK_OF_THE_MONTH = "Messages.the-fifth-week-of-the-month";

    @I18NMessage("The first week of the month")
    String THE_FIRST_WEEK_OF_THE_MONTH = "Messages.the-first-week-of-the-month";

    @I18NMessage("The following Disk Safes will be deleted")
    String THE_FOLLOWING_DISK_SAFES_WILL_BE_DELETED = "Messages.UI.the-following-disk-safes-will-be-deleted";

    @I18NMessage("The following Disk Safes will be detached")
    String THE_FOLLOWING_DISK_SAFES_WILL_BE_DETACHED = "Messages.UI.the-following-disk-safes-will-be-detached";

    @I18NMessage("The following recovery points are archived")
    String THE_FOLLOWING_RECOVERY_POINTS_ARE_ARCHIVED = "Messages.UI.the-following-recovery-points-are-archived";

    @I18NMessage("The following requirements must be met")
    String THE_FOLLOWING_REQUIREMENTS_MUST_BE_MET = "Messages.UI.the-following-requirements-must-be-met";

    @I18NMessage("The fourth week of the month")
    String THE_FOURTH_WEEK_OF_THE_MONTH = "Messages.the-fourth-week-of-the-month";

    @I18NMessage("The FrequencyValues parameter caused a parsing error.")
    String THE_FREQUENCYVALUES_PARAMETER_CAUSED_A_PARSING_ERROR = "Messages.API.the-frequencyvalues-parameter-caused-a-parsing-error";

    @I18NMessage("The generated filename will consist of a generic prefix and the date the recovery point was created on.")
    String THE_GENERATED_FILENAME_WILL_CONSIST_OF_A_GENERIC_PREFIX_AND_THE_DATE_THE_RECOVERY_POINT_WAS_CREATED_ON = "Messages.UI.the-generated-filename-will-consist-of-a-generic-prefix-and-the-date-the-recovery-point-was-created-on";

    @I18NMessage("The generated filename will consist of the user's username, control panel type, and the date the recovery point was created on.")
    String THE_GENERATED_FILENAME_WILL_CONSIST_OF_YOUR_USERS_USERNAME_CONTROL_PANEL_TYPE_AND_THE_DATE_THE_RECOVERY_POINT_WAS_CREATED_ON = "Messages.UI.the-generated-filename-will-consist-of-your-users-username-control-panel-type-and-the-date-the-recovery-point-was-created-on";
}
