package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

/**
 * Each constant's value is the key that message bundles are looked up by, and the annotation gives
 * the default English text for that key. Fields in an interface are implicitly public static
 * final, so the modifiers add nothing. Keys must stay unique and unchanged, because every
 * translated bundle is indexed by them.
 */
public interface I18NStrings {
	/**
	 * A delta quota counts only the stored data, while the on-disk size quota below also counts
	 * disk safe overhead. So for the same volume the on-disk figure is never smaller than the
	 * delta figure.
	 */
	@I18NMessage("A \"delta quota\" uses the size of the volume's disk safes stored data to determine whether the volume is at capacity. This will not include any disk safe overhead.")
	public static final String VOLUME_DELTA_QUOTA_TOOLTIP = "Messages.UI.Tooltips.volume-delta-quota-tooltip";
	@I18NMessage("Volume deltas has been reached to specified quota")
	public static final String VOLUME_DELTAS_REACHED_TO_QUOTA = "Messages.UI.volume-deltas-reached-to-quota";
	/**
	 * The tooltip states that a description may be empty but must differ from other volumes'
	 * descriptions. If that rule changes, this text and its translations need to change too.
	 */
	@I18NMessage("The volume description is a longer string describing the content of the volume. It can be empty, but cannot be the same as any other volume's description.")
	public static final String VOLUME_DESCRIPTION_TOOLTIP = "Messages.UI.Tooltips.volume-description-tooltip";
	/**
	 * This text takes one argument, placed after "for". Passing none leaves the literal {0} in the
	 * output.
	 */
	@I18NMessage("Volume Details for {0}")
	public static final String VOLUME_DETAILS_FOR = "Labels.UI.volume-details-for";
	@I18NMessage("An \"on disk size quota\" uses the size of the volume's disk safes on disk to determine whether the volume is at capacity. This will include the disk safe's overhead in addition to the size of the stored data.")
	public static final String VOLUME_DISK_SIZE_QUOTA_TOOLTIP = "Messages.UI.Tooltips.volume-disk-size-quota-tooltip";
	@I18NMessage("The groups assigned to the volume indicate which groups can create and view disk safes in the volume. All users in the group will be able to use the volume.")
	public static final String VOLUME_GROUPS_TOOLTIP = "Messages.UI.Tooltips.volume-groups-tooltip";
	@I18NMessage("Volume Hard Quota Exceeded")
	public static final String VOLUME_HARD_QUOTA_EXCEEDED = "Labels.Main.volume-hard-quota-exceeded";
	@I18NMessage("Volume hard quota has been reached")
	public static final String VOLUME_HARD_QUOTA_HAS_BEEN_REACHED = "Messages.Main.volume-hard-quota-has-been-reached";
	/**
	 * The hard quota makes tasks fail with errors, whereas the soft quota only produces warnings.
	 * Texts for the two must not be swapped.
	 */
	@I18NMessage("The hard quota is a threshold that if crossed will cause tasks to generate error messages and terminate because the volume has reached capacity.")
	public static final String VOLUME_HARD_QUOTA_TOOLTIP = "Messages.UI.Tooltips.volume-hard-quota-tooltip";
	@I18NMessage("Volume has reached its hard quota")
	public static final String VOLUME_HAS_REACHED_ITS_HARD_QUOTA = "Messages.UI.volume-has-reached-its-hard-quota";
	@I18NMessage("Volume ID is not provided.")
	public static final String VOLUME_ID_IS_NOT_PROVIDED = "Messages.API.volume-id-is-not-provided";
	@I18NMessage("Volume ID not found")
	public static final String VOLUME_ID_NOT_FOUND = "Messages.API.volume-id-not-found";
	@I18NMessage("Volume ID should not be set for a new volume.")
	public static final String VOLUME_ID_SHOULD_NOT_BE_SET_FOR_A_NEW_VOLUME = "Messages.API.volume-id-should-not-be-set-for-a-new-volume";
	@I18NMessage("The volume interface is not supported in this product.")
	public static final String VOLUME_INTERFACE_IS_NOT_SUPPORTED = "Messages.API.volume-interface-is-not-supported";
	@I18NMessage("Volume is exceeding its soft quota")
	public static final String VOLUME_IS_EXCEEDING_ITS_SOFT_QUOTA = "Messages.UI.volume-is-exceeding-its-soft-quota";
	@I18NMessage("Volume is null")
	public static final String VOLUME_IS_NULL = "Errors.DiskSafe.volume-is-null";
	@I18NMessage("Volume is OK")
	public static final String VOLUME_IS_OK = "Messages.UI.volume-is-ok";
	@I18NMessage("Volume Name")
	public static final String VOLUME_NAME = "Labels.UI.volume-name";
	@I18NMessage("Volume name cannot be empty")
	public static final String VOLUME_NAME_CANNOT_BE_EMPTY = "Messages.UI.volume-name-cannot-be-empty";
	/**
	 * The tooltip states that a volume name is required and unique. VOLUME_NAME_CANNOT_BE_EMPTY
	 * gives the matching message when the first half of that rule is not met.
	 */
	@I18NMessage("The volume name is a short string identifying the volume. It must be defined and cannot be the same as any other volume's name.")
	public static final String VOLUME_NAME_TOOLTIP = "Messages.UI.Tooltips.volume-name-tooltip";
	@I18NMessage("Volume not found")
	public static final String VOLUME_NOT_FOUND = "Messages.API.volume-not-found";
	/**
	 * The eight VOLUME_ON_X texts are alternatives. They differ only in whether a quota, groups,
	 * users or both are mentioned, so the caller picks the one whose placeholders match the values
	 * it has. Under MessageFormat an extra argument is ignored, and a missing one leaves its
	 * placeholder, such as {1}, in the output.
	 */
	@I18NMessage("Volume on {0} with no quota and no restricted permissions")
	public static final String VOLUME_ON_X_WITH_NO_QUOTA_AND_NO_RESTRICTED_PERMISSIONS = "Messages.volume-on-x-with-no-quota-and-no-restricted-permissions";
	@I18NMessage("Volume on {0} with no quota and restricted to {1} groups")
	public static final String VOLUME_ON_X_WITH_NO_QUOTA_AND_RESTRICTED_TO_Y_GROUPS = "Messages.volume-on-x-with-no-quota-and-restricted-to-y-groups";
	@I18NMessage("Volume on {0} with no quota and restricted to {1} groups + {2} users")
	public static final String VOLUME_ON_X_WITH_NO_QUOTA_AND_RESTRICTED_TO_Y_GROUPS_PLUS_Z_USERS = "Messages.volume-on-x-with-no-quota-and-restricted-to-y-groups-plus-z-users";
	@I18NMessage("Volume on {0} with no quota and restricted to {1} users")
	public static final String VOLUME_ON_X_WITH_NO_QUOTA_AND_RESTRICTED_TO_Y_USERS = "Messages.volume-on-x-with-no-quota-and-restricted-to-y-users";
	/**
	 * The key reads "with-y-quota" while the constant reads "quota of y". Renaming the constant
	 * affects only Java callers. Editing the key would detach every existing translation.
	 */
	@I18NMessage("Volume on {0} with quota of {1} and no restricted permissions")
	public static final String VOLUME_ON_X_WITH_QUOTA_OF_Y_AND_NO_RESTRICTED_PERMISSIONS = "Messages.volume-on-x-with-y-quota-and-no-restricted-permissions";
	@I18NMessage("Volume on {0} with quota of {1} and restricted to {2} groups")
	public static final String VOLUME_ON_X_WITH_QUOTA_OF_Y_AND_RESTRICTED_TO_Z_GROUPS = "Messages.volume-on-x-with-quota-of-y-and-restricted-to-z-groups";
	/**
	 * This text takes four arguments in order: location, quota, group count, user count. For
	 * ("/backups", "10 GB", 3, 2) it renders: Volume on /backups with quota of 10 GB and
	 * restricted to 3 groups + 2 users.
	 */
	@I18NMessage("Volume on {0} with quota of {1} and restricted to {2} groups + {3} users")
	public static final String VOLUME_ON_X_WITH_QUOTA_OF_Y_AND_RESTRICTED_TO_Z_GROUPS_PLUS_ZZ_USERS = "Messages.volume-on-x-with-quota-of-y-and-restricted-to-z-groups-plus-zz-users";
	@I18NMessage("Volume on {0} with quota of {1} and restricted to {2} users")
	public static final String VOLUME_ON_X_WITH_QUOTA_OF_Y_AND_RESTRICTED_TO_Z_USERS = "Messages.volume-on-x-with-quota-of-y-and-restricted-to-z-users";
	@I18NMessage("Volume Path")
	public static final String VOLUME_PATH = "Labels.UI.volume-path";
	@I18NMessage("The volume path is a path on the Backup Manager where this volume will reside. All disk safes assigned to this volume will be created as a subdirectory of this path.")
	public static final String VOLUME_PATH_TOOLTIP = "Messages.UI.Tooltips.volume-path-tooltip";
	@I18NMessage("Volume Shadow Copy Writer Tip")
	public static final String VOLUME_SHADOW_COPY_WRITER_TIP = "Labels.UI.volume-shadow-copy-writer-tip";
	@I18NMessage("Volume Size")
	public static final String VOLUME_SIZE = "Labels.Main.volume-size";
	@I18NMessage("Volume size on disk has been reached to specified quota")
	public static final String VOLUME_SIZE_ON_DISK_REACHED_TO_QUOTA = "Messages.UI.volume-size-on-disk-reached-to-quota";
	@I18NMessage("Volume Soft Quota Exceeded")
	public static final String VOLUME_SOFT_QUOTA_EXCEEDED = "Labels.Main.volume-soft-quota-exceeded";
	/**
	 * The constant says "has been reached" but the displayed text says "near quota limit". This
	 * fits the soft quota being the warning threshold that comes before capacity. Only the text is
	 * shown to users.
	 */
	@I18NMessage("Volume is near quota limit")
	public static final String VOLUME_SOFT_QUOTA_HAS_BEEN_REACHED = "Errors.Main.volume-soft-quota-has-been-reached";
	@I18NMessage("The soft quota is a threshold that if crossed will cause tasks to generate warning messages indicating the volume is approaching capacity.")
	public static final String VOLUME_SOFT_QUOTA_TOOLTIP = "Messages.UI.Tooltips.volume-soft-quota-tooltip";
	@I18NMessage("Volume state is currently unknown")
	public static final String VOLUME_STATE_IS_CURRENTLY_UNKNOWN = "Messages.UI.volume-state-is-currently-unknown";
	/**
	 * The doubled single quotes around {0} each print as one literal quote under MessageFormat
	 * rules. For a volume named vol1 the text reads: Could not delete volume 'vol1,' volume still
	 * contains disk safes. A lone single quote would start a quoted run, and {0} would then not be
	 * replaced.
	 */
	@I18NMessage("Could not delete volume ''{0},'' volume still contains disk safes")
	public static final String VOLUME_STILL_CONTAINS_DISK_SAFES = "Errors.Volume.volume-still-contains-disk-safes";
	@I18NMessage("The users assigned to the volume indicate which users can create and view disk safes in the volume.")
	public static final String VOLUME_USERS_TOOLTIP = "Messages.UI.Tooltips.volume-users-tooltip";
	@I18NMessage("Volume {0}")
	public static final String VOLUME_X = "Messages.volume-x";
	@I18NMessage("Volumes")
	public static final String VOLUMES = "Labels.UI.volumes";
	@I18NMessage("Volumes are disabled in the current product configuration.")
	public static final String VOLUMES_ARE_DISABLED_IN_THE_CURRENT_PRODUCT_CONFIGURATION = "Messages.API.volumes-are-disabled-in-the-current-product-configuration";
	/**
	 * The text names a product edition while the key says "advanced-edition". The key stays as
	 * written even if the displayed edition name changes.
	 */
	@I18NMessage("Volumes are not supported in Server Backup Advanced.")
	public static final String VOLUMES_ARE_NOT_SUPPORTED_IN_ADVANCED_EDITION = "Messages.API.volumes-are-not-supported-in-advanced-edition";
	@I18NMessage("Volumes at hard quota")
	public static final String VOLUMES_AT_HARD_QUOTA = "Labels.UI.volumes-at-hard-quota";
	@I18NMessage("Volumes can only be updated by super and power-users.")
	public static final String VOLUMES_CAN_ONLY_BE_UPDATED_BY_SUPER_AND_POWER_USERS = "Messages.API.volumes-can-only-be-updated-by-super-and-power-users";
	@I18NMessage("Volumes Enabled")
	public static final String VOLUMES_ENABLED = "Labels.UI.volumes-enabled";
	/**
	 * The key ends in "by-cdp" while the text names the Backup Manager. Lookups match the key
	 * exactly, so it stays as written.
	 */
	@I18NMessage("Volumes not support by Backup Manager")
	public static final String VOLUMES_NOT_SUPPORTED_BY_CDP = "Errors.Volume.volumes-not-supported-by-cdp";
	@I18NMessage("Volumes OK")
	public static final String VOLUMES_OK = "Labels.UI.volumes-ok";
	@I18NMessage("Volumes over soft quota")
	public static final String VOLUMES_OVER_SOFT_QUOTA = "Labels.UI.volumes-over-soft-quota";
	@I18NMessage("Volumes that are in an unknown state")
	public static final String VOLUMES_THAT_ARE_IN_AN_UNKNOWN_STATE = "Labels.UI.volumes-that-are-in-an-unknown-state";
	@I18NMessage("VSS document file is corrupt")
	public static final String VSS_DOC_FILE_IS_CORRUPT = "Errors.Main.vss-doc-file-is-corrupt";
	@I18NMessage("Wait for Initial Replica")
	public static final String WAIT_FOR_INITIAL_REPLICA_TO_COMPLETE = "Labels.UI.wait-for-initial-replica-to-complete";
	@I18NMessage("Waiting")
	public static final String WAITING = "Labels.UI.waiting";
	@I18NMessage("Waiting for agent to accept request")
	public static final String WAITING_FOR_AGENT_TO_ACCEPT_REQUEST = "Messages.Main.waiting-for-agent-to-accept-request";
	/**
	 * The constant name speaks of replication, while the displayed text speaks of confirming a
	 * backup. Search by the text or the key, not the constant name, when tracing what a user saw.
	 */
	@I18NMessage("Waiting for agent to confirm backup complete")
	public static final String WAITING_FOR_AGENT_TO_FINISH_REPLICATION = "Messages.Main.waiting-for-agent-to-finish-replication";
	@I18NMessage("Waiting for the agent to send default excludes")
	public static final String WAITING_FOR_AGENT_TO_SEND_IMPLICIT_EXCLUDES = "Messages.Main.waiting-for-agent-send-implicit-excludes";
	/**
	 * This key starts with "Error." rather than "Errors.". The prefix is part of the key and is
	 * matched as written.
	 */
	@I18NMessage("Waiting for agent to update partition table")
	public static final String WAITING_FOR_AGENT_TO_UPDATE_PARTITION_TABLE = "Error.Main.waiting-for-agent-to-update-partition-table";
	@I18NMessage("Waiting for agent to begin sending deltas")
	public static final String WAITING_FOR_FIRST_DELTAS_FROM_AGENT = "Messages.Main.waiting-for-first-deltas-from-agent";
	@I18NMessage("Waiting for agent to begin sending sectors")
	public static final String WAITING_FOR_FIRST_SECTORS_FROM_AGENT = "Messages.Main.waiting-for-first-sectors-from-agent";
	@I18NMessage("Waiting for remaining file restoration information")
	public static final String WAITING_FOR_REMAINING_FILE_RESTORATION_INFORMATION = "Messages.Main.waiting-for-remaining-file-restoration-information";
	@I18NMessage("Waiting for response from agent")
	public static final String WAITING_FOR_RESPONSE_FROM_AGENT = "Messages.Main.waiting-for-response-from-agent";
	@I18NMessage("Waiting for server to reboot...")
	public static final String WAITING_FOR_SERVER_TO_REBOOT = "Messages.waiting-for-server-to-reboot";
	@I18NMessage("Waiting for Task History Import to complete...")
	public static final String WAITING_FOR_TASK_HISTORY_IMPORT_TO_COMPLETE = "Messages.Main.waiting-for-task-history-import-to-complete";
	@I18NMessage("Waiting on disk safe and agent lock")
	public static final String WAITING_ON_DISK_SAFE_AND_AGENT_LOCK = "Messages.Main.waiting-on-disk-safe-and-agent-lock";
	@I18NMessage("Waiting on disk safe lock")
	public static final String WAITING_ON_DISK_SAFE_LOCK = "Messages.Main.waiting-on-disk-safe-lock";
	@I18NMessage("Waiting to be able to connect to agent")
	public static final String WAITING_TO_BE_ABLE_TO_CONNECT_TO_AGENT = "Messages.waiting-to-be-able-to-connect-to-agent";
	@I18NMessage("Warn")
	public static final String WARN = "Labels.UI.warn";
	@I18NMessage("Warning")
	public static final String WARNING = "Labels.UI.warning";
	@I18NMessage("WARNING! All data on selected device will be lost!")
	public static final String WARNING_ALL_DATA_ON_SELECTED_DEVICE_WILL_BE_LOST = "Labels.UI.warning-all-data-on-selected-device-will-be-lost";
	/**
	 * This text is a row of asterisks with no words. It carries nothing to translate and works
	 * only as a line of characters.
	 */
	@I18NMessage("******************************************************************************************")
	public static final String WARNING_ATTENTION = "Messages.Main.warning-attention";
	@I18NMessage("Warning! The control panel you are attempting to login to is not currently associated with a disk safe.")
	public static final String WARNING_THE_CONTROL_PANEL_YOU_ARE_ATTEMPTING_TO_LOGIN_TO_IS_NOT_CURRENTLY_ASSOCIATED_WITH_A_DISK_SAFE = "Messages.UI.warning-the-control-panel-you-are-attempting-to-login-to-is-not-currently-associated-with-a-disk-safe";
	@I18NMessage("Warning! The control panel you are attempting to login to is not currently associated with an agent.")
	public static final String WARNING_THE_CONTROL_PANEL_YOU_ARE_ATTEMPTING_TO_LOGIN_TO_IS_NOT_CURRENTLY_ASSOCIATED_WITH_AN_AGENT = "Messages.UI.warning-the-control-panel-you-are-attempting-to-login-to-is-not-currently-associated-with-an-agent";
	@I18NMessage("Warning! You are attempting to use an invalid control panel ID to login.")
	public static final String WARNING_YOU_ARE_ATTEMPTING_TO_USE_AN_INVALID_CONTROL_PANEL_ID_TO_LOGIN = "Messages.UI.warning-you-are-attempting-to-use-an-invalid-control-panel-id-to-login";
	@I18NMessage("Warnings")
	public static final String WARNINGS = "Labels.UI.warnings";
	@I18NMessage("Warnings encountered during verify Exchange database")
	public static final String WARNINGS_ENCOUNTERED_DURING_VERIFY_EXCHANGE_DATABASE = "Errors.Main.warnings-encountered-during-verify-exchange-database";
	@I18NMessage("We can try to do that now if you give us an administrative username and password for the server.")
	public static final String WE_CAN_TRY_TO_DO_THAT_NOW_IF_YOU_GIVE_US_AN_ADMINISTRATIVE_USERNAME_AND_PASSWORD_FOR_THE_SERVER = "Messages.we-can-try-to-do-that-now-if-you-give-us-an-administrative-username-and-password-for-the-server";
	@I18NMessage("We need to create a disk safe to store the backups for your new server.")
	public static final String WE_NEED_TO_CREATE_DISK_SAFE_TO_STORE_THE_BACKUPS_FOR_YOUR_NEW_SERVER = "Messages.we-need-to-create-a-disk-safe-to-store-the-backups-for-your-new-server";
	@I18NMessage("We need to keep your backups somewhere.")
	public static final String WE_NEED_TO_KEEP_YOUR_BACKUPS_SOMEWHERE = "Messages.we-need-to-keep-your-backups-somewhere";
	@I18NMessage("We recommend that you compress your backups, which will save space on the disks the backups are kept on.")
	public static final String WE_RECOMMEND_THAT_YOU_COMPRESS_YOUR_BACKUPS_WHICH_WILL_SAVE_SPACE_ON_THE_DISKS_THE_BACKUPS_ARE_KEPT_ON = "Messages.we-recommend-that-you-compress-your-backups-which-will-save-space-on-the-disks-the-backups-are-kept-on";
	@I18NMessage("We were unable to delete this server's offsite disk safes")
	public static final String WE_WERE_UNABLE_TO_DELETE_THIS_SERVERS_OFFSITE_DISK_SAFES = "Messages.we-were-unable-to-delete-this-servers-offsite-disk-safes";
	@I18NMessage("We were unable to remove this server's public key from the remote server")
	public static final String WE_WERE_UNABLE_TO_REMOVE_THIS_SERVERS_PUBLIC_KEY_FROM_THE_REMOTE_SERVER = "Messages.we-were-unable-to-remove-this-servers-public-key-from-the-remote-server";
	@I18NMessage("We will be unable to track the OVA file other than through the task history.")
	public static final String WE_WILL_BE_UNABLE_TO_TRACK_THE_OVA_FILE_OTHER_THAN_THROUGH_THE_TASK_HISTORY = "Messages.we-will-be-unable-to-track-the-ova-file-other-than-through-the-task-history";
	/**
	 * The thirty seconds exists only inside the message text. Nothing in this interface waits or
	 * times out, so changing the number changes only what users read.
	 */
	@I18NMessage("If the web server does not start in about 30 seconds, check server logs for errors")
	public static final String WEB_SERVER_CHECK_SERVER_LOGS_FOR_ERRORS = "Messages.UI.web-server-check-server-logs-for-errors";
	@I18NMessage("Web Server Options")
	public static final String WEB_SERVER_OPTIONS = "Labels.UI.web-server-options";
	@I18NMessage("Web server terminated abnormally")
	public static final String WEB_SERVER_TERMINATED_ABNORMALLY = "Messages.Main.web-server-terminated-abnormally";
	@I18NMessage("Wednesday")
	public static final String WEDNESDAY = "Labels.UI.wednesday";
	@I18NMessage("Weekly")
	public static final String WEEKLY = "Labels.UI.weekly";
	@I18NMessage("Weekly Archiving")
	public static final String WEEKLY_ARCHIVING = "Labels.UI.weekly-archiving";
	/**
	 * This text takes two arguments, {0} for the time and {1} for the day. For ("02:00", 3) it
	 * renders: Weekly at 02:00 on day 3.
	 */
	@I18NMessage("Weekly at {0} on day {1}")
	public static final String WEEKLY_AT_X_ON_DAY_Y = "Messages.UI.weekly-at-x-on-day-y";
	@I18NMessage("Weeks")
	public static final String WEEKS = "Messages.weeks";
	@I18NMessage("Welcome to Server Backup")
	public static final String WELCOME_TO_IDERA_SERVER_BACKUP = "Labels.UI.welcome-to-idera-server-backup";
	@I18NMessage("You are logged in to the Backup Manager console. You can use this console to administer the backups of your servers. Follow the steps below to get started.")
	public static final String WELCOME_TO_IDERA_SERVER_BACKUP_DETAIL = "Labels.UI.welcome-to-idera-server-backup-detail";
	@I18NMessage("We're sorry, the control panel instance for your data is no longer available. You will be logged out of the Backup Manager after this message.")
	public static final String WERE_SORRY_THE_CONTROL_PANEL_INSTANCE_FOR_YOUR_DATA_IS_NO_LONGER_AVAILABLE = "Messages.UI.were-sorry-the-control-panel-instance-for-your-data-is-no-longer-available";
	@I18NMessage("We're sorry, the disk safe for your control panel data is no longer available. You will be logged out of the Backup Manager after this message.")
	public static final String WERE_SORRY_THE_DISK_SAFE_FOR_YOUR_CONTROL_PANEL_DATA_IS_NO_LONGER_AVAILABLE = "Messages.UI.were-sorry-the-disk-safe-for-your-control-panel-data-is-no-longer-available";
	@I18NMessage("We've defined some preset policies to make it easier to configure your backups.")
	public static final String WEVE_DEFINED_SOME_PRESET_POLICIES_TO_MAKE_IT_EASIER_TO_CONFIGURE_YOUR_BACKUPS = "Messages.weve-defined-some-preset-policies-to-make-it-easier-to-configure-your-backups";
	@I18NMessage("What do you want to do with their policies and sub-users?")
	public static final String WHAT_DO_YOU_WANT_TO_DO_WITH_THEIR_POLICIES_AND_SUBUSERS = "Messages.UI.what-do-you-want-to-do-with-their-policies-and-subusers";
	@I18NMessage("When downloading your data as a tar file, you can specify to compress the file with gzip compression.")
	public static final String WHEN_DOWNLOADING_YOUR_DATA_AS_A_TAR_FILE_YOU_CAN_SPECIFY_TO_COMPRESS_THE_FILE_WITH_GZIP_COMPRESSION = "Messages.UI.when-downloading-your-data-as-a-tar-file-you-can-specify-to-compress-the-file-with-gzip-compression";
	/**
	 * The number "three" and the trailing colon are fixed in the text, since the options follow
	 * it. If the number of host options changes, this text has to change with it.
	 */
	@I18NMessage("When performing a bare metal restore, you have three options for selecting the host:")
	public static final String WHEN_PERFORMING_A_BARE_METAL_RESTORE_YOU_HAVE_THREE_OPTIONS_FOR_SELECTING_THE_HOST = "Messages.UI.when-performing-a-bare-metal-restore-you-have-three-options-for-selecting-the-host";
	@I18NMessage("When performing a bare metal restore, you have two options for choosing the partition tables:")
	public static final String WHEN_PERFORMING_A_BARE_METAL_RESTORE_YOU_HAVE_TWO_OPTIONS_FOR_CHOOSING_THE_PARTITION_TABLES = "Messages.UI.when-performing-a-bare-metal-restore-you-have-two-options-for-choosing-the-partition-tables";
	@I18NMessage("When performing a bare metal restore, you have two options for restoring LVM volume groups")
	public static final String WHEN_PERFORMING_A_BARE_METAL_RESTORE_YOU_HAVE_TWO_OPTIONS_FOR_RESTORING_LVM_VOLUME_GROUPS = "Messages.UI.when-performing-a-bare-metal-restore-you-have-two-options-for-restoring-lvm-volume-groups";
	@I18NMessage("When performing a bare metal restore, you have two options for restoring software RAID devices:")
	public static final String WHEN_PERFORMING_A_BARE_METAL_RESTORE_YOU_HAVE_TWO_OPTIONS_FOR_RESTORING_SOFTWARE_RAID_DEVICES = "Messages.UI.when-performing-a-bare-metal-restore-you-have-two-options-for-restoring-software-raid-devices";

}
