package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

/**
 * Each constant holds a message key, and its I18NMessage annotation holds the default English text
 * for that key. Lookups match the key string, not the constant name, so renaming a constant
 * changes only source, while changing a key string leaves any bundle entry stored under the old
 * key unmatched. Fields of an interface are implicitly public, static and final, and these are
 * compile-time constants, so classes that use them inline the key and must be recompiled after a
 * key changes.
 */
public interface I18NStrings {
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
