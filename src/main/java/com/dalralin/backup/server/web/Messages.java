/*
 * Declares the web UI's user-facing texts as string constants of one interface, each paired
 * through the I18NMessage annotation on the line above it. The constants cover agents, disk safes
 * and devices, recovery and archive points, database restore and backup wizards, policies, tasks,
 * bare-metal restore, e-mail reports, control panel instances and user settings, roughly in that
 * order. Nothing here holds state or runs code: every member is a compile-time constant, so there
 * is no call order to respect. Callers read a constant's value and hand it to the message lookup,
 * supplying arguments for any {0}, {1} or {2} slots in the text, in slot order.
 */
package com.dalralin.backup.server.web;

import mazz.i18n.annotation.I18NMessage;

/**
 * Interface <code>Messages</code> holds all the I18N messages for various
 * objects. It is used as the source for all the message generation.
 *
 * Each constant's value is the lookup key and its annotation holds the default text for that key.
 * Renaming a constant only affects Java callers, but changing a value changes the key, so text
 * stored under the old key is no longer found. Fields in an interface are implicitly public static
 * final, and any class implementing it can use these names unqualified.
 *
 * Each constant is a bundle key, and its I18NMessage value is the default English text for that
 * key. Interface fields are implicitly public static final, so every key is a compile-time
 * constant. Keys must be unique across the bundle, because two constants holding the same key
 * would resolve to a single text.
 *
 * Holds the bundle keys for web UI messages. The annotation carries the default English text, and
 * the constant's string is the key that translated bundles are looked up by. The key has to stay
 * exactly as written, or existing translations stop matching and only the default text shows.
 * Constant names, key strings and text are separate: renaming a constant is safe for bundles, but
 * editing a key is not.
 */
// UI message keys with their default texts.
public interface Messages
{
    /**
     * Each entry is two lines: the annotation with the wording, then the field with the key. The
     * annotation attaches to the declaration right below it, so moving the field without its
     * annotation, or putting another declaration between them, gives the wording to a different
     * key or to none.
     */
    @I18NMessage("Authentication Failed")
    static final String AUTHENTICATION_FAILED = "Messages.UI.authentication-failed";

    /**
     * A general empty-field text with no placeholder. The field-specific variants further down
     * (name, description, hostname, path, username and others) are separate keys, so changing this
     * wording leaves those untouched, and the reverse.
     */
    @I18NMessage("Field cannot be empty")
    static final String FIELD_CANNOT_BE_EMPTY = "Messages.UI.field_cannot_be_empty";

    @I18NMessage("Value must be greater then zero")
    static final String VALUE_MUST_BE_GREATER_THEN_ZERO = "Messages.UI.value_must_be_greater_then_zero";

    /**
     * Joins the empty check and the positive-value check in one sentence, so one key can report
     * both rules at once. It carries no placeholder, so the field's name or value never appears in
     * it.
     */
    @I18NMessage("Field can not be empty and must contain a positive value")
    static final String FIELD_CAN_NOT_BE_EMPTY_AND_MUST_CONTAIN_A_POSITIVE_VALUE = "Messages.UI.field-can-not-be-empty-and-must-contain-a-positive-value";

    /**
     * Worded as a question and holding no placeholder, so the directory itself is not named in the
     * text. If the user needs to see which directory is meant, it has to be shown beside the
     * message.
     */
    @I18NMessage("Directory does not exist, create?")
    static final String DIRECTORY_DOES_NOT_EXIST_CREATE = "Messages.UI.directory-does-not-exist-create";

    @I18NMessage("Saving changes")
    static final String SAVING_CHANGES = "Messages.UI.saving-changes";

    /**
     * Keys under the Errors.UI prefix sit among Messages.UI keys on the same subject. The prefix
     * is only part of the string, not a lookup category, so every bundle must file the entry under
     * exactly the prefix written here or the default text shows instead.
     */
    @I18NMessage("Description cannot be empty")
    static final String DESCRIPTION_CANNOT_BE_EMPTY = "Errors.UI.description-cannot-be-empty";

    @I18NMessage("Description is in use")
    static final String DESCRIPTION_IS_IN_USE = "Errors.UI.description-is-in-use";

    /**
     * {0} is filled with the first argument passed when the text is built. With 40 it reads
     * "Description must be 40 characters or less". The limit is not stored here, so the caller has
     * to pass the same number its length check uses, or the message and the check disagree.
     */
    @I18NMessage("Description must be {0} characters or less")
    static final String DESCRIPTION_MUST_BE_X_CHARACTERS_OR_LESS = "Messages.UI.description-must-be-x-characters-or-less";

    @I18NMessage("Name cannot be empty")
    static final String NAME_CANNOT_BE_EMPTY = "Errors.UI.name-cannot-be-empty";

    /**
     * Pairs with the empty-name text above and the length text below. All three have no shared
     * key, so a validator reporting the first failed name rule picks one of them rather than
     * combining them.
     */
    @I18NMessage("Name is in use")
    static final String NAME_IS_IN_USE = "Errors.UI.name-is-in-use";

    /**
     * Same pattern as the description limit: with 64 it reads "Name must be 64 characters or
     * less". A translation has to keep {0} somewhere in its text, or the number vanishes from the
     * translated message while the English default still shows it.
     */
    @I18NMessage("Name must be {0} characters or less")
    static final String NAME_MUST_BE_X_CHARACTERS_OR_LESS = "Messages.UI.name-must-be-x-characters-or-less";

    /**
     * Holds a general warning with no placeholder and no name of the action, so it reads the same
     * for any irreversible step. It sits beside the confirmation question that follows, which is a
     * separate key with its own translation.
     */
    @I18NMessage("You cannot undo this once performed")
    static final String YOU_CANNOT_UNDO_THIS_ONCE_PERFORMED = "Messages.UI.you-cannot-undo-this-once-performed";

    @I18NMessage("Are you sure you want to proceed?")
    static final String ARE_YOU_SURE_YOU_WANT_TO_PROCEED = "Messages.UI.are-you-sure-you-want-to-proceed";

    /**
     * Takes no argument, unlike the progress texts below it, which each expect the name of the
     * thing being acted on in {0}. Use this one when there is no name to show.
     */
    @I18NMessage("Processing")
    static final String PROCESSING= "Messages.UI.processing";


    /**
     * From here through SAVING, each progress text takes exactly one argument, the name of the
     * object. With "Nightly", CLOSING reads "Closing Nightly" and OPENING reads "Opening Nightly".
     * The verb is fixed in each key, so a new action needs its own key rather than a shared
     * pattern.
     */
    @I18NMessage("Closing {0}")
    static final String CLOSING= "Messages.UI.closing";

    @I18NMessage("Opening {0}")
    static final String OPENING = "Messages.UI.opening";


    @I18NMessage("Removing {0}")
    static final String REMOVING = "Messages.UI.removing";

    /**
     * Takes one argument like its neighbours. The disk-safe specific VACUUMING_DISK_SAFE text
     * further down has no placeholder and speaks of scheduling a task instead, so the two are not
     * interchangeable.
     */
    @I18NMessage("Vacuuming {0}")
    static final String VACUUMING = "Messages.UI.vacuuming";


    @I18NMessage("Enabling {0}")
    static final String ENABLING = "Messages.UI.enabling";


    @I18NMessage("Disabling {0}")
    static final String DISABLING = "Messages.UI.disabling";

    /**
     * DELETING takes a name in {0}; with "Main" it reads "Deleting Main". The noun-specific forms
     * such as DELETING_AGENT and DELETING_DISK_SAFE have no argument, so choosing between them
     * decides whether a name appears.
     */
    @I18NMessage("Deleting {0}")
    static final String DELETING = "Messages.UI.deleting";

    @I18NMessage("Running {0}")
    static final String RUNNING = "Messages.UI.running";


    @I18NMessage("Saving {0}")
    static final String SAVING = "Messages.UI.saving";

    /**
     * A generic multi-select rule with no placeholder. The narrower selection rules, for statuses,
     * agents, task types, message levels and others, are separate keys, so this one does not
     * change when they do.
     */
    @I18NMessage("At least one value must be selected")
    static final String AT_LEAST_ONE_VALUE_MUST_BE_SELECTED = "Errors.UI.at-least-one-value-must-be-selected";

    /**
     * Three path rules follow one another here: the path must exist, must be absolute, or must be
     * relative to the volume path. Each is a separate key, so a check can report exactly which
     * rule failed instead of one combined text.
     */
    @I18NMessage("Path does not exist")
    static final String PATH_DOES_NOT_EXIST = "Errors.UI.path-does-not-exist";

    @I18NMessage("Path must be absolute")
    static final String PATH_MUST_BE_ABSOLUTE = "Errors.UI.path-must-be-absolute";

    /**
     * Expresses the opposite constraint to PATH_MUST_BE_ABSOLUTE just above: this form of path is
     * measured from the volume's path. The text names no path or volume, so neither value is shown
     * by it.
     */
    @I18NMessage("Path must be relative to the volume path")
    static final String PATH_MUST_BE_RELATIVE_TO_THE_VOLUME_PATH = "Errors.UI.path-must-be-relative-to-the-volume-path";

    /**
     * Ends with a full stop inside the default text, unlike most short texts around it. The key is
     * the sentence lower-cased and hyphenated, which keeps key and wording easy to match when
     * searching bundles.
     */
    @I18NMessage("This path is contained within a volume you do not have permissions to use.")
    static final String THIS_PATH_IS_CONTAINED_WITHIN_A_VOLUME_YOU_DO_NOT_HAVE_PERMISSIONS_TO_USE = "Messages.UI.this-path-is-contained-within-a-volume-you-do-not-have-permissions-to-use";

    @I18NMessage("Filtering List")
    static final String FILTERING_LIST = "Messages.UI.filtering-list";

    /**
     * The constant name says "show green" while the key says "highlights green when processing".
     * Only the key string is matched against bundles, so translations must be searched by the key,
     * not by the constant name.
     */
    @I18NMessage("Icon will be green when a background process is active")
    static final String ICON_WILL_SHOW_GREEN = "Messages.UI.icon-highlights-green-when-processing";

    @I18NMessage("Could not save results per page for user")
    static final String COULD_NOT_SAVE_RESULTS_PER_PAGE_FOR_USER = "Messages.UI.could-not-save-results-per-page-for-user";

    /**
     * The text states the rule, a whole number above zero, but holds no number itself. If the
     * accepted range changes, this wording has to be edited along with the check that reports it,
     * and each translation along with it.
     */
    @I18NMessage("Refresh rate must be an integer greater than zero")
    static final String REFRESH_RATE_MUST_BE_AN_INTEGER = "Messages.UI.refresh-rate-must-be-an-integer";

    /**
     * Opposite conditions with neighbouring keys. They are distinct strings of the same type, so
     * swapping the two constants where they are used would show the reverse meaning without any
     * compile error.
     */
    @I18NMessage("Directory is not empty")
    static final String DIRECTORY_IS_NOT_EMPTY = "Messages.UI.directory-is-not-empty";

    @I18NMessage("Directory is empty")
    static final String DIRECTORY_IS_EMPTY = "Messages.UI.directory-is-empty";

    @I18NMessage("Path is not a directory")
    static final String PATH_IS_NOT_A_DIRECTORY = "Messages.UI.path-is-not-a-directory";

    /**
     * {0} takes the path that could not be resolved. With "/data/x" the text reads "Failed to get
     * canonical path for /data/x". The failure cause is not part of the pattern.
     */
    @I18NMessage("Failed to get canonical path for {0}")
    static final String FAILED_TO_GET_CANONICAL_PATH = "Messages.UI.failed-to-get-canonical-path";

    @I18NMessage("Show this tip next time")
    static final String SHOW_THIS_TIP_NEXT_TIME = "Messages.UI.show-this-tip-next-time";

    /**
     * Both of these texts concern an error box shown while execution waits. The first covers
     * failing to suspend at all, the second an interrupt arriving during the wait; neither takes
     * an argument.
     */
    @I18NMessage("Could not suspend execution to display error box")
    static final String COULD_NOT_SUSPEND_EXECUTION_TO_DISPLAY_ERROR_BOX = "Messages.UI.could-not-suspend-execution-to-display-error-box";

    @I18NMessage("Received interrupt while suspended displaying an error")
    static final String RECEIVED_INTERRUPT_WHILE_SUSPENDED_DISPLAYING_AN_ERROR = "Messages.UI.received-interrupt-while-suspended-displaying-an-error";

    /**
     * Holds almost the same question as ARE_YOU_SURE_YOU_WANT_TO_PROCEED above, with "wish to
     * continue" instead of "want to proceed". The keys translate independently, so editing one
     * leaves the other's wording as it was.
     */
    @I18NMessage("Are you sure you wish to continue?")
    static final String ARE_YOU_SURE_YOU_WISH_TO_CONTINUE = "Messages.UI.are-you-sure-you-wish-to-continue";

    /**
     * The wording says either bound alone is enough, so it reports only the case where both start
     * and end are missing. It inserts no times.
     */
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

    /**
     * A catch-all text with no placeholder. No exception detail is inserted, so any cause the user
     * should see has to be shown separately from this message.
     */
    @I18NMessage("Unknown or Unexpected Error")
    static final String UNKNOWN_OR_UNEXPECTED_ERROR = "Messages.UI.unknown-or-unexpected-error";

    @I18NMessage("Failed to check associated policies for database instances.")
    static final String FAILED_TO_CHECK_ASSOCIATED_POLICIES_FOR_DATABASE_INSTANCE = "Messages.UI.failed-to-check-associated-policies-for-database-instances";

    /**
     * Two pairs split the agent and add-on limits: one text for a per-user allowance and one for
     * the license total. They are distinct keys, so each message can be translated and changed on
     * its own.
     */
    @I18NMessage("You have reached your maximum number of allowed agents")
    static final String YOU_HAVE_REACHED_YOUR_MAXIMUM_NUMBER_OF_ALLOWED_AGENTS = "Messages.UI.you-have-reached-your-maximum-number-of-allowed-agents";

    @I18NMessage("You have reached the maximum agent count for your license")
    static final String YOU_HAVE_REACHED_THE_MAXIMUM_AGENT_COUNT_FOR_YOUR_LICENSE = "Messages.UI.you-have-reached-the-maximum-agent-count-for-your-license";

    @I18NMessage("You have reached your maximum number of allowed MySQL add-ons")
    static final String YOU_HAVE_REACHED_YOUR_MAXIMUM_NUMBER_OF_ALLOWED_MYSQL_ADDONS = "Messages.UI.you-have-reached-your-maximum-number-of-allowed-mysql-add-ons";

    @I18NMessage("You have reached the maximum MySQL database add-on count for your license")
    static final String YOU_HAVE_REACHED_THE_MAXIMUM_DATABASE_ADD_ON_COUNT_FOR_YOUR_LICENSE = "Messages.UI.you-have-reached-the-maximum-add-on-count-for-your-license";

    /**
     * The constant name talks about policies with the add-on, while the key and default text speak
     * of disabling the add-on. Bundles match on the key string, so that is the one to search for
     * when looking for its translations.
     */
    @I18NMessage("You are disabling the MySQL add-on. Existing database instances will no longer be protected on this agent.")
    static final String THIS_AGENT_HAS_POLICIES_WITH_MYSQL_ADDON_THESE_POLICIES_WILL_NO_LONGER_BACK_UP_THE_DATABASES = "Messages.UI.you-are-disabling-the-mysql-add-on-existing-database-instances-will-no-longer-be-protected-on-this-agent";

    @I18NMessage("Hostname cannot be empty")
    static final String HOSTNAME_CANNOT_BE_EMPTY = "Messages.UI.hostname-cannot-be-empty";

    @I18NMessage("Hostname is in use")
    static final String HOSTNAME_IS_IN_USE = "Messages.UI.hostname-is-in-use";

    /**
     * Covers the combined host-and-port clash. HOSTNAME_IS_IN_USE just above names the host alone,
     * so the two report different conditions and should not be used for each other.
     */
    @I18NMessage("Hostname and port number is in use by another agent")
    static final String HOSTNAME_AND_PORT_NUMBER_IS_IN_USE_BY_ANOTHER_AGENT = "Messages.UI.hostname-and-port-number-is-in-use-by-another-agent";

    /**
     * Agent create, save and delete each come as a progress text, a success text and a failure
     * text. None of them take arguments, so the agent's name is not part of any of these messages.
     */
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

    /**
     * Long warnings like this one are stored as one whole text under one key. Translators receive
     * the full paragraph, so it cannot be assembled from smaller keys, and a change to any part
     * means editing the whole entry.
     */
    @I18NMessage("Deleting an agent will prevent any tasks associated with it from running, and you will have to re-associate disk safes with another agent before backups can continue.")
    static final String DELETE_AGENT_WARNING = "Messages.UI.delete-agent-warning";

    /**
     * One argument, the object being saved. With "web-01" the text reads "Saving changes to
     * web-01". COULD_NOT_EDIT below takes a name the same way.
     */
    @I18NMessage("Saving changes to {0}")
    static final String SAVING_CHANGES_TO = "Messages.UI.saving-changes-to";

    @I18NMessage("Could not edit {0}")
    static final String COULD_NOT_EDIT = "Messages.UI.could-not-edit";

    /**
     * States a strict inequality, so equal minimum and maximum values fall under this message. Any
     * check reporting it should match "greater than", not "at least", or the text and the rule
     * disagree.
     */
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

    /**
     * Read with the texts either side of it: the OS could not be determined, this question, then
     * the note that OS-specific options may be missing. Each part is its own key, so the dialog
     * can lay them out separately.
     */
    @I18NMessage("Would you like to manually set the OS type?")
    static final String WOULD_YOU_LIKE_TO_MANUALLY_SET_THE_OS_TYPE = "Messages.UI.would-you-like-to-manually-set-the-os-type";

    @I18NMessage("Without knowing the OS, some OS-specific policy options may not be available.")
    static final String SOME_OS_FEATURES_MAY_NOT_BE_AVAILABLE = "Messages.UI.some-os-specific-features-may-not-be-available";

    /**
     * Starts with a literal "WARNING:" in the default text, so a translation has to carry its own
     * equivalent of that word. It takes no argument and does not name the agent.
     */
    @I18NMessage("WARNING: If the server couldn't connect to the agent now, it probably won't be able to when the policy executes.")
    static final String SERVER_COULDNT_CONNECT_TO_AGENT_WARNING = "Messages.UI.server-couldnt-connect-to-agent-warning";

    @I18NMessage("No agents were selected")
    static final String NO_AGENTS_WERE_SELECTED = "Messages.UI.no-agents-were-selected";

    @I18NMessage("Deleting agents")
    static final String DELETING_AGENTS = "Messages.UI.deleting-agents";

    @I18NMessage("The agent you were viewing has been removed")
    static final String THE_AGENT_YOU_WERE_VIEWING_HAS_BEEN_REMOVED = "Messages.UI.the-agent-you-were-viewing-has-been-removed";

    /**
     * ''{0}'' doubles each single quote because, in MessageFormat patterns, one quote begins a
     * quoted section that would hide the placeholder. With "db01" the text reads Agent 'db01' is
     * associated with a policy and cannot be removed.
     */
    @I18NMessage("Agent ''{0}'' is associated with a policy and cannot be removed.")
    static final String AGENT_IS_ASSOCIATED_WITH_A_POLICY = "Messages.UI.agent-is-associated-with-a-policy";

    @I18NMessage("The location specified is invalid for the destination")
    static final String RESTORE_LOCATION_IS_INVALID_FOR_AGENT_OS = "Messages.UI.restore-location-is-invalid-for-agent-os";

    /**
     * Covers one user holding both owner role and user-level access on the same agent. Its partner
     * below covers the reverse direction, adding as a user someone who is already the owner.
     */
    @I18NMessage("You cannot specify a power-user as the agent's owner if they already have user-level permissions on it")
    static final String YOU_CANNOT_SPECIFY_A_POWER_USER_AS_THE_AGENTS_OWNER_IF_THEY_ALREADY_HAVE_USER_LEVEL_PERMISSIONS_ON_IT = "Messages.UI.you-cannot-specify-a-power-user-as-the-agents-owner-if-they-already-have-user-level-permissions-on-it";

    @I18NMessage("User cannot be added to agent because the user is the agent's owner")
    static final String USER_CANNOT_BE_ADDED_TO_AGENT_BECAUSE_THE_USER_IS_THE_AGENTS_OWNER = "Messages.UI.user-cannot-be-added-to-agent-because-the-user-is-the-agents-owner";

    /**
     * Three parallel required-permission texts, one per kind of holder: owner, user and group.
     * Each has its own key, so translations can differ in grammar without sharing a pattern.
     */
    @I18NMessage("Owner permission must be set")
    static final String OWNER_PERMISSION_MUST_BE_SET = "Messages.UI.owner-permission-must-be-set";

    @I18NMessage("User permission must be set")
    static final String USER_PERMISSION_MUST_BE_SET = "Messages.UI.user-permission-must-be-set";

    @I18NMessage("Group permission must be set")
    static final String GROUP_PERMISSION_MUST_BE_SET = "Messages.UI.group-permission-must-be-set";

    @I18NMessage("Cannot delete agent")
    static final String CANNOT_DELETE_AGENT = "Messages.UI.cannot-delete-agent";

    /**
     * Ends with a colon and lists nothing itself. The two "still associated" sentences directly
     * below are worded to stand as such reasons, one for policies and one for disk safes.
     */
    @I18NMessage("The selected agent cannot be deleted because of the following reason(s):")
    static final String THE_SELECTED_AGENT_CANNOT_BE_DELETED_BECAUSE_OF_THE_FOLLOWING_REASONS = "Messages.UI.the-selected-agent-cannot-be-deleted-because-of-the-following-reasons";

    @I18NMessage("The agent is still associated with one or more policies.")
    static final String THE_AGENT_IS_STILL_ASSOCIATED_WITH_ONE_OR_MORE_POLICIES = "Messages.UI.the-agent-is-still-associated-with-one-or-more-policies";

    @I18NMessage("The agent is still associated with one or more disk safes.")
    static final String THE_AGENT_IS_STILL_ASSOCIATED_WITH_ONE_OR_MORE_DISK_SAFES = "Messages.UI.the-agent-is-still-associated-with-one-or-more-disk-safes";

    /**
     * Filed under Errors.UI while most neighbouring agent texts use Messages.UI. The prefix is
     * part of the key, so moving the entry to the other prefix would stop existing bundle entries
     * from matching it.
     */
    @I18NMessage("Could not get encryption key from agent")
    static final String COULD_NOT_GET_ENCRYPTION_KEY_FROM_AGENT = "Errors.UI.could-not-get-encryption-key-from-agent";

    /**
     * {0} receives the resolved result as text. With argument "x" it reads "Resolved hostname to:
     * x". The colon and space are part of the fixed text.
     */
    @I18NMessage("Resolved hostname to: {0}")
    static final String RESOLVED_HOSTNAME_TO = "Messages.UI.resolved-hostname-to";

    /**
     * {0} takes the name that failed to resolve. With "backup-host" the text reads "Failed to
     * resolve: backup-host".
     */
    @I18NMessage("Failed to resolve: {0}")
    static final String FAILED_TO_RESOLVE = "Messages.UI.failed-to-resolve";

    /**
     * These texts read as the steps of one connection check: waiting, connected, authenticated,
     * query run, then success or failure. Each is a separate key with no argument, so the agent is
     * never named in them.
     */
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
     * Confirmation with the agent's name in quotes. With "db01" it reads Are you sure you want to
     * delete Agent 'db01'? The doubled quotes print as one on each side.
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
     * {0} takes the disk safe. With "Main" it reads "Could not load disk safe Main". There are no
     * quotes around the placeholder here, unlike disk safe texts that use ''{0}''.
     */
    @I18NMessage("Could not load disk safe {0}")
    static final String COULD_NOT_LOAD_DISK_SAFE = "Errors.UI.could-not-load-disk-safe";

    @I18NMessage("Location does not contain a valid disk safe")
    static final String LOCATION_DOES_NOT_CONTAIN_DISK_SAFE = "Errors.UI.location-does-not-contain-disk-safe";

    /**
     * {0} names the disk safe whose metadata could not be read. With "Main" it reads "Could not
     * load disk safe metadata from disk safe Main".
     */
    @I18NMessage("Could not load disk safe metadata from disk safe {0}")
    static final String COULD_NOT_LOAD_DISK_SAFE_METADATA_FROM_DISK_SAFE = "Errors.UI.could-not-load-disk-safe-metadata-from-disk-safe";

