package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

public interface I18NStrings {
	
	/**
	 * In MessageFormat syntax a doubled quote prints one apostrophe, so ''{0}'' with the argument
	 * mydb renders as 'mydb'. A single quote would instead start a quoted section and stop {0}
	 * from being replaced.
	 */
	@I18NMessage("Exchange errors restoring database ''{0}''")
	public static final String EXCHANGE_ERRORS_DURING_DATABASE_RESTORE="Errors.Main.exchange-errors-during-database-restore";
	
	@I18NMessage("Exchange Instance")
	public static final String EXCHANGE_INSTANCE = "Labels.UI.exchange-instance";

	@I18NMessage("Exchange Instances Found")
	public static final String EXCHANGE_INSTANCES_FOUND = "Labels.UI.exchange-instances-found";

	@I18NMessage("Exchange is only available for Windows agents")
	public static final String EXCHANGE_IS_ONLY_AVAILABLE_FOR_WINDOWS_AGENTS="Messages.exchange-is-only-available-for-windows-agents";
	
	@I18NMessage("Exchange Path Change Warning")
	public static final String EXCHANGE_PATH_CHANGE_WARNING = "Labels.UI.exchange-path-change-warning";

	@I18NMessage("Exchange Restore")
	public static final String EXCHANGE_RESTORE = "Labels.UI.exchange-restore";

	@I18NMessage("Exchange Restore Summary")
	public static final String EXCHANGE_RESTORE_SUMMARY = "Labels.UI.exchange-restore-summary";

	@I18NMessage("Exchange verification completed")
	public static final String EXCHANGE_VERIFICATION_COMPLETED = "Messages.Main.exchange-verification-completed";
	
	@I18NMessage("Exchange verification started")
	public static final String EXCHANGE_VERIFICATION_STARTED="Messages.Main.exchange-verification-started";
	
	/**
	 * The key string uses the singular "writer-selected" while the constant name is plural.
	 * Lookups use the key exactly as written.
	 */
	@I18NMessage("Exclude All Volume Shadow Copy Writers selected")
	public static final String EXCLUDE_ALL_VOLUME_SHADOW_COPY_WRITERS_SELECTED = "Labels.UI.exclude-all-volume-shadow-copy-writer-selected";
	
	@I18NMessage("Exclude Known Disk Safes")
	public static final String EXCLUDE_KNOWN_DISK_SAFES = "Labels.UI.exclude-known-disk-safes";
	
	@I18NMessage("Exclude Pattern")
	public static final String EXCLUDE_PATTERN = "Labels.UI.exclude-pattern";

	@I18NMessage("Exclude Files Run Time")
	public static final String EXCLUDE_TIME_ELAPSED = "Labels.UI.exclude-time-elapsed";

	@I18NMessage("Exclude Type")
	public static final String EXCLUDE_TYPE = "Labels.UI.exclude-type";

	@I18NMessage("Exclude Virtuozzo root image files")
	public static final String EXCLUDE_VIRTUOSO_ROOTS="Labels.UI.exclude-virtuoso-roots";

	@I18NMessage("This exclude was defined in the advanced excludes interface")
	public static final String EXCLUDE_WAS_DEFINED="Messages.UI.exclude-was-defined";

	@I18NMessage("This exclude was compiled from a selection in the file and folder excludes browser")
	public static final String EXCLUDE_WAS_SELECTED = "Messages.UI.exclude-was-selected";
	
	@I18NMessage("Excluding Files")
	public static final String EXCLUDING_FILES_STAGE="Labels.UI.device-excluding-files-stage";

	@I18NMessage("Exclusion would require traversal of the entire file system.")
	public static final String EXCLUSION_WOULD_REQUIRE_TRAVERSAL_OF_THE_ENTIRE_FILE_SYSTEM="Messages.UI.exclusion-would-require-traversal-of-the-entire-file-system";

