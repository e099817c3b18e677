package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

public interface I18NStrings {
    /**
     * The key string, not the constant name, is what ties translations to this message. Renaming
     * the constant is local to Java code, but changing the key orphans every existing translation
     * of it, and the default text shows instead.
     */
    @I18NMessage("Server Backup Manager is online")
    public static final String CDP_SERVER_IS_ONLINE = "Messages.UI.cdp-server-is-online";

    @I18NMessage("Server Backup Manager is out of sync")
    public static final String CDP_SERVER_IS_OUT_OF_SYNC = "Messages.UI.cdp-server-is-out-of-sync";

    @I18NMessage("Server Backup Manager name cannot be empty")
    public static final String CDP_SERVER_NAME_CANNOT_BE_EMPTY = "Messages.UI.cdp-server-name-cannot-be-empty";

    /**
     * Placeholders in MessageFormat style are filled by position from the caller's arguments. For
     * example, passing "sbm1" yields "Server Backup Manager sbm1 is not Server Backup Enterprise".
     */
    @I18NMessage("Server Backup Manager {0} is not Server Backup Enterprise")
    public static final String CDP_SERVER_NOT_ENTERPRISE_EDITION = "Messages.UI.cdp-server-not-enterprise-edition";

    /**
     * A doubled single quote renders as one literal quote, because a lone quote would start a
     * quoted section and suppress the placeholder. With "sbm1" this prints "Server Backup Manager
     * 'sbm1' not enabled". This key sits under the ControlMain group, unlike most of its
     * CDP_SERVER neighbours.
     */
    @I18NMessage("Server Backup Manager ''{0}'' not enabled")
    public static final String CDP_SERVER_NOT_NOT_ENABLED = "Messages.ControlMain.cdp-server-not-enabled";

    @I18NMessage("Server Backup Manager refresh already in progress")
    public static final String CDP_SERVER_RELOAD_ALREADY_IN_PROGRESS = "Messages.UI.cdp-server-reload-already-in-progress";

    @I18NMessage("Server Backup Manager refresh has been initiated")
    public static final String CDP_SERVER_RELOAD_HAS_BEEN_INITIATED = "Messages.UI.cdp-server-reload-has-been-initiated";

    @I18NMessage("Server Backup Manager state is currently unknown")
    public static final String CDP_SERVER_STATE_IS_CURRENTLY_UNKNOWN = "Messages.UI.cdp-server-state-is-currently-unknown";

    @I18NMessage("Server Backup Manager ''{0}'' unreachable")
    public static final String CDP_SERVER_UNREACHABLE = "Messages.ControlMain.cdp-server-unreachable";

    @I18NMessage("Backup Managers")
    public static final String CDP_SERVERS = "Messages.Main.cdp-servers";

    @I18NMessage("Server Backup Managers in a warning state")
    public static final String CDP_SERVERS_IN_A_WARNING_STATE = "Labels.UI.cdp-servers-in-a-warning-state";

    @I18NMessage("Manager Start Time")
    public static final String CDP_START_TIME = "Labels.UI.cdp-start-time";

    @I18NMessage("Statistics received from unregistered Backup Manager at ''{0}''")
    public static final String CDP_STATISTICS_RECEIVED_FROM_UNREGISTERED_CDP_AT = "Messages.Main.cdp-statistics-received-from-unregistered-cdp-at";

    @I18NMessage("Backup Manager Status Update Interval (minutes)")
    public static final String CDP_STATUS_UPDATE_INTERVAL = "Labels.UI.cdp-status-update-interval";

    /**
     * The text has no placeholder, so the limit of zero is fixed in the message itself. If the
     * accepted range changes, this text has to change with it.
     */
    @I18NMessage("Update interval must be > 0")
    public static final String CDP_STATUS_UPDATE_INTERVAL_MUST_BE_GREATER_THAN_ZERO = "Messages.UI.cdp-status-update-interval-must-be-greater-than-zero";

