/*
 * Declares the web interface's text as string constants. Each value is the key that a lookup uses,
 * and the @I18NMessage annotation above it carries the default English wording for that key.
 * Nothing here runs: other code passes a constant to the message lookup and shows the text that
 * comes back. The constants fall loosely into groups: generic verbs, unit abbreviations,
 * scheduling words and file types, then per-screen groups for policies, disk safes, licensing,
 * restores, task statistics, users, volumes, reports and storage layouts. Some defaults are
 * patterns with {0} and {1} slots that the caller fills, and some are word fragments meant to sit
 * beside numbers or other labels. Seven constants ending in _ENUM hold a bare upper-case word
 * instead of a Labels.UI. key.
 */
package com.dalralin.backup.server.web;

import mazz.i18n.annotation.I18NMessage;

/**
 * UI text labels. Contains messages that are likely to be displayed directly to
 * users and *should* be translated.
 *
 * Each constant holds a message key, and its annotation holds the default English text for that
 * key. Labels are looked up by the key string, not by the Java name, so translations are tied to
 * the string. Changing a key string cuts it off from every existing translation of it. Renaming
 * only the Java constant does not. Every key here starts with "Labels.UI." and must stay unique,
 * because two constants sharing a key would show the same text. Interface fields are implicitly
 * public, static and final, so the modifiers written on each line below change nothing. Each value
 * is a compile-time constant string, so Java copies it into every class that uses it. After
 * changing a key string, recompile those classes, or they will keep looking up the old key.
 */
public interface Labels {

	/**
	 * Generic verbs open the interface, and many come in pairs with a "Selected" variant further
	 * down, such as DELETE and DELETE_SELECTED. Each member of a pair has its own key, so each
	 * needs its own translation entry. Translating one leaves the other untouched.
	 */
	@I18NMessage("Add")
	static final String ADD = "Labels.UI.add";

	@I18NMessage("Add Archiving Schedule")
	static final String ADD_ARCHIVING_SCHEDULE = "Labels.UI.add-archiving-schedule";

	@I18NMessage("Archive Recovery Points")
	static final String ARCHIVE_RECOVERY_POINTS = "Labels.UI.archive-recovery-points";

	@I18NMessage("Archiving")
	static final String ARCHIVING = "Labels.UI.archiving";

	@I18NMessage("Browse")
	static final String BROWSE = "Labels.UI.browse";

	/**
	 * Sits among the C words although it starts with E. Position in the interface only affects
	 * reading, because a lookup finds a constant by its key string. New constants can go anywhere
	 * as long as the key is new.
	 */
	@I18NMessage("Edit Selected")
	static final String EDIT_SELECTED = "Labels.UI.edit-selected";

	@I18NMessage("Cancel")
	static final String CANCEL = "Labels.UI.cancel";

	@I18NMessage("Close")
	static final String CLOSE = "Labels.UI.close";

	/**
	 * The short verb and its "Selected" form differ only by the -selected suffix on the key. A
	 * typo that drops the suffix still resolves, to the other label, instead of failing. Check the
	 * suffix when wiring a button.
	 */
	@I18NMessage("Close Selected")
	static final String CLOSE_SELECTED = "Labels.UI.close-selected";

	@I18NMessage("Create")
	static final String CREATE = "Labels.UI.create";

	@I18NMessage("Delete")
	static final String DELETE = "Labels.UI.delete";

	@I18NMessage("Delete Selected")
	static final String DELETE_SELECTED = "Labels.UI.delete-selected";

	@I18NMessage("Detach")
	static final String DETACH = "Labels.UI.detach";

	@I18NMessage("Detach Selected")
	static final String DETACH_SELECTED = "Labels.UI.detach-selected";

	@I18NMessage("Detail")
	static final String DETAIL = "Labels.UI.detail";

	/**
	 * Singular DETAIL and plural DETAILS are two separate keys rather than one pattern with a
	 * count, so the calling code chooses which to show. A language with more than two plural forms
	 * can only express these two through this pair.
	 */
	@I18NMessage("Details")
	static final String DETAILS = "Labels.UI.details";

	@I18NMessage("Disable")
	static final String DISABLE = "Labels.UI.disable";

	@I18NMessage("Disable Selected")
	static final String DISABLE_SELECTED = "Labels.UI.disable-selected";

	@I18NMessage("Download")
	static final String DOWNLOAD = "Labels.UI.download";

	@I18NMessage("Edit")
	static final String EDIT = "Labels.UI.edit";

	@I18NMessage("Edit Schedule")
	static final String EDIT_SCHEDULE = "Labels.UI.edit-schedule";

	@I18NMessage("Enable")
	static final String ENABLE = "Labels.UI.enable";

	@I18NMessage("Enable Selected")
	static final String ENABLE_SELECTED = "Labels.UI.enable-selected";

	@I18NMessage("Executing Query")
	static final String EXECUTING_QUERY = "Labels.UI.executing-query";

	@I18NMessage("Filter")
	static final String FILTER = "Labels.UI.filter";

	@I18NMessage("Go")
	static final String GO = "Labels.UI.go";

	@I18NMessage("Lock")
	static final String LOCK = "Labels.UI.lock";

	@I18NMessage("Lock Selected")
	static final String LOCK_SELECTED = "Labels.UI.lock-selected";

	@I18NMessage("Login")
	static final String LOGIN = "Labels.UI.login";

	@I18NMessage("Merge")
	static final String MERGE = "Labels.UI.merge";

	@I18NMessage("Merge Selected")
	static final String MERGE_SELECTED = "Labels.UI.merge-selected";

	@I18NMessage("No")
	static final String NO = "Labels.UI.no";

	/**
	 * NOT_OK and OK are independent strings with no shared root. A translation of one does not
	 * produce the other, and each must be entered separately.
	 */
	@I18NMessage("Not OK")
	static final String NOT_OK = "Labels.UI.not-ok";

	@I18NMessage("OK")
	static final String OK = "Labels.UI.ok";

	@I18NMessage("Open")
	static final String OPEN = "Labels.UI.open";

	@I18NMessage("Open Selected")
	static final String OPEN_SELECTED = "Labels.UI.open-selected";

	@I18NMessage("Preview")
	static final String PREVIEW = "Labels.UI.preview";

	/**
	 * The default text ends in two dots while the key has none. The punctuation lives only in the
	 * text, so each translation supplies its own ending. PREPARING_FILE_DOWNLOAD near the end of
	 * the interface uses three dots instead.
	 */
	@I18NMessage("Processing..")
	static final String PROCESSING = "Labels.UI.processing";

	@I18NMessage("Purchase")
	static final String PURCHASE = "Labels.UI.purchase";

	@I18NMessage("Remove")
	static final String REMOVE = "Labels.UI.remove";

	@I18NMessage("Reset")
	static final String RESET = "Labels.UI.reset";

	@I18NMessage("Resolving Internet Address")
	static final String RESOLVING_INTERNET_ADDRESS = "Labels.UI.resolving-internet-address";

	@I18NMessage("Show All")
	static final String SHOW_ALL = "Labels.UI.show-all";

	@I18NMessage("Rerun Task")
	static final String RERUN_TASK = "Labels.UI.rerun-task";

	@I18NMessage("Restore")
	static final String RESTORE = "Labels.UI.restore";

	@I18NMessage("Restore Selected")
	static final String RESTORE_SELECTED = "Labels.UI.restore-selected";

	@I18NMessage("Run Selected")
	static final String RUN_SELECTED = "Labels.UI.run-selected";

	@I18NMessage("Save")
	static final String SAVE = "Labels.UI.save";

	@I18NMessage("Unlock")
	static final String UNLOCK = "Labels.UI.unlock";

	@I18NMessage("Unlock Selected")
	static final String UNLOCK_SELECTED = "Labels.UI.unlock-selected";

	@I18NMessage("Upload")
	static final String UPLOAD = "Labels.UI.upload";

	@I18NMessage("Up")
	static final String UP = "Labels.UI.up";

	@I18NMessage("Vacuum")
	static final String VACUUM = "Labels.UI.vacuum";

	@I18NMessage("Vacuuming")
	static final String VACUUMING = "Labels.UI.vacuuming";

	@I18NMessage("Vacuum Selected")
	static final String VACUUM_SELECTED = "Labels.UI.vacuum-selected";

	@I18NMessage("Yes")
	static final String YES = "Labels.UI.yes";

	/**
	 * There is no {0} slot, so any user kind shown after these words is placed beside them by the
	 * caller rather than inside a translated pattern. A translation can change the words but not
	 * where the following value appears.
	 */
	@I18NMessage("Login As")
	static final String LOGIN_AS = "Labels.UI.login-as";

	@I18NMessage("Local CDP User")
	static final String LOCAL_CDP_USER = "Labels.UI.local-cdp-user";

	/**
	 * One of two user-kind labels next to LOGIN_AS. The abbreviation in LOCAL_CDP_USER and the
	 * longer phrase here are unrelated strings, so renaming one product term does not update the
	 * other.
	 */
	@I18NMessage("Data Center Console User")
	static final String DATA_CENTER_CONSOLE_USER = "Labels.UI.data-center-console-user";

	// <!-- ************************ -->
	// <!-- Units -->
	// <!-- ************************ -->

	@I18NMessage("B/s")
	static final String BPS = "Labels.UI.bps";

	/**
	 * Unit labels hold only the abbreviation or word. The number is formatted elsewhere and placed
	 * next to it, so a locale that writes the unit before the number cannot reorder them through
	 * these keys.
	 */
	@I18NMessage("bytes")
	static final String BYTES = "Labels.UI.bytes";

	/**
	 * The size units run KB, MB, GB, TB, PB, EB, ZB, YB, eight steps above plain bytes, but the
	 * constants are listed alphabetically, so EB comes first here. The labels say nothing about
	 * whether a step is 1000 or 1024. That choice belongs to the code that scales the number.
	 */
	@I18NMessage("EB")
	static final String EB = "Labels.UI.eb";

	/**
	 * Each size unit from KB to YB has a per-second twin whose key adds "ps" to the size key, as
	 * eb becomes ebps. B/s pairs with bytes the same way. Keeping the pattern lets a unit and its
	 * rate be found from the same stem.
	 */
	@I18NMessage("EB/s")
	static final String EBPS = "Labels.UI.ebps";

	@I18NMessage("GB")
	static final String GB = "Labels.UI.gb";

	@I18NMessage("GB/s")
	static final String GBPS = "Labels.UI.gbps";

	@I18NMessage("KB")
	static final String KB = "Labels.UI.kb";

	@I18NMessage("KB/s")
	static final String KBPS = "Labels.UI.kbps";

	@I18NMessage("MB")
	static final String MB = "Labels.UI.mb";

	@I18NMessage("MB/s")
	static final String MBPS = "Labels.UI.mbps";

	@I18NMessage("PB")
	static final String PB = "Labels.UI.pb";

	@I18NMessage("PB/s")
	static final String PBPS = "Labels.UI.pbps";

	@I18NMessage("TB")
	static final String TB = "Labels.UI.tb";

	@I18NMessage("TB/s")
	static final String TBPS = "Labels.UI.tbps";

	@I18NMessage("YB")
	static final String YB = "Labels.UI.yb";

	@I18NMessage("YB/s")
	static final String YBPS = "Labels.UI.ybps";

	@I18NMessage("ZB")
	static final String ZB = "Labels.UI.zb";

	@I18NMessage("ZB/s")
	static final String ZBPS = "Labels.UI.zbps";

	/**
	 * The block, sector and page rates are lower case like the short units, while
	 * OBJECTS_PER_SECOND spells its phrase out with a capital. The style difference is only in the
	 * default text, and each key can be reworded on its own.
	 */
	@I18NMessage("blocks/s")
	static final String BLOCKS_PER_SECOND = "Labels.UI.blocks-per-second";

	@I18NMessage("sectors/s")
	static final String SECTORS_PER_SECOND = "Labels.UI.sectors-per-second";

	@I18NMessage("pages/s")
	static final String PAGES_PER_SECOND = "Labels.UI.pages-per-second";

	@I18NMessage("Objects per second")
	static final String OBJECTS_PER_SECOND = "Labels.UI.objects-per-second";

	// <!-- ************************ -->
	// <!-- Scheduling -->
	// <!-- ************************ -->

	@I18NMessage("After successful replication")
	static final String AFTER_SUCCESSFUL_REPLICATION = "Labels.UI.after-successful-replication";

	/**
	 * The scheduling words "at", "in", "on" and "on the" are sentence fragments with no
	 * placeholders. Any sentence that uses them is joined outside these patterns, so translators
	 * see each word without its neighbours and cannot change the order of the pieces.
	 */
	@I18NMessage("at")
	static final String AT = "Labels.UI.at";

	@I18NMessage("in")
	static final String IN = "Labels.UI.in";

	@I18NMessage("on")
	static final String ON = "Labels.UI.on";

	/**
	 * Kept as its own two-word key rather than ON plus a separate article. A language that needs a
	 * different form before an ordinal day can translate it apart from plain ON.
	 */
	@I18NMessage("on the")
	static final String ON_THE = "Labels.UI.on-the";

	@I18NMessage("Never")
	static final String NEVER = "Labels.UI.never";

	/**
	 * "On Demand" and "Never" appear beside the frequency names but are not frequencies with an
	 * interval. NO_REPLICATION_SCHEDULE further down describes the on-demand case in a full
	 * sentence under a different key.
	 */
	@I18NMessage("On Demand")
	static final String ON_DEMAND = "Labels.UI.on-demand";

	/**
	 * Frequency names run from MINUTELY to YEARLY, one key per frequency. A new frequency needs a
	 * key here as well as a change in any code that maps frequencies to these keys.
	 */
	@I18NMessage("Minutely")
	static final String MINUTELY = "Labels.UI.minutely";

	@I18NMessage("Hourly")
	static final String HOURLY = "Labels.UI.hourly";

	@I18NMessage("Daily")
	static final String DAILY = "Labels.UI.daily";

	@I18NMessage("Weekly")
	static final String WEEKLY = "Labels.UI.weekly";

	@I18NMessage("Monthly")
	static final String MONTHLY = "Labels.UI.monthly";

	@I18NMessage("Yearly")
	static final String YEARLY = "Labels.UI.yearly";

	@I18NMessage("Starting Minute")
	static final String STARTING_MINUTE = "Labels.UI.starting-minute";

	@I18NMessage("Minutes of Hour")
	static final String MINUTES_OF_HOUR = "Labels.UI.minutes-of-hour";

	@I18NMessage("Hours of Day")
	static final String HOURS_OF_DAY = "Labels.UI.hours-of-day";

	@I18NMessage("Days of Week")
	static final String DAYS_OF_WEEK = "Labels.UI.days-of-week";

	@I18NMessage("Days of Month")
	static final String DAYS_OF_MONTH = "Labels.UI.days-of-month";

	/**
	 * Singular twin of DAYS_OF_MONTH. The two keys differ only by the "s" in "days", so mixing
	 * them up shows the other heading rather than producing a missing-key result.
	 */
	@I18NMessage("Day of Month")
	static final String DAY_OF_MONTH = "Labels.UI.day-of-month";

	@I18NMessage("Months of Year")
	static final String MONTHS_OF_YEAR = "Labels.UI.months-of-year";

	/**
	 * A separate piece, unlike EVERY_X_MINUTES below, which carries the number inside one pattern.
	 * Built from pieces, a number and MINUTES placed after this text read "Execute every 15
	 * minutes" in English order only.
	 */
	@I18NMessage("Execute every")
	static final String EXECUTE_EVERY = "Labels.UI.execute-every";

	@I18NMessage("minutes")
	static final String MINUTES = "Labels.UI.minutes";

	@I18NMessage("Last")
	static final String LAST = "Labels.UI.last";

	/**
	 * LAST and LAST_DAY are separate keys, so "Last" on its own and "Last Day" are translated
	 * independently. Neither is built from the other.
	 */
	@I18NMessage("Last Day")
	static final String LAST_DAY = "Labels.UI.last-day";

	/**
	 * Ordinal suffixes are placed straight after a number, so 2 followed by this text reads "2nd".
	 * The key is just "nd" under the prefix. Which suffix a number gets is not decided here, and
	 * these four keys cannot express languages whose ordinals do not follow the English pattern.
	 */
	@I18NMessage("nd")
	static final String NUMERIC_ND_SUFFIX = "Labels.UI.nd";

	@I18NMessage("rd")
	static final String NUMERIC_RD_SUFFIX = "Labels.UI.rd";

	/**
	 * A two-letter key like this is easy to collide with, because uniqueness is the only rule
	 * separating keys. Check that the exact string is unused before adding another short key. With
	 * "st", 1 reads "1st" and 21 reads "21st".
	 */
	@I18NMessage("st")
	static final String NUMERIC_ST_SUFFIX = "Labels.UI.st";

	@I18NMessage("th")
	static final String NUMERIC_TH_SUFFIX = "Labels.UI.th";

	/**
	 * {0} is the first argument, so formatting with 15 gives "every 15 minutes". With 1 it gives
	 * "every 1 minutes", because the pattern has no plural choice.
	 */
	@I18NMessage("every {0} minutes")
	static final String EVERY_X_MINUTES = "Labels.UI.every-x-minutes";

	/**
	 * {0} is a minute offset: with 30 the text reads "30 minutes after, every hour". Unlike the
	 * separate fragments above, a translation may move {0} anywhere in its sentence.
	 */
	@I18NMessage("{0} minutes after, every hour")
	static final String X_MINUTES_AFTER_EVERY_HOUR = "Labels.UI.x-minutes-after-every-hour";

	// <!-- ************************ -->
	// <!-- File Types -->
	// <!-- ************************ -->

	@I18NMessage("Char Device")
	static final String CHARACTER_DEVICE = "Labels.UI.character-device";

	/**
	 * The file-type labels cover device, FIFO, link, socket, file and directory entries. The key
	 * of CHARACTER_DEVICE above spells "character" in full while its default text shortens it to
	 * "Char", so the key does not predict the shown wording.
	 */
	@I18NMessage("Block Device")
	static final String BLOCK_DEVICE = "Labels.UI.block-device";

	@I18NMessage("FIFO Buffer")
	static final String FIFO_BUFFER = "Labels.UI.fifo-buffer";

	@I18NMessage("Symlink")
	static final String SYMLINK = "Labels.UI.symlink";

	@I18NMessage("Socket")
	static final String SOCKET = "Labels.UI.socket";

	@I18NMessage("File")
	static final String FILE = "Labels.UI.file";

	/**
	 * The Java name and key say "directory" and the default text says "Folder". Code refers to the
	 * constant, users see "Folder", and translations attach to the directory key.
	 */
	@I18NMessage("Folder")
	static final String DIRECTORY = "Labels.UI.directory";

	/**
	 * The fallback word of the file-type group. It shares no key with NOT_FOUND or
	 * UNKNOWN_REPLICA_TYPE, so each "unknown" situation can be worded differently in a
	 * translation.
	 */
	@I18NMessage("Unknown")
	static final String UNKNOWN = "Labels.UI.unknown";

	// <!-- ************************ -->
	// <!-- Miscellaneous -->
	// <!-- ************************ -->

	@I18NMessage("Access Time")
	static final String ACCESS_TIME = "Labels.UI.access-time";

	@I18NMessage("Actions")
	static final String ACTIONS = "Labels.UI.actions";

	@I18NMessage("Active")
	static final String ACTIVE = "Labels.UI.active";

	@I18NMessage("Add-ons")
	static final String ADD_ONS = "Labels.UI.add-ons";

	/**
	 * ADVANCED_LIST_FILTER and BASIC_LIST_FILTER are a pair with matching key shapes.
	 * APPLY_LIST_FILTER also follows the list-filter naming, although its text drops the word
	 * "List".
	 */
	@I18NMessage("Advanced List Filter")
	static final String ADVANCED_LIST_FILTER = "Labels.UI.advanced-list-filter";

	@I18NMessage("Advanced Options")
	static final String ADVANCED_OPTIONS = "Labels.UI.advanced-options";

	@I18NMessage("Agent")
	static final String AGENT = "Labels.UI.agent";

	@I18NMessage("Agents")
	static final String AGENTS = "Labels.UI.agents";

	@I18NMessage("Alert")
	static final String ALERT = "Labels.UI.alert";

	@I18NMessage("Allow Control Panels")
	static final String ALLOW_CONTROL_PANELS = "Labels.UI.allow-control-panels";

	@I18NMessage("Allow File Excludes")
	static final String ALLOW_FILE_EXCLUDES = "Labels.UI.allow-file-excludes";

	@I18NMessage("Allow Recovery Point Archiving")
	static final String ALLOW_RECOVERY_POINT_ARCHIVING = "Labels.UI.allow-recovery-point-archiving";

	/**
	 * AM and PM are separate keys. A translation can rename the two markers but cannot switch the
	 * display to a 24-hour clock, which would need a change in the code that formats the time.
	 */
	@I18NMessage("AM")
	static final String AM = "Labels.UI.am";

	@I18NMessage("API")
	static final String API = "Labels.UI.api";

	/**
	 * The Java name and key mention a list filter, but the default text is just "Apply Filter".
	 * The key, not the text, ties translations to this constant.
	 */
	@I18NMessage("Apply Filter")
	static final String APPLY_LIST_FILTER = "Labels.UI.apply-list-filter";

	@I18NMessage("Archive Type")
	static final String ARCHIVE_TYPE = "Labels.UI.archive-type";

	/**
	 * The key is the bare word "associate" while the text adds "Instance". DO_NOT_ASSOCIATE is the
	 * opposing choice under its own key, and the two are worded independently.
	 */
	@I18NMessage("Associate Instance")
	static final String ASSOCIATE = "Labels.UI.associate";

	@I18NMessage("Attributes")
	static final String ATTRIBUTES = "Labels.UI.attributes";

	@I18NMessage("Backing Up")
	static final String BACKING_UP = "Labels.UI.backing-up";

	@I18NMessage("Basic List Filter")
	static final String BASIC_LIST_FILTER = "Labels.UI.basic-list-filter";

	@I18NMessage("Begin")
	static final String BEGIN = "Labels.UI.begin";

	/**
	 * Spelled with two Ls in both key and text. A lookup must use the exact key, so a one-L
	 * spelling elsewhere would not find this entry.
	 */
	@I18NMessage("Cancelled")
	static final String CANCELLED = "Labels.UI.cancelled";

	@I18NMessage("Calculating")
	static final String CALCULATING = "Labels.UI.calculating";

	/**
	 * The parentheses are literal characters and there is no {0} inside them, so nothing is
	 * substituted. CDP_USER uses the same shape with a different qualifier.
	 */
	@I18NMessage("CDP (Scheduled)")
	static final String CDP_SCHEDULED = "Labels.UI.cdp-scheduled";

	@I18NMessage("CDP (User)")
	static final String CDP_USER = "Labels.UI.cdp-user";

	@I18NMessage("Checkbox")
	static final String CHECKBOX = "Labels.UI.checkbox";

	@I18NMessage("Chroot")
	static final String CHROOT = "Labels.UI.chroot";

	@I18NMessage("Closed")
	static final String CLOSED = "Labels.UI.closed";

	@I18NMessage("Contains")
	static final String CONTAINS = "Labels.UI.contains";

	@I18NMessage("Control Panel")
	static final String CONTROL_PANEL = "Labels.UI.control-panel";

	@I18NMessage("Created")
	static final String CREATED = "Labels.UI.created";

	@I18NMessage("Current Passphrase")
	static final String CURRENT_PASSPHRASE = "Labels.UI.current-passphrase";

	@I18NMessage("Dashboard")
	static final String DASHBOARD = "Labels.UI.dashboard";

	@I18NMessage("Data Protection Policy")
	static final String DATA_PROTECTION_POLICY = "Labels.UI.data-protection-policy";

	@I18NMessage("Data Settings")
	static final String DATA_SETTINGS = "Labels.UI.data-settings";

	@I18NMessage("DCC")
	static final String DCC = "Labels.UI.dcc";

	@I18NMessage("Do not associate")
	static final String DO_NOT_ASSOCIATE = "Labels.UI.do-not-associate";

	@I18NMessage("Disabled")
	static final String DISABLED = "Labels.UI.disabled";

	@I18NMessage("Configuration")
	static final String CONFIGURATION = "Labels.UI.configuration";

	@I18NMessage("Description")
	static final String DESCRIPTION = "Labels.UI.description";

	@I18NMessage("Disk Safe")
	static final String DISK_SAFE = "Labels.UI.disk-safe";

	@I18NMessage("Disk Safes")
	static final String DISK_SAFES = "Labels.UI.disk-safes";

	@I18NMessage("Download stored files")
	static final String DOWNLOAD_STORED_FILES = "Labels.UI.download-stored-files";

	@I18NMessage("Duplicate")
	static final String DUPLICATE = "Labels.UI.duplicate";

	@I18NMessage("Ends With")
	static final String ENDS_WITH = "Labels.UI.ends-with";

	/**
	 * Two elapsed-time keys exist. This one shows "Time Elapsed", while ELAPSED_TIME below shows
	 * "Run Time", so picking by Java name alone can show the wrong wording.
	 */
	@I18NMessage("Time Elapsed")
	static final String TIME_ELAPSED = "Labels.UI.time-elapsed";

