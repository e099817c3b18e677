/*
 * Defines the web console's catalogue of user-facing text as string constants. Each field's value
 * is a lookup key, and the I18NMessage annotation just above it holds the default English wording
 * for that key. A caller hands one of these keys, plus any arguments, to the i18n library, which
 * picks the text for the active locale and fills numbered placeholders such as {0} and {1}. The
 * constants hold no state and need no call order. A field, its key string and its wording are tied
 * together only by sitting on adjacent lines, so the three must be edited together. Placeholder
 * wording follows MessageFormat quoting, where an apostrophe meant to appear around an argument is
 * written as two.
 */
package com.dalralin.control.web;

import mazz.i18n.annotation.I18NMessage;

/**
 * Declared as an interface, so every field is implicitly public, static and final, and the written
 * modifiers change nothing. Any class can read a key as Messages.NAME, and a class that implements
 * the interface can use the names unqualified. Each value is a compile-time constant string, so
 * the compiler copies it into every class that reads it. Changing a key string therefore needs
 * those classes recompiled as well as this one.
 */
public interface Messages {
	/**
	 * The annotation's value is the default wording, and the field's value is the key that wording
	 * is filed under. Renaming the field affects only Java callers. Changing the key string
	 * separates it from any translation stored under the old key. Entries like this one have no
	 * braces, so any arguments a caller passes have nowhere to appear.
	 */
	@I18NMessage(value = "Invalid CDP")
	public final static String INVALID_CDP = "Messages.UI.invalid-cdp";
	
	/**
	 * Allowed and Not Allowed form a complementary pair of bare state words with no placeholders.
	 * A translator sees them as standalone words, so the wording stays short and sentence-free.
	 */
	@I18NMessage(value = "Allowed")
	public final static String ALLOWED = "Messages.UI.allowed";
	
	@I18NMessage(value = "Not Allowed")
	public final static String NOT_ALLOWED = "Messages.UI.not-allowed";
	
	/**
	 * Worded as a yes/no question, so the text fits a prompt where the user either confirms
	 * creating the missing directory or declines.
	 */
	@I18NMessage(value = "Directory does not exist, create?")
	public final static String DIRECTORY_DOES_NOT_EXIST_CREATE = "Messages.UI.directory-does-not-exist-create";
	
	@I18NMessage(value = "Loading User List")
	public final static String LOADING_USER_LIST = "Messages.UI.loading-user-list";
	
	/**
	 * The wording states a precondition: the console server's host address has to be set before
	 * any CDP server can be registered. The two sentences are separated by two spaces, and since
	 * nothing here trims text, the spacing appears exactly as written.
	 */
	@I18NMessage(value = "Console Host Address Not Initialized!  You must first set the Console Server's host address before you may register CDP Servers")
	public final static String CONSOLE_HOST_ADDRESS_NOT_INITIALIZED = "Messages.UI.console-host-address-not-initialized";
	
	@I18NMessage(value = "Authentication Failed")
	public final static String AUTHENTICATION_FAILED = "Messages.UI.authentication-failed";
	
	/**
	 * This entry, the one below and SHOWBOX_INTERRUPTEDEXCEPTION further down all concern pausing
	 * the current thread to show an error box. The next entry covers the thread being interrupted
	 * while it waits, which Java reports as InterruptedException.
	 */
	@I18NMessage(value = "Could not suspend execution to display error box.")
	public final static String COULD_NOT_SUSPEND_EXECUTION_TO_DISPLAY_ERROR_BOX = "Messages.UI.could-not-suspend-execution-to-display-error-box";
	
	@I18NMessage(value = "Received interrupt while suspended displaying an error.")
	public final static String RECEIVED_INTERRUPT_WHILE_SUSPENDED_DISPLAYING_AN_ERROR = "Messages.UI.received-interrupt-while-suspended-displaying-an-error";
	
	/**
	 * Progress text ending in an ellipsis, with no argument. The Filtering List and Processing
	 * entries below follow the same pattern, while the Saving {0} form lower down names the item
	 * being saved.
	 */
	@I18NMessage(value = "Saving Changes...")
	public final static String SAVING_CHANGES = "Messages.UI.saving-changes";
	
	@I18NMessage(value = "Directory is not empty")
	public final static String DIRECTORY_IS_NOT_EMPTY = "Messages.UI.directory-is-not-empty";
	
	/**
	 * Generic empty-value text with no argument. Later entries name the field instead (password,
	 * disk safe name, agent name, path, hostname and others). Choosing one of those tells the user
	 * which input failed.
	 */
	@I18NMessage(value = "Value cannot be empty")
	public final static String VALUE_CANNOT_BE_EMPTY = "Messages.UI.value-cannot-be-empty";
	
	@I18NMessage(value = "Filtering List...")
	public final static String FILTERING_LIST = "Messages.UI.filtering-list";
	
	/**
	 * This entry and the next two state membership rules as fixed sentences. Super users and sub
	 * users may not join a group, and a user may have at most one administrator. The text takes no
	 * arguments, so it does not name the offending user.
	 */
	@I18NMessage(value = "A super user cannot be a member of a group")
	public final static String SUPER_USER_CANNOT_BE_A_MEMBER_OF_A_GROUP = "Messages.UI.super-user-cannot-be-a-member-of-a-group";

	@I18NMessage(value = "A sub user cannot be a member of a group")
	public final static String SUB_USER_CANNOT_BE_A_MEMBER_OF_A_GROUP = "Messages.UI.sub-user-cannot-be-a-member-of-a-group";

	@I18NMessage(value = "User may only have one Administrator")
	public final static String USER_MAY_ONLY_HAVE_ONE_ADMINSTRATOR = "Messages.UI.user-may-only-have-one-administrator";
	
	@I18NMessage(value = "Password cannot be empty")
	public final static String PASSWORD_CANNOT_BE_EMPTY = "Messages.UI.password-cannot-be-empty";
	
	@I18NMessage(value = "Passwords don't match")
	public final static String PASSWORDS_DONT_MATCH = "Messages.UI.passwords-dont-match";
	
	/**
	 * This entry and the next four report one empty field each and take no arguments.
	 */
	@I18NMessage(value = "DiskSafe name cannot be empty")
	public final static String DISKSAFE_NAME_CANNOT_BE_EMPTY = "Messages.UI.disksafe-name-cannot-be-empty";
	
	@I18NMessage(value = "Disk name cannot be empty")
	public final static String DISK_NAME_CANNOT_BE_EMPTY = "Messages.UI.disk-name-cannot-be-empty";
	
	@I18NMessage(value = "Agent name cannot be empty")
	public final static String AGENT_NAME_CANNOT_BE_EMPTY = "Messages.UI.agent-name-cannot-be-empty";
	
	@I18NMessage(value = "Volume name cannot be empty")
	public final static String VOLUME_NAME_CANNOT_BE_EMPTY = "Messages.UI.volume-name-cannot-be-empty";
	
	@I18NMessage(value = "Path cannot be empty")
	public final static String PATH_CANNOT_BE_EMPTY = "Messages.UI.path-cannot-be-empty";
	
	/**
	 * This key and the next one start with Errors.UI while their neighbours start with
	 * Messages.UI. The prefix is just characters inside the key string; nothing in this interface
	 * groups or treats keys by prefix.
	 */
	@I18NMessage(value = "Path cannot contain parent directory")
	public final static String PATH_CANNOT_CONTAIN_PARENT_DIR = "Errors.UI.path-cannot-contain-parent-directory";

	@I18NMessage(value = "Path is in use")
	public final static String PATH_IS_IN_USE = "Errors.UI.path-is-in-use";
	
	@I18NMessage(value = "CDP server name cannot be empty")
	public final static String CDP_SERVER_NAME_CANNOT_BE_EMPTY = "Messages.UI.cdp-server-name-cannot-be-empty";
	
	/**
	 * NAME_CANNOT_BE_EMPTY and NAME_IS_IN_USE cover the two ways a name entry fails: missing, or
	 * clashing with an existing one. Neither names the value the user typed.
	 */
	@I18NMessage(value = "Name cannot be empty")
	public final static String NAME_CANNOT_BE_EMPTY = "Messages.UI.name-cannot-be-empty";
	
	@I18NMessage(value = "Name is in use")
	public final static String NAME_IS_IN_USE = "Messages.UI.name-is-in-use";
	
	@I18NMessage(value = "Processing...")
	public final static String PROCESSING = "Messages.UI.processing";
	
	/**
	 * This warning and the question after it take no arguments, so they can be shown together
	 * before any irreversible action, whatever the target is.
	 */
	@I18NMessage(value = "You cannot undo this once performed")
	public final static String YOU_CANNOT_UNDO_THIS_ONCE_PERFORMED = "Messages.UI.you-cannot-undo-this-once-performed";
	
	@I18NMessage(value = "Are you sure you want to proceed?")
	public final static String ARE_YOU_SURE_YOU_WANT_TO_PROCEED = "Messages.UI.are-you-sure-you-want-to-proceed";
	
	@I18NMessage(value = "Description is in use")
	public final static String DESCRIPTION_IS_IN_USE = "Messages.UI.description-is-in-use";
	
	/**
	 * The wording demands strictly greater. By the text, a minimum of 5 with a maximum of 5 is
	 * refused, while 5 and 6 are accepted.
	 */
	@I18NMessage(value = "Maximum must be greater than minimum")
	public final static String MAXIMUM_MUST_BE_GREATER_THAN_MINIMUM = "Messages.UI.maximum-must-be-greater-than-minimum";
	
	/**
	 * Failure texts for loading properties and for the archive and tech-support downloads. None of
	 * them has a placeholder, so the failing file or archive is never named in the message.
	 */
	@I18NMessage(value = "Failed to load COM properties")
	public final static String FAILED_TO_LOAD_COM_PROPERTIES = "Messages.UI.failed-to-load-com-properties";
	
	@I18NMessage(value = "Failed to download archive file")
	public final static String FAILED_TO_DOWNLOAD_ARCHIVE_FILE = "Messages.UI.failed-to-download-archive-file";
	
	@I18NMessage(value = "Failed to download data for tech support")
	public final static String FAILED_TO_DOWNLOAD_DATA_FOR_TECH_SUPPORT = "Messages.UI.failed-to-download-data-for-tech-support";
	
	@I18NMessage(value = "Failed to download log files for tech support")
	public final static String FAILED_TO_DOWNLOAD_LOG_FILES_FOR_TECH_SUPPORT = "Messages.UI.failed-to-download-log-files-for-tech-support";
	
	@I18NMessage(value = "Failed to download dump files for tech support")
	public final static String FAILED_TO_DOWNLOAD_DUMP_FILES_FOR_TECH_SUPPORT = "Messages.UI.failed-to-download-dump-files-for-tech-support";
	
	@I18NMessage(value = "Version cannot be empty")
	public final static String VERSION_CANNOT_BE_EMPTY = "Messages.UI.version-cannot-be-empty";
	
	@I18NMessage(value = "Description cannot be empty")
	public final static String DESCRIPTION_CANNOT_BE_EMPTY = "Messages.UI.description-cannot-be-empty";
	
	@I18NMessage(value = "Hostname cannot be empty")
	public final static String HOSTNAME_CANNOT_BE_EMPTY = "Messages.UI.hostname-cannot-be-empty";
	
	/**
	 * The range in the text matches the valid port numbers. 65535 is the largest value a 16-bit
	 * unsigned field holds, and 0 is excluded. Both bounds are literal words, not placeholders, so
	 * changing the range means editing this default and every translation.
	 */
	@I18NMessage(value = "Port number must be an integer between 1 and 65535")
	public final static String PORT_NUMBER_MUST_BE_AN_INTEGER = "Messages.UI.port-number-must-be-an-integer";
	
	/**
	 * Asks for a non-empty selection from a list of protocols. The later entries for OS, license,
	 * product, state and status use the same "at least one" wording, so a single chosen item
	 * satisfies each.
	 */
	@I18NMessage(value = "At least one protocol must be enabled")
	public final static String AT_LEAST_ONE_PROTOCOL_MUST_BE_ENABLED = "Messages.UI.at-least-one-protocol-must be enabled";
	
	@I18NMessage(value = "You must select at least one OS")
	public final static String YOU_MUST_SELECT_AT_LEAST_ONE_OS = "Messages.UI.you-must-select-at-least-one-os";
	
	@I18NMessage(value = "You must select at least one license")
	public final static String YOU_MUST_SELECT_AT_LEAST_ONE_LICENSE = "Messages.UI.you-must-select-at-least-one-license";
	
