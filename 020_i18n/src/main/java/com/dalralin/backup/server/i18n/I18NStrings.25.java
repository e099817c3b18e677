package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

public interface I18NStrings {
    
    @I18NMessage("One or more volumes have reached their hard quota")
    public static final String ONE_OR_MORE_VOLUMES_HAVE_REACHED_THEIR_HARD_QUOTA = "Messages.UI.one-or-more-volumes-have-reached-their-hard-quota";
        
    @I18NMessage("Online")
    public static final String ONLINE = "Labels.UI.online";
        
    @I18NMessage("Online Activation")
    public static final String ONLINE_ACTIVATION = "Labels.UI.online-activation";
        
    @I18NMessage("Online activation is immediate, but requires the Backup Manager to be able to connect directly to https://activation.vendor.example:443")
    public static final String ONLINE_ACTIVATION_DESCRIPTION = "Labels.UI.online-activation-description";
        
    @I18NMessage("Online Backup Managers")
    public static final String ONLINE_CDP_SERVERS = "Labels.UI.online-cdp-servers";
        
    @I18NMessage("Only a super-user can create a group.")
    public static final String ONLY_A_SUPER_USER_CAN_CREATE_A_GROUP = "Messages.API.only-a-super-user-can-create-a-group";
        
    @I18NMessage("Only a super-user can create volumes.")
    public static final String ONLY_A_SUPER_USER_CAN_CREATE_VOLUMES = "Messages.API.only-a-super-user-can-create-volumes";
        
    @I18NMessage("Only a super-user can delete a group.")
    public static final String ONLY_A_SUPER_USER_CAN_DELETE_A_GROUP = "Messages.API.only-a-super-user-can-delete-a-group";
        
    @I18NMessage("Only a super-user can delete volumes.")
    public static final String ONLY_A_SUPER_USER_CAN_DELETE_VOLUMES = "Messages.API.only-a-super-user-can-delete-volumes";
        
    @I18NMessage("Only backs up on demand")
    public static final String ONLY_BACKS_UP_ON_DEMAND = "Messages.only-backs-up-on-demand";
        
    @I18NMessage("Only cloud-users can set or change this property.")
    public static final String ONLY_CLOUD_USERS_CAN_SET_OR_CHANGE_THIS_PROPERTY = "Messages.API.only-cloud-users-can-set-or-change-this-property";
        
    @I18NMessage("Only English will be available")
    public static final String ONLY_ENGLISH_WILL_BE_AVAILABLE = "Messages.only-english-will-be-available";
        
    @I18NMessage("Only Include Tasks With Alerts")
    public static final String ONLY_INCLUDE_TASKS_WITH_ALERTS = "Labels.UI.only-include-tasks-with-alerts";
        
    @I18NMessage("Only Include Tasks Without Alerts")
    public static final String ONLY_INCLUDE_TASKS_WITHOUT_ALERTS = "Labels.UI.only-include-tasks-without-alerts";
        
    @I18NMessage("Only Including Tasks with Alerts")
    public static final String ONLY_INCLUDING_TASKS_WITH_ALERTS = "Labels.UI.only-including-tasks-with-alerts";
        
    @I18NMessage("Only Including Tasks without Alerts")
    public static final String ONLY_INCLUDING_TASKS_WITHOUT_ALERTS = "Labels.UI.only-including-tasks-without-alerts";
        
    @I18NMessage("Only perpetual licenses can be activated manually.")
    public static final String ONLY_PERPETUAL_LICENSES_CAN_BE_ACTIVATED_MANUALLY = "Labels.UI.only-perpetual-licenses-can-be-activated-manually";
        
    @I18NMessage("Only pooled licenses can be returned.")
    public static final String ONLY_POOLED_LICENSES_CAN_BE_RETURNED = "Messages.Main.only-pooled-licenses-can-be-returned";
        
