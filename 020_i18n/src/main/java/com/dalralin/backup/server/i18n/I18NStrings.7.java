package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

/**
 * Each constant is a resource-bundle key, and the annotation holds the default text shown when no
 * bundle supplies that key. Interface fields are implicitly public static final compile-time
 * constants, so their string values are copied into every calling class when it is compiled. If a
 * key string changes, those callers must be recompiled, or they keep looking up the old key.
 */
public interface I18NStrings {

	/**
	 * The key is spelled receipients. Bundle entries must use this exact spelling for the label to
	 * translate.
	 */
	@I18NMessage("Choose Recipients")
    String CHOOSE_RECEIPIENTS = "Labels.UI.choose-receipients";

    @I18NMessage("Choose License Re-configuration Method")
    String CHOOSE_RECONFIGURATION_METHOD = "Labels.UI.choose-reconfiguration-method";

    @I18NMessage("Choose Report Filters")
    String CHOOSE_REPORT_FILTERS = "Labels.UI.choose-report-filters";

    @I18NMessage("Choose Servers")
    String CHOOSE_SERVERS = "Labels.UI.choose-servers";

    @I18NMessage("Choose Software RAID Devices")
    String CHOOSE_SOFTWARE_RAID_DEVICES = "Labels.UI.choose-software-raid-devices";

    @I18NMessage("Choose Task Alerts")
    String CHOOSE_TASK_ALERTS = "Labels.UI.choose-task-alerts";

    @I18NMessage("Choose Task States")
    String CHOOSE_TASK_STATES = "Labels.UI.choose-task-states";

    @I18NMessage("Choose Task Types")
    String CHOOSE_TASK_TYPES = "Labels.UI.choose-task-types";

    @I18NMessage("Choose Volume/DiskSafe")
    String CHOOSE_VOLUMES = "Labels.UI.choose-volumes";

    @I18NMessage("Chroot")
    String CHROOT = "Labels.UI.chroot";

    @I18NMessage("Chunk Size")
    String CHUNK_SIZE = "Labels.UI.chunk-size";

    @I18NMessage("The cipher text block size is less than the minimum")
    String CIPHER_TEXT_BLOCK_SIZE_LESS_THAN_MINIMUM = "Errors.Main.cipher-text-block-size-less-than-minimum";

    @I18NMessage("City")
    String CITY = "Labels.UI.city";

    @I18NMessage("Clean Task History")
    String CLEAN_TASK_HISTORY = "Labels.UI.clean-task-history";

    @I18NMessage("Cleaning Task History")
    String CLEANING_TASK_HISTORY = "Messages.Main.cleaning-task-history";

    @I18NMessage("Cleaning up..")
    String CLEANING_UP = "Labels.UI.cleaning-up";

    @I18NMessage("Cleaning up agent deployment workspace...")
    String CLEANING_UP_AGENT_DEPLOYMENT_WORKSPACE = "Messages.Deployment.cleaning-up-agent-deployment-workspace";

    @I18NMessage("Cleaning up Recovery Drive")
    String CLEANING_UP_RECOVERY_DRIVE = "Labels.UI.cleaning-up-recovery-drive";

    @I18NMessage("Cleaning up temporary MySQL instance")
    String CLEANING_UP_TEMPORARY_MYSQL_INSTANCE = "Messages.Main.cleaning-up-temporary-mysql-instance";

    @I18NMessage("Cleanup Schedule")
    String CLEANUP_SCHEDULE = "Labels.UI.cleanup-schedule";

    @I18NMessage("Clear")
    String CLEAR = "Labels.UI.clear";

    @I18NMessage("Clear All")
    String CLEAR_ALL = "Labels.UI.clear-all";

    @I18NMessage("Clear All Selections")
    String CLEAR_ALL_SELECTIONS = "Messages.UI.Tooltips.clear-all-selections";

    @I18NMessage("Clear Filter")
    String CLEAR_FILTER = "Labels.UI.clear-filter";
    
    /**
     * The key ends in for-linux, and the Windows key below ends in for-windows, while the
     * constants and text say on. Lookups use only the key string, so bundle entries must match it
     * exactly as written.
     */
    @I18NMessage("Click here for more information on manually installing the software on Linux.")
    String CLICK_HERE_FOR_MORE_INFORMATION_ON_MANUALLY_INSTALLING_THE_SOFTWARE_ON_LINUX = "Messages.click-here-for-more-information-on-manually-installing-the-software-for-linux";