    /**
     * {0} is the disk safe; the agent is not named in the text. With "Main" it reads "Could not
     * send encryption key to agent for disk safe Main".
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
     * {0} is the disk safe. With "Main" it reads "Could not open disk safe Main". The two texts
     * below report the open being refused for a reason, without naming the safe.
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

    /**
     * Progress texts for disk safe actions with no argument. The _X variants below add the name;
     * choosing between them decides whether a name appears.
     */
    @I18NMessage("Creating disk safe")
    static final String CREATING_DISK_SAFE = "Messages.UI.creating-disk-safe";

    @I18NMessage("Opening disk safe")
    static final String OPENING_DISK_SAFE = "Messages.UI.opening-disk-safe";

    @I18NMessage("Deleting disk safe")
    static final String DELETING_DISK_SAFE = "Messages.UI.deleting-disk-safe";

    /**
     * The _X variants take the disk safe name in quotes. With "Main" DELETING_DISK_SAFE_X reads
     * Deleting disk safe 'Main', while DELETING_DISK_SAFE above shows no name.
     */
    @I18NMessage("Deleting disk safe ''{0}''")
    static final String DELETING_DISK_SAFE_X = "Messages.UI.deleting-disk-safe-x";

    @I18NMessage("Detaching disk safe")
    static final String DETACHING_DISK_SAFE = "Messages.UI.detaching-disk-safe";

    @I18NMessage("Detaching disk safe ''{0}''")
    static final String DETACHING_DISK_SAFE_X = "Messages.UI.detaching-disk-safe-x";

    /**
     * Both this text and the archiving one below say a task is being scheduled, not that the work
     * runs now. The constant names describe the operation, while the default text describes the
     * scheduling step.
     */
    @I18NMessage("Scheduling task to vacuum disk safe")
    static final String VACUUMING_DISK_SAFE = "Messages.UI.vacuuming-disk-safe";

    @I18NMessage("Scheduling Archiving Task")
    static final String ARCHIVING_DISK_SAFE = "Messages.UI.archiving-disk-safe";



    @I18NMessage(value="Successfully created disk safe!")
    public static final String SUCCESSFULLY_CREATED_DISK_SAFE = "Messages.UI.successfully-created-disk-safe";


    /**
     * The _AT variants add the disk safe location in {0}. With "/backups/main" it reads
     * "Successfully created disk safe at /backups/main". The plain variant above takes no argument
     * and ends with an exclamation mark.
     */
    @I18NMessage(value="Successfully created disk safe at {0}")
    public static final String SUCCESSFULLY_CREATED_DISK_SAFE_AT = "Messages.UI.successfully-created-disk-safe-at";


    @I18NMessage(value="Successfully opened disk safe.")
    public static final String SUCCESSFULLY_OPENED_DISK_SAFE = "Messages.UI.successfully-opened-disk-safe";


    /**
     * Adds a reminder to pass the key to the agent, so it is a separate key from
     * SUCCESSFULLY_OPENED_DISK_SAFE rather than an option on it. Choosing between the two depends
     * on whether the safe opened is encrypted.
     */
    @I18NMessage(value="Successfully opened encrypted disk safe. Be sure to synchronize the key with the agent.")
    public static final String SUCCESSFULLY_OPENED_ENCRYPTED_DISK_SAFE = "Messages.UI.successfully-opened-encrypted-disk-safe";


    @I18NMessage(value="Successfully opened disk safe at {0}")
    public static final String SUCCESSFULLY_OPENED_DISK_SAFE_AT = "Messages.UI.successfully-opened-disk-safe-at";


    @I18NMessage(value="Successfully closed disk safe.")
    public static final String SUCCESSFULLY_CLOSED_DISK_SAFE = "Messages.UI.successfully-closed-disk-safe";


    /**
     * Each success text in this run comes in two forms: a plain sentence and an _AT form taking
     * the location in {0}. With "/backups/main" this one reads "Successfully closed disk safe at
     * /backups/main".
     */
    @I18NMessage(value="Successfully closed disk safe at {0}")
    public static final String SUCCESSFULLY_CLOSED_DISK_SAFE_AT = "Messages.UI.successfully-closed-disk-safe-at";


    @I18NMessage(value="Successfully deleted disk safe.")
    public static final String SUCCESSFULLY_DELETED_DISK_SAFE = "Messages.UI.successfully-deleted-disk-safe";


    @I18NMessage(value="Successfully deleted disk safe at {0}")
    public static final String SUCCESSFULLY_DELETED_DISK_SAFE_AT = "Messages.UI.successfully-deleted-disk-safe-at";


    @I18NMessage(value="Successfully detached disk safe.")
    public static final String SUCCESSFULLY_DETACHED_DISK_SAFE = "Messages.UI.successfully-detached-disk-safe";


    @I18NMessage(value="Successfully detached disk safe at {0}")
    public static final String SUCCESSFULLY_DETACHED_DISK_SAFE_AT = "Messages.UI.successfully-detached-disk-safe-at";


    /**
     * Warnings for delete, close, detach and vacuum each describe their own consequence. They are
     * separate keys, so changing what one action does means editing only that action's warning.
     */
    @I18NMessage("Deleting a disk safe will remove all recovery points and stored data for all devices in the disk safe.")
    public static final String DELETE_DISK_SAFE_WARNING = "Messages.UI.delete-disk-safe-warning";


    @I18NMessage(value="Closing a disk safe will prevent any tasks associated with it from running, and you will not be able to browse the recovery points contained within the disk safe.")
    public static final String CLOSE_DISK_SAFE_WARNING = "Messages.UI.close-disk-safe-warning";


    @I18NMessage(value="Closing disk safe")
    public static final String CLOSING_DISK_SAFE = "Messages.UI.closing-disk-safe";


    @I18NMessage(value="Closing disk safes")
    public static final String CLOSING_DISK_SAFES = "Messages.UI.closing-disk-safes";


    /**
     * Explains detach against delete: the configuration and task history go, the stored data stays
     * on disk. Compare DELETE_DISK_SAFE_WARNING, which says the recovery points and stored data
     * are removed.
     */
    @I18NMessage(value="Detaching a disk safe will detach the disk safe configuration from this CDP server. All configured tasks and historical task information will be lost, but the disk safe and all data backed up will remain on disk.")
    public static final String DETACH_DISK_SAFE_WARNING = "Messages.UI.detach-disk-safe-warning";


    @I18NMessage(value="Vacuuming will reduce the on-disk size of the disk safe. Vaccuming may also increase internal fragmentation and make the disk safe slower in the future.")
    public static final String VACUUM_DISK_SAFE_WARNING = "Messages.UI.vacuum-disk-safe-warning";


    /**
     * Errors.UI key with the disk safe name in quotes. With "Main" it reads Disk safe 'Main' is in
     * use.
     */
    @I18NMessage("Disk safe ''{0}'' is in use")
    public static final String DISK_SAFE_IS_IN_USE = "Errors.UI.disk-safe-is-in-use";


    @I18NMessage("Retrieving devices from agent")
    public static final String RETRIEVING_DEVICES_FROM_AGENT = "Message.UI.retrieving-devices-from-agent";


    /**
     * Failure texts for reading device lists come from two sources: the agent here and the disk
     * safe just below. Neither takes an argument, so the source object is not named.
     */
    @I18NMessage("Could not retrieve device list from agent")
    public static final String COULD_NOT_RETRIEVE_DEVICE_LIST_FROM_AGENT = "Errors.UI.could-not-retrieve-device-list-from-agent";


    @I18NMessage("Could not load devices from disk safe")
    public static final String COULD_NOT_LOAD_DEVICES_FROM_DISK_SAFE = "Errors.UI.could-not-load-devices-from-disk-safe";


    @I18NMessage("Device already exists in disk safe")
    public static final String DEVICE_ALREADY_EXISTS_IN_DISK_SAFE = "Errors.UI.device-already-exists-in-disk-safe";


    /**
     * {0} is the device type. With "swap" it reads "Device of type swap is not eligible for
     * replication". The device's own name is not part of the text.
     */
    @I18NMessage("Device of type {0} is not eligible for replication")
    public static final String DEVICE_NOT_ELIGIBLE_FOR_REPLICATION= "Errors.UI.device-not-eligible-for-replication";


    @I18NMessage(value="Select a disk safe to view details")
    public static final String SELECT_A_DISK_SAFE_TO_VIEW_DETAILS = "Messages.UI.select-a-disk-safe-to-view-details";


    /**
     * Disable and delete warnings differ in effect: disabling stops new backups of the device,
     * deleting removes its stored recovery points and data. Keeping them as separate keys lets
     * each state its own consequence.
     */
    @I18NMessage(value="Disabling a device will prevent data on that device from being backed up.")
    public static final String DISABLE_DEVICE_WARNING= "Messages.UI.disable-device-warning";


    @I18NMessage("Deleting a device from the disk safe will remove all recovery points and stored data for the deleted device (other devices will not be affected).")
    public static final String DELETE_DEVICE_WARNING = "Messages.UI.delete-device-warning";


    @I18NMessage("Removing device from disk safe")
    public static final String REMOVING_DEVICE_FROM_DISK_SAFE = "Messages.UI.removing-device-from-disk-safe";


    @I18NMessage("Disabling device")
    public static final String DISABLING_DEVICE = "Messages.UI.disabling-device";


    /**
     * Device texts quote the device name. With "sda1" the add failure reads Could not add device
     * 'sda1' to disk safe. The enable, disable and remove failures around it use the same quoted
     * form.
     */
    @I18NMessage("Could not add device ''{0}'' to disk safe")
    public static final String COULD_NOT_ADD_DEVICE_TO_DISK_SAFE = "Messages.UI.could-not-add-device-to-disk-safe";


    @I18NMessage("Could not disable device ''{0}''")
    public static final String COULD_NOT_DISABLE_DEVICE = "Errors.UI.could-not-disable-device";


    @I18NMessage("The disk safe is configured to select specific devices to replicate, but none have been selected")
    public static final String NO_DEVICES_HAVE_BEEN_SELECTED = "Errors.Main.no-devices-have-been-selected";


    @I18NMessage("Could not enable device ''{0}''")
    public static final String COULD_NOT_ENABLE_DEVICE = "Errors.UI.could-not-enable-device";


    @I18NMessage("Could not remove device ''{0}''")
    public static final String COULD_NOT_REMOVE_DEVICE = "Errors.UI.could-not-remove-device";


    /**
     * The four "no ... disk safes were selected" texts each name the state a bulk action required:
     * open, closed, removable or vacuumable. A caller reporting an empty selection picks the one
     * matching its filter.
     */
    @I18NMessage(value="No open disk safes were selected")
    public static final String NO_OPEN_DISK_SAFES_WERE_SELECTED = "Errors.UI.no-open-disk-safes-were-selected";


    @I18NMessage(value="No closed disk safes were selected")
    public static final String NO_CLOSED_DISK_SAFES_WERE_SELECTED = "Errors.UI.no-closed-disk-safes-were-selected";


    @I18NMessage(value="No removable disk safes were selected")
    public static final String NO_REMOVABLE_DISK_SAFES_WERE_SELECTED = "Errors.UI.no-removable-disk-safes-were-selected";


    @I18NMessage(value="No vacuumable disk safes were selected")
    public static final String NO_VACUUMABLE_DISK_SAFES_WERE_SELECTED = "Errors.UI.no-vacuumable-disk-safes-were-selected";


    @I18NMessage("Opening disk safes")
    public static final String OPENING_DISK_SAFES = "Messages.UI.opening-disk-safes";


    @I18NMessage(value="Removing disk safes")
    public static final String REMOVING_DISK_SAFES = "Messages.UI.removing-disk-safes";


    /**
     * Like VACUUMING_DISK_SAFE, the text speaks of scheduling a task, here for several disk safes
     * at once. The count of disk safes is not part of the message.
     */
    @I18NMessage(value="Scheduling task to Vacuum disk safes")
    public static final String VACUUMING_DISK_SAFES = "Messages.UI.vacuuming-disk-safes";


    @I18NMessage(value="Editing disk safes")
    public static final String EDITING_DISK_SAFES = "Messages.UI.editing-disk-safes";


    /**
     * {0} is the disk safe. With "Main" the progress text reads "Saving changes to disk safe Main"
     * and the failure below reads "Could not save changes to disk safe Main".
     */
    @I18NMessage("Saving changes to disk safe {0}")
    public static final String SAVING_CHANGES_TO_DISK_SAFE = "Messages.UI.saving-changes-to-disk-safe";


    @I18NMessage("Could not save changes to disk safe {0}")
    public static final String COULD_NOT_SAVE_CHANGES_TO_DISK_SAFE = "Messages.UI.could-not-save-changes-to-disk-safe";


    @I18NMessage("You have configured this disk safe to only back up added devices.")
    public static final String CONFIGURED_TO_SELECT_DEVICES= "Messages.UI.configured-to-select-devices";


    /**
     * Read with the texts either side: a statement of the current setting, this question, and a
     * hint on where to manage devices later. Each part is its own key, so the parts can be laid
     * out independently.
     */
    @I18NMessage("Would you like to manage the devices to be backed up now?")
    public static final String MANAGE_DEVICES_NOW_QUESTION = "Messages.UI.manage-devices-now-question";


    @I18NMessage("(You can do this at any time by clicking on the 'Manage Devices' icon in the disk safe list)")
    public static final String CLICK_MANAGE_DEVICES_INFO = "Messages.UI.click-manage-devices-info";


    /**
     * {0} is the disk safe in both this loading text and the refreshing one below. With "Main"
     * they read "Loading disk safe Main" and "Refreshing disk safe Main".
     */
    @I18NMessage("Loading disk safe {0}")
    public static final String LOADING_DISK_SAFE = "Messages.UI.loading-disk-safe";


    @I18NMessage("Refreshing disk safe {0}")
    public static final String REFRESHING_DISK_SAFE = "Messages.UI.refreshing-disk-safe";


    /**
     * The text carries no count and no list of errors. The errors themselves are held and shown
     * elsewhere; this key only covers the notice.
     */
    @I18NMessage("Errors encountered loading disk safes, click to view")
    public static final String ERRORS_ENCOUNTERED_LOADING_DISK_SAFES = "Messages.UI.errors-encountered-loading-disk-safes";

	/**
	 * Indented with a tab and declared without public. As an interface field it is still public,
	 * static and final, the same as its space-indented neighbours.
	 */
	@I18NMessage("The disk safe you were viewing has been removed")
	static final String THE_DISK_SAFE_YOU_WERE_VIEWING_HAS_BEEN_REMOVED = "Messages.UI.the-disk-safe-you-were-viewing-has-been-removed";


    @I18NMessage("The disk safe you were viewing has been detached")
    public static final String THE_DISK_SAFE_YOU_WERE_VIEWING_HAS_BEEN_DETACHED = "Messages.UI.the-disk-safe-you-were-viewing-has-been-detached";


    @I18NMessage("Select a device to view details")
    public static final String SELECT_A_DEVICE_TO_VIEW_DETAILS = "Messages.UI.select-a-device-to-view-details";


    @I18NMessage(value="Disk Safe Best Practices")
    public static final String DISK_SAFE_BEST_PRACTICES = "Messages.UI.disk-safe-best-practices";


    /**
     * The \\n\\n in source is an escaped backslash followed by n, so the stored text holds the
     * characters backslash and n, twice, not line breaks. Any conversion to real breaks happens
     * wherever the text is displayed. The sentence ends on "see:", and the link follows under its
     * own key.
     */
    @I18NMessage(value="Best practice is to locate your Disk Safe on a reliable network share. The next best location is a different hard disk from the disk(s) you are protecting. Storing a Disk Safe on the same disk that you are protecting does not protect from drive failure and can potentially saturate disk I/O.\\n\\nFor more Disk Safe Best Practices see:")
    public static final String DISK_SAFE_CREATION_TIP_1 = "Messages.UI.disk-safe-creation-1";


    /**
     * Shorter form of the tip above. It ends on "see: " with a trailing space inside the quotes,
     * so that space belongs to the text and separates it from whatever is placed after it.
     */
    @I18NMessage(value="Disk Safes should always be placed on reliable storage.\\n\\nFor more Disk Safe Best Practices see: ")
    public static final String DISK_SAFE_CREATION_TIP_2= "Messages.UI.disk-safe-creation-2";


    /**
     * The default text is a web address rather than a sentence, kept under its own key. A
     * translated bundle can point to a different page for its locale without changing either tip's
     * wording.
     */
    @I18NMessage(value="http://wiki.vendor.example/x/DACK")
    public static final String DISK_SAFE_CREATION_URL = "Messages.UI.disk-safe-creation-url";


    /**
     * Close twin of SHOW_THIS_TIP_NEXT_TIME near the top: that one is a statement, this one a
     * question. Both are separate keys, so each translates and changes on its own.
     */
    @I18NMessage(value="Display this tip next time?")
    public static final String DISPLAY_TIP_NEXT_TIME = "Messages.UI.display-tip-next-time";


    /**
     * Quotes the volume name and ends with a question. With "vol1" it reads Disk safe will
     * automatically be assigned to volume 'vol1', proceed?
     */
    @I18NMessage("Disk safe will automatically be assigned to volume ''{0}'', proceed?")
    public static final String DISK_SAFE_WILL_AUTOMATICALLY_BE_ASSIGNED_TO_VOLUME = "Messages.UI.disk-safe-will-automatically-be-assigned-to-volume";


    @I18NMessage("Recovery Point Merge Tip")
    public static final String RECOVERY_POINT_MERGE_TIP = "Messages.UI.recovery-point-merge-tip";


    @I18NMessage("Archive Point Merge Tip")
    public static final String ARCHIVE_POINT_MERGE_TIP = "Messages.UI.archive-point-merge-tip";


    /**
     * Merge tips come in recovery-point and archive-point pairs, titles above and bodies here.
     * Each pair shares its wording except for the noun, so editing one side leaves the other
     * unchanged.
     */
    @I18NMessage("Additional recovery points over this specified limit will be merged on the next merge schedule")
    public static final String ADDITIONAL_RECOVERY_POINTS_MERGE_TIP = "Messages.UI.additional-recovery-points-merge-tip";


    @I18NMessage("Additional archive points over this specified limit will be merged on the next merge schedule")
    public static final String ADDITIONAL_ARCHIVE_POINTS_MERGE_TIP = "Messages.UI.additional-archive-points-merge-tip";


    @I18NMessage("Successfully changed passphrase")
    public static final String SUCCESSFULLY_CHANGED_PASSPHRASE = "Messages.UI.successfully-changed-passphrase";


    @I18NMessage("Successfully recovered lost passphrase")
    public static final String SUCCESSFULLY_RECOVERED_LOST_PASSPHRASE = "Messages.UI.successfully-recovered-lost-passphrase";


    @I18NMessage("Failed to obtain key")
    public static final String FAILED_TO_OBTAIN_KEY = "Messages.UI.failed-to-obtain-key";


    /**
     * Success and failure for sending the key form a pair with no arguments. The agent is not
     * named in either, so the text reads the same whichever agent was involved.
     */
    @I18NMessage("Successfully sent key to Agent")
    public static final String SUCCESSFULLY_SENT_KEY_TO_AGENT = "Messages.UI.successfully-sent-key-to-agent";


    @I18NMessage("Failed to send key to Agent")
    public static final String FAILED_TO_SEND_KEY_TO_AGENT = "Messages.UI.failed-to-send-key-to-agent";


    @I18NMessage("Vacuum completed successfully")
    public static final String VACUUM_COMPLETED_SUCCESSFULLY = "Messages.UI.vacuum-completed-successfully";


    /**
     * Two outcome texts for vacuuming. "With alerts" is a separate completion state from plain
     * success and is not worded as a failure.
     */
    @I18NMessage("Vacuum completed with alerts")
    public static final String VACUUM_COMPLETED_WITH_ALERTS = "Messages.UI.vacuum-completed-with-alerts";


    @I18NMessage("Bulk Delete Results")
    public static final String BULK_DELETE_RESULTS = "Messages.UI.bulk-delete-results";


    @I18NMessage("Bulk Remove Results")
    public static final String BULK_REMOVE_RESULTS = "Messages.UI.bulk-remove-results";


    /**
     * List headings with no placeholder. The disk safe names appear alongside them, not inside the
     * text, so the heading reads the same for one safe or many.
     */
    @I18NMessage("The following Disk Safes will be deleted")
    public static final String THE_FOLLOWING_DISK_SAFES_WILL_BE_DELETED = "Messages.UI.the-following-disk-safes-will-be-deleted";


    @I18NMessage("The following Disk Safes will be detached")
    public static final String THE_FOLLOWING_DISK_SAFES_WILL_BE_DETACHED = "Messages.UI.the-following-disk-safes-will-be-detached";


    /**
     * Confirmation questions with the name quoted. With "Main" the delete text reads Are you sure
     * you want to delete Disk Safe 'Main'? and the detach text below reads the same with "detach".
     */
    @I18NMessage("Are you sure you want to delete Disk Safe ''{0}''?")
    public static final String ARE_YOU_SURE_YOU_WANT_TO_DELETE_DISK_SAFE = "Messages.UI.are-you-sure-you-want-to-delete-disk-safe";


    @I18NMessage("Are you sure you want to detach Disk Safe ''{0}''?")
    public static final String ARE_YOU_SURE_YOU_WANT_TO_DETACH_DISK_SAFE = "Messages.UI.are-you-sure-you-want-to-detach-disk-safe";


    @I18NMessage("Loading files")
    public static final String LOADING_FILES = "Messages.UI.loading-files";


    @I18NMessage("Could not load recovery points from disk safe {0}")
    public static final String COULD_NOT_LOAD_RECOVERY_POINTS_FROM_DISK_SAFE = "Errors.UI.could-not-load-recovery-points-from-disk-safe";


    @I18NMessage("Could not load encryption key from disk safe {0}")
    public static final String COULD_NOT_LOAD_ENCRYPTION_KEY_FROM_DISK_SAFE = "Errors.UI.could-not-load-encryption-key-from-disk-safe";


    @I18NMessage("Could not recover encryption key for disk safe {0}")
    public static final String COULD_NOT_RECOVER_ENCRYPTION_KEY_FOR_DISK_SAFE = "Errors.UI.could-not-recover-encryption-key-for-disk-safe";


    /**
     * {0} is placed inside literal parentheses. With "/home" the text reads "Could not read
     * filesystem for path (/home)". The three texts above put their disk safe argument at the end
     * with no brackets.
     */
    @I18NMessage("Could not read filesystem for path ({0})")
    public static final String COULD_NOT_READ_FILESYSTEM_FOR_PATH = "Errors.UI.could-not-read-filesystem-for-path";


    /**
     * This pair names the state the selection lacked: available recovery points in the first,
     * locked ones in the second. Neither takes a count.
     */
    @I18NMessage("No available recovery points were selected")
    public static final String NO_AVAILABLE_RECOVERY_POINTS_WERE_SELECTED = "Errors.UI.no-available-recovery-points-were-selected";


    @I18NMessage("No locked recovery points were selected")
    public static final String NO_LOCKED_RECOVERY_POINTS_WERE_SELECTED = "Errors.UI.no-locked-recovery-points-were-selected";


    /**
     * Plural lock and unlock warnings. Singular forms with slightly different wording appear
     * further down under separate keys, so a wording change made here does not reach them.
     */
    @I18NMessage("Locking a recovery point will prevent it from being merged, both by users and automatically through the data protection policy")
    public static final String LOCK_RECOVERY_POINTS_WARNING = "Messages.UI.lock-recovery-points-warning";


    @I18NMessage("Unlocking a recovery point will allow it from being merged, both by users and automatically through the data protection policy")
    public static final String UNLOCK_RECOVERY_POINTS_WARNING = "Messages.UI.unlock-recovery-points-warning";


    @I18NMessage("Locking recovery points")
    public static final String LOCKING_RECOVERY_POINTS = "Messages.UI.locking-recovery-points";


    /**
     * #{0} and ({1}) keep literal characters around the arguments. With 7 and "Main" it reads
     * "Locking recovery point #7 in disk safe (Main)". If the first argument is passed as a
     * number, MessageFormat's default number format applies, so 1234 prints with a grouping
     * separator in an English locale.
     */
    @I18NMessage("Locking recovery point #{0} in disk safe ({1})")
    public static final String LOCKING_RECOVERY_POINT_IN_DISK_SAFE = "Messages.UI.locking-recovery-point-in-disk-safe";


