package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

/**
 * Each constant is a lookup key, and its annotation holds the default message text for that key.
 * Fields in an interface are implicitly public static final, so the explicit final adds nothing.
 * Callers resolve text by the key string, not by the constant name, so a constant can be renamed
 * freely. Changing a key string detaches it from any translations already stored under the old
 * key. Every key here must stay unique, or two messages would compete for one entry.
 */
public interface I18NStrings {
	
	@I18NMessage("Task Scheduler")
	final String TASK_SCHEDULER = "Labels.UI.task-scheduler";
	
	@I18NMessage("Task Scheduler Information")
	final String TASK_SCHEDULER_INFORMATION = "Labels.UI.task-scheduler-information";
	
	@I18NMessage("Task Scheduler Options")
	final String TASK_SCHEDULER_OPTIONS = "Labels.UI.task-scheduler-options";
	
	/**
	 * The "Errors.Main." prefix is part of the key. It differs from the "Error.Main." prefix on
	 * other entries, and the two are not interchangeable when looking up or translating.
	 */
	@I18NMessage("Task scheduler is shut down")
	final String TASK_SCHEDULER_SHUT_DOWN = "Errors.Main.task-scheduler-shut-down";
	
	@I18NMessage("Task States")
	final String TASK_STATES = "Labels.UI.task-states";
	
	@I18NMessage("Task Status")
	final String TASK_STATUS = "Labels.UI.task-status";
	
	@I18NMessage("Task Type")
	final String TASK_TYPE = "Labels.UI.task-type";
	
	@I18NMessage("You must add at least one task type.")
	final String TASK_TYPE_REQUIRE_ONE = "Messages.UI.task-type-require-one";
	
	@I18NMessage("Task Types")
	final String TASK_TYPES = "Labels.UI.task-types";
	
	@I18NMessage("Task waiting in queue")
	final String TASK_WAITING_IN_QUEUE = "Labels.UI.task-waiting-in-queue";
	
	@I18NMessage("Task was cancelled")
	final String TASK_WAS_CANCELLED = "Labels.UI.task-was-cancelled";
	
	@I18NMessage("This task will continue running even if you close this window. To check on the progress of this task use Task History.")
	final String TASK_WINDOW_CLOSE_1 = "Messages.UI.task-window-close-1";
	
	@I18NMessage("Tasks")
	final String TASKS = "Labels.UI.tasks";
	
	@I18NMessage("Tasks Cleaned")
	final String TASKS_CLEANED = "Labels.UI.tasks-cleaned";
	
	@I18NMessage("Tasks of other types will not be included.")
	final String TASKS_OF_OTHER_TYPES_WILL_NOT_BE_INCLUDED = "Messages.UI.tasks-of-other-types-will-not-be-included";
	
	/**
	 * "{0}" is the first format argument, so callers must supply one value. The trailing space
	 * after it is part of the message and is emitted with it. The key reads "task-ok" while the
	 * constant reads TASKS_OK, and only the key string matters for lookup.
	 */
	@I18NMessage("Tasks OK: {0} ")
	final String TASKS_OK= "Labels.Main.task-ok";
	
	/**
	 * This key has no UI or Main segment after "Messages.", so it must be matched exactly as
	 * written.
	 */
	@I18NMessage("Tasks Processed")
	final String TASKS_PROCESSED = "Messages.tasks-processed";
	
	/**
	 * The constant name and key speak of agents while the text speaks of servers. Translations
	 * attach to the key, so the wording can change without touching the key.
	 */
	@I18NMessage("Tasks run against other aervers, or not associated with an server will not be included.")
	final String TASKS_RUN_AGAINST_OTHER_AGENTS_OR_NOT_ASSOCIATED_WITH_AN_AGENT_WILL_NOT_BE_INCLUDED = "Messages.UI.tasks-run-against-other-agents-or-not-associated-with-an-agent-will-not-be-included";
	
	/**
	 * The key is longer than the constant name and carries the whole sentence. A translation file
	 * must repeat it character for character.
	 */
	@I18NMessage("Tasks that are in other states will not be included, and tasks in unfinished states may change state after the report is run.")
	final String TASKS_THAT_ARE_IN_OTHER_STATES_WILL_NOT_BE_INCLUDED = "Messages.UI.tasks-that-are-in-other-states-will-not-be-included-and-tasks-in-unfinished-states-may-change-state-after-the-report-is-run";
	
