package com.dalralin.backup.server.web;

import mazz.i18n.annotation.I18NMessage;

public interface Labels {

	/**
	 * The paired "Use"/"Specify" labels here and the "Using ..." labels below are separate keys.
	 * One set names a choice and the other reports the chosen option.
	 */
	@I18NMessage("Use Discovered Data Directory")
	public final static String USE_DISCOVERED_DATA_DIRECTORY = "Labels.UI.use-discovered-data-directory";

	@I18NMessage("Specify a Data Directory to Use")
	public final static String SPECIFY_A_DATA_DIRECTORY_TO_USE = "Labels.UI.specify-a-data-directory-to-use";
	
	@I18NMessage("Use Discovered Base Directory")
	public final static String USE_DISCOVERED_BASE_DIRECTORY = "Labels.UI.use-discovered-base-directory";
	
	@I18NMessage("Specify a Base Directory to Use")
	public final static String SPECIFY_A_BASE_DIRECTORY_TO_USE = "Labels.UI.specify-a-base-directory-to-use";
	
	
	@I18NMessage("Finish")
	public final static String FINISH = "Labels.UI.finish";
	
	/**
	 * ALTERNATE_HOST_NAME below shows nearly the same text under a separate key. The two are
	 * translated independently and are not interchangeable.
	 */
	@I18NMessage("Alternate Host Name/IP")
	public final static String ALTERNATE_HOSTNAME = "Labels.UI.alternate-hostname";
	
	@I18NMessage("Alternate Port")
	public final static String ALTERNATE_PORT = "Labels.UI.alternate-port";
	
	
	
	@I18NMessage("Restoring to original host")
	public final static String RESTORING_TO_ORIGINAL_HOST = "Labels.UI.restoring-to-original-host";
	
	
	
	@I18NMessage("Restoring to alternate agent")
	public final static String RESTORING_TO_ALTERNATE_AGENT = "Labels.UI.restoring-to-alternate-agent";
	
	
	@I18NMessage("Restoring to alternate host name/ip")
	public final static String RESTORING_TO_ALTERNATE_HOSTNAME = "Labels.UI.restoring-to-alternate-hostname";
	
	@I18NMessage("Using original credentials")
	public final static String USING_ORIGINAL_CREDENTIALS = "Labels.UI.using-original-credentials";
	
	@I18NMessage("Using alternate credentials")
	public final static String USING_ALTERNATE_CREDENTIALS = "Labels.UI.using-alternate-credentials";
	/**
	 * The default and specified temp-directory texts differ in only one word. A translation has to
	 * keep that contrast.
	 */
	@I18NMessage("Using default temp directory")
	public final static String USING_DEFAULT_TEMP_DIRECTORY = "Labels.UI.using-default-temp-directory";
	@I18NMessage("Using specified temp directory")
	public final static String USING_SPECIFIED_TEMP_DIRECTORY = "Labels.UI.using-specified-temp-directory";
	
	/**
	 * The key ends in "-connection", but the constant name does not.
	 */
	@I18NMessage("Using default temporary instance connection")
	public final static String USING_DEFAULT_TEMP_INSTANCE = "Labels.UI.using-default-temp-instance-connection";
	@I18NMessage("Using specified temporary instance connection")
	public final static String USING_SPECIFIED_TEMP_INSTANCE = "Labels.UI.using-specified-temp-instance-connection";
	@I18NMessage("Using discovered data directory")
	public final static String USING_DISCOVERED_DATA_DIRECTORY = "Labels.UI.using-discovered-data-directory";
	@I18NMessage("Using specified data directory")
	public final static String USING_SPECIFIED_DATA_DIRECTORY = "Labels.UI.using-specified-data-directory";
	
	@I18NMessage("Using discovered base directory")
	public final static String USING_DISCOVERED_BASE_DIRECTORY = "Labels.UI.using-discovered-base-directory";
	@I18NMessage("Using specified base directory")
	public final static String USING_SPECIFIED_BASE_DIRECTORY = "Labels.UI.using-specified-base-directory";
	
