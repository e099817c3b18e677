package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

public interface I18NStrings {

	/**
	 * Texts ending in a colon are headings. The caller is expected to show the reason or reasons
	 * after them.
	 */
	@I18NMessage("You cannot restore swap devices because of the following reason:")
	public static final String YOU_CANNOT_RESTORE_SWAP_DEVICES_BECAUSE_OF_THE_FOLLOWING_REASON = "Messages.UI.you-cannot-restore-swap-devices-because-of-the-following-reason";
	


	@I18NMessage("You cannot restore the storage configuration because of the following reason:")
	public static final String YOU_CANNOT_RESTORE_THE_STORAGE_CONFIGURATION_BECAUSE_OF_THE_FOLLOWING_REASON = "Messages.UI.you-cannot-restore-the-storage-configuration-because-of-the-following-reason";
	


	@I18NMessage("You cannot retrieve recovery points from a closed disk safe.")
	public static final String YOU_CANNOT_RETRIEVE_RECOVERY_POINTS_FROM_A_CLOSED_DISK_SAFE = "Errors.API.you-cannot-retrieve-recovery-points-from-a-closed-disk-safe";
	


	/**
	 * Key prefixes such as Messages.UI, Messages.API, Errors.API and Labels.UI are part of the key
	 * string itself. Nothing in this file gives them any further meaning, so keep a prefix
	 * unchanged when editing a key.
	 */
	@I18NMessage("You cannot set 'Restore All' property to true when restore file names are provided")
	public static final String YOU_CANNOT_SET_RESTORE_ALL_PROPERTY_TO_TRUE_WHEN_RESTORE_FILE_NAMES_ARE_PROVIDED = "Labels.UI.you-cannot-set-restore-all-property-to-true-when-restore-file-names-are-provided";
	


	@I18NMessage("You cannot specify a power-user as the server owner if they already have user-level permissions on it")
	public static final String YOU_CANNOT_SPECIFY_A_POWER_USER_AS_THE_AGENTS_OWNER_IF_THEY_ALREADY_HAVE_USER_LEVEL_PERMISSIONS_ON_IT = "Messages.UI.you-cannot-specify-a-power-user-as-the-agents-owner-if-they-already-have-user-level-permissions-on-it";
	


	@I18NMessage("You cannot specify administrators for a power-user.")
	public static final String YOU_CANNOT_SPECIFY_ADMINISTRATORS_FOR_A_POWER_USER = "Messages.API.you-cannot-specify-administrators-for-a-power-user";
	


	@I18NMessage("You cannot specify administrators or sub-users for a super-user.")
	public static final String YOU_CANNOT_SPECIFY_ADMINISTRATORS_OR_SUB_USERS_FOR_A_SUPER_USER = "Messages.API.you-cannot-specify-administrators-or-sub-users-for-a-super-user";
	


	@I18NMessage("You cannot specify agent permissions for a super-user.")
	public static final String YOU_CANNOT_SPECIFY_AGENT_PERMISSIONS_FOR_A_SUPER_USER = "Messages.API.you-cannot-specify-agent-permissions-for-a-super-user";
	


	@I18NMessage("You cannot specify groups for a super-user.")
	public static final String YOU_CANNOT_SPECIFY_GROUPS_FOR_A_SUPER_USER = "Messages.API.you-cannot-specify-groups-for-a-super-user";
	


	@I18NMessage("You cannot specify sub-users for a sub-user.")
	public static final String YOU_CANNOT_SPECIFY_SUB_USERS_FOR_A_SUB_USER = "Messages.API.you-cannot-specify-sub-users-for-a-sub-user.";
	


	@I18NMessage("You cannot specify volumes for a super-user.")
	public static final String YOU_CANNOT_SPECIFY_VOLUMES_FOR_A_SUPER_USER = "Messages.API.you-cannot-specify-volumes-for-super-user";
	


