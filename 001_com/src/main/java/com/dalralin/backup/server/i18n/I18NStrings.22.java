package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

/**
 * Each constant's value is the resource-bundle key, and its I18NMessage annotation carries the
 * default English text for that key. Texts with {n} placeholders follow java.text.MessageFormat
 * rules: a doubled single quote prints as one quote, and the argument indexes must match the order
 * callers pass values in. Keys are matched as exact strings, so editing one, even its spelling,
 * detaches every existing translation stored under the old key.
 */
public interface I18NStrings {

	@I18NMessage("Max simultaneous tasks")
	public static final String MAX_POOL_SIZE = "Labels.UI.max-pool-size";

	@I18NMessage("Max Simultaneous Generic Tasks")
	public static final String MAX_SIMULTANEOUS_GENERIC_TASKS = "Labels.UI.max-simultaneous-generic-tasks";

	@I18NMessage("Max Simultaneous Disk Safe Tasks")
	public static final String MAX_SIMULTANEOUS_POLICY_TASKS = "Labels.UI.max-simultaneous-policy-tasks";

	@I18NMessage("Max Simultaneous Restore Tasks")
	public static final String MAX_SIMULTANEOUS_RESTORE_TASKS = "Labels.UI.max-simultaneous-restore-tasks";

	@I18NMessage("Max Simultaneous Verification Tasks")
	public static final String MAX_SIMULTANEOUS_VERIFICATION_TASKS = "Labels.UI.max-simultaneous-verification-tasks";

	@I18NMessage("Peak Speed")
	public static final String MAX_SPEED = "Labels.UI.max-speed";

	@I18NMessage("Max sub-user count cannot be set if the power-user cannot create agents.")
	public static final String MAX_SUB_USER_COUNT_CANNOT_BE_SET_IF_THE_POWER_USER_CANNOT_CREATE_AGENTS = "Messages.API.max-sub-user-count-cannot-be-set-if-the-power-user-cannot-create-agents";

	@I18NMessage("Max sub-user count must be greater than zero")
	public static final String MAX_SUB_USER_COUNT_MUST_BE_GREATER_THAN_ZERO = "Messages.Main.max-sub-user-count-must-be-greater-than-zero";

	@I18NMessage("Max sub-user count must be specified")
	public static final String MAX_SUB_USER_COUNT_MUST_BE_SPECIFIED = "Messages.Main.max-sub-user-count-must-be-specified";

	@I18NMessage("Max Sub-Users")
	public static final String MAX_SUB_USERS = "Labels.UI.max-sub-users";

	@I18NMessage("Max failures for time limit check exceeded for license.")
	public static final String MAX_TIME_LIMIT_FAILURES_EXCEEDED_MSG = "Errors.Main.key-max-time-limit-failures-exceeded";

	@I18NMessage("Maximum")
	public static final String MAXIMUM = "Labels.UI.maximum";

	@I18NMessage("Maximum must be greater than minimum")
	public static final String MAXIMUM_MUST_BE_GREATER_THAN_MINIMUM = "Messages.UI.maximum-must-be-greater-than-minimum";

	@I18NMessage("Maximum number of tasks must be greater than zero")
	public static final String MAXIMUM_NUMBER_OF_TASKS_MUST_BE_GREATER_THAN_ZERO = "Messages.UI.maximum-number-of-tasks-must-be-greater-than-zero";

	@I18NMessage("May")
	public static final String MAY = "Labels.UI.may";

	@I18NMessage("MB")
	public static final String MB = "Labels.UI.mb";

	@I18NMessage("MB/s")
	public static final String MBPS = "Labels.UI.mbps";

	@I18NMessage("MBR")
	public static final String MBR_STRING = "Messages.Metadata.mbr";

	@I18NMessage("MD5 Sums Sent to Agent")
	public static final String MD5_CHECKSUMS_SENT = "Labels.UI.md5-checksums-sent";

	@I18NMessage("Avg. Rate MD5 Sums Sent")
	public static final String MD5_CHECKSUMS_SENT_AVERAGE_RATE = "Labels.UI.md5-checksums-sent-average-rate";