    @I18NMessage("Only power users can be administrators")
    public static final String ONLY_POWER_USERS_CAN_BE_ADMINISTRATORS = "Messages.UI.only-power-users-can-be-administrators";
          
    @I18NMessage("Only power users can be owners")
    public static final String ONLY_POWER_USERS_CAN_BE_OWNERS = "Messages.UI.only-power-users-can-be-owners";
        
    @I18NMessage("Only super-users are allowed to access the IDs of all the users.")
    public static final String ONLY_SUPER_USER_IS_ALLOWED_TO_ACCESS_ID_OF_ALL_USERS = "Messages.API.only-super-user-is-allowed-to-access-id-of-all-users";

    @I18NMessage("Only super-users are allowed in Server Backup Advanced.")
    public static final String ONLY_SUPER_USERS_ARE_ALLOWED_IN_ADVANCED_EDITION = "Messages.API.only-super-users-are-allowed-in-advanced-edition";
        
    @I18NMessage("Only super-users are allowed to access configuration properties.")
    public static final String ONLY_SUPER_USERS_ARE_ALLOWED_TO_ACCESS_CONFIGURATION_PROPERTIES = "Messages.API.only-super-users-are-allowed-to-access-configuration-properties";
        
    @I18NMessage("Only super-users are allowed to access disk storage properties.")
    public static final String ONLY_SUPER_USERS_ARE_ALLOWED_TO_ACCESS_STORAGEDISK_PROPERTIES = "Messages.API.only-super-users-are-allowed-to-access-storagedisk-properties";

    @I18NMessage("Only super-users are allowed to change configuration properties.")
    public static final String ONLY_SUPER_USERS_ARE_ALLOWED_TO_CHANGE_CONFIGURATION_PROPERTIES = "Messages.API.only-super-users-are-allowed-to-change-configuration-properties";
        
    @I18NMessage("Only super-users are allowed to republish objects.")
    public static final String ONLY_SUPER_USERS_ARE_ALLOWED_TO_REPUBLISH_OBJECTS = "Messages.API.only-super-users-are-allowed-to-republish-objects";
        
    /**
     * The doubled single quotes are how message-format text writes one literal quote. With
     * argument "path" this renders as: Only super user can modify 'path' property. A lone quote
     * would instead start a quoted section, and the placeholder would print as the literal text
     * {0}.
     */
    @I18NMessage("Only super user can modify ''{0}'' property")
    public static final String ONLY_SUPER_USERS_CAN_MODIFY_PROPERTY = "Messages.API.DiskSafe.error.only-super-user-can-modify-property";
        
    @I18NMessage("Only super-users can set or change the owner of an agent.")
    public static final String ONLY_SUPER_USERS_CAN_SET_OR_CHANGE_THE_OWNER_OF_AN_AGENT = "Messages.API.only-super-users-can-set-or-change-the-owner-of-an-agent";
        
    @I18NMessage("Only super users can specify absolute disksafe path")
    public static final String ONLY_SUPER_USERS_CAN_SPECIFY_ABSOLUTE_PATH = "Messages.VALIDATION.only-super-users-can-specify-absolute-path";
        
    @I18NMessage("Only tasks of the specified types will be included in the report.")
    public static final String ONLY_TASKS_OF_THE_SPECIFIED_TYPES_WILL_BE_INCLUDED_IN_THE_REPORT = "Messages.UI.only-tasks-of-the-specified-types-will-be-included-in-the-report";
        
    @I18NMessage("Only tasks run for the specified servers will be included in the report.")
    public static final String ONLY_TASKS_RUN_FOR_THE_SPECIFIED_AGENTS_WILL_BE_INCLUDED_IN_THE_REPORT = "Messages.UI.only-tasks-run-for-the-specified-agents-will-be-included-in-the-report";
        
