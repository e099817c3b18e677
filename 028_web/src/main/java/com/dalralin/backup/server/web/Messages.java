package com.dalralin.backup.server.web;

import mazz.i18n.annotation.I18NMessage;

/**
 * Interface <code>Messages</code> holds all the I18N messages for various
 * objects. It is used as the source for all the message generation.
 */
public interface Messages
{
    /**
     * Each constant is a string literal in an interface, so it is implicitly public, static and
     * final and is a compile-time constant. The Java compiler copies the key string into every
     * class that uses it. After changing a key, recompile all callers, or they keep looking up the
     * old key. Lookups go by the key string, not by the constant name. Renaming a constant leaves
     * existing translations attached, but editing the key string separates the constant from every
     * bundle entry stored under the old key. The Messages.UI and Errors.UI prefixes are part of
     * the key, so moving a message from one prefix to the other changes its key too.
     */
    @I18NMessage("Authentication Failed")
    static final String AUTHENTICATION_FAILED = "Messages.UI.authentication-failed";

    @I18NMessage("Field cannot be empty")
    static final String FIELD_CANNOT_BE_EMPTY = "Messages.UI.field_cannot_be_empty";

    @I18NMessage("Value must be greater then zero")
    static final String VALUE_MUST_BE_GREATER_THEN_ZERO = "Messages.UI.value_must_be_greater_then_zero";

    /**
     * This text combines the rules of FIELD_CANNOT_BE_EMPTY and VALUE_MUST_BE_GREATER_THEN_ZERO
     * into one sentence under its own key. Editing either of those two does not change this one.
     */
    @I18NMessage("Field can not be empty and must contain a positive value")
    static final String FIELD_CAN_NOT_BE_EMPTY_AND_MUST_CONTAIN_A_POSITIVE_VALUE = "Messages.UI.field-can-not-be-empty-and-must-contain-a-positive-value";

    @I18NMessage("Directory does not exist, create?")
    static final String DIRECTORY_DOES_NOT_EXIST_CREATE = "Messages.UI.directory-does-not-exist-create";

    @I18NMessage("Saving changes")
    static final String SAVING_CHANGES = "Messages.UI.saving-changes";

    @I18NMessage("Description cannot be empty")
    static final String DESCRIPTION_CANNOT_BE_EMPTY = "Errors.UI.description-cannot-be-empty";

    @I18NMessage("Description is in use")
    static final String DESCRIPTION_IS_IN_USE = "Errors.UI.description-is-in-use";

    /**
     * The {0} placeholder takes the limit, and callers must pass exactly one argument. With 64
     * this renders as: Description must be 64 characters or less. Without an argument, the
     * placeholder is not replaced by a number.
     */
    @I18NMessage("Description must be {0} characters or less")
    static final String DESCRIPTION_MUST_BE_X_CHARACTERS_OR_LESS = "Messages.UI.description-must-be-x-characters-or-less";

    @I18NMessage("Name cannot be empty")
    static final String NAME_CANNOT_BE_EMPTY = "Errors.UI.name-cannot-be-empty";

    @I18NMessage("Name is in use")
    static final String NAME_IS_IN_USE = "Errors.UI.name-is-in-use";

    /**
     * This follows the same rule as the description limit. An argument of 32 renders as: Name must
     * be 32 characters or less.
     */
    @I18NMessage("Name must be {0} characters or less")
    static final String NAME_MUST_BE_X_CHARACTERS_OR_LESS = "Messages.UI.name-must-be-x-characters-or-less";

    @I18NMessage("You cannot undo this once performed")
    static final String YOU_CANNOT_UNDO_THIS_ONCE_PERFORMED = "Messages.UI.you-cannot-undo-this-once-performed";

    @I18NMessage("Are you sure you want to proceed?")
    static final String ARE_YOU_SURE_YOU_WANT_TO_PROCEED = "Messages.UI.are-you-sure-you-want-to-proceed";

    @I18NMessage("Processing")
    static final String PROCESSING= "Messages.UI.processing";


