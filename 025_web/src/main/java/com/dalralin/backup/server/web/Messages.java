/*
 * Holds the web interface's user-facing text as String constants, pairing each bundle key (the
 * field's value) with its default English wording (the @I18NMessage value) for the mazz.i18n
 * tooling. A screen looks text up by key, and any {0}, {1} slots in the wording are filled from
 * arguments in java.text.MessageFormat style, so the order of arguments must match the slot
 * numbers. The interface has no methods and no mutable state, only compile-time constants, which
 * the compiler copies into each class that reads them. Keys start with a group prefix such as
 * Messages.UI, Errors.UI or Labels.UI; the prefix is only part of the key text and changes no
 * behaviour.
 */
package com.dalralin.backup.server.web;

import mazz.i18n.annotation.I18NMessage;

/**
 * Interface fields are implicitly public, static and final, so the explicit static final on each
 * line adds nothing and every constant can be read from any package. Each value is a String
 * literal and so a compile-time constant: classes that read one keep their own copy of the text,
 * so after a key is edited here, those classes must be recompiled before they use the new key.
 */
public interface Messages {
	/**
	 * The annotation text is the default wording and the field value is the key it is filed under.
	 * Only the key string identifies the bundle entry, so the field can be renamed without effect
	 * on lookups, while changing the string leaves any translation stored under the old key
	 * unused.
	 */
	@I18NMessage("Authentication Failed")
	static final String AUTHENTICATION_FAILED = "Messages.UI.authentication-failed";

	/**
	 * This key uses underscores in its last segment, while its neighbours use hyphens. Keys are
	 * matched as exact strings, so copy them character for character when adding a translation
	 * instead of normalising the separators.
	 */
	@I18NMessage("Field cannot be empty")
	static final String FIELD_CANNOT_BE_EMPTY = "Messages.UI.field_cannot_be_empty";

	/**
	 * The pattern has no argument slot, so it renders the same text whether it is formatted with
	 * arguments or without; MessageFormat ignores arguments that no slot refers to.
	 */
	@I18NMessage("Value must be greater then zero")
	static final String VALUE_MUST_BE_GREATER_THEN_ZERO = "Messages.UI.value_must_be_greater_then_zero";
	
	/**
	 * Worded as a yes/no question, so it suits a confirmation prompt rather than a plain error
	 * label. It takes no argument, so the directory itself is never named in this text.
	 */
	@I18NMessage("Directory does not exist, create?")
	static final String DIRECTORY_DOES_NOT_EXIST_CREATE = "Messages.UI.directory-does-not-exist-create";
	
	/**
	 * This form takes no argument; SAVING_CHANGES_TO further down is the variant whose {0} slot
	 * names what is being saved.
	 */
	@I18NMessage("Saving changes")
	static final String SAVING_CHANGES = "Messages.UI.saving-changes";
	
	/**
	 * Uses the Errors.UI prefix, while most entries above use Messages.UI. The prefix only groups
	 * the key with other error texts; it is ordinary characters inside the key string.
	 */
	@I18NMessage("Description cannot be empty")
	static final String DESCRIPTION_CANNOT_BE_EMPTY = "Errors.UI.description-cannot-be-empty";
	
	/**
	 * Paired with DESCRIPTION_CANNOT_BE_EMPTY: one text covers a blank description, this one a
	 * description that another item already has. The same empty/in-use pairing follows for names.
	 */
	@I18NMessage("Description is in use")
	static final String DESCRIPTION_IS_IN_USE = "Errors.UI.description-is-in-use";
	
	/**
	 * Name checks mirror the description checks above: this text covers a blank name and
	 * NAME_IS_IN_USE covers a duplicate one. Both keys are in the Errors.UI group.
	 */
	@I18NMessage("Name cannot be empty")
	static final String NAME_CANNOT_BE_EMPTY = "Errors.UI.name-cannot-be-empty";
	
	@I18NMessage("Name is in use")
	static final String NAME_IS_IN_USE = "Errors.UI.name-is-in-use";
	
	/**
	 * This sentence and the question that follows are separate keys, so a dialog can show them on
	 * separate lines or use the question alone.
	 */
	@I18NMessage("You cannot undo this once performed")
	static final String YOU_CANNOT_UNDO_THIS_ONCE_PERFORMED = "Messages.UI.you-cannot-undo-this-once-performed";
	
	/**
	 * Close in wording to ARE_YOU_SURE_YOU_WISH_TO_CONTINUE further down, but it is a separate
	 * key, so translating one does not change the other.
	 */
	@I18NMessage("Are you sure you want to proceed?")
	static final String ARE_YOU_SURE_YOU_WANT_TO_PROCEED = "Messages.UI.are-you-sure-you-want-to-proceed";
	
	@I18NMessage("Processing")
	static final String PROCESSING = "Messages.UI.processing";
	
	/**
	 * First of a run of one-slot progress verbs that ends with SAVING. {0} is MessageFormat
	 * argument 0: formatting with "ds1" gives "Closing ds1". If no argument is supplied,
	 * MessageFormat leaves the characters {0} in the output.
	 */
	@I18NMessage("Closing {0}")
	static final String CLOSING = "Messages.UI.closing";
	
	/**
	 * Same shape as CLOSING; the argument is the only variable part, so "Opening " plus the
	 * argument is the whole rendered text.
	 */
	@I18NMessage("Opening {0}")
	static final String OPENING = "Messages.UI.opening";
	
	/**
	 * Unlike REMOVING_DISK_SAFE further down, this takes the item name in {0}, so it fits any kind
	 * of item.
	 */
	@I18NMessage("Removing {0}")
	static final String REMOVING = "Messages.UI.removing";
	
	/**
	 * If a Number rather than a name is passed for {0}, MessageFormat formats it with the locale's
	 * number format, so 12345 renders as "Vacuuming 12,345" in an English locale. Passing the
	 * value as a String keeps its digits as they are.
	 */
	@I18NMessage("Vacuuming {0}")
	static final String VACUUMING = "Messages.UI.vacuuming";
	
	/**
	 * Enabling and disabling share the same shape; the argument fills the single slot after the
	 * verb.
	 */
	@I18NMessage("Enabling {0}")
	static final String ENABLING = "Messages.UI.enabling";
	
	@I18NMessage("Disabling {0}")
	static final String DISABLING = "Messages.UI.disabling";
	
	/**
	 * The generic form; agents, groups, users, volumes and reports have their own deleting texts
	 * further down, some with quoting around the slot.
	 */
	@I18NMessage("Deleting {0}")
	static final String DELETING = "Messages.UI.deleting";
	
	/**
	 * The last of the one-slot progress verbs that starts at CLOSING.
	 */
	@I18NMessage("Saving {0}")
	static final String SAVING = "Messages.UI.saving";
	
	/**
	 * The wording sets one selected value as the minimum, so only an empty selection matches it;
	 * selecting one value already satisfies it.
	 */
	@I18NMessage("At least one value must be selected")
	static final String AT_LEAST_ONE_VALUE_MUST_BE_SELECTED = "Errors.UI.at-least-one-value-must-be-selected";
	
	/**
	 * Separate from PATH_IS_NOT_A_DIRECTORY and PATH_IS_NOT_A_FILE further down, which cover a
	 * path that exists but is the wrong kind of entry.
	 */
	@I18NMessage("Path does not exist")
	static final String PATH_DOES_NOT_EXIST = "Errors.UI.path-does-not-exist";
	
	/**
	 * Requires a path that starts at a root; the next key covers the opposite demand, a path
	 * relative to the volume path, so each text fits a different kind of input.
	 */
	@I18NMessage("Path must be absolute")
	static final String PATH_MUST_BE_ABSOLUTE = "Errors.UI.path-must-be-absolute";
	
	/**
	 * Relative here means relative to the volume's own path, not to any current directory, so an
	 * absolute path entered here would be outside what this text asks for.
	 */
	@I18NMessage("Path must be relative to the volume path")
	static final String PATH_MUST_BE_RELATIVE_TO_THE_VOLUME_PATH = "Errors.UI.path-must-be-relative-to-the-volume-path";
	
	/**
	 * Unlike the short labels around it, the wording ends in a full stop, which matters only if
	 * other text is appended after it.
	 */
	@I18NMessage("This path is contained within a volume you do not have permissions to use.")
	static final String THIS_PATH_IS_CONTAINED_WITHIN_A_VOLUME_YOU_DO_NOT_HAVE_PERMISSIONS_TO_USE = "Messages.UI.this-path-is-contained-within-a-volume-you-do-not-have-permissions-to-use";
	
	/**
	 * Progress text with no slot; the list being filtered is not named.
	 */
	@I18NMessage("Filtering List")
	static final String FILTERING_LIST = "Messages.UI.filtering-list";
	
	/**
	 * The field name and the key wording differ (ICON_WILL_SHOW_GREEN versus
	 * icon-highlights-green-when-processing), so search for the key string rather than the field
	 * name when tracing the bundle entry.
	 */
	@I18NMessage("Icon will be green when a background process is active")
	static final String ICON_WILL_SHOW_GREEN = "Messages.UI.icon-highlights-green-when-processing";
	
	/**
	 * Reports a failure to store a per-user preference; the text names neither the user nor the
	 * value, because the pattern takes no argument.
	 */
	@I18NMessage("Could not save results per page for user")
	static final String COULD_NOT_SAVE_RESULTS_PER_PAGE_FOR_USER = "Messages.UI.could-not-save-results-per-page-for-user";
	
	/**
	 * By this wording 1 is acceptable, while 0, negative values and non-integers such as 1.5 all
	 * match this text.
	 */
	@I18NMessage("Refresh rate must be an integer greater than zero")
	static final String REFRESH_RATE_MUST_BE_AN_INTEGER = "Messages.UI.refresh-rate-must-be-an-integer";
	
	/**
	 * This text and DIRECTORY_IS_EMPTY are exact opposites, so using one where the other is meant
	 * reverses what the user is told about the directory.
	 */
	@I18NMessage("Directory is not empty")
	static final String DIRECTORY_IS_NOT_EMPTY = "Messages.UI.directory-is-not-empty";
	
	@I18NMessage("Directory is empty")
	static final String DIRECTORY_IS_EMPTY = "Messages.UI.directory-is-empty";
	
	/**
	 * Covers a path that exists but is not a directory; compare PATH_IS_NOT_A_FILE, whose slot
	 * comes first in its sentence.
	 */
	@I18NMessage("Path is not a directory")
	static final String PATH_IS_NOT_A_DIRECTORY = "Messages.UI.path-is-not-a-directory";
	
	/**
	 * {0} takes the path whose canonical form could not be computed: formatting with "/data/../x"
	 * gives "Failed to get canonical path for /data/../x".
	 */
	@I18NMessage("Failed to get canonical path for {0}")
	static final String FAILED_TO_GET_CANONICAL_PATH = "Messages.UI.failed-to-get-canonical-path";
	
	/**
	 * Near-identical to DISPLAY_TIP_NEXT_TIME further down, which is worded as a question; they
	 * are separate keys and are translated separately.
	 */
	@I18NMessage("Show this tip next time")
	static final String SHOW_THIS_TIP_NEXT_TIME = "Messages.UI.show-this-tip-next-time";
	
	/**
	 * This text and the next report two different failures while an error box is being shown: one
	 * for being unable to pause, one for an interrupt during the pause.
	 */
	@I18NMessage("Could not suspend execution to display error box")
	static final String COULD_NOT_SUSPEND_EXECUTION_TO_DISPLAY_ERROR_BOX = "Messages.UI.could-not-suspend-execution-to-display-error-box";
	
	@I18NMessage("Received interrupt while suspended displaying an error")
	static final String RECEIVED_INTERRUPT_WHILE_SUSPENDED_DISPLAYING_AN_ERROR = "Messages.UI.received-interrupt-while-suspended-displaying-an-error";
	
	/**
	 * A second confirmation question beside ARE_YOU_SURE_YOU_WANT_TO_PROCEED; the two keys resolve
	 * to separate bundle entries.
	 */
	@I18NMessage("Are you sure you wish to continue?")
	static final String ARE_YOU_SURE_YOU_WISH_TO_CONTINUE = "Messages.UI.are-you-sure-you-wish-to-continue";
	
	/**
	 * The wording accepts either bound alone or both together; only the case where neither a start
	 * time nor an end time is set matches this text.
	 */
	@I18NMessage("You must specify either a start time or an end time")
	static final String YOU_MUST_SPECIFY_EITHER_START_OR_END_TIME = "Messages.UI.you-must-specify-either-start-or-end-time";
	
	@I18NMessage("This is placeholder text")
	static final String THIS_IS_PLACEHOLDER_TEXT = "Messages.UI.this-is-placeholder-text";
	
	/**
	 * The licence limit itself is not in the text and there is no slot for it, so the actual
	 * maximum cannot be shown through this message.
	 */
	@I18NMessage("You have reached the maximum agent count for your license")
	static final String YOU_HAVE_REACHED_THE_MAXIMUM_AGENT_COUNT_FOR_YOUR_LICENSE = "Messages.UI.you-have-reached-the-maximum-agent-count-for-your-license";
	
	@I18NMessage("You have reached the maximum database add-on count for your license")
	static final String YOU_HAVE_REACHED_THE_MAXIMUM_DATABASE_ADD_ON_COUNT_FOR_YOUR_LICENSE = "Messages.UI.you-have-reached-the-maximum-add-on-count-for-your-license";
	
	/**
	 * Hostname checks follow the empty/in-use pair used for names and descriptions above.
	 */
	@I18NMessage("Hostname cannot be empty")
	static final String HOSTNAME_CANNOT_BE_EMPTY = "Messages.UI.hostname-cannot-be-empty";
	
	@I18NMessage("Hostname is in use")
	static final String HOSTNAME_IS_IN_USE = "Messages.UI.hostname-is-in-use";
	
	/**
	 * Creating, deleting and saving an agent each have progress, success and failure texts; none
	 * takes an argument, so the agent's name never appears in these texts.
	 */
	@I18NMessage("Creating agent")
	static final String CREATING_AGENT = "Messages.UI.creating-agent";
	
	/**
	 * Ends without a full stop, unlike SUCCESSFULLY_CREATED_DISK_SAFE, which ends in an
	 * exclamation mark; the punctuation is part of each default text.
	 */
	@I18NMessage("Successfully created agent")
	static final String SUCCESSFULLY_CREATED_AGENT = "Messages.UI.successfully-created-agent";
	
	@I18NMessage("Could not create agent")
	static final String COULD_NOT_CREATE_AGENT = "Messages.UI.could-not-create-agent";
	
	/**
	 * Worded generally, with no mention of agents, while its failure counterpart
	 * COULD_NOT_SAVE_CHANGES_TO_AGENT is specific to agents.
	 */
	@I18NMessage("Changes saved successfully")
	static final String CHANGES_SAVED_SUCCESSFULLY = "Messages.UI.changes-saved-successfully";
	
	@I18NMessage("Could not save changes to agent")
	static final String COULD_NOT_SAVE_CHANGES_TO_AGENT = "Messages.UI.could-not-save-changes-to-agent";
	
	/**
	 * Compare DELETING_AGENTS further down, the plural progress text for deleting more than one
	 * agent.
	 */
	@I18NMessage("Deleting agent")
	static final String DELETING_AGENT = "Messages.UI.deleting-agent";
	
	@I18NMessage("Successfully deleted agent")
	static final String SUCCESSFULLY_DELETED_AGENT = "Messages.UI.successfully-deleted-agent";
	
	@I18NMessage("Could not delete agent")
	static final String COULD_NOT_DELETE_AGENT = "Messages.UI.could-not-delete-agent";
	
	/**
	 * One of several "select an item to view details" placeholders for the detail area when
	 * nothing is selected; each item kind has its own key.
	 */
	@I18NMessage("Select an agent to view details")
	static final String SELECT_AN_AGENT_TO_VIEW_DETAILS = "Messages.UI.select-an-agent-to-view-details";
	
	/**
	 * Warning shown before an agent is deleted. It has no slot, so it names neither the agent nor
	 * the disk safes affected.
	 */
	@I18NMessage("Deleting an agent will prevent any tasks associated with it from running, and you will have to re-associate disk safes with another agent before backups can continue.")
	static final String DELETE_AGENT_WARNING = "Messages.UI.delete-agent-warning";
	
	/**
	 * Adds the target name through {0}, unlike SAVING_CHANGES above: with "web01" it renders
	 * "Saving changes to web01".
	 */
	@I18NMessage("Saving changes to {0}")
	static final String SAVING_CHANGES_TO = "Messages.UI.saving-changes-to";
	
	/**
	 * {0} takes the name of the item that could not be edited; the pattern names no reason for the
	 * failure.
	 */
	@I18NMessage("Could not edit {0}")
	static final String COULD_NOT_EDIT = "Messages.UI.could-not-edit";
	
	/**
	 * The wording asks for strictly greater, so equal values match it as well: a minimum of 5 and
	 * a maximum of 5 fit this text, while 5 and 6 do not.
	 */
	@I18NMessage("Maximum must be greater than minimum")
	static final String MAXIMUM_MUST_BE_GREATER_THAN_MINIMUM = "Messages.UI.maximum-must-be-greater-than-minimum";
	
	/**
	 * INVALID_AGENT and INVALID_VOLUME take no argument, so they cannot say which agent or volume
	 * was rejected.
	 */
	@I18NMessage("Invalid agent")
	static final String INVALID_AGENT = "Messages.UI.invalid-agent";
	
	@I18NMessage("Invalid volume")
	static final String INVALID_VOLUME = "Messages.UI.invalid-volume";
	
	/**
	 * Connection failure, OS detection progress and failure, the manual-OS question and the two
	 * warnings that follow are separate keys, so a dialog can combine them in whatever order it
	 * needs.
	 */
	@I18NMessage("Could not connect to agent")
	static final String COULD_NOT_CONNECT_TO_AGENT = "Messages.UI.could-not-connect-to-agent";
	
	@I18NMessage("Determining agent OS")
	static final String DETERMINING_AGENT_OS = "Messages.UI.determining-agent-os";
	
	/**
	 * Followed in the file by the question about setting the OS by hand and the note that some
	 * OS-specific options may be unavailable.
	 */
	@I18NMessage("Could not determine agent OS")
	static final String COULD_NOT_DETERMINE_AGENT_OS = "Messages.UI.could-not-determine-agent-os";
	
	@I18NMessage("Would you like to manually set the OS type?")
	static final String WOULD_YOU_LIKE_TO_MANUALLY_SET_THE_OS_TYPE = "Messages.UI.would-you-like-to-manually-set-the-os-type";
	
	/**
	 * The field name says features while the text says policy options; the key string is what
	 * identifies the entry.
	 */
	@I18NMessage("Without knowing the OS, some OS-specific policy options may not be available.")
	static final String SOME_OS_FEATURES_MAY_NOT_BE_AVAILABLE = "Messages.UI.some-os-specific-features-may-not-be-available";
	
	/**
	 * The word WARNING is typed in capitals inside the text itself, so any styling around it adds
	 * to that and does not replace it.
	 */
	@I18NMessage("WARNING: If the server couldn't connect to the agent now, it probably won't be able to when the policy executes.")
	static final String SERVER_COULDNT_CONNECT_TO_AGENT_WARNING = "Messages.UI.server-couldnt-connect-to-agent-warning";
	
	/**
	 * Plural counterparts of the agent texts above: no selection, bulk delete progress, and the
	 * notice shown when the agent being viewed is removed.
	 */
	@I18NMessage("No agents were selected")
	static final String NO_AGENTS_WERE_SELECTED = "Messages.UI.no-agents-were-selected";
	
	@I18NMessage("Deleting agents")
	static final String DELETING_AGENTS = "Messages.UI.deleting-agents";
	
	/**
	 * Same wording pattern as the removed-item notices for disk safes, policies, groups, users and
	 * volumes further down; each has its own key.
	 */
	@I18NMessage("The agent you were viewing has been removed")
	static final String THE_AGENT_YOU_WERE_VIEWING_HAS_BEEN_REMOVED = "Messages.UI.the-agent-you-were-viewing-has-been-removed";

	/**
	 * States why an agent cannot be removed: it is still linked to policies. The policies are not
	 * listed because the pattern takes no argument.
	 */
	@I18NMessage("This agent has associated policies and cannot be removed.")
	static final String AGENT_ASSOCIATED_WITH_POLICY = "Messages.UI.agent-associated-with-policy";
	
	/**
	 * The field name refers to the agent OS, while the text speaks only of the destination; search
	 * by the key string when tracing it.
	 */
	@I18NMessage("The location specified is invalid for the destination")
	static final String RESTORE_LOCATION_IS_INVALID_FOR_AGENT_OS = "Messages.UI.restore-location-is-invalid-for-agent-os";
	
	/**
	 * Start of the disk safe error texts, filed under Errors.UI. This form has no slot;
	 * COULD_NOT_LOAD_DISK_SAFE next names one disk safe through {0}.
	 */
	@I18NMessage("Could not load disk safes")
	static final String COULD_NOT_LOAD_DISK_SAFES = "Errors.UI.could-not-load-disk-safes";
	
	/**
	 * {0} takes the disk safe's name or location: with "ds1" it renders "Could not load disk safe
	 * ds1".
	 */
	@I18NMessage("Could not load disk safe {0}")
	static final String COULD_NOT_LOAD_DISK_SAFE = "Errors.UI.could-not-load-disk-safe";
	
	/**
	 * Covers a location that exists but holds no disk safe; it takes no argument, so the location
	 * is not named.
	 */
	@I18NMessage("Location does not contain a valid disk safe")
	static final String LOCATION_DOES_NOT_CONTAIN_DISK_SAFE = "Errors.UI.location-does-not-contain-disk-safe";
	
	/**
	 * The slot is at the end, so "from disk safe " is followed directly by the argument, with no
	 * quoting around it.
	 */
	@I18NMessage("Could not load disk safe metadata from disk safe {0}")
	static final String COULD_NOT_LOAD_DISK_SAFE_METADATA_FROM_DISK_SAFE = "Errors.UI.could-not-load-disk-safe-metadata-from-disk-safe";
	
	@I18NMessage("Could not create disk safe")
	static final String COULD_NOT_CREATE_DISK_SAFE = "Errors.UI.could-not-create-disk-safe";
	
	@I18NMessage("Path cannot be empty")
	static final String PATH_CANNOT_BE_EMPTY = "Errors.UI.path-cannot-be-empty";
	
	/**
	 * A parent-directory component is a .. segment, so "a/../b" matches this text while "a/b" does
	 * not.
	 */
	@I18NMessage("Path cannot contain parent directory")
	static final String PATH_CANNOT_CONTAIN_PARENT_DIR = "Errors.UI.path-cannot-contain-parent-directory";
	
	@I18NMessage("Path is in use")
	static final String PATH_IS_IN_USE = "Errors.UI.path-is-in-use";
	
	/**
	 * Unlike DISK_SAFE_IS_ALREADY_OPEN next, this text names the disk safe through {0}.
	 */
	@I18NMessage("Could not open disk safe {0}")
	static final String COULD_NOT_OPEN_DISK_SAFE = "Errors.UI.could-not-open-disk-safe";
	
	@I18NMessage("Disk safe is already open")
	static final String DISK_SAFE_IS_ALREADY_OPEN = "Errors.UI.disk-safe-is-already-open";
	
