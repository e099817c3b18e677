package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

/**
 * Every field in an interface is implicitly public, static and final, so each key is a
 * compile-time constant that is inlined into the classes that use it; change a key only together
 * with a rebuild of those callers. The annotation's text is the default wording, and the field
 * value is the bundle key that translations are looked up by. The "nls" suppression stops warnings
 * about these literals, which are keys, not text shown to users.
 */
@SuppressWarnings("nls")
public interface I18NStrings {

    /**
     * Doubled apostrophes stand for one literal quote in the message pattern, so with argument 42
     * this reads "The specified policy ID ('42') does not exist on this server." A single
     * apostrophe would instead start a quoted section and print {0} literally.
     */
    @I18NMessage("The specified policy ID (''{0}'') does not exist on this server.")
    String THE_SPECIFIED_POLICY_ID_DOES_NOT_EXIST_ON_THIS_SERVER = "Messages.API.the-specified-policy-id-does-not-exist-on-this-server";

    /**
     * The key here omits the section segment that sibling keys carry, so it must match the bundle
     * entry exactly as written rather than follow the pattern of its neighbours.
     */
    @I18NMessage("The specified policy no longer exists")
    String THE_SPECIFIED_POLICY_NO_LONGER_EXISTS = "Messages.the-specified-policy-no-longer-exists";

    @I18NMessage("The specified power-user is still associated with some objects on the server.")
    String THE_SPECIFIED_POWER_USER_IS_STILL_ASSOCIATED_WITH_SOME_OBJECTS = "Messages.the-specified-power-user-is-still-associated-with-some-objects-on-the-server";

    /**
     * With argument "rp-7" this reads "The specified recovery point 'rp-7' is not available", the
     * quotes coming from the doubled apostrophes.
     */
    @I18NMessage("The specified recovery point ''{0}'' is not available")
    String THE_SPECIFIED_RECOVERY_POINT_X_IS_NOT_AVAILABLE = "Messages.Main.the-specified-recovery-point-x-is-not-available";

    @I18NMessage("The specified report no longer exists")
    String THE_SPECIFIED_REPORT_NO_LONGER_EXISTS = "Messages.Main.the-specified-report-no-longer-exists";

    @I18NMessage("The specified report owner does not exist.")
    String THE_SPECIFIED_REPORT_OWNER_DOES_NOT_EXIST = "Messages.API.the-specified-report-owner-does-not-exist";

    /**
     * The key spells "agent-associate" while the constant says "AGENT_ASSOCIATED"; lookups use
     * only the key string, so the two need not agree, and renaming the constant leaves
     * translations intact.
     */
    @I18NMessage("The specified report owner does not have any agents associate with it.")
    String THE_SPECIFIED_REPORT_OWNER_DOES_NOT_HAVE_ANY_AGENT_ASSOCIATED_WITH_IT = "Messages.API.the-specified-report-owner-does-not-have-any-agent-associate-with-it";

    @I18NMessage("The specified server does not exist on this backup manager")
    String THE_SPECIFIED_SERVER_DOES_NOT_EXIST_ON_THIS_BACKUP_MANAGER = "Messages.the-specified-server-does-not-exist-on-this-backup-manager";

    /**
     * The space after the closing quote is part of the pattern, so it appears in the output after
     * the substituted type name.
     */
    @I18NMessage("The specified task ID is not of type ''{0}'' ")
    String THE_SPECIFIED_TASK_ID_IS_NOT_OF_TYPE = "Messages.the-specified-task-id-is-not-of-type";

    @I18NMessage("The specified task is not in a running or queued state")
    String THE_SPECIFIED_TASK_NOT_IN_A_RUNNING_OR_QUEUED_STATE = "Messages.the-specified-task-is-not-in-a-running-or-queued-state";

    @I18NMessage("The specified user ID (''{0}'') does not exist on this server.")
    String THE_SPECIFIED_USER_ID_DOES_NOT_EXIST_ON_THIS_SERVER = "Messages.API.the-specified-user-id-does-not-exist-on-this-server";

    @I18NMessage("The specified user ID (''{0}'') is not a valid administrator ID (non-existent or no access).")
    String THE_SPECIFIED_USER_ID_IS_NOT_VALID_ADMINISTRATOR_USER_ID = "Messages.API.the-specified-user-id-is-not-valid-administrator-user-id";

    @I18NMessage("The specified user ID (''{0}'') is not a valid sub-user ID (non-existent or no access).")
    String THE_SPECIFIED_USER_ID_IS_NOT_VALID_SUB_USER_ID = "Messages.API.the-specified-user-id-is-not-valid-sub-user-id";