    @I18NMessage("Click here for more information on manually installing the software on Windows.")
    String CLICK_HERE_FOR_MORE_INFORMATION_ON_MANUALLY_INSTALLING_THE_SOFTWARE_ON_WINDOWS = "Messages.click-here-for-more-information-on-manually-installing-the-software-for-windows";

    @I18NMessage("Click here to setup backups for a new server")
    String CLICK_HERE_TO_SETUP_BACKUPS_FOR_A_NEW_SERVER = "Messages.click-here-to-setup-backups-for-a-new-server";

    @I18NMessage("Click here to setup target servers now.")
    String CLICK_HERE_TO_SETUP_TARGET_SERVERS_NOW = "Messages.click-here-to-setup-target-servers-now";

    @I18NMessage("(You can do this at any time by clicking on the 'Manage Devices' icon in the disk safe list)")
    String CLICK_MANAGE_DEVICES_INFO = "Messages.UI.click-manage-devices-info";

    @I18NMessage("Click on a pattern to edit it")
    String CLICK_ON_A_PATTERN_TO_EDIT_IT = "Messages.UI.click-on-a-pattern-to-edit-it";

    @I18NMessage("Click to Edit")
    String CLICK_TO_EDIT = "Labels.UI.click-to-edit";

    /**
     * This key, like the three connection keys further down, separates its prefix with a colon
     * rather than a dot. Bundle files must use the exact string, colon included, or the default
     * text is shown.
     */
    @I18NMessage("Client communication error")
    String CLIENT_COMMUNICATION_ERROR = "Messages:client-communication-error";

    @I18NMessage("Close")
    String CLOSE = "Labels.UI.close";

    @I18NMessage("Close Disk Safe")
    String CLOSE_DISK_SAFE = "Labels.UI.close-disk-safe";

    @I18NMessage("Closing a disk safe will prevent any tasks associated with it from running, and you will not be able to browse the recovery points contained within the disk safe.")
    String CLOSE_DISK_SAFE_WARNING = "Messages.UI.close-disk-safe-warning";

    @I18NMessage("Close Selected")
    String CLOSE_SELECTED = "Labels.UI.close-selected";

    @I18NMessage("Closed")
    String CLOSED = "Labels.UI.closed";

    /**
     * Takes one argument after the word Closing. Without an argument the placeholder prints
     * literally.
     */
    @I18NMessage("Closing {0}")
    String CLOSING = "Messages.UI.closing";

    @I18NMessage("Closing metadata database connection failed")
    String CLOSING_DATABASE_CONNECTION_FAILED = "Errors.Metadata.closing-metadata-database-connection-failed";

    @I18NMessage("Closing disk safe")
    String CLOSING_DISK_SAFE = "Messages.UI.closing-disk-safe";

    @I18NMessage("Closing disk safes")
    String CLOSING_DISK_SAFES = "Messages.UI.closing-disk-safes";

    @I18NMessage("Enable cloud backup")
    String ENABLE_CLOUD_BACKUP = "Messages.UI.enable-cloud-backup";

    @I18NMessage("Cloud")
    String CLOUD = "Messages.cloud";

    @I18NMessage("Cloud Archive Points")
    String CLOUD_ARCHIVE_POINTS = "Messages.cloud-archive-points";

    @I18NMessage("Cloud Replication")
    String CLOUD_REPLICATION = "Messages.cloud-replication";

    @I18NMessage("Cloud replication will replicate the recovery points to the cloud after they are archived.")
    String CLOUD_REPLICATION_WILL_REPLICATE_THE_RECOVERY_POINTS_TO_THE_CLOUD_AFTER_THEY_ARE_ARCHIVED = "Messages.cloud-replication-will-replicate-the-recovery-points-to-the-cloud-after-they-are-archived";

    @I18NMessage("Cloud reporting property cannot be set by an external user")
    String CLOUD_REPORTING_PROPERTY_CANNOT_BE_SET_BY_AN_EXTERNAL_USER = "Labels.UI.cloud-reporting-property-cannot-be-set-by-an-external-user";

    /**
     * The key and text both say progress, so a caller choosing by the constant name gets the label
     * Cloud Storage Progress.
     */
    @I18NMessage("Cloud Storage Progress")
    String CLOUD_STORAGE_STATISTICS = "Labels.UI.cloud-storage-progress";

    /**
     * The argument comes before the fixed word Collection, so a name n renders as n (Collection).
     */
    @I18NMessage("{0} (Collection)")
    String COLLECTION_OF_COMPONENTS = "Messages.UI.collection-of-components";

