package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

// Message constants, each annotated with its English text and its resource key.
public interface I18NStrings {

    // error
    @I18NMessage(value = "Decrypted disk safe key does not match checksum")
    public static final String DECRYPTED_DISKSAFE_KEY_DOES_NOT_MATCH_CHECKSUM= "Errors.Metadata.decrypted-disksafe-key-does-not-match-checksum";

    /**
     * Takes six arguments in fixed pairs: count then bytes for inserted, unique and duplicate
     * blocks. For example, 10, 40960, 7, 28672, 3, 12288 fills {0} through {5} in that order.
     * Swapping a pair's order in a translation is fine as long as the indices stay attached to the
     * right meaning.
     */
    @I18NMessage(value = "DEDUP: Total Blocks Inserted: {0} ({1} bytes) Unique Blocks: {2} ({3} bytes) Duplicate blocks: {4} ({5} bytes)")
    public static final String DEDUP_DEBUG_SAVINGS= "Message.dedup-debug-savings";

    @I18NMessage(value = "Deduplicated")
    public static final String DEDUPLICATED= "Labels.UI.deduplicated";

    @I18NMessage(value = "Deduplication")
    public static final String DEDUPLICATION= "Labels.UI.deduplication";

    @I18NMessage(value = "Deduplication can help reduce the size of your backups by reducing the amount of duplicate data stored.")
    public static final String DEDUPLICATION_CAN_HELP_REDUCE_THE_SIZE_OF_YOUR_BACKUPS_BY_REDUCING_THE_AMOUNT_OF_DUPLICATE_DATA_STORED= "Messages.deduplication-can-help-reduce-the-size-of-your-backups-by-reducing-the-amount-of-duplicate-data-stored";

    @I18NMessage(value = "Default agent does not exist")
    public static final String DEFAULT_AGENT_DOES_NOT_EXIST= "Errors.Main.default-agent-does-not-exist";

    @I18NMessage(value = "Restore Files")
    public static final String DEFAULT_FILE_RESTORE_TASK_NAME= "Messages.Main.default-file-restore-task-name";

    @I18NMessage(value = "Default Language")
    public static final String DEFAULT_LANGUAGE= "Messages.default-language";

    @I18NMessage(value = "Default return address empty. Return address is required")
    public static final String DEFAULT_RETURN_ADDRESS_EMPTY= "Messages.UI.default-return-address-empty";

    @I18NMessage(value = "Default Server Locale")
    public static final String DEFAULT_SERVER_LOCALE= "Labels.UI.default-server-locale";

    @I18NMessage(value = "Define a Data Protection Policy")
    public static final String DEFINE_A_DATA_PROTECTION_POLICY= "Labels.UI.define-a-data-protection-policy";

    @I18NMessage(value = "Delete")
    public static final String DELETE= "Labels.UI.delete";

    @I18NMessage(value = "Delete Server")
    public static final String DELETE_AGENT= "Labels.UI.delete-agent";

    @I18NMessage(value = "Deleting a server will prevent any tasks associated with it from running, and you will have to re-associate disk safes with another agent before backups can continue.")
    public static final String DELETE_AGENT_WARNING= "Messages.UI.delete-agent-warning";

    @I18NMessage(value="Delete Archive Points")
    public static final String DELETE_ARCHIVE_POINTS= "Labels.UI.delete-archive-points";

    @I18NMessage(value="Delete Archive Points Summary")
    public static final String DELETE_ARCHIVE_POINTS_SUMMARY= "Labels.UI.delete-archive-points-summary";

    /**
     * Same English text as DELETE_ARCHIVE_POINTS but under a different key, so translations of the
     * label and of the task name can differ.
     */
    @I18NMessage(value="Delete Archive Points")
    public static final String DELETE_ARCHIVE_POINTS_TASK= "Message.Main.delete-archive-points-task";

    /**
     * {0} is the count, so 5 gives "You are about to delete 5 archive points".
     */
    @I18NMessage(value="You are about to delete {0} archive points")
    public static final String DELETE_ARCHIVE_POINTS_WARNING= "Labels.UI.delete-archive-points-warning";

    @I18NMessage(value = "Delete Backup Manager")
    public static final String DELETE_CDP= "Labels.UI.delete-cdp";

    @I18NMessage(value = "If you delete a Backup Manager, all data within Data Center Console for this manager will removed and updates will not be received")
    public static final String DELETE_CDP_WARNING= "Messages.UI.delete-cdp-warning";

