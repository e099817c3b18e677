package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

/**
 * Each constant's value is the bundle key that translations are looked up by, and the annotation
 * text is the default used for that key. The Java name can change freely, but changing the string
 * value orphans existing translations of that key. These are compile-time constants, so
 * referencing classes inline the value and must be recompiled after a key changes.
 */
public interface I18NStrings {
	
	
	/**
	 * The first dotted segments of a key (Messages, Labels, Errors, then UI, API, Main and so on)
	 * are part of the key itself. Moving a message to another category gives it a new key that
	 * needs new translations.
	 */
	@I18NMessage("Upgrade failed to add unique group name constraint")
	public final static String UPGRADE_FAILED_TO_ADD_UNIQUE_GROUP_NAME_CONSTRAINT = "Messages.UI.upgrade-failed-to-add-unique-group-name-constraint";
	
	@I18NMessage("Upgrade failed to add unique username constraint")
	public final static String UPGRADE_FAILED_TO_ADD_UNIQUE_USERNAME_CONSTRAINT = "Messages.UI.upgrade-failed-to-add-unique-username-constraint";
	
	@I18NMessage("Upgrade failed to determine database name")
	public final static String UPGRADE_FAILED_TO_DETERMINE_DATABASE_NAME = "Messages.UI.upgrade-failed-to-determine-database-name";
	
	/**
	 * Placeholder patterns follow java.text.MessageFormat rules. A doubled apostrophe prints one
	 * literal apostrophe, so a duplicate name "admin" renders as: Upgrade failed to rename
	 * duplicate username 'admin'. A single apostrophe would begin quoted text and stop {0} from
	 * being replaced.
	 */
	@I18NMessage("Upgrade failed to rename duplicate group name ''{0}''")
	public final static String UPGRADE_FAILED_TO_RENAME_DUPLICATE_GROUP_NAME = "Messages.UI.upgrade-failed-to-rename-duplicate-group-name";

	/**
	 * Same quoting as the group message above. The argument is the username that could not be
	 * renamed, shown inside single quotes.
	 */
	@I18NMessage("Upgrade failed to rename duplicate username ''{0}''")
	public final static String UPGRADE_FAILED_TO_RENAME_DUPLICATE_USERNAME = "Messages.UI.upgrade-failed-to-rename-duplicate-username";
	

	@I18NMessage("Upgrade from Bare Bones to Bare-Metal")
	public final static String UPGRADE_FREE_EDITION = "Messages.upgrade-free-edition";

	@I18NMessage("Move up to Server Backup Enterprise and protect multiple servers from a single interface, with epic-fast backup, virtualization support, and Bare-Metal Restore.")
	public final static String UPGRADE_FREE_EDITION_DETAIL = "Messages.upgrade-free-edition-detail";
	
	@I18NMessage("Upgrade License")
	public final static String UPGRADE_LICENSE = "Messages.upgrade-license";
	
	@I18NMessage("This agent may have Logical Volumes or Software RAID configuration. Upgrade the agent to protect LVM and MD device configuration.")
	public final static String UPGRADE_TO_PROTECT_LVM_AND_MD_MESSAGE = "Messages.UI.upgrade-to-protect-lvm-and-md-message";
	
	/**
	 * {0} receives the target schema version. If a number is passed, MessageFormat applies the
	 * locale's grouping, so 1200 prints as "1,200". A String argument prints unchanged.
	 */
	@I18NMessage("Upgrading database to schema version {0}")
	public final static String UPGRADING_DATABASE_TO = "Messages.Main.upgrading-database-to-version";
	
	@I18NMessage("Upload")
	public final static String UPLOAD = "Labels.UI.upload";
	
	@I18NMessage("Upload key")
	public final static String UPLOAD_ENCRYPTION_KEY = "Labels.UI.upload-key";

	@I18NMessage("Upload Speed Options")
	public final static String UPLOAD_SPEED_OPTIONS = "Labels.UI.upload-speed-options";
	
	@I18NMessage("Cloud sync is according to local appliance time. Note that setting low upload speeds may affect the completion of archive schedules.")
	public final static String UPLOAD_SPEED_OPTIONS_CAUTION_MESSAGE = "Labels.UI.upload-speed-option-caution-message";
	