	@I18NMessage("Execute every")
	public static final String EXECUTE_EVERY= "Labels.UI.execute-every";

	@I18NMessage("Executed from Host")
	public static final String EXECUTED_BY_HOSTNAME="Labels.UI.executed-by-hostname";
	
	@I18NMessage("Executed from IP")
	public static final String EXECUTED_BY_IP="Labels.UI.executed-by-ip";

	@I18NMessage("Execution source")
	public static final String EXECUTED_BY_TYPE="Labels.UI.executed-by-type";

	@I18NMessage("Executed by User")
	public static final String EXECUTED_BY_USER_STRING = "Labels.UI.executed-by-user-string";

	@I18NMessage("Executing agent installation...")
	public static final String EXECUTING_AGENT_INSTALLATION="Message.Deployment.executing-agent-installation";
	
	/**
	 * The argument is wrapped in literal apostrophes, so the value "db1" renders as: Executing on
	 * target MySQL instance: 'db1'.
	 */
	@I18NMessage("Executing on target MySQL instance: ''{0}''")
	public static final String EXECUTING_ON_TARGET_MYSQL_INSTANCE="Messages.Main.executing-on-target-mysql-instance";
	
	@I18NMessage("Executing Query")
	public static final String EXECUTING_QUERY = "Labels.UI.executing-query";
	
	/**
	 * There are no quotes around {0} here, so the argument appears bare, for example "Executing
	 * reboot on host1...".
	 */
	@I18NMessage("Executing reboot on {0}...")
	public static final String EXECUTING_REBOOT_ON_X = "Message.Deployment.executing-reboot-on-x";
	
	@I18NMessage("Executing task ({0})")
    public static final String EXECUTING_TASK = "Messages.Main.executing-task";

	@I18NMessage("Existing agent software detected.")
	public static final String EXISTING_AGENT_SOFTWARE_DETECTED = "Messages.existing-agent-software-detected";
	
	@I18NMessage("Existing Agent Software Found")
	public static final String EXISTING_AGENT_SOFTWARE_FOUND = "Messages.existing-agent-software-found";

	@I18NMessage("Expand details to select alternate database paths.")
	public static final String EXPAND_DETAILS_TO_SELECT_ALTERNATE_PATHS = "Labels.UI.expand-details-to-select-alternate-database-paths";

	@I18NMessage("Product is only licensed to run on Linux.")
	public static final String EXPECT_LINUX_MISMATCH="Errors.Main.expect-linux";

	@I18NMessage("Product is only licensed to run on Windows.")
	public static final String EXPECT_WIN_MISMATCH="Errors.Main.expect-windows";

	@I18NMessage("Expected AgentFeatureInfo")
	public static final String EXPECTED_AGENT_FEATURE_INFO = "Errors.Main.expected-agent-feature-info";

	@I18NMessage("Expected AuthResponse")
	public static final String EXPECTED_AUTH_RESPONSE = "Errors.Main.expected-auth-response";

	/**
	 * The key uses the "Error.Main" prefix with a capital-E segment, while nearby keys use
	 * "Errors.Main". Keys are matched exactly as written, so copy this one character for
	 * character.
	 */
	@I18NMessage("Protocol error:  expected command response")
	public static final String EXPECTED_COMMAND_RESPONSE = "Error.Main.Expected-command-response";
	
	@I18NMessage("Protocol mismatch; expected an LVM backup response from the agent")
    public static final String EXPECTED_LVM_BACKUP_RESPONSE = "Messages.Main.error-expected-lvm-backup-response";
    
    @I18NMessage("Protocol mismatch; expected an MD backup response from the agent")
    public static final String EXPECTED_MD_BACKUP_RESPONSE = "Messages.Main.error-expected-md-backup-response";
    
    @I18NMessage("Expected partition table backup response")
    public static final String EXPECTED_PARTITION_TABLE_BACKUP_RESPONSE = "Error.Main.expected-partition-table-backup-response";

