package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

/**
 * Each constant's value is a resource bundle key, and its annotation holds the default text for
 * that key. Interface fields are implicitly public static final, and these are compile-time
 * constants, so callers inline the key string; changing a value needs those callers recompiled.
 * Bundles are indexed by the key string, not the constant name, so editing a key's spelling
 * detaches it from existing translations. Entries are kept in alphabetical order of constant name.
 */
public interface I18NStrings {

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

}
