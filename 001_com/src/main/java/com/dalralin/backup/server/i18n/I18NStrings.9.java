package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

/**
 * Each constant is the lookup key and the annotation holds the default English text. Interface
 * fields are implicitly public static final, so callers use the constants directly. Translations
 * are matched on the key string, not on the constant's name or the default text. Renaming a key
 * breaks existing translations; editing only the English text leaves them in place. Keys must stay
 * unique within the interface.
 */
public interface I18NStrings {

    @I18NMessage("Custom")
    String CUSTOM = "Labels.UI.custom";

    @I18NMessage("Custom Auth Script")
    String CUSTOM_AUTH_SCRIPT = "Labels.UI.custom-auth-script";

    @I18NMessage("Custom Configuration")
    String CUSTOM_CONFIGURATION = "Labels.UI.custom-configuration";

    /**
     * Same default text as CUSTOM_CONFIGURATION but a separate key, so the licenses screen can be
     * translated differently. Don't merge the two.
     */
    @I18NMessage("Custom Configuration")
    String CUSTOM_CONFIGURATION_LICENSES = "Labels.UI.custom-configuration-licenses";

    @I18NMessage("Custom List Users Script")
    String CUSTOM_LIST_USERS_SCRIPT = "Labels.UI.custom-list-users-script";

    @I18NMessage("Customer Visible")
    String CUSTOMER_VISIBLE = "Labels.UI.customer-visible";

    @I18NMessage("Customize")
    String CUSTOMIZE = "Messages.customize";

    @I18NMessage("Daily")
    String DAILY = "Labels.UI.daily";

    @I18NMessage("Daily Archiving")
    String DAILY_ARCHIVING = "Labels.UI.daily-archiving";

    /**
     * {0} is filled by the caller. If a Date or number is passed rather than a preformatted
     * string, MessageFormat formats it for the current locale.
     */
    @I18NMessage("Daily at {0}")
    String DAILY_AT_X = "Messages.UI.daily-at-x";

    @I18NMessage("Dashboard")
    String DASHBOARD = "Labels.UI.dashboard";

    @I18NMessage("Your InnoDB data files and log files reside on two different file systems. This is an unsupported configuration: {0}")
    String DATA_AND_LOG_FILES_WERE_ON_DIFFERENT_DEVICES = "Errors.Main.innodb-data-and-log-files-on-different-devices";

    @I18NMessage("Data Center Console")
    String DATA_CENTER_CONSOLE = "Labels.UI.data-center-console";

    @I18NMessage("Data Center Console address not configured")
    String DATA_CENTER_CONSOLE_ADDRESS_NOT_CONFIGURED = "Errors.Main.data-center-console-address-not-configured";

    @I18NMessage("Data Center Console Server")
    String DATA_CENTER_CONSOLE_SERVER = "Messages.Main.data-center-console-server";

    @I18NMessage("Data Center Console User")
    String DATA_CENTER_CONSOLE_USER = "Labels.UI.data-center-console-user";

    @I18NMessage("Server Backup Data Center")
    String DATA_CENTER_EDITION = "Labels.UI.data-center-edition";

    @I18NMessage("Data Center Group")
    String DATA_CENTER_GROUP = "Messages.UI.data-center-group";

    @I18NMessage("Data Center User")
    String DATA_CENTER_USER = "Messages.UI.data-center-user";

    @I18NMessage("Data Directory")
    String DATA_DIRECTORY = "Labels.UI.data-directory";

    @I18NMessage("Data directory cannot be empty")
    String DATA_DIRECTORY_CANNOT_BE_EMPTY = "Messages.UI.data-directory-cannot-be-empty";

    @I18NMessage("Data Protection Policy")
    String DATA_PROTECTION_POLICY = "Labels.UI.data-protection-policy";

    @I18NMessage("Data Protection Policy could not be found")
    String DATA_PROTECTION_POLICY_COULD_NOT_BE_FOUND = "Labels.UI.data-protection-policy-could-not-be-found";

    /**
     * Same text as DATA_PROTECTION_POLICY, kept under a Messages.Main key so task output is
     * translated apart from the UI label.
     */
    @I18NMessage("Data Protection Policy")
    String DATA_PROTECTION_POLICY_TASK = "Messages.Main.data-protection-policy-task";

    @I18NMessage("Data Retention")
    String DATA_RETENTION = "Labels.UI.data-retention";

