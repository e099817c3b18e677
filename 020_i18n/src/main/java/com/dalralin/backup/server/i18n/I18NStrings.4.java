package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

public interface I18NStrings
{
    /**
     * The first segment of each key, such as Messages, Errors, Labels or Alerts, groups the entry.
     * A further segment, such as UI, Main, API or DiskSafe, narrows it. Keys without a prefix are
     * matched as bare tokens.
     */
    @I18NMessage("At least one filesystem must be selected to perform the restore.")
    public String AT_LEAST_ONE_FILESYSTEM_MUST_BE_SELECTED_TO_PERFORM_THE_RESTORE = "Messages.UI.at-least-one-filesystem-must-be-selected-to-perform-the-restore";

    @I18NMessage("At least one hour of the day must be selected.")
    public String AT_LEAST_ONE_HOUR_OF_DAY_MUST_BE_SELECTED = "Errors.UI.at-least-one-hour-of-day-must-be-selected";

    @I18NMessage("At least one month of the year must be selected.")
    public String AT_LEAST_ONE_MONTH_OF_YEAR_MUST_BE_SELECTED = "Errors.UI.at-least-one-month-of-year-must-be-selected";

    @I18NMessage("At least one partition table must be selected to perform the restore.")
    public String AT_LEAST_ONE_PARTITION_TABLE_MUST_BE_SELECTED_TO_PERFORM_THE_RESTORE = "Messages.UI.at-least-one-partition-table-must-be-selected-to-perform-the-restore";

    @I18NMessage("At least one protocol must be enabled")
    public String AT_LEAST_ONE_PROTOCOL_MUST_BE_ENABLED = "Messages.UI.at-least-one-protocol-must-be-enabled";

    @I18NMessage("At least one recovery point must remain after the merge")
    public String AT_LEAST_ONE_RECOVERY_POINT_MUST_REMAIN = "Errors.UI.at-least-one-recovery-point-must-remain";

    @I18NMessage("At least one value must be selected")
    public String AT_LEAST_ONE_VALUE_MUST_BE_SELECTED = "Errors.UI.at-least-one-value-must-be-selected";

    @I18NMessage("At least one web protocol must be enabled in web.properties")
    public String AT_LEAST_ONE_WEB_PROTOCOL_MUST_BE_ENABLED = "Errors.Main.at-least-one-web-protocol-must-be-enabled";

    @I18NMessage("Attach Directly")
    public String ATTACH_DIRECTLY = "Labels.UI.attach-directly";

    @I18NMessage("Attach Existing Disk Safe")
    public String ATTACH_EXISTING_DISK_SAFE = "Labels.UI.attach-existing-disk-safe";

    @I18NMessage("Attaching Disk Safe")
    public String ATTACHING_DISK_SAFE = "Labels.UI.attaching-disk-safe";

    /**
     * Placeholders use java.text.MessageFormat syntax. A doubled apostrophe prints one literal
     * quote, so the name "Vol1" renders as Attaching Disk Safe 'Vol1'. A single apostrophe would
     * begin a quoted run, and {0} would then print literally instead of being replaced.
     */
    @I18NMessage("Attaching Disk Safe ''{0}''")
    public String ATTACHING_DISK_SAFE_X = "Labels.UI.attaching-disk-safe-x";

    @I18NMessage("Attempting to remove our key from the remote server")
    public String ATTEMPTING_TO_REMOVE_OUR_KEY_FROM_THE_REMOTE_SERVER = "Messages.attempting-to-remove-our-key-from-the-remote-server";

    @I18NMessage("Attribute key cannot be null")
    public String ATTRIBUTE_KEY_CANNOT_BE_NULL = "Messages.API.attribute-key-cannot-be-null";

    @I18NMessage("Attribute map cannot be null")
    public String ATTRIBUTE_MAP_CANNOT_BE_NULL = "Errors.Volume.attribute-map-cannot-be-null";