    @I18NMessage("Expected partition table restore response")
	public static final String EXPECTED_PARTITION_TABLE_RESTORE_RESPONSE = "Error.Main.expected-partition-table-restore-response";

    @I18NMessage("Protocol mismatch; expected a proxy request response from the agent")
	public static final String EXPECTED_PROXY_REQUEST_RESPONSE = "Errors.Main.error-expected-proxy-request-response";

	@I18NMessage("Export Settings")
	public static final String EXPORT_SETTINGS="Labels.UI.export-settings";

	/**
	 * The same default text appears under a second key at the next entry. The two keys are looked
	 * up independently, so a translation or change to one does not affect the other.
	 */
	@I18NMessage("Ext2/3/4")
	public static final String EXT3 = "Labels.UI.ext3";
	
    /**
     * This is distinct from EXT3 even though the default text is identical. Both keys must keep
     * existing for as long as either is referenced.
     */
    @I18NMessage("Ext2/3/4")
    public static final String EXT3_STRING="Messages.Metadata.ext3";
    
    /**
     * {0} is shown inside literal parentheses, for example "Extent magic number check failed
     * (0x1234)" when that string is passed in.
     */
    @I18NMessage("Extent magic number check failed ({0})")
    public static final String EXTENT_MAGIC_NUMBER_CHECK_FAILED="Errors.fs.extent-magic-number-check-failed";

    @I18NMessage("Manager External Host Address")
	public static final String EXTERNAL_HOST_ADDRESS = "Labels.UI.cdp-external-host-address";
    
    /**
     * Square brackets have no special meaning in MessageFormat, so "[RSA]" prints literally. Only
     * braces and single quotes need escaping in this text.
     */
    @I18NMessage("Error extracting public key[RSA]: {0}")
    public static final String EXTRACT_PUBLIC_ERROR="Errors.Main.error-extract-public-key";

	@I18NMessage("Failed")
	public static final String FAILED="Labels.UI.failed";

	/**
	 * If {0} is passed as a Number, MessageFormat applies locale number formatting. Recovery point
	 * 1234 would then render as "#1,234" in an English locale. Passing a String keeps it as
	 * "#1234".
	 */
	@I18NMessage("Failed attempting to clean up recovery point #{0}")
	public static final String FAILED_ATTEMPTING_TO_CLEAN_UP_RECOVERY_POINT="Messages.Main.failed-attempting-to-clean-up-recovery-point";

	@I18NMessage("Failed backup of LVM configuration")
	public static final String FAILED_BACKUP_OF_LVM_CONFIG = "Errors.Main.failed-backup-of-lvm-config";

	@I18NMessage("Failed backup of MD configuration")
	public static final String FAILED_BACKUP_OF_MD_CONFIG = "Errors.Main.failed-backup-of-md-config";

	/**
	 * This takes two arguments in order, the first and last recovery point, so 5 and 9 render as
	 * "recovery points 5-9". Swapping the arguments at a call site reverses the displayed range.
	 */
	@I18NMessage("Failed while finding blocks to delete from recovery points {0}-{1}")
	public static final String FAILED_FINDING_BLOCKS_TO_DELETE_FROM_RPS="Errors.Blockstore.failed-finding-blocks-to-delete-from-rps";

	@I18NMessage("Failed to insert allocation extents: {0}")
	public static final String FAILED_INSERT_ALLOCATION_EXTENTS="Errors.Main.failed-insert-allocation-extents";

	@I18NMessage("Failed to insert blocks: {0}")
	public static final String FAILED_INSERT_BLOCKS="Errors.Main.failed-insert-blocks";

	@I18NMessage("Failed passphrase.")
	public static final String FAILED_PASSPHRASE="Errors.Util.failed-passphrase";