    @I18NMessage("Data Settings")
    String DATA_SETTINGS = "Labels.UI.data-settings";

    @I18NMessage("Database add-on is not enabled for selected agent")
    String DATABASE_ADDON_IS_NOT_ENABLED_FOR_SELECTED_AGENT = "Messages.UI.database-addon-is-not-enabled-for-selected-agent";

    /**
     * Same text as the entry above under a different key. Each call site looks up its own key.
     */
    @I18NMessage("Database add-on is not enabled for selected agent")
    String DATABASE_ADDON_IS_NOT_ENABLED_FOR_THE_AGENT = "Messages.UI.database-addon-is-not-enabled-for-the-agent";

    @I18NMessage("Database Add-On not enabled on agent. Database instances associated with this policy will not be protected.")
    String DATABASE_ADDON_NOT_ENABLED_ON_THE_AGENT_DATABASE_INSTANCE_WITH_THIS_POLICY_WILL_NOT_BE_PROTECTED = "Messages.UI.database-add-on-not-enabled-on-agent-database-instances-associated-with-this-policy-will-not-be-protected";

    @I18NMessage("Database Association")
    String DATABASE_ASSOCIATION = "Labels.UI.database-association";

    @I18NMessage("Database Backups")
    String DATABASE_BACKUPS = "Messages.database-backups";

    @I18NMessage("Database backups are not enabled for the selected disk safe")
    String DATABASE_BACKUPS_ARE_NOT_ENABLED_FOR_THE_SELECTED_DISK_SAFE = "Messages.UI.database-backups-are-not-enabled-for-the-selected-disk-safe";

    @I18NMessage("Database backups are not enabled for this volume")
    String DATABASE_BACKUPS_ARE_NOT_ENABLED_FOR_THIS_VOLUME = "Messages.database-backups-are-not-enabled-for-this-volume";

    @I18NMessage("Database connection test failed")
    String DATABASE_CONNECTION_TEST_FAILED = "Errors.Main.database-connection-test-failed";

    @I18NMessage("Database created")
    String DATABASE_CREATED = "Messages.Main.database-created";

    @I18NMessage("You have attemted to downgrade your {0} installation to an incompatible version!")
    String DATABASE_DOWNGRADE_DETECTED_WARNING = "Errors.Main.database-downgrade-detected-warning";

    /**
     * Argument order is fixed by the pattern: {0} the product name, then {1} the minimum version.
     */
    @I18NMessage("Please upgrade to {0} product version {1} or later")
    String DATABASE_DOWNGRADE_HELP = "Errors.Main.database-downgrade-help";

    @I18NMessage("Database Drivers")
    String DATABASE_DRIVERS = "Labels.UI.database-drivers";

    /**
     * In a MessageFormat pattern a doubled single quote renders as one quote. For example, a path
     * of /opt/db displays as 'opt/db' wrapped in single quotes. A lone quote would instead start a
     * quoted run and swallow the {0} placeholder.
     */
    @I18NMessage("Database drivers path not found ''{0}''")
    String DATABASE_DRIVERS_PATH_NOT_FOUND = "Errors.database-drivers-path-not-found";

    @I18NMessage("Database Host")
    String DATABASE_HOST = "Labels.UI.database-host";

    @I18NMessage("Database Instance")
    String DATABASE_INSTANCE = "Labels.UI.database-instance";

    @I18NMessage("Database instance backup error")
    String DATABASE_INSTANCE_BACKUP_ERRORS = "Errors.Main.database-instance-backup-error";

    @I18NMessage("Database instance name cannot be empty")
    String DATABASE_INSTANCE_NAME_CANNOT_BE_EMPTY = "Messages.UI.database-instance-name-cannot-be-empty";

    @I18NMessage("Database instance did not complete initialization, need to re-create instance with proper permissions")
    String DATABASE_INSTANCE_NOT_COMPLETE_INITIALIZATION = "Errors.Main.database-instance-not-complete-initialization-need-to-recreate-with-proper-permissions";

    @I18NMessage("Database instance ''{0}'' failed to backup")
    String DATABASE_INSTANCED_FAILED_TO_BACKUP = "Errors.Main.database-instance-failed-to-backup";

    @I18NMessage("Database instance ''{0}'' not found in Disk Safe")
    String DATABASE_INSTANCED_NOT_FOUND = "Errors.Main.database-instance-not-found";

