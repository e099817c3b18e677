package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

/*
 * Pairs each message constant with its resource key and a default message annotation.
 */
public interface I18NStrings {
    /**
     * Fields in an interface are implicitly public, static and final, so "static final" adds
     * nothing. Each string is a resource key, and the annotation holds the default text for that
     * key.
     */
    @I18NMessage("Enabling this mode can drastically increase the amount of log messages generated.")
    static final String AGENT_ENABLE_DEBUGGING_TOOLTIP_3 = "Messages.agent-enable-debugging-tooltip-3";
    @I18NMessage("Debugging mode is disabled by default.")
    static final String AGENT_ENABLE_DEBUGGING_TOOLTIP_4 = "Messages.agent-enable-debugging-tooltip-4";
    /**
     * The whole message is the single argument. MessageFormat does not parse argument values, so
     * braces or apostrophes in the passed text appear unchanged.
     */
    @I18NMessage("{0}")
    static final String AGENT_ERROR_RESTORING_FILE = "Errors.Main.agent-error-restoring-file";
    @I18NMessage("Specifies whether or not to exclude secondary SQL Server databases.")
    static final String AGENT_EXCLUDE_SECONDARY_SQL_SERVER_TOOLTIP_1 = "Messages.agent-exclude-secondary-sql-server-tooltip-1";
    @I18NMessage("By default, secondary databases are not excluded.")
    static final String AGENT_EXCLUDE_SECONDARY_SQL_SERVER_TOOLTIP_2 = "Messages.agent-exclude-secondary-sql-server-tooltip-2";
    @I18NMessage("Agent failed to respond to challenge")
    static final String AGENT_FAILED_TO_RESPOND_TO_CHALLENGE = "Errors.Main.agent-failed-to-respond-to-challenge";
    @I18NMessage("Agent has Associations")
    static final String AGENT_HAS_ASSOCIATIONS = "Messages.UI.agent-has-associations";
    /**
     * Argument {0} fills the server parentheses and {1} fills the DiskSafe parentheses. Swapping
     * them at the call site swaps the names in the text.
     */
    @I18NMessage("Server ({0}) has been imported from the DiskSafe ({1})")
    static final String AGENT_HAS_BEEN_IMPORTED_FROM_THE_DISKSAFE = "Messages.UI.agent-has-been-imported-from-the-disksafe";
    @I18NMessage("Server Host Name/IP")
    static final String AGENT_HOSTNAME = "Labels.UI.agent-hostname";
    @I18NMessage("The server hostname is the address of the host running the Contoso agent. It must be either a resolvable hostname or an IP address, and can only be the same as any other server's hostname if the port number is different.")
    static final String AGENT_HOSTNAME_TOOLTIP = "Messages.UI.Tooltips.agent-hostname-tooltip";
    /**
     * The doubled apostrophes are MessageFormat quoting and render as single quotes around the
     * value. For example, 42 yields "Agent id '42' is invalid."
     */
    @I18NMessage("Agent id ''{0}'' is invalid.")
    static final String AGENT_ID_IS_INVALID = "Errors.API.agent-id-is-invalid";
    @I18NMessage("Agent ID on agent permissions should be the same ID as the agent being modified.")
    static final String AGENT_ID_ON_AGENT_PERMISSIONS_SHOULD_BE_THE_SAME_ID_AS_THE_AGENT_BEING_MODIFIED = "Messages.API.agent-id-on-agent-permissions-should-be-the-same-id-as-the-agent-being-modified";
    @I18NMessage("Agent ID should not be specified when setting permissions on a new agent, it will be auto-filled with the new agent's ID.")
    static final String AGENT_ID_SHOULD_NOT_BE_SPECIFIED_WHEN_SETTING_PERMISSIONS_ON_A_NEW_AGENT = "Messages.API.agent-id-should-not-be-specified-when-setting-permissions-on-a-new-agent";
    /**
     * The doubled apostrophes render as single quotes around the agent name. For example, "web01"
     * yields "Agent 'web01' is associated with a policy and cannot be removed."
     */
    @I18NMessage("Agent ''{0}'' is associated with a policy and cannot be removed.")
    static final String AGENT_IS_ASSOCIATED_WITH_A_POLICY = "Messages.UI.agent-is-associated-with-a-policy";
    @I18NMessage("Agent is already associated with another Disk Safe.")
    static final String AGENT_IS_ALREADY_ASSOCIATED_WITH_ANOTHER_DISK_SAFE = "Messages.UI.agent-is-already-associated-with-another-disk-safe";
    /**
     * AGENT_NOT_IN_RECOVERY_MODE uses this same key and default text, so an edit to one default
     * should be matched in the other.
     */
    @I18NMessage("Agent is not in recovery mode")
    static final String AGENT_IS_NOT_IN_RECOVERY_MODE = "Errors.Main.agent-is-not-in-recovery-mode";
    @I18NMessage("Agent is still associated with disk safes or policies.")
    static final String AGENT_IS_STILL_ASSOCIATED_WITH_DISK_SAFES_OR_POLICIES = "Messages.Main.agent-is-still-associated-with-disk-safes-or-policies";
    @I18NMessage("Agent Licenses")
    static final String AGENT_LICENSES = "Labels.UI.agent-licenses";
    @I18NMessage("Server licenses cannot be configured, since all the licenses are currently been used. Free some servers and try again.")
    static final String AGENT_LICENSES_CAN_NOT_BE_CONFIGURED = "Labels.UI.agent-licenses-can-not-be-configured";
    @I18NMessage("Specifies the path the agent will use to write a lock file.")
    static final String AGENT_LOCK_FILE_TOOLTIP_1 = "Messages.agent-lock-file-tooltip-1";
    @I18NMessage("The lock file is used to prevent more than one agent from running at the same time.")
    static final String AGENT_LOCK_FILE_TOOLTIP_2 = "Messages.agent-lock-file-tooltip-2";
    @I18NMessage("By default, the lock file is written to /var/run/cdp.lock")
    static final String AGENT_LOCK_FILE_TOOLTIP_3 = "Messages.agent-lock-file-tooltip-3";
    @I18NMessage("Specifies where on the filesystem the agent log files will be written to.")
    static final String AGENT_LOG_FILE_DIRECTORY_TOOLTIP_1 = "Messages.agent-log-file-directory-tooltip-1";
    @I18NMessage("By default, logs are written to a ''log'' subdirectory in the agent installation directory.")
    static final String AGENT_LOG_FILE_DIRECTORY_TOOLTIP_2 = "Messages.agent-log-file-directory-tooltip-2";
    /**
     * Takes two arguments, the first inside the parentheses. For example, ("web01", "started")
     * gives "AGENT(web01): started".
     */
    @I18NMessage("AGENT({0}): {1}")
    static final String AGENT_LOG_FILE_MESSAGE = "Messages.Main.agent-log-file-message";
    @I18NMessage("Specifies the largest size the agent log file can reach before it rolls over and a new file is created.")
    static final String AGENT_LOG_FILE_SIZE_LIMIT_TOOLTIP_1 = "Messages.agent-log-file-size-limit-tooltip-1";
    /**
     * 33,554,432 is 32 × 1024 × 1024 bytes, which is why the text calls it 32MB. The digit
     * grouping is literal text, not a formatted argument.
     */
    @I18NMessage("By default, the size is set to 33,554,432 (32MB)")
    static final String AGENT_LOG_FILE_SIZE_LIMIT_TOOLTIP_2 = "Messages.agent-log-file-size-limit-tooltip-2";
    @I18NMessage("Specifies the maximum number of historical log files the agent will keep before it starts deleting older log files.")
    static final String AGENT_LOG_FILES_TO_KEEP_TOOLTIP_1 = "Messages.agent-log-files-to-keep-tooltip-1";
    @I18NMessage("Setting the maximum to 0 will allow an unlimited number of log files to be created.")
    static final String AGENT_LOG_FILES_TO_KEEP_TOOLTIP_2 = "Messages.agent-log-files-to-keep-tooltip-2";
    @I18NMessage("By default, 10 log files are kept.")
    static final String AGENT_LOG_FILES_TO_KEEP_TOOLTIP_3 = "Messages.agent-log-files-to-keep-tooltip-3";
    @I18NMessage("Agent's public key matches stored public key, but agent rejected server's public key")
    static final String AGENT_MATCH_AND_SERVER_REJECTED = "Errors.Main.agents-public-key-matches-but-agent-rejected-servers-public-key";
    @I18NMessage("Sets the maximum number of simultaneous network connections the agent will accept at one time.")
    static final String AGENT_MAX_CONNECTIONS_TOOLTIP_1 = "Messages.agent-max-connections-tooltip-1";
    @I18NMessage("This is used to limit the amount of system resources the agent will use to process new connections.")
    static final String AGENT_MAX_CONNECTIONS_TOOLTIP_2 = "Messages.agent-max-connections-tooltip-2";
    @I18NMessage("By default, 32 connections are allowed.")
    static final String AGENT_MAX_CONNECTIONS_TOOLTIP_3 = "Messages.agent-max-connections-tooltip-3";
    @I18NMessage("Specifies the number of threads the HCP driver will use when creating snapshots.")
    static final String AGENT_MAX_DRIVER_THREADS_TOOLTIP_1 = "Messages.agent-max-driver-threads-tooltip-1";
    @I18NMessage("The number of threads is associated with the number of CPUs on the server.")
    static final String AGENT_MAX_DRIVER_THREADS_TOOLTIP_2 = "Messages.agent-max-driver-threads-tooltip-2";
    @I18NMessage("If this number is set to greater than the number of CPUs, then the count of CPUs is used instead of this number.")
    static final String AGENT_MAX_DRIVER_THREADS_TOOLTIP_3 = "Messages.agent-max-driver-threads-tooltip-3";
    @I18NMessage("By default, one thread per CPU is used.")
    static final String AGENT_MAX_DRIVER_THREADS_TOOLTIP_4 = "Messages.agent-max-driver-threads-tooltip-4";
    @I18NMessage("Server Name")
    static final String AGENT_NAME = "Labels.UI.agent-name";
    @I18NMessage("Agent name cannot be empty")
    static final String AGENT_NAME_CANNOT_BE_EMPTY = "Messages.UI.agent-name-cannot-be-empty";
    @I18NMessage("The agent name is a unique string identifying the agent for the Backup Manager users. It must be specified and cannot be the same as any other agent's name.")
    static final String AGENT_NAME_TOOLTIP = "Messages.UI.Tooltips.agent-name-tooltip";
    @I18NMessage("Specifies the nice scheduling priority for the agent.")
    static final String AGENT_NICE_PRIORITY_TOOLTIP_1 = "Messages.agent-nice-priority-tooltip-1";
    @I18NMessage("The nice priority raises or lowers the scheduling priority of the running agent process.")
    static final String AGENT_NICE_PRIORITY_TOOLTIP_2 = "Messages.agent-nice-priority-tooltip-2";
    /**
     * The stated range spans 40 values, from -20 to 19, with 0 as the default given in
     * AGENT_NICE_PRIORITY_TOOLTIP_4.
     */
    @I18NMessage("Niceness values range from -20 (most favorable) to 19 (least favorable).")
    static final String AGENT_NICE_PRIORITY_TOOLTIP_3 = "Messages.agent-nice-priority-tooltip-3";
    @I18NMessage("By default, the agent process runs with a nice priority of 0")
    static final String AGENT_NICE_PRIORITY_TOOLTIP_4 = "Messages.agent-nice-priority-tooltip-4";
    @I18NMessage("Agent not found")
    static final String AGENT_NOT_FOUND = "Messages.API.agent-not-found";
    /**
     * Shares its key with AGENT_IS_NOT_IN_RECOVERY_MODE, and both carry the same default text.
     * Whichever constant a caller uses, lookup resolves to the same entry, so the two defaults
     * should change together.
     */
    @I18NMessage("Agent is not in recovery mode")
    static final String AGENT_NOT_IN_RECOVERY_MODE = "Errors.Main.agent-is-not-in-recovery-mode";
    @I18NMessage("Server not selected")
    static final String AGENT_NOT_SELECTED = "Labels.UI.agent-not-selected";
    @I18NMessage("Error, agent not supported, please upgrade agent.")
    static final String AGENT_NOT_SUPPORTED = "Errors.Main.error-agent-not-supported";
    @I18NMessage("Agent Options")
    static final String AGENT_OPTIONS = "Labels.UI.agent-options";
    /**
     * In MessageFormat a doubled apostrophe renders as one, and the arguments go in order stored,
     * then agent. For example, (4, 1) gives "Agent's OS type does not match the stored OS type
     * (stored: 4, agent: 1)".
     */
    @I18NMessage("Agent''s OS type does not match the stored OS type (stored: {0}, agent: {1})")
    static final String AGENT_OS_TYPE_DOES_NOT_MATCH_STORED = "Errors.Main.agent-os-type-does-not-match-stored";
    @I18NMessage("Specifies the path the agent will use to write a process ID file for the running agent.")
    static final String AGENT_PID_FILE_TOOLTIP_1 = "Messages.agent-pid-file-tooltip-1";
    @I18NMessage("The process ID (PID) file contains the process ID number for the remote agent.")
    static final String AGENT_PID_FILE_TOOLTIP_2 = "Messages.agent-pid-file-tooltip-2";
    @I18NMessage("By default, the PID file is written to /var/run/cdp.pid")
    static final String AGENT_PID_FILE_TOOLTIP_3 = "Messages.agent-pid-file-tooltip-3";
    @I18NMessage("Agent Port")
    static final String AGENT_PORT = "Labels.UI.agent-port";
    @I18NMessage("The agent port number is the port on the host running the Contoso agent on which the agent is listening for incoming connections.")
    static final String AGENT_PORT_NUMBER_TOOLTIP = "Messages.UI.Tooltips.agent-port-number-tooltip";
    @I18NMessage("Sets the port the agent will use to listen for network requests.")
    static final String AGENT_PORT_NUMBER_TOOLTIP_1 = "Messages.agent-port-number-tooltip-1";
    @I18NMessage("By default, the port is set to 1167.")
    static final String AGENT_PORT_NUMBER_TOOLTIP_2 = "Messages.agent-port-number-tooltip-2";
    /**
     * The key contains spaces, unlike the hyphenated keys around it. Any resource entry has to use
     * this exact string for lookup to match it.
     */
    @I18NMessage("Agent proxy Interrupted")
    static final String AGENT_PROXY_INTERRUPTED = "Messages.Main.proxy-agent proxy interrupted";
    @I18NMessage("Specifies whether or not the agent should run in recovery mode.")
    static final String AGENT_RECOVERY_MODE_TOOLTIP_1 = "Messages.agent-recovery-mode-tooltip-1";
    @I18NMessage("In recovery mode, the agent will accept inbound connections from any Backup Manager without authentication.")
    static final String AGENT_RECOVERY_MODE_TOOLTIP_2 = "Messages.agent-recovery-mode-tooltip-2";
    @I18NMessage("Recovery mode is disabled by default.")
    static final String AGENT_RECOVERY_MODE_TOOLTIP_3 = "Messages.agent-recovery-mode-tooltip-3";
    @I18NMessage("If the agent has been re-installed, the stored public key will need to be reset")
    static final String AGENT_REINSTALL_RESET_PUBLIC_KEY = "Messages.UI.agent-reinstall-reset-public-key";
    @I18NMessage("Agent's public key does not match stored public key, and agent rejected server's public key")
    static final String AGENT_REJECTED_AND_SERVER_REJECTED = "Errors.Main.agents-public-key-does-not-match-and-agent-rejected-servers-public-key";
    @I18NMessage("Agent reported error during backup operation")
    static final String AGENT_REPORTED_BACKUP_NOT_SUCCESSFUL = "Errors.Main.agent-reported-backup-not-successful";
    @I18NMessage("Agent reported error during requested operation")
    static final String AGENT_REPORTED_REQUEST_NOT_SUCCESSFUL = "Errors.Main.agent-reported-request-not-successful";
    @I18NMessage("Agent software found, but ignored.")
    static final String AGENT_SOFTWARE_FOUND_BUT_IGNORED = "Messages.agent-software-found-but-ignored";
    @I18NMessage("Agent successfully deployed!")
    static final String AGENT_SUCCESSFULLY_DEPLOYED = "Messages.Deployment.agent-successfully-deployed";
    @I18NMessage("Sets whether or not to use synchronous IO mode when reading blocks during backups.")
    static final String AGENT_SYNCHRONOUS_IO_MODE_TOOLTIP_1 = "Messages.agent-synchronous-io-mode-tooltip-1";
    @I18NMessage("This is typically only used to work-around problems when using encryption.")
    static final String AGENT_SYNCHRONOUS_IO_MODE_TOOLTIP_2 = "Messages.agent-synchronous-io-mode-tooltip-2";
    @I18NMessage("Synchronous IO mode is disabled by default.")
    static final String AGENT_SYNCHRONOUS_IO_MODE_TOOLTIP_3 = "Messages.agent-synchronous-io-mode-tooltip-3";
    /**
     * Takes three arguments in positional order. For example, (7, 3, "done") gives
     * "TASK(7-3)-AGENT: done".
     */
    @I18NMessage("TASK({0}-{1})-AGENT: {2}")
    static final String AGENT_TASK_LOG_MESSAGE = "Messages.Errors.Main.base-agent-task-log-message";
    /**
     * Like AGENT_ERROR_RESTORING_FILE, the default is only the first argument, so the rendered
     * text is whatever the caller passes.
     */
    @I18NMessage("{0}")
    static final String AGENT_TASK_MESSAGE_STRING = "Messages.Main.agent-task-message-string";
    @I18NMessage("Specifies whether or not to truncate SQL Server transaction logs prior to replicating data.")
    static final String AGENT_TRUNCATE_SQL_TOOLTIP_1 = "Messages.agent-truncate-sql-tooltip-1";
    @I18NMessage("By default, SQL Server logs are not truncated.")
    static final String AGENT_TRUNCATE_SQL_TOOLTIP_2 = "Messages.agent-truncate-sql-tooltip-2";
    @I18NMessage("Server Type")
    static final String AGENT_TYPE = "Messages.agent-type";
    @I18NMessage("Agent Version")
    static final String AGENT_VERSION = "Labels.UI.agent-version";
    /**
     * Only {0} is substituted, and "4.2" is fixed text rather than a placeholder. For example, 4.1
     * gives "Agent version is 4.1. It is recommended to use Agent version 4.2 or later for faster
     * file restores."
     */
    @I18NMessage("Agent version is {0}. It is recommended to use Agent version 4.2 or later for faster file restores.")
    static final String AGENT_VERSION_IS_X_IT_IS_RECOMMENDED_TO_USE_AGENT_VERSION_Y_OR_LATER_FOR_FASTER_FILE_RESTORES = "Messages.Main.agent-version-is-x-it-is-recommended-to-use-agent-version-y-or-later-for-faster-file-restores";
    @I18NMessage("Specifies whether or not to use differential VSS copies.")
    static final String AGENT_VSS_COPY_TOOLTIP_1 = "Messages.agent-vss-copy-tooltip-1";
    @I18NMessage("By default, full VSS copies are used.")
    static final String AGENT_VSS_COPY_TOOLTIP_2 = "Messages.agent-vss-copy-tooltip-2";
    @I18NMessage("Agents")
    static final String AGENTS = "Labels.UI.agents";
    @I18NMessage("Agent's public key does not match the stored public key")
    static final String AGENTS_PUBLIC_KEY_DOES_NOT_MATCH_STORED = "Errors.Main.agents-public-key-does-not-match-the-stored-public-key";
    @I18NMessage("w/ Database Addons (Used/Licensed)")
    static final String AGENTS_WITH_DATABASE_ADDONS = "Labels.UI.agents-with-database-addons";
    /**
     * This default ends in a space and is an incomplete sentence. A value appended after it stays
     * separated by that space, so trimming it would run the words together.
     */
    @I18NMessage("Notify if the server has not been backed up for ")
    static final String AGETN_NOT_BEING_BACKUP_SINCE = "Messages.UI.notify-if-server-has-not-been-backed-up-for";

