package com.dalralin.backup.server.web;

import mazz.i18n.annotation.I18NMessage;

// UI message keys with their default texts.
public interface Messages {
	
	/**
	 * The key reads delete-archive-point-warning while the constant and text read as a progress
	 * title. Only the key string is looked up, so renaming the constant leaves translations
	 * intact, but editing the key cuts it off from existing bundle entries.
	 */
	@I18NMessage("Deleting archive point")
	public static final String DELETING_ARCHIVE_POINT = "Messages.UI.delete-archive-point-warning";
	
	@I18NMessage("The following recovery points are archived")
	public static final String THE_FOLLOWING_RECOVERY_POINTS_ARE_ARCHIVED = "Messages.UI.the-following-recovery-points-are-archived";
	
	/**
	 * This key uses the Errors.UI prefix, unlike the Messages.UI keys around it. Keys are matched
	 * as whole strings, so a bundle entry must carry this exact prefix. The caller supplies one
	 * argument, for {0}.
	 */
	@I18NMessage("Could not load archive points from disk safe {0}")
	public static final String COULD_NOT_LOAD_ARCHIVE_POINTS_FROM_DISK_SAFE = "Errors.UI.could-not-load-archive-points-from-disk-safe";
	
	/**
	 * The caller must supply one argument for {0}.
	 */
	@I18NMessage("Loading archive points from {0}")
	public static final String LOADING_ARCHIVE_POINTS_FROM = "Messages.UI.loading-archive-points-from";
	
	@I18NMessage("The archive point you were using has been deleted and is no longer available.")
	public static final String THE_ARCHIVE_POINT_YOU_WERE_USING_HAS_BEEN_DELETED_AND_IS_NO_LONGER_AVAILABLE = "Messages.UI.the-archive-point-you-were-using-has-been-deleted-and-is-no-longer-available";
	
	@I18NMessage("Deleting archive points")
	public static final String DELETING_ARCHIVE_POINTS = "Messages.UI.deleting-archive-points";
	
	/**
	 * The key is singular (could-not-delete-archive-point) although the constant and text are
	 * plural. Bundle entries are stored under the key as written, so it must stay as is to keep
	 * finding them.
	 */
	@I18NMessage("Could not delete archive points")
	public static final String COULD_NOT_DELETE_ARCHIVE_POINTS = "Messages.UI.could-not-delete-archive-point";
		
	@I18NMessage("No archive points were created")
	public static final String NO_ARCHIVE_POINTS_WERE_CREATED = "Messages.UI.no-archive-points-were-created";
	
	@I18NMessage("No archive points were deleted")
	public static final String NO_ARCHIVE_POINTS_WERE_DELETED = "Messages.UI.no-archive-points-were-deleted";
	
	@I18NMessage("Loading archive points")
	public static final String LOADING_ARCHIVE_POINTS = "Messages.UI.loading-archive-points";
		
	@I18NMessage("Loading instance details")
	public static final String LOADING_INSTANCE_DETAILS = "Messages.UI.loading-instance-details";
	
	@I18NMessage("Loading database details")
	public static final String LOADING_DATABASE_DETAILS = "Messages.UI.loading-database-details";
	
	@I18NMessage("Loading table details")
	public static final String LOADING_TABLE_DETAILS = "Messages.UI.loading-table-details";
	
	@I18NMessage("Loading view details")
	public static final String LOADING_VIEW_DETAILS = "Messages.UI.loading-view-details";
	
	@I18NMessage("Loading stored procedure details")
	public static final String LOADING_STORED_PROCEDURE_DETAILS = "Messages.UI.loading-stored-procedure-details";
		
	@I18NMessage("Loading table stats")
	public static final String LOADING_TABLE_STATS = "Messages.UI.loading-table-stats";
	
	@I18NMessage("Loading triggers")
	public static final String LOADING_TRIGGERS = "Messages.UI.loading-triggers";
	
