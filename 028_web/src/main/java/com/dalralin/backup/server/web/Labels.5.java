package com.dalralin.backup.server.web;

import mazz.i18n.annotation.I18NMessage;

public interface Labels {

	@I18NMessage("MD5 Sums Sent to Agent")
	public static final String MD5_CHECKSUMS_SENT = "Labels.UI.md5-checksums-sent";
	
	@I18NMessage("Rate of MD5 Sums Sent")
	public static final String MD5_CHECKSUMS_SENT_RATE = "Labels.UI.md5-checksums-sent-rate";
	
	@I18NMessage("Avg. Rate MD5 Sums Sent")
	public static final String MD5_CHECKSUMS_SENT_AVERAGE_RATE = "Labels.UI.md5-checksums-sent-average-rate";

	@I18NMessage("Block Scan Rate")
	public static final String BLOCK_SCAN_AVERAGE_RATE = "Labels.UI.block-scan-average-rate";

	@I18NMessage("Recovery Point Id")
	public static final String RECOVERY_POINT_ID = "Labels.UI.recovery-point-id";

	@I18NMessage("Recovery Point Created On")
	public static final String RECOVERY_POINT_CREATED_ON = "Labels.UI.recovery-point-created-on";

	@I18NMessage("Merge unallocated blocks run time")
	public static final String MERGE_UNALLOCATED_RUN_TIME = "Labels.UI.merge-unallocated-run-time";

	@I18NMessage("Merge device resized blocks run time")
	public static final String MERGE_RESIZED_RUN_TIME = "Labels.UI.merge-resized-run-time";

	@I18NMessage("Merge overwritten blocks run time")
	public static final String MERGE_OVERWRITTEN_RUN_TIME = "Labels.UI.merge-overwritten-run-time";

	@I18NMessage("Snapshot Run Time")
	public static final String SNAPSHOT_TIME_ELAPSED = "Labels.UI.snapshot-time-elapsed";

	@I18NMessage("Exclude Files Run Time")
	public static final String EXCLUDE_TIME_ELAPSED = "Labels.UI.exclude-time-elapsed";

	@I18NMessage("Initial Replica Time Elapsed")
	public static final String INITIAL_REPLICA_TIME_ELAPSED = "Labels.UI.initial-replica-time-elapsed";

	@I18NMessage("Block Scan Time Elapsed")
	public static final String BLOCK_SCAN_TIME_ELAPSED = "Labels.UI.block-scan-time-elapsed";

	@I18NMessage("CDP Replica Time Elapsed")
	public static final String CDP_REPLICA_TIME_ELAPSED = "Labels.UI.cdp-replica-time-elapsed";

	/**
	 * The stage labels here and at SNAPSHOT_STAGE below use the "device-...-stage" key form. STAGE
	 * further down is the column or heading word and is keyed separately.
	 */
	@I18NMessage("Excluding Files")
	public static final String EXCLUDING_FILES_STAGE = "Labels.UI.device-excluding-files-stage";

	@I18NMessage("Snapshot")
	public static final String SNAPSHOT_STAGE = "Labels.UI.device-snapshot-stage";

	
	
	
	@I18NMessage("Performance")
	public static final String PERFORMANCE = "Labels.UI.performance";	
	
	@I18NMessage("Exclude Type")
	public static final String EXCLUDE_TYPE = "Labels.UI.exclude-type";
	
	@I18NMessage("Selected")
	public static final String SELECTED = "Labels.UI.selected";	
	
	@I18NMessage("Basic")
	public static final String BASIC = "Labels.UI.basic";	
	
	@I18NMessage("Advanced")
	public static final String ADVANCED = "Labels.UI.advanced";
	
	@I18NMessage("Exclude Pattern")
	public static final String EXCLUDE_PATTERN = "Labels.UI.exclude-pattern";
	
	/**
	 * Takes two positional arguments. {0} is filled by the first and {1} by the second, and the
	 * parentheses around {1} are literal text. Callers must pass both, in that order. Swapping
	 * them swaps what appears inside and outside the parentheses.
	 */
	@I18NMessage("{0} ({1})")
	public static final String DEVICE_BUTTON_DESCRIPTION = "Labels.UI.device-button-description";
	
	
	@I18NMessage("Stage")
	public static final String STAGE = "Labels.UI.stage";	
	
	
	@I18NMessage("Unknown Replica Type")
	public static final String UNKNOWN_REPLICA_TYPE = "Labels.UI.unknown-replica-type";
	
