package com.dalralin.backup.server.web;

import mazz.i18n.annotation.I18NMessage;

public interface Labels {



	//
	// UI
	//
	@I18NMessage("Replication Limit")
	public static final String REPLICATION_LIMIT = "Labels.UI.replication-limit";

	/**
	 * Entries from here on share the "Labels.UI." prefix. A new key should keep both the prefix
	 * and the hyphenated lower-case form so it lines up with the bundle layout.
	 */
	@I18NMessage("Restore to Agent")
	public static final String RESTORE_TO_AGENT = "Labels.UI.restore-to-agent";

	@I18NMessage("Restore to Folder")
	public static final String RESTORE_TO_FOLDER = "Labels.UI.restore-to-folder";

	@I18NMessage("Policy")
	public static final String POLICY = "Labels.UI.policy";

    @I18NMessage("Queued")
    public static final String QUEUED = "Labels.UI.queued";

    @I18NMessage("Text")
    public static final String TEXT = "Labels.UI.text";

    @I18NMessage("Time In Queue")
    public static final String QUEUED_TIME = "Labels.UI.queued-time";

    @I18NMessage("Trigger Type")
    public static final String TRIGGER_TYPE = "Labels.UI.trigger-type";

	@I18NMessage("Security")
	public static final String SECURITY = "Labels.UI.security";

	@I18NMessage("Soft Quota")
	public static final String SOFT_QUOTA = "Labels.UI.soft-quota";

	@I18NMessage("Started")
	public static final String STARTED = "Labels.UI.started";

	/**
	 * The text contains an HTML numeric character reference, so it shows as a symbol only where it
	 * is rendered as HTML. Plain-text output prints the reference as written. The three edition
	 * labels below use the same reference and should be spelled the same way.
	 */
	@I18NMessage("Continuous Data Protection&#0174;")
	public static final String DALRALIN_CDP = "Labels.UI.dalralin-cdp";
	
	@I18NMessage("Continuous Data Protection&#0174; - Standard Edition")
	public static final String DALRALIN_CDP_STANDARD_EDITION = "Labels.UI.dalralin-cdp-standard-edition";

    @I18NMessage("Continuous Data Protection&#0174; - Enterprise Edition")
	public static final String DALRALIN_CDP_ENTERPRISE_EDITION = "Labels.UI.dalralin-cdp-enterprise-edition";

    @I18NMessage("Continuous Data Protection&#0174; - Advanced Edition")
	public static final String DALRALIN_CDP_ADVANCED_EDITION = "Labels.UI.dalralin-cdp-advanced-edition";

    @I18NMessage("Continuous Data Protection&#0174; - Data Center Edition")
    public static final String DALRALIN_CDP_DATA_CENTER_EDITION = "Labels.UI.dalralin-cdp-data-center-edition";

	@I18NMessage("Standard Edition")
	public static final String STANDARD_EDITION = "Labels.UI.standard-edition";

    @I18NMessage("Enterprise Edition")
	public static final String ENTERPRISE_EDITION = "Labels.enterprise-edition";

    @I18NMessage("Advanced Edition")
	public static final String ADVANCED_EDITION = "Labels.UI.advanced-edition";

    @I18NMessage("Data Center Edition")
	public static final String DATA_CENTER_EDITION = "Labels.UI.data-center-edition";

	@I18NMessage("Standard")
	public static final String STANDARD = "Labels.UI.standard";

	@I18NMessage("Enterprise")
	public static final String ENTERPRISE = "Labels.UI.enterprise";

    /**
     * The {0} placeholder is filled from the first argument passed when the message is looked up.
     * For example, passing "Enterprise" gives "CDP Enterprise Server". A caller that passes no
     * argument gets the placeholder back in the text.
     */
    @I18NMessage("CDP {0} Server")
    public static final String CDP_EDITION_SERVER = "Labels.UI.cdp-edition-server";

	@I18NMessage("?")
	public static final String QUESTION_MARK = "Labels.UI.question-mark";

	@I18NMessage("Recovery Points")
	public static final String RECOVERY_POINTS = "Labels.UI.recovery-points";
	
	@I18NMessage("No Recovery Points")
	public static final String NO_RECOVERY_POINTS = "Labels.UI.no-recovery-points";
	
	@I18NMessage("Archive Now")
	public static final String ARCHIVE_NOW = "Labels.UI.archive-now";

	@I18NMessage("Archive Point")
	public static final String ARCHIVE_POINT = "Labels.UI.archive-point";
	
