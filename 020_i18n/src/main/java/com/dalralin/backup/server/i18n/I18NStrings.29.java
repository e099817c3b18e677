package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

/**
 * Every value here is a compile-time constant, so Java copies it into each class that reads it.
 * After changing a key string, recompile all users, or they keep looking up the old key. The
 * constant name is only a Java handle: lookups go by the key string, and the annotation supplies
 * the default text for that key.
 */
public interface I18NStrings {

    /**
     * This has the same default text as RESTORE_DATABASES_TASK below, but a separate key, so each
     * can be translated differently. Merging them would change both places.
     */
    @I18NMessage("Restore Databases")
    public final static String RESTORE_DATABASES = "Labels.UI.restore-databases";

    @I18NMessage("Restore Databases")
    public final static String RESTORE_DATABASES_TASK = "Messages.Main.restore-databases-task";

    @I18NMessage("Restore Details for {0}")
    public final static String RESTORE_DETAILS_FOR = "Labels.UI.restore-details-for";

    @I18NMessage("Restore Exchange")
    public final static String RESTORE_EXCHANGE = "Labels.UI.restore-exchange";

    @I18NMessage("Restore Exchange")
    public final static String RESTORE_EXCHANGE_TASK = "Labels.UI.restore-exchange-task";

    @I18NMessage("Restore Files")
    public final static String RESTORE_FILES = "Labels.UI.restore-files";

    @I18NMessage("Restore files as a tar")
    public final static String RESTORE_FILES_AS_A_TAR = "Labels.UI.restore-files-as-a-tar";

    @I18NMessage("Restore files as a zip")
    public final static String RESTORE_FILES_AS_A_ZIP = "Labels.UI.restore-files-as-a-zip";

    @I18NMessage("Restore Files")
    public final static String RESTORE_FILES_TASK = "Messages.Main.restore-files-task";

    @I18NMessage("The location specified is invalid for the destination")
    public final static String RESTORE_LOCATION_IS_INVALID_FOR_AGENT_OS = "Messages.UI.restore-location-is-invalid-for-agent-os";

    @I18NMessage("Restore LVM Volume Groups")
    public final static String RESTORE_LVM_VOLUME_GROUPS = "Labels.UI.restore-lvm-volume-groups";

    @I18NMessage("Restore all NTFS ACLs")
    public final static String RESTORE_NTFS_ACLS = "Labels.UI.restore-ntfs-acls";

    @I18NMessage("Restore Discretionary ACLs (File Permissions)")
    public final static String RESTORE_NTFS_DACLS= "Labels.UI.restore-ntfs-dacls";

    @I18NMessage("Restore System ACLs (Audit Rules)")
    public final static String RESTORE_NTFS_SACLS = "Labels.UI.restore-ntfs-sacls";

    @I18NMessage("Restore Options")
    public final static String RESTORE_OPTIONS = "Labels.UI.restore-options";

    @I18NMessage("Restore Partition Tables")
    public final static String RESTORE_PARTITION_TABLES = "Labels.UI.restore-partition-tables";

    @I18NMessage("Restore Run Time")
    public final static String RESTORE_RUN_TIME = "Labels.UI.restore-run-time";

    @I18NMessage("Restore scheduled")
    public final static String RESTORE_SCHEDULED = "Messages.UI.restore-scheduled";

    @I18NMessage("Restore Selected")
    public final static String RESTORE_SELECTED = "Labels.UI.restore-selected";

    @I18NMessage("Restore Settings")
    public final static String RESTORE_SETTINGS = "Labels.UI.restore-settings";

    @I18NMessage("Restore Software RAID Devices")
    public final static String RESTORE_SOFTWARE_RAID_DEVICES = "Labels.UI.restore-software-raid-devices";

    @I18NMessage("Restore Storage Configuration")
    public final static String RESTORE_STORAGE_CONFIGURATION = "Labels.UI.restore-storage-configuration";

