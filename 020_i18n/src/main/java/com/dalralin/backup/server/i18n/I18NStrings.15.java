package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

/**
 * Message catalog for the Backup Manager. Each annotation holds the default display text and each
 * constant holds the lookup key. Interface fields are implicitly public static final compile-time
 * constants, so classes that use them copy the key in when compiled; changing a key string needs
 * those callers recompiled too. Keys must stay unique unless the default text is identical,
 * because one key can resolve to only one translation.
 */
public interface I18NStrings {
	/**
	 * The key sits in the Alerts group, unlike most entries here, which use Labels or Messages.
	 */
	@I18NMessage("Backup Manager Policies are disabled")
	final String DPP_DISABLED_ALERT = "Alerts.Main.dpp-disabled";

	@I18NMessage("Drive")
	final String DRIVE = "Labels.UI.drive";
	
	@I18NMessage("Driver Version")
	final String DRIVER_VERSION = "Labels.UI.driver-version";
	
	@I18NMessage("In order to upgrade your Backup Manager installation your task history records must be deleted")
	final String DROPPING_TASK_HISTORY_NOTICE = "Messages.Main.dropping-task-history-notice";
	
	/**
	 * {0} is the table name. The text has no quotes, so it is inserted as is.
	 */
	@I18NMessage("Dropping table {0}")
	final String DROPPING_TASK_HISTORY_TABLE = "Messages.Main.dropping-task-history-table";
	
	@I18NMessage("Dump Files")
	final String DUMP_FILES = "Labels.UI.dump-files";
	
  @I18NMessage("Duplicate")
  final String DUPLICATE = "Labels.UI.duplicate";
  
  /**
   * In MessageFormat patterns a doubled single quote prints one literal quote. A lone quote would
   * start a quoted section and {0} would print as literal text instead of the ID. For example, ID
   * 101 renders as: Duplicate virtuozzo Container ID '101'.
   */
  @I18NMessage("Duplicate virtuozzo Container ID ''{0}''")
  final String DUPLICATE_VIRTUOZZO_ID = "Messages.Main.duplicate-virtuozzo-id";
  
	@I18NMessage("EB")
	final String EB = "Labels.UI.eb";
	
	@I18NMessage("EB/s")
	final String EBPS = "Labels.UI.ebps";
	
	
  @I18NMessage("Disk Space Used Before")
  final String DISK_SPACE_USED_BEFORE = "Labels.UI.disk-space-before";
  
  @I18NMessage("Disk Space Used After")
  final String DISK_SPACE_USED_AFTER = "Labels.UI.disk-space-after";
  
	@I18NMessage("Disk Safe Pages Freed")
	final String DISK_SAFE_PAGES_FREED = "Labels.UI.disk-safe-pages-freed";
	
	@I18NMessage("Enter the full path to the folder where you want this disk safe's contents to reside.  If you want to use a remote path, you must configure the Backup Manager service with a user account that has read/write access to the remote folder.")
	final String DISK_SAFE_PATH_DETAIL = "Labels.UI.disk-safe-path-detail";
	
	@I18NMessage("The disk safe path is the path to the disk safe on disk. It cannot be empty and cannot be the same as the path of any other disk safe.")
  final String DISK_SAFE_PATH_TOOLTIP = "Messages.UI.Tooltips.disk-safe-path-tooltip";
	  
	@I18NMessage("The recovery point count is the total number of recovery points in the disk safe, regardless of state.")
	final String DISK_SAFE_RECOVERY_POINT_COUNT_TOOLTIP = "Messages.UI.Tooltips.disk-safe-recovery-point-count-tooltip";
	
	@I18NMessage("Disk Safe Replication")
	final String DISK_SAFE_REPLICATION = "Labels.UI.disk-safe-replication";
	
	@I18NMessage("Disk Safe Replication Summary")
	final String DISK_SAFE_REPLICATION_SUMMARY = "Labels.UI.disk-safe-replication-summary";
	
