package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

public interface I18NStrings {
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
}