	@I18NMessage("Upload Language File")
	public static final String UPLOAD_LANGUAGE_FILE = "Labels.UI.upload-language-file";
	
	@I18NMessage("Upload product key file")
	public final static String UPLOAD_PRODUCT_KEY_FILE = "Labels.UI.upload-product-key-file";
	
	@I18NMessage("Upload the product key file you downloaded (dalralin.key or righteous.key)")
	public final static String UPLOAD_THE_PRODUCT_KEY_FILE_YOU_DOWNLOADED = "Labels.UI.upload-the-product-key-file-you-downloaded";
	
	@I18NMessage("Use a custom configuration")
	public final static String USE_A_CUSTOM_CONFIGURATION = "Labels.UI.use-a-custom-configuration";
	
	@I18NMessage("USB")
	public final static String USB = "Labels.UI.usb";
	
	@I18NMessage("Use alternate data directory option is not selected but data direcoty path is provided")
	public final static String USE_ALTERNATE_DATA_DIRECTORY_OPTION_IS_NOT_SELECTED_BUT_DATA_DIRECTORY_PATH_IS_PROVIDED = "Errors.Main.use-alternate-data-directory-option-is-not-selected-but-data-direcoty-path-is-provided";
		
	@I18NMessage("Use alternate data directory option is selected but data direcoty path is not provided")
	public final static String USE_ALTERNATE_DATA_DIRECTORY_OPTION_IS_SELECTED_BUT_DATA_DIRECTORY_PATH_IS_NOT_PROVIDED = "Errors.Main.use-alternate-data-directory-option-is-selected-but-data-direcoty-path-is-not-provided";
	
	@I18NMessage("Use Alternate Host")
	public final static String USE_ALTERNATE_HOST = "Labels.UI.use-alternate-host";
	
	@I18NMessage("Use alternate host option is selected but no hostname is provided")
	public final static String USE_ALTERNATE_HOST_OPTION_IS_SELECTED_BUT_NO_HOSTNAME_IS_PROVIDED = "Errors.Main.use-alternate-host-option-is-selected-but-no-hostname-is-provided";
	
	@I18NMessage("Use Alternate Host Name/IP")
	public final static String USE_ALTERNATE_HOSTNAME = "Labels.UI.use-alternate-hostname";
	
	@I18NMessage("Use alternate install directory option is not selected but install directory path is provided")
	public final static String USE_ALTERNATE_INSTALL_DIRECTORY_OPTION_IS_NOT_SELECTED_BUT_INSATLL_DIRECTORY_PATH_IS_PROVIDED = "Errors.Main.use-alternate-install-directory-option-is-not-selected-but-install-direcoty-is-path-provided";
		
	@I18NMessage("Use alternate install directory option is selected but install directory path is not provided")
	public final static String USE_ALTERNATE_INSTALL_DIRECTORY_OPTION_IS_SELECTED_BUT_INSATLL_DIRECTORY_PATH_IS_NOT_PROVIDED = "Errors.Main.use-alternate-install-directory-option-is-selected-but-install-direcoty-is-path-not-provided";
	
	@I18NMessage("Use Alternate Location")
	public final static String USE_ALTERNATE_LOCATION = "Labels.UI.use-alternate-location";
	
	@I18NMessage("Use Alternate Settings")
	public final static String USE_ALTERNATE_SETTINGS = "Labels.UI.use-alternate-settings";
	
	@I18NMessage("Use Server Backup Bare-Metal Restore Wizard to restore remaining dynamic disks mapping file systems to the dynamic disks you created using Windows Disk Manager ")
	public final static String USE_CDP_BARE_METAL_RESTORE_WIZARD_TO_RESTORE_REMAINING_DYNAMIC_DISKS = "Messages.UI.use-cdp-bare-metal-restore-to-restore-remaining-dynamic-disks";
	
	@I18NMessage("Use cdpserverctl to add or start the service")
	public final static String USE_CDPSERVERCTL_TO_ADD_OR_START_THE_SERVICE = "Errors.Main.use-cdpserverctl-to-add-or-start-the-service";
		
