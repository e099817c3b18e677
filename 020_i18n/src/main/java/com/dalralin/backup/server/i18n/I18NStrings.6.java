package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

/**
 * Each constant's value is the lookup key into the message bundle, and the annotation text is the
 * default English message for that key. Callers refer to the constant name, so renaming a constant
 * breaks callers, while editing a key string detaches any translations stored under the old key.
 */
public interface I18NStrings {

    @I18NMessage("Cannot update policy on Backup Manager")
    public final static String CANNOT_UPDATE_POLICY_ON_CDP_SERVER = "Errors.Metadata.cannot-update-policy-on-cdp-server";


    /**
     * A doubled single quote prints as one literal quote under MessageFormat-style formatting. A
     * lone quote would open a quoted span and leave {0} unreplaced, so keep the quotes doubled
     * around placeholders.
     */
    @I18NMessage("Cannot close disk safe ''{0}'' for shutdown because it is currently in use.")
    public final static String CANT_CLOSE_FOR_SHUTDOWN_WHILE_IN_USE = "Errors.Metadata.cannot-close-disk-safe-for-shutdown-because-it-is-currently-in-use";


    @I18NMessage("Cannot close disk safe because it is currently in use.")
    public final static String CANT_CLOSE_WHILE_IN_USE = "Errors.Metadata.cannot-close-disk-safe-because-it-is-currently-in-use";


    @I18NMessage("Cannot delete disk safe because it is currently in use.")
    public final static String CANT_DELETE_WHILE_IN_USE = "Errors.Metadata.cannot-delete-disk-safe-because-it-is-currently-in-use";



    @I18NMessage("Can't find cipher to decrypt block")
    public final static String CANT_FIND_CIPHER_TO_DECRYPT_BLOCK = "Errors.Blockstore.cant-find-cipher-to-decrypt-block";


    @I18NMessage("Capacity")
    public final static String CAPACITY = "Labels.UI.capacity";


    /**
     * {0} is the total and {1} the free amount. For example, ("500 GB", "120 GB") gives "500 GB
     * (120 GB available)". Both values are passed in already formatted, since the text adds no
     * units.
     */
    @I18NMessage("{0} ({1} available)")
    public final static String CAPACITY_AVAILABLE = "Labels.UI.capacity-available";


    /**
     * The arguments print in reverse order: {1} comes first and the cause {0} second. For example,
     * arguments ("timeout", "Backup failed") give "'Backup failed'. Cause of faliure 'timeout' ".
     * Reordering the placeholders changes every caller's output.
     */
    @I18NMessage("''{1}''. Cause of faliure ''{0}'' ")
    public final static String CAUSE_OF_FALIURE = "Errors.Main.cause-of-faliure";


    /**
     * Short label "SBM". The long forms elsewhere say "Backup Manager", while the constants and
     * keys keep the cdp prefix.
     */
    @I18NMessage("SBM")
    public final static String CDP = "Labels.Main.cdp";


    @I18NMessage("Backup Manager cannot synchronize with older version DCC")
    public final static String CDP_CANNOT_SYNC_WITH_OLDER_VERSION_DCC = "Labels.Main.cdp-cannot-sync-with-older-version-dcc";


    @I18NMessage("Backup Manager is registered to a different Data Center Console; Pressing 'Change Registration' will change the Backup Manager to this Data Center Console")
    public final static String CDP_CHANGE_REGISTRATION_QUESTION = "Labels.UI.cdp-change-registration-question";


    @I18NMessage("Manager Com Port")
    public final static String CDP_COM_PORT = "Labels.UI.cdp-com-port";


    @I18NMessage("Backup Manager Communication Setup")
    public final static String CDP_COMMUNICATION_SETUP = "Labels.UI.cdp-communication-setup";


    @I18NMessage("Server Backup Manager Details for ''{0}''")
    public final static String CDP_DETAILS_FOR = "Labels.UI.cdp-details-for";


    @I18NMessage("SBM does not recognize this request. The SBM may be an older version that does not support this functionality")
    public final static String CDP_DOES_NOT_RECOGNIZE_THIS_REQUEST = "Messages.UI.cdp-does-not-recognize-this-request";