	@I18NMessage(value = "You must select at least one product")
	public final static String YOU_MUST_SELECT_AT_LEAST_ONE_PRODUCT = "Messages.UI.you-must-select-at-least-one-product";
	
	@I18NMessage(value = "You must select at least one state")
	public final static String YOU_MUST_SELECT_AT_LEAST_ONE_STATE = "Messages.UI.you-must-select-at-least-one-state";
	
	@I18NMessage(value = "You must select at least one status")
	public final static String YOU_MUST_SELECT_AT_LEAST_ONE_STATUS = "Messages.UI.you-must-select-at-least-one-status";

	@I18NMessage(value = "Showbox InterruptedException")
	public final static String SHOWBOX_INTERRUPTEDEXCEPTION = "Messages.UI.showbox-interruptedxception";
	
	/**
	 * Progress text that puts its argument straight into the sentence with no quotes. For example,
	 * Saving {0} with the argument "policy A" reads "Saving policy A". The four entries after it
	 * work the same way.
	 */
	@I18NMessage(value = "Enabling {0}")
	public final static String ENABLING = "Messages.UI.enabling";
	
	@I18NMessage(value = "Disabling {0}")
	public final static String DISABLING = "Messages.UI.disabling";
	
	@I18NMessage(value = "Refreshing {0}")
	public final static String REFRESHING = "Messages.UI.refreshing";
	
	@I18NMessage(value = "Deleting {0}")
	public final static String DELETING = "Messages.UI.deleting";
	
	@I18NMessage(value = "Saving {0}")
	public final static String SAVING = "Messages.UI.saving";

	/**
	 * {0} is the character limit. Under MessageFormat a numeric argument is formatted for the
	 * locale: passing the Integer 1000 shows "1,000" in an English locale, while passing the
	 * String "1000" shows it as is. The name entry below behaves identically.
	 */
	@I18NMessage(value = "Description must be {0} characters or less")
	public final static String DESCRIPTION_MUST_BE_X_CHARACTERS_OR_LESS = "Messages.UI.description-must-be-x-characters-or-less";
	
	@I18NMessage(value = "Name must be {0} characters or less")
	public final static String NAME_MUST_BE_X_CHARACTERS_OR_LESS = "Messages.UI.name-must-be-x-characters-or-less";
	
	/**
	 * Has no placeholder, so it does not say which CDP rejected the request.
	 * CDP_SERVER_DOES_NOT_SUPPORT_THIS_REQUEST further down carries the server name in {0}.
	 */
	@I18NMessage(value = "CDP does not recognize this request. The CDP may be an older version that does not support this functionality")
	public final static String CDP_DOES_NOT_RECOGNIZE_THIS_REQUEST = "Messages.UI.cdp-does-not-recognize-this-request";
	
	/**
	 * Joins two arguments, with the second in parentheses. Given "disk1" and "online" it yields
	 * "disk1 (online)". A translation can reorder {0} and {1} without any change to the callers.
	 */
	@I18NMessage(value = "{0} ({1})")
	public final static String STRING_PAIR_WITH_PARENTHESIS = "Messages.UI.string-pair-with-parenthesis";
	
	@I18NMessage(value = "Data Center User")
	public final static String DATA_CENTER_USER = "Messages.UI.data-center-user";
	
	/**
	 * The doubled apostrophes print as single quotes around the argument: with "admin", the text
	 * reads Creating user 'admin'. Under MessageFormat a lone apostrophe would start a quoted
	 * span, and {0} would then print literally instead of being replaced.
	 */
	@I18NMessage(value = "Creating user ''{0}''")
	public final static String CREATING_USER = "Messages.UI.creating-user";
	
	/**
	 * The success and failure texts for creating, saving and deleting a user all use the same
	 * quoted ''{0}'' form. Each expects exactly one argument, the user's name.
	 */
	@I18NMessage(value = "Successfully created user ''{0}''")
	public final static String SUCCESSFULLY_CREATED_USER = "Messages.UI.successfully-created-user";
	
	@I18NMessage(value = "Could not create user ''{0}''")
	public final static String COULD_NOT_CREATE_USER = "Messages.UI.could-not-create-user";
	
	@I18NMessage(value = "Successfully saved changes to user ''{0}''")
	public final static String SUCCESSFULLY_SAVED_CHANGES_TO_USER = "Messages.UI.successfully-saved-changes-to-user";
	
	@I18NMessage(value = "Could not save changes to user ''{0}''")
	public final static String COULD_NOT_SAVE_CHANGES_TO_USER = "Messages.UI.could-not-save-changes-to-user";
	
	/**
	 * The plural Deleting users takes no argument, while Deleting user ''{0}'' below names one
	 * user. Which one to show depends on how many users the caller is removing.
	 */
	@I18NMessage(value = "Deleting users")
	public final static String DELETING_USERS = "Messages.UI.deleting-users";
	
	@I18NMessage(value = "Deleting user ''{0}''")
	public final static String DELETING_USER = "Messages.UI.deleting-user";
	
	@I18NMessage(value = "Successfully deleted user ''{0}''")
	public final static String SUCCESSFULLY_DELETED_USER = "Messages.UI.successfully-deleted-user";
	
	/**
	 * States the rule that a user may not delete their own account. The text takes no argument,
	 * since the user concerned is the one reading it.
	 */
	@I18NMessage(value = "User can not delete himself")
	public final static String User_CAN_NOT_DELETE_HIMSELF = "Messages.UI.user-can-not-delete-himself";
	
	@I18NMessage(value = "Could not delete user ''{0}''")
	public final static String COULD_NOT_DELETE_USER = "Messages.UI.could-not-delete-user";
	
	@I18NMessage(value = "Invalid e-mail address")
	public final static String INVALID_EMAIL_ADDRESS = "Messages.UI.invalid-email-address";
	
	/**
	 * When the item on screen disappears, this text replaces the details view. The next entry is
	 * the prompt shown when nothing is selected. The same pair of wordings repeats below for
	 * groups, agents, volumes, disk safes, policies, CDP servers, disks and reports.
	 */
	@I18NMessage(value = "The user you were viewing has been removed.")
	public final static String THE_USER_YOU_WERE_VIEWING_HAS_BEEN_REMOVED = "Messages.UI.the-user-you-were-viewing-has-been-removed";
	
	@I18NMessage(value = "Select a user to view details")
	public final static String SELECT_A_USER_TO_VIEW_DETAILS = "Messages.UI.select-a-user-to-view-details";

	@I18NMessage(value = "Deleting a user will remove all access that user has, as well as deleting all the assigned privileges.")
	public final static String DELETE_USER_WARNING_LINE_1 = "Messages.UI.delete-user-warning-line-1";
	
	@I18NMessage(value = "If you want to re-add the user later, you will have to re-assign all settings.")
	public final static String DELETE_USER_WARNING_LINE_2 = "Messages.UI.delete-user-warning-line-2";
	
	/**
	 * Same numeric {0} limit as the name and description entries. A caller passing a number gets
	 * locale grouping, so 1000 shows as "1,000".
	 */
	@I18NMessage(value = "Password must be {0} characters or less")
	public final static String PASSWORD_MUST_BE_X_CHARACTERS_OR_LESS = "Messages.UI.password-must-be-x-characters-or-less";
	
	@I18NMessage(value = "E-mail address must be {0} characters or less")
	public final static String EMAIL_ADDRESS_MUST_BE_X_CHARACTERS_OR_LESS = "Messages.UI.email-address-must-be-x-characters-or-less";
	
	/**
	 * The group texts mirror the user texts above, using the same quoted ''{0}'' form with the
	 * group's name as the single argument.
	 */
	@I18NMessage(value = "Creating group ''{0}''")
	public final static String CREATING_GROUP = "Messages.UI.creating-group";
	
	@I18NMessage(value = "Successfully created group ''{0}''")
	public final static String SUCCESSFULLY_CREATED_GROUP = "Messages.UI.successfully-created-group";
	
	@I18NMessage(value = "Could not create group ''{0}''")
	public final static String COULD_NOT_CREATE_GROUP = "Messages.UI.could-not-create-group";
	
	@I18NMessage(value = "Successfully saved changes to group ''{0}''")
	public final static String SUCCESSFULLY_SAVED_CHANGES_TO_GROUP = "Messages.UI.successfully-saved-changes-to-group";
	
	@I18NMessage(value = "Could not save changes to group ''{0}''")
	public final static String COULD_NOT_SAVE_CHANGES_TO_GROUP = "Messages.UI.could-not-save-changes-to-group";
	
	@I18NMessage(value = "Deleting group ''{0}''")
	public final static String DELETING_GROUP = "Messages.UI.deleting-group";
	
	@I18NMessage(value = "Deleting groups")
	public final static String DELETING_GROUPS = "Messages.UI.deleting-groups";
	
	@I18NMessage(value = "Successfully deleted group ''{0}''")
	public final static String SUCCESSFULLY_DELETED_GROUP = "Messages.UI.successfully-deleted-group";
	
	@I18NMessage(value = "Could not delete group ''{0}''")
	public final static String COULD_NOT_DELETE_GROUP = "Messages.UI.could-not-delete-group";
	
	@I18NMessage(value = "The group you were viewing has been removed.")
	public final static String THE_GROUP_YOU_WERE_VIEWING_HAS_BEEN_REMOVED = "Messages.UI.the-group-you-were-viewing-has-been-removed";

	@I18NMessage(value = "Select a group to view details")
	public final static String SELECT_A_GROUP_TO_VIEW_DETAILS = "Messages.UI.select-a-group-to-view-details";

	/**
	 * The field name lacks the LINE_1 suffix that its key carries. Only the key string matters at
	 * runtime, and it pairs with DELETE_GROUP_WARNING_LINE_2 below.
	 */
	@I18NMessage(value = "If you delete a group, all users that belong to the group will lose any permissions set at the group-level")
	public final static String DELETE_GROUP_WARNING = "Messages.UI.delete-group-warning-line-1";

	@I18NMessage(value = "If you want to re-add the group later, you will have to re-assign all settings.")
	public final static String DELETE_GROUP_WARNING_LINE_2 = "Messages.UI.delete-group-warning-line-2";

	/**
	 * Owner, user and group permission each get a separate "must be set" text, so the message
	 * names the permission level that is missing.
	 */
	@I18NMessage(value = "Owner permission must be set")
	public final static String OWNER_PERMISSION_MUST_BE_SET = "Messages.UI.owner-permission-must-be-set";

	@I18NMessage(value = "User permission must be set")
	public final static String USER_PERMISSION_MUST_BE_SET = "Messages.UI.user-permission-must-be-set";

	@I18NMessage(value = "Group permission must be set")
	public final static String GROUP_PERMISSION_MUST_BE_SET = "Messages.UI.group-permission-must-be-set";
	
	/**
	 * Carries the agent's name in quotes and states why the removal was refused: the agent is
	 * still tied to a policy.
	 */
	@I18NMessage(value = "Agent ''{0}'' is associated with a policy and cannot be removed.")
	public final static String AGENT_IS_ASSOCIATED_WITH_A_POLICY = "Messages.UI.agent-is-associated-with-a-policy";

	/**
	 * Warns of two effects of deleting an agent: its tasks stop running, and its disk safes need
	 * another agent before backups go on.
	 */
	@I18NMessage(value = "Deleting an agent will prevent any tasks associated with it from running, and you will have to re-associate disk safes with another agent before backups can continue.")
	public final static String DELETE_AGENT_WARNING = "Messages.UI.delete-agent-warning";

	/**
	 * This key and the four after it use the Messages.Main prefix. Like every other prefix here,
	 * it is plain text inside the key.
	 */
	@I18NMessage(value = "Could not delete agent ''{0}''")
	public final static String COULD_NOT_DELETE_AGENT = "Messages.Main.could-not-delete-agent";
	
	@I18NMessage(value = "Deleting Agent ''{0}''")
	public final static String DELETING_AGENT = "Messages.Main.deleting-agent";
	
	/**
	 * Unlike Deleting Agent ''{0}'' and Could not delete agent ''{0}'' just above, this success
	 * text takes no argument and does not name the agent.
	 */
	@I18NMessage(value = "Successfully deleted agent")
	public final static String SUCCESSFULLY_DELETED_AGENT = "Messages.Main.seccussfully-deleted-agent";
	
	@I18NMessage(value = "Field can not be empty")
	public final static String FIELD_CAN_NOT_BE_EMPTY = "Messages.Main.field-can-not-be-empty";
	
