package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

/**
 * Message-key constants, each annotated with its English text and its resource key.
 */
public interface I18NStrings {
    /**
     * Each constant's value is a resource key, not display text. The annotation holds the English
     * text for that key. Callers must resolve the key before showing it. Changing a key string
     * detaches it from every translation filed under the old one.
     */
    @I18NMessage("Use operating system's timezone")
    public static final String USE_OPERATING_SYSTEMS_TIMEZONE = "Messages.use-operating-systems-timezone";
    @I18NMessage("Use Original Authentication Credentials")
    public static final String USE_ORIGINAL_AUTHENTICATION_CREDENTIALS = "Labels.UI.use-original-authentication-credentials";
    @I18NMessage("Use Server's Default Language")
    public static final String USE_SERVERS_DEFAULT_LANGUAGE = "Messages.use-servers-default-language";
    @I18NMessage("Use SMTP Authentication")
    public static final String USE_SMTP_AUTHENTICATION = "Labels.UI.use-smtp-authentication";
    @I18NMessage("Use SSL?")
    public static final String USE_SSL_QUESTION = "Labels.UI.use-ssl-question";
    @I18NMessage("Use the Windows Disk Manager to re-create your Dynamic Disk configuration (e.g. spanned volumes or Software RAID)")
    public static final String USE_THE_WINDOWS_DISK_MANAGER_TO_RECREATE_YOUR_DYNAMIC_DISK_CONFIGURATION = "Messages.UI.use-the-windows-disk-manager-to-recreate-your-dynamic-disk-configuration";
    @I18NMessage("Specify a virtuozzo Container ID")
    public static final String USE_VIRTUOZZO_CONTAINER_ID = "Labels.UI.use-virtuozzo-container-id";
    @I18NMessage("Used")
    public static final String USED = "Labels.UI.used";
    /**
     * USED and USED_SPACE carry the same English text under separate keys, so a translation can
     * word the two uses differently. Merging them would force one wording on both.
     */
    @I18NMessage("Used")
    public static final String USED_SPACE = "Labels.UI.used-space";
    @I18NMessage("User")
    public static final String USER = "Labels.UI.user";
    @I18NMessage("The administrators assigned to the user grant those users the ability to manage this user's permissions.")
    public static final String USER_ADMINISTRATORS_TOOLTIP = "Messages.UI.Tooltips.user-administrators-tooltip";
    @I18NMessage("User and group update messages have been queued for the Backup Manager")
    public static final String USER_AND_GROUP_UPDATE_MESSAGES_HAVE_BEEN_QUEUED_FOR_THE_CDP_SERVER = "Messages.UI.user-and-group-update-messages-have-been-queued-for-the-cdp-server";
    @I18NMessage("User attributes may only be specified for power-users.")
    public static final String USER_ATTRIBUTES_MAY_ONLY_BE_SPECIFIED_FOR_POWER_USERS = "Messages.API.user-attributes-may-only-be-specified-for-power-users";
    @I18NMessage("User-based administration")
    public static final String USER_BASED_ADMINISTRATION = "Labels.UI.user-based-administration";
    @I18NMessage("User-based administration with storage quotas (Volumes). No groups.")
    public static final String USER_BASED_ADMINISTRATION_CUSTOMERS_CAN_CREATE_THEIR_OWN_USERS = "Labels.UI.user-based-administration-customers-can-create-their-own-users";
    @I18NMessage("User can create and administrate servers")
    public static final String USER_CAN_CREATE_AND_ADMINISTRATE_AGENTS = "Labels.UI.user-can-create-and-administrate-agents";
    @I18NMessage("User can create and administrate sub-users")
    public static final String USER_CAN_CREATE_AND_ADMINISTRATE_SUB_USERS = "Labels.UI.user-can-create-and-administrate-sub-users";
    @I18NMessage("You cannot delete your own user account")
    public static final String User_CAN_NOT_DELETE_HIMSELF = "Messages.UI.user-can-not-delete-himself";
    @I18NMessage("User cannot be added to agent because the user already exists")
    public static final String USER_CANNOT_BE_ADDED_TO_AGENT_BECAUSE_THE_USER_ALREADY_EXISTS = "Messages.UI.user-cannot-be-added-to-agent-because-the-user-already-exists";
    @I18NMessage("User cannot be added to agent because the user is the agent's owner")
    public static final String USER_CANNOT_BE_ADDED_TO_AGENT_BECAUSE_THE_USER_IS_THE_AGENTS_OWNER = "Messages.UI.user-cannot-be-added-to-agent-because-the-user-is-the-agents-owner";
    @I18NMessage("The confirm password field is a safety mechanism to make sure that the password entered is what you fully intended it to be. It cannot be empty and must match the password field.")
    public static final String USER_CONFIRM_PASSWORD_TOOLTIP = "Messages.UI.Tooltips.user-confirm-password-tooltip";
    @I18NMessage("User Count")
    public static final String USER_COUNT = "Labels.UI.user-count";
    @I18NMessage("User Details for {0}")
    public static final String USER_DETAILS_FOR = "Labels.UI.user-details-for";
    @I18NMessage("User directories")
    public static final String USER_DIRECTORIES = "Labels.UI.user-directories";
    /**
     * Doubled apostrophes are MessageFormat escapes, and each renders as one apostrophe. With
     * argument "bm1" the text below reads: Backup Manager 'bm1' is not associated with this DCC,
     * removing from DCC. A single apostrophe would open a quoted literal and print {0} without
     * substituting it.
     */
    @I18NMessage("Backup Manager ''{0}'' is not associated with this DCC, removing from DCC")
    public static final String USER_DOES_NOT_EXIST_NO_CDP = "Messages.UI.user-does-not-exists-on-cdp";
    @I18NMessage("User Not Found on Backup Manager ''{0}''")
    public static final String USER_DOES_NOT_EXIST_ON_CDP = "Messages.UI.user-does-not-exists-on-cdp";
    /**
     * Same apostrophe escaping as above. With id 7 this reads: ... Backup Manager with id '7'.
     */
    @I18NMessage("User does not have permission to access Backup Manager with id ''{0}''")
    public static final String USER_DOES_NOT_HAVE_PERMISSION_TO_ACCESS_CDP = "Messages.API.user-does-not-have-permission-to-access-cdp";
    @I18NMessage("The groups a user is assigned to grant the user additional privileges on agents and volumes. The user will have all the permissions of a group they belong to, unless those permissions have been specifically denied at the user-level.")
    public static final String USER_GROUPS_TOOLTIP = "Messages.UI.Tooltips.user-groups-tooltip";
    @I18NMessage("User has reached their max agent count")
    public static final String USER_HAS_REACHED_THEIR_MAX_AGENT_COUNT = "Messages.UI.user-has-reached-their-max-agent-count";
    /**
     * Unlike the agent-count and sub-user-count messages, this one needs the limit as {0}. With 5
     * it reads "User has reached their max server count: 5".
     */
    @I18NMessage("User has reached their max server count: {0}")
    public static final String USER_HAS_REACHED_THEIR_MAX_SERVER_COUNT = "Messages.UI.user-has-reached-their-max-server-count";
    @I18NMessage("User has reached their max sub-user count")
    public static final String USER_HAS_REACHED_THEIR_MAX_SUB_USER_COUNT = "Messages.UI.user-has-reached-their-max-sub-user-count";
    @I18NMessage("User ID not found")
    public static final String USER_ID_NOT_FOUND = "Messages.API.user-id-not-found";
    @I18NMessage("User ID on agent permissions should be the same ID as the user being modified.")
    public static final String USER_ID_ON_AGENT_PERMISSIONS_SHOULD_BE_THE_SAME_ID_AS_THE_USER_BEING_MODIFIED = "Messages.API.user-id-on-agent-permissions-should-be-the-same-id-as-the-user-being-modified";
    @I18NMessage("User ID should not be specified when assigning agent permissions to a new user, it will be auto-filled with the new user's ID.")
    public static final String USER_ID_SHOULD_NOT_BE_SPECIFIED_WHEN_ASSIGNING_AGENT_PERMISSIONS_TO_A_NEW_USER = "Messages.API.user-id-should-not-be-specified-when-assigning-agent-permissions-to-a-new-user";
    @I18NMessage("User is a Data Center Console user")
    public static final String USER_IS_A_DATA_CENTER_CONSOLE_USER = "Messages.API.user-is-a-data-center-console-user";
    @I18NMessage("User is not a power-user")
    public static final String USER_IS_NOT_A_POWER_USER = "Messages.API.user-is-not-a-power-user";
    @I18NMessage("User is not a sub-user")
    public static final String USER_IS_NOT_A_SUB_USER = "Messages.API.user-is-not-a-sub-user";
    @I18NMessage("User may only have one Administrator")
    public static final String USER_MAY_ONLY_HAVE_ONE_ADMINSTRATOR = "Messages.UI.user-may-only-have-one-administrator";
    /**
     * Same English wording as USERNAME_MUST_BE_X_CHARACTERS_OR_LESS apart from casing, but under
     * another key and prefix, so each is translated on its own. With 32 this reads "UserName must
     * be 32 characters or less".
     */
    @I18NMessage("UserName must be {0} characters or less")
    public static final String USER_NAME_MUST_BE_X_CHARACTERS_OR_LESS = "Messages.Main.user-name-must-be-x-characters-or-less";
    /**
     * Same apostrophe escaping. With "jdoe" this reads "User ('jdoe') no longer exists on this
     * Backup Manager".
     */
    @I18NMessage("User (''{0}'') no longer exists on this Backup Manager")
    public static final String USER_NO_LONGER_EXISTS_ON_THIS_CDP_SERVER = "Warnings.Main.user-no-longer-exists-on-this-cdp-server";
    @I18NMessage("User not found")
    public static final String USER_NOT_FOUND = "Messages.VALIDATION.user-not-found";
    @I18NMessage("User object cannot be null")
    public static final String USER_OBJECT_CANNOT_BE_NULL = "Errors.Main.user-object-cannot-be-null";
    @I18NMessage("User Options")
    public static final String USER_OPTIONS = "Labels.UI.user-options";
    @I18NMessage("The password is a secret string the user will use to log in to the Backup Manager. It cannot be empty and must match the confirm password field.")
    public static final String USER_PASSWORD_TOOLTIP = "Messages.UI.Tooltips.user-password-tooltip";
    @I18NMessage("User permission must be set")
    public static final String USER_PERMISSION_MUST_BE_SET = "Messages.UI.user-permission-must-be-set";
    @I18NMessage("Assigning sub-users to this user will give this user the ability to manage those user's permissions.")
    public static final String USER_SUB_USERS_TOOLTIP = "Messages.UI.Tooltips.user-sub-users-tooltip";
    @I18NMessage("User Type")
    public static final String USER_TYPE = "Labels.UI.user-type";
    @I18NMessage("User type must be super-user in this product.")
    public static final String USER_TYPE_MUST_BE_SUPER_USER_IN_THIS_PRODUCT = "Messages.API.user-type-must-be-super-user-in-this-product";
    @I18NMessage("The username is a unique name identifying the user and will be used to login to the Backup Manager. It cannot be the same as the username for any other user.")
    public static final String USER_USERNAME_TOOLTIP = "Messages.UI.Tooltips.user-username-tooltip";
    @I18NMessage("Username")
    public static final String USERNAME = "Labels.UI.username";
    @I18NMessage("Username cannot be empty")
    public static final String USERNAME_CANNOT_BE_EMPTY = "Messages.UI.username-cannot-be-empty";
    /**
     * Same apostrophe escaping. With "jdoe" this reads "Username 'jdoe' is already in use."
     */
    @I18NMessage("Username ''{0}'' is already in use.")
    public static final String USERNAME_IS_ALREADY_IN_USE = "Messages.API.username-is-already-in-use";
    @I18NMessage("Username is in use")
    public static final String USERNAME_IS_IN_USE = "Errors.Main.username-is-in-use";
    @I18NMessage("Username must be {0} characters or less")
    public static final String USERNAME_MUST_BE_X_CHARACTERS_OR_LESS = "Errors.Main.username-must-be-x-characters-or-less";
    @I18NMessage("Users")
    public static final String USERS = "Labels.UI.users";
    @I18NMessage("Assigning agents to this user will grant (or deny) this user specific privileges for that agent. The user-level privileges override any group-level privileges.")
    public static final String USERS_AGENTS_TOOLTIP = "Messages.UI.Tooltips.user-agents-tooltip";
    @I18NMessage("Users and Groups")
    public static final String USERS_AND_GROUPS = "Labels.UI.users-and-groups";
    @I18NMessage("Users assigned to a volume will have the ability to create disk safes inside that volume.")
    public static final String USERS_ASSIGNED_TO_A_VOLUME_WILL_HAVE_THE_ABILITY_TO_CREATE_DISK_SAFES_INSIDE_THAT_VOLUME = "Messages.users-assigned-to-a-volume-will-have-the-ability-to-create-disk-safes-inside-that-volume";
    @I18NMessage("Users belonging to groups assigned to a volume will have the ability to create disk safes inside that volume.")
    public static final String USERS_BELONGING_TO_GROUPS_ASSIGNED_TO_A_VOLUME_WILL_HAVE_THE_ABILITY_TO_CREATE_DISK_SAFES_INSIDE_THAT_VOLUME = "Messages.users-belonging-to-groups-assigned-to-a-volume-will-have-the-ability-to-create-disk-safes-inside-that-volume";
    @I18NMessage("Users cannot be assigned to agents in the current product configuration.")
    public static final String USERS_CANNOT_BE_ASSIGNED_TO_AGENTS_IN_THE_CURRENT_PRODUCT_CONFIGURATION = "Messages.API.users-cannot-be-assigned-to-agents-in-the-current-product-configuration";
    @I18NMessage("Users cannot be assigned to volumes in the current product configuration.")
    public static final String USERS_CANNOT_BE_ASSIGNED_TO_VOLUMES_IN_THE_CURRENT_PRODUCT_CONFIGURATION = "Messages.API.users-cannot-be-assigned-to-volumes-in-the-current-product-configuration";
    @I18NMessage("Users to Add as Recipients")
    public static final String USERS_TO_ADD_AS_RECEIPIENTS = "Labels.UI.users-to-add-as-receipients";
    @I18NMessage("Assigning volumes to this user will grant this user permission to view and manage disk safes on that volume.")
    public static final String USERS_VOLUMES_TOOLTIP = "Messages.UI.Tooltips.user-volumes-tooltip";
    /**
     * Same English text as USER_TYPE under a distinct key. The two can diverge in translation, so
     * callers must pick the one whose key matches their bundle entry.
     */
    @I18NMessage("User Type")
    public static final String USERTYPE = "Labels.UI.usertype";
    @I18NMessage("Using Server's Hostname")
    public static final String USING_AGENTS_HOSTNAME = "Labels.UI.using-agents-hostname";
    @I18NMessage("Using alternate credentials")
    public static final String USING_ALTERNATE_CREDENTIALS = "Labels.UI.using-alternate-credentials";
    @I18NMessage("Using alternate hostname")
    public static final String USING_ALTERNATE_HOSTNAME = "Labels.UI.using-alternate-hostname";
    @I18NMessage("Using default temp directory")
    public static final String USING_DEFAULT_TEMP_DIRECTORY = "Labels.UI.using-default-temp-directory";
    @I18NMessage("Using default temporary instance connection")
    public static final String USING_DEFAULT_TEMP_INSTANCE = "Labels.UI.using-default-temp-instance-connection";
    @I18NMessage("Using discovered base directory")
    public static final String USING_DISCOVERED_BASE_DIRECTORY = "Labels.UI.using-discovered-base-directory";
    @I18NMessage("Using discovered data directory")
    public static final String USING_DISCOVERED_DATA_DIRECTORY = "Labels.UI.using-discovered-data-directory";
    @I18NMessage("Using generated filename")
    public static final String USING_GENERATED_FILENAME = "Labels.UI.using-generated-filename";
    @I18NMessage("Using gzip compression on tar file")
    public static final String USING_GZIP_COMPRESSION_ON_TAR_FILE = "Labels.UI.using-gzip-compression-on-tar-file";
    @I18NMessage("Using original credentials")
    public static final String USING_ORIGINAL_CREDENTIALS = "Labels.UI.using-original-credentials";
    @I18NMessage("Using specified base directory")
    public static final String USING_SPECIFIED_BASE_DIRECTORY = "Labels.UI.using-specified-base-directory";
    @I18NMessage("Using specified data directory")
    public static final String USING_SPECIFIED_DATA_DIRECTORY = "Labels.UI.using-specified-data-directory";
    @I18NMessage("Using specified temp directory")
    public static final String USING_SPECIFIED_TEMP_DIRECTORY = "Labels.UI.using-specified-temp-directory";
    @I18NMessage("Using specified temporary instance connection")
    public static final String USING_SPECIFIED_TEMP_INSTANCE = "Labels.UI.using-specified-temp-instance-connection";
    /**
     * Argument order is fixed: {0} fills the Windows location and {1} the Linux one. Passing them
     * the other way round swaps the paths in the shown text.
     */
    @I18NMessage("Using the default temp directory will create a directory in an OS-specific default location ({0} for Windows, {1} for Linux)")
    public static final String USING_THE_DEFAULT_TEMP_DIRECTORY_WILL_CREATE_A_DIRECTORY_IN_AN_OS_SPECIFIC_DEFAULT_LOCATION = "Messages.UI.using-the-default-temp-directory-will-create-a-directory-in-an-os-specific-default-location";
    @I18NMessage("Using the existing LVM volume groups will use the volume groups already present on the target host (if any)")
    public static final String USING_THE_EXISTING_LVM_VOLUME_GROUPS_WILL_USE_THE_VOLUME_GROUPS_ALREADY_PRESENT_ON_THE_TARGET_HOST = "Messages.UI.using-the-existing-lvm-volume-groups-will-use-the-volume-groups-already-present-on-the-target-host";
    @I18NMessage("Using the existing partition tables will use the partition layout already present on the target host.")
    public static final String USING_THE_EXISTING_PARTITION_TABLES_WILL_USE_THE_PARTITION_LAYOUT_ALREADY_PRESENT_ON_THE_TARGET_HOST = "Messages.UI.using-the-existing-partition-tables-will-use-the-partition-table-layout-already-present-on-the-target-host";
    @I18NMessage("Using the existing software RAID devices will use the RAID devices already present on the target host (if any)")
    public static final String USING_THE_EXISTING_SOFTWARE_RAID_DEVICES_WILL_USE_THE_RAID_DEVICES_ALREADY_PRESENT_ON_THE_TARGET_HOST = "Messages.UI.using-the-existing-software-raid-devices-will-use-the-raid-devices-already-present-on-the-target-host";
    @I18NMessage("Using the original credentials will use the username and password used to connect when the recovery point was created.")
    public static final String USING_THE_ORIGINAL_CREDENTIALS_WILL_USE_THE_USERNAME_AND_PASSWORD_USED_TO_CONNECT_WHEN_THE_RECOVERY_POINT_WAS_CREATED = "Messages.UI.using-the-original-credentials-will-use-the-username-and-password-used-to-connect-when-the-recovery-point-was-created";
    @I18NMessage("Using user-specified filename")
    public static final String USING_USER_SPECIFIED_FILENAME = "Labels.UI.using-user-specified-filename";
    /**
     * When {0} is passed as a number, MessageFormat applies the locale's digit grouping, so 1000
     * prints as "1,000" in English. A string argument is inserted as given.
     */
    @I18NMessage("Using {0} threads for parallel table restores")
    public static final String USING_X_THREADS_FOR_PARALLEL_TABLE_RESTORES = "Messages.Main.using-x-threads-for-parallel-table-restores";
    @I18NMessage("Vacuum")
    public static final String VACUUM = "Labels.UI.vacuum";
    /**
     * Same pattern as VALUE_PAREN but with its own key, so a translation may reorder or reword it
     * for this use only. With "a" and "b" this gives "a (b)".
     */
    @I18NMessage("{0} ({1})")
    public static final String VACUUM_BYTES_PAGES_DELTAS_RECEIVED = "Labels.UI.vacuum-bytes-pages-deltas-received";
    @I18NMessage("Vacuum completed successfully")
    public static final String VACUUM_COMPLETED_SUCCESSFULLY = "Messages.UI.vacuum-completed-successfully";
    @I18NMessage("Vacuum completed with alerts")
    public static final String VACUUM_COMPLETED_WITH_ALERTS = "Messages.UI.vacuum-completed-with-alerts";
    @I18NMessage("Vacuum Disk Safe")
    public static final String VACUUM_DISK_SAFE = "Labels.UI.vacuum-disk-safe";
    @I18NMessage("Vacuum Disk Safe Summary")
    public static final String VACUUM_DISK_SAFE_SUMMARY = "Labels.UI.vacuum-disk-safe-summary";
    @I18NMessage("Vacuuming will reduce the on-disk size of the disk safe. Vaccuming may also increase internal fragmentation and make the disk safe slower in the future.")
    public static final String VACUUM_DISK_SAFE_WARNING = "Messages.UI.vacuum-disk-safe-warning";
    @I18NMessage("Vacuum Rate")
    public static final String VACUUM_RATE = "Labels.UI.vacuum-rate";
    @I18NMessage("Vacuum scheduled")
    public static final String VACUUM_SCHEDULED = "Messages.UI.vacuum-scheduled";
    @I18NMessage("Vacuum Selected")
    public static final String VACUUM_SELECTED = "Labels.UI.vacuum-selected";
    /**
     * Same English text as VACUUM under a different key and prefix, so the task name and the label
     * translate separately.
     */
    @I18NMessage("Vacuum")
    public static final String VACUUM_TASK = "Messages.Main.vacuum-task";
    @I18NMessage("Vacuuming")
    public static final String VACUUMING = "Labels.UI.vacuuming";
    /**
     * Takes four arguments in order. With "a", "b", 1, 2 this gives "Vacuuming device a  (b)  (1 /
     * 2)". The double spaces between groups are part of the pattern and appear in the output.
     */
    @I18NMessage("Vacuuming device {0}  ({1})  ({2} / {3})")
    public static final String VACUUMING_DEVICE_PAGE = "Errors.Main.vacuuming-device-page";
    @I18NMessage("Scheduling task to vacuum disk safe")
    public static final String VACUUMING_DISK_SAFE = "Messages.UI.vacuuming-disk-safe";
    @I18NMessage("Scheduling task to Vacuum disk safes")
    public static final String VACUUMING_DISK_SAFES = "Messages.UI.vacuuming-disk-safes";
    @I18NMessage("Vacuuming {0}")
    public static final String VACUUMING_VALUE = "Messages.UI.vacuuming";
    @I18NMessage("Valid")
    public static final String VALID = "Labels.UI.valid";
    /**
     * The two spaces after the colon are part of the pattern and show in the output.
     */
    @I18NMessage("Valid until:  {0}")
    public static final String VALID_UNTIL_MESSAGE = "Messages.Main.valid-until";
    @I18NMessage("Validating")
    public static final String VALIDATING = "Messages.validating";
    @I18NMessage("Validator is passed in object of wrong type.")
    public static final String VALIDATOR_IS_PASSED_IN_OBJECT_OF_WRONG_TYPE = "Messages.VALIDATION.validator-is-passed-in-object-of-wrong-type";
    @I18NMessage("Value")
    public static final String VALUE = "Labels.UI.value";
    @I18NMessage("Value cannot be empty")
    public static final String VALUE_CANNOT_BE_EMPTY = "Messages.UI.value-cannot-be-empty";
    /**
     * The constant is named for its pattern, while its key carries an unrelated name. Bundles
     * match on the key string, so the key must stay as written even if the constant is renamed.
     * With "a" and "b" this gives "a: b".
     */
    @I18NMessage("{0}: {1}")
    public static final String VALUE_COLON_VALUE = "Labels.UI.taskhistory-dpp-device-speed-label";
    /**
     * Wraps a single argument; with "x" this gives "(x)".
     */
    @I18NMessage("({0})")
    public static final String VALUE_IN_PARENTHESIS = "Labels.UI.value-in-parenthesis";
    @I18NMessage("Value must be greater then zero")
    public static final String VALUE_MUST_BE_GREATER_THEN_ZERO = "Messages.UI.value_must_be_greater_then_zero";
    /**
     * Named for its pattern, with a key of a different name; keep the key string as is. With 5 and
     * 10 this gives "5 / 10".
     */
    @I18NMessage("{0} / {1}")
    public static final String VALUE_OVER_VALUE = "Labels.UI.filerestore-bytes-restored";
    @I18NMessage("{0} ({1})")
    public static final String VALUE_PAREN = "Labels.UI.value-paren";
    /**
     * Named for its pattern, with a key of a different name; keep the key string as is. With "a"
     * and "b" this gives "a (File Excludes b)".
     */
    @I18NMessage("{0} (File Excludes {1})")
    public static final String VALUE_PAREN_FILE_EXCLUDES = "Labels.UI.dpp-replication-run-time";
    @I18NMessage("{0} physical licenses have been applied to virtual servers.")
    public static final String VALUE_PHYSICAL_LICENSES_HAVE_BEEN_APPLIED_TO_VIRTUAL_SERVERS = "Messages.value-physical-licenses-have-been-applied-to-virtual-servers";
    /**
     * Takes three arguments in order and keeps a key of a different name. With "a", "b", "c" this
     * gives "a (Snapshot: b File Excludes: c)".
     */
    @I18NMessage("{0} (Snapshot: {1} File Excludes: {2})")
    public static final String VALUE_SNAPSHOT_FILE_EXCLUDES = "Labels.UI.dpp-time-elapsed";
    /**
     * The arguments are name, position and total, in that order. With "a.txt", 3, 10 this gives
     * "Restoring a.txt (3 out of 10)". The key name differs from the constant name, and the key
     * string must be kept as is.
     */
    @I18NMessage("Restoring {0} ({1} out of {2})")
    public static final String VERBOSE_FILE_TRANSFER_RUNNING_STATUS = "Messages.Main.transferred-x-out-of-y";
    @I18NMessage("Verbose Status:")
    public static final String VERBOSE_RUNNING_STATUS = "Labels.UI.verbose-running-status";
    @I18NMessage("Verification found block checksum mismatch")
    public static final String VERIFICATION_BLOCK_CHECKSUM_MISMATCH = "Errors.Main.verification-block-checksum-mismatch";
    @I18NMessage("Verification Frequency")
    public static final String VERIFICATION_FREQUENCY = "Labels.UI.verification-frequency";
    @I18NMessage("Verification Log Level")
    public static final String VERIFICATION_LOG_LEVEL = "Labels.UI.verification-log-level";
    @I18NMessage("Verification Task Pool")
    public static final String VERIFICATION_TASK_POOL = "Labels.UI.verification-task-pool";
    @I18NMessage("Verified")
    public static final String VERIFIED = "Labels.UI.verified";
}
