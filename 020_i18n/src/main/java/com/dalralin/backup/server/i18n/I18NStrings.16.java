package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

/**
 * Message keys, each paired with its English text through the I18NMessage annotation.
 */
public interface I18NStrings
{
	@I18NMessage("Email")
	public final static String EMAIL_TASK = "Messages.Main.email-task";
	
	@I18NMessage("Enabling off-site replication will securely replicate your data to a server in the cloud after it's archived.")
	public final static String ENABLING_OFFSITE_REPLICATION_WILL_SECURELY_REPLICATE_YOUR_DATA_TO_A_SERVER_IN_THE_CLOUD_AFTER_ITS_ARCHIVED = "Messages.enabling-offsite-replication-will-securely-replicate-your-data-to-a-server-in-the-cloud-after-its-archived";

	@I18NMessage("Enable")
	public final static String ENABLE = "Labels.UI.enable";
	
	@I18NMessage("End Date")
	public final static String END_DATE = "Labels.UI.end-date";

	@I18NMessage("End Time")
	public final static String END_TIME = "Labels.UI.end-time";

	@I18NMessage("Enterprise")
	public final static String ENTERPRISE = "Labels.UI.enterprise";

	@I18NMessage("Error")
	public final static String ERROR = "Labels.UI.error";

	@I18NMessage("Could not find disk safe")
	public final static String ERROR_DISK_SAFE_NOT_FOUND = "Errors.Main.could-not-find-disksafe";
	
	@I18NMessage("Enable Off-Site Replication")
	public final static String ENABLE_OFFSITE_REPLICATION = "Messages.enable-offsite-replication";

	@I18NMessage("Enable replication")
	public final static String ENABLE_REPLICATION = "Labels.UI.enable-replication";

	@I18NMessage("Enabling user ''{0}''")
	public final static String ENABLING_USER = "Messages.UI.enabling-user";
	
	@I18NMessage("Encryption")
	public final static String ENCRYPTION = "Labels.UI.encryption";
	
	@I18NMessage("Encrypt backups")
	public final static String ENCRYPT_BACKUPS = "Messages.encrypt-backups";
	
	@I18NMessage("Encryption Management")
	public final static String ENCRYPTION_MANAGEMENT = "Labels.UI.encryption-management";
	
	@I18NMessage("Enter Encryption Passphrase")
	public final static String ENCRYPTION_ENTER_PASSWORD = "Labels.UI.encryption-enter-password";
	
	@I18NMessage("Enter license details")
	public final static String ENTER_LICENSE_DETAILS = "Labels.UI.enter-license-details";
	
	@I18NMessage("End-User License Agreement. (Software version changed from ''{0}'' to ''{1}'')")
	public final static String END_USER_LICENSE_AGREEMENT_SOFTWARE_VERSION_CHANGE_MESSAGE_1 = "Messages.end-user-license-agreement-software-version-change-message-1";
	
	@I18NMessage("Error accessing disk quota property.")
	public final static String ERROR_ACCESSING_DISK_QUOTA_PROPERTY = "Messages.API.error-accessing-disk-quota-property";
	
	@I18NMessage("Error accessing task limit property.")
	public final static String ERROR_ACCESSING_TASK_LIMIT_PROPERTY = "Messages.API.error-accessing-task-limit-property";

	@I18NMessage("Error accessing web server property.")
	public final static String ERROR_ACCESSING_WEB_SERVER_PROPERTY = "Messages.API.error-accessing-web-server-property";

	@I18NMessage("Error Backup Manager received data from unregistered DCC")
	public final static String ERROR_CDP_RECEIVED_DATA_FROM_UNREGISTERED_DCC = "Errors.Main.error-cdp-received-data-from-unregistered-dcc";
	
	@I18NMessage("Error changing disk quota property.")
	public final static String ERROR_CHANGING_DISK_QUOTA_PROPERTY = "Messages.API.error-changing-disk-quota-property";
	
	@I18NMessage("Error changing task limit property.")
	public final static String ERROR_CHANGING_TASK_LIMIT_PROPERTY = "Messages.API.error-changing-task-limit-property";

