package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

public interface I18NStrings {

	@I18NMessage("Max Memory per VM")
	public static final String MAX_MEMORY_PER_VM = "Messages.max-memory-per-vm";

    /**
     * This message and the sub-user one below share the same condition. They differ only in which
     * count is being set.
     */
    @I18NMessage("Max MySQL add-on count cannot be set if the power-user cannot create agents.")
    public static final String MAX_MYSQL_ADD_ON_COUNT_CANNOT_BE_SET_IF_THE_POWER_USER_CANNOT_CREATE_AGENTS = "Messages.API.max-mysql-add-on-count-cannot-be-set-if-the-power-user-cannot-create-agents";

    @I18NMessage("Max MySQL Add-ons")
    public static final String MAX_MYSQL_ADDONS = "Labels.UI.max-mysql-add-ons";

    /**
     * The key reads "mysql-backup-addons-counts", while the constant says MAX_. The text shows a
     * used/licensed pair rather than a single maximum, and bundles look up the key string.
     */
    @I18NMessage("Agents with MySQL (Used/Licensed)")
    public static final String MAX_MYSQL_BACKUPS_ADDONS = "Labels.UI.mysql-backup-addons-counts";

    @I18NMessage("Max simultaneous tasks")
    public static final String MAX_POOL_SIZE = "Labels.UI.max-pool-size";

    @I18NMessage("Max Simultaneous Generic Tasks")
    public static final String MAX_SIMULTANEOUS_GENERIC_TASKS = "Labels.UI.max-simultaneous-generic-tasks";

    @I18NMessage("Max Simultaneous Disk Safe Tasks")
    public static final String MAX_SIMULTANEOUS_POLICY_TASKS = "Labels.UI.max-simultaneous-policy-tasks";

    @I18NMessage("Max Simultaneous Restore Tasks")
    public static final String MAX_SIMULTANEOUS_RESTORE_TASKS = "Labels.UI.max-simultaneous-restore-tasks";

    @I18NMessage("Max Simultaneous Inbound Replication Tasks")
    public static final String MAX_SIMULTANEOUS_INBOUND_REPLICATION_TASKS = "Labels.UI.max-simultaneous-inbound-replication-tasks";

    @I18NMessage("Max Simultaneous Verification Tasks")
    public static final String MAX_SIMULTANEOUS_VERIFICATION_TASKS = "Labels.UI.max-simultaneous-verification-tasks";

	/**
	 * The constant is MAX_SPEED, but the text users see is "Peak Speed".
	 */
	@I18NMessage("Peak Speed")
	public static final String MAX_SPEED = "Labels.UI.max-speed";

    @I18NMessage("Max sub-user count cannot be set if the power-user cannot create agents.")
    public static final String MAX_SUB_USER_COUNT_CANNOT_BE_SET_IF_THE_POWER_USER_CANNOT_CREATE_AGENTS = "Messages.API.max-sub-user-count-cannot-be-set-if-the-power-user-cannot-create-agents";

    /**
     * "Must be specified" covers an absent value, and this message covers a value of zero or less.
     * They are separate keys, so each case can be reported on its own.
     */
    @I18NMessage("Max sub-user count must be greater than zero")
    public static final String MAX_SUB_USER_COUNT_MUST_BE_GREATER_THAN_ZERO = "Messages.Main.max-sub-user-count-must-be-greater-than-zero";

    @I18NMessage("Max sub-user count must be specified")
    public static final String MAX_SUB_USER_COUNT_MUST_BE_SPECIFIED = "Messages.Main.max-sub-user-count-must-be-specified";

    @I18NMessage("Max Sub-Users")
    public static final String MAX_SUB_USERS = "Labels.UI.max-sub-users";

    /**
     * The key carries a "key-" prefix that the constant name lacks. Search the bundles by the key
     * string.
     */
    @I18NMessage("Max failures for time limit check exceeded for license.")
    public static final String MAX_TIME_LIMIT_FAILURES_EXCEEDED_MSG = "Errors.Main.key-max-time-limit-failures-exceeded";

	@I18NMessage("Maximum")
    public static final String MAXIMUM = "Labels.UI.maximum";

    @I18NMessage("Maximum Connections")
    public static final String MAXIMUM_CONNECTIONS = "Messages.maximum-connections";