	@I18NMessage("Last Checked Entry")
	static final String LAST_CHECKED_ENTRY = "Labels.UI.last-checked-entry";

	@I18NMessage("Number of entries excluded")
	static final String NUMBER_OF_ENTRIES_EXCLUDED = "Labels.UI.number-of-entries-excluded";

	@I18NMessage("Time Remaining")
	static final String TIME_REMAINING = "Labels.UI.time-remaining";

	/**
	 * The Java name says elapsed time but the text is "Run Time", matching the "Run Time" wording
	 * of DEVICE_TIME, REPLICATION_RUN_TIME and the other *_RUN_TIME labels rather than
	 * TIME_ELAPSED.
	 */
	@I18NMessage("Run Time")
	static final String ELAPSED_TIME = "Labels.UI.elapsed-time";

	@I18NMessage("Enabled")
	static final String ENABLED = "Labels.UI.enabled";

	@I18NMessage("End Time")
	static final String END_TIME = "Labels.UI.end-time";

	@I18NMessage("End Date")
	static final String END_DATE = "Labels.UI.end-date";

	@I18NMessage("End")
	static final String END = "Labels.UI.end";

	/**
	 * DEVICE_BUTTON_TOOLTIP_ERROR also defaults to "Error". The two keys are translated separately
	 * and can diverge, so a tooltip can be worded differently from a general error label.
	 */
	@I18NMessage("Error")
	static final String ERROR = "Labels.UI.error";

	@I18NMessage("Errors")
	static final String ERRORS = "Labels.UI.errors";

	@I18NMessage("Failed")
	static final String FAILED = "Labels.UI.failed";

	@I18NMessage("Error Messages")
	static final String ERROR_MESSAGES = "Labels.UI.error-messages";

	@I18NMessage("Error Message")
	static final String ERROR_MESSAGE = "Labels.UI.error-message";

	/**
	 * The display words for boolean values. The key is the full Labels.UI.false, so the string a
	 * boolean turns into is not a key on its own and must be mapped to FALSE or TRUE first.
	 */
	@I18NMessage("False")
	static final String FALSE = "Labels.UI.false";

	@I18NMessage("Filename")
	static final String FILENAME = "Labels.UI.filename";

	@I18NMessage("File Type")
	static final String FILE_TYPE = "Labels.UI.file-type";

	@I18NMessage("Finished")
	static final String FINISHED = "Labels.UI.finished";

	@I18NMessage("Frequency")
	static final String FREQUENCY = "Labels.UI.frequency";

	@I18NMessage("Frequency Type")
	static final String FREQUENCY_TYPE = "Labels.UI.frequency-type";

	@I18NMessage("GUID")
	static final String GUID = "Labels.UI.guid";

	@I18NMessage("Hard Quota")
	static final String HARD_QUOTA = "Labels.UI.hard-quota";

	@I18NMessage("Help")
	static final String HELP = "Labels.UI.help";

	/**
	 * HIGH, MEDIUM and LOW sit far apart because of alphabetical order. They carry no numeric rank
	 * here, so any ordering between them lives in the code that chooses the key.
	 */
	@I18NMessage("High")
	static final String HIGH = "Labels.UI.high";

	@I18NMessage("Host")
	static final String HOST = "Labels.UI.host";

	/**
	 * Lower-case unit word meant to follow a number, like "minutes" and "seconds". DAYS, by
	 * contrast, defaults to a capitalised "Days".
	 */
	@I18NMessage("hours")
	static final String HOURS = "Labels.UI.hours";

	@I18NMessage("HTML")
	static final String HTML = "Labels.UI.html";

	@I18NMessage("Id")
	static final String ID = "Labels.UI.id";

	@I18NMessage("Identification")
	static final String IDENTIFICATION = "Labels.UI.identification";

	@I18NMessage("Inactive")
	static final String INACTIVE = "Labels.UI.inactive";

	@I18NMessage("Incomplete")
	static final String INCOMPLETE = "Labels.UI.incomplete";

	@I18NMessage("Info")
	static final String INFO = "Labels.UI.info";

	@I18NMessage("Information")
	static final String INFORMATION = "Labels.UI.information";

	@I18NMessage("Items Per Page")
	static final String ITEMS_PER_PAGE = "Labels.UI.items-per-page";

	@I18NMessage("Label")
	static final String LABEL = "Labels.UI.label";

	@I18NMessage("Last Edited On")
	static final String LAST_EDITED_ON = "Labels.UI.last-edited-on";

	/**
	 * The text says "Last Run Time" while the Java name and key say execution time.
	 * NEXT_EXECUTION_TIME mirrors this with "Next Run Time".
	 */
	@I18NMessage("Last Run Time")
	static final String LAST_EXECUTION_TIME = "Labels.UI.last-execution-time";

	@I18NMessage("Last Run State")
	static final String LAST_RUN_STATE = "Labels.UI.last-run-state";

	@I18NMessage("Latest Recovery Point")
	static final String LATEST_RECOVERY_POINT = "Labels.UI.latest-recovery-point";

	@I18NMessage("Limit")
	static final String LIMIT = "Labels.UI.limit";

	@I18NMessage("Limits")
	static final String LIMITS = "Labels.UI.limits";

	@I18NMessage("Linux")
	static final String LINUX = "Labels.UI.linux";

	@I18NMessage("Location")
	static final String LOCATION = "Labels.UI.location";

	@I18NMessage("Logout")
	static final String LOGOUT = "Labels.UI.logout";

	@I18NMessage("Low")
	static final String LOW = "Labels.UI.low";

	@I18NMessage("Max")
	static final String MAX = "Labels.UI.max";

	@I18NMessage("Medium")
	static final String MEDIUM = "Labels.UI.medium";

	@I18NMessage("Min")
	static final String MIN = "Labels.UI.min";

	@I18NMessage("Name")
	static final String NAME = "Labels.UI.name";

	/**
	 * The Java name transposes two letters, while the key reads new-passphrase. Code must refer to
	 * the constant by its Java spelling, and translation entries must use the key.
	 */
	@I18NMessage("New Passphrase")
	static final String NEW_PASSPRHASE = "Labels.UI.new-passphrase";

	@I18NMessage("New Passphrase (Confirm)")
	static final String NEW_PASSPHRASE_CONFIRM = "Labels.UI.new-passphrase-confirm";

	@I18NMessage("Not Found")
	static final String NOT_FOUND = "Labels.UI.not-found";

	@I18NMessage("Owner")
	static final String OWNER = "Labels.UI.owner";

	/**
	 * Paired with LAST_EXECUTION_TIME: both keys say execution and both texts say run. The policy
	 * filters INCLUDE_POLICIES_WITHOUT_A_NEXT_EXECUTION_TIME and its report twin use the execution
	 * wording in their text as well.
	 */
	@I18NMessage("Next Run Time")
	static final String NEXT_EXECUTION_TIME = "Labels.UI.next-execution-time";

	@I18NMessage("Network")
	static final String NETWORK = "Labels.UI.network";

	@I18NMessage("No Limit")
	static final String NO_LIMIT = "Labels.UI.no-limit";

	@I18NMessage("None")
	static final String NONE = "Labels.UI.none";

	@I18NMessage("Not Backing Up")
	static final String NOT_BACKING_UP = "Labels.UI.not-backing-up";

	@I18NMessage("Offline")
	static final String OFFLINE = "Labels.UI.offline";

	/**
	 * "Passphrase" is also the default of ENCRYPTION_PASSWORD. The two keys are translated
	 * separately, so the same English word can end up with different translations in different
	 * places.
	 */
	@I18NMessage("Passphrase")
	static final String PASSPHRASE = "Labels.UI.passphrase";

	@I18NMessage("Passphrase (Confirm)")
	static final String PASSPHRASE_CONFIRM = "Labels.UI.passphrase-confirm";

	@I18NMessage("Password")
	static final String PASSWORD = "Labels.UI.password";

	@I18NMessage("Path")
	static final String PATH = "Labels.UI.path";

	@I18NMessage("PM")
	static final String PM = "Labels.UI.pm";

	@I18NMessage("Policy Name")
	static final String POLICY_NAME = "Labels.UI.policy-name";

	@I18NMessage("Online")
	static final String ONLINE = "Labels.UI.online";

	/**
	 * ENCRYPTION_EDIT_OPTIONS also defaults to "Options". A translation of either key leaves the
	 * other alone.
	 */
	@I18NMessage("Options")
	static final String OPTIONS = "Labels.UI.options";




	//
	// UI
	//
	@I18NMessage("Replication Limit")
	public static final String REPLICATION_LIMIT = "Labels.UI.replication-limit";

	@I18NMessage("Restore to Agent")
	public static final String RESTORE_TO_AGENT = "Labels.UI.restore-to-agent";

	@I18NMessage("Restore to Folder")
	public static final String RESTORE_TO_FOLDER = "Labels.UI.restore-to-folder";

	@I18NMessage("Policy")
	public static final String POLICY = "Labels.UI.policy";

    @I18NMessage("Queued")
    public static final String QUEUED = "Labels.UI.queued";

    @I18NMessage("Text")
    public static final String TEXT = "Labels.UI.text";

    /**
     * The text is "Time In Queue" while the Java name reads QUEUED_TIME. QUEUED just above gives
     * the one-word state under its own key.
     */
    @I18NMessage("Time In Queue")
    public static final String QUEUED_TIME = "Labels.UI.queued-time";

    @I18NMessage("Trigger Type")
    public static final String TRIGGER_TYPE = "Labels.UI.trigger-type";

	@I18NMessage("Security")
	public static final String SECURITY = "Labels.UI.security";

	@I18NMessage("Soft Quota")
	public static final String SOFT_QUOTA = "Labels.UI.soft-quota";

	@I18NMessage("Started")
	public static final String STARTED = "Labels.UI.started";

	/**
	 * The default text holds an HTML numeric character reference. It shows as the intended symbol
	 * only where the text is rendered as HTML; shown as plain text, the reference appears
	 * literally.
	 */
	@I18NMessage("Continuous Data Protection&#0174;")
	public static final String DALRALIN_CDP = "Labels.UI.dalralin-cdp";
	
	/**
	 * Each edition label repeats the full product phrase and the same character reference. Five
	 * texts carry it here: the base one and four editions. None is built from another, so changing
	 * the phrase means editing all five, and every translation of them.
	 */
	@I18NMessage("Continuous Data Protection&#0174; - Standard Edition")
	public static final String DALRALIN_CDP_STANDARD_EDITION = "Labels.UI.dalralin-cdp-standard-edition";

    @I18NMessage("Continuous Data Protection&#0174; - Enterprise Edition")
	public static final String DALRALIN_CDP_ENTERPRISE_EDITION = "Labels.UI.dalralin-cdp-enterprise-edition";

    @I18NMessage("Continuous Data Protection&#0174; - Advanced Edition")
	public static final String DALRALIN_CDP_ADVANCED_EDITION = "Labels.UI.dalralin-cdp-advanced-edition";

    @I18NMessage("Continuous Data Protection&#0174; - Data Center Edition")
    public static final String DALRALIN_CDP_DATA_CENTER_EDITION = "Labels.UI.dalralin-cdp-data-center-edition";

	@I18NMessage("Standard Edition")
	public static final String STANDARD_EDITION = "Labels.UI.standard-edition";

    @I18NMessage("Enterprise Edition")
	public static final String ENTERPRISE_EDITION = "Labels.enterprise-edition";

    @I18NMessage("Advanced Edition")
	public static final String ADVANCED_EDITION = "Labels.UI.advanced-edition";

    @I18NMessage("Data Center Edition")
	public static final String DATA_CENTER_EDITION = "Labels.UI.data-center-edition";

	@I18NMessage("Standard")
	public static final String STANDARD = "Labels.UI.standard";

	@I18NMessage("Enterprise")
	public static final String ENTERPRISE = "Labels.UI.enterprise";

    /**
     * {0} takes an edition word: looking up STANDARD and passing its text gives "CDP Standard
     * Server". The argument is inserted exactly as given, so passing the key string itself would
     * show the key instead of the word.
     */
    @I18NMessage("CDP {0} Server")
    public static final String CDP_EDITION_SERVER = "Labels.UI.cdp-edition-server";

	/**
	 * A single question mark under its own key. DEVICE_MOUNT_POINT_UNKNOWN later has the same text
	 * under a different key, so the two can be translated differently.
	 */
	@I18NMessage("?")
	public static final String QUESTION_MARK = "Labels.UI.question-mark";

	@I18NMessage("Recovery Points")
	public static final String RECOVERY_POINTS = "Labels.UI.recovery-points";
	
	/**
	 * The empty-list text for recovery points. NO_ARCHIVE_POINTS, NO_DEVICES, NO_USERS and the
	 * other NO_ labels repeat this idea with their own keys.
	 */
	@I18NMessage("No Recovery Points")
	public static final String NO_RECOVERY_POINTS = "Labels.UI.no-recovery-points";
	
	@I18NMessage("Archive Now")
	public static final String ARCHIVE_NOW = "Labels.UI.archive-now";

	@I18NMessage("Archive Point")
	public static final String ARCHIVE_POINT = "Labels.UI.archive-point";
	
	@I18NMessage("Archive Points")
	public static final String ARCHIVE_POINTS = "Labels.UI.archive-points";

    @I18NMessage("Archive Point ID")
    public static final String ARCHIVE_POINT_ID = "Labels.UI.archive-point-id";
	
	@I18NMessage("Archive Point Details")
	public static final String ARCHIVE_POINT_DETAILS = "Labels.UI.archive-point-details";

    @I18NMessage("Archiving Stats")
    public static final String ARCHIVING_STATS = "Labels.UI.archiving-stats";
	
	@I18NMessage("Delete Archive Points")
	public static final String DELETE_ARCHIVE_POINTS = "Labels.UI.delete-archive-points";
	
	@I18NMessage("No Archive Points")
	public static final String NO_ARCHIVE_POINTS = "Labels.UI.no-archive-points";
	
	@I18NMessage("Archive Point Limit")
	public static final String ARCHIVE_POINT_LIMIT = "Labels.UI.archive-point-limit";
	
	/**
	 * Archiving has four frequency labels, hourly through monthly, with no minutely or yearly one,
	 * while the general frequency names above run from MINUTELY to YEARLY.
	 */
	@I18NMessage("Hourly Archiving")
	public static final String HOURLY_ARCHIVING = "Labels.UI.hourly-archiving";
	
	@I18NMessage("Daily Archiving")
	public static final String DAILY_ARCHIVING = "Labels.UI.daily-archiving";
	
	@I18NMessage("Weekly Archiving")
	public static final String WEEKLY_ARCHIVING = "Labels.UI.weekly-archiving";
	
	@I18NMessage("Monthly Archiving")
	public static final String MONTHLY_ARCHIVING = "Labels.UI.monthly-archiving";
	
	@I18NMessage("Archived")
	public static final String ARCHIVED = "Labels.UI.archived";
	
	@I18NMessage("Archiving Schedules")
	public static final String ARCHIVING_SCHEDULES = "Labels.UI.archiving-schedules";
	
	@I18NMessage("Recovery Point Archiving Schedules")
	public static final String RECOVERY_POINT_ARCHIVING_SCHEDULES = "Labels.UI.recovery-point-archiving-schedules";
	
	@I18NMessage("Removed")
	public static final String REMOVED = "Labels.UI.removed";

	@I18NMessage("Task History")
	public static final String TASK_HISTORY = "Labels.UI.task-history";

	@I18NMessage("Task")
	public static final String TASK = "Labels.UI.task";

	@I18NMessage("Running")
	public static final String RUNNING = "Labels.UI.running";

	@I18NMessage("Run Now")
	public static final String RUN_NOW = "Labels.UI.run-now";

	@I18NMessage("Scheduled")
	public static final String SCHEDULED = "Labels.UI.scheduled";

	/**
	 * The angle brackets are literal characters in the text. If this text is placed into HTML
	 * without escaping, they would be read as a tag rather than shown.
	 */
	@I18NMessage("<Scheduler>")
	public static final String SCHEDULER = "Labels.UI.scheduler";

	@I18NMessage("Scheduling")
	public static final String SCHEDULING = "Labels.UI.scheduling";

	@I18NMessage("seconds")
	public static final String SECONDS = "Labels.UI.seconds";

	@I18NMessage("Server")
	public static final String SERVER = "Labels.UI.server";

	@I18NMessage("Size")
	public static final String SIZE = "Labels.UI.size";

	@I18NMessage("Start Time")
	public static final String START_TIME = "Labels.UI.start-time";

	@I18NMessage("Start Date")
	public static final String START_DATE = "Labels.UI.start-date";

	@I18NMessage("Starts With")
	public static final String STARTS_WITH = "Labels.UI.starts-with";

	@I18NMessage("State")
	public static final String STATE = "Labels.UI.state";

	@I18NMessage("Statistics")
	public static final String STATISTICS = "Labels.UI.statistics";

	@I18NMessage("Merge Statistics")
	public static final String MERGE_STATISTICS = "Labels.UI.merge-statistics";

	@I18NMessage("Replication Statistics")
	public static final String REPLICATION_STATISTICS = "Labels.UI.replication-statistics";

	@I18NMessage("Success")
	public static final String SUCCESS = "Labels.UI.success";

	@I18NMessage("Next")
	public static final String NEXT = "Labels.UI.next";

	/**
	 * The only Java name here in mixed case, so code must write Back exactly. The key is the
	 * lower-case back, and NEXT and FIRST sit beside it with upper-case names.
	 */
	@I18NMessage("Back")
	public static final String Back = "Labels.UI.back";

	@I18NMessage("First")
	public static final String FIRST = "Labels.UI.first";

	@I18NMessage("Task Alert")
	public static final String TASK_ALERT = "Labels.UI.task-alert";

	@I18NMessage("Task Type")
	public static final String TASK_TYPE = "Labels.UI.task-type";

	@I18NMessage("Task Priority")
	public static final String TASK_PRIORITY = "Labels.UI.task-priority";

	@I18NMessage("True")
	public static final String TRUE = "Labels.UI.true";

	@I18NMessage("Type")
	public static final String TYPE = "Labels.UI.type";

	@I18NMessage("Waiting")
	public static final String WAITING = "Labels.UI.waiting";

	/**
	 * WARN, WARNING and WARNINGS are three keys for one idea: a short level name, a singular and a
	 * plural. They are translated independently.
	 */
	@I18NMessage("Warn")
	public static final String WARN = "Labels.UI.warn";

	@I18NMessage("Warning")
	public static final String WARNING = "Labels.UI.warning";

	@I18NMessage("Warnings")
	public static final String WARNINGS = "Labels.UI.warnings";

	@I18NMessage("Windows")
	public static final String WINDOWS = "Labels.UI.windows";

	/**
	 * The compression type names ZLIB and QUICKLZ are routed through keys too, so a locale may
	 * keep them as written while still controlling them through translation files.
	 */
	@I18NMessage("ZLib")
	public static final String ZLIB = "Labels.UI.zlib";

	@I18NMessage("QuickLZ")
	public static final String QUICKLZ = "Labels.UI.quicklz";
	
	/**
	 * The parentheses are literal and {0} is the value, so "5" gives "(5)". A language with other
	 * bracket conventions can change them in its translation.
	 */
	@I18NMessage("({0})")
	public static final String VALUE_IN_PARENTHESIS = "Labels.UI.value-in-parenthesis";
	
	@I18NMessage("Unchanged")
	public static final String UNCHANGED = "Labels.UI.unchanged";
	
	@I18NMessage("Deleted")
	public static final String DELETED = "Labels.UI.deleted";
	
	/**
	 * The whole pattern is one placeholder, so the output equals the argument: "abc" gives "abc".
	 * It lets a raw value pass through the same lookup path as translated text.
	 */
	@I18NMessage("{0}")
	public static final String SINGLE_VARIABLE_STRING = "Labels.UI.single-variable-string";
	
	@I18NMessage("Allocated Blocks")
	public static final String ALLOCATED_BLOCKS = "Labels.UI.allocated-blocks";
	
	@I18NMessage("Free Blocks")
	public static final String FREE_BLOCKS = "Labels.UI.free-blocks";

	@I18NMessage("Disk Usage")
	public static final String DISK_USAGE = "Labels.UI.disk-usage";

	@I18NMessage("Block Size")
	public static final String BLOCK_SIZE = "Labels.UI.block-size";

	@I18NMessage("Content Id")
	public static final String CONTENT_ID = "Labels.UI.content-id";

	@I18NMessage("Content Type")
	public static final String CONTENT_TYPE = "Labels.UI.content-type";

	@I18NMessage("Device Path")
	public static final String DEVICE_PATH = "Labels.UI.device-path";

	@I18NMessage("Devices In Disk Safe")
	public static final String DEVICES_IN_DISK_SAFE = "Labels.UI.devices-in-disk-safe";

	@I18NMessage("Devices On Agent")
	public static final String DEVICES_ON_AGENT = "Labels.UI.devices-on-agent";

	@I18NMessage("Disable Device")
	public static final String DISABLE_DEVICE = "Labels.UI.disable-device";

	@I18NMessage("Disk Info")
	public static final String DISK_INFO = "Labels.UI.disk-info";

	@I18NMessage("File System Properties")
	public static final String FILESYSTEM_PROPERTIES = "Labels.UI.filesystem-properties";

	@I18NMessage("File System")
	public static final String FILESYSTEM = "Labels.UI.filesystem";

	@I18NMessage("Get Devices From Agent")
	public static final String GET_DEVICES_FROM_AGENT = "Labels.UI.get-devices-from-agent";

	@I18NMessage("Last Device Path")
	public static final String LAST_DEVICE_PATH = "Labels.UI.last-device-path";

	@I18NMessage("Mount Point")
	public static final String MOUNT_POINT = "Labels.UI.mount-point";

	@I18NMessage("Mount Points")
	public static final String MOUNT_POINTS = "Labels.UI.mount-points";

	/**
	 * The text says "Total Blocks" while the Java name and key say number of blocks.
	 * NUMBER_OF_SECTORS below keeps "Number Of" in its text.
	 */
	@I18NMessage("Total Blocks")
	public static final String NUMBER_OF_BLOCKS = "Labels.UI.number-of-blocks";

	@I18NMessage("Number Of Sectors")
	public static final String NUMBER_OF_SECTORS = "Labels.UI.number-of-sectors";

	@I18NMessage("Delete Device")
	public static final String DELETE_DEVICE = "Labels.UI.delete-device";

	@I18NMessage("Sector Size")
	public static final String SECTOR_SIZE = "Labels.UI.sector-size";

	@I18NMessage("Serial Number")
	public static final String SERIAL_NUMBER = "Labels.UI.serial-number";

	/**
	 * Shows "Replication Details" although key and Java name say synchronization. The replica
	 * labels below mix "synch" in Java names with "replica" in texts.
	 */
	@I18NMessage("Replication Details")
	public static final String SYNCHRONIZATION_DETAILS = "Labels.UI.synchronization-details";

	@I18NMessage("Initial Replica Completed")
	public static final String INITIAL_REPLICA_COMPLETED = "Labels.UI.initial-replica-completed";

	@I18NMessage("Last Completed Replica")
	public static final String LAST_COMPLETED_SYNCH = "Labels.UI.last-completed-synch";

	@I18NMessage("Last Replica Type")
	public static final String LAST_SYNCH_TYPE = "Labels.UI.last-synch-type";

	/**
	 * The Java name says SYNCH_TYPE but the key is replica-type. SYNCH_TYPES follows the same
	 * split, while LAST_SYNCH_TYPE keeps "synch" in its key.
	 */
	@I18NMessage("Replica Type")
	public static final String SYNCH_TYPE = "Labels.UI.replica-type";

	@I18NMessage("Replica Types")
	public static final String SYNCH_TYPES = "Labels.UI.replica-types";

	@I18NMessage("Replica")
	public static final String REPLICA = "Labels.UI.replica";

	/**
	 * Empty-state text for device lists. Its key shape, no- plus a plural noun, matches
	 * NO_PARTITION_TABLES, NO_SWAP_DEVICES and the others.
	 */
	@I18NMessage("No devices")
	public static final String NO_DEVICES = "Labels.UI.no-devices";

	@I18NMessage("Agent Version")
	public static final String AGENT_VERSION = "Labels.UI.agent-version";

	@I18NMessage("Authenticating with Agent")
	public static final String AUTHENTICATING_WITH_AGENT = "Labels.UI.authenticating-with-agent";

	@I18NMessage("Connecting to Agent")
	public static final String CONNECTING_TO_AGENT = "Labels.UI.connecting-to-agent";

	@I18NMessage("Create New Agent")
	public static final String CREATE_NEW_AGENT = "Labels.UI.create-new-agent";

	@I18NMessage("Communicating with Agent")
	public static final String COMMUNICATING_WITH_AGENT = "Labels.UI.communicating-with-agent";

	@I18NMessage("Driver Version")
	public static final String DRIVER_VERSION = "Labels.UI.driver-version";

	/**
	 * The slash is literal text offering either form. AGENT_HOSTNAME, ALTERNATE_HOSTNAME and
	 * ALTERNATE_HOST_NAME repeat variants of it under their own keys.
	 */
	@I18NMessage("Host Name/IP")
	public static final String HOSTNAME = "Labels.UI.hostname";
	
