package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

/**
 * Each constant is a message key, and its annotation holds the default text for that key. The key
 * string identifies the message, not the constant name. Renaming a constant is harmless, but
 * editing a key string detaches it from any translations stored under the old key. Keys read
 * category, then area, then a slug, as in "Errors.Main." or "Labels.UI.". Fields in an interface
 * are implicitly public static final, so the written modifiers change nothing.
 */
public interface I18NStrings {

    /**
     * This has the same text as NONE_HAVE_BEEN_SELECTED but a different key
     * ("no-devices-have-been-selected" against "no-devices-selected"). The two are separate
     * lookups, so a change of wording has to be made in both to keep them alike.
     */
    @I18NMessage(value = "The disk safe is configured to select specific devices to replicate, but none have been selected")
    public static final String NO_DEVICES_HAVE_BEEN_SELECTED = "Errors.Main.no-devices-have-been-selected";

    /**
     * This shares its slug with NONE_HAVE_BEEN_SELECTED, and only the "Alerts" prefix separates
     * the two keys.
     */
    @I18NMessage(value = "No devices selected")
    public static final String NO_DEVICES_SELECTED = "Alerts.Main.no-devices-selected";

    @I18NMessage(value = "No disabled policies were selected")
    public static final String NO_DISABLED_POLICIES_WERE_SELECTED = "Errors.UI.no-disabled-policies-were-selected";

    @I18NMessage(value = "Task has no disk safe to use")
    public static final String NO_DISK_SAFE_ALERT = "Alerts.Main.no-disk-safe-alert";

    /**
     * A doubled single quote prints one apostrophe. A lone quote would open a quoted section, and
     * {0} would then print literally instead of the task name. The same rule holds for every
     * ''...'' pattern in this file.
     */
    @I18NMessage(value = "No disk safe has been selected for task ''{0}'' or the disk safe it was using has been removed or deleted")
    public static final String NO_DISK_SAFE_OR_DISK_SAFE_WAS_REMOVED = "Errors.Main.no-disk-safe-or-disk-safe-was-removed-or-deleted";

    @I18NMessage(value = "No Disk Safes")
    public static final String NO_DISK_SAFES = "Labels.UI.no-disk-safes";

    @I18NMessage(value = "No eligible device with Exchange database")
    public static final String NO_ELIGIBLE_DEVICE_WITH_EXCHANGE_DATABASE = "Alerts.Main.no-eligible-device-with-exchange-database";

    @I18NMessage(value = "No eligible device with SQL Server database")
    public static final String NO_ELIGIBLE_DEVICE_WITH_SQL_SERVER_DATABASE = "Alerts.Main.no-eligible-device-with-sql-server-database";

    @I18NMessage(value = "No eligible device was found to replicate")
    public static final String NO_ELIGIBLE_DEVICES_ALERT = "Alerts.Main.no-eligible-devices-found";

    @I18NMessage(value = "No enabled policies were selected")
    public static final String NO_ENABLED_POLICIES_WERE_SELECTED = "Errors.UI.no-enabled-policies-were-selected";

    @I18NMessage(value = "No Exchange databases found")
    public static final String NO_EXCHANGE_DATABASES_FOUND = "Messages.Main.no-exchange-databases-found";

    /**
     * The shorthand form without "value =" sets the same annotation element as the other entries.
     */
    @I18NMessage("No existing agent software found.")
    public static final String NO_EXISTING_AGENT_SOFTWARE_FOUND = "Messages.no-existing-agent-software-found";

    @I18NMessage(value = "No groups")
    public static final String NO_GROUPS = "Labels.UI.no-groups";

    @I18NMessage(value = "No license found for product key")
    public static final String NO_LICENSE_FOUND_FOR_PRODUCT_KEY = "Errors.Main.no-license-found-for-product-key";

    @I18NMessage(value = "No Limit")
    public static final String NO_LIMIT = "Labels.UI.no-limit";

    @I18NMessage(value = "No locked recovery points were selected")
    public static final String NO_LOCKED_RECOVERY_POINTS_WERE_SELECTED = "Errors.UI.no-locked-recovery-points-were-selected";