	/**
	 * Reports a clash on the hostname and port taken together.
	 * HOSTNAME_AND_PORT_COMBINATION_IS_ALREADY_REGISTERED further down words the same condition
	 * for CDP server registration.
	 */
	@I18NMessage(value = "Hostname and port are in use")
	public final static String HOSTNAME_AND_PORT_ARE_IN_USE = "Messages.Main.hostname-and-port-are-in-use";
	
	@I18NMessage(value = "Error editting agent on CDP Server ''{0}''")
	public final static String ERROR_EDITTING_AGENT_ON_CDP_SERVER = "Messages.UI.error-editting-agnet-on-cdp-server";
	
	@I18NMessage(value = "Error creating agent on CDP Server ''{0}''")
	public final static String ERROR_CREATING_AGENT_ON_CDP_SERVER = "Messages.UI.error-creating-agnet-on-cdp-server";
	
	/**
	 * The wording says only that the request was sent to the named CDP server, not that the server
	 * carried it out. The edit-agent entry below is worded the same way.
	 */
	@I18NMessage(value = "Successfully sent create agent request to CDP Server ''{0}''")
	public final static String SUCCESSFULLY_SENT_CREATE_AGENT_REQUEST_TO_CDP_SERVER = "Messages.UI-successfully-sent-create-agent-reqeust-to-cdp-server";
	
	@I18NMessage(value = "Successfully sent edit agent request to CDP Server ''{0}''")
	public final static String SUCCESSFULLY_SENT_EDIT_AGENT_REQUEST_TO_CDP_SERVER = "Messages.UI-successfully-sent-edit-agent-reqeust-to-cdp-server";
	
	/**
	 * States a rule: an agent's owner cannot also be added as one of its users. The text names
	 * neither the user nor the agent.
	 */
	@I18NMessage(value = "User cannot be added to agent because the user is the agent's owner")
	public final static String USER_CANNOT_BE_ADDED_TO_AGENT_BECAUSE_THE_USER_IS_THE_AGENTS_OWNER = "Messages.UI.user-cannot-be-added-to-agent-because-the-user-is-the-agents-owner";
	
	/**
	 * The entries from here to CDP_SERVER_DOES_NOT_SUPPORT_THIS_REQUEST use the
	 * Messages.ControlMain prefix. Each takes the CDP server's name as a quoted {0}.
	 */
	@I18NMessage(value = "Retrieving CDP Server Product Features from ''{0}''")
	public final static String RETRIEVING_FEATURES = "Messages.ControlMain.retrieving-features";
	
	@I18NMessage(value = "Could not retrieve CDP Server Product Features from ''{0}''")
	public final static String ERROR_RETRIEVING_FEATURES = "Messages.ControlMain.error-retrieving-features";
	
	@I18NMessage(value = "CDP Server ''{0}'' not enabled")
	public final static String CDP_SERVER_NOT_NOT_ENABLED = "Messages.ControlMain.cdp-server-not-enabled";
	
	@I18NMessage(value = "CDP Server ''{0}'' unreachable")
	public final static String CDP_SERVER_UNREACHABLE = "Messages.ControlMain.cdp-server-unreachable";
	
	@I18NMessage(value = "CDP Server ''{0}'' does not support this request")
	public final static String CDP_SERVER_DOES_NOT_SUPPORT_THIS_REQUEST = "Messages.ControlMain.cdp-server-does-not-support-this-request";
	
	/**
	 * Generic text for a missing permission choice. The owner, user and group variants above say
	 * which level is missing.
	 */
	@I18NMessage(value = "A permission must be selected")
	public final static String A_PERMISSION_MUST_BE_SELECTED = "Messages.UI.a-permission-must-be-selected";
	
	/**
	 * States that a power-user who already holds user-level permissions on an agent cannot also be
	 * made its owner. This is the reverse of the owner rule a few entries above.
	 */
	@I18NMessage(value = "You cannot specify a power-user as the agent's owner if they already have user-level permissions on it")
	public final static String YOU_CANNOT_SPECIFY_A_POWER_USER_AS_THE_AGENTS_OWNER_IF_THEY_ALREADY_HAVE_USER_LEVEL_PERMISSIONS_ON_IT = "Messages.UI.you-cannot-specify-a-power-user-as-the-agents-owner-if-they-already-have-user-level-permissions-on-it";
	
	/**
	 * The text sets two conditions on the count: it must be an integer, and it must be less than
	 * the allowed maximum. With a maximum of 5, a count of 3 passes, 5 fails because "less than"
	 * is strict, and "abc" fails as a non-integer.
	 */
	@I18NMessage(value = "Number of returnable MYSQL add-ons must an integer and should be less than the number of maximum allowed returnable MYSQL add-ons")
	public final static String INVALID_RETURNABLE_MYSQL_ADDON_COUNT = "Messages.UI.invalid-returnable-mysql-addon-count";
	
	@I18NMessage(value = "MySQL License '{0}'")
	public final static String MYSQL_LICENSE = "Messages.ControlMain.mysql-license";
	
	@I18NMessage(value = "Invalid agent")
	public final static String INVALID_AGENT = "Messages.UI.invalid-agent";
	
	@I18NMessage(value = "Invalid volume")
	public final static String INVALID_VOLUME = "Messages.UI.invalid-volume";
	
	@I18NMessage(value = "The agent you were viewing has been removed.")
	public final static String THE_AGENT_YOU_WERE_VIEWING_HAS_BEEN_REMOVED = "Messages.UI.the-agent-you-were-viewing-has-been-removed";

	@I18NMessage(value = "Select an agent to view details")
	public final static String SELECT_AN_AGENT_TO_VIEW_DETAILS = "Messages.UI.select-an-agent-to-view-details";
	
	/**
	 * Names the CDP server whose license limit was reached, since the agent count is tied to that
	 * server's license.
	 */
	@I18NMessage(value = "You have reached the maximum agent count for your license for CDP server ''{0}''")
	public final static String YOU_HAVE_REACHED_THE_MAXIMUM_AGENT_COUNT_FOR_YOUR_LICENSE = "Messages.UI.you-have-reached-the-maximum-agent-count-for-your-license";
	
	/**
	 * Creating volume takes no argument, while the could-not and successfully texts that follow
	 * name the volume in quotes.
	 */
	@I18NMessage(value = "Creating volume")
	public final static String CREATING_VOLUME = "Messages.UI.creating-volume";
	
	@I18NMessage(value = "Could not create volume ''{0}''")
	public final static String COULD_NOT_CREATE_VOLUME = "Messages.UI.could-not-create-volume";
	
	@I18NMessage(value = "Could not edit volume ''{0}''")
	public final static String COULD_NOT_EDIT_VOLUME = "Messages.UI.could-not-edit-volume";
	
	/**
	 * The two "could not retrieve" texts say nothing about the cause.
	 * NOT_SUPPORTED_IN_CDP_VERSION, just after them, is the entry that blames the CDP version.
	 */
	@I18NMessage(value = "Could not retrieve volume from CDP")
	public final static String COULD_NOT_RETRIEVE_VOLUME_FROM_CDP = "Messages.UI.could-not-retrieve-volume-from-cdp";
	
	@I18NMessage(value = "Could not retrieve agent from CDP")
	public final static String COULD_NOT_RETRIEVE_AGENT_FROM_CDP = "Messages.UI.could-not-retrieve-agent-from-cdp";
	
	@I18NMessage(value = "CDP version does not support this operation")
	public final static String NOT_SUPPORTED_IN_CDP_VERSION = "Messages.UI.not-supported-in-cdp-version";
	
	/**
	 * Two success forms exist per action. This plain one reports the result, and the
	 * PLEASE_WAIT_FOR_CDP_UPDATE pair below adds that the CDP's update may take a moment to
	 * arrive.
	 */
	@I18NMessage(value = "Successfully created volume ''{0}''")
	public final static String SUCCESSFULLY_CREATED_VOLUME = "Messages.UI.successfully-created-volume";
	
	@I18NMessage(value = "Successfully updated volume ''{0}''")
	public final static String SUCCESSFULLY_UPDATED_VOLUME = "Messages.UI.successfully-updated-volume";
	
	@I18NMessage(value = "Successfully created volume ''{0}''.  It make take a moment to receive update from CDP")
	public final static String SUCCESSFULLY_CREATED_VOLUME_PLEASE_WAIT_FOR_CDP_UPDATE = "Messages.UI.successfully-created-volume-please-wait-for-cdp-update";
	
	@I18NMessage(value = "Successfully edited volume ''{0}''.  It make take a moment to receive update from CDP")
	public final static String SUCCESSFULLY_EDITED_VOLUME_PLEASE_WAIT_FOR_CDP_UPDATE = "Messages.UI.successfully-edited-volume-please-wait-for-cdp-update";
	
	/**
	 * The quota texts set the rules: a quota must be present, must be above 0, and the hard quota
	 * must be strictly larger than the soft quota. So soft 50 with hard 100 passes, while soft 50
	 * with hard 50 fails.
	 */
	@I18NMessage(value = "Quota must be greater than 0")
	public final static String QUOTA_MUST_BE_GREATER_THAN_ZERO = "Messages.UI.quota-must-be-greater-than-zero";
	
	@I18NMessage(value = "Quota cannot be empty")
	public final static String QUOTA_CANNOT_BE_EMPTY = "Messages.UI.quota-cannot-be-empty";
	
	@I18NMessage(value = "Hard quota must be larger than soft quota")
	public final static String HARD_QUOTA_MUST_BE_LARGER_THAN_SOFT_QUOTA = "Messages.UI.hard-quota-must-be-larger-than-soft-quota";
	
	@I18NMessage(value = "The volume you were viewing has been removed.")
	public final static String THE_VOLUME_YOU_WERE_VIEWING_HAS_BEEN_REMOVED = "Messages.UI.the-volume-you-were-viewing-has-been-removed";

	@I18NMessage(value = "Select a volume to view details")
	public final static String SELECT_A_VOLUME_TO_VIEW_DETAILS = "Messages.UI.select-a-volume-to-view-details";
	
	/**
	 * Four texts describe one volume's quota state: over soft, at hard, OK, or unknown. The three
	 * entries after them summarise the state across many volumes and have no unknown case.
	 */
	@I18NMessage(value = "Volume is exceeding its soft quota")
	public final static String VOLUME_IS_EXCEEDING_ITS_SOFT_QUOTA = "Messages.UI.volume-is-exceeding-its-soft-quota";
	
	@I18NMessage(value = "Volume has reached its hard quota")
	public final static String VOLUME_HAS_REACHED_ITS_HARD_QUOTA = "Messages.UI.volume-has-reached-its-hard-quota";
	
	@I18NMessage(value = "Volume is OK")
	public final static String VOLUME_IS_OK = "Messages.UI.volume-is-ok";
	
	@I18NMessage(value = "Volume state is currently unknown")
	public final static String VOLUME_STATE_IS_CURRENTLY_UNKNOWN = "Messages.UI.volume-state-is-currently-unknown";
	
	@I18NMessage(value = "One or more volumes are exceeding their soft quota")
	public final static String ONE_OR_MORE_VOLUMES_ARE_EXCEEDING_THEIR_SOFT_QUOTA = "Messages.UI.one-or-more-volumes-are-exceeding-their-soft-quota";
	
	@I18NMessage(value = "One or more volumes have reached their hard quota")
	public final static String ONE_OR_MORE_VOLUMES_HAVE_REACHED_THEIR_HARD_QUOTA = "Messages.UI.one-or-more-volumes-have-reached-their-hard-quota";
	
	@I18NMessage(value = "Volumes are OK")
	public final static String ALL_VOLUMES_ARE_OK = "Messages.UI.all-volumes-are-ok";
	
	/**
	 * Removing a volume keeps its data on disk; REMOVE_VOLUME_LINE_1 says so. Deleting it, handled
	 * by the entries from DELETING_VOLUME on, removes the whole volume from disk. The two sets of
	 * texts must not be swapped.
	 */
	@I18NMessage(value = "Removing volume ''{0}''")
	public final static String REMOVING_VOLUME = "Messages.UI.removing-volume";
	
	@I18NMessage(value = "Successfully removed volume ''{0}''")
	public final static String SUCCESSFULLY_REMOVED_VOLUME = "Messages.UI.successfully-removed-volume";
	
	@I18NMessage(value = "Could not remove volume ''{0}''")
	public final static String COULD_NOT_REMOVE_VOLUME = "Messages.UI.could-not-remove-volume";
	
	@I18NMessage(value = "This will remove the volume from configuration, and your data will remain intact.")
	public final static String REMOVE_VOLUME_LINE_1 = "Messages.UI.remove-volume-warning-line-1";
	