	/**
	 * The count argument comes first in this text. For example, formatting with 12 gives "12 tasks
	 * to clean".
	 */
	@I18NMessage("{0} tasks to clean")
	final String TASKS_TO_CLEAN= "Messages.Main.tasks-to-clean";
	
	
	/**
	 * Like TASKS_OK, this takes one "{0}" argument, keeps a trailing space, and uses the singular
	 * "task-with-alerts" in its key.
	 */
	@I18NMessage("Tasks With Alerts: {0} ")
	final String TASKS_WITH_ALERTS = "Labels.Main.task-with-alerts";
	
	@I18NMessage("Tasks without any log messages at the specified levels will not be included.")
	final String TASKS_WITHOUT_ANY_LOG_MESSAGES_AT_THE_SPECIFIED_LEVELS_WILL_NOT_BE_INCLUDED = "Messages.UI.tasks-without-any-log-messages-at-the-specified-levels-will-not-be-included";
	
	@I18NMessage("TB")
	final String TB = "Labels.UI.tb";
	
	@I18NMessage("TB/s")
	final String TBPS = "Labels.UI.tbps";
	
	@I18NMessage("Tech Support")
	final String TECH_SUPPORT = "Labels.UI.tech-support";
	
	/**
	 * Under "{0}"-style message formatting, a single apostrophe such as the one in "we'll" starts
	 * a quoted section. If a placeholder is ever added to this text, the apostrophe would need
	 * doubling to stay visible.
	 */
	@I18NMessage("Tell us where you want to put your volume, and we'll create a disk safe for your new server there.")
	final String TELL_US_WHERE_YOU_WANT_TO_PUT_YOUR_VOLUME_AND_WELL_CREATE_A_DISK_SAFE_FOR_YOUR_NEW_SERVER_THERE = "Messages.tell-us-where-you-want-to-put-your-volume-and-well-create-a-disk-safe-for-your-new-server-there";
	
	/**
	 * The key uses the singular "Error.Main." prefix, which differs from the "Errors.Main." prefix
	 * used elsewhere.
	 */
	@I18NMessage("Telling agent to update partition table")
	final String TELLING_AGENT_TO_UPDATE_PARTITION_TABLE = "Error.Main.telling-agent-to-update-partition-table";
	
	@I18NMessage("Temp Directory")
	final String TEMP_DIRECTORY = "Labels.UI.temp-directory";
	
	@I18NMessage("Temp directory cannot be empty")
	final String TEMP_DIRECTORY_CANNOT_BE_EMPTY = "Messages.UI.temp-directory-cannot-be-empty";
	
	@I18NMessage("Temporary Instance")
	final String TEMP_INSTANCE = "Labels.UI.temp-instance";
	
	/**
	 * The displayed text says replication while the constant and key say backup. The key alone
	 * identifies the message, so the wording can change without renaming either.
	 */
	@I18NMessage("Terminating replication due to disk hard quota limit")
	final String TERMINATING_BACKUP_DUE_TO_HARD_QUOTA_LIMIT = "Message.Main.terminating-backup-due-to-hard-quota-limit";
	
	@I18NMessage("Test Agent Connection")
	final String TEST_AGENT_CONNECTION = "Labels.UI.test-agent-connection";
	
	@I18NMessage("Test Connection")
	final String TEST_CONNECTION = "Labels.UI.test-connection";
	
	@I18NMessage("Test Database Connection")
	final String TEST_DATABASE_CONNECTION = "Labels.UI.test-database-connection";
	
	/**
	 * The key and constant name are not derived from the displayed text. Editing the text to a
	 * different product name needs no change to the key.
	 */
	@I18NMessage("Test e-mail from Backup Manager")
	final String TEST_EMAIL_FROM_DALRALIN_CDP_SERVER = "Messages.UI.test-email-from-dalralin-cdp-server";
	
	@I18NMessage("Test E-Mail Log")
	final String TEST_EMAIL_LOG = "Labels.UI.test-email-log";
	
	@I18NMessage("Testing database connection...")
	final String TESTING_DATABASE_CONNECTION = "Messages.UI.testing-database-connection";

	@I18NMessage("Text")
	final String TEXT = "Labels.UI.text";
	
	@I18NMessage("The agent associate with the disk safe does not have MySQL addon enabled.")
	final String THE_AGENT_ASSOCIATED_WITH_DISKSAFE_DOES_NOT_HAVE_MYSQL_ENABLED = "Error.Main.the-agent-associated-with-the-disksafe-does-not-have-mysql-enabled";
	