	@I18NMessage("DiskSafe size on disk has been reached to specified quota")
	final String DISK_SAFE_SIZE_ON_DISK_REACHED_TO_QUOTA = "Messages.UI.disk-safe-size-on-disk-reached-to-quota";
	
	/**
	 * {0} is the number of stopped tasks; it is printed inside literal parentheses, for example
	 * "stopped (3) tasks".
	 */
	@I18NMessage("Disk safe task manager shutdown - stopped ({0}) tasks queued waiting on a Disk Safe lock")
	final String DISK_SAFE_TASK_MANAGER_SHUTDOWN = "Messages.Main.disk-safe-task-manager-shutting-down";
	
	@I18NMessage("This Disk Safe was created with a newer version of Backup Manager. You will need to upgrade your Backup Manager before using this Disk Safe.")
	final String DISK_SAFE_TOO_NEW = "Errors.Metadata.disk-safe-is-too-new";
	  
  /**
   * This is a separate key from DISK_SAFE_TOO_NEW so the metadata-library version mismatch can be
   * told apart from the general too-new case.
   */
  @I18NMessage("Disk Safe was created with a newer version of Server Backup (metadata library version). You will need to upgrade your Backup Manager before using this Disk Safe.")
	final String DISK_SAFE_TOO_NEW_METADATA_LIBRARY_VERSION = "Errors.Metadata.disk-safe-is-too-new-metadata-library-version";
	  
	@I18NMessage("The disk safe version is too old.")
	final String DISK_SAFE_TOO_OLD = "Errors.Metadata.disk-safe-is-too-old";
	
	@I18NMessage("Disk Safe Verification")
	final String DISK_SAFE_VERIFICATION = "Labels.UI.disk-safe-verification";
	
	/**
	 * {0} and {1} are block counts filled in by the caller, rendering for example as "1200 Blocks
	 * / 5000 Blocks". The pattern itself fixes only their order.
	 */
	@I18NMessage("{0} Blocks / {1} Blocks")
	final String DISK_SAFE_VERIFICATION_BLOCKS_PROCESSED_BLOCKS_REMAINING = "Labels.UI.disk-safe-verification-blocks-processed-blocks-remaining";
  
	@I18NMessage("Disk Safe verification frequency cannot be of type {0}")
	final String DISK_SAFE_VERIFICATION_CAN_NOT_BE = "Messages.API.disk-safe-verification-frequency-cannot-be-of-type";
	
	@I18NMessage("Disk Safe Verification instance could not be found")
  final String DISK_SAFE_VERIFICATION_INSTANCE_COULD_NOT_BE_FOUND = "Labels.UI.disk-safe-verification-instance-could-not-be-found";
	
	@I18NMessage("Disk Safe Verification Schedule")
  final String DISK_SAFE_VERIFICATION_SCHEDULE = "Labels.UI.disk-safe-verification-schedule";
	
	@I18NMessage("Disk Safe Verification Summary")
  final String DISK_SAFE_VERIFICATION_SUMMARY = "Messages.UI.disk-safe-verification-summary";
	
	/**
	 * The doubled quotes keep {0} live; volume "Main" renders as: ... assigned to volume 'Main',
	 * proceed?
	 */
	@I18NMessage("Disk safe will automatically be assigned to volume ''{0}'', proceed?")
	final String DISK_SAFE_WILL_AUTOMATICALLY_BE_ASSIGNED_TO_VOLUME = "Messages.UI.disk-safe-will-automatically-be-assigned-to-volume";
	
	@I18NMessage("Disk Safes")
	final String DISK_SAFES = "Labels.UI.disk-safes";
	
	@I18NMessage("Disk Safes successfully deleted")
	final String DISK_SAFES_SUCCESSFULLY_DELETED = "Labels.UI.disk-safes-successfully-deleted";
	
	@I18NMessage("Disk Safes successfully detached")
	final String DISK_SAFES_SUCCESSFULLY_DETACHED = "Labels.UI.disk-safes-successfully-detached";
	
	@I18NMessage("Disk Safes successfully editted")
	final String DISK_SAFES_SUCCESSFULLY_EDITTED = "Labels.UI.disk-safes-successfully-editted";
	