    @I18NMessage("Backup Manager Status Update Setup")
    public static final String CDP_STATUS_UPDATE_SETUP = "Labels.UI.cdp-status-update-setup";

    @I18NMessage("Manager Uptime")
    public static final String CDP_UPTIME = "Labels.UI.cdp-uptime";

    /**
     * The parenthesised word is plain text, not a placeholder, and is shown as written.
     */
    @I18NMessage("SBM (User)")
    public static final String CDP_USER = "Labels.UI.cdp-user";

    @I18NMessage("Backup Manager version greater than DCC - DCC Upgrade Required")
    public static final String CDP_VERSION_GREATER_THAN_DCC = "Labels.UI.cdp-version-greater-than-dcc";

    /**
     * The argument is the ID being looked up. With "42" the message reads "Backup Manager with ID
     * '42' does not exist on this server".
     */
    @I18NMessage("Backup Manager with ID ''{0}'' does not exist on this server")
    public static final String CDP_WITH_ID_DOES_NOT_EXIST_ON_THIS_SEREVR = "Messages.API.cdp--with-id-does-not-exist-on-this-server";

    @I18NMessage("CentOS")
    public static final String CENTOS = "Messages.UI.centos";

    @I18NMessage("RHE, CentOS, Fedora, and others")
    public static final String CENTOS_LIVE_CD_RECOMMENDS = "Messages.UI.centos-live-cd-recommends";

    @I18NMessage("Windows Server BMR, RHE, CentOS, Fedora, and others")
    public static final String CENTOS_PXE_RECOMMENDS = "Messages.UI.centos-pxe-recommends";

    @I18NMessage("Change Logging Level")
    public static final String CHANGE_LOGGING_LEVEL = "Labels.UI.change-logging-level";

    @I18NMessage("Change Passphrase")
    public static final String CHANGE_PASSPHRASE = "Labels.UI.change-passphrase";

    @I18NMessage("Change Password")
    public static final String CHANGE_PASSWORD = "Labels.UI.change-password";

    @I18NMessage("Change Registration")
    public static final String CHANGE_REGISTRATION = "Labels.UI.change-registration";

    @I18NMessage("Manager Replication")
    public static final String CHANGE_TRACKING = "Labels.UI.change-tracking";

    @I18NMessage("Change User Settings")
    public static final String CHANGE_USER_SETTINGS = "Labels.UI.change-user-settings";

    /**
     * The argument is the new mode's display text. With "DEBUG" the message reads "Changed logging
     * mode to 'DEBUG'".
     */
    @I18NMessage("Changed logging mode to ''{0}''")
    public static final String CHANGED_LOGGING_MODE_TO = "Errors.Main.changed-logging-mode-to";

    @I18NMessage("Changes saved successfully")
    public static final String CHANGES_SAVED_SUCCESSFULLY = "Messages.UI.changes-saved-successfully";

    @I18NMessage("Changes will not take effect until after server restart")
    public static final String CHANGES_TAKE_EFFECT_AFTER_SERVER_RESTART = "Messages.UI.changes-will-not-take-effect-until-after-server-restart";

    @I18NMessage("Changes to user saved successfully")
    public static final String CHANGES_TO_USER_SAVED_SUCCESSFULLY = "Messages.UI.changes-to-user-saved-successfully";

    @I18NMessage("Char Device")
    public static final String CHARACTER_DEVICE = "Labels.UI.character-device";

    @I18NMessage("Check Filesystems After Restore")
    public static final String CHECK_FILESYSTEMS_AFTER_RESTORE = "Labels.UI.check-filesystems-after-restore";

    @I18NMessage("Check for existing agent software")
    public static final String CHECK_FOR_EXISTING_AGENT_SOFTWARE = "Messages.check-for-existing-agent-software";

    @I18NMessage("Check the filesystems after the restore is performed")
    public static final String CHECK_THE_FILESYSTEMS_AFTER_THE_RESTORE_IS_PERFORMED = "Messages.UI.check-the-filesystems-after-the-restore-is-performed";