	@I18NMessage("Use Compression")
	public final static String USE_COMPRESSION = "Labels.UI.use-compression";
	
	/**
	 * {0} is the trial length in days. An argument of 30 renders "Use 30-day Trial License". The
	 * text is built around the hyphen, so translations keep the number directly before the word
	 * for day.
	 */
	@I18NMessage("Use {0}-day Trial License")
	public final static String USE_DAYS_DAY_TRIAL_LICENSE = "Messages.use-days-day-trial-license";
	
	@I18NMessage("Use Default Connection Information")
	public final static String USE_DEFAULT_TEMP_CONNECTION = "Labels.UI.use-default-defailt-connection-infromation";
	
	@I18NMessage("Use Default Temp Directory")
	public final static String USE_DEFAULT_TEMP_DIRECTORY = "Labels.UI.use-default-temp-directory";
	
	@I18NMessage("Use Discovered Base Directory")
	public final static String USE_DISCOVERED_BASE_DIRECTORY = "Labels.UI.use-discovered-base-directory";
	
	@I18NMessage("Use Discovered Data Directory")
	public final static String USE_DISCOVERED_DATA_DIRECTORY = "Labels.UI.use-discovered-data-directory";
	
	@I18NMessage("Use existing license key, no activation required.")
	public final static String USE_EXISTING_LICENSE_KEY = "Labels.UI.use-existing-license-key";
	
	@I18NMessage("Use Existing LVM Volume Groups on Host")
	public final static String USE_EXISTING_LVM_VOLUME_GROUPS_ON_HOST = "Labels.UI.use-existing-lvm-volume-groups-on-host";
	
	@I18NMessage("Use Existing Partition Tables on Host")
	public final static String USE_EXISTING_PARTITION_TABLES_ON_HOST = "Labels.UI.use-existing-partition-tables-on-host";
	
	@I18NMessage("Use Existing Software RAID Devices on Host")
	public final static String USE_EXISTING_SOFTWARE_RAID_DEVICES_ON_HOST = "Labels.UI.use-existing-software-raid-devices-on-host";
	
	@I18NMessage("Use Existing Storage Configuration")
	public final static String USE_EXISTING_STORAGE_CONFIGURATION = "Labels.UI.use-existing-storage-configuration";
	
	@I18NMessage("Use Generated Filename")
	public final static String USE_GENERATED_FILENAME = "Labels.UI.use-generated-filename";
	
	@I18NMessage("Use LDAP Authentication")
	public final static String USE_LDAP_AUTHENTICATION = "Messages.use-ldap-authentication";
	
	@I18NMessage("Use operating system's timezone")
	public final static String USE_OPERATING_SYSTEMS_TIMEZONE = "Messages.use-operating-systems-timezone";
	
	@I18NMessage("Use Original Authentication Credentials")
	public final static String USE_ORIGINAL_AUTHENTICATION_CREDENTIALS = "Labels.UI.use-original-authentication-credentials";
	
	@I18NMessage("Use Server's Default Language")
	public final static String USE_SERVERS_DEFAULT_LANGUAGE = "Messages.use-servers-default-language";
	
	@I18NMessage("Use SMTP Authentication")
	public final static String USE_SMTP_AUTHENTICATION = "Labels.UI.use-smtp-authentication";
	
	@I18NMessage("Use SSL")
	public final static String USE_SSL = "Messages.use-ssl";
	
	@I18NMessage("Use SSL?")
	public final static String USE_SSL_QUESTION = "Labels.UI.use-ssl-question";
	
	@I18NMessage("Use the Windows Disk Manager to re-create your Dynamic Disk configuration (e.g. spanned volumes or Software RAID)")
	public final static String USE_THE_WINDOWS_DISK_MANAGER_TO_RECREATE_YOUR_DYNAMIC_DISK_CONFIGURATION = "Messages.UI.use-the-windows-disk-manager-to-recreate-your-dynamic-disk-configuration";
	
	@I18NMessage("Specify a virtuozzo Container ID")
	public final static String USE_VIRTUOZZO_CONTAINER_ID = "Labels.UI.use-virtuozzo-container-id";
	