	/**
	 * The constant name and the key prefix "Messages.Error" differ in spelling and form from their
	 * neighbours. Both are used as they stand by callers and bundles, so do not correct one
	 * without the other.
	 */
	@I18NMessage("Error reading key from file {0}.")
	public static final String FAILED_READING_KEY_FOMR_FILE="Messages.Error.error-reading-key-from-file";

	@I18NMessage("Failed replication of partition tables on disk ''{0}''")
    public static final String FAILED_REPLICATION_OF_PARTITION_TABLES_ON_DISK = "Errors.Main.failed-replication-of-partition-tables-on-disk";
	
    @I18NMessage("Failed to acquire database connection")
    public static final String FAILED_TO_ACQUIRE_DATABASE_CONNECTION="Messages.failed-to-acquire-database-connection";

    @I18NMessage("Failed to activate the product.")
	public static final String FAILED_TO_ACTIVATE_THE_PRODUCT = "Messages.Main.failed-to-activate-the-product";

	/**
	 * In the Java source "\\n" is a backslash followed by n, not a newline character. Whether it
	 * becomes a line break depends on how the message text is later read. {1} is wrapped in
	 * apostrophes through the doubled quotes.
	 */
	@I18NMessage("Failed to activate the product.\\n{0} \\nCause: ''{1}''")
	public static final String FAILED_TO_ACTIVATE_THE_PRODUCT_WITH_CAUSE="Messages.API.failed-to-activate-the-product";

    @I18NMessage("Failed to add missing admin user to existing sub user ''{0}''")
	public static final String FAILED_TO_ADD_MISSING_ADMIN_USER_TO_EXISTING_SUB_USER = "Messages.Main.failed-to-add-missing-admin-user-to-existing-sub-user";

	@I18NMessage("Failed to add missing sub user to existing power user ''{0}''")
	public static final String FAILED_TO_ADD_MISSING_SUB_USER_TO_EXISTING_POWER_USER = "Messages.Main.failed-to-add-missing-sub-user-to-existing-power-user";

	@I18NMessage("Failed to add one or more virtual machines")
    public static final String FAILED_TO_ADD_ONE_OR_MORE_VIRTUAL_MACHINES = "Messages.Main.failed-to-add-one-or-more-virtual-machines";
	
    @I18NMessage("Failed to apply changes to agent ''{0}''")
	public static final String FAILED_TO_APPLY_CHANGES_TO_AGENT = "Messages.Main.failed-to-apply-changes-to-agent";

    @I18NMessage("Failed to apply changes to Backup Manager ''{0}''")
	public static final String FAILED_TO_APPLY_CHANGES_TO_CDP = "Messages.Main.failed-to-apply-changes-to-cdp-server";

	@I18NMessage("Failed to apply changes to disk safe ''{0}''")
	public static final String FAILED_TO_APPLY_CHANGES_TO_DISK_SAFE = "Messages.Main.failed-to-apply-changes-to-disk-safe";

	@I18NMessage("Failed to apply changes to policy ''{0}''")
	public static final String FAILED_TO_APPLY_CHANGES_TO_POLICY = "Messages.Main.failed-to-apply-changes-to-policy";

	@I18NMessage("Failed to apply changes to volume ''{0}''")
    public static final String FAILED_TO_APPLY_CHANGES_TO_VOLUME = "Messages.Main.failed-to-apply-changes-to-volume";

    @I18NMessage("Failed to archive recovery points")
	public static final String FAILED_TO_ARCHIVE_RECOVERY_POINTS_ALERT="Alerts.Main.failed-to-archive-recovery-points-alert";

	@I18NMessage("Failed to attach image ''{0}'' to report")
	public static final String FAILED_TO_ATTACH_IMAGE_TO_REPORT = "Errors.Main.failed-to-attach-image-to-report";

	@I18NMessage("Failed to authenticate control panel user")
	public static final String FAILED_TO_AUTHENTICATE_CONTROL_PANEL_USER = "Errors.Main.failed-to-authenticate-control-panel-user";
	