    /**
     * {0} is the edition word. For example, "Enterprise" gives "Server Backup Enterprise Server".
     */
    @I18NMessage("Server Backup {0} Server")
    public final static String CDP_EDITION_SERVER = "Labels.UI.cdp-edition-server";


    @I18NMessage("Continuous Data Protection in 4 Easy Steps")
    public final static String CDP_IN_4_EASY_STEPS = "Labels.UI.cdp-in-4-easy-steps";


    /**
     * This is the in-sync counterpart of the full block scan message below. In both, {0} names
     * what is being replicated; only the method in the wording differs.
     */
    @I18NMessage("Replicating {0} using Backup Manager")
    public final static String CDP_IN_SYNC_GETTING_DELTAS = "Messages.Main.cdp-in-sync-getting-deltas";


    @I18NMessage("Backup Manager is starting or down for maintenance.")
    public final static String CDP_IS_CURRENTLY_STARTING_OR_DOWN_FOR_MAINTENANCE = "Messages.cdp-is-currently-starting-or-down-for-maintenance";


    @I18NMessage("Backup Manager is no longer registered with DCC")
    public final static String CDP_NO_LONGER_REGISTERED = "Labels.Main.cdp-no-longer-registered-with-dcc";


    @I18NMessage("Backup Manager is not registered with this Console")
    public final static String CDP_NOT_REGISTERED = "Messages.UI.cdp-not-registered";


    @I18NMessage("Backup Manager Not Responding")
    public final static String CDP_NOT_RESPONDING = "Labels.Main.cdp-not-responding";


    /**
     * Use this one when the Manager is out of sync. It reports a full block scan rather than
     * deltas, with the same {0} argument as the in-sync message.
     */
    @I18NMessage("Replicating {0} using full block scan (Backup Manager is out of sync)")
    public final static String CDP_OUT_OF_SYNC_PERFORMING_BLOCK_SCAN = "Messages.Main.cdp-out-of-sync-performing-full-block-scan";


    @I18NMessage("Backup Manager public key file: : {0}")
    public final static String CDP_PUBLIC_KEY_FILE = "Messages.Main.cdp-public-key-file";


    /**
     * The text ends with " - " so that whatever the caller appends reads as the status after the
     * separator.
     */
    @I18NMessage("Backup Manager Publish Status - ")
    public final static String CDP_PUBLISH_STATUS = "Labels.UI.cdp-publish-status";


    @I18NMessage("Backup Manager Replica Time Elapsed")
    public final static String CDP_REPLICA_TIME_ELAPSED = "Labels.UI.cdp-replica-time-elapsed";


    /**
     * The unit is minutes, matching the warning threshold and the update interval labels that
     * share this comparison.
     */
    @I18NMessage("Backup Manager Response Failure Threshold (minutes)")
    public final static String CDP_RESPONSE_FAILURE_THRESHOLD = "Labels.UI.cdp-response-failure-threshold";


    /**
     * This is the last link of the chain: failure must be strictly greater than warning, so equal
     * values are rejected by the wording.
     */
    @I18NMessage("Failure threshold must be > warning threshold")
    public final static String CDP_RESPONSE_FAILURE_THRESHOLD_MUST_BE_GREATER_THAN_WARNING_THRESHOLD = "Messages.UI.cdp-response-failure-threshold-must-be-greater-than-warning-threshold";


    @I18NMessage("Backup Manager Response Warning Threshold (minutes)")
    public final static String CDP_RESPONSE_WARNING_THRESHOLD = "Labels.UI.cdp-response-warning-threshold";


    /**
     * The warning threshold is compared to the status update interval, so both values are in the
     * same unit, minutes, as their labels state.
     */
    @I18NMessage("Warning threshold must be > update interval")
    public final static String CDP_RESPONSE_WARNING_THRESHOLD_MUST_BE_GREATER_THAN_STATUS_UPDATE_INTERVAL = "Messages.UI.cdp-response-warning-threshold-must-be-greater-than-status-update-interval";