    @I18NMessage("Maximum connections must be greater than zero")
    public static final String MAXIMUM_CONNECTIONS_MUST_BE_GREATER_THAN_ZERO = "Messages.maximum-connections-must-be-greater-than-zero";

    @I18NMessage("Maximum connections must be specified")
    public static final String MAXIMUM_CONNECTIONS_MUST_BE_SPECIFIED = "Messages.maximum-connections-must-be-specified";

    @I18NMessage("Maximum Driver Threads")
    public static final String MAXIMUM_DRIVER_THREADS = "Messages.maximum-driver-threads";

	@I18NMessage("Maximum must be greater than minimum")
	public static final String MAXIMUM_MUST_BE_GREATER_THAN_MINIMUM = "Messages.UI.maximum-must-be-greater-than-minimum";

    @I18NMessage("Maximum number of driver threads must be greater than 0")
    public static final String MAXIMUM_NUMBER_OF_DRIVER_THREADS_MUST_BE_GREATER_THAN_0 = "Messages.maximum-number-of-driver-threads-must-be-greater-than-0";

    @I18NMessage("Maximum number of driver threads must be specified")
    public static final String MAXIMUM_NUMBER_OF_DRIVER_THREADS_MUST_BE_SPECIFIED = "Messages.maximum-number-of-driver-threads-must-be-specified";

    @I18NMessage("Maximum number of log files must be specified")
    public static final String MAXIMUM_NUMBER_OF_LOG_FILES_MUST_BE_SPECIFIED = "Messages.maximum-number-of-log-files-must-be-specified";

    /**
     * Zero is accepted here, whereas driver threads, connections and task counts must be greater
     * than zero.
     */
    @I18NMessage("Maximum number of log files must be zero or greater")
    public static final String MAXIMUM_NUMBER_OF_LOG_FILES_MUST_BE_ZERO_OR_GREATER = "Messages.maximum-number-of-log-files-must-be-zero-or-greater";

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

    @I18NMessage("Memory")
    public static final String MEMORY = "Messages.memory";

    @I18NMessage("Memory limit must be specified")
	public static final String MEMORY_LIMIT_MUST_BE_SPECIFIED = "Messages.memory-limit-must-be-specified";

	@I18NMessage("Memory limit cannot be less than 1")
	public static final String MEMORY_LIMIT_CANNOT_BE_LESS_THAN_1 = "Messages.memory-limit-cannot-be-less-than-1";

	/**
	 * {0} is the upper bound and is filled in by the caller. The lower bound of 1 is fixed in the
	 * text of MEMORY_LIMIT_CANNOT_BE_LESS_THAN_1.
	 */
	@I18NMessage("Memory limit cannot be greater than {0}")
	public static final String MEMORY_LIMIT_CANNOT_BE_GREATER_THAN = "Messages.memory-limit-cannot-be-greater-than";

	@I18NMessage("Memory Reserved for Server")
	public static final String MEMORY_RESERVED_FOR_SERVER = "Messages.memory-reserved-for-server";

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

    @I18NMessage("Migrating")
    public static final String MIGRATING = "Messages.migrating";

    @I18NMessage("Min")
    public static final String MIN = "Labels.UI.min";

    @I18NMessage("Min Speed")
    public static final String MIN_SPEED = "Labels.UI.min-speed";

    @I18NMessage("Minutely")
    public static final String MINUTELY = "Labels.UI.minutely";

    /**
     * {0} is the number of minutes between runs. For example, 15 gives "Minutely, every 15
     * minutes".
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
     * In MessageFormat a doubled apostrophe prints one literal quote. A single apostrophe would
     * open a quoted section, and {0} would then print verbatim instead of being replaced. This
     * holds for every ''{n}'' in this file, so translations must double their quotes the same way.
     * The key here ends in "-on-cdp", while the text says Backup Manager.
     */
    @I18NMessage("Misconfigured preferred protocol settings on Backup Manager ''{0}''")
    public static final String MISCONFIGURED_PREFERRED_PROTOCOL_SETTINGS = "Messages.UI.misconfigured-preferred-protocol-settings-on-cdp";

    @I18NMessage("Mission Critical")
    public static final String MISSION_CRITICAL = "Messages.mission-critical";

    /**
     * {0} is passed straight through after the "mkswap: " prefix, so whatever text the caller
     * supplies appears unchanged.
     */
    @I18NMessage("mkswap: {0}")
    public static final String MKSWAP_MSG = "Errors.Main.mkswap-msg";

