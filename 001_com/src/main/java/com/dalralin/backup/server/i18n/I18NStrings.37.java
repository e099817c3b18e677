package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

public interface I18NStrings {

    /**
     * The key string, not the constant name, is what lookups match on. A constant can be renamed
     * without touching its key. Changing the key string orphans any translation already stored
     * under the old key.
     */
    @I18NMessage("You must pass in a valid disk safe.")
    String YOU_MUST_PASS_IN_A_VALID_DISK_SAFE = "Messages.API.you-must-pass-in-a-valid-disk-safe";

    @I18NMessage("You must provide a frequency value greater than 0 for the selected Exchange frequency type.")
    String YOU_MUST_A_PROVIDE_FREQUENCY_VALUE_FOR_THE_SELECTED_FREQUENCY_TYPE = "Messages.API.you-must-provide-a-frequency-value-for-the-selected-frequency-type";

    @I18NMessage("You must provide a valid file restore options object for this operation.")
    String YOU_MUST_PROVIDE_A_VALID_FILE_RESTORE_OPTIONS_OBJECT_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-valid-file-restore-options-object-for-this-operation";

    /**
     * The key prefix ("Errors.API", "Messages.API", "Messages.UI" or plain "Messages") is part of
     * the key. Lookups must use the full string exactly as written.
     */
    @I18NMessage("You must provide a non-null policy ID to access this policy service.")
    String YOU_MUST_PROVIDE_A_NON_NULL_POLICY_ID_TO_ACCESS_THIS_POLICY_SERVICE = "Errors.API.you-must-provide-a-non-null-policy-id-to-access-this-policy-service";

    @I18NMessage("You must be a super-user to access volume service.")
    String YOU_MUST_BE_A_SUPERUSER_TO_ACCESS_VOLUME_SERVICE = "Messages.API.you-must-be-a-super-user-to-access-volume-service";

    @I18NMessage("You must provide a valid GROUP ID for this operation.")
    String YOU_MUST_PROVIDE_A_VALID_GROUP_ID_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-valid-group-id-for-this-operation";

    @I18NMessage("You must pass in a recovery point with a valid recovery point ID for this operation.")
    String YOU_MUST_PASS_IN_A_RECOVERY_POINT_WITH_A_VALID_RECOVERY_POINT_ID_FOR_THIS_OPERATION = "Messages.API.you-must-pass-in-a-recovery-point-with-a-valid-recovery-point-id-for-this-operation";

    /**
     * The key and the constant name do not always use the same words. Copy the key text from here
     * rather than deriving it from the constant name.
     */
    @I18NMessage("You must provide a valid task execution context ID for this operation.")
    String YOU_MUST_PROVIDE_A_VALID_TASK_EXECUTION_CONTEXT_ID_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-task-execution-context-id-for-this-operation";

    @I18NMessage("You must provide a user with a UUID argument for this operation.")
    String YOU_MUST_PROVIDE_A_USER_WITH_A_UUID_ARGUMENT_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-user-with-a-uuid-argument-for-this-operation";

    @I18NMessage("You must provide a agent with a UUID argument for this operation.")
    String YOU_MUST_PROVIDE_A_AGENT_WITH_A_UUID_ARGUMENT_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-agent-with-a-uuid-for-this-operation";

    @I18NMessage("You must be a super-user to access this method.")
    String YOU_MUST_BE_A_SUPER_USER_TO_ACCESS_THIS_METHOD = "Messages.API.you-must-be-a-super-user-to-access-this-method";

    @I18NMessage("You must also specify a path on the target host to put the file. The path must be absolute and formatted correctly for the target host's operating system.")
    String YOU_MUST_ALSO_SPECIFY_A_PATH_ON_THE_TARGET_HOST_TO_PUT_THE_FILE = "Messages.UI.you-must-also-specify-a-path-on-the-target-host-to-put-the-file";

    @I18NMessage("You must pass in a disk safe with a valid disk safe ID for this operation.")
    String YOU_MUST_PASS_IN_A_DISK_SAFE_WITH_A_VALID_DISK_SAFE_ID_FOR_THIS_SERVICE = "Messages.API.you-must-pass-in-a-disk-safe-with-a-valid-disk-safe-id-for-this-service";

    /**
     * Only the annotation text is shown to users. It says "Backup Manager" while the constant and
     * key keep "cdp", so the wording can be edited without changing the key.
     */
    @I18NMessage("You must be a super-user to register Backup Managers.")
    String YOU_MUST_BE_A_SUPER_USER_TO_REGISTER_CDP_SERVERS = "Messages.API.you-must-be-a-super-user-to-register-cdp-servers";

