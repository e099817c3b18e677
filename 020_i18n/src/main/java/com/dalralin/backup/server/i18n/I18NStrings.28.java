package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

/**
 * Constants only. Every field here is implicitly public static final, and each String value is a
 * compile-time constant that javac copies into calling classes. A change to a key's value
 * therefore reaches only classes compiled afterwards. The value is the lookup key and the
 * annotation holds the default wording, so changing the wording leaves the key, and any lookup by
 * it, untouched.
 */
public interface I18NStrings {
	/**
	 * In MessageFormat patterns a doubled apostrophe prints one quote, so "data" gives Removing
	 * volume 'data'. A single apostrophe would open a quoted run and print {0} literally instead
	 * of the argument.
	 */
	@I18NMessage("Removing volume ''{0}''")
	public static final String REMOVING_VOLUME = "Messages.UI.removing-volume";
	/**
	 * Two arguments, and only the second is quoted: "agent" and "web01" give Removing agent
	 * 'web01'.
	 */
	@I18NMessage("Removing {0} ''{1}''")
	public static final String REMOVING_X_Y = "Messages.UI.removing-x-y";
	
	/**
	 * This pattern takes three arguments: 42, 3 and 10 give "... historical task ID 42 (3 / 10)".
	 * MessageFormat applies locale grouping to numeric arguments, so a Long ID of 12345 shows as
	 * 12,345 in an English locale, while a String prints unchanged. The other removal messages
	 * below use the same three-argument shape.
	 */
	@I18NMessage("Removing restored database table constraint information for historical task ID {0} ({1} / {2})")
	public static final String REMOVING_RESTORED_DATABASE_TABLE_CONSTRAINT_INFORMATION_FOR_HISTORICAL_TASK_ID = "Messages.removing-restored-database-table-constraint-information-for-historical-task-id";
	@I18NMessage("Removing restored database table index information for historical task ID {0} ({1} / {2})")
	public static final String REMOVING_RESTORED_DATABASE_TABLE_INDEX_INFORMATION_FOR_HISTORICAL_TASK_ID = "Messages.removing-restored-database-table-index-information-for-historical-task-id";
	/**
	 * This key ends in uppercase "ID" while its neighbours use lowercase. Lookups match the exact
	 * string, so a bundle entry has to use the same case.
	 */
	@I18NMessage("Removing restored database table information for historical task ID {0} ({1} / {2})")
	public static final String REMOVING_RESTORED_DATABASE_TABLE_INFORMATION_FOR_HISTORICAL_TASK_ID = "Messages.removing-restored-database-table-information-for-historical-task-ID";
	@I18NMessage("Removing restored database table trigger information for historical task ID {0} ({1} / {2})")
	public static final String REMOVING_RESTORED_DATABASE_TABLE_TRIGGER_INFORMATION_FOR_HISTORICAL_TASK_ID = "Messages.removing-restored-database-table-trigger-information-for-historical-task-id";
	@I18NMessage("Removing restored database view information for historical task ID {0} ({1} / {2})")
	public static final String REMOVING_RESTORED_DATABASE_VIEW_INFORMATION_FOR_HISTORICAL_TASK_ID = "Messages.removing-restored-database-view-information-for-historical-task-id";
	@I18NMessage("Removing restored file information for historical task ID {0} ({1} / {2})")
	public static final String REMOVING_RESTORED_FILE_INFORMATION_FOR_HISTORICAL_TASK_ID = "Messages.removing-restored-file-information-for-historical-task-id";
	@I18NMessage("Removing restored VSS component child information for historical task ID {0} ({1} / {2})")
	public static final String REMOVING_RESTORED_VSSCOMPONENT_CHILD_INFORMATION_FOR_HISTORICAL_TASK_ID = "Messages.removing-restored-vsscomponent-child-information-for-historical-task-id";
	@I18NMessage("Removing restored VSS component information for historical task ID {0} ({1} / {2})")
	public static final String REMOVING_RESTORED_VSSCOMPONENT_INFORMATION_FOR_HISTORICAL_TASK_ID = "Messages.removing-restored-vsscomponent-information-for-historical-task-id";
	@I18NMessage("Removing scheduled task ID {0}")
	public static final String REMOVING_SCHEDULED_TASK_ID = "Messages.removing-scheduled-task-id";
	@I18NMessage("Removing stored data for historical task ID {0} ({1} / {2})")
	public static final String REMOVING_STORED_DATA_FOR_HISTORICAL_TASK_ID = "Messages.removing-stored-data-for-historical-task-id";
	@I18NMessage("Removing stored data for scheduled task ID {0} ({1} / {2})")
	public static final String REMOVING_STORED_DATA_FOR_SCHEDULED_TASK_ID = "Messages.removing-stored-data-for-scheduled-task-id";
	@I18NMessage("Removing stored log messages for historical task id {0} ({1} / {2})")
	public static final String REMOVING_STORED_LOG_MESSAGES_FOR_HISTORICAL_TASK_ID = "Messages.removing-stored-log-messages-for-historical-task-id";
	@I18NMessage("Removing task alert log message associations for historical task ID {0} ({1} / {2})")
	public static final String REMOVING_TASK_ALERT_LOG_MESSAGE_ASSOCIATIONS_FOR_HISTORICAL_TASK_ID = "Messages.removing-task-alert-log-message-associations-for-historical-task-id";
	@I18NMessage("Removing task alerts for historical task ID {0} ({1} / {2})")
	public static final String REMOVING_TASK_ALERTS_FOR_HISTORICAL_TASK_ID = "Messages.removing-task-alerts-for-historical-task-id";
	@I18NMessage("Removing task alerts on protected control panel instance for historical task ID {0} ({1} / {2})")
	public static final String REMOVING_TASK_ALERTS_ON_PROTECTED_CONTROL_PANEL_INSTANCE_FOR_HISTORICAL_TASK_ID = "Messages.removing-task-alerts-on-protected-control-panel-instance-for-historical-task-id";
	@I18NMessage("Removing task alerts on restored database for historical task ID {0} ({1} / {2})")
	public static final String REMOVING_TASK_ALERTS_ON_RESTORED_DATABASE_FOR_HISTORICAL_TASK_ID = "Messages.removing-task-alerts-on-restored-database-for-historical-task-id";
	@I18NMessage("Removing task alerts on restored database stored procedure for historical task ID {0} ({1} / {2})")
	public static final String REMOVING_TASK_ALERTS_ON_RESTORED_DATABASE_STORED_PROCEDURE_FOR_HISTORICAL_TASK_ID = "Messages.removing-task-alerts-on-restored-database-stored-procedure-for-historical-task-id";
	@I18NMessage("Removing task alerts on restored database table for historical task ID {0} ({1} / {2})")
	public static final String REMOVING_TASK_ALERTS_ON_RESTORED_DATABASE_TABLE_FOR_HISTORICAL_TASK_ID = "Messages.removing-task-alerts-on-restored-database-table-for-historical-task-id";
	@I18NMessage("Removing task alerts on restored database view for historical task ID {0} ({1} / {2})")
	public static final String REMOVING_TASK_ALERTS_ON_RESTORED_DATABASE_VIEW_FOR_HISTORICAL_TASK_ID = "Messages.removing-task-alerts-on-restored-database-view-for-historical-task-id";
	@I18NMessage("Removing task schedules for scheduled task ID {0} ({1} / {2})")
	public static final String REMOVING_TASK_SCHEDULES_FOR_SCHEDULED_TASK_ID = "Messages.removing-task-schedules-for-scheduled-task-id";
	/**
	 * {0} is formatted by MessageFormat's default for the argument's type. A Date gets a short
	 * locale date and time, and a String prints as given.
	 */
	@I18NMessage("Removing tasks that completed on or before {0}")
	public static final String REMOVING_TASKS_THAT_COMPLETED_ON_OR_BEFORE_DATE = "Messages.removing-tasks-that-completed-on-or-before-date";
	
