package com.dalralin.backup.server.web;

import mazz.i18n.annotation.I18NMessage;

public interface Messages {


    /**
     * These fields are compile-time String constants, so javac copies their values into every
     * class that uses them. Changing a key here only takes effect in classes that are recompiled.
     */
    @I18NMessage(value="Successfully created disk safe!")
    public static final String SUCCESSFULLY_CREATED_DISK_SAFE = "Messages.UI.successfully-created-disk-safe";


    /**
     * Each "_AT" variant is the same message plus one argument, {0}, for the location. The plain
     * variant above takes no arguments, so passing it a location has no visible effect.
     */
    @I18NMessage(value="Successfully created disk safe at {0}")
    public static final String SUCCESSFULLY_CREATED_DISK_SAFE_AT = "Messages.UI.successfully-created-disk-safe-at";


    @I18NMessage(value="Successfully opened disk safe.")
    public static final String SUCCESSFULLY_OPENED_DISK_SAFE = "Messages.UI.successfully-opened-disk-safe";


    @I18NMessage(value="Successfully opened encrypted disk safe. Be sure to synchronize the key with the agent.")
    public static final String SUCCESSFULLY_OPENED_ENCRYPTED_DISK_SAFE = "Messages.UI.successfully-opened-encrypted-disk-safe";


    @I18NMessage(value="Successfully opened disk safe at {0}")
    public static final String SUCCESSFULLY_OPENED_DISK_SAFE_AT = "Messages.UI.successfully-opened-disk-safe-at";


    @I18NMessage(value="Successfully closed disk safe.")
    public static final String SUCCESSFULLY_CLOSED_DISK_SAFE = "Messages.UI.successfully-closed-disk-safe";


    @I18NMessage(value="Successfully closed disk safe at {0}")
    public static final String SUCCESSFULLY_CLOSED_DISK_SAFE_AT = "Messages.UI.successfully-closed-disk-safe-at";


    @I18NMessage(value="Successfully deleted disk safe.")
    public static final String SUCCESSFULLY_DELETED_DISK_SAFE = "Messages.UI.successfully-deleted-disk-safe";


    @I18NMessage(value="Successfully deleted disk safe at {0}")
    public static final String SUCCESSFULLY_DELETED_DISK_SAFE_AT = "Messages.UI.successfully-deleted-disk-safe-at";


    @I18NMessage(value="Successfully detached disk safe.")
    public static final String SUCCESSFULLY_DETACHED_DISK_SAFE = "Messages.UI.successfully-detached-disk-safe";


    @I18NMessage(value="Successfully detached disk safe at {0}")
    public static final String SUCCESSFULLY_DETACHED_DISK_SAFE_AT = "Messages.UI.successfully-detached-disk-safe-at";


    @I18NMessage("Deleting a disk safe will remove all recovery points and stored data for all devices in the disk safe.")
    public static final String DELETE_DISK_SAFE_WARNING = "Messages.UI.delete-disk-safe-warning";


    @I18NMessage(value="Closing a disk safe will prevent any tasks associated with it from running, and you will not be able to browse the recovery points contained within the disk safe.")
    public static final String CLOSE_DISK_SAFE_WARNING = "Messages.UI.close-disk-safe-warning";


    @I18NMessage(value="Closing disk safe")
    public static final String CLOSING_DISK_SAFE = "Messages.UI.closing-disk-safe";


    @I18NMessage(value="Closing disk safes")
    public static final String CLOSING_DISK_SAFES = "Messages.UI.closing-disk-safes";


    @I18NMessage(value="Detaching a disk safe will detach the disk safe configuration from this CDP server. All configured tasks and historical task information will be lost, but the disk safe and all data backed up will remain on disk.")
    public static final String DETACH_DISK_SAFE_WARNING = "Messages.UI.detach-disk-safe-warning";


    @I18NMessage(value="Vacuuming will reduce the on-disk size of the disk safe. Vaccuming may also increase internal fragmentation and make the disk safe slower in the future.")
    public static final String VACUUM_DISK_SAFE_WARNING = "Messages.UI.vacuum-disk-safe-warning";