	@I18NMessage("The agent encountered an error during replication")
	final String THE_AGENT_ENCOUNTERED_AN_ERROR_DURING_BACKUP = "Errors.Main.the-agent-encountered-an-error-during-backup";
	
	/**
	 * Constants and keys in this group say AGENT while their texts say server. Code refers to them
	 * by constant, so the mismatch only matters when locating entries by text.
	 */
	@I18NMessage("The server is still associated with one or more disk safes.")
	final String THE_AGENT_IS_STILL_ASSOCIATED_WITH_ONE_OR_MORE_DISK_SAFES = "Messages.UI.the-agent-is-still-associated-with-one-or-more-disk-safes";
	
	@I18NMessage("The server is still associated with one or more policies.")
	final String THE_AGENT_IS_STILL_ASSOCIATED_WITH_ONE_OR_MORE_POLICIES = "Messages.UI.the-agent-is-still-associated-with-one-or-more-policies";
	
	@I18NMessage("The server you are trying to remove has already been deleted")
	final String THE_AGENT_YOU_ARE_TRYING_TO_REMOVE_HAS_ALREADY_BEEN_DELETED = "Messages.UI.the-agent-you-are-trying-to-remove-has-already-been-deleted";
	
	@I18NMessage("The server you were viewing has been removed")
	final String THE_AGENT_YOU_WERE_VIEWING_HAS_BEEN_REMOVED = "Messages.UI.the-agent-you-were-viewing-has-been-removed";
	
	@I18NMessage("The archive point you were using has been deleted and is no longer available.")
	final String THE_ARCHIVE_POINT_YOU_WERE_USING_HAS_BEEN_DELETED_AND_IS_NO_LONGER_AVAILABLE = "Messages.UI.the-archive-point-you-were-using-has-been-deleted-and-is-no-longer-available";
	
	@I18NMessage("The Backup Manager you were viewing has been removed")
	final String THE_CDP_SERVER_YOU_WERE_VIEWING_HAS_BEEN_REMOVED = "Messages.UI.the-cdp-server-you-were-viewing-has-been-removed";
	
	@I18NMessage("The chosen filesystems need to be mapped to devices on the target host.")
	final String THE_CHOSEN_FILESYSTEMS_NEED_TO_BE_MAPPED_TO_DEVICES_ON_THE_TARGET_HOST = "Messages.UI.the-chosen-filesystems-need-to-be-mapped-to-devices-on-the-target-host";
	
	@I18NMessage("The database instance you have configured is on a device not currently selected for backup.")
	final String THE_DATABASE_INSTANCE_YOU_HAVE_CONFIGURED_IS_ON_A_DEVICE_NOT_CURRENTLY_SELECTED_FOR_BACKUP = "Messages.UI.the-database-instance-you-have-configured-is-on-a-device-not-currently-selected-for-backup";
	
	@I18NMessage("The default agent ID is only available in Server Backup Advanced.")
	final String THE_DEFAULT_AGENT_ID_IS_ONLY_AVAILABLE_IN_ADVANCED_EDITION = "Messages.API.the-default-agent-id-is-only-available-in-advanced-edition";
	
	@I18NMessage("The default timezone for the server was changed.")
	final String THE_DEFAULT_TIMEZONE_FOR_THE_SERVER_WAS_CHANGED = "Messages.the-default-timezone-for-the-server-was-changed";
	
	@I18NMessage("The description is optional, but if specified must also be unique to the policy.")
	final String THE_DESCRIPTION_IS_OPTIONAL_BUT_IF_SPECIFIED_MUST_ALSO_BE_UNIQUE_TO_THE_POLICY = "Messages.UI.the-description-is-optional-but-if-specified-must-also-be-unique-to-the-policy";

	@I18NMessage("The details in the report will be based upon the owner of the report.")
	final String THE_DETAILS_IN_THE_REPORT_WILL_BE_BASED_UPON_THE_OWNER_OF_THE_REPORT = "Messages.UI.the-details-in-the-report-will-be-based-upon-the-owner-of-the-report";
	
	@I18NMessage("The device you are tring to add to the disksafe could not be found. Please check if the device is connected and valid content id or mount point is provided.")
	final String THE_DEVICE_YOU_ARE_TRYING_TO_ADD_COULD_NOT_BE_FOUND_CHECK_IF_THE_DEVICE_IS_CONNECTED_AND_A_VALID_ID_MOUNT_POINT_IS_PROVIDED = "Messages.API.the-device-you-are-tring-to-add-to-the-disksafe-could-not-be-found";
	
