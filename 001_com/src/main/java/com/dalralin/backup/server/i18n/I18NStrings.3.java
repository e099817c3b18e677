package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

public interface I18NStrings {

	/**
	 * These BMR texts read as one introduction split across keys. Each part is translated on its
	 * own.
	 */
	@I18NMessage("When performing a bare-metal restore you can use the existing storage configuration on the target host or restore the storage configuration available in your recovery point.")
	public static final String BMR_RESTORE_CONFIG_MESSAGE_LINE_1 = "Messages.UI.bmr-restore-config-message-line-1";
	@I18NMessage("You will need to choose the filesystems to restore, choose the host to restore to, optionally restore partition tables on the target host, map the chosen filesystems, and set the restore options.")
	public static final String BMR_INTRO = "Messages.UI.bmr-intro";
	@I18NMessage("By default, we attempt to automatically determine where on the filesystem the necessary program files are located.")
	public static final String BY_DEFAULT_WE_ATTEMPT_TO_AUTOMATICALLY_DETERMINE_WHERE_ON_THE_FILESYSTEM_THE_NECESSARY_PROGRAM_FILES_ARE_LOCATED = "Messages.UI.by-default-we-attempt-to-automatically-determine-where-on-the-filesystem-the-necessary-program-files-are-located";
	@I18NMessage("By default, we discover where the database stores its data files.")
	public static final String BY_DEFAULT_WE_DISCOVER_WHERE_THE_DATABASE_STORES_ITS_DATA_FILES = "Messages.UI.by-default-we-discover-where-the-database-stores-its-data-files";
	@I18NMessage("By default, we determine where on the filesystem the data is by reading the database configuration retrieved during discovery")
	public static final String BY_DEFAULT_WE_DETERMINE_WHERE_ON_THE_FILESYSTEM_THE_DATA_IS_BY_READING_THE_DATABASE_CONFIGURATION_DURING_DISCOVERY = "Messages.UI.by-default-we-determine-where-on-the-filesystem-the-data-is-by-reading-the-database-configuration-retrieved-during-discovery";
	@I18NMessage("By default, we backup all the databases found.")
	public static final String BY_DEFAULT_WE_BACKUP_ALL_THE_DATABASES_FOUND = "Messages.UI.by-default-we-backup-all-the-databases-found";
	
	/**
	 * The constant name and the key differ here. The key string is what bundles hold, so keep it
	 * as written when editing the name or the text.
	 */
	@I18NMessage("By default, we'll use the server's hostname to connect to at the specified port and backup all databases found.")
	public static final String BY_DEFAULT_WELL_USE_THE_AGENTS_HOSTNAME_TO_CONNECT_TO_AT_THE_SPECIFIED_PORT_AND_BACKUP_ALL_DATABASES_FOUND = "Messages.UI.database-backup-intro-defaults-message";
	
	@I18NMessage("By default, we'll use the server's current hostname.")
	public static final String BY_DEFAULT_WELL_USE_THE_AGENTS_CURRENT_HOSTNAME_TO_CONNECT_TO = "Messages.UI.by-default-well-use-the-agents-current-hostname";
	
	@I18NMessage("By Recipients")
	public static final String BY_RECEIPIENTS = "Labels.UI.by-receipients";
	/**
	 * {0} is shown inside parentheses after the message.
	 */
	@I18NMessage("Block store file already exists ({0}).")
	public static final String BS_ALREADY_EXISTS = "Errors.Blockstore.already-exists";

	@I18NMessage("Block store does not exist ({0}).")
	public static final String BS_DOES_NOT_EXIST = "Errors.Blockstore.does-not-exit";
	
	/**
	 * This text is paired with the "must be specified" message below. One covers values that are
	 * missing, this one covers values of zero or less.
	 */
	@I18NMessage("Both soft and hard quota values must be greater than zero for volumes with a quota")
	public static final String BOTH_SOFT_AND_HARD_QUOTA_VALUES_MUST_BE_GREATER_THAN_ZERO_FOR_VOLUMES_WITH_A_QUOTA = "Messages.Volume.both-soft-and-hard-quota-values-must-be-greater-than-zero-for-volumes-with-a-quota";
	