    /**
     * The verb messages from here through SAVING each take one argument that names the object
     * being acted on. For example, CLOSING with argument X renders as: Closing X. PROCESSING above
     * has no placeholder and needs no argument.
     */
    @I18NMessage("Closing {0}")
    static final String CLOSING= "Messages.UI.closing";

    @I18NMessage("Opening {0}")
    static final String OPENING = "Messages.UI.opening";


    @I18NMessage("Removing {0}")
    static final String REMOVING = "Messages.UI.removing";

    @I18NMessage("Vacuuming {0}")
    static final String VACUUMING = "Messages.UI.vacuuming";


    @I18NMessage("Enabling {0}")
    static final String ENABLING = "Messages.UI.enabling";


    @I18NMessage("Disabling {0}")
    static final String DISABLING = "Messages.UI.disabling";

    @I18NMessage("Deleting {0}")
    static final String DELETING = "Messages.UI.deleting";

    @I18NMessage("Running {0}")
    static final String RUNNING = "Messages.UI.running";


    @I18NMessage("Saving {0}")
    static final String SAVING = "Messages.UI.saving";

    @I18NMessage("At least one value must be selected")
    static final String AT_LEAST_ONE_VALUE_MUST_BE_SELECTED = "Errors.UI.at-least-one-value-must-be-selected";

    @I18NMessage("Path does not exist")
    static final String PATH_DOES_NOT_EXIST = "Errors.UI.path-does-not-exist";

    @I18NMessage("Path must be absolute")
    static final String PATH_MUST_BE_ABSOLUTE = "Errors.UI.path-must-be-absolute";

    @I18NMessage("Path must be relative to the volume path")
    static final String PATH_MUST_BE_RELATIVE_TO_THE_VOLUME_PATH = "Errors.UI.path-must-be-relative-to-the-volume-path";

    @I18NMessage("This path is contained within a volume you do not have permissions to use.")
    static final String THIS_PATH_IS_CONTAINED_WITHIN_A_VOLUME_YOU_DO_NOT_HAVE_PERMISSIONS_TO_USE = "Messages.UI.this-path-is-contained-within-a-volume-you-do-not-have-permissions-to-use";

    @I18NMessage("Filtering List")
    static final String FILTERING_LIST = "Messages.UI.filtering-list";

    @I18NMessage("Icon will be green when a background process is active")
    static final String ICON_WILL_SHOW_GREEN = "Messages.UI.icon-highlights-green-when-processing";

    @I18NMessage("Could not save results per page for user")
    static final String COULD_NOT_SAVE_RESULTS_PER_PAGE_FOR_USER = "Messages.UI.could-not-save-results-per-page-for-user";

    @I18NMessage("Refresh rate must be an integer greater than zero")
    static final String REFRESH_RATE_MUST_BE_AN_INTEGER = "Messages.UI.refresh-rate-must-be-an-integer";

    @I18NMessage("Directory is not empty")
    static final String DIRECTORY_IS_NOT_EMPTY = "Messages.UI.directory-is-not-empty";

    @I18NMessage("Directory is empty")
    static final String DIRECTORY_IS_EMPTY = "Messages.UI.directory-is-empty";

    @I18NMessage("Path is not a directory")
    static final String PATH_IS_NOT_A_DIRECTORY = "Messages.UI.path-is-not-a-directory";

    /**
     * The argument is inserted as given. A path argument /data/x renders as: Failed to get
     * canonical path for /data/x.
     */
    @I18NMessage("Failed to get canonical path for {0}")
    static final String FAILED_TO_GET_CANONICAL_PATH = "Messages.UI.failed-to-get-canonical-path";

    @I18NMessage("Show this tip next time")
    static final String SHOW_THIS_TIP_NEXT_TIME = "Messages.UI.show-this-tip-next-time";

    @I18NMessage("Could not suspend execution to display error box")
    static final String COULD_NOT_SUSPEND_EXECUTION_TO_DISPLAY_ERROR_BOX = "Messages.UI.could-not-suspend-execution-to-display-error-box";