    /**
     * Three positional arguments: {0} the found type, {1} the expected type, {2} the instance
     * name. Callers must pass them in that order.
     */
    @I18NMessage("Found database instance of type ''{0}'' and expected type ''{1}'' for instance ''{2}''")
    String DATABASE_INSTANCED_TYPE_UNEXPECTED = "Errors.Main.database-instance-type-unexpected";

    @I18NMessage("Database instances will not be protected")
    String DATABASE_INSTANCES_WILL_NOT_BE_PROTECTED = "Errors.Main.database-instances-will-not-be-protected";

    /**
     * This key is the English text itself rather than a dotted category path. A translation file
     * must use that whole phrase, including spaces, as its key.
     */
    @I18NMessage("Database is empty")
    String DATABASE_IS_EMPTY = "Database is empty";

    @I18NMessage("Database password cannot be empty")
    String DATABASE_PASSWORD_CANNOT_BE_EMPTY = "Messages.UI.database-password-cannot-be-empty";

    @I18NMessage("Database paths")
    String DATABASE_PATHS = "Labels.UI.database-paths";

    @I18NMessage("Database Port")
    String DATABASE_PORT = "Labels.UI.database-port";

    @I18NMessage("Database Replication")
    String DATABASE_REPLICATION = "Labels.UI.database-replication";

    @I18NMessage("Database Restore")
    String DATABASE_RESTORE = "Labels.UI.database-restore";

    @I18NMessage("Database restore completed successfully")
    String DATABASE_RESTORE_COMPLETED_SUCCESSFULLY = "Labels.UI.database-restore-completed-successfully";

    @I18NMessage("Database restore completed with alerts")
    String DATABASE_RESTORE_COMPLETED_WITH_ALERTS = "Labels.UI.database-restore-completed-with-alerts";

    @I18NMessage("The data directory for the database we restore to is discovered at the time of restore by default.")
    String DATABASE_RESTORE_DATA_DIR_INTRO_MESSAGE = "Messages.UI.database-restore-data-dir-intro-message";

    @I18NMessage("The default options restore to the original agent or hostname specified, using the authentication credtials used when the recovery point was created.")
    String DATABASE_RESTORE_HOST_AND_AUTH_INTRO_MESSAGE = "Messages.UI.database-restore-host-and-auth-intro-message";

    @I18NMessage("Database restore scheduled")
    String DATABASE_RESTORE_SCHEDULED = "Messages.UI.database-restore-scheduled";

    @I18NMessage("Database Restore Summary")
    String DATABASE_RESTORE_SUMMARY = "Labels.UI.database-restore-summary";

    /**
     * {0} is the Windows directory and {1} the Linux one. Swapping the arguments swaps the paths
     * in the displayed text.
     */
    @I18NMessage("When restoring tables, we need to restore some of the database files to the host first. An OS-specific directory is used by default ({0} for Windows, {1} for Linux).")
    String DATABASE_RESTORE_TEMP_DIR_INTRO_MESSAGE = "Messages.UI.database-restore-temp-dir-intro-message";

    @I18NMessage("Database user name cannot be empty")
    String DATABASE_USER_NAME_CANNOT_BE_EMPTY = "Messages.UI.database-user-name-cannot-be-empty";

    @I18NMessage("Databases")
    String DATABASES = "Labels.UI.databases";

    @I18NMessage("Database Add-on")
    String DATABASES_ADD_ON = "Labels.UI.databases-add-on";

    @I18NMessage("Databases detected on device, performing database backup")
    String DATABASES_DETECTED_ON_DEVICE_PERFORMING_BACKUP = "Messages.Main.databases-detected-on-device-performing-backup";

    @I18NMessage("Databases Failed")
    String DATABASES_FAILED = "Labels.UI.databases-failed";

    @I18NMessage("Databases Found")
    String DATABASES_FOUND = "Labels.UI.databases-found";

    @I18NMessage("Databases Restored")
    String DATABASES_RESTORED = "Labels.UI.databases-restored";

    @I18NMessage("Databases with Child Errors")
    String DATABASES_WITH_CHILD_ERRORS = "Labels.UI.databases-with-child-errors";

    @I18NMessage("Day of Month")
    String DAY_OF_MONTH = "Labels.UI.day-of-month";

    @I18NMessage("Days")
    String DAYS = "Labels.UI.days";

    @I18NMessage("d")
    String DAYS_ABBRV = "Labels.UI.days-abbrv";