	//## View/Add/Edit Database Instance
	@I18NMessage("Add Database Instance")
	public final static String ADD_DATABASE_INSTANCE = "Labels.UI.add-database-instance";
	@I18NMessage("Edit Database Instance")
	public final static String EDIT_DATABASE_INSTANCE = "Labels.UI.edit-database-instance";
	@I18NMessage("Instance Name")
	public final static String INSTANCE_NAME = "Labels.UI.instance-name";
	@I18NMessage("Using Agent's Hostname")
	public final static String USING_AGENTS_HOSTNAME = "Labels.UI.using-agents-hostname";
	@I18NMessage("Using alternate hostname")
	public final static String USING_ALTERNATE_HOSTNAME = "Labels.UI.using-alternate-hostname";
	@I18NMessage("Refresh Databases")
	public final static String REFRESH_DATABASES = "Labels.UI.refresh-databases";
	@I18NMessage("Backing Up All Databases")
	public final static String BACKING_UP_ALL_DATABASES = "Labels.UI.backing-up-all-databases";
	@I18NMessage("Backing Up Specific Databases")
	public final static String BACKING_UP_SPECIFIC_DATABASES = "Labels.UI.backing-up-specific-databases";
	@I18NMessage("Test Connection")
	public final static String TEST_CONNECTION = "Labels.UI.test-connection";
	@I18NMessage("Test Database Connection")
	public final static String TEST_DATABASE_CONNECTION = "Labels.UI.test-database-connection";
	@I18NMessage("Perform FLUSH and LOCK check")
	public final static String PERFORM_FLUSH_AND_LOCK_CHECK = "Labels.UI.perform-flush-and-lock-check";
	@I18NMessage("Data Directory")
	public final static String DATA_DIRECTORY = "Labels.UI.data-directory";
	@I18NMessage("Database Port")
	public final static String DATABASE_PORT = "Labels.UI.database-port";
	@I18NMessage("Database Host")
	public final static String DATABASE_HOST = "Labels.UI.database-host";
	
	@I18NMessage("Agent Port")
	public final static String AGENT_PORT = "Labels.UI.agent-port";
	
	@I18NMessage("Databases Found")
	public final static String DATABASES_FOUND = "Labels.UI.databases-found";
	
	@I18NMessage("Tables Found")
	public final static String TABLES_FOUND = "Labels.UI.tables-found";
	
	//Browse Recovery Points
	@I18NMessage("Browse Recovery Point")
	public final static String BROWSE_RECOVERY_POINT = "Labels.UI.browse-recovery-point";
	//Merged Recovery Point
	@I18NMessage("Merge Recovery Points")
	public final static String MERGE_RECOVERY_POINTS = "Labels.UI.merge-recovery-points";
	
	//Restore Files
	@I18NMessage("Restore Files")
	public final static String RESTORE_FILES = "Labels.UI.restore-files";
	
	@I18NMessage("Policy Settings")
	public final static String POLICY_SETTINGS = "Labels.UI.policy-settings";
	
	/**
	 * The constant name mentions folders, but the default text reads only "File Excludes".
	 */
	@I18NMessage("File Excludes")
	public final static String FILE_AND_FOLDER_EXCLUDES = "Labels.UI.file-and-folder-excludes";

	@I18NMessage("Advanced Excludes")
	public final static String ADVANCED_EXCLUDES = "Labels.UI.advanced-excludes";
	
	@I18NMessage("Recovery Point")
	public final static String RECOVERY_POINT = "Labels.UI.recovery-point";
	
	@I18NMessage("Time Created")
	public final static String TIME_CREATED = "Labels.UI.time-created";
	
	@I18NMessage("Time Deleted")
	public final static String TIME_DELETED = "Labels.UI.time-deleted";
	
	@I18NMessage("Status")
	public final static String STATUS = "Labels.UI.status";
	
	//Overwrite Existing Files
	@I18NMessage("Overwrite Existing Files")
	public final static String OVERWRITE_EXISTING_FILES = "Labels.UI.overwrite-existing-files";
	
	/**
	 * The key and text both say "network", without naming what is encrypted.
	 */
	@I18NMessage("Encrypt Network") 
	public final static String ENCRYPT_NETWORK = "Labels.UI.encrypt-network";
	