	@I18NMessage("Repair")
	public static final String REPAIR = "Labels.UI.repair";
	@I18NMessage("Replace existing")
	public static final String REPLACE_EXISTING = "Labels.UI.replace-existing";
	@I18NMessage("Replace existing schedules")
	public static final String REPLACE_EXISTING_SCHEDULES = "Labels.UI.replace-existing-schedules";

	@I18NMessage("Replica")
	public static final String REPLICA = "Labels.UI.replica";
	@I18NMessage("Replicate Disk Safe")
	public static final String REPLICATE_DISK_SAFE = "Labels.UI.replicate-disk-safe";

	@I18NMessage("Replicate after archiving")
	public static final String REPLICATE_AFTER_ARCHIVING = "Messages.replicate-after-archiving";

	@I18NMessage("Replicates after archiving")
	public static final String REPLICATES_AFTER_ARCHIVING = "Messages.replicates-after-archiving";
	@I18NMessage("Replicates to the cloud after archiving")
	public static final String REPLICATES_TO_THE_CLOUD_AFTER_ARCHIVING = "Messages.replicates-to-the-cloud-after-archiving";
	
	@I18NMessage("Replicating")
	public static final String REPLICATING = "Labels.UI.replicating";
	@I18NMessage("Replicating Disk Safe {0}")
	public static final String REPLICATING_DISK_SAFE_X = "Labels.UI.replicating-disk-safe-x";

