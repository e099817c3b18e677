package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

/**
 * Message-key constants, each annotated with its English text.
 */
public interface I18NStrings {

	/**
	 * Each constant's string value, not the field name, is the bundle key, and the annotation
	 * supplies its English default. Editing a value detaches the constant from any text already
	 * stored under the old key. Editing only the field name changes nothing at lookup time. Field
	 * names and keys do not always match word for word, so trace a message by its key string.
	 * Fields in an interface are implicitly public, static and final; the explicit modifiers
	 * change nothing. Because these values are compile-time constants, classes compiled against
	 * this interface hold copies of them. A changed value reaches a class only after that class is
	 * recompiled.
	 */
	@I18NMessage("Some policies are not OK")
	public static final String SOME_POLICIES_ARE_NOT_OK= "Labels.UI.some-policies-are-not-ok";

	@I18NMessage("Some policies have alerts")
	public static final String SOME_POLICIES_HAVE_ALERTS = "Labels.UI.some-policies-have-alerts";

	/**
	 * This message has no placeholder, so its single apostrophe is harmless as it stands. If a {0}
	 * argument is ever added, the apostrophe must be doubled. MessageFormat treats a lone
	 * apostrophe as the start of quoted text, which would turn the placeholder into literal text
	 * and drop the apostrophe.
	 */
	@I18NMessage("Sorry, but you don't have access to any volumes.")
	public static final String SORRY_BUT_YOU_DONT_HAVE_ACCESS_TO_ANY_VOLUMES = "Messages.sorry-but-you-dont-have-access-to-any-volumes";

	@I18NMessage("Source")
	public static final String SOURCE = "Labels.UI.source";

	@I18NMessage("Source device ID not found in selected recovery point")
	public static final String SOURCE_DEVICE_ID_NOT_FOUND_IN_SELECTED_RECOVERY_POINT = "Errors.Main.source-device-id-not-found-in-selected-recovery-point";

	@I18NMessage("Space available on this disk")
	public static final String SPACE_AVAILABLE_ON_THIS_DISK = "Messages.Metadata.space-avilable-on-this-disk";

	@I18NMessage("Space Saved")
	public static final String SPACE_SAVED = "Labels.UI.space-saved";

	@I18NMessage("Spare RAID Member")
	public static final String SPARE_RAID_MEMBER_STRING = "Messages.Metadata.spare-raid-member";

	@I18NMessage("Spare RAID Members")
	public static final String SPARE_RAID_MEMBERS = "Labels.UI.spare-raid-members";

	/**
	 * Doubled apostrophes are the MessageFormat escape for one literal apostrophe. With the
	 * argument "data.bin" this renders as: Specified file 'data.bin' is a directory. Written with
	 * single apostrophes, the {0} would sit inside a quoted section and print as the literal
	 * "{0}". The same rule applies to every other message that wraps an argument in ''{0}''.
	 */
	@I18NMessage("Specified file ''{0}'' is a directory")
	public static final String SPECIFIED_FILE_X_IS_A_DIRECTORY = "Errors.Main.specified-file-x-is-a-directory";

	@I18NMessage("Specified path for logs does not exist")
	public static final String SPECIFIED_PATH_FOR_LOGS_DOES_NOT_EXIST = "Errors.Main.specified-path-for-logs-does-not-exist";

	@I18NMessage("Specified path for logs is not a directory")
	public static final String SPECIFIED_PATH_FOR_LOGS_IS_NOT_A_DIRECTORY = "Errors.Main.specified-path-for-logs-is-not-a-directory";

	@I18NMessage("Specified report filters would only return data for agents that no longer exist, aborting.")
	public static final String SPECIFIED_REPORT_FILTERS_WOULD_ONLY_RETURN_DATA_FOR_AGENTS_THAT_NO_LONGER_EXIST = "Messages.Main.specified-report-filters-would-only-return-data-for-agents-that-no-longer-exist";

	@I18NMessage("Specify a Base Directory to Use")
	public static final String SPECIFY_A_BASE_DIRECTORY_TO_USE = "Labels.UI.specify-a-base-directory-to-use";

