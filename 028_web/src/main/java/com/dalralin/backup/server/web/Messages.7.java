package com.dalralin.backup.server.web;

import mazz.i18n.annotation.I18NMessage;

/**
 * Holds the bundle keys for web UI messages. The annotation carries the default English text, and
 * the constant's string is the key that translated bundles are looked up by. The key has to stay
 * exactly as written, or existing translations stop matching and only the default text shows.
 * Constant names, key strings and text are separate: renaming a constant is safe for bundles, but
 * editing a key is not.
 */
public interface Messages {




	/**
	 * The text states the rule for the container ID: it must not be empty and must be above zero,
	 * so 0 and negative values are both covered by this one message.
	 */
	@I18NMessage("Virtuozzo Container ID cannot be empty and must be greater then zero")
	public static final String VIRTUOZZO_CONTAINER_ID_CANNOT_BE_EMPTY_AND_MUST_BE_GREATER_THEN_ZERO = "Messages.UI.virtuozzo-container-id-cannot-be-empty-and-must-be-greater-then-zero";
	
	/**
	 * The key is spelled differently from the constant name and from the text. Lookups go by the
	 * key string alone, so it must stay byte-for-byte as is, matching the entries already in the
	 * bundles.
	 */
	@I18NMessage("Virtuozzo Container ID is in use")
	public static final String VIRTUOZZO_CONTAINER_ID_IS_IN_USE = "Messages.UI.virtuozzo-conainer-id-is-in-use";

	@I18NMessage("You need to define a name for the instance, choose the control panel type, specify whether or not to enable it, and optionally set a description for it.")
	public static final String CONTROL_PANEL_INSTANCE_DETAILS_INTRO_LINE = "Messages.UI.control-panel-instance-details-intro-line";

	/**
	 * Text used as help on the enabled flag. It states that a disabled instance is skipped during
	 * replication and gives no access to recovery points made while disabled.
	 */
	@I18NMessage("If an instance is disabled, it will not be discovered during replication, and control panel users will not be able to access their data from any recovery points created while the instance is disabled.")
	public static final String IF_AN_INSTANCE_IS_DISABLED_IT_WILL_NOT_BE_DISCOVERED_DURING_REPLICATION = "Messages.UI.if-an-instance-is-disabled-it-will-not-be-discovered-during-replication";

	/**
	 * Help text for the name rule: at most one instance per policy may carry a given name.
	 */
	@I18NMessage("A control panel instance's name must be unique to its policy, meaning no more than one instance associated with a policy can have a certain name.")
	public static final String A_CONTROL_PANEL_INSTANCES_NAME_MUST_BE_UNIQUE_TO_ITS_POLICY = "Messages.UI.a-control-panel-instances-name-must-be-unique-to-its-policy";

	/**
	 * Help text for the description: it may be left blank, but a non-blank description must be
	 * unique within the policy like the name.
	 */
	@I18NMessage("The description is optional, but if specified must also be unique to the policy.")
	public static final String THE_DESCRIPTION_IS_OPTIONAL_BUT_IF_SPECIFIED_MUST_ALSO_BE_UNIQUE_TO_THE_POLICY = "Messages.UI.the-description-is-optional-but-if-specified-must-also-be-unique-to-the-policy";

	@I18NMessage("The type specifies what kind of control panel is being configured.")
	public static final String THE_TYPE_SPECIFIES_WHAT_KIND_OF_CONTROL_PANEL_IS_BEING_CONFIGURED = "Messages.UI.the-type-specifies-what-kind-of-control-panel-is-being-configured";

	@I18NMessage("Control panel instance failed verification")
	public static final String CONTROL_PANEL_INSTANCE_FAILED_VERIFICATION = "Messages.UI.control-panel-instance-failed-verification";

	@I18NMessage("Successfully verified control panel instance")
	public static final String SUCCESSFULLY_VERIFIED_CONTROL_PANEL_INSTANCE = "Messages.UI.successfully-verified-control-panel-instance";