    @I18NMessage("Days Left")
    String DAYS_LEFT = "Messages.days-left";

    @I18NMessage("Days of Month")
    String DAYS_OF_MONTH = "Labels.UI.days-of-month";

    @I18NMessage("Days of Week")
    String DAYS_OF_WEEK = "Labels.UI.days-of-week";

    @I18NMessage("The file was uploaded but does not contain the MySQL JDBC database driver")
    String DB_WRAPPER_FILE_INVALID_ERROR = "Messages.UI.db-wrapper-file-invalid-error";

    /**
     * The doubled quotes render as single quotes around .jar, as in the entry on line 122.
     */
    @I18NMessage("The MySQL database driver should be a ''.jar'' file")
    String DB_WRAPPER_FILE_NAME_ERROR = "Messages.UI.db-wrapper-file-name-error";

    @I18NMessage("The MySQL database driver was uploaded successfully")
    String DB_WRAPPER_FILE_UPLOAD_SUCCESS = "Messages.UI.db-wrapper-file-upload-success";

    /**
     * The doubled backslash leaves a literal backslash followed by n in the annotation value, not
     * a newline character. Whatever consumes the text decides whether it becomes a line break.
     */
    @I18NMessage("You need to install the MySQL database driver before adding a MySQL database instance.\\n\\nFor installation instructions see:")
    String DB_WRAPPER_HELP_MSG = "Messages.UI.db-wrapper-help-msg";

    @I18NMessage("http://wiki.example/x/3oCV")
    String DB_WRAPPER_HELP_URL = "Messages.UI.db-wrapper-help-url";

    @I18NMessage("MySQL database driver not found")
    String DB_WRAPPER_NOT_LOADED = "Messages.UI.db-wrapper-not-loaded";

    @I18NMessage("DCC")
    String DCC = "Labels.UI.dcc";

    @I18NMessage("DCC registration data successfully deleted")
    String DCC_DATA_SUCCESSFULLY_DELETED = "Labels.UI.dcc-registration-data-successfully-deleted";

    @I18NMessage("DCC does not respond to GET UUID request")
    String DCC_DOES_NOT_RESPOND_TO_GET_UUID_REQUEST = "Labels.UI.dcc-does-not-respond-to-get-uuid-request";

    @I18NMessage("DCC Information")
    String DCC_INFORMATION = "Labels.UI.dcc-information";

    @I18NMessage("DCC must be offline to perform recovery")
    String DCC_MUST_BE_OFFLINE_TO_RECOVER = "Labels.UI.dcc-must-be-offline-to-recover";

    @I18NMessage("Recovering groups")
    String DCC_RECOVERING_GROUPS = "Labels.UI.dcc-recovering-groups";

    @I18NMessage("Recovering users")
    String DCC_RECOVERING_USERS = "Labels.UI.dcc-recovering-users";

    @I18NMessage("Added missing user {0} to DCC")
    String DCC_RECOVERY_ADDED_MISSING_USER = "Labels.UI.dcc-recovery-added-missing-user";

    @I18NMessage("Adding missing uroup {0} to DCC")
    String DCC_RECOVERY_ADDING_MISSING_GROUP = "Labels.UI.dcc-recovery-adding-missing-group";

    @I18NMessage("Adding missing user {0} to DCC")
    String DCC_RECOVERY_ADDING_MISSING_USER = "Labels.UI.dcc-recovery-adding-missing-user";

    @I18NMessage("Check Server Backup Manager admin credentials")
    String DCC_RECOVERY_CHECK_SERVER_BACKUP_CREDENTIALS = "Labels.UI.dcc-recovery-check-server-backup-credentials";

    @I18NMessage("DCC recovery completed")
    String DCC_RECOVERY_COMPLETED = "Labels.UI.dcc-recovery-completed";

    @I18NMessage("Recovered DCC ID: {0}")
    String DCC_RECOVERY_CONSOLE_ID = "Labels.UI.dcc-recovery-console-id";

    @I18NMessage("Failed to delete ophaned group {0} from DCC")
    String DCC_RECOVERY_DELETE_GROUP_FAILED = "Labels.UI.dcc-recovery-delete-group-failed";