	@I18NMessage("Use VSS copy-only mode")
	public final static String USE_VSS_COPY_ONLY_MODE = "Messages.use-vss-copy-only-mode";
	
	/**
	 * USED and USED_SPACE carry the same default text under separate keys, so each can be
	 * translated differently for its screen.
	 */
	@I18NMessage("Used")
	public final static String USED = "Labels.UI.used";
	
	@I18NMessage("Used bytes")
	public final static String USED_BYTES = "Labels.UI.used-bytes";
	
	@I18NMessage("Used")
	public final static String USED_SPACE = "Labels.UI.used-space";
	
	@I18NMessage("User")
	public final static String USER = "Labels.UI.user";
	
	@I18NMessage("The administrators assigned to the user grant those users the ability to manage this user's permissions.")
	public final static String USER_ADMINISTRATORS_TOOLTIP = "Messages.UI.Tooltips.user-administrators-tooltip";
	
	@I18NMessage("User and group update messages have been queued for the Backup Manager")
	public final static String USER_AND_GROUP_UPDATE_MESSAGES_HAVE_BEEN_QUEUED_FOR_THE_CDP_SERVER = "Messages.UI.user-and-group-update-messages-have-been-queued-for-the-cdp-server";
	
	@I18NMessage("User attributes may only be specified for power-users.")
	public final static String USER_ATTRIBUTES_MAY_ONLY_BE_SPECIFIED_FOR_POWER_USERS = "Messages.API.user-attributes-may-only-be-specified-for-power-users";
	
	@I18NMessage("User-based administration")
	public final static String USER_BASED_ADMINISTRATION = "Labels.UI.user-based-administration";
	
	@I18NMessage("User-based administration with storage quotas (Volumes). No groups.")
	public final static String USER_BASED_ADMINISTRATION_CUSTOMERS_CAN_CREATE_THEIR_OWN_USERS = "Labels.UI.user-based-administration-customers-can-create-their-own-users";
	
	@I18NMessage("User can create and administrate servers")
	public final static String USER_CAN_CREATE_AND_ADMINISTRATE_AGENTS = "Labels.UI.user-can-create-and-administrate-agents";
	
	@I18NMessage("User can create and administrate sub-users")
	public final static String USER_CAN_CREATE_AND_ADMINISTRATE_SUB_USERS = "Labels.UI.user-can-create-and-administrate-sub-users";
	
	@I18NMessage("You cannot delete your own user account")
	public final static String User_CAN_NOT_DELETE_HIMSELF = "Messages.UI.user-can-not-delete-himself";
	
	@I18NMessage("User cannot be added to agent because the user already exists")
	public final static String USER_CANNOT_BE_ADDED_TO_AGENT_BECAUSE_THE_USER_ALREADY_EXISTS = "Messages.UI.user-cannot-be-added-to-agent-because-the-user-already-exists";

	@I18NMessage("User cannot be added to agent because the user is the agent's owner")
	public final static String USER_CANNOT_BE_ADDED_TO_AGENT_BECAUSE_THE_USER_IS_THE_AGENTS_OWNER = "Messages.UI.user-cannot-be-added-to-agent-because-the-user-is-the-agents-owner";

	/**
	 * Variant of the key above with the user's name inserted. Callers pick this key only when they
	 * have a name to pass as the first argument.
	 */
	@I18NMessage("User {0} cannot be added to agent because the user is the agent's owner")
	public final static String USER_CANNOT_BE_ADDED_TO_AGENT_BECAUSE_THE_USER_IS_THE_AGENTS_OWNER_WITH_PARAM = "Messages.UI.user-cannot-be-added-to-agent-because-the-user-is-the-agents-owner-with-param";
	
	@I18NMessage("The confirm password field is a safety mechanism to make sure that the password entered is what you fully intended it to be. It cannot be empty and must match the password field.")
	public final static String USER_CONFIRM_PASSWORD_TOOLTIP = "Messages.UI.Tooltips.user-confirm-password-tooltip";
	
	@I18NMessage("User Count")
	public final static String USER_COUNT = "Labels.UI.user-count";
		
