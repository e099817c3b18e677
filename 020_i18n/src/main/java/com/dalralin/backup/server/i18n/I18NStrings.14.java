package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

/**
 * Each constant is the lookup key for one message, and the annotation on it holds the default
 * text. Interface fields are implicitly public static final, so callers read these as compile-time
 * constants. A key must match its bundle entry exactly, character for character, or the lookup
 * fails to find it.
 */
public interface I18NStrings {
	/**
	 * This carries the same default text as the constant below but has its own key, so the two
	 * cases can be translated or reworded independently. Both take three arguments, in the order
	 * shown.
	 */
	@I18NMessage("Device {0} ({1}) of type {2} is not an eligible type for backup")
	String DEVICE_WITH_UNSUPPORTED_FILE_SYSTEM_FOUND = "Messages.Main.device-with-unsupported-file-system-found-on-agent";
	/**
	 * This is paired with the constant above and takes the same three arguments. The key tells the
	 * two cases apart, not the text.
	 */
	@I18NMessage("Device {0} ({1}) of type {2} is not an eligible type for backup")
	String DEVICE_WITH_UNSUPPORTED_FILE_SYSTEM_FOUND_NOT_MOUNTED = "Messages.Main.device-with-unsupported-file-system-found-on-agent-not-mounted";
	@I18NMessage("Devices")
	String DEVICES = "Labels.UI.devices";
	/**
	 * This text and the one below describe the same restriction from two directions, adding and
	 * removing. They are separate keys so each can be shown on its own.
	 */
	@I18NMessage("Devices cannot be manually added to a disk safe if the 'Automatically Add New Devices' option is selected.")
	String DEVICES_CANNOT_BE_MANUALLY_ADDED_TO_A_DISK_SAFE = "Messages.devices-cannot-be-manually-added-to-a-disk-safe-if-the-automatically-add-new-devices-option-is-selected";
	@I18NMessage("Devices cannot be removed if the 'Automatically Add New Devices' option is selected.")
	String DEVICES_CANNOT_BE_REMOVED_IF_THE_AUTOMATICALLY_ADD_NEW_DEVICES_OPTION_IS_SELECTED = "Messages.devices-cannot-be-removed-if-the-automatically-add-new-devices-option-is-selected";
	@I18NMessage("Devices Failed")
	String DEVICES_FAILED = "Labels.UI.devices-failed";
	@I18NMessage("Devices Failed Verification")
	String DEVICES_FAILED_VERIFICATION = "Labels.UI.devices-failed-verification";
	@I18NMessage("Devices - Backup Completed")
	String DEVICES_FINISHED = "Labels.UI.devices-finished";
	@I18NMessage("Devices In Disk Safe")
	String DEVICES_IN_DISK_SAFE = "Labels.UI.devices-in-disk-safe";
	@I18NMessage("Devices included in multi-volume snapshot")
	String DEVICES_INCLUDED_IN_MULTI_VOLUME_SNAPSHOT = "Labels.UI.devices-included-in-multi-volume-snapshot";
	@I18NMessage("Devices Merged")
	String DEVICES_MERGED = "Labels.UI.devices-merged";
	@I18NMessage("Devices On Agent")
	String DEVICES_ON_AGENT = "Labels.UI.devices-on-agent";
	@I18NMessage("Devices Replicated")
	String DEVICES_REPLICATED = "Labels.UI.devices-replicated";
	/**
	 * The constant name is shorter than its key suffix, which ends in re-configure-databases.
	 * Search by key, not by name, when matching bundle entries.
	 */
	@I18NMessage("Devices required to backup all databases are not included in the disksafe backup list. Either add/enable devices or re-configure the databases to be on a single device")
	String DEVICES_REQUIRED_TO_BACKUP_ALL_DATABASES_ARE_NOT_INCLUDED_IN_THE_DISKSAFE_BACKUP_LIST_RE_CONFIGURE_THE_DATABASES = "Messages.API.devices-required-to-backup-all-databases-are-not-included-in-the-disksafe-backup-list-re-configure-databases";
	@I18NMessage("Devices Restored")
	String DEVICES_RESTORED = "Labels.UI.devices-restored";
	@I18NMessage("Devices Vacuumed")
	String DEVICES_VACUUMED = "Labels.UI.devices-vacuumed";
	@I18NMessage("Devices Verified")
	String DEVICES_VERIFIED = "Labels.UI.devices-verified";
	@I18NMessage("Did not receive a response from the server")
	String DID_NOT_RECEIVE_A_RESPONSE_FROM_THE_SERVER = "Messages.did-not-receive-a-response-from-the-server";
	@I18NMessage("Digest-MD5")
	String DIGEST_MD5 = "Messages.digest-md5";
	@I18NMessage("Digest-MD5 authentication will transmit a hashed version of the password.")
	String DIGEST_MD5_AUTHENTICATION_WILL_TRANSMIT_A_HASHED_VERSION_OF_THE_PASSWORD = "Messages.digest-md5-authentication-will-transmit-a-hashed-version-of-the-password";
	@I18NMessage("DirectAdmin")
	String DIRECTADMIN = "Labels.UI.directadmin";
	/**
	 * The constant and key still say directory while the displayed text says Folder. Changing the
	 * shown word only needs the annotation or the bundle, not the key.
	 */
	@I18NMessage("Folder")
	String DIRECTORY = "Labels.UI.directory";
	/**
	 * The doubled quotes print as single apostrophes around the directory argument. Translations
	 * must keep them doubled or the placeholder goes unfilled.
	 */
	@I18NMessage("Directory ''{0}'' contains content other than disk safe subdirectories")
	String DIRECTORY_CONTAINS_CONTENT_OTHER_THAN_DISK_SAFES = "Errors.Volume.directory-contains-content-other-than-disk-safe-subdirectories";
	@I18NMessage("Directory does not appear to exist")
	String DIRECTORY_DOES_NOT_APPEAR_TO_EXIST = "Messages.UI.directory-does-not-appear-to-exist";
	/**
	 * This has the same quoting as DIRECTORY_CONTAINS_CONTENT_OTHER_THAN_DISK_SAFES, with {0} as
	 * the directory.
	 */
	@I18NMessage("Directory ''{0}'' does not exist")
	String DIRECTORY_DOES_NOT_EXIST = "Errors.Volume.directory-does-not-exist";
	/**
	 * This is the argument-free variant, and DIRECTORY_X_DOES_NOT_EXIST_CREATE is the one that
	 * names the directory.
	 */
	@I18NMessage("Directory does not exist, create?")
	String DIRECTORY_DOES_NOT_EXIST_CREATE = "Messages.UI.directory-does-not-exist-create";
	@I18NMessage("Directory ''{0}'' does not exist, create?")
	String DIRECTORY_X_DOES_NOT_EXIST_CREATE = "Messages.UI.directory-x-does-not-exist-create";
	/**
	 * {0} is unquoted here, so the location prints without apostrophes.
	 */
	@I18NMessage("Cannot create disk safe at {0} because the directory already exists and an IO error occurred reading the directory")
	String DIRECTORY_IO_ERROR = "Errors.Metadata.cannot-create-disk-safe-because-the-directory-is-exists-and-io-error";
	@I18NMessage("Directory is empty")
	String DIRECTORY_IS_EMPTY = "Messages.UI.directory-is-empty";
	/**
	 * In a MessageFormat pattern a lone single quote starts quoted literal text, so the doubled
	 * quotes print one apostrophe each while {0} is still substituted. For example, "tmp" renders
	 * as 'tmp' is not empty. With single quotes, {0} would be printed literally.
	 */
	@I18NMessage("''{0}'' is not empty")
	String DIRECTORY_IS_NOT_EMPTY = "Messages.UI.directory-is-not-empty";
	@I18NMessage("Disable")
	String DISABLE = "Labels.UI.disable";
	@I18NMessage("Disable any LVM or software RAID devices before attempting restore")
	String DISABLE_ANY_LVM_OR_SOFTWARE_RAID_DEVICES_BEFORE_ATTEMPTING_RESTORE = "Labels.UI.disable-any-lvm-or-software-raid-devices-before-attempting-restore";
	/**
	 * The constant and key keep the cdp name while the text reads differently. Lookups depend on
	 * the key, so renaming the text alone does not affect callers.
	 */
	@I18NMessage("Disable Backup Manager")
	String DISABLE_CDP = "Labels.UI.disable-cdp";
	/**
	 * This warning pairs with DISABLE_CDP and is meant to be shown before that action is
	 * confirmed.
	 */
	@I18NMessage("If you disable a Backup Manager, the data within Data Center Console will be purged and all updates will be ignored")
	String DISABLE_CDP_WARNING = "Messages.UI.disable-cdp-warning";
	@I18NMessage("Disable Cloud Replication")
	String DISABLE_CLOUD_REPLICATION = "Messages.disable-cloud-replication";
	@I18NMessage("Disable Control Panel Instance")
	String DISABLE_CONTROL_PANEL_INSTANCE = "Labels.UI.disable-control-panel-instance";
	@I18NMessage("Disable Device")
	String DISABLE_DEVICE = "Labels.UI.disable-device";
	@I18NMessage("Disabling a device will prevent data on that device from being backed up.")
	String DISABLE_DEVICE_WARNING = "Messages.UI.disable-device-warning";
	@I18NMessage("Disable existing LVM volume groups before attempting restore")
	String DISABLE_EXISTING_LVM_VOLUME_GROUPS_BEFORE_ATTEMPTING_RESTORE = "Labels.UI.disable-existing-lvm-volume-groups-before-attempting-restore";
	@I18NMessage("Disable LVM volume groups before attempting restore")
	String DISABLE_LVM_VOLUME_GROUPS_BEFORE_ATTEMPTING_RESTORE = "Labels.UI.disable-lvm-volume-groups-before-attempting-restore";
	@I18NMessage("Disable maintenance mode")
	String DISABLE_MAINTENANCE_MODE = "Labels.UI.disable-maintenace-mode";
	@I18NMessage("Disable Policies")
	String DISABLE_POLICIES = "Labels.UI.disable-policies";
	@I18NMessage("Disable Policy")
	String DISABLE_POLICY = "Labels.UI.disable-policy";
	@I18NMessage("If you disable a policy it will no longer execute and data on your server will not be backed up")
	String DISABLE_POLICY_WARNING = "Messages.UI.disable-policy-warning";
	@I18NMessage("Disable Report")
	String DISABLE_REPORT = "Labels.UI.disable-report";
	@I18NMessage("Disable Selected")
	String DISABLE_SELECTED = "Labels.UI.disable-selected";
	@I18NMessage("Disable Sub-Users")
	String DISABLE_SUBUSERS = "Labels.UI.disable-subusers";
	@I18NMessage("Disable User")
	String DISABLE_USER = "Labels.UI.disable-user";
	@I18NMessage("Disable User Results")
	String DISABLE_USER_RESULTS = "Messages.UI.disable-user-results";
	@I18NMessage("Disabled")
	String DISABLED = "Labels.UI.disabled";
	/**
	 * {0} is the name of the item being disabled, wrapped in literal apostrophes by the doubled
	 * quotes.
	 */
	@I18NMessage("Disabling ''{0}''")
	String DISABLING = "Messages.UI.disabling";
	@I18NMessage("Disabling a control panel instance will prevent it from being discovered during backup, and control panel users will be unable to login to the Backup Manager to retrieve their data.")
	String DISABLING_CONTROL_PANEL_INSTANCE_WARNING = "Messages.UI.disable-control-panel-instance-warning";
	@I18NMessage("Disabling device")
	String DISABLING_DEVICE = "Messages.UI.disabling-device";
	@I18NMessage("Disabling LVM volume groups")
	String DISABLING_LVM_VOLUME_GROUPS = "Messages.UI.disabling-lvm-volume-groups";
	@I18NMessage("Disabling LVM volume groups and software RAID devices")
	String DISABLING_LVM_VOLUME_GROUPS_AND_SOFTWARE_RAID_DEVICES = "Messages.UI.disabling-lvm-volume-groups-and-software-raid-devices";
	/**
	 * This follows the same quoting rule as DISABLING, with {0} as the policy name.
	 */
	@I18NMessage("Disabling policy ''{0}''")
	String DISABLING_POLICY = "Messages.UI.disabling-policy";
	@I18NMessage("Disabling this email report will stop the emailing of reports to the recipients selected in the report.")
	String DISABLING_REPORT_WARNING = "Messages.UI.disable-report-warning";
	@I18NMessage("Disabling these devices prior to the restore will allow it to complete successfully.")
	String DISABLING_THESE_DEVICES_PRIOR_TO_THE_RESTORE_WILL_ALLOW_IT_TO_COMPLETE_SUCCESSFULLY = "Messages.UI.disabling-these-devices-prior-to-the-restore-will-allow-it-to-complete-successfully";
	/**
	 * This follows the same quoting rule as DISABLING, with {0} as the user name.
	 */
	@I18NMessage("Disabling user ''{0}''")
	String DISABLING_USER = "Messages.UI.disabling-user";
	@I18NMessage("Disabling recovery point archiving on this volume will also disable this feature on all associated Disk Safes")
	String DISABLING_VOLUME_ARCHIVING_WARNING = "Messages.UI.disabling-volume-archiving-warning";
	@I18NMessage("Disabling file excludes on this volume will also disable this feature on all associated Disk Safes")
	String DISABLING_VOLUME_FILE_EXCLUDES_WARNING = "Messages.UI.disabling-volume-file-excludes-warning";
	/**
	 * This takes two arguments, {0} then {1}. The text ends in a colon, so whatever the caller
	 * shows next completes the sentence.
	 */
	@I18NMessage("Disaster recovery media compatible with {0} version {1} is available here:")
	String DISASTER_RECOVERY_MEDIA_COMPATIBLE_WITH_X_VERSION_Y_IS_AVAILABLE_HERE = "Messages.UI.disaster-recovery-media-compatible-with-x-version-y-is-available-here";
	@I18NMessage("Discarding")
	String DISCARDING = "Messages.discarding";
	@I18NMessage("Disconnected")
	String DISCONNECTED = "Messages.disconnected";
	@I18NMessage("Disconnecting from agent failed")
	String DISCONNECT_AGENT_FAILED_ALERT = "Alerts.Main.disconnect-agent-failed";
	@I18NMessage("Discover Instances")
	String DISCOVER_INSTANCES = "Messages.DB.discover-instances";
	@I18NMessage("Discovered Instances")
	String DISCOVERED_INSTANCES = "Labels.UI.discovered-instances";
	@I18NMessage("Discovered instances must be uniquely mapped to original instance")
	String DISCOVERED_INSTANCES_MUST_BE_UNIQUELY_MAPPED_TO_ORIGINAL_INSTANCE = "Labels.UI.discovered-instances-must-be-uniquely-mapped-to-original-instance";
	@I18NMessage("Discovering Instances")
	String DISCOVERING_INSTANCES = "Messages.DB.discovering-instances";
	@I18NMessage("Disk")
	String DISK = "Labels.UI.disk";
	@I18NMessage("Disk Configuration")
	String DISK_CONFIGURATION = "Labels.UI.disk-configuration";
	/**
	 * {0} is the disk named in quotes.
	 */
	@I18NMessage("Disk details for ''{0}''")
	String DISK_DETAILS_FOR = "Labels.UI.disk-details-for";
	@I18NMessage("Disk Info")
	String DISK_INFO = "Labels.UI.disk-info";
	@I18NMessage("Disk is in a warning state")
	String DISK_IS_IN_A_WARNING_STATE = "Labels.UI.disk-is-in-a-warning-state";
	@I18NMessage("Disk is in an unknown state")
	String DISK_IS_IN_AN_UNKNOWN_STATE = "Labels.UI.disk-is-in-an-unknown-state";
	@I18NMessage("Disk is not OK")
	String DISK_IS_NOT_OK = "Labels.UI.disk-is-not-ok";
	@I18NMessage("Disk is OK")
	String DISK_IS_OK = "Labels.UI.disk-is-ok";
	/**
	 * This covers the zero-server case separately, so the count message never has to read "0
	 * servers". It takes only the label as {0}.
	 */
	@I18NMessage("Disk labelled {0} storing backups for no servers")
	String DISK_LABELLED_X_STORING_BACKUPS_FOR_NO_SERVERS = "Messages.disk-labelled-x-storing-backups-for-no-servers";
	/**
	 * {1} is the server count. If a Number is passed, MessageFormat groups its digits by locale,
	 * so 1234 shows as "1,234" in English.
	 */
	@I18NMessage("Disk labelled ''{0}'' storing backups for {1} servers")
	String DISK_LABELLED_X_STORING_BACKUPS_FOR_Y_SERVERS = "Messages.disk-labelled-x-storing-backups-for-y-servers";
	@I18NMessage("Disk name cannot be empty")
	String DISK_NAME_CANNOT_BE_EMPTY = "Messages.UI.disk-name-cannot-be-empty";
	@I18NMessage("Disk quota can not be negative.")
	String DISK_QUOTA_CAN_NOT_BE_NEGATIVE = "Messages.API.disk-quota-can-not-be-negative";
	@I18NMessage("Disk Safe")
	String DISK_SAFE = "Labels.UI.disk-safe";
	@I18NMessage("The disk safe agent specifies which of the Backup Manager's servers this disk safe contains data for.")
	String DISK_SAFE_AGENT_TOOLTIP = "Messages.UI.Tooltips.disk-safe-agent-tooltip";
	@I18NMessage("Another Policy is already associated with this Disk Safe")
	String DISK_SAFE_ALREADY_ASSOCIATED = "Errors.UI.disk-safe-already-associated";
	/**
	 * {0} and {1} are the disk safe and its path, both quoted with doubled apostrophes. Swapping
	 * the arguments swaps them in the output.
	 */
	@I18NMessage("Disk safe ''{0}'' at path ''{1}'' is closed")
	String DISK_SAFE_AT_IS_CLOSED = "Errors.Main.disk-safe-at-is-closed";
	/**
	 * This takes the same two arguments in the same order as the closed variant above.
	 */
	@I18NMessage("Disk safe ''{0}'' at path ''{1}'' is disabled")
	String DISK_SAFE_AT_IS_DISABLED = "Errors.Main.disk-safe-at-is-disabled";
	@I18NMessage("The backup all devices option specifies that each backup will backup all of the devices on the agent, whether they've been seen before or not.")
	String DISK_SAFE_BACK_UP_ALL_DEVICES_TOOLTIP = "Messages.UI.Tooltips.disk-safe-backup-all-devices-tooltip";
	@I18NMessage("Disk Safe Best Practices")
	String DISK_SAFE_BEST_PRACTICES = "Messages.UI.disk-safe-best-practices";
	@I18NMessage("Disk Safe cannot be placed inside another Disk Safe folder")
	String DISK_SAFE_CANNOT_BE_PLACED_INSIDE_ANOTHER_DISK_SAFE_FOLDER = "Messages.UI.disk-safe-cannot-be-placed-inside-another-disk-safe-folder";
	@I18NMessage("The choose devices to backup option specifies that only devices a user has assigned to a disk safe will be backed up.")
	String DISK_SAFE_CHOOSE_DEVICES_TOOLTIP = "Messages.UI.Tooltips.disk-safe-choose-devices-tooltip";
	@I18NMessage("Disk Safe Closed")
	String DISK_SAFE_CLOSED = "Labels.UI.disk-safe-closed";
	@I18NMessage("Disk safe is closed")
	String DISK_SAFE_CLOSED_ALERT = "Alerts.Main.disk-safe-closed-alert";
	@I18NMessage("The compression level specifies how much to compress the data being stored in the disk safe. Lower compression levels will be faster, but less efficient than higher levels.")
	String DISK_SAFE_COMPRESSION_LEVEL_TOOLTIP = "Messages.UI.Tooltips.disk-safe-compression-level-tooltip";
	@I18NMessage("The compression type specifies whether or not to compress the data being stored in the disk safe.")
	String DISK_SAFE_COMPRESSION_TYPE_TOOLTIP = "Messages.UI.Tooltips.disk-safe-compression-type-tooltip";
	@I18NMessage("Disk Safe copy complete")
	String DISK_SAFE_COPY_COMPLETE = "Messages.Main.disk-safe-copy-complete";
	@I18NMessage("Failed to create local Disk Safe copy")
	String DISK_SAFE_COPY_FAILURE = "Errors.UI.disk-safe-copy-failure";
	/**
	 * {0} carries the failure detail appended after the colon.
	 */
	@I18NMessage("Disk Safe copy failed: {0}")
	String DISK_SAFE_COPY_FAILURE_MSG = "Errors.Main.disk-safe-copy-failure-msg";
	@I18NMessage("A Disk Safe is where the backup data from a server is stored. It is important to create each Disk Safe in a location that is reliable. Locally attached disks are recommended. Network attached storage can be used if you configure the Backup Manager properly.")
	String DISK_SAFE_CREATION_TIP_1 = "Messages.UI.disk-safe-creation-1";
	/**
	 * The trailing space is part of the message, so a following piece of text can be joined
	 * directly after "read". Translations should keep a trailing separator.
	 */
	@I18NMessage("For more information, including best practices for Disk Safes, read ")
	String DISK_SAFE_CREATION_TIP_2 = "Messages.UI.disk-safe-creation-2";
	@I18NMessage("http://wiki.backup-vendor.example/x/DACK")
	String DISK_SAFE_CREATION_URL = "Messages.UI.disk-safe-creation-url";
	@I18NMessage("DiskSafe deltas has been reached the specified quota")
	String DISK_SAFE_DELTAS_REACHED_TO_QUOTA = "Messages.UI.disk-safe-deltas-reached-to-quota";
	@I18NMessage("The disk safe description is a unique string describing the disk safe. It cannot be empty and cannot be the same as the description of any other disk safe.")
	String DISK_SAFE_DESCRIPTION_TOOLTIP = "Messages.UI.Tooltips.disk-safe-description-tooltip";
	/**
	 * {0} prints without quotes, unlike DISK_DETAILS_FOR.
	 */
	@I18NMessage("Disk Safe Details for {0}")
	String DISK_SAFE_DETAILS_FOR = "Labels.UI.disk-safe-details-for";
	@I18NMessage("Disk safe is disabled")
	String DISK_SAFE_DISABLED_ALERT = "Alerts.Main.disk-safe-disabled-alert";
	/**
	 * {0} is wrapped in literal parentheses.
	 */
	@I18NMessage("Disk Safe does not contain device ({0})")
	String DISK_SAFE_DOES_NOT_CONTAIN_DEVICE = "Errors.Metadata.disk-safe-does-not-contain-device";
	@I18NMessage("Disk Safe Export")
	String DISK_SAFE_EXPORT = "Labels.UI.disk-safe-export";
	/**
	 * This is a bare pattern with no words, so the caller supplies both parts already formatted.
	 * For example, {0}=128 and {1}="512 KB" give "128 (512 KB)". A locale may reorder the two
	 * parts but must keep both placeholders.
	 */
	@I18NMessage("{0} ({1})")
	String DISK_SAFE_FREE_PAGES_BYTES = "Labels.UI.disk-safe-free-pages-bytes";
	@I18NMessage("The disk safe GUID is a randomly-generated globally unique identifier for the disk safe.")
	String DISK_SAFE_GUID_TOOLTIP = "Messages.UI.Tooltips.disk-safe-guid-tooltip";
	@I18NMessage("Disk Safe id must be specified")
	String DISK_SAFE_ID_MUST_BE_SPECIFIED = "Messages.disk-safe-id-must-be-specified";
	@I18NMessage("Disk Safe is already closed")
	String DISK_SAFE_IS_ALREADY_CLOSED = "Errors.Metadata.disk-safe-is-already-closed";
	@I18NMessage("Disk safe is already open")
	String DISK_SAFE_IS_ALREADY_OPEN = "Errors.UI.disk-safe-is-already-open";
	@I18NMessage("Disk Safe is closed")
	String DISK_SAFE_IS_CLOSED = "Errors.Metadata.disk-safe-is-closed";
	/**
	 * {0} is the disk safe shown in apostrophes.
	 */
	@I18NMessage("Disk safe ''{0}'' is in use")
	String DISK_SAFE_IS_IN_USE = "Errors.UI.disk-safe-is-in-use";
	@I18NMessage("Disk Safe is not encrypted")
	String DISK_SAFE_IS_NOT_ENCRYPTED = "Errors.Metadata.Disk-Safe-is-not-encrypted";
	@I18NMessage("Disk safe is not valid")
	String DISK_SAFE_IS_NOT_VALID = "Errors.UI.disk-safe-is-not-valid";
	@I18NMessage("Disk Safe is Offline")
	String DISK_SAFE_IS_OFFLINE = "Labels.UI.disk-safe-is-offline";
	@I18NMessage("Disk Safe Location")
	String DISK_SAFE_LOCATION = "Labels.UI.disk-safe-location";
	@I18NMessage("Disk safe manager shutting down.")
	String DISK_SAFE_MANAGER_SHUTTING_DOWN = "Errors.Metadata.disk-safe-manager-shutting-down";
	@I18NMessage("Disk safe must be connected to an agent to restore to original host")
	String DISK_SAFE_MUST_BE_CONNECTED_TO_AN_AGENT_TO_RESTORE_TO_ORIGINAL_HOST = "Messages.UI.disk-safe-must-be-connected-to-an-agent-to-restore-to-original-host";
	@I18NMessage("Disk Safe name")
	String DISK_SAFE_NAME = "Labels.UI.disk-safe-name";
	@I18NMessage("Disk Safe Not Found")
	String DISK_SAFE_NOT_FOUND = "Errors.Main.disk-safe-not-found";
	/**
	 * The path here is not quoted, unlike DISK_SAFE_AT_IS_CLOSED, so it prints bare.
	 */
	@I18NMessage("Disk Safe not found at path {0}")
	String DISK_SAFE_NOT_FOUND_MSG = "Errors.Main.disk-safe-not-found-msg";
	@I18NMessage("Disk Safe not selected")
	String DISK_SAFE_NOT_SELECTED = "Labels.UI.disk-safe-not-selected";
	@I18NMessage("The on disk size for a disk safe is how large the disk safe directory is, including the overhead of the disk safe itself.")
	String DISK_SAFE_ON_DISK_SIZE_TOOLTIP = "Messages.UI.Tooltips.disk-safe-on-disk-size-tooltip";
	@I18NMessage("Disk Safe Open")
	String DISK_SAFE_OPEN = "Labels.UI.disk-safe-open";
	@I18NMessage("Disk Safe may currently be opened by another Backup Manager instance.")
	String DISK_SAFE_OPEN_LOCKED = "Errors.Metadata.disk-safe-open-locked";
	/**
	 * {0} is a count of pages, not bytes. The unit is spelled out in the text rather than passed
	 * as an argument.
	 */
	@I18NMessage("Disk Safe Page Cache Size: {0} (pages)")
	String DISK_SAFE_PAGE_CACHE_SIZE = "Messages.Blockstore.disk-safe-page-cache-size";
	/**
	 * This uses the same bare two-part pattern as the free-pages label, with the same rule that
	 * both placeholders stay.
	 */
	@I18NMessage("{0} ({1})")
	String DISK_SAFE_PAGES_BYTES = "Labels.UI.disk-safe-pages-bytes";
}