    @I18NMessage("Received interrupt while suspended displaying an error")
    static final String RECEIVED_INTERRUPT_WHILE_SUSPENDED_DISPLAYING_AN_ERROR = "Messages.UI.received-interrupt-while-suspended-displaying-an-error";

    @I18NMessage("Are you sure you wish to continue?")
    static final String ARE_YOU_SURE_YOU_WISH_TO_CONTINUE = "Messages.UI.are-you-sure-you-wish-to-continue";

    @I18NMessage("You must specify either a start time or an end time")
    static final String YOU_MUST_SPECIFY_EITHER_START_OR_END_TIME = "Messages.UI.you-must-specify-either-start-or-end-time";

    @I18NMessage("This is placeholder text")
    static final String THIS_IS_PLACEHOLDER_TEXT = "Messages.UI.this-is-placeholder-text";

    @I18NMessage("You must select at least one status")
    static final String YOU_MUST_SELECT_AT_LEAST_ONE_STATUS = "Messages.UI.you-must-select-at-least-one-status";

    @I18NMessage("Filename cannot be empty")
    static final String FILENAME_CANNOT_BE_EMPTY = "Messages.UI.filename-cannot-be-empty";

    @I18NMessage("Request Cancelled")
    static final String REQUEST_CANCELLED = "Messages.UI.request-cancelled";

    @I18NMessage("Unknown or Unexpected Error")
    static final String UNKNOWN_OR_UNEXPECTED_ERROR = "Messages.UI.unknown-or-unexpected-error";

    @I18NMessage("Failed to check associated policies for database instances.")
    static final String FAILED_TO_CHECK_ASSOCIATED_POLICIES_FOR_DATABASE_INSTANCE = "Messages.UI.failed-to-check-associated-policies-for-database-instances";

    /**
     * This message and the next one are separate keys with different text. Editing one leaves the
     * other unchanged.
     */
    @I18NMessage("You have reached your maximum number of allowed agents")
    static final String YOU_HAVE_REACHED_YOUR_MAXIMUM_NUMBER_OF_ALLOWED_AGENTS = "Messages.UI.you-have-reached-your-maximum-number-of-allowed-agents";

    @I18NMessage("You have reached the maximum agent count for your license")
    static final String YOU_HAVE_REACHED_THE_MAXIMUM_AGENT_COUNT_FOR_YOUR_LICENSE = "Messages.UI.you-have-reached-the-maximum-agent-count-for-your-license";

    @I18NMessage("You have reached your maximum number of allowed MySQL add-ons")
    static final String YOU_HAVE_REACHED_YOUR_MAXIMUM_NUMBER_OF_ALLOWED_MYSQL_ADDONS = "Messages.UI.you-have-reached-your-maximum-number-of-allowed-mysql-add-ons";

    @I18NMessage("You have reached the maximum MySQL database add-on count for your license")
    static final String YOU_HAVE_REACHED_THE_MAXIMUM_DATABASE_ADD_ON_COUNT_FOR_YOUR_LICENSE = "Messages.UI.you-have-reached-the-maximum-add-on-count-for-your-license";

    @I18NMessage("You are disabling the MySQL add-on. Existing database instances will no longer be protected on this agent.")
    static final String THIS_AGENT_HAS_POLICIES_WITH_MYSQL_ADDON_THESE_POLICIES_WILL_NO_LONGER_BACK_UP_THE_DATABASES = "Messages.UI.you-are-disabling-the-mysql-add-on-existing-database-instances-will-no-longer-be-protected-on-this-agent";

    @I18NMessage("Hostname cannot be empty")
    static final String HOSTNAME_CANNOT_BE_EMPTY = "Messages.UI.hostname-cannot-be-empty";

    @I18NMessage("Hostname is in use")
    static final String HOSTNAME_IS_IN_USE = "Messages.UI.hostname-is-in-use";