	@I18NMessage("You cannot switch to this configuration because of the following reasons:")
	public static final String YOU_CANNOT_SWITCH_TO_THIS_CONFIGURATION_BECAUSE_OF_THE_FOLLOWING_REASONS = "Messages.UI.you-cannot-switch-to-this-configuration-for-the-following-reasons";
	


	@I18NMessage("You cannot undo this once performed")
	public static final String YOU_CANNOT_UNDO_THIS_ONCE_PERFORMED = "Messages.UI.you-cannot-undo-this-once-performed";
	


	@I18NMessage("You cannot update a closed disksafe")
	public static final String YOU_CANNOT_UPDATE_A_CLOSED_DISKSAFE = "Messages.UI.you-cannot-update-a-closed-disksafe";
	


	@I18NMessage("You cannot use original host option along with alternate agent ID together")
	public static final String YOU_CANNOT_USE_ORIGINAL_HOST_OPTION_ALONG_WITH_ALTERNATE_AGENT_ID_TOGETHER = "Messages.UI.you-cannot-user-original-host-option-with-alternate-agent-id-together";
	


	/**
	 * The doubled single quotes follow MessageFormat quoting, where '' prints one literal quote. A
	 * single quote would instead open a quoted section, and the {0} inside it would print
	 * literally instead of being replaced. With argument "42" this renders as: You do not have
	 * access permission for the specified policy ID ('42').
	 */
	@I18NMessage("You do not have access permission for the specified policy ID (''{0}'').")
	public static final String YOU_DO_NOT_HAVE_ACCESS_PERMISSION_FOR_THE_SPECIFIED_POLICY_ID = "Messages.API.you-do-not-have-access-permission-for-the-specified-policy-id";
	


	/**
	 * Same quoting rule as the policy message. With argument "7" this renders as: ... volume ID
	 * ('7').
	 */
	@I18NMessage("You do not have access permission for the specified volume ID (''{0}'').")
	public static final String YOU_DO_NOT_HAVE_ACCESS_PERMISSION_FOR_THE_SPECIFIED_VOLUME_ID = "Messages.API.you-do-not-have-access-permission-for-the-specified-volume-id";
	


	/**
	 * This message has no argument and pairs with the _WITH_PARAM variant below. Use this one when
	 * no agent identifier is at hand.
	 */
	@I18NMessage("You do not have access to the specified agent")
	public static final String YOU_DO_NOT_HAVE_ACCESS_TO_THE_SPECIFIED_AGENT = "Messages.API.you-do-not-have-access-to-the-specified-agent";
	


	/**
	 * This is the argument-taking twin of the message above, with its own key, so a translation
	 * can place the agent identifier differently. With argument "web01" it renders as: You do not
	 * have access to the specified agent 'web01'
	 */
	@I18NMessage("You do not have access to the specified agent ''{0}''")
	public static final String YOU_DO_NOT_HAVE_ACCESS_TO_THE_SPECIFIED_AGENT_WITH_PARAM = "Messages.API.you-do-not-have-access-to-the-specified-agent-with-param";
	


	@I18NMessage("You do not have access to the specified group")
	public static final String YOU_DO_NOT_HAVE_ACCESS_TO_THE_SPECIFIED_GROUP = "Messages.API.you-do-not-have-access-to-the-specified-group";
	


	/**
	 * This is the argument-taking twin of the group message above. With argument "12" it renders
	 * as: You do not have access to the specified group ID '12'
	 */
	@I18NMessage("You do not have access to the specified group ID ''{0}''")
	public static final String YOU_DO_NOT_HAVE_ACCESS_TO_THE_SPECIFIED_GROUP_ID = "Messages.API.you-do-not-have-access-to-the-specified-group-id";
	


	@I18NMessage("You do not have access to the specified report")
	public static final String YOU_DO_NOT_HAVE_ACCESS_TO_THE_SPECIFIED_REPORT = "Messages.API.you-do-not-have-access-to-the-specified-report";
	


