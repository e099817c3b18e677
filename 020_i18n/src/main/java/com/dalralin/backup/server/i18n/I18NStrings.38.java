package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

/**
 * Message keys of the I18NStrings interface with their annotated English texts,
 * covering error, alert and status text.
 */
public interface I18NStrings {
  /**
   * Each constant's string value is the lookup key, and the annotation holds the English text for
   * that key. Translations are tied to the key string, not to the constant name. Renaming a
   * constant only affects Java references. Editing a key string means text stored under the old
   * key is no longer found. The dotted prefix, such as Errors.Main or Labels.UI, is part of the
   * key itself. Entries are kept in alphabetical order of constant name.
   */
  @I18NMessage("Unable to decrypt disk safe key using password key")
  static final String UNABLE_TO_DECRYPT_DISK_SAFE_KEY_USING_PASSWORD_KEY = "Errors.Metadata.unable-to-decrypt-disk-safe-key-using-password-key";
  @I18NMessage("Unable to decrypt disksafe encryption key payload")
  static final String UNABLE_TO_DECRYPT_DISKSAFE_ENCRYPTION_KEY_PAYLOAD = "Errors.Main.unable-to-decrypt-disksafe-encryption-key-payload";
  @I18NMessage("Unable to decrypt payload data")
  static final String UNABLE_TO_DECRYPT_PAYLOAD_DATA = "Errors.Main.unable-to-encrypt-payload-data";
  /**
   * {0} is whatever could not be deleted, printed without quotes. A path containing spaces
   * therefore has no visible boundary in the message.
   */
  @I18NMessage("Unable to delete {0}")
  static final String UNABLE_TO_DELETE = "Errors.Metadata.unable-to-delete";
  @I18NMessage("Unable to delete application security context file")
  static final String UNABLE_TO_DELETE_APPLICATION_SECURITY_CONTEXT_FILE = "Errors.Metadata.unable-to-delete-application-security-context-file";
  @I18NMessage("Unable to delete offsite disk safes")
  static final String UNABLE_TO_DELETE_OFFSITE_DISK_SAFES = "Messages.unable-to-delete-offsite-disk-safes";
  @I18NMessage("Unable to deliver report to all recipients")
  static final String UNABLE_TO_DELIVER_REPORT_TO_ALL_RECEIPIENTS = "Alerts.Main.unable-to-deliver-report-to-all-receipients";
  @I18NMessage("Unable to deliver report to any recipients")
  static final String UNABLE_TO_DELIVER_REPORT_TO_ANY_RECEIPIENTS = "Alerts.Main.unable-to-deliver-report-to-any-receipients";
  @I18NMessage("Unable to deliver report to some recipients")
  static final String UNABLE_TO_DELIVER_REPORT_TO_SOME_RECEIPIENTS = "Alerts.Main.unable-to-deliver-report-to-some-receipients";
  @I18NMessage("Unable to deliver stats to Data Center Console Server")
  static final String UNABLE_TO_DELIVER_STATS_TO_DATA_CENTER_CONSOLE_SERVER = "Messages.Main.unable-to-deliver-stats-to-data-center-console-server";
  @I18NMessage("Unable to dispatch e-mail to SMTP host")
  static final String UNABLE_TO_DISPATCH_EMAIL_TO_SMTP_HOST = "Errors.Main.unable-to-dispatch-email-to-smtp-host";
  @I18NMessage("Unable to encrypt disk safe encryption key using password encryption key")
  static final String UNABLE_TO_ENCRYPT_DISK_SAFE_ENCRYPTION_KEY_USING_PASSWORD_ENCRYPTION_KEY = "Errors.Metadata.unable-to-encrypt-disk-safe-encrytion-key-using-password-encryption-key";
  @I18NMessage("Unable to encrypt disksafe encryption key payload")
  static final String UNABLE_TO_ENCRYPT_DISKSAFE_ENCRYPTION_KEY_PAYLOAD = "Errors.Main.unable-to-encrypt-disksafe-encryption-key-payload";
  @I18NMessage("Unable to encrypt disksafe encryption key payload data")
  static final String UNABLE_TO_ENCRYPT_DISKSAFE_ENCRYPTION_KEY_PAYLOAD_DATA = "Errors.Main.unable-to-encrypt-disksafe-encryption-key-payload-data";
  @I18NMessage("Unable to find backup of device")
  static final String UNABLE_TO_FIND_BACKUP_OF_DEVICE = "Errors.Main.unable-to-find-backup-of-device";
  @I18NMessage("Unable to find device in recovery point")
  static final String UNABLE_TO_FIND_DEVICE_IN_RECOVERY_POINT = "Errors.Main.unable-to-find-device-in-recovery-point";
  @I18NMessage("Unable to generate encryption key")
  static final String UNABLE_TO_GENERATE_ENCRYPTION_KEY = "Errors.Main.unablet-to-generate-encryption-key";
  @I18NMessage("Unable to generate new encryption key from password")
  static final String UNABLE_TO_GENERATE_ENCRYPTION_KEY_FROM_PASSWORD = "Errors.Metadata.unable-to-generate-encrytion-key-from-password";
  @I18NMessage("Unable to generate payload checksum")
  static final String UNABLE_TO_GENERATE_PAYLOAD_CHECKSUM = "Errors.Main.unable-to-generate-payload-checksum";
  @I18NMessage("Unable to generate payload data checksum")
  static final String UNABLE_TO_GENERATE_PAYLOAD_DATA_CHECKSUM = "Errors.Main.unablet-to-generate-payload-data-checksum";
  @I18NMessage("Unable to generate payload key checksum")
  static final String UNABLE_TO_GENERATE_PAYLOAD_KEY_CHECKSUM = "Errors.Main.unable-to-generate-payload-key-checksum";
  @I18NMessage("Unable to get disksafe encryption key")
  static final String UNABLE_TO_GET_DISKSAFE_ENCRYPTION_KEY = "Errors.Main.unable-to-get-disksafe-encryption-key";
  @I18NMessage("Unable to get file list from agent")
  static final String UNABLE_TO_GET_FILE_LIST_FROM_AGENT = "Errors.Main.unable-to-get-file-list-from-agent";
  @I18NMessage("Unable to instance message digest for verification")
  static final String UNABLE_TO_INSTANCE_MESSAGE_DIGEST_FOR_VERIFICATION = "Errors.Main.unable-to-instance-message-digest-for-verification";
  @I18NMessage("Unable to load filesystems from agent")
  static final String UNABLE_TO_LOAD_FILESYSTEMS_FROM_AGENT = "Messages.UI.unable-to-load-filesystems-from-agent";
  @I18NMessage("Unable to load partition tables from agent")
  static final String UNABLE_TO_LOAD_PARTITION_TABLES_FROM_AGENT = "Messages.UI.unable-to-load-partition-tables-from-agent";
  @I18NMessage("Unable to obtain password bytes")
  static final String UNABLE_TO_OBTAIN_PASSWORD_BYTES = "Errors.Main.unable-to-obtain-password-bytes";
  @I18NMessage("Unable to open disk safe")
  static final String UNABLE_TO_OPEN_DISK_SAFE = "Errors.Main.unable-to-open-disk-safe";
  @I18NMessage("Unable to open recovery point for reading")
  static final String UNABLE_TO_OPEN_RECOVERY_POINT_FOR_READING = "Errors.Main.unable-to-open-recovery-point-for-reading";
  @I18NMessage("Unable to parse disksafe encryption key payload")
  static final String UNABLE_TO_PARSE_DISKSAFE_ENCRYPTION_KEY_PAYLOAD = "Errors.Main.unable-to-parse-disksafe-encryption-key-payload";
  @I18NMessage("Unable to parse payload data")
  static final String UNABLE_TO_PARSE_PAYLOAD_DATA = "Errors.Main.unable-to-parse-payload-data";
  @I18NMessage("Unable to perform multi-volume snapshot.")
  static final String UNABLE_TO_PERFORM_MULTI_VOLUME_SNAPSHOT = "Messages.Main.unable-to-perform-multi-volume-snapshot";
  @I18NMessage("Unable to read private key")
  static final String UNABLE_TO_READ_PRIVATE_KEY = "Errors.Main.unable-to-read-private-key";
  @I18NMessage("Unable to request backup device")
  static final String UNABLE_TO_REQUEST_BACKUP_DEVICE = "Errors.Main.unable-to-request-backup-device";
  /**
   * {0} follows the colon and is printed as given.
   */
  @I18NMessage("Unable to request devices: {0}")
  static final String UNABLE_TO_REQUEST_DEVICES = "Errors.Main.unable-to-request-devices";
  @I18NMessage("Unable to request backup")
  static final String UNABLE_TO_REQUEST_REPLICATION = "Errors.Main.unable-to-request-replication";
  @I18NMessage("Unable to restore partition table")
  static final String UNABLE_TO_RESTORE_PARTITION_TABLE = "Errors.Main.unable-to-restore-partition-table";
  /**
   * {0} is the task; the rest of the text is fixed. It states the reason for the failure, that the
   * task is already running.
   */
  @I18NMessage("Unable to schedule task {0}, task is already running")
  static final String UNABLE_TO_SCHEDULE_TASK = "Messages.UI.unable-to-schedule-task";
  /**
   * Placeholders here follow MessageFormat quoting, where a doubled apostrophe prints as one
   * apostrophe. With argument srv1 the text reads "with ID 'srv1'". A single apostrophe would
   * instead open a quoted literal, and {0} after it would be printed as the literal characters
   * rather than replaced.
   */
  @I18NMessage("Unable to send message to Backup Manager with ID ''{0}'', no manager found for ID")
  static final String UNABLE_TO_SEND_MESSAGE_TO_CDP_SERVER_NO_CDP_FOUND_FOR_ID = "Messages.Main.unable-to-send-message-to-cdp-server-no-cdp-found-for-id";
  /**
   * {0} names the Backup Manager and prints between single quotes. There is no second argument, so
   * the missing address is described only in words.
   */
  @I18NMessage("Unable to send message to Backup Manager ''{0}'', no IP/hostname is set for the server")
  static final String UNABLE_TO_SEND_MESSAGE_TO_CDP_SERVER_NO_IP_HOSTNAME_IS_SET_FOR_THE_SERVER = "Messages.Main.unable-to-send-message-to-cdp-server-no-ip-hostname-is-set-for-the-server";
  @I18NMessage("Unable to send request to update partition table")
  static final String UNABLE_TO_SEND_REQUEST_TO_UPDATE_PARTITION_TABLE = "Error.Main.unable-to-send-request-to-update-partition-table";
  @I18NMessage("Unable to setup encryption for verification")
  static final String UNABLE_TO_SETUP_ENCRYPTION_FOR_VERIFICATION = "Messages.Main.unable-to-setup-encryption-for-verification";
  /**
   * {0} is the character set name as received and prints without quotes.
   */
  @I18NMessage("Unable to translate IO character set {0} to java locale")
  static final String UNABLE_TO_TRANSLATE_IO_CHARACTER_SET_TO_JAVA_LOCALE = "Errors.Main.unable-to-translate-io-charcter-set-to-java-locale";
  @I18NMessage("Unallocated blocks")
  static final String UNALLOCATED_BLOCKS = "Labels.UI.unallocated-blocks";
  @I18NMessage("Uncaught exception while reading key.")
  static final String UNCAUGHT_EXCEPTION_WHILE_READING_KEY = "Messages.Error.uncaught-exception-while-reading-key";
  @I18NMessage("Uncaught exception while updating stats.")
  static final String UNCAUGHT_EXCEPTION_WHILE_UPDATING_STATS = "Messages.Error.uncaught-exception-while-updating-stats";
  @I18NMessage("Unchanged")
  static final String UNCHANGED = "Labels.UI.unchanged";
  @I18NMessage("UndeclaredThrowableException thrown while running reporting")
  static final String UNDECLARED_ERROR_WHEN_RUNNING_REPORTING = "Errors.Main.undeclared-error-when-running-reporting";
  @I18NMessage("Undo")
  static final String UNDO = "Messages.undo";
  @I18NMessage("Unexpected end of file")
  static final String UNEXPECTED_END_OF_FILE = "Errors.Blockstore.unexpected-end-of-file";
  @I18NMessage("Unexpected error attempting to publish stats to Data Center Console Server")
  static final String UNEXPECTED_ERROR_ATTEMPTING_TO_PUBLISH_STATS_TO_DATA_CENTER_CONSOLE_SERVER = "Messages.Main.unexpected-error-attempting-to-publish-stats-to-data-center-console-server";
  @I18NMessage("Unexpected error attempting to update cache")
  static final String UNEXPECTED_ERROR_ATTEMPTING_TO_UPDATE_CACHE = "Messages.Main.unexpected-error-attempting-to-update-cache";
  @I18NMessage("Unexpected error executing task")
  static final String UNEXPECTED_ERROR_EXECUTING_TASK = "Errors.Main.unexpected-error-executing-task";
  /**
   * {0} is the lowest block number still allowed and {1} is the one found. Arguments 100 and 90
   * give "(min 100, was 90)". Swapping the arguments reverses the meaning of the message.
   */
  @I18NMessage("File contains non-incrementing logical block numbers in extent entries (min {0}, was {1})")
  static final String UNEXPECTED_LOGICAL_BLOCK = "Errors.FS.unexpected-logical-block";
  @I18NMessage("Devices - Backup Not Completed")
  static final String UNFINISHED_DEVICES = "Labels.UI.devices-unfinished";
  @I18NMessage("Uninstalled")
  static final String UNINSTALLED = "Labels.UI.uninstalled";
  @I18NMessage("Unique")
  static final String UNIQUE = "Labels.UI.unique";
  @I18NMessage("Unknown or unsupported filesystem type.")
  static final String UNKNOW_FILESYSTEM_TYPE = "Errors.API.unknown-filesystem-type";
  @I18NMessage("Unknown")
  static final String UNKNOWN = "Labels.UI.unknown";