    @I18NMessage("Checkbox")
    public static final String CHECKBOX = "Labels.UI.checkbox";

    /**
     * The argument is inserted without quotes. For example, "/home" yields "Checking disk quotas
     * on /home".
     */
    @I18NMessage("Checking disk quotas on {0}")
    public static final String CHECKING_DISK_QUOTAS_ON = "Messages.UI.checking-disk-quotas-on";

    @I18NMessage("Checking Filesystems After Restore")
    public static final String CHECKING_FILESYSTEMS_AFTER_RESTORE = "Labels.UI.checking-filesystems-after-restore";

    @I18NMessage("Checking for existing agent software...")
    public static final String CHECKING_FOR_EXISTING_AGENT_SOFTWARE = "Messages.checking-for-existing-agent-software";

    @I18NMessage("Checking for existing data")
    public static final String CHECKING_FOR_EXISTING_DATA = "Messages.Main.checking-for-existing-data";

    @I18NMessage("Checking for pre-existing agent software")
    public static final String CHECKING_FOR_PREEXISTING_AGENT_SOFTWARE = "Messages.checking-for-pre-existing-agent-software";

    @I18NMessage("Checking for previous associations")
    public static final String CHECKING_FOR_PREVIOUS_ASSOCIATIONS = "Messages.UI.checking-for-previous-associations";

    @I18NMessage("Choose a preset policy")
    public static final String CHOOSE_A_PRESET_POLICY = "Messages.choose-a-preset-policy";

    @I18NMessage("Choose a Server")
    public static final String CHOOSE_A_SERVER = "Messages.choose-a-server";

    @I18NMessage("Choose a volume")
    public static final String CHOOSE_A_VOLUME = "Labels.UI.choose-a-volume";

    @I18NMessage("Choose Activation Method")
    public static final String CHOOSE_ACTIVATION_METHOD = "Labels.UI.choose-activation-method";

    @I18NMessage("Choose Agents")
    public static final String CHOOSE_AGENTS = "Labels.UI.choose-agents";

    @I18NMessage("Choose a server to get available Disk Safes")
    public static final String CHOOSE_AN_AGENT_TO_GET_AVAILABLE_DISK_SAFES = "Labels.UI.choose-an-agent-to-get-available-disk-safes";

    @I18NMessage("Choose Backup Storage")
    public static final String CHOOSE_BACKUP_STORAGE = "Messages.choose-backup-storage";

    @I18NMessage("Choose Databases to Backup")
    public static final String CHOOSE_DATABASES_TO_BACKUP = "Labels.UI.choose-databases-to-backup";

    @I18NMessage("Choose Filesystems")
    public static final String CHOOSE_FILESYSTEMS = "Labels.UI.choose-filesystems";

    @I18NMessage("Choose Hours")
    public static final String CHOOSE_HOURS = "Messages.choose-hours";

    @I18NMessage("Choose License Type")
    public static final String CHOOSE_LICENSE_TYPE = "Labels.UI.choose-license-type";

    @I18NMessage("Choose Log Message Levels")
    public static final String CHOOSE_LOG_MESSAGE_LEVEL = "Labels.UI.choose-log-message-levels";

    @I18NMessage("Choose LVM Volume Groups")
    public static final String CHOOSE_LVM_VOLUME_GROUPS = "Labels.UI.choose-lvm-volume-groups";

    @I18NMessage("Choose Partition Tables")
    public static final String CHOOSE_PARTITION_TABLES = "Labels.UI.choose-partition-tables";

    @I18NMessage("Choose Recipients")
    public static final String CHOOSE_RECEIPIENTS = "Labels.UI.choose-receipients";

    @I18NMessage("Choose License Re-configuration Method")
    public static final String CHOOSE_RECONFIGURATION_METHOD = "Labels.UI.choose-reconfiguration-method";

    @I18NMessage("Choose Report Filters")
    public static final String CHOOSE_REPORT_FILTERS = "Labels.UI.choose-report-filters";