	@I18NMessage("Data Retention")
	public static final String DATA_RETENTION = "Labels.UI.data-retention";
	
	/**
	 * The three schedule options that follow (add, replace, remove all) are distinct keys. Each
	 * one is presented as a separate choice, so all three must stay present together.
	 */
	@I18NMessage("Add new schedules")
	public static final String ADD_NEW_SCHDULES = "Labels.UI.add-new-schedules";
	
	@I18NMessage("Replace existing schedules")
	public static final String REPLACE_EXISTING_SCHEDULES = "Labels.UI.replace-existing-schedules";
	
	@I18NMessage("Remove all schedules")
	public static final String REMOVE_ALL_SCHEDULES = "Labels.UI.remove-all-schedules";
	
	@I18NMessage("Verify checksums server side")
	public static final String VERIFY_CHECKSUMS_SERVER_SIDE = "Labels.UI.verify-checksums-server-side";
	
	@I18NMessage("Policies successfully edited")
	public static final String POLICIES_SUCCESSFULLY_EDITED = "Labels.UI.policies-successfully-edited";
	
	@I18NMessage("Specify backing file location")
	public static final String SPECIFY_BACKING_FILE_LOCATION = "Labels.UI.specify-backing-file-location";
	
	@I18NMessage("Database Replication")
	public static final String DATABASE_REPLICATION = "Labels.UI.database-replication";
	
	@I18NMessage("Restore Summary")
	public static final String RESTORE_SUMMARY = "Labels.UI.restore-summary";
	
	
	@I18NMessage("File Restore Summary")
	public static final String FILE_RESTORE_SUMMARY = "Labels.UI.file-restore-summary";
	
	@I18NMessage("Restore Settings")
	public static final String RESTORE_SETTINGS = "Labels.UI.restore-settings";
	
	/**
	 * The constant and key say "estimated" while the text reads "Total Restore Size". As
	 * elsewhere, the key stays fixed when the wording changes.
	 */
	@I18NMessage("Total Restore Size")
	public static final String ESTIMATED_RESTORE_SIZE = "Labels.UI.estimated-restore-size";
	
	
	/**
	 * The text reads "Calculate Size Time", which is the elapsed time for the size estimate rather
	 * than for the restore itself. RESTORE_TIME_ELAPSED just below covers the restore.
	 */
	@I18NMessage("Calculate Size Time")
	public static final String ESTIMATED_RESTORE_SIZE_TIME_ELAPSED = "Labels.UI.estimated-restore-size-time-elapsed";	
	
	@I18NMessage("Restore Time")
	public static final String RESTORE_TIME_ELAPSED = "Labels.UI.restore-time-elapsed";
	
	@I18NMessage("File Count")
	public static final String ESTIMATED_OBJECT_COUNT = "Labels.UI.estimated-object-count";
	
	@I18NMessage("Bytes Restored")
	public static final String BYTES_RESTORED = "Labels.UI.bytes-restored";
	
	@I18NMessage("Files Failed")
	public static final String FILES_FAILED = "Labels.UI.files-failed";

	@I18NMessage("Size Estimate")
	public static final String SIZE_ESTIMATE = "Labels.UI.size-estimate";	
	
	@I18NMessage("Transfer")
	public static final String TRANSFER = "Labels.UI.transfer";
	
	
	@I18NMessage("Merge Recovery Points Summary")
	public static final String MERGE_RECOVERY_POINTS_SUMMARY = "Labels.UI.merge-recovery-points-summary";
	
	@I18NMessage("Recovery Points Selected")
	public static final String RECOVERY_POINTS_SELECTED = "Labels.UI.recovery-points-selected";
	
	@I18NMessage("Recovery Points Merged")
	public static final String RECOVERY_POINTS_MERGED = "Labels.UI.recovery-points-merged";
	
	@I18NMessage("Devices Merged")
	public static final String DEVICES_MERGED = "Labels.UI.devices-merged";
	