	@I18NMessage("Rate of MD5 Sums Sent")
	public static final String MD5_CHECKSUMS_SENT_RATE = "Labels.UI.md5-checksums-sent-rate";

	@I18NMessage("Medium")
	public static final String MEDIUM = "Labels.UI.medium";

	@I18NMessage("Members")
	public static final String MEMBERS = "Labels.UI.members";

	@I18NMessage("Merge")
	public static final String MERGE = "Labels.UI.merge";

	@I18NMessage("Merge completed successfully")
	public static final String MERGE_COMPLETED_SUCCESSFULLY = "Labels.UI.merge-completed-successfully";

	@I18NMessage("Merge completed with alerts")
	public static final String MERGE_COMPLETED_WITH_ALERTS = "Labels.UI.merge-completed-with-alerts";

	@I18NMessage("Merge Frequency")
	public static final String MERGE_FREQUENCY = "Labels.UI.merge-frequency";

	@I18NMessage("Merge frequency cannot be of type {0}")
	public static final String MERGE_FREQUENCY_CANNOT_BE_OF_TYPE = "Messages.API.merge-frequency-cannot-be-of-type";

	@I18NMessage("One or more recovery points failed")
	public static final String MERGE_ONE_OR_MORE_FAILED = "Labels.UI.merge-one-or-more-failed";

	@I18NMessage("Merge overwritten blocks run time")
	public static final String MERGE_OVERWRITTEN_RUN_TIME = "Labels.UI.merge-overwritten-run-time";

	@I18NMessage("Merge Recovery Points")
	public static final String MERGE_RECOVERY_POINTS = "Labels.UI.merge-recovery-points";

	@I18NMessage("Merge Recovery Points Summary")
	public static final String MERGE_RECOVERY_POINTS_SUMMARY = "Labels.UI.merge-recovery-points-summary";

	/**
	 * Has the same English text as MERGE_RECOVERY_POINTS but a separate key, so each use can be
	 * translated on its own. Folding the two into one key would force a single translation on
	 * both.
	 */
	@I18NMessage("Merge Recovery Points")
	public static final String MERGE_RECOVERY_POINTS_TASK = "Messages.Main.merge-recovery-points-task";

	@I18NMessage("Merge Run Time")
	public static final String MERGE_RECOVERY_POINTS_TIME_ELAPSED = "Labels.UI.merge-time-elapsed";

	@I18NMessage("You are about to merge the chosen recovery point(s)")
	public static final String MERGE_RECOVERY_POINTS_WARNING = "Messages.UI.merge-recovery-points-warning";

	@I18NMessage("Merge device resized blocks run time")
	public static final String MERGE_RESIZED_RUN_TIME = "Labels.UI.merge-resized-run-time";

	@I18NMessage("Merge Schedule")
	public static final String MERGE_SCHEDULE = "Labels.UI.merge-schedule";

	/**
	 * {0} is inserted mid-sentence between "a" and "schedule". For example, "daily" gives
	 * "Recovery points are being merged on a daily schedule."
	 */
	@I18NMessage("Recovery points are being merged on a {0} schedule.")
	public static final String MERGE_SCHEDULE_IS_SET = "Labels.UI.merge-schedule-is-set";

	@I18NMessage("Merge Selected")
	public static final String MERGE_SELECTED = "Labels.UI.merge-selected";

	@I18NMessage("Merge state is null")
	public static final String MERGE_STATE_IS_NULL = "Errors.Main.merge-state-is-null";

	@I18NMessage("Merge Statistics")
	public static final String MERGE_STATISTICS = "Labels.UI.merge-statistics";

	@I18NMessage("Merge recovery point stats is null")
	public static final String MERGE_STATS_IS_NULL = "Errors.Main.merge-stats-is-null";

	@I18NMessage("Merge stats is not type MergeRecoveryPointStats")
	public static final String MERGE_STATS_WRONG_TYPE = "Errors.Main.merge-stats-wrong-type";

