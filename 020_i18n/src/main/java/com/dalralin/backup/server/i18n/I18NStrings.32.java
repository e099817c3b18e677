package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

public interface I18NStrings {
     /**
      * Keys are grouped by dotted prefixes such as Messages.UI, Labels.UI and Errors.Main. The
      * prefix is part of the key itself, so moving an entry to another group changes its lookup.
      */
     @I18NMessage("Specifying alternate credentials allows you to set the username and password used just for this restore.")
     String SPECIFYING_ALTERNATE_CREDENTIALS_ALLOWS_YOU_TO_SET_THE_USERNAME_AND_PASSWORD_USED_JUST_FOR_THIS_RESTORE = "Messages.UI.specifying-alternate-credentials-allows-you-to-set-the-username-and-password-used-just-for-this-restore";

     @I18NMessage("Specifying an alternate temp directory allows you to control exactly where the temp directory is created on the agent")
     String SPECIFYING_AN_ALTERNATE_TEMP_DIRECTORY_ALLOWS_YOU_TO_CONTROL_EXACTLY_WHERE_THE_TEMP_DIRECTORY_IS_CREATED_ON_THE_AGENT = "Messages.UI.specifying-an-alternate-temp-directory-allows-you-to-control-exactly-where-the-temp-directory-is-created-on-the-agent";

     @I18NMessage("Specifying From Address")
     String SPECIFYING_FROM_ADDRESS = "Labels.UI.specifying-from-address";

     @I18NMessage("Speed")
     String SPEED = "Labels.UI.speed";

     @I18NMessage("SQL Server")
     String SQL_SERVER = "Labels.UI.sql-server";

     @I18NMessage("SQL Server restore database failed")
     String SQL_SERVER_DATABASE_RESTORE_FAILED = "Errors.Main.sql-server-database-restore-failed";

     @I18NMessage("SQL Server databases will not be protected")
     String SQL_SERVER_DATABASES_WILL_NOT_BE_PROTECTED = "Labels.UI.sqlserver-databases-will-not-be-protected";

     /**
      * Messages with arguments follow java.text.MessageFormat rules. A single quote is an escape
      * character there, so the doubled quotes around {0} print as one literal quote on each side.
      * A lone quote would make the placeholder print as plain text instead of the argument.
      */
     @I18NMessage("SQL Server errors restoring database ''{0}''")
     String SQL_SERVER_ERRORS_DURING_DATABASE_RESTORE = "Errors.Main.sql-server-errors-during-database-restore";

     @I18NMessage("Generating Self-Signed SSL Certificate")
     String SSL_CERT_GEN_SELF_SIGNED = "Messages.Main.GEN_SELF_SIGNED_CERT";

     @I18NMessage("Error loading SSL Certificate")
     String SSL_CERT_LOAD_FAILURE = "Errors.Main.SSL_CERT_LOAD_FAILS";

     @I18NMessage("SSL Certificate verification failed: Certificate and Private Key do not match")
     String SSL_CERT_VERIFICATION_FAILURE = "Errors.Main.SSL_CERT_VERIFICATION_FAILS";

     @I18NMessage("SSL Certificate verification was successful")
     String SSL_CERT_VERIFICATION_SUCCESS = "Messages.Main.SSL_CERT_VERIFICATION_SUCCEEDS";

     @I18NMessage("Error initializing SSL Certificate")
     String SSL_INIT_CERT_FAILED = "Errors.Main.SSL_CERT_INIT_FAILS";

     @I18NMessage("SSL keystore file for the remote replication request listener does not exist")
     String SSL_KEYSTORE_FILE_FOR_THE_REMOTE_REPLICATION_LISTENER_DOES_NOT_EXIST = "Messages.ssl-keystore-file-for-the-remote-replication-listener-does-not-exist";

     @I18NMessage("SSL keystore file for the remote replication request listener is not defined")
     String SSL_KEYSTORE_FILE_FOR_THE_REMOTE_REPLICATION_LISTENER_IS_NOT_DEFINED = "Messages.ssl-keystore-file-for-the-remote-replication-listener-is-not-defined";

     @I18NMessage("SSL Options")
     String SSL_OPTIONS = "Labels.UI.ssl-options";

     @I18NMessage("SSL Redirect")
     String SSL_REDIRECT = "Labels.UI.ssl-redirect";