	@I18NMessage("Both soft and hard quota values must be specified for volumes with a quota")
	public static final String BOTH_SOFT_AND_HARD_QUOTA_VALUES_MUST_BE_SPECIFIED_FOR_VOLUMES_WITH_A_QUOTA = "Messages.Volume.both-soft-and-hard-quota-values-must-be-specified-for-volumes-with-a-quota";
	
	@I18NMessage("Buy More")
	public static final String BUY_MORE = "Messages.UI.buy-more";
	
	@I18NMessage("Bulk Delete Results")
	public static final String BULK_DELETE_RESULTS = "Messages.UI.bulk-delete-results";
	@I18NMessage("Bulk Disable Results")
	public static final String BULK_DISABLE_RESULTS = "Messages.UI.bulk-disable-results";
	
	@I18NMessage("Bulk Edit Results")
	public static final String BULK_EDIT_RESULTS = "Messages.UI.bulk-edit-results";
	
	@I18NMessage("Bulk Enable Results")
	public static final String BULK_ENABLE_RESULTS = "Messages.UI.bulk-enable-results";
	@I18NMessage("Bulk Lock Results")
	public static final String BULK_LOCK_RESULTS = "Messages.UI.bulk-lock-results";
	
	/**
	 * {0} is filled with the number of recovery points being merged.
	 */
	@I18NMessage("Bulk merging {0} recovery points")
	public static final String BULK_MERGING_RECOVERY_POINT = "Labels.UI.merging-recovery-point-title-label";
	
	@I18NMessage("Bulk Remove Results")
	public static final String BULK_REMOVE_RESULTS = "Messages.UI.bulk-remove-results";
	
	@I18NMessage("Bulk Run Results")
	public static final String BULK_RUN_RESULTS = "Messages.UI.bulk-run-results";
	
	@I18NMessage("Bulk Unlock Results")
	public static final String BULK_UNLOCK_RESULTS = "Messages.UI.bulk-unlock-results";
	
	@I18NMessage("Browse to this URL:")
	public static final String BROWSE_TO_THIS_URL = "Labels.UI.browse-to-this-url";
	
	/**
	 * Argument order is bytes read first, then expected file size. For example (4096, 8192) gives
	 * "Bytes read from file system (4096) does not match file size (8192)".
	 */
	@I18NMessage("Bytes read from file system ({0}) does not match file size ({1})")
	public static final String BYTES_READ_DOES_NOT_MATCH_FILE_SIZE = "Errors.main.bytes_read_does_not_match_file_size";
	
	@I18NMessage("bytes")
	public static final String BYTES = "Labels.UI.bytes";
	
	@I18NMessage("B/s")
	public static final String BPS = "Labels.UI.bps";
	
	@I18NMessage("Bytes Restored")
	public static final String BYTES_RESTORED = "Labels.UI.bytes-restored";
	
	@I18NMessage("Build Date")
	public static final String BUILD_DATE = "Labels.UI.build-date";
	
	@I18NMessage("BLOWFISH")
	public static final String BLOWFISH = "Labels.UI.BLOWFISH";

	/**
	 * {0} is the count of bytes reported after decryption.
	 */
	@I18NMessage("{0} bytes found after decrypting key msg.")
	public static final String BYTES_FOUND_AFTER_DECRYPTING_KEY_MSG = "Messages.Util.bytes-found-after-decrypting-key-msg";

	@I18NMessage("Browse")
	public static final String BROWSE = "Labels.UI.browse";
	
	/**
	 * This and the next entry share the text "{0} ({1})" but have separate keys, so each can be
	 * translated differently. Both take two arguments, the second shown in parentheses.
	 */
	@I18NMessage("{0} ({1})")
	public static final String BYTES_BLOCKS = "Labels.UI.block-scan-rate-bytes-blocks";
	
