package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

/**
 * Maps constant names to localized message keys. The default text of each
 * message is given by its {@link I18NMessage} annotation.
 */
public interface I18NStrings
{
// ------------------------------------------------------------------------------
// A
// ------------------------------------------------------------------------------

	@I18NMessage("A control panel instance's name must be unique to its policy, meaning no more than one instance associated with a policy can have a certain name.")
	public static final String A_CONTROL_PANEL_INSTANCES_NAME_MUST_BE_UNIQUE_TO_ITS_POLICY = "Messages.UI.a-control-panel-instances-name-must-be-unique-to-its-policy";

	@I18NMessage("A disabled instance retains its configuration, but will not be backed up when the policy executes.")
	public static final String A_DISABLED_INSTANCE_RETAINS_ITS_CONFIGURATION_BUT_WILL_NOT_BE_BACKED_UP_WHEN_THE_POLICY_EXECUTES = "Messages.UI.a-disabled-instance-retains-its-configuration-but-will-not-be-backed-up-when-the-policy-executes";

	/**
	 * The doubled single quotes are the MessageFormat escape for one literal quote, so the content
	 * id shows wrapped in quotes. A lone quote would open a quoted section and print {0} as-is
	 * instead of the id.
	 */
	@I18NMessage("A disk with content id ''{0}'' was selected as the boot disk but is not present in the exported data")
	public static final String A_DISK_WITH_CONTENT_ID_WAS_SELECTED_AS_THE_BOOT_DISK_BUT_IS_NOT_PRESENT_IN_THE_EXPORTED_DATA = "Messages.a-disk-with-content-id-was-selected-as-the-boot-disk-but-is-not-present-in-the-exported-data";

	/**
	 * Translation bundles are matched on the key string, not on the constant name or the default
	 * text, so rewording the text or renaming the constant leaves existing translations in place.
	 * Changing the key orphans every translation of it.
	 */
	@I18NMessage("A hard quota is the point where the volume is considered full.")
	public static final String A_HARD_QUOTA_IS_THE_POINT_WHERE_THE_VOLUME_IS_CONSIDERED_FULL = "Messages.a-hard-quota-is-the-pointer-where-the-volume-is-considered-full";

	@I18NMessage("A leaf component can contain either non-recursive wildcards (*) or recursive wildcards (**), but not both.")
	public static final String A_LEAF_COMPONENT_CAN_ONLY_CONTAIN_ONE_TYPE_OF_WILDCARD = "Messages.UI.a-leaf-component-can-only-contain-one-type-of-wildcard";

	@I18NMessage("A leaf component cannot have more than a single recursive wildcard (**).")
	public static final String A_LEAF_COMPONENT_CANNOT_HAVE_MORE_THAN_A_SINGLE_WILDCARD = "Messages.UI.a-leaf-component-cannot-have-more-than-a-single-recursive-wildcard";

	@I18NMessage("A live snapshot is being taken.")
	public static final String A_LIVE_SNAPSHOT_IS_BEING_TAKEN = "Messages.a-live-snapshot-is-being-taken";

	@I18NMessage("A machine snapshot is being deleted; this can take a long time since this may require merging differencing media. The machine is not running while the snapshot is being deleted.")
	public static final String A_MACHINE_SNAPSHOT_IS_BEING_DELETED_THIS_CAN_TAKE_A_LONG_TIME_SINCE_THIS_MAY_REQUIRE_MERGING_DIFFERENCING_MEDIA_THE_MACHINE_IS_NOT_RUNNING_WHILE_THE_SNAPSHOT_IS_BEING_DELETED = "Messages.a-machine-snapshot-is-being-deleted-this-can-take-a-long-time-since-this-may-require-merging-differencing-media-the-machine-is-not-running-while-the-snapshot-is-being-deleted";