	@I18NMessage("Specify a Data Directory to Use")
	public static final String SPECIFY_A_DATA_DIRECTORY_TO_USE = "Labels.UI.specify-a-data-directory-to-use";

	/**
	 * The apostrophe in "Manager's" is safe only while the message has no arguments. It would need
	 * doubling if a placeholder were added, for the same reason as the access message above.
	 */
	@I18NMessage("Specify a from address for the e-mail to use instead of the Backup Manager's default.")
	public static final String SPECIFY_A_FROM_ADDRESS_FOR_THE_EMAIL_TO_USE_INSTEAD_OF_THE_CDP_SERVERS_DEFAULT = "Messages.UI.specify-a-from-address-for-the-email-to-use-instead-of-the-cdp-servers-default";

	@I18NMessage("Specify Alternate Authentication Credentials")
	public static final String SPECIFY_ALTERNATE_AUTHENTICATION_CREDENTIALS = "Labels.UI.specify-alternate-authentication-credentials";

	@I18NMessage("Specify a Alternate Connection Information")
	public static final String SPECIFY_AN_ALTERNATE_TEMP_CONNECTION = "Labels.UI.specify-an-alternate-temp-connection";

	@I18NMessage("Specify an Alternate Temp Directory")
	public static final String SPECIFY_AN_ALTERNATE_TEMP_DIRECTORY = "Labels.UI.specify-an-alternate-temp-directory";

	@I18NMessage("Specify backing file location")
	public static final String SPECIFY_BACKING_FILE_LOCATION = "Labels.UI.specify-backing-file-location";

	@I18NMessage("Specify Filename")
	public static final String SPECIFY_FILENAME = "Labels.UI.specify-filename";

	@I18NMessage("Specify From Address")
	public static final String SPECIFY_FROM_ADDRESS = "Labels.UI.specify-from-address";

	@I18NMessage("Specify Virtuozzo Container ID")
	public static final String SPECIFY_VIRTUOZZO_CONTAINER_ID = "Labels.UI.specify-virtuozzo-container-id";

	@I18NMessage("Specifying alternate credentials allows you to set the username and password used just for this restore.")
	public static final String SPECIFYING_ALTERNATE_CREDENTIALS_ALLOWS_YOU_TO_SET_THE_USERNAME_AND_PASSWORD_USED_JUST_FOR_THIS_RESTORE = "Messages.UI.specifying-alternate-credentials-allows-you-to-set-the-username-and-password-used-just-for-this-restore";

	@I18NMessage("Specifying an alternate temp directory allows you to control exactly where the temp directory is created on the agent")
	public static final String SPECIFYING_AN_ALTERNATE_TEMP_DIRECTORY_ALLOWS_YOU_TO_CONTROL_EXACTLY_WHERE_THE_TEMP_DIRECTORY_IS_CREATED_ON_THE_AGENT = "Messages.UI.specifying-an-alternate-temp-directory-allows-you-to-control-exactly-where-the-temp-directory-is-created-on-the-agent";

	@I18NMessage("Specifying From Address")
	public static final String SPECIFYING_FROM_ADDRESS = "Labels.UI.specifying-from-address";

	@I18NMessage("Speed")
	public static final String SPEED = "Labels.UI.speed";

	@I18NMessage("SQL Server")
	public static final String SQL_SERVER = "Labels.UI.sql-server";

	@I18NMessage("SQL Server restore database failed")
	public static final String SQL_SERVER_DATABASE_RESTORE_FAILED = "Errors.Main.sql-server-database-restore-failed";

	@I18NMessage("SQL Server databases will not be protected")
	public static final String SQL_SERVER_DATABASES_WILL_NOT_BE_PROTECTED = "Labels.UI.sqlserver-databases-will-not-be-protected";

	/**
	 * The database name is quoted with doubled apostrophes. A name that itself contains an
	 * apostrophe still prints correctly, because escaping applies only to the pattern and never to
	 * argument values.
	 */
	@I18NMessage("SQL Server errors restoring database ''{0}''")
	public static final String SQL_SERVER_ERRORS_DURING_DATABASE_RESTORE = "Errors.Main.sql-server-errors-during-database-restore";