    /**
     * "Scheduled" and "User" variants of the Manager label share the cdp key prefix. The
     * parenthesised word is the only difference in the text.
     */
    @I18NMessage("Manager (Scheduled)")
    public final static String CDP_SCHEDULED = "Labels.UI.cdp-scheduled";


    @I18NMessage("Backup Manager")
    public final static String CDP_SERVER = "Messages.UI.cdp-server";


    /**
     * This has the same default text as the message under Messages.UI.cdp-server-is-disabled, but
     * the two keys are looked up separately and their translations may differ. Keep both while
     * either constant is referenced.
     */
    @I18NMessage("Backup Manager is disabled")
    public final static String CDP_SERVER_DISABLED = "Labels.UI.cdp-server-disabled";


    @I18NMessage("Backup Manager Disk Usage")
    public final static String CDP_SERVER_DISK_USAGE = "Labels.UI.cdp-server-disk-usage";


    @I18NMessage("Disk Usage Limits")
    public final static String CDP_SERVER_DISK_USAGE_LIMITS = "Labels.UI.cdp-server-disk-usage-limits";


    @I18NMessage("Backup Manager ''{0}'' does not support this request")
    public final static String CDP_SERVER_DOES_NOT_SUPPORT_THIS_REQUEST = "Messages.ControlMain.cdp-server-does-not-support-this-request";


    @I18NMessage("Backup Manager is already registered to a different Data Center Console")
    public final static String CDP_SERVER_IS_ALREADY_REGISTERED_TO_DIFFERENT_DATA_CENTER_CONSOLE = "Messages.API.cdp-server-is-already-registered-to-different-data-center-console";


    /**
     * This is the Messages.UI twin of the Labels.UI disabled text above, with the same wording and
     * a separate key.
     */
    @I18NMessage("Backup Manager is disabled")
    public final static String CDP_SERVER_IS_DISABLED = "Messages.UI.cdp-server-is-disabled";


    /**
     * {0} is the Backup Manager's identifier as supplied by the caller. The message reports that a
     * send was skipped, not that it failed.
     */
    @I18NMessage("Backup Manager {0} is disabled, not sending message")
    public final static String CDP_SERVER_IS_DISABLED_NOT_SENDING_MESSAGE = "Messages.Main.cdp-server-is-disabled-not-sending-message";


    @I18NMessage("Backup Manager is in a warning state")
    public final static String CDP_SERVER_IS_IN_A_WARNING_STATE = "Messages.UI.cdp-server-is-in-a-warning-state";


    @I18NMessage("Server Backup Manager is offline")
    public final static String CDP_SERVER_IS_OFFLINE = "Messages.UI.cdp-server-is-offline";


    @I18NMessage("Server Backup Manager is online")
    public final static String CDP_SERVER_IS_ONLINE = "Messages.UI.cdp-server-is-online";


    @I18NMessage("Server Backup Manager is out of sync")
    public final static String CDP_SERVER_IS_OUT_OF_SYNC = "Messages.UI.cdp-server-is-out-of-sync";


    @I18NMessage("Server Backup Manager name cannot be empty")
    public final static String CDP_SERVER_NAME_CANNOT_BE_EMPTY = "Messages.UI.cdp-server-name-cannot-be-empty";


    @I18NMessage("Server Backup Manager {0} is not Server Backup Enterprise")
    public final static String CDP_SERVER_NOT_ENTERPRISE_EDITION = "Messages.UI.cdp-server-not-enterprise-edition";


    @I18NMessage("Server Backup Manager ''{0}'' not enabled")
    public final static String CDP_SERVER_NOT_NOT_ENABLED = "Messages.ControlMain.cdp-server-not-enabled";


    @I18NMessage("Server Backup Manager refresh already in progress")
    public final static String CDP_SERVER_RELOAD_ALREADY_IN_PROGRESS = "Messages.UI.cdp-server-reload-already-in-progress";


    @I18NMessage("Server Backup Manager refresh has been initiated")
    public final static String CDP_SERVER_RELOAD_HAS_BEEN_INITIATED = "Messages.UI.cdp-server-reload-has-been-initiated";


    @I18NMessage("Server Backup Manager state is currently unknown")
    public final static String CDP_SERVER_STATE_IS_CURRENTLY_UNKNOWN = "Messages.UI.cdp-server-state-is-currently-unknown";