	@I18NMessage("Original Location")
	public final static String ORIGINAL_LOCATION = "Labels.UI.original-location";
	
	@I18NMessage("Use Alternate Location")
	public final static String USE_ALTERNATE_LOCATION = "Labels.UI.use-alternate-location";
	
	@I18NMessage("Alternate Location")
	public final static String ALTERNATE_LOCATION = "Labels.UI.alternate-location";
	
	@I18NMessage("Use Alternate Host")
	public final static String USE_ALTERNATE_HOST = "Labels.UI.use-alternate-host";

	@I18NMessage("Alternate Agent")
	public final static String ALTERNATE_HOST_AGENT = "Labels.UI.alternate-host-agent";

	/**
	 * See ALTERNATE_HOSTNAME; the near-identical texts differ only in "Host Name" versus
	 * "Hostname".
	 */
	@I18NMessage("Alternate Hostname/IP")
	public final static String ALTERNATE_HOST_NAME = "Labels.UI.alternate-host-name";

	@I18NMessage("Estimate Restore Size")
	public final static String ESTIMATE_RESTORE_SIZE = "Labels.UI.estimate-restore-size";

	@I18NMessage("Restore all NTFS ACLs")
	public final static String RESTORE_NTFS_ACLS = "Labels.UI.restore-ntfs-acls";

	@I18NMessage("Restore Discretionary ACLs (File Permissions)")
	public final static String RESTORE_NTFS_DACLS = "Labels.UI.restore-ntfs-dacls";
	
	@I18NMessage("Restore System ACLs (Audit Rules)")
	public final static String RESTORE_NTFS_SACLS = "Labels.UI.restore-ntfs-sacls";
	
	@I18NMessage("Initial Replica")
	public final static String INITIAL_REPLICA = "Labels.UI.initial-replica";

	/**
	 * The constant says "full", but the text shown is "Block Scan".
	 */
	@I18NMessage("Block Scan")
	public final static String FULL_BLOCK_SCAN = "Labels.UI.full-block-scan";

	/**
	 * The constant says "change tracking", but the text shown is "CDP Replication".
	 */
	@I18NMessage("CDP Replication")
	public final static String CHANGE_TRACKING = "Labels.UI.change-tracking";

	@I18NMessage("Disk Configuration")
	public final static String DISK_CONFIGURATION = "Labels.UI.disk-configuration";

	@I18NMessage("Backup Type")
	public final static String BACKUP_TYPE = "Labels.UI.backup-type";

	@I18NMessage("Pattern")
	public final static String PATTERN = "Labels.UI.pattern";

	@I18NMessage("Recursive")
	public final static String RECURSIVE = "Labels.UI.recursive";

	@I18NMessage("Device State")
	public final static String DEVICE_STATE = "Labels.UI.device-state";
	
	/**
	 * The key reads "restored-to", while the text reads "Restore Target".
	 */
	@I18NMessage("Restore Target")
	public final static String RESTORED_TO = "Labels.UI.restored-to";
	
	@I18NMessage("Download File List")
	public final static String DOWNLOAD_FILE_LIST = "Labels.UI.download-file-list";

	@I18NMessage("View Recovery Points")
	public final static String VIEW_RECOVERY_POINTS = "Labels.UI.view-recovery-points";

	/**
	 * The *_ENUM values are bare upper-case words such as "BACKINGUP" rather than "Labels.UI."
	 * keys. Their spelling follows status names, so each value has to match the exact status text
	 * looked up, including the missing underscore in "BACKINGUP". The shown text "Replicating" is
	 * what the user sees, not the status word.
	 */
	@I18NMessage("Replicating")
	public final static String BACKING_UP_ENUM = "BACKINGUP";

	// RecoveryPoint Statuses
	@I18NMessage("Available")
	public final static String AVAILABLE = "Labels.UI.available";

	/**
	 * This constant and the unnumbered AVAILABLE above it carry the same text under two different
	 * keys. Editing one text leaves the other unchanged, so a wording change has to be made in
	 * both places. The same applies to the MERGING, MERGED, LOCKED and interrupted pairs below.
	 */
	@I18NMessage("Available")
	public final static String AVAILABLE_ENUM = "AVAILABLE";