	@I18NMessage("Disk Statistics")
	final String DISK_STATISTICS = "Labels.UI.disk-statistics";
	
	@I18NMessage("Disk Usage")
	final String DISK_USAGE = "Labels.UI.disk-usage";
	
  @I18NMessage("Warn When Disk Usage Exceeds")
  final String DISK_USAGE_SOFT_LIMIT = "Labels.UI.disk-usage-soft-limit";
	
  /**
   * The key names a device below a soft quota, while the constant and text speak of low disk
   * space. Search by the key string when matching translation files.
   */
  @I18NMessage("Backup Manager disk space is low")
	final String DISK_USAGE_SOFT_LIMIT_REACHED = "Messages.UI.device-is-below-soft-quota";
  
	@I18NMessage("Limit Disk Space Available to Backup Manager")
	final String DISK_USAGE_HARD_LIMIT = "Labels.UI.disk-usage-hard-limit";
  
  /**
   * The key says "hard-quota"; this is the hard-limit counterpart of
   * DISK_USAGE_SOFT_LIMIT_REACHED.
   */
  @I18NMessage("Backup Manager disk usage limit reached")
	final String DISK_USAGE_HARD_LIMIT_REACHED = "Messages.UI.device-is-below-hard-quota";
	  
	/**
	 * This shares the key "Labels.UI.disk-usage" with DISK_USAGE above, and both carry "Disk
	 * Usage". If one text is changed, the other must change too or the key must be split,
	 * otherwise the two defaults disagree for a single key.
	 */
	@I18NMessage("Disk Usage")
	final String DISKS = "Labels.UI.disk-usage";
	
	@I18NMessage("Disks that are exceeding their disk space warning threshold")
	final String DISKS_THAT_ARE_EXCEEDING_THEIR_DISK_SPACE_WARNING_THRESHOLD = "Labels.UI.disks-that-are-exceeding-their-disk-space-warning-threshold";
	
	@I18NMessage("Disks that are in a warning state")
	final String DISKS_THAT_ARE_IN_A_WARNING_STATE = "Labels.UI.disks-that-are-in-a-warning-state";
	
	@I18NMessage("Disks that are in an unknown state")
	final String DISKS_THAT_ARE_IN_AN_UNKNOWN_STATE = "Labels.UI.disks-that-are-in-an-unknown-state";
	
	@I18NMessage("Disks that are not OK")
	final String DISKS_THAT_ARE_NOT_OK = "Labels.UI.disks-that-are-not-ok";
	
	@I18NMessage("Disks that are OK")
	final String DISKS_THAT_ARE_OK = "Labels.UI.disks-that-are-ok";
	
	@I18NMessage("Disks that have reached their disk space limit")
	final String DISKS_THAT_HAVE_REACHED_THEIR_DISK_SPACE_LIMIT = "Labels.UI.disks-that-have-reached-their-disk-space-limit";
	
	@I18NMessage("DiskSafe attributes map contains invalid attribute (Attribute: {0})")
	final String DISKSAFE_ATTRIBUTES_MAP_CONTAINS_INVALID_ATTRIBUTE = "Errors.DiskSafe.disksafe-attributes-map-contains-invalid-attribute";
	
  @I18NMessage("Disksafe encryption key payload UUID mismatch")
	final String DISKSAFE_ENCRYPTION_KEY_PAYLOAD_UUID_MISMATCH = "Errors.Main.disksafe-encryption-key-payload-uuid-mismatch";
	
	@I18NMessage("Disk safe hard quota has been reached")
	final String DISKSAFE_HARD_QUOTA_HAS_BEEN_REACHED = "Messages.Main.disksafe-hard-quota-has-been-reached";
	
	@I18NMessage("Disk Safe ids cannot be changed.")
	final String DISKSAFE_IDS_CAN_NOT_BE_CHANGED = "Messages.VALIDATION.disk-safe-ids-cannot-be-changed";
	  
	@I18NMessage("DiskSafe is not contained within Volume")
	final String DISKSAFE_IS_NOT_CONTAINED_WITHIN_VOLUME = "Errors.Volume.disksafe-is-not-contained-within-volume";
	