    @I18NMessage("Server Backup Manager ''{0}'' unreachable")
    public final static String CDP_SERVER_UNREACHABLE = "Messages.ControlMain.cdp-server-unreachable";


    @I18NMessage("Backup Managers")
    public final static String CDP_SERVERS = "Messages.Main.cdp-servers";


    @I18NMessage("Server Backup Managers in a warning state")
    public final static String CDP_SERVERS_IN_A_WARNING_STATE = "Labels.UI.cdp-servers-in-a-warning-state";


    @I18NMessage("Manager Start Time")
    public final static String CDP_START_TIME = "Labels.UI.cdp-start-time";


    /**
     * {0} is where the statistics came from. The message covers a Backup Manager that sent data
     * without being registered.
     */
    @I18NMessage("Statistics received from unregistered Backup Manager at ''{0}''")
    public final static String CDP_STATISTICS_RECEIVED_FROM_UNREGISTERED_CDP_AT = "Messages.Main.cdp-statistics-received-from-unregistered-cdp-at";


    @I18NMessage("Backup Manager Status Update Interval (minutes)")
    public final static String CDP_STATUS_UPDATE_INTERVAL = "Labels.UI.cdp-status-update-interval";


    /**
     * This message and the two threshold messages above it state one ordering: update interval >
     * 0, warning threshold > update interval, and failure threshold > warning threshold. For
     * example, 5, 10 and 20 minutes meets all three, while 5, 5 and 20 fails the warning rule.
     */
    @I18NMessage("Update interval must be > 0")
    public final static String CDP_STATUS_UPDATE_INTERVAL_MUST_BE_GREATER_THAN_ZERO = "Messages.UI.cdp-status-update-interval-must-be-greater-than-zero";


    @I18NMessage("Backup Manager Status Update Setup")
    public final static String CDP_STATUS_UPDATE_SETUP = "Labels.UI.cdp-status-update-setup";


    @I18NMessage("Manager Uptime")
    public final static String CDP_UPTIME = "Labels.UI.cdp-uptime";


    /**
     * This is the user-initiated counterpart of the scheduled label above.
     */
    @I18NMessage("SBM (User)")
    public final static String CDP_USER = "Labels.UI.cdp-user";


    @I18NMessage("Backup Manager version greater than DCC - DCC Upgrade Required")
    public final static String CDP_VERSION_GREATER_THAN_DCC = "Labels.UI.cdp-version-greater-than-dcc";


    /**
     * The constant name and the key string each keep their exact spelling. Callers compile against
     * the name, and bundles look up the key character for character.
     */
    @I18NMessage("Backup Manager with ID ''{0}'' does not exist on this server")
    public final static String CDP_WITH_ID_DOES_NOT_EXIST_ON_THIS_SEREVR = "Messages.API.cdp--with-id-does-not-exist-on-this-server";


    @I18NMessage("CentOS")
    public final static String CENTOS = "Messages.UI.centos";


    /**
     * The two "recommends" texts differ only in the leading Windows Server BMR item, which appears
     * only in the PXE variant.
     */
    @I18NMessage("RHE, CentOS, Fedora, and others")
    public final static String CENTOS_LIVE_CD_RECOMMENDS = "Messages.UI.centos-live-cd-recommends";


    @I18NMessage("Windows Server BMR, RHE, CentOS, Fedora, and others")
    public final static String CENTOS_PXE_RECOMMENDS = "Messages.UI.centos-pxe-recommends";


    @I18NMessage("Change Logging Level")
    public final static String CHANGE_LOGGING_LEVEL = "Labels.UI.change-logging-level";


    @I18NMessage("Change Passphrase")
    public final static String CHANGE_PASSPHRASE = "Labels.UI.change-passphrase";


    @I18NMessage("Change Password")
    public final static String CHANGE_PASSWORD = "Labels.UI.change-password";


    @I18NMessage("Change Registration")
    public final static String CHANGE_REGISTRATION = "Labels.UI.change-registration";


    @I18NMessage("Change the bind address")
    public final static String CHANGE_THE_BIND_ADDRESS = "Messages.change-the-bind-address";