	@I18NMessage("Port Number")
	public static final String PORT_NUMBER = "Labels.UI.port-number";
	
	@I18NMessage("OS Type")
	public static final String OS_TYPE = "Labels.UI.os-type";
	
	@I18NMessage("Edit Agent")
	public static final String EDIT_AGENT = "Labels.UI.edit-agent";
	
	@I18NMessage("Delete Agent")
	public static final String DELETE_AGENT = "Labels.UI.delete-agent";
	
	/**
	 * A filter phrase without the number. Whatever value the user enters is shown outside this
	 * text, so a translation cannot place it inside the sentence.
	 */
	@I18NMessage("Port number greater than")
	public static final String PORT_NUMBER_GREATER_THAN = "Labels.UI.port-number-greater-than";
	
	@I18NMessage("Port number less than")
	public static final String PORT_NUMBER_LESS_THAN = "Labels.UI.port-number-less-than";
	
	@I18NMessage("Agent Host Name/IP")
	public static final String AGENT_HOSTNAME = "Labels.UI.agent-hostname";
	
	@I18NMessage("Agent Name")
	public static final String AGENT_NAME = "Labels.UI.agent-name";
	
	@I18NMessage("Test Agent Connection")
	public static final String TEST_AGENT_CONNECTION = "Labels.UI.test-agent-connection";

	@I18NMessage("Time")
	public static final String TIME = "Labels.UI.time";
	
	/**
	 * AUTO_ADD is the short checkbox word and AUTO_ADD_DEVICES the full sentence. Both exist
	 * because the two are shown in different places and translate independently.
	 */
	@I18NMessage("Auto Add")
	public static final String AUTO_ADD = "Labels.UI.auto-add";

	@I18NMessage("Automatically add new devices")
	public static final String AUTO_ADD_DEVICES = "Labels.UI.auto-add-devices";

	/**
	 * The text says "Protect" where the key and Java name say backup. BACKUP_PARTITION_TABLES next
	 * follows the same pattern with "Protect Storage Configuration".
	 */
	@I18NMessage("Add Devices To Protect")
	public static final String ADD_DEVICES_TO_BACKUP = "Labels.UI.add-devices-to-backup";

	@I18NMessage("Protect Storage Configuration")
	public static final String BACKUP_PARTITION_TABLES = "Labels.UI.backup-partition-tables";

	@I18NMessage("Backup Windows System Reserved and Unmounted Partitions")
	public static final String BACKUP_UNMOUNTED_DEVICES = "Labels.UI.backup-unmounted-devices";

	@I18NMessage("Close Disk Safe")
	public static final String CLOSE_DISK_SAFE = "Labels.UI.close-disk-safe";

	@I18NMessage("Compression")
	public static final String COMPRESSION = "Labels.UI.compression";

	@I18NMessage("Compression Level")
	public static final String COMPRESSION_LEVEL = "Labels.UI.compression-level";

	@I18NMessage("Compression Type")
	public static final String COMPRESSION_TYPE = "Labels.UI.compression-type";

	@I18NMessage("Create New Disk Safe")
	public static final String CREATE_NEW_DISK_SAFE = "Labels.UI.create-new-disk-safe";

	@I18NMessage("Delete Disk Safe")
	public static final String DELETE_DISK_SAFE = "Labels.UI.delete-disk-safe";

	@I18NMessage("Devices")
	public static final String DEVICES = "Labels.UI.devices";

	@I18NMessage("Disk Safe Open")
	public static final String DISK_SAFE_OPEN = "Labels.UI.disk-safe-open";

	@I18NMessage("Disk Safe Closed")
	public static final String DISK_SAFE_CLOSED = "Labels.UI.disk-safe-closed";

	@I18NMessage("Disk Safe Location")
	public static final String DISK_SAFE_LOCATION = "Labels.UI.disk-safe-location";

	@I18NMessage("Edit Disk Safe")
	public static final String EDIT_DISK_SAFE = "Labels.UI.edit-disk-safe";

	@I18NMessage("Encryption")
	public static final String ENCRYPTION = "Labels.UI.encryption";

	@I18NMessage("Encryption Type")
	public static final String ENCRYPTION_TYPE = "Labels.UI.encryption-type";

	/**
	 * Key and Java name say password while the text says passphrase. The neighbouring
	 * encryption-prompt keys do the same, so searching translation files for "passphrase" keys
	 * will miss them.
	 */
	@I18NMessage("Enter Encryption Passphrase")
	public static final String ENCRYPTION_ENTER_PASSWORD = "Labels.UI.encryption-enter-password";

	@I18NMessage("Enter Old Encryption Passphrase")
	public static final String ENCRYPTION_ENTER_OLD_PASSWORD = "Labels.UI.encryption-enter-old-password";

	@I18NMessage("Enter New Encryption Passphrase")
	public static final String ENCRYPTION_ENTER_NEW_PASSWORD = "Labels.UI.encryption-enter-new-password";

	@I18NMessage("Edit Passphrase")
	public static final String ENCRYPTION_EDIT_PASSWORD = "Labels.UI.encryption-edit-password";

	/**
	 * Same default text as OPTIONS. Because the key differs, the encryption dialog's options can
	 * be translated apart from the general one.
	 */
	@I18NMessage("Options")
	public static final String ENCRYPTION_EDIT_OPTIONS = "Labels.UI.encryption-edit-options";
	
	/**
	 * The text "Update Agent" is shorter than the key, which names the agent key update.
	 * SEND_KEY_TO_AGENT is a separate key with its own wording.
	 */
	@I18NMessage("Update Agent")
	public static final String ENCRYPTION_UPDATE_AGENT_KEY = "Labels.UI.encryption-update-agent-key";

	@I18NMessage("Passphrase")
	public static final String ENCRYPTION_PASSWORD = "Labels.UI.encryption-password";

	/**
	 * The key writes disksafe as one word, while most keys use disk-safe. Translation entries must
	 * match this exact spelling.
	 */
	@I18NMessage("Remember passphrase until logout")
	public static final String REMEMBER_DISKSAFE_PASSWORD = "Labels.UI.remember-disksafe-password";

	@I18NMessage("Confirm Passphrase")
	public static final String ENCRYPTION_PASSWORD_CONFIRM = "Labels.UI.encryption-password-confirm";

	@I18NMessage("Original Passphrase")
	public static final String ENCRYPTION_PASSWORD_ORIGINAL = "Labels.UI.encryption-password-original";

	@I18NMessage("Manage Devices")
	public static final String MANAGE_DEVICES = "Labels.UI.manage-devices";
	
	@I18NMessage("Attach Existing Disk Safe")
	public static final String ATTACH_EXISTING_DISK_SAFE = "Labels.UI.attach-existing-disk-safe";
	
	@I18NMessage("Detach Disk Safe")
	public static final String DETACH_DISK_SAFE = "Labels.UI.detach-disk-safe";
	
	@I18NMessage("Vacuum Disk Safe")
	public static final String VACUUM_DISK_SAFE = "Labels.UI.vacuum-disk-safe";
	
	@I18NMessage("On Disk Size")
	public static final String ON_DISK_SIZE = "Labels.UI.on-disk-size";
	
	@I18NMessage("Free Pages")
	public static final String FREE_PAGES = "Labels.UI.free-pages";
	
	@I18NMessage("Pages")
	public static final String PAGES = "Labels.UI.pages";
	
	/**
	 * A full sentence as the default text. The volume it refers to is chosen separately, through
	 * CHOOSE_A_VOLUME or SELECT_A_VOLUME, under other keys.
	 */
	@I18NMessage("Assign this disk safe to a volume")
	public static final String ASSIGN_THIS_DISK_SAFE_TO_A_VOLUME = "Labels.UI.assign-this-disk-safe-to-a-volume";
	
	@I18NMessage("Load Error")
	public static final String LOAD_ERROR = "Labels.UI.load-error";

    @I18NMessage("Select a disk safe to view recovery points")
	public static final String SELECT_A_DISK_SAFE_TO_VIEW_RECOVERY_POINTS = "Labels.UI.select-a-disk-safe-to-view-recovery-points";
	
	@I18NMessage("Select a disk safe to view archive points")
	public static final String SELECT_A_DISK_SAFE_TO_VIEW_ARCHIVE_POINTS = "Labels.UI.select-a-disk-safe-to-view-archive-points";
	
	/**
	 * This key is upper case after the prefix, unlike the lower-case hyphenated keys around it. A
	 * translation entry must repeat the capitals exactly.
	 */
	@I18NMessage("BLOWFISH")
	public static final String BLOWFISH = "Labels.UI.BLOWFISH";
	
	/**
	 * The key uses underscores and capitals, and the text shows only "AES 256-Bit", not the XTS
	 * part of the name. Translation entries must use the key as written.
	 */
	@I18NMessage("AES 256-Bit")
	public static final String XTS_AES_256 = "Labels.UI.XTS_AES_256";
	
	@I18NMessage("Change Passphrase")
	public static final String CHANGE_PASSPHRASE = "Labels.UI.change-passphrase";
	
	/**
	 * The Java name reads RECOVERY_ while the key reads recover-. Code uses the former and
	 * translation files the latter.
	 */
	@I18NMessage("Recover Lost Passphrase")
	public static final String RECOVERY_LOST_PASSPHRASE = "Labels.UI.recover-lost-passphrase"; 
	
	@I18NMessage("Encryption Management")
	public static final String ENCRYPTION_MANAGEMENT = "Labels.UI.encryption-management";
	
	@I18NMessage("Send key to Agent")
	public static final String SEND_KEY_TO_AGENT = "Labels.UI.send-key-to-agent";
	
	@I18NMessage("Download key")
	public static final String DOWNLOAD_KEY = "Labels.UI.download-key";
	
	@I18NMessage("Upload key")
	public static final String UPLOAD_ENCRYPTION_KEY = "Labels.UI.upload-key";
	
	@I18NMessage("Disk Safe is Offline")
	public static final String DISK_SAFE_IS_OFFLINE = "Labels.UI.disk-safe-is-offline";

	@I18NMessage("Storage Configuration")
	public static final String STORAGE_CONFIGURATION = "Labels.UI.storage-configuration";

	@I18NMessage("Software RAID Array")
	public static final String SOFTWARE_RAID_ARRAY = "Labels.UI.software-raid-array";

	@I18NMessage("Software RAID Arrays")
	public static final String SOFTWARE_RAID_ARRAYS = "Labels.UI.software-raid-arrays";

	@I18NMessage("LVM Volume Group")
	public static final String LVM_VOLUME_GROUP = "Labels.UI.lvm-volume-group";

	@I18NMessage("LVM Volume Groups")
	public static final String LVM_VOLUME_GROUPS = "Labels.UI.lvm-volume-groups";
	
	@I18NMessage("No Partition Tables")
	public static final String NO_PARTITION_TABLES = "Labels.UI.no-partition-tables";
	
	@I18NMessage("No Software RAID Arrays")
	public static final String NO_SOFTWARE_RAID_ARRAYS = "Labels.UI.no-software-raid-arrays";
	
	@I18NMessage("No LVM Volume Groups")
	public static final String NO_LVM_VOLUME_GROUPS = "Labels.UI.no-lvm-volume-groups";
	
	@I18NMessage("Disk Safe name")
	public static final String DISK_SAFE_NAME = "Labels.UI.disk-safe-name";

    /**
     * A fixed plural with no count slot, so it reads the same whether one disk safe or several
     * were deleted. DISK_SAFES_SUCCESSFULLY_DETACHED below works the same way.
     */
    @I18NMessage("Disk Safes successfully deleted")
    public static final String DISK_SAFES_SUCCESSFULLY_DELETED = "Labels.UI.disk-safes-successfully-deleted";

    @I18NMessage("Disk Safes successfully detached")
    public static final String DISK_SAFES_SUCCESSFULLY_DETACHED = "Labels.UI.disk-safes-successfully-detached";

	@I18NMessage("Swap Devices")
	public static final String SWAP_DEVICES = "Labels.UI.swap-devices";

	@I18NMessage("No Swap Devices")
	final static String NO_SWAP_DEVICES = "Labels.UI.no-swap-devices";
	@I18NMessage("Swap Device")
	final static String SWAP_DEVICE = "Labels.UI.swap-device";
	
    @I18NMessage("Choose License Re-configuration Method")
    String CHOOSE_RECONFIGURATION_METHOD = "Labels.UI.choose-reconfiguration-method";

    @I18NMessage("Return all unused licenses")
    String RETURN_ALL_UNUSED_LICENSES = "Labels.UI.return-all-unused-licenses";

    @I18NMessage("Return licenses selectively")
    String RETURN_LICENSES_SELECTIVELY = "Labels.UI.return-licenses-selectively";

    @I18NMessage("Custom Configuration")
    String CUSTOM_CONFIGURATION_LICENSES = "Labels.UI.custom-configuration-licenses";

    @I18NMessage("Auto Configure Licenses")
    String AUTO_CONFIGURE_LICENSES = "Labels.UI.auto-configure-licenses";

    /**
     * This text and AGENT_LICENSES_CAN_NOT_BE_CONFIGURED below share every word after the first. A
     * change to the shared wording has to be made in both defaults and in both translations.
     */
    @I18NMessage("MYSQL licenses can not be configured, since all the licenses are currently been used. Free some agents and try again.")
    String MYSQL_LICENSES_CAN_NOT_BE_CONFIGURED = "Labels.UI.mysql-licenses-can-not-be-configured";

    @I18NMessage("Agent licenses can not be configured, since all the licenses are currently been used. Free some agents and try again.")
    String AGENT_LICENSES_CAN_NOT_BE_CONFIGURED = "Labels.UI.agent-licenses-can-not-be-configured";

    @I18NMessage("Return Licenses")
    String RETURN_LICENSES = "Labels.UI.return-licenses";

    /**
     * The default text ends with a space, which stays part of the text and separates whatever is
     * shown right after it. The key is plural while the text is singular.
     */
    @I18NMessage("MYSQL Add-On ")
    String MYSQL_ADDON = "Labels.UI.mysql-addons";

    @I18NMessage("Agent Licenses")
    String AGENT_LICENSES = "Labels.UI.agent-licenses";

    @I18NMessage("MYSQL Add-Ons Licenses")
    String MYSQL_ADDONS_LICENSES = "Labels.UI.mysql-addons-licenses";

    @I18NMessage("Review License Changes")
    String REVIEW_LICENSE_CHANGES = "Labels.UI.review-license-changes";

    @I18NMessage("License Details")
    String LICENSE_DETAILS = "Labels.UI.license-details";

	@I18NMessage("Activate License")
	String ACTIVATE_LICENSE = "Labels.UI.activate-license";

	@I18NMessage("Re-Activate License")
	String REACTIVATE_LICENSE = "Labels.UI.reactivate-license";

	@I18NMessage("License Activation")
	String LICENSE_ACTIVATION = "Labels.UI.license-activation";

	@I18NMessage("Choose License Type")
	String CHOOSE_LICENSE_TYPE = "Labels.UI.choose-license-type";

	@I18NMessage("Activate Your License")
	String ACTIVATE_YOUR_LICENSE = "Labels.UI.activate-your-license";

	@I18NMessage("Use existing license key, no activation required.")
	String USE_EXISTING_LICENSE_KEY = "Labels.UI.use-existing-license-key";

	/**
	 * The 30 is fixed text, not a {0} argument. Changing the number means editing this default and
	 * every translation of it.
	 */
	@I18NMessage("Use 30-day Trial License")
	String THIRTY_DAY_TRIAL_LICENSE = "Labels.UI.thirty-day-trial-license";

	@I18NMessage("Activate License Key")
	String ACTIVATE_LICENSE_KEY = "Labels.UI.activate-license-key";

	@I18NMessage("Choose Activation Method")
	String CHOOSE_ACTIVATION_METHOD = "Labels.UI.choose-activation-method";

	/**
	 * The Java name is a shortened sentence, but the key spells the whole sentence out. Long keys
	 * work the same as short ones, since only uniqueness matters.
	 */
	@I18NMessage("It only takes a few seconds to activate your license over the Internet.")
	String IT_ONLY_TAKES_A_FEW_SECONDS_TO_ACTIVATE_YOUR_LICENSE = "Labels.UI.it-only-takes-a-few-seconds-to-activate-your-license-over-the-internet";

	@I18NMessage("You may need to re-activate your license if your hardware configuration has changed.")
	String YOU_MAY_NEED_TO_REACTIVATE_YOUR_LICENSE = "Labels.UI.you-may-need-to-reactivate-your-license-if-your-hardware-configuration-has-changed";

	@I18NMessage("Online Activation")
	String ONLINE_ACTIVATION = "Labels.UI.online-activation";

	@I18NMessage("Manual Activation")
	String MANUAL_ACTIVATION = "Labels.UI.manual-activation";

	/**
	 * The default text embeds a web address with an explicit port. Every translation must copy the
	 * address unchanged, and moving the service means editing each translation of this key.
	 */
	@I18NMessage("Online activation is immediate, but requires the CDP server to be able to connect directly to https://activation.vendor.example:443")
	String ONLINE_ACTIVATION_DESCRIPTION = "Labels.UI.online-activation-description";

	/**
	 * The text lists three manual steps: paste, download, upload. The step labels
	 * COPY_ENCODED_ACTIVATION_STRING, RETRIEVE_PRODUCT_KEY_FILE and UPLOAD_PRODUCT_KEY_FILE
	 * further down match them, so rewording one side may call for rewording the other.
	 */
	@I18NMessage("Manual activation requires pasting a coded message to a web site form, downloading a license key file, and uploading the key to this CDP server.")
	String MANUAL_ACTIVATION_DESCRIPTION = "Labels.UI.manual-activation-description";

	/**
	 * The text ends in a colon and a space so that a value placed straight after it reads
	 * naturally. Translations must keep the trailing space, or the two run together.
	 */
	@I18NMessage("Additional licenses may be purchased at: ")
	String ADDITIONAL_LICENSES_MAY_BE_PURCHASED_AT = "Labels.UI.additional-licenses-may-be-purchased-at";

	@I18NMessage("Licenses may be purchased at: ")
	String LICENSES_MAY_BE_PURCHASED_AT = "Labels.UI.licenses-may-be-purchased-at";
	
	/**
	 * A web address stored as message text rather than configuration. A locale's translation could
	 * point somewhere else, and there is no placeholder to fill.
	 */
	@I18NMessage("http://www.vendor.example")
	String PURCHASE_LICENSE_URL = "Labels.UI.purchase-license-url";

	@I18NMessage("Only perpetual licenses can be activated manually.")
	String ONLY_PERPETUAL_LICENSES_CAN_BE_ACTIVATED_MANUALLY = "Labels.UI.only-perpetual-licenses-can-be-activated-manually";

	/**
	 * Repeats the same address as ONLINE_ACTIVATION_DESCRIPTION. The two texts must be kept in
	 * step by hand, because neither refers to the other.
	 */
	@I18NMessage("Subscription and pooled licenses require internet connectivity to https://activation.vendor.example:443 for the product to operate.")
	String SUBSCRIPTION_AND_POOLED_LICENSES_REQUIRE_INTERNET_CONNECTIVITY = "Labels.UI.subscription-and-pooled-licenses-require-internet-connectivity";

	@I18NMessage("Product Key")
	String PRODUCT_KEY = "Labels.UI.product-key";

	@I18NMessage("Server Description")
	String SERVER_DESCRIPTION = "Labels.UI.server-description";

	/**
	 * A full address with a query string. It contains no braces or single quotes, so pattern
	 * formatting leaves it exactly as written.
	 */
	@I18NMessage("https://dist.vendor.example/s/?action=AnonymousLoginAction&nextAction=ActivationAction")
	String MANUAL_ACTIVATION_URL = "Labels.UI.manual-activation-url";

	@I18NMessage("Enter license details")
	String ENTER_LICENSE_DETAILS = "Labels.UI.enter-license-details";

	@I18NMessage("Copy encoded activation string")
	String COPY_ENCODED_ACTIVATION_STRING = "Labels.UI.copy-encoded-activation-string";

	@I18NMessage("Retrieve product key file")
	String RETRIEVE_PRODUCT_KEY_FILE = "Labels.UI.retrieve-product-key-file";

	@I18NMessage("Upload product key file")
	String UPLOAD_PRODUCT_KEY_FILE = "Labels.UI.upload-product-key-file";

	/**
	 * Names two possible key file names, while
	 * DOWNLOAD_THE_LICENSE_KEY_FILE_TO_ANY_LOCATION_ON_YOUR_COMPUTER names only one of them.
	 * Keeping the texts consistent with real file names is manual.
	 */
	@I18NMessage("Upload the product key file you downloaded (dalralin.key or righteous.key)")
	String UPLOAD_THE_PRODUCT_KEY_FILE_YOU_DOWNLOADED = "Labels.UI.upload-the-product-key-file-you-downloaded";

	@I18NMessage("Open a new browser window and navigate to the URL below to continue the activation process.")
	String OPEN_A_NEW_BROWSER_WINDOW_AND_NAVIGATE_TO_THE_URL_BELOW = "Labels.UI.open-a-new-browser-window-and-navigate-to-the-url-below";

	@I18NMessage("This step can be performed from the same computer you are currently using or any other computer with Internet access.")
	String THIS_STEP_CAN_BE_PERFORMED_FROM_ANY_COMPUTER = "Labels.UI.this-step-can-be-performed-from-any-computer";

	@I18NMessage("Open a different browser window and navigate to the URL shown below.")
	String IN_A_DIFFERENT_BROWSER_WINDOW_NAVIGATE_TO_THE_URL_SHOWN_BELOW = "Labels.UI.in-a-different-browser-window-navigate-to-the-url-shown-below";

	@I18NMessage("In the new window, you will be prompted for your activation info. Paste the text copied from the previous screen.")
	String IN_THE_NEW_WINDOW_YOU_WILL_BE_PROMPTED_FOR_YOUR_ACTIVATION_INFO = "Labels.UI.in-the-new-window-you-will-be-prompted-for-your-activation-info";

	@I18NMessage("Download the license key file (righteous.key) to any location on your computer.")
	String DOWNLOAD_THE_LICENSE_KEY_FILE_TO_ANY_LOCATION_ON_YOUR_COMPUTER = "Labels.UI.download-the-license-key-file-to-any-location-on-your-computer";

	/**
	 * The doubled single quotes are the quote escape of pattern formatting. They collapse to one
	 * quote only when the text goes through that formatting; shown raw, both quotes appear.
	 */
	@I18NMessage("Once the license key file is downloaded, click ''Next''")
	String ONCE_THE_LICENSE_KEY_FILE_IS_DOWNLOADED_CLICK_NEXT = "Labels.UI.once-the-license-key-file-is-downloaded-click-next";

	@I18NMessage("Browse to this URL:")
	String BROWSE_TO_THIS_URL = "Labels.UI.browse-to-this-url";

	/**
	 * The text has two spaces after its first sentence. HTML rendering collapses them to one,
	 * while plain-text display keeps both.
	 */
	@I18NMessage("The server description is any text string.  It is recorded with the license only for your records and to help you identify this license activation if you have many licenses.")
	String SERVER_DESCRIPTION_TOOLTIP = "Labels.UI.server-description-tooltip";

	/**
	 * The 36 characters are 32 placeholder letters in groups of 8, 4, 4, 4 and 12, plus four
	 * hyphens. The two spaces before "It" follow the same rendering rule as the tooltip above.
	 */
	@I18NMessage("This is the 36 character product activation code and looks like xxxxxxxx-xxxx-xxxx-xxxx-xxxxxxxxxxxx  It is best to copy and paste this code into the form.")
	String PRODUCT_KEY_TOOLTIP = "Labels.UI.product-key-tooltip";

	@I18NMessage("Follow these steps for manual license key activation:")
	String FOLLOW_THESE_STEPS_FOR_MANUAL_LICENSE_KEY_ACTIVATION = "Labels.UI.follow-these-steps-for-manual-license-key-activation";

	@I18NMessage("Create New Policy")
	final static String CREATE_NEW_POLICY = "Labels.UI.create-new-policy";

	@I18NMessage("Archive Point Retention")
	final static String ARCHIVE_POINT_RETENTION = "Labels.UI.archive-point-retention";

	@I18NMessage("Recovery Point Retention")
	final static String RECOVERY_POINT_RETENTION = "Labels.UI.recovery-point-retention";

	@I18NMessage("Recovery Point Limit")
	final static String RECOVERY_POINT_LIMIT = "Labels.UI.recovery-point-limit";

	@I18NMessage("Number of Recovery Points to Retain")
	final static String NUMBER_OF_RECOVERY_POINTS_TO_RETAIN = "Labels.UI.number-of-recovery-points-to-retain";

	@I18NMessage("Force Full Block Scan")
	final static String FORCE_FULL_BLOCK_SCAN = "Labels.UI.force-full-block-scan";

	/**
	 * The Java name and key use an abbreviation and the word "skip", while the text spells out the
	 * phrase and says "Exclude". Searches by either wording find only half.
	 */
	@I18NMessage("Exclude All Volume Shadow Copy Writers")
	final static String SKIP_ALL_VSS_WRITERS = "Labels.UI.skip-all-vss-writers";