    /**
     * In MessageFormat patterns a doubled single quote prints one quote, so "Disk safe ''{0}''"
     * with "Main" gives "Disk safe 'Main' is in use". A lone quote would start a quoted section
     * and print "{0}" literally instead of the name.
     */
    @I18NMessage("Disk safe ''{0}'' is in use")
    public static final String DISK_SAFE_IS_IN_USE = "Errors.UI.disk-safe-is-in-use";


    /**
     * Keys fall into prefixes such as "Messages.UI", "Errors.UI" and "Errors.Main". The exact
     * string, prefix included, is what is looked up, so it has to match the stored translation
     * character for character.
     */
    @I18NMessage("Retrieving devices from agent")
    public static final String RETRIEVING_DEVICES_FROM_AGENT = "Message.UI.retrieving-devices-from-agent";


    @I18NMessage("Could not retrieve device list from agent")
    public static final String COULD_NOT_RETRIEVE_DEVICE_LIST_FROM_AGENT = "Errors.UI.could-not-retrieve-device-list-from-agent";


    @I18NMessage("Could not load devices from disk safe")
    public static final String COULD_NOT_LOAD_DEVICES_FROM_DISK_SAFE = "Errors.UI.could-not-load-devices-from-disk-safe";


    @I18NMessage("Device already exists in disk safe")
    public static final String DEVICE_ALREADY_EXISTS_IN_DISK_SAFE = "Errors.UI.device-already-exists-in-disk-safe";


    /**
     * {0} is the device type, inserted unquoted. Compare the ''{0}'' entries, which put the value
     * inside quotes.
     */
    @I18NMessage("Device of type {0} is not eligible for replication")
    public static final String DEVICE_NOT_ELIGIBLE_FOR_REPLICATION= "Errors.UI.device-not-eligible-for-replication";


    @I18NMessage(value="Select a disk safe to view details")
    public static final String SELECT_A_DISK_SAFE_TO_VIEW_DETAILS = "Messages.UI.select-a-disk-safe-to-view-details";


    @I18NMessage(value="Disabling a device will prevent data on that device from being backed up.")
    public static final String DISABLE_DEVICE_WARNING= "Messages.UI.disable-device-warning";


    @I18NMessage("Deleting a device from the disk safe will remove all recovery points and stored data for the deleted device (other devices will not be affected).")
    public static final String DELETE_DEVICE_WARNING = "Messages.UI.delete-device-warning";


    @I18NMessage("Removing device from disk safe")
    public static final String REMOVING_DEVICE_FROM_DISK_SAFE = "Messages.UI.removing-device-from-disk-safe";


    @I18NMessage("Disabling device")
    public static final String DISABLING_DEVICE = "Messages.UI.disabling-device";


    /**
     * Same quoting rule as above: ''{0}'' prints the device name inside single quotes.
     */
    @I18NMessage("Could not add device ''{0}'' to disk safe")
    public static final String COULD_NOT_ADD_DEVICE_TO_DISK_SAFE = "Messages.UI.could-not-add-device-to-disk-safe";


    @I18NMessage("Could not disable device ''{0}''")
    public static final String COULD_NOT_DISABLE_DEVICE = "Errors.UI.could-not-disable-device";


    /**
     * The text describes a configuration state, not a failed operation. It has no placeholders, so
     * it reads the same whichever disk safe triggered it.
     */
    @I18NMessage("The disk safe is configured to select specific devices to replicate, but none have been selected")
    public static final String NO_DEVICES_HAVE_BEEN_SELECTED = "Errors.Main.no-devices-have-been-selected";


    @I18NMessage("Could not enable device ''{0}''")
    public static final String COULD_NOT_ENABLE_DEVICE = "Errors.UI.could-not-enable-device";


    @I18NMessage("Could not remove device ''{0}''")
    public static final String COULD_NOT_REMOVE_DEVICE = "Errors.UI.could-not-enable-device";