	@I18NMessage("Merge unallocated blocks run time")
	public static final String MERGE_UNALLOCATED_RUN_TIME = "Labels.UI.merge-unallocated-run-time";

	@I18NMessage("Merged")
	public static final String MERGED = "Labels.UI.merged";

	@I18NMessage("Merged Deltas")
	public static final String MERGED_BLOCK_BYTES = "Labels.UI.merged-block-bytes";

	/**
	 * The key is the bare word MERGED rather than a dotted Labels/Messages path, so any lookup has
	 * to use that exact uppercase string. The MERGED constant has the same English text under a
	 * separate key.
	 */
	@I18NMessage("Merged")
	public static final String MERGED_ENUM = "MERGED";

	@I18NMessage("Merged Recovery Point")
	public static final String MERGED_RECOVERY_POINT = "Labels.UI.merged-recovery-point";

	/**
	 * Takes three arguments in fixed order, and the third is wrapped in literal quotes by the
	 * doubled apostrophes. With "A", 1234 and "main", MessageFormat under an English locale gives
	 * "Merged Recovery Point Details for A #1,234 in disk safe 'main'", because an integer
	 * argument gets grouping separators.
	 */
	@I18NMessage("Merged Recovery Point Details for {0} #{1} in disk safe ''{2}''")
	public static final String MERGED_RECOVERY_POINT_DETAILS_FOR = "Labels.UI.merged-recovery-point-details-for";

	@I18NMessage("Merged Recovery Points")
	public static final String MERGED_RECOVERY_POINTS = "Labels.UI.merged-recovery-points";

	@I18NMessage("Merging")
	public static final String MERGING = "Labels.UI.merging";

	@I18NMessage("Merging {0} - {1}")
	public static final String MERGING_DEVICE = "Labels.UI.merging-recovery-point-device-title-label";


	/**
	 * Uses the same bare-word key form as MERGED_ENUM. The MERGING constant keeps its own dotted
	 * key with identical text.
	 */
	@I18NMessage("Merging")
	public static final String MERGING_ENUM = "MERGING";

	/**
	 * {0} is the recovery point and {1} its creation time. If a java.util.Date is passed as {1},
	 * MessageFormat renders it in the locale's short date and time style.
	 */
	@I18NMessage("Merging recovery point {0} created on {1}")
	public static final String MERGING_RECOVERY_POINT = "Messages.Main.merging-recovery-point";

	@I18NMessage("Message")
	public static final String MESSAGE = "Labels.UI.message";

	@I18NMessage("Message Body")
	public static final String MESSAGE_BODY = "Labels.UI.message-body";

	@I18NMessage("Message Time")
	public static final String MESSAGE_TIME = "Labels.UI.message-time";

	@I18NMessage("Message Type")
	public static final String MESSAGE_TYPE = "Labels.UI.message-type";

	@I18NMessage("Meta Block not supported")
	public static final String META_BLOCK_NOT_SUPPORTED = "Errors.Blockstore.meta-block-not-supported";

	@I18NMessage("Min")
	public static final String MIN = "Labels.UI.min";

	@I18NMessage("Min Speed")
	public static final String MIN_SPEED = "Labels.UI.min-speed";

	@I18NMessage("Minutely")
	public static final String MINUTELY = "Labels.UI.minutely";

	/**
	 * With 15 as the argument this gives "Minutely, every 15 minutes". The word "minutes" is part
	 * of the pattern, so callers supply only the number.
	 */
	@I18NMessage("Minutely, every {0} minutes")
	public static final String MINUTELY_EVERY_X_MINUTES = "Messages.UI.minutely-every-x-minutes";

	@I18NMessage("minutes")
	public static final String MINUTES = "Labels.UI.minutes";

	@I18NMessage("m")
	public static final String MINUTES_ABBRV = "Labels.UI.minutes-abbrv";

	@I18NMessage("minutes after the hour")
	public static final String MINUTES_AFTER_THE_HOUR = "Messages.minutes-after-the-hour";

	@I18NMessage("Minutes of Hour")
	public static final String MINUTES_OF_HOUR = "Labels.UI.minutes-of-hour";