	@I18NMessage("Exclude Known Disk Safes")
	final static String EXCLUDE_KNOWN_DISK_SAFES = "Labels.UI.exclude-known-disk-safes";

	@I18NMessage("Advanced Policy Settings")
	final static String ADVANCED_POLICY_SETTINGS = "Labels.UI.advanced-policy-settings";

	@I18NMessage("Selected Disk Safe")
	final static String SELECTED_DISK_SAFE = "Labels.UI.selected-disk-safe";

	@I18NMessage("Select an agent")
	final static String SELECT_AN_AGENT = "Labels.UI.select-an-agent";

	@I18NMessage("Select a disk safe")
	final static String SELECT_A_DISK_SAFE = "Labels.UI.select-a-disk-safe";

	@I18NMessage("Select a volume")
	final static String SELECT_A_VOLUME = "Labels.UI.select-a-volume";

	@I18NMessage("Choose an agent to get available Disk Safes")
	final static String CHOOSE_AN_AGENT_TO_GET_AVAILABLE_DISK_SAFES = "Labels.UI.choose-an-agent-to-get-available-disk-safes";

	@I18NMessage("Edit Policy")
	final static String EDIT_POLICY = "Labels.UI.edit-policy";

	@I18NMessage("Delete Policy")
	final static String DELETE_POLICY = "Labels.UI.delete-policy";

	/**
	 * These three filter options include extra policies. Their report counterparts
	 * INCLUDE_REPORTS_THAT_HAVE_NOT_RUN_YET and INCLUDE_REPORTS_WITHOUT_A_NEXT_EXECUTION_TIME
	 * repeat the first two with "reports".
	 */
	@I18NMessage("Include policies that have not run yet")
	final static String INCLUDE_POLICIES_THAT_HAVE_NOT_RUN_YET = "Labels.UI.include-policies-that-have-not-run-yet";

	@I18NMessage("Include policies without a next execution time")
	final static String INCLUDE_POLICIES_WITHOUT_A_NEXT_EXECUTION_TIME = "Labels.UI.include-policies-without-a-next-execution-time";

	@I18NMessage("Include policies that do not have a disk safe assigned")
	final static String INCLUDE_POLICIES_THAT_DO_NOT_HAVE_A_DISK_SAFE_ASSIGNED = "Labels.UI.include-policies-that-do-not-have-a-disk-safe-assigned";

	@I18NMessage("Run immediately after saving")
	final static String RUN_IMMEDIATELY_AFTER_SAVING = "Labels.UI.run-immediately-after-saving";

	@I18NMessage("Disable Policy")
	final static String DISABLE_POLICY = "Labels.UI.disable-policy";

	/**
	 * Four policy states (OK, has alerts, not OK, unknown) appear in three phrasings: a "View
	 * policies" filter, a "Policies that" heading and a "Policy is" or "Policy has" status. That
	 * makes twelve keys, so adding a fifth state takes three new keys.
	 */
	@I18NMessage("View policies that are OK")
	final static String VIEW_POLICIES_THAT_ARE_OK = "Labels.UI.view-policies-that-are-ok";

	@I18NMessage("View policies that have alerts")
	final static String VIEW_POLICIES_THAT_HAVE_ALERTS = "Labels.UI.view-policies-that-have-alerts";

	@I18NMessage("View policies that are not OK")
	final static String VIEW_POLICIES_THAT_ARE_NOT_OK = "Labels.UI.view-policies-that-are-not-ok";

	@I18NMessage("View policies that are in an unknown state")
	final static String VIEW_POLICIES_THAT_ARE_IN_AN_UNKNOWN_STATE = "Labels.UI.view-policies-that-are-in-an-unknown-state";

	@I18NMessage("Policies that are OK")
	final static String POLICIES_THAT_ARE_OK = "Labels.UI.policies-that-are-ok";

	@I18NMessage("Policies that are not OK")
	final static String POLICIES_THAT_ARE_NOT_OK = "Labels.UI.policies-that-are-not-ok";

	@I18NMessage("Policies that have alerts")
	final static String POLICIES_THAT_HAVE_ALERTS = "Labels.UI.policies-that-have-alerts";

	@I18NMessage("Policies that are in an unknown state")
	final static String POLICIES_THAT_ARE_IN_AN_UNKNOWN_STATE = "Labels.UI.policies-that-are-in-an-unknown-state";

	@I18NMessage("Policy is OK")
	final static String POLICY_IS_OK = "Labels.UI.policy-is-ok";

	@I18NMessage("Policy has alerts")
	final static String POLICY_HAS_ALERTS = "Labels.UI.policy-has-alerts";

	@I18NMessage("Policy is not OK")
	final static String POLICY_IS_NOT_OK = "Labels.UI.policy-is-not-ok";

	@I18NMessage("Policy is in an unknown state")
	final static String POLICY_IS_IN_AN_UNKNOWN_STATE = "Labels.UI.policy-is-in-an-unknown-state";

	@I18NMessage("Policies")
	final static String POLICIES = "Labels.UI.policies";

	@I18NMessage("Replication Schedule")
	final static String REPLICATION_SCHEDULE = "Labels.UI.replication-schedule";

	/**
	 * The key says "no" schedule while the text explains the on-demand case. The code picks this
	 * key when no schedule is set.
	 */
	@I18NMessage("Replication schedule is ON DEMAND, policy must be manually ran.")
	final static String NO_REPLICATION_SCHEDULE = "Labels.UI.no-replication-schedule";

	/**
	 * {0} is the schedule word: with "Daily" the text reads "Replication schedule is running on a
	 * Daily schedule." The article "a" is fixed, so with "Hourly" it stays "a Hourly". A
	 * translation can avoid this, but only in its own wording.
	 */
	@I18NMessage("Replication schedule is running on a {0} schedule.")
	final static String REPLICATION_SCHEDULE_IS_SET = "Labels.UI.replication-schedule-is-set";

	@I18NMessage("Merge Schedule")
	final static String MERGE_SCHEDULE = "Labels.UI.merge-schedule";

	/**
	 * The merge counterpart of NO_REPLICATION_SCHEDULE. Its text describes merging after a
	 * successful replication, the same case AFTER_SUCCESSFUL_REPLICATION names in the scheduling
	 * group.
	 */
	@I18NMessage("Recovery points are being merged after a successful replication.")
	final static String NO_MERGE_SCHEDULE = "Labels.UI.no-merge-schedule";

	/**
	 * Same shape as REPLICATION_SCHEDULE_IS_SET: {0} is the schedule word, so "Weekly" gives
	 * "Recovery points are being merged on a Weekly schedule."
	 */
	@I18NMessage("Recovery points are being merged on a {0} schedule.")
	final static String MERGE_SCHEDULE_IS_SET = "Labels.UI.merge-schedule-is-set";

	@I18NMessage("Edit Replication Schedule")
	final static String EDIT_REPLICATION_SCHEDULE = "Labels.UI.edit-replication-schedule";

	@I18NMessage("Replication Frequency")
	final static String REPLICATION_FREQUENCY = "Labels.UI.replication-frequency";

	@I18NMessage("Edit Merge Schedule")
	final static String EDIT_MERGE_SCHEDULE = "Labels.UI.edit-merge-schedule";

	@I18NMessage("Merge Frequency")
	final static String MERGE_FREQUENCY = "Labels.UI.merge-frequency";

	@I18NMessage("Edit Archive Schedule")
	final static String EDIT_ARCHIVE_SCHEDULE = "Labels.UI.edit-archive-schedule";

	@I18NMessage("Archive Frequency")
	final static String ARCHIVE_FREQUENCY = "Labels.UI.archive-frequency";

	@I18NMessage("MySQL database Add-on")
	final static String DATABASES_ADD_ON = "Labels.UI.databases-add-on";

	@I18NMessage("Enable MySQL database Add-on")
	final static String ENABLE_DATABASES_ADD_ON = "Labels.UI.enable-databases-add-on";

	@I18NMessage("Databases")
	final static String DATABASES = "Labels.UI.databases";

	@I18NMessage("Database Drivers")
	final static String DATABASE_DRIVERS = "Labels.UI.database-drivers";

	@I18NMessage("Database Instance")
	final static String DATABASE_INSTANCE = "Labels.UI.database-instance";
	
	@I18NMessage("Get MySQL table statistics")
	final static String GET_MYSQL_TABLE_STATS = "Labels.UI.get-mysql-table-stats";

	@I18NMessage("Add New MySQL Instance")
	final static String ADD_NEW_INSTANCE = "Labels.UI.add-new-instance";

	/**
	 * A fixed run of eight asterisks, unrelated to any stored value. Its length reveals nothing
	 * about what is behind it.
	 */
	@I18NMessage("********")
	final static String HIDE_PASSWORD_FILL = "Labels.UI.hide-password-fill";

	@I18NMessage("Use Alternate Host Name/IP")
	final static String USE_ALTERNATE_HOSTNAME = "Labels.UI.use-alternate-hostname";

	@I18NMessage("Tables")
	final static String TABLES = "Labels.UI.tables";

	@I18NMessage("Views")
	final static String VIEWS = "Labels.UI.views";

	@I18NMessage("Stored Procedures")
	final static String STORED_PROCEDURES = "Labels.UI.stored-procedures";

	@I18NMessage("Indexes")
	final static String INDEXES = "Labels.UI.indexes";

	@I18NMessage("Constraints")
	final static String CONSTRAINTS = "Labels.UI.constraints";

	@I18NMessage("Triggers")
	final static String TRIGGERS = "Labels.UI.triggers";

	@I18NMessage("Browse Databases")
	final static String BROWSE_DATABASES = "Labels.UI.browse-databases";

	@I18NMessage("Backup All Databases")
	final static String BACKUP_ALL_DATABASES = "Labels.UI.backup-all-databases";

	@I18NMessage("Choose Databases to Backup")
	final static String CHOOSE_DATABASES_TO_BACKUP = "Labels.UI.choose-databases-to-backup";

	@I18NMessage("Stats")
	final static String STATS = "Labels.UI.stats";

	@I18NMessage("MySQL")
	final static String MYSQL = "Labels.UI.mysql";

	@I18NMessage("MySQL Database Driver")
	final static String MYSQL_JDBC_DRIVER = "Labels.UI.mysql-jdbc-driver";

	@I18NMessage("Select a database instance to view details")
	final static String SELECT_A_DATABASE_INSTANCE_TO_VIEW_DETAILS = "Labels.UI.select-a-database-instance-to-view-details";

	@I18NMessage("Key")
	final static String KEY = "Labels.UI.key";

	@I18NMessage("Value")
	final static String VALUE = "Labels.UI.value";

	@I18NMessage("Schema")
	final static String SCHEMA = "Labels.UI.schema";

	@I18NMessage("Column Name")
	final static String COLUMN_NAME = "Labels.UI.column-name";

	@I18NMessage("Unique")
	final static String UNIQUE = "Labels.UI.unique";

	@I18NMessage("Index Type")
	final static String INDEX_TYPE = "Labels.UI.index-type";

	@I18NMessage("Event")
	final static String EVENT = "Labels.UI.event";

	@I18NMessage("Timing")
	final static String TIMING = "Labels.UI.timing";
	
	@I18NMessage("Restore Databases")
	final static String RESTORE_DATABASES = "Labels.UI.restore-databases";

	@I18NMessage("Introduction")
	final static String INTRODUCTION = "Labels.UI.introduction";

	@I18NMessage("Authentication")
	final static String AUTHENTICATION = "Labels.UI.authentication";

	@I18NMessage("Temp Directory")
	final static String TEMP_DIRECTORY = "Labels.UI.temp-directory";

	@I18NMessage("Temporary Instance")
	final static String TEMP_INSTANCE = "Labels.UI.temp-instance";

	@I18NMessage("Base Directory")
	final static String BASE_DIRECTORY = "Labels.UI.base-directory";

	/**
	 * The restore-target choices come as three options: original host, alternate agent and
	 * alternate host. The -ing summaries RESTORING_TO_ORIGINAL_HOST and its two neighbours further
	 * down mirror them one for one.
	 */
	@I18NMessage("Restore to Original Host")
	final static String RESTORE_TO_ORIGINAL_HOST = "Labels.UI.restore-to-original-host";

	@I18NMessage("Restore to Alternate Agent")
	final static String RESTORE_TO_ALTERNATE_AGENT = "Labels.UI.restore-to-alternate-agent";

	@I18NMessage("Restore to Alternate Host Name/IP")
	final static String RESTORE_TO_ALTERNATE_HOSTNAME = "Labels.UI.restore-to-alternate-hostname";

	@I18NMessage("Use Original Authentication Credentials")
	final static String USE_ORIGINAL_AUTHENTICATION_CREDENTIALS = "Labels.UI.use-original-authentication-credentials";

	@I18NMessage("Specify Alternate Authentication Credentials")
	final static String SPECIFY_ALTERNATE_AUTHENTICATION_CREDENTIALS = "Labels.UI.specify-alternate-authentication-credentials";

	
	/**
	 * Each temp-directory, connection, data-directory and base-directory choice has a
	 * "Use"/"Specify" label here and a "Using ..." summary further down, for example
	 * USING_DEFAULT_TEMP_DIRECTORY. The pairs are separate keys and must be worded together by
	 * hand.
	 */
	@I18NMessage("Use Default Temp Directory")
	final static String USE_DEFAULT_TEMP_DIRECTORY = "Labels.UI.use-default-temp-directory";

	@I18NMessage("Specify an Alternate Temp Directory")
	final static String SPECIFY_AN_ALTERNATE_TEMP_DIRECTORY = "Labels.UI.specify-an-alternate-temp-directory";

	/**
	 * The key is spelled exactly as written and differs from the Java name. Translation entries
	 * must match the key letter for letter, whatever the text says.
	 */
	@I18NMessage("Use Default Connection Information")
	final static String USE_DEFAULT_TEMP_CONNECTION = "Labels.UI.use-default-defailt-connection-infromation";

	@I18NMessage("Specify a Alternate Connection Information")
	final static String SPECIFY_AN_ALTERNATE_TEMP_CONNECTION = "Labels.UI.specify-an-alternate-temp-connection";


	@I18NMessage("Use Discovered Data Directory")
	public final static String USE_DISCOVERED_DATA_DIRECTORY = "Labels.UI.use-discovered-data-directory";

	@I18NMessage("Specify a Data Directory to Use")
	public final static String SPECIFY_A_DATA_DIRECTORY_TO_USE = "Labels.UI.specify-a-data-directory-to-use";
	
	@I18NMessage("Use Discovered Base Directory")
	public final static String USE_DISCOVERED_BASE_DIRECTORY = "Labels.UI.use-discovered-base-directory";
	
	@I18NMessage("Specify a Base Directory to Use")
	public final static String SPECIFY_A_BASE_DIRECTORY_TO_USE = "Labels.UI.specify-a-base-directory-to-use";
	
	
	@I18NMessage("Finish")
	public final static String FINISH = "Labels.UI.finish";
	
	/**
	 * ALTERNATE_HOST_NAME further down differs from this Java name only by an underscore, has a
	 * different key and shows "Hostname" as one word. Picking the wrong constant changes both the
	 * key and the wording.
	 */
	@I18NMessage("Alternate Host Name/IP")
	public final static String ALTERNATE_HOSTNAME = "Labels.UI.alternate-hostname";
	
	@I18NMessage("Alternate Port")
	public final static String ALTERNATE_PORT = "Labels.UI.alternate-port";
	
	
	
	/**
	 * The restore summaries use the -ing forms of the choices. The blank lines between them here
	 * are formatting only.
	 */
	@I18NMessage("Restoring to original host")
	public final static String RESTORING_TO_ORIGINAL_HOST = "Labels.UI.restoring-to-original-host";
	
	
	
	@I18NMessage("Restoring to alternate agent")
	public final static String RESTORING_TO_ALTERNATE_AGENT = "Labels.UI.restoring-to-alternate-agent";
	
	
	@I18NMessage("Restoring to alternate host name/ip")
	public final static String RESTORING_TO_ALTERNATE_HOSTNAME = "Labels.UI.restoring-to-alternate-hostname";
	
	@I18NMessage("Using original credentials")
	public final static String USING_ORIGINAL_CREDENTIALS = "Labels.UI.using-original-credentials";
	
	@I18NMessage("Using alternate credentials")
	public final static String USING_ALTERNATE_CREDENTIALS = "Labels.UI.using-alternate-credentials";
	@I18NMessage("Using default temp directory")
	public final static String USING_DEFAULT_TEMP_DIRECTORY = "Labels.UI.using-default-temp-directory";
	@I18NMessage("Using specified temp directory")
	public final static String USING_SPECIFIED_TEMP_DIRECTORY = "Labels.UI.using-specified-temp-directory";
	
	/**
	 * The Java name ends in INSTANCE but the key ends in instance-connection.
	 * USING_SPECIFIED_TEMP_INSTANCE follows the same split.
	 */
	@I18NMessage("Using default temporary instance connection")
	public final static String USING_DEFAULT_TEMP_INSTANCE = "Labels.UI.using-default-temp-instance-connection";
	@I18NMessage("Using specified temporary instance connection")
	public final static String USING_SPECIFIED_TEMP_INSTANCE = "Labels.UI.using-specified-temp-instance-connection";
	@I18NMessage("Using discovered data directory")
	public final static String USING_DISCOVERED_DATA_DIRECTORY = "Labels.UI.using-discovered-data-directory";
	@I18NMessage("Using specified data directory")
	public final static String USING_SPECIFIED_DATA_DIRECTORY = "Labels.UI.using-specified-data-directory";
	
	@I18NMessage("Using discovered base directory")
	public final static String USING_DISCOVERED_BASE_DIRECTORY = "Labels.UI.using-discovered-base-directory";
	@I18NMessage("Using specified base directory")
	public final static String USING_SPECIFIED_BASE_DIRECTORY = "Labels.UI.using-specified-base-directory";
	
	//## View/Add/Edit Database Instance
	@I18NMessage("Add Database Instance")
	public final static String ADD_DATABASE_INSTANCE = "Labels.UI.add-database-instance";
	@I18NMessage("Edit Database Instance")
	public final static String EDIT_DATABASE_INSTANCE = "Labels.UI.edit-database-instance";
	@I18NMessage("Instance Name")
	public final static String INSTANCE_NAME = "Labels.UI.instance-name";
	@I18NMessage("Using Agent's Hostname")
	public final static String USING_AGENTS_HOSTNAME = "Labels.UI.using-agents-hostname";
	@I18NMessage("Using alternate hostname")
	public final static String USING_ALTERNATE_HOSTNAME = "Labels.UI.using-alternate-hostname";
	@I18NMessage("Refresh Databases")
	public final static String REFRESH_DATABASES = "Labels.UI.refresh-databases";
	/**
	 * The summary forms of BACKUP_ALL_DATABASES and CHOOSE_DATABASES_TO_BACKUP, worded as ongoing
	 * states and held under separate keys.
	 */
	@I18NMessage("Backing Up All Databases")
	public final static String BACKING_UP_ALL_DATABASES = "Labels.UI.backing-up-all-databases";
	@I18NMessage("Backing Up Specific Databases")
	public final static String BACKING_UP_SPECIFIC_DATABASES = "Labels.UI.backing-up-specific-databases";
	/**
	 * TEST_CONNECTION is the generic label. TEST_DATABASE_CONNECTION and TEST_AGENT_CONNECTION
	 * name the target and are translated apart from it.
	 */
	@I18NMessage("Test Connection")
	public final static String TEST_CONNECTION = "Labels.UI.test-connection";
	@I18NMessage("Test Database Connection")
	public final static String TEST_DATABASE_CONNECTION = "Labels.UI.test-database-connection";
	@I18NMessage("Perform FLUSH and LOCK check")
	public final static String PERFORM_FLUSH_AND_LOCK_CHECK = "Labels.UI.perform-flush-and-lock-check";
	@I18NMessage("Data Directory")
	public final static String DATA_DIRECTORY = "Labels.UI.data-directory";
	@I18NMessage("Database Port")
	public final static String DATABASE_PORT = "Labels.UI.database-port";
	@I18NMessage("Database Host")
	public final static String DATABASE_HOST = "Labels.UI.database-host";
	
	@I18NMessage("Agent Port")
	public final static String AGENT_PORT = "Labels.UI.agent-port";
	
	@I18NMessage("Databases Found")
	public final static String DATABASES_FOUND = "Labels.UI.databases-found";
	
	@I18NMessage("Tables Found")
	public final static String TABLES_FOUND = "Labels.UI.tables-found";
	
	//Browse Recovery Points
	@I18NMessage("Browse Recovery Point")
	public final static String BROWSE_RECOVERY_POINT = "Labels.UI.browse-recovery-point";
	//Merged Recovery Point
	@I18NMessage("Merge Recovery Points")
	public final static String MERGE_RECOVERY_POINTS = "Labels.UI.merge-recovery-points";
	
	//Restore Files
	@I18NMessage("Restore Files")
	public final static String RESTORE_FILES = "Labels.UI.restore-files";
	
	@I18NMessage("Policy Settings")
	public final static String POLICY_SETTINGS = "Labels.UI.policy-settings";
	
	/**
	 * The Java name mentions files and folders but the text says only "File Excludes".
	 * ADVANCED_EXCLUDES and IMPLICIT_EXCLUDES are separate kinds of exclude with their own keys.
	 */
	@I18NMessage("File Excludes")
	public final static String FILE_AND_FOLDER_EXCLUDES = "Labels.UI.file-and-folder-excludes";

	@I18NMessage("Advanced Excludes")
	public final static String ADVANCED_EXCLUDES = "Labels.UI.advanced-excludes";
	
	@I18NMessage("Recovery Point")
	public final static String RECOVERY_POINT = "Labels.UI.recovery-point";
	
	@I18NMessage("Time Created")
	public final static String TIME_CREATED = "Labels.UI.time-created";
	
	@I18NMessage("Time Deleted")
	public final static String TIME_DELETED = "Labels.UI.time-deleted";
	
	@I18NMessage("Status")
	public final static String STATUS = "Labels.UI.status";
	
	//Overwrite Existing Files
	@I18NMessage("Overwrite Existing Files")
	public final static String OVERWRITE_EXISTING_FILES = "Labels.UI.overwrite-existing-files";
	
	@I18NMessage("Encrypt Network") 
	public final static String ENCRYPT_NETWORK = "Labels.UI.encrypt-network";
	
	@I18NMessage("Original Location")
	public final static String ORIGINAL_LOCATION = "Labels.UI.original-location";
	
	@I18NMessage("Use Alternate Location")
	public final static String USE_ALTERNATE_LOCATION = "Labels.UI.use-alternate-location";
	
	@I18NMessage("Alternate Location")
	public final static String ALTERNATE_LOCATION = "Labels.UI.alternate-location";
	
	@I18NMessage("Use Alternate Host")
	public final static String USE_ALTERNATE_HOST = "Labels.UI.use-alternate-host";

	@I18NMessage("Alternate Agent")
	public final static String ALTERNATE_HOST_AGENT = "Labels.UI.alternate-host-agent";

	@I18NMessage("Alternate Hostname/IP")
	public final static String ALTERNATE_HOST_NAME = "Labels.UI.alternate-host-name";

	@I18NMessage("Estimate Restore Size")
	public final static String ESTIMATE_RESTORE_SIZE = "Labels.UI.estimate-restore-size";

	/**
	 * Three ACL restore options: all, discretionary and system. The parenthesised plain-language
	 * glosses are part of the default text, and translations may keep or drop them.
	 */
	@I18NMessage("Restore all NTFS ACLs")
	public final static String RESTORE_NTFS_ACLS = "Labels.UI.restore-ntfs-acls";

	@I18NMessage("Restore Discretionary ACLs (File Permissions)")
	public final static String RESTORE_NTFS_DACLS = "Labels.UI.restore-ntfs-dacls";
	
	@I18NMessage("Restore System ACLs (Audit Rules)")
	public final static String RESTORE_NTFS_SACLS = "Labels.UI.restore-ntfs-sacls";
	
	@I18NMessage("Initial Replica")
	public final static String INITIAL_REPLICA = "Labels.UI.initial-replica";

	/**
	 * Replica type labels whose Java names differ from their text: FULL_BLOCK_SCAN shows "Block
	 * Scan" and CHANGE_TRACKING shows "CDP Replication". UNKNOWN_REPLICA_TYPE covers any other
	 * type.
	 */
	@I18NMessage("Block Scan")
	public final static String FULL_BLOCK_SCAN = "Labels.UI.full-block-scan";

	@I18NMessage("CDP Replication")
	public final static String CHANGE_TRACKING = "Labels.UI.change-tracking";

	@I18NMessage("Disk Configuration")
	public final static String DISK_CONFIGURATION = "Labels.UI.disk-configuration";

	@I18NMessage("Backup Type")
	public final static String BACKUP_TYPE = "Labels.UI.backup-type";

	@I18NMessage("Pattern")
	public final static String PATTERN = "Labels.UI.pattern";

	@I18NMessage("Recursive")
	public final static String RECURSIVE = "Labels.UI.recursive";

	@I18NMessage("Device State")
	public final static String DEVICE_STATE = "Labels.UI.device-state";
	
	/**
	 * The text reads "Restore Target" while Java name and key say "restored to", so a search for
	 * either wording finds only one side.
	 */
	@I18NMessage("Restore Target")
	public final static String RESTORED_TO = "Labels.UI.restored-to";
	