    @I18NMessage("Mode")
    public static final String MODE = "Messages.mode";

    @I18NMessage("Moderate Upload Speeds")
    public static final String MODERATE_UPLOAD_SPEED = "Labels.UI.moderate-upload-speed";

    @I18NMessage("Modify Time")
    public static final String MODIFY_TIME = "Labels.UI.modify-time";

    @I18NMessage("Monday")
    public static final String MONDAY = "Labels.UI.monday";

    @I18NMessage("Monitor task history")
    public static final String MONITOR_TASK_HISTORY = "Labels.UI.monitor-task-history";

    @I18NMessage("Monitor policy status")
    public static final String MONITOR_POLICY_STATUS = "Labels.UI.monitor-policy-status";

    @I18NMessage("Monitor quota state")
    public static final String MONITOR_QUOTA_STATUS = "Labels.UI.monitor-quota-status";

    @I18NMessage("Monitor server status")
    public static final String MONITOR_SERVER_STATUS = "Labels.UI.monitor-server-status";

    @I18NMessage("Monthly")
    public static final String MONTHLY = "Labels.UI.monthly";

    @I18NMessage("Monthly Archiving")
    public static final String MONTHLY_ARCHIVING = "Labels.UI.monthly-archiving";

    /**
     * {0} is the time and {1} the list of days. A translation may move them around but must keep
     * both indices.
     */
    @I18NMessage("Monthly at {0} on days {1}")
    public static final String MONTHLY_AT_X_ON_DAYS_Y = "Messages.UI.monthly-at-x-on-days-y";

    @I18NMessage("Months")
    public static final String MONTHS = "Messages.months";

    @I18NMessage("Months of Year")
    public static final String MONTHS_OF_YEAR = "Labels.UI.months-of-year";

	@I18NMessage("More")
	public static final String MORE = "Messages.more";

    @I18NMessage("More than one metadata version found in disk safe")
    public static final String MORE_THAN_ONE_METADATA_VERSION_FOUND_IN_DISK_SAFE = "Messages.more-than-one-metadata-version-found-in-disk-safe";

    /**
     * The limit of 500 is written into the text rather than passed as {0}. If the query limit
     * changes, this text and every translation must change with it.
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

    @I18NMessage("Mount Requested")
    public static final String MOUNT_REQUESTED = "Labels.UI.mount-requested";

    @I18NMessage("Mounted at ''{0}''")
    public static final String MOUNTED_AT_X = "Labels.UI.mounted-at-x";

    @I18NMessage("Mounting ''{0}''")
    public static final String MOUNTING_X = "Labels.UI.mounting-x";

    @I18NMessage("Log Msg Levels")
    public static final String MSG_LEVELS = "Labels.Main.msg-levels";

    @I18NMessage("Merge")
    public static final String MERGE = "Labels.UI.merge";

    @I18NMessage("Merged")
    public static final String MERGED = "Labels.UI.merged";

    @I18NMessage("Merged Deltas")
    public static final String MERGED_BLOCK_BYTES = "Labels.UI.merged-block-bytes";

    /**
     * The key is the bare word "MERGED" with no category prefix. That keeps it distinct from
     * MERGED's "Labels.UI.merged", even though both default to "Merged", so each can be translated
     * on its own.
     */
    @I18NMessage("Merged")
    public static final String MERGED_ENUM = "MERGED";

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

    @I18NMessage("Merged Recovery Point")
    public static final String MERGED_RECOVERY_POINT = "Labels.UI.merged-recovery-point";

    /**
     * Takes three arguments in this order. {0} and {1} appear as "{0} #{1}", and {2} is the disk
     * safe name in quotes. For example, ("Volume", 5, "safe1") gives "Merged Recovery Point
     * Details for Volume #5 in disk safe 'safe1'".
     */
    @I18NMessage("Merged Recovery Point Details for {0} #{1} in disk safe ''{2}''")
    public static final String MERGED_RECOVERY_POINT_DETAILS_FOR = "Labels.UI.merged-recovery-point-details-for";

    @I18NMessage("Merged Recovery Points")
    public static final String MERGED_RECOVERY_POINTS = "Labels.UI.merged-recovery-points";

	@I18NMessage("Merge unallocated blocks run time")
	public static final String MERGE_UNALLOCATED_RUN_TIME = "Labels.UI.merge-unallocated-run-time";