	@I18NMessage("Could not edit disk safe")
	static final String COULD_NOT_EDIT_DISK_SAFE = "Errors.UI.could-not-edit-disk-safe";
	
	/**
	 * Close, delete and remove each have their own failure text; remove and delete are different
	 * actions, as the warnings further down describe.
	 */
	@I18NMessage("Could not close disk safe")
	static final String COULD_NOT_CLOSE_DISK_SAFE = "Errors.UI.could-not-close-disk-safe";
	
	@I18NMessage("Could not delete disk safe")
	static final String COULD_NOT_DELETE_DISK_SAFE = "Errors.UI.could-not-delete-disk-safe";
	
	@I18NMessage("Could not remove disk safe")
	static final String COULD_NOT_REMOVE_DISK_SAFE = "Errors.UI.could-not-remove-disk-safe";
	
	/**
	 * Start of the disk safe progress texts, under Messages.UI; they take no argument.
	 */
	@I18NMessage("Creating disk safe")
	static final String CREATING_DISK_SAFE = "Messages.UI.creating-disk-safe";
	
	@I18NMessage("Opening disk safe")
	static final String OPENING_DISK_SAFE = "Messages.UI.opening-disk-safe";
	
	@I18NMessage("Deleting disk safe")
	static final String DELETING_DISK_SAFE = "Messages.UI.deleting-disk-safe";
	
	@I18NMessage("Removing disk safe")
	static final String REMOVING_DISK_SAFE = "Messages.UI.removing-disk-safe";
	
	/**
	 * The field says VACUUMING, but the text says a task is being scheduled, so the message
	 * reports the request, not the vacuum itself.
	 */
	@I18NMessage("Scheduling task to vacuum disk safe")
	static final String VACUUMING_DISK_SAFE = "Messages.UI.vacuuming-disk-safe";
	
	/**
	 * Like the vacuum text, it reports that a task is being scheduled; the archiving itself is
	 * reported by the archiving labels further down.
	 */
	@I18NMessage("Scheduling Archiving Task")
	static final String ARCHIVING_DISK_SAFE = "Messages.UI.archiving-disk-safe";
	
	/**
	 * Each disk safe outcome has two success forms: one with no slot, ending in punctuation, and
	 * an _AT variant whose {0} takes the location. For example, SUCCESSFULLY_CREATED_DISK_SAFE_AT
	 * with "/backup/ds1" renders "Successfully created disk safe at /backup/ds1".
	 */
	@I18NMessage("Successfully created disk safe!")
	static final String SUCCESSFULLY_CREATED_DISK_SAFE = "Messages.UI.successfully-created-disk-safe";
	
	/**
	 * The _AT forms end without a full stop, while their plain counterparts end with one.
	 */
	@I18NMessage("Successfully created disk safe at {0}")
	static final String SUCCESSFULLY_CREATED_DISK_SAFE_AT = "Messages.UI.successfully-created-disk-safe-at";
	
	@I18NMessage("Successfully opened disk safe.")
	static final String SUCCESSFULLY_OPENED_DISK_SAFE = "Messages.UI.successfully-opened-disk-safe";
	
	@I18NMessage("Successfully opened disk safe at {0}")
	static final String SUCCESSFULLY_OPENED_DISK_SAFE_AT = "Messages.UI.successfully-opened-disk-safe-at";
	
	@I18NMessage("Successfully closed disk safe.")
	static final String SUCCESSFULLY_CLOSED_DISK_SAFE = "Messages.UI.successfully-closed-disk-safe";
	
	@I18NMessage("Successfully closed disk safe at {0}")
	static final String SUCCESSFULLY_CLOSED_DISK_SAFE_AT = "Messages.UI.successfully-closed-disk-safe-at";
	
	@I18NMessage("Successfully deleted disk safe.")
	static final String SUCCESSFULLY_DELETED_DISK_SAFE = "Messages.UI.successfully-deleted-disk-safe";
	
	@I18NMessage("Successfully deleted disk safe at {0}")
	static final String SUCCESSFULLY_DELETED_DISK_SAFE_AT = "Messages.UI.successfully-deleted-disk-safe-at";
	
	@I18NMessage("Successfully removed disk safe.")
	static final String SUCCESSFULLY_REMOVED_DISK_SAFE = "Messages.UI.successfully-removed-disk-safe";
	
	@I18NMessage("Successfully removed disk safe at {0}")
	static final String SUCCESSFULLY_REMOVED_DISK_SAFE_AT = "Messages.UI.successfully-removed-disk-safe-at";
	
	/**
	 * Describes deletion as destroying stored data, unlike REMOVE_DISK_SAFE_WARNING further down,
	 * where the data stays on disk; the two texts describe different actions.
	 */
	@I18NMessage("Deleting a disk safe will remove all recovery points and stored data for all devices in the disk safe.")
	static final String DELETE_DISK_SAFE_WARNING = "Messages.UI.delete-disk-safe-warning";
	
	/**
	 * The warning shown before closing; it takes no argument, so it applies to one disk safe or to
	 * several without change.
	 */
	@I18NMessage("Closing a disk safe will prevent any tasks associated with it from running, and you will not be able to browse the recovery points contained within the disk safe.")
	static final String CLOSE_DISK_SAFE_WARNING = "Messages.UI.close-disk-safe-warning";
	
	@I18NMessage("Closing disk safe")
	static final String CLOSING_DISK_SAFE = "Messages.UI.closing-disk-safe";
	
	/**
	 * Plural progress text for a bulk close; its singular form is CLOSING_DISK_SAFE just above.
	 */
	@I18NMessage("Closing disk safes")
	static final String CLOSING_DISK_SAFES = "Messages.UI.closing-disk-safes";
	
	/**
	 * States that removal keeps the disk safe and its data on disk, but drops the server's
	 * configuration and task history for it.
	 */
	@I18NMessage("Removing a disk safe will remove the disk safe configuration from this CDP server. All configured tasks and historical task information will be lost, but the disk safe and all data backed up will remain on disk.")
	static final String REMOVE_DISK_SAFE_WARNING = "Messages.UI.remove-disk-safe-warning";
	
	/**
	 * The text warns of a trade-off: a smaller disk size now, but possible fragmentation later. It
	 * asks no question, so a separate prompt is needed to confirm.
	 */
	@I18NMessage("Vacuuming will reduce the on-disk size of the disk safe. Vaccuming may also increase internal fragmentation and make the disk safe slower in the future.")
	static final String VACUUM_DISK_SAFE_WARNING = "Messages.UI.vacuum-disk-safe-warning";
	
	/**
	 * Two apostrophes in a MessageFormat pattern print one, so with "ds1" this renders as: Disk
	 * safe 'ds1' is in use. A single apostrophe would instead open a quoted run and leave {0}
	 * unfilled.
	 */
	@I18NMessage("Disk safe ''{0}'' is in use")
	static final String DISK_SAFE_IS_IN_USE = "Errors.UI.disk-safe-is-in-use";
	
	/**
	 * This key begins with Message.UI rather than Messages.UI, so a search on the Messages.UI
	 * prefix does not find it.
	 */
	@I18NMessage("Retrieving devices from agent")
	static final String RETRIEVING_DEVICES_FROM_AGENT = "Message.UI.retrieving-devices-from-agent";

	/**
	 * Covers a failure talking to the agent; the next key covers a failure reading the disk safe,
	 * so the two failures come from different sources.
	 */
	@I18NMessage("Could not retrieve device list from agent")
	static final String COULD_NOT_RETRIEVE_DEVICE_LIST_FROM_AGENT = "Errors.UI.could-not-retrieve-device-list-from-agent";
	
	@I18NMessage("Could not load devices from disk safe")
	static final String COULD_NOT_LOAD_DEVICES_FROM_DISK_SAFE = "Errors.UI.could-not-load-devices-from-disk-safe"; 
	
	/**
	 * Covers adding a device that the disk safe already holds; the device is not named because the
	 * pattern takes no argument.
	 */
	@I18NMessage("Device already exists in disk safe")
	static final String DEVICE_ALREADY_EXISTS_IN_DISK_SAFE = "Errors.UI.device-already-exists-in-disk-safe";
	
	/**
	 * {0} takes a device type: with "swap" it renders "Device of type swap is not eligible for
	 * replication".
	 */
	@I18NMessage("Device of type {0} is not eligible for replication")
	static final String DEVICE_NOT_ELIGIBLE_FOR_REPLICATION = "Errors.UI.device-not-eligible-for-replication";
	
	@I18NMessage("Select a disk safe to view details")
	static final String SELECT_A_DISK_SAFE_TO_VIEW_DETAILS = "Messages.UI.select-a-disk-safe-to-view-details";
	
	/**
	 * Describes what disabling does, while DELETE_DEVICE_WARNING next describes deletion, which
	 * also drops the device's stored data.
	 */
	@I18NMessage("Disabling a device will prevent data on that device from being backed up.")
	static final String DISABLE_DEVICE_WARNING = "Messages.UI.disable-device-warning";
	
	@I18NMessage("This will delete all data associated with this device from the disk safe.")
	static final String DELETE_DEVICE_WARNING = "Messages.UI.delete-device-warning";
	
	@I18NMessage("Removing device from disk safe")
	static final String REMOVING_DEVICE_FROM_DISK_SAFE = "Messages.UI.removing-device-from-disk-safe";
	
	@I18NMessage("Disabling device")
	static final String DISABLING_DEVICE = "Messages.UI.disabling-device";
	
	/**
	 * Uses the quoted ''{0}'' form, so "sdb" renders as: Could not add device 'sdb' to disk safe.
	 * This key is under Messages.UI while the other device failures below are under Errors.UI.
	 */
	@I18NMessage("Could not add device ''{0}'' to disk safe")
	static final String COULD_NOT_ADD_DEVICE_TO_DISK_SAFE = "Messages.UI.could-not-add-device-to-disk-safe"; 
	
	/**
	 * Disable, enable and remove failures all quote the device name through ''{0}''.
	 */
	@I18NMessage("Could not disable device ''{0}''")
	static final String COULD_NOT_DISABLE_DEVICE = "Errors.UI.could-not-disable-device";
	
	/**
	 * Uses the Errors.Main prefix, the only one of its kind in this interface; a search limited to
	 * the UI prefixes does not find it.
	 */
	@I18NMessage("The disk safe is configured to select specific devices to replicate, but none have been selected")
	static final String NO_DEVICES_HAVE_BEEN_SELECTED = "Errors.Main.no-devices-have-been-selected";
	
	@I18NMessage("Could not enable device ''{0}''")
	static final String COULD_NOT_ENABLE_DEVICE = "Errors.UI.could-not-enable-device";
	
	@I18NMessage("Could not remove device ''{0}''")
	static final String COULD_NOT_REMOVE_DEVICE = "Errors.UI.could-not-remove-device";
	
	/**
	 * Four bulk-action guards follow, one per state a disk safe must be in for the action. The
	 * wording covers a selection that has items but none in the required state, as well as an
	 * empty one.
	 */
	@I18NMessage("No open disk safes were selected")
	static final String NO_OPEN_DISK_SAFES_WERE_SELECTED = "Errors.UI.no-open-disk-safes-were-selected";
	
	@I18NMessage("No closed disk safes were selected")
	static final String NO_CLOSED_DISK_SAFES_WERE_SELECTED = "Errors.UI.no-closed-disk-safes-were-selected";
	
	@I18NMessage("No removable disk safes were selected")
	static final String NO_REMOVABLE_DISK_SAFES_WERE_SELECTED = "Errors.UI.no-removable-disk-safes-were-selected";
	
	@I18NMessage("No vacuumable disk safes were selected")
	static final String NO_VACUUMABLE_DISK_SAFES_WERE_SELECTED = "Errors.UI.no-vacuumable-disk-safes-were-selected";
	
	/**
	 * Plural progress texts for bulk open, remove, vacuum and edit; each is a separate key from
	 * its singular form.
	 */
	@I18NMessage("Opening disk safes")
	static final String OPENING_DISK_SAFES = "Messages.UI.opening-disk-safes";
	
	@I18NMessage("Removing disk safes")
	static final String REMOVING_DISK_SAFES = "Messages.UI.removing-disk-safes";
	
	/**
	 * Like the singular VACUUMING_DISK_SAFE, it reports that a vacuum task is being scheduled, not
	 * the vacuum itself.
	 */
	@I18NMessage("Scheduling task to Vacuum disk safes")
	static final String VACUUMING_DISK_SAFES = "Messages.UI.vacuuming-disk-safes";
	
	@I18NMessage("Editing disk safes")
	static final String EDITING_DISK_SAFES = "Messages.UI.editing-disk-safes";
	
	/**
	 * {0} takes the disk safe's name; COULD_NOT_SAVE_CHANGES_TO_DISK_SAFE next uses the same slot
	 * for its failure.
	 */
	@I18NMessage("Saving changes to disk safe {0}")
	static final String SAVING_CHANGES_TO_DISK_SAFE = "Messages.UI.saving-changes-to-disk-safe";
	
	@I18NMessage("Could not save changes to disk safe {0}")
	static final String COULD_NOT_SAVE_CHANGES_TO_DISK_SAFE = "Messages.UI.could-not-save-changes-to-disk-safe";
	
	/**
	 * First of three texts shown together when a disk safe is set to back up only selected
	 * devices: the statement, the question, then the note on where to do it later.
	 */
	@I18NMessage("You have configured this disk safe to only back up selected devices.")
	static final String CONFIGURED_TO_SELECT_DEVICES = "Messages.UI.configured-to-select-devices";
	
	@I18NMessage("Would you like to manage the devices to be backed up now?")
	static final String MANAGE_DEVICES_NOW_QUESTION = "Messages.UI.manage-devices-now-question";
	
	/**
	 * The third line of the select-devices prompt, written as a parenthesised aside; it points to
	 * an icon by the name shown in single quotes.
	 */
	@I18NMessage("(You can do this at any time by clicking on the 'Manage Devices' icon in the disk safe list)")
	static final String CLICK_MANAGE_DEVICES_INFO = "Messages.UI.click-manage-devices-info";
	
	/**
	 * Loading and refreshing both name the disk safe through {0}, e.g. "Refreshing disk safe ds1".
	 */
	@I18NMessage("Loading disk safe {0}")
	static final String LOADING_DISK_SAFE = "Messages.UI.loading-disk-safe";
	
	@I18NMessage("Refreshing disk safe {0}")
	static final String REFRESHING_DISK_SAFE = "Messages.UI.refreshing-disk-safe";
	
	/**
	 * Ends with "click to view", so it reads as a link text that opens the collected errors.
	 */
	@I18NMessage("Errors encountered loading disk safes, click to view")
	static final String ERRORS_ENCOUNTERED_LOADING_DISK_SAFES = "Messages.UI.errors-encountered-loading-disk-safes";
	
	@I18NMessage("The disk safe you were viewing has been removed")
	static final String THE_DISK_SAFE_YOU_WERE_VIEWING_HAS_BEEN_REMOVED = "Messages.UI.the-disk-safe-you-were-viewing-has-been-removed";
	
	@I18NMessage("Select a device to view details")
	static final String SELECT_A_DEVICE_TO_VIEW_DETAILS = "Messages.UI.select-a-device-to-view-details";
	
	/**
	 * A heading; the tip texts that follow supply the body.
	 */
	@I18NMessage("Disk Safe Best Practices")
	static final String DISK_SAFE_BEST_PRACTICES = "Messages.UI.disk-safe-best-practices";

	/**
	 * In Java source, \\n is a backslash followed by n, so the annotation value holds those two
	 * characters, not a line break; whatever turns the default text into bundle text decides
	 * whether they become a newline. The text ends in "see:" so the link from
	 * DISK_SAFE_CREATION_URL can follow it.
	 */
	@I18NMessage("Best practice is to locate your Disk Safe on a reliable network share. The next best location is a different hard disk from the disk(s) you are protecting. Storing a Disk Safe on the same disk that you are protecting does not protect from drive failure and can potentially saturate disk I/O.\\n\\nFor more Disk Safe Best Practices see:")
	static final String DISK_SAFE_CREATION_TIP_1 = "Messages.UI.disk-safe-creation-1";

	/**
	 * A shorter alternative to tip 1, with the same \\n\\n spacing; it ends in "see: " with a
	 * trailing space, while tip 1 ends at the colon.
	 */
	@I18NMessage("Disk Safes should always be placed on reliable storage.\\n\\nFor more Disk Safe Best Practices see: ")
	static final String DISK_SAFE_CREATION_TIP_2 = "Messages.UI.disk-safe-creation-2";
	
	// This goes with either 1 or 2
	@I18NMessage("http://wiki.backup-vendor.example/x/DACK")
	static final String DISK_SAFE_CREATION_URL = "Messages.UI.disk-safe-creation-url";
	
	/**
	 * Question form of SHOW_THIS_TIP_NEXT_TIME; both exist as separate keys, so each needs its own
	 * translation.
	 */
	@I18NMessage("Display this tip next time?")
	static final String DISPLAY_TIP_NEXT_TIME = "Messages.UI.display-tip-next-time";
	
	/**
	 * Doubled apostrophes print as one, so the volume name appears in single quotes: with "vol1"
	 * it renders as: Disk safe will automatically be assigned to volume 'vol1', proceed?
	 */
	@I18NMessage("Disk safe will automatically be assigned to volume ''{0}'', proceed?")
	static final String DISK_SAFE_WILL_AUTOMATICALLY_BE_ASSIGNED_TO_VOLUME = "Messages.UI.disk-safe-will-automatically-be-assigned-to-volume";
	
	/**
	 * {0} names the disk safe; the same slot form appears in the archive-point load failure
	 * further down.
	 */
	@I18NMessage("Could not load recovery points from disk safe {0}")
	static final String COULD_NOT_LOAD_RECOVERY_POINTS_FROM_DISK_SAFE = "Errors.UI.could-not-load-recovery-points-from-disk-safe";
	
	/**
	 * The slot sits inside parentheses, so "/mnt" renders as "Could not read filesystem for path
	 * (/mnt)". Round brackets have no meaning to MessageFormat.
	 */
	@I18NMessage("Could not read filesystem for path ({0})")
	static final String COULD_NOT_READ_FILESYSTEM_FOR_PATH = "Errors.UI.could-not-read-filesystem-for-path";
	
	/**
	 * Available and locked are the two states whose selection guards are texts here; each fires
	 * when none of the selected recovery points is in that state.
	 */
	@I18NMessage("No available recovery points were selected")
	static final String NO_AVAILABLE_RECOVERY_POINTS_WERE_SELECTED = "Errors.UI.no-available-recovery-points-were-selected";
	
	@I18NMessage("No locked recovery points were selected")
	static final String NO_LOCKED_RECOVERY_POINTS_WERE_SELECTED = "Errors.UI.no-locked-recovery-points-were-selected";
	
	/**
	 * These plural warnings have singular versions further down (LOCK_RECOVERY_POINT_WARNING,
	 * UNLOCK_RECOVERY_POINT_WARNING) with their own wording; editing one does not change the
	 * other.
	 */
	@I18NMessage("Locking a recovery point will prevent it from being merged, both by users and automatically through the data protection policy")
	static final String LOCK_RECOVERY_POINTS_WARNING = "Messages.UI.lock-recovery-points-warning";
	
	@I18NMessage("Unlocking a recovery point will allow it from being merged, both by users and automatically through the data protection policy")
	static final String UNLOCK_RECOVERY_POINTS_WARNING = "Messages.UI.unlock-recovery-points-warning";
	
	@I18NMessage("Locking recovery points")
	static final String LOCKING_RECOVERY_POINTS = "Messages.UI.locking-recovery-points";
	
	/**
	 * With arguments 1234 and "/backups/ds1" in an English locale, this renders "Locking recovery
	 * point #1,234 in disk safe (/backups/ds1)", because a Number in a bare {0} is formatted with
	 * grouping. Passing the number as a String keeps it as 1234. The # is plain text to
	 * MessageFormat.
	 */
	@I18NMessage("Locking recovery point #{0} in disk safe ({1})")
	static final String LOCKING_RECOVERY_POINT_IN_DISK_SAFE = "Messages.UI.locking-recovery-point-in-disk-safe";
	
	/**
	 * Argument order is recovery point first, disk safe second; swapping them puts the location
	 * after the #.
	 */
	@I18NMessage("Could not lock recovery point #{0} in disk safe ({1})")
	static final String COULD_NOT_LOCK_RECOVERY_POINT_IN_DISK_SAFE = "Errors.UI.could-not-lock-recovery-point-in-disk-safe";
	
	@I18NMessage("Unlocking recovery points")
	static final String UNLOCKING_RECOVERY_POINTS = "Messages.UI.unlocking-recovery-points";
	
	/**
	 * Same two-slot shape as the locking text, and subject to the same number grouping for {0}.
	 */
	@I18NMessage("Unlocking recovery point #{0} in disk safe ({1})")
	static final String UNLOCKING_RECOVERY_POINT_IN_DISK_SAFE = "Messages.UI.unlocking-recovery-point-in-disk-safe";
	
	@I18NMessage("Could not unlock recovery point #{0} in disk safe ({1})")
	static final String COULD_NOT_UNLOCK_RECOVERY_POINT_IN_DISK_SAFE = "Errors.UI.could-not-unlock-recovery-point-in-disk-safe";
	
	/**
	 * No slot, so the stream or file that could not be opened is not named here.
	 */
	@I18NMessage("Could not open output stream")
	static final String COULD_NOT_OPEN_OUTPUT_STREAM = "Errors.UI.could-not-open-output-stream";
	
	/**
	 * {0} leads the sentence, so the text starts with whatever is passed: with "/etc" it renders
	 * "/etc is not a file".
	 */
	@I18NMessage("{0} is not a file")
	static final String PATH_IS_NOT_A_FILE = "Errors.UI.path-is-not-a-file";
	
	/**
	 * The _FROM form names the source through {0}; LOADING_RECOVERY_POINTS next has no slot.
	 */
	@I18NMessage("Loading recovery points from {0}")
	static final String LOADING_RECOVERY_POINTS_FROM = "Messages.UI.loading-recovery-points-from";
	
	@I18NMessage("Loading recovery points")
	static final String LOADING_RECOVERY_POINTS = "Messages.UI.loading-recovery-points";
	
	/**
	 * Like the disk safe version above, it ends with "click to view", so it reads as a link to the
	 * collected errors.
	 */
	@I18NMessage("Errors encountered loading recovery points, click to view")
	static final String ERRORS_ENCOUNTERED_LOADING_RECOVERY_POINTS = "Messages.UI.errors-encountered-loading-recovery-points";
	
	/**
	 * Archive points and recovery points each have their own select-to-view placeholder.
	 */
	@I18NMessage("Select an archive point to view details")
	static final String SELECT_AN_ARCHIVE_POINT_TO_VIEW_DETAILS = "Messages.UI.select-an-archive-point-to-view-details";
	
	@I18NMessage("Select a recovery point to view details")
	static final String SELECT_A_RECOVERY_POINT_TO_VIEW_DETAILS = "Messages.UI.select-a-recovery-point-to-view-details";
	
	@I18NMessage("Scheduling recovery point merge")
	static final String SCHEDULING_RECOVERY_POINT_MERGE = "Messages.UI.scheduling-recovery-point-merge";
	