    @I18NMessage("Restore Summary")
    public final static String RESTORE_SUMMARY = "Labels.UI.restore-summary";

    @I18NMessage("Restore Task Pool")
    public final static String RESTORE_TASK_POOL = "Labels.UI.restore-task-pool";

    @I18NMessage("Restore Time")
    public final static String RESTORE_TIME_ELAPSED = "Labels.UI.restore-time-elapsed";

    @I18NMessage("Restore to Agent")
    public final static String RESTORE_TO_AGENT = "Labels.UI.restore-to-agent";

    @I18NMessage("Restore to Alternate Agent")
    public final static String RESTORE_TO_ALTERNATE_AGENT = "Labels.UI.restore-to-alternate-agent";

    @I18NMessage("Restore to Alternate Host Name/IP")
    public final static String RESTORE_TO_ALTERNATE_HOSTNAME = "Labels.UI.restore-to-alternate-hostname";

    @I18NMessage("Restore to Alternate Location")
    public final static String RESTORE_TO_ALTERNATE_LOCATION = "Labels.UI.restore-to-alternate-location";

    @I18NMessage("Restore to Folder")
    public final static String RESTORE_TO_FOLDER = "Labels.UI.restore-to-folder";

    @I18NMessage("Restore to Original Host")
    public final static String RESTORE_TO_ORIGINAL_HOST = "Labels.UI.restore-to-original-host";

    @I18NMessage("Restore to Original Location")
    public final static String RESTORE_TO_ORIGINAL_LOCATION = "Labels.UI.restore-to-original-location";

    @I18NMessage("Restore Type")
    public final static String RESTORE_TYPE = "Labels.UI.restore-type";

    @I18NMessage("Restore with alternate name and location")
    public final static String RESTORE_WITH_ALTERNATE_NAME_AND_LOCATION = "Labels.UI.restore-with-alternate-name-and-location";

    @I18NMessage("Restore Your Data")
    public final static String RESTORE_YOUR_DATA = "Labels.UI.restore-your-data";

    @I18NMessage("Restore Your Data")
    public final static String RESTORE_YOUR_DATA_CLICK_HERE = "Labels.UI.restore-your-data-click-here";

    /**
     * The "\\n\\n" in this Java literal puts a backslash followed by n into the annotation text,
     * not a newline character. Any paragraph break depends on how the text is read later.
     */
    @I18NMessage("Every time a backup occurs a recovery point is created. When you have the need to restore some data to your server, you simply need to browse the recovery points to find which recovery point has the data you are looking for, select the data you want to restore from within that recovery point, and then initiate the restore process.\\n\\nWhen you do a restore, you have several options. You can restore the data into its original location (on the server where it was backed up) or you can restore the data to an alternate location. You may choose the alternate location if you want to validate that data before putting the data back on the original server.")
    public final static String RESTORE_YOUR_DATA_LONG_DETAIL = "Messages.UI.restore-your-data-long-detail";

    @I18NMessage("When you need to restore data to a server, you select a recovery point for the server where the data can be found, select the data within the recovery point to restore, and execute the restore.")
    public final static String RESTORE_YOUR_DATA_SHORT_DETAIL = "Messages.UI.restore-your-data-short-detail";

    @I18NMessage("Restore Target")
    public final static String RESTORED_TO = "Labels.UI.restored-to";

    @I18NMessage("Restores")
    public final static String RESTORES = "Messages.restores";

    /**
     * This key takes no argument; use RESTORING below when there is a name to fill in. The keys
     * differ, so one cannot stand in for the other.
     */
    @I18NMessage("Restoring")
    public final static String RESTORING_NO_PARAM = "Messages.restoring";

    @I18NMessage("Restoring {0}")
    public final static String RESTORING = "Messages.Main.restoring";

    @I18NMessage("Restoring blocks")
    public final static String RESTORING_BLOCKS = "Messages.Main.restoring-blocks";

    @I18NMessage("Restoring data as a tar")
    public final static String RESTORING_DATA_AS_A_TAR = "Labels.UI.restoring-data-as-a-tar";