    @I18NMessage("The specified user name (''{0}'') does not exist on this server.")
    String THE_SPECIFIED_USER_NAME_DOES_NOT_EXIST_ON_THIS_SERVER = "Messages.API.the-specified-user-name-does-not-exist-on-this-server";

    @I18NMessage("The specified user no longer exists")
    String THE_SPECIFIED_USER_NO_LONGER_EXISTS = "Messages.the-specified-user-no-longer-exists";

    @I18NMessage("The specified volume attribute (''{0}'') does not exist.")
    String THE_SPECIFIED_VOLUME_ATTRIBUTE_DOES_NOT_EXIST = "Messages.API.the-specified-volume-attribute-does-not-exist";

    /**
     * The argument is wrapped in quotes, so an empty argument shows as two adjacent quotes at the
     * end of the sentence.
     */
    @I18NMessage("The specified volume has no quota ''{0}''")
    String THE_SPECIFIED_VOLUME_HAS_NO_QUOTA = "Messages.API.the-specified-volume-has-no-quota";

    @I18NMessage("The specified volume ID (''{0}'') does not exist on this server.")
    String THE_SPECIFIED_VOLUME_ID_DOES_NOT_EXIST_ON_THIS_SERVER = "Messages.API.the-specified-volume-id-does-not-exist-on-this-server";

    @I18NMessage("The specified volume ID (''{0}'') is not a valid volume ID (non-existent or no access).")
    String THE_SPECIFIED_VOLUME_ID_IS_NOT_VALID_VOLUME_ID = "Messages.API.the-specified-volume-id-is-not-valid-volume-id";

    @I18NMessage("The specified volume no longer exists")
    String THE_SPECIFIED_VOLUME_NO_LONGER_EXISTS = "Messages.the-specified-volume-no-longer-exists";

    @I18NMessage("SQL Server is only available for Windows agents")
    String THE_SQL_SERVER_ADDON_IS_ONLY_AVAILABLE_FOR_WINDOWS_AGENTS = "Messages.the-sql-server-add-on-is-only-available-for-windows-agents";

    @I18NMessage("The target device must be large enough to hold the filesystem, and each target device can only be selected once.")
    String THE_TARGET_DEVICE_MUST_BE_LARGE_ENOUGH_TO_HOLD_THE_FILESYSTEM_AND_EACH_TARGET_DEVICE_CAN_ONLY_BE_SELECTED_ONCE = "Messages.UI.the-target-device-must-be-large-enough-to-hold-the-filesystem-and-each-target-device-can-only-be-selected-once";

    @I18NMessage("The target device must be large enough to hold the physical volume, and each target device can only be selected once")
    String THE_TARGET_DEVICE_MUST_BE_LARGE_ENOUGH_TO_HOLD_THE_PHYSICAL_VOLUME = "Messages.UI.the-target-device-must-be-large-enough-to-hold-the-physical-volume-and-each-target-device-can-only-be-selected-once";

    @I18NMessage("The target device must be large enough to hold the RAID member, and each target device can only be selected once")
    String THE_TARGET_DEVICE_MUST_BE_LARGE_ENOUGH_TO_HOLD_THE_RAID_MEMBER = "Messages.UI.the-target-device-must-be-large-enough-to-hold-the-raid-member-and-each-target-device-can-only-be-selected-once";

    @I18NMessage("The target disk must be large enough to hold the partition table, and each target disk can only be selected once.")
    String THE_TARGET_DISK_MUST_BE_LARGE_ENOUGH_TO_HOLD_THE_PARTITION_TABLE_AND_EACH_TARGET_DISK_CAN_ONLY_BE_SELECTED_ONCE = "Messages.UI.the-target-disk-must-be-large-enough-to-hold-the-partition-table-and-each-target-disk-can-only-be-selected-once";

    @I18NMessage("The target server is already registered under the name ''{0}''")
    String THE_TARGET_SERVER_IS_ALREADY_REGISTERED_UNDER_THE_NAME = "Messages.the-target-server-is-already-registered-under-the-name";

    @I18NMessage("The third week of the month")
    String THE_THIRD_WEEK_OF_THE_MONTH = "Messages.the-third-week-of-the-month";

    @I18NMessage("The type specifies what kind of control panel is being configured.")
    String THE_TYPE_SPECIFIES_WHAT_KIND_OF_CONTROL_PANEL_IS_BEING_CONFIGURED = "Messages.UI.the-type-specifies-what-kind-of-control-panel-is-being-configured";

