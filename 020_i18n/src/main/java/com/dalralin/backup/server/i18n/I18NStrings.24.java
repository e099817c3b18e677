package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

/**
 * I18NStrings defines a set of strings needed in defining localized views,
 * etc. (Basically strings using in error messages, JSPs, etc).
 */
public interface I18NStrings {

    // CHECKSTYLE_OFF:WhitespaceAround

    @I18NMessage("MySQL version ''{0}'' is not supported - only MySQL versions ''{1}'' or newer are supported")
    final String MYSQL_VERSION_NOT_SUPPORTED = "Errors.Main.mysql-version-not-supported";

    /**
     * Interface fields are implicitly public, static and final, so each key is a compile-time
     * constant that is copied into calling classes. Changing a key value only reaches those
     * callers when they are recompiled.
     */
    @I18NMessage("Name")
    final String NAME = "Labels.UI.name";

    /**
     * This is separate from NAME_MUST_BE_SPECIFIED, which has different wording under another key.
     * Each can be changed without affecting the other.
     */
    @I18NMessage("Name cannot be empty")
    final String NAME_CANNOT_BE_EMPTY = "Errors.UI.name-cannot-be-empty";

    /**
     * This entry has the same text as the next one under a different key. Each key is looked up on
     * its own, so editing or translating one leaves the other unchanged.
     */
    @I18NMessage("Name cannot be more than 255 characters")
    final String NAME_CANNOT_BE_MORE_THAN_255 = "Errors.Volume.name-not-more-than-255";

    @I18NMessage("Name cannot be more than 255 characters")
    final String NAME_CANNOT_BE_MORE_THAN_255_CHARACTERS = "Errors.Main.name-cannot-be-more-than-255-characters";

    @I18NMessage("Name cannot contain the path separator")
    final String NAME_CANNOT_CONTAIN_THE_PATH_SEPARATOR = "Messages.name-cannot-contain-the-path-separator";

    @I18NMessage("Name is in use")
    final String NAME_IS_IN_USE = "Errors.UI.name-is-in-use";

    @I18NMessage("Name must be specified")
    final String NAME_MUST_BE_SPECIFIED = "Messages.Main.name-must-be-specified";

    /**
     * The limit comes in as {0}. The two 255-character messages above have the number fixed in
     * their text and would not follow a changed limit.
     */
    @I18NMessage("Name must be {0} characters or less")
	final String NAME_MUST_BE_X_CHARACTERS_OR_LESS = "Messages.UI.name-must-be-x-characters-or-less";

    @I18NMessage("Name runs beyond end of buffer.")
    final String NAME_RUNS_BEYOND_END_OF_BUFFER = "Errors.Blockstore.name-runs-beyond-end-of-buffer";

    /**
     * The suffix is appended directly after the argument, so 2 renders as "2nd". This entry alone
     * does not pick the right suffix for other numbers.
     */
    @I18NMessage("{0}nd")
    final String ND = "Messages.nd";

    @I18NMessage("Negative sleep time encountered (value: {0})")
    final String NEGATIVE_SLEEP_TIME_ENCOUNTERED = "Errors.Main.negative-sleep-time-encountered";

    @I18NMessage("Network")
    final String NETWORK = "Labels.UI.network";

    @I18NMessage("Network Address")
	final String NETWORK_ADDRESS = "Messages.network-address";

    @I18NMessage("Transfer Rate (Running Tasks)")
	final String NETWORK_BANDWIDTH_RUNNING_TASKS = "Labels.UI.network-bandwidth-running-tasks";

	@I18NMessage("Network Options")
	final String NETWORK_OPTIONS = "Messages.network-options";

    @I18NMessage("Network Rate")
    final String NETWORK_RATE = "Labels.UI.network-rate";

    @I18NMessage("Networking")
    final String NETWORKING = "Messages.networking";

    @I18NMessage("Never")
    final String NEVER = "Labels.UI.never";

