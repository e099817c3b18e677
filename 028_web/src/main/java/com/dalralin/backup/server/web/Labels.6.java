package com.dalralin.backup.server.web;

import mazz.i18n.annotation.I18NMessage;

/**
 * UI text labels. Contains messages that are likely to be displayed directly to
 * users and *should* be translated.
 */
public interface Labels
{
    
    @I18NMessage("Cleanup Schedule")
    public static final String CLEANUP_SCHEDULE = "Labels.UI.cleanup-schedule";
    
    @I18NMessage("Hosting Control Panels")
    public static final String HOSTING_CONTROL_PANELS = "Labels.UI.hosting-control-panels";
    
    @I18NMessage("Only Administrators Login to the CDP Server")
    public static final String ENTERPRISE_CONFIGURATION = "Labels.UI.enterprise-configuration";
    
    @I18NMessage("All users logging into the CDP Server will be administrators (super-users)")
    public static final String ALL_USERS_LOGGING_INTO_THE_CDP_SERVER_WILL_BE_ADMINISTRATORS = "Labels.UI.all-users-logging-into-the-cdp-server-will-be-administrators";
    
    @I18NMessage("Multi-Tenant with Groups")
    public static final String ENTERPRISE_CONFIGURATION_WITH_GROUPS = "Labels.UI.enterprise-configuration-with-groups";
    
    @I18NMessage("Group-based administration (not recommended for service providers)")
    public static final String GROUP_BASED_ADMINISTRATION = "Labels.UI.group-based-administration-not-recommended-for-service-providers";
    
    @I18NMessage("Multi-Tenant")
    public static final String SERVICE_PROVIDER_CONFIGURATION = "Labels.UI.service-provider-configuration";
    
    @I18NMessage("User-based administration")
    public static final String USER_BASED_ADMINISTRATION = "Labels.UI.user-based-administration";
    
    @I18NMessage("Tiered Reselling")
    public static final String MULTI_LEVEL_RESELLER_CONFIGURATION = "Labels.UI.multi-level-reseller-configuration";
    
    @I18NMessage("User-based administration (customers can create their own users)")
    public static final String USER_BASED_ADMINISTRATION_CUSTOMERS_CAN_CREATE_THEIR_OWN_USERS = "Labels.UI.user-based-administration-customers-can-create-their-own-users";
    
    @I18NMessage("Custom Configuration")
    public static final String CUSTOM_CONFIGURATION = "Labels.UI.custom-configuration";
    
    @I18NMessage("Product Features")
    public static final String PRODUCT_FEATURES = "Labels.UI.product-features";
    
    @I18NMessage("Use a custom configuration")
    public static final String USE_A_CUSTOM_CONFIGURATION = "Labels.UI.use-a-custom-configuration";
    
    @I18NMessage("Configuration Presets")
    public static final String CONFIGURATION_PRESETS = "Labels.UI.configuration-presets";
    
    @I18NMessage("Enable Hosting Control Panels")
    public static final String ENABLE_HOSTING_CONTROL_PANELS = "Labels.UI.enable-hosting-control-panels";

    // ==============================================================================================
    // Task Pool Info
    // ==============================================================================================
    
    @I18NMessage("Task Scheduler")
    public static final String TASK_SCHEDULER = "Labels.UI.task-scheduler";

    @I18NMessage("Task Scheduler Information")
    public static final String TASK_SCHEDULER_INFORMATION = "Labels.UI.task-scheduler-information";

    @I18NMessage("Tasks currently executing")
    public static final String ACTIVE_COUNT = "Labels.UI.active-count";

    @I18NMessage("Total tasks ever completed execution")
    public static final String COMPLETED_TASK_COUNT = "Labels.UI.completed-task-count";

    @I18NMessage("Total tasks ever scheduled")
    public static final String TASK_COUNT = "Labels.UI.task-count";

    @I18NMessage("Max simultaneous tasks")
    public static final String MAX_POOL_SIZE = "Labels.UI.max-pool-size";

    @I18NMessage("Current threads in pool")
    public static final String POOL_SIZE = "Labels.UI.pool-size";

    @I18NMessage("Idle thread keepalive timeout (seconds)")
    public static final String IDLE_THREAD_KEEP_ALIVE_TIMEOUT = "Labels.UI.idle-thread-keep-alive-timeout";