    @I18NMessage("Only tasks that are in the specified states when the report is run will be included.")
    public static final String ONLY_TASKS_THAT_ARE_IN_THE_SPECIFIED_STATES_WHEN_THE_REPORT_IS_RUN_WILL_BE_INCLUDED = "Messages.UI.only-tasks-that-are-in-the-specified-states-when-the-report-is-run-will-be-included";
        
    @I18NMessage("Only tasks that have at least one log message at any of the specified levels will be included.")
    public static final String ONLY_TASKS_THAT_HAVE_AT_LEAST_ONE_LOG_MESSAGE_AT_ANY_OF_THE_SPECIFIED_LEVELS_WILL_BE_INCLUDED = "Messages.UI.only-tasks-that-have-at-least-one-log-message-at-any-of-the-specified-levels-will-be-included";
        
    @I18NMessage("Only the file name can be specified")  
    public static final String ONLY_THE_FILE_NAME_CAN_BE_SPECIFIED = "Messages.UI.only-the-file-name-can-be-specified";
        
    /**
     * The method name is literal text, so renaming the method does not change this message.
     */
    @I18NMessage("Only the getDefaultAgentID method is available in the Server Backup Advanced Agent API.")
    public static final String ONLY_THE_GETDEFAULTAGENTID_METHOD_IS_AVAILABLE_IN_THE_ADVANCED_EDITION_AGENT_API = "Messages.API.only-the-getdefaultagentid-method-is-available-in-the-advanced-edition-api";
        
    @I18NMessage("Open")
    public static final String OPEN = "Labels.UI.open";
        
    @I18NMessage("Open a new browser window and navigate to the URL below to continue the activation process.")
    public static final String OPEN_A_NEW_BROWSER_WINDOW_AND_NAVIGATE_TO_THE_URL_BELOW = "Labels.UI.open-a-new-browser-window-and-navigate-to-the-url-below";
        
    @I18NMessage("Open Backup Manager")
    public static final String OPEN_CDP_SERVER = "Labels.UI.open-cdp-server";
        
    @I18NMessage("Open Backup Manager to view servers")
    public static final String OPEN_CDP_SERVER_TO_VIEW_AGENTS = "Labels.UI.open-cdp-server-to-view-agents";
        
    @I18NMessage("Open Backup Manager to view configuration")
    public static final String OPEN_CDP_SERVER_TO_VIEW_CONFIGURATION = "Labels.UI.open-cdp-server-to-view-configuration";
        
    @I18NMessage("Open Backup Manager to view dashboard")
    public static final String OPEN_CDP_SERVER_TO_VIEW_DASHBOARD = "Labels.UI.open-cdp-server-to-view-dashboard";
        
    @I18NMessage("Open Backup Manager to view disk safes")
    public static final String OPEN_CDP_SERVER_TO_VIEW_DISK_SAFES = "Labels.UI.open-cdp-server-to-view-disk-safes";
        
    @I18NMessage("Open Backup Manager to view groups")
    public static final String OPEN_CDP_SERVER_TO_VIEW_GROUPS = "Labels.UI.open-cdp-server-to-view-groups";
        
    @I18NMessage("Open Backup Manager to view policies")
    public static final String OPEN_CDP_SERVER_TO_VIEW_POLICIES = "Labels.UI.open-cdp-server-to-view-policies";
        
    @I18NMessage("Open Backup Manager to view recovery points")
    public static final String OPEN_CDP_SERVER_TO_VIEW_RECOVERY_POINTS = "Labels.UI.open-cdp-server-to-view-recovery-points";
        
    @I18NMessage("Open Backup Manager to view reporting")
    public static final String OPEN_CDP_SERVER_TO_VIEW_REPORTING = "Labels.UI.open-cdp-server-to-view-reporting";
        
    @I18NMessage("Open Backup Manager to view task history")
    public static final String OPEN_CDP_SERVER_TO_VIEW_TASK_HISTORY = "Labels.UI.open-cdp-server-to-view-task-history";
        
