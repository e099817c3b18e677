package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

public interface I18NStrings {
	
	// selecting-software-raid-devices-will-let-you-pick-raid-devices-from-the-recovery-point-to-restore-to-the-target-host
	@I18NMessage("Selecting software RAID devices will let you pick RAID devices from the recovery point to restore to the target host")
	public final static String SELECTING_SOFTWARE_RAID_DEVICES_WILL_LET_YOU_PICK_RAID_DEVICES_FROM_THE_RECOVERY_POINT_TO_RESTORE_TO_THE_TARGET_HOST="Messages.UI.selecting-software-raid-devices-will-let-you-pick-raid-devices-from-the-recovery-point-to-restore-to-the-target-host";

	@I18NMessage("Send")
	public final static String SEND = "Labels.UI.send";
	
	// send-empty-reports
	@I18NMessage("Send Empty Reports")
	public final static String SEND_EMPTY_REPORTS = "Labels.UI.send-empty-reports";
	
	// send-encryption-key-to-server
	@I18NMessage("Send encryption key to server")
	public final static String SEND_ENCRYPTION_KEY_TO_SERVER = "Messages.send-encryption-key-to-server";
	
	@I18NMessage("Send Individual Emails")
	public final static String SEND_INDIVIDUAL_EMAILS = "Labels.UI.send-individual-emails";

	// send-key-to-agent
	@I18NMessage("Send key to Agent")
	public final static String SEND_KEY_TO_AGENT = "Labels.UI.send-key-to-agent";
		
	/**
	 * The constant name and the key both say "not ok", while the text says "errors or warnings".
	 * Callers use the name and bundles use the key, so the wording can change without touching
	 * either.
	 */
	@I18NMessage("Send report only if errors or warnings")
	public final static String SEND_ONLY_IF_REPORT_NOT_OK = "Labels.UI.send-only-if-report-not-ok";	
	
	@I18NMessage("Send Selected to Agent")
	public final static String SEND_SELECTED_TO_AGENT = "Labels.UI.send-selected-to-agent";
	
	@I18NMessage("Send Test E-mail")
	public final static String SEND_TEST_EMAIL = "Labels.UI.send-test-email";
	
	/**
	 * This text states the behaviour of the send-empty-reports option. If that option's meaning
	 * changes, change this text to match so the tooltip does not contradict it.
	 */
	@I18NMessage("Send the report even if there is no new data since the last time it was run.")
	public final static String SEND_THE_REPORT_EVEN_IF_THERE_IS_NO_NEW_DATA_SINCE_THE_LAST_TIME_IT_WAS_RUN = "Messages.UI.send-the-report-even-if-there-is-no-new-data-since-the-last-time-it-was-run";

	/**
	 * This is phrased as a yes/no question, so translations should stay a question that a confirm
	 * dialog can answer.
	 */
	@I18NMessage("Send the test e-mail without a message body?")
	public final static String SEND_THE_TEST_EMAIL_WITHOUT_A_MESSAGE_BODY = "Messages.UI.send-the-test-email-without-a-message-body";

	// send-to-agent
	@I18NMessage("Send to Agent")
	public final static String SEND_TO_AGENT = "Labels.UI.send-to-agent";
	
	// sending-backup-request
	@I18NMessage("Sending replication request")
	public final static String SENDING_BACKUP_REQUEST = "Messages.Main.sending-backup-request";

	// sending-bare-metal-restore-request
	@I18NMessage("Sending bare metal restore request")
	public final static String SENDING_BARE_METAL_RESTORE_REQUEST = "Messages.Main.sending-bare-metal-restore-request";

	// sending-clean-up-request
	@I18NMessage("Sending clean-up request")
	public final static String SENDING_CLEAN_UP_REQUEST = "Messages.Main.sending-clean-up-request";
	
	// sending-vss-component-request
	@I18NMessage("Sending VSS component request")
	public static final String SENDING_COMPONENT_REQUEST = "Messages.Main.sending-vss-component-request";