	@I18NMessage("Loading constraints")
	public static final String LOADING_CONSTRAINTS = "Messages.UI.loading-constraints";
	
	@I18NMessage("Loading indexes")
	public static final String LOADING_INDEXES = "Messages.UI.loading-indexes";
	
	@I18NMessage("Could not load database instance details")
	public static final String COULD_NOT_LOAD_DATABASE_INSTANCE_DETAILS = "Messages.UI.could-not-load-database-instance-details";
	
	@I18NMessage("Could not load database details")
	public static final String COULD_NOT_LOAD_DATABASE_DETAILS = "Messages.UI.could-not-load-database-details";
	
	@I18NMessage("Could not load table details")
	public static final String COULD_NOT_LOAD_TABLE_DETAILS = "Messages.UI.could-not-load-table-details";
	
	@I18NMessage("Could not load view details")
	public static final String COULD_NOT_LOAD_VIEW_DETAILS = "Messages.UI.could-not-load-view-details";
	
	@I18NMessage("Could not load stored procedure details")
	public static final String COULD_NOT_LOAD_STORED_PROCEDURE_DETAILS = "Messages.UI.could-not-load-stored-procedure-details";
	
	@I18NMessage("Could not load constraints")
	public static final String COULD_NOT_LOAD_CONSTRAINTS = "Messages.UI.could-not-load-constraints";
	
	@I18NMessage("Could not load indexes")
	public static final String COULD_NOT_LOAD_INDEXES = "Messages.UI.could-not-load-indexes";
	
	@I18NMessage("Could not load triggers")
	public static final String COULD_NOT_LOAD_TRIGGERS = "Messages.UI.could-not-load-triggers";
	
	@I18NMessage("Scheduling database restore")
	public static final String SCHEDULING_DATABASE_RESTORE = "Messages.UI.scheduling-database-restore";
	
	@I18NMessage("Database restore scheduled")
	public static final String DATABASE_RESTORE_SCHEDULED = "Messages.UI.database-restore-scheduled";
	
	@I18NMessage("Could not schedule database restore")
	public static final String COULD_NOT_SCHEDULE_DATABASE_RESTORE = "Messages.UI.could-not-schedule-database-restore";
	
	/**
	 * The text promises three options; they are the three messages that follow (original host,
	 * alternate agent, alternate hostname). Adding or dropping an option means changing the count
	 * here too.
	 */
	@I18NMessage("When restoring databases, you have three options for selecting the host to restore to.")
	public static final String WHEN_RESTORING_DATABASES_YOU_HAVE_THREE_OPTIONS_FOR_SELECTING_THE_HOST = "Messages.UI.when-restoring-databases-you-have-three-options-for-selecting-the-host";
	
	@I18NMessage("When restoring to an alternate host, the running MySQL server must be the same version or a newer version than the one running at backup.")
	public static final String WHEN_RESTORING_TO_ALTERNATE_HOST_MYSQL_VERSIONS_MUST_MATCH = "Messages.UI.when-restoring-to-alternate-host-mysql-versions-must-match";
	
	@I18NMessage("Restoring to the original host will connect to the hostname and port configured when the recovery point was created.")
	public static final String RESTORING_TO_THE_ORIGINAL_HOST_WILL_USE_THE_HOSTNAME_AND_PORT_CONFIGURED = "Messages.UI.restoring-to-the-original-host-will-use-the-hostname-and-port-configured";
	
	@I18NMessage("Restoring to an alternate agent will connect to the selected agent's hostname and the specified port.")
	public static final String RESTORING_TO_AN_ALTERNATE_AGENT_WILL_USE_THE_SELECTED_AGENTS_HOSTNAME_AND_THE_SPECIFIED_PORT = "Messages.UI.restoring-to-an-alternate-agent-will-use-the-selected-agents-hostname-and-the-specified-port";
	