	@I18NMessage("You do not have access to the specified user")
	public static final String YOU_DO_NOT_HAVE_ACCESS_TO_THE_SPECIFIED_USER = "Messages.API.you-do-not-have-access-to-the-specified-user";
	


	/**
	 * This is the argument-taking twin of the user message above. It quotes its {0} the same way
	 * as the group and agent variants.
	 */
	@I18NMessage("You do not have access to the specified user ID ''{0}''")
	public static final String YOU_DO_NOT_HAVE_ACCESS_TO_THE_SPECIFIED_USER_ID = "Messages.API.you-do-not-have-access-to-the-specified-user-id";
	


	@I18NMessage("You do not have access to the specified volume")
	public static final String YOU_DO_NOT_HAVE_ACCESS_TO_THE_SPECIFIED_VOLUME = "Messages.API.you-do-not-have-access-to-the-specified-volume";
	


	@I18NMessage("You do not have permission on the agent needed for this operation.")
	public static final String YOU_DO_NOT_HAVE_PERMISSION_ON_THE_AGENT_NEEDED_FOR_THIS_OPERATION = "Messages.API.you-do-not-have-permission-on-the-agent-needed-for-this-operation";
	


	@I18NMessage("You do not have permission on the specified agent to change anything but user and group permissions.")
	public static final String YOU_DO_NOT_HAVE_PERMISSION_ON_THE_SPECIFIED_AGENT_TO_CHANGE_ANYTHING_BUT_USER_AND_GROUP_PERMISSIONS = "Messages.API.you-do-not-have-permission-on-the-specified-agent-to-change-anything-but-user-and-group-permissions";
	


	@I18NMessage("You do not have permission to access task execution contexts")
	public static final String YOU_DO_NOT_HAVE_PERMISSION_TO_ACCESS_TASK_EXECUTION_CONTEXTS = "Errors.API.you-do-not-have-permission-to-access-task-execution-contexts";
	


	/**
	 * This one pairs with the user-ID variant below. The two are separate keys, so each can be
	 * translated on its own.
	 */
	@I18NMessage("You do not have permission to access the specified user.")
	public static final String YOU_DO_NOT_HAVE_PERMISSION_TO_ACCESS_THE_SPECFIED_USER = "Messages.API.you-do-not-have-permission-to-access-the-specified-user";
	


	/**
	 * This renders the ID in single quotes. With argument "3" it gives: ... specified user with id
	 * '3'.
	 */
	@I18NMessage("You do not have permission to access the specified user with id ''{0}''.")
	public static final String YOU_DO_NOT_HAVE_PERMISSION_TO_ACCESS_THE_SPECFIED_USER_ID = "Messages.API.you-do-not-have-permission-to-access-the-specified-user-id";
	


	@I18NMessage("You do not have permission to access the user service.")
	public static final String YOU_DO_NOT_HAVE_PERMISSION_TO_ACCESS_THE_USER_SERVICE = "Messages.API.you-do-not-have-permission-to-access-the-user-service";
	


	@I18NMessage("You do not have permission to create agents.")
	public static final String YOU_DO_NOT_HAVE_PERMISSION_TO_CREATE_AGENTS = "Messages.API.you-do-not-have-permission-to-create-agents";
	


	@I18NMessage("You do not have permission to delete agents.")
	public static final String YOU_DO_NOT_HAVE_PERMISSION_TO_DELETE_AGENTS = "Messages.API.you-do-not-have-permission-to-delete-agents";
	


	@I18NMessage("You do not have permission to delete the specified agent.")
	public static final String YOU_DO_NOT_HAVE_PERMISSION_TO_DELETE_THE_SPECIFIED_AGENT = "Messages.API.you-do-not-have-permission-to-delete-the-specified-agent";
	


	@I18NMessage("You do not have permission to delete the specified user.")
	public static final String YOU_DO_NOT_HAVE_PERMISSION_TO_DELETE_THE_SPECIFIED_USER = "Messages.API.you-do-not-have-permission-to-delete-the-specified-user";
	