    @I18NMessage(value = "Delete Control Panel Instance")
    public static final String DELETE_CONTROL_PANEL_INSTANCE= "Labels.UI.delete-control-panel-instance";

    @I18NMessage(value = "Deleting a control panel instance will prevent it from being discovered during replication, and control panel users will be unable to login to the Backup Manager to retrieve their data.")
    public static final String DELETE_CONTROL_PANEL_INSTANCE_WARNING= "Messages.UI.delete-control-panel-instance-warning";

    @I18NMessage(value = "Delete DCC Registration")
    public static final String DELETE_DCC_DATA= "Labels.UI.delete-dcc-registration";

    @I18NMessage(value = "Delete Device")
    public static final String DELETE_DEVICE= "Labels.UI.delete-device";

    @I18NMessage(value = "Deleting a device from the disk safe will remove all recovery points and stored data for the deleted device (other devices will not be affected).")
    public static final String DELETE_DEVICE_WARNING= "Messages.UI.delete-device-warning";

    @I18NMessage(value = "Delete Disk Safe")
    public static final String DELETE_DISK_SAFE= "Labels.UI.delete-disk-safe";

    @I18NMessage(value = "Delete Disk Safe from disk")
    public static final String DELETE_DISK_SAFE_FROM_DISK= "Labels.UI.delete-disk-safe-from-disk";

    @I18NMessage(value = "Deleting disk and path {0} does not exist")
    public static final String DELETE_DISK_SAFE_PATH_DOES_NOT_EXIST= "Messages.Metadata.delete-disk-safe-path-does-not-exist";

    @I18NMessage(value="Deleting a disk safe will remove all recovery points and stored data for all devices in the disk safe.")
    public static final String DELETE_DISK_SAFE_WARNING="Messages.UI.delete-disk-safe-warning";

    @I18NMessage(value = "Delete disk safes from disk")
    public static final String DELETE_DISK_SAFES_FROM_DISK= "Labels.UI.delete-disk-safes-from-disk";

    @I18NMessage(value = "Delete Group")
    public static final String DELETE_GROUP= "Labels.UI.delete-group";

    @I18NMessage(value = "If you delete a group, all users that belong to the group will lose any permissions set at the group-level")
    public static final String DELETE_GROUP_WARNING= "Messages.UI.delete-group-warning";

    @I18NMessage(value = "If you want to re-add the group later, you will have to re-assign all settings.")
    public static final String DELETE_GROUP_WARNING_LINE_2="Messages.UI.delete-group-warning-line-2";

    @I18NMessage(value = "Merge Interrupted")
    public static final String DELETE_INTERRUPTED= "Labels.UI.delete-interrupted";

    /**
     * Same English text as DELETE_INTERRUPTED but a separate key, so a translation added for one
     * does not cover the other.
     */
    @I18NMessage(value = "Merge Interrupted")
    public static final String DELETE_INTERRUPTED_ENUM= "DELETE_INTERRUPTED";

    @I18NMessage(value = "Delete Policy")
    public static final String DELETE_POLICY= "Labels.UI.delete-policy";

    @I18NMessage(value = "Deleting a data protection policy will remove the policy from this Backup Manager.server.")
    public static final String DELETE_POLICY_WARNING= "Messages.UI.delete-policy-warning";

    @I18NMessage(value = "Delete Report")
    public static final String DELETE_REPORT= "Labels.UI.delete-report";

    @I18NMessage(value = "Delete Selected")
    public static final String DELETE_SELECTED= "Labels.UI.delete-selected";

    @I18NMessage(value = "Delete Task")
    public static final String DELETE_TASK= "Labels.UI.delete-task";

    @I18NMessage(value = "Delete User")
    public static final String DELETE_USER= "Labels.UI.delete-user";

    @I18NMessage(value = "Deleting a user will remove all access that user has, as well as deleting all the assigned privileges.")
    public static final String DELETE_USER_WARNING_LINE_1 = "Messages.UI.delete-user-warning-line-1";

    @I18NMessage(value = "If you want to re-add the user later, you will have to re-assign all settings.")
    public static final String DELETE_USER_WARNING_LINE_2 = "Messages.UI.delete-user-warning-line-2";

    @I18NMessage(value = "Delete Volume")
    public static final String DELETE_VOLUME= "Labels.UI.delete-volume";

    @I18NMessage(value = "Deleting a volume will remove the entire volume from disk!")
    public static final String DELETE_VOLUME_LINE_1="Messages.UI.delete-volume-warning-line-1";