	@I18NMessage("Archive Points")
	public static final String ARCHIVE_POINTS = "Labels.UI.archive-points";

    @I18NMessage("Archive Point ID")
    public static final String ARCHIVE_POINT_ID = "Labels.UI.archive-point-id";
	
	@I18NMessage("Archive Point Details")
	public static final String ARCHIVE_POINT_DETAILS = "Labels.UI.archive-point-details";

    @I18NMessage("Archiving Stats")
    public static final String ARCHIVING_STATS = "Labels.UI.archiving-stats";
	
	@I18NMessage("Delete Archive Points")
	public static final String DELETE_ARCHIVE_POINTS = "Labels.UI.delete-archive-points";
	
	@I18NMessage("No Archive Points")
	public static final String NO_ARCHIVE_POINTS = "Labels.UI.no-archive-points";
	
	@I18NMessage("Archive Point Limit")
	public static final String ARCHIVE_POINT_LIMIT = "Labels.UI.archive-point-limit";
	
	@I18NMessage("Hourly Archiving")
	public static final String HOURLY_ARCHIVING = "Labels.UI.hourly-archiving";
	
	@I18NMessage("Daily Archiving")
	public static final String DAILY_ARCHIVING = "Labels.UI.daily-archiving";
	
	@I18NMessage("Weekly Archiving")
	public static final String WEEKLY_ARCHIVING = "Labels.UI.weekly-archiving";
	
	@I18NMessage("Monthly Archiving")
	public static final String MONTHLY_ARCHIVING = "Labels.UI.monthly-archiving";
	
	@I18NMessage("Archived")
	public static final String ARCHIVED = "Labels.UI.archived";
	
	@I18NMessage("Archiving Schedules")
	public static final String ARCHIVING_SCHEDULES = "Labels.UI.archiving-schedules";
	
	@I18NMessage("Recovery Point Archiving Schedules")
	public static final String RECOVERY_POINT_ARCHIVING_SCHEDULES = "Labels.UI.recovery-point-archiving-schedules";
	
	@I18NMessage("Removed")
	public static final String REMOVED = "Labels.UI.removed";

	@I18NMessage("Task History")
	public static final String TASK_HISTORY = "Labels.UI.task-history";

	@I18NMessage("Task")
	public static final String TASK = "Labels.UI.task";

	@I18NMessage("Running")
	public static final String RUNNING = "Labels.UI.running";

	@I18NMessage("Run Now")
	public static final String RUN_NOW = "Labels.UI.run-now";

	@I18NMessage("Scheduled")
	public static final String SCHEDULED = "Labels.UI.scheduled";

	/**
	 * The angle brackets are part of the text itself. Where the text ends up in HTML, they must be
	 * escaped to appear on screen.
	 */
	@I18NMessage("<Scheduler>")
	public static final String SCHEDULER = "Labels.UI.scheduler";

	@I18NMessage("Scheduling")
	public static final String SCHEDULING = "Labels.UI.scheduling";

	@I18NMessage("seconds")
	public static final String SECONDS = "Labels.UI.seconds";

	@I18NMessage("Server")
	public static final String SERVER = "Labels.UI.server";

	@I18NMessage("Size")
	public static final String SIZE = "Labels.UI.size";

	@I18NMessage("Start Time")
	public static final String START_TIME = "Labels.UI.start-time";

	@I18NMessage("Start Date")
	public static final String START_DATE = "Labels.UI.start-date";

	@I18NMessage("Starts With")
	public static final String STARTS_WITH = "Labels.UI.starts-with";

	@I18NMessage("State")
	public static final String STATE = "Labels.UI.state";

	@I18NMessage("Statistics")
	public static final String STATISTICS = "Labels.UI.statistics";

	@I18NMessage("Merge Statistics")
	public static final String MERGE_STATISTICS = "Labels.UI.merge-statistics";

	@I18NMessage("Replication Statistics")
	public static final String REPLICATION_STATISTICS = "Labels.UI.replication-statistics";

	@I18NMessage("Success")
	public static final String SUCCESS = "Labels.UI.success";

	@I18NMessage("Next")
	public static final String NEXT = "Labels.UI.next";

	@I18NMessage("Back")
	public static final String Back = "Labels.UI.back";

	@I18NMessage("First")
	public static final String FIRST = "Labels.UI.first";

	@I18NMessage("Task Alert")
	public static final String TASK_ALERT = "Labels.UI.task-alert";

	@I18NMessage("Task Type")
	public static final String TASK_TYPE = "Labels.UI.task-type";