	/**
	 * {0} is quoted through the doubled apostrophes, so the printed name appears between single
	 * quotes.
	 */
	@I18NMessage("Misconfigured preferred protocol settings on Backup Manager ''{0}''")
	public static final String MISCONFIGURED_PREFERRED_PROTOCOL_SETTINGS = "Messages.UI.misconfigured-preferred-protocol-settings-on-cdp";

	@I18NMessage("Mission Critical")
	public static final String MISSION_CRITICAL = "Messages.mission-critical";

	@I18NMessage("mkswap: {0}")
	public static final String MKSWAP_MSG = "Errors.Main.mkswap-msg";

	@I18NMessage("Modify Time")
	public static final String MODIFY_TIME = "Labels.UI.modify-time";

	@I18NMessage("Monday")
	public static final String MONDAY = "Labels.UI.monday";

	@I18NMessage("Monthly")
	public static final String MONTHLY = "Labels.UI.monthly";

	@I18NMessage("Monthly Archiving")
	public static final String MONTHLY_ARCHIVING = "Labels.UI.monthly-archiving";

	/**
	 * {0} is the time text and {1} the day list. For example, "02:00" and "1, 15" give "Monthly at
	 * 02:00 on days 1, 15".
	 */
	@I18NMessage("Monthly at {0} on days {1}")
	public static final String MONTHLY_AT_X_ON_DAYS_Y = "Messages.UI.monthly-at-x-on-days-y";

	@I18NMessage("Months of Year")
	public static final String MONTHS_OF_YEAR = "Labels.UI.months-of-year";

	@I18NMessage("More")
	public static final String MORE = "Messages.more";

	@I18NMessage("More than one metadata version found in disk safe")
	public static final String MORE_THAN_ONE_METADATA_VERSION_FOUND_IN_DISK_SAFE = "Messages.more-than-one-metadata-version-found-in-disk-safe";

	/**
	 * The 500 is fixed text, not a placeholder, so a different limit needs this text changed as
	 * well.
	 */
	@I18NMessage("Operation not permitted. Can not query information for more than 500 files.")
	public static final String MORE_THAN_THE_QUERY_LIMIT = "Errors.API.more-than-the-query-limit";

	@I18NMessage("Most Compression")
	public static final String MOST_COMPRESSION = "Messages.most-compression";

	@I18NMessage("Most Recent")
	public static final String MOST_RECENT = "Messages.most-recent";

	@I18NMessage("most recent backups")
	public static final String MOST_RECENT_BACKUPS = "Messages.most-recent-backups";

	@I18NMessage("Mount Point")
	public static final String MOUNT_POINT = "Labels.UI.mount-point";

	@I18NMessage("Mount Points")
	public static final String MOUNT_POINTS = "Labels.UI.mount-points";

	@I18NMessage("Log Msg Levels")
	public static final String MSG_LEVELS = "Labels.Main.msg-levels";

	@I18NMessage("Tiered Reselling")
	public static final String MULTI_LEVEL_RESELLER_CONFIGURATION = "Labels.UI.multi-level-reseller-configuration";

	@I18NMessage("Multi-Tenant")
	public static final String MULTI_TENANT = "Labels.UI.multi-tenant";

	@I18NMessage("Multi-Tenant with Tiered Reselling")
	public static final String MULTI_TENANT_WITH_TIERED_RESELLING = "Labels.UI.multi-tenant-with-tiered-reselling";

	@I18NMessage("Multi-Volume Snapshot")
	public static final String MULTI_VOLUME_SNAPSHOT = "Labels.UI.multi-volume-snapshot";

	@I18NMessage("Multi-Volume Snapshot Run Time")
	public static final String MULTI_VOLUME_SNAPSHOT_TIME_ELAPSED = "Labels.UI.multi-volume-snapshot-time-elapsed";

	@I18NMessage("Must define at least one agent permission")
	public static final String MUST_DEFINE_AT_LEAST_ONE_AGENT_PERMISSION = "Messages.UI.must-define-at-least-one-agent-permission";