    @I18NMessage("You must choose a frequency type")
    String YOU_MUST_CHOOSE_A_FREQUENCY_TYPE = "Messages.UI.you-must-choose-a-frequency-type";

    @I18NMessage("You must provide a user with valid user properties for this operation.")
    String YOU_MUST_PROVIDE_A_USER_WITH_VALID_PROPERTIES_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-user-with-valid-properties-for-this-operation";

    @I18NMessage("You must be a super-user to access the group service.")
    String YOU_MUST_BE_A_SUPER_USER_TO_ACCESS_THE_GROUP_SERVICE = "Messages.API.you-must-be-a-super-user-to-access-the-group-service";

    @I18NMessage("You must pass in a valid agent id for this operation.")
    String YOU_MUST_PASS_IN_A_VALID_AGENT_ID_FOR_THIS_OPERATION = "Messages.API.you-must-pass-in-a-valid-agent-id-for-this-operation";

    @I18NMessage("You must provide a agent with a valid agent and manager UUID argument for this operation.")
    String YOU_MUST_PROVIDE_A_AGENT_WITH_A_VALID_AGENT_AND_CDP_UUID_ARGUMENT_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-agent-with-a-vaild-agent-and-cdp-uuid-for-this-operation";

    @I18NMessage("You must enter your current password to change your user settings")
    String YOU_MUST_ENTER_YOUR_CURRENT_PASSWORD_TO_CHANGE_YOUR_USER_SETTINGS = "Messages.UI.you-must-enter-your-current-password-to-change-your-user-settings";

    @I18NMessage("You must provide a agent with a valid manager UUID argument for this operation.")
    String YOU_MUST_PROVIDE_A_AGENT_WITH_A_VALID_CDP_UUID_ARGUMENT_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-agent-with-a-vaild-cdp-uuid-for-this-operation";

    @I18NMessage("You must provide a disk safe object with a path argument for this operation.")
    String YOU_MUST_PROVIDE_A_DISK_SAFE_OBJECT_WITH_A_PATH_ARGUMENT_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-disk-safe-object-with-a-path-argument-for-this-operation";

    @I18NMessage("You must define how frequently the report will be run.")
    String YOU_MUST_DEFINE_HOW_FREQUENTLY_THE_REPORT_WILL_BE_RUN = "Messages.UI.you-must-define-how-frequently-the-report-will-be-run";

    @I18NMessage("You must define the recipients for the report.")
    String YOU_MUST_DEFINE_THE_RECEIPIENTS_FOR_THE_REPORT = "Messages.UI.you-must-define-the-receipients-for-the-report";

    @I18NMessage("You must choose at least one day of the week ")
    String YOU_MUST_CHOOSE_AT_LEAST_ONE_DAY_OF_THE_WEEK = "Messages.UI.you-must-choose-at-least-one-day-of-the-week";

    @I18NMessage("You must choose at least one month of the year")
    String YOU_MUST_CHOOSE_AT_LEAST_ONE_MONTH_OF_THE_YEAR = "Messages.UI.you-must-choose-at-least-one-month-of-the-year";

    @I18NMessage("You must choose at least one day of the month")
    String YOU_MUST_CHOOSE_AT_LEAST_ONE_DAY_OF_THE_MONTH = "Messages.UI.you-must-choose-at-least-one-day-of-the-month";

    @I18NMessage("You must choose at least one hour of the day")
    String YOU_MUST_CHOOSE_AT_LEAST_ONE_HOUR_OF_THE_DAY = "Messages.UI.you-must-choose-at-least-one-hour-of-the-day";

    /**
     * This is the only message here with a placeholder, so callers must supply one argument, the
     * encryption type name. The doubled single quotes follow java.text.MessageFormat quoting and
     * render as one quote on each side. For an argument of AES-256 the output is: You must provide
     * a passphrase for 'AES-256' encryption type. A lone single quote would start a quoted
     * section, and {0} would then print literally instead of being filled in.
     */
    @I18NMessage("You must provide a passphrase for ''{0}'' encryption type")
    String YOU_MUST_PROVIDE_A_PASSPHRASE_FOR_THIS_ENCRYPTION_TYPE = "Messages.API.you-must-provide-passphrase-for-encryption-type";

    @I18NMessage("You must provide a report with a ID argument for this operation.")
    String YOU_MUST_PROVIDE_A_REPORT_WITH_A_ID_ARGUMENT_FOR_THIS_OPERATION = "Messages.API.you-must-provide-report-with-a-id-argument-for-this-operation";