	/**
	 * Three arguments, with the two disk safe names quoted and the recovery point bare: 7, "A" and
	 * "B" give "Replicating recovery point 7 from disk safe 'A' to disk safe 'B'".
	 */
	@I18NMessage("Replicating recovery point {0} from disk safe ''{1}'' to disk safe ''{2}''")
	public static final String REPLICATING_RECOVERY_POINT_X_FROM_DISK_SAFE_Y_TO_DISK_SAFE_Z = "Messages.replicating-recovery-point-x-from-disk-safe-y-to-disk-safe-z";
	/**
	 * Host and port arrive as separate arguments {3} and {4}. A port passed as an Integer is
	 * grouped like any number, so 9080 shows as 9,080. A String argument prints as given.
	 */
	@I18NMessage("Replicating recovery point {0} from disk safe ''{1}'' to disk safe ''{2}'' on server at {3}:{4}")
	public static final String REPLICATING_RECOVERY_POINT_X_FROM_DISK_SAFE_Y_TO_DISK_SAFE_Z_ON_SERVER_AT_HOSTNAME_PORT = "Messages.replicating-recovery-point-x-from-disk-safe-y-to-disk-safe-z-on-server-at-hostname-port";
	@I18NMessage("Replication")
	public static final String REPLICATION = "Labels.UI.replication";
	@I18NMessage("Replication Action")
	public static final String REPLICATION_ACTION = "Labels.UI.replication-action";
	@I18NMessage("Replication Command must be specified")
	public static final String REPLICATION_COMMAND_MUST_BE_SPECIFIED = "Errors.API.replication-command-must-be-specified";
	@I18NMessage("Replication completed successfully")
	public static final String REPLICATION_COMPLETED_SUCCESSFULLY = "Labels.UI.replication-completed-successfully";
	@I18NMessage("Replication completed with alerts")
	public static final String REPLICATION_COMPLETED_WITH_ALERTS = "Labels.UI.replication-completed-with-alerts";

	@I18NMessage("Replication Details for {0}")
	public static final String REPLICATION_DETAILS_FOR = "Labels.UI.replication-details-for";

	@I18NMessage("One or more devices failed")
	public static final String REPLICATION_DEVICES_FAILED = "Labels.UI.replication-devices-failed";

