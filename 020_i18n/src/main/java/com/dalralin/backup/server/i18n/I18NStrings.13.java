package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

/**
 * Each constant is a resource key used for lookup, and its annotation holds the message text for
 * that key. Code refers to the constant, so the constant can be renamed freely. Changing the key
 * string detaches it from any translations already stored under the old key. Keys must stay unique
 * across the interface, or two messages would share one entry.
 */
public interface I18NStrings {

    @I18NMessage("Detail")
    String DETAIL = "Labels.UI.detail";

    @I18NMessage("Deleting {0} {1}")
    String DELETING_X_Y = "Messages.UI.deleting-x-y";

    @I18NMessage("Delete User")
    String DELETE_USER = "Labels.UI.delete-user";

    @I18NMessage("Delete Selected")
    String DELETE_SELECTED = "Labels.UI.delete-selected";

    @I18NMessage("Deleting this email report will remove all filters and recipients.")
    String DELETING_REPORT_WARNING = "Messages.UI.delete-report-warning";

    /**
     * Under MessageFormat quoting, a doubled apostrophe prints as one, so the argument "nightly"
     * gives "Deleting report 'nightly'". A single apostrophe would start a quoted section and stop
     * {0} from being substituted. The same rule holds for every ''{0}'' pattern here.
     */
    @I18NMessage("Deleting report ''{0}''")
    String DELETING_REPORT = "Messages.UI.deleting-report";

    @I18NMessage("Delete Report")
    String DELETE_REPORT = "Labels.UI.delete-report";

    @I18NMessage("Delete Policy")
    String DELETE_POLICY = "Labels.UI.delete-policy";

    @I18NMessage("Deploy agent software now")
    String DEPLOY_AGENT_SOFTWARE_NOW = "Messages.deploy-agent-software-now";

    @I18NMessage("Device Path")
    String DEVICE_PATH = "Labels.UI.device-path";

    @I18NMessage("Error replicating device {0} ({1})")
    String DEVICE_FAILED_BACKUP = "Errors.Main.device-failed-backup";

    @I18NMessage("Deleted Archive Points")
    String DELETED_ARCHIVE_POINTS = "Labels.UI.deleted-archive-points";

    @I18NMessage("Delete Task")
    String DELETE_TASK = "Labels.UI.delete-task";

    @I18NMessage("Deleting group ''{0}''")
    String DELETING_GROUP = "Messages.UI.deleting-group";

    @I18NMessage("Deleting Policy")
    String DELETING_POLICY = "Messages.UI.deleting-policy";

    @I18NMessage("Delete disk safes from disk")
    String DELETE_DISK_SAFES_FROM_DISK = "Labels.UI.delete-disk-safes-from-disk";

    @I18NMessage("Deleting Disk Safes")
    String DELETING_DISK_SAFES = "Messages.UI.deleting-disk-safes";

    @I18NMessage("Delete Disk Safe from disk")
    String DELETE_DISK_SAFE_FROM_DISK = "Labels.UI.delete-disk-safe-from-disk";

    @I18NMessage("Delete offsite disk safes")
    String DELETE_OFFSITE_DISK_SAFES = "Messages.delete-offsite-disk-safes";

    @I18NMessage("Device")
    String DEVICE = "Labels.UI.device";

    @I18NMessage("Description is in use")
    String DESCRIPTION_IS_IN_USE = "Errors.UI.description-is-in-use";

    /**
     * The text says "server" while the constant and key say agent. DELETING_AGENT and
     * DELETING_AGENTS follow the same pattern. Search by key, not by text, when tracing usage.
     */
    @I18NMessage("Deleting this server will also delete all associations!")
    String DELETING_THIS_AGENT_WILL_ALSO_DELETE_ALL_ASSOCIATIONS = "Messages.UI.deleting-this-agent-will-also-delete-all-associations";

    @I18NMessage("Deleting old agent information rows")
    String DELETING_OLD_AGENT_INFORMATION_ROWS = "Messages.Main.deleting-old-agent-information-rows";

