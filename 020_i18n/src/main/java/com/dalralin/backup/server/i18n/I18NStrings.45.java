package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

public interface I18NStrings {
    @I18NMessage("You must provide a valid control panel instance type.")
    public final static String YOU_MUST_PROVIDE_VALID_CONTROL_PANEL_INSTANCE_TYPE = "Errors.Main.you-must-provide-a-valid-control-panel-instance-type";

    @I18NMessage("You must provide a valid name of control panel instance.")
    public final static String YOU_MUST_PROVIDE_VALID_NAME_OF_CONTROL_PANEL_INSTANCE = "Errors.Main.you-must-provide-a-valid-name-of-control-panel-instance";

    @I18NMessage("You must provide a valid description for control panel instance.")
    public final static String YOU_MUST_PROVIDE_VALID_DESCRIPTION_FOR_CONTROL_PANEL_INSTANCE = "Errors.Main.you-must-provide-a-valid-description-for-control-panel-instance";

    @I18NMessage("You must provide a valid database instance type.")
    public final static String YOU_MUST_PROVIDE_VALID_DATABASE_INSTANCE_TYPE = "Errors.Main.you-must-provide-a-valid-database-instance-type";

    @I18NMessage("You must provide a valid name for database instance.")
    public final static String YOU_MUST_PROVIDE_VALID_NAME_FOR_DATABASE_INSTANCE = "Errors.Main.you-must-provide-a-valid-name-for-database-instance";

    @I18NMessage("You must provide a valid username for database.")
    public final static String YOU_MUST_PROVIDE_VALID_USERNAME_FOR_DATABASE = "Errors.Main.you-must-provide-a-valid-username-for-database";

    @I18NMessage("You must provide a valid port number to connect to the database.")
    public final static String YOU_MUST_PROVIDE_VALID_PORT_NUMBER_TO_CONNECT_TO_THE_DATABASE = "Errors.Main.you-must-provide-a-valid-port-number-to-connect-to-the-database";

    /**
     * This text sits under Messages.Main, not Errors.Main like the messages around it. Moving it
     * would change its key.
     */
    @I18NMessage("Zero RAID devices specified for array")
    public final static String ZERO_RAID_DEVICES_SPECIFIED_FOR_ARRAY = "Messages.Main.zero-raid-devices-specified-for-array";

    @I18NMessage("Your e-mail client does not support HTML e-mails.")
    public final static String YOUR_EMAIL_CLIENT_DOES_NOT_SUPPORT_HTML_EMAILS = "Errors.Main.your-email-client-does-not-support-html-emails";

    @I18NMessage("The backup all option must be a valid boolean")
    public final static String YOU_MUST_PROVIDE_VALID_BOOLEAN_FOR_BACKUP_ALL_EXCHANGE = "Errors.Main.you-must-provide-a-valid-boolean-for-backup-all-exchange";

    @I18NMessage("You must provide a valid Exchange verification frequency type.")
    public final static String YOU_MUST_PROVIDE_VALID_EXCHANGE_VERIFICATION_FREQUENCY_TYPE = "Errors.Main.you-must-provide-a-valid-exchange-verification-frequency-type";

    @I18NMessage("You must provide a valid archive schedule frequency type.")
    public final static String YOU_MUST_PROVIDE_VALID_ARCHIVE_SCHEDULE_FREQUENCY_TYPE = "Errors.Main.you-must-provide-a-valid-archive-schedule-frequency-type";

    /**
     * This key and the two after it use only the Messages prefix, with no area segment.
     */
    @I18NMessage("Your license key is invalid.")
    public final static String YOUR_LICENSE_KEY_IS_INVALID = "Messages.your-license-key-is-invalid";

    @I18NMessage("Maintenance has expired. Please contact support.")
    public final static String YOUR_MAINTENANCE_HAS_EXPIRED = "Messages.your-maintenance-has-expired-please-contact-support";

    @I18NMessage("You must select at least one option")
    public final static String YOU_MUST_SELECT_AT_LEAST_ONE_OPTION = "Messages.you-must-select-at-least-one-option";

    /**
     * This key does not come from the message wording, so the text can be reworded without
     * touching the key. Rewriting the text is not a way to predict or regenerate the key.
     */
    @I18NMessage("You must specify port number.")
    public final static String YOU_MUST_SPECIFY_PORT_NUMBER = "Messages.VALIDATION.invalid-port-number";