	/**
	 * The text is the same as the entry above, but the key is distinct. Merging the two would tie
	 * their translations together.
	 */
	@I18NMessage("{0} ({1})")
	public static final String BYTES_PAGES = "Labels.UI.average-throughput-bytes-pages";
	
	@I18NMessage("Bytes Read from Disk Safe")
	public static final String BYTES_READ_FROM_DISK_SAFE = "Labels.UI.bytes-read-from-disk-safe";
	
	@I18NMessage("Saved to Disk Safe")
	public static final String BYTES_RECEIVED = "Labels.UI.bytes-stored";
	
	@I18NMessage("Browse MySQL")
	public static final String BROWSE_MYSQL = "Labels.UI.browse-mysql";
	
	@I18NMessage("Browse Databases")
	public static final String BROWSE_DATABASES = "Labels.UI.browse-databases";
	
	@I18NMessage("Browse Exchange")
	public static final String BROWSE_EXCHANGE = "Labels.UI.browse-exchange";
	
	@I18NMessage("Browse Recovery Point")
	public static final String BROWSE_RECOVERY_POINT = "Labels.UI.browse-recovery-point";
	
	@I18NMessage("Browse SQL Server")
	public static final String BROWSE_SQL_SERVER = "Labels.UI.browse-sql-server";
	
	@I18NMessage("Capacity")
	public static final String CAPACITY = "Labels.UI.capacity";
	
	@I18NMessage("Cache error")
	public static final String CACHE_ERROR = "Errors.Blockstore.cache-error";
	
	@I18NMessage("Calculating")
	public static final String CALCULATING = "Labels.UI.calculating";
	@I18NMessage("Calculating blocks")
	public static final String CALCULATING_BLOCKS = "Labels.UI.calculating-blocks";
	
	@I18NMessage("Calculating restore size")
	public static final String CALCULATING_RESTORE_SIZE = "Messages.Main.calculating-restore-size";
	
	@I18NMessage("Calculation complete")
	public static final String CALCULATION_COMPLETE = "Messages.Main.calculation-complete";
		
	@I18NMessage("Cancelled")
	public static final String CANCELLED = "Labels.UI.cancelled";
	
	@I18NMessage("Cancel")
	public static final String CANCEL = "Labels.UI.cancel";
	@I18NMessage("Cancel Task")
	public static final String CANCEL_TASK = "Labels.UI.cancel-task";
	@I18NMessage("Cancel Active Tasks")
	public static final String CANCEL_ACTIVE_TASKS = "Labels.UI.cancel-active-tasks";
	@I18NMessage("Cancel Tasks")
	public static final String CANCEL_TASKS = "Labels.UI.cancel-tasks";
	
	
	@I18NMessage("Canceling task")
	public static final String CANCELING_TASK = "Messages.UI.canceling-task";
	@I18NMessage("Canceling tasks")
	public static final String CANCELING_TASKS = "Messages.UI.canceling-tasks";

	/**
	 * The quotes around {0} are doubled because, with MessageFormat-style formatting, a single
	 * quote opens a quoted section that would leave {0} unreplaced. With "safe1" as the argument,
	 * this renders as 'safe1'.
	 */
	@I18NMessage("Cannot change volume path, disk safe ''{0}'' does not exist in the new location.")
	public static final String CANNOT_CHANGE_VOLUME_PATH = "Errors.Volume.cannot-change-volume-path";
	/**
	 * The key string is the lookup value and must match the bundles as written, regardless of the
	 * constant name.
	 */
	@I18NMessage("Cannot delete block store recovery point {0} since it does not exist.")
	public static final String CANNOT_DELETE_BLOCK_STORE_RECOVERY_POINT_DOES_NOT_EXIST = "Errors.Blockstore.cannot-delete-block-store-recovery-point-doesn-not-exist";
	@I18NMessage("Cannot set recovery point as deleted while it has completed devices")
	public static final String CANNOT_DELETE_COMPLETE_DEVICES = "Errors.Metadata.cannot-delete-complete-devices";
	@I18NMessage("Cannot delete newest recovery point")
	public static final String CANNOT_DELETE_NEWEST_RECOVERY_POINT = "Errors.Blockstore.cannot-delete-newest-recovery-point";
	@I18NMessage("Cannot have two adjacent wildcard markers (*)")
	public static final String CANNOT_HAVE_TWO_ADJACENT_WILDCARD_MARKERS = "Messages.UI.cannot-have-two-adjacent-wildcard-markers"; 
	@I18NMessage("You can't lower user level, because subusergroup user {0} cant be managed by user with lowered user level")
	public static final String CANNOT_LOWER_USER_LVEL = "Messages.UI.cant-lower-user-level";
	