    @I18NMessage(value = "No LVM Volume Groups")
    public static final String NO_LVM_VOLUME_GROUPS = "Labels.UI.no-lvm-volume-groups";

    /**
     * The text describes what happens when no merge schedule exists instead of stating that one is
     * absent. Changing it to a bare "no schedule" message would lose that explanation for the
     * user.
     */
    @I18NMessage(value = "Recovery points are being merged after a successful replication.")
    public static final String NO_MERGE_SCHEDULE = "Labels.UI.no-merge-schedule";

    /**
     * The policy value passed as {0} prints between quotes inside parentheses, for example
     * ('Daily').
     */
    @I18NMessage(value = "No merge schedule found for policy (''{0}'').")
    public static final String NO_MERGE_SCHEDULE_FOUND_FOR_POLICY = "Errors.API.no-merge-schedule-found-for-policy";

    @I18NMessage(value = "No merge schedule frequency type found for the policy.")
    public static final String NO_MERGE_SCHEDULE_FREQUENCY_TYPE_FOUND_FOR_THE_POLICY = "Messages.API.no-merge-schedule-frequency-type-found-for-the-policy";

    @I18NMessage(value = "No Message Provider Found For Object Type (''{0}'').")
    public static final String NO_MESSAGE_PROVIDER_FOR_OBJECT_TYPE = "Messages.Main.no-message-provider-for-object-type";

    @I18NMessage(value = "No new tasks since the last report")
    public static final String NO_NEW_TASKS_SINCE_THE_LAST_REPORT = "Messages.Main.no-new-tasks-since-the-last-report";

    @I18NMessage(value = "No open disk safes were selected")
    public static final String NO_OPEN_DISK_SAFES_WERE_SELECTED = "Errors.UI.no-open-disk-safes-were-selected";

    @I18NMessage(value = "No Partition Tables")
    public static final String NO_PARTITION_TABLES = "Labels.UI.no-partition-tables";

    @I18NMessage(value = "No Policies")
    public static final String NO_POLICIES = "Labels.UI.no-policies";

    @I18NMessage("No policies were selected")
    public static final String NO_POLICIES_WERE_SELECTED = "Messages.UI.no-policies-were-selected";

    @I18NMessage(value = "No Quota")
    public static final String NO_QUOTA = "Labels.UI.no-quota";

    @I18NMessage(value = "No Recovery Points")
    public static final String NO_RECOVERY_POINTS = "Labels.UI.no-recovery-points";

    @I18NMessage(value = "No recovery points found, nothing to archive")
    public static final String NO_RECOVERY_POINTS_FOUND = "Errors.Main.no-recovery-points-found";

    @I18NMessage(value = "No removable disk safes were selected")
    public static final String NO_REMOVABLE_DISK_SAFES_WERE_SELECTED = "Errors.UI.no-removable-disk-safes-were-selected";

    /**
     * The text tells the user the policy runs on demand, which is what an absent replication
     * schedule means here.
     */
    @I18NMessage(value = "Replication schedule is ON DEMAND, policy must be run manually.")
    public static final String NO_REPLICATION_SCHEDULE = "Labels.UI.no-replication-schedule";

    /**
     * The policy value passed as {0} prints between quotes inside parentheses, the same as in the
     * other policy schedule messages.
     */
    @I18NMessage(value = "No replication schedule found for disk safe verification on policy (''{0}'').")
    public static final String NO_REPLICATION_SCHEDULE_FOUND_FOR_DISK_SAFE_VERIFICATION_ON_POLICY = "Errors.API.no-replication-schedule-found-for-disk-safe-verification-on-policy";

    @I18NMessage(value = "No replication schedule found for policy (''{0}'').")
    public static final String NO_REPLICATION_SCHEDULE_FOUND_FOR_POLICY = "Errors.API.no-replication-schedule-found-for-policy";

    @I18NMessage(value = "No replication schedule frequency type found for the policy.")
    public static final String NO_REPLICATION_SCHEDULE_FREQUENCY_TYPE_FOUND_FOR_THE_POLICY = "Messages.API.no-replication-schedule-frequency-type-found-for-the-policy";

