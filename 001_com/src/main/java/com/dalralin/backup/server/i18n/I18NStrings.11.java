package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

// Message keys, each annotated with its default message text.
public interface I18NStrings {
    /**
     * The four arguments fill in order: {0} and {1} identify the device, {2} is its type and {3}
     * is the last mount point. Callers must pass all four, or the last placeholder prints as the
     * raw text "{3}".
     */
    @I18NMessage(value = "Device {0} ({1}) type {2} is not eligible for replication because it is not mounted. It was last seen mounted at {3}")
    String DEVICE_NOT_MOUNTED_WAS_MOUNTED_AT = "Messages.Main.device-found-not-mounted-was-mounted-at";
    @I18NMessage(value = "Device Path")
    String DEVICE_PATH = "Labels.UI.device-path";
    @I18NMessage(value = "Device State")
    String DEVICE_STATE = "Labels.UI.device-state";
    @I18NMessage(value = "Device Run Time")
    String DEVICE_TIME = "Labels.UI.device-elapsed-time";
    /**
     * The percent sign is literal text after the fourth argument. Callers pass the bare number, so
     * 42 renders as "42%".
     */
    @I18NMessage(value = "{0}: {1} used of {2} total capacity ({3}%)")
    String DEVICE_USED_OF_TOTAL_CAPACITY = "Messages.Main.device-used-of-total-capacity";
    @I18NMessage(value = "Device {0} ({1}) of type {2} is not an eligible type for replication")
    String DEVICE_WITH_UNSUPPORTED_FILE_SYSTEM_FOUND = "Messages.Main.device-with-unsupported-file-system-found-on-agent";
    /**
     * The text is identical to the entry above, but the key is separate. Editing one wording
     * leaves the other unchanged, and each key needs its own translation.
     */
    @I18NMessage(value = "Device {0} ({1}) of type {2} is not an eligible type for replication")
    String DEVICE_WITH_UNSUPPORTED_FILE_SYSTEM_FOUND_NOT_MOUNTED = "Messages.Main.device-with-unsupported-file-system-found-on-agent-not-mounted";
    @I18NMessage(value = "Devices")
    String DEVICES = "Labels.UI.devices";
    @I18NMessage(value = "Devices cannot be manually added to a disk safe if the 'Automatically Add New Devices' option is selected.")
    String DEVICES_CANNOT_BE_MANUALLY_ADDED_TO_A_DISK_SAFE = "Messages.devices-cannot-be-manually-added-to-a-disk-safe-if-the-automatically-add-new-devices-option-is-selected";
    /**
     * This message and the one above it are both conditioned on the 'Automatically Add New
     * Devices' option. Adding and removing devices each have their own key.
     */
    @I18NMessage(value = "Devices cannot be removed if the 'Automatically Add New Devices' option is selected.")
    String DEVICES_CANNOT_BE_REMOVED_IF_THE_AUTOMATICALLY_ADD_NEW_DEVICES_OPTION_IS_SELECTED = "Messages.devices-cannot-be-removed-if-the-automatically-add-new-devices-option-is-selected";
    @I18NMessage(value = "Devices Failed")
    String DEVICES_FAILED = "Labels.UI.devices-failed";
    @I18NMessage(value = "Devices Failed Verification")
    String DEVICES_FAILED_VERIFICATION = "Labels.UI.devices-failed-verification";
    @I18NMessage(value = "Devices - Replication Completed")
    String DEVICES_FINISHED = "Labels.UI.devices-finished";
    @I18NMessage(value = "Devices In Disk Safe")
    String DEVICES_IN_DISK_SAFE = "Labels.UI.devices-in-disk-safe";
    @I18NMessage(value = "Devices included in multi-volume snapshot")
    String DEVICES_INCLUDED_IN_MULTI_VOLUME_SNAPSHOT = "Labels.UI.devices-included-in-multi-volume-snapshot";
    @I18NMessage(value = "Devices Merged")
    String DEVICES_MERGED = "Labels.UI.devices-merged";
    @I18NMessage(value = "Devices On Agent")
    String DEVICES_ON_AGENT = "Labels.UI.devices-on-agent";
    @I18NMessage(value = "Devices Replicated")
    String DEVICES_REPLICATED = "Labels.UI.devices-replicated";
    /**
     * The key is shorter than the constant name. Only the key string has to match the bundle
     * entry.
     */
    @I18NMessage(value = "Devices required to backup all databases are not included in the disksafe backup list. Either add/enable devices or re-configure the databases to be on a single device")
    String DEVICES_REQUIRED_TO_BACKUP_ALL_DATABASES_ARE_NOT_INCLUDED_IN_THE_DISKSAFE_BACKUP_LIST_RE_CONFIGURE_THE_DATABASES = "Messages.API.devices-required-to-backup-all-databases-are-not-included-in-the-disksafe-backup-list-re-configure-databases";
    @I18NMessage(value = "Devices Restored")
    String DEVICES_RESTORED = "Labels.UI.devices-restored";
    @I18NMessage(value = "Devices Vacuumed")
    String DEVICES_VACUUMED = "Labels.UI.devices-vacuumed";
    @I18NMessage(value = "Devices Verified")
    String DEVICES_VERIFIED = "Labels.UI.devices-verified";
    @I18NMessage(value = "DirectAdmin")
    String DIRECTADMIN = "Labels.UI.directadmin";
    /**
     * The constant and key say "directory" but the shown text is "Folder". Lookups use the key, so
     * the displayed word can change without touching callers.
     */
    @I18NMessage(value = "Folder")
    String DIRECTORY = "Labels.UI.directory";
    /**
     * In the message format, a doubled apostrophe prints as one apostrophe. The rendered text
     * therefore shows the argument inside single quotes, and the placeholder is still substituted.
     */
    @I18NMessage(value = "Directory ''{0}'' contains content other than disk safe subdirectories")
    String DIRECTORY_CONTAINS_CONTENT_OTHER_THAN_DISK_SAFES = "Errors.Volume.directory-contains-content-other-than-disk-safe-subdirectories";
    @I18NMessage(value = "Directory does not appear to exist")
    String DIRECTORY_DOES_NOT_APPEAR_TO_EXIST = "Messages.UI.directory-does-not-appear-to-exist";
    /**
     * This is the error form with the path as its argument. The UI form above it takes no
     * argument.
     */
    @I18NMessage(value = "Directory ''{0}'' does not exist")
    String DIRECTORY_DOES_NOT_EXIST = "Errors.Volume.directory-does-not-exist";
    /**
     * This is phrased as a question, so it is shown where the user can confirm creating the
     * folder. The sibling entry without "create?" only reports that the directory is absent.
     */
    @I18NMessage(value = "Directory does not exist, create?")
    String DIRECTORY_DOES_NOT_EXIST_CREATE = "Messages.UI.directory-does-not-exist-create";
    @I18NMessage(value = "Cannot create disk safe at {0} because the directory already exists and an IO error occurred reading the directory")
    String DIRECTORY_IO_ERROR = "Errors.Metadata.cannot-create-disk-safe-because-the-directory-is-exists-and-io-error";
    @I18NMessage(value = "Directory is empty")
    String DIRECTORY_IS_EMPTY = "Messages.UI.directory-is-empty";
    /**
     * The argument is the path being checked, and the text does not include the word "Directory".
     */
    @I18NMessage(value = "''{0}'' is not empty")
    String DIRECTORY_IS_NOT_EMPTY = "Messages.UI.directory-is-not-empty";
    @I18NMessage(value = "Disable")
    String DISABLE = "Labels.UI.disable";
    @I18NMessage(value = "Disable any LVM or software RAID devices before attempting restore")
    String DISABLE_ANY_LVM_OR_SOFTWARE_RAID_DEVICES_BEFORE_ATTEMPTING_RESTORE = "Labels.UI.disable-any-lvm-or-software-raid-devices-before-attempting-restore";
    @I18NMessage(value = "Disable Backup Manager")
    String DISABLE_CDP = "Labels.UI.disable-cdp";
    @I18NMessage(value = "If you disable a Backup Manager, the data within Data Center Console will be purged and all updates will be ignored")
    String DISABLE_CDP_WARNING = "Messages.UI.disable-cdp-warning";
    @I18NMessage(value = "Disable Control Panel Instance")
    String DISABLE_CONTROL_PANEL_INSTANCE = "Labels.UI.disable-control-panel-instance";
    @I18NMessage(value = "Disable Device")
    String DISABLE_DEVICE = "Labels.UI.disable-device";
    @I18NMessage(value = "Disabling a device will prevent data on that device from being backed up.")
    String DISABLE_DEVICE_WARNING = "Messages.UI.disable-device-warning";
    @I18NMessage(value = "Disable existing LVM volume groups before attempting restore")
    String DISABLE_EXISTING_LVM_VOLUME_GROUPS_BEFORE_ATTEMPTING_RESTORE = "Labels.UI.disable-existing-lvm-volume-groups-before-attempting-restore";
    @I18NMessage(value = "Disable LVM volume groups before attempting restore")
    String DISABLE_LVM_VOLUME_GROUPS_BEFORE_ATTEMPTING_RESTORE = "Labels.UI.disable-lvm-volume-groups-before-attempting-restore";
    @I18NMessage(value = "Disable Policies")
    String DISABLE_POLICIES = "Labels.UI.disable-policies";
    @I18NMessage(value = "Disable Policy")
    String DISABLE_POLICY = "Labels.UI.disable-policy";
    @I18NMessage(value = "If you disable a policy it will no longer execute and data on your server will not be backed up")
    String DISABLE_POLICY_WARNING = "Messages.UI.disable-policy-warning";
    @I18NMessage(value = "Disable Report")
    String DISABLE_REPORT = "Labels.UI.disable-report";
    @I18NMessage(value = "Disable Selected")
    String DISABLE_SELECTED = "Labels.UI.disable-selected";
    @I18NMessage(value = "Disable Sub-Users")
    String DISABLE_SUBUSERS = "Labels.UI.disable-subusers";
    @I18NMessage(value = "Disable User")
    String DISABLE_USER = "Labels.UI.disable-user";
    @I18NMessage(value = "Disable User Results")
    String DISABLE_USER_RESULTS = "Messages.UI.disable-user-results";
    @I18NMessage(value = "Disabled")
    String DISABLED = "Labels.UI.disabled";
    @I18NMessage(value = "Disabling {0}")
    String DISABLING = "Messages.UI.disabling";
    @I18NMessage(value = "Disabling a control panel instance will prevent it from being discovered during replication, and control panel users will be unable to login to the Backup Manager to retrieve their data.")
    String DISABLING_CONTROL_PANEL_INSTANCE_WARNING = "Messages.UI.disable-control-panel-instance-warning";
    @I18NMessage(value = "Disabling device")
    String DISABLING_DEVICE = "Messages.UI.disabling-device";
    @I18NMessage(value = "Disabling LVM volume groups")
    String DISABLING_LVM_VOLUME_GROUPS = "Messages.UI.disabling-lvm-volume-groups";
    @I18NMessage(value = "Disabling LVM volume groups and software RAID devices")
    String DISABLING_LVM_VOLUME_GROUPS_AND_SOFTWARE_RAID_DEVICES = "Messages.UI.disabling-lvm-volume-groups-and-software-raid-devices";
    /**
     * {0} is the policy name. It is quoted in the rendered text through the doubled apostrophes.
     */
    @I18NMessage(value = "Disabling policy ''{0}''")
    String DISABLING_POLICY = "Messages.UI.disabling-policy";
    @I18NMessage(value = "Disabling this email report will stop the emailing of reports to the recipients selected in the report.")
    String DISABLING_REPORT_WARNING = "Messages.UI.disable-report-warning";
    @I18NMessage(value = "Disabling these devices prior to the restore will allow it to complete successfully.")
    String DISABLING_THESE_DEVICES_PRIOR_TO_THE_RESTORE_WILL_ALLOW_IT_TO_COMPLETE_SUCCESSFULLY = "Messages.UI.disabling-these-devices-prior-to-the-restore-will-allow-it-to-complete-successfully";
    @I18NMessage(value = "Disabling user ''{0}''")
    String DISABLING_USER = "Messages.UI.disabling-user";
    /**
     * The two arguments are a name and then a version. The text ends with a colon because the
     * caller places the media location after it.
     */
    @I18NMessage(value = "Disaster recovery media compatible with {0} version {1} is available here:")
    String DISASTER_RECOVERY_MEDIA_COMPATIBLE_WITH_X_VERSION_Y_IS_AVAILABLE_HERE = "Messages.UI.disaster-recovery-media-compatible-with-x-version-y-is-available-here";
    @I18NMessage(value = "Disconnecting from agent failed")
    String DISCONNECT_AGENT_FAILED_ALERT = "Alerts.Main.disconnect-agent-failed";
    @I18NMessage(value = "Discover Instances")
    String DISCOVER_INSTANCES = "Messages.DB.discover-instances";
    @I18NMessage(value = "Discovered Instances")
    String DISCOVERED_INSTANCES = "Labels.UI.discovered-instances";
    @I18NMessage(value = "Discovered instances must be uniquely mapped to original instance")
    String DISCOVERED_INSTANCES_MUST_BE_UNIQUELY_MAPPED_TO_ORIGINAL_INSTANCE = "Labels.UI.discovered-instances-must-be-uniquely-mapped-to-original-instance";
    @I18NMessage(value = "Discovering Instances")
    String DISCOVERING_INSTANCES = "Messages.DB.discovering-instances";
    @I18NMessage(value = "Disk")
    String DISK = "Labels.UI.disk";
    @I18NMessage(value = "Disk Configuration")
    String DISK_CONFIGURATION = "Labels.UI.disk-configuration";
    @I18NMessage(value = "Disk details for ''{0}''")
    String DISK_DETAILS_FOR = "Labels.UI.disk-details-for";
    @I18NMessage(value = "Disk Info")
    String DISK_INFO = "Labels.UI.disk-info";
    @I18NMessage(value = "Disk is in a warning state")
    String DISK_IS_IN_A_WARNING_STATE = "Labels.UI.disk-is-in-a-warning-state";
    @I18NMessage(value = "Disk is in an unknown state")
    String DISK_IS_IN_AN_UNKNOWN_STATE = "Labels.UI.disk-is-in-an-unknown-state";
    @I18NMessage(value = "Disk is not OK")
    String DISK_IS_NOT_OK = "Labels.UI.disk-is-not-ok";
    @I18NMessage(value = "Disk is OK")
    String DISK_IS_OK = "Labels.UI.disk-is-ok";
    /**
     * The zero case has its own key, so callers choose between this entry and the next by server
     * count. Unlike the next entry, the label here is not wrapped in quotes.
     */
    @I18NMessage(value = "Disk labelled {0} storing backups for no servers")
    String DISK_LABELLED_X_STORING_BACKUPS_FOR_NO_SERVERS = "Messages.disk-labelled-x-storing-backups-for-no-servers";
    /**
     * Used when the count is one or more. {1} is the count, so 3 renders as "storing backups for 3
     * servers".
     */
    @I18NMessage(value = "Disk labelled ''{0}'' storing backups for {1} servers")
    String DISK_LABELLED_X_STORING_BACKUPS_FOR_Y_SERVERS = "Messages.disk-labelled-x-storing-backups-for-y-servers";
    @I18NMessage(value = "Disk name cannot be empty")
    String DISK_NAME_CANNOT_BE_EMPTY = "Messages.UI.disk-name-cannot-be-empty";
    /**
     * Zero is not covered by this message. Only values below zero are described as rejected.
     */
    @I18NMessage(value = "Disk quota can not be negative.")
    String DISK_QUOTA_CAN_NOT_BE_NEGATIVE = "Messages.API.disk-quota-can-not-be-negative";
    @I18NMessage(value = "Disk Safe")
    String DISK_SAFE = "Labels.UI.disk-safe";
    @I18NMessage(value = "The disk safe agent specifies which of the Backup Manager's servers this disk safe contains data for.")
    String DISK_SAFE_AGENT_TOOLTIP = "Messages.UI.Tooltips.disk-safe-agent-tooltip";
    @I18NMessage(value = "Another Policy is already associated with this Disk Safe")
    String DISK_SAFE_ALREADY_ASSOCIATED = "Errors.UI.disk-safe-already-associated";
    /**
     * {0} is the disk safe's name and {1} is its path, and both are shown quoted. The disabled
     * variant below takes the same arguments in the same order.
     */
    @I18NMessage(value = "Disk safe ''{0}'' at path ''{1}'' is closed")
    String DISK_SAFE_AT_IS_CLOSED = "Errors.Main.disk-safe-at-is-closed";
    @I18NMessage(value = "Disk safe ''{0}'' at path ''{1}'' is disabled")
    String DISK_SAFE_AT_IS_DISABLED = "Errors.Main.disk-safe-at-is-disabled";
    @I18NMessage(value = "The backup all devices option specifies that each backup will backup all of the devices on the agent, whether they've been seen before or not.")
    String DISK_SAFE_BACK_UP_ALL_DEVICES_TOOLTIP = "Messages.UI.Tooltips.disk-safe-backup-all-devices-tooltip";
    @I18NMessage(value = "Disk Safe Best Practices")
    String DISK_SAFE_BEST_PRACTICES = "Messages.UI.disk-safe-best-practices";
    @I18NMessage(value = "Disk Safe cannot be placed inside another Disk Safe folder")
    String DISK_SAFE_CANNOT_BE_PLACED_INSIDE_ANOTHER_DISK_SAFE_FOLDER = "Messages.UI.disk-safe-cannot-be-placed-inside-another-disk-safe-folder";
    @I18NMessage(value = "The choose devices to backup option specifies that only devices a user has assigned to a disk safe will be backed up.")
    String DISK_SAFE_CHOOSE_DEVICES_TOOLTIP = "Messages.UI.Tooltips.disk-safe-choose-devices-tooltip";
    @I18NMessage(value = "Disk Safe Closed")
    String DISK_SAFE_CLOSED = "Labels.UI.disk-safe-closed";
    @I18NMessage(value = "Disk safe is closed")
    String DISK_SAFE_CLOSED_ALERT = "Alerts.Main.disk-safe-closed-alert";
    @I18NMessage(value = "The compression level specifies how much to compress the data being stored in the disk safe. Lower compression levels will be faster, but less efficient than higher levels.")
    String DISK_SAFE_COMPRESSION_LEVEL_TOOLTIP = "Messages.UI.Tooltips.disk-safe-compression-level-tooltip";
    @I18NMessage(value = "The compression type specifies whether or not to compress the data being stored in the disk safe.")
    String DISK_SAFE_COMPRESSION_TYPE_TOOLTIP = "Messages.UI.Tooltips.disk-safe-compression-type-tooltip";
    @I18NMessage(value = "A Disk Safe is where the backup data from a server is stored. It is important to create each Disk Safe in a location that is reliable. Locally attached disks are recommended. Network attached storage can be used if you configure the Backup Manager properly.")
    String DISK_SAFE_CREATION_TIP_1 = "Messages.UI.disk-safe-creation-1";
    /**
     * The text ends with a space so that whatever is appended right after it stays separated from
     * "read".
     */
    @I18NMessage(value = "For more information, including best practices for Disk Safes, read ")
    String DISK_SAFE_CREATION_TIP_2 = "Messages.UI.disk-safe-creation-2";
    @I18NMessage(value = "http://wiki.vendor.example/x/DACK")
    String DISK_SAFE_CREATION_URL = "Messages.UI.disk-safe-creation-url";
    /**
     * The tooltip states the rule the editor enforces: the description must be non-empty and
     * unique among disk safes.
     */
    @I18NMessage(value = "The disk safe description is a unique string describing the disk safe. It cannot be empty and cannot be the same as the description of any other disk safe.")
    String DISK_SAFE_DESCRIPTION_TOOLTIP = "Messages.UI.Tooltips.disk-safe-description-tooltip";
    @I18NMessage(value = "Disk Safe Details for {0}")
    String DISK_SAFE_DETAILS_FOR = "Labels.UI.disk-safe-details-for";
    @I18NMessage(value = "Disk safe is disabled")
    String DISK_SAFE_DISABLED_ALERT = "Alerts.Main.disk-safe-disabled-alert";
    @I18NMessage(value = "Disk Safe does not contain device ({0})")
    String DISK_SAFE_DOES_NOT_CONTAIN_DEVICE = "Errors.Metadata.disk-safe-does-not-contain-device";
    /**
     * This pattern is shared with the pages-and-bytes label below. {0} is shown first and {1}
     * follows in parentheses, so callers must keep that argument order.
     */
    @I18NMessage(value = "{0} ({1})")
    String DISK_SAFE_FREE_PAGES_BYTES = "Labels.UI.disk-safe-free-pages-bytes";
    @I18NMessage(value = "The disk safe GUID is a randomly-generated globally unique identifier for the disk safe.")
    String DISK_SAFE_GUID_TOOLTIP = "Messages.UI.Tooltips.disk-safe-guid-tooltip";
    @I18NMessage(value = "Disk Safe is already closed")
    String DISK_SAFE_IS_ALREADY_CLOSED = "Errors.Metadata.disk-safe-is-already-closed";
    @I18NMessage(value = "Disk safe is already open")
    String DISK_SAFE_IS_ALREADY_OPEN = "Errors.UI.disk-safe-is-already-open";
    @I18NMessage(value = "Disk Safe is closed")
    String DISK_SAFE_IS_CLOSED = "Errors.Metadata.disk-safe-is-closed";
    @I18NMessage(value = "Disk safe ''{0}'' is in use")
    String DISK_SAFE_IS_IN_USE = "Errors.UI.disk-safe-is-in-use";
    @I18NMessage(value = "Disk Safe is not encrypted")
    String DISK_SAFE_IS_NOT_ENCRYPTED = "Errors.Metadata.Disk-Safe-is-not-encrypted";
    @I18NMessage(value = "Disk safe is not valid")
    String DISK_SAFE_IS_NOT_VALID = "Errors.UI.disk-safe-is-not-valid";
    @I18NMessage(value = "Disk Safe is Offline")
    String DISK_SAFE_IS_OFFLINE = "Labels.UI.disk-safe-is-offline";
    @I18NMessage(value = "Disk Safe Location")
    String DISK_SAFE_LOCATION = "Labels.UI.disk-safe-location";
    @I18NMessage(value = "Disk safe manager shutting down.")
    String DISK_SAFE_MANAGER_SHUTTING_DOWN = "Errors.Metadata.disk-safe-manager-shutting-down";
    @I18NMessage(value = "Disk safe must be connected to an agent to restore to original host")
    String DISK_SAFE_MUST_BE_CONNECTED_TO_AN_AGENT_TO_RESTORE_TO_ORIGINAL_HOST = "Messages.UI.disk-safe-must-be-connected-to-an-agent-to-restore-to-original-host";
    @I18NMessage(value = "Disk Safe name")
    String DISK_SAFE_NAME = "Labels.UI.disk-safe-name";
    @I18NMessage(value = "The on disk size for a disk safe is how large the disk safe directory is, including the overhead of the disk safe itself.")
    String DISK_SAFE_ON_DISK_SIZE_TOOLTIP = "Messages.UI.Tooltips.disk-safe-on-disk-size-tooltip";
    @I18NMessage(value = "Disk Safe Open")
    String DISK_SAFE_OPEN = "Labels.UI.disk-safe-open";
    @I18NMessage(value = "Disk Safe may currently be opened by another Backup Manager instance.")
    String DISK_SAFE_OPEN_LOCKED = "Errors.Metadata.disk-safe-open-locked";
    /**
     * {0} is a count of pages, not bytes. The unit is already printed in the text.
     */
    @I18NMessage(value = "Disk Safe Page Cache Size: {0} (pages)")
    String DISK_SAFE_PAGE_CACHE_SIZE = "Messages.Blockstore.disk-safe-page-cache-size";
    @I18NMessage(value = "{0} ({1})")
    String DISK_SAFE_PAGES_BYTES = "Labels.UI.disk-safe-pages-bytes";
    @I18NMessage(value = "Disk Safe Pages Freed")
    String DISK_SAFE_PAGES_FREED = "Labels.UI.disk-safe-pages-freed";
    @I18NMessage(value = "Enter the full path to the folder where you want this disk safe's contents to reside.  If you want to use a remote path, you must configure the Backup Manager service with a user account that has read/write access to the remote folder.")
    String DISK_SAFE_PATH_DETAIL = "Labels.UI.disk-safe-path-detail";
    /**
     * The same non-empty and unique rule applies to the path, and is stated here for the user.
     */
    @I18NMessage(value = "The disk safe path is the path to the disk safe on disk. It cannot be empty and cannot be the same as the path of any other disk safe.")
    String DISK_SAFE_PATH_TOOLTIP = "Messages.UI.Tooltips.disk-safe-path-tooltip";
    @I18NMessage(value = "The recovery point count is the total number of recovery points in the disk safe, regardless of state.")
    String DISK_SAFE_RECOVERY_POINT_COUNT_TOOLTIP = "Messages.UI.Tooltips.disk-safe-recovery-point-count-tooltip";
    /**
     * {0} is the number of tasks that were queued waiting on a disk safe lock when shutdown
     * stopped them.
     */
    @I18NMessage(value = "Disk safe task manager shutdown - stopped ({0}) tasks queued waiting on a Disk Safe lock")
    String DISK_SAFE_TASK_MANAGER_SHUTDOWN = "Messages.Main.disk-safe-task-manager-shutting-down";
    /**
     * This entry and the next both reject a disk safe as too new. This one is general, and the
     * next names the metadata library version as the cause, so callers pick the one matching the
     * check that failed.
     */
    @I18NMessage(value = "This Disk Safe was created with a newer version of Backup Manager. You will need to upgrade your Backup Manager before using this Disk Safe.")
    String DISK_SAFE_TOO_NEW = "Errors.Metadata.disk-safe-is-too-new";
    @I18NMessage(value = "Disk Safe was created with a newer version of Server Backup (metadata library version). You will need to upgrade your Backup Manager before using this Disk Safe.")
    String DISK_SAFE_TOO_NEW_METADATA_LIBRARY_VERSION = "Errors.Metadata.disk-safe-is-too-new-metadata-library-version";
    /**
     * There is no argument for the found or required version, so only the fact that the version is
     * too old is reported.
     */
    @I18NMessage(value = "The disk safe version is too old.")
    String DISK_SAFE_TOO_OLD = "Errors.Metadata.disk-safe-is-too-old";
    @I18NMessage(value = "Disk Safe Verification")
    String DISK_SAFE_VERIFICATION = "Labels.UI.disk-safe-verification";
}
