package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

/**
 * Each constant is a lookup key and its annotation carries the default English text. Translations
 * find a message by the key string, so changing a key's value detaches every existing translation
 * even when the text stays the same. Renaming the Java constant only affects callers. Interface
 * fields are implicitly public static final, so the modifiers here add nothing.
 */
public interface I18NStrings {

    /**
     * Messages in this group take three arguments: the task ID as {0}, then {1} and {2} inside the
     * parentheses. A caller passing fewer leaves the unfilled placeholders visible in the output.
     */
    @I18NMessage("Removing restored database table trigger information for historical task ID {0} ({1} / {2})")
    public static final String REMOVING_RESTORED_DATABASE_TABLE_TRIGGER_INFORMATION_FOR_HISTORICAL_TASK_ID = "Messages.removing-restored-database-table-trigger-information-for-historical-task-id";


    @I18NMessage("Removing restored database view information for historical task ID {0} ({1} / {2})")
    public static final String REMOVING_RESTORED_DATABASE_VIEW_INFORMATION_FOR_HISTORICAL_TASK_ID = "Messages.removing-restored-database-view-information-for-historical-task-id";

    @I18NMessage("Removing restored file information for historical task ID {0} ({1} / {2})")
    public static final String REMOVING_RESTORED_FILE_INFORMATION_FOR_HISTORICAL_TASK_ID = "Messages.removing-restored-file-information-for-historical-task-id";

    @I18NMessage("Removing restored VSS component child information for historical task ID {0} ({1} / {2})")
    public static final String REMOVING_RESTORED_VSSCOMPONENT_CHILD_INFORMATION_FOR_HISTORICAL_TASK_ID = "Messages.removing-restored-vsscomponent-child-information-for-historical-task-id";

    @I18NMessage("Removing restored VSS component information for historical task ID {0} ({1} / {2})")
    public static final String REMOVING_RESTORED_VSSCOMPONENT_INFORMATION_FOR_HISTORICAL_TASK_ID = "Messages.removing-restored-vsscomponent-information-for-historical-task-id";

    /**
     * Unlike the historical-task messages around it, this takes only the task ID, with no {1} or
     * {2}.
     */
    @I18NMessage("Removing scheduled task ID {0}")
    public static final String REMOVING_SCHEDULED_TASK_ID = "Messages.removing-scheduled-task-id";

    @I18NMessage("Removing stored data for historical task ID {0} ({1} / {2})")
    public static final String REMOVING_STORED_DATA_FOR_HISTORICAL_TASK_ID = "Messages.removing-stored-data-for-historical-task-id";

    /**
     * This is the scheduled-task counterpart of REMOVING_STORED_DATA_FOR_HISTORICAL_TASK_ID and
     * takes the same three arguments.
     */
    @I18NMessage("Removing stored data for scheduled task ID {0} ({1} / {2})")
    public static final String REMOVING_STORED_DATA_FOR_SCHEDULED_TASK_ID = "Messages.removing-stored-data-for-scheduled-task-id";

    /**
     * Takes the same three arguments as the other historical-task removal messages, despite the
     * lowercase "id" in the text.
     */
    @I18NMessage("Removing stored log messages for historical task id {0} ({1} / {2})")
    public static final String REMOVING_STORED_LOG_MESSAGES_FOR_HISTORICAL_TASK_ID = "Messages.removing-stored-log-messages-for-historical-task-id";

    @I18NMessage("Removing task alert log message associations for historical task ID {0} ({1} / {2})")
    public static final String REMOVING_TASK_ALERT_LOG_MESSAGE_ASSOCIATIONS_FOR_HISTORICAL_TASK_ID = "Messages.removing-task-alert-log-message-associations-for-historical-task-id";

    @I18NMessage("Removing task alerts for historical task ID {0} ({1} / {2})")
    public static final String REMOVING_TASK_ALERTS_FOR_HISTORICAL_TASK_ID = "Messages.removing-task-alerts-for-historical-task-id";