    @I18NMessage(value="No open disk safes were selected")
    public static final String NO_OPEN_DISK_SAFES_WERE_SELECTED = "Errors.UI.no-open-disk-safes-were-selected";


    @I18NMessage(value="No closed disk safes were selected")
    public static final String NO_CLOSED_DISK_SAFES_WERE_SELECTED = "Errors.UI.no-closed-disk-safes-were-selected";


    @I18NMessage(value="No removable disk safes were selected")
    public static final String NO_REMOVABLE_DISK_SAFES_WERE_SELECTED = "Errors.UI.no-removable-disk-safes-were-selected";


    @I18NMessage(value="No vacuumable disk safes were selected")
    public static final String NO_VACUUMABLE_DISK_SAFES_WERE_SELECTED = "Errors.UI.no-vacuumable-disk-safes-were-selected";


    @I18NMessage("Opening disk safes")
    public static final String OPENING_DISK_SAFES = "Messages.UI.opening-disk-safes";


    @I18NMessage(value="Removing disk safes")
    public static final String REMOVING_DISK_SAFES = "Messages.UI.removing-disk-safes";


    @I18NMessage(value="Scheduling task to Vacuum disk safes")
    public static final String VACUUMING_DISK_SAFES = "Messages.UI.vacuuming-disk-safes";


    @I18NMessage(value="Editing disk safes")
    public static final String EDITING_DISK_SAFES = "Messages.UI.editing-disk-safes";


    /**
     * {0} here is bare, with no quotes, unlike the ''{0}'' prompts for delete and detach below.
     */
    @I18NMessage("Saving changes to disk safe {0}")
    public static final String SAVING_CHANGES_TO_DISK_SAFE = "Messages.UI.saving-changes-to-disk-safe";


    @I18NMessage("Could not save changes to disk safe {0}")
    public static final String COULD_NOT_SAVE_CHANGES_TO_DISK_SAFE = "Messages.UI.could-not-save-changes-to-disk-safe";


    @I18NMessage("You have configured this disk safe to only back up added devices.")
    public static final String CONFIGURED_TO_SELECT_DEVICES= "Messages.UI.configured-to-select-devices";


    @I18NMessage("Would you like to manage the devices to be backed up now?")
    public static final String MANAGE_DEVICES_NOW_QUESTION = "Messages.UI.manage-devices-now-question";


    /**
     * In MessageFormat a single quote is a quoting character, not a literal. If this text is run
     * through a formatter, the quotes around Manage Devices are consumed and not shown. A visible
     * quote must be written as ''.
     */
    @I18NMessage("(You can do this at any time by clicking on the 'Manage Devices' icon in the disk safe list)")
    public static final String CLICK_MANAGE_DEVICES_INFO = "Messages.UI.click-manage-devices-info";


    @I18NMessage("Loading disk safe {0}")
    public static final String LOADING_DISK_SAFE = "Messages.UI.loading-disk-safe";


    @I18NMessage("Refreshing disk safe {0}")
    public static final String REFRESHING_DISK_SAFE = "Messages.UI.refreshing-disk-safe";


    @I18NMessage("Errors encountered loading disk safes, click to view")
    public static final String ERRORS_ENCOUNTERED_LOADING_DISK_SAFES = "Messages.UI.errors-encountered-loading-disk-safes";


    @I18NMessage("The disk safe you were viewing has been detached")
    public static final String THE_DISK_SAFE_YOU_WERE_VIEWING_HAS_BEEN_DETACHED = "Messages.UI.the-disk-safe-you-were-viewing-has-been-detached";


    @I18NMessage("Select a device to view details")
    public static final String SELECT_A_DEVICE_TO_VIEW_DETAILS = "Messages.UI.select-a-device-to-view-details";


    @I18NMessage(value="Disk Safe Best Practices")
    public static final String DISK_SAFE_BEST_PRACTICES = "Messages.UI.disk-safe-best-practices";