    @I18NMessage("Current tasks in queue")
    public static final String CURRENT_TASKS_IN_QUEUE = "Labels.UI.current-tasks-in-queue";

    @I18NMessage("Tasks in running list")
    public static final String CURRENT_TASKS_IN_RUNNING_LIST = "Labels.UI.current-tasks-in-running-list";
    
    // ==============================================================================================
    // Task Dialog
    // ==============================================================================================
    
    @I18NMessage("Execution source")
    public static final String EXECUTED_BY_TYPE = "Labels.UI.executed-by-type";
    
    @I18NMessage("Executed by User")
    public static final String EXECUTED_BY_USER_STRING = "Labels.UI.executed-by-user-string";

    @I18NMessage("Executed from Host")
    public static final String EXECUTED_BY_HOSTNAME = "Labels.UI.executed-by-hostname";

    @I18NMessage("Executed from IP")
    public static final String EXECUTED_BY_IP = "Labels.UI.executed-by-ip";

    // ==============================================================================================
    // Groups
    // ==============================================================================================

    @I18NMessage("Create New Group")
    public static final String CREATE_NEW_GROUP = "Labels.UI.create-new-group";

    @I18NMessage("Edit Group")
    public static final String EDIT_GROUP = "Labels.UI.edit-group";
    
    @I18NMessage("Delete Group")
    public static final String DELETE_GROUP = "Labels.UI.delete-group";

    @I18NMessage("Group")
    public static final String GROUP = "Labels.UI.group";

    @I18NMessage("Groups")
    public static final String GROUPS = "Labels.UI.groups";
    
    @I18NMessage("User Count")
    public static final String USER_COUNT = "Labels.UI.user-count";
    
    @I18NMessage("Select a group")
    public static final String SELECT_A_GROUP = "Labels.UI.select-a-group";
    
    @I18NMessage("No groups")
    public static final String NO_GROUPS = "Labels.UI.no-groups";
    
    // ==============================================================================================
    // Users
    // ==============================================================================================

    @I18NMessage("Create New User")
    public static final String CREATE_NEW_USER = "Labels.UI.create-new-user";

    @I18NMessage("Edit User")
    public static final String EDIT_USER = "Labels.UI.edit-user";
    
    @I18NMessage("Delete User")
    public static final String DELETE_USER = "Labels.UI.delete-user";
    
    @I18NMessage("User")
    public static final String USER = "Labels.UI.user";
    
    @I18NMessage("Users")
    public static final String USERS = "Labels.UI.users";

    @I18NMessage("Sub-Users")
    public static final String SUB_USERS = "Labels.UI.sub-users";
    
    @I18NMessage("Administrators")
    public static final String ADMINISTRATORS = "Labels.UI.administrators";
    
    @I18NMessage("Super-User")
    public static final String SUPER_USER = "Labels.UI.super-user";
    
    @I18NMessage("Power-User")
    public static final String POWER_USER = "Labels.UI.power-user";

    @I18NMessage("Power-Users")
    public static final String POWER_USERS = "Labels.UI.power-users";
    
    @I18NMessage("Select a user")
    public static final String SELECT_A_USER = "Labels.UI.select-a-user";
    
    @I18NMessage("No users")
    public static final String NO_USERS = "Labels.UI.no-users";

    @I18NMessage("Administrator")
    public static final String ADMINISTRATOR = "Labels.UI.administrator";

    @I18NMessage("Sub-User")
    public static final String SUB_USER = "Labels.UI.sub-user";

    @I18NMessage("No Sub-users")
    public static final String NO_SUB_USERS = "Labels.UI.no-sub-users";

    @I18NMessage("No Administrators")
    public static final String NO_ADMINISTRATORS = "Labels.UI.no-administrators";

    @I18NMessage("User Type")
    public static final String USER_TYPE = "Labels.UI.user-type";

    @I18NMessage("No Agents")
    public static final String NO_AGENTS = "Labels.UI.no-agents";

    @I18NMessage("User can create and administrate sub-users")
    public static final String USER_CAN_CREATE_AND_ADMINISTRATE_SUB_USERS = "Labels.UI.user-can-create-and-administrate-sub-users";

