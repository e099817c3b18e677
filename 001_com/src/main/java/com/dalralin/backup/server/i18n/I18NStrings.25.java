package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

/**
 * The constant values are lookup keys, not text shown to users, so the warning about
 * non-externalized string literals is turned off for this whole interface.
 */
@SuppressWarnings("nls")
public interface I18NStrings {

	@I18NMessage("Open Backup Manager to view policies")
	String OPEN_CDP_SERVER_TO_VIEW_POLICIES = "Labels.UI.open-cdp-server-to-view-policies";

	@I18NMessage("Open Backup Manager to view recovery points")
	String OPEN_CDP_SERVER_TO_VIEW_RECOVERY_POINTS = "Labels.UI.open-cdp-server-to-view-recovery-points";

	@I18NMessage("Open Backup Manager to view reporting")
	String OPEN_CDP_SERVER_TO_VIEW_REPORTING = "Labels.UI.open-cdp-server-to-view-reporting";

	@I18NMessage("Open Backup Manager to view task history")
	String OPEN_CDP_SERVER_TO_VIEW_TASK_HISTORY = "Labels.UI.open-cdp-server-to-view-task-history";

	@I18NMessage("Open Backup Manager to view users")
	String OPEN_CDP_SERVER_TO_VIEW_USERS = "Labels.UI.open-cdp-server-to-view-users";

	@I18NMessage("Open Backup Manager to view volumes")
	String OPEN_CDP_SERVER_TO_VIEW_VOLUMES = "Labels.UI.open-cdp-server-to-view-volumes";

	@I18NMessage("Opening an existing disk safe will import an existing directory on the Backup Manager containing a disk safe.")
	String OPEN_DISK_SAFE_TOOLTIP = "Messages.UI.Tooltips.open-disk-safe-tooltip";

	@I18NMessage("Open Selected")
	String OPEN_SELECTED = "Labels.UI.open-selected";

	/**
	 * {0} is the thing being opened, for example: Opening disk safe A.
	 */
	@I18NMessage("Opening {0}")
	String OPENING = "Messages.UI.opening";

	@I18NMessage("Opening disk safe")
	String OPENING_DISK_SAFE = "Messages.UI.opening-disk-safe";

	/**
	 * {0} is the metadata path.
	 */
	@I18NMessage("Opening disk safe metadata at path {0}")
	String OPENING_DISK_SAFE_METADATA_AT_PATH = "Messages.Main.opening-disk-safe-metadata-at-path";

	@I18NMessage("Opening disk safes")
	String OPENING_DISK_SAFES = "Messages.UI.opening-disk-safes";

	/**
	 * The key is spelled operation-system. Bundle entries must use that spelling, or the default
	 * text is used.
	 */
	@I18NMessage("Operating System: {0}")
	String OPERATING_SYSTEM = "Messages.Main.operation-system";

	@I18NMessage("Options")
	String OPTIONS = "Labels.UI.options";

	@I18NMessage("or")
	String OR = "Messages.or";

	@I18NMessage("Original Database Name")
	String ORIGINAL_DATABASE_NAME = "Labels.UI.original-database-name";

	@I18NMessage("Original Location")
	String ORIGINAL_LOCATION = "Labels.UI.original-location";

	@I18NMessage("Original Path")
	String ORIGINAL_PATH = "Labels.UI.original-path";

	@I18NMessage("Orphaned Scheduled Tasks")
	String ORPHANED_SCHEDULED_TASKS = "Messages.orphaned-scheduled-tasks";

	@I18NMessage("Orphaned task data will not be removed during this clean-up")
	String ORPHANED_TASK_DATA_WILL_NOT_BE_REMOVED_DURING_THIS_CLEAN_UP = "Messages.orphaned-task-data-will-not-be-removed-during-this-clean-up";

	@I18NMessage("OS")
	String OS = "Labels.UI.os";