    /**
     * The text asks for Y or N with N as the default. Code reading the reply has to treat anything
     * else, including an empty reply, as N to match the prompt.
     */
    @I18NMessage("Do you wish to delete orphaned groups from DCC? Enter 'Y' or 'N' - Default 'N'")
    String DCC_RECOVERY_DELETE_OPHANED_GROUPS_YES_NO = "Labels.UI.dcc-recovery-delete-orphaned-groups-yes-no";

    @I18NMessage("Do you wish to delete orphaned users from DCC? Enter 'Y' or 'N' - Default 'N'")
    String DCC_RECOVERY_DELETE_OPHANED_USERS_YES_NO = "Labels.UI.dcc-recovery-delete-orphaned-users-yes-no";

    @I18NMessage("Failed to delete ophaned user {0} from DCC")
    String DCC_RECOVERY_DELETE_USER_FAILED = "Labels.UI.dcc-recovery-delete-user-failed";

    @I18NMessage("Deleting orphaned group {0} from DCC")
    String DCC_RECOVERY_DELETING_ORPHANED_GROUP = "Labels.UI.dcc-recovery-deleting-orphaned-group";

    @I18NMessage("Deleting orphaned user {0} from DCC")
    String DCC_RECOVERY_DELETING_ORPHANED_USER = "Labels.UI.dcc-recovery-deleting-orphaned-user";

    @I18NMessage("Enter Server Backup Manager admin account")
    String DCC_RECOVERY_ENTER_ADMIN_ACCOUNT = "Labels.UI.dcc-recovery-enter-admin-account";

    @I18NMessage("Enter Server Backup Manager admin password")
    String DCC_RECOVERY_ENTER_ADMIN_PASSWORD = "Labels.UI.dcc-recovery-enter-admin-password";

    @I18NMessage("Enter hostname or IP address of Server Backup Manager instance to be used for DCC recovery")
    String DCC_RECOVERY_ENTER_HOST = "Labels.UI.dcc-recovery-enter-host";

    @I18NMessage("Enter Server Backup Manager API port number")
    String DCC_RECOVERY_ENTER_PORT = "Labels.UI.dcc-recovery-enter-port";

    @I18NMessage("Error initializing DCC recovery")
    String DCC_RECOVERY_ERROR_INITIALIZING = "Labels.UI.dcc-recovery-error-initializing";

    @I18NMessage("Error recovering group to DCC")
    String DCC_RECOVERY_ERROR_RECOVERING_GROUP = "Labels.UI.dcc-recovery-error-recoving-group";

    @I18NMessage("Existing DCC group count = {0}")
    String DCC_RECOVERY_EXISTING_GROUP_COUNT = "Labels.UI.dcc-recovery-existing-group-count";

    @I18NMessage("Existing DCC user count = {0}")
    String DCC_RECOVERY_EXISTING_USER_COUNT = "Labels.UI.dcc-recovery-existing-user-count";

    @I18NMessage("Failed adding missing user {0} to DCC")
    String DCC_RECOVERY_FAILED_ADDING_MISSING_USER = "Labels.UI.dcc-recovery-failed-adding-missing-user";

    @I18NMessage("Failed to delete existing DCC admin account")
    String DCC_RECOVERY_FAILED_TO_DELETE_EXISTING_ADMIN_ACCOUNT = "Labels.UI.dcc-recovery-failed-to-delete-existing-admin-account";

    /**
     * {0} is a count that opens the sentence. For example, 3 renders as "3 Groups exist in
     * DCC...". Large counts get locale grouping, so 1500 becomes "1,500" in English.
     */
    @I18NMessage("{0} Groups exist in DCC that were not found in Server Backup Manager, these groups were either previously deleted or this may indicate that target Server Backup Manager is not a proper candidate for DCC recovery")
    String DCC_RECOVERY_GROUPS_NOT_FOUND_IN_CDP = "Labels.UI.dcc-recovery-groups-not-found-in-cdp";

    /**
     * {0} is the number processed so far and {1} the total. For example, 40 of 200 renders as
     * "Processed 40 of 200 total users".
     */
    @I18NMessage("Processed {0} of {1} total users")
    String DCC_RECOVERY_PROCESSED_USERS_OF_TOTAL = "Labels.UI.dcc-recovery-processed-users-of-total";

    @I18NMessage("Replacing existing DCC admin account")
    String DCC_RECOVERY_REPLACING_ADMIN_ACCOUNT = "Labels.UI.dcc-recovery-replacing-admin-acount";

