package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

/**
 * Each constant is a message key, and its annotation holds the default English text for that key.
 * Callers refer to the constant name, while translations are looked up by the string value.
 * Renaming a constant only affects Java callers, but changing a key string leaves any existing
 * translation under the old key unused. Keys must stay unique in this interface so that two
 * messages never resolve to one entry.
 */
public interface I18NStrings {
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
	 * Here {0} is the product name and {1} the minimum version, for example "Please upgrade to X
	 * product version 5.0 or later".
	 */
	@I18NMessage("Please upgrade to {0} product version {1} or later")
	String DATABASE_DOWNGRADE_HELP = "Errors.Main.database-downgrade-help";
	
	@I18NMessage("Database Drivers")
	String DATABASE_DRIVERS = "Labels.UI.database-drivers";
	
	/**
	 * The doubled single quotes are MessageFormat's escape for one literal quote, so a path of
	 * /opt/x prints as 'opt/x' wrapped in quotes. A lone quote would instead start a quoted
	 * section and print {0} literally.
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
	
	/**
	 * The doubled quotes around {0} make the instance name appear in single quotes, for example
	 * 'sales' failed to backup. They must stay doubled or the name is not substituted.
	 */
	@I18NMessage("Database instance ''{0}'' failed to backup")
	String DATABASE_INSTANCED_FAILED_TO_BACKUP="Errors.Main.database-instance-failed-to-backup";
	
	@I18NMessage("Database instance ''{0}'' not found in Disk Safe")
	String DATABASE_INSTANCED_NOT_FOUND="Errors.Main.database-instance-not-found";
	
	/**
	 * This message takes three arguments in a fixed order: the found type, the expected type, then
	 * the instance name. Callers must pass them in that order, because translations may reorder
	 * the placeholders but not the meaning of each index.
	 */
	@I18NMessage("Found database instance of type ''{0}'' and expected type ''{1}'' for instance ''{2}''")
	String DATABASE_INSTANCED_TYPE_UNEXPECTED="Errors.Main.database-instance-type-unexpected";

	@I18NMessage("Database instances will not be protected")
	String DATABASE_INSTANCES_WILL_NOT_BE_PROTECTED="Errors.Main.database-instances-will-not-be-protected";
	
	@I18NMessage("Database is empty")
	String DATABASE_IS_EMPTY="Database is empty";
	
	@I18NMessage("Database password cannot be empty")
	String DATABASE_PASSWORD_CANNOT_BE_EMPTY = "Messages.UI.database-password-cannot-be-empty";
	
	@I18NMessage("Database paths")
	String DATABASE_PATHS = "Labels.UI.database-paths"; 
	
	@I18NMessage("Database Port")
	String DATABASE_PORT = "Labels.UI.database-port";
	
	/**
	 * The constant and key say replication, while the shown text says "Database Backup". Callers
	 * depend on the name and key, so the wording can change without renaming either.
	 */
	@I18NMessage("Database Backup")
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
	 * Here {0} is the Windows default directory and {1} the Linux one, and callers must keep that
	 * order.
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
	String DATABASES_DETECTED_ON_DEVICE_PERFORMING_BACKUP="Messages.Main.databases-detected-on-device-performing-backup";
	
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
	
	@I18NMessage("day of the month")
	String DAY_OF_THE_MONTH = "Messages.day-of-the-month";
	
	@I18NMessage("Days")
	String DAYS = "Labels.UI.days";
	
	/**
	 * This single-letter abbreviation is meant to follow a number, for example "3d", so
	 * translations should stay equally short.
	 */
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
	
	@I18NMessage("The MySQL database driver should be a ''.jar'' file")
	String DB_WRAPPER_FILE_NAME_ERROR = "Messages.UI.db-wrapper-file-name-error";	
	
	@I18NMessage("The MySQL database driver was uploaded successfully")
	String DB_WRAPPER_FILE_UPLOAD_SUCCESS = "Messages.UI.db-wrapper-file-upload-success";
	
	/**
	 * In Java source, "\\n" is a backslash followed by n, not a line break, so the default text
	 * holds those two characters. Any line break comes from whatever later reads the text as an
	 * escape.
	 */
	@I18NMessage("You need to install the MySQL database driver before adding a MySQL database instance.\\n\\nFor installation instructions see:")
	String DB_WRAPPER_HELP_MSG = "Messages.UI.db-wrapper-help-msg";
	
	@I18NMessage("http://wiki.vendor.example/x/3oCV")
	String DB_WRAPPER_HELP_URL = "Messages.UI.db-wrapper-help-url"; 

