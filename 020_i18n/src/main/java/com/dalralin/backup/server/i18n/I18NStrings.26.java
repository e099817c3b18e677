package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

public interface I18NStrings {
	/**
	 * {0} is the processed count and {1} the total, so (5, 12) gives "Processed 5 out of 12
	 * control panel users".
	 */
	@I18NMessage("Processed {0} out of {1} control panel users")
	String PROCESSED_X_OUT_OF_Y_CONTROL_PANEL_USERS = "Messages.Main.processed-x-out-of-y-control-panel-users";

	/**
	 * The four arguments are positional, for example (10, 10, 8, 2) gives "Processed 10 out of 10
	 * tasks (8 successful, 2 failed)". Their order must match the caller's argument array.
	 */
	@I18NMessage("Processed {0} out of {1} tasks ({2} successful, {3} failed)")
	String PROCESSED_X_OUT_OF_Y_TASKS = "Messages.Main.processed-x-out-of-y-tasks";
	
	/**
	 * The trailing space is part of the text, because whatever is appended after it needs a
	 * separating space. Trimming it runs the two words together.
	 */
	@I18NMessage("Read more about ")
	String READ_MORE_ABOUT = "Labels.UI.read-more-about";
	
	/**
	 * The doubled apostrophes follow MessageFormat quoting, where one apostrophe opens a quoted
	 * span, so ''{0}'' prints the argument inside single quotes. A single apostrophe here would
	 * stop {0} from being substituted.
	 */
	@I18NMessage("Protecting control panel instance ''{0}'' ({1})")
	String PROTECTING_CONTROL_PANEL_INSTANCE = "Messages.Main.protecting-control-panel-instance";
	
	@I18NMessage("Protecting control panel instances")
	String PROTECTING_CONTROL_PANEL_INSTANCES = "Messages.Main.protecting-control-panel-instances";
	
	@I18NMessage("Preferred Protocol")
	String PREFERRED_PROTOCOL = "Labels.UI.preferred-protocol";
	
	@I18NMessage("Preparing File Download...")
	String PREPARING_FILE_DOWNLOAD = "Labels.UI.preparing-file-download";
	
	@I18NMessage("Preparing to deploy agent software...")
	String PREPARING_TO_DEPLOY_AGENT_SOFTWARE = "Messages.preparing-to-deploy-agent-software";
	
	@I18NMessage("Preset Policies")
	String PRESET_POLICIES = "Messages.preset-policies";
	
	@I18NMessage("Preview")
	String PREVIEW = "Labels.UI.preview";
	
	@I18NMessage("Previous association detected")
	String PREVIOUS_ASSOCIATION_DETECTED = "Messages.UI.previous-association-detected";
	
	@I18NMessage("Price")
	String PRICE = "Labels.UI.price";
	
	/**
	 * {0} is the location of the created key file.
	 */
	@I18NMessage("Created private key file(encoded): {0}")
	String PRIVATE_KEY_FILE_CREATED = "Messages.Main.private-key-file-created";
	
	/**
	 * {0} is the key path that exists but is not a regular file.
	 */
	@I18NMessage("Server RSA private key ({0}) found, but not a regular file")
	String PRIVATE_KEY_NOT_A_REGULAR_FILE = "Errors.Main.private-key-not-a-regular-file";

	@I18NMessage("Problem checking disk usage")
	String PROBLEM_CHECKING_DISK_USAGE = "Alerts.Main.problem-checking-disk-usage";

	@I18NMessage("Process Complete")
	String PROCESS_COMPLETE = "Labels.UI.process-complete"; 
	
	/**
	 * {1} is joined straight onto "point", so the caller supplies the plural ending. For example,
	 * (3, "s") gives "Processing 3 recovery points" and (1, "") gives "Processing 1 recovery
	 * point".
	 */
	@I18NMessage("Processing {0} recovery point{1}")
	String PROCESSING_X_RECOVERY_POINTS = "Errors.Main.processing-x-recovery-points";

	@I18NMessage("Processing {0} Task History objects")
	String PROCESSING_X_TASK_HISTORY_OBJECTS = "Messages.Main.processing-x-task-history-objects";