    @I18NMessage("Hostname and port number is in use by another agent")
    static final String HOSTNAME_AND_PORT_NUMBER_IS_IN_USE_BY_ANOTHER_AGENT = "Messages.UI.hostname-and-port-number-is-in-use-by-another-agent";

    @I18NMessage("Creating agent")
    static final String CREATING_AGENT = "Messages.UI.creating-agent";

    @I18NMessage("Successfully created agent")
    static final String SUCCESSFULLY_CREATED_AGENT = "Messages.UI.successfully-created-agent";

    @I18NMessage("Could not create agent")
    static final String COULD_NOT_CREATE_AGENT = "Messages.UI.could-not-create-agent";

    @I18NMessage("Changes saved successfully")
    static final String CHANGES_SAVED_SUCCESSFULLY = "Messages.UI.changes-saved-successfully";

    @I18NMessage("Could not save changes to agent")
    static final String COULD_NOT_SAVE_CHANGES_TO_AGENT = "Messages.UI.could-not-save-changes-to-agent";

    @I18NMessage("Deleting agent")
    static final String DELETING_AGENT = "Messages.UI.deleting-agent";

    @I18NMessage("Successfully deleted agent")
    static final String SUCCESSFULLY_DELETED_AGENT = "Messages.UI.successfully-deleted-agent";

    @I18NMessage("Could not delete agent")
    static final String COULD_NOT_DELETE_AGENT = "Messages.UI.could-not-delete-agent";

    @I18NMessage("Select an agent to view details")
    static final String SELECT_AN_AGENT_TO_VIEW_DETAILS = "Messages.UI.select-an-agent-to-view-details";

    @I18NMessage("Deleting an agent will prevent any tasks associated with it from running, and you will have to re-associate disk safes with another agent before backups can continue.")
    static final String DELETE_AGENT_WARNING = "Messages.UI.delete-agent-warning";

    /**
     * Unlike SAVING_CHANGES, this key takes one argument placed after "to". Argument X renders as:
     * Saving changes to X.
     */
    @I18NMessage("Saving changes to {0}")
    static final String SAVING_CHANGES_TO = "Messages.UI.saving-changes-to";

    /**
     * This is the one-argument form, where argument X renders as: Could not edit X.
     * COULD_NOT_EDIT_DISK_SAFE is a separate key and takes no argument.
     */
    @I18NMessage("Could not edit {0}")
    static final String COULD_NOT_EDIT = "Messages.UI.could-not-edit";

    @I18NMessage("Maximum must be greater than minimum")
    static final String MAXIMUM_MUST_BE_GREATER_THAN_MINIMUM = "Messages.UI.maximum-must-be-greater-than-minimum";

    @I18NMessage("Invalid agent")
    static final String INVALID_AGENT = "Messages.UI.invalid-agent";

    @I18NMessage("Invalid volume")
    static final String INVALID_VOLUME = "Messages.UI.invalid-volume";

    @I18NMessage("Could not connect to agent")
    static final String COULD_NOT_CONNECT_TO_AGENT = "Messages.UI.could-not-connect-to-agent";

    @I18NMessage("Determining agent OS")
    static final String DETERMINING_AGENT_OS = "Messages.UI.determining-agent-os";

    @I18NMessage("Could not determine agent OS")
    static final String COULD_NOT_DETERMINE_AGENT_OS = "Messages.UI.could-not-determine-agent-os";

    @I18NMessage("Would you like to manually set the OS type?")
    static final String WOULD_YOU_LIKE_TO_MANUALLY_SET_THE_OS_TYPE = "Messages.UI.would-you-like-to-manually-set-the-os-type";

    @I18NMessage("Without knowing the OS, some OS-specific policy options may not be available.")
    static final String SOME_OS_FEATURES_MAY_NOT_BE_AVAILABLE = "Messages.UI.some-os-specific-features-may-not-be-available";

    @I18NMessage("WARNING: If the server couldn't connect to the agent now, it probably won't be able to when the policy executes.")
    static final String SERVER_COULDNT_CONNECT_TO_AGENT_WARNING = "Messages.UI.server-couldnt-connect-to-agent-warning";

