package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

//=============================================================================
// Message and label keys, each annotated with its default English text.
//=============================================================================

public interface I18NStrings {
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
}