	/**
	 * If a disk safe holds n recovery points, merging all n would leave 0, which this text rules
	 * out; merging n−1 leaves 1, which the wording allows.
	 */
	@I18NMessage("At least one recovery point must remain after the merge")
	static final String AT_LEAST_ONE_RECOVERY_POINT_MUST_REMAIN = "Errors.UI.at-least-one-recovery-point-must-remain";
	
	@I18NMessage("Could not merge recovery points")
	static final String COULD_NOT_MERGE_RECOVERY_POINTS = "Errors.UI.could-not-merge-recovery-points";
	
	/**
	 * "point(s)" lets one text cover one or many, since the pattern has no choice format that
	 * would pick singular or plural by count.
	 */
	@I18NMessage("You are about to merge the chosen recovery point(s)")
	static final String MERGE_RECOVERY_POINTS_WARNING = "Messages.UI.merge-recovery-points-warning";
	
	@I18NMessage("Scheduling file restore")
	static final String SCHEDULING_FILE_RESTORE = "Messages.UI.scheduling-file-restore";
	
	@I18NMessage("Scheduling bare metal restore")
	static final String SCHEDULING_BARE_METAL_RESTORE = "Messages.UI.scheduling-bare-metal-restore";
	
	/**
	 * The singular unlock warning; its wording differs from UNLOCK_RECOVERY_POINTS_WARNING above,
	 * though both describe the same effect on merging.
	 */
	@I18NMessage("Unlocking a recovery point will allow it to be merged automatically during data protection policy runs")
	static final String UNLOCK_RECOVERY_POINT_WARNING = "Messages.UI.unlock-recovery-point-warning";
	
	@I18NMessage("Unlocking recovery point")
	static final String UNLOCKING_RECOVERY_POINT = "Messages.UI.unlocking-recovery-point";
	
	@I18NMessage("Could not unlock recovery point")
	static final String COULD_NOT_UNLOCK_RECOVERY_POINT = "Messages.UI.could-not-unlock-recovery-point";
	
	/**
	 * The singular lock warning, with "during data protection policy runs" where the plural form
	 * says "through the data protection policy".
	 */
	@I18NMessage("Locking a recovery point will prevent it from being merged, both by users and automatically during data protection policy runs")
	static final String LOCK_RECOVERY_POINT_WARNING = "Messages.UI.lock-recovery-point-warning";
	
	/**
	 * Singular progress text; the plural LOCKING_RECOVERY_POINTS above is a separate key.
	 */
	@I18NMessage("Locking recovery point")
	static final String LOCKING_RECOVERY_POINT = "Messages.UI.locking-recovery-point";
	
	@I18NMessage("Could not unlock recovery point")
	static final String COULD_NOT_LOCK_RECOVERY_POINT = "Messages.UI.could-not-lock-recovery-point";
	
	/**
	 * A hint line rather than an error; it takes no argument.
	 */
	@I18NMessage("Click on a pattern to edit it")
	static final String CLICK_ON_A_PATTERN_TO_EDIT_IT = "Messages.UI.click-on-a-pattern-to-edit-it";
	
	/**
	 * Scheduling failures, one per task kind; most take no argument, while the archiving one below
	 * takes {0}.
	 */
	@I18NMessage("Could not schedule file restore")
	static final String COULD_NOT_SCHEDULE_FILE_RESTORE = "Messages.UI.could-not-schedule-file-restore";
	
	@I18NMessage("Could not schedule bare metal restore")
	static final String COULD_NOT_SCHEDULE_BARE_METAL_RESTORE = "Messages.UI.could-not-schedule-bare-metal-restore";
	
	@I18NMessage("Could not schedule file vacuum")
	static final String COULD_NOT_SCHEDULE_VACUUM = "Messages.UI.could-not-schedule-vacuum";
	
	/**
	 * {0} comes before "archiving", so the argument supplies the kind of archiving: with "Weekly"
	 * it renders "Could not schedule Weekly archiving".
	 */
	@I18NMessage("Could not schedule {0} archiving")
	static final String COULD_NOT_SCHEDULE_ARCHIVING = "Messages.UI.could-not-schedule-archiving";
	
	@I18NMessage("Could not schedule task history clean-up")
	static final String COULD_NOT_SCHEDULE_TASK_HISTORY_CLEANUP = "Messages.UI.could-not-schedule-task-history-cleanup";
	
	/**
	 * Confirmations that a task was queued; they do not report the task's outcome, which the
	 * status labels further down cover.
	 */
	@I18NMessage("Restore scheduled")
	static final String RESTORE_SCHEDULED = "Messages.UI.restore-scheduled";
	
	@I18NMessage("Vacuum scheduled")
	static final String VACUUM_SCHEDULED = "Messages.UI.vacuum-scheduled";
	
	@I18NMessage("Archiving scheduled")
	static final String ARCHIVING_SCHEDULED = "Messages.UI.archiving-scheduled";
	
	@I18NMessage("Task History Clean-up scheduled")
	static final String TASK_HISTORY_CLEANUP_SCHEDULED = "Messages.UI.task-history-cleanup-scheduled";
	
	/**
	 * Latest means the newest recovery point: with points numbered 1 to 5, point 5 is the one this
	 * text refers to.
	 */
	@I18NMessage("Cannot merge latest recovery point")
	static final String CANNOT_MERGE_LATEST_RECOVERY_POINT = "Messages.UI.cannot-merge-latest-recovery-point";
	
	/**
	 * Shown when the recovery point in use has since been merged; the archive-point version
	 * further down says deleted instead.
	 */
	@I18NMessage("The recovery point you were using has been merged and is no longer available.")
	static final String THE_RECOVERY_POINT_YOU_WERE_USING_HAS_BEEN_MERGED_AND_IS_NO_LONGER_AVAILABLE = "Messages.UI.the-recovery-point-you-were-using-has-been-merged-and-is-no-longer-available";
	
	/**
	 * The text ends without a colon, although a list of archived points follows it in meaning.
	 */
	@I18NMessage("The following recovery points are archived")
	static final String THE_FOLLOWING_RECOVERY_POINTS_ARE_ARCHIVED = "Messages.UI.the-following-recovery-points-are-archived";
	
	/**
	 * {0} names the disk safe; the loading text two lines down uses the same argument.
	 */
	@I18NMessage("Could not load archive points from disk safe {0}")
	static final String COULD_NOT_LOAD_ARCHIVE_POINTS_FROM_DISK_SAFE = "Errors.UI.could-not-load-archive-points-from-disk-safe";
	
	@I18NMessage("Loading archive points from {0}")
	static final String LOADING_ARCHIVE_POINTS_FROM = "Messages.UI.loading-archive-points-from";
	
	@I18NMessage("The archive point you were using has been deleted and is no longer available.")
	static final String THE_ARCHIVE_POINT_YOU_WERE_USING_HAS_BEEN_DELETED_AND_IS_NO_LONGER_AVAILABLE = "Messages.UI.the-archive-point-you-were-using-has-been-deleted-and-is-no-longer-available";
	
	@I18NMessage("Deleting archive point")
	static final String DELETING_ARCHIVE_POINT = "Messages.UI.delete-archive-point-warning";
	
	/**
	 * Plural delete progress text; NO_ARCHIVE_POINTS_WERE_DELETED below covers a delete that
	 * removed none.
	 */
	@I18NMessage("Deleting archive points")
	static final String DELETING_ARCHIVE_POINTS = "Messages.UI.deleting-archive-points";
	
	@I18NMessage("Could not delete archive points")
	static final String COULD_NOT_DELETE_ARCHIVE_POINTS = "Messages.UI.could-not-delete-archive-point";
	
	/**
	 * The created and deleted texts report a count of zero; the pattern has no slot for any other
	 * count.
	 */
	@I18NMessage("No archive points were created")
	static final String NO_ARCHIVE_POINTS_WERE_CREATED = "Messages.UI.no-archive-points-were-created";
	
	@I18NMessage("No archive points were deleted")
	static final String NO_ARCHIVE_POINTS_WERE_DELETED = "Messages.UI.no-archive-points-were-deleted";
	
	@I18NMessage("Loading archive points")
	static final String LOADING_ARCHIVE_POINTS = "Messages.UI.loading-archive-points";
	
	/**
	 * Start of the database detail loading texts: instance, database, table, view, stored
	 * procedure, table stats, triggers, constraints, indexes. Most have a COULD_NOT_LOAD_ twin
	 * further down.
	 */
	@I18NMessage("Loading instance details")
	static final String LOADING_INSTANCE_DETAILS = "Messages.UI.loading-instance-details";
	
	@I18NMessage("Loading database details")
	static final String LOADING_DATABASE_DETAILS = "Messages.UI.loading-database-details";
	
	@I18NMessage("Loading table details")
	static final String LOADING_TABLE_DETAILS = "Messages.UI.loading-table-details";
	
	@I18NMessage("Loading view details")
	static final String LOADING_VIEW_DETAILS = "Messages.UI.loading-view-details";
	
	@I18NMessage("Loading stored procedure details")
	static final String LOADING_STORED_PROCEDURE_DETAILS = "Messages.UI.loading-stored-procedure-details";
	
	@I18NMessage("Loading table stats")
	static final String LOADING_TABLE_STATS = "Messages.UI.loading-table-stats";
	
	@I18NMessage("Loading triggers")
	static final String LOADING_TRIGGERS = "Messages.UI.loading-triggers";
	
	@I18NMessage("Loading constraints")
	static final String LOADING_CONSTRAINTS = "Messages.UI.loading-constraints";
	
	@I18NMessage("Loading indexes")
	static final String LOADING_INDEXES = "Messages.UI.loading-indexes";
	
	/**
	 * The failure text for instance details; the failures that follow mostly match the order of
	 * the loading texts above.
	 */
	@I18NMessage("Could not load database instance details")
	static final String COULD_NOT_LOAD_DATABASE_INSTANCE_DETAILS = "Messages.UI.could-not-load-database-instance-details";
	
	@I18NMessage("Could not load database details")
	static final String COULD_NOT_LOAD_DATABASE_DETAILS = "Messages.UI.could-not-load-database-details";
	
	@I18NMessage("Could not load table details")
	static final String COULD_NOT_LOAD_TABLE_DETAILS = "Messages.UI.could-not-load-table-details";
	
	@I18NMessage("Could not load view details")
	static final String COULD_NOT_LOAD_VIEW_DETAILS = "Messages.UI.could-not-load-view-details";
	
	@I18NMessage("Could not load stored procedure details")
	static final String COULD_NOT_LOAD_STORED_PROCEDURE_DETAILS = "Messages.UI.could-not-load-stored-procedure-details";
	
	@I18NMessage("Could not load constraints")
	static final String COULD_NOT_LOAD_CONSTRAINTS = "Messages.UI.could-not-load-constraints";
	
	@I18NMessage("Could not load indexes")
	static final String COULD_NOT_LOAD_INDEXES = "Messages.UI.could-not-load-indexes";
	
	@I18NMessage("Could not load triggers")
	static final String COULD_NOT_LOAD_TRIGGERS = "Messages.UI.could-not-load-triggers";
	
	/**
	 * Database restore scheduling has progress, confirmation and failure texts, like the file and
	 * bare metal restores above.
	 */
	@I18NMessage("Scheduling database restore")
	static final String SCHEDULING_DATABASE_RESTORE = "Messages.UI.scheduling-database-restore";
	
	@I18NMessage("Database restore scheduled")
	static final String DATABASE_RESTORE_SCHEDULED = "Messages.UI.database-restore-scheduled";
	
	@I18NMessage("Could not schedule database restore")
	static final String COULD_NOT_SCHEDULE_DATABASE_RESTORE = "Messages.UI.could-not-schedule-database-restore";
	
	/**
	 * The word three is written into the text, and the three keys that follow describe the
	 * options; if a host option is added or removed, this wording must change with it.
	 */
	@I18NMessage("When restoring databases, you have three options for selecting the host to restore to.")
	static final String WHEN_RESTORING_DATABASES_YOU_HAVE_THREE_OPTIONS_FOR_SELECTING_THE_HOST = "Messages.UI.when-restoring-databases-you-have-three-options-for-selecting-the-host";
	
	/**
	 * Option one of three: the hostname and port recorded when the recovery point was made.
	 */
	@I18NMessage("Restoring to the original host will connect to the hostname and port configured when the recovery point was created.")
	static final String RESTORING_TO_THE_ORIGINAL_HOST_WILL_USE_THE_HOSTNAME_AND_PORT_CONFIGURED = "Messages.UI.restoring-to-the-original-host-will-use-the-hostname-and-port-configured";
	
	/**
	 * Option two of three: the selected agent's hostname with the port the user enters.
	 */
	@I18NMessage("Restoring to an alternate agent will connect to the selected agent's hostname and the specified port.")
	static final String RESTORING_TO_AN_ALTERNATE_AGENT_WILL_USE_THE_SELECTED_AGENTS_HOSTNAME_AND_THE_SPECIFIED_PORT = "Messages.UI.restoring-to-an-alternate-agent-will-use-the-selected-agents-hostname-and-the-specified-port";
	
	/**
	 * Option three of three: both hostname and port as the user enters them.
	 */
	@I18NMessage("Restoring to an alternate hostname will connect to the specified hostname and port.")
	static final String RESTORING_TO_AN_ALTERNATE_HOSTNAME_WILL_CONNECT_TO_THE_SPECIFIED_HOSTNAME_AND_PORT = "Messages.UI.restoring-to-an-alternate-hostname-will-connect-to-the-specified-hostname-and-port";
	
	/**
	 * The text says two options, and the two keys that follow describe them: the original
	 * credentials and credentials given for this restore.
	 */
	@I18NMessage("You have two options to specify the authentication credentials used to connect to the database.")
	static final String YOU_HAVE_TWO_OPTIONS_TO_SPECIFY_THE_AUTHENTICATION_CREDENTIALS_USED_TO_CONNECT_TO_THE_DATABASE = "Messages.UI.you-have-two-options-to-specify-the-authentication-credentials-used-to-connect-to-the-database";
	
	@I18NMessage("Using the original credentials will use the username and password used to connect when the recovery point was created.")
	static final String USING_THE_ORIGINAL_CREDENTIALS_WILL_USE_THE_USERNAME_AND_PASSWORD_USED_TO_CONNECT_WHEN_THE_RECOVERY_POINT_WAS_CREATED = "Messages.UI.using-the-original-credentials-will-use-the-username-and-password-used-to-connect-when-the-recovery-point-was-created";
	
	@I18NMessage("Specifying alternate credentials allows you to set the username and password used just for this restore.")
	static final String SPECIFYING_ALTERNATE_CREDENTIALS_ALLOWS_YOU_TO_SET_THE_USERNAME_AND_PASSWORD_USED_JUST_FOR_THIS_RESTORE = "Messages.UI.specifying-alternate-credentials-allows-you-to-set-the-username-and-password-used-just-for-this-restore";
	
	/**
	 * The text says two options; the default-directory and alternate-directory texts that follow
	 * are the two.
	 */
	@I18NMessage("When restoring tables, we need to create a temporary directory on the target agent for the restore. There are two options for this.")
	static final String WHEN_RESTORING_TABLES_WE_NEED_TO_CREATE_A_TEMPORARY_DIRECTORY = "Messages.UI.when-restoring-tables-we-need-to-create-a-temporary-directory";
	
	/**
	 * {0} fills the Windows location and {1} the Linux one, so arguments must be passed in that
	 * order: with "winDir" and "linuxDir" it renders "(winDir for Windows, linuxDir for Linux)".
	 */
	@I18NMessage("Using the default temp directory will create a directory in an OS-specific default location ({0} for Windows, {1} for Linux)")
	static final String USING_THE_DEFAULT_TEMP_DIRECTORY_WILL_CREATE_A_DIRECTORY_IN_AN_OS_SPECIFIC_DEFAULT_LOCATION = "Messages.UI.using-the-default-temp-directory-will-create-a-directory-in-an-os-specific-default-location";
	
	/**
	 * The alternate of the two temp-directory options, placed after the default one.
	 */
	@I18NMessage("Specifying an alternate temp directory allows you to control exactly where the temp directory is created on the agent")
	static final String SPECIFYING_AN_ALTERNATE_TEMP_DIRECTORY_ALLOWS_YOU_TO_CONTROL_EXACTLY_WHERE_THE_TEMP_DIRECTORY_IS_CREATED_ON_THE_AGENT = "Messages.UI.specifying-an-alternate-temp-directory-allows-you-to-control-exactly-where-the-temp-directory-is-created-on-the-agent";
	
	/**
	 * First of three texts on the data directory: the default behaviour, the case where it fails,
	 * and the remedy.
	 */
	@I18NMessage("By default, we determine where on the filesystem the data is by reading the database configuration retrieved during discovery")
	static final String BY_DEFAULT_WE_DETERMINE_WHERE_ON_THE_FILESYSTEM_THE_DATA_IS_BY_READING_THE_DATABASE_CONFIGURATION_DURING_DISCOVERY = "Messages.UI.by-default-we-determine-where-on-the-filesystem-the-data-is-by-reading-the-database-configuration-retrieved-during-discovery";
	
	@I18NMessage("In some environments, this path doesn't point to the actual location on the filesystem for the data.")
	static final String IN_SOME_ENVIRONMENTS_THIS_PATH_DOESNT_POINT_TO_THE_ACTUAL_LOCATION_ON_THE_FILESYSTEM_FOR_THE_DATA = "Messages.UI.in-some-environments-this-path-doesnt-point-to-the-actual-location-on-the-filesystem-for-the-data";
	
	@I18NMessage("To remedy this, you can choose to specify the exact path for the data directory. This will ensure that we can locate the data files for the database during the restore.")
	static final String TO_REMEDY_THIS_YOU_CAN_CHOOSE_TO_SPECIFY_THE_EXACT_PATH_FOR_THE_DATA_DIRECTORY = "Messages.UI.to-remedy-this-you-can-choose-to-specify-the-exact-path-for-the-data-directory";
	
	/**
	 * First of three texts on the base directory, parallel to the data-directory texts above.
	 */
	@I18NMessage("By default, we attempt to automatically determine where on the filesystem the necessary program files are located.")
	static final String BY_DEFAULT_WE_ATTEMPT_TO_AUTOMATICALLY_DETERMINE_WHERE_ON_THE_FILESYSTEM_THE_NECESSARY_PROGRAM_FILES_ARE_LOCATED = "Messages.UI.by-default-we-attempt-to-automatically-determine-where-on-the-filesystem-the-necessary-program-files-are-located";
	
	@I18NMessage("In some environments, the automatic method fails and we are unable to locate the files.")
	static final String IN_SOME_ENVIRONMENTS_THE_AUTOMATIC_METHOD_FAILS_AND_WE_ARE_UNABLE_TO_LOCATE_THE_FILES = "Messages.UI.in-some-environments-the-automatic-method-fails-and-we-are-unable-to-locate-the-files";
	
	@I18NMessage("To remedy this, you can choose to specify the exact path for the base directory. This will ensure that we can locate the necessary files.")
	static final String TO_REMEDY_THIS_YOU_CAN_CHOOSE_TO_SPECIFY_THE_EXACT_PATH_FOR_THE_BASE_DIRECTORY = "Messages.UI.to-remedy-this-you-can-choose-to-specify-the-exact-path-for-the-base-directory";
	
	/**
	 * Short empty-field checks for the restore wizard; each field has its own key.
	 */
	@I18NMessage("Username cannot be empty")
	static final String USERNAME_CANNOT_BE_EMPTY = "Messages.UI.username-cannot-be-empty";
	
	/**
	 * Takes no argument and states no range; PORT_NUMBER_MUST_BE_AN_INTEGER further down gives the
	 * range 1 to 65535.
	 */
	@I18NMessage("Invalid port number")
	static final String INVALID_PORT_NUMBER = "Messages.UI.invalid-port-number";
	
	@I18NMessage("Temp directory cannot be empty")
	static final String TEMP_DIRECTORY_CANNOT_BE_EMPTY = "Messages.UI.temp-directory-cannot-be-empty";
	
	@I18NMessage("Base directory cannot be empty")
	static final String BASE_DIRECTORY_CANNOT_BE_EMPTY = "Messages.UI.base-directory-cannot-be-empty";
	
	@I18NMessage("Data directory cannot be empty")
	static final String DATA_DIRECTORY_CANNOT_BE_EMPTY = "Messages.UI.data-directory-cannot-be-empty";
	
	/**
	 * Opening line of the database restore wizard; the intro texts that follow summarise its
	 * pages.
	 */
	@I18NMessage("This wizard will guide you through the options available for a database restore.")
	static final String THIS_WIZARD_WILL_GUIDE_YOU_THROUGH_THE_OPTIONS_AVAILABLE_FOR_A_DATABASE_RESTORE = "Messages.UI.this-wizard-will-guide-you-through-the-options-available-for-a-database-restore";

	/**
	 * Summarises the defaults: original host and the credentials stored with the recovery point.
	 */
	@I18NMessage("The default options restore to the original agent or hostname specified, using the authentication credtials used when the recovery point was created.")
	static final String DATABASE_RESTORE_HOST_AND_AUTH_INTRO_MESSAGE = "Messages.UI.database-restore-host-and-auth-intro-message";
	
	/**
	 * Like the temp-directory text above, {0} is the Windows location and {1} the Linux one, in
	 * that order.
	 */
	@I18NMessage("When restoring tables, we need to restore some of the database files to the host first. An OS-specific directory is used by default ({0} for Windows, {1} for Linux).")
	static final String DATABASE_RESTORE_TEMP_DIR_INTRO_MESSAGE = "Messages.UI.database-restore-temp-dir-intro-message";
	
	@I18NMessage("The data directory for the database we restore to is discovered at the time of restore by default.")
	static final String DATABASE_RESTORE_DATA_DIR_INTRO_MESSAGE = "Messages.UI.database-restore-data-dir-intro-message";

	/**
	 * The wording makes one database the minimum: an empty selection matches it and one selected
	 * database does not.
	 */
	@I18NMessage("At least one database must be selected for backup")
	static final String AT_LEAST_ONE_DATABASE_MUST_BE_SELECTED_FOR_BACKUP = "Messages.UI.at-least-one-database-must-be-selected-for-backup";
	
	@I18NMessage("This wizard will guide you through the options available for a database backup.")
	static final String THIS_WIZARD_WILL_GUIDE_YOU_THROUGH_THE_OPTIONS_AVAILABLE_FOR_A_DATABASE_BACKUP = "Messages.UI.this-wizard-will-guide-you-through-the-options-available-for-a-database-backup"; 
	
	/**
	 * The field repeats the sentence, while the key is the shorter
	 * database-backup-intro-authentication-message; search by the key string.
	 */
	@I18NMessage("You must specify the authentication credentials to use to connect to the database instance.")
	static final String YOU_MUST_SPECIFY_THE_AUTHENTICATION_CREDENTIALS_TO_USE_TO_CONNECT_TO_THE_DATABASE_INSTANCE = "Messages.UI.database-backup-intro-authentication-message";
	
	@I18NMessage("The user specified must have full administrator-level access to the database instance.")
	static final String THE_USER_SPECIFIED_MUST_HAVE_FULL_ADMINISTRATOR_LEVEL_ACCESS_TO_THE_DATABASE_INSTANCE = "Messages.UI.the-user-specified-must-have-full-administrator-access-to-the-database-instance";
	