    @I18NMessage("Attribute ''{0}'' is invalid")
    public String ATTRIBUTE_NAME_IS_INVALID = "Messages.attribute-name-is-invalid";

    @I18NMessage("Attribute ''{0}'' is not allowed")
    public String ATTRIBUTE_NAME_IS_NOT_ALLOWED = "Messages.attribute-name-is-not-allowed";

    /**
     * Both ''{0}'' and ''-1'' come out in single quotes. For example, "size" renders as Attribute
     * 'size' should be specified as a positive integer string or '-1'.
     */
    @I18NMessage("Attribute ''{0}'' should be specified as a positive integer string or ''-1''")
    public String ATTRIBUTE_SHOULD_BE_SPECIFIED_AS_A_POSITIVE_INTEGER_STRING_OR_NEGATIVE_ONE = "Messages.API.attribute-should-be-specified-as-a-positive-string-or-negative-one";

    @I18NMessage("Attribute ''{0}'' should be specified as ''true'' or ''false''")
    public String ATTRIBUTE_SHOULD_BE_SPECIFIED_AS_TRUE_OR_FALSE = "Messages.API.attribute-should-be-specified-as-true-or-false";

    @I18NMessage("Attribute value cannot be null")
    public String ATTRIBUTE_VALUE_CANNOT_BE_NULL = "Errors.Volume.attribute-value-cannot-be-null";

    @I18NMessage("Attributes")
    public String ATTRIBUTES = "Labels.UI.attributes";

    @I18NMessage("August")
    public String AUGUST = "Labels.UI.august";

    /**
     * This takes three arguments in order: host, port, failure text. For example, ("db1", 1167,
     * "timeout") renders as "Authenticating with agent db1 at port 1167 failed: timeout". The
     * separate ALERT key below carries no arguments.
     */
    @I18NMessage("Authenticating with agent {0} at port {1} failed: {2}")
    public String AUTHENTICATE_AGENT_FAILED = "Errors.Main.authenticating-with-agent-failed";

    @I18NMessage("Authenticating with agent failed")
    public String AUTHENTICATE_AGENT_FAILED_ALERT = "Alerts.Main.authenticate-agent-failed";

    @I18NMessage("Authenticated with Agent")
    public String AUTHENTICATED_WITH_AGENT = "Messages.UI.authenticated-with-agent";

    @I18NMessage("Authenticating with agent")
    public String AUTHENTICATING_AGENT = "Messages.Main.authenticating-agent";

    @I18NMessage("Authenticating user against LDAP server failed")
    public String AUTHENTICATING_USER_AGAINST_LDAP_SERVER_FAILED = "Messages.authenticating-user-against-ldap-server-failed";

    @I18NMessage("Authenticating with Agent")
    public String AUTHENTICATING_WITH_AGENT = "Labels.UI.authenticating-with-agent";

    @I18NMessage("Authentication")
    public String AUTHENTICATION = "Labels.UI.authentication";

    @I18NMessage("Authentication Failed")
    public String AUTHENTICATION_FAILED = "Messages.UI.authentication-failed";

    @I18NMessage("Authentication Type")
    public String AUTHENTICATION_TYPE = "Messages.authentication-type";

    @I18NMessage("LDAP")
    public String AUTHENTICATION_TYPE_LDAP = "Messages.authentication-type-ldap";

    @I18NMessage("Local")
    public String AUTHENTICATION_TYPE_LOCAL = "Messages.authentication-type-local";

    @I18NMessage("Auto Add")
    public String AUTO_ADD = "Labels.UI.auto-add";

    @I18NMessage("Automatically activated CSBM")
    public String AUTOMATICALLY_ACTIVATED_CSBM = "Labels.UI.automatically-activated-csbm";

    @I18NMessage("Automatically add new devices")
    public String AUTO_ADD_DEVICES = "Labels.UI.auto-add-devices";

    @I18NMessage("Auto Add Devices is invalid")
    public String AUTO_ADD_DEVICES_IS_INVALID = "Errors.DiskSafe.auto-add-devices-is-invalid";