    @I18NMessage("No report found with the specified ID (''{0}'') .")
    public static final String NO_REPORT_FOUND_WITH_THE_SPECIFIED_ID = "Messages.Main.no-report-found-with-the-specified-id";

    @I18NMessage("No rows to delete")
    public static final String NO_ROWS_TO_DELETE = "Messages.Main.no-rows-to-delete";

    @I18NMessage("No rows to insert")
    public static final String NO_ROWS_TO_INSERT = "Messages.Main.no-rows-to-insert";

    @I18NMessage(value = "No SMTP server has been configured for this Backup Manager")
    public static final String NO_SMTP_SERVER_HAS_BEEN_CONFIGURED_FOR_THIS_CDP_SERVER = "Errors.Main.no-smtp-server-has-been-configured-for-this-cdp-server";

    @I18NMessage(value = "No Software RAID Arrays")
    public static final String NO_SOFTWARE_RAID_ARRAYS = "Labels.UI.no-software-raid-arrays";

    @I18NMessage(value = "No SQL Server databases found")
    public static final String NO_SQL_SERVER_DATABASES_FOUND = "Messages.Main.no-sql-server-databases-found";

    @I18NMessage(value = "No Sub-users")
    public static final String NO_SUB_USERS = "Labels.UI.no-sub-users";

    /**
     * The comma sits inside the quotes, so a device named X reads as device 'X,' followed by the
     * skipping notice. Moving the comma outside the doubled quotes changes the punctuation but not
     * the argument.
     */
    @I18NMessage(value = "No supported filesystem found on device ''{0},'' skipping filesystem check")
    public static final String NO_SUPPORTED_FILESYSTEM_FOUND_ON_DEVICE = "Messages.Main.no-supported-filesystem-found-on-device-skipping-filesystem-check";

    @I18NMessage(value = "No Swap Devices")
    public static final String NO_SWAP_DEVICES = "Labels.UI.no-swap-devices";

    @I18NMessage(value = "No tasks need cleaning")
    public static final String NO_TASKS_NEED_CLEANING = "Messages.Main.no-tasks-need-cleaning";

    @I18NMessage(value = "No users")
    public static final String NO_USERS = "Labels.UI.no-users";

    @I18NMessage(value = "No vacuumable disk safes were selected")
    public static final String NO_VACUUMABLE_DISK_SAFES_WERE_SELECTED = "Errors.UI.no-vacuumable-disk-safes-were-selected";

    @I18NMessage(value = "No valid recipients for report")
    public static final String NO_VALID_RECEIPIENTS_FOR_REPORT = "Errors.Main.no-valid-receipients-for-report";

    /**
     * {0} is the attribute name and prints between single quotes, because of the doubled quote
     * escape.
     */
    @I18NMessage("Attribute ''{0}'' does not have a validation signature")
    public static final String NO_VALIDATION_SIGNATURE_FOR_VOLUME_ATTRIBUTE = "Errors.Volume.no-validation-signature-for-volume-attribute";

    /**
     * As with NO_REPLICATION_SCHEDULE, the text explains that verification runs on demand when
     * there is no schedule.
     */
    @I18NMessage(value = "Verification schedule is ON DEMAND, verification must be run manually.")
    public static final String NO_VERIFICATION_SCHEDULE_FOR_DISK_SAFE = "Labels.UI.no-verification-schedule-for-disk-safe";

    @I18NMessage(value = "No Volumes")
    public static final String NO_VOLUMES = "Labels.UI.no-volumes";

    @I18NMessage(value = "Non-Heap")
    public static final String NON_HEAP = "Labels.UI.non-heap";

    /**
     * The whole pattern is the single argument, so text that is already formatted or not
     * translated can pass through this key unchanged. The argument is inserted as text and is not
     * parsed as a pattern itself, so any quotes or braces inside it print as they are.
     */
    @I18NMessage(value = "{0}")
    public static final String NON_I18N_MSG = "Messages.Main.non-i18n-msg";

    @I18NMessage(value = "None")
    public static final String NONE = "Labels.UI.none";