    @I18NMessage("You must provide a valid base path for this operation.")
    String YOU_MUST_PROVIDE_A_VALID_BASE_PATH_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-valid-base-path-for-this-operation";

    @I18NMessage("You must provide a valid Backup Manager ID for this operation.")
    String YOU_MUST_PROVIDE_A_VALID_CDP_ID_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-valid-cdp-id-for-this-operation";

    /**
     * This key has an underscore after "you" where the other keys use hyphens. Lookups must match
     * it character for character.
     */
    @I18NMessage("You must not provide frequency values when frequency type is ON_DEMAND.")
    String YOU_MUST_NOT_PROVIDE_FREQUENCY_VALUES_WHEN_FREQUENCY_TYPE_IS_ON_DEMAND = "Messages.API.you_must-not-provide-frequency-values-when-frequency-type-is-on-demand";

    @I18NMessage("You must provide a valid report argument for this operation.")
    String YOU_MUST_PROVIDE_A_REPORT_ARGUMENT_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-valid-report-argument-for-this-operation";

    @I18NMessage("You must provide a valid report ID argument for this operation.")
    String YOU_MUST_PROVIDE_A_VALID_REPORT_ID_ARGUMENT_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-valid-report-id-argument-for-this-operation";

    @I18NMessage("You must provide a disk safe object with name, path and agentid argument for this operation.")
    String YOU_MUST_PROVIDE_A_DISK_SAFE_OBJECT_WITH_NAME_PATH__AND_AGENTID_ARGUMENT_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-disk-safe-object-with-name-path-and-agentid-argument-for-this-operation";

    @I18NMessage("You must provide a disk safe object with agentid argument for this operation.")
    String YOU_MUST_PROVIDE_A_DISK_SAFE_OBJECT_WITH_AGENTID_ARGUMENT_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-disk-safe-object-with-agentid-argument-for-this-operation";

    @I18NMessage("You must choose an agent before managing devices")
    String YOU_MUST_CHOOSE_AN_AGENT_BEFORE_MANAGING_DEVICES = "Messages.you-must-choose-an-agent-before-managing-devices";

    @I18NMessage("You must choose a disk")
    String YOU_MUST_CHOOSE_A_DISK = "Messages.you-must-choose-a-disk";

    @I18NMessage("You must choose the server to filter the report on.")
    String YOU_MUST_CHOOSE_THE_AGENTS_TO_FILTER_THE_REPORT_ON = "Messages.UI.you-must-choose-the-agents-to-filter-the-report-on";

    @I18NMessage("You must choose whether to include tasks with alerts or tasks without alerts.")
    String YOU_MUST_CHOOSE_WHETHER_TO_INCLUDE_TASKS_WITH_ALERTS_OR_TASKS_WITHOUT_ALERTS = "Messages.UI.you-must-choose-whether-to-include-tasks-with-alerts-or-tasks-without-alerts";

    @I18NMessage("You must choose the task states to filter the report on.")
    String YOU_MUST_CHOOSE_THE_TASK_STATES_TO_FILTER_THE_REPORT_ON = "Messages.UI.you-must-choose-the-task-states-to-filter-the-report-on";

    @I18NMessage("You must choose the task types to filter the report on.")
    String YOU_MUST_CHOOSE_THE_TASK_TYPES_TO_FILTER_THE_REPORT_ON = "Messages.UI.you-must-choose-the-task-types-to-filter-the-report-on";

    @I18NMessage("You must choose the log message levels to filter the report on.")
    String YOU_MUST_CHOOSE_WHICH_LOG_MESSAGE_LEVELS_TO_FILTER_THE_REPORT_ON = "Messages.UI.you-must-choose-the-log-message-levels-to-filter-the-report-on";

    @I18NMessage("You may select from several filters on which to include or exclude the tasks in the report.")
    String YOU_MAY_SELECT_FROM_SEVERAL_FILTERS_ON_WHICH_TO_INCLUDE_OR_EXCLUDE_THE_TASKS_IN_THE_REPORT = "Messages.UI.you-may-select-from-several-filters-on-which-to-include-or-exclude-the-tasks-in-the-report";

    @I18NMessage("You must have access to at least one Agent to create a report.")
    String YOU_MUST_HAVE_ACCESS_TO_AT_LEAST_ONE_AGENT_TO_CREATE_A_REPORT = "Messages.UI.you-must-have-access-to-at-least-one-agent-to-create-a-report";

    @I18NMessage("You must be a super-user to create agents.")
    String YOU_MUST_BE_A_SUPER_USER_TO_CREATE_AGENTS = "Messages.API.you-must-be-a-super-user-to-create-agents";