    @I18NMessage("Auto Configure Licenses")
    public String AUTO_CONFIGURE_LICENSES = "Labels.UI.auto-configure-licenses";

    @I18NMessage("Auto enable newly discovered Hyper-V instances")
    public String AUTO_ENABLED_NEWLY_DISCOVERED_HYPERV_INSTANCES = "Labels.UI.auto-enabled-newly-discovered-hyperv-instances";

    /**
     * Three constants share the text "Available" but use distinct keys. Each is looked up on its
     * own, and translations may differ between them.
     */
    @I18NMessage("Available")
    public String AVAILABLE = "Labels.UI.available";

    /**
     * This key is a bare token with no dotted category prefix, unlike the keys around it. It has
     * to match exactly the token it is looked up by, so it cannot be brought into line with the
     * "Labels.UI." style without changing that lookup as well.
     */
    @I18NMessage("Available")
    public String AVAILABLE_ENUM = "AVAILABLE";

    @I18NMessage("Available")
    public String AVAILABLE_SPACE = "Labels.UI.available-space";

    @I18NMessage("Average")
    public String AVERAGE = "Labels.UI.average";

    @I18NMessage("Average backup time")
    public String AVERAGE_BACKUP_TIME = "Messages.average-backup-time";

    @I18NMessage("Average Compression Ratio")
    public String AVERAGE_COMPRESSION_RATIO = "Labels.UI.average-compression-ratio";

    @I18NMessage("Average Network Rate")
    public String AVERAGE_NETWORK_RATE = "Labels.UI.average-network-rate";

    /**
     * {0} is the average and {1} is the peak, both already formatted. For example, ("10 MB/s", "25
     * MB/s") renders as "10 MB/s (peak 25 MB/s)".
     */
    @I18NMessage("{0} (peak {1})")
    public String AVERAGE_PEAK = "Labels.UI.average-peak-network-rate";

    @I18NMessage("Average Speed")
    public String AVERAGE_SPEED = "Labels.UI.average-speed";

    /**
     * This has the same pattern as AVERAGE_PEAK but is kept under its own key, so the two screens
     * can be reworded independently.
     */
    @I18NMessage("{0} (peak {1})")
    public String AVERAGE_SPEED_PEAK = "Labels.UI.filerestore-average-speed";

    @I18NMessage("Average Throughput")
    public String AVERAGE_THROUGHPUT = "Labels.UI.average-throughput";

    @I18NMessage("Back")
    public String BACK = "Labels.UI.back";

    @I18NMessage("Backing file path can only be defined for linux.")
    public String BACKING_FILE_PATH_CAN_ONLY_BE_DEFINED_FOR_LINUX = "Messages.API.backing-file-path-can-only-be-defined-for-linux";

    @I18NMessage("Backing Up")
    public String BACKING_UP = "Labels.UI.backing-up";

    @I18NMessage("Backing Up All Databases")
    public String BACKING_UP_ALL_DATABASES = "Labels.UI.backing-up-all-databases";

    /**
     * {0} and {1} are filled positionally. For example, ("/dev/sda1", "ext4") renders as
     * "Requesting backup of /dev/sda1 (ext4)".
     */
    @I18NMessage("Requesting backup of {0} ({1})")
    public String BACKING_UP_DEVICE = "Messages.Main.backing-up-device";

    /**
     * The key "BACKINGUP" has no underscore and does not follow the constant name. The text reads
     * "Replicating" rather than "Backing Up". Only the key decides which entry is found, so keep
     * it as it is even if the constant is renamed.
     */
    @I18NMessage("Replicating")
    public String BACKING_UP_ENUM = "BACKINGUP";

    @I18NMessage("Backing Up Specific Databases")
    public String BACKING_UP_SPECIFIC_DATABASES = "Labels.UI.backing-up-specific-databases";

    @I18NMessage("Backs up every 10 minutes")
    public String BACKS_UP_EVERY_10_MINUTES = "Messages.backs-up-every-10-minutes";