	// sending-vss-component-restore-request
	@I18NMessage("Sending VSS component restore request")
	public static final String SENDING_COMPONENT_RESTORE_REQUEST = "Messages.Main.sending-vss-component-restore-request";

	/**
	 * This has the same default text as SENDING_COMPONENT_REQUEST but its own key, so the two can
	 * be translated differently. Merging them would change which bundle entry one set of callers
	 * resolves.
	 */
	@I18NMessage("Sending VSS component request")
	public static final String SENDING_COMPONENTS = "Messages.Main.sending-vss-components";
	
	// sending-empty-reports
	@I18NMessage("Sending Empty Reports")
	public final static String SENDING_EMPTY_REPORTS = "Labels.UI.sending-empty-reports";

	// sending-encryption-key-to-server
	@I18NMessage("Sending encryption key to server...")
	public final static String SENDING_ENCRYPTION_KEY_TO_SERVER = "Messages.sending-encryption-key-to-server";
	
	// sending-finish-restore-request
	@I18NMessage("Sending finish restore request")
	public final static String SENDING_FINISH_RESTORE_REQUEST = "Labels.UI.sending-finish-restore-request";
	
	// sending-info-for-object	
	@I18NMessage("Sending attributes for {0}")
	public static final String SENDING_INFO_FOR_OBJECT="Messages.Main.sending-info-for-object";
	
	// sending-md5-sum
	@I18NMessage("Sending MD5 checksum for block #{0}")
	public static final String SENDING_MD5_SUM="Messages.Main.sending-md5-sum";
	
	// sending-multi-volume-snaphot-request
	@I18NMessage("Sending multi-volume snapshot request")
	public static final String SENDING_MULTI_VOLUME_SNAPSHOT_REQUEST="Messages.Main.sending-multi-volume-snaphot-request";
	
	// sending-reboot-command
	@I18NMessage("Sending reboot command...")
	public final static String SENDING_REBOOT_COMMAND = "Messages.sending-reboot-command";
	
	// sending-restore-request
	@I18NMessage("Sending restore request to agent")
	public final static String SENDING_RESTORE_REQUEST = "Messages.Main.sending-restore-request";
	
	// sending-sectors-to-agent
	@I18NMessage("Sending sectors to agent")
	public static final String SENDING_SECTORS_TO_AGENT="Messages.Main.sending-sectors-to-agent";
	
	// sending-setup-request	
	@I18NMessage("Sending setup request")
	public static final String SENDING_SETUP_REQUEST="Messages.Main.sending-setup-request";
	
	@I18NMessage("Sending Status")
	public final static String SENDING_STATUS = "Labels.UI.sending-status";
	
	@I18NMessage("Sending Successfully")
	public final static String SENDING_SUCCESSFULLY = "Labels.UI.sending-successfully";
	
	// sending-vss-document-request
	@I18NMessage("Sending vss document request")
	public static final String SENDING_VSS_DOCUMENT_REQUEST="Messages.Main.sending-vss-document-request";
	// sending-vss-document-restore-request
	@I18NMessage("Sending vss document restore request")
	public static final String SENDING_VSS_DOCUMENT_RESTORE_REQUEST="Messages.Main.sending-vss-document-restore-request";
	// sent-encryption-key-to-server
	@I18NMessage("Sent encryption key to server")
	public final static String SENT_ENCRYPTION_KEY_TO_SERVER = "Messages.sent-encryption-key-to-server";
	
	// september
	@I18NMessage("September")
	public final static String SEPTEMBER = "Labels.UI.september";
	
	// serial-number
	@I18NMessage("Serial Number")
	public final static String SERIAL_NUMBER = "Labels.UI.serial-number";
	
	@I18NMessage("Server")
	public final static String SERVER = "Labels.UI.server";
	
	@I18NMessage("Server Already Exists")
	public final static String SERVER_ALREADY_EXISTS = "Messages.server-already-exists";
	