    @I18NMessage("Retrieving DCC summary data from Server Backup Manager")
    String DCC_RECOVERY_RETRIEVING_SUMMARY_DATA = "Labels.UI.dcc-recovery-retrieving-summary-data";

    @I18NMessage("Successfully deleted ophaned group {0} from DCC")
    String DCC_RECOVERY_SUCCESSFULLY_DELETED_GROUP = "Labels.UI.dcc-recovery-successfully-deleted-group";

    @I18NMessage("Successfully deleted ophaned user {0} from DCC")
    String DCC_RECOVERY_SUCCESSFULLY_DELETED_USER = "Labels.UI.dcc-recovery-successfully-deleted-user";

    @I18NMessage("Total DCC groups found: {0}")
    String DCC_RECOVERY_TOTAL_GROUPS = "Labels.UI.dcc-recovery-total-groups";

    @I18NMessage("Total DCC users found: {0}")
    String DCC_RECOVERY_TOTAL_USERS = "Labels.UI.dcc-recovery-total-users";

    @I18NMessage("Updating DCC ID to match value returned from Server Backup Manager")
    String DCC_RECOVERY_UPDATING_ID = "Labels.UI.dcc-recovery-updating-id";

    /**
     * Same shape as the groups message on line 338, with the count first.
     */
    @I18NMessage("{0} Users exist in DCC that were not found in Server Backup Manager, these users were either previously deleted or this may indicate that target Server Backup Manager is not a proper candidate for DCC recovery")
    String DCC_RECOVERY_USERS_NOT_FOUND_IN_CDP = "Labels.UI.dcc-recovery-users-not-found-in-cdp";

    /**
     * The constant's name and its key differ. Lookups use only the key string on this line.
     */
    @I18NMessage("DCC registration invalidated - Server Backup Manager needs to be re-registered with DCC")
    String DCC_REGISTRATION_INVALIDATED_CHECK_DCC_COMKEYSTORE = "Labels.UI.dcc-registration-invalidated-needs-re-registration";

    @I18NMessage("DCC Start Time")
    String DCC_START_TIME = "Labels.UI.dcc-start-time";

    @I18NMessage("DCC Uptime")
    String DCC_UPTIME = "Labels.UI.dcc-uptime";

    @I18NMessage("DCC URL")
    String DCC_URL = "Labels.UI.dcc-url";

    /**
     * Paired with the Enterprise Console variant below. Each has its own key, so the two targets
     * can be worded differently.
     */
    @I18NMessage("Deactivating Messaging with Backup Manager until it is reachable again")
    String DEACTIVATING_MESSAGING_WITH_CDP_SERVER_UNTIL_IT_IS_REACHABLE_AGAIN = "Messages.Main.deactivating-messaging-with-cdp-server-until-it-is-reachable-again";

    @I18NMessage("Deactivating Messaging with Enterprise Console Server until it is reachable again")
    String DEACTIVATING_MESSAGING_WITH_ENTERPRISE_CONSOLE_SERVER_UNTIL_IT_IS_REACHABLE_AGAIN = "Messages.Main.deactivating-messaging-with-enterprise-console-server-until-it-is-reachable-again";

    @I18NMessage("Debian")
    String DEBIAN = "Messages.UI.debian";

    @I18NMessage("Ubuntu and Debian")
    String DEBIAN_LIVE_CD_RECOMMENDS = "Messages.UI.debian-live-cd-recommends";

    @I18NMessage("Ubuntu and Debian")
    String DEBIAN_PXE_RECOMMENDS = "Messages.UI.debian-an-pxe-recommends";

    /**
     * The # is literal text; only the braces are placeholders. {0} is the block number and {1} the
     * elapsed milliseconds. For example, block 12 taking 5 ms renders as "Read block #12 - 5ms".
     * Numbers over 999 are grouped by locale, so 1200 renders as "1,200ms".
     */
    @I18NMessage("Read block #{0} - {1}ms")
    String DEBUG_MESSAGE_READ_BLOCK_TIME = "Errors.Blockstore.debug-msg-read-block-time";

    @I18NMessage("December")
    String DECEMBER = "Labels.UI.december";

    /**
     * {0} is the decompressed length and {1} the expected block size, in that order.
     */
    @I18NMessage("Decompressed block data ({0}) did not match block size {1}")
    String DECOMPRESSED_BLOCK_DATA_DID_NOT_MATCH_BLOCK_SIZE = "Errors.Blockstore.decompressed-block-data-did-not-match-block-size";

}
