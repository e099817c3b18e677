package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

/**
 * Internationalised message keys, each annotated with its default display text.
 */
public interface I18NStrings {
    /**
     * Each constant's string value is the key that translations are stored under, and the
     * annotation holds the default text. Renaming a constant leaves lookups intact. Changing a key
     * string detaches every existing translation of that entry.
     */
    @I18NMessage("Blocks failed to decode")
    public static final String BLOCKS_FAILED_TO_DECODE_WITHOUT_PARAM = "Labels.UI.blocks-failed-to-decode-without-param";

    /**
     * {0} is filled from the first format argument. Use the WITHOUT_PARAM variant below when there
     * is no value to insert.
     */
    @I18NMessage("Blocks missing {0}")
    public static final String BLOCKS_MISSING = "Errors.Main.blocks-missing";

    /**
     * This key has no placeholder, so it renders the same whatever arguments are passed.
     */
    @I18NMessage("Blocks missing")
    public static final String BLOCKS_MISSING_WITHOUT_PARAM = "Errors.Main.blocks-missing-without-param";

    @I18NMessage("Blocks per second {0}")
    public static final String BLOCKS_PER_SEC = "Messages.Main.blocks-per-sec";

    @I18NMessage("blocks/s")
    public static final String BLOCKS_PER_SECOND = "Labels.UI.blocks-per-second";

    /**
     * {0} and {1} are filled by argument position, so callers must pass the two counts in the
     * order the text shows them, e.g. 40 and 100 give "Blocks processed 40/100".
     */
    @I18NMessage("Blocks processed {0}/{1}")
    public static final String BLOCKS_PROCESSED = "Labels.UI.blocks-processed";

    @I18NMessage("Blocks Read")
    public static final String BLOCKS_READ = "Labels.UI.blocks-read";

    @I18NMessage("Blocks Received")
    public static final String BLOCKS_RECEIVED = "Labels.UI.blocks-received";

    @I18NMessage("Blocks Scanned")
    public static final String BLOCKS_SCANNED = "Labels.UI.blocks-scanned";

    @I18NMessage("Total blocks transferred {0}")
    public static final String BLOCKS_TRANSFERED = "Messages.Main.blocks-transfered";

    @I18NMessage("Block store error encountered while reading the extent tree")
    public static final String BLOCKSTORE_ERROR_ENCOUNTERED_DURING_EXTENT_TREE_READ = "Messages.Main.blockstore-error-during-extent-tree-read";

    @I18NMessage("Block store error encountered while reading blocks")
    public static final String BLOCKSTORE_ERROR_ENCOUNTERED_DURING_READING = "Messages.Main.blockstore-error-during-bmr-reading";

    @I18NMessage("BLOWFISH")
    public static final String BLOWFISH = "Labels.UI.BLOWFISH";

    /**
     * The steps are listed in the order the restore screens present them. Keep the wording in step
     * with that flow if it changes.
     */
    @I18NMessage("You will need to choose the filesystems to restore, choose the host to restore to, optionally restore partition tables on the target host, map the chosen filesystems, and set the restore options.")
    public static final String BMR_INTRO = "Messages.UI.bmr-intro";

    @I18NMessage("When performing a bare-metal restore you can use the existing storage configuration on the target host or restore the storage configuration available in your recovery point.")
    public static final String BMR_RESTORE_CONFIG_MESSAGE_LINE_1 = "Messages.UI.bmr-restore-config-message-line-1";

    @I18NMessage("Boot Disk")
    public static final String BOOT_DISK = "Messages.boot-disk";

    @I18NMessage("Both soft and hard quota values must be greater than zero for volumes with a quota")
    public static final String BOTH_SOFT_AND_HARD_QUOTA_VALUES_MUST_BE_GREATER_THAN_ZERO_FOR_VOLUMES_WITH_A_QUOTA = "Messages.Volume.both-soft-and-hard-quota-values-must-be-greater-than-zero-for-volumes-with-a-quota";

    @I18NMessage("Both soft and hard quota values must be specified for volumes with a quota")
    public static final String BOTH_SOFT_AND_HARD_QUOTA_VALUES_MUST_BE_SPECIFIED_FOR_VOLUMES_WITH_A_QUOTA = "Messages.Volume.both-soft-and-hard-quota-values-must-be-specified-for-volumes-with-a-quota";