    @I18NMessage("Deleting a device from the disk safe will remove all recovery points and stored data for the deleted device (other devices will not be affected).")
    String DELETE_DEVICE_WARNING = "Messages.UI.delete-device-warning";

    @I18NMessage("Delete Device")
    String DELETE_DEVICE = "Labels.UI.delete-device";

    /**
     * Both numbers are formatted by MessageFormat, so 1500 of 20000 renders as "Deleted 1,500 out
     * of 20,000 rows" in English.
     */
    @I18NMessage("Deleted {0} out of {1} rows")
    String DELETED_X_OUT_OF_Y_ROWS = "Messages.Main.deleted-x-out-of-y-rows";

    @I18NMessage("Deleting old disk safe information rows")
    String DELETING_OLD_DISK_SAFE_INFORMATION_ROWS = "Messages.Main.deleting-old-disk-safe-information-rows";

    /**
     * A single "?" is shown in place of a mount point that cannot be determined. Translations
     * should keep it short because it stands in for a path.
     */
    @I18NMessage("?")
    String DEVICE_MOUNT_POINT_UNKNOWN = "Labels.UI.device-button-device-mount-point-unknown";

    @I18NMessage("Deleting disk safe ''{0}''")
    String DELETING_DISK_SAFE_X = "Messages.UI.deleting-disk-safe-x";

    @I18NMessage("Deleting old e-mail reporting stat rows")
    String DELETING_OLD_EMAIL_REPORTING_STAT_ROWS = "Messages.Main.deleting-old-email-reporting-stat-rows";

    @I18NMessage("Delete Control Panel Instance")
    String DELETE_CONTROL_PANEL_INSTANCE = "Labels.UI.delete-control-panel-instance";

    /**
     * The text names "Backup Manager" while the identifiers use cdp. The other cdp constants
     * follow the same pattern.
     */
    @I18NMessage("Delete Backup Manager")
    String DELETE_CDP = "Labels.UI.delete-cdp";

    @I18NMessage("Deleting disk safe")
    String DELETING_DISK_SAFE = "Messages.UI.deleting-disk-safe";

    /**
     * Three arguments are required. Under MessageFormat, an argument missing for an index leaves
     * the literal "{2}" in the output.
     */
    @I18NMessage("Deleting {0} archive point {1} in disk safe {2}")
    String DELETING_ARCHIVE_POINT_IN_DISK_SAFE = "Messages.Main.deleting-archive-points";

    @I18NMessage("Deleted")
    String DELETED = "Labels.UI.deleted";

    @I18NMessage("Device State")
    String DEVICE_STATE = "Labels.UI.device-state";

    @I18NMessage("Delete DCC Registration")
    String DELETE_DCC_DATA = "Labels.UI.delete-dcc-registration";

    @I18NMessage("Deleting a user will remove all access that user has, as well as deleting all the assigned privileges.")
    String DELETE_USER_WARNING_LINE_1 = "Messages.UI.delete-user-warning-line-1";

    /**
     * The limit is supplied as {0}, so the same text serves any length check. Passing 100 gives
     * "Description must be 100 characters or less".
     */
    @I18NMessage("Description must be {0} characters or less")
    String DESCRIPTION_MUST_BE_X_CHARACTERS_OR_LESS = "Messages.UI.description-must-be-x-characters-or-less";

    @I18NMessage("Deleting server")
    String DELETING_AGENT = "Messages.UI.deleting-agent";

    @I18NMessage("Delete VM")
    String DELETE_VM = "Messages.delete-vm";

    /**
     * This is the second line of a two-part warning displayed alongside
     * DELETE_USER_WARNING_LINE_1. Translations of the two lines should read as one message.
     */
    @I18NMessage("If you want to re-add the user later, you will have to re-assign all settings.")
    String DELETE_USER_WARNING_LINE_2 = "Messages.UI.delete-user-warning-line-2";