	@I18NMessage(value = "Deleting volume ''{0}''")
	public final static String DELETING_VOLUME = "Messages.UI.deleting-volume";
	
	@I18NMessage(value = "Successfully deleted volume ''{0}''")
	public final static String SUCCESSFULLY_DELETED_VOLUME = "Messages.UI.successfully-deleted-volume";
	
	@I18NMessage(value = "Could not delete volume ''{0}''")
	public final static String COULD_NOT_DELETE_VOLUME = "Messages.UI.could-not-delete-volume";
	
	@I18NMessage(value = "Deleting a volume will remove the entire volume from disk!")
	public final static String DELETE_VOLUME_LINE_1 = "Messages.UI.delete-volume-warning-line-1";
	
	/**
	 * The limit texts follow the same rules as the quota texts: a value must be present and
	 * greater than zero. By the text, a value of 0 is refused.
	 */
	@I18NMessage(value = "Limit must be greater than zero")
	public final static String LIMIT_MUST_BE_GREATER_THAN_ZERO = "Messages.UI.limit-must-be-greater-than-zero";
	
	@I18NMessage(value = "Limit cannot be empty")
	public final static String LIMIT_CAN_NOT_EMPTY = "Messages.UI.limit-can-not-be-empty";
	
	/**
	 * Short tip titles paired with the two longer texts that follow. Points beyond the set limit
	 * are merged on the next merge schedule, not right away.
	 */
	@I18NMessage(value = "Recovery Point Merge Tip")
	public final static String RECOVERY_POINT_MERGE_TIP = "Messages.UI.recovery-point-merge-tip";
	
	@I18NMessage(value = "Archive Point Merge Tip")
	public final static String ARCHIVE_POINT_MERGE_TIP = "Messages.UI.archive-point-merge-tip";
	
	@I18NMessage(value = "Additional recovery points over this specified limit will be merged on the next merge schedule")
	public final static String ADDITIONAL_RECOVERY_POINTS_MERGE_TIP = "Messages.UI.additional-recovery-points-merge-tip";
	
	@I18NMessage(value = "Additional archive points over this specified limit will be merged on the next merge schedule")
	public final static String ADDITIONAL_ARCHIVE_POINTS_MERGE_TIP = "Messages.UI.additional-archive-points-merge-tip";
	
	@I18NMessage(value = "Select a device to view details")
	public final static String SELECT_A_DEVICE_TO_VIEW_DETAILS = "Messages.UI.select-a-device-to-view-details";
	
	/**
	 * The device texts use the Errors.UI prefix, and most of them quote the device in ''{0}''.
	 */
	@I18NMessage(value = "Could not get agent devices ''{0}''")
	public final static String COULD_NOT_GET_AGENT_DEVICES = "Errors.UI.could-not-get-agent-devices";
	
	@I18NMessage(value = "Could not remove device ''{0}''")
	public final static String COULD_NOT_REMOVE_DEVICE = "Errors.UI.could-not-remove-device";
	
	@I18NMessage(value = "Could not enable device ''{0}''")
	public final static String COULD_NOT_ENABLE_DEVICE = "Errors.UI.could-not-enable-device";
	
	@I18NMessage(value = "Could not disable device ''{0}''")
	public final static String COULD_NOT_DISABLE_DEVICE = "Errors.UI.could-not-disable-device";
	
	/**
	 * {0} here is the device type and appears without quotes. With "cdrom", for example, it reads
	 * "Device of type cdrom is not eligible for replication".
	 */
	@I18NMessage(value = "Device of type {0} is not eligible for replication")
	public final static String DEVICE_NOT_ELIGIBLE_FOR_REPLICATION = "Errors.UI.device-not-eligible-for-replication";
	
	@I18NMessage(value = "Device already exists in disk safe")
	public final static String DEVICE_ALREADY_EXISTS_IN_DISK_SAFE = "Errors.UI.device-already-exists-in-disk-safe";
	
	@I18NMessage(value = "Deleting disk safe")
	public final static String DELETING_DISK_SAFE = "Messages.UI.deleting-disk-safe";
	
	/**
	 * The field says detaching while its key says removing. Lookup uses the key only, so the text
	 * shown is the Detaching wording.
	 */
	@I18NMessage(value = "Detaching disk safe")
	public final static String DETACHING_DISK_SAFE = "Messages.UI.removing-disk-safe";
	
	@I18NMessage(value = "Successfully detached disk safe.")
	public final static String SUCCESSFULLY_DETACHED_DISK_SAFE = "Messages.UI.successfully-detached-disk-safe";
	
	/**
	 * The disk safe warnings describe three actions. Detach drops the configuration and task
	 * history but keeps the data. Delete removes every recovery point and all stored data. Close
	 * stops tasks and browsing while the safe stays in place.
	 */
	@I18NMessage(value = "Detaching a disk safe will detach the disk safe configuration from this CDP server. All configured tasks and historical task information will be lost, but the disk safe and all data backed up will remain on disk.")
	public final static String DETACH_DISK_SAFE_WARNING = "Messages.UI.detach-disk-safe-warning";
	
	@I18NMessage(value = "Deleting a disk safe will remove all recovery points and stored data for all devices in the disk safe.")
	public final static String DELETE_DISK_SAFE_WARNING = "Messages.UI.delete-disk-safe-warning";

	@I18NMessage(value = "Closing a disk safe will prevent any tasks associated with it from running, and you will not be able to browse the recovery points contained within the disk safe.")
	public final static String CLOSE_DISK_SAFE_WARNING = "Messages.UI.close-disk-safe-warning";
	
	@I18NMessage(value = "Could not delete disk safe")
	public final static String COULD_NOT_DELETE_DISK_SAFE = "Errors.UI.could-not-delete-disk-safe";
	
	@I18NMessage(value = "Could not detach disk safe")
	public final static String COULD_NOT_DETACH_DISK_SAFE = "Errors.UI.could-not-detach-disk-safe";
	
	@I18NMessage(value = "Could not reopen disk safe")
	public final static String COULD_NOT_REOPEN_DISK_SAFE = "Errors.UI.could-not-reopen-disk-safe";
	
	@I18NMessage(value = "Could not close disk safe")
	public final static String COULD_NOT_CLOSE_DISK_SAFE = "Errors.UI.could-not-close-disk-safe";
	
	/**
	 * {0} names the disk safe without quotes, unlike the quoted names in the create and edit texts
	 * below.
	 */
	@I18NMessage(value = "Could not load disk safe metadata from disk safe {0}")
	public final static String COULD_NOT_LOAD_DISK_SAFE_METADATA_FROM_DISK_SAFE = "Errors.UI.could-not-load-disk-safe-metadata-from-disk-safe";
	
	@I18NMessage(value = "Closing disk safe")
	public final static String CLOSING_DISK_SAFE = "Messages.UI.closing-disk-safe";
	
	@I18NMessage(value = "Disk safe ''{0}'' is in use")
	public final static String DISK_SAFE_IS_IN_USE = "Errors.UI.disk-safe-is-in-use";
	
	@I18NMessage(value = "Successfully re-opened disk safe.")
	public final static String SUCCESSFULLY_REOPEN_DISK_SAFE = "Messages.UI.successfully-reopened-disk-safe";
	
	@I18NMessage(value = "Successfully closed disk safe.")
	public final static String SUCCESSFULLY_CLOSED_DISK_SAFE = "Messages.UI.successfully-closed-disk-safe";
	
	/**
	 * Has the same opening words as SUCCESSFULLY_CLOSED_DISK_SAFE above but adds an unquoted {0}
	 * after "at", for callers that can name where the safe was closed.
	 */
	@I18NMessage(value = "Successfully closed disk safe at {0}")
	public final static String SUCCESSFULLY_CLOSED_DISK_SAFE_AT = "Messages.UI.successfully-closed-disk-safe-at";
	
	@I18NMessage(value = "Successfully deleted disk safe.")
	public final static String SUCCESSFULLY_DELETED_DISK_SAFE = "Messages.UI.successfully-deleted-disk-safe";
	
	@I18NMessage(value = "Could not create disk safe ''{0}''")
	public final static String COULD_NOT_CREATE_DISK_SAFE = "Messages.UI.could-not-create-disk-safe";
	
	@I18NMessage(value = "Could not edit disk safe ''{0}''")
	public final static String COULD_NOT_EDIT_DISK_SAFE = "Messages.UI.could-not-edit-disk-safe";
	
	/**
	 * Merges two causes into one sentence: the CDP failed to return the disk safe, or the CDP
	 * lacks the feature. The text does not say which of the two happened.
	 */
	@I18NMessage(value = "Could not retrieve disk safe from CDP or CDP does not support this functionality")
	public final static String COULD_NOT_RETRIEVE_DISK_SAFE_FROM_CDP = "Messages.UI.could-not-retrieve-disk-safe-from-cdp";
	
	@I18NMessage(value = "Successfully created disk safe ''{0}''")
	public final static String SUCCESSFULLY_CREATED_DISK_SAFE = "Messages.UI.successfully-created-disk-safe";
	
	@I18NMessage(value = "Successfully updated disk safe ''{0}''")
	public final static String SUCCESSFULLY_UPDATED_DISK_SAFE = "Messages.UI.successfully-updated-disk-safe";
	
	/**
	 * Counterpart of the plain success texts above. These add that the CDP's update may take a
	 * moment, and each takes the disk safe's name.
	 */
	@I18NMessage(value = "Successfully created disk safe ''{0}''.  It make take a moment to receive update from CDP")
	public final static String SUCCESSFULLY_CREATED_DISK_SAFE_PLEASE_WAIT_FOR_CDP_UPDATE = "Messages.UI.successfully-created-disk-safe-please-wait-for-cdp-update";
	
	@I18NMessage(value = "Successfully edited disk safe ''{0}''.  It make take a moment to receive update from CDP")
	public final static String SUCCESSFULLY_EDITED_DISK_SAFE_PLEASE_WAIT_FOR_CDP_UPDATE = "Messages.UI.successfully-edited-disk-safe-please-wait-for-cdp-update";

	/**
	 * Disabling a device only stops future backups of it. Deleting a device, in the next entry,
	 * removes its recovery points and stored data and leaves other devices alone.
	 */
	@I18NMessage(value = "Disabling a device will prevent data on that device from being backed up.")
	public final static String DISABLE_DEVICE_WARNING = "Messages.UI.disable-device-warning";
	
	@I18NMessage(value = "Deleting a device from the disk safe will remove all recovery points and stored data for the deleted device (other devices will not be affected).")
	public final static String DELETE_DEVICE_WARNING = "Messages.UI.delete-device-warning";

	@I18NMessage(value = "Removing device from disk safe")
	public final static String REMOVING_DEVICE_FROM_DISK_SAFE = "Messages.UI.removing-device-from-disk-safe";
	
	@I18NMessage(value = "Disabling device")
	public final static String DISABLING_DEVICE = "Messages.UI.disabling-device";
	
	@I18NMessage(value = "Creating disk safe")
	public final static String CREATING_DISK_SAFE = "Messages.UI.creating-disk-safe";
	
	@I18NMessage(value = "The disk safe you were viewing has been detached")
	public final static String THE_DISK_SAFE_YOU_WERE_VIEWING_HAS_BEEN_DETACHED = "Messages.UI.the-disk-safe-you-were-viewing-has-been-detached";

	@I18NMessage(value = "Select a disk safe to view details")
	public final static String SELECT_A_DISK_SAFE_TO_VIEW_DETAILS = "Messages.UI.select-a-disk-safe-to-view-details";
	
	/**
	 * In Java source a doubled backslash stands for one backslash, so the annotation value holds a
	 * backslash followed by n, twice, between the paragraphs. The text ends with "see:" and
	 * carries no link itself.
	 */
	@I18NMessage(value = "Best practice is to locate your Disk Safe on a reliable network share. The next best location is a different hard disk from the disk(s) you are protecting. Storing a Disk Safe on the same disk that you are protecting does not protect from drive failure and can potentially saturate disk I/O.\\n\\nFor more Disk Safe Best Practices see:")
	public final static String DISK_SAFE_CREATION_TIP_1 = "Messages.UI.disk-safe-creation-1";
	
	/**
	 * Shorter variant of the tip above. It keeps the same backslash-n pairs and also a trailing
	 * space after "see:".
	 */
	@I18NMessage(value = "Disk Safes should always be placed on reliable storage.\\n\\nFor more Disk Safe Best Practices see: ")
	public final static String DISK_SAFE_CREATION_TIP_2 = "Messages.UI.disk-safe-creation-2";