	/**
	 * The constant name and key say "merged" while the text says "Deleted". Only the text is shown
	 * to users, so wording can change here without touching the key. The same applies to
	 * DELTAS_MERGED and DELTAS_TO_BE_MERGED below.
	 */
	@I18NMessage("Total Deltas Deleted")
	public static final String TOTAL_DELTAS_MERGED = "Labels.UI.total-deltas-merged";
	
	@I18NMessage("Deltas Deleted")
	public static final String DELTAS_MERGED = "Labels.UI.deltas-merged";
	
	@I18NMessage("Deltas to be deleted")
	public static final String DELTAS_TO_BE_MERGED = "Labels.UI.deltas-to-be-merged";
	
	@I18NMessage("Disk Safe Pages Freed")
	public static final String DISK_SAFE_PAGES_FREED = "Labels.UI.disk-safe-pages-freed";
	
	@I18NMessage("Overwritten blocks")
	public static final String OVERWRITTEN_BLOCKS = "Labels.UI.overwritten-blocks";
	
	@I18NMessage("Unallocated blocks")
	public static final String UNALLOCATED_BLOCKS = "Labels.UI.unallocated-blocks";
	
	@I18NMessage("Truncated from file system resize")
	public static final String RESIZED_DEVICE_BLOCKS = "Labels.UI.resized-device-blocks";
	
	
	@I18NMessage("Calculating blocks")
	public static final String CALCULATING_BLOCKS = "Labels.UI.calculating-blocks";	
	
	@I18NMessage("Deleting blocks")
	public static final String DELETING_BLOCKS = "Labels.UI.deleting-blocks";	
	
	/**
	 * The key is "merge-time-elapsed", without "recovery-points", even though the constant name
	 * includes it. Lookups go by the shorter key.
	 */
	@I18NMessage("Merge Run Time")
	public static final String MERGE_RECOVERY_POINTS_TIME_ELAPSED = "Labels.UI.merge-time-elapsed";
	
	@I18NMessage("Free Pages Vacuumed")
	public static final String FREE_PAGES_VACUUMED = "Labels.UI.free-pages-vacuumed";
	
	@I18NMessage("Vacuum Rate")
	public static final String VACUUM_RATE = "Labels.UI.vacuum-rate";	
	
	/**
	 * The keys for the before and after figures drop "used" ("disk-space-before" and
	 * "disk-space-after"). Callers refer to them through the constants, so only the key strings
	 * must stay unchanged.
	 */
	@I18NMessage("Disk Space Used Before")
	public static final String DISK_SPACE_USED_BEFORE = "Labels.UI.disk-space-before";	
	
	@I18NMessage("Disk Space Used After")
	public static final String DISK_SPACE_USED_AFTER = "Labels.UI.disk-space-after";	
	
	@I18NMessage("Devices Vacuumed")
	public static final String DEVICES_VACUUMED = "Labels.UI.devices-vacuumed";	
	
	@I18NMessage("Vacuum Disk Safe Summary")
	public static final String VACUUM_DISK_SAFE_SUMMARY = "Labels.UI.vacuum-disk-safe-summary";		
	
	@I18NMessage("Database Restore")
	public static final String DATABASE_RESTORE = "Labels.UI.database-restore";	
	
	@I18NMessage("Database Restore Summary")
	public static final String DATABASE_RESTORE_SUMMARY = "Labels.UI.database-restore-summary";	
	
	@I18NMessage("Databases Restored")
	public static final String DATABASES_RESTORED = "Labels.UI.databases-restored";	
	
	@I18NMessage("Databases Failed")
	public static final String DATABASES_FAILED = "Labels.UI.databases-failed";	
	
	@I18NMessage("Bare Metal Restore Summary")
	public static final String BARE_METAL_RESTORE_SUMMARY = "Labels.UI.bare-metal-restore-summary";	
	
	@I18NMessage("Devices Restored")
	public static final String DEVICES_RESTORED = "Labels.UI.devices-restored";	
	
	
	@I18NMessage("Restore Run Time")
	public static final String RESTORE_RUN_TIME = "Labels.UI.restore-run-time";	
	