     @I18NMessage("SSL redirect changes or changes to web server ports while redirect is active requires a server restart")
     String SSL_REDIRECT_REQUIRES_SERVER_RESTART = "Messages.UI.ssl-redirect-requires-server-restart";

     @I18NMessage("Error setting up ssl socket factory factory")
     String SSL_SOCKET_FACTORY_ERROR = "Errors.Main.failed-creating-socket-factory";

     /**
      * This is an ordinal suffix pattern. If a Number is passed, MessageFormat formats it with the
      * locale's grouping, so 1001 shows as "1,001st" in English. Passing a String keeps the digits
      * as given.
      */
     @I18NMessage("{0}st")
     String ST = "Messages.st";

     @I18NMessage("Stage")
     String STAGE = "Labels.UI.stage";

     @I18NMessage("Standard")
     String STANDARD = "Labels.UI.standard";

     @I18NMessage("Server Backup Standard")
     String STANDARD_EDITION = "Labels.UI.standard-edition";

     @I18NMessage("Start backing up now")
     String START_BACKING_UP_NOW = "Messages.start-backing-up-now";

     @I18NMessage("Start Date")
     String START_DATE = "Labels.UI.start-date";

     @I18NMessage("Start Time")
     String START_TIME = "Labels.UI.start-time";

     @I18NMessage("Started")
     String STARTED = "Labels.UI.started";

     @I18NMessage("Data Center Console {0} Started")
     String STARTED_CDP_CONSOLE = "Messages.Main.started-cdp-console";

     @I18NMessage("Backup Manager {0} Started")
     String STARTED_CDP_SERVER = "Messages.Main.started-cdp-server";

     /**
      * If the port is passed as an Integer, MessageFormat groups its digits, so 8443 prints as
      * "8,443". Converting it to a String first keeps it as 8443.
      */
     @I18NMessage("Started COM Server Wrapper on Port: {0}")
     String STARTED_COM_SERVER_WRAPPER_ON_PORT = "Messages.Main.started-com-server-wrapper-on-port";

     @I18NMessage("Starting")
     String STARTING = "Messages.starting";

     @I18NMessage("Starting at:")
     String STARTING_AT = "Messages.starting-at";

     @I18NMessage("Starting Data Center Console {0}")
     String STARTING_CDP_CONSOLE = "Messages.Main.starting-cdp-console";

     @I18NMessage("Starting Backup Manager {0}")
     String STARTING_CDP_SERVER = "Messages.Main.starting-cdp-server";

     @I18NMessage("Starting embedded database {0}")
     String STARTING_DATABASE = "Messages.Main.database-started-version";

     @I18NMessage("Starting Disk Safe block store")
     String STARTING_DISK_SAFE_BLOCK_STORE = "Messages.Blockstore.starting-disk-safe-block-store";

     @I18NMessage("Starting Minute")
     String STARTING_MINUTE = "Labels.UI.starting-minute";

     @I18NMessage("Getting configuration and table list for MySQL instance ''{0}''")
     String STARTING_MYSQL_INSTANCE_BACKUP = "Messages.Main.starting-mysql-instance-backup";

     /**
      * Arguments must be passed in index order: {0} inside the parentheses, {1}:{2} as host and
      * port, then {3}. A numeric {2} or {3} gets locale digit grouping just like any other Number.
      */
     @I18NMessage("Starting proxy to agent({0}) -> {1}:{2} on port {3}")
     String STARTING_PROXY_TO_AGENT_ON_PORT = "Messages.Main.starting-proxy-to-agent-on-port";

     @I18NMessage("Starting remote replication")
     String STARTING_REMOTE_REPLICATION = "Messages.starting-remote-replication";

     @I18NMessage("Starting vacuum for device {0}")
     String STARTING_VACUUM_FOR_DEVICE = "Errors.Main.starting-vacuum-for-device";

     @I18NMessage("Starting verification of device ''{0}''")
     String STARTING_VERIFICATION_OF_DEVICE = "Errors.Main.starting-verification-of-device";

     @I18NMessage("Starting virtual machine")
     String STARTING_VIRTUAL_MACHINE = "Messages.starting-virtual-machine";

     @I18NMessage("Starts With")
     String STARTS_WITH = "Labels.UI.starts-with";

     /**
      * The default text is a bare placeholder shown for an unknown value, so translators can keep
      * it as is.
      */
     @I18NMessage("--")
     String STAT_FIELD_UNKNOWN = "Labels.UI.stat-field-unknown";

