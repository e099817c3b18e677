package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

/**
 * Declares localized message keys, each annotated with its default English text.
 *
 * Each constant's value is the resource key that lookups use, and its annotation gives the default
 * text for that key. The key string decides which entry is found, so renaming a constant is
 * harmless but editing a value points callers at a different entry. Placeholders are numbered from
 * zero and filled in argument order. A doubled single quote follows MessageFormat quoting and
 * prints as one quote mark.
 *
 * Each constant pairs a lookup key, which is the string value, with default English text, which is
 * the annotation. The value is a compile-time constant, so Java inlines it into every class that
 * reads it. A changed key string only reaches those classes once they are recompiled.
 *
 * Each constant is the lookup key for one bundle entry, and the annotation holds its default
 * English text. Interface fields are implicitly public static final, so these compile-time
 * constant strings are copied into every class that uses them. A changed key value only reaches a
 * caller after that caller is recompiled.
 *
 * Each constant is the lookup key and the annotation holds the default English text. Interface
 * fields are implicitly public static final, so callers use the constants directly. Translations
 * are matched on the key string, not on the constant's name or the default text. Renaming a key
 * breaks existing translations; editing only the English text leaves them in place. Keys must stay
 * unique within the interface.
 *
 * Each constant's value is the resource-bundle key used for lookup, and its annotation supplies
 * the default English text for that key. Lookups go by the key string, not the constant name, so
 * keys stay exactly as written even where they differ from the name or the message.
 *
 * Interface of i18n message keys; each constant pairs a display message with its resource key.
 *
 * Message catalog. Each constant's value is the lookup key for a resource bundle entry, and the
 * annotation text is the default English message bound to that key. Callers pass the constant, not
 * the text, so the key string is what must stay stable. Changing a key leaves any existing
 * translation filed under the old key unused. Fields in an interface are implicitly public, static
 * and final, so the explicit modifiers change nothing.
 *
 * Each constant's value is the resource-bundle key, and its I18NMessage annotation carries the
 * default English text for that key. Texts with {n} placeholders follow java.text.MessageFormat
 * rules: a doubled single quote prints as one quote, and the argument indexes must match the order
 * callers pass values in. Keys are matched as exact strings, so editing one, even its spelling,
 * detaches every existing translation stored under the old key.
 *
 * Each constant is a message key, and its annotation holds the default text for that key. The key
 * string identifies the message, not the constant name. Renaming a constant is harmless, but
 * editing a key string detaches it from any translations stored under the old key. Keys read
 * category, then area, then a slug, as in "Errors.Main." or "Labels.UI.". Fields in an interface
 * are implicitly public static final, so the written modifiers change nothing.
 *
 * The constant values are lookup keys, not text shown to users, so the warning about
 * non-externalized string literals is turned off for this whole interface.
 *
 * Localized message keys with their default texts. The keys declared here cover
 * policy, port, product, protocol, quota, and reboot-related messages.
 *
 * Localized message keys, each annotated with its default English text.
 *
 * Each constant is a lookup key and its annotation carries the default English text. Translations
 * find a message by the key string, so changing a key's value detaches every existing translation
 * even when the text stays the same. Renaming the Java constant only affects callers. Interface
 * fields are implicitly public static final, so the modifiers here add nothing.
 *
 * Message-key constants, each annotated with its English text.
 *
 * Each constant is a lookup key, and its annotation holds the default message text for that key.
 * Fields in an interface are implicitly public static final, so the explicit final adds nothing.
 * Callers resolve text by the key string, not by the constant name, so a constant can be renamed
 * freely. Changing a key string detaches it from any translations already stored under the old
 * key. Every key here must stay unique, or two messages would compete for one entry.
 *
 * Each constant's value is a resource bundle key, and its annotation holds the default text for
 * that key. Interface fields are implicitly public static final, and these are compile-time
 * constants, so callers inline the key string; changing a value needs those callers recompiled.
 * Bundles are indexed by the key string, not the constant name, so editing a key's spelling
 * detaches it from existing translations. Entries are kept in alphabetical order of constant name.
 *
 * Message-key constants, each annotated with its English text and its resource key.
 *
 * Each constant holds a message key, and its I18NMessage annotation holds the default English text
 * for that key. Lookups match the key string, not the constant name, so renaming a constant
 * changes only source, while changing a key string leaves any bundle entry stored under the old
 * key unmatched. Fields of an interface are implicitly public, static and final, and these are
 * compile-time constants, so classes that use them inline the key and must be recompiled after a
 * key changes.
 */
// Message constants, each annotated with its English text and its resource key.
// Message keys, each annotated with its default message text.
//=============================================================================
// Message and label keys, each annotated with its default English text.
//=============================================================================

@SuppressWarnings("nls")
public interface I18NStrings {

    /**
     * Each constant's value is the lookup key and the annotation is the default text. Bundles
     * match on the key string, so a constant can be renamed freely, but editing a key detaches it
     * from existing translations. Messages without arguments here use a plain apostrophe, as in
     * "instance's".
     */
    @I18NMessage("A control panel instance's name must be unique to its policy, meaning no more than one instance associated with a policy can have a certain name.")
    final public static String A_CONTROL_PANEL_INSTANCES_NAME_MUST_BE_UNIQUE_TO_ITS_POLICY = "Messages.UI.a-control-panel-instances-name-must-be-unique-to-its-policy";
    @I18NMessage("A disabled instance retains its configuration, but will not be backed up when the policy executes.")
    final public static String A_DISABLED_INSTANCE_RETAINS_ITS_CONFIGURATION_BUT_WILL_NOT_BE_BACKED_UP_WHEN_THE_POLICY_EXECUTES = "Messages.UI.a-disabled-instance-retains-its-configuration-but-will-not-be-backed-up-when-the-policy-executes";
    /**
     * The key wording differs from both the constant name and the text. Lookup uses the key
     * exactly as written, so it has to stay this way for translations to keep matching.
     */
    @I18NMessage("A hard quota is the point where the volume is considered full.")
    final public static String A_HARD_QUOTA_IS_THE_POINT_WHERE_THE_VOLUME_IS_CONSIDERED_FULL = "Messages.a-hard-quota-is-the-pointer-where-the-volume-is-considered-full";
    @I18NMessage("A leaf component can contain either non-recursive wildcards (*) or recursive wildcards (**), but not both.")
    final public static String A_LEAF_COMPONENT_CAN_ONLY_CONTAIN_ONE_TYPE_OF_WILDCARD = "Messages.UI.a-leaf-component-can-only-contain-one-type-of-wildcard";
    /**
     * The key says "single-recursive-wildcard" while the constant name does not. Callers use the
     * constant and bundles use the key, so the two can differ without harm.
     */
    @I18NMessage("A leaf component cannot have more than a single recursive wildcard (**).")
    final public static String A_LEAF_COMPONENT_CANNOT_HAVE_MORE_THAN_A_SINGLE_WILDCARD = "Messages.UI.a-leaf-component-cannot-have-more-than-a-single-recursive-wildcard";
    /**
     * Three arguments in order: {0} and {1} name the device and {2} is its type. Passing fewer
     * leaves the remaining placeholders printed literally.
     */
    @I18NMessage("A new device has been identified on the agent: {0} ({1}) type ({2})")
    final public static String A_NEW_DEVICE_HAS_BEEN_IDENTIFIED_ON_THE_AGENT = "Messages.Main.a-new-device-has-been-identified-on-the-agent";
    @I18NMessage("A permission must be selected")
    final public static String A_PERMISSION_MUST_BE_SELECTED = "Messages.UI.a-permission-must-be-selected";
    @I18NMessage("A quota specifies how much backup data can be kept in a volume.")
    final public static String A_QUOTA_SPECIFIES_HOW_MUCH_BACKUP_DATA_CAN_BE_KEPT_IN_A_VOLUME = "Messages.a-quota-specifies-how-much-backup-data-can-be-kept-in-a-volume";
    @I18NMessage("A report's name must be unique and the report will only run on its schedule if it is enabled.")
    final public static String A_REPORTS_NAME_MUST_BE_UNIQUE_AND_THE_REPORT_WILL_ONLY_RUN_ON_ITS_SCHEDULE_IF_IT_IS_ENABLED = "Messages.UI.a-reports-name-must-be-unique-and-the-report-will-only-run-on-its-schedule-if-it-is-enabled";
    /**
     * In a message with {n} arguments, MessageFormat treats a lone apostrophe as the start of
     * quoted text. Doubling it prints one apostrophe: with argument sda1 this renders as 'sda1'. A
     * single quote here would print {0} literally instead of substituting it.
     */
    @I18NMessage("A shared library error was encountered during fsck of device ''{0}''")
    final public static String A_SHARED_LIBRARY_ERROR_WAS_ENCOUNTERED_DURING_FSCK_OF_DEVICE = "Messages.Main.a-shared-library-error-was-encountered-during-fsck-of-device";
    @I18NMessage("A soft quota is the point where we begin to warn that the volume is getting full.")
    final public static String A_SOFT_QUOTA_IS_THE_POINT_WHERE_WE_BEGIN_TO_WARN_THAT_THE_VOLUME_IS_GETTING_FULL = "Messages.a-soft-quota-is-the-point-where-we-begin-to-warn-that-the-volume-is-getting-full";
    @I18NMessage("A Sub user cannot have more then one administrator")
    final public static String A_SUB_USER_CANNOT_HAVE_MORE_THEN_ONE_ADMINISTRATOR = "Messages.Main.a-sub-user-cannot-have-more-then-one-administrator";
    @I18NMessage("A Sub user cannot have subUsers.")
    final public static String A_SUB_USER_CANNOT_HAVE_SUB_USERS = "Messages.Main.a-sub-user-cannot-have-sub-users";
    @I18NMessage("A test authentication using the specified credentials failed.")
    final public static String A_TEST_AUTHENTICATION_USING_THE_SPECIFIED_CREDENTIALS_FAILED = "Messages.a-test-authentication-using-the-specified-credentials-failed";
    @I18NMessage("A volume is a folder that contains disk safes, and makes it easy to keep your backups in one place.")
    final public static String A_VOLUME_IS_A_FOLDER_THAT_CONTAINS_DISK_SAFES_AND_MAKES_IT_EASY_TO_KEEP_YOUR_BACKUPS_IN_ONE_PLACE = "Messages.a-volume-is-a-folder-that-contains-disk-safes-and-makes-it-easy-to-keep-backups-in-one-place";
    /**
     * Takes one argument, appended after the text. Without an argument, {0} prints literally.
     */
    @I18NMessage("Server startup failed: access denied  {0}")
    final public static String ACCESS_DENIED = "Messages.Error.error-access-denied";
    @I18NMessage("Access Time")
    final public static String ACCESS_TIME = "Labels.UI.access-time";
    @I18NMessage("Actions")
    final public static String ACTIONS = "Labels.UI.actions";
    @I18NMessage("Activate License")
    final public static String ACTIVATE_LICENSE = "Labels.UI.activate-license";
    @I18NMessage("Activate License Key")
    final public static String ACTIVATE_LICENSE_KEY = "Labels.UI.activate-license-key";
    @I18NMessage("Activate Your License")
    final public static String ACTIVATE_YOUR_LICENSE = "Labels.UI.activate-your-license";
    @I18NMessage("Activating License")
    final public static String ACTIVATING_LICENSE = "Messages.UI.activating-license";
    @I18NMessage("Activation failed: check server log.")
    final public static String ACTIVATION_FAILED = "Messages.UI.activation-failed";
    @I18NMessage("Activation was successful!")
    final public static String ACTIVATION_WAS_SUCCESSFUL = "Messages.UI.activation-was-successful";
    @I18NMessage("Active")
    final public static String ACTIVE = "Labels.UI.active";
    /**
     * The constant name and key say "count", but the default text describes what the count
     * measures, so a label here reads as a heading for that number.
     */
    @I18NMessage("Tasks currently executing")
    final public static String ACTIVE_COUNT = "Labels.UI.active-count";
    @I18NMessage("Active RAID Member")
    final public static String ACTIVE_RAID_MEMBER_STRING = "Messages.Metadata.active-raid-member";
    @I18NMessage("Active RAID Members")
    final public static String ACTIVE_RAID_MEMBERS = "Labels.UI.active-raid-members";
    @I18NMessage("Active Restores")
    final public static String ACTIVE_RESTORES = "Messages.active-restores";
    @I18NMessage("Activity")
    final public static String ACTIVITY = "Messages.activity";
    @I18NMessage("Add")
    final public static String ADD = "Labels.UI.add";
    @I18NMessage("Add a Server")
    final public static String ADD_A_SERVER = "Labels.UI.add-a-server";
    /**
     * Same English text as ADD_A_SERVER but a separate key, so the two can be translated
     * differently where the link wording needs to differ.
     */
    @I18NMessage("Add a Server")
    final public static String ADD_A_SERVER_CLICK_HERE = "Labels.UI.add-a-server-click-here";
    /**
     * The doubled backslashes put a literal backslash followed by t or n into the Java string, not
     * a tab or newline character. Turning them into tabs and line breaks is left to whatever reads
     * the text.
     */
    @I18NMessage("\\tOnce the Backup Agent is installed, you simply need to add the server to the Backup Manager. To do that, click the Add a Server link above, or click on the Servers view and click the Add a Server link. You will need to know the name or IP address of the server and the port number you selected during the install of the Backup Agent.\\n\\n\\tOnce the server is successfully added, you need to create a Disk Safe for the new server.")
    final public static String ADD_A_SERVER_LONG_DETAIL = "Messages.UI.add-a-server-long-detail";
    @I18NMessage("Once you have a Backup Agent installed on the server you want to back up, you can add the server in the Backup Manager.")
    final public static String ADD_A_SERVER_SHORT_DETAIL = "Messages.UI.add-a-server-short-detail";
    @I18NMessage("Add Another")
    final public static String ADD_ANOTHER = "Messages.add-another";
    @I18NMessage("Add Archiving Schedule")
    final public static String ADD_ARCHIVING_SCHEDULE = "Labels.UI.add-archiving-schedule";
    @I18NMessage("Add Control Panel Instance")
    final public static String ADD_CONTROL_PANEL_INSTANCE = "Labels.UI.add-control-panel-instance";
    @I18NMessage("Add Database Instance")
    final public static String ADD_DATABASE_INSTANCE = "Labels.UI.add-database-instance";
    @I18NMessage("Add Devices To Protect")
    final public static String ADD_DEVICES_TO_BACKUP = "Labels.UI.add-devices-to-backup";
    @I18NMessage("Add E-mail Address")
    final public static String ADD_EMAIL_ADDRESS = "Labels.UI.add-email-address";
    @I18NMessage("Add Groups")
    final public static String ADD_GROUPS = "Labels.UI.add-groups";
    @I18NMessage("Add New MySQL Instance")
    final public static String ADD_NEW_INSTANCE = "Labels.UI.add-new-instance";
    @I18NMessage("Add new schedules")
    final public static String ADD_NEW_SCHDULES = "Labels.UI.add-new-schedules";
    @I18NMessage("Add New SQL Server Instance")
    final public static String ADD_NEW_SQL_SERVER_INSTANCE = "Labels.UI.add-new-sql-server-instance";
    @I18NMessage("Add New Volume")
    final public static String ADD_NEW_VOLUME = "Labels.UI.add-new-volume";
    @I18NMessage("Add-ons")
    final public static String ADD_ONS = "Labels.UI.add-ons";
    @I18NMessage("Add Server")
    final public static String ADD_SERVER = "Labels.UI.add-server";
    @I18NMessage("Add Users")
    final public static String ADD_USERS = "Labels.UI.add-users";
    @I18NMessage("Adding device to recovery point")
    final public static String ADDING_DEVICE_TO_RECOVERY_POINT = "Messages.Main.adding-device-to-recovery-point";
    @I18NMessage("Adding index for task alert ID to {0} table")
    final public static String ADDING_INDEX_FOR_TASK_ALERT_ID_TO_TABLENAME_TABLE = "Messages.Main.adding-index-for-task-alert-id-to-tablename-table";
    @I18NMessage("Adding MAPKEY index to {0} table.")
    final public static String ADDING_MAPKEY_INDEX_TO_TABLENAME_TABLE = "Messages.UI.adding-mapkey-index-to-tablename-table";
    @I18NMessage("Additional archive points over this specified limit will be merged on the next merge schedule")
    final public static String ADDITIONAL_ARCHIVE_POINTS_MERGE_TIP = "Messages.UI.additional-archive-points-merge-tip";
    /**
     * Ends with a space so whatever the caller appends stays separated from the colon.
     */
    @I18NMessage("Additional licenses may be purchased at: ")
    final public static String ADDITIONAL_LICENSES_MAY_BE_PURCHASED_AT = "Labels.UI.additional-licenses-may-be-purchased-at";
    @I18NMessage("Additional recovery points over this specified limit will be merged on the next merge schedule")
    final public static String ADDITIONAL_RECOVERY_POINTS_MERGE_TIP = "Messages.UI.additional-recovery-points-merge-tip";
    @I18NMessage("Address cannot be empty")
    final public static String ADDRESS_CANNOT_BE_EMPTY = "Messages.UI.address-cannot-be-empty";
    @I18NMessage("Address 1")
    final public static String ADDRESS1 = "Labels.UI.address1";
    @I18NMessage("Address 2")
    final public static String ADDRESS2 = "Labels.UI.address2";
    @I18NMessage("Admin user can not be deleted")
    final public static String ADMIN_USER_CAN_NOT_BE_DELETED = "Errors.Main.admin-user-can-not-be-deleted";
    @I18NMessage("Administrative Credentials")
    final public static String ADMINISTRATIVE_CREDENTIALS = "Labels.UI.administrative-credentials";
    @I18NMessage("Administrator")
    final public static String ADMINISTRATOR = "Labels.UI.administrator";
    @I18NMessage("Administrators")
    final public static String ADMINISTRATORS = "Labels.UI.administrators";
    @I18NMessage("Advanced")
    final public static String ADVANCED = "Labels.UI.advanced";
    @I18NMessage("Server Backup Advanced")
    final public static String ADVANCED_EDITION = "Labels.UI.advanced-edition";
    @I18NMessage("Advanced Excludes")
    final public static String ADVANCED_EXCLUDES = "Labels.UI.advanced-excludes";
    @I18NMessage("Advanced Excludes Attribute is invalid")
    final public static String ADVANCED_EXCLUDES_ATTRIBUTE_IS_INVALID = "Labels.UI.advanced-excludes-attribute-is-invalid";
    /**
     * Four backslashes in source are two characters in the Java string. The quotes around the
     * examples sit in a message with no arguments. If this text is ever given a {n} argument,
     * those quotes would start MessageFormat quoting and need doubling.
     */
    @I18NMessage("Advanced exclude patterns must reference a device in the disk safe, and begin with an absolute path, e.g. 'C:\\\\*.txt' or '/*.log'")
    final public static String ADVANCED_EXCLUDES_MUST_REFERENCE_DISKSAFE = "Messages.UI.advanced-excludes-must-reference-disksafe";
    @I18NMessage("Advanced filtering provides a more complex set of filtering options than the basic filter")
    final public static String ADVANCED_FILTER_TOOLTIP = "Messages.UI.Tooltips.advanced-filter-tooltip";
    @I18NMessage("Advanced List Filter")
    final public static String ADVANCED_LIST_FILTER = "Labels.UI.advanced-list-filter";
    @I18NMessage("Advanced Options")
    final public static String ADVANCED_OPTIONS = "Labels.UI.advanced-options";
    @I18NMessage("Advanced Policy Settings")
    final public static String ADVANCED_POLICY_SETTINGS = "Labels.UI.advanced-policy-settings";
    /**
     * This key uses lowercase "ui", unlike the other Labels.UI keys. Keys match case-sensitively,
     * so it must stay as written to find its translated entry.
     */
    @I18NMessage("AES 256-Bit")
    final public static String AES_256 = "Labels.ui.aes-256";
    @I18NMessage("AES-256 encryption is offered.")
    final public static String AES_256_ENCRYPTION_IS_OFFERED = "Messages.aes-256-encryption-is-offered";
    @I18NMessage("After choosing LVM volume groups to restore, you need to map the LVM physical volumes to devices on the target host")
    final public static String AFTER_CHOOSING_LVM_VOLUME_GROUPS_TO_RESTORE = "Messages.UI.after-choosing-lvm-volume-groups-to-restore-you-need-to-map-the-lvm-physical-volumes-to-devices-on-the-target-host";
    @I18NMessage("After choosing partition tables to restore, you need to map the partition tables to the disks on the target host.")
    final public static String AFTER_CHOOSING_PARTITION_TABLES_TO_RESTORE_YOU_NEED_TO_MAP_THE_PARTITION_TABLES_TO_THE_DISKS_ON_THE_TARGET_HOST = "Messages.UI.after-choosing-partition-tables-to-restore-you-need-to-map-the-partition-tables-to-disks-on-the-target-host";
    @I18NMessage("After choosing software RAID devices to restore, you need to map the array members to devices on the target host")
    final public static String AFTER_CHOOSING_SOFTWARE_RAID_DEVICES_TO_RESTORE = "Messages.UI.after-choosing-software-raid-devices-to-restore-you-need-to-map-the-array-members-to-devices-on-the-target-host";
    /**
     * X here is literal text, not a placeholder. Nothing is substituted, and adding an argument
     * would need a {0}.
     */
    @I18NMessage("After every X successful backup")
    final public static String AFTER_EVERY_X_SUCCESSFUL_BACKUP = "Labels.UI.after-every-x-successful-backup";
    @I18NMessage("After successful replication")
    final public static String AFTER_SUCCESSFUL_REPLICATION = "Labels.UI.after-successful-replication";
    @I18NMessage("Agent")
    final public static String AGENT = "Labels.UI.agent";
    /**
     * The prefix here is "Error.Main", not "Errors.Main". It belongs to this key and must match
     * the bundle entry exactly.
     */
    @I18NMessage("Agent could not backup the partition table")
    final public static String AGENT_COULD_NOT_BACKUP_PARTITION_TABLE = "Error.Main.agent-could-not-backup-the-partition-table";
    @I18NMessage("Agent could not restore the partition table")
    final public static String AGENT_COULD_NOT_RESTORE_PARTITION_TABLE = "Error.Main.agent-could-not-restore-the-partition-table";
    @I18NMessage("Agent could not update partition table.  The machine will need to be rebooted to see the new partition table.")
    final public static String AGENT_COULD_NOT_UPDATE_PARTITION_TABLE = "Error.Main.agent-could-not-update-partition-table";
    @I18NMessage("Server Details for {0}")
    final public static String AGENT_DETAILS_FOR = "Labels.UI.agent-details-for";
    @I18NMessage("Agent did not send us its public key")
    final public static String AGENT_DID_NOT_SEND_PUBLIC_KEY = "Errors.Main.agent-did-not-send-public-key";
    /**
     * If the argument is passed as a number, MessageFormat applies locale grouping, so 123456
     * shows as "123,456" in English. Pass a string to keep the digits bare.
     */
    @I18NMessage("The agent did not send {0} allocated file system blocks")
    final public static String AGENT_DID_NOT_SEND_X_BLOCKS = "Errors.Main.agent-did-not-send-x-blocks";
    @I18NMessage("The agent does not support component backup")
    final public static String AGENT_DOES_NOT_SUPPORT_COMPONENT_BACKUP = "Errors.Main.agent-does-not-support-component-backup";
    @I18NMessage("The agent does not support multi-volume snapshot")
    final public static String AGENT_DOES_NOT_SUPPORT_MULTI_VOLUME_SNAPSHOT = "Errors.Main.agent-does-not-support-multi-volume-snapshot";
    /**
     * The quotes around {0} are doubled so the agent name appears in single quotes and the
     * placeholder is still substituted.
     */
    @I18NMessage("The agent ''{0}'' does not support SQL server database restore")
    final public static String AGENT_DOES_NOT_SUPPORT_SQL_SERVER_DATABASE_RESTORE = "Errors.Main.agent-does-not-support-sql-server-database-restore";
    @I18NMessage("The agent does not support VSS document backup")
    final public static String AGENT_DOES_NOT_SUPPORT_VSS_DOC_BACKUP = "Errors.Main.agent-does-not-support-vss-doc-backup";
    /**
     * The whole message is its single argument, so the displayed text comes entirely from the
     * caller. A null argument prints as "null".
     */
    @I18NMessage("{0}")
    final public static String AGENT_ERROR_RESTORING_FILE = "Errors.Main.agent-error-restoring-file";
    @I18NMessage("Agent failed to respond to challenge")
    final public static String AGENT_FAILED_TO_RESPOND_TO_CHALLENGE = "Errors.Main.agent-failed-to-respond-to-challenge";
    @I18NMessage("Agent has Associations")
    final public static String AGENT_HAS_ASSOCIATIONS = "Messages.UI.agent-has-associations";
    @I18NMessage("Server Host Name/IP")
    final public static String AGENT_HOSTNAME = "Labels.UI.agent-hostname";
    @I18NMessage("The server hostname is the address of the host running the Acme agent. It must be either a resolvable hostname or an IP address, and can only be the same as any other server's hostname if the port number is different.")
    final public static String AGENT_HOSTNAME_TOOLTIP = "Messages.UI.Tooltips.agent-hostname-tooltip";
    /**
     * Doubled quotes because the message takes an argument. An ID of 42 renders as "Agent id '42'
     * is invalid." A numeric 4200 would show grouped as "4,200".
     */
    @I18NMessage("Agent id ''{0}'' is invalid.")
    final public static String AGENT_ID_IS_INVALID = "Errors.API.agent-id-is-invalid";
    @I18NMessage("Agent ID on agent permissions should be the same ID as the agent being modified.")
    final public static String AGENT_ID_ON_AGENT_PERMISSIONS_SHOULD_BE_THE_SAME_ID_AS_THE_AGENT_BEING_MODIFIED = "Messages.API.agent-id-on-agent-permissions-should-be-the-same-id-as-the-agent-being-modified";
    @I18NMessage("Agent ID should not be specified when setting permissions on a new agent, it will be auto-filled with the new agent's ID.")
    final public static String AGENT_ID_SHOULD_NOT_BE_SPECIFIED_WHEN_SETTING_PERMISSIONS_ON_A_NEW_AGENT = "Messages.API.agent-id-should-not-be-specified-when-setting-permissions-on-a-new-agent";
    /**
     * Doubled quotes around the agent name, as required in any message with an argument.
     */
    @I18NMessage("Agent ''{0}'' is associated with a policy and cannot be removed.")
    final public static String AGENT_IS_ASSOCIATED_WITH_A_POLICY = "Messages.UI.agent-is-associated-with-a-policy";
    /**
     * Shares its key and text with AGENT_NOT_IN_RECOVERY_MODE below. Both constants resolve to one
     * bundle entry, so the default text must stay identical in both annotations or the key gets
     * two competing defaults.
     */
    @I18NMessage("Agent is not in recovery mode")
    final public static String AGENT_IS_NOT_IN_RECOVERY_MODE = "Errors.Main.agent-is-not-in-recovery-mode";
    @I18NMessage("Agent is still associated with disk safes or policies.")
    final public static String AGENT_IS_STILL_ASSOCIATED_WITH_DISK_SAFES_OR_POLICIES = "Messages.Main.agent-is-still-associated-with-disk-safes-or-policies";
    @I18NMessage("Agent Licenses")
    final public static String AGENT_LICENSES = "Labels.UI.agent-licenses";
    @I18NMessage("Server licenses cannot be configured, since all the licenses are currently been used. Free some servers and try again.")
    final public static String AGENT_LICENSES_CAN_NOT_BE_CONFIGURED = "Labels.UI.agent-licenses-can-not-be-configured";
    /**
     * {0} identifies the agent and {1} carries the message text. With "web1" and "started" this
     * renders "AGENT(web1): started".
     */
    @I18NMessage("AGENT({0}): {1}")
    final public static String AGENT_LOG_FILE_MESSAGE = "Messages.Main.agent-log-file-message";
    @I18NMessage("Agent's public key matches stored public key, but agent rejected server's public key")
    final public static String AGENT_MATCH_AND_SERVER_REJECTED = "Errors.Main.agents-public-key-matches-but-agent-rejected-servers-public-key";
    @I18NMessage("Server Name")
    final public static String AGENT_NAME = "Labels.UI.agent-name";
    @I18NMessage("Agent name cannot be empty")
    final public static String AGENT_NAME_CANNOT_BE_EMPTY = "Messages.UI.agent-name-cannot-be-empty";
    @I18NMessage("The agent name is a unique string identifying the agent for the Backup Manager users. It must be specified and cannot be the same as any other agent's name.")
    final public static String AGENT_NAME_TOOLTIP = "Messages.UI.Tooltips.agent-name-tooltip";
    @I18NMessage("Agent not found")
    final public static String AGENT_NOT_FOUND = "Messages.API.agent-not-found";
    /**
     * Same key as AGENT_IS_NOT_IN_RECOVERY_MODE. Keep this text in step with that one.
     */
    @I18NMessage("Agent is not in recovery mode")
    final public static String AGENT_NOT_IN_RECOVERY_MODE = "Errors.Main.agent-is-not-in-recovery-mode";
    @I18NMessage("Agent Options")
    final public static String AGENT_OPTIONS = "Labels.UI.agent-options";
    /**
     * The doubled apostrophe is needed because the message has arguments. For example, stored
     * "Linux" and agent "Windows" render "Agent's OS type does not match the stored OS type
     * (stored: Linux, agent: Windows)".
     */
    @I18NMessage("Agent''s OS type does not match the stored OS type (stored: {0}, agent: {1})")
    final public static String AGENT_OS_TYPE_DOES_NOT_MATCH_STORED = "Errors.Main.agent-os-type-does-not-match-stored";
    @I18NMessage("Agent Port")
    final public static String AGENT_PORT = "Labels.UI.agent-port";
    @I18NMessage("The agent port number is the port on the host running the Acme agent on which the agent is listening for incoming connections.")
    final public static String AGENT_PORT_NUMBER_TOOLTIP = "Messages.UI.Tooltips.agent-port-number-tooltip";
    @I18NMessage("If the agent has been re-installed, the stored public key will need to be reset")
    final public static String AGENT_REINSTALL_RESET_PUBLIC_KEY = "Messages.UI.agent-reinstall-reset-public-key";
    @I18NMessage("Agent's public key does not match stored public key, and agent rejected server's public key")
    final public static String AGENT_REJECTED_AND_SERVER_REJECTED = "Errors.Main.agents-public-key-does-not-match-and-agent-rejected-servers-public-key";
    @I18NMessage("Agent reported error during backup operation")
    final public static String AGENT_REPORTED_BACKUP_NOT_SUCCESSFUL = "Errors.Main.agent-reported-backup-not-successful";
    @I18NMessage("Agent reported error during requested operation")
    final public static String AGENT_REPORTED_REQUEST_NOT_SUCCESSFUL = "Errors.Main.agent-reported-request-not-successful";
    @I18NMessage("Agent software found, but ignored.")
    final public static String AGENT_SOFTWARE_FOUND_BUT_IGNORED = "Messages.agent-software-found-but-ignored";
    @I18NMessage("Agent successfully deployed!")
    final public static String AGENT_SUCCESSFULLY_DEPLOYED = "Messages.Deployment.agent-successfully-deployed";
    /**
     * Three arguments: {0} and {1} go inside the parentheses and {2} is the message text. For
     * example, 12, 3 and "done" give "TASK(12-3)-AGENT: done". Numeric arguments are grouped by
     * locale, so pass IDs as strings if 1234 must not print as "1,234".
     */
    @I18NMessage("TASK({0}-{1})-AGENT: {2}")
    final public static String AGENT_TASK_LOG_MESSAGE = "Messages.Errors.Main.base-agent-task-log-message";

  @I18NMessage("Are you sure you want to proceed?")
  public static final String ARE_YOU_SURE_YOU_WANT_TO_PROCEED = "Messages.UI.are-you-sure-you-want-to-proceed";

  /**
   * In MessageFormat patterns, a lone quote starts a quoted section, and a {0} inside that section
   * would print literally instead of being replaced. Doubling the quote prints one quote and keeps
   * the placeholder live. For example, "data1" renders as: remove Volume 'data1'?
   */
  @I18NMessage("Are you sure you want to remove Volume ''{0}''?")
  public static final String ARE_YOU_SURE_YOU_WANT_TO_REMOVE_VOLUME = "Messages.UI.are-you-sure-you-want-to-remove-volume";

  @I18NMessage("Are you sure you wish to continue?")
  public static final String ARE_YOU_SURE_YOU_WISH_TO_CONTINUE = "Messages.UI.are-you-sure-you-wish-to-continue";

  @I18NMessage("Assign this disk safe to a volume")
  public static final String ASSIGN_THIS_DISK_SAFE_TO_A_VOLUME = "Labels.UI.assign-this-disk-safe-to-a-volume";

  @I18NMessage("Associate Instance")
  public static final String ASSOCIATE = "Labels.UI.associate";

  @I18NMessage("Associated Log Messages")
  public static final String ASSOCIATED_LOG_MESSAGES = "Labels.UI.associated-log-messages";

  @I18NMessage("at")
  public static final String AT = "Labels.UI.at";

  @I18NMessage("At least one database must be selected for backup")
  public static final String AT_LEAST_ONE_DATABASE_MUST_BE_SELECTED_FOR_BACKUP = "Messages.UI.at-least-one-database-must-be-selected-for-backup";

  @I18NMessage("At least one day of the month must be selected.")
  public static final String AT_LEAST_ONE_DAY_OF_MONTH_MUST_BE_SELECTED = "Errors.UI.at-least-one-day-of-month-must-be-selected";

  @I18NMessage("At least one day of the week must be selected.")
  public static final String AT_LEAST_ONE_DAY_OF_WEEK_MUST_BE_SELECTED = "Errors.UI.at-least-one-day-of-week-must-be-selected";

  /**
   * This key has no UI segment after its category prefix. Lookups must use it exactly as written.
   */
  @I18NMessage("At least one device must be enabled for replication")
  public static final String AT_LEAST_ONE_DEVICE_MUST_BE_ENABLED_FOR_REPLICATION = "Messages.at-least-one-device-must-be-enabled-for-replication";

  @I18NMessage("At least one filesystem must be selected to perform the restore.")
  public static final String AT_LEAST_ONE_FILESYSTEM_MUST_BE_SELECTED_TO_PERFORM_THE_RESTORE = "Messages.UI.at-least-one-filesystem-must-be-selected-to-perform-the-restore";

  @I18NMessage("At least one hour of the day must be selected.")
  public static final String AT_LEAST_ONE_HOUR_OF_DAY_MUST_BE_SELECTED = "Errors.UI.at-least-one-hour-of-day-must-be-selected";

  @I18NMessage("At least one month of the year must be selected.")
  public static final String AT_LEAST_ONE_MONTH_OF_YEAR_MUST_BE_SELECTED = "Errors.UI.at-least-one-month-of-year-must-be-selected";

  @I18NMessage("At least one partition table must be selected to perform the restore.")
  public static final String AT_LEAST_ONE_PARTITION_TABLE_MUST_BE_SELECTED_TO_PERFORM_THE_RESTORE = "Messages.UI.at-least-one-partition-table-must-be-selected-to-perform-the-restore";

  @I18NMessage("At least one protocol must be enabled")
  public static final String AT_LEAST_ONE_PROTOCOL_MUST_BE_ENABLED = "Messages.UI.at-least-one-protocol-must-be-enabled";

  @I18NMessage("At least one recovery point must remain after the merge")
  public static final String AT_LEAST_ONE_RECOVERY_POINT_MUST_REMAIN = "Errors.UI.at-least-one-recovery-point-must-remain";

  @I18NMessage("At least one value must be selected")
  public static final String AT_LEAST_ONE_VALUE_MUST_BE_SELECTED = "Errors.UI.at-least-one-value-must-be-selected";

  @I18NMessage("At least one web protocol must be enabled in web.properties")
  public static final String AT_LEAST_ONE_WEB_PROTOCOL_MUST_BE_ENABLED = "Errors.Main.at-least-one-web-protocol-must-be-enabled";

  @I18NMessage("Attach Existing Disk Safe")
  public static final String ATTACH_EXISTING_DISK_SAFE = "Labels.UI.attach-existing-disk-safe";

  @I18NMessage("Attribute key cannot be null")
  public static final String ATTRIBUTE_KEY_CANNOT_BE_NULL = "Messages.API.attribute-key-cannot-be-null";

  @I18NMessage("Attribute map cannot be null")
  public static final String ATTRIBUTE_MAP_CANNOT_BE_NULL = "Errors.Volume.attribute-map-cannot-be-null";

  @I18NMessage("Attribute ''{0}'' is invalid")
  public static final String ATTRIBUTE_NAME_IS_INVALID = "Messages.attribute-name-is-invalid";

  @I18NMessage("Attribute ''{0}'' is not allowed")
  public static final String ATTRIBUTE_NAME_IS_NOT_ALLOWED = "Messages.attribute-name-is-not-allowed";

  /**
   * The doubled quotes render as 'true', 'false' and '-1' with single quotes around them. They do
   * not turn those words into placeholders. Only {0}, the attribute name, is substituted.
   */
  @I18NMessage("Attribute ''{0}'' should be specified as a positive integer string or ''-1''")
  public static final String ATTRIBUTE_SHOULD_BE_SPECIFIED_AS_A_POSITIVE_INTEGER_STRING_OR_NEGATIVE_ONE = "Messages.API.attribute-should-be-specified-as-a-positive-string-or-negative-one";

  @I18NMessage("Attribute ''{0}'' should be specified as ''true'' or ''false''")
  public static final String ATTRIBUTE_SHOULD_BE_SPECIFIED_AS_TRUE_OR_FALSE = "Messages.API.attribute-should-be-specified-as-true-or-false";

  @I18NMessage("Attribute value cannot be null")
  public static final String ATTRIBUTE_VALUE_CANNOT_BE_NULL = "Errors.Volume.attribute-value-cannot-be-null";

  @I18NMessage("Attributes")
  public static final String ATTRIBUTES = "Labels.UI.attributes";

  @I18NMessage("August")
  public static final String AUGUST = "Labels.UI.august";

  /**
   * This takes three arguments: the agent as {0}, the port as {1} and the failure text as {2}. If
   * the port is passed as a number, a bare {1} applies locale grouping, so 1167 renders as "1,167"
   * in English. Passing it as a string keeps the digits as they are.
   */
  @I18NMessage("Authenticating with agent {0} at port {1} failed: {2}")
  public static final String AUTHENTICATE_AGENT_FAILED = "Errors.Main.authenticating-with-agent-failed";

  @I18NMessage("Authenticating with agent failed")
  public static final String AUTHENTICATE_AGENT_FAILED_ALERT = "Alerts.Main.authenticate-agent-failed";

  @I18NMessage("Authenticated with Agent")
  public static final String AUTHENTICATED_WITH_AGENT = "Messages.UI.authenticated-with-agent";

  @I18NMessage("Authenticating with agent")
  public static final String AUTHENTICATING_AGENT = "Messages.Main.authenticating-agent";

  @I18NMessage("Authenticating with Agent")
  public static final String AUTHENTICATING_WITH_AGENT = "Labels.UI.authenticating-with-agent";

  @I18NMessage("Authentication")
  public static final String AUTHENTICATION = "Labels.UI.authentication";

  @I18NMessage("Authentication Failed")
  public static final String AUTHENTICATION_FAILED = "Messages.UI.authentication-failed";

  @I18NMessage("Auto Add")
  public static final String AUTO_ADD = "Labels.UI.auto-add";

  @I18NMessage("Automatically add new devices")
  public static final String AUTO_ADD_DEVICES = "Labels.UI.auto-add-devices";

  @I18NMessage("Auto Add Devices is invalid")
  public static final String AUTO_ADD_DEVICES_IS_INVALID = "Errors.DiskSafe.auto-add-devices-is-invalid";

  @I18NMessage("Auto Configure Licenses")
  public static final String AUTO_CONFIGURE_LICENSES = "Labels.UI.auto-configure-licenses";

  @I18NMessage("Auto enable newly discovered Hyper-V instances")
  public static final String AUTO_ENABLED_NEWLY_DISCOVERED_HYPERV_INSTANCES = "Labels.UI.auto-enabled-newly-discovered-hyperv-instances";

  @I18NMessage("Available")
  public static final String AVAILABLE = "Labels.UI.available";

  /**
   * This key is a bare uppercase token with no category prefix, in line with the _ENUM suffix on
   * the constant. A lookup by that exact token finds this text, so renaming the value breaks it.
   * The same applies to the other _ENUM keys.
   */
  @I18NMessage("Available")
  public static final String AVAILABLE_ENUM = "AVAILABLE";

  /**
   * AVAILABLE and AVAILABLE_SPACE share the English word "Available" but have separate keys. A
   * translation can then word the space label differently from the status label.
   */
  @I18NMessage("Available")
  public static final String AVAILABLE_SPACE = "Labels.UI.available-space";

  @I18NMessage("Average")
  public static final String AVERAGE = "Labels.UI.average";
  @I18NMessage("Average backup time")
  public static final String AVERAGE_BACKUP_TIME = "Messages.average-backup-time";
  @I18NMessage("Average Compression Ratio")
  public static final String AVERAGE_COMPRESSION_RATIO = "Labels.UI.average-compression-ratio";

  @I18NMessage("Average Network Rate")
  public static final String AVERAGE_NETWORK_RATE = "Labels.UI.average-network-rate";

  /**
   * Pass the average as {0} and the peak as {1}. For example, ("5 MB/s", "9 MB/s") renders as "5
   * MB/s (peak 9 MB/s)".
   */
  @I18NMessage("{0} (peak {1})")
  public static final String AVERAGE_PEAK = "Labels.UI.average-peak-network-rate";

  @I18NMessage("Average Speed")
  public static final String AVERAGE_SPEED = "Labels.UI.average-speed";

  /**
   * This has the same pattern as AVERAGE_PEAK but its own key. The two labels can therefore
   * diverge in other languages.
   */
  @I18NMessage("{0} (peak {1})")
  public static final String AVERAGE_SPEED_PEAK = "Labels.UI.filerestore-average-speed";

  @I18NMessage("Average Throughput")
  public static final String AVERAGE_THROUGHPUT = "Labels.UI.average-throughput";

  @I18NMessage("Back")
  public static final String BACK = "Labels.UI.back";

  @I18NMessage("Backing file path can only be defined for linux.")
  public static final String BACKING_FILE_PATH_CAN_ONLY_BE_DEFINED_FOR_LINUX = "Messages.API.backing-file-path-can-only-be-defined-for-linux";

  @I18NMessage("Backing Up")
  public static final String BACKING_UP = "Labels.UI.backing-up";

  @I18NMessage("Backing Up All Databases")
  public static final String BACKING_UP_ALL_DATABASES = "Labels.UI.backing-up-all-databases";

  /**
   * Pass the device as {0} and the second detail as {1}. The text says replication is being
   * requested.
   */
  @I18NMessage("Requesting replication of {0} ({1})")
  public static final String BACKING_UP_DEVICE = "Messages.Main.backing-up-device";

  /**
   * The visible text says "Replicating" even though the constant and key say backing up. Only the
   * annotation text reaches the user, so it is the text that needs changing to alter the wording.
   */
  @I18NMessage("Replicating")
  public static final String BACKING_UP_ENUM = "BACKINGUP";

  @I18NMessage("Backing Up Specific Databases")
  public static final String BACKING_UP_SPECIFIC_DATABASES = "Labels.UI.backing-up-specific-databases";

  @I18NMessage("Backs up every 10 minutes")
  public static final String BACKS_UP_EVERY_10_MINUTES = "Messages.backs-up-every-10-minutes";

  @I18NMessage("Backs up every hour, on the hour")
  public static final String BACKS_UP_EVERY_HOUR_ON_THE_HOUR = "Messages.backs-up-every-hour-on-the-hour";

  @I18NMessage("Backup All Databases")
  public static final String BACKUP_ALL_DATABASES = "Labels.UI.backup-all-databases";

  @I18NMessage("Backup all databases option cannot be used with selected instances")
  public static final String BACKUP_ALL_DATABASES_OPTION_CANNOT_BE_USED_WITH_SELECTED_INSTANCES = "Labels.UI.backup-all-databases-cannot-be-used-with-selected-instances";

  @I18NMessage("Backup all databases option cannot be used with along with selected instances")
  public static final String BACKUP_ALL_DATABASES_OPTIONA_CANNOT_BE_USED_WITH_SELECTED_INSTANCES = "Labels.UI.backup-all-databases-cannot-be-used-with-selected-instances";

  @I18NMessage("Backup All Exchange Instances")
  public static final String BACKUP_ALL_EXCHANGE_INSTANCES = "Labels.UI.backup-all-exchange-instances";

  @I18NMessage("Backup all Hyper-V instances")
  public static final String BACKUP_ALL_HYPERV_INSTANCES = "Labels.UI.backup-all-hyperv-instances";

  @I18NMessage("Backup Manager synchronization completed")
  public static final String BACKUP_COMPLETED = "Messages.Main.backup-completed";

  @I18NMessage("Backups in the last 24 hours")
  public static final String BACKUP_IN_THE_LAST_24_HOURS = "Labels.UI.backups-in-the-last-24-hours";

  @I18NMessage("Replicate Interrupted")
  public static final String BACKUP_INTERRUPTED = "Labels.UI.backup-interrupted";

  /**
   * This has the same text as BACKUP_INTERRUPTED above but a different key. Each key can therefore
   * be translated on its own.
   */
  @I18NMessage("Replicate Interrupted")
  public static final String BACKUP_INTERRUPTED_ENUM = "BACKUP_INTERRUPTED";

  @I18NMessage("Backup Now")
  public static final String BACKUP_NOW = "Messages.backup-now";

  /**
   * The user sees "Protect Storage Configuration" under this key, whatever the constant name
   * suggests.
   */
  @I18NMessage("Protect Storage Configuration")
  public static final String BACKUP_PARTITION_TABLES = "Labels.UI.backup-partition-tables";

  @I18NMessage("Backup Partition Tables is invalid")
  public static final String BACKUP_PARTITION_TABLES_IS_INVALID = "Errors.DiskSafe.backup-partition-tables-is-invalid";

  @I18NMessage("Finished excluding files/folders")
  public static final String BACKUP_STATE_FINISHED_EXCLUDES = "Messages.Main.backup-state-finished-excludes";

  @I18NMessage("Finished multi-volume snapshot")
  public static final String BACKUP_STATE_FINISHED_MULTI_VOLUME_SNAPSHOT = "Messages.Main.backup-state-finished-multi-volume-snapshot";

  @I18NMessage("Finished snapshot")
  public static final String BACKUP_STATE_FINISHED_SNAPSHOT = "Messages.Main.backup-state-finished-snapshot";

  @I18NMessage("Storing vss components")
  public static final String BACKUP_STATE_RECEIVING_VSS_COMPONENTS = "Messages.Main.backup-state-receiving-vss-components";
  @I18NMessage("Storing vss document")
  public static final String BACKUP_STATE_RECEIVING_VSS_DOCUMENT = "Messages.Main.backup-state-receiving-vss-document";

  @I18NMessage("Excluding files/folders")
  public static final String BACKUP_STATE_STARTING_EXCLUDES = "Messages.Main.backup-state-starting-excludes";

  @I18NMessage("Taking multi-volume snapshot")
  public static final String BACKUP_STATE_STARTING_MULTI_VOLUME_SNAPSHOT = "Messages.Main.backup-state-starting-multi-volume-snapshot";

  @I18NMessage("Taking snapshot")
  public static final String BACKUP_STATE_STARTING_SNAPSHOT = "Messages.Main.backup-state-starting-snapshot";

  @I18NMessage("Backup Type")
  public static final String BACKUP_TYPE = "Labels.UI.backup-type";

  @I18NMessage("Backup Windows System Reserved and Unmounted Partitions")
  public static final String BACKUP_UNMOUNTED_DEVICES = "Labels.UI.backup-unmounted-devices";

  @I18NMessage("Backup Unmounted Devices is invalid")
  public static final String BACKUP_UNMOUNTED_DEVICES_IS_INVALID = "Errors.DiskSafe.backup-unmounted-devices-is-invalid";

  /**
   * The arguments are the name as {0}, the current usage as {1} and the soft quota as {2}. The
   * name is wrapped in literal quotes, because a doubled '' prints as one quote.
   */
  @I18NMessage("Disk safe ''{0}'' using {1} and soft quota is {2}")
  public static final String BACKUP_WILL_EXCEED_DISKSAFE_SOFT_QUOTA = "Messages.Main.backup-will-exceed-disksafe-soft-quota";

  @I18NMessage("Volume ''{0}'' using {1} and soft quota is {2}")
  public static final String BACKUP_WILL_EXCEED_VOLUME_SOFT_QUOTA = "Messages.Main.backup-will-exceed-volume-soft-quota";

  /**
   * The argument order here differs from the soft quota messages above. In this message the quota
   * comes first as {0} and the disk safe name second as {1}. The same holds for the volume version
   * below.
   */
  @I18NMessage("Replication would exceed hard quota of {0} on Disk safe ''{1}''")
  public static final String BACKUP_WOULD_EXCEED_DISKSAFE_HARD_QUOTA = "Messages.Main.backup-would-exceed-disksafe-hard-quota";

  @I18NMessage("Replication would exceed hard quota of {0} on volume ''{1}''")
  public static final String BACKUP_WOULD_EXCEED_VOLUME_HARD_QUOTA = "Messages.Main.backup-would-exceed-volume-hard-quota";

  @I18NMessage("Backups")
  public static final String BACKUPS = "Labels.UI.backups";

  @I18NMessage("Backups in last 24 hours")
  public static final String BACKUPS_IN_LAST_24_HOURS = "Messages.backups-in-last-24-hours";

  @I18NMessage("Bare Metal Restore")
  public static final String BARE_METAL_RESTORE = "Labels.UI.bare-metal-restore";

  @I18NMessage("Bare Metal Restore completed successfully")
  public static final String BARE_METAL_RESTORE_COMPLETED_SUCCESSFULLY = "Labels.UI.bare-metal-restore-completed-successfully";

  @I18NMessage("Bare Metal Restore completed with alerts")
  public static final String BARE_METAL_RESTORE_COMPLETED_WITH_ALERTS = "Labels.UI.bare-metal-restore-completed-with-alerts";

  @I18NMessage("Bare Metal Restore Summary")
  public static final String BARE_METAL_RESTORE_SUMMARY = "Labels.UI.bare-metal-restore-summary";

  @I18NMessage("Bare Metal Restores")
  public static final String BARE_METAL_RESTORES = "Labels.UI.bare-metal-restores";

  /**
   * This takes three arguments, which render as TASK(a-b): text. For example, (7, 3, "done") gives
   * "TASK(7-3): done".
   */
  @I18NMessage("TASK({0}-{1}): {2}")
  public static final String BASE_AGENT_TASK_LOG_MESSAGE = "Messages.Main.base-task-log-message";

  @I18NMessage("Base Directory")
  public static final String BASE_DIRECTORY = "Labels.UI.base-directory";

  @I18NMessage("Base directory cannot be empty")
  public static final String BASE_DIRECTORY_CANNOT_BE_EMPTY = "Messages.UI.base-directory-cannot-be-empty";

  @I18NMessage("Basic")
  public static final String BASIC = "Labels.UI.basic";

  @I18NMessage("Basic filtering provides a simple set of options for filtering the list of items in the main pane.")
  public static final String BASIC_FILTERING_TOOLTIP = "Messages.UI.Tooltips.basic-filtering-tooltip";

  @I18NMessage("Basic List Filter")
  public static final String BASIC_LIST_FILTER = "Labels.UI.basic-list-filter";

  /**
   * The before value goes in {0} and the after value in {1}, separated by " / ".
   */
  @I18NMessage("{0} / {1}")
  public static final String BEFORE_AFTER = "Labels.UI.before-after";

  @I18NMessage("Before continuing on to mapping the filesystems to the partition table layout, you need to perform the partition table restore.")
  public static final String BEFORE_CONTINUING_ON_TO_MAPPING_THE_FILESYSTEMS_TO_THE_PARTITION_TABLE_LAYOUT_YOU_NEED_TO_PERFORM_THE_PARTITION_TABLE_RESTORE = "Messages.UI.before-continuing-on-to-mapping-the-filesystems-to-the-partition-table-layout-you-need-to-perform-the-partition-table-restore";

  @I18NMessage("Before you can start backing your server up, you'll need to install our agent software on it.")
  public static final String BEFORE_YOU_CAN_START_BACKING_YOUR_SERVER_UP_YOULL_NEED_TO_INSTALL_OUR_AGENT_SOFTWARE_ON_IT = "Messages.before-you-can-start-backing-your-server-up-youll-need-to-install-our-agent-software-on-it";

  @I18NMessage("Begin")
  public static final String BEGIN = "Labels.UI.begin";

  @I18NMessage("Besides picking a disk to create the new volume on, you can also specify a folder to put the volume under.")
  public static final String BESIDES_PICKING_A_DISK_TO_CREATE_THE_NEW_VOLUME_ON_YOU_CAN_ALSO_SPECIFY_A_FOLDER_TO_PUT_THE_VOLUME_UNDER = "Messages.besides-picking-a-disk-to-create-the-new-volume-on-you-can-also-specify-a-folder-to-put-the-volume-under";

  @I18NMessage("Bin directory does not appear to exist")
  public static final String BIN_DIRECTORY_DOES_NOT_APPEAR_TO_EXIST = "Messages.UI.bin-directory-does-not-appear-to-exist";

  @I18NMessage("Bin path does not appear to be a directory")
  public static final String BIN_PATH_DOES_NOT_APPEAR_TO_BE_A_DIRECTORY = "Messages.UI.bin-path-does-not-appear-to-be-a-directory";

  /**
   * The user sees "Deltas" under this key, whatever the constant name suggests.
   */
  @I18NMessage("Deltas")
  public static final String BLOCK_BYTES = "Labels.UI.block-bytes";

  @I18NMessage("Block Device")
  public static final String BLOCK_DEVICE = "Labels.UI.block-device";

  @I18NMessage("Block {0} not found")
  public static final String BLOCK_NOT_FOUND = "Errors.Blockstore.block-not-found";

  @I18NMessage("Block Scan Rate")
  public static final String BLOCK_SCAN_AVERAGE_RATE = "Labels.UI.block-scan-average-rate";

  @I18NMessage("Block Scan Time Elapsed")
  public static final String BLOCK_SCAN_TIME_ELAPSED = "Labels.UI.block-scan-time-elapsed";

  @I18NMessage("Block Size")
  public static final String BLOCK_SIZE = "Labels.UI.block-size";

  @I18NMessage("Block store does not exist! ({0})")
  public static final String BLOCK_STORE_DOES_NOT_EXIST = "Errors.Main.block-store-does-not-exist";

  @I18NMessage("Block Store for device {0} does not exist.")
  public static final String BLOCK_STORE_FILE_DOES_NOT_EXIST = "Errors.Metadata.block-store-file-does-not-exist";
  @I18NMessage("Block store not found for ({0})")
  public static final String BLOCK_STORE_NOT_FOUND_FOR = "Errors.Metadata.block-store-not-found-for";

  @I18NMessage("Block ''{0}'' failed checksum match")
  public static final String BLOCK_X_FAILED_CHECKSUM_MATCH = "Errors.Main.block-failed-checksum-match";

  @I18NMessage("Block ''{0}'' failed to decompress")
  public static final String BLOCK_X_FAILED_TO_DECOMPRESS = "Errors.Main.block-failed-to-decompress";

  @I18NMessage("Block ''{0}'' failed to decrypt")
  public static final String BLOCK_X_FAILED_TO_DECRYPT = "Errors.Main.block-failed-to-decrypt";

  /**
   * The indexes run opposite to the output order. Callers must pass the block count as {0} and the
   * byte text as {1}. For example, (12, "48 KB") renders as "48 KB (12 blocks)". Swapping the
   * arguments gives "12 (48 KB blocks)".
   */
  @I18NMessage("{1} ({0} blocks)")
  public static final String BLOCKS_BYTES = "Labels.UI.blocks-bytes";

  @I18NMessage("Blocks failed checksum {0}")
  public static final String BLOCKS_FAILED_CHECKSUM = "Labels.UI.blocks-failed-checksum";

  @I18NMessage("Blocks failed to decode {0}")
  public static final String BLOCKS_FAILED_TO_DECODE = "Labels.UI.blocks-failed-to-decode";

  @I18NMessage("Blocks missing {0}")
  public static final String BLOCKS_MISSING = "Errors.Main.blocks-missing";
  @I18NMessage("Blocks per second {0}")
  public static final String BLOCKS_PER_SEC = "Messages.Main.blocks-per-sec";

  @I18NMessage("blocks/s")
  public static final String BLOCKS_PER_SECOND = "Labels.UI.blocks-per-second";
  /**
   * Pass the processed count as {0} and the total as {1}. For example, (40, 100) renders as
   * "Blocks processed 40/100".
   */
  @I18NMessage("Blocks processed {0}/{1}")
  public static final String BLOCKS_PROCESSED = "Labels.UI.blocks-processed";
  @I18NMessage("Blocks Read")
  public static final String BLOCKS_READ = "Labels.UI.blocks-read";

  @I18NMessage("Blocks Received")
  public static final String BLOCKS_RECEIVED = "Labels.UI.blocks-received";

  @I18NMessage("Blocks Scanned")
  public static final String BLOCKS_SCANNED = "Labels.UI.blocks-scanned";

  @I18NMessage("Total blocks transferred {0}")
  public static final String BLOCKS_TRANSFERED = "Messages.Main.blocks-transfered";

  @I18NMessage("Block store error encountered while reading the extent tree")
  public static final String BLOCKSTORE_ERROR_ENCOUNTERED_DURING_EXTENT_TREE_READ = "Messages.Main.blockstore-error-during-extent-tree-read";

  @I18NMessage("Block store error encountered while reading blocks")
  public static final String BLOCKSTORE_ERROR_ENCOUNTERED_DURING_READING = "Messages.Main.blockstore-error-during-bmr-reading";


	/**
	 * These BMR texts read as one introduction split across keys. Each part is translated on its
	 * own.
	 */
	@I18NMessage("When performing a bare-metal restore you can use the existing storage configuration on the target host or restore the storage configuration available in your recovery point.")
	public static final String BMR_RESTORE_CONFIG_MESSAGE_LINE_1 = "Messages.UI.bmr-restore-config-message-line-1";
	@I18NMessage("You will need to choose the filesystems to restore, choose the host to restore to, optionally restore partition tables on the target host, map the chosen filesystems, and set the restore options.")
	public static final String BMR_INTRO = "Messages.UI.bmr-intro";
	@I18NMessage("By default, we attempt to automatically determine where on the filesystem the necessary program files are located.")
	public static final String BY_DEFAULT_WE_ATTEMPT_TO_AUTOMATICALLY_DETERMINE_WHERE_ON_THE_FILESYSTEM_THE_NECESSARY_PROGRAM_FILES_ARE_LOCATED = "Messages.UI.by-default-we-attempt-to-automatically-determine-where-on-the-filesystem-the-necessary-program-files-are-located";
	@I18NMessage("By default, we discover where the database stores its data files.")
	public static final String BY_DEFAULT_WE_DISCOVER_WHERE_THE_DATABASE_STORES_ITS_DATA_FILES = "Messages.UI.by-default-we-discover-where-the-database-stores-its-data-files";
	@I18NMessage("By default, we determine where on the filesystem the data is by reading the database configuration retrieved during discovery")
	public static final String BY_DEFAULT_WE_DETERMINE_WHERE_ON_THE_FILESYSTEM_THE_DATA_IS_BY_READING_THE_DATABASE_CONFIGURATION_DURING_DISCOVERY = "Messages.UI.by-default-we-determine-where-on-the-filesystem-the-data-is-by-reading-the-database-configuration-retrieved-during-discovery";
	@I18NMessage("By default, we backup all the databases found.")
	public static final String BY_DEFAULT_WE_BACKUP_ALL_THE_DATABASES_FOUND = "Messages.UI.by-default-we-backup-all-the-databases-found";
	
	/**
	 * The constant name and the key differ here. The key string is what bundles hold, so keep it
	 * as written when editing the name or the text.
	 */
	@I18NMessage("By default, we'll use the server's hostname to connect to at the specified port and backup all databases found.")
	public static final String BY_DEFAULT_WELL_USE_THE_AGENTS_HOSTNAME_TO_CONNECT_TO_AT_THE_SPECIFIED_PORT_AND_BACKUP_ALL_DATABASES_FOUND = "Messages.UI.database-backup-intro-defaults-message";
	
	@I18NMessage("By default, we'll use the server's current hostname.")
	public static final String BY_DEFAULT_WELL_USE_THE_AGENTS_CURRENT_HOSTNAME_TO_CONNECT_TO = "Messages.UI.by-default-well-use-the-agents-current-hostname";
	
	@I18NMessage("By Recipients")
	public static final String BY_RECEIPIENTS = "Labels.UI.by-receipients";
	/**
	 * {0} is shown inside parentheses after the message.
	 */
	@I18NMessage("Block store file already exists ({0}).")
	public static final String BS_ALREADY_EXISTS = "Errors.Blockstore.already-exists";

	@I18NMessage("Block store does not exist ({0}).")
	public static final String BS_DOES_NOT_EXIST = "Errors.Blockstore.does-not-exit";
	
	/**
	 * This text is paired with the "must be specified" message below. One covers values that are
	 * missing, this one covers values of zero or less.
	 */
	@I18NMessage("Both soft and hard quota values must be greater than zero for volumes with a quota")
	public static final String BOTH_SOFT_AND_HARD_QUOTA_VALUES_MUST_BE_GREATER_THAN_ZERO_FOR_VOLUMES_WITH_A_QUOTA = "Messages.Volume.both-soft-and-hard-quota-values-must-be-greater-than-zero-for-volumes-with-a-quota";
	
	@I18NMessage("Both soft and hard quota values must be specified for volumes with a quota")
	public static final String BOTH_SOFT_AND_HARD_QUOTA_VALUES_MUST_BE_SPECIFIED_FOR_VOLUMES_WITH_A_QUOTA = "Messages.Volume.both-soft-and-hard-quota-values-must-be-specified-for-volumes-with-a-quota";
	
	@I18NMessage("Buy More")
	public static final String BUY_MORE = "Messages.UI.buy-more";
	
	@I18NMessage("Bulk Delete Results")
	public static final String BULK_DELETE_RESULTS = "Messages.UI.bulk-delete-results";
	@I18NMessage("Bulk Disable Results")
	public static final String BULK_DISABLE_RESULTS = "Messages.UI.bulk-disable-results";
	
	@I18NMessage("Bulk Edit Results")
	public static final String BULK_EDIT_RESULTS = "Messages.UI.bulk-edit-results";
	
	@I18NMessage("Bulk Enable Results")
	public static final String BULK_ENABLE_RESULTS = "Messages.UI.bulk-enable-results";
	@I18NMessage("Bulk Lock Results")
	public static final String BULK_LOCK_RESULTS = "Messages.UI.bulk-lock-results";
	
	/**
	 * {0} is filled with the number of recovery points being merged.
	 */
	@I18NMessage("Bulk merging {0} recovery points")
	public static final String BULK_MERGING_RECOVERY_POINT = "Labels.UI.merging-recovery-point-title-label";
	
	@I18NMessage("Bulk Remove Results")
	public static final String BULK_REMOVE_RESULTS = "Messages.UI.bulk-remove-results";
	
	@I18NMessage("Bulk Run Results")
	public static final String BULK_RUN_RESULTS = "Messages.UI.bulk-run-results";
	
	@I18NMessage("Bulk Unlock Results")
	public static final String BULK_UNLOCK_RESULTS = "Messages.UI.bulk-unlock-results";
	
	@I18NMessage("Browse to this URL:")
	public static final String BROWSE_TO_THIS_URL = "Labels.UI.browse-to-this-url";
	
	/**
	 * Argument order is bytes read first, then expected file size. For example (4096, 8192) gives
	 * "Bytes read from file system (4096) does not match file size (8192)".
	 */
	@I18NMessage("Bytes read from file system ({0}) does not match file size ({1})")
	public static final String BYTES_READ_DOES_NOT_MATCH_FILE_SIZE = "Errors.main.bytes_read_does_not_match_file_size";
	
	@I18NMessage("bytes")
	public static final String BYTES = "Labels.UI.bytes";
	
	@I18NMessage("B/s")
	public static final String BPS = "Labels.UI.bps";
	
	@I18NMessage("Bytes Restored")
	public static final String BYTES_RESTORED = "Labels.UI.bytes-restored";
	
	@I18NMessage("Build Date")
	public static final String BUILD_DATE = "Labels.UI.build-date";
	
	@I18NMessage("BLOWFISH")
	public static final String BLOWFISH = "Labels.UI.BLOWFISH";

	/**
	 * {0} is the count of bytes reported after decryption.
	 */
	@I18NMessage("{0} bytes found after decrypting key msg.")
	public static final String BYTES_FOUND_AFTER_DECRYPTING_KEY_MSG = "Messages.Util.bytes-found-after-decrypting-key-msg";

	@I18NMessage("Browse")
	public static final String BROWSE = "Labels.UI.browse";
	
	/**
	 * This and the next entry share the text "{0} ({1})" but have separate keys, so each can be
	 * translated differently. Both take two arguments, the second shown in parentheses.
	 */
	@I18NMessage("{0} ({1})")
	public static final String BYTES_BLOCKS = "Labels.UI.block-scan-rate-bytes-blocks";
	
	/**
	 * The text is the same as the entry above, but the key is distinct. Merging the two would tie
	 * their translations together.
	 */
	@I18NMessage("{0} ({1})")
	public static final String BYTES_PAGES = "Labels.UI.average-throughput-bytes-pages";
	
	@I18NMessage("Bytes Read from Disk Safe")
	public static final String BYTES_READ_FROM_DISK_SAFE = "Labels.UI.bytes-read-from-disk-safe";
	
	@I18NMessage("Saved to Disk Safe")
	public static final String BYTES_RECEIVED = "Labels.UI.bytes-stored";
	
	@I18NMessage("Browse MySQL")
	public static final String BROWSE_MYSQL = "Labels.UI.browse-mysql";
	
	@I18NMessage("Browse Databases")
	public static final String BROWSE_DATABASES = "Labels.UI.browse-databases";
	
	@I18NMessage("Browse Exchange")
	public static final String BROWSE_EXCHANGE = "Labels.UI.browse-exchange";
	
	@I18NMessage("Browse Recovery Point")
	public static final String BROWSE_RECOVERY_POINT = "Labels.UI.browse-recovery-point";
	
	@I18NMessage("Browse SQL Server")
	public static final String BROWSE_SQL_SERVER = "Labels.UI.browse-sql-server";
	
	@I18NMessage("Capacity")
	public static final String CAPACITY = "Labels.UI.capacity";
	
	@I18NMessage("Cache error")
	public static final String CACHE_ERROR = "Errors.Blockstore.cache-error";
	
	@I18NMessage("Calculating")
	public static final String CALCULATING = "Labels.UI.calculating";
	@I18NMessage("Calculating blocks")
	public static final String CALCULATING_BLOCKS = "Labels.UI.calculating-blocks";
	
	@I18NMessage("Calculating restore size")
	public static final String CALCULATING_RESTORE_SIZE = "Messages.Main.calculating-restore-size";
	
	@I18NMessage("Calculation complete")
	public static final String CALCULATION_COMPLETE = "Messages.Main.calculation-complete";
		
	@I18NMessage("Cancelled")
	public static final String CANCELLED = "Labels.UI.cancelled";
	
	@I18NMessage("Cancel")
	public static final String CANCEL = "Labels.UI.cancel";
	@I18NMessage("Cancel Task")
	public static final String CANCEL_TASK = "Labels.UI.cancel-task";
	@I18NMessage("Cancel Active Tasks")
	public static final String CANCEL_ACTIVE_TASKS = "Labels.UI.cancel-active-tasks";
	@I18NMessage("Cancel Tasks")
	public static final String CANCEL_TASKS = "Labels.UI.cancel-tasks";
	
	
	@I18NMessage("Canceling task")
	public static final String CANCELING_TASK = "Messages.UI.canceling-task";
	@I18NMessage("Canceling tasks")
	public static final String CANCELING_TASKS = "Messages.UI.canceling-tasks";

	/**
	 * The quotes around {0} are doubled because, with MessageFormat-style formatting, a single
	 * quote opens a quoted section that would leave {0} unreplaced. With "safe1" as the argument,
	 * this renders as 'safe1'.
	 */
	@I18NMessage("Cannot change volume path, disk safe ''{0}'' does not exist in the new location.")
	public static final String CANNOT_CHANGE_VOLUME_PATH = "Errors.Volume.cannot-change-volume-path";
	/**
	 * The key string is the lookup value and must match the bundles as written, regardless of the
	 * constant name.
	 */
	@I18NMessage("Cannot delete block store recovery point {0} since it does not exist.")
	public static final String CANNOT_DELETE_BLOCK_STORE_RECOVERY_POINT_DOES_NOT_EXIST = "Errors.Blockstore.cannot-delete-block-store-recovery-point-doesn-not-exist";
	@I18NMessage("Cannot set recovery point as deleted while it has completed devices")
	public static final String CANNOT_DELETE_COMPLETE_DEVICES = "Errors.Metadata.cannot-delete-complete-devices";
	@I18NMessage("Cannot delete newest recovery point")
	public static final String CANNOT_DELETE_NEWEST_RECOVERY_POINT = "Errors.Blockstore.cannot-delete-newest-recovery-point";
	@I18NMessage("Cannot have two adjacent wildcard markers (*)")
	public static final String CANNOT_HAVE_TWO_ADJACENT_WILDCARD_MARKERS = "Messages.UI.cannot-have-two-adjacent-wildcard-markers"; 
	@I18NMessage("You can't lower user level, because subusergroup user {0} cant be managed by user with lowered user level")
	public static final String CANNOT_LOWER_USER_LVEL = "Messages.UI.cant-lower-user-level";
	
	@I18NMessage("Cannot merge latest recovery point")
	public static final String CANNOT_MERGE_LATEST_RECOVERY_POINT = "Messages.UI.cannot-merge-latest-recovery-point";
	
	@I18NMessage("Cannot open recovery point for writing.")
	public static final String CANNOT_OPEN_RECOVERY_POINT_FOR_WRITING = "Errors.Metadata.Cannot-open-recovery-point-for-writing";
	
	@I18NMessage("Cannot open recovery point for writing, recovery point in use.")
	public static final String CANNOT_OPEN_RECOVERY_POINT_FOR_WRITING_RECOVERY_POINT_IN_USE = "Errors.Metadata.Cannot-open-recovery-point-for-writing-recovery-point-in-use";

	@I18NMessage("Cannot open recovery point for reading.")
	public static final String CANNOT_OPEN_RECOVERY_POINT_FOR_READING = "Errors.Metadata.Cannot-open-recovery-point-for-reading";
	
	@I18NMessage("Cannot open disk safe for writing")
	public static final String CANNOT_OPEN_DISK_SAFE_FOR_WRITING = "Errors.Metadata.Cannot-open-disk-safe-for-writing";
	
	@I18NMessage("Cannot remove last recovery point")
	public static final String CANNOT_REMOVE_LAST_RECOVERY_POINT = "Errors.Main.cannot-remove-last-recovery-point";
	
	@I18NMessage("Cannot restore root owned file")
	public static final String CANNOT_RESTORE_ROOT_OWNED_FILE = "Messages.Main.cannot-restore-root-owned-file";
	
	@I18NMessage("Cannot delete server")
	public static final String CANNOT_DELETE_AGENT = "Messages.UI.cannot-delete-agent";
	
	
	@I18NMessage("Cannot delete a volume that still has disk safes")
	public static final String CANNOT_DELETE_A_VOLUME_THAT_STILL_HAS_DISK_SAFES = "Messages.UI.cannot-delete-a-volume-that-still-has-disk-safes";
	
	@I18NMessage("Cannot create policy on Backup Manager")
	public static final String CANNOT_CREATE_POLICY_ON_CDP_SERVER = "Errors.Metadata.cannot-create-policy-on-cdp-server";
	@I18NMessage("Cannot delete disk safe because it is currently in use.")
	public static final String CANT_DELETE_WHILE_IN_USE = "Errors.Metadata.cannot-delete-disk-safe-because-it-is-currently-in-use";
	/**
	 * The doubled quotes around {0} render as single quotes once the argument is filled in. Single
	 * quotes here would stop the name from being substituted.
	 */
	@I18NMessage("Cannot close disk safe ''{0}'' for shutdown because it is currently in use.")
	public static final String CANT_CLOSE_FOR_SHUTDOWN_WHILE_IN_USE = "Errors.Metadata.cannot-close-disk-safe-for-shutdown-because-it-is-currently-in-use";

	@I18NMessage("Cannot close disk safe because it is currently in use.")
	public static final String CANT_CLOSE_WHILE_IN_USE = "Errors.Metadata.cannot-close-disk-safe-because-it-is-currently-in-use";
	
	
	@I18NMessage("Can't find cipher to decrypt block")
	public static final String CANT_FIND_CIPHER_TO_DECRYPT_BLOCK = "Errors.Blockstore.cant-find-cipher-to-decrypt-block";
	
	@I18NMessage("Cannot update policy on Backup Manager")
	public static final String CANNOT_UPDATE_POLICY_ON_CDP_SERVER = "Errors.Metadata.cannot-update-policy-on-cdp-server";
	
	@I18NMessage("Cannot retrieve policy from Backup Manager")
	public static final String CANNOT_RETRIEVE_POLICY_FROM_CDP_SERVER = "Labels.UI.cannnot-retreive-policy-from-cdp-server";
	
	/**
	 * {0} is the path that was checked. Like the other disk safe path errors below, it takes a
	 * single argument.
	 */
	@I18NMessage("Cannot create disk safe at {0} because the directory is not empty")
	public static final String CANNOT_CREATE_DISK_SAFE_AT_BEACUSE_THE_DIRECTORY_IS_NOT_EMPTY = "Errors.Metadata.cannot-create-disk-safe-because-the-directory-is-not-empty";

	@I18NMessage("Cannot create disk safe at {0} because it is not a directory")
	public static final String CAN_NOT_CREATE_PATH_IS_NOT_A_DIRECTORY = "Errors.Metadata.cannot-create-disk-safe-because-it-is-not-a-directory";

	@I18NMessage("Cannot create disk safe at {0} because the path does not exist")
	public static final String CAN_NOT_CREATE_PATH_DOES_NOT_EXIST = "Errors.Metadata.cannot-create-disk-safe-because-path-does-not-exist";
	
	@I18NMessage("Operation not permited, user being deleted is currently logged in")
	public static final String CAN_NOT_DELETE_LOGGED_IN_USER = "Messages.UI.can-not-delete-logged-in-user";
	
	@I18NMessage("Cannot open disk safe at {0} because the path does not exist")
	public static final String CAN_NOT_OPEN_PATH_DOES_NOT_EXIST = "Errors.Metadata.cannot-open-disk-safe-because-path-does-not-exist";
	
	@I18NMessage("Cannot open disk safe at {0} because it is not a directory")
	public static final String CAN_NOT_OPEN_PATH_IS_NOT_A_DIRECTORY = "Errors.Metadata.cannot-open-disk-safe-because-it-is-not-a-directory";
	
	@I18NMessage("Can receive report via email")
	public static final String CAN_RECEIVE_REPORTS_VIA_EMAIL = "Labels.UI.can-receive-reports-via_email";
	
	@I18NMessage("Can restore files from server recovery points")
	public static final String CAN_RESTORE_FILES = "Labels.UI.can-restore-files";
	
	@I18NMessage("Can view report from UI")
	public static final String CAN_VIEW_REPORT_FROM_UI = "Labels.UI.can-view-report";
	
	@I18NMessage("Can view server tasks in task history console")
	public static final String CAN_VIEW_TASK_HISTORY = "Labels.UI.can-view-task-history";
	
	@I18NMessage("Can edit the server settings")
	public static final String CAN_EDIT_AGENT = "Labels.UI.can-edit-agent";
	
	@I18NMessage("Can manipulate disk safes for server")
	public static final String CAN_MANIPULATE_DISK_SAFES = "Labels.UI.can-manipulate-disk-safes";
	
	@I18NMessage("Can manipulate policies for server")
	public static final String CAN_MANIPULATE_POLICIES = "Labels.UI.can-manipulate-policies";
	
	@I18NMessage("Can edit server users")
	public static final String CAN_EDIT_USERS = "Labels.UI.can-edit-users";
	
	@I18NMessage("Can browse server recovery points (read-only)")
	public static final String CAN_BROWSE_RECOVERY_POINTS = "Labels.UI.can-browse-recovery-points";
	
	@I18NMessage("Building new Control database")
	public static final String BUILDING_NEW_DATABASE = "Messages.Main.building-new-database";
	
	//CDP Labels
		@I18NMessage("SBM")
	public static final String CDP = "Labels.Main.cdp";
	
		@I18NMessage("SBM does not recognize this request. The SBM may be an older version that does not support this functionality")
	public static final String CDP_DOES_NOT_RECOGNIZE_THIS_REQUEST = "Messages.UI.cdp-does-not-recognize-this-request";
	
		@I18NMessage("Manager Com Port")
	public static final String CDP_COM_PORT = "Labels.UI.cdp-com-port";
	
		@I18NMessage("Backup Manager Communication Setup")
	public static final String CDP_COMMUNICATION_SETUP = "Labels.UI.cdp-communication-setup";
	
		/**
		 * One argument is inserted between "Server Backup" and "Server".
		 */
		@I18NMessage("Server Backup {0} Server")
	public static final String CDP_EDITION_SERVER = "Labels.UI.cdp-edition-server";
	
		@I18NMessage("Continuous Data Protection in 4 Easy Steps")
	public static final String CDP_IN_4_EASY_STEPS = "Labels.UI.cdp-in-4-easy-steps";
	
		@I18NMessage("Backup Manager is starting or down for maintenance.")
	public static final String CDP_IS_CURRENTLY_STARTING_OR_DOWN_FOR_MAINTENANCE = "Messages.cdp-is-currently-starting-or-down-for-maintenance";
	
		@I18NMessage("Server Backup Manager is offline")
	public static final String CDP_SERVER_IS_OFFLINE = "Messages.UI.cdp-server-is-offline";

		@I18NMessage("Backup Manager is in a warning state")
	public static final String CDP_SERVER_IS_IN_A_WARNING_STATE = "Messages.UI.cdp-server-is-in-a-warning-state";

		@I18NMessage("Backup Manager")
	public static final String CDP_SERVER = "Messages.UI.cdp-server";
	
		@I18NMessage("Backup Manager is disabled")
	public static final String CDP_SERVER_IS_DISABLED = "Messages.UI.cdp-server-is-disabled";
	
		/**
		 * The text is identical to CDP_SERVER_IS_DISABLED, but the key falls under the Labels
		 * group. The two are looked up and translated separately.
		 */
		@I18NMessage("Backup Manager is disabled")
	public static final String CDP_SERVER_DISABLED = "Labels.UI.cdp-server-disabled";
	
		@I18NMessage("Manager (Scheduled)")
	public static final String CDP_SCHEDULED = "Labels.UI.cdp-scheduled";
	
		/**
		 * The doubled quotes produce single quotes around the substituted name, for example
		 * Details for 'host1'.
		 */
		@I18NMessage("Server Backup Manager Details for ''{0}''")
	public static final String CDP_DETAILS_FOR = "Labels.UI.cdp-details-for";
	
		/**
		 * The text ends in " - " including the trailing space, so whatever is appended after it
		 * reads as "Status - value". Trimming it would join the two.
		 */
		@I18NMessage("Backup Manager Publish Status - ")
	public static final String CDP_PUBLISH_STATUS = "Labels.UI.cdp-publish-status";
	
		@I18NMessage("Backup Manager Disk Usage")
	public static final String CDP_SERVER_DISK_USAGE = "Labels.UI.cdp-server-disk-usage";
	
		/**
		 * Together with the failure-threshold message, this states the ordering: update interval <
		 * warning threshold < failure threshold. For example, with a 5 minute interval, a warning
		 * threshold of 10 and a failure threshold of 15 satisfy both messages.
		 */
		@I18NMessage("Warning threshold must be > update interval")
	public static final String CDP_RESPONSE_WARNING_THRESHOLD_MUST_BE_GREATER_THAN_STATUS_UPDATE_INTERVAL = "Messages.UI.cdp-response-warning-threshold-must-be-greater-than-status-update-interval";

		@I18NMessage("Backup Manager Response Warning Threshold (minutes)")
	public static final String CDP_RESPONSE_WARNING_THRESHOLD = "Labels.UI.cdp-response-warning-threshold";

		/**
		 * The failure threshold must be strictly greater than the warning threshold, so equal
		 * values fall under this message.
		 */
		@I18NMessage("Failure threshold must be > warning threshold")
	public static final String CDP_RESPONSE_FAILURE_THRESHOLD_MUST_BE_GREATER_THAN_WARNING_THRESHOLD = "Messages.UI.cdp-response-failure-threshold-must-be-greater-than-warning-threshold";

		@I18NMessage("Backup Manager Response Failure Threshold (minutes)")
	public static final String CDP_RESPONSE_FAILURE_THRESHOLD = "Labels.UI.cdp-response-failure-threshold";

		@I18NMessage("Backup Manager Replica Time Elapsed")
	public static final String CDP_REPLICA_TIME_ELAPSED = "Labels.UI.cdp-replica-time-elapsed";

		@I18NMessage("Backup Manager {0} is disabled, not sending message")
	public static final String CDP_SERVER_IS_DISABLED_NOT_SENDING_MESSAGE = "Messages.Main.cdp-server-is-disabled-not-sending-message";

		@I18NMessage("Backup Manager Not Responding")
	public static final String CDP_NOT_RESPONDING = "Labels.Main.cdp-not-responding";

		@I18NMessage("Backup Manager is no longer registered with DCC")
	public static final String CDP_NO_LONGER_REGISTERED = "Labels.Main.cdp-no-longer-registered-with-dcc";

		/**
		 * {0} names the item being replicated. The parenthetical tells this case apart from the
		 * in-sync message keyed cdp-in-sync-getting-deltas.
		 */
		@I18NMessage("Replicating {0} using full block scan (Backup Manager is out of sync)")
	public static final String CDP_OUT_OF_SYNC_PERFORMING_BLOCK_SCAN = "Messages.Main.cdp-out-of-sync-performing-full-block-scan";

		/**
		 * The arguments are shown in reverse order, so the second argument appears first. For
		 * example, with args ("disk full", "Merge") the text reads 'Merge'. Cause of faliure 'disk
		 * full'. Swapping the placeholders changes the output for every caller.
		 */
		@I18NMessage("''{1}''. Cause of faliure ''{0}'' ")
	public static final String CAUSE_OF_FALIURE = "Errors.Main.cause-of-faliure";

		/**
		 * This is the counterpart of the out-of-sync message and takes the same single argument.
		 */
		@I18NMessage("Replicating {0} using Backup Manager")
	public static final String CDP_IN_SYNC_GETTING_DELTAS = "Messages.Main.cdp-in-sync-getting-deltas";

		@I18NMessage("Disk Usage Limits")
	public static final String CDP_SERVER_DISK_USAGE_LIMITS = "Labels.UI.cdp-server-disk-usage-limits";

		/**
		 * The doubled quotes render as single quotes around the argument, which is required for
		 * {0} to be substituted.
		 */
		@I18NMessage("Backup Manager ''{0}'' does not support this request")
	public static final String CDP_SERVER_DOES_NOT_SUPPORT_THIS_REQUEST = "Messages.ControlMain.cdp-server-does-not-support-this-request";

		@I18NMessage("Backup Manager public key file: : {0}")
	public static final String CDP_PUBLIC_KEY_FILE = "Messages.Main.cdp-public-key-file";
		@I18NMessage("Backup Manager is registered to a different Data Center Console; Pressing 'Change Registration' will change the Backup Manager to this Data Center Console")
	public static final String CDP_CHANGE_REGISTRATION_QUESTION = "Labels.UI.cdp-change-registration-question";
		@I18NMessage("Backup Manager is not registered with this Console")
	public static final String CDP_NOT_REGISTERED = "Messages.UI.cdp-not-registered";
		@I18NMessage("Backup Manager is already registered to a different Data Center Console")
	public static final String CDP_SERVER_IS_ALREADY_REGISTERED_TO_DIFFERENT_DATA_CENTER_CONSOLE = "Messages.API.cdp-server-is-already-registered-to-different-data-center-console";
		/**
		 * The DCC and Data Center Console names in these texts are shown to users as written.
		 */
		@I18NMessage("Backup Manager cannot synchronize with older version DCC")
	public static final String CDP_CANNOT_SYNC_WITH_OLDER_VERSION_DCC = "Labels.Main.cdp-cannot-sync-with-older-version-dcc";

    /**
     * The key string, not the constant name, is what ties translations to this message. Renaming
     * the constant is local to Java code, but changing the key orphans every existing translation
     * of it, and the default text shows instead.
     */
    @I18NMessage("Server Backup Manager is online")
    public static final String CDP_SERVER_IS_ONLINE = "Messages.UI.cdp-server-is-online";

    @I18NMessage("Server Backup Manager is out of sync")
    public static final String CDP_SERVER_IS_OUT_OF_SYNC = "Messages.UI.cdp-server-is-out-of-sync";

    @I18NMessage("Server Backup Manager name cannot be empty")
    public static final String CDP_SERVER_NAME_CANNOT_BE_EMPTY = "Messages.UI.cdp-server-name-cannot-be-empty";

    /**
     * Placeholders in MessageFormat style are filled by position from the caller's arguments. For
     * example, passing "sbm1" yields "Server Backup Manager sbm1 is not Server Backup Enterprise".
     */
    @I18NMessage("Server Backup Manager {0} is not Server Backup Enterprise")
    public static final String CDP_SERVER_NOT_ENTERPRISE_EDITION = "Messages.UI.cdp-server-not-enterprise-edition";

    /**
     * A doubled single quote renders as one literal quote, because a lone quote would start a
     * quoted section and suppress the placeholder. With "sbm1" this prints "Server Backup Manager
     * 'sbm1' not enabled". This key sits under the ControlMain group, unlike most of its
     * CDP_SERVER neighbours.
     */
    @I18NMessage("Server Backup Manager ''{0}'' not enabled")
    public static final String CDP_SERVER_NOT_NOT_ENABLED = "Messages.ControlMain.cdp-server-not-enabled";

    @I18NMessage("Server Backup Manager refresh already in progress")
    public static final String CDP_SERVER_RELOAD_ALREADY_IN_PROGRESS = "Messages.UI.cdp-server-reload-already-in-progress";

    @I18NMessage("Server Backup Manager refresh has been initiated")
    public static final String CDP_SERVER_RELOAD_HAS_BEEN_INITIATED = "Messages.UI.cdp-server-reload-has-been-initiated";

    @I18NMessage("Server Backup Manager state is currently unknown")
    public static final String CDP_SERVER_STATE_IS_CURRENTLY_UNKNOWN = "Messages.UI.cdp-server-state-is-currently-unknown";

    @I18NMessage("Server Backup Manager ''{0}'' unreachable")
    public static final String CDP_SERVER_UNREACHABLE = "Messages.ControlMain.cdp-server-unreachable";

    @I18NMessage("Backup Managers")
    public static final String CDP_SERVERS = "Messages.Main.cdp-servers";

    @I18NMessage("Server Backup Managers in a warning state")
    public static final String CDP_SERVERS_IN_A_WARNING_STATE = "Labels.UI.cdp-servers-in-a-warning-state";

    @I18NMessage("Manager Start Time")
    public static final String CDP_START_TIME = "Labels.UI.cdp-start-time";

    @I18NMessage("Statistics received from unregistered Backup Manager at ''{0}''")
    public static final String CDP_STATISTICS_RECEIVED_FROM_UNREGISTERED_CDP_AT = "Messages.Main.cdp-statistics-received-from-unregistered-cdp-at";

    @I18NMessage("Backup Manager Status Update Interval (minutes)")
    public static final String CDP_STATUS_UPDATE_INTERVAL = "Labels.UI.cdp-status-update-interval";

    /**
     * The text has no placeholder, so the limit of zero is fixed in the message itself. If the
     * accepted range changes, this text has to change with it.
     */
    @I18NMessage("Update interval must be > 0")
    public static final String CDP_STATUS_UPDATE_INTERVAL_MUST_BE_GREATER_THAN_ZERO = "Messages.UI.cdp-status-update-interval-must-be-greater-than-zero";

    @I18NMessage("Backup Manager Status Update Setup")
    public static final String CDP_STATUS_UPDATE_SETUP = "Labels.UI.cdp-status-update-setup";

    @I18NMessage("Manager Uptime")
    public static final String CDP_UPTIME = "Labels.UI.cdp-uptime";

    /**
     * The parenthesised word is plain text, not a placeholder, and is shown as written.
     */
    @I18NMessage("SBM (User)")
    public static final String CDP_USER = "Labels.UI.cdp-user";

    @I18NMessage("Backup Manager version greater than DCC - DCC Upgrade Required")
    public static final String CDP_VERSION_GREATER_THAN_DCC = "Labels.UI.cdp-version-greater-than-dcc";

    /**
     * The argument is the ID being looked up. With "42" the message reads "Backup Manager with ID
     * '42' does not exist on this server".
     */
    @I18NMessage("Backup Manager with ID ''{0}'' does not exist on this server")
    public static final String CDP_WITH_ID_DOES_NOT_EXIST_ON_THIS_SEREVR = "Messages.API.cdp--with-id-does-not-exist-on-this-server";

    @I18NMessage("CentOS")
    public static final String CENTOS = "Messages.UI.centos";

    @I18NMessage("RHE, CentOS, Fedora, and others")
    public static final String CENTOS_LIVE_CD_RECOMMENDS = "Messages.UI.centos-live-cd-recommends";

    @I18NMessage("Windows Server BMR, RHE, CentOS, Fedora, and others")
    public static final String CENTOS_PXE_RECOMMENDS = "Messages.UI.centos-pxe-recommends";

    @I18NMessage("Change Logging Level")
    public static final String CHANGE_LOGGING_LEVEL = "Labels.UI.change-logging-level";

    @I18NMessage("Change Passphrase")
    public static final String CHANGE_PASSPHRASE = "Labels.UI.change-passphrase";

    @I18NMessage("Change Password")
    public static final String CHANGE_PASSWORD = "Labels.UI.change-password";

    @I18NMessage("Change Registration")
    public static final String CHANGE_REGISTRATION = "Labels.UI.change-registration";

    @I18NMessage("Manager Replication")
    public static final String CHANGE_TRACKING = "Labels.UI.change-tracking";

    @I18NMessage("Change User Settings")
    public static final String CHANGE_USER_SETTINGS = "Labels.UI.change-user-settings";

    /**
     * The argument is the new mode's display text. With "DEBUG" the message reads "Changed logging
     * mode to 'DEBUG'".
     */
    @I18NMessage("Changed logging mode to ''{0}''")
    public static final String CHANGED_LOGGING_MODE_TO = "Errors.Main.changed-logging-mode-to";

    @I18NMessage("Changes saved successfully")
    public static final String CHANGES_SAVED_SUCCESSFULLY = "Messages.UI.changes-saved-successfully";

    @I18NMessage("Changes will not take effect until after server restart")
    public static final String CHANGES_TAKE_EFFECT_AFTER_SERVER_RESTART = "Messages.UI.changes-will-not-take-effect-until-after-server-restart";

    @I18NMessage("Changes to user saved successfully")
    public static final String CHANGES_TO_USER_SAVED_SUCCESSFULLY = "Messages.UI.changes-to-user-saved-successfully";

    @I18NMessage("Char Device")
    public static final String CHARACTER_DEVICE = "Labels.UI.character-device";

    @I18NMessage("Check Filesystems After Restore")
    public static final String CHECK_FILESYSTEMS_AFTER_RESTORE = "Labels.UI.check-filesystems-after-restore";

    @I18NMessage("Check for existing agent software")
    public static final String CHECK_FOR_EXISTING_AGENT_SOFTWARE = "Messages.check-for-existing-agent-software";

    @I18NMessage("Check the filesystems after the restore is performed")
    public static final String CHECK_THE_FILESYSTEMS_AFTER_THE_RESTORE_IS_PERFORMED = "Messages.UI.check-the-filesystems-after-the-restore-is-performed";

    @I18NMessage("Checkbox")
    public static final String CHECKBOX = "Labels.UI.checkbox";

    /**
     * The argument is inserted without quotes. For example, "/home" yields "Checking disk quotas
     * on /home".
     */
    @I18NMessage("Checking disk quotas on {0}")
    public static final String CHECKING_DISK_QUOTAS_ON = "Messages.UI.checking-disk-quotas-on";

    @I18NMessage("Checking Filesystems After Restore")
    public static final String CHECKING_FILESYSTEMS_AFTER_RESTORE = "Labels.UI.checking-filesystems-after-restore";

    @I18NMessage("Checking for existing agent software...")
    public static final String CHECKING_FOR_EXISTING_AGENT_SOFTWARE = "Messages.checking-for-existing-agent-software";

    @I18NMessage("Checking for existing data")
    public static final String CHECKING_FOR_EXISTING_DATA = "Messages.Main.checking-for-existing-data";

    @I18NMessage("Checking for pre-existing agent software")
    public static final String CHECKING_FOR_PREEXISTING_AGENT_SOFTWARE = "Messages.checking-for-pre-existing-agent-software";

    @I18NMessage("Checking for previous associations")
    public static final String CHECKING_FOR_PREVIOUS_ASSOCIATIONS = "Messages.UI.checking-for-previous-associations";

    @I18NMessage("Choose a preset policy")
    public static final String CHOOSE_A_PRESET_POLICY = "Messages.choose-a-preset-policy";

    @I18NMessage("Choose a Server")
    public static final String CHOOSE_A_SERVER = "Messages.choose-a-server";

    @I18NMessage("Choose a volume")
    public static final String CHOOSE_A_VOLUME = "Labels.UI.choose-a-volume";

    @I18NMessage("Choose Activation Method")
    public static final String CHOOSE_ACTIVATION_METHOD = "Labels.UI.choose-activation-method";

    @I18NMessage("Choose Agents")
    public static final String CHOOSE_AGENTS = "Labels.UI.choose-agents";

    @I18NMessage("Choose a server to get available Disk Safes")
    public static final String CHOOSE_AN_AGENT_TO_GET_AVAILABLE_DISK_SAFES = "Labels.UI.choose-an-agent-to-get-available-disk-safes";

    @I18NMessage("Choose Backup Storage")
    public static final String CHOOSE_BACKUP_STORAGE = "Messages.choose-backup-storage";

    @I18NMessage("Choose Databases to Backup")
    public static final String CHOOSE_DATABASES_TO_BACKUP = "Labels.UI.choose-databases-to-backup";

    @I18NMessage("Choose Filesystems")
    public static final String CHOOSE_FILESYSTEMS = "Labels.UI.choose-filesystems";

    @I18NMessage("Choose Hours")
    public static final String CHOOSE_HOURS = "Messages.choose-hours";

    @I18NMessage("Choose License Type")
    public static final String CHOOSE_LICENSE_TYPE = "Labels.UI.choose-license-type";

    @I18NMessage("Choose Log Message Levels")
    public static final String CHOOSE_LOG_MESSAGE_LEVEL = "Labels.UI.choose-log-message-levels";

    @I18NMessage("Choose LVM Volume Groups")
    public static final String CHOOSE_LVM_VOLUME_GROUPS = "Labels.UI.choose-lvm-volume-groups";

    @I18NMessage("Choose Partition Tables")
    public static final String CHOOSE_PARTITION_TABLES = "Labels.UI.choose-partition-tables";

    @I18NMessage("Choose Recipients")
    public static final String CHOOSE_RECEIPIENTS = "Labels.UI.choose-receipients";

    @I18NMessage("Choose License Re-configuration Method")
    public static final String CHOOSE_RECONFIGURATION_METHOD = "Labels.UI.choose-reconfiguration-method";

    @I18NMessage("Choose Report Filters")
    public static final String CHOOSE_REPORT_FILTERS = "Labels.UI.choose-report-filters";

    @I18NMessage("Choose Servers")
    public static final String CHOOSE_SERVERS = "Labels.UI.choose-servers";

    @I18NMessage("Choose Software RAID Devices")
    public static final String CHOOSE_SOFTWARE_RAID_DEVICES = "Labels.UI.choose-software-raid-devices";

    @I18NMessage("Choose Task Alerts")
    public static final String CHOOSE_TASK_ALERTS = "Labels.UI.choose-task-alerts";

    @I18NMessage("Choose Task States")
    public static final String CHOOSE_TASK_STATES = "Labels.UI.choose-task-states";

    @I18NMessage("Choose Task Types")
    public static final String CHOOSE_TASK_TYPES = "Labels.UI.choose-task-types";

    @I18NMessage("Chroot")
    public static final String CHROOT = "Labels.UI.chroot";

    @I18NMessage("Chunk Size")
    public static final String CHUNK_SIZE = "Labels.UI.chunk-size";

    @I18NMessage("The cipher text block size is less than the minimum")
    public static final String CIPHER_TEXT_BLOCK_SIZE_LESS_THAN_MINIMUM = "Errors.Main.cipher-text-block-size-less-than-minimum";

    @I18NMessage("City")
    public static final String CITY = "Labels.UI.city";

    @I18NMessage("Clean Task History")
    public static final String CLEAN_TASK_HISTORY = "Labels.UI.clean-task-history";

    @I18NMessage("Cleaning Task History")
    public static final String CLEANING_TASK_HISTORY = "Messages.Main.cleaning-task-history";

    @I18NMessage("Cleaning up agent deployment workspace...")
    public static final String CLEANING_UP_AGENT_DEPLOYMENT_WORKSPACE = "Messages.Deployment.cleaning-up-agent-deployment-workspace";

    @I18NMessage("Cleaning up temporary MySQL instance")
    public static final String CLEANING_UP_TEMPORARY_MYSQL_INSTANCE = "Messages.Main.cleaning-up-temporary-mysql-instance";

    @I18NMessage("Cleanup Schedule")
    public static final String CLEANUP_SCHEDULE = "Labels.UI.cleanup-schedule";

    @I18NMessage("Clear")
    public static final String CLEAR = "Labels.UI.clear";

    @I18NMessage("Clear Filter")
    public static final String CLEAR_FILTER = "Labels.UI.clear-filter";

    /**
     * The key ends in "for-linux" while the text says "on Linux"; only the key is used for lookup,
     * so the two need not match.
     */
    @I18NMessage("Click here for more information on manually installing the software on Linux.")
    public static final String CLICK_HERE_FOR_MORE_INFORMATION_ON_MANUALLY_INSTALLING_THE_SOFTWARE_ON_LINUX = "Messages.click-here-for-more-information-on-manually-installing-the-software-for-linux";

    @I18NMessage("Click here for more information on manually installing the software on Windows.")
    public static final String CLICK_HERE_FOR_MORE_INFORMATION_ON_MANUALLY_INSTALLING_THE_SOFTWARE_ON_WINDOWS = "Messages.click-here-for-more-information-on-manually-installing-the-software-for-windows";

    @I18NMessage("Click here to setup backups for a new server")
    public static final String CLICK_HERE_TO_SETUP_BACKUPS_FOR_A_NEW_SERVER = "Messages.click-here-to-setup-backups-for-a-new-server";

    @I18NMessage("(You can do this at any time by clicking on the 'Manage Devices' icon in the disk safe list)")
    public static final String CLICK_MANAGE_DEVICES_INFO = "Messages.UI.click-manage-devices-info";

    @I18NMessage("Click on a pattern to edit it")
    public static final String CLICK_ON_A_PATTERN_TO_EDIT_IT = "Messages.UI.click-on-a-pattern-to-edit-it";

    @I18NMessage("Click to Edit")
    public static final String CLICK_TO_EDIT = "Labels.UI.click-to-edit";

    @I18NMessage("Client communication error")
    public static final String CLIENT_COMMUNICATION_ERROR = "Messages:client-communication-error";

    @I18NMessage("Close")
    public static final String CLOSE = "Labels.UI.close";

    @I18NMessage("Close Disk Safe")
    public static final String CLOSE_DISK_SAFE = "Labels.UI.close-disk-safe";

    @I18NMessage("Closing a disk safe will prevent any tasks associated with it from running, and you will not be able to browse the recovery points contained within the disk safe.")
    public static final String CLOSE_DISK_SAFE_WARNING = "Messages.UI.close-disk-safe-warning";

    @I18NMessage("Close Selected")
    public static final String CLOSE_SELECTED = "Labels.UI.close-selected";

    @I18NMessage("Closed")
    public static final String CLOSED = "Labels.UI.closed";

    /**
     * A bare one-argument template, so the caller decides what is being closed. For example, "disk
     * safe 3" yields "Closing disk safe 3".
     */
    @I18NMessage("Closing {0}")
    public static final String CLOSING = "Messages.UI.closing";

    @I18NMessage("Closing metadata database connection failed")
    public static final String CLOSING_DATABASE_CONNECTION_FAILED = "Errors.Metadata.closing-metadata-database-connection-failed";

    @I18NMessage("Closing disk safe")
    public static final String CLOSING_DISK_SAFE = "Messages.UI.closing-disk-safe";

    @I18NMessage("Closing disk safes")
    public static final String CLOSING_DISK_SAFES = "Messages.UI.closing-disk-safes";

    /**
     * The argument comes first, followed by a fixed suffix. For example, "Volumes" yields "Volumes
     * (Collection)".
     */
    @I18NMessage("{0} (Collection)")
    public static final String COLLECTION_OF_COMPONENTS = "Messages.UI.collection-of-components";

    @I18NMessage("One column layout")
    public static final String COLUMN_LAYOUT_1 = "Labels.UI.column-layout-1";

    @I18NMessage("Two column layout")
    public static final String COLUMN_LAYOUT_2 = "Labels.UI.column-layout-2";

    @I18NMessage("Three column layout")
    public static final String COLUMN_LAYOUT_3 = "Labels.UI.column-layout-3";

    @I18NMessage("Column Name")
    public static final String COLUMN_NAME = "Labels.UI.column-name";

    /**
     * This string is only a label; the port value itself is displayed separately.
     */
    @I18NMessage("COM SSL Port")
    public static final String COM_SSL_PORT = "Labels.UI.com-ssl-port";

    @I18NMessage("Could not initialize com web server properties")
    public static final String COM_WEB_SERVER_PROPERTIES_NOT_FOUND = "Errors.Main.could-not-initialize-com-web-properties";

    /**
     * A generic two-part template. For example, arguments "stdout" and "done" yield "stdout:
     * done". Both arguments are needed, otherwise "{1}" is printed literally.
     */
    @I18NMessage("{0}: {1}")
    public static final String COMMAND_OUTPUT_MSG = "Messages.Main.command-output-message";

    /**
     * Fixed text with no arguments, so the caller cannot add which operation blocked the request.
     */
    @I18NMessage("Request was rejected by the agent it is busy with another operation")
    public static final String COMMAND_RESPONSE_BUSY_ERROR = "Errors.Main.command-response-busy-error";

    @I18NMessage("Agent returned request finished unexpectedly")
    public static final String COMMAND_RESPONSE_FINISHED_ERROR = "Errors.Main.command-response-finished-error";

    @I18NMessage("Agent returned request OK unexpectedly")
    public static final String COMMAND_RESPONSE_OK_ERROR = "Errors.Main.command-response-ok-error";

    @I18NMessage("Request was not recognized by the agent")
    public static final String COMMAND_RESPONSE_REFUSED_UNKNOWN_ERROR = "Errors.Main.command-response-refused-unknown-error";

    @I18NMessage("Comment")
    public static final String COMMENT = "Labels.Main.comment";

    @I18NMessage("Committed")
    public static final String COMMITTED = "Labels.UI.committed";

    @I18NMessage("Committing transaction on target MySQL instance")
    public static final String COMMITTING_TRANSACTION_ON_TARGET_MYSQL_INSTANCE = "Messages.Main.committing-transaction-on-target-mysql-instance";

    @I18NMessage("Communicating with Agent")
    public static final String COMMUNICATING_WITH_AGENT = "Labels.UI.communicating-with-agent";

    @I18NMessage("Communicating with Agent, please wait..")
    public static final String COMMUNICATING_WITH_AGENT_PLEASE_WAIT = "Messages.UI.communicating-with-agent-please-wait";

    @I18NMessage("Complete")
    public static final String COMPLETE = "Labels.UI.complete";

    /**
     * This label describes a running total of tasks that ever finished, not a count over the
     * current view.
     */
    @I18NMessage("Total tasks ever completed execution")
    public static final String COMPLETED_TASK_COUNT = "Labels.UI.completed-task-count";

    @I18NMessage("Components")
    public static final String COMPONENTS = "Labels.UI.components";

    @I18NMessage("Compress backups")
    public static final String COMPRESS_BACKUPS = "Messages.compress-backups";

    @I18NMessage("Compress tar file with gzip")
    public static final String COMPRESS_TAR_FILE_WITH_GZIP = "Labels.UI.compress-tar-file-with-gzip";

    @I18NMessage("Compressed Bytes")
    public static final String COMPRESSED_BYTES = "Labels.UI.compressed-bytes";

    /**
     * The constant name, its key and its text each use different wording. Callers find it by the
     * constant, and translators find it by the key.
     */
    @I18NMessage("Compressed Size")
    public static final String COMPRESSED_DELTAS = "Labels.UI.compressed-deltas";

    /**
     * The two arguments are a size and a ratio, both passed as already formatted text or numbers.
     * For example, "4 GB" and "2.5" yield "4 GB (ratio 2.5)". Number arguments would be formatted
     * with the locale's grouping, so 1234 becomes "1,234" in English.
     */
    @I18NMessage("{0} (ratio {1})")
    public static final String COMPRESSED_SIZE = "Labels.UI.dpp-compressed-size";

    @I18NMessage("Compression")
    public static final String COMPRESSION = "Labels.UI.compression";

    @I18NMessage("Compression Level")
    public static final String COMPRESSION_LEVEL = "Labels.UI.compression-level";

    @I18NMessage("Compression level is invalid")
    public static final String COMPRESSION_LEVEL_IS_INVALID = "Errors.DiskSafe.compression-level-is-invalid";

    @I18NMessage("Compression not enabled")
    public static final String COMPRESSION_NOT_ENABLED = "Labels.UI.compression-not-enabled";

    @I18NMessage("Compression not supported")
    public static final String COMPRESSION_NOT_SUPPORTED = "Errors.Blockstore.compression-not-supported";

    @I18NMessage("Compression Ratio")
    public static final String COMPRESSION_RATIO = "Labels.UI.compression-ratio";

    @I18NMessage("Compression Type")
    public static final String COMPRESSION_TYPE = "Labels.UI.compression-type";

    @I18NMessage("Compression type is invalid")
    public static final String COMPRESSION_TYPE_IS_INVALID = "Errors.DiskSafe.compression-type-is-invalid";

    /**
     * Fixed text, including the trailing period. Callers that append their own punctuation will
     * double it.
     */
    @I18NMessage("Configuration dir is null.")
    public static final String CONFIG_DIR_IS_NULL = "Messages.Error.config-dir-is-null";

    /**
     * The text takes one argument in the "Starting Backup Manager {0}" form, and the key is in the
     * Util group. Callers must pass the argument the text expects, whatever the constant's name
     * suggests.
     */
    @I18NMessage("Starting Backup Manager {0}")
    public static final String CONFIG_DIR_NULL_INVALID = "Messages.Util.starting-cdp-server";

    @I18NMessage("Configuration")
    public static final String CONFIGURATION = "Labels.UI.configuration";

    @I18NMessage("Configuration directory does not appear to exist")
    public static final String CONFIGURATION_DIRECTORY_DOES_NOT_APPEAR_TO_EXIST = "Messages.UI.configuration-directory-does-not-appear-to-exist";

    @I18NMessage("Configuration path does not appear to be a directory")
    public static final String CONFIGURATION_PATH_DOES_NOT_APPEAR_TO_BE_A_DIRECTORY = "Messages.UI.configuration-path-does-not-appear-to-be-a-directory";

    @I18NMessage("Configuration Presets")
    public static final String CONFIGURATION_PRESETS = "Labels.UI.configuration-presets";

    @I18NMessage("Configuration saved successfully")
    public static final String CONFIGURATION_SAVED_SUCCESSFULLY = "Messages.configuration-saved-successfully";

    /**
     * Fixed text with no arguments. Any refresh after a save is done by the caller, not by this
     * message.
     */
    @I18NMessage("Configuration saved successfully, the interface will now refresh to apply any changes")
    public static final String CONFIGURATION_SAVED_SUCCESSFULLY_THE_INTERFACE_WILL_NOW_REFRESH_TO_APPLY_ANY_CHANGES = "Messages.UI.configuration-saved-successfully-the-interface-will-now-refresh-to-apply-any-changes";

    @I18NMessage("Configure")
    public static final String CONFIGURE = "Messages.configure";

    /**
     * This is a statement about the current disk safe's settings, so it only reads correctly once
     * that setting is active.
     */
    @I18NMessage("You have configured this disk safe to only back up added devices.")
    public static final String CONFIGURED_TO_SELECT_DEVICES = "Messages.UI.configured-to-select-devices";

    @I18NMessage("Confirm")
    public static final String CONFIRM = "Messages.confirm";

    @I18NMessage("Are you sure you want to cancel this task?")
    public static final String CONFIRM_CANCEL_TASK = "Messages.UI.confirm-cancel-task";

    @I18NMessage("Are you sure you want to delete this task?")
    public static final String CONFIRM_DELETE_TASK = "Messages.UI.confirm-delete-task";

    @I18NMessage("Confirm Password")
    public static final String CONFIRM_PASSWORD = "Labels.UI.confirm-password";

    @I18NMessage("Confirm the LVM settings below, then click the button to restore the LVM volume groups to the target host")
    public static final String CONFIRM_THE_LVM_SETTINGS_BELOW = "Messages.UI.confirm-the-lvm-settings-below-then-click-the-button-to-restore-the-lvm-volume-groups-to-the-target-host";

    @I18NMessage("Confirm the partition table settings below then click the button to restore the partition tables to the target host.")
    public static final String CONFIRM_THE_PARTITION_TABLE_SETTINGS_AND_THEN_CLICK_THE_BUTTON_TO_RESTORE_THE_PARTITION_TABLES_TO_THE_TARGET_HOST = "Messages.UI.confirm-the-partition-table-settings-below-then-click-the-button-to-restore-the-partition-tables-to-the-target-host";

    @I18NMessage("Confirm the software RAID settings below, then click the button to restore the RAID devices to the target host")
    public static final String CONFIRM_THE_SOFTWARE_RAID_SETTINGS_BELOW = "Messages.UI.confirm-the-software-raid-settings-below-then-click-the-button-to-restore-the-raid-devices-to-the-target-host";

    /**
     * Three positional arguments: host, port and cause. For example, "web1", 1167 and "timed out"
     * yield "Connecting to agent web1 at port 1,167 failed: timed out" when the port is passed as
     * a number, because MessageFormat groups digits. Passing the port as a string keeps it as
     * "1167".
     */
    @I18NMessage("Connecting to agent {0} at port {1} failed: {2}")
    public static final String CONNECT_AGENT_FAILED = "Errors.Main.connecting-to-agent-at-port-failed";


	/**
	 * These three keys separate the group from the name with a colon, while the rest use dots.
	 * Lookup matches the key string exactly, so translated bundles must use the same colon form.
	 */
	@I18NMessage("Connection refused by client")
	String CONNECTION_REFUSED_BY_CLIENT = "Messages:connection-refused-by-client";
	@I18NMessage("Connection refused, client certificate invalid")
	String CONNECTION_REFUSED_CLIENT_CERTIFICATE_INVALID = "Messages:connection-refused-client-certificate-invalid";
	@I18NMessage("Connection dropped by client")
	String CONNECTION_DROPPED_BY_CLIENT = "Messages:connection-dropped-by-client";
	@I18NMessage("Contact DalraLin.")
	String CONTACT_DALRALIN = "Messages.Main.contact-dalralin";
	@I18NMessage("Container ID")
	String CONTAINER_ID = "Labels.UI.container-id";
	@I18NMessage("Contains")
	String CONTAINS = "Labels.UI.contains";
	@I18NMessage("Content Type")
	String CONTENT_TYPE = "Labels.UI.content-type";
	@I18NMessage("Contact the Server Backup administrator for help.")
	String CONTACT_THE_SERVER_BACKUP_ADMINISTRATOR_FOR_HELP = "Messages.contact-the-server-backup-administrator-for-help";
	/**
	 * Two-argument pattern: "Text" and 3 give "Text (3)". A numeric argument is formatted for the
	 * locale, so 1234 appears as "1,234" in English.
	 */
	@I18NMessage("{0} ({1})")
	String CONTENT_TYPE_ID = "Labels.UI.content-type-id";
	@I18NMessage("Content Id")
	String CONTENT_ID = "Labels.UI.content-id";
	@I18NMessage("Contact Details")
	String CONTACT_DETAILS = "Messages.Main.contact-details";
	@I18NMessage("Constraints")
	String CONSTRAINTS = "Labels.UI.constraints";
	@I18NMessage("Control Panel")
	String CONTROL_PANEL = "Labels.UI.control-panel";
	@I18NMessage("Control Panels")
	String CONTROL_PANELS = "Labels.UI.control-panels";
	@I18NMessage("Control panels are not enabled.")
	String CONTROL_PANELS_ARE_NOT_ENABLED = "Errors.control-panels-are-not-enabled";
	@I18NMessage("Control panels are not allowed on this volume")
	String CONTROLPANELS_ARE_NOT_ALLOWED = "Errors.DiskSafe.control-panels-are-not-allowed";
	@I18NMessage("Controlpanels Attribute is invalid")
	String CONTROLPANELS_ATTRIBUTE_IS_INVALID = "Errors.DiskSafe.controlpanels-attribute-is-invalid";
	@I18NMessage("Control panel end-user login link")
	String CONTROL_PANEL_END_USER_LOGIN_LINK = "Labels.UI.control-panel-end-user-login-link";
	@I18NMessage("Control panel instance Id")
	String CONTROL_PANEL_INSTANCE_ID = "Labels.UI.control-panel-instance-id";
	/**
	 * {0} is the first word of the sentence, so the argument passed in decides how the message
	 * starts, including its capitalisation.
	 */
	@I18NMessage("{0} authentication is not yet implemented")
	String CONTROL_PANEL_AUTHENTICATION_IS_NOT_YET_IMPLEMENTED = "Messages.Main.control-panel-authentication-is-not-yet-implemented";
	/**
	 * These names begin with CONTROL_, but their keys and text say console. Lookups depend only on
	 * the key, never on the constant name.
	 */
	@I18NMessage("Console External Com Port")
	String CONTROL_EXTERNAL_COM_PORT = "Labels.UI.console-external-com-port";
	@I18NMessage("Console External IP Address")
	String CONTROL_EXTERNAL_IP_ADDRESS = "Labels.UI.console-external-ip-address";
	@I18NMessage("Copy encoded activation string")
	String COPY_ENCODED_ACTIVATION_STRING = "Labels.UI.copy-encoded-activation-string";
	@I18NMessage("Copy the text below to your computer's clipboard.")
	String COPY_THE_TEXT_BELOW_TO_YOUR_COMPUTERS_CLIPBOARD = "Messages.UI.copy-the-text-below-to-your-computers-clipboard";
	@I18NMessage("Could not create {0} task instance")
	String COULD_NOT_CREATE_TASK_INSTANCE = "Errors.Main.could-not-create-task-instance";
	@I18NMessage("Could not create task execution context")
	String COULD_NOT_CREATE_TASK_EXECUTION_CONTEXT = "Errors.Main.could-not-create-task-execution-context";
	@I18NMessage("Could not create task history clean-up instance")
	String COULD_NOT_CREATE_TASK_HISTORY_CLEANUP_INSTANCE = "Errors.Main.could-not-create-task-history-cleanup-instance";
	@I18NMessage("Could not create task history clean-up schedule")
	String COULD_NOT_CREATE_TASK_HISTORY_CLEANUP_SCHEDULE = "Errors.Main.could-not-create-task-history-cleanup-schedule";
	@I18NMessage("Could not delete task instance ({0})")
	String COULD_NOT_DELETE_TASK_INSTANCE = "Errors.Main.could-not-delete-task-instance";
	/**
	 * Takes five arguments: first row, last row, total rows, database and table. With 1001, 2000,
	 * 5000, "shop" and "orders", the English text reads "Copying rows 1,001-2,000 of 5,000 ...
	 * database 'shop' table 'orders'". Numeric arguments get locale grouping, and each doubled
	 * quote prints as one single quote. Pass the row numbers as strings if grouping separators are
	 * unwanted.
	 */
	@I18NMessage("Copying rows {0}-{1} of {2} from temporary MySQL instance to restore target for database ''{3}'' table ''{4}''")
	String COPYING_ROWS = "Messages.Main.mysql-copying-rows";
	/**
	 * In these patterns '' is an escaped quote, so ''{0}'' prints the argument inside single
	 * quotes. A lone quote would instead open a quoted span and leave {0} unreplaced.
	 */
	@I18NMessage("Could not convert (''{0}'') to frequency type.")
	String COULD_NOT_CONVERT_FREQUENCY_TYPE = "Messages.API.could-not-convert-the-frequency-type";
	/**
	 * The accepted range 1-7 is written into the message itself, so every translation repeats it
	 * and must be updated along with it.
	 */
	@I18NMessage("Could not convert (''{0}'') to day of the week. Valid values are 1-7.")
	String COULD_NOT_CONVERT_DAY_OF_THE_WEEK = "Messages.API.could-not-convert-day-of-the-week";
	@I18NMessage("Could not create data protection policy")
	String COULD_NOT_CREATE_DATA_PROTECTION_POLICY = "Errors.Main.could-not-create-data-protection-policy";
	@I18NMessage("Could not create default agent")
	String COULD_NOT_CREATE_DEFAULT_AGENT = "Errors.Main.could-not-create-default-agent";
	@I18NMessage("Could not convert (''{0}'') to month of the year.")
	String COULD_NOT_CONVERT_MONTH_OF_THE_YEAR = "Messages.API.could-not-convert-month-of-the-year";
	@I18NMessage("Could not convert (''{0}'') to month.")
	String COULD_NOT_CONVERT_TO_MONTH = "Messages.API.could-not-convert-to-month";
	@I18NMessage("Could not convert (''{0}'') to week.")
	String COULD_NOT_CONVERT_TO_WEEK = "Messages.API.could-not-convert-to-week";
	@I18NMessage("Could not delete archive points")
	String COULD_NOT_DELETE_ARCHIVE_POINTS = "Messages.UI.could-not-delete-archive-point";
	@I18NMessage("Could not delete merge task instance")
	String COULD_NOT_DELETE_MERGE_TASK_INSTANCE = "Errors.Main.could-not-delete-merge-task-instance";
	@I18NMessage("Could not delete verification task instance")
	String COULD_NOT_DELETE_VERIFICATION_TASK_INSTANCE = "Errors.Main.could-not-delete-verification-task-instance";
	@I18NMessage("Could not delete adminreset.properties file")
	String COULD_NOT_DELETE_ADMINRESET_PROPERTIES_FILE = "Messages.Main.could-not-delete-adminreset-properties-file";
	@I18NMessage("Consistency errors during restore process")
	String CONSISTENCY_ERRORS_IN_BMR = "Messages.Main.consistency-errors-during-bmr-restore";
	@I18NMessage("Correcting primary key on {0} table")
	String CORRECTING_PRIMARY_KEY_ON_TABLENAME_TABLE = "Messages.Main.correcting-primary-key-on-tablename-table";
	@I18NMessage("Correcting stored control panel user information")
	String CORRECTING_STORED_CONTROL_PANEL_USER_INFORMATION = "Messages.Main.correcting-stored-control-panel-user-information";
	@I18NMessage("Correcting stored disk safe information")
	String CORRECTING_STORED_DISK_SAFE_INFORMATION = "Messages.Main.correcting-stored-disk-safe-information";
	@I18NMessage("Correcting stored policy information")
	String CORRECTING_STORED_POLICY_INFORMATION = "Messages.Main.correcting-stored-policy-information";
	@I18NMessage("Correcting stored task information")
	String CORRECTING_STORED_TASK_INFORMATION = "Messages.Main.correcting-stored-task-information";
	@I18NMessage("Correcting stored agent information")
	String CORRECTING_STORED_AGENT_INFORMATION = "Messages.Main.correcting-stored-agent-information";
	@I18NMessage("Correcting stored agent task instances")
	String CORRECTING_STORED_AGENT_TASK_INSTANCES = "Messages.Main.correcting-stored-agent-task-instances";
	@I18NMessage("Correcting stored bare metal restore information")
	String CORRECTING_STORED_BARE_METAL_RESTORE_INFORMATION = "Messages.Main.correcting-stored-bare-metal-restore-information";
	@I18NMessage("Correcting stored file restore information")
	String CORRECTING_STORED_FILE_RESTORE_INFORMATION = "Messages.Main.correcting-stored-file-restore-information";
	@I18NMessage("Correcting stored database restore information")
	String CORRECTING_STORED_DATABASE_RESTORE_INFORMATION = "Messages.Main.correcting-stored-database-restore-information";
	@I18NMessage("Correcting stored e-mail reporting stats")
	String CORRECTING_STORED_EMAIL_REPORTING_STATS = "Messages.Main.correcting-stored-email-reporting-stats";
	@I18NMessage("Correcting stored e-mail reporting filters")
	String CORRECTING_STORED_EMAIL_REPORTING_FILTERS = "Messages.Main.correcting-stored-email-reporting-filters";
	@I18NMessage("Correcting group agent permissions")
	String CORRECTING_GROUP_AGENT_PERMISSIONS = "Messages.Main.correcting-group-agent-permissions";
	@I18NMessage("Corrupt directory entry found while reading directory (record length too long)")
	String CORRUPT_DIR_ENTRY_TOO_LONG = "Errors.Blockstore.corrupt-directory-entry-record-length-too-long";
	@I18NMessage("Corrupt directory entry found while reading directory (record length is smaller than minimal)")
	String CORRUPT_DIR_ENTRY_TOO_SMALL = "Errors.Blockstore.corrupt-dir-entry-record-length-too-small";
	/**
	 * The "%4" is literal text in a MessageFormat pattern and needs no escaping. It describes a
	 * record length that is not a multiple of 4; a length of 14, for example, leaves 14 % 4 = 2.
	 */
	@I18NMessage("Corrupt directory entry found while reading directory (record length %4 != 0)")
	String CORRUPT_DIR_ENTRY_RECORD_LENGTH_MOD_NONZERO = "Errors.Blockstore.corrupt-dir-entry-record-length-modulus-nonzero";
	@I18NMessage("Could not create directory ''{0}''")
	String COULD_NOT_CREATE_DIRECTORY = "Errors.Volume.could-not-create-directory";
	/**
	 * The constant name and key say agent, but the wording says server. Bundles are keyed by the
	 * key string, so rewording a message leaves both the name and the key unchanged.
	 */
	@I18NMessage("Could not add server")
	String COULD_NOT_CREATE_AGENT = "Messages.UI.could-not-create-agent";
	@I18NMessage("Could not create new file ''{0}''")
	String COULD_NOT_CREATE_NEW_FILE = "Messages.Main.could-not-create-new-file";
	@I18NMessage("Could not add device ''{0}'' to disk safe")
	String COULD_NOT_ADD_DEVICE_TO_DISK_SAFE = "Messages.UI.could-not-add-device-to-disk-safe";
	@I18NMessage("Could not create user ''{0}''")
	String COULD_NOT_CREATE_USER = "Messages.UI.could-not-create-user";
	@I18NMessage("Could not create group ''{0}''")
	String COULD_NOT_CREATE_GROUP = "Messages.UI.could-not-create-group";
	@I18NMessage("Could not create product ''{0}''")
	String COULD_NOT_CREATE_PRODUCT = "Messages.UI.could-not-create-product";
	@I18NMessage("Could not create policy")
	String COULD_NOT_CREATE_POLICY = "Messages.UI.could-not-create-policy";
	@I18NMessage("Could not create report ''{0}''")
	String COULD_NOT_CREATE_REPORT = "Messages.UI.could-not-create-report";
	@I18NMessage("Could not create volume ''{0}''")
	String COULD_NOT_CREATE_VOLUME = "Messages.UI.could-not-create-volume";
	@I18NMessage("Could not close disk safe")
	String COULD_NOT_CLOSE_DISK_SAFE = "Errors.UI.could-not-close-disk-safe";
	@I18NMessage("Could not create recovery point")
	String COULD_NOT_CREATE_RECOVERY_POINT = "Errors.Main.could-not-create-recovery-point";
	@I18NMessage("Could not create archive point action")
	String COULD_NOT_CREATE_ARCHIVE_POINT_ACTION = "Errors.Main.could-not-create-archive-point-action";
	@I18NMessage("Could not connect to agent")
	String COULD_NOT_CONNECT_TO_AGENT = "Messages.UI.could-not-connect-to-agent";
	@I18NMessage("Could not check recovery points")
	String COULD_NOT_CHECK_RECOVERY_POINTS = "Errors.UI.could-not-check-recovery-points";
	@I18NMessage("Could not create disk safe")
	String COULD_NOT_CREATE_DISK_SAFE = "Errors.UI.could-not-create-disk-safe";
	@I18NMessage("Could not change partition table settings")
	String COULD_NOT_CHANGE_PARTITION_TABLE_SETTINGS = "Errors.Main.could-not-change-partition-table-settings";
	@I18NMessage("Could not change compression settings")
	String COULD_NOT_CHANGE_COMPRESSION_SETTINGS = "Errors.Main.could-not-change-compression-settings";
	@I18NMessage("Could not change disk safe settings")
	String COULD_NOT_CHANGE_DISK_SAFE_SETTINGS = "Errors.Main.could-not-change-disk-safe-settings";
	@I18NMessage("Could not check data for device ''{0}''")
	String COULD_NOT_CHECK_DATA_FOR_DEVICE = "Errors.Metadata.could-not-check-data-for-device";
	@I18NMessage("Could not check the disk, or errors could not be fixed during chkdsk on device ''{0}''")
	String COULD_NOT_CHECK_THE_DISK_OR_ERRORS_COULD_NOT_BE_FIXED = "Messages.Main.could-not-check-the-disk-or-errors-could-not-be-fixed";
	@I18NMessage("Could not check directory contents")
	String COULD_NOT_CHECK_DIRECTORY_CONTENTS = "Errors.Volume.could-not-check-directory-contents";
	@I18NMessage("Could not create disk safe directory at {0}")
	String COULD_NOT_CREATE_DISKSAFE_DIR = "Errors.Metadata.could-not-create-disksafe-directory";
	@I18NMessage("Could not create metadata directory at {0}")
	String COULD_NOT_CREATE_METADATA_DIR = "Errors.Metadata.could-not-create-metadata-directory";
	@I18NMessage("Could not acquire write lock")
	String COULD_NOT_ACQUIRE_WRITE_LOCK = "Errors.Metadata.could-not-acquire-write-lock";
	@I18NMessage("Could not checkpoint metadata database")
	String COULD_NOT_CHECKPOINT_METADATA_DB = "Errors.Metadata.could-not-checkpoint-metadata-database";
	@I18NMessage("Could not close output stream")
	String COULD_NOT_CLOSE_OUTPUT_STREAM = "Errors.main.could-not-close-output-stream";
	@I18NMessage("Could not close JDBC statement handles")
	String COULD_NOT_CLOSE_JDBC_STATEMENTS = "Errors.Main.could-not-close-jdbc-statements";
	@I18NMessage("Could not close archive entry on output stream")
	String COULD_NOT_CLOSE_ARCHIVE_ENTRY = "Errors.main.could-not-close-archive-entry";
	@I18NMessage("Could not close disk safe metadata at path {0}")
	String COULD_NOT_CLOSE_DISK_SAFE_METADATA_AT_PATH = "Errors.Main.could-not-close-disk-safe-metadata-at-path";
	@I18NMessage("Connection reset unexpectedly.")
	String CONNECTION_RESET = "Messages.Errors.Main.connection-reset";
	@I18NMessage("Closing connection by agent timed out.")
	String CONNECTION_CLIENTSIDE_CLOSE_TIMEOUT = "Messages.Errors.Main.connection-clientside-close-timeout";
	@I18NMessage("Closing connection by agent IO error.")
	String CONNECTION_CLIENTSIDE_CLOSE_ERROR = "Messages.Errors.Main.connection-clientside-close-error";
	@I18NMessage("Control panels are not supported on Windows.")
	String CONTROL_PANELS_ARE_NOT_SUPPORTED_ON_WINDOWS = "Errors.control-panels-are-not-supported-on-windows";
	@I18NMessage("Control Panels are not enabled for this volume")
	String CONTROL_PANELS_ARE_NOT_ENABLED_FOR_THIS_VOLUME = "Messages.UI.control-panels-are-not-enabled-for-this-volume";
	@I18NMessage("Control panel user restore completed with alerts")
	String CONTROL_PANEL_USER_RESTORE_COMPLETED_WITH_ALERTS = "Labels.UI.control-panel-user-restore-completed-with-alerts";
	@I18NMessage("Control panel user restore completed successfully")
	String CONTROL_PANEL_USER_RESTORE_COMPLETED_SUCCESSFULLY = "Labels.UI.control-panel-user-restore-completed-successfully";
	@I18NMessage("Control panels are not enabled on this volume: {0}")
	String CONTROL_PANELS_ARE_NOT_ENABLED_ON_THIS_VOLUME = "Messages.UI.control-panels-are-not-enabled-on-this-volume";
	@I18NMessage("Console Host Address Not Initialized!  You must first set the Console Server's host address before you may register Backup Managers")
	String CONSOLE_HOST_ADDRESS_NOT_INITIALIZED = "Messages.UI.console-host-address-not-initialized";
	@I18NMessage("Console Communication Setup")
	String CONSOLE_COMMUNICATION_SETUP = "Labels.UI.console-communication-setup";
	@I18NMessage("Connection Settings")
	String CONNECTION_SETTINGS = "Labels.UI.connection-settings";
	@I18NMessage("Could not check quotas on {0}")
	String COULD_NOT_CHECK_QUOTAS_ON = "Messages.UI.could-not-check-quotas-on";
	@I18NMessage("Connection to activation server refused")
	String CONNECTION_TO_ACTIVATION_SERVER_REFUSED = "Errors.Main.connection-to-activation-server-refused";
	/**
	 * The name and key say cdp, while the text names a Backup Manager. As elsewhere, only the key
	 * string ties this entry to its translations.
	 */
	@I18NMessage("Could not delete Backup Manager ''{0}''")
	String COULD_NOT_DELETE_CDP = "Messages.UI.could-not-delete-cdp";
	/**
	 * The name and key say backup, while the text says replication. Callers refer to the name,
	 * translations to the key, so either can change only together with its users.
	 */
	@I18NMessage("Could not perform replication")
	String COULD_NOT_BACK_UP_ALERT = "Alerts.Main.could-not-backup";
	@I18NMessage("Could not copy public key to server.allow directory")
	String COULD_NOT_COPY_PUBLIC_KEY_TO_SERVER_ALLOW = "Errors.Main.could-not-copy-public-key-to-server-allow";
	@I18NMessage("Connected to agent {0} at port {1} successfully")
	String CONNECTED_TO_AGENT_ON_PORT_SUCCESSFULLY = "Messages.Main.connecting-to-agent-at-port-successfully";
	@I18NMessage("Connecting to agent failed")
	String CONNECT_AGENT_FAILED_ALERT = "Alerts.Main.connect-agent-failed";
	@I18NMessage("Connecting to Agent")
	String CONNECTING_TO_AGENT = "Labels.UI.connecting-to-agent";
	@I18NMessage("Attempting to connect to agent {0} at port {1}")
	String CONNECTING_TO_AGENT_ON_PORT = "Messages.Main.connecting-to-agent-at-port";
	@I18NMessage("Could not delete volume ''{0}''")
	String COULD_NOT_DELETE_VOLUME = "Messages.UI.could-not-delete-volume";
	@I18NMessage("Could not delete user ''{0}''")
	String COULD_NOT_DELETE_USER = "Messages.UI.could-not-delete-user";
	@I18NMessage("Could not delete group ''{0}''")
	String COULD_NOT_DELETE_GROUP = "Messages.UI.could-not-delete-group";
	@I18NMessage("Could not delete product ''{0}''")
	String COULD_NOT_DELETE_PRODUCT = "Errors.UI.could-not-delete-product";
	@I18NMessage("Could not delete report ''{0}''")
	String COULD_NOT_DELETE_REPORT = "Messages.UI.could-not-delete-report";
	@I18NMessage("Could not delete policy ''{0}''")
	String COULD_NOT_DELETE_POLICY = "Errors.UI.could-not-delete-policy";
	@I18NMessage("Could not authenticate agent {0}")
	String COULD_NOT_AUTHENTICATE_AGENT = "Errors.Main.could-not-authenticate-agent";
	@I18NMessage("Could not delete server ''{0}''")
	String COULD_NOT_DELETE_AGENT_X = "Messages.UI.could-not-delete-agent-x";
	@I18NMessage("Could not delete server")
	String COULD_NOT_DELETE_AGENT = "Messages.UI.could-not-delete-agent";
	@I18NMessage("Could not delete disk safe")
	String COULD_NOT_DELETE_DISK_SAFE = "Errors.UI.could-not-delete-disk-safe";
	@I18NMessage("{0} functionality is not yet implemented")
	String CONTROL_PANEL_FUNCTIONALITY_IS_NOT_YET_IMPLEMENTED = "Messages.Main.control-panel-functionality-is-not-yet-implemented";
	@I18NMessage("You need to define a name for the instance, choose the control panel type, specify whether or not to enable it, and optionally set a description for it.")
	String CONTROL_PANEL_INSTANCE_DETAILS_INTRO_LINE = "Messages.UI.control-panel-instance-details-intro-line";
	@I18NMessage("Control panel instance failed verification")
	String CONTROL_PANEL_INSTANCE_FAILED_VERIFICATION = "Messages.UI.control-panel-instance-failed-verification";
	@I18NMessage("Control panel instance was not detected on agent ''{0}'' ({1})")
	String CONTROL_PANEL_INSTANCE_WAS_NOT_DETECTED_ON_AGENT = "Errors.Main.control-panel-instance-was-not-detected-on-agent";
	@I18NMessage("Restoring these files will also overwrite any files if they already exist.")
	String CONTROL_PANEL_USER_FILE_RESTORE_WARNING = "Messages.UI.control-panel-user-file-restore-warning";
	@I18NMessage("Control Panel User Task")
	String CONTROL_PANEL_USER_TASK = "Labels.UI.control-panel-user-task";
	@I18NMessage("Control Panel Users")
	String CONTROL_PANEL_USERS = "Labels.UI.control-panel-users";
	@I18NMessage("Control panel attribute is invalid or the associated value is not a valid boolean value")
	String CONTROL_PANEL_ATTRIBUTE_IS_INVALID_OR_THE_ASSOCIATED_VALUE_IS_NOT_A_VALID_BOOLEAN_VALUE = "Errors.control-panel-attribute-is-invalid-or-the-associated-value-is-not-a-valid-boolean-value";
	@I18NMessage("Console Options")
	String CONTROL_OPTIONS = "Labels.UI.control-options";


	 @I18NMessage("Could not deliver config messages to Backup Manager {0} in the last {1} attempts")
	 public static final String COULD_NOT_DELIVER_MESSAGES_TO_CDP_SERVER_IN_THE_LAST_X_ATTEMPTS = "Messages.Main.could-not-deliver-messages-to-cdp-server-in-the-last-x-attempts";
	 @I18NMessage("Could not deliver config messages to Enterprise Console Server {0} in the last {1} attempts")
	 public static final String COULD_NOT_DELIVER_MESSAGES_TO_ENTERPRISE_CONSOLE_SERVER_IN_THE_LAST_X_ATTEMPTS = "Messages.Main.could-not-deliver-stats-to-enterprise-console-server-in-the-last-x-attempts";
	 @I18NMessage("Could not deliver stats to Data Center Console Server in the last {0} attempts")
	 public static final String COULD_NOT_DELIVER_STATS_TO_DATA_CENTER_CONSOLE_SERVER_IN_THE_LAST_X_ATTEMPTS = "Messages.Main.could-not-deliver-stats-to-data-center-console-server-in-the-last-x-attempts";
	 @I18NMessage("Could not deploy agent software")
	 public static final String COULD_NOT_DEPLOY_AGENT_SOFTWARE = "Messages.could-not-deploy-agent-software";
	 @I18NMessage("Could not detach disk safe")
	 public static final String COULD_NOT_DETACH_DISK_SAFE = "Errors.UI.could-not-detach-disk-safe";
	 @I18NMessage("Could not detect the agent operating system")
	 public static final String COULD_NOT_DETECT_AGENT_OS = "Messages.UI.could-not-determine-agent-os";
	 @I18NMessage("Could not determine agent OS")
	 public static final String COULD_NOT_DETERMINE_AGENT_OS = "Messages.UI.could-not-determine-agent-os";
	 @I18NMessage("Could not disable auto-commit on SQL connection")
	 public static final String COULD_NOT_DISABLE_AUTO_COMMIT_ON_SQL_CONNECTION = "Messages.could-not-disable-auto-commit-on-sql-connection";
	 @I18NMessage("Could not disable Backup Manager ''{0}''")
	 public static final String COULD_NOT_DISABLE_CDP = "Errors.UI.could-not-disable-cdp";
	 @I18NMessage("Could not disable device ''{0}''")
	 public static final String COULD_NOT_DISABLE_DEVICE = "Errors.UI.could-not-disable-device";
	 @I18NMessage("Could not disable policy ''{0}''")
	 public static final String COULD_NOT_DISABLE_POLICY = "Errors.UI.could-not-disable-policy";
	 @I18NMessage("Could not disable report")
	 public static final String COULD_NOT_DISABLE_REPORT = "Messages.UI.could-not-disable-report";
	 @I18NMessage("Could not disable task")
	 public static final String COULD_NOT_DISABLE_TASK = "Errors.Main.could-not-disable-task";
	 @I18NMessage("Could not disable user ''{0}''")
	 public static final String COULD_NOT_DISABLE_USER = "Messages.UI.could-not-disable-user";
	 @I18NMessage("Could not edit {0}")
	 public static final String COULD_NOT_EDIT = "Messages.UI.could-not-edit";
	 @I18NMessage("Could not edit Backup Manager with IP Address: ''{0}''")
	 public static final String COULD_NOT_EDIT_CDP = "Errors.UI.could-not-edit-cdp";
	 @I18NMessage("Could not edit data protection policy")
	 public static final String COULD_NOT_EDIT_DATA_PROTECTION_POLICY = "Errors.Main.could-not-edit-data-protection-policy";
	 @I18NMessage("Could not edit disk safe")
	 public static final String COULD_NOT_EDIT_DISK_SAFE = "Errors.UI.could-not-edit-disk-safe";
	 @I18NMessage("Could not edit disk safe pass phrase")
	 public static final String COULD_NOT_EDIT_DISK_SAFE_PASSWORD = "Errors.UI.could-not-edit-disk-safe-pass-phrase";
	 @I18NMessage("Could not edit policy")
	 public static final String COULD_NOT_EDIT_POLICY = "Messages.UI.could-not-edit-policy";
	 @I18NMessage("Could not edit report ''{0}''")
	 public static final String COULD_NOT_EDIT_REPORT = "Messages.UI.could-not-edit-report";
	 @I18NMessage("Could not edit volume ''{0}''")
	 public static final String COULD_NOT_EDIT_VOLUME = "Messages.UI.could-not-edit-volume";
	 @I18NMessage("Could not enable Backup Manager ''{0}''")
	 public static final String COULD_NOT_ENABLE_CDP = "Errors.UI.could-not-enable-cdp";
	 @I18NMessage("Could not enable device ''{0}''")
	 public static final String COULD_NOT_ENABLE_DEVICE = "Errors.UI.could-not-enable-device";
	 @I18NMessage("Could not enable policy ''{0}''")
	 public static final String COULD_NOT_ENABLE_POLICY = "Errors.UI.could-not-enable-policy";
	 @I18NMessage("Could not enable report")
	 public static final String COULD_NOT_ENABLE_REPORT = "Messages.UI.could-not-enable-report";
	 @I18NMessage("Could not enable task")
	 public static final String COULD_NOT_ENABLE_TASK = "Errors.Main.could-not-enable-task";
	 @I18NMessage("Could not enable user ''{0}''")
	 public static final String COULD_NOT_ENABLE_USER = "Messages.UI.could-not-enable-user";
	 @I18NMessage("Could not find any of the user's directories in the recovery point")
	 public static final String COULD_NOT_FIND_ANY_OF_THE_USERS_DIRECTORIES_IN_THE_RECOVERY_POINT = "Labels.UI.could-not-find-any-of-the-users-directories-in-the-recovery-point";
	 @I18NMessage("Could not find attributes for device ''{0}''")
	 public static final String COULD_NOT_FIND_ATTRIBUTES_FOR_DEVICE = "Messages.UI.could-not-find-attributes-for-device";
	 @I18NMessage("Could not find cached Disksafe")
	 public static final String COULD_NOT_FIND_CACHED_DISKSAFE = "Messages.Main.could-not-find-cached-disksafe";
	 @I18NMessage("Could not find encryption key to send to server")
	 public static final String COULD_NOT_FIND_ENCRYPTION_KEY_TO_SEND_TO_SERVER = "Messages.could-not-find-encryption-key-to-send-to-server";
	 @I18NMessage("Could not find keystore on server filesystem")
	 public static final String COULD_NOT_FIND_KEYSTORE_ON_SERVER_FILESYSTEM = "Messages.UI.could-not-find-keystore-on-server-filesystem";
	 @I18NMessage("Could not find native disk ''{0}''")
	 public static final String COULD_NOT_FIND_NATIVE_DISK = "Errors.Main.could-not-find-native-disk";
	 @I18NMessage("Could not run e-mail report, no report owner found")
	 public static final String COULD_NOT_FIND_REPORTING_INSTANCE = "Errors.Main.could-not-find-reporting-instance";
	 @I18NMessage("Could not find 'Return Address' for this report")
	 public static final String COULD_NOT_FIND_RETURN_ADDRESS_FOR_THIS_REPORT = "Errors.Main.could-not-find-return-address-for-this-report";
	 @I18NMessage("Could not find the storage disk path information.")
	 public static final String COULD_NOT_FIND_THE_STORAGE_DISK = "Messages.API.could-not-find-the-storage-disk";
	 @I18NMessage("Could not find any users.  Please set a username and password.")
	 public static final String COULD_NOT_FIND_USERS = "Errors.could-not-find-users";
	 @I18NMessage("Could not generate e-mail report contents")
	 public static final String COULD_NOT_GENERATE_EMAIL_REPORT_CONTENTS = "Errors.Main.could-not-generate-email-report-contents";
	 @I18NMessage("Encryption key hash does not match expected.")
	 public static final String COULD_NOT_GENERATE_ENCRYPTION_KEY = "Errors.Main.could-not-generate-encryption-key";
	 @I18NMessage("Could not generate full report")
	 public static final String COULD_NOT_GENERATE_FULL_REPORT = "Messages.Main.could-not-generate-full-report";
	 @I18NMessage("Could not generate HTML")
	 public static final String COULD_NOT_GENERATE_HTML = "Errors.Main.could-not-generate-html";
	 @I18NMessage("Could not generate password hash for disk safe")
	 public static final String COULD_NOT_GENERATE_PASSWORD_HASH = "Errors.Main.could-not-generate-password-hash";
	 @I18NMessage("could not generate password slat for disk safe.")
	 public static final String COULD_NOT_GENERATE_PASSWORD_SALT = "Errors.Main.could-not-generate-password-salt";
	 @I18NMessage("Could not generate report data table")
	 public static final String COULD_NOT_GENERATE_REPORT_DATA_TABLE = "Messages.Main.could-not-generate-report-data-table";
	 @I18NMessage("Could not generate report preview")
	 public static final String COULD_NOT_GENERATE_REPORT_PREVIEW = "Errors.UI.could-not-generate-report-preview";
	 @I18NMessage("Could not get NTFS ACL; security ID is invalid")
	 public static final String COULD_NOT_GET_ACL_INVALID_ID = "Errors.fs.ntfs-could-not-get-acl-invalid-id";
	 @I18NMessage("Could not get NTFS ACL; no $Secure file is loaded")
	 public static final String COULD_NOT_GET_ACL_NO_SECURE_LOADED = "Errors.fs.ntfs-could-not-get-acl-no-secure-loaded";
	 @I18NMessage("Could not get agent devices ''{0}''")
	 public static final String COULD_NOT_GET_AGENT_DEVICES = "Errors.UI.could-not-get-agent-devices";
	 @I18NMessage("Could not get control panel user count for recovery point")
	 public static final String COULD_NOT_GET_CONTROL_PANEL_USER_COUNT_FOR_RECOVERY_POINT = "Errors.Main.could-not-get-control-panel-user-count-for-recovery-point";
	 @I18NMessage("Could not get control panel users by instance")
	 public static final String COULD_NOT_GET_CONTROL_PANEL_USERS_BY_INSTANCE = "Errors.Main.could-not-get-control-panel-users-by-instance";
	 @I18NMessage("Could not get control panel users for recovery point")
	 public static final String COULD_NOT_GET_CONTROL_PANEL_USERS_FOR_RECOVERY_POINT = "Errors.Main.could-not-get-control-panel-users-for-recovery-point";
	 @I18NMessage("Could not get encryption key from agent")
	 public static final String COULD_NOT_GET_ENCRYPTION_KEY_FROM_AGENT = "Errors.UI.could-not-get-encryption-key-from-agent";
	 @I18NMessage("Could not get file system")
	 public static final String COULD_NOT_GET_FILESYSTEM = "Errors.Main.could-not-get-filesystem";
	 @I18NMessage("Could not get generic keys for {0}")
	 public static final String COULD_NOT_GET_GENERIC_KEYS_FOR_OBJECTTYPE = "Messages.could-not-get-generic-keys-for-objecttype";
	 @I18NMessage("Could not get server key")
	 public static final String COULD_NOT_GET_SERVER_KEY = "Messages.Main.could-not-get-server-key";
	 @I18NMessage("Could not get latest recovery point for disk safe ''{0}''")
	 public static final String COULD_NOT_GET_THE_LATEST_RECOVERY_POINT_FOR_DISK_SAFE = "Errors.UI.could-not-get-the-latest-recoverypoint-for-disk-safe";
	 @I18NMessage("Could not get thread count setting using default of {0}")
	 public static final String COULD_NOT_GET_THREAD_COUNT_SETTING = "Errors.Main.could-not-get-thread-count-setting";
	 @I18NMessage("Could not get UUID keys for {0}")
	 public static final String COULD_NOT_GET_UUID_KEYS_FOR_OBJECTTYPE = "Messages.could-not-get-uuid-keys-for-objecttype";
	 @I18NMessage("Could not identify column {0} in table {1}, adding as a new column, but any existing data for the table will be orphaned")
	 public static final String COULD_NOT_IDENTIFY_COLUMN_IN_TABLE = "Messages.Main.could-not-identify-column-in-table";
	 @I18NMessage("Could not identify logical volume for segment ''{0}''")
	 public static final String COULD_NOT_IDENTIFY_LOGICAL_VOLUME_FOR_SEGMENT = "Messages.UI.could-not-identify-logical-volume-for-segment";
	 @I18NMessage("Could not identify webapps directory")
	 public static final String COULD_NOT_IDENTIFY_WEBAPPS_DIRECTORY = "Errors.Main.could-not-identify-webapps-directory";
	 @I18NMessage("Could not import volume ''{0}''")
	 public static final String COULD_NOT_IMPORT_VOLUME = "Messages.UI.could-not-import-volume";
	 @I18NMessage("Could not initialize Backup Manager Sender")
	 public static final String COULD_NOT_INITIALIZE_CDP_SENDER = "Errors.ControlMain.could-not-initialize-cdp-sender";
	 @I18NMessage("Could not initialize Backup Manager name")
	 public static final String COULD_NOT_INITIALIZE_CDP_SERVER_NAME = "Message.Main.could-not-initialize-cdp-server-name";
	 @I18NMessage("Could not initialize Data Center Console sender")
	 public static final String COULD_NOT_INITIALIZE_DATA_CENTER_CONSOLE_SENDER = "Message.Main.could-not-initialize-data-center-console-sender";
	 @I18NMessage("Could not initialize logging")
	 public static final String COULD_NOT_INITIALIZE_LOGGING = "Errors.Main.could-not-initialize-logging";
	 @I18NMessage("Could not initialize metadata database")
	 public static final String COULD_NOT_INITIALIZE_METADATA_DB = "Errors.Metadata.could-not-initialize-metadata-database";
	 @I18NMessage("Could not start Database Service")
	 public static final String COULD_NOT_INITIALIZE_MYSQL = "Errors.Main.could-not-start-database";
	 @I18NMessage("Could not initialize private key")
	 public static final String COULD_NOT_INITIALIZE_PRIVATE_KEY = "Errors.Main.could-not-initialize-private-key";
	 @I18NMessage("Could not initialize task scheduler")
	 public static final String COULD_NOT_INITIALIZE_TASK_SCHEDULER = "Messages.Main.could-not-initialize-task-scheduler";
	 @I18NMessage("Could not load archive points from disk safe {0}")
	 public static final String COULD_NOT_LOAD_ARCHIVE_POINTS_FROM_DISK_SAFE = "Errors.UI.could-not-load-archive-points-from-disk-safe";
	 @I18NMessage("Could not load base report template")
	 public static final String COULD_NOT_LOAD_BASE_REPORT_TEMPLATE = "Errors.Main.could-not-load-base-report-template";
	 @I18NMessage("Could not load component")
	 public static final String COULD_NOT_LOAD_COMPONENT = "Messages.UI.could-not-load-component";
	 @I18NMessage("Could not load constraints")
	 public static final String COULD_NOT_LOAD_CONSTRAINTS = "Messages.UI.could-not-load-constraints";
	 @I18NMessage("Could not load control panel instance details")
	 public static final String COULD_NOT_LOAD_CONTROL_PANEL_INSTANCE_DETAILS = "Messages.UI.could-not-load-control-panel-instance-details";
	 @I18NMessage("Could not data for control panel user ''{0}'' from recovery point #{1}")
	 public static final String COULD_NOT_LOAD_DATA_FOR_CONTROL_PANEL_USER_FROM_RECOVERY_POINT = "Errors.Main.could-not-load-control-panel-user-data-from-recovery-point";
	 @I18NMessage("Could not load database details")
	 public static final String COULD_NOT_LOAD_DATABASE_DETAILS = "Messages.UI.could-not-load-database-details";
	 @I18NMessage("Could not load database instance details")
	 public static final String COULD_NOT_LOAD_DATABASE_INSTANCE_DETAILS = "Messages.UI.could-not-load-database-instance-details";
	 @I18NMessage("Could not load details for task")
	 public static final String COULD_NOT_LOAD_DETAILS_FOR_TASK = "Messages.UI.could-not-load-details-for-task";
	 @I18NMessage("Could not load devices from disk safe")
	 public static final String COULD_NOT_LOAD_DEVICES_FROM_DISK_SAFE = "Errors.UI.could-not-load-devices-from-disk-safe";
	 @I18NMessage("Could not load disk safe {0}")
	 public static final String COULD_NOT_LOAD_DISK_SAFE = "Errors.UI.could-not-load-disk-safe";
	 @I18NMessage("Could not load disk safe metadata from disk safe {0}")
	 public static final String COULD_NOT_LOAD_DISK_SAFE_METADATA_FROM_DISK_SAFE = "Errors.UI.could-not-load-disk-safe-metadata-from-disk-safe";
	 @I18NMessage("Could not load disk safes")
	 public static final String COULD_NOT_LOAD_DISK_SAFES = "Errors.UI.could-not-load-disk-safes";
	 @I18NMessage("Could not load encryption key")
	 public static final String COULD_NOT_LOAD_ENCRYPTION_KEY = "Errors.Main.could-not-load-encryption-key";
	 @I18NMessage("Could not load encryption key from disk safe {0}")
	 public static final String COULD_NOT_LOAD_ENCRYPTION_KEY_FROM_DISK_SAFE = "Errors.UI.could-not-load-encryption-key-from-disk-safe";
	 @I18NMessage("Could not load Exchange instance details")
	 public static final String COULD_NOT_LOAD_EXCHANGE_INSTANCE_DETAILS = "Errors.Main.could-not-load-exchange-instance-details";
	 @I18NMessage("Could not load HTML template for task history data")
	 public static final String COULD_NOT_LOAD_HTML_TEMPLATE_FOR_TASK_HISTORY_DATA = "Messages.Main.could-not-load-html-template-for-task-history-data";
	 @I18NMessage("Could not load indexes")
	 public static final String COULD_NOT_LOAD_INDEXES = "Messages.UI.could-not-load-indexes";
	 @I18NMessage("Could not load lang.properties file")
	 public static final String COULD_NOT_LOAD_LANG_PROPERTIES_FILE = "Messages.could-not-load-lang-properties-file";
	 @I18NMessage("Could not load log messages for task")
	 public static final String COULD_NOT_LOAD_LOG_MESSAGES_FOR_TASK = "Messages.UI.could-not-load-log-messages-for-task";
	 @I18NMessage("Could not load native library")
	 public static final String COULD_NOT_LOAD_NATIVE_LIBRARY = "Messages.Main.could-not-load-native-library";
	 @I18NMessage("Could not load recovery point #{0} from disk safe ''{1}''")
	 public static final String COULD_NOT_LOAD_RECOVERY_POINT_FROM_DISK_SAFE = "Errors.UI.could-not-load-recovery-point-from-disk-safe";
	 @I18NMessage("Could not load recovery points from disk safe ''{0}''")
	 public static final String COULD_NOT_LOAD_RECOVERY_POINTS_FROM_DISK_SAFE = "Errors.UI.could-not-load-recovery-points-from-disk-safe";
	 @I18NMessage("Could not load restored files for task")
	 public static final String COULD_NOT_LOAD_RESTORED_FILES_FOR_TASK = "Messages.UI.could-not-load-restored-files-for-task";
	 @I18NMessage("Could not load server properties")
	 public static final String COULD_NOT_LOAD_SERVER_PROPERTIES = "Messages.UI.could-not-load-server-properties";
	 @I18NMessage("Could not load server properties file")
	 public static final String COULD_NOT_LOAD_SERVER_PROPERTIES_FILE = "Messages.UI.could-not-load-server-properties-file";
	 @I18NMessage("Could not load server's public key")
	 public static final String COULD_NOT_LOAD_SERVERS_PUBLIC_KEY = "Messages.UI.could-not-load-servers-public-key";
	 @I18NMessage("Could not load settings from server properties file")
	 public static final String COULD_NOT_LOAD_SETTINGS_FROM_SERVER_PROPERTIES_FILE = "Messages.Main.could-not-load-settings-from-server-properties-file";
	 @I18NMessage("Could not load stored procedure details")
	 public static final String COULD_NOT_LOAD_STORED_PROCEDURE_DETAILS = "Messages.UI.could-not-load-stored-procedure-details";
	 @I18NMessage("Could not load table details")
	 public static final String COULD_NOT_LOAD_TABLE_DETAILS = "Messages.UI.could-not-load-table-details";
	 @I18NMessage("Could not load triggers")
	 public static final String COULD_NOT_LOAD_TRIGGERS = "Messages.UI.could-not-load-triggers";
	 @I18NMessage("Could not load user data from disk safe")
	 public static final String COULD_NOT_LOAD_USER_DATA_FROM_DISK_SAFE = "Errors.Main.could-not-load-user-data-from-disk-safe";
	 @I18NMessage("Could not load user details from recovery point")
	 public static final String COULD_NOT_LOAD_USER_DETAILS_FROM_RECOVERY_POINT = "Labels.UI.could-not-load-user-details-from-recovery-point";
	 @I18NMessage("Could not load view details")
	 public static final String COULD_NOT_LOAD_VIEW_DETAILS = "Messages.UI.could-not-load-view-details";
	 @I18NMessage("Could not locate a device with ID ''{0}'' in the disk safe")
	 public static final String COULD_NOT_LOCATE_A_DEVICE_WITH_ID_IN_THE_DISK_SAFE = "Errors.Main.could-not-locate-a-device-with-id-in-the-disk-safe";
	 @I18NMessage("Could not locate a device with ID ''{0}'' on the agent")
	 public static final String COULD_NOT_LOCATE_A_DEVICE_WITH_ID_ON_THE_AGENT = "Errors.Main.could-not-locate-a-device-with-id-on-the-agent";
	 @I18NMessage("Could not locate Agent ({0}) while importing DiskSafe ({1})")
	 public static final String COULD_NOT_LOCATE_AGENT_ON_IMPORT = "Messages.Main.could-not-locate-agent-on-import";
	 @I18NMessage("Could not locate device for database instance ''{0}'' with data directory path: ''{1}''")
	 public static final String COULD_NOT_LOCATE_DEVICE_FOR_DATABASE_INSTANCE = "Messages.Main.failed-to-perform-discovery-on-databases-using-username";
	 @I18NMessage("Could not lock entity")
	 public static final String COULD_NOT_LOCK_ENTITY = "Errors.OM.could-not-lock-entity";
	 @I18NMessage("Could not unlock recovery point")
	 public static final String COULD_NOT_LOCK_RECOVERY_POINT = "Messages.UI.could-not-lock-recovery-point";
	 @I18NMessage("Could not lock recovery point #{0} in disk safe ''{1}''")
	 public static final String COULD_NOT_LOCK_RECOVERY_POINT_IN_DISK_SAFE = "Errors.UI.could-not-lock-recovery-point-in-disk-safe";
	 @I18NMessage("Could not log into Backup Manager ''{0}'', verify Backup Manager runtime status")
	 public static final String COULD_NOT_LOG_INTO_CDP = "Messages.UI.could-not-log-into-cdp";
	 @I18NMessage("Could not merge entity")
	 public static final String COULD_NOT_MERGE_ENTITY = "Errors.OM.could-not-merge-entity";
	 @I18NMessage("Could not merge recovery points")
	 public static final String COULD_NOT_MERGE_RECOVERY_POINTS = "Errors.UI.could-not-merge-recovery-points";
	 @I18NMessage("Could not merge task history clean-up schedule")
	 public static final String COULD_NOT_MERGE_TASK_HISTORY_CLEANUP_SCHEDULE = "Errors.Main.could-not-merge-task-history-cleanup-schedule";
	 @I18NMessage("Could not modify archive schedules on policy {0}")
	 public static final String COULD_NOT_MODIFY_ARCHIVE_SCHEDULES_ON_POLICY = "Messages.UI.could-not-modify-archive-schedules-on-policy";
	 @I18NMessage("Could not open disk safe ''{0}''")
	 public static final String COULD_NOT_OPEN_DISK_SAFE = "Errors.UI.could-not-open-disk-safe";

    /**
     * Code refers to the field name, but the string value is what selects the message. Renaming
     * the field keeps the same key, while editing the string gives a new key. Two fields holding
     * the same string would share a single message.
     */
    @I18NMessage("Could not open disk safe")
    public static final String COULD_NOT_OPEN_DISK_SAFE_ALERT = "Alerts.Main.could-not-open-disk-safe";

    /**
     * The doubled apostrophes follow MessageFormat quoting and print as one apostrophe each. A
     * disk safe called backup1 shows as 'backup1'. A lone apostrophe would instead open a quoted
     * span, so {0} would print literally and not be replaced.
     */
    @I18NMessage("Could not open disk safe ''{0}'' for restore")
    public static final String COULD_NOT_OPEN_DISK_SAFE_FOR_RESTORE = "Errors.Main.could-not-open-disk-safe-for-restore";
    /**
     * Here {0} has no quotes around it, so the path is inserted bare. The message expects one
     * argument.
     */
    @I18NMessage("Could not open disk safe metadata at path {0}")
    public static final String COULD_NOT_OPEN_DISK_SAFE_METADATA_AT_PATH = "Errors.Main.could-not-open-disk-safe-metadata-at-path";
    @I18NMessage("Could not open disk safe to check recovery points")
    public static final String COULD_NOT_OPEN_DISK_SAFE_TO_CHECK_RECOVERY_POINTS = "Messages.Main.could-not-open-disk-safe-to-check-recovery-points";
    @I18NMessage("Could not open or create block storage in disk safe")
    public static final String COULD_NOT_OPEN_OR_CREATE_BLOCK_STORE = "Errors.Blockstore.could-not-open-or-create-block-store";
    @I18NMessage("Could not open output stream")
    public static final String COULD_NOT_OPEN_OUTPUT_STREAM = "Errors.UI.could-not-open-output-stream";

    @I18NMessage("Could not open properties file")
    public static final String COULD_NOT_OPEN_PROPERTIES_FILE = "Errors.could-not-open-properties-file";
    @I18NMessage("Could not open recovery point")
    public static final String COULD_NOT_OPEN_RECOVERY_POINT = "Errors.Main.could-not-open-recovery-point";
    @I18NMessage("Could not open recovery point {0} for restore")
    public static final String COULD_NOT_OPEN_RECOVERY_POINT_FOR_RESTORE = "Errors.Main.could-not-open-recovery-point-for-restore";
    /**
     * This takes two arguments, {0} for the recovery point number and {1} for the disk safe. With
     * arguments 12 and "safe1" it reads "Could not open recovery point #12 in disk safe (safe1)".
     * MessageFormat formats a numeric argument by locale, so 1234 would show as "#1,234" in an
     * English locale.
     */
    @I18NMessage("Could not open recovery point #{0} in disk safe ({1})")
    public static final String COULD_NOT_OPEN_RECOVERY_POINT_IN_DISK_SAFE = "Errors.Main.could-not-open-recovery-point-in-disk-safe";
    @I18NMessage("Could not perform database restore")
    public static final String COULD_NOT_PEFORM_DATABASE_RESTORE_ALERT = "Alerts.Main.could-not-restore-database";
    @I18NMessage("Could not perform Exchange restore")
    public static final String COULD_NOT_PEFORM_EXCHANGE_RESTORE_ALERT = "Alerts.Main.could-not-restore-exchange";
    @I18NMessage("Could not perform restore")
    public static final String COULD_NOT_PERFORM_RESTORE = "Alerts.Main.could-not-perform-restore";
    @I18NMessage("Could not persist entities")
    public static final String COULD_NOT_PERSIST_ENTITIES = "Errors.OM.could-not-persist-entities";
    @I18NMessage("Could not persist entity")
    public static final String COULD_NOT_PERSIST_ENTITY = "Errors.OM.could-not-persist-entity";

    @I18NMessage("Could not persist log message")
    public static final String COULD_NOT_PERSIST_LOG_MESSAGE = "Messages.Main.could-not-persist-log-message";
    @I18NMessage("Could not persist successful run count")
    public static final String COULD_NOT_PERSIST_SUCCESSUL_RUN_COUNT = "Errors.OM.could-not-persist-successful-run-count";
    /**
     * The quoted {0} sits inside the parentheses and holds the variable name. The same
     * doubled-apostrophe rule applies, so a single apostrophe there would stop the substitution.
     */
    @I18NMessage("Could not probe MySQL variables (variable ''{0}'') needed to test connection")
    public static final String COULD_NOT_PROBE_MYSQL_VARIABLES = "Errors.Main.could-not-execute-query-for-test-connection";
    @I18NMessage("Could not execute query to discover MySQL server variables")
    public static final String COULD_NOT_QUERY_FOR_VARIABLE = "Errors.Main.could-not-query-mysql-variable";
    @I18NMessage("Could not queue task ({0})")
    public static final String COULD_NOT_QUEUE_TASK = "Errors.Main.could-not-queue-task";
    /**
     * This message and the one below quote {0}, while COULD_NOT_READ_DISK_SAFE_METADATA and
     * COULD_NOT_RECOVER_ENCRYPTION_KEY_FOR_DISK_SAFE use other forms for the same kind of value.
     * Each pattern stands on its own, so a change to one does not carry over to the others.
     */
    @I18NMessage("Could not read data for disk safe ''{0}''")
    public static final String COULD_NOT_READ_DATA_FOR_DISK_SAFE = "Errors.VolumeCache.could-not-read-data-for-disk-safe";
    @I18NMessage("Could not read data from disk safe at path ''{0}''")
    public static final String COULD_NOT_READ_DATA_FROM_DISK_SAFE_AT_PATH = "Errors.Main.could-not-read-data-from-disk-safe-at-path";
    @I18NMessage("Could not read database from disk safe")
    public static final String COULD_NOT_READ_DATABASE_FROM_DISK_SAFE = "Errors.Main.could-not-read-database-from-disk-safe";
    @I18NMessage("Could not read database stored procedure from disk safe")
    public static final String COULD_NOT_READ_DATABASE_STORED_PROCEDURE_FROM_DISK_SAFE = "Errors.Main.could-not-read-database-stored-procedure-from-disk-safe";
    @I18NMessage("Could not read database stored procedures from disk safe")
    public static final String COULD_NOT_READ_DATABASE_STORED_PROCEDURES_FROM_DISK_SAFE = "Errors.Main.could-not-read-database-stored-procedures-from-disk-safe";
    @I18NMessage("Could not read database table constraint from disk safe")
    public static final String COULD_NOT_READ_DATABASE_TABLE_CONSTRAINT_FROM_DISK_SAFE = "Errors.Main.could-not-read-database-table-constraint-from-disk-safe";
    @I18NMessage("Could not read database table constraints from disk safe")
    public static final String COULD_NOT_READ_DATABASE_TABLE_CONSTRAINTS_FROM_DISK_SAFE = "Errors.Main.could-not-read-database-table-constraints-from-disk-safe";
    @I18NMessage("Could not read database table from disk safe")
    public static final String COULD_NOT_READ_DATABASE_TABLE_FROM_DISK_SAFE = "Errors.Main.could-not-read-database-table-from-disk-safe";
    @I18NMessage("Could not read database table index from disk safe")
    public static final String COULD_NOT_READ_DATABASE_TABLE_INDEX_FROM_DISK_SAFE = "Errors.Main.could-not-read-database-table-index-from-disk-safe";

    @I18NMessage("Could not read database table indexes from disk safe")
    public static final String COULD_NOT_READ_DATABASE_TABLE_INDEXES_FROM_DISK_SAFE = "Errors.Main.could-not-read-database-table-indexes-from-disk-safe";
    @I18NMessage("Could not read database table trigger from disk safe")
    public static final String COULD_NOT_READ_DATABASE_TABLE_TRIGGER_FROM_DISK_SAFE = "Errors.Main.could-not-read-database-table-trigger-from-disk-safe";
    @I18NMessage("Could not read database table triggers from disk safe")
    public static final String COULD_NOT_READ_DATABASE_TABLE_TRIGGERS_FROM_DISK_SAFE = "Errors.Main.could-not-read-database-table-triggers-from-disk-safe";
    @I18NMessage("Could not read database tables from disk safe")
    public static final String COULD_NOT_READ_DATABASE_TABLES_FROM_DISK_SAFE = "Errors.Main.could-not-read-database-tables-from-disk-safe";
    @I18NMessage("Could not read database view from disk safe")
    public static final String COULD_NOT_READ_DATABASE_VIEW_FROM_DISK_SAFE = "Errors.Main.could-not-read-database-view-from-disk-safe";
    @I18NMessage("Could not read database views from disk safe")
    public static final String COULD_NOT_READ_DATABASE_VIEWS_FROM_DISK_SAFE = "Errors.Main.could-not-read-database-views-from-disk-safe";
    @I18NMessage("Could not read databases from disk safe")
    public static final String COULD_NOT_READ_DATABASES_FROM_DISK_SAFE = "Errors.Main.could-not-read-databases-from-disk-safe";
    @I18NMessage("Could not read directory ({0})")
    public static final String COULD_NOT_READ_DIRECTORY = "Errors.Main.could-not-read-directory";
    @I18NMessage("Could not read disk safe meta data for Disk Safe ''{0}''")
    public static final String COULD_NOT_READ_DISK_SAFE_METADATA = "Errors.Main.could-not-read-disk-safe-metadata";
    @I18NMessage("Could not read filesystem for path ({0})")
    public static final String COULD_NOT_READ_FILESYSTEM_FOR_PATH = "Errors.UI.could-not-read-filesystem-for-path";
    /**
     * {0} comes after the colon, so the caller's text is appended to the end of the fixed message.
     */
    @I18NMessage("Could not read from socket: {0}")
    public static final String COULD_NOT_READ_FROM_SOCKET_CHANNEL = "Errors.Main.could-not-read-from-socket-channel";
    @I18NMessage("Could not read inode for file ({0})")
    public static final String COULD_NOT_READ_INODE_FOR_FILE = "Errors.Main.could-not-read-inode-for-file";
    /**
     * The order is fixed: {0} is the file and {1} is the directory. If a translation reorders the
     * words, it has to keep the indices, not the positions.
     */
    @I18NMessage("Could not read inode for file ({0}) in directory ({1})")
    public static final String COULD_NOT_READ_INODE_FOR_FILE_IN_DIRECTORY = "Errors.Main.could-not-read-inode-for-file-in-directory";
    @I18NMessage("Could not read installation directory {0}")
    public static final String COULD_NOT_READ_INSTALL_PATH = "Errors.Main.could-not-read-install-path";
    @I18NMessage("Could not read log4j properties file")
    public static final String COULD_NOT_READ_LOG4J_PROPERTIES = "Errors.Main.could-not-read-log4j-properties-file";
    /**
     * A quoted single argument, built the same way as the disk safe messages above.
     */
    @I18NMessage("Could not read native disk ''{0}''")
    public static final String COULD_NOT_READ_NATIVE_DISK = "Errors.Main.could-not-read-native-disk";
    @I18NMessage("Could not read native filesystems")
    public static final String COULD_NOT_READ_NATIVE_FILESYSTEMS = "Errors.Main.could-not-read-native-filesystems";
    @I18NMessage("Could not read recovery point")
    public static final String COULD_NOT_READ_RECOVERY_POINT = "Errors.Main.could-not-read-recovery-point";
    @I18NMessage("Could not read recovery point data for device ''{0}''")
    public static final String COULD_NOT_READ_RECOVERY_POINT_DATA_FOR_DEVICE = "Errors.Main.could-not-read-recovery-point-data-for-device";

    @I18NMessage("Could not read recovery points for control panel user from disk safe")
    public static final String COULD_NOT_READ_RECOVERY_POINTS_FOR_CONTROL_PANEL_USER_FROM_DISK_SAFE = "Errors.Main.could-not-read-recovery-points-for-control-panel-user-from-disk-safe";
    @I18NMessage("Could not read size stats from disk safe")
    public static final String COULD_NOT_READ_SIZE_STATS_FROM_DISK_SAFE = "Errors.Main.could-not-read-size-stats-from-disk-safe";
    @I18NMessage("Could not read SMTP settings from server.properties")
    public static final String COULD_NOT_READ_SMTP_SETTINGS_FROM_SERVER_PROPERTIES = "Errors.Main.could-not-read-smtp-settings-from-server-properties";
    @I18NMessage("Could not read volume statistics")
    public static final String COULD_NOT_READ_VOLUME_STATS = "Messages.UI.could-not-read-volume-stats";
    @I18NMessage("Could not read VSS component data from disk safe")
    public static final String COULD_NOT_READ_VSS_COMPONENT_DATA_FROM_DISK_SAFE = "Errors.Main.could-not-read-vss-component-from-disk-safe";
    @I18NMessage("Could not recover encryption key")
    public static final String COULD_NOT_RECOVER_ENCRYPTION_KEY = "Errors.Main.could-not-recover-encryption-key";
    @I18NMessage("Could not recover encryption key for disk safe {0}")
    public static final String COULD_NOT_RECOVER_ENCRYPTION_KEY_FOR_DISK_SAFE = "Errors.UI.could-not-recover-encryption-key-for-disk-safe";
    @I18NMessage("Could not refresh Backup Manager ''{0}''")
    public static final String COULD_NOT_REFRESH_CDP = "Errors.UI.could-not-refresh-cdp";
    @I18NMessage("Could not refresh entity")
    public static final String COULD_NOT_REFRESH_ENTITY = "Errors.OM.could-not-refresh-entity";
    @I18NMessage("Could not register Backup Manager at ''{0}''")
    public static final String COULD_NOT_REGISTER_CDP_SERVER_AT = "Messages.UI.could-not-register-cdp-server-at";
    @I18NMessage("Could not register with Data Center Console")
    public static final String COULD_NOT_REGISTER_WITH_DATA_CENTER_CONSOLE = "Errors.Main.could-not-register-with-data-center-console";
    @I18NMessage("Could not remove data protection policy")
    public static final String COULD_NOT_REMOVE_DATA_PROTECTION_POLICY = "Errors.Main.could-not-remove-data-protection-policy";
    @I18NMessage("Could not remove device ''{0}''")
    public static final String COULD_NOT_REMOVE_DEVICE = "Errors.UI.could-not-remove-device";
    @I18NMessage("Could not remove device from disk safe")
    public static final String COULD_NOT_REMOVE_DEVICE_FROM_DISK_SAFE = "Errors.Main.could-not-remove-device-from-disk-safe";
    @I18NMessage("Could not remove directory ''{0}''")
    public static final String COULD_NOT_REMOVE_DIRECTORY = "Errors.Volume.could-not-remove-directory";
    @I18NMessage("Could not remove entity")
    public static final String COULD_NOT_REMOVE_ENTITY = "Errors.OM.could-not-remove-entity";
    @I18NMessage("Could not remove existing control panel instance ''{0}''")
    public static final String COULD_NOT_REMOVE_EXISTING_CONTROL_PANEL_INSTANCE = "Errors.Main.could-not-remove-existing-control-panel-instance";
    /**
     * {0} is the object type named in the field. This message and the UUID one below take only
     * that single argument.
     */
    @I18NMessage("Could not remove generic keys for {0}")
    public static final String COULD_NOT_REMOVE_GENERIC_FOR_OBJECTTYPE = "Messages.could-not-remove-generic-keys-for-objecttype";
    /**
     * This takes three arguments in the order object type, task and object ID. The field name
     * lists them in the same order. Passing fewer leaves the unmatched placeholders printed as
     * written.
     */
    @I18NMessage("Could not remove {0} object for task {1} with ID {2}")
    public static final String COULD_NOT_REMOVE_OBJECTTYPE_OBJECT_FOR_TASK_TASKID_WITH_ID_OBJECTID = "Messages.could-not-remove-objecttype-object-for-task-taskid-with-id-objectid";
    /**
     * A dash separates the fixed text from {0}, which is inserted without quotes.
     */
    @I18NMessage("Could not remove temporary directory - {0}")
    public static final String COULD_NOT_REMOVE_TEMP_DIRECTORY = "Errors.Main.could-not-remove-temp-directory";
    @I18NMessage("Could not remove UUID keys for {0}")
    public static final String COULD_NOT_REMOVE_UUID_KEYS_FOR_OBJECTTYPE = "Messages.could-not-remove-uuid-keys-for-objecttype";
    @I18NMessage("Could not remove volume ''{0}''")
    public static final String COULD_NOT_REMOVE_VOLUME = "Messages.UI.could-not-remove-volume";
    @I18NMessage("Could not remove volume ''{0}'' from object model")
    public static final String COULD_NOT_REMOVE_VOLUME_FROM_OBJECT_MODEL = "Errors.Volume.could-not-remove-volume-from-object-model";
    @I18NMessage("Could not reopen disk safe")
    public static final String COULD_NOT_REOPEN_DISK_SAFE = "Errors.UI.could-not-reopen-disk-safe";
    @I18NMessage("Could not rerun task")
    public static final String COULD_NOT_RERUN_TASK = "Errors.Main.could-not-rerun-task";
    @I18NMessage("Could not reset admin password")
    public static final String COULD_NOT_RESET_ADMIN_PASSWORD = "Errors.Main.could-not-reset-admin-password";
    @I18NMessage("Could not reset agent's public key")
    public static final String COULD_NOT_RESET_AGENTS_PUBLIC_KEY = "Messages.UI.could-not-reset-agents-public-key";
    @I18NMessage("Could not resolve MySQL data directory sym link ''{0}''")
    public static final String COULD_NOT_RESOLVE_MYSQL_DATA_DIRECTORY_SYM_LINK = "Errors.Main.could-not-resolve-mysql-data-directory-sym-link";
    @I18NMessage("Could not retrieve server from Backup Manager")
    public static final String COULD_NOT_RETRIEVE_AGENT_FROM_CDP = "Messages.UI.could-not-retrieve-agent-from-cdp";    
    @I18NMessage("Could not retrieve Backup Manager items per page")
    public static final String COULD_NOT_RETRIEVE_CDP_ITEMS_PER_PAGE = "Messages.UI.could-not-retrieve-cdp-items-per-page";
    @I18NMessage("Could not retrieve device from Backup Manager")
    public static final String COULD_NOT_RETRIEVE_DEVICE_FROM_CDP = "Messages.UI.could-not-retrieve-device-from-cdp";

    @I18NMessage("Could not retrieve device list from server")
    public static final String COULD_NOT_RETRIEVE_DEVICE_LIST_FROM_AGENT = "Errors.UI.could-not-retrieve-device-list-from-agent";
    @I18NMessage("Could not retrieve devices from disk safe")
    public static final String COULD_NOT_RETRIEVE_DEVICES_FROM_DISK_SAFE = "Messages.UI.could-not-remove-devices-from-disk-safe";
    @I18NMessage("Could not retrieve disk safe from Backup Manager or Backup Manager does not support this functionality")
    public static final String COULD_NOT_RETRIEVE_DISK_SAFE_FROM_CDP = "Messages.UI.could-not-retrieve-disk-safe-from-cdp";
    @I18NMessage("Could not retrieve file list from agent")
    public static final String COULD_NOT_RETRIEVE_FILE_LIST_FROM_AGENT = "Messages.UI.could-not-retrieve-file-list-from-agent";
    @I18NMessage("Could not retrieve information from Backup Manager")
    public static final String COULD_NOT_RETRIEVE_INFO_FROM_CDP = "Messages.UI.could-not-retrieve-info-from-cdp";
    /**
     * This pattern has both a quoted {0} and a comma outside any placeholder. The comma is plain
     * text and does not affect argument parsing.
     */
    @I18NMessage("Could not retrieve preferred protocol for Backup Manager ''{0}'', please see the system administrator")
    public static final String COULD_NOT_RETRIEVE_PREFERRED_PROTOCOL_FOR_CDP = "Messages.UI.could-not-retrieve-preferred-protocol-for-cdp";
    @I18NMessage("Could not retrieve root file system from agent")
    public static final String COULD_NOT_RETRIEVE_ROOT_FILE_SYSTEM_FROM_AGENT = "Messages.UI.could-not-retrieve-root-file-system-from-agent";
    @I18NMessage("Could not retrieve volume from Backup Manager")
    public static final String COULD_NOT_RETRIEVE_VOLUME_FROM_CDP = "Messages.UI.could-not-retrieve-volume-from-cdp";
    @I18NMessage("Could not retrive server license information.")
    public static final String COULD_NOT_RETRIVE_SERVER_LICENSE_INFORMATION = "Messages.API.could-not-retrive-server-license-information";
    @I18NMessage("Could Not Return Licenses")
    public static final String COULD_NOT_RETURN_LICENSES = "Messages.UI.could-not-return-licenses";
    @I18NMessage("Could not run e-mail report, no report owner found")
    public static final String COULD_NOT_RUN_EMAIL_REPORT_NO_REPORT_OWNER = "Errors.Main.could-not-run-email-report-no-report-owner";
    @I18NMessage("Could not save agent to OM")
    public static final String COULD_NOT_SAVE_AGENT_TO_OM = "Errors.Main.could-not-save-agent-to-om";

    @I18NMessage("Could not save alert to OM")
    public static final String COULD_NOT_SAVE_ALERT_TO_OM = "Messages.Main.could-not-save-alert-to-om";
    @I18NMessage("Could not save SBM items per page")
    public static final String COULD_NOT_SAVE_CDP_ITEMS_PER_PAGE = "Messages.UI.could-not-save-cdp-items-per-page";
    @I18NMessage("Could not save changes to server")
    public static final String COULD_NOT_SAVE_CHANGES_TO_AGENT = "Messages.UI.could-not-save-changes-to-agent";
    @I18NMessage("Could not save changes to api server options")
    public static final String COULD_NOT_SAVE_CHANGES_TO_API_SERVER_OPTIONS = "Messages.UI.could-not-save-changes-to-api-server-options";

    /**
     * {0} is unquoted here but quoted in the group, user and volume messages nearby. A translation
     * should keep whatever quoting its own entry uses.
     */
    @I18NMessage("Could not save changes to disk safe {0}")
    public static final String COULD_NOT_SAVE_CHANGES_TO_DISK_SAFE = "Messages.UI.could-not-save-changes-to-disk-safe";
    @I18NMessage("Could not save changes to group ''{0}''")
    public static final String COULD_NOT_SAVE_CHANGES_TO_GROUP = "Messages.UI.could-not-save-changes-to-group";
    @I18NMessage("Could not save changes to policy {0}")
    public static final String COULD_NOT_SAVE_CHANGES_TO_POLICY = "Messages.UI.could-not-save-changes-to-policy";
    @I18NMessage("Could not save changes to product {0}")
    public static final String COULD_NOT_SAVE_CHANGES_TO_PRODUCT = "Messages.UI.could-not-save-changes-to-product";
    @I18NMessage("Could not save changes to server options")
    public static final String COULD_NOT_SAVE_CHANGES_TO_SERVER_OPTIONS = "Messages.UI.could-not-save-changes-to-server-options";
    @I18NMessage("Could not save changes to user ''{0}''")
    public static final String COULD_NOT_SAVE_CHANGES_TO_USER = "Messages.UI.could-not-save-changes-to-user";
    @I18NMessage("Could not save changes to volume ''{0}''")
    public static final String COULD_NOT_SAVE_CHANGES_TO_VOLUME = "Messages.UI.could-not-save-changes-to-volume";
    @I18NMessage("Could not save changes to web server options")
    public static final String COULD_NOT_SAVE_CHANGES_TO_WEB_SERVER_OPTIONS = "Messages.UI.could-not-save-changes-to-web-server-options";
    @I18NMessage("Could not save control panel instance ''{0}''")
    public static final String COULD_NOT_SAVE_CONTROL_PANEL_INSTANCE = "Errors.Main.could-not-save-control-panel-instance";
    @I18NMessage("Could not save dashboard layout for user ''{0}''")
    public static final String COULD_NOT_SAVE_DASHBOARD_LAYOUT_FOR_USER = "Messages.UI.could-not-save-dashboard-layout-for-user";
    @I18NMessage("Could not save details to metadata")
    public static final String COULD_NOT_SAVE_DETAILS_TO_METADATA = "Errors.Main.could-not-save-details-to-metadata";
    @I18NMessage("Could not save disk safe verification task")
    public static final String COULD_NOT_SAVE_DISK_SAFE_VERIFICATION_TASK = "Errors.Main.could-not-save-disk-safe-verification-task";
    /**
     * This pattern contains no braces or apostrophes, so the file name with its dot comes through
     * as plain text and needs no arguments.
     */
    @I18NMessage("Could not save lang.properties file")
    public static final String COULD_NOT_SAVE_LANG_PROPERTIES_FILE = "Messages.could-not-save-lang-properties-file";
    @I18NMessage("Could not save log message to OM")
    public static final String COULD_NOT_SAVE_LOG_MESSAGE_TO_OM = "Messages.Main.could-not-save-log-message-to-om";
    @I18NMessage("Could not save results per page for user")
    public static final String COULD_NOT_SAVE_RESULTS_PER_PAGE_FOR_USER = "Messages.UI.could-not-save-results-per-page-for-user";
    @I18NMessage("Could not save server.properties file")
    public static final String COULD_NOT_SAVE_SERVER_PROPERTIES_FILE = "Messages.Main.could-not-save-server-properties-file";
    @I18NMessage("Could not save task execution context")
    public static final String COULD_NOT_SAVE_TASK_EXECUTION_CONTEXT = "Messages.Main.could-not-save-task-execution-context";
    @I18NMessage("Could not save task execution context data")
    public static final String COULD_NOT_SAVE_TASK_EXECUTION_CONTEXT_DATA = "Messages.Main.could-not-save-task-execution-context-data";
    @I18NMessage("Could not save task log message")
    public static final String COULD_NOT_SAVE_TASK_LOG_MESSAGE = "Errors.Main.could-not-save-task-log-message";

	/**
	 * The key prefixes Messages, Errors and Labels differ across constants, so keys cannot be
	 * derived from constant names. Each value has to be copied exactly.
	 */
	@I18NMessage("Could not save user")
	String COULD_NOT_SAVE_USER = "Messages.UI.could-not-save-user";

	@I18NMessage("Could not save new password to user")
	String COULD_NOT_SAVE_USER_PASSWORD = "Errors.Main.could-not-save-user-password";

	@I18NMessage("Could not save volume data")
	String COULD_NOT_SAVE_VOLUME_DATA = "Errors.Volume.could-not-save-volume-data";

	/**
	 * Doubled single quotes are MessageFormat's escape for one literal quote, so an argument "d1"
	 * renders as Could not save volume data 'd1' in object model. A lone quote would open a quoted
	 * section instead, and {0} would be printed as-is rather than replaced.
	 */
	@I18NMessage("Could not save volume data ''{0}'' in object model")
	String COULD_NOT_SAVE_VOLUME_DATA_IN_OBJECT_MODEL = "Errors.Volume.could-not-save-volume-data-in-object-model";

	/**
	 * {0} is rendered between single quotes, the same way as in the volume data message.
	 */
	@I18NMessage("Could not save volume ''{0}'' in object model")
	String COULD_NOT_SAVE_VOLUME_IN_OBJECT_MODEL = "Errors.Volume.could-not-save-volume-in-object-model";

	@I18NMessage("Could not schedule archive deletions")
	String COULD_NOT_SCHEDULE_ARCHIVE_DELETIONS = "Errors.Main.could-not-schedule-archive-deletions";

	/**
	 * {0} goes before the word archiving. An argument "x" gives Could not schedule x archiving.
	 */
	@I18NMessage("Could not schedule {0} archiving")
	String COULD_NOT_SCHEDULE_ARCHIVING = "Messages.UI.could-not-schedule-archiving";

	@I18NMessage("Could not schedule bare metal restore")
	String COULD_NOT_SCHEDULE_BARE_METAL_RESTORE = "Messages.UI.could-not-schedule-bare-metal-restore";

	@I18NMessage("Could not schedule control panel archive streaming")
	String COULD_NOT_SCHEDULE_CONTROL_PANEL_ARCHIVE_STREAMING = "Errors.Main.could-not-schedule-control-panel-archive-streaming";

	@I18NMessage("Could not schedule control panel user restore")
	String COULD_NOT_SCHEDULE_CONTROL_PANEL_USER_RESTORE = "Messages.UI.could-not-schedule-control-panel-user-restore";

	@I18NMessage("Could not schedule database restore")
	String COULD_NOT_SCHEDULE_DATABASE_RESTORE = "Messages.UI.could-not-schedule-database-restore";

	@I18NMessage("Could not schedule Exchange restore")
	String COULD_NOT_SCHEDULE_EXCHANGE_RESTORE = "Messages.UI.could-not-schedule-exchange-restore";

	@I18NMessage("Could not schedule file restore")
	String COULD_NOT_SCHEDULE_FILE_RESTORE = "Messages.UI.could-not-schedule-file-restore";

	@I18NMessage("Could not schedule restore")
	String COULD_NOT_SCHEDULE_RESTORE = "Errors.Main.could-not-schedule-restore";

	@I18NMessage("Could not schedule task")
	String COULD_NOT_SCHEDULE_TASK = "Messages.Main.could-not-schedule-task";

	@I18NMessage("Could not schedule task history clean-up")
	String COULD_NOT_SCHEDULE_TASK_HISTORY_CLEANUP = "Messages.UI.could-not-schedule-task-history-cleanup";

	@I18NMessage("Could not schedule vacuum")
	String COULD_NOT_SCHEDULE_VACUUM = "Messages.UI.could-not-schedule-vacuum";

	/**
	 * {0} is appended without quotes, unlike the messages that wrap their argument in ''{0}''.
	 */
	@I18NMessage("Could not send encryption key to agent for disk safe {0}")
	String COULD_NOT_SEND_ENCRYPTION_KEY_TO_AGENT_FOR_DISK_SAFE = "Errors.UI.could-not-send-encryption-key-to-agent-for-disk-safe";

	@I18NMessage("Could not send encryption key to server")
	String COULD_NOT_SEND_ENCRYPTION_KEY_TO_SERVER = "Messages.could-not-send-encryption-key-to-server";

	/**
	 * {0} sits between inbound and message. An argument "PING" gives Could not send inbound PING
	 * message.
	 */
	@I18NMessage("Could not send inbound {0} message")
	String COULD_NOT_SEND_INBOUND_MSGTYPE_MESSAGE = "Messages.Core.could-not-send-inbound-msgtype-message";

	/**
	 * Same form as the inbound message, with {0} between outbound and message.
	 */
	@I18NMessage("Could not send outbound {0} message")
	String COULD_NOT_SEND_OUTBOUND_MSGTYPE_MESSAGE = "Messages.Core.could-not-send-outbound-msgtype-message";

	@I18NMessage("Could not set agent on existing task contexts")
	String COULD_NOT_SET_AGENT_ON_EXISTING_CONTEXTS = "Errors.Main.could-not-set-agent-on-existing-task-contexts";

	@I18NMessage("Could not set archive schedule state")
	String COULD_NOT_SET_ARCHIVE_SCHEDULE_STATE = "Errors.Main.could-not-set-archive-schedule-state";

	@I18NMessage("Could not set default agent description")
	String COULD_NOT_SET_DEFAULT_AGENT_DESCRIPTION = "Errors.Main.could-not-set-default-agent-description";

	/**
	 * {0} is the path, rendered between single quotes through the doubled-quote escape.
	 */
	@I18NMessage("Could not set disk safe at path ''{0}'' to closed")
	String COULD_NOT_SET_DISK_SAFE_AT_PATH_TO_CLOSED = "Messages.Main.could-not-set-disk-safe-at-path-to-closed";

	@I18NMessage("Could not set merge state")
	String COULD_NOT_SET_MERGE_STATE = "Errors.Main.could-not-set-merge-state";

	@I18NMessage("Could not set policy state")
	String COULD_NOT_SET_POLICY_STATE = "Errors.Main.could-not-set-policy-state";

	@I18NMessage("Could not set running status")
	String COULD_NOT_SET_RUNNING_STATUS = "Messages.Main.could-not-set-running-status";

	@I18NMessage("Could not set socket timeout")
	String COULD_NOT_SET_SOCKET_TIMEOUT = "Errors.Main.could-not-set-socket-timeout";

	@I18NMessage("Could not set user properties")
	String COULD_NOT_SET_USER_PROPERTIES = "Errors.Main.could-not-set-user-properties";

	@I18NMessage("Could not shutdown block store")
	String COULD_NOT_SHUTDOWN_BLOCK_STORE = "Errors.Main.could-not-shutdown-block-store";

	@I18NMessage("Could not shutdown Database Service")
	String COULD_NOT_SHUTDOWN_DERBY = "Errors.Main.could-not-shutdown-database";

	@I18NMessage("Could not shutdown disk safe manager")
	String COULD_NOT_SHUTDOWN_DISK_SAFE_MANAGER = "Errors.Main.could-not-shutdown-disk-safe-manager";

	@I18NMessage("Could not start block store")
	String COULD_NOT_START_BLOCK_STORE = "Errors.Main.could-not-start-block-store";

	@I18NMessage("Could not start Database Service")
	String COULD_NOT_START_DERBY = "Errors.Main.could-not-start-database";

	@I18NMessage("Could not start disk safe manager")
	String COULD_NOT_START_DISK_SAFE_MANAGER = "Errors.Main.could-not-start-disk-safe-manager";

	@I18NMessage("Could not start web server")
	String COULD_NOT_START_WEB_SERVER = "Messages.Main.could-not-start-web-server";

	@I18NMessage("Could not suspend execution to display error box")
	String COULD_NOT_SUSPEND_EXECUTION_TO_DISPLAY_ERROR_BOX = "Messages.UI.could-not-suspend-execution-to-display-error-box";

	@I18NMessage("Could not unlock recovery point")
	String COULD_NOT_UNLOCK_RECOVERY_POINT = "Messages.UI.could-not-unlock-recovery-point";

	/**
	 * Takes two arguments in order: {0} follows a literal # and {1} is shown between single
	 * quotes. For 7 and "s1" this gives Could not unlock recovery point #7 in disk safe 's1'. If
	 * {0} is passed as a Number, MessageFormat applies locale grouping, so 1234 shows as #1,234 in
	 * an English locale.
	 */
	@I18NMessage("Could not unlock recovery point #{0} in disk safe ''{1}''")
	String COULD_NOT_UNLOCK_RECOVERY_POINT_IN_DISK_SAFE = "Errors.UI.could-not-unlock-recovery-point-in-disk-safe";

	@I18NMessage("Could not update agent information")
	String COULD_NOT_UPDATE_AGENT_INFO = "Errors.Main.could-not-update-agent-info";

	@I18NMessage("Could not update disk safe information")
	String COULD_NOT_UPDATE_DISK_SAFE_INFO = "Errors.Main.could-not-update-disk-safe-info";

	/**
	 * The default text speaks of a pass phrase while the key does not. Only the key string is used
	 * to find the entry.
	 */
	@I18NMessage("Could not update disk safe pass phrase")
	String COULD_NOT_UPDATE_DISK_SAFE_PASSWORD = "Errors.UI.could-not-update-disk-safe";

	@I18NMessage("Could not update policy information")
	String COULD_NOT_UPDATE_POLICY_INFO = "Errors.Main.could-not-update-policy-info";

	@I18NMessage("Could not update task schedule")
	String COULD_NOT_UPDATE_TASK_SCHEDULE = "Errors.Main.could-not-update-task-schedule";

	@I18NMessage("Successfully enabled report")
	String COULD_NOT_UPDATE_THE_LIST = "Messages.UI.could-not-update-the-list";

	/**
	 * {0} is rendered between single quotes, the same way as in the save volume messages.
	 */
	@I18NMessage("Could not update volume ''{0}'' in object model")
	String COULD_NOT_UPDATE_VOLUME_IN_OBJECT_MODEL = "Errors.Volume.could-not-update-volume-in-object-model";

	@I18NMessage("Could not update volume information")
	String COULD_NOT_UPDATE_VOLUME_INFO = "Errors.Main.could-not-update-volume-info";

	@I18NMessage("Could not vacuum disk safe")
	String COULD_NOT_VACUUM_DISK_SAFE = "Errors.Main.could-not-vacuum-disk-safe";

	/**
	 * {0} is rendered between single quotes.
	 */
	@I18NMessage("Could not verify device ''{0}''")
	String COULD_NOT_VERIFY_DEVICE = "Errors.Main.could-not-verify-device";

	/**
	 * Two arguments: {0} is the name shown in quotes and {1} is appended after the period and
	 * space. Passing only one argument leaves {1} printed literally.
	 */
	@I18NMessage("Could not verify Exchange database ''{0}''. {1}")
	String COULD_NOT_VERIFY_EXCHANGE_DATABASE = "Errors.Main.could-not-verify-exchange-database";

	@I18NMessage("Could not verify recovery point")
	String COULD_NOT_VERIFY_RECOVERY_POINT = "Errors.Main.could-not-verify-recovery-point";

	@I18NMessage("Could not verify Task History Clean-up task")
	String COULD_NOT_VERIFY_TASK_HISTORY_CLEANUP_TASK = "Errors.Main.could-not-verify-task-history-cleanup-task";

	/**
	 * The key starts with Errors.main in lower case, and key lookups compare text exactly.
	 */
	@I18NMessage("Could not write application security context file")
	String COULD_NOT_WRITE_APPLICATION_SECURITY_CONTEXT_FILE = "Errors.main.could-not-write-application-security-context-file";

	@I18NMessage("Could not write archive entry to output stream")
	String COULD_NOT_WRITE_ARCHIVE_ENTRY = "Errors.main.could-not-write-archive-entry";

	@I18NMessage("Could not write private key file")
	String COULD_NOT_WRITE_PRIVATE_KEY_FILE = "Errors.Main.could-not-write-private-key-file";

	@I18NMessage("Could not write public key file")
	String COULD_NOT_WRITE_PUBLIC_KEY_FILE = "Errors.Main.could-not-write-public-key-file";

	@I18NMessage("Could not write to output stream")
	String COULD_NOT_WRITE_TO_OUTPUT_STREAM = "Errors.main.could-not-write-to-output-stream";

	@I18NMessage("Country")
	String COUNTRY = "Labels.UI.country";

	@I18NMessage("cPanel")
	String CPANEL = "Labels.UI.cpanel";

	@I18NMessage("Create")
	String CREATE = "Labels.UI.create";

	/**
	 * Same default text as the next constant but a separate key, so each can be translated on its
	 * own.
	 */
	@I18NMessage("Create a Data Protection Policy")
	String CREATE_A_DATA_PROTECTION_POLICY = "Labels.UI.create-a-data-protection-policy";

	@I18NMessage("Create a Data Protection Policy")
	String CREATE_A_DATA_PROTECTION_POLICY_CLICK_HERE = "Labels.UI.create-a-data-protection-policy-click-here";

	/**
	 * Each \\n in the source is stored as two characters, a backslash followed by n, not as a
	 * newline. A line break only appears if whatever reads this text treats that pair as an
	 * escape. Any apostrophe added here must be doubled if the text is run through MessageFormat.
	 */
	@I18NMessage("To schedule a backup to a Disk Safe, you need to create a Policy. "
			+ "And when you create a policy you will be able to set the replication (or backup) "
			+ "schedule and a host of other options that control the fine details of the backup such "
			+ "as data retention options, which files to exclude from the backup, " + "and whether to "
			+ "backup Microsoft SQL Server databases, Microsoft Exchange message "
			+ "stores, and/or MySQL databases.\\n\\nIt is recommended that you accept the defaults of the "
			+ "policy initially. Once you learn all the details of the various configuration options "
			+ "for policies and understand how Server Backup is working in your environment, you can edit "
			+ "and modify these advanced configuration options for the policy.")
	String CREATE_A_DATA_PROTECTION_POLICY_LONG_DETAIL = "Messages.UI.create-a-data-protection-policy-long-detail";

	@I18NMessage("A policy defines what, when, and how a backup will occur.")
	String CREATE_A_DATA_PROTECTION_POLICY_SHORT_DETAIL = "Messages.UI.create-a-data-protection-policy-short-detail";

	/**
	 * Same default text as the next constant but a separate key, so the two can diverge in a
	 * translation.
	 */
	@I18NMessage("Create a Disk Safe")
	String CREATE_A_DISK_SAFE = "Labels.UI.create-a-disk-safe";

	@I18NMessage("Create a Disk Safe")
	String CREATE_A_DISK_SAFE_CLICK_HERE = "Labels.UI.create-a-disk-safe-click-here";

	/**
	 * The + "" + joins add nothing to the text. The \\n pairs are a backslash and n, the same as
	 * in the policy detail above.
	 */
	@I18NMessage("Creating a Disk Safe is required in order to back up a server. "
			+ "A Disk Safe will store the backup of a server. If you created "
			+ "a Volume, you should store your Disk Safes in the Volume. "
			+ "Typically, only one Disk Safe is required per server being backed up.\\n\\n" + ""
			+ "You will need to associate a server with the Disk Safe and decide where to "
			+ "store the Disk Safe (again, within a Volume is recommended). "
			+ "The only other required information is a name for the Disk Safe.\\n\\n" + ""
			+ "You have a few additional options for configuring a Disk Safe. "
			+ "You can select which devices on the server to backup to the Disk Safe "
			+ "and whether you want any new devices that get added to the server to "
			+ "be automatically backed up to the DiskSafe. You can also select the type "
			+ "of compression you want to use and whether you want to encrypt the "
			+ "data being backed up.\\n\\n" + "" + "Finally, you have the option of imposing limits, "
			+ "such as a disk usage quota and Recovery Point and Archive retention limits. "
			+ "These are all optional and it is not recommended that you change the defaults initially. "
			+ "You can always edit the configuration of a Disk Safe later and change these limits.\\n\\n"
			+ "" + "Once you have a Disk Safe created for the server, you need to create a "
			+ "Policy and associate it with the new Disk Safe.")
	String CREATE_A_DISK_SAFE_LONG_DETAIL = "Messages.UI.create-a-disk-safe-long-detail";

	@I18NMessage("A Disk Safe is where the backed up data from your server will be stored.")
	String CREATE_A_DISK_SAFE_SHORT_DETAIL = "Messages.UI.create-a-disk-safe-short-detail";

	/**
	 * Same default text as the next constant under its own key.
	 */
	@I18NMessage("Create a Volume")
	String CREATE_A_VOLUME = "Labels.UI.create-a-volume";

	@I18NMessage("Create a Volume")
	String CREATE_A_VOLUME_CLICK_HERE = "Labels.UI.create-a-volume-click-here";

	@I18NMessage("Creating a Volume is optional, but highly recommended. "
			+ "When you create a Volume, you will have the opportunity to store that volume "
			+ "in a set location on disk, establish who you want to have access to the Volume, "
			+ "and you can set limits such as quotas and replication (i.e. backup) limits, "
			+ "and you can even choose whether to allow archiving of backups and more in the Volume.\\n\\n"
			+ "You can have as many Volumes as you want. A best practice is to organize your Volumes to "
			+ "coincide with how your business is organized. For example, you may consider creating a dedicated "
			+ "Volume for your Microsoft Exchange server backups and another Volume for your web server backups.")
	String CREATE_A_VOLUME_DETAIL = "Messages.UI.create-a-volume-detail";

	@I18NMessage("Creating a new agent will allow you to connect to a host running the ExampleVendor agent "
			+ "and begin configuring disk safes and policies for that agent.")
	String CREATE_AGENT_TOOLTIP = "Messages.UI.Tooltips.create-agent-tooltip";

	@I18NMessage("Create and run")
	String CREATE_AND_RUN = "Labels.UI.create-and-run";

	@I18NMessage("Create Disk Safe")
	String CREATE_DISK_SAFE = "Messages.create-disk-safe";

	@I18NMessage("Creating a new disk safe will create a new directory on the Backup Manager to back up to.")
	String CREATE_DISK_SAFE_TOOLTIP = "Messages.UI.Tooltips.create-disk-safe-tooltip";

	@I18NMessage("Failed to send disksafe encryption key to agent")
	String CREATE_DISKSAFE_ENCRYPTION_KEY_WORKER_FAILED = "Errors.Main.create-disksafe-encryption-key-worker-failed";

	@I18NMessage("Creating a new group will allow you to create a new collection of users which "
			+ "will have all the privileges granted to the group (unless specifically denied to that "
			+ "user at the user-level).")
	String CREATE_GROUP_TOOLTIP = "Messages.UI.Tooltips.create-group-tooltip";

	@I18NMessage("Create New Agent")
	String CREATE_NEW_AGENT = "Labels.UI.create-new-agent";

	@I18NMessage("Create new backup volume in: ")
	String CREATE_NEW_BACKUP_VOLUME_IN = "Messages.create-new-backup-volume-in";

	@I18NMessage("Create New Backups:")
	String CREATE_NEW_BACKUPS = "Messages.create-new-backups";

	@I18NMessage("Create New Disk Safe")
	String CREATE_NEW_DISK_SAFE = "Labels.UI.create-new-disk-safe";

	@I18NMessage("Create New Group")
	String CREATE_NEW_GROUP = "Labels.UI.create-new-group";

	@I18NMessage("Create New Policy")
	String CREATE_NEW_POLICY = "Labels.UI.create-new-policy";

	@I18NMessage("Create New Product")
	String CREATE_NEW_PRODUCT = "Labels.UI.create-new-product";

	@I18NMessage("Create New Report")
	String CREATE_NEW_REPORT = "Labels.UI.create-new-report";

	@I18NMessage("Create New User")
	String CREATE_NEW_USER = "Labels.UI.create-new-user";

	@I18NMessage("Create New Volume")
	String CREATE_NEW_VOLUME = "Labels.UI.create-new-volume";

	@I18NMessage("Create Policy")
	String CREATE_POLICY = "Messages.create-policy";

	@I18NMessage("Creating a new policy will allow you to define a new backup schedule "
			+ "for a disk safe and setup file and folder excludes.")
	String CREATE_POLICY_TOOLTIP = "Messages.UI.Tooltips.create-policy-tooltip";

	@I18NMessage("Create Server")
	String CREATE_SERVER = "Messages.create-server";

	@I18NMessage("Creating a new user will allow you to specify settings for additional "
			+ "users on this Backup Manager.")
	String CREATE_USER_TOOLTIP = "Messages.UI.Tooltips.create-user-tooltip";

	@I18NMessage("Create users and groups, assign granular permissions and storage quotas (Volumes) to groups.")
	String CREATE_USERS_AND_GROUPS_ASSIGN_GRANULAR_PERMISSIONS_AND_STORAGE_QUOTAS_TO_GROUPS = "Messages.UI.create-users-and-groups-assign-granular-permissions-and-storage-quotas-to-groups";

	@I18NMessage("Create Volume")
	String CREATE_VOLUME = "Messages.create-volume";

	@I18NMessage("Creating a new volume allows you to create a new volume on the Backup Manager "
			+ "to assign disk safes to.")
	String CREATE_VOLUME_TOOLTIP = "Messages.UI.Tooltips.create-volume-tooltip";

	@I18NMessage("Created")
	String CREATED = "Labels.UI.created";

	@I18NMessage("Created Disk Safe")
	String CREATED_DISK_SAFE = "Messages.created-disk-safe";

	@I18NMessage("Created On")
	String CREATED_ON = "Labels.UI.created-on";

	@I18NMessage("Created Policy")
	String CREATED_POLICY = "Messages.created-policy";

	@I18NMessage("Created Server")
	String CREATED_SERVER = "Messages.created-server";

	@I18NMessage("Created Volume")
	String CREATED_VOLUME = "Messages.created-volume";

	@I18NMessage("Creating a disk safe on a volume is not supported in this product.")
	String CREATING_A_DISKSAFE_ON_VOLUME_IS_NOT_SUPPORTED_IN_THIS_PRODUCT = "Messages.API.creating-a-disksafe-on-volume-is-not-supported-in-this-product";

	@I18NMessage("Creating agent")
	String CREATING_AGENT = "Messages.UI.creating-agent";

	/**
	 * {0} is appended after a space without quotes.
	 */
	@I18NMessage("Creating embedded database {0}")
	String CREATING_DATABASE = "Messages.Main.creating-database";

	@I18NMessage("Creating default agent")
	String CREATING_DEFAULT_AGENT = "Messages.Main.creating-default-agent";

	@I18NMessage("Creating disk safe")
	String CREATING_DISK_SAFE = "Messages.UI.creating-disk-safe";

	@I18NMessage("http://wiki.examplevendor.example/display/ServerBackup/Creating+Disk+Safes")
	String CREATING_DISK_SAFE_URL = "Messages.UI.creating-disk-safe-url";

	@I18NMessage("Creating group")
	String CREATING_GROUP = "Messages.UI.creating-group";

	@I18NMessage("Creating policy")
	String CREATING_POLICY = "Messages.UI.creating-policy";

	@I18NMessage("Creating product")
	String CREATING_PRODUCT = "Messages.UI.creating-product";

	/**
	 * {0} is rendered between single quotes.
	 */
	@I18NMessage("Creating report ''{0}''")
	String CREATING_REPORT = "Messages.UI.creating-report";

	/**
	 * The key does not match the constant name. Translations are found by the key string, so it is
	 * the key that has to stay stable.
	 */
	@I18NMessage("Creating sequence table")
	String CREATING_SEQUENCE_TABLE = "Messages.Main.altering-database-creating-sequence-table";

	@I18NMessage("Creating server")
	String CREATING_SERVER = "Messages.creating-server";

	@I18NMessage("Creating user")
	String CREATING_USER = "Messages.UI.creating-user";

	@I18NMessage("Creating volume")
	String CREATING_VOLUME = "Messages.UI.creating-volume";

	@I18NMessage("Current")
	String CURRENT = "Labels.UI.current";

	/**
	 * Arguments are the current count and then the maximum. For 12 and 10 this gives Current
	 * server count 12 exceeds max server count 10, followed by a trailing space that is part of
	 * the text.
	 */
	@I18NMessage("Current server count {0} exceeds max server count {1} ")
	String CURRENT_AGENT_COUNT_EXCEEDS_MAX_AGENT_COUNT = "Messages.Main.current-agent-count-exceeds-max-agent-count";

	/**
	 * Three arguments in fixed order: current, average, peak. The key does not follow the constant
	 * name, so lookups depend on the key string and not on the name.
	 */
	@I18NMessage("current: {0} average: {1} peak: {2}")
	String CURRENT_AVERAGE_PEAK = "Labels.UI.dpp-network-rate";

	/**
	 * {0} is shown between single quotes. For "servers" this gives Current 'servers' count exceeds
	 * valid license count.
	 */
	@I18NMessage("Current ''{0}'' count exceeds valid license count.")
	String CURRENT_COMPONENT_COUNT_EXCEEDS_VALID_LICENSE_COUNT = "Messages.Main.current-component-count-exceeds-vaild-license-count";

	@I18NMessage("Current Device")
	String CURRENT_DEVICE = "Labels.UI.current-device";

	@I18NMessage("Current Network Rate")
	String CURRENT_NETWORK_RATE = "Labels.UI.current-network-rate";

	@I18NMessage("Current Operation")
	String CURRENT_OPERATION = "Labels.UI.current-operation";

	@I18NMessage("Current Passphrase")
	String CURRENT_PASSPHRASE = "Labels.UI.current-passphrase";

	@I18NMessage("Current Password")
	String CURRENT_PASSWORD = "Labels.UI.current-password";

	@I18NMessage("Current Speed")
	String CURRENT_SPEED = "Labels.UI.current-speed";

	/**
	 * Same argument order as the server count message: current first, then maximum. The trailing
	 * space is part of the stored text.
	 */
	@I18NMessage("Current sub-user count {0} exceeds max sub-user count {1} ")
	String CURRENT_SUB_USER_COUNT_EXCEEDS_MAX_SUB_USER_COUNT = "Messages.Main.current-sub-user-count-exceeds-max-sub-user-count";

	@I18NMessage("Current tasks in queue")
	String CURRENT_TASKS_IN_QUEUE = "Labels.UI.current-tasks-in-queue";

	@I18NMessage("Tasks in running list")
	String CURRENT_TASKS_IN_RUNNING_LIST = "Labels.UI.current-tasks-in-running-list";


    @I18NMessage("Custom")
    String CUSTOM = "Labels.UI.custom";

    @I18NMessage("Custom Auth Script")
    String CUSTOM_AUTH_SCRIPT = "Labels.UI.custom-auth-script";

    @I18NMessage("Custom Configuration")
    String CUSTOM_CONFIGURATION = "Labels.UI.custom-configuration";

    /**
     * Same default text as CUSTOM_CONFIGURATION but a separate key, so the licenses screen can be
     * translated differently. Don't merge the two.
     */
    @I18NMessage("Custom Configuration")
    String CUSTOM_CONFIGURATION_LICENSES = "Labels.UI.custom-configuration-licenses";

    @I18NMessage("Custom List Users Script")
    String CUSTOM_LIST_USERS_SCRIPT = "Labels.UI.custom-list-users-script";

    @I18NMessage("Customer Visible")
    String CUSTOMER_VISIBLE = "Labels.UI.customer-visible";

    @I18NMessage("Customize")
    String CUSTOMIZE = "Messages.customize";

    @I18NMessage("Daily")
    String DAILY = "Labels.UI.daily";

    @I18NMessage("Daily Archiving")
    String DAILY_ARCHIVING = "Labels.UI.daily-archiving";

    /**
     * {0} is filled by the caller. If a Date or number is passed rather than a preformatted
     * string, MessageFormat formats it for the current locale.
     */
    @I18NMessage("Daily at {0}")
    String DAILY_AT_X = "Messages.UI.daily-at-x";

    @I18NMessage("Dashboard")
    String DASHBOARD = "Labels.UI.dashboard";

    @I18NMessage("Your InnoDB data files and log files reside on two different file systems. This is an unsupported configuration: {0}")
    String DATA_AND_LOG_FILES_WERE_ON_DIFFERENT_DEVICES = "Errors.Main.innodb-data-and-log-files-on-different-devices";

    @I18NMessage("Data Center Console")
    String DATA_CENTER_CONSOLE = "Labels.UI.data-center-console";

    @I18NMessage("Data Center Console address not configured")
    String DATA_CENTER_CONSOLE_ADDRESS_NOT_CONFIGURED = "Errors.Main.data-center-console-address-not-configured";

    @I18NMessage("Data Center Console Server")
    String DATA_CENTER_CONSOLE_SERVER = "Messages.Main.data-center-console-server";

    @I18NMessage("Data Center Console User")
    String DATA_CENTER_CONSOLE_USER = "Labels.UI.data-center-console-user";

    @I18NMessage("Server Backup Data Center")
    String DATA_CENTER_EDITION = "Labels.UI.data-center-edition";

    @I18NMessage("Data Center Group")
    String DATA_CENTER_GROUP = "Messages.UI.data-center-group";

    @I18NMessage("Data Center User")
    String DATA_CENTER_USER = "Messages.UI.data-center-user";

    @I18NMessage("Data Directory")
    String DATA_DIRECTORY = "Labels.UI.data-directory";

    @I18NMessage("Data directory cannot be empty")
    String DATA_DIRECTORY_CANNOT_BE_EMPTY = "Messages.UI.data-directory-cannot-be-empty";

    @I18NMessage("Data Protection Policy")
    String DATA_PROTECTION_POLICY = "Labels.UI.data-protection-policy";

    @I18NMessage("Data Protection Policy could not be found")
    String DATA_PROTECTION_POLICY_COULD_NOT_BE_FOUND = "Labels.UI.data-protection-policy-could-not-be-found";

    /**
     * Same text as DATA_PROTECTION_POLICY, kept under a Messages.Main key so task output is
     * translated apart from the UI label.
     */
    @I18NMessage("Data Protection Policy")
    String DATA_PROTECTION_POLICY_TASK = "Messages.Main.data-protection-policy-task";

    @I18NMessage("Data Retention")
    String DATA_RETENTION = "Labels.UI.data-retention";

    @I18NMessage("Data Settings")
    String DATA_SETTINGS = "Labels.UI.data-settings";

    @I18NMessage("Database add-on is not enabled for selected agent")
    String DATABASE_ADDON_IS_NOT_ENABLED_FOR_SELECTED_AGENT = "Messages.UI.database-addon-is-not-enabled-for-selected-agent";

    /**
     * Same text as the entry above under a different key. Each call site looks up its own key.
     */
    @I18NMessage("Database add-on is not enabled for selected agent")
    String DATABASE_ADDON_IS_NOT_ENABLED_FOR_THE_AGENT = "Messages.UI.database-addon-is-not-enabled-for-the-agent";

    @I18NMessage("Database Add-On not enabled on agent. Database instances associated with this policy will not be protected.")
    String DATABASE_ADDON_NOT_ENABLED_ON_THE_AGENT_DATABASE_INSTANCE_WITH_THIS_POLICY_WILL_NOT_BE_PROTECTED = "Messages.UI.database-add-on-not-enabled-on-agent-database-instances-associated-with-this-policy-will-not-be-protected";

    @I18NMessage("Database Association")
    String DATABASE_ASSOCIATION = "Labels.UI.database-association";

    @I18NMessage("Database Backups")
    String DATABASE_BACKUPS = "Messages.database-backups";

    @I18NMessage("Database backups are not enabled for the selected disk safe")
    String DATABASE_BACKUPS_ARE_NOT_ENABLED_FOR_THE_SELECTED_DISK_SAFE = "Messages.UI.database-backups-are-not-enabled-for-the-selected-disk-safe";

    @I18NMessage("Database backups are not enabled for this volume")
    String DATABASE_BACKUPS_ARE_NOT_ENABLED_FOR_THIS_VOLUME = "Messages.database-backups-are-not-enabled-for-this-volume";

    @I18NMessage("Database connection test failed")
    String DATABASE_CONNECTION_TEST_FAILED = "Errors.Main.database-connection-test-failed";

    @I18NMessage("Database created")
    String DATABASE_CREATED = "Messages.Main.database-created";

    @I18NMessage("You have attemted to downgrade your {0} installation to an incompatible version!")
    String DATABASE_DOWNGRADE_DETECTED_WARNING = "Errors.Main.database-downgrade-detected-warning";

    /**
     * Argument order is fixed by the pattern: {0} the product name, then {1} the minimum version.
     */
    @I18NMessage("Please upgrade to {0} product version {1} or later")
    String DATABASE_DOWNGRADE_HELP = "Errors.Main.database-downgrade-help";

    @I18NMessage("Database Drivers")
    String DATABASE_DRIVERS = "Labels.UI.database-drivers";

    /**
     * In a MessageFormat pattern a doubled single quote renders as one quote. For example, a path
     * of /opt/db displays as 'opt/db' wrapped in single quotes. A lone quote would instead start a
     * quoted run and swallow the {0} placeholder.
     */
    @I18NMessage("Database drivers path not found ''{0}''")
    String DATABASE_DRIVERS_PATH_NOT_FOUND = "Errors.database-drivers-path-not-found";

    @I18NMessage("Database Host")
    String DATABASE_HOST = "Labels.UI.database-host";

    @I18NMessage("Database Instance")
    String DATABASE_INSTANCE = "Labels.UI.database-instance";

    @I18NMessage("Database instance backup error")
    String DATABASE_INSTANCE_BACKUP_ERRORS = "Errors.Main.database-instance-backup-error";

    @I18NMessage("Database instance name cannot be empty")
    String DATABASE_INSTANCE_NAME_CANNOT_BE_EMPTY = "Messages.UI.database-instance-name-cannot-be-empty";

    @I18NMessage("Database instance did not complete initialization, need to re-create instance with proper permissions")
    String DATABASE_INSTANCE_NOT_COMPLETE_INITIALIZATION = "Errors.Main.database-instance-not-complete-initialization-need-to-recreate-with-proper-permissions";

    @I18NMessage("Database instance ''{0}'' failed to backup")
    String DATABASE_INSTANCED_FAILED_TO_BACKUP = "Errors.Main.database-instance-failed-to-backup";

    @I18NMessage("Database instance ''{0}'' not found in Disk Safe")
    String DATABASE_INSTANCED_NOT_FOUND = "Errors.Main.database-instance-not-found";

    /**
     * Three positional arguments: {0} the found type, {1} the expected type, {2} the instance
     * name. Callers must pass them in that order.
     */
    @I18NMessage("Found database instance of type ''{0}'' and expected type ''{1}'' for instance ''{2}''")
    String DATABASE_INSTANCED_TYPE_UNEXPECTED = "Errors.Main.database-instance-type-unexpected";

    @I18NMessage("Database instances will not be protected")
    String DATABASE_INSTANCES_WILL_NOT_BE_PROTECTED = "Errors.Main.database-instances-will-not-be-protected";

    /**
     * This key is the English text itself rather than a dotted category path. A translation file
     * must use that whole phrase, including spaces, as its key.
     */
    @I18NMessage("Database is empty")
    String DATABASE_IS_EMPTY = "Database is empty";

    @I18NMessage("Database password cannot be empty")
    String DATABASE_PASSWORD_CANNOT_BE_EMPTY = "Messages.UI.database-password-cannot-be-empty";

    @I18NMessage("Database paths")
    String DATABASE_PATHS = "Labels.UI.database-paths";

    @I18NMessage("Database Port")
    String DATABASE_PORT = "Labels.UI.database-port";

    @I18NMessage("Database Replication")
    String DATABASE_REPLICATION = "Labels.UI.database-replication";

    @I18NMessage("Database Restore")
    String DATABASE_RESTORE = "Labels.UI.database-restore";

    @I18NMessage("Database restore completed successfully")
    String DATABASE_RESTORE_COMPLETED_SUCCESSFULLY = "Labels.UI.database-restore-completed-successfully";

    @I18NMessage("Database restore completed with alerts")
    String DATABASE_RESTORE_COMPLETED_WITH_ALERTS = "Labels.UI.database-restore-completed-with-alerts";

    @I18NMessage("The data directory for the database we restore to is discovered at the time of restore by default.")
    String DATABASE_RESTORE_DATA_DIR_INTRO_MESSAGE = "Messages.UI.database-restore-data-dir-intro-message";

    @I18NMessage("The default options restore to the original agent or hostname specified, using the authentication credtials used when the recovery point was created.")
    String DATABASE_RESTORE_HOST_AND_AUTH_INTRO_MESSAGE = "Messages.UI.database-restore-host-and-auth-intro-message";

    @I18NMessage("Database restore scheduled")
    String DATABASE_RESTORE_SCHEDULED = "Messages.UI.database-restore-scheduled";

    @I18NMessage("Database Restore Summary")
    String DATABASE_RESTORE_SUMMARY = "Labels.UI.database-restore-summary";

    /**
     * {0} is the Windows directory and {1} the Linux one. Swapping the arguments swaps the paths
     * in the displayed text.
     */
    @I18NMessage("When restoring tables, we need to restore some of the database files to the host first. An OS-specific directory is used by default ({0} for Windows, {1} for Linux).")
    String DATABASE_RESTORE_TEMP_DIR_INTRO_MESSAGE = "Messages.UI.database-restore-temp-dir-intro-message";

    @I18NMessage("Database user name cannot be empty")
    String DATABASE_USER_NAME_CANNOT_BE_EMPTY = "Messages.UI.database-user-name-cannot-be-empty";

    @I18NMessage("Databases")
    String DATABASES = "Labels.UI.databases";

    @I18NMessage("Database Add-on")
    String DATABASES_ADD_ON = "Labels.UI.databases-add-on";

    @I18NMessage("Databases detected on device, performing database backup")
    String DATABASES_DETECTED_ON_DEVICE_PERFORMING_BACKUP = "Messages.Main.databases-detected-on-device-performing-backup";

    @I18NMessage("Databases Failed")
    String DATABASES_FAILED = "Labels.UI.databases-failed";

    @I18NMessage("Databases Found")
    String DATABASES_FOUND = "Labels.UI.databases-found";

    @I18NMessage("Databases Restored")
    String DATABASES_RESTORED = "Labels.UI.databases-restored";

    @I18NMessage("Databases with Child Errors")
    String DATABASES_WITH_CHILD_ERRORS = "Labels.UI.databases-with-child-errors";

    @I18NMessage("Day of Month")
    String DAY_OF_MONTH = "Labels.UI.day-of-month";

    @I18NMessage("Days")
    String DAYS = "Labels.UI.days";

    @I18NMessage("d")
    String DAYS_ABBRV = "Labels.UI.days-abbrv";

    @I18NMessage("Days Left")
    String DAYS_LEFT = "Messages.days-left";

    @I18NMessage("Days of Month")
    String DAYS_OF_MONTH = "Labels.UI.days-of-month";

    @I18NMessage("Days of Week")
    String DAYS_OF_WEEK = "Labels.UI.days-of-week";

    @I18NMessage("The file was uploaded but does not contain the MySQL JDBC database driver")
    String DB_WRAPPER_FILE_INVALID_ERROR = "Messages.UI.db-wrapper-file-invalid-error";

    /**
     * The doubled quotes render as single quotes around .jar, as in the entry on line 122.
     */
    @I18NMessage("The MySQL database driver should be a ''.jar'' file")
    String DB_WRAPPER_FILE_NAME_ERROR = "Messages.UI.db-wrapper-file-name-error";

    @I18NMessage("The MySQL database driver was uploaded successfully")
    String DB_WRAPPER_FILE_UPLOAD_SUCCESS = "Messages.UI.db-wrapper-file-upload-success";

    /**
     * The doubled backslash leaves a literal backslash followed by n in the annotation value, not
     * a newline character. Whatever consumes the text decides whether it becomes a line break.
     */
    @I18NMessage("You need to install the MySQL database driver before adding a MySQL database instance.\\n\\nFor installation instructions see:")
    String DB_WRAPPER_HELP_MSG = "Messages.UI.db-wrapper-help-msg";

    @I18NMessage("http://wiki.example/x/3oCV")
    String DB_WRAPPER_HELP_URL = "Messages.UI.db-wrapper-help-url";

    @I18NMessage("MySQL database driver not found")
    String DB_WRAPPER_NOT_LOADED = "Messages.UI.db-wrapper-not-loaded";

    @I18NMessage("DCC")
    String DCC = "Labels.UI.dcc";

    @I18NMessage("DCC registration data successfully deleted")
    String DCC_DATA_SUCCESSFULLY_DELETED = "Labels.UI.dcc-registration-data-successfully-deleted";

    @I18NMessage("DCC does not respond to GET UUID request")
    String DCC_DOES_NOT_RESPOND_TO_GET_UUID_REQUEST = "Labels.UI.dcc-does-not-respond-to-get-uuid-request";

    @I18NMessage("DCC Information")
    String DCC_INFORMATION = "Labels.UI.dcc-information";

    @I18NMessage("DCC must be offline to perform recovery")
    String DCC_MUST_BE_OFFLINE_TO_RECOVER = "Labels.UI.dcc-must-be-offline-to-recover";

    @I18NMessage("Recovering groups")
    String DCC_RECOVERING_GROUPS = "Labels.UI.dcc-recovering-groups";

    @I18NMessage("Recovering users")
    String DCC_RECOVERING_USERS = "Labels.UI.dcc-recovering-users";

    @I18NMessage("Added missing user {0} to DCC")
    String DCC_RECOVERY_ADDED_MISSING_USER = "Labels.UI.dcc-recovery-added-missing-user";

    @I18NMessage("Adding missing uroup {0} to DCC")
    String DCC_RECOVERY_ADDING_MISSING_GROUP = "Labels.UI.dcc-recovery-adding-missing-group";

    @I18NMessage("Adding missing user {0} to DCC")
    String DCC_RECOVERY_ADDING_MISSING_USER = "Labels.UI.dcc-recovery-adding-missing-user";

    @I18NMessage("Check Server Backup Manager admin credentials")
    String DCC_RECOVERY_CHECK_SERVER_BACKUP_CREDENTIALS = "Labels.UI.dcc-recovery-check-server-backup-credentials";

    @I18NMessage("DCC recovery completed")
    String DCC_RECOVERY_COMPLETED = "Labels.UI.dcc-recovery-completed";

    @I18NMessage("Recovered DCC ID: {0}")
    String DCC_RECOVERY_CONSOLE_ID = "Labels.UI.dcc-recovery-console-id";

    @I18NMessage("Failed to delete ophaned group {0} from DCC")
    String DCC_RECOVERY_DELETE_GROUP_FAILED = "Labels.UI.dcc-recovery-delete-group-failed";

    /**
     * The text asks for Y or N with N as the default. Code reading the reply has to treat anything
     * else, including an empty reply, as N to match the prompt.
     */
    @I18NMessage("Do you wish to delete orphaned groups from DCC? Enter 'Y' or 'N' - Default 'N'")
    String DCC_RECOVERY_DELETE_OPHANED_GROUPS_YES_NO = "Labels.UI.dcc-recovery-delete-orphaned-groups-yes-no";

    @I18NMessage("Do you wish to delete orphaned users from DCC? Enter 'Y' or 'N' - Default 'N'")
    String DCC_RECOVERY_DELETE_OPHANED_USERS_YES_NO = "Labels.UI.dcc-recovery-delete-orphaned-users-yes-no";

    @I18NMessage("Failed to delete ophaned user {0} from DCC")
    String DCC_RECOVERY_DELETE_USER_FAILED = "Labels.UI.dcc-recovery-delete-user-failed";

    @I18NMessage("Deleting orphaned group {0} from DCC")
    String DCC_RECOVERY_DELETING_ORPHANED_GROUP = "Labels.UI.dcc-recovery-deleting-orphaned-group";

    @I18NMessage("Deleting orphaned user {0} from DCC")
    String DCC_RECOVERY_DELETING_ORPHANED_USER = "Labels.UI.dcc-recovery-deleting-orphaned-user";

    @I18NMessage("Enter Server Backup Manager admin account")
    String DCC_RECOVERY_ENTER_ADMIN_ACCOUNT = "Labels.UI.dcc-recovery-enter-admin-account";

    @I18NMessage("Enter Server Backup Manager admin password")
    String DCC_RECOVERY_ENTER_ADMIN_PASSWORD = "Labels.UI.dcc-recovery-enter-admin-password";

    @I18NMessage("Enter hostname or IP address of Server Backup Manager instance to be used for DCC recovery")
    String DCC_RECOVERY_ENTER_HOST = "Labels.UI.dcc-recovery-enter-host";

    @I18NMessage("Enter Server Backup Manager API port number")
    String DCC_RECOVERY_ENTER_PORT = "Labels.UI.dcc-recovery-enter-port";

    @I18NMessage("Error initializing DCC recovery")
    String DCC_RECOVERY_ERROR_INITIALIZING = "Labels.UI.dcc-recovery-error-initializing";

    @I18NMessage("Error recovering group to DCC")
    String DCC_RECOVERY_ERROR_RECOVERING_GROUP = "Labels.UI.dcc-recovery-error-recoving-group";

    @I18NMessage("Existing DCC group count = {0}")
    String DCC_RECOVERY_EXISTING_GROUP_COUNT = "Labels.UI.dcc-recovery-existing-group-count";

    @I18NMessage("Existing DCC user count = {0}")
    String DCC_RECOVERY_EXISTING_USER_COUNT = "Labels.UI.dcc-recovery-existing-user-count";

    @I18NMessage("Failed adding missing user {0} to DCC")
    String DCC_RECOVERY_FAILED_ADDING_MISSING_USER = "Labels.UI.dcc-recovery-failed-adding-missing-user";

    @I18NMessage("Failed to delete existing DCC admin account")
    String DCC_RECOVERY_FAILED_TO_DELETE_EXISTING_ADMIN_ACCOUNT = "Labels.UI.dcc-recovery-failed-to-delete-existing-admin-account";

    /**
     * {0} is a count that opens the sentence. For example, 3 renders as "3 Groups exist in
     * DCC...". Large counts get locale grouping, so 1500 becomes "1,500" in English.
     */
    @I18NMessage("{0} Groups exist in DCC that were not found in Server Backup Manager, these groups were either previously deleted or this may indicate that target Server Backup Manager is not a proper candidate for DCC recovery")
    String DCC_RECOVERY_GROUPS_NOT_FOUND_IN_CDP = "Labels.UI.dcc-recovery-groups-not-found-in-cdp";

    /**
     * {0} is the number processed so far and {1} the total. For example, 40 of 200 renders as
     * "Processed 40 of 200 total users".
     */
    @I18NMessage("Processed {0} of {1} total users")
    String DCC_RECOVERY_PROCESSED_USERS_OF_TOTAL = "Labels.UI.dcc-recovery-processed-users-of-total";

    @I18NMessage("Replacing existing DCC admin account")
    String DCC_RECOVERY_REPLACING_ADMIN_ACCOUNT = "Labels.UI.dcc-recovery-replacing-admin-acount";

    @I18NMessage("Retrieving DCC summary data from Server Backup Manager")
    String DCC_RECOVERY_RETRIEVING_SUMMARY_DATA = "Labels.UI.dcc-recovery-retrieving-summary-data";

    @I18NMessage("Successfully deleted ophaned group {0} from DCC")
    String DCC_RECOVERY_SUCCESSFULLY_DELETED_GROUP = "Labels.UI.dcc-recovery-successfully-deleted-group";

    @I18NMessage("Successfully deleted ophaned user {0} from DCC")
    String DCC_RECOVERY_SUCCESSFULLY_DELETED_USER = "Labels.UI.dcc-recovery-successfully-deleted-user";

    @I18NMessage("Total DCC groups found: {0}")
    String DCC_RECOVERY_TOTAL_GROUPS = "Labels.UI.dcc-recovery-total-groups";

    @I18NMessage("Total DCC users found: {0}")
    String DCC_RECOVERY_TOTAL_USERS = "Labels.UI.dcc-recovery-total-users";

    @I18NMessage("Updating DCC ID to match value returned from Server Backup Manager")
    String DCC_RECOVERY_UPDATING_ID = "Labels.UI.dcc-recovery-updating-id";

    /**
     * Same shape as the groups message on line 338, with the count first.
     */
    @I18NMessage("{0} Users exist in DCC that were not found in Server Backup Manager, these users were either previously deleted or this may indicate that target Server Backup Manager is not a proper candidate for DCC recovery")
    String DCC_RECOVERY_USERS_NOT_FOUND_IN_CDP = "Labels.UI.dcc-recovery-users-not-found-in-cdp";

    /**
     * The constant's name and its key differ. Lookups use only the key string on this line.
     */
    @I18NMessage("DCC registration invalidated - Server Backup Manager needs to be re-registered with DCC")
    String DCC_REGISTRATION_INVALIDATED_CHECK_DCC_COMKEYSTORE = "Labels.UI.dcc-registration-invalidated-needs-re-registration";

    @I18NMessage("DCC Start Time")
    String DCC_START_TIME = "Labels.UI.dcc-start-time";

    @I18NMessage("DCC Uptime")
    String DCC_UPTIME = "Labels.UI.dcc-uptime";

    @I18NMessage("DCC URL")
    String DCC_URL = "Labels.UI.dcc-url";

    /**
     * Paired with the Enterprise Console variant below. Each has its own key, so the two targets
     * can be worded differently.
     */
    @I18NMessage("Deactivating Messaging with Backup Manager until it is reachable again")
    String DEACTIVATING_MESSAGING_WITH_CDP_SERVER_UNTIL_IT_IS_REACHABLE_AGAIN = "Messages.Main.deactivating-messaging-with-cdp-server-until-it-is-reachable-again";

    @I18NMessage("Deactivating Messaging with Enterprise Console Server until it is reachable again")
    String DEACTIVATING_MESSAGING_WITH_ENTERPRISE_CONSOLE_SERVER_UNTIL_IT_IS_REACHABLE_AGAIN = "Messages.Main.deactivating-messaging-with-enterprise-console-server-until-it-is-reachable-again";

    @I18NMessage("Debian")
    String DEBIAN = "Messages.UI.debian";

    @I18NMessage("Ubuntu and Debian")
    String DEBIAN_LIVE_CD_RECOMMENDS = "Messages.UI.debian-live-cd-recommends";

    @I18NMessage("Ubuntu and Debian")
    String DEBIAN_PXE_RECOMMENDS = "Messages.UI.debian-an-pxe-recommends";

    /**
     * The # is literal text; only the braces are placeholders. {0} is the block number and {1} the
     * elapsed milliseconds. For example, block 12 taking 5 ms renders as "Read block #12 - 5ms".
     * Numbers over 999 are grouped by locale, so 1200 renders as "1,200ms".
     */
    @I18NMessage("Read block #{0} - {1}ms")
    String DEBUG_MESSAGE_READ_BLOCK_TIME = "Errors.Blockstore.debug-msg-read-block-time";

    @I18NMessage("December")
    String DECEMBER = "Labels.UI.december";

    /**
     * {0} is the decompressed length and {1} the expected block size, in that order.
     */
    @I18NMessage("Decompressed block data ({0}) did not match block size {1}")
    String DECOMPRESSED_BLOCK_DATA_DID_NOT_MATCH_BLOCK_SIZE = "Errors.Blockstore.decompressed-block-data-did-not-match-block-size";


    // error
    @I18NMessage(value = "Decrypted disk safe key does not match checksum")
    public static final String DECRYPTED_DISKSAFE_KEY_DOES_NOT_MATCH_CHECKSUM= "Errors.Metadata.decrypted-disksafe-key-does-not-match-checksum";

    /**
     * Takes six arguments in fixed pairs: count then bytes for inserted, unique and duplicate
     * blocks. For example, 10, 40960, 7, 28672, 3, 12288 fills {0} through {5} in that order.
     * Swapping a pair's order in a translation is fine as long as the indices stay attached to the
     * right meaning.
     */
    @I18NMessage(value = "DEDUP: Total Blocks Inserted: {0} ({1} bytes) Unique Blocks: {2} ({3} bytes) Duplicate blocks: {4} ({5} bytes)")
    public static final String DEDUP_DEBUG_SAVINGS= "Message.dedup-debug-savings";

    @I18NMessage(value = "Deduplicated")
    public static final String DEDUPLICATED= "Labels.UI.deduplicated";

    @I18NMessage(value = "Deduplication")
    public static final String DEDUPLICATION= "Labels.UI.deduplication";

    @I18NMessage(value = "Deduplication can help reduce the size of your backups by reducing the amount of duplicate data stored.")
    public static final String DEDUPLICATION_CAN_HELP_REDUCE_THE_SIZE_OF_YOUR_BACKUPS_BY_REDUCING_THE_AMOUNT_OF_DUPLICATE_DATA_STORED= "Messages.deduplication-can-help-reduce-the-size-of-your-backups-by-reducing-the-amount-of-duplicate-data-stored";

    @I18NMessage(value = "Default agent does not exist")
    public static final String DEFAULT_AGENT_DOES_NOT_EXIST= "Errors.Main.default-agent-does-not-exist";

    @I18NMessage(value = "Restore Files")
    public static final String DEFAULT_FILE_RESTORE_TASK_NAME= "Messages.Main.default-file-restore-task-name";

    @I18NMessage(value = "Default Language")
    public static final String DEFAULT_LANGUAGE= "Messages.default-language";

    @I18NMessage(value = "Default return address empty. Return address is required")
    public static final String DEFAULT_RETURN_ADDRESS_EMPTY= "Messages.UI.default-return-address-empty";

    @I18NMessage(value = "Default Server Locale")
    public static final String DEFAULT_SERVER_LOCALE= "Labels.UI.default-server-locale";

    @I18NMessage(value = "Define a Data Protection Policy")
    public static final String DEFINE_A_DATA_PROTECTION_POLICY= "Labels.UI.define-a-data-protection-policy";

    @I18NMessage(value = "Delete")
    public static final String DELETE= "Labels.UI.delete";

    @I18NMessage(value = "Delete Server")
    public static final String DELETE_AGENT= "Labels.UI.delete-agent";

    @I18NMessage(value = "Deleting a server will prevent any tasks associated with it from running, and you will have to re-associate disk safes with another agent before backups can continue.")
    public static final String DELETE_AGENT_WARNING= "Messages.UI.delete-agent-warning";

    @I18NMessage(value="Delete Archive Points")
    public static final String DELETE_ARCHIVE_POINTS= "Labels.UI.delete-archive-points";

    @I18NMessage(value="Delete Archive Points Summary")
    public static final String DELETE_ARCHIVE_POINTS_SUMMARY= "Labels.UI.delete-archive-points-summary";

    /**
     * Same English text as DELETE_ARCHIVE_POINTS but under a different key, so translations of the
     * label and of the task name can differ.
     */
    @I18NMessage(value="Delete Archive Points")
    public static final String DELETE_ARCHIVE_POINTS_TASK= "Message.Main.delete-archive-points-task";

    /**
     * {0} is the count, so 5 gives "You are about to delete 5 archive points".
     */
    @I18NMessage(value="You are about to delete {0} archive points")
    public static final String DELETE_ARCHIVE_POINTS_WARNING= "Labels.UI.delete-archive-points-warning";

    @I18NMessage(value = "Delete Backup Manager")
    public static final String DELETE_CDP= "Labels.UI.delete-cdp";

    @I18NMessage(value = "If you delete a Backup Manager, all data within Data Center Console for this manager will removed and updates will not be received")
    public static final String DELETE_CDP_WARNING= "Messages.UI.delete-cdp-warning";

    @I18NMessage(value = "Delete Control Panel Instance")
    public static final String DELETE_CONTROL_PANEL_INSTANCE= "Labels.UI.delete-control-panel-instance";

    @I18NMessage(value = "Deleting a control panel instance will prevent it from being discovered during replication, and control panel users will be unable to login to the Backup Manager to retrieve their data.")
    public static final String DELETE_CONTROL_PANEL_INSTANCE_WARNING= "Messages.UI.delete-control-panel-instance-warning";

    @I18NMessage(value = "Delete DCC Registration")
    public static final String DELETE_DCC_DATA= "Labels.UI.delete-dcc-registration";

    @I18NMessage(value = "Delete Device")
    public static final String DELETE_DEVICE= "Labels.UI.delete-device";

    @I18NMessage(value = "Deleting a device from the disk safe will remove all recovery points and stored data for the deleted device (other devices will not be affected).")
    public static final String DELETE_DEVICE_WARNING= "Messages.UI.delete-device-warning";

    @I18NMessage(value = "Delete Disk Safe")
    public static final String DELETE_DISK_SAFE= "Labels.UI.delete-disk-safe";

    @I18NMessage(value = "Delete Disk Safe from disk")
    public static final String DELETE_DISK_SAFE_FROM_DISK= "Labels.UI.delete-disk-safe-from-disk";

    @I18NMessage(value = "Deleting disk and path {0} does not exist")
    public static final String DELETE_DISK_SAFE_PATH_DOES_NOT_EXIST= "Messages.Metadata.delete-disk-safe-path-does-not-exist";

    @I18NMessage(value="Deleting a disk safe will remove all recovery points and stored data for all devices in the disk safe.")
    public static final String DELETE_DISK_SAFE_WARNING="Messages.UI.delete-disk-safe-warning";

    @I18NMessage(value = "Delete disk safes from disk")
    public static final String DELETE_DISK_SAFES_FROM_DISK= "Labels.UI.delete-disk-safes-from-disk";

    @I18NMessage(value = "Delete Group")
    public static final String DELETE_GROUP= "Labels.UI.delete-group";

    @I18NMessage(value = "If you delete a group, all users that belong to the group will lose any permissions set at the group-level")
    public static final String DELETE_GROUP_WARNING= "Messages.UI.delete-group-warning";

    @I18NMessage(value = "If you want to re-add the group later, you will have to re-assign all settings.")
    public static final String DELETE_GROUP_WARNING_LINE_2="Messages.UI.delete-group-warning-line-2";

    @I18NMessage(value = "Merge Interrupted")
    public static final String DELETE_INTERRUPTED= "Labels.UI.delete-interrupted";

    /**
     * Same English text as DELETE_INTERRUPTED but a separate key, so a translation added for one
     * does not cover the other.
     */
    @I18NMessage(value = "Merge Interrupted")
    public static final String DELETE_INTERRUPTED_ENUM= "DELETE_INTERRUPTED";

    @I18NMessage(value = "Delete Policy")
    public static final String DELETE_POLICY= "Labels.UI.delete-policy";

    @I18NMessage(value = "Deleting a data protection policy will remove the policy from this Backup Manager.server.")
    public static final String DELETE_POLICY_WARNING= "Messages.UI.delete-policy-warning";

    @I18NMessage(value = "Delete Report")
    public static final String DELETE_REPORT= "Labels.UI.delete-report";

    @I18NMessage(value = "Delete Selected")
    public static final String DELETE_SELECTED= "Labels.UI.delete-selected";

    @I18NMessage(value = "Delete Task")
    public static final String DELETE_TASK= "Labels.UI.delete-task";

    @I18NMessage(value = "Delete User")
    public static final String DELETE_USER= "Labels.UI.delete-user";

    @I18NMessage(value = "Deleting a user will remove all access that user has, as well as deleting all the assigned privileges.")
    public static final String DELETE_USER_WARNING_LINE_1 = "Messages.UI.delete-user-warning-line-1";

    @I18NMessage(value = "If you want to re-add the user later, you will have to re-assign all settings.")
    public static final String DELETE_USER_WARNING_LINE_2 = "Messages.UI.delete-user-warning-line-2";

    @I18NMessage(value = "Delete Volume")
    public static final String DELETE_VOLUME= "Labels.UI.delete-volume";

    @I18NMessage(value = "Deleting a volume will remove the entire volume from disk!")
    public static final String DELETE_VOLUME_LINE_1="Messages.UI.delete-volume-warning-line-1";

    @I18NMessage(value = "Deleted")
    public static final String DELETED= "Labels.UI.deleted";

    @I18NMessage(value = "Deleted Archive Points")
    public static final String DELETED_ARCHIVE_POINTS= "Labels.UI.deleted-archive-points";

    @I18NMessage(value="Deleted {0} out of {1} rows")
    public static final String DELETED_X_OUT_OF_Y_ROWS = "Messages.Main.deleted-x-out-of-y-rows";


    @I18NMessage(value = "Deleting {0}")
    public static final String DELETING= "Messages.UI.deleting";

    @I18NMessage(value = "Deleting server")
    public static final String DELETING_AGENT= "Messages.UI.deleting-agent";

    @I18NMessage(value = "Deleting servers")
    public static final String DELETING_AGENTS= "Messages.UI.deleting-agents";

    @I18NMessage(value = "Deleting a server will prevent any tasks associated with it from running.")
    public static final String DELETING_AN_AGENT_WILL_PREVENT_ANY_TASKS_ASSOCIATED_WITH_IT_FROM_RUNNING= "Messages.deleting-an-agent-will-prevent-any-tasks-associated-with-it-from-running";

    /**
     * The key reads delete-archive-point-warning although the constant is named
     * DELETING_ARCHIVE_POINT. Lookups use the key string, so renaming the constant alone leaves
     * existing translations attached.
     */
    @I18NMessage(value = "Deleting archive point")
    public static final String DELETING_ARCHIVE_POINT = "Messages.UI.delete-archive-point-warning";

    @I18NMessage(value = "Deleting {0} archive point {1} in disk safe {2}")
    public static final String DELETING_ARCHIVE_POINT_IN_DISK_SAFE="Messages.Main.deleting-archive-points";

    @I18NMessage(value = "Deleting archive points")
    public static final String DELETING_ARCHIVE_POINTS= "Messages.UI.deleting-archive-points";

    @I18NMessage(value = "Deleting {0} archive points, keeping {1} archive points")
    public static final String DELETING_ARCHIVE_POINTS_KEEPING="Messages.Main.deleting-archive-points-keeping";

    @I18NMessage(value = "Deleting blocks")
    public static final String DELETING_BLOCKS= "Labels.UI.deleting-blocks";

    /**
     * In MessageFormat patterns a doubled single quote prints as one quote, so ''{0}'' with A
     * gives 'A' in quotes. A lone quote would instead start a quoted section and stop {0} from
     * being replaced.
     */
    @I18NMessage(value = "Deleting Backup Manager ''{0}''")
    public static final String DELETING_CDP= "Messages.UI.deleting-cdp";

    @I18NMessage(value = "Deleting DCC Registration Data")
    public static final String DELETING_DCC_DATA= "Messages.UI.deleting-dcc-registration-data";

    @I18NMessage(value = "Deleting disk safe")
    public static final String DELETING_DISK_SAFE= "Messages.UI.deleting-disk-safe";

    @I18NMessage(value = "Deleting disk safe ''{0}''")
    public static final String DELETING_DISK_SAFE_X= "Messages.UI.deleting-disk-safe-x";

    @I18NMessage(value = "Deleting group ''{0}''")
    public static final String DELETING_GROUP= "Messages.UI.deleting-group";

    @I18NMessage(value = "Deleting groups")
    public static final String DELETING_GROUPS= "Messages.UI.deleting-groups";

    @I18NMessage(value = "Deleting old agent information rows")
    public static final String DELETING_OLD_AGENT_INFORMATION_ROWS= "Messages.Main.deleting-old-agent-information-rows";

    @I18NMessage(value = "Deleting old disk safe information rows")
    public static final String DELETING_OLD_DISK_SAFE_INFORMATION_ROWS= "Messages.Main.deleting-old-disk-safe-information-rows";

    @I18NMessage(value = "Deleting old e-mail reporting stat rows")
    public static final String DELETING_OLD_EMAIL_REPORTING_STAT_ROWS= "Messages.Main.deleting-old-email-reporting-stat-rows";

    @I18NMessage(value = "Deleting Policy")
    public static final String DELETING_POLICY= "Messages.UI.deleting-policy";

    @I18NMessage(value = "Deleting Product")
    public static final String DELETING_PRODUCT = "Messages.UI.deleting-product";

    /**
     * The name and key say deleting while the text says merging. {0} follows a literal # sign, so
     * 5 gives "Merging recovery point #5".
     */
    @I18NMessage(value = "Merging recovery point #{0}")
    public static final String DELETING_RECOVERY_POINT="Messages.Main.deleting-recovery-point";

    @I18NMessage(value = "Deleting report ''{0}''")
    public static final String DELETING_REPORT= "Messages.UI.deleting-report";

    @I18NMessage(value = "Deleting this email report will remove all filters and recipients.")
    public static final String DELETING_REPORT_WARNING= "Messages.UI.delete-report-warning";

    @I18NMessage(value = "Deleting task")
    public static final String DELETING_TASK= "Messages.UI.deleting-task";

    @I18NMessage(value = "Deleting this server will also delete all associations!")
    public static final String DELETING_THIS_AGENT_WILL_ALSO_DELETE_ALL_ASSOCIATIONS= "Messages.UI.deleting-this-agent-will-also-delete-all-associations";

    @I18NMessage(value = "Deleting user ''{0}''")
    public static final String DELETING_USER= "Messages.UI.deleting-user";

    @I18NMessage(value = "Deleting users")
    public static final String DELETING_USERS= "Messages.UI.deleting-users";

    @I18NMessage(value = "Deleting volume ''{0}''")
    public static final String DELETING_VOLUME= "Messages.UI.deleting-volume";

    @I18NMessage(value="Deletions complete")
    public static final String DELETIONS_COMPLETE="Messages.Main.deletions-complete";

    @I18NMessage(value = "Deltas in Disk Safe")
    public static final String DELTA_QUOTA= "Labels.UI.delta-quota";

    @I18NMessage(value = "Deltas")
    public static final String DELTAS= "Labels.UI.deltas";

    @I18NMessage(value = "There is some overhead involved in storing the backup data, setting a quota on the deltas in the disk safes ignores the overhead and only considers the size of the data backed up.")
    public static final String DELTAS_IN_DISK_SAFE_QUOTA_TOOLTIP= "Messages.deltas-in-disk-safe-quota-tooltip";

    /**
     * The constant name and key say merged while the English text says deleted. Callers get
     * whatever the text says, so changing the wording does not require renaming the constant or
     * the key.
     */
    @I18NMessage(value = "Deltas Deleted")
    public static final String DELTAS_MERGED= "Labels.UI.deltas-merged";

    @I18NMessage(value = "Deltas Read")
    public static final String DELTAS_READ= "Labels.UI.deltas-read";

    @I18NMessage(value = "Deltas Received")
    public static final String DELTAS_RECEIVED= "Labels.UI.deltas-received";

    @I18NMessage(value = "Deltas Remaining")
    public static final String DELTAS_REMAINING= "Labels.UI.deltas-remaining";

    @I18NMessage(value = "Deltas Restored")
    public static final String DELTAS_RESTORED= "Labels.UI.deltas-restored";

    @I18NMessage(value = "Deltas to be deleted")
    public static final String DELTAS_TO_BE_MERGED= "Labels.UI.deltas-to-be-merged";

    @I18NMessage(value = "Capabilities in the demo are limited. Download a fully functional trial now.")
    public static final String DEMO_USER_DENIED= "Messages.UI.demo-user-denied";

    @I18NMessage(value = "Deploy agent")
    public static final String DEPLOY_AGENT= "Labels.UI.deploy-agent";

    @I18NMessage(value = "Deploy Agent Software")
    public static final String DEPLOY_AGENT_SOFTWARE= "Messages.deploy-agent-software";

    @I18NMessage(value = "Deploy agent software now")
    public static final String DEPLOY_AGENT_SOFTWARE_NOW= "Messages.deploy-agent-software-now";

    @I18NMessage(value = "Deployed Agent Software")
    public static final String DEPLOYED_AGENT_SOFTWARE= "Messages.deployed-agent-software";

    @I18NMessage(value = "Deploying agent software")
    public static final String DEPLOYING_AGENT_SOFTWARE= "Messages.deploying-agent-software";

    @I18NMessage(value = "Usage: java {0} <hostname> <username> <password> <32-bit installer> <64-bit installer> [service binary]")
    public static final String DEPLOYMENT_MAIN_USAGE = "Messages.Deployment.deployment-main-usage";

    @I18NMessage(value="Deployment service is already running")
    public static final String DEPLOYMENT_SERVICE_IS_ALREADY_RUNNING="Errors.Deployment.deployment-service-is-already-running";

    @I18NMessage(value="Deployment service is in an unknown state ''{0}''")
    public static final String DEPLOYMENT_SERVICE_IS_IN_AN_UNKNOWN_STATE_X= "Errors.Deployment.deployment-service-is-in-an-unknown-state-x";

    @I18NMessage(value="Deployment service timed out")
    public static final String DEPLOYMENT_SERVICE_TIMED_OUT= "Errors.Deployment.deployment-service-timed-out";

    @I18NMessage(value = "Deployment Summary")
    public static final String DEPLOYMENT_SUMMARY= "Labels.UI.deployment-summary";

    @I18NMessage(value="Deployment Type:")
    public static final String DEPLOYMENT_TYPE= "Labels.UI.deployment-type";

    @I18NMessage(value= "Configure your deployment type")
    public static final String DEPLOYMENT_TYPE_CLICK_HERE= "Labels.UI.deployment-type-click-here";

    @I18NMessage(value = "Idera Server Backup is designed to be flexible to your business needs. It is designed for all types of businesses from large multi-national corporations to small independent businesses to hosted service providers. You should configure the deployment type to best match your business.\\n\\nYour deployment type options include:\\n- Full Administrator Access\\n- Group-based Administration\\n- Multi-Tenant\\n- Multi-Tenant with Tiered Reselling\\n- Custom")
    public static final String DEPLOYMENT_TYPE_DETAIL= "Messages.UI.deployment-type-detail";

    @I18NMessage(value = "De-Register Backup Manager from DCC & delete all DCC users and groups")
    public static final String DEREGISTER_CDP_FROM_DCC_DELETE_ALL_DCC_USERS_GROUPS= "Message.UI.deregister-cdp-from-dcc-delete-all-dcc-users-groups";

    @I18NMessage(value= "Description")
    public static final String DESCRIPTION= "Labels.UI.description";

    @I18NMessage(value= "Description cannot be empty")
    public static final String DESCRIPTION_CANNOT_BE_EMPTY= "Errors.UI.description-cannot-be-empty";

    @I18NMessage(value = "Description cannot be more than 255 characters")
    public static final String DESCRIPTION_CANNOT_BE_MORE_THAN_255= "Errors.Volume.description-not-more-than-255";

    @I18NMessage(value= "Description is in use")
    public static final String DESCRIPTION_IS_IN_USE= "Errors.UI.description-is-in-use";

    @I18NMessage(value = "Description must be specified.")
    public static final String DESCRIPTION_MUST_BE_SPECIFIED= "Messages.API.description-must-be-specified";

    @I18NMessage(value = "Description must be {0} characters or less")
    public static final String DESCRIPTION_MUST_BE_X_CHARACTERS_OR_LESS="Messages.UI.description-must-be-x-characters-or-less";

    @I18NMessage(value = "Desktops")
    public static final String DESKTOPS= "Labels.UI.desktops";

    @I18NMessage(value = "Detach")
    public static final String DETACH= "Labels.UI.detach";

    @I18NMessage(value = "Detach Disk Safe")
    public static final String DETACH_DISK_SAFE= "Labels.UI.detach-disk-safe";

    @I18NMessage(value = "Detaching a disk safe will detach the disk safe configuration from this Backup Manager. All configured tasks and historical task information will be lost, but the disk safe and all data backed up will remain on disk.")
    public static final String DETACH_DISK_SAFE_WARNING="Messages.UI.detach-disk-safe-warning";

    @I18NMessage(value = "Detach Selected")
    public static final String DETACH_SELECTED= "Labels.UI.detach-selected";

    @I18NMessage(value = "Detaching disk safe")
    public static final String DETACHING_DISK_SAFE= "Messages.UI.detaching-disk-safe";

    @I18NMessage(value = "Detaching disk safe ''{0}''")
    public static final String DETACHING_DISK_SAFE_X= "Messages.UI.detaching-disk-safe-x";

    @I18NMessage(value = "Detail")
    public static final String DETAIL= "Labels.UI.detail";

    @I18NMessage(value = "Detailed Description:")
    public static final String DETAILED_DESCRIPTION= "Labels.UI.detailed-description";

    @I18NMessage(value = "Details")
    public static final String DETAILS= "Labels.UI.details";

    @I18NMessage(value= "Details for {0}")
    public static final String DETAILS_FOR= "Labels.UI.details-for";

    @I18NMessage(value = "Determining agent OS")
    public static final String DETERMINING_AGENT_OS= "Messages.UI.determining-agent-os";

    @I18NMessage(value= "Dev Mapper Name")
    public static final String DEV_MAPPER_NAME= "Labels.UI.dev-mapper-name";

    /**
     * Label and tooltip texts from here through DEVICE_BUTTON_TOOLTIP_TODO take no arguments, so
     * they pass through formatting unchanged.
     */
    @I18NMessage(value="Device")
    public static final String DEVICE= "Labels.UI.device";

    @I18NMessage(value="Device already exists in disk safe")
    public static final String DEVICE_ALREADY_EXISTS_IN_DISK_SAFE= "Errors.UI.device-already-exists-in-disk-safe";

    @I18NMessage(value = "{0} ({1})")
    public static final String DEVICE_BUTTON_DESCRIPTION= "Labels.UI.device-button-description";

    @I18NMessage(value = "Disabled")
    public static final String DEVICE_BUTTON_TOOLTIP_DISABLED= "Labels.UI.device-button-tooltip-disabled";

    @I18NMessage(value = "Error")
    public static final String DEVICE_BUTTON_TOOLTIP_ERROR= "Labels.UI.device-button-tooltip-error";

    @I18NMessage(value = "Excluding Files")
    public static final String DEVICE_BUTTON_TOOLTIP_EXCLUDES= "Labels.UI.device-button-tooltip-excludes";

    @I18NMessage(value = "Complete")
    public static final String DEVICE_BUTTON_TOOLTIP_FINISHED= "Labels.UI.device-button-tooltip-finished";

    @I18NMessage(value = "Not found")
    public static final String DEVICE_BUTTON_TOOLTIP_NOT_FOUND= "Labels.UI.device-button-tooltip-not-found";

    @I18NMessage(value = "Not Mounted")
    public static final String DEVICE_BUTTON_TOOLTIP_NOT_MOUNTED= "Labels.UI.device-button-tooltip-not-mounted";

    @I18NMessage(value = "Restoring")
    public static final String DEVICE_BUTTON_TOOLTIP_RESTORING= "Labels.UI.device-button-tooltip-restoring";

    @I18NMessage(value = "Device Replication")
    public static final String DEVICE_BUTTON_TOOLTIP_RUNNING= "Labels.UI.device-button-tooltip-running";

    @I18NMessage(value = "Performing Snapshot")
    public static final String DEVICE_BUTTON_TOOLTIP_SNAPSHOT= "Labels.UI.device-button-tooltip-snapshot";

    @I18NMessage(value = "Scheduled")
    public static final String DEVICE_BUTTON_TOOLTIP_TODO= "Labels.UI.device-button-tooltip-todo";

    @I18NMessage(value="Device Details for {0}")
    public static final String DEVICE_DETAILS_FOR= "Labels.UI.device-details-for";

    @I18NMessage(value="Device does not exist in disk safe")
    public static final String DEVICE_DOES_NOT_EXIST_IN_DISK_SAFE= "Errors.Main.device-does-not-exist-in-disk-safe";

    @I18NMessage(value="Device does not exist in recovery point")
    public static final String DEVICE_DOES_NOT_EXIST_IN_RECOVERY_POINT= "Errors.Main.device-does-not-exist-in-recovery-point";

    @I18NMessage(value="Error replicating device {0} ({1})")
    public static final String DEVICE_FAILED_BACKUP = "Errors.Main.device-failed-backup";

    @I18NMessage(value = "Device {0} ({1}) was found on agent but is disabled in the disk safe")
    public static final String DEVICE_FOUND_AND_DISABLED= "Messages.Main.device-found-and-disabled";

    @I18NMessage(value = "?")
    public static final String DEVICE_MOUNT_POINT_UNKNOWN= "Labels.UI.device-button-device-mount-point-unknown";

    @I18NMessage(value= "Device of type {0} is not eligible for replication")
    public static final String DEVICE_NOT_ELIGIBLE_FOR_REPLICATION= "Errors.UI.device-not-eligible-for-replication";

    @I18NMessage(value = "Device {0} ({1}) is not the expected content type: found ({2} expected ({3})")
    public static final String DEVICE_NOT_EXPECTED_CONTENT_TYPE= "Errors.Main.device-not-expected-content-type";

    @I18NMessage(value = "Device {0} ({1}) selected for replication was not found on the agent")
    public static final String DEVICE_NOT_FOUND_ON_AGENT= "Errors.Main.device-not-found-on-agent";

    @I18NMessage(value = "Device {0} ({1}) type {2} is is not eligible for replication because it is not mounted")
    public static final String DEVICE_NOT_MOUNTED="Messages.Main.device-found-not-mounted";

    /**
     * The four arguments fill in order: {0} and {1} identify the device, {2} is its type and {3}
     * is the last mount point. Callers must pass all four, or the last placeholder prints as the
     * raw text "{3}".
     */
    @I18NMessage(value = "Device {0} ({1}) type {2} is not eligible for replication because it is not mounted. It was last seen mounted at {3}")
    String DEVICE_NOT_MOUNTED_WAS_MOUNTED_AT = "Messages.Main.device-found-not-mounted-was-mounted-at";
    @I18NMessage(value = "Device Path")
    String DEVICE_PATH = "Labels.UI.device-path";
    @I18NMessage(value = "Device State")
    String DEVICE_STATE = "Labels.UI.device-state";
    @I18NMessage(value = "Device Run Time")
    String DEVICE_TIME = "Labels.UI.device-elapsed-time";
    /**
     * The percent sign is literal text after the fourth argument. Callers pass the bare number, so
     * 42 renders as "42%".
     */
    @I18NMessage(value = "{0}: {1} used of {2} total capacity ({3}%)")
    String DEVICE_USED_OF_TOTAL_CAPACITY = "Messages.Main.device-used-of-total-capacity";
    @I18NMessage(value = "Device {0} ({1}) of type {2} is not an eligible type for replication")
    String DEVICE_WITH_UNSUPPORTED_FILE_SYSTEM_FOUND = "Messages.Main.device-with-unsupported-file-system-found-on-agent";
    /**
     * The text is identical to the entry above, but the key is separate. Editing one wording
     * leaves the other unchanged, and each key needs its own translation.
     */
    @I18NMessage(value = "Device {0} ({1}) of type {2} is not an eligible type for replication")
    String DEVICE_WITH_UNSUPPORTED_FILE_SYSTEM_FOUND_NOT_MOUNTED = "Messages.Main.device-with-unsupported-file-system-found-on-agent-not-mounted";
    @I18NMessage(value = "Devices")
    String DEVICES = "Labels.UI.devices";
    @I18NMessage(value = "Devices cannot be manually added to a disk safe if the 'Automatically Add New Devices' option is selected.")
    String DEVICES_CANNOT_BE_MANUALLY_ADDED_TO_A_DISK_SAFE = "Messages.devices-cannot-be-manually-added-to-a-disk-safe-if-the-automatically-add-new-devices-option-is-selected";
    /**
     * This message and the one above it are both conditioned on the 'Automatically Add New
     * Devices' option. Adding and removing devices each have their own key.
     */
    @I18NMessage(value = "Devices cannot be removed if the 'Automatically Add New Devices' option is selected.")
    String DEVICES_CANNOT_BE_REMOVED_IF_THE_AUTOMATICALLY_ADD_NEW_DEVICES_OPTION_IS_SELECTED = "Messages.devices-cannot-be-removed-if-the-automatically-add-new-devices-option-is-selected";
    @I18NMessage(value = "Devices Failed")
    String DEVICES_FAILED = "Labels.UI.devices-failed";
    @I18NMessage(value = "Devices Failed Verification")
    String DEVICES_FAILED_VERIFICATION = "Labels.UI.devices-failed-verification";
    @I18NMessage(value = "Devices - Replication Completed")
    String DEVICES_FINISHED = "Labels.UI.devices-finished";
    @I18NMessage(value = "Devices In Disk Safe")
    String DEVICES_IN_DISK_SAFE = "Labels.UI.devices-in-disk-safe";
    @I18NMessage(value = "Devices included in multi-volume snapshot")
    String DEVICES_INCLUDED_IN_MULTI_VOLUME_SNAPSHOT = "Labels.UI.devices-included-in-multi-volume-snapshot";
    @I18NMessage(value = "Devices Merged")
    String DEVICES_MERGED = "Labels.UI.devices-merged";
    @I18NMessage(value = "Devices On Agent")
    String DEVICES_ON_AGENT = "Labels.UI.devices-on-agent";
    @I18NMessage(value = "Devices Replicated")
    String DEVICES_REPLICATED = "Labels.UI.devices-replicated";
    /**
     * The key is shorter than the constant name. Only the key string has to match the bundle
     * entry.
     */
    @I18NMessage(value = "Devices required to backup all databases are not included in the disksafe backup list. Either add/enable devices or re-configure the databases to be on a single device")
    String DEVICES_REQUIRED_TO_BACKUP_ALL_DATABASES_ARE_NOT_INCLUDED_IN_THE_DISKSAFE_BACKUP_LIST_RE_CONFIGURE_THE_DATABASES = "Messages.API.devices-required-to-backup-all-databases-are-not-included-in-the-disksafe-backup-list-re-configure-databases";
    @I18NMessage(value = "Devices Restored")
    String DEVICES_RESTORED = "Labels.UI.devices-restored";
    @I18NMessage(value = "Devices Vacuumed")
    String DEVICES_VACUUMED = "Labels.UI.devices-vacuumed";
    @I18NMessage(value = "Devices Verified")
    String DEVICES_VERIFIED = "Labels.UI.devices-verified";
    @I18NMessage(value = "DirectAdmin")
    String DIRECTADMIN = "Labels.UI.directadmin";
    /**
     * The constant and key say "directory" but the shown text is "Folder". Lookups use the key, so
     * the displayed word can change without touching callers.
     */
    @I18NMessage(value = "Folder")
    String DIRECTORY = "Labels.UI.directory";
    /**
     * In the message format, a doubled apostrophe prints as one apostrophe. The rendered text
     * therefore shows the argument inside single quotes, and the placeholder is still substituted.
     */
    @I18NMessage(value = "Directory ''{0}'' contains content other than disk safe subdirectories")
    String DIRECTORY_CONTAINS_CONTENT_OTHER_THAN_DISK_SAFES = "Errors.Volume.directory-contains-content-other-than-disk-safe-subdirectories";
    @I18NMessage(value = "Directory does not appear to exist")
    String DIRECTORY_DOES_NOT_APPEAR_TO_EXIST = "Messages.UI.directory-does-not-appear-to-exist";
    /**
     * This is the error form with the path as its argument. The UI form above it takes no
     * argument.
     */
    @I18NMessage(value = "Directory ''{0}'' does not exist")
    String DIRECTORY_DOES_NOT_EXIST = "Errors.Volume.directory-does-not-exist";
    /**
     * This is phrased as a question, so it is shown where the user can confirm creating the
     * folder. The sibling entry without "create?" only reports that the directory is absent.
     */
    @I18NMessage(value = "Directory does not exist, create?")
    String DIRECTORY_DOES_NOT_EXIST_CREATE = "Messages.UI.directory-does-not-exist-create";
    @I18NMessage(value = "Cannot create disk safe at {0} because the directory already exists and an IO error occurred reading the directory")
    String DIRECTORY_IO_ERROR = "Errors.Metadata.cannot-create-disk-safe-because-the-directory-is-exists-and-io-error";
    @I18NMessage(value = "Directory is empty")
    String DIRECTORY_IS_EMPTY = "Messages.UI.directory-is-empty";
    /**
     * The argument is the path being checked, and the text does not include the word "Directory".
     */
    @I18NMessage(value = "''{0}'' is not empty")
    String DIRECTORY_IS_NOT_EMPTY = "Messages.UI.directory-is-not-empty";
    @I18NMessage(value = "Disable")
    String DISABLE = "Labels.UI.disable";
    @I18NMessage(value = "Disable any LVM or software RAID devices before attempting restore")
    String DISABLE_ANY_LVM_OR_SOFTWARE_RAID_DEVICES_BEFORE_ATTEMPTING_RESTORE = "Labels.UI.disable-any-lvm-or-software-raid-devices-before-attempting-restore";
    @I18NMessage(value = "Disable Backup Manager")
    String DISABLE_CDP = "Labels.UI.disable-cdp";
    @I18NMessage(value = "If you disable a Backup Manager, the data within Data Center Console will be purged and all updates will be ignored")
    String DISABLE_CDP_WARNING = "Messages.UI.disable-cdp-warning";
    @I18NMessage(value = "Disable Control Panel Instance")
    String DISABLE_CONTROL_PANEL_INSTANCE = "Labels.UI.disable-control-panel-instance";
    @I18NMessage(value = "Disable Device")
    String DISABLE_DEVICE = "Labels.UI.disable-device";
    @I18NMessage(value = "Disabling a device will prevent data on that device from being backed up.")
    String DISABLE_DEVICE_WARNING = "Messages.UI.disable-device-warning";
    @I18NMessage(value = "Disable existing LVM volume groups before attempting restore")
    String DISABLE_EXISTING_LVM_VOLUME_GROUPS_BEFORE_ATTEMPTING_RESTORE = "Labels.UI.disable-existing-lvm-volume-groups-before-attempting-restore";
    @I18NMessage(value = "Disable LVM volume groups before attempting restore")
    String DISABLE_LVM_VOLUME_GROUPS_BEFORE_ATTEMPTING_RESTORE = "Labels.UI.disable-lvm-volume-groups-before-attempting-restore";
    @I18NMessage(value = "Disable Policies")
    String DISABLE_POLICIES = "Labels.UI.disable-policies";
    @I18NMessage(value = "Disable Policy")
    String DISABLE_POLICY = "Labels.UI.disable-policy";
    @I18NMessage(value = "If you disable a policy it will no longer execute and data on your server will not be backed up")
    String DISABLE_POLICY_WARNING = "Messages.UI.disable-policy-warning";
    @I18NMessage(value = "Disable Report")
    String DISABLE_REPORT = "Labels.UI.disable-report";
    @I18NMessage(value = "Disable Selected")
    String DISABLE_SELECTED = "Labels.UI.disable-selected";
    @I18NMessage(value = "Disable Sub-Users")
    String DISABLE_SUBUSERS = "Labels.UI.disable-subusers";
    @I18NMessage(value = "Disable User")
    String DISABLE_USER = "Labels.UI.disable-user";
    @I18NMessage(value = "Disable User Results")
    String DISABLE_USER_RESULTS = "Messages.UI.disable-user-results";
    @I18NMessage(value = "Disabled")
    String DISABLED = "Labels.UI.disabled";
    @I18NMessage(value = "Disabling {0}")
    String DISABLING = "Messages.UI.disabling";
    @I18NMessage(value = "Disabling a control panel instance will prevent it from being discovered during replication, and control panel users will be unable to login to the Backup Manager to retrieve their data.")
    String DISABLING_CONTROL_PANEL_INSTANCE_WARNING = "Messages.UI.disable-control-panel-instance-warning";
    @I18NMessage(value = "Disabling device")
    String DISABLING_DEVICE = "Messages.UI.disabling-device";
    @I18NMessage(value = "Disabling LVM volume groups")
    String DISABLING_LVM_VOLUME_GROUPS = "Messages.UI.disabling-lvm-volume-groups";
    @I18NMessage(value = "Disabling LVM volume groups and software RAID devices")
    String DISABLING_LVM_VOLUME_GROUPS_AND_SOFTWARE_RAID_DEVICES = "Messages.UI.disabling-lvm-volume-groups-and-software-raid-devices";
    /**
     * {0} is the policy name. It is quoted in the rendered text through the doubled apostrophes.
     */
    @I18NMessage(value = "Disabling policy ''{0}''")
    String DISABLING_POLICY = "Messages.UI.disabling-policy";
    @I18NMessage(value = "Disabling this email report will stop the emailing of reports to the recipients selected in the report.")
    String DISABLING_REPORT_WARNING = "Messages.UI.disable-report-warning";
    @I18NMessage(value = "Disabling these devices prior to the restore will allow it to complete successfully.")
    String DISABLING_THESE_DEVICES_PRIOR_TO_THE_RESTORE_WILL_ALLOW_IT_TO_COMPLETE_SUCCESSFULLY = "Messages.UI.disabling-these-devices-prior-to-the-restore-will-allow-it-to-complete-successfully";
    @I18NMessage(value = "Disabling user ''{0}''")
    String DISABLING_USER = "Messages.UI.disabling-user";
    /**
     * The two arguments are a name and then a version. The text ends with a colon because the
     * caller places the media location after it.
     */
    @I18NMessage(value = "Disaster recovery media compatible with {0} version {1} is available here:")
    String DISASTER_RECOVERY_MEDIA_COMPATIBLE_WITH_X_VERSION_Y_IS_AVAILABLE_HERE = "Messages.UI.disaster-recovery-media-compatible-with-x-version-y-is-available-here";
    @I18NMessage(value = "Disconnecting from agent failed")
    String DISCONNECT_AGENT_FAILED_ALERT = "Alerts.Main.disconnect-agent-failed";
    @I18NMessage(value = "Discover Instances")
    String DISCOVER_INSTANCES = "Messages.DB.discover-instances";
    @I18NMessage(value = "Discovered Instances")
    String DISCOVERED_INSTANCES = "Labels.UI.discovered-instances";
    @I18NMessage(value = "Discovered instances must be uniquely mapped to original instance")
    String DISCOVERED_INSTANCES_MUST_BE_UNIQUELY_MAPPED_TO_ORIGINAL_INSTANCE = "Labels.UI.discovered-instances-must-be-uniquely-mapped-to-original-instance";
    @I18NMessage(value = "Discovering Instances")
    String DISCOVERING_INSTANCES = "Messages.DB.discovering-instances";
    @I18NMessage(value = "Disk")
    String DISK = "Labels.UI.disk";
    @I18NMessage(value = "Disk Configuration")
    String DISK_CONFIGURATION = "Labels.UI.disk-configuration";
    @I18NMessage(value = "Disk details for ''{0}''")
    String DISK_DETAILS_FOR = "Labels.UI.disk-details-for";
    @I18NMessage(value = "Disk Info")
    String DISK_INFO = "Labels.UI.disk-info";
    @I18NMessage(value = "Disk is in a warning state")
    String DISK_IS_IN_A_WARNING_STATE = "Labels.UI.disk-is-in-a-warning-state";
    @I18NMessage(value = "Disk is in an unknown state")
    String DISK_IS_IN_AN_UNKNOWN_STATE = "Labels.UI.disk-is-in-an-unknown-state";
    @I18NMessage(value = "Disk is not OK")
    String DISK_IS_NOT_OK = "Labels.UI.disk-is-not-ok";
    @I18NMessage(value = "Disk is OK")
    String DISK_IS_OK = "Labels.UI.disk-is-ok";
    /**
     * The zero case has its own key, so callers choose between this entry and the next by server
     * count. Unlike the next entry, the label here is not wrapped in quotes.
     */
    @I18NMessage(value = "Disk labelled {0} storing backups for no servers")
    String DISK_LABELLED_X_STORING_BACKUPS_FOR_NO_SERVERS = "Messages.disk-labelled-x-storing-backups-for-no-servers";
    /**
     * Used when the count is one or more. {1} is the count, so 3 renders as "storing backups for 3
     * servers".
     */
    @I18NMessage(value = "Disk labelled ''{0}'' storing backups for {1} servers")
    String DISK_LABELLED_X_STORING_BACKUPS_FOR_Y_SERVERS = "Messages.disk-labelled-x-storing-backups-for-y-servers";
    @I18NMessage(value = "Disk name cannot be empty")
    String DISK_NAME_CANNOT_BE_EMPTY = "Messages.UI.disk-name-cannot-be-empty";
    /**
     * Zero is not covered by this message. Only values below zero are described as rejected.
     */
    @I18NMessage(value = "Disk quota can not be negative.")
    String DISK_QUOTA_CAN_NOT_BE_NEGATIVE = "Messages.API.disk-quota-can-not-be-negative";
    @I18NMessage(value = "Disk Safe")
    String DISK_SAFE = "Labels.UI.disk-safe";
    @I18NMessage(value = "The disk safe agent specifies which of the Backup Manager's servers this disk safe contains data for.")
    String DISK_SAFE_AGENT_TOOLTIP = "Messages.UI.Tooltips.disk-safe-agent-tooltip";
    @I18NMessage(value = "Another Policy is already associated with this Disk Safe")
    String DISK_SAFE_ALREADY_ASSOCIATED = "Errors.UI.disk-safe-already-associated";
    /**
     * {0} is the disk safe's name and {1} is its path, and both are shown quoted. The disabled
     * variant below takes the same arguments in the same order.
     */
    @I18NMessage(value = "Disk safe ''{0}'' at path ''{1}'' is closed")
    String DISK_SAFE_AT_IS_CLOSED = "Errors.Main.disk-safe-at-is-closed";
    @I18NMessage(value = "Disk safe ''{0}'' at path ''{1}'' is disabled")
    String DISK_SAFE_AT_IS_DISABLED = "Errors.Main.disk-safe-at-is-disabled";
    @I18NMessage(value = "The backup all devices option specifies that each backup will backup all of the devices on the agent, whether they've been seen before or not.")
    String DISK_SAFE_BACK_UP_ALL_DEVICES_TOOLTIP = "Messages.UI.Tooltips.disk-safe-backup-all-devices-tooltip";
    @I18NMessage(value = "Disk Safe Best Practices")
    String DISK_SAFE_BEST_PRACTICES = "Messages.UI.disk-safe-best-practices";
    @I18NMessage(value = "Disk Safe cannot be placed inside another Disk Safe folder")
    String DISK_SAFE_CANNOT_BE_PLACED_INSIDE_ANOTHER_DISK_SAFE_FOLDER = "Messages.UI.disk-safe-cannot-be-placed-inside-another-disk-safe-folder";
    @I18NMessage(value = "The choose devices to backup option specifies that only devices a user has assigned to a disk safe will be backed up.")
    String DISK_SAFE_CHOOSE_DEVICES_TOOLTIP = "Messages.UI.Tooltips.disk-safe-choose-devices-tooltip";
    @I18NMessage(value = "Disk Safe Closed")
    String DISK_SAFE_CLOSED = "Labels.UI.disk-safe-closed";
    @I18NMessage(value = "Disk safe is closed")
    String DISK_SAFE_CLOSED_ALERT = "Alerts.Main.disk-safe-closed-alert";
    @I18NMessage(value = "The compression level specifies how much to compress the data being stored in the disk safe. Lower compression levels will be faster, but less efficient than higher levels.")
    String DISK_SAFE_COMPRESSION_LEVEL_TOOLTIP = "Messages.UI.Tooltips.disk-safe-compression-level-tooltip";
    @I18NMessage(value = "The compression type specifies whether or not to compress the data being stored in the disk safe.")
    String DISK_SAFE_COMPRESSION_TYPE_TOOLTIP = "Messages.UI.Tooltips.disk-safe-compression-type-tooltip";
    @I18NMessage(value = "A Disk Safe is where the backup data from a server is stored. It is important to create each Disk Safe in a location that is reliable. Locally attached disks are recommended. Network attached storage can be used if you configure the Backup Manager properly.")
    String DISK_SAFE_CREATION_TIP_1 = "Messages.UI.disk-safe-creation-1";
    /**
     * The text ends with a space so that whatever is appended right after it stays separated from
     * "read".
     */
    @I18NMessage(value = "For more information, including best practices for Disk Safes, read ")
    String DISK_SAFE_CREATION_TIP_2 = "Messages.UI.disk-safe-creation-2";
    @I18NMessage(value = "http://wiki.vendor.example/x/DACK")
    String DISK_SAFE_CREATION_URL = "Messages.UI.disk-safe-creation-url";
    /**
     * The tooltip states the rule the editor enforces: the description must be non-empty and
     * unique among disk safes.
     */
    @I18NMessage(value = "The disk safe description is a unique string describing the disk safe. It cannot be empty and cannot be the same as the description of any other disk safe.")
    String DISK_SAFE_DESCRIPTION_TOOLTIP = "Messages.UI.Tooltips.disk-safe-description-tooltip";
    @I18NMessage(value = "Disk Safe Details for {0}")
    String DISK_SAFE_DETAILS_FOR = "Labels.UI.disk-safe-details-for";
    @I18NMessage(value = "Disk safe is disabled")
    String DISK_SAFE_DISABLED_ALERT = "Alerts.Main.disk-safe-disabled-alert";
    @I18NMessage(value = "Disk Safe does not contain device ({0})")
    String DISK_SAFE_DOES_NOT_CONTAIN_DEVICE = "Errors.Metadata.disk-safe-does-not-contain-device";
    /**
     * This pattern is shared with the pages-and-bytes label below. {0} is shown first and {1}
     * follows in parentheses, so callers must keep that argument order.
     */
    @I18NMessage(value = "{0} ({1})")
    String DISK_SAFE_FREE_PAGES_BYTES = "Labels.UI.disk-safe-free-pages-bytes";
    @I18NMessage(value = "The disk safe GUID is a randomly-generated globally unique identifier for the disk safe.")
    String DISK_SAFE_GUID_TOOLTIP = "Messages.UI.Tooltips.disk-safe-guid-tooltip";
    @I18NMessage(value = "Disk Safe is already closed")
    String DISK_SAFE_IS_ALREADY_CLOSED = "Errors.Metadata.disk-safe-is-already-closed";
    @I18NMessage(value = "Disk safe is already open")
    String DISK_SAFE_IS_ALREADY_OPEN = "Errors.UI.disk-safe-is-already-open";
    @I18NMessage(value = "Disk Safe is closed")
    String DISK_SAFE_IS_CLOSED = "Errors.Metadata.disk-safe-is-closed";
    @I18NMessage(value = "Disk safe ''{0}'' is in use")
    String DISK_SAFE_IS_IN_USE = "Errors.UI.disk-safe-is-in-use";
    @I18NMessage(value = "Disk Safe is not encrypted")
    String DISK_SAFE_IS_NOT_ENCRYPTED = "Errors.Metadata.Disk-Safe-is-not-encrypted";
    @I18NMessage(value = "Disk safe is not valid")
    String DISK_SAFE_IS_NOT_VALID = "Errors.UI.disk-safe-is-not-valid";
    @I18NMessage(value = "Disk Safe is Offline")
    String DISK_SAFE_IS_OFFLINE = "Labels.UI.disk-safe-is-offline";
    @I18NMessage(value = "Disk Safe Location")
    String DISK_SAFE_LOCATION = "Labels.UI.disk-safe-location";
    @I18NMessage(value = "Disk safe manager shutting down.")
    String DISK_SAFE_MANAGER_SHUTTING_DOWN = "Errors.Metadata.disk-safe-manager-shutting-down";
    @I18NMessage(value = "Disk safe must be connected to an agent to restore to original host")
    String DISK_SAFE_MUST_BE_CONNECTED_TO_AN_AGENT_TO_RESTORE_TO_ORIGINAL_HOST = "Messages.UI.disk-safe-must-be-connected-to-an-agent-to-restore-to-original-host";
    @I18NMessage(value = "Disk Safe name")
    String DISK_SAFE_NAME = "Labels.UI.disk-safe-name";
    @I18NMessage(value = "The on disk size for a disk safe is how large the disk safe directory is, including the overhead of the disk safe itself.")
    String DISK_SAFE_ON_DISK_SIZE_TOOLTIP = "Messages.UI.Tooltips.disk-safe-on-disk-size-tooltip";
    @I18NMessage(value = "Disk Safe Open")
    String DISK_SAFE_OPEN = "Labels.UI.disk-safe-open";
    @I18NMessage(value = "Disk Safe may currently be opened by another Backup Manager instance.")
    String DISK_SAFE_OPEN_LOCKED = "Errors.Metadata.disk-safe-open-locked";
    /**
     * {0} is a count of pages, not bytes. The unit is already printed in the text.
     */
    @I18NMessage(value = "Disk Safe Page Cache Size: {0} (pages)")
    String DISK_SAFE_PAGE_CACHE_SIZE = "Messages.Blockstore.disk-safe-page-cache-size";
    @I18NMessage(value = "{0} ({1})")
    String DISK_SAFE_PAGES_BYTES = "Labels.UI.disk-safe-pages-bytes";
    @I18NMessage(value = "Disk Safe Pages Freed")
    String DISK_SAFE_PAGES_FREED = "Labels.UI.disk-safe-pages-freed";
    @I18NMessage(value = "Enter the full path to the folder where you want this disk safe's contents to reside.  If you want to use a remote path, you must configure the Backup Manager service with a user account that has read/write access to the remote folder.")
    String DISK_SAFE_PATH_DETAIL = "Labels.UI.disk-safe-path-detail";
    /**
     * The same non-empty and unique rule applies to the path, and is stated here for the user.
     */
    @I18NMessage(value = "The disk safe path is the path to the disk safe on disk. It cannot be empty and cannot be the same as the path of any other disk safe.")
    String DISK_SAFE_PATH_TOOLTIP = "Messages.UI.Tooltips.disk-safe-path-tooltip";
    @I18NMessage(value = "The recovery point count is the total number of recovery points in the disk safe, regardless of state.")
    String DISK_SAFE_RECOVERY_POINT_COUNT_TOOLTIP = "Messages.UI.Tooltips.disk-safe-recovery-point-count-tooltip";
    /**
     * {0} is the number of tasks that were queued waiting on a disk safe lock when shutdown
     * stopped them.
     */
    @I18NMessage(value = "Disk safe task manager shutdown - stopped ({0}) tasks queued waiting on a Disk Safe lock")
    String DISK_SAFE_TASK_MANAGER_SHUTDOWN = "Messages.Main.disk-safe-task-manager-shutting-down";
    /**
     * This entry and the next both reject a disk safe as too new. This one is general, and the
     * next names the metadata library version as the cause, so callers pick the one matching the
     * check that failed.
     */
    @I18NMessage(value = "This Disk Safe was created with a newer version of Backup Manager. You will need to upgrade your Backup Manager before using this Disk Safe.")
    String DISK_SAFE_TOO_NEW = "Errors.Metadata.disk-safe-is-too-new";
    @I18NMessage(value = "Disk Safe was created with a newer version of Server Backup (metadata library version). You will need to upgrade your Backup Manager before using this Disk Safe.")
    String DISK_SAFE_TOO_NEW_METADATA_LIBRARY_VERSION = "Errors.Metadata.disk-safe-is-too-new-metadata-library-version";
    /**
     * There is no argument for the found or required version, so only the fact that the version is
     * too old is reported.
     */
    @I18NMessage(value = "The disk safe version is too old.")
    String DISK_SAFE_TOO_OLD = "Errors.Metadata.disk-safe-is-too-old";
    @I18NMessage(value = "Disk Safe Verification")
    String DISK_SAFE_VERIFICATION = "Labels.UI.disk-safe-verification";


    @I18NMessage("Confirm Passphrase")
    public static final String ENCRYPTION_PASSWORD_CONFIRM = "Labels.UI.encryption-password-confirm";

    @I18NMessage("Original Passphrase")
    public static final String ENCRYPTION_PASSWORD_ORIGINAL = "Labels.UI.encryption-password-original";

    @I18NMessage("Encryption Type")
    public static final String ENCRYPTION_TYPE = "Labels.UI.encryption-type";

    @I18NMessage("Encryption type is invalid")
    public static final String ENCRYPTION_TYPE_IS_INVALID = "Errors.DiskSafe.encryption-type-is-invalid";

    @I18NMessage("Encryption type is not yet supported")
    public static final String ENCRYPTION_TYPE_IS_NOT_YET_SUPPORTED = "Errors.DiskSafe.encryption-type-is-not-yet-supported";

    @I18NMessage("Encryption type none cannot have encryption passphrase.")
    public static final String ENCRYPTION_TYPE_NONE_CANNOT_HAVE_ENCRYPTION_PASSPHRASE = "Errors.DiskSafe.encryption-type-none-cannot-have-encryption-passphrase";

    @I18NMessage("Encryption type unknown.")
    public static final String ENCRYPTION_TYPE_UNKNOWN = "Errors.Util.encryption-type-unknown";

    @I18NMessage("Update Agent")
    public static final String ENCRYPTION_UPDATE_AGENT_KEY = "Labels.UI.encryption-update-agent-key";

    @I18NMessage("End")
    public static final String END = "Labels.UI.end";

    @I18NMessage("End Date")
    public static final String END_DATE = "Labels.UI.end-date";

    @I18NMessage("End Time")
    public static final String END_TIME = "Labels.UI.end-time";

    @I18NMessage("Ends With")
    public static final String ENDS_WITH = "Labels.UI.ends-with";

    /**
     * The constant name and key describe synchronization, but the default text names replication.
     * Renaming either the constant or the key would break existing references or stored
     * translations.
     */
    @I18NMessage("Enjoy Backup Manager Replication")
    public static final String ENJOY_NEAR_CONTINUOUS_SYNCHRONIZATION = "Labels.UI.enjoy-near-continuous-synchronization";
    /**
     * The constant and key say CDP agent while the displayed text says server agent. Only the
     * annotation text reaches the user in the default language.
     */
    @I18NMessage("Ensure the server agent is running")
    public static final String ENSURE_THE_CDP_AGENT_IS_RUNNING = "Messages.UI.ensure-the-cdp-agent-is-running";

    @I18NMessage("Enter license details")
    public static final String ENTER_LICENSE_DETAILS = "Labels.UI.enter-license-details";

    @I18NMessage("Enterprise")
    public static final String ENTERPRISE = "Labels.UI.enterprise";

    @I18NMessage("Only Administrators Login to the Backup Manager")
    public static final String ENTERPRISE_CONFIGURATION = "Labels.UI.enterprise-configuration";

    @I18NMessage("Multi-Tenant with Groups")
    public static final String ENTERPRISE_CONFIGURATION_WITH_GROUPS = "Labels.UI.enterprise-configuration-with-groups";

    @I18NMessage("Server Backup Enterprise")
    public static final String ENTERPRISE_EDITION = "Labels.enterprise-edition";

    @I18NMessage("Error")
    public static final String ERROR = "Labels.UI.error";

    @I18NMessage("Error accessing disk quota property.")
    public static final String ERROR_ACCESSING_DISK_QUOTA_PROPERTY = "Messages.API.error-accessing-disk-quota-property";

    @I18NMessage("Error accessing ssl key store path.")
    public static final String ERROR_ACCESSING_SSL_KEY_STORE_PATH = "Messages.API.error-accessing-ssl-key-store-path";

    @I18NMessage("Error accessing ssl server property.")
    public static final String ERROR_ACCESSING_SSL_SERVER_PROPERTY = "Messages.API.error-accessing-ssl-server-property";

    @I18NMessage("Error accessing task limit property.")
    public static final String ERROR_ACCESSING_TASK_LIMIT_PROPERTY = "Messages.API.error-accessing-task-limit-property";

    @I18NMessage("Error accessing web server property.")
    public static final String ERROR_ACCESSING_WEB_SERVER_PROPERTY = "Messages.API.error-accessing-web-server-property";

    @I18NMessage("Could not find agent")
    public static final String ERROR_AGENT_NOT_FOUND = "Errors.Main.could-not-find-agent";

    /**
     * The port range in the text is literal message content with no placeholder, so it is not
     * filled from the actual bind attempt.
     */
    @I18NMessage("Proxy error; could not bind any to ports (1024 - 65536).")
    public static final String ERROR_BINDING_TO_PORT = "Errors.Main.error-could-not-bind-to-any-ports";

    @I18NMessage("Error calculating total count and size of files being restored for MySQL")
    public static final String ERROR_CALCULATING_SIZE_OF_MYSQL_FILES_TO_RESTORE = "Errors.Main.error-calculating-size-of-mysql-files-to-restore";

    /**
     * Backup Manager messages keep "cdp" in their keys and constant names. Search by key when
     * locating the matching translations.
     */
    @I18NMessage("Error Backup Manager not registered")
    public static final String ERROR_CDP_NOT_REGISTERED = "Messages.ControlMain.error-cdp-not-registered";

    @I18NMessage("Error Backup Manager received data from unregistered DCC")
    public static final String ERROR_CDP_RECEIVED_DATA_FROM_UNREGISTERED_DCC = "Errors.Main.error-cdp-received-data-from-unregistered-dcc";

    @I18NMessage("Error changing disk quota property.")
    public static final String ERROR_CHANGING_DISK_QUOTA_PROPERTY = "Messages.API.error-changing-disk-quota-property";

    @I18NMessage("Error changing ssl server property.")
    public static final String ERROR_CHANGING_SSL_SERVER_PROPERTY = "Messages.API.error-changing-ssl-server-property";

    @I18NMessage("Error changing task limit property.")
    public static final String ERROR_CHANGING_TASK_LIMIT_PROPERTY = "Messages.API.error-changing-task-limit-property";

    @I18NMessage("Error changing web server property.")
    public static final String ERROR_CHANGING_WEB_SERVER_PROPERTY = "Messages.API.error-changing-web-server-property";

    @I18NMessage("Error checking agents.")
    public static final String ERROR_CHECKING_AGENTS = "Errors.Main.error-checking-agents";

    @I18NMessage("Error checking user grants for backup and restore")
    public static final String ERROR_CHECKING_USER_GRANTS = "Errors.Main.error-checking-user-grants";

    @I18NMessage("Error closing database prepared statement")
    public static final String ERROR_CLOSING_DATABASE_PREPARED_STATEMENT = "Errors.DB.error-closing-database-prepared-statement";

    @I18NMessage("Error closing database result set")
    public static final String ERROR_CLOSING_DATABASE_RESULT_SET = "Errors.DB.error-closing-database-result-set";

    /**
     * The doubled single quotes are MessageFormat's escape for one literal quote, so an argument
     * of "ds1" renders as "Error closing Disk Safe 'ds1' for shutdown". A lone single quote would
     * start a quoted section, and {0} would then print as literal text instead of being replaced.
     */
    @I18NMessage("Error closing Disk Safe ''{0}'' for shutdown")
    public static final String ERROR_CLOSING_DISK_SAFE_FOR_SHUTDOWN = "Errors.Metadata.error-closing-disk-safe-for-shutdown";

    @I18NMessage("Error Closing Disk Safe Meta Data ''{0}''")
    public static final String ERROR_CLOSING_DISK_SAFE_META_DATA = "Errors.Metadata.error-closing-meta-data";

    @I18NMessage("Error closing expired Disk Safe ''{0}'' from cache")
    public static final String ERROR_CLOSING_EXPIRED_DISK_SAFE = "Errors.Metadata.error-closing-expired-disk-safe";

    /**
     * An unquoted {0} inserts the argument's text directly, for example an exception message, with
     * no surrounding quotes.
     */
    @I18NMessage("Error closing socket: {0}")
    public static final String ERROR_CLOSING_SOCKET = "Errors.Main.error-closing-socket-channel";

    @I18NMessage("Error closing socket channel")
    public static final String ERROR_CLOSING_SOCKET_CHANNEL = "Errors.Main.error-closing-socket-channel";

    @I18NMessage("Configuration dir is null.")
    public static final String ERROR_CONFIGURATION_DIR_IS_NULL = "Errors.main.error-configuration-dir-is-null";

    @I18NMessage("Error connecting to console")
    public static final String ERROR_CONNECTING_TO_CONSOLE = "Messages.Main.error-connecting-to-console";

    @I18NMessage("Error connecting to MySQL instance on restore target")
    public static final String ERROR_CONNECTING_TO_MYSQL_RESTORE_TARGET_INSTANCE = "Alerts.Main.error-connecting-to-mysql-restore-target-instance";

    @I18NMessage("Error connecting to MySQL temporary source instance")
    public static final String ERROR_CONNECTING_TO_MYSQL_TEMPORARY_SOURCE_INSTANCE = "Alerts.Main.error-connecting-to-mysql-temporary-source-instance";

    @I18NMessage("Error console certificate invalid - not deliverable")
    public static final String ERROR_CONTROL_CERTIFICATE_INVALID = "Messages.Main.error-control-certificate-invalid";

    @I18NMessage("Proxy error; could not find any local devices to bind to.")
    public static final String ERROR_COULD_NOT_FIND_LOCAL_DEVICE = "Errors.Main.error-could-not-find-any-local-devices-to-bind-to";

    @I18NMessage("Could not find LVM logical volume ''{0}'' in the list of devices returned from the agent")
    public static final String ERROR_COULD_NOT_FIND_LVM_LV_DEVICE_ON_AGENT = "Messages.Main.error-could-not-find-lvm-lv-device-on-agent";

    @I18NMessage("Could not find LVM physical volume ''{0}'' in the list of devices returned from the agent")
    public static final String ERROR_COULD_NOT_FIND_LVM_PV_DEVICE_ON_AGENT = "Messages.Main.error-could-not-find-lvm-pv-device-on-agent";

    @I18NMessage("Could not find MD Device ''{0}'' in the list of devices returned from the agent")
    public static final String ERROR_COULD_NOT_FIND_MD_DEVICE_ON_AGENT = "Messages.Main.error-could-not-find-md-device-on-agent";

    @I18NMessage("Could not find security ID ''{0}''")
    public static final String ERROR_COULD_NOT_FIND_SECURITY_ID = "Errors.fs.could-not-find-ntfs-security-ID";

    @I18NMessage("Error counting max MySQL connections: {0}")
    public static final String ERROR_COUNTING_MAX_MYSQL_CONNECTIONS = "Alerts.Main.error-counting-max-mysql-connections";

    /**
     * The key spelling differs from the constant name and is kept as is, because translations are
     * looked up by this exact string.
     */
    @I18NMessage("Error adding server on Backup Manager ''{0}''")
    public static final String ERROR_CREATING_AGENT_ON_CDP_SERVER = "Messages.UI.error-creating-agnet-on-cdp-server";

    @I18NMessage("Error Creating cipher")
    public static final String ERROR_CREATING_CIPHER = "Errors.main.error-creating-cipher";

    @I18NMessage("Could not create login token, user not found")
    public static final String ERROR_CREATING_LOGIN_TOKEN_USER_NOT_FOUND = "Errors.Main.could-not-create-login-token-user-not-found";

    @I18NMessage("Proxy error; could not create local proxy server: {0}")
    public static final String ERROR_CREATING_PROXY_SERVER = "Errors.Main.error-could-not-create-local-proxy-server";

    @I18NMessage("Failed to create com server certificate")
    public static final String ERROR_CREATING_SERVER_CERTIFICATE = "Messages:failed-to-create-com-server-certificate";

    @I18NMessage("Error creating symmetric key ")
    public static final String ERROR_CREATING_SYMMETRIC_KEY = "Errors.main.error-creating-symmetric-key";

    @I18NMessage("Error decoding client certificate")
    public static final String ERROR_DECODING_CLIENT_CERTIFICATE = "Messages.API.error-decoding-client-certificate";

    @I18NMessage("Error deleting control group: {0}")
    public static final String ERROR_DELETING_CONTROL_GROUP = "Errors.Main.error-deleting-control-group";

    @I18NMessage("Error deleting control user: {0}")
    public static final String ERROR_DELETING_CONTROL_USER = "Errors.Main.error-deleting-control-user";

    /**
     * The three placeholders are filled by position. The caller must pass the device name, the
     * value shown in parentheses and the recovery point, in that order; missing trailing arguments
     * stay as literal "{n}" text.
     */
    @I18NMessage("Error device {0} ({1}) in recovery point {2} had null stats")
    public static final String ERROR_DEVICE_FROM_RECOVERY_POINT_HAD_NULL_STATS = "Errors.Main.error-device-from-recovery-point-had-null-stats";

    @I18NMessage("Could not find disk safe")
    public static final String ERROR_DISK_SAFE_NOT_FOUND = "Errors.Main.could-not-find-disksafe";

    /**
     * The key spelling differs from the constant name and is kept as is, for the same reason as
     * the adding-server key above.
     */
    @I18NMessage("Error editing server on Backup Manager ''{0}''")
    public static final String ERROR_EDITTING_AGENT_ON_CDP_SERVER = "Messages.UI.error-editting-agnet-on-cdp-server";

    @I18NMessage("Error encountered while attempting to check credentials: {0}")
    public static final String ERROR_ENCOUNTERED_WHILE_ATTEMPTING_TO_CHECK_CREDENTIALS = "Messages.error-encountered-while-attempting-to-check-credentials";

    @I18NMessage("Error finding path for MySQL's mysql database which is required for restore to operate")
    public static final String ERROR_FINDING_MYSQL_MYSQL_DATABASE_PATH = "Errors.Main.error-finding-mysql-mysql-database-path";

    @I18NMessage("Error finding next leaf")
    public static final String ERROR_FINDING_NEXT_LEAF = "Errors.Blockstore.error-finding-next-leaf";

    @I18NMessage("Error finishing file restore")
    public static final String ERROR_FINISHING_FILE_RESTORE = "Errors.Main.error-finishing-file-restore";

    @I18NMessage("Error updating task state to finished")
    public static final String ERROR_FINISHING_TASK = "Errors.Main.error-finishing-task";

    /**
     * A numeric key size is grouped the same way, so 2048 renders as "key size (2,048) invalid."
     * in an English locale.
     */
    @I18NMessage("Error generating new key pair: key size ({0}) invalid.")
    public static final String ERROR_GENERATING_NEW_KEY_PAIR_KEY_SIZE_INVALID = "Errors.Util.error-generating-new-key-pair-key-size-invalid";

    @I18NMessage("Error generating public key from private key")
    public static final String ERROR_GENERATING_PUBLIC_KEY_FROM_PRIVATE_KEY = "Errors.Util.error-generating-public-key-from-private-key";

    @I18NMessage("Error getting device list")
    public static final String ERROR_GETTING_DEVICE_LIST = "Errors.Main.error-getting-device-list";

    /**
     * This has the same default text as the key above but sits under the Alerts prefix, so the
     * alert wording can be translated or changed on its own. Code must pick the constant for the
     * channel it reports to.
     */
    @I18NMessage("Error getting device list")
    public static final String ERROR_GETTING_DEVICE_LIST_ALERT = "Alerts.Main.error-getting-device-list";

    @I18NMessage("Error getting disk safe for task")
    public static final String ERROR_GETTING_DISK_SAFE_FOR_TASK = "Errors.Main.error-getting-disk-safe-for-task";

    @I18NMessage("Error getting list of events to restore from temporary MySQL instance for database ''{0}''")
    public static final String ERROR_GETTING_EVENT_LIST = "Errors.Main.error-getting-event-list-from-mysql-for-restore";

    @I18NMessage("Error getting license attribute from local system")
    public static final String ERROR_GETTING_LICENSE_ATTRIBUTE_FROM_LOCAL_SYSTEM = "Messages.Error.error-getting-license-attribute-from-local-system";

    @I18NMessage("Error getting list of available devices from agent")
    public static final String ERROR_GETTING_LIST_OF_AVAILABLE_DEVICES_FROM_AGENT = "Errors.Main.error-getting-list-of-available-devices-from-agent";

    @I18NMessage("Error getting MySQL data")
    public static final String ERROR_GETTING_MYSQL_DATA = "Errors.Main.error-getting-mysql-data";

    @I18NMessage("Error getting MySQL tables for database ''{0}''")
    public static final String ERROR_GETTING_MYSQL_TABLES_FOR_DATABASE = "Errors.Main.error-getting-mysql-tables-for-database";

    @I18NMessage("Error retrieving NTFS ACL data: {0}")
    public static final String ERROR_GETTING_NTFS_ACLS = "Errors.Main.error-getting-ntfs-acl-info";

    @I18NMessage("Error getting list of procedures and functions to restore from temporary MySQL instance for database ''{0}''")
    public static final String ERROR_GETTING_ROUTINE_LIST = "Errors.Main.error-getting-routine-list-from-mysql-for-restore";

    @I18NMessage("Error getting row count")
    public static final String ERROR_GETTING_ROW_COUNT_FROM_MYSQL = "Errors.Main.error-getting-row-count-from-mysql";

    @I18NMessage("Error getting list of tables to restore from temporary MySQL instance for database ''{0}''")
    public static final String ERROR_GETTING_TABLE_LIST = "Errors.Main.error-getting-table-list-from-mysql-for-restore";

    @I18NMessage("Error getting table stats from information_schema on table ''{0}''")
    public static final String ERROR_GETTING_TABLE_STATS = "Errors.Main.error-getting-table-stats";

    @I18NMessage("Error getting list of triggers to restore from temporary MySQL instance for database ''{0}''")
    public static final String ERROR_GETTING_TRIGGER_LIST = "Errors.Main.error-getting-trigger-list-from-mysql-for-restore";

    @I18NMessage("Error heartbeat pinging DalraLin.")
    public static final String ERROR_HEARTBEAT_PINGING_DALRALIN = "Errors.Main.error-heartbeat-pinging-dalralin";

    @I18NMessage("Internal error encrypting activation info.")
    public static final String ERROR_INTERNAL_ENCRYPTING_ACTIVATION_INFO = "Errors.main.error-internal-encrypting-activation-info";

    /**
     * The database driver name or list fills {0} between literal quotes, following the same
     * doubled-quote rule.
     */
    @I18NMessage("Error loading database drivers  ''{0}''")
    public static final String ERROR_LOADING_DATABASE_DRIVERS = "Errors.error-loading-database-drivers";

    @I18NMessage("Error loading language files")
    public static final String ERROR_LOADING_LANGUAGE_FILES = "Messages.Main.error-loading-language-files";

    @I18NMessage("Error loading MySQL database object from Disk Safe metadata for database ''{0}''")
    public static final String ERROR_LOADING_MYSQL_DATABASE_OBJECT_FROM_DISK_SAFE_METADATA = "Errors.Main.error-loading-mysql-database-object-from-disk-safe-metadata";

    @I18NMessage("Error loading MySQL table objects from Disk Safe metadata for database ''{0}''")
    public static final String ERROR_LOADING_MYSQL_TABLE_OBJECTS_FROM_DISK_SAFE_METADATA = "Errors.Main.error-loading-mysql-table-objects-from-disk-safe-metadata";

    @I18NMessage("Could not load SHA-1 digest to encrypt password")
    public static final String ERROR_LOADING_PASSWORD_DIGEST = "Errors.Main.could-not-load-password-digest";

    @I18NMessage("Failed to load $Secure (ACLs)")
    public static final String ERROR_LOADING_SECURE = "Errors.fs.error-loading-secure";

    @I18NMessage("Error loading server certificate")
    public static final String ERROR_LOADING_SERVER_CERTIFICATE = "Messages.API.error-loading-server-certificate";

    @I18NMessage("Error Message")
    public static final String ERROR_MESSAGE = "Labels.UI.error-message";

    @I18NMessage("Error Messages")
    public static final String ERROR_MESSAGES = "Labels.UI.error-messages";

    @I18NMessage("Error parsing filename")
    public static final String ERROR_PARSING_FILENAME = "Errors.Blockstore.error-parsing-filename";

    /**
     * Doubled quotes inside the parentheses put the raw input string between literal quotes, so
     * "1,x" renders as "(''1,x'')" in the pattern and "('1,x')" on screen.
     */
    @I18NMessage("Error parsing list of integers from string (''{0}'').")
    public static final String ERROR_PARSING_LIST_OF_INTEGERS_FROM_STRING = "Messages.API.error-parsing-list-of-integers-from-string";

    @I18NMessage("Error processing superblock.")
    public static final String ERROR_PROCESSING_SUPERBLOCK = "Errors.Blockstore.error-processing-superblock";

    @I18NMessage("Error product not found.")
    public static final String ERROR_PRODUCT_NOT_FOUND = "Errors.Blockstore.error-product-not-found";

    @I18NMessage("Error publishing groups to new Backup Manager")
    public static final String ERROR_PUBLISHING_GROUPS_TO_CDP = "Messages.ControlMain.error-publishing-groups-to-new-cdp";

    @I18NMessage("Error publishing identity to Backup Manager")
    public static final String ERROR_PUBLISHING_IDENTITY_TO_CDP = "Messages.ControlMain.error-publishing-identity-to-cdp";

    @I18NMessage("Error publishing messages to console")
    public static final String ERROR_PUBLISHING_MESSAGES_TO_CONSOLE = "Messages.Main.error-publising-messages-to-console";

    /**
     * {0} takes the message type and {1} the host name, in that order.
     */
    @I18NMessage("Error publishing {0} update to Backup Manager at {1}")
    public static final String ERROR_PUBLISHING_MSGTYPE_UPDATE_TO_CDP_SERVER_AT_HOSTNAME = "Messages.ControlMain.error-publishing-msgtype-update-to-cdp-server-at-hostname";

    @I18NMessage("Error publishing server message")
    public static final String ERROR_PUBLISHING_SERVER_MESSAGE = "Messages.error-publishing-server-message";

    @I18NMessage("Error publishing server message to ''{0}''")
    public static final String ERROR_PUBLISHING_SERVER_MESSAGE_TO = "Messages.error-publishing-server-message-to";

    @I18NMessage("Error publishing sync request to Backup Manager")
    public static final String ERROR_PUBLISHING_SYNC_REQUEST_TO_CDP = "Messages.error-publishing-sync-request-to-cdp";

    @I18NMessage("Error publishing user to all Backup Managers")
    public static final String ERROR_PUBLISHING_USER_TO_ALL_CDP = "Messages.ControlMain.error-publishing-user-to-all-cdps";

    @I18NMessage("Error publishing users to new Backup Manager")
    public static final String ERROR_PUBLISHING_USERS_TO_CDP = "Messages.ControlMain.error-publishing-users-to-new-cdp";

    /**
     * The query text fills {0} between literal quotes. A query containing single quotes is still
     * inserted unchanged, because arguments are not re-parsed as patterns.
     */
    @I18NMessage("Error query ''{0}'' returned no results")
    public static final String ERROR_QUERY_RETURNED_NO_RESULTS = "Errors.Main.error-query-returned-no-results";

    @I18NMessage("Error reading block bitmap in recovery point {0}")
    public static final String ERROR_READING_BLOCK_BITMAP_IN_RECOVERY_POINT = "Errors.Blockstore.error-reading-block-bitmap-in-recovery-point";

    @I18NMessage("Error reading file from DiskSafe")
    public static final String ERROR_READING_FILE_FROM_DISKSAFE = "Errors.main.error-reading-file-from-disk-safe";

    @I18NMessage("Error reading from local connection: {0}")
    public static final String ERROR_READING_FROM_LOCAL_CONNECTION = "Messages.Main.error-reading-from-local-connection";

    @I18NMessage("Error reading from remote connection: {0}")
    public static final String ERROR_READING_FROM_REMOTE_CONNECTION = "Messages.Main.error-reading-from-remote-connection";

    /**
     * A numeric offset passed as {0} is formatted with the locale's number grouping, so 1048576
     * renders as "offset = 1,048,576" in an English locale. Pass it as a string if the raw digits
     * are wanted.
     */
    @I18NMessage("Error calling read() on $Secure file, offset = {0}")
    public static final String ERROR_READING_FS = "Errors.fs.reading-fs";

    @I18NMessage("Error reading key from file ''{0}''.")
    public static final String ERROR_READING_KEY_FROM_FILE = "Errors.Util.error-reading-key-from-file";

    @I18NMessage("Error reading key msg from file ({0}).")
    public static final String ERROR_READING_KEY_MSG_FROM_FILE = "Errors.Util.error-reading-key-msg-from-file";

    @I18NMessage("Error reading license key from byte array.")
    public static final String ERROR_READING_LICENSE_KEY_FROM_BYTE_ARRAY = "Messages.Error.error-reading-license-key-from-byte-array";

    @I18NMessage("Error opening Disk Safe metadata check logs for more information")
    public static final String ERROR_READING_METADATA_DATABASE = "Errors.Metadata.error-opening-disk-safe-metadata";

    @I18NMessage("Error reading public key.")
    public static final String ERROR_READING_PUBLIC_KEY = "Errors.main.error-reading-public-key";

    @I18NMessage("Error reading request")
    public static final String ERROR_READING_REQUEST = "Messages.ControlMain.error-reading-request";

    @I18NMessage("Error reading response")
    public static final String ERROR_READING_RESPONSE = "Messages.ControlMain.error-reading-response";

    @I18NMessage("Error reading session key, corrupt.")
    public static final String ERROR_READING_SESSION_KEY_CORRUPT = "Errors.Util.error-reading-session-key-corrupt";

    @I18NMessage("Error reading the configuration file")
    public static final String ERROR_READING_THE_CONFIGURATION_FILE = "Errors.Main.error-reading-the-configuration-file";


	/**
	 * These control-request messages take no arguments. They are plain text, so whatever detail
	 * explains the failure has to be logged or shown beside them, not inside them.
	 */
	@I18NMessage ( "Could not process control disk safe device add request" )
	public static final String ERROR_RECEIVING_CONTROL_REQUEST_ADD_DEVICE = "Errors.Main.could-not-process-control-disksafe-device-add-request";

	@I18NMessage ( "Error receiving control request close disk safe" )
	public static final String ERROR_RECEIVING_CONTROL_REQUEST_CLOSE_DISK_SAFE = "Errors.Main.could-not-process-control-disksafe-close-request";

	@I18NMessage ( "Could not process control agent create request" )
	public static final String ERROR_RECEIVING_CONTROL_REQUEST_CREATE_AGENT = "Errors.Main.could-not-process-control-agent-create-request";

	@I18NMessage ( "Could not process control disksafe create request" )
	public static final String ERROR_RECEIVING_CONTROL_REQUEST_CREATE_DISK_SAFE = "Errors.Main.could-not-process-control-disksafe-create-request";

	@I18NMessage ( "Could not process control policy create request" )
	public static final String ERROR_RECEIVING_CONTROL_REQUEST_CREATE_POLICY = "Errors.Main.could-not-process-control-policy-create-request";

	@I18NMessage ( "Could not process control volume create request" )
	public static final String ERROR_RECEIVING_CONTROL_REQUEST_CREATE_VOLUME = "Errors.Main.could-not-process-control-volume-create-request";

	@I18NMessage ( "Could not process control agent delete request" )
	public static final String ERROR_RECEIVING_CONTROL_REQUEST_DELETE_AGENT = "Errors.Main.could-not-process-control-agent-delete-request";

	@I18NMessage ( "Could not process control disk safe devices delete request" )
	public static final String ERROR_RECEIVING_CONTROL_REQUEST_DELETE_DEVICE = "Errors.Main.could-not-process-control-disksafe-devices-delete-request";

	@I18NMessage ( "Could not process control disksafe delete request" )
	public static final String ERROR_RECEIVING_CONTROL_REQUEST_DELETE_DISK_SAFE = "Errors.Main.could-not-process-control-disksafe-delete-request";

	@I18NMessage ( "Could not process control policy delete request" )
	public static final String ERROR_RECEIVING_CONTROL_REQUEST_DELETE_POLICY = "Errors.Main.could-not-process-control-policy-delete-request";

	@I18NMessage ( "Could not process control volume delete request" )
	public static final String ERROR_RECEIVING_CONTROL_REQUEST_DELETE_VOLUME = "Errors.Main.could-not-process-control-volume-delete-request";

	@I18NMessage ( "Could not process control disk safe device disable request" )
	public static final String ERROR_RECEIVING_CONTROL_REQUEST_DISABLE_DEVICE = "Errors.Main.could-not-process-control-disksafe-device-disable-request";

	@I18NMessage ( "Could not process control policy disable request" )
	public static final String ERROR_RECEIVING_CONTROL_REQUEST_DISABLE_POLICY = "Errors.Main.could-not-process-control-policy-disable-request";

	@I18NMessage ( "Could not process control policy edit request" )
	public static final String ERROR_RECEIVING_CONTROL_REQUEST_EDIT_POLICY = "Errors.Main.could-not-process-control-policy-edit-request";

	@I18NMessage ( "Could not process control disk safe device enable request" )
	public static final String ERROR_RECEIVING_CONTROL_REQUEST_ENABLE_DEVICE = "Errors.Main.could-not-process-control-disksafe-device-enable-request";

	@I18NMessage ( "Could not process control policy enable request" )
	public static final String ERROR_RECEIVING_CONTROL_REQUEST_ENABLE_POLICY = "Errors.Main.could-not-process-control-policy-enable-request";

	@I18NMessage ( "Could not process control agent get request" )
	public static final String ERROR_RECEIVING_CONTROL_REQUEST_GET_AGENT = "Errors.Main.could-not-process-control-get-agent";

	@I18NMessage ( "Could not process control manager get request" )
	public static final String ERROR_RECEIVING_CONTROL_REQUEST_GET_CDP = "Errors.Main.could-not-process-control-get-cdp";

	@I18NMessage ( "Could not process control disk safe device get request" )
	public static final String ERROR_RECEIVING_CONTROL_REQUEST_GET_DEVICE = "Errors.Main.could-not-process-control-disksafe-device-get-request";

	@I18NMessage ( "Could not process control disk safe devices get request" )
	public static final String ERROR_RECEIVING_CONTROL_REQUEST_GET_DEVICES = "Errors.Main.could-not-process-control-disksafe-devices-get-request";

	@I18NMessage ( "Could not process control disk safe get request" )
	public static final String ERROR_RECEIVING_CONTROL_REQUEST_GET_DISK_SAFE = "Errors.Main.could-not-process-control-disksafe-get-request";

	@I18NMessage ( "Could not process control volume get request" )
	public static final String ERROR_RECEIVING_CONTROL_REQUEST_GET_VOLUME = "Errors.Main.could-not-process-control-volume-get-request";

	@I18NMessage ( "Could not process control product features request" )
	public static final String ERROR_RECEIVING_CONTROL_REQUEST_PRODUCT_FEATURES = "Errors.Main.could-not-process-control-product-features-request";

	@I18NMessage ( "Could not process control disksafe remove request" )
	public static final String ERROR_RECEIVING_CONTROL_REQUEST_REMOVE_DISK_SAFE = "Errors.Main.could-not-process-control-disksafe-remove-request";

	@I18NMessage ( "Could not process control volume remove request" )
	public static final String ERROR_RECEIVING_CONTROL_REQUEST_REMOVE_VOLUME = "Errors.Main.could-not-process-control-volume-remove-request";

	@I18NMessage ( "Could not process control disksafe open request" )
	public static final String ERROR_RECEIVING_CONTROL_REQUEST_REOPEN_DISK_SAFE = "Errors.Main.could-not-process-control-disksafe-open-request";

	@I18NMessage ( "Could not process control agent update request" )
	public static final String ERROR_RECEIVING_CONTROL_REQUEST_UPDATE_AGENT = "Errors.Main.could-not-process-control-agent-update-request";

	@I18NMessage ( "Could not process control volume update request" )
	public static final String ERROR_RECEIVING_CONTROL_REQUEST_UPDATE_DISK_SAFE = "Errors.Main.could-not-process-control-volume-update-request";

	@I18NMessage ( "Could not process control volume update request" )
	public static final String ERROR_RECEIVING_CONTROL_REQUEST_UPDATE_VOLUME = "Errors.Main.could-not-process-control-volume-update-request";

	@I18NMessage ( "Could not receive Data Center Console synchronization request" )
	public static final String ERROR_RECEIVING_DATA_CENTER_CONSOLE_SYNC_REQUEST = "Errors.Main.could-not-receive-data-center-console-sync-request";

	@I18NMessage ( "Could not receive Data Center Console user token request" )
	public static final String ERROR_RECEIVING_DATA_CENTER_CONSOLE_USER_TOKEN_REQUEST = "Errors.Main.could-not-receive-data-center-console-user-token-request";

	@I18NMessage ( "Error receiving proxy request response" )
	public static final String ERROR_RECIVING_PROXY_REQUEST_RESPONSE = "Errors.Main.error-receiving-proxy-request-response";

	@I18NMessage ( "Error updating database with restored file" )
	public static final String ERROR_RECORDING_RESTORED_FILE = "Errors.Main.error-recording-restored-file";

	@I18NMessage ( "Error registration already in progress" )
	public static final String ERROR_REGISTRATION_ALREADY_IN_PROGRESS = "Messages.API.error-registration-already-in-progress";

	/**
	 * Arguments bind by position, so callers pass device, then the value in parentheses, then the
	 * recovery point. If fewer than three are supplied, MessageFormat leaves the unmatched
	 * placeholder, such as {2}, in the output as literal text.
	 */
	@I18NMessage ( "Error merging device {0} ({1}) in recovery point {2}" )
	public static final String ERROR_REMOVING_DEVICE_FROM_RECOVERY_POINT = "Errors.Main.error-removing-device-from-recovery-point";

	@I18NMessage ( "Error republishing objects." )
	public static final String ERROR_REPUBLISHING_OBJECTS = "Messages.API.error-republishing-objects";

	/**
	 * In a MessageFormat pattern, a doubled single quote prints one apostrophe. With the arguments
	 * ("ev1", "shop") this renders: Error restoring MySQL event 'ev1' for database 'shop'. A
	 * single quote written alone would start a quoted section, and the placeholders after it would
	 * print literally.
	 */
	@I18NMessage ( "Error restoring MySQL event ''{0}'' for database ''{1}''" )
	public static final String ERROR_RESTORING_EVENT = "Errors.Main.error-restoring-event-from-mysql";

	/**
	 * The same two arguments as the plain event message, in the same order, so one argument list
	 * fits both variants.
	 */
	@I18NMessage ( "Error restoring MySQL event ''{0}'' for database ''{1}'' there were no results for show create query" )
	public static final String ERROR_RESTORING_EVENT_NO_RESULT_ON_SHOW_CREATE = "Errors.Main.error-restoring-event-from-mysql-no-result-on-show-create";

	/**
	 * The dollar sign has no special meaning in MessageFormat, so $Secure prints as written. Only
	 * {0} is replaced, with the object the ACL belongs to.
	 */
	@I18NMessage ( "Error restoring NTFS ACL for object {0} - the security ID could not be located in $Secure. Please double check all restored file ACLs" )
	public static final String ERROR_RESTORING_NTFS_ACLS = "Messages.Main.error-restoring-ntfs-acls";

	@I18NMessage ( "Error restoring MySQL routine ''{0}'' for database ''{1}''" )
	public static final String ERROR_RESTORING_ROUTINE = "Errors.Main.error-restoring-routine-from-mysql";

	@I18NMessage ( "Error restoring MySQL routine ''{0}'' for database ''{1}'' there were no results for show create query" )
	public static final String ERROR_RESTORING_ROUTINE_NO_RESULT_ON_SHOW_CREATE = "Errors.Main.error-restoring-routine-from-mysql-no-result-on-show-create";

	@I18NMessage ( "Error restoring MySQL trigger ''{0}'' for database ''{1}''" )
	public static final String ERROR_RESTORING_TRIGGER = "Errors.Main.error-restoring-trigger-from-mysql";

	@I18NMessage ( "Error restoring MySQL trigger ''{0}'' for database ''{1}'' there were no results for show create query" )
	public static final String ERROR_RESTORING_TRIGGER_NO_RESULT_ON_SHOW_CREATE = "Errors.Main.error-restoring-trigger-from-mysql-no-result-on-show-create";

	@I18NMessage ( "Could not retrieve Backup Manager Product Features from ''{0}''" )
	public static final String ERROR_RETRIEVING_FEATURES = "Messages.ControlMain.error-retrieving-features";

	@I18NMessage ( "Error retrieving hardware configuration." )
	public static final String ERROR_RETRIEVING_HARDWARE_CONFIGURATION = "Errors.Main.error-retrieving-hardware-configuration";

	@I18NMessage ( "Error retrieving scheduling information." )
	public static final String ERROR_RETRIEVING_SCHEDULING_INFORMATION = "Messages.API.error-retrieving-scheduling-information";

	/**
	 * This message takes no arguments. The cause is expected to be in the logs, as the text itself
	 * tells the user.
	 */
	@I18NMessage ( "No ACLs will be restored, because the $Secure file could not be loaded. Please check your logs" )
	public static final String ERROR_SECURE_FILE_WASNT_LOADED = "Messages.Main.error-secure-file-wasnt-loaded";

	/**
	 * If a Number is passed for the offset, MessageFormat formats it with the locale's digit
	 * grouping. An offset of 1048576 in an English locale shows as "offset = 1,048,576". Passing a
	 * String shows the digits unchanged.
	 */
	@I18NMessage ( "Error calling seek() on $Secure file, offset = {0}" )
	public static final String ERROR_SEEKING_FS = "Errors.fs.seeking-fs";

	@I18NMessage ( "Error sending directory" )
	public static final String ERROR_SENDING_DIRECTORY = "Errors.Main.error-sending-directory";

	@I18NMessage ( "Error sending file data" )
	public static final String ERROR_SENDING_FILE_DATA = "Errors.Main.error-sending-file-data";

	@I18NMessage ( "Error sending file restore request" )
	public static final String ERROR_SENDING_FILE_RESTORE_REQUEST = "Errors.Main.error-sending-file-restore-request";

	@I18NMessage ( "Error sending proxy request" )
	public static final String ERROR_SENDING_PROXY_REQUEST = "Errors.Main.error-sending-proxy-request";

	/**
	 * This key and the next share the same default English text. Each key still gets its own
	 * bundle entry, so a translation has to be supplied for both.
	 */
	@I18NMessage ( "Error sending request to Backup Manager.  Verify the status of the manager" )
	public static final String ERROR_SENDING_REQUEST = "Messages.ControlMain.error-sending-request";

	@I18NMessage ( "Error sending request to Backup Manager.  Verify the status of the manager" )
	public static final String ERROR_SENDING_REQUEST_TO_CDP_SERVER = "Messages.ControlMain.error-sending-request-to-cdp-server";

	@I18NMessage ( "Error setting crontab schedule" )
	public static final String ERROR_SETTING_CRONTAB_SCHEDULE = "Errors.Main.error-setting-crontab-schedule";

	@I18NMessage ( "Error setting Data Center Console URL" )
	public static final String ERROR_SETTING_DATA_CENTER_CONSOLE_URL = "Messages.API.error-setting-data-center-console-url";

	@I18NMessage ( "Error setting recovery point {0} as deleted" )
	public static final String ERROR_SETTING_RECOVERY_POINT_AS_DELETED = "Errors.Main.error-setting-recovery-point-as-deleted";

	/**
	 * {0} carries whatever detail the caller passes about the failed proxied connection. The
	 * message ends at the placeholder, so an empty argument leaves a trailing colon and space.
	 */
	@I18NMessage ( "Error setting up new proxied connection: {0}" )
	public static final String ERROR_SETTING_UP_NEW_PROXY_CONNECTION = "Messages.Main.error-setting-up-new-proxy-connection";

	/**
	 * {0} names what failed to shut down, for example "Error shutting down server" when it is
	 * passed "server".
	 */
	@I18NMessage ( "Error shutting down {0}" )
	public static final String ERROR_SHUTTING_DOWN_WRAPPER = "Messages.Main.error-shutting-down-wrapper";

	@I18NMessage ( "Error starting up server" )
	public static final String ERROR_STARTING_UP_SERVER = "Messages.Main.error-starting-up-server";

	@I18NMessage ( "Error storing client certificate" )
	public static final String ERROR_STORING_CLIENT_CERTIFICATE = "Messages.API.error-storing-client-certificate";

	@I18NMessage ( "Target Instance Proxy was interrupted" )
	public static final String ERROR_TARGET_INSTANCE_PROXY_INTERRUPTED = "Errors.main.error-target-instance-priox-interrupted";

	@I18NMessage ( "Temporary Instance Proxy was interrupted" )
	public static final String ERROR_TEMPORARY_INSTANCE_PROXY_INTERRUPTED = "Errors.main.error-temporary-instance-priox-interrupted";

	@I18NMessage ( "Error unknown agent" )
	public static final String ERROR_UNKNOWN_AGENT = "Messages.ControlMain.error-unknown-agent";

	@I18NMessage ( "Error unknown Backup Manager" )
	public static final String ERROR_UNKNOWN_CDP_SERVER = "Messages.ControlMain.error-unknown-cdp-server";

	@I18NMessage ( "Error unknown group" )
	public static final String ERROR_UNKNOWN_GROUP = "Messages.ControlMain.error-unknown-group";

	@I18NMessage ( "Error unknown user" )
	public static final String ERROR_UNKNOWN_USER = "Messages.ControlMain.error-unknown-user";

	@I18NMessage ( "Error unknown volume" )
	public static final String ERROR_UNKNOWN_VOLUME = "Messages.ControlMain.error-unknown-volume";

	@I18NMessage ( "Error updating cache" )
	public static final String ERROR_UPDATING_CACHE = "Errors.Main.error-updating-cache";

	@I18NMessage ( "Error updating DCC ID in Backup Manager Database" )
	public static final String ERROR_UPDATING_CONTROL_UUID = "Errors.Metadata.error-updating-dcc-id-in-cdp-database";

	@I18NMessage ( "Error updating identity objects." )
	public static final String ERROR_UPDATING_IDENTITY = "Messages.API.error-updating-identity";

	@I18NMessage ( "Error updating metadata version" )
	public static final String ERROR_UPDATING_METADATA_VERSION = "Errors.Metadata.error-updating-metadata-version";

	@I18NMessage ( "Error during task details download" )
	public static final String ERROR_UPLOADING_DATABASE_DRIVER_FILE = "Errors.UI.error-uploading-database-driver-file";

	@I18NMessage ( "Error verifying client certificate" )
	public static final String ERROR_VERIFYING_CLIENT_CERTIFICATE = "Messages.API.error-verifying-client-certificate";

	@I18NMessage ( "Could not find volume" )
	public static final String ERROR_VOLUME_NOT_FOUND = "Errors.Main.could-not-find-volume";

	@I18NMessage ( "Exception thrown while running reporting" )
	public static final String ERROR_WHEN_RUNNING_REPORTING = "Errors.Main.error-when-running-reporting";

	@I18NMessage ( "Error while backing up blocks" )
	public static final String ERROR_WHILE_BACKING_UP_BLOCKS = "Errors.Main.error-while-backing-up-blocks";

	@I18NMessage ( "Error occurred on socket while checking your InnoDB configuration" )
	public static final String ERROR_WHILE_CHECKING_DATA_AND_LOG_FILES = "Errors.Main.error-checking-innodb-data-and-log-files";

	@I18NMessage ( "Error writing activation info to byte[]." )
	public static final String ERROR_WRITING_ACTIVATION_INFO = "Errors.main.error-writing-activation-info";

	@I18NMessage ( "Error writing database backup object to Disk Safe" )
	public static final String ERROR_WRITING_DATABASE_BACKUP_OBJECT_TO_DISK_SAFE = "Errors.Main.error-writing-database-backup-object-to-disk-safe";

	/**
	 * The local and remote variants take the same single argument, so one call site can choose
	 * between them without changing its arguments.
	 */
	@I18NMessage ( "Error writing to local connection: {0}" )
	public static final String ERROR_WRITING_TO_LOCAL_CONNECTION = "Messages.Main.error-writing-to-local-connection";

	@I18NMessage ( "Error writing to remote connection: {0}" )
	public static final String ERROR_WRITING_TO_REMOTE_CONNECTION = "Messages.Main.error-writing-to-remote-connection";

	/**
	 * This short key sits under Labels.UI. It is a UI label rather than an error message, despite
	 * being grouped with the error constants here.
	 */
	@I18NMessage ( "Errors" )
	public static final String ERRORS = "Labels.UI.errors";

	@I18NMessage ( "Errors encountered checking disk quotas" )
	public static final String ERRORS_ENCOUNTERED_CHECKING_DISK_QUOTAS = "Messages.UI.errors-encountered-checking-disk-quotas";

	@I18NMessage ( "Errors encountered discovering databases" )
	public static final String ERRORS_ENCOUNTERED_DISCOVERING_DATABASES = "Alerts.Main.errors-encountered-discovering-databases";

	@I18NMessage ( "Errors encountered during archiving" )
	public static final String ERRORS_ENCOUNTERED_DURING_ARCHIVING = "Errors.Main.errors-encountered-during-archiving";

	@I18NMessage ( "Errors encountered during replication" )
	public static final String ERRORS_ENCOUNTERED_DURING_BACKUP_ALERT = "Alerts.Main.errors-encountered-during-backup";

	@I18NMessage ( "Errors encountered during calculations" )
	public static final String ERRORS_ENCOUNTERED_DURING_CALCULATIONS = "Errors.Main.errors-encountered-during-calculations";

	@I18NMessage ( "Errors encountered during database instance backup" )
	public static final String ERRORS_ENCOUNTERED_DURING_DATABASE_INSTANCE_BACKUP = "Alerts.Main.errors-encountered-during-database-instance-backup";

	@I18NMessage ( "Errors encountered during database restore" )
	public static final String ERRORS_ENCOUNTERED_DURING_DATABASE_RESTORE = "Alerts.Main.errors-encountered-during-database-restore";

	@I18NMessage ( "Errors encountered during Exchange database verification" )
	public static final String ERRORS_ENCOUNTERED_DURING_EXCHANGE_DATABASE_VERIFICATION = "Alerts.Main.errors-encountered-during-exchange-database-verification";

	@I18NMessage ( "Errors encountered during file restore" )
	public static final String ERRORS_ENCOUNTERED_DURING_FILE_RESTORE = "Errors.Main.errors-encountered-during-file-restore";

	@I18NMessage ( "Errors encountered during recovery point rotation" )
	public static final String ERRORS_ENCOUNTERED_DURING_RECOVERY_POINT_ROTATION = "Alerts.Main.errors-encountered-during-recovery-point-rotation";

	@I18NMessage ( "Errors encountered loading database details" )
	public static final String ERRORS_ENCOUNTERED_LOADING_DATABASE_DETAILS = "Messages.UI.errors-encountered-loading-database-details";

	/**
	 * The default text asks the user to click, so this message is meant for a clickable UI element
	 * rather than a log line.
	 */
	@I18NMessage ( "Errors encountered loading disk safes, click to view" )
	public static final String ERRORS_ENCOUNTERED_LOADING_DISK_SAFES = "Messages.UI.errors-encountered-loading-disk-safes";

	@I18NMessage ( "Errors encountered loading recovery points, click to view" )
	public static final String ERRORS_ENCOUNTERED_LOADING_RECOVERY_POINTS = "Messages.UI.errors-encountered-loading-recovery-points";

	@I18NMessage ( "Errors encountered while cleaning task history" )
	public static final String ERRORS_ENCOUNTERED_WHILE_CLEANING_TASK_HISTORY = "Messages.errors-encountered-while-cleaning-task-history";

	@I18NMessage ( "Errors encountered while creating archive point action(s)" )
	public static final String ERRORS_ENCOUNTERED_WHILE_CREATING_ARCHIVE_POINT_ACTIONS = "Alerts.Main.errors-encountered-while-creating-archive-point-action";

	@I18NMessage ( "Errors encountered while loading the reports" )
	public static final String ERRORS_ENCOUNTERED_WHILE_LOADING_THE_REPORTS = "Messages.UI.errors-encountered-while-loading-the-reports";

	@I18NMessage ( "Errors encountered while merging recovery point" )
	public static final String ERRORS_ENCOUNTERED_WHILE_MERGING_RECOVERY_POINT = "Alerts.Main.errors-encountered-while-merging-recovery-point";

	@I18NMessage ( "Errors encountered while merging recovery point(s)" )
	public static final String ERRORS_ENCOUNTERED_WHILE_MERGING_RECOVERY_POINTS = "Alerts.Main.errors-encountered-while-merging-recovery-point";

	/**
	 * The quotes around {0} are doubled so they print. Passing "C:" renders: Errors were found and
	 * fixed during chkdsk on device 'C:'.
	 */
	@I18NMessage ( "Errors were found and fixed during chkdsk on device ''{0}''" )
	public static final String ERRORS_WERE_FOUND_AND_FIXED_DURING_CHKDSK_ON_DEVICE = "Messages.Main.errors-were-found-and-fixed-during-chkdsk-on-device";

	@I18NMessage ( "Estimate Restore Size" )
	public static final String ESTIMATE_RESTORE_SIZE = "Labels.UI.estimate-restore-size";

	/**
	 * {0} is placed as given. {1} is the file count, and a numeric count gets locale digit
	 * grouping. Passing ("12 MB", 1234) in an English locale renders: Calculated 12 MB to restore
	 * (1,234 files).
	 */
	@I18NMessage ( "Calculated {0} to restore ({1} files)" )
	public static final String ESTIMATED_BYTES_TO_RESTORE = "Errors.Main.estimated-bytes-to-restore";

	@I18NMessage ( "File Count" )
	public static final String ESTIMATED_OBJECT_COUNT = "Labels.UI.estimated-object-count";

	@I18NMessage ( "Total Restore Size" )
	public static final String ESTIMATED_RESTORE_SIZE = "Labels.UI.estimated-restore-size";

	@I18NMessage ( "Calculate Size Time" )
	public static final String ESTIMATED_RESTORE_SIZE_TIME_ELAPSED = "Labels.UI.estimated-restore-size-time-elapsed";

	@I18NMessage ( "Estimated size and file count may not be accurate" )
	public static final String ESTIMATED_SIZE_AND_COUNT_MAY_NOT_BE_ACCURATE = "Errors.Main.estimated-size-and-object-count-may-not-be-accurate";

	/**
	 * The placeholders here come in the opposite order from the "Calculated" message just above:
	 * the file count is {0} and the size is {1}. Passing (1500, "3 MB") renders: Calculating
	 * restore size, 1,500 files processed (3 MB).
	 */
	@I18NMessage ( "Calculating restore size, {0} files processed ({1})" )
	public static final String ESTIMATING_RESTORE_SIZE = "Messages.Main.estimating-restore-size";

	@I18NMessage ( "Event" )
	public static final String EVENT = "Labels.UI.event";

	/**
	 * This key sits directly under Messages with no second segment, unlike most keys in this
	 * interface.
	 */
	@I18NMessage ( "Every" )
	public static final String EVERY = "Messages.every";

	/**
	 * {0} is the interval. Passing 15 renders "every 15 minutes". The word "minutes" is fixed
	 * text, and the pattern has no choice format to change it for a value of 1.
	 */
	@I18NMessage ( "every {0} minutes" )
	public static final String EVERY_X_MINUTES = "Labels.UI.every-x-minutes";

	@I18NMessage ( "Exchange" )
	public static final String EXCHANGE = "Labels.UI.exchange";

	/**
	 * Version labels are separate keys so each can be translated or adjusted on its own. The
	 * version number is part of the text, not an argument.
	 */
	@I18NMessage ( "Exchange 2007" )
	public static final String EXCHANGE_2007 = "Labels.UI.exchange-2007";

	@I18NMessage ( "Exchange 2010" )
	public static final String EXCHANGE_2010 = "Labels.UI.exchange-2010";

	@I18NMessage ( "Exchange Caption" )
	public static final String EXCHANGE_CAPTION = "Labels.UI.exchange-caption";

	@I18NMessage ( "Exchange Components Failed" )
	public static final String EXCHANGE_COMPONENTS_FAILED = "Labels.UI.exchange-components-failed";

	@I18NMessage ( "Exchange Components Restored" )
	public static final String EXCHANGE_COMPONENTS_RESTORED = "Labels.UI.exchange-components-restored";

	@I18NMessage ( "Exchange Database Failed" )
	public static final String EXCHANGE_DATABASE_FAILED = "Labels.UI.exchange-database-failed";

	@I18NMessage ( "Exchange Database Restored" )
	public static final String EXCHANGE_DATABASE_RESTORED = "Labels.UI.exchange-database-restored";

	@I18NMessage ( "Exchange databases will not be protected" )
	public static final String EXCHANGE_DATABASES_WILL_NOT_BE_PROTECTED = "Labels.UI.exchange-databases-will-not-be-protected";

	
	/**
	 * In MessageFormat syntax a doubled quote prints one apostrophe, so ''{0}'' with the argument
	 * mydb renders as 'mydb'. A single quote would instead start a quoted section and stop {0}
	 * from being replaced.
	 */
	@I18NMessage("Exchange errors restoring database ''{0}''")
	public static final String EXCHANGE_ERRORS_DURING_DATABASE_RESTORE="Errors.Main.exchange-errors-during-database-restore";
	
	@I18NMessage("Exchange Instance")
	public static final String EXCHANGE_INSTANCE = "Labels.UI.exchange-instance";

	@I18NMessage("Exchange Instances Found")
	public static final String EXCHANGE_INSTANCES_FOUND = "Labels.UI.exchange-instances-found";

	@I18NMessage("Exchange is only available for Windows agents")
	public static final String EXCHANGE_IS_ONLY_AVAILABLE_FOR_WINDOWS_AGENTS="Messages.exchange-is-only-available-for-windows-agents";
	
	@I18NMessage("Exchange Path Change Warning")
	public static final String EXCHANGE_PATH_CHANGE_WARNING = "Labels.UI.exchange-path-change-warning";

	@I18NMessage("Exchange Restore")
	public static final String EXCHANGE_RESTORE = "Labels.UI.exchange-restore";

	@I18NMessage("Exchange Restore Summary")
	public static final String EXCHANGE_RESTORE_SUMMARY = "Labels.UI.exchange-restore-summary";

	@I18NMessage("Exchange verification completed")
	public static final String EXCHANGE_VERIFICATION_COMPLETED = "Messages.Main.exchange-verification-completed";
	
	@I18NMessage("Exchange verification started")
	public static final String EXCHANGE_VERIFICATION_STARTED="Messages.Main.exchange-verification-started";
	
	/**
	 * The key string uses the singular "writer-selected" while the constant name is plural.
	 * Lookups use the key exactly as written.
	 */
	@I18NMessage("Exclude All Volume Shadow Copy Writers selected")
	public static final String EXCLUDE_ALL_VOLUME_SHADOW_COPY_WRITERS_SELECTED = "Labels.UI.exclude-all-volume-shadow-copy-writer-selected";
	
	@I18NMessage("Exclude Known Disk Safes")
	public static final String EXCLUDE_KNOWN_DISK_SAFES = "Labels.UI.exclude-known-disk-safes";
	
	@I18NMessage("Exclude Pattern")
	public static final String EXCLUDE_PATTERN = "Labels.UI.exclude-pattern";

	@I18NMessage("Exclude Files Run Time")
	public static final String EXCLUDE_TIME_ELAPSED = "Labels.UI.exclude-time-elapsed";

	@I18NMessage("Exclude Type")
	public static final String EXCLUDE_TYPE = "Labels.UI.exclude-type";

	@I18NMessage("Exclude Virtuozzo root image files")
	public static final String EXCLUDE_VIRTUOSO_ROOTS="Labels.UI.exclude-virtuoso-roots";

	@I18NMessage("This exclude was defined in the advanced excludes interface")
	public static final String EXCLUDE_WAS_DEFINED="Messages.UI.exclude-was-defined";

	@I18NMessage("This exclude was compiled from a selection in the file and folder excludes browser")
	public static final String EXCLUDE_WAS_SELECTED = "Messages.UI.exclude-was-selected";
	
	@I18NMessage("Excluding Files")
	public static final String EXCLUDING_FILES_STAGE="Labels.UI.device-excluding-files-stage";

	@I18NMessage("Exclusion would require traversal of the entire file system.")
	public static final String EXCLUSION_WOULD_REQUIRE_TRAVERSAL_OF_THE_ENTIRE_FILE_SYSTEM="Messages.UI.exclusion-would-require-traversal-of-the-entire-file-system";

	@I18NMessage("Execute every")
	public static final String EXECUTE_EVERY= "Labels.UI.execute-every";

	@I18NMessage("Executed from Host")
	public static final String EXECUTED_BY_HOSTNAME="Labels.UI.executed-by-hostname";
	
	@I18NMessage("Executed from IP")
	public static final String EXECUTED_BY_IP="Labels.UI.executed-by-ip";

	@I18NMessage("Execution source")
	public static final String EXECUTED_BY_TYPE="Labels.UI.executed-by-type";

	@I18NMessage("Executed by User")
	public static final String EXECUTED_BY_USER_STRING = "Labels.UI.executed-by-user-string";

	@I18NMessage("Executing agent installation...")
	public static final String EXECUTING_AGENT_INSTALLATION="Message.Deployment.executing-agent-installation";
	
	/**
	 * The argument is wrapped in literal apostrophes, so the value "db1" renders as: Executing on
	 * target MySQL instance: 'db1'.
	 */
	@I18NMessage("Executing on target MySQL instance: ''{0}''")
	public static final String EXECUTING_ON_TARGET_MYSQL_INSTANCE="Messages.Main.executing-on-target-mysql-instance";
	
	@I18NMessage("Executing Query")
	public static final String EXECUTING_QUERY = "Labels.UI.executing-query";
	
	/**
	 * There are no quotes around {0} here, so the argument appears bare, for example "Executing
	 * reboot on host1...".
	 */
	@I18NMessage("Executing reboot on {0}...")
	public static final String EXECUTING_REBOOT_ON_X = "Message.Deployment.executing-reboot-on-x";
	
	@I18NMessage("Executing task ({0})")
    public static final String EXECUTING_TASK = "Messages.Main.executing-task";

	@I18NMessage("Existing agent software detected.")
	public static final String EXISTING_AGENT_SOFTWARE_DETECTED = "Messages.existing-agent-software-detected";
	
	@I18NMessage("Existing Agent Software Found")
	public static final String EXISTING_AGENT_SOFTWARE_FOUND = "Messages.existing-agent-software-found";

	@I18NMessage("Expand details to select alternate database paths.")
	public static final String EXPAND_DETAILS_TO_SELECT_ALTERNATE_PATHS = "Labels.UI.expand-details-to-select-alternate-database-paths";

	@I18NMessage("Product is only licensed to run on Linux.")
	public static final String EXPECT_LINUX_MISMATCH="Errors.Main.expect-linux";

	@I18NMessage("Product is only licensed to run on Windows.")
	public static final String EXPECT_WIN_MISMATCH="Errors.Main.expect-windows";

	@I18NMessage("Expected AgentFeatureInfo")
	public static final String EXPECTED_AGENT_FEATURE_INFO = "Errors.Main.expected-agent-feature-info";

	@I18NMessage("Expected AuthResponse")
	public static final String EXPECTED_AUTH_RESPONSE = "Errors.Main.expected-auth-response";

	/**
	 * The key uses the "Error.Main" prefix with a capital-E segment, while nearby keys use
	 * "Errors.Main". Keys are matched exactly as written, so copy this one character for
	 * character.
	 */
	@I18NMessage("Protocol error:  expected command response")
	public static final String EXPECTED_COMMAND_RESPONSE = "Error.Main.Expected-command-response";
	
	@I18NMessage("Protocol mismatch; expected an LVM backup response from the agent")
    public static final String EXPECTED_LVM_BACKUP_RESPONSE = "Messages.Main.error-expected-lvm-backup-response";
    
    @I18NMessage("Protocol mismatch; expected an MD backup response from the agent")
    public static final String EXPECTED_MD_BACKUP_RESPONSE = "Messages.Main.error-expected-md-backup-response";
    
    @I18NMessage("Expected partition table backup response")
    public static final String EXPECTED_PARTITION_TABLE_BACKUP_RESPONSE = "Error.Main.expected-partition-table-backup-response";

    @I18NMessage("Expected partition table restore response")
	public static final String EXPECTED_PARTITION_TABLE_RESTORE_RESPONSE = "Error.Main.expected-partition-table-restore-response";

    @I18NMessage("Protocol mismatch; expected a proxy request response from the agent")
	public static final String EXPECTED_PROXY_REQUEST_RESPONSE = "Errors.Main.error-expected-proxy-request-response";

	@I18NMessage("Export Settings")
	public static final String EXPORT_SETTINGS="Labels.UI.export-settings";

	/**
	 * The same default text appears under a second key at the next entry. The two keys are looked
	 * up independently, so a translation or change to one does not affect the other.
	 */
	@I18NMessage("Ext2/3/4")
	public static final String EXT3 = "Labels.UI.ext3";
	
    /**
     * This is distinct from EXT3 even though the default text is identical. Both keys must keep
     * existing for as long as either is referenced.
     */
    @I18NMessage("Ext2/3/4")
    public static final String EXT3_STRING="Messages.Metadata.ext3";
    
    /**
     * {0} is shown inside literal parentheses, for example "Extent magic number check failed
     * (0x1234)" when that string is passed in.
     */
    @I18NMessage("Extent magic number check failed ({0})")
    public static final String EXTENT_MAGIC_NUMBER_CHECK_FAILED="Errors.fs.extent-magic-number-check-failed";

    @I18NMessage("Manager External Host Address")
	public static final String EXTERNAL_HOST_ADDRESS = "Labels.UI.cdp-external-host-address";
    
    /**
     * Square brackets have no special meaning in MessageFormat, so "[RSA]" prints literally. Only
     * braces and single quotes need escaping in this text.
     */
    @I18NMessage("Error extracting public key[RSA]: {0}")
    public static final String EXTRACT_PUBLIC_ERROR="Errors.Main.error-extract-public-key";

	@I18NMessage("Failed")
	public static final String FAILED="Labels.UI.failed";

	/**
	 * If {0} is passed as a Number, MessageFormat applies locale number formatting. Recovery point
	 * 1234 would then render as "#1,234" in an English locale. Passing a String keeps it as
	 * "#1234".
	 */
	@I18NMessage("Failed attempting to clean up recovery point #{0}")
	public static final String FAILED_ATTEMPTING_TO_CLEAN_UP_RECOVERY_POINT="Messages.Main.failed-attempting-to-clean-up-recovery-point";

	@I18NMessage("Failed backup of LVM configuration")
	public static final String FAILED_BACKUP_OF_LVM_CONFIG = "Errors.Main.failed-backup-of-lvm-config";

	@I18NMessage("Failed backup of MD configuration")
	public static final String FAILED_BACKUP_OF_MD_CONFIG = "Errors.Main.failed-backup-of-md-config";

	/**
	 * This takes two arguments in order, the first and last recovery point, so 5 and 9 render as
	 * "recovery points 5-9". Swapping the arguments at a call site reverses the displayed range.
	 */
	@I18NMessage("Failed while finding blocks to delete from recovery points {0}-{1}")
	public static final String FAILED_FINDING_BLOCKS_TO_DELETE_FROM_RPS="Errors.Blockstore.failed-finding-blocks-to-delete-from-rps";

	@I18NMessage("Failed to insert allocation extents: {0}")
	public static final String FAILED_INSERT_ALLOCATION_EXTENTS="Errors.Main.failed-insert-allocation-extents";

	@I18NMessage("Failed to insert blocks: {0}")
	public static final String FAILED_INSERT_BLOCKS="Errors.Main.failed-insert-blocks";

	@I18NMessage("Failed passphrase.")
	public static final String FAILED_PASSPHRASE="Errors.Util.failed-passphrase";

	/**
	 * The constant name and the key prefix "Messages.Error" differ in spelling and form from their
	 * neighbours. Both are used as they stand by callers and bundles, so do not correct one
	 * without the other.
	 */
	@I18NMessage("Error reading key from file {0}.")
	public static final String FAILED_READING_KEY_FOMR_FILE="Messages.Error.error-reading-key-from-file";

	@I18NMessage("Failed replication of partition tables on disk ''{0}''")
    public static final String FAILED_REPLICATION_OF_PARTITION_TABLES_ON_DISK = "Errors.Main.failed-replication-of-partition-tables-on-disk";
	
    @I18NMessage("Failed to acquire database connection")
    public static final String FAILED_TO_ACQUIRE_DATABASE_CONNECTION="Messages.failed-to-acquire-database-connection";

    @I18NMessage("Failed to activate the product.")
	public static final String FAILED_TO_ACTIVATE_THE_PRODUCT = "Messages.Main.failed-to-activate-the-product";

	/**
	 * In the Java source "\\n" is a backslash followed by n, not a newline character. Whether it
	 * becomes a line break depends on how the message text is later read. {1} is wrapped in
	 * apostrophes through the doubled quotes.
	 */
	@I18NMessage("Failed to activate the product.\\n{0} \\nCause: ''{1}''")
	public static final String FAILED_TO_ACTIVATE_THE_PRODUCT_WITH_CAUSE="Messages.API.failed-to-activate-the-product";

    @I18NMessage("Failed to add missing admin user to existing sub user ''{0}''")
	public static final String FAILED_TO_ADD_MISSING_ADMIN_USER_TO_EXISTING_SUB_USER = "Messages.Main.failed-to-add-missing-admin-user-to-existing-sub-user";

	@I18NMessage("Failed to add missing sub user to existing power user ''{0}''")
	public static final String FAILED_TO_ADD_MISSING_SUB_USER_TO_EXISTING_POWER_USER = "Messages.Main.failed-to-add-missing-sub-user-to-existing-power-user";

	@I18NMessage("Failed to add one or more virtual machines")
    public static final String FAILED_TO_ADD_ONE_OR_MORE_VIRTUAL_MACHINES = "Messages.Main.failed-to-add-one-or-more-virtual-machines";
	
    @I18NMessage("Failed to apply changes to agent ''{0}''")
	public static final String FAILED_TO_APPLY_CHANGES_TO_AGENT = "Messages.Main.failed-to-apply-changes-to-agent";

    @I18NMessage("Failed to apply changes to Backup Manager ''{0}''")
	public static final String FAILED_TO_APPLY_CHANGES_TO_CDP = "Messages.Main.failed-to-apply-changes-to-cdp-server";

	@I18NMessage("Failed to apply changes to disk safe ''{0}''")
	public static final String FAILED_TO_APPLY_CHANGES_TO_DISK_SAFE = "Messages.Main.failed-to-apply-changes-to-disk-safe";

	@I18NMessage("Failed to apply changes to policy ''{0}''")
	public static final String FAILED_TO_APPLY_CHANGES_TO_POLICY = "Messages.Main.failed-to-apply-changes-to-policy";

	@I18NMessage("Failed to apply changes to volume ''{0}''")
    public static final String FAILED_TO_APPLY_CHANGES_TO_VOLUME = "Messages.Main.failed-to-apply-changes-to-volume";

    @I18NMessage("Failed to archive recovery points")
	public static final String FAILED_TO_ARCHIVE_RECOVERY_POINTS_ALERT="Alerts.Main.failed-to-archive-recovery-points-alert";

	@I18NMessage("Failed to attach image ''{0}'' to report")
	public static final String FAILED_TO_ATTACH_IMAGE_TO_REPORT = "Errors.Main.failed-to-attach-image-to-report";

	@I18NMessage("Failed to authenticate control panel user")
	public static final String FAILED_TO_AUTHENTICATE_CONTROL_PANEL_USER = "Errors.Main.failed-to-authenticate-control-panel-user";
	
	@I18NMessage("Failed to backup MD device ''{0}''")
    public static final String FAILED_TO_BACKUP_MD_DEVICE = "Messages.Main.failed-to-backup-md-device";
	
	@I18NMessage("Failed to backup one or more databases")
	public static final String FAILED_TO_BACKUP_ONE_OR_MORE_DATABASES="Messages.Main.failed-to-backup-one-or-more";
	
	@I18NMessage("Failed to backup one or more MD devices")
	public static final String FAILED_TO_BACKUP_ONE_OR_MORE_MD_DEVICES = "Messages.Main.failed-to-backup-one-or-more-md-devices";

	@I18NMessage("Failed to backup LVM/MD configuration")
	public static final String FAILED_TO_BACKUP_RAID_CONFIGS="Alerts.UI.could-not-backup-raid-configs";
	
	@I18NMessage("Failed to cascade delete for Backup Manager ''{0}''")
    public static final String FAILED_TO_CASCADE_DELETE_FOR_CDP = "Messages.Main.failed-to-cascade-delete-for-cdp-server";

	@I18NMessage("Failed to check associated policies for database instances.")
	public static final String FAILED_TO_CHECK_ASSOCIATED_POLICIES_FOR_DATABASE_INSTANCE="Messages.UI.failed-to-check-associated-policies-for-database-instances";

	/**
	 * Literal apostrophes surround the directory argument. The text after the comma is part of the
	 * same message, so translations must keep the single {0}.
	 */
	@I18NMessage("Failed to check ''{0}'' for Aria log files, any restored tables using the Aria engine will be zero-filled")
	public static final String FAILED_TO_CHECK_DIRECTORY_FOR_ARIA_LOG_FILES = "Messages.failed-to-check-directory-for-aria-log-files";
	
	@I18NMessage("Error checking disk usage of Backup Manager install directory") 
	public static final String FAILED_TO_CHECK_DISK_USAGE_OF_CDP_INSTALL_DIRECTORY = "Messages.Main.failed-to-check-disk-usage-of-cdp-install-directory";
	
	@I18NMessage("Failed to check one or more disk safes during volume cache update")
	public static final String FAILED_TO_CHECK_ONE_OR_MORE_DISK_SAFES_DURING_VOLUME_CACHE_UPDATE = "Errors.VolumeCache.failed-to-check-one-or-more-disk-safes-during-volume-cache-update";
    
    @I18NMessage("Failed to Clean")
	public static final String FAILED_TO_CLEAN = "Messages.failed-to-clean";


	@I18NMessage("Failed to clean Task History")
	public static final String FAILED_TO_CLEAN_TASK_HISTORY = "Messages.Main.failed-to-clean-task-history";

	/**
	 * {0} is the number of tasks. As a Number it gets locale grouping, so 1500 renders as "Failed
	 * to clean 1,500 tasks!".
	 */
	@I18NMessage("Failed to clean {0} tasks!")
	public static final String FAILED_TO_CLEAN_TASKS="Messages.Main.failed-to-clean-tasks";
    
    @I18NMessage("Failed to clean up recovery point {0}")
	public static final String FAILED_TO_CLEAN_UP_RECOVERY_POINT="Errors.Metadata.failed-to-clean-up-recovery-point";
    
    @I18NMessage("Failed to clean-up temporary MySQL instance")
	public static final String FAILED_TO_CLEAN_UP_TEMPORARY_MYSQL_INSTANCE="Errors.Main.failed-to-clean-up-temporary-mysql-instance";

	@I18NMessage("Failed to close block store")
	public static final String FAILED_TO_CLOSE_BLOCK_STORE="Errors.Main.failed-to-close-block-store";

	@I18NMessage("Failed to close block store after open block store failure")
	public static final String FAILED_TO_CLOSE_BLOCK_STORE_AFTER_OPEN_FAILURE="Errors.Blockstore.failed-to-close-block-store-after-open-failure";

	@I18NMessage("Failed to close block store for device {0}")
	public static final String FAILED_TO_CLOSE_BLOCK_STORE_FOR_DEVICE = "Errors.Main.failed-to-close-block-store-for-device";

	@I18NMessage("Failed to close block store.")
    public static final String FAILED_TO_CLOSE_BLOCKSTORE="Errors.Blockstore.failed-to-close-block-store";
	
	@I18NMessage("Failed to close database connection")
	public static final String FAILED_TO_CLOSE_DATABASE_CONNECTION="Errors.Main.failed-to-close-database-connection";
	
	@I18NMessage("Failed to close output stream.")
	public static final String FAILED_TO_CLOSE_OUTPUT_STREAM="Messages.Error.failed-to-close-output-stream";
	
	@I18NMessage("Failed to close query result set")
	public static final String FAILED_TO_CLOSE_QUERY_RESULT_SET="Errors.Main.failed-to-close-query-result-set";
	
	@I18NMessage("Failed to commit changes to block store")
	public static final String FAILED_TO_COMMIT_CHANGES_TO_BLOCK_STORE="Errors.Blockstore.failed-to-commit-changes-to-block-store";
	
	@I18NMessage("Failed to commit database transaction")
	public static final String FAILED_TO_COMMIT_DATABASE_TRANSACTION="Messages.failed-to-commit-database-transaction";
	
	@I18NMessage("Failed to connect to database")
	public static final String FAILED_TO_CONNECT_TO_DATABASE="Messages.UI.failed-to-connect-to-database";
	
	@I18NMessage("Failed to connect to MySQL")
	public static final String FAILED_TO_CONNECT_TO_MYSQL_SERVER="Errors.Main.failed-to-connect-to-mysql-server";

    @I18NMessage("Failed to continue vacuum process.")
	public static final String FAILED_TO_CONTINUE_VACUUM="Errors.Metadata.Failed-to-continue-vacuum-process";

    @I18NMessage("Failed to convert XML string to bytes")
	public static final String FAILED_TO_CONVERT_XML_STRING_TO_BYTES="Messages.Metadata.failed-to-convert-xml-string-to-bytes";

    @I18NMessage("Failed to create alias key manager")
	public static final String FAILED_TO_CREATE_ALIAS_KEY_MANAGER="Messages:error-creating-alias-key-manager";

	@I18NMessage("Failed to create archive point")
	public static final String FAILED_TO_CREATE_ARCHIVE_POINT="Errors.Main.failed-to-create-archive-point";
	
	@I18NMessage("Failed to create block store")
	public static final String FAILED_TO_CREATE_BLOCK_STORE="Errors.Blockstore.failed-to-create-block-store";
	
	@I18NMessage("Failed to create disk safe.")
	public static final String FAILED_TO_CREATE_DISK_SAFE="Messages.API.failed-to-create-disk-safe";
	
	@I18NMessage("Failed to create disk safe key on agent.") 
	public static final String FAILED_TO_CREATE_DISK_SAFE_KEY_ON_AGENT="Messages.API.failed-to-create-disk-safe-key-on-agent";
	
	@I18NMessage("Failed to create file system for ({0})")
	public static final String FAILED_TO_CREATE_FILE_SYSTEM_FOR = "Errors.Metadata.failed-to-create-file-system-for";
    
    @I18NMessage("Failed to create new recovery point.")
	public static final String FAILED_TO_CREATE_NEW_RECOVERY_POINT="Errors.Metadata.failed-to-create-new-recovery-point";
    
    @I18NMessage("Failed to create new recovery point, changes rolled back")
	public static final String FAILED_TO_CREATE_NEW_RECOVERY_POINT_CHANGES_ROLLED_BACK="Errors.Blockstore.failed-to-create-new-recovery-point-changes-rolled-back";

    @I18NMessage("Failed to create password key for encryption key recovery")
	public static final String FAILED_TO_CREATE_PASSWORD_KEY_FOR_ENCRYPTION_KEY_RECOVERY="Messages.Metadata.failed-to-create-password-key-for-encryption-key-recovery";

	@I18NMessage("Failed to create ssl socket factory")
	public static final String FAILED_TO_CREATE_SSL_SOCKET_FACTORY="Messages:failed-to-create-ssl-socket-factory";
	
	@I18NMessage("Failed to create statement for temporary table")
	public static final String FAILED_TO_CREATE_STATEMENT_FOR_TEMPORARY_TABLE="Errors.Blockstore.failed-to-create-statement-for-temporary-table";
	
	@I18NMessage("Failed to create temporary table {0}")
	public static final String FAILED_TO_CREATE_TEMP_TABLE="Errors.Blockstore.failed-to-create-temporary-table";

	@I18NMessage("Failed to create trial license")
	public static final String FAILED_TO_CREATE_TRIAL_LICENSE = "Messages.Main.trial-license-creation-failure";

	@I18NMessage("Failed to decode inbound certificate")
	public static final String FAILED_TO_DECODE_INBOUND_CERTIFICATE="Message:ConfigurationService:failed-to-decode-inbound-certificate";

	@I18NMessage("Failed to decode license check")
	public static final String FAILED_TO_DECODE_LICENSE_CHECK="Errors.failed-to-decode-license-check";

	@I18NMessage("Failed to decompress block {0}")
	public static final String FAILED_TO_DECOMPRESS_BLOCK="Errors.Blockstore.failed-to-decompress-block";
	
	@I18NMessage("Failed to decrypt block {0}")
    public static final String FAILED_TO_DECRYPT_BLOCK = "Errors.Blockstore.failed-to-decrypt-block";
	
	@I18NMessage("Failed to delete agent ''{0}''")
	public static final String FAILED_TO_DELETE_AGENT = "Messages.Main.failed-to-delete-agent";
	
	@I18NMessage("Failed to delete servers from Backup Manager ''{0}''")
	public static final String FAILED_TO_DELETE_AGENTS_FOR_CDP = "Messages.Main.failed-to-delete-agents-for-cdp";
	
	@I18NMessage("Failed to delete allocation extents from recovery point {0}")
	public static final String FAILED_TO_DELETE_ALLOCATION_EXTENTS_FROM_RP="Errors.Blockstore.failed-to-delete-allocation-extents-from-rp";

	@I18NMessage("Failed to delete archive points")
	public static final String FAILED_TO_DELETE_ARCHIVE_POINTS_ALERT="Alerts.Main.failed-to-delete-archive-points-alert";
	
	@I18NMessage("Failed to delete binary ''{0}'' on ''{1}''")
	public static final String FAILED_TO_DELETE_BINARY_X_ON_Y = "Errors.Deployment.failed-to-delete-binary-x-on-y";

    /**
     * This needs three arguments in order: the block, then the start and end of a range. For
     * example 42, 3 and 7 render as "Failed to delete block 42 (3-7)".
     */
    @I18NMessage("Failed to delete block {0} ({1}-{2})")
    public static final String FAILED_TO_DELETE_BLOCK = "Errors.Blockstore.failed-to-delete-block";
    
    @I18NMessage("Failed to delete blocks")
    public static final String FAILED_TO_DELETE_BLOCKS = "Errors.Blockstore.failed-to-delete-blocks";
    
    @I18NMessage("Failed to delete Backup Manager ''{0}''")
	public static final String FAILED_TO_DELETE_CDP = "Messages.Main.failed-to-delete-cdp-server";

	@I18NMessage("Failed to delete disk safe ''{0}''")
    public static final String FAILED_TO_DELETE_DISK_SAFE = "Messages.Main.failed-to-delete-disk-safe";


    /**
     * In these patterns a doubled apostrophe prints one apostrophe. A single one would start a
     * quoted section, and a {0} inside it would print literally. With the argument "Alpha" this
     * prints: Failed to delete disk safes for Backup Manager 'Alpha'.
     */
    @I18NMessage("Failed to delete disk safes for Backup Manager ''{0}''")
    public static final String FAILED_TO_DELETE_DISK_SAFES_FOR_CDP = "Messages.Main.failed-to-delete-disk-safes-for-cdp";

    /**
     * An unquoted placeholder inside parentheses. The argument "/tmp/x" gives "Failed to delete
     * file (/tmp/x)". Braces or quotes inside the argument are printed as-is, because arguments
     * are not parsed as patterns.
     */
    @I18NMessage("Failed to delete file ({0})")
    public static final String FAILED_TO_DELETE_FILE = "Errors.Metadata.Failed-to-delete-file";

    @I18NMessage("Failed to delete group ''{0}''")
    public static final String FAILED_TO_DELETE_GROUP = "Messages.Main.failed-to-delete-group";

    @I18NMessage("Failed to delete all policies for Backup Manager ''{0}''")
    public static final String FAILED_TO_DELETE_POLICIES_FOR_CDP = "Messages.Main.failed-to-delete-policies-for-cdp";

    @I18NMessage("Failed to delete policy ''{0}''")
    public static final String FAILED_TO_DELETE_POLICY = "Messages.Main.failed-to-delete-policy";

    @I18NMessage("Failed to delete recovery point {0}")
    public static final String FAILED_TO_DELETE_RECOVERY_POINT = "Errors.Blockstore.failed-to-delete-recovery-point";

    @I18NMessage("Failed to delete recovery point {0} from recovery points")
    public static final String FAILED_TO_DELETE_RECOVERY_POINT_FROM_RPS = "Errors.Blockstore.failed-to-delete-recovery-point-from-recovery-points";

    /**
     * There are no placeholders, so any arguments passed with this key have nowhere to appear in
     * the output.
     */
    @I18NMessage("Failed to delete task")
    public static final String FAILED_TO_DELETE_TASK = "Messages.UI.failed-to-delete-task";

    @I18NMessage("Failed to delete task execution context (id:{0})")
    public static final String FAILED_TO_DELETE_TASK_EXECUTION_CONTEXT = "Messages.Error.failed-to-delete-task-execution-context";

    @I18NMessage("Failed to delete temporary block table")
    public static final String FAILED_TO_DELETE_TEMP_BLOCK_TABLE = "Errors.Blockstore.failed-to-delete-temporary-block-table";

    @I18NMessage("Failed to delete test database {0}")
    public static final String FAILED_TO_DELETE_TEST_DATABASE = "Errors.Main.failed-to-delete-test-database";

    @I18NMessage("Failed to delete user")
    public static final String FAILED_TO_DELETE_USER = "Errors.Main.failed-to-delete-user";

    @I18NMessage("Failed to delete volume ''{0}''")
    public static final String FAILED_TO_DELETE_VOLUME = "Messages.Main.failed-to-delete-volume";

    @I18NMessage("Failed to delete volumes for Backup Manager ''{0}''")
    public static final String FAILED_TO_DELETE_VOLUMES_FOR_CDP = "Messages.Main.failed-to-delete-volumes-for-cdp";

    @I18NMessage("Failed to deploy agent!")
    public static final String FAILED_TO_DEPLOY_AGENT = "Messages.Deployment.failed-to-deploy-agent";

    /**
     * There are two arguments, and their order is fixed by index. {0} goes inside the quotes and
     * {1} inside the parentheses, so swapping them at a call site swaps where they print.
     */
    @I18NMessage("Failed to detect control panel instance ''{0}'' ({1})")
    public static final String FAILED_TO_DETECT_CONTROL_PANEL_INSTANCE = "Errors.Main.failed-to-detect-control-panel-instance";

    @I18NMessage("Failed to detect the product type when setting default Disk Safe block store native heap size")
    public static final String FAILED_TO_DETECT_PRODUCT_TYPE_FOR_HEAP_SIZE = "Errors.Blockstore.detect-product-type-failed";

    @I18NMessage("Failed to determine canonical path for file ''{0}''")
    public static final String FAILED_TO_DETERMINE_CANONICAL_PATH_FOR_FILE = "Errors.Main.failed-to-determing-canonical-path-for-file";

    @I18NMessage("Failed to determine host and IP addresses for local host")
    public static final String FAILED_TO_DETERMINE_HOST_AND_IP_ADDRESSES_FOR_LOCAL_HOST = "Errors.Main.failed-to-determine-host-and-ip-addresses-for-local-host";

    @I18NMessage("Failed to disable Backup Manager at ''{0}''")
    public static final String FAILED_TO_DISABLE_CDP_SERVER_AT = "Messages.Main.failed-to-disable-cdp-server-at";

    @I18NMessage("Failed to disable LVM volume groups")
    public static final String FAILED_TO_DISABLE_LVM_VOLUME_GROUPS = "Messages.UI.failed-to-disable-lvm-volume-groups";

    @I18NMessage("Failed to disable LVM volume groups and software RAID devices")
    public static final String FAILED_TO_DISABLE_LVM_VOLUME_GROUPS_AND_SOFTWARE_RAID_DEVICES = "Messages.UI.failed-to-disable-lvm-volume-groups-and-software-raid-devices";

    @I18NMessage("Failed to disable all policies for Backup Manager ''{0}''")
    public static final String FAILED_TO_DISABLE_POLICIES_FOR_CDP = "Messages.Main.failed-to-disable-policies-for-cdp";

    @I18NMessage("Failed to disable user ''{0}''")
    public static final String FAILED_TO_DISABLE_USER = "Errors.Main.failed-to-disable-user";

    @I18NMessage("Failed to disconnect from database instance ''{0}''")
    public static final String FAILED_TO_DISCONNECT_FROM_DATABASE_INSTANCE = "Errors.DB.failed-to-disconnect-from-database-instance";

    @I18NMessage("Failed to discover component")
    public static final String FAILED_TO_DISCOVER_COMPONENT = "Messages.UI.failed-to-discover-component";

    @I18NMessage("Failed to download archive file")
    public static final String FAILED_TO_DOWNLOAD_ARCHIVE_FILE = "Messages.UI.failed-to-download-archive-file";

    @I18NMessage("Failed to download data for tech support")
    public static final String FAILED_TO_DOWNLOAD_DATA_FOR_TECH_SUPPORT = "Messages.UI.failed-to-download-data-for-tech-support";

    @I18NMessage("Failed to download dump files for tech support")
    public static final String FAILED_TO_DOWNLOAD_DUMP_FILES_FOR_TECH_SUPPORT = "Messages.UI.failed-to-download-dump-files-for-tech-support";

    @I18NMessage("Failed to download file")
    public static final String FAILED_TO_DOWNLOAD_FILE = "Messages.UI.failed-to-download-file";

    @I18NMessage("Failed to download log files for tech support")
    public static final String FAILED_TO_DOWNLOAD_LOG_FILES_FOR_TECH_SUPPORT = "Messages.UI.failed-to-download-log-files-for-tech-support";

    @I18NMessage("Failed to enable Backup Manager at ''{0}''")
    public static final String FAILED_TO_ENABLE_CDP_SERVER_AT = "Messages.Main.failed-to-enable-cdp-server-at";

    @I18NMessage("Failed to enable all policies for Backup Manager ''{0}''")
    public static final String FAILED_TO_ENABLE_POLICIES_FOR_CDP = "Messages.Main.failed-to-enable-policies-for-cdp";

    @I18NMessage("Failed to enable user ''{0}''")
    public static final String FAILED_TO_ENABLE_USER = "Errors.Main.failed-to-enable-user";

    @I18NMessage("Failed to encode license check")
    public static final String FAILED_TO_ENCODE_LICENSE_CHECK = "Messages.failed-to-encode-license-check";

    @I18NMessage("Failed to encode com server certificate")
    public static final String FAILED_TO_ENCODE_SERVER_CERTIFICATE = "Messages.failed-to-encode-com-server-certificate";

    @I18NMessage("Failed to execute agent binary")
    public static final String FAILED_TO_EXECUTE_AGENT_BINARY = "Errors.Deployment.failed-to-execute-agent-binary";

    @I18NMessage("Failed to execute command ''{0}''")
    public static final String FAILED_TO_EXECUTE_COMMAND = "Messages.Main.execution-of-command-failed";

    @I18NMessage("Failed to execute MD report script")
    public static final String FAILED_TO_EXECUTE_MD_REPORT_SCRIPT = "Messages.Main.failed-to-execute-md-report-script";

    /**
     * The query text is the whole of {0}. SQL containing apostrophes or braces comes out
     * unchanged, because only the pattern, not the argument, follows the quoting rules.
     */
    @I18NMessage("Failed to execute SQL query: {0}")
    public static final String FAILED_TO_EXECUTE_SQL_QUERY = "Messages.failed-to-execute-sql-query";

    @I18NMessage("Failed to explain query")
    public static final String FAILED_TO_EXPLAIN_QUERY = "Errors.Blockstore.failed-to-explain-query";

    @I18NMessage("Failed to find blocks that were past the end of the newer recovery points")
    public static final String FAILED_TO_FIND_BLOCKS_PAST_THE_END_OF_NEWER_RPS = "Errors.Blockstore.failed-to-find-block-past-the-end-of-newer-recovery-points";

    @I18NMessage("Failed to find DiskSafe task instance")
    public static final String FAILED_TO_FIND_DISK_SAFE_TASK_INSTANCE = "Errors.Main.failed-to-find-disk-safe-task-instance";

    @I18NMessage("Failed to find blocks that were overwritten in newer recovery points")
    public static final String FAILED_TO_FIND_OVERWRITTEN_BLOCKS = "Errors.Blockstore.failed-to-find-overwritten-blocks";

    @I18NMessage("Failed to find recovery point ID newer than {0}")
    public static final String FAILED_TO_FIND_RECOVERY_POINT_ID_NEWER_THAN = "Errors.Blockstore.failed-to-find-recovery-point-id-newer-than";

    @I18NMessage("Failed to find source physical device path ''{0}'' in physical volume mappings.")
    public static final String FAILED_TO_FIND_SOURCE_PHYSICAL_DEVICE_PATH = "Messages.UI.failed-to-find-source-physical-device-path";

    @I18NMessage("Failed to find blocks that were unallocated in newer recovery points")
    public static final String FAILED_TO_FIND_UNALLOCATED_BLOCKS = "Errors.Blockstore.failed-to-find-unallocated-blocks";

    @I18NMessage("Failed to finish restore resquest")
    public static final String FAILED_TO_FINISH_RESTORE_REQUEST = "Errors.Main.failed-to-finish-restore-request";

    @I18NMessage("Failed to generate activation string")
    public static final String FAILED_TO_GENERATE_ACTIVATION_STRING = "Messages.UI.failed-to-generate-activation-string";

    @I18NMessage("Failed to generate HTML output for task history data")
    public static final String FAILED_TO_GENERATE_HTML_OUTPUT_FOR_TASK_HISTORY_DATA = "Messages.Main.failed-to-generate-html-output-for-task-history-data";

    @I18NMessage("Failed to generate preview")
    public static final String FAILED_TO_GENERATE_PREVIEW = "Errors.Main.failed-to-generate-preview";

    @I18NMessage("Failed to generate report contents")
    public static final String FAILED_TO_GENERATE_REPORT_CONTENTS = "Errors.Main.failed-to-generate-report-contents";

    @I18NMessage("Failed to get all the databases")
    public static final String FAILED_TO_GET_ALL_THE_DATABASES = "Error.Main.failed-to-get-all-the-databases";

    @I18NMessage("Failed to get block sizes form delete list")
    public static final String FAILED_TO_GET_BLOCK_SIZES_FROM_DELETE_LIST = "Errors.Blockstore.failed-to-get-block-sizes-from-delete-list";

    @I18NMessage("Failed to get block sums for recovery point {0}")
    public static final String FAILED_TO_GET_BLOCK_SUMS_FOR_RECOVERY_POINT = "Errors.Blockstore.failed-to-get-block-sums-for-recovery-point";

    @I18NMessage("Failed to get canonical path for ''{0}''")
    public static final String FAILED_TO_GET_CANONICAL_PATH = "Messages.UI.failed-to-get-canonical-path";

    /**
     * The key includes its trailing period. A bundle entry must match it character for character,
     * or the lookup misses and only the default text is available.
     */
    @I18NMessage("Failed to get directory entries.")
    public static final String FAILED_TO_GET_DIRECTORY_ENTIRES = "Errors.API.failed-to-get-directory-entries.";

    @I18NMessage("Failed to get EncodedActivationString.")
    public static final String FAILED_TO_GET_ENCODEDACTIVATIONSTRING = "Messages.Main.failed-to-get-encodedactivationstring";

    /**
     * This key also ends in a period and has the same exact-match requirement as the
     * directory-entries key above it.
     */
    @I18NMessage("Failed to get file system entries.")
    public static final String FAILED_TO_GET_FILESYSTEM_ENTIRES = "Errors.API.failed-to-get-filesystem-entries.";

    @I18NMessage("Failed to get block store page free list count")
    public static final String FAILED_TO_GET_FREE_LIST_COUNT = "Errors.Blockstore.failed-to-get-free-list-count";

    @I18NMessage("Failed to get free page count.")
    public static final String FAILED_TO_GET_FREE_PAGE_COUNT = "Errors.Metadata.Failed-to-get-free-page-count";

    @I18NMessage("Failed to get block store max page count")
    public static final String FAILED_TO_GET_MAX_PAGE_COUNT = "Errors.Blockstore.failed-to-get-max-page-count";

    @I18NMessage("Failed to get merged blocks")
    public static final String FAILED_TO_GET_MERGED_BLOCKS = "Errors.Blockstore.failed-to-get-merged-blocks";

    @I18NMessage("Failed to get newest recovery point ID")
    public static final String FAILED_TO_GET_NEWEST_RECOVERY_POINT_ID = "Errors.Blockstore.failed-to-get-newest-recovery-point-id";

    @I18NMessage("Failed to get block store page cache size")
    public static final String FAILED_TO_GET_PAGE_CACHE_SIZE = "Errors.Blockstore.failed-to-get-block-store-page-cache-size";

    @I18NMessage("Failed to get block store page count")
    public static final String FAILED_TO_GET_PAGE_COUNT = "Errors.Blockstore.failed-to-get-page-count";

    @I18NMessage("Failed to get block store page size")
    public static final String FAILED_TO_GET_PAGE_SIZE = "Errors.Blockstore.failed-to-get-block-store-page-size";

    @I18NMessage("Error getting statistics for recovery point {0}")
    public static final String FAILED_TO_GET_STATS_FOR_RECOVERY_POINT = "Errors.Main.efailed-to-get-stats-for-recovery-point";

    @I18NMessage("Failed to get Task History Clean-up schedule")
    public static final String FAILED_TO_GET_TASK_HISTORY_CLEANUP_SCHEDULE = "Messages.UI.failed-to-get-task-history-cleanup-schedule";

    @I18NMessage("Failed to get Task Schedule for {0}")
    public static final String FAILED_TO_GET_TASK_SCHEDULE = "Messages.UI.failed-to-get-task-schedule";

    @I18NMessage("Failed to get block store temp path")
    public static final String FAILED_TO_GET_TEMP_PATH = "Errors.Blockstore.failed-to-get-temp-path";

    @I18NMessage("Failed to get block store temp type")
    public static final String FAILED_TO_GET_TEMP_STORE_TYPE = "Errors.Blockstore.failed-to-get-temp-store-type";

    @I18NMessage("Failed to handle request")
    public static final String FAILED_TO_HANDLE_REQUEST = "Messages.failed-to-handle-request";

    @I18NMessage("Failed to identify native disk for storage path ''{0}''")
    public static final String FAILED_TO_IDENTIFY_NATIVE_DISK_FOR_STORAGE_PATH = "Errors.Main.failed-to-identify-native-disk-for-storage-path";

    @I18NMessage("Failed to initialize cache for volume ''{0}''")
    public static final String FAILED_TO_INIT_CACHE_FOR_VOLUME = "Errors.Main.failed-to-init-cache-for-volume";

    /**
     * This key uses colons rather than dots as separators. In a Java .properties file an unescaped
     * colon ends the key, so an entry for this key there would need the colons escaped.
     */
    @I18NMessage("Failed to initialize com server properties")
    public static final String FAILED_TO_INITIALIZE_COM_SERVER_PROPERTIES = "Message:ConfigurationService:failed-to-initialize-com-server-properties";

    @I18NMessage("Failed to initialize disk safe cache entry for disk safe at ''{0}''")
    public static final String FAILED_TO_INITIALIZE_DISK_SAFE_CACHE_ENTRY_FOR_DISK_SAFE_AT = "Errors.Main.failed-to-initialize-disk-safe-cache-entry-for-disk-safe-at";

    /**
     * This key is colon-separated as well, so the same escaping requirement applies to it.
     */
    @I18NMessage("Failed to initialize key manager factory")
    public static final String FAILED_TO_INITIALIZE_KEY_MANAGER_FACTORY = "Message:error-initializing-key-manager-factory";

    /**
     * Three arguments are used. The '#' and the parentheses are literal text. The arguments 10, 20
     * and "disk full" give "Failed to insert allocated extent #(10,20) (disk full)". Numeric
     * arguments are formatted with the locale's grouping, so 12345 prints as 12,345 in an English
     * locale.
     */
    @I18NMessage("Failed to insert allocated extent #({0},{1}) ({2})")
    public static final String FAILED_TO_INSERT_ALLOCATED_EXTENT = "Errors.Blockstore.failed-to-insert-allocated-extent";

    /**
     * The '#' is literal, not a pattern symbol. A numeric block number is formatted with locale
     * grouping: 1234567 with an English locale prints "Failed to insert block #1,234,567 (…)".
     */
    @I18NMessage("Failed to insert block #{0} ({1})")
    public static final String FAILED_TO_INSERT_BLOCK = "Errors.Blockstore.failed-to-insert-block";

    @I18NMessage("Failed to insert blocks into temporary table for delete")
    public static final String FAILED_TO_INSERT_BLOCKS_INTO_TEMP_TABLE_FOR_DELETE = "Errors.Blockstore.failed-to-insert-blocks-into-temporary-table-for-delete";

    @I18NMessage("Failed to load block store")
    public static final String FAILED_TO_LOAD_BLOCK_STORE = "Errors.Blockstore.failed-to-load-block-store";

    @I18NMessage("Failed to load COM properties")
    public static final String FAILED_TO_LOAD_COM_PROPERTIES = "Messages.UI.failed-to-load-com-properties";

    @I18NMessage("Failed to load com server properties")
    public static final String FAILED_TO_LOAD_COM_SERVER_PROPERTIES = "Message:ConfigurationService:failed-to-load-com-server-properties";

    @I18NMessage("Failed to load control panel instances from disk safe")
    public static final String FAILED_TO_LOAD_CONTROL_PANEL_INSTANCES_FROM_DISK_SAFE = "Messages.UI.failed-to-load_control_panel_instances_from_disk_safe";

    @I18NMessage("Failed to load control panel user data")
    public static final String FAILED_TO_LOAD_CONTROL_PANEL_USER_DATA = "Errors.UI.failed-to-load-control-panel-user-data";

    @I18NMessage("Failed to load partition table entries from disk safe")
    public static final String FAILED_TO_LOAD_PARTITION_TABLE_ENTRIES_FROM_DISK_SAFE = "Messages.UI.failed-to-load-partition-table-entries-from-disk-safe";

    @I18NMessage("Failed to load server's default locale, defaulting to English (US)")
    public static final String FAILED_TO_LOAD_SERVERS_DEFAULT_LOCALE_DEFAULTING_TO_ENGLISH = "Messages.failed-to-load-servers-default-locale-defaulting-to-english";

    /**
     * The doubled apostrophes wrap a fixed word with no placeholder, and the output is: Failed to
     * locate 'cdp' service.
     */
    @I18NMessage("Failed to locate ''cdp'' service")
    public static final String FAILED_TO_LOCATE_CDP_SERVICE = "Messages.Deployment.failed-to-locate-cdp-service";

    @I18NMessage("Failed to lock and flush one or more external processes")
    public static final String FAILED_TO_LOCK_AND_FLUSH_ONE_OR_MORE_EXTERNAL_PROCESSES = "Messages.Main.failed-to-lock-and-flush-one-or-more";

    @I18NMessage("Failed to lock recovery point.")
    public static final String FAILED_TO_LOCK_RECOVERY_POINT = "Errors.API.failed-to-lock-recovery-point";

    @I18NMessage("Failed to make agent persistent in the object model")
    public static final String FAILED_TO_MAKE_AGENT_PERSISTENT_IN_THE_OBJECT_MODEL = "Errors.Main.failed-to-make-agent-persistent-in-the-object-model";

    /**
     * Two arguments are used. {0} follows "for" and {1} is shown in parentheses before the final
     * period, which is literal text.
     */
    @I18NMessage("Failed to make new directory for {0} ({1}).")
    public static final String FAILED_TO_MAKE_NEW_DIRECTORY = "Errors.Blockstore.failed-to-make-new-directory";

    /**
     * The text reads as "{0} is less than {1}", so the caller's argument order decides which value
     * appears on each side. Passing 5 and 10 gives "(5 < 10)". Swapping them would print the
     * comparison reversed.
     */
    @I18NMessage("Failed to meet minimum free space requirement ({0} < {1})")
    public static final String FAILED_TO_MEET_MINIMUM_FREE_SPACE_REQUIREMENT = "Messages.Deployment.failed-to-meet-minimum-free-space-requirement";

    /**
     * This follows the same ordering rule as the free-space message: the first argument prints
     * left of '<' and the second prints right of it.
     */
    @I18NMessage("Failed to meet minimum memory requirement ({0} < {1})")
    public static final String FAILED_TO_MEET_MINIMUM_MEMORY_REQUIREMENT = "Messages.Deployment.failed-to-meet-minimum-memory-requirement";

    @I18NMessage("Failed to merge agent ''{0}''")
    public static final String FAILED_TO_MERGE_AGENT = "Messages.Main.failed-to-merge-agent";

    @I18NMessage("Failed to merge Backup Manager ''{0}''")
    public static final String FAILED_TO_MERGE_CDP = "Messages.Main.failed-to-merge-cdp-server";

    @I18NMessage("Failed to merge disk safe ''{0}''")
    public static final String FAILED_TO_MERGE_DISK_SAFE = "Messages.Main.failed-to-merge-disk-safe";

    @I18NMessage("Failed to merge disk safe details")
    public static final String FAILED_TO_MERGE_DISK_SAFE_DETAILS = "Errors.Main.failed-to-merge-disk-safe-details";

    @I18NMessage("Failed to merge group ''{0}''")
    public static final String FAILED_TO_MERGE_GROUP = "Messages.Main.failed-to-merge-group";

    @I18NMessage("Failed to merge policy ''{0}''")
    public static final String FAILED_TO_MERGE_POLICY = "Messages.Main.failed-to-merge-policy";

    @I18NMessage("Failed to merge recovery points {0}")
    public static final String FAILED_TO_MERGE_RECOVERY_POINTS = "Errors.Main.error-failed-to-merge-recovery-point";

    @I18NMessage("Failed to merge recovery points from block store")
    public static final String FAILED_TO_MERGE_RECOVERY_POINTS_FROM_BLOCK_STORE = "Messages.Metadata.failed-to-merge-recovery-points";

    @I18NMessage("Failed to merge user")
    public static final String FAILED_TO_MERGE_USER = "Errors.Main.failed-to-merge-user";

    @I18NMessage("Failed to merge volume ''{0}''")
    public static final String FAILED_TO_MERGE_VOLUME = "Messages.Main.failed-to-merge-volume";

    @I18NMessage("Failed to obtain key")
    public static final String FAILED_TO_OBTAIN_KEY = "Messages.UI.failed-to-obtain-key";

    @I18NMessage("Failed to obtain server properties")
    public static final String FAILED_TO_OBTAIN_SERVER_PROPERTIES = "Messages.Error.failed-to-obtain-server-properties";

    @I18NMessage("Failed to open ({0}).")
    public static final String FAILED_TO_OPEN = "Errors.Util.failed-to-open";

    @I18NMessage("Failed to open file {0}.")
    public static final String FAILED_TO_OPEN_FILE = "Messages.Error.failed-to-open-file";

    @I18NMessage("Failed to open recovery point {0}")
    public static final String FAILED_TO_OPEN_RECOVERY_POINT = "Errors.Blockstore.failed-to-open-recovery-point";

    @I18NMessage("Failed to open recovery point for writer thread")
    public static final String FAILED_TO_OPEN_RP_FOR_ARCHIVE_WRITER_THREAD = "Errors.Main.failed-to-open-rp-for-archive-writer-thread";

    /**
     * The '#' is again literal and a numeric {0} gets locale grouping. {1} is printed in the
     * parentheses after it.
     */
    @I18NMessage("Failed to overwrite block #{0} ({1})")
    public static final String FAILED_TO_OVERWRITE_BLOCK = "Errors.Blockstore.failed-to-overwrite-block";

    @I18NMessage("Could not parse version")
    public static final String FAILED_TO_PARSE_DATA = "Messages.DB.could-not-parse-version";

    @I18NMessage("Failed to perform an incremental vacuum")
    public static final String FAILED_TO_PERFORM_AN_INCREMENTAL_VACUUM = "Errors.Blockstore.failed-to-perform-an-incremental-vacuum";

    @I18NMessage("Failed to perform discovery on database instance ''{0}''")
    public static final String FAILED_TO_PERFORM_DISCOVERY_ON_DATABASE_INSTANCE = "Messages.Main.failed-to-perform-discovery-on-database-instance";

    @I18NMessage("Failed to perform post-restore actions")
    public static final String FAILED_TO_PERFORM_POST_RESTORE_ACTIONS = "Errors.Main.failed-to-perform-post-restore-actions";

	/**
	 * The first letter of the key picks the bundle section (Messages, Errors, Alerts, Error), and
	 * the rest must match the bundle entry character for character, even where it reads
	 * differently from the constant name.
	 */
	@I18NMessage("Failed to persist agent to object model")
	public static final String FAILED_TO_PERSIST_AGENT_TO_OBJECT_MODEL = "Messages.Main.failed-to-persist-agent-to-object-model";
	@I18NMessage("Failed to persist Backup Manager to object model")
	public static final String FAILED_TO_PERSIST_CDP_TO_OBJECT_MODEL = "Messages.Main.failed-to-persist-cdp-server-to-object-model";
	@I18NMessage("Failed to persist disk safe to object model")
	public static final String FAILED_TO_PERSIST_DISK_SAFE_TO_OBJECT_MODEL = "Messages.Main.failed-to-persist-disk-safe-to-object-model";
	@I18NMessage("Failed to persist group to object model")
	public static final String FAILED_TO_PERSIST_GROUP_TO_OBJECT_MODEL = "Messages.Main.failed-to-persist-group-to-object-model";
	@I18NMessage("Failed to persist policy to object model")
	public static final String FAILED_TO_PERSIST_POLICY_TO_OBJECT_MODEL = "Messages.Main.failed-to-persist-policy-to-object-model";
	@I18NMessage("Failed to persist user to object model")
	public static final String FAILED_TO_PERSIST_USER_TO_OBJECT_MODEL = "Errors.Main.failed-to-persist-user-to-object-model";
	@I18NMessage("Failed to persist volume to object model")
	public static final String FAILED_TO_PERSIST_VOLUME_TO_OBJECT_MODEL = "Messages.Main.failed-to-persist-volume-to-object-model";
	@I18NMessage("Failed to poll instance for database details")
	public static final String FAILED_TO_POLL_INSTANCE_FOR_DATABASE_DETAILS = "Messages.UI.failed-to-poll-instance-for-database-details";
	@I18NMessage("Failed to poll instance for databases")
	public static final String FAILED_TO_POLL_INSTANCE_FOR_DATABASES = "Messages.UI.failed-to-poll-instance-for-databases";
	@I18NMessage("Failed to post Backup Manager update to Data Center Console")
	public static final String FAILED_TO_POST_CDP_SERVER_UPDATE_TO_DATA_CENTER_CONSOLE = "Messages.Main.failed-to-post-cdp-server-update-to-data-center-console";
	@I18NMessage("Failed to post disk safe update to Data Center Console")
	public static final String FAILED_TO_POST_DISK_SAFE_UPDATE_TO_DATA_CENTER_CONSOLE = "Messages.Main.failed-to-post-disk-safe-update-to-data-center-console";
	/**
	 * In these MessageFormat patterns a doubled single quote prints one literal quote. So ''{0}''
	 * wraps the first argument in quotes: a query of "SELECT 1" renders as Failed to prepare SQL
	 * query 'SELECT 1'. A lone single quote would instead start a quoted section and stop {0} from
	 * being replaced.
	 */
	@I18NMessage("Failed to prepare SQL query ''{0}''")
	public static final String FAILED_TO_PREPARE_SQL_QUERY_QUERYSTRING = "Messages.failed-to-prepare-sql-query-querystring";
	@I18NMessage("Failed to process Backup Manager status update from ''{0}''")
	public static final String FAILED_TO_PROCESS_CDP_STATUS_UPDATE_FROM_HOSTNAME = "Messages.Main.failed-to-process-cdp-status-update-from-hostname";
	@I18NMessage("Failed to process delete for Data Center Console group ''{0}''")
	public static final String FAILED_TO_PROCESS_DELETE_FOR_DATA_CENTER_CONSOLE_GROUP = "Messages.Main.failed-to-process-delete-for-data-center-console-group";
	@I18NMessage("Failed to process delete for Data Center Console user ''{0}''")
	public static final String FAILED_TO_PROCESS_DELETE_FOR_DATA_CENTER_CONSOLE_USER = "Messages.Main.failed-to-process-delete-for-data-center-console-user";
	@I18NMessage("Failed to process prerequisite checks")
	public static final String FAILED_TO_PROCESS_PREREQUISITE_CHECKS =  "Messages.Deployment.failed-to-process-prerequisite-checks";
	@I18NMessage("Failed to process update for Data Center Console group ''{0}''")
	public static final String FAILED_TO_PROCESS_UPDATE_FOR_DATA_CENTER_CONSOLE_GROUP = "Messages.Main.failed-to-process-update-for-data-center-console-group";
	@I18NMessage("Failed to process update for Data Center Console user ''{0}''")
	public static final String FAILED_TO_PROCESS_UPDATE_FOR_DATA_CENTER_CONSOLE_USER = "Messages.Main.failed-to-process-update-for-data-center-console-user";
	@I18NMessage("Failed to properly close log4j.properties input stream")
	public static final String FAILED_TO_PROPERLY_CLOSE_LOG4J_PROPERTIES_INPUT_STREAM = "Messages.Main.failed-to-properly-close-log4j-properties-input-stream";
	@I18NMessage("Failed to properly close prepared statement")
	public static final String FAILED_TO_PROPERLY_CLOSE_PREPARED_STATEMENT = "Messages.failed-to-properly-close-sql-connection";
	@I18NMessage("Failed to properly close properties file")
	public static final String FAILED_TO_PROPERLY_CLOSE_PROPERTIES_FILE = "Messages.Main.failed-to-properly-close-properties-file";
	@I18NMessage("Failed to properly close result set")
	public static final String FAILED_TO_PROPERLY_CLOSE_RESULT_SET = "Messages.failed-to-properly-close-result-set";
	@I18NMessage("Failed to properly close SQL connection")
	public static final String FAILED_TO_PROPERLY_CLOSE_SQL_CONNECTION = "Messages.failed-to-properly-close-sql-connection";
	@I18NMessage("Failed to properly communicate with Agent.")
	public static final String FAILED_TO_PROPERLY_COMMUNICATE_WITH_AGENT = "Messages.UI.failed-to-properly-communicate-with-agent";
	/**
	 * Takes two arguments in order: {0} goes inside the quotes and {1} inside the parentheses.
	 * Callers must pass both, or the placeholder for a missing one is printed unreplaced.
	 */
	@I18NMessage("Failed to protect control panel instance ''{0}'' ({1})")
	public static final String FAILED_TO_PROTECT_CONTROL_PANEL_INSTANCE = "Errors.Main.failed-to-protect-control-panel-instance";
	@I18NMessage("Failed to protect one or more control panel instances")
	public static final String FAILED_TO_PROTECT_ONE_OR_MORE_CONTROL_PANEL_INSTANCES = "Alerts.Main.failed-to-protect-one-or-more-control-panel-instances";
	@I18NMessage("Failed to query for task re-runs")
	public static final String FAILED_TO_QUERY_FOR_TASK_RERUNS = "Messages.failed-to-query-for-task-reruns";
	@I18NMessage("Failed to query mysql.user table for permissions")
	public static final String FAILED_TO_QUERY_MYSQL_USER_TABLE_FOR_PERMISSIONS = "Errors.Main.failed-to-query-mysql-user-table-for-permissions";
	@I18NMessage("Failed to re-run task {'0'}")
	public static final String FAILED_TO_RE_RUN_TASK = "Errors.Api.failed-to-re-run-task";
	@I18NMessage("Failed to read Archive Point Actions")
	public static final String FAILED_TO_READ_ARCHIVE_POINT_ACTIONS = "Error.Main.failed-to-read-archive-point-actions";
	/**
	 * {0} is not quoted, so the argument is inserted bare. A numeric argument gets the locale's
	 * grouping, for example 12345 becomes 12,345 in an English locale.
	 */
	@I18NMessage("Failed to read block {0}")
	public static final String FAILED_TO_READ_BLOCK = "Errors.Blockstore.failed-to-read-block";
	@I18NMessage("Failed to read block store header")
	public static final String FAILED_TO_READ_BLOCK_STORE_HEADER = "Errors.Blockstore.failed-to-read-block-store-header";
	@I18NMessage("Failed to read block checksum")
	public static final String FAILED_TO_READ_BLOCK_SUM = "Errors.Blockstore.failed-to-read-block-sum";
	@I18NMessage("Error reading Backup Manager disk space limit configuration")
	public static final String FAILED_TO_READ_DISK_LIMIT_CONFIGURATION = "Messages.Main.failed-to-read-disk-limit-configuration";
	@I18NMessage("Failed to read file system")
	public static final String FAILED_TO_READ_FILE_SYSTEM = "Errors.Main.failed-to-read-file-system";
	@I18NMessage("Failed to read file system from recovery point")
	public static final String FAILED_TO_READ_FILE_SYSTEM_FROM_RECOVERY_POINT = "Errors.Blockstore.failed-to-read-file-system-from-recovery-point";
	@I18NMessage("Failed to read filesystem for directory {0}")
	public static final String FAILED_TO_READ_FILESYSTEM_FOR_DIRECTORY = "Messages.Main.failed-to-read-filesystem-for-directory";
	@I18NMessage("Failed to read filesystem for {0}")
	public static final String FAILED_TO_READ_FILESYSTEM_FOR_OBJECT = "Messages.Main.failed-to-read-filesystem-for-object";
	@I18NMessage("Failed to read block store header stats")
	public static final String FAILED_TO_READ_HEADER_STATS = "Errors.Blockstore.failed-to-read-block-store-header-stats";
	@I18NMessage("Failed read inode information for children of directory {0}")
	public static final String FAILED_TO_READ_INODE_FOR_DIRECTORY_CHILDREN = "Errors.Metadata.failed-to-read-inode-informatino-for-children";
	@I18NMessage("Failed to read native disk for storage path ''{0}''")
	public static final String FAILED_TO_READ_NATIVE_DISK_FOR_STORAGE_PATH = "Errors.Main.failed-to-read-native-disk-for-storage-path";
	@I18NMessage("Failed to read next block checksum from recovery point {0}")
	public static final String FAILED_TO_READ_NEXT_BLOCKSUM_FROM_RECOVERY_POINT = "Errors.Blockstore.failed-to-read-next-blocksum-from-recovery-point";
	@I18NMessage("Failed to read next checksum from recovery point {0}")
	public static final String FAILED_TO_READ_NEXT_CHECKSUM_FROM_RECOVERY_POINT = "Errors.Blockstore.failed-to-read-next-checksum-from-recovery-point";
	@I18NMessage("Failed to read next extent from recovery point {0}")
	public static final String FAILED_TO_READ_NEXT_EXTENT_FROM_RECOVERY_POINT = "Errors.Blockstore.failed-to-read-next-extent-from-recovery-point";
	@I18NMessage("Failed to read partition tables for device")
	public static final String FAILED_TO_READ_PARTITION_TABLES_FOR_DEVICE = "Errors.Main.failed-to-read-partition-tables-for-device";
	@I18NMessage("Failed to read recovery point. Recovery point {0} does not exist.")
	public static final String FAILED_TO_READ_RECOVERY_POINT_DOES_NOT_EXIST = "Errors.Blockstore.failed-to-read-recovery-point-does-not-exist";
	/**
	 * Example: with "web01" as the argument this renders as Failed to reboot server 'web01'.
	 */
	@I18NMessage("Failed to reboot server ''{0}''")
	public static final String FAILED_TO_REBOOT_SERVER_X = "Errors.Deployment.failed-to-reboot-server-x";
	@I18NMessage("Failed to recalculate block store header stats")
	public static final String FAILED_TO_RECALCULATE_HEADER_STATS = "Errors.Blockstore.failed-to-recalculate-block-store-header-stats";
	@I18NMessage("Agent failed to re-read the partition tables")
	public static final String FAILED_TO_REFRESH_PARTITION_TABLES = "Error.Main.agent-failed-to-reread-partition-tables";
	@I18NMessage("Failed to register Backup Manager at ''{0}''")
	public static final String FAILED_TO_REGISTER_CDP_SERVER_AT = "Messages.Main.failed-to-register-cdp-server-at";
	@I18NMessage("Failed to remove agent from the object model")
	public static final String FAILED_TO_REMOVE_AGENT_FROM_THE_OBJECT_MODEL = "Errors.Main.failed-to-remove-agent-from-the-object-model";
	@I18NMessage("Failed to remove service data to DB")
	public static final String FAILED_TO_REMOVE_SERVICE_DATA_TO_DB = "Errors.Main.failed-to-remove-service-data";
	/**
	 * Two positional arguments separated by a hyphen. With 10 and 20 it renders as Failed to
	 * remove task history data (10 - 20).
	 */
	@I18NMessage("Failed to remove task history data ({0} - {1})")
	public static final String FAILED_TO_REMOVE_TASK_HISTORY_DATA = "Messages.failed-to-remove-task-history-data";
	@I18NMessage("Failed to remove user from object model")
	public static final String FAILED_TO_REMOVE_USER_FROM_OBJECT_MODEL = "Messages.Main.failed-to-remove-user-from-object-model";
	@I18NMessage("Failed to resolve: {0}")
	public static final String FAILED_TO_RESOLVE = "Messages.UI.failed-to-resolve";
	@I18NMessage("Failed to respond to agent's challenge")
	public static final String FAILED_TO_RESPOND_TO_AGENTS_CHALLENGE = "Errors.Main.failed-to-response-to-agents-challenge";
	@I18NMessage("Failed to respond to challenge")
	public static final String FAILED_TO_RESPOND_TO_CHALLENGE = "Errors.Main.failed-to-respond-to-challenge";
	/**
	 * {0} is the failed count and {1} the total, in that order. Failing 3 of 1500 blocks renders
	 * as Failed to restore 3 blocks out of 1,500 total blocks in an English locale, because
	 * numeric arguments are grouped.
	 */
	@I18NMessage("Failed to restore {0} blocks out of {1} total blocks")
	public static final String FAILED_TO_RESTORE_BLOCKS_OUT_OF_TOTAL = "Messages.Main.failed-to-restore-block-out-of-total";
	/**
	 * Source device first, then target. Swapping the arguments swaps the device names in the
	 * rendered text without any error.
	 */
	@I18NMessage("Failed to restore deltas from device ''{0}'' to device ''{1}''")
	public static final String FAILED_TO_RESTORE_DELTAS_FROM_DEVICE_TO_DEVICE = "Errors.Main.failed-to-restore-deltas-from-device-to-device";
	@I18NMessage("Failed to restore files for component ''{0}''")
	public static final String FAILED_TO_RESTORE_FILES_FOR_COMPONENT = "Errors.Main.failed-to-restore-files-for-component";
	@I18NMessage("Failed to restore files for databases ''{0}''")
	public static final String FAILED_TO_RESTORE_FILES_FOR_DATABASE = "Errors.Main.failed-to-restore-files-for-database";
	@I18NMessage("Failed to restore files for databases")
	public static final String FAILED_TO_RESTORE_FILES_FOR_DATABASES = "Errors.Main.failed-to-restore-files-for-databases";
	@I18NMessage("Failed to restore files for Exchange")
	public static final String FAILED_TO_RESTORE_FILES_FOR_EXCHANGE = "Errors.Main.failed-to-restore-files-for-exchange";
	@I18NMessage("Failed to restore LVM volume group ''{0}''")
	public static final String FAILED_TO_RESTORE_LVM_VOLUME_GROUP = "Messages.Main.failed-to-restore-lvm-volume-group";
	/**
	 * The key and constant name refer to databases while the default text says devices. Callers
	 * should go by the key when choosing this message, and pass one argument for the quoted {0}.
	 */
	@I18NMessage("Failed to restore one or more devices ''{0}''")
	public static final String FAILED_TO_RESTORE_ONE_OR_MORE_DATABASES = "Alerts.Main.failed-to-restore-one-or-more-databases";
	@I18NMessage("Failed to restore one or more devices")
	public static final String FAILED_TO_RESTORE_ONE_OR_MORE_DEVICES = "Alerts.Main.failed-to-restore-one-or-more-devices";
	@I18NMessage("Failed to restore one or more swap devices")
	public static final String FAILED_TO_RESTORE_ONE_OR_MORE_SWAP_DEVICES = "Errors.Main.failed-to-restore-one-or-more-swap-devices";
	@I18NMessage("Failed to restore partition tables on device")
	public static final String FAILED_TO_RESTORE_PARTITION_TABLES_ON_DEVICE = "Errors.Main.failed-to-restore-partition-tables-on-device";
	@I18NMessage("Failed to restore software RAID device ''{0}''")
	public static final String FAILED_TO_RESTORE_SOFTWARE_RAID_DEVICE = "Messages.Main.failed-to-restore-software-raid-device";
	/**
	 * Same argument order as the delta restore message: {0} is the source device and {1} the
	 * target device.
	 */
	@I18NMessage("Failed to restore swap partition from device ''{0}'' to device ''{1}''")
	public static final String FAILED_TO_RESTORE_SWAP_DEVICE = "Errors.Main.failed-to-restore-swap-device";
	@I18NMessage("Failed to restore vss compnents")
	public static final String FAILED_TO_RESTORE_VSS_COMPONENTS = "Errors.Main.failed-to-restore-vss-components";
	@I18NMessage("Failed to restore vss document file")
	public static final String FAILED_TO_RESTORE_VSS_DOC = "Errors.Main.failed-to-restore-vss-doc";
	@I18NMessage("Failed to retrieve block store.")
	public static final String FAILED_TO_RETRIEVE_BLOCK_STORE = "Errors.Metadata.Failed-to-retrieve-block-store";
	@I18NMessage("Failed to retrieve system information")
	public static final String FAILED_TO_RETRIEVE_SYSTEM_INFORMATION = "Errors.Deployment.failed-to-retrieve-system-information";
	@I18NMessage("Failed to roll back changes")
	public static final String FAILED_TO_ROLL_BACK_CHANGES = "Messages.Blockstore.failed-to-roll-back-changes";
	@I18NMessage("Failed to roll back changes made to the block store")
	public static final String FAILED_TO_ROLL_BACK_CHANGES_MADE_TO_THE_BLOCK_STORE = "Errors.Blockstore.failed-to-roll-back-changes-made-to-the-block-store";
	@I18NMessage("Failed to run policy {'0'}")
	public static final String FAILED_TO_RUN_POLICY = "Errors.Api.failed-to-run-policy";
	@I18NMessage("Failed to run task")
	public static final String FAILED_TO_RUN_TASK = "Errors.Api.failed-to-run-task";
	@I18NMessage("Failed to save Backup Manager product feature settings")
	public static final String FAILED_TO_SAVE_CDP_PRODUCT_FEATURE_SETTINGS = "Messages.UI.failed-to-save-cdp-product-feature-settings";
	@I18NMessage("Failed to save Backup Manager data")
	public static final String FAILED_TO_SAVE_CDP_SERVER_DATA = "Messages.UI.failed-to-save-cdp-server-data";
	@I18NMessage("Failed to save Backup Manager data for key ''{0}''")
	public static final String FAILED_TO_SAVE_CDP_SERVER_DATA_FOR_KEY = "Messages.UI.failed-to-save-cdp-server-data-for-key";
	@I18NMessage("Error saving database backup status")
	public static final String FAILED_TO_SAVE_DATABASE_BACKUP_STATUS = "Messages.Main.failed-to-save-database-backup-status";
	@I18NMessage("Error saving database restore status")
	public static final String FAILED_TO_SAVE_DATABASE_RESTORE_STATUS = "Messages.Main.failed-to-save-database-restore-status";
	@I18NMessage("Error saving Exchange backup status")
	public static final String FAILED_TO_SAVE_EXCHANGE_BACKUP_STATUS = "Messages.Main.failed-to-save-exchange-backup-status";
	@I18NMessage("Error saving Exchange restore status")
	public static final String FAILED_TO_SAVE_EXCHANGE_RESTORE_STATUS = "Messages.Main.failed-to-save-exchange-restore-status";
	@I18NMessage("Failed to save block store header stats")
	public static final String FAILED_TO_SAVE_HEADER_STATS = "Errors.Blockstore.failed-to-save-block-store-header-stats";
	@I18NMessage("Failed to save language selection for user ''{0}''")
	public static final String FAILED_TO_SAVE_LANGUAGE_SELECTION_FOR_USER = "Messages.failed-to-save-language-selection-for-user";
	/**
	 * {0} is inserted unquoted. A numeric recovery point id such as 1000 is shown as 1,000 under
	 * English grouping.
	 */
	@I18NMessage("Failed to save MergedRecoveryPoint for recovery point {0}")
	public static final String FAILED_TO_SAVE_MERGED_RECOVERY_POINT = "Errors.Main.error-failed-to-save-merged-recovery-point";
	@I18NMessage("Failed to save service data to DB")
	public static final String FAILED_TO_SAVE_SERVICE_DATA_TO_DB = "Errors.Main.failed-to-save-service-data";
	@I18NMessage("Failed to save the changes to the product configuration")
	public static final String FAILED_TO_SAVE_THE_CHANGES_TO_THE_PRODUCT_CONFIGURATION = "Messages.UI.failed-to-save-the-changes-to-the-product-configuration";
	@I18NMessage("Failed to save updates for agent ({0})")
	public static final String FAILED_TO_SAVE_UPDATES_FOR_AGENT = "Messages.Control.failed-to-save-updates-for-agent";
	@I18NMessage("Failed to save updates for disk safe ({0})")
	public static final String FAILED_TO_SAVE_UPDATES_FOR_DISK_SAFE = "Messages.Control.failed-to-save-updates-for-disk-safe";
	@I18NMessage("Failed to save updates for group ({0})")
	public static final String FAILED_TO_SAVE_UPDATES_FOR_GROUP = "Messages.Control.failed-to-save-updates-for-group";
	@I18NMessage("Failed to save updates for policy ({0})")
	public static final String FAILED_TO_SAVE_UPDATES_FOR_POLICY = "Messages.Control.failed-to-save-updates-for-policy";
	@I18NMessage("Failed to save updates for user ({0})")
	public static final String FAILED_TO_SAVE_UPDATES_FOR_USER = "Messages.Control.failed-to-save-updates-for-user";
	@I18NMessage("Failed to save updates for volume ({0})")
	public static final String FAILED_TO_SAVE_UPDATES_FOR_VOLUME = "Messages.Control.failed-to-save-updates-for-volume";
	/**
	 * One argument, inserted without quotes. It is rendered after the fixed text that reports the
	 * task as already running.
	 */
	@I18NMessage("Task already running, schedule failure task {0}")
	public static final String FAILED_TO_SCHEDULE_DUP_TASK = "Messages.UI.task-already-running-failed-to-schedule-task";
	@I18NMessage("Failed to schedule some tasks on startup.")
	public static final String FAILED_TO_SCHEDULE_SOME_TASKS_ON_STATRTUP = "Messages.Main.failed-to-schedule-some-tasks-on-startup";
	@I18NMessage("Failed to send e-mail report")
	public static final String FAILED_TO_SEND_EMAIL_REPORT = "Errors.Main.failed-to-send-email-report";
	@I18NMessage("Failed to send encryption key to server")
	public static final String FAILED_TO_SEND_ENCRYPTION_KEY_TO_SERVER = "Messages.failed-to-send-encryption-key-to-server";
	@I18NMessage("Failed to send key to Agent")
	public static final String FAILED_TO_SEND_KEY_TO_AGENT = "Messages.UI.failed-to-send-key-to-agent";
	@I18NMessage("Failed to send message to Backup Manager at {0}")
	public static final String FAILED_TO_SEND_MESSAGE_TO_CDP_SERVER_AT_URL = "Messages.Main.failed-to-send-message-to-cdp-server-at-url";
	/**
	 * The doubled quotes sit inside literal parentheses, so an address argument appears as ('x')
	 * around whatever string is passed.
	 */
	@I18NMessage("Failed to send report to address (''{0}'')")
	public static final String FAILED_TO_SEND_REPORT_TO_ADDRESS = "Errors.Main.failed-to-send-report-to-address";
	@I18NMessage("Failed to send restore resquest")
	public static final String FAILED_TO_SEND_RESTORE_REQUEST = "Errors.Main.failed-to-send-restore-request";
	@I18NMessage("Failed to send the test e-mail")
	public static final String FAILED_TO_SEND_THE_TEST_EMAIL = "Messages.UI.failed-to-send-the-test-email";
	/**
	 * {0} is quoted in the output, so an empty user name still shows as a pair of quotes rather
	 * than vanishing from the sentence.
	 */
	@I18NMessage("Failed to set cookie on login response for user ''{0}''")
	public static final String FAILED_TO_SET_COOKIE_ON_LOGIN_RESPONSE_FOR_USER = "Messages.failed-to-set-cookie-on-login-response-for-user";
	@I18NMessage("Failed to set last execution state for policy")
	public static final String FAILED_TO_SET_LAST_EXECUTION_STATE_FOR_POLICY = "Messages.Main.failed-to-set-last-execution-state-for-policy";
	/**
	 * The size hint is inserted in quotes. A numeric value is still grouped by locale before
	 * quoting, so 4096 shows as '4,096' in English.
	 */
	@I18NMessage("Failed to set block store size hint to ''{0}''")
	public static final String FAILED_TO_SET_SIZE_HINT = "Errors.Blockstore.failed-to-set-size-hint";
	/**
	 * {0} receives the temp table type as passed. A null argument is printed as the text null by
	 * MessageFormat.
	 */
	@I18NMessage("Failed to set temp table type to {0}")
	public static final String FAILED_TO_SET_TEMP_TABLE_TYPE = "Errors.Blockstore.failed-to-set-temp-table-type";
	@I18NMessage("Failed to set the default server locale")
	public static final String FAILED_TO_SET_THE_DEFAULT_SERVER_LOCALE = "Messages.UI.failed-to-set-the-default-server-locale";
	@I18NMessage("Failed to set the HTML content of the e-mail")
	public static final String FAILED_TO_SET_THE_HTML_CONTENT_OF_THE_EMAIL = "Errors.Main.failed-to-set-the-html-content-of-the-email";


    @I18NMessage("Failed to setup disksafe cipher")
    public static final String FAILED_TO_SETUP_DISKSAFE_CIPHER = "Messages.Metadata.failed-to-setup-disksafe-cipher";

    @I18NMessage("Failed to start file restore")
    public static final String FAILED_TO_START_FILE_RESTORE = "Alerts.Main.filed-to-start-file-restore";

    @I18NMessage("Failed to start proxy services")
    public static final String FAILED_TO_START_PROXY_SERVICES = "Errors.Main.failed-to-start-proxy-services";

    @I18NMessage("Failed to start temporary database instance")
    public static final String FAILED_TO_START_TEMP_DATABASE_INSTANCE = "Errors.Main.failed-to-start-temp-instance";

    @I18NMessage("Failed to start vacuum process.")
    public static final String FAILED_TO_START_VACUUM = "Errors.Metadata.Failed-to-start-vacuum-process";

    @I18NMessage("Failed to start web server to display loading screen.")
    public static final String FAILED_TO_START_WEB_SERVER_TO_DISPLAY_LOADING_SCREEN = "Messages.failed-to-start-web-server-to-display-loading-screen";

    @I18NMessage("Failed to test database connection")
    public static final String FAILED_TO_TEST_DATABASE_CONNECTION = "Errors.Main.failed-to-test-database-connection";

    /**
     * The doubled apostrophes are message-format quoting and print as one quote each, so
     * {0}="a.bin" and {1}="/tmp" render as 'a.bin' to '/tmp'. A lone apostrophe would start a
     * quoted run and print the braces literally instead of the arguments. The same rule holds for
     * every ''{n}'' in this file.
     */
    @I18NMessage("Failed to transfer binary ''{0}'' to ''{1}''")
    public static final String FAILED_TO_TRANSFER_BINARY_X_TO_Y = "Errors.Deployment.failed-to-transfer-binary-x-to-y";

    @I18NMessage("Failed to truncate temporary block table")
    public static final String FAILED_TO_TRUNCATE_TEMP_BLOCK_TABLE = "Errors.Blockstore.failed-to-truncate-temporary-block-table";

    @I18NMessage("Failed to unlock recovery point.")
    public static final String FAILED_TO_UNLOCK_RECOVERY_POINT = "Errors.API.failed-to-unlock-recovery-point";

    @I18NMessage("Failed to unregister Backup Manager ''{0}''")
    public static final String FAILED_TO_UNREGISTER_CDP = "Messages.Main.failed-to-unregister-cdp-server";

    @I18NMessage("Failed to update agent in the object model")
    public static final String FAILED_TO_UPDATE_AGENT_IN_THE_OBJECT_MODEL = "Errors.Main.failed-to-update-agent-in-the-object-model";

    @I18NMessage("Failed to update cache for volume ''{0}''")
    public static final String FAILED_TO_UPDATE_CACHE_FOR_VOLUME = "Errors.Main.failed-to-update-cache-for-volume";

    @I18NMessage("Failed to update disk safe cache entry for disk safe at ''{0}''")
    public static final String FAILED_TO_UPDATE_DISK_SAFE_CACHE_ENTRY_FOR_DISK_SAFE_AT = "Errors.Main.failed-to-update-disk-safe-cache-entry-for-disk-safe-at";

    @I18NMessage("Failed to update native disk cache entry for native disk for storage path ''{0}''")
    public static final String FAILED_TO_UPDATE_NATIVE_DISK_CACHE_ENTRY_FOR_NATIVE_DISK_FOR_STORAGE_PATH = "Errors.Main.failed-to-update-native-disk-cache-entry-for-native-disk-for-storage-path";

    @I18NMessage("Failed to instruct the operating system to update partition tables on device")
    public static final String FAILED_TO_UPDATE_PARTITION_TABLES_ON_DEVICE = "Errors.Main.failed-to-update-partition-tables-on-device";

    /**
     * The first argument is shown in quotes and the second in plain parentheses. Callers pass the
     * instance first and the detail second.
     */
    @I18NMessage("Failed to update protected control panel instance ''{0}'' ({1})")
    public static final String FAILED_TO_UPDATE_PROTECTED_CONTROL_PANEL_INSTANCE = "Errors.Main.failed-to-update-protected-control-panel-instance";

    @I18NMessage("Failed to update Task History Clean-up schedule")
    public static final String FAILED_TO_UPDATE_TASK_HISTORY_CLEANUP_SCHEDULE = "Messages.UI.failed-to-update-task-history-cleanup-schedule";

    @I18NMessage("Failed to update user in object model")
    public static final String FAILED_TO_UPDATE_USER_IN_OBJECT_MODEL = "Messages.Main.failed-to-update-user-in-object-model";

    @I18NMessage("Failed to update your user settings")
    public static final String FAILED_TO_UPDATE_YOUR_USER_SETTINGS = "Messages.UI.failed-to-update-your-user-settings";

    @I18NMessage("Failed to upgrade block store for quick merge")
    public static final String FAILED_TO_UPGRADE_BLOCK_STORE_FOR_QUICK_MERGE = "Errors.Blockstore.failed-to-upgrade-block-store-for-quick-merge";

    @I18NMessage("Failed to upgrade disk safe metadata database, rolling back transaction...")
    public static final String FAILED_TO_UPGRADE_DISK_SAFE_METADATA_DATABASE_ROLLING_BACK_TRANSACTION = "Messages.failed-to-upgrade-disk-safe-metadata-database-rolling-back-transaction";

    @I18NMessage("Failed to upload language file")
    public static final String FAILED_TO_UPLOAD_LANGUAGE_FILE = "Messages.UI.failed-to-upload-language-file";

    @I18NMessage("Failed to vacuum block store")
    public static final String FAILED_TO_VACUUM_BLOCK_STORE = "Errors.Blockstore.failed-to-vacuum-block-store";

    /**
     * Unlike the quoted form used elsewhere, {0} here is not wrapped in quotes, so the device
     * value appears bare in the text.
     */
    @I18NMessage("Failed to vacuum device {0}")
    public static final String FAILED_TO_VACUUM_DEVICE = "Errors.Main.failed-to-vacuum-device";

    @I18NMessage("Failed to validate Data Protection Policy ''{0}''")
    public static final String FAILED_TO_VALIDATE_DATA_PROTECTION_POLICY = "Messages.UI.failed-to-validate-data-protection-policy";

    @I18NMessage("Failed to verify control panel instance")
    public static final String FAILED_TO_VERIFY_CONTROL_PANEL_INSTANCE = "Errors.Main.failed-to-verify-control-panel-instance";

    @I18NMessage("Failed to verify device {0}")
    public static final String FAILED_TO_VERIFY_DEVICE = "Errors.Main.failed-to-verify-device";

    /**
     * Three arguments in fixed order: directory, control panel user, then the value shown in
     * quotes inside the parentheses. Translations may reorder the placeholders, but callers must
     * not reorder the arguments.
     */
    @I18NMessage("Failed to verify existence of directory ''{0}'' for control panel user ''{1}'' (''{2}'')")
    public static final String FAILED_TO_VERIFY_EXISTENCE_OF_DIRECTORY_FOR_CONTROL_PANEL_USER = "Errors.Main.failed-to-verify-existence-of-directory-for-control-panel-user";

    @I18NMessage("Failed to write control panel archive to agent")
    public static final String FAILED_TO_WRITE_CONTROL_PANEL_ARCHIVE_TO_AGENT = "Errors.Main.failed-to-write-control-panel-archive-to-agent";

    @I18NMessage("Failed to write language file to disk")
    public static final String FAILED_TO_WRITE_LANGUAGE_FILE_TO_DISK = "Messages.Main.failed-to-write-lanugage-file-to-disk";

    @I18NMessage("Failed to write license check")
    public static final String FAILED_TO_WRITE_LICENSE_CHECK = "Messages.Main.failed-to-write-license-check";

    @I18NMessage("Failed to write XML bytes")
    public static final String FAILED_TO_WRITE_XML_BYTES = "Messages.Metadata.failed-to-write-xml-bytes";

    /**
     * The "#" is plain text, not a pattern symbol, because it sits outside the braces. A numeric
     * block argument is still formatted by locale, so 1234567 reads "#1,234,567" in English. Pass
     * a String if the digits must appear ungrouped.
     */
    @I18NMessage("Failure to read block #{0}")
    public static final String FAILURE_TO_READ_BLOCK = "Messages.Main.failure-to-read-block";

    /**
     * The key holds only the display word. It does not change how any boolean is parsed.
     */
    @I18NMessage("False")
    public static final String FALSE = "Labels.UI.false";

    @I18NMessage("Fastest")
    public static final String FASTEST = "Messages.fastest";

    @I18NMessage("February")
    public static final String FEBRUARY = "Labels.UI.february";

    /**
     * This key and the one at 125 carry almost the same English text but are separate keys. Each
     * caller's translation follows the key it names, so merging them changes which translated text
     * those callers get.
     */
    @I18NMessage("Field can not be empty")
    public static final String FIELD_CAN_NOT_BE_EMPTY = "Messages.Main.field-can-not-be-empty";

    @I18NMessage("Field can not be empty and must contain a positive value")
    public static final String FIELD_CAN_NOT_BE_EMPTY_AND_MUST_CONTAIN_A_POSITIVE_VALUE = "Messages.UI.field-can-not-be-empty-and-must-contain-a-positive-value";

    @I18NMessage("Field cannot be empty")
    public static final String FIELD_CANNOT_BE_EMPTY = "Messages.UI.field_cannot_be_empty";

    @I18NMessage("FIFO Buffer")
    public static final String FIFO_BUFFER = "Labels.UI.fifo-buffer";


    @I18NMessage("File")
    public static final String FILE = "Labels.UI.file";

    /**
     * The English text and the key differ in wording. Only the key is used for lookup, so the
     * displayed text can change without touching callers.
     */
    @I18NMessage("File Excludes")
    public static final String FILE_AND_FOLDER_EXCLUDES = "Labels.UI.file-and-folder-excludes";

    @I18NMessage("You do not have (''{0}'') permission.")
    public static final String FILE_EXCLUDES_ARE = "Messages.API.you-do-not-have-specified-permission";

    @I18NMessage("File excludes are not allowed on this volume")
    public static final String FILE_EXCLUDES_ARE_NOT_ALLOWED = "Errors.DiskSafe.file-excludes-are-not-allowed";

    @I18NMessage("File excludes are not enabled")
    public static final String FILE_EXCLUDES_ARE_NOT_ENABLED = "Messages.UI.file-excludes-are-not-enabled";

    @I18NMessage("File excludes are not enabled for this volume")
    public static final String FILE_EXCLUDES_ARE_NOT_ENABLED_FOR_THIS_VOLUME = "Messages.UI.file-excludes-are-not-enabled-for-this-volume";

    @I18NMessage("File excludes are not enabled on this volume: {0}")
    public static final String FILE_EXCLUDES_ARE_NOT_ENABLED_ON_THIS_VOLUME = "Messages.UI.file-excludes-are-not-enabled-on-this-volume";

    @I18NMessage("File excludes attribute is invalid")
    public static final String FILE_EXCLUDES_ATTRIBUTE_IS_INVALID = "Errors.DiskSafe.file-excludes-attribute-is-invalid";

    /**
     * The key is looked up exactly as written, so its prefix must match the entry in every
     * translation file.
     */
    @I18NMessage("File Name")
    public static final String FILE_NAME = "Label.UI.file-name";

    @I18NMessage("File name is null.")
    public static final String FILE_NAME_IS_NULL = "Errors.Util.file-name-is-null";

    @I18NMessage("File Restore")
    public static final String FILE_RESTORE = "Labels.Main.file-restore";

    @I18NMessage("File restore complete")
    public static final String FILE_RESTORE_COMPLETE = "Messages.Main.file-restore-complete";

    @I18NMessage("File restore completed successfully")
    public static final String FILE_RESTORE_COMPLETED_SUCCESSFULLY = "Labels.UI.file-restore-completed-successfully";

    @I18NMessage("File restore completed with alerts")
    public static final String FILE_RESTORE_COMPLETED_WITH_ALERTS = "Labels.UI.file-restore-completed-with-alerts";

    @I18NMessage("One or more files failed to restore")
    public static final String FILE_RESTORE_FILES_FAILED = "Labels.UI.file-restore-files-failed";

    @I18NMessage("File Restore Statistics")
    public static final String FILE_RESTORE_STATISTICS = "Labels.UI.file-restore-statistics";

    @I18NMessage("File Restore Summary")
    public static final String FILE_RESTORE_SUMMARY = "Labels.UI.file-restore-summary";

    @I18NMessage("File Restores")
    public static final String FILE_RESTORES = "Labels.Main.file-restores";

    @I18NMessage("File system errors were corrected during fsck of device ''{0}''")
    public static final String FILE_SYSTEM_ERRORS_WERE_CORRECTED_DURING_FSCK_OF_DEVICE = "Messages.Main.file-system-errors-were-corrected-during-fsck-of-device";

    @I18NMessage("File system errors were left uncorrected during fsck of device ''{0}''")
    public static final String FILE_SYSTEM_ERRORS_WERE_LEFT_UNCORRECTED_DURING_FSCK_OF_DEVICE = "Messages.Main.file-system-errors-were-left-uncorrected-during-fsck-of-device";

    @I18NMessage("File system format error")
    public static final String FILE_SYSTEM_FORMAT_ERROR = "Errors.Blockstore.file-system-format-error";

    @I18NMessage("File Type")
    public static final String FILE_TYPE = "Labels.UI.file-type";

    @I18NMessage("File ''{0}'' not found")
    public static final String FILE_X_NOT_FOUND = "Errors.Main.file-x-not-found";

    @I18NMessage("Filename")
    public static final String FILENAME = "Labels.UI.filename";

    @I18NMessage("Filename attribute size mismatch.")
    public static final String FILENAME_ATTRIBUTE_SIZE_MISMATCH = "Errors.Blockstore.filename-attribute-size-mismatch";

    @I18NMessage("Filename cannot be empty")
    public static final String FILENAME_CANNOT_BE_EMPTY = "Messages.UI.filename-cannot-be-empty";

    @I18NMessage("Files Failed")
    public static final String FILES_FAILED = "Labels.UI.files-failed";

    @I18NMessage("Files Restored")
    public static final String FILES_RESTORED = "Labels.UI.files-restored";

    @I18NMessage("File System")
    public static final String FILESYSTEM = "Labels.UI.filesystem";

    @I18NMessage("File System Properties")
    public static final String FILESYSTEM_PROPERTIES = "Labels.UI.filesystem-properties";

    @I18NMessage("Filesystems Being Restored")
    public static final String FILESYSTEMS_BEING_RESTORED = "Labels.UI.filesystems-being-restored";

    @I18NMessage("Filter")
    public static final String FILTER = "Labels.UI.filter";

    @I18NMessage("Filter by Agent")
    public static final String FILTER_BY_AGENT = "Labels.UI.filter-by-agent";

    @I18NMessage("Filter by Log Message Level")
    public static final String FILTER_BY_LOG_MESSAGE_LEVEL = "Labels.UI.filter-by-log-message-level";

    @I18NMessage("Filter by Server")
    public static final String FILTER_BY_SERVER = "Labels.UI.filter-by-server";

    @I18NMessage("Filter by Task Alert")
    public static final String FILTER_BY_TASK_ALERT = "Labels.UI.filter-by-task-alert";

    @I18NMessage("Filter by Task State")
    public static final String FILTER_BY_TASK_STATE = "Labels.UI.filter-by-task-state";

    @I18NMessage("Filter by Task Type")
    public static final String FILTER_BY_TASK_TYPE = "Labels.UI.filter-by-task-type";

    /**
     * FILTER_USER has the same English text as FILTER but its own key. That lets the two be
     * translated differently, so the two constants are not interchangeable.
     */
    @I18NMessage("Filter")
    public static final String FILTER_USER = "Labels.UI.filter-users";

    /**
     * The English text and the constant name describe different filter subjects. The key decides
     * which translation is shown.
     */
    @I18NMessage("Filtering by server will only include tasks for the specified servers.")
    public static final String FILTERING_BY_AGENT_WILL_ONLY_INCLUDE_TASKS_FOR_THE_SPECIFIED_AGENTS = "Messages.UI.filtering-by-agent-will-only-include-tasks-for-the-specified-agents";

    @I18NMessage("Filtering by log message level will only include tasks that contain a log message with one of the specified levels.")
    public static final String FILTERING_BY_LOG_MESSAGE_LEVEL_WILL_ONLY_INCLUDE_TASKS_THAT_CONTAIN_A_LOG_MESSAGE_WITH_ONE_OF_THE_SPECIFIED_LEVELS = "Messages.UI.filtering-by-log-message-level-will-only-include-tasks-that-contain-a-log-message-with-one-of-the-specified-levels";

    @I18NMessage("Filtering by task alert will include either tasks with alerts, or tasks without alerts.")
    public static final String FILTERING_BY_TASK_ALERT_WILL_INCLUDE_EITHER_TASKS_WITH_ALERTS_OR_TASKS_WITHOUT_ALERTS = "Messages.UI.filtering-by-task-alert-will-include-either-tasks-with-alerts-or-tasks-without-alerts";

    @I18NMessage("Filtering by task state will only include tasks of the specified states.")
    public static final String FILTERING_BY_TASK_STATE_WILL_ONLY_INCLUDE_TASKS_OF_THE_SPECIFIED_STATES = "Messages.UI.filtering-by-task-state-will-only-include-tasks-of-the-specified-states";

    @I18NMessage("Filtering by task type will only include tasks of the specified types.")
    public static final String FILTERING_BY_TASK_TYPE_WILL_ONLY_INCLUDE_TASKS_OF_THE_SPECIFIED_TYPES = "Messages.UI.filtering-by-task-type-will-only-include-tasks-of-the-specified-types";

    @I18NMessage("Filtering List")
    public static final String FILTERING_LIST = "Messages.UI.filtering-list";

    @I18NMessage("Filters")
    public static final String FILTERS = "Labels.UI.filters";

    @I18NMessage("Finish")
    public static final String FINISH = "Labels.UI.finish";

    @I18NMessage("Finished")
    public static final String FINISHED = "Labels.UI.finished";

    /**
     * Four positional arguments: instance name, success flag, database count, table count. If a
     * number is passed for {2} or {3}, it is grouped by locale, for example 1500 tables shows as
     * "1,500".
     */
    @I18NMessage("Finished configuration and table list for MySQL instance ''{0}'' success={1} found {2} databases and {3} tables")
    public static final String FINISHED_MYSQL_INSTANCE_BACKUP = "Messages.Main.finished-mysql-instance-backup";

    @I18NMessage("Finished protecting control panel instances")
    public static final String FINISHED_PROTECTING_CONTROL_PANEL_INSTANCES = "Messages.Main.finished-protecting-control-panel-instances";

    @I18NMessage("Finished vacuuming device {0}")
    public static final String FINISHED_VACUUMING_DEVICE = "Errors.Main.finished-vacuuming-device";

    @I18NMessage("Finished verification of device ''{0}''")
    public static final String FINISHED_VERIFICATION_OF_DEVICE = "Messages.Main.finished-verification-of-device";

    @I18NMessage("Finishing...")
    public static final String FINISHING = "Messages.finishing";

    @I18NMessage("First")
    public static final String FIRST = "Labels.UI.first";

    /**
     * The key spells its last part differently from the constant name. Lookups follow the key
     * string.
     */
    @I18NMessage("Fixing mergeRecoveryPointsStats Task Data")
    public static final String FIXING_MERGE_RECOVERY_POINT_TASK_DATA = "Messages.Main.fix-merge-recoverypoints-task-data";

    @I18NMessage("Folder")
    public static final String FOLDER = "Labels.UI.folder";

    @I18NMessage("Follow these steps for manual license key activation:")
    public static final String FOLLOW_THESE_STEPS_FOR_MANUAL_LICENSE_KEY_ACTIVATION = "Labels.UI.follow-these-steps-for-manual-license-key-activation";

    @I18NMessage("For most non-critical production servers")
    public static final String FOR_MOST_NONCRITICAL_PRODUCTION_SERVERS = "Messages.for-most-noncritical-production-servers";

    /**
     * Lookups use the key string as written, even where its spelling differs from the constant
     * name or the text.
     */
    @I18NMessage("For servers that are mission critical to your business and need to be backed up frequently")
    public static final String FOR_SERVERS_THAT_ARE_MISSION_CRITICAL_TO_YOUR_BUSINESS_AND_NEED_TO_BE_BACKED_UP_FREQUENTLY = "Messages.for-servers-that-are-mission-critical-to-your-business-and-need-to-be-backup-up-frequently";

    @I18NMessage("For servers that only need to be backed up manually")
    public static final String FOR_SERVERS_THAT_ONLY_NEED_TO_BE_BACKED_UP_MANUALLY = "Messages.for-servers-that-only-need-to-be-backed-up-manually";

    @I18NMessage("Force Full Block Scan")
    public static final String FORCE_FULL_BLOCK_SCAN = "Labels.UI.force-full-block-scan";

    /**
     * {0} is a count and is formatted as a number when an integer is passed.
     */
    @I18NMessage("Found ({0}) bytes of extra data in session key.")
    public static final String FOUND_BYTES_OF_EXTRA_DATA_IN_SESSION_KEY = "Errors.Util.found-bytes-of-extra-data-in-session-key";

    /**
     * The text begins with the schema version, then who last changed it, then that version.
     * Arguments map in that order despite the constant's name.
     */
    @I18NMessage("Database schema version {0} Last changed by {1} version {2}")
    public static final String FOUND_DATABASE_VERSION = "Messages.Main.found-database-version";

    /**
     * {0} is the disk safe path and {1} the count. Swapping them yields a readable but wrong
     * sentence, so keep the order.
     */
    @I18NMessage("Disk Safe at path {0} had {1} in process recovery points")
    public static final String FOUND_IN_PROCESS_RECOVERY_POINTS = "Messages.Metadata.found-in-process-recovery-points";

    @I18NMessage("Found {0} tasks interrupted by an unclean shutdown")
    public static final String FOUND_INTERRUPTED_TASKS = "Errors.Main.found-tasks-interrupted-by-unclean-shutdown";

    @I18NMessage("Could not find any network interface with a MAC address")
    public static final String FOUND_NO_MAC_ADDRESS = "Errors.Lib.found-no-mac-address";

    /**
     * The found hash comes first and the expected hash second, each in parentheses. Callers must
     * keep that order so the two are not confused in logs.
     */
    @I18NMessage("Found SHA-1 hash ({0}) and expected ({1}).")
    public static final String FOUND_SHA1_HASH_AND_EXPECTED = "Errors.Util.found-sha1-hash-and-expected";

    @I18NMessage("Free")
    public static final String FREE = "Labels.UI.free";

    @I18NMessage("Free Blocks")
    public static final String FREE_BLOCKS = "Labels.UI.free-blocks";

    /**
     * Several keys here show edition or license names as plain text. A translation may change that
     * text without any code change.
     */
    @I18NMessage("Server Backup Free")
    public static final String FREE_EDITION = "Messages.free-edition";

    @I18NMessage("Free License")
    public static final String FREE_LICENSE = "Messages.free-license";

    @I18NMessage("Free Pages")
    public static final String FREE_PAGES = "Labels.UI.free-pages";

    @I18NMessage("Free Pages Vacuumed")
    public static final String FREE_PAGES_VACUUMED = "Labels.UI.free-pages-vacuumed";

    @I18NMessage("Free Physical Memory")
    public static final String FREE_PHYSICAL_MEMORY = "Labels.UI.free-physical-memory";

    @I18NMessage("Free Physical Memory: {0}")
    public static final String FREE_PHYSICAL_MEMORY_VALUE = "Messages.Main.free-physical-memory-value";

    /**
     * FREE_SPACE repeats FREE's English text under its own key, so the two can be translated
     * independently.
     */
    @I18NMessage("Free")
    public static final String FREE_SPACE = "Labels.UI.free-space";

    @I18NMessage("Frequency")
    public static final String FREQUENCY = "Labels.UI.frequency";

    @I18NMessage("Frequency Type")
    public static final String FREQUENCY_TYPE = "Labels.UI.frequency-type";

    /**
     * The annotation text ends in a space, which becomes part of the default message. Anything
     * that concatenates or compares this text sees that trailing space.
     */
    @I18NMessage("Frequency type cannot be null ")
    public static final String FREQUENCY_TYPE_CANNOT_BE_NULL = "Messages.API.frequency-type-cannot-be-null";

    /**
     * {0} is the frequency type name and is shown between single quotes.
     */
    @I18NMessage("Frequency values must be specified for the ''{0}'' frequency type.")
    public static final String FREQUENCY_VALUES_MUST_BE_SPECIFIED_FOR_THE_X_FREQUENCY_TYPE = "Messages.API.frequency-values-must-be-specified-for-the-x-frequency-type";

    @I18NMessage("Friday")
    public static final String FRIDAY = "Labels.UI.friday";

    @I18NMessage("From Address")
    public static final String FROM_ADDRESS = "Labels.UI.from-address";

    @I18NMessage("From address (''{0}'') is invalid")
    public static final String FROM_ADDRESS_IS_INVALID = "Errors.Main.from-address-is-invalid";

    /**
     * Three positional arguments are printed together inside the parentheses. Callers must supply
     * all three, or the missing ones show as literal {n} text.
     */
    @I18NMessage("The file system may be corrupt.  An extension record does not point back to the proper base record. ({0}, {1}, {2})")
    public static final String FS_CORRUPT_EXTENSION_RECORD_DOES_NOT_POINT_BACK = "Errors.Blockstore.fs-corrupt-extension-record-does-not-point-back";

    /**
     * {0} and {1} go in the parentheses and {2} follows "@". Callers must keep this order.
     */
    @I18NMessage("The file system may be corrupt. Failed to find attribute described in attribute list entry. ({0}, {1}) @ {2}")
    public static final String FS_CORRUPT_FAILED_TO_FIND_ATTRIBUTE = "Errors.Blockstore.fs-corrupt-failed-to-find-attribute";

    @I18NMessage("The file system may be corrupt. Found an non-resident NTFS attribute in an attribute list, but found a previous resident attribute of the same type.")
    public static final String FS_CORRUPT_FOUND_NONRESIDENT_ATTRIBUTE = "Errors.Blockstore.fs-corrupt-found-nonresident-attribute";

    @I18NMessage("fsck indicated the system should be rebooted after check of device ''{0}''")
    public static final String FSCK_INDICATED_THE_SYSTEM_SHOULD_BE_REBOOTED_AFTER_CHECK_OF_DEVICE = "Messages.Main.fsck-indicated-the-system-should-be-rebooted-after-check-of-device";

    @I18NMessage("Block Scan")
    public static final String FULL_BLOCK_SCAN = "Labels.UI.full-block-scan";
    @I18NMessage("Full Control")
    public static final String FULL_CONTROL = "Labels.UI.full-control";
    @I18NMessage("Full control grants all of the below permissions on the agent.")
    public static final String FULL_CONTROL_TOOLTIP = "Messages.UI.Tooltips.full-control-tooltip";
    @I18NMessage("GB")
    public static final String GB = "Labels.UI.gb";
    @I18NMessage("GB/s")
    public static final String GBPS = "Labels.UI.gbps";
    @I18NMessage("Error generating private key file[RSA]")
    public static final String GEN_RSA_ERROR = "Errors.Main.error-gen-rsa-private-key";
    /**
     * {0} is the only argument. Any caller passing more arguments will have the extras ignored by
     * the formatter.
     */
    @I18NMessage("General proxy error: {0}")
    public static final String GENERAL_PROXY_ERROR = "Messages.Main.general-proxy-error";
    @I18NMessage("Generally, users hosted on Linux servers will want a tar file while users hosted on Windows servers will want a zip file.")
    public static final String GENERALLY_USERS_HOSTED_ON_LINUX_SERVERS_WILL_WANT_A_TAR_FILE_WHILE_USERS_HOSTED_ON_WINDOWS_SERVERS_WILL_WANT_A_ZIP_FILE = "Messages.UI.generally-users-hosted-on-linux-servers-will-want-a-tar-file-while-users-hosted-on-windows-servers-will-want-a-zip-file";
    @I18NMessage("Generated Report Contents")
    public static final String GENERATED_REPORT_CONTENTS = "Labels.UI.generated-report-contents";
    @I18NMessage("Generating Report Preview")
    public static final String GENERATING_REPORT_PREVIEW = "Messages.UI.generating-report-preview";
    /**
     * The constant name and the key's last segment differ. Lookups use only the key string, so the
     * name can change freely, but the key cannot.
     */
    @I18NMessage("Servers (Used/Licensed)")
    public static final String GENERIC_AGENTS = "Labels.UI.agents-counts";
    @I18NMessage("Generic failure opening or reading properties file")
    public static final String GENERIC_FAILURE_OPEN_READ_PROPERTIES_FILE = "Errors.generic-open-reading-properties-file";
    @I18NMessage("Generic Task Pool")
    public static final String GENERIC_TASK_POOL = "Labels.UI.generic-task-pool";
    @I18NMessage("Error getting device list")
    public static final String GET_DEVICES_ERROR = "Errors.Main.get-device-list-error";
    @I18NMessage("Get Devices From Agent")
    public static final String GET_DEVICES_FROM_AGENT = "Labels.UI.get-devices-from-agent";
    @I18NMessage("Get devices worker failed")
    public static final String GET_DEVICES_WORKER_FAILED = "Errors.Main.get-device-worker-failed";
    @I18NMessage("Failed to retrieve disksafe encryption key from agent")
    public static final String GET_DISKSAFE_ENCRYPTION_KEY_WORKER_FAILED = "Errors.Main.get-disksafe-encryption-key-worker-failed";
    @I18NMessage("Get file list worker failed")
    public static final String GET_FILE_LIST_WORKER_FAILED = "Errors.Main.get-file-list-worker-failed";
    @I18NMessage("Get More with Server Backup Enterprise!")
    public static final String GET_MORE_WITH_ENTERPRISE_EDITIION = "Messages.get-more-with-enterprise-edition";
    @I18NMessage("Get MySQL table statistics")
    public static final String GET_MYSQL_TABLE_STATS = "Labels.UI.get-mysql-table-stats";
    @I18NMessage("Getting Started")
    public static final String GETTING_STARTED = "Labels.UI.getting-started";
    /**
     * This is a plain label with no placeholders. Apostrophes added here in future would need
     * doubling if the text is ever formatted with arguments.
     */
    @I18NMessage("Congratulations on using Examplesoft Server Backup. To get started quickly, complete the steps below.")
    public static final String GETTING_STARTED_FREE = "Labels.UI.getting-started-free";
    @I18NMessage("To back up this server you must create a Disk Safe to define where your backup data will be stored.")
    public static final String GETTING_STARTED_FREE_DISK_SAFE = "Messages.UI.getting-started-free-disk-safe";
    @I18NMessage("To start backing up this server you must create a policy, which defines when backups occur and what gets backed up.")
    public static final String GETTING_STARTED_FREE_POLICY = "Messages.UI.getting-started-free-policy";
    /**
     * This text contains no placeholders, so it can be shown without formatting. Adding a {0}
     * later would also require every caller to pass an argument.
     */
    @I18NMessage("Last but not least, when the time comes that you need to recover lost data you will need to be sure you know exactly what to do. After your initial replica (backup) has compeleted you should do a simple restore.")
    public static final String GETTING_STARTED_FREE_RESTORE = "Messages.UI.getting-started-free-restore";
    @I18NMessage("GlobalUpdater failed to update properly")
    public static final String GLOBAL_UPDATER_FAILED_TO_UPDATE = "Errors.UI.global-updater-failed-to-update";
    @I18NMessage("Get server properties in GlobalUpdater failed")
    public static final String GLOBAL_UPDATER_GET_SERVER_PROPERTIES_FAILED = "Errors.UI.global-updater-get-server-properties-failed";
    @I18NMessage("Go")
    public static final String GO = "Labels.UI.go";
    @I18NMessage("GPT")
    public static final String GPT_STRING = "Messages.Metadata.gpt";
    /**
     * This text has two arguments: {0} is the expected value and {1} is the one found. The doubled
     * single quotes are the MessageFormat escape that yields one literal quote around each value.
     * A lone quote would open a quoted section, and the {0} or {1} inside it would print verbatim
     * instead of being replaced.
     */
    @I18NMessage("You MySQL user does not have the required grants for backup and restore: expected ''{0}''... found ''{1}''")
    public static final String GRANTS_NOT_CORRECT = "Errors.Main.error-checking-user-grants";
    @I18NMessage("Group")
    public static final String GROUP = "Labels.UI.group";
    @I18NMessage("Assigning agents to this group will grant (or deny) this group specific privileges for that agent.")
    public static final String GROUP_AGENTS_TOOLTIP = "Messages.UI.Tooltips.group-agents-tooltip";
    @I18NMessage("Group-based Administration")
    public static final String GROUP_BASED_ADMINISRATION = "Labels.UI.group-based-administration";
    @I18NMessage("Group-based administration (not recommended for service providers)")
    public static final String GROUP_BASED_ADMINISTRATION_NOT_RECOMMENDED_FOR_SERVICE_PROVIDERS = "Labels.UI.group-based-administration-not-recommended-for-service-providers";
    @I18NMessage("Group cannot be added to agent because the group already exists")
    public static final String GROUP_CANNOT_BE_ADDED_TO_AGENT_BECAUSE_THE_GROUP_ALREADY_EXISTS = "Messages.UI.group-cannot-be-added-to-agent-because-the-group-already-exists";
    @I18NMessage("The group description is a longer string describing the group. It can be empty, but cannot be the same as the description of any other group.")
    public static final String GROUP_DESCRIPTION_TOOLTIP = "Messages.UI.Tooltips.group-description-tooltip";
    /**
     * {0} is filled with the group being shown. Without an argument, MessageFormat leaves the
     * literal {0} in the heading.
     */
    @I18NMessage("Group Details for {0}")
    public static final String GROUP_DETAILS_FOR = "Labels.UI.group-details-for";
    @I18NMessage("Group id cannot be null")
    public static final String GROUP_ID_CANNOT_BE_NULL = "Errors.API.group-id-cannot-be-null";
    @I18NMessage("Group ID not found")
    public static final String GROUP_ID_NOT_FOUND = "Messages.API.group-id-not-found";
    @I18NMessage("Group ID on agent permissions should be the same ID as the group being modified.")
    public static final String GROUP_ID_ON_AGENT_PERMISSIONS_SHOULD_BE_THE_SAME_ID_AS_THE_GROUP_BEING_MODIFIED = "Messages.API.group-id-on-agent-permissions-should-be-the-same-id-as-the-group-being-modified";
    @I18NMessage("Group ID should not be specified when assigning agent permissions to a new group, it will be auto-filled with the new group's ID.")
    public static final String GROUP_ID_SHOULD_NOT_BE_SPECIFIED_WHEN_ASSIGNING_AGENT_PERMISSIONS_TO_A_NEW_GROUP = "Messages.API.group-id-should-not-be-specified-when-assigning-agent-permissions-to-a-new-group";
    @I18NMessage("Group is a Data Center Console group")
    public static final String GROUP_IS_A_DATA_CENTER_CONSOLE_GROUP = "Messages.API.group-is-a-data-center-console-group";
    @I18NMessage("Group name already exits.")
    public static final String GROUP_NAME_ALREADY_EXISTS = "Messages.Main.group-name-already-exits";
    @I18NMessage("Group cannot be empty.")
    public static final String GROUP_NAME_CANNOT_BE_EMPTY = "Messages.Main.group-name-cannot-be-empty";
    @I18NMessage("The group name is a short name identifying the collection of users. It cannot be the same as the name of any other group.")
    public static final String GROUP_NAME_TOOLTIP = "Messages.UI.Tooltips.group-name-tooltip";
    /**
     * The doubled quotes render as one literal quote, so a group named Ops would display as Group
     * ('Ops'). Removing one quote from either pair would stop {0} from being substituted.
     */
    @I18NMessage("Group (''{0}'') no longer exists on this Backup Manager")
    public static final String GROUP_NO_LONGER_EXISTS_ON_THIS_CDP_SERVER = "Warnings.Main.group-no-longer-exists-on-this-cdp-server";
    @I18NMessage("Group not found")
    public static final String GROUP_NOT_FOUND = "Messages.VALIDATION.group-not-found";
    @I18NMessage("Group permission must be set")
    public static final String GROUP_PERMISSION_MUST_BE_SET = "Messages.UI.group-permission-must-be-set";
    @I18NMessage("Assigning users to this group will grant that user all permissions assigned to this group, unless those permissions have been specifically denied at the user-level.")
    public static final String GROUP_USERS_TOOLTIP = "Messages.UI.Tooltips.group-users-tooltip";
    @I18NMessage("Assigning volumes to this group will grant this group permission to view and manage disk safes on that volume.")
    public static final String GROUP_VOLUMES_TOOLTIP = "Messages.UI.Tooltips.group-volumes-tooltip";
    @I18NMessage("Groups")
    public static final String GROUPS = "Labels.UI.groups";
    @I18NMessage("Groups are disabled in the current product configuration.")
    public static final String GROUPS_ARE_DISABLED_IN_THE_CURRENT_PRODUCT_CONFIGURATION = "Messages.UI.groups-are-disabled-in-the-current-product-configuration";
    @I18NMessage("Groups cannot be assigned to agents in the current product configuration.")
    public static final String GROUPS_CANNOT_BE_ASSIGNED_TO_AGENTS_IN_THE_CURRENT_PRODUCT_CONFIGURATION = "Messages.API.groups-cannot-be-assigned-to-agents-in-the-current-product-configuration";
    @I18NMessage("Groups cannot be assigned to volumes in the current product configuration.")
    public static final String GROUPS_CANNOT_BE_ASSIGNED_TO_VOLUMES_IN_THE_CURRENT_PRODUCT_CONFIGURATION = "Messages.API.groups-cannot-be-assigned-to-volumes-in-the-current-product-configuration";
    @I18NMessage("Groups Enabled")
    public static final String GROUPS_ENABLED = "Labels.UI.groups-enabled";
    @I18NMessage("Groups require enabled power-users")
    public static final String GROUPS_REQUIRE_ENABLED_POWER_USERS = "Messages.UI.groups-require-enabled-power-users";
    @I18NMessage("Groups to Add as Recipients")
    public static final String GROUPS_TO_ADD_AS_RECEIPIENTS = "Labels.UI.groups-to-add-as-receipients";
    @I18NMessage("GUID")
    public static final String GUID = "Labels.UI.guid";
    /**
     * {0} is the value printed after the word GUID. The key name ends in product-guid even though
     * the constant is GUID_MESSAGE.
     */
    @I18NMessage("GUID {0}")
    public static final String GUID_MESSAGE = "Messages.Main.product-guid";
    @I18NMessage("Handshaking")
    public static final String HANDSHAKING = "Messages.Main.handshaking";
    @I18NMessage("Hard Limit")
    public static final String HARD_LIMIT = "Labels.UI.hard-limit";
    @I18NMessage("Hard Quota")
    public static final String HARD_QUOTA = "Labels.UI.hard-quota";
    @I18NMessage("Hard quota can not be less than soft quota.")
    public static final String HARD_QUOTA_CAN_NOT_BE_LESS_THAN_SOFT_QUOTA = "Messages.API.hard-quota-can-not-be-less-than-soft-quota";
    /**
     * Together with the entries below, this text is shown for hard quota validation. The zero
     * check and the hard-versus-soft comparison each have their own key.
     */
    @I18NMessage("Hard quota must be greater than zero.")
    public static final String HARD_QUOTA_MUST_BE_GREATER_THAN_ZERO = "Messages.API.hard-quota-must-be-greater-than-zero";
    @I18NMessage("Hard quota must be larger than soft quota")
    public static final String HARD_QUOTA_MUST_BE_LARGER_THAN_SOFT_QUOTA = "Messages.UI.hard-quota-must-be-larger-than-soft-quota";
    @I18NMessage("Hard quota must be smaller than soft quota")
    public static final String HARD_QUOTA_MUST_BE_SMALLER_THAN_SOFT_QUOTA = "Messages.UI.hard-quota-must-be-smaller-than-soft-quota";
    @I18NMessage("Hard quota must be specified.")
    public static final String HARD_QUOTA_MUST_BE_SPECIFIED = "Messages.API.hard-quota-must-be-specified";
    @I18NMessage("Hard quota usage")
    public static final String HARD_QUOTA_USAGE = "Labels.UI.hard-quota-usage";
    /**
     * If {0} is given a number rather than a preformatted string, MessageFormat applies the
     * locale's grouping. For example, 1500 shows as "Limit: 1,500" in an English locale.
     */
    @I18NMessage("Hard quota value exceeds restriction (Limit: {0})")
    public static final String HARD_QUOTA_VALUE_EXCEEDS_RESTRICTION = "Errors.DiskSafe.hard-quota-value-exceeds-restriction";
    /**
     * This entry sits under the Errors.DiskSafe key prefix, unlike the Messages.API and
     * Messages.UI quota entries above. Code looking up disk-safe errors uses this key, not those.
     */
    @I18NMessage("Hard quota values must be greater than soft quota value")
    public static final String HARD_QUOTA_VALUE_MUST_BE_GREATER_THAN_SOFT_QUOTA_VALUE = "Errors.DiskSafe.hard-quota-values-must-be-greater-than-soft-quota-value";
    @I18NMessage("Hard quota value must be greater then zero")
    public static final String HARD_QUOTA_VALUE_MUST_BE_GREATER_THEN_ZERO = "Errors.DiskSafe.hard-quota-value-must-be-greater-then-zero";
    /**
     * {0} follows a literal "0x " in the text, so the caller's argument is printed after that
     * prefix as given.
     */
    @I18NMessage("Your hardware/system configuration appeared to have changed (0x {0}).  License key re-activation required.")
    public static final String HARDWARE_SYSTEM_APPEAR_CHANGED = "Messages.Error.error-mac-hardware-changed";
    @I18NMessage("Your hardware/system configuration has changed (0x {0}).  License key re-activation required.")
    public static final String HARDWARE_SYSTEM_CHANGED = "Messages.Error.error-mac-hardware-changed";
    @I18NMessage("Has Alert")
    public static final String HAS_ALERT = "Labels.UI.has-alert";
    /**
     * {0} carries the detail for the failed key hash. The text has no doubled quotes, so the
     * argument appears unquoted.
     */
    @I18NMessage("Error hashing of key: {0}")
    public static final String HASH_PUBLIC_KEY_ERROR = "Errors.Main.error-hash-of-public-key";
    @I18NMessage("Heap")
    public static final String HEAP = "Labels.UI.heap";
    @I18NMessage("Heartbeat")
    public static final String HEARTBEAT = "Labels.UI.heartbeat";
    @I18NMessage("Heartbeat License")
    public static final String HEARTBEAT_LICENSE = "Labels.UI.heartbeat-license";
    @I18NMessage("Help")
    public static final String HELP = "Labels.UI.help";
    @I18NMessage("The help tips are the small icons next to each action and form field (such as the one you clicked on to view this message).")
    public static final String HELP_TIPS_DESC_1 = "Messages.UI.Tooltips.help-tips-desc-1";
    @I18NMessage("You can disable the help tips once you're comfortable enough with the product to no longer need them.")
    public static final String HELP_TIPS_DESC_2 = "Messages.UI.Tooltips.help-tips-desc-2";
    @I18NMessage("Hibernate not initialized")
    public static final String HIBERNATE_NOT_INITIALIZED = "Hibernate not initialized";
    /**
     * This fill is a fixed run of eight asterisks, not derived from any value. The displayed mask
     * therefore never reflects the real password's length.
     */
    @I18NMessage("********")
    public static final String HIDE_PASSWORD_FILL = "Labels.UI.hide-password-fill";
    @I18NMessage("Hide Remaining")
    public static final String HIDE_REMAINING = "Messages.hide-remaining";
    @I18NMessage("High")
    public static final String HIGH = "Labels.UI.high";
    @I18NMessage("Higher level user can't be in subgroup of lower level user")
    public static final String HIGHER_LEVEL_USER_CANT_BE_IN_SUBUSERGROUP_OF_LOWER_LEVEL_USER = "Messages.UI.higher-level-user-cant-be-in-subusergroup-of-lower-level-user";
    @I18NMessage("Highlight all of the text with your mouse")
    public static final String HIGHLIGHT_ALL_OF_THE_TEXT_WITH_YOUR_MOUSE = "Messages.UI.highlight-all-of-the-text-with-your-mouse";
    @I18NMessage("Historical Tasks")
    public static final String HISTORICAL_TASKS = "Messages.historical-tasks";
    @I18NMessage("Host")
    public static final String HOST = "Labels.UI.host";
    @I18NMessage("Host Address")
    public static final String HOST_ADDRESS = "Labels.Main.host-address";
    /**
     * {0} is the hostname that failed to resolve. It is placed mid-sentence, so translations must
     * keep it inside the message.
     */
    @I18NMessage("Hostname {0} could not be resolved")
    public static final String HOST_UNRESOLVED = "Messages.Errors.Main.agent-host-unresolved";
    @I18NMessage("Hosting Control Panels")
    public static final String HOSTING_CONTROL_PANELS = "Labels.UI.hosting-control-panels";
    @I18NMessage("Host Name/IP")
    public static final String HOSTNAME = "Labels.UI.hostname";
    @I18NMessage("Hostname and port are in use")
    public static final String HOSTNAME_AND_PORT_ARE_IN_USE = "Messages.Main.hostname-and-port-are-in-use";
    @I18NMessage("Hostname and port combination is already registered")
    public static final String HOSTNAME_AND_PORT_COMBINATION_IS_ALREADY_REGISTERED = "Messages.UI.hostname-and-port-combination-is-already-registered";
    @I18NMessage("Hostname and port number is in use by another agent")
    public static final String HOSTNAME_AND_PORT_NUMBER_IS_IN_USE_BY_ANOTHER_AGENT = "Messages.UI.hostname-and-port-number-is-in-use-by-another-agent";
    @I18NMessage("Hostname cannot be empty")
    public static final String HOSTNAME_CANNOT_BE_EMPTY = "Messages.UI.hostname-cannot-be-empty";
    @I18NMessage("Hostname is in use")
    public static final String HOSTNAME_IS_IN_USE= "Messages.UI.hostname-is-in-use";
    @I18NMessage("Hostname must be specified")
    public static final String HOSTNAME_MUST_BE_SPECIFIED= "Messages.Main.hostname-must-be-specified";
    @I18NMessage("Agent hostname is null")
    public static final String HOSTNAME_NULL= "Messages.Errors.Main.agent-hostname-null";
    @I18NMessage("Hourly")
    public static final String HOURLY = "Labels.UI.hourly";
    @I18NMessage("Hourly Archiving")
    public static final String HOURLY_ARCHIVING = "Labels.UI.hourly-archiving";
    /**
     * {0} is substituted into the middle of the sentence, so translations may move it but must
     * keep the placeholder. For example, an argument of 15 renders "Hourly, 15 minutes after the
     * hour".
     */
    @I18NMessage("Hourly, {0} minutes after the hour")
    public static final String HOURLY_X_MINUTES_AFTER_THE_HOUR = "Messages.UI.hourly-x-minutes-after-the-hour";
    @I18NMessage("hours")
    public static final String HOURS = "Labels.UI.hours";
    /**
     * This is the short form of HOURS, meant to sit directly after a number, as in 3h.
     * Translations should stay equally compact where the UI has little room.
     */
    @I18NMessage("h")
    public static final String HOURS_ABBRV = "Labels.UI.hours-abbrv";
    @I18NMessage("Hours of Day")
    public static final String HOURS_OF_DAY = "Labels.UI.hours-of-day";
    @I18NMessage("HTML")
    public static final String HTML = "Labels.UI.html";
    @I18NMessage("HTTP")
    public static final String HTTP= "Labels.UI.http";
    @I18NMessage("HTTP 500 Error")
    public static final String HTTP_500_ERROR = "Labels.UI.http-500-error";
    @I18NMessage("HTTP Options")
    public static final String HTTP_OPTIONS = "Labels.UI.http-options";
    @I18NMessage("HTTPS")
    public static final String HTTPS = "Labels.UI.https";
    @I18NMessage("Hyper V")
    public static final String HYPER_V = "Messages.hyper-v";
    @I18NMessage("Hyper V virtual machines will not be protected")
    public static final String HYPER_V_VIRTUAL_MACHINES_WILL_NOT_BE_PROTECTED = "Errors.Main.hyper-v-virtual-machines-will-not-be-protected";
    /**
     * The trailing space is part of the text, so whatever is appended after this separator follows
     * without its own leading space.
     */
    @I18NMessage("- ")
    public static final String HYPHEN = "Errors.Main.hyphen";
    @I18NMessage("Icon will be green when a background process is active")
    public static final String ICON_WILL_SHOW_GREEN = "Messages.UI.icon-highlights-green-when-processing";
    @I18NMessage("Id")
    public static final String ID = "Labels.UI.id";
    @I18NMessage("Identification")
    public static final String IDENTIFICATION = "Labels.UI.identification";
    /**
     * The label states the unit as seconds, so the value shown next to it must be in seconds for
     * the text to stay accurate.
     */
    @I18NMessage("Idle thread keepalive timeout (seconds)")
    public static final String IDLE_THREAD_KEEP_ALIVE_TIMEOUT = "Labels.UI.idle-thread-keep-alive-timeout";
    @I18NMessage("If an instance is disabled, it will not be discovered during replication, and control panel users will not be able to access their data from any recovery points created while the instance is disabled.")
    public static final String IF_AN_INSTANCE_IS_DISABLED_IT_WILL_NOT_BE_DISCOVERED_DURING_REPLICATION = "Messages.UI.if-an-instance-is-disabled-it-will-not-be-discovered-during-replication";
    @I18NMessage("If the object was in use, it may be possible to retry the delete.")
    public static final String IF_THE_OBJECT_WAS_IN_USE_IT_MAY_BE_POSSIBLE_TO_RETRY_THE_DELETE = "Messages.if-the-object-was-in-use-it-may-be-possible-to-retry-the-delete";
    @I18NMessage("If there are active software RAID arrays or LVM volume groups, they may prevent software RAID restores from completing.")
    public static final String IF_THERE_ARE_ACTIVE_LVM_VOLUME_GROUPS = "Messages.UI.if-there-are-active-lvm-volume-groups-they-may-prevent-software-raid-restores-from-completing";
    @I18NMessage("If there are active LVM volume groups, they may prevent LVM restores from completing.")
    public static final String IF_THERE_ARE_ACTIVE_LVM_VOLUME_GROUPS_THEY_MAY_PREVENT_LVM_RESTORES_FROM_COMPLETING = "Messages.UI.if-there-are-active-lvm-volume-groups-they-may-prevent-lvm-restores-from-completing";
    @I18NMessage("If there are active software RAID arrays or LVM volume groups, they may prevent partition table restores from completing.")
    public static final String IF_THERE_ARE_ACTIVE_SOFTWARE_RAID_ARRAYS_OR_LVM_VOLUME_GROUPS = "Messages.UI.if-there-are-active-software-raid-arrays-or-lvm-volume-groups-they-may-prevent-partition-table-restores-from-completing";
    /**
     * The wording describes the case where the option is left unselected. The label for the option
     * itself is a separate key.
     */
    @I18NMessage("If this option is not selected, the disk safes will be detached from the Backup Manager, but the data will be left intact.")
    public static final String IF_THIS_OPTION_IS_NOT_SELECTED_THE_DISK_SAFES_WILL_BE_DETACHED_FROM_THE_CDP_SERVER_BUT_THE_DATA_WILL_BE_LEFT_INTACT = "Messages.if-this-option-is-not-selected-the-disk-safes-will-be-detached-from-the-cdp-server-but-the-data-will-be-left-intact";
    /**
     * This entry and the next differ only in the system-disk versus system-partition examples.
     * Each has its own key, so translations must be kept in step separately.
     */
    @I18NMessage("If you are restoring your system disk (e.g. C:) please ensure your physical or virtual machine is booted from one of the available Server Backup disaster recovery media.")
    public static final String IF_YOU_ARE_RESTORING_YOUR_SYSTEM_DISK = "Messages.UI.if-you-are-restoring-your-system-disk";
    @I18NMessage("If you are restoring your system partition (e.g. /, /boot, /bin /lib, etc) please ensure your physical or virtual machine is booted from one of the available Server Backup disaster recovery media.")
    public static final String IF_YOU_ARE_RESTORING_YOUR_SYSTEM_PARTITION = "Messages.UI.if-you-are-restoring-your-system-partition";
    @I18NMessage("If you are the administrator, check the log files for details.")
    public static final String IF_YOU_ARE_THE_ADMINISTRATOR_CHECK_THE_LOG_FILES_FOR_DETAILS = "Messages.if-you-are-the-administrator-check-the-log-files-for-details";

    /**
     * The "e.g. C:" example is part of the message text and is shown to the user as written.
     */
    @I18NMessage("If you are using Windows Software RAID, first restore your System Disk (e.g. C:) while booted from Live CD")
    public static final String IF_YOU_ARE_USING_WINDOWS_SOFTWARE_RAID="Messages.UI.if-you-are-using-windows-software-raid";
    /**
     * This entry and the next are a pair of filter explanations. Both say the alert state is
     * judged at the moment the report runs, so the two wordings should stay parallel.
     */
    @I18NMessage("If you choose to include tasks with alerts, only tasks that had an alert at the time the report was run will be included.")
    public static final String IF_YOU_CHOOSE_TO_INCLUDE_TASKS_WITH_ALERTS_ONLY_TASKS_THAT_HAD_AN_ALERT_AT_THE_TIME_THE_REPORT_WAS_RUN_WILL_BE_INCLUDED = "Messages.UI.if-you-choose-to-include-tasks-with-alerts-only-tasks-that-had-an-alert-at-the-time-the-report-was-run-will-be-included";
    /**
     * This is the counterpart to the entry above. It keeps only tasks that had no alerts when the
     * report ran.
     */
    @I18NMessage("If you choose to include tasks without alerts, only tasks that had no alerts at the time the report was run will be included.")
    public static final String IF_YOU_CHOOSE_TO_INCLUDE_TASKS_WITHOUT_ALERTS_ONLY_TASKS_THAT_HAD_NO_ALERTS_AT_THE_TIME_THE_REPORT_WAS_RUN_WILL_BE_INCLUDED = "Messages.UI.if-you-choose-to-include-tasks-without-alerts-only-tasks-that-had-no-alerts-at-the-time-the-report-was-run-will-be-included";
    /**
     * This key has no area segment ("Messages." directly, not "Messages.UI."). The shorter form
     * must be kept exactly, or the existing lookup breaks.
     */
    @I18NMessage("If you choose to set a quota, there are two types.")
    public static final String IF_YOU_CHOOSE_TO_SET_A_QUOTA_THERE_ARE_TWO_TYPES="Messages.if-you-choose-to-set-a-quota-there-are-two-types";
    @I18NMessage("If you specify the filename, you do not need to specify the extension of the file, it will be appended automatically.")
    public static final String IF_YOU_SPECIFY_THE_FILENAME_YOU_DO_NOT_NEED_TO_SPECIFY_THE_EXTENSION_OF_THE_FILE_IT_WILL_BE_APPENDED_AUTOMATICALLY = "Messages.UI.if-you-specify-the-filename-you-do-not-need-to-specify-the-extension-of-the-file-it-will-be-appended-automatically";
    /**
     * The constant name and key refer to a CDP server administrator, while the default text says
     * Backup Manager administrator. What users see follows the annotation text, not the name.
     */
    @I18NMessage("If you think you are seeing these messages in error, please contact your Backup Manager administrator.")
    public static final String IF_YOU_THINK_YOU_ARE_SEEING_THESE_MESSAGES_IN_ERROR_PLEASE_CONTACT_YOUR_CDP_SERVER_ADMINISTRATOR = "Messages.UI.if-you-think-you-are-seeing-these-messages-in-error-please-contact-your-cdp-server-administrator";
    /**
     * This is a key without an area segment, like the deduplication message below. The text tells
     * the user the choice has to be made at this step.
     */
    @I18NMessage("If you want encrypted backups, you must enable this option now.")
    public static final String IF_YOU_WANT_ENCRYPTED_BACKUPS_YOU_MUST_ENABLE_THIS_OPTION_NOW="Messages.if-you-want-encrypted-backups-you-must-enable-this-option-now";
    /**
     * This uses the same key shape and wording pattern as the encryption message above.
     */
    @I18NMessage("If you want to use deduplication, you must enable this option now.")
    public static final String IF_YOU_WANT_TO_USE_DEDUPLICATION_YOU_MUST_ENABLE_THIS_OPTION_NOW="Messages.if-you-want-to-use-deduplication-you-must-enable-this-option-now";
    /**
     * The constant name is shorter than the text. The key ends at "container", so the part about
     * the Container ID exists only in the annotation text.
     */
    @I18NMessage("If your control panel is installed inside a Virtuozzo container you need to specify the Virtuozzo Container ID")
    public static final String IF_YOUR_CONTROL_PANEL_IS_INSTALLED_INSIDE_A_VIRTUOZZO_CONTAINER = "Messages.UI.if-your-control-panel-is-installed-inside-a-virtuozzo-container";
    /**
     * The one argument {0} is filled in when the message is formatted, and the constant name calls
     * it a date. Any translation must keep the {0} placeholder, or the deadline drops out of the
     * sentence.
     */
    @I18NMessage("If your license is not brought into compliance by {0}, your backups will begin to fail.")
    public static final String IF_YOUR_LICENSE_IS_NOT_BROUGHT_INTO_COMPLIANCE_BY_DATE_YOUR_BACKUPS_WILL_BEGIN_TO_FAIL="Messages.if-your-license-is-not-brought-into-compliance-by-date-your-backups-will-begin-to-fail";
    /**
     * The constant name and key mention agent software, while the default text says only "the
     * software". Display follows the annotation text.
     */
    @I18NMessage("If you're setting up a Windows server, we can try installing the software for you.")
    public static final String IF_YOURE_SETTING_UP_A_WINDOWS_SERVER_WE_CAN_TRY_INSTALLING_THE_AGENT_SOFTWARE_FOR_YOU = "Messages.if-youre-setting-up-a-windows-server-we-can-try-installing-the-agent-software-for-you";
    /**
     * This text ends with a colon, so it reads as a lead-in to something shown right after it.
     */
    @I18NMessage("Images for building a PXE (network) Boot Recovery Using DHCP and TFTP can be found here:")
    public static final String IMAGES_FOR_BUILDING_A_PXE_BOOT_RECOVERY = "Messages.UI.images-for-building-a-pxe-boot-recovery";
    /**
     * The constant and key say implicit excludes, but the displayed default text is "Default
     * Excludes".
     */
    @I18NMessage("Default Excludes")
    public static final String IMPLICIT_EXCLUDES = "Labels.UI.implicit-excludes";
    @I18NMessage("Import")
    public static final String IMPORT = "Labels.UI.import";
    @I18NMessage("Import Existing Volume")
    public static final String IMPORT_EXISTING_VOLUME = "Labels.UI.import-existing-volume";
    /**
     * This key sits under Messages.UI.Tooltips, one level deeper than the other UI messages.
     */
    @I18NMessage("Importing an existing volume will create a volume based on a specified path, and then import all the path's subdirectories as disk safes.")
    public static final String IMPORT_VOLUME_TOOLTIP = "Messages.UI.Tooltips.import-volume-tooltip";
    /**
     * The key has no space around "=" unlike most lines here, which makes no difference to its
     * value.
     */
    @I18NMessage("Importing volume")
    public static final String IMPORTING_VOLUME="Messages.UI.importing-volume";
    /**
     * This single lower-case word reads as a fragment inside a longer phrase rather than as a
     * standalone label.
     */
    @I18NMessage("in")
    public static final String IN = "Labels.UI.in";
    /**
     * The constant name begins "In a different browser window", while the default text begins
     * "Open a different browser window". The key follows the name.
     */
    @I18NMessage("Open a different browser window and navigate to the URL shown below.")
    public static final String IN_A_DIFFERENT_BROWSER_WINDOW_NAVIGATE_TO_THE_URL_SHOWN_BELOW = "Labels.UI.in-a-different-browser-window-navigate-to-the-url-shown-below";
    /**
     * This is one of three "In some environments" messages below. Each has its own key, so they
     * can be reworded independently.
     */
    @I18NMessage("In some environments, the automatic method fails and we are unable to locate the files.")
    public static final String IN_SOME_ENVIRONMENTS_THE_AUTOMATIC_METHOD_FAILS_AND_WE_ARE_UNABLE_TO_LOCATE_THE_FILES = "Messages.UI.in-some-environments-the-automatic-method-fails-and-we-are-unable-to-locate-the-files";
    /**
     * This message concerns a data directory that differs from the discovered path. It is kept
     * separate from the general path message two entries down.
     */
    @I18NMessage("In some environments, the data directory is under a different path than the discovered path.")
    public static final String IN_SOME_ENVIRONMENTS_THE_DATA_DIRECTORY_IS_UNDER_A_DIFFERENT_PATH_THAN_THE_DISCOVERED_PATH = "Messages.UI.in-some-environments-the-data-directory-is-under-a-different-path-than-the-discovered-path";
    /**
     * This message says the path may not match the real filesystem location of the data.
     */
    @I18NMessage("In some environments, this path doesn't point to the actual location on the filesystem for the data.")
    public static final String IN_SOME_ENVIRONMENTS_THIS_PATH_DOESNT_POINT_TO_THE_ACTUAL_LOCATION_ON_THE_FILESYSTEM_FOR_THE_DATA = "Messages.UI.in-some-environments-this-path-doesnt-point-to-the-actual-location-on-the-filesystem-for-the-data";
    /**
     * The text says to paste text copied from the previous screen. It follows on from the
     * browser-window instruction above and assumes that step came first.
     */
    @I18NMessage("In the new window, you will be prompted for your activation info. Paste the text copied from the previous screen.")
    public static final String IN_THE_NEW_WINDOW_YOU_WILL_BE_PROMPTED_FOR_YOUR_ACTIVATION_INFO = "Labels.UI.in-the-new-window-you-will-be-prompted-for-your-activation-info";
    @I18NMessage("Inactive")
    public static final String INACTIVE = "Labels.UI.inactive";
    /**
     * This key uses the bare "Messages." prefix and names a volume, which distinguishes it from
     * the next entry.
     */
    @I18NMessage("Include disk safes that are not assigned to a volume")
    public static final String INCLUDE_DISK_SAFES_THAT_ARE_NOT_ASSIGNED_TO_A_VOLUME="Messages.include-disk-safes-that-are-not-assigned-to-a-volume";
    /**
     * The constant name and key say agent, but the displayed text says server.
     */
    @I18NMessage("Include disk safes that are not assigned to a server")
    public static final String INCLUDE_DISK_SAFES_THAT_ARE_NOT_ASSIGNED_TO_AN_AGENT = "Messages.include-disk-safes-that-are-not-assigned-to-an-agent";
    /**
     * This label pairs with the longer explanation of full alert details further down.
     */
    @I18NMessage("Include Full Alert Details")
    public static final String INCLUDE_FULL_ALERT_DETAILS = "Labels.UI.include-full-alert-details";
    /**
     * This begins a group of "Include …" filter labels for policies and reports. Each condition
     * has its own key.
     */
    @I18NMessage("Include policies that do not have a disk safe assigned")
    public static final String INCLUDE_POLICIES_THAT_DO_NOT_HAVE_A_DISK_SAFE_ASSIGNED = "Labels.UI.include-policies-that-do-not-have-a-disk-safe-assigned";
    /**
     * This label covers policies with no run yet. The entry below covers policies with no next
     * execution time.
     */
    @I18NMessage("Include policies that have not run yet")
    public static final String INCLUDE_POLICIES_THAT_HAVE_NOT_RUN_YET = "Labels.UI.include-policies-that-have-not-run-yet";
    /**
     * This is separate from the "not run yet" label above. A policy can meet one condition without
     * meeting the other.
     */
    @I18NMessage("Include policies without a next execution time")
    public static final String INCLUDE_POLICIES_WITHOUT_A_NEXT_EXECUTION_TIME = "Labels.UI.include-policies-without-a-next-execution-time";
    /**
     * This is the report counterpart to the policy label for items that have not run yet.
     */
    @I18NMessage("Include reports that have not run yet")
    public static final String INCLUDE_REPORTS_THAT_HAVE_NOT_RUN_YET = "Labels.UI.include-reports-that-have-not-run-yet";
    /**
     * This is the report counterpart to the policy label for items without a next execution time.
     */
    @I18NMessage("Include reports without a next execution time")
    public static final String INCLUDE_REPORTS_WITHOUT_A_NEXT_EXECUTION_TIME = "Labels.UI.include-reports-without-a-next-execution-time";
    /**
     * The constant name and key mention associated log messages, while the default text mentions
     * only the full text of the alerts. Display follows the annotation text.
     */
    @I18NMessage("Include the full alert details, which will include the full-text of the alerts.")
    public static final String INCLUDE_THE_FULL_ALERT_DETAILS_WHICH_WILL_INCLUDE_THE_FULL_TEXT_OF_THE_ALERTS_AND_THEIR_ASSOCIATED_LOG_MESSAGES = "Messages.UI.include-the-full-alert-details-which-will-include-the-full-text-of-the-alerts-and-their-associated-log-messages";
    /**
     * This label pairs with the full-alert-details option and its explanation above.
     */
    @I18NMessage("Including Alert Details")
    public static final String INCLUDING_ALERT_DETAILS = "Labels.UI.including-alert-details";
    /**
     * This is a short status label under Labels.UI.
     */
    @I18NMessage("Incomplete")
    public static final String INCOMPLETE = "Labels.UI.incomplete";
    /**
     * This entry is filed under Errors.Main, whereas the password message below sits under
     * Messages.UI, even though both report a rejected credential.
     */
    @I18NMessage("Incorrect challenge response")
    public static final String INCORRECT_CHALLENGE_RESPONSE = "Errors.Main.incorrect-challenge-response";
    /**
     * This key is under Messages.UI, not Errors, and must be looked up with that exact prefix.
     */
    @I18NMessage("Incorrect password")
    public static final String INCORRECT_PASSWORD = "Messages.UI.incorrect-password";
    /**
     * This key is under Messages.Main. The key has no spaces around "=", which does not affect its
     * value.
     */
    @I18NMessage("Independent snapshots will be taken")
    public static final String INDEPENDENT_SNAPSHOTS_WILL_BE_TAKEN="Messages.Main.independent-snapshots-will-be-taken";

    /** Index Entry size mismatch. */
    @I18NMessage("Index Entry size mismatch.")
    public static final String INDEX_ENTRY_SIZE_MISMATCH = "Errors.Blockstore.index-entry-size-mismatch";

    /** Invalid index entry type */
    @I18NMessage("Invalid index entry type")
    public static final String INDEX_ENTRY_TYPE_INVALID = "Errors.fs.index-entry-type-invalid";

    /**
     * This is a plain label without a doc comment, unlike the surrounding entries.
     */
    @I18NMessage("Index Type")
    public static final String INDEX_TYPE = "Labels.UI.index-type";

    /**
     * This is the plural label next to the Index Type label above. Each has its own key.
     */
    @I18NMessage("Indexes")
    public static final String INDEXES = "Labels.UI.indexes";

    /** Info */
    @I18NMessage("Info")
    public static final String INFO = "Labels.UI.info";

    /** Information */
    @I18NMessage("Information")
    public static final String INFORMATION = "Labels.UI.information";

    /** Initial */
    @I18NMessage("Initial")
    public static final String INITIAL = "Labels.UI.initial";

    /** Initial Configuration */
    @I18NMessage("Initial Configuration")
    public static final String INITIAL_CONFIGURATION = "Labels.UI.initial-configuration";

    /** 
     * Now that you have installed a Backup Manager you should set up a deployment type, a new volume, and SMTP server settings to get the most out of the software.
     */
    @I18NMessage("Now that you have installed a Backup Manager you should set up a deployment type, a new volume, and SMTP server settings to get the most out of the software.")
    public static final String INITIAL_CONFIGURATION_DETAIL = "Messages.UI.initial-configuration-detail";

    /** Initial Replica */
    @I18NMessage("Initial Replica")
    public static final String INITIAL_REPLICA = "Labels.UI.initial-replica";

    /** Initial Replica Completed */
    @I18NMessage("Initial Replica Completed")
    public static final String INITIAL_REPLICA_COMPLETED = "Labels.UI.initial-replica-completed";

    /** Initial replica did not include all allocated blocks - did the agent report errors reading some blocks from disk? */
    @I18NMessage("Initial replica did not include all allocated blocks - did the agent report errors reading some blocks from disk?")
    public static final String INITIAL_REPLICA_DID_NOT_INCLUDE_ALL_ALLOCATED_BLOCKS = "Alerts.Main.initial-replica-did-not-include-all-allocated-blocks";

    /** Initial Replica Time Elapsed */
    @I18NMessage("Initial Replica Time Elapsed")
    public static final String INITIAL_REPLICA_TIME_ELAPSED = "Labels.UI.initial-replica-time-elapsed";

    /** Initializing agent deployment for '{0}' (User: '{1}')... */
    @I18NMessage("Initializing agent deployment for ''{0}'' (User: ''{1}'')...")
    public static final String INITIALIZING_AGENT_DEPLOYMENT = "Messages.Deployment.initializing-agent-deployment";

    /** INSERT REAL TEXT FROM PM HERE */
    @I18NMessage("INSERT REAL TEXT FROM PM HERE")
    public static final String INSERT_REAL_TEXT_FROM_PM_HERE = "Messages.UI.insert-real-text-from-pm-here";

    /** Inserted {0} out of {1} rows */
    @I18NMessage("Inserted {0} out of {1} rows")
    public static final String INSERTED_X_OUT_OF_Y_ROWS = "Messages.Main.inserted-x-out-of-y-rows";

    /** Inserting new agent information rows */
    @I18NMessage("Inserting new agent information rows")
    public static final String INSERTING_NEW_AGENT_INFORMATION_ROWS = "Messages.Main.inserting-new-agent-information-rows";

    /** Inserting new database restore information rows */
    @I18NMessage("Inserting new database restore information rows")
    public static final String INSERTING_NEW_DATABASE_RESTORE_INFORMATION_ROWS = "Messages.Main.inserting-new-database-restore-information-rows";

    /** Inserting new disk safe information rows */
    @I18NMessage("Inserting new disk safe information rows")
    public static final String INSERTING_NEW_DISK_SAFE_INFORMATION_ROWS = "Messages.Main.inserting-new-disk-safe-information-rows";

    /** Inserting new e-mail reporting stat rows */
    @I18NMessage("Inserting new e-mail reporting stat rows")
    public static final String INSERTING_NEW_EMAIL_REPORTING_STAT_ROWS = "Messages.Main.inserting-new-email-reporting-stat-rows";

    /** Inserting new file restore information rows */
    @I18NMessage("Inserting new file restore information rows")
    public static final String INSERTING_NEW_FILE_RESTORE_INFORMATION_ROWS = "Messages.Main.inserting-new-file-restore-information-rows";

    /** Inserting new policy information rows */
    @I18NMessage("Inserting new policy information rows")
    public static final String INSERTING_NEW_POLICY_INFORMATION_ROWS = "Messages.Main.inserting-new-policy-information-rows";

    /**
     * Install a Backup Agent
     */
    @I18NMessage("Install a Backup Agent")
    public static final String INSTALL_A_BACKUP_AGENT = "Labels.UI.install-a-backup-agent";

    /**
     * Learn how to Install a Backup Agent
     */
    @I18NMessage("Learn how to Install a Backup Agent")
    public static final String INSTALL_A_BACKUP_AGENT_CLICK_HERE = "Labels.UI.install-a-backup-agent-click-here";

    /** 
     * \tServer Backup requires a highly intelligent software component known as a Backup Agent that is installed on each server you want to be backed up. This Backup Agent tracks exactly what has changed since the previous backup, compresses, (optionally) encrypts, and transmits that changed data to the Backup Manager.\n\n\tIn order to add a server to the backup process, the first step is to install the Backup Agent on the server. This will require Administrative rights, and because the Backup Agent uses a low-level device driver in order to perform the backups with the highest possible performance and lowest possible overhead on the server, a reboot will be required in order to complete the installation.\n\n\tOnce the Backup Agent is installed and running you can add the server to the Backup Manager.
     */
    @I18NMessage("\\tServer Backup requires a highly intelligent software component known as a Backup Agent that is installed on each server you want to be backed up. This Backup Agent tracks exactly what has changed since the previous backup, compresses, (optionally) encrypts, and transmits that changed data to the Backup Manager.\\n\\n\\tIn order to add a server to the backup process, the first step is to install the Backup Agent on the server. This will require Administrative rights, and because the Backup Agent uses a low-level device driver in order to perform the backups with the highest possible performance and lowest possible overhead on the server, a reboot will be required in order to complete the installation.\\n\\n\\tOnce the Backup Agent is installed and running you can add the server to the Backup Manager.")
    public static final String INSTALL_A_BACKUP_AGENT_LONG_DETAIL = "Messages.UI.install-a-backup-agent-long-detail";

    /** 
     * Each server you want to back up must have a Backup Agent installed.
     */
    @I18NMessage("Each server you want to back up must have a Backup Agent installed.")
    public static final String INSTALL_A_BACKUP_AGENT_SHORT_DETAIL = "Messages.UI.install-a-backup-agent-short-detail";

    /** Install an Agent */
    @I18NMessage("Install an Agent")
    public static final String INSTALL_AN_AGENT = "Labels.UI.install-an-agent";

    /** Install Software Now */
    @I18NMessage("Install Software Now")
    public static final String INSTALL_SOFTWARE_NOW="Messages.install-software-now";

    /** Installed agents exceed allowed count. */
    @I18NMessage("Installed agents exceed allowed count.")
    public static final String INSTALLED_AGENTS_EXCEEDS_ALLOWED_COUNT_MSG = "Errors.Main.key-installed-agents-exceeds-allowed-count";

    /** Installed Locales */
    @I18NMessage("Installed Locales")
    public static final String INSTALLED_LOCALES = "Labels.UI.installed-locales";

    /** Installed MySql backups exceed allowed count. */
    @I18NMessage("Installed MySql backups exceed allowed count.")
    public static final String INSTALLED_MYSQL_BACKUPS_EXCEEDS_ALLOWED_COUNT_MSG = "Errors.Main.key-installed-mysql-backups-exceeds-allowed-count";

    /** Installed virtual servers exceeds allowed count. */
    @I18NMessage("Installed virtual servers exceeds allowed count.")
    public static final String INSTALLED_VIRTUAL_AGENTS_EXCEEDS_ALLOWED_COUNT_MSG = "Errors.Main.key-installed-virtual-agents-exceeds-allowed-count";

    /**
     * The default text here is a web address rather than a sentence. It is stored and looked up
     * through a key like any other message, so localized files can supply a different address.
     */
    @I18NMessage("http://wiki.backup-vendor.example/x/linux-agent")
    public static final String INSTALLING_BACKUP_AGENT_ON_LINUX_URL = "Messages.installing-backup-agent-on-linux-url";

    /**
     * This is the Windows counterpart to the Linux address above, with its own key. Changing one
     * address leaves the other as it is.
     */
    @I18NMessage("http://wiki.backup-vendor.example/x/windows-agent")
    public static final String INSTALLING_BACKUP_AGENT_ON_WINDOWS_URL = "Messages.installing-backup-agent-on-windows-url";

    /** Installing the Agent Software */
    @I18NMessage("Installing the Agent Software")
    public static final String INSTALLING_THE_AGENT_SOFTWARE = "Messages.installing-the-agent-software";

    /** Installing the Software on Linux */
    @I18NMessage("Installing the Software on Linux")
    public static final String INSTALLING_THE_SOFTWARE_ON_LINUX = "Messages.installing-the-software-on-linux";

    /** Instance Details */
    @I18NMessage("Instance Details")
    public static final String INSTANCE_DETAILS = "Labels.UI.instance-details";

    /** Database instance discovery error */
    @I18NMessage("Database instance discovery error")
    public static final String INSTANCE_DISCOVERY_ERROR = "Errors.DB.instance-discovery-error";

    /** Instance Name */
    @I18NMessage("Instance Name")
    public static final String INSTANCE_NAME = "Labels.UI.instance-name";

    /** Instances */
    @I18NMessage("Instances")
    public static final String INSTANCES = "Labels.UI.instances";

    /** Insufficient buffer to load super-block */
    @I18NMessage("Insufficient buffer to load super-block")
    public static final String INSUFFICIENT_BUFFER_TO_LOAD_SUPER_BLOCK = "Errors.Blockstore.insufficient-buffer-to-load-super-block";

    /** Insufficient buffer to load super-block */
    @I18NMessage("Insufficient buffer to load super-block")
    public static final String INSUFFICIENT_BUFFER_TO_LOAD_SUPERBLOCK = "Errors.Blockstore.insufficient-buffer-to-load-superblock";

    /** Internal error decoding key. */
    @I18NMessage("Internal error decoding key.")
    public static final String INTERNAL_ERROR_DECODING_KEY = "Errors.Util.internal-error-decoding-key";

   /** Internal error decrypting bytes. */
    @I18NMessage("Internal error decrypting bytes.")
    public static final String INTERNAL_ERROR_DECRYPTING_BYTES = "Errors.Util.internal-error-decrypting-bytes";

    /** Internal error decrypting session key. */
    @I18NMessage("Internal error decrypting session key.")
    public static final String INTERNAL_ERROR_DECRYPTING_SESSION_KEY = "Errors.Util.internal-error-decrypting-session-key";

    /** Internal error encoding key. */
    @I18NMessage("Internal error encoding key.")
    public static final String INTERNAL_ERROR_ENCODING_KEY = "Errors.Util.internal-error-encoding-key";

    /** Internal error encrypting bytes. */
    @I18NMessage("Internal error encrypting bytes.")
    public static final String INTERNAL_ERROR_ENCRYPTING_BYTES = "Errors.Util.internal-error-encrypting-bytes";

    /** Internal error encrypting session key. */
    @I18NMessage("Internal error encrypting session key.")
    public static final String INTERNAL_ERROR_ENCRYPTING_SESSION_KEY = "Errors.Util.internal-error-encrypting-session-key";

    /** Internal error generating key. */
    @I18NMessage("Internal error generating key.")
    public static final String INTERNAL_ERROR_GENERATING_KEY = "Errors.Util.internal-error-generating-key";

    /** Internal error generating new key. */
    @I18NMessage("Internal error generating new key.")
    public static final String INTERNAL_ERROR_GENERATING_NEW_KEY = "Errors.Util.internal-error-generating-new-key";

    /** Internal error generating new key pair. */
    @I18NMessage("Internal error generating new key pair.")
    public static final String INTERNAL_ERROR_GENERATING_NEW_KEY_PAIR = "Errors.Util.internal-error-generating-new-key-pair";

    /** Internal error getting RSA key. */
    @I18NMessage("Internal error getting RSA key.")
    public static final String INTERNAL_ERROR_GETTING_RSA_KEY = "Errors.Util.internal-error-getting-rsa-key";

    /** Internal error initializing blowfish cipher. */
    @I18NMessage("Internal error initializing blowfish cipher.")
    public static final String INTERNAL_ERROR_INITIALIZING_BLOWFISH_CIPHER = "Errors.Util.internal-error-initializing-blowfish-cipher";

    /** Internal error reading session key. */
    @I18NMessage("Internal error reading session key.")
    public static final String INTERNAL_ERROR_READING_SESSION_KEY = "Errors.Util.internal-error-reading-session-key";

    /** Internal error writing session key. */
    @I18NMessage("Internal error writing session key.")
    public static final String INTERNAL_ERROR_WRITING_SESSION_KEY = "Errors.Util.internal-error-writing-session-key";

    /** Internal Server Error, try logging in again or contact System Administrator */
    @I18NMessage("Internal Server Error, try logging in again or contact System Administrator")
    public static final String INTERVAL_SYSTEM_ERROR_CONTACT_SYSTEM_ADMINISTRATOR = "Labels.UI.internal-system-error-contact-system-administrator";

    /** Interworx */
    @I18NMessage("Interworx")
    public static final String INTERWORX = "Labels.UI.interworx";

    /** Introduction */
    @I18NMessage("Introduction")
    public static final String INTRODUCTION = "Labels.UI.introduction";

    /** Invalid */
    @I18NMessage("Invalid")
    public static final String INVALID = "Labels.UI.invalid";

    /** Invalid administrator ID '{0}' ({1}) */
    @I18NMessage("Invalid administrator ID ''{0}'' ({1})")
    public static final String INVALID_ADMINISTRATOR_ID = "Messages.API.invalid-administrator-id";

   /** Invalid server */
    @I18NMessage("Invalid server")
    public static final String INVALID_AGENT="Messages.UI.invalid-agent";

    /** Invalid agent description. */
    @I18NMessage("Invalid agent description.")
    public static final String INVALID_AGENT_DESCRIPTION="Messages.VALIDATION.invalid-agent-description";

    /** Invalid agent ID '{0}' ({1}) */
    @I18NMessage("Invalid agent ID ''{0}'' ({1})")
    public static final String INVALID_AGENT_ID = "Messages.API.invalid-agent-id";

    /** Invalid agent specified */
    @I18NMessage("Invalid agent specified")
    public static final String INVALID_AGENT_SPECIFIED = "Errors.DiskSafe.invalid-agent-specified";

    /** Operation not permitted. Invalid API called for the operation. */
    @I18NMessage("Operation not permitted. Invalid API called for the operation.")
    public static final String INVALID_API_CALLED = "Errors.API.invalid-api-called";

    /** Invalid Backup Manager */
    @I18NMessage("Invalid Backup Manager")
    public static final String INVALID_CDP="Messages.UI.invalid-cdp";

    /** Invalid Control Panel Instance */
    @I18NMessage("Invalid Control Panel Instance")
    public static final String INVALID_CONTROL_PANEL_INSTANCE = "Messages.UI.invalid-control-panel-instance";

    /** Invalid Control Panel Instance attribute */
    @I18NMessage("Invalid Control Panel Instance attribute")
    public static final String INVALID_CONTROL_PANEL_INSTANCE_ATTRIBUTE = "Messages.UI.invalid-control-panel-instance-attribute";

    /** Invalid Control Panel Instance Type */
    @I18NMessage("Invalid Control Panel Instance Type")
    public static final String INVALID_CONTROL_PANEL_INSTANCE_TYPE = "Messages.UI.invalid-control-panel-instance-type";

    /** Invalid data retention settings for this volume */
    @I18NMessage("Invalid data retention settings for this volume")
    public static final String INVALID_DATA_RETENTION_SETTINGS_FOR_THIS_VOLUME = "Messages.UI.invalid-data-retention-settings-for-this-volume";

    /** Invalid Database Instance attribute */
    @I18NMessage("Invalid Database Instance attribute")
    public static final String INVALID_DATABASE_INSTANCE_ATTRIBUTE = "Messages.UI.invalid-database-instance-attribute";

    /** Invalid disk safe */
    @I18NMessage("Invalid disk safe")
    public static final String INVALID_DISK_SAFE = "Errors.UI.invalid-disk-safe";

    /** Invalid disk safe id */
    @I18NMessage("Invalid disk safe id")
    public static final String INVALID_DISK_SAFE_ID = "Messages.Main.invalid-disk-safe-id";

	/**
	 * Each value is the resource-bundle key that translations are stored under, and the annotation
	 * text is the default message for it. Renaming a constant is safe, but changing a key string
	 * orphans every translation filed under the old key. The values are compile-time constants, so
	 * callers compiled against an old value keep it until they are recompiled.
	 */
	@I18NMessage("Invalid e-mail address")
	public static final String INVALID_EMAIL_ADDRESS = "Messages.UI.invalid-email-address";
	
	@I18NMessage("Invalid encryption key size")
	public static final String INVALID_ENCRYPTION_KEY_SIZE = "Errors.Main.invalid-encryption-key-size";
	
	@I18NMessage("Invalid encryption type specified.")
	public static final String INVALID_ENCRYPTION_TYPE_SPECIFIED = "Errors.Util.invalid-encryption-type-specified";
	
	/**
	 * {0} names the rejected feature. No quotes surround it, so an empty argument leaves a
	 * trailing space.
	 */
	@I18NMessage("Invalid feature {0}")
	public static final String INVALID_FEATURE = "Messages.Main.invalid-feature";
	
	@I18NMessage("Invalid file path.")
	public static final String INVALID_FILE_PATH = "Errors.API.invalid-file-path";
	
	/**
	 * Doubled apostrophes are the MessageFormat escape for one literal quote, so ''{0}'' prints as
	 * '{0}' with the argument substituted. A single apostrophe would start a quoted span and print
	 * {0} verbatim.
	 */
	@I18NMessage("The attribute ''{0}'' can only be type FrequencyType")
	public static final String INVALID_FREQUENCY_LIMIT_VOLUME_ATTRIBUTE = "Errors.Volume.the-attribute-can-only-be-of-FrequencyType";
	
	@I18NMessage("Invalid frequency type")
	public static final String INVALID_FREQUENCY_TYPE = "Messages.API.invalid-frequency-type";
	
	@I18NMessage("Invalid frequency type (''{0}'') for archive schedule frequency.")
	public static final String INVALID_FREQUENCY_TYPE_FOR_ARCHIVE_SCHEDULE_FREQUENCY = "Messages.API.invalid-frequency-type-for-archive-schedule-frequency";
	
	/**
	 * {0} is the quoted ID and {1} is the parenthesised detail. The owner, volume and user ID
	 * messages follow the same two-argument shape.
	 */
	@I18NMessage("Invalid group ID ''{0}'' ({1}).")
	public static final String INVALID_GROUP_ID = "Messages.API.invalid-group-id";
	
	@I18NMessage("Invalid hostname.")
	public static final String INVALID_HOSTNAME = "Messages.VALIDATION.invalid-hostname";
	
	@I18NMessage("Invalid inode pointer string ''{0}''")
	public static final String INVALID_INODE_POINTER_STRING = "Errors.fs.invalid-inode-pointer-string";
	
	@I18NMessage("Invalid key, failed decoding.")
	public static final String INVALID_KEY_FAILED_DECODING = "Errors.Util.invalid-key-failed-decoding";
	
	@I18NMessage("Invalid key, failed decoding. Invalid footer.")
	public static final String INVALID_KEY_FAILED_DECODING_INVALID_FOOTER = "Errors.Util.invalid-key-failed-decoding-invalid-footer";
	
	@I18NMessage("Invalid key, failed decoding. Invalid header.")
	public static final String INVALID_KEY_FAILED_DECODING_INVALID_HEADER = "Errors.Util.invalid-key-failed-decoding-invalid-header";
	
	@I18NMessage("Invalid key, failed PEM decoding.")
	public static final String INVALID_KEY_FAILED_PEM_DECODING = "Errors.Util.invalid-key-failed-pem-decoding";
	
	@I18NMessage("Invalid key, failed pkcs8 decoding.")
	public static final String INVALID_KEY_FAILED_PKCS8_DECODING = "Errors.Util.invalid-key-failed-pkcs8-decoding";
	
	@I18NMessage("Invalid key, failed traditional RSA decoding")
	public static final String INVALID_KEY_FAILED_TRADITIONAL_RSA_DECODING = "Errors.Util.invalid-key-failed-traditional-rsa-decoding";
	
	@I18NMessage("Invalid key size ({0}).")
	public static final String INVALID_KEY_SIZE = "Errors.Util.invalid-key-size";
	
	@I18NMessage("Invalid language file name")
	public static final String INVALID_LANGUAGE_FILE_NAME = "Messages.UI.invalid-language-file-name";
	
	@I18NMessage("Invalid log message level specified")
	public static final String INVALID_LOG_LEVEL = "Errors.API.invalid-log-level";
	
	
	@I18NMessage("Invalid magic.")
	public static final String INVALID_MAGIC = "Errors.Blockstore.invalid-magic";
	
	/**
	 * The 0x prefix is part of the pattern, so the argument must already be hex digits. A raw
	 * Number would be formatted in decimal with grouping, for example 4660 giving "0x4,660"
	 * instead of "0x1234".
	 */
	@I18NMessage("Invalid magic on INDX record. (0x{0})")
	public static final String INVALID_MAGIC_ON_INDX_RECORD = "Errors.Blockstore.invalid-magic-on-indx-record";
	
	/**
	 * Like the INDX message, this expects {0} as a ready-made hex string behind the fixed 0x
	 * prefix.
	 */
	@I18NMessage("Invalid magic on MFT record (0x{0})")
	public static final String INVALID_MAGIC_ON_MFT_RECORD = "Errors.Blockstore.invalid-magic-on-mft-record";

	@I18NMessage("Invalid owner ID ''{0}'' ({1})")
	public static final String INVALID_OWNER_ID = "Messages.API.invalid-owner-id";

	
	@I18NMessage("Invalid Path.")
	public static final String INVALID_PATH = "Messages.VALIDATION.invalid-path";
	
	@I18NMessage("Invalid policy")
	public static final String INVALID_POLICY = "Messages.UI.invalid-policy";
	
	@I18NMessage("Invalid policy attribute")
	public static final String INVALID_POLICY_ATTRIBUTE = "Messages.UI.invalid-policy-attribute";
	
	@I18NMessage("Invalid port number")
	public static final String INVALID_PORT_NUMBER = "Messages.UI.invalid-port-number";
	
	@I18NMessage("Invalid product key")
	public static final String INVALID_PRODUCT_KEY = "Messages.UI.invalid-product-key";
	
	/**
	 * {0} is the size in bytes and {1} is the message content, in that order. Swapping them still
	 * formats without error but mislabels the values.
	 */
	@I18NMessage("Read buffer invalid protocol message of size {0} bytes: {1}")
	public static final String INVALID_PROTOCOL_BUFFER = "Messages.Errors.Main.invalid-protocol-buffer";
	
	@I18NMessage("Invalid quota allocation. Hard quota has to be more than soft quota")
	public static final String INVALID_QUOTA_ALLOCATION = "Messages.VALIDATION.invalid-quota-allocation";
	
	@I18NMessage("Invalid quota type.")
	public static final String INVALID_QUOTA_TYPE = "Messages.VALIDATION.invalid-quota-type";
	
	@I18NMessage("Invalid recovery point ID ({0})")
	public static final String INVALID_RECOVERY_POINT_ID = "Errors.Blockstore.invalid-recovery-point-id";
	
	@I18NMessage("Invalid Reiserfs magic {0}")
	public static final String INVALID_REISERFS_MAGIC = "Errors.Blockstore.invalid-reiserfs-magic";
	
	@I18NMessage("Number of returnable servers must an integer and should be less than the number of maximum allowed returnable servers")
	public static final String INVALID_RETURNABLE_AGENT_COUNT = "Messages.UI.invalid-returnable-agent-count";
	
	@I18NMessage("Number of returnable database add-ons must an integer and should be less than the number of maximum allowed returnable database add-ons")
	public static final String INVALID_RETURNABLE_MYSQL_ADDON_COUNT = "Messages.UI.invalid-returnable-mysql-addon-count";
	
	@I18NMessage("Invalid size for Stat item {0}")
	public static final String INVALID_SIZE_FOR_STAT_ITEM = "Errors.Blockstore.invalid-size-for-stat-item";
	
	/**
	 * This key is the same one INVALID_USER_ID uses, so both constants resolve to one bundle entry
	 * and a single translation serves both messages, whatever its wording.
	 */
	@I18NMessage("Invalid sub-user ID ''{0}'' ({1})")
	public static final String INVALID_SUBUSER_ID = "Messages.API.invalid-user-id";
	
	@I18NMessage("Invalid task alert specified")
	public static final String INVALID_TASK_ALERT = "Errors.API.invalid-task-alert";

	@I18NMessage("Invalid task execution context id specified")
	public static final String INVALID_TASK_EXECUTION_CONTEXT_ID = "Errors.API.invalid-task-execution-context-id";

	@I18NMessage("Invalid task log message specified")
	public static final String INVALID_TASK_LOG_MESSAGE = "Errors.API.invalid-task-log-message";

	@I18NMessage("Invalid task state specified")
	public static final String INVALID_TASK_STATE = "Errors.API.invalid-task-state";

	@I18NMessage("Invalid task type specified")
	public static final String INVALID_TASK_TYPE = "Errors.API.invalid-task-type";

	@I18NMessage("Invalid trial license detected.")
	public static final String INVALID_TRIAL_LICENSE_DETECTED = "Messages.Main.invalid-trial-license-detected";
	
	@I18NMessage("Invalid url")
	public static final String INVALID_URL = "Errors.Main.invalid-url";
	
	/**
	 * This shares its key with INVALID_SUBUSER_ID, so editing that bundle entry changes the text
	 * shown for both.
	 */
	@I18NMessage("Invalid user ID ''{0}'' ({1}).")
	public static final String INVALID_USER_ID = "Messages.API.invalid-user-id";
	
	/**
	 * {0} is the rejected integer, quoted in the output through the doubled apostrophes.
	 */
	@I18NMessage("Invalid day of week integer value (''{0}'').")
	public static final String INVALID_VALUE_OF_WEEK = "Messages.API.invalid-value-of-week";
	
	@I18NMessage("Invalid volume")
	public static final String INVALID_VOLUME = "Messages.UI.invalid-volume";
	
	@I18NMessage("Attribute ''{0}'' is a invalid volume attribute")
	public static final String INVALID_VOLUME_ATTRIBUTE = "Errors.Volume.invalid-volume-attribute";
	
	@I18NMessage("The attribute ''{0}'' can only be True or False")
	public static final String INVALID_VOLUME_ATTRIBUTE_VALUE = "Errors.Volume.the-attribute-can-only-be-true-or-false";
	
	@I18NMessage("Invalid volume ID ''{0}'' ({1})")
	public static final String INVALID_VOLUME_ID = "Messages.API.invalid-volume-id";
	
	@I18NMessage("Invalid volume specified")
	public static final String INVALID_VOLUME_SPECIFIED = "Errors.DiskSafe.invalid-volume-specified";
	
	@I18NMessage("IO error on socket encountered during Bare Metal Restore Request")
	public static final String IO_ERROR_ENCOUNTERED_DURING_BMR_REQUEST = "Messages.Main.io-error-encountered-during-bmr-request";
	
	@I18NMessage("IO error on socket encountered while sending an LVM backup request")
	public static final String IO_ERROR_ENCOUNTERED_DURING_LVM_BACKUP_REQUEST = "Messages.Main.io-error-encountered-during-lvm-backup-request";
	
	@I18NMessage("IO error on socket encountered while sending an MD backup request")
	public static final String IO_ERROR_ENCOUNTERED_DURING_MD_BACKUP_REQUEST = "Messages.Main.io-error-encountered-during-md-backup-request";
	
	@I18NMessage("IO error on socket encountered while sending MD restore request")
	public static final String IO_ERROR_ENCOUNTERED_WHILE_SENDING_ARRAY_INFO = "Messages.Main.io-error-encountered-while-sending-md-restore-request";
	
	@I18NMessage("IO Error encountered while sending blocks")
	public static final String IO_ERROR_ENCOUNTERED_WHILE_SENDING_BLOCKS = "Messages.Main.io-error-encountered-while-sending-bmr-blocks";
	
	@I18NMessage("IO error encountered while sending clean-up request")
	public static final String IO_ERROR_ENCOUNTERED_WHILE_SENDING_CLEAN_UP_REQUEST = "Messages.Main.io-error-encountered-while-sending-clean-up-request";
	
	@I18NMessage("IO error encountered while sending setup request")
	public static final String IO_ERROR_ENCOUNTERED_WHILE_SENDING_SETUP_REQUEST = "Messages.Main.io-error-encountered-while-sending-setup-request";
	
	@I18NMessage("IO error on socket encountered while waiting for Bare Metal Restore response")
	public static final String IO_ERROR_ENCOUNTERED_WHILE_WAITING_FOR_BMR_RESPONSE = "Messages.Main.io-error-encountered-waiting-for-bmr-response";
	
	@I18NMessage("IO error on socket encountered while waiting for MD backup response")
	public static final String IO_ERROR_ENCOUNTERED_WHILE_WAITING_FOR_MD_BACKUP_RESPONSE = "Messages.Main.io-error-encountered-waiting-for-md-backup-response";
	
	@I18NMessage("IO error on socket encountered while waiting for LVM backup response")
	public static final String IO_ERROR_ENCOUNTERED_WHILE_WAITING_FOR_RESPONSE = "Messages.Main.io-error-encountered-waiting-for-lvm-backup-response";
	
	@I18NMessage("IO Error encountered on socket while waiting to finish a Post-BMR request")
	public static final String IO_ERROR_ENCOUNTERED_WHILE_WAITING_TO_FINISH_A_POST_BMR_REQUEST = "Messages.main.io-error-during-post-bmr-response";
	
	@I18NMessage("IO Error encountered on socket while attempting to send a Post-BMR request")
	public static final String IO_ERROR_ON_SOCKET_WHILE_SENDING_POST_BMR_REQUEST = "Messages.main.io-error-while-sending-post-bmr-request";
	
	@I18NMessage("IO error reading directory ''{0}''")
	public static final String IO_ERROR_READING_DIRECTORY = "Errors.Volume.io-error-reading-directory";
	
	@I18NMessage("I/O Error occurred while reading blocks from disk safe: {0}")
	public static final String IO_ERROR_WHILE_READING_FROM_DISKSAFE = "Errors.main.io-error-while-reading-from-disksafe-for-archive";
	
	@I18NMessage("IO error while sending data: {0}")
	public static final String IO_ERROR_WHILE_SENDING_DATA = "Errors.Main.io-error-while-sending-data";
	
	@I18NMessage("IO error encountered while sending LVM information to agent")
	public static final String IO_ERROR_WHILE_SENDING_LVM_INFO = "Messages.main.error-while-sending-lvm-info";
	
	@I18NMessage("Encountered an IO exception while authenticating a control panel user")
	public static final String IO_EXCEPTION_WHILE_AUTHENTICATING_CONTROL_PANEL_USER = "Messages.Main.io-exception-while-authenticating-control-panel-user";
	
	@I18NMessage("Encountered an IO exception while gathering control panel user list")
	public static final String IO_EXCEPTION_WHILE_CONTROL_PANEL_USER_LIST = "Messages.Main.io-exception-while-control-panel-user-list";
	
	@I18NMessage("Encountered an IO exception while executing remote command")
	public static final String IO_EXCEPTION_WHILE_EXECUTING_REMOTE_COMMAND = "Messages.Main.io-exception-while-executing-remote-command";
	
	@I18NMessage("Encountered an IO exception while verifying the control panel")
	public static final String IO_EXCEPTION_WHILE_VERIFYING_CONTROL_PANEL = "Messages.Main.io-exception-while-verifying-control-panel";
	
	@I18NMessage("License is pooled license")
	public static final String IS_POOLED_LICENSE = "Messages.Main.is-pooled-license";

	@I18NMessage("ISO")
	public static final String ISO = "Messages.UI.iso";
	
	@I18NMessage("It only takes a few seconds to activate your license over the Internet.")
	public static final String IT_ONLY_TAKES_A_FEW_SECONDS_TO_ACTIVATE_YOUR_LICENSE = "Labels.UI.it-only-takes-a-few-seconds-to-activate-your-license-over-the-internet";
	
	@I18NMessage("Items Per Page")
	public static final String ITEMS_PER_PAGE = "Labels.UI.items-per-page";
	
	/**
	 * {0} is the ivSize value read from the key message, shown before the field name.
	 */
	@I18NMessage("({0}) ivSize found in key msg.")
	public static final String IVSIZE_FOUND_IN_KEY_MSG = "Messages.Util.ivsize-found-in-key-msg";
	
	
	@I18NMessage("January")
	public static final String JANUARY = "Labels.UI.january";
	
	@I18NMessage("July")
	public static final String JULY = "Labels.UI.july";
	
	@I18NMessage("June")
	public static final String JUNE = "Labels.UI.june";
	
	@I18NMessage("KB")
	public static final String KB = "Labels.UI.kb";
	
	@I18NMessage("KB/s")
	public static final String KBPS = "Labels.UI.kbps";
	
	@I18NMessage("Keep:")
	public static final String KEEP = "Messages.keep";
	
	/**
	 * {1} sits directly after "point" and supplies the plural suffix. With arguments 3 and "s"
	 * this reads "Keeping 3 recovery points", and with 1 and "" it reads "Keeping 1 recovery
	 * point".
	 */
	@I18NMessage("Keeping {0} recovery point{1}")
	public static final String KEEPING_RECOVERY_POINTS = "Messages.Main.keeping-recovery-points";
	
	@I18NMessage("Keeps the {0} most recent recovery points")
	public static final String KEEPS_THE_X_MOST_RECENT_RECOVERY_POINTS = "Messages.keeps-the-x-most-recent-recovery-points";
	
	@I18NMessage("Key")
	public static final String KEY = "Labels.UI.key";
	
	@I18NMessage("Key Expires")
	public static final String KEY_EXPIRES = "Labels.UI.key-expires";
	
	@I18NMessage("Key must be cloneable")
	public static final String KEY_MUST_BE_CLONEABLE = "Errors.Blockstore.key-must-be-cloneable";
	
	@I18NMessage("Key path ({0}) not found.")
	public static final String KEY_PATH_NOT_FOUND = "Errors.Util.key-path-not-found";
	
	@I18NMessage("Key payload checksum does not match checksum sent")
	public static final String KEY_PAYLOAD_CHECKSUM_MISMATCH = "Errors.Main.key-payload-checksum-mismatch";
	
	@I18NMessage("Decrypted key payload size does not match expected")
	public static final String KEY_PAYLOAD_SIZE_MISMATCH = "Errors.Main.key-payload-size-mismatch";
	
	@I18NMessage("Key Status")
	public static final String KEY_STATUS = "Labels.UI.key-status";
	
	/**
	 * {0} is the keySizeBytes value read from the key message.
	 */
	@I18NMessage("({0}) keySizeBytes found in key msg.")
	public static final String KEYSIZEBYTES_FOUND_IN_KEY_MSG = "Messages.Util.keysizebytes-found-in-key-msg";
	
	@I18NMessage("Keystore cannot be empty")
	public static final String KEYSTORE_CANNOT_BE_EMPTY = "Messages.UI.keystore-cannot-be-empty";
	
	@I18NMessage("Keystore Password")
	public static final String KEYSTORE_PASSWORD = "Messages.keystore-password";
	
	@I18NMessage("Keystore Path")
	public static final String KEYSTORE_PATH = "Labels.UI.keystore-path";
	
	@I18NMessage("KVM")
	public static final String KVM = "Messages.kvm";
	
	@I18NMessage("Label")
	public static final String LABEL = "Labels.UI.label";
	
	@I18NMessage("Language")
	public static final String LANGUAGE = "Labels.UI.language";
	
	@I18NMessage("Language file successfully uploaded")
	public static final String LANGUAGE_FILE_SUCCESSFULLY_UPLOADED = "Messages.UI.language-file-successfully-uploaded";
	
	/**
	 * {0} is the path that was searched. The default text ends in a space.
	 */
	@I18NMessage("Language files path ''{0}'' not found ")
	public static final String LANGUAGE_FILES_PATH_NOT_FOUND = "Messages.Main.language-files-path-not-found";
	
	@I18NMessage("Language Settings")
	public static final String LANGUAGE_SETTINGS = "Labels.UI.language-settings";
	
	@I18NMessage("Last")
	public static final String LAST = "Labels.UI.last";
	
	@I18NMessage("Last Checked Entry")
	public static final String LAST_CHECKED_ENTRY = "Labels.UI.last-checked-entry";
	
	@I18NMessage("Last checked excluded file {0}")
	public static final String LAST_CHECKED_FILE_EXCLUDE = "Messages.Main.last-checked-file-exclude";
	
	/**
	 * The key keeps "synch" while the default text says Replica. Lookups match the key, not the
	 * wording.
	 */
	@I18NMessage("Last Completed Replica")
	public static final String LAST_COMPLETED_SYNCH = "Labels.UI.last-completed-synch";
	
	@I18NMessage("Last Day")
	public static final String LAST_DAY = "Labels.UI.last-day";
	
	@I18NMessage("Last Device Path")
	public static final String LAST_DEVICE_PATH = "Labels.UI.last-device-path";
	
	@I18NMessage("Last Edited On")
	public static final String LAST_EDITED_ON = "Labels.UI.last-edited-on";
	
	/**
	 * This has the same default text as LAST_RUN_TIME but its own key, so the two are translated
	 * separately and can drift apart.
	 */
	@I18NMessage("Last Run Time")
	public static final String LAST_EXECUTION_TIME = "Labels.UI.last-execution-time";

	/**
	 * {0} is the number of finished replications listed.
	 */
	@I18NMessage("Last {0} Finished Replications")
	public static final String LAST_FINISHED_REPLICATION_TASKS = "Labels.UI.last-finished-replication-tasks";
	
	/**
	 * {0} is the block number printed after the # sign. A Number argument is grouped, so 12000
	 * reads "#12,000".
	 */
	@I18NMessage("Last saved delta for block #{0}")
	public static final String LAST_INSERTED_BLOCK = "Messages.Main.last-inserted-block";
	
	@I18NMessage("Last Run")
	public static final String LAST_RUN = "Labels.Main.last-run";
	
	@I18NMessage("Last Run State")
	public static final String LAST_RUN_STATE = "Labels.UI.last-run-state";
	
	@I18NMessage("Last Run Status")
	public static final String LAST_RUN_STATUS = "Labels.UI.last-run-status";
	
	@I18NMessage("Last Run Time")
	public static final String LAST_RUN_TIME = "Labels.UI.last-run-time";
	
	/**
	 * The three arguments are the first block, the last block and the total. Passing Numbers gets
	 * locale grouping, so 1000, 1999 and 50000 read "1,000 through 1,999 of 50,000" in English.
	 */
	@I18NMessage("Last sent blocks {0} through {1} of {2}")
	public static final String LAST_SENT_BLOCKS_THROUGH_OF = "Messages.Main.last-sent-block-through-of";
	
	@I18NMessage("Last Replica Type")
	public static final String LAST_SYNCH_TYPE = "Labels.UI.last-synch-type";
	
	@I18NMessage("Last Transaction ID")
	public static final String LAST_TRANSACTION_ID = "Labels.UI.last-transaction-id";
	
	@I18NMessage("Latest Recovery Point")
	public static final String LATEST_RECOVERY_POINT = "Labels.UI.latest-recovery-point";
	
	@I18NMessage("Latest Recovery Point {0} on disk safe {1} is already verified")
	public static final String LATEST_RECOVERY_POINT_ON_DISK_SAFE_IS_ALREADY_VERIFIED = "Labels.UI.latest-recovery-point-on-disk-safe-is-already-verified";
	
	@I18NMessage("Layout")
	public static final String LAYOUT = "Labels.UI.layout";
	
	@I18NMessage("Less")
	public static final String LESS = "Messages.less";
	
	@I18NMessage("License")
	public static final String LICENSE = "Labels.UI.license";
	
	@I18NMessage("License Activation")
	public static final String LICENSE_ACTIVATION = "Labels.UI.license-activation";
	
	@I18NMessage("LicenseActivationDriver")
	public static final String LICENSE_ACTIVATION_DRIVER = "Msgs.main.license-activation-driver";
	
	/**
	 * {0} is the licensed agent count that the current count exceeds.
	 */
	@I18NMessage("You are over your licensed agent count of {0}")
	public static final String LICENSE_AGENT_OVER_ERROR = "Errors.Main.license-agent-over-error";
	
	@I18NMessage("License Details")
	public static final String LICENSE_DETAILS = "Labels.UI.license-details";
	
	@I18NMessage("License Expired")
	public static final String LICENSE_EXPIRED = "Messages.Main.license-expired";
	
	/**
	 * A Date passed as a plain {0} comes out in MessageFormat's short date-and-time style. Passing
	 * a preformatted string keeps the caller's own format.
	 */
	@I18NMessage("Your license key expired on {0}")
	public static final String LICENSE_EXPIRED_ERROR = "Errors.Main.license-expired-error";
	
	@I18NMessage("License expired on:")
	public static final String LICENSE_EXPIRED_ON = "Messages.UI.license-expired-on";
	
	/**
	 * The doubled backslashes put the two characters backslash and n into the text, not a line
	 * break. A break appears only if the layer that displays the message interprets them.
	 */
	@I18NMessage("License Expired on {0}. \\n\\nWould you like to enter a new license key?")
	public static final String LICENSE_EXPIRED_WITH_MESSAGE = "Messages.UI.license-expired";
	
	@I18NMessage("License expires on:")
	public static final String LICENSE_EXPIRES_ON = "Messages.UI.license-expires-on";
	
	/**
	 * The key joins Main and the rest with a hyphen, not a dot. Bundle entries must use exactly
	 * this spelling to be found. LICENSE_IS_NOT_TIME_LIMITED uses the same form.
	 */
	@I18NMessage("License expiry date unknown")
	public static final String LICENSE_EXPIRY_DATE_UNKNOWN = "Messages.Main-license-expiry-date-unknown";
	
	@I18NMessage("License Information")
	public static final String LICENSE_INFORMATION = "Labels.UI.license-information";
	
	@I18NMessage("License Invalid")
	public static final String LICENSE_INVALID = "Messages.Main.license-invalid";
	
	@I18NMessage("Your license key is invalid. Please contact Examplesoft.")
	public static final String LICENSE_INVALID_ERROR = "Errors.Main.license-invalid-error";
	
	@I18NMessage("License is invalid")
	public static final String LICENSE_IS_INVALID = "Labels.UI.license-is-invalid";
	
	@I18NMessage("License is not time limited")
	public static final String LICENSE_IS_NOT_TIME_LIMITED = "Messages.Main-license-is-not-time-limited";
	
	@I18NMessage("License is valid")
	public static final String LICENSE_IS_VALID = "Labels.UI.license-is-valid";
	
	@I18NMessage("License Key")
	public static final String LICENSE_KEY = "Labels.UI.license-key";
	
	/**
	 * {0} is the path found on disk that exists but is not a regular file.
	 */
	@I18NMessage("License Key file ({0}) found but is not a regular file.")
	public static final String LICENSE_KEY_FILE_IS_NOT_FILE = "Messages.Error.license-key-file-is-not-file";
	
	@I18NMessage("License key file not found {0}")
	public static final String LICENSE_KEY_FILE_NOT_FOUND = "Messages.Error.error-license-key-file-not-found";
	
	@I18NMessage("License key invalid.")
	public static final String LICENSE_KEY_INVALID = "Errors.Main.license-key-invalid";
	
	@I18NMessage("License key is null or empty.")
	public static final String LICENSE_KEY_IS_NULL_OR_EMPTY = "Messages.Main.license-key-is-null-or-empty";
	
	@I18NMessage("License key validated.")
	public static final String LICENSE_KEY_VALIDATED = "Errors.Main.license-key-validated";


	@I18NMessage("License Now")
	public static final String LICENSE_NOW = "Messages.license-now";

	@I18NMessage("Examplesoft Product Licensing")
	public static final String LICENSE_SERVER_HEADER_STRING = "Label.UI.license-server-header-string";

	@I18NMessage("Could not initialize license server properties")
	public static final String LICENSE_SERVER_PROPERTIES_NOT_FOUND = "Errors.Main.could-not-initialize-license-server-properties";

	@I18NMessage("License Type")
	public static final String LICENSE_TYPE = "Labels.UI.license-type";

	@I18NMessage("License Valid")
	public static final String LICENSE_VALID = "Labels.UI.license-valid";

	@I18NMessage("License Validity")
	public static final String LICENSE_VALIDITY = "Labels.UI.license-validity";

	/**
	 * Argument 0 follows two spaces, and both spaces are part of the message. Passing true gives
	 * "License validity(true/false):  true".
	 */
	@I18NMessage("License validity(true/false):  {0}")
	public static final String LICENSE_VALIDITY_MESSAGE = "Messages.Main.is-license-valid";

	@I18NMessage("Licenses")
	public static final String LICENSES = "Messages.licenses";

	/**
	 * The trailing space is part of the message, so anything appended directly to the result stays
	 * separated by it. Trimming the text would join the two.
	 */
	@I18NMessage("Licenses may be purchased at: ")
	public static final String LICENSES_MAY_BE_PURCHASED_AT = "Labels.UI.licenses-may-be-purchased-at";

	@I18NMessage("Licenses Successfully Returned")
	public static final String LICENSES_SUCCESSFULLY_RETURNED = "Messages.UI.licenses-successfully-returned";

	@I18NMessage("Licensing component start up error")
	public static final String LICENSING_SUBSYSTEM_STARTUP_ERROR = "Errors.Main.licensing-subsystem-startup-error";

	@I18NMessage("Limit")
	public static final String LIMIT = "Labels.UI.limit";

	@I18NMessage("Limit cannot be empty")
	public static final String LIMIT_CAN_NOT_EMPTY = "Messages.UI.limit-can-not-be-empty";

	@I18NMessage("Limit must be greater than zero")
	public static final String LIMIT_MUST_BE_GREATER_THAN_ZERO = "Messages.UI.limit-must-be-greater-than-zero";

	@I18NMessage("Limits")
	public static final String LIMITS = "Labels.UI.limits";

	@I18NMessage("Linux")
	public static final String LINUX = "Labels.UI.linux";

	@I18NMessage("Linux agent software can be installed using package managers, or by downloading and installing the binary packages.")
	public static final String LINUX_AGENT_SOFTWARE_CAN_BE_INSTALLED_USING_PACKAGE_MANAGERS_OR_BY_DOWNLOADING_AND_INSTALLING_THE_BINARY_PACKAGES = "Messages.linux-agent-software-can-be-installed-using-package-managers-or-by-downloading-and-installing-the-binary-packages";

	@I18NMessage("Linux-based")
	public static final String LINUX_BASED = "Messages.UI.linux-based";

	/**
	 * Takes two arguments in order: 0 lands before "for Bare-Metal" and 1 inside the parentheses.
	 * With "X" and "Y" this gives "Linux-based X for Bare-Metal Disaster Recovery (Y)". The key
	 * wording differs from the text, and the key is what translations are filed under.
	 */
	@I18NMessage("Linux-based {0} for Bare-Metal Disaster Recovery ({1})")
	public static final String LINUX_BASED_FOR_BARE_METAL_DISASTER_RECOVERY = "Messages.UI.linux-based-live-cd-for-bare-metal-disaster-recovery";

	@I18NMessage("Linux Home Directories")
	public static final String LINUX_HOME_DIRECTORIES = "Labels.UI.linux-home-directories";

	/**
	 * The trailing space after the colon is part of the message, so text appended to the result
	 * keeps a gap.
	 */
	@I18NMessage("Linux storage configuration may include one or more of the following: ")
	public static final String LINUX_STORAGE_CONFIGURATION_MAY_INCLUDE_ONE_OR_MORE_OF_THE_FOLLOWING = "Messages.UI.linux-storage-configuration-may-include-one-or-more-of-the-following";

	@I18NMessage("Live CD")
	public static final String LIVE_CD = "Messages.UI.live-cd";

	@I18NMessage("Load Error")
	public static final String LOAD_ERROR = "Labels.UI.load-error";

	@I18NMessage("Loading archive points")
	public static final String LOADING_ARCHIVE_POINTS = "Messages.UI.loading-archive-points";

	@I18NMessage("Loading archive points from {0}")
	public static final String LOADING_ARCHIVE_POINTS_FROM = "Messages.UI.loading-archive-points-from";

	@I18NMessage("Loading constraints")
	public static final String LOADING_CONSTRAINTS = "Messages.UI.loading-constraints";

	@I18NMessage("Loading database details")
	public static final String LOADING_DATABASE_DETAILS = "Messages.UI.loading-database-details";

	@I18NMessage("Loading details")
	public static final String LOADING_DETAILS = "Messages.UI.loading-details";

	/**
	 * The key wording and the default text differ. Translations are found by the key, so the text
	 * can be edited without touching the key, while renaming the key loses them.
	 */
	@I18NMessage("Loading device details from Backup Manager")
	public static final String LOADING_DEVICE_DETAIL = "Messages.UI.loading-device-details-from-cdp";

	@I18NMessage("Loading devices from recovery point")
	public static final String LOADING_DEVICES_FROM_RECOVERY_POINT = "Messages.UI.loading-devices-from-recovery-point";

	/**
	 * Argument 0 follows the text after one space. With "main" this gives "Loading disk safe
	 * main".
	 */
	@I18NMessage("Loading disk safe {0}")
	public static final String LOADING_DISK_SAFE = "Messages.UI.loading-disk-safe";

	@I18NMessage("Loading disk safes")
	public static final String LOADING_DISK_SAFES = "Errors.UI.loading-disk-safes";

	@I18NMessage("Loading files")
	public static final String LOADING_FILES = "Messages.UI.loading-files";

	@I18NMessage("Loading filesystem from agent")
	public static final String LOADING_FILESYSTEM_FROM_AGENT = "Messages.UI.loading-filesystem-from-agent";

	@I18NMessage("Loading indexes")
	public static final String LOADING_INDEXES = "Messages.UI.loading-indexes";

	@I18NMessage("Loading instance details")
	public static final String LOADING_INSTANCE_DETAILS = "Messages.UI.loading-instance-details";

	@I18NMessage("Loading license from encrypted license file")
	public static final String LOADING_LICENSE_FROM_ENCRYYPTED_FILE = "Messages.Main.loading-license-from-encrypted-file";

	@I18NMessage("Loading Log Message List...")
	public static final String LOADING_LOG_MESSAGE_LIST = "Messages.UI.loading-log-message-list";

	@I18NMessage("Loading recovery points")
	public static final String LOADING_RECOVERY_POINTS = "Messages.UI.loading-recovery-points";

	@I18NMessage("Loading recovery points from {0}")
	public static final String LOADING_RECOVERY_POINTS_FROM = "Messages.UI.loading-recovery-points-from";

	@I18NMessage("Loading Restored Files List...")
	public static final String LOADING_RESTORED_FILES_LIST = "Messages.UI.loading-restored-files-list";

	@I18NMessage("Loading stored procedure details")
	public static final String LOADING_STORED_PROCEDURE_DETAILS = "Messages.UI.loading-stored-procedure-details";

	@I18NMessage("Loading table details")
	public static final String LOADING_TABLE_DETAILS = "Messages.UI.loading-table-details";

	@I18NMessage("Loading table stats")
	public static final String LOADING_TABLE_STATS = "Messages.UI.loading-table-stats";

	@I18NMessage("Loading Task List...")
	public static final String LOADING_TASK_LIST = "Messages.UI.loading-task-list";

	@I18NMessage("Loading triggers")
	public static final String LOADING_TRIGGERS = "Messages.UI.loading-triggers";

	@I18NMessage("Loading User List")
	public static final String LOADING_USER_LIST = "Messages.UI.loading-user-list";

	@I18NMessage("Loading view details")
	public static final String LOADING_VIEW_DETAILS = "Messages.UI.loading-view-details";

	/**
	 * As elsewhere, the key keeps its own wording regardless of the displayed text. Only the
	 * annotation text needs to change to alter what is shown.
	 */
	@I18NMessage("Local User")
	public static final String LOCAL_CDP_USER = "Labels.UI.local-cdp-user";

	@I18NMessage("Location")
	public static final String LOCATION = "Labels.UI.location";

	@I18NMessage("Location does not contain a valid disk safe")
	public static final String LOCATION_DOES_NOT_CONTAIN_DISK_SAFE = "Errors.UI.location-does-not-contain-disk-safe";

	@I18NMessage("Lock")
	public static final String LOCK = "Labels.UI.lock";

	/**
	 * This warning and the next one are nearly identical but have separate keys. Each is
	 * translated independently, so a change to one does not reach the other.
	 */
	@I18NMessage("Locking a recovery point will prevent it from being merged, both by users and automatically during data protection policy runs")
	public static final String LOCK_RECOVERY_POINT_WARNING = "Messages.UI.lock-recovery-point-warning";

	@I18NMessage("Locking a recovery point will prevent it from being merged, both by users and automatically through the data protection policy")
	public static final String LOCK_RECOVERY_POINTS_WARNING = "Messages.UI.lock-recovery-points-warning";

	@I18NMessage("Lock Selected")
	public static final String LOCK_SELECTED = "Labels.UI.lock-selected";

	@I18NMessage("Locked")
	public static final String LOCKED = "Labels.UI.locked";

	/**
	 * This key is the bare word LOCKED with no dotted category prefix, unlike the key of LOCKED
	 * just above. Both carry the same default text but resolve to separate entries. A lookup built
	 * from that exact string only matches while the key stays as written.
	 */
	@I18NMessage("Locked")
	public static final String LOCKED_ENUM = "LOCKED";

	@I18NMessage("Locking recovery point")
	public static final String LOCKING_RECOVERY_POINT = "Messages.UI.locking-recovery-point";

	/**
	 * The # is plain text to MessageFormat, not syntax. With arguments 7 and "ds1" this renders as
	 * "Locking recovery point #7 in disk safe (ds1)".
	 */
	@I18NMessage("Locking recovery point #{0} in disk safe ({1})")
	public static final String LOCKING_RECOVERY_POINT_IN_DISK_SAFE = "Messages.UI.locking-recovery-point-in-disk-safe";

	@I18NMessage("Locking recovery points")
	public static final String LOCKING_RECOVERY_POINTS = "Messages.UI.locking-recovery-points";

	@I18NMessage("Log file directory does not appear to exist")
	public static final String LOG_FILE_DIRECTORY_DOES_NOT_APPEAR_TO_EXIST = "Messages.UI.log-file-directory-does-not-appear-to-exist";

	@I18NMessage("Log file path does not appear to be a directory")
	public static final String LOG_FILE_PATH_DOES_NOT_APPEAR_TO_BE_A_DIRECTORY = "Messages.UI.log-file-path-does-not-appear-to-be-a-directory";

	/**
	 * Doubled apostrophes are the MessageFormat escape for one literal quote. A single apostrophe
	 * would instead open a quoted span and stop {0} from being substituted. With arguments "a.log"
	 * and "denied" this renders as: Error restoring file 'a.log' denied. The same rule applies to
	 * any apostrophe added to a message here that has placeholders.
	 */
	@I18NMessage("Error restoring file ''{0}'' {1}")
	public static final String LOG_FILE_RESTORE_ERROR = "Errors.Main.log-file-restore-error";

	@I18NMessage("Log Files")
	public static final String LOG_FILES = "Labels.UI.log-files";

	@I18NMessage("Log Message Levels")
	public static final String LOG_MESSAGE_LEVEL = "Labels.UI.log-message-levels";

	@I18NMessage("Log Messages")
	public static final String LOG_MESSAGES = "Labels.Main.log-messages";

	@I18NMessage("Message Level")
	public static final String LOG_MSG_LEVELS = "Labels.UI.log-msg-levels";

	@I18NMessage("Log Msg Sources")
	public static final String LOG_MSG_SOURCES = "Labels.Main.log-msg-sources";

	/**
	 * Same default text as LOGS below, but under a different key. Each can be translated or
	 * changed on its own.
	 */
	@I18NMessage("Logs")
	public static final String LOG_MSGS = "Labels.UI.log-msgs";

	@I18NMessage("Log4j error")
	public static final String LOG4J_ERROR = "Errors.Main.log4j-error";

	@I18NMessage("Log4j properties file not found")
	public static final String LOG4J_PROPERTIES_FILE_NOT_FOUND = "Errors.Main.log4j-properties-file-not-found";

	@I18NMessage("Logging")
	public static final String LOGGING = "Labels.UI.logging";

	@I18NMessage("Logging Level")
	public static final String LOGGING_LEVEL = "Labels.UI.logging-level";

	@I18NMessage("Logical Volume Management (LVM) Configuration")
	public static final String LOGICAL_VOLUME_MANAGEMENT_LVM_CONFIGURATION = "Labels.UI.logical-volume-management-lvm-configuration";

	@I18NMessage("Logical Volumes")
	public static final String LOGICAL_VOLUMES = "Labels.UI.logical-volumes";

	@I18NMessage("Login")
	public static final String LOGIN = "Labels.UI.login";

	@I18NMessage("Login As")
	public static final String LOGIN_AS = "Labels.UI.login-as";

	/**
	 * Argument 0 is appended after "user: ". With "bob" this renders as "Login Failure - user:
	 * bob".
	 */
	@I18NMessage("Login Failure - user: {0}")
	public static final String LOGIN_FAILURE = "Messages.UI.login-failure";

	/**
	 * The key wording differs from the displayed text. Every LOGIN_TO_CDP_SERVER key below follows
	 * the same pattern and is matched as written.
	 */
	@I18NMessage("Login to Backup Manager")
	public static final String LOGIN_TO_CDP_SERVER = "Labels.UI.login-to-cdp-server";

	@I18NMessage("Login to Backup Manager to view servers")
	public static final String LOGIN_TO_CDP_SERVER_TO_VIEW_AGENTS = "Labels.UI.login-to-cdp-server-to-view-agents";

	@I18NMessage("Login to Backup Manager to view configuration")
	public static final String LOGIN_TO_CDP_SERVER_TO_VIEW_CONFIGURATION = "Labels.UI.login-to-cdp-server-to-view-configuration";

	@I18NMessage("Login to Backup Manager to view dashboard")
	public static final String LOGIN_TO_CDP_SERVER_TO_VIEW_DASHBOARD = "Labels.UI.login-to-cdp-server-to-view-dashboard";

	@I18NMessage("Login to Backup Manager to view disk safes")
	public static final String LOGIN_TO_CDP_SERVER_TO_VIEW_DISK_SAFES = "Labels.UI.login-to-cdp-server-to-view-disk-safes";

	@I18NMessage("Login to Backup Manager to view groups")
	public static final String LOGIN_TO_CDP_SERVER_TO_VIEW_GROUPS = "Labels.UI.login-to-cdp-server-to-view-groups";

	@I18NMessage("Login to Backup Manager to view policies")
	public static final String LOGIN_TO_CDP_SERVER_TO_VIEW_POLICIES = "Labels.UI.login-to-cdp-server-to-view-policies";

	@I18NMessage("Login to Backup Manager to view recovery points")
	public static final String LOGIN_TO_CDP_SERVER_TO_VIEW_RECOVERY_POINTS = "Labels.UI.login-to-cdp-server-to-view-recovery-points";

	@I18NMessage("Login to Backup Manager to view reporting")
	public static final String LOGIN_TO_CDP_SERVER_TO_VIEW_REPORTING = "Labels.UI.login-to-cdp-server-to-view-reporting";

	@I18NMessage("Login to Backup Manager to view task history")
	public static final String LOGIN_TO_CDP_SERVER_TO_VIEW_TASK_HISTORY = "Labels.UI.login-to-cdp-server-to-view-task-history";

	@I18NMessage("Login to Backup Manager to view users")
	public static final String LOGIN_TO_CDP_SERVER_TO_VIEW_USERS = "Labels.UI.login-to-cdp-server-to-view-users";

	@I18NMessage("Login to Backup Manager to view volumes")
	public static final String LOGIN_TO_CDP_SERVER_TO_VIEW_VOLUMES = "Labels.UI.login-to-cdp-server-to-view-volumes";

	@I18NMessage("Logout")
	public static final String LOGOUT = "Labels.UI.logout";

	@I18NMessage("Logs")
	public static final String LOGS = "Labels.UI.logs";

	@I18NMessage("Low")
	public static final String LOW = "Labels.UI.low";

	@I18NMessage("LV Count")
	public static final String LV_COUNT = "Labels.UI.lv-count";

	@I18NMessage("LVM Logical Volume")
	public static final String LVM_LOGICAL_VOLUME_STRING = "Messages.Metadata.lvm-logical-volume";

	@I18NMessage("LVM Physical Volume")
	public static final String LVM_PHYSICAL_VOLUME_STRING = "Messages.Metadata.lvm-physical-volume";

	@I18NMessage("LVM Volume Group")
	public static final String LVM_VOLUME_GROUP = "Labels.UI.lvm-volume-group";

	@I18NMessage("LVM volume group restore was unsuccessful")
	public static final String LVM_VOLUME_GROUP_RESTORE_WAS_UNSUCCESSFUL = "Messages.UI.lvm-volume-group-restore-was-unsuccessful";
	
	/**
	 * Same default text as LVM_VOLUME_GROUP but under the Metadata category key. The two entries
	 * resolve separately.
	 */
	@I18NMessage("LVM Volume Group")
	public static final String LVM_VOLUME_GROUP_STRING = "Messages.Metadata.lvm-volume-group";
	
	@I18NMessage("LVM Volume Groups")
	public static final String LVM_VOLUME_GROUPS = "Labels.UI.lvm-volume-groups";

	@I18NMessage("Machine time anomaly detected")
	public static final String MACHINE_TIME_ANOMALY_MESSAGE = "Messages.Main.machine-time-anomaly-detected";

	@I18NMessage("Main server interrupted")
	public static final String MAIN_SERVER_INTERRUPTED = "Errors.Main.main-server-interrupted";

	@I18NMessage("Manage Devices")
	public static final String MANAGE_DEVICES = "Labels.UI.manage-devices";

	@I18NMessage("Would you like to manage the devices to be backed up now?")
	public static final String MANAGE_DEVICES_NOW_QUESTION = "Messages.UI.manage-devices-now-question";

	@I18NMessage("Managed Archive Points")
	public static final String MANAGED_ARCHIVE_POINTS = "Labels.UI.managed-archive-points";

	@I18NMessage("Manager")
	public static final String MANAGER = "Labels.UI.manager";

	@I18NMessage("Manager Information")
	public static final String MANAGER_INFORMATION = "Labels.UI.manager-information";

	@I18NMessage("Manager Options")
	public static final String MANAGER_OPTIONS = "Labels.UI.manager-options";

	@I18NMessage("Manual Activation")
	public static final String MANUAL_ACTIVATION = "Labels.UI.manual-activation";

	@I18NMessage("Manual activation requires pasting a coded message to a web site form, downloading a license key file, and uploading the key to this Backup Manager.")
	public static final String MANUAL_ACTIVATION_DESCRIPTION = "Labels.UI.manual-activation-description";

	@I18NMessage("Manual activation failed")
	public static final String MANUAL_ACTIVATION_FAILED = "Messages.UI.manual-activation-failed";

	@I18NMessage("https://dist.examplesoft.example/s/?action=AnonymousLoginAction&nextAction=ActivationAction")
	public static final String MANUAL_ACTIVATION_URL = "Labels.UI.manual-activation-url";

	@I18NMessage("Map Databases")
	public static final String MAP_DATABASES = "Labels.UI.map-databases";

	@I18NMessage("Map Filesystems")
	public static final String MAP_FILESYSTEMS = "Labels.UI.map-filesystems";

	@I18NMessage("Map LVM Volume Groups")
	public static final String MAP_LVM_VOLUME_GROUPS = "Labels.UI.map-lvm-volume-groups";

	@I18NMessage("Map Partition Tables")
	public static final String MAP_PARTITION_TABLES = "Labels.UI.map-partition-tables";

	@I18NMessage("Map Software RAID Devices")
	public static final String MAP_SOFTWARE_RAID_DEVICES = "Labels.UI.map-software-raid-devices";

	@I18NMessage("Map Swap Devices")
	public static final String MAP_SWAP_DEVICES = "Labels.UI.map-swap-devices";

	@I18NMessage("Mapping database instances to devices")
	public static final String MAPPING_DATABASE_INSTANCES_TO_DEVICES = "Messages.Main.mapping-database-instances-to-devices";

	@I18NMessage("Mapping databases is not required for Exchange 2010.")
	public static final String MAPPING_DATABASES_IS_NOT_REQUIRED_FOR_EXCHANGE_2010 = "Labels.UI.mapping-databases-is-not-required-for-exchange-2010";

	@I18NMessage("March")
	public static final String MARCH = "Labels.UI.march";

	@I18NMessage("Master Boot Records")
	public static final String MASTER_BOOT_RECORDS = "Labels.UI.master-boot-records";

	@I18NMessage("Max")
	public static final String MAX = "Labels.UI.max";

	@I18NMessage("Max add-on count cannot exceed the total add-on count for the server")
	public static final String MAX_ADDON_COUNT_CANNOT_EXCEED_THE_TOTAL_ADDON_COUNT_FOR_THE_SERVER = "Messages.Main.max-addon-count-cannot-exceed-the-total-addon-count-for-the-server";

	@I18NMessage("Max add-on count must be greater than zero")
	public static final String MAX_ADDON_COUNT_MUST_BE_GREATER_THAN_ZERO = "Messages.Main.max-addon-count-must-be-greater-than-zero";

	@I18NMessage("Max add-on count must be specified")
	public static final String MAX_ADDON_COUNT_MUST_BE_SPECIFIED = "Messages.Main.max-addon-count-must-be-specified";

	@I18NMessage("Max add-on count must be zero or greater")
	public static final String MAX_ADDON_COUNT_MUST_BE_ZERO_OR_GREATER = "Messages.Main.max-addon-count-must-be-zero-or-greater";

	@I18NMessage("Max agent count cannot be set if the power-user cannot create agents.")
	public static final String MAX_AGENT_COUNT_CANNOT_BE_SET_IF_THE_POWER_USER_CANNOT_CREATE_AGENTS = "Messages.API.max-agent-count-cannot-be-set-if-the-power-user-cannot-create-agents";

	@I18NMessage("Max agent count cannot exceed the total agent count for the server")
	public static final String MAX_AGENT_COUNT_CANNOT_EXCEED_THE_TOTAL_AGENT_COUNT_FOR_THE_SERVER = "Messages.Main.max-agent-count-cannot-exceed-the-total-agent-count-for-the-server";

	@I18NMessage("Max agent count must be greater than zero")
	public static final String MAX_AGENT_COUNT_MUST_BE_GREATER_THAN_ZERO = "Messages.Main.max-agent-count-must-be-greater-than-zero";

	@I18NMessage("Max agent count must be specified")
	public static final String MAX_AGENT_COUNT_MUST_BE_SPECIFIED = "Messages.Main.max-agent-count-must-be-specified";

	@I18NMessage("Max Agents")
	public static final String MAX_AGENTS = "Labels.UI.max-agents";

	/**
	 * If {0} is passed as a number it is grouped by locale, e.g. 1500 as "1,500". A string
	 * argument is inserted unchanged.
	 */
	@I18NMessage("Maximum allowed archive retention on this volume: {0}")
	public static final String MAX_ALLOWED_ARCHIVE_RETENTIONS_ON_THIS_VOLUME = "Messages.UI.max-allowed-archive-retention-on-this-volume";

	/**
	 * If {0} is passed as a number, MessageFormat applies locale number formatting. For example,
	 * 1500 becomes "1,500" in an English locale.
	 */
	@I18NMessage("Maximum allowed recovery point limit on this volume is {0}")
	public static final String MAX_ALLOWED_RECOVERY_POINT_LIMIT_ON_THIS_VOLUME = "Messages.UI.max-allowed-recovery-point-limit-on-this-volume";

	/**
	 * Same formatting as the recovery point limit message: a numeric 1500 renders as "1,500" in an
	 * English locale.
	 */
	@I18NMessage("Maximum allowed replication limit on this volume is {0}")
	public static final String MAX_ALLOWED_REPLICATION_LIMIT_ON_THIS_VOLUME = "Messages.UI.max-allowed-replication-limit-on-this-volume";

	@I18NMessage("Max Configured Heap Memory")
	public static final String MAX_CONFIGURED_HEAP_MEMORY = "Labels.UI.max-configured-heap-memory";

	/**
	 * Argument 0 follows the colon and a space. A numeric argument is grouped by locale, e.g. 2048
	 * as "2,048".
	 */
	@I18NMessage("Max Configured Heap Memory: {0}")
	public static final String MAX_CONFIGURED_HEAP_MEMORY_VALUE = "Messages.Main.max-configured-heap-memory-value";

	@I18NMessage("Max connection can not be less than 1.")
	public static final String MAX_CONNECTION_CAN_NOT_BE_LESS_THAN_ONE = "Messages.API.max-connection-can-not-be-less-than-one";

	@I18NMessage("Max Connections")
	public static final String MAX_CONNECTIONS = "Labels.UI.max-connections";

	@I18NMessage("Max connections must be an integer greater than 0")
	public static final String MAX_CONNECTIONS_MUST_BE_AN_INTEGER = "Messages.UI.max-connections-must-be-an-integer";

	/**
	 * This key also has no category prefix. It is matched exactly as written, so adding a prefix
	 * changes which entry it resolves to.
	 */
	@I18NMessage("Max failures for pooled license report exceeded for pooled license.")
	public static final String MAX_FAILURES_FOR_POOLED_LICENSE_REPORT_EXCEEDED_FOR_POOLED_LICENSE = "max-failures-for-pooled-license-report-exceeded-for-pooled-license";

	@I18NMessage("Max MySQL add-on count cannot be set if the power-user cannot create agents.")
	public static final String MAX_MYSQL_ADD_ON_COUNT_CANNOT_BE_SET_IF_THE_POWER_USER_CANNOT_CREATE_AGENTS = "Messages.API.max-mysql-add-on-count-cannot-be-set-if-the-power-user-cannot-create-agents";

	@I18NMessage("Max MySQL Add-ons")
	public static final String MAX_MYSQL_ADDONS = "Labels.UI.max-mysql-add-ons";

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


    /**
     * This has the same text as NONE_HAVE_BEEN_SELECTED but a different key
     * ("no-devices-have-been-selected" against "no-devices-selected"). The two are separate
     * lookups, so a change of wording has to be made in both to keep them alike.
     */
    @I18NMessage(value = "The disk safe is configured to select specific devices to replicate, but none have been selected")
    public static final String NO_DEVICES_HAVE_BEEN_SELECTED = "Errors.Main.no-devices-have-been-selected";

    /**
     * This shares its slug with NONE_HAVE_BEEN_SELECTED, and only the "Alerts" prefix separates
     * the two keys.
     */
    @I18NMessage(value = "No devices selected")
    public static final String NO_DEVICES_SELECTED = "Alerts.Main.no-devices-selected";

    @I18NMessage(value = "No disabled policies were selected")
    public static final String NO_DISABLED_POLICIES_WERE_SELECTED = "Errors.UI.no-disabled-policies-were-selected";

    @I18NMessage(value = "Task has no disk safe to use")
    public static final String NO_DISK_SAFE_ALERT = "Alerts.Main.no-disk-safe-alert";

    /**
     * A doubled single quote prints one apostrophe. A lone quote would open a quoted section, and
     * {0} would then print literally instead of the task name. The same rule holds for every
     * ''...'' pattern in this file.
     */
    @I18NMessage(value = "No disk safe has been selected for task ''{0}'' or the disk safe it was using has been removed or deleted")
    public static final String NO_DISK_SAFE_OR_DISK_SAFE_WAS_REMOVED = "Errors.Main.no-disk-safe-or-disk-safe-was-removed-or-deleted";

    @I18NMessage(value = "No Disk Safes")
    public static final String NO_DISK_SAFES = "Labels.UI.no-disk-safes";

    @I18NMessage(value = "No eligible device with Exchange database")
    public static final String NO_ELIGIBLE_DEVICE_WITH_EXCHANGE_DATABASE = "Alerts.Main.no-eligible-device-with-exchange-database";

    @I18NMessage(value = "No eligible device with SQL Server database")
    public static final String NO_ELIGIBLE_DEVICE_WITH_SQL_SERVER_DATABASE = "Alerts.Main.no-eligible-device-with-sql-server-database";

    @I18NMessage(value = "No eligible device was found to replicate")
    public static final String NO_ELIGIBLE_DEVICES_ALERT = "Alerts.Main.no-eligible-devices-found";

    @I18NMessage(value = "No enabled policies were selected")
    public static final String NO_ENABLED_POLICIES_WERE_SELECTED = "Errors.UI.no-enabled-policies-were-selected";

    @I18NMessage(value = "No Exchange databases found")
    public static final String NO_EXCHANGE_DATABASES_FOUND = "Messages.Main.no-exchange-databases-found";

    /**
     * The shorthand form without "value =" sets the same annotation element as the other entries.
     */
    @I18NMessage("No existing agent software found.")
    public static final String NO_EXISTING_AGENT_SOFTWARE_FOUND = "Messages.no-existing-agent-software-found";

    @I18NMessage(value = "No groups")
    public static final String NO_GROUPS = "Labels.UI.no-groups";

    @I18NMessage(value = "No license found for product key")
    public static final String NO_LICENSE_FOUND_FOR_PRODUCT_KEY = "Errors.Main.no-license-found-for-product-key";

    @I18NMessage(value = "No Limit")
    public static final String NO_LIMIT = "Labels.UI.no-limit";

    @I18NMessage(value = "No locked recovery points were selected")
    public static final String NO_LOCKED_RECOVERY_POINTS_WERE_SELECTED = "Errors.UI.no-locked-recovery-points-were-selected";

    @I18NMessage(value = "No LVM Volume Groups")
    public static final String NO_LVM_VOLUME_GROUPS = "Labels.UI.no-lvm-volume-groups";

    /**
     * The text describes what happens when no merge schedule exists instead of stating that one is
     * absent. Changing it to a bare "no schedule" message would lose that explanation for the
     * user.
     */
    @I18NMessage(value = "Recovery points are being merged after a successful replication.")
    public static final String NO_MERGE_SCHEDULE = "Labels.UI.no-merge-schedule";

    /**
     * The policy value passed as {0} prints between quotes inside parentheses, for example
     * ('Daily').
     */
    @I18NMessage(value = "No merge schedule found for policy (''{0}'').")
    public static final String NO_MERGE_SCHEDULE_FOUND_FOR_POLICY = "Errors.API.no-merge-schedule-found-for-policy";

    @I18NMessage(value = "No merge schedule frequency type found for the policy.")
    public static final String NO_MERGE_SCHEDULE_FREQUENCY_TYPE_FOUND_FOR_THE_POLICY = "Messages.API.no-merge-schedule-frequency-type-found-for-the-policy";

    @I18NMessage(value = "No Message Provider Found For Object Type (''{0}'').")
    public static final String NO_MESSAGE_PROVIDER_FOR_OBJECT_TYPE = "Messages.Main.no-message-provider-for-object-type";

    @I18NMessage(value = "No new tasks since the last report")
    public static final String NO_NEW_TASKS_SINCE_THE_LAST_REPORT = "Messages.Main.no-new-tasks-since-the-last-report";

    @I18NMessage(value = "No open disk safes were selected")
    public static final String NO_OPEN_DISK_SAFES_WERE_SELECTED = "Errors.UI.no-open-disk-safes-were-selected";

    @I18NMessage(value = "No Partition Tables")
    public static final String NO_PARTITION_TABLES = "Labels.UI.no-partition-tables";

    @I18NMessage(value = "No Policies")
    public static final String NO_POLICIES = "Labels.UI.no-policies";

    @I18NMessage("No policies were selected")
    public static final String NO_POLICIES_WERE_SELECTED = "Messages.UI.no-policies-were-selected";

    @I18NMessage(value = "No Quota")
    public static final String NO_QUOTA = "Labels.UI.no-quota";

    @I18NMessage(value = "No Recovery Points")
    public static final String NO_RECOVERY_POINTS = "Labels.UI.no-recovery-points";

    @I18NMessage(value = "No recovery points found, nothing to archive")
    public static final String NO_RECOVERY_POINTS_FOUND = "Errors.Main.no-recovery-points-found";

    @I18NMessage(value = "No removable disk safes were selected")
    public static final String NO_REMOVABLE_DISK_SAFES_WERE_SELECTED = "Errors.UI.no-removable-disk-safes-were-selected";

    /**
     * The text tells the user the policy runs on demand, which is what an absent replication
     * schedule means here.
     */
    @I18NMessage(value = "Replication schedule is ON DEMAND, policy must be run manually.")
    public static final String NO_REPLICATION_SCHEDULE = "Labels.UI.no-replication-schedule";

    /**
     * The policy value passed as {0} prints between quotes inside parentheses, the same as in the
     * other policy schedule messages.
     */
    @I18NMessage(value = "No replication schedule found for disk safe verification on policy (''{0}'').")
    public static final String NO_REPLICATION_SCHEDULE_FOUND_FOR_DISK_SAFE_VERIFICATION_ON_POLICY = "Errors.API.no-replication-schedule-found-for-disk-safe-verification-on-policy";

    @I18NMessage(value = "No replication schedule found for policy (''{0}'').")
    public static final String NO_REPLICATION_SCHEDULE_FOUND_FOR_POLICY = "Errors.API.no-replication-schedule-found-for-policy";

    @I18NMessage(value = "No replication schedule frequency type found for the policy.")
    public static final String NO_REPLICATION_SCHEDULE_FREQUENCY_TYPE_FOUND_FOR_THE_POLICY = "Messages.API.no-replication-schedule-frequency-type-found-for-the-policy";

    @I18NMessage("No report found with the specified ID (''{0}'') .")
    public static final String NO_REPORT_FOUND_WITH_THE_SPECIFIED_ID = "Messages.Main.no-report-found-with-the-specified-id";

    @I18NMessage("No rows to delete")
    public static final String NO_ROWS_TO_DELETE = "Messages.Main.no-rows-to-delete";

    @I18NMessage("No rows to insert")
    public static final String NO_ROWS_TO_INSERT = "Messages.Main.no-rows-to-insert";

    @I18NMessage(value = "No SMTP server has been configured for this Backup Manager")
    public static final String NO_SMTP_SERVER_HAS_BEEN_CONFIGURED_FOR_THIS_CDP_SERVER = "Errors.Main.no-smtp-server-has-been-configured-for-this-cdp-server";

    @I18NMessage(value = "No Software RAID Arrays")
    public static final String NO_SOFTWARE_RAID_ARRAYS = "Labels.UI.no-software-raid-arrays";

    @I18NMessage(value = "No SQL Server databases found")
    public static final String NO_SQL_SERVER_DATABASES_FOUND = "Messages.Main.no-sql-server-databases-found";

    @I18NMessage(value = "No Sub-users")
    public static final String NO_SUB_USERS = "Labels.UI.no-sub-users";

    /**
     * The comma sits inside the quotes, so a device named X reads as device 'X,' followed by the
     * skipping notice. Moving the comma outside the doubled quotes changes the punctuation but not
     * the argument.
     */
    @I18NMessage(value = "No supported filesystem found on device ''{0},'' skipping filesystem check")
    public static final String NO_SUPPORTED_FILESYSTEM_FOUND_ON_DEVICE = "Messages.Main.no-supported-filesystem-found-on-device-skipping-filesystem-check";

    @I18NMessage(value = "No Swap Devices")
    public static final String NO_SWAP_DEVICES = "Labels.UI.no-swap-devices";

    @I18NMessage(value = "No tasks need cleaning")
    public static final String NO_TASKS_NEED_CLEANING = "Messages.Main.no-tasks-need-cleaning";

    @I18NMessage(value = "No users")
    public static final String NO_USERS = "Labels.UI.no-users";

    @I18NMessage(value = "No vacuumable disk safes were selected")
    public static final String NO_VACUUMABLE_DISK_SAFES_WERE_SELECTED = "Errors.UI.no-vacuumable-disk-safes-were-selected";

    @I18NMessage(value = "No valid recipients for report")
    public static final String NO_VALID_RECEIPIENTS_FOR_REPORT = "Errors.Main.no-valid-receipients-for-report";

    /**
     * {0} is the attribute name and prints between single quotes, because of the doubled quote
     * escape.
     */
    @I18NMessage("Attribute ''{0}'' does not have a validation signature")
    public static final String NO_VALIDATION_SIGNATURE_FOR_VOLUME_ATTRIBUTE = "Errors.Volume.no-validation-signature-for-volume-attribute";

    /**
     * As with NO_REPLICATION_SCHEDULE, the text explains that verification runs on demand when
     * there is no schedule.
     */
    @I18NMessage(value = "Verification schedule is ON DEMAND, verification must be run manually.")
    public static final String NO_VERIFICATION_SCHEDULE_FOR_DISK_SAFE = "Labels.UI.no-verification-schedule-for-disk-safe";

    @I18NMessage(value = "No Volumes")
    public static final String NO_VOLUMES = "Labels.UI.no-volumes";

    @I18NMessage(value = "Non-Heap")
    public static final String NON_HEAP = "Labels.UI.non-heap";

    /**
     * The whole pattern is the single argument, so text that is already formatted or not
     * translated can pass through this key unchanged. The argument is inserted as text and is not
     * parsed as a pattern itself, so any quotes or braces inside it print as they are.
     */
    @I18NMessage(value = "{0}")
    public static final String NON_I18N_MSG = "Messages.Main.non-i18n-msg";

    @I18NMessage(value = "None")
    public static final String NONE = "Labels.UI.none";

    /**
     * This key differs from NO_DEVICES_SELECTED only in its first segment, Errors against Alerts.
     * That prefix is all that keeps the two keys distinct, so it must stay if either is edited.
     */
    @I18NMessage(value = "The disk safe is configured to select specific devices to replicate, but none have been selected")
    public static final String NONE_HAVE_BEEN_SELECTED = "Errors.Main.no-devices-selected";

    /**
     * Arguments are positional: {0} is the allocated count, {1} the failed count and {2} the sent
     * count. For example, 100, 2 and 90 read "100 blocks were allocated, and 2 blocks failed, but
     * only 90 blocks were sent to the agent." Callers must pass the counts in that order.
     */
    @I18NMessage(value = "Not all of the allocated blocks were properly sent. {0} blocks were allocated, and {1} blocks failed, but only {2} blocks were sent to the agent.")
    public static final String NOT_ALL_ALLOCATED_BLOCKS_SENT = "Messages.Main.not-all-allocated-blocks-sent-during-bmr";

    @I18NMessage(value = "One or more databases might not be in a consistent state. Please check the logs for more details")
    public static final String NOT_ALL_DATABASES_BACKED_UP_WILL_BE_IN_A_CONSISTENT_STATE = "Messages.Main.not-all-databases-backed-up-will-be-in-a-consistent-state";

    @I18NMessage(value = "Not all recovery points were merged successfully")
    public static final String NOT_ALL_RECOVERY_POINTS_WERE_MERGED_SUCCESSFULLY = "Errors.Main.not-all-recovery-points-were-merged-successfully";

    @I18NMessage("Not Allowed")
    public static final String NOT_ALLOWED = "Messages.UI.not-allowed";

    @I18NMessage(value = "N/A")
    public static final String NOT_APPLICABLE = "Labels.UI.not-applicable";

    @I18NMessage(value = "Not Backing Up")
    public static final String NOT_BACKING_UP = "Labels.UI.not-backing-up";

    @I18NMessage(value = "Not connected to instance")
    public static final String NOT_CONNECTED_TO_INSTANCE = "Messages.DB.not-connected-to-instance";

    @I18NMessage(value = "Not enough usable space on partition")
    public static final String NOT_ENOUGH_USABLE_SPACE = "Errors.Main.not-enough-usable-space";

    @I18NMessage(value = "Not Found")
    public static final String NOT_FOUND = "Labels.UI.not-found";

    @I18NMessage(value = "[Not Mounted]")
    public static final String NOT_MOUNTED = "Labels.UI.not-mounted";

    @I18NMessage(value = "Not OK")
    public static final String NOT_OK = "Labels.UI.not-ok";

    @I18NMessage("Not Refreshing Disabled Backup Manager ''{0}''")
    public static final String NOT_REFRESHING_DISABLED_CDP = "Messages.UI.not_refreshing-disabled-cdp";

    @I18NMessage(value = "Skipping NTFS ACLs")
    public static final String NOT_RESTORING_NTFS_ACLS = "Messages.Main.not-restoring-ntfs-acls";

    @I18NMessage(value = "Not Sending To Backup Manager")
    public static final String NOT_SENDING_TO_CDP = "Messages.not-sending-to-cdp";

    /**
     * {0} is the user and prints between single quotes.
     */
    @I18NMessage("Not setting cookie for user ''{0}''")
    public static final String NOT_SETTING_COOKIE_FOR_USER = "Messages.not-setting-cookie-for-user";

    @I18NMessage(value = "Server Backup version does not support this operation")
    public static final String NOT_SUPPORTED_IN_CDP_VERSION = "Messages.UI.not-supported-in-cdp-version";

    @I18NMessage(value = "Trial License - NO")
    public static final String NOT_TRIAL_LICENSE_MESSAGE = "Messages.Main.not-trial-license";

    @I18NMessage(value = "Note")
    public static final String NOTE = "Messages.UI.note";

    @I18NMessage(value = "Notes for Windows Dynamic Disks and Software RAID")
    public static final String NOTES_FOR_WINDOWS_DYNAMIC_DISKS_AND_SOFTWARE_RAID = "Messages.UI.notes-for-windows-dynamic-disks-and-software-raid";

    @I18NMessage(value = "November")
    public static final String NOVEMBER = "Labels.UI.november";

    /**
     * These are readable labels for Windows NT status names, one per NT_STATUS_ constant. These
     * keys have only the "Messages." prefix with no area segment, which sets them apart from the
     * "Messages.Main." and "Messages.UI." keys.
     */
    @I18NMessage(value = "Access Denied")
    public static final String NT_STATUS_ACCESS_DENIED = "Messages.nt-status-access-denied";

    @I18NMessage(value = "Access Violation")
    public static final String NT_STATUS_ACCESS_VIOLATION = "Messages.nt-status-access-violation";

    @I18NMessage(value = "Account Disabled")
    public static final String NT_STATUS_ACCOUNT_DISABLED = "Messages.nt-status-account-disabled";

    @I18NMessage(value = "Account Locked Out")
    public static final String NT_STATUS_ACCOUNT_LOCKED_OUT = "Messages.nt-status-account-locked-out";

    @I18NMessage(value = "Account Restriction")
    public static final String NT_STATUS_ACCOUNT_RESTRICTION = "Messages.nt-status-account-restriction";

    @I18NMessage(value = "Bad Network Name")
    public static final String NT_STATUS_BAD_NETWORK_NAME = "Messages.nt-status-bad-network-name";

    @I18NMessage(value = "Buffer Too Small")
    public static final String NT_STATUS_BUFFER_TOO_SMALL = "Messages.nt-status-buffer-too-small";

    @I18NMessage(value = "Cannot Delete")
    public static final String NT_STATUS_CANNOT_DELETE = "Messages.nt-status-cannot-delete";

    @I18NMessage(value = "Cant Access Domain Info")
    public static final String NT_STATUS_CANT_ACCESS_DOMAIN_INFO = "Messages.nt-status-cant-access-domain-info";

    @I18NMessage(value = "Delete Pending")
    public static final String NT_STATUS_DELETE_PENDING = "Messages.nt-status-delete-pending";

    @I18NMessage(value = "Duplicate Name")
    public static final String NT_STATUS_DUPLICATE_NAME = "Messages.nt-status-duplicate-name";

    @I18NMessage(value = "File Is A Directory")
    public static final String NT_STATUS_FILE_IS_A_DIRECTORY = "Messages.nt-status-file-is-a-directory";

    @I18NMessage(value = "Instance Not Available")
    public static final String NT_STATUS_INSTANCE_NOT_AVAILABLE = "Messages.nt-status-instance-not-available";

    @I18NMessage(value = "Invalid Computer Name")
    public static final String NT_STATUS_INVALID_COMPUTER_NAME = "Messages.nt-status-invalid-computer-name";

    @I18NMessage(value = "Invalid Handle")
    public static final String NT_STATUS_INVALID_HANDLE = "Messages.nt-status-invalid-handle";

    @I18NMessage(value = "Invalid Info Class")
    public static final String NT_STATUS_INVALID_INFO_CLASS = "Messages.nt-status-invalid-info-class";

    @I18NMessage(value = "Invalid Logon Hours")
    public static final String NT_STATUS_INVALID_LOGON_HOURS = "Messages.nt-status-invalid-logon-hours";

    @I18NMessage(value = "Invalid Parameter")
    public static final String NT_STATUS_INVALID_PARAMETER = "Messages.nt-status-invalid-parameter";

    @I18NMessage(value = "Invalid Pipe State")
    public static final String NT_STATUS_INVALID_PIPE_STATE = "Messages.nt-status-invalid-pipe-state";

    @I18NMessage(value = "Invalid Sid")
    public static final String NT_STATUS_INVALID_SID = "Messages.nt-status-invalid-sid";

    @I18NMessage(value = "Invalid Workstation")
    public static final String NT_STATUS_INVALID_WORKSTATION = "Messages.nt-status-invalid-workstation";

    @I18NMessage(value = "Io Reparse Tag Not Handled")
    public static final String NT_STATUS_IO_REPARSE_TAG_NOT_HANDLED = "Messages.nt-status-io-reparse-tag-not-handled";

    @I18NMessage(value = "Logon Failure")
    public static final String NT_STATUS_LOGON_FAILURE = "Messages.nt-status-logon-failure";

    @I18NMessage(value = "Logon Type Not Granted")
    public static final String NT_STATUS_LOGON_TYPE_NOT_GRANTED = "Messages.nt-status-logon-type-not-granted";

    @I18NMessage(value = "More Processing Required")
    public static final String NT_STATUS_MORE_PROCESSING_REQUIRED = "Messages.nt-status-more-processing-required";

    @I18NMessage(value = "Network Access Denied")
    public static final String NT_STATUS_NETWORK_ACCESS_DENIED = "Messages.nt-status-network-access-denied";

    @I18NMessage(value = "Network Name Deleted")
    public static final String NT_STATUS_NETWORK_NAME_DELETED = "Messages.nt-status-network-name-deleted";

    @I18NMessage(value = "No Logon Servers")
    public static final String NT_STATUS_NO_LOGON_SERVERS = "Messages.nt-status-no-logon-servers";

    @I18NMessage(value = "No Such Alias")
    public static final String NT_STATUS_NO_SUCH_ALIAS = "Messages.nt-status-no-such-alias";

    @I18NMessage(value = "No Such Device")
    public static final String NT_STATUS_NO_SUCH_DEVICE = "Messages.nt-status-no-such-device";

    @I18NMessage(value = "No Such Domain")
    public static final String NT_STATUS_NO_SUCH_DOMAIN = "Messages.nt-status-no-such-domain";

    @I18NMessage(value = "No Such File")
    public static final String NT_STATUS_NO_SUCH_FILE = "Messages.nt-status-no-such-file";

    @I18NMessage(value = "No Such User")
    public static final String NT_STATUS_NO_SUCH_USER = "Messages.nt-status-no-such-user";

    @I18NMessage(value = "No Trust Sam Account")
    public static final String NT_STATUS_NO_TRUST_SAM_ACCOUNT = "Messages.nt-status-no-trust-sam-account";

    @I18NMessage(value = "Nologon Workstation Trust Account")
    public static final String NT_STATUS_NOLOGON_WORKSTATION_TRUST_ACCOUNT = "Messages.nt-status-nologon-workstation-trust-account";

    @I18NMessage(value = "None Mapped")
    public static final String NT_STATUS_NONE_MAPPED = "Messages.nt-status-none-mapped";

    @I18NMessage(value = "Not A Directory")
    public static final String NT_STATUS_NOT_A_DIRECTORY = "Messages.nt-status-not-a-directory";

    /**
     * This has the same text as NOT_FOUND but is a separate key in the NT status group, so the two
     * can be translated independently.
     */
    @I18NMessage(value = "Not Found")
    public static final String NT_STATUS_NOT_FOUND = "Messages.nt-status-not-found";

    @I18NMessage(value = "Not Implemented")
    public static final String NT_STATUS_NOT_IMPLEMENTED = "Messages.nt-status-not-implemented";

    @I18NMessage(value = "Object Name Collision")
    public static final String NT_STATUS_OBJECT_NAME_COLLISION = "Messages.nt-status-object-name-collision";

    @I18NMessage(value = "Object Name Invalid")
    public static final String NT_STATUS_OBJECT_NAME_INVALID = "Messages.nt-status-object-name-invalid";

    @I18NMessage(value = "Object Name Not Found")
    public static final String NT_STATUS_OBJECT_NAME_NOT_FOUND = "Messages.nt-status-object-name-not-found";

    @I18NMessage(value = "Object Path Invalid")
    public static final String NT_STATUS_OBJECT_PATH_INVALID = "Messages.nt-status-object-path-invalid";

    @I18NMessage(value = "Object Path Not Found")
    public static final String NT_STATUS_OBJECT_PATH_NOT_FOUND = "Messages.nt-status-object-path-not-found";

    @I18NMessage(value = "Object Path Syntax Bad")
    public static final String NT_STATUS_OBJECT_PATH_SYNTAX_BAD = "Messages.nt-status-object-path-syntax-bad";

    @I18NMessage(value = "Ok")
    public static final String NT_STATUS_OK = "Messages.nt-status-ok";

    @I18NMessage(value = "Password Expired")
    public static final String NT_STATUS_PASSWORD_EXPIRED = "Messages.nt-status-password-expired";

    @I18NMessage(value = "Password Must Change")
    public static final String NT_STATUS_PASSWORD_MUST_CHANGE = "Messages.nt-status-password-must-change";

    @I18NMessage(value = "Path Not Covered")
    public static final String NT_STATUS_PATH_NOT_COVERED = "Messages.nt-status-path-not-covered";

    @I18NMessage(value = "Pipe Broken")
    public static final String NT_STATUS_PIPE_BROKEN = "Messages.nt-status-pipe-broken";

    @I18NMessage(value = "Pipe Busy")
    public static final String NT_STATUS_PIPE_BUSY = "Messages.nt-status-pipe-busy";

    @I18NMessage(value = "Pipe Closing")
    public static final String NT_STATUS_PIPE_CLOSING = "Messages.nt-status-pipe-closing";

    @I18NMessage(value = "Pipe Disconnected")
    public static final String NT_STATUS_PIPE_DISCONNECTED = "Messages.nt-status-pipe-disconnected";

    @I18NMessage(value = "Pipe Listening")
    public static final String NT_STATUS_PIPE_LISTENING = "Messages.nt-status-pipe-listening";

    @I18NMessage(value = "Pipe Not Available")
    public static final String NT_STATUS_PIPE_NOT_AVAILABLE = "Messages.nt-status-pipe-not-available";

    @I18NMessage(value = "Port Disconnected")
    public static final String NT_STATUS_PORT_DISCONNECTED = "Messages.nt-status-port-disconnected";

    @I18NMessage(value = "Request Not Accepted")
    public static final String NT_STATUS_REQUEST_NOT_ACCEPTED = "Messages.nt-status-request-not-accepted";

    @I18NMessage(value = "Sharing Violation")
    public static final String NT_STATUS_SHARING_VIOLATION = "Messages.nt-status-sharing-violation";

    @I18NMessage(value = "Trusted Domain Failure")
    public static final String NT_STATUS_TRUSTED_DOMAIN_FAILURE = "Messages.nt-status-trusted-domain-failure";

    @I18NMessage(value = "Unsuccessful")
    public static final String NT_STATUS_UNSUCCESSFUL = "Messages.nt-status-unsuccessful";

    @I18NMessage(value = "User Exists")
    public static final String NT_STATUS_USER_EXISTS = "Messages.nt-status-user-exists";

    @I18NMessage(value = "Wrong Password")
    public static final String NT_STATUS_WRONG_PASSWORD = "Messages.nt-status-wrong-password";

    @I18NMessage(value = "NTFS")
    public static final String NTFS = "Labels.UI.ntfs";

    @I18NMessage(value = "NTFS Inode with no Standard Information attribute")
    public static final String NTFS_INODE_WITH_NO_SI_ATTRIBUTE = "Errors.Blockstore.ntfs-inode-with-no-standard-information-attr";

    /**
     * This has the same text as NTFS but is keyed under Metadata instead of UI, so each context
     * can be translated on its own.
     */
    @I18NMessage(value = "NTFS")
    public static final String NTFS_STRING = "Messages.Metadata.ntfs";

    @I18NMessage("Null file name error")
    public static final String NULL_FILE_NAME_ERROR = "Errors.Main.error-null-file-name";

    @I18NMessage("Null or empty object received.")
    public static final String NULL_OR_EMPTY_VALUE = "Errors.API.null-or-empty-value";

    /**
     * {0} is the number being returned and {1} is the limit. For example, 600 and 500 read "Trying
     * to return 600 when only 500 can be returned."
     */
    @I18NMessage("Number of agent being returned is more than what can be returned. Trying to return {0} when only {1} can be returned")
    public static final String NUMBER_OF_AGENTS_BEING_RETURNED_IS_MORE_THNA_WHAT_CAN_BE_RETURNED = "Messages.Main.number-of-agents-being-returned-is-more-than-what-can-be-returned";

    @I18NMessage("Total Blocks")
    String NUMBER_OF_BLOCKS = "Labels.UI.number-of-blocks";
    @I18NMessage("Number of databases should be same in original and alternate Exchange storage group")
    String NUMBER_OF_DATABASES_MUST_BE_SAME_IN_ORIGINAL_AND_ALTERNATE_STORAGE_GROUP = "Labels.UI.number-of-databaes-should-be-same-in-original-and-alternate-exchange-storage-group";
    @I18NMessage("Number of Devices")
    String NUMBER_OF_DEVICES = "Labels.UI.number-of-devices";
    /**
     * The pattern has two positional arguments, so callers must pass the found count first and the
     * expected count second. With found 2 and expected 3, the text reads "(Found: 2, Expected:
     * 3)"; swapping the arguments swaps the numbers.
     */
    @I18NMessage("Number of devices found does not match number of devices expected (Found: {0}, Expected: {1})")
    String NUMBER_OF_DEVICES_FOUND_DOES_NOT_MATCH_NUMBER_OF_DEVICES_EXEPECTED = "Messages.Main.number-of-devices-found-does-not-match-number-of-devices-expected";
    @I18NMessage("Number of entries excluded")
    String NUMBER_OF_ENTRIES_EXCLUDED = "Labels.UI.number-of-entries-excluded";
    /**
     * {0} is the number the caller is trying to return and {1} is the most that can be returned.
     * With 5 and 3 the text reads "Trying to return 5 when only 3 can be returned". The key's
     * wording differs from the default text, but only the key string matters for lookup.
     */
    @I18NMessage("Number of database add-ons being returned is more than what can be returned. Trying to return {0} when only {1} can be returned")
    String NUMBER_OF_MYSQL_ADDONS_BEING_RETURNED_IS_MORE_THNA_WHAT_CAN_BE_RETURNED = "Messages.Main.number-of-mysql-addons-being-returned-is-more-than-what-can-be-returned";
    @I18NMessage("Number of Recovery Points to Retain")
    String NUMBER_OF_RECOVERY_POINTS_TO_RETAIN = "Labels.UI.number-of-recovery-points-to-retain";
    @I18NMessage("Number Of Sectors")
    String NUMBER_OF_SECTORS = "Labels.UI.number-of-sectors";
    /**
     * The arguments follow the same order as the entry above: {0} is the requested count and {1}
     * is the limit. The key string differs from the constant name and is kept as written because
     * lookup depends on it.
     */
    @I18NMessage("Number of virtual servers being returned is more than what can be returned. Trying to return {0} when only {1} can be returned")
    String NUMBER_OF_VIRTUAL_AGENTS_BEING_RETURNED_IS_MORE_THAN_WHAT_CAN_BE_RETURNED = "Messages.Main.number-of-agents-being-returned-is-more-than-what-can-be-returned";
    /**
     * The NUMERAL_* entries default to the bare digit, so English output is identical to printing
     * the number. Keeping them as keys lets a bundle supply different text for each value.
     */
    @I18NMessage("4")
    String NUMERAL_FOUR = "Messages.numeral-four";
    @I18NMessage("1")
    String NUMERAL_ONE = "Messages.numeral-one";
    @I18NMessage("3")
    String NUMERAL_THREE = "Messages.numeral-three";
    @I18NMessage("2")
    String NUMERAL_TWO = "Messages.numeral-two";
    /**
     * The NUMERIC_*_SUFFIX entries are the short English ordinal endings, as in 2nd, 3rd, 1st and
     * 4th. The default text holds only the ending, with no number and no space.
     */
    @I18NMessage("nd")
    String NUMERIC_ND_SUFFIX = "Labels.UI.nd";
    @I18NMessage("rd")
    String NUMERIC_RD_SUFFIX = "Labels.UI.rd";
    @I18NMessage("st")
    String NUMERIC_ST_SUFFIX = "Labels.UI.st";
    @I18NMessage("th")
    String NUMERIC_TH_SUFFIX = "Labels.UI.th";
    @I18NMessage("Objects per second")
    String OBJECTS_PER_SECOND = "Labels.UI.objects-per-second";
    @I18NMessage("October")
    String OCTOBER = "Labels.UI.october";
    @I18NMessage("Offline")
    String OFFLINE = "Labels.UI.offline";
    @I18NMessage("Offline Backup Managers")
    String OFFLINE_CDP_SERVERS = "Labels.UI.offline-cdp-servers";
    @I18NMessage("OK")
    String OK = "Labels.UI.ok";
    @I18NMessage("Old Password")
    String OLD_PASSWORD = "Labels.UI.old-password";
    @I18NMessage("on")
    String ON = "Labels.UI.on";
    @I18NMessage("On Demand")
    String ON_DEMAND = "Labels.UI.on-demand";
    @I18NMessage("On Demand Only")
    String ON_DEMAND_ONLY = "Messages.on-demand-only";
    @I18NMessage("On Disk Size")
    String ON_DISK_SIZE = "Labels.UI.on-disk-size";
    /**
     * This tooltip text states that the quota counts storage overhead as well as backed-up data.
     * Any wording change should keep that meaning, because the text explains the limit to the
     * user.
     */
    @I18NMessage("Setting an on disk size quota considers both the size of the data backed up and the overhead required to store that data.")
    String ON_DISK_SIZE_QUOTA_TOOLTIP = "Messages.on-disk-size-quota-tooltip";
    @I18NMessage("on the")
    String ON_THE = "Labels.UI.on-the";
    /**
     * In this placeholder-style pattern a doubled single quote prints as one quote, so the text
     * reads 'Next'. A lone quote would instead begin a quoted section, and any braces inside that
     * section would print literally rather than being filled in.
     */
    @I18NMessage("Once the license key file is downloaded, click ''Next''")
    String ONCE_THE_LICENSE_KEY_FILE_IS_DOWNLOADED_CLICK_NEXT = "Labels.UI.once-the-license-key-file-is-downloaded-click-next";
    /**
     * This text and the one that follows describe two different levels. At this one, writes fail;
     * at the next, backups continue and raise an alert. Keep the two descriptions distinct.
     */
    @I18NMessage("Once the volume reaches this level, backups that attempt to write to the volume will fail.")
    String ONCE_THE_VOLUME_REACHES_THIS_LEVEL_BACKUPS_THAT_ATTEMPT_TO_WRITE_TO_THE_VOLUME_WILL_FAIL = "Messages.once-the-volume-reaches-this-level-backups-that-attempt-to-write-to-the-volume-will-fail";
    @I18NMessage("Once the volume reaches this level, backups will continue, but they will generate an alert.")
    String ONCE_THE_VOLUME_REACHES_THIS_LEVEL_BACKUPS_WILL_CONTINUE_BUT_THEY_WILL_GENERATE_AN_ALERT = "Messages.once-the-volume-reaches-this-level-backups-will-continue-but-they-will-generate-an-alert";
    @I18NMessage("One or more Backup Managers are in a warning state")
    String ONE_OR_MORE_CDP_SERVERS_ARE_IN_A_WARNING_STATE = "Messages.UI.one-or-more-cdp-servers-are-in-a-warning-state";
    @I18NMessage("One or more Backup Managers are offline")
    String ONE_OR_MORE_CDP_SERVERS_ARE_OFFLINE = "Messages.UI.one-or-more-cdp-servers-are-offline";
    @I18NMessage("One or more database children failed to restore")
    String ONE_OR_MORE_DATABASE_CHILDREN_FAILED_TO_RESTORE = "Errors.Main.one-or-more-database-children-failed-to-restore";
    @I18NMessage("One or more database instances failed to backup.")
    String ONE_OR_MORE_DATABASE_INSTANCE_FILED_TO_BACKUP = "Alerts.Main.one-or-more-database-instances-failed-to-backup";
    @I18NMessage("One or more database instances failed discovery")
    String ONE_OR_MORE_DATABASE_INSTANCES_FAILED_DISCOVERY = "Alerts.Main.one-or-more-database-instances-failed-discovery";
    @I18NMessage("One or more databases failed to restore")
    String ONE_OR_MORE_DATABASES_FAILED_TO_RESTORE = "Alerts.Main.one-or-more-databases-failed-to-restore";
    @I18NMessage("The files or folder needed for one or more databases could not be found or opened in the recovery point's file system")
    String ONE_OR_MORE_DATABASES_NOT_FOUND_IN_RECOVERY_POINT_FILE_SYSTEM = "Alerts.Main.one-or-more-databases-failed-file-restore";
    @I18NMessage("One or more devices failed replication")
    String ONE_OR_MORE_DEVICES_FAILED_BACKUP_ALERT = "Alerts.Main.one-or-more-devices-failed-backup";
    @I18NMessage("One or more devices failed last time the policy ran")
    String ONE_OR_MORE_DEVICES_FAILED_LAST_TIME_THE_POLICY_RAN = "Messages.UI.one-or-more-devices-failed-last-time-the-policy-ran";
    @I18NMessage("One or more devices in the policy's disk safe have no completed recovery points")
    String ONE_OR_MORE_DEVICES_IN_THE_POLICYS_DISK_SAFE_HAVE_NO_COMPLETED_RECOVERY_POINTS = "Messages.UI.one-or-more-devices-in-the-policys-disk-safe-have-no-completed-recovery-points";
    @I18NMessage("One or more directories found in the recovery point")
    String ONE_OR_MORE_DIRECTORIES_FOUND_IN_THE_RECOVERY_POINT = "Labels.UI.one-or-more-directories-found-in-the-recovery-point";
    @I18NMessage("One or more disks are exceeding their disk space warning threshold")
    String ONE_OR_MORE_DISKS_ARE_EXCEEDING_THEIR_DISK_SPACE_WARNING_THRESHOLD = "Messages.UI.one-or-more-disks-are-exceeding-their-disk-space-warning-threshold";
    @I18NMessage("One or more disks have reached their disk space limit")
    String ONE_OR_MORE_DISKS_HAVE_REACHED_THEIR_DISK_SPACE_LIMIT = "Messages.UI.one-or-more-disks-have-reached-their-disk-space-limit";
    @I18NMessage("One or more Exchange databases failed to restore")
    String ONE_OR_MORE_EXCHANGE_DATABASES_FAILED_TO_RESTORE = "Alerts.Main.one-or-more-exchange-databases-failed-to-restore";
    /**
     * This key and its text are very long, but they are ordinary strings with no length limit in
     * the interface. Shortening the key would still count as a key change for existing bundles.
     */
    @I18NMessage("One or more Exchange databases have been moved to a different location after this recovery point was created.")
    String ONE_OR_MORE_EXCHANGE_DATABASES_HAVE_BEEN_MOVED_TO_A_DIFFERENT_LOCATION_AFTER_THIS_RECOVERY_POINT_WAS_CREATED = "Alerts.Main.one-or-more-exchange-databases-have-been-moved-to-a-different-location-after-this-recovery-point-was-created";
    @I18NMessage("One or more files failed restore")
    String ONE_OR_MORE_FILES_FAILED_RESTORE_ALERT = "Alerts.Main.one-or-more-files-failed-restore";
    @I18NMessage("One or more LVM devices could not be found on the agent")
    String ONE_OR_MORE_LVM_DEVICES_COULD_NOT_BE_FOUND_ON_THE_AGENT = "Messages.Main.one-or-more-lvm-devices-could-not-be-found-on-the-agent";
    @I18NMessage("One or more MD devices could not be found on the agent")
    String ONE_OR_MORE_MD_DEVICES_COULD_NOT_BE_FOUND_ON_THE_AGENT = "Messages.Main.one-or-more-md-devices-could-not-be-found-on-the-agent";
    @I18NMessage("One or more of the agents selected for deletion have the following associations:")
    String ONE_OR_MORE_OF_THE_AGENTS_SELECTED_FOR_DELETION_HAVE_THE_FOLLOWING_ASSOCIATIONS = "Messages.one-or-more-of-the-agents-selected-for-deletion-have-the-following-associations";
    @I18NMessage("One or more of the objects associated with the power-user could not be removed.")
    String ONE_OR_MORE_OF_THE_OBJECTS_ASSOCIATED_WITH_THE_POWER_USER_COULD_NOT_BE_REMOVED = "Messages.one-or-more-of-the-objects-associated-with-the-power-user-could-not-be-removed";
    @I18NMessage("One or more partition table replications failed")
    String ONE_OR_MORE_PARTITION_TABLE_REPLICATIONS_FAILED = "Alerts.Main.one-or-more-partition-table-replications-failed";
    @I18NMessage("One or more policies are completing with alerts")
    String ONE_OR_MORE_POLICIES_ARE_COMPLETING_WITH_ALERTS = "Labels.UI.one-or-more-policies-are-completing-with-alerts";
    @I18NMessage("One or more policies are failing")
    String ONE_OR_MORE_POLICIES_ARE_FAILING = "Labels.UI.one-or-more-policies-are-failing";
    @I18NMessage("One or more post restore actions did not complete normally")
    String ONE_OR_MORE_POST_RESTORE_ACTIONS_DID_NOT_COMPLETE_NORMALLY = "Messages.Main.one-or-more-post-restore-actions-did-not-complete-normally";
    @I18NMessage("One or more devices selected in the disk safe were not eligible for replication")
    String ONE_OR_MORE_SELECTED_DEVICES_NOT_ELIGIBLE_ALERT = "Alerts.Main.one-or-more-selected-devices-not-eligible";
    /**
     * {0} is filled with the caller's argument. The trailing space belongs to the default text and
     * appears in the output wherever this string is placed.
     */
    @I18NMessage("One or More {0} are Not OK ")
    String ONE_OR_MORE_STATES_ARE_NOT_OK = "Labels.Main.one-or-more-states-not-ok";
    /**
     * The same pattern shape as the entry above: one argument, plus a trailing space that is part
     * of the text.
     */
    @I18NMessage("One or More {0} Have Warnings ")
    String ONE_OR_MORE_STATES_HAVE_WARNINGS = "Labels.Main.one-or-more-states-have-warnings";
    @I18NMessage("One or More Tasks In Report Have Alerts ")
    String ONE_OR_MORE_TASKS_IN_REPORT_HAVE_ALERTS = "Labels.Main.one-or-more-tasks-in-report-have-alerts";
    /**
     * The key string differs in wording from both the constant name and the default text.
     * Translations are matched on the key, so it has to stay exactly as written.
     */
    @I18NMessage("One or More Tasks In Report Not OK ")
    String ONE_OR_MORE_TASKS_IN_REPORT_NOT_OK = "Labels.Main.all-task-in-report-not-ok";
    @I18NMessage("One or more user in administrator group is subuser or has lower level user type than user being created")
    String ONE_OR_MORE_USER_IN_ADMINISTRATOR_GROUP_IS_SUBUSER_OR_HAS_LOWER_LEVEL_USER_TYPE = "Messages.UI.one-or-more-user-in-subusergroup-has-higher-user-level-than-user-being-created";
    @I18NMessage("One or more user in subuser group has higher level user type than user being created")
    String ONE_OR_MORE_USER_IN_SUBUSER_GROUP_HAS_HIGHER_LEVEL_USER_TYPE = "Messages.UI.one-or-more-user-in-subusergroup-has-higher-user-level-than-user-being-created";
    @I18NMessage("One or more volumes are exceeding their soft quota")
    String ONE_OR_MORE_VOLUMES_ARE_EXCEEDING_THEIR_SOFT_QUOTA = "Messages.UI.one-or-more-volumes-are-exceeding-their-soft-quota";
    @I18NMessage("One or more volumes have reached their hard quota")
    String ONE_OR_MORE_VOLUMES_HAVE_REACHED_THEIR_HARD_QUOTA = "Messages.UI.one-or-more-volumes-have-reached-their-hard-quota";
    @I18NMessage("Online")
    String ONLINE = "Labels.UI.online";
    @I18NMessage("Online Activation")
    String ONLINE_ACTIVATION = "Labels.UI.online-activation";
    @I18NMessage("Online activation is immediate, but requires the Backup Manager to be able to connect directly to https://activation.vendor.example:443")
    String ONLINE_ACTIVATION_DESCRIPTION = "Labels.UI.online-activation-description";
    @I18NMessage("Online Backup Managers")
    String ONLINE_CDP_SERVERS = "Labels.UI.online-cdp-servers";
    @I18NMessage("Only a super-user can create a group.")
    String ONLY_A_SUPER_USER_CAN_CREATE_A_GROUP = "Messages.API.only-a-super-user-can-create-a-group";
    @I18NMessage("Only a super-user can create volumes.")
    String ONLY_A_SUPER_USER_CAN_CREATE_VOLUMES = "Messages.API.only-a-super-user-can-create-volumes";
    @I18NMessage("Only a super-user can delete a group.")
    String ONLY_A_SUPER_USER_CAN_DELETE_A_GROUP = "Messages.API.only-a-super-user-can-delete-a-group";
    @I18NMessage("Only a super-user can delete volumes.")
    String ONLY_A_SUPER_USER_CAN_DELETE_VOLUMES = "Messages.API.only-a-super-user-can-delete-volumes";
    @I18NMessage("Only backs up on demand")
    String ONLY_BACKS_UP_ON_DEMAND = "Messages.only-backs-up-on-demand";
    @I18NMessage("Only English will be available")
    String ONLY_ENGLISH_WILL_BE_AVAILABLE = "Messages.only-english-will-be-available";
    @I18NMessage("Only Include Tasks With Alerts")
    String ONLY_INCLUDE_TASKS_WITH_ALERTS = "Labels.UI.only-include-tasks-with-alerts";
    @I18NMessage("Only Include Tasks Without Alerts")
    String ONLY_INCLUDE_TASKS_WITHOUT_ALERTS = "Labels.UI.only-include-tasks-without-alerts";
    @I18NMessage("Only Including Tasks with Alerts")
    String ONLY_INCLUDING_TASKS_WITH_ALERTS = "Labels.UI.only-including-tasks-with-alerts";
    @I18NMessage("Only Including Tasks without Alerts")
    String ONLY_INCLUDING_TASKS_WITHOUT_ALERTS = "Labels.UI.only-including-tasks-without-alerts";
    @I18NMessage("Only perpetual licenses can be activated manually.")
    String ONLY_PERPETUAL_LICENSES_CAN_BE_ACTIVATED_MANUALLY = "Labels.UI.only-perpetual-licenses-can-be-activated-manually";
    @I18NMessage("Only pooled licenses can be returned.")
    String ONLY_POOLED_LICENSES_CAN_BE_RETURNED = "Messages.Main.only-pooled-licenses-can-be-returned";
    @I18NMessage("Only power users can be administrators")
    String ONLY_POWER_USERS_CAN_BE_ADMINISTRATORS = "Messages.UI.only-power-users-can-be-administrators";
    @I18NMessage("Only power users can be owners")
    String ONLY_POWER_USERS_CAN_BE_OWNERS = "Messages.UI.only-power-users-can-be-owners";
    @I18NMessage("Only super-users are allowed to access the IDs of all the users.")
    String ONLY_SUPER_USER_IS_ALLOWED_TO_ACCESS_ID_OF_ALL_USERS = "Messages.API.only-super-user-is-allowed-to-access-id-of-all-users";
    @I18NMessage("Only super-users are allowed in Server Backup Advanced.")
    String ONLY_SUPER_USERS_ARE_ALLOWED_IN_ADVANCED_EDITION = "Messages.API.only-super-users-are-allowed-in-advanced-edition";
    @I18NMessage("Only super-users are allowed to access configuration properties.")
    String ONLY_SUPER_USERS_ARE_ALLOWED_TO_ACCESS_CONFIGURATION_PROPERTIES = "Messages.API.only-super-users-are-allowed-to-access-configuration-properties";
    @I18NMessage("Only super-users are allowed to access disk storage properties.")
    String ONLY_SUPER_USERS_ARE_ALLOWED_TO_ACCESS_STORAGEDISK_PROPERTIES = "Messages.API.only-super-users-are-allowed-to-access-storagedisk-properties";
    @I18NMessage("Only super-users are allowed to change configuration properties.")
    String ONLY_SUPER_USERS_ARE_ALLOWED_TO_CHANGE_CONFIGURATION_PROPERTIES = "Messages.API.only-super-users-are-allowed-to-change-configuration-properties";
    @I18NMessage("Only super-users are allowed to republish objects.")
    String ONLY_SUPER_USERS_ARE_ALLOWED_TO_REPUBLISH_OBJECTS = "Messages.API.only-super-users-are-allowed-to-republish-objects";
    /**
     * The doubled quotes around {0} print as single quotes around the argument that is substituted
     * in. The placeholder stays live because each quote is doubled. For example, a property named
     * "path" renders as: Only super user can modify 'path' property.
     */
    @I18NMessage("Only super user can modify ''{0}'' property")
    String ONLY_SUPER_USERS_CAN_MODIFY_PROPERTY = "Messages.API.DiskSafe.error.only-super-user-can-modify-property";
    @I18NMessage("Only super-users can set or change the owner of an agent.")
    String ONLY_SUPER_USERS_CAN_SET_OR_CHANGE_THE_OWNER_OF_AN_AGENT = "Messages.API.only-super-users-can-set-or-change-the-owner-of-an-agent";
    @I18NMessage("Only super users can specify absolute disksafe path")
    String ONLY_SUPER_USERS_CAN_SPECIFY_ABSOLUTE_PATH = "Messages.VALIDATION.only-super-users-can-specify-absolute-path";
    @I18NMessage("Only tasks of the specified types will be included in the report.")
    String ONLY_TASKS_OF_THE_SPECIFIED_TYPES_WILL_BE_INCLUDED_IN_THE_REPORT = "Messages.UI.only-tasks-of-the-specified-types-will-be-included-in-the-report";
    @I18NMessage("Only tasks run for the specified servers will be included in the report.")
    String ONLY_TASKS_RUN_FOR_THE_SPECIFIED_AGENTS_WILL_BE_INCLUDED_IN_THE_REPORT = "Messages.UI.only-tasks-run-for-the-specified-agents-will-be-included-in-the-report";
    @I18NMessage("Only tasks that are in the specified states when the report is run will be included.")
    String ONLY_TASKS_THAT_ARE_IN_THE_SPECIFIED_STATES_WHEN_THE_REPORT_IS_RUN_WILL_BE_INCLUDED = "Messages.UI.only-tasks-that-are-in-the-specified-states-when-the-report-is-run-will-be-included";
    @I18NMessage("Only tasks that have at least one log message at any of the specified levels will be included.")
    String ONLY_TASKS_THAT_HAVE_AT_LEAST_ONE_LOG_MESSAGE_AT_ANY_OF_THE_SPECIFIED_LEVELS_WILL_BE_INCLUDED = "Messages.UI.only-tasks-that-have-at-least-one-log-message-at-any-of-the-specified-levels-will-be-included";
    @I18NMessage("Only the file name can be specified")
    String ONLY_THE_FILE_NAME_CAN_BE_SPECIFIED = "Messages.UI.only-the-file-name-can-be-specified";
    @I18NMessage("Only the getDefaultAgentID method is available in the Server Backup Advanced Agent API.")
    String ONLY_THE_GETDEFAULTAGENTID_METHOD_IS_AVAILABLE_IN_THE_ADVANCED_EDITION_AGENT_API = "Messages.API.only-the-getdefaultagentid-method-is-available-in-the-advanced-edition-api";
    @I18NMessage("Open")
    String OPEN = "Labels.UI.open";
    @I18NMessage("Open a new browser window and navigate to the URL below to continue the activation process.")
    String OPEN_A_NEW_BROWSER_WINDOW_AND_NAVIGATE_TO_THE_URL_BELOW = "Labels.UI.open-a-new-browser-window-and-navigate-to-the-url-below";
    @I18NMessage("Open Backup Manager")
    String OPEN_CDP_SERVER = "Labels.UI.open-cdp-server";
    @I18NMessage("Open Backup Manager to view servers")
    String OPEN_CDP_SERVER_TO_VIEW_AGENTS = "Labels.UI.open-cdp-server-to-view-agents";
    @I18NMessage("Open Backup Manager to view configuration")
    String OPEN_CDP_SERVER_TO_VIEW_CONFIGURATION = "Labels.UI.open-cdp-server-to-view-configuration";
    @I18NMessage("Open Backup Manager to view dashboard")
    String OPEN_CDP_SERVER_TO_VIEW_DASHBOARD = "Labels.UI.open-cdp-server-to-view-dashboard";
    @I18NMessage("Open Backup Manager to view disk safes")
    String OPEN_CDP_SERVER_TO_VIEW_DISK_SAFES = "Labels.UI.open-cdp-server-to-view-disk-safes";
    @I18NMessage("Open Backup Manager to view groups")
    String OPEN_CDP_SERVER_TO_VIEW_GROUPS = "Labels.UI.open-cdp-server-to-view-groups";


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


    // Policy / UI labels and messages.

    /** I18N key Messages.UI.Tooltips.policy-full-block-scan-tooltip. */
    @I18NMessage("If this option is chosen, the policy will perform a full block scan of the agent each time it executes")
    public String POLICY_FULL_BLOCK_SCAN_TOOLTIP = "Messages.UI.Tooltips.policy-full-block-scan-tooltip";

    /** I18N key Labels.UI.policy-has-alerts. */
    @I18NMessage("Policy has alerts")
    public String POLICY_HAS_ALERTS = "Labels.UI.policy-has-alerts";

    /** I18N key Messages.Error.policy-has-invalid-spec. */
    @I18NMessage("Policy (''{0}'') has invalid spec!")
    public String POLICY_HAS_INVALID_SPEC = "Messages.Error.policy-has-invalid-spec";

    /** I18N key Messages.UI.policy-has-run-but-currently-has-no-completed-recovery-points-in-its-disk-safe. */
    @I18NMessage("Policy has run but currently has no completed recovery points in its disk safe")
    public String POLICY_HAS_RUN_BUT_CURRENTLY_HAS_NO_COMPLETED_RECOVERY_POINTS_IN_ITS_DISK_SAFE = "Messages.UI.policy-has-run-but-currently-has-no-completed-recovery-points-in-its-disk-safe";

    /** I18N key Messages.UI.Tooltips.policy-hours-of-day-tooltip. */
    @I18NMessage("The policy will run during these hours of the day. For example, if the starting minute is 15, and the policy runs at 6am and 6pm, it will execute at 6:15a and 6:15p")
    public String POLICY_HOURS_OF_DAY_TOOLTIP = "Messages.UI.Tooltips.policy-hours-of-day-tooltip";

    /** I18N key Messages.UI.policy-is-disabled. */
    @I18NMessage("Policy is disabled")
    public String POLICY_IS_DISABLED = "Messages.UI.policy-is-disabled";

    /** I18N key Labels.UI.policy-is-in-an-unknown-state. */
    @I18NMessage("Policy is in an unknown state")
    public String POLICY_IS_IN_AN_UNKNOWN_STATE = "Labels.UI.policy-is-in-an-unknown-state";

    /** I18N key Labels.UI.policy-is-not-ok. */
    @I18NMessage("Policy is not OK")
    public String POLICY_IS_NOT_OK = "Labels.UI.policy-is-not-ok";

    /** I18N key Labels.UI.policy-is-ok. */
    @I18NMessage("Policy is OK")
    public String POLICY_IS_OK = "Labels.UI.policy-is-ok";

    /** I18N key Messages.UI.policy-last-completed-with-alerts. */
    @I18NMessage("Policy last completed with alerts")
    public String POLICY_LAST_COMPLETED_WITH_ALERTS = "Messages.UI.policy-last-completed-with-alerts";

    /** I18N key Messages.UI.policy-merge-schedule-is-invalid. */
    @I18NMessage("Policy merge schedule is invalid")
    public String POLICY_MERGE_SCHEDULE_IS_INVALID = "Messages.UI.policy-merge-schedule-is-invalid";

    /** I18N key Messages.UI.Tooltips.policy-minutely-tooltip. */
    @I18NMessage("The policy will execute every X minutes. For example, if X is 30, the policy will run every hour at :00 and :30 minutes")
    public String POLICY_MINUTELY_TOOLTIP = "Messages.UI.Tooltips.policy-minutely-tooltip";

    /** I18N key Messages.UI.Tooltips.policy-months-of-year-tooltip. */
    @I18NMessage("The policy will run at the specified start time, on the chosen day of the month, during these months of the year.")
    public String POLICY_MONTHS_OF_YEAR_TOOLTIP = "Messages.UI.Tooltips.policy-months-of-year-tooltip";

    /** I18N key Labels.UI.policy-name. */
    @I18NMessage("Policy Name")
    public String POLICY_NAME = "Labels.UI.policy-name";

    /** I18N key Labels.UI.policy-name-cannnot-be-empty. */
    @I18NMessage("Policy name cannot be empty")
    public String POLICY_NAME_CANNOT_BE_EMPTY = "Labels.UI.policy-name-cannnot-be-empty";

    /** I18N key Messages.UI.Tooltips.policy-name-tooltip. */
    @I18NMessage("The policy name is a short string identifying the policy. It cannot be empty and cannot be the same as any other policy's name.")
    public String POLICY_NAME_TOOLTIP = "Messages.UI.Tooltips.policy-name-tooltip";

    /** I18N key Messages.UI.policy-publish-status. */
    @I18NMessage("Policy Publish Status - ")
    public String POLICY_PUBLISH_STATUS = "Messages.UI.policy-publish-status";

    /** I18N key Messages.UI.Tooltips.policy-recovery-point-limit-tooltip. */
    @I18NMessage("The recovery point limit specifies how many available recovery points to keep in the disk safe. Any additional recovery points will automatically be merged when the policy executes.")
    public String POLICY_RECOVERY_POINT_LIMIT_TOOLTIP = "Messages.UI.Tooltips.policy-recovery-point-limit-tooltip";

    /** I18N key Messages.UI.policy-schedule-is-invalid. */
    @I18NMessage("Policy schedule is invalid")
    public String POLICY_SCHEDULE_IS_INVALID = "Messages.UI.policy-schedule-is-invalid";

    /** I18N key Labels.UI.policy-settings. */
    @I18NMessage("Policy Settings")
    public String POLICY_SETTINGS = "Labels.UI.policy-settings";

    /** I18N key Messages.UI.Tooltips.policy-start-time-tooltip. */
    @I18NMessage("The policy will execute at this specific time.")
    public String POLICY_START_TIME_TOOLTIP = "Messages.UI.Tooltips.policy-start-time-tooltip";

    /** I18N key Messages.UI.Tooltips.policy-starting-minute-tooltip. */
    @I18NMessage("The policy will begin running at X minutes past the our. For example, if X is 15, the policy will begin at :15")
    public String POLICY_STARTING_MINUTE_TOOLTIP = "Messages.UI.Tooltips.policy-starting-minute-tooltip";

    /** I18N key Labels.UI.policy-successfully-scheduled. */
    @I18NMessage("Policy successfully scheduled")
    public String POLICY_SUCCESSFULLY_SCHEDULED = "Labels.UI.policy-successfully-scheduled";

    /** I18N key Labels.UI.policy-summary. */
    @I18NMessage("Data Protection Policy Summary")
    public String POLICY_SUMMARY = "Labels.UI.policy-summary";

    /** I18N key Labels.UI.policy-task-instance-could-not-be-found. */
    @I18NMessage("Policy Task Instance could not be found")
    public String POLICY_TASK_INSTANCE_COULD_NOT_BE_FOUND = "Labels.UI.policy-task-instance-could-not-be-found";

    /** I18N key Labels.UI.policy-task-pool. */
    @I18NMessage("Disk Safe Task Pool")
    public String POLICY_TASK_POOL = "Labels.UI.policy-task-pool";

    /** I18N key Messages.UI.polling-instance-for-database-details. */
    @I18NMessage("Polling instance for database details")
    public String POLLING_INSTANCE_FOR_DATABASE_DETAILS = "Messages.UI.polling-instance-for-database-details";

    /** I18N key Messages.UI.polling-instance-for-databases. */
    @I18NMessage("Polling instance for databases")
    public String POLLING_INSTANCE_FOR_DATABASES = "Messages.UI.polling-instance-for-databases";

    /** I18N key Labels.UI.pool-size. */
    @I18NMessage("Current threads in pool")
    public String POOL_SIZE = "Labels.UI.pool-size";

    /** I18N key Labels.UI.pooled-license. */
    @I18NMessage("Pooled License")
    public String POOLED_LICENSE = "Labels.UI.pooled-license";

    /** I18N key Labels.UI.port. */
    @I18NMessage("Port")
    public String PORT = "Labels.UI.port";

    /** I18N key Messages.Errors.Main.agent-port-invalid. */
    @I18NMessage("Agent port {0} is not valid")
    public String PORT_NOT_VALID = "Messages.Errors.Main.agent-port-invalid";

    /** I18N key Labels.UI.port-number. */
    @I18NMessage("Port Number")
    public String PORT_NUMBER = "Labels.UI.port-number";

    /** I18N key Messages.UI.port-number-change-warning. */
    @I18NMessage("If you changed your port number you will need to manually browse to the new URL")
    public String PORT_NUMBER_CHANGE_WARNING = "Messages.UI.port-number-change-warning";

    /** I18N key Labels.UI.port-number-greater-than. */
    @I18NMessage("Port number greater than")
    public String PORT_NUMBER_GREATER_THAN = "Labels.UI.port-number-greater-than";

    /** I18N key Labels.UI.port-number-less-than. */
    @I18NMessage("Port number less than")
    public String PORT_NUMBER_LESS_THAN = "Labels.UI.port-number-less-than";

    /** I18N key Messages.UI.port-number-must-be-an-integer. */
    @I18NMessage("Port number must be an integer between 1 and 65535")
    public String PORT_NUMBER_MUST_BE_AN_INTEGER = "Messages.UI.port-number-must-be-an-integer";

    /** I18N key Messages.VALIDATION.port-number-must-be-between-1-and-65535. */
    @I18NMessage("Port number must be between 1 and 65535.")
    public String PORT_NUMBER_MUST_BE_BETWEEN_1_AND_65535 = "Messages.VALIDATION.port-number-must-be-between-1-and-65535";

    /** I18N key Messages.Main.port-number-must-be-specified. */
    @I18NMessage("Port number must be specified")
    public String PORT_NUMBER_MUST_BE_SPECIFIED = "Messages.Main.port-number-must-be-specified";

    /** I18N key Labels.UI.power-user. */
    @I18NMessage("Power-User")
    public String POWER_USER = "Labels.UI.power-user";

    /** I18N key Labels.UI.power-users. */
    @I18NMessage("Power-Users")
    public String POWER_USERS = "Labels.UI.power-users";

    /** I18N key Messages.UI.power-users-are-disabled-in-the-current-product-configuration. */
    @I18NMessage("Power-users are disabled in the current product configuration.")
    public String POWER_USERS_ARE_DISABLED_IN_THE_CURRENT_PRODUCT_CONFIGURATION = "Messages.UI.power-users-are-disabled-in-the-current-product-configuration";

    /** I18N key Messages.API.power-users-can-only-alter-a-groups-users-volumes-and-agent-permissions. */
    @I18NMessage("Power-users can only alter a group's users, volumes, and agent permissions.")
    public String POWER_USERS_CAN_ONLY_ALTER_A_GROUPS_USERS_VOLUMES_AND_AGENT_PERMISSIONS = "Messages.API.power-users-can-only-alter-a-groups-users-volumes-and-agent-permissions";

    /** I18N key Messages.API.power-users-can-only-alter-a-volumes-users-and-groups. */
    @I18NMessage("Power-users can only alter a volume's users and groups.")
    public String POWER_USERS_CAN_ONLY_ALTER_A_VOLUMES_USERS_AND_GROUPS = "Messages.API.power-users-can-only-alter-a-volumes-users-and-groups";

    /** I18N key Messages.UI.power-users-require-enabled-volumes. */
    @I18NMessage("Power-users require enabled volumes")
    public String POWER_USERS_REQUIRE_ENABLED_VOLUMES = "Messages.UI.power-users-require-enabled-volumes";

    /** I18N key Labels.UI.preferred-protocol. */
    @I18NMessage("Preferred Protocol")
    public String PREFERRED_PROTOCOL = "Labels.UI.preferred-protocol";

    /** I18N key Labels.UI.preparing-file-download. */
    @I18NMessage("Preparing File Download...")
    public String PREPARING_FILE_DOWNLOAD = "Labels.UI.preparing-file-download";

    /** I18N key Messages.preparing-to-deploy-agent-software. */
    @I18NMessage("Preparing to deploy agent software...")
    public String PREPARING_TO_DEPLOY_AGENT_SOFTWARE = "Messages.preparing-to-deploy-agent-software";

    /** I18N key Messages.preset-policies. */
    @I18NMessage("Preset Policies")
    public String PRESET_POLICIES = "Messages.preset-policies";

    /** I18N key Labels.UI.preview. */
    @I18NMessage("Preview")
    public String PREVIEW = "Labels.UI.preview";

    /** I18N key Messages.UI.previous-association-detected. */
    @I18NMessage("Previous association detected")
    public String PREVIOUS_ASSOCIATION_DETECTED = "Messages.UI.previous-association-detected";

    /** I18N key Labels.UI.price. */
    @I18NMessage("Price")
    public String PRICE = "Labels.UI.price";

    /** I18N key Messages.Main.private-key-file-created. */
    @I18NMessage("Created private key file(encoded): {0}")
    public String PRIVATE_KEY_FILE_CREATED = "Messages.Main.private-key-file-created";

    /** I18N key Errors.Main.private-key-not-a-regular-file. */
    @I18NMessage("Server RSA private key ({0}) found, but not a regular file")
    public String PRIVATE_KEY_NOT_A_REGULAR_FILE = "Errors.Main.private-key-not-a-regular-file";

    /** I18N key Alerts.Main.problem-checking-disk-usage. */
    @I18NMessage("Problem checking disk usage")
    public String PROBLEM_CHECKING_DISK_USAGE = "Alerts.Main.problem-checking-disk-usage";

    /** I18N key Messages.Main.processed-x-out-of-y-control-panel-users. */
    @I18NMessage("Processed {0} out of {1} control panel users")
    public String PROCESSED_X_OUT_OF_Y_CONTROL_PANEL_USERS = "Messages.Main.processed-x-out-of-y-control-panel-users";

    /** I18N key Messages.Main.processed-x-out-of-y-tasks. */
    @I18NMessage("Processed {0} out of {1} tasks ({2} successful, {3} failed)")
    public String PROCESSED_X_OUT_OF_Y_TASKS = "Messages.Main.processed-x-out-of-y-tasks";

    /** I18N key Messages.UI.processing. */
    @I18NMessage("Processing")
    public String PROCESSING = "Messages.UI.processing";

    /** I18N key Errors.Main.processing-x-recovery-points. */
    @I18NMessage("Processing {0} recovery point{1}")
    public String PROCESSING_X_RECOVERY_POINTS = "Errors.Main.processing-x-recovery-points";

    /** I18N key Labels.UI.processors-detected. */
    @I18NMessage("Processors Detected")
    public String PROCESSORS_DETECTED = "Labels.UI.processors-detected";

    /** I18N key Messages.Main.processors-detected-value. */
    @I18NMessage("Processors Detected: {0}")
    public String PROCESSORS_DETECTED_VALUE = "Messages.Main.processors-detected-value";

    /** I18N key Labels.UI.product-details-for. */
    @I18NMessage("Product Details for {0}")
    public String PRODUCT_DETAILS_FOR = "Labels.UI.product-details-for";

    /** I18N key Labels.UI.product-features. */
    @I18NMessage("Product Features")
    public String PRODUCT_FEATURES = "Labels.UI.product-features";

    /** I18N key Labels.UI.product-header-string. */
    @I18NMessage("Northwind Server Backup - Data Center Console")
    public String PRODUCT_HEADER_STRING = "Labels.UI.product-header-string";

    /** I18N key Labels.UI.product-invoices. */
    @I18NMessage("Product Invoices")
    public String PRODUCT_INVOICES = "Labels.UI.product-invoices";

    /** I18N key Labels.UI.product-key. */
    @I18NMessage("Product Key")
    public String PRODUCT_KEY = "Labels.UI.product-key";

    /** I18N key Messages.UI.product-key-cannot-be-empty. */
    @I18NMessage("Product key cannot be empty")
    public String PRODUCT_KEY_CANNOT_BE_EMPTY = "Messages.UI.product-key-cannot-be-empty";

    /** I18N key Errors.main.product-key-is-needed. */
    @I18NMessage("Product Key is needed")
    public String PRODUCT_KEY_IS_NEEDED = "Errors.main.product-key-is-needed";

    /** I18N key Labels.UI.product-key-tooltip. */
    @I18NMessage("This is the 36 character product activation code and looks like xxxxxxxx-xxxx-xxxx-xxxx-xxxxxxxxxxxx  It is best to copy and paste this code into the form.")
    public String PRODUCT_KEY_TOOLTIP = "Labels.UI.product-key-tooltip";

    /** I18N key Messages.Main.product-id. */
    @I18NMessage("Product {0}")
    public String PRODUCT_MESSAGE = "Messages.Main.product-id";

    /** I18N key Labels.UI.product-name. */
    @I18NMessage("Product Name")
    public String PRODUCT_NAME = "Labels.UI.product-name";

    /** I18N key Labels.UI.product-type. */
    @I18NMessage("Product Type")
    public String PRODUCT_TYPE = "Labels.UI.product-type";

    /** I18N key Errors.Main.product-type-does-not-match. */
    @I18NMessage("Installed product does not match product specified in license key. installed = {0};  licensed = {1}")
    public String PRODUCT_TYPE_MISMATCH = "Errors.Main.product-type-does-not-match";

    /** I18N key Labels.UI.product-version. */
    @I18NMessage("Product Version")
    public String PRODUCT_VERSION = "Labels.UI.product-version";

    /** I18N key Labels.UI.products. */
    @I18NMessage("Products")
    public String PRODUCTS = "Labels.UI.products";

    /** I18N key Errors.Main.program-must-be-run-as-a-service. */
    @I18NMessage("Program must be run as a service")
    public String PROGRAM_MUST_BE_RUN_AS_A_SERVICE = "Errors.Main.program-must-be-run-as-a-service";

    /** I18N key Labels.UI.progress. */
    @I18NMessage("Progress")
    public String PROGRESS = "Labels.UI.progress";

    /** I18N key Errors.Main.properties-file-not-found. */
    @I18NMessage("Properties file not found ''{0}''")
    public String PROPERTIES_FILE_NOT_FOUND = "Errors.Main.properties-file-not-found";

    /** I18N key Errors.Main.protect-all-no-eligible-devices. */
    @I18NMessage("Your disk safe is configured to replicate all eligible devices and none were found")
    public String PROTECT_ALL_NO_ELIGIBLE_DEVICES = "Errors.Main.protect-all-no-eligible-devices";

    /** I18N key Errors.Main.protect-specific-no-eligible-devices. */
    @I18NMessage("You disk safe has specific devices selected to replicate and none of them were eligible")
    public String PROTECT_SPECIFIC_NO_ELIGIBLE_DEVICES = "Errors.Main.protect-specific-no-eligible-devices";

    /** I18N key Messages.Main.protecting-control-panel-instance. */
    @I18NMessage("Protecting control panel instance ''{0}'' ({1})")
    public String PROTECTING_CONTROL_PANEL_INSTANCE = "Messages.Main.protecting-control-panel-instance";

    /** I18N key Messages.Main.protecting-control-panel-instances. */
    @I18NMessage("Protecting control panel instances")
    public String PROTECTING_CONTROL_PANEL_INSTANCES = "Messages.Main.protecting-control-panel-instances";

    /** I18N key Messages.UI.protocol-change-warning. */
    @I18NMessage("If you disabled this protocol, you will need to switch to the other protocol manually")
    public String PROTOCOL_CHANGE_WARNING = "Messages.UI.protocol-change-warning";

    /** I18N key Errors.Main.protocol-error-block-data-stream. */
    @I18NMessage("Protocol error, expected block data stream")
    public String PROTOCOL_ERROR_BLOCK_DATA_STREAM = "Errors.Main.protocol-error-block-data-stream";

    /** I18N key Errors.Main.protocol-error-exclude-response. */
    @I18NMessage("Protocol error, expected response containing list of excluded paths")
    public String PROTOCOL_ERROR_EXCLUDE_RESPONSE = "Errors.Main.protocol-error-exclude-response";

    /** I18N key Errors.Main.protocol-error-expected-command-response. */
    @I18NMessage("Protocol error, expected command response from agent")
    public String PROTOCOL_ERROR_EXPECTED_COMMAND_RESPONSE = "Errors.Main.protocol-error-expected-command-response";

    /** I18N key Errors.Main.protocol-error-expected-request-finished. */
    @I18NMessage("Protocol error, expected request finished")
    public String PROTOCOL_ERROR_EXPECTED_REQUEST_FINISHED = "Errors.Main.protocol-error-expected-request-finished";

    /** I18N key Errors.Main.protocol-error-extent-stream. */
    @I18NMessage("Protocol error, expected extent stream")
    public String PROTOCOL_ERROR_EXTENT_STREAM = "Errors.Main.protocol-error-extent-stream";

    /** I18N key Errors.Main.protocol-error-sector-data-stream. */
    @I18NMessage("Protocol error, expected sector data stream")
    public String PROTOCOL_ERROR_SECTOR_DATA_STREAM = "Errors.Main.protocol-error-sector-data-stream";

    /** I18N key Errors.Main.protocol-error-unexpected-command-finished-before-request-end. */
    @I18NMessage("Protocol error, received command finished before end of request")
    public String PROTOCOL_ERROR_UNEXPECTED_COMMAND_FINISHED_BEFORE_REQUEST_END = "Errors.Main.protocol-error-unexpected-command-finished-before-request-end";

    /** I18N key Errors.Main.protocol-error-unrecognized-message-from-agent. */
    @I18NMessage("Protocol error, unrecognized message from agent")
    public String PROTOCOL_ERROR_UNRECOGNIZED_MESSAGE = "Errors.Main.protocol-error-unrecognized-message-from-agent";

    /** I18N key Messages.Main.proxy-server-on-port.stopped.. */
    @I18NMessage("Proxy server on port {0} stopped.")
    public String PROXY_SERVER_ON_PORT_STOPPED = "Messages.Main.proxy-server-on-port.stopped.";

    /** I18N key Labels.UI.public-key. */
    @I18NMessage("Public Key")
    public String PUBLIC_KEY = "Labels.UI.public-key";

    /** I18N key Labels.UI.purchase. */
    @I18NMessage("Purchase")
    public String PURCHASE = "Labels.UI.purchase";

    /** I18N key Labels.UI.purchase-license-url. */
    @I18NMessage("http://shop.example/pricing")
    public String PURCHASE_LICENSE_URL = "Labels.UI.purchase-license-url";

    /** I18N key Labels.UI.pv-count. */
    @I18NMessage("PV Count")
    public String PV_COUNT = "Labels.UI.pv-count";

    /** I18N key Messages.UI.pxe-boot-image. */
    @I18NMessage("PXE Boot Image")
    public String PXE_BOOT_IMAGE = "Messages.UI.pxe-boot-image";

    /** I18N key Messages.qemu. */
    @I18NMessage("QEMU")
    public String QEMU = "Messages.qemu";

    /** I18N key Messages.querying-for-objects-to-remove. */
    @I18NMessage("Querying for objects to remove")
    public String QUERYING_FOR_OBJECTS_TO_REMOVE = "Messages.querying-for-objects-to-remove";

    /** I18N key Labels.UI.question-mark. */
    @I18NMessage("?")
    public String QUESTION_MARK = "Labels.UI.question-mark";

    /** I18N key Labels.UI.queued. */
    @I18NMessage("Queued")
    public String QUEUED = "Labels.UI.queued";

    /** I18N key Messages.Main.queued-task. */
    @I18NMessage("Queued")
    public String QUEUED_TASK = "Messages.Main.queued-task";

    /** I18N key Labels.UI.queued-time. */
    @I18NMessage("Time In Queue")
    public String QUEUED_TIME = "Labels.UI.queued-time";

    /** I18N key Labels.UI.quicklz. */
    @I18NMessage("QuickLZ")
    public String QUICKLZ = "Labels.UI.quicklz";

    /** I18N key Messages.quota. */
    @I18NMessage("Quota")
    public String QUOTA = "Messages.quota";

    /** I18N key Messages.UI.quota-cannot-be-empty. */
    @I18NMessage("Quota cannot be empty")
    public String QUOTA_CANNOT_BE_EMPTY = "Messages.UI.quota-cannot-be-empty";

    /** I18N key Messages.UI.quota-must-be-a-percentage. */
    @I18NMessage("Quota must be a percentage between 0 and 100")
    public String QUOTA_MUST_BE_A_PERCENTAGE = "Messages.UI.quota-must-be-a-percentage";

    /** I18N key Messages.UI.quota-must-be-greater-than-zero. */
    @I18NMessage("Quota must be greater than 0")
    public String QUOTA_MUST_BE_GREATER_THAN_ZERO = "Messages.UI.quota-must-be-greater-than-zero";

    /** I18N key Labels.UI.quota-type. */
    @I18NMessage("Quota Type")
    public String QUOTA_TYPE = "Labels.UI.quota-type";

    /** I18N key Errors.DiskSafe.qutoa-type-is-unknown. */
    @I18NMessage("Unknown quota type specified")
    public String QUOTA_TYPE_IS_UNKNOWN = "Errors.DiskSafe.qutoa-type-is-unknown";

    /** I18N key Errors.DiskSafe.quota-type-must-be-same-as-volume-quota-type. */
    @I18NMessage("Quota type must be same as volume quota type")
    public String QUOTA_TYPE_MUST_BE_SAME_AS_VOLUME_QUOTA_TYPE = "Errors.DiskSafe.quota-type-must-be-same-as-volume-quota-type";

    /** I18N key Messages.Volume.quota-type-must-be-specified. */
    @I18NMessage("Quota type must be specified")
    public String QUOTA_TYPE_MUST_BE_SPECIFIED = "Messages.Volume.quota-type-must-be-specified";

    /** I18N key Errors.DiskSafe.quota-type-none-cannot-have-soft-or-hard-quota-values. */
    @I18NMessage("Quota type 'NONE' cannot have soft or hard quota values")
    public String QUOTA_TYPE_NONE_CANNOT_HAVE_SOFT_OR_HARD_QUOTA_VALUES = "Errors.DiskSafe.quota-type-none-cannot-have-soft-or-hard-quota-values";

    /** I18N key Messages.VALIDATION.quota-values-must-be-greater-than-zero. */
    @I18NMessage("Quota values must be greater than zero")
    public String QUOTA_VALUES_MUST_BE_GREATER_THAN_ZERO = "Messages.VALIDATION.quota-values-must-be-greater-than-zero";

    /** I18N key Labels.UI.quotas. */
    @I18NMessage("Quotas")
    public String QUOTAS = "Labels.UI.quotas";

    /** I18N key Debug.Blockstore.r1db-version. */
    @I18NMessage("R1DB Version {0}")
    public String R1DB_VERSION = "Debug.Blockstore.r1db-version";

    /** I18N key Labels.UI.dalralin-cdp. */
    @I18NMessage("Northwind Server Backup Manager")
    public String DALRALIN_CDP = "Labels.UI.dalralin-cdp";

    /** I18N key Labels.UI.dalralin-cdp-advanced-edition. */
    @I18NMessage("Northwind Server Backup Advanced - Backup Manager")
    public String DALRALIN_CDP_ADVANCED_EDITION = "Labels.UI.dalralin-cdp-advanced-edition";

    /** I18N key Labels.UI.dalralin-cdp-data-center-edition. */
    @I18NMessage("Northwind Server Backup - Data Center Console")
    public String DALRALIN_CDP_DATA_CENTER_EDITION = "Labels.UI.dalralin-cdp-data-center-edition";

    /** I18N key Labels.UI.dalralin-cdp-enterprise-edition. */
    @I18NMessage("Northwind Server Backup Enterprise - Backup Manager")
    public String DALRALIN_CDP_ENTERPRISE_EDITION = "Labels.UI.dalralin-cdp-enterprise-edition";

    /** I18N key Labels.UI.dalralin-cdp-free-edition. */
    @I18NMessage("Northwind Server Backup Free - Backup Manager")
    public String DALRALIN_CDP_FREE_EDITION = "Labels.UI.dalralin-cdp-free-edition";

    /** I18N key Labels.UI.dalralin-cdp-standard-edition. */
    @I18NMessage("Northwind Server Backup Standard - Backup Manager")
    public String DALRALIN_CDP_STANDARD_EDITION = "Labels.UI.dalralin-cdp-standard-edition";

    /** I18N key Labels.UI.raid-level. */
    @I18NMessage("RAID Level")
    public String RAID_LEVEL = "Labels.UI.raid-level";

    /** I18N key Messages.UI.re-registering-existing-dcc. */
    @I18NMessage("Re-registering existing DCC")
    public String RE_REGISTERING_EXISTING_DCC = "Messages.UI.re-registering-existing-dcc";

    /** I18N key Labels.UI.reactivate-license. */
    @I18NMessage("Re-Activate License")
    public String REACTIVATE_LICENSE = "Labels.UI.reactivate-license";

    /** I18N key Messages.Errors.Main.read-buffer-size-greater-then-max. */
    @I18NMessage("Read buffer size greater then {0} bytes: {1}")
    public String READ_BUFFER_SIZE_GREATER_THEN_MAX = "Messages.Errors.Main.read-buffer-size-greater-then-max";

    /** I18N key Messages.Errors.Main.read-buffer-size-less-than-zero. */
    @I18NMessage("Read buffer size less than zero {0}.")
    public String READ_BUFFER_SIZE_LESS_THAN_ZERO = "Messages.Errors.Main.read-buffer-size-less-than-zero";

    /** I18N key Labels.UI.read-more-about. */
    @I18NMessage("Read more about ")
    public String READ_MORE_ABOUT = "Labels.UI.read-more-about";

    /** I18N key Messages.Main.reading-backup-response. */
    @I18NMessage("Reading replication response from agent")
    public String READING_BACKUP_RESPONSE = "Messages.Main.reading-backup-response";

    /** I18N key Messages.Main.reading-deltas-from-network. */
    @I18NMessage("Reading deltas from network")
    public String READING_DELTAS_FROM_NETWORK = "Messages.Main.reading-deltas-from-network";

    /** I18N key Messages.Main.reading-default-excludes-from-agent. */
    @I18NMessage("Reading default excludes from agent")
    public String READING_IMPLICIT_EXCLUDES_FROM_AGENT = "Messages.Main.reading-default-excludes-from-agent";

    /** I18N key Labels.UI.reboot-after-restore. */
    @I18NMessage("Reboot After Restore")
    public String REBOOT_AFTER_RESTORE = "Labels.UI.reboot-after-restore";

    /** I18N key Messages.UI.reboot-into-windows. */
    @I18NMessage("Reboot into Windows")
    public String REBOOT_INTO_WINDOWS = "Messages.UI.reboot-into-windows";

    /** I18N key Messages.reboot-server-after-deployment. */
    @I18NMessage("Reboot server after deployment")
    public String REBOOT_SERVER_AFTER_DEPLOYMENT = "Messages.reboot-server-after-deployment";

    /** I18N key Messages.reboot-servers-after-deployment. */
    @I18NMessage("Reboot servers after deployment")
    public String REBOOT_SERVERS_AFTER_DEPLOYMENT = "Messages.reboot-servers-after-deployment";

    /** I18N key Messages.UI.reboot-the-target-host-after-the-restore-is-performed. */
    @I18NMessage("Reboot the target host after the restore is performed")
    public String REBOOT_THE_TARGET_HOST_AFTER_THE_RESTORE_IS_PERFORMED = "Messages.UI.reboot-the-target-host-after-the-restore-is-performed";

    /** I18N key Labels.UI.rebooting-after-restore. */
    @I18NMessage("Rebooting After Restore")
    public String REBOOTING_AFTER_RESTORE = "Labels.UI.rebooting-after-restore";

    /** I18N key Labels.UI.rebuild-swap-partitions. */
    @I18NMessage("Rebuild Swap Partitions")
    public String REBUILD_SWAP_PARTITIONS = "Labels.UI.rebuild-swap-partitions";

    /** I18N key Messages.UI.rebuild-the-swap-partitions-on-the-target-host. */
    @I18NMessage("Rebuild the swap partitions on the target host")
    public String REBUILD_THE_SWAP_PARTITIONS_ON_THE_TARGET_HOST = "Messages.UI.rebuild-the-swap-partitions-on-the-target-host";

    /** I18N key Labels.UI.rebuilding-swap-partitions. */
    @I18NMessage("Rebuilding Swap Partitions")
    public String REBUILDING_SWAP_PARTITIONS = "Labels.UI.rebuilding-swap-partitions";

	/**
	 * The string value, not the field name, is the lookup key. Renaming a field keeps existing
	 * translations, but changing the key string leaves them unmatched and falls back to the
	 * English text in the annotation.
	 */
	@I18NMessage("Recipients")
	public static final String RECEIPIENTS = "Labels.UI.receipients";
	@I18NMessage("Received error response from Backup Manager at {0}")
	public static final String RECEIVED_ERROR_RESPONSE_FROM_CDP_SERVER_AT = "Messages.Main.received-error-response-from-cdp-server-at";
	@I18NMessage("Received interrupt while suspended displaying an error")
	public static final String RECEIVED_INTERRUPT_WHILE_SUSPENDED_DISPLAYING_AN_ERROR = "Messages.UI.received-interrupt-while-suspended-displaying-an-error";
	/**
	 * The doubled apostrophes are MessageFormat quoting and render as one quote each, so a value
	 * of 5 shows as 'Received invalid metadata version '5''. A single apostrophe would instead
	 * start a quoted section and print {0} literally.
	 */
	@I18NMessage("Received invalid metadata version ''{0}''")
	public static final String RECEIVED_INVALID_METADATA_VERSION = "Messages.Main.received-invalid-metadata-version";
	/**
	 * Same quoting as the metadata version message: the argument appears wrapped in single quotes.
	 */
	@I18NMessage("Received invalid RAID level ''{0}''")
	public static final String RECEIVED_INVALID_RAID_LEVEL = "Messages.Main.received-invalid-raid-level";
	@I18NMessage("Received SENDER NOT READY from Backup Manager at {0}")
	public static final String RECEIVED_SENDER_NOT_READY_FROM_CDP_SERVER_AT = "Messages.Main.received-sender-not-ready-from-cdp-server-at";
	@I18NMessage("Received unknown agent ID when updating disk safe ({0})")
	public static final String RECEIVED_UNKNOWN_AGENT_ID_WHEN_UPDATING_DISK_SAFE = "Messages.Control.received-unknown-agent-id-when-updating-disk-safe";
	@I18NMessage("Received unknown agent ID when updating group permissions ({0})")
	public static final String RECEIVED_UNKNOWN_AGENT_ID_WHEN_UPDATING_GROUP_PERMISSIONS = "Messages.Control.received-unknown-agent-id-when-updating-group-permissions";
	@I18NMessage("Received unknown agent ID when updating user permissions ({0})")
	public static final String RECEIVED_UNKNOWN_AGENT_ID_WHEN_UPDATING_USER_PERMISSIONS = "Messages.Control.received-unknown-agent-id-when-updating-user-permissions";
	@I18NMessage("Received unknown disk safe ID when updating policy ({0})")
	public static final String RECEIVED_UNKNOWN_DISK_SAFE_ID_WHEN_UPDATING_POLICY = "Messages.Control.received-unknown-disk-safe-id-when-updating-policy";
	@I18NMessage("Received unknown group ID when updating agent permissions ({0})")
	public static final String RECEIVED_UNKNOWN_GROUP_ID_WHEN_UPDATING_AGENT_PERMISSIONS = "Messages.Control.received-unknown-group-id-when-updating-agent-permissions";
	@I18NMessage("Received unknown group ID when updating volume permissions ({0})")
	public static final String RECEIVED_UNKNOWN_GROUP_ID_WHEN_UPDATING_VOLUME_PERMISSIONS = "Messages.Control.received-unknown-group-id-when-updating-volume-permissions";
	@I18NMessage("Received unknown owner ID when updating agent ({0})")
	public static final String RECEIVED_UNKNOWN_OWNER_ID_WHEN_UPDATING_AGENT = "Messages.Control.received-unknown-owner-id-when-updating-agent";
	@I18NMessage("Received unknown user ID when updating agent permissions ({0})")
	public static final String RECEIVED_UNKNOWN_USER_ID_WHEN_UPDATING_AGENT_PERMISSIONS = "Messages.Control.received-unknown-user-id-when-updating-agent-permissions";
	@I18NMessage("Received unknown user ID when updating volume permissions ({0})")
	public static final String RECEIVED_UNKNOWN_USER_ID_WHEN_UPDATING_VOLUME_PERMISSIONS = "Messages.Control.received-unknown-user-id-when-updating-volume-permissions";
	@I18NMessage("Received unknown volume ID when updating disk safe ({0})")
	public static final String RECEIVED_UNKNOWN_VOLUME_ID_WHEN_UPDATING_DISK_SAFE = "Messages.Control.received-unknown-volume-id-when-updating-disk-safe";
	@I18NMessage("Received unknown volume ID when updating group permissions ({0})")
	public static final String RECEIVED_UNKNOWN_VOLUME_ID_WHEN_UPDATING_GROUP_PERMISSIONS = "Messages.Control.received-unknown-volume-id-when-updating-group-permissions";
	@I18NMessage("Received unknown volume ID when updating user permissions ({0})")
	public static final String RECEIVED_UNKNOWN_VOLUME_ID_WHEN_UPDATING_USER_PERMISSIONS = "Messages.Control.received-unknown-volume-id-when-updating-user-permissions";
	@I18NMessage("Received user list from agent, processing results")
	public static final String RECEIVED_USER_LIST_FROM_AGENT_PROCESSING_RESULTS = "Messages.Main.received-user-list-from-agent-processing-results";
	@I18NMessage("Re-configure Licenses")
	public static final String RECONFIGURE_LICENSES = "Labels.UI.reconfigure-license";
	@I18NMessage("Recovered from Bare Metal")
	public static final String RECOVERED_FROM_BARE_METAL = "Messages.recovered-from-bare-metal";
	@I18NMessage("Recovery encryption key cipher checksum does not match disk safe encryption key cipher checksum")
	public static final String RECOVERY_ENCRYPTION_KEY_CIPHER_CHECKSUM_DOES_NOT_MATCH_DISKSAFE = "Messages.Metadata.recovery-encryption-key-cipher-checksum-does-not-match-disksafe";
	@I18NMessage("Recovery encryption key cipher checksum does not match self")
	public static final String RECOVERY_ENCRYPTION_KEY_CIPHER_CHECKSUM_DOES_NOT_MATCH_SELF = "Messages.Metadata.recovery-encryption-key-cipher-checksum-salt-does-not-match-self";
	@I18NMessage("Recovery encryption key cipher checksum salt does not match disk safe encryption key cipher checksum")
	public static final String RECOVERY_ENCRYPTION_KEY_CIPHER_CHECKSUM_SALT_DOES_NOT_MATCH_DISKSAFE = "Messages.Metadata.recovery-encryption-key-cipher-checksum-does-not-match-disksafe";
	@I18NMessage("Recovery encryption key type does not match disk safe encryption key type")
	public static final String RECOVERY_ENCRYPTION_KEY_TYPE_DOES_NOT_MATCH = "Messages.Metadata.recovery-encryption-key-type-does-not-match";
	@I18NMessage("Recover Lost Passphrase")
	public static final String RECOVERY_LOST_PASSPHRASE = "Labels.UI.recover-lost-passphrase";
	@I18NMessage("Agent is in recovery mode but recovery mode is not allowed")
	public static final String RECOVERY_MODE_NOT_ALLOWED = "Errors.Main.agent-is-in-recovery-mode-but-recovery-mode-is-not-allowed";
	@I18NMessage("Agent is not in recovery mode but recovery mode is required.")
	public static final String RECOVERY_MODE_REQUIRED_BUT_NOT_REQUESTED = "Errors.Main.agent-is-not-in-recovery-mode-but-recovery-mode-is-required";
	@I18NMessage("Recovery Point")
	public static final String RECOVERY_POINT = "Labels.UI.recovery-point";
	@I18NMessage("Recovery Point Archiving Schedules")
	public static final String RECOVERY_POINT_ARCHIVING_SCHEDULES = "Labels.UI.recovery-point-archiving-schedules";
	@I18NMessage("Can not merge recovery point {0}: Recovery point contains newest device data")
	public static final String RECOVERY_POINT_CONTAINS_NEWEST_DEVICE_DATA = "Errors.Main.recovery-point-contains-newest-device-data";
	/**
	 * Two arguments in order: the shown count, then the total. For example, 5 and 20 give "5 (20
	 * Total)".
	 */
	@I18NMessage("{0} ({1} Total)")
	public static final String RECOVERY_POINT_COUNT_DETAIL_FORMAT = "Labels.UI.recovery-point-count-detail-format";
	@I18NMessage("Recovery Point Created On")
	public static final String RECOVERY_POINT_CREATED_ON = "Labels.UI.recovery-point-created-on";
	/**
	 * The # is literal text in MessageFormat. If a Number is passed as {0}, it is formatted with
	 * locale grouping, so 1234 shows as "#1,234" in English. Pass a string to avoid the separator.
	 */
	@I18NMessage("Could not complete replication on any devices deleting recovery point #{0}")
	public static final String RECOVERY_POINT_DELETED_NO_BACKUPS = "Messages.Main.recovery-point-deleted-no-backups";
	/**
	 * {0} is the recovery point number and {1} the disk safe name. The name is wrapped in doubled
	 * apostrophes, which render as single quotes. A numeric {0} gets locale grouping, as in the
	 * replication message above.
	 */
	@I18NMessage("Recovery Point Details for recovery point #{0} in disk safe ''{1}''")
	public static final String RECOVERY_POINT_DETAILS_FOR = "Labels.UI.recovery-point-details-for";
	@I18NMessage("Recovery Point Id")
	public static final String RECOVERY_POINT_ID = "Labels.UI.recovery-point-id";
	@I18NMessage("Recovery point id is invalid")
	public static final String RECOVERY_POINT_ID_INVALID = "Errors.Main.recovery-point-id-invalid";
	@I18NMessage("Can not merge recovery point {0}: Recovery point is in process of replicating")
	public static final String RECOVERY_POINT_IS_BACKING_UP = "Errors.Main.recovery-point-is-backing-up";
	@I18NMessage("Can not merge recovery point {0}: Recovery point is already merged")
	public static final String RECOVERY_POINT_IS_DELETED = "Errors.Main.recovery-point-is-deleted";
	@I18NMessage("Can not merge recovery point {0}: Recovery point is already being merged")
	public static final String RECOVERY_POINT_IS_DELETING = "Errors.Main.recovery-point-is-deleting";
	@I18NMessage("Can not merge recovery point {0}: Recovery point is locked")
	public static final String RECOVERY_POINT_IS_LOCKED = "Errors.Main.recovery-point-is-locked";
	@I18NMessage("Recovery Point Limit")
	public static final String RECOVERY_POINT_LIMIT = "Labels.UI.recovery-point-limit";
	@I18NMessage("Recovery point limit attribute is invalid")
	public static final String RECOVERY_POINT_LIMIT_ATTRIBUTE_IS_INVALID = "Errors.DiskSafe.recovery-point-limit-attribute-is-invalid";
	/**
	 * {0} fills the upper bound into the text. A Number argument gets locale grouping, so 10000
	 * shows as "10,000".
	 */
	@I18NMessage("Recovery point limit can not be greater than {0}")
	public static final String RECOVERY_POINT_LIMIT_CAN_NOT_BE_GREATER_THAN = "Messages.UI.recovery-point-limit-can-not-be-greater-than";
	@I18NMessage("Recovery point limit cannot be empty")
	public static final String RECOVERY_POINT_LIMIT_CANNOT_BE_EMPTY = "Errors.UI.recovery-point-limit-cannot-be-empty";
	/**
	 * {0} is shown inside the parentheses after "Limit:".
	 */
	@I18NMessage("Recovery point limit exceeds restriction (Limit: {0})")
	public static final String RECOVERY_POINT_LIMIT_EXCEEDS_RESTRICTION = "Errors.DiskSafe.recovery-point-limit-exceeds-restriction";
	@I18NMessage("Recovery point limit must be a positive integer.")
	public static final String RECOVERY_POINT_LIMIT_MUST_BE_A_POSITIVE_INTEGER = "Messages.API.recovery-point-limit-must-be-a-positive-integer";	
	@I18NMessage("Recovery point limit must be greater than zero")
	public static final String RECOVERY_POINT_LIMIT_MUST_BE_GREATER_THAN_ZERO = "Errors.UI.recovery-point-limit-must-be-greater-than-zero";
	@I18NMessage("Recovery Point Merge Tip")
	public static final String RECOVERY_POINT_MERGE_TIP = "Messages.UI.recovery-point-merge-tip";
	@I18NMessage("Recovery Point Retention")
	public static final String RECOVERY_POINT_RETENTION = "Labels.UI.recovery-point-retention";
	@I18NMessage("Recovery point rotation complete")
	public static final String RECOVERY_POINT_ROTATION_COMPLETE = "Messages.Main.recovery-point-rotation-complete";
	@I18NMessage("Recovery Point Verified")
	public static final String RECOVERY_POINT_VERIFIED = "Labels.UI.recovery-point-verified";
	@I18NMessage("Recovery Points")
	public static final String RECOVERY_POINTS = "Labels.UI.recovery-points";
	@I18NMessage("Recovery Points Archived")
	public static final String RECOVERY_POINTS_ARCHIVED = "Labels.UI.recovery-points-archived";
	@I18NMessage("Recovery Points Merged")
	public static final String RECOVERY_POINTS_MERGED = "Labels.UI.recovery-points-merged";
	@I18NMessage("Recovery Points Selected")
	public static final String RECOVERY_POINTS_SELECTED = "Labels.UI.recovery-points-selected";
	/**
	 * {0} fills the kind of data and {1} the user. The order matters, because a translation may
	 * reorder the placeholders but the caller supplies them in this order.
	 */
	@I18NMessage("Recovery points with {0} data for user {1}")
	public static final String RECOVERY_POINTS_WITH_DATA_FOR_USER = "Labels.UI.recovery-points-with-data-for-user";
	@I18NMessage("Recursive")
	public static final String RECURSIVE = "Labels.UI.recursive";
	/**
	 * Argument order is fixed: {0} is the Backup Manager and {1} the failed attempt count.
	 * Swapping them at the call site swaps them in the text.
	 */
	@I18NMessage("Re-established connection with Backup Manager {0} after {1} failed attempts")
	public static final String REESTABLISHED_CONNECTION_WITH_CDP_SERVER_AFTER_X_FAILED_ATTEMPTS = "Messages.Main.reestablished-connection-with-cdp-server-after-x-failed-attempts";
	/**
	 * Only one argument, the failed attempt count, unlike the Backup Manager variant, which takes
	 * two.
	 */
	@I18NMessage("Re-established connection with Data Center Console Server after {0} failed attempts")
	public static final String REESTABLISHED_CONNECTION_WITH_DATA_CENTER_CONSOLE_SERVER_AFTER_X_FAILED_ATTEMPTS = "Messages.Main.reestablished-connection-with-data-center-console-server-after-x-failed-attempts";
	@I18NMessage("Re-established connection with Enterprise Console Server after {0} failed attempts")
	public static final String REESTABLISHED_CONNECTION_WITH_ENTERPRISE_CONSOLE_SERVER_AFTER_X_FAILED_ATTEMPTS = "Messages.Main.reestablished-connection-with-enterprise-console-server-after-x-failed-attempts";
	@I18NMessage("If you refresh many Backup Managers at once, this may create excessive network traffic. NOTE: disabled Backup Managers will not be refreshed.")
	public static final String REFRESH_ALL_DATA_CDP_WARNING = "Messages.UI.refresh-all-data-cdp-warning";
	@I18NMessage("Refresh Backup Manager")
	public static final String REFRESH_CDP = "Labels.UI.refresh-cdp";
	@I18NMessage("Refresh Backup Managers")
	public static final String REFRESH_CDP_SERVERS = "Labels.UI.refresh-cdp-servers";
	@I18NMessage("Refresh Databases")
	public static final String REFRESH_DATABASES = "Labels.UI.refresh-databases";
	/**
	 * The trailing space is part of the default text. Trimming it runs this label into whatever
	 * follows it.
	 */
	@I18NMessage("Refresh every ")
	public static final String REFRESH_EVERY = "Labels.UI.refresh-every";
	@I18NMessage("Refresh rate must be an integer greater than zero")
	public static final String REFRESH_RATE_MUST_BE_AN_INTEGER = "Messages.UI.refresh-rate-must-be-an-integer";
	@I18NMessage("Refresh Task Detail")
	public static final String REFRESH_TASK_DETAIL = "Labels.UI.refresh-task-detail";
	@I18NMessage("Refresh Task List")
	public static final String REFRESH_TASK_LIST = "Labels.UI.refresh-task-list";
	@I18NMessage("Refreshing {0}")
	public static final String REFRESHING = "Messages.UI.refreshing";
	/**
	 * The quoting doubles the apostrophes, so the name renders between single quotes.
	 */
	@I18NMessage("Refreshing Server Backup Manager ''{0}''")
	public static final String REFRESHING_CDP = "Messages.UI.refreshing-cdp";
	@I18NMessage("Refreshing disk safe {0}")
	public static final String REFRESHING_DISK_SAFE = "Messages.UI.refreshing-disk-safe";
	@I18NMessage("Register")
	public static final String REGISTER = "Labels.UI.register";
	@I18NMessage("Add Backup Manager")
	public static final String REGISTER_NEW_CDP_SERVER = "Labels.UI.register-new-cdp-server";
	@I18NMessage("Register New Server Backup Manager")
	public static final String REGISTER_NEW_SERVER_BACKUP_MANAGER = "Labels.UI.register-new-server-backup-manager";
	/**
	 * Same quoting as above: {0} renders between single quotes.
	 */
	@I18NMessage("Registering Server Backup Manager at ''{0}''")
	public static final String REGISTERING_CDP_SERVER_AT = "Messages.UI.registering-cdp-server-at";
	@I18NMessage("Registering New DCC")
	public static final String REGISTERING_NEW_DCC = "Messages.UI.registering-new-dcc";
	/**
	 * Same default text as REISERFS_STRING, but under a separate key, so the two can be translated
	 * independently.
	 */
	@I18NMessage("ReiserFS")
	public static final String REISERFS = "Labels.UI.reiserfs";
	/**
	 * Shares its English text with REISERFS but sits under the Metadata key group rather than the
	 * UI one.
	 */
	@I18NMessage("ReiserFS")
	public static final String REISERFS_STRING = "Messages.Metadata.reiserfs";
	@I18NMessage("Rejecting proxy connection on port {0} from {1}")
	public static final String REJECTING_PROXY_CONNECTION = "Messages.Main.rejecting-proxy-connection";
	@I18NMessage("If you reload many Managers at once, this may create excessive network traffic. NOTE: disabled Managers will not be reloaded.")
	public static final String RELOAD_ALL_DATA_CDP_WARNING = "Messages.UI.reload-all-data-cdp-warning";
	@I18NMessage("Reload Server Backup Manager")
	public static final String RELOAD_CDP = "Labels.UI.reload-cdp";
	@I18NMessage("Reload Server Backup Managers")
	public static final String RELOAD_CDP_SERVERS = "Labels.UI.reload-cdp-servers";
	@I18NMessage("Remaining")
	public static final String REMAINING = "Messages.remaining";
	@I18NMessage("Remember passphrase until logout")
	public static final String REMEMBER_DISKSAFE_PASSWORD = "Labels.UI.remember-disksafe-password";
	@I18NMessage("Remember Login Details")
	public static final String REMEMBER_LOGIN_DETAILS = "Messages.remember-login-details";
	@I18NMessage("Remember Me")
	public static final String REMEMBER_ME = "Labels.UI.remember-me";
	@I18NMessage("Remote Agent Deployment")
	public static final String REMOTE_AGENT_DEPLOYMENT = "Messages.Deployment.remote-agent-deployment";
	@I18NMessage("Remove")
	public static final String REMOVE = "Labels.UI.remove";
	@I18NMessage("Remove all schedules")
	public static final String REMOVE_ALL_SCHEDULES = "Labels.UI.remove-all-schedules";
	@I18NMessage("Remove Volume")
	public static final String REMOVE_VOLUME = "Labels.UI.remove-volume";
	@I18NMessage("This will remove the volume from configuration, and your data will remain intact.")
	public static final String REMOVE_VOLUME_LINE_1 = "Messages.UI.remove-volume-warning-line-1";
	@I18NMessage("Removed")
	public static final String REMOVED = "Labels.UI.removed";
	@I18NMessage("Removing {0}")
	public static final String REMOVING = "Messages.UI.removing";
	/**
	 * {0} is the task ID, then {1} and {2} fill "({1} / {2})". For example, 7, 3 and 10 give "...
	 * task ID 7 (3 / 10)". The historical-task removal messages below all share this
	 * three-argument shape.
	 */
	@I18NMessage("Removing archive point actions for historical task ID {0} ({1} / {2})")
	public static final String REMOVING_ARCHIVE_POINT_ACTIONS_FOR_HISTORICAL_TASK_ID = "Messages.removing-archive-point-actions-for-historical-task-id";
	/**
	 * Three arguments in order: the device, a value shown in parentheses after it, and the
	 * recovery point.
	 */
	@I18NMessage("Removing data for device {0} ({1}) from recovery point {2}")
	public static final String REMOVING_DATA_FOR_DEVICE_FROM_RECOVERY_POINT = "Message.Main.removing-data-for-device-from-recovery-point";
	@I18NMessage("Removing device from disk safe")
	public static final String REMOVING_DEVICE_FROM_DISK_SAFE = "Messages.UI.removing-device-from-disk-safe";
	@I18NMessage("Removing disk safes")
	public static final String REMOVING_DISK_SAFES = "Messages.UI.removing-disk-safes";
	@I18NMessage("Removing historical task data")
	public static final String REMOVING_HISTORICAL_TASK_DATA = "Messages.removing-historical-task-data";
	@I18NMessage("Removing historical task id {0}")
	public static final String REMOVING_HISTORICAL_TASK_ID = "Messages.removing-historical-task-id";
	/**
	 * Same three arguments as the archive point message: task ID, then the two counts inside the
	 * parentheses.
	 */
	@I18NMessage("Removing log messages on protected control panel instance for historical task ID {0} ({1} / {2})")
	public static final String REMOVING_LOG_MESSAGES_ON_PROTECTED_CONTROL_PANEL_INSTANCE_FOR_HISTORICAL_TASK_ID = "Messages.removing-log-messages-on-protected-control-panel-instance-for-historical-task-id";
	@I18NMessage("Removing log messages on restored database for historical task ID {0} ({1} / {2})")
	public static final String REMOVING_LOG_MESSAGES_ON_RESTORED_DATABASE_FOR_HISTORICAL_TASK_ID = "Messages.removing-log-messages-on-restored-database-for-historical-task-id";
	@I18NMessage("Removing log messages on restored database stored procedure for historical task ID {0} ({1} / {2})")
	public static final String REMOVING_LOG_MESSAGES_ON_RESTORED_DATABASE_STORED_PROCEDURE_FOR_HISTORICAL_TASK_ID = "Messages.removing-log-messages-on-restored-database-stored-procedure-for-historical-task-id";
	@I18NMessage("Removing log messages on restored database table for historical task ID {0} ({1} / {2})")
	public static final String REMOVING_LOG_MESSAGES_ON_RESTORED_DATABASE_TABLE_FOR_HISTORICAL_TASK_ID = "Messages.removing-log-messages-on-restored-database-table-for-historical-task-id";
	@I18NMessage("Removing log messages on restored database view for historical task ID {0} ({1} / {2})")
	public static final String REMOVING_LOG_MESSAGES_ON_RESTORED_DATABASE_VIEW_FOR_HISTORICAL_TASK_ID = "Messages.removing-log-messages-on-restored-database-view-for-historical-task-id";
	/**
	 * Same task ID and "({1} / {2})" argument layout as the other historical task messages.
	 */
	@I18NMessage("Removing merged recovery point information for historical task ID {0} ({1} / {2})")
	public static final String REMOVING_MERGED_RECOVERY_POINT_INFORMATION_FOR_HISTORICAL_TASK_ID = "Messages.removing-merged-recovery-point-information-for-historical-task-id";
	@I18NMessage("Removing orphaned scheduled task data")
	public static final String REMOVING_ORPHANED_SCHEDULED_TASK_DATA = "Messages.removing-orphaned-scheduled-task-data";
	/**
	 * Same three-argument layout: task ID, then the pair inside the parentheses.
	 */
	@I18NMessage("Removing protected control panel information for historical task ID {0} ({1} / {2})")
	public static final String REMOVING_PROTECTED_CONTROL_PANEL_INFORMATION_FOR_HISTORICAL_TASK_ID = "Messages.removing-protected-control-panel-information-for-historical-task-id";
	/**
	 * Same three-argument layout as the other historical task messages.
	 */
	@I18NMessage("Removing restored database information for historical task ID {0} ({1} / {2})")
	public static final String REMOVING_RESTORED_DATABASE_INFORMATION_FOR_HISTORICAL_TASK_ID = "Messages.removing-restored-database-information-for-historical-task-id";
	@I18NMessage("Removing restored database stored procedure information for historical task ID {0} ({1} / {2})")
	public static final String REMOVING_RESTORED_DATABASE_STORED_PROCEDURE_INFORMATION_FOR_HISTORICAL_TASK_ID = "Messages.removing-restored-database-stored-procedure-information-for-historical-task-id";
	@I18NMessage("Removing restored database table constraint information for historical task ID {0} ({1} / {2})")
	public static final String REMOVING_RESTORED_DATABASE_TABLE_CONSTRAINT_INFORMATION_FOR_HISTORICAL_TASK_ID = "Messages.removing-restored-database-table-constraint-information-for-historical-task-id";
	@I18NMessage("Removing restored database table index information for historical task ID {0} ({1} / {2})")
	public static final String REMOVING_RESTORED_DATABASE_TABLE_INDEX_INFORMATION_FOR_HISTORICAL_TASK_ID = "Messages.removing-restored-database-table-index-information-for-historical-task-id";
	@I18NMessage("Removing restored database table information for historical task ID {0} ({1} / {2})")
	public static final String REMOVING_RESTORED_DATABASE_TABLE_INFORMATION_FOR_HISTORICAL_TASK_ID = "Messages.removing-restored-database-table-information-for-historical-task-ID";


    /**
     * Messages in this group take three arguments: the task ID as {0}, then {1} and {2} inside the
     * parentheses. A caller passing fewer leaves the unfilled placeholders visible in the output.
     */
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

    /**
     * Unlike the historical-task messages around it, this takes only the task ID, with no {1} or
     * {2}.
     */
    @I18NMessage("Removing scheduled task ID {0}")
    public static final String REMOVING_SCHEDULED_TASK_ID = "Messages.removing-scheduled-task-id";

    @I18NMessage("Removing stored data for historical task ID {0} ({1} / {2})")
    public static final String REMOVING_STORED_DATA_FOR_HISTORICAL_TASK_ID = "Messages.removing-stored-data-for-historical-task-id";

    /**
     * This is the scheduled-task counterpart of REMOVING_STORED_DATA_FOR_HISTORICAL_TASK_ID and
     * takes the same three arguments.
     */
    @I18NMessage("Removing stored data for scheduled task ID {0} ({1} / {2})")
    public static final String REMOVING_STORED_DATA_FOR_SCHEDULED_TASK_ID = "Messages.removing-stored-data-for-scheduled-task-id";

    /**
     * Takes the same three arguments as the other historical-task removal messages, despite the
     * lowercase "id" in the text.
     */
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

    /**
     * Takes three arguments like the historical-task removal messages, with the scheduled task's
     * ID in {0}.
     */
    @I18NMessage("Removing task schedules for scheduled task ID {0} ({1} / {2})")
    public static final String REMOVING_TASK_SCHEDULES_FOR_SCHEDULED_TASK_ID = "Messages.removing-task-schedules-for-scheduled-task-id";

    /**
     * {0} is filled with the cutoff. MessageFormat chooses how to render it from the argument's
     * type and the active locale, so a date object and a preformatted string may display
     * differently.
     */
    @I18NMessage("Removing tasks that completed on or before {0}")
    public static final String REMOVING_TASKS_THAT_COMPLETED_ON_OR_BEFORE_DATE = "Messages.removing-tasks-that-completed-on-or-before-date";

    /**
     * The doubled apostrophes follow MessageFormat-style quoting and print as single quotes around
     * the value. A lone apostrophe would open a quoted section, and the placeholder inside it
     * would print literally instead of being replaced.
     */
    @I18NMessage("Removing volume ''{0}''")
    public static final String REMOVING_VOLUME = "Messages.UI.removing-volume";

    @I18NMessage("Repair")
    public static final String REPAIR = "Labels.UI.repair";

    @I18NMessage("Replace existing schedules")
    public static final String REPLACE_EXISTING_SCHEDULES = "Labels.UI.replace-existing-schedules";

    @I18NMessage("Replica")
    public static final String REPLICA = "Labels.UI.replica";

    @I18NMessage("Replicating")
    public static final String REPLICATING = "Labels.UI.replicating";

    /**
     * {0} is inserted without quotes, unlike REPORT_DETAILS_FOR, which wraps its argument in
     * quotes.
     */
    @I18NMessage("Replication Details for {0}")
    public static final String REPLICATION_DETAILS_FOR = "Labels.UI.replication-details-for";

    @I18NMessage("Replication Frequency")
    public static final String REPLICATION_FREQUENCY = "Labels.UI.replication-frequency";

    /**
     * {0} is the minimum interval being enforced. The caller supplies its display form.
     */
    @I18NMessage("Replication frequency cannot be more frequent than {0}")
    public static final String REPLICATION_FREQUENCY_CANNOT_BE_MORE_FREQUENT_THAN = "Messages.UI.replication-frequency-cannot-be-more-frequent-than";

    /**
     * The message names the type ReplicationFrequencyLimitValue as literal text. Renaming that
     * type leaves this message pointing at a name that no longer exists.
     */
    @I18NMessage("Replication frequency limit attribute value is invalid. It can only be of type ReplicationFrequencyLimitValue")
    public static final String REPLICATION_FREQUENCY_LIMIT_ATTRIBUTE_VALUE_IS_INVALID = "Errors.DiskSafe.replication-frequency-limit-attribute-value-is-invalid";

    /**
     * {0} receives the limit value that the requested frequency went past.
     */
    @I18NMessage("Replication frequency limit exceeds restriction (Limit: {0})")
    public static final String REPLICATION_FREQUENCY_LIMIT_EXCEEDS_RESTRICTION = "Errors.DiskSafe.replication-frequency-limit-exceeds-restriction";

    @I18NMessage("Replication Limit")
    public static final String REPLICATION_LIMIT = "Labels.UI.replication-limit";

    /**
     * This is kept separate from the plain label so translators control the colon and its spacing.
     * Some languages place or space it differently.
     */
    @I18NMessage("Replication Limit:")
    public static final String REPLICATION_LIMIT_WITH_COLON = "Labels.UI.replication-limit-with-colon";

    @I18NMessage("Replication Run Time")
    public static final String REPLICATION_RUN_TIME = "Labels.UI.replication-run-time";

    @I18NMessage("Replication Schedule")
    public static final String REPLICATION_SCHEDULE = "Labels.UI.replication-schedule";

    /**
     * Takes the same single argument as REPLICATION_FREQUENCY_CANNOT_BE_MORE_FREQUENT_THAN, but
     * under its own key and wording.
     */
    @I18NMessage("Replication schedule cannot be more frequent than {0}")
    public static final String REPLICATION_SCHEDULE_CANNOT_BE_MORE_THAN = "Messages.UI.replication-schedule-cannot-be-more-than";

    /**
     * {0} names the schedule kind and is inserted mid-sentence. The text supplies "a" before it
     * and the period after it.
     */
    @I18NMessage("Replication schedule is running on a {0} schedule.")
    public static final String REPLICATION_SCHEDULE_IS_SET = "Labels.UI.replication-schedule-is-set";

    @I18NMessage("Replication Statistics")
    public static final String REPLICATION_STATISTICS = "Labels.UI.replication-statistics";

    @I18NMessage("Report")
    public static final String REPORT = "Labels.UI.report";

    @I18NMessage("Report completed successfully")
    public static final String REPORT_COMPLETED_SUCCESSFULLY = "Messages.UI.report-completed-successfully";

    @I18NMessage("Report completed with alerts")
    public static final String REPORT_COMPLETED_WITH_ALERTS = "Messages.UI.report-completed-with-alerts";

    /**
     * The doubled apostrophes put quotes around the report name in the output.
     */
    @I18NMessage("Report Details for ''{0}''")
    public static final String REPORT_DETAILS_FOR = "Labels.UI.report-details-for";

    @I18NMessage("Report Filters")
    public static final String REPORT_FILTERS = "Labels.UI.report-filters";

    @I18NMessage("Report has no owner")
    public static final String REPORT_HAS_NO_OWNER = "Messages.report-has-no-owner";

    /**
     * The 255 limit is written into the text rather than passed as an argument. If the length
     * check it reports changes, this text must be updated by hand.
     */
    @I18NMessage("Report name can not be greater than 255 characters")
    public static final String REPORT_NAME_CAN_NOT_BE_GREATER_THAN = "Messages.UI.report-name-can-not-be-greater-than";

    @I18NMessage("Report name can not scripting references ")
    public static final String REPORT_NAME_CAN_NOT_HAVE_HTML_REFERENCES = "Messages.UI.report-name-can-not-have-script-references";

    @I18NMessage("Report Options")
    public static final String REPORT_OPTIONS = "Labels.UI.report-options";

    /**
     * The argument is quoted the same way as in REPORT_DETAILS_FOR.
     */
    @I18NMessage("Report Preview for ''{0}''")
    public static final String REPORT_PREVIEW_FOR = "Labels.UI.report-preview-for";

    /**
     * As with the report name, the 255-character limit is part of the text. It will not follow a
     * change to the actual check.
     */
    @I18NMessage("Report subject can not be greater than 255 characters")
    public static final String REPORT_SUBJECT_CAN_NOT_BE_GREATER_THAN = "Messages.UI.report-subject-name-can-not-be-greater-than";

    @I18NMessage("Report subject can not scripting references ")
    public static final String REPORT_SUBJECT_CAN_NOT_HAVE_HTML_REFERENCES = "Messages.UI.report-subject-can-not-have-script-references";

    /**
     * The trailing space after the colon is part of the stored text. Callers that append the
     * summary directly after it rely on that space.
     */
    @I18NMessage("Report Summary: ")
    public static final String REPORT_SUMMARY = "Labels.Main.report-summary";

    @I18NMessage("Reporting")
    public static final String REPORTING = "Labels.UI.reporting";

    @I18NMessage("Re-Push Data Center Console users and groups to the Backup Manager")
    public static final String REPUSH_ENTERPRISE_CONSOLE_USERS_AND_GROUPS_TO_CDP_SERVER = "Labels.UI.repush-enterprise-console-users-and-groups-to-cdp-server";

    @I18NMessage("Request Cancelled")
    public static final String REQUEST_CANCELLED = "Messages.UI.request-cancelled";

    @I18NMessage("Rerun Task")
    public static final String RERUN_TASK = "Labels.UI.rerun-task";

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

    /**
     * {0} is the resolved address. There is no quoting, so the value appears directly after the
     * colon.
     */
    @I18NMessage("Resolved hostname to: {0}")
    public static final String RESOLVED_HOSTNAME_TO = "Messages.UI.resolved-hostname-to";

    @I18NMessage("Resolving Internet Address")
    public static final String RESOLVING_INTERNET_ADDRESS = "Labels.UI.resolving-internet-address";

    @I18NMessage("Resolving server host name...")
    public static final String RESOLVING_SERVER_HOST_NAME = "Messages.resolving-server-host-name";

    @I18NMessage("Restart Backup Manager")
    public static final String RESTART_CDP_SERVER = "Labels.UI.restart-cdp-server";

    @I18NMessage("Restart DCC Server")
    public static final String RESTART_DCC_SERVER = "Labels.UI.restart-dcc-server";

    /**
     * The text opens with "Otherwise", so it reads correctly only when shown after another
     * sentence.
     */
    @I18NMessage("Otherwise this page will automatically redirect when the server resumes.")
    public static final String RESTART_REDIRECT_MESSAGE = "Messages.UI.restart-redirect-message";

    @I18NMessage("Restart Web Server")
    public static final String RESTART_WEB_SERVER = "Labels.UI.restart-web-server";

    @I18NMessage("Changing the web server options requires the web server to be restarted.")
    public static final String RESTART_WEB_SERVER_WARNING = "Messages.UI.restart-web-server-warning";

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

    @I18NMessage("Restore Databases")
    public static final String RESTORE_DATABASES = "Labels.UI.restore-databases";

    /**
     * This text matches RESTORE_DATABASES, but the key is separate. That lets a translation differ
     * between the label and the task name.
     */
    @I18NMessage("Restore Databases")
    public static final String RESTORE_DATABASES_TASK = "Messages.Main.restore-databases-task";

    @I18NMessage("Restore Details for {0}")
    public static final String RESTORE_DETAILS_FOR = "Labels.UI.restore-details-for";

    @I18NMessage("Restore Exchange")
    public static final String RESTORE_EXCHANGE = "Labels.UI.restore-exchange";

    /**
     * This text duplicates RESTORE_EXCHANGE under its own key, so each use can be translated
     * independently.
     */
    @I18NMessage("Restore Exchange")
    public static final String RESTORE_EXCHANGE_TASK = "Labels.UI.restore-exchange-task";

    @I18NMessage("Restore Files")
    public static final String RESTORE_FILES = "Labels.UI.restore-files";

    @I18NMessage("Restore files as a tar")
    public static final String RESTORE_FILES_AS_A_TAR = "Labels.UI.restore-files-as-a-tar";

    @I18NMessage("Restore files as a zip")
    public static final String RESTORE_FILES_AS_A_ZIP = "Labels.UI.restore-files-as-a-zip";

    /**
     * Same wording as RESTORE_FILES under a different key. Merging the two would force one
     * translation on both contexts.
     */
    @I18NMessage("Restore Files")
    public static final String RESTORE_FILES_TASK = "Messages.Main.restore-files-task";

    @I18NMessage("The location specified is invalid for the destination")
    public static final String RESTORE_LOCATION_IS_INVALID_FOR_AGENT_OS = "Messages.UI.restore-location-is-invalid-for-agent-os";

    @I18NMessage("Restore LVM Volume Groups")
    public static final String RESTORE_LVM_VOLUME_GROUPS = "Labels.UI.restore-lvm-volume-groups";

    @I18NMessage("Restore all NTFS ACLs")
    public static final String RESTORE_NTFS_ACLS = "Labels.UI.restore-ntfs-acls";

    @I18NMessage("Restore Discretionary ACLs (File Permissions)")
    public static final String RESTORE_NTFS_DACLS = "Labels.UI.restore-ntfs-dacls";

    @I18NMessage("Restore System ACLs (Audit Rules)")
    public static final String RESTORE_NTFS_SACLS = "Labels.UI.restore-ntfs-sacls";

    @I18NMessage("Restore Options")
    public static final String RESTORE_OPTIONS = "Labels.UI.restore-options";

    @I18NMessage("Restore Partition Tables")
    public static final String RESTORE_PARTITION_TABLES = "Labels.UI.restore-partition-tables";

    @I18NMessage("Restore Run Time")
    public static final String RESTORE_RUN_TIME = "Labels.UI.restore-run-time";

    @I18NMessage("Restore scheduled")
    public static final String RESTORE_SCHEDULED = "Messages.UI.restore-scheduled";

    @I18NMessage("Restore Selected")
    public static final String RESTORE_SELECTED = "Labels.UI.restore-selected";

    @I18NMessage("Restore Settings")
    public static final String RESTORE_SETTINGS = "Labels.UI.restore-settings";

    @I18NMessage("Restore Software RAID Devices")
    public static final String RESTORE_SOFTWARE_RAID_DEVICES = "Labels.UI.restore-software-raid-devices";

    @I18NMessage("Restore Storage Configuration")
    public static final String RESTORE_STORAGE_CONFIGURATION = "Labels.UI.restore-storage-configuration";

    @I18NMessage("Restore Summary")
    public static final String RESTORE_SUMMARY = "Labels.UI.restore-summary";

    @I18NMessage("Restore Task Pool")
    public static final String RESTORE_TASK_POOL = "Labels.UI.restore-task-pool";

    @I18NMessage("Restore Time")
    public static final String RESTORE_TIME_ELAPSED = "Labels.UI.restore-time-elapsed";

    @I18NMessage("Restore to Agent")
    public static final String RESTORE_TO_AGENT = "Labels.UI.restore-to-agent";

    @I18NMessage("Restore to Alternate Agent")
    public static final String RESTORE_TO_ALTERNATE_AGENT = "Labels.UI.restore-to-alternate-agent";

    @I18NMessage("Restore to Alternate Host Name/IP")
    public static final String RESTORE_TO_ALTERNATE_HOSTNAME = "Labels.UI.restore-to-alternate-hostname";

    @I18NMessage("Restore to Alternate Location")
    public static final String RESTORE_TO_ALTERNATE_LOCATION = "Labels.UI.restore-to-alternate-location";

    @I18NMessage("Restore to Folder")
    public static final String RESTORE_TO_FOLDER = "Labels.UI.restore-to-folder";

    @I18NMessage("Restore to Original Host")
    public static final String RESTORE_TO_ORIGINAL_HOST = "Labels.UI.restore-to-original-host";

    @I18NMessage("Restore to Original Location")
    public static final String RESTORE_TO_ORIGINAL_LOCATION = "Labels.UI.restore-to-original-location";

    @I18NMessage("Restore Type")
    public static final String RESTORE_TYPE = "Labels.UI.restore-type";

    @I18NMessage("Restore with alternate name and location")
    public static final String RESTORE_WITH_ALTERNATE_NAME_AND_LOCATION = "Labels.UI.restore-with-alternate-name-and-location";

    @I18NMessage("Restore Your Data")
    public static final String RESTORE_YOUR_DATA = "Labels.UI.restore-your-data";

    /**
     * This text duplicates RESTORE_YOUR_DATA. The separate key keeps the clickable variant
     * translatable on its own.
     */
    @I18NMessage("Restore Your Data")
    public static final String RESTORE_YOUR_DATA_CLICK_HERE = "Labels.UI.restore-your-data-click-here";

    /**
     * In Java source, \\n stores a backslash followed by the letter n, not a line break. The two
     * paragraphs are separated only if whatever renders this text turns that pair into a break.
     */
    @I18NMessage("Every time a replication (backup) occurs a recovery point is created. When you have the need to restore some data to your server, you simply need to browse the recovery points to find which recovery point has the data you are looking for, select the data you want to restore from within that recovery point, and then initiate the restore process.\\n\\nWhen you do a restore, you have several options. You can restore the data into its original location (on the server where it was backed up) or you can restore the data to an alternate location. You may choose the alternate location if you want to validate that data before putting the data back on the original server.")
    public static final String RESTORE_YOUR_DATA_LONG_DETAIL = "Messages.UI.restore-your-data-long-detail";

    @I18NMessage("When you need to restore data to a server, you select a recovery point for the server where the data can be found, select the data within the recovery point to restore, and execute the restore.")
    public static final String RESTORE_YOUR_DATA_SHORT_DETAIL = "Messages.UI.restore-your-data-short-detail";

    @I18NMessage("Restore Target")
    public static final String RESTORED_TO = "Labels.UI.restored-to";

    @I18NMessage("Restores")
    public static final String RESTORES = "Messages.restores";

    /**
     * This takes a single free-form argument naming what is being restored.
     */
    @I18NMessage("Restoring {0}")
    public static final String RESTORING = "Messages.Main.restoring";

    @I18NMessage("Restoring blocks")
    public static final String RESTORING_BLOCKS = "Messages.Main.restoring-blocks";

    @I18NMessage("Restoring data as a tar")
    public static final String RESTORING_DATA_AS_A_TAR = "Labels.UI.restoring-data-as-a-tar";

    @I18NMessage("Restoring data as a zip")
    public static final String RESTORING_DATA_AS_A_ZIP = "Labels.UI.restoring-data-as-a-zip";

    /**
     * This takes two arguments, {0} and {1}. Swapping them at the call site reverses the stated
     * direction of the restore.
     */
    @I18NMessage("Restoring device {0} to {1}")
    public static final String RESTORING_DEVICE_TO = "Messages.Main.restoring-device-to";

    @I18NMessage("Restoring files")
    public static final String RESTORING_FILES = "Messages.Main.restoring-files";

    /**
     * {0} names the owner of the files being restored.
     */
    @I18NMessage("Restoring files for {0}")
    public static final String RESTORING_FILES_FOR = "Messages.Main.restoring-files-for";

    @I18NMessage("Restoring files to archive on agent.")
    public static final String RESTORING_FILES_TO_ARCHIVE_ON_AGENT = "Messages.Main.restoring-files-to-archive-on-agent";

    @I18NMessage("Restoring LVM logical volumes")
    public static final String RESTORING_LVM_LOGICAL_VOLUMES = "Messages.restoring-lvm-logical-volumes";

    @I18NMessage("Restoring LVM physical volumes")
    public static final String RESTORING_LVM_PHYSICAL_VOLUMES = "Messages.restoring-lvm-physical-volumes";

    /**
     * The volume group name appears in quotes, using the doubled-apostrophe form.
     */
    @I18NMessage("Restoring LVM volume group ''{0}''")
    public static final String RESTORING_LVM_VOLUME_GROUP = "Messages.UI.restoring-lvm-volume-group";

    @I18NMessage("Restoring LVM volume groups")
    public static final String RESTORING_LVM_VOLUME_GROUPS = "Messages.restoring-lvm-volume-groups";

    /**
     * The destination path is quoted with doubled apostrophes, so the output shows single quotes
     * around it.
     */
    @I18NMessage("Restoring MySQL database files to ''{0}''")
    public static final String RESTORING_MYSQL_DATABASE_FILES_TO = "Messages.Main.restoring-mysql-database-files-to";

    @I18NMessage("Restoring files to Agent required for selected components")
    public static final String RESTORING_NEEDED_FILES_FOR_COMPONENTS = "Messages.Main.restoring-needed-files-for-components";

    @I18NMessage("Restoring files to Agent required for selected databases")
    public static final String RESTORING_NEEDED_FILES_FOR_DATABASES = "Messages.Main.restoring-needed-files-for-databases";

    /**
     * Argument order matters here. {0} is the source device and {1} the destination. A translation
     * may move the placeholders around, but each index must keep its meaning.
     */
    @I18NMessage("Restoring partition tables from device ''{0}'' to device ''{1}''")
    public static final String RESTORING_PARTITION_TABLES_FROM_DEVICE_TO_DEVICE = "Messages.UI.restoring-partition-tables-from-device-to-device";

    @I18NMessage("Restoring selected items")
    public static final String RESTORING_SELECTED_ITEMS = "Messages.Main.restoring-selected-items";

	
	// selecting-software-raid-devices-will-let-you-pick-raid-devices-from-the-recovery-point-to-restore-to-the-target-host
	@I18NMessage("Selecting software RAID devices will let you pick RAID devices from the recovery point to restore to the target host")
	public final static String SELECTING_SOFTWARE_RAID_DEVICES_WILL_LET_YOU_PICK_RAID_DEVICES_FROM_THE_RECOVERY_POINT_TO_RESTORE_TO_THE_TARGET_HOST="Messages.UI.selecting-software-raid-devices-will-let-you-pick-raid-devices-from-the-recovery-point-to-restore-to-the-target-host";

	@I18NMessage("Send")
	public final static String SEND = "Labels.UI.send";
	
	// send-empty-reports
	@I18NMessage("Send Empty Reports")
	public final static String SEND_EMPTY_REPORTS = "Labels.UI.send-empty-reports";
	
	// send-encryption-key-to-server
	@I18NMessage("Send encryption key to server")
	public final static String SEND_ENCRYPTION_KEY_TO_SERVER = "Messages.send-encryption-key-to-server";
	
	@I18NMessage("Send Individual Emails")
	public final static String SEND_INDIVIDUAL_EMAILS = "Labels.UI.send-individual-emails";

	// send-key-to-agent
	@I18NMessage("Send key to Agent")
	public final static String SEND_KEY_TO_AGENT = "Labels.UI.send-key-to-agent";
		
	/**
	 * The constant name and the key both say "not ok", while the text says "errors or warnings".
	 * Callers use the name and bundles use the key, so the wording can change without touching
	 * either.
	 */
	@I18NMessage("Send report only if errors or warnings")
	public final static String SEND_ONLY_IF_REPORT_NOT_OK = "Labels.UI.send-only-if-report-not-ok";	
	
	@I18NMessage("Send Selected to Agent")
	public final static String SEND_SELECTED_TO_AGENT = "Labels.UI.send-selected-to-agent";
	
	@I18NMessage("Send Test E-mail")
	public final static String SEND_TEST_EMAIL = "Labels.UI.send-test-email";
	
	/**
	 * This text states the behaviour of the send-empty-reports option. If that option's meaning
	 * changes, change this text to match so the tooltip does not contradict it.
	 */
	@I18NMessage("Send the report even if there is no new data since the last time it was run.")
	public final static String SEND_THE_REPORT_EVEN_IF_THERE_IS_NO_NEW_DATA_SINCE_THE_LAST_TIME_IT_WAS_RUN = "Messages.UI.send-the-report-even-if-there-is-no-new-data-since-the-last-time-it-was-run";

	/**
	 * This is phrased as a yes/no question, so translations should stay a question that a confirm
	 * dialog can answer.
	 */
	@I18NMessage("Send the test e-mail without a message body?")
	public final static String SEND_THE_TEST_EMAIL_WITHOUT_A_MESSAGE_BODY = "Messages.UI.send-the-test-email-without-a-message-body";

	// send-to-agent
	@I18NMessage("Send to Agent")
	public final static String SEND_TO_AGENT = "Labels.UI.send-to-agent";
	
	// sending-backup-request
	@I18NMessage("Sending replication request")
	public final static String SENDING_BACKUP_REQUEST = "Messages.Main.sending-backup-request";

	// sending-bare-metal-restore-request
	@I18NMessage("Sending bare metal restore request")
	public final static String SENDING_BARE_METAL_RESTORE_REQUEST = "Messages.Main.sending-bare-metal-restore-request";

	// sending-clean-up-request
	@I18NMessage("Sending clean-up request")
	public final static String SENDING_CLEAN_UP_REQUEST = "Messages.Main.sending-clean-up-request";
	
	// sending-vss-component-request
	@I18NMessage("Sending VSS component request")
	public static final String SENDING_COMPONENT_REQUEST = "Messages.Main.sending-vss-component-request";

	// sending-vss-component-restore-request
	@I18NMessage("Sending VSS component restore request")
	public static final String SENDING_COMPONENT_RESTORE_REQUEST = "Messages.Main.sending-vss-component-restore-request";

	/**
	 * This has the same default text as SENDING_COMPONENT_REQUEST but its own key, so the two can
	 * be translated differently. Merging them would change which bundle entry one set of callers
	 * resolves.
	 */
	@I18NMessage("Sending VSS component request")
	public static final String SENDING_COMPONENTS = "Messages.Main.sending-vss-components";
	
	// sending-empty-reports
	@I18NMessage("Sending Empty Reports")
	public final static String SENDING_EMPTY_REPORTS = "Labels.UI.sending-empty-reports";

	// sending-encryption-key-to-server
	@I18NMessage("Sending encryption key to server...")
	public final static String SENDING_ENCRYPTION_KEY_TO_SERVER = "Messages.sending-encryption-key-to-server";
	
	// sending-finish-restore-request
	@I18NMessage("Sending finish restore request")
	public final static String SENDING_FINISH_RESTORE_REQUEST = "Labels.UI.sending-finish-restore-request";
	
	// sending-info-for-object	
	@I18NMessage("Sending attributes for {0}")
	public static final String SENDING_INFO_FOR_OBJECT="Messages.Main.sending-info-for-object";
	
	// sending-md5-sum
	@I18NMessage("Sending MD5 checksum for block #{0}")
	public static final String SENDING_MD5_SUM="Messages.Main.sending-md5-sum";
	
	// sending-multi-volume-snaphot-request
	@I18NMessage("Sending multi-volume snapshot request")
	public static final String SENDING_MULTI_VOLUME_SNAPSHOT_REQUEST="Messages.Main.sending-multi-volume-snaphot-request";
	
	// sending-reboot-command
	@I18NMessage("Sending reboot command...")
	public final static String SENDING_REBOOT_COMMAND = "Messages.sending-reboot-command";
	
	// sending-restore-request
	@I18NMessage("Sending restore request to agent")
	public final static String SENDING_RESTORE_REQUEST = "Messages.Main.sending-restore-request";
	
	// sending-sectors-to-agent
	@I18NMessage("Sending sectors to agent")
	public static final String SENDING_SECTORS_TO_AGENT="Messages.Main.sending-sectors-to-agent";
	
	// sending-setup-request	
	@I18NMessage("Sending setup request")
	public static final String SENDING_SETUP_REQUEST="Messages.Main.sending-setup-request";
	
	@I18NMessage("Sending Status")
	public final static String SENDING_STATUS = "Labels.UI.sending-status";
	
	@I18NMessage("Sending Successfully")
	public final static String SENDING_SUCCESSFULLY = "Labels.UI.sending-successfully";
	
	// sending-vss-document-request
	@I18NMessage("Sending vss document request")
	public static final String SENDING_VSS_DOCUMENT_REQUEST="Messages.Main.sending-vss-document-request";
	// sending-vss-document-restore-request
	@I18NMessage("Sending vss document restore request")
	public static final String SENDING_VSS_DOCUMENT_RESTORE_REQUEST="Messages.Main.sending-vss-document-restore-request";
	// sent-encryption-key-to-server
	@I18NMessage("Sent encryption key to server")
	public final static String SENT_ENCRYPTION_KEY_TO_SERVER = "Messages.sent-encryption-key-to-server";
	
	// september
	@I18NMessage("September")
	public final static String SEPTEMBER = "Labels.UI.september";
	
	// serial-number
	@I18NMessage("Serial Number")
	public final static String SERIAL_NUMBER = "Labels.UI.serial-number";
	
	@I18NMessage("Server")
	public final static String SERVER = "Labels.UI.server";
	
	@I18NMessage("Server Already Exists")
	public final static String SERVER_ALREADY_EXISTS = "Messages.server-already-exists";
	
	// server-couldnt-connect-to-agent-warning
	@I18NMessage("WARNING: If the server couldn't connect to the agent now, it probably won't be able to when the policy executes.")
	public final static String SERVER_COULDNT_CONNECT_TO_AGENT_WARNING = "Messages.UI.server-couldnt-connect-to-agent-warning";
	
	// server-description
	@I18NMessage("Server Description")
	public final static String SERVER_DESCRIPTION = "Labels.UI.server-description";
	
	@I18NMessage("Server description cannot be empty")
	public final static String SERVER_DESCRIPTION_CANNOT_BE_EMPTY = "Messages.UI.server-description-cannot-be-empty";
	
	/**
	 * The text names the field by its identifier, serverDescription. Its key sits under
	 * "Errors.main" in lower case, unlike the "Errors.Main" keys in this file, and keys match only
	 * as written.
	 */
	@I18NMessage("serverDescription is required.")
	public static final String SERVER_DESCRIPTION_IS_REQUIRED = "Errors.main.server-description-is-required";
	
	// server-description-tooltip
	@I18NMessage("The server description is any text string.  It is recorded with the license only for your records and to help you identify this license activation if you have many licenses.")
	public final static String SERVER_DESCRIPTION_TOOLTIP = "Labels.UI.server-description-tooltip";
	
	// server-details
	@I18NMessage("Server Details")
	public final static String SERVER_DETAILS = "Labels.UI.server-details";
	
	/**
	 * The text has one placeholder, {0}, for the server, so callers must pass one argument. A
	 * missing argument leaves "{0}" in the output.
	 */
	@I18NMessage("Server Details for {0}")
	public final static String SERVER_DETAILS_FOR = "Labels.UI.server-details-for";
	
	// server-experiencing-technical-difficulty
	@I18NMessage("The server is experiencing technical difficulty possibility due to network or database connectivity loss, please contact your system administrator if the problem continues")
	public final static String SERVER_EXPERIENCING_TECHNICAL_DIFFICULTY = "Labels.UI.server-experiencing-technical-difficulty";
			
	@I18NMessage("Server Host Name/IP")
	public final static String SERVER_HOST_NAME_IP = "Messages.server-host-name-ip";
	
	/**
	 * {0} is the resolved name or address and is passed as an argument rather than built into the
	 * text, so translations can place it anywhere in the sentence.
	 */
	@I18NMessage("Server host name resolved to: {0}")
	public final static String SERVER_HOST_NAME_RESOLVED_TO = "Messages.server-host-name-resolved-to";

	// server-hostname
	@I18NMessage("Server Hostname")
	public final static String SERVER_HOSTNAME = "Labels.UI.server-hostname";
	
	@I18NMessage("Server Information")
	public static final String SERVER_INFORMATION = "Labels.UI.server-information";

	/**
	 * The constant name says LICENSE_INFORMATION but the text says only "license". Both refer to
	 * the same single key.
	 */
	@I18NMessage("Server license cannot be null.")
	public final static String SERVER_LICENSE_INFORMATION_CANNOT_BE_NULL = "Messages.API.server-license-information-cannot-be-null";
	// server-name
	@I18NMessage("Server Name")
	public final static String SERVER_NAME = "Labels.UI.server-name";
	
	@I18NMessage("Server name is null or empty.")
	public static final String SERVER_NAME_IS_NULL_OR_EMPTY="Messages.Main.server-name-is-null-or-empty";
	
	@I18NMessage("Server Not Responding")
	public final static String SERVER_NOT_RESPONDING = "Labels.UI.server-not-responding";
	
	// server-options
	@I18NMessage("Server Options")
	public final static String SERVER_OPTIONS = "Labels.UI.server-options";
	
	// server-reboot
	@I18NMessage("Server Reboot")
	public final static String SERVER_REBOOT = "Messages.server-reboot";
	
	// server-settings-verified
	@I18NMessage("Server Settings Verified")
	public final static String SERVER_SETTINGS_VERIFIED = "Messages.server-settings-verified";
	
	// server-timezone
	@I18NMessage("Server Timezone")
	public final static String SERVER_TIMEZONE = "Messages.server-timezone";
	// server-type
	@I18NMessage("Server Type")
	public final static String SERVER_TYPE = "Messages.server-type";
	
	// server-version
	@I18NMessage("Server Version")
	public final static String SERVER_VERSION = "Labels.UI.server-version";
	
	// servers
	@I18NMessage("Servers")
	public final static String SERVERS = "Labels.UI.servers";
	
	// servers-and-backups
	@I18NMessage("Servers & Backups")
	public final static String SERVERS_AND_BACKUPS = "Messages.servers-and-backups";

	// servers-and-policies
	@I18NMessage("Servers & Policies")
	public final static String SERVERS_AND_POLICIES = "Messages.servers-and-policies";
	
	@I18NMessage("Servers being backed up here")
	public static final String SERVERS_BEING_BACKED_UP_HERE = "Labels.UI.servers-being-backed-up-here";
	
	// service-provider-configuration
	@I18NMessage("Multi-Tenant")
	public final static String SERVICE_PROVIDER_CONFIGURATION = "Labels.UI.service-provider-configuration";
	
	@I18NMessage("Sessions")
	public static final String SESSIONS = "Labels.UI.sessions";
	
	// set-a-backup-policy
	@I18NMessage("Set a Backup Policy")
	public final static String SET_A_BACKUP_POLICY = "Messages.set-a-backup-policy";

	// set-a-custom-policy
	@I18NMessage("Set a custom policy")
	public final static String SET_A_CUSTOM_POLICY = "Messages.set-a-custom-policy";

	@I18NMessage("Error setting current database name")
	public final static String SET_DATABASE_NAME_ERROR = "Errors.DB.error-setting-current-database-name";
	
	// set-frequency
	@I18NMessage("Set Frequency")
	public final static String SET_FREQUENCY = "Labels.UI.set-frequency";
	
	@I18NMessage("Set Report Options")
	public static final String SET_REPORT_OPTIONS = "Labels.UI.set-report-options";
	
	// setting-all-disk-safes-to-closed
	@I18NMessage("Setting all disk safes to closed")
	public final static String SETTING_ALL_DISK_SAFES_TO_CLOSED = "Messages.Main.setting-all-disk-safes-to-closed";
	
	// setting-up-temporary-mysql-instance
	@I18NMessage("Setting up temporary MySQL instance")
	public final static String SETTING_UP_TEMPORARY_MYSQL_INSTANCE = "Messages.Main.setting-up-temporary-mysql-instance";

	// settings
	@I18NMessage("Settings")
	public final static String SETTINGS = "Labels.UI.settings";
	
	// setup-a-new-server-to-begin-backing-up
	@I18NMessage("Setup a new server to begin backing up")
	public final static String SETUP_A_NEW_SERVER_TO_BEGIN_BACKING_UP = "Messages.setup-a-new-server-to-begin-backing-up";

	// severity
	@I18NMessage("Level")
	public final static String SEVERITY = "Labels.UI.severity";

	@I18NMessage("Show All")
	public final static String SHOW_ALL = "Labels.UI.show-all";

	/**
	 * This key and the next two use the "Labels." prefix without ".UI". Lookups need the exact
	 * prefix, so do not align these prefixes with the others by hand.
	 */
	@I18NMessage("Show Error")
	public final static String SHOW_ERROR = "Labels.show-error";

	@I18NMessage("Show More")
	public final static String SHOW_MORE = "Labels.show-more";

	@I18NMessage("Show Remaining")
	public final static String SHOW_REMAINING = "Labels.show-remaining";

	@I18NMessage("Show this tip next time")
	public final static String SHOW_THIS_TIP_NEXT_TIME = "Messages.UI.show-this-tip-next-time";

	/**
	 * The key is used verbatim, with its own spelling, so it must match the bundle entry character
	 * for character even though it differs from the constant name.
	 */
	@I18NMessage("Showbox InterruptedException")
	public final static String SHOWBOX_INTERRUPTEDEXCEPTION = "Messages.UI.showbox-interruptedxception";

	// shutdown-closing-open-disk-safe-metadata-at-path
	@I18NMessage("Shutdown closing open disk safe metadata at path ''{0}''")
	public final static String SHUTDOWN_CLOSING_OPEN_DISK_SAFE_METADATA_AT_PATH = "Messages.Metadata.shutdown-closing-open-disk-safe-metadata-at-path";
	
	// shutdown-database-result
	@I18NMessage("Database stopped: {0}")
	public final static String SHUTDOWN_DATABASE_RESULT = "Messages.Main.shutdown-database-result";

	/**
	 * The key ("task-shutting-down") does not follow the constant name. Search by the key string,
	 * not the name, when looking for its bundle entry.
	 */
	@I18NMessage("Shutting down")
	public final static String SHUTTING_DOWN = "Messages.Main.task-shutting-down";
	
	@I18NMessage("Shutting down Disk Safe block store")
	public final static String SHUTTING_DOWN_DISK_SAFE_BLOCK_STORE = "Messages.Blockstore.shutting-down-starting-disk-safe-block-store";
	
	/**
	 * {0} is the port. If a number is passed, MessageFormat groups its digits by locale, so 8080
	 * would show as "8,080" in English unless the caller passes it as a string.
	 */
	@I18NMessage("Shutting down proxy server on port {0}")
	public static final String SHUTTING_DOWN_PROXY_SERVER_ON_PORT = "Messages.Main.shutting-down-proxy-server-on-port";

	// shutting-down-server
	@I18NMessage("Shutting down server")
	public final static String SHUTTING_DOWN_SERVER = "Messages.Main.shutting-down-server";

	// signal-cdp-server-to-repush-all-data
	@I18NMessage("Signal Backup Manager to refresh all data")
	public final static String SIGNAL_CDP_SERVER_TO_REPUSH_ALL_DATA = "Labels.UI.signal-cdp-server-to-repush-all-data";

	/**
	 * The text ("Refresh Selected") is much shorter than the constant name. Only the text is
	 * shown, so the name and key keep their older "cdp-server" wording without affecting the UI.
	 */
	@I18NMessage("Refresh Selected")
	public final static String SIGNAL_CDP_SERVER_TO_REPUSH_ALL_DATA_FOR_SELECTED = "Labels.UI.signal-cdp-server-to-repush-all-data-for-selected";

	/**
	 * This is the per-selection variant for users and groups. It has a separate key from the "all
	 * data" refresh, so the two labels translate independently.
	 */
	@I18NMessage("Re-load Users/Groups Selected")
	public final static String SIGNAL_CDP_SERVER_TO_REPUSH_USERS_GROUPS_DATA_FOR_SELECTED = "Labels.UI.signal-cdp-server-to-repush-users-groups-data-for-selected";
	
	/**
	 * This constant and the next two are three distinct keys for three unreachable targets. The
	 * texts differ by only a word or two, so check the key, not the text, when choosing one.
	 */
	@I18NMessage("Silencing errors until Backup Manager is reachable again")
	public final static String SILENCING_ERRORS_UNTIL_CDP_SERVER_IS_REACHABLE_AGAIN = "Messages.Main.silencing-errors-until-cdp-server-is-reachable-again";

	@I18NMessage("Silencing errors until Data Center Console Server is reachable again")
	public final static String SILENCING_ERRORS_UNTIL_DATA_CENTER_CONSOLE_SERVER_IS_REACHABLE_AGAIN = "Messages.Main.silencing-errors-until-data-center-console-server-is-reachable-again";

	/**
	 * The constant name says ENTERPRISE while the text says Data Center Console. The text is
	 * almost the same as the previous message but comes from a separate key.
	 */
	@I18NMessage("Silencing errors until Data Center Console is reachable again")
	public final static String SILENCING_ERRORS_UNTIL_ENTERPRISE_CONSOLE_SERVER_IS_REACHABLE_AGAIN = "Messages.Main.silencing-errors-until-enterprise-console-server-is-reachable-again";
	
	/**
	 * The pattern is only {0}, so the output is just the argument. Nothing here is translated, and
	 * the caller must supply already-localized text. A number argument is still formatted by
	 * locale, so 1234 becomes "1,234" in English.
	 */
	@I18NMessage("{0}")
	public final static String SINGLE_VARIABLE_OUTPUT = "Messages.Main.single-variable-output";
	
	/**
	 * This has the same pass-through pattern as SINGLE_VARIABLE_OUTPUT but under a UI label key,
	 * so UI and log uses resolve separately.
	 */
	@I18NMessage("{0}")
	public final static String SINGLE_VARIABLE_STRING = "Labels.UI.single-variable-string";
	
	@I18NMessage("Siteworx Email")
	public final static String SITEWORX_EMAIL = "Labels.UI.siteworx-email";

	// siteworx-pass
	@I18NMessage("Siteworx Password")
	public final static String SITEWORX_PASSWORD = "Labels.UI.siteworx-pass";
	
	// siteworx-user
	@I18NMessage("Siteworx User")
	public final static String SITEWORX_USER = "Labels.UI.siteworx-user";

	// size
	@I18NMessage("Size")
	public final static String SIZE = "Labels.UI.size";
	
	// size-estimate
	@I18NMessage("Size Estimate")
	public static final String SIZE_ESTIMATE = "Labels.UI.size-estimate";

	@I18NMessage("Size of Deltas in Disk Safe")
	public final static String SIZE_OF_DELTAS_IN_DISK_SAFE = "Labels.UI.size-of-deltas-in-disk-safe";
	
	// size-of-deltas-in-volume
	@I18NMessage("Size of Deltas in Volume")
	public final static String SIZE_OF_DELTAS_IN_VOLUME = "Labels.UI.size-of-deltas-in-volume";
	
	// size-quota
	@I18NMessage("On Disk Size")
	public final static String SIZE_QUOTA = "Labels.UI.size-quota";

	@I18NMessage("Exclude All Volume Shadow Copy Writers")
	public static final String SKIP_ALL_VSS_WRITERS = "Labels.UI.skip-all-vss-writers";
	
	// skipping-component-backup
	@I18NMessage("Skipping component backup.")
	public static final String SKIPPING_COMPONENT_BACKUP="Messages.API.skipping-component-backup";
	
	// skipping-device
	@I18NMessage("Skipping device ''{0}'', either the device is disabled, added after the recovery point was created or filesystem type is unkown.")
	public static final String SKIPPING_DEVICE_EITHER_IT_IS_DISABLED_OR_FILE_SYSTEM_TYPE_IS_UNKNOWN="Messages.API.skipping-device-either-the-device-is-disabled-or-filesystem-type-is-unknown";
	
	// smtp-default-return-address 
	@I18NMessage("SMTP Default Return Address")
	public final static String SMTP_DEFAULT_RETURN_ADDRESS = "Labels.UI.smtp-default-return-address";
	
	// smtp-host
	@I18NMessage("SMTP Host")
	public final static String SMTP_HOST = "Labels.UI.smtp-host";
	
	// smtp-local-host
	@I18NMessage("SMTP Local Host")
	public final static String SMTP_LOCAL_HOST = "Labels.UI.smtp-local-host";
	
	@I18NMessage("SMTP Password")
	public final static String SMTP_PASSWORD = "Labels.UI.smtp-password";
	
	// smtp-port
	@I18NMessage("SMTP Port")
	public final static String SMTP_PORT = "Labels.UI.smtp-port";
	
	@I18NMessage("SMTP Settings:")
	public final static String SMTP_SETTINGS = "Labels.UI.smtp-settings";
	
	// smtp-settings-are-not-configured-for-this-server
	@I18NMessage("SMTP settings are not configured for this server")
	public final static String SMTP_SETTINGS_ARE_NOT_CONFIGURED_FOR_THIS_SERVER = "Errors.Main.smtp-settings-are-not-configured-for-this-server";
	
	// smtp-settings-click-here
	@I18NMessage("Configure your SMTP settings")
	public final static String SMTP_SETTINGS_CLICK_HERE = "Labels.UI.smtp-settings-click-here";
	
	// smtp-settings-detail
	@I18NMessage("The Backup Manager has the ability to send email reports that include vital information such as backup failure alerts. In order to send those emails, the Backup Manager must be configured to use an SMTP relay server.")
	public final static String SMTP_SETTINGS_DETAIL = "Messages.UI.smtp-settings-detail";
	
	// smtp-setup
	@I18NMessage("SMTP Setup")
	public final static String SMTP_SETUP = "Labels.UI.smtp-setup";
	
	// smtp-fail-exception
	@I18NMessage("Failed to send email: ''{0}'' \\nCause: ''{1}'' \\n")
	public final static String SMTP_TEST_FAIL_EXCEPTION = "Messages.Main.smtp-fail-exception";
	
	@I18NMessage("SMTP Username")
	public final static String SMTP_USERNAME = "Labels.UI.smtp-username";
	
	// device-snapshot-stage
	@I18NMessage("Snapshot")
	public final static String SNAPSHOT_STAGE = "Labels.UI.device-snapshot-stage";
	
	// snapshot-time
	@I18NMessage("Snapshot Timestamp")
	public final static String SNAPSHOT_TIME = "Labels.UI.snapshot-time";
	
	// snapshot-time-elapsed
	@I18NMessage("Snapshot Run Time")
	public final static String SNAPSHOT_TIME_ELAPSED = "Labels.UI.snapshot-time-elapsed";
	
	@I18NMessage("Socket")
	public final static String SOCKET = "Labels.UI.socket";

	/**
	 * This is a pass-through of the socket error text. Whatever message the caller passes is shown
	 * unchanged, and in whatever language it already has.
	 */
	@I18NMessage("{0}")
	public final static String SOCKET_CHANNEL_IO_ERROR_MESSAGE = "Messages.Errors.Main.agent-socket-channel-io-error-message";
	
	/**
	 * There is no placeholder, so the message carries no detail about which socket or how many
	 * blocks. Callers that need that detail must log it separately.
	 */
	@I18NMessage("Socket was closed when attempting to write blocks to the network")
	public static final String SOCKET_CLOSED_WHILE_WRITING_BLOCKS="Messages.Main.socket-closed-while-writing-blocks";
	
	// socket-timeout-read
	@I18NMessage("Socket timed out after waiting for more than {0} seconds to read/write")
	public final static String SOCKET_TIMEOUT = "Messages.Main.socket-timeout-read";
	
	// socket-timeout-task-interrupted
	@I18NMessage("Socket timeout cause (task interrupted)")
	public static final String SOCKET_TIMEOUT_TASK_INTERRUPTED = "Messages.Main.socket-timeout-task-interrupted";
	
	/**
	 * {0} is the quota type the caller names. The sentence assumes that quota type needs both a
	 * soft and a hard value.
	 */
	@I18NMessage("Soft and hard quota values required with {0} quota type")
	public static final String SOFT_AND_HARD_QUOTA_VALUES_ARE_REQUIRED_WITH_QUOTA_TYPE = "Errors.DiskSafe.soft-and-hard-quota-values-required-with-quota-type";

	/**
	 * This is the reverse case of SOFT_AND_HARD_QUOTA_VALUES_ARE_REQUIRED_WITH_QUOTA_TYPE: values
	 * given for a volume with no quota. It lives under "Messages.Volume" rather than
	 * "Errors.DiskSafe".
	 */
	@I18NMessage("Soft and hard quota values should not be specified for a volume without a quota")
	public final static String SOFT_AND_HARD_QUOTA_VALUES_SHOULD_NOT_BE_SPECIFIED_FOR_A_VOLUME_WITHOUT_A_QUOTA = "Messages.Volume.soft-and-hard-quota-values-should-not-be-specified-for-a-volume-without-a-quota";

	// native-heap-memory-soft-limit
	@I18NMessage("Disk Safe block store native heap memory soft limit: {0} (bytes)")
	public static final String SOFT_HEAP_LIMIT = "Messages.Blockstore.native-heap-memory-soft-limit";

	@I18NMessage("Soft Limit")
	public final static String SOFT_LIMIT = "Labels.UI.soft-limit";
	
	@I18NMessage("Soft Quota")
	public final static String SOFT_QUOTA = "Labels.UI.soft-quota";
	
	// soft-quota-must-be-greater-than-zero
	@I18NMessage("Soft quota must be greater than zero.")
	public final static String SOFT_QUOTA_MUST_BE_GREATER_THAN_ZERO = "Messages.API.soft-quota-must-be-greater-than-zero";

	/**
	 * The wording requires soft to be strictly less than hard, so equal values fall under this
	 * message, for example a soft quota of 100 with a hard quota of 100.
	 */
	@I18NMessage("Soft quota must be less than hard quota")
	public static final String SOFT_QUOTA_MUST_BE_LESS_THAN_HARD_QUOTA = "Messages.Volume.soft-quota-must-be-less-than-hard-quota";
	
	@I18NMessage("Soft quota must be specified.")
	public static final String SOFT_QUOTA_MUST_BE_SPECIFIED = "Messages.API.soft-quota-must-be-specified";

	@I18NMessage("Soft quota usage")
	public final static String SOFT_QUOTA_USAGE = "Labels.UI.soft-quota-usage";

	// soft-quota-value-exceeds-restriction
	@I18NMessage("Soft quota value exceeds restriction (Limit: {0})")
	public final static String SOFT_QUOTA_VALUE_EXCEEDS_RESTRICTION = "Errors.DiskSafe.soft-quota-value-exceeds-restriction";
	
	/**
	 * This is separate from SOFT_QUOTA_MUST_BE_GREATER_THAN_ZERO ("Messages.API"). Each key
	 * resolves on its own, so translating one does not cover the other.
	 */
	@I18NMessage("Soft quota value must be greater then zero")
	public static final String SOFT_QUOTA_VALUE_MUST_BE_GREATER_THEN_ZERO = "Errors.DiskSafe.soft-quota-value-must-be-greater-then-zero";
	
	// software-deployment
	@I18NMessage("Software Deployment")
	public static final String SOFTWARE_DEPLOYMENT = "Messages.software-deployment";

	/**
	 * The singular and plural forms are separate keys. No count-based choice is applied, so
	 * callers pick one or the other.
	 */
	@I18NMessage("Software RAID Array")
	public final static String SOFTWARE_RAID_ARRAY = "Labels.UI.software-raid-array";
	
	@I18NMessage("Software RAID Arrays")
	public static final String SOFTWARE_RAID_ARRAYS = "Labels.UI.software-raid-arrays";
	
	// software-raid-md-configuration
	@I18NMessage("Software RAID (MD) Configuration")
	public final static String SOFTWARE_RAID_MD_CONFIGURATION = "Labels.UI.software-raid-md-configuration";

	@I18NMessage("Software RAID restore was unsuccessful")
	public final static String SOFTWARE_RAID_RESTORE_WAS_UNSUCCESSFUL = "Messages.UI.software-raid-restore-was-unsuccessful";

	// some-os-specific-features-may-not-be-available
	@I18NMessage("Without knowing the OS, some OS-specific policy options may not be available.")
	public final static String SOME_OS_FEATURES_MAY_NOT_BE_AVAILABLE = "Messages.UI.some-os-specific-features-may-not-be-available";


	/**
	 * Each constant's string value, not the field name, is the bundle key, and the annotation
	 * supplies its English default. Editing a value detaches the constant from any text already
	 * stored under the old key. Editing only the field name changes nothing at lookup time. Field
	 * names and keys do not always match word for word, so trace a message by its key string.
	 * Fields in an interface are implicitly public, static and final; the explicit modifiers
	 * change nothing. Because these values are compile-time constants, classes compiled against
	 * this interface hold copies of them. A changed value reaches a class only after that class is
	 * recompiled.
	 */
	@I18NMessage("Some policies are not OK")
	public static final String SOME_POLICIES_ARE_NOT_OK= "Labels.UI.some-policies-are-not-ok";

	@I18NMessage("Some policies have alerts")
	public static final String SOME_POLICIES_HAVE_ALERTS = "Labels.UI.some-policies-have-alerts";

	/**
	 * This message has no placeholder, so its single apostrophe is harmless as it stands. If a {0}
	 * argument is ever added, the apostrophe must be doubled. MessageFormat treats a lone
	 * apostrophe as the start of quoted text, which would turn the placeholder into literal text
	 * and drop the apostrophe.
	 */
	@I18NMessage("Sorry, but you don't have access to any volumes.")
	public static final String SORRY_BUT_YOU_DONT_HAVE_ACCESS_TO_ANY_VOLUMES = "Messages.sorry-but-you-dont-have-access-to-any-volumes";

	@I18NMessage("Source")
	public static final String SOURCE = "Labels.UI.source";

	@I18NMessage("Source device ID not found in selected recovery point")
	public static final String SOURCE_DEVICE_ID_NOT_FOUND_IN_SELECTED_RECOVERY_POINT = "Errors.Main.source-device-id-not-found-in-selected-recovery-point";

	@I18NMessage("Space available on this disk")
	public static final String SPACE_AVAILABLE_ON_THIS_DISK = "Messages.Metadata.space-avilable-on-this-disk";

	@I18NMessage("Space Saved")
	public static final String SPACE_SAVED = "Labels.UI.space-saved";

	@I18NMessage("Spare RAID Member")
	public static final String SPARE_RAID_MEMBER_STRING = "Messages.Metadata.spare-raid-member";

	@I18NMessage("Spare RAID Members")
	public static final String SPARE_RAID_MEMBERS = "Labels.UI.spare-raid-members";

	/**
	 * Doubled apostrophes are the MessageFormat escape for one literal apostrophe. With the
	 * argument "data.bin" this renders as: Specified file 'data.bin' is a directory. Written with
	 * single apostrophes, the {0} would sit inside a quoted section and print as the literal
	 * "{0}". The same rule applies to every other message that wraps an argument in ''{0}''.
	 */
	@I18NMessage("Specified file ''{0}'' is a directory")
	public static final String SPECIFIED_FILE_X_IS_A_DIRECTORY = "Errors.Main.specified-file-x-is-a-directory";

	@I18NMessage("Specified path for logs does not exist")
	public static final String SPECIFIED_PATH_FOR_LOGS_DOES_NOT_EXIST = "Errors.Main.specified-path-for-logs-does-not-exist";

	@I18NMessage("Specified path for logs is not a directory")
	public static final String SPECIFIED_PATH_FOR_LOGS_IS_NOT_A_DIRECTORY = "Errors.Main.specified-path-for-logs-is-not-a-directory";

	@I18NMessage("Specified report filters would only return data for agents that no longer exist, aborting.")
	public static final String SPECIFIED_REPORT_FILTERS_WOULD_ONLY_RETURN_DATA_FOR_AGENTS_THAT_NO_LONGER_EXIST = "Messages.Main.specified-report-filters-would-only-return-data-for-agents-that-no-longer-exist";

	@I18NMessage("Specify a Base Directory to Use")
	public static final String SPECIFY_A_BASE_DIRECTORY_TO_USE = "Labels.UI.specify-a-base-directory-to-use";

	@I18NMessage("Specify a Data Directory to Use")
	public static final String SPECIFY_A_DATA_DIRECTORY_TO_USE = "Labels.UI.specify-a-data-directory-to-use";

	/**
	 * The apostrophe in "Manager's" is safe only while the message has no arguments. It would need
	 * doubling if a placeholder were added, for the same reason as the access message above.
	 */
	@I18NMessage("Specify a from address for the e-mail to use instead of the Backup Manager's default.")
	public static final String SPECIFY_A_FROM_ADDRESS_FOR_THE_EMAIL_TO_USE_INSTEAD_OF_THE_CDP_SERVERS_DEFAULT = "Messages.UI.specify-a-from-address-for-the-email-to-use-instead-of-the-cdp-servers-default";

	@I18NMessage("Specify Alternate Authentication Credentials")
	public static final String SPECIFY_ALTERNATE_AUTHENTICATION_CREDENTIALS = "Labels.UI.specify-alternate-authentication-credentials";

	@I18NMessage("Specify a Alternate Connection Information")
	public static final String SPECIFY_AN_ALTERNATE_TEMP_CONNECTION = "Labels.UI.specify-an-alternate-temp-connection";

	@I18NMessage("Specify an Alternate Temp Directory")
	public static final String SPECIFY_AN_ALTERNATE_TEMP_DIRECTORY = "Labels.UI.specify-an-alternate-temp-directory";

	@I18NMessage("Specify backing file location")
	public static final String SPECIFY_BACKING_FILE_LOCATION = "Labels.UI.specify-backing-file-location";

	@I18NMessage("Specify Filename")
	public static final String SPECIFY_FILENAME = "Labels.UI.specify-filename";

	@I18NMessage("Specify From Address")
	public static final String SPECIFY_FROM_ADDRESS = "Labels.UI.specify-from-address";

	@I18NMessage("Specify Virtuozzo Container ID")
	public static final String SPECIFY_VIRTUOZZO_CONTAINER_ID = "Labels.UI.specify-virtuozzo-container-id";

	@I18NMessage("Specifying alternate credentials allows you to set the username and password used just for this restore.")
	public static final String SPECIFYING_ALTERNATE_CREDENTIALS_ALLOWS_YOU_TO_SET_THE_USERNAME_AND_PASSWORD_USED_JUST_FOR_THIS_RESTORE = "Messages.UI.specifying-alternate-credentials-allows-you-to-set-the-username-and-password-used-just-for-this-restore";

	@I18NMessage("Specifying an alternate temp directory allows you to control exactly where the temp directory is created on the agent")
	public static final String SPECIFYING_AN_ALTERNATE_TEMP_DIRECTORY_ALLOWS_YOU_TO_CONTROL_EXACTLY_WHERE_THE_TEMP_DIRECTORY_IS_CREATED_ON_THE_AGENT = "Messages.UI.specifying-an-alternate-temp-directory-allows-you-to-control-exactly-where-the-temp-directory-is-created-on-the-agent";

	@I18NMessage("Specifying From Address")
	public static final String SPECIFYING_FROM_ADDRESS = "Labels.UI.specifying-from-address";

	@I18NMessage("Speed")
	public static final String SPEED = "Labels.UI.speed";

	@I18NMessage("SQL Server")
	public static final String SQL_SERVER = "Labels.UI.sql-server";

	@I18NMessage("SQL Server restore database failed")
	public static final String SQL_SERVER_DATABASE_RESTORE_FAILED = "Errors.Main.sql-server-database-restore-failed";

	@I18NMessage("SQL Server databases will not be protected")
	public static final String SQL_SERVER_DATABASES_WILL_NOT_BE_PROTECTED = "Labels.UI.sqlserver-databases-will-not-be-protected";

	/**
	 * The database name is quoted with doubled apostrophes. A name that itself contains an
	 * apostrophe still prints correctly, because escaping applies only to the pattern and never to
	 * argument values.
	 */
	@I18NMessage("SQL Server errors restoring database ''{0}''")
	public static final String SQL_SERVER_ERRORS_DURING_DATABASE_RESTORE = "Errors.Main.sql-server-errors-during-database-restore";

	/**
	 * These SSL keys use an upper-case, underscore style in their last segment, unlike the
	 * lower-case hyphenated keys elsewhere. Lookup is by exact string, so the case must be kept as
	 * written.
	 */
	@I18NMessage("Generating Self-Signed SSL Certificate")
	public static final String SSL_CERT_GEN_SELF_SIGNED = "Messages.Main.GEN_SELF_SIGNED_CERT";

	@I18NMessage("Error loading SSL Certificate")
	public static final String SSL_CERT_LOAD_FAILURE = "Errors.Main.SSL_CERT_LOAD_FAILS";

	@I18NMessage("SSL Certificate verification failed: Certificate and Private Key do not match")
	public static final String SSL_CERT_VERIFICATION_FAILURE = "Errors.Main.SSL_CERT_VERIFICATION_FAILS";

	@I18NMessage("SSL Certificate verification was successful")
	public static final String SSL_CERT_VERIFICATION_SUCCESS = "Messages.Main.SSL_CERT_VERIFICATION_SUCCEEDS";

	@I18NMessage("Error initializing SSL Certificate")
	public static final String SSL_INIT_CERT_FAILED = "Errors.Main.SSL_CERT_INIT_FAILS";

	@I18NMessage("SSL Options")
	public static final String SSL_OPTIONS = "Labels.UI.ssl-options";

	@I18NMessage("SSL Redirect")
	public static final String SSL_REDIRECT = "Labels.UI.ssl-redirect";

	@I18NMessage("SSL redirect changes or changes to web server ports while redirect is active requires a server restart")
	public static final String SSL_REDIRECT_REQUIRES_SERVER_RESTART = "Messages.UI.ssl-redirect-requires-server-restart";

	@I18NMessage("Error setting up ssl socket factory factory")
	public static final String SSL_SOCKET_FACTORY_ERROR = "Errors.Main.failed-creating-socket-factory";

	@I18NMessage("Stage")
	public static final String STAGE = "Labels.UI.stage";

	@I18NMessage("Standard")
	public static final String STANDARD = "Labels.UI.standard";

	@I18NMessage("Server Backup Standard")
	public static final String STANDARD_EDITION = "Labels.UI.standard-edition";

	@I18NMessage("Start backing up now")
	public static final String START_BACKING_UP_NOW = "Messages.start-backing-up-now";

	@I18NMessage("Start Date")
	public static final String START_DATE = "Labels.UI.start-date";

	@I18NMessage("Start Time")
	public static final String START_TIME = "Labels.UI.start-time";

	@I18NMessage("Started")
	public static final String STARTED = "Labels.UI.started";

	/**
	 * The {0} is filled by the caller, and the English text gives no rule for its form. Any
	 * argument prints through its default MessageFormat rendering.
	 */
	@I18NMessage("Data Center Console {0} Started")
	public static final String STARTED_CDP_CONSOLE = "Messages.Main.started-cdp-console";

	/**
	 * This follows the same single-argument rule as the console message above. The starting and
	 * started variants take the same one argument.
	 */
	@I18NMessage("Backup Manager {0} Started")
	public static final String STARTED_CDP_SERVER = "Messages.Main.started-cdp-server";

	/**
	 * The port is a bare {0}, so a numeric argument gets grouping separators, as with the proxy
	 * message above. For example, 10443 prints as 10,443 in an English locale.
	 */
	@I18NMessage("Started COM Server Wrapper on Port: {0}")
	public static final String STARTED_COM_SERVER_WRAPPER_ON_PORT = "Messages.Main.started-com-server-wrapper-on-port";

	@I18NMessage("Starting at:")
	public static final String STARTING_AT = "Messages.starting-at";

	@I18NMessage("Starting Data Center Console {0}")
	public static final String STARTING_CDP_CONSOLE = "Messages.Main.starting-cdp-console";

	@I18NMessage("Starting Backup Manager {0}")
	public static final String STARTING_CDP_SERVER = "Messages.Main.starting-cdp-server";

	@I18NMessage("Starting embedded database {0}")
	public static final String STARTING_DATABASE = "Messages.Main.database-started-version";

	@I18NMessage("Starting Disk Safe block store")
	public static final String STARTING_DISK_SAFE_BLOCK_STORE = "Messages.Blockstore.starting-disk-safe-block-store";

	@I18NMessage("Starting Minute")
	public static final String STARTING_MINUTE = "Labels.UI.starting-minute";

	@I18NMessage("Getting configuration and table list for MySQL instance ''{0}''")
	public static final String STARTING_MYSQL_INSTANCE_BACKUP = "Messages.Main.starting-mysql-instance-backup";

	/**
	 * There are four positional arguments, and the caller must pass them in the order agent, host,
	 * port, local port. MessageFormat's default style applies locale grouping to Integer
	 * arguments. In an English locale, arguments ("a1", "host1", 9080, 9443) give: Starting proxy
	 * to agent(a1) -> host1:9,080 on port 9,443. Passing the ports as strings keeps them
	 * ungrouped.
	 */
	@I18NMessage("Starting proxy to agent({0}) -> {1}:{2} on port {3}")
	public static final String STARTING_PROXY_TO_AGENT_ON_PORT = "Messages.Main.starting-proxy-to-agent-on-port";

	@I18NMessage("Starting vacuum for device {0}")
	public static final String STARTING_VACUUM_FOR_DEVICE = "Errors.Main.starting-vacuum-for-device";

	@I18NMessage("Starting verification of device ''{0}''")
	public static final String STARTING_VERIFICATION_OF_DEVICE = "Errors.Main.starting-verification-of-device";

	@I18NMessage("Starts With")
	public static final String STARTS_WITH = "Labels.UI.starts-with";

	/**
	 * The English text is two hyphens with no placeholder. It formats the same whatever arguments
	 * are passed, since MessageFormat ignores arguments that have no matching index.
	 */
	@I18NMessage("--")
	public static final String STAT_FIELD_UNKNOWN = "Labels.UI.stat-field-unknown";

	@I18NMessage("State")
	public static final String STATE = "Labels.UI.state";

	@I18NMessage("Alert")
	public static final String STATE_ALERT = "Labels.Main.state-alert";

	@I18NMessage("Not OK")
	public static final String STATE_NOT_OK = "Labels.Main.state-not-ok";

	@I18NMessage("OK")
	public static final String STATE_OK = "Labels.Main.state-ok";

	@I18NMessage("Warning")
	public static final String STATE_WARNING = "Labels.Main.state-warning";

	@I18NMessage("States")
	public static final String STATES = "Labels.Main.states";

	@I18NMessage("Statistics")
	public static final String STATISTICS = "Labels.UI.statistics";

	@I18NMessage("Stats")
	public static final String STATS = "Labels.UI.stats";

	@I18NMessage("Status")
	public static final String STATUS = "Labels.UI.status";

	/**
	 * The database argument appears after a colon and a space, so the caller passes the bare value
	 * with no leading separator.
	 */
	@I18NMessage("Stopping Database: {0}")
	public static final String STOPPING_DATABASE = "Messages.Main.stopping-database";

	/**
	 * Here the argument sits between words rather than after punctuation, so an empty string
	 * leaves a double space: "Stopping  task pool".
	 */
	@I18NMessage("Stopping {0} task pool")
	public static final String STOPPING_TASK_POOL = "Errors.Main.stopping-task-pool";

	@I18NMessage("Storage")
	public static final String STORAGE = "Messages.storage";

	@I18NMessage("The storage cache has not yet read the native disk at ''{0}''")
	public static final String STORAGE_CACHE_HAS_NOT_YET_READ_THE_NATIVE_DISK = "Errors.Main.storage-cache-has-not-yet-read-the-native-disk";

	@I18NMessage("The storage cache reported an error reading the native disk at ''{0}''")
	public static final String STORAGE_CACHE_REPORTED_AN_ERROR_READING_THE_NATIVE_DISK = "Errors.Main.storage-cache-reported-an-error-reading-the-native-disk";

	@I18NMessage("Storage Configuration")
	public static final String STORAGE_CONFIGURATION = "Labels.UI.storage-configuration";

	@I18NMessage("Storage Location")
	public static final String STORAGE_LOCATION = "Messages.storage-location";

	/**
	 * The English text ends with a space, so a value appended directly after it is already
	 * separated from the colon. The "Starting at:" text has no trailing space, so the caller must
	 * add its own separator there.
	 */
	@I18NMessage("Store backups in: ")
	public static final String STORE_BACKUPS_IN = "Messages.store-backups-in";

	@I18NMessage("Store backups on a separate disk or use separate quotas and permissions")
	public static final String STORE_BACKUPS_ON_A_SEPARATE_DISK_OR_USE_SEPARATE_QUOTAS_AND_PERMISSIONS = "Messages.store-backups-on-a-separate-disk-or-use-separate-quotas-and-permissions";

	@I18NMessage("Stored Procedures")
	public static final String STORED_PROCEDURES = "Labels.UI.stored-procedures";

	@I18NMessage("Storing Backups")
	public static final String STORING_BACKUPS = "Messages.storing-backups";

	@I18NMessage("Stream Control Panel User Archive")
	public static final String STREAM_CONTROL_PANEL_USER_ARCHIVE_TASK = "Messages.Main.stream-control-panel-user-archive-task";

	@I18NMessage("You will need to choose the host to restore to, specify the file type and settings, and set a filename and target path of the file.")
	public static final String STREAM_CP_USER_DATA_INTRO_OPTIONS_LIST = "Messages.UI.stream-cp-user-data-intro-options-list";

	@I18NMessage("You will need to specify the file type and settings, and set a filename for the file.")
	public static final String STREAM_CP_USER_DATA_INTRO_OPTIONS_LIST2 = "Messages.UI.stream-cp-user-data-intro-options-list2";

	/**
	 * This is a generic two-part pattern. The arguments "Disk" and "C:" give "Disk (C:)", and
	 * swapping their order swaps their positions in the output. A null argument is printed by
	 * MessageFormat as the word "null".
	 */
	@I18NMessage("{0} ({1})")
	public static final String STRING_PAIR_WITH_PARENTHESIS = "Messages.UI.string-pair-with-parenthesis";

	@I18NMessage("Sub-User")
	public static final String SUB_USER = "Labels.UI.sub-user";

	@I18NMessage("A sub-user cannot have edit-user permission.")
	public static final String SUB_USER_CAN_NOT_HAVE_EDIT_USER_PERMISSION = "Messages.UI.sub-user-can-not-have-edit-user-permission";

	@I18NMessage("A sub-user cannot have full control of an agent.")
	public static final String SUB_USER_CAN_NOT_HAVE_FULL_CONTROL_OF_AN_AGENT = "Messages.API.sub-user-can-not-have-full-control-of-an-agent";

	@I18NMessage("A sub user cannot be a member of a group")
	public static final String SUB_USER_CANNOT_BE_A_MEMBER_OF_A_GROUP = "Messages.UI.sub-user-cannot-be-a-member-of-a-group";

	@I18NMessage("Sub-Users")
	public static final String SUB_USERS = "Labels.UI.sub-users";

	@I18NMessage("Sub-users are disabled in the current product configuration.")
	public static final String SUB_USERS_ARE_DISABLED_IN_THE_CURRENT_PRODUCT_CONFIGURATION = "Messages.UI.sub-users-are-disabled-in-the-current-product-configuration";

	@I18NMessage("Sub-users cannot be assigned to groups")
	public static final String SUB_USERS_CANNOT_BE_ASSIGNED_TO_GROUPS = "Messages.UI.sub-users-cannot-be-assigned-to-groups";

	@I18NMessage("Sub-users cannot be assigned to volumes")
	public static final String SUB_USERS_CANNOT_BE_ASSIGNED_TO_VOLUMES = "Messages.UI.sub-users-cannot-be-assigned-to-volumes";

	/**
	 * The id is inserted as the single argument. An Integer id is grouped like any number, so 1500
	 * prints as '1,500'. A string id prints unchanged.
	 */
	@I18NMessage("Sub-users cannot be assigned to volumes. ''{0}'' is a sub user id")
	public static final String SUB_USERS_CANNOT_BE_ASSIGNED_TO_VOLUMES_IS_A_SUB_USER_ID = "Messages.API.sub-users-cannot-be-assigned-to-volumes-is-a-sub-user-id";

	@I18NMessage("Sub-Users Enabled")
	public static final String SUB_USERS_ENABLED = "Labels.UI.sub-users-enabled";

	@I18NMessage("Sub-users may only have one administrator")
	public static final String SUB_USERS_MAY_ONLY_HAVE_ONE_ADMINISTRATOR = "Messages.UI.sub-users-may-only-have-one-administrator";

	@I18NMessage("Sub-users require enabled power-users")
	public static final String SUB_USERS_REQUIRE_ENABLED_POWER_USERS = "Messages.UI.sub-users-require-enabled-power-users";

	@I18NMessage("Sub-users require enabled volumes")
	public static final String SUB_USERS_REQUIRE_ENABLED_VOLUMES = "Messages.UI.sub-users-require-enabled-volumes";

	@I18NMessage("Subdirectory ''{0}'' is not a disk safe")
	public static final String SUBDIRECTORY_IS_NOT_A_DISK_SAFE = "Errors.Volume.subdirectory-is-not-a-disk-safe";

	@I18NMessage("Subject")
	public static final String SUBJECT = "Labels.UI.subject";

	@I18NMessage("Subject cannot be empty")
	public static final String SUBJECT_CANNOT_BE_EMPTY = "Messages.UI.subject-cannot-be-empty";

	@I18NMessage("Subject for Report")
	public static final String SUBJECT_FOR_REPORT = "Labels.UI.subject-for-report";

	@I18NMessage("Subscription and pooled licenses require internet connectivity to https://activation.backup-vendor.example:443 for the product to operate.")
	public static final String SUBSCRIPTION_AND_POOLED_LICENSES_REQUIRE_INTERNET_CONNECTIVITY= "Labels.UI.subscription-and-pooled-licenses-require-internet-connectivity";

	@I18NMessage("Success")
	public static final String SUCCESS = "Labels.UI.success";

	@I18NMessage("Successful deployments")
	public static final String SUCCESSFULL_DEPLOYMENTS = "Labels.UI.successful-deployments";

	@I18NMessage("Task {0} ended")
	public static final String SUCCESSFULLY_CANCELED_TASK = "Messages.UI.successfully-canceled-task";

	@I18NMessage("Successfully changed passphrase")
	public static final String SUCCESSFULLY_CHANGED_PASSPHRASE = "Messages.UI.successfully-changed-passphrase";

	@I18NMessage("Successfully Cleaned")
	public static final String SUCCESSFULLY_CLEANED = "Messages.successfully-cleaned";

	/**
	 * The text carries no choice format, so the noun stays plural for every count. A count of 1
	 * reads "Successfully cleaned 1 tasks", and 0 reads "Successfully cleaned 0 tasks". A large
	 * Integer count also gets grouping, so 1200 becomes "1,200".
	 */
	@I18NMessage("Successfully cleaned {0} tasks")
	public static final String SUCCESSFULLY_CLEANED_TASKS = "Messages.Main.cleaned-tasks";

	@I18NMessage("Successfully closed disk safe.")
	public static final String SUCCESSFULLY_CLOSED_DISK_SAFE = "Messages.UI.successfully-closed-disk-safe";

	@I18NMessage("Successfully closed disk safe at {0}")
	public static final String SUCCESSFULLY_CLOSED_DISK_SAFE_AT = "Messages.UI.successfully-closed-disk-safe-at";

	@I18NMessage("Successfully communicated with Agent!")
	public static final String SUCCESSFULLY_COMMUNICATED_WITH_AGENT = "Messages.UI.successfully-communicated-with-agent";

	@I18NMessage("Successfully connected to Agent")
	public static final String SUCCESSFULLY_CONNECTED_TO_AGENT = "Messages.UI.successfully-connected-to-agent";

	@I18NMessage("Successfully connected to database")
	public static final String SUCCESSFULLY_CONNECTED_TO_DATABASE = "Messages.UI.successfully-connected-to-database";

	@I18NMessage("Successfully added server")
	public static final String SUCCESSFULLY_CREATED_AGENT = "Messages.UI.successfully-created-agent";

	@I18NMessage("Successfully created disk safe!")
	public static final String SUCCESSFULLY_CREATED_DISK_SAFE = "Messages.UI.successfully-created-disk-safe";

	@I18NMessage("Successfully created disk safe at {0}")
	public static final String SUCCESSFULLY_CREATED_DISK_SAFE_AT = "Messages.UI.successfully-created-disk-safe-at";

	@I18NMessage("Successfully created disk safe ''{0}''.  It make take a moment to receive update from Backup Manager")
	public static final String SUCCESSFULLY_CREATED_DISK_SAFE_PLEASE_WAIT_FOR_CDP_UPDATE = "Messages.UI.successfully-created-disk-safe-please-wait-for-cdp-update";

	@I18NMessage("Successfully created group ''{0}''")
	public static final String SUCCESSFULLY_CREATED_GROUP = "Messages.UI.successfully-created-group";

	@I18NMessage("Successfully created policy {0}")
	public static final String SUCCESSFULLY_CREATED_POLICY = "Messages.UI.successfully-created-policy";

	@I18NMessage("Successfully created product")
	public static final String SUCCESSFULLY_CREATED_PRODUCT = "Messages.UI.successfully-created-product";

	@I18NMessage("Successfully created report ''{0}''")
	public static final String SUCCESSFULLY_CREATED_REPORT = "Messages.UI.successfully-created-report";

	/**
	 * The doubled backslash in Java source leaves a literal backslash followed by the letter n,
	 * not a line break. Two such pairs reach the formatter and the display code as four plain
	 * characters. Only a renderer that itself interprets backslash-n will show the note on
	 * separate lines. The doubled apostrophes around {0} follow the same quoting rule as the
	 * file-name messages.
	 */
	@I18NMessage("Successfully created report ''{0}''.\\n\\n Note: SMTP not configured, emails will not be delivered")
	public static final String SUCCESSFULLY_CREATED_REPORT_WITH_WARNING = "Messages.UI.successfully-created-report-with-warning";

	@I18NMessage("Successfully created user ''{0}''")
	public static final String SUCCESSFULLY_CREATED_USER = "Messages.UI.successfully-created-user";

	@I18NMessage("Successfully created volume ''{0}''")
	public static final String SUCCESSFULLY_CREATED_VOLUME = "Messages.UI.successfully-created-volume";

	@I18NMessage("Successfully created volume ''{0}''.  It may take a moment to receive the update from the Backup Manager")
	public static final String SUCCESSFULLY_CREATED_VOLUME_PLEASE_WAIT_FOR_CDP_UPDATE = "Messages.UI.successfully-created-volume-please-wait-for-cdp-update";

	@I18NMessage("Successfully deleted server")
	public static final String SUCCESSFULLY_DELETED_AGENT = "Messages.UI.successfully-deleted-agent";

	@I18NMessage("Successfully deleted Backup Manager ''{0}''")
	public static final String SUCCESSFULLY_DELETED_CDP = "Messages.UI.successfully-deleted-cdp";

	@I18NMessage("Successfully deleted disk safe.")
	public static final String SUCCESSFULLY_DELETED_DISK_SAFE = "Messages.UI.successfully-deleted-disk-safe";

	@I18NMessage("Successfully deleted disk safe at {0}")
	public static final String SUCCESSFULLY_DELETED_DISK_SAFE_AT = "Messages.UI.successfully-deleted-disk-safe-at";

	@I18NMessage("Successfully deleted group ''{0}''")
	public static final String SUCCESSFULLY_DELETED_GROUP = "Messages.UI.successfully-deleted-group";

	@I18NMessage("Successfully deleted policy {0}")
	public static final String SUCCESSFULLY_DELETED_POLICY = "Errors.UI.successfully-deleted-policy";


	/**
	 * Unlike the neighbouring entries, this {0} is not wrapped in quotes, so the argument appears
	 * bare.
	 */
	@I18NMessage(value = "Successfully deleted product {0}")
	String SUCCESSFULLY_DELETED_PRODUCT = "Errors.UI.successfully-deleted-product";

	/**
	 * The text is used as a MessageFormat pattern. Two single quotes render one literal quote, so
	 * ''{0}'' with "Daily" shows as 'Daily'. A lone quote would instead start a quoted section and
	 * print {0} literally rather than the argument.
	 */
	@I18NMessage(value = "Successfully deleted report ''{0}''")
	String SUCCESSFULLY_DELETED_REPORT = "Messages.UI.successfully-deleted-report";

	@I18NMessage(value = "Successfully deleted user ''{0}''")
	String SUCCESSFULLY_DELETED_USER = "Messages.UI.successfully-deleted-user";

	@I18NMessage(value = "Successfully deleted user ''{0}'' (Source: API)")
	String SUCCESSFULLY_DELETED_USER_VIA_API = "Messages.UI.successfully-deleted-user-via-api";

	@I18NMessage(value = "Successfully deleted user ''{0}'' (Source: DCC)")
	String SUCCESSFULLY_DELETED_USER_VIA_DCC = "Messages.UI.successfully-deleted-user-via-dcc";

	@I18NMessage(value = "Successfully deleted volume ''{0}''")
	String SUCCESSFULLY_DELETED_VOLUME = "Messages.UI.successfully-deleted-volume";

	@I18NMessage(value = "Successfully detached disk safe.")
	String SUCCESSFULLY_DETACHED_DISK_SAFE = "Messages.UI.successfully-detached-disk-safe";

	/**
	 * {0} is the location of the detached disk safe. It is bare here, while
	 * SUCCESSFULLY_DETACHED_DISK_SAFE has no argument at all, so callers without a location must
	 * use that one.
	 */
	@I18NMessage(value = "Successfully detached disk safe at {0}")
	String SUCCESSFULLY_DETACHED_DISK_SAFE_AT = "Messages.UI.successfully-detached-disk-safe-at";

	@I18NMessage(value = "Successfully disabled Backup Manager ''{0}''")
	String SUCCESSFULLY_DISABLED_CDP = "Errors.UI.successfully-disabled-cdp";

	@I18NMessage(value = "Successfully disabled Backup Managers")
	String SUCCESSFULLY_DISABLED_CDPS = "Errors.UI.successfully-disabled-cdps";

	@I18NMessage(value = "Successfully disabled policy {0}")
	String SUCCESSFULLY_DISABLED_POLICY = "Errors.UI.successfully-disabled-policy";

	@I18NMessage(value = "Successfully disabled report")
	String SUCCESSFULLY_DISABLED_REPORT = "Messages.UI.successfully-disabled-report";

	@I18NMessage(value = "Successfully disabled user ''{0}''")
	String SUCCESSFULLY_DISABLED_USER = "Messages.UI.successfully-disabled-user";

	@I18NMessage(value = "Successfully edited disk safe ''{0}''.  It make take a moment to receive update from Backup Manager")
	String SUCCESSFULLY_EDITED_DISK_SAFE_PLEASE_WAIT_FOR_CDP_UPDATE = "Messages.UI.successfully-edited-disk-safe-please-wait-for-cdp-update";

	@I18NMessage(value = "Successfully edited volume ''{0}''.  It make take a moment to receive update from Backup Manager")
	String SUCCESSFULLY_EDITED_VOLUME_PLEASE_WAIT_FOR_CDP_UPDATE = "Messages.UI.successfully-edited-volume-please-wait-for-cdp-update";

	@I18NMessage(value = "Successfully enabled Backup Manager ''{0}''")
	String SUCCESSFULLY_ENABLED_CDP = "Errors.UI.successfully-enabled-cdp";

	@I18NMessage(value = "Successfully enabled policy {0}")
	String SUCCESSFULLY_ENABLED_POLICY = "Errors.UI.successfully-enabled-policy";

	@I18NMessage(value = "Successfully enabled report")
	String SUCCESSFULLY_ENABLED_REPORT = "Messages.UI.successfully-enabled-report";

	@I18NMessage(value = "Successfully enabled user ''{0}''")
	String SUCCESSFULLY_ENABLED_USER = "Messages.UI.successfully-enabled-user";

	@I18NMessage(value = "Successfully executed query")
	String SUCCESSFULLY_EXECUTED_QUERY = "Messages.UI.successfully-executed-query";

	@I18NMessage(value = "Successfully imported volume ''{0}''")
	String SUCCESSFULLY_IMPORTED_VOLUME = "Messages.UI.successfully-imported-volume";

	@I18NMessage(value = "Successfully installed agent software")
	String SUCCESSFULLY_INSTALLED_AGENT_SOFTWARE = "Messages.successfully-installed-agent-software";

	@I18NMessage(value = "Successfully locked")
	String SUCCESSFULLY_LOCKED = "Labels.UI.successfully-locked";

	@I18NMessage(value = "Successfully merged recovery points {0}")
	String SUCCESSFULLY_MERGED_RECOVERY_POINTS = "Messages.Main.successfully-merged-recovery-point";

	@I18NMessage(value = "Successfully modified Backup Manager ''{0}''")
	String SUCCESSFULLY_MODIFIED_CDP = "Errors.UI.successfully-modified-cdp";

	@I18NMessage(value = "Successfully opened disk safe.")
	String SUCCESSFULLY_OPENED_DISK_SAFE = "Messages.UI.successfully-opened-disk-safe";

	/**
	 * {0} is the disk safe location. Use SUCCESSFULLY_OPENED_DISK_SAFE when no location is
	 * available, since a missing argument leaves {0} in the output.
	 */
	@I18NMessage(value = "Successfully opened disk safe at {0}")
	String SUCCESSFULLY_OPENED_DISK_SAFE_AT = "Messages.UI.successfully-opened-disk-safe-at";

	@I18NMessage(value = "Successfully opened encrypted disk safe. Be sure to synchronize the key with the agent.")
	String SUCCESSFULLY_OPENED_ENCRYPTED_DISK_SAFE = "Messages.UI.successfully-opened-encrypted-disk-safe";

	@I18NMessage(value = "Successfully recovered lost passphrase")
	String SUCCESSFULLY_RECOVERED_LOST_PASSPHRASE = "Messages.UI.successfully-recovered-lost-passphrase";

	@I18NMessage(value = "Successfully refreshed Backup Manager ''{0}''")
	String SUCCESSFULLY_REFRESHED_CDP = "Errors.UI.successfully-refreshed-cdp";

	@I18NMessage(value = "Successfully refreshed Backup Managers")
	String SUCCESSFULLY_REFRESHED_CDPS = "Errors.UI.successfully-refreshed-cdps";

	/**
	 * {0} is the address the Backup Manager was registered at, shown quoted.
	 */
	@I18NMessage(value = "Successfully registered Backup Manager at ''{0}''")
	String SUCCESSFULLY_REGISTERED_CDP_SERVER_AT = "Messages.UI.successfully-registered-cdp-server-at";

	@I18NMessage(value = "Successfully re-loaded users and groups for Backup Manager ''{0}''")
	String SUCCESSFULLY_RELOAD_USER_AND_GROUPS_FOR_CDP_SERVER = "Errors.UI.successfully-reloaded-users-and-groups-for-cdp-server";

	@I18NMessage(value = "Successfully re-loaded Backup Managers")
	String SUCCESSFULLY_RELOADED_CDPS = "Errors.UI.successfully-reloaded-cdps";

	@I18NMessage(value = "Successfully removed volume ''{0}''")
	String SUCCESSFULLY_REMOVED_VOLUME = "Messages.UI.successfully-removed-volume";

	@I18NMessage(value = "Successfully re-opened disk safe.")
	String SUCCESSFULLY_REOPEN_DISK_SAFE = "Messages.UI.successfully-reopened-disk-safe";

	@I18NMessage(value = "Successfully reset agent's public key")
	String SUCCESSFULLY_RESET_AGENTS_PUBLIC_KEY = "Messages.UI.successfully-reset-agents-public-key";

	@I18NMessage(value = "Successfully restored LVM volume groups")
	String SUCCESSFULLY_RESTORED_LVM_VOLUME_GROUPS = "Messages.UI.successfully-restored-lvm-volume-groups";

	@I18NMessage(value = "Successfully restored partition tables")
	String SUCCESSFULLY_RESTORED_PARTITION_TABLES = "Messages.UI.successfully-restored-partition-tables";

	@I18NMessage(value = "Successfully restored software RAID devices")
	String SUCCESSFULLY_RESTORED_SOFTWARE_RAID_DEVICES = "Messages.UI.successfully-restore-software-raid-devices";

	@I18NMessage(value = "Successfully saved changes to group ''{0}''")
	String SUCCESSFULLY_SAVED_CHANGES_TO_GROUP = "Messages.UI.successfully-saved-changes-to-group";

	@I18NMessage(value = "Successfully saved changes to product ''{0}''")
	String SUCCESSFULLY_SAVED_CHANGES_TO_PRODUCT = "Messages.UI.successfully-saved-changed-to-product";

	@I18NMessage(value = "Successfully saved changes to user ''{0}''")
	String SUCCESSFULLY_SAVED_CHANGES_TO_USER = "Messages.UI.successfully-saved-changed-to-user";

	@I18NMessage(value = "Successfully saved changes to volume ''{0}''")
	String SUCCESSFULLY_SAVED_CHANGES_TO_VOLUME = "Messages.UI.successfully-saved-changes-to-volume";

	@I18NMessage(value = "Successfully saved policy {0}")
	String SUCCESSFULLY_SAVED_POLICY = "Messages.UI.successfully-saved-policy";

	@I18NMessage(value = "Successfully saved report ''{0}''")
	String SUCCESSFULLY_SAVED_REPORT = "Messages.UI.successfully-saved-report";

	/**
	 * In Java source "\\n" is a backslash followed by n, not a newline character. Whether a line
	 * break appears depends on how the text is rendered.
	 */
	@I18NMessage(value = "Successfully saved report ''{0}''.\\n\\n Note: SMTP not configured, emails will not be delivered")
	String SUCCESSFULLY_SAVED_REPORT_WITH_WARNING = "Messages.UI.successfully-saved-report-with-warning";

	@I18NMessage(value = "Successfully scheduled control panel user restore")
	String SUCCESSFULLY_SCHEDULED_CONTROL_PANEL_USER_RESTORE = "Messages.UI.successfully-scheduled-control-panel-user-restore";

	@I18NMessage(value = "Successfully scheduled task ''{0}''")
	String SUCCESSFULLY_SCHEDULED_TASK = "Messages.UI.successfully-scheduled-task";

	/**
	 * This entry takes two arguments in a fixed order: {0} is the task type and {1} is the task
	 * name. Translations may reorder the placeholders, but callers must keep passing them in this
	 * order.
	 */
	@I18NMessage(value = "Successfully scheduled the {0} task ''{1}''")
	String SUCCESSFULLY_SCHEDULED_TASK_TYPE = "Messages.UI.successfully-scheduled-task-type";

	@I18NMessage(value = "Successfully scheduled tasks")
	String SUCCESSFULLY_SCHEDULED_TASKS = "Messages.UI.successfully-scheduled-tasks";

	/**
	 * The key uses "UI-" rather than the dotted "UI." form, so it must be matched exactly in the
	 * bundle files.
	 */
	@I18NMessage(value = "Successfully sent create server request to Backup Manager ''{0}''")
	String SUCCESSFULLY_SENT_CREATE_AGENT_REQUEST_TO_CDP_SERVER = "Messages.UI-successfully-sent-create-agent-reqeust-to-cdp-server";

	@I18NMessage(value = "Successfully sent edit server request to Backup Manager ''{0}''")
	String SUCCESSFULLY_SENT_EDIT_AGENT_REQUEST_TO_CDP_SERVER = "Messages.UI-successfully-sent-edit-agent-reqeust-to-cdp-server";

	@I18NMessage(value = "Successfully sent key to Agent")
	String SUCCESSFULLY_SENT_KEY_TO_AGENT = "Messages.UI.successfully-sent-key-to-agent";

	@I18NMessage(value = "Successfully unlocked")
	String SUCCESSFULLY_UNLOCKED = "Labels.UI.successfully-unlocked";

	/**
	 * The restart requirement is stated in the text itself. Saving these options through this path
	 * does not apply them to the running server.
	 */
	@I18NMessage(value = "Successfully updated api server options.  Server must be restarted for options to take effect")
	String SUCCESSFULLY_UPDATED_API_SERVER_OPTIONS = "Messages.UI.successfully-updated-api-server-options";

	@I18NMessage(value = "Successfully updated disk safe ''{0}''")
	String SUCCESSFULLY_UPDATED_DISK_SAFE = "Messages.UI.successfully-updated-disk-safe";

	@I18NMessage(value = "Successfully updated server options")
	String SUCCESSFULLY_UPDATED_SERVER_OPTIONS = "Messages.UI.successfully-updated-server-options";

	@I18NMessage(value = "Successfully updated user")
	String SUCCESSFULLY_UPDATED_USER = "Messages.UI.successfully-updated-user";

	@I18NMessage(value = "Successfully updated volume ''{0}''")
	String SUCCESSFULLY_UPDATED_VOLUME = "Messages.UI.successfully-updated-volume";

	/**
	 * The same restart rule applies to the web server options.
	 */
	@I18NMessage(value = "Successfully updated web server options.  Server must be restarted for options to take effect")
	String SUCCESSFULLY_UPDATED_WEB_SERVER_OPTIONS = "Messages.UI.successfully-updated-web-server-options";

	@I18NMessage(value = "Successfully verified control panel instance")
	String SUCCESSFULLY_VERIFIED_CONTROL_PANEL_INSTANCE = "Messages.UI.successfully-verified-control-panel-instance";

	@I18NMessage(value = "Successfully verified deployment credentials.")
	String SUCCESSFULLY_VERIFIED_DEPLOYMENT_CREDENTIALS = "Messages.successfully-verified-deployment-credentials";

	@I18NMessage(value = "Summary")
	String SUMMARY = "Labels.UI.summary";

	@I18NMessage(value = "Sunday")
	String SUNDAY = "Labels.UI.sunday";

	@I18NMessage(value = "Super users or power users cannot have administrators.")
	String SUPER_POWER_USERS_CANNOT_HAVE_ADMINISTRATORS = "Messages.Main.super-users-or-power-users-cannot-have-administrators";

	@I18NMessage(value = "Super-User")
	String SUPER_USER = "Labels.UI.super-user";

	@I18NMessage(value = "A super user cannot be a member of a group")
	String SUPER_USER_CANNOT_BE_A_MEMBER_OF_A_GROUP = "Messages.UI.super-user-cannot-be-a-member-of-a-group";

	@I18NMessage(value = "Super-User Name")
	String SUPER_USER_NAME = "Labels.UI.super-user-name";

	@I18NMessage(value = "Super users and sub users cannot be associated with a group.")
	String SUPER_USERS_AND_SUB_USERS_CANNOT_BE_ASSOCIATED_WITH_A_GROUP = "Messages.Main.super-users-and-sub-users-cannot-be-associated-with-a-group";

	@I18NMessage(value = "Super users cannot be added as sub users.")
	String SUPER_USERS_CANNOT_BE_ADDED_AS_SUB_USERS = "Messages.Main.super-users-cannot-be-added-as-sub-users";

	/**
	 * {0} is the offending super-user id. It is quoted by the doubled single quotes, as in the
	 * other ''{0}'' entries.
	 */
	@I18NMessage(value = "Super-users cannot be assigned to agents. ''{0}'' is a super user id")
	String SUPER_USERS_CANNOT_BE_ASSIGNED_TO_AGENTS = "Messages.Main.super-users-cannot-be-assigned-to-agents";

	/**
	 * This is the volume counterpart of SUPER_USERS_CANNOT_BE_ASSIGNED_TO_AGENTS and is kept under
	 * the API prefix with its own key.
	 */
	@I18NMessage(value = "Super-users cannot be assigned to volumes. ''{0}'' is a super-user id")
	String SUPER_USERS_CANNOT_BE_ASSIGNED_TO_VOLUMES = "Messages.API.super-users-cannot-be-assigned-to-volumes";

	@I18NMessage(value = "Support")
	String SUPPORT = "Labels.UI.support";

	@I18NMessage(value = "Supported browsers are:")
	String SUPPORTED_BROWSERS_ARE = "Messages.UI.supported-browsers-are";

	/**
	 * The version figures are part of the translatable text. Changing the supported minimum means
	 * editing each translation too, not just this default.
	 */
	@I18NMessage(value = "Google Chrome 11+")
	String SUPPORTED_CHROME_VERSION = "Messages.UI.supported-chrome-version";

	@I18NMessage(value = "Mozilla Firefox 4+")
	String SUPPORTED_FIREFOX_VERSION = "Messages.UI.supported-firefox-version";

	@I18NMessage(value = "Microsoft Internet Explorer 8+")
	String SUPPORTED_INTERNET_EXPLORER_VERSION = "Messages.UI.supported-internet-explorer-version";

	@I18NMessage(value = "Swap Device")
	String SWAP_DEVICE = "Labels.UI.swap-device";

	@I18NMessage(value = "Swap Devices")
	String SWAP_DEVICES = "Labels.UI.swap-devices";

	@I18NMessage(value = "Swap rebuilds are not supported on Windows")
	String SWAP_REBUILDS_ARE_NOT_SUPPORTED_ON_WINDOWS = "Messages.Main.swap-rebuilds-are-not-supported-on-windows";

	@I18NMessage(value = "Swap")
	String SWAP_STRING = "Messages.Metadata.swap";

	@I18NMessage(value = "Symlink")
	String SYMLINK = "Labels.UI.symlink";

	@I18NMessage(value = "Replica Type")
	String SYNCH_TYPE = "Labels.UI.replica-type";

	@I18NMessage(value = "Replica Types")
	String SYNCH_TYPES = "Labels.UI.replica-types";

	@I18NMessage(value = "Replication Details")
	String SYNCHRONIZATION_DETAILS = "Labels.UI.synchronization-details";

	@I18NMessage(value = "System Details")
	String SYSTEM_DETAILS = "Labels.UI.system-details";

	@I18NMessage(value = "System Logging")
	String SYSTEM_LOGGING = "Labels.UI.system-logging";

	@I18NMessage(value = "Tables")
	String TABLES = "Labels.UI.tables";

	@I18NMessage(value = "Tables Found")
	String TABLES_FOUND = "Labels.UI.tables-found";

	@I18NMessage(value = "tar.gz")
	String TAR_GZ = "Messages.UI.tar-gz";

	@I18NMessage(value = "Target")
	String TARGET = "Labels.UI.target";

	@I18NMessage(value = "Target device ID not found on specified agent")
	String TARGET_DEVICE_ID_NOT_FOUND_ON_SPECIFIED_AGENT = "Errors.Main.target-device-id-not-found-on-specified-agent";

	@I18NMessage(value = "Target Instance")
	String TARGET_INSTANCE = "Labels.UI.target-instance";

	@I18NMessage(value = "Target Path")
	String TARGET_PATH = "Labels.UI.target-path";

	@I18NMessage(value = "Task")
	String TASK = "Labels.UI.task";

	@I18NMessage(value = "Task Alert")
	String TASK_ALERT = "Labels.UI.task-alert";

	@I18NMessage(value = "Task Alerts")
	String TASK_ALERTS = "Labels.UI.task-alerts";

	/**
	 * {0} is the task identifier. The message tells the user to wait, so the interruption has been
	 * requested but the task has not yet ended.
	 */
	@I18NMessage(value = "Task {0} has already been interrupted. Please wait for it to stop.")
	String TASK_ALREADY_INTERRUPTED = "Messages.UI.task-already-interrupted";

	@I18NMessage(value = "Task {0} is no longer running.")
	String TASK_ALREADY_STOPPED = "Messages.UI.task-already-stopped";

	@I18NMessage(value = "Task Canceled")
	String TASK_CANCELED = "Errors.Main.task-canceled";

	/**
	 * {0} is the task identifier. Cancellation is reported before the task actually ends.
	 */
	@I18NMessage(value = "Task {0} canceled, it may take several minutes to end")
	String TASK_CANCELED_STILL_RUNNING = "Messages.UI.task-canceled-still-running";

	/**
	 * If the id is passed as a number, MessageFormat applies locale grouping, so 1234 renders as
	 * "1,234" in English. Pass it as a String to keep the raw digits.
	 */
	@I18NMessage(value = "Task with id {0} cannot be re-run")
	String TASK_CANNOT_BE_RERUN = "Messages.API.task-cannot-be-re-run";

	@I18NMessage(value = "Task completed successfully")
	String TASK_COMPLETED_SUCCESSFULLY = "Labels.UI.task-completed-successfully";

	@I18NMessage(value = "Task completed with alerts")
	String TASK_COMPLETED_WITH_ALERTS = "Labels.UI.task-completed-with-alerts";

	@I18NMessage(value = "Total tasks ever scheduled")
	String TASK_COUNT = "Labels.UI.task-count";

	@I18NMessage(value = "Task Details")
	String TASK_DETAILS = "Labels.UI.task-details";

	@I18NMessage(value = "Task did not complete")
	String TASK_DID_NOT_COMPLETE = "Labels.UI.task-did-not-complete";

	/**
	 * The trailing space after {0} is part of the message text and shows up wherever this string
	 * is concatenated.
	 */
	@I18NMessage(value = "Tasks Failed: {0} ")
	String TASK_FAILED = "Labels.Main.task-failed";

	@I18NMessage(value = "Task Finished")
	String TASK_FINISHED = "Errors.Main.task-finished";

	/**
	 * This entry and the next are a singular/plural pair selected by the caller from the alert
	 * count. For example, 1 uses "Alert!" and 3 uses "Alerts!". The pattern itself does no plural
	 * choice.
	 */
	@I18NMessage(value = "This task has {0} Alert!")
	String TASK_HAS_ALERT_MESSAGE = "Messages.UI.task-has-alert";

	@I18NMessage(value = "This task has {0} Alerts!")
	String TASK_HAS_ALERTS_MESSAGE = "Messages.UI.task-has-alerts";

	@I18NMessage(value = "Task History")
	String TASK_HISTORY = "Labels.UI.task-history";

	/**
	 * TASK_HISTORY_CLEAN_UP and TASK_HISTORY_CLEANUP differ only by an underscore but map to
	 * different keys and texts. Pick the constant by its key, not by the display text.
	 */
	@I18NMessage(value = "Task History Clean-up")
	String TASK_HISTORY_CLEAN_UP = "Labels.UI.task-history-cleanup";

	@I18NMessage(value = "Task History Clean Up")
	String TASK_HISTORY_CLEANUP = "Labels.Main.task-history-clean-up";

	@I18NMessage(value = "Task History Clean-up Complete")
	String TASK_HISTORY_CLEANUP_COMPLETE = "Messages.Main.task-history-cleanup-complete";

	@I18NMessage(value = "Task History Clean-up completed successfully")
	String TASK_HISTORY_CLEANUP_COMPLETED_SUCCESSFULLY = "Labels.UI.task-history-cleanup-completed-successfully";

	@I18NMessage(value = "Task History Clean-up completed with alerts")
	String TASK_HISTORY_CLEANUP_COMPLETED_WITH_ALERTS = "Labels.UI.task-history-cleanup-completed-with-alerts";

	@I18NMessage(value = "Task History Clean-up scheduled")
	String TASK_HISTORY_CLEANUP_SCHEDULED = "Messages.UI.task-history-cleanup-scheduled";

	@I18NMessage(value = "Task History Clean-up Summary")
	String TASK_HISTORY_CLEANUP_SUMMARY = "Labels.UI.task-history-cleanup-summary";

	/**
	 * This has the same text as TASK_HISTORY_CLEAN_UP but its own key, so the two can be
	 * translated independently.
	 */
	@I18NMessage(value = "Task History Clean-up")
	String TASK_HISTORY_CLEANUP_TASK = "Messages.Main.task-history-cleanup-task";

	/**
	 * For integer limits, "greater than 0" here and "not less than 1" in
	 * TASK_LIMIT_DAY_CAN_NOT_BE_LESS_THAN_ONE describe the same lower bound.
	 */
	@I18NMessage(value = "Task history limit must be greater than 0")
	String TASK_HISTORY_LIMIT_MUST_BE_GREATER_THAN_ZERO = "Messages.UI.task-history-limit-must-be-greater-than-zero";

	@I18NMessage(value = "Task Id")
	String TASK_ID = "Labels.UI.task-id";

	@I18NMessage(value = "Task Id cannot be empty")
	String TASK_ID_CANNOT_BE_EMPTY = "Labels.UI.task-id-cannot-be-empty";

	@I18NMessage(value = "Task Interrupted")
	String TASK_INTERRUPTED = "Errors.Main.task-interrupted";

	/**
	 * This has the same text as TASK_INTERRUPTED but sits under the Alerts prefix with its own
	 * key, so alert text can be translated apart from the error text.
	 */
	@I18NMessage(value = "Task Interrupted")
	String TASK_INTERRUPTED_ALERT = "Alerts.Main.task-interrupted";

	/**
	 * {0} receives the interruption cause. If a Throwable is passed, MessageFormat prints its
	 * toString().
	 */
	@I18NMessage(value = "Task Interrupted: cause ({0})")
	String TASK_INTERRUPTED_LOG_MESSAGE = "Errors.Main.task-interrupted-log-message";

	@I18NMessage(value = "Task interrupted by unclean shutdown")
	String TASK_INTERRUPTED_UNCLEAN_SHUTDOWN = "Errors.Main.task-interrupted-by-unclean-shutdown";

	@I18NMessage(value = "Task is not enabled")
	String TASK_IS_NOT_ENABLED = "Labels.UI.task-is-not-enabled";

	@I18NMessage(value = "Task is now running")
	String TASK_IS_RUNNING = "Labels.UI.task-is-now-running";

	@I18NMessage(value = "Task is still running")
	String TASK_IS_STILL_RUNNING = "Messages.UI.task-is-still-running";

	@I18NMessage(value = "Task limit day can not be less than 1.")
	String TASK_LIMIT_DAY_CAN_NOT_BE_LESS_THAN_ONE = "Messages.API.task-limit-day-can-not-be-less-than-one";

	/**
	 * {0} is the task identifier and {1} the message body. For example, 42 and "done" render as
	 * "TASK(42): done", subject to number grouping for larger ids.
	 */
	@I18NMessage(value = "TASK({0}): {1}")
	String TASK_LOG_MESSAGE = "Messages.Main.task-log-message";

	@I18NMessage(value = "Task Name")
	String TASK_NAME = "Labels.UI.task-name";

	@I18NMessage(value = "Task Pool Information")
	String TASK_POOL_INFORMATION = "Labels.UI.task-pool-information";

	/**
	 * The parentheses are literal text, not pattern syntax. {0} is the count of queued tasks and
	 * {1} the count of running tasks, for example "Stopped (2) queued tasks and (1) running
	 * tasks".
	 */
	@I18NMessage(value = "Stopped ({0}) queued tasks and ({1}) running tasks")
	String TASK_POOL_SHUTTING_DOWN = "Messages.Main.task-pool-shutting-down";

	@I18NMessage(value = "Task Priority")
	String TASK_PRIORITY = "Labels.UI.task-priority";

	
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


    @I18NMessage("This wizard will guide you through the options available for a database restore.")
    final String THIS_WIZARD_WILL_GUIDE_YOU_THROUGH_THE_OPTIONS_AVAILABLE_FOR_A_DATABASE_RESTORE = "Messages.UI.this-wizard-will-guide-you-through-the-options-available-for-a-database-restore";

    @I18NMessage("This wizard will guide you through the options available for a Exchange restore.")
    final String THIS_WIZARD_WILL_GUIDE_YOU_THROUGH_THE_OPTIONS_AVAILABLE_FOR_A_EXCHANGE_RESTORE = "Messages.UI.this-wizard-will-guide-you-through-the-options-available-for-a-exchange-restore";

    @I18NMessage("This wizard will guide you through the options available for configuring a control panel instance.")
    final String THIS_WIZARD_WILL_GUIDE_YOU_THROUGH_THE_OPTIONS_AVAILABLE_FOR_CONFIGURING_A_CONTROL_PANEL_INSTANCE = "Messages.UI.this-wizard-will-guide-you-through-the-options-available-for-configuring-a-control-panel-instance";

    @I18NMessage("This wizard will guide you through the options to create an e-mail report containing task history data.")
    final String THIS_WIZARD_WILL_GUIDE_YOU_THROUGH_THE_OPTIONS_TO_CREATE_AN_EMAIL_REPORT = "Messages.UI.this-wizard-will-guide-you-through-the-options-available-to-create-an-email-report";

    @I18NMessage("This wizard will guide you through the process of downloading your users' data.")
    final String THIS_WIZARD_WILL_GUIDE_YOU_THROUGH_THE_PROCESS_OF_DOWNLOADING_YOUR_USERS_DATA = "Messages.UI.this-wizard-will-guide-you-through-the-process-of-downloading-your-users-data";

    @I18NMessage("This wizard will guide you through the process of restoring your control panel users' data to a server agent.")
    final String THIS_WIZARD_WILL_GUIDE_YOU_THROUGH_THE_PROCESS_OF_RESTORING_YOUR_CONTROL_PANEL_USERS_DATA = "Messages.UI.this-wizard-will-guide-you-through-the-process-of-restoring-your-control-panel-users-data";

    @I18NMessage("This wizard will guide you through the process of restoring your data to your home directory.")
    final String THIS_WIZARD_WILL_GUIDE_YOU_THROUGH_THE_PROCESS_OF_RESTORING_YOUR_DATA_TO_YOUR_HOME_DIRECTORY = "Messages.UI.this-wizard-will-guide-you-through-the-process-of-restoring-your-data-to-your-home-directory";

    @I18NMessage("Throughput")
    final String THROUGHPUT = "Labels.UI.throughput";

    @I18NMessage("Thursday")
    final String THURSDAY = "Labels.UI.thursday";

    @I18NMessage("Time")
    final String TIME = "Labels.UI.time";

    @I18NMessage("Time Created")
    final String TIME_CREATED = "Labels.UI.time-created";

    @I18NMessage("Time Deleted")
    final String TIME_DELETED = "Labels.UI.time-deleted";

    @I18NMessage("Time Elapsed")
    final String TIME_ELAPSED = "Labels.UI.time-elapsed";

    /**
     * {0} comes first and {1} is shown inside the parentheses; "00:05:12" and "00:00:40" give
     * "00:05:12 (size calculation 00:00:40)".
     */
    @I18NMessage("{0} (size calculation {1})")
    final String TIME_ELAPSED_CALCULATION = "Labels.UI.filerestore-time-elapsed-calculation";

    @I18NMessage("Time limit check successful. License key is expired.")
    final String TIME_LIMIT_CHECK_RESULT_EXPIRED = "Errors.Main.time-limit-check-result-expired";

    @I18NMessage("Time limit check successful. License key is not expired.")
    final String TIME_LIMIT_CHECK_RESULT_NOT_EXPIRED = "Errors.Main.time-limit-check-result-not-expired";

    /**
     * Two arguments, the expired flag then the expiry date; the equals signs and the semicolon are
     * literal text, so true and a date give "isExpired = true; expireDate = <date>".
     */
    @I18NMessage("isExpired = {0}; expireDate = {1}")
    final String TIME_LIMIT_EXPIRED = "Errors.Main.time-limit-expired";

    @I18NMessage("Time-limited License")
    final String TIME_LIMITED_LICENSE = "Labels.UI.time-limited-license";

    @I18NMessage("Time Remaining")
    final String TIME_REMAINING = "Labels.UI.time-remaining";

    @I18NMessage("Remaining")
    final String TIME_REMAINING_SHORT = "Labels.UI.time-remaining-short";

    @I18NMessage("Timed out waiting for process")
    final String TIMED_OUT_WAITING_FOR_PROCESS = "Errors.Deployment.timed-out-waiting-for-process";

    @I18NMessage("Timed out waiting for server to reboot")
    final String TIMED_OUT_WAITING_FOR_SERVER_TO_REBOOT = "Messages.timed-out-waiting-for-server-to-reboot";

    @I18NMessage("Timing")
    final String TIMING = "Labels.UI.timing";

    @I18NMessage("To Address")
    final String TO_ADDRESS = "Labels.UI.to-address";

    /**
     * The doubled single quotes are MessageFormat escaping and each renders as one quote, so
     * {0}="a@b" shows as ('a@b'). A lone quote would open a quoted section and print {0} literally
     * instead of substituting it.
     */
    @I18NMessage("To address is invalid (''{0}'') is invalid")
    final String TO_ADDRESS_IS_INVALID = "Errors.Main.to-address-is-invalid";

    @I18NMessage("To give control panel users access to their data within old recovery points you must associate the new control panel instance with the old control panel instance. If you choose not to associate, users can only access their data from new recovery points.")
    final String TO_GIVE_CONTROL_PANEL_USERS_ACCESS_TO_THEIR_DATA = "Messages.UI.to-give-control-panel-users-access-to-their-data";

    @I18NMessage("To keep your existing password, do not enter anything in the new or confirm password fields.")
    final String TO_KEEP_YOUR_EXISTING_PASSWORD_DO_NOT_ENTER_ANYTHING_IN_THE_NEW_OR_CONFIRM_PASSWORD_FIELDS = "Messages.to-keep-your-existing-password-do-not-enter-anything-in-the-new-or-confirm-password-fields";

    @I18NMessage("To purchase a license or extend your trial, contact Example Corp Sales at: 1-800-555-0100 (555-0100)")
    final String TO_PURCHASE_A_LICENSE_OR_EXTEND_YOUR_TRIAL_CONTACT_IDERA_SALES_AT_PHONE_NUMBER = "Messages.to-purchase-a-license-or-extend-your-trial-contact-idera-sales-at-phone-number";

    @I18NMessage("To purchase additional licenses, contact Example Corp Sales at: 1-800-555-0100 (555-0100)")
    final String TO_PURCHASE_ADDITIONAL_LICENSES_CONTACT_IDERA_SALES_AT_PHONE_NUMBER = "Messages.to-purchase-additional-licenses-contact-idera-sales-at-phone-number";

    @I18NMessage("To remedy this, you can choose to specify the exact path for the base directory. This will ensure that we can locate the necessary files.")
    final String TO_REMEDY_THIS_YOU_CAN_CHOOSE_TO_SPECIFY_THE_EXACT_PATH_FOR_THE_BASE_DIRECTORY = "Messages.UI.to-remedy-this-you-can-choose-to-specify-the-exact-path-for-the-base-directory";

    @I18NMessage("To remedy this, you can choose to specify the exact path for the data directory. This will ensure that we can locate the data files for the database during the restore.")
    final String TO_REMEDY_THIS_YOU_CAN_CHOOSE_TO_SPECIFY_THE_EXACT_PATH_FOR_THE_DATA_DIRECTORY = "Messages.UI.to-remedy-this-you-can-choose-to-specify-the-exact-path-for-the-data-directory";

    /**
     * The backslash escapes are Java string escapes, so the rendered text contains literal double
     * quotes, which MessageFormat leaves alone. {0} is the upper bound; a numeric 1000 renders as
     * "1,000" under locale grouping.
     */
    @I18NMessage("Value for agent count must be be \"unlimited\" or between 0 and {0}")
    final String TOO_MANY_AGENTS = "Errors.Main.too-many-agents";

    /**
     * This and the recursive-symlink message sit under different key groups, Blockstore and
     * Metadata, and are separate bundle entries; translating one does not cover the other.
     */
    @I18NMessage("Too many levels of consecutive symbolic links")
    final String TOO_MANY_LEVELS_OF_CONSECUTIVE_SYMLINKS = "Errors.Blockstore.too-many-levels-of-consecutive-symlinks";

    @I18NMessage("Too many levels of recursive symbolic links")
    final String TOO_MANY_LEVELS_OF_RECURSIVE_SYMLINKS = "Errors.Metadata.too-many-levels-of-recursive-symlinks";

    /**
     * Same pattern as TOO_MANY_AGENTS: {0} is the upper bound, the quotes around unlimited are
     * literal, and a numeric bound is subject to locale grouping.
     */
    @I18NMessage("Value for mysql  count must be be \"unlimited\" or between 0 and {0}")
    final String TOO_MANY_MYSQL_AGENTS = "Errors.Main.too-many-mysql-agents";

    @I18NMessage("Tools")
    final String TOOLS = "Labels.UI.tools";

    @I18NMessage("Total")
    final String TOTAL = "Labels.UI.total";

    @I18NMessage("Total Deltas")
    final String TOTAL_BLOCK_BYTES = "Labels.UI.total-block-bytes";

    @I18NMessage("Total Compressed Size")
    final String TOTAL_COMPRESSED_DELTAS = "Labels.UI.total-compressed-deltas";

    /**
     * Three arguments: the value before the arrow, the value after it, and the ratio. For example
     * "10 GB", "4 GB" and "2.5" give "10 GB -> 4 GB (ratio 2.5)". A ratio passed as a double goes
     * through the locale's number format, so 2.5 may show as "2,5" in some locales.
     */
    @I18NMessage("{0} -> {1} (ratio {2})")
    final String TOTAL_COMPRESSED_SIZE = "Labels.UI.dpp-total-compressed-size";

    @I18NMessage("Total Deltas")
    final String TOTAL_DELTAS = "Labels.UI.total-deltas";

    @I18NMessage("Total Deltas Deleted")
    final String TOTAL_DELTAS_MERGED = "Labels.UI.total-deltas-merged";

    @I18NMessage("Total execution time {0}")
    final String TOTAL_EXEC_TIME = "Messages.Main.total-exec-time";

    @I18NMessage("Total Physical Memory")
    final String TOTAL_PHYSICAL_MEMORY = "Labels.UI.total-physical-memory";

    /**
     * Unlike TOTAL_PHYSICAL_MEMORY, this variant carries the label and the value in one message,
     * so the caller supplies the amount as {0}.
     */
    @I18NMessage("Total Physical Memory: {0}")
    final String TOTAL_PHYSICAL_MEMORY_VALUE = "Messages.Main.total-physical-memory-value";

    @I18NMessage("Total Rows")
    final String TOTAL_ROWS = "Labels.UI.total-rows";

    @I18NMessage("Total Space")
    final String TOTAL_SPACE = "Labels.UI.total-space";

    @I18NMessage("Total Transfer Time")
    final String TOTAL_TRANSFER_TIME = "Labels.UI.total-transfer-time";

    @I18NMessage("Transfer")
    final String TRANSFER = "Labels.UI.transfer";

    @I18NMessage("Transfer Activity")
    final String TRANSFER_ACTIVITY = "Labels.UI.transfer-activity";

    @I18NMessage("replication")
    final String TRANSFER_RATE_PORTLET_LEGEND_REPLICATION = "Labels.UI.transfer-rate-portlet-legend-replication";

    @I18NMessage("restore")
    final String TRANSFER_RATE_PORTLET_LEGEND_RESTORE = "Labels.UI.transfer-rate-portlet-legend-restore";

    @I18NMessage("total")
    final String TRANSFER_RATE_PORTLET_LEGEND_TOTAL = "Labels.UI.transfer-rate-portlet-legend-total";

    @I18NMessage("Transfer Run Time")
    final String TRANSFER_RUN_TIME = "Labels.UI.transfer-run-time";

    @I18NMessage("Transferring agent deployment binaries...")
    final String TRANSFERRING_AGENT_DEPLOYMENT_BINARIES = "Messages.Deployment.transferring-agent-deployment-binaries";

    @I18NMessage("Transferring server key...")
    final String TRANSFERRING_SERVER_KEY = "Messages.Deployment.transfering-server-key";

    @I18NMessage("Transmitting blocks")
    final String TRANSMITTING_BLOCKS = "Messages.Main.transmitting-blocks";

    @I18NMessage("Transmitting MD5 sums")
    final String TRANSMITTING_MD5_SUMS = "Messages.Main.transmitting-md5-sums";

    @I18NMessage("Trial")
    final String TRIAL = "Labels.UI.trial";

    @I18NMessage("Trial License")
    final String TRIAL_LICENSE = "Labels.UI.trial-license";

    @I18NMessage("Trial License - YES")
    final String TRIAL_LICENSE_MESSAGE = "Messages.Main.trial-license";

    @I18NMessage("Trial license removal detected.")
    final String TRIAL_LICENSE_REMOVAL_DETECTED = "Messages.Main.trial-license-removal-detected";

    @I18NMessage("Trial Time Left")
    final String TRIAL_TIME_LEFT = "Messages.trial-time-left";

    @I18NMessage("Tried to read non-directory as directory")
    final String TRIED_TO_READ_NONDIR_AS_DIR = "Errors.Blockstore.tried-to-read-non-directory-as-directory";

    @I18NMessage("Trigger Picker")
    final String TRIGGER_PICKER = "Labels.UI.trigger-picker";

    @I18NMessage("Trigger Type")
    final String TRIGGER_TYPE = "Labels.UI.trigger-type";

    @I18NMessage("Triggers")
    final String TRIGGERS = "Labels.UI.triggers";

    @I18NMessage("True")
    final String TRUE = "Labels.UI.true";

    @I18NMessage("Truncate Exchange Logs")
    final String TRUNCATE_EXCHANGE_LOGS = "Labels.UI.truncate-exchange-logs";

    @I18NMessage("Tuesday")
    final String TUESDAY = "Labels.UI.tuesday";

    @I18NMessage("Type")
    final String TYPE = "Labels.UI.type";

    /**
     * The parentheses are literal and {0} appears inside them, so an argument "X" gives "(X) type
     * found in key msg."
     */
    @I18NMessage("({0}) type found in key msg.")
    final String TYPE_FOUND_IN_KEY_MSG = "Messages.Util.type-found-in-key-msg";

    @I18NMessage("Type the name of an open disk safe")
    final String TYPE_THE_NAME_OF_A_DISK_SAFE = "Messages.UI.type-the-name-of-an-open-disk-safe";

    @I18NMessage("Types")
    final String TYPES = "Labels.Main.types";

    @I18NMessage("UI HTTP Port")
    final String UI_HTTP_PORT = "Labels.UI.ui-http-port";

    @I18NMessage("UI SSL Port")
    final String UI_SSL_PORT = "Labels.UI.ui-ssl-port";

    @I18NMessage("Could not initialize ui web server properties")
    final String UI_WEB_SERVER_PROPERTIES_NOT_FOUND = "Errors.Main.could-not-initialize-ui-web-properties";

    @I18NMessage("Unable to add server...")
    final String UNABLE_TO_ADD_SERVER = "Messages.unable-to-add-server";

    @I18NMessage("Unable to attach all images to report")
    final String UNABLE_TO_ATTACH_ALL_IMAGES_TO_REPORT = "Alerts.Main.unable-to-attach-all-images-to-report";

    @I18NMessage("Unable to backup partition table")
    final String UNABLE_TO_BACKUP_PARTITION_TABLE = "Errors.Main.unable-to-backup-partition-table";

    @I18NMessage("Unable to backup vss components")
    final String UNABLE_TO_BACKUP_VSS_COMPONENTS = "Errors.Main.unable-to-backup-vss-components";

    @I18NMessage("Unable to backup vss document")
    final String UNABLE_TO_BACKUP_VSS_DOCUMENT = "Errors.Main.unable-to-backup-vss-document";

    /**
     * This key is a plain sentence rather than a dotted name like the others, so a lookup must
     * match it exactly, spaces included.
     */
    @I18NMessage("Unable to connection to database")
    final String UNABLE_TO_CONNECT_TO_DATABASE = "Unable to connect to database";

    @I18NMessage("Unable to connect to remote host {0}")
    final String UNABLE_TO_CONNECT_TO_REMOTE_HOST = "Errors.Main.unable-to-connect-to-remote-host";

    /**
     * Arguments are host, port and cause, in that order. If the port is passed as a number,
     * MessageFormat applies locale grouping, so 8080 shows as "8,080" in an English locale.
     * Passing it as a string keeps the digits plain.
     */
    @I18NMessage("Unable to connect to remote host {0} on port {1} : {2}")
    final String UNABLE_TO_CONNECT_TO_REMOTE_HOST_PORT = "Messages.Main.unable-to-connect-to-remote-host-port";

    @I18NMessage("Unable to create disksafe encryption key")
    final String UNABLE_TO_CREATE_DISKSAFE_ENCRYPTION_KEY = "Errors.Main.unable-to-create-disksafe-encryption-key";

    @I18NMessage("Unable to decompress block for verification")
    final String UNABLE_TO_DECOMPRESS_BLOCK_FOR_VERIFICATION = "Errors.Main.unable-to-decompress-block-for-verification";

    @I18NMessage("Unable to decrypt block for verification")
    final String UNABLE_TO_DECRYPT_BLOCK_FOR_VERIFICATION = "Errors.Main.unable-to-decrypt-block-for-verification";

    @I18NMessage("Unable to decrypt disk safe key using password key")
    final String UNABLE_TO_DECRYPT_DISK_SAFE_KEY_USING_PASSWORD_KEY = "Errors.Metadata.unable-to-decrypt-disk-safe-key-using-password-key";

    @I18NMessage("Unable to decrypt disksafe encryption key payload")
    final String UNABLE_TO_DECRYPT_DISKSAFE_ENCRYPTION_KEY_PAYLOAD = "Errors.Main.unable-to-decrypt-disksafe-encryption-key-payload";

    @I18NMessage("Unable to decrypt payload data")
    final String UNABLE_TO_DECRYPT_PAYLOAD_DATA = "Errors.Main.unable-to-encrypt-payload-data";

    @I18NMessage("Unable to delete {0}")
    final String UNABLE_TO_DELETE = "Errors.Metadata.unable-to-delete";

    @I18NMessage("Unable to delete application security context file")
    final String UNABLE_TO_DELETE_APPLICATION_SECURITY_CONTEXT_FILE = "Errors.Metadata.unable-to-delete-application-security-context-file";

    @I18NMessage("Unable to deliver report to all recipients")
    final String UNABLE_TO_DELIVER_REPORT_TO_ALL_RECEIPIENTS = "Alerts.Main.unable-to-deliver-report-to-all-receipients";

    @I18NMessage("Unable to deliver report to any recipients")
    final String UNABLE_TO_DELIVER_REPORT_TO_ANY_RECEIPIENTS = "Alerts.Main.unable-to-deliver-report-to-any-receipients";

    @I18NMessage("Unable to deliver report to some recipients")
    final String UNABLE_TO_DELIVER_REPORT_TO_SOME_RECEIPIENTS = "Alerts.Main.unable-to-deliver-report-to-some-receipients";

    @I18NMessage("Unable to deliver stats to Data Center Console Server")
    final String UNABLE_TO_DELIVER_STATS_TO_DATA_CENTER_CONSOLE_SERVER = "Messages.Main.unable-to-deliver-stats-to-data-center-console-server";

    @I18NMessage("Unable to dispatch e-mail to SMTP host")
    final String UNABLE_TO_DISPATCH_EMAIL_TO_SMTP_HOST = "Errors.Main.unable-to-dispatch-email-to-smtp-host";

    @I18NMessage("Unable to encrypt disk safe encryption key using password encryption key")
    final String UNABLE_TO_ENCRYPT_DISK_SAFE_ENCRYPTION_KEY_USING_PASSWORD_ENCRYPTION_KEY = "Errors.Metadata.unable-to-encrypt-disk-safe-encrytion-key-using-password-encryption-key";

    @I18NMessage("Unable to encrypt disksafe encryption key payload")
    final String UNABLE_TO_ENCRYPT_DISKSAFE_ENCRYPTION_KEY_PAYLOAD = "Errors.Main.unable-to-encrypt-disksafe-encryption-key-payload";

    @I18NMessage("Unable to encrypt disksafe encryption key payload data")
    final String UNABLE_TO_ENCRYPT_DISKSAFE_ENCRYPTION_KEY_PAYLOAD_DATA = "Errors.Main.unable-to-encrypt-disksafe-encryption-key-payload-data";

    @I18NMessage("Unable to find backup of device")
    final String UNABLE_TO_FIND_BACKUP_OF_DEVICE = "Errors.Main.unable-to-find-backup-of-device";

    @I18NMessage("Unable to find device in recovery point")
    final String UNABLE_TO_FIND_DEVICE_IN_RECOVERY_POINT = "Errors.Main.unable-to-find-device-in-recovery-point";

    @I18NMessage("Unable to generate encryption key")
    final String UNABLE_TO_GENERATE_ENCRYPTION_KEY = "Errors.Main.unablet-to-generate-encryption-key";

    @I18NMessage("Unable to generate new encryption key from password")
    final String UNABLE_TO_GENERATE_ENCRYPTION_KEY_FROM_PASSWORD = "Errors.Metadata.unable-to-generate-encrytion-key-from-password";

    @I18NMessage("Unable to generate payload checksum")
    final String UNABLE_TO_GENERATE_PAYLOAD_CHECKSUM = "Errors.Main.unable-to-generate-payload-checksum";

    @I18NMessage("Unable to generate payload data checksum")
    final String UNABLE_TO_GENERATE_PAYLOAD_DATA_CHECKSUM = "Errors.Main.unablet-to-generate-payload-data-checksum";

    @I18NMessage("Unable to generate payload key checksum")
    final String UNABLE_TO_GENERATE_PAYLOAD_KEY_CHECKSUM = "Errors.Main.unable-to-generate-payload-key-checksum";

    @I18NMessage("Unable to get disksafe encryption key")
    final String UNABLE_TO_GET_DISKSAFE_ENCRYPTION_KEY = "Errors.Main.unable-to-get-disksafe-encryption-key";

    @I18NMessage("Unable to get file list from agent")
    final String UNABLE_TO_GET_FILE_LIST_FROM_AGENT = "Errors.Main.unable-to-get-file-list-from-agent";

    @I18NMessage("Unable to instance message digest for verification")
    final String UNABLE_TO_INSTANCE_MESSAGE_DIGEST_FOR_VERIFICATION = "Errors.Main.unable-to-instance-message-digest-for-verification";

    @I18NMessage("Unable to load filesystems from agent")
    final String UNABLE_TO_LOAD_FILESYSTEMS_FROM_AGENT = "Messages.UI.unable-to-load-filesystems-from-agent";

    @I18NMessage("Unable to load partition tables from agent")
    final String UNABLE_TO_LOAD_PARTITION_TABLES_FROM_AGENT = "Messages.UI.unable-to-load-partition-tables-from-agent";

    @I18NMessage("Unable to obtain password bytes")
    final String UNABLE_TO_OBTAIN_PASSWORD_BYTES = "Errors.Main.unable-to-obtain-password-bytes";

    @I18NMessage("Unable to open disk safe")
    final String UNABLE_TO_OPEN_DISK_SAFE = "Errors.Main.unable-to-open-disk-safe";

    @I18NMessage("Unable to open recovery point for reading")
    final String UNABLE_TO_OPEN_RECOVERY_POINT_FOR_READING = "Errors.Main.unable-to-open-recovery-point-for-reading";

    @I18NMessage("Unable to parse disksafe encryption key payload")
    final String UNABLE_TO_PARSE_DISKSAFE_ENCRYPTION_KEY_PAYLOAD = "Errors.Main.unable-to-parse-disksafe-encryption-key-payload";

    @I18NMessage("Unable to parse payload data")
    final String UNABLE_TO_PARSE_PAYLOAD_DATA = "Errors.Main.unable-to-parse-payload-data";

    @I18NMessage("Unable to perform multi-volume snapshot.")
    final String UNABLE_TO_PERFORM_MULTI_VOLUME_SNAPSHOT = "Messages.Main.unable-to-perform-multi-volume-snapshot";

    @I18NMessage("Unable to read private key")
    final String UNABLE_TO_READ_PRIVATE_KEY = "Errors.Main.unable-to-read-private-key";

    @I18NMessage("Unable to request backup device")
    final String UNABLE_TO_REQUEST_BACKUP_DEVICE = "Errors.Main.unable-to-request-backup-device";

	/**
	 * Code refers to each constant by name, while message bundles look up the quoted key string
	 * exactly. The constant can be renamed without touching bundles, but any edit to a key string
	 * drops existing translations back to the annotated default text.
	 */
	@I18NMessage("Unable to request devices: {0}")
    public static final String UNABLE_TO_REQUEST_DEVICES = "Errors.Main.unable-to-request-devices";
	@I18NMessage("Unable to request replication")
    public static final String UNABLE_TO_REQUEST_REPLICATION = "Errors.Main.unable-to-request-replication";
	@I18NMessage("Unable to restore partition table")
    public static final String UNABLE_TO_RESTORE_PARTITION_TABLE = "Errors.Main.unable-to-restore-partition-table";
	/**
	 * {0} is the task being scheduled. The message is meant for the case where that task is
	 * already running.
	 */
	@I18NMessage("Unable to schedule task {0}, task is already running")
    public static final String UNABLE_TO_SCHEDULE_TASK = "Messages.UI.unable-to-schedule-task";
	/**
	 * As in java.text.MessageFormat, the doubled apostrophe prints one literal apostrophe around
	 * the substituted ID. A single apostrophe would start a quoted section, and {0} would then be
	 * printed as-is instead of being replaced. Keep the doubling in every pattern that quotes an
	 * argument this way.
	 */
	@I18NMessage("Unable to send message to Backup Manager with ID ''{0}'', no manager found for ID")
    public static final String UNABLE_TO_SEND_MESSAGE_TO_CDP_SERVER_NO_CDP_FOUND_FOR_ID = "Messages.Main.unable-to-send-message-to-cdp-server-no-cdp-found-for-id";
	@I18NMessage("Unable to send message to Backup Manager ''{0}'', no IP/hostname is set for the server")
    public static final String UNABLE_TO_SEND_MESSAGE_TO_CDP_SERVER_NO_IP_HOSTNAME_IS_SET_FOR_THE_SERVER = "Messages.Main.unable-to-send-message-to-cdp-server-no-ip-hostname-is-set-for-the-server";
	/**
	 * This key starts with "Error.", not "Errors." like its neighbours. Bundles match the prefix
	 * as written, so translations must be filed under this exact key.
	 */
	@I18NMessage("Unable to send request to update partition table")
    public static final String UNABLE_TO_SEND_REQUEST_TO_UPDATE_PARTITION_TABLE = "Error.Main.unable-to-send-request-to-update-partition-table";
	@I18NMessage("Unable to setup encryption for verification")
    public static final String UNABLE_TO_SETUP_ENCRYPTION_FOR_VERIFICATION = "Messages.Main.unable-to-setup-encryption-for-verification";
	/**
	 * The key spelling differs from the constant name and the message text. Lookups use the key
	 * spelling, so keep it as written.
	 */
	@I18NMessage("Unable to translate IO character set {0} to java locale")
    public static final String UNABLE_TO_TRANSLATE_IO_CHARACTER_SET_TO_JAVA_LOCALE = "Errors.Main.unable-to-translate-io-charcter-set-to-java-locale";
	@I18NMessage("Unallocated blocks")
    public static final String UNALLOCATED_BLOCKS = "Labels.UI.unallocated-blocks";
	@I18NMessage("Uncaught exception while reading key.")
    public static final String UNCAUGHT_EXCEPTION_WHILE_READING_KEY = "Messages.Error.uncaught-exception-while-reading-key";
	@I18NMessage("Uncaught exception while updating stats.")
    public static final String UNCAUGHT_EXCEPTION_WHILE_UPDATING_STATS = "Messages.Error.uncaught-exception-while-updating-stats";
	@I18NMessage("Unchanged")
    public static final String UNCHANGED = "Labels.UI.unchanged";
	@I18NMessage("UndeclaredThrowableException thrown while running reporting")
    public static final String UNDECLARED_ERROR_WHEN_RUNNING_REPORTING = "Errors.Main.undeclared-error-when-running-reporting";
	@I18NMessage("Undo")
    public static final String UNDO = "Messages.undo";
	@I18NMessage("Unexpected end of file")
    public static final String UNEXPECTED_END_OF_FILE = "Errors.Blockstore.unexpected-end-of-file";
	@I18NMessage("Unexpected error attempting to publish stats to Data Center Console Server")
    public static final String UNEXPECTED_ERROR_ATTEMPTING_TO_PUBLISH_STATS_TO_DATA_CENTER_CONSOLE_SERVER = "Messages.Main.unexpected-error-attempting-to-publish-stats-to-data-center-console-server";
	@I18NMessage("Unexpected error attempting to update cache")
    public static final String UNEXPECTED_ERROR_ATTEMPTING_TO_UPDATE_CACHE = "Messages.Main.unexpected-error-attempting-to-update-cache";
	@I18NMessage("Unexpected error executing task")
    public static final String UNEXPECTED_ERROR_EXECUTING_TASK = "Errors.Main.unexpected-error-executing-task";
	/**
	 * {0} is the minimum allowed block number and {1} the value actually found. If numbers are
	 * passed, grouping applies, so 70000 prints as "70,000".
	 */
	@I18NMessage("File contains non-incrementing logical block numbers in extent entries (min {0}, was {1})")
    public static final String UNEXPECTED_LOGICAL_BLOCK = "Errors.FS.unexpected-logical-block";
	@I18NMessage("Devices - Replication Not Completed")
    public static final String UNFINISHED_DEVICES = "Labels.UI.devices-unfinished";
	@I18NMessage("Unique")
    public static final String UNIQUE = "Labels.UI.unique";
	/**
	 * The constant name and the key spell "unknown" differently. Callers use the constant, and
	 * bundles use the key string.
	 */
	@I18NMessage("Unknown or unsupported filesystem type.")
    public static final String UNKNOW_FILESYSTEM_TYPE = "Errors.API.unknown-filesystem-type";
	@I18NMessage("Unknown")
    public static final String UNKNOWN = "Labels.UI.unknown";
	/**
	 * Argument order is fixed: {0} is the ID and {1} is the user name, shown between literal
	 * apostrophes. Callers must pass arguments in this order.
	 */
	@I18NMessage("Unknown admin ID ({0}) encountered when processing update for Data Center Console user ''{1}''")
    public static final String UNKNOWN_ADMIN_ID_ENCOUNTERED_WHEN_PROCESSING_UPDATE_FOR_DATA_CENTER_CONSOLE_USER = "Messages.Main.unknown-admin-id-encountered-when-processing-update-for-data-center-console-user";
	/**
	 * If a numeric ID is passed, it is grouped by locale, so 12345 shows as "(12,345)". Pass it as
	 * a string to print the digits unchanged.
	 */
	@I18NMessage("Unknown Backup Manager ID ({0})")
    public static final String UNKNOWN_CDP_SERVER_ID = "Messages.Control.unknown-cdp-server-id";
	/**
	 * {0} carries the error detail. If it is null, MessageFormat prints the word "null" in its
	 * place.
	 */
	@I18NMessage("Unknown Error: {0}")
    public static final String UNKNOWN_ERROR = "Messages.unknown-error";
	@I18NMessage("Unknown group ID ({0})")
    public static final String UNKNOWN_GROUP_ID = "Messages.Control.unknown-group-id";
	@I18NMessage("Unknown group ID ({0}) encountered when processing update for Data Center Console user ''{1}''")
    public static final String UNKNOWN_GROUP_ID_ENCOUNTERED_WHEN_PROCESSING_UPDATE_FOR_DATA_CENTER_CONSOLE_USER = "Messages.Main.unknown-group-id-encountered-when-processing-update-for-data-center-console-user";
	/**
	 * The parentheses and apostrophes are literal text around {0}. Only the doubled apostrophes
	 * need escaping in this pattern.
	 */
	@I18NMessage("Unknown or invalid value of attribute (''{0}'').")
    public static final String UNKNOWN_OR_INVALID_VALUE_OF_ATTRIBUTE = "Messages.API.unknown-or-invalid-value-of-attribute";
	@I18NMessage("Unknown or Unexpected Error")
    public static final String UNKNOWN_OR_UNEXPECTED_ERROR = "Messages.UI.unknown-or-unexpected-error";
	@I18NMessage("Unknown Replica Type")
    public static final String UNKNOWN_REPLICA_TYPE = "Labels.UI.unknown-replica-type";
	/**
	 * This has the same default text as UNKNOWN but its own key, so the two can be translated
	 * differently. Pick the constant whose key matches the place it is shown.
	 */
	@I18NMessage("Unknown")
    public static final String UNKNOWN_STRING = "Messages.Metadata.unknown";
	@I18NMessage("Unknown sub user ID ({0}) encountered when processing update for Data Center Console user ''{1}''")
    public static final String UNKNOWN_SUB_USER_ID_ENCOUNTERED_WHEN_PROCESSING_UPDATE_FOR_DATA_CENTER_CONSOLE_USER = "Messages.Main.unknown-sub-user-id-encountered-when-processing-update-for-data-center-console-user";
	@I18NMessage("Unknown uniqueness on format 3.5 key: {0}")
    public static final String UNKNOWN_UNIQUENESS_ON_FORMAT_35_KEY = "Errors.Blockstore.unknown-uniqueness-on-format-35-key";
	@I18NMessage("Unknown user ID ({0})")
    public static final String UNKNOWN_USER_ID = "Messages.Control.unknown-user-id";
	/**
	 * The constant name ends in an enterprise group, while the key and text refer to a Data Center
	 * Console group. Lookups go by the key.
	 */
	@I18NMessage("Unknown user ID ({0}) encountered when processing update for Data Center Console group ''{1}''")
    public static final String UNKNOWN_USER_ID_ENCOUNTERED_WHEN_PROCESSING_UPDATE_FOR_ENTERPRISE_DATA_CENTER_GROUP = "Messages.Main.unknown-user-id-encountered-when-processing-update-for-data-center-console-group";
	/**
	 * The attribute name appears between literal apostrophes from the doubled quotes. The rest of
	 * the sentence is fixed text.
	 */
	@I18NMessage("Attribute ''{0}'' is a unknown volume attribute")
    public static final String UNKNOWN_VOLUME_ATTRIBUTE = "Errors.Volume.unknown-volume-attribute";
	@I18NMessage("Unlock")
    public static final String UNLOCK = "Labels.UI.unlock";
	@I18NMessage("Unlocking a recovery point will allow it to be merged automatically during data protection policy runs")
    public static final String UNLOCK_RECOVERY_POINT_WARNING = "Messages.UI.unlock-recovery-point-warning";
	@I18NMessage("Unlocking a recovery point will allow it from being merged, both by users and automatically through the data protection policy")
    public static final String UNLOCK_RECOVERY_POINTS_WARNING = "Messages.UI.unlock-recovery-points-warning";
	@I18NMessage("Unlock Selected")
    public static final String UNLOCK_SELECTED = "Labels.UI.unlock-selected";
	@I18NMessage("Unlocking recovery point")
    public static final String UNLOCKING_RECOVERY_POINT = "Messages.UI.unlocking-recovery-point";
	/**
	 * Outside a choice subformat, '#' is plain text, so it prints directly before the number. If a
	 * numeric argument is passed, it is formatted with locale grouping. For example, 12 gives
	 * "#12" and 1234 gives "#1,234" in an English locale.
	 */
	@I18NMessage("Unlocking recovery point #{0} in disk safe ({1})")
    public static final String UNLOCKING_RECOVERY_POINT_IN_DISK_SAFE = "Messages.UI.unlocking-recovery-point-in-disk-safe";
	@I18NMessage("Unlocking recovery points")
    public static final String UNLOCKING_RECOVERY_POINTS = "Messages.UI.unlocking-recovery-points";
	@I18NMessage("Unrecognized Task Class")
    public static final String UNRECOGNIZED_TASK_CLASS = "Messages.Main.unrecognized-task";
	@I18NMessage("Unsupported Browser")
    public static final String UNSUPPORTED_BROWSER = "Messages.UI.unsupported-browser";
	@I18NMessage("This control panel is currently unsupported")
    public static final String UNSUPPORTED_CONTROL_PANEL_TYPE = "Messages.API.unsupported-control-panel-type";
	@I18NMessage("The database is currently unsupported")
    public static final String UNSUPPORTED_DATABASE_TYPE = "Messages.API.unsupported-database-type";
	@I18NMessage("Unsupported encryption payload type")
    public static final String UNSUPPORTED_ENCRYPTION_PAYLOAD_TYPE = "Errors.Main.unsupported-encryption-payload-type";
	@I18NMessage("Unsupported disksafe encryption key type retrived from agent")
    public static final String UNSUPPORTED_ENCRYPTION_TYPE = "Errors.Main.unsupported-encryption-type";
	@I18NMessage("File system has unsupported features ({0})")
    public static final String UNSUPPORTED_FEATURES = "Errors.Blockstore.unsupported-features";
	/**
	 * {0} is shown between literal apostrophes produced by the doubled quotes, so an empty
	 * argument prints as ''.
	 */
	@I18NMessage("Unsupported file type ''{0}''")
    public static final String UNSUPPORTED_FILE_TYPE = "Errors.Blockstore.unsupported-file-type";
	@I18NMessage("Unsupported item type: {0}")
    public static final String UNSUPPORTED_ITEM_TYPE = "Errors.Blockstore.unsupported-item-type";
	@I18NMessage("Unsupported or invalid encryption type found in session key.")
    public static final String UNSUPPORTED_OR_INVALID_ENCRYPTION_TYPE_FOUND_IN_SESSION_KEY = "Errors.Util.unsupported-or-invalid-encryption-type-found-in-session-key";
	@I18NMessage("Unsupported PKI payload type")
    public static final String UNSUPPORTED_PKI_PAYLOAD_TYPE = "Errors.Main.unsupported-pki-payload-type";
	@I18NMessage("Unsupported Private Key Format")
    public static final String UNSUPPORTED_PRIVATE_KEY_FORMAT = "Errors.Util.unsupported-private-key-format";
	/**
	 * {0} is the version that was found. A numeric argument over 999 would print with a grouping
	 * separator.
	 */
	@I18NMessage("Unsupported reiserfs version {0}")
    public static final String UNSUPPORTED_REISERFS_VERSION = "Errors.Blockstore.unsupported-reiserfs-version";
	/**
	 * {0} is printed with no surrounding quotes, so an empty argument leaves "Unsupported Version
	 * " with a trailing space.
	 */
	@I18NMessage("Unsupported Version {0}")
    public static final String UNSUPPORTED_VERSION = "Errors.Blockstore.unsupported-version";
	@I18NMessage("Unsupported writer type")
    public static final String UNSUPPORTED_WRITER_TYPE = "Messages.UI.unsupported-writer-type";
	@I18NMessage("Unverified")
    public static final String UNVERIFIED = "Labels.UI.unverified";
	@I18NMessage("Up")
    public static final String UP = "Labels.UI.up";
	@I18NMessage("Update sequence number mis-match.")
    public static final String UPDATE_SEQUENCE_NUMBER_MISMATCH = "Errors.Blockstore.update-sequence-number-mismatch";
	/**
	 * If {1} receives a number, it is formatted with locale grouping. For example, 3 gives "after
	 * 3 failed attempts" and 1500 gives "after 1,500 failed attempts". The path in {0} sits inside
	 * literal apostrophes produced by the doubled quotes.
	 */
	@I18NMessage("Updated disk safe cache entry for disk safe at ''{0}'' after {1} failed attempts.")
    public static final String UPDATED_DISK_SAFE_CACHE_ENTRY_FOR_DISK_SAFE_AT_PATH_AFTER_X_FAILED_ATTEMPTS = "Messages.Main.updated-disk-safe-cache-entry-for-disk-safe-at-path-after-x-failed-attempts";
	@I18NMessage("Updated native disk cache entry for native disk at path ''{0}'' after {1} failed attempts")
    public static final String UPDATED_NATIVE_DISK_CACHE_ENTRY_FOR_NATIVE_DISK_AT_PATH_AFTER_X_FAILED_ATTEMPTS = "Errors.Main.updated-native-disk-cache-entry-for-native-disk-at-path-after-x-failed-attempts";
	@I18NMessage("Updated native disk cache entry for storage path ''{0}'' after {1} failed attempts")
    public static final String UPDATED_NATIVE_DISK_CACHE_ENTRY_FOR_STORAGE_PATH_AFTER_X_FAILED_ATTEMPTS = "Errors.Main.updated-native-disk-cache-entry-for-storage-path-after-x-failed-attempts";
	/**
	 * Both arguments are formatted by the same rules. For example, 5 and 1000 give "Updated 5 out
	 * of 1,000 rows" in an English locale.
	 */
	@I18NMessage("Updated {0} out of {1} rows")
    public static final String UPDATED_X_OUT_OF_Y_ROWS = "Messages.Main.updated-x-out-of-y-rows";
	@I18NMessage("Updates")
    public static final String UPDATES = "Labels.UI.updates";
	/**
	 * {0} is the policy being updated, printed after the colon with no quoting.
	 */
	@I18NMessage("Updating Data Protection Policy: {0}")
    public static final String UPDATING_DATA_PROTECTION_POLICY = "Messages.Main.updating-data-protection-policy";
	@I18NMessage("Updating existing bare metal restore information rows")
    public static final String UPDATING_EXISTING_BARE_METAL_RESTORE_INFORMATION_ROWS = "Messages.Main.updating-existing-bare-metal-restore-information-rows";
	@I18NMessage("Updating existing database restore information rows")
    public static final String UPDATING_EXISTING_DATABASE_RESTORE_INFORMATION_ROWS = "Messages.Main.updating-existing-database-restore-information-rows";
	@I18NMessage("Updating existing file restore information rows")
    public static final String UPDATING_EXISTING_FILE_RESTORE_INFORMATION_ROWS = "Messages.Main.updating-existing-file-restore-information-rows";
	@I18NMessage("Updating existing policy information rows")
    public static final String UPDATING_EXISTING_POLICY_INFORMATION_ROWS = "Messages.Main.updating-existing-policy-information-rows";
	@I18NMessage("Updating rows in the TASKALERT_TASKLOGMESSAGE table")
    public static final String UPDATING_ROWS_IN_THE_TASKALERT_TASKLOGMESSAGE_TABLE = "Messages.Main.updating-rows-in-the-taskalert-tasklogmessage-table";
	@I18NMessage("Disk Safe upgrade failed")
    public static final String UPGRADE_FAILED = "Errors.Metadata.disk-safe-upgrade-failed";
	@I18NMessage("Upgrade failed to add unique group name constraint")
    public static final String UPGRADE_FAILED_TO_ADD_UNIQUE_GROUP_NAME_CONSTRAINT = "Messages.UI.upgrade-failed-to-add-unique-group-name-constraint";
	@I18NMessage("Upgrade failed to add unique username constraint")
    public static final String UPGRADE_FAILED_TO_ADD_UNIQUE_USERNAME_CONSTRAINT = "Messages.UI.upgrade-failed-to-add-unique-username-constraint";
	@I18NMessage("Upgrade failed to determine database name")
    public static final String UPGRADE_FAILED_TO_DETERMINE_DATABASE_NAME = "Messages.UI.upgrade-failed-to-determine-database-name";
	/**
	 * {0} is the duplicate group name, shown between literal apostrophes.
	 */
	@I18NMessage("Upgrade failed to rename duplicate group name ''{0}''")
    public static final String UPGRADE_FAILED_TO_RENAME_DUPLICATE_GROUP_NAME = "Messages.UI.upgrade-failed-to-rename-duplicate-group-name";
	/**
	 * {0} is the duplicate username, shown between literal apostrophes.
	 */
	@I18NMessage("Upgrade failed to rename duplicate username ''{0}''")
    public static final String UPGRADE_FAILED_TO_RENAME_DUPLICATE_USERNAME = "Messages.UI.upgrade-failed-to-rename-duplicate-username";
	@I18NMessage("Upgrade from Bare Bones to Bare-Metal")
    public static final String UPGRADE_FREE_EDITION = "Messages.upgrade-free-edition";
	@I18NMessage("Move up to Idera Server Backup Enterprise and protect multiple servers from a single interface, with epic-fast backup, virtualization support, and Bare-Metal Restore.")
    public static final String UPGRADE_FREE_EDITION_DETAIL = "Messages.upgrade-free-edition-detail";
	@I18NMessage("Upgrade License")
    public static final String UPGRADE_LICENSE = "Messages.upgrade-license";
	@I18NMessage("This agent may have Logical Volumes or Software RAID configuration. Upgrade the agent to protect LVM and MD device configuration.")
    public static final String UPGRADE_TO_PROTECT_LVM_AND_MD_MESSAGE = "Messages.UI.upgrade-to-protect-lvm-and-md-message";
	/**
	 * {0} is the target schema version. A numeric argument is formatted with grouping, so pass it
	 * as a string to keep its exact form.
	 */
	@I18NMessage("Upgrading database to schema version {0}")
    public static final String UPGRADING_DATABASE_TO = "Messages.Main.upgrading-database-to-version";
	@I18NMessage("Upload")
    public static final String UPLOAD = "Labels.UI.upload";
	@I18NMessage("Upload key")
    public static final String UPLOAD_ENCRYPTION_KEY = "Labels.UI.upload-key";
	@I18NMessage("Upload Language File")
    public static final String UPLOAD_LANGUAGE_FILE = "Labels.UI.upload-language-file";
	@I18NMessage("Upload product key file")
    public static final String UPLOAD_PRODUCT_KEY_FILE = "Labels.UI.upload-product-key-file";
	@I18NMessage("Upload the product key file you downloaded (dalralin.key or righteous.key)")
    public static final String UPLOAD_THE_PRODUCT_KEY_FILE_YOU_DOWNLOADED = "Labels.UI.upload-the-product-key-file-you-downloaded";
	@I18NMessage("Use a custom configuration")
    public static final String USE_A_CUSTOM_CONFIGURATION = "Labels.UI.use-a-custom-configuration";
	/**
	 * The key spelling differs from the constant name and the message text. Bundles look it up
	 * exactly as written.
	 */
	@I18NMessage("Use alternate data directory option is not selected but data direcoty path is provided")
    public static final String USE_ALTERNATE_DATA_DIRECTORY_OPTION_IS_NOT_SELECTED_BUT_DATA_DIRECTORY_PATH_IS_PROVIDED = "Errors.Main.use-alternate-data-directory-option-is-not-selected-but-data-direcoty-path-is-provided";
	@I18NMessage("Use alternate data directory option is selected but data direcoty path is not provided")
    public static final String USE_ALTERNATE_DATA_DIRECTORY_OPTION_IS_SELECTED_BUT_DATA_DIRECTORY_PATH_IS_NOT_PROVIDED = "Errors.Main.use-alternate-data-directory-option-is-selected-but-data-direcoty-path-is-not-provided";
	@I18NMessage("Use Alternate Host")
    public static final String USE_ALTERNATE_HOST = "Labels.UI.use-alternate-host";
	@I18NMessage("Use alternate host option is selected but no hostname is provided")
    public static final String USE_ALTERNATE_HOST_OPTION_IS_SELECTED_BUT_NO_HOSTNAME_IS_PROVIDED = "Errors.Main.use-alternate-host-option-is-selected-but-no-hostname-is-provided";
	@I18NMessage("Use Alternate Host Name/IP")
    public static final String USE_ALTERNATE_HOSTNAME = "Labels.UI.use-alternate-hostname";
	/**
	 * The constant name, the key and the text each spell parts of this differently. Only the key
	 * string matters for lookup, and the constant only for code that references it.
	 */
	@I18NMessage("Use alternate install directory option is not selected but install directory path is provided")
    public static final String USE_ALTERNATE_INSTALL_DIRECTORY_OPTION_IS_NOT_SELECTED_BUT_INSATLL_DIRECTORY_PATH_IS_PROVIDED = "Errors.Main.use-alternate-install-directory-option-is-not-selected-but-install-direcoty-is-path-provided";
	/**
	 * The same rule applies here. The key differs from the constant name and the text, and lookups
	 * use the key string exactly.
	 */
	@I18NMessage("Use alternate install directory option is selected but install directory path is not provided")
    public static final String USE_ALTERNATE_INSTALL_DIRECTORY_OPTION_IS_SELECTED_BUT_INSATLL_DIRECTORY_PATH_IS_NOT_PROVIDED = "Errors.Main.use-alternate-install-directory-option-is-selected-but-install-direcoty-is-path-not-provided";
	@I18NMessage("Use Alternate Location")
    public static final String USE_ALTERNATE_LOCATION = "Labels.UI.use-alternate-location";
	@I18NMessage("Use Alternate Settings")
    public static final String USE_ALTERNATE_SETTINGS = "Labels.UI.use-alternate-settings";
	/**
	 * The trailing space inside the quotes is part of the default text and is printed with it.
	 */
	@I18NMessage("Use Server Backup Bare-Metal Restore Wizard to restore remaining dynamic disks mapping file systems to the dynamic disks you created using Windows Disk Manager ")
    public static final String USE_CDP_BARE_METAL_RESTORE_WIZARD_TO_RESTORE_REMAINING_DYNAMIC_DISKS = "Messages.UI.use-cdp-bare-metal-restore-to-restore-remaining-dynamic-disks";
	@I18NMessage("Use cdpserverctl to add or start the service")
    public static final String USE_CDPSERVERCTL_TO_ADD_OR_START_THE_SERVICE = "Errors.Main.use-cdpserverctl-to-add-or-start-the-service";
	@I18NMessage("Use Compression")
    public static final String USE_COMPRESSION = "Labels.UI.use-compression";
	/**
	 * {0} fills the number of days. A number argument of 30 gives "Use 30-day Trial License", and
	 * 1000 gives "Use 1,000-day Trial License" because of locale grouping.
	 */
	@I18NMessage("Use {0}-day Trial License")
    public static final String USE_DAYS_DAY_TRIAL_LICENSE = "Messages.use-days-day-trial-license";
	/**
	 * The key wording differs from the constant name and the text. Bundles look it up by this
	 * exact string.
	 */
	@I18NMessage("Use Default Connection Information")
    public static final String USE_DEFAULT_TEMP_CONNECTION = "Labels.UI.use-default-defailt-connection-infromation";
	@I18NMessage("Use Default Temp Directory")
    public static final String USE_DEFAULT_TEMP_DIRECTORY = "Labels.UI.use-default-temp-directory";
	@I18NMessage("Use Discovered Base Directory")
    public static final String USE_DISCOVERED_BASE_DIRECTORY = "Labels.UI.use-discovered-base-directory";
	@I18NMessage("Use Discovered Data Directory")
    public static final String USE_DISCOVERED_DATA_DIRECTORY = "Labels.UI.use-discovered-data-directory";
	@I18NMessage("Use existing license key, no activation required.")
    public static final String USE_EXISTING_LICENSE_KEY = "Labels.UI.use-existing-license-key";
	@I18NMessage("Use Existing LVM Volume Groups on Host")
    public static final String USE_EXISTING_LVM_VOLUME_GROUPS_ON_HOST = "Labels.UI.use-existing-lvm-volume-groups-on-host";
	@I18NMessage("Use Existing Partition Tables on Host")
    public static final String USE_EXISTING_PARTITION_TABLES_ON_HOST = "Labels.UI.use-existing-partition-tables-on-host";
	@I18NMessage("Use Existing Software RAID Devices on Host")
    public static final String USE_EXISTING_SOFTWARE_RAID_DEVICES_ON_HOST = "Labels.UI.use-existing-software-raid-devices-on-host";
	@I18NMessage("Use Existing Storage Configuration")
    public static final String USE_EXISTING_STORAGE_CONFIGURATION = "Labels.UI.use-existing-storage-configuration";
	@I18NMessage("Use Generated Filename")
    public static final String USE_GENERATED_FILENAME = "Labels.UI.use-generated-filename";

    /**
     * Each constant's value is a resource key, not display text. The annotation holds the English
     * text for that key. Callers must resolve the key before showing it. Changing a key string
     * detaches it from every translation filed under the old one.
     */
    @I18NMessage("Use operating system's timezone")
    public static final String USE_OPERATING_SYSTEMS_TIMEZONE = "Messages.use-operating-systems-timezone";
    @I18NMessage("Use Original Authentication Credentials")
    public static final String USE_ORIGINAL_AUTHENTICATION_CREDENTIALS = "Labels.UI.use-original-authentication-credentials";
    @I18NMessage("Use Server's Default Language")
    public static final String USE_SERVERS_DEFAULT_LANGUAGE = "Messages.use-servers-default-language";
    @I18NMessage("Use SMTP Authentication")
    public static final String USE_SMTP_AUTHENTICATION = "Labels.UI.use-smtp-authentication";
    @I18NMessage("Use SSL?")
    public static final String USE_SSL_QUESTION = "Labels.UI.use-ssl-question";
    @I18NMessage("Use the Windows Disk Manager to re-create your Dynamic Disk configuration (e.g. spanned volumes or Software RAID)")
    public static final String USE_THE_WINDOWS_DISK_MANAGER_TO_RECREATE_YOUR_DYNAMIC_DISK_CONFIGURATION = "Messages.UI.use-the-windows-disk-manager-to-recreate-your-dynamic-disk-configuration";
    @I18NMessage("Specify a virtuozzo Container ID")
    public static final String USE_VIRTUOZZO_CONTAINER_ID = "Labels.UI.use-virtuozzo-container-id";
    @I18NMessage("Used")
    public static final String USED = "Labels.UI.used";
    /**
     * USED and USED_SPACE carry the same English text under separate keys, so a translation can
     * word the two uses differently. Merging them would force one wording on both.
     */
    @I18NMessage("Used")
    public static final String USED_SPACE = "Labels.UI.used-space";
    @I18NMessage("User")
    public static final String USER = "Labels.UI.user";
    @I18NMessage("The administrators assigned to the user grant those users the ability to manage this user's permissions.")
    public static final String USER_ADMINISTRATORS_TOOLTIP = "Messages.UI.Tooltips.user-administrators-tooltip";
    @I18NMessage("User and group update messages have been queued for the Backup Manager")
    public static final String USER_AND_GROUP_UPDATE_MESSAGES_HAVE_BEEN_QUEUED_FOR_THE_CDP_SERVER = "Messages.UI.user-and-group-update-messages-have-been-queued-for-the-cdp-server";
    @I18NMessage("User attributes may only be specified for power-users.")
    public static final String USER_ATTRIBUTES_MAY_ONLY_BE_SPECIFIED_FOR_POWER_USERS = "Messages.API.user-attributes-may-only-be-specified-for-power-users";
    @I18NMessage("User-based administration")
    public static final String USER_BASED_ADMINISTRATION = "Labels.UI.user-based-administration";
    @I18NMessage("User-based administration with storage quotas (Volumes). No groups.")
    public static final String USER_BASED_ADMINISTRATION_CUSTOMERS_CAN_CREATE_THEIR_OWN_USERS = "Labels.UI.user-based-administration-customers-can-create-their-own-users";
    @I18NMessage("User can create and administrate servers")
    public static final String USER_CAN_CREATE_AND_ADMINISTRATE_AGENTS = "Labels.UI.user-can-create-and-administrate-agents";
    @I18NMessage("User can create and administrate sub-users")
    public static final String USER_CAN_CREATE_AND_ADMINISTRATE_SUB_USERS = "Labels.UI.user-can-create-and-administrate-sub-users";
    @I18NMessage("You cannot delete your own user account")
    public static final String User_CAN_NOT_DELETE_HIMSELF = "Messages.UI.user-can-not-delete-himself";
    @I18NMessage("User cannot be added to agent because the user already exists")
    public static final String USER_CANNOT_BE_ADDED_TO_AGENT_BECAUSE_THE_USER_ALREADY_EXISTS = "Messages.UI.user-cannot-be-added-to-agent-because-the-user-already-exists";
    @I18NMessage("User cannot be added to agent because the user is the agent's owner")
    public static final String USER_CANNOT_BE_ADDED_TO_AGENT_BECAUSE_THE_USER_IS_THE_AGENTS_OWNER = "Messages.UI.user-cannot-be-added-to-agent-because-the-user-is-the-agents-owner";
    @I18NMessage("The confirm password field is a safety mechanism to make sure that the password entered is what you fully intended it to be. It cannot be empty and must match the password field.")
    public static final String USER_CONFIRM_PASSWORD_TOOLTIP = "Messages.UI.Tooltips.user-confirm-password-tooltip";
    @I18NMessage("User Count")
    public static final String USER_COUNT = "Labels.UI.user-count";
    @I18NMessage("User Details for {0}")
    public static final String USER_DETAILS_FOR = "Labels.UI.user-details-for";
    @I18NMessage("User directories")
    public static final String USER_DIRECTORIES = "Labels.UI.user-directories";
    /**
     * Doubled apostrophes are MessageFormat escapes, and each renders as one apostrophe. With
     * argument "bm1" the text below reads: Backup Manager 'bm1' is not associated with this DCC,
     * removing from DCC. A single apostrophe would open a quoted literal and print {0} without
     * substituting it.
     */
    @I18NMessage("Backup Manager ''{0}'' is not associated with this DCC, removing from DCC")
    public static final String USER_DOES_NOT_EXIST_NO_CDP = "Messages.UI.user-does-not-exists-on-cdp";
    @I18NMessage("User Not Found on Backup Manager ''{0}''")
    public static final String USER_DOES_NOT_EXIST_ON_CDP = "Messages.UI.user-does-not-exists-on-cdp";
    /**
     * Same apostrophe escaping as above. With id 7 this reads: ... Backup Manager with id '7'.
     */
    @I18NMessage("User does not have permission to access Backup Manager with id ''{0}''")
    public static final String USER_DOES_NOT_HAVE_PERMISSION_TO_ACCESS_CDP = "Messages.API.user-does-not-have-permission-to-access-cdp";
    @I18NMessage("The groups a user is assigned to grant the user additional privileges on agents and volumes. The user will have all the permissions of a group they belong to, unless those permissions have been specifically denied at the user-level.")
    public static final String USER_GROUPS_TOOLTIP = "Messages.UI.Tooltips.user-groups-tooltip";
    @I18NMessage("User has reached their max agent count")
    public static final String USER_HAS_REACHED_THEIR_MAX_AGENT_COUNT = "Messages.UI.user-has-reached-their-max-agent-count";
    /**
     * Unlike the agent-count and sub-user-count messages, this one needs the limit as {0}. With 5
     * it reads "User has reached their max server count: 5".
     */
    @I18NMessage("User has reached their max server count: {0}")
    public static final String USER_HAS_REACHED_THEIR_MAX_SERVER_COUNT = "Messages.UI.user-has-reached-their-max-server-count";
    @I18NMessage("User has reached their max sub-user count")
    public static final String USER_HAS_REACHED_THEIR_MAX_SUB_USER_COUNT = "Messages.UI.user-has-reached-their-max-sub-user-count";
    @I18NMessage("User ID not found")
    public static final String USER_ID_NOT_FOUND = "Messages.API.user-id-not-found";
    @I18NMessage("User ID on agent permissions should be the same ID as the user being modified.")
    public static final String USER_ID_ON_AGENT_PERMISSIONS_SHOULD_BE_THE_SAME_ID_AS_THE_USER_BEING_MODIFIED = "Messages.API.user-id-on-agent-permissions-should-be-the-same-id-as-the-user-being-modified";
    @I18NMessage("User ID should not be specified when assigning agent permissions to a new user, it will be auto-filled with the new user's ID.")
    public static final String USER_ID_SHOULD_NOT_BE_SPECIFIED_WHEN_ASSIGNING_AGENT_PERMISSIONS_TO_A_NEW_USER = "Messages.API.user-id-should-not-be-specified-when-assigning-agent-permissions-to-a-new-user";
    @I18NMessage("User is a Data Center Console user")
    public static final String USER_IS_A_DATA_CENTER_CONSOLE_USER = "Messages.API.user-is-a-data-center-console-user";
    @I18NMessage("User is not a power-user")
    public static final String USER_IS_NOT_A_POWER_USER = "Messages.API.user-is-not-a-power-user";
    @I18NMessage("User is not a sub-user")
    public static final String USER_IS_NOT_A_SUB_USER = "Messages.API.user-is-not-a-sub-user";
    @I18NMessage("User may only have one Administrator")
    public static final String USER_MAY_ONLY_HAVE_ONE_ADMINSTRATOR = "Messages.UI.user-may-only-have-one-administrator";
    /**
     * Same English wording as USERNAME_MUST_BE_X_CHARACTERS_OR_LESS apart from casing, but under
     * another key and prefix, so each is translated on its own. With 32 this reads "UserName must
     * be 32 characters or less".
     */
    @I18NMessage("UserName must be {0} characters or less")
    public static final String USER_NAME_MUST_BE_X_CHARACTERS_OR_LESS = "Messages.Main.user-name-must-be-x-characters-or-less";
    /**
     * Same apostrophe escaping. With "jdoe" this reads "User ('jdoe') no longer exists on this
     * Backup Manager".
     */
    @I18NMessage("User (''{0}'') no longer exists on this Backup Manager")
    public static final String USER_NO_LONGER_EXISTS_ON_THIS_CDP_SERVER = "Warnings.Main.user-no-longer-exists-on-this-cdp-server";
    @I18NMessage("User not found")
    public static final String USER_NOT_FOUND = "Messages.VALIDATION.user-not-found";
    @I18NMessage("User object cannot be null")
    public static final String USER_OBJECT_CANNOT_BE_NULL = "Errors.Main.user-object-cannot-be-null";
    @I18NMessage("User Options")
    public static final String USER_OPTIONS = "Labels.UI.user-options";
    @I18NMessage("The password is a secret string the user will use to log in to the Backup Manager. It cannot be empty and must match the confirm password field.")
    public static final String USER_PASSWORD_TOOLTIP = "Messages.UI.Tooltips.user-password-tooltip";
    @I18NMessage("User permission must be set")
    public static final String USER_PERMISSION_MUST_BE_SET = "Messages.UI.user-permission-must-be-set";
    @I18NMessage("Assigning sub-users to this user will give this user the ability to manage those user's permissions.")
    public static final String USER_SUB_USERS_TOOLTIP = "Messages.UI.Tooltips.user-sub-users-tooltip";
    @I18NMessage("User Type")
    public static final String USER_TYPE = "Labels.UI.user-type";
    @I18NMessage("User type must be super-user in this product.")
    public static final String USER_TYPE_MUST_BE_SUPER_USER_IN_THIS_PRODUCT = "Messages.API.user-type-must-be-super-user-in-this-product";
    @I18NMessage("The username is a unique name identifying the user and will be used to login to the Backup Manager. It cannot be the same as the username for any other user.")
    public static final String USER_USERNAME_TOOLTIP = "Messages.UI.Tooltips.user-username-tooltip";
    @I18NMessage("Username")
    public static final String USERNAME = "Labels.UI.username";
    @I18NMessage("Username cannot be empty")
    public static final String USERNAME_CANNOT_BE_EMPTY = "Messages.UI.username-cannot-be-empty";
    /**
     * Same apostrophe escaping. With "jdoe" this reads "Username 'jdoe' is already in use."
     */
    @I18NMessage("Username ''{0}'' is already in use.")
    public static final String USERNAME_IS_ALREADY_IN_USE = "Messages.API.username-is-already-in-use";
    @I18NMessage("Username is in use")
    public static final String USERNAME_IS_IN_USE = "Errors.Main.username-is-in-use";
    @I18NMessage("Username must be {0} characters or less")
    public static final String USERNAME_MUST_BE_X_CHARACTERS_OR_LESS = "Errors.Main.username-must-be-x-characters-or-less";
    @I18NMessage("Users")
    public static final String USERS = "Labels.UI.users";
    @I18NMessage("Assigning agents to this user will grant (or deny) this user specific privileges for that agent. The user-level privileges override any group-level privileges.")
    public static final String USERS_AGENTS_TOOLTIP = "Messages.UI.Tooltips.user-agents-tooltip";
    @I18NMessage("Users and Groups")
    public static final String USERS_AND_GROUPS = "Labels.UI.users-and-groups";
    @I18NMessage("Users assigned to a volume will have the ability to create disk safes inside that volume.")
    public static final String USERS_ASSIGNED_TO_A_VOLUME_WILL_HAVE_THE_ABILITY_TO_CREATE_DISK_SAFES_INSIDE_THAT_VOLUME = "Messages.users-assigned-to-a-volume-will-have-the-ability-to-create-disk-safes-inside-that-volume";
    @I18NMessage("Users belonging to groups assigned to a volume will have the ability to create disk safes inside that volume.")
    public static final String USERS_BELONGING_TO_GROUPS_ASSIGNED_TO_A_VOLUME_WILL_HAVE_THE_ABILITY_TO_CREATE_DISK_SAFES_INSIDE_THAT_VOLUME = "Messages.users-belonging-to-groups-assigned-to-a-volume-will-have-the-ability-to-create-disk-safes-inside-that-volume";
    @I18NMessage("Users cannot be assigned to agents in the current product configuration.")
    public static final String USERS_CANNOT_BE_ASSIGNED_TO_AGENTS_IN_THE_CURRENT_PRODUCT_CONFIGURATION = "Messages.API.users-cannot-be-assigned-to-agents-in-the-current-product-configuration";
    @I18NMessage("Users cannot be assigned to volumes in the current product configuration.")
    public static final String USERS_CANNOT_BE_ASSIGNED_TO_VOLUMES_IN_THE_CURRENT_PRODUCT_CONFIGURATION = "Messages.API.users-cannot-be-assigned-to-volumes-in-the-current-product-configuration";
    @I18NMessage("Users to Add as Recipients")
    public static final String USERS_TO_ADD_AS_RECEIPIENTS = "Labels.UI.users-to-add-as-receipients";
    @I18NMessage("Assigning volumes to this user will grant this user permission to view and manage disk safes on that volume.")
    public static final String USERS_VOLUMES_TOOLTIP = "Messages.UI.Tooltips.user-volumes-tooltip";
    /**
     * Same English text as USER_TYPE under a distinct key. The two can diverge in translation, so
     * callers must pick the one whose key matches their bundle entry.
     */
    @I18NMessage("User Type")
    public static final String USERTYPE = "Labels.UI.usertype";
    @I18NMessage("Using Server's Hostname")
    public static final String USING_AGENTS_HOSTNAME = "Labels.UI.using-agents-hostname";
    @I18NMessage("Using alternate credentials")
    public static final String USING_ALTERNATE_CREDENTIALS = "Labels.UI.using-alternate-credentials";
    @I18NMessage("Using alternate hostname")
    public static final String USING_ALTERNATE_HOSTNAME = "Labels.UI.using-alternate-hostname";
    @I18NMessage("Using default temp directory")
    public static final String USING_DEFAULT_TEMP_DIRECTORY = "Labels.UI.using-default-temp-directory";
    @I18NMessage("Using default temporary instance connection")
    public static final String USING_DEFAULT_TEMP_INSTANCE = "Labels.UI.using-default-temp-instance-connection";
    @I18NMessage("Using discovered base directory")
    public static final String USING_DISCOVERED_BASE_DIRECTORY = "Labels.UI.using-discovered-base-directory";
    @I18NMessage("Using discovered data directory")
    public static final String USING_DISCOVERED_DATA_DIRECTORY = "Labels.UI.using-discovered-data-directory";
    @I18NMessage("Using generated filename")
    public static final String USING_GENERATED_FILENAME = "Labels.UI.using-generated-filename";
    @I18NMessage("Using gzip compression on tar file")
    public static final String USING_GZIP_COMPRESSION_ON_TAR_FILE = "Labels.UI.using-gzip-compression-on-tar-file";
    @I18NMessage("Using original credentials")
    public static final String USING_ORIGINAL_CREDENTIALS = "Labels.UI.using-original-credentials";
    @I18NMessage("Using specified base directory")
    public static final String USING_SPECIFIED_BASE_DIRECTORY = "Labels.UI.using-specified-base-directory";
    @I18NMessage("Using specified data directory")
    public static final String USING_SPECIFIED_DATA_DIRECTORY = "Labels.UI.using-specified-data-directory";
    @I18NMessage("Using specified temp directory")
    public static final String USING_SPECIFIED_TEMP_DIRECTORY = "Labels.UI.using-specified-temp-directory";
    @I18NMessage("Using specified temporary instance connection")
    public static final String USING_SPECIFIED_TEMP_INSTANCE = "Labels.UI.using-specified-temp-instance-connection";
    /**
     * Argument order is fixed: {0} fills the Windows location and {1} the Linux one. Passing them
     * the other way round swaps the paths in the shown text.
     */
    @I18NMessage("Using the default temp directory will create a directory in an OS-specific default location ({0} for Windows, {1} for Linux)")
    public static final String USING_THE_DEFAULT_TEMP_DIRECTORY_WILL_CREATE_A_DIRECTORY_IN_AN_OS_SPECIFIC_DEFAULT_LOCATION = "Messages.UI.using-the-default-temp-directory-will-create-a-directory-in-an-os-specific-default-location";
    @I18NMessage("Using the existing LVM volume groups will use the volume groups already present on the target host (if any)")
    public static final String USING_THE_EXISTING_LVM_VOLUME_GROUPS_WILL_USE_THE_VOLUME_GROUPS_ALREADY_PRESENT_ON_THE_TARGET_HOST = "Messages.UI.using-the-existing-lvm-volume-groups-will-use-the-volume-groups-already-present-on-the-target-host";
    @I18NMessage("Using the existing partition tables will use the partition layout already present on the target host.")
    public static final String USING_THE_EXISTING_PARTITION_TABLES_WILL_USE_THE_PARTITION_LAYOUT_ALREADY_PRESENT_ON_THE_TARGET_HOST = "Messages.UI.using-the-existing-partition-tables-will-use-the-partition-table-layout-already-present-on-the-target-host";
    @I18NMessage("Using the existing software RAID devices will use the RAID devices already present on the target host (if any)")
    public static final String USING_THE_EXISTING_SOFTWARE_RAID_DEVICES_WILL_USE_THE_RAID_DEVICES_ALREADY_PRESENT_ON_THE_TARGET_HOST = "Messages.UI.using-the-existing-software-raid-devices-will-use-the-raid-devices-already-present-on-the-target-host";
    @I18NMessage("Using the original credentials will use the username and password used to connect when the recovery point was created.")
    public static final String USING_THE_ORIGINAL_CREDENTIALS_WILL_USE_THE_USERNAME_AND_PASSWORD_USED_TO_CONNECT_WHEN_THE_RECOVERY_POINT_WAS_CREATED = "Messages.UI.using-the-original-credentials-will-use-the-username-and-password-used-to-connect-when-the-recovery-point-was-created";
    @I18NMessage("Using user-specified filename")
    public static final String USING_USER_SPECIFIED_FILENAME = "Labels.UI.using-user-specified-filename";
    /**
     * When {0} is passed as a number, MessageFormat applies the locale's digit grouping, so 1000
     * prints as "1,000" in English. A string argument is inserted as given.
     */
    @I18NMessage("Using {0} threads for parallel table restores")
    public static final String USING_X_THREADS_FOR_PARALLEL_TABLE_RESTORES = "Messages.Main.using-x-threads-for-parallel-table-restores";
    @I18NMessage("Vacuum")
    public static final String VACUUM = "Labels.UI.vacuum";
    /**
     * Same pattern as VALUE_PAREN but with its own key, so a translation may reorder or reword it
     * for this use only. With "a" and "b" this gives "a (b)".
     */
    @I18NMessage("{0} ({1})")
    public static final String VACUUM_BYTES_PAGES_DELTAS_RECEIVED = "Labels.UI.vacuum-bytes-pages-deltas-received";
    @I18NMessage("Vacuum completed successfully")
    public static final String VACUUM_COMPLETED_SUCCESSFULLY = "Messages.UI.vacuum-completed-successfully";
    @I18NMessage("Vacuum completed with alerts")
    public static final String VACUUM_COMPLETED_WITH_ALERTS = "Messages.UI.vacuum-completed-with-alerts";
    @I18NMessage("Vacuum Disk Safe")
    public static final String VACUUM_DISK_SAFE = "Labels.UI.vacuum-disk-safe";
    @I18NMessage("Vacuum Disk Safe Summary")
    public static final String VACUUM_DISK_SAFE_SUMMARY = "Labels.UI.vacuum-disk-safe-summary";
    @I18NMessage("Vacuuming will reduce the on-disk size of the disk safe. Vaccuming may also increase internal fragmentation and make the disk safe slower in the future.")
    public static final String VACUUM_DISK_SAFE_WARNING = "Messages.UI.vacuum-disk-safe-warning";
    @I18NMessage("Vacuum Rate")
    public static final String VACUUM_RATE = "Labels.UI.vacuum-rate";
    @I18NMessage("Vacuum scheduled")
    public static final String VACUUM_SCHEDULED = "Messages.UI.vacuum-scheduled";
    @I18NMessage("Vacuum Selected")
    public static final String VACUUM_SELECTED = "Labels.UI.vacuum-selected";
    /**
     * Same English text as VACUUM under a different key and prefix, so the task name and the label
     * translate separately.
     */
    @I18NMessage("Vacuum")
    public static final String VACUUM_TASK = "Messages.Main.vacuum-task";
    @I18NMessage("Vacuuming")
    public static final String VACUUMING = "Labels.UI.vacuuming";
    /**
     * Takes four arguments in order. With "a", "b", 1, 2 this gives "Vacuuming device a  (b)  (1 /
     * 2)". The double spaces between groups are part of the pattern and appear in the output.
     */
    @I18NMessage("Vacuuming device {0}  ({1})  ({2} / {3})")
    public static final String VACUUMING_DEVICE_PAGE = "Errors.Main.vacuuming-device-page";
    @I18NMessage("Scheduling task to vacuum disk safe")
    public static final String VACUUMING_DISK_SAFE = "Messages.UI.vacuuming-disk-safe";
    @I18NMessage("Scheduling task to Vacuum disk safes")
    public static final String VACUUMING_DISK_SAFES = "Messages.UI.vacuuming-disk-safes";
    @I18NMessage("Vacuuming {0}")
    public static final String VACUUMING_VALUE = "Messages.UI.vacuuming";
    @I18NMessage("Valid")
    public static final String VALID = "Labels.UI.valid";
    /**
     * The two spaces after the colon are part of the pattern and show in the output.
     */
    @I18NMessage("Valid until:  {0}")
    public static final String VALID_UNTIL_MESSAGE = "Messages.Main.valid-until";
    @I18NMessage("Validating")
    public static final String VALIDATING = "Messages.validating";
    @I18NMessage("Validator is passed in object of wrong type.")
    public static final String VALIDATOR_IS_PASSED_IN_OBJECT_OF_WRONG_TYPE = "Messages.VALIDATION.validator-is-passed-in-object-of-wrong-type";
    @I18NMessage("Value")
    public static final String VALUE = "Labels.UI.value";
    @I18NMessage("Value cannot be empty")
    public static final String VALUE_CANNOT_BE_EMPTY = "Messages.UI.value-cannot-be-empty";
    /**
     * The constant is named for its pattern, while its key carries an unrelated name. Bundles
     * match on the key string, so the key must stay as written even if the constant is renamed.
     * With "a" and "b" this gives "a: b".
     */
    @I18NMessage("{0}: {1}")
    public static final String VALUE_COLON_VALUE = "Labels.UI.taskhistory-dpp-device-speed-label";
    /**
     * Wraps a single argument; with "x" this gives "(x)".
     */
    @I18NMessage("({0})")
    public static final String VALUE_IN_PARENTHESIS = "Labels.UI.value-in-parenthesis";
    @I18NMessage("Value must be greater then zero")
    public static final String VALUE_MUST_BE_GREATER_THEN_ZERO = "Messages.UI.value_must_be_greater_then_zero";
    /**
     * Named for its pattern, with a key of a different name; keep the key string as is. With 5 and
     * 10 this gives "5 / 10".
     */
    @I18NMessage("{0} / {1}")
    public static final String VALUE_OVER_VALUE = "Labels.UI.filerestore-bytes-restored";
    @I18NMessage("{0} ({1})")
    public static final String VALUE_PAREN = "Labels.UI.value-paren";
    /**
     * Named for its pattern, with a key of a different name; keep the key string as is. With "a"
     * and "b" this gives "a (File Excludes b)".
     */
    @I18NMessage("{0} (File Excludes {1})")
    public static final String VALUE_PAREN_FILE_EXCLUDES = "Labels.UI.dpp-replication-run-time";
    @I18NMessage("{0} physical licenses have been applied to virtual servers.")
    public static final String VALUE_PHYSICAL_LICENSES_HAVE_BEEN_APPLIED_TO_VIRTUAL_SERVERS = "Messages.value-physical-licenses-have-been-applied-to-virtual-servers";
    /**
     * Takes three arguments in order and keeps a key of a different name. With "a", "b", "c" this
     * gives "a (Snapshot: b File Excludes: c)".
     */
    @I18NMessage("{0} (Snapshot: {1} File Excludes: {2})")
    public static final String VALUE_SNAPSHOT_FILE_EXCLUDES = "Labels.UI.dpp-time-elapsed";
    /**
     * The arguments are name, position and total, in that order. With "a.txt", 3, 10 this gives
     * "Restoring a.txt (3 out of 10)". The key name differs from the constant name, and the key
     * string must be kept as is.
     */
    @I18NMessage("Restoring {0} ({1} out of {2})")
    public static final String VERBOSE_FILE_TRANSFER_RUNNING_STATUS = "Messages.Main.transferred-x-out-of-y";
    @I18NMessage("Verbose Status:")
    public static final String VERBOSE_RUNNING_STATUS = "Labels.UI.verbose-running-status";
    @I18NMessage("Verification found block checksum mismatch")
    public static final String VERIFICATION_BLOCK_CHECKSUM_MISMATCH = "Errors.Main.verification-block-checksum-mismatch";
    @I18NMessage("Verification Frequency")
    public static final String VERIFICATION_FREQUENCY = "Labels.UI.verification-frequency";
    @I18NMessage("Verification Log Level")
    public static final String VERIFICATION_LOG_LEVEL = "Labels.UI.verification-log-level";
    @I18NMessage("Verification Task Pool")
    public static final String VERIFICATION_TASK_POOL = "Labels.UI.verification-task-pool";
    @I18NMessage("Verified")
    public static final String VERIFIED = "Labels.UI.verified";


    /**
     * The key string, not the constant name, is what lookups match on. A constant can be renamed
     * without touching its key. Changing the key string orphans any translation already stored
     * under the old key.
     */
    @I18NMessage("You must pass in a valid disk safe.")
    String YOU_MUST_PASS_IN_A_VALID_DISK_SAFE = "Messages.API.you-must-pass-in-a-valid-disk-safe";

    @I18NMessage("You must provide a frequency value greater than 0 for the selected Exchange frequency type.")
    String YOU_MUST_A_PROVIDE_FREQUENCY_VALUE_FOR_THE_SELECTED_FREQUENCY_TYPE = "Messages.API.you-must-provide-a-frequency-value-for-the-selected-frequency-type";

    @I18NMessage("You must provide a valid file restore options object for this operation.")
    String YOU_MUST_PROVIDE_A_VALID_FILE_RESTORE_OPTIONS_OBJECT_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-valid-file-restore-options-object-for-this-operation";

    /**
     * The key prefix ("Errors.API", "Messages.API", "Messages.UI" or plain "Messages") is part of
     * the key. Lookups must use the full string exactly as written.
     */
    @I18NMessage("You must provide a non-null policy ID to access this policy service.")
    String YOU_MUST_PROVIDE_A_NON_NULL_POLICY_ID_TO_ACCESS_THIS_POLICY_SERVICE = "Errors.API.you-must-provide-a-non-null-policy-id-to-access-this-policy-service";

    @I18NMessage("You must be a super-user to access volume service.")
    String YOU_MUST_BE_A_SUPERUSER_TO_ACCESS_VOLUME_SERVICE = "Messages.API.you-must-be-a-super-user-to-access-volume-service";

    @I18NMessage("You must provide a valid GROUP ID for this operation.")
    String YOU_MUST_PROVIDE_A_VALID_GROUP_ID_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-valid-group-id-for-this-operation";

    @I18NMessage("You must pass in a recovery point with a valid recovery point ID for this operation.")
    String YOU_MUST_PASS_IN_A_RECOVERY_POINT_WITH_A_VALID_RECOVERY_POINT_ID_FOR_THIS_OPERATION = "Messages.API.you-must-pass-in-a-recovery-point-with-a-valid-recovery-point-id-for-this-operation";

    /**
     * The key and the constant name do not always use the same words. Copy the key text from here
     * rather than deriving it from the constant name.
     */
    @I18NMessage("You must provide a valid task execution context ID for this operation.")
    String YOU_MUST_PROVIDE_A_VALID_TASK_EXECUTION_CONTEXT_ID_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-task-execution-context-id-for-this-operation";

    @I18NMessage("You must provide a user with a UUID argument for this operation.")
    String YOU_MUST_PROVIDE_A_USER_WITH_A_UUID_ARGUMENT_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-user-with-a-uuid-argument-for-this-operation";

    @I18NMessage("You must provide a agent with a UUID argument for this operation.")
    String YOU_MUST_PROVIDE_A_AGENT_WITH_A_UUID_ARGUMENT_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-agent-with-a-uuid-for-this-operation";

    @I18NMessage("You must be a super-user to access this method.")
    String YOU_MUST_BE_A_SUPER_USER_TO_ACCESS_THIS_METHOD = "Messages.API.you-must-be-a-super-user-to-access-this-method";

    @I18NMessage("You must also specify a path on the target host to put the file. The path must be absolute and formatted correctly for the target host's operating system.")
    String YOU_MUST_ALSO_SPECIFY_A_PATH_ON_THE_TARGET_HOST_TO_PUT_THE_FILE = "Messages.UI.you-must-also-specify-a-path-on-the-target-host-to-put-the-file";

    @I18NMessage("You must pass in a disk safe with a valid disk safe ID for this operation.")
    String YOU_MUST_PASS_IN_A_DISK_SAFE_WITH_A_VALID_DISK_SAFE_ID_FOR_THIS_SERVICE = "Messages.API.you-must-pass-in-a-disk-safe-with-a-valid-disk-safe-id-for-this-service";

    /**
     * Only the annotation text is shown to users. It says "Backup Manager" while the constant and
     * key keep "cdp", so the wording can be edited without changing the key.
     */
    @I18NMessage("You must be a super-user to register Backup Managers.")
    String YOU_MUST_BE_A_SUPER_USER_TO_REGISTER_CDP_SERVERS = "Messages.API.you-must-be-a-super-user-to-register-cdp-servers";

    @I18NMessage("You must choose a frequency type")
    String YOU_MUST_CHOOSE_A_FREQUENCY_TYPE = "Messages.UI.you-must-choose-a-frequency-type";

    @I18NMessage("You must provide a user with valid user properties for this operation.")
    String YOU_MUST_PROVIDE_A_USER_WITH_VALID_PROPERTIES_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-user-with-valid-properties-for-this-operation";

    @I18NMessage("You must be a super-user to access the group service.")
    String YOU_MUST_BE_A_SUPER_USER_TO_ACCESS_THE_GROUP_SERVICE = "Messages.API.you-must-be-a-super-user-to-access-the-group-service";

    @I18NMessage("You must pass in a valid agent id for this operation.")
    String YOU_MUST_PASS_IN_A_VALID_AGENT_ID_FOR_THIS_OPERATION = "Messages.API.you-must-pass-in-a-valid-agent-id-for-this-operation";

    @I18NMessage("You must provide a agent with a valid agent and manager UUID argument for this operation.")
    String YOU_MUST_PROVIDE_A_AGENT_WITH_A_VALID_AGENT_AND_CDP_UUID_ARGUMENT_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-agent-with-a-vaild-agent-and-cdp-uuid-for-this-operation";

    @I18NMessage("You must enter your current password to change your user settings")
    String YOU_MUST_ENTER_YOUR_CURRENT_PASSWORD_TO_CHANGE_YOUR_USER_SETTINGS = "Messages.UI.you-must-enter-your-current-password-to-change-your-user-settings";

    @I18NMessage("You must provide a agent with a valid manager UUID argument for this operation.")
    String YOU_MUST_PROVIDE_A_AGENT_WITH_A_VALID_CDP_UUID_ARGUMENT_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-agent-with-a-vaild-cdp-uuid-for-this-operation";

    @I18NMessage("You must provide a disk safe object with a path argument for this operation.")
    String YOU_MUST_PROVIDE_A_DISK_SAFE_OBJECT_WITH_A_PATH_ARGUMENT_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-disk-safe-object-with-a-path-argument-for-this-operation";

    @I18NMessage("You must define how frequently the report will be run.")
    String YOU_MUST_DEFINE_HOW_FREQUENTLY_THE_REPORT_WILL_BE_RUN = "Messages.UI.you-must-define-how-frequently-the-report-will-be-run";

    @I18NMessage("You must define the recipients for the report.")
    String YOU_MUST_DEFINE_THE_RECEIPIENTS_FOR_THE_REPORT = "Messages.UI.you-must-define-the-receipients-for-the-report";

    @I18NMessage("You must choose at least one day of the week ")
    String YOU_MUST_CHOOSE_AT_LEAST_ONE_DAY_OF_THE_WEEK = "Messages.UI.you-must-choose-at-least-one-day-of-the-week";

    @I18NMessage("You must choose at least one month of the year")
    String YOU_MUST_CHOOSE_AT_LEAST_ONE_MONTH_OF_THE_YEAR = "Messages.UI.you-must-choose-at-least-one-month-of-the-year";

    @I18NMessage("You must choose at least one day of the month")
    String YOU_MUST_CHOOSE_AT_LEAST_ONE_DAY_OF_THE_MONTH = "Messages.UI.you-must-choose-at-least-one-day-of-the-month";

    @I18NMessage("You must choose at least one hour of the day")
    String YOU_MUST_CHOOSE_AT_LEAST_ONE_HOUR_OF_THE_DAY = "Messages.UI.you-must-choose-at-least-one-hour-of-the-day";

    /**
     * This is the only message here with a placeholder, so callers must supply one argument, the
     * encryption type name. The doubled single quotes follow java.text.MessageFormat quoting and
     * render as one quote on each side. For an argument of AES-256 the output is: You must provide
     * a passphrase for 'AES-256' encryption type. A lone single quote would start a quoted
     * section, and {0} would then print literally instead of being filled in.
     */
    @I18NMessage("You must provide a passphrase for ''{0}'' encryption type")
    String YOU_MUST_PROVIDE_A_PASSPHRASE_FOR_THIS_ENCRYPTION_TYPE = "Messages.API.you-must-provide-passphrase-for-encryption-type";

    @I18NMessage("You must provide a report with a ID argument for this operation.")
    String YOU_MUST_PROVIDE_A_REPORT_WITH_A_ID_ARGUMENT_FOR_THIS_OPERATION = "Messages.API.you-must-provide-report-with-a-id-argument-for-this-operation";

    @I18NMessage("You must provide a valid base path for this operation.")
    String YOU_MUST_PROVIDE_A_VALID_BASE_PATH_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-valid-base-path-for-this-operation";

    @I18NMessage("You must provide a valid Backup Manager ID for this operation.")
    String YOU_MUST_PROVIDE_A_VALID_CDP_ID_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-valid-cdp-id-for-this-operation";

    /**
     * This key has an underscore after "you" where the other keys use hyphens. Lookups must match
     * it character for character.
     */
    @I18NMessage("You must not provide frequency values when frequency type is ON_DEMAND.")
    String YOU_MUST_NOT_PROVIDE_FREQUENCY_VALUES_WHEN_FREQUENCY_TYPE_IS_ON_DEMAND = "Messages.API.you_must-not-provide-frequency-values-when-frequency-type-is-on-demand";

    @I18NMessage("You must provide a valid report argument for this operation.")
    String YOU_MUST_PROVIDE_A_REPORT_ARGUMENT_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-valid-report-argument-for-this-operation";

    @I18NMessage("You must provide a valid report ID argument for this operation.")
    String YOU_MUST_PROVIDE_A_VALID_REPORT_ID_ARGUMENT_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-valid-report-id-argument-for-this-operation";

    @I18NMessage("You must provide a disk safe object with name, path and agentid argument for this operation.")
    String YOU_MUST_PROVIDE_A_DISK_SAFE_OBJECT_WITH_NAME_PATH__AND_AGENTID_ARGUMENT_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-disk-safe-object-with-name-path-and-agentid-argument-for-this-operation";

    @I18NMessage("You must provide a disk safe object with agentid argument for this operation.")
    String YOU_MUST_PROVIDE_A_DISK_SAFE_OBJECT_WITH_AGENTID_ARGUMENT_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-disk-safe-object-with-agentid-argument-for-this-operation";

    @I18NMessage("You must choose an agent before managing devices")
    String YOU_MUST_CHOOSE_AN_AGENT_BEFORE_MANAGING_DEVICES = "Messages.you-must-choose-an-agent-before-managing-devices";

    @I18NMessage("You must choose a disk")
    String YOU_MUST_CHOOSE_A_DISK = "Messages.you-must-choose-a-disk";

    @I18NMessage("You must choose the server to filter the report on.")
    String YOU_MUST_CHOOSE_THE_AGENTS_TO_FILTER_THE_REPORT_ON = "Messages.UI.you-must-choose-the-agents-to-filter-the-report-on";

    @I18NMessage("You must choose whether to include tasks with alerts or tasks without alerts.")
    String YOU_MUST_CHOOSE_WHETHER_TO_INCLUDE_TASKS_WITH_ALERTS_OR_TASKS_WITHOUT_ALERTS = "Messages.UI.you-must-choose-whether-to-include-tasks-with-alerts-or-tasks-without-alerts";

    @I18NMessage("You must choose the task states to filter the report on.")
    String YOU_MUST_CHOOSE_THE_TASK_STATES_TO_FILTER_THE_REPORT_ON = "Messages.UI.you-must-choose-the-task-states-to-filter-the-report-on";

    @I18NMessage("You must choose the task types to filter the report on.")
    String YOU_MUST_CHOOSE_THE_TASK_TYPES_TO_FILTER_THE_REPORT_ON = "Messages.UI.you-must-choose-the-task-types-to-filter-the-report-on";

    @I18NMessage("You must choose the log message levels to filter the report on.")
    String YOU_MUST_CHOOSE_WHICH_LOG_MESSAGE_LEVELS_TO_FILTER_THE_REPORT_ON = "Messages.UI.you-must-choose-the-log-message-levels-to-filter-the-report-on";

    @I18NMessage("You may select from several filters on which to include or exclude the tasks in the report.")
    String YOU_MAY_SELECT_FROM_SEVERAL_FILTERS_ON_WHICH_TO_INCLUDE_OR_EXCLUDE_THE_TASKS_IN_THE_REPORT = "Messages.UI.you-may-select-from-several-filters-on-which-to-include-or-exclude-the-tasks-in-the-report";

    @I18NMessage("You must have access to at least one Agent to create a report.")
    String YOU_MUST_HAVE_ACCESS_TO_AT_LEAST_ONE_AGENT_TO_CREATE_A_REPORT = "Messages.UI.you-must-have-access-to-at-least-one-agent-to-create-a-report";

    @I18NMessage("You must be a super-user to create agents.")
    String YOU_MUST_BE_A_SUPER_USER_TO_CREATE_AGENTS = "Messages.API.you-must-be-a-super-user-to-create-agents";

    @I18NMessage("You must be a super-user to modify administrators of a sub-user.")
    String YOU_MUST_BE_A_SUPER_USER_TO_MODIFY_ADMINISTRATORS_OF_A_SUB_USER = "Messages.API.you-must-be-a-super-user-to-modify-administrators-of-a-sub-user";

    @I18NMessage("You must provide a disk safe object with a name argument for this operation.")
    String YOU_MUST_PROVIDE_A_DISK_SAFE_OBJECT_WITH_A_NAME_ARGUMENT_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-disk-safe-object-with-a-name-argument-for-this-operation";

    @I18NMessage("You must pass in a recovery point with a valid disk safe ID for this operation.")
    String YOU_MUST_PASS_IN_A_RECOVERY_POINT_WITH_A_VALID_DISK_SAFE_ID_FOR_THIS_SERVICE = "Messages.API.you-must-pass-in-a-recovery-point-with-a-valid-disk-safe-id-for-this-operation";

    @I18NMessage("You must provide a disk safe with a UUID argument for this operation.")
    String YOU_MUST_PROVIDE_A_DISK_SAFE_WITH_A_UUID_ARGUMENT_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-disk-safe-with-a-uuid-for-this-operation";

    @I18NMessage("You must provide a valid user ID for this operation.")
    String YOU_MUST_PROVIDE_A_VALID_USER_ID_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-valid-user-id-for-this-operation";

    @I18NMessage("You must define at least one agent permission.")
    String YOU_MUST_DEFINE_AT_LEAST_ONE_AGENT_PERMISSION = "Messages.API.you-must-define-at-least-one-agent-permission";

    @I18NMessage("You must provide a device with either content id or mount point for this operation")
    String YOU_MUST_PROVIDE_A_DEVICE_WITH_EITHER_CONTENTID_OR_MOUNT_POINT_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-device-with-either-content-id-or-mount-point-for-this-operation";

    @I18NMessage("You must be a super-user to delete agents.")
    String YOU_MUST_BE_A_SUPER_USER_TO_DELETE_AGENTS = "Messages.API.you-must-be-a-super-user-to-delete-agents";

    @I18NMessage("You must provide a user with a UUID argument to update a user.")
    String YOU_MUST_PROVIDE_A_USER_WITH_A_UUID_ARGUMENT_TO_UPDATE_A_USER = "Messages.API.you-must-provide-a-user-with-a-uuid-argument-to-update-a-user";

    @I18NMessage("You must be a super-user or power-user to access the user service.")
    String YOU_MUST_BE_A_SUPERUSER_OR_POWER_USER_TO_ACCESS_THIS_SERVICE = "Messages.API.you-must-be-a-superuser-or-poweruser-to-invoke-this-user-service";

    @I18NMessage("You must provide a user with a UUID argument to delete a user.")
    String YOU_MUST_PROVIDE_A_USER_WITH_A_UUID_ARGUMENT_TO_DELETE_A_USER = "Messages.API.you-must-provide-a-user-with-a-uuid-argument-to-delete-a-user";

    @I18NMessage("You must provide a frequency type to set the frequency values")
    String YOU_MUST_PROVIDE_A_FREQUENCY_TYPE_TO_SET_THE_FREQUENCY_VALUES = "Messages.API.you-must-provide-a-frequency-type-to-set-the-frequency-values";

    @I18NMessage("You must provide a GROUP with valid argument ID for this operation.")
    String YOU_MUST_PROVIDE_A_GROUP_WIYH_VALID_ID_ARGUMENT_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-group-with-valid-id-argument-for-this-operation";

    @I18NMessage("You must map all of the selected LVM volume groups.")
    String YOU_MUST_MAP_ALL_OF_THE_SELECTED_LVM_VOLUME_GROUPS = "Messages.UI.you-must-map-all-of-the-selected-lvm-volume-groups";

    @I18NMessage("You must map all of the selected swap devices")
    String YOU_MUST_MAP_ALL_OF_THE_SELECTED_SWAP_DEVICES = "Messages.UI.you-must-map-all-of-the-selected-swap-devices";

    @I18NMessage("You must map all of the selected partition tables")
    String YOU_MUST_MAP_ALL_OF_THE_SELECTED_PARTITION_TABLES = "Messages.UI.you-must-map-all-of-the-selected-partition-tables";

    @I18NMessage("You must map all of the selected filesystems")
    String YOU_MUST_MAP_ALL_OF_THE_SELECTED_FILESYSTEMS = "Messages.UI.you-must-map-all-of-the-selected-filesystems";

    @I18NMessage("You must map all of the selected software RAID devices.")
    String YOU_MUST_MAP_ALL_OF_THE_SELECTED_SOFTWARE_RAID_DEVICES = "Messages.UI.you-must-map-all-of-the-selected-software-raid-devices";

    @I18NMessage("You must provide a valid POLICY ID for this operation.")
    String YOU_MUST_PROVIDE_A_VALID_POLICY_ID_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-valid-policy-id-for-this-operation";

    @I18NMessage("You must provide a valid disk safe ID for this operation.")
    String YOU_MUST_PROVIDE_A_VALID_DISK_SAFE_ID_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-valid-disk-safe-id-for-this-operation";

    @I18NMessage("You must provide a valid file path for this operation.")
    String YOU_MUST_PROVIDE_A_VALID_FILE_PATH_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-valid-file-path-for-this-operation";

    @I18NMessage("You must provide a valid data protection policy for this operation.")
    String YOU_MUST_PROVIDE_A_VALID_DATA_PROTECTION_POLICY_FOR_THIS_OPERATION = "Errors.API.you-must-provide-a-valid-data-protection-policy-for-this-operation";

    @I18NMessage("You must provide a valid storage disk path.")
    String YOU_MUST_PROVIDE_A_VALID_STORAGE_DISK_PATH = "Messages.API.you-must-provide-a-valid-storage-disk-path";

    @I18NMessage("You must provide a valid volume ID for this operation.")
    String YOU_MUST_PROVIDE_A_VALID_VOLUME_ID_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-valid-volume-id-for-this-operation";

    /**
     * This message requires the policy's UUID to be unset, while the next one requires a UUID to
     * be present. Callers pick between them according to whether the operation expects an unset or
     * an existing UUID.
     */
    @I18NMessage("You must provide a policy with an unset UUID argument for this operation.")
    String YOU_MUST_PROVIDE_A_POLICY_WITH_AN_UNSET_UUID_ARGUMENT_FOR_THIS_OPERATION = "Errors.API.you-must-provide-a-policy-with-an-unset-uuid-argument-for-this-operation";

    @I18NMessage("You must provide a policy with a UUID argument for this operation.")
    String YOU_MUST_PROVIDE_A_POLICY_WITH_A_UUID_ARGUMENT_FOR_THIS_OPERATION = "Errors.API.you-must-provide-a-policy-with-a-uuid-argument-for-this-operation";

    @I18NMessage("You must provide a valid policy with UUID argument for this operation.")
    String YOU_MUST_PROVIDE_A_POLICY_WITH_VALID_POLICY_ID_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-valid-policy-with-uuid-for-this-operation";

    @I18NMessage("You must provide a valid directory entry")
    String YOU_MUST_PROVIDE_A_VALID_DIRECTORY_ENTRY = "Messages.UI.you-must-provide-a-valid-directory-entry";

    @I18NMessage("You must pass in a valid recovery point.")
    String YOU_MUST_PASS_IN_A_VALID_RECOVERY_POINT = "Messages.API.you-must-pass-in-a-valid-recovery-point";

    @I18NMessage("You must be a super-user to delete group.")
    String YOU_MUST_BE_A_SUPER_USER_TO_DELETE_GROUP = "Messages.API.you-must-be-a-super-user-to-delete-group";

    /**
     * These "before proceeding" restore-mapping messages have their own keys, separate from the
     * shorter "map all of the selected" messages above. Editing the text of one group leaves the
     * other unchanged.
     */
    @I18NMessage("You must map all the partition tables selected for restore before proceeding.")
    String YOU_MUST_MAP_ALL_THE_PARTITION_TABLES_SELECTED_FOR_RESTORE_BEFORE_PROCEEDING = "Messages.UI.you-must-map-all-the-partition-tables-selected-for-restore-before-proceeding";

    @I18NMessage("You must map all the filesystems selected for restore before proceeding.")
    String YOU_MUST_MAP_ALL_THE_FILESYSTEMS_SELECTED_FOR_RESTORE_BEFORE_PROCEEDING = "Messages.UI.you-must-map-all-the-filesystems-selected-for-restore-before-proceeding";

    @I18NMessage("You must map all the software RAID devices selected for restore before proceeding")
    String YOU_MUST_MAP_ALL_THE_SOFTWARE_RAID_DEVICES = "Messages.UI.you-must-map-all-the-software-raid-devices-selected-for-restore-before-proceeding";

    @I18NMessage("You must map all the LVM physical volumes selected for restore before proceeding")
    String YOU_MUST_MAP_ALL_THE_LVM_PHYSICAL_VOLUMES = "Messages.UI.you-must-map-all-the-lvm-physical-volumes-selected-for-restore-before-proceeding";

	/**
	 * Messages under Messages.API describe required arguments; each text names the argument that
	 * was missing so the caller can tell which one to supply.
	 */
	@I18NMessage("You must provide a volume with a UUID argument for this operation.")
	public static final String YOU_MUST_PROVIDE_A_VOLUME_WITH_A_UUID_ARGUMENT_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-volume-with-a-uuid-argument-for-this-operation";

	@I18NMessage("You must provide an alternate path for this operation.")
	public static final String YOU_MUST_PROVIDE_AN_ALTERNATE_PATH_FOR_THIS_OPERATION = "Messages.API.you-must-provide-an-alternate-path-for-this-operation";

	@I18NMessage("You must provide an ID for the agent to be updated.")
	public static final String YOU_MUST_PROVIDE_AN_ID_FOR_THE_AGENT_TO_BE_UPDATED = "Messages.API.you-must-provide-an-id-for-the-agent-to-be-updated";

	/**
	 * The key ends in disksafe-id while the constant name and text say UUID; bundles are matched
	 * on the key, so keep it as written when editing the name or text.
	 */
	@I18NMessage("You must provide a disk safe UUID when creating a policy.")
	public static final String YOU_MUST_PROVIDE_DISKSAFE_UUID_WHEN_CREATING_POLICY = "Messages.API.you-must-provide-disksafe-id-when-creating-policy";

	/**
	 * The frequency messages together state one rule per frequency type: only the listed fields
	 * may be set and all others must be unset. HOURLY needs a starting minute; DAILY adds a list
	 * of hours; WEEKLY needs starting minute, starting hour and days of the week; MONTHLY swaps
	 * those days for days of the month; YEARLY needs starting minute, starting hour, one day of
	 * the month and a list of months. The texts tell users which fields to fill, so they must
	 * change with any change to that rule.
	 */
	@I18NMessage("You must provide frequency values with a valid starting minute, starting hour, day of the month, and list of months of the year for the YEARLY frequency type. All other fields should be unset.")
	public static final String YOU_MUST_PROVIDE_FREQUENCY_VALUES_WITH_A_VALID_STARTING_MINUTE_STARTING_HOUR_DAY_OF_THE_MONTH_AND_LIST_OF_MONTHS_OF_THE_YEAR_FOR_THE_YEARLY_FREQUENCY_TYPE_ALL_OTHER_FIELDS_SHOULD_BE_UNSET = "Messages.API.you-must-provide-frequency-values-with-a-valid-starting-minute-starting-hour-day-of-the-month-and-list-of-months-of-the-year-for-the-yearly-frequency-type-all-other-fields-should-be-unset";

	/**
	 * MINUTELY is the one type that needs no starting minute, only a minutely value. Its key
	 * spells the wording out further than the constant name does; lookups use the key as written.
	 */
	@I18NMessage("You must provide frequency values with a valid minutely value for the MINUTELY frequency type. All other fields should be unset.")
	public static final String YOU_MUST_PROVIDE_FREQUENCYVALUES_WITH_A_VALID_MINUTELY_VALUE_FOR_MINUTELY_FREQUENCY_TYPE_ALL_OTHER_FIELDS_SHOULD_BE_UNSET = "Messages.API.you-must-provide-frequencyvalues-with-valid-minutely-value-for-minutely-frequency-type-all-other-fields-of-frequency-values-should-be-unset";

	@I18NMessage("You must provide frequency values with a valid starting minute, starting hour, and list of days of the month for the MONTHLY frequency type. All other fields should be unset.")
	public static final String YOU_MUST_PROVIDE_FREQUENCYVALUES_WITH_A_VALID_STARTING_MINUTE_STARTING_HOUR_AND_LIST_OF_DAYS_OF_MONTH_FOR_MONTHLY_FREQUENCY_TYPE_ALL_OTHER_FIELDS_SHOULD_BE_UNSET = "Messages.API.you-must-provide-frequencyvalues-with-a-valid-starting-minute-starting-hour-list-of-days-of-month-for-monthly-frequency-type-all-other-fields-should-be-unset";

	@I18NMessage("You must provide frequency values with a valid starting minute, starting hour, and list of days of the week for the WEEKLY frequency type. All other fields should be unset.")
	public static final String YOU_MUST_PROVIDE_FREQUENCYVALUES_WITH_A_VALID_STARTING_MINUTE_STARTING_HOUR_AND_LIST_OF_DAYS_OF_WEEK_FOR_WEEKLY_FREQUENCY_TYPE_ALL_OTHER_FIELDS_SHOULD_BE_UNSET = "Messages.API.you-must-provide-frequencyvalues-with-a-valid-starting-minute-starting-hour-list-of-days-of-week-for-weekly-frequency-type-all-other-fields-should-be-unset";

	@I18NMessage("You must provide frequency values with a valid starting minute and list of hours of the day for the DAILY frequency type. All other fields should be unset.")
	public static final String YOU_MUST_PROVIDE_FREQUENCYVALUES_WITH_A_VALID_STARTINGMINUTE_AND_LIST_OF_HOURS_OF_DAY_FOR_DAILY_FREQUENCY_TYPE_ALL_OTHER_FIELDS_SHOULD_BE_UNSET = "Messages.API.you-must-provide-frequencyvalues-with-a-valid-starting-minute-and-list-of-hours-of-day-for-daily-frequency-type-all-other-fields-should-be-unset";

	@I18NMessage("You must provide frequency values with a valid starting minute for the HOURLY frequency type. All other fields should be unset.")
	public static final String YOU_MUST_PROVIDE_FREQUENCYVALUES_WITH_A_VALID_STARTINGMINUTE_FOR_HOURLY_FREQUENCY_TYPE_ALL_OTHER_FIELDS_SHOULD_BE_UNSET = "Messages.API.you-must-provide-frequencyvalues-with-valid-startingminute-for-hourly-frequency-type-all-other-fields-should-be-unset";

	/**
	 * Keys carry a group prefix such as Errors.Main, Messages.API or Messages.UI. The prefix is
	 * part of the key string, so moving a message to another group means a new key and a new
	 * bundle entry.
	 */
	@I18NMessage("You must provide a valid archive schedule frequency type.")
	public static final String YOU_MUST_PROVIDE_VALID_ARCHIVE_SCHEDULE_FREQUENCY_TYPE = "Errors.Main.you-must-provide-a-valid-archive-schedule-frequency-type";

	@I18NMessage("The backup all option must be a valid boolean")
	public static final String YOU_MUST_PROVIDE_VALID_BOOLEAN_FOR_BACKUP_ALL_EXCHANGE = "Errors.Main.you-must-provide-a-valid-boolean-for-backup-all-exchange";

	@I18NMessage("You must provide a valid control panel instance type.")
	public static final String YOU_MUST_PROVIDE_VALID_CONTROL_PANEL_INSTANCE_TYPE = "Errors.Main.you-must-provide-a-valid-control-panel-instance-type";

	@I18NMessage("You must provide a valid database instance type.")
	public static final String YOU_MUST_PROVIDE_VALID_DATABASE_INSTANCE_TYPE = "Errors.Main.you-must-provide-a-valid-database-instance-type";

	@I18NMessage("You must provide a valid description for control panel instance.")
	public static final String YOU_MUST_PROVIDE_VALID_DESCRIPTION_FOR_CONTROL_PANEL_INSTANCE = "Errors.Main.you-must-provide-a-valid-description-for-control-panel-instance";

	@I18NMessage("You must provide a valid Exchange verification frequency type.")
	public static final String YOU_MUST_PROVIDE_VALID_EXCHANGE_VERIFICATION_FREQUENCY_TYPE = "Errors.Main.you-must-provide-a-valid-exchange-verification-frequency-type";

	/**
	 * Both a frequency type and frequency values are needed here, since the check compares the
	 * values against the type.
	 */
	@I18NMessage("You must provide valid frequency type and frequency values to check if they match.")
	public static final String YOU_MUST_PROVIDE_VALID_FREQUENCY_TYPE_AND_FREQUENCY_VALUES_TO_CHECK_IF_THEY_MATCH = "Messages.API.you-must-provide-valid-frequency-type-and-frequency-values-to-check-if-they-match";

	@I18NMessage("You must provide a valid name for database instance.")
	public static final String YOU_MUST_PROVIDE_VALID_NAME_FOR_DATABASE_INSTANCE = "Errors.Main.you-must-provide-a-valid-name-for-database-instance";

	@I18NMessage("You must provide a valid name of control panel instance.")
	public static final String YOU_MUST_PROVIDE_VALID_NAME_OF_CONTROL_PANEL_INSTANCE = "Errors.Main.you-must-provide-a-valid-name-of-control-panel-instance";

	@I18NMessage("You must provide a valid port number to connect to the database.")
	public static final String YOU_MUST_PROVIDE_VALID_PORT_NUMBER_TO_CONNECT_TO_THE_DATABASE = "Errors.Main.you-must-provide-a-valid-port-number-to-connect-to-the-database";

	@I18NMessage("You must provide a valid username for database.")
	public static final String YOU_MUST_PROVIDE_VALID_USERNAME_FOR_DATABASE = "Errors.Main.you-must-provide-a-valid-username-for-database";

	

	@I18NMessage("You must reboot the server before backups can begin")
	public static final String YOU_MUST_REBOOT_THE_SERVER_BEFORE_BACKUPS_CAN_BEGIN = "Messages.you-must-reboot-the-server-before-backups-can-begin";

	@I18NMessage("You must restore the LVM volume groups before proceeding.")
	public static final String YOU_MUST_RESTORE_THE_LVM_VOLUME_GROUPS_BEFORE_PROCEEDING = "Messages.UI.you-must-restore-the-lvm-volume-groups-before-proceeding";

	@I18NMessage("You must restore the partition tables before proceeding.")
	public static final String YOU_MUST_RESTORE_THE_PARTITION_TABLES_BEFORE_PROCEEDING = "Messages.UI.you-must-restore-the-partition-tables-before-proceeding";

	@I18NMessage("You must restore the software RAID devices before proceeding.")
	public static final String YOU_MUST_RESTORE_THE_SOFTWARE_RAID_DEVICES_BEFORE_PROCEEDING = "Messages.UI.you-must-restore-the-software-raid-devices-before-proceeding";

	@I18NMessage("You must select a report owner")
	public static final String YOU_MUST_SELECT_A_REPORT_OWNER = "Messages.UI.you-must-select-a-report-owner";
	
	@I18NMessage("You must select a storage group")
	public static final String YOU_MUST_SELECT_A_STORAGE_GROUP = "Messages.UI.you-must-select-a-storage-group";

	/**
	 * The default text says server where the constant and key say agent; only the text is shown to
	 * users, so the wording can change without touching the key.
	 */
	@I18NMessage("You must select at least one server")
	public static final String YOU_MUST_SELECT_AT_LEAST_ONE_AGENT = "Messages.UI.you-must-select-at-least-one-agent";

	@I18NMessage("You must select at least one filesystem to restore")
	public static final String YOU_MUST_SELECT_AT_LEAST_ONE_FILESYSTEM_TO_RESTORE = "Messages.UI.you-must-select-at-least-one-filesystem-to-restore";

	@I18NMessage("You must select at least one license")
	public static final String YOU_MUST_SELECT_AT_LEAST_ONE_LICENSE = "Messages.UI.you-must-select-at-least-one-license";

	@I18NMessage("You must select at least one LVM volume group to restore.")
	public static final String YOU_MUST_SELECT_AT_LEAST_ONE_LVM_VOLUME_GROUP_TO_RESTORE = "Messages.UI.you-must-select-at-least-one-lvm-volume-group-device-to-restore";
	
	@I18NMessage("You must select at least one message level")
	public static final String YOU_MUST_SELECT_AT_LEAST_ONE_MESSAGE_LEVEL = "Messages.UI.you-must-select-at-least-one-message-level";

	@I18NMessage("You must select at least one option")
	public static final String YOU_MUST_SELECT_AT_LEAST_ONE_OPTION = "Messages.you-must-select-at-least-one-option";

	@I18NMessage("You must select at least one OS")
	public static final String YOU_MUST_SELECT_AT_LEAST_ONE_OS = "Messages.UI.you-must-select-at-least-one-os";

	@I18NMessage("You must select at least one partition table to restore")
	public static final String YOU_MUST_SELECT_AT_LEAST_ONE_PARTITION_TABLE_TO_RESTORE = "Messages.UI.you-must-select-at-least-one-partition-table-to-restore";

	@I18NMessage("You must select at least one product")
	public static final String YOU_MUST_SELECT_AT_LEAST_ONE_PRODUCT = "Messages.UI.you-must-select-at-least-one-product";

	@I18NMessage("You must select at least one software RAID device to restore.")
	public static final String YOU_MUST_SELECT_AT_LEAST_ONE_SOFTWARE_RAID_DEVICE_TO_RESTORE = "Messages.UI.you-must-select-at-least-one-software-raid-device-to-restore";

	@I18NMessage("You must select at least one state")
	public static final String YOU_MUST_SELECT_AT_LEAST_ONE_STATE = "Messages.UI.you-must-select-at-least-one-state";

	@I18NMessage("You must select at least one status")
	public static final String YOU_MUST_SELECT_AT_LEAST_ONE_STATUS = "Messages.UI.you-must-select-at-least-one-status";

	@I18NMessage("You must select at least one swap device to restore")
	public static final String YOU_MUST_SELECT_AT_LEAST_ONE_SWAP_DEVICE_TO_RESTORE = "Messages.UI.you-must-select-at-least-one-swap-device-to-restore";

	@I18NMessage("You must select at least one task state")
	public static final String YOU_MUST_SELECT_AT_LEAST_ONE_TASK_STATE = "Messages.UI.you-must-select-at-least-one-task-state";

	@I18NMessage("You must select at least one task type")
	public static final String YOU_MUST_SELECT_AT_LEAST_ONE_TASK_TYPE = "Messages.UI.you-must-select-at-least-one-task-type";

	@I18NMessage("You must select at least one volume")
	public static final String YOU_MUST_SELECT_AT_LEAST_ONE_VOLUME = "Messages.you-must-select-at-least-one-volume";

	/**
	 * Although this reads as a validation message, its key sits under Labels.UI; the prefix is
	 * part of the key, so it stays when the text is edited.
	 */
	@I18NMessage("You must set either 'Restore All' property to true or provide file names for restoring")
	public static final String YOU_MUST_SET_EITHER_RESTORE_ALL_PROPERTY_TO_TRUE_OR_PROVIDE_FILE_NAMES_FOR_RESTORING = "Labels.UI.you-must-either-set-restore-all-property-to-true-or-provide-file-names-for-restoring";

	/**
	 * The default text names the properties literally as UseOriginalHost, AlternateAgentID and
	 * AlternateHostname, and asks for one of the three; keep it in step if those names change,
	 * since users read it to decide what to set.
	 */
	@I18NMessage("You must set one of the following, UseOriginalHost, AlternateAgentID, or AlternateHostname")
	public static final String YOU_MUST_SET_ONE_OF_THE_FOLLOWING__USEORIGINALHOST_ALTERNATEAGENTID_OR_ALTERNATEHOSTNAME = "Messages.UI.you-must-set-one-of-the-following-useoriginalhost-alternateagentid-or-alternatehostname";

	/**
	 * The hard and soft quota messages share the Errors.DiskSafe group, so both keys change
	 * together if that prefix is renamed.
	 */
	@I18NMessage("You must specify a hard quota value")
	public static final String YOU_MUST_SPECIFY_A_HARD_QUOTA_VALUE = "Errors.DiskSafe.you-must-specify-a-hard-quota-value";

	@I18NMessage("You must specify a soft quota value")
	public static final String YOU_MUST_SPECIFY_A_SOFT_QUOTA_VALUE = "Errors.DiskSafe.you-must-specify-a-soft-quota-value";

	@I18NMessage("You must specify at least one option")
	public static final String YOU_MUST_SPECIFY_AT_LEAST_ONE_OPTION = "Messages.you-must-specify-at-least-one-option";

	@I18NMessage("You must specify at least one receipient or viewer")
	public static final String YOU_MUST_SPECIFY_AT_LEAST_ONE_RECEIPIENT_OR_VIEWER = "Messages.UI.you-must-specify-at-least-one-receipient-or-viewer";

	@I18NMessage("You must specify either a start time or an end time")
	public static final String YOU_MUST_SPECIFY_EITHER_START_OR_END_TIME = "Messages.UI.you-must-specify-either-start-or-end-time";

	/**
	 * The key here is named after a validation result, invalid-port-number under
	 * Messages.VALIDATION, not after the constant; lookups go by this exact string, and any other
	 * constant declaring the same string resolves to the same entry.
	 */
	@I18NMessage("You must specify port number.")
	public static final String YOU_MUST_SPECIFY_PORT_NUMBER = "Messages.VALIDATION.invalid-port-number";
	
	/**
	 * The key reads as an intro message for database backup while the default text asks for
	 * credentials; the key string, not the wording, decides which bundle entry is used.
	 */
	@I18NMessage("You must specify the authentication credentials to use to connect to the database instance.")
	public static final String YOU_MUST_SPECIFY_THE_AUTHENTICATION_CREDENTIALS_TO_USE_TO_CONNECT_TO_THE_DATABASE_INSTANCE = "Messages.UI.database-backup-intro-authentication-message";

	@I18NMessage("You-must-specify-the-state-of-the-device.")
	public static final String YOU_MUST_SPECIFY_THE_STATE_OF_THE_DEVICE = "Messages.API.you-must-specify-the-state-of-the-device";

	@I18NMessage("You must specify the user type.")
	public static final String YOU_MUST_SPECIFY_THE_USER_TYPE = "Messages.API.you-must-specify-user-type";
	
	

	@I18NMessage("You need at least one volume to be able to store the backups for your new server.")
	public static final String YOU_NEED_AT_LEAST_ONE_VOLUME_TO_BE_ABLE_TO_STORE_THE_BACKUPS_FOR_YOUR_NEW_SERVER = "Messages.you-need-at-least-one-volume-to-be-able-to-store-the-backups-for-your-new-server";

	@I18NMessage("You need to choose appropriate LVM volume groups for the filesystems you want to restore")
	public static final String YOU_NEED_TO_CHOOSE_APPROPRIATE_LVM_VOLUME_GROUPS_FOR_THE_FILESYSTEMS_YOU_WANT_TO_RESTORE = "Messages.UI.you-need-to-choose-appropriate-lvm-volume-groups-for-the-filesystems-you-want-to-restore";

	@I18NMessage("You need to choose appropriate partition table layouts for the filesystems you want to restore.")
	public static final String YOU_NEED_TO_CHOOSE_APPROPRIATE_PARTITION_TABLE_LAYOUTS_FOR_THE_FILESYSTEMS_YOU_WANT_TO_RESTORE = "Messages.UI.you-need-to-choose-appropriate-partition-table-layouts-for-the-filesystems-you-want-to-restore";

	@I18NMessage("You need to choose appropriate software RAID devices for the filesystems you want to restore")
	public static final String YOU_NEED_TO_CHOOSE_APPROPRIATE_SOFTWARE_RAID_DEVICES_FOR_THE_FILESYSTEMS_YOU_WANT_TO_RESTORE = "Messages.UI.you-need-to-choose-appropriate-software-raid-devices-for-the-filesystems-you-want-to-restore";

	@I18NMessage("You need to create a disk safe and define a policy before checking replica status")
	public static final String YOU_NEED_TO_CREATE_A_DISK_SAFE_AND_DEFINE_A_POLICY_BEFORE_CHECKING_REPLICA_STATUS = "Messages.UI.you-need-to-create-a-disk-safe-and-define-a-policy-before-checking-replica-status";
	
	@I18NMessage("You need to create a disk safe before defining a policy")
	public static final String YOU_NEED_TO_CREATE_A_DISK_SAFE_BEFORE_DEFINING_A_POLICY = "Messages.UI.you-need-to-create-a-disk-safe-before-defining-a-policy";
	
	@I18NMessage("You need to define a policy before you can check its status")
	public static final String YOU_NEED_TO_CREATE_A_POLICY_BEFORE_YOU_CAN_CHECK_ITS_STATUS = "Messages.UI.you-need-to-create-a-policy-before-you-can-check-its-status";
	
	@I18NMessage("You need to define a name and subject for the report and choose whether or not to enable it.")
	public static final String YOU_NEED_TO_DEFINE_A_NAME_AND_SUBJECT_FOR_THE_REPORT_AND_CHOOSE_WHETHER_OR_NOT_TO_ENABLE_IT = "Messages.UI.you-need-to-define-a-name-and-subject-for-the-report-and-choose-whether-or-not-to-enable-it";

	@I18NMessage("You need to give your new volume a name.")
	public static final String YOU_NEED_TO_GIVE_YOUR_NEW_VOLUME_A_NAME = "Messages.you-need-to-give-your-new-volume-a-name";

	@I18NMessage("You will be unable to restore this database instance without the data from the device.")
	public static final String YOU_WILL_BE_UNABLE_TO_RESTORE_THIS_DATABASE_INSTANCE_WITHOUT_THE_DATA_FROM_THE_DEVICE = "Messages.UI.you-will-be-unable-to-restore-this-database-instance-without-the-data-from-the-device";

	@I18NMessage("You will need to manually send the encryption key to the server from the Servers screen before backups can begin")
	public static final String YOU_WILL_NEED_TO_MANUALLY_SEND_THE_ENCRYPTION_KEY_TO_THE_SERVER_FROM_THE_SERVERS_SCREEN_BEFORE_BACKUPS_CAN_BEGIN = "Messages.you-will-need-to-manually-send-the-encryption-key-to-the-server-from-the-servers-screen-before-backups-can-begin";

	@I18NMessage("You will need to select a file type, specify file type options, and set the filename of the download.")
	public static final String YOU_WILL_NEED_TO_SELECT_A_FILE_TYPE_SPECIFY_FILE_TYPE_OPTIONS_AND_SET_THE_FILENAME_OF_THE_DOWNLOAD = "Messages.UI.you-will-need-to-select-a-file-type-specify-file-type-options-and-set-the-filename-of-the-download";

	@I18NMessage("You will need to need to specify some basic settings for the instance, and optionally set some advanced options.")
	public static final String YOU_WILL_NEED_TO_SPECIFY_SOME_BASIC_SETTINGS_FOR_THE_INSTANCE_AND_OPTIONALLY_CHOOSE_FROM_SOME_ADVANCED_OPTIONS = "Messages.UI.you-will-need-to-specify-some-basic-settings-for-the-instance-and-optionally-set-some-advanced-options";

	@I18NMessage("You'll need to setup the software on Linux and Windows 2003 servers manually.")
	public static final String YOULL_NEED_TO_SETUP_THE_SOFTWARE_ON_LINUX_AND_WINDOWS_2003_SERVERS_MANUALLY = "Messages.youll-need-to-setup-the-software-on-linux-and-windows-2003-servers-manually";

	
	@I18NMessage("Your e-mail client does not support HTML e-mails.")
	public static final String YOUR_EMAIL_CLIENT_DOES_NOT_SUPPORT_HTML_EMAILS = "Errors.Main.your-email-client-does-not-support-html-emails";

	@I18NMessage("Your license key is invalid.")
	public static final String YOUR_LICENSE_KEY_IS_INVALID = "Messages.your-license-key-is-invalid";

	/**
	 * The default text covers queued tasks as well as running ones, though the constant name and
	 * key mention only running tasks.
	 */
	@I18NMessage("Your Running and Queued Tasks")
	public static final String YOUR_RUNNING_TASKS = "Labels.UI.your-running-tasks";

	@I18NMessage("Your settings have been saved successfully")
	public static final String YOUR_SETTINGS_HAVE_BEEN_SAVED_SUCCESSFULLY = "Messages.UI.your-settings-have-been-saved-successfully";

	@I18NMessage("Your user account has been removed")
	public static final String YOUR_USER_ACCOUNT_HAS_BEEN_REMOVED = "Messages.your-user-account-has-been-removed";
	
	
	

	/**
	 * ZB and ZB/s are unit labels; ZBPS holds the per-second form. Keeping them as separate keys
	 * lets a bundle give each its own text.
	 */
	@I18NMessage("ZB")
	public static final String ZB = "Labels.UI.zb";

	@I18NMessage("ZB/s")
	public static final String ZBPS = "Labels.UI.zbps";

	@I18NMessage("Zero RAID devices specified for array")
	public static final String ZERO_RAID_DEVICES_SPECIFIED_FOR_ARRAY = "Messages.Main.zero-raid-devices-specified-for-array";

	/**
	 * The default text is the lowercase format name, used as a label rather than a sentence.
	 */
	@I18NMessage("zip")
	public static final String ZIP = "Messages.UI.zip";

	@I18NMessage("ZK Stats")
	public static final String ZK_STATS = "Labels.UI.zk-stats";

	@I18NMessage("ZLib")
	public static final String ZLIB = "Labels.UI.zlib";

	/**
	 * The ZLib level labels use keys under Messages while the plain ZLib label uses Labels.UI;
	 * each must be looked up by its own key.
	 */
	@I18NMessage("ZLib High")
	public static final String ZLIB_HIGH = "Messages.zlib-high";

	@I18NMessage("ZLib Low")
	public static final String ZLIB_LOW = "Messages.zlib-low";

	@I18NMessage("ZLib Medium")
	public static final String ZLIB_MEDIUM = "Messages.zlib-medium";

}