	@I18NMessage("DiskSafe name cannot be empty")
  final String DISKSAFE_NAME_CANNOT_BE_EMPTY = "Messages.UI.disksafe-name-cannot-be-empty";
	  
	@I18NMessage("DiskSafe path cannot be empty")
	final String DISKSAFE_PATH_CANNOT_BE_EMPTY = "Errors.Volume.disksafe-path-cannot-be-empty";
	  
	@I18NMessage("DiskSafe pointer is null")
	final String DISKSAFE_POINTER_IS_NULL = "Errors.DiskSafe.disksafe-pointer-is-null";
	
	/**
	 * This message uses the Errors.Main key group even though it is a near-limit warning. Its
	 * hard-quota counterpart, DISKSAFE_HARD_QUOTA_HAS_BEEN_REACHED, uses Messages.Main.
	 */
	@I18NMessage("Disk safe is near quota limit")
	final String DISKSAFE_SOFT_QUOTA_HAS_BEEN_REACHED = "Errors.Main.disksafe-soft-quota-has-been-reached";
	
  @I18NMessage("Disk Safe successfully replicated")
  final String DISKSAFE_SUCCESSFULLY_REPLICATED = "Messages.UI.disksafe-successfully-replicated";
  
  @I18NMessage("Display on login")
  final String DISPLAY_ON_LOGIN = "Labels.UI.display-on-login";

	@I18NMessage("Display this tip next time?")
  final String DISPLAY_TIP_NEXT_TIME = "Messages.UI.display-tip-next-time";
	  
	@I18NMessage("Do not Accept")
	final String DO_NOT_ACCEPT = "Labels.UI.do-not-accept";
	
	@I18NMessage("Do not associate")
  final String DO_NOT_ASSOCIATE = "Labels.UI.do-not-associate";
	  
	@I18NMessage("Do you still want to attempt the restore?")
	final String DO_YOU_STILL_WANT_TO_ATTEMPT_THE_RESTORE = "Messages.UI.do-you-still-want-to-attempt-the-restore";
	
	@I18NMessage("Do you still want to remove the server?")
  final String DO_YOU_STILL_WANT_TO_REMOVE_THE_SERVER = "Messages.do-you-still-want-to-remove-the-server";
  
  @I18NMessage("Do you still want to deploy the agent software now?")
  final String DO_YOU_STILL_WANT_TO_DEPLOY_AGENT_SOFTWARE_NOW = "Messages.do-you-still-want-to-deploy-the-agent-software-now";
  
	@I18NMessage("Do you still want to save this database instance?")
  final String DO_YOU_STILL_WANT_TO_SAVE_THIS_DATABASE_INSTANCE = "Messages.UI.do-you-still-want-to-save-this-database-instance";
  
	@I18NMessage("Do you want to restart the web server now?")
  final String DO_YOU_WANT_TO_RESTART_THE_WEB_SERVER_NOW = "Messages.UI.do-you-want-to-restart-the-web-server-now";
	  
	 @I18NMessage("Do you want to use the existing server?")
	final String DO_YOU_WANT_TO_USE_THE_EXISTING_SERVER = "Messages.do-you-want-to-use-the-existing-server";
	  
	@I18NMessage("Does not keep daily archive points.")
	final String DOES_NOT_KEEP_DAILY_ARCHIVE_POINTS = "Messages.does-not-keep-daily-archive-points";
	
	@I18NMessage("Does not keep hourly archive points.")
	final String DOES_NOT_KEEP_HOURLY_ARCHIVE_POINTS = "Messages.does-not-keep-hourly-archive-points";
	
	@I18NMessage("Does not keep monthly archive points.")
	final String DOES_NOT_KEEP_MONTHLY_ARCHIVE_POINTS = "Messages.does-not-keep-monthly-archive-points";
	
	@I18NMessage("Does not keep weekly archive points.")
	final String DOES_NOT_KEEP_WEEKLY_ARCHIVE_POINTS = "Messages.does-not-keep-weekly-archive-points";
	