    @I18NMessage("Backs up every hour, on the hour")
    public String BACKS_UP_EVERY_HOUR_ON_THE_HOUR = "Messages.backs-up-every-hour-on-the-hour";

    @I18NMessage("Backup All Databases")
    public String BACKUP_ALL_DATABASES = "Labels.UI.backup-all-databases";

    @I18NMessage("Backup all databases option cannot be used with selected instances")
    public String BACKUP_ALL_DATABASES_OPTION_CANNOT_BE_USED_WITH_SELECTED_INSTANCES = "Labels.UI.backup-all-databases-cannot-be-used-with-selected-instances";

    @I18NMessage("Backup all databases option cannot be used with along with selected instances")
    public String BACKUP_ALL_DATABASES_OPTIONA_CANNOT_BE_USED_WITH_SELECTED_INSTANCES = "Labels.UI.backup-all-databases-cannot-be-used-with-selected-instances";

    @I18NMessage("Backup All Exchange Instances")
    public String BACKUP_ALL_EXCHANGE_INSTANCES = "Labels.UI.backup-all-exchange-instances";

    @I18NMessage("Backup all Hyper-V instances")
    public String BACKUP_ALL_HYPERV_INSTANCES = "Labels.UI.backup-all-hyperv-instances";

    @I18NMessage("Backup Manager synchronization completed")
    public String BACKUP_COMPLETED = "Messages.Main.backup-completed";

    @I18NMessage("Backups in the last 24 hours")
    public String BACKUP_IN_THE_LAST_24_HOURS = "Labels.UI.backups-in-the-last-24-hours";

    @I18NMessage("Replicate Interrupted")
    public String BACKUP_INTERRUPTED = "Labels.UI.backup-interrupted";

    /**
     * This is a bare-token key like the other _ENUM entries. It shares its English text with
     * BACKUP_INTERRUPTED but is a separate key, so the two can be translated differently.
     */
    @I18NMessage("Replicate Interrupted")
    public String BACKUP_INTERRUPTED_ENUM = "BACKUP_INTERRUPTED";

    @I18NMessage("Backup Now")
    public String BACKUP_NOW = "Messages.backup-now";

    /**
     * The text reads "Protect Storage Configuration" while the key names partition tables.
     * Changing the wording does not require changing the key.
     */
    @I18NMessage("Protect Storage Configuration")
    public String BACKUP_PARTITION_TABLES = "Labels.UI.backup-partition-tables";

    @I18NMessage("Backup Partition Tables is invalid")
    public String BACKUP_PARTITION_TABLES_IS_INVALID = "Errors.DiskSafe.backup-partition-tables-is-invalid";

    @I18NMessage("Finished sending recovery point to remote server.")
    public String FINIHSE_SENDING_RECOVERY_POINT_TO_REMMOTE_SERVER = "Messages.finihsed-sending-recovery-point-to-remote-server";

    @I18NMessage("Finished excluding files/folders")
    public String BACKUP_STATE_FINISHED_EXCLUDES = "Messages.Main.backup-state-finished-excludes";

    @I18NMessage("Finished multi-volume snapshot")
    public String BACKUP_STATE_FINISHED_MULTI_VOLUME_SNAPSHOT = "Messages.Main.backup-state-finished-multi-volume-snapshot";

    @I18NMessage("Finished snapshot")
    public String BACKUP_STATE_FINISHED_SNAPSHOT = "Messages.Main.backup-state-finished-snapshot";

    @I18NMessage("Storing vss components")
    public String BACKUP_STATE_RECEIVING_VSS_COMPONENTS = "Messages.Main.backup-state-receiving-vss-components";

    @I18NMessage("Storing vss document")
    public String BACKUP_STATE_RECEIVING_VSS_DOCUMENT = "Messages.Main.backup-state-receiving-vss-document";

    @I18NMessage("Excluding files/folders")
    public String BACKUP_STATE_STARTING_EXCLUDES = "Messages.Main.backup-state-starting-excludes";