	/**
	 * The REPLICATION_* constants from here on display "Backup" wording, but their names and keys
	 * keep "replication". Searching the code for the displayed words will not find these
	 * constants.
	 */
	@I18NMessage("Backup Frequency")
	public static final String REPLICATION_FREQUENCY = "Labels.UI.replication-frequency";
	@I18NMessage("Backup frequency cannot be more frequent than {0}")
	public static final String REPLICATION_FREQUENCY_CANNOT_BE_MORE_FREQUENT_THAN = "Messages.UI.replication-frequency-cannot-be-more-frequent-than";
	/**
	 * ReplicationFrequencyLimitValue is plain text, not a placeholder, and this message takes no
	 * arguments.
	 */
	@I18NMessage("Backup frequency limit attribute value is invalid. It can only be of type ReplicationFrequencyLimitValue")
	public static final String REPLICATION_FREQUENCY_LIMIT_ATTRIBUTE_VALUE_IS_INVALID = "Errors.DiskSafe.replication-frequency-limit-attribute-value-is-invalid";
	@I18NMessage("Backup frequency limit exceeds restriction (Limit: {0})")
	public static final String REPLICATION_FREQUENCY_LIMIT_EXCEEDS_RESTRICTION = "Errors.DiskSafe.replication-frequency-limit-exceeds-restriction";

	@I18NMessage("Backup Limit")
	public static final String REPLICATION_LIMIT = "Labels.UI.replication-limit";
	@I18NMessage("Backup Limit:")
	public static final String REPLICATION_LIMIT_WITH_COLON = "Labels.UI.replication-limit-with-colon";

	@I18NMessage("Replication Path")
	public static final String REPLICATION_PATH = "Labels.UI.replication-path";
	@I18NMessage("Replication Path must be specified")
	public static final String REPLICATION_PATH_MUST_BE_SPECIFIED = "Errors.API.replication-path-must-be-specified";

	@I18NMessage("Backup Run Time")
	public static final String REPLICATION_RUN_TIME = "Labels.UI.replication-run-time";

	@I18NMessage("Backup Schedule")
	public static final String REPLICATION_SCHEDULE = "Labels.UI.replication-schedule";
	@I18NMessage("Backup schedule cannot be more frequent than {0}")
	public static final String REPLICATION_SCHEDULE_CANNOT_BE_MORE_THAN = "Messages.UI.replication-schedule-cannot-be-more-than";
	@I18NMessage("Backup schedule is running on a {0} schedule.")
	public static final String REPLICATION_SCHEDULE_IS_SET = "Labels.UI.replication-schedule-is-set";

	@I18NMessage("Replication Script")
	public static final String REPLICATION_SCRIPT = "Labels.UI.replication-script";
	
	@I18NMessage("Replication Statistics")
	public static final String REPLICATION_STATISTICS = "Labels.UI.replication-statistics";

	@I18NMessage("Remote Replication Task Pool")
	public static final String REMOTE_REPLICATION_TASK_POOL = "Labels.UI.remote-replication-task-pool";
	@I18NMessage("Replication Type")
	public static final String REPLICATION_TYPE = "Messages.replication-type";
	

	@I18NMessage("Report")
	public static final String REPORT = "Labels.UI.report";
	@I18NMessage("Report completed successfully")
	public static final String REPORT_COMPLETED_SUCCESSFULLY = "Messages.UI.report-completed-successfully";
	@I18NMessage("Report completed with alerts")
	public static final String REPORT_COMPLETED_WITH_ALERTS = "Messages.UI.report-completed-with-alerts";

	@I18NMessage("Report Details for ''{0}''")
	public static final String REPORT_DETAILS_FOR = "Labels.UI.report-details-for";

	@I18NMessage("Report Filters")
	public static final String REPORT_FILTERS = "Labels.UI.report-filters";
	@I18NMessage("Report has no owner")
	public static final String REPORT_HAS_NO_OWNER = "Messages.report-has-no-owner";

