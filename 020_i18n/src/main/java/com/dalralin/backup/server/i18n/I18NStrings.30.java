package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

// i18n message keys, each annotated with its default message text.
public interface I18NStrings
{
	/**
	 * Doubled apostrophes are needed because the default text is a MessageFormat pattern. A single
	 * apostrophe would open a quoted run and print {0} literally. With ''{0}'', an argument of
	 * /dev/sda renders as "Sending partition tables for device '/dev/sda' to server ...".
	 */
	@I18NMessage("Sending partition tables for device ''{0}'' to server ...")
	public static final String SENDING_PARTITION_TABLES_FOR_DEVICE_TO_SERVER = "Messages.sending-partition-tables-for-device-to-server";
	@I18NMessage("Sending ready response...")
	public static final String SENDING_READY_RESPONSE = "Messages.sending-ready-response";
	@I18NMessage("Sending reboot command...")
	public static final String SENDING_REBOOT_COMMAND = "Messages.sending-reboot-command";
	@I18NMessage("Sending remote replication request to server...")
	public static final String SENDING_REMOTE_REPLICATION_REQUEST_TO_SERVER = "Messages.sending-remote-replication-request-to-server";
	@I18NMessage("Sending restore request to agent")
	public static final String SENDING_RESTORE_REQUEST = "Messages.Main.sending-restore-request";
	@I18NMessage("Sending sectors to agent")
	public static final String SENDING_SECTORS_TO_AGENT = "Messages.Main.sending-sectors-to-agent";
	@I18NMessage("Sending setup request")
	public static final String SENDING_SETUP_REQUEST = "Messages.Main.sending-setup-request";
	@I18NMessage("Sending Status")
	public static final String SENDING_STATUS = "Labels.UI.sending-status";
	@I18NMessage("Sending Successfully")
	public static final String SENDING_SUCCESSFULLY = "Labels.UI.sending-successfully";
	@I18NMessage("Sending Log Transfer Request")
	public static final String SENDING_LOG_TRANSFER_REQUEST = "Labels.UI.sending-log-transfer-request";
	@I18NMessage("Sending vss document request")
	public static final String SENDING_VSS_DOCUMENT_REQUEST = "Messages.Main.sending-vss-document-request";
	@I18NMessage("Sending vss document restore request")
	public static final String SENDING_VSS_DOCUMENT_RESTORE_REQUEST = "Messages.Main.sending-vss-document-restore-request";
	@I18NMessage("Sent encryption key to server")
	public static final String SENT_ENCRYPTION_KEY_TO_SERVER = "Messages.sent-encryption-key-to-server";
	@I18NMessage("September")
	public static final String SEPTEMBER = "Labels.UI.september";
	@I18NMessage("Serial Number")
	public static final String SERIAL_NUMBER = "Labels.UI.serial-number";
	@I18NMessage("Server")
	public static final String SERVER = "Labels.UI.server";
	@I18NMessage("Server Already Exists")
	public static final String SERVER_ALREADY_EXISTS = "Messages.server-already-exists";
	@I18NMessage("Server/Agent Backup Status Report")
	public static final String SERVER_BACKUP_REPORT = "Labels.UI.server-backup-report";
	@I18NMessage("Server/Agent Backup Status Report - notify on server backup failure from specified days.")
	public static final String SERVER_BACKUP_REPORT_DESC = "Messages.UI.server-backup-report-desc";
	@I18NMessage("WARNING: If the server couldn't connect to the agent now, it probably won't be able to when the policy executes.")
	public static final String SERVER_COULDNT_CONNECT_TO_AGENT_WARNING = "Messages.UI.server-couldnt-connect-to-agent-warning";
	@I18NMessage("Server Description")
	public static final String SERVER_DESCRIPTION = "Labels.UI.server-description";
	@I18NMessage("Server description cannot be empty")
	public static final String SERVER_DESCRIPTION_CANNOT_BE_EMPTY = "Messages.UI.server-description-cannot-be-empty";
	@I18NMessage("serverDescription is required.")
	public static final String SERVER_DESCRIPTION_IS_REQUIRED="Errors.main.server-description-is-required";
	@I18NMessage("The server description is any text string.  It is recorded with the license only for your records and to help you identify this license activation if you have many licenses.")
	public static final String SERVER_DESCRIPTION_TOOLTIP = "Labels.UI.server-description-tooltip";
	@I18NMessage("Server Details")
	public static final String SERVER_DETAILS ="Labels.UI.server-details";
	@I18NMessage("Server Details for {0}")
	public static final String SERVER_DETAILS_FOR = "Labels.UI.server-details-for";
	@I18NMessage("The server is experiencing technical difficulty possibility due to network or database connectivity loss, please contact your system administrator if the problem continues")
	public static final String SERVER_EXPERIENCING_TECHNICAL_DIFFICULTY = "Labels.UI.server-experiencing-technical-difficulty";
	@I18NMessage("Server Host Name/IP")
	public static final String SERVER_HOST_NAME_IP = "Messages.server-host-name-ip";
	@I18NMessage("Server host name resolved to: {0}")
	public static final String SERVER_HOST_NAME_RESOLVED_TO = "Messages.server-host-name-resolved-to";
	@I18NMessage("Server Hostname")
	public static final String SERVER_HOSTNAME = "Labels.UI.server-hostname";
	@I18NMessage("Server id must be specified")
	public static final String SERVER_ID_MUST_BE_SPECIFIED = "Messages.server-id-must-be-specified";
	@I18NMessage("Server Information")
	public static final String SERVER_INFORMATION ="Labels.UI.server-information";
	@I18NMessage("Server is already registered with a different key")
	public static final String SERVER_IS_ALREADY_REGISTERED_WITH_A_DIFFERENT_KEY = "Messages.server-is-already-registered-with-a-different-key";
	@I18NMessage("Server license cannot be null.")
	public static final String SERVER_LICENSE_INFORMATION_CANNOT_BE_NULL = "Messages.API.server-license-information-cannot-be-null";
	@I18NMessage("Server Name")
	public static final String SERVER_NAME = "Labels.UI.server-name";
	@I18NMessage("Server name is null or empty.")
	public static final String SERVER_NAME_IS_NULL_OR_EMPTY = "Messages.Main.server-name-is-null-or-empty";
	@I18NMessage("Server Not Responding")
	public static final String SERVER_NOT_RESPONDING = "Labels.UI.server-not-responding";
	@I18NMessage("Server Options")
	public static final String SERVER_OPTIONS = "Labels.UI.server-options";
	@I18NMessage("Server Reboot")
	public static final String SERVER_REBOOT = "Messages.server-reboot";
	@I18NMessage("Server Settings Verified")
	public static final String SERVER_SETTINGS_VERIFIED = "Messages.server-settings-verified";
	@I18NMessage("Server Timezone")
	public static final String SERVER_TIMEZONE = "Messages.server-timezone";
	@I18NMessage("Server Type")
	public static final String SERVER_TYPE = "Messages.server-type";
	@I18NMessage("Server Version")
	public static final String SERVER_VERSION = "Labels.UI.server-version";
	@I18NMessage("Servers")
	public static final String SERVERS = "Labels.UI.servers";
	@I18NMessage("Servers & Backups")
	public static final String SERVERS_AND_BACKUPS ="Messages.servers-and-backups";
	@I18NMessage("Servers & Policies")
	public static final String SERVERS_AND_POLICIES ="Messages.servers-and-policies";
	@I18NMessage("Servers being backed up here")
	public static final String SERVERS_BEING_BACKED_UP_HERE = "Labels.UI.servers-being-backed-up-here";
	@I18NMessage("Servers Licensed")
	public static final String SERVERS_LICENSED = "Messages.servers-licensed";
	@I18NMessage("Servers Used")
	public static final String SERVERS_USED = "Messages.servers-used";
	/**
	 * The displayed text ("Multi-Tenant") does not match the constant name. Callers pick the
	 * constant by name, so check the text before reusing it for another label.
	 */
	@I18NMessage("Multi-Tenant")
	public static final String SERVICE_PROVIDER_CONFIGURATION = "Labels.UI.service-provider-configuration";
	/**
	 * Displays "Server Unavailable" even though the constant says SERVICE. The key string, not the
	 * text, is what the lookup uses.
	 */
	@I18NMessage("Server Unavailable")
	public static final String SERVICE_UNAVAILABLE = "Labels.UI.service-unavailable";
	@I18NMessage("Session not initialized")
	public static final String SESSION_NOT_INITIALIZED = "Messages.Error.session-not-initialized";
	@I18NMessage("Sessions")
	public static final String SESSIONS = "Labels.UI.sessions";
	@I18NMessage("Set a Backup Policy")
	public static final String SET_A_BACKUP_POLICY = "Messages.set-a-backup-policy";
	@I18NMessage("Set a custom policy")
	public static final String SET_A_CUSTOM_POLICY = "Messages.set-a-custom-policy";
	/**
	 * The constant is SET_AGENT and the key says set-agent, but the default text reads "Set
	 * Server". Renaming the Java constant is harmless. Changing the key string changes which
	 * bundle entry is found.
	 */
	@I18NMessage("Set Server")
	public static final String SET_AGENT = "Labels.UI.set-agent";
	@I18NMessage("Error setting current database name")
	public static final String SET_DATABASE_NAME_ERROR = "Errors.DB.error-setting-current-database-name";
	@I18NMessage("Set Disk Safe")
	public static final String SET_DISK_SAFE = "Labels.UI.set-disk-safe";
	@I18NMessage("Set Frequency")
	public static final String SET_FREQUENCY = "Labels.UI.set-frequency";
	@I18NMessage("Set Manager")
	public static final String SET_MANAGER = "Labels.UI.set-manager";
	@I18NMessage("Set Report Options")
	public static final String SET_REPORT_OPTIONS = "Labels.UI.set-report-options";
	@I18NMessage("Setting a host address will limit remote console access to only the specified address.")
	public static final String SETTING_A_HOST_ADDRESS_WILL_LIMIT_REMOTE_CONSOLE_ACCESS_TO_ONLY_THE_SPECIFIED_ADDRESS = "Messages.setting-a-host-address-will-limit-remote-console-access-to-only-the-specified-address";
	@I18NMessage("Setting all disk safes to closed")
	public static final String SETTING_ALL_DISK_SAFES_TO_CLOSED = "Messages.Main.setting-all-disk-safes-to-closed";
	@I18NMessage("Setting options on remote agent")
	public static final String SETTING_OPTIONS_ON_REMOTE_AGENT = "Messages.setting-options-on-remote-agent";
	@I18NMessage("Setting password has no effect while using LDAP authentication")
	public static final String SETTING_PASSWORD_HAS_NO_EFFECT_WHILE_USING_LDAP_AUTHENTICATION = "Messages.API.setting-password-has-no-effect-while-using-ldap-authentication";
	@I18NMessage("Setting this option will cause the listener to only bind to the specified host.")
	public static final String SETTING_THIS_OPTION_WILL_CAUSE_THE_LISTENER_TO_ONLY_BIND_TO_THE_SPECIFIED_HOST = "Messages.setting-this-option-will-cause-the-listener-to-only-bind-to-the-specified-host";
	@I18NMessage("Setting this option will change the address the outgoing connection binds to.")
	public static final String SETTINGS_THIS_OPTION_WILL_CHANGE_THE_ADDRESS_THE_OUTGOING_CONNECTION_BINDS_TO = "Messages.setting-this-option-will-change-the-address-the-outgoing-connection-binds-to";
	@I18NMessage("Setting this option will change the port the listener binds to.")
	public static final String SETTING_THIS_OPTION_WILL_CHANGE_THE_PORT_THE_LISTENER_BINDS_TO = "Messages.setting-this-option-will-change-the-port-the-listener-binds-to";
	@I18NMessage("Setting this value will restrict VMs to having no more CPUs than the value set.")
	public static final String SETTING_THIS_VALUE_WILL_RESTRICT_MS_TO_HAVING_NO_MORE_CPUS_THAN_THE_VALUE_SET = "Messages.setting-this-value-will-restrict-vms-to-having-no-more-cpus-than-the-value-set";
	@I18NMessage("Setting this value will restrict VMs to having no more memory than the value set.")
	public static final String SETTING_THIS_VALUE_WILL_RESTRICT_VMS_TO_HAVING_NO_MORE_MEMORY_THAN_THE_VALUE_SET = "Messages.setting-this-value-will-restrict-vms-to-having-no-more-memory-than-the-value-set";
	@I18NMessage("Setting Up")
	public static final String SETTING_UP = "Messages.setting-up";
	@I18NMessage("Setting up temporary MySQL instance")
	public static final String SETTING_UP_TEMPORARY_MYSQL_INSTANCE = "Messages.Main.setting-up-temporary-mysql-instance";
	@I18NMessage("Setting up virtual machine")
	public static final String SETTING_UP_VIRTUAL_MACHINE = "Messages.setting-up-virtual-machine";
	@I18NMessage("Settings")
	public static final String SETTINGS = "Labels.UI.settings";
	@I18NMessage("Setup a new server to begin backing up")
	public static final String SETUP_A_NEW_SERVER_TO_BEGIN_BACKING_UP = "Messages.setup-a-new-server-to-begin-backing-up";
	/**
	 * Shown as "Level", not "Severity". The constant and key keep the severity wording.
	 */
	@I18NMessage("Level")
	public static final String SEVERITY = "Labels.UI.severity";
	@I18NMessage("Show All")
	public static final String SHOW_ALL = "Labels.UI.show-all";
	@I18NMessage("Show Error")
	public static final String SHOW_ERROR = "Labels.show-error";
	@I18NMessage("Show More")
	public static final String SHOW_MORE = "Labels.show-more";
	@I18NMessage("Show Remaining")
	public static final String SHOW_REMAINING = "Labels.show-remaining";
	@I18NMessage("Show this tip next time")
	public static final String SHOW_THIS_TIP_NEXT_TIME = "Messages.UI.show-this-tip-next-time";
	@I18NMessage("Showbox InterruptedException")
	public static final String SHOWBOX_INTERRUPTEDEXCEPTION = "Messages.UI.showbox-interruptedxception";
	/**
	 * Same quoting rule as above. ''{0}'' wraps the path in single quotes in the output.
	 */
	@I18NMessage("Shutdown closing open disk safe metadata at path ''{0}''")
	public static final String SHUTDOWN_CLOSING_OPEN_DISK_SAFE_METADATA_AT_PATH ="Messages.Metadata.shutdown-closing-open-disk-safe-metadata-at-path";
	@I18NMessage("Database stopped: {0}")
	public static final String SHUTDOWN_DATABASE_RESULT = "Messages.Main.shutdown-database-result";
	/**
	 * The key carries a task- prefix that the constant name lacks. Keep the key exactly as written
	 * so existing entries still resolve.
	 */
	@I18NMessage("Shutting down")
	public static final String SHUTTING_DOWN = "Messages.Main.task-shutting-down";
	/**
	 * The key string holds extra wording ("starting") not in the constant name or the text. It is
	 * still the lookup key and must stay as written to match existing entries.
	 */
	@I18NMessage("Shutting down Disk Safe block store")
	public static final String SHUTTING_DOWN_DISK_SAFE_BLOCK_STORE = "Messages.Blockstore.shutting-down-starting-disk-safe-block-store";
	@I18NMessage("Shutting down proxy server on port {0}")
	public static final String SHUTTING_DOWN_PROXY_SERVER_ON_PORT = "Messages.Main.shutting-down-proxy-server-on-port";
	@I18NMessage("Shutting down server")
	public static final String SHUTTING_DOWN_SERVER = "Messages.Main.shutting-down-server";
	/**
	 * The CDP name survives only in the constant and key. The shown text says "Backup Manager", as
	 * do the two SELECTED variants below.
	 */
	@I18NMessage("Signal Backup Manager to refresh all data")
	public static final String SIGNAL_CDP_SERVER_TO_REPUSH_ALL_DATA = "Labels.UI.signal-cdp-server-to-repush-all-data";
	@I18NMessage("Refresh Selected")
	public static final String SIGNAL_CDP_SERVER_TO_REPUSH_ALL_DATA_FOR_SELECTED = "Labels.UI.signal-cdp-server-to-repush-all-data-for-selected";
	@I18NMessage("Re-load Users/Groups Selected")
	public static final String SIGNAL_CDP_SERVER_TO_REPUSH_USERS_GROUPS_DATA_FOR_SELECTED = "Labels.UI.signal-cdp-server-to-repush-users-groups-data-for-selected";
	@I18NMessage("Silencing errors until Backup Manager is reachable again")
	public static final String SILENCING_ERRORS_UNTIL_CDP_SERVER_IS_REACHABLE_AGAIN = "Messages.Main.silencing-errors-until-cdp-server-is-reachable-again";
	@I18NMessage("Silencing errors until CTL can be queried again")
	public static final String SILENCING_ERRORS_UNTIL_CTL_CAN_BE_QUERIED_AGAIN = "Messages.silencing-errors-until-ctl-can-be-queried-again";
	@I18NMessage("Silencing errors until Data Center Console Server is reachable again")
	public static final String SILENCING_ERRORS_UNTIL_DATA_CENTER_CONSOLE_SERVER_IS_REACHABLE_AGAIN = "Messages.Main.silencing-errors-until-data-center-console-server-is-reachable-again";
	@I18NMessage("Silencing errors until Data Center Console is reachable again")
	public static final String SILENCING_ERRORS_UNTIL_ENTERPRISE_CONSOLE_SERVER_IS_REACHABLE_AGAIN = "Messages.Main.silencing-errors-until-enterprise-console-server-is-reachable-again";
	@I18NMessage("Silencing errors until the default export directory can be read")
	public static final String SILENCING_ERRORS_UNTIL_THE_DEFAULT_EXPORT_DIRECTORY_CAN_BE_READ = "Messages.silencing-errors-until-the-default-export-directory-can-be-read";
	@I18NMessage("Simple")
	public static final String SIMPLE = "Messages.simple";
	@I18NMessage("Simple authentication will transmit the password in plaintext.")
	public static final String SIMPLE_AUTHENTICATION_WILL_TRANSMIT_THE_PASSWORD_IN_PLAINTEXT = "Messages.simple-authentication-will-transmit-the-password-in-plaintext";
	/**
	 * A bare {0} pattern passes a preformatted string straight through. Only the pattern is parsed
	 * for quotes and braces, so apostrophes or braces inside the argument print unchanged.
	 */
	@I18NMessage("{0}")
	public static final String SINGLE_VARIABLE_OUTPUT = "Messages.Main.single-variable-output";
	/**
	 * Same text as SINGLE_VARIABLE_OUTPUT under a different key. Keys must be unique, but texts
	 * may repeat.
	 */
	@I18NMessage("{0}")
	public static final String SINGLE_VARIABLE_STRING = "Labels.UI.single-variable-string";
	@I18NMessage("Siteworx Email")
	public static final String SITEWORX_EMAIL = "Labels.UI.siteworx-email";
	@I18NMessage("Siteworx Password")
	public static final String SITEWORX_PASSWORD = "Labels.UI.siteworx-pass";
	@I18NMessage("Siteworx User")
	public static final String SITEWORX_USER = "Labels.UI.siteworx-user";
	@I18NMessage("Size")
	public static final String SIZE = "Labels.UI.size";
	@I18NMessage("Size Estimate")
	public static final String SIZE_ESTIMATE = "Labels.UI.size-estimate";
	@I18NMessage("Size of Deltas in Disk Safe")
	public static final String SIZE_OF_DELTAS_IN_DISK_SAFE = "Labels.UI.size-of-deltas-in-disk-safe";
	@I18NMessage("Size of Deltas in Volume")
	public static final String SIZE_OF_DELTAS_IN_VOLUME = "Labels.UI.size-of-deltas-in-volume";
	/**
	 * The constant and key say size-quota, while the label reads "On Disk Size".
	 */
	@I18NMessage("On Disk Size")
	public static final String SIZE_QUOTA = "Labels.UI.size-quota";
	@I18NMessage("Exclude All Volume Shadow Copy Writers")
	public static final String SKIP_ALL_VSS_WRITERS = "Labels.UI.skip-all-vss-writers";
	@I18NMessage("Skipping component backup.")
	public static final String SKIPPING_COMPONENT_BACKUP = "Messages.API.skipping-component-backup";
	/**
	 * Same ''{0}'' quoting as above, so the device name appears in single quotes before the list
	 * of skip reasons.
	 */
	@I18NMessage("Skipping device ''{0}'', either the device is disabled, added after the recovery point was created or filesystem type is unkown.")
	public static final String SKIPPING_DEVICE_EITHER_IT_IS_DISABLED_OR_FILE_SYSTEM_TYPE_IS_UNKNOWN = "Messages.API.skipping-device-either-the-device-is-disabled-or-filesystem-type-is-unknown";
	@I18NMessage("SMTP Default Return Address")
	public static final String SMTP_DEFAULT_RETURN_ADDRESS = "Labels.UI.smtp-default-return-address";
	@I18NMessage("SMTP Host")
	public static final String SMTP_HOST = "Labels.UI.smtp-host";
	@I18NMessage("SMTP Local Host")
	public static final String SMTP_LOCAL_HOST = "Labels.UI.smtp-local-host";
	@I18NMessage("SMTP Password")
	public static final String SMTP_PASSWORD = "Labels.UI.smtp-password";
	@I18NMessage("SMTP Port")
	public static final String SMTP_PORT = "Labels.UI.smtp-port";
	@I18NMessage("SMTP Settings:")
	public static final String SMTP_SETTINGS = "Labels.UI.smtp-settings";
	@I18NMessage("SMTP settings are not configured for this server")
	public static final String SMTP_SETTINGS_ARE_NOT_CONFIGURED_FOR_THIS_SERVER="Errors.Main.smtp-settings-are-not-configured-for-this-server";
	@I18NMessage("Configure your SMTP settings")
	public static final String SMTP_SETTINGS_CLICK_HERE = "Labels.UI.smtp-settings-click-here";
	@I18NMessage("The Backup Manager has the ability to send email reports that include vital information such as backup failure alerts. In order to send those emails, the Backup Manager must be configured to use an SMTP relay server.")
	public static final String SMTP_SETTINGS_DETAIL = "Messages.UI.smtp-settings-detail";
	@I18NMessage("SMTP Setup")
	public static final String SMTP_SETUP = "Labels.UI.smtp-setup";
	/**
	 * Two arguments in order: {0} is the failure message and {1} is the cause. In the Java
	 * literal, \\n is a backslash followed by n, not a newline character. The doubled apostrophes
	 * again produce visible single quotes around each value.
	 */
	@I18NMessage("Failed to send email: ''{0}'' \\nCause: ''{1}'' \\n")
	public static final String SMTP_TEST_FAIL_EXCEPTION = "Messages.Main.smtp-fail-exception";
	@I18NMessage("SMTP Username")
	public static final String SMTP_USERNAME = "Labels.UI.smtp-username";
	@I18NMessage("Snapshot of the machine is being discarded.")
	public static final String SNAPSHOT_OF_THE_MACHINE_IS_BEING_DISCARDED = "Messages.snapshot-of-the-machine-is-being-discarded";
	@I18NMessage("Snapshot")
	public static final String SNAPSHOT_STAGE = "Labels.UI.device-snapshot-stage";
	@I18NMessage("Snapshot Timestamp")
	public static final String SNAPSHOT_TIME = "Labels.UI.snapshot-time";
	@I18NMessage("Snapshot Run Time")
	public static final String SNAPSHOT_TIME_ELAPSED = "Labels.UI.snapshot-time-elapsed";
	@I18NMessage("Socket")
	public static final String SOCKET = "Labels.UI.socket";
	/**
	 * Another bare pass-through pattern. The whole I/O error text arrives already formatted in
	 * {0}.
	 */
	@I18NMessage("{0}")
	public static final String SOCKET_CHANNEL_IO_ERROR_MESSAGE = "Messages.Errors.Main.agent-socket-channel-io-error-message";
	@I18NMessage("Socket was closed when attempting to write blocks to the network")
	public static final String SOCKET_CLOSED_WHILE_WRITING_BLOCKS = "Messages.Main.socket-closed-while-writing-blocks";
	/**
	 * {0} is a count of seconds. MessageFormat formats a numeric argument with locale grouping, so
	 * 1200 prints as "1,200" in an English locale.
	 */
	@I18NMessage("Socket timed out after waiting for more than {0} seconds to read/write")
	public static final String SOCKET_TIMEOUT = "Messages.Main.socket-timeout-read";
	/**
	 * Carries no placeholder, so any argument passed with this key is not shown.
	 */
	@I18NMessage("Socket timeout cause (task interrupted)")
	public static final String SOCKET_TIMEOUT_TASK_INTERRUPTED = "Messages.Main.socket-timeout-task-interrupted";
	/**
	 * {0} names the quota type, so the type appears in the message unquoted.
	 */
	@I18NMessage("Soft and hard quota values required with {0} quota type")
	public static final String SOFT_AND_HARD_QUOTA_VALUES_ARE_REQUIRED_WITH_QUOTA_TYPE = "Errors.DiskSafe.soft-and-hard-quota-values-required-with-quota-type";
	/**
	 * Together with the previous message, this states the pairing rule the text describes: a quota
	 * type needs both soft and hard values, and no quota takes neither.
	 */
	@I18NMessage("Soft and hard quota values should not be specified for a volume without a quota")
	public static final String SOFT_AND_HARD_QUOTA_VALUES_SHOULD_NOT_BE_SPECIFIED_FOR_A_VOLUME_WITHOUT_A_QUOTA = "Messages.Volume.soft-and-hard-quota-values-should-not-be-specified-for-a-volume-without-a-quota";
	/**
	 * {0} is a byte count. A numeric argument is grouped per locale, e.g. 1073741824 prints as
	 * "1,073,741,824" in English.
	 */
	@I18NMessage("Disk Safe block store native heap memory soft limit: {0} (bytes)")
	public static final String SOFT_HEAP_LIMIT = "Messages.Blockstore.native-heap-memory-soft-limit";
	@I18NMessage("Soft Limit")
	public static final String SOFT_LIMIT = "Labels.UI.soft-limit";
	@I18NMessage("Soft Quota")
	public static final String SOFT_QUOTA = "Labels.UI.soft-quota";
	/**
	 * The message text requires soft > 0. With the next entry, it bounds the soft quota as 0 <
	 * soft < hard. For example, hard 100 allows soft 1 through 99, and soft 100 is rejected by
	 * that text's rule.
	 */
	@I18NMessage("Soft quota must be greater than zero.")
	public static final String SOFT_QUOTA_MUST_BE_GREATER_THAN_ZERO = "Messages.API.soft-quota-must-be-greater-than-zero";
	@I18NMessage("Soft quota must be less than hard quota")
	public static final String SOFT_QUOTA_MUST_BE_LESS_THAN_HARD_QUOTA = "Messages.Volume.soft-quota-must-be-less-than-hard-quota";
	/**
	 * Worded as a missing-value message, separate from the range messages above. An absent soft
	 * quota and an out-of-range one get different keys.
	 */
	@I18NMessage("Soft quota must be specified.")
	public static final String SOFT_QUOTA_MUST_BE_SPECIFIED = "Messages.API.soft-quota-must-be-specified";
	@I18NMessage("Soft quota usage")
	public static final String SOFT_QUOTA_USAGE = "Labels.UI.soft-quota-usage";
}