    @I18NMessage("Removing task alerts on protected control panel instance for historical task ID {0} ({1} / {2})")
    public static final String REMOVING_TASK_ALERTS_ON_PROTECTED_CONTROL_PANEL_INSTANCE_FOR_HISTORICAL_TASK_ID = "Messages.removing-task-alerts-on-protected-control-panel-instance-for-historical-task-id";

    @I18NMessage("Removing task alerts on restored database for historical task ID {0} ({1} / {2})")
    public static final String REMOVING_TASK_ALERTS_ON_RESTORED_DATABASE_FOR_HISTORICAL_TASK_ID = "Messages.removing-task-alerts-on-restored-database-for-historical-task-id";

    @I18NMessage("Removing task alerts on restored database stored procedure for historical task ID {0} ({1} / {2})")
    public static final String REMOVING_TASK_ALERTS_ON_RESTORED_DATABASE_STORED_PROCEDURE_FOR_HISTORICAL_TASK_ID = "Messages.removing-task-alerts-on-restored-database-stored-procedure-for-historical-task-id";

    @I18NMessage("Removing task alerts on restored database table for historical task ID {0} ({1} / {2})")
    public static final String REMOVING_TASK_ALERTS_ON_RESTORED_DATABASE_TABLE_FOR_HISTORICAL_TASK_ID = "Messages.removing-task-alerts-on-restored-database-table-for-historical-task-id";

    @I18NMessage("Removing task alerts on restored database view for historical task ID {0} ({1} / {2})")
    public static final String REMOVING_TASK_ALERTS_ON_RESTORED_DATABASE_VIEW_FOR_HISTORICAL_TASK_ID = "Messages.removing-task-alerts-on-restored-database-view-for-historical-task-id";

    /**
     * Takes three arguments like the historical-task removal messages, with the scheduled task's
     * ID in {0}.
     */
    @I18NMessage("Removing task schedules for scheduled task ID {0} ({1} / {2})")
    public static final String REMOVING_TASK_SCHEDULES_FOR_SCHEDULED_TASK_ID = "Messages.removing-task-schedules-for-scheduled-task-id";

    /**
     * {0} is filled with the cutoff. MessageFormat chooses how to render it from the argument's
     * type and the active locale, so a date object and a preformatted string may display
     * differently.
     */
    @I18NMessage("Removing tasks that completed on or before {0}")
    public static final String REMOVING_TASKS_THAT_COMPLETED_ON_OR_BEFORE_DATE = "Messages.removing-tasks-that-completed-on-or-before-date";

    /**
     * The doubled apostrophes follow MessageFormat-style quoting and print as single quotes around
     * the value. A lone apostrophe would open a quoted section, and the placeholder inside it
     * would print literally instead of being replaced.
     */
    @I18NMessage("Removing volume ''{0}''")
    public static final String REMOVING_VOLUME = "Messages.UI.removing-volume";

    @I18NMessage("Repair")
    public static final String REPAIR = "Labels.UI.repair";

    @I18NMessage("Replace existing schedules")
    public static final String REPLACE_EXISTING_SCHEDULES = "Labels.UI.replace-existing-schedules";

    @I18NMessage("Replica")
    public static final String REPLICA = "Labels.UI.replica";

    @I18NMessage("Replicating")
    public static final String REPLICATING = "Labels.UI.replicating";

    /**
     * {0} is inserted without quotes, unlike REPORT_DETAILS_FOR, which wraps its argument in
     * quotes.
     */
    @I18NMessage("Replication Details for {0}")
    public static final String REPLICATION_DETAILS_FOR = "Labels.UI.replication-details-for";

    @I18NMessage("Replication Frequency")
    public static final String REPLICATION_FREQUENCY = "Labels.UI.replication-frequency";

    /**
     * {0} is the minimum interval being enforced. The caller supplies its display form.
     */
    @I18NMessage("Replication frequency cannot be more frequent than {0}")
    public static final String REPLICATION_FREQUENCY_CANNOT_BE_MORE_FREQUENT_THAN = "Messages.UI.replication-frequency-cannot-be-more-frequent-than";