	@I18NMessage("Task Priority")
	public static final String TASK_PRIORITY = "Labels.UI.task-priority";

	@I18NMessage("True")
	public static final String TRUE = "Labels.UI.true";

	@I18NMessage("Type")
	public static final String TYPE = "Labels.UI.type";

	@I18NMessage("Waiting")
	public static final String WAITING = "Labels.UI.waiting";

	@I18NMessage("Warn")
	public static final String WARN = "Labels.UI.warn";

	@I18NMessage("Warning")
	public static final String WARNING = "Labels.UI.warning";

	@I18NMessage("Warnings")
	public static final String WARNINGS = "Labels.UI.warnings";

	@I18NMessage("Windows")
	public static final String WINDOWS = "Labels.UI.windows";

	@I18NMessage("ZLib")
	public static final String ZLIB = "Labels.UI.zlib";

	@I18NMessage("QuickLZ")
	public static final String QUICKLZ = "Labels.UI.quicklz";
	
	/**
	 * This wraps a single argument in parentheses. For example, "Enabled" becomes "(Enabled)". It
	 * lets a bracketed value go through the same lookup as every other label instead of being
	 * built by string concatenation.
	 */
	@I18NMessage("({0})")
	public static final String VALUE_IN_PARENTHESIS = "Labels.UI.value-in-parenthesis";
	
	@I18NMessage("Unchanged")
	public static final String UNCHANGED = "Labels.UI.unchanged";
	
	@I18NMessage("Deleted")
	public static final String DELETED = "Labels.UI.deleted";
	
	/**
	 * This gives back its one argument as the whole text. It serves where an API takes a message
	 * key but the value to show is already final. Any wording belongs in the argument, not here.
	 */
	@I18NMessage("{0}")
	public static final String SINGLE_VARIABLE_STRING = "Labels.UI.single-variable-string";
	
	@I18NMessage("Allocated Blocks")
	public static final String ALLOCATED_BLOCKS = "Labels.UI.allocated-blocks";
	
	@I18NMessage("Free Blocks")
	public static final String FREE_BLOCKS = "Labels.UI.free-blocks";

	@I18NMessage("Disk Usage")
	public static final String DISK_USAGE = "Labels.UI.disk-usage";

	@I18NMessage("Block Size")
	public static final String BLOCK_SIZE = "Labels.UI.block-size";

	@I18NMessage("Content Id")
	public static final String CONTENT_ID = "Labels.UI.content-id";

	@I18NMessage("Content Type")
	public static final String CONTENT_TYPE = "Labels.UI.content-type";

	@I18NMessage("Device Path")
	public static final String DEVICE_PATH = "Labels.UI.device-path";

	@I18NMessage("Devices In Disk Safe")
	public static final String DEVICES_IN_DISK_SAFE = "Labels.UI.devices-in-disk-safe";

	@I18NMessage("Devices On Agent")
	public static final String DEVICES_ON_AGENT = "Labels.UI.devices-on-agent";

	@I18NMessage("Disable Device")
	public static final String DISABLE_DEVICE = "Labels.UI.disable-device";

	@I18NMessage("Disk Info")
	public static final String DISK_INFO = "Labels.UI.disk-info";

	@I18NMessage("File System Properties")
	public static final String FILESYSTEM_PROPERTIES = "Labels.UI.filesystem-properties";

	@I18NMessage("File System")
	public static final String FILESYSTEM = "Labels.UI.filesystem";

	@I18NMessage("Get Devices From Agent")
	public static final String GET_DEVICES_FROM_AGENT = "Labels.UI.get-devices-from-agent";

	@I18NMessage("Last Device Path")
	public static final String LAST_DEVICE_PATH = "Labels.UI.last-device-path";

	@I18NMessage("Mount Point")
	public static final String MOUNT_POINT = "Labels.UI.mount-point";

	@I18NMessage("Mount Points")
	public static final String MOUNT_POINTS = "Labels.UI.mount-points";

	/**
	 * The text reads "Total Blocks" while the constant and key say number of blocks. The key, not
	 * the text, is what bundles and callers rely on.
	 */
	@I18NMessage("Total Blocks")
	public static final String NUMBER_OF_BLOCKS = "Labels.UI.number-of-blocks";

	@I18NMessage("Number Of Sectors")
	public static final String NUMBER_OF_SECTORS = "Labels.UI.number-of-sectors";

	@I18NMessage("Delete Device")
	public static final String DELETE_DEVICE = "Labels.UI.delete-device";