	/**
	 * The 255 is fixed in the wording, not passed in as an argument. A different length limit has
	 * to be written into this text by hand.
	 */
	@I18NMessage("Report name cannot be greater than 255 characters")
	public static final String REPORT_NAME_CAN_NOT_BE_GREATER_THAN = "Messages.UI.report-name-can-not-be-greater-than";
	/**
	 * The trailing space belongs to the default text and appears wherever this message is shown or
	 * joined to other text.
	 */
	@I18NMessage("Report name cannot have scripting references ")
	public static final String REPORT_NAME_CAN_NOT_HAVE_HTML_REFERENCES = "Messages.UI.report-name-can-not-have-script-references";

	@I18NMessage("Report name cannot be empty")
	public static final String REPORT_NAME_CANNOT_BE_EMPTY = "Messages.UI.report-name-cannot-be-empty";
	@I18NMessage("Report Options")
	public static final String REPORT_OPTIONS = "Labels.UI.report-options";

	@I18NMessage("Report Preview for ''{0}''")
	public static final String REPORT_PREVIEW_FOR = "Labels.UI.report-preview-for";
	/**
	 * As with the report name, 255 is literal text here, and a different limit means editing the
	 * wording.
	 */
	@I18NMessage("Report subject can not be greater than 255 characters")
	public static final String REPORT_SUBJECT_CAN_NOT_BE_GREATER_THAN = "Messages.UI.report-subject-name-can-not-be-greater-than";
	@I18NMessage("Report subject can not scripting references ")
	public static final String REPORT_SUBJECT_CAN_NOT_HAVE_HTML_REFERENCES = "Messages.UI.report-subject-can-not-have-script-references";

	/**
	 * The colon and trailing space are part of the text. Anything placed directly after this label
	 * depends on that separator.
	 */
	@I18NMessage("Report Summary: ")
	public static final String REPORT_SUMMARY = "Labels.Main.report-summary";
	/**
	 * The trailing space belongs to the default text, so it also appears after "Report Type".
	 */
	@I18NMessage("Report Type ")
	public static final String REPORT_TYPE = "Labels.UI.report-type";
	@I18NMessage("You can select a report type to create the specific type of report.")
	public static final String REPORT_TYPE_OPTION_HEADER = "Messages.UI.report-type-otion-header";
	@I18NMessage("Reporting")
	public static final String REPORTING = "Labels.UI.reporting";
	
	@I18NMessage("Re-Push Data Center Console users and groups to the Backup Manager")
	public static final String REPUSH_ENTERPRISE_CONSOLE_USERS_AND_GROUPS_TO_CDP_SERVER = "Labels.UI.repush-enterprise-console-users-and-groups-to-cdp-server";

	@I18NMessage("Request Cancelled")
	public static final String REQUEST_CANCELLED = "Messages.UI.request-cancelled";

	/**
	 * "(HTTP 500)" is literal text, and this message takes no arguments.
	 */
	@I18NMessage("Server returned with an internal server error (HTTP 500).")
	public static final String REQUEST_RETURNED_INTERNAL_SERVER_ERROR = "Messages.server-returned-internal-server-error";
	@I18NMessage("Server returned with an error ({0}). {1}")
	public static final String REQUEST_RETURNED_SERVER_ERROR = "Messages.server-returned-internal-server-error";

