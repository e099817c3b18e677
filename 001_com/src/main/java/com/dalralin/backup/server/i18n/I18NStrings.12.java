package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

/**
 * Each constant's value is the resource-bundle key used for lookup, and its annotation supplies
 * the default English text for that key. Lookups go by the key string, not the constant name, so
 * keys stay exactly as written even where they differ from the name or the message.
 */
public interface I18NStrings {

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

}