    @I18NMessage("You must specify at least one option")
    public final static String YOU_MUST_SPECIFY_AT_LEAST_ONE_OPTION = "Messages.you-must-specify-at-least-one-option";

    @I18NMessage("You must select at least one volume or disk safe")
    public final static String YOU_MUST_SELECT_AT_LEAST_ONE_VOLUME = "Messages.you-must-select-at-least-one-volume";

    @I18NMessage("You need at least one volume to be able to store the backups for your new server.")
    public final static String YOU_NEED_AT_LEAST_ONE_VOLUME_TO_BE_ABLE_TO_STORE_THE_BACKUPS_FOR_YOUR_NEW_SERVER = "Messages.you-need-at-least-one-volume-to-be-able-to-store-the-backups-for-your-new-server";

    /**
     * The constant name and key mention more platforms than the text does. They are separate
     * strings, so editing one leaves the others as they are.
     */
    @I18NMessage("You'll need to setup the software on Windows 2003 servers manually.")
    public final static String YOULL_NEED_TO_SETUP_THE_SOFTWARE_ON_LINUX_AND_WINDOWS_2003_SERVERS_MANUALLY = "Messages.youll-need-to-setup-the-software-on-linux-and-windows-2003-servers-manually";

    @I18NMessage("You must select a target server for replication")
    public final static String YOU_MUST_SELECT_A_TARGET_SERVER_FOR_REPLICATION = "Messages.you-must-select-a-target-server-for-replication";

    @I18NMessage("You will need to manually send the encryption key to the server from the Servers screen before backups can begin")
    public final static String YOU_WILL_NEED_TO_MANUALLY_SEND_THE_ENCRYPTION_KEY_TO_THE_SERVER_FROM_THE_SERVERS_SCREEN_BEFORE_BACKUPS_CAN_BEGIN = "Messages.you-will-need-to-manually-send-the-encryption-key-to-the-server-from-the-servers-screen-before-backups-can-begin";

    @I18NMessage("You must reboot the server before backups can begin")
    public final static String YOU_MUST_REBOOT_THE_SERVER_BEFORE_BACKUPS_CAN_BEGIN = "Messages.you-must-reboot-the-server-before-backups-can-begin";

    @I18NMessage("You need to give your new volume a name.")
    public final static String YOU_NEED_TO_GIVE_YOUR_NEW_VOLUME_A_NAME = "Messages.you-need-to-give-your-new-volume-a-name";

    @I18NMessage("You must select at least one OS")
    public final static String YOU_MUST_SELECT_AT_LEAST_ONE_OS = "Messages.UI.you-must-select-at-least-one-os";

    @I18NMessage("You must select at least one product")
    public final static String YOU_MUST_SELECT_AT_LEAST_ONE_PRODUCT = "Messages.UI.you-must-select-at-least-one-product";

    @I18NMessage("You must select at least one license")
    public final static String YOU_MUST_SELECT_AT_LEAST_ONE_LICENSE = "Messages.UI.you-must-select-at-least-one-license";

    @I18NMessage("You must select at least one status")
    public final static String YOU_MUST_SELECT_AT_LEAST_ONE_STATUS = "Messages.UI.you-must-select-at-least-one-status";

    @I18NMessage("You must select at least one message level")
    public final static String YOU_MUST_SELECT_AT_LEAST_ONE_MESSAGE_LEVEL = "Messages.UI.you-must-select-at-least-one-message-level";

    @I18NMessage("You must select a storage group")
    public final static String YOU_MUST_SELECT_A_STORAGE_GROUP = "Messages.UI.you-must-select-a-storage-group";

    @I18NMessage("You must select at least one task type")
    public final static String YOU_MUST_SELECT_AT_LEAST_ONE_TASK_TYPE = "Messages.UI.you-must-select-at-least-one-task-type";

    @I18NMessage("You must select at least one task state")
    public final static String YOU_MUST_SELECT_AT_LEAST_ONE_TASK_STATE = "Messages.UI.you-must-select-at-least-one-task-state";

    @I18NMessage("You must specify the user type.")
    public final static String YOU_MUST_SPECIFY_THE_USER_TYPE = "Messages.API.you-must-specify-user-type";

    /**
     * The text asks for a UUID while the key slug says id. Only the key string matters for lookup.
     */
    @I18NMessage("You must provide a disk safe UUID when creating a policy.")
    public final static String YOU_MUST_PROVIDE_DISKSAFE_UUID_WHEN_CREATING_POLICY = "Messages.API.you-must-provide-disksafe-id-when-creating-policy";