	/**
	 * This is one of three messages for a snapshot being deleted. They share the same first
	 * sentence and differ only in the machine state given in the second sentence. Each has a
	 * distinct key.
	 */
	@I18NMessage("A machine snapshot is being deleted; this can take a long time since this may require merging differencing media. The machine was paused when the merging of differencing media was started.")
	public static final String A_MACHINE_SNAPSHOT_IS_BEING_DELETED_THIS_CAN_TAKE_A_LONG_TIME_SINCE_THIS_MAY_REQUIRE_MERGING_DIFFERENCING_MEDIA_THE_MACHINE_WAS_PAUSED_WHEN_THE_MERGING_OF_DIFFERENCING_MEDIA_WAS_STARTED = "Messages.a-machine-snapshot-is-being-deleted-this-can-take-a-long-time-since-this-may-require-merging-differencing-media-the-machine-was-paused-when-the-merging-of-differencing-media-was-started.";

	@I18NMessage("A machine snapshot is being deleted; this can take a long time since this may require merging differencing media. The merging of media is ongoing in the background while the machine is running.")
	public static final String A_MACHINE_SNAPSHOT_IS_BEING_DELETED_THIS_CAN_TAKE_A_LONG_TIME_SINCE_THIS_MAY_REQUIRE_MERGING_DIFFERENCING_MEDIA_THE_MERGING_OF_MEDIA_IS_ONGOING_IN_THE_BACKGROUND_WHILE_THE_MACHINE_IS_RUNNING = "Messages.a-machine-snapshot-is-being-deleted-this-can-take-a-long-time-since-this-may-require-merging-differencing-media-the-merging-of-media-is-ongoing-in-the-background-while-the-machine-is-running";

	@I18NMessage("A machine snapshot is being restored; this typically does not take long.")
	public static final String A_MACHINE_SNAPSHOT_IS_BEING_RESTORED_THIS_TYPICALLY_DOES_NOT_TAKE_LONG = "Messages.a-machine-snapshot-is-being-restored-this-typically-does-not-take-long";

	/**
	 * This takes three arguments in the order {0}, {1}, {2}. Reordering the placeholders in the
	 * text changes which value appears where, unless callers change too.
	 */
	@I18NMessage("A new device has been identified on the agent: {0} ({1}) type ({2})")
	public static final String A_NEW_DEVICE_HAS_BEEN_IDENTIFIED_ON_THE_AGENT = "Messages.Main.a-new-device-has-been-identified-on-the-agent";

	@I18NMessage("A permission must be selected")
	public static final String A_PERMISSION_MUST_BE_SELECTED = "Messages.UI.a-permission-must-be-selected";

	@I18NMessage("A policy has been imported from the disk safe.")
	public static final String A_POLICY_HAS_BEEN_IMPORTED_FROM_THE_DISK_SAFE = "Messages.UI.a-policy-has-been-imported-from-the-disk-safe";

	/**
	 * {0} is filled with the disk safe name and printed inside literal quotes, because the doubled
	 * quote escapes to a single one.
	 */
	@I18NMessage("A policy was not found for Disk Safe ''{0}''")
	public static final String A_POLICY_WAS_NOT_FOUND_FOR_DISK_SAFE_X = "Messages.Error.a-policy-was-not-found-for-disk-safe-x";

	@I18NMessage("A policy to import was not found in the disk safe.")
	public static final String A_POLICY_WAS_NOT_FOUND_IN_THE_DISK_SAFE = "Messages.UI.a-policy-was-not-found-in-the-disk-safe";

	@I18NMessage("A quota specifies how much backup data can be kept in a volume.")
	public static final String A_QUOTA_SPECIFIES_HOW_MUCH_BACKUP_DATA_CAN_BE_KEPT_IN_A_VOLUME = "Messages.a-quota-specifies-how-much-backup-data-can-be-kept-in-a-volume";

	@I18NMessage("A report's name must be unique and the report will only run on its schedule if it is enabled.")
	public static final String A_REPORTS_NAME_MUST_BE_UNIQUE_AND_THE_REPORT_WILL_ONLY_RUN_ON_ITS_SCHEDULE_IF_IT_IS_ENABLED = "Messages.UI.a-reports-name-must-be-unique-and-the-report-will-only-run-on-its-schedule-if-it-is-enabled";