    /**
     * The doubled backslash leaves a backslash followed by "n" in the Java string, not a newline
     * character. Any line break depends on whatever later reads the text treating "\n" as an
     * escape. The text ends with "see:" so that whatever is shown after it reads as the
     * continuation.
     */
    @I18NMessage(value="Best practice is to locate your Disk Safe on a reliable network share. The next best location is a different hard disk from the disk(s) you are protecting. Storing a Disk Safe on the same disk that you are protecting does not protect from drive failure and can potentially saturate disk I/O.\\n\\nFor more Disk Safe Best Practices see:")
    public static final String DISK_SAFE_CREATION_TIP_1 = "Messages.UI.disk-safe-creation-1";


    /**
     * The trailing space after "see:" is part of the value. Anything appended directly after this
     * text will be separated by that one space.
     */
    @I18NMessage(value="Disk Safes should always be placed on reliable storage.\\n\\nFor more Disk Safe Best Practices see: ")
    public static final String DISK_SAFE_CREATION_TIP_2= "Messages.UI.disk-safe-creation-2";


    /**
     * The link is stored as a translatable message like any other text, so a locale can supply its
     * own target under this key.
     */
    @I18NMessage(value="http://wiki.vendor.example/x/DACK")
    public static final String DISK_SAFE_CREATION_URL = "Messages.UI.disk-safe-creation-url";


    @I18NMessage(value="Display this tip next time?")
    public static final String DISPLAY_TIP_NEXT_TIME = "Messages.UI.display-tip-next-time";


    /**
     * The volume name goes in ''{0}'' and prints inside single quotes. The text ends as a yes/no
     * question for a confirmation prompt.
     */
    @I18NMessage("Disk safe will automatically be assigned to volume ''{0}'', proceed?")
    public static final String DISK_SAFE_WILL_AUTOMATICALLY_BE_ASSIGNED_TO_VOLUME = "Messages.UI.disk-safe-will-automatically-be-assigned-to-volume";


    @I18NMessage("Recovery Point Merge Tip")
    public static final String RECOVERY_POINT_MERGE_TIP = "Messages.UI.recovery-point-merge-tip";


    @I18NMessage("Archive Point Merge Tip")
    public static final String ARCHIVE_POINT_MERGE_TIP = "Messages.UI.archive-point-merge-tip";


    /**
     * The archive-point text below is identical apart from the noun. The two keys are separate, so
     * wording changes must be made to both.
     */
    @I18NMessage("Additional recovery points over this specified limit will be merged on the next merge schedule")
    public static final String ADDITIONAL_RECOVERY_POINTS_MERGE_TIP = "Messages.UI.additional-recovery-points-merge-tip";


    @I18NMessage("Additional archive points over this specified limit will be merged on the next merge schedule")
    public static final String ADDITIONAL_ARCHIVE_POINTS_MERGE_TIP = "Messages.UI.additional-archive-points-merge-tip";


    @I18NMessage("Successfully changed passphrase")
    public static final String SUCCESSFULLY_CHANGED_PASSPHRASE = "Messages.UI.successfully-changed-passphrase";


    @I18NMessage("Successfully recovered lost passphrase")
    public static final String SUCCESSFULLY_RECOVERED_LOST_PASSPHRASE = "Messages.UI.successfully-recovered-lost-passphrase";


    @I18NMessage("Failed to obtain key")
    public static final String FAILED_TO_OBTAIN_KEY = "Messages.UI.failed-to-obtain-key";


    @I18NMessage("Successfully sent key to Agent")
    public static final String SUCCESSFULLY_SENT_KEY_TO_AGENT = "Messages.UI.successfully-sent-key-to-agent";


    @I18NMessage("Failed to send key to Agent")
    public static final String FAILED_TO_SEND_KEY_TO_AGENT = "Messages.UI.failed-to-send-key-to-agent";


    @I18NMessage("Vacuum completed successfully")
    public static final String VACUUM_COMPLETED_SUCCESSFULLY = "Messages.UI.vacuum-completed-successfully";


    @I18NMessage("Vacuum completed with alerts")
    public static final String VACUUM_COMPLETED_WITH_ALERTS = "Messages.UI.vacuum-completed-with-alerts";