    @I18NMessage("Choose Servers")
    public static final String CHOOSE_SERVERS = "Labels.UI.choose-servers";

    @I18NMessage("Choose Software RAID Devices")
    public static final String CHOOSE_SOFTWARE_RAID_DEVICES = "Labels.UI.choose-software-raid-devices";

    @I18NMessage("Choose Task Alerts")
    public static final String CHOOSE_TASK_ALERTS = "Labels.UI.choose-task-alerts";

    @I18NMessage("Choose Task States")
    public static final String CHOOSE_TASK_STATES = "Labels.UI.choose-task-states";

    @I18NMessage("Choose Task Types")
    public static final String CHOOSE_TASK_TYPES = "Labels.UI.choose-task-types";

    @I18NMessage("Chroot")
    public static final String CHROOT = "Labels.UI.chroot";

    @I18NMessage("Chunk Size")
    public static final String CHUNK_SIZE = "Labels.UI.chunk-size";

    @I18NMessage("The cipher text block size is less than the minimum")
    public static final String CIPHER_TEXT_BLOCK_SIZE_LESS_THAN_MINIMUM = "Errors.Main.cipher-text-block-size-less-than-minimum";

    @I18NMessage("City")
    public static final String CITY = "Labels.UI.city";

    @I18NMessage("Clean Task History")
    public static final String CLEAN_TASK_HISTORY = "Labels.UI.clean-task-history";

    @I18NMessage("Cleaning Task History")
    public static final String CLEANING_TASK_HISTORY = "Messages.Main.cleaning-task-history";

    @I18NMessage("Cleaning up agent deployment workspace...")
    public static final String CLEANING_UP_AGENT_DEPLOYMENT_WORKSPACE = "Messages.Deployment.cleaning-up-agent-deployment-workspace";

    @I18NMessage("Cleaning up temporary MySQL instance")
    public static final String CLEANING_UP_TEMPORARY_MYSQL_INSTANCE = "Messages.Main.cleaning-up-temporary-mysql-instance";

    @I18NMessage("Cleanup Schedule")
    public static final String CLEANUP_SCHEDULE = "Labels.UI.cleanup-schedule";

    @I18NMessage("Clear")
    public static final String CLEAR = "Labels.UI.clear";

    @I18NMessage("Clear Filter")
    public static final String CLEAR_FILTER = "Labels.UI.clear-filter";

    /**
     * The key ends in "for-linux" while the text says "on Linux"; only the key is used for lookup,
     * so the two need not match.
     */
    @I18NMessage("Click here for more information on manually installing the software on Linux.")
    public static final String CLICK_HERE_FOR_MORE_INFORMATION_ON_MANUALLY_INSTALLING_THE_SOFTWARE_ON_LINUX = "Messages.click-here-for-more-information-on-manually-installing-the-software-for-linux";

    @I18NMessage("Click here for more information on manually installing the software on Windows.")
    public static final String CLICK_HERE_FOR_MORE_INFORMATION_ON_MANUALLY_INSTALLING_THE_SOFTWARE_ON_WINDOWS = "Messages.click-here-for-more-information-on-manually-installing-the-software-for-windows";

    @I18NMessage("Click here to setup backups for a new server")
    public static final String CLICK_HERE_TO_SETUP_BACKUPS_FOR_A_NEW_SERVER = "Messages.click-here-to-setup-backups-for-a-new-server";

    @I18NMessage("(You can do this at any time by clicking on the 'Manage Devices' icon in the disk safe list)")
    public static final String CLICK_MANAGE_DEVICES_INFO = "Messages.UI.click-manage-devices-info";

    @I18NMessage("Click on a pattern to edit it")
    public static final String CLICK_ON_A_PATTERN_TO_EDIT_IT = "Messages.UI.click-on-a-pattern-to-edit-it";

    @I18NMessage("Click to Edit")
    public static final String CLICK_TO_EDIT = "Labels.UI.click-to-edit";