    @I18NMessage("One column layout")
    String COLUMN_LAYOUT_1 = "Labels.UI.column-layout-1";

    @I18NMessage("Two column layout")
    String COLUMN_LAYOUT_2 = "Labels.UI.column-layout-2";

    @I18NMessage("Three column layout")
    String COLUMN_LAYOUT_3 = "Labels.UI.column-layout-3";

    @I18NMessage("Column Name")
    String COLUMN_NAME = "Labels.UI.column-name";

    @I18NMessage("COM SSL Port")
    String COM_SSL_PORT = "Labels.UI.com-ssl-port";

    @I18NMessage("Could not initialize com web server properties")
    String COM_WEB_SERVER_PROPERTIES_NOT_FOUND = "Errors.Main.could-not-initialize-com-web-properties";

    /**
     * Joins two arguments with a colon and a space, so a and b render as a: b. Both arguments are
     * needed, or a literal {1} appears.
     */
    @I18NMessage("{0}: {1}")
    String COMMAND_OUTPUT_MSG = "Messages.Main.command-output-message";

    @I18NMessage("Request was rejected by the agent it is busy with another operation")
    String COMMAND_RESPONSE_BUSY_ERROR = "Errors.Main.command-response-busy-error";

    @I18NMessage("Remote side has canceled the operation")
    String COMMAND_RESPONSE_CANCELED = "Errors.Main.command-response-canceled";

    @I18NMessage("Agent returned request finished unexpectedly")
    String COMMAND_RESPONSE_FINISHED_ERROR = "Errors.Main.command-response-finished-error";

    @I18NMessage("Agent returned request OK unexpectedly")
    String COMMAND_RESPONSE_OK_ERROR = "Errors.Main.command-response-ok-error";

    @I18NMessage("Request was not recognized by the agent")
    String COMMAND_RESPONSE_REFUSED_UNKNOWN_ERROR = "Errors.Main.command-response-refused-unknown-error";

    @I18NMessage("Comment")
    String COMMENT = "Labels.Main.comment";

    @I18NMessage("Committed")
    String COMMITTED = "Labels.UI.committed";

    @I18NMessage("Committing transaction on target MySQL instance")
    String COMMITTING_TRANSACTION_ON_TARGET_MYSQL_INSTANCE = "Messages.Main.committing-transaction-on-target-mysql-instance";

    @I18NMessage("Communicating with Agent")
    String COMMUNICATING_WITH_AGENT = "Labels.UI.communicating-with-agent";

    @I18NMessage("Communicating with Agent, please wait..")
    String COMMUNICATING_WITH_AGENT_PLEASE_WAIT = "Messages.UI.communicating-with-agent-please-wait";

    @I18NMessage("Complete")
    String COMPLETE = "Labels.UI.complete";

    /**
     * The single argument is placed inside the parentheses after Archive ID. Translations must
     * keep it there, or the id disappears from the message.
     */
    @I18NMessage("Completed Amazon Glacier Request (Archive ID: {0})")
    String COMPLETED_GLACIER_REQUEST_X = "Labels.UI.completed-glacier-request-x";

    @I18NMessage("Total tasks ever completed execution")
    String COMPLETED_TASK_COUNT = "Labels.UI.completed-task-count";

    @I18NMessage("Complex")
    String COMPLEX = "Messages.complex";

    @I18NMessage("Components")
    String COMPONENTS = "Labels.UI.components";

    @I18NMessage("Compress backups")
    String COMPRESS_BACKUPS = "Messages.compress-backups";

    @I18NMessage("Compress tar file with gzip")
    String COMPRESS_TAR_FILE_WITH_GZIP = "Labels.UI.compress-tar-file-with-gzip";

    @I18NMessage("Compressed Bytes")
    String COMPRESSED_BYTES = "Labels.UI.compressed-bytes";

    /**
     * Renders the plain label Compressed Size with no arguments. The ratio pattern is the constant
     * below, not this one.
     */
    @I18NMessage("Compressed Size")
    String COMPRESSED_DELTAS = "Labels.UI.compressed-deltas";

    /**
     * Two-argument pattern. For the arguments 120 MB and 2.5 it renders 120 MB (ratio 2.5). If
     * only one argument is passed, MessageFormat leaves {1} in the output as literal text.
     */
    @I18NMessage("{0} (ratio {1})")
    String COMPRESSED_SIZE = "Labels.UI.dpp-compressed-size";