	@I18NMessage("The disk safe you were viewing has been detached")
	final String THE_DISK_SAFE_YOU_WERE_VIEWING_HAS_BEEN_DETACHED = "Messages.UI.the-disk-safe-you-were-viewing-has-been-detached";
	
	@I18NMessage("The disk you were viewing has been removed")
	final String THE_DISK_YOU_WERE_VIEWING_HAS_BEEN_REMOVED = "Messages.UI.the-disk-you-were-viewing-has-been-removed";
	
	@I18NMessage("The first step for a Bare Metal Restore is to select the filesystems you want to restore.")
	final String THE_FIRST_STEP_FOR_A_BARE_METAL_RESTORE_IS_TO_SELECT_THE_FILESYSTEMS_YOU_WANT_TO_RESTORE = "Messages.UI.the-first-step-for-a-bare-metal-restore-is-to-select-the-filesystems-you-want-to-restore";
	
	@I18NMessage("The following Disk Safes will be deleted")
	final String THE_FOLLOWING_DISK_SAFES_WILL_BE_DELETED = "Messages.UI.the-following-disk-safes-will-be-deleted";
	
	@I18NMessage("The following Disk Safes will be detached")
	final String THE_FOLLOWING_DISK_SAFES_WILL_BE_DETACHED = "Messages.UI.the-following-disk-safes-will-be-detached";
	
	@I18NMessage("The following recovery points are archived")
	final String THE_FOLLOWING_RECOVERY_POINTS_ARE_ARCHIVED = "Messages.UI.the-following-recovery-points-are-archived";
	
	@I18NMessage("The FrequencyValues parameter caused a parsing error.")
	final String THE_FREQUENCYVALUES_PARAMETER_CAUSED_A_PARSING_ERROR = "Messages.API.the-frequencyvalues-parameter-caused-a-parsing-error";
	
	@I18NMessage("The generated filename will consist of a generic prefix and the date the recovery point was created on.")
	final String THE_GENERATED_FILENAME_WILL_CONSIST_OF_A_GENERIC_PREFIX_AND_THE_DATE_THE_RECOVERY_POINT_WAS_CREATED_ON = "Messages.UI.the-generated-filename-will-consist-of-a-generic-prefix-and-the-date-the-recovery-point-was-created-on";

	/**
	 * The apostrophe in "user's" follows the same rule as in line 84. It is fine as plain text,
	 * but needs doubling if a "{0}" argument is added.
	 */
	@I18NMessage("The generated filename will consist of the user's username, control panel type, and the date the recovery point was created on.")
	final String THE_GENERATED_FILENAME_WILL_CONSIST_OF_YOUR_USERS_USERNAME_CONTROL_PANEL_TYPE_AND_THE_DATE_THE_RECOVERY_POINT_WAS_CREATED_ON = "Messages.UI.the-generated-filename-will-consist-of-your-users-username-control-panel-type-and-the-date-the-recovery-point-was-created-on";
	
	@I18NMessage("The group you are editing is a Data Center Console group.")
	final String THE_GROUP_YOU_ARE_EDITING_IS_A_DATA_CENTER_CONSOLE_GROUP = "Messages.UI.the-group-you-are-editing-is-a-data-center-console-group";
	
	@I18NMessage("The group you were viewing has been removed")
	final String THE_GROUP_YOU_WERE_VIEWING_HAS_BEEN_REMOVED = "Messages.UI.the-group-you-were-viewing-has-been-removed";
	
	@I18NMessage("The Groups API is unavailable in Server Backup Advanced.")
	final String THE_GROUPS_API_IS_UNAVAILABLE_IN_ADVANCED_EDITION = "Messages.API.the-groups-api-is-unavailable-in-advanced-edition";
	
	@I18NMessage("The host you specified already has agent software listening.")
	final String THE_HOST_YOU_SPECIFIED_ALREADY_HAS_AGENT_SOFTWARE_LISTENING = "Messages.the-host-you-specified-already-has-agent-software-listening";
	
	@I18NMessage("The hostname you specified is already configured as a server in this Backup Manager")
	final String THE_HOSTNAME_YOU_SPECIFIED_IS_ALREADY_CONFIGURED_AS_A_SERVER_IN_THIS_BACKUP_MANAGER = "Messages.the-hostname-you-specified-is-already-configured-as-a-server-in-this-backup-manager";
	