	@I18NMessage("Error changing web server property.")
	public final static String ERROR_CHANGING_WEB_SERVER_PROPERTY = "Messages.API.error-changing-web-server-property";

	@I18NMessage("Error closing database result set")
	public final static String ERROR_CLOSING_DATABASE_RESULT_SET = "Errors.DB.error-closing-database-result-set";

	@I18NMessage("Error closing socket channel")
	public final static String ERROR_CLOSING_SOCKET_CHANNEL = "Errors.Main.error-closing-socket-channel";
	
	@I18NMessage("Error connecting to console")
	public final static String ERROR_CONNECTING_TO_CONSOLE = "Messages.Main.error-connecting-to-console";
	
	@I18NMessage("Error console certificate invalid - not deliverable")
	public final static String ERROR_CONTROL_CERTIFICATE_INVALID = "Messages.Main.error-control-certificate-invalid";

	@I18NMessage("Error could not connect to mysql instance")
	public final static String ERROR_COULD_NOT_CONNECT_TO_MYSQL_INSTANCE = "Errors.Main.error-could-not-connect-to-mysql-instance";
	
	@I18NMessage("Error adding server on Backup Manager ''{0}''")
	public final static String ERROR_CREATING_AGENT_ON_CDP_SERVER = "Messages.UI.error-creating-agnet-on-cdp-server";
	
	@I18NMessage("Proxy error; could not create local proxy server: {0}")
	public final static String ERROR_CREATING_PROXY_SERVER = "Errors.Main.error-could-not-create-local-proxy-server";

	@I18NMessage("Error deleting certificate from keystore")
	public final static String ERROR_DELETING_CERTIFICATE_FROM_KEYSTORE = "Messages.error-deleting-certificate-from-keystore";
	
	@I18NMessage("Error deleting control group: {0}")
	public final static String ERROR_DELETING_CONTROL_GROUP = "Errors.Main.error-deleting-control-group";
	
	@I18NMessage("Error editing server on Backup Manager ''{0}''")
	public final static String ERROR_EDITTING_AGENT_ON_CDP_SERVER = "Messages.UI.error-editting-agnet-on-cdp-server";

	@I18NMessage("Error encountered while attempting to check credentials: {0}")
	public final static String ERROR_ENCOUNTERED_WHILE_ATTEMPTING_TO_CHECK_CREDENTIALS = "Messages.error-encountered-while-attempting-to-check-credentials";

	@I18NMessage("Email must be {0} characters or less")
	public final static String EMAIL_MUST_BE_X_CHARACTERS_OR_LESS = "Messages.Main.email-must-be-x-characters-or-less";
	
	@I18NMessage("E-mail Report")
	public final static String EMAIL_REPORT = "Labels.UI.email-report";
	
	@I18NMessage("You will need to define a name for the report, set the frequency, choose recipients, choose filters for the report, and pick from a number of options for the report.")
	public final static String EMAIL_REPORTING_INTRO = "Messages.UI.email-reporting-intro";

	@I18NMessage("You will need to define a name for the report, set the frequency, choose recipients and pick from a number of options for the report.")
	public final static String EMAIL_REPORTING_INTRO_DCC = "Messages.UI.email-reporting-intro-dcc";
	
	@I18NMessage("Enable database add-on")
	public final static String ENABLE_DATABASES_ADD_ON = "Labels.UI.enable-databases-add-on";

	@I18NMessage("Enable deduplication")
	public final static String ENABLE_DEDUPLICATION = "Labels.UI.enable-deduplication";

	@I18NMessage("Enabled")
	public final static String ENABLED = "Labels.UI.enabled";

	@I18NMessage("Enabling ''{0}''")
	public final static String ENABLING = "Messages.UI.enabling";
	
	@I18NMessage("Encryption has not been initialized")
	public final static String ENCRYPTION_HAS_NOT_BEEN_INITIALIZED = "Errors.Metadata.Encryption-has-not-been-initialized";
	
	@I18NMessage("Encryption key hash does not match expected.")
	public final static String ENCRYPTION_KEY_HASH_DOES_NOT_MATCH_EXPECTED = "Errors.Main.encryption-key-hash-does-not-match-expected";
	
