package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

public interface I18NStrings {
    @I18NMessage("Total Blocks")
    String NUMBER_OF_BLOCKS = "Labels.UI.number-of-blocks";
    @I18NMessage("Number of databases should be same in original and alternate Exchange storage group")
    String NUMBER_OF_DATABASES_MUST_BE_SAME_IN_ORIGINAL_AND_ALTERNATE_STORAGE_GROUP = "Labels.UI.number-of-databaes-should-be-same-in-original-and-alternate-exchange-storage-group";
    @I18NMessage("Number of Devices")
    String NUMBER_OF_DEVICES = "Labels.UI.number-of-devices";
    /**
     * The pattern has two positional arguments, so callers must pass the found count first and the
     * expected count second. With found 2 and expected 3, the text reads "(Found: 2, Expected:
     * 3)"; swapping the arguments swaps the numbers.
     */
    @I18NMessage("Number of devices found does not match number of devices expected (Found: {0}, Expected: {1})")
    String NUMBER_OF_DEVICES_FOUND_DOES_NOT_MATCH_NUMBER_OF_DEVICES_EXEPECTED = "Messages.Main.number-of-devices-found-does-not-match-number-of-devices-expected";
    @I18NMessage("Number of entries excluded")
    String NUMBER_OF_ENTRIES_EXCLUDED = "Labels.UI.number-of-entries-excluded";
    /**
     * {0} is the number the caller is trying to return and {1} is the most that can be returned.
     * With 5 and 3 the text reads "Trying to return 5 when only 3 can be returned". The key's
     * wording differs from the default text, but only the key string matters for lookup.
     */
    @I18NMessage("Number of database add-ons being returned is more than what can be returned. Trying to return {0} when only {1} can be returned")
    String NUMBER_OF_MYSQL_ADDONS_BEING_RETURNED_IS_MORE_THNA_WHAT_CAN_BE_RETURNED = "Messages.Main.number-of-mysql-addons-being-returned-is-more-than-what-can-be-returned";
    @I18NMessage("Number of Recovery Points to Retain")
    String NUMBER_OF_RECOVERY_POINTS_TO_RETAIN = "Labels.UI.number-of-recovery-points-to-retain";
    @I18NMessage("Number Of Sectors")
    String NUMBER_OF_SECTORS = "Labels.UI.number-of-sectors";
    /**
     * The arguments follow the same order as the entry above: {0} is the requested count and {1}
     * is the limit. The key string differs from the constant name and is kept as written because
     * lookup depends on it.
     */
    @I18NMessage("Number of virtual servers being returned is more than what can be returned. Trying to return {0} when only {1} can be returned")
    String NUMBER_OF_VIRTUAL_AGENTS_BEING_RETURNED_IS_MORE_THAN_WHAT_CAN_BE_RETURNED = "Messages.Main.number-of-agents-being-returned-is-more-than-what-can-be-returned";
    /**
     * The NUMERAL_* entries default to the bare digit, so English output is identical to printing
     * the number. Keeping them as keys lets a bundle supply different text for each value.
     */
    @I18NMessage("4")
    String NUMERAL_FOUR = "Messages.numeral-four";
    @I18NMessage("1")
    String NUMERAL_ONE = "Messages.numeral-one";
    @I18NMessage("3")
    String NUMERAL_THREE = "Messages.numeral-three";
    @I18NMessage("2")
    String NUMERAL_TWO = "Messages.numeral-two";
    /**
     * The NUMERIC_*_SUFFIX entries are the short English ordinal endings, as in 2nd, 3rd, 1st and
     * 4th. The default text holds only the ending, with no number and no space.
     */
    @I18NMessage("nd")
    String NUMERIC_ND_SUFFIX = "Labels.UI.nd";
    @I18NMessage("rd")
    String NUMERIC_RD_SUFFIX = "Labels.UI.rd";
    @I18NMessage("st")
    String NUMERIC_ST_SUFFIX = "Labels.UI.st";
    @I18NMessage("th")
    String NUMERIC_TH_SUFFIX = "Labels.UI.th";
    @I18NMessage("Objects per second")
    String OBJECTS_PER_SECOND = "Labels.UI.objects-per-second";
    @I18NMessage("October")
    String OCTOBER = "Labels.UI.october";
    @I18NMessage("Offline")
    String OFFLINE = "Labels.UI.offline";
    @I18NMessage("Offline Backup Managers")
    String OFFLINE_CDP_SERVERS = "Labels.UI.offline-cdp-servers";
    @I18NMessage("OK")
    String OK = "Labels.UI.ok";
    @I18NMessage("Old Password")
    String OLD_PASSWORD = "Labels.UI.old-password";
    @I18NMessage("on")
    String ON = "Labels.UI.on";
    @I18NMessage("On Demand")
    String ON_DEMAND = "Labels.UI.on-demand";
    @I18NMessage("On Demand Only")
    String ON_DEMAND_ONLY = "Messages.on-demand-only";
    @I18NMessage("On Disk Size")
    String ON_DISK_SIZE = "Labels.UI.on-disk-size";
    /**
     * This tooltip text states that the quota counts storage overhead as well as backed-up data.
     * Any wording change should keep that meaning, because the text explains the limit to the
     * user.
     */
    @I18NMessage("Setting an on disk size quota considers both the size of the data backed up and the overhead required to store that data.")
    String ON_DISK_SIZE_QUOTA_TOOLTIP = "Messages.on-disk-size-quota-tooltip";
    @I18NMessage("on the")
    String ON_THE = "Labels.UI.on-the";
    /**
     * In this placeholder-style pattern a doubled single quote prints as one quote, so the text
     * reads 'Next'. A lone quote would instead begin a quoted section, and any braces inside that
     * section would print literally rather than being filled in.
     */
    @I18NMessage("Once the license key file is downloaded, click ''Next''")
    String ONCE_THE_LICENSE_KEY_FILE_IS_DOWNLOADED_CLICK_NEXT = "Labels.UI.once-the-license-key-file-is-downloaded-click-next";
    /**
     * This text and the one that follows describe two different levels. At this one, writes fail;
     * at the next, backups continue and raise an alert. Keep the two descriptions distinct.
     */
    @I18NMessage("Once the volume reaches this level, backups that attempt to write to the volume will fail.")
    String ONCE_THE_VOLUME_REACHES_THIS_LEVEL_BACKUPS_THAT_ATTEMPT_TO_WRITE_TO_THE_VOLUME_WILL_FAIL = "Messages.once-the-volume-reaches-this-level-backups-that-attempt-to-write-to-the-volume-will-fail";
    @I18NMessage("Once the volume reaches this level, backups will continue, but they will generate an alert.")
    String ONCE_THE_VOLUME_REACHES_THIS_LEVEL_BACKUPS_WILL_CONTINUE_BUT_THEY_WILL_GENERATE_AN_ALERT = "Messages.once-the-volume-reaches-this-level-backups-will-continue-but-they-will-generate-an-alert";
    @I18NMessage("One or more Backup Managers are in a warning state")
    String ONE_OR_MORE_CDP_SERVERS_ARE_IN_A_WARNING_STATE = "Messages.UI.one-or-more-cdp-servers-are-in-a-warning-state";
    @I18NMessage("One or more Backup Managers are offline")
    String ONE_OR_MORE_CDP_SERVERS_ARE_OFFLINE = "Messages.UI.one-or-more-cdp-servers-are-offline";
    @I18NMessage("One or more database children failed to restore")
    String ONE_OR_MORE_DATABASE_CHILDREN_FAILED_TO_RESTORE = "Errors.Main.one-or-more-database-children-failed-to-restore";
    @I18NMessage("One or more database instances failed to backup.")
    String ONE_OR_MORE_DATABASE_INSTANCE_FILED_TO_BACKUP = "Alerts.Main.one-or-more-database-instances-failed-to-backup";
    @I18NMessage("One or more database instances failed discovery")
    String ONE_OR_MORE_DATABASE_INSTANCES_FAILED_DISCOVERY = "Alerts.Main.one-or-more-database-instances-failed-discovery";
    @I18NMessage("One or more databases failed to restore")
    String ONE_OR_MORE_DATABASES_FAILED_TO_RESTORE = "Alerts.Main.one-or-more-databases-failed-to-restore";
    @I18NMessage("The files or folder needed for one or more databases could not be found or opened in the recovery point's file system")
    String ONE_OR_MORE_DATABASES_NOT_FOUND_IN_RECOVERY_POINT_FILE_SYSTEM = "Alerts.Main.one-or-more-databases-failed-file-restore";
    @I18NMessage("One or more devices failed replication")
    String ONE_OR_MORE_DEVICES_FAILED_BACKUP_ALERT = "Alerts.Main.one-or-more-devices-failed-backup";
    @I18NMessage("One or more devices failed last time the policy ran")
    String ONE_OR_MORE_DEVICES_FAILED_LAST_TIME_THE_POLICY_RAN = "Messages.UI.one-or-more-devices-failed-last-time-the-policy-ran";
    @I18NMessage("One or more devices in the policy's disk safe have no completed recovery points")
    String ONE_OR_MORE_DEVICES_IN_THE_POLICYS_DISK_SAFE_HAVE_NO_COMPLETED_RECOVERY_POINTS = "Messages.UI.one-or-more-devices-in-the-policys-disk-safe-have-no-completed-recovery-points";
    @I18NMessage("One or more directories found in the recovery point")
    String ONE_OR_MORE_DIRECTORIES_FOUND_IN_THE_RECOVERY_POINT = "Labels.UI.one-or-more-directories-found-in-the-recovery-point";
    @I18NMessage("One or more disks are exceeding their disk space warning threshold")
    String ONE_OR_MORE_DISKS_ARE_EXCEEDING_THEIR_DISK_SPACE_WARNING_THRESHOLD = "Messages.UI.one-or-more-disks-are-exceeding-their-disk-space-warning-threshold";
    @I18NMessage("One or more disks have reached their disk space limit")
    String ONE_OR_MORE_DISKS_HAVE_REACHED_THEIR_DISK_SPACE_LIMIT = "Messages.UI.one-or-more-disks-have-reached-their-disk-space-limit";
    @I18NMessage("One or more Exchange databases failed to restore")
    String ONE_OR_MORE_EXCHANGE_DATABASES_FAILED_TO_RESTORE = "Alerts.Main.one-or-more-exchange-databases-failed-to-restore";
    /**
     * This key and its text are very long, but they are ordinary strings with no length limit in
     * the interface. Shortening the key would still count as a key change for existing bundles.
     */
    @I18NMessage("One or more Exchange databases have been moved to a different location after this recovery point was created.")
    String ONE_OR_MORE_EXCHANGE_DATABASES_HAVE_BEEN_MOVED_TO_A_DIFFERENT_LOCATION_AFTER_THIS_RECOVERY_POINT_WAS_CREATED = "Alerts.Main.one-or-more-exchange-databases-have-been-moved-to-a-different-location-after-this-recovery-point-was-created";
    @I18NMessage("One or more files failed restore")
    String ONE_OR_MORE_FILES_FAILED_RESTORE_ALERT = "Alerts.Main.one-or-more-files-failed-restore";
    @I18NMessage("One or more LVM devices could not be found on the agent")
    String ONE_OR_MORE_LVM_DEVICES_COULD_NOT_BE_FOUND_ON_THE_AGENT = "Messages.Main.one-or-more-lvm-devices-could-not-be-found-on-the-agent";
    @I18NMessage("One or more MD devices could not be found on the agent")
    String ONE_OR_MORE_MD_DEVICES_COULD_NOT_BE_FOUND_ON_THE_AGENT = "Messages.Main.one-or-more-md-devices-could-not-be-found-on-the-agent";
    @I18NMessage("One or more of the agents selected for deletion have the following associations:")
    String ONE_OR_MORE_OF_THE_AGENTS_SELECTED_FOR_DELETION_HAVE_THE_FOLLOWING_ASSOCIATIONS = "Messages.one-or-more-of-the-agents-selected-for-deletion-have-the-following-associations";
    @I18NMessage("One or more of the objects associated with the power-user could not be removed.")
    String ONE_OR_MORE_OF_THE_OBJECTS_ASSOCIATED_WITH_THE_POWER_USER_COULD_NOT_BE_REMOVED = "Messages.one-or-more-of-the-objects-associated-with-the-power-user-could-not-be-removed";
    @I18NMessage("One or more partition table replications failed")
    String ONE_OR_MORE_PARTITION_TABLE_REPLICATIONS_FAILED = "Alerts.Main.one-or-more-partition-table-replications-failed";
    @I18NMessage("One or more policies are completing with alerts")
    String ONE_OR_MORE_POLICIES_ARE_COMPLETING_WITH_ALERTS = "Labels.UI.one-or-more-policies-are-completing-with-alerts";
    @I18NMessage("One or more policies are failing")
    String ONE_OR_MORE_POLICIES_ARE_FAILING = "Labels.UI.one-or-more-policies-are-failing";
    @I18NMessage("One or more post restore actions did not complete normally")
    String ONE_OR_MORE_POST_RESTORE_ACTIONS_DID_NOT_COMPLETE_NORMALLY = "Messages.Main.one-or-more-post-restore-actions-did-not-complete-normally";
    @I18NMessage("One or more devices selected in the disk safe were not eligible for replication")
    String ONE_OR_MORE_SELECTED_DEVICES_NOT_ELIGIBLE_ALERT = "Alerts.Main.one-or-more-selected-devices-not-eligible";
    /**
     * {0} is filled with the caller's argument. The trailing space belongs to the default text and
     * appears in the output wherever this string is placed.
     */
    @I18NMessage("One or More {0} are Not OK ")
    String ONE_OR_MORE_STATES_ARE_NOT_OK = "Labels.Main.one-or-more-states-not-ok";
    /**
     * The same pattern shape as the entry above: one argument, plus a trailing space that is part
     * of the text.
     */
    @I18NMessage("One or More {0} Have Warnings ")
    String ONE_OR_MORE_STATES_HAVE_WARNINGS = "Labels.Main.one-or-more-states-have-warnings";
    @I18NMessage("One or More Tasks In Report Have Alerts ")
    String ONE_OR_MORE_TASKS_IN_REPORT_HAVE_ALERTS = "Labels.Main.one-or-more-tasks-in-report-have-alerts";
    /**
     * The key string differs in wording from both the constant name and the default text.
     * Translations are matched on the key, so it has to stay exactly as written.
     */
    @I18NMessage("One or More Tasks In Report Not OK ")
    String ONE_OR_MORE_TASKS_IN_REPORT_NOT_OK = "Labels.Main.all-task-in-report-not-ok";
    @I18NMessage("One or more user in administrator group is subuser or has lower level user type than user being created")
    String ONE_OR_MORE_USER_IN_ADMINISTRATOR_GROUP_IS_SUBUSER_OR_HAS_LOWER_LEVEL_USER_TYPE = "Messages.UI.one-or-more-user-in-subusergroup-has-higher-user-level-than-user-being-created";
    @I18NMessage("One or more user in subuser group has higher level user type than user being created")
    String ONE_OR_MORE_USER_IN_SUBUSER_GROUP_HAS_HIGHER_LEVEL_USER_TYPE = "Messages.UI.one-or-more-user-in-subusergroup-has-higher-user-level-than-user-being-created";
    @I18NMessage("One or more volumes are exceeding their soft quota")
    String ONE_OR_MORE_VOLUMES_ARE_EXCEEDING_THEIR_SOFT_QUOTA = "Messages.UI.one-or-more-volumes-are-exceeding-their-soft-quota";
    @I18NMessage("One or more volumes have reached their hard quota")
    String ONE_OR_MORE_VOLUMES_HAVE_REACHED_THEIR_HARD_QUOTA = "Messages.UI.one-or-more-volumes-have-reached-their-hard-quota";
    @I18NMessage("Online")
    String ONLINE = "Labels.UI.online";
    @I18NMessage("Online Activation")
    String ONLINE_ACTIVATION = "Labels.UI.online-activation";
    @I18NMessage("Online activation is immediate, but requires the Backup Manager to be able to connect directly to https://activation.vendor.example:443")
    String ONLINE_ACTIVATION_DESCRIPTION = "Labels.UI.online-activation-description";
    @I18NMessage("Online Backup Managers")
    String ONLINE_CDP_SERVERS = "Labels.UI.online-cdp-servers";
    @I18NMessage("Only a super-user can create a group.")
    String ONLY_A_SUPER_USER_CAN_CREATE_A_GROUP = "Messages.API.only-a-super-user-can-create-a-group";
    @I18NMessage("Only a super-user can create volumes.")
    String ONLY_A_SUPER_USER_CAN_CREATE_VOLUMES = "Messages.API.only-a-super-user-can-create-volumes";
    @I18NMessage("Only a super-user can delete a group.")
    String ONLY_A_SUPER_USER_CAN_DELETE_A_GROUP = "Messages.API.only-a-super-user-can-delete-a-group";
    @I18NMessage("Only a super-user can delete volumes.")
    String ONLY_A_SUPER_USER_CAN_DELETE_VOLUMES = "Messages.API.only-a-super-user-can-delete-volumes";
    @I18NMessage("Only backs up on demand")
    String ONLY_BACKS_UP_ON_DEMAND = "Messages.only-backs-up-on-demand";
    @I18NMessage("Only English will be available")
    String ONLY_ENGLISH_WILL_BE_AVAILABLE = "Messages.only-english-will-be-available";
    @I18NMessage("Only Include Tasks With Alerts")
    String ONLY_INCLUDE_TASKS_WITH_ALERTS = "Labels.UI.only-include-tasks-with-alerts";
    @I18NMessage("Only Include Tasks Without Alerts")
    String ONLY_INCLUDE_TASKS_WITHOUT_ALERTS = "Labels.UI.only-include-tasks-without-alerts";
    @I18NMessage("Only Including Tasks with Alerts")
    String ONLY_INCLUDING_TASKS_WITH_ALERTS = "Labels.UI.only-including-tasks-with-alerts";
    @I18NMessage("Only Including Tasks without Alerts")
    String ONLY_INCLUDING_TASKS_WITHOUT_ALERTS = "Labels.UI.only-including-tasks-without-alerts";
    @I18NMessage("Only perpetual licenses can be activated manually.")
    String ONLY_PERPETUAL_LICENSES_CAN_BE_ACTIVATED_MANUALLY = "Labels.UI.only-perpetual-licenses-can-be-activated-manually";
    @I18NMessage("Only pooled licenses can be returned.")
    String ONLY_POOLED_LICENSES_CAN_BE_RETURNED = "Messages.Main.only-pooled-licenses-can-be-returned";
    @I18NMessage("Only power users can be administrators")
    String ONLY_POWER_USERS_CAN_BE_ADMINISTRATORS = "Messages.UI.only-power-users-can-be-administrators";
    @I18NMessage("Only power users can be owners")
    String ONLY_POWER_USERS_CAN_BE_OWNERS = "Messages.UI.only-power-users-can-be-owners";
    @I18NMessage("Only super-users are allowed to access the IDs of all the users.")
    String ONLY_SUPER_USER_IS_ALLOWED_TO_ACCESS_ID_OF_ALL_USERS = "Messages.API.only-super-user-is-allowed-to-access-id-of-all-users";
    @I18NMessage("Only super-users are allowed in Server Backup Advanced.")
    String ONLY_SUPER_USERS_ARE_ALLOWED_IN_ADVANCED_EDITION = "Messages.API.only-super-users-are-allowed-in-advanced-edition";
    @I18NMessage("Only super-users are allowed to access configuration properties.")
    String ONLY_SUPER_USERS_ARE_ALLOWED_TO_ACCESS_CONFIGURATION_PROPERTIES = "Messages.API.only-super-users-are-allowed-to-access-configuration-properties";
    @I18NMessage("Only super-users are allowed to access disk storage properties.")
    String ONLY_SUPER_USERS_ARE_ALLOWED_TO_ACCESS_STORAGEDISK_PROPERTIES = "Messages.API.only-super-users-are-allowed-to-access-storagedisk-properties";
    @I18NMessage("Only super-users are allowed to change configuration properties.")
    String ONLY_SUPER_USERS_ARE_ALLOWED_TO_CHANGE_CONFIGURATION_PROPERTIES = "Messages.API.only-super-users-are-allowed-to-change-configuration-properties";
    @I18NMessage("Only super-users are allowed to republish objects.")
    String ONLY_SUPER_USERS_ARE_ALLOWED_TO_REPUBLISH_OBJECTS = "Messages.API.only-super-users-are-allowed-to-republish-objects";
    /**
     * The doubled quotes around {0} print as single quotes around the argument that is substituted
     * in. The placeholder stays live because each quote is doubled. For example, a property named
     * "path" renders as: Only super user can modify 'path' property.
     */
    @I18NMessage("Only super user can modify ''{0}'' property")
    String ONLY_SUPER_USERS_CAN_MODIFY_PROPERTY = "Messages.API.DiskSafe.error.only-super-user-can-modify-property";
    @I18NMessage("Only super-users can set or change the owner of an agent.")
    String ONLY_SUPER_USERS_CAN_SET_OR_CHANGE_THE_OWNER_OF_AN_AGENT = "Messages.API.only-super-users-can-set-or-change-the-owner-of-an-agent";
    @I18NMessage("Only super users can specify absolute disksafe path")
    String ONLY_SUPER_USERS_CAN_SPECIFY_ABSOLUTE_PATH = "Messages.VALIDATION.only-super-users-can-specify-absolute-path";
    @I18NMessage("Only tasks of the specified types will be included in the report.")
    String ONLY_TASKS_OF_THE_SPECIFIED_TYPES_WILL_BE_INCLUDED_IN_THE_REPORT = "Messages.UI.only-tasks-of-the-specified-types-will-be-included-in-the-report";
    @I18NMessage("Only tasks run for the specified servers will be included in the report.")
    String ONLY_TASKS_RUN_FOR_THE_SPECIFIED_AGENTS_WILL_BE_INCLUDED_IN_THE_REPORT = "Messages.UI.only-tasks-run-for-the-specified-agents-will-be-included-in-the-report";
    @I18NMessage("Only tasks that are in the specified states when the report is run will be included.")
    String ONLY_TASKS_THAT_ARE_IN_THE_SPECIFIED_STATES_WHEN_THE_REPORT_IS_RUN_WILL_BE_INCLUDED = "Messages.UI.only-tasks-that-are-in-the-specified-states-when-the-report-is-run-will-be-included";
    @I18NMessage("Only tasks that have at least one log message at any of the specified levels will be included.")
    String ONLY_TASKS_THAT_HAVE_AT_LEAST_ONE_LOG_MESSAGE_AT_ANY_OF_THE_SPECIFIED_LEVELS_WILL_BE_INCLUDED = "Messages.UI.only-tasks-that-have-at-least-one-log-message-at-any-of-the-specified-levels-will-be-included";
    @I18NMessage("Only the file name can be specified")
    String ONLY_THE_FILE_NAME_CAN_BE_SPECIFIED = "Messages.UI.only-the-file-name-can-be-specified";
    @I18NMessage("Only the getDefaultAgentID method is available in the Server Backup Advanced Agent API.")
    String ONLY_THE_GETDEFAULTAGENTID_METHOD_IS_AVAILABLE_IN_THE_ADVANCED_EDITION_AGENT_API = "Messages.API.only-the-getdefaultagentid-method-is-available-in-the-advanced-edition-api";
    @I18NMessage("Open")
    String OPEN = "Labels.UI.open";
    @I18NMessage("Open a new browser window and navigate to the URL below to continue the activation process.")
    String OPEN_A_NEW_BROWSER_WINDOW_AND_NAVIGATE_TO_THE_URL_BELOW = "Labels.UI.open-a-new-browser-window-and-navigate-to-the-url-below";
    @I18NMessage("Open Backup Manager")
    String OPEN_CDP_SERVER = "Labels.UI.open-cdp-server";
    @I18NMessage("Open Backup Manager to view servers")
    String OPEN_CDP_SERVER_TO_VIEW_AGENTS = "Labels.UI.open-cdp-server-to-view-agents";
    @I18NMessage("Open Backup Manager to view configuration")
    String OPEN_CDP_SERVER_TO_VIEW_CONFIGURATION = "Labels.UI.open-cdp-server-to-view-configuration";
    @I18NMessage("Open Backup Manager to view dashboard")
    String OPEN_CDP_SERVER_TO_VIEW_DASHBOARD = "Labels.UI.open-cdp-server-to-view-dashboard";
    @I18NMessage("Open Backup Manager to view disk safes")
    String OPEN_CDP_SERVER_TO_VIEW_DISK_SAFES = "Labels.UI.open-cdp-server-to-view-disk-safes";
    @I18NMessage("Open Backup Manager to view groups")
    String OPEN_CDP_SERVER_TO_VIEW_GROUPS = "Labels.UI.open-cdp-server-to-view-groups";

}