	@I18NMessage("You do not have permission to edit user and group permissions on the specified agent.")
	public static final String YOU_DO_NOT_HAVE_PERMISSION_TO_EDIT_USER_AND_GROUP_PERMISSIONS_ON_THE_SPECIFIED_AGENT = "Messages.API.you-do-not-have-permission-to-edit-user-and-group-permissions-on-the-specified-agent";
	


	@I18NMessage("You do not have permission to retrieve or update the specified user.")
	public static final String YOU_DO_NOT_HAVE_PERMISSION_TO_RETRIEVE_OR_UPDATE_THE_SPECFIED_USER = "Messages.API.you-do-not-have-permission-to-retrieve-or-update-the-specified-user";
	


	@I18NMessage("You do not have permission to set administrators on users.")
	public static final String YOU_DO_NOT_HAVE_PERMISSION_TO_SET_ADMINISTRATORS_ON_USERS = "Messages.API.you-do-not-have-permission-to-set-administrators-on-users";
	


	@I18NMessage("You do not have permission to set agent permissions for the specified user.")
	public static final String YOU_DO_NOT_HAVE_PERMISSION_TO_SET_AGENT_PERMISSIONS_FOR_THE_SPECIFIED_USER = "Messages.API.you-do-not-have-permission-to-set-agent-permissions-for-the-specified-user";
	


	@I18NMessage("You do not have permission to update the specified agent.")
	public static final String YOU_DO_NOT_HAVE_PERMISSION_TO_UPDATE_THE_SPECIFIED_AGENT = "Messages.API.you-do-not-have-permission-to-update-the-specified-agent";
	


	@I18NMessage("You do not have permission to update the specified disk safe.")
	public static final String YOU_DO_NOT_HAVE_PERMISSION_TO_UPDATE_THE_SPECIFIED_DISKSAFE = "Messages.API.you-do-not-have-permission-to-update-the-specified-disksafe";
	


	@I18NMessage("You do not have permission to view the specified agent.")
	public static final String YOU_DO_NOT_HAVE_PERMISSION_TO_VIEW_THE_SPECIFIED_AGENT = "Messages.API.you-do-not-have-permission-to-view-the-specified-agent";
	


	@I18NMessage("You do not have permission to update the specified report.")
	public static final String YOU_DO_NOT_HAVE_PERMISSION_TO_UPDATE_THE_SPECIFIED_REPORT = "Messages.API.you-do-not-have-permission-to-update-the-specified-report";
	


	/**
	 * Here {0} sits inside quoted parentheses. With argument "delete" this renders as: You do not
	 * have ('delete') permission.
	 */
	@I18NMessage("You do not have (''{0}'') permission.")
	public static final String YOU_DO_NOT_HAVE_SPECIFIED_PERMISSION = "Messages.API.you-do-not-have-specified-permission";
	


	@I18NMessage("You don't have to specify a folder, the full path for the volume will also include the volume name.")
	public static final String YOU_DONT_HAVE_TO_SPECIFY_A_FOLDER_THE_FULL_PATH_FOR_THE_VOLUME_WILL_ALSO_INCLUDE_THE_VOLUME_NAME = "Messages.you-dont-have-to-specify-a-folder-the-full-path-for-the-volume-will-also-include-the-volume-name";
	


	@I18NMessage("You have exceeded the allowed limits of your license key.")
	public static final String YOU_HAVE_EXCEEDED_THE_ALLOWED_LIMITS_OF_YOUR_LICENSE_KEY = "Messages.you-have-exceeded-the-allowed-limits-of-your-license-key";
	