    @I18NMessage("Alert")
    static final String ALERT = "Labels.UI.alert";
    @I18NMessage("Error one or more database events failed to restore")
    static final String ALERT_EVENT_FAILED = "Alerts.Main.error-restoring-mysql-event";
    @I18NMessage("Alert Message")
    static final String ALERT_MESSAGE = "Labels.Main.alert-message";
    @I18NMessage("Error one or more database stored procedures or functions failed to restore")
    static final String ALERT_ROUTINE_FAILED = "Alerts.Main.error-restoring-mysql-routine";
    @I18NMessage("Alert Time")
    static final String ALERT_TIME = "Labels.UI.alert-time";
    @I18NMessage("Error one or more database triggers failed to restore")
    static final String ALERT_TRIGGER_FAILED = "Alerts.Main.error-restoring-mysql-trigger";

    @I18NMessage("Alerts")
    static final String ALERTS = "Labels.UI.alerts";

    @I18NMessage("Backup Managers are online")
    static final String ALL_CDP_SERVERS_ARE_ONLINE = "Messages.UI.all-cdp-servers-are-online";

    /**
     * The doubled apostrophes render as quotes around the component name. The trailing space is
     * part of the default text, so anything appended after it stays separated.
     */
    @I18NMessage("All ''{0}'' licenses are in use ")
    static final String ALL_COMPONENT_LICENSES_ARE_IN_USE = "Messages.Main.all-component-licenses-are-in-use";