     @I18NMessage("State")
     String STATE = "Labels.UI.state";

     @I18NMessage("Alert")
     String STATE_ALERT = "Labels.Main.state-alert";

     @I18NMessage("Not OK")
     String STATE_NOT_OK = "Labels.Main.state-not-ok";

     @I18NMessage("OK")
     String STATE_OK = "Labels.Main.state-ok";

     @I18NMessage("Warning")
     String STATE_WARNING = "Labels.Main.state-warning";

     @I18NMessage("States")
     String STATES = "Labels.Main.states";

     @I18NMessage("Statistics")
     String STATISTICS = "Labels.UI.statistics";

     @I18NMessage("Stats")
     String STATS = "Labels.UI.stats";

     @I18NMessage("Status")
     String STATUS = "Labels.UI.status";

     @I18NMessage("Stop")
     String STOP = "Messages.stop";

     @I18NMessage("Stopped")
     String STOPPED = "Labels.UI.stopped";

     @I18NMessage("Stopping Database: {0}")
     String STOPPING_DATABASE = "Messages.Main.stopping-database";

     @I18NMessage("Stop Selected")
     String STOP_SELECTED = "Messages.stop-selected";

     @I18NMessage("Stop Virtual Machine")
     String STOP_VIRTUAL_MACHINE = "Messages.stop-virtual-machine";

     @I18NMessage("Stopping")
     String STOPPING = "Messages.stopping";

     @I18NMessage("Stopping {0} task pool")
     String STOPPING_TASK_POOL = "Errors.Main.stopping-task-pool";

     @I18NMessage("Storage")
     String STORAGE = "Messages.storage";

     @I18NMessage("The storage cache has not yet read the native disk at ''{0}''")
     String STORAGE_CACHE_HAS_NOT_YET_READ_THE_NATIVE_DISK = "Errors.Main.storage-cache-has-not-yet-read-the-native-disk";

     @I18NMessage("The storage cache reported an error reading the native disk at ''{0}''")
     String STORAGE_CACHE_REPORTED_AN_ERROR_READING_THE_NATIVE_DISK = "Errors.Main.storage-cache-reported-an-error-reading-the-native-disk";

     @I18NMessage("Storage Configuration")
     String STORAGE_CONFIGURATION = "Labels.UI.storage-configuration";

     @I18NMessage("Storage Controller")
     String STORAGE_CONTROLLER = "Messages.storage-controller";

     @I18NMessage("Storage Location")
     String STORAGE_LOCATION = "Messages.storage-location";

     /**
      * The trailing space belongs to the default text, so whatever follows this label is separated
      * from the colon. Trimming it would join the two.
      */
     @I18NMessage("Store backups in: ")
     String STORE_BACKUPS_IN = "Messages.store-backups-in";

     @I18NMessage("Store backups on a separate disk or use separate quotas and permissions")
     String STORE_BACKUPS_ON_A_SEPARATE_DISK_OR_USE_SEPARATE_QUOTAS_AND_PERMISSIONS = "Messages.store-backups-on-a-separate-disk-or-use-separate-quotas-and-permissions";

     @I18NMessage("Stored Procedures")
     String STORED_PROCEDURES = "Labels.UI.stored-procedures";

     @I18NMessage("Storing Backups")
     String STORING_BACKUPS = "Messages.storing-backups";

     @I18NMessage("Stream Control Panel User Archive")
     String STREAM_CONTROL_PANEL_USER_ARCHIVE_TASK = "Messages.Main.stream-control-panel-user-archive-task";

     @I18NMessage("You will need to choose the host to restore to, specify the file type and settings, and set a filename and target path of the file.")
     String STREAM_CP_USER_DATA_INTRO_OPTIONS_LIST = "Messages.UI.stream-cp-user-data-intro-options-list";

     @I18NMessage("You will need to specify the file type and settings, and set a filename for the file.")
     String STREAM_CP_USER_DATA_INTRO_OPTIONS_LIST2 = "Messages.UI.stream-cp-user-data-intro-options-list2";

     /**
      * This message takes two arguments. Only {0} is quoted, using doubled quotes; {1} sits inside
      * literal brackets, which MessageFormat does not treat as special.
      */
     @I18NMessage("Streaming files requested by ''{0}'' [{1}]")
     String STREAMING_FILES_REQUESTED_BY_X_Y = "Messages.Main.streaming-files-requested-by-x-y";