	/**
	 * The key is database-backup-intro-defaults-message, not a spelled-out sentence like the field
	 * name.
	 */
	@I18NMessage("By default, we'll use the agent's hostname to connect to at the specified port and backup all databases found.")
	static final String BY_DEFAULT_WELL_USE_THE_AGENTS_HOSTNAME_TO_CONNECT_TO_AT_THE_SPECIFIED_PORT_AND_BACKUP_ALL_DATABASES_FOUND = "Messages.UI.database-backup-intro-defaults-message";
	
	/**
	 * Says two options; the agent's current hostname and an entered hostname or IP address follow.
	 */
	@I18NMessage("You have two options for defining the hostname to connect to.")
	static final String YOU_HAVE_TWO_OPTIONS_FOR_DEFINING_THE_HOSTNAME_TO_CONNECT_TO = "Messages.UI.you-have-two-options-for-defining-the-hostname-to-connect-to";
	
	@I18NMessage("By default, we'll use the agent's current hostname.")
	static final String BY_DEFAULT_WELL_USE_THE_AGENTS_CURRENT_HOSTNAME_TO_CONNECT_TO = "Messages.UI.by-default-well-use-the-agents-current-hostname";
	
	@I18NMessage("You can also define a specific hostname or IP address to connect to.")
	static final String YOU_CAN_ALSO_DEFINE_A_SPECIFIC_HOSTNAME_OR_IP_ADDRESS_TO_CONNECT_TO = "Messages.UI.you-can-also-define-a-specific-hostname-or-ip-address-to-connect-to";
	
	/**
	 * The port is required but has a default, so the field should rarely be empty unless the user
	 * clears it.
	 */
	@I18NMessage("The port number must be specified, but we set it to the database's standard port by default.")
	static final String THE_PORT_NUMBER_MUST_BE_SPECIFIED_BUT_WE_SET_IT_TO_THE_DATABASES_STANDARD_PORT_BY_DEFAULT = "Messages.UI.the-port-number-must-be-defined-but-we-set-it-to-the-databases-standard-port-by-default";
	
	/**
	 * Paired with the next text, which says the name is optional and only used to identify the
	 * instance.
	 */
	@I18NMessage("You can define a name for the database instance.")
	static final String YOU_CAN_DEFINE_A_NAME_FOR_THE_DATABASE_INSTANCE = "Messages.UI.you-can-define-a-name-for-the-database-instance";
	
	@I18NMessage("This value is optional, and is only used to make it easy for users to identify the database instance.")
	static final String THIS_VALUE_IS_OPTIONAL_AND_IS_ONLY_USED_TO_MAKE_IT_EASY_FOR_USERS_TO_IDENTIFY_THE_DATABASE_INSTANCE = "Messages.UI.this-value-is-optional-and-is-only-used-to-make-it-easy-for-users-to-identify-the-database-instance";
	
	/**
	 * Says two modes; backing up all databases found and backing up a chosen list follow.
	 */
	@I18NMessage("You can pick one of two modes for selecting the databases to backup.")
	static final String YOU_CAN_PICK_ONE_OF_TWO_MODES_FOR_SELECTING_THE_DATABASES_TO_BACKUP = "Messages.UI.you-can-pick-one-of-two-modes-for-selecting-the-databases-to-backup";
	
	@I18NMessage("By default, we backup all the databases found.")
	static final String BY_DEFAULT_WE_BACKUP_ALL_THE_DATABASES_FOUND = "Messages.UI.by-default-we-backup-all-the-databases-found";
	
	@I18NMessage("You can also choose to specify only the databases you want backed up")
	static final String YOU_CAN_ALSO_CHOOSE_TO_SPECIFY_ONLY_THE_DATABASES_YOU_WANT_BACKED_UP = "Messages.UI.you-can-also-choose-to-specify-only-the-databases-you-want-backed-up";
	
	/**
	 * Progress text for a connection test; success and failure texts follow.
	 */
	@I18NMessage("Testing database connection...")
	static final String TESTING_DATABASE_CONNECTION = "Messages.UI.testing-database-connection";
	
	@I18NMessage("Successfully connected to database")
	static final String SUCCESSFULLY_CONNECTED_TO_DATABASE = "Messages.UI.successfully-connected-to-database";
	
	@I18NMessage("Failed to connect to database")
	static final String FAILED_TO_CONNECT_TO_DATABASE = "Messages.UI.failed-to-connect-to-database";
	
	/**
	 * Describes what the connection test does; the next text adds the optional check for table
	 * flush and lock rights.
	 */
	@I18NMessage("This will attempt to connect to the database at the specified host and port using the provided authentication credentials")
	static final String THIS_WILL_ATTEMPT_TO_CONNECT_TO_THE_DATABASE = "Messages.UI.this-will-attempt-to-connect-to-the-database";
	
	@I18NMessage("You also have the option to check if the specified user can FLUSH and LOCK tables.")
	static final String YOU_ALSO_HAVE_THE_OPTION_TO_CHECK_TO_MAKE_SURE_THE_SPECIFIED_USER_CAN_FLUSH_AND_LOCK_TABLES = "Messages.UI.you-also-have-the-option-to-check-if-the-specified-user-can-flush-and-lock-tables";
	
	/**
	 * Paired with the next text, which says a disabled instance keeps its settings but is skipped
	 * when the policy runs.
	 */
	@I18NMessage("You can also enable or disable the database instance.")
	static final String YOU_CAN_ALSO_ENABLE_OR_DISABLE_THE_DATABASE_INSTANCE = "Messages.UI.you-can-also-enable-or-disable-the-database-instance";
	
	@I18NMessage("A disabled instance retains its configuration, but will not be backed up when the policy executes.")
	static final String A_DISABLED_INSTANCE_RETAINS_ITS_CONFIGURATION_BUT_WILL_NOT_BE_BACKED_UP_WHEN_THE_POLICY_EXECUTES = "Messages.UI.a-disabled-instance-retains-its-configuration-but-will-not-be-backed-up-when-the-policy-executes";
	
	/**
	 * First of three texts on data-directory discovery for backups, parallel to the restore texts
	 * above.
	 */
	@I18NMessage("By default, we discover where the database stores its data files.")
	static final String BY_DEFAULT_WE_DISCOVER_WHERE_THE_DATABASE_STORES_ITS_DATA_FILES = "Messages.UI.by-default-we-discover-where-the-database-stores-its-data-files";
	
	@I18NMessage("In some environments, the data directory is under a different path than the discovered path.")
	static final String IN_SOME_ENVIRONMENTS_THE_DATA_DIRECTORY_IS_UNDER_A_DIFFERENT_PATH_THAN_THE_DISCOVERED_PATH = "Messages.UI.in-some-environments-the-data-directory-is-under-a-different-path-than-the-discovered-path";
	
	@I18NMessage("For these cases, you can specify the exact path to the database's data directory to compensate.")
	static final String YOU_CAN_SPECIFY_THE_EXACT_PATH_TO_THE_DATABASES_DATA_DIRECTORY = "Messages.UI.you-can-directly-specify-the-exact-path-to-the-databases-data-directory";
	
	/**
	 * Start of the database driver texts: not loaded, wrong file name, uploaded, upload not a
	 * driver, and help.
	 */
	@I18NMessage("MySQL database driver not found")
	static final String DB_WRAPPER_NOT_LOADED = "Messages.UI.db-wrapper-not-loaded";
	
	/**
	 * Doubled apostrophes print as single quotes, so the text shows '.jar' with quotes around it.
	 */
	@I18NMessage("The MySQL database driver should be a ''.jar'' file")
	static final String DB_WRAPPER_FILE_NAME_ERROR = "Messages.UI.db-wrapper-file-name-error";
	
	/**
	 * Success text for the upload; DB_WRAPPER_FILE_INVALID_ERROR next covers an upload whose file
	 * holds no driver.
	 */
	@I18NMessage("The MySQL database driver was uploaded successfully")
	static final String DB_WRAPPER_FILE_UPLOAD_SUCCESS = "Messages.UI.db-wrapper-file-upload-success";
	
	@I18NMessage("The file was uploaded but does not contain the MySQL JDBC database driver")
	static final String DB_WRAPPER_FILE_INVALID_ERROR = "Messages.UI.db-wrapper-file-invalid-error";
	
	/**
	 * Uses the same \\n\\n two-character sequences as the disk safe tips, and ends in "see:" so
	 * DB_WRAPPER_HELP_URL can follow.
	 */
	@I18NMessage("You need to install the MySQL database driver before adding a MySQL database instance.\\n\\nFor installation instructions see:")
	static final String DB_WRAPPER_HELP_MSG = "Messages.UI.db-wrapper-help-msg";
	
	/**
	 * The annotation value is a link address, not prose; it is meant to follow
	 * DB_WRAPPER_HELP_MSG.
	 */
	@I18NMessage("http://wiki.backup-vendor.example/x/3oCV")
	static final String DB_WRAPPER_HELP_URL = "Messages.UI.db-wrapper-help-url";
	
	@I18NMessage("Select a data protection policy to view details")
	static final String SELECT_A_DATA_PROTECTION_POLICY_TO_VIEW_DETAILS = "Messages.UI.select-a-data-protection-policy-to-view-details";

	/**
	 * Start of the policy validation texts, under Errors.UI.
	 */
	@I18NMessage("Invalid disk safe")
	static final String INVALID_DISK_SAFE = "Errors.UI.invalid-disk-safe";
	
	/**
	 * Covers a disk safe that another policy already uses; neither the disk safe nor that policy
	 * is named.
	 */
	@I18NMessage("Another Policy is already associated with this Disk Safe")
	static final String DISK_SAFE_ALREADY_ASSOCIATED = "Errors.UI.disk-safe-already-associated";
	
	/**
	 * Empty and not positive are separate cases with their own keys: a blank field matches this
	 * one, a value of 0 the next one, and 1 satisfies both.
	 */
	@I18NMessage("Recovery point limit cannot be empty")
	static final String RECOVERY_POINT_LIMIT_CANNOT_BE_EMPTY = "Errors.UI.recovery-point-limit-cannot-be-empty";
	
	@I18NMessage("Recovery point limit must be greater than zero")
	static final String RECOVERY_POINT_LIMIT_MUST_BE_GREATER_THAN_ZERO = "Errors.UI.recovery-point-limit-must-be-greater-than-zero";
	
	/**
	 * Enabled and disabled selection guards; each fires when no selected policy is in the state
	 * the action needs.
	 */
	@I18NMessage("No disabled policies were selected")
	static final String NO_DISABLED_POLICIES_WERE_SELECTED = "Errors.UI.no-disabled-policies-were-selected";
	
	@I18NMessage("No enabled policies were selected")
	static final String NO_ENABLED_POLICIES_WERE_SELECTED = "Errors.UI.no-enabled-policies-were-selected";
	
	/**
	 * The success texts carry the Errors.UI prefix even though they report success; the prefix is
	 * only part of the key.
	 */
	@I18NMessage("Successfully enabled policy {0}")
	static final String SUCCESSFULLY_ENABLED_POLICY = "Errors.UI.successfully-enabled-policy";
	
	@I18NMessage("Successfully disabled policy {0}")
	static final String SUCCESSFULLY_DISABLED_POLICY = "Errors.UI.successfully-disabled-policy";
	
	@I18NMessage("Successfully deleted policy {0}")
	static final String SUCCESSFULLY_DELETED_POLICY = "Errors.UI.successfully-deleted-policy";
	
	/**
	 * Enable, disable and delete failures all take the policy name in {0}, unquoted.
	 */
	@I18NMessage("Could not enable policy {0}")
	static final String COULD_NOT_ENABLE_POLICY = "Errors.UI.could-not-enable-policy";
	
	@I18NMessage("Could not disable policy {0}")
	static final String COULD_NOT_DISABLE_POLICY = "Errors.UI.could-not-disable-policy";
	
	@I18NMessage("Could not delete policy {0}")
	static final String COULD_NOT_DELETE_POLICY = "Errors.UI.could-not-delete-policy";
	
	/**
	 * Shown before a policy is disabled; DELETE_POLICY_WARNING next covers deletion, which also
	 * drops task history.
	 */
	@I18NMessage("If you disable a policy it will no longer execute and data on your server will not be backed up")
	static final String DISABLE_POLICY_WARNING = "Messages.UI.disable-policy-warning";
	
	@I18NMessage("Deleting a data protection policy will remove the policy from this CDP server. All historical task information for the policy will be lost.")
	static final String DELETE_POLICY_WARNING = "Messages.UI.delete-policy-warning";

	/**
	 * Policy creation progress, success and failure; only the success text takes the policy name
	 * in {0}.
	 */
	@I18NMessage("Creating policy")
	static final String CREATING_POLICY = "Messages.UI.creating-policy";
	
	@I18NMessage("Successfully created policy {0}")
	static final String SUCCESSFULLY_CREATED_POLICY = "Messages.UI.successfully-created-policy";
	
	@I18NMessage("Could not create policy")
	static final String COULD_NOT_CREATE_POLICY = "Messages.UI.could-not-create-policy";
	
	@I18NMessage("Could not edit policy")
	static final String COULD_NOT_EDIT_POLICY = "Messages.UI.could-not-edit-policy";
	
	/**
	 * The text asks for an open disk safe, while the field name leaves out the word open.
	 */
	@I18NMessage("Type the name of an open disk safe")
	static final String TYPE_THE_NAME_OF_A_DISK_SAFE = "Messages.UI.type-the-name-of-an-open-disk-safe";
	
	@I18NMessage("Select a Disk Safe")
	static final String SELECT_A_DISK_SAFE = "Messages.UI.select-a-disk-safe";
	
	/**
	 * First of five schedule guards: frequency type, then at least one hour, day of week, day of
	 * month and month of year.
	 */
	@I18NMessage("You must choose a frequency type")
	static final String YOU_MUST_CHOOSE_A_FREQUENCY_TYPE = "Messages.UI.you-must-choose-a-frequency-type";
	
	/**
	 * The wording makes one chosen hour the minimum, so only an empty choice of hours matches it.
	 */
	@I18NMessage("You must choose at least one hour of the day")
	static final String YOU_MUST_CHOOSE_AT_LEAST_ONE_HOUR_OF_THE_DAY = "Messages.UI.you-must-choose-at-least-one-hour-of-the-day";

	@I18NMessage("You must choose at least one day of the week ")
	static final String YOU_MUST_CHOOSE_AT_LEAST_ONE_DAY_OF_THE_WEEK = "Messages.UI.you-must-choose-at-least-one-day-of-the-week";
	
	@I18NMessage("You must choose at least one day of the month")
	static final String YOU_MUST_CHOOSE_AT_LEAST_ONE_DAY_OF_THE_MONTH = "Messages.UI.you-must-choose-at-least-one-day-of-the-month";
	
	@I18NMessage("You must choose at least one month of the year")
	static final String YOU_MUST_CHOOSE_AT_LEAST_ONE_MONTH_OF_THE_YEAR = "Messages.UI.you-must-choose-at-least-one-month-of-the-year";
	
	/**
	 * A title-case progress text, while most progress texts use sentence case.
	 */
	@I18NMessage("Deleting Policy")
	static final String DELETING_POLICY = "Messages.UI.deleting-policy";
	
	@I18NMessage("Scheduling task")
	static final String SCHEDULING_TASK = "Messages.UI.scheduling-task";
	
	/**
	 * Doubled apostrophes quote the task name: with "Backup" it renders as: Successfully scheduled
	 * task 'Backup'.
	 */
	@I18NMessage("Successfully scheduled task ''{0}''")
	static final String SUCCESSFULLY_SCHEDULED_TASK = "Messages.UI.successfully-scheduled-task";
	
	/**
	 * {0} sits in the middle of the sentence, unquoted; the text covers a task that is already
	 * running.
	 */
	@I18NMessage("Unable to schedule task {0}, task is already running")
	static final String UNABLE_TO_SCHEDULE_TASK = "Messages.UI.unable-to-schedule-task";
	
	/**
	 * Another text for the already-running case, with the task in {0} at the end.
	 */
	@I18NMessage("Task already running, schedule failure task {0}")
	static final String FAILED_TO_SCHEDULE_DUP_TASK = "Messages.UI.task-already-running-failed-to-schedule-task";
	
	/**
	 * Same shape as the text above, for a failure to store the task rather than a running
	 * duplicate.
	 */
	@I18NMessage("Persistence error, schedule failure task {0}")
	static final String PERSISTENCE_ERROR_FAILED_TO_SCHEDULE_TASK = "Messages.UI.persistence-error-failed-to-schedule-task";
	
	/**
	 * Root file system and file list failures both come from the agent; the third text concerns
	 * the disk safe.
	 */
	@I18NMessage("Could not retrieve root file system from agent")
	static final String COULD_NOT_RETRIEVE_ROOT_FILE_SYSTEM_FROM_AGENT = "Messages.UI.could-not-retrieve-root-file-system-from-agent";
	
	@I18NMessage("Could not retrieve file list from agent")
	static final String COULD_NOT_RETRIEVE_FILE_LIST_FROM_AGENT = "Messages.UI.could-not-retrieve-file-list-from-agent";
	
	@I18NMessage("Could not retrieve devices from disk safe")
	static final String COULD_NOT_RETRIEVE_DEVICES_FROM_DISK_SAFE = "Messages.UI.could-not-remove-devices-from-disk-safe";
	
	/**
	 * Empty-pattern check for the exclude patterns; its neighbours cover loading the agent's
	 * filesystem.
	 */
	@I18NMessage("Pattern cannot be empty")
	static final String PATTERN_CANNOT_BE_EMPTY = "Messages.UI.pattern-cannot-be-empty";
	
	@I18NMessage("Loading filesystem from agent")
	static final String LOADING_FILESYSTEM_FROM_AGENT = "Messages.UI.loading-filesystem-from-agent";
	
	@I18NMessage("No policies were selected")
	static final String NO_POLICIES_WERE_SELECTED = "Messages.UI.no-policies-were-selected";
	
	/**
	 * Quotes the policy name through ''{0}'': with "Nightly" it renders as: Saving changes to
	 * policy 'Nightly'.
	 */
	@I18NMessage("Saving changes to policy ''{0}''")
	static final String SAVING_CHANGES_TO_POLICY = "Messages.UI.saving-changes-to-policy";
	
	@I18NMessage("Editing policies")
	static final String EDITING_POLICIES = "Messages.UI.editing-policies";
	
	/**
	 * Unlike the text above, this one leaves {0} unquoted.
	 */
	@I18NMessage("Could not save changes to policy {0}")
	static final String COULD_NOT_SAVE_CHANGES_TO_POLICY = "Messages.UI.could-not-save-changes-to-policy";

	/**
	 * A one-word label with no slot.
	 */
	@I18NMessage("Note")
	static final String NOTE = "Messages.UI.note";

	@I18NMessage("Advanced exclude patterns must reference a device in the disk safe, and begin with an absolute path, e.g. 'C:\\\\*.txt' or '/*.log'")
	static final String ADVANCED_EXCLUDES_MUST_REFERENCE_DISKSAFE = "Messages.UI.advanced-excludes-must-reference-disksafe";

	/**
	 * Add-on guard for the selected agent; the please-select texts that follow cover having no
	 * agent or disk safe selected.
	 */
	@I18NMessage("Database add-on is not enabled for selected agent")
	static final String DATABASE_ADDON_IS_NOT_ENABLED_FOR_SELECTED_AGENT = "Messages.UI.database-addon-is-not-enabled-for-selected-agent";

	@I18NMessage("Please select an agent before trying to edit databases")
	static final String PLEASE_SELECT_AN_AGENT_BEFORE_TRYING_TO_EDIT_DATABASES = "Messages.UI.please-select-an-agent-before-trying-to-edit-databases";
	
	@I18NMessage("Please select a disk safe before trying to edit excludes")
	static final String PLEASE_SELECT_A_DISK_SAFE_BEFORE_TRYING_TO_EDIT_EXCLUDES = "Messages.UI.please-select-a-disk-safe-before-trying-to-edit-excludes";
	
	@I18NMessage("Please select a disk safe before trying to edit databases")
	static final String PLEASE_SELECT_A_DISK_SAFE_BEFORE_TRYING_TO_EDIT_DATABASES = "Messages.UI.please-select-a-disk-safe-before-trying-to-edit-databases";
	
	@I18NMessage("The policy you were viewing has been removed")
	static final String THE_POLICY_YOU_WERE_VIEWING_HAS_BEEN_REMOVED = "Messages.UI.the-policy-you-were-viewing-has-been-removed";

	/**
	 * Instance polling for databases and for database details each have progress and failure
	 * texts.
	 */
	@I18NMessage("Polling instance for databases")
	static final String POLLING_INSTANCE_FOR_DATABASES = "Messages.UI.polling-instance-for-databases";
	
	@I18NMessage("Failed to poll instance for databases")
	static final String FAILED_TO_POLL_INSTANCE_FOR_DATABASES = "Messages.UI.failed-to-poll-instance-for-databases";
	
	@I18NMessage("Polling instance for database details")
	static final String POLLING_INSTANCE_FOR_DATABASE_DETAILS = "Messages.UI.polling-instance-for-database-details";
	
	@I18NMessage("Failed to poll instance for database details")
	static final String FAILED_TO_POLL_INSTANCE_FOR_DATABASE_DETAILS = "Messages.UI.failed-to-poll-instance-for-database-details";
	
	@I18NMessage("Please select a disk safe before trying to edit control panels")
	static final String PLEASE_SELECT_A_DISK_SAFE_BEFORE_TRYING_TO_EDIT_CONTROL_PANELS = "Messages.UI.please-select-a-disk-safe-before-trying-to-edit-control-panels";

	@I18NMessage("Select a task to view details")
	static final String SELECT_A_TASK_TO_VIEW_DETAILS = "Messages.UI.select-a-task-to-view-details";
	
	/**
	 * Cancel and delete confirmations, each followed by progress and result texts.
	 */
	@I18NMessage("Are you sure you want to cancel this task?")
	static final String CONFIRM_CANCEL_TASK = "Messages.UI.confirm-cancel-task";
	@I18NMessage("Are you sure you want to delete this task?")
	static final String CONFIRM_DELETE_TASK = "Messages.UI.confirm-delete-task";
	@I18NMessage("Canceling task")
	static final String CANCELING_TASK = "Messages.UI.canceling-task";
	@I18NMessage("Deleting task")
	static final String DELETING_TASK = "Messages.UI.deleting-task";
	/**
	 * {0} takes the task id or name; the text warns that the task may take several minutes to end
	 * after cancelling.
	 */
	@I18NMessage("Task {0} canceled, it may take several minutes to end")
	static final String TASK_CANCELED_STILL_RUNNING = "Messages.UI.task-canceled-still-running";
	@I18NMessage("Failed to delete task")
	static final String FAILED_TO_DELETE_TASK = "Messages.UI.failed-to-delete-task";
	/**
	 * The field says canceled, but the text says only that the task ended.
	 */
	@I18NMessage("Task {0} ended")
	static final String SUCCESSFULLY_CANCELED_TASK = "Messages.UI.successfully-canceled-task";
	