    @I18NMessage("All Devices")
    static final String ALL_DEVICES = "Labels.UI.all-devices";

    @I18NMessage("Disks are OK")
    static final String ALL_DISKS_ARE_OK = "Messages.UI.all-disks-are-ok";

    @I18NMessage("ALL LOGIN ATTEMPTS WILL FAIL.")
    static final String ALL_LOGIN_ATTEMPTS_WILL_FAIL = "Messages.UI.all-login-attempts-will-fail";
    /**
     * The trailing space is part of the default text. For example, "Tasks" yields "Tasks OK " with
     * the space kept.
     */
    @I18NMessage("{0} OK ")
    static final String ALL_OK = "Labels.Main.all-ok";
    @I18NMessage("Policies are OK")
    static final String ALL_POLICIES_ARE_OK = "Labels.UI.all-policies-are-ok";
    @I18NMessage("All running and queued tasks have been instructed to cancel their current operations. Tasks may take serveral seconds to stop.")
    static final String ALL_RUNNING_AND_QUEUED_TASKS_HAVE_BEEN_INSTRUCTED_TO_CANCEL_THEIR_CURRENT_OPERATIONS = "Messages.UI.all-running-and-queued-tasks-have-been-instructed-to-cancel-their-current-operations";
    @I18NMessage("The disk safe has specific devices selected for backup and all of them are disabled")
    static final String ALL_SELECTED_DEVICES_DISABLED = "Errors.Main.all-selected-devices-disabled";