    @I18NMessage("Never verify")
    final String NEVER_VERIFY = "Labels.UI.never-verify";

    /**
     * The key string is independent of the constant name. It must stay exactly as written for
     * existing lookups to resolve.
     */
    @I18NMessage("New connection to proxy on port {0}")
    final String NEW_CONNECTION_TO_PROXY = "Messages.Main.new-conneciton-to-proxy";

    @I18NMessage("New Passphrase (Confirm)")
    final String NEW_PASSPHRASE_CONFIRM = "Labels.UI.new-passphrase-confirm";

    @I18NMessage("New Passphrase")
    final String NEW_PASSPRHASE = "Labels.UI.new-passphrase";

    @I18NMessage("New Password")
    final String NEW_PASSWORD = "Labels.UI.new-password";

    @I18NMessage("Next")
	final String NEXT = "Labels.UI.next";

    @I18NMessage("Next Archive")
    final String NEXT_ARCHIVE = "Messages.next-archive";

    @I18NMessage("Next Run Time")
    final String NEXT_EXECUTION_TIME = "Labels.UI.next-execution-time";
    
    /**
     * This has the same text as NEXT_EXECUTION_TIME but is a separate key, so the two can diverge.
     */
    @I18NMessage("Next Run Time")
    final String NEXT_RUN_TIME = "Labels.UI.next-run-time";

    @I18NMessage("Nice Scheduling Priority")
    final String NICE_SCHEDULING_PRIORITY = "Messages.nice-scheduling-priority";

    /**
     * The range -20 to 19 appears in both the constant name and the text. Changing the range in
     * the text alone would leave the name describing the old bounds.
     */
    @I18NMessage("Nice value must be between -20 and 19")
    final String NICE_VALUE_MUST_BE_BETWEEN_NEGATIVE_20_AND_19 = "Messages.nice-value-must-be-between-negative-20-and-19";

    @I18NMessage("Nice value must be specified")
	final String NICE_VALUE_MUST_BE_SPECIFIED = "Messages.nice-value-must-be-specified";

    @I18NMessage("No")
	final String NO = "Labels.UI.no";

    @I18NMessage("No Administrators")
	final String NO_ADMINISTRATORS = "Labels.UI.no-administrators";

    @I18NMessage("No advanced options are available for specified control panel type")
    final String NO_ADVANCED_OPTIONS_ARE_AVAILABLE_FOR_SPECIFIED_CONTROL_PANEL_TYPE = "Messages.UI.no-advanced-options-are-available-for-specified-control-panel-type";

    @I18NMessage("No Agents")
    final String NO_AGENTS = "Labels.UI.no-agents";

    @I18NMessage("No agents were selected")
    final String NO_AGENTS_WERE_SELECTED = "Messages.UI.no-agents-were-selected";

    @I18NMessage("No Alert")
    final String NO_ALERT = "Labels.UI.no-alert";

    @I18NMessage("No Archive Points")
	final String NO_ARCHIVE_POINTS = "Labels.UI.no-archive-points";

    @I18NMessage("No archive points were created")
    final String NO_ARCHIVE_POINTS_WERE_CREATED = "Messages.UI.no-archive-points-were-created";

    @I18NMessage("No archive points were deleted")
    final String NO_ARCHIVE_POINTS_WERE_DELETED = "Messages.UI.no-archive-points-were-deleted";

    /**
     * The key string differs in spelling from the constant name. The key is what gets looked up.
     */
    @I18NMessage("No archive schedule type defined. Archive schedule must have 'ArchiveScheduleType'.")
    final String NO_ARCHIVESCHEDULE_TYPE_DEFINED_ARCHIVE_SCHEDULE_MUST_HAVE_ARCHIVESCHEDULETYPE = "Messages.API.no-arcive-schedule-type-defined-archive-schedule-must-have-archiveScheduleType";

    @I18NMessage("No available recovery points were selected")
    final String NO_AVAILABLE_RECOVERY_POINTS_WERE_SELECTED = "Errors.UI.no-available-recovery-points-were-selected";