    @I18NMessage("Taking multi-volume snapshot")
    public String BACKUP_STATE_STARTING_MULTI_VOLUME_SNAPSHOT = "Messages.Main.backup-state-starting-multi-volume-snapshot";

    @I18NMessage("Taking snapshot")
    public String BACKUP_STATE_STARTING_SNAPSHOT = "Messages.Main.backup-state-starting-snapshot";

    @I18NMessage("Backup Statistics")
    public String BACKUP_STATISTICS = "Messages.backup-statistics";

    @I18NMessage("Backup Type")
    public String BACKUP_TYPE = "Labels.UI.backup-type";

    @I18NMessage("Backup Windows System Reserved and Unmounted Partitions")
    public String BACKUP_UNMOUNTED_DEVICES = "Labels.UI.backup-unmounted-devices";

    @I18NMessage("Backup Unmounted Devices is invalid")
    public String BACKUP_UNMOUNTED_DEVICES_IS_INVALID = "Errors.DiskSafe.backup-unmounted-devices-is-invalid";

    /**
     * The argument order here is name, used amount, quota. The hard-quota messages below put the
     * quota first and the name second, so callers of the two pairs pass arguments in different
     * orders.
     */
    @I18NMessage("Disk safe ''{0}'' using {1} and soft quota is {2}")
    public String BACKUP_WILL_EXCEED_DISKSAFE_SOFT_QUOTA = "Messages.Main.backup-will-exceed-disksafe-soft-quota";

    @I18NMessage("Volume ''{0}'' using {1} and soft quota is {2}")
    public String BACKUP_WILL_EXCEED_VOLUME_SOFT_QUOTA = "Messages.Main.backup-will-exceed-volume-soft-quota";

    /**
     * {0} is the quota size and {1} is the disk safe name. This is the reverse of the soft-quota
     * message above.
     */
    @I18NMessage("Backup would exceed hard quota of {0} on Disk safe ''{1}''")
    public String BACKUP_WOULD_EXCEED_DISKSAFE_HARD_QUOTA = "Messages.Main.backup-would-exceed-disksafe-hard-quota";

    @I18NMessage("Backup would exceed hard quota of {0} on volume ''{1}''")
    public String BACKUP_WOULD_EXCEED_VOLUME_HARD_QUOTA = "Messages.Main.backup-would-exceed-volume-hard-quota";

    @I18NMessage("Backups")
    public String BACKUPS = "Labels.UI.backups";

    @I18NMessage("Backups in last 24 hours")
    public String BACKUPS_IN_LAST_24_HOURS = "Messages.backups-in-last-24-hours";

    @I18NMessage("Bare Metal Restore")
    public String BARE_METAL_RESTORE = "Labels.UI.bare-metal-restore";

    @I18NMessage("Bare Metal Restore completed successfully")
    public String BARE_METAL_RESTORE_COMPLETED_SUCCESSFULLY = "Labels.UI.bare-metal-restore-completed-successfully";

    @I18NMessage("Bare Metal Restore completed with alerts")
    public String BARE_METAL_RESTORE_COMPLETED_WITH_ALERTS = "Labels.UI.bare-metal-restore-completed-with-alerts";

    @I18NMessage("Bare Metal Restore did not complete successfully")
    public String BARE_METAL_RESTORE_DID_NOT_COMPLETE_SUCCESSFULLY = "Messages.bare-metal-restore-did-not-complete-successfully";

    @I18NMessage("Bare Metal Restore Options must be specified")
    public String BARE_METAL_RESTORE_OPTIONS_MUST_BE_SPECIFIED = "Labels.UI.bare-metal-restore-options-must-be-specified";

    @I18NMessage("Bare Metal Restore Summary")
    public String BARE_METAL_RESTORE_SUMMARY = "Labels.UI.bare-metal-restore-summary";

    @I18NMessage("Bare Metal Restores")
    public String BARE_METAL_RESTORES = "Labels.UI.bare-metal-restores";