	@I18NMessage("Deltas Restored")
	public static final String DELTAS_RESTORED = "Labels.UI.deltas-restored";
	
	/**
	 * The text is a single word. The constant name ties it to the device button tooltip, whereas
	 * the stage labels near the top are separate keys.
	 */
	@I18NMessage("Restoring")
	public static final String DEVICE_BUTTON_TOOLTIP_RESTORING = "Labels.UI.device-button-tooltip-restoring";
	
	
	@I18NMessage("Created On")
	public static final String CREATED_ON = "Labels.UI.created-on";	
	
	@I18NMessage("Modify Time")
	public static final String MODIFY_TIME = "Labels.UI.modify-time";		
	
	
	
	@I18NMessage("Disk Statistics")
	public static final String DISK_STATISTICS = "Labels.UI.disk-statistics";	
	@I18NMessage("Total Space")
	public static final String TOTAL_SPACE = "Labels.UI.total-space";	
	@I18NMessage("Available")
	public static final String AVAILABLE_SPACE = "Labels.UI.available-space";
	/**
	 * USED_SPACE and USED further down both read "Used", but they have separate keys. This lets
	 * each be translated to suit its own context, here disk space and later memory figures.
	 * Merging them into one key would force a single translation for both.
	 */
	@I18NMessage("Used")
	public static final String USED_SPACE = "Labels.UI.used-space";		
	@I18NMessage("Device")
	public static final String DEVICE = "Labels.UI.device";
	@I18NMessage("Disk")
	public static final String DISK = "Labels.UI.disk";	
	
	@I18NMessage("Capacity")
	public static final String CAPACITY = "Labels.UI.capacity";
	
	@I18NMessage("Free Space")
	public static final String FREE_SPACE = "Labels.UI.free-space";
	
	/**
	 * The percent sign is plain text here, not a placeholder, so this label takes no arguments.
	 */
	@I18NMessage("% Free")
	public static final String PERC_FREE = "Labels.UI.perc-free";
	
	
	
	@I18NMessage("Soft Limit")
	public static final String SOFT_LIMIT = "Labels.UI.soft-limit";
	
	@I18NMessage("Hard Limit")
	public static final String HARD_LIMIT = "Labels.UI.hard-limit";
	
	/**
	 * Takes one argument, which fills {0}.
	 */
	@I18NMessage("Details for {0}")
	public static final String DETAILS_FOR = "Labels.UI.details-for";
	
	
	/**
	 * {0} takes the number of tasks listed, so the heading follows whatever count the caller
	 * passes. For example, passing 10 gives "Last 10 Tasks With Alerts".
	 */
	@I18NMessage("Last {0} Tasks With Alerts")
	public static final String LAST_TASKS_WITH_ALERTS = "Labels.UI.last-tasks-with-alerts";
	
	/**
	 * Same single-argument pattern as the alert heading above. Passing 5 gives "Last 5 Finished
	 * Replications".
	 */
	@I18NMessage("Last {0} Finished Replications")
	public static final String LAST_FINISHED_REPLICATION_TASKS = "Labels.UI.last-finished-replication-tasks";
	
	@I18NMessage("Getting Started")
	public static final String GETTING_STARTED = "Labels.UI.getting-started";	
	
	/**
	 * The "4" is literal in both the text and the constant name. It matches the four step labels
	 * that follow, from creating a disk safe through CDP replication. Adding or removing a step
	 * label leaves this heading stating the wrong count unless it is changed as well.
	 */
	@I18NMessage("Continuous Data Protection in 4 Easy Steps")
	public static final String CDP_IN_4_EASY_STEPS = "Labels.UI.cdp-in-4-easy-steps";	
	
	@I18NMessage("Create a Disk Safe")
	public static final String CREATE_A_DISK_SAFE = "Labels.UI.create-a-disk-safe";	
	
	@I18NMessage("Define a Data Protection Policy")
	public static final String DEFINE_A_DATA_PROTECTION_POLICY = "Labels.UI.define-a-data-protection-policy";	
	
	
	@I18NMessage("Wait for Initial Replica")
	public static final String WAIT_FOR_INITIAL_REPLICA_TO_COMPLETE = "Labels.UI.wait-for-initial-replica-to-complete";	
	