	@I18NMessage("Sector Size")
	public static final String SECTOR_SIZE = "Labels.UI.sector-size";

	@I18NMessage("Serial Number")
	public static final String SERIAL_NUMBER = "Labels.UI.serial-number";

	/**
	 * The constant names and most keys in this group say "synch", while the texts say "Replica" or
	 * "Replication". Callers use the constants, so the wording can change without touching the
	 * key. Renaming a key breaks every existing bundle entry for it. Note that the Replica Type
	 * and Replica Types keys already use "replica", unlike the other keys here.
	 */
	@I18NMessage("Replication Details")
	public static final String SYNCHRONIZATION_DETAILS = "Labels.UI.synchronization-details";

	@I18NMessage("Initial Replica Completed")
	public static final String INITIAL_REPLICA_COMPLETED = "Labels.UI.initial-replica-completed";

	@I18NMessage("Last Completed Replica")
	public static final String LAST_COMPLETED_SYNCH = "Labels.UI.last-completed-synch";

	@I18NMessage("Last Replica Type")
	public static final String LAST_SYNCH_TYPE = "Labels.UI.last-synch-type";

	@I18NMessage("Replica Type")
	public static final String SYNCH_TYPE = "Labels.UI.replica-type";

	@I18NMessage("Replica Types")
	public static final String SYNCH_TYPES = "Labels.UI.replica-types";

	@I18NMessage("Replica")
	public static final String REPLICA = "Labels.UI.replica";

	@I18NMessage("No devices")
	public static final String NO_DEVICES = "Labels.UI.no-devices";

	@I18NMessage("Agent Version")
	public static final String AGENT_VERSION = "Labels.UI.agent-version";

	@I18NMessage("Authenticating with Agent")
	public static final String AUTHENTICATING_WITH_AGENT = "Labels.UI.authenticating-with-agent";

	@I18NMessage("Connecting to Agent")
	public static final String CONNECTING_TO_AGENT = "Labels.UI.connecting-to-agent";

	@I18NMessage("Create New Agent")
	public static final String CREATE_NEW_AGENT = "Labels.UI.create-new-agent";

	@I18NMessage("Communicating with Agent")
	public static final String COMMUNICATING_WITH_AGENT = "Labels.UI.communicating-with-agent";

	@I18NMessage("Driver Version")
	public static final String DRIVER_VERSION = "Labels.UI.driver-version";

	@I18NMessage("Host Name/IP")
	public static final String HOSTNAME = "Labels.UI.hostname";
	
	@I18NMessage("Port Number")
	public static final String PORT_NUMBER = "Labels.UI.port-number";
	
	@I18NMessage("OS Type")
	public static final String OS_TYPE = "Labels.UI.os-type";
	
	@I18NMessage("Edit Agent")
	public static final String EDIT_AGENT = "Labels.UI.edit-agent";
	
	@I18NMessage("Delete Agent")
	public static final String DELETE_AGENT = "Labels.UI.delete-agent";
	
	@I18NMessage("Port number greater than")
	public static final String PORT_NUMBER_GREATER_THAN = "Labels.UI.port-number-greater-than";
	
	@I18NMessage("Port number less than")
	public static final String PORT_NUMBER_LESS_THAN = "Labels.UI.port-number-less-than";
	
	@I18NMessage("Agent Host Name/IP")
	public static final String AGENT_HOSTNAME = "Labels.UI.agent-hostname";
	
	@I18NMessage("Agent Name")
	public static final String AGENT_NAME = "Labels.UI.agent-name";
	
	@I18NMessage("Test Agent Connection")
	public static final String TEST_AGENT_CONNECTION = "Labels.UI.test-agent-connection";

	@I18NMessage("Time")
	public static final String TIME = "Labels.UI.time";
	
	@I18NMessage("Auto Add")
	public static final String AUTO_ADD = "Labels.UI.auto-add";

	@I18NMessage("Automatically add new devices")
	public static final String AUTO_ADD_DEVICES = "Labels.UI.auto-add-devices";

	@I18NMessage("Add Devices To Protect")
	public static final String ADD_DEVICES_TO_BACKUP = "Labels.UI.add-devices-to-backup";

	@I18NMessage("Protect Storage Configuration")
	public static final String BACKUP_PARTITION_TABLES = "Labels.UI.backup-partition-tables";

	@I18NMessage("Backup Windows System Reserved and Unmounted Partitions")
	public static final String BACKUP_UNMOUNTED_DEVICES = "Labels.UI.backup-unmounted-devices";