    @I18NMessage("Deleting Policies")
    String DELETING_POLICIES = "Messages.UI.deleting-policies";

    @I18NMessage("Description must be specified.")
    String DESCRIPTION_MUST_BE_SPECIFIED = "Messages.API.description-must-be-specified";

    @I18NMessage("Deleting DCC Registration Data")
    String DELETING_DCC_DATA = "Messages.UI.deleting-dcc-registration-data";

    @I18NMessage("Delete Group")
    String DELETE_GROUP = "Labels.UI.delete-group";

    @I18NMessage("Deleting a server will prevent any tasks associated with it from running.")
    String DELETING_AN_AGENT_WILL_PREVENT_ANY_TASKS_ASSOCIATED_WITH_IT_FROM_RUNNING = "Messages.deleting-an-agent-will-prevent-any-tasks-associated-with-it-from-running";

    @I18NMessage("Deleting Snapshot Live")
    String DELETING_SNAPSHOT_LIVE = "Messages.deleting-snapshot-live";

    @I18NMessage("Deployment Summary")
    String DEPLOYMENT_SUMMARY = "Labels.UI.deployment-summary";

    @I18NMessage("Deleting user ''{0}''")
    String DELETING_USER = "Messages.UI.deleting-user";

    @I18NMessage("Deployment service timed out")
    String DEPLOYMENT_SERVICE_TIMED_OUT = "Errors.Deployment.deployment-service-timed-out";

    @I18NMessage("Deleting a data protection policy will remove the policy from this Backup Manager.server.")
    String DELETE_POLICY_WARNING = "Messages.UI.delete-policy-warning";

    @I18NMessage("Deleting archive point")
    String DELETING_ARCHIVE_POINT = "Messages.UI.delete-archive-point-warning";

    @I18NMessage("Delete Disk Safe")
    String DELETE_DISK_SAFE = "Labels.UI.delete-disk-safe";

    @I18NMessage("Detach Disk Safe")
    String DETACH_DISK_SAFE = "Labels.UI.detach-disk-safe";

    @I18NMessage("Deleting Snapshot Live (paused)")
    String DELETING_SNAPSHOT_LIVE_PAUSED = "Messages.deleting-snapshot-live-paused";

    /**
     * The path is supplied as {0} with no surrounding quotes. Unlike the ''{0}'' patterns, a path
     * containing spaces is shown without delimiters.
     */
    @I18NMessage("Deleting disk and path {0} does not exist")
    String DELETE_DISK_SAFE_PATH_DOES_NOT_EXIST = "Messages.Metadata.delete-disk-safe-path-does-not-exist";

    @I18NMessage("Deleting {0} archive points, keeping {1} archive points")
    String DELETING_ARCHIVE_POINTS_KEEPING = "Messages.Main.deleting-archive-points-keeping";

    @I18NMessage("Deleting {0}")
    String DELETING = "Messages.UI.deleting";

    @I18NMessage("Deleting volume ''{0}''")
    String DELETING_VOLUME = "Messages.UI.deleting-volume";

    @I18NMessage("Details for {0}")
    String DETAILS_FOR = "Labels.UI.details-for";

    @I18NMessage("Detailed Description:")
    String DETAILED_DESCRIPTION = "Labels.UI.detailed-description";

    @I18NMessage("Detecting operating system for {0}")
    String DETECTING_OPERATING_SYSTEM = "Messages.DB.detecting-operating-system";

    @I18NMessage("Detected Windows, deploying Windows agent on {0}")
    String DETECTED_WINDOWS_DEPLOYING_WINDOWS_AGENT = "Labels.UI.detected-windows-deploying-windows-agent";

    @I18NMessage("Deleting Snapshot")
    String DELETING_SNAPSHOT = "Messages.deleting-snapshot";

    @I18NMessage("If you delete a group, all users that belong to the group will lose any permissions set at the group-level")
    String DELETE_GROUP_WARNING = "Messages.UI.delete-group-warning";