    @I18NMessage("Change the location of the lock file")
    public final static String CHANGE_THE_LOCATION_OF_THE_LOCK_FILE = "Messages.change-the-location-of-the-lock-file";


    @I18NMessage("Change the location of the process ID file")
    public final static String CHANGE_THE_LOCATION_OF_THE_PROCESS_ID_FILE = "Messages.change-the-location-of-the-process-id-file";


    @I18NMessage("Change the log file directory")
    public final static String CHANGE_THE_LOG_FILE_DIRECTORY = "Messages.change-the-log-file-directory";


    @I18NMessage("Change the log file size limit")
    public final static String CHANGE_THE_LOG_FILE_SIZE_LIMIT = "Messages.change-the-log-file-size-limit";


    @I18NMessage("Change the maximum allowed connections")
    public final static String CHANGE_THE_MAXIMUM_ALLOWED_CONNECTIONS = "Messages.change-the-maximum-allowed-connections";


    @I18NMessage("Change the maximum number of driver threads")
    public final static String CHANGE_THE_MAXIMUM_NUMBER_OF_DRIVER_THREADS = "Messages.change-the-maximum-number-of-driver-threads";


    @I18NMessage("Change the maximum number of log files kept")
    public final static String CHANGE_THE_MAXIMUM_NUMBER_OF_LOG_FILES_KEPT = "Messages.change-the-maximum-number-of-log-files-kept";


    @I18NMessage("Change the nice scheduling priority")
    public final static String CHANGE_THE_NICE_SCHEDULING_PRIORITY = "Messages.change-the-nice-scheduling-priority";


    @I18NMessage("Change the port number")
    public final static String CHANGE_THE_PORT_NUMBER = "Messages.change-the-port-number";


    /**
     * The constant name and the key say change-tracking, but the default text reads "Manager
     * Replication". Look it up by name, not by wording.
     */
    @I18NMessage("Manager Replication")
    public final static String CHANGE_TRACKING = "Labels.UI.change-tracking";


    @I18NMessage("Change User Settings")
    public final static String CHANGE_USER_SETTINGS = "Labels.UI.change-user-settings";


    /**
     * The key sits under Errors.Main even though the text reports a change. The bundle group comes
     * from the key prefix, not from the wording.
     */
    @I18NMessage("Changed logging mode to ''{0}''")
    public final static String CHANGED_LOGGING_MODE_TO = "Errors.Main.changed-logging-mode-to";


    @I18NMessage("Changes saved successfully")
    public final static String CHANGES_SAVED_SUCCESSFULLY = "Messages.UI.changes-saved-successfully";


    @I18NMessage("Changes will not take effect until after server restart")
    public final static String CHANGES_TAKE_EFFECT_AFTER_SERVER_RESTART = "Messages.UI.changes-will-not-take-effect-until-after-server-restart";


    @I18NMessage("Changes to user saved successfully")
    public final static String CHANGES_TO_USER_SAVED_SUCCESSFULLY = "Messages.UI.changes-to-user-saved-successfully";


    @I18NMessage("Changing this option requires the remote agent to be restarted.")
    public final static String CHANGING_THIS_OPTION_REQUIRES_THE_REMOTE_AGENT_TO_BE_RESTARTED = "Messages.changing-this-option-requires-the-remote-agent-to-be-restarted";


    /**
     * This path affects only disk safes created after the change, as the wording says "new disk
     * safes".
     */
    @I18NMessage("Changing this path will change the location on the filesystem where new disk safes for remote replication are created.")
    public final static String CHANGING_THIS_PATH_WILL_CHANGE_THE_LOCATION_ON_THE_FILESYSTEM_WHERE_NEW_DISK_SAFES_FOR_REMOTE_REPLICATION_ARE_CREATED = "Messages.changing-this-path-will-change-the-location-on-the-filesystem-where-new-disk-safes-for-remote-replication-are-created";