	@I18NMessage("Enjoy CDP Replication")
	public static final String ENJOY_NEAR_CONTINUOUS_SYNCHRONIZATION = "Labels.UI.enjoy-near-continuous-synchronization";	
	
	@I18NMessage("Server Disk Usage")
	public static final String CDP_SERVER_DISK_USAGE = "Labels.UI.cdp-server-disk-usage";	
	
	@I18NMessage("User Options")
	public static final String USER_OPTIONS = "Labels.UI.user-options";   
	
	@I18NMessage("Username")
	public static final String USERNAME = "Labels.UI.username";	 
	
	@I18NMessage("User Type")
	public static final String USERTYPE = "Labels.UI.usertype";	 
	
	@I18NMessage("Old Password")
	public static final String OLD_PASSWORD = "Labels.UI.old-password";	 
	
	@I18NMessage("New Password")
	public static final String NEW_PASSWORD = "Labels.UI.new-password";	
	
	@I18NMessage("Confirm Password")
	public static final String CONFIRM_PASSWORD = "Labels.UI.confirm-password";	
	
	@I18NMessage("Agent Options")
	public static final String AGENT_OPTIONS = "Labels.UI.agent-options";	 
	
	@I18NMessage("Reset Public Key")
	public static final String RESET_PUBLIC_KEY = "Labels.UI.reset-public-key";	
	
	@I18NMessage("Server Options")
	public static final String SERVER_OPTIONS = "Labels.UI.server-options";	 
	
	@I18NMessage("Server Information")
	public static final String SERVER_INFORMATION = "Labels.UI.server-information";	 
	
	@I18NMessage("Disk Usage Limits")
	public static final String CDP_SERVER_DISK_USAGE_LIMITS = "Labels.UI.cdp-server-disk-usage-limits";	 
	
	/**
	 * This is the text for the soft limit: the usage level at which a warning is given. The
	 * matching hard limit below is worded as a cap on the space available to CDP, so the two keys
	 * should not be swapped when wiring up the settings form.
	 */
	@I18NMessage("Warn When Disk Usage Exceeds")
	public static final String DISK_USAGE_SOFT_LIMIT = "Labels.UI.disk-usage-soft-limit";	
	
	/**
	 * This is the text for the hard limit, the counterpart of the soft-limit warning above.
	 */
	@I18NMessage("Limit Disk Space Available to CDP")
	public static final String DISK_USAGE_HARD_LIMIT = "Labels.UI.disk-usage-hard-limit";	
	
	@I18NMessage("Web Server Options")
	public static final String WEB_SERVER_OPTIONS = "Labels.UI.web-server-options";	 
	
	@I18NMessage("API Server Options")
	public static final String API_SERVER_OPTIONS = "Labels.UI.api-server-options";	
	
	@I18NMessage("HTTP Options")
	public static final String HTTP_OPTIONS = "Labels.UI.http-options";	
	
	@I18NMessage("Port")
	public static final String PORT = "Labels.UI.port";	 
	
	@I18NMessage("Max Connections")
	public static final String MAX_CONNECTIONS = "Labels.UI.max-connections";	  
	
	@I18NMessage("SSL Options")
	public static final String SSL_OPTIONS = "Labels.UI.ssl-options";	 
	
	@I18NMessage("Keystore Path")
	public static final String KEYSTORE_PATH = "Labels.UI.keystore-path";	

	@I18NMessage("Task History Clean-up")
	public static final String TASK_HISTORY_CLEAN_UP = "Labels.UI.task-history-cleanup";	 
	
	@I18NMessage("Clean Task History")
	public static final String CLEAN_TASK_HISTORY = "Labels.UI.clean-task-history";	 
	
	@I18NMessage("Retain Task History for")
	public static final String RETAIN_TASK_HISTORY_FOR = "Labels.UI.retain-task-history-for";
	
	@I18NMessage("Days")
	public static final String DAYS = "Labels.UI.days";	
	
	@I18NMessage("Restart Web Server")
	public static final String RESTART_WEB_SERVER = "Labels.UI.restart-web-server";	
	