	@I18NMessage("Merging")
	public final static String MERGING = "Labels.UI.merging";

	@I18NMessage("Merging")
	public final static String MERGING_ENUM = "MERGING";

	@I18NMessage("Merged")
	public final static String MERGED = "Labels.UI.merged";

	@I18NMessage("Merged")
	public final static String MERGED_ENUM = "MERGED";

	@I18NMessage("Locked")
	public final static String LOCKED = "Labels.UI.locked";

	@I18NMessage("Locked")
	public final static String LOCKED_ENUM = "LOCKED";

	/**
	 * The key and constant say "backup", while the shown text says "Replicate Interrupted". Keep
	 * the text in step with BACKUP_INTERRUPTED_ENUM below, which shows the same words.
	 */
	@I18NMessage("Replicate Interrupted")
	public final static String BACKUP_INTERRUPTED = "Labels.UI.backup-interrupted";

	@I18NMessage("Replicate Interrupted")
	public final static String BACKUP_INTERRUPTED_ENUM = "BACKUP_INTERRUPTED";

	
	/**
	 * The key and constant say "delete", while the shown text says "Merge Interrupted".
	 * DELETE_INTERRUPTED_ENUM below carries the same wording.
	 */
	@I18NMessage("Merge Interrupted")
	public final static String DELETE_INTERRUPTED = "Labels.UI.delete-interrupted";

	@I18NMessage("Merge Interrupted")
	public final static String DELETE_INTERRUPTED_ENUM = "DELETE_INTERRUPTED";

	/**
	 * COMPLETE has a "Labels.UI." key only, with no bare status-word partner like those above.
	 */
	@I18NMessage("Complete")
	public final static String COMPLETE = "Labels.UI.complete";

	/// END Recovery Point Statuses

	// Filesystem types
	@I18NMessage("Ext2/3/4")
	public final static String EXT3 = "Labels.UI.ext3";
	
	
	/**
	 * Filesystem labels are keyed by type name. The unnumbered EXT3 entry covers Ext2, Ext3 and
	 * Ext4 in its text.
	 */
	@I18NMessage("ReiserFS")
	public final static String REISERFS = "Labels.UI.reiserfs";

	
	@I18NMessage("NTFS")
	public final static String NTFS = "Labels.UI.ntfs";
	
	// Task Summary
	@I18NMessage("Remaining")
	public final static String TIME_REMAINING_SHORT = "Labels.UI.time-remaining-short";
	
	@I18NMessage("Task Id")
	public final static String TASK_ID = "Labels.UI.task-id";
	
	@I18NMessage("Current Operation")
	public final static String CURRENT_OPERATION = "Labels.UI.current-operation";
	
	@I18NMessage("Download Task Details")
	public final static String DOWNLOAD_TASK_DETAILS = "Labels.UI.download-task-details";
	
	@I18NMessage("Cancel Task")
	public final static String CANCEL_TASK = "Labels.UI.cancel-task";
	
	@I18NMessage("Delete Task")
	public final static String DELETE_TASK = "Labels.UI.delete-task";
	
	@I18NMessage("Running Status")
	public final static String RUNNING_STATUS = "Labels.UI.running-status";

	/**
	 * Unlike most labels here, this text ends in its own colon, so callers should not add another.
	 */
	@I18NMessage("Verbose Status:")
	public final static String VERBOSE_RUNNING_STATUS = "Labels.UI.verbose-running-status";

	@I18NMessage("Progress")
	public final static String PROGRESS = "Labels.UI.progress";
	
	@I18NMessage("Task Status")
	public final static String TASK_STATUS = "Labels.UI.task-status";
	
	@I18NMessage("Summary")
	public final static String SUMMARY = "Labels.UI.summary";
	
	@I18NMessage("Alerts")
	public final static String ALERTS = "Labels.UI.alerts";
	
	/**
	 * The key is "log-msgs", and the shown text is just "Logs".
	 */
	@I18NMessage("Logs")
	public final static String LOG_MSGS = "Labels.UI.log-msgs";
	
	@I18NMessage("Merged Recovery Points")
	public final static String MERGED_RECOVERY_POINTS = "Labels.UI.merged-recovery-points";
	