	// server-couldnt-connect-to-agent-warning
	@I18NMessage("WARNING: If the server couldn't connect to the agent now, it probably won't be able to when the policy executes.")
	public final static String SERVER_COULDNT_CONNECT_TO_AGENT_WARNING = "Messages.UI.server-couldnt-connect-to-agent-warning";
	
	// server-description
	@I18NMessage("Server Description")
	public final static String SERVER_DESCRIPTION = "Labels.UI.server-description";
	
	@I18NMessage("Server description cannot be empty")
	public final static String SERVER_DESCRIPTION_CANNOT_BE_EMPTY = "Messages.UI.server-description-cannot-be-empty";
	
	/**
	 * The text names the field by its identifier, serverDescription. Its key sits under
	 * "Errors.main" in lower case, unlike the "Errors.Main" keys in this file, and keys match only
	 * as written.
	 */
	@I18NMessage("serverDescription is required.")
	public static final String SERVER_DESCRIPTION_IS_REQUIRED = "Errors.main.server-description-is-required";
	
	// server-description-tooltip
	@I18NMessage("The server description is any text string.  It is recorded with the license only for your records and to help you identify this license activation if you have many licenses.")
	public final static String SERVER_DESCRIPTION_TOOLTIP = "Labels.UI.server-description-tooltip";
	
	// server-details
	@I18NMessage("Server Details")
	public final static String SERVER_DETAILS = "Labels.UI.server-details";
	
	/**
	 * The text has one placeholder, {0}, for the server, so callers must pass one argument. A
	 * missing argument leaves "{0}" in the output.
	 */
	@I18NMessage("Server Details for {0}")
	public final static String SERVER_DETAILS_FOR = "Labels.UI.server-details-for";
	
	// server-experiencing-technical-difficulty
	@I18NMessage("The server is experiencing technical difficulty possibility due to network or database connectivity loss, please contact your system administrator if the problem continues")
	public final static String SERVER_EXPERIENCING_TECHNICAL_DIFFICULTY = "Labels.UI.server-experiencing-technical-difficulty";
			
	@I18NMessage("Server Host Name/IP")
	public final static String SERVER_HOST_NAME_IP = "Messages.server-host-name-ip";
	
	/**
	 * {0} is the resolved name or address and is passed as an argument rather than built into the
	 * text, so translations can place it anywhere in the sentence.
	 */
	@I18NMessage("Server host name resolved to: {0}")
	public final static String SERVER_HOST_NAME_RESOLVED_TO = "Messages.server-host-name-resolved-to";

	// server-hostname
	@I18NMessage("Server Hostname")
	public final static String SERVER_HOSTNAME = "Labels.UI.server-hostname";
	
	@I18NMessage("Server Information")
	public static final String SERVER_INFORMATION = "Labels.UI.server-information";

	/**
	 * The constant name says LICENSE_INFORMATION but the text says only "license". Both refer to
	 * the same single key.
	 */
	@I18NMessage("Server license cannot be null.")
	public final static String SERVER_LICENSE_INFORMATION_CANNOT_BE_NULL = "Messages.API.server-license-information-cannot-be-null";
	// server-name
	@I18NMessage("Server Name")
	public final static String SERVER_NAME = "Labels.UI.server-name";
	
	@I18NMessage("Server name is null or empty.")
	public static final String SERVER_NAME_IS_NULL_OR_EMPTY="Messages.Main.server-name-is-null-or-empty";
	
	@I18NMessage("Server Not Responding")
	public final static String SERVER_NOT_RESPONDING = "Labels.UI.server-not-responding";
	
	// server-options
	@I18NMessage("Server Options")
	public final static String SERVER_OPTIONS = "Labels.UI.server-options";
	
	// server-reboot
	@I18NMessage("Server Reboot")
	public final static String SERVER_REBOOT = "Messages.server-reboot";
	
	// server-settings-verified
	@I18NMessage("Server Settings Verified")
	public final static String SERVER_SETTINGS_VERIFIED = "Messages.server-settings-verified";
	