    @I18NMessage("No agents were selected")
    static final String NO_AGENTS_WERE_SELECTED = "Messages.UI.no-agents-were-selected";

    @I18NMessage("Deleting agents")
    static final String DELETING_AGENTS = "Messages.UI.deleting-agents";

    @I18NMessage("The agent you were viewing has been removed")
    static final String THE_AGENT_YOU_WERE_VIEWING_HAS_BEEN_REMOVED = "Messages.UI.the-agent-you-were-viewing-has-been-removed";

    /**
     * In MessageFormat pattern syntax a lone single quote starts a quoted section, and any {0}
     * inside it is printed as literal text instead of being replaced. Doubling the quote prints
     * one quote and leaves the placeholder active. For example, with argument web01 this renders
     * as: Agent 'web01' is associated with a policy and cannot be removed.
     */
    @I18NMessage("Agent ''{0}'' is associated with a policy and cannot be removed.")
    static final String AGENT_IS_ASSOCIATED_WITH_A_POLICY = "Messages.UI.agent-is-associated-with-a-policy";

    @I18NMessage("The location specified is invalid for the destination")
    static final String RESTORE_LOCATION_IS_INVALID_FOR_AGENT_OS = "Messages.UI.restore-location-is-invalid-for-agent-os";

    @I18NMessage("You cannot specify a power-user as the agent's owner if they already have user-level permissions on it")
    static final String YOU_CANNOT_SPECIFY_A_POWER_USER_AS_THE_AGENTS_OWNER_IF_THEY_ALREADY_HAVE_USER_LEVEL_PERMISSIONS_ON_IT = "Messages.UI.you-cannot-specify-a-power-user-as-the-agents-owner-if-they-already-have-user-level-permissions-on-it";

    @I18NMessage("User cannot be added to agent because the user is the agent's owner")
    static final String USER_CANNOT_BE_ADDED_TO_AGENT_BECAUSE_THE_USER_IS_THE_AGENTS_OWNER = "Messages.UI.user-cannot-be-added-to-agent-because-the-user-is-the-agents-owner";

    @I18NMessage("Owner permission must be set")
    static final String OWNER_PERMISSION_MUST_BE_SET = "Messages.UI.owner-permission-must-be-set";

    @I18NMessage("User permission must be set")
    static final String USER_PERMISSION_MUST_BE_SET = "Messages.UI.user-permission-must-be-set";

    @I18NMessage("Group permission must be set")
    static final String GROUP_PERMISSION_MUST_BE_SET = "Messages.UI.group-permission-must-be-set";

    @I18NMessage("Cannot delete agent")
    static final String CANNOT_DELETE_AGENT = "Messages.UI.cannot-delete-agent";

    /**
     * The text ends in a colon, so it reads as a header for a list of reasons. The two
     * single-sentence messages that follow fit that list.
     */
    @I18NMessage("The selected agent cannot be deleted because of the following reason(s):")
    static final String THE_SELECTED_AGENT_CANNOT_BE_DELETED_BECAUSE_OF_THE_FOLLOWING_REASONS = "Messages.UI.the-selected-agent-cannot-be-deleted-because-of-the-following-reasons";

    @I18NMessage("The agent is still associated with one or more policies.")
    static final String THE_AGENT_IS_STILL_ASSOCIATED_WITH_ONE_OR_MORE_POLICIES = "Messages.UI.the-agent-is-still-associated-with-one-or-more-policies";

    @I18NMessage("The agent is still associated with one or more disk safes.")
    static final String THE_AGENT_IS_STILL_ASSOCIATED_WITH_ONE_OR_MORE_DISK_SAFES = "Messages.UI.the-agent-is-still-associated-with-one-or-more-disk-safes";

    @I18NMessage("Could not get encryption key from agent")
    static final String COULD_NOT_GET_ENCRYPTION_KEY_FROM_AGENT = "Errors.UI.could-not-get-encryption-key-from-agent";