    @I18NMessage("Bulk Delete Results")
    public static final String BULK_DELETE_RESULTS = "Messages.UI.bulk-delete-results";


    @I18NMessage("Bulk Remove Results")
    public static final String BULK_REMOVE_RESULTS = "Messages.UI.bulk-remove-results";


    @I18NMessage("The following Disk Safes will be deleted")
    public static final String THE_FOLLOWING_DISK_SAFES_WILL_BE_DELETED = "Messages.UI.the-following-disk-safes-will-be-deleted";


    @I18NMessage("The following Disk Safes will be detached")
    public static final String THE_FOLLOWING_DISK_SAFES_WILL_BE_DETACHED = "Messages.UI.the-following-disk-safes-will-be-detached";


    /**
     * These confirmation prompts quote the disk safe name with ''{0}''. The bulk headings above
     * take no argument and name no safe.
     */
    @I18NMessage("Are you sure you want to delete Disk Safe ''{0}''?")
    public static final String ARE_YOU_SURE_YOU_WANT_TO_DELETE_DISK_SAFE = "Messages.UI.are-you-sure-you-want-to-delete-disk-safe";


    @I18NMessage("Are you sure you want to detach Disk Safe ''{0}''?")
    public static final String ARE_YOU_SURE_YOU_WANT_TO_DETACH_DISK_SAFE = "Messages.UI.are-you-sure-you-want-to-detach-disk-safe";


    @I18NMessage("Loading files")
    public static final String LOADING_FILES = "Messages.UI.loading-files";


    @I18NMessage("Could not load recovery points from disk safe {0}")
    public static final String COULD_NOT_LOAD_RECOVERY_POINTS_FROM_DISK_SAFE = "Errors.UI.could-not-load-recovery-points-from-disk-safe";


    @I18NMessage("Could not load encryption key from disk safe {0}")
    public static final String COULD_NOT_LOAD_ENCRYPTION_KEY_FROM_DISK_SAFE = "Errors.UI.could-not-load-encryption-key-from-disk-safe";


    @I18NMessage("Could not recover encryption key for disk safe {0}")
    public static final String COULD_NOT_RECOVER_ENCRYPTION_KEY_FOR_DISK_SAFE = "Errors.UI.could-not-recover-encryption-key-for-disk-safe";


    /**
     * The parentheses are literal text, since MessageFormat gives them no special meaning. A path
     * "/data" prints as "(/data)".
     */
    @I18NMessage("Could not read filesystem for path ({0})")
    public static final String COULD_NOT_READ_FILESYSTEM_FOR_PATH = "Errors.UI.could-not-read-filesystem-for-path";


    @I18NMessage("No available recovery points were selected")
    public static final String NO_AVAILABLE_RECOVERY_POINTS_WERE_SELECTED = "Errors.UI.no-available-recovery-points-were-selected";


    @I18NMessage("No locked recovery points were selected")
    public static final String NO_LOCKED_RECOVERY_POINTS_WERE_SELECTED = "Errors.UI.no-locked-recovery-points-were-selected";


    /**
     * The plural and singular lock/unlock warnings are separate keys with slightly different
     * wording. Editing one does not change the other.
     */
    @I18NMessage("Locking a recovery point will prevent it from being merged, both by users and automatically through the data protection policy")
    public static final String LOCK_RECOVERY_POINTS_WARNING = "Messages.UI.lock-recovery-points-warning";


    @I18NMessage("Unlocking a recovery point will allow it from being merged, both by users and automatically through the data protection policy")
    public static final String UNLOCK_RECOVERY_POINTS_WARNING = "Messages.UI.unlock-recovery-points-warning";


    @I18NMessage("Locking recovery points")
    public static final String LOCKING_RECOVERY_POINTS = "Messages.UI.locking-recovery-points";