    /**
     * The message names the type ReplicationFrequencyLimitValue as literal text. Renaming that
     * type leaves this message pointing at a name that no longer exists.
     */
    @I18NMessage("Replication frequency limit attribute value is invalid. It can only be of type ReplicationFrequencyLimitValue")
    public static final String REPLICATION_FREQUENCY_LIMIT_ATTRIBUTE_VALUE_IS_INVALID = "Errors.DiskSafe.replication-frequency-limit-attribute-value-is-invalid";

    /**
     * {0} receives the limit value that the requested frequency went past.
     */
    @I18NMessage("Replication frequency limit exceeds restriction (Limit: {0})")
    public static final String REPLICATION_FREQUENCY_LIMIT_EXCEEDS_RESTRICTION = "Errors.DiskSafe.replication-frequency-limit-exceeds-restriction";

    @I18NMessage("Replication Limit")
    public static final String REPLICATION_LIMIT = "Labels.UI.replication-limit";

    /**
     * This is kept separate from the plain label so translators control the colon and its spacing.
     * Some languages place or space it differently.
     */
    @I18NMessage("Replication Limit:")
    public static final String REPLICATION_LIMIT_WITH_COLON = "Labels.UI.replication-limit-with-colon";

    @I18NMessage("Replication Run Time")
    public static final String REPLICATION_RUN_TIME = "Labels.UI.replication-run-time";

    @I18NMessage("Replication Schedule")
    public static final String REPLICATION_SCHEDULE = "Labels.UI.replication-schedule";

    /**
     * Takes the same single argument as REPLICATION_FREQUENCY_CANNOT_BE_MORE_FREQUENT_THAN, but
     * under its own key and wording.
     */
    @I18NMessage("Replication schedule cannot be more frequent than {0}")
    public static final String REPLICATION_SCHEDULE_CANNOT_BE_MORE_THAN = "Messages.UI.replication-schedule-cannot-be-more-than";

    /**
     * {0} names the schedule kind and is inserted mid-sentence. The text supplies "a" before it
     * and the period after it.
     */
    @I18NMessage("Replication schedule is running on a {0} schedule.")
    public static final String REPLICATION_SCHEDULE_IS_SET = "Labels.UI.replication-schedule-is-set";

    @I18NMessage("Replication Statistics")
    public static final String REPLICATION_STATISTICS = "Labels.UI.replication-statistics";

    @I18NMessage("Report")
    public static final String REPORT = "Labels.UI.report";

    @I18NMessage("Report completed successfully")
    public static final String REPORT_COMPLETED_SUCCESSFULLY = "Messages.UI.report-completed-successfully";

    @I18NMessage("Report completed with alerts")
    public static final String REPORT_COMPLETED_WITH_ALERTS = "Messages.UI.report-completed-with-alerts";

    /**
     * The doubled apostrophes put quotes around the report name in the output.
     */
    @I18NMessage("Report Details for ''{0}''")
    public static final String REPORT_DETAILS_FOR = "Labels.UI.report-details-for";

    @I18NMessage("Report Filters")
    public static final String REPORT_FILTERS = "Labels.UI.report-filters";

    @I18NMessage("Report has no owner")
    public static final String REPORT_HAS_NO_OWNER = "Messages.report-has-no-owner";

    /**
     * The 255 limit is written into the text rather than passed as an argument. If the length
     * check it reports changes, this text must be updated by hand.
     */
    @I18NMessage("Report name can not be greater than 255 characters")
    public static final String REPORT_NAME_CAN_NOT_BE_GREATER_THAN = "Messages.UI.report-name-can-not-be-greater-than";

    @I18NMessage("Report name can not scripting references ")
    public static final String REPORT_NAME_CAN_NOT_HAVE_HTML_REFERENCES = "Messages.UI.report-name-can-not-have-script-references";

    @I18NMessage("Report Options")
    public static final String REPORT_OPTIONS = "Labels.UI.report-options";

    /**
     * The argument is quoted the same way as in REPORT_DETAILS_FOR.
     */
    @I18NMessage("Report Preview for ''{0}''")
    public static final String REPORT_PREVIEW_FOR = "Labels.UI.report-preview-for";