	@I18NMessage("OS Architecture")
	String OS_ARCHITECTURE = "Labels.UI.os-architecture";

	@I18NMessage("OS Name")
	String OS_NAME = "Labels.UI.os-name";

	@I18NMessage("OS Type")
	String OS_TYPE = "Labels.UI.os-type";

	/**
	 * The key reads recommended-for, unlike the constant name. The three arguments go in order:
	 * {0} and {1} separated by a space, then {2} in parentheses, so "a", "b", "c" gives: a b (c).
	 */
	@I18NMessage("{0} {1} ({2})")
	String OS_TYPE_DETAIL_PARAMS = "Messages.UI.recommended-for";

	@I18NMessage("OS Version")
	String OS_VERSION = "Labels.UI.os-version";

	/**
	 * {0} is the version value. The plain OS_VERSION label above takes no argument.
	 */
	@I18NMessage("OS Version: {0}")
	String OS_VERSION_VALUE = "Messages.Main.os-version-value";

	/**
	 * The constant and key say agents while the default text says servers. Lookups follow the key.
	 */
	@I18NMessage("Other than associating volumes and servers, all changes must be made at the Data Center Console.")
	String OTHER_THAN_ASSOCIATING_VOLUMES_AND_AGENTS_ALL_CHANGES_MUST_BE_MADE_AT_THE_DATA_CENTER_CONSOLE = "Messages.UI.other-than-associating-volumes-and-agents-all-changes-must-be-made-at-the-data-center-console";

	@I18NMessage("Otherwise, please check back soon or contact your administrator for help.")
	String OTHERWISE_PLEASE_CHECK_BACK_SOON_OR_CONTACT_YOUR_ADMINISTRATOR_FOR_HELP = "Messages.otherwise-please-check-back-soon-or-contact-your-administrator-for-help";

	/**
	 * The constant says OBJECT but its key says objects. Only the key string is used for lookup.
	 */
	@I18NMessage("Otherwise, you can de-select the objects that could not be removed and then delete the power-user.")
	String OTHERWISE_YOU_CAN_DESELECT_THE_OBJECT_THAT_COULD_NOT_BE_REMOVED_AND_THEN_DELETE_THE_POWER_USER = "Messages.otherwise-you-can-deselect-the-objects-that-could-not-be-removed-and-then-delete-the-power-user";

	@I18NMessage("Overwrite Existing Files")
	String OVERWRITE_EXISTING_FILES = "Labels.UI.overwrite-existing-files";

	@I18NMessage("Overwriting Existing Files")
	String OVERWRITING_EXISTING_FILES = "Labels.UI.overwriting-existing-files";

	@I18NMessage("Overwritten blocks")
	String OVERWRITTEN_BLOCKS = "Labels.UI.overwritten-blocks";

	@I18NMessage("Owner")
	String OWNER = "Labels.UI.owner";

	@I18NMessage("Owner permission must be set")
	String OWNER_PERMISSION_MUST_BE_SET = "Messages.UI.owner-permission-must-be-set";

	@I18NMessage("Pages")
	String PAGES = "Labels.UI.pages";

	@I18NMessage("pages/s")
	String PAGES_PER_SECOND = "Labels.UI.pages-per-second";

	/**
	 * This upper-case default sits under Messages. and is separate from the Labels.UI entries
	 * below it.
	 */
	@I18NMessage("PARALLELS")
	String PARALLELS = "Messages.parallels";

	@I18NMessage("Parallels H-Sphere")
	String PARALLELS_H_SPHERE = "Labels.UI.parallels-h-sphere";

	@I18NMessage("Parallels Pro")
	String PARALLELSPRO = "Labels.UI.parallelspro";

	@I18NMessage("Partition table restore was unsuccessful")
	String PARTITION_TABLE_RESTORE_WAS_UNSUCCESSFUL = "Messages.UI.partition-table-restore-was-unsuccessful";