    @I18NMessage("You must be a super-user to modify administrators of a sub-user.")
    String YOU_MUST_BE_A_SUPER_USER_TO_MODIFY_ADMINISTRATORS_OF_A_SUB_USER = "Messages.API.you-must-be-a-super-user-to-modify-administrators-of-a-sub-user";

    @I18NMessage("You must provide a disk safe object with a name argument for this operation.")
    String YOU_MUST_PROVIDE_A_DISK_SAFE_OBJECT_WITH_A_NAME_ARGUMENT_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-disk-safe-object-with-a-name-argument-for-this-operation";

    @I18NMessage("You must pass in a recovery point with a valid disk safe ID for this operation.")
    String YOU_MUST_PASS_IN_A_RECOVERY_POINT_WITH_A_VALID_DISK_SAFE_ID_FOR_THIS_SERVICE = "Messages.API.you-must-pass-in-a-recovery-point-with-a-valid-disk-safe-id-for-this-operation";

    @I18NMessage("You must provide a disk safe with a UUID argument for this operation.")
    String YOU_MUST_PROVIDE_A_DISK_SAFE_WITH_A_UUID_ARGUMENT_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-disk-safe-with-a-uuid-for-this-operation";

    @I18NMessage("You must provide a valid user ID for this operation.")
    String YOU_MUST_PROVIDE_A_VALID_USER_ID_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-valid-user-id-for-this-operation";

    @I18NMessage("You must define at least one agent permission.")
    String YOU_MUST_DEFINE_AT_LEAST_ONE_AGENT_PERMISSION = "Messages.API.you-must-define-at-least-one-agent-permission";

    @I18NMessage("You must provide a device with either content id or mount point for this operation")
    String YOU_MUST_PROVIDE_A_DEVICE_WITH_EITHER_CONTENTID_OR_MOUNT_POINT_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-device-with-either-content-id-or-mount-point-for-this-operation";

    @I18NMessage("You must be a super-user to delete agents.")
    String YOU_MUST_BE_A_SUPER_USER_TO_DELETE_AGENTS = "Messages.API.you-must-be-a-super-user-to-delete-agents";

    @I18NMessage("You must provide a user with a UUID argument to update a user.")
    String YOU_MUST_PROVIDE_A_USER_WITH_A_UUID_ARGUMENT_TO_UPDATE_A_USER = "Messages.API.you-must-provide-a-user-with-a-uuid-argument-to-update-a-user";

    @I18NMessage("You must be a super-user or power-user to access the user service.")
    String YOU_MUST_BE_A_SUPERUSER_OR_POWER_USER_TO_ACCESS_THIS_SERVICE = "Messages.API.you-must-be-a-superuser-or-poweruser-to-invoke-this-user-service";

    @I18NMessage("You must provide a user with a UUID argument to delete a user.")
    String YOU_MUST_PROVIDE_A_USER_WITH_A_UUID_ARGUMENT_TO_DELETE_A_USER = "Messages.API.you-must-provide-a-user-with-a-uuid-argument-to-delete-a-user";

    @I18NMessage("You must provide a frequency type to set the frequency values")
    String YOU_MUST_PROVIDE_A_FREQUENCY_TYPE_TO_SET_THE_FREQUENCY_VALUES = "Messages.API.you-must-provide-a-frequency-type-to-set-the-frequency-values";

    @I18NMessage("You must provide a GROUP with valid argument ID for this operation.")
    String YOU_MUST_PROVIDE_A_GROUP_WIYH_VALID_ID_ARGUMENT_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-group-with-valid-id-argument-for-this-operation";

    @I18NMessage("You must map all of the selected LVM volume groups.")
    String YOU_MUST_MAP_ALL_OF_THE_SELECTED_LVM_VOLUME_GROUPS = "Messages.UI.you-must-map-all-of-the-selected-lvm-volume-groups";

    @I18NMessage("You must map all of the selected swap devices")
    String YOU_MUST_MAP_ALL_OF_THE_SELECTED_SWAP_DEVICES = "Messages.UI.you-must-map-all-of-the-selected-swap-devices";

    @I18NMessage("You must map all of the selected partition tables")
    String YOU_MUST_MAP_ALL_OF_THE_SELECTED_PARTITION_TABLES = "Messages.UI.you-must-map-all-of-the-selected-partition-tables";

    @I18NMessage("You must map all of the selected filesystems")
    String YOU_MUST_MAP_ALL_OF_THE_SELECTED_FILESYSTEMS = "Messages.UI.you-must-map-all-of-the-selected-filesystems";