	@I18NMessage("You have exceeded the grace period to bring your license into compliance and your backups are disabled.")
	public static final String YOU_HAVE_EXCEEDED_THE_GRACE_PERIOD_TO_BRING_YOUR_LICENSE_INTO_COMPLIANCE_AND_YOUR_BACKUPS_ARE_DISABLED = "Messages.you-have-exceeded-the-grace-period-to-bring-your-license-into-compliance-and-your-backups-are-disabled";
	


	@I18NMessage("You have not restored the currently selected partition tables")
	public static final String YOU_HAVE_NOT_RESTORED_THE_CURRENTLY_SELECTED_PARTITION_TABLES = "Messages.UI.you-have-not-restored-the-currently-selected-partition-tables";
	


	/**
	 * This message, the one for allowed agents, and the MySQL and database add-on messages read
	 * alike but have distinct keys. Each can be translated separately, and merging two of them
	 * would make both share one translation.
	 */
	@I18NMessage("You have reached the maximum agent count for your license")
	public static final String YOU_HAVE_REACHED_THE_MAXIMUM_AGENT_COUNT_FOR_YOUR_LICENSE = "Messages.UI.you-have-reached-the-maximum-agent-count-for-your-license";
	


	@I18NMessage("You have reached the maximum database add-on count for your license")
	public static final String YOU_HAVE_REACHED_THE_MAXIMUM_DATABASE_ADD_ON_COUNT_FOR_YOUR_LICENSE = "Messages.UI.you-have-reached-the-maximum-add-on-count-for-your-license";
	


	@I18NMessage("You have reached your maximum number of allowed agents")
	public static final String YOU_HAVE_REACHED_YOUR_MAXIMUM_NUMBER_OF_ALLOWED_AGENTS = "Messages.UI.you-have-reached-your-maximum-number-of-allowed-agents";
	


	@I18NMessage("You have reached your maximum number of allowed MySQL add-ons")
	public static final String YOU_HAVE_REACHED_YOUR_MAXIMUM_NUMBER_OF_ALLOWED_MYSQL_ADDONS = "Messages.UI.you-have-reached-your-maximum-number-of-allowed-mysql-add-ons";
	


	/**
	 * This {0} is not quoted. If the argument is passed as a number, MessageFormat formats it for
	 * the locale. For example, 5 gives "(5)", while 1000 in an English locale gives "(1,000)".
	 * Pass a String to avoid grouping.
	 */
	@I18NMessage("You have reached your maximum number of allowed sub-users ({0})")
	public static final String YOU_HAVE_REACHED_YOUR_MAXIMUM_NUMBER_OF_ALLOWED_SUB_USERS = "Messages.UI.you-have-reached-your-maximum-number-of-allowed-sub-users";
	


	@I18NMessage("You have several options you can set when performing the Bare Metal Restore:")
	public static final String YOU_HAVE_SEVERAL_OPTIONS_YOU_CAN_SET_WHEN_PERFORMING_THE_BARE_METAL_RESTORE = "Messages.UI.you-have-several-options-you-can-set-when-performing-the-bare-metal-restore";
	


	@I18NMessage("You have to provide a policy with valid merge schedule frequency values.")
	public static final String YOU_HAVE_TO_PROVIDE_A_POLICY_WITH_VALID_MERGE_SCHEDULE_FREQUENCY_VALUES_FIELD = "Messages.API.you-have-to-provide-a-policy-with-valid-merge-schedule-frequency-values";
	


	/**
	 * The field name and the key refer to replication, while the default text refers to backup.
	 * Callers pick this entry by the field name.
	 */
	@I18NMessage("You have to provide a policy with valid backup schedule frequency values.")
	public static final String YOU_HAVE_TO_PROVIDE_A_POLICY_WITH_VALID_REPLICATION_SCHEDULE_FREQUENCY_VALUES_FIELD = "Messages.API.you-have-to-provide-a-policy-with-valid-replication-schedule-frequency-values";
	