    @I18NMessage("Restoring data as a zip")
    public final static String RESTORING_DATA_AS_A_ZIP = "Labels.UI.restoring-data-as-a-zip";

    /**
     * Arguments are source then target. Example: "/dev/sda", "/dev/sdb" gives "Restoring device
     * /dev/sda to /dev/sdb". A missing argument leaves "{1}" in the output, and extra arguments
     * are ignored.
     */
    @I18NMessage("Restoring device {0} to {1}")
    public final static String RESTORING_DEVICE_TO = "Messages.Main.restoring-device-to";

    @I18NMessage("Restoring files")
    public final static String RESTORING_FILES = "Messages.Main.restoring-files";

    @I18NMessage("Restoring files for {0}")
    public final static String RESTORING_FILES_FOR = "Messages.Main.restoring-files-for";

    @I18NMessage("Restoring files to archive on agent.")
    public final static String RESTORING_FILES_TO_ARCHIVE_ON_AGENT = "Messages.Main.restoring-files-to-archive-on-agent";

    @I18NMessage("Restoring LVM logical volumes")
    public final static String RESTORING_LVM_LOGICAL_VOLUMES = "Messages.restoring-lvm-logical-volumes";

    @I18NMessage("Restoring LVM physical volumes")
    public final static String RESTORING_LVM_PHYSICAL_VOLUMES = "Messages.restoring-lvm-physical-volumes";

    /**
     * Doubled apostrophes are the MessageFormat-style escape for one literal apostrophe. A single
     * one would open a quoted section, and {0} would print as-is instead of the name. Example:
     * "vg00" gives "Restoring LVM volume group 'vg00'".
     */
    @I18NMessage("Restoring LVM volume group ''{0}''")
    public final static String RESTORING_LVM_VOLUME_GROUP = "Messages.UI.restoring-lvm-volume-group";

    @I18NMessage("Restoring LVM volume groups")
    public final static String RESTORING_LVM_VOLUME_GROUPS = "Messages.restoring-lvm-volume-groups";

    @I18NMessage("Restoring MySQL database files to ''{0}''")
    public final static String RESTORING_MYSQL_DATABASE_FILES_TO = "Messages.Main.restoring-mysql-database-files-to";

    @I18NMessage("Restoring files to Agent required for selected components")
    public final static String RESTORING_NEEDED_FILES_FOR_COMPONENTS = "Messages.Main.restoring-needed-files-for-components";

    @I18NMessage("Restoring files to Agent required for selected databases")
    public final static String RESTORING_NEEDED_FILES_FOR_DATABASES = "Messages.Main.restoring-needed-files-for-databases";

    @I18NMessage("Restoring partition tables")
    public final static String RESTORING_PARTITION_TABLES = "Messages.restoring-partition-tables";

    @I18NMessage("Restoring partition tables from device ''{0}'' to device ''{1}''")
    public final static String RESTORING_PARTITION_TABLES_FROM_DEVICE_TO_DEVICE = "Messages.UI.restoring-partition-tables-from-device-to-device";

    @I18NMessage("Restoring selected items")
    public final static String RESTORING_SELECTED_ITEMS = "Messages.Main.restoring-selected-items";

    @I18NMessage("Restoring software RAID array ''{0}''")
    public final static String RESTORING_SOFTWARE_RAID_ARRAY = "Messages.UI.restoring-software-raid-array";

    @I18NMessage("Restoring software RAID devices")
    public final static String RESTORING_SOFTWARE_RAID_DEVICES = "Messages.restoring-software-raid-devices";

    @I18NMessage("Restoring SQL Server database files to ''{0}''")
    public final static String RESTORING_SQL_SERVER_DATABASE_FILES_TO = "Messages.Main.restoring-sql-server-database-files-to";

    @I18NMessage("Restoring table ''{0}'' to ''{1}''")
    public final static String RESTORING_TABLE_TO = "Messages.Main.restoring-table-to";