	@I18NMessage("Failed to backup MD device ''{0}''")
    public static final String FAILED_TO_BACKUP_MD_DEVICE = "Messages.Main.failed-to-backup-md-device";
	
	@I18NMessage("Failed to backup one or more databases")
	public static final String FAILED_TO_BACKUP_ONE_OR_MORE_DATABASES="Messages.Main.failed-to-backup-one-or-more";
	
	@I18NMessage("Failed to backup one or more MD devices")
	public static final String FAILED_TO_BACKUP_ONE_OR_MORE_MD_DEVICES = "Messages.Main.failed-to-backup-one-or-more-md-devices";

	@I18NMessage("Failed to backup LVM/MD configuration")
	public static final String FAILED_TO_BACKUP_RAID_CONFIGS="Alerts.UI.could-not-backup-raid-configs";
	
	@I18NMessage("Failed to cascade delete for Backup Manager ''{0}''")
    public static final String FAILED_TO_CASCADE_DELETE_FOR_CDP = "Messages.Main.failed-to-cascade-delete-for-cdp-server";

	@I18NMessage("Failed to check associated policies for database instances.")
	public static final String FAILED_TO_CHECK_ASSOCIATED_POLICIES_FOR_DATABASE_INSTANCE="Messages.UI.failed-to-check-associated-policies-for-database-instances";

	/**
	 * Literal apostrophes surround the directory argument. The text after the comma is part of the
	 * same message, so translations must keep the single {0}.
	 */
	@I18NMessage("Failed to check ''{0}'' for Aria log files, any restored tables using the Aria engine will be zero-filled")
	public static final String FAILED_TO_CHECK_DIRECTORY_FOR_ARIA_LOG_FILES = "Messages.failed-to-check-directory-for-aria-log-files";
	
	@I18NMessage("Error checking disk usage of Backup Manager install directory") 
	public static final String FAILED_TO_CHECK_DISK_USAGE_OF_CDP_INSTALL_DIRECTORY = "Messages.Main.failed-to-check-disk-usage-of-cdp-install-directory";
	
	@I18NMessage("Failed to check one or more disk safes during volume cache update")
	public static final String FAILED_TO_CHECK_ONE_OR_MORE_DISK_SAFES_DURING_VOLUME_CACHE_UPDATE = "Errors.VolumeCache.failed-to-check-one-or-more-disk-safes-during-volume-cache-update";
    
    @I18NMessage("Failed to Clean")
	public static final String FAILED_TO_CLEAN = "Messages.failed-to-clean";


	@I18NMessage("Failed to clean Task History")
	public static final String FAILED_TO_CLEAN_TASK_HISTORY = "Messages.Main.failed-to-clean-task-history";

	/**
	 * {0} is the number of tasks. As a Number it gets locale grouping, so 1500 renders as "Failed
	 * to clean 1,500 tasks!".
	 */
	@I18NMessage("Failed to clean {0} tasks!")
	public static final String FAILED_TO_CLEAN_TASKS="Messages.Main.failed-to-clean-tasks";
    
    @I18NMessage("Failed to clean up recovery point {0}")
	public static final String FAILED_TO_CLEAN_UP_RECOVERY_POINT="Errors.Metadata.failed-to-clean-up-recovery-point";
    
    @I18NMessage("Failed to clean-up temporary MySQL instance")
	public static final String FAILED_TO_CLEAN_UP_TEMPORARY_MYSQL_INSTANCE="Errors.Main.failed-to-clean-up-temporary-mysql-instance";

	@I18NMessage("Failed to close block store")
	public static final String FAILED_TO_CLOSE_BLOCK_STORE="Errors.Main.failed-to-close-block-store";

	@I18NMessage("Failed to close block store after open block store failure")
	public static final String FAILED_TO_CLOSE_BLOCK_STORE_AFTER_OPEN_FAILURE="Errors.Blockstore.failed-to-close-block-store-after-open-failure";