	@I18NMessage("Merged Recovery Point")
	public final static String MERGED_RECOVERY_POINT = "Labels.UI.merged-recovery-point";
	
	@I18NMessage("Files Restored")
	public final static String FILES_RESTORED = "Labels.UI.files-restored";
	
	@I18NMessage("Alert Time")
	public final static String ALERT_TIME = "Labels.UI.alert-time";

	@I18NMessage("Message Time")
	public final static String MESSAGE_TIME = "Labels.UI.message-time";

	@I18NMessage("Message")
	public final static String MESSAGE = "Labels.UI.message";

	/**
	 * The constant is named for severity, but the text shown is "Level".
	 */
	@I18NMessage("Level")
	public final static String SEVERITY = "Labels.UI.severity";

	@I18NMessage("Source")
	public final static String SOURCE = "Labels.UI.source";
	
	// Tasks
	@I18NMessage("Associated Log Messages")
	public final static String ASSOCIATED_LOG_MESSAGES = "Labels.UI.associated-log-messages";
	@I18NMessage("Task Details")
	public final static String TASK_DETAILS = "Labels.UI.task-details";
	/**
	 * The text repeats "Cancel Task" with a "Yes" prefix and is a distinct key from CANCEL_TASK.
	 */
	@I18NMessage("Yes Cancel Task")
	public final static String YES_CANCEL_TASK = "Labels.UI.yes-cancel-task";
	@I18NMessage("Has Alert")
	public final static String HAS_ALERT = "Labels.UI.has-alert";
	@I18NMessage("No Alert")
	public final static String NO_ALERT = "Labels.UI.no-alert";
	@I18NMessage("Task Name")
	public final static String TASK_NAME = "Labels.UI.task-name";	
	// Generic
	@I18NMessage("Logging")
	public final static String LOGGING = "Labels.UI.logging";
	@I18NMessage("Message Level")
	public final static String LOG_MSG_LEVELS = "Labels.UI.log-msg-levels";
	@I18NMessage("Download Log Msgs")
	public final static String DOWNLOAD_LOG_MESSAGES = "Labels.UI.download-log-messages";
	/**
	 * The trailing space belongs to the default text. Removing it joins this label to anything
	 * placed directly after it.
	 */
	@I18NMessage("Refresh every ")
	public final static String REFRESH_EVERY = "Labels.UI.refresh-every";
	@I18NMessage("Refresh Task List")
	public final static String REFRESH_TASK_LIST = "Labels.UI.refresh-task-list";
	@I18NMessage("Refresh Task Detail")
	public final static String REFRESH_TASK_DETAIL = "Labels.UI.refresh-task-detail";
	
	@I18NMessage("Tasks Cleaned")
	public final static String TASKS_CLEANED = "Labels.UI.tasks-cleaned";
	@I18NMessage("Task History Clean-up Summary")
	public final static String TASK_HISTORY_CLEANUP_SUMMARY = "Labels.UI.task-history-cleanup-summary";
	
	@I18NMessage("Delete Archive Points Summary")
	public final static String DELETE_ARCHIVE_POINTS_SUMMARY  = "Labels.UI.delete-archive-points-summary";
	
	@I18NMessage("Archive Recovery Points Summary")
	public final static String ARCHIVE_RECOVERY_POINTS_SUMMARY = "Labels.UI.archive-recovery-points-summary";
	
	@I18NMessage("Recovery Points Archived")
	public final static String RECOVERY_POINTS_ARCHIVED = "Labels.UI.recovery-points-archived";
	@I18NMessage("Archive Points Created")
	public final static String ARCHIVE_POINTS_CREATED = "Labels.UI.archive-points-created";
	@I18NMessage("Archive Points Deleted")
	public final static String ARCHIVE_POINTS_DELETED = "Labels.UI.archive-points-deleted";
	@I18NMessage("Archive Point Deletion")
	public final static String ARCHIVE_POINT_DELETION = "Labels.UI.archive-point-deletion";
	@I18NMessage("Archive Point Created On")
	public final static String ARCHIVE_POINT_CREATED_ON = "Labels.UI.archive-point-created-on";
	@I18NMessage("Managed Archive Points")
	public final static String MANAGED_ARCHIVE_POINTS = "Labels.UI.managed-archive-points";
	@I18NMessage("Deleted Archive Points")
	public final static String DELETED_ARCHIVE_POINTS = "Labels.UI.deleted-archive-points";
	