    @I18NMessage("Restoring to alternate agent")
    public final static String RESTORING_TO_ALTERNATE_AGENT = "Labels.UI.restoring-to-alternate-agent";

    @I18NMessage("Restoring to alternate host name/ip")
    public final static String RESTORING_TO_ALTERNATE_HOSTNAME = "Labels.UI.restoring-to-alternate-hostname";

    @I18NMessage("Restoring {0} to {1}")
    public final static String RESTORING_TO_ALTERNATE_LOCATION = "Messages.Main.restoring-to-alternate-location";

    /**
     * This text and the next differ only in where the port comes from. Here it is the selected
     * agent's port; in the next one it is the port the user specified. Keep the choice between
     * them tied to that setting.
     */
    @I18NMessage("Restoring to an alternate agent will connect to the selected agent's hostname and port.")
    public final static String RESTORING_TO_AN_ALTERNATE_AGENT_WILL_CONNECT_TO_THE_SELECTED_AGENTS_HOSTNAME_AND_PORT = "Messages.UI.restoring-to-an-alternate-agent-will-connect-to-the-selected-agents-hostname-and-port";

    @I18NMessage("Restoring to an alternate agent will connect to the selected agent's hostname and the specified port.")
    public final static String RESTORING_TO_AN_ALTERNATE_AGENT_WILL_USE_THE_SELECTED_AGENTS_HOSTNAME_AND_THE_SPECIFIED_PORT = "Messages.UI.restoring-to-an-alternate-agent-will-use-the-selected-agents-hostname-and-the-specified-port";

    @I18NMessage("Restoring to an alternate hostname will connect to the specified hostname and port.")
    public final static String RESTORING_TO_AN_ALTERNATE_HOSTNAME_WILL_CONNECT_TO_THE_SPECIFIED_HOSTNAME_AND_PORT = "Messages.UI.restoring-to-an-alternate-hostname-will-connect-to-the-specified-hostname-and-port";

    @I18NMessage("Restoring to original host")
    public final static String RESTORING_TO_ORIGINAL_HOST = "Labels.UI.restoring-to-original-host";

    /**
     * Like the pair above, this text and the next differ in which address is used. Here it is the
     * agent's current hostname and port; in the next one it is the hostname and port recorded when
     * the recovery point was created.
     */
    @I18NMessage("Restoring to the original host will connect to the agent's current hostname and port.")
    public final static String RESTORING_TO_THE_ORIGINAL_HOST_WILL_CONNECT_TO_THE_AGENTS_CURRENT_HOSTNAME_AND_PORT = "Messages.UI.restoring-to-the-original-host-will-connect-to-the-agents-current-hostname-and-port";

    @I18NMessage("Restoring to the original host will connect to the hostname and port configured when the recovery point was created.")
    public final static String RESTORING_TO_THE_ORIGINAL_HOST_WILL_USE_THE_HOSTNAME_AND_PORT_CONFIGURED = "Messages.UI.restoring-to-the-original-host-will-use-the-hostname-and-port-configured";

    @I18NMessage("Restrict maximum server count")
    public final static String RESTRICT_MAXIMUM_AGENT_COUNT = "Labels.UI.restrict-maximum-agent-count";

    @I18NMessage("Restrict maximum database add-on count")
    public final static String RESTRICT_MAXIMUM_MYSQL_ADDON_COUNT = "Labels.UI.restrict-maximum-mysql-add-on-count";

    @I18NMessage("Restrict maximum sub-user count")
    public final static String RESTRICT_MAXIMUM_SUB_USER_COUNT = "Labels.UI.restrict-maximum-sub-user-count";

    @I18NMessage("Resume")
    public final static String RESUME = "Messages.resume";

    @I18NMessage("Resume Selected")
    public final static String RESUME_SELECTED = "Messages.resume-selected";

    @I18NMessage("Retain Task History for")
    public final static String RETAIN_TASK_HISTORY_FOR = "Labels.UI.retain-task-history-for";