    @I18NMessage(value = "Deleted")
    public static final String DELETED= "Labels.UI.deleted";

    @I18NMessage(value = "Deleted Archive Points")
    public static final String DELETED_ARCHIVE_POINTS= "Labels.UI.deleted-archive-points";

    @I18NMessage(value="Deleted {0} out of {1} rows")
    public static final String DELETED_X_OUT_OF_Y_ROWS = "Messages.Main.deleted-x-out-of-y-rows";


    @I18NMessage(value = "Deleting {0}")
    public static final String DELETING= "Messages.UI.deleting";

    @I18NMessage(value = "Deleting server")
    public static final String DELETING_AGENT= "Messages.UI.deleting-agent";

    @I18NMessage(value = "Deleting servers")
    public static final String DELETING_AGENTS= "Messages.UI.deleting-agents";

    @I18NMessage(value = "Deleting a server will prevent any tasks associated with it from running.")
    public static final String DELETING_AN_AGENT_WILL_PREVENT_ANY_TASKS_ASSOCIATED_WITH_IT_FROM_RUNNING= "Messages.deleting-an-agent-will-prevent-any-tasks-associated-with-it-from-running";

    /**
     * The key reads delete-archive-point-warning although the constant is named
     * DELETING_ARCHIVE_POINT. Lookups use the key string, so renaming the constant alone leaves
     * existing translations attached.
     */
    @I18NMessage(value = "Deleting archive point")
    public static final String DELETING_ARCHIVE_POINT = "Messages.UI.delete-archive-point-warning";

    @I18NMessage(value = "Deleting {0} archive point {1} in disk safe {2}")
    public static final String DELETING_ARCHIVE_POINT_IN_DISK_SAFE="Messages.Main.deleting-archive-points";

    @I18NMessage(value = "Deleting archive points")
    public static final String DELETING_ARCHIVE_POINTS= "Messages.UI.deleting-archive-points";

    @I18NMessage(value = "Deleting {0} archive points, keeping {1} archive points")
    public static final String DELETING_ARCHIVE_POINTS_KEEPING="Messages.Main.deleting-archive-points-keeping";

    @I18NMessage(value = "Deleting blocks")
    public static final String DELETING_BLOCKS= "Labels.UI.deleting-blocks";

    /**
     * In MessageFormat patterns a doubled single quote prints as one quote, so ''{0}'' with A
     * gives 'A' in quotes. A lone quote would instead start a quoted section and stop {0} from
     * being replaced.
     */
    @I18NMessage(value = "Deleting Backup Manager ''{0}''")
    public static final String DELETING_CDP= "Messages.UI.deleting-cdp";

    @I18NMessage(value = "Deleting DCC Registration Data")
    public static final String DELETING_DCC_DATA= "Messages.UI.deleting-dcc-registration-data";

    @I18NMessage(value = "Deleting disk safe")
    public static final String DELETING_DISK_SAFE= "Messages.UI.deleting-disk-safe";

    @I18NMessage(value = "Deleting disk safe ''{0}''")
    public static final String DELETING_DISK_SAFE_X= "Messages.UI.deleting-disk-safe-x";

    @I18NMessage(value = "Deleting group ''{0}''")
    public static final String DELETING_GROUP= "Messages.UI.deleting-group";

    @I18NMessage(value = "Deleting groups")
    public static final String DELETING_GROUPS= "Messages.UI.deleting-groups";

    @I18NMessage(value = "Deleting old agent information rows")
    public static final String DELETING_OLD_AGENT_INFORMATION_ROWS= "Messages.Main.deleting-old-agent-information-rows";

    @I18NMessage(value = "Deleting old disk safe information rows")
    public static final String DELETING_OLD_DISK_SAFE_INFORMATION_ROWS= "Messages.Main.deleting-old-disk-safe-information-rows";

    @I18NMessage(value = "Deleting old e-mail reporting stat rows")
    public static final String DELETING_OLD_EMAIL_REPORTING_STAT_ROWS= "Messages.Main.deleting-old-email-reporting-stat-rows";

    @I18NMessage(value = "Deleting Policy")
    public static final String DELETING_POLICY= "Messages.UI.deleting-policy";

    @I18NMessage(value = "Deleting Product")
    public static final String DELETING_PRODUCT = "Messages.UI.deleting-product";

    /**
     * The name and key say deleting while the text says merging. {0} follows a literal # sign, so
     * 5 gives "Merging recovery point #5".
     */
    @I18NMessage(value = "Merging recovery point #{0}")
    public static final String DELETING_RECOVERY_POINT="Messages.Main.deleting-recovery-point";