    @I18NMessage("All super users cannot be deleted")
    static final String ALL_SUPER_USERS_CANNOT_BE_DELETED = "Errors.Main.all-super-users-cannot-be-deleted";
    /**
     * The trailing space is part of the default text and is kept in the rendered message.
     */
    @I18NMessage("All Tasks In Report OK ")
    static final String ALL_TASKS_IN_REPORT_OK = "Labels.Main.all-task-in-report-ok";
    @I18NMessage("All users logging into the Backup Manager will be administrators (super-users). Default for new installs.")
    static final String ALL_USERS_LOGGING_INTO_THE_CDP_SERVER_WILL_BE_ADMINISTRATORS = "Labels.UI.all-users-logging-into-the-cdp-server-will-be-administrators";

    @I18NMessage("Volumes are OK")
    static final String ALL_VOLUMES_ARE_OK = "Messages.UI.all-volumes-are-ok";
    @I18NMessage("Allocated Blocks")
    static final String ALLOCATED_BLOCKS = "Labels.UI.allocated-blocks";
    @I18NMessage("Allow Control Panel Users to Restore Databases")
    static final String ALLOW_CONTROL_PANEL_USERS_TO_RESTORE_DATABASES = "Labels.UI.allow-control-panel-users-to-restore-databases";

    @I18NMessage("Allow Control Panels")
    static final String ALLOW_CONTROL_PANELS = "Labels.UI.allow-control-panels";
    @I18NMessage("Allow Database Backups")
    static final String ALLOW_DATABASE_BACKUPS = "Messages.allow-database-backups";
    @I18NMessage("Allow File Excludes")
    static final String ALLOW_FILE_EXCLUDES = "Labels.UI.allow-file-excludes";