    @I18NMessage("Retrieve product key file")
    public final static String RETRIEVE_PRODUCT_KEY_FILE = "Labels.UI.retrieve-product-key-file";

    @I18NMessage("Retrieving archive settings from remote server")
    public final static String RETRIEVING_ARCHIVE_SETTINGS_FROM_REMOTE_SERVER = "Messages.retrieving-archive-settings-from-remote-server";

    @I18NMessage("Retrieving device list")
    public final static String RETRIEVING_DEVICE_LIST = "Messages.Main.retrieving-device-list";

    @I18NMessage("Retrieving list of available devices from agent")
    public final static String RETRIEVING_DEVICE_LIST_OF_AVAILABLE_DEVICES_FROM_AGENT = "Messages.Main.retrieving-list-of-available-devices-from-agent";

    @I18NMessage("Retrieving devices from agent")
    public final static String RETRIEVING_DEVICES_FROM_AGENT = "Message.UI.retrieving-devices-from-agent";

    @I18NMessage("Retrieving Backup Manager Product Features from ''{0}''")
    public final static String RETRIEVING_FEATURES = "Messages.ControlMain.retrieving-features";

    @I18NMessage("Retrieving filesystems from agent")
    public final static String RETRIEVING_FILESYSTEMS_FROM_AGENT = "Messages.UI.retrieving-filesystems-from-agent";

    @I18NMessage("Retrieving options from remote agent")
    public final static String RETRIEVING_OPTIONS_FROM_REMOTE_AGENT = "Messages.UI.retrieving-options-from-remote-agent";

    @I18NMessage("Retrieving partition tables from agent")
    public final static String RETRIEVING_PARTITION_TABLES_FROM_AGENT = "Messages.UI.retrieving-partition-tables-from-agent";

    @I18NMessage("Retrieving policy ''{0}'' from Backup Manager")
    public final static String RETRIEVING_POLICY_X_FROM_CDP_SERVER = "Messages.UI.retrieving-policy-x-from-cdp-server";

    /**
     * The constant name and key do not match. Code refers to RETRY, but the key is
     * "reload-last-page" and the text is "Reload Last Page".
     */
    @I18NMessage("Reload Last Page")
    public final static String RETRY = "Labels.UI.reload-last-page";

    @I18NMessage("Return address can not be empty")
    public final static String RETURN_ADDRESS_CAN_NOT_EMPTY = "Messages.UI.return-address-can-not-be-empty";

    @I18NMessage("Return all unused licenses")
    public final static String RETURN_ALL_UNUSED_LICENSES = "Labels.UI.return-all-unused-licenses";

    @I18NMessage("Return component value for ''{0}'' cannot be null")
    public final static String RETURN_COMPONENT_VALUE_CANNOT_BE_NULL = "Messages.Main.return-component-value-cannot-be-null";

    @I18NMessage("Return license map cannot be null or empty")
    public final static String RETURN_LICENSE_MAP_CANNOT_BE_NULL_OR_EMPTY = "Messages.Main.return-license-map-cannot-be-null-or-empty";

    @I18NMessage("Return Licenses")
    public final static String RETURN_LICENSES = "Labels.UI.return-licenses";

    @I18NMessage("Return licenses selectively")
    public final static String RETURN_LICENSES_SELECTIVELY = "Labels.UI.return-licenses-selectively";

    /**
     * The text counts physical servers even though the name says agents. {0} gets the count, and a
     * number argument is grouped by locale, e.g. 1000 shows as "1,000" in English.
     */
    @I18NMessage("Returning {0} physical servers")
    public final static String RETURNING_NUMBER_OF_AGENTS = "Messages.UI.returning-number-of-agents";

    @I18NMessage("Returning {0} Database Add-Ons")
    public final static String RETURNING_NUMBER_OF_MYSQL_ADDONS = "Messages.UI.returning-unumber-of-mysql-addons";