	@I18NMessage("Passphrase")
	public final static String ENCRYPTION_PASSWORD = "Labels.UI.encryption-password";
	
	@I18NMessage("Encryption type is invalid")
	public final static String ENCRYPTION_TYPE_IS_INVALID = "Errors.DiskSafe.encryption-type-is-invalid";
	
	@I18NMessage("Encryption type is not yet supported")
	public final static String ENCRYPTION_TYPE_IS_NOT_YET_SUPPORTED = "Errors.DiskSafe.encryption-type-is-not-yet-supported";
	
	@I18NMessage("End-User License Agreement. (Software version ''{0}'')")
	public final static String END_USER_LICENSE_AGREEMENT_WITH_SOFTWARE_VERSION = "Messages.end-user-license-agreement-with-software-version";
	
	@I18NMessage("Ensure the server agent is running")
	public final static String ENSURE_THE_CDP_AGENT_IS_RUNNING = "Messages.UI.ensure-the-cdp-agent-is-running";

	@I18NMessage("Error calculating total count and size of files being restored for MySQL")
	public final static String ERROR_CALCULATING_SIZE_OF_MYSQL_FILES_TO_RESTORE = "Errors.Main.error-calculating-size-of-mysql-files-to-restore";
	
	@I18NMessage("Error Backup Manager not registered")
	public final static String ERROR_CDP_NOT_REGISTERED = "Messages.ControlMain.error-cdp-not-registered";

	@I18NMessage("Error closing expired Disk Safe ''{0}'' from cache")
	public final static String ERROR_CLOSING_EXPIRED_DISK_SAFE = "Errors.Metadata.error-closing-expired-disk-safe";
	
	@I18NMessage("Error connecting to database to authenticate user")
	public final static String ERROR_CONNECTING_TO_AUTH_DB = "Errors.Main.error-connecting-to-auth-db";

	@I18NMessage("Error connecting to MySQL temporary source instance")
	public final static String ERROR_CONNECTING_TO_MYSQL_TEMPORARY_SOURCE_INSTANCE = "Alerts.Main.error-connecting-to-mysql-temporary-source-instance";
	
	@I18NMessage("Error creating symmetric key ")
	public final static String ERROR_CREATING_SYMMETRIC_KEY = "Errors.main.error-creating-symmetric-key";
	
	@I18NMessage("Error counting max MySQL connections: {0}")
	public final static String ERROR_COUNTING_MAX_MYSQL_CONNECTIONS = "Alerts.Main.error-counting-max-mysql-connections";

	@I18NMessage("Proxy error; could not find any local devices to bind to.")
	public final static String ERROR_COULD_NOT_FIND_LOCAL_DEVICE = "Errors.Main.error-could-not-find-any-local-devices-to-bind-to";

	@I18NMessage("Could not find LVM logical volume ''{0}'' in the list of devices returned from the agent")
	public final static String ERROR_COULD_NOT_FIND_LVM_LV_DEVICE_ON_AGENT = "Messages.Main.error-could-not-find-lvm-lv-device-on-agent";
	
	@I18NMessage("Could not find LVM physical volume ''{0}'' in the list of devices returned from the agent")
	public final static String ERROR_COULD_NOT_FIND_LVM_PV_DEVICE_ON_AGENT = "Messages.Main.error-could-not-find-lvm-pv-device-on-agent";
	
	@I18NMessage("Could not find MD Device ''{0}'' in the list of devices returned from the agent")
	public final static String ERROR_COULD_NOT_FIND_MD_DEVICE_ON_AGENT = "Messages.Main.error-could-not-find-md-device-on-agent";

	@I18NMessage("Enable maintenance mode")
	public final static String ENABLE_MAINTENANCE_MODE = "Labels.UI.enter-maintenance-mode";
	
	@I18NMessage("End-User license agreement must be accepted to use the product. Session will be closed if not accepted. Do you want to logout ?")
	public final static String END_USER_LICENSE_AGREEMENT_NOT_ACCEPTED_WARNING_MESSAGE = "Errors.Main.end-user-license-not-accepted-warning-message";

	@I18NMessage("Error accessing ssl key store path.")
	public final static String ERROR_ACCESSING_SSL_KEY_STORE_PATH = "Messages.API.error-accessing-ssl-key-store-path";