	@I18NMessage("MySQL")
	public static final String MYSQL = "Labels.UI.mysql";

	@I18NMessage("Database Add-On ")
	public static final String MYSQL_ADDON = "Labels.UI.mysql-addons";

	@I18NMessage("MySQL add-on not enabled on associated agent.")
	public static final String MYSQL_ADDON_NOT_ENABLED_ON_ASSOCIATED_AGENT = "Messages.API.mysql-add-on-not-enabled-on-associated-agent";

	@I18NMessage("MYSQL Add-Ons Licenses")
	public static final String MYSQL_ADDONS_LICENSES = "Labels.UI.mysql-addons-licenses";

	@I18NMessage("Database driver for MySQL not found")
	public static final String MYSQL_CLIENT_DRIVER_NOT_FOUND = "Errors.DB.database-driver-for-mysql-not-found";

	/**
	 * The path in {0} prints between single quotes. A path containing braces is still safe here,
	 * because argument values are not parsed as patterns.
	 */
	@I18NMessage("MySQL data directory path ''{0}'' does not exist")
	public static final String MYSQL_DATA_DIRECTORY_PATH_DOES_NOT_EXIST = "Errors.Main.mysql-data-directory-does-not-exist";

	@I18NMessage("MySQL data directory path ''{0}'' is a symlink that does not point to a directory")
	public static final String MYSQL_DATA_DIRECTORY_PATH_IS_A_SYMLINK_THAT_DOES_NOT_POINT_TO_A_DIRECTORY = "Errors.Main.mysql-data-directory-path-is-a-symlink-that-does-not-point-to-a-directory";

	@I18NMessage("MySQL database add-on not enabled on agent. Database instances associated with this policy will not be protected.")
	public static final String MYSQL_DATABASE_ADDON_NOT_ENABLED_ON_THE_AGENT_DATABASE_INSTANCE_WITH_THIS_POLICY_WILL_NOT_BE_PROTECTED = "Messages.UI.mysql-database-add-on-not-enabled-on-agent-database-instances-associated-with-this-policy-will-not-be-protected";

	/**
	 * {0} is the directory path and {1} the database name, and both are quoted in the output.
	 */
	@I18NMessage("The MySQL database directory path ''{0}'' for database ''{1}'' was found but is not valid because it is not a directory")
	public static final String MYSQL_DATABASE_DIRECTORY_NOT_A_FOLDER = "Errors.Main.mysql-database-directory-not-a-folder";

	/**
	 * Uses the same argument order as MYSQL_DATABASE_DIRECTORY_NOT_A_FOLDER: path first, database
	 * name second.
	 */
	@I18NMessage("MySQL database directory ''{0}'' for database ''{1}'' not found or cannot be opened")
	public static final String MYSQL_DATABASE_DIRECTORY_NOT_FOUND = "Errors.Main.mysql-database-directory-not-found";

	@I18NMessage("MySQL driver not found")
	public static final String MYSQL_DRIVER_NOT_FOUND = "MySQL drive not found";

	@I18NMessage("MySQL error closing connection")
	public static final String MYSQL_ERROR_CLOSING_CONNECTION = "Errors.Main.mysql-error-closing-connection";

	@I18NMessage("MySQL errors restoring database ''{0}''")
	public static final String MYSQL_ERRORS_DURING_DATABASE_RESTORE = "Errors.Main.mysql-errors-during-database-restore";

	/**
	 * {0} is the table and {1} the database. Reversing them names the wrong object in the message.
	 */
	@I18NMessage("MySQL errors restoring table ''{0}'' in database ''{1}''")
	public static final String MYSQL_ERRORS_DURING_TABLE_RESTORE = "Errors.Main.mysql-errors-during-table-restore";

	/**
	 * {0} is the view and {1} the database, the same order as the table message.
	 */
	@I18NMessage("MySQL errors restoring view ''{0}'' in database ''{1}''")
	public static final String MYSQL_ERRORS_DURING_VIEW_RESTORE = "Errors.Main.mysql-errors-during-view-restore";