	/**
	 * The delete and disable warnings below share the same consequences text; only the leading
	 * verb differs.
	 */
	@I18NMessage("Deleting a control panel instance will prevent it from being discovered during replication, and control panel users will be unable to login to the CDP server to retrieve their data.")
	public static final String DELETE_CONTROL_PANEL_INSTANCE_WARNING = "Messages.UI.delete-control-panel-instance-warning";

	/**
	 * The constant says "disabling" but the key says "disable". Keys here are not derived from
	 * constant names, so check the key string itself when looking one up.
	 */
	@I18NMessage("Disabling a control panel instance will prevent it from being discovered during replication, and control panel users will be unable to login to the CDP server to retrieve their data.")
	public static final String DISABLING_CONTROL_PANEL_INSTANCE_WARNING = "Messages.UI.disable-control-panel-instance-warning";

	@I18NMessage("Verifying a control panel instance will connect to and attempt to verify that the instance actually exists on the specified agent.")
	public static final String VERIFY_CONTROL_PANEL_INSTANCE_MESSAGE = "Messages.UI.verify-control-panel-instance-message";

	/**
	 * The login warnings from here down cover three failure cases: an invalid ID, no disk safe,
	 * and no agent. They share the closing lines about all logins failing and contacting the
	 * administrator.
	 */
	@I18NMessage("Warning! You are attempting to use an invalid control panel ID to login.")
	public static final String WARNING_YOU_ARE_ATTEMPTING_TO_USE_AN_INVALID_CONTROL_PANEL_ID_TO_LOGIN = "Messages.UI.warning-you-are-attempting-to-use-an-invalid-control-panel-id-to-login";

	@I18NMessage("Warning! The control panel you are attempting to login to is not currently associated with a disk safe.")
	public static final String WARNING_THE_CONTROL_PANEL_YOU_ARE_ATTEMPTING_TO_LOGIN_TO_IS_NOT_CURRENTLY_ASSOCIATED_WITH_A_DISK_SAFE = "Messages.UI.warning-the-control-panel-you-are-attempting-to-login-to-is-not-currently-associated-with-a-disk-safe";

	@I18NMessage("Warning! The control panel you are attempting to login to is not currently associated with an agent.")
	public static final String WARNING_THE_CONTROL_PANEL_YOU_ARE_ATTEMPTING_TO_LOGIN_TO_IS_NOT_CURRENTLY_ASSOCIATED_WITH_AN_AGENT = "Messages.UI.warning-the-control-panel-you-are-attempting-to-login-to-is-not-currently-associated-with-an-agent";

	/**
	 * The text is upper case in the default; translations should keep the same emphasis.
	 */
	@I18NMessage("ALL LOGIN ATTEMPTS WILL FAIL.")
	public static final String ALL_LOGIN_ATTEMPTS_WILL_FAIL = "Messages.UI.all-login-attempts-will-fail";

	@I18NMessage("If you think you are seeing these messages in error, please contact your CDP server administrator.")
	public static final String IF_YOU_THINK_YOU_ARE_SEEING_THESE_MESSAGES_IN_ERROR_PLEASE_CONTACT_YOUR_CDP_SERVER_ADMINISTRATOR = "Messages.UI.if-you-think-you-are-seeing-these-messages-in-error-please-contact-your-cdp-server-administrator";

	/**
	 * Positional placeholders: the first format argument fills {0} and the second fills {1}.
	 * Reordering or dropping a placeholder here changes the output of every caller that passes two
	 * arguments in the current order.
	 */
	@I18NMessage("You are attempting to log into your {0} backups from {1}.")
	public static final String YOU_ARE_ATTEMPTING_TO_LOG_INTO_YOUR_CONTROL_PANEL_BACKUPS = "Messages.UI.you-are-attempting-to-log-into-your-control-panel-backups";