	@I18NMessage("Partition Tables")
	String PARTITION_TABLES = "Labels.UI.partition-tables";

	@I18NMessage("Partition Tables Being Restored")
	String PARTITION_TABLES_BEING_RESTORED = "Labels.UI.partition-tables-being-restored";

	@I18NMessage("Partitions")
	String PARTITIONS = "Labels.UI.partitions";

	@I18NMessage("Passphrase")
	String PASSPHRASE = "Labels.UI.passphrase";

	@I18NMessage("Passphrase (Confirm)")
	String PASSPHRASE_CONFIRM = "Labels.UI.passphrase-confirm";

	@I18NMessage("Password")
	String PASSWORD = "Labels.UI.password";

	/**
	 * This is an error key under Errors.Main, reporting the password's encoded byte length rather
	 * than its character count.
	 */
	@I18NMessage("Password size in bytes overflows maximum allowed size")
	String PASSWORD_BYTES_OVERFLOW = "Errors.Main.password-bytes-overflow";

	@I18NMessage("Password cannot be empty")
	String PASSWORD_CANNOT_BE_EMPTY = "Messages.UI.password-cannot-be-empty";

	/**
	 * {0} is the maximum length. An argument of 32 gives: Password must be 32 characters or less.
	 */
	@I18NMessage("Password must be {0} characters or less")
	String PASSWORD_MUST_BE_X_CHARACTERS_OR_LESS = "Messages.UI.password-must-be-x-characters-or-less";

	@I18NMessage("Passwords don't match")
	String PASSWORDS_DONT_MATCH = "Messages.UI.passwords-dont-match";

	@I18NMessage("Path")
	String PATH = "Labels.UI.path";

	/**
	 * This takes two arguments, with {1} placed in parentheses after {0}. For example, "a" and "b"
	 * give: a (b) access denied.
	 */
	@I18NMessage("{0} ({1}) access denied.")
	String PATH_ACCESS_DENIED = "Errors.Blockstore.path-access-denied";

	/**
	 * {0} is the requested path and {1} is the restriction it falls outside of, both printed in
	 * parentheses.
	 */
	@I18NMessage("Path ({0}) attempts to access files outside of path restriction ({1})")
	String PATH_ATTEMPTS_TO_ACCESS_FILES_OUTSIDE_OF_PATH_RESTRICTION = "Errors.Main.path-attempts-to-access-files-outside-of-path-restriction";

	@I18NMessage("Path cannot be empty")
	String PATH_CANNOT_BE_EMPTY = "Errors.UI.path-cannot-be-empty";

	@I18NMessage("Path cannot contain parent directory")
	String PATH_CANNOT_CONTAIN_PARENT_DIR = "Errors.UI.path-cannot-contain-parent-directory";

	@I18NMessage("Path does not appear to be a directory")
	String PATH_DOES_NOT_APPEAR_TO_BE_A_DIRECTORY = "Messages.UI.path-does-not-appear-to-be-a-directory";

	@I18NMessage("Path does not exist")
	String PATH_DOES_NOT_EXIST = "Errors.UI.path-does-not-exist";

	@I18NMessage("Path exists in a different volume")
	String PATH_EXISTS_IN_A_DIFFERNT_VOLUME = "Errors.Volume.path-exists-in-a-different-volume";

	@I18NMessage("Path is in use")
	String PATH_IS_IN_USE = "Errors.UI.path-is-in-use";

	@I18NMessage("Path is invalid for target host's operating system")
	String PATH_IS_INVALID_FOR_TARGET_HOSTS_OPERATING_SYSTEM = "Messages.UI.path-is-invalid-for-target-hosts-operating-system";

	/**
	 * The doubled apostrophes are MessageFormat escaping and print as one quote each, so "/tmp"
	 * gives: '/tmp' is not a directory. A lone apostrophe would start a quoted section and {0}
	 * would then print literally.
	 */
	@I18NMessage("''{0}'' is not a directory")
	String PATH_IS_NOT_A_DIRECTORY = "Messages.UI.path-is-not-a-directory";