	/**
	 * These SSL keys use an upper-case, underscore style in their last segment, unlike the
	 * lower-case hyphenated keys elsewhere. Lookup is by exact string, so the case must be kept as
	 * written.
	 */
	@I18NMessage("Generating Self-Signed SSL Certificate")
	public static final String SSL_CERT_GEN_SELF_SIGNED = "Messages.Main.GEN_SELF_SIGNED_CERT";

	@I18NMessage("Error loading SSL Certificate")
	public static final String SSL_CERT_LOAD_FAILURE = "Errors.Main.SSL_CERT_LOAD_FAILS";

	@I18NMessage("SSL Certificate verification failed: Certificate and Private Key do not match")
	public static final String SSL_CERT_VERIFICATION_FAILURE = "Errors.Main.SSL_CERT_VERIFICATION_FAILS";

	@I18NMessage("SSL Certificate verification was successful")
	public static final String SSL_CERT_VERIFICATION_SUCCESS = "Messages.Main.SSL_CERT_VERIFICATION_SUCCEEDS";

	@I18NMessage("Error initializing SSL Certificate")
	public static final String SSL_INIT_CERT_FAILED = "Errors.Main.SSL_CERT_INIT_FAILS";

	@I18NMessage("SSL Options")
	public static final String SSL_OPTIONS = "Labels.UI.ssl-options";

	@I18NMessage("SSL Redirect")
	public static final String SSL_REDIRECT = "Labels.UI.ssl-redirect";

	@I18NMessage("SSL redirect changes or changes to web server ports while redirect is active requires a server restart")
	public static final String SSL_REDIRECT_REQUIRES_SERVER_RESTART = "Messages.UI.ssl-redirect-requires-server-restart";

	@I18NMessage("Error setting up ssl socket factory factory")
	public static final String SSL_SOCKET_FACTORY_ERROR = "Errors.Main.failed-creating-socket-factory";

	@I18NMessage("Stage")
	public static final String STAGE = "Labels.UI.stage";

	@I18NMessage("Standard")
	public static final String STANDARD = "Labels.UI.standard";

	@I18NMessage("Server Backup Standard")
	public static final String STANDARD_EDITION = "Labels.UI.standard-edition";

	@I18NMessage("Start backing up now")
	public static final String START_BACKING_UP_NOW = "Messages.start-backing-up-now";

	@I18NMessage("Start Date")
	public static final String START_DATE = "Labels.UI.start-date";

	@I18NMessage("Start Time")
	public static final String START_TIME = "Labels.UI.start-time";

	@I18NMessage("Started")
	public static final String STARTED = "Labels.UI.started";

	/**
	 * The {0} is filled by the caller, and the English text gives no rule for its form. Any
	 * argument prints through its default MessageFormat rendering.
	 */
	@I18NMessage("Data Center Console {0} Started")
	public static final String STARTED_CDP_CONSOLE = "Messages.Main.started-cdp-console";

	/**
	 * This follows the same single-argument rule as the console message above. The starting and
	 * started variants take the same one argument.
	 */
	@I18NMessage("Backup Manager {0} Started")
	public static final String STARTED_CDP_SERVER = "Messages.Main.started-cdp-server";

	/**
	 * The port is a bare {0}, so a numeric argument gets grouping separators, as with the proxy
	 * message above. For example, 10443 prints as 10,443 in an English locale.
	 */
	@I18NMessage("Started COM Server Wrapper on Port: {0}")
	public static final String STARTED_COM_SERVER_WRAPPER_ON_PORT = "Messages.Main.started-com-server-wrapper-on-port";

	@I18NMessage("Starting at:")
	public static final String STARTING_AT = "Messages.starting-at";

	@I18NMessage("Starting Data Center Console {0}")
	public static final String STARTING_CDP_CONSOLE = "Messages.Main.starting-cdp-console";

	@I18NMessage("Starting Backup Manager {0}")
	public static final String STARTING_CDP_SERVER = "Messages.Main.starting-cdp-server";