    @I18NMessage(value = "Deleting report ''{0}''")
    public static final String DELETING_REPORT= "Messages.UI.deleting-report";

    @I18NMessage(value = "Deleting this email report will remove all filters and recipients.")
    public static final String DELETING_REPORT_WARNING= "Messages.UI.delete-report-warning";

    @I18NMessage(value = "Deleting task")
    public static final String DELETING_TASK= "Messages.UI.deleting-task";

    @I18NMessage(value = "Deleting this server will also delete all associations!")
    public static final String DELETING_THIS_AGENT_WILL_ALSO_DELETE_ALL_ASSOCIATIONS= "Messages.UI.deleting-this-agent-will-also-delete-all-associations";

    @I18NMessage(value = "Deleting user ''{0}''")
    public static final String DELETING_USER= "Messages.UI.deleting-user";

    @I18NMessage(value = "Deleting users")
    public static final String DELETING_USERS= "Messages.UI.deleting-users";

    @I18NMessage(value = "Deleting volume ''{0}''")
    public static final String DELETING_VOLUME= "Messages.UI.deleting-volume";

    @I18NMessage(value="Deletions complete")
    public static final String DELETIONS_COMPLETE="Messages.Main.deletions-complete";

    @I18NMessage(value = "Deltas in Disk Safe")
    public static final String DELTA_QUOTA= "Labels.UI.delta-quota";

    @I18NMessage(value = "Deltas")
    public static final String DELTAS= "Labels.UI.deltas";

    @I18NMessage(value = "There is some overhead involved in storing the backup data, setting a quota on the deltas in the disk safes ignores the overhead and only considers the size of the data backed up.")
    public static final String DELTAS_IN_DISK_SAFE_QUOTA_TOOLTIP= "Messages.deltas-in-disk-safe-quota-tooltip";

    /**
     * The constant name and key say merged while the English text says deleted. Callers get
     * whatever the text says, so changing the wording does not require renaming the constant or
     * the key.
     */
    @I18NMessage(value = "Deltas Deleted")
    public static final String DELTAS_MERGED= "Labels.UI.deltas-merged";

    @I18NMessage(value = "Deltas Read")
    public static final String DELTAS_READ= "Labels.UI.deltas-read";

    @I18NMessage(value = "Deltas Received")
    public static final String DELTAS_RECEIVED= "Labels.UI.deltas-received";

    @I18NMessage(value = "Deltas Remaining")
    public static final String DELTAS_REMAINING= "Labels.UI.deltas-remaining";

    @I18NMessage(value = "Deltas Restored")
    public static final String DELTAS_RESTORED= "Labels.UI.deltas-restored";

    @I18NMessage(value = "Deltas to be deleted")
    public static final String DELTAS_TO_BE_MERGED= "Labels.UI.deltas-to-be-merged";

    @I18NMessage(value = "Capabilities in the demo are limited. Download a fully functional trial now.")
    public static final String DEMO_USER_DENIED= "Messages.UI.demo-user-denied";

    @I18NMessage(value = "Deploy agent")
    public static final String DEPLOY_AGENT= "Labels.UI.deploy-agent";

    @I18NMessage(value = "Deploy Agent Software")
    public static final String DEPLOY_AGENT_SOFTWARE= "Messages.deploy-agent-software";

    @I18NMessage(value = "Deploy agent software now")
    public static final String DEPLOY_AGENT_SOFTWARE_NOW= "Messages.deploy-agent-software-now";

    @I18NMessage(value = "Deployed Agent Software")
    public static final String DEPLOYED_AGENT_SOFTWARE= "Messages.deployed-agent-software";

    @I18NMessage(value = "Deploying agent software")
    public static final String DEPLOYING_AGENT_SOFTWARE= "Messages.deploying-agent-software";

    @I18NMessage(value = "Usage: java {0} <hostname> <username> <password> <32-bit installer> <64-bit installer> [service binary]")
    public static final String DEPLOYMENT_MAIN_USAGE = "Messages.Deployment.deployment-main-usage";

    @I18NMessage(value="Deployment service is already running")
    public static final String DEPLOYMENT_SERVICE_IS_ALREADY_RUNNING="Errors.Deployment.deployment-service-is-already-running";

    @I18NMessage(value="Deployment service is in an unknown state ''{0}''")
    public static final String DEPLOYMENT_SERVICE_IS_IN_AN_UNKNOWN_STATE_X= "Errors.Deployment.deployment-service-is-in-an-unknown-state-x";