	/**
	 * Covers a second cancel on a task that is already stopping; TASK_ALREADY_STOPPED next covers
	 * a task that has already finished.
	 */
	@I18NMessage("Task {0} has already been interrupted. Please wait for it to stop.")
	static final String TASK_ALREADY_INTERRUPTED = "Messages.UI.task-already-interrupted";
	@I18NMessage("Task {0} is no longer running.")
	static final String TASK_ALREADY_STOPPED = "Messages.UI.task-already-stopped";
	/**
	 * This plural text and the singular one next have no choice format, so the caller picks by
	 * count: 3 gives "This task has 3 Alerts!", and 1 needs TASK_HAS_ALERT_MESSAGE to get "This
	 * task has 1 Alert!".
	 */
	@I18NMessage("This task has {0} Alerts!")
	static final String TASK_HAS_ALERTS_MESSAGE = "Messages.UI.task-has-alerts";
	/**
	 * Singular partner of the text above; with a count of 1 it renders "This task has 1 Alert!".
	 */
	@I18NMessage("This task has {0} Alert!")
	static final String TASK_HAS_ALERT_MESSAGE = "Messages.UI.task-has-alert";

	/**
	 * Close to YOU_MUST_SELECT_AT_LEAST_ONE_TASK_TYPE next, but it says add rather than select;
	 * each is a separate key.
	 */
	@I18NMessage("You must add at least one task type.")
	static final String TASK_TYPE_REQUIRE_ONE = "Messages.UI.task-type-require-one";

	@I18NMessage("You must select at least one task type")
	static final String YOU_MUST_SELECT_AT_LEAST_ONE_TASK_TYPE = "Messages.UI.you-must-select-at-least-one-task-type";
	
	/**
	 * Report filter guards follow: owner, task state, agent and message level.
	 */
	@I18NMessage("You must select a report owner")
	static final String YOU_MUST_SELECT_A_REPORT_OWNER = "Messages.UI.you-must-select-a-report-owner";
	
	@I18NMessage("You must select at least one task state")
	static final String YOU_MUST_SELECT_AT_LEAST_ONE_TASK_STATE = "Messages.UI.you-must-select-at-least-one-task-state";
	
	@I18NMessage("You must select at least one agent")
	static final String YOU_MUST_SELECT_AT_LEAST_ONE_AGENT = "Messages.UI.you-must-select-at-least-one-agent";
	
	@I18NMessage("You must select at least one message level")
	static final String YOU_MUST_SELECT_AT_LEAST_ONE_MESSAGE_LEVEL = "Messages.UI.you-must-select-at-least-one-message-level";
	
	/**
	 * The two exclude-origin texts tell apart excludes picked in the browser from those typed in
	 * the advanced interface.
	 */
	@I18NMessage("This exclude was compiled from a selection in the file and folder excludes browser")
	static final String EXCLUDE_WAS_SELECTED = "Messages.UI.exclude-was-selected";
	
	@I18NMessage("This exclude was defined in the advanced excludes interface")
	static final String EXCLUDE_WAS_DEFINED = "Messages.UI.exclude-was-defined";
	
	/**
	 * Failures for the three task detail views; their loading texts follow.
	 */
	@I18NMessage("Could not load restored files for task")
	static final String COULD_NOT_LOAD_RESTORED_FILES_FOR_TASK = "Messages.UI.could-not-load-restored-files-for-task";
	@I18NMessage("Could not load log messages for task")
	static final String COULD_NOT_LOAD_LOG_MESSAGES_FOR_TASK = "Messages.UI.could-not-load-log-messages-for-task";
	@I18NMessage("Could not load details for task")
	static final String COULD_NOT_LOAD_DETAILS_FOR_TASK = "Messages.UI.could-not-load-details-for-task";
	
	@I18NMessage("NOTE: Select a device to view more details below")
	static final String SELECT_A_DEVICE_TO_VIEW_MORE_DETAILS_BELOW = "Messages.UI.select-a-device-to-view-more-details-below";
	
	/**
	 * The loading texts end with three full stops, unlike most progress texts here.
	 */
	@I18NMessage("Loading Task List...")
	static final String LOADING_TASK_LIST = "Messages.UI.loading-task-list";

	@I18NMessage("Loading Restored Files List...")
	static final String LOADING_RESTORED_FILES_LIST = "Messages.UI.loading-restored-files-list";
	
	@I18NMessage("Loading Log Message List...")
	static final String LOADING_LOG_MESSAGE_LIST = "Messages.UI.loading-log-message-list";
	
	/**
	 * From here to the task-history clean-up labels, keys use the Labels.UI prefix, which groups
	 * status captions apart from the Messages.UI dialog texts; the prefix is only characters in
	 * the key.
	 */
	@I18NMessage("Task was cancelled")
	static final String TASK_WAS_CANCELLED = "Labels.UI.task-was-cancelled";
	
	/**
	 * Covers a task that was skipped because a duplicate was running; compare
	 * UNABLE_TO_SCHEDULE_TASK above.
	 */
	@I18NMessage("Duplicate task did not run")
	static final String DUPLICATE_TASK_DID_NOT_RUN = "Labels.UI.duplicate-task-did-not-run";
	
	@I18NMessage("Task did not complete")
	static final String TASK_DID_NOT_COMPLETE = "Labels.UI.task-did-not-complete";
	
	@I18NMessage("Task waiting in queue")
	static final String TASK_WAITING_IN_QUEUE = "Labels.UI.task-waiting-in-queue";
	
	@I18NMessage("Task is now running")
	static final String TASK_IS_RUNNING = "Labels.UI.task-is-now-running";
	
	/**
	 * Policy status comes in three captions: success, completed with alerts, and the
	 * device-failure detail.
	 */
	@I18NMessage("Policy completed successfully")
	static final String POLICY_COMPLETED_SUCCESSFULLY = "Labels.UI.policy-completed-successfully";
	
	@I18NMessage("Policy completed with alerts")
	static final String POLICY_COMPLETED_WITH_ALERTS = "Labels.UI.policy-completed-with-alerts";
	
	@I18NMessage("One or more devices failed")
	static final String POLICY_DEVICES_FAILED = "Labels.UI.policy-devices-failed";
	
	/**
	 * File restore captions follow the same three-way split, with the failure detail first.
	 */
	@I18NMessage("One or more files failed to restore")
	static final String FILE_RESTORE_FILES_FAILED = "Labels.UI.file-restore-files-failed";
	
	@I18NMessage("File restore completed with alerts")
	static final String FILE_RESTORE_COMPLETED_WITH_ALERTS = "Labels.UI.file-restore-completed-with-alerts";

	@I18NMessage("File restore completed successfully")
	static final String FILE_RESTORE_COMPLETED_SUCCESSFULLY = "Labels.UI.file-restore-completed-successfully";
	
	/**
	 * Merge captions: success, with alerts, and failure detail.
	 */
	@I18NMessage("Merge completed successfully")
	static final String MERGE_COMPLETED_SUCCESSFULLY = "Labels.UI.merge-completed-successfully";
	
	@I18NMessage("Merge completed with alerts")
	static final String MERGE_COMPLETED_WITH_ALERTS = "Labels.UI.merge-completed-with-alerts";
	
	@I18NMessage("One or more recovery points failed")
	static final String MERGE_ONE_OR_MORE_FAILED = "Labels.UI.merge-one-or-more-failed";

	@I18NMessage("Database restore completed with alerts")
	static final String DATABASE_RESTORE_COMPLETED_WITH_ALERTS = "Labels.UI.database-restore-completed-with-alerts";

	@I18NMessage("Database restore completed successfully")
	static final String DATABASE_RESTORE_COMPLETED_SUCCESSFULLY = "Labels.UI.database-restore-completed-successfully";
	
	@I18NMessage("Bare Metal Restore completed with alerts")
	static final String BARE_METAL_RESTORE_COMPLETED_WITH_ALERTS = "Labels.UI.bare-metal-restore-completed-with-alerts";

	@I18NMessage("Bare Metal Restore completed successfully")
	static final String BARE_METAL_RESTORE_COMPLETED_SUCCESSFULLY = "Labels.UI.bare-metal-restore-completed-successfully";

	/**
	 * {0} leads, so the argument supplies the kind of archiving: with "Monthly" it renders
	 * "Monthly archiving completed successfully".
	 */
	@I18NMessage("{0} archiving completed successfully")
	static final String ARCHIVING_COMPLETED_SUCCESSFULLY = "Labels.UI.archiving-completed-successfully";

	/**
	 * Same leading slot as the success caption above.
	 */
	@I18NMessage("{0} archiving completed with alerts")
	static final String ARCHIVING_COMPLETED_WITH_ALERTS = "Labels.UI.archiving-completed-with-alerts";
	
	/**
	 * Archive deletion and task-history clean-up each have success and with-alerts captions, with
	 * no slot.
	 */
	@I18NMessage("Archive deletion completed successfully")
	static final String ARCHIVE_DELETION_COMPLETED_SUCCESSFULLY = "Labels.UI.archive-deletion-completed-successfully";

	@I18NMessage("Archive deletion completed with alerts")
	static final String ARCHIVE_DELETION_COMPLETED_WITH_ALERTS = "Labels.UI.archive-deletion-completed-with-alerts";
	
	@I18NMessage("Task History Clean-up completed successfully")
	static final String TASK_HISTORY_CLEANUP_COMPLETED_SUCCESSFULLY = "Labels.UI.task-history-cleanup-completed-successfully";

	@I18NMessage("Task History Clean-up completed with alerts")
	static final String TASK_HISTORY_CLEANUP_COMPLETED_WITH_ALERTS = "Labels.UI.task-history-cleanup-completed-with-alerts";
	
	/**
	 * First of the restart texts: why a restart is needed, that running tasks are not interrupted,
	 * and the question.
	 */
	@I18NMessage("Changing the web server options requires the web server to be restarted.")
	static final String RESTART_WEB_SERVER_WARNING = "Messages.UI.restart-web-server-warning";
	
	@I18NMessage("This will not interrupt any running tasks")
	static final String THIS_WILL_NOT_INTERRUPT_ANY_RUNNING_TASKS = "Messages.UI.this-will-not-interrupt-any-running-tasks";
	
	@I18NMessage("Do you want to restart the web server now?")
	static final String DO_YOU_WANT_TO_RESTART_THE_WEB_SERVER_NOW = "Messages.UI.do-you-want-to-restart-the-web-server-now";
	
	/**
	 * Shown during the restart, with the port-change note and the redirect note that follow.
	 */
	@I18NMessage("The web server is restarting.")
	static final String THE_WEB_SERVER_IS_RESTARTING = "Messages.UI.the-web-server-is-restarting";
	
	@I18NMessage("If you changed your port number you will need to manually browse to the new URL")
	static final String PORT_NUMBER_CHANGE_WARNING = "Messages.UI.port-number-change-warning";
	
	@I18NMessage("Otherwise this page will automatically redirect when the server resumes.")
	static final String RESTART_REDIRECT_MESSAGE = "Messages.UI.restart-redirect-message";
	
	/**
	 * Ports 1 to 65535 cover the 16-bit port range without 0: 1 and 65535 meet the text, while 0
	 * and 65536 do not.
	 */
	@I18NMessage("Port number must be an integer between 1 and 65535")
	static final String PORT_NUMBER_MUST_BE_AN_INTEGER = "Messages.UI.port-number-must-be-an-integer";
	
	/**
	 * Zero is outside the wording: 0 connections matches this text, 1 does not.
	 */
	@I18NMessage("Max connections must be an integer greater than 0")
	static final String MAX_CONNECTIONS_MUST_BE_AN_INTEGER = "Messages.UI.max-connections-must-be-an-integer";
	
	/**
	 * Keystore texts: not found on the server filesystem and empty field.
	 */
	@I18NMessage("Could not find keystore on server filesystem")
	static final String COULD_NOT_FIND_KEYSTORE_ON_SERVER_FILESYSTEM = "Messages.UI.could-not-find-keystore-on-server-filesystem";
	
	@I18NMessage("Keystore cannot be empty")
	static final String KEYSTORE_CANNOT_BE_EMPTY = "Messages.UI.keystore-cannot-be-empty";
	
	/**
	 * With two protocols, disabling both matches this text; keeping either one enabled does not.
	 */
	@I18NMessage("At least one protocol must be enabled")
	static final String AT_LEAST_ONE_PROTOCOL_MUST_BE_ENABLED = "Messages.UI.at-least-one-protocol-must-be-enabled";
	
	@I18NMessage("If you disabled this protocol, you will need to switch to the other protocol manually")
	static final String PROTOCOL_CHANGE_WARNING = "Messages.UI.protocol-change-warning";

	/**
	 * The 30-second figure is written into the text, not passed as an argument, so a change to the
	 * wait must be made in this wording.
	 */
	@I18NMessage("If the web server does not start in about 30 seconds, check server logs for errors")
	static final String WEB_SERVER_CHECK_SERVER_LOGS_FOR_ERRORS = "Messages.UI.web-server-check-server-logs-for-errors";
	
	/**
	 * Public key reset progress, failure and success, followed by the note on when a reset is
	 * needed.
	 */
	@I18NMessage("Resetting Public Key")
	static final String RESETTING_PUBLIC_KEY = "Messages.UI.resetting-public-key";
	
	@I18NMessage("Could not reset agent's public key")
	static final String COULD_NOT_RESET_AGENTS_PUBLIC_KEY = "Messages.UI.could-not-reset-agents-public-key";
	
	@I18NMessage("Successfully reset agent's public key")
	static final String SUCCESSFULLY_RESET_AGENTS_PUBLIC_KEY = "Messages.UI.successfully-reset-agents-public-key";
	
	@I18NMessage("If the agent has been re-installed, the stored public key will need to be reset")
	static final String AGENT_REINSTALL_RESET_PUBLIC_KEY = "Messages.UI.agent-reinstall-reset-public-key";
	
	/**
	 * Password checks: wrong current password, mismatched confirmation, and empty field.
	 */
	@I18NMessage("Incorrect password")
	static final String INCORRECT_PASSWORD = "Messages.UI.incorrect-password";
	
	@I18NMessage("Passwords don't match")
	static final String PASSWORDS_DONT_MATCH = "Messages.UI.passwords-dont-match";
	
	@I18NMessage("Password cannot be empty")
	static final String PASSWORD_CANNOT_BE_EMPTY = "Messages.UI.password-cannot-be-empty";
	
	/**
	 * The wording makes one agent permission the minimum.
	 */
	@I18NMessage("Must define at least one agent permission")
	static final String MUST_DEFINE_AT_LEAST_ONE_AGENT_PERMISSION = "Messages.UI.must-define-at-least-one-agent-permission";
	
	/**
	 * A rule on user kinds: a sub-user may not hold the edit-user permission.
	 */
	@I18NMessage("Sub-user can not have edit-user permission")
	static final String SUB_USER_CAN_NOT_HAVE_EDIT_USER_PERMISSION = "Messages.UI.sub-user-can-not-have-edit-user-permission";
	
	@I18NMessage("Could not save user")
	static final String COULD_NOT_SAVE_USER = "Messages.UI.could-not-save-user";
	
	/**
	 * Two success texts for user changes with different wording; each is its own key.
	 */
	@I18NMessage("Changes to user saved successfully")
	static final String CHANGES_TO_USER_SAVED_SUCCESSFULLY = "Messages.UI.changes-to-user-saved-successfully";
	
	@I18NMessage("Successfully updated user")
	static final String SUCCESSFULLY_UPDATED_USER = "Messages.UI.successfully-updated-user";
	
	@I18NMessage("Could not load server properties file")
	static final String COULD_NOT_LOAD_SERVER_PROPERTIES_FILE = "Messages.UI.could-not-load-server-properties-file";
	
	/**
	 * Quota checks: empty, outside 0 to 100, and the ordering of hard and soft quotas.
	 */
	@I18NMessage("Quota cannot be empty")
	static final String QUOTA_CANNOT_BE_EMPTY = "Messages.UI.quota-cannot-be-empty";
	
	/**
	 * By this wording 0 and 100 are allowed, while 101 or -1 match this text.
	 */
	@I18NMessage("Quota must be a percentage between 0 and 100")
	static final String QUOTA_MUST_BE_A_PERCENTAGE = "Messages.UI.quota-must-be-a-percentage";
	
	/**
	 * This text and the next state opposite orderings of hard and soft quota, so using one in
	 * place of the other reverses the rule shown.
	 */
	@I18NMessage("Hard quota must be larger than soft quota")
	static final String HARD_QUOTA_MUST_BE_LARGER_THAN_SOFT_QUOTA = "Messages.UI.hard-quota-must-be-larger-than-soft-quota";
	
	@I18NMessage("Hard quota must be smaller than soft quota")
	static final String HARD_QUOTA_MUST_BE_SMALLER_THAN_SOFT_QUOTA = "Messages.UI.hard-quota-must-be-smaller-than-soft-quota";
	
	/**
	 * Zero is outside the wording: a limit of 0 matches this text, 1 does not.
	 */
	@I18NMessage("Task history limit must be greater than 0")
	static final String TASK_HISTORY_LIMIT_MUST_BE_GREATER_THAN_ZERO = "Messages.UI.task-history-limit-must-be-greater-than-zero";
	
	@I18NMessage("Could not save changes to server options")
	static final String COULD_NOT_SAVE_CHANGES_TO_SERVER_OPTIONS = "Messages.UI.could-not-save-changes-to-server-options";
	
	@I18NMessage("Successfully updated server options")
	static final String SUCCESSFULLY_UPDATED_SERVER_OPTIONS = "Messages.UI.successfully-updated-server-options";
	
	/**
	 * Licence activation progress, failure and success texts; the failure text points to the
	 * server log.
	 */
	@I18NMessage("Activating License")
	static final String ACTIVATING_LICENSE = "Messages.UI.activating-license";
	
	@I18NMessage("Activation failed: check server log.")
	static final String ACTIVATION_FAILED = "Messages.UI.activation-failed";
	
	@I18NMessage("Activation was successful!")
	static final String ACTIVATION_WAS_SUCCESSFUL = "Messages.UI.activation-was-successful";
	
	/**
	 * {0} takes the expiry; if a Date is passed, MessageFormat formats it in the locale's short
	 * date and time style. The \\n\\n sequences are two characters each, as in the disk safe tips.
	 */
	@I18NMessage("License Expired on {0}. \\n\\nWould you like to enter a new license key?")
	static final String LICENSE_EXPIRED = "Messages.UI.license-expired";
	
	/**
	 * Expired and expires captions end with a colon, so the date can follow them.
	 */
	@I18NMessage("License expired on:")
	static final String LICENSE_EXPIRED_ON = "Messages.UI.license-expired-on";
	
	@I18NMessage("License expires on:")
	static final String LICENSE_EXPIRES_ON = "Messages.UI.license-expires-on";
	
	/**
	 * Product key checks: empty and invalid.
	 */
	@I18NMessage("Product key cannot be empty")
	static final String PRODUCT_KEY_CANNOT_BE_EMPTY = "Messages.UI.product-key-cannot-be-empty";
	
	@I18NMessage("Invalid product key")
	static final String INVALID_PRODUCT_KEY = "Messages.UI.invalid-product-key";
	
	@I18NMessage("Server description cannot be empty")
	static final String SERVER_DESCRIPTION_CANNOT_BE_EMPTY = "Messages.UI.server-description-cannot-be-empty";
	
	/**
	 * Manual activation texts follow: a failure to generate the string, then three copy
	 * instructions.
	 */
	@I18NMessage("Failed to generate activation string")
	static final String FAILED_TO_GENERATE_ACTIVATION_STRING = "Messages.UI.failed-to-generate-activation-string";

	@I18NMessage("Copy the text below to your computer's clipboard.")
	static final String COPY_THE_TEXT_BELOW_TO_YOUR_COMPUTERS_CLIPBOARD = "Messages.UI.copy-the-text-below-to-your-computers-clipboard";
	
	@I18NMessage("Highlight all of the text with your mouse")
	static final String HIGHLIGHT_ALL_OF_THE_TEXT_WITH_YOUR_MOUSE = "Messages.UI.highlight-all-of-the-text-with-your-mouse";
	
	/**
	 * The \" escapes put double quotes in the value, so the menu names appear quoted; double
	 * quotes have no special meaning to MessageFormat.
	 */
	@I18NMessage("Select \"Edit\", then \"Copy\" from your web browser's menu bar.")
	static final String SELECT_EDIT_THEN_COPY_FROM_YOUR_WEB_BROWSERS_MENU_BAR = "Messages.UI.select-edit-then-copy-from-your-web-browsers-menu-bar";
	
	@I18NMessage("Manual activation failed")
	static final String MANUAL_ACTIVATION_FAILED = "Messages.UI.manual-activation-failed";
	
	@I18NMessage("Could not load server's public key")
	static final String COULD_NOT_LOAD_SERVERS_PUBLIC_KEY = "Messages.UI.could-not-load-servers-public-key";
	
	/**
	 * Zero is outside the wording: a maximum of 0 matches this text, 1 does not.
	 */
	@I18NMessage("Maximum number of tasks must be greater than zero")
	static final String MAXIMUM_NUMBER_OF_TASKS_MUST_BE_GREATER_THAN_ZERO = "Messages.UI.maximum-number-of-tasks-must-be-greater-than-zero";
	
	/**
	 * The limit of 2 is written into the text rather than passed as an argument, so a change to
	 * the limit must be made in this wording.
	 */
	@I18NMessage("32-bit servers are limited to a maximum of 2 tasks")
	static final String THIRTYTWOBIT_SERVERS_ARE_LIMITED_TO_A_MAXIMUM_OF_TWO_TASKS = "Messages.UI.thirtytwobit-servers-are-limited-to-a-maximum-of-two-tasks";
	
	@I18NMessage("Failed to get Task History Clean-up schedule")
	static final String FAILED_TO_GET_TASK_HISTORY_CLEANUP_SCHEDULE = "Messages.UI.failed-to-get-task-history-cleanup-schedule";
	
	@I18NMessage("Could not load server properties")
	static final String COULD_NOT_LOAD_SERVER_PROPERTIES = "Messages.UI.could-not-load-server-properties";
	
	/**
	 * The field says soft limit reached, while the key says device-is-below-soft-quota; search by
	 * the key string when tracing it.
	 */
	@I18NMessage("Disk space is low")
	static final String DISK_USAGE_SOFT_LIMIT_REACHED = "Messages.UI.device-is-below-soft-quota";
	
	/**
	 * As with the soft-quota text above, the key wording differs from the field name.
	 */
	@I18NMessage("Disk space limit has been reached")
	static final String DISK_USAGE_HARD_LIMIT_REACHED = "Messages.UI.device-is-below-hard-quota";
	
	/**
	 * The per-location quota texts that follow name the location through {0}.
	 */
	@I18NMessage("Errors encountered checking disk quotas")
	static final String ERRORS_ENCOUNTERED_CHECKING_DISK_QUOTAS = "Messages.UI.errors-encountered-checking-disk-quotas";
	
	@I18NMessage("Checking disk quotas on {0}")
	static final String CHECKING_DISK_QUOTAS_ON = "Messages.UI.checking-disk-quotas-on";
	
	@I18NMessage("Could not check quotas on {0}")
	static final String COULD_NOT_CHECK_QUOTAS_ON = "Messages.UI.could-not-check-quotas-on";
	
	/**
	 * Guards that name the step needed first: a disk safe before a policy, and a policy before
	 * status checks.
	 */
	@I18NMessage("You need to create a disk safe before defining a policy")
	static final String YOU_NEED_TO_CREATE_A_DISK_SAFE_BEFORE_DEFINING_A_POLICY = "Messages.UI.you-need-to-create-a-disk-safe-before-defining-a-policy";
	