	// server-timezone
	@I18NMessage("Server Timezone")
	public final static String SERVER_TIMEZONE = "Messages.server-timezone";
	// server-type
	@I18NMessage("Server Type")
	public final static String SERVER_TYPE = "Messages.server-type";
	
	// server-version
	@I18NMessage("Server Version")
	public final static String SERVER_VERSION = "Labels.UI.server-version";
	
	// servers
	@I18NMessage("Servers")
	public final static String SERVERS = "Labels.UI.servers";
	
	// servers-and-backups
	@I18NMessage("Servers & Backups")
	public final static String SERVERS_AND_BACKUPS = "Messages.servers-and-backups";

	// servers-and-policies
	@I18NMessage("Servers & Policies")
	public final static String SERVERS_AND_POLICIES = "Messages.servers-and-policies";
	
	@I18NMessage("Servers being backed up here")
	public static final String SERVERS_BEING_BACKED_UP_HERE = "Labels.UI.servers-being-backed-up-here";
	
	// service-provider-configuration
	@I18NMessage("Multi-Tenant")
	public final static String SERVICE_PROVIDER_CONFIGURATION = "Labels.UI.service-provider-configuration";
	
	@I18NMessage("Sessions")
	public static final String SESSIONS = "Labels.UI.sessions";
	
	// set-a-backup-policy
	@I18NMessage("Set a Backup Policy")
	public final static String SET_A_BACKUP_POLICY = "Messages.set-a-backup-policy";

	// set-a-custom-policy
	@I18NMessage("Set a custom policy")
	public final static String SET_A_CUSTOM_POLICY = "Messages.set-a-custom-policy";

	@I18NMessage("Error setting current database name")
	public final static String SET_DATABASE_NAME_ERROR = "Errors.DB.error-setting-current-database-name";
	
	// set-frequency
	@I18NMessage("Set Frequency")
	public final static String SET_FREQUENCY = "Labels.UI.set-frequency";
	
	@I18NMessage("Set Report Options")
	public static final String SET_REPORT_OPTIONS = "Labels.UI.set-report-options";
	
	// setting-all-disk-safes-to-closed
	@I18NMessage("Setting all disk safes to closed")
	public final static String SETTING_ALL_DISK_SAFES_TO_CLOSED = "Messages.Main.setting-all-disk-safes-to-closed";
	
	// setting-up-temporary-mysql-instance
	@I18NMessage("Setting up temporary MySQL instance")
	public final static String SETTING_UP_TEMPORARY_MYSQL_INSTANCE = "Messages.Main.setting-up-temporary-mysql-instance";

	// settings
	@I18NMessage("Settings")
	public final static String SETTINGS = "Labels.UI.settings";
	
	// setup-a-new-server-to-begin-backing-up
	@I18NMessage("Setup a new server to begin backing up")
	public final static String SETUP_A_NEW_SERVER_TO_BEGIN_BACKING_UP = "Messages.setup-a-new-server-to-begin-backing-up";

	// severity
	@I18NMessage("Level")
	public final static String SEVERITY = "Labels.UI.severity";

	@I18NMessage("Show All")
	public final static String SHOW_ALL = "Labels.UI.show-all";

	/**
	 * This key and the next two use the "Labels." prefix without ".UI". Lookups need the exact
	 * prefix, so do not align these prefixes with the others by hand.
	 */
	@I18NMessage("Show Error")
	public final static String SHOW_ERROR = "Labels.show-error";

	@I18NMessage("Show More")
	public final static String SHOW_MORE = "Labels.show-more";

	@I18NMessage("Show Remaining")
	public final static String SHOW_REMAINING = "Labels.show-remaining";

	@I18NMessage("Show this tip next time")
	public final static String SHOW_THIS_TIP_NEXT_TIME = "Messages.UI.show-this-tip-next-time";