    @I18NMessage(value="Deployment service timed out")
    public static final String DEPLOYMENT_SERVICE_TIMED_OUT= "Errors.Deployment.deployment-service-timed-out";

    @I18NMessage(value = "Deployment Summary")
    public static final String DEPLOYMENT_SUMMARY= "Labels.UI.deployment-summary";

    @I18NMessage(value="Deployment Type:")
    public static final String DEPLOYMENT_TYPE= "Labels.UI.deployment-type";

    @I18NMessage(value= "Configure your deployment type")
    public static final String DEPLOYMENT_TYPE_CLICK_HERE= "Labels.UI.deployment-type-click-here";

    @I18NMessage(value = "Idera Server Backup is designed to be flexible to your business needs. It is designed for all types of businesses from large multi-national corporations to small independent businesses to hosted service providers. You should configure the deployment type to best match your business.\\n\\nYour deployment type options include:\\n- Full Administrator Access\\n- Group-based Administration\\n- Multi-Tenant\\n- Multi-Tenant with Tiered Reselling\\n- Custom")
    public static final String DEPLOYMENT_TYPE_DETAIL= "Messages.UI.deployment-type-detail";

    @I18NMessage(value = "De-Register Backup Manager from DCC & delete all DCC users and groups")
    public static final String DEREGISTER_CDP_FROM_DCC_DELETE_ALL_DCC_USERS_GROUPS= "Message.UI.deregister-cdp-from-dcc-delete-all-dcc-users-groups";

    @I18NMessage(value= "Description")
    public static final String DESCRIPTION= "Labels.UI.description";

    @I18NMessage(value= "Description cannot be empty")
    public static final String DESCRIPTION_CANNOT_BE_EMPTY= "Errors.UI.description-cannot-be-empty";

    @I18NMessage(value = "Description cannot be more than 255 characters")
    public static final String DESCRIPTION_CANNOT_BE_MORE_THAN_255= "Errors.Volume.description-not-more-than-255";

    @I18NMessage(value= "Description is in use")
    public static final String DESCRIPTION_IS_IN_USE= "Errors.UI.description-is-in-use";

    @I18NMessage(value = "Description must be specified.")
    public static final String DESCRIPTION_MUST_BE_SPECIFIED= "Messages.API.description-must-be-specified";

    @I18NMessage(value = "Description must be {0} characters or less")
    public static final String DESCRIPTION_MUST_BE_X_CHARACTERS_OR_LESS="Messages.UI.description-must-be-x-characters-or-less";

    @I18NMessage(value = "Desktops")
    public static final String DESKTOPS= "Labels.UI.desktops";

    @I18NMessage(value = "Detach")
    public static final String DETACH= "Labels.UI.detach";

    @I18NMessage(value = "Detach Disk Safe")
    public static final String DETACH_DISK_SAFE= "Labels.UI.detach-disk-safe";

    @I18NMessage(value = "Detaching a disk safe will detach the disk safe configuration from this Backup Manager. All configured tasks and historical task information will be lost, but the disk safe and all data backed up will remain on disk.")
    public static final String DETACH_DISK_SAFE_WARNING="Messages.UI.detach-disk-safe-warning";

    @I18NMessage(value = "Detach Selected")
    public static final String DETACH_SELECTED= "Labels.UI.detach-selected";

    @I18NMessage(value = "Detaching disk safe")
    public static final String DETACHING_DISK_SAFE= "Messages.UI.detaching-disk-safe";

    @I18NMessage(value = "Detaching disk safe ''{0}''")
    public static final String DETACHING_DISK_SAFE_X= "Messages.UI.detaching-disk-safe-x";

    @I18NMessage(value = "Detail")
    public static final String DETAIL= "Labels.UI.detail";

    @I18NMessage(value = "Detailed Description:")
    public static final String DETAILED_DESCRIPTION= "Labels.UI.detailed-description";

    @I18NMessage(value = "Details")
    public static final String DETAILS= "Labels.UI.details";

    @I18NMessage(value= "Details for {0}")
    public static final String DETAILS_FOR= "Labels.UI.details-for";

    @I18NMessage(value = "Determining agent OS")
    public static final String DETERMINING_AGENT_OS= "Messages.UI.determining-agent-os";

    @I18NMessage(value= "Dev Mapper Name")
    public static final String DEV_MAPPER_NAME= "Labels.UI.dev-mapper-name";