    @I18NMessage("Client communication error")
    public static final String CLIENT_COMMUNICATION_ERROR = "Messages:client-communication-error";

    @I18NMessage("Close")
    public static final String CLOSE = "Labels.UI.close";

    @I18NMessage("Close Disk Safe")
    public static final String CLOSE_DISK_SAFE = "Labels.UI.close-disk-safe";

    @I18NMessage("Closing a disk safe will prevent any tasks associated with it from running, and you will not be able to browse the recovery points contained within the disk safe.")
    public static final String CLOSE_DISK_SAFE_WARNING = "Messages.UI.close-disk-safe-warning";

    @I18NMessage("Close Selected")
    public static final String CLOSE_SELECTED = "Labels.UI.close-selected";

    @I18NMessage("Closed")
    public static final String CLOSED = "Labels.UI.closed";

    /**
     * A bare one-argument template, so the caller decides what is being closed. For example, "disk
     * safe 3" yields "Closing disk safe 3".
     */
    @I18NMessage("Closing {0}")
    public static final String CLOSING = "Messages.UI.closing";

    @I18NMessage("Closing metadata database connection failed")
    public static final String CLOSING_DATABASE_CONNECTION_FAILED = "Errors.Metadata.closing-metadata-database-connection-failed";

    @I18NMessage("Closing disk safe")
    public static final String CLOSING_DISK_SAFE = "Messages.UI.closing-disk-safe";

    @I18NMessage("Closing disk safes")
    public static final String CLOSING_DISK_SAFES = "Messages.UI.closing-disk-safes";

    /**
     * The argument comes first, followed by a fixed suffix. For example, "Volumes" yields "Volumes
     * (Collection)".
     */
    @I18NMessage("{0} (Collection)")
    public static final String COLLECTION_OF_COMPONENTS = "Messages.UI.collection-of-components";

    @I18NMessage("One column layout")
    public static final String COLUMN_LAYOUT_1 = "Labels.UI.column-layout-1";

    @I18NMessage("Two column layout")
    public static final String COLUMN_LAYOUT_2 = "Labels.UI.column-layout-2";

    @I18NMessage("Three column layout")
    public static final String COLUMN_LAYOUT_3 = "Labels.UI.column-layout-3";

    @I18NMessage("Column Name")
    public static final String COLUMN_NAME = "Labels.UI.column-name";

    /**
     * This string is only a label; the port value itself is displayed separately.
     */
    @I18NMessage("COM SSL Port")
    public static final String COM_SSL_PORT = "Labels.UI.com-ssl-port";

    @I18NMessage("Could not initialize com web server properties")
    public static final String COM_WEB_SERVER_PROPERTIES_NOT_FOUND = "Errors.Main.could-not-initialize-com-web-properties";

    /**
     * A generic two-part template. For example, arguments "stdout" and "done" yield "stdout:
     * done". Both arguments are needed, otherwise "{1}" is printed literally.
     */
    @I18NMessage("{0}: {1}")
    public static final String COMMAND_OUTPUT_MSG = "Messages.Main.command-output-message";

    /**
     * Fixed text with no arguments, so the caller cannot add which operation blocked the request.
     */
    @I18NMessage("Request was rejected by the agent it is busy with another operation")
    public static final String COMMAND_RESPONSE_BUSY_ERROR = "Errors.Main.command-response-busy-error";

    @I18NMessage("Agent returned request finished unexpectedly")
    public static final String COMMAND_RESPONSE_FINISHED_ERROR = "Errors.Main.command-response-finished-error";

    @I18NMessage("Agent returned request OK unexpectedly")
    public static final String COMMAND_RESPONSE_OK_ERROR = "Errors.Main.command-response-ok-error";

    @I18NMessage("Request was not recognized by the agent")
    public static final String COMMAND_RESPONSE_REFUSED_UNKNOWN_ERROR = "Errors.Main.command-response-refused-unknown-error";

    @I18NMessage("Comment")
    public static final String COMMENT = "Labels.Main.comment";