    /**
     * As with the report name, the 255-character limit is part of the text. It will not follow a
     * change to the actual check.
     */
    @I18NMessage("Report subject can not be greater than 255 characters")
    public static final String REPORT_SUBJECT_CAN_NOT_BE_GREATER_THAN = "Messages.UI.report-subject-name-can-not-be-greater-than";

    @I18NMessage("Report subject can not scripting references ")
    public static final String REPORT_SUBJECT_CAN_NOT_HAVE_HTML_REFERENCES = "Messages.UI.report-subject-can-not-have-script-references";

    /**
     * The trailing space after the colon is part of the stored text. Callers that append the
     * summary directly after it rely on that space.
     */
    @I18NMessage("Report Summary: ")
    public static final String REPORT_SUMMARY = "Labels.Main.report-summary";

    @I18NMessage("Reporting")
    public static final String REPORTING = "Labels.UI.reporting";

    @I18NMessage("Re-Push Data Center Console users and groups to the Backup Manager")
    public static final String REPUSH_ENTERPRISE_CONSOLE_USERS_AND_GROUPS_TO_CDP_SERVER = "Labels.UI.repush-enterprise-console-users-and-groups-to-cdp-server";

    @I18NMessage("Request Cancelled")
    public static final String REQUEST_CANCELLED = "Messages.UI.request-cancelled";

    @I18NMessage("Rerun Task")
    public static final String RERUN_TASK = "Labels.UI.rerun-task";

    @I18NMessage("Reset")
    public static final String RESET = "Labels.UI.reset";

    @I18NMessage("Resetting the filter will display all available items in the main pane.")
    public static final String RESET_FILTER_TOOLTIP = "Messages.UI.Tooltips.reset-filter-tooltip";

    @I18NMessage("Reset Public Key")
    public static final String RESET_PUBLIC_KEY = "Labels.UI.reset-public-key";

    @I18NMessage("Resetting agent's public key")
    public static final String RESETTING_AGENT_PUBLIC_KEY = "Messages.main.resetting-agent-public-key";

    @I18NMessage("Resetting Public Key")
    public static final String RESETTING_PUBLIC_KEY = "Messages.UI.resetting-public-key";

    @I18NMessage("Resize Filesystems After Restore")
    public static final String RESIZE_FILESYSTEMS_AFTER_RESTORE = "Labels.UI.resize-filesystems-after-restore";

    @I18NMessage("Resize the filesystems after the restore is performed")
    public static final String RESIZE_THE_FILESYSTEMS_AFTER_THE_RESTORE_IS_PERFORMED = "Messages.UI.resize-the-filesystems-after-the-restore-is-performed";

    @I18NMessage("Truncated from file system resize")
    public static final String RESIZED_DEVICE_BLOCKS = "Labels.UI.resized-device-blocks";

    @I18NMessage("Resizing Filesystems After Restore")
    public static final String RESIZING_FILESYSTEMS_AFTER_RESTORE = "Labels.UI.resizing-filesystems-after-restore";

    @I18NMessage("Resolve server host name")
    public static final String RESOLVE_SERVER_HOST_NAME = "Messages.resolve-server-host-name";

    /**
     * {0} is the resolved address. There is no quoting, so the value appears directly after the
     * colon.
     */
    @I18NMessage("Resolved hostname to: {0}")
    public static final String RESOLVED_HOSTNAME_TO = "Messages.UI.resolved-hostname-to";

    @I18NMessage("Resolving Internet Address")
    public static final String RESOLVING_INTERNET_ADDRESS = "Labels.UI.resolving-internet-address";

    @I18NMessage("Resolving server host name...")
    public static final String RESOLVING_SERVER_HOST_NAME = "Messages.resolving-server-host-name";

    @I18NMessage("Restart Backup Manager")
    public static final String RESTART_CDP_SERVER = "Labels.UI.restart-cdp-server";

    @I18NMessage("Restart DCC Server")
    public static final String RESTART_DCC_SERVER = "Labels.UI.restart-dcc-server";