    @I18NMessage("You-must-specify-the-state-of-the-device.")
    public final static String YOU_MUST_SPECIFY_THE_STATE_OF_THE_DEVICE = "Messages.API.you-must-specify-the-state-of-the-device";

    @I18NMessage("You must select a device")
    public final static String YOU_MUST_SELECT_A_DEVICE = "Messages.Error.you-must-select-a-device";

    @I18NMessage("You must select a DiskSafe")
    public final static String YOU_MUST_SELECT_A_DISK_SAFE = "Messages.Error.you-must-select-a-disk-safe";

    @I18NMessage("You must select at least one swap device to restore")
    public final static String YOU_MUST_SELECT_AT_LEAST_ONE_SWAP_DEVICE_TO_RESTORE = "Messages.UI.you-must-select-at-least-one-swap-device-to-restore";

    @I18NMessage("You must select at least one partition table to restore")
    public final static String YOU_MUST_SELECT_AT_LEAST_ONE_PARTITION_TABLE_TO_RESTORE = "Messages.UI.you-must-select-at-least-one-partition-table-to-restore";

    @I18NMessage("You must select at least one software RAID device to restore.")
    public final static String YOU_MUST_SELECT_AT_LEAST_ONE_SOFTWARE_RAID_DEVICE_TO_RESTORE = "Messages.UI.you-must-select-at-least-one-software-raid-device-to-restore";

    @I18NMessage("You must select at least one LVM volume group to restore.")
    public final static String YOU_MUST_SELECT_AT_LEAST_ONE_LVM_VOLUME_GROUP_TO_RESTORE = "Messages.UI.you-must-select-at-least-one-lvm-volume-group-device-to-restore";

    @I18NMessage("You must restore the partition tables before proceeding.")
    public final static String YOU_MUST_RESTORE_THE_PARTITION_TABLES_BEFORE_PROCEEDING = "Messages.UI.you-must-restore-the-partition-tables-before-proceeding";

    @I18NMessage("You must restore the software RAID devices before proceeding.")
    public final static String YOU_MUST_RESTORE_THE_SOFTWARE_RAID_DEVICES_BEFORE_PROCEEDING = "Messages.UI.you-must-restore-the-software-raid-devices-before-proceeding";

    @I18NMessage("You must restore the LVM volume groups before proceeding.")
    public final static String YOU_MUST_RESTORE_THE_LVM_VOLUME_GROUPS_BEFORE_PROCEEDING = "Messages.UI.you-must-restore-the-lvm-volume-groups-before-proceeding";

    @I18NMessage("You need to choose appropriate LVM volume groups for the filesystems you want to restore")
    public final static String YOU_NEED_TO_CHOOSE_APPROPRIATE_LVM_VOLUME_GROUPS_FOR_THE_FILESYSTEMS_YOU_WANT_TO_RESTORE = "Messages.UI.you-need-to-choose-appropriate-lvm-volume-groups-for-the-filesystems-you-want-to-restore";

    @I18NMessage("You need to choose appropriate partition table layouts for the filesystems you want to restore.")
    public final static String YOU_NEED_TO_CHOOSE_APPROPRIATE_PARTITION_TABLE_LAYOUTS_FOR_THE_FILESYSTEMS_YOU_WANT_TO_RESTORE = "Messages.UI.you-need-to-choose-appropriate-partition-table-layouts-for-the-filesystems-you-want-to-restore";

    @I18NMessage("You need to choose appropriate software RAID devices for the filesystems you want to restore")
    public final static String YOU_NEED_TO_CHOOSE_APPROPRIATE_SOFTWARE_RAID_DEVICES_FOR_THE_FILESYSTEMS_YOU_WANT_TO_RESTORE = "Messages.UI.you-need-to-choose-appropriate-software-raid-devices-for-the-filesystems-you-want-to-restore";

    @I18NMessage("You must select at least one server")
    public final static String YOU_MUST_SELECT_AT_LEAST_ONE_AGENT = "Messages.UI.you-must-select-at-least-one-agent";

    /**
     * The key here names the screen where the text appears rather than spelling out the sentence,
     * so searching bundles by the wording will not find it.
     */
    @I18NMessage("You must specify the authentication credentials to use to connect to the database instance.")
    public final static String YOU_MUST_SPECIFY_THE_AUTHENTICATION_CREDENTIALS_TO_USE_TO_CONNECT_TO_THE_DATABASE_INSTANCE = "Messages.UI.database-backup-intro-authentication-message";