	@I18NMessage("Restoring to an alternate hostname will connect to the specified hostname and port.")
	public static final String RESTORING_TO_AN_ALTERNATE_HOSTNAME_WILL_CONNECT_TO_THE_SPECIFIED_HOSTNAME_AND_PORT = "Messages.UI.restoring-to-an-alternate-hostname-will-connect-to-the-specified-hostname-and-port";
	
	/**
	 * The two options are the two messages that follow: original credentials and alternate
	 * credentials.
	 */
	@I18NMessage("You have two options to specify the authentication credentials used to connect to the database.")
	public static final String YOU_HAVE_TWO_OPTIONS_TO_SPECIFY_THE_AUTHENTICATION_CREDENTIALS_USED_TO_CONNECT_TO_THE_DATABASE = "Messages.UI.you-have-two-options-to-specify-the-authentication-credentials-used-to-connect-to-the-database";
	
	@I18NMessage("Using the original credentials will use the username and password used to connect when the recovery point was created.")
	public static final String USING_THE_ORIGINAL_CREDENTIALS_WILL_USE_THE_USERNAME_AND_PASSWORD_USED_TO_CONNECT_WHEN_THE_RECOVERY_POINT_WAS_CREATED = "Messages.UI.using-the-original-credentials-will-use-the-username-and-password-used-to-connect-when-the-recovery-point-was-created";
	
	@I18NMessage("Specifying alternate credentials allows you to set the username and password used just for this restore.")
	public static final String SPECIFYING_ALTERNATE_CREDENTIALS_ALLOWS_YOU_TO_SET_THE_USERNAME_AND_PASSWORD_USED_JUST_FOR_THIS_RESTORE = "Messages.UI.specifying-alternate-credentials-allows-you-to-set-the-username-and-password-used-just-for-this-restore";
	
	@I18NMessage("When restoring tables, we need to create a temporary MySQL instance on the target agent for the restore. These are the advanced options. The defaults should be used when possible.")
	public static final String WHEN_RESTORING_TABLES_WE_NEED_TO_CREATE_A_TEMPORARY_INSTANCE = "Messages.UI.when-restoring-tables-we-need-to-create-a-temporary-instance";
	
	/**
	 * The argument order is fixed: {0} takes the Windows location and {1} the Linux one. Passing
	 * them the other way round shows each path under the wrong OS.
	 */
	@I18NMessage("Using the default temp directory will create a directory in an OS-specific default location ({0} for Windows, {1} for Linux)")
	public static final String USING_THE_DEFAULT_TEMP_DIRECTORY_WILL_CREATE_A_DIRECTORY_IN_AN_OS_SPECIFIC_DEFAULT_LOCATION = "Messages.UI.using-the-default-temp-directory-will-create-a-directory-in-an-os-specific-default-location";
	
	@I18NMessage("Specifying an alternate temp directory allows you to control exactly where the temp directory is created on the agent")
	public static final String SPECIFYING_AN_ALTERNATE_TEMP_DIRECTORY_ALLOWS_YOU_TO_CONTROL_EXACTLY_WHERE_THE_TEMP_DIRECTORY_IS_CREATED_ON_THE_AGENT = "Messages.UI.specifying-an-alternate-temp-directory-allows-you-to-control-exactly-where-the-temp-directory-is-created-on-the-agent";
	
	@I18NMessage("By default, we determine where on the filesystem the data is by reading the database configuration retrieved during discovery")
	public static final String BY_DEFAULT_WE_DETERMINE_WHERE_ON_THE_FILESYSTEM_THE_DATA_IS_BY_READING_THE_DATABASE_CONFIGURATION_DURING_DISCOVERY = "Messages.UI.by-default-we-determine-where-on-the-filesystem-the-data-is-by-reading-the-database-configuration-retrieved-during-discovery";
	
	@I18NMessage("In some environments, this path doesn't point to the actual location on the filesystem for the data.")
	public static final String IN_SOME_ENVIRONMENTS_THIS_PATH_DOESNT_POINT_TO_THE_ACTUAL_LOCATION_ON_THE_FILESYSTEM_FOR_THE_DATA = "Messages.UI.in-some-environments-this-path-doesnt-point-to-the-actual-location-on-the-filesystem-for-the-data";
	