    /**
     * The trailing space is part of the message, so text appended after it is already separated
     * from the colon.
     */
    @I18NMessage("The URL will be in the format: ")
    String THE_URL_WILL_BE_IN_THE_FORMAT = "Messages.the-url-will-be-in-the-format";

    @I18NMessage("The user specified must have full administrator-level access to the database instance.")
    String THE_USER_SPECIFIED_MUST_HAVE_FULL_ADMINISTRATOR_LEVEL_ACCESS_TO_THE_DATABASE_INSTANCE = "Messages.UI.the-user-specified-must-have-full-administrator-access-to-the-database-instance";

    @I18NMessage("The user you are editing is a Data Center Console user.")
    String THE_USER_YOU_ARE_EDITING_IS_A_DATA_CENTER_CONSOLE_USER = "Messages.UI.the-user-you-are-editing-is-a-data-center-console-user";

    @I18NMessage("The user you were viewing has been removed")
    String THE_USER_YOU_WERE_VIEWING_HAS_BEEN_REMOVED = "Messages.UI.the-user-you-were-viewing-has-been-removed";

    /**
     * Keys can be as long as the sentence itself; only exact equality with the bundle entry
     * matters, not length.
     */
    @I18NMessage("The username and password provided will be used to connect to the SOAP API on the target server to exchange the keys required for SSL communication.")
    String THE_USERNAME_AND_PASSWORD_PROVIDED_WILL_BE_USED_TO_CONNECT_TO_THE_SOAP_API_ON_THE_TARGET_SERVER_TO_EXCHANGE_THE_KEYS_REQUIRED_FOR_SSL_COMMUNICATION = "Messages.the-username-and-password-provided-will-be-used-to-connect-to-the-soap-api-on-the-target-server-to-exchange-the-keys-required-for-ssl-communication";

    /**
     * This key ends with a period, and the bundle entry must carry the same trailing period to be
     * found.
     */
    @I18NMessage("The username of an administrative user with access to install software on the target machine.")
    String THE_USERNAME_OF_AN_ADMINISTRATIVE_USER_WITH_ACCESS_TO_INSTALL_SOFTWARE_ON_THE_TARGET_MACHINE = "Messages.UI.the-username-of-an-administrative-user-with-access-to-install-software-on-the-target-machine.";

    @I18NMessage("The VM you were viewing has been removed")
    String THE_VM_YOU_WERE_VIEWING_HAS_BEEN_REMOVED = "Messages.UI.the-vm-you-were-viewing-has-been-removed";

    @I18NMessage("The volume containing the disk safe does not have a target server configured for replication.")
    String THE_VOLUME_CONTAINING_THE_DISK_SAFE_DOES_NOT_HAVE_A_TARGET_SERVER_CONFIGURED_FOR_REPLICATION = "Messages.the-volume-containing-the-disk-safe-does-not-have-a-target-server-configured-for-replication";

    /**
     * The bare {0} has no quotes around it; a numeric argument is formatted by the locale, so 1000
     * can appear as "1,000" in English output.
     */
    @I18NMessage("The volume you have selected does not allow backups more frequent than {0}.")
    String THE_VOLUME_YOU_HAVE_SELECTED_DOES_NOT_ALLOW_BACKUPS_MORE_FREQUENT_THAN_X = "Messages.the-volume-you-have-selected-does-not-allow-backups-more-frequent-than-x";

    /**
     * The doubled apostrophe in "doesn''t" yields one literal apostrophe, and {0} is substituted
     * as a bare value, so argument 30 reads "doesn't allow keeping more than 30 backups."
     */
    @I18NMessage("The volume you have selected doesn''t allow keeping more than {0} backups.")
    String THE_VOLUME_YOU_HAVE_SELECTED_DOESNT_ALLOW_KEEPING_MORE_THAN_X_BACKUPS = "Messages.the-volume-you-have-selected-doesnt-allow-keeping-more-than-x-backups";

    @I18NMessage("The volume you were viewing has been removed")
    String THE_VOLUME_YOU_WERE_VIEWING_HAS_BEEN_REMOVED = "Messages.UI.the-volume-you-were-viewing-has-been-removed";

    @I18NMessage("The Volumes API is unavailable in Server Backup Advanced.")
    String THE_VOLUMES_API_IS_UNAVAILABLE_IN_ADVANCED_EDITION = "Messages.API.the-volumes-api-is-unavailable-in-advanced-edition";