    @I18NMessage("Compression")
    String COMPRESSION = "Labels.UI.compression";

    @I18NMessage("Compression Level")
    String COMPRESSION_LEVEL = "Labels.UI.compression-level";

    @I18NMessage("Compression level is invalid")
    String COMPRESSION_LEVEL_IS_INVALID = "Errors.DiskSafe.compression-level-is-invalid";

    @I18NMessage("Compression not enabled")
    String COMPRESSION_NOT_ENABLED = "Labels.UI.compression-not-enabled";

    @I18NMessage("Compression not supported")
    String COMPRESSION_NOT_SUPPORTED = "Errors.Blockstore.compression-not-supported";

    @I18NMessage("Compression Ratio")
    String COMPRESSION_RATIO = "Labels.UI.compression-ratio";

    @I18NMessage("Compression Type")
    String COMPRESSION_TYPE = "Labels.UI.compression-type";

    @I18NMessage("Compression type is invalid")
    String COMPRESSION_TYPE_IS_INVALID = "Errors.DiskSafe.compression-type-is-invalid";

    @I18NMessage("Configuration dir is null.")
    String CONFIG_DIR_IS_NULL = "Messages.Error.config-dir-is-null";

    /**
     * The key and text are a startup line with one argument, whatever the constant name suggests.
     * A lookup through this constant shows Starting Backup Manager followed by the argument.
     */
    @I18NMessage("Starting Backup Manager {0}")
    String CONFIG_DIR_NULL_INVALID = "Messages.Util.starting-cdp-server";

    @I18NMessage("Configuration")
    String CONFIGURATION = "Labels.UI.configuration";

    @I18NMessage("Configuration directory does not appear to exist")
    String CONFIGURATION_DIRECTORY_DOES_NOT_APPEAR_TO_EXIST = "Messages.UI.configuration-directory-does-not-appear-to-exist";

    @I18NMessage("Configuration path does not appear to be a directory")
    String CONFIGURATION_PATH_DOES_NOT_APPEAR_TO_BE_A_DIRECTORY = "Messages.UI.configuration-path-does-not-appear-to-be-a-directory";

    @I18NMessage("Configuration Presets")
    String CONFIGURATION_PRESETS = "Labels.UI.configuration-presets";

    @I18NMessage("Configuration saved successfully")
    String CONFIGURATION_SAVED_SUCCESSFULLY = "Messages.configuration-saved-successfully";

    @I18NMessage("Configuration saved successfully, the interface will now refresh to apply any changes")
    String CONFIGURATION_SAVED_SUCCESSFULLY_THE_INTERFACE_WILL_NOW_REFRESH_TO_APPLY_ANY_CHANGES = "Messages.UI.configuration-saved-successfully-the-interface-will-now-refresh-to-apply-any-changes";

    @I18NMessage("Configure")
    String CONFIGURE = "Messages.configure";

    @I18NMessage("Configure Remote Agent Options")
    String CONFIGURE_REMOTE_AGENT_OPTIONS = "Messages.configure-remote-agent-options";

    @I18NMessage("Configure Virtual Machine Settings")
    String CONFIGURE_VIRTUAL_MACHINE_SETTINGS = "Messages.configure-virtual-machine-settings";

    @I18NMessage("You have configured this disk safe to only back up added devices.")
    String CONFIGURED_TO_SELECT_DEVICES = "Messages.UI.configured-to-select-devices";

    @I18NMessage("Confirm")
    String CONFIRM = "Messages.confirm";

    @I18NMessage("Are you sure you want to cancel this task?")
    String CONFIRM_CANCEL_TASK = "Messages.UI.confirm-cancel-task";

    @I18NMessage("Are you sure you want to delete this task?")
    String CONFIRM_DELETE_TASK = "Messages.UI.confirm-delete-task";

    @I18NMessage("Confirm Password")
    String CONFIRM_PASSWORD = "Labels.UI.confirm-password";

    @I18NMessage("Confirm the LVM settings below, then click the button to restore the LVM volume groups to the target host")
    String CONFIRM_THE_LVM_SETTINGS_BELOW = "Messages.UI.confirm-the-lvm-settings-below-then-click-the-button-to-restore-the-lvm-volume-groups-to-the-target-host";

    @I18NMessage("Confirm the partition table settings below then click the button to restore the partition tables to the target host.")
    String CONFIRM_THE_PARTITION_TABLE_SETTINGS_AND_THEN_CLICK_THE_BUTTON_TO_RESTORE_THE_PARTITION_TABLES_TO_THE_TARGET_HOST = "Messages.UI.confirm-the-partition-table-settings-below-then-click-the-button-to-restore-the-partition-tables-to-the-target-host";