	/**
	 * This one and the next tell the user a logout follows. The caller should end the session
	 * after showing either message so the text holds true.
	 */
	@I18NMessage("We're sorry, the disk safe for your control panel data is no longer available. You will be logged out of the CDP server after this message.")
	public static final String WERE_SORRY_THE_DISK_SAFE_FOR_YOUR_CONTROL_PANEL_DATA_IS_NO_LONGER_AVAILABLE = "Messages.UI.were-sorry-the-disk-safe-for-your-control-panel-data-is-no-longer-available";

	@I18NMessage("We're sorry, the control panel instance for your data is no longer available. You will be logged out of the CDP server after this message.")
	public static final String WERE_SORRY_THE_CONTROL_PANEL_INSTANCE_FOR_YOUR_DATA_IS_NO_LONGER_AVAILABLE = "Messages.UI.were-sorry-the-control-panel-instance-for-your-data-is-no-longer-available";

	/**
	 * This key sits under the "Labels.UI." prefix although it is declared among messages. Any
	 * tooling that groups keys by prefix will file it with labels.
	 */
	@I18NMessage("Could not load user details from recovery point")
	public static final String COULD_NOT_LOAD_USER_DETAILS_FROM_RECOVERY_POINT = "Labels.UI.could-not-load-user-details-from-recovery-point";

	@I18NMessage("Could not load control panel instance details")
	public static final String COULD_NOT_LOAD_CONTROL_PANEL_INSTANCE_DETAILS = "Messages.UI.could-not-load-control-panel-instance-details";

	@I18NMessage("Could not schedule control panel user restore")
	public static final String COULD_NOT_SCHEDULE_CONTROL_PANEL_USER_RESTORE = "Messages.UI.could-not-schedule-control-panel-user-restore";

	@I18NMessage("Successfully scheduled control panel user restore")
	public static final String SUCCESSFULLY_SCHEDULED_CONTROL_PANEL_USER_RESTORE = "Messages.UI.successfully-scheduled-control-panel-user-restore";

	/**
	 * Also under "Labels.UI.". It pairs with the next constant as the two completion outcomes of a
	 * control panel user restore.
	 */
	@I18NMessage("Control panel user restore completed with alerts")
	public static final String CONTROL_PANEL_USER_RESTORE_COMPLETED_WITH_ALERTS = "Labels.UI.control-panel-user-restore-completed-with-alerts";

	@I18NMessage("Control panel user restore completed successfully")
	public static final String CONTROL_PANEL_USER_RESTORE_COMPLETED_SUCCESSFULLY = "Labels.UI.control-panel-user-restore-completed-successfully";

	@I18NMessage("Disk safe must be connected to an agent to restore to original host")
	public static final String DISK_SAFE_MUST_BE_CONNECTED_TO_AN_AGENT_TO_RESTORE_TO_ORIGINAL_HOST = "Messages.UI.disk-safe-must-be-connected-to-an-agent-to-restore-to-original-host";

	/**
	 * This intro line ends with a colon and is followed by the per-option lines about the original
	 * host and an alternate agent.
	 */
	@I18NMessage("When performing a control panel restore, you have three options for selecting the host:")
	public static final String WHEN_PERFORMING_A_CONTROL_PANEL_RESTORE_YOU_HAVE_THREE_OPTIONS_FOR_SELECTING_THE_HOST = "Messages.UI.when-performing-a-control-panel-restore-you-have-three-options-for-selecting-the-host";

	@I18NMessage("Path is invalid for target host's operating system")
	public static final String PATH_IS_INVALID_FOR_TARGET_HOSTS_OPERATING_SYSTEM = "Messages.UI.path-is-invalid-for-target-hosts-operating-system";

	@I18NMessage("This wizard will guide you through the process of restoring your control panel users' data to a CDP agent.")
	public static final String THIS_WIZARD_WILL_GUIDE_YOU_THROUGH_THE_PROCESS_OF_RESTORING_YOUR_CONTROL_PANEL_USERS_DATA = "Messages.UI.this-wizard-will-guide-you-through-the-process-of-restoring-your-control-panel-users-data";