    /**
     * The text opens with "Otherwise", so it reads correctly only when shown after another
     * sentence.
     */
    @I18NMessage("Otherwise this page will automatically redirect when the server resumes.")
    public static final String RESTART_REDIRECT_MESSAGE = "Messages.UI.restart-redirect-message";

    @I18NMessage("Restart Web Server")
    public static final String RESTART_WEB_SERVER = "Labels.UI.restart-web-server";

    @I18NMessage("Changing the web server options requires the web server to be restarted.")
    public static final String RESTART_WEB_SERVER_WARNING = "Messages.UI.restart-web-server-warning";

    @I18NMessage("Restarting Web Server")
    public static final String RESTARTING_WEB_SERVER = "Labels.UI.restarting-web-server";

    @I18NMessage("Restore")
    public static final String RESTORE = "Labels.UI.restore";

    @I18NMessage("Restore backup to agent")
    public static final String RESTORE_BACKUP_TO_AGENT = "Labels.UI.restore-backup-to-agent";

    @I18NMessage("Restore complete")
    public static final String RESTORE_COMPLETE = "Messages.Main.restore-complete";

    @I18NMessage("Restore completed successfully")
    public static final String RESTORE_COMPLETED_SUCCESSFULLY = "Labels.UI.restore-completed-successfully";

    @I18NMessage("Restore completed with alerts")
    public static final String RESTORE_COMPLETED_WITH_ALERTS = "Labels.UI.restore-completed-with-alerts";

    @I18NMessage("Restore Control Panel User Data")
    public static final String RESTORE_CONTROL_PANEL_USER_DATA = "Labels.Main.restore-control-panel-user-data";

    @I18NMessage("Restore Databases")
    public static final String RESTORE_DATABASES = "Labels.UI.restore-databases";

    /**
     * This text matches RESTORE_DATABASES, but the key is separate. That lets a translation differ
     * between the label and the task name.
     */
    @I18NMessage("Restore Databases")
    public static final String RESTORE_DATABASES_TASK = "Messages.Main.restore-databases-task";

    @I18NMessage("Restore Details for {0}")
    public static final String RESTORE_DETAILS_FOR = "Labels.UI.restore-details-for";

    @I18NMessage("Restore Exchange")
    public static final String RESTORE_EXCHANGE = "Labels.UI.restore-exchange";

    /**
     * This text duplicates RESTORE_EXCHANGE under its own key, so each use can be translated
     * independently.
     */
    @I18NMessage("Restore Exchange")
    public static final String RESTORE_EXCHANGE_TASK = "Labels.UI.restore-exchange-task";

    @I18NMessage("Restore Files")
    public static final String RESTORE_FILES = "Labels.UI.restore-files";

    @I18NMessage("Restore files as a tar")
    public static final String RESTORE_FILES_AS_A_TAR = "Labels.UI.restore-files-as-a-tar";

    @I18NMessage("Restore files as a zip")
    public static final String RESTORE_FILES_AS_A_ZIP = "Labels.UI.restore-files-as-a-zip";

    /**
     * Same wording as RESTORE_FILES under a different key. Merging the two would force one
     * translation on both contexts.
     */
    @I18NMessage("Restore Files")
    public static final String RESTORE_FILES_TASK = "Messages.Main.restore-files-task";

    @I18NMessage("The location specified is invalid for the destination")
    public static final String RESTORE_LOCATION_IS_INVALID_FOR_AGENT_OS = "Messages.UI.restore-location-is-invalid-for-agent-os";

    @I18NMessage("Restore LVM Volume Groups")
    public static final String RESTORE_LVM_VOLUME_GROUPS = "Labels.UI.restore-lvm-volume-groups";

    @I18NMessage("Restore all NTFS ACLs")
    public static final String RESTORE_NTFS_ACLS = "Labels.UI.restore-ntfs-acls";

    @I18NMessage("Restore Discretionary ACLs (File Permissions)")
    public static final String RESTORE_NTFS_DACLS = "Labels.UI.restore-ntfs-dacls";

    @I18NMessage("Restore System ACLs (Audit Rules)")
    public static final String RESTORE_NTFS_SACLS = "Labels.UI.restore-ntfs-sacls";