    @I18NMessage("Confirm the software RAID settings below, then click the button to restore the RAID devices to the target host")
    String CONFIRM_THE_SOFTWARE_RAID_SETTINGS_BELOW = "Messages.UI.confirm-the-software-raid-settings-below-then-click-the-button-to-restore-the-raid-devices-to-the-target-host";

    /**
     * Takes three arguments in this order: agent, port and failure text. MessageFormat formats a
     * numeric argument with digit grouping, so a port of 9080 prints as 9,080 in an English
     * locale, while a string argument prints exactly as given. Translations may reorder the
     * placeholders but must keep all three, or the missing detail is silently dropped.
     */
    @I18NMessage("Connecting to agent {0} at port {1} failed: {2}")
    String CONNECT_AGENT_FAILED = "Errors.Main.connecting-to-agent-at-port-failed";

    @I18NMessage("Connecting to agent failed")
    String CONNECT_AGENT_FAILED_ALERT = "Alerts.Main.connect-agent-failed";

    /**
     * The prefix here is Label.UI, not Labels.UI. Bundle entries must use the singular form to
     * match.
     */
    @I18NMessage("Connect using port")
    String CONNECT_USING_PORT = "Label.UI.connect-using-port";

    /**
     * Uses the same agent and port argument order as the failure message above, so the same
     * digit-grouping rule applies to the port.
     */
    @I18NMessage("Connected to agent {0} at port {1} successfully")
    String CONNECTED_TO_AGENT_ON_PORT_SUCCESSFULLY = "Messages.Main.connecting-to-agent-at-port-successfully";

    @I18NMessage("Connecting to Agent")
    String CONNECTING_TO_AGENT = "Labels.UI.connecting-to-agent";

    /**
     * Uses the same two-argument order, agent first and port second, as the connected and failed
     * messages.
     */
    @I18NMessage("Attempting to connect to agent {0} at port {1}")
    String CONNECTING_TO_AGENT_ON_PORT = "Messages.Main.connecting-to-agent-at-port";

    @I18NMessage("Closing connection by agent IO error.")
    String CONNECTION_CLIENTSIDE_CLOSE_ERROR = "Messages.Errors.Main.connection-clientside-close-error";

    @I18NMessage("Closing connection by agent timed out.")
    String CONNECTION_CLIENTSIDE_CLOSE_TIMEOUT = "Messages.Errors.Main.connection-clientside-close-timeout";

    @I18NMessage("Connection dropped by client")
    String CONNECTION_DROPPED_BY_CLIENT = "Messages:connection-dropped-by-client";

    @I18NMessage("Connection refused by client")
    String CONNECTION_REFUSED_BY_CLIENT = "Messages:connection-refused-by-client";

    @I18NMessage("Connection refused, client certificate invalid")
    String CONNECTION_REFUSED_CLIENT_CERTIFICATE_INVALID = "Messages:connection-refused-client-certificate-invalid";

    @I18NMessage("Connection reset unexpectedly.")
    String CONNECTION_RESET = "Messages.Errors.Main.connection-reset";

    @I18NMessage("Connection Settings")
    String CONNECTION_SETTINGS = "Labels.UI.connection-settings";

    @I18NMessage("Connection to activation server refused")
    String CONNECTION_TO_ACTIVATION_SERVER_REFUSED = "Errors.Main.connection-to-activation-server-refused";

    @I18NMessage("Consistency errors during restore process")
    String CONSISTENCY_ERRORS_IN_BMR = "Messages.Main.consistency-errors-during-bmr-restore";

    @I18NMessage("Console Communication Setup")
    String CONSOLE_COMMUNICATION_SETUP = "Labels.UI.console-communication-setup";

    @I18NMessage("Console Host Address Not Initialized!  You must first set the Console Server's host address before you may register Backup Managers")
    String CONSOLE_HOST_ADDRESS_NOT_INITIALIZED = "Messages.UI.console-host-address-not-initialized";

    @I18NMessage("Constraints")
    String CONSTRAINTS = "Labels.UI.constraints";

    @I18NMessage("Contact Details")
    String CONTACT_DETAILS = "Messages.Main.contact-details";

    @I18NMessage("Contact Examplesoft.")
    String CONTACT_DALRALIN = "Messages.Main.contact-dalralin";