	@I18NMessage("MySQL Database Driver")
	public static final String MYSQL_JDBC_DRIVER = "Labels.UI.mysql-jdbc-driver";

	@I18NMessage("MySQL License ''{0}''")
	public static final String MYSQL_LICENSE = "Messages.ControlMain.mysql-license";

	@I18NMessage("MYSQL licenses can not be configured, since all the licenses are currently been used. Free some agents and try again.")
	public static final String MYSQL_LICENSES_CAN_NOT_BE_CONFIGURED = "Labels.UI.mysql-licenses-can-not-be-configured";

	/**
	 * {0} is the version found and {1} the minimum accepted. Both appear quoted in the output
	 * through the doubled apostrophes.
	 */
	@I18NMessage("MySQL version ''{0}'' is not supported - only MySQL versions ''{1}'' or newer are supported")
	public static final String MYSQL_VERSION_NOT_SUPPORTED = "Errors.Main.mysql-version-not-supported";

	@I18NMessage("Name")
	public static final String NAME = "Labels.UI.name";

	@I18NMessage("Name cannot be empty")
	public static final String NAME_CANNOT_BE_EMPTY = "Errors.UI.name-cannot-be-empty";

	@I18NMessage("Name cannot be more than 255 characters")
	public static final String NAME_CANNOT_BE_MORE_THAN_255 = "Errors.Volume.name-not-more-than-255";

	/**
	 * Has the same text as NAME_CANNOT_BE_MORE_THAN_255 but a different key. The 255 is literal
	 * text here, while NAME_MUST_BE_X_CHARACTERS_OR_LESS takes the limit as {0}.
	 */
	@I18NMessage("Name cannot be more than 255 characters")
	public static final String NAME_CANNOT_BE_MORE_THAN_255_CHARACTERS = "Errors.Main.name-cannot-be-more-than-255-characters";

	@I18NMessage("Name cannot contain the path separator")
	public static final String NAME_CANNOT_CONTAIN_THE_PATH_SEPARATOR = "Messages.name-cannot-contain-the-path-separator";

	@I18NMessage("Name is in use")
	public static final String NAME_IS_IN_USE = "Errors.UI.name-is-in-use";

	@I18NMessage("Name must be specified")
	public static final String NAME_MUST_BE_SPECIFIED = "Messages.Main.name-must-be-specified";

	/**
	 * The limit arrives as {0}, so the text follows whatever number the caller passes. A value of
	 * 1000 would print as "1,000" under an English locale.
	 */
	@I18NMessage("Name must be {0} characters or less")
	public static final String NAME_MUST_BE_X_CHARACTERS_OR_LESS = "Messages.UI.name-must-be-x-characters-or-less";

	@I18NMessage("Name runs beyond end of buffer.")
	public static final String NAME_RUNS_BEYOND_END_OF_BUFFER = "Errors.Blockstore.name-runs-beyond-end-of-buffer";

	@I18NMessage("Network")
	public static final String NETWORK = "Labels.UI.network";

	@I18NMessage("Transfer Rate (Running Tasks)")
	public static final String NETWORK_BANDWIDTH_RUNNING_TASKS = "Labels.UI.network-bandwidth-running-tasks";

	@I18NMessage("Network Rate")
	public static final String NETWORK_RATE = "Labels.UI.network-rate";

	@I18NMessage("Never")
	public static final String NEVER = "Labels.UI.never";

	@I18NMessage("Never verify")
	public static final String NEVER_VERIFY = "Labels.UI.never-verify";

	/**
	 * A port passed as an Integer such as 8443 prints as "8,443" under an English locale; passing
	 * it as text avoids the separator.
	 */
	@I18NMessage("New connection to proxy on port {0}")
	public static final String NEW_CONNECTION_TO_PROXY = "Messages.Main.new-conneciton-to-proxy";

	@I18NMessage("New Passphrase (Confirm)")
	public static final String NEW_PASSPHRASE_CONFIRM = "Labels.UI.new-passphrase-confirm";

	@I18NMessage("New Passphrase")
	public static final String NEW_PASSPRHASE = "Labels.UI.new-passphrase";