	@I18NMessage("Download File List")
	public final static String DOWNLOAD_FILE_LIST = "Labels.UI.download-file-list";

	@I18NMessage("View Recovery Points")
	public final static String VIEW_RECOVERY_POINTS = "Labels.UI.view-recovery-points";

	/**
	 * The value is the bare word BACKINGUP with no underscore and no Labels.UI. prefix. The text
	 * "Replicating" is also the default of REPLICATING further down, so one English word is stored
	 * under two keys.
	 */
	@I18NMessage("Replicating")
	public final static String BACKING_UP_ENUM = "BACKINGUP";

	// RecoveryPoint Statuses
	@I18NMessage("Available")
	public final static String AVAILABLE = "Labels.UI.available";

	/**
	 * Holds the upper-case word AVAILABLE rather than a Labels.UI. key. AVAILABLE just above
	 * carries the same text under a Labels.UI. key, so a translation must cover both keys to
	 * change the word everywhere.
	 */
	@I18NMessage("Available")
	public final static String AVAILABLE_ENUM = "AVAILABLE";

	/**
	 * Each recovery-point status from AVAILABLE to DELETE_INTERRUPTED comes as a pair: a
	 * Labels.UI. key and an _ENUM constant holding the bare upper-case word, both with the same
	 * default text. COMPLETE has no _ENUM twin.
	 */
	@I18NMessage("Merging")
	public final static String MERGING = "Labels.UI.merging";

	@I18NMessage("Merging")
	public final static String MERGING_ENUM = "MERGING";

	@I18NMessage("Merged")
	public final static String MERGED = "Labels.UI.merged";

	@I18NMessage("Merged")
	public final static String MERGED_ENUM = "MERGED";

	@I18NMessage("Locked")
	public final static String LOCKED = "Labels.UI.locked";

	@I18NMessage("Locked")
	public final static String LOCKED_ENUM = "LOCKED";

	/**
	 * The Java name and key say backup while the text says "Replicate Interrupted".
	 * BACKUP_INTERRUPTED_ENUM carries the same text under its underscore-separated bare word.
	 */
	@I18NMessage("Replicate Interrupted")
	public final static String BACKUP_INTERRUPTED = "Labels.UI.backup-interrupted";

	@I18NMessage("Replicate Interrupted")
	public final static String BACKUP_INTERRUPTED_ENUM = "BACKUP_INTERRUPTED";

	
	/**
	 * The Java name and key say delete while the text says "Merge Interrupted".
	 * DELETE_INTERRUPTED_ENUM repeats the text under its bare word.
	 */
	@I18NMessage("Merge Interrupted")
	public final static String DELETE_INTERRUPTED = "Labels.UI.delete-interrupted";

	@I18NMessage("Merge Interrupted")
	public final static String DELETE_INTERRUPTED_ENUM = "DELETE_INTERRUPTED";

	@I18NMessage("Complete")
	public final static String COMPLETE = "Labels.UI.complete";

	/// END Recovery Point Statuses

	// Filesystem types
	@I18NMessage("Ext2/3/4")
	public final static String EXT3 = "Labels.UI.ext3";
	
	
	/**
	 * Filesystem names. EXT3 above covers three generations under one ext3 key and one text, so
	 * the three cannot be labelled apart.
	 */
	@I18NMessage("ReiserFS")
	public final static String REISERFS = "Labels.UI.reiserfs";

	
	@I18NMessage("NTFS")
	public final static String NTFS = "Labels.UI.ntfs";
	
	// Task Summary
	@I18NMessage("Remaining")
	public final static String TIME_REMAINING_SHORT = "Labels.UI.time-remaining-short";
	
	@I18NMessage("Task Id")
	public final static String TASK_ID = "Labels.UI.task-id";
	
	@I18NMessage("Current Operation")
	public final static String CURRENT_OPERATION = "Labels.UI.current-operation";
	
	@I18NMessage("Download Task Details")
	public final static String DOWNLOAD_TASK_DETAILS = "Labels.UI.download-task-details";
	
	@I18NMessage("Cancel Task")
	public final static String CANCEL_TASK = "Labels.UI.cancel-task";
	
	@I18NMessage("Delete Task")
	public final static String DELETE_TASK = "Labels.UI.delete-task";
	
	@I18NMessage("Running Status")
	public final static String RUNNING_STATUS = "Labels.UI.running-status";

	/**
	 * The text ends in a colon for a value that follows it. RUNNING_STATUS above is the plain
	 * heading with no colon.
	 */
	@I18NMessage("Verbose Status:")
	public final static String VERBOSE_RUNNING_STATUS = "Labels.UI.verbose-running-status";

	@I18NMessage("Progress")
	public final static String PROGRESS = "Labels.UI.progress";
	
	@I18NMessage("Task Status")
	public final static String TASK_STATUS = "Labels.UI.task-status";
	
	@I18NMessage("Summary")
	public final static String SUMMARY = "Labels.UI.summary";
	
	@I18NMessage("Alerts")
	public final static String ALERTS = "Labels.UI.alerts";
	
	@I18NMessage("Logs")
	public final static String LOG_MSGS = "Labels.UI.log-msgs";
	
	@I18NMessage("Merged Recovery Points")
	public final static String MERGED_RECOVERY_POINTS = "Labels.UI.merged-recovery-points";
	
	@I18NMessage("Merged Recovery Point")
	public final static String MERGED_RECOVERY_POINT = "Labels.UI.merged-recovery-point";
	
	@I18NMessage("Files Restored")
	public final static String FILES_RESTORED = "Labels.UI.files-restored";
	
	@I18NMessage("Alert Time")
	public final static String ALERT_TIME = "Labels.UI.alert-time";

	@I18NMessage("Message Time")
	public final static String MESSAGE_TIME = "Labels.UI.message-time";

	@I18NMessage("Message")
	public final static String MESSAGE = "Labels.UI.message";

	/**
	 * The Java name says severity while the text says "Level". LOG_MSG_LEVELS and
	 * LOG_MESSAGE_LEVEL offer other level headings under different keys.
	 */
	@I18NMessage("Level")
	public final static String SEVERITY = "Labels.UI.severity";

	@I18NMessage("Source")
	public final static String SOURCE = "Labels.UI.source";
	
	// Tasks
	@I18NMessage("Associated Log Messages")
	public final static String ASSOCIATED_LOG_MESSAGES = "Labels.UI.associated-log-messages";
	@I18NMessage("Task Details")
	public final static String TASK_DETAILS = "Labels.UI.task-details";
	@I18NMessage("Yes Cancel Task")
	public final static String YES_CANCEL_TASK = "Labels.UI.yes-cancel-task";
	@I18NMessage("Has Alert")
	public final static String HAS_ALERT = "Labels.UI.has-alert";
	@I18NMessage("No Alert")
	public final static String NO_ALERT = "Labels.UI.no-alert";
	@I18NMessage("Task Name")
	public final static String TASK_NAME = "Labels.UI.task-name";	
	// Generic
	@I18NMessage("Logging")
	public final static String LOGGING = "Labels.UI.logging";
	/**
	 * The Java name and key are plural while the text is singular, "Message Level".
	 * LOG_MESSAGE_LEVEL further down defaults to the plural.
	 */
	@I18NMessage("Message Level")
	public final static String LOG_MSG_LEVELS = "Labels.UI.log-msg-levels";
	@I18NMessage("Download Log Msgs")
	public final static String DOWNLOAD_LOG_MESSAGES = "Labels.UI.download-log-messages";
	/**
	 * Ends with a space so a following interval stays separated from "every". A translation must
	 * keep that space.
	 */
	@I18NMessage("Refresh every ")
	public final static String REFRESH_EVERY = "Labels.UI.refresh-every";
	@I18NMessage("Refresh Task List")
	public final static String REFRESH_TASK_LIST = "Labels.UI.refresh-task-list";
	@I18NMessage("Refresh Task Detail")
	public final static String REFRESH_TASK_DETAIL = "Labels.UI.refresh-task-detail";
	
	@I18NMessage("Tasks Cleaned")
	public final static String TASKS_CLEANED = "Labels.UI.tasks-cleaned";
	@I18NMessage("Task History Clean-up Summary")
	public final static String TASK_HISTORY_CLEANUP_SUMMARY = "Labels.UI.task-history-cleanup-summary";
	
	@I18NMessage("Delete Archive Points Summary")
	public final static String DELETE_ARCHIVE_POINTS_SUMMARY  = "Labels.UI.delete-archive-points-summary";
	
	@I18NMessage("Archive Recovery Points Summary")
	public final static String ARCHIVE_RECOVERY_POINTS_SUMMARY = "Labels.UI.archive-recovery-points-summary";
	
	@I18NMessage("Recovery Points Archived")
	public final static String RECOVERY_POINTS_ARCHIVED = "Labels.UI.recovery-points-archived";
	@I18NMessage("Archive Points Created")
	public final static String ARCHIVE_POINTS_CREATED = "Labels.UI.archive-points-created";
	@I18NMessage("Archive Points Deleted")
	public final static String ARCHIVE_POINTS_DELETED = "Labels.UI.archive-points-deleted";
	@I18NMessage("Archive Point Deletion")
	public final static String ARCHIVE_POINT_DELETION = "Labels.UI.archive-point-deletion";
	@I18NMessage("Archive Point Created On")
	public final static String ARCHIVE_POINT_CREATED_ON = "Labels.UI.archive-point-created-on";
	@I18NMessage("Managed Archive Points")
	public final static String MANAGED_ARCHIVE_POINTS = "Labels.UI.managed-archive-points";
	@I18NMessage("Deleted Archive Points")
	public final static String DELETED_ARCHIVE_POINTS = "Labels.UI.deleted-archive-points";
	
	/**
	 * Two dashes stand in for a statistic with no value. Its key is the only place that names this
	 * case, so every unknown statistic shows the same text.
	 */
	@I18NMessage("--")
	public final static String STAT_FIELD_UNKNOWN = "Labels.UI.stat-field-unknown";
	
	@I18NMessage("Data Protection Policy Summary")
	public final static String POLICY_SUMMARY = "Labels.UI.policy-summary";

	@I18NMessage("Scheduled")
	public final static String DEVICE_BUTTON_TOOLTIP_TODO = "Labels.UI.device-button-tooltip-todo";
	@I18NMessage("Complete")
	public final static String DEVICE_BUTTON_TOOLTIP_FINISHED = "Labels.UI.device-button-tooltip-finished";
	@I18NMessage("Device Replication")
	public final static String DEVICE_BUTTON_TOOLTIP_RUNNING = "Labels.UI.device-button-tooltip-running";
	@I18NMessage("Performing Snapshot")
	public final static String DEVICE_BUTTON_TOOLTIP_SNAPSHOT = "Labels.UI.device-button-tooltip-snapshot";
	@I18NMessage("Excluding Files")
	public final static String DEVICE_BUTTON_TOOLTIP_EXCLUDES = "Labels.UI.device-button-tooltip-excludes";
	@I18NMessage("Error")
	public final static String DEVICE_BUTTON_TOOLTIP_ERROR = "Labels.UI.device-button-tooltip-error";
	@I18NMessage("Not found")
	public final static String DEVICE_BUTTON_TOOLTIP_NOT_FOUND = "Labels.UI.device-button-tooltip-not-found";
	@I18NMessage("Disabled")
	public final static String DEVICE_BUTTON_TOOLTIP_DISABLED = "Labels.UI.device-button-tooltip-disabled";
	@I18NMessage("Not Mounted")
	public final static String DEVICE_BUTTON_TOOLTIP_NOT_MOUNTED = "Labels.UI.device-button-tooltip-not-mounted";
	/**
	 * The key repeats "device" after the device-button prefix. Translation entries must use this
	 * full key, not the shorter Java name.
	 */
	@I18NMessage("?")
	public final static String DEVICE_MOUNT_POINT_UNKNOWN = "Labels.UI.device-button-device-mount-point-unknown";
	
	@I18NMessage("Replicating")
	public final static String REPLICATING = "Labels.UI.replicating";

	@I18NMessage("Devices Replicated")
	public final static String DEVICES_REPLICATED = "Labels.UI.devices-replicated";

	@I18NMessage("Devices Failed")
	public final static String DEVICES_FAILED = "Labels.UI.devices-failed";

	/**
	 * The Java name is DEVICE_TIME, the key is device-elapsed-time and the text is "Device Run
	 * Time". The three spellings share no common form to search for.
	 */
	@I18NMessage("Device Run Time")
	public final static String DEVICE_TIME = "Labels.UI.device-elapsed-time";
	@I18NMessage("Replication Run Time")
	public final static String REPLICATION_RUN_TIME = "Labels.UI.replication-run-time";

	@I18NMessage("Devices - Replication Completed")
	public final static String DEVICES_FINISHED = "Labels.UI.devices-finished";
	

	/**
	 * The Java name puts UNFINISHED first while the key is devices-unfinished. DEVICES_FINISHED
	 * above uses devices-finished.
	 */
	@I18NMessage("Devices - Replication Not Completed")
	public final static String UNFINISHED_DEVICES = "Labels.UI.devices-unfinished";
	
	@I18NMessage("Snapshot Timestamp")
	public final static String SNAPSHOT_TIME = "Labels.UI.snapshot-time";
	
	/**
	 * The Java name says block bytes but the text is "Deltas". DELTAS further down has the same
	 * text under another key, and TOTAL_BLOCK_BYTES and TOTAL_DELTAS both default to "Total
	 * Deltas".
	 */
	@I18NMessage("Deltas")
	public final static String BLOCK_BYTES = "Labels.UI.block-bytes";
	
	@I18NMessage("Total Deltas")
	public final static String TOTAL_BLOCK_BYTES = "Labels.UI.total-block-bytes";
	
	/**
	 * The text says "Compressed Size" while the Java name says compressed deltas. COMPRESSED_BYTES
	 * later is yet another key for a compressed amount.
	 */
	@I18NMessage("Compressed Size")
	public final static String COMPRESSED_DELTAS = "Labels.UI.compressed-deltas";
	
	@I18NMessage("Total Compressed Size")
	public final static String TOTAL_COMPRESSED_DELTAS = "Labels.UI.total-compressed-deltas";
	
	/**
	 * Three network rates follow, plus this plain one: average, current and peak. The rate units
	 * themselves come from the KBPS-style unit keys, not from these headings.
	 */
	@I18NMessage("Network Rate")
	public final static String NETWORK_RATE = "Labels.UI.network-rate";
	
	@I18NMessage("Average Network Rate")
	public final static String AVERAGE_NETWORK_RATE = "Labels.UI.average-network-rate";
	

	@I18NMessage("Current Network Rate")
	public final static String CURRENT_NETWORK_RATE = "Labels.UI.current-network-rate";
	
	@I18NMessage("Peak Network Rate")
	public final static String PEAK_NETWORK_RATE = "Labels.UI.peak-network-rate";
	
	
	@I18NMessage("Average")
	public final static String AVERAGE = "Labels.UI.average";

	@I18NMessage("Current")
	public final static String CURRENT = "Labels.UI.current";

	@I18NMessage("Speed")
	public final static String SPEED = "Labels.UI.speed";

	@I18NMessage("Throughput")
	public final static String THROUGHPUT  = "Labels.UI.throughput";
	
	@I18NMessage("Average Throughput")
	public final static String AVERAGE_THROUGHPUT  = "Labels.UI.average-throughput";
	
	
	@I18NMessage("Current Speed")
	public final static String CURRENT_SPEED = "Labels.UI.current-speed";
	
	@I18NMessage("Average Speed")
	public final static String AVERAGE_SPEED = "Labels.UI.average-speed";

	@I18NMessage("Min Speed")
	public final static String MIN_SPEED = "Labels.UI.min-speed";

	/**
	 * The Java name and key say max, but the text says "Peak Speed". MIN_SPEED keeps "Min" in its
	 * text, so the pair is not worded symmetrically.
	 */
	@I18NMessage("Peak Speed")
	public final static String MAX_SPEED = "Labels.UI.max-speed";
	
	@I18NMessage("Compression Ratio")
	public final static String COMPRESSION_RATIO = "Labels.UI.compression-ratio";
	
	@I18NMessage("Average Compression Ratio")
	public final static String AVERAGE_COMPRESSION_RATIO = "Labels.UI.average-compression-ratio";
	
	@I18NMessage("Blocks Received")
	public final static String BLOCKS_RECEIVED = "Labels.UI.blocks-received";

	@I18NMessage("Deltas Received")
	public final static String DELTAS_RECEIVED = "Labels.UI.deltas-received";
	
	@I18NMessage("Total Deltas")
	public final static String TOTAL_DELTAS = "Labels.UI.total-deltas";
	
	/**
	 * The Java name says bytes received, the key says bytes stored and the text says "Saved to
	 * Disk Safe". All three name one figure.
	 */
	@I18NMessage("Saved to Disk Safe")
	public final static String BYTES_RECEIVED = "Labels.UI.bytes-stored";
	
	
	@I18NMessage("Blocks Scanned")
	public final static String BLOCKS_SCANNED = "Labels.UI.blocks-scanned";

	@I18NMessage("Blocks Read")
	public final static String BLOCKS_READ = "Labels.UI.blocks-read";

	@I18NMessage("Deltas Read")
	public final static String DELTAS_READ = "Labels.UI.deltas-read";

	@I18NMessage("Deltas Remaining")
	public final static String DELTAS_REMAINING = "Labels.UI.deltas-remaining";

	@I18NMessage("Transfer Run Time")
	public final static String TRANSFER_RUN_TIME = "Labels.UI.transfer-run-time";
	
	@I18NMessage("Total Transfer Time")
	public final static String TOTAL_TRANSFER_TIME = "Labels.UI.total-transfer-time";


	/**
	 * MD5 checksum labels: a count, a current rate and an average rate. The "Avg." abbreviation is
	 * only in the third text.
	 */
	@I18NMessage("MD5 Sums Sent to Agent")
	public static final String MD5_CHECKSUMS_SENT = "Labels.UI.md5-checksums-sent";
	
	@I18NMessage("Rate of MD5 Sums Sent")
	public static final String MD5_CHECKSUMS_SENT_RATE = "Labels.UI.md5-checksums-sent-rate";
	
	@I18NMessage("Avg. Rate MD5 Sums Sent")
	public static final String MD5_CHECKSUMS_SENT_AVERAGE_RATE = "Labels.UI.md5-checksums-sent-average-rate";

	@I18NMessage("Block Scan Rate")
	public static final String BLOCK_SCAN_AVERAGE_RATE = "Labels.UI.block-scan-average-rate";

	@I18NMessage("Recovery Point Id")
	public static final String RECOVERY_POINT_ID = "Labels.UI.recovery-point-id";

	@I18NMessage("Recovery Point Created On")
	public static final String RECOVERY_POINT_CREATED_ON = "Labels.UI.recovery-point-created-on";

	/**
	 * Three merge run times, for unallocated, resized and overwritten blocks. They match the three
	 * block categories OVERWRITTEN_BLOCKS, UNALLOCATED_BLOCKS and RESIZED_DEVICE_BLOCKS further
	 * down.
	 */
	@I18NMessage("Merge unallocated blocks run time")
	public static final String MERGE_UNALLOCATED_RUN_TIME = "Labels.UI.merge-unallocated-run-time";

	@I18NMessage("Merge device resized blocks run time")
	public static final String MERGE_RESIZED_RUN_TIME = "Labels.UI.merge-resized-run-time";

	@I18NMessage("Merge overwritten blocks run time")
	public static final String MERGE_OVERWRITTEN_RUN_TIME = "Labels.UI.merge-overwritten-run-time";

	@I18NMessage("Snapshot Run Time")
	public static final String SNAPSHOT_TIME_ELAPSED = "Labels.UI.snapshot-time-elapsed";

	@I18NMessage("Exclude Files Run Time")
	public static final String EXCLUDE_TIME_ELAPSED = "Labels.UI.exclude-time-elapsed";

	@I18NMessage("Initial Replica Time Elapsed")
	public static final String INITIAL_REPLICA_TIME_ELAPSED = "Labels.UI.initial-replica-time-elapsed";

	@I18NMessage("Block Scan Time Elapsed")
	public static final String BLOCK_SCAN_TIME_ELAPSED = "Labels.UI.block-scan-time-elapsed";

	@I18NMessage("CDP Replica Time Elapsed")
	public static final String CDP_REPLICA_TIME_ELAPSED = "Labels.UI.cdp-replica-time-elapsed";

	/**
	 * Same text as DEVICE_BUTTON_TOOLTIP_EXCLUDES under a stage key. SNAPSHOT_STAGE below likewise
	 * shares its idea with DEVICE_BUTTON_TOOLTIP_SNAPSHOT.
	 */
	@I18NMessage("Excluding Files")
	public static final String EXCLUDING_FILES_STAGE = "Labels.UI.device-excluding-files-stage";

	@I18NMessage("Snapshot")
	public static final String SNAPSHOT_STAGE = "Labels.UI.device-snapshot-stage";

	
	
	
	@I18NMessage("Performance")
	public static final String PERFORMANCE = "Labels.UI.performance";	
	
	@I18NMessage("Exclude Type")
	public static final String EXCLUDE_TYPE = "Labels.UI.exclude-type";
	
	@I18NMessage("Selected")
	public static final String SELECTED = "Labels.UI.selected";	
	
	@I18NMessage("Basic")
	public static final String BASIC = "Labels.UI.basic";	
	
	@I18NMessage("Advanced")
	public static final String ADVANCED = "Labels.UI.advanced";
	
	@I18NMessage("Exclude Pattern")
	public static final String EXCLUDE_PATTERN = "Labels.UI.exclude-pattern";
	
	/**
	 * {0} comes first and {1} in parentheses: with "/boot" and "Complete" the result is "/boot
	 * (Complete)". VALUE_PAREN further down has the same pattern under a different key.
	 */
	@I18NMessage("{0} ({1})")
	public static final String DEVICE_BUTTON_DESCRIPTION = "Labels.UI.device-button-description";
	
	
	@I18NMessage("Stage")
	public static final String STAGE = "Labels.UI.stage";	
	
	
	@I18NMessage("Unknown Replica Type")
	public static final String UNKNOWN_REPLICA_TYPE = "Labels.UI.unknown-replica-type";
	
	@I18NMessage("Data Retention")
	public static final String DATA_RETENTION = "Labels.UI.data-retention";
	
	/**
	 * The Java name is spelled as written here while the key spells schedules in full. Code and
	 * translation files each use their own spelling.
	 */
	@I18NMessage("Add new schedules")
	public static final String ADD_NEW_SCHDULES = "Labels.UI.add-new-schedules";
	
	@I18NMessage("Replace existing schedules")
	public static final String REPLACE_EXISTING_SCHEDULES = "Labels.UI.replace-existing-schedules";
	
	@I18NMessage("Remove all schedules")
	public static final String REMOVE_ALL_SCHEDULES = "Labels.UI.remove-all-schedules";
	
	@I18NMessage("Verify checksums server side")
	public static final String VERIFY_CHECKSUMS_SERVER_SIDE = "Labels.UI.verify-checksums-server-side";
	
	@I18NMessage("Policies successfully edited")
	public static final String POLICIES_SUCCESSFULLY_EDITED = "Labels.UI.policies-successfully-edited";
	
	@I18NMessage("Specify backing file location")
	public static final String SPECIFY_BACKING_FILE_LOCATION = "Labels.UI.specify-backing-file-location";
	
	@I18NMessage("Database Replication")
	public static final String DATABASE_REPLICATION = "Labels.UI.database-replication";
	
	@I18NMessage("Restore Summary")
	public static final String RESTORE_SUMMARY = "Labels.UI.restore-summary";
	
	
	@I18NMessage("File Restore Summary")
	public static final String FILE_RESTORE_SUMMARY = "Labels.UI.file-restore-summary";
	
	@I18NMessage("Restore Settings")
	public static final String RESTORE_SETTINGS = "Labels.UI.restore-settings";
	
	/**
	 * The Java name says estimated while the text says "Total Restore Size".
	 * ESTIMATED_OBJECT_COUNT likewise shows "File Count", and ESTIMATE_RESTORE_SIZE is the
	 * separate option label.
	 */
	@I18NMessage("Total Restore Size")
	public static final String ESTIMATED_RESTORE_SIZE = "Labels.UI.estimated-restore-size";
	
	
	@I18NMessage("Calculate Size Time")
	public static final String ESTIMATED_RESTORE_SIZE_TIME_ELAPSED = "Labels.UI.estimated-restore-size-time-elapsed";	
	
	@I18NMessage("Restore Time")
	public static final String RESTORE_TIME_ELAPSED = "Labels.UI.restore-time-elapsed";
	
	@I18NMessage("File Count")
	public static final String ESTIMATED_OBJECT_COUNT = "Labels.UI.estimated-object-count";
	
	@I18NMessage("Bytes Restored")
	public static final String BYTES_RESTORED = "Labels.UI.bytes-restored";
	
	@I18NMessage("Files Failed")
	public static final String FILES_FAILED = "Labels.UI.files-failed";

	@I18NMessage("Size Estimate")
	public static final String SIZE_ESTIMATE = "Labels.UI.size-estimate";	
	