     /**
      * This pattern only combines two arguments, for example "Disk (C:)" from "Disk" and "C:".
      * Translations can reorder or restyle the pair but should keep both indices.
      */
     @I18NMessage("{0} ({1})")
     String STRING_PAIR_WITH_PARENTHESIS = "Messages.UI.string-pair-with-parenthesis";

     @I18NMessage("Stuck")
     String STUCK = "Messages.stuck";

     @I18NMessage("Sub-User")
     String SUB_USER = "Labels.UI.sub-user";

     @I18NMessage("A sub-user cannot have edit-user permission.")
     String SUB_USER_CAN_NOT_HAVE_EDIT_USER_PERMISSION = "Messages.UI.sub-user-can-not-have-edit-user-permission";

     @I18NMessage("A sub-user cannot have full control of an agent.")
     String SUB_USER_CAN_NOT_HAVE_FULL_CONTROL_OF_AN_AGENT = "Messages.API.sub-user-can-not-have-full-control-of-an-agent";

     @I18NMessage("A sub user cannot be a member of a group")
     String SUB_USER_CANNOT_BE_A_MEMBER_OF_A_GROUP = "Messages.UI.sub-user-cannot-be-a-member-of-a-group";

     @I18NMessage("Sub-Users")
     String SUB_USERS = "Labels.UI.sub-users";

     @I18NMessage("Sub-users are disabled in the current product configuration.")
     String SUB_USERS_ARE_DISABLED_IN_THE_CURRENT_PRODUCT_CONFIGURATION = "Messages.UI.sub-users-are-disabled-in-the-current-product-configuration";

     @I18NMessage("Sub-users cannot be assigned to groups")
     String SUB_USERS_CANNOT_BE_ASSIGNED_TO_GROUPS = "Messages.UI.sub-users-cannot-be-assigned-to-groups";

     @I18NMessage("Sub-users cannot be assigned to volumes")
     String SUB_USERS_CANNOT_BE_ASSIGNED_TO_VOLUMES = "Messages.UI.sub-users-cannot-be-assigned-to-volumes";

     /**
      * The sub user id is the only argument and is wrapped in literal quotes by the doubled single
      * quotes.
      */
     @I18NMessage("Sub-users cannot be assigned to volumes. ''{0}'' is a sub user id")
     String SUB_USERS_CANNOT_BE_ASSIGNED_TO_VOLUMES_IS_A_SUB_USER_ID = "Messages.API.sub-users-cannot-be-assigned-to-volumes-is-a-sub-user-id";

     @I18NMessage("Sub-Users Enabled")
     String SUB_USERS_ENABLED = "Labels.UI.sub-users-enabled";

     @I18NMessage("Sub-users may only have one administrator")
     String SUB_USERS_MAY_ONLY_HAVE_ONE_ADMINISTRATOR = "Messages.UI.sub-users-may-only-have-one-administrator";

     @I18NMessage("Sub-users require enabled power-users")
     String SUB_USERS_REQUIRE_ENABLED_POWER_USERS = "Messages.UI.sub-users-require-enabled-power-users";

     @I18NMessage("Sub-users require enabled volumes")
     String SUB_USERS_REQUIRE_ENABLED_VOLUMES = "Messages.UI.sub-users-require-enabled-volumes";

     @I18NMessage("Subdirectory ''{0}'' is not a disk safe")
     String SUBDIRECTORY_IS_NOT_A_DISK_SAFE = "Errors.Volume.subdirectory-is-not-a-disk-safe";

     @I18NMessage("Subject")
     String SUBJECT = "Labels.UI.subject";

     @I18NMessage("Subject cannot be empty")
     String SUBJECT_CANNOT_BE_EMPTY = "Messages.UI.subject-cannot-be-empty";

     @I18NMessage("Subject for Report")
     String SUBJECT_FOR_REPORT = "Labels.UI.subject-for-report";

     @I18NMessage("Subscription and pooled licenses require internet connectivity to https://activation.vendor.example:443 for the product to operate.")
     String SUBSCRIPTION_AND_POOLED_LICENSES_REQUIRE_INTERNET_CONNECTIVITY = "Labels.UI.subscription-and-pooled-licenses-require-internet-connectivity";

     @I18NMessage("Success")
     String SUCCESS = "Labels.UI.success";