    @I18NMessage("Could not lock recovery point #{0} in disk safe ({1})")
    public static final String COULD_NOT_LOCK_RECOVERY_POINT_IN_DISK_SAFE = "Errors.UI.could-not-lock-recovery-point-in-disk-safe";


    @I18NMessage("Unlocking recovery points")
    public static final String UNLOCKING_RECOVERY_POINTS = "Messages.UI.unlocking-recovery-points";


    @I18NMessage("Unlocking recovery point #{0} in disk safe ({1})")
    public static final String UNLOCKING_RECOVERY_POINT_IN_DISK_SAFE = "Messages.UI.unlocking-recovery-point-in-disk-safe";


    /**
     * The lock and unlock texts in this run take the same two arguments in the same order, point
     * number then disk safe. One argument list therefore fits whichever of the four texts applies.
     */
    @I18NMessage("Could not unlock recovery point #{0} in disk safe ({1})")
    public static final String COULD_NOT_UNLOCK_RECOVERY_POINT_IN_DISK_SAFE = "Errors.UI.could-not-unlock-recovery-point-in-disk-safe";


    @I18NMessage("Could not open output stream")
    public static final String COULD_NOT_OPEN_OUTPUT_STREAM = "Errors.UI.could-not-open-output-stream";


    /**
     * The placeholder opens the sentence. With "/etc" it reads "/etc is not a file". Translations
     * may move {0}, since its position is part of the pattern, not fixed by the caller.
     */
    @I18NMessage("{0} is not a file")
    public static final String PATH_IS_NOT_A_FILE = "Errors.UI.path-is-not-a-file";


    /**
     * With and without a source: with "Main" this text reads "Loading recovery points from Main".
     * The form below has no argument.
     */
    @I18NMessage("Loading recovery points from {0}")
    public static final String LOADING_RECOVERY_POINTS_FROM = "Messages.UI.loading-recovery-points-from";


    @I18NMessage("Loading recovery points")
    public static final String LOADING_RECOVERY_POINTS = "Messages.UI.loading-recovery-points";


    @I18NMessage("Errors encountered loading recovery points, click to view")
    public static final String ERRORS_ENCOUNTERED_LOADING_RECOVERY_POINTS="Messages.UI.errors-encountered-loading-recovery-points";


    @I18NMessage("Select an archive point to view details")
    public static final String SELECT_AN_ARCHIVE_POINT_TO_VIEW_DETAILS = "Messages.UI.select-an-archive-point-to-view-details";


    @I18NMessage("Select a recovery point to view details")
    public static final String SELECT_A_RECOVERY_POINT_TO_VIEW_DETAILS = "Messages.UI.select-a-recovery-point-to-view-details";


    @I18NMessage("Scheduling recovery point merge")
    public static final String SCHEDULING_RECOVERY_POINT_MERGE = "Messages.UI.scheduling-recovery-point-merge";


    /**
     * States the merge rule that at least one recovery point must remain.
     * CANNOT_MERGE_LATEST_RECOVERY_POINT further down states a related limit on the newest point,
     * under its own key.
     */
    @I18NMessage("At least one recovery point must remain after the merge")
    public static final String AT_LEAST_ONE_RECOVERY_POINT_MUST_REMAIN = "Errors.UI.at-least-one-recovery-point-must-remain";


    @I18NMessage("Could not merge recovery points")
    public static final String COULD_NOT_MERGE_RECOVERY_POINTS = "Errors.UI.could-not-merge-recovery-points";


    @I18NMessage("You are about to merge the chosen recovery point(s)")
    public static final String MERGE_RECOVERY_POINTS_WARNING = "Messages.UI.merge-recovery-points-warning";


    /**
     * Scheduling texts for the two restore kinds. The matching failures are
     * COULD_NOT_SCHEDULE_FILE_RESTORE and COULD_NOT_SCHEDULE_BARE_METAL_RESTORE further down.
     */
    @I18NMessage("Scheduling file restore")
    public static final String SCHEDULING_FILE_RESTORE = "Messages.UI.scheduling-file-restore";


    @I18NMessage("Scheduling bare metal restore")
    public static final String SCHEDULING_BARE_METAL_RESTORE = "Messages.UI.scheduling-bare-metal-restore";


    /**
     * Singular counterpart of UNLOCK_RECOVERY_POINTS_WARNING above, worded "during data protection
     * policy runs". The singular and plural keys are separate, so a wording change has to be made
     * to each if they should match.
     */
    @I18NMessage("Unlocking a recovery point will allow it to be merged automatically during data protection policy runs")
    public static final String UNLOCK_RECOVERY_POINT_WARNING = "Messages.UI.unlock-recovery-point-warning";


    @I18NMessage("Unlocking recovery point")
    public static final String UNLOCKING_RECOVERY_POINT = "Messages.UI.unlocking-recovery-point";


    @I18NMessage("Could not unlock recovery point")
    public static final String COULD_NOT_UNLOCK_RECOVERY_POINT = "Messages.UI.could-not-unlock-recovery-point";


    @I18NMessage("Locking a recovery point will prevent it from being merged, both by users and automatically during data protection policy runs")
    public static final String LOCK_RECOVERY_POINT_WARNING = "Messages.UI.lock-recovery-point-warning";


    @I18NMessage("Locking recovery point")
    public static final String LOCKING_RECOVERY_POINT = "Messages.UI.locking-recovery-point";


    @I18NMessage("Could not lock recovery point")
    public static final String COULD_NOT_LOCK_RECOVERY_POINT = "Messages.UI.could-not-lock-recovery-point";


    @I18NMessage("Click on a pattern to edit it")
    public static final String CLICK_ON_A_PATTERN_TO_EDIT_IT = "Messages.UI.click-on-a-pattern-to-edit-it";


    @I18NMessage("Could not schedule file restore")
    public static final String COULD_NOT_SCHEDULE_FILE_RESTORE = "Messages.UI.could-not-schedule-file-restore";


    @I18NMessage("Could not schedule bare metal restore")
    public static final String COULD_NOT_SCHEDULE_BARE_METAL_RESTORE = "Messages.UI.could-not-schedule-bare-metal-restore";


    @I18NMessage("Could not schedule file vacuum")
    public static final String COULD_NOT_SCHEDULE_VACUUM = "Messages.UI.could-not-schedule-vacuum";


    /**
     * {0} names the kind of archiving. With "weekly" it reads "Could not schedule weekly
     * archiving".
     */
    @I18NMessage("Could not schedule {0} archiving")
    public static final String COULD_NOT_SCHEDULE_ARCHIVING = "Messages.UI.could-not-schedule-archiving";


    @I18NMessage("Could not schedule task history clean-up")
    public static final String COULD_NOT_SCHEDULE_TASK_HISTORY_CLEANUP = "Messages.UI.could-not-schedule-task-history-cleanup";


    /**
     * Success texts for scheduling, one per task kind: restore, vacuum, archiving and task history
     * clean-up. None carry arguments, so the task itself is not named.
     */
    @I18NMessage("Restore scheduled")
    public static final String RESTORE_SCHEDULED = "Messages.UI.restore-scheduled";


    @I18NMessage("Vacuum scheduled")
    public static final String VACUUM_SCHEDULED = "Messages.UI.vacuum-scheduled";


    @I18NMessage("Archiving scheduled")
    public static final String ARCHIVING_SCHEDULED = "Messages.UI.archiving-scheduled";


    @I18NMessage("Task History Clean-up scheduled")
    public static final String TASK_HISTORY_CLEANUP_SCHEDULED = "Messages.UI.task-history-cleanup-scheduled";


    @I18NMessage("Cannot merge latest recovery point")
    public static final String CANNOT_MERGE_LATEST_RECOVERY_POINT = "Messages.UI.cannot-merge-latest-recovery-point";


    /**
     * Shown when a previously chosen item is gone. The recovery point text says merged, the
     * archive point text further down says deleted, each matching how that kind of point goes
     * away.
     */
    @I18NMessage("The recovery point you were using has been merged and is no longer available.")
    public static final String THE_RECOVERY_POINT_YOU_WERE_USING_HAS_BEEN_MERGED_AND_IS_NO_LONGER_AVAILABLE = "Messages.UI.the-recovery-point-you-were-using-has-been-merged-and-is-no-longer-available";


    @I18NMessage("Loading devices from recovery point")
    public static final String LOADING_DEVICES_FROM_RECOVERY_POINT = "Messages.UI.loading-devices-from-recovery-point";

	
	@I18NMessage("Deleting archive point")
	public static final String DELETING_ARCHIVE_POINT = "Messages.UI.delete-archive-point-warning";
	
	/**
	 * A heading without placeholder; the archived points themselves are listed apart from it.
	 */
	@I18NMessage("The following recovery points are archived")
	public static final String THE_FOLLOWING_RECOVERY_POINTS_ARE_ARCHIVED = "Messages.UI.the-following-recovery-points-are-archived";
	
	/**
	 * {0} is the disk safe, as in the recovery point versions above. With "Main" the failure reads
	 * "Could not load archive points from disk safe Main" and the loading text below "Loading
	 * archive points from Main".
	 */
	@I18NMessage("Could not load archive points from disk safe {0}")
	public static final String COULD_NOT_LOAD_ARCHIVE_POINTS_FROM_DISK_SAFE = "Errors.UI.could-not-load-archive-points-from-disk-safe";
	
	@I18NMessage("Loading archive points from {0}")
	public static final String LOADING_ARCHIVE_POINTS_FROM = "Messages.UI.loading-archive-points-from";
	
	@I18NMessage("The archive point you were using has been deleted and is no longer available.")
	public static final String THE_ARCHIVE_POINT_YOU_WERE_USING_HAS_BEEN_DELETED_AND_IS_NO_LONGER_AVAILABLE = "Messages.UI.the-archive-point-you-were-using-has-been-deleted-and-is-no-longer-available";
	
	@I18NMessage("Deleting archive points")
	public static final String DELETING_ARCHIVE_POINTS = "Messages.UI.deleting-archive-points";
	
	@I18NMessage("Could not delete archive points")
	public static final String COULD_NOT_DELETE_ARCHIVE_POINTS = "Messages.UI.could-not-delete-archive-point";
		
	/**
	 * Result texts saying an archive run created or deleted nothing. Neither takes a count, so
	 * they read the same regardless of how many points were considered.
	 */
	@I18NMessage("No archive points were created")
	public static final String NO_ARCHIVE_POINTS_WERE_CREATED = "Messages.UI.no-archive-points-were-created";
	
	@I18NMessage("No archive points were deleted")
	public static final String NO_ARCHIVE_POINTS_WERE_DELETED = "Messages.UI.no-archive-points-were-deleted";
	
	@I18NMessage("Loading archive points")
	public static final String LOADING_ARCHIVE_POINTS = "Messages.UI.loading-archive-points";
		
	/**
	 * Loading texts for each level of the database browser (instance, database, table, view,
	 * stored procedure) and for table parts such as stats, triggers, constraints and indexes. The
	 * matching failure texts follow, one per item.
	 */
	@I18NMessage("Loading instance details")
	public static final String LOADING_INSTANCE_DETAILS = "Messages.UI.loading-instance-details";
	
	@I18NMessage("Loading database details")
	public static final String LOADING_DATABASE_DETAILS = "Messages.UI.loading-database-details";
	
	@I18NMessage("Loading table details")
	public static final String LOADING_TABLE_DETAILS = "Messages.UI.loading-table-details";
	
	@I18NMessage("Loading view details")
	public static final String LOADING_VIEW_DETAILS = "Messages.UI.loading-view-details";
	
	@I18NMessage("Loading stored procedure details")
	public static final String LOADING_STORED_PROCEDURE_DETAILS = "Messages.UI.loading-stored-procedure-details";
		
	@I18NMessage("Loading table stats")
	public static final String LOADING_TABLE_STATS = "Messages.UI.loading-table-stats";
	
	@I18NMessage("Loading triggers")
	public static final String LOADING_TRIGGERS = "Messages.UI.loading-triggers";
	
	@I18NMessage("Loading constraints")
	public static final String LOADING_CONSTRAINTS = "Messages.UI.loading-constraints";
	
	@I18NMessage("Loading indexes")
	public static final String LOADING_INDEXES = "Messages.UI.loading-indexes";
	
	/**
	 * Failure texts in this run mirror the loading texts above item by item. None take an
	 * argument, so the instance, database or table name is not part of them.
	 */
	@I18NMessage("Could not load database instance details")
	public static final String COULD_NOT_LOAD_DATABASE_INSTANCE_DETAILS = "Messages.UI.could-not-load-database-instance-details";
	
	@I18NMessage("Could not load database details")
	public static final String COULD_NOT_LOAD_DATABASE_DETAILS = "Messages.UI.could-not-load-database-details";
	
	@I18NMessage("Could not load table details")
	public static final String COULD_NOT_LOAD_TABLE_DETAILS = "Messages.UI.could-not-load-table-details";
	
	@I18NMessage("Could not load view details")
	public static final String COULD_NOT_LOAD_VIEW_DETAILS = "Messages.UI.could-not-load-view-details";
	
	@I18NMessage("Could not load stored procedure details")
	public static final String COULD_NOT_LOAD_STORED_PROCEDURE_DETAILS = "Messages.UI.could-not-load-stored-procedure-details";
	
	@I18NMessage("Could not load constraints")
	public static final String COULD_NOT_LOAD_CONSTRAINTS = "Messages.UI.could-not-load-constraints";
	
	@I18NMessage("Could not load indexes")
	public static final String COULD_NOT_LOAD_INDEXES = "Messages.UI.could-not-load-indexes";
	
	@I18NMessage("Could not load triggers")
	public static final String COULD_NOT_LOAD_TRIGGERS = "Messages.UI.could-not-load-triggers";
	
	/**
	 * Scheduling, success and failure for a database restore form a triple with no arguments, like
	 * the file restore texts earlier.
	 */
	@I18NMessage("Scheduling database restore")
	public static final String SCHEDULING_DATABASE_RESTORE = "Messages.UI.scheduling-database-restore";
	
	@I18NMessage("Database restore scheduled")
	public static final String DATABASE_RESTORE_SCHEDULED = "Messages.UI.database-restore-scheduled";
	
	@I18NMessage("Could not schedule database restore")
	public static final String COULD_NOT_SCHEDULE_DATABASE_RESTORE = "Messages.UI.could-not-schedule-database-restore";
	
	/**
	 * Opens the host choices for a database restore. Three of the following texts each describe
	 * one option (original host, alternate agent, alternate hostname), with the version note
	 * placed first.
	 */
	@I18NMessage("When restoring databases, you have three options for selecting the host to restore to.")
	public static final String WHEN_RESTORING_DATABASES_YOU_HAVE_THREE_OPTIONS_FOR_SELECTING_THE_HOST = "Messages.UI.when-restoring-databases-you-have-three-options-for-selecting-the-host";
	
	@I18NMessage("When restoring to an alternate host, the running MySQL server must be the same version or a newer version than the one running at backup.")
	public static final String WHEN_RESTORING_TO_ALTERNATE_HOST_MYSQL_VERSIONS_MUST_MATCH = "Messages.UI.when-restoring-to-alternate-host-mysql-versions-must-match";
	
	@I18NMessage("Restoring to the original host will connect to the hostname and port configured when the recovery point was created.")
	public static final String RESTORING_TO_THE_ORIGINAL_HOST_WILL_USE_THE_HOSTNAME_AND_PORT_CONFIGURED = "Messages.UI.restoring-to-the-original-host-will-use-the-hostname-and-port-configured";
	
	@I18NMessage("Restoring to an alternate agent will connect to the selected agent's hostname and the specified port.")
	public static final String RESTORING_TO_AN_ALTERNATE_AGENT_WILL_USE_THE_SELECTED_AGENTS_HOSTNAME_AND_THE_SPECIFIED_PORT = "Messages.UI.restoring-to-an-alternate-agent-will-use-the-selected-agents-hostname-and-the-specified-port";
	
	@I18NMessage("Restoring to an alternate hostname will connect to the specified hostname and port.")
	public static final String RESTORING_TO_AN_ALTERNATE_HOSTNAME_WILL_CONNECT_TO_THE_SPECIFIED_HOSTNAME_AND_PORT = "Messages.UI.restoring-to-an-alternate-hostname-will-connect-to-the-specified-hostname-and-port";
	
	/**
	 * Opens the credential choices. The next two texts describe the two options, stored
	 * credentials from the recovery point and credentials given just for this restore.
	 */
	@I18NMessage("You have two options to specify the authentication credentials used to connect to the database.")
	public static final String YOU_HAVE_TWO_OPTIONS_TO_SPECIFY_THE_AUTHENTICATION_CREDENTIALS_USED_TO_CONNECT_TO_THE_DATABASE = "Messages.UI.you-have-two-options-to-specify-the-authentication-credentials-used-to-connect-to-the-database";
	
	@I18NMessage("Using the original credentials will use the username and password used to connect when the recovery point was created.")
	public static final String USING_THE_ORIGINAL_CREDENTIALS_WILL_USE_THE_USERNAME_AND_PASSWORD_USED_TO_CONNECT_WHEN_THE_RECOVERY_POINT_WAS_CREATED = "Messages.UI.using-the-original-credentials-will-use-the-username-and-password-used-to-connect-when-the-recovery-point-was-created";
	
	@I18NMessage("Specifying alternate credentials allows you to set the username and password used just for this restore.")
	public static final String SPECIFYING_ALTERNATE_CREDENTIALS_ALLOWS_YOU_TO_SET_THE_USERNAME_AND_PASSWORD_USED_JUST_FOR_THIS_RESTORE = "Messages.UI.specifying-alternate-credentials-allows-you-to-set-the-username-and-password-used-just-for-this-restore";
	
	/**
	 * States that table restores need a temporary instance on the target agent. The temp-directory
	 * texts that follow describe the default location and the option to choose another.
	 */
	@I18NMessage("When restoring tables, we need to create a temporary MySQL instance on the target agent for the restore. These are the advanced options. The defaults should be used when possible.")
	public static final String WHEN_RESTORING_TABLES_WE_NEED_TO_CREATE_A_TEMPORARY_INSTANCE = "Messages.UI.when-restoring-tables-we-need-to-create-a-temporary-instance";
	
	/**
	 * {0} and {1} take the two OS-specific default directories in that order. With "A" and "B" the
	 * text ends "default location (A for Windows, B for Linux)". Swapping the arguments swaps
	 * which path is shown against each system name.
	 */
	@I18NMessage("Using the default temp directory will create a directory in an OS-specific default location ({0} for Windows, {1} for Linux)")
	public static final String USING_THE_DEFAULT_TEMP_DIRECTORY_WILL_CREATE_A_DIRECTORY_IN_AN_OS_SPECIFIC_DEFAULT_LOCATION = "Messages.UI.using-the-default-temp-directory-will-create-a-directory-in-an-os-specific-default-location";
	
	@I18NMessage("Specifying an alternate temp directory allows you to control exactly where the temp directory is created on the agent")
	public static final String SPECIFYING_AN_ALTERNATE_TEMP_DIRECTORY_ALLOWS_YOU_TO_CONTROL_EXACTLY_WHERE_THE_TEMP_DIRECTORY_IS_CREATED_ON_THE_AGENT = "Messages.UI.specifying-an-alternate-temp-directory-allows-you-to-control-exactly-where-the-temp-directory-is-created-on-the-agent";
	
	/**
	 * Three sentences in sequence: the default data path from discovery, the case where it is
	 * wrong, and the choice to give the exact path. Each is its own key, so they can be shown as
	 * separate paragraphs.
	 */
	@I18NMessage("By default, we determine where on the filesystem the data is by reading the database configuration retrieved during discovery")
	public static final String BY_DEFAULT_WE_DETERMINE_WHERE_ON_THE_FILESYSTEM_THE_DATA_IS_BY_READING_THE_DATABASE_CONFIGURATION_DURING_DISCOVERY = "Messages.UI.by-default-we-determine-where-on-the-filesystem-the-data-is-by-reading-the-database-configuration-retrieved-during-discovery";
	
	@I18NMessage("In some environments, this path doesn't point to the actual location on the filesystem for the data.")
	public static final String IN_SOME_ENVIRONMENTS_THIS_PATH_DOESNT_POINT_TO_THE_ACTUAL_LOCATION_ON_THE_FILESYSTEM_FOR_THE_DATA = "Messages.UI.in-some-environments-this-path-doesnt-point-to-the-actual-location-on-the-filesystem-for-the-data";
	
	@I18NMessage("To remedy this, you can choose to specify the exact path for the data directory. This will ensure that we can locate the data files for the database during the restore.")
	public static final String TO_REMEDY_THIS_YOU_CAN_CHOOSE_TO_SPECIFY_THE_EXACT_PATH_FOR_THE_DATA_DIRECTORY = "Messages.UI.to-remedy-this-you-can-choose-to-specify-the-exact-path-for-the-data-directory";
	
	/**
	 * Same three-part shape as the data directory texts, here for locating program files through a
	 * base directory.
	 */
	@I18NMessage("By default, we attempt to automatically determine where on the filesystem the necessary program files are located.")
	public static final String BY_DEFAULT_WE_ATTEMPT_TO_AUTOMATICALLY_DETERMINE_WHERE_ON_THE_FILESYSTEM_THE_NECESSARY_PROGRAM_FILES_ARE_LOCATED = "Messages.UI.by-default-we-attempt-to-automatically-determine-where-on-the-filesystem-the-necessary-program-files-are-located";
	
	@I18NMessage("In some environments, the automatic method fails and we are unable to locate the files.")
	public static final String IN_SOME_ENVIRONMENTS_THE_AUTOMATIC_METHOD_FAILS_AND_WE_ARE_UNABLE_TO_LOCATE_THE_FILES = "Messages.UI.in-some-environments-the-automatic-method-fails-and-we-are-unable-to-locate-the-files";
	
	@I18NMessage("To remedy this, you can choose to specify the exact path for the base directory. This will ensure that we can locate the necessary files.")
	public static final String TO_REMEDY_THIS_YOU_CAN_CHOOSE_TO_SPECIFY_THE_EXACT_PATH_FOR_THE_BASE_DIRECTORY = "Messages.UI.to-remedy-this-you-can-choose-to-specify-the-exact-path-for-the-base-directory";
	
	@I18NMessage("Username cannot be empty")
	public static final String USERNAME_CANNOT_BE_EMPTY = "Messages.UI.username-cannot-be-empty";
	
	@I18NMessage("Database instance name cannot be empty")
	public static final String DATABASE_INSTANCE_NAME_CANNOT_BE_EMPTY = "Messages.UI.database-instance-name-cannot-be-empty";
	
	/**
	 * The text does not state the valid range. If the user needs to know which port numbers are
	 * accepted, that has to come from elsewhere.
	 */
	@I18NMessage("Invalid port number")
	public static final String INVALID_PORT_NUMBER = "Messages.UI.invalid-port-number";
	
	@I18NMessage("Temp directory cannot be empty")
	public static final String TEMP_DIRECTORY_CANNOT_BE_EMPTY = "Messages.UI.temp-directory-cannot-be-empty";
	
	@I18NMessage("Base directory cannot be empty")
	public static final String BASE_DIRECTORY_CANNOT_BE_EMPTY = "Messages.UI.base-directory-cannot-be-empty";
	
	@I18NMessage("Data directory cannot be empty")
	public static final String DATA_DIRECTORY_CANNOT_BE_EMPTY = "Messages.UI.data-directory-cannot-be-empty";
	
	@I18NMessage("This wizard will guide you through the options available for a database restore.")
	public static final String THIS_WIZARD_WILL_GUIDE_YOU_THROUGH_THE_OPTIONS_AVAILABLE_FOR_A_DATABASE_RESTORE = "Messages.UI.this-wizard-will-guide-you-through-the-options-available-for-a-database-restore";
	
	@I18NMessage("The default options restore to the original agent or hostname specified, using the authentication credtials used when the recovery point was created.")
    public static final String DATABASE_RESTORE_HOST_AND_AUTH_INTRO_MESSAGE = "Messages.UI.database-restore-host-and-auth-intro-message";;
	