    @I18NMessage("B/s")
    public static final String BPS = "Labels.UI.bps";

    @I18NMessage("Bridged")
    public static final String BRIDGED = "Messages.bridged";

    @I18NMessage("Bridged to {0}")
    public static final String BRIDGED_TO = "Messages.bridged-to";

    @I18NMessage("Bridged to primary NIC")
    public static final String BRIDGED_TO_PRIMARY_NIC = "Messages.bridged-to-primary-nic";

    @I18NMessage("Browse")
    public static final String BROWSE = "Labels.UI.browse";

    @I18NMessage("Browse Databases")
    public static final String BROWSE_DATABASES = "Labels.UI.browse-databases";

    @I18NMessage("Browse Exchange")
    public static final String BROWSE_EXCHANGE = "Labels.UI.browse-exchange";

    @I18NMessage("Browse MySQL")
    public static final String BROWSE_MYSQL = "Labels.UI.browse-mysql";

    @I18NMessage("Browse OVA Files")
    public static final String BROWSE_OVA_FILES = "Messages.browse-ova-files";

    @I18NMessage("Browse Recovery Point")
    public static final String BROWSE_RECOVERY_POINT = "Labels.UI.browse-recovery-point";

    @I18NMessage("Browse SQL Server")
    public static final String BROWSE_SQL_SERVER = "Labels.UI.browse-sql-server";

    @I18NMessage("Browse to this URL:")
    public static final String BROWSE_TO_THIS_URL = "Labels.UI.browse-to-this-url";

    /**
     * The block store path goes in {0} and is shown inside the parentheses.
     */
    @I18NMessage("Block store file already exists ({0}).")
    public static final String BS_ALREADY_EXISTS = "Errors.Blockstore.already-exists";

    /**
     * The key string is matched exactly by existing bundle entries, so keep it character for
     * character even though it differs from the constant name.
     */
    @I18NMessage("Block store does not exist ({0}).")
    public static final String BS_DOES_NOT_EXIST = "Errors.Blockstore.does-not-exit";

    @I18NMessage("Build Date")
    public static final String BUILD_DATE = "Labels.UI.build-date";

    @I18NMessage("Building new Control database")
    public static final String BUILDING_NEW_DATABASE = "Messages.Main.building-new-database";

    @I18NMessage("Bulk Delete Results")
    public static final String BULK_DELETE_RESULTS = "Messages.UI.bulk-delete-results";

    @I18NMessage("Bulk Disable Results")
    public static final String BULK_DISABLE_RESULTS = "Messages.UI.bulk-disable-results";

    @I18NMessage("Bulk Edit Policy")
    public static final String BULK_EDIT_POLICY = "Labels.UI.bulk-edit-policy";

    @I18NMessage("Bulk Edit Results")
    public static final String BULK_EDIT_RESULTS = "Messages.UI.bulk-edit-results";

    @I18NMessage("Bulk Enable Results")
    public static final String BULK_ENABLE_RESULTS = "Messages.UI.bulk-enable-results";

    @I18NMessage("Bulk Lock Results")
    public static final String BULK_LOCK_RESULTS = "Messages.UI.bulk-lock-results";

    /**
     * The key string does not follow the constant name. Search for the key, not the name, when
     * locating its translations.
     */
    @I18NMessage("Bulk merging {0} recovery points")
    public static final String BULK_MERGING_RECOVERY_POINT = "Labels.UI.merging-recovery-point-title-label";

    @I18NMessage("Bulk Remove Results")
    public static final String BULK_REMOVE_RESULTS = "Messages.UI.bulk-remove-results";

    @I18NMessage("Bulk Run Results")
    public static final String BULK_RUN_RESULTS = "Messages.UI.bulk-run-results";

    @I18NMessage("Bulk Unlock Results")
    public static final String BULK_UNLOCK_RESULTS = "Messages.UI.bulk-unlock-results";

    @I18NMessage("Business Hours")
    public static final String BUSINESS_HOURS = "Messages.UI.business-hours";

    @I18NMessage("Business Hours Speed")
    public static final String BUSINESS_HOURS_SPEED = "Messages.UI.business-hours-speed";