	@I18NMessage("Processing")
	String PROCESSING = "Messages.UI.processing";

	@I18NMessage("Processors Detected")
	String PROCESSORS_DETECTED = "Labels.UI.processors-detected";
	
	/**
	 * This is the labelled value form, and PROCESSORS_DETECTED above is the bare label. They are
	 * separate keys because one takes an argument and the other does not.
	 */
	@I18NMessage("Processors Detected: {0}")
	String PROCESSORS_DETECTED_VALUE = "Messages.Main.processors-detected-value";
	
	@I18NMessage("Product Details for {0}")
	String PRODUCT_DETAILS_FOR = "Labels.UI.product-details-for";
	
	@I18NMessage("Product Features")
	String PRODUCT_FEATURES = "Labels.UI.product-features";

	/**
	 * This has the same text as DALRALIN_CDP_DATA_CENTER_EDITION, but the two keys resolve
	 * independently, so a translation can make them differ.
	 */
	@I18NMessage("Server Backup - Data Center Console")
	String PRODUCT_HEADER_STRING = "Labels.UI.product-header-string";
	
	@I18NMessage("Product Invoices")
	String PRODUCT_INVOICES = "Labels.UI.product-invoices";
	
	@I18NMessage("Product Key")
	String PRODUCT_KEY = "Labels.UI.product-key";

	@I18NMessage("Product key is already in use")
	String PRODUCT_KEY_IS_ALREADY_IN_USE = "Messages.UI.product-key-is-already-in-use";

	@I18NMessage("Product key cannot be empty")
	String PRODUCT_KEY_CANNOT_BE_EMPTY = "Messages.UI.product-key-cannot-be-empty";

	@I18NMessage("Product key cannot be changed")
	String PRODUCT_KEY_CANNOT_BE_CHANGED = "Messages.UI.product-key-cannot-be-changed";

	@I18NMessage("Product Key is needed")
	String PRODUCT_KEY_IS_NEEDED = "Errors.main.product-key-is-needed";

	/**
	 * The stated length is 36 because 8+4+4+4+12 = 32 characters plus 4 hyphens. Keep this text in
	 * step with any length check on the product key.
	 */
	@I18NMessage("This is the 36 character product activation code and looks like xxxxxxxx-xxxx-xxxx-xxxx-xxxxxxxxxxxx  It is best to copy and paste this code into the form.")
	String PRODUCT_KEY_TOOLTIP = "Labels.UI.product-key-tooltip";
	
	/**
	 * The constant name and the key name differ (product-id). Lookups use the key string.
	 */
	@I18NMessage("Product {0}")
	String PRODUCT_MESSAGE = "Messages.Main.product-id";
	
	@I18NMessage("Product Name")
	String PRODUCT_NAME = "Labels.UI.product-name";
	
	@I18NMessage("Product Type")
	String PRODUCT_TYPE = "Labels.UI.product-type";
	
	/**
	 * {0} is the installed product and {1} the one named in the license key. Swapping the
	 * arguments would report them the wrong way round.
	 */
	@I18NMessage("Installed product does not match product specified in license key. installed = {0};  licensed = {1}")
	String PRODUCT_TYPE_MISMATCH = "Errors.Main.product-type-does-not-match";
	
	@I18NMessage("Product Version")
	String PRODUCT_VERSION = "Labels.UI.product-version";

	@I18NMessage("Products")
	String PRODUCTS = "Labels.UI.products";

	@I18NMessage("Program must be run as a service")
	String PROGRAM_MUST_BE_RUN_AS_A_SERVICE = "Errors.Main.program-must-be-run-as-a-service";

	@I18NMessage("Progress")
	String PROGRESS = "Labels.UI.progress";
	
	/**
	 * The path is quoted with doubled apostrophes, so an empty {0} still shows as '' and not as
	 * nothing.
	 */
	@I18NMessage("Properties file not found ''{0}''")
	String PROPERTIES_FILE_NOT_FOUND = "Errors.Main.properties-file-not-found";
	