	@I18NMessage("You have two options for defining the hostname to connect to.")
	public static final String YOU_HAVE_TWO_OPTIONS_FOR_DEFINING_THE_HOSTNAME_TO_CONNECT_TO = "Messages.UI.you-have-two-options-for-defining-the-hostname-to-connect-to";
	


	@I18NMessage("You have two options to specify the authentication credentials used to connect to the database.")
	public static final String YOU_HAVE_TWO_OPTIONS_TO_SPECIFY_THE_AUTHENTICATION_CREDENTIALS_USED_TO_CONNECT_TO_THE_DATABASE = "Messages.UI.you-have-two-options-to-specify-the-authentication-credentials-used-to-connect-to-the-database";
	


	@I18NMessage("You may also choose whether or not to overwrite the file if it already exists.")
	public static final String YOU_MAY_ALSO_CHOOSE_WHETHER_OR_NOT_TO_OVERWRITE_THE_FILE_IF_IT_ALREADY_EXISTS = "Messages.UI.you-may-also-choose-whether-or-not-to-overwrite-the-file-if-it-already-exists";
	


	@I18NMessage("You may choose from several options for the report:")
	public static final String YOU_MAY_CHOOSE_FROM_SEVERAL_OPTIONS_FOR_THE_REPORT = "Messages.UI.you-may-choose-from-several-options-for-the-report";
	


	@I18NMessage("You may need to re-activate your license if your hardware configuration has changed.")
	public static final String YOU_MAY_NEED_TO_REACTIVATE_YOUR_LICENSE = "Labels.UI.you-may-need-to-reactivate-your-license-if-your-hardware-configuration-has-changed";
	


	@I18NMessage("You may optionally specify an alternate database name.")
	public static final String YOU_MAY_OPTIONALLY_SPECIFY_AN_ALTERNATE_DATABASE_NAME = "Messages.UI.you-may-optionally-specify-alternate-database-name";
	


	@I18NMessage("You may select from several filters on which to include or exclude the tasks in the report.")
	public static final String YOU_MAY_SELECT_FROM_SEVERAL_FILTERS_ON_WHICH_TO_INCLUDE_OR_EXCLUDE_THE_TASKS_IN_THE_REPORT = "Messages.UI.you-may-select-from-several-filters-on-which-to-include-or-exclude-the-tasks-in-the-report";
	


	/**
	 * The default text promises the user a value greater than 0. This entry only supplies the
	 * wording, so any check enforcing that limit must live where the message is raised.
	 */
	@I18NMessage("You must provide a frequency value greater than 0 for the selected Exchange frequency type.")
	public static final String YOU_MUST_A_PROVIDE_FREQUENCY_VALUE_FOR_THE_SELECTED_FREQUENCY_TYPE = "Messages.API.you-must-provide-a-frequency-value-for-the-selected-frequency-type";
	


	@I18NMessage("You must also specify a path on the target host to put the file. The path must be absolute and formatted correctly for the target host's operating system.")
	public static final String YOU_MUST_ALSO_SPECIFY_A_PATH_ON_THE_TARGET_HOST_TO_PUT_THE_FILE = "Messages.UI.you-must-also-specify-a-path-on-the-target-host-to-put-the-file";
	


	@I18NMessage("You must be a super-user to access the group service.")
	public static final String YOU_MUST_BE_A_SUPER_USER_TO_ACCESS_THE_GROUP_SERVICE = "Messages.API.you-must-be-a-super-user-to-access-the-group-service";
	


	@I18NMessage("You must be a super-user to access this method.")
	public static final String YOU_MUST_BE_A_SUPER_USER_TO_ACCESS_THIS_METHOD = "Messages.API.you-must-be-a-super-user-to-access-this-method";
	


	@I18NMessage("You must be a super-user to create agents.")
	public static final String YOU_MUST_BE_A_SUPER_USER_TO_CREATE_AGENTS = "Messages.API.you-must-be-a-super-user-to-create-agents";
	


