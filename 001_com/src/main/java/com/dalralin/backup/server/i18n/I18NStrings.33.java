package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

public interface I18NStrings {

   /**
    * In the pattern, ''{0}'' writes the argument between literal apostrophes. Passing "abc" gives
    * "The specified agent ID ('abc') does not exist on this server." Writing '{0}' with single
    * apostrophes would quote the placeholder itself, so "{0}" would print as is and the argument
    * would be dropped. The other ID messages below use the same form.
    */
   @I18NMessage("The specified agent ID (''{0}'') does not exist on this server.")
   static final String THE_SPECIFIED_AGENT_ID_DOES_NOT_EXIST_ON_THIS_SERVER = "Messages.API.the-specified-agent-id-does-not-exist-on-this-server";
   @I18NMessage("The specified agent no longer exists")
   static final String THE_SPECIFIED_AGENT_NO_LONGER_EXISTS = "Messages.Main.the-specified-agent-no-longer-exists";
   @I18NMessage("The specified database instance no longer exists")
   static final String THE_SPECIFIED_DATABASE_INSTANCE_NO_LONGER_EXISTS = "Messages.Main.the-specified-database-instance-no-longer-exists";
   @I18NMessage("The specified device does not exist on this disk safe.")
   static final String THE_SPECIFIED_DEVICE_DOES_NOT_EXIST_ON_THIS_DISKSAFE = "Messages.API.the-specified-device-does-not-exist-on-this-disksafe";
   @I18NMessage("The specified disk safe (''{0}'') is not associated with an agent.")
   static final String THE_SPECIFIED_DISK_SAFE_IS_NOT_ASSOCIATED_WITH_AN_AGENT = "Messages.API.the-specified-disk-safe-is-not-associated-with-an-agent";
   @I18NMessage("The specified disk safe no longer exists")
   static final String THE_SPECIFIED_DISK_SAFE_NO_LONGER_EXISTS = "Messages.Main.the-specified-disk-safe-no-longer-exists";
   @I18NMessage("The specified disk safe ID (''{0}'') does not exist on this server.")
   static final String THE_SPECIFIED_DISKSAFE_ID_DOES_NOT_EXIST_ON_THIS_SERVER = "Messages.API.the-specified-disksafe-id-does-not-exist-on-this-server";
   @I18NMessage("The specified group ID (''{0}'') does not exist on this server.")
   static final String THE_SPECIFIED_GROUP_ID_DOES_NOT_EXIST_ON_THIS_SERVER = "Messages.API.the-specified-group-id-does-not-exist-on-this-server";
   /**
    * One message covers both an ID that does not exist and one the caller cannot access. The text
    * therefore never says which of the two applied. The sub-user, administrator and volume
    * variants below follow the same pattern.
    */
   @I18NMessage("The specified group ID (''{0}'') is not a valid group ID (non-existent or no access).")
   static final String THE_SPECIFIED_GROUP_ID_IS_NOT_VALID_GROUP_ID = "Messages.API.the-specified-group-id-is-not-a-valid-group-id";
   @I18NMessage("The specified policy ID (''{0}'') does not exist on this server.")
   static final String THE_SPECIFIED_POLICY_ID_DOES_NOT_EXIST_ON_THIS_SERVER = "Messages.API.the-specified-policy-id-does-not-exist-on-this-server";
   /**
    * This key has no API, UI or Main segment after "Messages". The prefix is part of the key
    * itself, so adding a segment to match nearby keys would disconnect it from its existing bundle
    * entries.
    */
   @I18NMessage("The specified policy no longer exists")
   static final String THE_SPECIFIED_POLICY_NO_LONGER_EXISTS = "Messages.the-specified-policy-no-longer-exists";
   @I18NMessage("The specified power-user is still associated with some objects on the server.")
   static final String THE_SPECIFIED_POWER_USER_IS_STILL_ASSOCIATED_WITH_SOME_OBJECTS = "Messages.the-specified-power-user-is-still-associated-with-some-objects-on-the-server";
   @I18NMessage("The specified report no longer exists")
   static final String THE_SPECIFIED_REPORT_NO_LONGER_EXISTS = "Messages.Main.the-specified-report-no-longer-exists";
   @I18NMessage("The specified report owner does not exist.")
   static final String THE_SPECIFIED_REPORT_OWNER_DOES_NOT_EXIST = "Messages.API.the-specified-report-owner-does-not-exist";
   /**
    * This key is spelled "associate", not "associated" as in the constant name. Bundle entries
    * must use the key exactly as it is written here.
    */
   @I18NMessage("The specified report owner does not have any agents associate with it.")
   static final String THE_SPECIFIED_REPORT_OWNER_DOES_NOT_HAVE_ANY_AGENT_ASSOCIATED_WITH_IT = "Messages.API.the-specified-report-owner-does-not-have-any-agent-associate-with-it";
   @I18NMessage("The specified task is not in a running or queued state")
   static final String THE_SPECIFIED_TASK_NOT_IN_A_RUNNING_OR_QUEUED_STATE = "Messages.the-specified-task-is-not-in-a-running-or-queued-state";
   @I18NMessage("The specified user ID (''{0}'') does not exist on this server.")
   static final String THE_SPECIFIED_USER_ID_DOES_NOT_EXIST_ON_THIS_SERVER = "Messages.API.the-specified-user-id-does-not-exist-on-this-server";
   @I18NMessage("The specified user ID (''{0}'') is not a valid administrator ID (non-existent or no access).")
   static final String THE_SPECIFIED_USER_ID_IS_NOT_VALID_ADMINISTRATOR_USER_ID = "Messages.API.the-specified-user-id-is-not-valid-administrator-user-id";
   @I18NMessage("The specified user ID (''{0}'') is not a valid sub-user ID (non-existent or no access).")
   static final String THE_SPECIFIED_USER_ID_IS_NOT_VALID_SUB_USER_ID = "Messages.API.the-specified-user-id-is-not-valid-sub-user-id";
   @I18NMessage("The specified user no longer exists")
   static final String THE_SPECIFIED_USER_NO_LONGER_EXISTS = "Messages.the-specified-user-no-longer-exists";
   @I18NMessage("The specified volume attribute (''{0}'') does not exist.")
   static final String THE_SPECIFIED_VOLUME_ATTRIBUTE_DOES_NOT_EXIST = "Messages.API.the-specified-volume-attribute-does-not-exist";
   @I18NMessage("The specified volume ID (''{0}'') does not exist on this server.")
   static final String THE_SPECIFIED_VOLUME_ID_DOES_NOT_EXIST_ON_THIS_SERVER = "Messages.API.the-specified-volume-id-does-not-exist-on-this-server";
   @I18NMessage("The specified volume ID (''{0}'') is not a valid volume ID (non-existent or no access).")
   static final String THE_SPECIFIED_VOLUME_ID_IS_NOT_VALID_VOLUME_ID = "Messages.API.the-specified-volume-id-is-not-valid-volume-id";
   @I18NMessage("The specified volume no longer exists")
   static final String THE_SPECIFIED_VOLUME_NO_LONGER_EXISTS = "Messages.the-specified-volume-no-longer-exists";
   /**
    * The constant name mentions an add-on, but the text does not. Only the text is shown to users.
    */
   @I18NMessage("SQL Server is only available for Windows agents")
   static final String THE_SQL_SERVER_ADDON_IS_ONLY_AVAILABLE_FOR_WINDOWS_AGENTS = "Messages.the-sql-server-add-on-is-only-available-for-windows-agents";
   @I18NMessage("The target device must be large enough to hold the filesystem, and each target device can only be selected once.")
   static final String THE_TARGET_DEVICE_MUST_BE_LARGE_ENOUGH_TO_HOLD_THE_FILESYSTEM_AND_EACH_TARGET_DEVICE_CAN_ONLY_BE_SELECTED_ONCE = "Messages.UI.the-target-device-must-be-large-enough-to-hold-the-filesystem-and-each-target-device-can-only-be-selected-once";
   @I18NMessage("The target device must be large enough to hold the physical volume, and each target device can only be selected once")
   static final String THE_TARGET_DEVICE_MUST_BE_LARGE_ENOUGH_TO_HOLD_THE_PHYSICAL_VOLUME = "Messages.UI.the-target-device-must-be-large-enough-to-hold-the-physical-volume-and-each-target-device-can-only-be-selected-once";
   @I18NMessage("The target device must be large enough to hold the RAID member, and each target device can only be selected once")
   static final String THE_TARGET_DEVICE_MUST_BE_LARGE_ENOUGH_TO_HOLD_THE_RAID_MEMBER = "Messages.UI.the-target-device-must-be-large-enough-to-hold-the-raid-member-and-each-target-device-can-only-be-selected-once";
   @I18NMessage("The target disk must be large enough to hold the partition table, and each target disk can only be selected once.")
   static final String THE_TARGET_DISK_MUST_BE_LARGE_ENOUGH_TO_HOLD_THE_PARTITION_TABLE_AND_EACH_TARGET_DISK_CAN_ONLY_BE_SELECTED_ONCE = "Messages.UI.the-target-disk-must-be-large-enough-to-hold-the-partition-table-and-each-target-disk-can-only-be-selected-once";
   @I18NMessage("The type specifies what kind of control panel is being configured.")
   static final String THE_TYPE_SPECIFIES_WHAT_KIND_OF_CONTROL_PANEL_IS_BEING_CONFIGURED = "Messages.UI.the-type-specifies-what-kind-of-control-panel-is-being-configured";
   @I18NMessage("The user specified must have full administrator-level access to the database instance.")
   static final String THE_USER_SPECIFIED_MUST_HAVE_FULL_ADMINISTRATOR_LEVEL_ACCESS_TO_THE_DATABASE_INSTANCE = "Messages.UI.the-user-specified-must-have-full-administrator-access-to-the-database-instance";
   @I18NMessage("The user you are editing is a Data Center Console user.")
   static final String THE_USER_YOU_ARE_EDITING_IS_A_DATA_CENTER_CONSOLE_USER = "Messages.UI.the-user-you-are-editing-is-a-data-center-console-user";
   @I18NMessage("The user you were viewing has been removed")
   static final String THE_USER_YOU_WERE_VIEWING_HAS_BEEN_REMOVED = "Messages.UI.the-user-you-were-viewing-has-been-removed";
   /**
    * Unlike the ID messages, {0} is not wrapped in apostrophes, so the caller's text is inserted
    * bare. The caller must pass text that reads naturally after "than".
    */
   @I18NMessage("The volume you have selected does not allow backups more frequent than {0}.")
   static final String THE_VOLUME_YOU_HAVE_SELECTED_DOES_NOT_ALLOW_BACKUPS_MORE_FREQUENT_THAN_X = "Messages.the-volume-you-have-selected-does-not-allow-backups-more-frequent-than-x";
   /**
    * The doubled apostrophe in "doesn''t" is how MessageFormat-style patterns write a literal
    * apostrophe. A single one would open a quoted section that runs to the end of the text, so {0}
    * would print as literal braces and the caller's number would never appear.
    */
   @I18NMessage("The volume you have selected doesn''t allow keeping more than {0} backups.")
   static final String THE_VOLUME_YOU_HAVE_SELECTED_DOESNT_ALLOW_KEEPING_MORE_THAN_X_BACKUPS = "Messages.the-volume-you-have-selected-doesnt-allow-keeping-more-than-x-backups";
   @I18NMessage("The volume you were viewing has been removed")
   static final String THE_VOLUME_YOU_WERE_VIEWING_HAS_BEEN_REMOVED = "Messages.UI.the-volume-you-were-viewing-has-been-removed";
   /**
    * This text names the edition directly and takes no argument. Callers cannot substitute a
    * different edition name.
    */
   @I18NMessage("The Volumes API is unavailable in Server Backup Advanced.")
   static final String THE_VOLUMES_API_IS_UNAVAILABLE_IN_ADVANCED_EDITION = "Messages.API.the-volumes-api-is-unavailable-in-advanced-edition";
   @I18NMessage("The web server is restarting.")
   static final String THE_WEB_SERVER_IS_RESTARTING = "Messages.UI.the-web-server-is-restarting";
   @I18NMessage("There are currently no running or queued tasks to cancel")
   static final String THERE_ARE_CURRENTLY_NO_RUNNING_OR_QUEUED_TASKS_TO_CANCEL = "Messages.UI.there-are-currently-no-running-or-queued-tasks-to-cancel";
   @I18NMessage("There are groups currently defined.")
   static final String THERE_ARE_GROUPS_CURRENTLY_DEFINED = "Messages.UI.there-are-groups-currently-defined";
   @I18NMessage("There are hosting control panels currently defined.")
   static final String THERE_ARE_HOSTING_CONTROL_PANELS_CURRENTLY_DEFINED = "Messages.UI.there-are-hosting-control-panels-currently-defined";
   @I18NMessage("There are no agents associated with report owner")
   static final String THERE_ARE_NO_AGENTS_ASSOCIATED_WITH_REPORT_OWNER = "Messages.UI.there-are-no-agents-associated-with-report-owner";
   @I18NMessage("There are no components to return.")
   static final String THERE_ARE_NO_COMPONENTS_TO_RETURN = "Messages.Main.there-are-no-components-to-return";
   @I18NMessage("There are no devices to be added. The provided device list is empty")
   static final String THERE_ARE_NO_DEVICES_TO_BE_ADDED_DEVICE_LIST_IS_EMPTY = "Messages.API.there-are-no-devices-to-be-added-device-list-is-empty";
   @I18NMessage("There are no devices to be updated. The provided device list is empty")
   static final String THERE_ARE_NO_DEVICES_TO_BE_UPDATED_DEVICE_LIST_IS_EMPTY = "Messages.API.there-are-no-devices-to-be-updated-device-list-is-empty";
   @I18NMessage("There are no instances available")
   static final String THERE_ARE_NO_INSTANCES_AVAILABLE = "Messages.UI.there-are-no-instances-available";
   /**
    * This key uses the singular "recovery-point" even though the text and constant name are
    * plural. Translations are stored under the key as written.
    */
   @I18NMessage("There are no recovery points to verify")
   static final String THERE_ARE_NO_RECOVERY_POINTS_TO_VERIFY = "Messages.UI.there-are-no-recovery-point-to-verify";
   @I18NMessage("There are power-users currently defined.")
   static final String THERE_ARE_POWER_USERS_CURRENTLY_DEFINED = "Messages.UI.there-are-power-users-currently-defined";
   @I18NMessage("There are sub-users currently assigned to volumes.")
   static final String THERE_ARE_SUB_USERS_CURRENTLY_ASSIGNED_TO_VOLUMES = "Messages.UI.there-are-sub-users-currently-assigned-to-volumes";
   @I18NMessage("There are sub-users currently defined.")
   static final String THERE_ARE_SUB_USERS_CURRENTLY_DEFINED = "Messages.UI.there-are-sub-users-currently-defined";
   @I18NMessage("There are users currently assigned to agents.")
   static final String THERE_ARE_USERS_CURRENTLY_ASSIGNED_TO_AGENTS = "Messages.UI.there-are-users-currently-assigned-to-agents";
   @I18NMessage("There are users currently assigned to volumes.")
   static final String THERE_ARE_USERS_CURRENTLY_ASSIGNED_TO_VOLUMES = "Messages.UI.there-are-users-currently-assigned-to-volumes";
   @I18NMessage("There are volumes currently defined.")
   static final String THERE_ARE_VOLUMES_CURRENTLY_DEFINED = "Messages.UI.there-are-volumes-currently-defined";
   @I18NMessage("There is a trade-off: the higher the compression level, the slower your backups will go.")
   static final String THERE_IS_A_TRADE_OFF_THE_HIGHER_THE_COMPRESSION_LEVEL_THE_SLOWER_YOUR_BACKUPS_WILL_GO = "Messages.there-is-a-tradeoff-the-higher-the-compression-level-the-slower-your-backups-will-go";
   @I18NMessage("These presets defined how often we create new backups, merge (remove) old backups, verify your disk safe (double-check your data), and how many old backups we keep around.")
   static final String THESE_PRESETS_DEFINE_HOW_OFTEN_WE_CREATE_NEW_BACKUPS_MERGE_OLD_BACKUPS_AND_VERIFY_YOUR_DISK_SAFE = "Messages.these-presets-define-how-often-we-backup-merge-verify-your-disk-safe-and-how-many-old-backups-we-keep-around";
   /**
    * The key sits under "Labels" rather than "Messages", so it is looked up as a label. The "30"
    * is literal text in the label.
    */
   @I18NMessage("Use 30-day Trial License")
   static final String THIRTY_DAY_TRIAL_LICENSE = "Labels.UI.thirty-day-trial-license";
   /**
    * The "2" here is literal text, not a placeholder. If the task limit for 32-bit servers
    * changes, this text has to be edited to match, since no argument carries the value.
    */
   @I18NMessage("32-bit servers are limited to a maximum of 2 tasks")
   static final String THIRTYTWOBIT_SERVERS_ARE_LIMITED_TO_A_MAXIMUM_OF_TWO_TASKS = "Messages.UI.thirtytwobit-servers-are-limited-to-a-maximum-of-two-tasks";
   /**
    * The constant name speaks of policies, but the key and text are about disabling the MySQL
    * add-on. Only the key string reaches the bundle lookup, so go by the key and text when
    * deciding where this message applies.
    */
   @I18NMessage("You are disabling the MySQL add-on. Existing database instances will no longer be protected on this agent.")
   static final String THIS_AGENT_HAS_POLICIES_WITH_MYSQL_ADDON_THESE_POLICIES_WILL_NO_LONGER_BACK_UP_THE_DATABASES = "Messages.UI.you-are-disabling-the-mysql-add-on-existing-database-instances-will-no-longer-be-protected-on-this-agent";
   /**
    * The placeholder comes first, so the caller passes the text that this suffix is appended to.
    * "Merging" becomes "Merging (This could take a while)". Putting the placeholder elsewhere in
    * the pattern changes the word order for every caller at once.
    */
   @I18NMessage("{0} (This could take a while)")
   static final String THIS_COULD_TAKE_A_WHILE = "Messages.Main.this-could-take-a-while";
   @I18NMessage("This feature is currently only available for Windows servers.")
   static final String THIS_FEATURE_IS_CURRENTLY_ONLY_AVAILABLE_FOR_WINDOWS_SERVERS = "Messages.this-feature-is-currently-only-available-for-windows-servers";
   @I18NMessage("This folder name contains characters that are not valid for a Windows path")
   static final String THIS_FOLDER_NAME_CONTAINS_CHARACTERS_THAT_ARE_NOT_VALID_FOR_A_WINDOWS_PATH = "Messages.this-folder-name-contains-characters-that-are-not-valid-for-a-windows-path";
   @I18NMessage("This is placeholder text")
   static final String THIS_IS_PLACEHOLDER_TEXT = "Messages.UI.this-is-placeholder-text";
   @I18NMessage("This may take several minutes")
   static final String THIS_MAY_TAKE_SEVERAL_MINUTES = "Messages.this-may-take-several-minutes";
   @I18NMessage("This path is contained within a volume you do not have permissions to use.")
   static final String THIS_PATH_IS_CONTAINED_WITHIN_A_VOLUME_YOU_DO_NOT_HAVE_PERMISSIONS_TO_USE = "Messages.UI.this-path-is-contained-within-a-volume-you-do-not-have-permissions-to-use";
   @I18NMessage("This server host name could not be resolved.")
   static final String THIS_SERVER_HOST_NAME_COULD_NOT_BE_RESOLVED = "Messages.this-server-host-name-could-not-be-resolved";
   /**
    * These four keys sit under "Messages.UI.Tooltips" and describe the separate concurrency limits
    * for generic, policy, restore and verification tasks. Keep their wording consistent with one
    * another, since each one defines the others by exclusion.
    */
   @I18NMessage("This set the maximum number of generic tasks (a task that is neither a policy nor a restore) that can be executing at the same time.")
   static final String THIS_SETS_THE_MAXIMUM_NUMBER_OF_GENERIC_TASKS_THAT_CAN_BE_EXECUTING_AT_THE_SAME_TIME = "Messages.UI.Tooltips.this-sets-the-maximum-number-of-generic-tasks-that-can-be-executing-at-the-same-time";
   @I18NMessage("This sets the maximum number of policy, merge, and vacuum tasks that can be executing at the same time.")
   static final String THIS_SETS_THE_MAXIMUM_NUMBER_OF_POLICIES_THAT_CAN_BE_EXECUTING_AT_THE_SAME_TIME = "Messages.UI.Tooltips.this-sets-the-maximum-number-of-policies-that-can-be-executing-at-the-same-time";
   @I18NMessage("This sets the maximum number of restores that can be executing at the same time. This includes file, bare metal, and database restores.")
   static final String THIS_SETS_THE_MAXIMUM_NUMBER_OF_RESTORES_THAT_CAN_BE_EXECUTING_AT_THE_SAME_TIME = "Messages.UI.Tooltips.this-sets-the-maximum-number-of-restores-that-can-be-executing-at-the-same-time";
   @I18NMessage("This set the maximum number of verification tasks (a task that is neither a policy, restore nor a generic) that can be executing at the same time.")
   static final String THIS_SETS_THE_MAXIMUM_NUMBER_OF_VERIFICATION_TASKS_THAT_CAN_BE_EXECUTING_AT_THE_SAME_TIME = "Messages.UI.Tooltips.this-sets-the-maximum-number-of-verification-tasks-that-can-be-executing-at-the-same-time";
   /**
    * A "Labels.UI" key like the trial-license one. It is grouped with labels even though the text
    * is a full sentence.
    */
   @I18NMessage("This step can be performed from the same computer you are currently using or any other computer with Internet access.")
   static final String THIS_STEP_CAN_BE_PERFORMED_FROM_ANY_COMPUTER = "Labels.UI.this-step-can-be-performed-from-any-computer";
   /**
    * This key is under "Alerts.Main", a prefix used by no other entry in this file. Bundle entries
    * for it are found under that prefix.
    */
   @I18NMessage("This task will restore the databases to the new location.")
   static final String THIS_TASK_WILL_RESTORE_THE_DATABASES_TO_THE_NEW_LOCATION = "Alerts.Main.this-task-will-restore-the-databases-to-the-new-location";
   @I18NMessage("This value is mandatory, and is used to make it easy for users to identify the database instance.")
   static final String THIS_VALUE_IS_MANDATORY_AND_IS_USED_TO_MAKE_IT_EASY_FOR_USERS_TO_IDENTIFY_THE_DATABASE_INSTANCE = "Messages.UI.this-value-is-mandatory-and-is-used-to-make-it-easy-for-users-to-identify-the-database-instance";
   @I18NMessage("")
   static final String THIS_VALUE_IS_OPTIONAL_AND_IS_ONLY_USED_TO_MAKE_IT_EASY_FOR_USERS_TO_IDENTIFY_THE_DATABASE_INSTANCE = "Messages.UI.this-value-is-optional-and-is-only-used-to-make-it-easy-for-users-to-identify-the-database-instance";
   @I18NMessage("This volume name contains characters that are not valid for a Windows path")
   static final String THIS_VOLUME_NAME_CONTAINS_CHARACTERS_THAT_ARE_NOT_VALID_FOR_A_WINDOWS_PATH = "Messages.this-volume-name-contains-characters-that-are-not-valid-for-a-windows-path";
   @I18NMessage("This will attempt to connect to the database at the specified host and port using the provided authentication credentials and test your configuration.")
   static final String THIS_WILL_ATTEMPT_TO_CONNECT_TO_THE_DATABASE = "Messages.UI.this-will-attempt-to-connect-to-the-database";
   @I18NMessage("This will not interrupt any running tasks")
   static final String THIS_WILL_NOT_INTERRUPT_ANY_RUNNING_TASKS = "Messages.UI.this-will-not-interrupt-any-running-tasks";
   @I18NMessage("This will overwrite the existing LVM volume groups on the target devices")
   static final String THIS_WILL_OVERWRITE_THE_EXISTING_LVM_VOLUME_GROUPS_ON_THE_TARGET_DEVICES = "Messages.UI.this-will-overwrite-the-existing-lvm-volume-groups-on-the-target-devices";
   @I18NMessage("This will overwrite the existing partition table layouts on the target devices.")
   static final String THIS_WILL_OVERWRITE_THE_EXISTING_PARTITION_TABLE_LAYOUTS_ON_THE_TARGET_DEVICES = "Messages.UI.this-will-overwrite-the-existing-partition-table-layouts-on-the-target-devices";
   @I18NMessage("This will overwrite the existing software RAID devices on the target devices")
   static final String THIS_WILL_OVERWRITE_THE_EXISTING_SOFTWARE_RAID_DEVICES_ON_THE_TARGET_DEVICES = "Messages.UI.this-will-overwrite-the-existing-software-raid-devices-on-the-target-devices";
   @I18NMessage("This wizard will guide you through the necessary steps to download the data from your backups.")
   static final String THIS_WIZARD_WILL_GUIDE_YOU_THROUGH_THE_NECESSARY_STEPS_TO_DOWNLOAD_THE_DATA_FROM_YOUR_BACKUPS = "Messages.UI.this-wizard-will-guide-you-through-the-necessary-steps-to-download-the-data-from-your-backups";
   @I18NMessage("This wizard will guide you through the options available for a bare metal restore.")
   static final String THIS_WIZARD_WILL_GUIDE_YOU_THROUGH_THE_OPTIONS_AVAILABLE_FOR_A_BARE_METAL_RESTORE = "Messages.UI.this-wizard-will-guide-you-through-the-options-available-for-a-bare-metal-restore";
   @I18NMessage("This wizard will guide you through the options available for a database backup.")
   static final String THIS_WIZARD_WILL_GUIDE_YOU_THROUGH_THE_OPTIONS_AVAILABLE_FOR_A_DATABASE_BACKUP = "Messages.UI.this-wizard-will-guide-you-through-the-options-available-for-a-database-backup";
}