    @I18NMessage("No backups scheduled")
	final String NO_BACKUPS_SCHEDULED = "Messages.no-backups-scheduled";

    @I18NMessage("No closed disk safes were selected")
    final String NO_CLOSED_DISK_SAFES_WERE_SELECTED = "Errors.UI.no-closed-disk-safes-were-selected";

    @I18NMessage("No component found for returning.")
    final String NO_COMPONENT_FOUND_FOR_RETURNING = "Messages.API.no-component-found-for-returning";

    @I18NMessage("No Databases discovered")
	final String NO_DATABASES_DISCOVERED = "Messages.API.no-databaes-discovered";

    /**
     * {0} is the number kept and {1} the total. With 3 and 5 the message reads "keeping 3 of 5
     * archive points", so swapping the arguments inverts the meaning.
     */
    @I18NMessage("No deletions required, keeping {0} of {1} archive points")
	final String NO_DELETIONS_REQUIRED = "Messages.Main.no-deletions-required";

    @I18NMessage("No device list found for array")
	final String NO_DEVICE_LIST_FOUND_FOR_ARRAY = "Messages.Main.no-device-list-found-for-array";

    @I18NMessage("No devices")
    final String NO_DEVICES = "Labels.UI.no-devices";

    @I18NMessage("The disk safe is configured to select specific devices to replicate, but none have been selected")
	final String NO_DEVICES_HAVE_BEEN_SELECTED = "Errors.Main.no-devices-have-been-selected";

    @I18NMessage("No devices selected")
    final String NO_DEVICES_SELECTED = "Alerts.Main.no-devices-selected";

    @I18NMessage("No disabled policies were selected")
    final String NO_DISABLED_POLICIES_WERE_SELECTED = "Errors.UI.no-disabled-policies-were-selected";

    @I18NMessage("Task has no disk safe to use")
    final String NO_DISK_SAFE_ALERT = "Alerts.Main.no-disk-safe-alert";

    /**
     * The patterns follow java.text.MessageFormat rules. A lone apostrophe starts a quoted section
     * in which {0} is not substituted, so two apostrophes are needed to print one, giving
     * 'Nightly' around the argument.
     */
    @I18NMessage("No disk safe has been selected for task ''{0}'' or the disk safe it was using has been removed or deleted")
    final String NO_DISK_SAFE_OR_DISK_SAFE_WAS_REMOVED = "Errors.Main.no-disk-safe-or-disk-safe-was-removed-or-deleted";

    @I18NMessage("No Disk Safes")
    final String NO_DISK_SAFES = "Labels.UI.no-disk-safes";

    @I18NMessage("No eligible device with Exchange database")
	final String NO_ELIGIBLE_DEVICE_WITH_EXCHANGE_DATABASE = "Alerts.Main.no-eligible-device-with-exchange-database";

    @I18NMessage("No eligible device with SQL Server database")
	final String NO_ELIGIBLE_DEVICE_WITH_SQL_SERVER_DATABASE = "Alerts.Main.no-eligible-device-with-sql-server-database";

    @I18NMessage("No eligible device was found to replicate")
	final String NO_ELIGIBLE_DEVICES_ALERT = "Alerts.Main.no-eligible-devices-found";

    @I18NMessage("No enabled policies were selected")
    final String NO_ENABLED_POLICIES_WERE_SELECTED = "Errors.UI.no-enabled-policies-were-selected";

    @I18NMessage("No Exchange databases found")
    final String NO_EXCHANGE_DATABASES_FOUND = "Messages.Main.no-exchange-databases-found";

    @I18NMessage("No existing agent software found.")
	final String NO_EXISTING_AGENT_SOFTWARE_FOUND = "Messages.no-existing-agent-software-found";

    @I18NMessage("No export path was provided")
	final String NO_EXPORT_PATH_WAS_PROVIDED = "Messages.no-export-path-was-provided";

    @I18NMessage("No groups")
	final String NO_GROUPS = "Labels.UI.no-groups";