	@I18NMessage("The interface will now refresh to apply any changes")
	final String THE_INTERFACE_WILL_NOW_REFRESH_TO_APPLY_ANY_CHANGES = "Messages.the-interface-will-now-refresh-to-apply-any-changes";
	
	@I18NMessage("The name will be used as part of the path for the volume, and also to identify the volume in the Backup Manager.")
	final String THE_NAME_WILL_BE_USED_AS_PART_OF_THE_PATH_FOR_THE_VOLUME_AND_ALSO_TO_IDENTIFY_THE_VOLUME_IN_THE_BACKUP_MANAGER = "Messages.the-name-will-be-used-as-part-of-the-path-for-the-volume-and-also-to-identify-the-volume-in-the-backup-manager";
	
	/**
	 * The parentheses are inside the message itself, so every locale's translation carries them.
	 * Callers receive the bracketed text as one string.
	 */
	@I18NMessage("( The original Exchange database location and identifier cannot be found on the target Exchange server. Use Restore to Alternate Database. )")
	final String THE_ORIGINAL_EXCHANGE_DATABASE_LOACTION_AND_IDENTIFIER_CANNOT_BE_FOUND_ON_THE_TARGET_EXCHANGE_SERVER = "Labels.UI.the-original-exchange-database-location-and-identifier-cannot-be-found-on-the-target-exchange-server";
	
	@I18NMessage("The pattern contains a syntax error")
	final String THE_PATTERN_CONTAINS_A_SYNTAX_ERROR = "Messages.UI.the-pattern-contains-a-syntax-error";
	
	@I18NMessage("The policy you were viewing has been removed")
	final String THE_POLICY_YOU_WERE_VIEWING_HAS_BEEN_REMOVED = "Messages.UI.the-policy-you-were-viewing-has-been-removed";
	
	/**
	 * The key says "must-be-defined" while the constant says SPECIFIED. Bundle entries must use
	 * the key spelling, and the text's apostrophe in "database's" follows the rule noted at line
	 * 84.
	 */
	@I18NMessage("The port number must be specified, but we set it to the database's standard port by default.")
	final String THE_PORT_NUMBER_MUST_BE_SPECIFIED_BUT_WE_SET_IT_TO_THE_DATABASES_STANDARD_PORT_BY_DEFAULT = "Messages.UI.the-port-number-must-be-defined-but-we-set-it-to-the-databases-standard-port-by-default";
	
	@I18NMessage("The product you were viewing has been removed.")
	final String THE_PRODUCT_YOU_WERE_VIEWING_HAS_BEEN_REMOVED = "Messages.UI.the-product-you-were-viewing-has-been-removed";
	
	@I18NMessage("The recovery point you were using has been merged and is no longer available.")
	final String THE_RECOVERY_POINT_YOU_WERE_USING_HAS_BEEN_MERGED_AND_IS_NO_LONGER_AVAILABLE = "Messages.UI.the-recovery-point-you-were-using-has-been-merged-and-is-no-longer-available";
	
	@I18NMessage("The selected server cannot be deleted because of the following reason(s):")
	final String THE_SELECTED_AGENT_CANNOT_BE_DELETED_BECAUSE_OF_THE_FOLLOWING_REASONS = "Messages.UI.the-selected-agent-cannot-be-deleted-because-of-the-following-reasons";
	
	@I18NMessage("The selected server has the following associations:")
	final String THE_SELECTED_AGENT_HAS_THE_FOLLOWING_ASSOCIATIONS = "Messages.UI.the-selected-agent-has-the-following-associations";
	
	@I18NMessage("The selected server is associated with one or more groups, deleting this server will potentially disable tasks for those group users")
	final String THE_SELECTED_AGENT_IS_ASSOCIATED_WITH_OTHER_GROUPS = "Messages.UI.the-selected-agent-is-associated-with-other-groups";
	
	@I18NMessage("The selected server is associated with other users, deleting this server will potentially disable tasks for those users")
	final String THE_SELECTED_AGENT_IS_ASSOCIATED_WITH_OTHER_USERS = "Messages.UI.the-selected-agent-is-associated-with-other-users";
	
	@I18NMessage("The selected device is mapped multiple times")
	final String THE_SELECTED_DEVICE_IS_MAPPED_MULTIPLE_TIMES = "Messages.UI.the-selected-device-is-mapped-multiple-times";
	