	@I18NMessage("A server has been imported from the disk safe.")
	public static final String A_SERVER_HAS_BEEN_IMPORTED_FROM_THE_DISK_SAFE = "Messages.UI.a-server-has-been-imported-from-the-disk-safe";

	@I18NMessage("A server to import was not found in the disk safe.")
	public static final String A_SERVER_WAS_NOT_FOUND_IN_THE_DISK_SAFE = "Messages.UI.a-server-was-not-found-in-the-disk-safe";

	/**
	 * The device name goes in {0}. The doubled quotes around it print as single quotes in the
	 * formatted message.
	 */
	@I18NMessage("A shared library error was encountered during fsck of device ''{0}''")
	public static final String A_SHARED_LIBRARY_ERROR_WAS_ENCOUNTERED_DURING_FSCK_OF_DEVICE = "Messages.Main.a-shared-library-error-was-encountered-during-fsck-of-device";

	@I18NMessage("A soft quota is the point where we begin to warn that the volume is getting full.")
	public static final String A_SOFT_QUOTA_IS_THE_POINT_WHERE_WE_BEGIN_TO_WARN_THAT_THE_VOLUME_IS_GETTING_FULL = "Messages.a-soft-quota-is-the-point-where-we-begin-to-warn-that-the-volume-is-getting-full";

	/**
	 * The wording of the default text is what users see. Correcting it needs no key change,
	 * because translations are found by the key alone.
	 */
	@I18NMessage("A Sub user cannot have more then one administrator")
	public static final String A_SUB_USER_CANNOT_HAVE_MORE_THEN_ONE_ADMINISTRATOR = "Messages.Main.a-sub-user-cannot-have-more-then-one-administrator";

	@I18NMessage("A Sub user cannot have subUsers.")
	public static final String A_SUB_USER_CANNOT_HAVE_SUB_USERS = "Messages.Main.a-sub-user-cannot-have-sub-users";

	@I18NMessage("A test authentication using the specified credentials failed.")
	public static final String A_TEST_AUTHENTICATION_USING_THE_SPECIFIED_CREDENTIALS_FAILED = "Messages.a-test-authentication-using-the-specified-credentials-failed";

	@I18NMessage("A volume is a folder that contains disk safes, and makes it easy to keep your backups in one place.")
	public static final String A_VOLUME_IS_A_FOLDER_THAT_CONTAINS_DISK_SAFES_AND_MAKES_IT_EASY_TO_KEEP_YOUR_BACKUPS_IN_ONE_PLACE = "Messages.a-volume-is-a-folder-that-contains-disk-safes-and-makes-it-easy-to-keep-backups-in-one-place";

	@I18NMessage("Aborted")
	public static final String ABORTED = "Messages.aborted";

	@I18NMessage("Accept")
	public static final String ACCEPT = "Messages.accept";

	/**
	 * The only argument goes after the two spaces. The key carries an error-access-denied name,
	 * while the text speaks of server startup. Lookups go only by the key.
	 */
	@I18NMessage("Server startup failed: access denied  {0}")
	public static final String ACCESS_DENIED = "Messages.Error.error-access-denied";

	@I18NMessage("Access Key")
	public static final String ACCESS_KEY = "Labels.UI.access-key";

	@I18NMessage("Access Time")
	public static final String ACCESS_TIME = "Labels.UI.access-time";

	@I18NMessage("Account Locked for user {0}")
	public static final String ACCOUNT_LOCKED_FOR_USER = "Messages.account-locked-for-user";

	@I18NMessage("Actions")
	public static final String ACTIONS = "Labels.UI.actions";

	@I18NMessage("Activate License")
	public static final String ACTIVATE_LICENSE = "Labels.UI.activate-license";

	@I18NMessage("Activate License Key")
	public static final String ACTIVATE_LICENSE_KEY = "Labels.UI.activate-license-key";

	@I18NMessage("Activate Your License")
	public static final String ACTIVATE_YOUR_LICENSE = "Labels.UI.activate-your-license";

	@I18NMessage("Activated")
	public static final String ACTIVATED = "Labels.UI.activated";