    @I18NMessage("No license found for product key")
	final String NO_LICENSE_FOUND_FOR_PRODUCT_KEY = "Errors.Main.no-license-found-for-product-key";

    @I18NMessage("No Limit")
    final String NO_LIMIT = "Labels.UI.no-limit";

    @I18NMessage("No locked recovery points were selected")
    final String NO_LOCKED_RECOVERY_POINTS_WERE_SELECTED = "Errors.UI.no-locked-recovery-points-were-selected";

	@I18NMessage("No LVM Volume Groups")
	final String NO_LVM_VOLUME_GROUPS = "Labels.UI.no-lvm-volume-groups";

    /**
     * The text describes what happens in place of a schedule, not the absence the key name
     * suggests. Callers choose it by key, so rewording the text does not change when it is shown.
     */
    @I18NMessage("Recovery points are being merged after a successful backup.")
	final String NO_MERGE_SCHEDULE = "Labels.UI.no-merge-schedule";

    @I18NMessage("No merge schedule found for policy (''{0}'').")
	final String NO_MERGE_SCHEDULE_FOUND_FOR_POLICY = "Errors.API.no-merge-schedule-found-for-policy";

    @I18NMessage("No merge schedule frequency type found for the policy.")
	final String NO_MERGE_SCHEDULE_FREQUENCY_TYPE_FOUND_FOR_THE_POLICY = "Messages.API.no-merge-schedule-frequency-type-found-for-the-policy";

    @I18NMessage("No Message Provider Found For Object Type (''{0}'').")
	final String NO_MESSAGE_PROVIDER_FOR_OBJECT_TYPE = "Messages.Main.no-message-provider-for-object-type";

    @I18NMessage("No new tasks since the last report")
    final String NO_NEW_TASKS_SINCE_THE_LAST_REPORT = "Messages.Main.no-new-tasks-since-the-last-report";

    @I18NMessage("No open disk safes were selected")
    final String NO_OPEN_DISK_SAFES_WERE_SELECTED = "Errors.UI.no-open-disk-safes-were-selected";

    @I18NMessage("No options were changed")
    final String NO_OPTIONS_WERE_CHANGED = "Messages.no-options-were-changed";

    @I18NMessage("No OVA filename was provided")
	final String NO_OVA_FILENAME_WAS_PROVIDED = "Messages.no-ova-filename-was-provided";

    @I18NMessage("No Partition Tables")
	final String NO_PARTITION_TABLES = "Labels.UI.no-partition-tables";

    @I18NMessage("No Policies")
    final String NO_POLICIES = "Labels.UI.no-policies";

	@I18NMessage("No policies were selected")
	final String NO_POLICIES_WERE_SELECTED = "Messages.UI.no-policies-were-selected";

    @I18NMessage("No Quota")
    final String NO_QUOTA = "Labels.UI.no-quota";

    @I18NMessage("No Recovery Points")
    final String NO_RECOVERY_POINTS = "Labels.UI.no-recovery-points";

    @I18NMessage("No recovery points found, nothing to archive")
	final String NO_RECOVERY_POINTS_FOUND = "Errors.Main.no-recovery-points-found";

    @I18NMessage("No removable disk safes were selected")
    final String NO_REMOVABLE_DISK_SAFES_WERE_SELECTED = "Errors.UI.no-removable-disk-safes-were-selected";

    @I18NMessage("No Replication")
	final String NO_REPLICATION = "Messages.no-replication";

    /**
     * This entry also describes the on-demand behaviour rather than a missing schedule. Its text
     * says backup while its name and key say replication.
     */
    @I18NMessage("Backup schedule is ON DEMAND, policy must be run manually.")
	final String NO_REPLICATION_SCHEDULE = "Labels.UI.no-replication-schedule";