    @I18NMessage("The web server is restarting.")
    String THE_WEB_SERVER_IS_RESTARTING = "Messages.UI.the-web-server-is-restarting";

    /**
     * The argument names the kind of object, so "policy" yields "The policy you were viewing has
     * been removed"; the sentence is built around whatever noun is passed.
     */
    @I18NMessage("The {0} you were viewing has been removed")
    String THE_X_YOU_WERE_VIEWING_HAS_BEEN_REMOVED = "Messages.UI.the-x-you-were-viewing-has-been-removed";

    @I18NMessage("There are currently no running or queued tasks to cancel")
    String THERE_ARE_CURRENTLY_NO_RUNNING_OR_QUEUED_TASKS_TO_CANCEL = "Messages.UI.there-are-currently-no-running-or-queued-tasks-to-cancel";

    @I18NMessage("There are groups currently defined.")
    String THERE_ARE_GROUPS_CURRENTLY_DEFINED = "Messages.UI.there-are-groups-currently-defined";

    @I18NMessage("There are hosting control panels currently defined.")
    String THERE_ARE_HOSTING_CONTROL_PANELS_CURRENTLY_DEFINED = "Messages.UI.there-are-hosting-control-panels-currently-defined";

    @I18NMessage("There are no agents associated with report owner")
    String THERE_ARE_NO_AGENTS_ASSOCIATED_WITH_REPORT_OWNER = "Messages.UI.there-are-no-agents-associated-with-report-owner";

    @I18NMessage("There are no components to return.")
    String THERE_ARE_NO_COMPONENTS_TO_RETURN = "Messages.Main.there-are-no-components-to-return";

    /**
     * This and the next message differ only in "added" versus "updated", and each has its own key,
     * so they can be translated separately.
     */
    @I18NMessage("There are no devices to be added. The provided device list is empty")
    String THERE_ARE_NO_DEVICES_TO_BE_ADDED_DEVICE_LIST_IS_EMPTY = "Messages.API.there-are-no-devices-to-be-added-device-list-is-empty";

    @I18NMessage("There are no devices to be updated. The provided device list is empty")
    String THERE_ARE_NO_DEVICES_TO_BE_UPDATED_DEVICE_LIST_IS_EMPTY = "Messages.API.there-are-no-devices-to-be-updated-device-list-is-empty";

    @I18NMessage("There are no instances available")
    String THERE_ARE_NO_INSTANCES_AVAILABLE = "Messages.UI.there-are-no-instances-available";

    @I18NMessage("There are no recovery points to verify")
    String THERE_ARE_NO_RECOVERY_POINTS_TO_VERIFY = "Messages.UI.there-are-no-recovery-point-to-verify";

    @I18NMessage("There are no volume or disk safe associated with report owner")
    String THERE_ARE_NO_VOLUME_OR_DISKSAFE_ASSOCIATED_WITH_REPORT_OWNER = "Messages.UI.there-are-no-volume-or-disksafe-associated-with-report-owner";

    @I18NMessage("There are power-users currently defined.")
    String THERE_ARE_POWER_USERS_CURRENTLY_DEFINED = "Messages.UI.there-are-power-users-currently-defined";

    @I18NMessage("There are sub-users currently assigned to volumes.")
    String THERE_ARE_SUB_USERS_CURRENTLY_ASSIGNED_TO_VOLUMES = "Messages.UI.there-are-sub-users-currently-assigned-to-volumes";

    @I18NMessage("There are sub-users currently defined.")
    String THERE_ARE_SUB_USERS_CURRENTLY_DEFINED = "Messages.UI.there-are-sub-users-currently-defined";

    @I18NMessage("There are users currently assigned to agents.")
    String THERE_ARE_USERS_CURRENTLY_ASSIGNED_TO_AGENTS = "Messages.UI.there-are-users-currently-assigned-to-agents";

    @I18NMessage("There are users currently assigned to volumes.")
    String THERE_ARE_USERS_CURRENTLY_ASSIGNED_TO_VOLUMES = "Messages.UI.there-are-users-currently-assigned-to-volumes";

    @I18NMessage("There are volumes currently defined.")
    String THERE_ARE_VOLUMES_CURRENTLY_DEFINED = "Messages.UI.there-are-volumes-currently-defined";

    @I18NMessage("There is a trade-off: the higher the compression level, the slower your backups will go.")
    String THERE_IS_A_TRADE_OFF_THE_HIGHER_THE_COMPRESSION_LEVEL_THE_SLOWER_YOUR_BACKUPS_WILL_GO = "Messages.there-is-a-tradeoff-the-higher-the-compression-level-the-slower-your-backups-will-go";