     @I18NMessage("Successful deployments")
     String SUCCESSFUL_DEPLOYMENTS = "Labels.UI.successful-deployments";

     @I18NMessage("Successful login")
     String SUCCESSFUL_LOGIN = "Labels.UI.successful-login";

     @I18NMessage("Successfully added paired server.")
     String SUCCESSFULLY_ADDED_PAIRED_SERVER = "Messages.successfully-added-paired-server";

     @I18NMessage("Successfully attached disk safe.")
     String SUCCESSFULLY_ATTACHED_DISK_SAFE = "Messages.UI.successfully-attached-disk-safe";

     @I18NMessage("Successfully authenticated user against LDAP server")
     String SUCCESSFULLY_AUTHENTICATED_USER_AGAINST_LDAP_SERVER = "Messages.successfully-authenticated-user-against-ldap-server";

     @I18NMessage("Task {0} ended")
     String SUCCESSFULLY_CANCELED_TASK = "Messages.UI.successfully-canceled-task";

     @I18NMessage("Successfully changed passphrase")
     String SUCCESSFULLY_CHANGED_PASSPHRASE = "Messages.UI.successfully-changed-passphrase";

     @I18NMessage("Successfully Cleaned")
     String SUCCESSFULLY_CLEANED = "Messages.successfully-cleaned";

     /**
      * {0} is the count of cleaned tasks. If it is a Number, MessageFormat applies locale
      * grouping, so 1500 prints as "1,500".
      */
     @I18NMessage("Successfully cleaned {0} tasks")
     String SUCCESSFULLY_CLEANED_TASKS = "Messages.Main.cleaned-tasks";

     @I18NMessage("Successfully closed disk safe.")
     String SUCCESSFULLY_CLOSED_DISK_SAFE = "Messages.UI.successfully-closed-disk-safe";

     @I18NMessage("Successfully closed disk safe at {0}")
     String SUCCESSFULLY_CLOSED_DISK_SAFE_AT = "Messages.UI.successfully-closed-disk-safe-at";

     @I18NMessage("Successfully communicated with Agent!")
     String SUCCESSFULLY_COMMUNICATED_WITH_AGENT = "Messages.UI.successfully-communicated-with-agent";

     @I18NMessage("Successfully connected to Agent")
     String SUCCESSFULLY_CONNECTED_TO_AGENT = "Messages.UI.successfully-connected-to-agent";

     @I18NMessage("Successfully connected to database")
     String SUCCESSFULLY_CONNECTED_TO_DATABASE = "Messages.UI.successfully-connected-to-database";

     @I18NMessage("Successfully added server")
     String SUCCESSFULLY_CREATED_AGENT = "Messages.UI.successfully-created-agent";

     @I18NMessage("Successfully created disk safe!")
     String SUCCESSFULLY_CREATED_DISK_SAFE = "Messages.UI.successfully-created-disk-safe";

     @I18NMessage("Successfully created disk safe at {0}")
     String SUCCESSFULLY_CREATED_DISK_SAFE_AT = "Messages.UI.successfully-created-disk-safe-at";

     @I18NMessage("Successfully created disk safe ''{0}''.  It make take a moment to receive update from Backup Manager")
     String SUCCESSFULLY_CREATED_DISK_SAFE_PLEASE_WAIT_FOR_CDP_UPDATE = "Messages.UI.successfully-created-disk-safe-please-wait-for-cdp-update";

     @I18NMessage("Successfully created group ''{0}''")
     String SUCCESSFULLY_CREATED_GROUP = "Messages.UI.successfully-created-group";

     @I18NMessage("Successfully created policy {0}")
     String SUCCESSFULLY_CREATED_POLICY = "Messages.UI.successfully-created-policy";

     @I18NMessage("Successfully created product")
     String SUCCESSFULLY_CREATED_PRODUCT = "Messages.UI.successfully-created-product";

     @I18NMessage("Successfully created report ''{0}''")
     String SUCCESSFULLY_CREATED_REPORT = "Messages.UI.successfully-created-report";

     /**
      * In Java source, \\n is a backslash followed by n, so the stored default text holds those
      * two characters rather than a line break. How it appears depends on the code that displays
      * the message.
      */
     @I18NMessage("Successfully created report ''{0}''.\\n\\n Note: SMTP not configured, emails will not be delivered")
     String SUCCESSFULLY_CREATED_REPORT_WITH_WARNING = "Messages.UI.successfully-created-report-with-warning";