    @I18NMessage("Restrict maximum sub-user count")
    public static final String RESTRICT_MAXIMUM_SUB_USER_COUNT = "Labels.UI.restrict-maximum-sub-user-count";

    @I18NMessage("User can create and administrate agents")
    public static final String USER_CAN_CREATE_AND_ADMINISTRATE_AGENTS = "Labels.UI.user-can-create-and-administrate-agents";

    @I18NMessage("Restrict maximum agent count")
    public static final String RESTRICT_MAXIMUM_AGENT_COUNT = "Labels.UI.restrict-maximum-agent-count";

    @I18NMessage("Restrict maximum MySQL add-on count")
    public static final String RESTRICT_MAXIMUM_MYSQL_ADDON_COUNT = "Labels.UI.restrict-maximum-mysql-add-on-count";

    @I18NMessage("Max Sub-Users")
    public static final String MAX_SUB_USERS = "Labels.UI.max-sub-users";

    @I18NMessage("Max Agents")
    public static final String MAX_AGENTS = "Labels.UI.max-agents";

    @I18NMessage("Max MySQL Add-ons")
    public static final String MAX_MYSQL_ADDONS = "Labels.UI.max-mysql-add-ons";

    @I18NMessage("Full Control")
    public static final String FULL_CONTROL = "Labels.UI.full-control";

    @I18NMessage("Can manipulate disk safes for agent")
    public static final String CAN_MANIPULATE_DISK_SAFES = "Labels.UI.can-manipulate-disk-safes";

    @I18NMessage("Can manipulate policies for agent")
    public static final String CAN_MANIPULATE_POLICIES = "Labels.UI.can-manipulate-policies";

    @I18NMessage("Can restore files from agent's recovery points")
    public static final String CAN_RESTORE_FILES = "Labels.UI.can-restore-files";

    @I18NMessage("Can browse agent's recovery points (read-only)")
    public static final String CAN_BROWSE_RECOVERY_POINTS = "Labels.UI.can-browse-recovery-points";

    @I18NMessage("Can edit agent's users")
    public static final String CAN_EDIT_USERS = "Labels.UI.can-edit-users";

    @I18NMessage("Can view agent's tasks in task history console")
    public static final String CAN_VIEW_TASK_HISTORY = "Labels.UI.can-view-task-history";

    @I18NMessage("Can edit the agent's settings")
    public static final String CAN_EDIT_AGENT = "Labels.UI.can-edit-agent";

    @I18NMessage("Can view report from UI")
    public static final String CAN_VIEW_REPORT_FROM_UI = "Labels.UI.can-view-report";

    @I18NMessage("Can receive report via email")
    public static final String CAN_RECEIVE_REPORTS_VIA_EMAIL = "Labels.UI.can-receive-reports-via_email";

    @I18NMessage("Permissions")
    public static final String PERMISSIONS = "Labels.UI.permissions";

    // ==============================================================================================
    // Volumes
    // ==============================================================================================
    
    @I18NMessage("Create New Volume")
    public static final String CREATE_NEW_VOLUME = "Labels.UI.create-new-volume";

    @I18NMessage("Users and Groups")
    public static final String USERS_AND_GROUPS = "Labels.UI.users-and-groups";

    @I18NMessage("Settings")
    public static final String SETTINGS = "Labels.UI.settings";

    @I18NMessage("Edit Volume")
    public static final String EDIT_VOLUME = "Labels.UI.edit-volume";

    @I18NMessage("Remove Volume")
    public static final String REMOVE_VOLUME = "Labels.UI.remove-volume";

    @I18NMessage("Delete Volume")
    public static final String DELETE_VOLUME = "Labels.UI.delete-volume";

    @I18NMessage("Volumes")
    public static final String VOLUMES = "Labels.UI.volumes";

    @I18NMessage("Volume Path")
    public static final String VOLUME_PATH = "Labels.UI.volume-path";

    @I18NMessage("Quotas")
    public static final String QUOTAS = "Labels.UI.quotas";

    @I18NMessage("Import Existing Volume")
    public static final String IMPORT_EXISTING_VOLUME = "Labels.UI.import-existing-volume";

    @I18NMessage("Import")
    public static final String IMPORT = "Labels.UI.import";