	@I18NMessage("Restarting Web Server")
	public static final String RESTARTING_WEB_SERVER = "Labels.UI.restarting-web-server";	
	 
	@I18NMessage("Version")
	public static final String VERSION = "Labels.UI.version";	  
	
	@I18NMessage("Build Date")
	public static final String BUILD_DATE = "Labels.UI.build-date";	   
	
	
	@I18NMessage("License Information")
	public static final String LICENSE_INFORMATION = "Labels.UI.license-information";	
	
	@I18NMessage("Key Status")
	public static final String KEY_STATUS = "Labels.UI.key-status";	    	
	
	@I18NMessage("Key Expires")
	public static final String KEY_EXPIRES = "Labels.UI.key-expires";	    

	@I18NMessage("Invalid")
	public static final String INVALID = "Labels.UI.invalid";	
	
	
	@I18NMessage("Valid")
	public static final String VALID = "Labels.UI.valid";	
	
	@I18NMessage("N/A")
	public static final String NOT_APPLICABLE = "Labels.UI.not-applicable";	
	
	
	/**
	 * The text promises a used/licensed pair, so the value shown beside this label is expected in
	 * that order. The key name differs from the constant name, and the key is what lookups use.
	 */
	@I18NMessage("Agents (Used/Licensed)")
	public static final String GENERIC_AGENTS = "Labels.UI.agents-counts";	     
	
	/**
	 * Same used/licensed ordering as the general agent count above, restricted to agents with the
	 * MySQL add-on.
	 */
	@I18NMessage("Agents with MySQL (Used/Licensed)")
	public static final String MAX_MYSQL_BACKUPS_ADDONS = "Labels.UI.mysql-backup-addons-counts";	     
	
	@I18NMessage("Re-configure Licenses")
	public static final String RECONFIGURE_LICENSES = "Labels.UI.reconfigure-license";	    
	
	@I18NMessage("Pooled License")
	public static final String POOLED_LICENSE = "Labels.UI.pooled-license";	
	
	@I18NMessage("Perpetual License")
	public static final String PERPETUAL_LICENSE = "Labels.UI.perpetual-license";	
	
	@I18NMessage("Time-limited License")
	public static final String TIME_LIMITED_LICENSE = "Labels.UI.time-limited-license";	

	@I18NMessage("Heartbeat License")
	public static final String HEARTBEAT_LICENSE = "Labels.UI.heartbeat-license";	
	
	@I18NMessage("Trial License")
	public static final String TRIAL_LICENSE = "Labels.UI.trial-license";	
	
	@I18NMessage("Product Type")
	public static final String PRODUCT_TYPE = "Labels.UI.product-type";	
	
	@I18NMessage("License Type")
	public static final String LICENSE_TYPE = "Labels.UI.license-type";	
	
	@I18NMessage("License Key")
	public static final String LICENSE_KEY = "Labels.UI.license-key";	
	
	
	/**
	 * The constant says "implicit" while the text says "Default". PATHS_EXCLUDED_BY_DEFAULT below
	 * has a key written with the singular "path", which must be kept exactly as it is for lookups
	 * to match.
	 */
	@I18NMessage("Default Excludes")
	public static final String IMPLICIT_EXCLUDES = "Labels.UI.implicit-excludes";	     
	
	@I18NMessage("Paths excluded by default")
	public static final String PATHS_EXCLUDED_BY_DEFAULT = "Labels.UI.path-excluded-by-default";	

	
	@I18NMessage("Logging Level")
	public static final String LOGGING_LEVEL = "Labels.UI.logging-level";	    	
	
	@I18NMessage("Change Logging Level")
	public static final String CHANGE_LOGGING_LEVEL = "Labels.UI.change-logging-level";	     
	
	@I18NMessage("System Logging")
	public static final String SYSTEM_LOGGING = "Labels.UI.system-logging";	 
	
	@I18NMessage("System Details")
	public static final String SYSTEM_DETAILS = "Labels.UI.system-details";	   
	
	@I18NMessage("OS Name")
	public static final String OS_NAME = "Labels.UI.os-name";	
	
	@I18NMessage("OS Architecture")
	public static final String OS_ARCHITECTURE = "Labels.UI.os-architecture";	
	