    @I18NMessage("Buy More")
    public static final String BUY_MORE = "Messages.UI.buy-more";

    @I18NMessage("By default, if a disk safe needs to be created for a remote replication request, it is created in {0}")
    public static final String BY_DEFAULT_IF_A_DISK_SAFE_NEEDS_TO_BE_CREATED_FOR_A_REMOTE_REPLICATION_REQUEST_IT_IS_CREATED_IN = "Messages.by-default-if-a-disk-safe-needs-to-be-created-for-a-remote-replication-request-it-is-created-in";

    @I18NMessage("By default, the listener is disabled, and incoming replication requests from other servers will be ignored.")
    public static final String BY_DEFAULT_THE_LISTENER_IS_DISABLED_AND_INCOMING_REPLICATION_REQUESTS_FROM_OTHER_SERVERS_WILL_BE_IGNORED = "Messages.by-default-the-listener-is-disabled-and-incoming-replication-requests-from-other-servers-will-be-ignored";

    /**
     * The bind address is fixed inside the text rather than passed as an argument. The port in the
     * next entry comes through {0}.
     */
    @I18NMessage("By default, the listener binds to the default address 0.0.0.0 and will listen for remote replication requests on all hosts on this server.")
    public static final String BY_DEFAULT_THE_LISTENER_BINDS_TO_THE_DEFAULT_ADDRESS_AND_WILL_LISTEN_FOR_REMOTE_REPLICATION_REQUESTS_ON_ALL_HOSTS_ON_THIS_SERVER = "Messages.by-default-the-listener-binds-to-the-default-address-and-will-listen-for-remote-replication-requests-on-all-hosts-on-this-server";

    @I18NMessage("By default, the listener binds to a default port of {0}.")
    public static final String BY_DEFAULT_THE_LISTENER_BINDS_TO_A_DEFAULT_PORT = "Messages.by-default-the-listener-binds-to-a-default-port";

    @I18NMessage("By default, the remote console access listens on all available addresses on the host Backup Manager appliance.")
    public static final String BY_DEFAULT_THE_REMOTE_CONSOLE_ACCESS_LISTENS_ON_ALL_AVAILABLE_ADDRESSES_ON_THE_HOST_BACKUP_MANAGER_APPLIANCE = "Messages.by-default-the-remote-console-access-listens-on-all-available-addresses-on-the-host-backup-manager-appliance";

    /**
     * Two positional arguments: {0} is the HTTP port and {1} is the SSL port. Swapping them swaps
     * the labels shown to the user.
     */
    @I18NMessage("By default, the server listens for SOAP requests on port {0} for HTTP and port {1} for SSL.")
    public static final String BY_DEFAULT_THE_SERVER_LISTENS_FOR_SOAP_REQUESTS_ON_PORT_FOR_HTTP_AND_PORT_FOR_SSL = "Messages.by-default-the-server-listens-for-soap-requests-on-port-for-http-and-port-for-ssl";

    @I18NMessage("By default, we attempt to automatically determine where on the filesystem the necessary program files are located.")
    public static final String BY_DEFAULT_WE_ATTEMPT_TO_AUTOMATICALLY_DETERMINE_WHERE_ON_THE_FILESYSTEM_THE_NECESSARY_PROGRAM_FILES_ARE_LOCATED = "Messages.UI.by-default-we-attempt-to-automatically-determine-where-on-the-filesystem-the-necessary-program-files-are-located";

    @I18NMessage("By default, we backup all the databases found.")
    public static final String BY_DEFAULT_WE_BACKUP_ALL_THE_DATABASES_FOUND = "Messages.UI.by-default-we-backup-all-the-databases-found";

    @I18NMessage("By default, we determine where on the filesystem the data is by reading the database configuration retrieved during discovery")
    public static final String BY_DEFAULT_WE_DETERMINE_WHERE_ON_THE_FILESYSTEM_THE_DATA_IS_BY_READING_THE_DATABASE_CONFIGURATION_DURING_DISCOVERY = "Messages.UI.by-default-we-determine-where-on-the-filesystem-the-data-is-by-reading-the-database-configuration-retrieved-during-discovery";