    @I18NMessage("Open Backup Manager to view users")
    public static final String OPEN_CDP_SERVER_TO_VIEW_USERS = "Labels.UI.open-cdp-server-to-view-users";
        
    @I18NMessage("Open Backup Manager to view volumes")
    public static final String OPEN_CDP_SERVER_TO_VIEW_VOLUMES = "Labels.UI.open-cdp-server-to-view-volumes";
        
    @I18NMessage("Opening an existing disk safe will import an existing directory on the Backup Manager containing a disk safe.")
    public static final String OPEN_DISK_SAFE_TOOLTIP = "Messages.UI.Tooltips.open-disk-safe-tooltip";
        
    @I18NMessage("Open Selected")
    public static final String OPEN_SELECTED = "Labels.UI.open-selected";
        
    @I18NMessage("Opened")
    public static final String OPENED  = "Labels.UI.opened";
        
    @I18NMessage("Opening {0}")
    public static final String OPENING  = "Messages.UI.opening";
        
    @I18NMessage("Opening disk safe")
    public static final String OPENING_DISK_SAFE = "Messages.UI.opening-disk-safe";
        
    @I18NMessage("Opening disk safe metadata at path {0}")
    public static final String OPENING_DISK_SAFE_METADATA_AT_PATH = "Messages.Main.opening-disk-safe-metadata-at-path";
        
    @I18NMessage("Opening disk safes")
    public static final String OPENING_DISK_SAFES = "Messages.UI.opening-disk-safes";
        
    /**
     * The key spelling differs from the constant name, and translations live under the key.
     */
    @I18NMessage("Operating System: {0}")
    public static final String OPERATING_SYSTEM = "Messages.Main.operation-system";
        
    @I18NMessage("Option")
    public static final String OPTION  = "Messages.option";
        
    @I18NMessage("Options")
    public static final String OPTIONS  = "Labels.UI.options";
        
    @I18NMessage("or")
    public static final String OR  = "Messages.or";
        
    @I18NMessage("Original Database Name")
    public static final String ORIGINAL_DATABASE_NAME = "Labels.UI.original-database-name";
    
    @I18NMessage("Original Location")
    public static final String ORIGINAL_LOCATION = "Labels.UI.original-location";
    
    @I18NMessage("Original Path")
    public static final String ORIGINAL_PATH = "Labels.UI.original-path";
    
    @I18NMessage("Orphaned Scheduled Tasks")
    public static final String ORPHANED_SCHEDULED_TASKS = "Messages.orphaned-scheduled-tasks";
         
    @I18NMessage("Orphaned task data will not be removed during this clean-up")
    public static final String ORPHANED_TASK_DATA_WILL_NOT_BE_REMOVED_DURING_THIS_CLEAN_UP = "Messages.orphaned-task-data-will-not-be-removed-during-this-clean-up";
          
    @I18NMessage("OS")
    public static final String OS = "Labels.UI.os";
        
    @I18NMessage("OS Architecture")
    public static final String OS_ARCHITECTURE = "Labels.UI.os-architecture";
        
    @I18NMessage("OS Name")
    public static final String OS_NAME = "Labels.UI.os-name";
        
    @I18NMessage("OS Type")
    public static final String OS_TYPE = "Labels.UI.os-type";
        
    /**
     * The key does not follow the constant name, so translations must be stored under the key
     * exactly as written here. The text takes three arguments in order: "A", "B" and "C" give "A B
     * (C)". Extra arguments are ignored, and a missing one leaves its placeholder, such as {2}, in
     * the output.
     */
    @I18NMessage("{0} {1} ({2})")
    public static final String OS_TYPE_DETAIL_PARAMS = "Messages.UI.recommended-for";
        
    @I18NMessage("OS Version")
    public static final String OS_VERSION = "Labels.UI.os-version";
        
    @I18NMessage("OS Version: {0}")
    public static final String OS_VERSION_VALUE  = "Messages.Main.os-version-value";
        