	@I18NMessage("To remedy this, you can choose to specify the exact path for the data directory. This will ensure that we can locate the data files for the database during the restore.")
	public static final String TO_REMEDY_THIS_YOU_CAN_CHOOSE_TO_SPECIFY_THE_EXACT_PATH_FOR_THE_DATA_DIRECTORY = "Messages.UI.to-remedy-this-you-can-choose-to-specify-the-exact-path-for-the-data-directory";
	
	@I18NMessage("By default, we attempt to automatically determine where on the filesystem the necessary program files are located.")
	public static final String BY_DEFAULT_WE_ATTEMPT_TO_AUTOMATICALLY_DETERMINE_WHERE_ON_THE_FILESYSTEM_THE_NECESSARY_PROGRAM_FILES_ARE_LOCATED = "Messages.UI.by-default-we-attempt-to-automatically-determine-where-on-the-filesystem-the-necessary-program-files-are-located";
	
	@I18NMessage("In some environments, the automatic method fails and we are unable to locate the files.")
	public static final String IN_SOME_ENVIRONMENTS_THE_AUTOMATIC_METHOD_FAILS_AND_WE_ARE_UNABLE_TO_LOCATE_THE_FILES = "Messages.UI.in-some-environments-the-automatic-method-fails-and-we-are-unable-to-locate-the-files";
	
	@I18NMessage("To remedy this, you can choose to specify the exact path for the base directory. This will ensure that we can locate the necessary files.")
	public static final String TO_REMEDY_THIS_YOU_CAN_CHOOSE_TO_SPECIFY_THE_EXACT_PATH_FOR_THE_BASE_DIRECTORY = "Messages.UI.to-remedy-this-you-can-choose-to-specify-the-exact-path-for-the-base-directory";
	
	@I18NMessage("Username cannot be empty")
	public static final String USERNAME_CANNOT_BE_EMPTY = "Messages.UI.username-cannot-be-empty";
	
	@I18NMessage("Database instance name cannot be empty")
	public static final String DATABASE_INSTANCE_NAME_CANNOT_BE_EMPTY = "Messages.UI.database-instance-name-cannot-be-empty";
	
	@I18NMessage("Invalid port number")
	public static final String INVALID_PORT_NUMBER = "Messages.UI.invalid-port-number";
	
	@I18NMessage("Temp directory cannot be empty")
	public static final String TEMP_DIRECTORY_CANNOT_BE_EMPTY = "Messages.UI.temp-directory-cannot-be-empty";
	
	@I18NMessage("Base directory cannot be empty")
	public static final String BASE_DIRECTORY_CANNOT_BE_EMPTY = "Messages.UI.base-directory-cannot-be-empty";
	
	@I18NMessage("Data directory cannot be empty")
	public static final String DATA_DIRECTORY_CANNOT_BE_EMPTY = "Messages.UI.data-directory-cannot-be-empty";
	
	@I18NMessage("This wizard will guide you through the options available for a database restore.")
	public static final String THIS_WIZARD_WILL_GUIDE_YOU_THROUGH_THE_OPTIONS_AVAILABLE_FOR_A_DATABASE_RESTORE = "Messages.UI.this-wizard-will-guide-you-through-the-options-available-for-a-database-restore";
	
	@I18NMessage("The default options restore to the original agent or hostname specified, using the authentication credtials used when the recovery point was created.")
    public static final String DATABASE_RESTORE_HOST_AND_AUTH_INTRO_MESSAGE = "Messages.UI.database-restore-host-and-auth-intro-message";;
	