    @I18NMessage("Committed")
    public static final String COMMITTED = "Labels.UI.committed";

    @I18NMessage("Committing transaction on target MySQL instance")
    public static final String COMMITTING_TRANSACTION_ON_TARGET_MYSQL_INSTANCE = "Messages.Main.committing-transaction-on-target-mysql-instance";

    @I18NMessage("Communicating with Agent")
    public static final String COMMUNICATING_WITH_AGENT = "Labels.UI.communicating-with-agent";

    @I18NMessage("Communicating with Agent, please wait..")
    public static final String COMMUNICATING_WITH_AGENT_PLEASE_WAIT = "Messages.UI.communicating-with-agent-please-wait";

    @I18NMessage("Complete")
    public static final String COMPLETE = "Labels.UI.complete";

    /**
     * This label describes a running total of tasks that ever finished, not a count over the
     * current view.
     */
    @I18NMessage("Total tasks ever completed execution")
    public static final String COMPLETED_TASK_COUNT = "Labels.UI.completed-task-count";

    @I18NMessage("Components")
    public static final String COMPONENTS = "Labels.UI.components";

    @I18NMessage("Compress backups")
    public static final String COMPRESS_BACKUPS = "Messages.compress-backups";

    @I18NMessage("Compress tar file with gzip")
    public static final String COMPRESS_TAR_FILE_WITH_GZIP = "Labels.UI.compress-tar-file-with-gzip";

    @I18NMessage("Compressed Bytes")
    public static final String COMPRESSED_BYTES = "Labels.UI.compressed-bytes";

    /**
     * The constant name, its key and its text each use different wording. Callers find it by the
     * constant, and translators find it by the key.
     */
    @I18NMessage("Compressed Size")
    public static final String COMPRESSED_DELTAS = "Labels.UI.compressed-deltas";

    /**
     * The two arguments are a size and a ratio, both passed as already formatted text or numbers.
     * For example, "4 GB" and "2.5" yield "4 GB (ratio 2.5)". Number arguments would be formatted
     * with the locale's grouping, so 1234 becomes "1,234" in English.
     */
    @I18NMessage("{0} (ratio {1})")
    public static final String COMPRESSED_SIZE = "Labels.UI.dpp-compressed-size";

    @I18NMessage("Compression")
    public static final String COMPRESSION = "Labels.UI.compression";

    @I18NMessage("Compression Level")
    public static final String COMPRESSION_LEVEL = "Labels.UI.compression-level";

    @I18NMessage("Compression level is invalid")
    public static final String COMPRESSION_LEVEL_IS_INVALID = "Errors.DiskSafe.compression-level-is-invalid";

    @I18NMessage("Compression not enabled")
    public static final String COMPRESSION_NOT_ENABLED = "Labels.UI.compression-not-enabled";

    @I18NMessage("Compression not supported")
    public static final String COMPRESSION_NOT_SUPPORTED = "Errors.Blockstore.compression-not-supported";

    @I18NMessage("Compression Ratio")
    public static final String COMPRESSION_RATIO = "Labels.UI.compression-ratio";

    @I18NMessage("Compression Type")
    public static final String COMPRESSION_TYPE = "Labels.UI.compression-type";

    @I18NMessage("Compression type is invalid")
    public static final String COMPRESSION_TYPE_IS_INVALID = "Errors.DiskSafe.compression-type-is-invalid";

    /**
     * Fixed text, including the trailing period. Callers that append their own punctuation will
     * double it.
     */
    @I18NMessage("Configuration dir is null.")
    public static final String CONFIG_DIR_IS_NULL = "Messages.Error.config-dir-is-null";

    /**
     * The text takes one argument in the "Starting Backup Manager {0}" form, and the key is in the
     * Util group. Callers must pass the argument the text expects, whatever the constant's name
     * suggests.
     */
    @I18NMessage("Starting Backup Manager {0}")
    public static final String CONFIG_DIR_NULL_INVALID = "Messages.Util.starting-cdp-server";