    @I18NMessage("Returning {0} virtual servers")
    public final static String RETURNING_NUMBER_OF_VIRTUAL_AGENTS = "Messages.UI.returning-unumber-of-virtual-agents";

    @I18NMessage("Review License Changes")
    public final static String REVIEW_LICENSE_CHANGES = "Labels.UI.review-license-changes";

    /**
     * The path is an argument, not pattern text, so apostrophes or braces inside it print
     * unchanged.
     */
    @I18NMessage("Rolling back incomplete transaction for Disk Safe at path {0} this may take several minutes")
    public final static String ROLLING_BACK_DISK_SAFE = "Messages.Metadata.rolling-back-disk-safe";

    @I18NMessage("Root Password")
    public final static String ROOT_PASSWORD = "Labels.UI.root-password";

    /**
     * The text says merging though the name says rotating, so code that shows this constant
     * displays "Merging recovery points".
     */
    @I18NMessage("Merging recovery points")
    public final static String ROTATING_RECOVERY_POINTS = "Messages.Main.rotating-recovery-points";

    @I18NMessage("Rounded additional space used ratio. Ratio of size on disk by size of deltas")
    public final static String ROUNDED_ADDITIONAL_SPACE_USED_RATIO_DISKSAFE_COMPACTION = "Labels.UI.rounded-additional-space-used-ratio-disksafe-compaction";

    @I18NMessage("Rows Restored")
    public final static String ROWS_RESTORED = "Labels.UI.rows-restored";

    /**
     * The three arguments are, in order, count, database and table. Example: 1200, "shop",
     * "orders" gives "1,200 rows restored for database 'shop' table 'orders'" when the count is
     * passed as a number, since numbers are grouped by locale. Pass a string to avoid grouping.
     */
    @I18NMessage("{0} rows restored for database ''{1}'' table ''{2}''")
    public final static String ROWS_RESTORED_FOR_DATABASE_TABLE = "Messages.Main.mysql-rows-restored";

    @I18NMessage("Run")
    public final static String RUN = "Messages.run";

    @I18NMessage("Run immediately after saving")
    public final static String RUN_IMMEDIATELY_AFTER_SAVING = "Labels.UI.run-immediately-after-saving";

    @I18NMessage("Run Now")
    public final static String RUN_NOW = "Labels.UI.run-now";

    @I18NMessage("Run Selected")
    public final static String RUN_SELECTED = "Labels.UI.run-selected";

    @I18NMessage("Run Time")
    public final static String RUN_TIME = "Labels.Main.run-time";

    @I18NMessage("Running")
    public final static String RUNNING = "Labels.UI.running";

    /**
     * There are two arguments: {0} goes inside the quotes and {1} inside the square brackets. A
     * missing second argument leaves "[{1}]" visible in the output.
     */
    @I18NMessage("Running missed schedule ''{0}'' [{1}]")
    public final static String RUNNING_MISSED_SCHEDULE_X = "Labels.UI.running-missed-schedule-x";

    @I18NMessage("Running Status")
    public final static String RUNNING_STATUS = "Labels.UI.running-status";

    @I18NMessage("Running and Queued Tasks")
    public final static String RUNNING_TASKS = "Labels.UI.running-tasks";

    @I18NMessage("Running {0}")
    public final static String RUNNING_VALUE = "Messages.UI.running";

    @I18NMessage("Same as Multi-Tenant with the capability that customers (power users) can resell their space to sub-users.")
    public final static String SAME_AS_MULTI_TENANT_WITH_THE_CAPABILITY_THAT_CUSTOMERS_CAN_RESELL_THEIR_SPACE_TO_SUB_USERS = "Messages.UI.same-as-multi-tenant-with-the-capability-that-customers-can-resell-their-space-to-sub-users";

    @I18NMessage("Saturday")
    public final static String SATURDAY = "Labels.UI.saturday";

    @I18NMessage("Save")
    public final static String SAVE = "Labels.UI.save";