    @I18NMessage("Contact the Server Backup administrator for help.")
    String CONTACT_THE_SERVER_BACKUP_ADMINISTRATOR_FOR_HELP = "Messages.contact-the-server-backup-administrator-for-help";

    @I18NMessage("Container ID")
    String CONTAINER_ID = "Labels.UI.container-id";

    @I18NMessage("Contains")
    String CONTAINS = "Labels.UI.contains";

    @I18NMessage("Content Id")
    String CONTENT_ID = "Labels.UI.content-id";

    @I18NMessage("Content Type")
    String CONTENT_TYPE = "Labels.UI.content-type";

    /**
     * Takes two arguments, the second shown in parentheses, so x and 7 render as x (7). A numeric
     * second argument is digit-grouped by MessageFormat.
     */
    @I18NMessage("{0} ({1})")
    String CONTENT_TYPE_ID = "Labels.UI.content-type-id";

    @I18NMessage("Console External Com Port")
    String CONTROL_EXTERNAL_COM_PORT = "Labels.UI.console-external-com-port";

    @I18NMessage("Console External IP Address")
    String CONTROL_EXTERNAL_IP_ADDRESS = "Labels.UI.console-external-ip-address";

    @I18NMessage("Console Options")
    String CONTROL_OPTIONS = "Labels.UI.control-options";

    @I18NMessage("Control Panel")
    String CONTROL_PANEL = "Labels.UI.control-panel";

    @I18NMessage("Control panel attribute is invalid or the associated value is not a valid boolean value")
    String CONTROL_PANEL_ATTRIBUTE_IS_INVALID_OR_THE_ASSOCIATED_VALUE_IS_NOT_A_VALID_BOOLEAN_VALUE = "Errors.control-panel-attribute-is-invalid-or-the-associated-value-is-not-a-valid-boolean-value";

    /**
     * The single argument starts the sentence. Translations that move it must still keep exactly
     * one placeholder.
     */
    @I18NMessage("{0} authentication is not yet implemented")
    String CONTROL_PANEL_AUTHENTICATION_IS_NOT_YET_IMPLEMENTED = "Messages.Main.control-panel-authentication-is-not-yet-implemented";

    @I18NMessage("Control panel end-user login link")
    String CONTROL_PANEL_END_USER_LOGIN_LINK = "Labels.UI.control-panel-end-user-login-link";

    /**
     * Takes the same single leading argument as the authentication message above.
     */
    @I18NMessage("{0} functionality is not yet implemented")
    String CONTROL_PANEL_FUNCTIONALITY_IS_NOT_YET_IMPLEMENTED = "Messages.Main.control-panel-functionality-is-not-yet-implemented";

    @I18NMessage("You need to define a name for the instance, choose the control panel type, specify whether or not to enable it, and optionally set a description for it.")
    String CONTROL_PANEL_INSTANCE_DETAILS_INTRO_LINE = "Messages.UI.control-panel-instance-details-intro-line";

    @I18NMessage("Control panel instance failed verification")
    String CONTROL_PANEL_INSTANCE_FAILED_VERIFICATION = "Messages.UI.control-panel-instance-failed-verification";

    @I18NMessage("Control panel instance Id")
    String CONTROL_PANEL_INSTANCE_ID = "Labels.UI.control-panel-instance-id";

    /**
     * Doubled single quotes are MessageFormat's escape for one literal quote. With the arguments
     * web1 and 3, this renders as: Control panel instance was not detected on agent 'web1' (3). A
     * lone quote would instead open a quoted section, and {0} would print as literal text.
     * Translations of this key must double their quotes in the same way.
     */
    @I18NMessage("Control panel instance was not detected on agent ''{0}'' ({1})")
    String CONTROL_PANEL_INSTANCE_WAS_NOT_DETECTED_ON_AGENT = "Errors.Main.control-panel-instance-was-not-detected-on-agent";

    @I18NMessage("Restoring these files will also overwrite any files if they already exist.")
    String CONTROL_PANEL_USER_FILE_RESTORE_WARNING = "Messages.UI.control-panel-user-file-restore-warning";

    @I18NMessage("Control panel user restore completed successfully")
    String CONTROL_PANEL_USER_RESTORE_COMPLETED_SUCCESSFULLY = "Labels.UI.control-panel-user-restore-completed-successfully";

    @I18NMessage("Control panel user restore completed with alerts")
    String CONTROL_PANEL_USER_RESTORE_COMPLETED_WITH_ALERTS = "Labels.UI.control-panel-user-restore-completed-with-alerts";

}