	/**
	 * Unlike the other entries, the value here is a link rather than prose. As a message entry it
	 * can be replaced per locale like any other text.
	 */
	@I18NMessage(value = "http://wiki.example/x/DACK")
	public final static String DISK_SAFE_CREATION_URL = "Messages.UI.disk-safe-creation-url";

	@I18NMessage(value = "Disk Safe Best Practices")
	public final static String DISK_SAFE_BEST_PRACTICES = "Messages.UI.disk-safe-best-practices";

	/**
	 * Asks as a question whether to show the tip again. SHOW_THIS_TIP_NEXT_TIME further down words
	 * the same choice as a statement.
	 */
	@I18NMessage(value = "Display this tip next time?")
	public final static String DISPLAY_TIP_NEXT_TIME = "Messages.UI.display-tip-next-time";

	@I18NMessage(value = "Opening Disk Safe")
	public final static String OPENING_DISK_SAFE = "Messages.UI.opening-disk-safe";

	@I18NMessage(value = "Could not retrieve device from CDP")
	public final static String COULD_NOT_RETRIEVE_DEVICE_FROM_CDP = "Messages.UI.could-not-retrieve-device-from-cdp";

	/**
	 * Progress text for fetching one device's details. COULD_NOT_RETRIEVE_DEVICE_FROM_CDP, just
	 * above, is the matching failure.
	 */
	@I18NMessage(value = "Loading device details from CDP")
	public final static String LOADING_DEVICE_DETAIL = "Messages.UI.loading-device-details-from-cdp";

	@I18NMessage(value = "The policy you were viewing has been removed")
	public final static String THE_POLICY_YOU_WERE_VIEWING_HAS_BEEN_REMOVED = "Messages.UI.the-policy-you-were-viewing-has-been-removed";

	@I18NMessage(value = "Select a policy to view details")
	public final static String SELECT_A_POLICY_TO_VIEW_DETAILS = "Messages.UI.select-a-policy-to-view-details";

	/**
	 * These three summary texts use the Labels.UI prefix, while the per-policy texts that follow
	 * use Messages.UI. Both prefixes are plain text inside the key.
	 */
	@I18NMessage(value = "One or more policies are failing")
	public final static String ONE_OR_MORE_POLICIES_ARE_FAILING = "Labels.UI.one-or-more-policies-are-failing";

	@I18NMessage(value = "One or more policies are completing with alerts")
	public final static String ONE_OR_MORE_POLICIES_ARE_COMPLETING_WITH_ALERTS = "Labels.UI.one-or-more-policies-are-completing-with-alerts";

	@I18NMessage(value = "Policies are OK")
	public final static String ALL_POLICIES_ARE_OK = "Labels.UI.all-policies-are-ok";

	/**
	 * The per-policy texts separate several cases. The policy ran but its disk safe holds no
	 * completed recovery point. The last run did not finish. Some devices failed. The run finished
	 * with alerts. Some devices have no completed recovery point.
	 */
	@I18NMessage(value = "Policy has run but currently has no completed recovery points in its disk safe")
	public final static String POLICY_HAS_RUN_BUT_CURRENTLY_HAS_NO_COMPLETED_RECOVERY_POINTS_IN_ITS_DISK_SAFE = "Messages.UI.policy-has-run-but-currently-has-no-completed-recovery-points-in-its-disk-safe";

	@I18NMessage(value = "Policy did not complete the last time it ran")
	public final static String POLICY_DID_NOT_COMPLETE_THE_LAST_TIME_IT_RAN = "Messages.UI.policy-did-not-complete-the-last-time-it-ran";

	@I18NMessage(value = "One or more devices failed last time the policy ran")
	public final static String ONE_OR_MORE_DEVICES_FAILED_LAST_TIME_THE_POLICY_RAN = "Messages.UI.one-or-more-devices-failed-last-time-the-policy-ran";

	@I18NMessage(value = "Policy last completed with alerts")
	public final static String POLICY_LAST_COMPLETED_WITH_ALERTS = "Messages.UI.policy-last-completed-with-alerts";

	@I18NMessage(value = "One or more devices in the policy's disk safe have no completed recovery points")
	public final static String ONE_OR_MORE_DEVICES_IN_THE_POLICYS_DISK_SAFE_HAVE_NO_COMPLETED_RECOVERY_POINTS = "Messages.UI.one-or-more-devices-in-the-policys-disk-safe-have-no-completed-recovery-points";
	
	@I18NMessage(value = "The CDP server you were viewing has been removed")
	public final static String THE_CDP_SERVER_YOU_WERE_VIEWING_HAS_BEEN_REMOVED = "Messages.UI.the-cdp-server-you-were-viewing-has-been-removed";

	@I18NMessage(value = "Select a CDP server to view details")
	public final static String SELECT_A_CDP_SERVER_TO_VIEW_DETAILS = "Messages.UI.select-a-cdp-server-to-view-details";

	/**
	 * The address the server is being registered at appears in quotes as {0}. The failure and
	 * success texts that follow use the same argument.
	 */
	@I18NMessage(value = "Registering CDP server at ''{0}''")
	public final static String REGISTERING_CDP_SERVER_AT = "Messages.UI.registering-cdp-server-at";

	@I18NMessage(value = "Could not register CDP server at ''{0}''")
	public final static String COULD_NOT_REGISTER_CDP_SERVER_AT = "Messages.UI.could-not-register-cdp-server-at";

	@I18NMessage(value = "Successfully registered CDP server at ''{0}''")
	public final static String SUCCESSFULLY_REGISTERED_CDP_SERVER_AT = "Messages.UI.successfully-registered-cdp-server-at";

	/**
	 * Reports a duplicate registration, judged on hostname and port together. A second server on
	 * the same host with a different port does not match this text.
	 */
	@I18NMessage(value = "Hostname and port combination is already registered")
	public final static String HOSTNAME_AND_PORT_COMBINATION_IS_ALREADY_REGISTERED = "Messages.UI.hostname-and-port-combination-is-already-registered";

	@I18NMessage(value = "Username cannot be empty")
	public final static String USERNAME_CANNOT_BE_EMPTY = "Messages.UI.username-cannot-be-empty";

	/**
	 * Summary texts across CDP servers: all online, some offline, some in warning. The per-server
	 * texts below add disabled and unknown, which have no summary form.
	 */
	@I18NMessage(value = "CDP servers are online")
	public final static String ALL_CDP_SERVERS_ARE_ONLINE = "Messages.UI.all-cdp-servers-are-online";

	@I18NMessage(value = "One or more CDP servers are offline")
	public final static String ONE_OR_MORE_CDP_SERVERS_ARE_OFFLINE = "Messages.UI.one-or-more-cdp-servers-are-offline";

	@I18NMessage(value = "One or more CDP servers are in a warning state")
	public final static String ONE_OR_MORE_CDP_SERVERS_ARE_IN_A_WARNING_STATE = "Messages.UI.one-or-more-cdp-servers-are-in-a-warning-state";

	@I18NMessage(value = "CDP server is online")
	public final static String CDP_SERVER_IS_ONLINE = "Messages.UI.cdp-server-is-online";

	@I18NMessage(value = "CDP server is offline")
	public final static String CDP_SERVER_IS_OFFLINE = "Messages.UI.cdp-server-is-offline";

	@I18NMessage(value = "CDP server is disabled")
	public final static String CDP_SERVER_IS_DISABLED = "Messages.UI.cdp-server-is-disabled";

	@I18NMessage(value = "CDP server is in a warning state")
	public final static String CDP_SERVER_IS_IN_A_WARNING_STATE = "Messages.UI.cdp-server-is-in-a-warning-state";

	@I18NMessage(value = "CDP server state is currently unknown")
	public final static String CDP_SERVER_STATE_IS_CURRENTLY_UNKNOWN = "Messages.UI.cdp-server-state-is-currently-unknown";

	/**
	 * Disk space has two levels: a warning threshold and a hard limit. The summary texts cover
	 * exceeding the first, reaching the second, and neither.
	 */
	@I18NMessage(value = "One or more disks are exceeding their disk space warning threshold")
	public final static String ONE_OR_MORE_DISKS_ARE_EXCEEDING_THEIR_DISK_SPACE_WARNING_THRESHOLD = "Messages.UI.one-or-more-disks-are-exceeding-their-disk-space-warning-threshold";

	@I18NMessage(value = "One or more disks have reached their disk space limit")
	public final static String ONE_OR_MORE_DISKS_HAVE_REACHED_THEIR_DISK_SPACE_LIMIT = "Messages.UI.one-or-more-disks-have-reached-their-disk-space-limit";

	@I18NMessage(value = "Disks are OK")
	public final static String ALL_DISKS_ARE_OK = "Messages.UI.all-disks-are-ok";

	/**
	 * The fields and keys say reload, while the wording says refresh. Lookup uses only the key, so
	 * the user sees "refresh".
	 */
	@I18NMessage(value = "CDP Server refresh has been initiated")
	public final static String CDP_SERVER_RELOAD_HAS_BEEN_INITIATED = "Messages.UI.cdp-server-reload-has-been-initiated";

	@I18NMessage(value = "CDP Server refresh already in progress")
	public final static String CDP_SERVER_RELOAD_ALREADY_IN_PROGRESS = "Messages.UI.cdp-server-reload-already-in-progress";

	/**
	 * Confirms only that update messages were queued for the CDP server, not that the server has
	 * applied them.
	 */
	@I18NMessage(value = "User and group update messages have been queued for the CDP Server")
	public final static String USER_AND_GROUP_UPDATE_MESSAGES_HAVE_BEEN_QUEUED_FOR_THE_CDP_SERVER = "Messages.UI.user-and-group-update-messages-have-been-queued-for-the-cdp-server";

	/**
	 * The success texts from here through COULD_NOT_EDIT_CDP use the Errors.UI prefix. The CDPS
	 * plural forms take no argument, while the single-server forms take the server in quotes.
	 */
	@I18NMessage(value = "Successfully disabled CDP ''{0}''")
	public final static String SUCCESSFULLY_DISABLED_CDP = "Errors.UI.successfully-disabled-cdp";

	@I18NMessage(value = "Successfully disabled CDPS")
	public final static String SUCCESSFULLY_DISABLED_CDPS = "Errors.UI.successfully-disabled-cdps";

	@I18NMessage(value = "Successfully re-loaded CDPS")
	public final static String SUCCESSFULLY_RELOADED_CDPS = "Errors.UI.successfully-reloaded-cdps";

	@I18NMessage(value = "Successfully re-loaded users and groups for CDP Server ''{0}''")
	public final static String SUCCESSFULLY_RELOAD_USER_AND_GROUPS_FOR_CDP_SERVER = "Errors.UI.successfully-reloaded-users-and-groups-for-cdp-server";

	@I18NMessage(value = "Successfully refreshed CDPS")
	public final static String SUCCESSFULLY_REFRESHED_CDPS = "Errors.UI.successfully-refreshed-cdps";

	@I18NMessage(value = "Could not disable CDP ''{0}''")
	public final static String COULD_NOT_DISABLE_CDP = "Errors.UI.could-not-disable-cdp";

	@I18NMessage(value = "Could not refresh CDP Server ''{0}''")
	public final static String COULD_NOT_REFRESH_CDP = "Errors.UI.could-not-refresh-cdp";

	@I18NMessage(value = "Successfully enabled CDP ''{0}''")
	public final static String SUCCESSFULLY_ENABLED_CDP = "Errors.UI.successfully-enabled-cdp";

	@I18NMessage(value = "Successfully refreshed CDP ''{0}''")
	public final static String SUCCESSFULLY_REFRESHED_CDP = "Errors.UI.successfully-refreshed-cdp";

	@I18NMessage(value = "Successfully modified CDP ''{0}''")
	public final static String SUCCESSFULLY_MODIFIED_CDP = "Errors.UI.successfully-modified-cdp";

	@I18NMessage(value = "Could not enable CDP ''{0}''")
	public final static String COULD_NOT_ENABLE_CDP = "Errors.UI.could-not-enable-cdp";

	/**
	 * By its wording, {0} here is the CDP's IP address, not its name.
	 */
	@I18NMessage(value = "Could not edit CDP with IP Address: ''{0}''")
	public final static String COULD_NOT_EDIT_CDP = "Errors.UI.could-not-edit-cdp";

	/**
	 * Both texts name the CDP and tell the user what to check: an administrator for the protocol
	 * setting, the CDP's runtime status for the login failure.
	 */
	@I18NMessage(value = "Could not retrieve preferred protocol for CDP ''{0}'', please see the system administrator")
	public final static String COULD_NOT_RETRIEVE_PREFERRED_PROTOCOL_FOR_CDP = "Messages.UI.could-not-retrieve-preferred-protocol-for-cdp";