    @I18NMessage("No replication schedule found for disk safe verification on policy (''{0}'').")
	final String NO_REPLICATION_SCHEDULE_FOUND_FOR_DISK_SAFE_VERIFICATION_ON_POLICY = "Errors.API.no-replication-schedule-found-for-disk-safe-verification-on-policy";

    /**
     * The text says "backup" while the key says replication. Only the key is used for lookup.
     */
    @I18NMessage("No backup schedule found for policy (''{0}'').")
	final String NO_REPLICATION_SCHEDULE_FOUND_FOR_POLICY = "Errors.API.no-replication-schedule-found-for-policy";

    @I18NMessage("No backup schedule frequency type found for the policy.")
	final String NO_REPLICATION_SCHEDULE_FREQUENCY_TYPE_FOUND_FOR_THE_POLICY = "Messages.API.no-replication-schedule-frequency-type-found-for-the-policy";

    @I18NMessage("No report found with the specified ID (''{0}'') .")
	final String NO_REPORT_FOUND_WITH_THE_SPECIFIED_ID = "Messages.Main.no-report-found-with-the-specified-id";

    @I18NMessage("No rows to delete")
	final String NO_ROWS_TO_DELETE = "Messages.Main.no-rows-to-delete";

    @I18NMessage("No rows to insert")
	final String NO_ROWS_TO_INSERT = "Messages.Main.no-rows-to-insert";

    @I18NMessage("No SMTP server has been configured for this Backup Manager")
	final String NO_SMTP_SERVER_HAS_BEEN_CONFIGURED_FOR_THIS_CDP_SERVER = "Errors.Main.no-smtp-server-has-been-configured-for-this-cdp-server";

	@I18NMessage("No Software RAID Arrays")
	final String NO_SOFTWARE_RAID_ARRAYS = "Labels.UI.no-software-raid-arrays";

    @I18NMessage("No space available on device")
	final String NO_SPACE_AVAILABLE_ON_DEVICE = "Errors.Main.no-space-available-on-device";

    @I18NMessage("No SQL Server databases found")
	final String NO_SQL_SERVER_DATABASES_FOUND = "Messages.Main.no-sql-server-databases-found";

    @I18NMessage("No Sub-users")
	final String NO_SUB_USERS = "Labels.UI.no-sub-users";

    @I18NMessage("No suitable Disk Safe(s) found!")
	final String NO_SUITABLE_DISK_SAFES_FOUND = "Labels.UI.no-suitable-disk-safes-found";

    /**
     * {0} is the device name, followed by a comma inside the printed quotes.
     */
    @I18NMessage("No supported filesystem found on device ''{0},'' skipping filesystem check")
	final String NO_SUPPORTED_FILESYSTEM_FOUND_ON_DEVICE = "Messages.Main.no-supported-filesystem-found-on-device-skipping-filesystem-check";

    @I18NMessage("No Swap Devices")
	final String NO_SWAP_DEVICES = "Labels.UI.no-swap-devices";

    @I18NMessage("No tasks need cleaning")
    final String NO_TASKS_NEED_CLEANING = "Messages.Main.no-tasks-need-cleaning";

    @I18NMessage("No users")
	final String NO_USERS = "Labels.UI.no-users";

    @I18NMessage("No vacuumable disk safes were selected")
	final String NO_VACUUMABLE_DISK_SAFES_WERE_SELECTED = "Errors.UI.no-vacuumable-disk-safes-were-selected";

    @I18NMessage("No valid recipients for report")
	final String NO_VALID_RECEIPIENTS_FOR_REPORT = "Errors.Main.no-valid-receipients-for-report";

    @I18NMessage("Attribute ''{0}'' does not have a validation signature")
    final String NO_VALIDATION_SIGNATURE_FOR_VOLUME_ATTRIBUTE = "Errors.Volume.no-validation-signature-for-volume-attribute";

	/**
	 * This entry carries the on-demand wording for verification, separate from the backup schedule
	 * entry.
	 */
	@I18NMessage("Verification schedule is ON DEMAND, verification must be run manually.")
	final String NO_VERIFICATION_SCHEDULE_FOR_DISK_SAFE = "Labels.UI.no-verification-schedule-for-disk-safe";