	@I18NMessage("Activating License")
	public static final String ACTIVATING_LICENSE = "Messages.UI.activating-license";

	@I18NMessage("Activation failed: check server log.")
	public static final String ACTIVATION_FAILED = "Messages.UI.activation-failed";

	@I18NMessage("Activation was successful!")
	public static final String ACTIVATION_WAS_SUCCESSFUL = "Messages.UI.activation-was-successful";

	@I18NMessage("Active")
	public static final String ACTIVE = "Labels.UI.active";

	/**
	 * The constant and key say active-count, but the default text is a descriptive label, "Tasks
	 * currently executing". Translators see the text, and code refers to the constant.
	 */
	@I18NMessage("Tasks currently executing")
	public static final String ACTIVE_COUNT = "Labels.UI.active-count";

	@I18NMessage("Active RAID Member")
	public static final String ACTIVE_RAID_MEMBER_STRING = "Messages.Metadata.active-raid-member";

	@I18NMessage("Active RAID Members")
	public static final String ACTIVE_RAID_MEMBERS = "Labels.UI.active-raid-members";

	@I18NMessage("Active Restores")
	public static final String ACTIVE_RESTORES = "Messages.active-restores";

	@I18NMessage("Activity")
	public static final String ACTIVITY = "Messages.activity";

	@I18NMessage("Add")
	public static final String ADD = "Labels.UI.add";

	@I18NMessage("Add a Server")
	public static final String ADD_A_SERVER = "Labels.UI.add-a-server";

	/**
	 * This has the same default text as ADD_A_SERVER but a key of its own. The two can therefore
	 * be translated independently, and merging them would drop one of the keys.
	 */
	@I18NMessage("Add a Server")
	public static final String ADD_A_SERVER_CLICK_HERE = "Labels.UI.add-a-server-click-here";

	/**
	 * In Java source, \\t and \\n become a backslash followed by t or n, not a tab or a newline.
	 * The string holds those two-character sequences, and any tab or line break only appears if
	 * the code that renders it turns them into one.
	 */
	@I18NMessage("\\tOnce the Backup Agent is installed, you simply need to add the server to the Backup Manager. To do that, click the Add a Server link above, or click on the Servers view and click the Add a Server link. You will need to know the name or IP address of the server and the port number you selected during the install of the Backup Agent.\\n\\n\\tOnce the server is successfully added, you need to create a Disk Safe for the new server.")
	public static final String ADD_A_SERVER_LONG_DETAIL = "Messages.UI.add-a-server-long-detail";

	@I18NMessage("Once you have a Backup Agent installed on the server you want to back up, you can add the server in the Backup Manager.")
	public static final String ADD_A_SERVER_SHORT_DETAIL = "Messages.UI.add-a-server-short-detail";

	@I18NMessage("Add Another")
	public static final String ADD_ANOTHER = "Messages.add-another";

	@I18NMessage("Add Archiving Schedule")
	public static final String ADD_ARCHIVING_SCHEDULE = "Labels.UI.add-archiving-schedule";

	@I18NMessage("Add Control Panel Instance")
	public static final String ADD_CONTROL_PANEL_INSTANCE = "Labels.UI.add-control-panel-instance";

	@I18NMessage("Add Database Instance")
	public static final String ADD_DATABASE_INSTANCE = "Labels.UI.add-database-instance";

	@I18NMessage("Add Devices To Protect")
	public static final String ADD_DEVICES_TO_BACKUP = "Labels.UI.add-devices-to-backup";

	@I18NMessage("Add E-mail Address")
	public static final String ADD_EMAIL_ADDRESS = "Labels.UI.add-email-address";

	@I18NMessage("Add Groups")
	public static final String ADD_GROUPS = "Labels.UI.add-groups";

	@I18NMessage("Add New MySQL Instance")
	public static final String ADD_NEW_INSTANCE = "Labels.UI.add-new-instance";

	@I18NMessage("Add new schedules")
	public static final String ADD_NEW_SCHDULES = "Labels.UI.add-new-schedules";