	@I18NMessage("Error accessing ssl server property.")
	public final static String ERROR_ACCESSING_SSL_SERVER_PROPERTY = "Messages.API.error-accessing-ssl-server-property";

	@I18NMessage("Error checking agents.")
	public final static String ERROR_CHECKING_AGENTS = "Errors.Main.error-checking-agents";

	@I18NMessage("Error checking user grants for backup and restore")
	public final static String ERROR_CHECKING_USER_GRANTS = "Errors.Main.error-checking-user-grants";
	
	@I18NMessage("Error Closing Disk Safe Meta Data ''{0}''")
	public final static String ERROR_CLOSING_DISK_SAFE_META_DATA = "Errors.Metadata.error-closing-meta-data";

	@I18NMessage("Encryption type unknown.")
	public final static String ENCRYPTION_TYPE_UNKNOWN = "Errors.Util.encryption-type-unknown";
	
	@I18NMessage("Error Creating cipher")
	public final static String ERROR_CREATING_CIPHER = "Errors.main.error-creating-cipher";
	
	@I18NMessage("Failed to create com server certificate")
	public final static String ERROR_CREATING_SERVER_CERTIFICATE = "Messages:failed-to-create-com-server-certificate";
	
	@I18NMessage("Could not find security ID ''{0}''")
	public final static String ERROR_COULD_NOT_FIND_SECURITY_ID = "Errors.fs.could-not-find-ntfs-security-ID";
	
	@I18NMessage("Could not create login token, user not found")
	public final static String ERROR_CREATING_LOGIN_TOKEN_USER_NOT_FOUND = "Errors.Main.could-not-create-login-token-user-not-found";

	@I18NMessage("Ends With")
	public final static String ENDS_WITH = "Labels.UI.ends-with";

	@I18NMessage("Error closing socket: {0}")
	public final static String ERROR_CLOSING_SOCKET = "Errors.Main.error-closing-socket-channel";

	@I18NMessage("Report Summary")
	public final static String EMAIL_REPORT_SUMMARY = "Labels.UI.email-report-summary";

	@I18NMessage("Reporting")
	public final static String EMAIL_REPORTING = "Messages.email-reporting";

	@I18NMessage("Quota type cannot be empty.")
	public final static String EMPTY_QUOTA_TYPE = "Messages.VALIDATION.empty-quota-type";

	@I18NMessage("Hard and soft quota values cannot be empty ")
	public final static String EMPTY_QUOTA_VALUE = "Messages.VALIDATION.empty-quota-value";

	@I18NMessage("Enable Archiving")
	public final static String ENABLE_ARCHIVING = "Messages.enable-archiving";

	@I18NMessage("Enable Backup Manager")
	public final static String ENABLE_CDP = "Labels.UI.enable-cdp";

	@I18NMessage("Enable a Backup Manager?")
	public final static String ENABLE_CDP_WARNING = "Messages.UI.enable-cdp-warning";

	@I18NMessage("Enable cloud archiving")
	public final static String ENABLE_CLOUD_ARCHIVING = "Messages.enable-cloud-archiving";

	@I18NMessage("Enabled / Disabled")
	public final static String ENABLED_DISABLED = "Messages.enabled-disabled";

	@I18NMessage("Enable Hosting Control Panels")
	public final static String ENABLE_HOSTING_CONTROL_PANELS = "Labels.UI.enable-hosting-control-panels";

	@I18NMessage("Enable Hyper-V backup")
	public final static String ENABLE_HYPERV_BACKUP = "Labels.UI.enable-hyperv-backup";

	@I18NMessage("Enable LDAP Authentication")
	public final static String ENABLE_LDAP_AUTHENTICATION = "Messages.enable-ldap-authentication";

	@I18NMessage("Enable local archiving")
	public final static String ENABLE_LOCAL_ARCHIVING = "Messages.enable-local-archiving";

	@I18NMessage("Enable multi volume snapshot or re-configure the databases to be on a single device")
	public final static String ENABLE_MULTI_VOLUME_SNAPSHOT_OR_RE_CONFIGURE_THE_DATABASES_TO_BE_ON_A_SINGLE_DEVICE = "Errors.Main.enable-multi-volume-snapshot-or-re-configure-the-databases-to-be-on-a-single-device";