	/**
	 * The default "--" stands in for a statistic that has no value. Callers rely on the key rather
	 * than testing for this text.
	 */
	@I18NMessage("--")
	public final static String STAT_FIELD_UNKNOWN = "Labels.UI.stat-field-unknown";
	
	@I18NMessage("Data Protection Policy Summary")
	public final static String POLICY_SUMMARY = "Labels.UI.policy-summary";

	@I18NMessage("Scheduled")
	public final static String DEVICE_BUTTON_TOOLTIP_TODO = "Labels.UI.device-button-tooltip-todo";
	@I18NMessage("Complete")
	public final static String DEVICE_BUTTON_TOOLTIP_FINISHED = "Labels.UI.device-button-tooltip-finished";
	@I18NMessage("Device Replication")
	public final static String DEVICE_BUTTON_TOOLTIP_RUNNING = "Labels.UI.device-button-tooltip-running";
	@I18NMessage("Performing Snapshot")
	public final static String DEVICE_BUTTON_TOOLTIP_SNAPSHOT = "Labels.UI.device-button-tooltip-snapshot";
	@I18NMessage("Excluding Files")
	public final static String DEVICE_BUTTON_TOOLTIP_EXCLUDES = "Labels.UI.device-button-tooltip-excludes";
	@I18NMessage("Error")
	public final static String DEVICE_BUTTON_TOOLTIP_ERROR = "Labels.UI.device-button-tooltip-error";
	@I18NMessage("Not found")
	public final static String DEVICE_BUTTON_TOOLTIP_NOT_FOUND = "Labels.UI.device-button-tooltip-not-found";
	@I18NMessage("Disabled")
	public final static String DEVICE_BUTTON_TOOLTIP_DISABLED = "Labels.UI.device-button-tooltip-disabled";
	@I18NMessage("Not Mounted")
	public final static String DEVICE_BUTTON_TOOLTIP_NOT_MOUNTED = "Labels.UI.device-button-tooltip-not-mounted";
	/**
	 * The default "?" is shown when a device's mount point is not known.
	 */
	@I18NMessage("?")
	public final static String DEVICE_MOUNT_POINT_UNKNOWN = "Labels.UI.device-button-device-mount-point-unknown";
	
	@I18NMessage("Replicating")
	public final static String REPLICATING = "Labels.UI.replicating";

	@I18NMessage("Devices Replicated")
	public final static String DEVICES_REPLICATED = "Labels.UI.devices-replicated";

	@I18NMessage("Devices Failed")
	public final static String DEVICES_FAILED = "Labels.UI.devices-failed";

	/**
	 * The key "device-elapsed-time" matches neither the constant name nor the word "Run Time" in
	 * the text.
	 */
	@I18NMessage("Device Run Time")
	public final static String DEVICE_TIME = "Labels.UI.device-elapsed-time";
	@I18NMessage("Replication Run Time")
	public final static String REPLICATION_RUN_TIME = "Labels.UI.replication-run-time";

	/**
	 * The key's word order ("devices-finished") differs from UNFINISHED_DEVICES below, whose key
	 * is "devices-unfinished". Match on the key value, not the constant name.
	 */
	@I18NMessage("Devices - Replication Completed")
	public final static String DEVICES_FINISHED = "Labels.UI.devices-finished";
	

	@I18NMessage("Devices - Replication Not Completed")
	public final static String UNFINISHED_DEVICES = "Labels.UI.devices-unfinished";
	
	@I18NMessage("Snapshot Timestamp")
	public final static String SNAPSHOT_TIME = "Labels.UI.snapshot-time";
	
	/**
	 * The constant says "bytes", but the text says "Deltas". TOTAL_DELTAS further down shows the
	 * same "Total Deltas" text as TOTAL_BLOCK_BYTES, under a different key.
	 */
	@I18NMessage("Deltas")
	public final static String BLOCK_BYTES = "Labels.UI.block-bytes";
	