	/**
	 * Two placeholders in the same order as
	 * USING_THE_DEFAULT_TEMP_DIRECTORY_WILL_CREATE_A_DIRECTORY_IN_AN_OS_SPECIFIC_DEFAULT_LOCATION
	 * above: first path, then second path. A caller can pass the same two arguments to both texts.
	 */
	@I18NMessage("When restoring tables, we need to restore some of the database files to the host first. An OS-specific directory is used by default ({0} for Windows, {1} for Linux).")
    public static final String DATABASE_RESTORE_TEMP_DIR_INTRO_MESSAGE = "Messages.UI.database-restore-temp-dir-intro-message";

	@I18NMessage("The data directory for the database we restore to is discovered at the time of restore by default.")
	public static final String DATABASE_RESTORE_DATA_DIR_INTRO_MESSAGE = "Messages.UI.database-restore-data-dir-intro-message";;
    
	
	/**
	 * Stated for the backup wizard; it has no count and does not name the instance.
	 */
	@I18NMessage("At least one database must be selected for backup")
	public static final String AT_LEAST_ONE_DATABASE_MUST_BE_SELECTED_FOR_BACKUP = "Messages.UI.at-least-one-database-must-be-selected-for-backup"; 
	
	@I18NMessage("This wizard will guide you through the options available for a database backup.")
	public static final String THIS_WIZARD_WILL_GUIDE_YOU_THROUGH_THE_OPTIONS_AVAILABLE_FOR_A_DATABASE_BACKUP = "Messages.UI.this-wizard-will-guide-you-through-the-options-available-for-a-database-backup";
	
	/**
	 * Constant name and key differ: the key is database-backup-intro-authentication-message, so
	 * bundles list it under that shorter key rather than under the constant's wording.
	 */
	@I18NMessage("You must specify the authentication credentials to use to connect to the database instance.")
	public static final String YOU_MUST_SPECIFY_THE_AUTHENTICATION_CREDENTIALS_TO_USE_TO_CONNECT_TO_THE_DATABASE_INSTANCE = "Messages.UI.database-backup-intro-authentication-message";
	
	@I18NMessage("The user specified must have full administrator-level access to the database instance.")
	public static final String THE_USER_SPECIFIED_MUST_HAVE_FULL_ADMINISTRATOR_LEVEL_ACCESS_TO_THE_DATABASE_INSTANCE = "Messages.UI.the-user-specified-must-have-full-administrator-access-to-the-database-instance";
	
	/**
	 * Also stored under a short intro key, database-backup-intro-defaults-message, while the
	 * constant name spells out the sentence.
	 */
	@I18NMessage("By default, we'll use the agent's hostname to connect to at the specified port and backup all databases found.")
	public static final String BY_DEFAULT_WELL_USE_THE_AGENTS_HOSTNAME_TO_CONNECT_TO_AT_THE_SPECIFIED_PORT_AND_BACKUP_ALL_DATABASES_FOUND = "Messages.UI.database-backup-intro-defaults-message";
	
	@I18NMessage("You have two options for defining the hostname to connect to.")
	public static final String YOU_HAVE_TWO_OPTIONS_FOR_DEFINING_THE_HOSTNAME_TO_CONNECT_TO = "Messages.UI.you-have-two-options-for-defining-the-hostname-to-connect-to";
	
	@I18NMessage("By default, we'll use the agent's current hostname.")
	public static final String BY_DEFAULT_WELL_USE_THE_AGENTS_CURRENT_HOSTNAME_TO_CONNECT_TO = "Messages.UI.by-default-well-use-the-agents-current-hostname";

	@I18NMessage("You can also define a specific hostname or IP address to connect to.")
	public static final String YOU_CAN_ALSO_DEFINE_A_SPECIFIC_HOSTNAME_OR_IP_ADDRESS_TO_CONNECT_TO = "Messages.UI.you-can-also-define-a-specific-hostname-or-ip-address-to-connect-to";
	
	/**
	 * States that the port is required and defaults to the standard port, but the default number
	 * is not part of the text.
	 */
	@I18NMessage("The port number must be specified, but we set it to the database's standard port by default.")
	public static final String THE_PORT_NUMBER_MUST_BE_SPECIFIED_BUT_WE_SET_IT_TO_THE_DATABASES_STANDARD_PORT_BY_DEFAULT = "Messages.UI.the-port-number-must-be-defined-but-we-set-it-to-the-databases-standard-port-by-default";
	
	@I18NMessage("You can define a name for the database instance.")
	public static final String YOU_CAN_DEFINE_A_NAME_FOR_THE_DATABASE_INSTANCE = "Messages.UI.you-can-define-a-name-for-the-database-instance";
	
	/**
	 * Explains that the instance name is optional and only for display; the rule it describes is
	 * enforced elsewhere, if at all, not by this entry.
	 */
	@I18NMessage("This value is optional, and is only used to make it easy for users to identify the database instance.")
	public static final String THIS_VALUE_IS_OPTIONAL_AND_IS_ONLY_USED_TO_MAKE_IT_EASY_FOR_USERS_TO_IDENTIFY_THE_DATABASE_INSTANCE = "Messages.UI.this-value-is-optional-and-is-only-used-to-make-it-easy-for-users-to-identify-the-database-instance";
	
	@I18NMessage("You can pick one of two modes for selecting the databases to backup.")
	public static final String YOU_CAN_PICK_ONE_OF_TWO_MODES_FOR_SELECTING_THE_DATABASES_TO_BACKUP = "Messages.UI.you-can-pick-one-of-two-modes-for-selecting-the-databases-to-backup";
	
	@I18NMessage("By default, we backup all the databases found.")
	public static final String BY_DEFAULT_WE_BACKUP_ALL_THE_DATABASES_FOUND = "Messages.UI.by-default-we-backup-all-the-databases-found";
	
	@I18NMessage("You can also choose to specify only the databases you want backed up")
	public static final String YOU_CAN_ALSO_CHOOSE_TO_SPECIFY_ONLY_THE_DATABASES_YOU_WANT_BACKED_UP = "Messages.UI.you-can-also-choose-to-specify-only-the-databases-you-want-backed-up";
		
		
	/**
	 * The trailing dots in the default text are part of the string and should appear in
	 * translations as the locale prefers; the test result follows in the success and failure texts
	 * below.
	 */
	@I18NMessage("Testing database connection...")
	public static final String TESTING_DATABASE_CONNECTION = "Messages.UI.testing-database-connection";
	
	@I18NMessage("Successfully connected to database")
	public static final String SUCCESSFULLY_CONNECTED_TO_DATABASE = "Messages.UI.successfully-connected-to-database";
	
	@I18NMessage("Failed to connect to database")
	public static final String FAILED_TO_CONNECT_TO_DATABASE = "Messages.UI.failed-to-connect-to-database";
	
	@I18NMessage("This will attempt to connect to the database at the specified host and port using the provided authentication credentials and test your configuration.")
	public static final String THIS_WILL_ATTEMPT_TO_CONNECT_TO_THE_DATABASE = "Messages.UI.this-will-attempt-to-connect-to-the-database";
	
	/**
	 * FLUSH and LOCK are capitalised as statement names, so translators should leave them as
	 * written rather than translating them as ordinary words.
	 */
	@I18NMessage("You also have the option to check if the specified user can FLUSH and LOCK tables.")
	public static final String YOU_ALSO_HAVE_THE_OPTION_TO_CHECK_TO_MAKE_SURE_THE_SPECIFIED_USER_CAN_FLUSH_AND_LOCK_TABLES = "Messages.UI.you-also-have-the-option-to-check-if-the-specified-user-can-flush-and-lock-tables";
	
	@I18NMessage("You can also enable or disable the database instance.")
	public static final String YOU_CAN_ALSO_ENABLE_OR_DISABLE_THE_DATABASE_INSTANCE = "Messages.UI.you-can-also-enable-or-disable-the-database-instance";
	
	/**
	 * Explains what disabling keeps and what it stops: the configuration stays, backups of the
	 * instance do not run.
	 */
	@I18NMessage("A disabled instance retains its configuration, but will not be backed up when the policy executes.")
	public static final String A_DISABLED_INSTANCE_RETAINS_ITS_CONFIGURATION_BUT_WILL_NOT_BE_BACKED_UP_WHEN_THE_POLICY_EXECUTES = "Messages.UI.a-disabled-instance-retains-its-configuration-but-will-not-be-backed-up-when-the-policy-executes";	
	
	@I18NMessage("By default, we discover where the database stores its data files.")
	public static final String BY_DEFAULT_WE_DISCOVER_WHERE_THE_DATABASE_STORES_ITS_DATA_FILES = "Messages.UI.by-default-we-discover-where-the-database-stores-its-data-files";
	
	@I18NMessage("In some environments, the data directory is under a different path than the discovered path.")
	public static final String IN_SOME_ENVIRONMENTS_THE_DATA_DIRECTORY_IS_UNDER_A_DIFFERENT_PATH_THAN_THE_DISCOVERED_PATH = "Messages.UI.in-some-environments-the-data-directory-is-under-a-different-path-than-the-discovered-path";
	
	/**
	 * The key adds the word "directly" that the constant name lacks; bundles match on the key, so
	 * that is the spelling to look for.
	 */
	@I18NMessage("For these cases, you can specify the exact path to the database's data directory to compensate.")
	public static final String YOU_CAN_SPECIFY_THE_EXACT_PATH_TO_THE_DATABASES_DATA_DIRECTORY = "Messages.UI.you-can-directly-specify-the-exact-path-to-the-databases-data-directory";
	
	@I18NMessage("MySQL database driver not found")
	public static final String DB_WRAPPER_NOT_LOADED = "Messages.UI.db-wrapper-not-loaded";
	
	/**
	 * ''.jar'' prints as '.jar' with one quote on each side. A single quote on its own would open
	 * a quoted section in the pattern and be dropped from the output.
	 */
	@I18NMessage("The MySQL database driver should be a ''.jar'' file")
	public static final String DB_WRAPPER_FILE_NAME_ERROR= "Messages.UI.db-wrapper-file-name-error";
	
	@I18NMessage("The MySQL database driver was uploaded successfully")
	public static final String DB_WRAPPER_FILE_UPLOAD_SUCCESS = "Messages.UI.db-wrapper-file-upload-success";
	
	@I18NMessage("The file was uploaded but does not contain the MySQL JDBC database driver")
	public static final String DB_WRAPPER_FILE_INVALID_ERROR = "Messages.UI.db-wrapper-file-invalid-error";
	
	/**
	 * As with the disk safe tip, \\n\\n in source stores backslash-n characters, not line breaks.
	 * The text ends with "see:" and its link is kept under the key below.
	 */
	@I18NMessage("You need to install the MySQL database driver before adding a MySQL database instance.\\n\\nFor installation instructions see:")
	public static final String DB_WRAPPER_HELP_MSG = "Messages.UI.db-wrapper-help-msg";
	
	/**
	 * Another entry whose default text is a web address rather than a sentence, kept apart so the
	 * link can change per locale without touching the help sentence.
	 */
	@I18NMessage("http://wiki.vendor.example/x/3oCV")
	public static final String DB_WRAPPER_HELP_URL = "Messages.UI.db-wrapper-help-url";
	
	@I18NMessage("The database instance you have configured is on a device not currently selected for backup.")
	public static final String THE_DATABASE_INSTANCE_YOU_HAVE_CONFIGURED_IS_ON_A_DEVICE_NOT_CURRENTLY_SELECTED_FOR_BACKUP = "Messages.UI.the-database-instance-you-have-configured-is-on-a-device-not-currently-selected-for-backup";
	
	/**
	 * Middle part of a three-part confirmation: the instance is on an unselected device, this
	 * consequence, then the question below.
	 */
	@I18NMessage("You will be unable to restore this database instance without the data from the device.")
	public static final String YOU_WILL_BE_UNABLE_TO_RESTORE_THIS_DATABASE_INSTANCE_WITHOUT_THE_DATA_FROM_THE_DEVICE = "Messages.UI.you-will-be-unable-to-restore-this-database-instance-without-the-data-from-the-device";


	@I18NMessage("Do you still want to save this database instance?")
	public static final String DO_YOU_STILL_WANT_TO_SAVE_THIS_DATABASE_INSTANCE = "Messages.UI.do-you-still-want-to-save-this-database-instance";

	/**
	 * The default text ends with " - " including a trailing space, so whatever is placed after it
	 * follows the dash directly. A translation that drops the trailing space would join the two.
	 */
	@I18NMessage("Policy Publish Status - ")
	public static final String POLICY_PUBLISH_STATUS = "Messages.UI.policy-publish-status";

	/**
	 * {0} is the upper limit. With 100 it reads "Recovery point limit can not be greater than
	 * 100". The archive point text below takes its limit the same way.
	 */
	@I18NMessage("Recovery point limit can not be greater than {0}")
	public static final String RECOVERY_POINT_LIMIT_CAN_NOT_BE_GREATER_THAN = "Messages.UI.recovery-point-limit-can-not-be-greater-than";

	@I18NMessage("Archive point limit can not be greater than {0}")
	public static final String ARCHIVE_POINT_LIMIT_CAN_NOT_BE_GREATER_THAN = "Messages.UI.archive-point-limit-can-not-be-greater-than";

	/**
	 * {0} takes whatever describes the shortest allowed interval; with "15 minutes" it reads
	 * "Replication schedule cannot be more frequent than 15 minutes".
	 */
	@I18NMessage("Replication schedule cannot be more frequent than {0}")
	public static final String REPLICATION_SCHEDULE_CANNOT_BE_MORE_THAN = "Messages.UI.replication-schedule-cannot-be-more-than";
	
	@I18NMessage("Select a data protection policy to view details")
	public static final String SELECT_A_DATA_PROTECTION_POLICY_TO_VIEW_DETAILS = "Messages.UI.select-a-data-protection-policy-to-view-details";

	@I18NMessage("Invalid disk safe")
	public static final String INVALID_DISK_SAFE = "Errors.UI.invalid-disk-safe";

	/**
	 * The default text capitalises "Policy" and "Disk Safe", while the key stays lower-case and
	 * hyphenated. Key casing does not follow the text's casing.
	 */
	@I18NMessage("Another Policy is already associated with this Disk Safe")
	public static final String DISK_SAFE_ALREADY_ASSOCIATED = "Errors.UI.disk-safe-already-associated";

	@I18NMessage("Recovery point limit cannot be empty")
	public static final String RECOVERY_POINT_LIMIT_CANNOT_BE_EMPTY = "Errors.UI.recovery-point-limit-cannot-be-empty";

	@I18NMessage("Recovery point limit must be greater than zero")
	public static final String RECOVERY_POINT_LIMIT_MUST_BE_GREATER_THAN_ZERO = "Errors.UI.recovery-point-limit-must-be-greater-than-zero";

	@I18NMessage("Archive point limit must be greater than zero")
	public static final String ARCHIVE_POINT_LIMIT_MUST_BE_GREATER_THAN_ZERO = "Errors.UI.archive-point-limit-must-be-greater-than-zero";

	/**
	 * Like the disk safe selection texts, each names the state the selection lacked: disabled
	 * policies for enabling, enabled ones for disabling.
	 */
	@I18NMessage("No disabled policies were selected")
	public static final String NO_DISABLED_POLICIES_WERE_SELECTED = "Errors.UI.no-disabled-policies-were-selected";

	@I18NMessage("No enabled policies were selected")
	public static final String NO_ENABLED_POLICIES_WERE_SELECTED = "Errors.UI.no-enabled-policies-were-selected";

	/**
	 * {0} names the policy. With "Nightly" it reads "Successfully enabled policy Nightly". Enable,
	 * disable and delete each have a success and a failure text taking the same single argument.
	 */
	@I18NMessage("Successfully enabled policy {0}")
	public static final String SUCCESSFULLY_ENABLED_POLICY = "Errors.UI.successfully-enabled-policy";

	@I18NMessage("Successfully disabled policy {0}")
	public static final String SUCCESSFULLY_DISABLED_POLICY = "Errors.UI.successfully-disabled-policy";

	@I18NMessage("Successfully deleted policy {0}")
	public static final String SUCCESSFULLY_DELETED_POLICY = "Errors.UI.successfully-deleted-policy";

	@I18NMessage("Could not enable policy {0}")
	public static final String COULD_NOT_ENABLE_POLICY = "Errors.UI.could-not-enable-policy";

	@I18NMessage("Could not disable policy {0}")
	public static final String COULD_NOT_DISABLE_POLICY = "Errors.UI.could-not-disable-policy";

	@I18NMessage("Could not delete policy {0}")
	public static final String COULD_NOT_DELETE_POLICY = "Errors.UI.could-not-delete-policy";

	/**
	 * Disable and delete warnings state different outcomes: a disabled policy stops running, a
	 * deleted one is removed from the server.
	 */
	@I18NMessage("If you disable a policy it will no longer execute and data on your server will not be backed up")
	public static final String DISABLE_POLICY_WARNING = "Messages.UI.disable-policy-warning";

	@I18NMessage("Deleting a data protection policy will remove the policy from this CDP server.")
	public static final String DELETE_POLICY_WARNING = "Messages.UI.delete-policy-warning";

	@I18NMessage("Creating policy")
	public static final String CREATING_POLICY = "Messages.UI.creating-policy";

	/**
	 * {0} is the new policy's name. With "Nightly" it reads "Successfully created policy Nightly";
	 * the failure text below names nothing.
	 */
	@I18NMessage("Successfully created policy {0}")
	public static final String SUCCESSFULLY_CREATED_POLICY = "Messages.UI.successfully-created-policy";

	@I18NMessage("Could not create policy")
	public static final String COULD_NOT_CREATE_POLICY = "Messages.UI.could-not-create-policy";

	@I18NMessage("Could not edit policy")
	public static final String COULD_NOT_EDIT_POLICY = "Messages.UI.could-not-edit-policy";

	/**
	 * Hint text for an input that names open disk safes only. The constant name omits "open" but
	 * the key and the default text include it.
	 */
	@I18NMessage("Type the name of an open disk safe")
	public static final String TYPE_THE_NAME_OF_A_DISK_SAFE = "Messages.UI.type-the-name-of-an-open-disk-safe";

	@I18NMessage("Select a Disk Safe")
	public static final String SELECT_A_DISK_SAFE = "Messages.UI.select-a-disk-safe";

	@I18NMessage("You must choose a frequency type")
	public static final String YOU_MUST_CHOOSE_A_FREQUENCY_TYPE = "Messages.UI.you-must-choose-a-frequency-type";

	/**
	 * These four per-unit schedule rules (hour, day of week, day of month, month) have close twins
	 * under Errors.UI near the end with different wording. The two sets are independent keys and
	 * translate separately.
	 */
	@I18NMessage("You must choose at least one hour of the day")
	public static final String YOU_MUST_CHOOSE_AT_LEAST_ONE_HOUR_OF_THE_DAY = "Messages.UI.you-must-choose-at-least-one-hour-of-the-day";

	@I18NMessage("You must choose at least one day of the week ")
	public static final String YOU_MUST_CHOOSE_AT_LEAST_ONE_DAY_OF_THE_WEEK = "Messages.UI.you-must-choose-at-least-one-day-of-the-week";

	@I18NMessage("You must choose at least one day of the month")
	public static final String YOU_MUST_CHOOSE_AT_LEAST_ONE_DAY_OF_THE_MONTH = "Messages.UI.you-must-choose-at-least-one-day-of-the-month";

	@I18NMessage("You must choose at least one month of the year")
	public static final String YOU_MUST_CHOOSE_AT_LEAST_ONE_MONTH_OF_THE_YEAR = "Messages.UI.you-must-choose-at-least-one-month-of-the-year";

	@I18NMessage("Deleting Policy")
	public static final String DELETING_POLICY = "Messages.UI.deleting-policy";

	@I18NMessage("Scheduling task")
	public static final String SCHEDULING_TASK = "Messages.UI.scheduling-task";

	/**
	 * Quotes the task name. With "Nightly" it reads Successfully scheduled task 'Nightly'. The
	 * plural form below takes no argument.
	 */
	@I18NMessage("Successfully scheduled task ''{0}''")
	public static final String SUCCESSFULLY_SCHEDULED_TASK = "Messages.UI.successfully-scheduled-task";

	@I18NMessage("Successfully scheduled tasks")
	public static final String SUCCESSFULLY_SCHEDULED_TASKS = "Messages.UI.successfully-scheduled-tasks";

	/**
	 * Two arguments, kind then name. With "merge" and "Nightly" it reads Successfully scheduled
	 * the merge task 'Nightly'. Reversing them would put the name where the kind belongs.
	 */
	@I18NMessage("Successfully scheduled the {0} task ''{1}''")
	public static final String SUCCESSFULLY_SCHEDULED_TASK_TYPE = "Messages.UI.successfully-scheduled-task-type";

	/**
	 * {0} names the task in each of these three scheduling failures, which distinguish an
	 * already-running task, a refused duplicate and a persistence error.
	 */
	@I18NMessage("Unable to schedule task {0}, task is already running")
	public static final String UNABLE_TO_SCHEDULE_TASK = "Messages.UI.unable-to-schedule-task";

	@I18NMessage("Task already running, schedule failure task {0}")
	public static final String FAILED_TO_SCHEDULE_DUP_TASK = "Messages.UI.task-already-running-failed-to-schedule-task";

	@I18NMessage("Persistence error, schedule failure task {0}")
	public static final String PERSISTENCE_ERROR_FAILED_TO_SCHEDULE_TASK = "Messages.UI.persistence-error-failed-to-schedule-task";

	/**
	 * File browsing failures split by scope: the root file system here, a single file list below.
	 */
	@I18NMessage("Could not retrieve root file system from agent")
	public static final String COULD_NOT_RETRIEVE_ROOT_FILE_SYSTEM_FROM_AGENT = "Messages.UI.could-not-retrieve-root-file-system-from-agent";

	@I18NMessage("Could not retrieve file list from agent")
	public static final String COULD_NOT_RETRIEVE_FILE_LIST_FROM_AGENT = "Messages.UI.could-not-retrieve-file-list-from-agent";

	@I18NMessage("Could not retrieve devices from disk safe")
	public static final String COULD_NOT_RETRIEVE_DEVICES_FROM_DISK_SAFE = "Messages.UI.could-not-remove-devices-from-disk-safe";

	@I18NMessage("Pattern cannot be empty")
	public static final String PATTERN_CANNOT_BE_EMPTY = "Messages.UI.pattern-cannot-be-empty";

	@I18NMessage("Loading filesystem from agent")
	public static final String LOADING_FILESYSTEM_FROM_AGENT = "Messages.UI.loading-filesystem-from-agent";

	@I18NMessage("No policies were selected")
	public static final String NO_POLICIES_WERE_SELECTED = "Messages.UI.no-policies-were-selected";

	/**
	 * Quotes the policy name. With "Nightly" it reads Saving changes to policy 'Nightly'.
	 * COULD_NOT_SAVE_CHANGES_TO_POLICY below takes the same argument without quotes.
	 */
	@I18NMessage("Saving changes to policy ''{0}''")
	public static final String SAVING_CHANGES_TO_POLICY = "Messages.UI.saving-changes-to-policy";

	@I18NMessage("Editing policies")
	public static final String EDITING_POLICIES = "Messages.UI.editing-policies";

	@I18NMessage("Could not save changes to policy {0}")
	public static final String COULD_NOT_SAVE_CHANGES_TO_POLICY = "Messages.UI.could-not-save-changes-to-policy";

	/**
	 * {0} names the policy whose archive schedules could not be changed.
	 */
	@I18NMessage("Could not modify archive schedules on policy {0}")
	public static final String COULD_NOT_MODIFY_ARCHIVE_SCHEDULES_ON_POLICY = "Messages.UI.could-not-modify-archive-schedules-on-policy";

	/**
	 * A one-word label kept as a key so it translates like any other text.
	 */
	@I18NMessage("Note")
	public static final String NOTE = "Messages.UI.note";

	/**
	 * In the Java literal each pair of backslashes becomes one, so the four backslashes in source
	 * leave two in the stored text.
	 */
	@I18NMessage("Advanced exclude patterns must reference a device in the disk safe, and begin with an absolute path, e.g. 'C:\\\\*.txt' or '/*.log'")
	public static final String ADVANCED_EXCLUDES_MUST_REFERENCE_DISKSAFE = "Messages.UI.advanced-excludes-must-reference-disksafe";

	@I18NMessage("MySQL database add-on is not enabled for selected agent")
	public static final String DATABASE_ADDON_IS_NOT_ENABLED_FOR_SELECTED_AGENT = "Messages.UI.database-addon-is-not-enabled-for-selected-agent";