	@I18NMessage(value = "Could not log into CDP ''{0}'', verify CDP runtime status")
	public final static String COULD_NOT_LOG_INTO_CDP = "Messages.UI.could-not-log-into-cdp";
	
	@I18NMessage(value = "CDP Server ''{0}'' is not associated with this DCC, removing from DCC")
	public final static String USER_DOES_NOT_EXIST_NO_CDP = "Messages.UI.user-does-not-exists-on-cdp";

	@I18NMessage(value = "User Not Found on CDP Server ''{0}''")
	public final static String USER_DOES_NOT_EXIST_ON_CDP = "Messages.UI.user-does-not-exists-on-cdp";
	
	@I18NMessage(value = "CDP is not registered with this Console")
	public final static String CDP_NOT_REGISTERED = "Messages.UI.cdp-not-registered";
	
	@I18NMessage(value = "Select a disk to view details")
	public final static String SELECT_A_DISK_TO_VIEW_DETAILS = "Messages.UI.select-a-disk-to-view-details";
	
	@I18NMessage(value = "The disk you were viewing has been removed")
	public final static String THE_DISK_YOU_WERE_VIEWING_HAS_BEEN_REMOVED = "Messages.UI.the-disk-you-were-viewing-has-been-removed";
	
	/**
	 * The four CDP warnings spell out the effects. Disabling purges the console's data and ignores
	 * updates. Reload and refresh of many servers cost network traffic and skip disabled servers.
	 * Deleting removes the data and stops updates.
	 */
	@I18NMessage(value = "If you disable a CDP, the data within Data Center Console will be purged and all updates will be ignored")
	public final static String DISABLE_CDP_WARNING = "Messages.UI.disable-cdp-warning";

	@I18NMessage(value = "If you reload many CDP Servers at once, this may create excessive network traffic. NOTE: disabled CDP Servers will not be reloaded.")
	public final static String RELOAD_ALL_DATA_CDP_WARNING = "Messages.UI.reload-all-data-cdp-warning";

	@I18NMessage(value = "If you refresh many CDP Servers at once, this may create excessive network traffic. NOTE: disabled CDP Servers will not be refreshed.")
	public final static String REFRESH_ALL_DATA_CDP_WARNING = "Messages.UI.refresh-all-data-cdp-warning";

	@I18NMessage(value = "If you delete a CDP, all data within Data Center Console for this CDP will removed and updates will not be received")
	public final static String DELETE_CDP_WARNING = "Messages.UI.delete-cdp-warning";

	@I18NMessage(value = "Enable a CDP?")
	public final static String ENABLE_CDP_WARNING = "Messages.UI.enable-cdp-warning";

	/**
	 * The three progress texts for delete and refresh each name the CDP server in quotes. The
	 * not-refreshing form reports a disabled server being skipped.
	 */
	@I18NMessage(value = "Deleting CDP Server ''{0}''")
	public final static String DELETING_CDP = "Messages.UI.deleting-cdp";
	
	@I18NMessage(value = "Refreshing CDP Server ''{0}''")
	public final static String REFRESHING_CDP = "Messages.UI.refreshing-cdp";

	@I18NMessage(value = "Not Refreshing Disabled CDP Server ''{0}''")
	public final static String NOT_REFRESHING_DISABLED_CDP = "Messages.UI.not_refreshing-disabled-cdp";

	@I18NMessage(value = "Could not delete CDP ''{0}''")
	public final static String COULD_NOT_DELETE_CDP = "Messages.UI.could-not-delete-cdp";

	@I18NMessage(value = "Successfully deleted CDP ''{0}''")
	public final static String SUCCESSFULLY_DELETED_CDP = "Messages.UI.successfully-deleted-cdp";

	/**
	 * Save and retrieve failures for the CDP items-per-page setting. Neither takes an argument.
	 */
	@I18NMessage(value = "Could not save CDP items per page")
	public final static String COULD_NOT_SAVE_CDP_ITEMS_PER_PAGE = "Messages.UI.could-not-save-cdp-items-per-page";

	@I18NMessage(value = "Could not retrieve CDP items per page")
	public final static String COULD_NOT_RETRIEVE_CDP_ITEMS_PER_PAGE = "Messages.UI.could-not-retrieve-cdp-items-per-page";

	@I18NMessage(value = "Editing CDP Server ''{0}''")
	public final static String EDITING_CDP_SERVER = "Messages.UI.editing_cdp-server";

	@I18NMessage(value = "Show this tip next time")
	public final static String SHOW_THIS_TIP_NEXT_TIME = "Messages.UI.show-this-tip-next-time";

	// Email Reports
	@I18NMessage(value = "You must select at least one task type")
	public final static String YOU_MUST_SELECT_AT_LEAST_ONE_TASK_TYPE = "Messages.UI.you-must-select-at-least-one-task-type";

	/**
	 * The schedule texts each ask for at least one choice from one unit: task state, hour of day,
	 * day of week, day of month, or month of year. A frequency type is required as well.
	 */
	@I18NMessage(value = "You must select at least one task state")
	public final static String YOU_MUST_SELECT_AT_LEAST_ONE_TASK_STATE = "Messages.UI.you-must-select-at-least-one-task-state";

	@I18NMessage(value = "You must choose at least one hour of the day")
	public final static String YOU_MUST_CHOOSE_AT_LEAST_ONE_HOUR_OF_THE_DAY = "Messages.UI.you-must-choose-at-least-one-hour-of-the-day";

	@I18NMessage(value = "You must choose at least one day of the week ")
	public final static String YOU_MUST_CHOOSE_AT_LEAST_ONE_DAY_OF_THE_WEEK = "Messages.UI.you-must-choose-at-least-one-day-of-the-week";

	@I18NMessage(value = "You must choose at least one day of the month")
	public final static String YOU_MUST_CHOOSE_AT_LEAST_ONE_DAY_OF_THE_MONTH = "Messages.UI.you-must-choose-at-least-one-day-of-the-month";

	@I18NMessage(value = "You must choose at least one month of the year")
	public final static String YOU_MUST_CHOOSE_AT_LEAST_ONE_MONTH_OF_THE_YEAR = "Messages.UI.you-must-choose-at-least-one-month-of-the-year";

	@I18NMessage(value = "You must choose a frequency type")
	public final static String YOU_MUST_CHOOSE_A_FREQUENCY_TYPE = "Messages.UI.you-must-choose-a-frequency-type";

	@I18NMessage(value = "You must select a report owner")
	public final static String YOU_MUST_SELECT_A_REPORT_OWNER = "Messages.UI.you-must-select-a-report-owner";

	/**
	 * The 255-character limit is literal text, unlike the {0} limits in the name, description,
	 * password and e-mail entries. A different limit means editing this wording and every
	 * translation.
	 */
	@I18NMessage(value = "Report name can not be greater than 255 characters")
	public final static String REPORT_NAME_CAN_NOT_BE_GREATER_THAN = "Messages.UI.report-name-can-not-be-greater-than";

	@I18NMessage(value = "Report subject can not be greater than 255 characters")
	public final static String REPORT_SUBJECT_CAN_NOT_BE_GREATER_THAN = "Messages.UI.report-subject-name-can-not-be-greater-than";

	/**
	 * The report lifecycle texts follow the same quoted ''{0}'' form as users and groups, with the
	 * report's name as the single argument.
	 */
	@I18NMessage(value = "Creating report ''{0}''")
	public final static String CREATING_REPORT = "Messages.UI.creating-report";

	/**
	 * The agent list and task-type filter must be non-empty before a report can be saved. Neither
	 * text names the report.
	 */
	@I18NMessage(value = "Selected agent list can not be empty")
	public final static String SELECTED_AGENT_LIST_CAN_NOT_BE_EMPTY = "Messages.UI.selected-agent-list-can-not-be-empty";

	@I18NMessage(value = "Selected filter by task type can not be empty")
	public final static String SELECTED_FILTER_BY_TASK_TYPE_CAN_NOT_BE_EMPTY = "Messages.UI.selected-filter-by-task-type-can-not-be-empty";

	@I18NMessage(value = "Saving report ''{0}''")
	public final static String SAVING_REPORT = "Messages.UI.saving-report";

	@I18NMessage(value = "Deleting report ''{0}''")
	public final static String DELETING_REPORT = "Messages.UI.deleting-report";

	@I18NMessage(value = "Successfully created report ''{0}''")
	public final static String SUCCESSFULLY_CREATED_REPORT = "Messages.UI.successfully-created-report";

	@I18NMessage(value = "Successfully saved report ''{0}''")
	public final static String SUCCESSFULLY_SAVED_REPORT = "Messages.UI.successfully-saved-report";

	@I18NMessage(value = "Successfully deleted report ''{0}''")
	public final static String SUCCESSFULLY_DELETED_REPORT = "Messages.UI.successfully-deleted-report";

	@I18NMessage(value = "Could not create report ''{0}''")
	public final static String COULD_NOT_CREATE_REPORT = "Messages.UI.could-not-create-report";

	@I18NMessage(value = "Could not edit report ''{0}''")
	public final static String COULD_NOT_EDIT_REPORT = "Messages.UI.could-not-edit-report";

	@I18NMessage(value = "Could not delete report ''{0}''")
	public final static String COULD_NOT_DELETE_REPORT = "Messages.UI.could-not-delete-report";

	/**
	 * Enable and disable outcomes for reports take no argument, unlike the create, save and delete
	 * texts above.
	 */
	@I18NMessage(value = "Successfully enabled report")
	public final static String SUCCESSFULLY_ENABLED_REPORT = "Messages.UI.successfully-enabled-report";

	@I18NMessage(value = "Could not enable report")
	public final static String COULD_NOT_ENABLE_REPORT = "Messages.UI.could-not-enable-report";

	@I18NMessage(value = "Successfully disabled report")
	public final static String SUCCESSFULLY_DISABLED_REPORT = "Messages.UI.successfully-disabled-report";

	@I18NMessage(value = "Could not disable report")
	public final static String COULD_NOT_DISABLE_REPORT = "Messages.UI.could-not-disable-report";

	@I18NMessage(value = "Select a Report to View Details")
	public final static String SELECT_A_REPORT_TO_VIEW_DETAILS = "Messages.UI.select-a-report-to-view-details";

	/**
	 * At least one recipient or viewer is required. Choosing either kind satisfies the text.
	 */
	@I18NMessage(value = "You must specify at least one receipient or viewer")
	public final static String YOU_MUST_SPECIFY_AT_LEAST_ONE_RECEIPIENT_OR_VIEWER = "Messages.UI.you-must-specify-at-least-one-receipient-or-viewer";

	@I18NMessage(value = "Subject cannot be empty")
	public final static String SUBJECT_CANNOT_BE_EMPTY = "Messages.UI.subject-cannot-be-empty";

	@I18NMessage(value = "Address cannot be empty")
	public final static String ADDRESS_CANNOT_BE_EMPTY = "Messages.UI.address-cannot-be-empty";

	/**
	 * Wizard help is stored one sentence or short paragraph per key. A caller assembles the page
	 * from several keys, and translators work on each piece separately.
	 */
	@I18NMessage(value = "This wizard will guide you through the options to create an e-mail report containing task history data.")
	public final static String THIS_WIZARD_WILL_GUIDE_YOU_THROUGH_THE_OPTIONS_TO_CREATE_AN_EMAIL_REPORT = "Messages.UI.this-wizard-will-guide-you-through-the-options-available-to-create-an-email-report";

	@I18NMessage(value = "You will need to define a name for the report, set the frequency, choose receipients, choose filters for the report, and pick from a number of options for the report.")
	public final static String EMAIL_REPORTING_INTRO = "Messages.UI.email-reporting-intro";

	@I18NMessage(value = "You need to define a name and subject for the report and choose whether or not to enable it.")
	public final static String YOU_NEED_TO_DEFINE_A_NAME_AND_SUBJECT_FOR_THE_REPORT_AND_CHOOSE_WHETHER_OR_NOT_TO_ENABLE_IT = "Messages.UI.you-need-to-define-a-name-and-subject-for-the-report-and-choose-whether-or-not-to-enable-it";

	@I18NMessage(value = "A report's name must be unique and the report will only run on its schedule if it is enabled.")
	public final static String A_REPORTS_NAME_MUST_BE_UNIQUE_AND_THE_REPORT_WILL_ONLY_RUN_ON_ITS_SCHEDULE_IF_IT_IS_ENABLED = "Messages.UI.a-reports-name-must-be-unique-and-the-report-will-only-run-on-its-schedule-if-it-is-enabled";