	@I18NMessage("Download")
	final String DOWNLOAD = "Labels.UI.download";
	
	@I18NMessage("Download Data for Tech Support")
	final String DOWNLOAD_DATA_FOR_TECH_SUPPORT = "Labels.UI.download-data-for-tech-support";
	
	@I18NMessage("Include Dumpfiles")
	final String DOWNLOAD_DUMPFILES = "Labels.UI.download-dumpfiles";
  
  @I18NMessage("Download File List")
  final String DOWNLOAD_FILE_LIST = "Labels.UI.download-file-list";
  
  @I18NMessage("Download Filename")
  final String DOWNLOAD_FILENAME = "Labels.UI.download-filename";
  
  @I18NMessage("Download files as a tar")
  final String DOWNLOAD_FILES_AS_A_TAR = "Labels.UI.download-files-as-a-tar";
	  
	@I18NMessage("Download files as a zip")
	final String DOWNLOAD_FILES_AS_A_ZIP = "Labels.UI.download-files-as-a-zip";
	
  @I18NMessage("Download key")
  final String DOWNLOAD_KEY = "Labels.UI.download-key";
  
	@I18NMessage("Download Log Msgs")
	final String DOWNLOAD_LOG_MESSAGES = "Labels.UI.download-log-messages";
	
	@I18NMessage("Log Msgs Download Path")
	final String DOWNLOAD_LOG_MESSAGES_PATH = "Labels.UI.download-log-messages-path";
	
	@I18NMessage("Download Logs Task Started")
	final String DOWNLOAD_LOGS_TASK_STARTED = "Labels.UI.download-logs-task-started";
	
	@I18NMessage("Download OVA File")
	final String DOWNLOAD_OVA_FILE = "Messages.download-ova-file";
  
	@I18NMessage("Download path is not specified, use configuration screen to set this option.")
	final String DOWNLOAD_PATH_IS_NOT_SPECIFED_USE_CONFIGURATION_SCREEN = "Labels.UI.download-path-is-not-specified-use-configuration-screen";
	
	@I18NMessage("Download Plugin")
  final String DOWNLOAD_PLUGIN = "Labels.UI.download-plugin";
	  
	@I18NMessage("Download Selected")
	final String DOWNLOAD_SELECTED = "Labels.UI.download-selected";
	
	@I18NMessage("Download stored files")
  final String DOWNLOAD_STORED_FILES = "Labels.UI.download-stored-files";
	  
	/**
	 * Doubled quotes around {0} print the user name inside single quotes, for example: Download
	 * stream for user 'admin' failed.
	 */
	@I18NMessage("Download stream for user ''{0}'' failed")
  final String DOWNLOAD_STREAM_FOR_USER_X_FAILED = "Errors.UI.download-stream-for-user-x-failed";
	  
	@I18NMessage("Download Task Details")
	final String DOWNLOAD_TASK_DETAILS = "Labels.UI.download-task-details";
	
  /**
   * The key file name is part of the text; if the downloaded file name changes, this string must
   * change with it.
   */
  @I18NMessage("Download the license key file (righteous.key) to any location on your computer.")
	final String DOWNLOAD_THE_LICENSE_KEY_FILE_TO_ANY_LOCATION_ON_YOUR_COMPUTER = "Labels.UI.download-the-license-key-file-to-any-location-on-your-computer";
  
	@I18NMessage("Download URL")
	final String DOWNLOAD_URL = "Labels.UI.download-url";
	
	@I18NMessage("Download User Data")
	final String DOWNLOAD_USER_DATA = "Labels.UI.download-user-data";
  
	@I18NMessage("Downloading data as a tar")
  final String DOWNLOADING_DATA_AS_A_TAR = "Labels.UI.downloading-data-as-a-tar";
	  
	@I18NMessage("Downloading data as a zip")
  final String DOWNLOADING_DATA_AS_A_ZIP = "Labels.UI.downloading-data-as-a-zip";
	