	/**
	 * This uses the same order as the default temp directory message, {0} for Windows and {1} for
	 * Linux, so callers of both must pass the two paths in the same order.
	 */
	@I18NMessage("When restoring tables, we need to restore some of the database files to the host first. An OS-specific directory is used by default ({0} for Windows, {1} for Linux).")
    public static final String DATABASE_RESTORE_TEMP_DIR_INTRO_MESSAGE = "Messages.UI.database-restore-temp-dir-intro-message";

	@I18NMessage("The data directory for the database we restore to is discovered at the time of restore by default.")
	public static final String DATABASE_RESTORE_DATA_DIR_INTRO_MESSAGE = "Messages.UI.database-restore-data-dir-intro-message";;
    
	
	@I18NMessage("At least one database must be selected for backup")
	public static final String AT_LEAST_ONE_DATABASE_MUST_BE_SELECTED_FOR_BACKUP = "Messages.UI.at-least-one-database-must-be-selected-for-backup"; 
	
	@I18NMessage("This wizard will guide you through the options available for a database backup.")
	public static final String THIS_WIZARD_WILL_GUIDE_YOU_THROUGH_THE_OPTIONS_AVAILABLE_FOR_A_DATABASE_BACKUP = "Messages.UI.this-wizard-will-guide-you-through-the-options-available-for-a-database-backup";
	
	/**
	 * This key names the backup intro screen rather than repeating the text, as does the key two
	 * entries down. Every key in this interface must stay unique, since each one selects exactly
	 * one message.
	 */
	@I18NMessage("You must specify the authentication credentials to use to connect to the database instance.")
	public static final String YOU_MUST_SPECIFY_THE_AUTHENTICATION_CREDENTIALS_TO_USE_TO_CONNECT_TO_THE_DATABASE_INSTANCE = "Messages.UI.database-backup-intro-authentication-message";
	
	/**
	 * The key says full-administrator-access while the constant says ADMINISTRATOR_LEVEL. The key
	 * string, not the constant name, is what the bundle must match.
	 */
	@I18NMessage("The user specified must have full administrator-level access to the database instance.")
	public static final String THE_USER_SPECIFIED_MUST_HAVE_FULL_ADMINISTRATOR_LEVEL_ACCESS_TO_THE_DATABASE_INSTANCE = "Messages.UI.the-user-specified-must-have-full-administrator-access-to-the-database-instance";
	
	@I18NMessage("By default, we'll use the agent's hostname to connect to at the specified port and backup all databases found.")
	public static final String BY_DEFAULT_WELL_USE_THE_AGENTS_HOSTNAME_TO_CONNECT_TO_AT_THE_SPECIFIED_PORT_AND_BACKUP_ALL_DATABASES_FOUND = "Messages.UI.database-backup-intro-defaults-message";
	
	/**
	 * The two options are the two messages that follow: the agent's current hostname, or a
	 * specific hostname or IP address.
	 */
	@I18NMessage("You have two options for defining the hostname to connect to.")
	public static final String YOU_HAVE_TWO_OPTIONS_FOR_DEFINING_THE_HOSTNAME_TO_CONNECT_TO = "Messages.UI.you-have-two-options-for-defining-the-hostname-to-connect-to";
	
	@I18NMessage("By default, we'll use the agent's current hostname.")
	public static final String BY_DEFAULT_WELL_USE_THE_AGENTS_CURRENT_HOSTNAME_TO_CONNECT_TO = "Messages.UI.by-default-well-use-the-agents-current-hostname";

	@I18NMessage("You can also define a specific hostname or IP address to connect to.")
	public static final String YOU_CAN_ALSO_DEFINE_A_SPECIFIC_HOSTNAME_OR_IP_ADDRESS_TO_CONNECT_TO = "Messages.UI.you-can-also-define-a-specific-hostname-or-ip-address-to-connect-to";
	
	/**
	 * The key uses "must-be-defined" where the constant and text say "specified". Only the key has
	 * to match the bundle.
	 */
	@I18NMessage("The port number must be specified, but we set it to the database's standard port by default.")
	public static final String THE_PORT_NUMBER_MUST_BE_SPECIFIED_BUT_WE_SET_IT_TO_THE_DATABASES_STANDARD_PORT_BY_DEFAULT = "Messages.UI.the-port-number-must-be-defined-but-we-set-it-to-the-databases-standard-port-by-default";
	