	@I18NMessage("{0} is not a file")
	String PATH_IS_NOT_A_FILE = "Errors.UI.path-is-not-a-file";

	@I18NMessage("Path must be absolute")
	String PATH_MUST_BE_ABSOLUTE = "Errors.UI.path-must-be-absolute";

	@I18NMessage("Path must be relative to the volume path")
	String PATH_MUST_BE_RELATIVE_TO_THE_VOLUME_PATH = "Errors.UI.path-must-be-relative-to-the-volume-path";

	/**
	 * This key starts with Message. rather than Messages., and bundle entries must use that exact
	 * prefix.
	 */
	@I18NMessage("Path must not end with a forward slash")
	String PATH_MUST_NOT_END_FWD_SLASH = "Message.UI.path-must-not-end-with-fwd-slash";

	@I18NMessage("Path must not include the file path")
	String PATH_MUST_NOT_INCLUDE_THE_FILE_PATH = "Errors.UI.path-must-not-include-the-file-path";

	/**
	 * This key has no UI or Main segment, unlike the other path errors.
	 */
	@I18NMessage("Path not found ({0})")
	String PATH_NOT_FOUND = "Errors.path-not-found";

	/**
	 * The key uses the singular path-excluded while the constant is plural.
	 */
	@I18NMessage("Paths excluded by default")
	String PATHS_EXCLUDED_BY_DEFAULT = "Labels.UI.path-excluded-by-default";

	@I18NMessage("Pattern")
	String PATTERN = "Labels.UI.pattern";

	@I18NMessage("Pattern cannot be empty")
	String PATTERN_CANNOT_BE_EMPTY = "Messages.UI.pattern-cannot-be-empty";

	/**
	 * This key also uses the Message. prefix, not Messages.
	 */
	@I18NMessage("Pattern must have an absolute path")
	String PATTERN_MUST_HAVE_ABSOLUTE_PATH = "Message.UI.pattern-must-have-absolute-path";

	@I18NMessage("Payload checksum does nto match expected")
	String PAYLOAD_CHECKSUM_DOES_NOT_MATCH_EXPECTED = "Errors.Main.payload-checksum-does-not-match-expected";

	@I18NMessage("PB")
	String PB = "Labels.UI.pb";

	@I18NMessage("PB/s")
	String PBPS = "Labels.UI.pbps";

	@I18NMessage("Peak Network Rate")
	String PEAK_NETWORK_RATE = "Labels.UI.peak-network-rate";

	@I18NMessage("% Free")
	String PERC_FREE = "Labels.UI.perc-free";

	@I18NMessage("Perform FLUSH and LOCK check")
	String PERFORM_FLUSH_AND_LOCK_CHECK = "Labels.UI.perform-flush-and-lock-check";

	@I18NMessage("Performance")
	String PERFORMANCE = "Labels.UI.performance";

	/**
	 * The device name is wrapped in escaped apostrophes, giving for example: ... during chkdsk on
	 * device 'C:'. Each pair of apostrophes prints as one.
	 */
	@I18NMessage("Performed disk cleanup (such as garbage collection) during chkdsk on device ''{0}''")
	String PERFORMED_DISK_CLEANUP_ON_DEVICE = "Messages.Main.performed-disk-cleanup-on-device";

	/**
	 * {0} is the item being repaired.
	 */
	@I18NMessage("Performing image repair of {0}")
	String PERFORMING_IMAGE_REPAIR = "Messages.Main.performing-image-repair";

	/**
	 * {0} is the item being replicated for the first time.
	 */
	@I18NMessage("Performing initial replica of {0}")
	String PERFORMING_INITIAL_REPLICA = "Messages.Main.performing-initial-replica";

	@I18NMessage("Performing partition table replication")
	String PERFORMING_PARTITION_TABLE_REPLICATION = "Messages.Main.performing-partition-table-replication";