    /**
     * The three arguments fill the prefix and the message. For example, (7, 3, "started") renders
     * as "TASK(7-3): started".
     */
    @I18NMessage("TASK({0}-{1}): {2}")
    public String BASE_AGENT_TASK_LOG_MESSAGE = "Messages.Main.base-task-log-message";

    @I18NMessage("Base Directory")
    public String BASE_DIRECTORY = "Labels.UI.base-directory";

    @I18NMessage("Base directory cannot be empty")
    public String BASE_DIRECTORY_CANNOT_BE_EMPTY = "Messages.UI.base-directory-cannot-be-empty";

    @I18NMessage("Base DN")
    public String BASE_DN = "Messages.base-dn";

    @I18NMessage("Base DN must be specified")
    public String BASE_DN_MUST_BE_SPECIFIED = "Messages.base-dn-must-be-specified";

    @I18NMessage("Basic")
    public String BASIC = "Labels.UI.basic";

    @I18NMessage("Basic filtering provides a simple set of options for filtering the list of items in the main pane.")
    public String BASIC_FILTERING_TOOLTIP = "Messages.UI.Tooltips.basic-filtering-tooltip";

    @I18NMessage("Basic List Filter")
    public String BASIC_LIST_FILTER = "Labels.UI.basic-list-filter";

    @I18NMessage("Be sure not to exclude this directory from your backups!")
    public String BE_SURE_NOT_TO_EXCLUDE_THIS_DIRECTORY_FROM_YOUR_BACKUPS = "Messages.UI.be-sure-not-to-exclude-this-directory-from-your-backups";

    /**
     * This joins two preformatted values with a slash. For example, ("4 GB", "1 GB") renders as "4
     * GB / 1 GB".
     */
    @I18NMessage("{0} / {1}")
    public String BEFORE_AFTER = "Labels.UI.before-after";

    @I18NMessage("Before continuing on to mapping the filesystems to the partition table layout, you need to perform the partition table restore.")
    public String BEFORE_CONTINUING_ON_TO_MAPPING_THE_FILESYSTEMS_TO_THE_PARTITION_TABLE_LAYOUT_YOU_NEED_TO_PERFORM_THE_PARTITION_TABLE_RESTORE = "Messages.UI.before-continuing-on-to-mapping-the-filesystems-to-the-partition-table-layout-you-need-to-perform-the-partition-table-restore";

    @I18NMessage("Before you can start backing your server up, you'll need to install our agent software on it.")
    public String BEFORE_YOU_CAN_START_BACKING_YOUR_SERVER_UP_YOULL_NEED_TO_INSTALL_OUR_AGENT_SOFTWARE_ON_IT = "Messages.before-you-can-start-backing-your-server-up-youll-need-to-install-our-agent-software-on-it";

    @I18NMessage("Begin")
    public String BEGIN = "Labels.UI.begin";

    @I18NMessage("Besides picking a disk to create the new volume on, you can also specify a folder to put the volume under.")
    public String BESIDES_PICKING_A_DISK_TO_CREATE_THE_NEW_VOLUME_ON_YOU_CAN_ALSO_SPECIFY_A_FOLDER_TO_PUT_THE_VOLUME_UNDER = "Messages.besides-picking-a-disk-to-create-the-new-volume-on-you-can-also-specify-a-folder-to-put-the-volume-under";

    @I18NMessage("Bin directory does not appear to exist")
    public String BIN_DIRECTORY_DOES_NOT_APPEAR_TO_EXIST = "Messages.UI.bin-directory-does-not-appear-to-exist";

    @I18NMessage("Bin path does not appear to be a directory")
    public String BIN_PATH_DOES_NOT_APPEAR_TO_BE_A_DIRECTORY = "Messages.UI.bin-path-does-not-appear-to-be-a-directory";

    @I18NMessage("Bind Address")
    public String BIND_ADDRESS = "Messages.bind-address";