    /**
     * Label and tooltip texts from here through DEVICE_BUTTON_TOOLTIP_TODO take no arguments, so
     * they pass through formatting unchanged.
     */
    @I18NMessage(value="Device")
    public static final String DEVICE= "Labels.UI.device";

    @I18NMessage(value="Device already exists in disk safe")
    public static final String DEVICE_ALREADY_EXISTS_IN_DISK_SAFE= "Errors.UI.device-already-exists-in-disk-safe";

    @I18NMessage(value = "{0} ({1})")
    public static final String DEVICE_BUTTON_DESCRIPTION= "Labels.UI.device-button-description";

    @I18NMessage(value = "Disabled")
    public static final String DEVICE_BUTTON_TOOLTIP_DISABLED= "Labels.UI.device-button-tooltip-disabled";

    @I18NMessage(value = "Error")
    public static final String DEVICE_BUTTON_TOOLTIP_ERROR= "Labels.UI.device-button-tooltip-error";

    @I18NMessage(value = "Excluding Files")
    public static final String DEVICE_BUTTON_TOOLTIP_EXCLUDES= "Labels.UI.device-button-tooltip-excludes";

    @I18NMessage(value = "Complete")
    public static final String DEVICE_BUTTON_TOOLTIP_FINISHED= "Labels.UI.device-button-tooltip-finished";

    @I18NMessage(value = "Not found")
    public static final String DEVICE_BUTTON_TOOLTIP_NOT_FOUND= "Labels.UI.device-button-tooltip-not-found";

    @I18NMessage(value = "Not Mounted")
    public static final String DEVICE_BUTTON_TOOLTIP_NOT_MOUNTED= "Labels.UI.device-button-tooltip-not-mounted";

    @I18NMessage(value = "Restoring")
    public static final String DEVICE_BUTTON_TOOLTIP_RESTORING= "Labels.UI.device-button-tooltip-restoring";

    @I18NMessage(value = "Device Replication")
    public static final String DEVICE_BUTTON_TOOLTIP_RUNNING= "Labels.UI.device-button-tooltip-running";

    @I18NMessage(value = "Performing Snapshot")
    public static final String DEVICE_BUTTON_TOOLTIP_SNAPSHOT= "Labels.UI.device-button-tooltip-snapshot";

    @I18NMessage(value = "Scheduled")
    public static final String DEVICE_BUTTON_TOOLTIP_TODO= "Labels.UI.device-button-tooltip-todo";

    @I18NMessage(value="Device Details for {0}")
    public static final String DEVICE_DETAILS_FOR= "Labels.UI.device-details-for";

    @I18NMessage(value="Device does not exist in disk safe")
    public static final String DEVICE_DOES_NOT_EXIST_IN_DISK_SAFE= "Errors.Main.device-does-not-exist-in-disk-safe";

    @I18NMessage(value="Device does not exist in recovery point")
    public static final String DEVICE_DOES_NOT_EXIST_IN_RECOVERY_POINT= "Errors.Main.device-does-not-exist-in-recovery-point";

    @I18NMessage(value="Error replicating device {0} ({1})")
    public static final String DEVICE_FAILED_BACKUP = "Errors.Main.device-failed-backup";

    @I18NMessage(value = "Device {0} ({1}) was found on agent but is disabled in the disk safe")
    public static final String DEVICE_FOUND_AND_DISABLED= "Messages.Main.device-found-and-disabled";

    @I18NMessage(value = "?")
    public static final String DEVICE_MOUNT_POINT_UNKNOWN= "Labels.UI.device-button-device-mount-point-unknown";

    @I18NMessage(value= "Device of type {0} is not eligible for replication")
    public static final String DEVICE_NOT_ELIGIBLE_FOR_REPLICATION= "Errors.UI.device-not-eligible-for-replication";

    @I18NMessage(value = "Device {0} ({1}) is not the expected content type: found ({2} expected ({3})")
    public static final String DEVICE_NOT_EXPECTED_CONTENT_TYPE= "Errors.Main.device-not-expected-content-type";

    @I18NMessage(value = "Device {0} ({1}) selected for replication was not found on the agent")
    public static final String DEVICE_NOT_FOUND_ON_AGENT= "Errors.Main.device-not-found-on-agent";

    @I18NMessage(value = "Device {0} ({1}) type {2} is is not eligible for replication because it is not mounted")
    public static final String DEVICE_NOT_MOUNTED="Messages.Main.device-found-not-mounted";
}