	/**
	 * The key reads raid-or-lvm-config-replication while the default text says backup. Only the
	 * key matters for lookup.
	 */
	@I18NMessage("Performing RAID and LVM configuration backup")
	String PERFORMING_RAID_AND_LVM_CONFIG_REPLICATION = "Messages.Main.performing-raid-or-lvm-config-replication";

	/**
	 * The disk name is wrapped in escaped apostrophes, so it prints with single quotes around it.
	 */
	@I18NMessage("Performing replication of partition tables on disk ''{0}''")
	String PERFORMING_REPLICATION_OF_PARTITION_TABLES_ON_DISK = "Messages.Main.performing-replication-of-partition-tables-on-disk";

	@I18NMessage("Permissions")
	String PERMISSIONS = "Labels.UI.permissions";

	/**
	 * The key ends in quotas, plural, unlike the constant.
	 */
	@I18NMessage("Permissions & Quota")
	String PERMISSIONS_AND_QUOTA = "Messages.permissions-and-quotas";

	@I18NMessage("Perpetual")
	String PERPETUAL = "Labels.UI.perpetual";

	@I18NMessage("Perpetual License")
	String PERPETUAL_LICENSE = "Labels.UI.perpetual-license";

	/**
	 * {0} identifies the task.
	 */
	@I18NMessage("Persistence error, schedule failure task {0}")
	String PERSISTENCE_ERROR_FAILED_TO_SCHEDULE_TASK = "Messages.UI.persistence-error-failed-to-schedule-task";

	@I18NMessage("Phone 1")
	String PHONE1 = "Labels.UI.phone1";

	@I18NMessage("Phone 2")
	String PHONE2 = "Labels.UI.phone2";

	@I18NMessage("Physical")
	String PHYSICAL = "Messages.physical";

	/**
	 * The default text says Server while the constant and key say agent.
	 */
	@I18NMessage("Physical Server")
	String PHYSICAL_AGENT = "Messages.physical-agent";

	@I18NMessage("Physical Servers")
	String PHYSICAL_AGENTS = "Messages.physical-agents";

	/**
	 * This has the same default text as PHYSICAL_AGENTS but its own key, so the two are translated
	 * separately.
	 */
	@I18NMessage("Physical Servers")
	String PHYSICAL_SERVERS = "Messages.physical-servers";

	@I18NMessage("Physical Volumes")
	String PHYSICAL_VOLUMES = "Labels.UI.physical-volumes";

	@I18NMessage("The plain text block size is less than the minimum")
	String PLAIN_TEXT_BLOCK_SIZE_LESS_THAN_MINIMUM = "Errors.Main.plain-text-block-size-less-than-minimum";

	@I18NMessage("Please check your username and password, and make sure you include the Windows domain if necessary.")
	String PLEASE_CHECK_YOUR_USERNAME_AND_PASSWORD_AND_MAKE_SURE_YOU_INCLUDE_YOUR_WINDOWS_DOMAIN_IF_NECESSARY = "Messages.please-check-your-username-and-password-and-make-sure-you-include-your-windows-domain-if-necessary";

	@I18NMessage("Please select a disk safe before trying add archiving schedule")
	String PLEASE_SELECT_A_DISK_SAFE_BEFORE_TRYING_TO_ADD_ARCHIVING_SCHEDULE = "Messages.UI.please-select-a-disk-safe-before-trying-to-add-archiving-schedule";

	@I18NMessage("Please select a disk safe before trying to edit control panels")
	String PLEASE_SELECT_A_DISK_SAFE_BEFORE_TRYING_TO_EDIT_CONTROL_PANELS = "Messages.UI.please-select-a-disk-safe-before-trying-to-edit-control-panels";