    @I18NMessage("Other than associating volumes and servers, all changes must be made at the Data Center Console.")
    public static final String OTHER_THAN_ASSOCIATING_VOLUMES_AND_AGENTS_ALL_CHANGES_MUST_BE_MADE_AT_THE_DATA_CENTER_CONSOLE = "Messages.UI.other-than-associating-volumes-and-agents-all-changes-must-be-made-at-the-data-center-console";
        
    @I18NMessage("Otherwise, please check back soon or contact your administrator for help.")
    public static final String OTHERWISE_PLEASE_CHECK_BACK_SOON_OR_CONTACT_YOUR_ADMINISTRATOR_FOR_HELP = "Messages.otherwise-please-check-back-soon-or-contact-your-administrator-for-help";
        
    @I18NMessage("Otherwise, you can de-select the objects that could not be removed and then delete the power-user.")
    public static final String OTHERWISE_YOU_CAN_DESELECT_THE_OBJECT_THAT_COULD_NOT_BE_REMOVED_AND_THEN_DELETE_THE_POWER_USER = "Messages.otherwise-you-can-deselect-the-objects-that-could-not-be-removed-and-then-delete-the-power-user";
        
    @I18NMessage("Outbound Remote Replication Options")
    public static final String OUTBOUND_REMOTE_REPLICATION_OPTIONS = "Messages.outbound-remote-replication-options";
         
    /**
     * The count goes in {0}. A number of 1000 or more gains locale grouping, as with the page view
     * time.
     */
    @I18NMessage("Outdated Agents: {0}")
    public static final String OUTDATED_AGENT = "Messages.outdated-agents";
        
    @I18NMessage("Outdated Policies: {0}") 
    public static final String OUTDATED_POLICIES = "Messages.outdated-policies";
        
    /**
     * The doubled single quotes put the command name in quotes. Keep them doubled when editing, or
     * {0} stops being replaced.
     */
    @I18NMessage("Output received is greater than maximum allowed size for command ''{0}''")
    public static final String OUTPUT_RECEIVED_IS_GREATER_THAN_MAXIMUM_ALLOWED_SIZE_FOR_COMMAND = "Labels.UI.output-received-is-greater-than-maximum-allowed-size-for-command";
        
    @I18NMessage("OVA Files")
    public static final String OVA_FILES = "Messages.ova-files";
        
    @I18NMessage("Overwrite Existing Files")
    public static final String OVERWRITE_EXISTING_FILES = "Labels.UI.overwrite-existing-files";
        
    @I18NMessage("Overwriting Existing Files")
    public static final String OVERWRITING_EXISTING_FILES  = "Labels.UI.overwriting-existing-files";
        
    @I18NMessage("Overwritten blocks")
    public static final String OVERWRITTEN_BLOCKS = "Labels.UI.overwritten-blocks";
        
    @I18NMessage("Owner")
    public static final String OWNER = "Labels.UI.owner";
        
    @I18NMessage("Owner permission must be set")
    public static final String OWNER_PERMISSION_MUST_BE_SET = "Messages.UI.owner-permission-must-be-set";
        
    /**
     * If {0} is given a number, it is formatted with the locale's grouping, so 1234 appears as
     * "1,234 ms" in English. Passing a preformatted string avoids the grouping.
     */
    @I18NMessage("Page view time: {0} ms")
    public static final String PAGE_VIEW_TIME = "Labels.UI.page-view-time";
          
    @I18NMessage("Pages")
    public static final String PAGES  = "Labels.UI.pages";
        
    @I18NMessage("pages/s")
    public static final String PAGES_PER_SECOND = "Labels.UI.pages-per-second";
    
    @I18NMessage("PARALLELS")
    public static final String PARALLELS = "Messages.parallels";
        