	@I18NMessage("Failed to close block store for device {0}")
	public static final String FAILED_TO_CLOSE_BLOCK_STORE_FOR_DEVICE = "Errors.Main.failed-to-close-block-store-for-device";

	@I18NMessage("Failed to close block store.")
    public static final String FAILED_TO_CLOSE_BLOCKSTORE="Errors.Blockstore.failed-to-close-block-store";
	
	@I18NMessage("Failed to close database connection")
	public static final String FAILED_TO_CLOSE_DATABASE_CONNECTION="Errors.Main.failed-to-close-database-connection";
	
	@I18NMessage("Failed to close output stream.")
	public static final String FAILED_TO_CLOSE_OUTPUT_STREAM="Messages.Error.failed-to-close-output-stream";
	
	@I18NMessage("Failed to close query result set")
	public static final String FAILED_TO_CLOSE_QUERY_RESULT_SET="Errors.Main.failed-to-close-query-result-set";
	
	@I18NMessage("Failed to commit changes to block store")
	public static final String FAILED_TO_COMMIT_CHANGES_TO_BLOCK_STORE="Errors.Blockstore.failed-to-commit-changes-to-block-store";
	
	@I18NMessage("Failed to commit database transaction")
	public static final String FAILED_TO_COMMIT_DATABASE_TRANSACTION="Messages.failed-to-commit-database-transaction";
	
	@I18NMessage("Failed to connect to database")
	public static final String FAILED_TO_CONNECT_TO_DATABASE="Messages.UI.failed-to-connect-to-database";
	
	@I18NMessage("Failed to connect to MySQL")
	public static final String FAILED_TO_CONNECT_TO_MYSQL_SERVER="Errors.Main.failed-to-connect-to-mysql-server";

    @I18NMessage("Failed to continue vacuum process.")
	public static final String FAILED_TO_CONTINUE_VACUUM="Errors.Metadata.Failed-to-continue-vacuum-process";

    @I18NMessage("Failed to convert XML string to bytes")
	public static final String FAILED_TO_CONVERT_XML_STRING_TO_BYTES="Messages.Metadata.failed-to-convert-xml-string-to-bytes";

    @I18NMessage("Failed to create alias key manager")
	public static final String FAILED_TO_CREATE_ALIAS_KEY_MANAGER="Messages:error-creating-alias-key-manager";

	@I18NMessage("Failed to create archive point")
	public static final String FAILED_TO_CREATE_ARCHIVE_POINT="Errors.Main.failed-to-create-archive-point";
	
	@I18NMessage("Failed to create block store")
	public static final String FAILED_TO_CREATE_BLOCK_STORE="Errors.Blockstore.failed-to-create-block-store";
	
	@I18NMessage("Failed to create disk safe.")
	public static final String FAILED_TO_CREATE_DISK_SAFE="Messages.API.failed-to-create-disk-safe";
	
	@I18NMessage("Failed to create disk safe key on agent.") 
	public static final String FAILED_TO_CREATE_DISK_SAFE_KEY_ON_AGENT="Messages.API.failed-to-create-disk-safe-key-on-agent";
	
	@I18NMessage("Failed to create file system for ({0})")
	public static final String FAILED_TO_CREATE_FILE_SYSTEM_FOR = "Errors.Metadata.failed-to-create-file-system-for";
    
    @I18NMessage("Failed to create new recovery point.")
	public static final String FAILED_TO_CREATE_NEW_RECOVERY_POINT="Errors.Metadata.failed-to-create-new-recovery-point";
    
    @I18NMessage("Failed to create new recovery point, changes rolled back")
	public static final String FAILED_TO_CREATE_NEW_RECOVERY_POINT_CHANGES_ROLLED_BACK="Errors.Blockstore.failed-to-create-new-recovery-point-changes-rolled-back";