	@I18NMessage("Please select a disk safe before trying to edit data retention values")
	String PLEASE_SELECT_A_DISK_SAFE_BEFORE_TRYING_TO_EDIT_DATA_RETENTION_VALUES = "Messages.UI.please-select-a-disk-safe-before-trying-to-edit-data-retention-values";

	@I18NMessage("Please select a disk safe before trying to edit databases")
	String PLEASE_SELECT_A_DISK_SAFE_BEFORE_TRYING_TO_EDIT_DATABASES = "Messages.UI.please-select-a-disk-safe-before-trying-to-edit-databases";

	@I18NMessage("Please select a disk safe before trying to edit excludes")
	String PLEASE_SELECT_A_DISK_SAFE_BEFORE_TRYING_TO_EDIT_EXCLUDES = "Messages.UI.please-select-a-disk-safe-before-trying-to-edit-excludes";

	@I18NMessage("Please select a server before trying to edit databases")
	String PLEASE_SELECT_AN_AGENT_BEFORE_TRYING_TO_EDIT_DATABASES = "Messages.UI.please-select-an-agent-before-trying-to-edit-databases";

	@I18NMessage("Please select a server before trying to edit Hyper-V instances")
	String PLEASE_SELECT_AN_AGENT_BEFORE_TRYING_TO_EDIT_HYPERV_INSTANCES = "Messages.UI.please-select-an-agent-before-trying-to-edit-hyperv-instances";

	@I18NMessage("Plesk")
	String PLESK = "Labels.UI.plesk";

	@I18NMessage("PM")
	String PM = "Labels.UI.pm";

	@I18NMessage("Policies")
	String POLICIES = "Labels.UI.policies";

	/**
	 * This is a separate key from POLICIES_THAT_ARE_OK, so each can be worded or translated on its
	 * own.
	 */
	@I18NMessage("Policies are OK")
	String POLICIES_ARE_OK = "Labels.UI.policies-are-ok";

	@I18NMessage("Policies successfully disabled")
	String POLICIES_SUCCESSFULLY_DISABLED = "Labels.UI.policies-successfully-disabled";

	@I18NMessage("Policies successfully edited")
	String POLICIES_SUCCESSFULLY_EDITED = "Labels.UI.policies-successfully-edited";

	@I18NMessage("Policies successfully enabled")
	String POLICIES_SUCCESSFULLY_ENABLED = "Labels.UI.policies-successfully-enabled";

	@I18NMessage("Policies successfully scheduled")
	String POLICIES_SUCCESSFULLY_SCHEDULED = "Labels.UI.policies-successfully-scheduled";

	@I18NMessage("Policies that are completing with alerts")
	String POLICIES_THAT_ARE_COMPLETING_WITH_ALERTS = "Labels.UI.policies-that-are-completing-with-alerts";

	@I18NMessage("Policies that are failing")
	String POLICIES_THAT_ARE_FAILING = "Labels.UI.policies-that-are-failing";

	@I18NMessage("Policies that are in an unknown state")
	String POLICIES_THAT_ARE_IN_AN_UNKNOWN_STATE = "Labels.UI.policies-that-are-in-an-unknown-state";

	@I18NMessage("Policies that are not OK")
	String POLICIES_THAT_ARE_NOT_OK = "Labels.UI.policies-that-are-not-ok";

	/**
	 * This is distinct from POLICIES_ARE_OK. Changing one leaves the other as it is.
	 */
	@I18NMessage("Policies that are OK")
	String POLICIES_THAT_ARE_OK = "Labels.UI.policies-that-are-ok";

	@I18NMessage("Policies that have alerts")
	String POLICIES_THAT_HAVE_ALERTS = "Labels.UI.policies-that-have-alerts";

	@I18NMessage("Policy")
	String POLICY = "Labels.UI.policy";

	@I18NMessage("The policy's agent is the agent that this policy is for, and is used to determine which disk safes can be assigned to this policy.")
	String POLICY_AGENT_TOOLTIP = "Messages.UI.Tooltips.policy-agent-tooltip";