    /**
     * This second line pairs with DELETE_GROUP_WARNING, which has no LINE_1 suffix despite being
     * the first line.
     */
    @I18NMessage("If you want to re-add the group later, you will have to re-assign all settings.")
    String DELETE_GROUP_WARNING_LINE_2 = "Messages.UI.delete-group-warning-line-2";

    @I18NMessage("Delete Volume")
    String DELETE_VOLUME = "Labels.UI.delete-volume";

    /**
     * Four arguments fill this pattern, and the '%' sign is literal text. For example, "C:", "10
     * GB", "50 GB" and 20 give "C:: 10 GB used of 50 GB total capacity (20%)". The percentage is
     * passed in, not computed here.
     */
    @I18NMessage("{0}: {1} used of {2} total capacity ({3}%)")
    String DEVICE_USED_OF_TOTAL_CAPACITY = "Messages.Main.device-used-of-total-capacity";

    @I18NMessage("Device Details for {0}")
    String DEVICE_DETAILS_FOR = "Labels.UI.device-details-for";

    @I18NMessage("Deleting a volume will remove the entire volume from disk!")
    String DELETE_VOLUME_LINE_1 = "Messages.UI.delete-volume-warning-line-1";

    @I18NMessage("Deletions complete")
    String DELETIONS_COMPLETE = "Messages.Main.deletions-complete";

    @I18NMessage("If you delete a Backup Manager, all data within Data Center Console for this manager will removed and updates will not be received")
    String DELETE_CDP_WARNING = "Messages.UI.delete-cdp-warning";

    @I18NMessage("Deploy agent")
    String DEPLOY_AGENT = "Labels.UI.deploy-agent";

    @I18NMessage("Delete OVA File")
    String DELETE_OVA_FILE = "Messages.delete-ova-file";

    @I18NMessage("Deleting Product")
    String DELETING_PRODUCT = "Messages.UI.deleting-product";

    @I18NMessage("Deltas")
    String DELTAS = "Labels.UI.deltas";

    @I18NMessage("Deltas Remaining")
    String DELTAS_REMAINING = "Labels.UI.deltas-remaining";

    @I18NMessage("Detach Selected")
    String DETACH_SELECTED = "Labels.UI.detach-selected";

    @I18NMessage("Description")
    String DESCRIPTION = "Labels.UI.description";

    @I18NMessage("Detaching disk safe")
    String DETACHING_DISK_SAFE = "Messages.UI.detaching-disk-safe";

    @I18NMessage("De-Register Backup Manager from DCC & delete all DCC users and groups")
    String DEREGISTER_CDP_FROM_DCC_DELETE_ALL_DCC_USERS_GROUPS = "Message.UI.deregister-cdp-from-dcc-delete-all-dcc-users-groups";

    @I18NMessage("Detach")
    String DETACH = "Labels.UI.detach";

    @I18NMessage("Dev Mapper Name")
    String DEV_MAPPER_NAME = "Labels.UI.dev-mapper-name";

    @I18NMessage("Device PK")
    String DEVICE_PK = "Labels.UI.device-pk";

    @I18NMessage("Desktops")
    String DESKTOPS = "Labels.UI.desktops";

    @I18NMessage("Details")
    String DETAILS = "Labels.UI.details";

    @I18NMessage("You are about to delete {0} archive points")
    String DELETE_ARCHIVE_POINTS_WARNING = "Labels.UI.delete-archive-points-warning";

    @I18NMessage("Deltas Read")
    String DELTAS_READ = "Labels.UI.deltas-read";

    /**
     * The displayed text says "Deleted" while the constant and key say merged. Lookup goes only by
     * the key, so the wording can change without renaming either one.
     */
    @I18NMessage("Deltas Deleted")
    String DELTAS_MERGED = "Labels.UI.deltas-merged";