    /**
     * The key shortens the sentence differently from the constant name; code refers to the
     * constant, and bundles refer to the key.
     */
    @I18NMessage("These presets defined how often we create new backups, merge (remove) old backups, verify your disk safe (double-check your data), and how many old backups we keep around.")
    String THESE_PRESETS_DEFINE_HOW_OFTEN_WE_CREATE_NEW_BACKUPS_MERGE_OLD_BACKUPS_AND_VERIFY_YOUR_DISK_SAFE = "Messages.these-presets-define-how-often-we-backup-merge-verify-your-disk-safe-and-how-many-old-backups-we-keep-around";

    /**
     * The key uses the "Labels" prefix rather than "Messages", so its bundle entry sits under a
     * different section from most of the keys here.
     */
    @I18NMessage("Use 30-day Trial License")
    String THIRTY_DAY_TRIAL_LICENSE = "Labels.UI.thirty-day-trial-license";

    /**
     * The figure 2 is fixed in the text rather than passed as an argument, so a different limit
     * means editing this text and every translation of it.
     */
    @I18NMessage("32-bit servers are limited to a maximum of 2 tasks")
    String THIRTYTWOBIT_SERVERS_ARE_LIMITED_TO_A_MAXIMUM_OF_TWO_TASKS = "Messages.UI.thirtytwobit-servers-are-limited-to-a-maximum-of-two-tasks";

    /**
     * The constant name describes policies while the key and text describe disabling the add-on;
     * callers see the text tied to the key, whatever the constant name says.
     */
    @I18NMessage("You are disabling the MySQL add-on. Existing database instances will no longer be protected on this agent.")
    String THIS_AGENT_HAS_POLICIES_WITH_MYSQL_ADDON_THESE_POLICIES_WILL_NO_LONGER_BACK_UP_THE_DATABASES = "Messages.UI.you-are-disabling-the-mysql-add-on-existing-database-instances-will-no-longer-be-protected-on-this-agent";

    /**
     * The placeholder comes first, so the caller's text leads. Argument "Merging" yields "Merging
     * (This could take a while)."
     */
    @I18NMessage("{0} (This could take a while)")
    String THIS_COULD_TAKE_A_WHILE = "Messages.Main.this-could-take-a-while";

    @I18NMessage("This feature is currently only available for Windows servers.")
    String THIS_FEATURE_IS_CURRENTLY_ONLY_AVAILABLE_FOR_WINDOWS_SERVERS = "Messages.this-feature-is-currently-only-available-for-windows-servers";

    /**
     * This text has a single apostrophe, unlike the doubled one in other patterns. If it is ever
     * formatted as a pattern, the quote starts a quoted section and is dropped from the output.
     */
    @I18NMessage("This field is disabled because you haven't selected a volume yet.")
    String THIS_FIELD_IS_DISABLED_BECAUSE_YOU_HAVENT_SELECTED_A_VOLUME_YET = "Messages.this-field-is-disabled-because-you-havent-selected-a-volume-yet";

    @I18NMessage("This field is disabled because the settings are being specified by the volume.")
    String THIS_FIELD_IS_DISABLED_BECAUSE_THE_SETTINGS_ARE_BEING_SPECIFIED_BY_THE_VOLUME = "Messages.this-field-is-disabled-because-the-settings-are-being-specified-by-the-volume";

    @I18NMessage("This folder name contains characters that are not valid for a Windows path")
    String THIS_FOLDER_NAME_CONTAINS_CHARACTERS_THAT_ARE_NOT_VALID_FOR_A_WINDOWS_PATH = "Messages.this-folder-name-contains-characters-that-are-not-valid-for-a-windows-path";

    @I18NMessage("This is combined with the base DN to determine the full distinguished name used to authenticate the user.")
    String THIS_IS_COMBINED_WITH_THE_BASE_DN_TO_DETERMINE_THE_FULL_DISTINGUISHED_NAME_USED_TO_AUTHENTICATE_THE_USER = "Messages.this-is-combined-with-the-base-dn-to-determine-the-full-distinguished-name-used-to-authenticate-the-user";