    /**
     * Argument order matters: {0} is the recovery point number and {1} is the disk safe. "#" is
     * literal text. If {0} is passed as a Number, MessageFormat formats it with locale grouping,
     * so 1234 prints as "#1,234" in an English locale. Pass a String to keep "#1234".
     */
    @I18NMessage("Locking recovery point #{0} in disk safe ({1})")
    public static final String LOCKING_RECOVERY_POINT_IN_DISK_SAFE = "Messages.UI.locking-recovery-point-in-disk-safe";


    /**
     * Same argument order as the locking message: {0} is the point number and {1} is the disk
     * safe.
     */
    @I18NMessage("Could not lock recovery point #{0} in disk safe ({1})")
    public static final String COULD_NOT_LOCK_RECOVERY_POINT_IN_DISK_SAFE = "Errors.UI.could-not-lock-recovery-point-in-disk-safe";


    @I18NMessage("Unlocking recovery points")
    public static final String UNLOCKING_RECOVERY_POINTS = "Messages.UI.unlocking-recovery-points";


    /**
     * Mirrors the locking message, with the same {0} and {1} order and the same number formatting.
     */
    @I18NMessage("Unlocking recovery point #{0} in disk safe ({1})")
    public static final String UNLOCKING_RECOVERY_POINT_IN_DISK_SAFE = "Messages.UI.unlocking-recovery-point-in-disk-safe";


    @I18NMessage("Could not unlock recovery point #{0} in disk safe ({1})")
    public static final String COULD_NOT_UNLOCK_RECOVERY_POINT_IN_DISK_SAFE = "Errors.UI.could-not-unlock-recovery-point-in-disk-safe";


    @I18NMessage("Could not open output stream")
    public static final String COULD_NOT_OPEN_OUTPUT_STREAM = "Errors.UI.could-not-open-output-stream";


    /**
     * {0} comes first, so the value begins the sentence. "/tmp/x" gives "/tmp/x is not a file".
     */
    @I18NMessage("{0} is not a file")
    public static final String PATH_IS_NOT_A_FILE = "Errors.UI.path-is-not-a-file";


    @I18NMessage("Loading recovery points from {0}")
    public static final String LOADING_RECOVERY_POINTS_FROM = "Messages.UI.loading-recovery-points-from";


    @I18NMessage("Loading recovery points")
    public static final String LOADING_RECOVERY_POINTS = "Messages.UI.loading-recovery-points";


    @I18NMessage("Errors encountered loading recovery points, click to view")
    public static final String ERRORS_ENCOUNTERED_LOADING_RECOVERY_POINTS="Messages.UI.errors-encountered-loading-recovery-points";


    @I18NMessage("Select an archive point to view details")
    public static final String SELECT_AN_ARCHIVE_POINT_TO_VIEW_DETAILS = "Messages.UI.select-an-archive-point-to-view-details";


    @I18NMessage("Select a recovery point to view details")
    public static final String SELECT_A_RECOVERY_POINT_TO_VIEW_DETAILS = "Messages.UI.select-a-recovery-point-to-view-details";


    @I18NMessage("Scheduling recovery point merge")
    public static final String SCHEDULING_RECOVERY_POINT_MERGE = "Messages.UI.scheduling-recovery-point-merge";


    /**
     * This is the text shown for a merge request that would leave no recovery points. It takes no
     * arguments.
     */
    @I18NMessage("At least one recovery point must remain after the merge")
    public static final String AT_LEAST_ONE_RECOVERY_POINT_MUST_REMAIN = "Errors.UI.at-least-one-recovery-point-must-remain";


    @I18NMessage("Could not merge recovery points")
    public static final String COULD_NOT_MERGE_RECOVERY_POINTS = "Errors.UI.could-not-merge-recovery-points";


    @I18NMessage("You are about to merge the chosen recovery point(s)")
    public static final String MERGE_RECOVERY_POINTS_WARNING = "Messages.UI.merge-recovery-points-warning";


    @I18NMessage("Scheduling file restore")
    public static final String SCHEDULING_FILE_RESTORE = "Messages.UI.scheduling-file-restore";


    @I18NMessage("Scheduling bare metal restore")
    public static final String SCHEDULING_BARE_METAL_RESTORE = "Messages.UI.scheduling-bare-metal-restore";