    @I18NMessage("By default, we discover where the database stores its data files.")
    public static final String BY_DEFAULT_WE_DISCOVER_WHERE_THE_DATABASE_STORES_ITS_DATA_FILES = "Messages.UI.by-default-we-discover-where-the-database-stores-its-data-files";

    @I18NMessage("By default, we do not set a limit on the maximum amount of memory that can be assigned to a VM.")
    public static final String BY_DEFAULT_WE_DO_NOT_SET_A_LIMIT_ON_THE_MAXIMUM_AMOUNT_OF_MEMORY_THAT_CAN_BE_ASSIGNED_TO_A_VM = "Messages.by-default-we-do-not-set-a-limit-on-the-maximum-amount-of-memory-that-can-be-assigned-to-a-vm";

    @I18NMessage("By default, we do not set a limit on the maximum number of CPUs that can be assigned to a VM.")
    public static final String BY_DEFAULT_WE_DO_NOT_SET_A_LIMIT_ON_THE_MAXIMUM_NUMBER_OF_CPUS_THAT_CAN_BE_ASSIGNED_TO_A_VM = "Messages.by-default-we-do-not-set-a-limit-on-the-maximum-number-of-cpus-that-can-be-assigned-to-a-vm";

    /**
     * {0} is the number of CPUs held back for the server.
     */
    @I18NMessage("By default, we reserve {0} CPUs for the server and prevent users from assigning more than the remaining number to VMs.")
    public static final String BY_DEFAULT_WE_RESERVE_CPUS_FOR_THE_SERVER_AND_PREVENT_USERS_FROM_ASSIGNING_MORE_THAN_THE_REMAINING_NUMBER_TO_VMS = "Messages.by-default-we-reserve-cpus-for-the-server-and-prevent-users-from-assigning-more-than-the-remaining-number-to-vms";

    /**
     * {0} is the reserved memory in megabytes. The unit is part of the text, so the argument must
     * already be in MB.
     */
    @I18NMessage("By default, we reserve {0} MB for the server and prevent users from assigning more than the remaining amount to VMs.")
    public static final String BY_DEFAULT_WE_RESERVE_MB_FOR_THE_SERVER_AND_PREVENT_USERS_FROM_ASSIGNING_MORE_THAN_THE_REMAINING_AMOUNT_TO_VMS = "Messages.by-default-we-reserve-mb-for-the-server-and-prevent-users-from-assigning-more-than-the-remaining-amount-to-vms";

    /**
     * The constant name and key mention agents while the default text says server. Go by the key
     * when matching translations.
     */
    @I18NMessage("By default, we'll use the server's current hostname.")
    public static final String BY_DEFAULT_WELL_USE_THE_AGENTS_CURRENT_HOSTNAME_TO_CONNECT_TO = "Messages.UI.by-default-well-use-the-agents-current-hostname";

    /**
     * The key is a generic intro name, not derived from the constant, so it cannot be found by
     * searching for the name.
     */
    @I18NMessage("By default, we'll use the server's hostname to connect to at the specified port and backup all databases found.")
    public static final String BY_DEFAULT_WELL_USE_THE_AGENTS_HOSTNAME_TO_CONNECT_TO_AT_THE_SPECIFIED_PORT_AND_BACKUP_ALL_DATABASES_FOUND = "Messages.UI.database-backup-intro-defaults-message";

    @I18NMessage("By default, when a virtual machine is exported, it will be exported to {0}")
    public static final String BY_DEFAULT_WHEN_A_VIRTUAL_MACHINE_IS_EXPORTED_IT_WILL_BE_EXPORTED_TO = "Messages.by-default-when-a-virtual-machine-is-exported-it-will-be-exported-to";

    @I18NMessage("By Recipients")
    public static final String BY_RECEIPIENTS = "Labels.UI.by-receipients";

    @I18NMessage("bytes")
    public static final String BYTES = "Labels.UI.bytes";

    @I18NMessage("Bytes Transferred")
    public static final String BYTES_TRANSFERED = "Labels.UI.bytes-transferred";

    /**
     * This entry and BYTES_PAGES share the same "{0} ({1})" pattern but have separate keys, so
     * each can be translated independently. For example, a byte figure and a block figure give "12
     * MB (3000 blocks)".
     */
    @I18NMessage("{0} ({1})")
    public static final String BYTES_BLOCKS = "Labels.UI.block-scan-rate-bytes-blocks";