    /**
     * This key differs from NO_DEVICES_SELECTED only in its first segment, Errors against Alerts.
     * That prefix is all that keeps the two keys distinct, so it must stay if either is edited.
     */
    @I18NMessage(value = "The disk safe is configured to select specific devices to replicate, but none have been selected")
    public static final String NONE_HAVE_BEEN_SELECTED = "Errors.Main.no-devices-selected";

    /**
     * Arguments are positional: {0} is the allocated count, {1} the failed count and {2} the sent
     * count. For example, 100, 2 and 90 read "100 blocks were allocated, and 2 blocks failed, but
     * only 90 blocks were sent to the agent." Callers must pass the counts in that order.
     */
    @I18NMessage(value = "Not all of the allocated blocks were properly sent. {0} blocks were allocated, and {1} blocks failed, but only {2} blocks were sent to the agent.")
    public static final String NOT_ALL_ALLOCATED_BLOCKS_SENT = "Messages.Main.not-all-allocated-blocks-sent-during-bmr";

    @I18NMessage(value = "One or more databases might not be in a consistent state. Please check the logs for more details")
    public static final String NOT_ALL_DATABASES_BACKED_UP_WILL_BE_IN_A_CONSISTENT_STATE = "Messages.Main.not-all-databases-backed-up-will-be-in-a-consistent-state";

    @I18NMessage(value = "Not all recovery points were merged successfully")
    public static final String NOT_ALL_RECOVERY_POINTS_WERE_MERGED_SUCCESSFULLY = "Errors.Main.not-all-recovery-points-were-merged-successfully";

    @I18NMessage("Not Allowed")
    public static final String NOT_ALLOWED = "Messages.UI.not-allowed";

    @I18NMessage(value = "N/A")
    public static final String NOT_APPLICABLE = "Labels.UI.not-applicable";

    @I18NMessage(value = "Not Backing Up")
    public static final String NOT_BACKING_UP = "Labels.UI.not-backing-up";

    @I18NMessage(value = "Not connected to instance")
    public static final String NOT_CONNECTED_TO_INSTANCE = "Messages.DB.not-connected-to-instance";

    @I18NMessage(value = "Not enough usable space on partition")
    public static final String NOT_ENOUGH_USABLE_SPACE = "Errors.Main.not-enough-usable-space";

    @I18NMessage(value = "Not Found")
    public static final String NOT_FOUND = "Labels.UI.not-found";

    @I18NMessage(value = "[Not Mounted]")
    public static final String NOT_MOUNTED = "Labels.UI.not-mounted";

    @I18NMessage(value = "Not OK")
    public static final String NOT_OK = "Labels.UI.not-ok";

    @I18NMessage("Not Refreshing Disabled Backup Manager ''{0}''")
    public static final String NOT_REFRESHING_DISABLED_CDP = "Messages.UI.not_refreshing-disabled-cdp";

    @I18NMessage(value = "Skipping NTFS ACLs")
    public static final String NOT_RESTORING_NTFS_ACLS = "Messages.Main.not-restoring-ntfs-acls";

    @I18NMessage(value = "Not Sending To Backup Manager")
    public static final String NOT_SENDING_TO_CDP = "Messages.not-sending-to-cdp";

    /**
     * {0} is the user and prints between single quotes.
     */
    @I18NMessage("Not setting cookie for user ''{0}''")
    public static final String NOT_SETTING_COOKIE_FOR_USER = "Messages.not-setting-cookie-for-user";

    @I18NMessage(value = "Server Backup version does not support this operation")
    public static final String NOT_SUPPORTED_IN_CDP_VERSION = "Messages.UI.not-supported-in-cdp-version";

    @I18NMessage(value = "Trial License - NO")
    public static final String NOT_TRIAL_LICENSE_MESSAGE = "Messages.Main.not-trial-license";

    @I18NMessage(value = "Note")
    public static final String NOTE = "Messages.UI.note";

    @I18NMessage(value = "Notes for Windows Dynamic Disks and Software RAID")
    public static final String NOTES_FOR_WINDOWS_DYNAMIC_DISKS_AND_SOFTWARE_RAID = "Messages.UI.notes-for-windows-dynamic-disks-and-software-raid";