	@I18NMessage("Starting embedded database {0}")
	public static final String STARTING_DATABASE = "Messages.Main.database-started-version";

	@I18NMessage("Starting Disk Safe block store")
	public static final String STARTING_DISK_SAFE_BLOCK_STORE = "Messages.Blockstore.starting-disk-safe-block-store";

	@I18NMessage("Starting Minute")
	public static final String STARTING_MINUTE = "Labels.UI.starting-minute";

	@I18NMessage("Getting configuration and table list for MySQL instance ''{0}''")
	public static final String STARTING_MYSQL_INSTANCE_BACKUP = "Messages.Main.starting-mysql-instance-backup";

	/**
	 * There are four positional arguments, and the caller must pass them in the order agent, host,
	 * port, local port. MessageFormat's default style applies locale grouping to Integer
	 * arguments. In an English locale, arguments ("a1", "host1", 9080, 9443) give: Starting proxy
	 * to agent(a1) -> host1:9,080 on port 9,443. Passing the ports as strings keeps them
	 * ungrouped.
	 */
	@I18NMessage("Starting proxy to agent({0}) -> {1}:{2} on port {3}")
	public static final String STARTING_PROXY_TO_AGENT_ON_PORT = "Messages.Main.starting-proxy-to-agent-on-port";

	@I18NMessage("Starting vacuum for device {0}")
	public static final String STARTING_VACUUM_FOR_DEVICE = "Errors.Main.starting-vacuum-for-device";

	@I18NMessage("Starting verification of device ''{0}''")
	public static final String STARTING_VERIFICATION_OF_DEVICE = "Errors.Main.starting-verification-of-device";

	@I18NMessage("Starts With")
	public static final String STARTS_WITH = "Labels.UI.starts-with";

	/**
	 * The English text is two hyphens with no placeholder. It formats the same whatever arguments
	 * are passed, since MessageFormat ignores arguments that have no matching index.
	 */
	@I18NMessage("--")
	public static final String STAT_FIELD_UNKNOWN = "Labels.UI.stat-field-unknown";

	@I18NMessage("State")
	public static final String STATE = "Labels.UI.state";

	@I18NMessage("Alert")
	public static final String STATE_ALERT = "Labels.Main.state-alert";

	@I18NMessage("Not OK")
	public static final String STATE_NOT_OK = "Labels.Main.state-not-ok";

	@I18NMessage("OK")
	public static final String STATE_OK = "Labels.Main.state-ok";

	@I18NMessage("Warning")
	public static final String STATE_WARNING = "Labels.Main.state-warning";

	@I18NMessage("States")
	public static final String STATES = "Labels.Main.states";

	@I18NMessage("Statistics")
	public static final String STATISTICS = "Labels.UI.statistics";

	@I18NMessage("Stats")
	public static final String STATS = "Labels.UI.stats";

	@I18NMessage("Status")
	public static final String STATUS = "Labels.UI.status";

	/**
	 * The database argument appears after a colon and a space, so the caller passes the bare value
	 * with no leading separator.
	 */
	@I18NMessage("Stopping Database: {0}")
	public static final String STOPPING_DATABASE = "Messages.Main.stopping-database";

	/**
	 * Here the argument sits between words rather than after punctuation, so an empty string
	 * leaves a double space: "Stopping  task pool".
	 */
	@I18NMessage("Stopping {0} task pool")
	public static final String STOPPING_TASK_POOL = "Errors.Main.stopping-task-pool";

	@I18NMessage("Storage")
	public static final String STORAGE = "Messages.storage";

	@I18NMessage("The storage cache has not yet read the native disk at ''{0}''")
	public static final String STORAGE_CACHE_HAS_NOT_YET_READ_THE_NATIVE_DISK = "Errors.Main.storage-cache-has-not-yet-read-the-native-disk";

	@I18NMessage("The storage cache reported an error reading the native disk at ''{0}''")
	public static final String STORAGE_CACHE_REPORTED_AN_ERROR_READING_THE_NATIVE_DISK = "Errors.Main.storage-cache-reported-an-error-reading-the-native-disk";