	@I18NMessage("This wizard will guide you through the process of restoring your data to your home directory.")
	public static final String THIS_WIZARD_WILL_GUIDE_YOU_THROUGH_THE_PROCESS_OF_RESTORING_YOUR_DATA_TO_YOUR_HOME_DIRECTORY = "Messages.UI.this-wizard-will-guide-you-through-the-process-of-restoring-your-data-to-your-home-directory";

	/**
	 * This list names choosing a host. The "2" variant below leaves out the host and the target
	 * path, for the flow where no host is picked.
	 */
	@I18NMessage("You will need to choose the host to restore to, specify the file type and settings, and set a filename and target path of the file.")
	public static final String STREAM_CP_USER_DATA_INTRO_OPTIONS_LIST = "Messages.UI.stream-cp-user-data-intro-options-list";

	/**
	 * This is the shorter options list without host or path, the counterpart of the constant
	 * above.
	 */
	@I18NMessage("You will need to specify the file type and settings, and set a filename for the file.")
	public static final String STREAM_CP_USER_DATA_INTRO_OPTIONS_LIST2 = "Messages.UI.stream-cp-user-data-intro-options-list2";

	@I18NMessage("Restoring to the original host will connect to the agent's current hostname and port.")
	public static final String RESTORING_TO_THE_ORIGINAL_HOST_WILL_CONNECT_TO_THE_AGENTS_CURRENT_HOSTNAME_AND_PORT = "Messages.UI.restoring-to-the-original-host-will-connect-to-the-agents-current-hostname-and-port";

	@I18NMessage("You can restore the files as either a zip or a tar file.")
	public static final String YOU_CAN_RESTORE_THE_FILES_AS_EITHER_A_ZIP_OR_A_TAR_FILE = "Messages.UI.you-can-restore-the-files-as-either-a-zip-or-a-tar-file";

	/**
	 * There are two generated-filename descriptions: this one uses a generic prefix and the
	 * recovery point date, and the one further down uses the username, control panel type and
	 * date. Pick the one that matches the flow.
	 */
	@I18NMessage("The generated filename will consist of a generic prefix and the date the recovery point was created on.")
	public static final String THE_GENERATED_FILENAME_WILL_CONSIST_OF_A_GENERIC_PREFIX_AND_THE_DATE_THE_RECOVERY_POINT_WAS_CREATED_ON = "Messages.UI.the-generated-filename-will-consist-of-a-generic-prefix-and-the-date-the-recovery-point-was-created-on";

	@I18NMessage("You must also specify a path on the target host to put the file. The path must be absolute and formatted correctly for the target host's operating system.")
	public static final String YOU_MUST_ALSO_SPECIFY_A_PATH_ON_THE_TARGET_HOST_TO_PUT_THE_FILE = "Messages.UI.you-must-also-specify-a-path-on-the-target-host-to-put-the-file";

	@I18NMessage("You may also choose whether or not to overwrite the file if it already exists.")
	public static final String YOU_MAY_ALSO_CHOOSE_WHETHER_OR_NOT_TO_OVERWRITE_THE_FILE_IF_IT_ALREADY_EXISTS = "Messages.UI.you-may-also-choose-whether-or-not-to-overwrite-the-file-if-it-already-exists";

	/**
	 * This is the per-user form of the generated filename: username, control panel type and
	 * recovery point date.
	 */
	@I18NMessage("The generated filename will consist of the user's username, control panel type, and the date the recovery point was created on.")
	public static final String THE_GENERATED_FILENAME_WILL_CONSIST_OF_YOUR_USERS_USERNAME_CONTROL_PANEL_TYPE_AND_THE_DATE_THE_RECOVERY_POINT_WAS_CREATED_ON = "Messages.UI.the-generated-filename-will-consist-of-your-users-username-control-panel-type-and-the-date-the-recovery-point-was-created-on";