    @I18NMessage("Allow Recovery Point Archiving")
    static final String ALLOW_RECOVERY_POINT_ARCHIVING = "Labels.UI.allow-recovery-point-archiving";

    @I18NMessage("Allow restoring of root owned files")
    static final String ALLOW_RESTORING_OF_ROOT_OWNED_FILES = "Labels.UI.allow-restoring-of-root-owned-files";
    @I18NMessage("Allowed")
    static final String ALLOWED = "Messages.UI.allowed";

    /**
     * The two spaces before {0} are part of the default text and appear in the output. For
     * example, 5 gives "Allowed number of agents:  5".
     */
    @I18NMessage("Allowed number of agents:  {0}")
    static final String ALLOWED_AGENT_COUNT_MESSAGE = "Messages.Main.allowed-agent-count";
    @I18NMessage("Alternate Database Name")
    static final String ALTERNATE_DATABASE_NAME = "Labels.UI.alternate-database-name";

    @I18NMessage("Alternate database name, mdf file path and ldf file path are required for alternate database restore.")
    static final String ALTERNATE_DATABASE_NAME_ALTERNATE_MDF_PATH_AND_ALTERNATE_LDF_PATH_ARE_REQUIRED_FOR_ALTERNATE_DATABASE_RESTORE = "Labels.UI.alternate-database-name-mdf-and-ldf-file-path-are-required-for-alternate-db-restore";
    @I18NMessage("Alternate databases must be uniquely mapped to the original databases")
    static final String ALTERNATE_DATABASES_MUST_BE_UNIQUELY_MAPPED_TO_THE_ORIGINAL_DATABASES = "Labels.UI.alternate-databases-must-be-uniquely-mapped-to-original-databases";

    @I18NMessage("Alternate DB Names")
    static final String ALTERNATE_DB_NAMES = "Labels.UI.alternate-db-names";

    @I18NMessage("Alternate File Path")
    static final String ALTERNATE_FILE_PATH = "Labels.UI.alternate-file-path";

    @I18NMessage("Alternate Agent")
    static final String ALTERNATE_HOST_AGENT = "Labels.UI.alternate-host-agent";

}