    @I18NMessage("You must map all of the selected software RAID devices.")
    String YOU_MUST_MAP_ALL_OF_THE_SELECTED_SOFTWARE_RAID_DEVICES = "Messages.UI.you-must-map-all-of-the-selected-software-raid-devices";

    @I18NMessage("You must provide a valid POLICY ID for this operation.")
    String YOU_MUST_PROVIDE_A_VALID_POLICY_ID_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-valid-policy-id-for-this-operation";

    @I18NMessage("You must provide a valid disk safe ID for this operation.")
    String YOU_MUST_PROVIDE_A_VALID_DISK_SAFE_ID_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-valid-disk-safe-id-for-this-operation";

    @I18NMessage("You must provide a valid file path for this operation.")
    String YOU_MUST_PROVIDE_A_VALID_FILE_PATH_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-valid-file-path-for-this-operation";

    @I18NMessage("You must provide a valid data protection policy for this operation.")
    String YOU_MUST_PROVIDE_A_VALID_DATA_PROTECTION_POLICY_FOR_THIS_OPERATION = "Errors.API.you-must-provide-a-valid-data-protection-policy-for-this-operation";

    @I18NMessage("You must provide a valid storage disk path.")
    String YOU_MUST_PROVIDE_A_VALID_STORAGE_DISK_PATH = "Messages.API.you-must-provide-a-valid-storage-disk-path";

    @I18NMessage("You must provide a valid volume ID for this operation.")
    String YOU_MUST_PROVIDE_A_VALID_VOLUME_ID_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-valid-volume-id-for-this-operation";

    /**
     * This message requires the policy's UUID to be unset, while the next one requires a UUID to
     * be present. Callers pick between them according to whether the operation expects an unset or
     * an existing UUID.
     */
    @I18NMessage("You must provide a policy with an unset UUID argument for this operation.")
    String YOU_MUST_PROVIDE_A_POLICY_WITH_AN_UNSET_UUID_ARGUMENT_FOR_THIS_OPERATION = "Errors.API.you-must-provide-a-policy-with-an-unset-uuid-argument-for-this-operation";

    @I18NMessage("You must provide a policy with a UUID argument for this operation.")
    String YOU_MUST_PROVIDE_A_POLICY_WITH_A_UUID_ARGUMENT_FOR_THIS_OPERATION = "Errors.API.you-must-provide-a-policy-with-a-uuid-argument-for-this-operation";

    @I18NMessage("You must provide a valid policy with UUID argument for this operation.")
    String YOU_MUST_PROVIDE_A_POLICY_WITH_VALID_POLICY_ID_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-valid-policy-with-uuid-for-this-operation";

    @I18NMessage("You must provide a valid directory entry")
    String YOU_MUST_PROVIDE_A_VALID_DIRECTORY_ENTRY = "Messages.UI.you-must-provide-a-valid-directory-entry";

    @I18NMessage("You must pass in a valid recovery point.")
    String YOU_MUST_PASS_IN_A_VALID_RECOVERY_POINT = "Messages.API.you-must-pass-in-a-valid-recovery-point";

    @I18NMessage("You must be a super-user to delete group.")
    String YOU_MUST_BE_A_SUPER_USER_TO_DELETE_GROUP = "Messages.API.you-must-be-a-super-user-to-delete-group";

    /**
     * These "before proceeding" restore-mapping messages have their own keys, separate from the
     * shorter "map all of the selected" messages above. Editing the text of one group leaves the
     * other unchanged.
     */
    @I18NMessage("You must map all the partition tables selected for restore before proceeding.")
    String YOU_MUST_MAP_ALL_THE_PARTITION_TABLES_SELECTED_FOR_RESTORE_BEFORE_PROCEEDING = "Messages.UI.you-must-map-all-the-partition-tables-selected-for-restore-before-proceeding";

    @I18NMessage("You must map all the filesystems selected for restore before proceeding.")
    String YOU_MUST_MAP_ALL_THE_FILESYSTEMS_SELECTED_FOR_RESTORE_BEFORE_PROCEEDING = "Messages.UI.you-must-map-all-the-filesystems-selected-for-restore-before-proceeding";

    @I18NMessage("You must map all the software RAID devices selected for restore before proceeding")
    String YOU_MUST_MAP_ALL_THE_SOFTWARE_RAID_DEVICES = "Messages.UI.you-must-map-all-the-software-raid-devices-selected-for-restore-before-proceeding";

    @I18NMessage("You must map all the LVM physical volumes selected for restore before proceeding")
    String YOU_MUST_MAP_ALL_THE_LVM_PHYSICAL_VOLUMES = "Messages.UI.you-must-map-all-the-lvm-physical-volumes-selected-for-restore-before-proceeding";
}