    @I18NMessage("Changing this path will change the location on the filesystem where virtual machines are exported.")
    public final static String CHANGING_THIS_PATH_WILL_CHANGE_THE_LOCATION_ON_THE_FILESYSTEM_WHERE_VIRTUAL_MACHINES_ARE_EXPORTED = "Messages.changing-this-path-will-change-the-location-on-the-filesystem-where-virtual-machines-are-exported";


    @I18NMessage("Changing this value could have adverse effects such as accidentally changing it to target a Disk Safe belonging to another server.")
    public final static String CHANGING_THIS_VALUE_COULD_HAVE_ADVERSE_EFFECTS_SUCH_AS_ACCIDENTALLY_CHANGING_IT_TO_TARGET_A_DISK_SAFE_BELONGING_TO_ANOTHER_SERVER = "Messages.changing-this-value-could-have-adverse-effects-such-as-accidentally-changing-it-to-target-a-disk-safe-belonging-to-another-server";


    /**
     * This pairs with the CPU and memory messages below. Those change what is available to assign,
     * while this one notes that existing VMs keep their settings until edited.
     */
    @I18NMessage("Changing this value will not retroactively affect existing VMs unless their settings are edited.")
    public final static String CHANGING_THIS_VALUE_WILL_NOT_RETROACTIVELY_AFFECT_EXISTING_VMS_UNLESS_THEIR_SETTINGS_ARE_EDITED = "Messages.changing-this-value-will-not-retroactively-affect-existing-vms-unless-their-settings-are-edited";


    @I18NMessage("Changing this value will increase or decrease the amount of memory that is available to assign to VMs.")
    public final static String CHANGING_THIS_VALUE_WILL_INCREASE_OR_DECREASE_THE_AMOUNT_OF_MEMORY_THAT_IS_AVAILABLE_TO_ASSIGN_TO_VMS = "Messages.changing-this-value-will-increase-or-decrease-the-amount-of-memory-that-is-available-to-assign-to-vms";


    @I18NMessage("Changing this value will increase or decrease the number of CPUs that are available to assign to VMs.")
    public final static String CHANGING_THIS_VALUE_WILL_INCREASE_OR_DECREASE_THE_NUMBER_OF_CPUS_THAT_ARE_AVAILABLE_TO_ASSIGN_TO_VMS = "Messages.changing-this-value-will-increase-or-decrease-the-number-of-cpus-that-are-available-to-assign-to-vms";


    @I18NMessage("Char Device")
    public final static String CHARACTER_DEVICE = "Labels.UI.character-device";


    @I18NMessage("Check Filesystems After Restore")
    public final static String CHECK_FILESYSTEMS_AFTER_RESTORE = "Labels.UI.check-filesystems-after-restore";


    /**
     * Three near-identical "existing agent software" messages follow, each with its own key: an
     * imperative form, a progress form ending in "...", and a "pre-existing" form. Pick the one
     * matching where it is shown.
     */
    @I18NMessage("Check for existing agent software")
    public final static String CHECK_FOR_EXISTING_AGENT_SOFTWARE = "Messages.check-for-existing-agent-software";


    @I18NMessage("Check the filesystems after the restore is performed")
    public final static String CHECK_THE_FILESYSTEMS_AFTER_THE_RESTORE_IS_PERFORMED = "Messages.UI.check-the-filesystems-after-the-restore-is-performed";


    @I18NMessage("Checkbox")
    public final static String CHECKBOX = "Labels.UI.checkbox";


    /**
     * {0} is the target being checked for quotas. The text is a progress line, not a result.
     */
    @I18NMessage("Checking disk quotas on {0}")
    public final static String CHECKING_DISK_QUOTAS_ON = "Messages.UI.checking-disk-quotas-on";


    @I18NMessage("Checking Filesystems After Restore")
    public final static String CHECKING_FILESYSTEMS_AFTER_RESTORE = "Labels.UI.checking-filesystems-after-restore";


    @I18NMessage("Checking for existing agent software...")
    public final static String CHECKING_FOR_EXISTING_AGENT_SOFTWARE = "Messages.checking-for-existing-agent-software";


    @I18NMessage("Checking for existing data")
    public final static String CHECKING_FOR_EXISTING_DATA = "Messages.Main.checking-for-existing-data";