	@I18NMessage("Add New SQL Server Instance")
	public static final String ADD_NEW_SQL_SERVER_INSTANCE = "Labels.UI.add-new-sql-server-instance";

	@I18NMessage("Add New Volume")
	public static final String ADD_NEW_VOLUME = "Labels.UI.add-new-volume";

	@I18NMessage("Add-ons")
	public static final String ADD_ONS = "Labels.UI.add-ons";

	@I18NMessage("Add Server")
	public static final String ADD_SERVER = "Labels.UI.add-server";

	@I18NMessage("Add Users")
	public static final String ADD_USERS = "Labels.UI.add-users";

	@I18NMessage("Added")
	public static final String ADDED = "Labels.UI.added";

	/**
	 * There are two arguments. {0} is printed first, before "added", and {1} is the device. Both
	 * are wrapped in literal quotes by the doubled-quote escape.
	 */
	@I18NMessage("''{0}'' added device ''{1}''")
	public static final String ADDED_DEVICE = "Messages.Log.added-device";

	@I18NMessage("Adding device to recovery point")
	public static final String ADDING_DEVICE_TO_RECOVERY_POINT = "Messages.Main.adding-device-to-recovery-point";

	/**
	 * {0} is a table name inserted without quotes, so the text reads the same whatever the table
	 * is called.
	 */
	@I18NMessage("Adding index for task alert ID to {0} table")
	public static final String ADDING_INDEX_FOR_TASK_ALERT_ID_TO_TABLENAME_TABLE = "Messages.Main.adding-index-for-task-alert-id-to-tablename-table";

	/**
	 * {0} is a table name, unquoted. The message ends with a period, unlike the task-alert index
	 * message above it.
	 */
	@I18NMessage("Adding MAPKEY index to {0} table.")
	public static final String ADDING_MAPKEY_INDEX_TO_TABLENAME_TABLE = "Messages.UI.adding-mapkey-index-to-tablename-table";

	@I18NMessage("Additional archive points over this specified limit will be merged on the next merge schedule")
	public static final String ADDITIONAL_ARCHIVE_POINTS_MERGE_TIP = "Messages.UI.additional-archive-points-merge-tip";

	/**
	 * The trailing space is part of the message. Trimming it would join the colon directly to
	 * anything appended after this text.
	 */
	@I18NMessage("Additional licenses may be purchased at: ")
	public static final String ADDITIONAL_LICENSES_MAY_BE_PURCHASED_AT = "Labels.UI.additional-licenses-may-be-purchased-at";

	@I18NMessage("Additional Options")
	public static final String ADDITIONAL_OPTIONS = "Messages.additional-options";

	@I18NMessage("Additional recovery points over this specified limit will be merged on the next merge schedule")
	public static final String ADDITIONAL_RECOVERY_POINTS_MERGE_TIP = "Messages.UI.additional-recovery-points-merge-tip";

	@I18NMessage("Address cannot be empty")
	public static final String ADDRESS_CANNOT_BE_EMPTY = "Messages.UI.address-cannot-be-empty";

	@I18NMessage("Address 1")
	public static final String ADDRESS1 = "Labels.UI.address1";

	@I18NMessage("Address 2")
	public static final String ADDRESS2 = "Labels.UI.address2";

	@I18NMessage("Admin user can not be deleted")
	public static final String ADMIN_USER_CAN_NOT_BE_DELETED = "Errors.Main.admin-user-can-not-be-deleted";

	@I18NMessage("Administrative Credentials")
	public static final String ADMINISTRATIVE_CREDENTIALS = "Labels.UI.administrative-credentials";

	@I18NMessage("Administrator")
	public static final String ADMINISTRATOR = "Labels.UI.administrator";

	@I18NMessage("Administrators")
	public static final String ADMINISTRATORS = "Labels.UI.administrators";

	@I18NMessage("Advanced")
	public static final String ADVANCED = "Labels.UI.advanced";

	@I18NMessage("Server Backup Advanced")
	public static final String ADVANCED_EDITION = "Labels.UI.advanced-edition";

	@I18NMessage("Advanced Excludes")
	public static final String ADVANCED_EXCLUDES = "Labels.UI.advanced-excludes";