    @I18NMessage("Restore Options")
    public static final String RESTORE_OPTIONS = "Labels.UI.restore-options";

    @I18NMessage("Restore Partition Tables")
    public static final String RESTORE_PARTITION_TABLES = "Labels.UI.restore-partition-tables";

    @I18NMessage("Restore Run Time")
    public static final String RESTORE_RUN_TIME = "Labels.UI.restore-run-time";

    @I18NMessage("Restore scheduled")
    public static final String RESTORE_SCHEDULED = "Messages.UI.restore-scheduled";

    @I18NMessage("Restore Selected")
    public static final String RESTORE_SELECTED = "Labels.UI.restore-selected";

    @I18NMessage("Restore Settings")
    public static final String RESTORE_SETTINGS = "Labels.UI.restore-settings";

    @I18NMessage("Restore Software RAID Devices")
    public static final String RESTORE_SOFTWARE_RAID_DEVICES = "Labels.UI.restore-software-raid-devices";

    @I18NMessage("Restore Storage Configuration")
    public static final String RESTORE_STORAGE_CONFIGURATION = "Labels.UI.restore-storage-configuration";

    @I18NMessage("Restore Summary")
    public static final String RESTORE_SUMMARY = "Labels.UI.restore-summary";

    @I18NMessage("Restore Task Pool")
    public static final String RESTORE_TASK_POOL = "Labels.UI.restore-task-pool";

    @I18NMessage("Restore Time")
    public static final String RESTORE_TIME_ELAPSED = "Labels.UI.restore-time-elapsed";

    @I18NMessage("Restore to Agent")
    public static final String RESTORE_TO_AGENT = "Labels.UI.restore-to-agent";

    @I18NMessage("Restore to Alternate Agent")
    public static final String RESTORE_TO_ALTERNATE_AGENT = "Labels.UI.restore-to-alternate-agent";

    @I18NMessage("Restore to Alternate Host Name/IP")
    public static final String RESTORE_TO_ALTERNATE_HOSTNAME = "Labels.UI.restore-to-alternate-hostname";

    @I18NMessage("Restore to Alternate Location")
    public static final String RESTORE_TO_ALTERNATE_LOCATION = "Labels.UI.restore-to-alternate-location";

    @I18NMessage("Restore to Folder")
    public static final String RESTORE_TO_FOLDER = "Labels.UI.restore-to-folder";

    @I18NMessage("Restore to Original Host")
    public static final String RESTORE_TO_ORIGINAL_HOST = "Labels.UI.restore-to-original-host";

    @I18NMessage("Restore to Original Location")
    public static final String RESTORE_TO_ORIGINAL_LOCATION = "Labels.UI.restore-to-original-location";

    @I18NMessage("Restore Type")
    public static final String RESTORE_TYPE = "Labels.UI.restore-type";

    @I18NMessage("Restore with alternate name and location")
    public static final String RESTORE_WITH_ALTERNATE_NAME_AND_LOCATION = "Labels.UI.restore-with-alternate-name-and-location";

    @I18NMessage("Restore Your Data")
    public static final String RESTORE_YOUR_DATA = "Labels.UI.restore-your-data";

    /**
     * This text duplicates RESTORE_YOUR_DATA. The separate key keeps the clickable variant
     * translatable on its own.
     */
    @I18NMessage("Restore Your Data")
    public static final String RESTORE_YOUR_DATA_CLICK_HERE = "Labels.UI.restore-your-data-click-here";

    /**
     * In Java source, \\n stores a backslash followed by the letter n, not a line break. The two
     * paragraphs are separated only if whatever renders this text turns that pair into a break.
     */
    @I18NMessage("Every time a replication (backup) occurs a recovery point is created. When you have the need to restore some data to your server, you simply need to browse the recovery points to find which recovery point has the data you are looking for, select the data you want to restore from within that recovery point, and then initiate the restore process.\\n\\nWhen you do a restore, you have several options. You can restore the data into its original location (on the server where it was backed up) or you can restore the data to an alternate location. You may choose the alternate location if you want to validate that data before putting the data back on the original server.")
    public static final String RESTORE_YOUR_DATA_LONG_DETAIL = "Messages.UI.restore-your-data-long-detail";