    @I18NMessage("Bind address must be a valid IP address")
    public String BIND_ADDRESS_MUST_BE_A_VALID_IP_ADDRESS = "Messages.bind-address-must-be-a-valid-ip-address";

    @I18NMessage("Bind address must be specified")
    public String BIND_ADDRESS_MUST_BE_SPECIFIED = "Messages.bind-address-must-be-specified";

    @I18NMessage("Bind Attribute")
    public String BIND_ATTRIBUTE = "Messages.bind-attribute";

    /**
     * MessageFormat treats only braces and apostrophes specially, so the angle brackets and the
     * comma here print as written.
     */
    @I18NMessage("<bind attribute>=<username>,<base DN>")
    public String BIND_ATTRIBUTE_USERNAME_BASE_DN = "Messages.bind-attribute-username-base-dn";

    /**
     * The key says block-bytes but the English text reads "Deltas". Only the key links this entry
     * to its translations.
     */
    @I18NMessage("Deltas")
    public String BLOCK_BYTES = "Labels.UI.block-bytes";

    @I18NMessage("Block Device")
    public String BLOCK_DEVICE = "Labels.UI.block-device";

    @I18NMessage("Block {0} not found")
    public String BLOCK_NOT_FOUND = "Errors.Blockstore.block-not-found";

    @I18NMessage("Block Scan Rate")
    public String BLOCK_SCAN_AVERAGE_RATE = "Labels.UI.block-scan-average-rate";

    @I18NMessage("Block Scan Time Elapsed")
    public String BLOCK_SCAN_TIME_ELAPSED = "Labels.UI.block-scan-time-elapsed";

    @I18NMessage("Block Size")
    public String BLOCK_SIZE = "Labels.UI.block-size";

    @I18NMessage("Block store does not exist! ({0})")
    public String BLOCK_STORE_DOES_NOT_EXIST = "Errors.Main.block-store-does-not-exist";

    @I18NMessage("Block Store for device {0} does not exist.")
    public String BLOCK_STORE_FILE_DOES_NOT_EXIST = "Errors.Metadata.block-store-file-does-not-exist";

    @I18NMessage("Block store not found for ({0})")
    public String BLOCK_STORE_NOT_FOUND_FOR = "Errors.Metadata.block-store-not-found-for";

    /**
     * The block id is quoted with doubled apostrophes. For example, 42 renders as Block '42'
     * failed checksum match.
     */
    @I18NMessage("Block ''{0}'' failed checksum match")
    public String BLOCK_X_FAILED_CHECKSUM_MATCH = "Errors.Main.block-failed-checksum-match";

    @I18NMessage("Block ''{0}'' failed to decompress")
    public String BLOCK_X_FAILED_TO_DECOMPRESS = "Errors.Main.block-failed-to-decompress";

    @I18NMessage("Block ''{0}'' failed to decrypt")
    public String BLOCK_X_FAILED_TO_DECRYPT = "Errors.Main.block-failed-to-decrypt";

    /**
     * The arguments are deliberately out of order: {0} is the block count and {1} is the already
     * formatted byte size. For example, arguments (12, "48 KB") render as "48 KB (12 blocks)".
     * Swapping the placeholders would put the count where the size belongs.
     */
    @I18NMessage("{1} ({0} blocks)")
    public String BLOCKS_BYTES = "Labels.UI.blocks-bytes";

    /**
     * This shows a trailing count or list after the text. The WITHOUT_PARAM variant below is for
     * when no argument is passed.
     */
    @I18NMessage("Blocks failed checksum {0}")
    public String BLOCKS_FAILED_CHECKSUM = "Labels.UI.blocks-failed-checksum";

    @I18NMessage("Blocks failed checksum")
    public String BLOCKS_FAILED_CHECKSUM_WITHOUT_PARAM = "Labels.UI.blocks-failed-checksum-without-param";

    @I18NMessage("Blocks failed to decode {0}")
    public String BLOCKS_FAILED_TO_DECODE = "Labels.UI.blocks-failed-to-decode";
}