    @I18NMessage(value = "November")
    public static final String NOVEMBER = "Labels.UI.november";

    /**
     * These are readable labels for Windows NT status names, one per NT_STATUS_ constant. These
     * keys have only the "Messages." prefix with no area segment, which sets them apart from the
     * "Messages.Main." and "Messages.UI." keys.
     */
    @I18NMessage(value = "Access Denied")
    public static final String NT_STATUS_ACCESS_DENIED = "Messages.nt-status-access-denied";

    @I18NMessage(value = "Access Violation")
    public static final String NT_STATUS_ACCESS_VIOLATION = "Messages.nt-status-access-violation";

    @I18NMessage(value = "Account Disabled")
    public static final String NT_STATUS_ACCOUNT_DISABLED = "Messages.nt-status-account-disabled";

    @I18NMessage(value = "Account Locked Out")
    public static final String NT_STATUS_ACCOUNT_LOCKED_OUT = "Messages.nt-status-account-locked-out";

    @I18NMessage(value = "Account Restriction")
    public static final String NT_STATUS_ACCOUNT_RESTRICTION = "Messages.nt-status-account-restriction";

    @I18NMessage(value = "Bad Network Name")
    public static final String NT_STATUS_BAD_NETWORK_NAME = "Messages.nt-status-bad-network-name";

    @I18NMessage(value = "Buffer Too Small")
    public static final String NT_STATUS_BUFFER_TOO_SMALL = "Messages.nt-status-buffer-too-small";

    @I18NMessage(value = "Cannot Delete")
    public static final String NT_STATUS_CANNOT_DELETE = "Messages.nt-status-cannot-delete";

    @I18NMessage(value = "Cant Access Domain Info")
    public static final String NT_STATUS_CANT_ACCESS_DOMAIN_INFO = "Messages.nt-status-cant-access-domain-info";

    @I18NMessage(value = "Delete Pending")
    public static final String NT_STATUS_DELETE_PENDING = "Messages.nt-status-delete-pending";

    @I18NMessage(value = "Duplicate Name")
    public static final String NT_STATUS_DUPLICATE_NAME = "Messages.nt-status-duplicate-name";

    @I18NMessage(value = "File Is A Directory")
    public static final String NT_STATUS_FILE_IS_A_DIRECTORY = "Messages.nt-status-file-is-a-directory";

    @I18NMessage(value = "Instance Not Available")
    public static final String NT_STATUS_INSTANCE_NOT_AVAILABLE = "Messages.nt-status-instance-not-available";

    @I18NMessage(value = "Invalid Computer Name")
    public static final String NT_STATUS_INVALID_COMPUTER_NAME = "Messages.nt-status-invalid-computer-name";

    @I18NMessage(value = "Invalid Handle")
    public static final String NT_STATUS_INVALID_HANDLE = "Messages.nt-status-invalid-handle";

    @I18NMessage(value = "Invalid Info Class")
    public static final String NT_STATUS_INVALID_INFO_CLASS = "Messages.nt-status-invalid-info-class";

    @I18NMessage(value = "Invalid Logon Hours")
    public static final String NT_STATUS_INVALID_LOGON_HOURS = "Messages.nt-status-invalid-logon-hours";

    @I18NMessage(value = "Invalid Parameter")
    public static final String NT_STATUS_INVALID_PARAMETER = "Messages.nt-status-invalid-parameter";

    @I18NMessage(value = "Invalid Pipe State")
    public static final String NT_STATUS_INVALID_PIPE_STATE = "Messages.nt-status-invalid-pipe-state";

    @I18NMessage(value = "Invalid Sid")
    public static final String NT_STATUS_INVALID_SID = "Messages.nt-status-invalid-sid";

    @I18NMessage(value = "Invalid Workstation")
    public static final String NT_STATUS_INVALID_WORKSTATION = "Messages.nt-status-invalid-workstation";

    @I18NMessage(value = "Io Reparse Tag Not Handled")
    public static final String NT_STATUS_IO_REPARSE_TAG_NOT_HANDLED = "Messages.nt-status-io-reparse-tag-not-handled";