	/**
	 * {0} is inserted without surrounding quotes, unlike the messages that wrap their argument in
	 * doubled apostrophes.
	 */
	@I18NMessage("User Details for {0}")
	public final static String USER_DETAILS_FOR = "Labels.UI.user-details-for";
	
	@I18NMessage("User directories")
	public final static String USER_DIRECTORIES = "Labels.UI.user-directories";
	
	/**
	 * Two arguments in order. {0} is the user making the request and {1} the user being accessed.
	 * Both are printed inside single quotes.
	 */
	@I18NMessage("User ''{0}'' do not have permission to access user ''{1}''")
	public final static String USER_DO_NOT_HAVE_PERMISSION_TO_ACCESS_USER = "Messages.UI.user-do-not-have-permission-to-access-user";
	
	@I18NMessage("Backup Manager ''{0}'' is not associated with this DCC, removing from DCC")
	public final static String USER_DOES_NOT_EXIST_NO_CDP = "Messages.UI.user-does-not-exists-on-cdp";
	
	@I18NMessage("User Not Found on Backup Manager ''{0}''")
	public final static String USER_DOES_NOT_EXIST_ON_CDP = "Messages.UI.user-does-not-exists-on-cdp";
	
	/**
	 * {0} is an identifier, not a name. It is quoted the same way as the name-based messages.
	 */
	@I18NMessage("User does not have permission to access Backup Manager with id ''{0}''")
	public final static String USER_DOES_NOT_HAVE_PERMISSION_TO_ACCESS_CDP = "Messages.API.user-does-not-have-permission-to-access-cdp";
	
	/**
	 * Tooltip describing the inverse rule: group permissions apply unless denied at the user
	 * level.
	 */
	@I18NMessage("The groups a user is assigned to grant the user additional privileges on agents and volumes. The user will have all the permissions of a group they belong to, unless those permissions have been specifically denied at the user-level.")
	public final static String USER_GROUPS_TOOLTIP = "Messages.UI.Tooltips.user-groups-tooltip";
	
	@I18NMessage("User has reached their max agent count")
	public final static String USER_HAS_REACHED_THEIR_MAX_AGENT_COUNT = "Messages.UI.user-has-reached-their-max-agent-count";
	
	/**
	 * {0} is the limit that was reached. A limit of 5 renders "User has reached their max server
	 * count: 5". The agent-count message above takes no argument.
	 */
	@I18NMessage("User has reached their max server count: {0}")
	public final static String USER_HAS_REACHED_THEIR_MAX_SERVER_COUNT = "Messages.UI.user-has-reached-their-max-server-count";
	
	@I18NMessage("User has reached their max sub-user count")
	public final static String USER_HAS_REACHED_THEIR_MAX_SUB_USER_COUNT = "Messages.UI.user-has-reached-their-max-sub-user-count";
	
	@I18NMessage("User ID")
	public final static String USER_ID = "Messages.Main.user-id";
	
	@I18NMessage("User ID not found")
	public final static String USER_ID_NOT_FOUND = "Messages.API.user-id-not-found";
	
	/**
	 * API validation text. It states the rule that the user ID inside agent permissions matches
	 * the user being modified.
	 */
	@I18NMessage("User ID on agent permissions should be the same ID as the user being modified.")
	public final static String USER_ID_ON_AGENT_PERMISSIONS_SHOULD_BE_THE_SAME_ID_AS_THE_USER_BEING_MODIFIED = "Messages.API.user-id-on-agent-permissions-should-be-the-same-id-as-the-user-being-modified";
	
	/**
	 * Companion rule for new users: the permission's user ID is left unset and filled in from the
	 * created user.
	 */
	@I18NMessage("User ID should not be specified when assigning agent permissions to a new user, it will be auto-filled with the new user's ID.")
	public final static String USER_ID_SHOULD_NOT_BE_SPECIFIED_WHEN_ASSIGNING_AGENT_PERMISSIONS_TO_A_NEW_USER = "Messages.API.user-id-should-not-be-specified-when-assigning-agent-permissions-to-a-new-user";
	