	@I18NMessage("Transfer")
	public static final String TRANSFER = "Labels.UI.transfer";
	
	
	@I18NMessage("Merge Recovery Points Summary")
	public static final String MERGE_RECOVERY_POINTS_SUMMARY = "Labels.UI.merge-recovery-points-summary";
	
	@I18NMessage("Recovery Points Selected")
	public static final String RECOVERY_POINTS_SELECTED = "Labels.UI.recovery-points-selected";
	
	@I18NMessage("Recovery Points Merged")
	public static final String RECOVERY_POINTS_MERGED = "Labels.UI.recovery-points-merged";
	
	@I18NMessage("Devices Merged")
	public static final String DEVICES_MERGED = "Labels.UI.devices-merged";
	
	/**
	 * The Java name and key say merged while the text says deleted. DELTAS_MERGED and
	 * DELTAS_TO_BE_MERGED follow the same split.
	 */
	@I18NMessage("Total Deltas Deleted")
	public static final String TOTAL_DELTAS_MERGED = "Labels.UI.total-deltas-merged";
	
	@I18NMessage("Deltas Deleted")
	public static final String DELTAS_MERGED = "Labels.UI.deltas-merged";
	
	@I18NMessage("Deltas to be deleted")
	public static final String DELTAS_TO_BE_MERGED = "Labels.UI.deltas-to-be-merged";
	
	@I18NMessage("Disk Safe Pages Freed")
	public static final String DISK_SAFE_PAGES_FREED = "Labels.UI.disk-safe-pages-freed";
	
	@I18NMessage("Overwritten blocks")
	public static final String OVERWRITTEN_BLOCKS = "Labels.UI.overwritten-blocks";
	
	@I18NMessage("Unallocated blocks")
	public static final String UNALLOCATED_BLOCKS = "Labels.UI.unallocated-blocks";
	
	@I18NMessage("Truncated from file system resize")
	public static final String RESIZED_DEVICE_BLOCKS = "Labels.UI.resized-device-blocks";
	
	
	@I18NMessage("Calculating blocks")
	public static final String CALCULATING_BLOCKS = "Labels.UI.calculating-blocks";	
	
	@I18NMessage("Deleting blocks")
	public static final String DELETING_BLOCKS = "Labels.UI.deleting-blocks";	
	
	@I18NMessage("Merge Run Time")
	public static final String MERGE_RECOVERY_POINTS_TIME_ELAPSED = "Labels.UI.merge-time-elapsed";
	
	@I18NMessage("Free Pages Vacuumed")
	public static final String FREE_PAGES_VACUUMED = "Labels.UI.free-pages-vacuumed";
	
	@I18NMessage("Vacuum Rate")
	public static final String VACUUM_RATE = "Labels.UI.vacuum-rate";	
	
	/**
	 * The key shortens the Java name to disk-space-before. DISK_SPACE_USED_AFTER pairs with
	 * disk-space-after.
	 */
	@I18NMessage("Disk Space Used Before")
	public static final String DISK_SPACE_USED_BEFORE = "Labels.UI.disk-space-before";	
	
	@I18NMessage("Disk Space Used After")
	public static final String DISK_SPACE_USED_AFTER = "Labels.UI.disk-space-after";	
	
	@I18NMessage("Devices Vacuumed")
	public static final String DEVICES_VACUUMED = "Labels.UI.devices-vacuumed";	
	
	@I18NMessage("Vacuum Disk Safe Summary")
	public static final String VACUUM_DISK_SAFE_SUMMARY = "Labels.UI.vacuum-disk-safe-summary";		
	
	@I18NMessage("Database Restore")
	public static final String DATABASE_RESTORE = "Labels.UI.database-restore";	
	
	@I18NMessage("Database Restore Summary")
	public static final String DATABASE_RESTORE_SUMMARY = "Labels.UI.database-restore-summary";	
	
	@I18NMessage("Databases Restored")
	public static final String DATABASES_RESTORED = "Labels.UI.databases-restored";	
	
	@I18NMessage("Databases Failed")
	public static final String DATABASES_FAILED = "Labels.UI.databases-failed";	
	
	@I18NMessage("Bare Metal Restore Summary")
	public static final String BARE_METAL_RESTORE_SUMMARY = "Labels.UI.bare-metal-restore-summary";	
	
	@I18NMessage("Devices Restored")
	public static final String DEVICES_RESTORED = "Labels.UI.devices-restored";	
	
	
	@I18NMessage("Restore Run Time")
	public static final String RESTORE_RUN_TIME = "Labels.UI.restore-run-time";	
	
	@I18NMessage("Deltas Restored")
	public static final String DELTAS_RESTORED = "Labels.UI.deltas-restored";
	
	@I18NMessage("Restoring")
	public static final String DEVICE_BUTTON_TOOLTIP_RESTORING = "Labels.UI.device-button-tooltip-restoring";
	
	
	@I18NMessage("Created On")
	public static final String CREATED_ON = "Labels.UI.created-on";	
	
	@I18NMessage("Modify Time")
	public static final String MODIFY_TIME = "Labels.UI.modify-time";		
	
	
	
	@I18NMessage("Disk Statistics")
	public static final String DISK_STATISTICS = "Labels.UI.disk-statistics";	
	@I18NMessage("Total Space")
	public static final String TOTAL_SPACE = "Labels.UI.total-space";	
	/**
	 * A third key with the text "Available", next to AVAILABLE and AVAILABLE_ENUM. A translation
	 * of one leaves the other two unchanged.
	 */
	@I18NMessage("Available")
	public static final String AVAILABLE_SPACE = "Labels.UI.available-space";
	@I18NMessage("Used")
	public static final String USED_SPACE = "Labels.UI.used-space";		
	@I18NMessage("Device")
	public static final String DEVICE = "Labels.UI.device";
	@I18NMessage("Disk")
	public static final String DISK = "Labels.UI.disk";	
	
	@I18NMessage("Capacity")
	public static final String CAPACITY = "Labels.UI.capacity";
	
	@I18NMessage("Free Space")
	public static final String FREE_SPACE = "Labels.UI.free-space";
	
	/**
	 * The percent sign is plain text in this pattern. The number is shown apart from it, so a
	 * locale that writes the sign after the number cannot move it.
	 */
	@I18NMessage("% Free")
	public static final String PERC_FREE = "Labels.UI.perc-free";
	
	
	
	@I18NMessage("Soft Limit")
	public static final String SOFT_LIMIT = "Labels.UI.soft-limit";
	
	@I18NMessage("Hard Limit")
	public static final String HARD_LIMIT = "Labels.UI.hard-limit";
	
	/**
	 * {0} is the item's name with no quotes around it: "web01" gives "Details for web01".
	 * REPORT_DETAILS_FOR, by contrast, wraps its value in quotes.
	 */
	@I18NMessage("Details for {0}")
	public static final String DETAILS_FOR = "Labels.UI.details-for";
	
	
	/**
	 * {0} is a count: 10 gives "Last 10 Tasks With Alerts". LAST_FINISHED_REPLICATION_TASKS
	 * follows the same shape.
	 */
	@I18NMessage("Last {0} Tasks With Alerts")
	public static final String LAST_TASKS_WITH_ALERTS = "Labels.UI.last-tasks-with-alerts";
	
	@I18NMessage("Last {0} Finished Replications")
	public static final String LAST_FINISHED_REPLICATION_TASKS = "Labels.UI.last-finished-replication-tasks";
	
	@I18NMessage("Getting Started")
	public static final String GETTING_STARTED = "Labels.UI.getting-started";	
	
	/**
	 * The 4 is fixed text, not an argument. The four step labels follow directly:
	 * CREATE_A_DISK_SAFE, DEFINE_A_DATA_PROTECTION_POLICY, WAIT_FOR_INITIAL_REPLICA_TO_COMPLETE
	 * and ENJOY_NEAR_CONTINUOUS_SYNCHRONIZATION.
	 */
	@I18NMessage("Continuous Data Protection in 4 Easy Steps")
	public static final String CDP_IN_4_EASY_STEPS = "Labels.UI.cdp-in-4-easy-steps";	
	
	@I18NMessage("Create a Disk Safe")
	public static final String CREATE_A_DISK_SAFE = "Labels.UI.create-a-disk-safe";	
	
	@I18NMessage("Define a Data Protection Policy")
	public static final String DEFINE_A_DATA_PROTECTION_POLICY = "Labels.UI.define-a-data-protection-policy";	
	
	
	@I18NMessage("Wait for Initial Replica")
	public static final String WAIT_FOR_INITIAL_REPLICA_TO_COMPLETE = "Labels.UI.wait-for-initial-replica-to-complete";	
	
	@I18NMessage("Enjoy CDP Replication")
	public static final String ENJOY_NEAR_CONTINUOUS_SYNCHRONIZATION = "Labels.UI.enjoy-near-continuous-synchronization";	
	
	@I18NMessage("Server Disk Usage")
	public static final String CDP_SERVER_DISK_USAGE = "Labels.UI.cdp-server-disk-usage";	
	
	@I18NMessage("User Options")
	public static final String USER_OPTIONS = "Labels.UI.user-options";   
	
	@I18NMessage("Username")
	public static final String USERNAME = "Labels.UI.username";	 
	
	/**
	 * USER_TYPE further down has the same text under the key user-type, while this one is
	 * usertype. Both exist, and they are translated independently.
	 */
	@I18NMessage("User Type")
	public static final String USERTYPE = "Labels.UI.usertype";	 
	
	@I18NMessage("Old Password")
	public static final String OLD_PASSWORD = "Labels.UI.old-password";	 
	
	@I18NMessage("New Password")
	public static final String NEW_PASSWORD = "Labels.UI.new-password";	
	
	@I18NMessage("Confirm Password")
	public static final String CONFIRM_PASSWORD = "Labels.UI.confirm-password";	
	
	@I18NMessage("Agent Options")
	public static final String AGENT_OPTIONS = "Labels.UI.agent-options";	 
	
	@I18NMessage("Reset Public Key")
	public static final String RESET_PUBLIC_KEY = "Labels.UI.reset-public-key";	
	
	@I18NMessage("Server Options")
	public static final String SERVER_OPTIONS = "Labels.UI.server-options";	 
	
	@I18NMessage("Server Information")
	public static final String SERVER_INFORMATION = "Labels.UI.server-information";	 
	
	@I18NMessage("Disk Usage Limits")
	public static final String CDP_SERVER_DISK_USAGE_LIMITS = "Labels.UI.cdp-server-disk-usage-limits";	 
	
	/**
	 * The soft and hard disk limits are labelled by effect ("Warn When ..." and "Limit ..."). The
	 * keys still use soft-limit and hard-limit, matching SOFT_LIMIT and HARD_LIMIT above.
	 */
	@I18NMessage("Warn When Disk Usage Exceeds")
	public static final String DISK_USAGE_SOFT_LIMIT = "Labels.UI.disk-usage-soft-limit";	
	
	@I18NMessage("Limit Disk Space Available to CDP")
	public static final String DISK_USAGE_HARD_LIMIT = "Labels.UI.disk-usage-hard-limit";	
	
	@I18NMessage("Web Server Options")
	public static final String WEB_SERVER_OPTIONS = "Labels.UI.web-server-options";	 
	
	@I18NMessage("API Server Options")
	public static final String API_SERVER_OPTIONS = "Labels.UI.api-server-options";	
	
	@I18NMessage("HTTP Options")
	public static final String HTTP_OPTIONS = "Labels.UI.http-options";	
	
	@I18NMessage("Port")
	public static final String PORT = "Labels.UI.port";	 
	
	@I18NMessage("Max Connections")
	public static final String MAX_CONNECTIONS = "Labels.UI.max-connections";	  
	
	@I18NMessage("SSL Options")
	public static final String SSL_OPTIONS = "Labels.UI.ssl-options";	 
	
	@I18NMessage("Keystore Path")
	public static final String KEYSTORE_PATH = "Labels.UI.keystore-path";	

	@I18NMessage("Task History Clean-up")
	public static final String TASK_HISTORY_CLEAN_UP = "Labels.UI.task-history-cleanup";	 
	
	@I18NMessage("Clean Task History")
	public static final String CLEAN_TASK_HISTORY = "Labels.UI.clean-task-history";	 
	
	/**
	 * Reads as "Retain Task History for" followed by a number and DAYS. Because the pieces are
	 * separate keys, a translation cannot place the number inside its own sentence.
	 */
	@I18NMessage("Retain Task History for")
	public static final String RETAIN_TASK_HISTORY_FOR = "Labels.UI.retain-task-history-for";
	
	@I18NMessage("Days")
	public static final String DAYS = "Labels.UI.days";	
	
	@I18NMessage("Restart Web Server")
	public static final String RESTART_WEB_SERVER = "Labels.UI.restart-web-server";	
	
	@I18NMessage("Restarting Web Server")
	public static final String RESTARTING_WEB_SERVER = "Labels.UI.restarting-web-server";	
	 
	@I18NMessage("Version")
	public static final String VERSION = "Labels.UI.version";	  
	
	@I18NMessage("Build Date")
	public static final String BUILD_DATE = "Labels.UI.build-date";	   
	
	
	@I18NMessage("License Information")
	public static final String LICENSE_INFORMATION = "Labels.UI.license-information";	
	
	@I18NMessage("Key Status")
	public static final String KEY_STATUS = "Labels.UI.key-status";	    	
	
	@I18NMessage("Key Expires")
	public static final String KEY_EXPIRES = "Labels.UI.key-expires";	    

	@I18NMessage("Invalid")
	public static final String INVALID = "Labels.UI.invalid";	
	
	
	@I18NMessage("Valid")
	public static final String VALID = "Labels.UI.valid";	
	
	@I18NMessage("N/A")
	public static final String NOT_APPLICABLE = "Labels.UI.not-applicable";	
	
	
	/**
	 * The text names two counts separated by a slash. It has no placeholders, so the numbers
	 * themselves are shown outside this text.
	 */
	@I18NMessage("Agents (Used/Licensed)")
	public static final String GENERIC_AGENTS = "Labels.UI.agents-counts";	     
	
	/**
	 * The Java name begins with MAX_ although the text names both used and licensed counts, and
	 * the key ends in counts.
	 */
	@I18NMessage("Agents with MySQL (Used/Licensed)")
	public static final String MAX_MYSQL_BACKUPS_ADDONS = "Labels.UI.mysql-backup-addons-counts";	     
	
	@I18NMessage("Re-configure Licenses")
	public static final String RECONFIGURE_LICENSES = "Labels.UI.reconfigure-license";	    
	
	/**
	 * Five license kinds follow: pooled, perpetual, time-limited, heartbeat and trial. Their keys
	 * are each kind followed by -license.
	 */
	@I18NMessage("Pooled License")
	public static final String POOLED_LICENSE = "Labels.UI.pooled-license";	
	
	@I18NMessage("Perpetual License")
	public static final String PERPETUAL_LICENSE = "Labels.UI.perpetual-license";	
	
	@I18NMessage("Time-limited License")
	public static final String TIME_LIMITED_LICENSE = "Labels.UI.time-limited-license";	

	@I18NMessage("Heartbeat License")
	public static final String HEARTBEAT_LICENSE = "Labels.UI.heartbeat-license";	
	
	@I18NMessage("Trial License")
	public static final String TRIAL_LICENSE = "Labels.UI.trial-license";	
	
	@I18NMessage("Product Type")
	public static final String PRODUCT_TYPE = "Labels.UI.product-type";	
	
	@I18NMessage("License Type")
	public static final String LICENSE_TYPE = "Labels.UI.license-type";	
	
	@I18NMessage("License Key")
	public static final String LICENSE_KEY = "Labels.UI.license-key";	
	
	
	/**
	 * The Java name says implicit while the text says "Default Excludes".
	 * PATHS_EXCLUDED_BY_DEFAULT gives the longer description.
	 */
	@I18NMessage("Default Excludes")
	public static final String IMPLICIT_EXCLUDES = "Labels.UI.implicit-excludes";	     
	
	/**
	 * The key uses the singular "path" while the Java name and text are plural.
	 */
	@I18NMessage("Paths excluded by default")
	public static final String PATHS_EXCLUDED_BY_DEFAULT = "Labels.UI.path-excluded-by-default";	

	
	@I18NMessage("Logging Level")
	public static final String LOGGING_LEVEL = "Labels.UI.logging-level";	    	
	
	@I18NMessage("Change Logging Level")
	public static final String CHANGE_LOGGING_LEVEL = "Labels.UI.change-logging-level";	     
	
	@I18NMessage("System Logging")
	public static final String SYSTEM_LOGGING = "Labels.UI.system-logging";	 
	
	@I18NMessage("System Details")
	public static final String SYSTEM_DETAILS = "Labels.UI.system-details";	   
	
	@I18NMessage("OS Name")
	public static final String OS_NAME = "Labels.UI.os-name";	
	
	@I18NMessage("OS Architecture")
	public static final String OS_ARCHITECTURE = "Labels.UI.os-architecture";	
	
	@I18NMessage("OS Version")
	public static final String OS_VERSION = "Labels.UI.os-version";	
	
	@I18NMessage("Max Configured Heap Memory")
	public static final String MAX_CONFIGURED_HEAP_MEMORY = "Labels.UI.max-configured-heap-memory";	
	
	@I18NMessage("Processors Detected")
	public static final String PROCESSORS_DETECTED = "Labels.UI.processors-detected";	
	
	@I18NMessage("Free Physical Memory")
	public static final String FREE_PHYSICAL_MEMORY = "Labels.UI.free-physical-memory";	
	
	@I18NMessage("Total Physical Memory")
	public static final String TOTAL_PHYSICAL_MEMORY = "Labels.UI.total-physical-memory";	
	
	
	/**
	 * These headings line up with the quantities java.lang.management.MemoryUsage reports for heap
	 * and non-heap memory: init, used, committed and max. Here they are spelled "Initial", "Used",
	 * "Committed" and "Maximum".
	 */
	@I18NMessage("Heap")
	public static final String HEAP = "Labels.UI.heap";		
	
	@I18NMessage("Non-Heap")
	public static final String NON_HEAP = "Labels.UI.non-heap";		
	
	@I18NMessage("Initial")
	public static final String INITIAL = "Labels.UI.initial";		
	
	@I18NMessage("Maximum")
	public static final String MAXIMUM = "Labels.UI.maximum";		
	
	@I18NMessage("Committed")
	public static final String COMMITTED = "Labels.UI.committed";		
	
	@I18NMessage("Used")
	public static final String USED = "Labels.UI.used";		
	
	@I18NMessage("Public Key")
	public static final String PUBLIC_KEY = "Labels.UI.public-key";		
	
	@I18NMessage("ZK Stats")
	public static final String ZK_STATS = "Labels.UI.zk-stats";
	
	
	@I18NMessage("Desktops")
	public static final String DESKTOPS = "Labels.UI.desktops";	
	
	@I18NMessage("Sessions")
	public static final String SESSIONS = "Labels.UI.sessions";	
	
	@I18NMessage("Updates")
	public static final String UPDATES = "Labels.UI.updates";	
	
	@I18NMessage("Total")
	public static final String TOTAL = "Labels.UI.total";	
	
	
	@I18NMessage("View API Service Documentation")
	public static final String VIEW_API_SERVICE_DOCUMENTATION = "Labels.UI.view-api-service-documentation";
	
	
	@I18NMessage("Task Pool Information")
	public static final String TASK_POOL_INFORMATION = "Labels.UI.task-pool-information";
	
	
	@I18NMessage("Generic Task Pool")
	public static final String GENERIC_TASK_POOL = "Labels.UI.generic-task-pool";

	/**
	 * The Java name and key say policy while the text says "Disk Safe Task Pool".
	 * MAX_SIMULTANEOUS_POLICY_TASKS has the same split.
	 */
	@I18NMessage("Disk Safe Task Pool")
	public static final String POLICY_TASK_POOL = "Labels.UI.policy-task-pool";

	@I18NMessage("Restore Task Pool")
	public static final String RESTORE_TASK_POOL = "Labels.UI.restore-task-pool";
	
	@I18NMessage("Task Scheduler Options")
	public static final String TASK_SCHEDULER_OPTIONS = "Labels.UI.task-scheduler-options";	


	@I18NMessage("Max Simultaneous Disk Safe Tasks")
	public static final String MAX_SIMULTANEOUS_POLICY_TASKS = "Labels.UI.max-simultaneous-policy-tasks";	
	
	@I18NMessage("Max Simultaneous Restore Tasks")
	public static final String MAX_SIMULTANEOUS_RESTORE_TASKS = "Labels.UI.max-simultaneous-restore-tasks";		
	
	@I18NMessage("Max Simultaneous Generic Tasks")
	public static final String MAX_SIMULTANEOUS_GENERIC_TASKS = "Labels.UI.max-simultaneous-generic-tasks";	
	
	
	@I18NMessage("Download Data for Tech Support")
	public static final String DOWNLOAD_DATA_FOR_TECH_SUPPORT = "Labels.UI.download-data-for-tech-support";	
	
	@I18NMessage("Log Files")
	public static final String LOG_FILES = "Labels.UI.log-files";	
	
	@I18NMessage("Dump Files")
	public static final String DUMP_FILES = "Labels.UI.dump-files";		

    
    @I18NMessage("Cleanup Schedule")
    public static final String CLEANUP_SCHEDULE = "Labels.UI.cleanup-schedule";
    
    @I18NMessage("Hosting Control Panels")
    public static final String HOSTING_CONTROL_PANELS = "Labels.UI.hosting-control-panels";
    
    /**
     * The configuration presets each have a title and a description: 2814/2817, 2820/2823,
     * 2826/2829 and 2832/2835. The title keys name the configuration, while the texts describe who
     * logs in.
     */
    @I18NMessage("Only Administrators Login to the CDP Server")
    public static final String ENTERPRISE_CONFIGURATION = "Labels.UI.enterprise-configuration";
    
    @I18NMessage("All users logging into the CDP Server will be administrators (super-users)")
    public static final String ALL_USERS_LOGGING_INTO_THE_CDP_SERVER_WILL_BE_ADMINISTRATORS = "Labels.UI.all-users-logging-into-the-cdp-server-will-be-administrators";
    
    @I18NMessage("Multi-Tenant with Groups")
    public static final String ENTERPRISE_CONFIGURATION_WITH_GROUPS = "Labels.UI.enterprise-configuration-with-groups";
    
    @I18NMessage("Group-based administration (not recommended for service providers)")
    public static final String GROUP_BASED_ADMINISTRATION = "Labels.UI.group-based-administration-not-recommended-for-service-providers";
    
    @I18NMessage("Multi-Tenant")
    public static final String SERVICE_PROVIDER_CONFIGURATION = "Labels.UI.service-provider-configuration";
    
    @I18NMessage("User-based administration")
    public static final String USER_BASED_ADMINISTRATION = "Labels.UI.user-based-administration";
    
    @I18NMessage("Tiered Reselling")
    public static final String MULTI_LEVEL_RESELLER_CONFIGURATION = "Labels.UI.multi-level-reseller-configuration";
    
    @I18NMessage("User-based administration (customers can create their own users)")
    public static final String USER_BASED_ADMINISTRATION_CUSTOMERS_CAN_CREATE_THEIR_OWN_USERS = "Labels.UI.user-based-administration-customers-can-create-their-own-users";
    
    /**
     * The same text, "Custom Configuration", is the default of CUSTOM_CONFIGURATION_LICENSES under
     * a different key.
     */
    @I18NMessage("Custom Configuration")
    public static final String CUSTOM_CONFIGURATION = "Labels.UI.custom-configuration";
    
    @I18NMessage("Product Features")
    public static final String PRODUCT_FEATURES = "Labels.UI.product-features";
    
    @I18NMessage("Use a custom configuration")
    public static final String USE_A_CUSTOM_CONFIGURATION = "Labels.UI.use-a-custom-configuration";
    
    @I18NMessage("Configuration Presets")
    public static final String CONFIGURATION_PRESETS = "Labels.UI.configuration-presets";
    
    @I18NMessage("Enable Hosting Control Panels")
    public static final String ENABLE_HOSTING_CONTROL_PANELS = "Labels.UI.enable-hosting-control-panels";

    // ==============================================================================================
    // Task Pool Info
    // ==============================================================================================
    
    @I18NMessage("Task Scheduler")
    public static final String TASK_SCHEDULER = "Labels.UI.task-scheduler";

    @I18NMessage("Task Scheduler Information")
    public static final String TASK_SCHEDULER_INFORMATION = "Labels.UI.task-scheduler-information";

    /**
     * These Java names mirror the getter names of java.util.concurrent.ThreadPoolExecutor, such as
     * getActiveCount and getCompletedTaskCount. The word "ever" in the completed and scheduled
     * texts marks running totals rather than current counts.
     */
    @I18NMessage("Tasks currently executing")
    public static final String ACTIVE_COUNT = "Labels.UI.active-count";

    @I18NMessage("Total tasks ever completed execution")
    public static final String COMPLETED_TASK_COUNT = "Labels.UI.completed-task-count";

    @I18NMessage("Total tasks ever scheduled")
    public static final String TASK_COUNT = "Labels.UI.task-count";

    @I18NMessage("Max simultaneous tasks")
    public static final String MAX_POOL_SIZE = "Labels.UI.max-pool-size";