    @I18NMessage("Parallels H-Sphere")
    public static final String PARALLELS_H_SPHERE = "Labels.UI.parallels-h-sphere";
        
    @I18NMessage("Parallels Pro")
    public static final String PARALLELSPRO = "Labels.UI.parallelspro";
        
    @I18NMessage("Partition table restore was unsuccessful")
    public static final String PARTITION_TABLE_RESTORE_WAS_UNSUCCESSFUL = "Messages.UI.partition-table-restore-was-unsuccessful";
     
    @I18NMessage("Partition Tables")
    public static final String PARTITION_TABLES = "Labels.UI.partition-tables";
        
    @I18NMessage("Partition Tables Being Restored")
    public static final String PARTITION_TABLES_BEING_RESTORED = "Labels.UI.partition-tables-being-restored";
        
    @I18NMessage("Partitions")
    public static final String PARTITIONS = "Labels.UI.partitions";
        
    @I18NMessage("Passphrase")
    public static final String PASSPHRASE = "Labels.UI.passphrase";
        
    @I18NMessage("Passphrase (Confirm)")
    public static final String PASSPHRASE_CONFIRM = "Labels.UI.passphrase-confirm";
    
    @I18NMessage("Passphrase minimum complexity")
    public static final String PASSPHRASE_MINIMUM_COMPLEXITY = "Messages.UI.passphrase-minimum-complexity";
    
    @I18NMessage("Passphrase must contain at least one lowercase character.")
    public static final String PASSPHRASE_MUST_CONTAIN_AT_LEAST_ONE_LOWERCASE_CHARACTER = "Messages.UI.passphrase-must-contain-at-least-one-lowercase-character";
    
    @I18NMessage("Passphrase must contain at least one number.")
    public static final String PASSPHRASE_MUST_CONTAIN_AT_LEAST_ONE_NUMBER = "Messages.UI.passphrase-must-contain-at-least-one-number";
    
    @I18NMessage("Passphrase must contain at least one special character. Allowed: !@#$%^&*()_+-=[]{}`~;:\'\"")
    public static final String PASSPHRASE_MUST_CONTAIN_AT_LEAST_ONE_SPECIAL_CHARACTER = "Messages.UI.passphrase-must-contain-at-least-one-special-character";
    
    @I18NMessage("Passphrase must contain at least one uppercase character.")
    public static final String PASSPHRASE_MUST_CONTAIN_AT_LEAST_ONE_UPPERCASE_CHARACTER = "Messages.UI.passphrase-must-contain-at-least-one-uppercase-character";
        
    /**
     * Argument order is minimum, then maximum: 8 and 256 give "Passphrase must be between 8 and
     * 256 characters in length".
     */
    @I18NMessage("Passphrase must be between {0} and {1} characters in length")
    public static final String PASSPHRASE_MUST_BE_BETWEEN_X_AND_Y_LENGTH = "Messages.UI.passphrase-must-be-between-x-and-y-length";
        
    /**
     * The limits 8 and 256 are fixed text here. The parameterised form above takes them as {0} and
     * {1}, so it follows whatever limits the caller passes.
     */
    @I18NMessage("Passphrase must be between 8 and 256 characters in length")
    public static final String PASSPHRASE_MUST_BE_BETWEEN_8_AND_256_LENGTH = "Messages.UI.passphrase-must-be-between-8-and-256-characters-in-length";
         
    @I18NMessage("Password")
    public static final String PASSWORD = "Labels.UI.password";
        
    @I18NMessage("Password size in bytes overflows maximum allowed size")
    public static final String PASSWORD_BYTES_OVERFLOW  = "Errors.Main.password-bytes-overflow";
        
    @I18NMessage("Password cannot be empty")
    public static final String PASSWORD_CANNOT_BE_EMPTY = "Messages.UI.password-cannot-be-empty";
        