	@I18NMessage("Cannot merge latest recovery point")
	public static final String CANNOT_MERGE_LATEST_RECOVERY_POINT = "Messages.UI.cannot-merge-latest-recovery-point";
	
	@I18NMessage("Cannot open recovery point for writing.")
	public static final String CANNOT_OPEN_RECOVERY_POINT_FOR_WRITING = "Errors.Metadata.Cannot-open-recovery-point-for-writing";
	
	@I18NMessage("Cannot open recovery point for writing, recovery point in use.")
	public static final String CANNOT_OPEN_RECOVERY_POINT_FOR_WRITING_RECOVERY_POINT_IN_USE = "Errors.Metadata.Cannot-open-recovery-point-for-writing-recovery-point-in-use";

	@I18NMessage("Cannot open recovery point for reading.")
	public static final String CANNOT_OPEN_RECOVERY_POINT_FOR_READING = "Errors.Metadata.Cannot-open-recovery-point-for-reading";
	
	@I18NMessage("Cannot open disk safe for writing")
	public static final String CANNOT_OPEN_DISK_SAFE_FOR_WRITING = "Errors.Metadata.Cannot-open-disk-safe-for-writing";
	
	@I18NMessage("Cannot remove last recovery point")
	public static final String CANNOT_REMOVE_LAST_RECOVERY_POINT = "Errors.Main.cannot-remove-last-recovery-point";
	
	@I18NMessage("Cannot restore root owned file")
	public static final String CANNOT_RESTORE_ROOT_OWNED_FILE = "Messages.Main.cannot-restore-root-owned-file";
	
	@I18NMessage("Cannot delete server")
	public static final String CANNOT_DELETE_AGENT = "Messages.UI.cannot-delete-agent";
	
	
	@I18NMessage("Cannot delete a volume that still has disk safes")
	public static final String CANNOT_DELETE_A_VOLUME_THAT_STILL_HAS_DISK_SAFES = "Messages.UI.cannot-delete-a-volume-that-still-has-disk-safes";
	
	@I18NMessage("Cannot create policy on Backup Manager")
	public static final String CANNOT_CREATE_POLICY_ON_CDP_SERVER = "Errors.Metadata.cannot-create-policy-on-cdp-server";
	@I18NMessage("Cannot delete disk safe because it is currently in use.")
	public static final String CANT_DELETE_WHILE_IN_USE = "Errors.Metadata.cannot-delete-disk-safe-because-it-is-currently-in-use";
	/**
	 * The doubled quotes around {0} render as single quotes once the argument is filled in. Single
	 * quotes here would stop the name from being substituted.
	 */
	@I18NMessage("Cannot close disk safe ''{0}'' for shutdown because it is currently in use.")
	public static final String CANT_CLOSE_FOR_SHUTDOWN_WHILE_IN_USE = "Errors.Metadata.cannot-close-disk-safe-for-shutdown-because-it-is-currently-in-use";

	@I18NMessage("Cannot close disk safe because it is currently in use.")
	public static final String CANT_CLOSE_WHILE_IN_USE = "Errors.Metadata.cannot-close-disk-safe-because-it-is-currently-in-use";
	
	
	@I18NMessage("Can't find cipher to decrypt block")
	public static final String CANT_FIND_CIPHER_TO_DECRYPT_BLOCK = "Errors.Blockstore.cant-find-cipher-to-decrypt-block";
	