    @I18NMessage("No Volumes")
    final String NO_VOLUMES = "Labels.UI.no-volumes";

    @I18NMessage("Non-Heap")
    final String NON_HEAP = "Labels.UI.non-heap";

    /**
     * The pattern is only the argument, so the caller's text passes through as given and is not
     * translated by this entry.
     */
    @I18NMessage("{0}")
    final String NON_I18N_MSG = "Messages.Main.non-i18n-msg";

    @I18NMessage("None")
    final String NONE = "Labels.UI.none";

    /**
     * This has the same text as NO_DEVICES_HAVE_BEEN_SELECTED but uses another key. Both must be
     * edited to keep the wording identical.
     */
    @I18NMessage("The disk safe is configured to select specific devices to replicate, but none have been selected")
	final String NONE_HAVE_BEEN_SELECTED = "Errors.Main.no-devices-selected";

    /**
     * The argument order is fixed by the text: {0} is allocated, {1} failed and {2} sent. With
     * 100, 5 and 90 the message reads "100 blocks were allocated, and 5 blocks failed, but only 90
     * blocks were sent".
     */
    @I18NMessage("Not all of the allocated blocks were properly sent. {0} blocks were allocated, and {1} blocks failed, but only {2} blocks were sent to the agent.")
    final String NOT_ALL_ALLOCATED_BLOCKS_SENT = "Messages.Main.not-all-allocated-blocks-sent-during-bmr";

	@I18NMessage("One or more databases might not be in a consistent state. Please check the logs for more details")
	final String NOT_ALL_DATABASES_BACKED_UP_WILL_BE_IN_A_CONSISTENT_STATE = "Messages.Main.not-all-databases-backed-up-will-be-in-a-consistent-state";

    @I18NMessage("Not all recovery points were merged successfully")
	final String NOT_ALL_RECOVERY_POINTS_WERE_MERGED_SUCCESSFULLY = "Errors.Main.not-all-recovery-points-were-merged-successfully";

	@I18NMessage("Not Allowed")
	final String NOT_ALLOWED = "Messages.UI.not-allowed";

    /**
     * This is a fixed label with no arguments.
     */
    @I18NMessage("N/A")
    final String NOT_APPLICABLE = "Labels.UI.not-applicable";

    @I18NMessage("Not Backing Up")
    final String NOT_BACKING_UP = "Labels.UI.not-backing-up";

    @I18NMessage("Not connected to instance")
	final String NOT_CONNECTED_TO_INSTANCE = "Messages.DB.not-connected-to-instance";

    @I18NMessage("Not enough usable space on partition")
	final String NOT_ENOUGH_USABLE_SPACE = "Errors.Main.not-enough-usable-space";

    /**
     * {0} is the folder and {1} the host, in that order.
     */
    @I18NMessage("Not enough usable space in {0} on host {1}")
	final String NOT_ENOUGH_USABLE_SPACE_IN_FOLDER_ON_HOST = "Errors.Main.not-enough-usable-space-in-folder-on-host";

    @I18NMessage("Not Found")
    final String NOT_FOUND = "Labels.UI.not-found";

    @I18NMessage("[Not Mounted]")
	final String NOT_MOUNTED = "Labels.UI.not-mounted";

    @I18NMessage("Not OK")
    final String NOT_OK = "Labels.UI.not-ok";

    /**
     * Keys are matched exactly as written, including the mix of underscore and hyphen. Renaming a
     * key breaks any existing entry stored under the old spelling, even if the constant name stays
     * the same.
     */
    @I18NMessage("Not Refreshing Disabled Backup Manager ''{0}''")
    final String NOT_REFRESHING_DISABLED_CDP = "Messages.UI.not_refreshing-disabled-cdp";

    @I18NMessage("Skipping NTFS ACLs")
	final String NOT_RESTORING_NTFS_ACLS = "Messages.Main.not-restoring-ntfs-acls";