    @I18NMessage("Quota Type")
    public static final String QUOTA_TYPE = "Labels.UI.quota-type";

    @I18NMessage("Deltas")
    public static final String DELTAS = "Labels.UI.deltas";

    @I18NMessage("Deltas in Disk Safe")
    public static final String DELTA_QUOTA = "Labels.UI.delta-quota";

    @I18NMessage("Size of Deltas in Disk Safe")
    public static final String SIZE_OF_DELTAS_IN_DISK_SAFE = "Labels.UI.size-of-deltas-in-disk-safe";

    @I18NMessage("On Disk Size")
    public static final String SIZE_QUOTA = "Labels.UI.size-quota";

    @I18NMessage("No Quota")
    public static final String NO_QUOTA = "Labels.UI.no-quota";
    
    @I18NMessage("No Volumes")
    public static final String NO_VOLUMES = "Labels.UI.no-volumes";
    
    @I18NMessage("No Disk Safes")
    public static final String NO_DISK_SAFES = "Labels.UI.no-disk-safes";

    @I18NMessage("Disk Safe Details for {0}")
    public static final String DISK_SAFE_DETAILS_FOR = "Labels.UI.disk-safe-details-for";

    @I18NMessage("Device Details for {0}")
    public static final String DEVICE_DETAILS_FOR = "Labels.UI.device-details-for";

    @I18NMessage("Replication Details for {0}")
    public static final String REPLICATION_DETAILS_FOR = "Labels.UI.replication-details-for";

    @I18NMessage("Group Details for {0}")
    public static final String GROUP_DETAILS_FOR = "Labels.UI.group-details-for";

    @I18NMessage("You are about to delete {0} archive points")
    public static final String DELETE_ARCHIVE_POINTS_WARNING = "Labels.UI.delete-archive-points-warning";
    
    @I18NMessage("User Details for {0}")
    public static final String USER_DETAILS_FOR = "Labels.UI.user-details-for";

    @I18NMessage("Agent Details for {0}")
    public static final String AGENT_DETAILS_FOR = "Labels.UI.agent-details-for";

    @I18NMessage("Policy Details for {0}")
    public static final String POLICY_DETAILS_FOR = "Labels.UI.policy-details-for";

    @I18NMessage("Recovery Point Details for recovery point #{0} in disk safe ''{1}''")
    public static final String RECOVERY_POINT_DETAILS_FOR = "Labels.UI.recovery-point-details-for";

    @I18NMessage("Merged Recovery Point Details for {0} #{1} in disk safe ''{2}''")
    public static final String MERGED_RECOVERY_POINT_DETAILS_FOR = "Labels.UI.merged-recovery-point-details-for";

    @I18NMessage("Volume Details for {0}")
    public static final String VOLUME_DETAILS_FOR = "Labels.UI.volume-details-for";

    @I18NMessage("{0} ({1})")
    public static final String VALUE_PAREN = "Labels.UI.value-paren";

    @I18NMessage("Choose a volume")
    public static final String CHOOSE_A_VOLUME = "Labels.UI.choose-a-volume";
    
    @I18NMessage("Volume")
    public static final String VOLUME = "Labels.UI.volume";

    @I18NMessage("Volume Name")
    public static final String VOLUME_NAME = "Labels.UI.volume-name";

    // ==============================================================================================
    // Settings
    // ==============================================================================================
    
    @I18NMessage("Console Communication Setup")
    public static final String CONSOLE_COMMUNICATION_SETUP = "Labels.UI.console-communication-setup";
    
    @I18NMessage("CDP Com Port")
    public static final String CDP_COM_PORT = "Labels.UI.cdp-com-port";

    @I18NMessage("SMTP Setup")
    public static final String SMTP_SETUP = "Labels.UI.smtp-setup";
    
    @I18NMessage("SMTP Host")
    public static final String SMTP_HOST = "Labels.UI.smtp-host";
    
    @I18NMessage("SMTP Default Return Address")
    public static final String SMTP_DEFAULT_RETURN_ADDRESS = "Labels.UI.smtp-default-return-address";

    @I18NMessage("SMTP Port")
    public static final String SMTP_PORT = "Labels.UI.smtp-port";
    