    @I18NMessage("This is combined with the bind attribute to determine the full distinguished name used to authenticate the user.")
    String THIS_IS_COMBINED_WITH_THE_BIND_ATTRIBUTE_TO_DETERMINE_THE_FULL_DISTINGUISHED_NAME_USED_TO_AUTHENTICATE_THE_USER = "Messages.this-is-combined-with-the-bind-attribute-to-determine-the-full-distinguished-name-used-to-authenticate-the-user";

    @I18NMessage("This is placeholder text")
    String THIS_IS_PLACEHOLDER_TEXT = "Messages.UI.this-is-placeholder-text";

    @I18NMessage("This may take several minutes")
    String THIS_MAY_TAKE_SEVERAL_MINUTES = "Messages.this-may-take-several-minutes";

    @I18NMessage("This path is contained within a volume you do not have permissions to use.")
    String THIS_PATH_IS_CONTAINED_WITHIN_A_VOLUME_YOU_DO_NOT_HAVE_PERMISSIONS_TO_USE = "Messages.UI.this-path-is-contained-within-a-volume-you-do-not-have-permissions-to-use";

    @I18NMessage("This server host name could not be resolved.")
    String THIS_SERVER_HOST_NAME_COULD_NOT_BE_RESOLVED = "Messages.this-server-host-name-could-not-be-resolved";

    /**
     * The key segment "Tooltips" groups this and the following limits under their own bundle
     * section, apart from plain UI messages.
     */
    @I18NMessage("This set the maximum number of generic tasks (a task that is neither a policy nor a restore) that can be executing at the same time.")
    String THIS_SETS_THE_MAXIMUM_NUMBER_OF_GENERIC_TASKS_THAT_CAN_BE_EXECUTING_AT_THE_SAME_TIME = "Messages.UI.Tooltips.this-sets-the-maximum-number-of-generic-tasks-that-can-be-executing-at-the-same-time";

    @I18NMessage("This sets the maximum number of policy, merge, and vacuum tasks that can be executing at the same time.")
    String THIS_SETS_THE_MAXIMUM_NUMBER_OF_POLICIES_THAT_CAN_BE_EXECUTING_AT_THE_SAME_TIME = "Messages.UI.Tooltips.this-sets-the-maximum-number-of-policies-that-can-be-executing-at-the-same-time";

    @I18NMessage("This sets the maximum number of restores that can be executing at the same time. This includes file, bare metal, and database restores.")
    String THIS_SETS_THE_MAXIMUM_NUMBER_OF_RESTORES_THAT_CAN_BE_EXECUTING_AT_THE_SAME_TIME = "Messages.UI.Tooltips.this-sets-the-maximum-number-of-restores-that-can-be-executing-at-the-same-time";

    @I18NMessage("This set the maximum number of inbound replication tasks that can be executing at the same time.")
    String THIS_SETS_THE_MAXIMUM_NUMBER_OF_INBOUND_REPLICATION_TASKS_THAT_CAN_BE_EXECUTING_AT_THE_SAME_TIME = "Messages.UI.Tooltips.this-sets-the-maximum-number-of-inbound-replication-tasks-that-can-be-executing-at-the-same-time";

    @I18NMessage("This set the maximum number of verification tasks (a task that is neither a policy, restore nor a generic) that can be executing at the same time.")
    String THIS_SETS_THE_MAXIMUM_NUMBER_OF_VERIFICATION_TASKS_THAT_CAN_BE_EXECUTING_AT_THE_SAME_TIME = "Messages.UI.Tooltips.this-sets-the-maximum-number-of-verification-tasks-that-can-be-executing-at-the-same-time";

    /**
     * The prefix here is singular "Message" and the key mixes an underscore into the hyphenated
     * name; the bundle entry must match this exact spelling.
     */
    @I18NMessage("This setting essentially provides control panel users escalated privilege on the server.  This is not safe in general and is only useful in rare cases.")
    String THIS_SETTING_PROVIDES_ESCALATED_PRIVILEGE_ON_SERVER = "Message.UI.warning.this-setting-provides_escalated-privilege-on-server";

    @I18NMessage("This step can be performed from the same computer you are currently using or any other computer with Internet access.")
    String THIS_STEP_CAN_BE_PERFORMED_FROM_ANY_COMPUTER = "Labels.UI.this-step-can-be-performed-from-any-computer";

    /**
     * The key uses the "Alerts" prefix, so its translation lives under that section rather than
     * "Messages".
     */
    @I18NMessage("This task will restore the databases to the new location.")
    String THIS_TASK_WILL_RESTORE_THE_DATABASES_TO_THE_NEW_LOCATION = "Alerts.Main.this-task-will-restore-the-databases-to-the-new-location";

}