	@I18NMessage("Close Disk Safe")
	public static final String CLOSE_DISK_SAFE = "Labels.UI.close-disk-safe";

	@I18NMessage("Compression")
	public static final String COMPRESSION = "Labels.UI.compression";

	@I18NMessage("Compression Level")
	public static final String COMPRESSION_LEVEL = "Labels.UI.compression-level";

	@I18NMessage("Compression Type")
	public static final String COMPRESSION_TYPE = "Labels.UI.compression-type";

	@I18NMessage("Create New Disk Safe")
	public static final String CREATE_NEW_DISK_SAFE = "Labels.UI.create-new-disk-safe";

	@I18NMessage("Delete Disk Safe")
	public static final String DELETE_DISK_SAFE = "Labels.UI.delete-disk-safe";

	@I18NMessage("Devices")
	public static final String DEVICES = "Labels.UI.devices";

	@I18NMessage("Disk Safe Open")
	public static final String DISK_SAFE_OPEN = "Labels.UI.disk-safe-open";

	@I18NMessage("Disk Safe Closed")
	public static final String DISK_SAFE_CLOSED = "Labels.UI.disk-safe-closed";

	@I18NMessage("Disk Safe Location")
	public static final String DISK_SAFE_LOCATION = "Labels.UI.disk-safe-location";

	@I18NMessage("Edit Disk Safe")
	public static final String EDIT_DISK_SAFE = "Labels.UI.edit-disk-safe";

	@I18NMessage("Encryption")
	public static final String ENCRYPTION = "Labels.UI.encryption";

	@I18NMessage("Encryption Type")
	public static final String ENCRYPTION_TYPE = "Labels.UI.encryption-type";

	@I18NMessage("Enter Encryption Passphrase")
	public static final String ENCRYPTION_ENTER_PASSWORD = "Labels.UI.encryption-enter-password";

	@I18NMessage("Enter Old Encryption Passphrase")
	public static final String ENCRYPTION_ENTER_OLD_PASSWORD = "Labels.UI.encryption-enter-old-password";

	@I18NMessage("Enter New Encryption Passphrase")
	public static final String ENCRYPTION_ENTER_NEW_PASSWORD = "Labels.UI.encryption-enter-new-password";

	@I18NMessage("Edit Passphrase")
	public static final String ENCRYPTION_EDIT_PASSWORD = "Labels.UI.encryption-edit-password";

	/**
	 * The text is just "Options", while the constant name places it under encryption editing.
	 * Because of that, a translation can be shorter or more specific without any change to
	 * callers.
	 */
	@I18NMessage("Options")
	public static final String ENCRYPTION_EDIT_OPTIONS = "Labels.UI.encryption-edit-options";
	
	/**
	 * The text says "Update Agent" while the constant and key refer to an agent key. Translations
	 * follow the text, and code follows the constant.
	 */
	@I18NMessage("Update Agent")
	public static final String ENCRYPTION_UPDATE_AGENT_KEY = "Labels.UI.encryption-update-agent-key";

	@I18NMessage("Passphrase")
	public static final String ENCRYPTION_PASSWORD = "Labels.UI.encryption-password";

	@I18NMessage("Remember passphrase until logout")
	public static final String REMEMBER_DISKSAFE_PASSWORD = "Labels.UI.remember-disksafe-password";

	@I18NMessage("Confirm Passphrase")
	public static final String ENCRYPTION_PASSWORD_CONFIRM = "Labels.UI.encryption-password-confirm";

	@I18NMessage("Original Passphrase")
	public static final String ENCRYPTION_PASSWORD_ORIGINAL = "Labels.UI.encryption-password-original";

	@I18NMessage("Manage Devices")
	public static final String MANAGE_DEVICES = "Labels.UI.manage-devices";
	
	@I18NMessage("Attach Existing Disk Safe")
	public static final String ATTACH_EXISTING_DISK_SAFE = "Labels.UI.attach-existing-disk-safe";
	
	@I18NMessage("Detach Disk Safe")
	public static final String DETACH_DISK_SAFE = "Labels.UI.detach-disk-safe";
	
	@I18NMessage("Vacuum Disk Safe")
	public static final String VACUUM_DISK_SAFE = "Labels.UI.vacuum-disk-safe";
	
	@I18NMessage("On Disk Size")
	public static final String ON_DISK_SIZE = "Labels.UI.on-disk-size";
	