    @I18NMessage("Use SMTP Authentication")
    public static final String USE_SMTP_AUTHENTICATION = "Labels.UI.use-smtp-authentication";
    
    @I18NMessage("SMTP Username")
    public static final String SMTP_USERNAME = "Labels.UI.smtp-username";
    
    @I18NMessage("SMTP Password")
    public static final String SMTP_PASSWORD = "Labels.UI.smtp-password";
    
    @I18NMessage("To Address")
    public static final String TO_ADDRESS = "Labels.UI.to-address";
    
    @I18NMessage("Message Body")
    public static final String MESSAGE_BODY = "Labels.UI.message-body";

    @I18NMessage("Send Test E-mail")
    public static final String SEND_TEST_EMAIL = "Labels.UI.send-test-email";
    
    @I18NMessage("Send")
    public static final String SEND = "Labels.UI.send";

    @I18NMessage("Test E-Mail Log")
    public static final String TEST_EMAIL_LOG = "Labels.UI.test-email-log";

    // ==============================================================================================
    // Reports
    // ==============================================================================================

    @I18NMessage("Message Type")
    public static final String MESSAGE_TYPE = "Labels.UI.message-type";
    
    @I18NMessage("Include reports that have not run yet")
    public static final String INCLUDE_REPORTS_THAT_HAVE_NOT_RUN_YET = "Labels.UI.include-reports-that-have-not-run-yet";
    
    @I18NMessage("Include reports without a next execution time")
    public static final String INCLUDE_REPORTS_WITHOUT_A_NEXT_EXECUTION_TIME = "Labels.UI.include-reports-without-a-next-execution-time";
    
    
    // ==============================================================================================
    // EDR
    // ==============================================================================================

    @I18NMessage("Bare Metal Restore")
    public static final String BARE_METAL_RESTORE = "Labels.UI.bare-metal-restore";

    @I18NMessage("Choose Filesystems")
    public static final String CHOOSE_FILESYSTEMS = "Labels.UI.choose-filesystems";

    @I18NMessage("Choose Partition Tables")
    public static final String CHOOSE_PARTITION_TABLES = "Labels.UI.choose-partition-tables";

    @I18NMessage("Select Partition Tables")
    public static final String SELECT_PARTITION_TABLES = "Labels.UI.select-partition-tables";

    @I18NMessage("Map Partition Tables")
    public static final String MAP_PARTITION_TABLES = "Labels.UI.map-partition-tables";

    @I18NMessage("Restore Partition Tables")
    public static final String RESTORE_PARTITION_TABLES = "Labels.UI.restore-partition-tables";

    @I18NMessage("Use Existing Partition Tables on Host")
    public static final String USE_EXISTING_PARTITION_TABLES_ON_HOST = "Labels.UI.use-existing-partition-tables-on-host";

    @I18NMessage("Select Partition Tables to Restore")
    public static final String SELECT_PARTITION_TABLES_TO_RESTORE = "Labels.UI.select-partition-tables-to-restore";

    @I18NMessage("Map Filesystems")
    public static final String MAP_FILESYSTEMS = "Labels.UI.map-filesystems";

    @I18NMessage("Restore Options")
    public static final String RESTORE_OPTIONS = "Labels.UI.restore-options";

    @I18NMessage("Reboot After Restore")
    public static final String REBOOT_AFTER_RESTORE = "Labels.UI.reboot-after-restore";

    @I18NMessage("Rebooting After Restore")
    public static final String REBOOTING_AFTER_RESTORE = "Labels.UI.rebooting-after-restore";

    @I18NMessage("Check Filesystems After Restore")
    public static final String CHECK_FILESYSTEMS_AFTER_RESTORE = "Labels.UI.check-filesystems-after-restore";

    @I18NMessage("Checking Filesystems After Restore")
    public static final String CHECKING_FILESYSTEMS_AFTER_RESTORE = "Labels.UI.checking-filesystems-after-restore";

    @I18NMessage("Rebuild Swap Partitions")
    public static final String REBUILD_SWAP_PARTITIONS = "Labels.UI.rebuild-swap-partitions";

    @I18NMessage("Rebuilding Swap Partitions")
    public static final String REBUILDING_SWAP_PARTITIONS = "Labels.UI.rebuilding-swap-partitions";