    @I18NMessage("Failed to create password key for encryption key recovery")
	public static final String FAILED_TO_CREATE_PASSWORD_KEY_FOR_ENCRYPTION_KEY_RECOVERY="Messages.Metadata.failed-to-create-password-key-for-encryption-key-recovery";

	@I18NMessage("Failed to create ssl socket factory")
	public static final String FAILED_TO_CREATE_SSL_SOCKET_FACTORY="Messages:failed-to-create-ssl-socket-factory";
	
	@I18NMessage("Failed to create statement for temporary table")
	public static final String FAILED_TO_CREATE_STATEMENT_FOR_TEMPORARY_TABLE="Errors.Blockstore.failed-to-create-statement-for-temporary-table";
	
	@I18NMessage("Failed to create temporary table {0}")
	public static final String FAILED_TO_CREATE_TEMP_TABLE="Errors.Blockstore.failed-to-create-temporary-table";

	@I18NMessage("Failed to create trial license")
	public static final String FAILED_TO_CREATE_TRIAL_LICENSE = "Messages.Main.trial-license-creation-failure";

	@I18NMessage("Failed to decode inbound certificate")
	public static final String FAILED_TO_DECODE_INBOUND_CERTIFICATE="Message:ConfigurationService:failed-to-decode-inbound-certificate";

	@I18NMessage("Failed to decode license check")
	public static final String FAILED_TO_DECODE_LICENSE_CHECK="Errors.failed-to-decode-license-check";

	@I18NMessage("Failed to decompress block {0}")
	public static final String FAILED_TO_DECOMPRESS_BLOCK="Errors.Blockstore.failed-to-decompress-block";
	
	@I18NMessage("Failed to decrypt block {0}")
    public static final String FAILED_TO_DECRYPT_BLOCK = "Errors.Blockstore.failed-to-decrypt-block";
	
	@I18NMessage("Failed to delete agent ''{0}''")
	public static final String FAILED_TO_DELETE_AGENT = "Messages.Main.failed-to-delete-agent";
	
	@I18NMessage("Failed to delete servers from Backup Manager ''{0}''")
	public static final String FAILED_TO_DELETE_AGENTS_FOR_CDP = "Messages.Main.failed-to-delete-agents-for-cdp";
	
	@I18NMessage("Failed to delete allocation extents from recovery point {0}")
	public static final String FAILED_TO_DELETE_ALLOCATION_EXTENTS_FROM_RP="Errors.Blockstore.failed-to-delete-allocation-extents-from-rp";

	@I18NMessage("Failed to delete archive points")
	public static final String FAILED_TO_DELETE_ARCHIVE_POINTS_ALERT="Alerts.Main.failed-to-delete-archive-points-alert";
	
	@I18NMessage("Failed to delete binary ''{0}'' on ''{1}''")
	public static final String FAILED_TO_DELETE_BINARY_X_ON_Y = "Errors.Deployment.failed-to-delete-binary-x-on-y";

    /**
     * This needs three arguments in order: the block, then the start and end of a range. For
     * example 42, 3 and 7 render as "Failed to delete block 42 (3-7)".
     */
    @I18NMessage("Failed to delete block {0} ({1}-{2})")
    public static final String FAILED_TO_DELETE_BLOCK = "Errors.Blockstore.failed-to-delete-block";
    
    @I18NMessage("Failed to delete blocks")
    public static final String FAILED_TO_DELETE_BLOCKS = "Errors.Blockstore.failed-to-delete-blocks";
    
    @I18NMessage("Failed to delete Backup Manager ''{0}''")
	public static final String FAILED_TO_DELETE_CDP = "Messages.Main.failed-to-delete-cdp-server";

	@I18NMessage("Failed to delete disk safe ''{0}''")
    public static final String FAILED_TO_DELETE_DISK_SAFE = "Messages.Main.failed-to-delete-disk-safe";
}