	@I18NMessage("Your Disk Safe is configured to replicate all eligible devices and none were found")
	String PROTECT_ALL_NO_ELIGIBLE_DEVICES = "Errors.Main.protect-all-no-eligible-devices";

	@I18NMessage("Your Disk Safe has specific devices selected to replicate and none of them were eligible")
	String PROTECT_SPECIFIC_NO_ELIGIBLE_DEVICES = "Errors.Main.protect-specific-no-eligible-devices";
	
	@I18NMessage("If you disabled this protocol, you will need to switch to the other protocol manually")
	String PROTOCOL_CHANGE_WARNING = "Messages.UI.protocol-change-warning";
	
	@I18NMessage("Protocol error, expected block data stream")
	String PROTOCOL_ERROR_BLOCK_DATA_STREAM = "Errors.Main.protocol-error-block-data-stream";

	@I18NMessage("Protocol error, expected response containing list of excluded paths")
	String PROTOCOL_ERROR_EXCLUDE_RESPONSE = "Errors.Main.protocol-error-exclude-response";

	@I18NMessage("Protocol error, expected command response from agent")
	String PROTOCOL_ERROR_EXPECTED_COMMAND_RESPONSE = "Errors.Main.protocol-error-expected-command-response";

	@I18NMessage("Protocol error, expected request finished")
	String PROTOCOL_ERROR_EXPECTED_REQUEST_FINISHED = "Errors.Main.protocol-error-expected-request-finished";

	@I18NMessage("Protocol error, expected extent stream")
	String PROTOCOL_ERROR_EXTENT_STREAM = "Errors.Main.protocol-error-extent-stream";

	@I18NMessage("Protocol error, expected sector data stream")
	String PROTOCOL_ERROR_SECTOR_DATA_STREAM = "Errors.Main.protocol-error-sector-data-stream";

	@I18NMessage("Protocol error, received command finished before end of request")
	String PROTOCOL_ERROR_UNEXPECTED_COMMAND_FINISHED_BEFORE_REQUEST_END = "Errors.Main.protocol-error-unexpected-command-finished-before-request-end";

	@I18NMessage("Protocol error, unrecognized message from agent")
	String PROTOCOL_ERROR_UNRECOGNIZED_MESSAGE = "Errors.Main.protocol-error-unrecognized-message-from-agent";
	
	/**
	 * {0} is the port number. The key string, including its final dot, must match the bundle entry
	 * as written.
	 */
	@I18NMessage("Proxy server on port {0} stopped.")
	String PROXY_SERVER_ON_PORT_STOPPED = "Messages.Main.proxy-server-on-port.stopped.";

	@I18NMessage("Public Key")
	String PUBLIC_KEY = "Labels.UI.public-key";

	/**
	 * {0} is the report type name, shown in quotes.
	 */
	@I18NMessage("Publishing data for ''{0}'' report type")
	String PUBLISHING_DATA_FOR_REPORT_TYPE = "Labels.UI.publishing-data-for-report-type";
	
	@I18NMessage("Publishing report on the cloud")
	String PUBLISHING_REPORT_ON_THE_CLOUD = "Labels.UI.publishing-report-on-the-cloud";
	
	@I18NMessage("Purchase")
	String PURCHASE = "Labels.UI.purchase";
	
	@I18NMessage("PV Count")
	String PV_COUNT = "Labels.UI.pv-count";
	
	@I18NMessage("PXE Boot Image")
	String PXE_BOOT_IMAGE = "Messages.UI.pxe-boot-image";
	
	@I18NMessage("QEMU")
	String QEMU = "Messages.qemu";
	
	@I18NMessage("Querying for objects to remove")
	String QUERYING_FOR_OBJECTS_TO_REMOVE = "Messages.querying-for-objects-to-remove";

	@I18NMessage("?")
	String QUESTION_MARK = "Labels.UI.question-mark";
	
	/**
	 * This has the same text as QUEUED_TASK below but a separate key, so each use can be
	 * translated on its own. Merging them would force one translation on both places.
	 */
	@I18NMessage("Queued")
	String QUEUED = "Labels.UI.queued";
	