	@I18NMessage("Cannot update policy on Backup Manager")
	public static final String CANNOT_UPDATE_POLICY_ON_CDP_SERVER = "Errors.Metadata.cannot-update-policy-on-cdp-server";
	
	@I18NMessage("Cannot retrieve policy from Backup Manager")
	public static final String CANNOT_RETRIEVE_POLICY_FROM_CDP_SERVER = "Labels.UI.cannnot-retreive-policy-from-cdp-server";
	
	/**
	 * {0} is the path that was checked. Like the other disk safe path errors below, it takes a
	 * single argument.
	 */
	@I18NMessage("Cannot create disk safe at {0} because the directory is not empty")
	public static final String CANNOT_CREATE_DISK_SAFE_AT_BEACUSE_THE_DIRECTORY_IS_NOT_EMPTY = "Errors.Metadata.cannot-create-disk-safe-because-the-directory-is-not-empty";

	@I18NMessage("Cannot create disk safe at {0} because it is not a directory")
	public static final String CAN_NOT_CREATE_PATH_IS_NOT_A_DIRECTORY = "Errors.Metadata.cannot-create-disk-safe-because-it-is-not-a-directory";

	@I18NMessage("Cannot create disk safe at {0} because the path does not exist")
	public static final String CAN_NOT_CREATE_PATH_DOES_NOT_EXIST = "Errors.Metadata.cannot-create-disk-safe-because-path-does-not-exist";
	
	@I18NMessage("Operation not permited, user being deleted is currently logged in")
	public static final String CAN_NOT_DELETE_LOGGED_IN_USER = "Messages.UI.can-not-delete-logged-in-user";
	
	@I18NMessage("Cannot open disk safe at {0} because the path does not exist")
	public static final String CAN_NOT_OPEN_PATH_DOES_NOT_EXIST = "Errors.Metadata.cannot-open-disk-safe-because-path-does-not-exist";
	
	@I18NMessage("Cannot open disk safe at {0} because it is not a directory")
	public static final String CAN_NOT_OPEN_PATH_IS_NOT_A_DIRECTORY = "Errors.Metadata.cannot-open-disk-safe-because-it-is-not-a-directory";
	
	@I18NMessage("Can receive report via email")
	public static final String CAN_RECEIVE_REPORTS_VIA_EMAIL = "Labels.UI.can-receive-reports-via_email";
	
	@I18NMessage("Can restore files from server recovery points")
	public static final String CAN_RESTORE_FILES = "Labels.UI.can-restore-files";
	
	@I18NMessage("Can view report from UI")
	public static final String CAN_VIEW_REPORT_FROM_UI = "Labels.UI.can-view-report";
	
	@I18NMessage("Can view server tasks in task history console")
	public static final String CAN_VIEW_TASK_HISTORY = "Labels.UI.can-view-task-history";
	
	@I18NMessage("Can edit the server settings")
	public static final String CAN_EDIT_AGENT = "Labels.UI.can-edit-agent";
	
	@I18NMessage("Can manipulate disk safes for server")
	public static final String CAN_MANIPULATE_DISK_SAFES = "Labels.UI.can-manipulate-disk-safes";
	
	@I18NMessage("Can manipulate policies for server")
	public static final String CAN_MANIPULATE_POLICIES = "Labels.UI.can-manipulate-policies";
	
	@I18NMessage("Can edit server users")
	public static final String CAN_EDIT_USERS = "Labels.UI.can-edit-users";
	
	@I18NMessage("Can browse server recovery points (read-only)")
	public static final String CAN_BROWSE_RECOVERY_POINTS = "Labels.UI.can-browse-recovery-points";
	
	@I18NMessage("Building new Control database")
	public static final String BUILDING_NEW_DATABASE = "Messages.Main.building-new-database";
	
	//CDP Labels
		@I18NMessage("SBM")
	public static final String CDP = "Labels.Main.cdp";
	
		@I18NMessage("SBM does not recognize this request. The SBM may be an older version that does not support this functionality")
	public static final String CDP_DOES_NOT_RECOGNIZE_THIS_REQUEST = "Messages.UI.cdp-does-not-recognize-this-request";
	