    @I18NMessage(value = "Logon Failure")
    public static final String NT_STATUS_LOGON_FAILURE = "Messages.nt-status-logon-failure";

    @I18NMessage(value = "Logon Type Not Granted")
    public static final String NT_STATUS_LOGON_TYPE_NOT_GRANTED = "Messages.nt-status-logon-type-not-granted";

    @I18NMessage(value = "More Processing Required")
    public static final String NT_STATUS_MORE_PROCESSING_REQUIRED = "Messages.nt-status-more-processing-required";

    @I18NMessage(value = "Network Access Denied")
    public static final String NT_STATUS_NETWORK_ACCESS_DENIED = "Messages.nt-status-network-access-denied";

    @I18NMessage(value = "Network Name Deleted")
    public static final String NT_STATUS_NETWORK_NAME_DELETED = "Messages.nt-status-network-name-deleted";

    @I18NMessage(value = "No Logon Servers")
    public static final String NT_STATUS_NO_LOGON_SERVERS = "Messages.nt-status-no-logon-servers";

    @I18NMessage(value = "No Such Alias")
    public static final String NT_STATUS_NO_SUCH_ALIAS = "Messages.nt-status-no-such-alias";

    @I18NMessage(value = "No Such Device")
    public static final String NT_STATUS_NO_SUCH_DEVICE = "Messages.nt-status-no-such-device";

    @I18NMessage(value = "No Such Domain")
    public static final String NT_STATUS_NO_SUCH_DOMAIN = "Messages.nt-status-no-such-domain";

    @I18NMessage(value = "No Such File")
    public static final String NT_STATUS_NO_SUCH_FILE = "Messages.nt-status-no-such-file";

    @I18NMessage(value = "No Such User")
    public static final String NT_STATUS_NO_SUCH_USER = "Messages.nt-status-no-such-user";

    @I18NMessage(value = "No Trust Sam Account")
    public static final String NT_STATUS_NO_TRUST_SAM_ACCOUNT = "Messages.nt-status-no-trust-sam-account";

    @I18NMessage(value = "Nologon Workstation Trust Account")
    public static final String NT_STATUS_NOLOGON_WORKSTATION_TRUST_ACCOUNT = "Messages.nt-status-nologon-workstation-trust-account";

    @I18NMessage(value = "None Mapped")
    public static final String NT_STATUS_NONE_MAPPED = "Messages.nt-status-none-mapped";

    @I18NMessage(value = "Not A Directory")
    public static final String NT_STATUS_NOT_A_DIRECTORY = "Messages.nt-status-not-a-directory";

    /**
     * This has the same text as NOT_FOUND but is a separate key in the NT status group, so the two
     * can be translated independently.
     */
    @I18NMessage(value = "Not Found")
    public static final String NT_STATUS_NOT_FOUND = "Messages.nt-status-not-found";

    @I18NMessage(value = "Not Implemented")
    public static final String NT_STATUS_NOT_IMPLEMENTED = "Messages.nt-status-not-implemented";

    @I18NMessage(value = "Object Name Collision")
    public static final String NT_STATUS_OBJECT_NAME_COLLISION = "Messages.nt-status-object-name-collision";

    @I18NMessage(value = "Object Name Invalid")
    public static final String NT_STATUS_OBJECT_NAME_INVALID = "Messages.nt-status-object-name-invalid";

    @I18NMessage(value = "Object Name Not Found")
    public static final String NT_STATUS_OBJECT_NAME_NOT_FOUND = "Messages.nt-status-object-name-not-found";

    @I18NMessage(value = "Object Path Invalid")
    public static final String NT_STATUS_OBJECT_PATH_INVALID = "Messages.nt-status-object-path-invalid";

    @I18NMessage(value = "Object Path Not Found")
    public static final String NT_STATUS_OBJECT_PATH_NOT_FOUND = "Messages.nt-status-object-path-not-found";

    @I18NMessage(value = "Object Path Syntax Bad")
    public static final String NT_STATUS_OBJECT_PATH_SYNTAX_BAD = "Messages.nt-status-object-path-syntax-bad";