	@I18NMessage("The requested service was not available.")
	public static final String REQUESTED_SERVICE_NOT_AVAILABLE = "Messages.requested-service-not-available";
	@I18NMessage("Requesting any control panel metadata from server...")
	public static final String REQUESTING_ANY_CONTROL_PANEL_METADATA_FROM_SERVER = "Messages.requesting-any-control-panel-metadata-from-server";
	@I18NMessage("Requesting any database metadata from server...")
	public static final String REQUESTING_ANY_DATABASE_METADATA_FROM_SERVER = "Messages.requesting-any-database-metadata-from-server";
	@I18NMessage("Requesting any recovery point attribute metadata from server...")
	public static final String REQUESTING_ANY_RECOVERY_POINT_ATTRIBUTE_METADATA_FROM_SERVER = "Messages.requesting-any-recovery-point-attribute-metadata-from-server";
	@I18NMessage("Requesting any recovery point device metadata from server...")
	public static final String REQUESTING_ANY_RECOVERY_POINT_DEVICE_METADATA_FROM_SERVER = "Messages.requesting-any-recovery-point-device-metadata-from-server";
	@I18NMessage("Requesting any VSS components from server...")
	public static final String REQUESTING_ANY_VSS_COMPONENTS_FROM_SERVER = "Messages.requesting-any-vss-components-from-server";
	@I18NMessage("Requesting any VSS XML documents from server...")
	public static final String REQUESTING_ANY_VSS_XML_DOCUMENTS_FROM_SERVER = "Messages.requesting-any-vss-xml-documents-from-server";
	@I18NMessage("Requesting encryption key from server...")
	public static final String REQUESTING_ENCRYPTION_KEY_FROM_SERVER = "Messages.requesting-encryption-key-from-server";
	@I18NMessage("Requesting saved policy, agent, and volume metadata from server")
	public static final String REQUESTING_SAVED_POLICY_AGENT_AND_VOLUME_METADATA_FROM_SERVER = "Messages.requesting-saved-policy-agent-and-volume-metadata-from-server";
	
	@I18NMessage("Rerun Task")
	public static final String RERUN_TASK = "Labels.UI.rerun-task";
	@I18NMessage("Reserved")
	public static final String RESERVED = "Labels.UI.reserved";
	/**
	 * {0} is the upper bound shown to the user. The lower bound in the next message is worded as
	 * "less than zero", not passed as an argument.
	 */
	@I18NMessage("Reserved CPU count cannot be greater than {0}")
	public static final String RESERVED_CPU_COUNT_CANNOT_BE_GREATER_THAN = "Messages.cpu-count-cannot-be-greater-than";
	@I18NMessage("Reserved CPU count cannot be less than zero")
	public static final String RESERVED_CPU_COUNT_CANNOT_BE_LESS_THAN_ZERO = "Messages.cpu-count-cannot-be-less-than-zero";
	@I18NMessage("Reserved CPU count must be specified")
	public static final String RESERVED_CPU_COUNT_MUST_BE_SPECIFIED = "Messages.cpu-count-must-be-specified";

	/**
	 * {0} is the upper bound shown to the user, and the zero lower bound in the next message is
	 * fixed wording.
	 */
	@I18NMessage("Reserved memory amount cannot be greater than {0}")
	public static final String RESERVED_MEMORY_AMOUNT_CANNOT_BE_GREATER_THAN = "Messages.reserved-memory-amount-cannot-be-greater-than";
	@I18NMessage("Reserved memory amount cannot be less than zero")
	public static final String RESERVED_MEMORY_AMOUNT_CANNOT_BE_LESS_THAN_ZERO = "Messages.reserved-memory-amount-cannot-be-less-than-zero";
	@I18NMessage("Reserved memory amount must be specified")
	public static final String RESERVED_MEMORY_AMOUNT_MUST_BE_SPECIFIED = "Messages.reserved-memory-amount-must-be-specified";
	@I18NMessage("Reset")
	public static final String RESET = "Labels.UI.reset";
	@I18NMessage("Resetting the filter will display all available items in the main pane.")
	public static final String RESET_FILTER_TOOLTIP = "Messages.UI.Tooltips.reset-filter-tooltip";
	@I18NMessage("Reset Public Key")
	public static final String RESET_PUBLIC_KEY = "Labels.UI.reset-public-key";
	@I18NMessage("Resetting agent's public key")
	public static final String RESETTING_AGENT_PUBLIC_KEY = "Messages.main.resetting-agent-public-key";
	@I18NMessage("Resetting Public Key")
	public static final String RESETTING_PUBLIC_KEY = "Messages.UI.resetting-public-key";
	@I18NMessage("Resize Filesystems After Restore")
	public static final String RESIZE_FILESYSTEMS_AFTER_RESTORE = "Labels.UI.resize-filesystems-after-restore";
	@I18NMessage("Resize the filesystems after the restore is performed")
	public static final String RESIZE_THE_FILESYSTEMS_AFTER_THE_RESTORE_IS_PERFORMED = "Messages.UI.resize-the-filesystems-after-the-restore-is-performed";
	@I18NMessage("Truncated from file system resize")
	public static final String RESIZED_DEVICE_BLOCKS = "Labels.UI.resized-device-blocks";
	@I18NMessage("Resizing Filesystems After Restore")
	public static final String RESIZING_FILESYSTEMS_AFTER_RESTORE = "Labels.UI.resizing-filesystems-after-restore";
	@I18NMessage("Resolve server host name")
	public static final String RESOLVE_SERVER_HOST_NAME = "Messages.resolve-server-host-name";
	@I18NMessage("Resolved hostname to: {0}")
	public static final String RESOLVED_HOSTNAME_TO = "Messages.UI.resolved-hostname-to";