    @I18NMessage("Current threads in pool")
    public static final String POOL_SIZE = "Labels.UI.pool-size";

    /**
     * The unit is fixed in the text as seconds. A keep-alive value has to be converted to seconds
     * before it is shown next to this label.
     */
    @I18NMessage("Idle thread keepalive timeout (seconds)")
    public static final String IDLE_THREAD_KEEP_ALIVE_TIMEOUT = "Labels.UI.idle-thread-keep-alive-timeout";

    @I18NMessage("Current tasks in queue")
    public static final String CURRENT_TASKS_IN_QUEUE = "Labels.UI.current-tasks-in-queue";

    @I18NMessage("Tasks in running list")
    public static final String CURRENT_TASKS_IN_RUNNING_LIST = "Labels.UI.current-tasks-in-running-list";
    
    // ==============================================================================================
    // Task Dialog
    // ==============================================================================================
    
    @I18NMessage("Execution source")
    public static final String EXECUTED_BY_TYPE = "Labels.UI.executed-by-type";
    
    /**
     * The three "Executed ..." labels (user, host, IP) follow EXECUTED_BY_TYPE. The user key adds
     * -string, which the others lack.
     */
    @I18NMessage("Executed by User")
    public static final String EXECUTED_BY_USER_STRING = "Labels.UI.executed-by-user-string";

    @I18NMessage("Executed from Host")
    public static final String EXECUTED_BY_HOSTNAME = "Labels.UI.executed-by-hostname";

    @I18NMessage("Executed from IP")
    public static final String EXECUTED_BY_IP = "Labels.UI.executed-by-ip";

    // ==============================================================================================
    // Groups
    // ==============================================================================================

    @I18NMessage("Create New Group")
    public static final String CREATE_NEW_GROUP = "Labels.UI.create-new-group";

    @I18NMessage("Edit Group")
    public static final String EDIT_GROUP = "Labels.UI.edit-group";
    
    @I18NMessage("Delete Group")
    public static final String DELETE_GROUP = "Labels.UI.delete-group";

    @I18NMessage("Group")
    public static final String GROUP = "Labels.UI.group";

    @I18NMessage("Groups")
    public static final String GROUPS = "Labels.UI.groups";
    
    @I18NMessage("User Count")
    public static final String USER_COUNT = "Labels.UI.user-count";
    
    @I18NMessage("Select a group")
    public static final String SELECT_A_GROUP = "Labels.UI.select-a-group";
    
    @I18NMessage("No groups")
    public static final String NO_GROUPS = "Labels.UI.no-groups";
    
    // ==============================================================================================
    // Users
    // ==============================================================================================

    @I18NMessage("Create New User")
    public static final String CREATE_NEW_USER = "Labels.UI.create-new-user";

    @I18NMessage("Edit User")
    public static final String EDIT_USER = "Labels.UI.edit-user";
    
    @I18NMessage("Delete User")
    public static final String DELETE_USER = "Labels.UI.delete-user";
    
    @I18NMessage("User")
    public static final String USER = "Labels.UI.user";
    
    @I18NMessage("Users")
    public static final String USERS = "Labels.UI.users";

    @I18NMessage("Sub-Users")
    public static final String SUB_USERS = "Labels.UI.sub-users";
    
    @I18NMessage("Administrators")
    public static final String ADMINISTRATORS = "Labels.UI.administrators";
    
    /**
     * SUPER_USER has no plural key, while POWER_USER has POWER_USERS and ADMINISTRATOR and
     * SUB_USER have plurals further down.
     */
    @I18NMessage("Super-User")
    public static final String SUPER_USER = "Labels.UI.super-user";
    
    @I18NMessage("Power-User")
    public static final String POWER_USER = "Labels.UI.power-user";

    @I18NMessage("Power-Users")
    public static final String POWER_USERS = "Labels.UI.power-users";
    
    @I18NMessage("Select a user")
    public static final String SELECT_A_USER = "Labels.UI.select-a-user";
    
    @I18NMessage("No users")
    public static final String NO_USERS = "Labels.UI.no-users";

    @I18NMessage("Administrator")
    public static final String ADMINISTRATOR = "Labels.UI.administrator";

    @I18NMessage("Sub-User")
    public static final String SUB_USER = "Labels.UI.sub-user";

    @I18NMessage("No Sub-users")
    public static final String NO_SUB_USERS = "Labels.UI.no-sub-users";

    @I18NMessage("No Administrators")
    public static final String NO_ADMINISTRATORS = "Labels.UI.no-administrators";

    @I18NMessage("User Type")
    public static final String USER_TYPE = "Labels.UI.user-type";

    @I18NMessage("No Agents")
    public static final String NO_AGENTS = "Labels.UI.no-agents";

    @I18NMessage("User can create and administrate sub-users")
    public static final String USER_CAN_CREATE_AND_ADMINISTRATE_SUB_USERS = "Labels.UI.user-can-create-and-administrate-sub-users";

    /**
     * Each of the three restrict checkboxes (sub-users, agents, add-ons) has a matching Max field
     * label further down: MAX_SUB_USERS, MAX_AGENTS and MAX_MYSQL_ADDONS.
     */
    @I18NMessage("Restrict maximum sub-user count")
    public static final String RESTRICT_MAXIMUM_SUB_USER_COUNT = "Labels.UI.restrict-maximum-sub-user-count";

    @I18NMessage("User can create and administrate agents")
    public static final String USER_CAN_CREATE_AND_ADMINISTRATE_AGENTS = "Labels.UI.user-can-create-and-administrate-agents";

    @I18NMessage("Restrict maximum agent count")
    public static final String RESTRICT_MAXIMUM_AGENT_COUNT = "Labels.UI.restrict-maximum-agent-count";

    @I18NMessage("Restrict maximum MySQL add-on count")
    public static final String RESTRICT_MAXIMUM_MYSQL_ADDON_COUNT = "Labels.UI.restrict-maximum-mysql-add-on-count";

    @I18NMessage("Max Sub-Users")
    public static final String MAX_SUB_USERS = "Labels.UI.max-sub-users";

    @I18NMessage("Max Agents")
    public static final String MAX_AGENTS = "Labels.UI.max-agents";

    @I18NMessage("Max MySQL Add-ons")
    public static final String MAX_MYSQL_ADDONS = "Labels.UI.max-mysql-add-ons";

    /**
     * FULL_CONTROL is followed by nine "Can ..." permission labels. Adding a permission means
     * adding a key here as well as wherever permissions are listed.
     */
    @I18NMessage("Full Control")
    public static final String FULL_CONTROL = "Labels.UI.full-control";

    @I18NMessage("Can manipulate disk safes for agent")
    public static final String CAN_MANIPULATE_DISK_SAFES = "Labels.UI.can-manipulate-disk-safes";

    @I18NMessage("Can manipulate policies for agent")
    public static final String CAN_MANIPULATE_POLICIES = "Labels.UI.can-manipulate-policies";

    @I18NMessage("Can restore files from agent's recovery points")
    public static final String CAN_RESTORE_FILES = "Labels.UI.can-restore-files";

    @I18NMessage("Can browse agent's recovery points (read-only)")
    public static final String CAN_BROWSE_RECOVERY_POINTS = "Labels.UI.can-browse-recovery-points";

    @I18NMessage("Can edit agent's users")
    public static final String CAN_EDIT_USERS = "Labels.UI.can-edit-users";

    @I18NMessage("Can view agent's tasks in task history console")
    public static final String CAN_VIEW_TASK_HISTORY = "Labels.UI.can-view-task-history";

    @I18NMessage("Can edit the agent's settings")
    public static final String CAN_EDIT_AGENT = "Labels.UI.can-edit-agent";

    /**
     * The Java name adds FROM_UI, but the key is just can-view-report.
     */
    @I18NMessage("Can view report from UI")
    public static final String CAN_VIEW_REPORT_FROM_UI = "Labels.UI.can-view-report";

    /**
     * This key mixes hyphens with an underscore before "email". Translation entries must use it
     * exactly as written.
     */
    @I18NMessage("Can receive report via email")
    public static final String CAN_RECEIVE_REPORTS_VIA_EMAIL = "Labels.UI.can-receive-reports-via_email";

    @I18NMessage("Permissions")
    public static final String PERMISSIONS = "Labels.UI.permissions";

    // ==============================================================================================
    // Volumes
    // ==============================================================================================
    
    @I18NMessage("Create New Volume")
    public static final String CREATE_NEW_VOLUME = "Labels.UI.create-new-volume";

    @I18NMessage("Users and Groups")
    public static final String USERS_AND_GROUPS = "Labels.UI.users-and-groups";

    @I18NMessage("Settings")
    public static final String SETTINGS = "Labels.UI.settings";

    @I18NMessage("Edit Volume")
    public static final String EDIT_VOLUME = "Labels.UI.edit-volume";

    /**
     * REMOVE_VOLUME and DELETE_VOLUME are separate keys with different verbs, so the two actions
     * can be worded apart.
     */
    @I18NMessage("Remove Volume")
    public static final String REMOVE_VOLUME = "Labels.UI.remove-volume";

    @I18NMessage("Delete Volume")
    public static final String DELETE_VOLUME = "Labels.UI.delete-volume";

    @I18NMessage("Volumes")
    public static final String VOLUMES = "Labels.UI.volumes";

    @I18NMessage("Volume Path")
    public static final String VOLUME_PATH = "Labels.UI.volume-path";

    @I18NMessage("Quotas")
    public static final String QUOTAS = "Labels.UI.quotas";

    @I18NMessage("Import Existing Volume")
    public static final String IMPORT_EXISTING_VOLUME = "Labels.UI.import-existing-volume";

    @I18NMessage("Import")
    public static final String IMPORT = "Labels.UI.import";

    @I18NMessage("Quota Type")
    public static final String QUOTA_TYPE = "Labels.UI.quota-type";

    @I18NMessage("Deltas")
    public static final String DELTAS = "Labels.UI.deltas";

    /**
     * Three quota choices: deltas, on-disk size and none. SIZE_QUOTA defaults to "On Disk Size",
     * the same text as ON_DISK_SIZE under a different key.
     */
    @I18NMessage("Deltas in Disk Safe")
    public static final String DELTA_QUOTA = "Labels.UI.delta-quota";

    @I18NMessage("Size of Deltas in Disk Safe")
    public static final String SIZE_OF_DELTAS_IN_DISK_SAFE = "Labels.UI.size-of-deltas-in-disk-safe";

    @I18NMessage("On Disk Size")
    public static final String SIZE_QUOTA = "Labels.UI.size-quota";

    @I18NMessage("No Quota")
    public static final String NO_QUOTA = "Labels.UI.no-quota";
    
    @I18NMessage("No Volumes")
    public static final String NO_VOLUMES = "Labels.UI.no-volumes";
    
    @I18NMessage("No Disk Safes")
    public static final String NO_DISK_SAFES = "Labels.UI.no-disk-safes";

    @I18NMessage("Disk Safe Details for {0}")
    public static final String DISK_SAFE_DETAILS_FOR = "Labels.UI.disk-safe-details-for";

    @I18NMessage("Device Details for {0}")
    public static final String DEVICE_DETAILS_FOR = "Labels.UI.device-details-for";

    @I18NMessage("Replication Details for {0}")
    public static final String REPLICATION_DETAILS_FOR = "Labels.UI.replication-details-for";

    @I18NMessage("Group Details for {0}")
    public static final String GROUP_DETAILS_FOR = "Labels.UI.group-details-for";

    /**
     * {0} is a count: 3 gives "You are about to delete 3 archive points", and 1 gives "1 archive
     * points", since there is no plural choice.
     */
    @I18NMessage("You are about to delete {0} archive points")
    public static final String DELETE_ARCHIVE_POINTS_WARNING = "Labels.UI.delete-archive-points-warning";
    
    @I18NMessage("User Details for {0}")
    public static final String USER_DETAILS_FOR = "Labels.UI.user-details-for";

    @I18NMessage("Agent Details for {0}")
    public static final String AGENT_DETAILS_FOR = "Labels.UI.agent-details-for";

    @I18NMessage("Policy Details for {0}")
    public static final String POLICY_DETAILS_FOR = "Labels.UI.policy-details-for";

    /**
     * {0} follows a literal #, and {1} is wrapped in doubled quotes that format to single ones.
     * With 42 and "daily" the result reads "Recovery Point Details for recovery point #42 in disk
     * safe 'daily'".
     */
    @I18NMessage("Recovery Point Details for recovery point #{0} in disk safe ''{1}''")
    public static final String RECOVERY_POINT_DETAILS_FOR = "Labels.UI.recovery-point-details-for";

    /**
     * Three arguments: {0} names the kind, {1} follows the #, and {2} is quoted. For example
     * "merge", 7 and "daily" give "Merged Recovery Point Details for merge #7 in disk safe
     * 'daily'".
     */
    @I18NMessage("Merged Recovery Point Details for {0} #{1} in disk safe ''{2}''")
    public static final String MERGED_RECOVERY_POINT_DETAILS_FOR = "Labels.UI.merged-recovery-point-details-for";

    @I18NMessage("Volume Details for {0}")
    public static final String VOLUME_DETAILS_FOR = "Labels.UI.volume-details-for";

    /**
     * The same pattern as DEVICE_BUTTON_DESCRIPTION under a general key. "a" and "b" give "a (b)".
     */
    @I18NMessage("{0} ({1})")
    public static final String VALUE_PAREN = "Labels.UI.value-paren";

    @I18NMessage("Choose a volume")
    public static final String CHOOSE_A_VOLUME = "Labels.UI.choose-a-volume";
    
    @I18NMessage("Volume")
    public static final String VOLUME = "Labels.UI.volume";

    @I18NMessage("Volume Name")
    public static final String VOLUME_NAME = "Labels.UI.volume-name";

    // ==============================================================================================
    // Settings
    // ==============================================================================================
    
    @I18NMessage("Console Communication Setup")
    public static final String CONSOLE_COMMUNICATION_SETUP = "Labels.UI.console-communication-setup";
    
    @I18NMessage("CDP Com Port")
    public static final String CDP_COM_PORT = "Labels.UI.cdp-com-port";

    @I18NMessage("SMTP Setup")
    public static final String SMTP_SETUP = "Labels.UI.smtp-setup";
    
    /**
     * The SMTP settings labels are host, return address, port, authentication toggle, username and
     * password. The values they label are entered and stored elsewhere.
     */
    @I18NMessage("SMTP Host")
    public static final String SMTP_HOST = "Labels.UI.smtp-host";
    
    @I18NMessage("SMTP Default Return Address")
    public static final String SMTP_DEFAULT_RETURN_ADDRESS = "Labels.UI.smtp-default-return-address";

    @I18NMessage("SMTP Port")
    public static final String SMTP_PORT = "Labels.UI.smtp-port";
    
    @I18NMessage("Use SMTP Authentication")
    public static final String USE_SMTP_AUTHENTICATION = "Labels.UI.use-smtp-authentication";
    
    @I18NMessage("SMTP Username")
    public static final String SMTP_USERNAME = "Labels.UI.smtp-username";
    
    @I18NMessage("SMTP Password")
    public static final String SMTP_PASSWORD = "Labels.UI.smtp-password";
    
    @I18NMessage("To Address")
    public static final String TO_ADDRESS = "Labels.UI.to-address";
    
    @I18NMessage("Message Body")
    public static final String MESSAGE_BODY = "Labels.UI.message-body";

    @I18NMessage("Send Test E-mail")
    public static final String SEND_TEST_EMAIL = "Labels.UI.send-test-email";
    
    @I18NMessage("Send")
    public static final String SEND = "Labels.UI.send";

    @I18NMessage("Test E-Mail Log")
    public static final String TEST_EMAIL_LOG = "Labels.UI.test-email-log";

    // ==============================================================================================
    // Reports
    // ==============================================================================================

    @I18NMessage("Message Type")
    public static final String MESSAGE_TYPE = "Labels.UI.message-type";
    
    /**
     * The report counterparts of the policy filters INCLUDE_POLICIES_THAT_HAVE_NOT_RUN_YET and
     * INCLUDE_POLICIES_WITHOUT_A_NEXT_EXECUTION_TIME, with "reports" in place of "policies".
     */
    @I18NMessage("Include reports that have not run yet")
    public static final String INCLUDE_REPORTS_THAT_HAVE_NOT_RUN_YET = "Labels.UI.include-reports-that-have-not-run-yet";
    
    @I18NMessage("Include reports without a next execution time")
    public static final String INCLUDE_REPORTS_WITHOUT_A_NEXT_EXECUTION_TIME = "Labels.UI.include-reports-without-a-next-execution-time";
    
    
    // ==============================================================================================
    // EDR
    // ==============================================================================================

    @I18NMessage("Bare Metal Restore")
    public static final String BARE_METAL_RESTORE = "Labels.UI.bare-metal-restore";

    @I18NMessage("Choose Filesystems")
    public static final String CHOOSE_FILESYSTEMS = "Labels.UI.choose-filesystems";

    /**
     * Partition tables, software RAID and LVM volume groups each have six wizard labels: choose,
     * select, map, restore, use existing on host, and select to restore. Filesystems have only
     * choose and map, and swap only select and map.
     */
    @I18NMessage("Choose Partition Tables")
    public static final String CHOOSE_PARTITION_TABLES = "Labels.UI.choose-partition-tables";

    @I18NMessage("Select Partition Tables")
    public static final String SELECT_PARTITION_TABLES = "Labels.UI.select-partition-tables";

    @I18NMessage("Map Partition Tables")
    public static final String MAP_PARTITION_TABLES = "Labels.UI.map-partition-tables";

    @I18NMessage("Restore Partition Tables")
    public static final String RESTORE_PARTITION_TABLES = "Labels.UI.restore-partition-tables";

    @I18NMessage("Use Existing Partition Tables on Host")
    public static final String USE_EXISTING_PARTITION_TABLES_ON_HOST = "Labels.UI.use-existing-partition-tables-on-host";

    @I18NMessage("Select Partition Tables to Restore")
    public static final String SELECT_PARTITION_TABLES_TO_RESTORE = "Labels.UI.select-partition-tables-to-restore";

    @I18NMessage("Map Filesystems")
    public static final String MAP_FILESYSTEMS = "Labels.UI.map-filesystems";

    @I18NMessage("Restore Options")
    public static final String RESTORE_OPTIONS = "Labels.UI.restore-options";

    /**
     * Four post-restore options (reboot, check, rebuild swap, resize) each have an imperative
     * label and an -ing summary, such as REBOOTING_AFTER_RESTORE.
     */
    @I18NMessage("Reboot After Restore")
    public static final String REBOOT_AFTER_RESTORE = "Labels.UI.reboot-after-restore";

    @I18NMessage("Rebooting After Restore")
    public static final String REBOOTING_AFTER_RESTORE = "Labels.UI.rebooting-after-restore";

    @I18NMessage("Check Filesystems After Restore")
    public static final String CHECK_FILESYSTEMS_AFTER_RESTORE = "Labels.UI.check-filesystems-after-restore";

    @I18NMessage("Checking Filesystems After Restore")
    public static final String CHECKING_FILESYSTEMS_AFTER_RESTORE = "Labels.UI.checking-filesystems-after-restore";

    @I18NMessage("Rebuild Swap Partitions")
    public static final String REBUILD_SWAP_PARTITIONS = "Labels.UI.rebuild-swap-partitions";

    @I18NMessage("Rebuilding Swap Partitions")
    public static final String REBUILDING_SWAP_PARTITIONS = "Labels.UI.rebuilding-swap-partitions";

    @I18NMessage("Resize Filesystems After Restore")
    public static final String RESIZE_FILESYSTEMS_AFTER_RESTORE = "Labels.UI.resize-filesystems-after-restore";

    @I18NMessage("Resizing Filesystems After Restore")
    public static final String RESIZING_FILESYSTEMS_AFTER_RESTORE = "Labels.UI.resizing-filesystems-after-restore";
    
    @I18NMessage("Click to Edit")
    public static final String CLICK_TO_EDIT = "Labels.UI.click-to-edit";
    
    @I18NMessage("Partitions")
    public static final String PARTITIONS = "Labels.UI.partitions";
    
    @I18NMessage("Clear")
    public static final String CLEAR = "Labels.UI.clear";
    
    /**
     * The brackets are part of the text. DEVICE_BUTTON_TOOLTIP_NOT_MOUNTED has the same words
     * without brackets under another key.
     */
    @I18NMessage("[Not Mounted]")
    public static final String NOT_MOUNTED = "Labels.UI.not-mounted";
    
    @I18NMessage("Filesystems Being Restored")
    public static final String FILESYSTEMS_BEING_RESTORED = "Labels.UI.filesystems-being-restored";
    
    @I18NMessage("Target")
    public static final String TARGET = "Labels.UI.target";
    
    @I18NMessage("Partition Tables Being Restored")
    public static final String PARTITION_TABLES_BEING_RESTORED = "Labels.UI.partition-tables-being-restored";

    @I18NMessage("Restore Details for {0}")
    public static final String RESTORE_DETAILS_FOR = "Labels.UI.restore-details-for";

    @I18NMessage("Partition Tables")
    public static final String PARTITION_TABLES = "Labels.UI.partition-tables";

    @I18NMessage("Master Boot Records")
    public static final String MASTER_BOOT_RECORDS = "Labels.UI.master-boot-records";

    @I18NMessage("Software RAID (MD) Configuration")
    public static final String SOFTWARE_RAID_MD_CONFIGURATION = "Labels.UI.software-raid-md-configuration";

    @I18NMessage("Logical Volume Management (LVM) Configuration")
    public static final String LOGICAL_VOLUME_MANAGEMENT_LVM_CONFIGURATION = "Labels.UI.logical-volume-management-lvm-configuration";

    @I18NMessage("Restore Storage Configuration")
    public static final String RESTORE_STORAGE_CONFIGURATION = "Labels.UI.restore-storage-configuration";

    @I18NMessage("Use Existing Storage Configuration")
    public static final String USE_EXISTING_STORAGE_CONFIGURATION = "Labels.UI.use-existing-storage-configuration";

    @I18NMessage("Select Storage Configuration to Restore")
    public static final String SELECT_STORAGE_CONFIGURATION_TO_RESTORE = "Labels.UI.select-storage-configuration-to-restore";

    /**
     * These software RAID wizard keys repeat the partition-table set with "software-raid-devices"
     * in place of "partition-tables".
     */
    @I18NMessage("Choose Software RAID Devices")
    public static final String CHOOSE_SOFTWARE_RAID_DEVICES = "Labels.UI.choose-software-raid-devices";

    @I18NMessage("Select Software RAID Devices")
    public static final String SELECT_SOFTWARE_RAID_DEVICES = "Labels.UI.select-software-raid-devices";

    @I18NMessage("Map Software RAID Devices")
    public static final String MAP_SOFTWARE_RAID_DEVICES = "Labels.UI.map-software-raid-devices";

    @I18NMessage("Restore Software RAID Devices")
    public static final String RESTORE_SOFTWARE_RAID_DEVICES = "Labels.UI.restore-software-raid-devices";

    @I18NMessage("Use Existing Software RAID Devices on Host")
    public static final String USE_EXISTING_SOFTWARE_RAID_DEVICES_ON_HOST = "Labels.UI.use-existing-software-raid-devices-on-host";

    @I18NMessage("Select Software RAID Devices to Restore")
    public static final String SELECT_SOFTWARE_RAID_DEVICES_TO_RESTORE = "Labels.UI.select-software-raid-devices-to-restore";

    @I18NMessage("RAID Level")
    public static final String RAID_LEVEL = "Labels.UI.raid-level";
    
    @I18NMessage("Chunk Size")
    public static final String CHUNK_SIZE = "Labels.UI.chunk-size";
    
    @I18NMessage("Layout")
    public static final String LAYOUT = "Labels.UI.layout";