	@I18NMessage("You can define a name for the database instance.")
	public static final String YOU_CAN_DEFINE_A_NAME_FOR_THE_DATABASE_INSTANCE = "Messages.UI.you-can-define-a-name-for-the-database-instance";
	
	@I18NMessage("This value is optional, and is only used to make it easy for users to identify the database instance.")
	public static final String THIS_VALUE_IS_OPTIONAL_AND_IS_ONLY_USED_TO_MAKE_IT_EASY_FOR_USERS_TO_IDENTIFY_THE_DATABASE_INSTANCE = "Messages.UI.this-value-is-optional-and-is-only-used-to-make-it-easy-for-users-to-identify-the-database-instance";
	
	/**
	 * The two modes are the two messages that follow: all databases found, or only the databases
	 * chosen.
	 */
	@I18NMessage("You can pick one of two modes for selecting the databases to backup.")
	public static final String YOU_CAN_PICK_ONE_OF_TWO_MODES_FOR_SELECTING_THE_DATABASES_TO_BACKUP = "Messages.UI.you-can-pick-one-of-two-modes-for-selecting-the-databases-to-backup";
	
	@I18NMessage("By default, we backup all the databases found.")
	public static final String BY_DEFAULT_WE_BACKUP_ALL_THE_DATABASES_FOUND = "Messages.UI.by-default-we-backup-all-the-databases-found";
	
	@I18NMessage("You can also choose to specify only the databases you want backed up")
	public static final String YOU_CAN_ALSO_CHOOSE_TO_SPECIFY_ONLY_THE_DATABASES_YOU_WANT_BACKED_UP = "Messages.UI.you-can-also-choose-to-specify-only-the-databases-you-want-backed-up";
		
		
	@I18NMessage("Testing database connection...")
	public static final String TESTING_DATABASE_CONNECTION = "Messages.UI.testing-database-connection";
	
	@I18NMessage("Successfully connected to database")
	public static final String SUCCESSFULLY_CONNECTED_TO_DATABASE = "Messages.UI.successfully-connected-to-database";
	
	@I18NMessage("Failed to connect to database")
	public static final String FAILED_TO_CONNECT_TO_DATABASE = "Messages.UI.failed-to-connect-to-database";
	
	@I18NMessage("This will attempt to connect to the database at the specified host and port using the provided authentication credentials and test your configuration.")
	public static final String THIS_WILL_ATTEMPT_TO_CONNECT_TO_THE_DATABASE = "Messages.UI.this-will-attempt-to-connect-to-the-database";
	
	/**
	 * The key reads "check-if" while the constant reads "CHECK_TO_MAKE_SURE". The key is the part
	 * that is looked up.
	 */
	@I18NMessage("You also have the option to check if the specified user can FLUSH and LOCK tables.")
	public static final String YOU_ALSO_HAVE_THE_OPTION_TO_CHECK_TO_MAKE_SURE_THE_SPECIFIED_USER_CAN_FLUSH_AND_LOCK_TABLES = "Messages.UI.you-also-have-the-option-to-check-if-the-specified-user-can-flush-and-lock-tables";
	
	@I18NMessage("You can also enable or disable the database instance.")
	public static final String YOU_CAN_ALSO_ENABLE_OR_DISABLE_THE_DATABASE_INSTANCE = "Messages.UI.you-can-also-enable-or-disable-the-database-instance";
	
	@I18NMessage("A disabled instance retains its configuration, but will not be backed up when the policy executes.")
	public static final String A_DISABLED_INSTANCE_RETAINS_ITS_CONFIGURATION_BUT_WILL_NOT_BE_BACKED_UP_WHEN_THE_POLICY_EXECUTES = "Messages.UI.a-disabled-instance-retains-its-configuration-but-will-not-be-backed-up-when-the-policy-executes";	
	