		@I18NMessage("Manager Com Port")
	public static final String CDP_COM_PORT = "Labels.UI.cdp-com-port";
	
		@I18NMessage("Backup Manager Communication Setup")
	public static final String CDP_COMMUNICATION_SETUP = "Labels.UI.cdp-communication-setup";
	
		/**
		 * One argument is inserted between "Server Backup" and "Server".
		 */
		@I18NMessage("Server Backup {0} Server")
	public static final String CDP_EDITION_SERVER = "Labels.UI.cdp-edition-server";
	
		@I18NMessage("Continuous Data Protection in 4 Easy Steps")
	public static final String CDP_IN_4_EASY_STEPS = "Labels.UI.cdp-in-4-easy-steps";
	
		@I18NMessage("Backup Manager is starting or down for maintenance.")
	public static final String CDP_IS_CURRENTLY_STARTING_OR_DOWN_FOR_MAINTENANCE = "Messages.cdp-is-currently-starting-or-down-for-maintenance";
	
		@I18NMessage("Server Backup Manager is offline")
	public static final String CDP_SERVER_IS_OFFLINE = "Messages.UI.cdp-server-is-offline";

		@I18NMessage("Backup Manager is in a warning state")
	public static final String CDP_SERVER_IS_IN_A_WARNING_STATE = "Messages.UI.cdp-server-is-in-a-warning-state";

		@I18NMessage("Backup Manager")
	public static final String CDP_SERVER = "Messages.UI.cdp-server";
	
		@I18NMessage("Backup Manager is disabled")
	public static final String CDP_SERVER_IS_DISABLED = "Messages.UI.cdp-server-is-disabled";
	
		/**
		 * The text is identical to CDP_SERVER_IS_DISABLED, but the key falls under the Labels
		 * group. The two are looked up and translated separately.
		 */
		@I18NMessage("Backup Manager is disabled")
	public static final String CDP_SERVER_DISABLED = "Labels.UI.cdp-server-disabled";
	
		@I18NMessage("Manager (Scheduled)")
	public static final String CDP_SCHEDULED = "Labels.UI.cdp-scheduled";
	
		/**
		 * The doubled quotes produce single quotes around the substituted name, for example
		 * Details for 'host1'.
		 */
		@I18NMessage("Server Backup Manager Details for ''{0}''")
	public static final String CDP_DETAILS_FOR = "Labels.UI.cdp-details-for";
	
		/**
		 * The text ends in " - " including the trailing space, so whatever is appended after it
		 * reads as "Status - value". Trimming it would join the two.
		 */
		@I18NMessage("Backup Manager Publish Status - ")
	public static final String CDP_PUBLISH_STATUS = "Labels.UI.cdp-publish-status";
	
		@I18NMessage("Backup Manager Disk Usage")
	public static final String CDP_SERVER_DISK_USAGE = "Labels.UI.cdp-server-disk-usage";
	
		/**
		 * Together with the failure-threshold message, this states the ordering: update interval <
		 * warning threshold < failure threshold. For example, with a 5 minute interval, a warning
		 * threshold of 10 and a failure threshold of 15 satisfy both messages.
		 */
		@I18NMessage("Warning threshold must be > update interval")
	public static final String CDP_RESPONSE_WARNING_THRESHOLD_MUST_BE_GREATER_THAN_STATUS_UPDATE_INTERVAL = "Messages.UI.cdp-response-warning-threshold-must-be-greater-than-status-update-interval";

		@I18NMessage("Backup Manager Response Warning Threshold (minutes)")
	public static final String CDP_RESPONSE_WARNING_THRESHOLD = "Labels.UI.cdp-response-warning-threshold";

		/**
		 * The failure threshold must be strictly greater than the warning threshold, so equal
		 * values fall under this message.
		 */
		@I18NMessage("Failure threshold must be > warning threshold")
	public static final String CDP_RESPONSE_FAILURE_THRESHOLD_MUST_BE_GREATER_THAN_WARNING_THRESHOLD = "Messages.UI.cdp-response-failure-threshold-must-be-greater-than-warning-threshold";