	@I18NMessage("You need to create a disk safe and define a policy before checking replica status")
	static final String YOU_NEED_TO_CREATE_A_DISK_SAFE_AND_DEFINE_A_POLICY_BEFORE_CHECKING_REPLICA_STATUS = "Messages.UI.you-need-to-create-a-disk-safe-and-define-a-policy-before-checking-replica-status";
	
	@I18NMessage("You need to define a policy before you can check its status")
	static final String YOU_NEED_TO_CREATE_A_POLICY_BEFORE_YOU_CAN_CHECK_ITS_STATUS = "Messages.UI.you-need-to-create-a-policy-before-you-can-check-its-status";

	/**
	 * Group texts quote the group name with \" escapes, so "Admins" renders as: Successfully
	 * created group "Admins". These quotes are plain characters, unlike the doubled apostrophes
	 * elsewhere.
	 */
	@I18NMessage("Select a group to view details")
	static final String SELECT_A_GROUP_TO_VIEW_DETAILS = "Messages.UI.select-a-group-to-view-details";
	
	@I18NMessage("Creating group")
	static final String CREATING_GROUP = "Messages.UI.creating-group";
	
	@I18NMessage("Successfully created group \"{0}\"")
	static final String SUCCESSFULLY_CREATED_GROUP = "Messages.UI.successfully-created-group";
	
	@I18NMessage("Could not create group \"{0}\"")
	static final String COULD_NOT_CREATE_GROUP = "Messages.UI.could-not-create-group";
	
	@I18NMessage("Could not save changes to group \"{0}\"")
	static final String COULD_NOT_SAVE_CHANGES_TO_GROUP = "Messages.UI.could-not-save-changes-to-group";
	
	/**
	 * Progress and failure for deletion both quote the group name.
	 */
	@I18NMessage("Deleting group \"{0}\"")
	static final String DELETING_GROUP = "Messages.UI.deleting-group";
	
	@I18NMessage("Could not delete group \"{0}\"")
	static final String COULD_NOT_DELETE_GROUP = "Messages.UI.could-not-delete-group";
	
	/**
	 * Shown before a group is deleted; it states that members lose only the permissions set at
	 * group level.
	 */
	@I18NMessage("If you delete a group, all users that belong to the group will lose any permissions set at the group-level")
	static final String DELETE_GROUP_WARNING = "Messages.UI.delete-group-warning";
	
	@I18NMessage("The group you were viewing has been removed")
	static final String THE_GROUP_YOU_WERE_VIEWING_HAS_BEEN_REMOVED = "Messages.UI.the-group-you-were-viewing-has-been-removed";
	
	/**
	 * User texts use the same \" quoting around {0} as the group texts.
	 */
	@I18NMessage("Select a user to view details")
	static final String SELECT_A_USER_TO_VIEW_DETAILS = "Messages.UI.select-a-user-to-view-details";
	
	@I18NMessage("Creating user")
	static final String CREATING_USER = "Messages.UI.creating-user";
	
	@I18NMessage("Successfully created user \"{0}\"")
	static final String SUCCESSFULLY_CREATED_USER = "Messages.UI.successfully-created-user";
	
	@I18NMessage("Could not create user \"{0}\"")
	static final String COULD_NOT_CREATE_USER = "Messages.UI.could-not-create-user";
	
	@I18NMessage("Could not save changes to user \"{0}\"")
	static final String COULD_NOT_SAVE_CHANGES_TO_USER = "Messages.UI.could-not-save-changes-to-user";
	
	@I18NMessage("Deleting user \"{0}\"")
	static final String DELETING_USER = "Messages.UI.deleting-user";
	
	/**
	 * Covers deleting the user who is logged in; the user is not named because the pattern takes
	 * no argument.
	 */
	@I18NMessage("Operation not permited, user being deleted is currently logged in")
	static final String CAN_NOT_DELETE_LOGGED_IN_USER = "Messages.UI.can-not-delete-logged-in-user";
	
	@I18NMessage("Could not delete user \"{0}\"")
	static final String COULD_NOT_DELETE_USER = "Messages.UI.could-not-delete-user";
	
	/**
	 * First of two warning lines for user deletion; DELETE_USER_WARNING_LINE_2 follows and the two
	 * are separate keys.
	 */
	@I18NMessage("Deleting a user will remove all access that user has, as well as deleting all the assigned privileges.")
	static final String DELETE_USER_WARNING_LINE_1 = "Messages.UI.delete-user-warning-line-1";
	
	@I18NMessage("If you want to re-add the user later, you will have to re-assign all settings.")
	static final String DELETE_USER_WARNING_LINE_2 = "Messages.UI.delete-user-warning-line-2";
	
	@I18NMessage("The user you were viewing has been removed")
	static final String THE_USER_YOU_WERE_VIEWING_HAS_BEEN_REMOVED = "Messages.UI.the-user-you-were-viewing-has-been-removed";
	
	/**
	 * A rule on user levels: a higher-level user may not sit in a lower-level user's subgroup.
	 */
	@I18NMessage("Higher level user can't be in subgroup of lower level user")
	static final String HIGHER_LEVEL_USER_CANT_BE_IN_SUBUSERGROUP_OF_LOWER_LEVEL_USER = "Messages.UI.higher-level-user-cant-be-in-subusergroup-of-lower-level-user";
	
	/**
	 * {0} takes the subgroup user who blocks lowering the level, unquoted in the text.
	 */
	@I18NMessage("You can't lower user level, because subusergroup user {0} cant be managed by user with lowered user level")
	static final String CANNOT_LOWER_USER_LVEL = "Messages.UI.cant-lower-user-level";
	
	@I18NMessage("One or more user in subuser group has higher level user type than user being created")
	static final String ONE_OR_MORE_USER_IN_SUBUSER_GROUP_HAS_HIGHER_LEVEL_USER_TYPE = "Messages.UI.one-or-more-user-in-subusergroup-has-higher-user-level-than-user-being-created";
	
	@I18NMessage("One or more user in administrator group is subuser or has lower level user type than user being created")
	static final String ONE_OR_MORE_USER_IN_ADMINISTRATOR_GROUP_IS_SUBUSER_OR_HAS_LOWER_LEVEL_USER_TYPE = "Messages.UI.one-or-more-user-in-subusergroup-has-higher-user-level-than-user-being-created";
	
	/**
	 * Volume texts quote the volume name with \" escapes, like the group and user texts.
	 */
	@I18NMessage("Select a volume to view details")
	static final String SELECT_A_VOLUME_TO_VIEW_DETAILS = "Messages.UI.select-a-volume-to-view-details";
	
	@I18NMessage("Creating volume")
	static final String CREATING_VOLUME = "Messages.UI.creating-volume";
	
	/**
	 * Importing is a separate action from creating, with its own progress, success and failure
	 * texts.
	 */
	@I18NMessage("Importing volume")
	static final String IMPORTING_VOLUME = "Messages.UI.importing-volume";
	
	@I18NMessage("Successfully created volume \"{0}\"")
	static final String SUCCESSFULLY_CREATED_VOLUME = "Messages.UI.successfully-created-volume";
	
	@I18NMessage("Successfully imported volume \"{0}\"")
	static final String SUCCESSFULLY_IMPORTED_VOLUME = "Messages.UI.successfully-imported-volume";
	
	@I18NMessage("Could not create volume \"{0}\"")
	static final String COULD_NOT_CREATE_VOLUME = "Messages.UI.could-not-create-volume";
	
	@I18NMessage("Could not import volume \"{0}\"")
	static final String COULD_NOT_IMPORT_VOLUME = "Messages.UI.could-not-import-volume";
	
	@I18NMessage("Could not save changes to volume \"{0}\"")
	static final String COULD_NOT_SAVE_CHANGES_TO_VOLUME = "Messages.UI.could-not-save-changes-to-volume";
	
	@I18NMessage("Removing volume \"{0}\"")
	static final String REMOVING_VOLUME = "Messages.UI.removing-volume";
	
	@I18NMessage("Could not remove volume \"{0}\"")
	static final String COULD_NOT_REMOVE_VOLUME = "Messages.UI.could-not-remove-volume";
	
	/**
	 * A warning line for removal; it states that the data is kept.
	 */
	@I18NMessage("This will remove the volume from configuration, and your data will remain intact.")
	static final String REMOVE_VOLUME_LINE_1 = "Messages.UI.remove-volume-warning-line-1";
	
	@I18NMessage("Deleting volume \"{0}\"")
	static final String DELETING_VOLUME = "Messages.UI.deleting-volume";
	
	@I18NMessage("Could not delete volume \"{0}\"")
	static final String COULD_NOT_DELETE_VOLUME = "Messages.UI.could-not-delete-volume";
	
	/**
	 * A warning line for deletion; unlike removal, it states that the whole volume is removed from
	 * disk.
	 */
	@I18NMessage("Deleting a volume will remove the entire volume from disk!")
	static final String DELETE_VOLUME_LINE_1 = "Messages.UI.delete-volume-warning-line-1";
	
	/**
	 * A guard that blocks deleting a volume while it still holds disk safes.
	 */
	@I18NMessage("Cannot delete a volume that still has disk safes")
	static final String CANNOT_DELETE_A_VOLUME_THAT_STILL_HAS_DISK_SAFES = "Messages.UI.cannot-delete-a-volume-that-still-has-disk-safes";
	
	@I18NMessage("Could not read volume statistics")
	static final String COULD_NOT_READ_VOLUME_STATS = "Messages.UI.could-not-read-volume-stats";
	
	@I18NMessage("The volume you were viewing has been removed")
	static final String THE_VOLUME_YOU_WERE_VIEWING_HAS_BEEN_REMOVED = "Messages.UI.the-volume-you-were-viewing-has-been-removed";
	
	/**
	 * A short hint with no slot.
	 */
	@I18NMessage("email address only")
	static final String EMAIL_ADDRESS_ONLY = "Messages.UI.email-address-only";
	
	/**
	 * Opens the bare metal restore host choice; the text ends with a colon, so the options follow
	 * it.
	 */
	@I18NMessage("When performing a bare metal restore, you have three options for selecting the host:")
	static final String WHEN_PERFORMING_A_BARE_METAL_RESTORE_YOU_HAVE_THREE_OPTIONS_FOR_SELECTING_THE_HOST = "Messages.UI.when-performing-a-bare-metal-restore-you-have-three-options-for-selecting-the-host";
	
	@I18NMessage("This wizard will guide you through the options available for a bare metal restore.")
	static final String THIS_WIZARD_WILL_GUIDE_YOU_THROUGH_THE_OPTIONS_AVAILABLE_FOR_A_BARE_METAL_RESTORE = "Messages.UI.this-wizard-will-guide-you-through-the-options-available-for-a-bare-metal-restore";
	
	/**
	 * Filesystem and partition table loads each have progress and failure texts.
	 */
	@I18NMessage("Unable to load filesystems from agent")
	static final String UNABLE_TO_LOAD_FILESYSTEMS_FROM_AGENT = "Messages.UI.unable-to-load-filesystems-from-agent";
	
	@I18NMessage("Unable to load partition tables from agent")
	static final String UNABLE_TO_LOAD_PARTITION_TABLES_FROM_AGENT = "Messages.UI.unable-to-load-partition-tables-from-agent";
	
	@I18NMessage("Retrieving filesystems from agent")
	static final String RETRIEVING_FILESYSTEMS_FROM_AGENT = "Messages.UI.retrieving-filesystems-from-agent";
	
	@I18NMessage("Retrieving partition tables from agent")
	static final String RETRIEVING_PARTITION_TABLES_FROM_AGENT = "Messages.UI.retrieving-partition-tables-from-agent";
	
	/**
	 * Select and map guards for filesystems and partition tables: at least one of each must be
	 * chosen, and all chosen items must be mapped.
	 */
	@I18NMessage("You must select at least one filesystem to restore")
	static final String YOU_MUST_SELECT_AT_LEAST_ONE_FILESYSTEM_TO_RESTORE = "Messages.UI.you-must-select-at-least-one-filesystem-to-restore";
	
	@I18NMessage("You must select at least one partition table to restore")
	static final String YOU_MUST_SELECT_AT_LEAST_ONE_PARTITION_TABLE_TO_RESTORE = "Messages.UI.you-must-select-at-least-one-partition-table-to-restore";
	
	@I18NMessage("You must map all of the selected filesystems")
	static final String YOU_MUST_MAP_ALL_OF_THE_SELECTED_FILESYSTEMS = "Messages.UI.you-must-map-all-of-the-selected-filesystems";
	
	@I18NMessage("You must map all of the selected partition tables")
	static final String YOU_MUST_MAP_ALL_OF_THE_SELECTED_PARTITION_TABLES = "Messages.UI.you-must-map-all-of-the-selected-partition-tables";
	
	/**
	 * Lists the wizard steps in order: filesystems, host, optional partition tables, mapping,
	 * options.
	 */
	@I18NMessage("You will need to choose the filesystems to restore, choose the host to restore to, optionally restore partition tables on the target host, map the chosen filesystems, and set the restore options.")
	static final String BMR_INTRO = "Messages.UI.bmr-intro";
	
	/**
	 * First step of the wizard; the next text states that one filesystem is the minimum.
	 */
	@I18NMessage("The first step for a Bare Metal Restore is to select the filesystems you want to restore.")
	static final String THE_FIRST_STEP_FOR_A_BARE_METAL_RESTORE_IS_TO_SELECT_THE_FILESYSTEMS_YOU_WANT_TO_RESTORE = "Messages.UI.the-first-step-for-a-bare-metal-restore-is-to-select-the-filesystems-you-want-to-restore";
	
	@I18NMessage("At least one filesystem must be selected to perform the restore.")
	static final String AT_LEAST_ONE_FILESYSTEM_MUST_BE_SELECTED_TO_PERFORM_THE_RESTORE = "Messages.UI.at-least-one-filesystem-must-be-selected-to-perform-the-restore";
	
	/**
	 * The text says two options; existing tables and tables picked from the recovery point follow.
	 */
	@I18NMessage("When performing a bare metal restore, you have two options for choosing the partition tables:")
	static final String WHEN_PERFORMING_A_BARE_METAL_RESTORE_YOU_HAVE_TWO_OPTIONS_FOR_CHOOSING_THE_PARTITION_TABLES = "Messages.UI.when-performing-a-bare-metal-restore-you-have-two-options-for-choosing-the-partition-tables";
	
	@I18NMessage("Using the existing partition tables will use the partition layout already present on the target host.")
	static final String USING_THE_EXISTING_PARTITION_TABLES_WILL_USE_THE_PARTITION_LAYOUT_ALREADY_PRESENT_ON_THE_TARGET_HOST = "Messages.UI.using-the-existing-partition-tables-will-use-the-partition-table-layout-already-present-on-the-target-host";
	
	@I18NMessage("Selecting partition tables will let you pick partition tables from the recovery point to restore to the target host.")
	static final String SELECTING_PARTITION_TABLES_WILL_LET_YOU_PICK_PARTITION_TABLES_FROM_THE_RECOVERY_POINT_TO_RESTORE_TO_THE_TARGET_HOST = "Messages.UI.selecting-partition-tables-will-let-you-pick-partition-tables-from-the-recovery-point-to-restore-to-the-target-host";
	
	@I18NMessage("You need to choose appropriate partition table layouts for the filesystems you want to restore.")
	static final String YOU_NEED_TO_CHOOSE_APPROPRIATE_PARTITION_TABLE_LAYOUTS_FOR_THE_FILESYSTEMS_YOU_WANT_TO_RESTORE = "Messages.UI.you-need-to-choose-appropriate-partition-table-layouts-for-the-filesystems-you-want-to-restore";
	
	@I18NMessage("At least one partition table must be selected to perform the restore.")
	static final String AT_LEAST_ONE_PARTITION_TABLE_MUST_BE_SELECTED_TO_PERFORM_THE_RESTORE = "Messages.UI.at-least-one-partition-table-must-be-selected-to-perform-the-restore";
	
	/**
	 * The target disk rule: it must be large enough, and each disk may be picked once, so two
	 * tables cannot map to one disk.
	 */
	@I18NMessage("After choosing partition tables to restore, you need to map the partition tables to the disks on the target host.")
	static final String AFTER_CHOOSING_PARTITION_TABLES_TO_RESTORE_YOU_NEED_TO_MAP_THE_PARTITION_TABLES_TO_THE_DISKS_ON_THE_TARGET_HOST = "Messages.UI.after-choosing-partition-tables-to-restore-you-need-to-map-the-partition-tables-to-disks-on-the-target-host";
	
	@I18NMessage("The target disk must be large enough to hold the partition table, and each target disk can only be selected once.")
	static final String THE_TARGET_DISK_MUST_BE_LARGE_ENOUGH_TO_HOLD_THE_PARTITION_TABLE_AND_EACH_TARGET_DISK_CAN_ONLY_BE_SELECTED_ONCE = "Messages.UI.the-target-disk-must-be-large-enough-to-hold-the-partition-table-and-each-target-disk-can-only-be-selected-once";
	
	/**
	 * All chosen tables must be mapped before the wizard proceeds.
	 */
	@I18NMessage("You must map all the partition tables selected for restore before proceeding.")
	static final String YOU_MUST_MAP_ALL_THE_PARTITION_TABLES_SELECTED_FOR_RESTORE_BEFORE_PROCEEDING = "Messages.UI.you-must-map-all-the-partition-tables-selected-for-restore-before-proceeding";
	
	/**
	 * States the order: partition tables are restored before filesystems are mapped onto the new
	 * layout.
	 */
	@I18NMessage("Before continuing on to mapping the filesystems to the partition table layout, you need to perform the partition table restore.")
	static final String BEFORE_CONTINUING_ON_TO_MAPPING_THE_FILESYSTEMS_TO_THE_PARTITION_TABLE_LAYOUT_YOU_NEED_TO_PERFORM_THE_PARTITION_TABLE_RESTORE = "Messages.UI.before-continuing-on-to-mapping-the-filesystems-to-the-partition-table-layout-you-need-to-perform-the-partition-table-restore";
	
	@I18NMessage("You must restore the partition tables before proceeding.")
	static final String YOU_MUST_RESTORE_THE_PARTITION_TABLES_BEFORE_PROCEEDING = "Messages.UI.you-must-restore-the-partition-tables-before-proceeding";
	
	/**
	 * The confirm step before the partition table restore; the next text warns that existing
	 * layouts are overwritten.
	 */
	@I18NMessage("Confirm the partition table settings below then click the button to restore the partition tables to the target host.")
	static final String CONFIRM_THE_PARTITION_TABLE_SETTINGS_AND_THEN_CLICK_THE_BUTTON_TO_RESTORE_THE_PARTITION_TABLES_TO_THE_TARGET_HOST = "Messages.UI.confirm-the-partition-table-settings-below-then-click-the-button-to-restore-the-partition-tables-to-the-target-host";
	
	@I18NMessage("This will overwrite the existing partition table layouts on the target devices.")
	static final String THIS_WILL_OVERWRITE_THE_EXISTING_PARTITION_TABLE_LAYOUTS_ON_THE_TARGET_DEVICES = "Messages.UI.this-will-overwrite-the-existing-partition-table-layouts-on-the-target-devices";
	
	/**
	 * Filesystem mapping uses the same two rules as disk mapping: enough capacity, and one use per
	 * target device.
	 */
	@I18NMessage("The chosen filesystems need to be mapped to devices on the target host.")
	static final String THE_CHOSEN_FILESYSTEMS_NEED_TO_BE_MAPPED_TO_DEVICES_ON_THE_TARGET_HOST = "Messages.UI.the-chosen-filesystems-need-to-be-mapped-to-devices-on-the-target-host";
	
	@I18NMessage("The target device must be large enough to hold the filesystem, and each target device can only be selected once.")
	static final String THE_TARGET_DEVICE_MUST_BE_LARGE_ENOUGH_TO_HOLD_THE_FILESYSTEM_AND_EACH_TARGET_DEVICE_CAN_ONLY_BE_SELECTED_ONCE = "Messages.UI.the-target-device-must-be-large-enough-to-hold-the-filesystem-and-each-target-device-can-only-be-selected-once";
	
	@I18NMessage("You must map all the filesystems selected for restore before proceeding.")
	static final String YOU_MUST_MAP_ALL_THE_FILESYSTEMS_SELECTED_FOR_RESTORE_BEFORE_PROCEEDING = "Messages.UI.you-must-map-all-the-filesystems-selected-for-restore-before-proceeding";
	
	/**
	 * The text ends with a colon; the reboot, check, swap and resize options follow.
	 */
	@I18NMessage("You have several options you can set when performing the Bare Metal Restore:")
	static final String YOU_HAVE_SEVERAL_OPTIONS_YOU_CAN_SET_WHEN_PERFORMING_THE_BARE_METAL_RESTORE = "Messages.UI.you-have-several-options-you-can-set-when-performing-the-bare-metal-restore";
	
	@I18NMessage("Reboot the target host after the restore is performed")
	static final String REBOOT_THE_TARGET_HOST_AFTER_THE_RESTORE_IS_PERFORMED = "Messages.UI.reboot-the-target-host-after-the-restore-is-performed";
	
	@I18NMessage("Check the filesystems after the restore is performed")
	static final String CHECK_THE_FILESYSTEMS_AFTER_THE_RESTORE_IS_PERFORMED = "Messages.UI.check-the-filesystems-after-the-restore-is-performed";
	
	@I18NMessage("Rebuild the swap partitions on the target host")
	static final String REBUILD_THE_SWAP_PARTITIONS_ON_THE_TARGET_HOST = "Messages.UI.rebuild-the-swap-partitions-on-the-target-host";
	
	@I18NMessage("Resize the filesystems after the restore is performed")
	static final String RESIZE_THE_FILESYSTEMS_AFTER_THE_RESTORE_IS_PERFORMED = "Messages.UI.resize-the-filesystems-after-the-restore-is-performed";
	
	/**
	 * Doubled apostrophes quote both device names: with "sda" and "sdb" it renders as: Restoring
	 * partition tables from device 'sda' to device 'sdb'. The source device is {0} and the target
	 * {1}.
	 */
	@I18NMessage("Restoring partition tables from device ''{0}'' to device ''{1}''")
	static final String RESTORING_PARTITION_TABLES_FROM_DEVICE_TO_DEVICE = "Messages.UI.restoring-partition-tables-from-device-to-device";
	
	/**
	 * Partition table restore failure and success; the next guard covers tables that were selected
	 * but not yet restored.
	 */
	@I18NMessage("Partition table restore was unsuccessful")
	static final String PARTITION_TABLE_RESTORE_WAS_UNSUCCESSFUL = "Messages.UI.partition-table-restore-was-unsuccessful";
	
	@I18NMessage("Successfully restored partition tables")
	static final String SUCCESSFULLY_RESTORED_PARTITION_TABLES = "Messages.UI.successfully-restored-partition-tables";
	
	@I18NMessage("You have not restored the currently selected partition tables")
	static final String YOU_HAVE_NOT_RESTORED_THE_CURRENTLY_SELECTED_PARTITION_TABLES = "Messages.UI.you-have-not-restored-the-currently-selected-partition-tables";
	