    /**
     * {0} is the byte count.
     */
    @I18NMessage("{0} bytes found after decrypting key msg.")
    public static final String BYTES_FOUND_AFTER_DECRYPTING_KEY_MSG = "Messages.Util.bytes-found-after-decrypting-key-msg";

    /**
     * This shares its pattern with BYTES_BLOCKS. Here the second argument is the page figure.
     */
    @I18NMessage("{0} ({1})")
    public static final String BYTES_PAGES = "Labels.UI.average-throughput-bytes-pages";

    @I18NMessage("Bytes progress")
    public static final String BYTES_PROGRESS = "Labels.UI.bytes-progress";

    /**
     * {0} is the number of bytes actually read and {1} is the expected file size, in that order.
     */
    @I18NMessage("Bytes read from file system ({0}) does not match file size ({1})")
    public static final String BYTES_READ_DOES_NOT_MATCH_FILE_SIZE = "Errors.main.bytes_read_does_not_match_file_size";

    @I18NMessage("Bytes Read from Disk Safe")
    public static final String BYTES_READ_FROM_DISK_SAFE = "Labels.UI.bytes-read-from-disk-safe";

    /**
     * The constant name, key and default text each use a different word for the same figure. Look
     * it up by the key.
     */
    @I18NMessage("Saved to Disk Safe")
    public static final String BYTES_RECEIVED = "Labels.UI.bytes-stored";

    @I18NMessage("Bytes Restored")
    public static final String BYTES_RESTORED = "Labels.UI.bytes-restored";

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

    @I18NMessage("Can browse server recovery points (read-only)")
    public static final String CAN_BROWSE_RECOVERY_POINTS = "Labels.UI.can-browse-recovery-points";

    @I18NMessage("Can edit the server settings")
    public static final String CAN_EDIT_AGENT = "Labels.UI.can-edit-agent";

    @I18NMessage("Can edit server users")
    public static final String CAN_EDIT_USERS = "Labels.UI.can-edit-users";

    @I18NMessage("Can manipulate disk safes for server")
    public static final String CAN_MANIPULATE_DISK_SAFES = "Labels.UI.can-manipulate-disk-safes";

    @I18NMessage("Can manipulate policies for server")
    public static final String CAN_MANIPULATE_POLICIES = "Labels.UI.can-manipulate-policies";

    /**
     * The path-related create and open errors below each take the disk safe path as {0}.
     */
    @I18NMessage("Cannot create disk safe at {0} because the path does not exist")
    public static final String CAN_NOT_CREATE_PATH_DOES_NOT_EXIST = "Errors.Metadata.cannot-create-disk-safe-because-path-does-not-exist";

    @I18NMessage("Cannot create disk safe at {0} because it is not a directory")
    public static final String CAN_NOT_CREATE_PATH_IS_NOT_A_DIRECTORY = "Errors.Metadata.cannot-create-disk-safe-because-it-is-not-a-directory";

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

    @I18NMessage("Cancel")
    public static final String CANCEL = "Labels.UI.cancel";

    @I18NMessage("Cancel Active Tasks")
    public static final String CANCEL_ACTIVE_TASKS = "Labels.UI.cancel-active-tasks";

    @I18NMessage("Cancel Task")
    public static final String CANCEL_TASK = "Labels.UI.cancel-task";

    @I18NMessage("Cancel Tasks")
    public static final String CANCEL_TASKS = "Labels.UI.cancel-tasks";

    @I18NMessage("Canceling task")
    public static final String CANCELING_TASK = "Messages.UI.canceling-task";

    @I18NMessage("Canceling tasks")
    public static final String CANCELING_TASKS = "Messages.UI.canceling-tasks";

    @I18NMessage("Cancelled")
    public static final String CANCELLED = "Labels.UI.cancelled";

    /**
     * In MessageFormat patterns a lone single quote starts a quoted section. The doubled quotes
     * here produce one literal quote on each side of the substituted name.
     */
    @I18NMessage("Cannot change volume path, disk safe ''{0}'' does not exist in the new location.")
    public static final String CANNOT_CHANGE_VOLUME_PATH = "Errors.Volume.cannot-change-volume-path";