		@I18NMessage("Backup Manager Response Failure Threshold (minutes)")
	public static final String CDP_RESPONSE_FAILURE_THRESHOLD = "Labels.UI.cdp-response-failure-threshold";

		@I18NMessage("Backup Manager Replica Time Elapsed")
	public static final String CDP_REPLICA_TIME_ELAPSED = "Labels.UI.cdp-replica-time-elapsed";

		@I18NMessage("Backup Manager {0} is disabled, not sending message")
	public static final String CDP_SERVER_IS_DISABLED_NOT_SENDING_MESSAGE = "Messages.Main.cdp-server-is-disabled-not-sending-message";

		@I18NMessage("Backup Manager Not Responding")
	public static final String CDP_NOT_RESPONDING = "Labels.Main.cdp-not-responding";

		@I18NMessage("Backup Manager is no longer registered with DCC")
	public static final String CDP_NO_LONGER_REGISTERED = "Labels.Main.cdp-no-longer-registered-with-dcc";

		/**
		 * {0} names the item being replicated. The parenthetical tells this case apart from the
		 * in-sync message keyed cdp-in-sync-getting-deltas.
		 */
		@I18NMessage("Replicating {0} using full block scan (Backup Manager is out of sync)")
	public static final String CDP_OUT_OF_SYNC_PERFORMING_BLOCK_SCAN = "Messages.Main.cdp-out-of-sync-performing-full-block-scan";

		/**
		 * The arguments are shown in reverse order, so the second argument appears first. For
		 * example, with args ("disk full", "Merge") the text reads 'Merge'. Cause of faliure 'disk
		 * full'. Swapping the placeholders changes the output for every caller.
		 */
		@I18NMessage("''{1}''. Cause of faliure ''{0}'' ")
	public static final String CAUSE_OF_FALIURE = "Errors.Main.cause-of-faliure";

		/**
		 * This is the counterpart of the out-of-sync message and takes the same single argument.
		 */
		@I18NMessage("Replicating {0} using Backup Manager")
	public static final String CDP_IN_SYNC_GETTING_DELTAS = "Messages.Main.cdp-in-sync-getting-deltas";

		@I18NMessage("Disk Usage Limits")
	public static final String CDP_SERVER_DISK_USAGE_LIMITS = "Labels.UI.cdp-server-disk-usage-limits";

		/**
		 * The doubled quotes render as single quotes around the argument, which is required for
		 * {0} to be substituted.
		 */
		@I18NMessage("Backup Manager ''{0}'' does not support this request")
	public static final String CDP_SERVER_DOES_NOT_SUPPORT_THIS_REQUEST = "Messages.ControlMain.cdp-server-does-not-support-this-request";

		@I18NMessage("Backup Manager public key file: : {0}")
	public static final String CDP_PUBLIC_KEY_FILE = "Messages.Main.cdp-public-key-file";
		@I18NMessage("Backup Manager is registered to a different Data Center Console; Pressing 'Change Registration' will change the Backup Manager to this Data Center Console")
	public static final String CDP_CHANGE_REGISTRATION_QUESTION = "Labels.UI.cdp-change-registration-question";
		@I18NMessage("Backup Manager is not registered with this Console")
	public static final String CDP_NOT_REGISTERED = "Messages.UI.cdp-not-registered";
		@I18NMessage("Backup Manager is already registered to a different Data Center Console")
	public static final String CDP_SERVER_IS_ALREADY_REGISTERED_TO_DIFFERENT_DATA_CENTER_CONSOLE = "Messages.API.cdp-server-is-already-registered-to-different-data-center-console";
		/**
		 * The DCC and Data Center Console names in these texts are shown to users as written.
		 */
		@I18NMessage("Backup Manager cannot synchronize with older version DCC")
	public static final String CDP_CANNOT_SYNC_WITH_OLDER_VERSION_DCC = "Labels.Main.cdp-cannot-sync-with-older-version-dcc";
}
