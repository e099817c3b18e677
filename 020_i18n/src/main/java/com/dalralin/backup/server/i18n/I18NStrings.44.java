package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

/*
 * Message keys for validation messages of the user interface and the API.
 * Each constant holds a message key, and its annotation holds the default
 * message text.
 */
public interface I18NStrings {

	/**
	 * Constants are kept sorted by constant name, not by default text or key, so a new entry goes
	 * where its name falls. Interface fields are implicitly public, static and final, so every
	 * implementing class sees these names unqualified. A key is matched exactly as written, so
	 * editing one leaves any translation filed under the old key unused and the default text shows
	 * instead.
	 */
	@I18NMessage("You must choose the task types to filter the report on.")
	public final static String YOU_MUST_CHOOSE_THE_TASK_TYPES_TO_FILTER_THE_REPORT_ON = "Messages.UI.you-must-choose-the-task-types-to-filter-the-report-on";

	@I18NMessage("You must choose whether to include tasks with alerts or tasks without alerts.")
	public final static String YOU_MUST_CHOOSE_WHETHER_TO_INCLUDE_TASKS_WITH_ALERTS_OR_TASKS_WITHOUT_ALERTS = "Messages.UI.you-must-choose-whether-to-include-tasks-with-alerts-or-tasks-without-alerts";

	/**
	 * The constant name says WHICH while the key and default text say "the"; callers use the
	 * constant and the lookup uses the key, so either may change without the other.
	 */
	@I18NMessage("You must choose the log message levels to filter the report on.")
	public final static String YOU_MUST_CHOOSE_WHICH_LOG_MESSAGE_LEVELS_TO_FILTER_THE_REPORT_ON = "Messages.UI.you-must-choose-the-log-message-levels-to-filter-the-report-on";

	@I18NMessage("You must define at least one agent permission.")
	public final static String YOU_MUST_DEFINE_AT_LEAST_ONE_AGENT_PERMISSION = "Messages.API.you-must-define-at-least-one-agent-permission";

	@I18NMessage("You must define how frequently the report will be run.")
	public final static String YOU_MUST_DEFINE_HOW_FREQUENTLY_THE_REPORT_WILL_BE_RUN = "Messages.UI.you-must-define-how-frequently-the-report-will-be-run";

	@I18NMessage("You must define the recipients for the report.")
	public final static String YOU_MUST_DEFINE_THE_RECEIPIENTS_FOR_THE_REPORT = "Messages.UI.you-must-define-the-receipients-for-the-report";

	/**
	 * This key, and the archive point keys below, sit directly under "Messages." with no UI or API
	 * segment; a translation file must use the same prefix to be found.
	 */
	@I18NMessage("You must either choose a replication script or change the replication action")
	public final static String YOU_MUST_EITHER_CHOOSE_A_REPLICATION_SCRIPT_OR_CHANGE_THE_REPLICATION_ACTION = "Messages.you-must-either-choose-a-replication-script-or-change-the-replication-action";

	@I18NMessage("You must enter your current password to change your user settings")
	public final static String YOU_MUST_ENTER_YOUR_CURRENT_PASSWORD_TO_CHANGE_YOUR_USER_SETTINGS = "Messages.UI.you-must-enter-your-current-password-to-change-your-user-settings";

	@I18NMessage("You must have access to at least one Agent to create a report.")
	public final static String YOU_MUST_HAVE_ACCESS_TO_AT_LEAST_ONE_AGENT_TO_CREATE_A_REPORT = "Messages.UI.you-must-have-access-to-at-least-one-agent-to-create-a-report";
	
	@I18NMessage("You must keep at least one daily archive point")
	public final static String YOU_MUST_KEEP_AT_LEAST_ONE_DAILY_ARCHIVE_POINT = "Messages.you-must-keep-at-least-one-daily-archive-point";

	@I18NMessage("You must keep at least one hourly archive point")
	public final static String YOU_MUST_KEEP_AT_LEAST_ONE_HOURLY_ARCHIVE_POINT = "Messages.you-must-keep-at-least-one-hourly-archive-point";