	@I18NMessage("MySQL database driver not found")
	String DB_WRAPPER_NOT_LOADED = "Messages.UI.db-wrapper-not-loaded";
	
	@I18NMessage("DC=domain,DC=tld")
	String DC_DOMAIN_DC_TLD = "Messages.dc-domain-dc-tld";
	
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
	 * This prompt expects Y or N, and the text states that the default is N. The quotes here are
	 * single, not doubled, and there is no placeholder.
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
	 * Here {0} is the number of groups found only in DCC, and it sits at the start of the
	 * sentence.
	 */
	@I18NMessage("{0} Groups exist in DCC that were not found in Server Backup Manager, these groups were either previously deleted or this may indicate that target Server Backup Manager is not a proper candidate for DCC recovery")
	String DCC_RECOVERY_GROUPS_NOT_FOUND_IN_CDP = "Labels.UI.dcc-recovery-groups-not-found-in-cdp";

	/**
	 * Here {0} is the processed count and {1} the total, so 40 and 120 give "Processed 40 of 120
	 * total users".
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
	 * Here {0} is the number of users found only in DCC, and it sits at the start of the sentence.
	 */
	@I18NMessage("{0} Users exist in DCC that were not found in Server Backup Manager, these users were either previously deleted or this may indicate that target Server Backup Manager is not a proper candidate for DCC recovery")
	String DCC_RECOVERY_USERS_NOT_FOUND_IN_CDP = "Labels.UI.dcc-recovery-users-not-found-in-cdp";


	@I18NMessage("DCC registration invalidated - Server Backup Manager needs to be re-registered with DCC")
	String DCC_REGISTRATION_INVALIDATED_CHECK_DCC_COMKEYSTORE = "Labels.UI.dcc-registration-invalidated-needs-re-registration";
	
	@I18NMessage("DCC Start Time")
	String DCC_START_TIME = "Labels.UI.dcc-start-time";
	
	@I18NMessage("DCC Uptime")
	String DCC_UPTIME = "Labels.UI.dcc-uptime";
	
	@I18NMessage("DCC URL")
	String DCC_URL = "Labels.UI.dcc-url";
	
	@I18NMessage("Deactivated")
	String DEACTIVATED = "Labels.UI.deactivated";
	
	@I18NMessage("Deactivating Messaging with Backup Manager until it is reachable again")
	String DEACTIVATING_MESSAGING_WITH_CDP_SERVER_UNTIL_IT_IS_REACHABLE_AGAIN = "Messages.Main.deactivating-messaging-with-cdp-server-until-it-is-reachable-again";
	
	@I18NMessage("Deactivating Messaging with Enterprise Console Server until it is reachable again")
	String DEACTIVATING_MESSAGING_WITH_ENTERPRISE_CONSOLE_SERVER_UNTIL_IT_IS_REACHABLE_AGAIN = "Messages.Main.deactivating-messaging-with-enterprise-console-server-until-it-is-reachable-again";
	
	@I18NMessage("Debian")
	String DEBIAN = "Messages.UI.debian";
	
	/**
	 * This shares its default text with DEBIAN_PXE_RECOMMENDS but has its own key, so the two can
	 * be translated differently.
	 */
	@I18NMessage("Ubuntu and Debian")
	String DEBIAN_LIVE_CD_RECOMMENDS = "Messages.UI.debian-live-cd-recommends";
	
	@I18NMessage("Ubuntu and Debian")
	String DEBIAN_PXE_RECOMMENDS = "Messages.UI.debian-an-pxe-recommends";
	
	@I18NMessage("Debug Logging")
	String DEBUG_LOGGING = "Messages.debug-logging";
	
	/**
	 * Here {0} is the block number and {1} the elapsed milliseconds. The # is plain text, so 12
	 * and 5 print as "Read block #12 - 5ms". Under MessageFormat with an English locale, numeric
	 * arguments get grouping, so 1234 prints as 1,234.
	 */
	@I18NMessage("Read block #{0} - {1}ms")
	String DEBUG_MESSAGE_READ_BLOCK_TIME = "Errors.Blockstore.debug-msg-read-block-time";

	@I18NMessage("December")
	String DECEMBER = "Labels.UI.december"; 
	
	/**
	 * Here {0} is the decompressed length actually produced and {1} the expected block size, so
	 * the first value is the one that differs.
	 */
	@I18NMessage("Decompressed block data ({0}) did not match block size {1}")
	String DECOMPRESSED_BLOCK_DATA_DID_NOT_MATCH_BLOCK_SIZE = "Errors.Blockstore.decompressed-block-data-did-not-match-block-size";
	