	/**
	 * The key is used verbatim, with its own spelling, so it must match the bundle entry character
	 * for character even though it differs from the constant name.
	 */
	@I18NMessage("Showbox InterruptedException")
	public final static String SHOWBOX_INTERRUPTEDEXCEPTION = "Messages.UI.showbox-interruptedxception";

	// shutdown-closing-open-disk-safe-metadata-at-path
	@I18NMessage("Shutdown closing open disk safe metadata at path ''{0}''")
	public final static String SHUTDOWN_CLOSING_OPEN_DISK_SAFE_METADATA_AT_PATH = "Messages.Metadata.shutdown-closing-open-disk-safe-metadata-at-path";
	
	// shutdown-database-result
	@I18NMessage("Database stopped: {0}")
	public final static String SHUTDOWN_DATABASE_RESULT = "Messages.Main.shutdown-database-result";

	/**
	 * The key ("task-shutting-down") does not follow the constant name. Search by the key string,
	 * not the name, when looking for its bundle entry.
	 */
	@I18NMessage("Shutting down")
	public final static String SHUTTING_DOWN = "Messages.Main.task-shutting-down";
	
	@I18NMessage("Shutting down Disk Safe block store")
	public final static String SHUTTING_DOWN_DISK_SAFE_BLOCK_STORE = "Messages.Blockstore.shutting-down-starting-disk-safe-block-store";
	
	/**
	 * {0} is the port. If a number is passed, MessageFormat groups its digits by locale, so 8080
	 * would show as "8,080" in English unless the caller passes it as a string.
	 */
	@I18NMessage("Shutting down proxy server on port {0}")
	public static final String SHUTTING_DOWN_PROXY_SERVER_ON_PORT = "Messages.Main.shutting-down-proxy-server-on-port";

	// shutting-down-server
	@I18NMessage("Shutting down server")
	public final static String SHUTTING_DOWN_SERVER = "Messages.Main.shutting-down-server";

	// signal-cdp-server-to-repush-all-data
	@I18NMessage("Signal Backup Manager to refresh all data")
	public final static String SIGNAL_CDP_SERVER_TO_REPUSH_ALL_DATA = "Labels.UI.signal-cdp-server-to-repush-all-data";

	/**
	 * The text ("Refresh Selected") is much shorter than the constant name. Only the text is
	 * shown, so the name and key keep their older "cdp-server" wording without affecting the UI.
	 */
	@I18NMessage("Refresh Selected")
	public final static String SIGNAL_CDP_SERVER_TO_REPUSH_ALL_DATA_FOR_SELECTED = "Labels.UI.signal-cdp-server-to-repush-all-data-for-selected";

	/**
	 * This is the per-selection variant for users and groups. It has a separate key from the "all
	 * data" refresh, so the two labels translate independently.
	 */
	@I18NMessage("Re-load Users/Groups Selected")
	public final static String SIGNAL_CDP_SERVER_TO_REPUSH_USERS_GROUPS_DATA_FOR_SELECTED = "Labels.UI.signal-cdp-server-to-repush-users-groups-data-for-selected";
	
	/**
	 * This constant and the next two are three distinct keys for three unreachable targets. The
	 * texts differ by only a word or two, so check the key, not the text, when choosing one.
	 */
	@I18NMessage("Silencing errors until Backup Manager is reachable again")
	public final static String SILENCING_ERRORS_UNTIL_CDP_SERVER_IS_REACHABLE_AGAIN = "Messages.Main.silencing-errors-until-cdp-server-is-reachable-again";

	@I18NMessage("Silencing errors until Data Center Console Server is reachable again")
	public final static String SILENCING_ERRORS_UNTIL_DATA_CENTER_CONSOLE_SERVER_IS_REACHABLE_AGAIN = "Messages.Main.silencing-errors-until-data-center-console-server-is-reachable-again";