	@I18NMessage("Advanced Excludes Attribute is invalid")
	public static final String ADVANCED_EXCLUDES_ATTRIBUTE_IS_INVALID = "Labels.UI.advanced-excludes-attribute-is-invalid";

	/**
	 * The source's four backslashes become two backslash characters in the string, as do the two
	 * shown in the example path. These example quotes are single, unlike the doubled ones around
	 * placeholders elsewhere in this interface.
	 */
	@I18NMessage("Advanced exclude patterns must reference a device in the disk safe, and begin with an absolute path, e.g. 'C:\\\\*.txt' or '/*.log'")
	public static final String ADVANCED_EXCLUDES_MUST_REFERENCE_DISKSAFE = "Messages.UI.advanced-excludes-must-reference-disksafe";

	@I18NMessage("Advanced filtering provides a more complex set of filtering options than the basic filter")
	public static final String ADVANCED_FILTER_TOOLTIP = "Messages.UI.Tooltips.advanced-filter-tooltip";

	@I18NMessage("Advanced List Filter")
	public static final String ADVANCED_LIST_FILTER = "Labels.UI.advanced-list-filter";

	@I18NMessage("Advanced Options")
	public static final String ADVANCED_OPTIONS = "Labels.UI.advanced-options";

	@I18NMessage("Advanced Policy Settings")
	public static final String ADVANCED_POLICY_SETTINGS = "Labels.UI.advanced-policy-settings";

	/**
	 * The key prefix is "Labels.ui" in lower case, while nearby keys use "Labels.UI". Keys are
	 * compared as exact strings, so bundles must use this exact casing.
	 */
	@I18NMessage("AES 256-Bit")
	public static final String AES_256 = "Labels.ui.aes-256";

	@I18NMessage("AES-256 encryption is offered.")
	public static final String AES_256_ENCRYPTION_IS_OFFERED = "Messages.aes-256-encryption-is-offered";

	@I18NMessage("After choosing LVM volume groups to restore, you need to map the LVM physical volumes to devices on the target host")
	public static final String AFTER_CHOOSING_LVM_VOLUME_GROUPS_TO_RESTORE = "Messages.UI.after-choosing-lvm-volume-groups-to-restore-you-need-to-map-the-lvm-physical-volumes-to-devices-on-the-target-host";

	@I18NMessage("After choosing partition tables to restore, you need to map the partition tables to the disks on the target host.")
	public static final String AFTER_CHOOSING_PARTITION_TABLES_TO_RESTORE_YOU_NEED_TO_MAP_THE_PARTITION_TABLES_TO_THE_DISKS_ON_THE_TARGET_HOST = "Messages.UI.after-choosing-partition-tables-to-restore-you-need-to-map-the-partition-tables-to-disks-on-the-target-host";

	@I18NMessage("After choosing software RAID devices to restore, you need to map the array members to devices on the target host")
	public static final String AFTER_CHOOSING_SOFTWARE_RAID_DEVICES_TO_RESTORE = "Messages.UI.after-choosing-software-raid-devices-to-restore-you-need-to-map-the-array-members-to-devices-on-the-target-host";

	/**
	 * The X is literal text, not a placeholder. No {n} appears, so nothing is substituted and the
	 * label prints the X as written.
	 */
	@I18NMessage("After every X successful backup")
	public static final String AFTER_EVERY_X_SUCCESSFUL_BACKUP = "Labels.UI.after-every-x-successful-backup";

	@I18NMessage("After replication action failed")
	public static final String AFTER_REPLICAITON_ACTION_FAILED = "Messages.Error.after-replication-action-failed";

	@I18NMessage("After successful backup")
	public static final String AFTER_SUCCESSFUL_REPLICATION = "Labels.UI.after-successful-replication";

	@I18NMessage("Agent")
	public static final String AGENT = "Labels.UI.agent";

	/**
	 * This is part one of a three-part tooltip split across numbered keys 1 to 3. The parts are
	 * meant to be shown together and in that order.
	 */
	@I18NMessage("Sets the IP address the agent will use to listen for network requests.")
	public static final String AGENT_BIND_ADDRESS_TOOLTIP_1 = "Messages.agent-bind-address-tooltip-1";