	@I18NMessage("Resolving Internet Address")
	public static final String RESOLVING_INTERNET_ADDRESS = "Labels.UI.resolving-internet-address";
	@I18NMessage("Resolving server host name...")
	public static final String RESOLVING_SERVER_HOST_NAME = "Messages.resolving-server-host-name";
	@I18NMessage("Resources")
	public static final String RESOURCES = "Messages.resources";
	@I18NMessage("A REST API exception was returned:")
	public static final String REST_API_EXCEPTION_WAS_RETURNED = "Messages.exception-was-returned-by";
	/**
	 * A return code of 404 gives "... unexpected return code '404'." The apostrophes are doubled
	 * for the same reason as in REMOVING_VOLUME.
	 */
	@I18NMessage("REST API call returned with an unexpected return code ''{0}''.")
	public static final String REST_API_RETURNED_WITH_UNEXPECTED_RETURN_CODE = "Messages.rest-api-returned-with-unexpected-return-code";
	@I18NMessage("Restart")
	public static final String RESTART = "Messages.restart";
	@I18NMessage("Restart Backup Manager")
	public static final String RESTART_CDP_SERVER = "Labels.UI.restart-cdp-server";
	@I18NMessage("Restart DCC Server")
	public static final String RESTART_DCC_SERVER = "Labels.UI.restart-dcc-server";
	@I18NMessage("Otherwise this page will automatically redirect when the server resumes.")
	public static final String RESTART_REDIRECT_MESSAGE = "Messages.UI.restart-redirect-message";
	@I18NMessage("Restart Web Server")
	public static final String RESTART_WEB_SERVER = "Labels.UI.restart-web-server";
	@I18NMessage("Changing the web server options requires the web server to be restarted.")
	public static final String RESTART_WEB_SERVER_WARNING = "Messages.UI.restart-web-server-warning";
	@I18NMessage("Restarting Agent")
	public static final String RESTARTING_AGENT = "Labels.UI.restarting-agent";
	
	@I18NMessage("Restarting Backup Manager service...")
	public static final String RESTARTING_BACKUP_MANAGER_SERVICE = "Messages.restarting-backup-manager-service";
	@I18NMessage("Restarting Web Server")
	public static final String RESTARTING_WEB_SERVER = "Labels.UI.restarting-web-server";
	@I18NMessage("Restore")
	public static final String RESTORE = "Labels.UI.restore";
	@I18NMessage("Restore backup to agent")
	public static final String RESTORE_BACKUP_TO_AGENT = "Labels.UI.restore-backup-to-agent";
	@I18NMessage("Restore complete")
	public static final String RESTORE_COMPLETE = "Messages.Main.restore-complete";
	@I18NMessage("Restore completed successfully")
	public static final String RESTORE_COMPLETED_SUCCESSFULLY = "Labels.UI.restore-completed-successfully";
	@I18NMessage("Restore completed with alerts")
	public static final String RESTORE_COMPLETED_WITH_ALERTS = "Labels.UI.restore-completed-with-alerts";
	@I18NMessage("Restore Control Panel User Data")
	public static final String RESTORE_CONTROL_PANEL_USER_DATA = "Labels.Main.restore-control-panel-user-data";
}