	@I18NMessage("Enable or disable debug logging")
	public final static String ENABLE_OR_DISABLE_DEBUG_LOGGING = "Messages.enable-or-disable-debug-logging";

	@I18NMessage("Enable or disable exclusion of secondary SQL Server databases")
	public final static String ENABLE_OR_DISABLE_EXCLUSION_OF_SECONDARY_SQL_SERVER_DATABASES = "Messages.enable-or-disable-exclusion-of-secondary-sql-server-databases";

	@I18NMessage("Enable or disable recovery mode")
	public final static String ENABLE_OR_DISABLE_RECOVERY_MODE = "Messages.enable-or-disable-recovery-mode";

	@I18NMessage("Enable or disable SQL Server log truncation")
	public final static String ENABLE_OR_DISABLE_SQL_SERVER_LOG_TRUNCATION = "Messages.enable-or-disable-sql-server-log-truncation";

	@I18NMessage("Enable or disable synchronous IO mode")
	public final static String ENABLE_OR_DISABLE_SYNCHRONOUS_IO_MODE = "Messages.enable-or-disable-synchronous-io-mode";

	@I18NMessage("Enable or disable VSS copy-only mode")
	public final static String ENABLE_OR_DISABLE_VSS_COPY_ONLY_MODE = "Messages.enable-or-disable-vss-copy-only-mode";

	@I18NMessage("Enable Policies")
	public final static String ENABLE_POLICIES = "Messages.UI.enable-policies";

	@I18NMessage("Enable Selected")
	public final static String ENABLE_SELECTED = "Labels.UI.enable-selected";

	@I18NMessage("Enabling replication will allow you to configure either local or remote replication settings for this disk safe.")
	public final static String ENABLING_REPLICATION_WILL_ALLOW_YOU_TO_CONFIGURE_EITHER_LOCAL_OR_REMOTE_REPLICATION_SETTINGS_FOR_THIS_DISK_SAFE = "Messages.enabling-replication-will-allow-you-to-configure-either-local-or-remote-replication-settings-for-this-disk-safe";

	@I18NMessage("Enabling replication will replicate your disk safe based on the settings on the volume you selected.")
	public final static String ENABLING_REPLICATION_WILL_REPLICATE_YOURE_DISK_SAFE_BASED_ON_THE_SETTINGS_ON_THE_VOLUME_YOU_SELECTED = "Messages.enabling-replication-will-replicate-your-disk-safe-based-on-the-settings-on-the-volume-you-selected";

	@I18NMessage("Enabling the listener will allow other servers to connect to this one on the host and port specified below.")
	public final static String ENABLING_THE_LISTENER_WILL_ALLOW_OTHER_SERVERS_TO_CONNECT_TO_THIS_ONE_ON_THE_HOST_AND_PORT_SPECIFIED_BELOW = "Messages.enabling-the-listener-will-allow-other-servers-to-connect-to-this-one-on-the-host-and-port-specified-below";

	@I18NMessage("Encountered errors restarting web server")
	public final static String ENCOUNTERED_ERRORS_RESTARTING_WEB_SERVER = "Errors.Main.encountered-errors-restarting-web-server";

	@I18NMessage("Encountered errors shutting down web server")
	public final static String ENCOUNTERED_ERRORS_SHUTTING_DOWN_WEB_SERVER = "Errors.Main.encountered-errors-shutting-down-web-server";

	@I18NMessage("Encrypt Network")
	public final static String ENCRYPT_NETWORK = "Labels.UI.encrypt-network";

	@I18NMessage("Options")
	public final static String ENCRYPTION_EDIT_OPTIONS = "Labels.UI.encryption-edit-options";

	@I18NMessage("Edit Passphrase")
	public final static String ENCRYPTION_EDIT_PASSWORD = "Labels.UI.encryption-edit-password";

	@I18NMessage("Enter New Encryption Passphrase")
	public final static String ENCRYPTION_ENTER_NEW_PASSWORD = "Labels.UI.encryption-enter-new-password";