	@I18NMessage("You must keep at least one monthly archive point")
	public final static String YOU_MUST_KEEP_AT_LEAST_ONE_MONTHLY_ARCHIVE_POINT = "Messages.you-must-keep-at-least-one-monthly-archive-point";

	@I18NMessage("You must keep at least one weekly archive point")
	public final static String YOU_MUST_KEEP_AT_LEAST_ONE_WEEKLY_ARCHIVE_POINT = "Messages.you-must-keep-at-least-one-weekly-archive-point";

	@I18NMessage("You must keep at least one yearly archive point")
	public final static String YOU_MUST_KEEP_AT_LEAST_ONE_YEARLY_ARCHIVE_POINT = "Messages.you-must-keep-at-least-one-yearly-archive-point";

	@I18NMessage("You must map all of the selected filesystems")
	public final static String YOU_MUST_MAP_ALL_OF_THE_SELECTED_FILESYSTEMS = "Messages.UI.you-must-map-all-of-the-selected-filesystems";

	@I18NMessage("You must map all of the selected LVM volume groups.")
	public final static String YOU_MUST_MAP_ALL_OF_THE_SELECTED_LVM_VOLUME_GROUPS = "Messages.UI.you-must-map-all-of-the-selected-lvm-volume-groups";

	@I18NMessage("You must map all of the selected partition tables")
	public final static String YOU_MUST_MAP_ALL_OF_THE_SELECTED_PARTITION_TABLES = "Messages.UI.you-must-map-all-of-the-selected-partition-tables";

	@I18NMessage("You must map all of the selected software RAID devices.")
	public final static String YOU_MUST_MAP_ALL_OF_THE_SELECTED_SOFTWARE_RAID_DEVICES = "Messages.UI.you-must-map-all-of-the-selected-software-raid-devices";

	@I18NMessage("You must map all of the selected swap devices")
	public final static String YOU_MUST_MAP_ALL_OF_THE_SELECTED_SWAP_DEVICES = "Messages.UI.you-must-map-all-of-the-selected-swap-devices";

	@I18NMessage("You must map all the filesystems selected for restore before proceeding.")
	public final static String YOU_MUST_MAP_ALL_THE_FILESYSTEMS_SELECTED_FOR_RESTORE_BEFORE_PROCEEDING = "Messages.UI.you-must-map-all-the-filesystems-selected-for-restore-before-proceeding";

	@I18NMessage("You must map all the LVM physical volumes selected for restore before proceeding")
	public final static String YOU_MUST_MAP_ALL_THE_LVM_PHYSICAL_VOLUMES = "Messages.UI.you-must-map-all-the-lvm-physical-volumes-selected-for-restore-before-proceeding";

	@I18NMessage("You must map all the partition tables selected for restore before proceeding.")
	public final static String YOU_MUST_MAP_ALL_THE_PARTITION_TABLES_SELECTED_FOR_RESTORE_BEFORE_PROCEEDING = "Messages.UI.you-must-map-all-the-partition-tables-selected-for-restore-before-proceeding";

	@I18NMessage("You must map all the software RAID devices selected for restore before proceeding")
	public final static String YOU_MUST_MAP_ALL_THE_SOFTWARE_RAID_DEVICES = "Messages.UI.you-must-map-all-the-software-raid-devices-selected-for-restore-before-proceeding";

	/**
	 * The key is matched character for character, including the underscore after "you", unlike the
	 * hyphens in the rest.
	 */
	@I18NMessage("You must not provide frequency values when frequency type is ON_DEMAND.")
	public final static String YOU_MUST_NOT_PROVIDE_FREQUENCY_VALUES_WHEN_FREQUENCY_TYPE_IS_ON_DEMAND = "Messages.API.you_must-not-provide-frequency-values-when-frequency-type-is-on-demand";