	@I18NMessage(value = "The details in the report will be based upon the owner of the report.")
	public final static String THE_DETAILS_IN_THE_REPORT_WILL_BE_BASED_UPON_THE_OWNER_OF_THE_REPORT = "Messages.UI.the-details-in-the-report-will-be-based-upon-the-owner-of-the-report";

	@I18NMessage(value = "You must define how frequently the report will be run.")
	public final static String YOU_MUST_DEFINE_HOW_FREQUENTLY_THE_REPORT_WILL_BE_RUN = "Messages.UI.you-must-define-how-frequently-the-report-will-be-run";

	/**
	 * Lists the schedule kinds offered: minutely, hourly, daily, weekly, monthly, or on-demand. An
	 * on-demand report runs only when started by hand, as the entry after this one says.
	 */
	@I18NMessage(value = "You can choose from a minutely, hourly, daily, weekly, or monthly schedule, or you can choose the on-demand option.")
	public final static String YOU_CAN_CHOOSE_FROM_A_MINUTELY_HOURLY_DAILY_WEEKLY_OR_MONTHLY_SCHEDULE_OR_YOU_CAN_CHOOSE_THE_ON_DEMAND_OPTIONS = "Messages.UI.you-can-choose-from-a-minutely-hourly-daily-weekly-or-monthly-schedule-or-you-can-choose-the-on-demand-option";

	@I18NMessage(value = "An on-demand report will only run when you manually execute it.")
	public final static String AN_ON_DEMAND_REPORT_WILL_ONLY_RUN_WHEN_YOU_MANUALLY_EXECUTE_IT = "Messages.UI.an-on-demand-report-will-only-run-when-you-manually-execute-it";

	@I18NMessage(value = "You must define the receipients for the report.")
	public final static String YOU_MUST_DEFINE_THE_RECEIPIENTS_FOR_THE_REPORT = "Messages.UI.you-must-define-the-receipients-for-the-report";

	@I18NMessage(value = "You can choose from users and groups on the CDP server, or specify e-mail addresses to deliver the report to.")
	public final static String YOU_CAN_CHOOSE_FROM_USERS_AND_GROUPS_ON_THE_CDP_SERVER_OR_SPECIFY_EMAIL_ADDRESSES_TO_DELIVER_THE_REPORT_TO = "Messages.UI.you-can-choose-from-users-and-groups-on-the-cdp-server-or-specify-email-addresses-to-deliver-the-report-to";

	/**
	 * The filter explanations describe four filters: agent, task type, task state, and task alert.
	 * Log message level is a fifth, and it includes a task when at least one of its messages is at
	 * one of the chosen levels.
	 */
	@I18NMessage(value = "You may select from several filters on which to include or exclude the tasks in the report.")
	public final static String YOU_MAY_SELECT_FROM_SEVERAL_FILTERS_ON_WHICH_TO_INCLUDE_OR_EXCLUDE_THE_TASKS_IN_THE_REPORT = "Messages.UI.you-may-select-from-several-filters-on-which-to-include-or-exclude-the-tasks-in-the-report";

	@I18NMessage(value = "Filtering by agent will only include tasks for the specified agents.")
	public final static String FILTERING_BY_AGENT_WILL_ONLY_INCLUDE_TASKS_FOR_THE_SPECIFIED_AGENTS = "Messages.UI.filtering-by-agent-will-only-include-tasks-for-the-specified-agents";

	@I18NMessage(value = "Filtering by task type will only include tasks of the specified types.")
	public final static String FILTERING_BY_TASK_TYPE_WILL_ONLY_INCLUDE_TASKS_OF_THE_SPECIFIED_TYPES = "Messages.UI.filtering-by-task-type-will-only-include-tasks-of-the-specified-types";

	@I18NMessage(value = "Filtering by task state will only include tasks of the specified states.")
	public final static String FILTERING_BY_TASK_STATE_WILL_ONLY_INCLUDE_TASKS_OF_THE_SPECIFIED_STATES = "Messages.UI.filtering-by-task-state-will-only-include-tasks-of-the-specified-states";

	@I18NMessage(value = "Filtering by task alert will include either tasks with alerts, or tasks without alerts.")
	public final static String FILTERING_BY_TASK_ALERT_WILL_INCLUDE_EITHER_TASKS_WITH_ALERTS_OR_TASKS_WITHOUT_ALERTS = "Messages.UI.filtering-by-task-alert-will-include-either-tasks-with-alerts-or-tasks-without-alerts";

	@I18NMessage(value = "Filtering by log message level will only include tasks that contain a log message with one of the specified levels.")
	public final static String FILTERING_BY_LOG_MESSAGE_LEVEL_WILL_ONLY_INCLUDE_TASKS_THAT_CONTAIN_A_LOG_MESSAGE_WITH_ONE_OF_THE_SPECIFIED_LEVELS = "Messages.UI.filtering-by-log-message-level-will-only-include-tasks-that-contain-a-log-message-with-one-of-the-specified-levels";

	@I18NMessage(value = "You must choose the agents to filter the report on.")
	public final static String YOU_MUST_CHOOSE_THE_AGENTS_TO_FILTER_THE_REPORT_ON = "Messages.UI.you-must-choose-the-agents-to-filter-the-report-on";

	@I18NMessage(value = "Only tasks run for the specified agents will be included in the report.")
	public final static String ONLY_TASKS_RUN_FOR_THE_SPECIFIED_AGENTS_WILL_BE_INCLUDED_IN_THE_REPORT = "Messages.UI.only-tasks-run-for-the-specified-agents-will-be-included-in-the-report";

	@I18NMessage(value = "Tasks run against other agents, or not associated with an agent will not be included.")
	public final static String TASKS_RUN_AGAINST_OTHER_AGENTS_OR_NOT_ASSOCIATED_WITH_AN_AGENT_WILL_NOT_BE_INCLUDED = "Messages.UI.tasks-run-against-other-agents-or-not-associated-with-an-agent-will-not-be-included";

	@I18NMessage(value = "You must choose the task types to filter the report on.")
	public final static String YOU_MUST_CHOOSE_THE_TASK_TYPES_TO_FILTER_THE_REPORT_ON = "Messages.UI.you-must-choose-the-task-types-to-filter-the-report-on";

	@I18NMessage(value = "Only tasks of the specified types will be included in the report.")
	public final static String ONLY_TASKS_OF_THE_SPECIFIED_TYPES_WILL_BE_INCLUDED_IN_THE_REPORT = "Messages.UI.only-tasks-of-the-specified-types-will-be-included-in-the-report";

	@I18NMessage(value = "Tasks of other types will not be included.")
	public final static String TASKS_OF_OTHER_TYPES_WILL_NOT_BE_INCLUDED = "Messages.UI.tasks-of-other-types-will-not-be-included";

	@I18NMessage(value = "You must choose the task states to filter the report on.")
	public final static String YOU_MUST_CHOOSE_THE_TASK_STATES_TO_FILTER_THE_REPORT_ON = "Messages.UI.you-must-choose-the-task-states-to-filter-the-report-on";

	@I18NMessage(value = "Only tasks that are in the specified states when the report is run will be included.")
	public final static String ONLY_TASKS_THAT_ARE_IN_THE_SPECIFIED_STATES_WHEN_THE_REPORT_IS_RUN_WILL_BE_INCLUDED = "Messages.UI.only-tasks-that-are-in-the-specified-states-when-the-report-is-run-will-be-included";

	/**
	 * Warns that a task's state is taken when the report runs. An unfinished task can change state
	 * afterwards, so a report may list states that are no longer current.
	 */
	@I18NMessage(value = "Tasks that are in other states will not be included, and tasks in unfinished states may change state after the report is run.")
	public final static String TASKS_THAT_ARE_IN_OTHER_STATES_WILL_NOT_BE_INCLUDED = "Messages.UI.tasks-that-are-in-other-states-will-not-be-included-and-tasks-in-unfinished-states-may-change-state-after-the-report-is-run";

	@I18NMessage(value = "You must choose whether to include tasks with alerts or tasks without alerts.")
	public final static String YOU_MUST_CHOOSE_WHETHER_TO_INCLUDE_TASKS_WITH_ALERTS_OR_TASKS_WITHOUT_ALERTS = "Messages.UI.you-must-choose-whether-to-include-tasks-with-alerts-or-tasks-without-alerts";

	@I18NMessage(value = "If you choose to include tasks with alerts, only tasks that had an alert at the time the report was run will be included.")
	public final static String IF_YOU_CHOOSE_TO_INCLUDE_TASKS_WITH_ALERTS_ONLY_TASKS_THAT_HAD_AN_ALERT_AT_THE_TIME_THE_REPORT_WAS_RUN_WILL_BE_INCLUDED = "Messages.UI.if-you-choose-to-include-tasks-with-alerts-only-tasks-that-had-an-alert-at-the-time-the-report-was-run-will-be-included";

	@I18NMessage(value = "If you choose to include tasks without alerts, only tasks that had no alerts at the time the report was run will be included.")
	public final static String IF_YOU_CHOOSE_TO_INCLUDE_TASKS_WITHOUT_ALERTS_ONLY_TASKS_THAT_HAD_NO_ALERTS_AT_THE_TIME_THE_REPORT_WAS_RUN_WILL_BE_INCLUDED = "Messages.UI.if-you-choose-to-include-tasks-without-alerts-only-tasks-that-had-no-alerts-at-the-time-the-report-was-run-will-be-included";

	@I18NMessage(value = "An unfinished task without alerts may encounter an alert after the report is run.")
	public final static String AN_UNFINISHED_TASK_WITHOUT_ALERTS_MAY_ENCOUNTER_AN_ALERT_AFTER_THE_REPORT_IS_RUN = "Messages.UI.an-unfinished-task-without-alerts-may-encounter-an-alert-after-the-report-is-run";

	@I18NMessage(value = "You must choose the log message levels to filter the report on.")
	public final static String YOU_MUST_CHOOSE_WHICH_LOG_MESSAGE_LEVELS_TO_FILTER_THE_REPORT_ON = "Messages.UI.you-must-choose-the-log-message-levels-to-filter-the-report-on";

	@I18NMessage(value = "Only tasks that have at least one log message at any of the specified levels will be included.")
	public final static String ONLY_TASKS_THAT_HAVE_AT_LEAST_ONE_LOG_MESSAGE_AT_ANY_OF_THE_SPECIFIED_LEVELS_WILL_BE_INCLUDED = "Messages.UI.only-tasks-that-have-at-least-one-log-message-at-any-of-the-specified-levels-will-be-included";

	@I18NMessage(value = "Tasks without any log messages at the specified levels will not be included.")
	public final static String TASKS_WITHOUT_ANY_LOG_MESSAGES_AT_THE_SPECIFIED_LEVELS_WILL_NOT_BE_INCLUDED = "Messages.UI.tasks-without-any-log-messages-at-the-specified-levels-will-not-be-included";

	@I18NMessage(value = "An unfinished task without any log messages at the specified levels may encounter additional messages after the report is run.")
	public final static String AN_UNFINISHED_TASK_WITHOUT_ANY_LOG_MESSAGES_AT_THE_SPECIFIED_LEVELS_MAY_ENCOUNTER_ADDITIONAL_MESSAGES_AFTER_THE_REPORT_IS_RUN = "Messages.UI.an-unfinished-task-without-any-log-messages-at-the-specified-levels-may-encounter-additional-messages-after-the-report-is-run";

	/**
	 * Introduces the option texts that follow: send even when there is no new data, include full
	 * alert details, and use a custom from-address.
	 */
	@I18NMessage(value = "You may choose from several options for the report:")
	public final static String YOU_MAY_CHOOSE_FROM_SEVERAL_OPTIONS_FOR_THE_REPORT = "Messages.UI.you-may-choose-from-several-options-for-the-report";

	@I18NMessage(value = "Send the report even if there is no new data since the last time it was run.")
	public final static String SEND_THE_REPORT_EVEN_IF_THERE_IS_NO_NEW_DATA_SINCE_THE_LAST_TIME_IT_WAS_RUN = "Messages.UI.send-the-report-even-if-there-is-no-new-data-since-the-last-time-it-was-run";

	@I18NMessage(value = "Include the full alert details, which will include the full-text of the alerts and their associated log messages.")
	public final static String INCLUDE_THE_FULL_ALERT_DETAILS_WHICH_WILL_INCLUDE_THE_FULL_TEXT_OF_THE_ALERTS_AND_THEIR_ASSOCIATED_LOG_MESSAGES = "Messages.UI.include-the-full-alert-details-which-will-include-the-full-text-of-the-alerts-and-their-associated-log-messages";