	/**
	 * The form given is dotted-quad IPv4. Only one form is described, so an IPv6 address is not
	 * mentioned here.
	 */
	@I18NMessage("It must be in the form xxx.xxx.xxx.xxx.")
	public static final String AGENT_BIND_ADDRESS_TOOLTIP_2 = "Messages.agent-bind-address-tooltip-2";

	@I18NMessage("The address 0.0.0.0 is the default and will allow connections to any IP address configured on the server.")
	public static final String AGENT_BIND_ADDRESS_TOOLTIP_3 = "Messages.agent-bind-address-tooltip-3";

	/**
	 * The key prefix here is "Error.Main", while some keys in this interface use "Errors.Main".
	 * Each constant must keep its own prefix exactly for lookups to find its translation.
	 */
	@I18NMessage("Agent could not backup the partition table")
	public static final String AGENT_COULD_NOT_BACKUP_PARTITION_TABLE = "Error.Main.agent-could-not-backup-the-partition-table";

	@I18NMessage("Agent could not restore the partition table")
	public static final String AGENT_COULD_NOT_RESTORE_PARTITION_TABLE = "Error.Main.agent-could-not-restore-the-partition-table";

	/**
	 * The two spaces after the first sentence are part of the default text and will appear in the
	 * formatted message.
	 */
	@I18NMessage("Agent could not update partition table.  The machine will need to be rebooted to see the new partition table.")
	public static final String AGENT_COULD_NOT_UPDATE_PARTITION_TABLE = "Error.Main.agent-could-not-update-partition-table";

	@I18NMessage("Server Details for {0}")
	public static final String AGENT_DETAILS_FOR = "Labels.UI.agent-details-for";

	@I18NMessage("Agent did not send us its public key")
	public static final String AGENT_DID_NOT_SEND_PUBLIC_KEY = "Errors.Main.agent-did-not-send-public-key";

	/**
	 * {0} is the number of blocks that were not sent. It is inserted without quotes, so it reads
	 * as a plain count inside the sentence.
	 */
	@I18NMessage("The agent did not send {0} allocated file system blocks")
	public static final String AGENT_DID_NOT_SEND_X_BLOCKS = "Errors.Main.agent-did-not-send-x-blocks";

	@I18NMessage("The agent does not support component backup")
	public static final String AGENT_DOES_NOT_SUPPORT_COMPONENT_BACKUP = "Errors.Main.agent-does-not-support-component-backup";

	@I18NMessage("The agent does not support multi-volume snapshot")
	public static final String AGENT_DOES_NOT_SUPPORT_MULTI_VOLUME_SNAPSHOT = "Errors.Main.agent-does-not-support-multi-volume-snapshot";

	/**
	 * {0} is filled with the agent name and printed inside literal quotes. Keep the quotes doubled
	 * so the placeholder is still substituted.
	 */
	@I18NMessage("The agent ''{0}'' does not support SQL server database restore")
	public static final String AGENT_DOES_NOT_SUPPORT_SQL_SERVER_DATABASE_RESTORE = "Errors.Main.agent-does-not-support-sql-server-database-restore";

	@I18NMessage("The agent does not support VSS document backup")
	public static final String AGENT_DOES_NOT_SUPPORT_VSS_DOC_BACKUP = "Errors.Main.agent-does-not-support-vss-doc-backup";

	/**
	 * This is the first of a two-part tooltip with numbered keys. Part 2 follows it, and both are
	 * intended to be shown together in order.
	 */
	@I18NMessage("Specifies whether or not the agent should write debug messages to the log file.")
	public static final String AGENT_ENABLE_DEBUGGING_TOOLTIP_1 = "Messages.agent-enable-debugging-tooltip-1";

	@I18NMessage("This is useful when troubleshooting problems with the agent.")
	public static final String AGENT_ENABLE_DEBUGGING_TOOLTIP_2 = "Messages.agent-enable-debugging-tooltip-2";

}