    @I18NMessage("Saved")
    public final static String SAVED = "Messages.saved";

    @I18NMessage("Save the machine state")
    public final static String SAVE_THE_MACHINE_STATE = "Messages.save-the-machine-state";

    @I18NMessage("Saving")
    public final static String SAVING_NO_PARAM = "Messages.saving";

    @I18NMessage("Saving {0}")
    public final static String SAVING = "Messages.UI.saving";

    @I18NMessage("Saving changes")
    public final static String SAVING_CHANGES = "Messages.UI.saving-changes";

    @I18NMessage("Saving changes to {0}")
    public final static String SAVING_CHANGES_TO = "Messages.UI.saving-changes-to";

    @I18NMessage("Saving changes to disk safe {0}")
    public final static String SAVING_CHANGES_TO_DISK_SAFE = "Messages.UI.saving-changes-to-disk-safe";

    @I18NMessage("Saving changes to policy ''{0}''")
    public final static String SAVING_CHANGES_TO_POLICY = "Messages.UI.saving-changes-to-policy";

    @I18NMessage("Saving report ''{0}''")
    public final static String SAVING_REPORT = "Messages.UI.saving-report";

    @I18NMessage("Saving server...")
    public final static String SAVING_SERVER = "Messages.saving-server";

    @I18NMessage("SBM is already registered")
    public final static String SBM_IS_ALREADY_REGISTERED = "Messages.UI.sbm-is-already-registered";

    @I18NMessage("SBM is already registered to rm")
    public final static String SBM_IS_ALREADY_REGISTERED_TO_RM = "Messages.UI.sbm-is-already-registered-to-rm";

    @I18NMessage("SBM is not registered")
    public final static String SBM_IS_NOT_REGISTERED = "Messages.UI.sbm-is-not-registered";

    @I18NMessage("Schedule")
    public final static String SCHEDULE = "Labels.UI.schedule";

    @I18NMessage("Schedule and Retention Policy")
    public final static String SCHEDULE_AND_RETENTION_POLICY = "Messages.schedule-and-retention-policy";

    @I18NMessage("Schedule")
    public final static String SCHEDULE_PICKER = "Labels.UI.schedule-picker";

    @I18NMessage("Scheduled")
    public final static String SCHEDULED = "Labels.UI.scheduled";

    /**
     * {0} leads the sentence and the text has no singular form, so a count of 1 reads "1 scheduled
     * task instances to clean".
     */
    @I18NMessage("{0} scheduled task instances to clean")
    public final static String SCHEDULED_TASK_INSTANCES_TO_CLEAN = "Messages.scheduled-task-instances-to-clean";

    /**
     * The angle brackets are part of the text and appear in the output as given.
     */
    @I18NMessage("<Scheduler>")
    public final static String SCHEDULER = "Labels.UI.scheduler";

    @I18NMessage("Scheduling")
    public final static String SCHEDULING = "Labels.UI.scheduling";

    @I18NMessage("Scheduling bare metal restore")
    public final static String SCHEDULING_BARE_METAL_RESTORE = "Messages.UI.scheduling-bare-metal-restore";

    @I18NMessage("Scheduling database restore")
    public final static String SCHEDULING_DATABASE_RESTORE = "Messages.UI.scheduling-database-restore";

    @I18NMessage("Scheduling Disk Safe verification")
    public final static String SCHEDULING_DISK_SAFE_VERIFICATION = "Messages.UI.scheduling-disk-safe-verification";

    @I18NMessage("Scheduling file restore")
    public final static String SCHEDULING_FILE_RESTORE = "Messages.UI.scheduling-file-restore";

    @I18NMessage("Scheduling recovery point check")
    public final static String SCHEDULING_RECOVERY_POINT_CHECK = "Messages.UI.scheduling-recovery-point-check";

    @I18NMessage("Scheduling recovery point merge")
    public final static String SCHEDULING_RECOVERY_POINT_MERGE = "Messages.UI.scheduling-recovery-point-merge";


}