	/**
	 * The constant and key end in SERVICE/"service" while the default text says "operation"; only
	 * the text is shown to users.
	 */
	@I18NMessage("You must pass in a disk safe with a valid disk safe ID for this operation.")
	public final static String YOU_MUST_PASS_IN_A_DISK_SAFE_WITH_A_VALID_DISK_SAFE_ID_FOR_THIS_SERVICE = "Messages.API.you-must-pass-in-a-disk-safe-with-a-valid-disk-safe-id-for-this-service";

	/**
	 * Here the constant ends in SERVICE while the key and the text end in "operation".
	 */
	@I18NMessage("You must pass in a recovery point with a valid disk safe ID for this operation.")
	public final static String YOU_MUST_PASS_IN_A_RECOVERY_POINT_WITH_A_VALID_DISK_SAFE_ID_FOR_THIS_SERVICE = "Messages.API.you-must-pass-in-a-recovery-point-with-a-valid-disk-safe-id-for-this-operation";

	@I18NMessage("You must pass in a recovery point with a valid recovery point ID for this operation.")
	public final static String YOU_MUST_PASS_IN_A_RECOVERY_POINT_WITH_A_VALID_RECOVERY_POINT_ID_FOR_THIS_OPERATION = "Messages.API.you-must-pass-in-a-recovery-point-with-a-valid-recovery-point-id-for-this-operation";

	@I18NMessage("You must pass in a valid agent id for this operation.")
	public final static String YOU_MUST_PASS_IN_A_VALID_AGENT_ID_FOR_THIS_OPERATION = "Messages.API.you-must-pass-in-a-valid-agent-id-for-this-operation";

	@I18NMessage("You must pass in a valid disk safe.")
	public final static String YOU_MUST_PASS_IN_A_VALID_DISK_SAFE = "Messages.API.you-must-pass-in-a-valid-disk-safe";

	@I18NMessage("You must pass in a valid recovery point.")
	public final static String YOU_MUST_PASS_IN_A_VALID_RECOVERY_POINT = "Messages.API.you-must-pass-in-a-valid-recovery-point";

	@I18NMessage("You must provide a agent with a UUID argument for this operation.")
	public final static String YOU_MUST_PROVIDE_A_AGENT_WITH_A_UUID_ARGUMENT_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-agent-with-a-uuid-for-this-operation";

	/**
	 * The constant and key say CDP while the default text says "manager"; the key must keep the
	 * cdp wording whatever the displayed text says.
	 */
	@I18NMessage("You must provide a agent with a valid agent and manager UUID argument for this operation.")
	public final static String YOU_MUST_PROVIDE_A_AGENT_WITH_A_VALID_AGENT_AND_CDP_UUID_ARGUMENT_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-agent-with-a-vaild-agent-and-cdp-uuid-for-this-operation";

	@I18NMessage("You must provide a agent with a valid manager UUID argument for this operation.")
	public final static String YOU_MUST_PROVIDE_A_AGENT_WITH_A_VALID_CDP_UUID_ARGUMENT_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-agent-with-a-vaild-cdp-uuid-for-this-operation";

	@I18NMessage("You must provide a device with either content id or mount point for this operation")
	public final static String YOU_MUST_PROVIDE_A_DEVICE_WITH_EITHER_CONTENTID_OR_MOUNT_POINT_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-device-with-either-content-id-or-mount-point-for-this-operation";

	@I18NMessage("You must provide a disk safe object with a name argument for this operation.")
	public final static String YOU_MUST_PROVIDE_A_DISK_SAFE_OBJECT_WITH_A_NAME_ARGUMENT_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-disk-safe-object-with-a-name-argument-for-this-operation";

	@I18NMessage("You must provide a disk safe object with a path argument for this operation.")
	public final static String YOU_MUST_PROVIDE_A_DISK_SAFE_OBJECT_WITH_A_PATH_ARGUMENT_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-disk-safe-object-with-a-path-argument-for-this-operation";

	@I18NMessage("You must provide a disk safe object with agentid argument for this operation.")
	public final static String YOU_MUST_PROVIDE_A_DISK_SAFE_OBJECT_WITH_AGENTID_ARGUMENT_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-disk-safe-object-with-agentid-argument-for-this-operation";