	@I18NMessage("Restoring to an alternate agent will connect to the selected agent's hostname and port.")
	public static final String RESTORING_TO_AN_ALTERNATE_AGENT_WILL_CONNECT_TO_THE_SELECTED_AGENTS_HOSTNAME_AND_PORT = "Messages.UI.restoring-to-an-alternate-agent-will-connect-to-the-selected-agents-hostname-and-port";

	@I18NMessage("You can choose to use a generated filename for the file, or to specify a custom filename to use.")
	public static final String YOU_CAN_CHOOSE_TO_USE_A_GENERATED_FILENAME_FOR_THE_FILE_OR_TO_SPECIFY_A_CUSTOM_FILENAME_TO_USE = "Messages.UI.you-can-choose-to-use-a-generated-filename-for-the-file-or-to-specify-a-custom-filename-to-use";

	@I18NMessage("You can restore your control panel users' data as either a tar or a zip file.")
	public static final String YOU_CAN_RESTORE_YOUR_CONTROL_PANEL_USERS_DATA_AS_EITHER_A_TAR_OR_A_ZIP_FILE = "Messages.UI.you-can-restore-your-control-panel-users-data-as-either-a-tar-or-a-zip-file";

	@I18NMessage("You can restore your data as either a tar or a zip file.")
	public static final String YOU_CAN_RESTORE_YOUR_DATA_AS_EITHER_A_TAR_OR_A_ZIP_FILE = "Messages.UI.you-can-restore-your-data-as-either-a-tar-or-a-zip-file";

	/**
	 * This key mixes hyphens and underscores, unlike its neighbours. Bundles match it literally,
	 * so leave it as written.
	 */
	@I18NMessage("Failed to load control panel instances from disk safe")
	public static final String FAILED_TO_LOAD_CONTROL_PANEL_INSTANCES_FROM_DISK_SAFE = "Messages.UI.failed-to-load_control_panel_instances_from_disk_safe";

	@I18NMessage("Previous association detected")
	public static final String PREVIOUS_ASSOCIATION_DETECTED = "Messages.UI.previous-association-detected";

	/**
	 * This explains the association choice: associating keeps old recovery points reachable for
	 * users, and not associating limits them to new ones.
	 */
	@I18NMessage("To give control panel users access to their data within old recovery points you must associate the new control panel instance with the old control panel instance. If you choose not to associate, users can only access their data from new recovery points.")
	public static final String TO_GIVE_CONTROL_PANEL_USERS_ACCESS_TO_THEIR_DATA = "Messages.UI.to-give-control-panel-users-access-to-their-data";

	@I18NMessage("Select an instance below to associate with this control panel")
	public static final String SELECT_AN_INSTANCE_BELOW_TO_ASSOCIATE_WITH_THIS_CONTROL_PANEL = "Messages.UI.select-an-instance-below-to-associate-with-this-control-panel";

	@I18NMessage("Checking for previous associations")
	public static final String CHECKING_FOR_PREVIOUS_ASSOCIATIONS = "Messages.UI.checking-for-previous-associations";

	@I18NMessage("No advanced options are available for specified control panel type")
	public static final String NO_ADVANCED_OPTIONS_ARE_AVAILABLE_FOR_SPECIFIED_CONTROL_PANEL_TYPE = "Messages.UI.no-advanced-options-are-available-for-specified-control-panel-type";
	
	@I18NMessage("If your control panel is installed inside a Virtuozzo container you need to specify the Virtuozzo Container ID")
	public static final String IF_YOUR_CONTROL_PANEL_IS_INSTALLED_INSIDE_A_VIRTUOZZO_CONTAINER = "Messages.UI.if-your-control-panel-is-installed-inside-a-virtuozzo-container";

	/**
	 * This warns that the user file restore overwrites existing files.
	 */
	@I18NMessage("Restoring these files will also overwrite any files if they already exist.")
	public static final String CONTROL_PANEL_USER_FILE_RESTORE_WARNING = "Messages.UI.control-panel-user-file-restore-warning";