    /**
     * The 255 limit is written into the text itself. Changing the limit means editing this text
     * and every translation, unlike DESCRIPTION_MUST_BE_X_CHARACTERS_OR_LESS, which takes the
     * limit as {0}.
     */
    @I18NMessage("Description cannot be more than 255 characters")
    String DESCRIPTION_CANNOT_BE_MORE_THAN_255 = "Errors.Volume.description-not-more-than-255";

    @I18NMessage("Deploying agent software")
    String DEPLOYING_AGENT_SOFTWARE = "Messages.deploying-agent-software";

    @I18NMessage("Deploy Agent Software")
    String DEPLOY_AGENT_SOFTWARE = "Messages.deploy-agent-software";

    @I18NMessage("Deployed Agent Software")
    String DEPLOYED_AGENT_SOFTWARE = "Messages.deployed-agent-software";

    @I18NMessage("Deltas in Disk Safe")
    String DELTA_QUOTA = "Labels.UI.delta-quota";

    /**
     * In the Java source, "\\n" is a backslash followed by the letter n, not a newline character.
     * Any line breaks in the rendered text depend on how that two-character sequence is handled
     * downstream.
     */
    @I18NMessage("Server Backup is designed to be flexible to your business needs. It is designed for all types of businesses from large multi-national corporations to small independent businesses to hosted service providers. You should configure the deployment type to best match your business.\\n\\nYour deployment type options include:\\n- Full Administrator Access\\n- Group-based Administration\\n- Multi-Tenant\\n- Multi-Tenant with Tiered Reselling\\n- Custom")
    String DEPLOYMENT_TYPE_DETAIL = "Messages.UI.deployment-type-detail";

    @I18NMessage("Excluding Files")
    String DEVICE_BUTTON_TOOLTIP_EXCLUDES = "Labels.UI.device-button-tooltip-excludes";

    @I18NMessage("Disabled")
    String DEVICE_BUTTON_TOOLTIP_DISABLED = "Labels.UI.device-button-tooltip-disabled";

    /**
     * This pattern holds no words, only two slots, so translators can reorder or re-punctuate it.
     * For example, "A" and "B" give "A (B)".
     */
    @I18NMessage("{0} ({1})")
    String DEVICE_BUTTON_DESCRIPTION = "Labels.UI.device-button-description";

    @I18NMessage("Error")
    String DEVICE_BUTTON_TOOLTIP_ERROR = "Labels.UI.device-button-tooltip-error";

    @I18NMessage("Complete")
    String DEVICE_BUTTON_TOOLTIP_FINISHED = "Labels.UI.device-button-tooltip-finished";

    @I18NMessage("Not Mounted")
    String DEVICE_BUTTON_TOOLTIP_NOT_MOUNTED = "Labels.UI.device-button-tooltip-not-mounted";

    @I18NMessage("Restoring")
    String DEVICE_BUTTON_TOOLTIP_RESTORING = "Labels.UI.device-button-tooltip-restoring";

    @I18NMessage("Not found")
    String DEVICE_BUTTON_TOOLTIP_NOT_FOUND = "Labels.UI.device-button-tooltip-not-found";

    @I18NMessage("Device Backup")
    String DEVICE_BUTTON_TOOLTIP_RUNNING = "Labels.UI.device-button-tooltip-running";

    @I18NMessage("Detected Linux, deploying Linux agent on {0}")
    String DETECTED_LINUX_DEPLOYING_LINUX_AGENT = "Labels.UI.detected-linux-deploying-linux-agent";

    @I18NMessage("Scheduled")
    String DEVICE_BUTTON_TOOLTIP_TODO = "Labels.UI.device-button-tooltip-todo";

    @I18NMessage("Performing Snapshot")
    String DEVICE_BUTTON_TOOLTIP_SNAPSHOT = "Labels.UI.device-button-tooltip-snapshot";

    @I18NMessage("Determining agent OS")
    String DETERMINING_AGENT_OS = "Messages.UI.determining-agent-os";