    @I18NMessage("You will need to select a file type, specify file type options, and set the filename of the download.")
    public final static String YOU_WILL_NEED_TO_SELECT_A_FILE_TYPE_SPECIFY_FILE_TYPE_OPTIONS_AND_SET_THE_FILENAME_OF_THE_DOWNLOAD = "Messages.UI.you-will-need-to-select-a-file-type-specify-file-type-options-and-set-the-filename-of-the-download";

    @I18NMessage("You will need to need to specify some basic settings for the instance, and optionally set some advanced options.")
    public final static String YOU_WILL_NEED_TO_SPECIFY_SOME_BASIC_SETTINGS_FOR_THE_INSTANCE_AND_OPTIONALLY_CHOOSE_FROM_SOME_ADVANCED_OPTIONS = "Messages.UI.you-will-need-to-specify-some-basic-settings-for-the-instance-and-optionally-set-some-advanced-options";

    @I18NMessage("You will be unable to restore this database instance without the data from the device.")
    public final static String YOU_WILL_BE_UNABLE_TO_RESTORE_THIS_DATABASE_INSTANCE_WITHOUT_THE_DATA_FROM_THE_DEVICE = "Messages.UI.you-will-be-unable-to-restore-this-database-instance-without-the-data-from-the-device";

    @I18NMessage("You need to create a disk safe before defining a policy")
    public final static String YOU_NEED_TO_CREATE_A_DISK_SAFE_BEFORE_DEFINING_A_POLICY = "Messages.UI.you-need-to-create-a-disk-safe-before-defining-a-policy";

    @I18NMessage("You need to create a disk safe and define a policy before checking replica status")
    public final static String YOU_NEED_TO_CREATE_A_DISK_SAFE_AND_DEFINE_A_POLICY_BEFORE_CHECKING_REPLICA_STATUS = "Messages.UI.you-need-to-create-a-disk-safe-and-define-a-policy-before-checking-replica-status";

    @I18NMessage("You must select a report owner")
    public final static String YOU_MUST_SELECT_A_REPORT_OWNER = "Messages.UI.you-must-select-a-report-owner";

    @I18NMessage("You must specify a subject for the report")
    public final static String YOU_MUST_SPECIFY_A_SUBJECT_FOR_THE_REPORT = "Messages.UI.you-must-specify-a-subject-for-the-report";

    /**
     * Key and text must keep the same spelling as the bundle entries. Editing the key alone, even
     * to change spelling, detaches it from existing translations.
     */
    @I18NMessage("You must specify at least one receipient or viewer")
    public final static String YOU_MUST_SPECIFY_AT_LEAST_ONE_RECEIPIENT_OR_VIEWER = "Messages.UI.you-must-specify-at-least-one-receipient-or-viewer";

    @I18NMessage("You need to define a name and subject for the report and choose whether or not to enable it.")
    public final static String YOU_NEED_TO_DEFINE_A_NAME_AND_SUBJECT_FOR_THE_REPORT_AND_CHOOSE_WHETHER_OR_NOT_TO_ENABLE_IT = "Messages.UI.you-need-to-define-a-name-and-subject-for-the-report-and-choose-whether-or-not-to-enable-it";

    /**
     * This key and the six after it report the same check: each frequency type accepts only its
     * own fields, and every other field of the frequency values must be unset. Keep the field
     * lists in these texts in step with what that check accepts.
     */
    @I18NMessage("You must provide valid frequency type and frequency values to check if they match.")
    public final static String YOU_MUST_PROVIDE_VALID_FREQUENCY_TYPE_AND_FREQUENCY_VALUES_TO_CHECK_IF_THEY_MATCH = "Messages.API.you-must-provide-valid-frequency-type-and-frequency-values-to-check-if-they-match";

    /**
     * HOURLY needs only a starting minute.
     */
    @I18NMessage("You must provide frequency values with a valid starting minute for the HOURLY frequency type. All other fields should be unset.")
    public final static String YOU_MUST_PROVIDE_FREQUENCYVALUES_WITH_A_VALID_STARTINGMINUTE_FOR_HOURLY_FREQUENCY_TYPE_ALL_OTHER_FIELDS_SHOULD_BE_UNSET = "Messages.API.you-must-provide-frequencyvalues-with-valid-startingminute-for-hourly-frequency-type-all-other-fields-should-be-unset";