	@I18NMessage("This wizard will guide you through the necessary steps to download the data from your backups.")
	public static final String THIS_WIZARD_WILL_GUIDE_YOU_THROUGH_THE_NECESSARY_STEPS_TO_DOWNLOAD_THE_DATA_FROM_YOUR_BACKUPS = "Messages.UI.this-wizard-will-guide-you-through-the-necessary-steps-to-download-the-data-from-your-backups";

	@I18NMessage("You can download your data as either a tar or a zip file.")
	public static final String YOU_CAN_DOWNLOAD_YOUR_DATA_AS_EITHER_A_TAR_OR_A_ZIP_FILE = "Messages.UI.you-can-download-your-data-as-either-a-tar-or-a-zip-file";

	@I18NMessage("You can choose to use a generated filename for the download, or to specify a custom filename to use.")
	public static final String YOU_CAN_CHOOSE_TO_USE_A_GENERATED_FILENAME_FOR_THE_DOWNLOAD_OR_TO_SPECIFY_A_CUSTOM_FILENAME_TO_USE = "Messages.UI.you-can-choose-to-use-a-generated-filename-for-the-download-or-to-specify-a-custom-filename-to-use";

	/**
	 * The text tells users the extension is added for them. Whatever builds the download filename
	 * has to append it, or this help text misleads.
	 */
	@I18NMessage("If you specify the filename, you do not need to specify the extension of the file, it will be appended automatically.")
	public static final String IF_YOU_SPECIFY_THE_FILENAME_YOU_DO_NOT_NEED_TO_SPECIFY_THE_EXTENSION_OF_THE_FILE_IT_WILL_BE_APPENDED_AUTOMATICALLY = "Messages.UI.if-you-specify-the-filename-you-do-not-need-to-specify-the-extension-of-the-file-it-will-be-appended-automatically";

	@I18NMessage("Failed to download file")
	public static final String FAILED_TO_DOWNLOAD_FILE = "Messages.UI.failed-to-download-file";

	@I18NMessage("This wizard will guide you through the process of downloading your users' data.")
	public static final String THIS_WIZARD_WILL_GUIDE_YOU_THROUGH_THE_PROCESS_OF_DOWNLOADING_YOUR_USERS_DATA = "Messages.UI.this-wizard-will-guide-you-through-the-process-of-downloading-your-users-data";

	@I18NMessage("You will need to select a file type, specify file type options, and set the filename of the download.")
	public static final String YOU_WILL_NEED_TO_SELECT_A_FILE_TYPE_SPECIFY_FILE_TYPE_OPTIONS_AND_SET_THE_FILENAME_OF_THE_DOWNLOAD = "Messages.UI.you-will-need-to-select-a-file-type-specify-file-type-options-and-set-the-filename-of-the-download";

	@I18NMessage("You can download your users' data as either a tar or a zip file.")
	public static final String YOU_CAN_DOWNLOAD_YOUR_USERS_DATA_AS_EITHER_A_TAR_OR_A_ZIP_FILE = "Messages.UI.you-can-download-your-users-data-as-either-a-tar-or-a-zip-file";

	/**
	 * Advisory text only: it suggests tar for Linux-hosted users and zip for Windows-hosted users.
	 */
	@I18NMessage("Generally, users hosted on Linux servers will want a tar file while users hosted on Windows servers will want a zip file.")
	public static final String GENERALLY_USERS_HOSTED_ON_LINUX_SERVERS_WILL_WANT_A_TAR_FILE_WHILE_USERS_HOSTED_ON_WINDOWS_SERVERS_WILL_WANT_A_ZIP_FILE = "Messages.UI.generally-users-hosted-on-linux-servers-will-want-a-tar-file-while-users-hosted-on-windows-servers-will-want-a-zip-file";

	/**
	 * Gzip is offered only for tar output, as this text states; zip has no such option.
	 */
	@I18NMessage("When downloading your data as a tar file, you can specify to compress the file with gzip compression.")
	public static final String WHEN_DOWNLOADING_YOUR_DATA_AS_A_TAR_FILE_YOU_CAN_SPECIFY_TO_COMPRESS_THE_FILE_WITH_GZIP_COMPRESSION = "Messages.UI.when-downloading-your-data-as-a-tar-file-you-can-specify-to-compress-the-file-with-gzip-compression";