    @I18NMessage("Configuration")
    public static final String CONFIGURATION = "Labels.UI.configuration";

    @I18NMessage("Configuration directory does not appear to exist")
    public static final String CONFIGURATION_DIRECTORY_DOES_NOT_APPEAR_TO_EXIST = "Messages.UI.configuration-directory-does-not-appear-to-exist";

    @I18NMessage("Configuration path does not appear to be a directory")
    public static final String CONFIGURATION_PATH_DOES_NOT_APPEAR_TO_BE_A_DIRECTORY = "Messages.UI.configuration-path-does-not-appear-to-be-a-directory";

    @I18NMessage("Configuration Presets")
    public static final String CONFIGURATION_PRESETS = "Labels.UI.configuration-presets";

    @I18NMessage("Configuration saved successfully")
    public static final String CONFIGURATION_SAVED_SUCCESSFULLY = "Messages.configuration-saved-successfully";

    /**
     * Fixed text with no arguments. Any refresh after a save is done by the caller, not by this
     * message.
     */
    @I18NMessage("Configuration saved successfully, the interface will now refresh to apply any changes")
    public static final String CONFIGURATION_SAVED_SUCCESSFULLY_THE_INTERFACE_WILL_NOW_REFRESH_TO_APPLY_ANY_CHANGES = "Messages.UI.configuration-saved-successfully-the-interface-will-now-refresh-to-apply-any-changes";

    @I18NMessage("Configure")
    public static final String CONFIGURE = "Messages.configure";

    /**
     * This is a statement about the current disk safe's settings, so it only reads correctly once
     * that setting is active.
     */
    @I18NMessage("You have configured this disk safe to only back up added devices.")
    public static final String CONFIGURED_TO_SELECT_DEVICES = "Messages.UI.configured-to-select-devices";

    @I18NMessage("Confirm")
    public static final String CONFIRM = "Messages.confirm";

    @I18NMessage("Are you sure you want to cancel this task?")
    public static final String CONFIRM_CANCEL_TASK = "Messages.UI.confirm-cancel-task";

    @I18NMessage("Are you sure you want to delete this task?")
    public static final String CONFIRM_DELETE_TASK = "Messages.UI.confirm-delete-task";

    @I18NMessage("Confirm Password")
    public static final String CONFIRM_PASSWORD = "Labels.UI.confirm-password";

    @I18NMessage("Confirm the LVM settings below, then click the button to restore the LVM volume groups to the target host")
    public static final String CONFIRM_THE_LVM_SETTINGS_BELOW = "Messages.UI.confirm-the-lvm-settings-below-then-click-the-button-to-restore-the-lvm-volume-groups-to-the-target-host";

    @I18NMessage("Confirm the partition table settings below then click the button to restore the partition tables to the target host.")
    public static final String CONFIRM_THE_PARTITION_TABLE_SETTINGS_AND_THEN_CLICK_THE_BUTTON_TO_RESTORE_THE_PARTITION_TABLES_TO_THE_TARGET_HOST = "Messages.UI.confirm-the-partition-table-settings-below-then-click-the-button-to-restore-the-partition-tables-to-the-target-host";

    @I18NMessage("Confirm the software RAID settings below, then click the button to restore the RAID devices to the target host")
    public static final String CONFIRM_THE_SOFTWARE_RAID_SETTINGS_BELOW = "Messages.UI.confirm-the-software-raid-settings-below-then-click-the-button-to-restore-the-raid-devices-to-the-target-host";

    /**
     * Three positional arguments: host, port and cause. For example, "web1", 1167 and "timed out"
     * yield "Connecting to agent web1 at port 1,167 failed: timed out" when the port is passed as
     * a number, because MessageFormat groups digits. Passing the port as a string keeps it as
     * "1167".
     */
    @I18NMessage("Connecting to agent {0} at port {1} failed: {2}")
    public static final String CONNECT_AGENT_FAILED = "Errors.Main.connecting-to-agent-at-port-failed";
}