	@I18NMessage("You must be a super-user to delete agents.")
	public static final String YOU_MUST_BE_A_SUPER_USER_TO_DELETE_AGENTS = "Messages.API.you-must-be-a-super-user-to-delete-agents";
	


	@I18NMessage("You must be a super-user to delete group.")
	public static final String YOU_MUST_BE_A_SUPER_USER_TO_DELETE_GROUP = "Messages.API.you-must-be-a-super-user-to-delete-group";
	


	@I18NMessage("You must be a super-user to modify administrators of a sub-user.")
	public static final String YOU_MUST_BE_A_SUPER_USER_TO_MODIFY_ADMINISTRATORS_OF_A_SUB_USER = "Messages.API.you-must-be-a-super-user-to-modify-administrators-of-a-sub-user";
	


	@I18NMessage("You must be a super-user to register Backup Managers.")
	public static final String YOU_MUST_BE_A_SUPER_USER_TO_REGISTER_CDP_SERVERS = "Messages.API.you-must-be-a-super-user-to-register-cdp-servers";
	


	@I18NMessage("You must be a super-user or power-user to access the user service.")
	public static final String YOU_MUST_BE_A_SUPERUSER_OR_POWER_USER_TO_ACCESS_THIS_SERVICE = "Messages.API.you-must-be-a-superuser-or-poweruser-to-invoke-this-user-service";
	


	@I18NMessage("You must be a super-user to access volume service.")
	public static final String YOU_MUST_BE_A_SUPERUSER_TO_ACCESS_VOLUME_SERVICE = "Messages.API.you-must-be-a-super-user-to-access-volume-service";
	


	@I18NMessage("You must choose a disk")
	public static final String YOU_MUST_CHOOSE_A_DISK = "Messages.you-must-choose-a-disk";
	


	@I18NMessage("You must choose a frequency type")
	public static final String YOU_MUST_CHOOSE_A_FREQUENCY_TYPE = "Messages.UI.you-must-choose-a-frequency-type";
	


	@I18NMessage("You must choose an agent before managing devices")
	public static final String YOU_MUST_CHOOSE_AN_AGENT_BEFORE_MANAGING_DEVICES = "Messages.you-must-choose-an-agent-before-managing-devices";
	


	/**
	 * The four "at least one" schedule messages that start here (day of month, day of week, hour,
	 * month) each have their own key. The callers decide which one applies to the chosen frequency
	 * type.
	 */
	@I18NMessage("You must choose at least one day of the month")
	public static final String YOU_MUST_CHOOSE_AT_LEAST_ONE_DAY_OF_THE_MONTH = "Messages.UI.you-must-choose-at-least-one-day-of-the-month";
	


	@I18NMessage("You must choose at least one day of the week ")
	public static final String YOU_MUST_CHOOSE_AT_LEAST_ONE_DAY_OF_THE_WEEK = "Messages.UI.you-must-choose-at-least-one-day-of-the-week";
	


	@I18NMessage("You must choose at least one hour of the day")
	public static final String YOU_MUST_CHOOSE_AT_LEAST_ONE_HOUR_OF_THE_DAY = "Messages.UI.you-must-choose-at-least-one-hour-of-the-day";
	


	@I18NMessage("You must choose at least one month of the year")
	public static final String YOU_MUST_CHOOSE_AT_LEAST_ONE_MONTH_OF_THE_YEAR = "Messages.UI.you-must-choose-at-least-one-month-of-the-year";
	


	@I18NMessage("You must choose the server to filter the report on.")
	public static final String YOU_MUST_CHOOSE_THE_AGENTS_TO_FILTER_THE_REPORT_ON = "Messages.UI.you-must-choose-the-agents-to-filter-the-report-on";
	


	@I18NMessage("You must choose the task states to filter the report on.")
	public static final String YOU_MUST_CHOOSE_THE_TASK_STATES_TO_FILTER_THE_REPORT_ON = "Messages.UI.you-must-choose-the-task-states-to-filter-the-report-on";
	

}