    @I18NMessage("Resolved hostname to: {0}")
    static final String RESOLVED_HOSTNAME_TO = "Messages.UI.resolved-hostname-to";

    /**
     * This is the failure counterpart of RESOLVED_HOSTNAME_TO and also takes one argument after
     * the colon.
     */
    @I18NMessage("Failed to resolve: {0}")
    static final String FAILED_TO_RESOLVE = "Messages.UI.failed-to-resolve";

    @I18NMessage("Communicating with Agent, please wait..")
    static final String COMMUNICATING_WITH_AGENT_PLEASE_WAIT = "Messages.UI.communicating-with-agent-please-wait";

    @I18NMessage("Successfully communicated with Agent!")
    static final String SUCCESSFULLY_COMMUNICATED_WITH_AGENT = "Messages.UI.successfully-communicated-with-agent";

    @I18NMessage("Failed to properly communicate with Agent.")
    static final String FAILED_TO_PROPERLY_COMMUNICATE_WITH_AGENT = "Messages.UI.failed-to-properly-communicate-with-agent";

    @I18NMessage("Successfully connected to Agent")
    static final String SUCCESSFULLY_CONNECTED_TO_AGENT = "Messages.UI.successfully-connected-to-agent";

    @I18NMessage("Authenticated with Agent")
    static final String AUTHENTICATED_WITH_AGENT = "Messages.UI.authenticated-with-agent";

    @I18NMessage("Successfully executed query")
    static final String SUCCESSFULLY_EXECUTED_QUERY = "Messages.UI.successfully-executed-query";

    /**
     * This uses the same doubled-quote rule as the agent-policy message above. With argument web01
     * the prompt reads: Are you sure you want to delete Agent 'web01'? A single quote on each side
     * would print a literal {0} instead of the name.
     */
    @I18NMessage("Are you sure you want to delete Agent ''{0}''?")
    static final String ARE_YOU_SURE_YOU_WANT_TO_DELETE_AGENT = "Messages.UI.are-you-sure-you-want-to-delete-agent";

    @I18NMessage("Errors encountered loading database details")
    static final String ERRORS_ENCOUNTERED_LOADING_DATABASE_DETAILS = "Messages.UI.errors-encountered-loading-database-details";

    @I18NMessage("Loading disk safes")
    static final String LOADING_DISK_SAFES = "Errors.UI.loading-disk-safes";

    @I18NMessage("Could not load disk safes")
    static final String COULD_NOT_LOAD_DISK_SAFES = "Errors.UI.could-not-load-disk-safes";

    /**
     * The one placeholder takes the disk safe being loaded. COULD_NOT_LOAD_DISK_SAFES above is the
     * plural form with no argument.
     */
    @I18NMessage("Could not load disk safe {0}")
    static final String COULD_NOT_LOAD_DISK_SAFE = "Errors.UI.could-not-load-disk-safe";

    @I18NMessage("Location does not contain a valid disk safe")
    static final String LOCATION_DOES_NOT_CONTAIN_DISK_SAFE = "Errors.UI.location-does-not-contain-disk-safe";

    /**
     * The argument appears at the end of the sentence. Argument Safe1 renders as: Could not load
     * disk safe metadata from disk safe Safe1.
     */
    @I18NMessage("Could not load disk safe metadata from disk safe {0}")
    static final String COULD_NOT_LOAD_DISK_SAFE_METADATA_FROM_DISK_SAFE = "Errors.UI.could-not-load-disk-safe-metadata-from-disk-safe";

    /**
     * This takes one argument for the disk safe. COULD_NOT_GET_ENCRYPTION_KEY_FROM_AGENT takes
     * none.
     */
    @I18NMessage("Could not send encryption key to agent for disk safe {0}")
    static final String COULD_NOT_SEND_ENCRYPTION_KEY_TO_AGENT_FOR_DISK_SAFE = "Errors.UI.could-not-send-encryption-key-to-agent-for-disk-safe";