	@I18NMessage("Storage Configuration")
	public static final String STORAGE_CONFIGURATION = "Labels.UI.storage-configuration";

	@I18NMessage("Storage Location")
	public static final String STORAGE_LOCATION = "Messages.storage-location";

	/**
	 * The English text ends with a space, so a value appended directly after it is already
	 * separated from the colon. The "Starting at:" text has no trailing space, so the caller must
	 * add its own separator there.
	 */
	@I18NMessage("Store backups in: ")
	public static final String STORE_BACKUPS_IN = "Messages.store-backups-in";

	@I18NMessage("Store backups on a separate disk or use separate quotas and permissions")
	public static final String STORE_BACKUPS_ON_A_SEPARATE_DISK_OR_USE_SEPARATE_QUOTAS_AND_PERMISSIONS = "Messages.store-backups-on-a-separate-disk-or-use-separate-quotas-and-permissions";

	@I18NMessage("Stored Procedures")
	public static final String STORED_PROCEDURES = "Labels.UI.stored-procedures";

	@I18NMessage("Storing Backups")
	public static final String STORING_BACKUPS = "Messages.storing-backups";

	@I18NMessage("Stream Control Panel User Archive")
	public static final String STREAM_CONTROL_PANEL_USER_ARCHIVE_TASK = "Messages.Main.stream-control-panel-user-archive-task";

	@I18NMessage("You will need to choose the host to restore to, specify the file type and settings, and set a filename and target path of the file.")
	public static final String STREAM_CP_USER_DATA_INTRO_OPTIONS_LIST = "Messages.UI.stream-cp-user-data-intro-options-list";

	@I18NMessage("You will need to specify the file type and settings, and set a filename for the file.")
	public static final String STREAM_CP_USER_DATA_INTRO_OPTIONS_LIST2 = "Messages.UI.stream-cp-user-data-intro-options-list2";

	/**
	 * This is a generic two-part pattern. The arguments "Disk" and "C:" give "Disk (C:)", and
	 * swapping their order swaps their positions in the output. A null argument is printed by
	 * MessageFormat as the word "null".
	 */
	@I18NMessage("{0} ({1})")
	public static final String STRING_PAIR_WITH_PARENTHESIS = "Messages.UI.string-pair-with-parenthesis";

	@I18NMessage("Sub-User")
	public static final String SUB_USER = "Labels.UI.sub-user";

	@I18NMessage("A sub-user cannot have edit-user permission.")
	public static final String SUB_USER_CAN_NOT_HAVE_EDIT_USER_PERMISSION = "Messages.UI.sub-user-can-not-have-edit-user-permission";

	@I18NMessage("A sub-user cannot have full control of an agent.")
	public static final String SUB_USER_CAN_NOT_HAVE_FULL_CONTROL_OF_AN_AGENT = "Messages.API.sub-user-can-not-have-full-control-of-an-agent";

	@I18NMessage("A sub user cannot be a member of a group")
	public static final String SUB_USER_CANNOT_BE_A_MEMBER_OF_A_GROUP = "Messages.UI.sub-user-cannot-be-a-member-of-a-group";

	@I18NMessage("Sub-Users")
	public static final String SUB_USERS = "Labels.UI.sub-users";

	@I18NMessage("Sub-users are disabled in the current product configuration.")
	public static final String SUB_USERS_ARE_DISABLED_IN_THE_CURRENT_PRODUCT_CONFIGURATION = "Messages.UI.sub-users-are-disabled-in-the-current-product-configuration";

	@I18NMessage("Sub-users cannot be assigned to groups")
	public static final String SUB_USERS_CANNOT_BE_ASSIGNED_TO_GROUPS = "Messages.UI.sub-users-cannot-be-assigned-to-groups";

	@I18NMessage("Sub-users cannot be assigned to volumes")
	public static final String SUB_USERS_CANNOT_BE_ASSIGNED_TO_VOLUMES = "Messages.UI.sub-users-cannot-be-assigned-to-volumes";