	/**
	 * Longer form of the add-on text above, adding what happens to instances on that policy; both
	 * are separate keys.
	 */
	@I18NMessage("MySQL database add-on not enabled on agent. Database instances associated with this policy will not be protected.")
	public static final String MYSQL_DATABASE_ADDON_NOT_ENABLED_ON_THE_AGENT_DATABASE_INSTANCE_WITH_THIS_POLICY_WILL_NOT_BE_PROTECTED = "Messages.UI.mysql-database-add-on-not-enabled-on-agent-database-instances-associated-with-this-policy-will-not-be-protected";

	@I18NMessage("Please select an agent before trying to edit databases")
	public static final String PLEASE_SELECT_AN_AGENT_BEFORE_TRYING_TO_EDIT_DATABASES = "Messages.UI.please-select-an-agent-before-trying-to-edit-databases";

	/**
	 * These "Please select a disk safe before trying to ..." texts each name the editor being
	 * blocked: excludes, data retention, databases, archiving and control panels. Each has its own
	 * key and none name the disk safe.
	 */
	@I18NMessage("Please select a disk safe before trying to edit excludes")
	public static final String PLEASE_SELECT_A_DISK_SAFE_BEFORE_TRYING_TO_EDIT_EXCLUDES = "Messages.UI.please-select-a-disk-safe-before-trying-to-edit-excludes";

	@I18NMessage("Please select a disk safe before trying to edit data retention values")
	public static final String PLEASE_SELECT_A_DISK_SAFE_BEFORE_TRYING_TO_EDIT_DATA_RETENTION_VALUES = "Messages.UI.please-select-a-disk-safe-before-trying-to-edit-data-retention-values";

	@I18NMessage("Please select a disk safe before trying to edit databases")
	public static final String PLEASE_SELECT_A_DISK_SAFE_BEFORE_TRYING_TO_EDIT_DATABASES = "Messages.UI.please-select-a-disk-safe-before-trying-to-edit-databases";

	@I18NMessage("Please select a disk safe before trying add archiving schedule")
	public static final String PLEASE_SELECT_A_DISK_SAFE_BEFORE_TRYING_TO_ADD_ARCHIVING_SCHEDULE = "Messages.UI.please-select-a-disk-safe-before-trying-to-add-archiving-schedule";

	@I18NMessage("The policy you were viewing has been removed")
	public static final String THE_POLICY_YOU_WERE_VIEWING_HAS_BEEN_REMOVED = "Messages.UI.the-policy-you-were-viewing-has-been-removed";

	/**
	 * Polling texts come as progress and failure pairs, first for the list of databases, then for
	 * database details.
	 */
	@I18NMessage("Polling instance for databases")
	public static final String POLLING_INSTANCE_FOR_DATABASES = "Messages.UI.polling-instance-for-databases";

	@I18NMessage("Failed to poll instance for databases")
	public static final String FAILED_TO_POLL_INSTANCE_FOR_DATABASES = "Messages.UI.failed-to-poll-instance-for-databases";

	@I18NMessage("Polling instance for database details")
	public static final String POLLING_INSTANCE_FOR_DATABASE_DETAILS = "Messages.UI.polling-instance-for-database-details";

	@I18NMessage("Failed to poll instance for database details")
	public static final String FAILED_TO_POLL_INSTANCE_FOR_DATABASE_DETAILS = "Messages.UI.failed-to-poll-instance-for-database-details";

	@I18NMessage("Please select a disk safe before trying to edit control panels")
	public static final String PLEASE_SELECT_A_DISK_SAFE_BEFORE_TRYING_TO_EDIT_CONTROL_PANELS = "Messages.UI.please-select-a-disk-safe-before-trying-to-edit-control-panels";

	/**
	 * These five sentences each describe one reason a policy is not healthy. The Labels.UI
	 * summaries right after them give the overall state across policies.
	 */
	@I18NMessage("Policy has run but currently has no completed recovery points in its disk safe")
	public static final String POLICY_HAS_RUN_BUT_CURRENTLY_HAS_NO_COMPLETED_RECOVERY_POINTS_IN_ITS_DISK_SAFE = "Messages.UI.policy-has-run-but-currently-has-no-completed-recovery-points-in-its-disk-safe";

	@I18NMessage("Policy did not complete the last time it ran")
	public static final String POLICY_DID_NOT_COMPLETE_THE_LAST_TIME_IT_RAN = "Messages.UI.policy-did-not-complete-the-last-time-it-ran";

	@I18NMessage("One or more devices failed last time the policy ran")
	public static final String ONE_OR_MORE_DEVICES_FAILED_LAST_TIME_THE_POLICY_RAN = "Messages.UI.one-or-more-devices-failed-last-time-the-policy-ran";

	@I18NMessage("Policy last completed with alerts")
	public static final String POLICY_LAST_COMPLETED_WITH_ALERTS = "Messages.UI.policy-last-completed-with-alerts";

	@I18NMessage("One or more devices in the policy's disk safe have no completed recovery points")
	public static final String ONE_OR_MORE_DEVICES_IN_THE_POLICYS_DISK_SAFE_HAVE_NO_COMPLETED_RECOVERY_POINTS = "Messages.UI.one-or-more-devices-in-the-policys-disk-safe-have-no-completed-recovery-points";

	/**
	 * Summary labels under Labels.UI rather than Messages.UI, in three levels from worst to best:
	 * not OK, alerts, OK.
	 */
	@I18NMessage("Some policies are not OK")
	public static final String SOME_POLICIES_ARE_NOT_OK = "Labels.UI.some-policies-are-not-ok";

	@I18NMessage("Some policies have alerts")
	public static final String SOME_POLICIES_HAVE_ALERTS = "Labels.UI.some-policies-have-alerts";

	@I18NMessage("Policies are OK")
	public static final String POLICIES_ARE_OK = "Labels.UI.policies-are-ok";

	/**
	 * Three feature-not-enabled texts and one invalid-settings text for a volume; none name the
	 * volume.
	 */
	@I18NMessage("File excludes are not enabled for this volume")
	public static final String FILE_EXCLUDES_ARE_NOT_ENABLED_FOR_THIS_VOLUME = "Messages.UI.file-excludes-are-not-enabled-for-this-volume";

	@I18NMessage("Archiving is not enabled for this volume")
	public static final String ARCHIVING_IS_NOT_ENABLED_FOR_THIS_VOLUME = "Messages.UI.archiving-is-not-enabled-for-this-volume";

	@I18NMessage("Control Panels are not enabled for this volume")
	public static final String CONTROL_PANELS_ARE_NOT_ENABLED_FOR_THIS_VOLUME = "Messages.UI.control-panels-are-not-enabled-for-this-volume";

	@I18NMessage("Invalid data retention settings for this volume")
	public static final String INVALID_DATA_RETENTION_SETTINGS_FOR_THIS_VOLUME = "Messages.UI.invalid-data-retention-settings-for-this-volume";

	@I18NMessage("Bulk Edit Results")
	public static final String BULK_EDIT_RESULTS = "Messages.UI.bulk-edit-results";

	/**
	 * {0} names the item whose task schedule could not be read.
	 */
	@I18NMessage("Failed to get Task Schedule for {0}")
	public static final String FAILED_TO_GET_TASK_SCHEDULE = "Messages.UI.failed-to-get-task-schedule";

	@I18NMessage("Are you sure you want to delete Policy ''{0}''?")
	public static final String ARE_YOU_SURE_YOU_WANT_TO_DELETE_POLICY = "Messages.UI.are-you-sure-you-want-to-delete-policy";

	@I18NMessage("Select a task to view details")
	public static final String SELECT_A_TASK_TO_VIEW_DETAILS = "Messages.UI.select-a-task-to-view-details";

	/**
	 * Cancel and delete each have a confirmation, a progress text and an outcome; the
	 * confirmations take no argument.
	 */
	@I18NMessage("Are you sure you want to cancel this task?")
	public static final String CONFIRM_CANCEL_TASK = "Messages.UI.confirm-cancel-task";

	@I18NMessage("Are you sure you want to delete this task?")
	public static final String CONFIRM_DELETE_TASK = "Messages.UI.confirm-delete-task";

	@I18NMessage("Canceling task")
	public static final String CANCELING_TASK = "Messages.UI.canceling-task";

	@I18NMessage("Deleting task")
	public static final String DELETING_TASK = "Messages.UI.deleting-task";

	/**
	 * {0} is the task. With "Merge 12" it reads "Task Merge 12 canceled, it may take several
	 * minutes to end". SUCCESSFULLY_CANCELED_TASK below reports the end, and the two "already"
	 * texts cover repeated or late cancels.
	 */
	@I18NMessage("Task {0} canceled, it may take several minutes to end")
	public static final String TASK_CANCELED_STILL_RUNNING = "Messages.UI.task-canceled-still-running";

	@I18NMessage("Failed to delete task")
	public static final String FAILED_TO_DELETE_TASK = "Messages.UI.failed-to-delete-task";

	@I18NMessage("Task {0} ended")
	public static final String SUCCESSFULLY_CANCELED_TASK = "Messages.UI.successfully-canceled-task";

	@I18NMessage("Task {0} has already been interrupted. Please wait for it to stop.")
	public static final String TASK_ALREADY_INTERRUPTED = "Messages.UI.task-already-interrupted";

	@I18NMessage("Task {0} is no longer running.")
	public static final String TASK_ALREADY_STOPPED = "Messages.UI.task-already-stopped";

	/**
	 * The pattern has no choice branch, so the number is inserted as given: with 3 this key reads
	 * "This task has 3 Alerts!". The singular wording lives under the separate key below, so a
	 * count of 1 needs that key.
	 */
	@I18NMessage("This task has {0} Alerts!")
	public static final String TASK_HAS_ALERTS_MESSAGE = "Messages.UI.task-has-alerts";

	@I18NMessage("This task has {0} Alert!")
	public static final String TASK_HAS_ALERT_MESSAGE = "Messages.UI.task-has-alert";

	/**
	 * Two near-identical task type rules, "add" here and "select" below, under separate keys.
	 */
	@I18NMessage("You must add at least one task type.")
	public static final String TASK_TYPE_REQUIRE_ONE = "Messages.UI.task-type-require-one";

	@I18NMessage("You must select at least one task type")
	public static final String YOU_MUST_SELECT_AT_LEAST_ONE_TASK_TYPE = "Messages.UI.you-must-select-at-least-one-task-type";

	/**
	 * Report filter rules; each names one filter that must not be left empty, and none take
	 * arguments.
	 */
	@I18NMessage("You must select a report owner")
	public static final String YOU_MUST_SELECT_A_REPORT_OWNER = "Messages.UI.you-must-select-a-report-owner";

	@I18NMessage("You must select at least one task state")
	public static final String YOU_MUST_SELECT_AT_LEAST_ONE_TASK_STATE = "Messages.UI.you-must-select-at-least-one-task-state";

	@I18NMessage("You must select at least one agent")
	public static final String YOU_MUST_SELECT_AT_LEAST_ONE_AGENT = "Messages.UI.you-must-select-at-least-one-agent";

	@I18NMessage("There are no agents associated with report owner")
	public static final String THERE_ARE_NO_AGENTS_ASSOCIATED_WITH_REPORT_OWNER = "Messages.UI.there-are-no-agents-associated-with-report-owner";

	@I18NMessage("You must select at least one message level")
	public static final String YOU_MUST_SELECT_AT_LEAST_ONE_MESSAGE_LEVEL = "Messages.UI.you-must-select-at-least-one-message-level";

	@I18NMessage("Return address can not be empty")
	public static final String RETURN_ADDRESS_CAN_NOT_EMPTY = "Messages.UI.return-address-can-not-be-empty";

	/**
	 * Differs from the text above by naming the default address as the missing value; both take no
	 * argument.
	 */
	@I18NMessage("Default return address empty. Return address is required")
	public static final String DEFAULT_RETURN_ADDRESS_EMPTY = "Messages.UI.default-return-address-empty";

	/**
	 * These two explain where an exclude came from: a browser selection or the advanced interface.
	 */
	@I18NMessage("This exclude was compiled from a selection in the file and folder excludes browser")
	public static final String EXCLUDE_WAS_SELECTED = "Messages.UI.exclude-was-selected";

	@I18NMessage("This exclude was defined in the advanced excludes interface")
	public static final String EXCLUDE_WAS_DEFINED = "Messages.UI.exclude-was-defined";

	/**
	 * Failure texts for the parts of a task's details: restored files, log messages and the
	 * details themselves.
	 */
	@I18NMessage("Could not load restored files for task")
	public static final String COULD_NOT_LOAD_RESTORED_FILES_FOR_TASK = "Messages.UI.could-not-load-restored-files-for-task";

	@I18NMessage("Could not load log messages for task")
	public static final String COULD_NOT_LOAD_LOG_MESSAGES_FOR_TASK = "Messages.UI.could-not-load-log-messages-for-task";

	@I18NMessage("Could not load details for task")
	public static final String COULD_NOT_LOAD_DETAILS_FOR_TASK = "Messages.UI.could-not-load-details-for-task";
	
	@I18NMessage("NOTE: Select a device to view more details below")
	public static final String SELECT_A_DEVICE_TO_VIEW_MORE_DETAILS_BELOW = "Messages.UI.select-a-device-to-view-more-details-below";

	/**
	 * Loading texts for lists; the trailing dots are part of the default text.
	 */
	@I18NMessage("Loading Task List...")
	public static final String LOADING_TASK_LIST = "Messages.UI.loading-task-list";
	
	@I18NMessage("Loading Restored Files List...")
	public static final String LOADING_RESTORED_FILES_LIST = "Messages.UI.loading-restored-files-list";
	
	@I18NMessage("Loading Log Message List...")
	public static final String LOADING_LOG_MESSAGE_LIST = "Messages.UI.loading-log-message-list";
	
	/**
	 * From here to the file restore texts, keys use the Labels.UI prefix and read as short status
	 * phrases for a task; each is one state with no argument.
	 */
	@I18NMessage("Task was cancelled")
	public static final String TASK_WAS_CANCELLED = "Labels.UI.task-was-cancelled";
	
	@I18NMessage("Duplicate task did not run")
	public static final String DUPLICATE_TASK_DID_NOT_RUN = "Labels.UI.duplicate-task-did-not-run";
	
	@I18NMessage("Task did not complete")
	public static final String TASK_DID_NOT_COMPLETE = "Labels.UI.task-did-not-complete";
	
	@I18NMessage("Task waiting in queue")
	public static final String TASK_WAITING_IN_QUEUE = "Labels.UI.task-waiting-in-queue";
	
	@I18NMessage("Task is now running")
	public static final String TASK_IS_RUNNING = "Labels.UI.task-is-now-running";
	
	@I18NMessage("Policy completed successfully")
	public static final String POLICY_COMPLETED_SUCCESSFULLY = "Labels.UI.policy-completed-successfully";
	
	@I18NMessage("Policy completed with alerts")
	public static final String POLICY_COMPLETED_WITH_ALERTS = "Labels.UI.policy-completed-with-alerts";
	
	@I18NMessage("One or more devices failed")
	public static final String POLICY_DEVICES_FAILED = "Labels.UI.policy-devices-failed";
	
	@I18NMessage("One or more files failed to restore")
	public static final String FILE_RESTORE_FILES_FAILED = "Labels.UI.file-restore-files-failed";
	
	@I18NMessage("File restore completed with alerts")
	public static final String FILE_RESTORE_COMPLETED_WITH_ALERTS = "Labels.UI.file-restore-completed-with-alerts";
	
	@I18NMessage("File restore completed successfully")
	public static final String FILE_RESTORE_COMPLETED_SUCCESSFULLY = "Labels.UI.file-restore-completed-successfully";


    /**
     * Declared as plain public String without static or final. Interface fields are implicitly
     * static and final, so this and every field below are constants exactly like the ones above.
     */
    @I18NMessage("You have several options you can set when performing the Bare Metal Restore:")
    public String YOU_HAVE_SEVERAL_OPTIONS_YOU_CAN_SET_WHEN_PERFORMING_THE_BARE_METAL_RESTORE = "Messages.UI.you-have-several-options-you-can-set-when-performing-the-bare-metal-restore";

    /**
     * Each bare-metal restore option is a separate sentence under its own key: reboot, filesystem
     * check, swap rebuild and resize.
     */
    @I18NMessage("Reboot the target host after the restore is performed")
    public String REBOOT_THE_TARGET_HOST_AFTER_THE_RESTORE_IS_PERFORMED = "Messages.UI.reboot-the-target-host-after-the-restore-is-performed";

    @I18NMessage("Check the filesystems after the restore is performed")
    public String CHECK_THE_FILESYSTEMS_AFTER_THE_RESTORE_IS_PERFORMED = "Messages.UI.check-the-filesystems-after-the-restore-is-performed";

    @I18NMessage("Rebuild the swap partitions on the target host")
    public String REBUILD_THE_SWAP_PARTITIONS_ON_THE_TARGET_HOST = "Messages.UI.rebuild-the-swap-partitions-on-the-target-host";

    @I18NMessage("Resize the filesystems after the restore is performed")
    public String RESIZE_THE_FILESYSTEMS_AFTER_THE_RESTORE_IS_PERFORMED = "Messages.UI.resize-the-filesystems-after-the-restore-is-performed";

    /**
     * Two quoted device names, source first. With "sda" and "sdb" it reads Restoring partition
     * tables from device 'sda' to device 'sdb'. Reversing the arguments would state the opposite
     * direction.
     */
    @I18NMessage("Restoring partition tables from device ''{0}'' to device ''{1}''")
    public String RESTORING_PARTITION_TABLES_FROM_DEVICE_TO_DEVICE = "Messages.UI.restoring-partition-tables-from-device-to-device";

    @I18NMessage("Partition table restore was unsuccessful")
    public String PARTITION_TABLE_RESTORE_WAS_UNSUCCESSFUL = "Messages.UI.partition-table-restore-was-unsuccessful";

    @I18NMessage("Successfully restored partition tables")
    public String SUCCESSFULLY_RESTORED_PARTITION_TABLES = "Messages.UI.successfully-restored-partition-tables";

    /**
     * Covers a selection that has been made but not yet restored; it names no table.
     */
    @I18NMessage("You have not restored the currently selected partition tables")
    public String YOU_HAVE_NOT_RESTORED_THE_CURRENTLY_SELECTED_PARTITION_TABLES = "Messages.UI.you-have-not-restored-the-currently-selected-partition-tables";

    @I18NMessage("The selected target disk does not have enough capacity for the partition layout")
    public String THE_SELECTED_TARGET_DISK_DOES_NOT_HAVE_ENOUGH_CAPACITY_FOR_THE_PARTITION_LAYOUT = "Messages.UI.the-selected-target-disk-does-not-have-enough-capacity-for-the-partition-layout";

    /**
     * Capacity texts differ only in what must fit: partition layout, filesystem data, RAID member,
     * physical volume or swap device. Each is its own key.
     */
    @I18NMessage("The selected target device does not have enough capacity for the filesystem data")
    public String THE_SELECTED_TARGET_DEVICE_DOES_NOT_HAVE_ENOUGH_CAPACITY_FOR_THE_FILESYSTEM_DATA = "Messages.UI.the-selected-target-device-does-not-have-enough-capacity-for-the-filesystem-data";

    @I18NMessage("The selected target device does not have enough capacity for the RAID member")
    public String THE_SELECTED_TARGET_DEVICE_DOES_NOT_HAVE_ENOUGH_CAPACITY_FOR_THE_RAID_MEMBER = "Messages.UI.the-selected-target-device-does-not-have-enough-capacity-for-the-raid-member";

    @I18NMessage("The selected target device does not have enough capacity for the physical volume")
    public String THE_SELECTED_TARGET_DEVICE_DOES_NOT_HAVE_ENOUGH_CAPACITY_FOR_THE_PHYSICAL_VOLUME = "Messages.UI.the-selected-target-device-does-not-have-enough-capacity-for-the-physical-volume";

    @I18NMessage("The selected target device does not have enough capacity for the swap device")
    public String THE_SELECTED_TARGET_DEVICE_DOES_NOT_HAVE_ENOUGH_CAPACITY_FOR_THE_SWAP_DEVICE = "Messages.UI.the-selected-target-device-does-not-have-enough-capacity-for-the-swap-device";

    @I18NMessage("Failed to load partition table entries from disk safe")
    public String FAILED_TO_LOAD_PARTITION_TABLE_ENTRIES_FROM_DISK_SAFE = "Messages.UI.failed-to-load-partition-table-entries-from-disk-safe";

    /**
     * Opens the storage-configuration choice; the next two texts describe what that configuration
     * covers on each platform.
     */
    @I18NMessage("When performing a bare-metal restore you can use the existing storage configuration on the target host or restore the storage configuration available in your recovery point.")
    public String BMR_RESTORE_CONFIG_MESSAGE_LINE_1 = "Messages.UI.bmr-restore-config-message-line-1";

    @I18NMessage("Windows storage configuration includes your partition tables and master boot records.")
    public String WINDOWS_STORAGE_CONFIGURATION_INCLUDES_YOUR_PARTITION_TABLES_AND_MASTER_BOOT_RECORDS = "Messages.UI.windows-storage-configuration-includes-your-partition-tables-and-master-boot-records";

    /**
     * The default text ends with a colon and a trailing space, so the items listed after it follow
     * directly on the same line.
     */
    @I18NMessage("Linux storage configuration may include one or more of the following: ")
    public String LINUX_STORAGE_CONFIGURATION_MAY_INCLUDE_ONE_OR_MORE_OF_THE_FOLLOWING = "Messages.UI.linux-storage-configuration-may-include-one-or-more-of-the-following";

    /**
     * Ends with a colon; the text directly below is worded to stand as that reason.
     */
    @I18NMessage("You cannot restore the storage configuration because of the following reason:")
    public String YOU_CANNOT_RESTORE_THE_STORAGE_CONFIGURATION_BECAUSE_OF_THE_FOLLOWING_REASON = "Messages.UI.you-cannot-restore-the-storage-configuration-because-of-the-following-reason";

    @I18NMessage("The selected recovery point does not contain any storage configuration data.")
    public String THE_SELECTED_RECOVERY_POINT_DOES_NOT_CONTAIN_ANY_STORAGE_CONFIGURATION_DATA = "Messages.UI.the-selected-recovery-point-does-not-contain-any-storage-configuration-data";

    /**
     * RAID restore rules run in order: select devices, map them, restore them before proceeding.
     * Each step has its own key.
     */
    @I18NMessage("You must select at least one software RAID device to restore.")
    public String YOU_MUST_SELECT_AT_LEAST_ONE_SOFTWARE_RAID_DEVICE_TO_RESTORE = "Messages.UI.you-must-select-at-least-one-software-raid-device-to-restore";

    @I18NMessage("You must map all of the selected software RAID devices.")
    public String YOU_MUST_MAP_ALL_OF_THE_SELECTED_SOFTWARE_RAID_DEVICES = "Messages.UI.you-must-map-all-of-the-selected-software-raid-devices";

    @I18NMessage("You must restore the software RAID devices before proceeding.")
    public String YOU_MUST_RESTORE_THE_SOFTWARE_RAID_DEVICES_BEFORE_PROCEEDING = "Messages.UI.you-must-restore-the-software-raid-devices-before-proceeding";

    @I18NMessage("You cannot restore software RAID devices because of the following reason:")
    public String YOU_CANNOT_RESTORE_SOFTWARE_RAID_DEVICES_BECAUSE_OF_THE_FOLLOWING_REASON = "Messages.UI.you-cannot-restore-software-raid-devices-because-of-the-following-reason";

    @I18NMessage("The selected recovery point does not contain any software RAID devices")
    public String THE_SELECTED_RECOVERY_POINT_DOES_NOT_CONTAIN_ANY_SOFTWARE_RAID_DEVICES = "Messages.UI.the-selected-recovery-point-does-not-contain-any-software-raid-devices";

    @I18NMessage("The selected device is mapped multiple times")
    public String THE_SELECTED_DEVICE_IS_MAPPED_MULTIPLE_TIMES = "Messages.UI.the-selected-device-is-mapped-multiple-times";

    /**
     * Quotes the array name. With "md0" it reads Restoring software RAID array 'md0'.
     */
    @I18NMessage("Restoring software RAID array ''{0}''")
    public String RESTORING_SOFTWARE_RAID_ARRAY = "Messages.UI.restoring-software-raid-array";