	/**
	 * The double underscore in the constant name is part of the identifier; callers have to spell
	 * it the same way.
	 */
	@I18NMessage("You must provide a disk safe object with name, path and agentid argument for this operation.")
	public final static String YOU_MUST_PROVIDE_A_DISK_SAFE_OBJECT_WITH_NAME_PATH__AND_AGENTID_ARGUMENT_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-disk-safe-object-with-name-path-and-agentid-argument-for-this-operation";

	@I18NMessage("You must provide a disk safe with a UUID argument for this operation.")
	public final static String YOU_MUST_PROVIDE_A_DISK_SAFE_WITH_A_UUID_ARGUMENT_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-disk-safe-with-a-uuid-for-this-operation";

	@I18NMessage("You must provide a frequency type to set the frequency values")
	public final static String YOU_MUST_PROVIDE_A_FREQUENCY_TYPE_TO_SET_THE_FREQUENCY_VALUES = "Messages.API.you-must-provide-a-frequency-type-to-set-the-frequency-values";

	@I18NMessage("You must provide a GROUP with valid argument ID for this operation.")
	public final static String YOU_MUST_PROVIDE_A_GROUP_WIYH_VALID_ID_ARGUMENT_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-group-with-valid-id-argument-for-this-operation";

	/**
	 * This group of policy service keys, and the data protection policy key further down, use the
	 * "Errors.API." prefix rather than "Messages.API.".
	 */
	@I18NMessage("You must provide a non-null disk safe ID to access this policy service.")
	public final static String YOU_MUST_PROVIDE_A_NON_NULL_DISK_SAFE_ID_TO_ACCESS_THIS_POLICY_SERVICE = "Errors.API.you-must-provide-a-non-null-disk-safe-id-to-access-this-policy-service";

	@I18NMessage("You must provide a non-null disk safe to access this policy service.")
	public final static String YOU_MUST_PROVIDE_A_NON_NULL_DISK_SAFE_TO_ACCESS_THIS_POLICY_SERVICE = "Errors.API.you-must-provide-a-non-null-disk-safe-to-access-this-policy-service";

	@I18NMessage("You must provide a non-null policy ID to access this policy service.")
	public final static String YOU_MUST_PROVIDE_A_NON_NULL_POLICY_ID_TO_ACCESS_THIS_POLICY_SERVICE = "Errors.API.you-must-provide-a-non-null-policy-id-to-access-this-policy-service";

	/**
	 * The text is a MessageFormat pattern: the doubled single quotes give one literal quote, and
	 * {0} takes the encryption type name. With the argument "AES" it reads: You must provide a
	 * passphrase for 'AES' encryption type. A single quote here would turn the rest of the pattern
	 * into literal text, and {0} would no longer be replaced.
	 */
	@I18NMessage("You must provide a passphrase for ''{0}'' encryption type")
	public final static String YOU_MUST_PROVIDE_A_PASSPHRASE_FOR_THIS_ENCRYPTION_TYPE = "Messages.API.you-must-provide-passphrase-for-encryption-type";
	
	@I18NMessage("You must provide a policy with a UUID argument for this operation.")
	public final static String YOU_MUST_PROVIDE_A_POLICY_WITH_A_UUID_ARGUMENT_FOR_THIS_OPERATION = "Errors.API.you-must-provide-a-policy-with-a-uuid-argument-for-this-operation";

	/**
	 * Counterpart of the previous key: here the policy's UUID has to be absent, not present.
	 */
	@I18NMessage("You must provide a policy with an unset UUID argument for this operation.")
	public final static String YOU_MUST_PROVIDE_A_POLICY_WITH_AN_UNSET_UUID_ARGUMENT_FOR_THIS_OPERATION = "Errors.API.you-must-provide-a-policy-with-an-unset-uuid-argument-for-this-operation";

	/**
	 * The constant name says POLICY_ID while the key and text ask for a UUID.
	 */
	@I18NMessage("You must provide a valid policy with UUID argument for this operation.")
	public final static String YOU_MUST_PROVIDE_A_POLICY_WITH_VALID_POLICY_ID_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-valid-policy-with-uuid-for-this-operation";