  /**
   * If the ID is passed as a number, MessageFormat formats it with locale grouping. In an English
   * locale, 12345 prints as "(12,345)". Passed as a string, it prints as "(12345)". The user name
   * in {1} sits inside doubled apostrophes, so it appears between single quotes.
   */
  @I18NMessage("Unknown admin ID ({0}) encountered when processing update for Data Center Console user ''{1}''")
  static final String UNKNOWN_ADMIN_ID_ENCOUNTERED_WHEN_PROCESSING_UPDATE_FOR_DATA_CENTER_CONSOLE_USER = "Messages.Main.unknown-admin-id-encountered-when-processing-update-for-data-center-console-user";
  @I18NMessage("Unknown Backup Manager ID ({0})")
  static final String UNKNOWN_CDP_SERVER_ID = "Messages.Control.unknown-cdp-server-id";
  /**
   * The argument is inserted as given. A null argument prints as "null", so the text would read
   * "Unknown Error: null".
   */
  @I18NMessage("Unknown Error: {0}")
  static final String UNKNOWN_ERROR = "Messages.unknown-error";
  @I18NMessage("Unknown group ID ({0})")
  static final String UNKNOWN_GROUP_ID = "Messages.Control.unknown-group-id";
  /**
   * {0} is the group ID and {1} is the user name, shown between single quotes. A numeric ID is
   * grouped by locale, as in the admin ID message.
   */
  @I18NMessage("Unknown group ID ({0}) encountered when processing update for Data Center Console user ''{1}''")
  static final String UNKNOWN_GROUP_ID_ENCOUNTERED_WHEN_PROCESSING_UPDATE_FOR_DATA_CENTER_CONSOLE_USER = "Messages.Main.unknown-group-id-encountered-when-processing-update-for-data-center-console-user";
  /**
   * The error text in {0} prints between single quotes. Any apostrophes inside the argument are
   * printed as they are, since only the pattern is parsed for quoting.
   */
  @I18NMessage("Unknown IO error ''{0}''")
  static final String UNKNOWN_IO_ERROR_X = "Errors.Main.unknown-io-error-x";
  /**
   * The value prints inside parentheses and single quotes. An empty string argument gives "('')".
   */
  @I18NMessage("Unknown or invalid value of attribute (''{0}'').")
  static final String UNKNOWN_OR_INVALID_VALUE_OF_ATTRIBUTE = "Messages.API.unknown-or-invalid-value-of-attribute";
  @I18NMessage("Unknown or Unexpected Error")
  static final String UNKNOWN_OR_UNEXPECTED_ERROR = "Messages.UI.unknown-or-unexpected-error";
  @I18NMessage("Unknown Replica Type")
  static final String UNKNOWN_REPLICA_TYPE = "Labels.UI.unknown-replica-type";
  /**
   * This has the same English text as UNKNOWN but a separate key, so the two uses can be
   * translated differently. Pointing both uses at one key would force a single translation on
   * both.
   */
  @I18NMessage("Unknown")
  static final String UNKNOWN_STRING = "Messages.Metadata.unknown";
  /**
   * {0} is the sub user ID and {1} is the user name, shown between single quotes.
   */
  @I18NMessage("Unknown sub user ID ({0}) encountered when processing update for Data Center Console user ''{1}''")
  static final String UNKNOWN_SUB_USER_ID_ENCOUNTERED_WHEN_PROCESSING_UPDATE_FOR_DATA_CENTER_CONSOLE_USER = "Messages.Main.unknown-sub-user-id-encountered-when-processing-update-for-data-center-console-user";
  /**
   * The 3.5 is literal text. Only {0}, the key, is substituted.
   */
  @I18NMessage("Unknown uniqueness on format 3.5 key: {0}")
  static final String UNKNOWN_UNIQUENESS_ON_FORMAT_35_KEY = "Errors.Blockstore.unknown-uniqueness-on-format-35-key";
  @I18NMessage("Unknown user ID ({0})")
  static final String UNKNOWN_USER_ID = "Messages.Control.unknown-user-id";
  /**
   * {0} is the user ID, formatted with grouping if passed as a number. {1} is the group name,
   * shown between single quotes.
   */
  @I18NMessage("Unknown user ID ({0}) encountered when processing update for Data Center Console group ''{1}''")
  static final String UNKNOWN_USER_ID_ENCOUNTERED_WHEN_PROCESSING_UPDATE_FOR_ENTERPRISE_DATA_CENTER_GROUP = "Messages.Main.unknown-user-id-encountered-when-processing-update-for-data-center-console-group";
  /**
   * The attribute name in {0} prints between single quotes. The "a" before "unknown" is fixed text
   * and does not change with the argument.
   */
  @I18NMessage("Attribute ''{0}'' is a unknown volume attribute")
  static final String UNKNOWN_VOLUME_ATTRIBUTE = "Errors.Volume.unknown-volume-attribute";
  @I18NMessage("Unlock")
  static final String UNLOCK = "Labels.UI.unlock";
  @I18NMessage("Unlocking a recovery point will allow it to be merged automatically during data protection policy runs")
  static final String UNLOCK_RECOVERY_POINT_WARNING = "Messages.UI.unlock-recovery-point-warning";
  @I18NMessage("Unlocking a recovery point will allow it from being merged, both by users and automatically through the data protection policy")
  static final String UNLOCK_RECOVERY_POINTS_WARNING = "Messages.UI.unlock-recovery-points-warning";
  @I18NMessage("Unlock Selected")
  static final String UNLOCK_SELECTED = "Labels.UI.unlock-selected";
  @I18NMessage("Unlocked")
  static final String UNLOCKED = "Labels.UI.unlocked";
  @I18NMessage("Unlocking recovery point")
  static final String UNLOCKING_RECOVERY_POINT = "Messages.UI.unlocking-recovery-point";
  /**
   * The # is literal text, not a format character. Arguments 42 and ds1 give "Unlocking recovery
   * point #42 in disk safe (ds1)". A numeric {0} of 1500 prints as "#1,500" in an English locale.
   */
  @I18NMessage("Unlocking recovery point #{0} in disk safe ({1})")
  static final String UNLOCKING_RECOVERY_POINT_IN_DISK_SAFE = "Messages.UI.unlocking-recovery-point-in-disk-safe";
  @I18NMessage("Unlocking recovery points")
  static final String UNLOCKING_RECOVERY_POINTS = "Messages.UI.unlocking-recovery-points";
  @I18NMessage("Unrecognized Task Class")
  static final String UNRECOGNIZED_TASK_CLASS = "Messages.Main.unrecognized-task";
  @I18NMessage("Unsuccessful login")
  static final String UNSUCCESSFUL_LOGIN = "Labels.UI.unsuccessful-login";
  @I18NMessage("Unsupported Browser")
  static final String UNSUPPORTED_BROWSER = "Messages.UI.unsupported-browser";
  @I18NMessage("This control panel is currently unsupported")
  static final String UNSUPPORTED_CONTROL_PANEL_TYPE = "Messages.API.unsupported-control-panel-type";
  @I18NMessage("The database is currently unsupported")
  static final String UNSUPPORTED_DATABASE_TYPE = "Messages.API.unsupported-database-type";
  @I18NMessage("Unsupported encryption payload type")
  static final String UNSUPPORTED_ENCRYPTION_PAYLOAD_TYPE = "Errors.Main.unsupported-encryption-payload-type";
  @I18NMessage("Unsupported disksafe encryption key type retrived from agent")
  static final String UNSUPPORTED_ENCRYPTION_TYPE = "Errors.Main.unsupported-encryption-type";
  /**
   * {0} is the set of unsupported features, printed inside the parentheses exactly as converted to
   * text.
   */
  @I18NMessage("File system has unsupported features ({0})")
  static final String UNSUPPORTED_FEATURES = "Errors.Blockstore.unsupported-features";
  /**
   * The file type in {0} prints between single quotes.
   */
  @I18NMessage("Unsupported file type ''{0}''")
  static final String UNSUPPORTED_FILE_TYPE = "Errors.Blockstore.unsupported-file-type";
  /**
   * {0} is the item type, appended after the colon without quotes.
   */
  @I18NMessage("Unsupported item type: {0}")
  static final String UNSUPPORTED_ITEM_TYPE = "Errors.Blockstore.unsupported-item-type";
  @I18NMessage("Unsupported or invalid encryption type found in session key.")
  static final String UNSUPPORTED_OR_INVALID_ENCRYPTION_TYPE_FOUND_IN_SESSION_KEY = "Errors.Util.unsupported-or-invalid-encryption-type-found-in-session-key";
  @I18NMessage("Unsupported PKI payload type")
  static final String UNSUPPORTED_PKI_PAYLOAD_TYPE = "Errors.Main.unsupported-pki-payload-type";
  @I18NMessage("Unsupported Private Key Format")
  static final String UNSUPPORTED_PRIVATE_KEY_FORMAT = "Errors.Util.unsupported-private-key-format";
  /**
   * {0} is the version read from the filesystem. A numeric value is subject to locale grouping, so
   * 1000 would print as "1,000".
   */
  @I18NMessage("Unsupported reiserfs version {0}")
  static final String UNSUPPORTED_REISERFS_VERSION = "Errors.Blockstore.unsupported-reiserfs-version";
  /**
   * {0} is the version as passed. A numeric value gets locale grouping, as in the reiserfs
   * message.
   */
  @I18NMessage("Unsupported Version {0}")
  static final String UNSUPPORTED_VERSION = "Errors.Blockstore.unsupported-version";
  @I18NMessage("Unsupported writer type")
  static final String UNSUPPORTED_WRITER_TYPE = "Messages.UI.unsupported-writer-type";
  @I18NMessage("Unverified")
  static final String UNVERIFIED = "Labels.UI.unverified";
  @I18NMessage("Up")
  static final String UP = "Labels.UI.up";
  @I18NMessage("Update sequence number mis-match.")
  static final String UPDATE_SEQUENCE_NUMBER_MISMATCH = "Errors.Blockstore.update-sequence-number-mismatch";
  @I18NMessage("Updated")
  static final String UPDATED = "Labels.UI.updated";
  /**
   * {0} is the actor and {1} is the device. Both sit inside doubled apostrophes, so each prints
   * between single quotes.
   */
  @I18NMessage("''{0}'' updated device ''{1}''")
  static final String UPDATED_DEVICE = "Messages.Log.updated-device";
  /**
   * {0} is the disk safe path and {1} is the count of failed attempts before the update succeeded.
   * Arguments /data/ds1 and 2 give "Updated disk safe cache entry for disk safe at '/data/ds1'
   * after 2 failed attempts." The path sits inside doubled apostrophes; the count does not.
   */
  @I18NMessage("Updated disk safe cache entry for disk safe at ''{0}'' after {1} failed attempts.")
  static final String UPDATED_DISK_SAFE_CACHE_ENTRY_FOR_DISK_SAFE_AT_PATH_AFTER_X_FAILED_ATTEMPTS = "Messages.Main.updated-disk-safe-cache-entry-for-disk-safe-at-path-after-x-failed-attempts";
  /**
   * Same argument order as the disk safe cache message: {0} is the quoted path and {1} is the
   * attempt count.
   */
  @I18NMessage("Updated native disk cache entry for native disk at path ''{0}'' after {1} failed attempts")
  static final String UPDATED_NATIVE_DISK_CACHE_ENTRY_FOR_NATIVE_DISK_AT_PATH_AFTER_X_FAILED_ATTEMPTS = "Errors.Main.updated-native-disk-cache-entry-for-native-disk-at-path-after-x-failed-attempts";
  /**
   * Same argument order: {0} is the quoted storage path and {1} is the attempt count.
   */
  @I18NMessage("Updated native disk cache entry for storage path ''{0}'' after {1} failed attempts")
  static final String UPDATED_NATIVE_DISK_CACHE_ENTRY_FOR_STORAGE_PATH_AFTER_X_FAILED_ATTEMPTS = "Errors.Main.updated-native-disk-cache-entry-for-storage-path-after-x-failed-attempts";
  /**
   * {0} is the number of rows updated and {1} is the total. Arguments 3 and 10 give "Updated 3 out
   * of 10 rows".
   */
  @I18NMessage("Updated {0} out of {1} rows")
  static final String UPDATED_X_OUT_OF_Y_ROWS = "Messages.Main.updated-x-out-of-y-rows";
  @I18NMessage("Updates")
  static final String UPDATES = "Labels.UI.updates";
  /**
   * {0} is the policy name, appended after the colon.
   */
  @I18NMessage("Updating Data Protection Policy: {0}")
  static final String UPDATING_DATA_PROTECTION_POLICY = "Messages.Main.updating-data-protection-policy";
  /**
   * {0} is the disk safe name, appended after the colon.
   */
  @I18NMessage("Updating Disk Safe: {0}")
  static final String UPDATING_DISK_SAFE = "Messages.Main.updating-disk-safe";
  @I18NMessage("Updating existing bare metal restore information rows")
  static final String UPDATING_EXISTING_BARE_METAL_RESTORE_INFORMATION_ROWS = "Messages.Main.updating-existing-bare-metal-restore-information-rows";
  @I18NMessage("Updating existing database restore information rows")
  static final String UPDATING_EXISTING_DATABASE_RESTORE_INFORMATION_ROWS = "Messages.Main.updating-existing-database-restore-information-rows";
  @I18NMessage("Updating existing file restore information rows")
  static final String UPDATING_EXISTING_FILE_RESTORE_INFORMATION_ROWS = "Messages.Main.updating-existing-file-restore-information-rows";
  @I18NMessage("Updating existing policy information rows")
  static final String UPDATING_EXISTING_POLICY_INFORMATION_ROWS = "Messages.Main.updating-existing-policy-information-rows";
  @I18NMessage("Updating rows in the TASKALERT_TASKLOGMESSAGE table")
  static final String UPDATING_ROWS_IN_THE_TASKALERT_TASKLOGMESSAGE_TABLE = "Messages.Main.updating-rows-in-the-taskalert-tasklogmessage-table";
  @I18NMessage("Disk Safe upgrade failed")
  static final String UPGRADE_FAILED = "Errors.Metadata.disk-safe-upgrade-failed";
}