    @I18NMessage("Software RAID restore was unsuccessful")
    public String SOFTWARE_RAID_RESTORE_WAS_UNSUCCESSFUL = "Messages.UI.software-raid-restore-was-unsuccessful";

    @I18NMessage("Successfully restored software RAID devices")
    public String SUCCESSFULLY_RESTORED_SOFTWARE_RAID_DEVICES = "Messages.UI.successfully-restore-software-raid-devices";

    @I18NMessage("You must select at least one LVM volume group to restore.")
    public String YOU_MUST_SELECT_AT_LEAST_ONE_LVM_VOLUME_GROUP_TO_RESTORE = "Messages.UI.you-must-select-at-least-one-lvm-volume-group-device-to-restore";

    @I18NMessage("You must map all of the selected LVM volume groups.")
    public String YOU_MUST_MAP_ALL_OF_THE_SELECTED_LVM_VOLUME_GROUPS = "Messages.UI.you-must-map-all-of-the-selected-lvm-volume-groups";

    /**
     * LVM texts follow the same select, map, restore pattern as the RAID texts above.
     */
    @I18NMessage("You must restore the LVM volume groups before proceeding.")
    public String YOU_MUST_RESTORE_THE_LVM_VOLUME_GROUPS_BEFORE_PROCEEDING = "Messages.UI.you-must-restore-the-lvm-volume-groups-before-proceeding";

    @I18NMessage("You cannot restore LVM volume groups because of the following reason:")
    public String YOU_CANNOT_RESTORE_LVM_VOLUME_GROUPS_BECAUSE_OF_THE_FOLLOWING_REASON = "Messages.UI.you-cannot-restore-lvm-volume-groups-because-of-the-following-reason";

    @I18NMessage("The selected recovery point does not contain any LVM volume groups")
    public String THE_SELECTED_RECOVERY_POINT_DOES_NOT_CONTAIN_ANY_LVM_VOLUME_GROUPS = "Messages.UI.the-selected-recovery-point-does-not-contain-any-lvm-volume-groups";

    /**
     * Quotes the volume group name. With "vg0" it reads Restoring LVM volume group 'vg0'.
     */
    @I18NMessage("Restoring LVM volume group ''{0}''")
    public String RESTORING_LVM_VOLUME_GROUP = "Messages.UI.restoring-lvm-volume-group";

    @I18NMessage("LVM volume group restore was unsuccessful")
    public String LVM_VOLUME_GROUP_RESTORE_WAS_UNSUCCESSFUL = "Messages.UI.lvm-volume-group-restore-was-unsuccessful";

    @I18NMessage("Successfully restored LVM volume groups")
    public String SUCCESSFULLY_RESTORED_LVM_VOLUME_GROUPS = "Messages.UI.successfully-restored-lvm-volume-groups";

    /**
     * Swap texts follow the select and map rules of the RAID and LVM texts, without a separate
     * restore step.
     */
    @I18NMessage("You must select at least one swap device to restore")
    public String YOU_MUST_SELECT_AT_LEAST_ONE_SWAP_DEVICE_TO_RESTORE = "Messages.UI.you-must-select-at-least-one-swap-device-to-restore";

    @I18NMessage("You must map all of the selected swap devices")
    public String YOU_MUST_MAP_ALL_OF_THE_SELECTED_SWAP_DEVICES = "Messages.UI.you-must-map-all-of-the-selected-swap-devices";

    /**
     * System-partition and system-disk variants differ only in the example paths and the wording
     * for each platform.
     */
    @I18NMessage("If you are restoring your system partition (e.g. /, /boot, /bin /lib, etc) please ensure your physical or virtual machine is booted from one of the available CDP disaster recovery media.")
    public String IF_YOU_ARE_RESTORING_YOUR_SYSTEM_PARTITION = "Messages.UI.if-you-are-restoring-your-system-partition";

    @I18NMessage("If you are restoring your system disk (e.g. C:) please ensure your physical or virtual machine is booted from one of the available CDP disaster recovery media.")
    public String IF_YOU_ARE_RESTORING_YOUR_SYSTEM_DISK = "Messages.UI.if-you-are-restoring-your-system-disk";

    /**
     * Two arguments, a name and a version in that order. With "A" and "B" it reads "Disaster
     * recovery media compatible with A version B is available here:".
     */
    @I18NMessage("Disaster recovery media compatible with {0} version {1} is available here:")
    public String DISASTER_RECOVERY_MEDIA_COMPATIBLE_WITH_X_VERSION_Y_IS_AVAILABLE_HERE = "Messages.UI.disaster-recovery-media-compatible-with-x-version-y-is-available-here";

    @I18NMessage("Images for building a PXE (network) Boot Recovery Using DHCP and TFTP can be found here:")
    public String IMAGES_FOR_BUILDING_A_PXE_BOOT_RECOVERY = "Messages.UI.images-for-building-a-pxe-boot-recovery";

    /**
     * Pure layout pattern with three arguments. With "x", "y" and "z" it reads "x y (z)". The key
     * name says "recommended-for", so bundles file it under that name.
     */
    @I18NMessage("{0} {1} ({2})")
    public String OS_TYPE_DETAIL_PARAMS = "Messages.UI.recommended-for";

    /**
     * Short labels for media kinds and distributions, kept as keys so they can be translated or
     * left as written.
     */
    @I18NMessage("Live CD")
    public String LIVE_CD = "Messages.UI.live-cd";

    @I18NMessage("PXE Boot Image")
    public String PXE_BOOT_IMAGE = "Messages.UI.pxe-boot-image";

    @I18NMessage("CentOS")
    public String CENTOS = "Messages.UI.centos";

    @I18NMessage("Debian")
    public String DEBIAN = "Messages.UI.debian";

    @I18NMessage("RHE, CentOS, Fedora, and others")
    public String CENTOS_LIVE_CD_RECOMMENDS = "Messages.UI.centos-live-cd-recommends";

    @I18NMessage("Ubuntu and Debian")
    public String DEBIAN_LIVE_CD_RECOMMENDS = "Messages.UI.debian-live-cd-recommends";

    @I18NMessage("Windows Server BMR, RHE, CentOS, Fedora, and others")
    public String CENTOS_PXE_RECOMMENDS = "Messages.UI.centos-pxe-recommends";

    @I18NMessage("Ubuntu and Debian")
    public String DEBIAN_PXE_RECOMMENDS = "Messages.UI.debian-an-pxe-recommends";

    /**
     * Format names stored as translatable texts. The default text is just the format label, so a
     * bundle can keep it unchanged.
     */
    @I18NMessage("tar.gz")
    public String TAR_GZ = "Messages.UI.tar-gz";

    @I18NMessage("zip")
    public String ZIP = "Messages.UI.zip";

    @I18NMessage("ISO")
    public String ISO = "Messages.UI.iso";

    @I18NMessage("Notes for Windows Dynamic Disks and Software RAID")
    public String NOTES_FOR_WINDOWS_DYNAMIC_DISKS_AND_SOFTWARE_RAID = "Messages.UI.notes-for-windows-dynamic-disks-and-software-raid";

    /**
     * These texts read as steps in order: restore the system disk, reboot, check the agent,
     * rebuild with the disk manager, then restore the rest. Each step is its own key, so their
     * order is set by whatever displays them.
     */
    @I18NMessage("If you are using Windows Software RAID, first restore your System Disk (e.g. C:) while booted from Live CD")
    public String IF_YOU_ARE_USING_WINDOWS_SOFTWARE_RAID = "Messages.UI.if-you-are-using-windows-software-raid";

    @I18NMessage("Reboot into Windows")
    public String REBOOT_INTO_WINDOWS = "Messages.UI.reboot-into-windows";

    @I18NMessage("Ensure the CDP agent is running")
    public String ENSURE_THE_CDP_AGENT_IS_RUNNING = "Messages.UI.ensure-the-cdp-agent-is-running";

    @I18NMessage("Use the Windows Disk Manager to re-create your Dynamic Disk configuration (e.g. spanned volumes or Software RAID)")
    public String USE_THE_WINDOWS_DISK_MANAGER_TO_RECREATE_YOUR_DYNAMIC_DISK_CONFIGURATION = "Messages.UI.use-the-windows-disk-manager-to-recreate-your-dynamic-disk-configuration";

    @I18NMessage("Use CDP Bare-Metal Restore Wizard to restore remaining dynamic disks mapping file systems to the dynamic disks you created using Windows Disk Manager ")
    public String USE_CDP_BARE_METAL_RESTORE_WIZARD_TO_RESTORE_REMAINING_DYNAMIC_DISKS = "Messages.UI.use-cdp-bare-metal-restore-to-restore-remaining-dynamic-disks";

    @I18NMessage("Linux-based")
    public String LINUX_BASED = "Messages.UI.linux-based";

    /**
     * Two arguments, the media kind and a detail in brackets. With "x" and "y" it reads
     * "Linux-based x for Bare-Metal Disaster Recovery (y)".
     */
    @I18NMessage("Linux-based {0} for Bare-Metal Disaster Recovery ({1})")
    public String LINUX_BASED_FOR_BARE_METAL_DISASTER_RECOVERY = "Messages.UI.linux-based-live-cd-for-bare-metal-disaster-recovery";

    @I18NMessage("INSERT REAL TEXT FROM PM HERE")
    public String INSERT_REAL_TEXT_FROM_PM_HERE = "Messages.UI.insert-real-text-from-pm-here";

    /**
     * Quotes the device name. With "sdb" it reads Could not find attributes for device 'sdb'.
     */
    @I18NMessage("Could not find attributes for device ''{0}''")
    public String COULD_NOT_FIND_ATTRIBUTES_FOR_DEVICE = "Messages.UI.could-not-find-attributes-for-device";

    /**
     * Quotes the source path. With "/dev/sdb1" it reads Failed to find source physical device path
     * '/dev/sdb1' in physical volume mappings.
     */
    @I18NMessage("Failed to find source physical device path ''{0}'' in physical volume mappings.")
    public String FAILED_TO_FIND_SOURCE_PHYSICAL_DEVICE_PATH = "Messages.UI.failed-to-find-source-physical-device-path";

    @I18NMessage("If there are active software RAID arrays or LVM volume groups, they may prevent partition table restores from completing.")
    public String IF_THERE_ARE_ACTIVE_SOFTWARE_RAID_ARRAYS_OR_LVM_VOLUME_GROUPS = "Messages.UI.if-there-are-active-software-raid-arrays-or-lvm-volume-groups-they-may-prevent-partition-table-restores-from-completing";

    @I18NMessage("If there are active software RAID arrays or LVM volume groups, they may prevent software RAID restores from completing.")
    public String IF_THERE_ARE_ACTIVE_LVM_VOLUME_GROUPS = "Messages.UI.if-there-are-active-lvm-volume-groups-they-may-prevent-software-raid-restores-from-completing";

    @I18NMessage("If there are active LVM volume groups, they may prevent LVM restores from completing.")
    public String IF_THERE_ARE_ACTIVE_LVM_VOLUME_GROUPS_THEY_MAY_PREVENT_LVM_RESTORES_FROM_COMPLETING = "Messages.UI.if-there-are-active-lvm-volume-groups-they-may-prevent-lvm-restores-from-completing";

    /**
     * Follow-up sentence for the active-device warnings above; it takes no argument and names no
     * device.
     */
    @I18NMessage("Disabling these devices prior to the restore will allow it to complete successfully.")
    public String DISABLING_THESE_DEVICES_PRIOR_TO_THE_RESTORE_WILL_ALLOW_IT_TO_COMPLETE_SUCCESSFULLY = "Messages.UI.disabling-these-devices-prior-to-the-restore-will-allow-it-to-complete-successfully";

    /**
     * Progress and failure texts for disabling devices come in two scopes, with and without RAID
     * devices.
     */
    @I18NMessage("Disabling LVM volume groups and software RAID devices")
    public String DISABLING_LVM_VOLUME_GROUPS_AND_SOFTWARE_RAID_DEVICES = "Messages.UI.disabling-lvm-volume-groups-and-software-raid-devices";

    @I18NMessage("Disabling LVM volume groups")
    public String DISABLING_LVM_VOLUME_GROUPS = "Messages.UI.disabling-lvm-volume-groups";

    @I18NMessage("Failed to disable LVM volume groups and software RAID devices")
    public String FAILED_TO_DISABLE_LVM_VOLUME_GROUPS_AND_SOFTWARE_RAID_DEVICES = "Messages.UI.failed-to-disable-lvm-volume-groups-and-software-raid-devices";

    @I18NMessage("Failed to disable LVM volume groups")
    public String FAILED_TO_DISABLE_LVM_VOLUME_GROUPS = "Messages.UI.failed-to-disable-lvm-volume-groups";

    @I18NMessage("Do you still want to attempt the restore?")
    public String DO_YOU_STILL_WANT_TO_ATTEMPT_THE_RESTORE = "Messages.UI.do-you-still-want-to-attempt-the-restore";

    @I18NMessage("You cannot restore swap devices because of the following reason:")
    public String YOU_CANNOT_RESTORE_SWAP_DEVICES_BECAUSE_OF_THE_FOLLOWING_REASON = "Messages.UI.you-cannot-restore-swap-devices-because-of-the-following-reason";

    @I18NMessage("The selected recovery point does not contain any swap devices")
    public String THE_SELECTED_RECOVERY_POINT_DOES_NOT_CONTAIN_ANY_SWAP_DEVICES = "Messages.UI.the-selected-recovery-point-does-not-contain-any-swap-devices";

    /**
     * Opens the RAID option choice; the two texts below describe using existing devices or picking
     * devices from the recovery point.
     */
    @I18NMessage("When performing a bare metal restore, you have two options for restoring software RAID devices:")
    public String WHEN_PERFORMING_A_BARE_METAL_RESTORE_YOU_HAVE_TWO_OPTIONS_FOR_RESTORING_SOFTWARE_RAID_DEVICES = "Messages.UI.when-performing-a-bare-metal-restore-you-have-two-options-for-restoring-software-raid-devices";

    @I18NMessage("Using the existing software RAID devices will use the RAID devices already present on the target host (if any)")
    public String USING_THE_EXISTING_SOFTWARE_RAID_DEVICES_WILL_USE_THE_RAID_DEVICES_ALREADY_PRESENT_ON_THE_TARGET_HOST = "Messages.UI.using-the-existing-software-raid-devices-will-use-the-raid-devices-already-present-on-the-target-host";

    @I18NMessage("Selecting software RAID devices will let you pick RAID devices from the recovery point to restore to the target host")
    public String SELECTING_SOFTWARE_RAID_DEVICES_WILL_LET_YOU_PICK_RAID_DEVICES_FROM_THE_RECOVERY_POINT_TO_RESTORE_TO_THE_TARGET_HOST = "Messages.UI.selecting-software-raid-devices-will-let-you-pick-raid-devices-from-the-recovery-point-to-restore-to-the-target-host";

    /**
     * Same two-option shape as the RAID texts, here for LVM volume groups.
     */
    @I18NMessage("When performing a bare metal restore, you have two options for restoring LVM volume groups")
    public String WHEN_PERFORMING_A_BARE_METAL_RESTORE_YOU_HAVE_TWO_OPTIONS_FOR_RESTORING_LVM_VOLUME_GROUPS = "Messages.UI.when-performing-a-bare-metal-restore-you-have-two-options-for-restoring-lvm-volume-groups";

    @I18NMessage("Using the existing LVM volume groups will use the volume groups already present on the target host (if any)")
    public String USING_THE_EXISTING_LVM_VOLUME_GROUPS_WILL_USE_THE_VOLUME_GROUPS_ALREADY_PRESENT_ON_THE_TARGET_HOST = "Messages.UI.using-the-existing-lvm-volume-groups-will-use-the-volume-groups-already-present-on-the-target-host";

    @I18NMessage("Selecting LVM volume groups will let you pick volume groups from the recovery point to restore to the target host")
    public String SELECTING_LVM_VOLUME_GROUPS_WILL_LET_YOU_PICK_VOLUME_GROUPS_FROM_THE_RECOVERY_POINT_TO_RESTORE_TO_THE_TARGET_HOST = "Messages.UI.selecting-lvm-volume-groups-will-let-you-pick-volume-groups-from-the-recovery-point-to-restore-to-the-target-host";

    @I18NMessage("You need to choose appropriate software RAID devices for the filesystems you want to restore")
    public String YOU_NEED_TO_CHOOSE_APPROPRIATE_SOFTWARE_RAID_DEVICES_FOR_THE_FILESYSTEMS_YOU_WANT_TO_RESTORE = "Messages.UI.you-need-to-choose-appropriate-software-raid-devices-for-the-filesystems-you-want-to-restore";

    @I18NMessage("You need to choose appropriate LVM volume groups for the filesystems you want to restore")
    public String YOU_NEED_TO_CHOOSE_APPROPRIATE_LVM_VOLUME_GROUPS_FOR_THE_FILESYSTEMS_YOU_WANT_TO_RESTORE = "Messages.UI.you-need-to-choose-appropriate-lvm-volume-groups-for-the-filesystems-you-want-to-restore";

    /**
     * Both the annotation text and the key are built with + from literals, which the compiler
     * joins into one constant; annotation values must be constants, so this works. The first text
     * piece ends in a space, so it reads "array members to devices". The key pieces join with no
     * separator, giving
     * Messages.UI.after-choosing-software-raid-devices-to-restore-you-need-to-map-the-array-members-to-devices-on-the-target-host.
     */
    @I18NMessage("After choosing software RAID devices to restore, you need to map the array members " +
            "to devices on the target host")
    String AFTER_CHOOSING_SOFTWARE_RAID_DEVICES_TO_RESTORE = "Messages.UI" +
            ".after-choosing-software-raid-devices-to-restore-you-need-to-map" +
            "-the-array-members-to-devices-on-the-target-host";

    /**
     * Here the space sits at the start of the second text piece, " be selected once". In the key,
     * "-can-only-be" + "-selected-once" joins to "...can-only-be-selected-once" because the hyphen
     * begins the second piece.
     */
    @I18NMessage("The target device must be large enough to hold the RAID member, and each target device can only" +
            " be selected once")
    String THE_TARGET_DEVICE_MUST_BE_LARGE_ENOUGH_TO_HOLD_THE_RAID_MEMBER = "Messages.UI" +
            ".the-target-device-must-be-large-enough-to-hold-the-raid-member-and-each-target-device-can-only-be" +
            "-selected-once";

    /**
     * The key splits after "Messages.UI"; the second piece starts with a dot, so the joined key
     * reads
     * Messages.UI.you-must-map-all-the-software-raid-devices-selected-for-restore-before-proceeding.
     */
    @I18NMessage("You must map all the software RAID devices selected for restore before proceeding")
    String YOU_MUST_MAP_ALL_THE_SOFTWARE_RAID_DEVICES = "Messages.UI" +
            ".you-must-map-all-the-software-raid-devices-selected-for-restore-before-proceeding";

    /**
     * The text's first piece ends with "to " and a space, so the joined text reads "volumes to
     * devices". The key splits inside the hyphenated phrase, with the hyphen starting the second
     * piece.
     */
    @I18NMessage("After choosing LVM volume groups to restore, you need to map the LVM physical volumes to " +
            "devices on the target host")
    String AFTER_CHOOSING_LVM_VOLUME_GROUPS_TO_RESTORE = "Messages.UI.after-choosing-lvm-volume-groups-to-restore" +
            "-you-need-to-map-the-lvm-physical-volumes-to-devices-on-the-target-host";

    /**
     * Same structure as the RAID member text above; the leading space of " can only be selected
     * once" keeps the words apart once joined.
     */
    @I18NMessage("The target device must be large enough to hold the physical volume, and each target device" +
            " can only be selected once")
    String THE_TARGET_DEVICE_MUST_BE_LARGE_ENOUGH_TO_HOLD_THE_PHYSICAL_VOLUME = "Messages.UI" +
            ".the-target-device-must-be-large-enough-to-hold-the-physical-volume-and-each-target-device-can-only" +
            "-be-selected-once";

    /**
     * Joins "Messages.UI" with a piece beginning ".you-must-map", giving one dotted key.
     */
    @I18NMessage("You must map all the LVM physical volumes selected for restore before proceeding")
    String YOU_MUST_MAP_ALL_THE_LVM_PHYSICAL_VOLUMES = "Messages.UI" +
            ".you-must-map-all-the-lvm-physical-volumes-selected-for-restore-before-proceeding";

    /**
     * The key pieces split after "to-" and before "the-target-host", so the joined key ends
     * "...raid-devices-to-the-target-host" with exactly one hyphen at the join.
     */
    @I18NMessage("Confirm the software RAID settings below, then click the button to restore the RAID " +
            "devices to the target host")
    String CONFIRM_THE_SOFTWARE_RAID_SETTINGS_BELOW = "Messages.UI" +
            ".confirm-the-software-raid-settings-below-then-click-the-button-to-restore-the-raid-devices-to-" +
            "the-target-host";

    /**
     * The key splits between "Messages" and ".UI", so the joined key still begins Messages.UI.
     * like its neighbours.
     */
    @I18NMessage("This will overwrite the existing software RAID devices on the target devices")
    String THIS_WILL_OVERWRITE_THE_EXISTING_SOFTWARE_RAID_DEVICES_ON_THE_TARGET_DEVICES = "Messages" +
            ".UI.this-will-overwrite-the-existing-software-raid-devices-on-the-target-devices";

    /**
     * The text pieces meet at "LVM " plus "volume groups", and the key pieces at "target" plus
     * "-host", each leaving a single separator.
     */
    @I18NMessage("Confirm the LVM settings below, then click the button to restore the LVM " +
            "volume groups to the target host")
    String CONFIRM_THE_LVM_SETTINGS_BELOW = "Messages.UI" +
            ".confirm-the-lvm-settings-below-then-click-the-button-to-restore-the-lvm-volume-groups-to-the-target" +
            "-host";

    /**
     * Overwrite warning for LVM, matching the RAID warning above in shape.
     */
    @I18NMessage("This will overwrite the existing LVM volume groups on the target devices")
    String THIS_WILL_OVERWRITE_THE_EXISTING_LVM_VOLUME_GROUPS_ON_THE_TARGET_DEVICES = "Messages.UI" +
            ".this-will-overwrite-the-existing-lvm-volume-groups-on-the-target-devices";

    /**
     * Report texts quote the report name. With "Weekly" it reads Creating report 'Weekly'; saving
     * and deleting below use the same form.
     */
    @I18NMessage("Creating report ''{0}''")
    String CREATING_REPORT = "Messages.UI.creating-report";

    /**
     * The limit 255 is written into the text rather than passed as {0}, so changing the limit
     * means editing the default text and every translation.
     */
    @I18NMessage("Report name can not be greater than 255 characters")
    String REPORT_NAME_CAN_NOT_BE_GREATER_THAN = "Messages.UI.report-name-can-not-be-greater-than";

    @I18NMessage("Report subject can not be greater than 255 characters")
    String REPORT_SUBJECT_CAN_NOT_BE_GREATER_THAN = "Messages.UI.report-subject-name-can-not-be-greater-than";

    @I18NMessage("Selected agent list can not be empty")
    String SELECTED_AGENT_LIST_CAN_NOT_BE_EMPTY = "Messages.UI.selected-agent-list-can-not-be-empty";

    @I18NMessage("Selected filter by task type can not be empty")
    String SELECTED_FILTER_BY_TASK_TYPE_CAN_NOT_BE_EMPTY = "Messages.UI.selected-filter-by-task-type-can-not-be-empty";

    @I18NMessage("Saving report ''{0}''")
    String SAVING_REPORT = "Messages.UI.saving-report";

    @I18NMessage("Deleting report ''{0}''")
    String DELETING_REPORT = "Messages.UI.deleting-report";


    @I18NMessage("Successfully created report ''{0}''")
    String SUCCESSFULLY_CREATED_REPORT = "Messages.UI.successfully-created-report";

    /**
     * The \\n\\n stores backslash-n characters, not line breaks, and the text is split so "be "
     * plus "delivered" gives "be delivered". With "Weekly" it starts Successfully created report
     * 'Weekly'.
     */
    @I18NMessage("Successfully created report ''{0}''.\\n\\n Note: SMTP not configured, emails will not be " +
            "delivered")
    String SUCCESSFULLY_CREATED_REPORT_WITH_WARNING = "Messages.UI.successfully-created-report-with-warning";