	/**
	 * The constant name lacks VALID while the key and text include it.
	 */
	@I18NMessage("You must provide a valid report argument for this operation.")
	public final static String YOU_MUST_PROVIDE_A_REPORT_ARGUMENT_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-valid-report-argument-for-this-operation";

	@I18NMessage("You must provide a report with a ID argument for this operation.")
	public final static String YOU_MUST_PROVIDE_A_REPORT_WITH_A_ID_ARGUMENT_FOR_THIS_OPERATION = "Messages.API.you-must-provide-report-with-a-id-argument-for-this-operation";

	@I18NMessage("You must provide a user with a UUID argument for this operation.")
	public final static String YOU_MUST_PROVIDE_A_USER_WITH_A_UUID_ARGUMENT_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-user-with-a-uuid-argument-for-this-operation";

	/**
	 * Delete and update each have their own key beside the general one above, so a translation can
	 * word each case differently.
	 */
	@I18NMessage("You must provide a user with a UUID argument to delete a user.")
	public final static String YOU_MUST_PROVIDE_A_USER_WITH_A_UUID_ARGUMENT_TO_DELETE_A_USER = "Messages.API.you-must-provide-a-user-with-a-uuid-argument-to-delete-a-user";

	@I18NMessage("You must provide a user with a UUID argument to update a user.")
	public final static String YOU_MUST_PROVIDE_A_USER_WITH_A_UUID_ARGUMENT_TO_UPDATE_A_USER = "Messages.API.you-must-provide-a-user-with-a-uuid-argument-to-update-a-user";

	@I18NMessage("You must provide a user with valid user properties for this operation.")
	public final static String YOU_MUST_PROVIDE_A_USER_WITH_VALID_PROPERTIES_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-user-with-valid-properties-for-this-operation";

	@I18NMessage("You must provide a valid Access Key for this operation.")
	public final static String YOU_MUST_PROVIDE_A_VALID_ACCESS_KEY_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-valid-access-key-for-this-operation";

	@I18NMessage("You must provide a valid base path for this operation.")
	public final static String YOU_MUST_PROVIDE_A_VALID_BASE_PATH_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-valid-base-path-for-this-operation";

	@I18NMessage("You must provide a valid Backup Manager ID for this operation.")
	public final static String YOU_MUST_PROVIDE_A_VALID_CDP_ID_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-valid-cdp-id-for-this-operation";

	@I18NMessage("You must provide a valid command for this operation.")
	public final static String YOU_MUST_PROVIDE_A_VALID_COMMAND_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-valid-command-for-this-operation";

	@I18NMessage("You must provide a valid data protection policy for this operation.")
	public final static String YOU_MUST_PROVIDE_A_VALID_DATA_PROTECTION_POLICY_FOR_THIS_OPERATION = "Errors.API.you-must-provide-a-valid-data-protection-policy-for-this-operation";

	@I18NMessage("You must provide a valid deploy agent object")
	public final static String YOU_MUST_PROVIDE_A_VALID_DEPLOY_AGENT_OBJECT = "Messages.API.you-must-provide-a-valid-deploy-agent-object"; 

	@I18NMessage("You must provide a valid directory entry")
	public final static String YOU_MUST_PROVIDE_A_VALID_DIRECTORY_ENTRY = "Messages.UI.you-must-provide-a-valid-directory-entry";

	@I18NMessage("You must provide a valid disk safe ID for this operation.")
	public final static String YOU_MUST_PROVIDE_A_VALID_DISK_SAFE_ID_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-valid-disk-safe-id-for-this-operation";

	@I18NMessage("You must provide a valid End Point for this operation.")
	public final static String YOU_MUST_PROVIDE_A_VALID_END_POINT_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-valid-end-point-for-this-operation";

	@I18NMessage("You must provide a valid file path for this operation.")
	public final static String YOU_MUST_PROVIDE_A_VALID_FILE_PATH_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-valid-file-path-for-this-operation";
	