	/**
	 * Capacity failures for a partition layout on a disk and for filesystem data on a device.
	 */
	@I18NMessage("The selected target disk does not have enough capacity for the partition layout")
	static final String THE_SELECTED_TARGET_DISK_DOES_NOT_HAVE_ENOUGH_CAPACITY_FOR_THE_PARTITION_LAYOUT = "Messages.UI.the-selected-target-disk-does-not-have-enough-capacity-for-the-partition-layout";
	
	@I18NMessage("The selected target device does not have enough capacity for the filesystem data")
	static final String THE_SELECTED_TARGET_DEVICE_DOES_NOT_HAVE_ENOUGH_CAPACITY_FOR_THE_FILESYSTEM_DATA = "Messages.UI.the-selected-target-device-does-not-have-enough-capacity-for-the-filesystem-data";
	
	@I18NMessage("Failed to load partition table entries from disk safe")
	static final String FAILED_TO_LOAD_PARTITION_TABLE_ENTRIES_FROM_DISK_SAFE = "Messages.UI.failed-to-load-partition-table-entries-from-disk-safe";
	
	/**
	 * Report texts quote the report name with ''{0}'': with "Weekly" it renders as: Creating
	 * report 'Weekly'.
	 */
	@I18NMessage("Creating report ''{0}''")
	static final String CREATING_REPORT = "Messages.UI.creating-report";

	/**
	 * Guards for empty agent and task-type filter lists in a report.
	 */
	@I18NMessage("Selected agent list can not be empty")
	static final String SELECTED_AGENT_LIST_CAN_NOT_BE_EMPTY = "Messages.UI.selected-agent-list-can-not-be-empty";
	
	@I18NMessage("Selected filter by task type can not be empty")
	static final String SELECTED_FILTER_BY_TASK_TYPE_CAN_NOT_BE_EMPTY = "Messages.UI.selected-filter-by-task-type-can-not-be-empty";
	
	@I18NMessage("Saving report ''{0}''")
	static final String SAVING_REPORT = "Messages.UI.saving-report";

	@I18NMessage("Deleting report ''{0}''")
	static final String DELETING_REPORT = "Messages.UI.deleting-report";

	/**
	 * Success texts for create, save and delete quote the name the same way.
	 */
	@I18NMessage("Successfully created report ''{0}''")
	static final String SUCCESSFULLY_CREATED_REPORT = "Messages.UI.successfully-created-report";
	
	@I18NMessage("Successfully saved report ''{0}''")
	static final String SUCCESSFULLY_SAVED_REPORT = "Messages.UI.successfully-saved-report";
	
	@I18NMessage("Successfully deleted report ''{0}''")
	static final String SUCCESSFULLY_DELETED_REPORT = "Messages.UI.successfully-deleted-report";
	
	/**
	 * Failure texts for create, edit and delete also quote the name.
	 */
	@I18NMessage("Could not create report ''{0}''")
	static final String COULD_NOT_CREATE_REPORT = "Messages.UI.could-not-create-report";
	
	@I18NMessage("Could not edit report ''{0}''")
	static final String COULD_NOT_EDIT_REPORT = "Messages.UI.could-not-edit-report";
	
	@I18NMessage("Could not delete report ''{0}''")
	static final String COULD_NOT_DELETE_REPORT = "Messages.UI.could-not-delete-report";
	
	/**
	 * Enable and disable texts for reports take no argument, unlike the create and delete texts
	 * above.
	 */
	@I18NMessage("Successfully enabled report")
	static final String SUCCESSFULLY_ENABLED_REPORT = "Messages.UI.successfully-enabled-report";
	
	@I18NMessage("Could not enable report")
	static final String COULD_NOT_ENABLE_REPORT = "Messages.UI.could-not-enable-report";
	
	@I18NMessage("Successfully disabled report")
	static final String SUCCESSFULLY_DISABLED_REPORT = "Messages.UI.successfully-disabled-report";
	
	@I18NMessage("Could not disable report")
	static final String COULD_NOT_DISABLE_REPORT = "Messages.UI.could-not-disable-report";
	
	@I18NMessage("Select a Report to View Details")
	static final String SELECT_A_REPORT_TO_VIEW_DETAILS = "Messages.UI.select-a-report-to-view-details";
	
	/**
	 * The wording makes one recipient or viewer the minimum; an empty list of both matches it.
	 */
	@I18NMessage("You must specify at least one receipient or viewer")
	static final String YOU_MUST_SPECIFY_AT_LEAST_ONE_RECEIPIENT_OR_VIEWER = "Messages.UI.you-must-specify-at-least-one-receipient-or-viewer";
	
	/**
	 * Empty subject and address checks, followed by the invalid address check.
	 */
	@I18NMessage("Subject cannot be empty")
	static final String SUBJECT_CANNOT_BE_EMPTY = "Messages.UI.subject-cannot-be-empty";
	
	@I18NMessage("Address cannot be empty")
	static final String ADDRESS_CANNOT_BE_EMPTY = "Messages.UI.address-cannot-be-empty";
	
	@I18NMessage("Invalid e-mail address")
	static final String INVALID_EMAIL_ADDRESS = "Messages.UI.invalid-email-address";
	
	/**
	 * Opening line of the e-mail report wizard; the intro that follows lists its pages in order.
	 */
	@I18NMessage("This wizard will guide you through the options to create an e-mail report containing task history data.")
	static final String THIS_WIZARD_WILL_GUIDE_YOU_THROUGH_THE_OPTIONS_TO_CREATE_AN_EMAIL_REPORT = "Messages.UI.this-wizard-will-guide-you-through-the-options-available-to-create-an-email-report";
	
	@I18NMessage("You will need to define a name for the report, set the frequency, choose receipients, choose filters for the report, and pick from a number of options for the report.")
	static final String EMAIL_REPORTING_INTRO = "Messages.UI.email-reporting-intro";
	
	/**
	 * Name and subject page: the next texts add that the name must be unique and that only an
	 * enabled report runs on its schedule.
	 */
	@I18NMessage("You need to define a name and subject for the report and choose whether or not to enable it.")
	static final String YOU_NEED_TO_DEFINE_A_NAME_AND_SUBJECT_FOR_THE_REPORT_AND_CHOOSE_WHETHER_OR_NOT_TO_ENABLE_IT = "Messages.UI.you-need-to-define-a-name-and-subject-for-the-report-and-choose-whether-or-not-to-enable-it";
	
	@I18NMessage("A report's name must be unique and the report will only run on its schedule if it is enabled.")
	static final String A_REPORTS_NAME_MUST_BE_UNIQUE_AND_THE_REPORT_WILL_ONLY_RUN_ON_ITS_SCHEDULE_IF_IT_IS_ENABLED = "Messages.UI.a-reports-name-must-be-unique-and-the-report-will-only-run-on-its-schedule-if-it-is-enabled";
	
	/**
	 * The report's details depend on its owner, which is why YOU_MUST_SELECT_A_REPORT_OWNER above
	 * exists as a check.
	 */
	@I18NMessage("The details in the report will be based upon the owner of the report.")
	static final String THE_DETAILS_IN_THE_REPORT_WILL_BE_BASED_UPON_THE_OWNER_OF_THE_REPORT = "Messages.UI.the-details-in-the-report-will-be-based-upon-the-owner-of-the-report";

	/**
	 * Frequency page; the next text lists the schedule kinds in words, so adding a kind means
	 * editing the text.
	 */
	@I18NMessage("You must define how frequently the report will be run.")
	static final String YOU_MUST_DEFINE_HOW_FREQUENTLY_THE_REPORT_WILL_BE_RUN = "Messages.UI.you-must-define-how-frequently-the-report-will-be-run";
	
	@I18NMessage("You can choose from a minutely, hourly, daily, weekly, or monthly schedule, or you can choose the on-demand option.")
	static final String YOU_CAN_CHOOSE_FROM_A_MINUTELY_HOURLY_DAILY_WEEKLY_OR_MONTHLY_SCHEDULE_OR_YOU_CAN_CHOOSE_THE_ON_DEMAND_OPTIONS = "Messages.UI.you-can-choose-from-a-minutely-hourly-daily-weekly-or-monthly-schedule-or-you-can-choose-the-on-demand-option";
	
	/**
	 * An on-demand report runs only when started by hand.
	 */
	@I18NMessage("An on-demand report will only run when you manually execute it.")
	static final String AN_ON_DEMAND_REPORT_WILL_ONLY_RUN_WHEN_YOU_MANUALLY_EXECUTE_IT = "Messages.UI.an-on-demand-report-will-only-run-when-you-manually-execute-it";
	
	/**
	 * Recipients page; the next text says users, groups and e-mail addresses are all allowed.
	 */
	@I18NMessage("You must define the receipients for the report.")
	static final String YOU_MUST_DEFINE_THE_RECEIPIENTS_FOR_THE_REPORT = "Messages.UI.you-must-define-the-receipients-for-the-report";
	
	@I18NMessage("You can choose from users and groups on the CDP server, or specify e-mail addresses to deliver the report to.")
	static final String YOU_CAN_CHOOSE_FROM_USERS_AND_GROUPS_ON_THE_CDP_SERVER_OR_SPECIFY_EMAIL_ADDRESSES_TO_DELIVER_THE_REPORT_TO = "Messages.UI.you-can-choose-from-users-and-groups-on-the-cdp-server-or-specify-email-addresses-to-deliver-the-report-to";
	
	/**
	 * Filter page intro; each filter kind then has a one-line summary.
	 */
	@I18NMessage("You may select from several filters on which to include or exclude the tasks in the report.")
	static final String YOU_MAY_SELECT_FROM_SEVERAL_FILTERS_ON_WHICH_TO_INCLUDE_OR_EXCLUDE_THE_TASKS_IN_THE_REPORT = "Messages.UI.you-may-select-from-several-filters-on-which-to-include-or-exclude-the-tasks-in-the-report";
	
	@I18NMessage("Filtering by agent will only include tasks for the specified agents.")
	static final String FILTERING_BY_AGENT_WILL_ONLY_INCLUDE_TASKS_FOR_THE_SPECIFIED_AGENTS = "Messages.UI.filtering-by-agent-will-only-include-tasks-for-the-specified-agents";
	
	@I18NMessage("Filtering by task type will only include tasks of the specified types.")
	static final String FILTERING_BY_TASK_TYPE_WILL_ONLY_INCLUDE_TASKS_OF_THE_SPECIFIED_TYPES = "Messages.UI.filtering-by-task-type-will-only-include-tasks-of-the-specified-types";
	
	@I18NMessage("Filtering by task state will only include tasks of the specified states.")
	static final String FILTERING_BY_TASK_STATE_WILL_ONLY_INCLUDE_TASKS_OF_THE_SPECIFIED_STATES = "Messages.UI.filtering-by-task-state-will-only-include-tasks-of-the-specified-states";
	
	@I18NMessage("Filtering by task alert will include either tasks with alerts, or tasks without alerts.")
	static final String FILTERING_BY_TASK_ALERT_WILL_INCLUDE_EITHER_TASKS_WITH_ALERTS_OR_TASKS_WITHOUT_ALERTS = "Messages.UI.filtering-by-task-alert-will-include-either-tasks-with-alerts-or-tasks-without-alerts";
	
	@I18NMessage("Filtering by log message level will only include tasks that contain a log message with one of the specified levels.")
	static final String FILTERING_BY_LOG_MESSAGE_LEVEL_WILL_ONLY_INCLUDE_TASKS_THAT_CONTAIN_A_LOG_MESSAGE_WITH_ONE_OF_THE_SPECIFIED_LEVELS = "Messages.UI.filtering-by-log-message-level-will-only-include-tasks-that-contain-a-log-message-with-one-of-the-specified-levels";
	
	/**
	 * First of the per-filter pages: each has a must-choose line, an only-included line and an
	 * excluded line.
	 */
	@I18NMessage("You must choose the agents to filter the report on.")
	static final String YOU_MUST_CHOOSE_THE_AGENTS_TO_FILTER_THE_REPORT_ON = "Messages.UI.you-must-choose-the-agents-to-filter-the-report-on";
	
	@I18NMessage("Only tasks run for the specified agents will be included in the report.")
	static final String ONLY_TASKS_RUN_FOR_THE_SPECIFIED_AGENTS_WILL_BE_INCLUDED_IN_THE_REPORT = "Messages.UI.only-tasks-run-for-the-specified-agents-will-be-included-in-the-report";
	
	@I18NMessage("Tasks run against other agents, or not associated with an agent will not be included.")
	static final String TASKS_RUN_AGAINST_OTHER_AGENTS_OR_NOT_ASSOCIATED_WITH_AN_AGENT_WILL_NOT_BE_INCLUDED = "Messages.UI.tasks-run-against-other-agents-or-not-associated-with-an-agent-will-not-be-included";
	
	@I18NMessage("You must choose the task types to filter the report on.")
	static final String YOU_MUST_CHOOSE_THE_TASK_TYPES_TO_FILTER_THE_REPORT_ON = "Messages.UI.you-must-choose-the-task-types-to-filter-the-report-on";
	
	@I18NMessage("Only tasks of the specified types will be included in the report.")
	static final String ONLY_TASKS_OF_THE_SPECIFIED_TYPES_WILL_BE_INCLUDED_IN_THE_REPORT = "Messages.UI.only-tasks-of-the-specified-types-will-be-included-in-the-report";
	
	@I18NMessage("Tasks of other types will not be included.")
	static final String TASKS_OF_OTHER_TYPES_WILL_NOT_BE_INCLUDED = "Messages.UI.tasks-of-other-types-will-not-be-included";
	
	/**
	 * State filtering is taken when the report runs, and the next text warns that unfinished tasks
	 * may change state afterwards.
	 */
	@I18NMessage("You must choose the task states to filter the report on.")
	static final String YOU_MUST_CHOOSE_THE_TASK_STATES_TO_FILTER_THE_REPORT_ON = "Messages.UI.you-must-choose-the-task-states-to-filter-the-report-on";
	
	@I18NMessage("Only tasks that are in the specified states when the report is run will be included.")
	static final String ONLY_TASKS_THAT_ARE_IN_THE_SPECIFIED_STATES_WHEN_THE_REPORT_IS_RUN_WILL_BE_INCLUDED = "Messages.UI.only-tasks-that-are-in-the-specified-states-when-the-report-is-run-will-be-included";
	
	@I18NMessage("Tasks that are in other states will not be included, and tasks in unfinished states may change state after the report is run.")
	static final String TASKS_THAT_ARE_IN_OTHER_STATES_WILL_NOT_BE_INCLUDED = "Messages.UI.tasks-that-are-in-other-states-will-not-be-included-and-tasks-in-unfinished-states-may-change-state-after-the-report-is-run";
	
	/**
	 * The alert filter is either-or: tasks with alerts or tasks without, each judged at the time
	 * the report runs.
	 */
	@I18NMessage("You must choose whether to include tasks with alerts or tasks without alerts.")
	static final String YOU_MUST_CHOOSE_WHETHER_TO_INCLUDE_TASKS_WITH_ALERTS_OR_TASKS_WITHOUT_ALERTS = "Messages.UI.you-must-choose-whether-to-include-tasks-with-alerts-or-tasks-without-alerts";
	
	@I18NMessage("If you choose to include tasks with alerts, only tasks that had an alert at the time the report was run will be included.")
	static final String IF_YOU_CHOOSE_TO_INCLUDE_TASKS_WITH_ALERTS_ONLY_TASKS_THAT_HAD_AN_ALERT_AT_THE_TIME_THE_REPORT_WAS_RUN_WILL_BE_INCLUDED = "Messages.UI.if-you-choose-to-include-tasks-with-alerts-only-tasks-that-had-an-alert-at-the-time-the-report-was-run-will-be-included";
	
	@I18NMessage("If you choose to include tasks without alerts, only tasks that had no alerts at the time the report was run will be included.")
	static final String IF_YOU_CHOOSE_TO_INCLUDE_TASKS_WITHOUT_ALERTS_ONLY_TASKS_THAT_HAD_NO_ALERTS_AT_THE_TIME_THE_REPORT_WAS_RUN_WILL_BE_INCLUDED = "Messages.UI.if-you-choose-to-include-tasks-without-alerts-only-tasks-that-had-no-alerts-at-the-time-the-report-was-run-will-be-included";
	
	/**
	 * A caveat: a task without alerts when the report runs may gain one later.
	 */
	@I18NMessage("An unfinished task without alerts may encounter an alert after the report is run.")
	static final String AN_UNFINISHED_TASK_WITHOUT_ALERTS_MAY_ENCOUNTER_AN_ALERT_AFTER_THE_REPORT_IS_RUN = "Messages.UI.an-unfinished-task-without-alerts-may-encounter-an-alert-after-the-report-is-run";
	
	/**
	 * The log level filter includes a task if any one of its messages is at a chosen level.
	 */
	@I18NMessage("You must choose the log message levels to filter the report on.")
	static final String YOU_MUST_CHOOSE_WHICH_LOG_MESSAGE_LEVELS_TO_FILTER_THE_REPORT_ON = "Messages.UI.you-must-choose-the-log-message-levels-to-filter-the-report-on";
	
	@I18NMessage("Only tasks that have at least one log message at any of the specified levels will be included.")
	static final String ONLY_TASKS_THAT_HAVE_AT_LEAST_ONE_LOG_MESSAGE_AT_ANY_OF_THE_SPECIFIED_LEVELS_WILL_BE_INCLUDED = "Messages.UI.only-tasks-that-have-at-least-one-log-message-at-any-of-the-specified-levels-will-be-included";
	
	@I18NMessage("Tasks without any log messages at the specified levels will not be included.")
	static final String TASKS_WITHOUT_ANY_LOG_MESSAGES_AT_THE_SPECIFIED_LEVELS_WILL_NOT_BE_INCLUDED = "Messages.UI.tasks-without-any-log-messages-at-the-specified-levels-will-not-be-included";
	
	@I18NMessage("An unfinished task without any log messages at the specified levels may encounter additional messages after the report is run.")
	static final String AN_UNFINISHED_TASK_WITHOUT_ANY_LOG_MESSAGES_AT_THE_SPECIFIED_LEVELS_MAY_ENCOUNTER_ADDITIONAL_MESSAGES_AFTER_THE_REPORT_IS_RUN = "Messages.UI.an-unfinished-task-without-any-log-messages-at-the-specified-levels-may-encounter-additional-messages-after-the-report-is-run";
	
	/**
	 * The text ends with a colon; the three option texts follow.
	 */
	@I18NMessage("You may choose from several options for the report:")
	static final String YOU_MAY_CHOOSE_FROM_SEVERAL_OPTIONS_FOR_THE_REPORT = "Messages.UI.you-may-choose-from-several-options-for-the-report";
	
	@I18NMessage("Send the report even if there is no new data since the last time it was run.")
	static final String SEND_THE_REPORT_EVEN_IF_THERE_IS_NO_NEW_DATA_SINCE_THE_LAST_TIME_IT_WAS_RUN = "Messages.UI.send-the-report-even-if-there-is-no-new-data-since-the-last-time-it-was-run";
	
	@I18NMessage("Include the full alert details, which will include the full-text of the alerts and their associated log messages.")
	static final String INCLUDE_THE_FULL_ALERT_DETAILS_WHICH_WILL_INCLUDE_THE_FULL_TEXT_OF_THE_ALERTS_AND_THEIR_ASSOCIATED_LOG_MESSAGES = "Messages.UI.include-the-full-alert-details-which-will-include-the-full-text-of-the-alerts-and-their-associated-log-messages";
	
	@I18NMessage("Specify a from address for the e-mail to use instead of the CDP server's default.")
	static final String SPECIFY_A_FROM_ADDRESS_FOR_THE_EMAIL_TO_USE_INSTEAD_OF_THE_CDP_SERVERS_DEFAULT = "Messages.UI.specify-a-from-address-for-the-email-to-use-instead-of-the-cdp-servers-default";
	
	/**
	 * Report outcome captions: with alerts and success.
	 */
	@I18NMessage("Report completed with alerts")
	static final String REPORT_COMPLETED_WITH_ALERTS = "Messages.UI.report-completed-with-alerts";
	
	@I18NMessage("Report completed successfully")
	static final String REPORT_COMPLETED_SUCCESSFULLY = "Messages.UI.report-completed-successfully";
	
	/**
	 * Preview progress and failure; the failure key is filed under Errors.UI.
	 */
	@I18NMessage("Generating Report Preview")
	static final String GENERATING_REPORT_PREVIEW = "Messages.UI.generating-report-preview";

	@I18NMessage("Could not generate report preview")
	static final String COULD_NOT_GENERATE_REPORT_PREVIEW = "Errors.UI.could-not-generate-report-preview";
	
	/**
	 * Delete and disable warnings for e-mail reports; disabling only stops the e-mails.
	 */
	@I18NMessage("Deleting this email report will remove all filters and recipients.")
	static final String DELETING_REPORT_WARNING = "Messages.UI.delete-report-warning";
	
	@I18NMessage("Disabling this email report will stop the emailing of reports to the recipients selected in the report.")
	static final String DISABLING_REPORT_WARNING = "Messages.UI.disable-report-warning";
	
	/**
	 * Opening line of the control panel instance wizard.
	 */
	@I18NMessage("This wizard will guide you through the options available for configuring a control panel instance.")
	static final String THIS_WIZARD_WILL_GUIDE_YOU_THROUGH_THE_OPTIONS_AVAILABLE_FOR_CONFIGURING_A_CONTROL_PANEL_INSTANCE = "Messages.UI.this-wizard-will-guide-you-through-the-options-available-for-configuring-a-control-panel-instance";
	
	@I18NMessage("You will need to need to specify some basic settings for the instance, and optionally set some advanced options.")
	static final String YOU_WILL_NEED_TO_SPECIFY_SOME_BASIC_SETTINGS_FOR_THE_INSTANCE_AND_OPTIONALLY_CHOOSE_FROM_SOME_ADVANCED_OPTIONS = "Messages.UI.you-will-need-to-specify-some-basic-settings-for-the-instance-and-optionally-set-some-advanced-options";
	
	@I18NMessage("Verifying Control Panel Instance...")
	static final String VERIFYING_CONTROL_PANEL_INSTANCE = "Messages.UI.verifying-control-panel-instance";
	
	/**
	 * Covers both an empty container ID and one of 0 or less: blank and 0 match it, 1 does not.
	 */
	@I18NMessage("Virtuozzo Container ID cannot be empty and must be greater then zero")
	static final String VIRTUOZZO_CONTAINER_ID_CANNOT_BE_EMPTY_AND_MUST_BE_GREATER_THEN_ZERO = "Messages.UI.virtuozzo-container-id-cannot-be-empty-and-must-be-greater-then-zero";
	
	@I18NMessage("Virtuozzo Container ID is in use")
	static final String VIRTUOZZO_CONTAINER_ID_IS_IN_USE = "Messages.UI.virtuozzo-conainer-id-is-in-use";
	
	/**
	 * Details page intro: name, type, enabled flag and optional description.
	 */
	@I18NMessage("You need to define a name for the instance, choose the control panel type, specify whether or not to enable it, and optionally set a description for it.")
	static final String CONTROL_PANEL_INSTANCE_DETAILS_INTRO_LINE = "Messages.UI.control-panel-instance-details-intro-line";
	
	/**
	 * A disabled instance is skipped during replication, and users cannot reach its data from
	 * points made while it was disabled.
	 */
	@I18NMessage("If an instance is disabled, it will not be discovered during replication, and control panel users will not be able to access their data from any recovery points created while the instance is disabled.")
	static final String IF_AN_INSTANCE_IS_DISABLED_IT_WILL_NOT_BE_DISCOVERED_DURING_REPLICATION = "Messages.UI.if-an-instance-is-disabled-it-will-not-be-discovered-during-replication";
	