    @I18NMessage("Successfully saved report ''{0}''")
    String SUCCESSFULLY_SAVED_REPORT = "Messages.UI.successfully-saved-report";

    /**
     * Same shape as the creation warning above, for a saved report; the report name is quoted in
     * the same way.
     */
    @I18NMessage("Successfully saved report ''{0}''.\\n\\n Note: SMTP not configured, emails will not be " +
            "delivered")
    String SUCCESSFULLY_SAVED_REPORT_WITH_WARNING = "Messages.UI.successfully-saved-report-with-warning";


    @I18NMessage("Successfully deleted report ''{0}''")
    String SUCCESSFULLY_DELETED_REPORT = "Messages.UI.successfully-deleted-report";

    /**
     * Create, edit and delete failures take the report name in quotes; the enable and disable
     * texts below take no argument.
     */
    @I18NMessage("Could not create report ''{0}''")
    String COULD_NOT_CREATE_REPORT = "Messages.UI.could-not-create-report";


    @I18NMessage("Could not edit report ''{0}''")
    String COULD_NOT_EDIT_REPORT = "Messages.UI.could-not-edit-report";


    @I18NMessage("Could not delete report ''{0}''")
    String COULD_NOT_DELETE_REPORT = "Messages.UI.could-not-delete-report";


    @I18NMessage("Successfully enabled report")
    String SUCCESSFULLY_ENABLED_REPORT = "Messages.UI.successfully-enabled-report";

    @I18NMessage("Could not enable report")
    String COULD_NOT_ENABLE_REPORT = "Messages.UI.could-not-enable-report";


    @I18NMessage("Successfully disabled report")
    String SUCCESSFULLY_DISABLED_REPORT = "Messages.UI.successfully-disabled-report";

    @I18NMessage("Could not disable report")
    String COULD_NOT_DISABLE_REPORT = "Messages.UI.could-not-disable-report";


    /**
     * Capitalised like a title, unlike the other "select ... to view details" texts; the key is
     * still lower-case.
     */
    @I18NMessage("Select a Report to View Details")
    String SELECT_A_REPORT_TO_VIEW_DETAILS = "Messages.UI.select-a-report-to-view-details";


    @I18NMessage("You must specify at least one receipient or viewer")
    String YOU_MUST_SPECIFY_AT_LEAST_ONE_RECEIPIENT_OR_VIEWER = "Messages.UI" +
            ".you-must-specify-at-least-one-receipient-or-viewer";

    /**
     * "Messages.UI" + ".subject-cannot-be-empty" joins to Messages.UI.subject-cannot-be-empty, the
     * same as writing it in one literal.
     */
    @I18NMessage("Subject cannot be empty")
    String SUBJECT_CANNOT_BE_EMPTY = "Messages.UI" + ".subject-cannot-be-empty";

    @I18NMessage("Address cannot be empty")
    String ADDRESS_CANNOT_BE_EMPTY = "Messages.UI" + ".address-cannot-be-empty";

    /**
     * Built the same way as the two keys above; the rule behind "invalid" is not stated in the
     * text.
     */
    @I18NMessage("Invalid e-mail address")
    String INVALID_EMAIL_ADDRESS = "Messages.UI" + ".invalid-email-address";


    ///
    ///  email report sections
    ///


    @I18NMessage("This wizard will guide you through the options to create an e-mail report containing task " +
            "history data.")
    String THIS_WIZARD_WILL_GUIDE_YOU_THROUGH_THE_OPTIONS_TO_CREATE_AN_EMAIL_REPORT = "Messages.UI" +
            ".this-wizard-will-guide-you-through-the-options-available-to-create-an-email-report";

    /**
     * Lists the report wizard's steps in one sentence; the sentence groups after it explain each
     * step in that order.
     */
    @I18NMessage("You will need to define a name for the report, set the frequency, choose receipients, choose " +
            "filters for the report, and pick from a number of options for the report.")
    String EMAIL_REPORTING_INTRO = "Messages.UI" + ".email-reporting-intro";

    /**
     * Name, subject and owner explanations follow in sequence, each under a key split after
     * "Messages".
     */
    @I18NMessage("You need to define a name and subject for the report and choose whether or not to enable it.")
    String YOU_NEED_TO_DEFINE_A_NAME_AND_SUBJECT_FOR_THE_REPORT_AND_CHOOSE_WHETHER_OR_NOT_TO_ENABLE_IT = "Messages" +
            ".UI.you-need-to-define-a-name-and-subject-for-the-report-and-choose-whether-or-not-to-enable-it";

    @I18NMessage("A report's name must be unique and the report will only run on its schedule if it is enabled.")
    String A_REPORTS_NAME_MUST_BE_UNIQUE_AND_THE_REPORT_WILL_ONLY_RUN_ON_ITS_SCHEDULE_IF_IT_IS_ENABLED = "Messages" +
            ".UI.a-reports-name-must-be-unique-and-the-report-will-only-run-on-its-schedule-if-it-is-enabled";

    /**
     * States that report contents depend on the owner; it names no owner.
     */
    @I18NMessage("The details in the report will be based upon the owner of the report.")
    String THE_DETAILS_IN_THE_REPORT_WILL_BE_BASED_UPON_THE_OWNER_OF_THE_REPORT = "Messages" +
            ".UI.the-details-in-the-report-will-be-based-upon-the-owner-of-the-report";

    @I18NMessage("You must define how frequently the report will be run.")
    String YOU_MUST_DEFINE_HOW_FREQUENTLY_THE_REPORT_WILL_BE_RUN = "Messages" +
            ".UI.you-must-define-how-frequently-the-report-will-be-run";

    /**
     * The key is split over four literals: "Messages", ".UI", the long phrase ending "choose-the",
     * and "-on-demand-option". Joined, they form one dotted, hyphenated key.
     */
    @I18NMessage("You can choose from a minutely, hourly, daily, weekly, or monthly schedule, or you can choose the" +
            " on-demand option.")
    String YOU_CAN_CHOOSE_FROM_A_MINUTELY_HOURLY_DAILY_WEEKLY_OR_MONTHLY_SCHEDULE_OR_YOU_CAN_CHOOSE_THE_ON_DEMAND_OPTIONS =
            "Messages" +
                    ".UI" +
                    ".you-can-choose-from-a-minutely-hourly-daily-weekly-or-monthly-schedule-or-you-can-choose-the" +
                    "-on-demand-option";

    /**
     * Describes the on-demand choice named in the text above; no schedule value is inserted.
     */
    @I18NMessage("An on-demand report will only run when you manually execute it.")
    String AN_ON_DEMAND_REPORT_WILL_ONLY_RUN_WHEN_YOU_MANUALLY_EXECUTE_IT = "Messages" +
            ".UI.an-on-demand-report-will-only-run-when-you-manually-execute-it";

    @I18NMessage("You must define the receipients for the report.")
    String YOU_MUST_DEFINE_THE_RECEIPIENTS_FOR_THE_REPORT = "Messages" +
            ".UI.you-must-define-the-receipients-for-the-report";

    @I18NMessage("You can choose from users and groups on the CDP server, or specify e-mail addresses to deliver the" +
            " report to.")
    String YOU_CAN_CHOOSE_FROM_USERS_AND_GROUPS_ON_THE_CDP_SERVER_OR_SPECIFY_EMAIL_ADDRESSES_TO_DELIVER_THE_REPORT_TO =
            "Messages" +
                    ".UI" +
                    ".you-can-choose-from-users-and-groups-on-the-cdp-server-or-specify-email-addresses-to-deliver" +
                    "-the-report-to";

    /**
     * Opens the filter explanations; the five sentences after it each describe one filter.
     */
    @I18NMessage("You may select from several filters on which to include or exclude the tasks in the report.")
    String YOU_MAY_SELECT_FROM_SEVERAL_FILTERS_ON_WHICH_TO_INCLUDE_OR_EXCLUDE_THE_TASKS_IN_THE_REPORT = "Messages" +
            ".UI.you-may-select-from-several-filters-on-which-to-include-or-exclude-the-tasks-in-the-report";

    @I18NMessage("Filtering by agent will only include tasks for the specified agents.")
    String FILTERING_BY_AGENT_WILL_ONLY_INCLUDE_TASKS_FOR_THE_SPECIFIED_AGENTS = "Messages" +
            ".UI.filtering-by-agent-will-only-include-tasks-for-the-specified-agents";

    @I18NMessage("Filtering by task type will only include tasks of the specified types.")
    String FILTERING_BY_TASK_TYPE_WILL_ONLY_INCLUDE_TASKS_OF_THE_SPECIFIED_TYPES = "Messages" +
            ".UI.filtering-by-task-type-will-only-include-tasks-of-the-specified-types";

    @I18NMessage("Filtering by task state will only include tasks of the specified states.")
    String FILTERING_BY_TASK_STATE_WILL_ONLY_INCLUDE_TASKS_OF_THE_SPECIFIED_STATES = "Messages" +
            ".UI.filtering-by-task-state-will-only-include-tasks-of-the-specified-states";

    /**
     * Key split over three literals; joined it reads
     * Messages.UI.filtering-by-task-alert-will-include-either-tasks-with-alerts-or-tasks-without-alerts.
     */
    @I18NMessage("Filtering by task alert will include either tasks with alerts, or tasks without alerts.")
    String FILTERING_BY_TASK_ALERT_WILL_INCLUDE_EITHER_TASKS_WITH_ALERTS_OR_TASKS_WITHOUT_ALERTS =
            "Messages" +
                    ".UI" +
                    ".filtering-by-task-alert-will-include-either-tasks-with-alerts-or-tasks-without-alerts";

    /**
     * The text splits before " specified levels" with a leading space; the key splits at "-of"
     * plus "-the-specified-levels".
     */
    @I18NMessage("Filtering by log message level will only include tasks that contain a log message with one of the" +
            " specified levels.")
    String FILTERING_BY_LOG_MESSAGE_LEVEL_WILL_ONLY_INCLUDE_TASKS_THAT_CONTAIN_A_LOG_MESSAGE_WITH_ONE_OF_THE_SPECIFIED_LEVELS =
            "Messages" +
                    ".UI" +
                    ".filtering-by-log-message-level-will-only-include-tasks-that-contain-a-log-message-with-one-of" +
                    "-the-specified-levels";

    /**
     * Agent filter step: three sentences in order, the requirement, what is included and what is
     * left out.
     */
    @I18NMessage("You must choose the agents to filter the report on.")
    String YOU_MUST_CHOOSE_THE_AGENTS_TO_FILTER_THE_REPORT_ON = "Messages" +
            ".UI.you-must-choose-the-agents-to-filter-the-report-on";

    @I18NMessage("Only tasks run for the specified agents will be included in the report.")
    String ONLY_TASKS_RUN_FOR_THE_SPECIFIED_AGENTS_WILL_BE_INCLUDED_IN_THE_REPORT = "Messages" +
            ".UI.only-tasks-run-for-the-specified-agents-will-be-included-in-the-report";

    @I18NMessage("Tasks run against other agents, or not associated with an agent will not be included.")
    String TASKS_RUN_AGAINST_OTHER_AGENTS_OR_NOT_ASSOCIATED_WITH_AN_AGENT_WILL_NOT_BE_INCLUDED =
            "Messages" +
                    ".UI" +
                    ".tasks-run-against-other-agents-or-not-associated-with-an-agent-will-not-be-included";

    /**
     * Task type filter step with the same three-sentence shape as the agent filter.
     */
    @I18NMessage("You must choose the task types to filter the report on.")
    String YOU_MUST_CHOOSE_THE_TASK_TYPES_TO_FILTER_THE_REPORT_ON = "Messages" +
            ".UI.you-must-choose-the-task-types-to-filter-the-report-on";

    @I18NMessage("Only tasks of the specified types will be included in the report.")
    String ONLY_TASKS_OF_THE_SPECIFIED_TYPES_WILL_BE_INCLUDED_IN_THE_REPORT = "Messages" +
            ".UI.only-tasks-of-the-specified-types-will-be-included-in-the-report";

    @I18NMessage("Tasks of other types will not be included.")
    String TASKS_OF_OTHER_TYPES_WILL_NOT_BE_INCLUDED = "Messages" +
            ".UI.tasks-of-other-types-will-not-be-included";

    /**
     * Task state filter step; the second sentence below adds that states can change after the
     * report runs.
     */
    @I18NMessage("You must choose the task states to filter the report on.")
    String YOU_MUST_CHOOSE_THE_TASK_STATES_TO_FILTER_THE_REPORT_ON = "Messages" +
            ".UI.you-must-choose-the-task-states-to-filter-the-report-on";

    @I18NMessage("Only tasks that are in the specified states when the report is run will be included.")
    String ONLY_TASKS_THAT_ARE_IN_THE_SPECIFIED_STATES_WHEN_THE_REPORT_IS_RUN_WILL_BE_INCLUDED =
            "Messages" +
                    ".UI" +
                    ".only-tasks-that-are-in-the-specified-states-when-the-report-is-run-will-be-included";

    /**
     * The text splits at "change " plus "state", so the space stays inside the first piece.
     */
    @I18NMessage("Tasks that are in other states will not be included, and tasks in unfinished states may change " +
            "state after the report is run.")
    String TASKS_THAT_ARE_IN_OTHER_STATES_WILL_NOT_BE_INCLUDED =
            "Messages" +
                    ".UI" +
                    ".tasks-that-are-in-other-states-will-not-be-included-and-tasks-in-unfinished-states-may-change" +
                    "-state-after-the-report-is-run";

    /**
     * Alert filter step; the three texts after it describe each choice and the case of a task
     * gaining alerts later.
     */
    @I18NMessage("You must choose whether to include tasks with alerts or tasks without alerts.")
    String YOU_MUST_CHOOSE_WHETHER_TO_INCLUDE_TASKS_WITH_ALERTS_OR_TASKS_WITHOUT_ALERTS =
            "Messages" +
                    ".UI.you-must-choose-whether-to-include-tasks-with-alerts-or-tasks-without-alerts";

    /**
     * The key splits at "at-the-time-the" and "-report-was-run-will-be-included"; the hyphen at
     * the start of the second piece supplies the join.
     */
    @I18NMessage("If you choose to include tasks with alerts, only tasks that had an alert at the time the report " +
            "was run will be included.")
    String IF_YOU_CHOOSE_TO_INCLUDE_TASKS_WITH_ALERTS_ONLY_TASKS_THAT_HAD_AN_ALERT_AT_THE_TIME_THE_REPORT_WAS_RUN_WILL_BE_INCLUDED =
            "Messages" +
                    ".UI" +
                    ".if-you-choose-to-include-tasks-with-alerts-only-tasks-that-had-an-alert-at-the-time-the" +
                    "-report-was-run-will-be-included";

    /**
     * The name of this constant is long enough that the = starts the next line; the value is still
     * one joined constant.
     */
    @I18NMessage("If you choose to include tasks without alerts, only tasks that had no alerts at the time the " +
            "report was run will be included.")
    String IF_YOU_CHOOSE_TO_INCLUDE_TASKS_WITHOUT_ALERTS_ONLY_TASKS_THAT_HAD_NO_ALERTS_AT_THE_TIME_THE_REPORT_WAS_RUN_WILL_BE_INCLUDED
            = "Messages" +
            ".UI" +
            ".if-you-choose-to-include-tasks-without-alerts-only-tasks-that-had-no-alerts-at-the-time-the" +
            "-report-was-run-will-be-included";

    @I18NMessage("An unfinished task without alerts may encounter an alert after the report is run.")
    String AN_UNFINISHED_TASK_WITHOUT_ALERTS_MAY_ENCOUNTER_AN_ALERT_AFTER_THE_REPORT_IS_RUN =
            "Messages" +
                    ".UI" +
                    ".an-unfinished-task-without-alerts-may-encounter-an-alert-after-the-report-is-run";

    /**
     * Log level filter step; the sentences after it describe what is included and what may change
     * later.
     */
    @I18NMessage("You must choose the log message levels to filter the report on.")
    String YOU_MUST_CHOOSE_WHICH_LOG_MESSAGE_LEVELS_TO_FILTER_THE_REPORT_ON =
            "Messages" +
                    ".UI" +
                    ".you-must-choose-the-log-message-levels-to-filter-the-report-on";

    @I18NMessage("Only tasks that have at least one log message at any of the specified levels will be included.")
    String ONLY_TASKS_THAT_HAVE_AT_LEAST_ONE_LOG_MESSAGE_AT_ANY_OF_THE_SPECIFIED_LEVELS_WILL_BE_INCLUDED =
            "Messages" +
                    ".UI" +
                    ".only-tasks-that-have-at-least-one-log-message-at-any-of-the-specified" +
                    "-levels-will-be-included";

    @I18NMessage("Tasks without any log messages at the specified levels will not be included.")
    String TASKS_WITHOUT_ANY_LOG_MESSAGES_AT_THE_SPECIFIED_LEVELS_WILL_NOT_BE_INCLUDED =
            "Messages" +
                    ".UI" +
                    ".tasks-without-any-log-messages-at-the-specified-levels-will-not-be-included";

    /**
     * The annotation value is spread over several lines inside the parentheses; it is still one
     * concatenated constant with the space at the join.
     */
    @I18NMessage(
            "An unfinished task without any log messages at the specified levels may encounter additional " +
                    "messages after the report is run."
    )
    String AN_UNFINISHED_TASK_WITHOUT_ANY_LOG_MESSAGES_AT_THE_SPECIFIED_LEVELS_MAY_ENCOUNTER_ADDITIONAL_MESSAGES_AFTER_THE_REPORT_IS_RUN
            = "Messages" +
            ".UI" +
            ".an-unfinished-task-without-any-log-messages-at-the-specified-levels-may-encounter-additional" +
            "-messages-after-the-report-is-run";

    /**
     * Opens the report options; each sentence below describes one option.
     */
    @I18NMessage("You may choose from several options for the report:")
    String YOU_MAY_CHOOSE_FROM_SEVERAL_OPTIONS_FOR_THE_REPORT = "Messages" +
            ".UI.you-may-choose-from-several-options-for-the-report";

    @I18NMessage("Send the report even if there is no new data since the last time it was run.")
    String SEND_THE_REPORT_EVEN_IF_THERE_IS_NO_NEW_DATA_SINCE_THE_LAST_TIME_IT_WAS_RUN = "Messages" +
            ".UI.send-the-report-even-if-there-is-no-new-data-since-the-last-time-it-was-run";

    @I18NMessage("Include the full alert details, which will include the full-text of the alerts.")
    String INCLUDE_THE_FULL_ALERT_DETAILS_WHICH_WILL_INCLUDE_THE_FULL_TEXT_OF_THE_ALERTS_AND_THEIR_ASSOCIATED_LOG_MESSAGES = "Messages" +
            ".UI.include-the-full-alert-details-which-will-include-the-full-text-of-the-alerts-and-their" +
            "-associated-log-messages";

    /**
     * Describes overriding the default sender address for one report.
     */
    @I18NMessage("Specify a from address for the e-mail to use instead of the CDP server's default.")
    String SPECIFY_A_FROM_ADDRESS_FOR_THE_EMAIL_TO_USE_INSTEAD_OF_THE_CDP_SERVERS_DEFAULT = "Messages" +
            ".UI.specify-a-from-address-for-the-email-to-use-instead-of-the-cdp-servers-default";


    /**
     * Outcome texts for a report run: with alerts and successful.
     */
    @I18NMessage("Report completed with alerts")
    String REPORT_COMPLETED_WITH_ALERTS = "Messages.UI.report-completed-with-alerts";


    @I18NMessage("Report completed successfully")
    String REPORT_COMPLETED_SUCCESSFULLY = "Messages.UI.report-completed-successfully";

    @I18NMessage("Generating Report Preview")
    String GENERATING_REPORT_PREVIEW = "Messages.UI.generating-report-preview";

    /**
     * Stored under Errors.UI while the preview progress text above uses Messages.UI.
     */
    @I18NMessage("Could not generate report preview")
    String COULD_NOT_GENERATE_REPORT_PREVIEW = "Errors.UI.could-not-generate-report-preview";

    /**
     * The key reads delete-report-warning while the constant name says DELETING; bundles match on
     * the key.
     */
    @I18NMessage("Deleting this email report will remove all filters and recipients.")
    String DELETING_REPORT_WARNING = "Messages" +
            ".UI.delete-report-warning";

    /**
     * Key disable-report-warning, constant DISABLING_REPORT_WARNING; the key is the one bundles
     * use.
     */
    @I18NMessage("Disabling this email report will stop the emailing of reports to the recipients selected in the report.")
    String DISABLING_REPORT_WARNING = "Messages" +
            ".UI.disable-report-warning";

    /**
     * Opens the control panel wizard; the texts below describe the basic settings it asks for.
     */
    @I18NMessage("This wizard will guide you through the options available for configuring a control panel instance.")
    String THIS_WIZARD_WILL_GUIDE_YOU_THROUGH_THE_OPTIONS_AVAILABLE_FOR_CONFIGURING_A_CONTROL_PANEL_INSTANCE = "Messages" +
            ".UI.this-wizard-will-guide-you-through-the-options-available-for-configuring-a-control-panel-instance";

    @I18NMessage("You will need to need to specify some basic settings for the instance, and optionally set some advanced options.")
    String YOU_WILL_NEED_TO_SPECIFY_SOME_BASIC_SETTINGS_FOR_THE_INSTANCE_AND_OPTIONALLY_CHOOSE_FROM_SOME_ADVANCED_OPTIONS = "Messages" +
            ".UI.you-will-need-to-specify-some-basic-settings-for-the-instance-and-optionally-set-some-advanced-options";

    /**
     * Progress text for verification; success and failure texts follow further down.
     */
    @I18NMessage("Verifying Control Panel Instance...")
    String VERIFYING_CONTROL_PANEL_INSTANCE = "Messages.UI.verifying-control-panel-instance";





	@I18NMessage("Virtuozzo Container ID cannot be empty and must be greater then zero")
	public static final String VIRTUOZZO_CONTAINER_ID_CANNOT_BE_EMPTY_AND_MUST_BE_GREATER_THEN_ZERO = "Messages.UI.virtuozzo-container-id-cannot-be-empty-and-must-be-greater-then-zero";
	
	@I18NMessage("Virtuozzo Container ID is in use")
	public static final String VIRTUOZZO_CONTAINER_ID_IS_IN_USE = "Messages.UI.virtuozzo-conainer-id-is-in-use";

	/**
	 * Details intro, followed by texts on disabling, name uniqueness, description and type.
	 */
	@I18NMessage("You need to define a name for the instance, choose the control panel type, specify whether or not to enable it, and optionally set a description for it.")
	public static final String CONTROL_PANEL_INSTANCE_DETAILS_INTRO_LINE = "Messages.UI.control-panel-instance-details-intro-line";

	@I18NMessage("If an instance is disabled, it will not be discovered during replication, and control panel users will not be able to access their data from any recovery points created while the instance is disabled.")
	public static final String IF_AN_INSTANCE_IS_DISABLED_IT_WILL_NOT_BE_DISCOVERED_DURING_REPLICATION = "Messages.UI.if-an-instance-is-disabled-it-will-not-be-discovered-during-replication";

	/**
	 * States that names must be unique within one policy; the check is not held here.
	 */
	@I18NMessage("A control panel instance's name must be unique to its policy, meaning no more than one instance associated with a policy can have a certain name.")
	public static final String A_CONTROL_PANEL_INSTANCES_NAME_MUST_BE_UNIQUE_TO_ITS_POLICY = "Messages.UI.a-control-panel-instances-name-must-be-unique-to-its-policy";

	@I18NMessage("The description is optional, but if specified must also be unique to the policy.")
	public static final String THE_DESCRIPTION_IS_OPTIONAL_BUT_IF_SPECIFIED_MUST_ALSO_BE_UNIQUE_TO_THE_POLICY = "Messages.UI.the-description-is-optional-but-if-specified-must-also-be-unique-to-the-policy";

	@I18NMessage("The type specifies what kind of control panel is being configured.")
	public static final String THE_TYPE_SPECIFIES_WHAT_KIND_OF_CONTROL_PANEL_IS_BEING_CONFIGURED = "Messages.UI.the-type-specifies-what-kind-of-control-panel-is-being-configured";