	/**
	 * The constant name says ENTERPRISE while the text says Data Center Console. The text is
	 * almost the same as the previous message but comes from a separate key.
	 */
	@I18NMessage("Silencing errors until Data Center Console is reachable again")
	public final static String SILENCING_ERRORS_UNTIL_ENTERPRISE_CONSOLE_SERVER_IS_REACHABLE_AGAIN = "Messages.Main.silencing-errors-until-enterprise-console-server-is-reachable-again";
	
	/**
	 * The pattern is only {0}, so the output is just the argument. Nothing here is translated, and
	 * the caller must supply already-localized text. A number argument is still formatted by
	 * locale, so 1234 becomes "1,234" in English.
	 */
	@I18NMessage("{0}")
	public final static String SINGLE_VARIABLE_OUTPUT = "Messages.Main.single-variable-output";
	
	/**
	 * This has the same pass-through pattern as SINGLE_VARIABLE_OUTPUT but under a UI label key,
	 * so UI and log uses resolve separately.
	 */
	@I18NMessage("{0}")
	public final static String SINGLE_VARIABLE_STRING = "Labels.UI.single-variable-string";
	
	@I18NMessage("Siteworx Email")
	public final static String SITEWORX_EMAIL = "Labels.UI.siteworx-email";

	// siteworx-pass
	@I18NMessage("Siteworx Password")
	public final static String SITEWORX_PASSWORD = "Labels.UI.siteworx-pass";
	
	// siteworx-user
	@I18NMessage("Siteworx User")
	public final static String SITEWORX_USER = "Labels.UI.siteworx-user";

	// size
	@I18NMessage("Size")
	public final static String SIZE = "Labels.UI.size";
	
	// size-estimate
	@I18NMessage("Size Estimate")
	public static final String SIZE_ESTIMATE = "Labels.UI.size-estimate";

	@I18NMessage("Size of Deltas in Disk Safe")
	public final static String SIZE_OF_DELTAS_IN_DISK_SAFE = "Labels.UI.size-of-deltas-in-disk-safe";
	
	// size-of-deltas-in-volume
	@I18NMessage("Size of Deltas in Volume")
	public final static String SIZE_OF_DELTAS_IN_VOLUME = "Labels.UI.size-of-deltas-in-volume";
	
	// size-quota
	@I18NMessage("On Disk Size")
	public final static String SIZE_QUOTA = "Labels.UI.size-quota";

	@I18NMessage("Exclude All Volume Shadow Copy Writers")
	public static final String SKIP_ALL_VSS_WRITERS = "Labels.UI.skip-all-vss-writers";
	
	// skipping-component-backup
	@I18NMessage("Skipping component backup.")
	public static final String SKIPPING_COMPONENT_BACKUP="Messages.API.skipping-component-backup";
	
	// skipping-device
	@I18NMessage("Skipping device ''{0}'', either the device is disabled, added after the recovery point was created or filesystem type is unkown.")
	public static final String SKIPPING_DEVICE_EITHER_IT_IS_DISABLED_OR_FILE_SYSTEM_TYPE_IS_UNKNOWN="Messages.API.skipping-device-either-the-device-is-disabled-or-filesystem-type-is-unknown";
	
	// smtp-default-return-address 
	@I18NMessage("SMTP Default Return Address")
	public final static String SMTP_DEFAULT_RETURN_ADDRESS = "Labels.UI.smtp-default-return-address";
	
	// smtp-host
	@I18NMessage("SMTP Host")
	public final static String SMTP_HOST = "Labels.UI.smtp-host";
	
	// smtp-local-host
	@I18NMessage("SMTP Local Host")
	public final static String SMTP_LOCAL_HOST = "Labels.UI.smtp-local-host";
	
	@I18NMessage("SMTP Password")
	public final static String SMTP_PASSWORD = "Labels.UI.smtp-password";
	
	// smtp-port
	@I18NMessage("SMTP Port")
	public final static String SMTP_PORT = "Labels.UI.smtp-port";
	
	@I18NMessage("SMTP Settings:")
	public final static String SMTP_SETTINGS = "Labels.UI.smtp-settings";
	