    @I18NMessage(value = "Ok")
    public static final String NT_STATUS_OK = "Messages.nt-status-ok";

    @I18NMessage(value = "Password Expired")
    public static final String NT_STATUS_PASSWORD_EXPIRED = "Messages.nt-status-password-expired";

    @I18NMessage(value = "Password Must Change")
    public static final String NT_STATUS_PASSWORD_MUST_CHANGE = "Messages.nt-status-password-must-change";

    @I18NMessage(value = "Path Not Covered")
    public static final String NT_STATUS_PATH_NOT_COVERED = "Messages.nt-status-path-not-covered";

    @I18NMessage(value = "Pipe Broken")
    public static final String NT_STATUS_PIPE_BROKEN = "Messages.nt-status-pipe-broken";

    @I18NMessage(value = "Pipe Busy")
    public static final String NT_STATUS_PIPE_BUSY = "Messages.nt-status-pipe-busy";

    @I18NMessage(value = "Pipe Closing")
    public static final String NT_STATUS_PIPE_CLOSING = "Messages.nt-status-pipe-closing";

    @I18NMessage(value = "Pipe Disconnected")
    public static final String NT_STATUS_PIPE_DISCONNECTED = "Messages.nt-status-pipe-disconnected";

    @I18NMessage(value = "Pipe Listening")
    public static final String NT_STATUS_PIPE_LISTENING = "Messages.nt-status-pipe-listening";

    @I18NMessage(value = "Pipe Not Available")
    public static final String NT_STATUS_PIPE_NOT_AVAILABLE = "Messages.nt-status-pipe-not-available";

    @I18NMessage(value = "Port Disconnected")
    public static final String NT_STATUS_PORT_DISCONNECTED = "Messages.nt-status-port-disconnected";

    @I18NMessage(value = "Request Not Accepted")
    public static final String NT_STATUS_REQUEST_NOT_ACCEPTED = "Messages.nt-status-request-not-accepted";

    @I18NMessage(value = "Sharing Violation")
    public static final String NT_STATUS_SHARING_VIOLATION = "Messages.nt-status-sharing-violation";

    @I18NMessage(value = "Trusted Domain Failure")
    public static final String NT_STATUS_TRUSTED_DOMAIN_FAILURE = "Messages.nt-status-trusted-domain-failure";

    @I18NMessage(value = "Unsuccessful")
    public static final String NT_STATUS_UNSUCCESSFUL = "Messages.nt-status-unsuccessful";

    @I18NMessage(value = "User Exists")
    public static final String NT_STATUS_USER_EXISTS = "Messages.nt-status-user-exists";

    @I18NMessage(value = "Wrong Password")
    public static final String NT_STATUS_WRONG_PASSWORD = "Messages.nt-status-wrong-password";

    @I18NMessage(value = "NTFS")
    public static final String NTFS = "Labels.UI.ntfs";

    @I18NMessage(value = "NTFS Inode with no Standard Information attribute")
    public static final String NTFS_INODE_WITH_NO_SI_ATTRIBUTE = "Errors.Blockstore.ntfs-inode-with-no-standard-information-attr";

    /**
     * This has the same text as NTFS but is keyed under Metadata instead of UI, so each context
     * can be translated on its own.
     */
    @I18NMessage(value = "NTFS")
    public static final String NTFS_STRING = "Messages.Metadata.ntfs";

    @I18NMessage("Null file name error")
    public static final String NULL_FILE_NAME_ERROR = "Errors.Main.error-null-file-name";

    @I18NMessage("Null or empty object received.")
    public static final String NULL_OR_EMPTY_VALUE = "Errors.API.null-or-empty-value";

    /**
     * {0} is the number being returned and {1} is the limit. For example, 600 and 500 read "Trying
     * to return 600 when only 500 can be returned."
     */
    @I18NMessage("Number of agent being returned is more than what can be returned. Trying to return {0} when only {1} can be returned")
    public static final String NUMBER_OF_AGENTS_BEING_RETURNED_IS_MORE_THNA_WHAT_CAN_BE_RETURNED = "Messages.Main.number-of-agents-being-returned-is-more-than-what-can-be-returned";
}