	/**
	 * Verification outcome pair with no arguments.
	 */
	@I18NMessage("Control panel instance failed verification")
	public static final String CONTROL_PANEL_INSTANCE_FAILED_VERIFICATION = "Messages.UI.control-panel-instance-failed-verification";

	@I18NMessage("Successfully verified control panel instance")
	public static final String SUCCESSFULLY_VERIFIED_CONTROL_PANEL_INSTANCE = "Messages.UI.successfully-verified-control-panel-instance";

	/**
	 * Delete and disable warnings describe the same effect for two different actions under
	 * separate keys.
	 */
	@I18NMessage("Deleting a control panel instance will prevent it from being discovered during replication, and control panel users will be unable to login to the CDP server to retrieve their data.")
	public static final String DELETE_CONTROL_PANEL_INSTANCE_WARNING = "Messages.UI.delete-control-panel-instance-warning";

	@I18NMessage("Disabling a control panel instance will prevent it from being discovered during replication, and control panel users will be unable to login to the CDP server to retrieve their data.")
	public static final String DISABLING_CONTROL_PANEL_INSTANCE_WARNING = "Messages.UI.disable-control-panel-instance-warning";

	/**
	 * Explains what verifying does; it names no instance.
	 */
	@I18NMessage("Verifying a control panel instance will connect to and attempt to verify that the instance actually exists on the specified agent.")
	public static final String VERIFY_CONTROL_PANEL_INSTANCE_MESSAGE = "Messages.UI.verify-control-panel-instance-message";

	/**
	 * Login warnings in sequence: invalid ID, no disk safe, no agent, then the all-caps
	 * consequence and the contact hint.
	 */
	@I18NMessage("Warning! You are attempting to use an invalid control panel ID to login.")
	public static final String WARNING_YOU_ARE_ATTEMPTING_TO_USE_AN_INVALID_CONTROL_PANEL_ID_TO_LOGIN = "Messages.UI.warning-you-are-attempting-to-use-an-invalid-control-panel-id-to-login";

	@I18NMessage("Warning! The control panel you are attempting to login to is not currently associated with a disk safe.")
	public static final String WARNING_THE_CONTROL_PANEL_YOU_ARE_ATTEMPTING_TO_LOGIN_TO_IS_NOT_CURRENTLY_ASSOCIATED_WITH_A_DISK_SAFE = "Messages.UI.warning-the-control-panel-you-are-attempting-to-login-to-is-not-currently-associated-with-a-disk-safe";

	@I18NMessage("Warning! The control panel you are attempting to login to is not currently associated with an agent.")
	public static final String WARNING_THE_CONTROL_PANEL_YOU_ARE_ATTEMPTING_TO_LOGIN_TO_IS_NOT_CURRENTLY_ASSOCIATED_WITH_AN_AGENT = "Messages.UI.warning-the-control-panel-you-are-attempting-to-login-to-is-not-currently-associated-with-an-agent";

	/**
	 * Written in capitals in the default text; translations should follow their own emphasis
	 * convention.
	 */
	@I18NMessage("ALL LOGIN ATTEMPTS WILL FAIL.")
	public static final String ALL_LOGIN_ATTEMPTS_WILL_FAIL = "Messages.UI.all-login-attempts-will-fail";

	@I18NMessage("If you think you are seeing these messages in error, please contact your CDP server administrator.")
	public static final String IF_YOU_THINK_YOU_ARE_SEEING_THESE_MESSAGES_IN_ERROR_PLEASE_CONTACT_YOUR_CDP_SERVER_ADMINISTRATOR = "Messages.UI.if-you-think-you-are-seeing-these-messages-in-error-please-contact-your-cdp-server-administrator";

	/**
	 * Two arguments, the panel type and the source. With "x" and "y" it reads "You are attempting
	 * to log into your x backups from y."
	 */
	@I18NMessage("You are attempting to log into your {0} backups from {1}.")
	public static final String YOU_ARE_ATTEMPTING_TO_LOG_INTO_YOUR_CONTROL_PANEL_BACKUPS = "Messages.UI.you-are-attempting-to-log-into-your-control-panel-backups";

	/**
	 * Both texts say the user will be logged out after the message; the logout itself is done
	 * elsewhere.
	 */
	@I18NMessage("We're sorry, the disk safe for your control panel data is no longer available. You will be logged out of the CDP server after this message.")
	public static final String WERE_SORRY_THE_DISK_SAFE_FOR_YOUR_CONTROL_PANEL_DATA_IS_NO_LONGER_AVAILABLE = "Messages.UI.were-sorry-the-disk-safe-for-your-control-panel-data-is-no-longer-available";

	@I18NMessage("We're sorry, the control panel instance for your data is no longer available. You will be logged out of the CDP server after this message.")
	public static final String WERE_SORRY_THE_CONTROL_PANEL_INSTANCE_FOR_YOUR_DATA_IS_NO_LONGER_AVAILABLE = "Messages.UI.were-sorry-the-control-panel-instance-for-your-data-is-no-longer-available";

	/**
	 * Declared static final without public, still public as an interface field.
	 */
	@I18NMessage("Failed to download control panel archive")
	static final String FAILED_TO_DOWNLOAD_CONTROL_PANEL_ARCHIVE = "Messages.UI.failed-to-download-control-panel-archive";

	/**
	 * Under Labels.UI although it reports a failure; the prefix is part of the key and must stay
	 * as written.
	 */
	@I18NMessage("Could not load user details from recovery point")
	public static final String COULD_NOT_LOAD_USER_DETAILS_FROM_RECOVERY_POINT = "Labels.UI.could-not-load-user-details-from-recovery-point";

	@I18NMessage("Could not load control panel instance details")
	public static final String COULD_NOT_LOAD_CONTROL_PANEL_INSTANCE_DETAILS = "Messages.UI.could-not-load-control-panel-instance-details";

	/**
	 * Archive-restore and plain-restore texts form two success and failure pairs, declared with
	 * different modifiers but all constants.
	 */
	@I18NMessage("Could not schedule control panel user archive restore")
	static final String COULD_NOT_SCHEDULE_CONTROL_PANEL_USER_ARCHIVE_RESTORE = "Messages.UI.could-not-schedule-control-panel-user-archive-restore";

	@I18NMessage("Successfully scheduled control panel user archive restore")
	static final String SUCCESSFULLY_SCHEDULED_CONTROL_PANEL_USER_ARCHIVE_RESTORE = "Messages.UI.successfully-scheduled-control-panel-user-archive-restore";

	@I18NMessage("Could not schedule control panel user restore")
	public static final String COULD_NOT_SCHEDULE_CONTROL_PANEL_USER_RESTORE = "Messages.UI.could-not-schedule-control-panel-user-restore";

	@I18NMessage("Successfully scheduled control panel user restore")
	public static final String SUCCESSFULLY_SCHEDULED_CONTROL_PANEL_USER_RESTORE = "Messages.UI.successfully-scheduled-control-panel-user-restore";

	/**
	 * Outcome labels under Labels.UI, like the task status labels above.
	 */
	@I18NMessage("Control panel user restore completed with alerts")
	public static final String CONTROL_PANEL_USER_RESTORE_COMPLETED_WITH_ALERTS = "Labels.UI.control-panel-user-restore-completed-with-alerts";

	@I18NMessage("Control panel user restore completed successfully")
	public static final String CONTROL_PANEL_USER_RESTORE_COMPLETED_SUCCESSFULLY = "Labels.UI.control-panel-user-restore-completed-successfully";

	/**
	 * States the precondition for restoring to the original host; it names no disk safe.
	 */
	@I18NMessage("Disk safe must be connected to an agent to restore to original host")
	public static final String DISK_SAFE_MUST_BE_CONNECTED_TO_AN_AGENT_TO_RESTORE_TO_ORIGINAL_HOST = "Messages.UI.disk-safe-must-be-connected-to-an-agent-to-restore-to-original-host";

	/**
	 * Opens the host options for a control panel restore; the texts below describe each.
	 */
	@I18NMessage("When performing a control panel restore, you have three options for selecting the host:")
	public static final String WHEN_PERFORMING_A_CONTROL_PANEL_RESTORE_YOU_HAVE_THREE_OPTIONS_FOR_SELECTING_THE_HOST = "Messages.UI.when-performing-a-control-panel-restore-you-have-three-options-for-selecting-the-host";

	/**
	 * Path rule checked against the target host's system; no path is inserted.
	 */
	@I18NMessage("Path is invalid for target host's operating system")
	public static final String PATH_IS_INVALID_FOR_TARGET_HOSTS_OPERATING_SYSTEM = "Messages.UI.path-is-invalid-for-target-hosts-operating-system";

	/**
	 * Intro texts for two wizards: administrators restoring users' data, and users restoring their
	 * own.
	 */
	@I18NMessage("This wizard will guide you through the process of restoring your control panel users' data to a CDP agent.")
	public static final String THIS_WIZARD_WILL_GUIDE_YOU_THROUGH_THE_PROCESS_OF_RESTORING_YOUR_CONTROL_PANEL_USERS_DATA = "Messages.UI.this-wizard-will-guide-you-through-the-process-of-restoring-your-control-panel-users-data";

	@I18NMessage("This wizard will guide you through the process of restoring your data to your home directory.")
	public static final String THIS_WIZARD_WILL_GUIDE_YOU_THROUGH_THE_PROCESS_OF_RESTORING_YOUR_DATA_TO_YOUR_HOME_DIRECTORY = "Messages.UI.this-wizard-will-guide-you-through-the-process-of-restoring-your-data-to-your-home-directory";

	/**
	 * Option lists for the two wizards; the second omits host and path choices.
	 */
	@I18NMessage("You will need to choose the host to restore to, specify the file type and settings, and set a filename and target path of the file.")
	public static final String STREAM_CP_USER_DATA_INTRO_OPTIONS_LIST = "Messages.UI.stream-cp-user-data-intro-options-list";

	@I18NMessage("You will need to specify the file type and settings, and set a filename for the file.")
	public static final String STREAM_CP_USER_DATA_INTRO_OPTIONS_LIST2 = "Messages.UI.stream-cp-user-data-intro-options-list2";

	@I18NMessage("Restoring to the original host will connect to the agent's current hostname and port.")
	public static final String RESTORING_TO_THE_ORIGINAL_HOST_WILL_CONNECT_TO_THE_AGENTS_CURRENT_HOSTNAME_AND_PORT = "Messages.UI.restoring-to-the-original-host-will-connect-to-the-agents-current-hostname-and-port";

	@I18NMessage("You can restore the files as either a zip or a tar file.")
	public static final String YOU_CAN_RESTORE_THE_FILES_AS_EITHER_A_ZIP_OR_A_TAR_FILE = "Messages.UI.you-can-restore-the-files-as-either-a-zip-or-a-tar-file";

	/**
	 * Describes the generated filename for a user's own restore; the variant further down adds
	 * username and panel type.
	 */
	@I18NMessage("The generated filename will consist of a generic prefix and the date the recovery point was created on.")
	public static final String THE_GENERATED_FILENAME_WILL_CONSIST_OF_A_GENERIC_PREFIX_AND_THE_DATE_THE_RECOVERY_POINT_WAS_CREATED_ON = "Messages.UI.the-generated-filename-will-consist-of-a-generic-prefix-and-the-date-the-recovery-point-was-created-on";

	/**
	 * States the path rules for the target host in one text; no path is inserted.
	 */
	@I18NMessage("You must also specify a path on the target host to put the file. The path must be absolute and formatted correctly for the target host's operating system.")
	public static final String YOU_MUST_ALSO_SPECIFY_A_PATH_ON_THE_TARGET_HOST_TO_PUT_THE_FILE = "Messages.UI.you-must-also-specify-a-path-on-the-target-host-to-put-the-file";

	@I18NMessage("You may also choose whether or not to overwrite the file if it already exists.")
	public static final String YOU_MAY_ALSO_CHOOSE_WHETHER_OR_NOT_TO_OVERWRITE_THE_FILE_IF_IT_ALREADY_EXISTS = "Messages.UI.you-may-also-choose-whether-or-not-to-overwrite-the-file-if-it-already-exists";

	@I18NMessage("The generated filename will consist of the user's username, control panel type, and the date the recovery point was created on.")
	public static final String THE_GENERATED_FILENAME_WILL_CONSIST_OF_YOUR_USERS_USERNAME_CONTROL_PANEL_TYPE_AND_THE_DATE_THE_RECOVERY_POINT_WAS_CREATED_ON = "Messages.UI.the-generated-filename-will-consist-of-your-users-username-control-panel-type-and-the-date-the-recovery-point-was-created-on";

	@I18NMessage("Restoring to an alternate agent will connect to the selected agent's hostname and port.")
	public static final String RESTORING_TO_AN_ALTERNATE_AGENT_WILL_CONNECT_TO_THE_SELECTED_AGENTS_HOSTNAME_AND_PORT = "Messages.UI.restoring-to-an-alternate-agent-will-connect-to-the-selected-agents-hostname-and-port";

	/**
	 * Describes choosing between a generated and a custom filename.
	 */
	@I18NMessage("You can choose to use a generated filename for the file, or to specify a custom filename to use.")
	public static final String YOU_CAN_CHOOSE_TO_USE_A_GENERATED_FILENAME_FOR_THE_FILE_OR_TO_SPECIFY_A_CUSTOM_FILENAME_TO_USE = "Messages.UI.you-can-choose-to-use-a-generated-filename-for-the-file-or-to-specify-a-custom-filename-to-use";

	@I18NMessage("You can restore your control panel users' data as either a tar or a zip file.")
	public static final String YOU_CAN_RESTORE_YOUR_CONTROL_PANEL_USERS_DATA_AS_EITHER_A_TAR_OR_A_ZIP_FILE = "Messages.UI.you-can-restore-your-control-panel-users-data-as-either-a-tar-or-a-zip-file";

	@I18NMessage("You can restore your data as either a tar or a zip file.")
	public static final String YOU_CAN_RESTORE_YOUR_DATA_AS_EITHER_A_TAR_OR_A_ZIP_FILE = "Messages.UI.you-can-restore-your-data-as-either-a-tar-or-a-zip-file";

	@I18NMessage("Failed to load control panel instances from disk safe")
	public static final String FAILED_TO_LOAD_CONTROL_PANEL_INSTANCES_FROM_DISK_SAFE = "Messages.UI.failed-to-load_control_panel_instances_from_disk_safe";

	/**
	 * Title, explanation and selection prompt for linking a new instance to an old one.
	 */
	@I18NMessage("Previous association detected")
	public static final String PREVIOUS_ASSOCIATION_DETECTED = "Messages.UI.previous-association-detected";

	@I18NMessage("To give control panel users access to their data within old recovery points you must associate the new control panel instance with the old control panel instance. If you choose not to associate, users can only access their data from new recovery points.")
	public static final String TO_GIVE_CONTROL_PANEL_USERS_ACCESS_TO_THEIR_DATA = "Messages.UI.to-give-control-panel-users-access-to-their-data";

	@I18NMessage("Select an instance below to associate with this control panel")
	public static final String SELECT_AN_INSTANCE_BELOW_TO_ASSOCIATE_WITH_THIS_CONTROL_PANEL = "Messages.UI.select-an-instance-below-to-associate-with-this-control-panel";

	/**
	 * Progress text with no argument.
	 */
	@I18NMessage("Checking for previous associations")
	public static final String CHECKING_FOR_PREVIOUS_ASSOCIATIONS = "Messages.UI.checking-for-previous-associations";

	/**
	 * Shown when a panel type has no advanced options.
	 */
	@I18NMessage("No advanced options are available for specified control panel type")
	public static final String NO_ADVANCED_OPTIONS_ARE_AVAILABLE_FOR_SPECIFIED_CONTROL_PANEL_TYPE = "Messages.UI.no-advanced-options-are-available-for-specified-control-panel-type";
	
	/**
	 * Explains when the container ID is needed; the ID is not inserted.
	 */
	@I18NMessage("If your control panel is installed inside a Virtuozzo container you need to specify the Virtuozzo Container ID")
	public static final String IF_YOUR_CONTROL_PANEL_IS_INSTALLED_INSIDE_A_VIRTUOZZO_CONTAINER = "Messages.UI.if-your-control-panel-is-installed-inside-a-virtuozzo-container";

	/**
	 * Warning about overwriting; names no file.
	 */
	@I18NMessage("Restoring these files will also overwrite any files if they already exist.")
	public static final String CONTROL_PANEL_USER_FILE_RESTORE_WARNING = "Messages.UI.control-panel-user-file-restore-warning";

	/**
	 * Download wizard texts for users; the admin version follows.
	 */
	@I18NMessage("This wizard will guide you through the necessary steps to download the data from your backups.")
	public static final String THIS_WIZARD_WILL_GUIDE_YOU_THROUGH_THE_NECESSARY_STEPS_TO_DOWNLOAD_THE_DATA_FROM_YOUR_BACKUPS = "Messages.UI.this-wizard-will-guide-you-through-the-necessary-steps-to-download-the-data-from-your-backups";

	@I18NMessage("You can download your data as either a tar or a zip file.")
	public static final String YOU_CAN_DOWNLOAD_YOUR_DATA_AS_EITHER_A_TAR_OR_A_ZIP_FILE = "Messages.UI.you-can-download-your-data-as-either-a-tar-or-a-zip-file";

	@I18NMessage("You can choose to use a generated filename for the download, or to specify a custom filename to use.")
	public static final String YOU_CAN_CHOOSE_TO_USE_A_GENERATED_FILENAME_FOR_THE_DOWNLOAD_OR_TO_SPECIFY_A_CUSTOM_FILENAME_TO_USE = "Messages.UI.you-can-choose-to-use-a-generated-filename-for-the-download-or-to-specify-a-custom-filename-to-use";

	/**
	 * Says the extension is added automatically; the text states this rule but does not add it.
	 */
	@I18NMessage("If you specify the filename, you do not need to specify the extension of the file, it will be appended automatically.")
	public static final String IF_YOU_SPECIFY_THE_FILENAME_YOU_DO_NOT_NEED_TO_SPECIFY_THE_EXTENSION_OF_THE_FILE_IT_WILL_BE_APPENDED_AUTOMATICALLY = "Messages.UI.if-you-specify-the-filename-you-do-not-need-to-specify-the-extension-of-the-file-it-will-be-appended-automatically";

	@I18NMessage("Failed to download file")
	public static final String FAILED_TO_DOWNLOAD_FILE = "Messages.UI.failed-to-download-file";

	/**
	 * Admin download wizard intro and options.
	 */
	@I18NMessage("This wizard will guide you through the process of downloading your users' data.")
	public static final String THIS_WIZARD_WILL_GUIDE_YOU_THROUGH_THE_PROCESS_OF_DOWNLOADING_YOUR_USERS_DATA = "Messages.UI.this-wizard-will-guide-you-through-the-process-of-downloading-your-users-data";

	@I18NMessage("You will need to select a file type, specify file type options, and set the filename of the download.")
	public static final String YOU_WILL_NEED_TO_SELECT_A_FILE_TYPE_SPECIFY_FILE_TYPE_OPTIONS_AND_SET_THE_FILENAME_OF_THE_DOWNLOAD = "Messages.UI.you-will-need-to-select-a-file-type-specify-file-type-options-and-set-the-filename-of-the-download";

	@I18NMessage("You can download your users' data as either a tar or a zip file.")
	public static final String YOU_CAN_DOWNLOAD_YOUR_USERS_DATA_AS_EITHER_A_TAR_OR_A_ZIP_FILE = "Messages.UI.you-can-download-your-users-data-as-either-a-tar-or-a-zip-file";

	/**
	 * General guidance text with no arguments.
	 */
	@I18NMessage("Generally, users hosted on Linux servers will want a tar file while users hosted on Windows servers will want a zip file.")
	public static final String GENERALLY_USERS_HOSTED_ON_LINUX_SERVERS_WILL_WANT_A_TAR_FILE_WHILE_USERS_HOSTED_ON_WINDOWS_SERVERS_WILL_WANT_A_ZIP_FILE = "Messages.UI.generally-users-hosted-on-linux-servers-will-want-a-tar-file-while-users-hosted-on-windows-servers-will-want-a-zip-file";

	/**
	 * Notes gzip compression as an option for tar downloads only.
	 */
	@I18NMessage("When downloading your data as a tar file, you can specify to compress the file with gzip compression.")
	public static final String WHEN_DOWNLOADING_YOUR_DATA_AS_A_TAR_FILE_YOU_CAN_SPECIFY_TO_COMPRESS_THE_FILE_WITH_GZIP_COMPRESSION = "Messages.UI.when-downloading-your-data-as-a-tar-file-you-can-specify-to-compress-the-file-with-gzip-compression";

	/**
	 * User settings texts: requirement, success and failure.
	 */
	@I18NMessage("You must enter your current password to change your user settings")
	public static final String YOU_MUST_ENTER_YOUR_CURRENT_PASSWORD_TO_CHANGE_YOUR_USER_SETTINGS = "Messages.UI.you-must-enter-your-current-password-to-change-your-user-settings";

	@I18NMessage("Your settings have been saved successfully")
	public static final String YOUR_SETTINGS_HAVE_BEEN_SAVED_SUCCESSFULLY = "Messages.UI.your-settings-have-been-saved-successfully";

	@I18NMessage("Failed to update your user settings")
	public static final String FAILED_TO_UPDATE_YOUR_USER_SETTINGS = "Messages.UI.failed-to-update-your-user-settings";

	/**
	 * Per-unit schedule rules under Errors.UI, worded differently from the Messages.UI set
	 * earlier; they are separate keys.
	 */
	@I18NMessage("At least one hour of the day must be selected.")
	public static final String AT_LEAST_ONE_HOUR_OF_DAY_MUST_BE_SELECTED = "Errors.UI.at-least-one-hour-of-day-must-be-selected";
	
	@I18NMessage("At least one day of the week must be selected.")
	public static final String AT_LEAST_ONE_DAY_OF_WEEK_MUST_BE_SELECTED = "Errors.UI.at-least-one-day-of-week-must-be-selected";

	@I18NMessage("At least one day of the month must be selected.")
	public static final String AT_LEAST_ONE_DAY_OF_MONTH_MUST_BE_SELECTED = "Errors.UI.at-least-one-day-of-month-must-be-selected";

	@I18NMessage("At least one month of the year must be selected.")
	public static final String AT_LEAST_ONE_MONTH_OF_YEAR_MUST_BE_SELECTED = "Errors.UI.at-least-one-month-of-year-must-be-selected";
	
	/**
	 * Short labels kept as keys for translation.
	 */
	@I18NMessage("Allowed")
	public static final String ALLOWED = "Messages.UI.allowed";
	
	@I18NMessage("Not Allowed")
	public static final String NOT_ALLOWED = "Messages.UI.not-allowed";

	/**
	 * Title for the unsupported-browser notice; the next texts give the message and the list
	 * heading.
	 */
	@I18NMessage("Unsupported Browser")
	public static final String UNSUPPORTED_BROWSER = "Messages.UI.unsupported-browser";

	@I18NMessage("You are using an unsupported browser")
	public static final String YOU_ARE_USING_AN_UNSUPPORTED_BROWSER = "Messages.UI.you-are-using-an-unsupported-browser";

	@I18NMessage("Supported browsers are:")
	public static final String SUPPORTED_BROWSERS_ARE = "Messages.UI.supported-browsers-are";

	/**
	 * Version floors are written into these texts, so changing a minimum means editing the default
	 * text and every translation.
	 */
	@I18NMessage("Microsoft Internet Explorer 8+")
	public static final String SUPPORTED_INTERNET_EXPLORER_VERSION = "Messages.UI.supported-internet-explorer-version";

	@I18NMessage("Mozilla Firefox 4+")
	public static final String SUPPORTED_FIREFOX_VERSION = "Messages.UI.supported-firefox-version";

	@I18NMessage("Google Chrome 11+")
	public static final String SUPPORTED_CHROME_VERSION = "Messages.UI.supported-chrome-version";

	/**
	 * Tells the user that leaving both new-password fields empty keeps the current password; the
	 * text only states the rule.
	 */
	@I18NMessage("To keep your existing password, do not enter anything in the new or confirm password fields.")
	public static final String TO_KEEP_YOUR_EXISTING_PASSWORD_DO_NOT_ENTER_ANYTHING_IN_THE_NEW_OR_CONFIRM_PASSWORD_FIELDS = "Messages.to-keep-your-existing-password-do-not-enter-anything-in-the-new-or-confirm-password-fields";

}