	@I18NMessage("Number of Devices")
	public static final String NUMBER_OF_DEVICES = "Labels.UI.number-of-devices";
	@I18NMessage("Members")
	public static final String MEMBERS = "Labels.UI.members";
	@I18NMessage("Active RAID Members")
	public static final String ACTIVE_RAID_MEMBERS = "Labels.UI.active-raid-members";
	@I18NMessage("Spare RAID Members")
	public static final String SPARE_RAID_MEMBERS = "Labels.UI.spare-raid-members";
	@I18NMessage("Choose LVM Volume Groups")
	public static final String CHOOSE_LVM_VOLUME_GROUPS = "Labels.UI.choose-lvm-volume-groups";
	@I18NMessage("Select LVM Volume Groups")
	public static final String SELECT_LVM_VOLUME_GROUPS = "Labels.UI.select-lvm-volume-groups";
	@I18NMessage("Map LVM Volume Groups")
	public static final String MAP_LVM_VOLUME_GROUPS = "Labels.UI.map-lvm-volume-groups";
	@I18NMessage("Restore LVM Volume Groups")
	public static final String RESTORE_LVM_VOLUME_GROUPS = "Labels.UI.restore-lvm-volume-groups";
	@I18NMessage("Use Existing LVM Volume Groups on Host")
	public static final String USE_EXISTING_LVM_VOLUME_GROUPS_ON_HOST = "Labels.UI.use-existing-lvm-volume-groups-on-host";
	@I18NMessage("Select LVM Volume Groups to Restore")
	public static final String SELECT_LVM_VOLUME_GROUPS_TO_RESTORE = "Labels.UI.select-lvm-volume-groups-to-restore";
	@I18NMessage("Physical Volumes")
	public static final String PHYSICAL_VOLUMES = "Labels.UI.physical-volumes";
	@I18NMessage("Logical Volumes")
	public static final String LOGICAL_VOLUMES = "Labels.UI.logical-volumes";
	/**
	 * The short LV and PV forms abbreviate the "Logical Volumes" and "Physical Volumes" headings
	 * above. They are translated independently.
	 */
	@I18NMessage("LV Count")
	public static final String LV_COUNT = "Labels.UI.lv-count";
	@I18NMessage("PV Count")
	public static final String PV_COUNT = "Labels.UI.pv-count";
	/**
	 * Three variants of the pre-restore warning with slightly different scope: both kinds, volume
	 * groups, and existing volume groups. Each is its own key.
	 */
	@I18NMessage("Disable any LVM or software RAID devices before attempting restore")
	public static final String DISABLE_ANY_LVM_OR_SOFTWARE_RAID_DEVICES_BEFORE_ATTEMPTING_RESTORE = "Labels.UI.disable-any-lvm-or-software-raid-devices-before-attempting-restore";
	@I18NMessage("Disable LVM volume groups before attempting restore")
	public static final String DISABLE_LVM_VOLUME_GROUPS_BEFORE_ATTEMPTING_RESTORE = "Labels.UI.disable-lvm-volume-groups-before-attempting-restore";
	@I18NMessage("Disable existing LVM volume groups before attempting restore")
	public static final String DISABLE_EXISTING_LVM_VOLUME_GROUPS_BEFORE_ATTEMPTING_RESTORE = "Labels.UI.disable-existing-lvm-volume-groups-before-attempting-restore";
	@I18NMessage("Select Swap Devices")
	public static final String SELECT_SWAP_DEVICES = "Labels.UI.select-swap-devices";
	@I18NMessage("Map Swap Devices")
	public static final String MAP_SWAP_DEVICES = "Labels.UI.map-swap-devices";
	@I18NMessage("Dev Mapper Name")
	public static final String DEV_MAPPER_NAME = "Labels.UI.dev-mapper-name";
	@I18NMessage("E-mail Report")
	public static final String EMAIL_REPORT = "Labels.UI.email-report";
	@I18NMessage("Report")
	public static final String REPORT = "Labels.UI.report";
	@I18NMessage("Reporting")
	public static final String REPORTING = "Labels.UI.reporting";
	@I18NMessage("Set Frequency")
	public static final String SET_FREQUENCY = "Labels.UI.set-frequency";
	/**
	 * The key is spelled receipients, as are the keys of BY_RECEIPIENTS, RECEIPIENTS and the two
	 * ADD_AS_RECEIPIENTS labels. Translation entries must match that spelling, while the texts
	 * read "Recipients".
	 */
	@I18NMessage("Choose Recipients")
	public static final String CHOOSE_RECEIPIENTS = "Labels.UI.choose-receipients";
	@I18NMessage("By Recipients")
	public static final String BY_RECEIPIENTS = "Labels.UI.by-receipients";
	@I18NMessage("Recipients")
	public static final String RECEIPIENTS = "Labels.UI.receipients";
	@I18NMessage("Viewers")
	public static final String VIEWERS = "Labels.UI.viewers";
	@I18NMessage("Add Users")
	public static final String ADD_USERS = "Labels.UI.add-users";
	@I18NMessage("Users to Add as Recipients")
	public static final String USERS_TO_ADD_AS_RECEIPIENTS = "Labels.UI.users-to-add-as-receipients";
	@I18NMessage("Groups to Add as Recipients")
	public static final String GROUPS_TO_ADD_AS_RECEIPIENTS = "Labels.UI.groups-to-add-as-receipients";
	@I18NMessage("Add Groups")
	public static final String ADD_GROUPS = "Labels.UI.add-groups";
	@I18NMessage("Add E-mail Address")
	public static final String ADD_EMAIL_ADDRESS = "Labels.UI.add-email-address";
	@I18NMessage("E-mail Address")
	public static final String EMAIL_ADDRESS = "Labels.UI.email-address";
	/**
	 * Each report filter kind has a "Choose" step label, a plain heading and a "Filter by" label,
	 * for example CHOOSE_TASK_TYPES, TASK_TYPES and FILTER_BY_TASK_TYPE. For agents the plain
	 * heading is AGENTS far above.
	 */
	@I18NMessage("Choose Report Filters")
	public static final String CHOOSE_REPORT_FILTERS = "Labels.UI.choose-report-filters";
	@I18NMessage("Report Filters")
	public static final String REPORT_FILTERS = "Labels.UI.report-filters";
	@I18NMessage("Choose Agents")
	public static final String CHOOSE_AGENTS = "Labels.UI.choose-agents";
	@I18NMessage("Choose Task Types")
	public static final String CHOOSE_TASK_TYPES = "Labels.UI.choose-task-types";
	@I18NMessage("Task Types")
	public static final String TASK_TYPES = "Labels.UI.task-types";
	@I18NMessage("Choose Task States")
	public static final String CHOOSE_TASK_STATES = "Labels.UI.choose-task-states";
	@I18NMessage("Task States")
	public static final String TASK_STATES = "Labels.UI.task-states";
	@I18NMessage("Choose Task Alerts")
	public static final String CHOOSE_TASK_ALERTS = "Labels.UI.choose-task-alerts";
	@I18NMessage("Task Alerts")
	public static final String TASK_ALERTS = "Labels.UI.task-alerts";
	/**
	 * The Java names are singular (LEVEL) while the keys and texts are plural (levels).
	 */
	@I18NMessage("Choose Log Message Levels")
	public static final String CHOOSE_LOG_MESSAGE_LEVEL = "Labels.UI.choose-log-message-levels";
	@I18NMessage("Log Message Levels")
	public static final String LOG_MESSAGE_LEVEL = "Labels.UI.log-message-levels";
	@I18NMessage("Set Report Options")
	public static final String SET_REPORT_OPTIONS = "Labels.UI.set-report-options";
	@I18NMessage("Report Options")
	public static final String REPORT_OPTIONS = "Labels.UI.report-options";
	@I18NMessage("Create New Report")
	public static final String CREATE_NEW_REPORT = "Labels.UI.create-new-report";
	@I18NMessage("Filter by Agent")
	public static final String FILTER_BY_AGENT = "Labels.UI.filter-by-agent";
	@I18NMessage("Filter by Task Type")
	public static final String FILTER_BY_TASK_TYPE = "Labels.UI.filter-by-task-type";
	@I18NMessage("Filter by Task State")
	public static final String FILTER_BY_TASK_STATE = "Labels.UI.filter-by-task-state";
	@I18NMessage("Filter by Task Alert")
	public static final String FILTER_BY_TASK_ALERT = "Labels.UI.filter-by-task-alert";
	@I18NMessage("Filter by Log Message Level")
	public static final String FILTER_BY_LOG_MESSAGE_LEVEL = "Labels.UI.filter-by-log-message-level";
	/**
	 * Report options come as imperative labels here and -ing summaries further down:
	 * ONLY_INCLUDING_TASKS_WITH_ALERTS, SENDING_EMPTY_REPORTS and so on. The two sides are
	 * separate keys.
	 */
	@I18NMessage("Only Include Tasks With Alerts")
	public static final String ONLY_INCLUDE_TASKS_WITH_ALERTS = "Labels.UI.only-include-tasks-with-alerts";
	@I18NMessage("Only Include Tasks Without Alerts")
	public static final String ONLY_INCLUDE_TASKS_WITHOUT_ALERTS = "Labels.UI.only-include-tasks-without-alerts";
	@I18NMessage("Send Empty Reports")
	public static final String SEND_EMPTY_REPORTS = "Labels.UI.send-empty-reports";
	@I18NMessage("Send Individual Emails")
	public static final String SEND_INDIVIDUAL_EMAILS = "Labels.UI.send-individual-emails";
	@I18NMessage("Specify From Address")
	public static final String SPECIFY_FROM_ADDRESS = "Labels.UI.specify-from-address";
	@I18NMessage("From Address")
	public static final String FROM_ADDRESS = "Labels.UI.from-address";
	@I18NMessage("Include Full Alert Details")
	public static final String INCLUDE_FULL_ALERT_DETAILS = "Labels.UI.include-full-alert-details";
	@I18NMessage("Subject for Report")
	public static final String SUBJECT_FOR_REPORT = "Labels.UI.subject-for-report";
	@I18NMessage("Edit Report")
	public static final String EDIT_REPORT = "Labels.UI.edit-report";
	@I18NMessage("Delete Report")
	public static final String DELETE_REPORT = "Labels.UI.delete-report";
	@I18NMessage("Disable Report")
	public static final String DISABLE_REPORT = "Labels.UI.disable-report";
	/**
	 * {0} is the report name, wrapped in doubled quotes that format to single quotes: "Weekly"
	 * gives "Report Details for 'Weekly'". REPORT_PREVIEW_FOR below is the same shape.
	 */
	@I18NMessage("Report Details for ''{0}''")
	public static final String REPORT_DETAILS_FOR = "Labels.UI.report-details-for";
	@I18NMessage("Report Preview for ''{0}''")
	public static final String REPORT_PREVIEW_FOR = "Labels.UI.report-preview-for";
	@I18NMessage("Sending Empty Reports")
	public static final String SENDING_EMPTY_REPORTS = "Labels.UI.sending-empty-reports";
	@I18NMessage("Including Alert Details")
	public static final String INCLUDING_ALERT_DETAILS = "Labels.UI.including-alert-details";
	@I18NMessage("Specifying From Address")
	public static final String SPECIFYING_FROM_ADDRESS = "Labels.UI.specifying-from-address";
	@I18NMessage("Subject")
	public static final String SUBJECT = "Labels.UI.subject";
	@I18NMessage("Filters")
	public static final String FILTERS = "Labels.UI.filters";
	@I18NMessage("Only Including Tasks with Alerts")
	public static final String ONLY_INCLUDING_TASKS_WITH_ALERTS = "Labels.UI.only-including-tasks-with-alerts";
	@I18NMessage("Only Including Tasks without Alerts")
	public static final String ONLY_INCLUDING_TASKS_WITHOUT_ALERTS = "Labels.UI.only-including-tasks-without-alerts";
	@I18NMessage("E-mail Report Summary")
	public static final String EMAIL_REPORT_SUMMARY = "Labels.UI.email-report-summary";
	@I18NMessage("E-mail")
	public static final String EMAIL = "Labels.UI.email";
	@I18NMessage("Generated Report Contents")
	public static final String GENERATED_REPORT_CONTENTS = "Labels.UI.generated-report-contents";
	/**
	 * Weekdays start at Sunday. java.util.Calendar numbers Sunday 1 through Saturday 7 in this
	 * order, while java.time.DayOfWeek has Monday as 1, so mapping DayOfWeek values by position in
	 * this list would be off by one.
	 */
	@I18NMessage("Sunday")
	public static final String SUNDAY = "Labels.UI.sunday";
	@I18NMessage("Monday")
	public static final String MONDAY = "Labels.UI.monday";
	@I18NMessage("Tuesday")
	public static final String TUESDAY = "Labels.UI.tuesday";
	@I18NMessage("Wednesday")
	public static final String WEDNESDAY = "Labels.UI.wednesday";
	@I18NMessage("Thursday")
	public static final String THURSDAY = "Labels.UI.thursday";
	@I18NMessage("Friday")
	public static final String FRIDAY = "Labels.UI.friday";
	@I18NMessage("Saturday")
	public static final String SATURDAY = "Labels.UI.saturday";
	/**
	 * Months run January to December. java.util.Calendar numbers January as 0 and java.time.Month
	 * as 1, so code mapping a month number to these keys must know which scheme it holds.
	 */
	@I18NMessage("January")
	public static final String JANUARY = "Labels.UI.january";
	@I18NMessage("February")
	public static final String FEBRUARY = "Labels.UI.february";
	@I18NMessage("March")
	public static final String MARCH = "Labels.UI.march";
	@I18NMessage("April")
	public static final String APRIL = "Labels.UI.april";
	@I18NMessage("May")
	public static final String MAY = "Labels.UI.may";
	@I18NMessage("June")
	public static final String JUNE = "Labels.UI.june";
	@I18NMessage("July")
	public static final String JULY = "Labels.UI.july";
	@I18NMessage("August")
	public static final String AUGUST = "Labels.UI.august";
	@I18NMessage("September")
	public static final String SEPTEMBER = "Labels.UI.september";
	@I18NMessage("October")
	public static final String OCTOBER = "Labels.UI.october";
	@I18NMessage("November")
	public static final String NOVEMBER = "Labels.UI.november";
	@I18NMessage("December")
	public static final String DECEMBER = "Labels.UI.december";
	@I18NMessage("Total Rows")
	public static final String TOTAL_ROWS = "Labels.UI.total-rows";
	@I18NMessage("Rows Restored")
	public static final String ROWS_RESTORED = "Labels.UI.rows-restored";
	@I18NMessage("Databases with Child Errors")
	public static final String DATABASES_WITH_CHILD_ERRORS = "Labels.UI.databases-with-child-errors";

	@I18NMessage("Control Panels")
	public static final String CONTROL_PANELS="Labels.UI.control-panels";
	
	/**
	 * Six control panel names follow, each a proper name carried as a message so that a locale may
	 * keep it unchanged. They use "=" without spaces, which makes no difference to the value.
	 */
	@I18NMessage("cPanel")
	public static final String CPANEL="Labels.UI.cpanel";
	@I18NMessage("Plesk")
	public static final String PLESK="Labels.UI.plesk";
	@I18NMessage("Virtuozzo")
	public static final String VIRTUOZZO="Labels.UI.virtuozzo";
	@I18NMessage("Parallels Pro")
	public static final String PARALLELSPRO="Labels.UI.parallelspro";
	@I18NMessage("Interworx")
	public static final String INTERWORX="Labels.UI.interworx";
	@I18NMessage("DirectAdmin")
	public static final String DIRECTADMIN="Labels.UI.directadmin";
	/**
	 * Three keys ask about a container ID with slightly different wording: this label, the
	 * "Specify a ..." option below and SPECIFY_ further down. CONTAINER_ID is a fourth, generic
	 * label.
	 */
	@I18NMessage("Virtuozzo Container ID")
	public static final String VIRTUOZZO_CONTAINER_ID="Labels.UI.virtuozzo-container-id";
	@I18NMessage("Specify a virtuozzo Container ID")
	public static final String USE_VIRTUOZZO_CONTAINER_ID="Labels.UI.use-virtuozzo-container-id";
	@I18NMessage("Add Control Panel Instance")
	public static final String ADD_CONTROL_PANEL_INSTANCE="Labels.UI.add-control-panel-instance";
	@I18NMessage("Edit Control Panel Instance")
	public static final String EDIT_CONTROL_PANEL_INSTANCE="Labels.UI.edit-control-panel-instance";
	@I18NMessage("Delete Control Panel Instance")
	public static final String DELETE_CONTROL_PANEL_INSTANCE="Labels.UI.delete-control-panel-instance";
	@I18NMessage("Disable Control Panel Instance")
	public static final String DISABLE_CONTROL_PANEL_INSTANCE="Labels.UI.disable-control-panel-instance";
	@I18NMessage("Verify Control Panel Instance")
	public static final String VERIFY_CONTROL_PANEL_INSTANCE="Labels.UI.verify-control-panel-instance";
	@I18NMessage("Database Association")
	public static final String DATABASE_ASSOCIATION="Labels.UI.database-association";
	@I18NMessage("Instance Details")
	public static final String INSTANCE_DETAILS="Labels.UI.instance-details";
	@I18NMessage("Download Plugin")
	public static final String DOWNLOAD_PLUGIN="Labels.UI.download-plugin";
	@I18NMessage("Verify Instance")
	public static final String VERIFY_INSTANCE="Labels.UI.verify-instance";
	@I18NMessage("Verify")
	public static final String VERIFY="Labels.UI.verify";
	@I18NMessage("Specify Virtuozzo Container ID")
	public static final String SPECIFY_VIRTUOZZO_CONTAINER_ID="Labels.UI.specify-virtuozzo-container-id";
	@I18NMessage("Control Panel User Task")
	public static final String CONTROL_PANEL_USER_TASK="Labels.UI.control-panel-user-task";
	/**
	 * {0} names the kind of data and {1} the user: "web" and "u1" give "Recovery points with web
	 * data for user u1".
	 */
	@I18NMessage("Recovery points with {0} data for user {1}")
	public static final String RECOVERY_POINTS_WITH_DATA_FOR_USER="Labels.UI.recovery-points-with-data-for-user";
	@I18NMessage("User directories")
	public static final String USER_DIRECTORIES="Labels.UI.user-directories";
	@I18NMessage("Unverified")
	public static final String UNVERIFIED="Labels.UI.unverified";
	@I18NMessage("Verified")
	public static final String VERIFIED="Labels.UI.verified";
	@I18NMessage("Control Panel Users")
	public static final String CONTROL_PANEL_USERS="Labels.UI.control-panel-users";
	@I18NMessage("Download Selected")
	public static final String DOWNLOAD_SELECTED="Labels.UI.download-selected";
	/**
	 * The found and not-found outcomes for a user's directories in a recovery point, as a pair of
	 * full sentences.
	 */
	@I18NMessage("One or more directories found in the recovery point")
	public static final String ONE_OR_MORE_DIRECTORIES_FOUND_IN_THE_RECOVERY_POINT="Labels.UI.one-or-more-directories-found-in-the-recovery-point";
	@I18NMessage("Could not find any of the user's directories in the recovery point")
	public static final String COULD_NOT_FIND_ANY_OF_THE_USERS_DIRECTORIES_IN_THE_RECOVERY_POINT="Labels.UI.could-not-find-any-of-the-users-directories-in-the-recovery-point";
	
	@I18NMessage("Archive Control Panel User Data")
	public static final String ARCHIVE_CONTROL_PANEL_USER_DATA="Labels.UI.archive-control-panel-user-data";
	@I18NMessage("Bytes Read from Disk Safe")
	public static final String BYTES_READ_FROM_DISK_SAFE="Labels.UI.bytes-read-from-disk-safe";
	@I18NMessage("Compressed Bytes")
	public static final String COMPRESSED_BYTES="Labels.UI.compressed-bytes";
	/**
	 * Tar and zip each appear as a restore option, a restore summary, a download option and a
	 * download summary, so each format has four keys to keep in step.
	 */
	@I18NMessage("Restore files as a tar")
	public static final String RESTORE_FILES_AS_A_TAR="Labels.UI.restore-files-as-a-tar";
	@I18NMessage("Restore files as a zip")
	public static final String RESTORE_FILES_AS_A_ZIP="Labels.UI.restore-files-as-a-zip";
	@I18NMessage("Target Path")
	public static final String TARGET_PATH="Labels.UI.target-path";
	@I18NMessage("Overwriting Existing Files")
	public static final String OVERWRITING_EXISTING_FILES="Labels.UI.overwriting-existing-files";
	@I18NMessage("Send to Agent")
	public static final String SEND_TO_AGENT="Labels.UI.send-to-agent";
	@I18NMessage("Send Selected to Agent")
	public static final String SEND_SELECTED_TO_AGENT="Labels.UI.send-selected-to-agent";
	@I18NMessage("Restore backup to agent")
	public static final String RESTORE_BACKUP_TO_AGENT="Labels.UI.restore-backup-to-agent";
	
	@I18NMessage("Restoring data as a zip")
	public static final String RESTORING_DATA_AS_A_ZIP="Labels.UI.restoring-data-as-a-zip";
	@I18NMessage("Restoring data as a tar")
	public static final String RESTORING_DATA_AS_A_TAR="Labels.UI.restoring-data-as-a-tar";
	@I18NMessage("Container ID")
	public static final String CONTAINER_ID="Labels.UI.container-id";
	@I18NMessage("Root Password")
	public static final String ROOT_PASSWORD="Labels.UI.root-password";
	
	@I18NMessage("Siteworx Email")
	public static final String SITEWORX_EMAIL="Labels.UI.siteworx-email";
	/**
	 * The key shortens the password to -pass while the email key next to it is written in full.
	 */
	@I18NMessage("Siteworx Password")
	public static final String SITEWORX_PASSWORD="Labels.UI.siteworx-pass";
	@I18NMessage("Select a control panel instance")
	public static final String SELECT_A_CONTROL_PANEL_INSTANCE = "Labels.UI.select-a-control-panel-instance";	
	@I18NMessage("Control panel instance Id")
	public static final String CONTROL_PANEL_INSTANCE_ID = "Labels.UI.control-panel-instance-id";
	
	@I18NMessage("Control panel end-user login link")
	public static final String CONTROL_PANEL_END_USER_LOGIN_LINK = "Labels.UI.control-panel-end-user-login-link";
	
	@I18NMessage("Download Filename")
	public static final String DOWNLOAD_FILENAME = "Labels.UI.download-filename";
	@I18NMessage("Export Settings")
	public static final String EXPORT_SETTINGS = "Labels.UI.export-settings";
	/**
	 * Paired with USING_GZIP_COMPRESSION_ON_TAR_FILE. USE_COMPRESSION further down is a separate,
	 * general label.
	 */
	@I18NMessage("Compress tar file with gzip")
	public static final String COMPRESS_TAR_FILE_WITH_GZIP="Labels.UI.compress-tar-file-with-gzip";
	@I18NMessage("Download files as a tar")
	public static final String DOWNLOAD_FILES_AS_A_TAR="Labels.UI.download-files-as-a-tar";
	@I18NMessage("Download files as a zip")
	public static final String DOWNLOAD_FILES_AS_A_ZIP="Labels.UI.download-files-as-a-zip";
	
	@I18NMessage("Download User Data")
	public static final String DOWNLOAD_USER_DATA = "Labels.UI.download-user-data";
	@I18NMessage("Downloading data as a zip")
	public static final String DOWNLOADING_DATA_AS_A_ZIP = "Labels.UI.downloading-data-as-a-zip";
	@I18NMessage("Downloading data as a tar")
	public static final String DOWNLOADING_DATA_AS_A_TAR = "Labels.UI.downloading-data-as-a-tar";
	/**
	 * Ends in three dots, unlike PROCESSING's two. The punctuation is part of each default text.
	 */
	@I18NMessage("Preparing File Download...")
	public static final String PREPARING_FILE_DOWNLOAD = "Labels.UI.preparing-file-download";
	/**
	 * SPECIFY_FILENAME and USE_GENERATED_FILENAME are the choices, and the two "Using ..." keys
	 * just below are their summaries.
	 */
	@I18NMessage("Specify Filename")
	public static final String SPECIFY_FILENAME="Labels.UI.specify-filename";
	@I18NMessage("Use Compression")
	public static final String USE_COMPRESSION="Labels.UI.use-compression";
	@I18NMessage("Use Generated Filename")
	public static final String USE_GENERATED_FILENAME="Labels.UI.use-generated-filename";
	@I18NMessage("Using generated filename")
	public static final String USING_GENERATED_FILENAME="Labels.UI.using-generated-filename";
	@I18NMessage("Using gzip compression on tar file")
	public static final String USING_GZIP_COMPRESSION_ON_TAR_FILE="Labels.UI.using-gzip-compression-on-tar-file";
	@I18NMessage("Using user-specified filename")
	public static final String USING_USER_SPECIFIED_FILENAME="Labels.UI.using-user-specified-filename";
	@I18NMessage("Current Password")
	public static final String CURRENT_PASSWORD="Labels.UI.current-password";
	@I18NMessage("Change Password")
	public static final String CHANGE_PASSWORD="Labels.UI.change-password";
	@I18NMessage("Change User Settings")
	public static final String CHANGE_USER_SETTINGS="Labels.UI.change-user-settings";
	@I18NMessage("Trigger Picker")
	public static final String TRIGGER_PICKER="Labels.UI.trigger-picker";
	/**
	 * The Java name says picker but the text is just "Schedule". TRIGGER_PICKER and
	 * ARCHIVE_SCHEDULE_PICKER keep "Picker" in their texts.
	 */
	@I18NMessage("Schedule")
	public static final String SCHEDULE_PICKER="Labels.UI.schedule-picker";
	@I18NMessage("Archive Schedule Picker")
	public static final String ARCHIVE_SCHEDULE_PICKER="Labels.UI.archive-schedule-picker";
	
	@I18NMessage("DCC Information")
	public static final String DCC_INFORMATION = "Labels.UI.dcc-information";
	/**
	 * Only the label is stored here. The address it labels is not part of this text.
	 */
	@I18NMessage("DCC URL")
	public static final String DCC_URL = "Labels.UI.dcc-url";
	
	@I18NMessage("CDP Start Time")
	public static final String CDP_START_TIME = "Labels.UI.cdp-start-time";
	/**
	 * The last two constants are uptime and start time. New keys can go anywhere in the interface,
	 * since order has no effect, provided the key string is not already used.
	 */
	@I18NMessage("CDP Uptime")
	public static final String CDP_UPTIME = "Labels.UI.cdp-uptime";

}