	/**
	 * This is kept apart from QUEUED for the same reason. Its key sits under Messages.Main and not
	 * Labels.UI.
	 */
	@I18NMessage("Queued")
	String QUEUED_TASK = "Messages.Main.queued-task";
	
	@I18NMessage("Time In Queue")
	String QUEUED_TIME = "Labels.UI.queued-time";
	
	@I18NMessage("QuickLZ")
	String QUICKLZ = "Labels.UI.quicklz";
	
	@I18NMessage("Quota")
	String QUOTA = "Messages.quota";
	
	@I18NMessage("Quota Reached Alert Report")
	String QUOTA_ALERT_REPORT = "Labels.UI.quota-alert-report";
	
	@I18NMessage("Quota Reached Alert Report - notify you if the quota allocated to volume is reached to your specified percentage.")
	String QUOTA_ALERT_REPORT_DESC = "Messsages.UI.quota-alert-report-desc";
	
	@I18NMessage("Quota cannot be empty")
	String QUOTA_CANNOT_BE_EMPTY = "Messages.UI.quota-cannot-be-empty";
	
	/**
	 * The bounds in this text are 0 and 100. Keep the wording in step with the validation that
	 * reports it.
	 */
	@I18NMessage("Quota must be a percentage between 0 and 100")
	String QUOTA_MUST_BE_A_PERCENTAGE = "Messages.UI.quota-must-be-a-percentage";
	
	/**
	 * This is for a quota that is not a percentage. It shares the zero bound with
	 * QUOTA_VALUES_MUST_BE_GREATER_THAN_ZERO, which has its own key.
	 */
	@I18NMessage("Quota must be greater than 0")
	String QUOTA_MUST_BE_GREATER_THAN_ZERO = "Messages.UI.quota-must-be-greater-than-zero";
	
	@I18NMessage("Quota size in percentage")
	String QUOTA_PERCENTAGE = "Labels.UI.quota-percentage";
	
	@I18NMessage("Quota Type")
	String QUOTA_TYPE = "Labels.UI.quota-type";
	
	@I18NMessage("Unknown quota type specified")
	String QUOTA_TYPE_IS_UNKNOWN = "Errors.DiskSafe.qutoa-type-is-unknown";
	
	@I18NMessage("Quota type must be same as volume quota type")
	String QUOTA_TYPE_MUST_BE_SAME_AS_VOLUME_QUOTA_TYPE = "Errors.DiskSafe.quota-type-must-be-same-as-volume-quota-type"; 
	
	@I18NMessage("Quota type must be specified")
	String QUOTA_TYPE_MUST_BE_SPECIFIED = "Messages.Volume.quota-type-must-be-specified";
	
	@I18NMessage("Quota type 'NONE' cannot have soft or hard quota values")
	String QUOTA_TYPE_NONE_CANNOT_HAVE_SOFT_OR_HARD_QUOTA_VALUES = "Errors.DiskSafe.quota-type-none-cannot-have-soft-or-hard-quota-values";
	
	@I18NMessage("Quota values must be greater than zero")
	String QUOTA_VALUES_MUST_BE_GREATER_THAN_ZERO = "Messages.VALIDATION.quota-values-must-be-greater-than-zero";
	
	@I18NMessage("Quotas")
	String QUOTAS = "Labels.UI.quotas";

	@I18NMessage("Server Backup Manager")
	String DALRALIN_CDP = "Labels.UI.dalralin-cdp";

	@I18NMessage("R1DB Version {0}")
	String R1DB_VERSION = "Debug.Blockstore.r1db-version";
	
	@I18NMessage("Server Backup Advanced - Backup Manager")
	String DALRALIN_CDP_ADVANCED_EDITION = "Labels.UI.dalralin-cdp-advanced-edition";
		
	/**
	 * This text matches PRODUCT_HEADER_STRING, and the key is looked up separately.
	 */
	@I18NMessage("Server Backup - Data Center Console")
	String DALRALIN_CDP_DATA_CENTER_EDITION = "Labels.UI.dalralin-cdp-data-center-edition";