	// smtp-settings-are-not-configured-for-this-server
	@I18NMessage("SMTP settings are not configured for this server")
	public final static String SMTP_SETTINGS_ARE_NOT_CONFIGURED_FOR_THIS_SERVER = "Errors.Main.smtp-settings-are-not-configured-for-this-server";
	
	// smtp-settings-click-here
	@I18NMessage("Configure your SMTP settings")
	public final static String SMTP_SETTINGS_CLICK_HERE = "Labels.UI.smtp-settings-click-here";
	
	// smtp-settings-detail
	@I18NMessage("The Backup Manager has the ability to send email reports that include vital information such as backup failure alerts. In order to send those emails, the Backup Manager must be configured to use an SMTP relay server.")
	public final static String SMTP_SETTINGS_DETAIL = "Messages.UI.smtp-settings-detail";
	
	// smtp-setup
	@I18NMessage("SMTP Setup")
	public final static String SMTP_SETUP = "Labels.UI.smtp-setup";
	
	// smtp-fail-exception
	@I18NMessage("Failed to send email: ''{0}'' \\nCause: ''{1}'' \\n")
	public final static String SMTP_TEST_FAIL_EXCEPTION = "Messages.Main.smtp-fail-exception";
	
	@I18NMessage("SMTP Username")
	public final static String SMTP_USERNAME = "Labels.UI.smtp-username";
	
	// device-snapshot-stage
	@I18NMessage("Snapshot")
	public final static String SNAPSHOT_STAGE = "Labels.UI.device-snapshot-stage";
	
	// snapshot-time
	@I18NMessage("Snapshot Timestamp")
	public final static String SNAPSHOT_TIME = "Labels.UI.snapshot-time";
	
	// snapshot-time-elapsed
	@I18NMessage("Snapshot Run Time")
	public final static String SNAPSHOT_TIME_ELAPSED = "Labels.UI.snapshot-time-elapsed";
	
	@I18NMessage("Socket")
	public final static String SOCKET = "Labels.UI.socket";

	/**
	 * This is a pass-through of the socket error text. Whatever message the caller passes is shown
	 * unchanged, and in whatever language it already has.
	 */
	@I18NMessage("{0}")
	public final static String SOCKET_CHANNEL_IO_ERROR_MESSAGE = "Messages.Errors.Main.agent-socket-channel-io-error-message";
	
	/**
	 * There is no placeholder, so the message carries no detail about which socket or how many
	 * blocks. Callers that need that detail must log it separately.
	 */
	@I18NMessage("Socket was closed when attempting to write blocks to the network")
	public static final String SOCKET_CLOSED_WHILE_WRITING_BLOCKS="Messages.Main.socket-closed-while-writing-blocks";
	
	// socket-timeout-read
	@I18NMessage("Socket timed out after waiting for more than {0} seconds to read/write")
	public final static String SOCKET_TIMEOUT = "Messages.Main.socket-timeout-read";
	
	// socket-timeout-task-interrupted
	@I18NMessage("Socket timeout cause (task interrupted)")
	public static final String SOCKET_TIMEOUT_TASK_INTERRUPTED = "Messages.Main.socket-timeout-task-interrupted";
	
	/**
	 * {0} is the quota type the caller names. The sentence assumes that quota type needs both a
	 * soft and a hard value.
	 */
	@I18NMessage("Soft and hard quota values required with {0} quota type")
	public static final String SOFT_AND_HARD_QUOTA_VALUES_ARE_REQUIRED_WITH_QUOTA_TYPE = "Errors.DiskSafe.soft-and-hard-quota-values-required-with-quota-type";