    /**
     * The singular unlock warning mentions only automatic merging. The plural one above mentions
     * users too.
     */
    @I18NMessage("Unlocking a recovery point will allow it to be merged automatically during data protection policy runs")
    public static final String UNLOCK_RECOVERY_POINT_WARNING = "Messages.UI.unlock-recovery-point-warning";


    @I18NMessage("Unlocking recovery point")
    public static final String UNLOCKING_RECOVERY_POINT = "Messages.UI.unlocking-recovery-point";


    @I18NMessage("Could not unlock recovery point")
    public static final String COULD_NOT_UNLOCK_RECOVERY_POINT = "Messages.UI.could-not-unlock-recovery-point";


    @I18NMessage("Locking a recovery point will prevent it from being merged, both by users and automatically during data protection policy runs")
    public static final String LOCK_RECOVERY_POINT_WARNING = "Messages.UI.lock-recovery-point-warning";


    @I18NMessage("Locking recovery point")
    public static final String LOCKING_RECOVERY_POINT = "Messages.UI.locking-recovery-point";


    @I18NMessage("Could not lock recovery point")
    public static final String COULD_NOT_LOCK_RECOVERY_POINT = "Messages.UI.could-not-lock-recovery-point";


    @I18NMessage("Click on a pattern to edit it")
    public static final String CLICK_ON_A_PATTERN_TO_EDIT_IT = "Messages.UI.click-on-a-pattern-to-edit-it";


    @I18NMessage("Could not schedule file restore")
    public static final String COULD_NOT_SCHEDULE_FILE_RESTORE = "Messages.UI.could-not-schedule-file-restore";


    @I18NMessage("Could not schedule bare metal restore")
    public static final String COULD_NOT_SCHEDULE_BARE_METAL_RESTORE = "Messages.UI.could-not-schedule-bare-metal-restore";


    @I18NMessage("Could not schedule file vacuum")
    public static final String COULD_NOT_SCHEDULE_VACUUM = "Messages.UI.could-not-schedule-vacuum";


    /**
     * {0} is placed directly before "archiving", so it must read as a modifier. For example,
     * passing "nightly" gives "Could not schedule nightly archiving".
     */
    @I18NMessage("Could not schedule {0} archiving")
    public static final String COULD_NOT_SCHEDULE_ARCHIVING = "Messages.UI.could-not-schedule-archiving";


    @I18NMessage("Could not schedule task history clean-up")
    public static final String COULD_NOT_SCHEDULE_TASK_HISTORY_CLEANUP = "Messages.UI.could-not-schedule-task-history-cleanup";


    @I18NMessage("Restore scheduled")
    public static final String RESTORE_SCHEDULED = "Messages.UI.restore-scheduled";


    @I18NMessage("Vacuum scheduled")
    public static final String VACUUM_SCHEDULED = "Messages.UI.vacuum-scheduled";


    @I18NMessage("Archiving scheduled")
    public static final String ARCHIVING_SCHEDULED = "Messages.UI.archiving-scheduled";


    @I18NMessage("Task History Clean-up scheduled")
    public static final String TASK_HISTORY_CLEANUP_SCHEDULED = "Messages.UI.task-history-cleanup-scheduled";


    @I18NMessage("Cannot merge latest recovery point")
    public static final String CANNOT_MERGE_LATEST_RECOVERY_POINT = "Messages.UI.cannot-merge-latest-recovery-point";


    /**
     * The text has no placeholders, so it cannot say which recovery point was merged.
     */
    @I18NMessage("The recovery point you were using has been merged and is no longer available.")
    public static final String THE_RECOVERY_POINT_YOU_WERE_USING_HAS_BEEN_MERGED_AND_IS_NO_LONGER_AVAILABLE = "Messages.UI.the-recovery-point-you-were-using-has-been-merged-and-is-no-longer-available";


    @I18NMessage("Loading devices from recovery point")
    public static final String LOADING_DEVICES_FROM_RECOVERY_POINT = "Messages.UI.loading-devices-from-recovery-point";
}