     @I18NMessage("Successfully created user ''{0}''")
     String SUCCESSFULLY_CREATED_USER = "Messages.UI.successfully-created-user";

     @I18NMessage("Successfully created volume ''{0}''")
     String SUCCESSFULLY_CREATED_VOLUME = "Messages.UI.successfully-created-volume";

     /**
      * The single placeholder is quoted with doubled quotes, as in the other created/deleted
      * messages that take a name.
      */
     @I18NMessage("Successfully created volume ''{0}''.  It may take a moment to receive the update from the Backup Manager")
     String SUCCESSFULLY_CREATED_VOLUME_PLEASE_WAIT_FOR_CDP_UPDATE = "Messages.UI.successfully-created-volume-please-wait-for-cdp-update";

     /**
      * Deletion messages that take a name quote it with doubled quotes. Those that end in "at {0}"
      * leave it unquoted, so the path appears bare.
      */
     @I18NMessage("Successfully deleted ''{0}''")
     String SUCCESSFULLY_DELETED = "Messages.UI.successfully-deleted";

     @I18NMessage("Successfully deleted server")
     String SUCCESSFULLY_DELETED_AGENT = "Messages.UI.successfully-deleted-agent";

     @I18NMessage("Successfully deleted Backup Manager ''{0}''")
     String SUCCESSFULLY_DELETED_CDP = "Messages.UI.successfully-deleted-cdp";

     @I18NMessage("Successfully deleted disk safe.")
     String SUCCESSFULLY_DELETED_DISK_SAFE = "Messages.UI.successfully-deleted-disk-safe";

     @I18NMessage("Successfully deleted disk safe at {0}")
     String SUCCESSFULLY_DELETED_DISK_SAFE_AT = "Messages.UI.successfully-deleted-disk-safe-at";

     @I18NMessage("Successfully deleted group ''{0}''")
     String SUCCESSFULLY_DELETED_GROUP = "Messages.UI.successfully-deleted-group";

     @I18NMessage("Successfully deleted paired server.")
     String SUCCESSFULLY_DELETED_PAIRED_SERVER = "Messages.successfully-deleted-paired-server";

     @I18NMessage("Successfully deleted policy {0}")
     String SUCCESSFULLY_DELETED_POLICY = "Errors.UI.successfully-deleted-policy";

     @I18NMessage("Successfully deleted product {0}")
     String SUCCESSFULLY_DELETED_PRODUCT = "Errors.UI.successfully-deleted-product";

     @I18NMessage("Successfully deleted report ''{0}''")
     String SUCCESSFULLY_DELETED_REPORT = "Messages.UI.successfully-deleted-report";

     @I18NMessage("Successfully deleted user ''{0}''")
     String SUCCESSFULLY_DELETED_USER = "Messages.UI.successfully-deleted-user";

     /**
      * The same deletion has three keys: this one, the next one, and the plain one above. Each
      * source is chosen by picking a different key, not by passing the source as an argument.
      */
     @I18NMessage("Successfully deleted user ''{0}'' (Source: API)")
     String SUCCESSFULLY_DELETED_USER_VIA_API = "Messages.UI.successfully-deleted-user-via-api";

     @I18NMessage("Successfully deleted user ''{0}'' (Source: DCC)")
     String SUCCESSFULLY_DELETED_USER_VIA_DCC = "Messages.UI.successfully-deleted-user-via-dcc";

     @I18NMessage("Successfully deleted volume ''{0}''")
     String SUCCESSFULLY_DELETED_VOLUME = "Messages.UI.successfully-deleted-volume";

     @I18NMessage("Successfully detached disk safe.")
     String SUCCESSFULLY_DETACHED_DISK_SAFE = "Messages.UI.successfully-detached-disk-safe";

     @I18NMessage("Successfully detached disk safe at {0}")
     String SUCCESSFULLY_DETACHED_DISK_SAFE_AT = "Messages.UI.successfully-detached-disk-safe-at";

     @I18NMessage("Successfully disabled Backup Manager ''{0}''")
     String SUCCESSFULLY_DISABLED_CDP = "Errors.UI.successfully-disabled-cdp";

     @I18NMessage("Successfully disabled Backup Managers")
     String SUCCESSFULLY_DISABLED_CDPS = "Errors.UI.successfully-disabled-cdps";
}