	/**
	 * Uniqueness is per policy: two instances of one policy may not share a name, while instances
	 * of different policies may.
	 */
	@I18NMessage("A control panel instance's name must be unique to its policy, meaning no more than one instance associated with a policy can have a certain name.")
	static final String A_CONTROL_PANEL_INSTANCES_NAME_MUST_BE_UNIQUE_TO_ITS_POLICY = "Messages.UI.a-control-panel-instances-name-must-be-unique-to-its-policy";
	
	/**
	 * The description is optional; when given, it must also be unique within the policy.
	 */
	@I18NMessage("The description is optional, but if specified must also be unique to the policy.")
	static final String THE_DESCRIPTION_IS_OPTIONAL_BUT_IF_SPECIFIED_MUST_ALSO_BE_UNIQUE_TO_THE_POLICY = "Messages.UI.the-description-is-optional-but-if-specified-must-also-be-unique-to-the-policy";
	
	@I18NMessage("The type specifies what kind of control panel is being configured.")
	static final String THE_TYPE_SPECIFIES_WHAT_KIND_OF_CONTROL_PANEL_IS_BEING_CONFIGURED = "Messages.UI.the-type-specifies-what-kind-of-control-panel-is-being-configured";
	
	/**
	 * Verification failure and success texts for an instance.
	 */
	@I18NMessage("Control panel instance failed verification")
	static final String CONTROL_PANEL_INSTANCE_FAILED_VERIFICATION = "Messages.UI.control-panel-instance-failed-verification";
	
	@I18NMessage("Successfully verified control panel instance")
	static final String SUCCESSFULLY_VERIFIED_CONTROL_PANEL_INSTANCE = "Messages.UI.successfully-verified-control-panel-instance"; 
	
	/**
	 * The delete and disable warnings share most of their wording; each is still a separate key.
	 */
	@I18NMessage("Deleting a control panel instance will prevent it from being discovered during replication, and control panel users will be unable to login to the CDP server to retrieve their data.")
	static final String DELETE_CONTROL_PANEL_INSTANCE_WARNING = "Messages.UI.delete-control-panel-instance-warning";
	
	@I18NMessage("Disabling a control panel instance will prevent it from being discovered during replication, and control panel users will be unable to login to the CDP server to retrieve their data.")
	static final String DISABLING_CONTROL_PANEL_INSTANCE_WARNING = "Messages.UI.disable-control-panel-instance-warning";
	
	@I18NMessage("Verifying a control panel instance will connect to and attempt to verify that the instance actually exists on the specified agent.")
	static final String VERIFY_CONTROL_PANEL_INSTANCE_MESSAGE = "Messages.UI.verify-control-panel-instance-message";
	
	/**
	 * Login warnings shown together: an invalid ID, an instance with no agent, and the capitalised
	 * line that all logins will fail.
	 */
	@I18NMessage("Warning! You are attempting to use an invalid control panel ID to login.")
	static final String WARNING_YOU_ARE_ATTEMPTING_TO_USE_AN_INVALID_CONTROL_PANEL_ID_TO_LOGIN = "Messages.UI.warning-you-are-attempting-to-use-an-invalid-control-panel-id-to-login";
	
	@I18NMessage("Warning! The control panel you are attempting to login to is not currently associated with an agent.")
	static final String WARNING_THE_CONTROL_PANEL_YOU_ARE_ATTEMPTING_TO_LOGIN_TO_IS_NOT_CURRENTLY_ASSOCIATED_WITH_AN_AGENT = "Messages.UI.warning-the-control-panel-you-are-attempting-to-login-to-is-not-currently-associated-with-an-agent";
	
	@I18NMessage("ALL LOGIN ATTEMPTS WILL FAIL.")
	static final String ALL_LOGIN_ATTEMPTS_WILL_FAIL = "Messages.UI.all-login-attempts-will-fail";
	
	/**
	 * The closing line of the login warnings.
	 */
	@I18NMessage("If you think you are seeing these messages in error, please contact your CDP server administrator.")
	static final String IF_YOU_THINK_YOU_ARE_SEEING_THESE_MESSAGES_IN_ERROR_PLEASE_CONTACT_YOUR_CDP_SERVER_ADMINISTRATOR = "Messages.UI.if-you-think-you-are-seeing-these-messages-in-error-please-contact-your-cdp-server-administrator";
	
	/**
	 * {0} takes the control panel kind and {1} the place logged in from, in that order: with
	 * "Panel" and "host1" it renders "You are attempting to log into your Panel backups from
	 * host1."
	 */
	@I18NMessage("You are attempting to log into your {0} backups from {1}.")
	static final String YOU_ARE_ATTEMPTING_TO_LOG_INTO_YOUR_CONTROL_PANEL_BACKUPS = "Messages.UI.you-are-attempting-to-log-into-your-control-panel-backups";
	
	/**
	 * Both texts say the user is logged out after the message; one covers a lost disk safe, the
	 * other a lost instance.
	 */
	@I18NMessage("We're sorry, the disk safe for your control panel data is no longer available. You will be logged out of the CDP server after this message.")
	static final String WERE_SORRY_THE_DISK_SAFE_FOR_YOUR_CONTROL_PANEL_DATA_IS_NO_LONGER_AVAILABLE = "Messages.UI.were-sorry-the-disk-safe-for-your-control-panel-data-is-no-longer-available";
	
	@I18NMessage("We're sorry, the control panel instance for your data is no longer available. You will be logged out of the CDP server after this message.")
	static final String WERE_SORRY_THE_CONTROL_PANEL_INSTANCE_FOR_YOUR_DATA_IS_NO_LONGER_AVAILABLE = "Messages.UI.were-sorry-the-control-panel-instance-for-your-data-is-no-longer-available";
	
	/**
	 * Download failure text; the empty-filename check follows.
	 */
	@I18NMessage("Failed to download control panel archive")
	static final String FAILED_TO_DOWNLOAD_CONTROL_PANEL_ARCHIVE = "Messages.UI.failed-to-download-control-panel-archive";
	
	@I18NMessage("Filename cannot be empty")
	static final String FILENAME_CANNOT_BE_EMPTY = "Messages.UI.filename-cannot-be-empty";
	
	/**
	 * Opening line of the download wizard; the next text lists its steps in order.
	 */
	@I18NMessage("This wizard will guide you through the necessary steps to download the data from your control panel backups.")
	static final String THIS_WIZARD_WILL_GUIDE_YOU_THROUGH_THE_NECESSARY_STEPS_TO_DOWNLOAD_THE_DATA_FROM_YOUR_CONTROL_PANEL_BACKUPS = "Messages.UI.this-wizard-will-guide-you-through-the-necessary-steps-to-download-the-data-from-your-control-panel-backups";
	
	@I18NMessage("You will need to select a file archive type, specify the archive settings, and set the filename of the download.")
	static final String YOU_WILL_NEED_TO_SELECT_A_FILE_ARCHIVE_TYPE_SPECIFY_THE_ARCHIVE_SETTINGS_AND_SET_THE_FILENAME_OF_THE_DOWNLOAD = "Messages.UI.you-will-need-to-select-a-file-archive-type-specify-the-archive-settings-and-set-the-filename-of-the-download";
	
	/**
	 * Archive type choice: tar or zip. The next text gives the usual pick by host OS.
	 */
	@I18NMessage("You can download your control panel backup as either a tar or a zip file archive.")
	static final String YOU_CAN_DOWNLOAD_YOUR_CONTROL_PANEL_BACKUP_AS_EITHER_A_TAR_OR_A_ZIP_FILE_ARCHIVE = "Messages.UI.you-can-download-your-control-panel-backup-as-either-a-tar-or-a-zip-file-archive";
	
	@I18NMessage("Generally, users hosted on Linux servers will want a tar file while users hosted on Windows servers will want a zip file.")
	static final String GENERALLY_USERS_HOSTED_ON_LINUX_SERVERS_WILL_WANT_A_TAR_FILE_WHILE_USERS_HOSTED_ON_WINDOWS_SERVERS_WILL_WANT_A_ZIP_FILE = "Messages.UI.generally-users-hosted-on-linux-servers-will-want-a-tar-file-while-users-hosted-on-windows-servers-will-want-a-zip-file";
	
	/**
	 * Compression choices differ by type: gzip on or off for tar, a compression level for zip.
	 */
	@I18NMessage("When downloading your data as a tar archive, you can specify to compress the archive file with gzip compression.")
	static final String WHEN_DOWNLOADING_YOUR_DATA_AS_A_TAR_ARCHIVE_YOU_CAN_SPECIFY_TO_COMPRESS_THE_ARCHIVE_FILE_WITH_GZIP_COMPRESSION = "Messages.UI.when-downloading-your-data-as-a-tar-archive-you-can-specify-to-compress-the-archive-file-with-gzip-compression";
	
	@I18NMessage("When downloading your data as a zip archive, you can specify the compression level of the zip archive.")
	static final String WHEN_DOWNLOADING_YOUR_DATA_AS_A_ZIP_ARCHIVE_YOU_CAN_SPECIFY_THE_COMPRESSION_LEVEL_OF_THE_ZIP_ARCHIVE = "Messages.UI.when-downloading-your-data-as-a-zip-archive-you-can-specify-the-compression-level-of-the-zip-archive";
	
	/**
	 * Filename choice: generated or custom. The next texts describe both.
	 */
	@I18NMessage("You can choose to use a generated filename for the download, or to specify a custom filename to use.")
	static final String YOU_CAN_CHOOSE_TO_USE_A_GENERATED_FILENAME_FOR_THE_DOWNLOAD_OR_TO_SPECIFY_A_CUSTOM_FILENAME_TO_USE = "Messages.UI.you-can-choose-to-use-a-generated-filename-for-the-download-or-to-specify-a-custom-filename-to-use";
	
	/**
	 * The generated name is built from the username, control panel type and recovery point date.
	 */
	@I18NMessage("The generated filename will consist of your username, control panel type, and the date the recovery point was created on.")
	static final String THE_GENERATED_FILENAME_WILL_CONSIST_OF_YOUR_USERNAME_CONTROL_PANEL_TYPE_AND_THE_DATE_THE_RECOVERY_POINT_WAS_CREATED_ON = "Messages.UI.the-generated-filename-will-consist-of-your-username-control-panel-type-and-the-date-the-recovery-point-was-created-on";
	
	/**
	 * A custom name is entered without an extension, since the extension is added automatically.
	 */
	@I18NMessage("If you specify the filename, you do not need to specify the extension of the file, it will be appended automatically.")
	static final String IF_YOU_SPECIFY_THE_FILENAME_YOU_DO_NOT_NEED_TO_SPECIFY_THE_EXTENSION_OF_THE_FILE_IT_WILL_BE_APPENDED_AUTOMATICALLY = "Messages.UI.if-you-specify-the-filename-you-do-not-need-to-specify-the-extension-of-the-file-it-will-be-appended-automatically";
	
	/**
	 * Filed under Labels.UI, while the texts around it use Messages.UI.
	 */
	@I18NMessage("Could not load user details from recovery point")
	static final String COULD_NOT_LOAD_USER_DETAILS_FROM_RECOVERY_POINT = "Labels.UI.could-not-load-user-details-from-recovery-point";
	
	@I18NMessage("Could not load control panel instance details")
	static final String COULD_NOT_LOAD_CONTROL_PANEL_INSTANCE_DETAILS = "Messages.UI.could-not-load-control-panel-instance-details";
	
	/**
	 * Scheduling failure and success for a user archive restore.
	 */
	@I18NMessage("Could not schedule control panel user archive restore")
	static final String COULD_NOT_SCHEDULE_CONTROL_PANEL_USER_ARCHIVE_RESTORE = "Messages.UI.could-not-schedule-control-panel-user-archive-restore";
	
	@I18NMessage("Successfully scheduled control panel user archive restore")
	static final String SUCCESSFULLY_SCHEDULED_CONTROL_PANEL_USER_ARCHIVE_RESTORE = "Messages.UI.successfully-scheduled-control-panel-user-archive-restore";
	
	/**
	 * Outcome captions for a user restore, under Labels.UI like the other status captions.
	 */
	@I18NMessage("Control panel user restore completed with alerts")
	static final String CONTROL_PANEL_USER_RESTORE_COMPLETED_WITH_ALERTS = "Labels.UI.control-panel-user-restore-completed-with-alerts";

	@I18NMessage("Control panel user restore completed successfully")
	static final String CONTROL_PANEL_USER_RESTORE_COMPLETED_SUCCESSFULLY = "Labels.UI.control-panel-user-restore-completed-successfully";

	/**
	 * Restoring to the original host requires the disk safe to be linked to an agent.
	 */
	@I18NMessage("Disk safe must be connected to an agent to restore to original host")
	static final String DISK_SAFE_MUST_BE_CONNECTED_TO_AN_AGENT_TO_RESTORE_TO_ORIGINAL_HOST = "Messages.UI.disk-safe-must-be-connected-to-an-agent-to-restore-to-original-host";

	/**
	 * Host choice for a control panel restore; the original host, alternate agent and alternate
	 * hostname texts appear in this file.
	 */
	@I18NMessage("When performing a control panel restore, you have three options for selecting the host:")
	static final String WHEN_PERFORMING_A_CONTROL_PANEL_RESTORE_YOU_HAVE_THREE_OPTIONS_FOR_SELECTING_THE_HOST = "Messages.UI.when-performing-a-control-panel-restore-you-have-three-options-for-selecting-the-host";

	/**
	 * A path check against the target host's OS rules; the path is not named in the text.
	 */
	@I18NMessage("Path is invalid for target host's operating system")
	static final String PATH_IS_INVALID_FOR_TARGET_HOSTS_OPERATING_SYSTEM = "Messages.UI.path-is-invalid-for-target-hosts-operating-system";
	
	/**
	 * Two opening lines: one for restoring users' data to an agent, one for restoring one's own
	 * data to a home directory.
	 */
	@I18NMessage("This wizard will guide you through the process of restoring your control panel users' data as an archive file to a CDP agent.")
	static final String THIS_WIZARD_WILL_GUIDE_YOU_THROUGH_THE_PROCESS_OF_RESTORING_YOUR_CONTROL_PANEL_USERS_DATA = "Messages.UI.this-wizard-will-guide-you-through-the-process-of-restoring-your-control-panel-users-data";
	
	@I18NMessage("This wizard will guide you through the process of restoring your data as an archive file to your home directory.")
	static final String THIS_WIZARD_WILL_GUIDE_YOU_THROUGH_THE_PROCESS_OF_RESTORING_YOUR_DATA_TO_YOUR_HOME_DIRECTORY = "Messages.UI.this-wizard-will-guide-you-through-the-process-of-restoring-your-data-to-your-home-directory";
	
	/**
	 * The agent version lists host, archive type, settings, filename and target path; LIST2 next
	 * leaves out the host and path.
	 */
	@I18NMessage("You will need to choose the host to restore to, specify the archive type and settings, and set a filename and target path of the archive file.")
	static final String STREAM_CP_USER_DATA_INTRO_OPTIONS_LIST = "Messages.UI.stream-cp-user-data-intro-options-list";

	@I18NMessage("You will need to specify the archive type and settings, and set a filename of the archive file.")
	static final String STREAM_CP_USER_DATA_INTRO_OPTIONS_LIST2 = "Messages.UI.stream-cp-user-data-intro-options-list2";
	
	/**
	 * The original host here means the agent's current hostname and port, not values stored with
	 * the recovery point as in the database restore.
	 */
	@I18NMessage("Restoring to the original host will connect to the agent's current hostname and port.")
	static final String RESTORING_TO_THE_ORIGINAL_HOST_WILL_CONNECT_TO_THE_AGENTS_CURRENT_HOSTNAME_AND_PORT = "Messages.UI.restoring-to-the-original-host-will-connect-to-the-agents-current-hostname-and-port";
	
	@I18NMessage("You can restore the files as either a zip or a tar archive file.")
	static final String YOU_CAN_RESTORE_THE_FILES_AS_EITHER_A_ZIP_OR_A_TAR_ARCHIVE_FILE = "Messages.UI.you-can-restore-the-files-as-either-a-zip-or-a-tar-archive-zip";
	
	/**
	 * The generated name here is a generic prefix plus the recovery point date, with no username.
	 */
	@I18NMessage("The generated filename will consist of a generic prefix and the date the recovery point was created on.")
	static final String THE_GENERATED_FILENAME_WILL_CONSIST_OF_A_GENERIC_PREFIX_AND_THE_DATE_THE_RECOVERY_POINT_WAS_CREATED_ON = "Messages.UI.the-generated-filename-will-consist-of-a-generic-prefix-and-the-date-the-recovery-point-was-created-on";
	
	/**
	 * The target path must be absolute and use the target host's OS path format.
	 */
	@I18NMessage("You must also specify a path on the target host to put the archive. The path must be absolute and formatted correctly for the target host's operating system.")
	static final String YOU_MUST_ALSO_SPECIFY_A_PATH_ON_THE_TARGET_HOST_TO_PUT_THE_ARCHIVE = "Messages.UI.you-must-also-specify-a-path-on-the-target-host-to-put-the-archive";
	
	/**
	 * Overwrite is an option: if it is off and the file already exists, the text offers no other
	 * outcome.
	 */
	@I18NMessage("You may also choose whether or not to overwrite the archive file if it already exists.")
	static final String YOU_MAY_ALSO_CHOOSE_WHETHER_OR_NOT_TO_OVERWRITE_THE_ARCHIVE_FILE_IF_IT_ALREADY_EXISTS = "Messages.UI.you-may-also-choose-whether-or-not-to-overwrite-the-archive-file-if-it-already-exists";
	
	/**
	 * Opening line of the users' data download wizard.
	 */
	@I18NMessage("This wizard will guide you through the process of downloading your control panel users' data as an archive file.")
	static final String THIS_WIZARD_WILL_GUIDE_YOU_THROUGH_THE_PROCESS_OF_DOWNLOADING_YOUR_CONTROL_PANEL_USERS_DATA = "Messages.UI.this-wizard-will-guide-you-through-the-process-of-downloading-your-control-panel-users-data";
	
	/**
	 * The generated name uses the user's username, control panel type and recovery point date.
	 */
	@I18NMessage("The generated filename will consist of the user's username, control panel type, and the date the recovery point was created on.")
	static final String THE_GENERATED_FILENAME_WILL_CONSIST_OF_YOUR_USERS_USERNAME_CONTROL_PANEL_TYPE_AND_THE_DATE_THE_RECOVERY_POINT_WAS_CREATED_ON = "Messages.UI.the-generated-filename-will-consist-of-your-users-username-control-panel-type-and-the-date-the-recovery-point-was-created-on";
	
	@I18NMessage("Restoring to an alternate agent will connect to the selected agent's hostname and port.")
	static final String RESTORING_TO_AN_ALTERNATE_AGENT_WILL_CONNECT_TO_THE_SELECTED_AGENTS_HOSTNAME_AND_PORT = "Messages.UI.restoring-to-an-alternate-agent-will-connect-to-the-selected-agents-hostname-and-port";
	
	/**
	 * Generated or custom filename for the archive; the same choice as for downloads.
	 */
	@I18NMessage("You can choose to use a generated filename for the archive file, or to specify a custom filename to use.")
	static final String YOU_CAN_CHOOSE_TO_USE_A_GENERATED_FILENAME_FOR_THE_ARCHIVE_FILE_OR_TO_SPECIFY_A_CUSTOM_FILENAME_TO_USE = "Messages.UI.you-can-choose-to-use-a-generated-filename-for-the-archive-file-or-to-specify-a-custom-filename-to-use";
	
	/**
	 * The restore and download versions of the tar-or-zip line are separate keys with their own
	 * wording.
	 */
	@I18NMessage("You can restore your control panel users' data as either a tar or a zip file archive.")
	static final String YOU_CAN_RESTORE_YOUR_CONTROL_PANEL_USERS_DATA_AS_EITHER_A_TAR_OR_A_ZIP_FILE_ARCHIVE = "Messages.UI.you-can-restore-your-control-panel-users-data-as-either-a-tar-or-a-zip-file-archive";
	
	@I18NMessage("You can restore your data as either a tar or a zip file archive.")
	static final String YOU_CAN_RESTORE_YOUR_DATA_AS_EITHER_A_TAR_OR_A_ZIP_FILE_ARCHIVE = "Messages.UI.you-can-restore-your-data-as-either-a-tar-or-a-zip-file-archive";
	
	@I18NMessage("You can download your control panel users' data as either a tar or a zip file archive.")
	static final String YOU_CAN_DOWNLOAD_YOUR_CONTROL_PANEL_USERS_DATA_AS_EITHER_A_TAR_OR_A_ZIP_FILE_ARCHIVE = "Messages.UI.you-can-download-your-control-panel-users-data-as-either-a-tar-or-a-zip-file-archive";
	
	/**
	 * The key mixes hyphens and underscores; keys are matched exactly, so copy it as written.
	 */
	@I18NMessage("Failed to load control panel instances from disk safe")
	static final String FAILED_TO_LOAD_CONTROL_PANEL_INSTANCES_FROM_DISK_SAFE = "Messages.UI.failed-to-load_control_panel_instances_from_disk_safe";
	
	/**
	 * Previous-association texts: detected notice, explanation, instruction, and progress text.
	 */
	@I18NMessage("Previous association detected")
	static final String PREVIOUS_ASSOCIATION_DETECTED = "Messages.UI.previous-association-detected";
	
	/**
	 * Explains the choice: linking to the old instance gives access to old points, while not
	 * linking limits access to new points.
	 */
	@I18NMessage("To give control panel users access to their data within old recovery points you must associate the new control panel instance with the old control panel instance. If you choose not to associate, users can only access their data from new recovery points.")
	static final String TO_GIVE_CONTROL_PANEL_USERS_ACCESS_TO_THEIR_DATA = "Messages.UI.to-give-control-panel-users-access-to-their-data";
	
	@I18NMessage("Select an instance below to associate with this control panel")
	static final String SELECT_AN_INSTANCE_BELOW_TO_ASSOCIATE_WITH_THIS_CONTROL_PANEL = "Messages.UI.select-an-instance-below-to-associate-with-this-control-panel";
	
	@I18NMessage("Checking for previous associations")
	static final String CHECKING_FOR_PREVIOUS_ASSOCIATIONS = "Messages.UI.checking-for-previous-associations";
	
	/**
	 * Shown when the chosen control panel type has no advanced options.
	 */
	@I18NMessage("No advanced options are available for specified control panel type")
	static final String NO_ADVANCED_OPTIONS_ARE_AVAILABLE_FOR_SPECIFIED_CONTROL_PANEL_TYPE = "Messages.UI.no-advanced-options-are-available-for-specified-control-panel-type";
	
	/**
	 * A container ID is needed only when the control panel runs inside a container.
	 */
	@I18NMessage("If your control panel is installed inside a Virtuozzo container you need to specify the Virtuozzo Container ID")
	static final String IF_YOUR_CONTROL_PANEL_IS_INSTALLED_INSIDE_A_VIRTUOZZO_CONTAINER = "Messages.UI.if-your-control-panel-is-installed-inside-a-virtuozzo-container";
	
}