	@I18NMessage("Server Backup Enterprise - Backup Manager")
	String DALRALIN_CDP_ENTERPRISE_EDITION = "Labels.UI.dalralin-cdp-enterprise-edition";
	
	@I18NMessage("Server Backup Free - Backup Manager")
	String DALRALIN_CDP_FREE_EDITION = "Labels.UI.dalralin-cdp-free-edition";

	@I18NMessage("Server Backup Standard - Backup Manager")
	String DALRALIN_CDP_STANDARD_EDITION = "Labels.UI.dalralin-cdp-standard-edition";

	@I18NMessage("RAID Level")
	String RAID_LEVEL = "Labels.UI.raid-level";
	
	/**
	 * The ordinal suffix follows the number with no space, so {0}=3 gives "3rd". The suffix is a
	 * separate key so that translations can place it differently.
	 */
	@I18NMessage("{0}rd")
	String RD = "Messages.rd";
	
	@I18NMessage("Re-registering existing DCC")
	String RE_REGISTERING_EXISTING_DCC = "Messages.UI.re-registering-existing-dcc";
	
	/**
	 * {0} is a count of disk safes.
	 */
	@I18NMessage("Reached DiskSafes: {0}")
	String REACHED_DISK_SAFES = "Messages.reached-disksafes";
	
	/**
	 * {0} is a count of volumes.
	 */
	@I18NMessage("Reached Volumes: {0}")
	String REACHED_VOLUMES = "Messages.reached-volumes";
	
	@I18NMessage("Re-Activate License")
	String REACTIVATE_LICENSE = "Labels.UI.reactivate-license";
	
	/**
	 * {0} is the byte limit and {1} the requested size, for example (65536, 70000) gives "Read
	 * buffer size greater then 65536 bytes: 70000".
	 */
	@I18NMessage("Read buffer size greater then {0} bytes: {1}")
	String READ_BUFFER_SIZE_GREATER_THEN_MAX = "Messages.Errors.Main.read-buffer-size-greater-then-max";
	
	/**
	 * {0} is the offending size as passed, so a value of -1 prints "Read buffer size less than
	 * zero -1."
	 */
	@I18NMessage("Read buffer size less than zero {0}.")
	String READ_BUFFER_SIZE_LESS_THAN_ZERO = "Messages.Errors.Main.read-buffer-size-less-than-zero";
	
	@I18NMessage("Reading backup response from agent")
	String READING_BACKUP_RESPONSE = "Messages.Main.reading-backup-response";
	
	@I18NMessage("Reading deltas from network")
	String READING_DELTAS_FROM_NETWORK = "Messages.Main.reading-deltas-from-network";
	
	@I18NMessage("Reading default excludes from agent")
	String READING_IMPLICIT_EXCLUDES_FROM_AGENT = "Messages.Main.reading-default-excludes-from-agent";
		
	@I18NMessage("Ready")
	String READY = "Labels.UI.ready";
	
	@I18NMessage("Reboot After Restore")
	String REBOOT_AFTER_RESTORE = "Labels.UI.reboot-after-restore";
	
	@I18NMessage("Reboot into Windows")
	String REBOOT_INTO_WINDOWS = "Messages.UI.reboot-into-windows";
	
	@I18NMessage("Reboot SBM Appliance")
	String REBOOT_SBM_APPLIANCE = "Messages.reboot-sbm-appliance";
	
	@I18NMessage("Reboot server after deployment")
	String REBOOT_SERVER_AFTER_DEPLOYMENT = "Messages.reboot-server-after-deployment";
		
	/**
	 * This is the first half of a two-part pop-up, and the text of MESSAGE2 follows it. The
	 * suffixes 1 and 2 give the display order.
	 */
	@I18NMessage("Windows servers must be rebooted after deployment. Backups may not work if the machine is not rebooted.")
	String REBOOT_SERVER_AFTER_DEPLOYMENT_POP_UP_MESSAGE1 = "Messages.reboot-server-after-deployment-pop-up-message1";