    @I18NMessage("Cannot create disk safe at {0} because the directory is not empty")
    public static final String CANNOT_CREATE_DISK_SAFE_AT_BEACUSE_THE_DIRECTORY_IS_NOT_EMPTY = "Errors.Metadata.cannot-create-disk-safe-because-the-directory-is-not-empty";

    @I18NMessage("Cannot create policy on Backup Manager")
    public static final String CANNOT_CREATE_POLICY_ON_CDP_SERVER = "Errors.Metadata.cannot-create-policy-on-cdp-server";

    @I18NMessage("Cannot delete a volume that still has disk safes")
    public static final String CANNOT_DELETE_A_VOLUME_THAT_STILL_HAS_DISK_SAFES = "Messages.UI.cannot-delete-a-volume-that-still-has-disk-safes";

    @I18NMessage("Cannot delete server")
    public static final String CANNOT_DELETE_AGENT = "Messages.UI.cannot-delete-agent";

    @I18NMessage("Cannot delete block store recovery point {0} since it does not exist.")
    public static final String CANNOT_DELETE_BLOCK_STORE_RECOVERY_POINT_DOES_NOT_EXIST = "Errors.Blockstore.cannot-delete-block-store-recovery-point-doesn-not-exist";

    @I18NMessage("Cannot set recovery point as deleted while it has completed devices")
    public static final String CANNOT_DELETE_COMPLETE_DEVICES = "Errors.Metadata.cannot-delete-complete-devices";

    @I18NMessage("Cannot delete newest recovery point")
    public static final String CANNOT_DELETE_NEWEST_RECOVERY_POINT = "Errors.Blockstore.cannot-delete-newest-recovery-point";

    @I18NMessage("Cannot have two adjacent wildcard markers (*)")
    public static final String CANNOT_HAVE_TWO_ADJACENT_WILDCARD_MARKERS = "Messages.UI.cannot-have-two-adjacent-wildcard-markers";

    /**
     * {0} is the name of the subusergroup user that could no longer be managed.
     */
    @I18NMessage("You can't lower user level, because subusergroup user {0} cant be managed by user with lowered user level")
    public static final String CANNOT_LOWER_USER_LVEL = "Messages.UI.cant-lower-user-level";

    @I18NMessage("Cannot merge latest recovery point")
    public static final String CANNOT_MERGE_LATEST_RECOVERY_POINT = "Messages.UI.cannot-merge-latest-recovery-point";

    @I18NMessage("Cannot open disk safe for writing")
    public static final String CANNOT_OPEN_DISK_SAFE_FOR_WRITING = "Errors.Metadata.Cannot-open-disk-safe-for-writing";

    @I18NMessage("Cannot open recovery point for reading.")
    public static final String CANNOT_OPEN_RECOVERY_POINT_FOR_READING = "Errors.Metadata.Cannot-open-recovery-point-for-reading";

    @I18NMessage("Cannot open recovery point for writing.")
    public static final String CANNOT_OPEN_RECOVERY_POINT_FOR_WRITING = "Errors.Metadata.Cannot-open-recovery-point-for-writing";

    @I18NMessage("Cannot open recovery point for writing, recovery point in use.")
    public static final String CANNOT_OPEN_RECOVERY_POINT_FOR_WRITING_RECOVERY_POINT_IN_USE = "Errors.Metadata.Cannot-open-recovery-point-for-writing-recovery-point-in-use";

    @I18NMessage("Cannot remove last recovery point")
    public static final String CANNOT_REMOVE_LAST_RECOVERY_POINT = "Errors.Main.cannot-remove-last-recovery-point";

    @I18NMessage("Cannot restore root owned file")
    public static final String CANNOT_RESTORE_ROOT_OWNED_FILE = "Messages.Main.cannot-restore-root-owned-file";

    /**
     * Matches on this key are exact, so keep the key string as is when editing the text.
     */
    @I18NMessage("Cannot retrieve policy from Backup Manager")
    public static final String CANNOT_RETRIEVE_POLICY_FROM_CDP_SERVER = "Labels.UI.cannnot-retreive-policy-from-cdp-server";

}