	@I18NMessage(value = "Specify a from address for the e-mail to use instead of the CDP server's default.")
	public final static String SPECIFY_A_FROM_ADDRESS_FOR_THE_EMAIL_TO_USE_INSTEAD_OF_THE_CDP_SERVERS_DEFAULT = "Messages.UI.specify-a-from-address-for-the-email-to-use-instead-of-the-cdp-servers-default";

	@I18NMessage(value = "Report completed with alerts")
	public final static String REPORT_COMPLETED_WITH_ALERTS = "Messages.UI.report-completed-with-alerts";

	@I18NMessage(value = "Report completed successfully")
	public final static String REPORT_COMPLETED_SUCCESSFULLY = "Messages.UI.report-completed-successfully";

	/**
	 * Progress and failure texts for a report preview. The failure uses the Errors.UI prefix.
	 */
	@I18NMessage(value = "Generating Report Preview")
	public final static String GENERATING_REPORT_PREVIEW = "Messages.UI.generating-report-preview";

	@I18NMessage(value = "Could not generate report preview")
	public final static String COULD_NOT_GENERATE_REPORT_PREVIEW = "Errors.UI.could-not-generate-report-preview";

	@I18NMessage(value = "Deleting this email report will remove all filters and recipients.")
	public final static String DELETING_REPORT_WARNING = "Messages.UI.delete-report-warning";
	
	@I18NMessage(value = "Disabling this email report will stop the emailing of reports to the recipients selected in the report.")
	public final static String DISABLING_REPORT_WARNING = "Messages.UI.disable-report-warning";

	/**
	 * Doubled backslashes put a backslash and n into the annotation value twice, separating the
	 * success sentence from the warning that e-mails will not be delivered. The saved-report entry
	 * below has the same layout.
	 */
	@I18NMessage(value = "Successfully created report ''{0}''.\\n\\n Note: SMPT not configured, emails will not be delivered")
	public final static String SUCCESSFULLY_CREATED_REPORT_WITH_WARNING = "Messages.UI.successfully-created-report-with-warning";

	@I18NMessage(value = "Successfully saved report ''{0}''.\\n\\n Note: SMPT not configured, emails will not be delivered")
	public final static String SUCCESSFULLY_SAVED_REPORT_WITH_WARNING = "Messages.UI.successfully-saved-report-with-warning";

	/**
	 * States that a default return address is required, and reports the case where it is blank.
	 */
	@I18NMessage(value = "Default return address empty. Return address is required")
	public final static String DEFAULT_RETURN_ADDRESS_EMPTY = "Messages.UI.default-return-address-empty";

	@I18NMessage(value = "Successfully scheduled task ''{0}''")
	public final static String SUCCESSFULLY_SCHEDULED_TASK = "Messages.UI.successfully-scheduled-task";

	/**
	 * {0} is the task, printed without quotes, unlike SUCCESSFULLY_SCHEDULED_TASK just above. The
	 * text gives "already running" as the reason it cannot be scheduled.
	 */
	@I18NMessage(value = "Unable to schedule task {0}, task is already running")
	public final static String UNABLE_TO_SCHEDULE_TASK = "Messages.UI.unable-to-schedule-task";

	/**
	 * The success texts for web and API server options say a restart is needed before the options
	 * take effect. The general server-options success text has no such note.
	 */
	@I18NMessage(value = "Could not save changes to server options")
	public final static String COULD_NOT_SAVE_CHANGES_TO_SERVER_OPTIONS = "Messages.UI.could-not-save-changes-to-server-options";

	@I18NMessage(value = "Successfully updated server options")
	public final static String SUCCESSFULLY_UPDATED_SERVER_OPTIONS = "Messages.UI.successfully-updated-server-options";

	@I18NMessage(value = "Send the test e-mail without a message body?")
	public final static String SEND_THE_TEST_EMAIL_WITHOUT_A_MESSAGE_BODY = "Messages.UI.send-the-test-email-without-a-message-body";
	
	@I18NMessage(value = "Failed to send the test e-mail")
	public final static String FAILED_TO_SEND_THE_TEST_EMAIL = "Messages.UI.failed-to-send-the-test-email";
	
	@I18NMessage(value = "Test e-mail from Acme CDP server")
	public final static String TEST_EMAIL_FROM_DALRALIN_CDP_SERVER = "Messages.UI.test-email-from-dalralin-cdp-server";
	
	@I18NMessage(value = "Could not load server properties file")
	public final static String COULD_NOT_LOAD_SERVER_PROPERTIES_FILE = "Messages.UI.could-not-load-server-properties-file";
	
	@I18NMessage(value = "Could not save server properties file")
	public final static String COULD_NOT_SAVE_SERVER_PROPERTIES_FILE = "Messages.UI.could-not-save-server-properties-file";
	
	@I18NMessage(value = "Successfully updated web server options.  Server must be restarted for options to take effect")
	public final static String SUCCESSFULLY_UPDATED_WEB_SERVER_OPTIONS = "Messages.UI.successfully-updated-web-server-options";
	
	@I18NMessage(value = "Could not save changes to web server options")
	public final static String COULD_NOT_SAVE_CHANGES_TO_WEB_SERVER_OPTIONS = "Messages.UI.could-not-save-changes-to-web-server-options";
	
	@I18NMessage(value = "Successfully updated api server options.  Server must be restarted for options to take effect")
	public final static String SUCCESSFULLY_UPDATED_API_SERVER_OPTIONS = "Messages.UI.successfully-updated-api-server-options";
	
	@I18NMessage(value = "Could not save changes to api server options")
	public final static String COULD_NOT_SAVE_CHANGES_TO_API_SERVER_OPTIONS ="Messages.UI.could-not-save-changes-to-api-server-options";
	
	/**
	 * Names in quotes the CDP whose preferred-protocol settings are inconsistent. This differs
	 * from COULD_NOT_RETRIEVE_PREFERRED_PROTOCOL_FOR_CDP above, which covers a failed lookup.
	 */
	@I18NMessage(value= "Misconfigured preferred protocol settings on CDP ''{0}''")
	public final static String MISCONFIGURED_PREFERRED_PROTOCOL_SETTINGS ="Messages.UI.misconfigured-preferred-protocol-settings-on-cdp";
	
	/**
	 * Requires an integer of at least 1: by the text, 1 passes, while 0 and "2.5" fail.
	 */
	@I18NMessage(value = "Max connections must be an integer greater than 0")
	public final static String MAX_CONNECTIONS_MUST_BE_AN_INTEGER = "Messages.UI.max-connections-must-be-an-integer";
	
	/**
	 * Separates a missing keystore file on the server from an empty keystore field.
	 */
	@I18NMessage(value = "Could not find keystore on server filesystem")
	public final static String COULD_NOT_FIND_KEYSTORE_ON_SERVER_FILESYSTEM = "Messages.UI.could-not-find-keystore-on-server-filesystem";
	
	@I18NMessage(value = "Keystore cannot be empty")
	public final static String KEYSTORE_CANNOT_BE_EMPTY = "Messages.UI.keystore-cannot-be-empty";
	
	/**
	 * *************************************************************
	 * Configuration Messages
	 * *************************************************************
	 */
	@I18NMessage(value = "Update interval must be > 0")
	public final static String CDP_STATUS_UPDATE_INTERVAL_MUST_BE_GREATER_THAN_ZERO = "Messages.UI.cdp-status-update-interval-must-be-greater-than-zero";
	
	/**
	 * Together with the interval entry above, these texts describe the ordering 0 < update
	 * interval < warning threshold < failure threshold. For example, 10, 30 and 60 satisfy it,
	 * while 10, 10 and 60 fail the second rule.
	 */
	@I18NMessage(value = "Warning threshold must be > update interval")
	public final static String CDP_RESPONSE_WARNING_THRESHOLD_MUST_BE_GREATER_THAN_STATUS_UPDATE_INTERVAL = "Messages.UI.cdp-response-warning-threshold-must-be-greater-than-status-update-interval";
	
	@I18NMessage(value = "Failure threshold must be > warning threshold")
	public final static String CDP_RESPONSE_FAILURE_THRESHOLD_MUST_BE_GREATER_THAN_WARNING_THRESHOLD = "Messages.UI.cdp-response-failure-threshold-must-be-greater-than-warning-threshold";
	
	/**
	 * For the log, bin and configuration paths, two separate checks are described: the path must
	 * exist, and it must be a directory. A path to an existing plain file fails only the second
	 * check.
	 */
	@I18NMessage(value="Log file directory does not appear to exist")
	public final static String LOG_FILE_DIRECTORY_DOES_NOT_APPEAR_TO_EXIST = "Messages.UI.log-file-directory-does-not-appear-to-exist";
	
	@I18NMessage(value="Log file path does not appear to be a directory")
	public final static String LOG_FILE_PATH_DOES_NOT_APPEAR_TO_BE_A_DIRECTORY = "Messages.UI.log-file-path-does-not-appear-to-be-a-directory";
	
	@I18NMessage(value="Bin directory does not appear to exist")
	public final static String BIN_DIRECTORY_DOES_NOT_APPEAR_TO_EXIST = "Messages.UI.bin-directory-does-not-appear-to-exist";
	
	@I18NMessage(value="Configuration directory does not appear to exist")
	public final static String CONFIGURATION_DIRECTORY_DOES_NOT_APPEAR_TO_EXIST = "Messages.UI.configuration-directory-does-not-appear-to-exist";
	
	@I18NMessage(value="Bin path does not appear to be a directory")
	public final static String BIN_PATH_DOES_NOT_APPEAR_TO_BE_A_DIRECTORY = "Messages.UI.bin-path-does-not-appear-to-be-a-directory";

	@I18NMessage(value="Configuration path does not appear to be a directory")
	public final static String CONFIGURATION_PATH_DOES_NOT_APPEAR_TO_BE_A_DIRECTORY = "Messages.UI.configuration-path-does-not-appear-to-be-a-directory";
	
	/**
	 * Saving user settings needs the current password: the texts cover a missing one, a wrong one,
	 * success, and failure.
	 */
	@I18NMessage(value="Your settings have been saved successfully")
	public final static String YOUR_SETTINGS_HAVE_BEEN_SAVED_SUCCESSFULLY = "Messages.UI.your-settings-have-been-saved-successfully";
	
	@I18NMessage(value="Failed to update your user settings")
	public final static String FAILED_TO_UPDATE_YOUR_USER_SETTINGS = "Messages.UI.failed-to-update-your-user-settings";
	
	@I18NMessage(value="Incorrect Password")
	public final static String INCORRECT_PASSWORD = "Messages.UI.incorrect-password";
	
	@I18NMessage(value="You must enter your current password to change your user settings")
	public final static String YOU_MUST_ENTER_YOUR_CURRENT_PASSWORD_TO_CHANGE_YOUR_USER_SETTINGS = "Messages.UI.you-must-enter-your-current-password-to-change-your-user-settings";
	
	/**
	 * The Errors.Main prefix on this key does not reflect its content, which is a plain notice
	 * naming the new logging mode in quotes.
	 */
	@I18NMessage(value="Changed logging mode to ''{0}''")
	public final static String CHANGED_LOGGING_MODE_TO = "Errors.Main.changed-logging-mode-to";
	
	/**
	 * The unsupported-browser notice is built from a title, a sentence, a list heading, and three
	 * entries. Each entry carries a minimum version as literal text, so raising a version means
	 * editing the wording here and in every translation.
	 */
	@I18NMessage(value="Unsupported Browser")
	public final static String UNSUPPORTED_BROWSER = "Messages.UI.unsupported-browser";
	
	@I18NMessage(value="You are using an unsupported browser")
	public final static String YOU_ARE_USING_AN_UNSUPPORTED_BROWSER = "Messages.UI.you-are-using-an-unsupported-browser";
	
	@I18NMessage(value="Supported browsers are:")
	public final static String SUPPORTED_BROWSERS_ARE = "Messages.UI.supported-browsers-are";
	
	@I18NMessage(value="Microsoft Internet Explorer 8+")
	public final static String SUPPORTED_INTERNET_EXPLORER_VERSION = "Messages.UI.supported-internet-explorer-version";
	
	@I18NMessage(value="Mozilla Firefox 4+")
	public final static String SUPPORTED_FIREFOX_VERSION = "Messages.UI.supported-firefox-version";
	
	@I18NMessage(value="Google Chrome 11+")
	public final static String SUPPORTED_CHROME_VERSION = "Messages.UI.supported-chrome-version";
}