    /**
     * The maximum length is passed as {0}: 64 gives "Password must be 64 characters or less".
     */
    @I18NMessage("Password must be {0} characters or less")
    public static final String PASSWORD_MUST_BE_X_CHARACTERS_OR_LESS = "Messages.UI.password-must-be-x-characters-or-less";
        
    @I18NMessage("Passwords don't match")
    public static final String PASSWORDS_DONT_MATCH = "Messages.UI.passwords-dont-match";
        
    @I18NMessage("Path")
    public static final String PATH = "Labels.UI.path";
        
    /**
     * Two arguments in order: "x" and "y" give "x (y) access denied."
     */
    @I18NMessage("{0} ({1}) access denied.")
    public static final String PATH_ACCESS_DENIED = "Errors.Blockstore.path-access-denied";
        
    /**
     * {0} is the path being checked and {1} the restriction it must stay within. Swapping the
     * arguments swaps them in the text.
     */
    @I18NMessage("Path ({0}) attempts to access files outside of path restriction ({1})")
    public static final String PATH_ATTEMPTS_TO_ACCESS_FILES_OUTSIDE_OF_PATH_RESTRICTION = "Errors.Main.path-attempts-to-access-files-outside-of-path-restriction";
        
    @I18NMessage("Path cannot be empty")
    public static final String PATH_CANNOT_BE_EMPTY = "Errors.UI.path-cannot-be-empty";
        
    @I18NMessage("Path cannot contain parent directory")
    public static final String PATH_CANNOT_CONTAIN_PARENT_DIR = "Errors.UI.path-cannot-contain-parent-directory";

    @I18NMessage("Path does not appear to be a directory")
    public static final String PATH_DOES_NOT_APPEAR_TO_BE_A_DIRECTORY = "Messages.UI.path-does-not-appear-to-be-a-directory";

    @I18NMessage("Path does not exist")
    public static final String PATH_DOES_NOT_EXIST = "Errors.UI.path-does-not-exist";

    @I18NMessage("Path exists in a different volume")
    public static final String PATH_EXISTS_IN_A_DIFFERNT_VOLUME = "Errors.Volume.path-exists-in-a-different-volume";

    @I18NMessage("Path is in use")
    public static final String PATH_IS_IN_USE = "Errors.UI.path-is-in-use";

    @I18NMessage("Path is invalid for target host's operating system")
    public static final String PATH_IS_INVALID_FOR_TARGET_HOSTS_OPERATING_SYSTEM = "Messages.UI.path-is-invalid-for-target-hosts-operating-system";

    @I18NMessage("Path is invalid for the target operating system")
    public static final String PATH_IS_INVALID_FOR_THE_TARGET_OPERATING_SYSTEM = "Messages.path-is-invalid-for-the-target-operating-system";

    @I18NMessage("Path is invalid for SBM's operating system")
    public static final String PATH_IS_INVALID_FOR_SBMS_OPERATING_SYSTEM = "Messages.path-is-invalid-for-sbms-operating-system";
        
    /**
     * Same quoting rule as above: argument "data" yields 'data' is not a directory.
     */
    @I18NMessage("''{0}'' is not a directory")
    public static final String PATH_IS_NOT_A_DIRECTORY = "Messages.UI.path-is-not-a-directory";

    @I18NMessage("{0} is not a file")
    public static final String PATH_IS_NOT_A_FILE = "Errors.UI.path-is-not-a-file";

    @I18NMessage("Path must be absolute")
    public static final String PATH_MUST_BE_ABSOLUTE = "Errors.UI.path-must-be-absolute";

    @I18NMessage("Path must be relative to the volume path")
    public static final String PATH_MUST_BE_RELATIVE_TO_THE_VOLUME_PATH = "Errors.UI.path-must-be-relative-to-the-volume-path";
    
    @I18NMessage("Path must not end with a forward slash")
    public static final String PATH_MUST_NOT_END_FWD_SLASH = "Message.UI.path-must-not-end-with-fwd-slash";
}