	@I18NMessage("Decrypted disk safe key does not match checksum")
	String DECRYPTED_DISKSAFE_KEY_DOES_NOT_MATCH_CHECKSUM = "Errors.Metadata.decrypted-disksafe-key-does-not-match-checksum";

	/**
	 * This message takes six arguments, as count and byte pairs for total, unique and duplicate
	 * blocks. For example, 10, 40960, 7, 28672, 3, 12288 reads as 10 blocks (40960 bytes), of
	 * which 7 are unique and 3 are duplicates.
	 */
	@I18NMessage("DEDUP: Total Blocks Inserted: {0} ({1} bytes) Unique Blocks: {2} ({3} bytes) Duplicate blocks: {4} ({5} bytes)")
	String DEDUP_DEBUG_SAVINGS = "Message.dedup-debug-savings";
	
	@I18NMessage("Deduplicated")
	String DEDUPLICATED = "Labels.UI.deduplicated";
	
	@I18NMessage("Deduplication")
	String DEDUPLICATION = "Labels.UI.deduplication";
	
	@I18NMessage("Deduplication can help reduce the size of your backups by reducing the amount of duplicate data stored.")
	String DEDUPLICATION_CAN_HELP_REDUCE_THE_SIZE_OF_YOUR_BACKUPS_BY_REDUCING_THE_AMOUNT_OF_DUPLICATE_DATA_STORED = "Messages.deduplication-can-help-reduce-the-size-of-your-backups-by-reducing-the-amount-of-duplicate-data-stored";

	@I18NMessage("Default agent does not exist")
	String DEFAULT_AGENT_DOES_NOT_EXIST = "Errors.Main.default-agent-does-not-exist";
	
	@I18NMessage("Default Configuration")
	String DEFAULT_CONFIGURATION = "Label.UI.default-configuration";
	
	@I18NMessage("Default Export Path")
	String DEFAULT_EXPORT_PATH = "Messages.default-export-path";
	
	@I18NMessage("Default export path does not exist")
	String DEFAULT_EXPORT_PATH_DOES_NOT_EXIST = "Messages.default-export-path-does-not-exist";
	
	@I18NMessage("Default export path has not been defined")
	String DEFAULT_EXPORT_PATH_HAS_NOT_BEEN_DEFINED = "Messages.default-export-path-has-not-been-defined";
	
	@I18NMessage("Default export path is not a directory")
	String DEFAULT_EXPORT_PATH_IS_NOT_A_DIRECTORY = "Messages.default-export-path-is-not-a-directory";
	
	@I18NMessage("Restore Files")
	String DEFAULT_FILE_RESTORE_TASK_NAME="Messages.Main.default-file-restore-task-name";
	
	@I18NMessage("Default Language")
	String DEFAULT_LANGUAGE = "Messages.default-language";
	
	@I18NMessage("Default Replication Path")
	String DEFAULT_REPLICATION_PATH = "Messages.default-replication-path";
	
	@I18NMessage("Default return address empty. Return address is required")
	String DEFAULT_RETURN_ADDRESS_EMPTY = "Messages.UI.default-return-address-empty";
	
	@I18NMessage("Default Server Locale")
	String DEFAULT_SERVER_LOCALE = "Labels.UI.default-server-locale";
	
	@I18NMessage("Define a Data Protection Policy")
	String DEFINE_A_DATA_PROTECTION_POLICY = "Labels.UI.define-a-data-protection-policy";
	
	@I18NMessage("Delete")
	String DELETE = "Labels.UI.delete";
	
	@I18NMessage("Delete Server")
	String DELETE_AGENT = "Labels.UI.delete-agent";
	
	@I18NMessage("Deleting a server will prevent any tasks associated with it from running, and you will have to re-associate disk safes with another agent before backups can continue.")
	String DELETE_AGENT_WARNING = "Messages.UI.delete-agent-warning";
	
	@I18NMessage("Delete Archive Points")
	String DELETE_ARCHIVE_POINTS = "Labels.UI.delete-archive-points";

	@I18NMessage("Delete Archive Points Summary")
	String DELETE_ARCHIVE_POINTS_SUMMARY = "Labels.UI.delete-archive-points-summary";

	/**
	 * This shares its default text with DELETE_ARCHIVE_POINTS but has a separate key, so the label
	 * and the task name can diverge in translation.
	 */
	@I18NMessage("Delete Archive Points")
	String DELETE_ARCHIVE_POINTS_TASK = "Message.Main.delete-archive-points-task";

}