	/**
	 * This pairs with MESSAGE1 above. It states that the reboot option is ignored when the target
	 * runs Linux.
	 */
	@I18NMessage("Linux machines do not require a reboot after deployment, so this option will be ignored if the target machine runs Linux")
	String REBOOT_SERVER_AFTER_DEPLOYMENT_POP_UP_MESSAGE2 = "Messages.reboot-server-after-deployment-pop-up-message2";
	
	@I18NMessage("Reboot windows servers after deployment")
	String REBOOT_SERVERS_AFTER_DEPLOYMENT = "Messages.reboot-servers-after-deployment";
	
	@I18NMessage("Reboot the target host after the restore is performed")
	String REBOOT_THE_TARGET_HOST_AFTER_THE_RESTORE_IS_PERFORMED = "Messages.UI.reboot-the-target-host-after-the-restore-is-performed";
	
	@I18NMessage("Rebooting After Restore")
	String REBOOTING_AFTER_RESTORE = "Labels.UI.rebooting-after-restore";

	@I18NMessage("Rebooting SBM appliance...")
	String REBOOTING_SBM_APPLIANCE = "Messages.rebooting-sbm-appliance";
	
	@I18NMessage("Recipients")
	String RECEIPIENTS = "Labels.UI.receipients";
	
	@I18NMessage("Rebuild Swap Partitions")
	String REBUILD_SWAP_PARTITIONS = "Labels.UI.rebuild-swap-partitions";
	
	@I18NMessage("Rebuild the swap partitions on the target host")
	String REBUILD_THE_SWAP_PARTITIONS_ON_THE_TARGET_HOST = "Messages.UI.rebuild-the-swap-partitions-on-the-target-host";
	
	@I18NMessage("Rebuilding Swap Partitions")
	String REBUILDING_SWAP_PARTITIONS = "Labels.UI.rebuilding-swap-partitions";
	
	@I18NMessage("Receive Remote Replication Data")
	String RECEIVE_REMOTE_REPLICATION_DATA = "Messages.receive-remote-replication-data";
	
	@I18NMessage("Received an error response from the remote server")
	String RECEIVED_AN_ERROR_RESPONSE_FROM_THE_REMOTE_SERVER = "Messages.received-an-error-response-from-the-remote-server";
	
	/**
	 * {0} identifies the Backup Manager that sent the error response.
	 */
	@I18NMessage("Received error response from Backup Manager at {0}")
	String RECEIVED_ERROR_RESPONSE_FROM_CDP_SERVER_AT = "Messages.Main.received-error-response-from-cdp-server-at";
		
	@I18NMessage("Received interrupt while suspended displaying an error")
	String RECEIVED_INTERRUPT_WHILE_SUSPENDED_DISPLAYING_AN_ERROR = "Messages.UI.received-interrupt-while-suspended-displaying-an-error";
	
	/**
	 * The received value is echoed inside quotes, so whitespace or an empty value stays visible in
	 * the message.
	 */
	@I18NMessage("Received invalid metadata version ''{0}''")
	String RECEIVED_INVALID_METADATA_VERSION = "Messages.Main.received-invalid-metadata-version";
	
	/**
	 * As above, the quotes make an empty or padded RAID level visible.
	 */
	@I18NMessage("Received invalid RAID level ''{0}''")
	String RECEIVED_INVALID_RAID_LEVEL = "Messages.Main.received-invalid-raid-level";
	
	/**
	 * {0} identifies the Backup Manager that reported it was not ready.
	 */
	@I18NMessage("Received SENDER NOT READY from Backup Manager at {0}")
	String RECEIVED_SENDER_NOT_READY_FROM_CDP_SERVER_AT = "Messages.Main.received-sender-not-ready-from-cdp-server-at";
	
	/**
	 * In this group of messages, {0} carries the unknown ID that was received, so the log shows
	 * which reference failed.
	 */
	@I18NMessage("Received unknown agent ID when updating disk safe ({0})")
	String RECEIVED_UNKNOWN_AGENT_ID_WHEN_UPDATING_DISK_SAFE = "Messages.Control.received-unknown-agent-id-when-updating-disk-safe";
	