    @I18NMessage("Checking for existing server on remote machine...")
    public final static String CHECKING_FOR_EXISTING_SERVER_ON_REMOTE_MACHINE = "Messages.checking-for-existing-server-on-remote-machine";


    @I18NMessage("Checking for existing disk safe on remote machine...")
    public final static String CHECKING_FOR_EXISTING_DISK_SAFE_ON_REMOTE_MACHINE = "Messages.checking-for-existing-disk-safe-on-remote-machine";


    @I18NMessage("Checking for existing policy on remote machine...")
    public final static String CHECKING_FOR_EXISTING_POLICY_ON_REMOTE_MACHINE = "Messages.checking-for-existing-policy-on-remote-machine";


    @I18NMessage("Checking for offsite disk safes")
    public final static String CHECKING_FOR_OFFSITE_DISK_SAFES = "Messages.checking-for-offsite-disk-safes";


    @I18NMessage("Checking for pre-existing agent software")
    public final static String CHECKING_FOR_PREEXISTING_AGENT_SOFTWARE = "Messages.checking-for-pre-existing-agent-software";


    @I18NMessage("Checking for previous associations")
    public final static String CHECKING_FOR_PREVIOUS_ASSOCIATIONS = "Messages.UI.checking-for-previous-associations";


    @I18NMessage("Chipset")
    public final static String CHIPSET = "Messages.chipset";


    @I18NMessage("Choose a Drive")
    public final static String CHOOSE_A_DRIVE = "Labels.UI.choose-a-drive";


    @I18NMessage("Choose a preset policy")
    public final static String CHOOSE_A_PRESET_POLICY = "Messages.choose-a-preset-policy";


    @I18NMessage("Choose a Recovery Point")
    public final static String CHOOSE_A_RECOVERY_POINT = "Messages.choose-a-recovery-point";


    @I18NMessage("Choose a Server")
    public final static String CHOOSE_A_SERVER = "Messages.choose-a-server";


    @I18NMessage("Choose a volume")
    public final static String CHOOSE_A_VOLUME = "Labels.UI.choose-a-volume";


    @I18NMessage("Choose Activation Method")
    public final static String CHOOSE_ACTIVATION_METHOD = "Labels.UI.choose-activation-method";


    @I18NMessage("Choose Agents")
    public final static String CHOOSE_AGENTS = "Labels.UI.choose-agents";


    /**
     * The constant name says agent while the text says server. Callers use the constant name.
     */
    @I18NMessage("Choose a server to get available Disk Safes")
    public final static String CHOOSE_AN_AGENT_TO_GET_AVAILABLE_DISK_SAFES = "Labels.UI.choose-an-agent-to-get-available-disk-safes";


    @I18NMessage("Choose Backup Storage")
    public final static String CHOOSE_BACKUP_STORAGE = "Messages.choose-backup-storage";


    @I18NMessage("Choose Databases to Backup")
    public final static String CHOOSE_DATABASES_TO_BACKUP = "Labels.UI.choose-databases-to-backup";


    @I18NMessage("Choose Disk Safe(s)")
    public final static String CHOOSE_DISK_SAFES = "Labels.UI.choose-disk-safes";


    @I18NMessage("Choose Filesystems")
    public final static String CHOOSE_FILESYSTEMS = "Labels.UI.choose-filesystems";


    @I18NMessage("Choose Hours")
    public final static String CHOOSE_HOURS = "Messages.choose-hours";


    @I18NMessage("Choose License Type")
    public final static String CHOOSE_LICENSE_TYPE = "Labels.UI.choose-license-type";


    /**
     * The constant name is singular while the key and text are plural. Only the key matters for
     * lookup.
     */
    @I18NMessage("Choose Log Message Levels")
    public final static String CHOOSE_LOG_MESSAGE_LEVEL = "Labels.UI.choose-log-message-levels";


    @I18NMessage("Choose LVM Volume Groups")
    public final static String CHOOSE_LVM_VOLUME_GROUPS = "Labels.UI.choose-lvm-volume-groups";


    @I18NMessage("Choose Partition Tables")
    public final static String CHOOSE_PARTITION_TABLES = "Labels.UI.choose-partition-tables";
}
