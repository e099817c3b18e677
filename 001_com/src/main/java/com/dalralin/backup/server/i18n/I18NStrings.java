package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

/**
 * Declares localized message keys, each annotated with its default English text.
 */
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

}