	/**
	 * This key and TOTAL_DELTAS share the default text "Total Deltas", but they are two separate
	 * bundle entries.
	 */
	@I18NMessage("Total Deltas")
	public final static String TOTAL_BLOCK_BYTES = "Labels.UI.total-block-bytes";
	
	@I18NMessage("Compressed Size")
	public final static String COMPRESSED_DELTAS = "Labels.UI.compressed-deltas";
	
	@I18NMessage("Total Compressed Size")
	public final static String TOTAL_COMPRESSED_DELTAS = "Labels.UI.total-compressed-deltas";
	
	@I18NMessage("Network Rate")
	public final static String NETWORK_RATE = "Labels.UI.network-rate";
	
	@I18NMessage("Average Network Rate")
	public final static String AVERAGE_NETWORK_RATE = "Labels.UI.average-network-rate";
	

	@I18NMessage("Current Network Rate")
	public final static String CURRENT_NETWORK_RATE = "Labels.UI.current-network-rate";
	
	@I18NMessage("Peak Network Rate")
	public final static String PEAK_NETWORK_RATE = "Labels.UI.peak-network-rate";
	
	
	@I18NMessage("Average")
	public final static String AVERAGE = "Labels.UI.average";

	@I18NMessage("Current")
	public final static String CURRENT = "Labels.UI.current";

	@I18NMessage("Speed")
	public final static String SPEED = "Labels.UI.speed";

	@I18NMessage("Throughput")
	public final static String THROUGHPUT  = "Labels.UI.throughput";
	
	@I18NMessage("Average Throughput")
	public final static String AVERAGE_THROUGHPUT  = "Labels.UI.average-throughput";
	
	
	@I18NMessage("Current Speed")
	public final static String CURRENT_SPEED = "Labels.UI.current-speed";
	
	@I18NMessage("Average Speed")
	public final static String AVERAGE_SPEED = "Labels.UI.average-speed";

	@I18NMessage("Min Speed")
	public final static String MIN_SPEED = "Labels.UI.min-speed";

	/**
	 * The constant says "max", while the shown text says "Peak Speed".
	 */
	@I18NMessage("Peak Speed")
	public final static String MAX_SPEED = "Labels.UI.max-speed";
	
	@I18NMessage("Compression Ratio")
	public final static String COMPRESSION_RATIO = "Labels.UI.compression-ratio";
	
	@I18NMessage("Average Compression Ratio")
	public final static String AVERAGE_COMPRESSION_RATIO = "Labels.UI.average-compression-ratio";
	
	@I18NMessage("Blocks Received")
	public final static String BLOCKS_RECEIVED = "Labels.UI.blocks-received";

	@I18NMessage("Deltas Received")
	public final static String DELTAS_RECEIVED = "Labels.UI.deltas-received";
	
	/**
	 * This shares the default text "Total Deltas" with TOTAL_BLOCK_BYTES under a different key.
	 */
	@I18NMessage("Total Deltas")
	public final static String TOTAL_DELTAS = "Labels.UI.total-deltas";
	
	/**
	 * The constant name, the key "bytes-stored" and the text "Saved to Disk Safe" all differ.
	 * Searches by constant name will not find this entry by its key, or the other way round.
	 */
	@I18NMessage("Saved to Disk Safe")
	public final static String BYTES_RECEIVED = "Labels.UI.bytes-stored";
	
	
	@I18NMessage("Blocks Scanned")
	public final static String BLOCKS_SCANNED = "Labels.UI.blocks-scanned";

	@I18NMessage("Blocks Read")
	public final static String BLOCKS_READ = "Labels.UI.blocks-read";

	@I18NMessage("Deltas Read")
	public final static String DELTAS_READ = "Labels.UI.deltas-read";

	@I18NMessage("Deltas Remaining")
	public final static String DELTAS_REMAINING = "Labels.UI.deltas-remaining";

	@I18NMessage("Transfer Run Time")
	public final static String TRANSFER_RUN_TIME = "Labels.UI.transfer-run-time";
	
	@I18NMessage("Total Transfer Time")
	public final static String TOTAL_TRANSFER_TIME = "Labels.UI.total-transfer-time";
}