	@I18NMessage("OS Version")
	public static final String OS_VERSION = "Labels.UI.os-version";	
	
	@I18NMessage("Max Configured Heap Memory")
	public static final String MAX_CONFIGURED_HEAP_MEMORY = "Labels.UI.max-configured-heap-memory";	
	
	@I18NMessage("Processors Detected")
	public static final String PROCESSORS_DETECTED = "Labels.UI.processors-detected";	
	
	@I18NMessage("Free Physical Memory")
	public static final String FREE_PHYSICAL_MEMORY = "Labels.UI.free-physical-memory";	
	
	@I18NMessage("Total Physical Memory")
	public static final String TOTAL_PHYSICAL_MEMORY = "Labels.UI.total-physical-memory";	
	
	
	@I18NMessage("Heap")
	public static final String HEAP = "Labels.UI.heap";		
	
	@I18NMessage("Non-Heap")
	public static final String NON_HEAP = "Labels.UI.non-heap";		
	
	@I18NMessage("Initial")
	public static final String INITIAL = "Labels.UI.initial";		
	
	@I18NMessage("Maximum")
	public static final String MAXIMUM = "Labels.UI.maximum";		
	
	@I18NMessage("Committed")
	public static final String COMMITTED = "Labels.UI.committed";		
	
	@I18NMessage("Used")
	public static final String USED = "Labels.UI.used";		
	
	@I18NMessage("Public Key")
	public static final String PUBLIC_KEY = "Labels.UI.public-key";		
	
	@I18NMessage("ZK Stats")
	public static final String ZK_STATS = "Labels.UI.zk-stats";
	
	
	@I18NMessage("Desktops")
	public static final String DESKTOPS = "Labels.UI.desktops";	
	
	@I18NMessage("Sessions")
	public static final String SESSIONS = "Labels.UI.sessions";	
	
	@I18NMessage("Updates")
	public static final String UPDATES = "Labels.UI.updates";	
	
	@I18NMessage("Total")
	public static final String TOTAL = "Labels.UI.total";	
	
	
	@I18NMessage("View API Service Documentation")
	public static final String VIEW_API_SERVICE_DOCUMENTATION = "Labels.UI.view-api-service-documentation";
	
	
	@I18NMessage("Task Pool Information")
	public static final String TASK_POOL_INFORMATION = "Labels.UI.task-pool-information";
	
	
	@I18NMessage("Generic Task Pool")
	public static final String GENERIC_TASK_POOL = "Labels.UI.generic-task-pool";

	/**
	 * The key says "policy" while the text says "Disk Safe". MAX_SIMULTANEOUS_POLICY_TASKS follows
	 * the same pairing, so callers select these by the policy name.
	 */
	@I18NMessage("Disk Safe Task Pool")
	public static final String POLICY_TASK_POOL = "Labels.UI.policy-task-pool";

	@I18NMessage("Restore Task Pool")
	public static final String RESTORE_TASK_POOL = "Labels.UI.restore-task-pool";
	
	@I18NMessage("Task Scheduler Options")
	public static final String TASK_SCHEDULER_OPTIONS = "Labels.UI.task-scheduler-options";	


	@I18NMessage("Max Simultaneous Disk Safe Tasks")
	public static final String MAX_SIMULTANEOUS_POLICY_TASKS = "Labels.UI.max-simultaneous-policy-tasks";	
	
	@I18NMessage("Max Simultaneous Restore Tasks")
	public static final String MAX_SIMULTANEOUS_RESTORE_TASKS = "Labels.UI.max-simultaneous-restore-tasks";		
	
	@I18NMessage("Max Simultaneous Generic Tasks")
	public static final String MAX_SIMULTANEOUS_GENERIC_TASKS = "Labels.UI.max-simultaneous-generic-tasks";	
	
	
	@I18NMessage("Download Data for Tech Support")
	public static final String DOWNLOAD_DATA_FOR_TECH_SUPPORT = "Labels.UI.download-data-for-tech-support";	
	
	@I18NMessage("Log Files")
	public static final String LOG_FILES = "Labels.UI.log-files";	
	
	@I18NMessage("Dump Files")
	public static final String DUMP_FILES = "Labels.UI.dump-files";		
}