	/**
	 * The pattern is identical to DPP_BLOCKS_PROCESSED_BLOCKS_REMAINING, but the key is separate,
	 * so each can be translated or reworded on its own.
	 */
	@I18NMessage("{0} / {1}")
	final String DPP_BLOCK_BYTES_DELTAS_RECEIVED_OUT_OF = "Labels.UI.dpp-block-bytes-deltas-received-out-of";
	
	@I18NMessage("{0} / {1}")
  final String DPP_BLOCKS_PROCESSED_BLOCKS_REMAINING = "Labels.UI.dpp-blocks-processed-blocks-remaining";
  
	
	@I18NMessage("Drag Portlets here.")
	final String DRAG_PORTLETS_HERE = "Labels.UI.drag-portlets-here";
	
	@I18NMessage("Disk drive hard usage limit reached")
	final String DRIVE_ERROR_USAGE_ALERT = "Labels.Main.disk-drive-hard-usage-limit-reached";
	
	@I18NMessage("Low disk drive capacity")
	final String DRIVE_USAGE_ALERT = "Labels.Main.disk-low-drive-capacity";
	
	@I18NMessage("Disk drive soft usage limit reached")
	final String DRIVE_WARN_USAGE_ALERT = "Labels.Main.disk-drive-soft-usage-limit-reached";
  
	/**
	 * Argument order matters: {0} is the partition that is skipped and {1} the one already holding
	 * the identifier.
	 */
	@I18NMessage("Can not back up {0} partition since {1} partition has the same identifier")
	final String DUPLICATE_UNIQUE_DEVICE_ID = "Alerts.Main.duplicate-unique-device-id";
  

  @I18NMessage("Duplicate instance of task, aborting")
  final String DUPLICATE_INSTANCE_OF_TASK = "Errors.Main.duplicate-instance-of-task-aborting";
  
  /**
   * Same quoting rule: {0} is the repeated frequency type and appears inside single quotes in the
   * output.
   */
  @I18NMessage("Duplicate frequency type (''{0}''). Only one frequency type per policy is allowed.")
  final String DUPLICATE_FREQUENCY_TYPE_ONLY_ONE_FREQUENCY_TYPE_ALLOWED_PER_POLICY = "Messages.API.duplicate-frequency-type-only-one-frequency-type-allowed-per-policy";
  
  @I18NMessage("Duplicate task did not run")
  final String DUPLICATE_TASK_DID_NOT_RUN = "Labels.UI.duplicate-task-did-not-run";
  
	@I18NMessage("Each server gets at least one disk safe, which is where we put the data we backup.")
  final String EACH_SERVER_GETS_AT_LEAST_ONE_DISK_SAFE_WHICH_IS_WHERE_WE_PUT_THE_DATA_WE_BACKUP = "Messages.each-server-gets-at-least-one-disk-safe-which-is-where-we-put-the-data-we-backup";
	  
	@I18NMessage("Edit")  
	final String EDIT = "Labels.UI.edit";

  /**
   * The constant is named for elapsed time, but the visible label is "Run Time"; callers refer to
   * it by constant, so only the text changes what users see.
   */
  @I18NMessage("Run Time")
  final String ELAPSED_TIME = "Labels.UI.elapsed-time";
  
	/**
	 * This has the same default text as EDIT_SERVER, but it has its own key, so the two labels can
	 * be translated differently.
	 */
	@I18NMessage("Edit Server")
  final String EDIT_AGENT = "Labels.UI.edit-agent";

	@I18NMessage("Edit Archive Schedule")
	final String EDIT_ARCHIVE_SCHEDULE = "Labels.UI.edit-archive-schedule";
	
	@I18NMessage("Edit Backup Manager")
  final String EDIT_CDP_SERVER = "Labels.UI.edit-cdp-server";
  
	@I18NMessage("Edit Control Panel Instance")
	final String EDIT_CONTROL_PANEL_INSTANCE = "Labels.UI.edit-control-panel-instance";
	
  @I18NMessage("Edit Database Instance")
  final String EDIT_DATABASE_INSTANCE = "Labels.UI.edit-database-instance";
  