	/**
	 * {0} is the requested user ID, printed inside single quotes.
	 */
	@I18NMessage("User ID ''{0}'' was not found on the Backup Manager")
	public final static String USER_ID_X_WAS_NOT_FOUND_ON_THE_BACKUP_MANAGER = "Messages.Error.user-id-x-was-not-found-on-the-backup-manager";
	
	@I18NMessage("User is a Data Center Console user")
	public final static String USER_IS_A_DATA_CENTER_CONSOLE_USER = "Messages.API.user-is-a-data-center-console-user";
	
	@I18NMessage("User is not a power-user")
	public final static String USER_IS_NOT_A_POWER_USER = "Messages.API.user-is-not-a-power-user";
	
	@I18NMessage("User is not a sub-user")
	public final static String USER_IS_NOT_A_SUB_USER = "Messages.API.user-is-not-a-sub-user";
	
	@I18NMessage("User may only have one Administrator")
	public final static String USER_MAY_ONLY_HAVE_ONE_ADMINSTRATOR = "Messages.UI.user-may-only-have-one-administrator";
		
	
	/**
	 * Same default wording as USERNAME_MUST_BE_X_CHARACTERS_OR_LESS but under a different key and
	 * category. Translating one does not translate the other. {0} is the maximum length, so 64
	 * renders "UserName must be 64 characters or less".
	 */
	@I18NMessage("UserName must be {0} characters or less")
	public final static String USER_NAME_MUST_BE_X_CHARACTERS_OR_LESS = "Messages.Main.user-name-must-be-x-characters-or-less";
	
	/**
	 * {0} is the user shown inside parentheses and single quotes, for example ('admin').
	 */
	@I18NMessage("User (''{0}'') no longer exists on this Backup Manager")
	public final static String USER_NO_LONGER_EXISTS_ON_THIS_CDP_SERVER = "Warnings.Main.user-no-longer-exists-on-this-cdp-server";

	@I18NMessage("User not found")
	public final static String USER_NOT_FOUND = "Messages.VALIDATION.user-not-found";

	@I18NMessage("User object cannot be null")
	public final static String USER_OBJECT_CANNOT_BE_NULL = "Errors.Main.user-object-cannot-be-null";

	@I18NMessage("User Options")
	public final static String USER_OPTIONS = "Labels.UI.user-options";
	
	/**
	 * The two owner names appear in the text exactly as written here and are not placeholders.
	 */
	@I18NMessage("User owner must be CDP_SERVER or CONTROL_SERVER")
	public final static String USER_OWNER_MUST_BE_CDP_OR_DCC = "Messages.Error.user-owner-must-be-cdp-or-dcc";
	
	@I18NMessage("The password is a secret string the user will use to log in to the Backup Manager. It cannot be empty and must match the confirm password field.")
	public final static String USER_PASSWORD_TOOLTIP = "Messages.UI.Tooltips.user-password-tooltip";
	
	@I18NMessage("User permission must be set")
	public final static String USER_PERMISSION_MUST_BE_SET = "Messages.UI.user-permission-must-be-set";
	
	@I18NMessage("Assigning sub-users to this user will give this user the ability to manage those user's permissions.")
	public final static String USER_SUB_USERS_TOOLTIP = "Messages.UI.Tooltips.user-sub-users-tooltip";

	/**
	 * Same default text as USERTYPE under a separate key, so the two can be translated
	 * independently.
	 */
	@I18NMessage("User Type")
	public final static String USER_TYPE = "Labels.UI.user-type";
	
	@I18NMessage("User type must be super-user in this product.")
	public final static String USER_TYPE_MUST_BE_SUPER_USER_IN_THIS_PRODUCT = "Messages.API.user-type-must-be-super-user-in-this-product";
	
	@I18NMessage("The username is a unique name identifying the user and will be used to login to the Backup Manager. It cannot be the same as the username for any other user.")
	public final static String USER_USERNAME_TOOLTIP = "Messages.UI.Tooltips.user-username-tooltip";
	
	@I18NMessage("Username")
	public final static String USERNAME = "Labels.UI.username";
	