    @I18NMessage("When you need to restore data to a server, you select a recovery point for the server where the data can be found, select the data within the recovery point to restore, and execute the restore.")
    public static final String RESTORE_YOUR_DATA_SHORT_DETAIL = "Messages.UI.restore-your-data-short-detail";

    @I18NMessage("Restore Target")
    public static final String RESTORED_TO = "Labels.UI.restored-to";

    @I18NMessage("Restores")
    public static final String RESTORES = "Messages.restores";

    /**
     * This takes a single free-form argument naming what is being restored.
     */
    @I18NMessage("Restoring {0}")
    public static final String RESTORING = "Messages.Main.restoring";

    @I18NMessage("Restoring blocks")
    public static final String RESTORING_BLOCKS = "Messages.Main.restoring-blocks";

    @I18NMessage("Restoring data as a tar")
    public static final String RESTORING_DATA_AS_A_TAR = "Labels.UI.restoring-data-as-a-tar";

    @I18NMessage("Restoring data as a zip")
    public static final String RESTORING_DATA_AS_A_ZIP = "Labels.UI.restoring-data-as-a-zip";

    /**
     * This takes two arguments, {0} and {1}. Swapping them at the call site reverses the stated
     * direction of the restore.
     */
    @I18NMessage("Restoring device {0} to {1}")
    public static final String RESTORING_DEVICE_TO = "Messages.Main.restoring-device-to";

    @I18NMessage("Restoring files")
    public static final String RESTORING_FILES = "Messages.Main.restoring-files";

    /**
     * {0} names the owner of the files being restored.
     */
    @I18NMessage("Restoring files for {0}")
    public static final String RESTORING_FILES_FOR = "Messages.Main.restoring-files-for";

    @I18NMessage("Restoring files to archive on agent.")
    public static final String RESTORING_FILES_TO_ARCHIVE_ON_AGENT = "Messages.Main.restoring-files-to-archive-on-agent";

    @I18NMessage("Restoring LVM logical volumes")
    public static final String RESTORING_LVM_LOGICAL_VOLUMES = "Messages.restoring-lvm-logical-volumes";

    @I18NMessage("Restoring LVM physical volumes")
    public static final String RESTORING_LVM_PHYSICAL_VOLUMES = "Messages.restoring-lvm-physical-volumes";

    /**
     * The volume group name appears in quotes, using the doubled-apostrophe form.
     */
    @I18NMessage("Restoring LVM volume group ''{0}''")
    public static final String RESTORING_LVM_VOLUME_GROUP = "Messages.UI.restoring-lvm-volume-group";

    @I18NMessage("Restoring LVM volume groups")
    public static final String RESTORING_LVM_VOLUME_GROUPS = "Messages.restoring-lvm-volume-groups";

    /**
     * The destination path is quoted with doubled apostrophes, so the output shows single quotes
     * around it.
     */
    @I18NMessage("Restoring MySQL database files to ''{0}''")
    public static final String RESTORING_MYSQL_DATABASE_FILES_TO = "Messages.Main.restoring-mysql-database-files-to";

    @I18NMessage("Restoring files to Agent required for selected components")
    public static final String RESTORING_NEEDED_FILES_FOR_COMPONENTS = "Messages.Main.restoring-needed-files-for-components";

    @I18NMessage("Restoring files to Agent required for selected databases")
    public static final String RESTORING_NEEDED_FILES_FOR_DATABASES = "Messages.Main.restoring-needed-files-for-databases";

    /**
     * Argument order matters here. {0} is the source device and {1} the destination. A translation
     * may move the placeholders around, but each index must keep its meaning.
     */
    @I18NMessage("Restoring partition tables from device ''{0}'' to device ''{1}''")
    public static final String RESTORING_PARTITION_TABLES_FROM_DEVICE_TO_DEVICE = "Messages.UI.restoring-partition-tables-from-device-to-device";

    @I18NMessage("Restoring selected items")
    public static final String RESTORING_SELECTED_ITEMS = "Messages.Main.restoring-selected-items";

}