	@I18NMessage("Enter Old Encryption Passphrase")
	public final static String ENCRYPTION_ENTER_OLD_PASSWORD = "Labels.UI.encryption-enter-old-password";

	@I18NMessage("Confirm Passphrase")
	public final static String ENCRYPTION_PASSWORD_CONFIRM = "Labels.UI.encryption-password-confirm";

	@I18NMessage("Original Passphrase")
	public final static String ENCRYPTION_PASSWORD_ORIGINAL = "Labels.UI.encryption-password-original";

	@I18NMessage("Encryption Type")
	public final static String ENCRYPTION_TYPE = "Labels.UI.encryption-type";

	@I18NMessage("Encryption type none cannot have encryption passphrase.")
	public final static String ENCRYPTION_TYPE_NONE_CANNOT_HAVE_ENCRYPTION_PASSPHRASE = "Errors.DiskSafe.encryption-type-none-cannot-have-encryption-passphrase";

	@I18NMessage("Update Agent")
	public final static String ENCRYPTION_UPDATE_AGENT_KEY = "Labels.UI.encryption-update-agent-key";

	@I18NMessage("End")
	public final static String END = "Labels.UI.end";

	@I18NMessage("End Point")
	public final static String END_POINT = "Labels.UI.end-point";

	@I18NMessage("End-User License Agreement")
	public final static String END_USER_LICENSE_AGREEMENT = "Messages.end-user-license-agreement";

	@I18NMessage("Enjoy Backup Manager Replication")
	public final static String ENJOY_NEAR_CONTINUOUS_SYNCHRONIZATION = "Labels.UI.enjoy-near-continuous-synchronization";

	@I18NMessage("Only Administrators Login to the Backup Manager")
	public final static String ENTERPRISE_CONFIGURATION = "Labels.UI.enterprise-configuration";

	@I18NMessage("Multi-Tenant with Groups")
	public final static String ENTERPRISE_CONFIGURATION_WITH_GROUPS = "Labels.UI.enterprise-configuration-with-groups";

	@I18NMessage("Server Backup Enterprise")
	public final static String ENTERPRISE_EDITION = "Labels.enterprise-edition";

	@I18NMessage("Could not find agent")
	public final static String ERROR_AGENT_NOT_FOUND = "Errors.Main.could-not-find-agent";

	@I18NMessage("Proxy error; could not bind any to ports (1024 - 65536).")
	public final static String ERROR_BINDING_TO_PORT = "Errors.Main.error-could-not-bind-to-any-ports";

	@I18NMessage("Error changing ssl server property.")
	public final static String ERROR_CHANGING_SSL_SERVER_PROPERTY = "Messages.API.error-changing-ssl-server-property";

	@I18NMessage("Error closing database prepared statement")
	public final static String ERROR_CLOSING_DATABASE_PREPARED_STATEMENT = "Errors.DB.error-closing-database-prepared-statement";

	@I18NMessage("Error closing Disk Safe ''{0}'' for shutdown")
	public final static String ERROR_CLOSING_DISK_SAFE_FOR_SHUTDOWN = "Errors.Metadata.error-closing-disk-safe-for-shutdown";

	@I18NMessage("Configuration dir is null.")
	public final static String ERROR_CONFIGURATION_DIR_IS_NULL = "Errors.main.error-configuration-dir-is-null";

	@I18NMessage("Error connecting to MySQL instance on restore target")
	public final static String ERROR_CONNECTING_TO_MYSQL_RESTORE_TARGET_INSTANCE = "Alerts.Main.error-connecting-to-mysql-restore-target-instance";

	@I18NMessage("Error decoding client certificate")
	public final static String ERROR_DECODING_CLIENT_CERTIFICATE = "Messages.API.error-decoding-client-certificate";

	@I18NMessage("Error deleting control user: {0}")
	public final static String ERROR_DELETING_CONTROL_USER = "Errors.Main.error-deleting-control-user";

	@I18NMessage("Error device {0} ({1}) in recovery point {2} had null stats")
	public final static String ERROR_DEVICE_FROM_RECOVERY_POINT_HAD_NULL_STATS = "Errors.Main.error-device-from-recovery-point-had-null-stats";
}