	@I18NMessage("You must enter your current password to change your user settings")
	public static final String YOU_MUST_ENTER_YOUR_CURRENT_PASSWORD_TO_CHANGE_YOUR_USER_SETTINGS = "Messages.UI.you-must-enter-your-current-password-to-change-your-user-settings";

	@I18NMessage("Your settings have been saved successfully")
	public static final String YOUR_SETTINGS_HAVE_BEEN_SAVED_SUCCESSFULLY = "Messages.UI.your-settings-have-been-saved-successfully";

	@I18NMessage("Failed to update your user settings")
	public static final String FAILED_TO_UPDATE_YOUR_USER_SETTINGS = "Messages.UI.failed-to-update-your-user-settings";

	/**
	 * The four schedule checks that follow use the "Errors.UI." prefix. Each one covers one
	 * schedule unit (hour, weekday, month day, month) that must have at least one value selected.
	 */
	@I18NMessage("At least one hour of the day must be selected.")
	public static final String AT_LEAST_ONE_HOUR_OF_DAY_MUST_BE_SELECTED = "Errors.UI.at-least-one-hour-of-day-must-be-selected";
	
	@I18NMessage("At least one day of the week must be selected.")
	public static final String AT_LEAST_ONE_DAY_OF_WEEK_MUST_BE_SELECTED = "Errors.UI.at-least-one-day-of-week-must-be-selected";

	@I18NMessage("At least one day of the month must be selected.")
	public static final String AT_LEAST_ONE_DAY_OF_MONTH_MUST_BE_SELECTED = "Errors.UI.at-least-one-day-of-month-must-be-selected";

	@I18NMessage("At least one month of the year must be selected.")
	public static final String AT_LEAST_ONE_MONTH_OF_YEAR_MUST_BE_SELECTED = "Errors.UI.at-least-one-month-of-year-must-be-selected";
	
	@I18NMessage("Allowed")
	public static final String ALLOWED = "Messages.UI.allowed";
	
	@I18NMessage("Not Allowed")
	public static final String NOT_ALLOWED = "Messages.UI.not-allowed";

	@I18NMessage("Unsupported Browser")
	public static final String UNSUPPORTED_BROWSER = "Messages.UI.unsupported-browser";

	@I18NMessage("You are using an unsupported browser")
	public static final String YOU_ARE_USING_AN_UNSUPPORTED_BROWSER = "Messages.UI.you-are-using-an-unsupported-browser";

	@I18NMessage("Supported browsers are:")
	public static final String SUPPORTED_BROWSERS_ARE = "Messages.UI.supported-browsers-are";

	/**
	 * The browser entries state minimum versions for display. Changing them here changes only the
	 * text shown.
	 */
	@I18NMessage("Microsoft Internet Explorer 8+")
	public static final String SUPPORTED_INTERNET_EXPLORER_VERSION = "Messages.UI.supported-internet-explorer-version";

	@I18NMessage("Mozilla Firefox 4+")
	public static final String SUPPORTED_FIREFOX_VERSION = "Messages.UI.supported-firefox-version";

	@I18NMessage("Google Chrome 11+")
	public static final String SUPPORTED_CHROME_VERSION = "Messages.UI.supported-chrome-version";

	/**
	 * This key has no "UI." segment after "Messages.", unlike the rest of the file. Keep it that
	 * way so it still matches its bundle entry.
	 */
	@I18NMessage("To keep your existing password, do not enter anything in the new or confirm password fields.")
	public static final String TO_KEEP_YOUR_EXISTING_PASSWORD_DO_NOT_ENTER_ANYTHING_IN_THE_NEW_OR_CONFIRM_PASSWORD_FIELDS = "Messages.to-keep-your-existing-password-do-not-enter-anything-in-the-new-or-confirm-password-fields";

	
	
	
}