	/**
	 * Angle brackets are plain text in a MessageFormat pattern. Only braces mark placeholders, so
	 * this prints exactly as written.
	 */
	@I18NMessage("<username><base DN>")
	public final static String USERNAME_BASE_DN = "Messages.username-base-dn";
	
	@I18NMessage("Username cannot be empty")
	public final static String USERNAME_CANNOT_BE_EMPTY = "Messages.UI.username-cannot-be-empty";
	
	/**
	 * {0} is the username that is taken, printed in single quotes. USERNAME_IS_IN_USE below is the
	 * argument-free form.
	 */
	@I18NMessage("Username ''{0}'' is already in use.")
	public final static String USERNAME_IS_ALREADY_IN_USE = "Messages.API.username-is-already-in-use";
	
	@I18NMessage("Username is in use")
	public final static String USERNAME_IS_IN_USE = "Errors.Main.username-is-in-use";
	
	/**
	 * {0} is the maximum allowed length. An argument of 32 renders "Username must be 32 characters
	 * or less".
	 */
	@I18NMessage("Username must be {0} characters or less")
	public final static String USERNAME_MUST_BE_X_CHARACTERS_OR_LESS = "Errors.Main.username-must-be-x-characters-or-less";
	
	@I18NMessage("Users")
	public final static String USERS = "Labels.UI.users";
	
	/**
	 * Tooltip describing precedence: privileges set on the user for an agent override those
	 * inherited from the user's groups.
	 */
	@I18NMessage("Assigning agents to this user will grant (or deny) this user specific privileges for that agent. The user-level privileges override any group-level privileges.")
	public final static String USERS_AGENTS_TOOLTIP = "Messages.UI.Tooltips.user-agents-tooltip";
	
	@I18NMessage("Users and Groups")
	public final static String USERS_AND_GROUPS = "Labels.UI.users-and-groups";
	
	@I18NMessage("Users assigned to a volume will have the ability to create disk safes inside that volume.")
	public final static String USERS_ASSIGNED_TO_A_VOLUME_WILL_HAVE_THE_ABILITY_TO_CREATE_DISK_SAFES_INSIDE_THAT_VOLUME = "Messages.users-assigned-to-a-volume-will-have-the-ability-to-create-disk-safes-inside-that-volume";
	
	@I18NMessage("Users belonging to groups assigned to a volume will have the ability to create disk safes inside that volume.")
	public final static String USERS_BELONGING_TO_GROUPS_ASSIGNED_TO_A_VOLUME_WILL_HAVE_THE_ABILITY_TO_CREATE_DISK_SAFES_INSIDE_THAT_VOLUME = "Messages.users-belonging-to-groups-assigned-to-a-volume-will-have-the-ability-to-create-disk-safes-inside-that-volume";
	
	/**
	 * Shown when the product configuration does not allow user-to-agent assignment. The volume
	 * message below is the matching rule for volumes.
	 */
	@I18NMessage("Users cannot be assigned to agents in the current product configuration.")
	public final static String USERS_CANNOT_BE_ASSIGNED_TO_AGENTS_IN_THE_CURRENT_PRODUCT_CONFIGURATION = "Messages.API.users-cannot-be-assigned-to-agents-in-the-current-product-configuration";
	
	@I18NMessage("Users cannot be assigned to volumes in the current product configuration.")
	public final static String USERS_CANNOT_BE_ASSIGNED_TO_VOLUMES_IN_THE_CURRENT_PRODUCT_CONFIGURATION = "Messages.API.users-cannot-be-assigned-to-volumes-in-the-current-product-configuration";
		
	@I18NMessage("Users to Add as Recipients")
	public final static String USERS_TO_ADD_AS_RECEIPIENTS = "Labels.UI.users-to-add-as-receipients";
	
	@I18NMessage("Assigning volumes to this user will grant this user permission to view and manage disk safes on that volume.")
	public final static String USERS_VOLUMES_TOOLTIP = "Messages.UI.Tooltips.user-volumes-tooltip";

	@I18NMessage("User Type")
	public final static String USERTYPE = "Labels.UI.usertype";

	@I18NMessage("Using Server's Hostname")
	public final static String USING_AGENTS_HOSTNAME = "Labels.UI.using-agents-hostname";

	
}