	@I18NMessage("Received unknown agent ID when updating group permissions ({0})")
	String RECEIVED_UNKNOWN_AGENT_ID_WHEN_UPDATING_GROUP_PERMISSIONS = "Messages.Control.received-unknown-agent-id-when-updating-group-permissions";
	
	@I18NMessage("Received unknown agent ID when updating user permissions ({0})")
	String RECEIVED_UNKNOWN_AGENT_ID_WHEN_UPDATING_USER_PERMISSIONS = "Messages.Control.received-unknown-agent-id-when-updating-user-permissions";
	
	@I18NMessage("Received unknown disk safe ID when updating policy ({0})")
	String RECEIVED_UNKNOWN_DISK_SAFE_ID_WHEN_UPDATING_POLICY = "Messages.Control.received-unknown-disk-safe-id-when-updating-policy";
	
	@I18NMessage("Received unknown group ID when updating agent permissions ({0})")
	String RECEIVED_UNKNOWN_GROUP_ID_WHEN_UPDATING_AGENT_PERMISSIONS = "Messages.Control.received-unknown-group-id-when-updating-agent-permissions";
	
	@I18NMessage("Received unknown group ID when updating volume permissions ({0})")
	String RECEIVED_UNKNOWN_GROUP_ID_WHEN_UPDATING_VOLUME_PERMISSIONS = "Messages.Control.received-unknown-group-id-when-updating-volume-permissions";
	
	@I18NMessage("Received unknown owner ID when updating agent ({0})")
	String RECEIVED_UNKNOWN_OWNER_ID_WHEN_UPDATING_AGENT = "Messages.Control.received-unknown-owner-id-when-updating-agent";
	
	@I18NMessage("Received unknown user ID when updating agent permissions ({0})")
	String RECEIVED_UNKNOWN_USER_ID_WHEN_UPDATING_AGENT_PERMISSIONS = "Messages.Control.received-unknown-user-id-when-updating-agent-permissions";
	
	@I18NMessage("Received unknown user ID when updating volume permissions ({0})")
	String RECEIVED_UNKNOWN_USER_ID_WHEN_UPDATING_VOLUME_PERMISSIONS = "Messages.Control.received-unknown-user-id-when-updating-volume-permissions";
	
	@I18NMessage("Received unknown volume ID when updating disk safe ({0})")
	String RECEIVED_UNKNOWN_VOLUME_ID_WHEN_UPDATING_DISK_SAFE = "Messages.Control.received-unknown-volume-id-when-updating-disk-safe";
	
	@I18NMessage("Received unknown volume ID when updating group permissions ({0})")
	String RECEIVED_UNKNOWN_VOLUME_ID_WHEN_UPDATING_GROUP_PERMISSIONS = "Messages.Control.received-unknown-volume-id-when-updating-group-permissions";
	
	@I18NMessage("Received unknown volume ID when updating user permissions ({0})")
	String RECEIVED_UNKNOWN_VOLUME_ID_WHEN_UPDATING_USER_PERMISSIONS = "Messages.Control.received-unknown-volume-id-when-updating-user-permissions";

	@I18NMessage("Received user list from agent, processing results")
	String RECEIVED_USER_LIST_FROM_AGENT_PROCESSING_RESULTS = "Messages.Main.received-user-list-from-agent-processing-results";
	
	/**
	 * The key uses the singular "license" although the constant is plural. Lookups go by the key
	 * string.
	 */
	@I18NMessage("Re-configure Licenses")
	String RECONFIGURE_LICENSES = "Labels.UI.reconfigure-license";

	@I18NMessage("Recovered from Bare Metal")
	String RECOVERED_FROM_BARE_METAL = "Messages.recovered-from-bare-metal";
	
	@I18NMessage("Recovery Drive ID")
	String RECOVERY_DRIVE_ID = "Labels.UI.recovery-drive-id";
	
	@I18NMessage("Recovery Drive Import")
	String RECOVERY_DRIVE_IMPORT = "Labels.UI.recovery-drive-import";
	
	@I18NMessage("Recovery Drive Wipe")
	String RECOVERY_DRIVE_WIPE = "Labels.UI.recovery-drive-wipe";
	
}