	/**
	 * This is the reverse case of SOFT_AND_HARD_QUOTA_VALUES_ARE_REQUIRED_WITH_QUOTA_TYPE: values
	 * given for a volume with no quota. It lives under "Messages.Volume" rather than
	 * "Errors.DiskSafe".
	 */
	@I18NMessage("Soft and hard quota values should not be specified for a volume without a quota")
	public final static String SOFT_AND_HARD_QUOTA_VALUES_SHOULD_NOT_BE_SPECIFIED_FOR_A_VOLUME_WITHOUT_A_QUOTA = "Messages.Volume.soft-and-hard-quota-values-should-not-be-specified-for-a-volume-without-a-quota";

	// native-heap-memory-soft-limit
	@I18NMessage("Disk Safe block store native heap memory soft limit: {0} (bytes)")
	public static final String SOFT_HEAP_LIMIT = "Messages.Blockstore.native-heap-memory-soft-limit";

	@I18NMessage("Soft Limit")
	public final static String SOFT_LIMIT = "Labels.UI.soft-limit";
	
	@I18NMessage("Soft Quota")
	public final static String SOFT_QUOTA = "Labels.UI.soft-quota";
	
	// soft-quota-must-be-greater-than-zero
	@I18NMessage("Soft quota must be greater than zero.")
	public final static String SOFT_QUOTA_MUST_BE_GREATER_THAN_ZERO = "Messages.API.soft-quota-must-be-greater-than-zero";

	/**
	 * The wording requires soft to be strictly less than hard, so equal values fall under this
	 * message, for example a soft quota of 100 with a hard quota of 100.
	 */
	@I18NMessage("Soft quota must be less than hard quota")
	public static final String SOFT_QUOTA_MUST_BE_LESS_THAN_HARD_QUOTA = "Messages.Volume.soft-quota-must-be-less-than-hard-quota";
	
	@I18NMessage("Soft quota must be specified.")
	public static final String SOFT_QUOTA_MUST_BE_SPECIFIED = "Messages.API.soft-quota-must-be-specified";

	@I18NMessage("Soft quota usage")
	public final static String SOFT_QUOTA_USAGE = "Labels.UI.soft-quota-usage";

	// soft-quota-value-exceeds-restriction
	@I18NMessage("Soft quota value exceeds restriction (Limit: {0})")
	public final static String SOFT_QUOTA_VALUE_EXCEEDS_RESTRICTION = "Errors.DiskSafe.soft-quota-value-exceeds-restriction";
	
	/**
	 * This is separate from SOFT_QUOTA_MUST_BE_GREATER_THAN_ZERO ("Messages.API"). Each key
	 * resolves on its own, so translating one does not cover the other.
	 */
	@I18NMessage("Soft quota value must be greater then zero")
	public static final String SOFT_QUOTA_VALUE_MUST_BE_GREATER_THEN_ZERO = "Errors.DiskSafe.soft-quota-value-must-be-greater-then-zero";
	
	// software-deployment
	@I18NMessage("Software Deployment")
	public static final String SOFTWARE_DEPLOYMENT = "Messages.software-deployment";

	/**
	 * The singular and plural forms are separate keys. No count-based choice is applied, so
	 * callers pick one or the other.
	 */
	@I18NMessage("Software RAID Array")
	public final static String SOFTWARE_RAID_ARRAY = "Labels.UI.software-raid-array";
	
	@I18NMessage("Software RAID Arrays")
	public static final String SOFTWARE_RAID_ARRAYS = "Labels.UI.software-raid-arrays";
	
	// software-raid-md-configuration
	@I18NMessage("Software RAID (MD) Configuration")
	public final static String SOFTWARE_RAID_MD_CONFIGURATION = "Labels.UI.software-raid-md-configuration";

	@I18NMessage("Software RAID restore was unsuccessful")
	public final static String SOFTWARE_RAID_RESTORE_WAS_UNSUCCESSFUL = "Messages.UI.software-raid-restore-was-unsuccessful";

	// some-os-specific-features-may-not-be-available
	@I18NMessage("Without knowing the OS, some OS-specific policy options may not be available.")
	public final static String SOME_OS_FEATURES_MAY_NOT_BE_AVAILABLE = "Messages.UI.some-os-specific-features-may-not-be-available";

}