    /**
     * As with DELTAS_MERGED, the visible wording says "deleted" while the identifiers say merged.
     */
    @I18NMessage("Deltas to be deleted")
    String DELTAS_TO_BE_MERGED = "Labels.UI.deltas-to-be-merged";

    @I18NMessage("Destination directory ''{0}'' already exists")
    String DESTINATION_DIRECTORY_X_ALREADY_EXISTS = "Errors.Main.destination-directory-x-already-exists";

    @I18NMessage("Deltas Restored")
    String DELTAS_RESTORED = "Labels.UI.deltas-restored";

    @I18NMessage("Capabilities in the demo are limited. Download a fully functional trial now.")
    String DEMO_USER_DENIED = "Messages.UI.demo-user-denied";

    @I18NMessage("Deployment service is in an unknown state ''{0}''")
    String DEPLOYMENT_SERVICE_IS_IN_AN_UNKNOWN_STATE_X = "Errors.Deployment.deployment-service-is-in-an-unknown-state-x";

    @I18NMessage("Device labelled ''{0}''")
    String DEVICE_LABELLED_X = "Labels.UI.device-labelled-x";

    @I18NMessage("Deleting groups")
    String DELETING_GROUPS = "Messages.UI.deleting-groups";

    @I18NMessage("Deleting users")
    String DELETING_USERS = "Messages.UI.deleting-users";

    @I18NMessage("Deleting task")
    String DELETING_TASK = "Messages.UI.deleting-task";

    @I18NMessage("Deleting servers")
    String DELETING_AGENTS = "Messages.UI.deleting-agents";

    @I18NMessage("Deleting Backup Manager ''{0}''")
    String DELETING_CDP = "Messages.UI.deleting-cdp";

    @I18NMessage("Deleting archive points")
    String DELETING_ARCHIVE_POINTS = "Messages.UI.deleting-archive-points";

    @I18NMessage("Deleting blocks")
    String DELETING_BLOCKS = "Labels.UI.deleting-blocks";

    @I18NMessage("Detaching disk safe ''{0}''")
    String DETACHING_DISK_SAFE_X = "Messages.UI.detaching-disk-safe-x";

    @I18NMessage("Device Run Time")
    String DEVICE_TIME = "Labels.UI.device-elapsed-time";

    @I18NMessage("Deleting a control panel instance will prevent it from being discovered during backup, and control panel users will be unable to login to the Backup Manager to retrieve their data.")
    String DELETE_CONTROL_PANEL_INSTANCE_WARNING = "Messages.UI.delete-control-panel-instance-warning";

    @I18NMessage("Deleting a disk safe will remove all recovery points and stored data for all devices in the disk safe.")
    String DELETE_DISK_SAFE_WARNING = "Messages.UI.delete-disk-safe-warning";

    /**
     * The text reads "Merge" while the constant and key say delete. Keep the key unchanged when
     * editing the wording.
     */
    @I18NMessage("Merge Interrupted")
    String DELETE_INTERRUPTED = "Labels.UI.delete-interrupted";

    /**
     * The key is a bare upper-case name rather than a dotted path like the other keys. It shares
     * its text with DELETE_INTERRUPTED but is a separate entry, so a translation for one does not
     * cover the other.
     */
    @I18NMessage("Merge Interrupted")
    String DELETE_INTERRUPTED_ENUM = "DELETE_INTERRUPTED";

    /**
     * Under MessageFormat rules, '#' is literal outside a choice pattern, so 7 renders as "Merging
     * recovery point #7". An Integer argument gets locale grouping, so 1234 becomes "#1,234" in
     * English.
     */
    @I18NMessage("Merging recovery point #{0}")
    String DELETING_RECOVERY_POINT = "Messages.Main.deleting-recovery-point";

    @I18NMessage("There is some overhead involved in storing the backup data, setting a quota on the deltas in the disk safes ignores the overhead and only considers the size of the data backed up.")
    String DELTAS_IN_DISK_SAFE_QUOTA_TOOLTIP = "Messages.deltas-in-disk-safe-quota-tooltip";