	/**
	 * The id is inserted as the single argument. An Integer id is grouped like any number, so 1500
	 * prints as '1,500'. A string id prints unchanged.
	 */
	@I18NMessage("Sub-users cannot be assigned to volumes. ''{0}'' is a sub user id")
	public static final String SUB_USERS_CANNOT_BE_ASSIGNED_TO_VOLUMES_IS_A_SUB_USER_ID = "Messages.API.sub-users-cannot-be-assigned-to-volumes-is-a-sub-user-id";

	@I18NMessage("Sub-Users Enabled")
	public static final String SUB_USERS_ENABLED = "Labels.UI.sub-users-enabled";

	@I18NMessage("Sub-users may only have one administrator")
	public static final String SUB_USERS_MAY_ONLY_HAVE_ONE_ADMINISTRATOR = "Messages.UI.sub-users-may-only-have-one-administrator";

	@I18NMessage("Sub-users require enabled power-users")
	public static final String SUB_USERS_REQUIRE_ENABLED_POWER_USERS = "Messages.UI.sub-users-require-enabled-power-users";

	@I18NMessage("Sub-users require enabled volumes")
	public static final String SUB_USERS_REQUIRE_ENABLED_VOLUMES = "Messages.UI.sub-users-require-enabled-volumes";

	@I18NMessage("Subdirectory ''{0}'' is not a disk safe")
	public static final String SUBDIRECTORY_IS_NOT_A_DISK_SAFE = "Errors.Volume.subdirectory-is-not-a-disk-safe";

	@I18NMessage("Subject")
	public static final String SUBJECT = "Labels.UI.subject";

	@I18NMessage("Subject cannot be empty")
	public static final String SUBJECT_CANNOT_BE_EMPTY = "Messages.UI.subject-cannot-be-empty";

	@I18NMessage("Subject for Report")
	public static final String SUBJECT_FOR_REPORT = "Labels.UI.subject-for-report";

	@I18NMessage("Subscription and pooled licenses require internet connectivity to https://activation.backup-vendor.example:443 for the product to operate.")
	public static final String SUBSCRIPTION_AND_POOLED_LICENSES_REQUIRE_INTERNET_CONNECTIVITY= "Labels.UI.subscription-and-pooled-licenses-require-internet-connectivity";

	@I18NMessage("Success")
	public static final String SUCCESS = "Labels.UI.success";

	@I18NMessage("Successful deployments")
	public static final String SUCCESSFULL_DEPLOYMENTS = "Labels.UI.successful-deployments";

	@I18NMessage("Task {0} ended")
	public static final String SUCCESSFULLY_CANCELED_TASK = "Messages.UI.successfully-canceled-task";

	@I18NMessage("Successfully changed passphrase")
	public static final String SUCCESSFULLY_CHANGED_PASSPHRASE = "Messages.UI.successfully-changed-passphrase";

	@I18NMessage("Successfully Cleaned")
	public static final String SUCCESSFULLY_CLEANED = "Messages.successfully-cleaned";

	/**
	 * The text carries no choice format, so the noun stays plural for every count. A count of 1
	 * reads "Successfully cleaned 1 tasks", and 0 reads "Successfully cleaned 0 tasks". A large
	 * Integer count also gets grouping, so 1200 becomes "1,200".
	 */
	@I18NMessage("Successfully cleaned {0} tasks")
	public static final String SUCCESSFULLY_CLEANED_TASKS = "Messages.Main.cleaned-tasks";

	@I18NMessage("Successfully closed disk safe.")
	public static final String SUCCESSFULLY_CLOSED_DISK_SAFE = "Messages.UI.successfully-closed-disk-safe";

	@I18NMessage("Successfully closed disk safe at {0}")
	public static final String SUCCESSFULLY_CLOSED_DISK_SAFE_AT = "Messages.UI.successfully-closed-disk-safe-at";

	@I18NMessage("Successfully communicated with Agent!")
	public static final String SUCCESSFULLY_COMMUNICATED_WITH_AGENT = "Messages.UI.successfully-communicated-with-agent";

	@I18NMessage("Successfully connected to Agent")
	public static final String SUCCESSFULLY_CONNECTED_TO_AGENT = "Messages.UI.successfully-connected-to-agent";