	@I18NMessage("By default, we discover where the database stores its data files.")
	public static final String BY_DEFAULT_WE_DISCOVER_WHERE_THE_DATABASE_STORES_ITS_DATA_FILES = "Messages.UI.by-default-we-discover-where-the-database-stores-its-data-files";
	
	@I18NMessage("In some environments, the data directory is under a different path than the discovered path.")
	public static final String IN_SOME_ENVIRONMENTS_THE_DATA_DIRECTORY_IS_UNDER_A_DIFFERENT_PATH_THAN_THE_DISCOVERED_PATH = "Messages.UI.in-some-environments-the-data-directory-is-under-a-different-path-than-the-discovered-path";
	
	/**
	 * The key adds "directly", which is not in the constant name. The bundle entry must use the
	 * key as written.
	 */
	@I18NMessage("For these cases, you can specify the exact path to the database's data directory to compensate.")
	public static final String YOU_CAN_SPECIFY_THE_EXACT_PATH_TO_THE_DATABASES_DATA_DIRECTORY = "Messages.UI.you-can-directly-specify-the-exact-path-to-the-databases-data-directory";
	
	@I18NMessage("MySQL database driver not found")
	public static final String DB_WRAPPER_NOT_LOADED = "Messages.UI.db-wrapper-not-loaded";
	
	/**
	 * If this text goes through MessageFormat, as the {0} and {1} placeholders elsewhere in the
	 * file imply, two single quotes render as one literal quote. A lone quote would instead open a
	 * quoted span and swallow the text after it.
	 */
	@I18NMessage("The MySQL database driver should be a ''.jar'' file")
	public static final String DB_WRAPPER_FILE_NAME_ERROR= "Messages.UI.db-wrapper-file-name-error";
	
	@I18NMessage("The MySQL database driver was uploaded successfully")
	public static final String DB_WRAPPER_FILE_UPLOAD_SUCCESS = "Messages.UI.db-wrapper-file-upload-success";
	
	@I18NMessage("The file was uploaded but does not contain the MySQL JDBC database driver")
	public static final String DB_WRAPPER_FILE_INVALID_ERROR = "Messages.UI.db-wrapper-file-invalid-error";
	
	/**
	 * The doubled backslash puts a backslash followed by the letter n into the default text,
	 * twice, rather than real line breaks. A line break appears only if the code that displays
	 * this text turns that pair into one.
	 */
	@I18NMessage("You need to install the MySQL database driver before adding a MySQL database instance.\\n\\nFor installation instructions see:")
	public static final String DB_WRAPPER_HELP_MSG = "Messages.UI.db-wrapper-help-msg";
	
	/**
	 * This default text is a link, not a sentence. It follows on from DB_WRAPPER_HELP_MSG, whose
	 * text ends in "see:", so changing one of the two means checking the other still reads as a
	 * pair.
	 */
	@I18NMessage("http://wiki.vendor.example/x/3oCV")
	public static final String DB_WRAPPER_HELP_URL = "Messages.UI.db-wrapper-help-url";
	
	@I18NMessage("The database instance you have configured is on a device not currently selected for backup.")
	public static final String THE_DATABASE_INSTANCE_YOU_HAVE_CONFIGURED_IS_ON_A_DEVICE_NOT_CURRENTLY_SELECTED_FOR_BACKUP = "Messages.UI.the-database-instance-you-have-configured-is-on-a-device-not-currently-selected-for-backup";
	
	@I18NMessage("You will be unable to restore this database instance without the data from the device.")
	public static final String YOU_WILL_BE_UNABLE_TO_RESTORE_THIS_DATABASE_INSTANCE_WITHOUT_THE_DATA_FROM_THE_DEVICE = "Messages.UI.you-will-be-unable-to-restore-this-database-instance-without-the-data-from-the-device";
}