	@I18NMessage("Merge overwritten blocks run time")
	public static final String MERGE_OVERWRITTEN_RUN_TIME = "Labels.UI.merge-overwritten-run-time";

	@I18NMessage("Merge device resized blocks run time")
	public static final String MERGE_RESIZED_RUN_TIME = "Labels.UI.merge-resized-run-time";

    @I18NMessage("Merge Recovery Points")
    public static final String MERGE_RECOVERY_POINTS = "Labels.UI.merge-recovery-points";

    @I18NMessage("Merge Recovery Points Summary")
    public static final String MERGE_RECOVERY_POINTS_SUMMARY = "Labels.UI.merge-recovery-points-summary";

    /**
     * The default text matches MERGE_RECOVERY_POINTS, but the key is separate under
     * "Messages.Main.", so the two wordings can diverge in a translation.
     */
    @I18NMessage("Merge Recovery Points")
    public static final String MERGE_RECOVERY_POINTS_TASK = "Messages.Main.merge-recovery-points-task";

    @I18NMessage("You are about to merge the chosen recovery point(s)")
    public static final String MERGE_RECOVERY_POINTS_WARNING = "Messages.UI.merge-recovery-points-warning";

    @I18NMessage("Recovery points are being merged on a {0} schedule.")
	public static final String MERGE_SCHEDULE_IS_SET = "Labels.UI.merge-schedule-is-set";

    @I18NMessage("Merge Schedule")
	public static final String MERGE_SCHEDULE = "Labels.UI.merge-schedule";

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

    /**
     * The key is "merge-time-elapsed", which does not follow the constant name.
     */
    @I18NMessage("Merge Run Time")
    public static final String MERGE_RECOVERY_POINTS_TIME_ELAPSED = "Labels.UI.merge-time-elapsed";

    @I18NMessage("Merging")
    public static final String MERGING = "Labels.UI.merging";

    /**
     * Bare key "MERGING", separate from MERGING's "Labels.UI.merging" despite the identical
     * default text.
     */
    @I18NMessage("Merging")
    public static final String MERGING_ENUM = "MERGING";

    /**
     * {0} identifies the recovery point and {1} is its creation value. Callers must pass them in
     * that order.
     */
    @I18NMessage("Merging recovery point {0} created on {1}")
    public static final String MERGING_RECOVERY_POINT = "Messages.Main.merging-recovery-point";

    /**
     * The key names a "recovery-point-device-title-label", while the constant is MERGING_DEVICE.
     * The two arguments are joined as "{0} - {1}".
     */
    @I18NMessage("Merging {0} - {1}")
    public static final String MERGING_DEVICE = "Labels.UI.merging-recovery-point-device-title-label";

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

    @I18NMessage("Multiple disk safes exist in the cloud for this server! Please contact support.")
    public static final String MULTIPLE_DISK_SAFES_EXIST_IN_THE_CLOUD_FOR_THIS_SERVER_PLEASE_CONTACT_SUPPORT = "Messages.multiple-disk-safes-exist-in-the-cloud-for-this-server-please-contact-support";

    @I18NMessage("Multiple replication actions are selected")
    public static final String MULTIPLE_REPLICATION_ACTIONS_ARE_SELECTED = "Messages.multiple-replication-actions-are-selected";

    @I18NMessage("Multiple replication types are selected")
    public static final String MULTIPLE_REPLICATION_TYPES_ARE_SELECTED = "Messages.multiple-replication-types-are-selected";

    @I18NMessage("Multiple replication scripts are selected")
    public static final String MULTIPLE_REPLICATION_SCRIPTS_ARE_SELECTED = "Messages.multiple-replication-scripts-are-selected";

    @I18NMessage("Multiple target servers are selected")
    public static final String MULTIPLE_TARGET_SERVERS_ARE_SELECTED = "Messages.multiple-target-servers-are-selected";

    @I18NMessage("Multiple Task History Clean-Up instances found, cleaning..")
    public static final String MULTIPLE_TASK_HISTORY_CLEAN_UP_INSTANCES_FOUND = "Messages.Main.multiple-task-history-clean-up-instances-found";

    @I18NMessage("Multiple Task History Clean-Up schedules found, cleaning..")
    public static final String MULTIPLE_TASK_HISTORY_CLEAN_UP_SCHEDULES_FOUND = "Messages.Main.multiple-task-history-clean-up-schedules-found";