	@I18NMessage("New Password")
	public static final String NEW_PASSWORD = "Labels.UI.new-password";

	@I18NMessage("Next")
	public static final String NEXT = "Labels.UI.next";

	@I18NMessage("Next Archive")
	public static final String NEXT_ARCHIVE = "Messages.next-archive";

	@I18NMessage("Next Run Time")
	public static final String NEXT_EXECUTION_TIME = "Labels.UI.next-execution-time";

	/**
	 * Duplicates the text of NEXT_EXECUTION_TIME under a different key. Keys must stay distinct
	 * even when the English text repeats, because the key alone identifies the bundle entry.
	 */
	@I18NMessage("Next Run Time")
	public static final String NEXT_RUN_TIME = "Labels.UI.next-run-time";

	@I18NMessage("No")
	public static final String NO = "Labels.UI.no";

	@I18NMessage("No Administrators")
	public static final String NO_ADMINISTRATORS = "Labels.UI.no-administrators";

	@I18NMessage("No advanced options are available for specified control panel type")
	public static final String NO_ADVANCED_OPTIONS_ARE_AVAILABLE_FOR_SPECIFIED_CONTROL_PANEL_TYPE = "Messages.UI.no-advanced-options-are-available-for-specified-control-panel-type";

	@I18NMessage("No Agents")
	public static final String NO_AGENTS = "Labels.UI.no-agents";

	@I18NMessage("No agents were selected")
	public static final String NO_AGENTS_WERE_SELECTED = "Messages.UI.no-agents-were-selected";

	@I18NMessage("No Alert")
	public static final String NO_ALERT = "Labels.UI.no-alert";

	@I18NMessage("No Archive Points")
	public static final String NO_ARCHIVE_POINTS = "Labels.UI.no-archive-points";

	@I18NMessage("No archive points were created")
	public static final String NO_ARCHIVE_POINTS_WERE_CREATED = "Messages.UI.no-archive-points-were-created";

	@I18NMessage("No archive points were deleted")
	public static final String NO_ARCHIVE_POINTS_WERE_DELETED = "Messages.UI.no-archive-points-were-deleted";

	@I18NMessage("No archive schedule type defined. Archive schedule must have 'ArchiveScheduleType'.")
	public static final String NO_ARCHIVESCHEDULE_TYPE_DEFINED_ARCHIVE_SCHEDULE_MUST_HAVE_ARCHIVESCHEDULETYPE = "Messages.API.no-arcive-schedule-type-defined-archive-schedule-must-have-archiveScheduleType";

	@I18NMessage("No available recovery points were selected")
	public static final String NO_AVAILABLE_RECOVERY_POINTS_WERE_SELECTED = "Errors.UI.no-available-recovery-points-were-selected";

	@I18NMessage("No backups scheduled")
	public static final String NO_BACKUPS_SCHEDULED = "Messages.no-backups-scheduled";

	@I18NMessage("No closed disk safes were selected")
	public static final String NO_CLOSED_DISK_SAFES_WERE_SELECTED = "Errors.UI.no-closed-disk-safes-were-selected";

	@I18NMessage("No component found for returning.")
	public static final String NO_COMPONENT_FOUND_FOR_RETURNING = "Messages.API.no-component-found-for-returning";

	@I18NMessage("No Databases discovered")
	public static final String NO_DATABASES_DISCOVERED = "Messages.API.no-databaes-discovered";

	/**
	 * {0} is the count kept and {1} the total. With 3 and 5 this reads "No deletions required,
	 * keeping 3 of 5 archive points"; swapped arguments would read "keeping 5 of 3".
	 */
	@I18NMessage("No deletions required, keeping {0} of {1} archive points")
	public static final String NO_DELETIONS_REQUIRED = "Messages.Main.no-deletions-required";

	@I18NMessage("No device list found for array")
	public static final String NO_DEVICE_LIST_FOUND_FOR_ARRAY = "Messages.Main.no-device-list-found-for-array";

	@I18NMessage("No devices")
	public static final String NO_DEVICES = "Labels.UI.no-devices";

}