    @I18NMessage("Deltas Received")
    String DELTAS_RECEIVED = "Labels.UI.deltas-received";

    /**
     * MessageFormat treats only braces and apostrophes as special. The angle and square brackets
     * print exactly as written. Only {0} is substituted, so a single argument is enough.
     */
    @I18NMessage("Usage: java {0} <hostname> <username> <password> <32-bit installer> <64-bit installer> [service binary]")
    String DEPLOYMENT_MAIN_USAGE = "Messages.Deployment.deployment-main-usage";

    @I18NMessage("Deployment scheduled")
    String DEPLOYMENT_SCHEDULED = "Messages.Deployment.deployment-scheduled";

    @I18NMessage("Deployment service is already running")
    String DEPLOYMENT_SERVICE_IS_ALREADY_RUNNING = "Errors.Deployment.deployment-service-is-already-running";

    @I18NMessage("Deployment Type:")
    String DEPLOYMENT_TYPE = "Labels.UI.deployment-type";

    @I18NMessage("Configure your deployment type")
    String DEPLOYMENT_TYPE_CLICK_HERE = "Labels.UI.deployment-type-click-here";

    @I18NMessage("Descending")
    String DESCENDING = "Labels.UI.descending";

    @I18NMessage("Description cannot be empty")
    String DESCRIPTION_CANNOT_BE_EMPTY = "Errors.UI.description-cannot-be-empty";

    @I18NMessage("Detaching a disk safe will detach the disk safe configuration from this Backup Manager. All configured tasks and historical task information will be lost, but the disk safe and all data backed up will remain on disk.")
    String DETACH_DISK_SAFE_WARNING = "Messages.UI.detach-disk-safe-warning";

    @I18NMessage("Device already exists in disk safe")
    String DEVICE_ALREADY_EXISTS_IN_DISK_SAFE = "Errors.UI.device-already-exists-in-disk-safe";

    @I18NMessage("Device does not exist in disk safe")
    String DEVICE_DOES_NOT_EXIST_IN_DISK_SAFE = "Errors.Main.device-does-not-exist-in-disk-safe";

    @I18NMessage("Device does not exist in recovery point")
    String DEVICE_DOES_NOT_EXIST_IN_RECOVERY_POINT = "Errors.Main.device-does-not-exist-in-recovery-point";

    /**
     * Both this pattern and DEVICE_NOT_FOUND_ON_AGENT fill {0} and {1} in the same order, so one
     * argument pair serves both messages.
     */
    @I18NMessage("Device {0} ({1}) was found on agent but is disabled in the disk safe")
    String DEVICE_FOUND_AND_DISABLED = "Messages.Main.device-found-and-disabled";

    @I18NMessage("Device of type {0} is not eligible for backup")
    String DEVICE_NOT_ELIGIBLE_FOR_REPLICATION = "Errors.UI.device-not-eligible-for-replication";

    @I18NMessage("Device {0} ({1}) is not the expected content type: found ({2} expected ({3})")
    String DEVICE_NOT_EXPECTED_CONTENT_TYPE = "Errors.Main.device-not-expected-content-type";

    @I18NMessage("Device {0} ({1}) selected for backup was not found on the agent")
    String DEVICE_NOT_FOUND_ON_AGENT = "Errors.Main.device-not-found-on-agent";

    @I18NMessage("Device {0} ({1}) type {2} is is not eligible for backup because it is not mounted")
    String DEVICE_NOT_MOUNTED = "Messages.Main.device-found-not-mounted";

    /**
     * This extends DEVICE_NOT_MOUNTED with a fourth argument, {3}. Callers choosing between the
     * two must supply that extra value for this one.
     */
    @I18NMessage("Device {0} ({1}) type {2} is not eligible for backup because it is not mounted. It was last seen mounted at {3}")
    String DEVICE_NOT_MOUNTED_WAS_MOUNTED_AT = "Messages.Main.device-found-not-mounted-was-mounted-at";

}