    /**
     * DAILY needs a starting minute plus a list of hours of the day.
     */
    @I18NMessage("You must provide frequency values with a valid starting minute and list of hours of the day for the DAILY frequency type. All other fields should be unset.")
    public final static String YOU_MUST_PROVIDE_FREQUENCYVALUES_WITH_A_VALID_STARTINGMINUTE_AND_LIST_OF_HOURS_OF_DAY_FOR_DAILY_FREQUENCY_TYPE_ALL_OTHER_FIELDS_SHOULD_BE_UNSET = "Messages.API.you-must-provide-frequencyvalues-with-a-valid-starting-minute-and-list-of-hours-of-day-for-daily-frequency-type-all-other-fields-should-be-unset";

    /**
     * WEEKLY needs a starting minute, a starting hour and a list of days of the week.
     */
    @I18NMessage("You must provide frequency values with a valid starting minute, starting hour, and list of days of the week for the WEEKLY frequency type. All other fields should be unset.")
    public final static String YOU_MUST_PROVIDE_FREQUENCYVALUES_WITH_A_VALID_STARTING_MINUTE_STARTING_HOUR_AND_LIST_OF_DAYS_OF_WEEK_FOR_WEEKLY_FREQUENCY_TYPE_ALL_OTHER_FIELDS_SHOULD_BE_UNSET = "Messages.API.you-must-provide-frequencyvalues-with-a-valid-starting-minute-starting-hour-list-of-days-of-week-for-weekly-frequency-type-all-other-fields-should-be-unset";

    /**
     * MONTHLY needs a starting minute, a starting hour and a list of days of the month.
     */
    @I18NMessage("You must provide frequency values with a valid starting minute, starting hour, and list of days of the month for the MONTHLY frequency type. All other fields should be unset.")
    public final static String YOU_MUST_PROVIDE_FREQUENCYVALUES_WITH_A_VALID_STARTING_MINUTE_STARTING_HOUR_AND_LIST_OF_DAYS_OF_MONTH_FOR_MONTHLY_FREQUENCY_TYPE_ALL_OTHER_FIELDS_SHOULD_BE_UNSET = "Messages.API.you-must-provide-frequencyvalues-with-a-valid-starting-minute-starting-hour-list-of-days-of-month-for-monthly-frequency-type-all-other-fields-should-be-unset";

    /**
     * YEARLY needs a starting minute, a starting hour, a single day of the month and a list of
     * months.
     */
    @I18NMessage("You must provide frequency values with a valid starting minute, starting hour, day of the month, and list of months of the year for the YEARLY frequency type. All other fields should be unset.")
    public final static String YOU_MUST_PROVIDE_FREQUENCY_VALUES_WITH_A_VALID_STARTING_MINUTE_STARTING_HOUR_DAY_OF_THE_MONTH_AND_LIST_OF_MONTHS_OF_THE_YEAR_FOR_THE_YEARLY_FREQUENCY_TYPE_ALL_OTHER_FIELDS_SHOULD_BE_UNSET = "Messages.API.you-must-provide-frequency-values-with-a-valid-starting-minute-starting-hour-day-of-the-month-and-list-of-months-of-the-year-for-the-yearly-frequency-type-all-other-fields-should-be-unset";

    /**
     * MINUTELY needs only the minutely value.
     */
    @I18NMessage("You must provide frequency values with a valid minutely value for the MINUTELY frequency type. All other fields should be unset.")
    public final static String YOU_MUST_PROVIDE_FREQUENCYVALUES_WITH_A_VALID_MINUTELY_VALUE_FOR_MINUTELY_FREQUENCY_TYPE_ALL_OTHER_FIELDS_SHOULD_BE_UNSET = "Messages.API.you-must-provide-frequencyvalues-with-valid-minutely-value-for-minutely-frequency-type-all-other-fields-of-frequency-values-should-be-unset";

    @I18NMessage("You need to define a policy before you can check its status")
    public final static String YOU_NEED_TO_CREATE_A_POLICY_BEFORE_YOU_CAN_CHECK_ITS_STATUS = "Messages.UI.you-need-to-create-a-policy-before-you-can-check-its-status";

    /**
     * This key sits under Labels.UI even though it is shown as a message; the lookup uses the full
     * string, prefix included.
     */
    @I18NMessage("You must set either 'Restore All' property to true or provide file names for restoring")
    public final static String YOU_MUST_SET_EITHER_RESTORE_ALL_PROPERTY_TO_TRUE_OR_PROVIDE_FILE_NAMES_FOR_RESTORING = "Labels.UI.you-must-either-set-restore-all-property-to-true-or-provide-file-names-for-restoring";