    @I18NMessage("Could not create disk safe")
    static final String COULD_NOT_CREATE_DISK_SAFE = "Errors.UI.could-not-create-disk-safe";

    @I18NMessage("Path cannot be empty")
    static final String PATH_CANNOT_BE_EMPTY = "Errors.UI.path-cannot-be-empty";

    @I18NMessage("Path cannot contain parent directory")
    static final String PATH_CANNOT_CONTAIN_PARENT_DIR = "Errors.UI.path-cannot-contain-parent-directory";

    @I18NMessage("Path is in use")
    static final String PATH_IS_IN_USE = "Errors.UI.path-is-in-use";

    /**
     * One argument is expected. Argument Safe1 renders as: Could not open disk safe Safe1.
     */
    @I18NMessage("Could not open disk safe {0}")
    static final String COULD_NOT_OPEN_DISK_SAFE = "Errors.UI.could-not-open-disk-safe";

    @I18NMessage("Disk safe is already open")
    static final String DISK_SAFE_IS_ALREADY_OPEN = "Errors.UI.disk-safe-is-already-open";

    @I18NMessage("Disk safe is not valid")
    static final String DISK_SAFE_IS_NOT_VALID = "Errors.UI.disk-safe-is-not-valid";

    @I18NMessage("Could not edit disk safe")
    static final String COULD_NOT_EDIT_DISK_SAFE = "Errors.UI.could-not-edit-disk-safe";

    @I18NMessage("Could not edit disk safe pass phrase")
    static final String COULD_NOT_EDIT_DISK_SAFE_PASSWORD = "Errors.UI.could-not-edit-disk-safe";

    @I18NMessage("Could not update disk safe pass phrase")
    static final String COULD_NOT_UPDATE_DISK_SAFE_PASSWORD = "Errors.UI.could-not-update-disk-safe";

    @I18NMessage("Could not close disk safe")
    static final String COULD_NOT_CLOSE_DISK_SAFE = "Errors.UI.could-not-close-disk-safe";

    @I18NMessage("Could not delete disk safe")
    static final String COULD_NOT_DELETE_DISK_SAFE = "Errors.UI.could-not-delete-disk-safe";

    @I18NMessage("Could not detach disk safe")
    static final String COULD_NOT_DETACH_DISK_SAFE = "Errors.UI.could-not-detach-disk-safe";

    @I18NMessage("Creating disk safe")
    static final String CREATING_DISK_SAFE = "Messages.UI.creating-disk-safe";

    @I18NMessage("Opening disk safe")
    static final String OPENING_DISK_SAFE = "Messages.UI.opening-disk-safe";

    @I18NMessage("Deleting disk safe")
    static final String DELETING_DISK_SAFE = "Messages.UI.deleting-disk-safe";

    /**
     * The doubled quotes put the argument between single quotes. For example, argument Safe1
     * renders as: Deleting disk safe 'Safe1'. DELETING_DISK_SAFE above is the same text without
     * the name, for callers that have no name to pass.
     */
    @I18NMessage("Deleting disk safe ''{0}''")
    static final String DELETING_DISK_SAFE_X = "Messages.UI.deleting-disk-safe-x";

    @I18NMessage("Detaching disk safe")
    static final String DETACHING_DISK_SAFE = "Messages.UI.detaching-disk-safe";

    /**
     * This follows the pattern of DELETING_DISK_SAFE_X. Argument Safe1 renders as: Detaching disk
     * safe 'Safe1'.
     */
    @I18NMessage("Detaching disk safe ''{0}''")
    static final String DETACHING_DISK_SAFE_X = "Messages.UI.detaching-disk-safe-x";

    @I18NMessage("Scheduling task to vacuum disk safe")
    static final String VACUUMING_DISK_SAFE = "Messages.UI.vacuuming-disk-safe";

    @I18NMessage("Scheduling Archiving Task")
    static final String ARCHIVING_DISK_SAFE = "Messages.UI.archiving-disk-safe";

}