    @I18NMessage("Not Sending To Backup Manager")
    final String NOT_SENDING_TO_CDP = "Messages.not-sending-to-cdp";

    @I18NMessage("Not setting cookie for user ''{0}''")
	final String NOT_SETTING_COOKIE_FOR_USER = "Messages.not-setting-cookie-for-user";

	@I18NMessage("Server Backup version does not support this operation")
	final String NOT_SUPPORTED_IN_CDP_VERSION = "Messages.UI.not-supported-in-cdp-version";

    /**
     * This is fixed text with no arguments, so the "NO" is part of the message itself.
     */
    @I18NMessage("Trial License - NO")
    final String NOT_TRIAL_LICENSE_MESSAGE = "Messages.Main.not-trial-license";

    @I18NMessage("Note")
	final String NOTE = "Messages.UI.note";

    @I18NMessage("Notes for Windows Dynamic Disks and Software RAID")
    final String NOTES_FOR_WINDOWS_DYNAMIC_DISKS_AND_SOFTWARE_RAID = "Messages.UI.notes-for-windows-dynamic-disks-and-software-raid";

    @I18NMessage("Specify the quota size in percentage, to notify when it reached.")
    final String NOTIFY_IF_QUOTA_REACHED = "Messages.UI.specify-the-quota-size-in-percentage";

    @I18NMessage("November")
    final String NOVEMBER = "Labels.UI.november";

    /**
     * The NT_STATUS_ entries below are short labels, one per status name, each under its own key.
     * They are not derived from one another.
     */
    @I18NMessage("Access Denied")
    final String NT_STATUS_ACCESS_DENIED = "Messages.nt-status-access-denied";

    @I18NMessage("Access Violation")
    final String NT_STATUS_ACCESS_VIOLATION = "Messages.nt-status-access-violation";

    @I18NMessage("Account Disabled")
    final String NT_STATUS_ACCOUNT_DISABLED = "Messages.nt-status-account-disabled";

	@I18NMessage("Account Locked Out")
	final String NT_STATUS_ACCOUNT_LOCKED_OUT = "Messages.nt-status-account-locked-out";

    @I18NMessage("Account Restriction")
    final String NT_STATUS_ACCOUNT_RESTRICTION = "Messages.nt-status-account-restriction";

    @I18NMessage("Bad Network Name")
    final String NT_STATUS_BAD_NETWORK_NAME = "Messages.nt-status-bad-network-name";

    @I18NMessage("Buffer Too Small")
	final String NT_STATUS_BUFFER_TOO_SMALL = "Messages.nt-status-buffer-too-small";

    @I18NMessage("Cannot Delete")
    final String NT_STATUS_CANNOT_DELETE = "Messages.nt-status-cannot-delete";

    @I18NMessage("Cant Access Domain Info")
    final String NT_STATUS_CANT_ACCESS_DOMAIN_INFO = "Messages.nt-status-cant-access-domain-info";

    @I18NMessage("Delete Pending")
    final String NT_STATUS_DELETE_PENDING = "Messages.nt-status-delete-pending";

    @I18NMessage("Duplicate Name")
	final String NT_STATUS_DUPLICATE_NAME = "Messages.nt-status-duplicate-name";

    @I18NMessage("File Is A Directory")
	final String NT_STATUS_FILE_IS_A_DIRECTORY = "Messages.nt-status-file-is-a-directory";

    @I18NMessage("Instance Not Available")
    final String NT_STATUS_INSTANCE_NOT_AVAILABLE = "Messages.nt-status-instance-not-available";

    @I18NMessage("Invalid Computer Name")
	final String NT_STATUS_INVALID_COMPUTER_NAME = "Messages.nt-status-invalid-computer-name";

    @I18NMessage("Invalid Handle")
    final String NT_STATUS_INVALID_HANDLE = "Messages.nt-status-invalid-handle";

    // CHECKSTYLE_ON:WhitespaceAround

}