	@I18NMessage("Edit Disk Safe")
  final String EDIT_DISK_SAFE = "Labels.UI.edit-disk-safe";
	 
	@I18NMessage("Edit Group")
  final String EDIT_GROUP = "Labels.UI.edit-group";
  
	@I18NMessage("Edit Merge Schedule")
  final String EDIT_MERGE_SCHEDULE = "Labels.UI.edit-merge-schedule";
  
  @I18NMessage("Edit Policy")
  final String EDIT_POLICY = "Labels.UI.edit-policy";
  
  /**
   * The constant and key say replication, while the default text reads "Edit Backup Schedule";
   * translations follow the key, not the text.
   */
  @I18NMessage("Edit Backup Schedule")
  final String EDIT_REPLICATION_SCHEDULE = "Labels.UI.edit-replication-schedule";
  
  @I18NMessage("Edit Report")
  final String EDIT_REPORT = "Labels.UI.edit-report";
	  
	@I18NMessage("Edit Schedule")
  final String EDIT_SCHEDULE = "Labels.UI.edit-schedule";
	  
  @I18NMessage("Edit Selected")
  final String EDIT_SELECTED = "Labels.UI.edit-selected";
  
  @I18NMessage("Edit Server")
  final String EDIT_SERVER = "Labels.UI.edit-server";
  
  @I18NMessage("Edit Settings")
  final String EDIT_SETTINGS = "Messages.edit-settings";
  
	@I18NMessage("Edit User")
  final String EDIT_USER = "Labels.UI.edit-user";
  
	@I18NMessage("Edit Verification Schedule")
  final String EDIT_VERIFICATION_SCHEDULE = "Labels.UI.edit-verification-schedule";
  
  @I18NMessage("Edit VM")
  final String EDIT_VM = "Messages.edit-vm";
	  
	@I18NMessage("Edit Volume")
  final String EDIT_VOLUME = "Labels.UI.edit-volume";
  
	/**
	 * {0} is the Backup Manager name and appears inside single quotes, as in: Editing Backup
	 * Manager 'primary'.
	 */
	@I18NMessage("Editing Backup Manager ''{0}''")
	final String EDITING_CDP_SERVER = "Messages.UI.editing_cdp-server";
	
	@I18NMessage("Editing disk safes")
	final String EDITING_DISK_SAFES = "Messages.UI.editing-disk-safes";
	
	@I18NMessage("Editing policies")
  final String EDITING_POLICIES = "Messages.UI.editing-policies";
  
	/**
	 * {0} is the kind of object and {1} its name, in that order; only the name is quoted, as in:
	 * Editing Volume 'vol1'.
	 */
	@I18NMessage("Editing {0} ''{1}''")
  final String EDITING_X_Y = "Messages.UI.editing-x-y";
	  
	@I18NMessage("Extensible Firmware Interface (EFI), is an industry standard intended to eventually replace the legacy BIOS.")
	final String EXTENSIBLE_FIRMWARE_INTERFACE_EFI_IS_AN_INDUSTRY_STANDARD_INTENDED_TO_EVENTUALLY_REPLACE_THE_LEGACY_BIOS = "Messages.extensible-firmware-interface-efi-is-an-industry-standard-intended-to-eventually-replace-the-legacy-bios";
	
	@I18NMessage("E-mail")
	final String EMAIL = "Labels.UI.email";
	
  @I18NMessage("E-mail Address")
  final String EMAIL_ADDRESS = "Labels.UI.email-address";
  
	@I18NMessage("E-mail address is in use")
	final String EMAIL_ADDRESS_IS_IN_USE = "Errors.Main.e-mail-address-is-in-use";
	
	/**
	 * {0} is the length limit supplied by the caller, so the text never hard-codes the number.
	 */
	@I18NMessage("E-mail address must be {0} characters or less")
	final String EMAIL_ADDRESS_MUST_BE_X_CHARACTERS_OR_LESS = "Messages.UI.email-address-must-be-x-characters-or-less";
  
	@I18NMessage("email address only")
	final String EMAIL_ADDRESS_ONLY = "Messages.UI.email-address-only";
}