    @I18NMessage("Resize Filesystems After Restore")
    public static final String RESIZE_FILESYSTEMS_AFTER_RESTORE = "Labels.UI.resize-filesystems-after-restore";

    @I18NMessage("Resizing Filesystems After Restore")
    public static final String RESIZING_FILESYSTEMS_AFTER_RESTORE = "Labels.UI.resizing-filesystems-after-restore";
    
    @I18NMessage("Click to Edit")
    public static final String CLICK_TO_EDIT = "Labels.UI.click-to-edit";
    
    @I18NMessage("Partitions")
    public static final String PARTITIONS = "Labels.UI.partitions";
    
    @I18NMessage("Clear")
    public static final String CLEAR = "Labels.UI.clear";
    
    @I18NMessage("[Not Mounted]")
    public static final String NOT_MOUNTED = "Labels.UI.not-mounted";
    
    @I18NMessage("Filesystems Being Restored")
    public static final String FILESYSTEMS_BEING_RESTORED = "Labels.UI.filesystems-being-restored";
    
    @I18NMessage("Target")
    public static final String TARGET = "Labels.UI.target";
    
    @I18NMessage("Partition Tables Being Restored")
    public static final String PARTITION_TABLES_BEING_RESTORED = "Labels.UI.partition-tables-being-restored";

    @I18NMessage("Restore Details for {0}")
    public static final String RESTORE_DETAILS_FOR = "Labels.UI.restore-details-for";

    @I18NMessage("Partition Tables")
    public static final String PARTITION_TABLES = "Labels.UI.partition-tables";

    @I18NMessage("Master Boot Records")
    public static final String MASTER_BOOT_RECORDS = "Labels.UI.master-boot-records";

    @I18NMessage("Software RAID (MD) Configuration")
    public static final String SOFTWARE_RAID_MD_CONFIGURATION = "Labels.UI.software-raid-md-configuration";

    @I18NMessage("Logical Volume Management (LVM) Configuration")
    public static final String LOGICAL_VOLUME_MANAGEMENT_LVM_CONFIGURATION = "Labels.UI.logical-volume-management-lvm-configuration";

    @I18NMessage("Restore Storage Configuration")
    public static final String RESTORE_STORAGE_CONFIGURATION = "Labels.UI.restore-storage-configuration";

    @I18NMessage("Use Existing Storage Configuration")
    public static final String USE_EXISTING_STORAGE_CONFIGURATION = "Labels.UI.use-existing-storage-configuration";

    @I18NMessage("Select Storage Configuration to Restore")
    public static final String SELECT_STORAGE_CONFIGURATION_TO_RESTORE = "Labels.UI.select-storage-configuration-to-restore";

    @I18NMessage("Choose Software RAID Devices")
    public static final String CHOOSE_SOFTWARE_RAID_DEVICES = "Labels.UI.choose-software-raid-devices";

    @I18NMessage("Select Software RAID Devices")
    public static final String SELECT_SOFTWARE_RAID_DEVICES = "Labels.UI.select-software-raid-devices";

    @I18NMessage("Map Software RAID Devices")
    public static final String MAP_SOFTWARE_RAID_DEVICES = "Labels.UI.map-software-raid-devices";

    @I18NMessage("Restore Software RAID Devices")
    public static final String RESTORE_SOFTWARE_RAID_DEVICES = "Labels.UI.restore-software-raid-devices";

    @I18NMessage("Use Existing Software RAID Devices on Host")
    public static final String USE_EXISTING_SOFTWARE_RAID_DEVICES_ON_HOST = "Labels.UI.use-existing-software-raid-devices-on-host";

    @I18NMessage("Select Software RAID Devices to Restore")
    public static final String SELECT_SOFTWARE_RAID_DEVICES_TO_RESTORE = "Labels.UI.select-software-raid-devices-to-restore";

    @I18NMessage("RAID Level")
    public static final String RAID_LEVEL = "Labels.UI.raid-level";
    
    @I18NMessage("Chunk Size")
    public static final String CHUNK_SIZE = "Labels.UI.chunk-size";
    
    @I18NMessage("Layout")
    public static final String LAYOUT = "Labels.UI.layout";



    
}