    @I18NMessage("Must define at least one agent permission")
    public static final String MUST_DEFINE_AT_LEAST_ONE_AGENT_PERMISSION = "Messages.UI.must-define-at-least-one-agent-permission";

    @I18NMessage("MySQL")
    public static final String MYSQL = "Labels.UI.mysql";

	/**
	 * The default text ends in a space. That space is part of the displayed value wherever the
	 * text is shown or joined with other text.
	 */
	@I18NMessage("Database Add-On ")
    public static final String MYSQL_ADDON = "Labels.UI.mysql-addons";

    @I18NMessage("MySQL add-on not enabled on associated agent.")
    public static final String MYSQL_ADDON_NOT_ENABLED_ON_ASSOCIATED_AGENT = "Messages.API.mysql-add-on-not-enabled-on-associated-agent";

	@I18NMessage("MYSQL Add-Ons Licenses")
    public static final String MYSQL_ADDONS_LICENSES = "Labels.UI.mysql-addons-licenses";

    @I18NMessage("Database driver for MySQL not found")
    public static final String MYSQL_CLIENT_DRIVER_NOT_FOUND = "Errors.DB.database-driver-for-mysql-not-found";

    @I18NMessage("MySQL data directory path ''{0}'' does not exist")
    public static final String MYSQL_DATA_DIRECTORY_PATH_DOES_NOT_EXIST = "Errors.Main.mysql-data-directory-does-not-exist";

    @I18NMessage("MySQL data directory path ''{0}'' is a symlink that does not point to a directory")
    public static final String MYSQL_DATA_DIRECTORY_PATH_IS_A_SYMLINK_THAT_DOES_NOT_POINT_TO_A_DIRECTORY = "Errors.Main.mysql-data-directory-path-is-a-symlink-that-does-not-point-to-a-directory";

    @I18NMessage("MySQL database add-on not enabled on agent. Database instances associated with this policy will not be protected.")
    public static final String MYSQL_DATABASE_ADDON_NOT_ENABLED_ON_THE_AGENT_DATABASE_INSTANCE_WITH_THIS_POLICY_WILL_NOT_BE_PROTECTED = "Messages.UI.mysql-database-add-on-not-enabled-on-agent-database-instances-associated-with-this-policy-will-not-be-protected";

    @I18NMessage("The MySQL database directory path ''{0}'' for database ''{1}'' was found but is not valid because it is not a directory")
    public static final String MYSQL_DATABASE_DIRECTORY_NOT_A_FOLDER = "Errors.Main.mysql-database-directory-not-a-folder";

    @I18NMessage("MySQL database directory ''{0}'' for database ''{1}'' not found or cannot be opened")
    public static final String MYSQL_DATABASE_DIRECTORY_NOT_FOUND = "Errors.Main.mysql-database-directory-not-found";

    @I18NMessage("MySQL driver not found")
    public static final String MYSQL_DRIVER_NOT_FOUND = "Errors.Main.mysql-driver-not-found";

    @I18NMessage("MySQL error closing connection")
    public static final String MYSQL_ERROR_CLOSING_CONNECTION = "Errors.Main.mysql-error-closing-connection";

    @I18NMessage("MySQL errors restoring database ''{0}''")
    public static final String MYSQL_ERRORS_DURING_DATABASE_RESTORE = "Errors.Main.mysql-errors-during-database-restore";

    @I18NMessage("MySQL errors restoring table ''{0}'' in database ''{1}''")
    public static final String MYSQL_ERRORS_DURING_TABLE_RESTORE = "Errors.Main.mysql-errors-during-table-restore";

    @I18NMessage("MySQL errors restoring view ''{0}'' in database ''{1}''")
    public static final String MYSQL_ERRORS_DURING_VIEW_RESTORE = "Errors.Main.mysql-errors-during-view-restore";
	
	@I18NMessage("MySQL Database Driver")
    public static final String MYSQL_JDBC_DRIVER = "Labels.UI.mysql-jdbc-driver";

    @I18NMessage("MySQL License ''{0}''")
    public static final String MYSQL_LICENSE = "Messages.ControlMain.mysql-license";

	@I18NMessage("MYSQL licenses can not be configured, since all the licenses are currently been used. Free some agents and try again.")
	public static final String MYSQL_LICENSES_CAN_NOT_BE_CONFIGURED = "Labels.UI.mysql-licenses-can-not-be-configured";
}