	@I18NMessage("You must provide a valid file restore options object for this operation.")
	public final static String YOU_MUST_PROVIDE_A_VALID_FILE_RESTORE_OPTIONS_OBJECT_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-valid-file-restore-options-object-for-this-operation";

	@I18NMessage("You must provide a valid file system mapping for this operation.")
	public final static String YOU_MUST_PROVIDE_A_VALID_FILE_SYSTEM_MAPPING_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-valid-file-system-mapping-for-this-operation";

	@I18NMessage("You must provide a valid GROUP ID for this operation.")
	public final static String YOU_MUST_PROVIDE_A_VALID_GROUP_ID_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-valid-group-id-for-this-operation";

	@I18NMessage("You must provide a valid POLICY ID for this operation.")
	public final static String YOU_MUST_PROVIDE_A_VALID_POLICY_ID_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-valid-policy-id-for-this-operation";

	@I18NMessage("You must provide a valid recovery point id for this operation.")
	public final static String YOU_MUST_PROVIDE_A_VALID_RECOVERY_POINT_ID_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-valid-recovery-point-id-for-this-operation";

	@I18NMessage("You must provide a valid report ID argument for this operation.")
	public final static String YOU_MUST_PROVIDE_A_VALID_REPORT_ID_ARGUMENT_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-valid-report-id-argument-for-this-operation";

	@I18NMessage("You must provide a valid Secret Key for this operation.")
	public final static String YOU_MUST_PROVIDE_A_VALID_SECRET_KEY_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-valid-secret-key-for-this-operation";

	@I18NMessage("You must provide a valid storage disk path.")
	public final static String YOU_MUST_PROVIDE_A_VALID_STORAGE_DISK_PATH = "Messages.API.you-must-provide-a-valid-storage-disk-path";

	@I18NMessage("You must provide a valid target host for this operation")
	public final static String YOU_MUST_PROVIDE_A_VALID_TARGET_HOST_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-valid-target-host-for-this-operation";

	@I18NMessage("You must provide a valid target port for this operation")
	public final static String YOU_MUST_PROVIDE_A_VALID_TARGET_PORT_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-valid-target-port-for-this-operation";

	/**
	 * The default text says "valid" while the key does not; the key has to stay as written for
	 * lookups to match.
	 */
	@I18NMessage("You must provide a valid task execution context ID for this operation.")
	public final static String YOU_MUST_PROVIDE_A_VALID_TASK_EXECUTION_CONTEXT_ID_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-task-execution-context-id-for-this-operation";

	@I18NMessage("You must provide a valid user ID for this operation.")
	public final static String YOU_MUST_PROVIDE_A_VALID_USER_ID_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-valid-user-id-for-this-operation";

	@I18NMessage("You must provide a valid user name for this operation.")
	public final static String YOU_MUST_PROVIDE_A_VALID_USER_NAME_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-valid-user-name-for-this-operation";

	@I18NMessage("You must provide a valid Vault for this operation.")
	public final static String YOU_MUST_PROVIDE_A_VALID_VAULT_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-valid-vault-for-this-operation";

	@I18NMessage("You must provide a valid volume ID for this operation.")
	public final static String YOU_MUST_PROVIDE_A_VALID_VOLUME_ID_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-valid-volume-id-for-this-operation";

	@I18NMessage("You must provide a volume with a UUID argument for this operation.")
	public final static String YOU_MUST_PROVIDE_A_VOLUME_WITH_A_UUID_ARGUMENT_FOR_THIS_OPERATION = "Messages.API.you-must-provide-a-volume-with-a-uuid-argument-for-this-operation";

	@I18NMessage("You must provide an alternate path for this operation.")
	public final static String YOU_MUST_PROVIDE_AN_ALTERNATE_PATH_FOR_THIS_OPERATION = "Messages.API.you-must-provide-an-alternate-path-for-this-operation";

	@I18NMessage("You must provide an ID for the agent to be updated.")
	public final static String YOU_MUST_PROVIDE_AN_ID_FOR_THE_AGENT_TO_BE_UPDATED = "Messages.API.you-must-provide-an-id-for-the-agent-to-be-updated";

}