    /**
     * The three options named in the text are alternatives, and the message reports that none of
     * them was set.
     */
    @I18NMessage("You must set one of the following, UseOriginalHost, AlternateAgentID, or AlternateHostname")
    public final static String YOU_MUST_SET_ONE_OF_THE_FOLLOWING__USEORIGINALHOST_ALTERNATEAGENTID_OR_ALTERNATEHOSTNAME = "Messages.UI.you-must-set-one-of-the-following-useoriginalhost-alternateagentid-or-alternatehostname";

    /**
     * This key and the next sit under Errors.DiskSafe, so they are grouped apart from the general
     * UI messages.
     */
    @I18NMessage("You must specify a hard quota value")
    public final static String YOU_MUST_SPECIFY_A_HARD_QUOTA_VALUE = "Errors.DiskSafe.you-must-specify-a-hard-quota-value";

    @I18NMessage("You must specify a soft quota value")
    public final static String YOU_MUST_SPECIFY_A_SOFT_QUOTA_VALUE = "Errors.DiskSafe.you-must-specify-a-soft-quota-value";

    @I18NMessage("You must select at least one state")
    public final static String YOU_MUST_SELECT_AT_LEAST_ONE_STATE = "Messages.UI.you-must-select-at-least-one-state";

    @I18NMessage("You must select at least one filesystem to restore")
    public final static String YOU_MUST_SELECT_AT_LEAST_ONE_FILESYSTEM_TO_RESTORE = "Messages.UI.you-must-select-at-least-one-filesystem-to-restore";

    @I18NMessage("You must specify either a start time or an end time")
    public final static String YOU_MUST_SPECIFY_EITHER_START_OR_END_TIME = "Messages.UI.you-must-specify-either-start-or-end-time";

    @I18NMessage("Your user account has been removed")
    public final static String YOUR_USER_ACCOUNT_HAS_BEEN_REMOVED = "Messages.your-user-account-has-been-removed";

    @I18NMessage("Your Running and Queued Tasks")
    public final static String YOUR_RUNNING_TASKS = "Labels.UI.your-running-tasks";

    @I18NMessage("Your settings have been saved successfully")
    public final static String YOUR_SETTINGS_HAVE_BEEN_SAVED_SUCCESSFULLY = "Messages.UI.your-settings-have-been-saved-successfully";

    /**
     * This key and the next two use only the Errors prefix, with no area segment.
     */
    @I18NMessage("There is not enough space on disk.")
    public final static String NOT_ENOUGH_DISK_SPACE="Errors.not-enough-disk-space";

    @I18NMessage("Failed to upload the backup to the cloud. The cloud backup feature is not enabled.")
    public final static String FAILED_TO_BACKUP_TO_CLOUD="Errors.failed-to-backup-to-cloud";

    /**
     * The constant name and key speak of a folder or directory being copied onto an existing file
     * of the same name. The text tells the user how to get past this.
     */
    @I18NMessage("There is a file name with the same name as the destination. Delete the file or choose a different destination.")
    public final static String CANNOT_COPY_DIR_TO_FILE="Errors.cannot-copy-folder-to-existing-file";

    /**
     * This is a unit label for zettabytes, and the next constant is the matching per-second rate.
     */
    @I18NMessage("ZB")
    public final static String ZB = "Labels.UI.zb";

    @I18NMessage("ZB/s")
    public final static String ZBPS = "Labels.UI.zbps";

    /**
     * The text is lower case, unlike the labels around it, so it is shown exactly as written.
     */
    @I18NMessage("zip")
    public final static String ZIP = "Messages.UI.zip";

    @I18NMessage("ZK Stats")
    public final static String ZK_STATS = "Labels.UI.zk-stats";

    @I18NMessage("ZLib")
    public final static String ZLIB = "Labels.UI.zlib";

    /**
     * This key and the next two cover the three ZLib levels and sit under Messages, while plain
     * ZLib above sits under Labels.UI.
     */
    @I18NMessage("ZLib High")
    public final static String ZLIB_HIGH = "Messages.zlib-high";

    @I18NMessage("ZLib Low")
    public final static String ZLIB_LOW = "Messages.zlib-low";

    @I18NMessage("ZLib Medium")
    public final static String ZLIB_MEDIUM = "Messages.zlib-medium";
}