	@I18NMessage("Free Pages")
	public static final String FREE_PAGES = "Labels.UI.free-pages";
	
	@I18NMessage("Pages")
	public static final String PAGES = "Labels.UI.pages";
	
	@I18NMessage("Assign this disk safe to a volume")
	public static final String ASSIGN_THIS_DISK_SAFE_TO_A_VOLUME = "Labels.UI.assign-this-disk-safe-to-a-volume";
	
	@I18NMessage("Load Error")
	public static final String LOAD_ERROR = "Labels.UI.load-error";

    @I18NMessage("Select a disk safe to view recovery points")
	public static final String SELECT_A_DISK_SAFE_TO_VIEW_RECOVERY_POINTS = "Labels.UI.select-a-disk-safe-to-view-recovery-points";
	
	@I18NMessage("Select a disk safe to view archive points")
	public static final String SELECT_A_DISK_SAFE_TO_VIEW_ARCHIVE_POINTS = "Labels.UI.select-a-disk-safe-to-view-archive-points";
	
	/**
	 * This key is upper case with an underscore style, unlike the hyphenated keys around it.
	 * Bundle entries must copy it exactly, because key matching is case-sensitive.
	 */
	@I18NMessage("BLOWFISH")
	public static final String BLOWFISH = "Labels.UI.BLOWFISH";
	
	/**
	 * The shown text is shorter than the constant and key. Only the text may be reworded freely;
	 * the key has to stay as it is for existing bundles.
	 */
	@I18NMessage("AES 256-Bit")
	public static final String XTS_AES_256 = "Labels.UI.XTS_AES_256";
	
	@I18NMessage("Change Passphrase")
	public static final String CHANGE_PASSPHRASE = "Labels.UI.change-passphrase";
	
	@I18NMessage("Recover Lost Passphrase")
	public static final String RECOVERY_LOST_PASSPHRASE = "Labels.UI.recover-lost-passphrase"; 
	
	@I18NMessage("Encryption Management")
	public static final String ENCRYPTION_MANAGEMENT = "Labels.UI.encryption-management";
	
	@I18NMessage("Send key to Agent")
	public static final String SEND_KEY_TO_AGENT = "Labels.UI.send-key-to-agent";
	
	@I18NMessage("Download key")
	public static final String DOWNLOAD_KEY = "Labels.UI.download-key";
	
	@I18NMessage("Upload key")
	public static final String UPLOAD_ENCRYPTION_KEY = "Labels.UI.upload-key";
	
	@I18NMessage("Disk Safe is Offline")
	public static final String DISK_SAFE_IS_OFFLINE = "Labels.UI.disk-safe-is-offline";

	@I18NMessage("Storage Configuration")
	public static final String STORAGE_CONFIGURATION = "Labels.UI.storage-configuration";

	@I18NMessage("Software RAID Array")
	public static final String SOFTWARE_RAID_ARRAY = "Labels.UI.software-raid-array";

	@I18NMessage("Software RAID Arrays")
	public static final String SOFTWARE_RAID_ARRAYS = "Labels.UI.software-raid-arrays";

	@I18NMessage("LVM Volume Group")
	public static final String LVM_VOLUME_GROUP = "Labels.UI.lvm-volume-group";

	@I18NMessage("LVM Volume Groups")
	public static final String LVM_VOLUME_GROUPS = "Labels.UI.lvm-volume-groups";
	
	@I18NMessage("No Partition Tables")
	public static final String NO_PARTITION_TABLES = "Labels.UI.no-partition-tables";
	
	@I18NMessage("No Software RAID Arrays")
	public static final String NO_SOFTWARE_RAID_ARRAYS = "Labels.UI.no-software-raid-arrays";
	
	@I18NMessage("No LVM Volume Groups")
	public static final String NO_LVM_VOLUME_GROUPS = "Labels.UI.no-lvm-volume-groups";
	
	@I18NMessage("Disk Safe name")
	public static final String DISK_SAFE_NAME = "Labels.UI.disk-safe-name";

    @I18NMessage("Disk Safes successfully deleted")
    public static final String DISK_SAFES_SUCCESSFULLY_DELETED = "Labels.UI.disk-safes-successfully-deleted";

    @I18NMessage("Disk Safes successfully detached")
    public static final String DISK_SAFES_SUCCESSFULLY_DETACHED = "Labels.UI.disk-safes-successfully-detached";

	@I18NMessage("Swap Devices")
	public static final String SWAP_DEVICES = "Labels.UI.swap-devices";
}