	@I18NMessage("Cannot delete Policy. Policy is currently running or in queue to run.")
	String POLICY_CANNOT_BE_DELETED_RUNNING_OR_QUEUED = "Messages.UI.policy-cannot-be-deleted-running-or-queued";

	@I18NMessage("Policy cannot be found on Backup Manager")
	String POLICY_CANNOT_BE_FOUND_ON_CDP_SERVER = "Labels.UI.policy-cannot-be-found-on-cdp-server";

	@I18NMessage("Policy completed successfully")
	String POLICY_COMPLETED_SUCCESSFULLY = "Labels.UI.policy-completed-successfully";

	@I18NMessage("Policy completed with alerts")
	String POLICY_COMPLETED_WITH_ALERTS = "Labels.UI.policy-completed-with-alerts";

	@I18NMessage("The policy will run at the specified start time on this day of the month.")
	String POLICY_DAY_OF_MONTH_TOOLTIP = "Messages.UI.Tooltips.policy-day-of-month-tooltip";

	@I18NMessage("The policy will run at the specified start time on these days of the month.")
	String POLICY_DAYS_OF_MONTH_TOOLTIP = "Messages.UI.Tooltips.policy-days-of-month-tooltip";

	@I18NMessage("The policy will run at the specified start time on these days of the week.")
	String POLICY_DAYS_OF_WEEK_TOOLTIP = "Messages.UI.Tooltips.policy-days-of-week-tooltip";

	/**
	 * The tooltip states that a policy description may be empty but must differ from every other
	 * policy's description.
	 */
	@I18NMessage("The policy description is a longer string describing the policy. It can be empty, but cannot be the same as any other policy's description.")
	String POLICY_DESCRIPTION_TOOLTIP = "Messages.UI.Tooltips.policy-description-tooltip";

	/**
	 * {0} is the policy, placed after "for".
	 */
	@I18NMessage("Policy Details for {0}")
	String POLICY_DETAILS_FOR = "Labels.UI.policy-details-for";

	@I18NMessage("One or more devices failed")
	String POLICY_DEVICES_FAILED = "Labels.UI.policy-devices-failed";

	@I18NMessage("Policy did not complete the last time it ran")
	String POLICY_DID_NOT_COMPLETE_THE_LAST_TIME_IT_RAN = "Messages.UI.policy-did-not-complete-the-last-time-it-ran";

	@I18NMessage("The policy's disk safe is the disk safe in which the data this policy retrieves will be stored.")
	String POLICY_DISK_SAFE_TOOLTIP = "Messages.UI.Tooltips.policy-disk-safe-tooltip";

	/**
	 * The tooltip states that a policy that is not enabled can still be run on demand.
	 */
	@I18NMessage("Enabling a policy specifies that the policy will run on its designated schedule. A policy that is not enabled can still be run on demand.")
	String POLICY_ENABLED_TOOLTIP = "Messages.UI.Tooltips.policy-enabled-tooltip";

	/**
	 * The tooltip states that running at once after saving ignores the enabled and frequency
	 * settings.
	 */
	@I18NMessage("If this option is chosen, the policy will execute immediately after saving, regardless of enabled or frequency settings.")
	String POLICY_EXECUTE_IMMEDIATELY_TOOLTIP = "Messages.UI.Tooltips.policy-execute-immediately-tooltip";

	/**
	 * The key includes full-block-scan while the constant name omits FULL. {0} is the item being
	 * replicated.
	 */
	@I18NMessage("Replicating {0} using full block scan (Forced by policy)")
	String POLICY_FORCED_PERFORMING_BLOCK_SCAN = "Messages.Main.policy-forced-performing-full-block-scan";

	@I18NMessage("The frequency type determines how often the policy will run.")
	String POLICY_FREQUENCY_TYPE_TOOLTIP = "Messages.UI.Tooltips.policy-frequency-type-tooltip";

}