	@I18NMessage("Successfully connected to database")
	public static final String SUCCESSFULLY_CONNECTED_TO_DATABASE = "Messages.UI.successfully-connected-to-database";

	@I18NMessage("Successfully added server")
	public static final String SUCCESSFULLY_CREATED_AGENT = "Messages.UI.successfully-created-agent";

	@I18NMessage("Successfully created disk safe!")
	public static final String SUCCESSFULLY_CREATED_DISK_SAFE = "Messages.UI.successfully-created-disk-safe";

	@I18NMessage("Successfully created disk safe at {0}")
	public static final String SUCCESSFULLY_CREATED_DISK_SAFE_AT = "Messages.UI.successfully-created-disk-safe-at";

	@I18NMessage("Successfully created disk safe ''{0}''.  It make take a moment to receive update from Backup Manager")
	public static final String SUCCESSFULLY_CREATED_DISK_SAFE_PLEASE_WAIT_FOR_CDP_UPDATE = "Messages.UI.successfully-created-disk-safe-please-wait-for-cdp-update";

	@I18NMessage("Successfully created group ''{0}''")
	public static final String SUCCESSFULLY_CREATED_GROUP = "Messages.UI.successfully-created-group";

	@I18NMessage("Successfully created policy {0}")
	public static final String SUCCESSFULLY_CREATED_POLICY = "Messages.UI.successfully-created-policy";

	@I18NMessage("Successfully created product")
	public static final String SUCCESSFULLY_CREATED_PRODUCT = "Messages.UI.successfully-created-product";

	@I18NMessage("Successfully created report ''{0}''")
	public static final String SUCCESSFULLY_CREATED_REPORT = "Messages.UI.successfully-created-report";

	/**
	 * The doubled backslash in Java source leaves a literal backslash followed by the letter n,
	 * not a line break. Two such pairs reach the formatter and the display code as four plain
	 * characters. Only a renderer that itself interprets backslash-n will show the note on
	 * separate lines. The doubled apostrophes around {0} follow the same quoting rule as the
	 * file-name messages.
	 */
	@I18NMessage("Successfully created report ''{0}''.\\n\\n Note: SMTP not configured, emails will not be delivered")
	public static final String SUCCESSFULLY_CREATED_REPORT_WITH_WARNING = "Messages.UI.successfully-created-report-with-warning";

	@I18NMessage("Successfully created user ''{0}''")
	public static final String SUCCESSFULLY_CREATED_USER = "Messages.UI.successfully-created-user";

	@I18NMessage("Successfully created volume ''{0}''")
	public static final String SUCCESSFULLY_CREATED_VOLUME = "Messages.UI.successfully-created-volume";

	@I18NMessage("Successfully created volume ''{0}''.  It may take a moment to receive the update from the Backup Manager")
	public static final String SUCCESSFULLY_CREATED_VOLUME_PLEASE_WAIT_FOR_CDP_UPDATE = "Messages.UI.successfully-created-volume-please-wait-for-cdp-update";

	@I18NMessage("Successfully deleted server")
	public static final String SUCCESSFULLY_DELETED_AGENT = "Messages.UI.successfully-deleted-agent";

	@I18NMessage("Successfully deleted Backup Manager ''{0}''")
	public static final String SUCCESSFULLY_DELETED_CDP = "Messages.UI.successfully-deleted-cdp";

	@I18NMessage("Successfully deleted disk safe.")
	public static final String SUCCESSFULLY_DELETED_DISK_SAFE = "Messages.UI.successfully-deleted-disk-safe";

	@I18NMessage("Successfully deleted disk safe at {0}")
	public static final String SUCCESSFULLY_DELETED_DISK_SAFE_AT = "Messages.UI.successfully-deleted-disk-safe-at";

	@I18NMessage("Successfully deleted group ''{0}''")
	public static final String SUCCESSFULLY_DELETED_GROUP = "Messages.UI.successfully-deleted-group";

	@I18NMessage("Successfully deleted policy {0}")
	public static final String SUCCESSFULLY_DELETED_POLICY = "Errors.UI.successfully-deleted-policy";
}