	@I18NMessage("The selected recovery point does not contain any LVM volume groups")
	final String THE_SELECTED_RECOVERY_POINT_DOES_NOT_CONTAIN_ANY_LVM_VOLUME_GROUPS = "Messages.UI.the-selected-recovery-point-does-not-contain-any-lvm-volume-groups";
	
	@I18NMessage("The selected recovery point does not contain any software RAID devices")
	final String THE_SELECTED_RECOVERY_POINT_DOES_NOT_CONTAIN_ANY_SOFTWARE_RAID_DEVICES = "Messages.UI.the-selected-recovery-point-does-not-contain-any-software-raid-devices";
	
	@I18NMessage("The selected recovery point does not contain any storage configuration data.")
	final String THE_SELECTED_RECOVERY_POINT_DOES_NOT_CONTAIN_ANY_STORAGE_CONFIGURATION_DATA = "Messages.UI.the-selected-recovery-point-does-not-contain-any-storage-configuration-data";
	
	@I18NMessage("The selected recovery point does not contain any swap devices")
	final String THE_SELECTED_RECOVERY_POINT_DOES_NOT_CONTAIN_ANY_SWAP_DEVICES = "Messages.UI.the-selected-recovery-point-does-not-contain-any-swap-devices";
	
	@I18NMessage("The selected storage group must have equal number of databases.")
	final String THE_SELECTED_STORAGE_GROUP_MUST_HAVE_EQUAL_NUMBER_OF_DATABASES = "Messages.UI.the-selected-storage-group-must-have-equal-number-of-databases";
	
	@I18NMessage("The selected target device does not have enough capacity for the filesystem data")
	final String THE_SELECTED_TARGET_DEVICE_DOES_NOT_HAVE_ENOUGH_CAPACITY_FOR_THE_FILESYSTEM_DATA = "Messages.UI.the-selected-target-device-does-not-have-enough-capacity-for-the-filesystem-data";
	
	@I18NMessage("The selected target device does not have enough capacity for the physical volume")
	final String THE_SELECTED_TARGET_DEVICE_DOES_NOT_HAVE_ENOUGH_CAPACITY_FOR_THE_PHYSICAL_VOLUME = "Messages.UI.the-selected-target-device-does-not-have-enough-capacity-for-the-physical-volume";
	
	@I18NMessage("The selected target device does not have enough capacity for the RAID member")
	final String THE_SELECTED_TARGET_DEVICE_DOES_NOT_HAVE_ENOUGH_CAPACITY_FOR_THE_RAID_MEMBER = "Messages.UI.the-selected-target-device-does-not-have-enough-capacity-for-the-raid-member";
	
	@I18NMessage("The selected target device does not have enough capacity for the swap device")
	final String THE_SELECTED_TARGET_DEVICE_DOES_NOT_HAVE_ENOUGH_CAPACITY_FOR_THE_SWAP_DEVICE = "Messages.UI.the-selected-target-device-does-not-have-enough-capacity-for-the-swap-device";
	
	@I18NMessage("The selected target disk does not have enough capacity for the partition layout")
	final String THE_SELECTED_TARGET_DISK_DOES_NOT_HAVE_ENOUGH_CAPACITY_FOR_THE_PARTITION_LAYOUT = "Messages.UI.the-selected-target-disk-does-not-have-enough-capacity-for-the-partition-layout";
	
	@I18NMessage("The selected volume is associated with one or more groups, deleting this volume will potentially disable tasks for those group users")
	final String THE_SELECTED_VOLUME_IS_ASSOCIATED_WITH_OTHER_GROUPS = "Messages.UI.the-selected-volume-is-associated-with-other-groups";
	
	@I18NMessage("The selected volume is associated with other users, deleting this volume will potentially disable tasks for those users")
	final String THE_SELECTED_VOLUME_IS_ASSOCIATED_WITH_OTHER_USERS = "Messages.UI.the-selected-volume-is-associated-with-other-users";
	
	/**
	 * The key uses the bare "Messages." prefix with no UI or Main segment, like the neighbouring
	 * timezone entries.
	 */
	@I18NMessage("The server must be restarted for this change to take effect.")
	final String THE_SERVER_MUST_BE_RESTARTED_FOR_THIS_CHANGE_TO_TAKE_EFFECT = "Messages.the-server-must-be-restarted-for-this-change-to-take-effect";

	@I18NMessage("The server will run in the timezone provided by the OS")
	final String THE_SERVER_WILL_RUN_IN_THE_TIMEZONE_PROVIDED_BY_THE_OS = "Messages.the-server-will-run-in-the-timezone-provided-by-the-os";
}
