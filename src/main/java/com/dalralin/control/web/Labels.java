/*
 * Declares the text keys for the console's web pages as string constants, each paired through an
 * I18NMessage annotation with the English text it stands for. Code elsewhere can pass a constant
 * as a lookup key, while the annotation keeps the key and its default text together in one
 * declaration. There are no methods and no state beyond constants. Every key begins with
 * "Labels.UI." and most continue with a lowercase, hyphenated slug. Constant names, key slugs and
 * shown text often differ, so to find a visible label, search the annotation values rather than
 * the constant names. A few messages carry {0} and {1} placeholders in java.text.MessageFormat
 * syntax.
 */
package com.dalralin.control.web;

import mazz.i18n.annotation.I18NMessage;

/**
 * Holds constants only. Java makes every field of an interface public, static and final, so the
 * explicit modifiers below change nothing, and a class that implements Labels can use the names
 * without a Labels prefix. Each value is a String literal, which makes it a compile-time constant
 * that the compiler copies into every class that reads it; changing a key string therefore needs
 * those classes recompiled, or they keep looking up the old key.
 */
public interface Labels {

	/**
	 * The first four keys name kinds of replica and UNKNOWN_REPLICA_TYPE follows them. Names and
	 * shown text differ here: FULL_BLOCK_SCAN shows "Block Scan" and CHANGE_TRACKING shows "CDP
	 * Replication". Editing an annotation changes only the default text and leaves the key, and
	 * any translations stored under it, in place.
	 */
	@I18NMessage("Initial Replica")
	public static final String INITIAL_REPLICA = "Labels.UI.initial-replica";
	
	@I18NMessage("Block Scan")
	public static final String FULL_BLOCK_SCAN = "Labels.UI.full-block-scan";

	@I18NMessage("CDP Replication")
	public static final String CHANGE_TRACKING = "Labels.UI.change-tracking";
	
	@I18NMessage("Disk Configuration")
	public static final String DISK_CONFIGURATION = "Labels.UI.disk-configuration";
	
	@I18NMessage("Unknown Replica Type")
	public static final String UNKNOWN_REPLICA_TYPE = "Labels.UI.unknown-replica-type";

	/**
	 * INFORMATION, COMPLETE and INCOMPLETE are single words with no placeholders, so any value
	 * shown beside them is outside the message.
	 */
	@I18NMessage("Information")
	public static final String INFORMATION = "Labels.UI.information";

	/**
	 * COMPLETE and INCOMPLETE are two separate keys rather than one word with a prefix, so a
	 * translation can word the negative form freely.
	 */
	@I18NMessage("Complete")
	public static final String COMPLETE = "Labels.UI.complete";

	@I18NMessage("Incomplete")
	public static final String INCOMPLETE = "Labels.UI.incomplete";
	
	@I18NMessage("Select CDP")
	public static final String SELECT_CDP = "Labels.UI.select-cdp";

	/**
	 * The text contains an HTML numeric character reference. It becomes a single symbol only where
	 * the string is written into HTML without escaping; anywhere else the ampersand sequence shows
	 * as typed. The trailing NON-NLS marker, here and on many keys below, tells
	 * string-externalization tooling that the key literal is not display text, and it has no
	 * effect at run time.
	 */
	@I18NMessage("Continuous Data Protection&#0174; - Data Center Console")
	public static final String PRODUCT_HEADER_STRING = "Labels.UI.product-header-string"; //$NON-NLS-1$

	/**
	 * WARN ("Warn") and WARNING ("Warning") further down are separate keys, so each gets its own
	 * translation even though the words are close.
	 */
	@I18NMessage("Warn")
	public static final String WARN = "Labels.UI.warn"; //$NON-NLS-1$
	
	@I18NMessage("Actions")
	public static final String ACTIONS= "Labels.UI.actions"; //$NON-NLS-1$
	
	@I18NMessage("Add")
	public static final String ADD = "Labels.UI.add"; //$NON-NLS-1$

	@I18NMessage("Alert")
	public static final String ALERT = "Labels.UI.alert";
	
	/**
	 * The three ALLOW_ keys are labels for yes/no options, each a whole phrase under its own key;
	 * nothing in them takes an argument.
	 */
	@I18NMessage("Allow Control Panels")
	public static final String ALLOW_CONTROL_PANELS = "Labels.UI.allow-control-panels"; //$NON-NLS-1$
	
	@I18NMessage("Allow File Excludes")
	public static final String ALLOW_FILE_EXCLUDES = "Labels.UI.allow-file-excludes";

	@I18NMessage("Allow Recovery Point Archiving")
	public static final String ALLOW_RECOVERY_POINT_ARCHIVING = "Labels.UI.allow-recovery-point-archiving";
	
	/**
	 * ARCHIVE_POINT_LIMIT and the later RECOVERY_POINT_LIMIT and REPLICATION_LIMIT are each a
	 * plain label; the limit value itself is never part of the message.
	 */
	@I18NMessage("Archive Point Limit")
	public static final String ARCHIVE_POINT_LIMIT = "Labels.UI.archive-point-limit";
	
	/**
	 * Takes two MessageFormat arguments, the first printed bare and the second inside parentheses.
	 * For example, the arguments "12" and "GB" give "12 (GB)". If only one argument is supplied,
	 * MessageFormat leaves {1} in the output exactly as written, giving "12 ({1})".
	 */
	@I18NMessage("{0} ({1})")
	public static final String VALUE_PAREN = "Labels.UI.value-paren";

	@I18NMessage("Authentication")
	public static final String AUTHENTICATION = "Labels.UI.authentication"; //$NON-NLS-1$
	
	@I18NMessage("Cancel")
	public static final String CANCEL = "Labels.UI.cancel"; //$NON-NLS-1$
	
	@I18NMessage("Close")
	public static final String CLOSE = "Labels.UI.close"; //$NON-NLS-1$

	@I18NMessage("Checkbox")
	public static final String CHECKBOX = "Labels.UI.checkbox";
	
	/**
	 * CONFIRM_PASSWORD sits apart from the later password-change keys CURRENT_PASSWORD and
	 * NEW_PASSWORD. Each key is looked up on its own, so grouping them in one place would change
	 * nothing.
	 */
	@I18NMessage("Confirm Password")
	public static final String CONFIRM_PASSWORD = "Labels.UI.confirm-password"; //$NON-NLS-1$
	
	@I18NMessage("Connection Settings")
	public static final String CONNECTION_SETTINGS = "Labels.UI.connection-settings";
	
	/**
	 * CONTAINS is one of three text-match operators; ENDS_WITH and STARTS_WITH appear with the
	 * list-filter keys further down.
	 */
	@I18NMessage("Contains")
	public static final String CONTAINS = "Labels.UI.contains";

	@I18NMessage("Create")
	public static final String CREATE = "Labels.UI.create"; //$NON-NLS-1$

	@I18NMessage("Dashboard")
	public static final String DASHBOARD = "Labels.UI.dashboard"; //$NON-NLS-1$
	
	/**
	 * The shown text is "File Excludes", while the constant name also mentions folders. Callers
	 * refer to the constant and translators see the key, so only the annotation decides what
	 * appears.
	 */
	@I18NMessage("File Excludes")
	public static final String FILE_AND_FOLDER_EXCLUDES = "Labels.UI.file-and-folder-excludes"; //$NON-NLS-1$

	/**
	 * ARCHIVING and DATA_RETENTION are section-style labels with no arguments.
	 */
	@I18NMessage("Archiving")
	public static final String ARCHIVING = "Labels.UI.archiving"; //$NON-NLS-1$

	@I18NMessage("Data Retention")
	public static final String DATA_RETENTION = "Labels.UI.data-retention"; //$NON-NLS-1$
	
	/**
	 * Shows the same word as DELTAS below but under a key of its own, so the two can be translated
	 * differently. Changing one annotation does not alter the other.
	 */
	@I18NMessage("Deltas")
	public static final String BLOCK_BYTES = "Labels.UI.block-bytes"; //$NON-NLS-1$
	
	@I18NMessage("Delete")
	public static final String DELETE = "Labels.UI.delete"; //$NON-NLS-1$

	@I18NMessage("Deltas")
	public static final String DELTAS = "Labels.UI.deltas"; //$NON-NLS-1$

	@I18NMessage("Description")
	public static final String DESCRIPTION = "Labels.UI.description"; //$NON-NLS-1$

	@I18NMessage("Detail")
	public static final String DETAIL = "Labels.UI.detail"; //$NON-NLS-1$
	
	@I18NMessage("Details")
	public static final String DETAILS = "Labels.UI.details"; //$NON-NLS-1$
	
	/**
	 * DISABLED and ENABLED are state words. The verb forms DISABLE and ENABLE further down are
	 * separate keys, because a language may inflect the state and the action differently.
	 */
	@I18NMessage("Disabled")
	public static final String DISABLED = "Labels.UI.disabled"; //$NON-NLS-1$
	
	/**
	 * REMOVED is independent of REMOVE and DELETE; each key resolves on its own.
	 */
	@I18NMessage("Removed")
	public static final String REMOVED = "Labels.UI.removed";
	
	@I18NMessage("Edit")
	public static final String EDIT = "Labels.UI.edit"; //$NON-NLS-1$

	@I18NMessage("Enabled")
	public static final String ENABLED = "Labels.UI.enabled"; //$NON-NLS-1$
	
	@I18NMessage("Error")
	public static final String ERROR = "Labels.UI.error"; //$NON-NLS-1$
	
	@I18NMessage("Errors")
	public static final String ERRORS = "Labels.UI.errors"; //$NON-NLS-1$
	
	@I18NMessage("Error Messages")
	public static final String ERROR_MESSAGES = "Labels.UI.error-messages"; //$NON-NLS-1$
	
	@I18NMessage("Failed")
	public static final String FAILED = "Labels.UI.failed"; //$NON-NLS-1$

	@I18NMessage("GUID")
	public static final String GUID = "Labels.UI.guid"; //$NON-NLS-1$

	/**
	 * HARD_QUOTA and SOFT_QUOTA are separate keys with no shared wording, so the quota kinds are
	 * translated one by one.
	 */
	@I18NMessage("Hard Quota")
	public static final String HARD_QUOTA = "Labels.UI.hard-quota"; //$NON-NLS-1$

	@I18NMessage("Help")
	public static final String HELP = "Labels.UI.help"; //$NON-NLS-1$
	
	@I18NMessage("Hostname")
	public static final String HOSTNAME = "Labels.UI.hostname"; //$NON-NLS-1$
	
	/**
	 * VALID and INVALID, like OK and NOT_OK, give each negative its own key instead of building it
	 * from the positive word.
	 */
	@I18NMessage("Valid")
	public static final String VALID = "Labels.UI.valid"; //$NON-NLS-1$
	
	@I18NMessage("Invalid")
	public static final String INVALID = "Labels.UI.invalid"; //$NON-NLS-1$
	
	@I18NMessage("Identification")
	public static final String IDENTIFICATION = "Labels.UI.identification"; //$NON-NLS-1$
	
	/**
	 * A label only; the page size it goes with is not part of this message.
	 */
	@I18NMessage("Items Per Page")
	public static final String ITEMS_PER_PAGE = "Labels.UI.items-per-page";
	
	/**
	 * LINUX and WINDOWS are operating-system names kept as keys, so even platform names pass
	 * through the same lookup as other labels.
	 */
	@I18NMessage("Linux")
	public static final String LINUX = "Labels.UI.linux"; //$NON-NLS-1$
	
	@I18NMessage("Login")
	public static final String LOGIN = "Labels.UI.login"; //$NON-NLS-1$
	
	@I18NMessage("Logout")
	public static final String LOGOUT = "Labels.UI.logout";
	
	@I18NMessage("Name")
	public static final String NAME = "Labels.UI.name"; //$NON-NLS-1$
	
	/**
	 * NOT_OK has its own key rather than being made by prefixing OK, which lets a translation word
	 * the negation freely.
	 */
	@I18NMessage("Not OK")
	public static final String NOT_OK = "Labels.UI.not-ok";
	
	/**
	 * OPEN and CLOSED are a state pair. The disk-safe keys DISK_SAFE_OPEN and DISK_SAFE_CLOSED
	 * further down are separate entries and are not built from these.
	 */
	@I18NMessage("Open")
	public static final String OPEN = "Labels.UI.open";

	@I18NMessage("Closed")
	public static final String CLOSED = "Labels.UI.closed";
	
	@I18NMessage("OK")
	public static final String OK = "Labels.UI.ok";
	
	@I18NMessage("OS")
	public static final String OS = "Labels.UI.os"; //$NON-NLS-1$
	
	/**
	 * DCC_START_TIME and DCC_UPTIME hold labels only; any time or duration shown with them is
	 * formatted outside these messages.
	 */
	@I18NMessage("DCC Start Time")
	public static final String DCC_START_TIME = "Labels.UI.dcc-start-time"; //$NON-NLS-1$
	
	@I18NMessage("DCC Uptime")
	public static final String DCC_UPTIME = "Labels.UI.dcc-uptime"; //$NON-NLS-1$
	
	@I18NMessage("Limits")
	public static final String LIMITS = "Labels.UI.limits"; //$NON-NLS-1$
	
	/**
	 * OPTIONS and LIMITS are bare headings with no arguments.
	 */
	@I18NMessage("Options")
	public static final String OPTIONS = "Labels.UI.options"; //$NON-NLS-1$
	
	@I18NMessage("OS Type")
	public static final String OS_TYPE = "Labels.UI.os-type"; //$NON-NLS-1$
	
	@I18NMessage("Password")
	public static final String PASSWORD = "Labels.UI.password"; //$NON-NLS-1$
	
	@I18NMessage("Path")
	public static final String PATH = "Labels.UI.path"; //$NON-NLS-1$
	
	@I18NMessage("Permissions")
	public static final String PERMISSIONS = "Labels.UI.permissions"; //$NON-NLS-1$

	/**
	 * PORT_NUMBER ("Port Number") and PORT further down ("Port") are distinct keys, so changing
	 * one leaves the other unchanged.
	 */
	@I18NMessage("Port Number")
	public static final String PORT_NUMBER = "Labels.UI.port-number"; //$NON-NLS-1$
	
	@I18NMessage("Quotas")
	public static final String QUOTAS = "Labels.UI.quotas";
	
	@I18NMessage("Register")
	public static final String REGISTER = "Labels.UI.register"; //$NON-NLS-1$
	
	/**
	 * The question text under CDP_CHANGE_REGISTRATION_QUESTION names this action by its English
	 * wording. If this text changes, that sentence and its translations have to change with it to
	 * stay consistent.
	 */
	@I18NMessage("Change Registration")
	public static final String CHANGE_REGISTRATION = "Labels.UI.change-registration"; //$NON-NLS-1$

	@I18NMessage("Reset")
	public static final String RESET = "Labels.UI.reset"; //$NON-NLS-1$

	@I18NMessage("Remove")
	public static final String REMOVE = "Labels.UI.remove"; //$NON-NLS-1$
	
	@I18NMessage("Save")
	public static final String SAVE = "Labels.UI.save"; //$NON-NLS-1$
	
	@I18NMessage("Soft Quota")
	public static final String SOFT_QUOTA = "Labels.UI.soft-quota";

	@I18NMessage("State")
	public static final String STATE = "Labels.UI.state";

	@I18NMessage("Statistics")
	public static final String STATISTICS = "Labels.UI.statistics"; //$NON-NLS-1$

	@I18NMessage("Status")
	public static final String STATUS = "Labels.UI.status"; //$NON-NLS-1$
	
	@I18NMessage("Success")
	public static final String SUCCESS = "Labels.UI.success"; //$NON-NLS-1$

	@I18NMessage("Unknown")
	public static final String UNKNOWN = "Labels.UI.unknown"; //$NON-NLS-1$
	
	@I18NMessage("Warning")
	public static final String WARNING = "Labels.UI.warning"; //$NON-NLS-1$
	
	@I18NMessage("Warnings")
	public static final String WARNINGS = "Labels.UI.warnings"; //$NON-NLS-1$
	
	@I18NMessage("Windows")
	public static final String WINDOWS = "Labels.UI.windows"; //$NON-NLS-1$

	/**
	 * DISABLE, ENABLE and DELETE each have a matching _SELECTED key. The plural action is a
	 * separate message, not a suffix added to the singular one.
	 */
	@I18NMessage("Disable")
	public static final String DISABLE ="Labels.UI.disable";
	
	@I18NMessage("Disable Selected")
	public static final String DISABLE_SELECTED = "Labels.UI.disable-selected";
	
	@I18NMessage("Enable")
	public static final String ENABLE ="Labels.UI.enable";

	@I18NMessage("Enable Selected")
	public static final String ENABLE_SELECTED = "Labels.UI.enable-selected";
	
	@I18NMessage("Delete Selected")
	public static final String DELETE_SELECTED = "Labels.UI.delete-selected";
	
	
	/**
	 * NO_LIMIT is separate from the numeric limit labels. Whatever decides that a value means "no
	 * limit" does so outside this message.
	 */
	@I18NMessage("No limit")
	public static final String NO_LIMIT ="Labels.UI.no-limit";

	/**
	 * FREQUENCY and FREQUENCY_TYPE are headings. The values that follow run from ON_DEMAND through
	 * MINUTELY up to YEARLY, in order of increasing period.
	 */
	@I18NMessage("Frequency")
	public static final String FREQUENCY = "Labels.UI.frequency";

	@I18NMessage("Frequency Type")
	public static final String FREQUENCY_TYPE="Labels.UI.frequency-type";

	/**
	 * ON_DEMAND is listed with the periodic frequencies but names the case without a period.
	 * Declaration order does not affect lookup, because each key is fetched by its own string.
	 */
	@I18NMessage("On Demand")
	public static final String ON_DEMAND = "Labels.UI.on-demand";
	
	@I18NMessage("Minutely")
	public static final String MINUTELY = "Labels.UI.minutely";

	@I18NMessage("Hourly")
	public static final String HOURLY = "Labels.UI.hourly";
	
	@I18NMessage("Daily")
	public static final String DAILY ="Labels.UI.daily";
	
	@I18NMessage("Weekly")
	public static final String WEEKLY = "Labels.UI.weekly";
	
	@I18NMessage("Monthly")
	public static final String MONTHLY = "Labels.UI.monthly";
	
	@I18NMessage("Yearly")
	public static final String YEARLY ="Labels.UI.yearly";
	
	/**
	 * LAST and NEXT are bare words; the date or item they qualify is never inside the message.
	 */
	@I18NMessage("Last")
	public static final String LAST = "Labels.UI.last"; 

	@I18NMessage("Next")
	public static final String NEXT = "Labels.UI.next";
	
	/**
	 * This constant is spelled Back in mixed case. Java names are case-sensitive, so code must
	 * refer to it as Labels.Back, even though its key is lowercase like the rest.
	 */
	@I18NMessage("Back")
	public static final String Back = "Labels.UI.back";

	@I18NMessage("Support")
	public static final String SUPPORT= "Labels.UI.support";
	
	/**
	 * Seven weekday keys follow, Sunday first and Saturday last. Any mapping from a weekday number
	 * to one of these keys lives outside this interface.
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
	 * Twelve month keys follow in calendar order, January to December, each fetched independently
	 * by its own key.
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
	
	/**
	 * The doubled semicolon is an empty declaration, which Java allows in a type body; it adds no
	 * member.
	 */
	@I18NMessage("August")
	public static final String AUGUST = "Labels.UI.august";;
	
	@I18NMessage("September")
	public static final String SEPTEMBER = "Labels.UI.september";
	
	@I18NMessage("October")
	public static final String OCTOBER = "Labels.UI.october";
	
	@I18NMessage("November")
	public static final String NOVEMBER = "Labels.UI.november";
	
	@I18NMessage("December")
	public static final String DECEMBER = "Labels.UI.december";
	
	/**
	 * BASIC_LIST_FILTER and ADVANCED_LIST_FILTER are paired headings. SHOW_ALL and CLEAR_FILTER
	 * are action labels that sit with them.
	 */
	@I18NMessage("Basic List Filter")
	public static final String BASIC_LIST_FILTER = "Labels.UI.basic-list-filter";
	
	@I18NMessage("Advanced List Filter")
	public static final String ADVANCED_LIST_FILTER = "Labels.UI.advanced-list-filter";
	
	@I18NMessage("Show All")
	public static final String SHOW_ALL = "Labels.UI.show-all";

	@I18NMessage("Clear Filter")
	public static final String CLEAR_FILTER = "Labels.UI.clear-filter";
	
	/**
	 * ENDS_WITH and STARTS_WITH, together with CONTAINS earlier, are the match-operator labels.
	 */
	@I18NMessage("Ends With")
	public static final String ENDS_WITH = "Labels.UI.ends-with";
	
	@I18NMessage("Filter")
	public static final String FILTER = "Labels.UI.filter";
	
	@I18NMessage("Starts With")
	public static final String STARTS_WITH = "Labels.UI.starts-with";

	/**
	 * Unit abbreviations follow with no placeholders, so a number shown with a unit sits outside
	 * the message. They are declared in alphabetical order rather than by size; by magnitude the
	 * order is BYTES, KB, MB, GB, TB, PB, EB, ZB, YB. Each size except BYTES has a per-second
	 * twin, and BPS is the per-second form for bytes.
	 */
	@I18NMessage("B/s")
	public static final String BPS = "Labels.UI.bps";

	/**
	 * BYTES is the only spelled-out, lowercase unit word; the rest are abbreviations.
	 */
	@I18NMessage("bytes")
	public static final String BYTES = "Labels.UI.bytes";
	
	@I18NMessage("EB")
	public static final String EB = "Labels.UI.eb";

	@I18NMessage("EB/s")
	public static final String EBPS = "Labels.UI.ebps";

	@I18NMessage("GB")
	public static final String GB = "Labels.UI.gb";

	@I18NMessage("GB/s")
	public static final String GBPS = "Labels.UI.gbps";

	@I18NMessage("KB")
	public static final String KB = "Labels.UI.kb";

	@I18NMessage("KB/s")
	public static final String KBPS = "Labels.UI.kbps";

	@I18NMessage("MB")
	public static final String MB = "Labels.UI.mb";

	@I18NMessage("MB/s")
	public static final String MBPS = "Labels.UI.mbps";

	@I18NMessage("PB")
	public static final String PB = "Labels.UI.pb";

	@I18NMessage("PB/s")
	public static final String PBPS = "Labels.UI.pbps";

	@I18NMessage("TB")
	public static final String TB = "Labels.UI.tb";

	@I18NMessage("TB/s")
	public static final String TBPS = "Labels.UI.tbps";

	@I18NMessage("YB")
	public static final String YB = "Labels.UI.yb";

	@I18NMessage("YB/s")
	public static final String YBPS = "Labels.UI.ybps";

	@I18NMessage("ZB")
	public static final String ZB = "Labels.UI.zb";

	@I18NMessage("ZB/s")
	public static final String ZBPS = "Labels.UI.zbps";
	
	/**
	 * BLOCKS_PER_SECOND, SECTORS_PER_SECOND and PAGES_PER_SECOND are rate units for counts rather
	 * than sizes, and like the byte units they hold no number.
	 */
	@I18NMessage("blocks/s")
	public static final String BLOCKS_PER_SECOND = "Labels.UI.blocks-per-second";
	
	@I18NMessage("sectors/s")
	public static final String SECTORS_PER_SECOND = "Labels.UI.sectors-per-second";
	
	@I18NMessage("pages/s")
	public static final String PAGES_PER_SECOND = "Labels.UI.pages-per-second";
	
	/**
	 * SELECT_CDP_SERVER ("Select CDP Server") differs from SELECT_CDP near the top ("Select CDP"),
	 * and each resolves on its own.
	 */
	@I18NMessage("Select CDP Server")
	public static final String SELECT_CDP_SERVER = "Labels.UI.select-cdp-server";
	
	@I18NMessage("CDP")
	public static final String CDP = "Labels.UI.cdp";
	
	@I18NMessage("CDP Server Name")
	public static final String CDP_NAME = "Labels.UI.cdp-name";
	
	@I18NMessage("CDP Server Description")
	public static final String CDP_DESCRIPTION = "Labels.UI.cdp-description";
	
	/**
	 * Quotes the CHANGE_REGISTRATION button text by its English wording inside one sentence. A
	 * translation of this key has to name the translated button so the prompt and the button
	 * agree.
	 */
	@I18NMessage("CDP Server is registered to a different Data Center Console; Pressing 'Change Registration' will change the CDP Server to this Data Center Console")
	public static final String CDP_CHANGE_REGISTRATION_QUESTION = "Labels.UI.cdp-change-registration-question";
	
	@I18NMessage("CDP Servers")
	public static final String CDP_SERVERS = "Labels.UI.cdp-servers";
	
	@I18NMessage("CDP Server is disabled")
	public static final String CDP_SERVER_DISABLED = "Labels.UI.cdp-server-disabled";

	@I18NMessage("CDP Server")
	public static final String CDP_SERVER = "Labels.UI.cdp-server";
	
	/**
	 * Doubled apostrophes are MessageFormat's escape for one apostrophe. A single apostrophe would
	 * begin a quoted run, and {0} would then print literally. With the argument alpha, the output
	 * is CDP Server Details for 'alpha'. The other keys ending in _DETAILS_FOR follow the same
	 * rule, apart from DEVICE_DETAILS_FOR.
	 */
	@I18NMessage("CDP Server Details for ''{0}''")
	public static final String CDP_DETAILS_FOR =  "Labels.UI.cdp-details-for";
	
	/**
	 * The port labels API_PORT through UI_SSL_PORT are separate keys for each service and
	 * transport. None takes an argument, so the port numbers are shown outside them.
	 */
	@I18NMessage("API Port")
	public static final String API_PORT =  "Labels.UI.api-port";

	@I18NMessage("API HTTP Port")
	public static final String API_HTTP_PORT = "Labels.UI.api-http-port";
	
	@I18NMessage("API SSL Port")
	public static final String API_SSL_PORT = "Labels.UI.api-ssl-port";
	
	@I18NMessage("COM SSL Port")
	public static final String COM_SSL_PORT = "Labels.UI.com-ssl-port";
	
	@I18NMessage("UI HTTP Port")
	public static final String UI_HTTP_PORT = "Labels.UI.ui-http-port";
	
	@I18NMessage("UI SSL Port")
	public static final String UI_SSL_PORT = "Labels.UI.ui-ssl-port";
	
	/**
	 * HTTP_OPTIONS and SSL_OPTIONS are headings; HTTP, HTTPS, PORT, MAX_CONNECTIONS and
	 * KEYSTORE_PATH are field labels that sit with them.
	 */
	@I18NMessage("HTTP Options")
	public static final String HTTP_OPTIONS = "Labels.UI.http-options";
	
	@I18NMessage("HTTP")
	public static final String HTTP = "Labels.UI.http";
	
	@I18NMessage("HTTPS")
	public static final String HTTPS = "Labels.UI.https";
	
	@I18NMessage("Port")
	public static final String PORT = "Labels.UI.port";
	
	@I18NMessage("Max Connections")
	public static final String MAX_CONNECTIONS = "Labels.UI.max-connections";
	
	@I18NMessage("SSL Options")
	public static final String SSL_OPTIONS = "Labels.UI.ssl-options";
	
	@I18NMessage("Keystore Path")
	public static final String KEYSTORE_PATH = "Labels.UI.keystore-path";
	
	/**
	 * REGISTER_NEW_CDP_SERVER is an action label distinct from the plain REGISTER key.
	 */
	@I18NMessage("Register New CDP Server")
	public static final String REGISTER_NEW_CDP_SERVER = "Labels.UI.register-new-cdp-server";

	@I18NMessage("Super-User Name")
	public static final String SUPER_USER_NAME = "Labels.UI.super-user-name";
	
	/**
	 * The question mark is part of the text, so each translation supplies its own question
	 * punctuation.
	 */
	@I18NMessage("Use SSL?")
	public static final String USE_SSL_QUESTION = "Labels.UI.use-ssl-question";
	
	/**
	 * Three server states (online, offline and warning) each have a "View ..." key and a matching
	 * heading key below, giving six keys. The two wordings are kept apart so a link text and a
	 * heading can differ.
	 */
	@I18NMessage("View online CDP servers")
	public static final String VIEW_ONLINE_CDP_SERVERS = "Labels.UI.view-online-cdp-servers";
	
	@I18NMessage("View offline CDP servers")
	public static final String VIEW_OFFLINE_CDP_SERVERS = "Labels.UI.view-offline-cdp-servers";

	@I18NMessage("View CDP servers in a warning state")
	public static final String VIEW_CDP_SERVERS_IN_A_WARNING_STATE = "Labels.UI.view-cdp-servers-in-a-warning-state";
	
	@I18NMessage("Online CDP Servers")
	public static final String ONLINE_CDP_SERVERS = "Labels.UI.online-cdp-servers";
	
	@I18NMessage("Offline CDP Servers")
	public static final String OFFLINE_CDP_SERVERS = "Labels.UI.offline-cdp-servers";
	
	@I18NMessage("CDP Servers in a warning state")
	public static final String CDP_SERVERS_IN_A_WARNING_STATE = "Labels.UI.cdp-servers-in-a-warning-state";

	@I18NMessage("Replication Limit")
	public static final String REPLICATION_LIMIT = "Labels.UI.replication-limit";
	
	@I18NMessage("Recovery Point Limit")
	public static final String RECOVERY_POINT_LIMIT = "Labels.UI.recovery-point-limit";
	
	/**
	 * PRODUCT_TYPE, PRODUCT_VERSION and VERSION are field labels; the version string itself is not
	 * part of any message.
	 */
	@I18NMessage("Product Type")
	public static final String PRODUCT_TYPE = "Labels.UI.product-type";
	
	@I18NMessage("Product Version")
	public static final String PRODUCT_VERSION = "Labels.UI.product-version";
	
	@I18NMessage("Version")
	public static final String VERSION = "Labels.UI.version";
	
	/**
	 * The license keys come in a label form (LICENSE_VALID) and sentence forms (LICENSE_IS_VALID,
	 * LICENSE_IS_INVALID), so a state can be shown either as a field beside a value or as a whole
	 * sentence.
	 */
	@I18NMessage("License")
	public static final String LICENSE = "Labels.UI.license";

	@I18NMessage("License Valid")
	public static final String LICENSE_VALID = "Labels.UI.license-valid";
	
	@I18NMessage("License is valid")
	public static final String LICENSE_IS_VALID = "Labels.UI.license-is-valid";
	
	@I18NMessage("License is invalid")
	public static final String LICENSE_IS_INVALID = "Labels.UI.license-is-invalid";
	
	/**
	 * The full edition names and the short forms ADVANCED and ENTERPRISE are four separate keys.
	 * Shortening one does not shorten the other.
	 */
	@I18NMessage("Enterprise Edition")
	public static final String DALRALIN_CDP_ENTERPRISE_EDITION = "Labels.UI.dalralin-cdp-enterprise-edition";
	
	@I18NMessage("Advanced Edition")
	public static final String DALRALIN_CDP_ADVANCED_EDITION = "Labels.UI.dalralin-cdp-advanced-edition";

	@I18NMessage("Advanced")
	public static final String ADVANCED = "Labels.UI.advanced";
	
	@I18NMessage("Enterprise")
	public static final String ENTERPRISE = "Labels.UI.enterprise";

	/**
	 * The eleven per-view keys in this family match the eleven in the OPEN_CDP_SERVER family one
	 * for one, in the same order. Each is a whole sentence rather than a prefix plus a view name,
	 * so the view name can move within the sentence in translation.
	 */
	@I18NMessage("Login to CDP Server")
	public static final String LOGIN_TO_CDP_SERVER = "Labels.UI.login-to-cdp-server";
	
	@I18NMessage("Login to CDP Server to view dashboard")
	public static final String LOGIN_TO_CDP_SERVER_TO_VIEW_DASHBOARD = "Labels.UI.login-to-cdp-server-to-view-dashboard";
	
	@I18NMessage("Login to CDP Server to view volumes")
	public static final String LOGIN_TO_CDP_SERVER_TO_VIEW_VOLUMES = "Labels.UI.login-to-cdp-server-to-view-volumes";
	
	@I18NMessage("Login to CDP Server to view agents")
	public static final String LOGIN_TO_CDP_SERVER_TO_VIEW_AGENTS = "Labels.UI.login-to-cdp-server-to-view-agents";
	
	@I18NMessage("Login to CDP Server to view disk safes")
	public static final String LOGIN_TO_CDP_SERVER_TO_VIEW_DISK_SAFES = "Labels.UI.login-to-cdp-server-to-view-disk-safes";
	
	@I18NMessage("Login to CDP Server to view policies")
	public static final String LOGIN_TO_CDP_SERVER_TO_VIEW_POLICIES = "Labels.UI.login-to-cdp-server-to-view-policies";
	
	@I18NMessage("Login to CDP Server to view users")
	public static final String LOGIN_TO_CDP_SERVER_TO_VIEW_USERS = "Labels.UI.login-to-cdp-server-to-view-users";
	
	@I18NMessage("Login to CDP Server to view groups")
	public static final String LOGIN_TO_CDP_SERVER_TO_VIEW_GROUPS = "Labels.UI.login-to-cdp-server-to-view-groups";
	
	@I18NMessage("Login to CDP Server to view configuration")
	public static final String LOGIN_TO_CDP_SERVER_TO_VIEW_CONFIGURATION = "Labels.UI.login-to-cdp-server-to-view-configuration";
	
	@I18NMessage("Login to CDP Server to view recovery points")
	public static final String LOGIN_TO_CDP_SERVER_TO_VIEW_RECOVERY_POINTS = "Labels.UI.login-to-cdp-server-to-view-recovery-points";
	
	@I18NMessage("Login to CDP Server to view task history")
	public static final String LOGIN_TO_CDP_SERVER_TO_VIEW_TASK_HISTORY = "Labels.UI.login-to-cdp-server-to-view-task-history";
	
	@I18NMessage("Login to CDP Server to view reporting")
	public static final String LOGIN_TO_CDP_SERVER_TO_VIEW_REPORTING = "Labels.UI.login-to-cdp-server-to-view-reporting";
	
	/**
	 * Mirrors the login family above with "Open" in place of "Login to". Again, each view is a
	 * complete sentence under its own key.
	 */
	@I18NMessage("Open CDP Server")
	public static final String OPEN_CDP_SERVER = "Labels.UI.open-cdp-server";
	
	@I18NMessage("Open CDP Server to view dashboard")
	public static final String OPEN_CDP_SERVER_TO_VIEW_DASHBOARD = "Labels.UI.open-cdp-server-to-view-dashboard";
	
	@I18NMessage("Open CDP Server to view volumes")
	public static final String OPEN_CDP_SERVER_TO_VIEW_VOLUMES = "Labels.UI.open-cdp-server-to-view-volumes";
	
	@I18NMessage("Open CDP Server to view agents")
	public static final String OPEN_CDP_SERVER_TO_VIEW_AGENTS = "Labels.UI.open-cdp-server-to-view-agents";
	
	@I18NMessage("Open CDP Server to view disk safes")
	public static final String OPEN_CDP_SERVER_TO_VIEW_DISK_SAFES = "Labels.UI.open-cdp-server-to-view-disk-safes";
	
	@I18NMessage("Open CDP Server to view policies")
	public static final String OPEN_CDP_SERVER_TO_VIEW_POLICIES = "Labels.UI.open-cdp-server-to-view-policies";
	
	@I18NMessage("Open CDP Server to view users")
	public static final String OPEN_CDP_SERVER_TO_VIEW_USERS = "Labels.UI.open-cdp-server-to-view-users";
	
	@I18NMessage("Open CDP Server to view groups")
	public static final String OPEN_CDP_SERVER_TO_VIEW_GROUPS = "Labels.UI.open-cdp-server-to-view-groups";
	
	@I18NMessage("Open CDP Server to view configuration")
	public static final String OPEN_CDP_SERVER_TO_VIEW_CONFIGURATION = "Labels.UI.open-cdp-server-to-view-configuration";
	
	@I18NMessage("Open CDP Server to view recovery points")
	public static final String OPEN_CDP_SERVER_TO_VIEW_RECOVERY_POINTS = "Labels.UI.open-cdp-server-to-view-recovery-points";
	
	@I18NMessage("Open CDP Server to view task history")
	public static final String OPEN_CDP_SERVER_TO_VIEW_TASK_HISTORY = "Labels.UI.open-cdp-server-to-view-task-history";
	
	@I18NMessage("Open CDP Server to view reporting")
	public static final String OPEN_CDP_SERVER_TO_VIEW_REPORTING = "Labels.UI.open-cdp-server-to-view-reporting";
	
	@I18NMessage("Server Details")
	public static final String SERVER_DETAILS = "Labels.UI.server-details";
	
	/**
	 * LICENSE_VALIDITY is a third wording beside LICENSE_VALID and the sentence forms, under yet
	 * another key.
	 */
	@I18NMessage("License Validity")
	public static final String LICENSE_VALIDITY = "Labels.UI.license-validity";

	/**
	 * The constant name says repush while the text says refresh. The two bulk forms below (for
	 * selected servers) are separate keys with their own wording.
	 */
	@I18NMessage("Signal CDP Server to refresh all data")
	public static final String SIGNAL_CDP_SERVER_TO_REPUSH_ALL_DATA = "Labels.UI.signal-cdp-server-to-repush-all-data";
	
	@I18NMessage("Re-load Users/Groups Selected")
	public static final String SIGNAL_CDP_SERVER_TO_REPUSH_USERS_GROUPS_DATA_FOR_SELECTED = "Labels.UI.signal-cdp-server-to-repush-users-groups-data-for-selected";

	@I18NMessage("Refresh Selected")
	public static final String SIGNAL_CDP_SERVER_TO_REPUSH_ALL_DATA_FOR_SELECTED = "Labels.UI.signal-cdp-server-to-repush-all-data-for-selected";
	
	/**
	 * The key slug says enterprise-console while the text says Data Center Console. The key is a
	 * fixed identifier, so changing the wording leaves it as it is.
	 */
	@I18NMessage("Re-Push Data Center Console users and groups to the CDP Server")
	public static final String REPUSH_ENTERPRISE_CONSOLE_USERS_AND_GROUPS_TO_CDP_SERVER = "Labels.UI.repush-enterprise-console-users-and-groups-to-cdp-server";
	
	/**
	 * The singular and plural forms of reload and refresh are four separate keys. No count-based
	 * plural selection happens in these messages.
	 */
	@I18NMessage("Reload CDP Server")
	public static final String RELOAD_CDP = "Labels.UI.reload-cdp";

	@I18NMessage("Refresh CDP Server")
	public static final String REFRESH_CDP = "Labels.UI.refresh-cdp";

	@I18NMessage("Reload CDP Servers")
	public static final String RELOAD_CDP_SERVERS = "Labels.UI.reload-cdp-servers";

	@I18NMessage("Refresh CDP Servers")
	public static final String REFRESH_CDP_SERVERS = "Labels.UI.refresh-cdp-servers";
	
	/**
	 * ENABLE_CDP, DISABLE_CDP and DELETE_CDP name server actions under their own keys, separate
	 * from the generic ENABLE, DISABLE and DELETE.
	 */
	@I18NMessage("Enable CDP Server")
	public static final String ENABLE_CDP = "Labels.UI.enable-cdp";

	@I18NMessage("Disable CDP Server")
	public static final String DISABLE_CDP = "Labels.UI.disable-cdp";

	@I18NMessage("Delete CDP Server")
	public static final String DELETE_CDP = "Labels.UI.delete-cdp";

	/**
	 * Four configuration titles follow, each directly followed by a description key, and then
	 * CUSTOM_CONFIGURATION without one. The constant names do not match the shown titles
	 * (ENTERPRISE_CONFIGURATION shows "Only Administrators Login to the CDP Server").
	 */
	@I18NMessage("Only Administrators Login to the CDP Server")
	public static final String ENTERPRISE_CONFIGURATION = "Labels.UI.enterprise-configuration";
	
	@I18NMessage("All users logging into the CDP Server will be administrators (super-users)")
	public static final String ALL_USERS_LOGGING_INTO_THE_CDP_SERVER_WILL_BE_ADMINISTRATORS = "Labels.UI.all-users-logging-into-the-cdp-server-will-be-administrators";

	@I18NMessage("Multi-Tenant with Groups")
	public static final String ENTERPRISE_CONFIGURATION_WITH_GROUPS = "Labels.UI.enterprise-configuration-with-groups";
	
	/**
	 * The key slug copies the parenthetical in hyphenated form. Editing the text in brackets does
	 * not change the key, so stored translations remain attached to it.
	 */
	@I18NMessage("Group-based administration (not recommended for service providers)")
	public static final String GROUP_BASED_ADMINISTRATION = "Labels.UI.group-based-administration-not-recommended-for-service-providers";

	@I18NMessage("Multi-Tenant")
	public static final String SERVICE_PROVIDER_CONFIGURATION = "Labels.UI.service-provider-configuration";
	
	@I18NMessage("User-based administration")
	public static final String USER_BASED_ADMINISTRATION = "Labels.UI.user-based-administration";
	
	/**
	 * MULTI_LEVEL_RESELLER_CONFIGURATION shows "Tiered Reselling"; the description key below it
	 * carries a parenthetical that is not in its key slug.
	 */
	@I18NMessage("Tiered Reselling")
	public static final String MULTI_LEVEL_RESELLER_CONFIGURATION = "Labels.UI.multi-level-reseller-configuration";
	
	@I18NMessage("User-based administration (customers can create their own users)")
	public static final String USER_BASED_ADMINISTRATION_CUSTOMERS_CAN_CREATE_THEIR_OWN_USERS = "Labels.UI.user-based-administration-customers-can-create-their-own-users";
	
	@I18NMessage("Custom Configuration")
	public static final String CUSTOM_CONFIGURATION = "Labels.UI.custom-configuration";
	
	/**
	 * The text ends with a dash and a space and has no placeholder. Whatever status is shown after
	 * it is outside this message, and the trailing space belongs to the text, so a translation
	 * decides whether to keep it.
	 */
	@I18NMessage("CDP Publish Status - ")
	public static final String CDP_PUBLISH_STATUS = "Labels.UI.cdp-publish-status";
	
	/**
	 * SELECT_USER and SELECT_USERS are singular and plural under separate keys; SELECTED_USERS and
	 * SEARCH_USERS are further distinct entries.
	 */
	@I18NMessage("Select User")
	public static final String SELECT_USER = "Labels.UI.select-user";
	
	@I18NMessage("Select Users")
	public static final String SELECT_USERS = "Labels.UI.select-users"; 
	
	@I18NMessage("Selected Users")
	public static final String SELECTED_USERS = "Labels.UI.selected-users";
	
	@I18NMessage("Search Users")
	public static final String SEARCH_USERS = "Labels.UI.search-users"; 
	
	/**
	 * Shows the same word as FILTER but under the key filter-users, so the two translate
	 * separately.
	 */
	@I18NMessage("Filter")
	public static final String FILTER_USER = "Labels.UI.filter-users"; 

	/**
	 * AGENT_VERSION and DRIVER_VERSION are field labels; the version values are supplied outside
	 * them.
	 */
	@I18NMessage("Agent Version")
	public static final String AGENT_VERSION = "Labels.UI.agent-version";
	
	@I18NMessage("Driver Version")
	public static final String DRIVER_VERSION = "Labels.UI.driver-version";
	
	@I18NMessage("MySQL database Add-on")
	public static final String DATABASES_ADD_ON = "Labels.UI.databases-add-on";
	
	@I18NMessage("Delete Agent")
	public static final String DELETE_AGENT = "Labels.UI.delete-agent";
	
	@I18NMessage("Edit Agent")
	public static final String EDIT_AGENT = "Labels.UI.edit-agent";
	
	@I18NMessage("Hosting Control Panels")
	public static final String HOSTING_CONTROL_PANELS = "Labels.UI.hosting-control-panels";
	
	/**
	 * CONFIGURATION_PRESETS is a heading separate from the title keys of the presets above.
	 */
	@I18NMessage("Configuration Presets")
	public static final String CONFIGURATION_PRESETS = "Labels.UI.configuration-presets";
	
	/**
	 * The plural POWER_USERS here and the singular POWER_USER further down are separate keys. Each
	 * user kind is listed in both forms under its own entry.
	 */
	@I18NMessage("Power-Users")
	public static final String POWER_USERS = "Labels.UI.power-users";
	
	/**
	 * The three "... Enabled" labels are each a complete phrase; the yes/no value is shown beside
	 * them, not inside.
	 */
	@I18NMessage("Sub-Users Enabled")
	public static final String SUB_USERS_ENABLED = "Labels.UI.sub-users-enabled";
	
	@I18NMessage("Groups Enabled")
	public static final String GROUPS_ENABLED = "Labels.UI.groups-enabled";
	
	@I18NMessage("Volumes Enabled")
	public static final String VOLUMES_ENABLED = "Labels.UI.volumes-enabled";
	
	/**
	 * The key slug is agents-counts and the text fixes the order Used/Licensed: the used count
	 * comes first. No placeholders are present, so both numbers appear outside the message.
	 */
	@I18NMessage("Agents (Used/Licensed)")
	public static final String GENERIC_AGENTS = "Labels.UI.agents-counts";
	
	/**
	 * Same Used/Licensed order as GENERIC_AGENTS, under a key named for add-on counts.
	 */
	@I18NMessage("Agents with MySQL (Used/Licensed)")
	public static final String MAX_MYSQL_BACKUPS_ADDONS = "Labels.UI.mysql-backup-addons-counts";
	
	/**
	 * SELECT_AN_AGENT, SELECT_A_DISK_SAFE and SELECT_A_VOLUME are prompt sentences, one key for
	 * each kind of object.
	 */
	@I18NMessage("Select an agent")
	public static final String SELECT_AN_AGENT = "Labels.UI.select-an-agent"; 
	
	@I18NMessage("Select a disk safe")
	public static final String SELECT_A_DISK_SAFE = "Labels.UI.select-a-disk-safe";
	
	@I18NMessage("Select a volume")
	public static final String SELECT_A_VOLUME = "Labels.UI.select-a-volume";
	
	@I18NMessage("Agents")
	public static final String AGENTS = "Labels.UI.agents";
	
	@I18NMessage("Agent")
	public static final String AGENT = "Labels.UI.agent";
	
	/**
	 * Same MessageFormat quoting as CDP_DETAILS_FOR: with the argument web01, the text reads Agent
	 * Details for 'web01'.
	 */
	@I18NMessage("Agent Details for ''{0}''")
	public static final String AGENT_DETAILS_FOR = "Labels.UI.agent-details-for";
	
	@I18NMessage("Agent Name")
	public static final String AGENT_NAME = "Labels.UI.agent-name"; 
	
	@I18NMessage("Create New Agent")
	public static final String CREATE_NEW_AGENT = "Labels.UI.create-new-agent";
	
	/**
	 * ENABLE_DATABASES_ADD_ON is the checkbox-style phrase and DATABASES_ADD_ON above is the noun.
	 * They are separate keys, so changing one leaves the other as it was.
	 */
	@I18NMessage("Enable MySQL database Add-on")
	public static final String ENABLE_DATABASES_ADD_ON = "Labels.UI.enable-databases-add-on";
	
	@I18NMessage("Add-ons")
	public static final String ADD_ONS = "Labels.UI.add-ons";
	
	/**
	 * Seven permission sentences follow, each a whole "Can ..." phrase under its own key, and then
	 * FULL_CONTROL. Because they are sentences rather than fragments, a translation can reorder
	 * the words inside each one.
	 */
	@I18NMessage("Can edit the agent's settings")
	public static final String CAN_EDIT_AGENT = "Labels.UI.can-edit-agent";
	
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
	
	@I18NMessage("Full Control")
	public static final String FULL_CONTROL = "Labels.UI.full-control";
	
	/**
	 * LICENSE_TYPE and KEY_EXPIRES are field labels; the expiry date is formatted outside the
	 * message.
	 */
	@I18NMessage("License Type")
	public static final String LICENSE_TYPE = "Labels.UI.license-type";
	
	@I18NMessage("Key Expires")
	public static final String KEY_EXPIRES = "Labels.UI.key-expires";
	
	@I18NMessage("User")
	public static final String USER = "Labels.UI.user";
	
	@I18NMessage("Create New User")
	public static final String CREATE_NEW_USER = "Labels.UI.create-new-user";
	
	@I18NMessage("Administrators")
	public static final String ADMINISTRATORS = "Labels.UI.administrators";
	
	@I18NMessage("Delete User")
	public static final String DELETE_USER = "Labels.UI.delete-user";
	
	@I18NMessage("Edit User")
	public static final String EDIT_USER = "Labels.UI.edit-user";
	
	@I18NMessage("E-mail Address")
	public static final String EMAIL_ADDRESS = "Labels.UI.email-address";
	
	/**
	 * NO_ADMINISTRATORS, NO_SUB_USERS and NO_USERS below are empty-list texts, each a fixed
	 * message with no count.
	 */
	@I18NMessage("No Administrators")
	public static final String NO_ADMINISTRATORS = "Labels.UI.no-administrators";
	
	@I18NMessage("No Sub-Users")
	public static final String NO_SUB_USERS = "Labels.UI.no-sub-users";
	
	/**
	 * POWER_USER, SUB_USER and SUPER_USER are singular forms under separate keys; the plurals have
	 * keys of their own elsewhere.
	 */
	@I18NMessage("Power-User")
	public static final String POWER_USER = "Labels.UI.power-user"; 
	
	@I18NMessage("Sub-User")
	public static final String SUB_USER = "Labels.UI.sub-user"; 
	
	@I18NMessage("Sub-Users")
	public static final String SUB_USERS = "Labels.UI.sub-users"; 
	
	@I18NMessage("Super-User")
	public static final String SUPER_USER = "Labels.UI.super-user"; 

	@I18NMessage("User-Type")
	public static final String USER_TYPE = "Labels.UI.user-type";

	@I18NMessage("Username")
	public static final String USERNAME = "Labels.UI.username";

	@I18NMessage("Users")
	public static final String USERS = "Labels.UI.users";

	/**
	 * Same quoting rule as the other _DETAILS_FOR keys: with the argument alice, the text reads
	 * User Details for 'alice'.
	 */
	@I18NMessage("User Details for ''{0}''")
	public static final String USER_DETAILS_FOR =  "Labels.UI.user-details-for";
	
	@I18NMessage("No Users")
	public static final String NO_USERS = "Labels.UI.no-users";
	
	/**
	 * Unlike the other _DETAILS_FOR keys, {0} is not wrapped in doubled apostrophes, so the
	 * argument prints without quotes. For example, sda gives Device Details for sda.
	 */
	@I18NMessage("Device Details for {0}")
	public static final String DEVICE_DETAILS_FOR = "Labels.UI.device-details-for";

	@I18NMessage("Settings")
	public static final String SETTINGS = "Labels.UI.settings";

	@I18NMessage("Create New Volume")
	public static final String CREATE_NEW_VOLUME = "Labels.UI.create-new-volume";
	
	@I18NMessage("Edit Volume")
	public static final String EDIT_VOLUME = "Labels.UI.edit-volume";
	
	@I18NMessage("Volume Path")
	public static final String VOLUME_PATH = "Labels.UI.volume-path";
	
	@I18NMessage("Volumes")
	public static final String VOLUMES = "Labels.UI.volumes";

	@I18NMessage("Volume")
	public static final String VOLUME = "Labels.UI.volume";
	
	@I18NMessage("No Volumes")
	public static final String NO_VOLUMES = "Labels.UI.no-volumes";
	
	/**
	 * Same MessageFormat quoting as the other _DETAILS_FOR keys; with the argument vol1, the text
	 * reads Volume Details for 'vol1'.
	 */
	@I18NMessage("Volume Details for ''{0}''")
	public static final String VOLUME_DETAILS_FOR =  "Labels.UI.volume-details-for";

	@I18NMessage("Volume Name")
	public static final String VOLUME_NAME = "Labels.UI.volume-name";
	
	@I18NMessage("Quota Type")
	public static final String QUOTA_TYPE = "Labels.UI.quota-type";
	
	/**
	 * SIZE_OF_DELTAS_IN_VOLUME and SIZE_OF_DELTAS_IN_DISK_SAFE differ only in the final noun and
	 * are separate keys.
	 */
	@I18NMessage("Size of Deltas in Volume")
	public static final String SIZE_OF_DELTAS_IN_VOLUME = "Labels.UI.size-of-deltas-in-volume";

	@I18NMessage("Size of Deltas in Disk Safe")
	public static final String SIZE_OF_DELTAS_IN_DISK_SAFE = "Labels.UI.size-of-deltas-in-disk-safe";
	
	@I18NMessage("On Disk Size")
	public static final String ON_DISK_SIZE = "Labels.UI.on-disk-size";
	
	/**
	 * The constant name says quota while the text reads "Deltas in Disk Safe"; only the annotation
	 * decides what is shown.
	 */
	@I18NMessage("Deltas in Disk Safe")
	public static final String DELTA_QUOTA = "Labels.UI.delta-quota";
	
	@I18NMessage("No Quota")
	public static final String NO_QUOTA = "Labels.UI.no-quota";
	
	/**
	 * Volume states have a heading form and a "View ..." form under separate keys, and the
	 * unknown-state pair follows a little later. Each form is a whole phrase.
	 */
	@I18NMessage("Volumes OK")
	public static final String VOLUMES_OK = "Labels.UI.volumes-ok";

	@I18NMessage("Volumes over soft quota")
	public static final String VOLUMES_OVER_SOFT_QUOTA = "Labels.UI.volumes-over-soft-quota";

	@I18NMessage("Volumes at hard quota")
	public static final String VOLUMES_AT_HARD_QUOTA = "Labels.UI.volumes-at-hard-quota";

	@I18NMessage("View volumes over soft quota")
	public static final String VIEW_VOLUMES_OVER_SOFT_QUOTA = "Labels.UI.view-volumes-over-soft-quota";
	
	@I18NMessage("View volumes over hard quota")
	public static final String VIEW_VOLUMES_OVER_HARD_QUOTA = "Labels.UI.view-volumes-over-hard-quota";
	
	@I18NMessage("View volumes with no problems")
	public static final String VIEW_VOLUMES_WITH_NO_PROBLEMS = "Labels.UI.view-volumes-with-no-problems";
	
	@I18NMessage("Volumes that are in an unknown state")
	public static final String VOLUMES_THAT_ARE_IN_AN_UNKNOWN_STATE = "Labels.UI.volumes-that-are-in-an-unknown-state";
	
	@I18NMessage("View volumes that are in an unknown state")
	public static final String VIEW_VOLUMES_THAT_ARE_IN_AN_UNKNOWN_STATE = "Labels.UI.view-volumes-that-are-in-an-unknown-state";

	/**
	 * REMOVE_VOLUME and DELETE_VOLUME are distinct keys with distinct verbs, so they can be
	 * translated differently.
	 */
	@I18NMessage("Remove Volume")
	public static final String REMOVE_VOLUME = "Labels.UI.remove-volume"; 

	@I18NMessage("Delete Volume")
	public static final String DELETE_VOLUME = "Labels.UI.delete-volume"; 

	@I18NMessage("Groups")
	public static final String GROUPS = "Labels.UI.groups";

	@I18NMessage("Group")
	public static final String GROUP = "Labels.UI.group";
	
	@I18NMessage("No Groups")
	public static final String NO_GROUPS = "Labels.UI.no-groups";
	
	@I18NMessage("Create New Group")
	public static final String CREATE_NEW_GROUP = "Labels.UI.create-new-group";
	
	@I18NMessage("Delete Group")
	public static final String DELETE_GROUP = "Labels.UI.delete-group";
	
	@I18NMessage("Edit Group")
	public static final String EDIT_GROUP = "Labels.UI.edit-group";
	
	/**
	 * Same quoting rule: with the argument ops, the text reads Group Details for 'ops'.
	 */
	@I18NMessage("Group Details for ''{0}''")
	public static final String GROUP_DETAILS_FOR =  "Labels.UI.group-details-for";
	
	@I18NMessage("Select Groups")
	public static final String SELECT_GROUPS = "Labels.UI.select-groups";
	
	@I18NMessage("Selected Groups")
	public static final String SELECTED_GROUPS = "Labels.UI.selected-groups";
	
	@I18NMessage("Search Groups")
	public static final String SEARCH_GROUPS = "Labels.UI.search-groups"; 

	@I18NMessage("Manage Devices")
	public static final String MANAGE_DEVICES = "Labels.UI.manage-devices"; 

	@I18NMessage("Disk Safe is Offline")
	public static final String DISK_SAFE_IS_OFFLINE = "Labels.UI.disk-safe-is-offline"; 
	
	@I18NMessage("Delete Disk Safe")
	public static final String DELETE_DISK_SAFE = "Labels.UI.delete-disk-safe"; 
	
	/**
	 * DETACH is the bare verb and DETACH_DISK_SAFE the full action. Like CLOSE and
	 * CLOSE_DISK_SAFE, each has its own key.
	 */
	@I18NMessage("Detach")
	public static final String DETACH = "Labels.UI.detach"; 
	
	@I18NMessage("Detach Disk Safe")
	public static final String DETACH_DISK_SAFE = "Labels.UI.detach-disk-safe"; 

	@I18NMessage("Close Disk Safe")
	public static final String CLOSE_DISK_SAFE = "Labels.UI.close-disk-safe"; 

	@I18NMessage("Create New Disk Safe")
	public static final String CREATE_NEW_DISK_SAFE = "Labels.UI.create-new-disk-safe"; 

	@I18NMessage("Disk Safes")
	public static final String DISK_SAFES = "Labels.UI.disk-safes";
	
	@I18NMessage("Disk Safe")
	public static final String DISK_SAFE = "Labels.UI.disk-safe";
	
	@I18NMessage("No Disk Safes")
	public static final String NO_DISK_SAFES = "Labels.UI.no-disk-safes";

	/**
	 * Same quoting rule: with the argument safe1, the text reads Disk Safe Details for 'safe1'.
	 */
	@I18NMessage("Disk Safe Details for ''{0}''")
	public static final String DISK_SAFE_DETAILS_FOR =  "Labels.UI.disk-safe-details-for";
	
	@I18NMessage("Data Settings")
	public static final String DATA_SETTINGS = "Labels.UI.data-settings";

	@I18NMessage("Edit Disk Safe")
	public static final String EDIT_DISK_SAFE = "Labels.UI.edit-disk-safe";

	/**
	 * The encryption keys use two spellings for the secret: "Pass Phrase" under ENCRYPTION_ names
	 * and "Passphrase" under PASSPHRASE names. Each is a separate key, so changing one spelling
	 * leaves the other as it is.
	 */
	@I18NMessage("Encryption")
	public static final String ENCRYPTION = "Labels.UI.encryption";
	
	@I18NMessage("Encryption Type")
	public static final String ENCRYPTION_TYPE = "Labels.UI.encryption-type";
	
	/**
	 * The enter, enter-old and enter-new prompts are three full phrases, so a translation does not
	 * need to build "old" and "new" from one template.
	 */
	@I18NMessage("Enter Encryption Pass Phrass")
	public static final String ENCRYPTION_ENTER_PASSWORD = "Labels.UI.encryption-enter-password"; 

	@I18NMessage("Enter Old Encryption Pass Phrass")
	public static final String ENCRYPTION_ENTER_OLD_PASSWORD = "Labels.UI.encryption-enter-old-password"; 

	@I18NMessage("Enter New Encryption Pass Phrass")
	public static final String ENCRYPTION_ENTER_NEW_PASSWORD = "Labels.UI.encryption-enter-new-password"; 

	@I18NMessage("Edit Pass Phrase")
	public static final String ENCRYPTION_EDIT_PASSWORD = "Labels.UI.encryption-edit-password"; 

	@I18NMessage("Pass Phrase")
	public static final String ENCRYPTION_PASSWORD ="Labels.UI.encryption-password";
	
	@I18NMessage("Confirm Pass Phrase")
	public static final String ENCRYPTION_PASSWORD_CONFIRM = "Labels.UI.encryption-password-confirm"; 

	@I18NMessage("Original Pass Phrase")
	public static final String ENCRYPTION_PASSWORD_ORIGINAL = "Labels.UI.encryption-password-original"; 
	
	@I18NMessage("Passphrase")
	public static final String PASSPHRASE ="Labels.UI.passphrase"; 

	@I18NMessage("Passphrase (Confirm)")
	public static final String PASSPHRASE_CONFIRM ="Labels.UI.passphrase-confirm"; 

	/**
	 * These two keys continue after Labels.UI. in uppercase with underscores rather than lowercase
	 * hyphens. Keys are matched exactly, case included, so translation entries must copy this
	 * form. The shown text for XTS_AES_256 does not repeat the mode named in the key.
	 */
	@I18NMessage("BLOWFISH")
	public static final String BLOWFISH = "Labels.UI.BLOWFISH";
	
	@I18NMessage("AES 256-Bit")
	public static final String XTS_AES_256 = "Labels.UI.XTS_AES_256";
	
	/**
	 * NONE is a generic word under one key; nothing here ties it to encryption or to compression.
	 */
	@I18NMessage("None")
	public static final String NONE = "Labels.UI.none";
	
	/**
	 * ZLIB and QUICKLZ name compression kinds; LOW, MEDIUM and HIGH below are levels, declared in
	 * rising order.
	 */
	@I18NMessage("ZLib")
	public static final String ZLIB = "Labels.UI.zlib";

	@I18NMessage("QuickLZ")
	public static final String QUICKLZ = "Labels.UI.quicklz";
	
	@I18NMessage("Low")
	public static final String LOW = "Labels.UI.low";
	
	@I18NMessage("Medium")
	public static final String MEDIUM = "Labels.UI.medium";

	@I18NMessage("High")
	public static final String HIGH = "Labels.UI.high";

	/**
	 * COMPRESSION, COMPRESSION_LEVEL and COMPRESSION_TYPE are headings that sit with the values
	 * above.
	 */
	@I18NMessage("Compression")
	public static final String COMPRESSION = "Labels.UI.compression";

	@I18NMessage("Compression Level")
	public static final String COMPRESSION_LEVEL = "Labels.UI.compression-level"; 

	@I18NMessage("Compression Type")
	public static final String COMPRESSION_TYPE = "Labels.UI.compression-type"; 
	
	@I18NMessage("Offline")
	public static final String OFFLINE = "Labels.UI.offline";

	/**
	 * DISK_SAFE_OPEN and DISK_SAFE_CLOSED are whole phrases. They are not built from OPEN and
	 * CLOSED, so their wording can differ from those keys.
	 */
	@I18NMessage("Disk Safe Open")
	public static final String DISK_SAFE_OPEN = "Labels.UI.disk-safe-open"; 

	
	@I18NMessage("Disk Safe Closed")
	public static final String DISK_SAFE_CLOSED = "Labels.UI.disk-safe-closed";

	@I18NMessage("Recovery Points")
	public static final String RECOVERY_POINTS = "Labels.UI.recovery-points"; 
	
	@I18NMessage("Devices")
	public static final String DEVICES = "Labels.UI.devices";
	
	@I18NMessage("Load Error")
	public static final String LOAD_ERROR = "Labels.UI.load-error";
	
	/**
	 * PAGES and FREE_PAGES are count labels; the counts themselves are shown outside the messages.
	 */
	@I18NMessage("Pages")
	public static final String PAGES = "Labels.UI.pages"; 

	@I18NMessage("Free Pages")
	public static final String FREE_PAGES = "Labels.UI.free-pages"; 
	
	@I18NMessage("All Devices")
	public static final String ALL_DEVICES = "Labels.UI.all-devices";
	
	@I18NMessage("Disk Safe Location")
	public static final String DISK_SAFE_LOCATION = "Labels.UI.disk-safe-location";
	
	/**
	 * A full sentence under its own key, used with DISK_SAFE_LOCATION in wording but fetched
	 * separately.
	 */
	@I18NMessage("Assign this disk safe to a volume")
	public static final String ASSIGN_THIS_DISK_SAFE_TO_A_VOLUME = "Labels.UI.assign-this-disk-safe-to-a-volume";  
	
	/**
	 * The constant name speaks of partition tables and the key repeats that, while the text reads
	 * "Protect Storage Configuration". Only the annotation determines what is displayed.
	 */
	@I18NMessage("Protect Storage Configuration")
	public static final String BACKUP_PARTITION_TABLES = "Labels.UI.backup-partition-tables";
	
	@I18NMessage("Backup Windows System Reserved and Unmounted Partitions")
	public static final String BACKUP_UNMOUNTED_DEVICES = "Labels.UI.backup-unmounted-devices";

	@I18NMessage("Automatically add new devices")
	public static final String AUTO_ADD_DEVICES = "Labels.UI.auto-add-devices";
	
	/**
	 * The text uses "Protect" while the key slug says backup. Likewise BACKUP_UNMOUNTED_DEVICES
	 * keeps backup in both name and key.
	 */
	@I18NMessage("Add Devices To Protect")
	public static final String ADD_DEVICES_TO_BACKUP = "Labels.UI.add-devices-to-backup"; 
	
	/**
	 * ALLOCATED_BLOCKS, FREE_BLOCKS and NUMBER_OF_BLOCKS (shown as "Total Blocks") are count
	 * labels; their numbers appear outside the messages.
	 */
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
	
	/**
	 * FILESYSTEM_PROPERTIES and FILESYSTEM are separate keys, so one can be reworded without the
	 * other.
	 */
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
	 * The constant name and key say number-of-blocks while the text reads "Total Blocks".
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
	 * The replication keys mix wording: constant names say synch, most key slugs say synch or
	 * replica, and the text says replica or replication. For example, SYNCH_TYPE has the key
	 * replica-type. Always refer to the constant rather than rebuilding a key from its name.
	 */
	@I18NMessage("Replication Details")
	public static final String SYNCHRONIZATION_DETAILS = "Labels.UI.synchronization-details"; 

	@I18NMessage("Initial Replica Completed")
	public static final String INITIAL_REPLICA_COMPLETED = "Labels.UI.initial-replica-completed"; 

	@I18NMessage("Last Completed Replica")
	public static final String LAST_COMPLETED_SYNCH = "Labels.UI.last-completed-synch"; 

	@I18NMessage("Last Replica Type")
	public static final String LAST_SYNCH_TYPE = "Labels.UI.last-synch-type";

	@I18NMessage("Replica Type")
	public static final String SYNCH_TYPE = "Labels.UI.replica-type";
	
	@I18NMessage("Replica Types")
	public static final String SYNCH_TYPES = "Labels.UI.replica-types";  

	@I18NMessage("Replica")
	public static final String REPLICA = "Labels.UI.replica"; 
	
	@I18NMessage("No devices")
	public static final String NO_DEVICES = "Labels.UI.no-devices";
	
	/**
	 * LAST_EXECUTION_TIME and NEXT_EXECUTION_TIME show the same texts as LAST_RUN_TIME and
	 * NEXT_RUN_TIME further down but are different keys, so translations can diverge.
	 */
	@I18NMessage("Last Run Time")
	public static final String LAST_EXECUTION_TIME = "Labels.UI.last-execution-time";
	
	@I18NMessage("Next Run Time")
	public static final String NEXT_EXECUTION_TIME = "Labels.UI.next-execution-time";	

	@I18NMessage("Policies")
	public static final String POLICIES = "Labels.UI.policies"; 

	@I18NMessage("Policy")
	public static final String POLICY = "Labels.UI.policy"; 
	
	@I18NMessage("No Policies")
	public static final String NO_POLICIES = "Labels.UI.no-policies"; 
	
	/**
	 * Same quoting rule: with the argument nightly, the text reads Policy Details for 'nightly'.
	 */
	@I18NMessage("Policy Details for ''{0}''")
	public static final String POLICY_DETAILS_FOR = "Labels.UI.policy-details-for"; 
	
	@I18NMessage("Last Run Time")
	public static final String LAST_RUN_TIME = "Labels.UI.last-run-time";
	
	@I18NMessage("Next Run Time")
	public static final String NEXT_RUN_TIME = "Labels.UI.next-run-time";		

	@I18NMessage("Last Edited On")
	public static final String LAST_EDITED_ON = "Labels.UI.last-edited-on";
	
	@I18NMessage("Last Run State")
	public static final String LAST_RUN_STATE = "Labels.UI.last-run-state";
	
	@I18NMessage("Last Run Status")
	public static final String LAST_RUN_STATUS = "Labels.UI.last-run-status";

	/**
	 * Four policy states (OK, completing with alerts, failing and unknown) each have a "View ..."
	 * key and a heading key, giving eight keys in total.
	 */
	@I18NMessage("View policies that are OK")
	public static final String VIEW_POLICIES_THAT_ARE_OK = "Labels.UI.view-policies-that-are-ok";
	
	@I18NMessage("View policies that are completing with alerts")
	public static final String VIEW_POLICIES_THAT_ARE_COMPLETING_WITH_ALERTS = "Labels.UI.view-policies-that-are-completing-with-alerts";

	@I18NMessage("View policies that are failing")
	public static final String VIEW_POLICIES_THAT_ARE_FAILING = "Labels.UI.view-policies-that-are-failing"; 
	
	@I18NMessage("View policies that are in an unknown state")
	public static final String VIEW_POLICIES_THAT_ARE_IN_AN_UNKNOWN_STATE = "Labels.UI.view-policies-that-are-in-an-unknown-state"; 
	
	@I18NMessage("Policies that are OK")
	public static final String POLICIES_THAT_ARE_OK = "Labels.UI.policies-that-are-ok";
	
	@I18NMessage("Policies that are failing")
	public static final String POLICIES_THAT_ARE_FAILING = "Labels.UI.policies-that-are-failing";
	
	@I18NMessage("Policies that are completing with alerts")
	public static final String POLICIES_THAT_ARE_COMPLETING_WITH_ALERTS = "Labels.UI.policies-that-are-completing-with-alerts";
	
	@I18NMessage("Policies that are in an unknown state")
	public static final String POLICIES_THAT_ARE_IN_AN_UNKNOWN_STATE = "Labels.UI.policies-that-are-in-an-unknown-state";
	
	@I18NMessage("Run Now")
	public static final String RUN_NOW = "Labels.UI.run-now"; 
	
	@I18NMessage("Scheduled")
	public static final String SCHEDULED = "Labels.UI.scheduled";

	@I18NMessage("Scheduling")
	public static final String SCHEDULING = "Labels.UI.scheduling";
	
	/**
	 * Like CDP_PUBLISH_STATUS, the text ends with a dash and a space and holds no placeholder, so
	 * the status that follows is outside this message.
	 */
	@I18NMessage("Policy Publish Status - ")
	public static final String POLICY_PUBLISH_STATUS = "Labels.UI.policy-publish-status";
	
	@I18NMessage("Can view report from UI")
	public static final String CAN_VIEW_REPORT_FROM_UI = "Labels.UI.can-view-report";
	
	/**
	 * The key slug joins "via" and "email" with an underscore, unlike the hyphens used elsewhere.
	 * Lookups match the key exactly, so translation entries must use the same character.
	 */
	@I18NMessage("Can receive report via email")
	public static final String CAN_RECEIVE_REPORTS_VIA_EMAIL = "Labels.UI.can-receive-reports-via_email";
	
	@I18NMessage("Preview")
	public static final String PREVIEW = "Labels.UI.preview";
	
	/**
	 * The scheduling field labels run from a start time and date down to months of the year.
	 * DAYS_OF_MONTH and DAY_OF_MONTH are separate singular and plural keys.
	 */
	@I18NMessage("Start Time")
	public static final String START_TIME = "Labels.UI.start-time";
	
	@I18NMessage("Start Date")
	public static final String START_DATE = "Labels.UI.start-date";
	
	@I18NMessage("Starting Minute")
	public static final String STARTING_MINUTE = "Labels.UI.starting-minute";
	
	@I18NMessage("Hours of Day")
	public static final String HOURS_OF_DAY = "Labels.UI.hours-of-day";
	
	@I18NMessage("Days of Week")
	public static final String DAYS_OF_WEEK = "Labels.UI.days-of-week";
	
	@I18NMessage("Days of Month")
	public static final String DAYS_OF_MONTH = "Labels.UI.days-of-month";
	
	@I18NMessage("Day of Month")
	public static final String DAY_OF_MONTH = "Labels.UI.day-of-month";
	
	@I18NMessage("Months of Year")
	public static final String MONTHS_OF_YEAR = "Labels.UI.months-of-year";
	
	/**
	 * "Execute every" and "minutes" are two keys with no placeholder between them, so any count
	 * shown with them sits outside both messages. The word order is therefore not controlled by a
	 * single translation.
	 */
	@I18NMessage("Execute every")
	public static final String EXECUTE_EVERY = "Labels.UI.execute-every";
	
	@I18NMessage("minutes")
	public static final String MINUTES = "Labels.UI.minutes";
	
	/**
	 * The two INCLUDE_REPORTS keys are complete option phrases; each stands alone, with no shared
	 * fragment.
	 */
	@I18NMessage("Include reports that have not run yet")
	public static final String INCLUDE_REPORTS_THAT_HAVE_NOT_RUN_YET = "Labels.UI.include-reports-that-have-not-run-yet";
	
	@I18NMessage("Include reports without a next execution time")
	public static final String INCLUDE_REPORTS_WITHOUT_A_NEXT_EXECUTION_TIME = "Labels.UI.include-reports-without-a-next-execution-time";
	
	@I18NMessage("End")
	public static final String END =  "Labels.UI.end";
	
	@I18NMessage("Begin")
	public static final String BEGIN = "Labels.UI.begin";
	
	@I18NMessage("Owner")
	public static final String OWNER = "Labels.UI.owner";
	
	@I18NMessage("SMTP Username")
	public static final String SMTP_USERNAME = "Labels.UI.smtp-username";
	
	@I18NMessage("SMTP Setup")
	public static final String SMTP_SETUP = "Labels.UI.smtp-setup";

	@I18NMessage("SMTP Host")
	public static final String SMTP_HOST = "Labels.UI.smtp-host";
	
	@I18NMessage("SMTP Port")
	public static final String SMTP_PORT = "Labels.UI.smtp-port";
	
	/**
	 * One MessageFormat argument inside parentheses; for example, 3 gives (3). Unlike VALUE_PAREN,
	 * there is no leading value, so a missing argument leaves ({0}) in the output.
	 */
	@I18NMessage("({0})")
	public static final String VALUE_IN_PARENTHESIS = "Labels.UI.value-in-parenthesis";
	
	@I18NMessage("E-mail Report")
	public static final String EMAIL_REPORT = "Labels.UI.email-report";
	
	@I18NMessage("Report")
	public static final String REPORT = "Labels.UI.report";
	
	@I18NMessage("Reporting")
	public static final String REPORTING = "Labels.UI.reporting";
	
	/**
	 * The CHOOSE_ and SET_ keys from here on each pair with a shorter noun key, such as
	 * CHOOSE_TASK_TYPES with TASK_TYPES and SET_REPORT_OPTIONS with REPORT_OPTIONS. Both forms are
	 * separate entries.
	 */
	@I18NMessage("Set Frequency")
	public static final String SET_FREQUENCY = "Labels.UI.set-frequency";
	
	/**
	 * The key slugs in this group spell receipients, which differs from the word in the shown
	 * text. Keys are matched exactly, so translation entries must copy the slug as written.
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
	 * The constant name is singular but the key slug is plural (log-message-levels); the same
	 * holds for LOG_MESSAGE_LEVEL. Lookups use the key string, not the name.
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
	
	/**
	 * The five FILTER_BY_ keys are complete phrases, one for each filter dimension, with no shared
	 * prefix message.
	 */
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
	 * ONLY_INCLUDE_TASKS_WITH_ALERTS and ONLY_INCLUDE_TASKS_WITHOUT_ALERTS are option phrases. The
	 * ONLY_INCLUDING_ forms further down are a separate pair worded in another verb form.
	 */
	@I18NMessage("Only Include Tasks With Alerts")
	public static final String ONLY_INCLUDE_TASKS_WITH_ALERTS = "Labels.UI.only-include-tasks-with-alerts";
	
	@I18NMessage("Only Include Tasks Without Alerts")
	public static final String ONLY_INCLUDE_TASKS_WITHOUT_ALERTS = "Labels.UI.only-include-tasks-without-alerts";
	
	/**
	 * The constant name says "not ok" while the text says "errors or warnings"; only the
	 * annotation is shown.
	 */
	@I18NMessage("Send report only if errors or warnings")
	public static final String SEND_ONLY_IF_REPORT_NOT_OK = "Labels.UI.send-only-if-report-not-ok";
	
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
	 * REPORT_DETAILS_FOR and REPORT_PREVIEW_FOR use the same doubled-apostrophe quoting. With the
	 * argument weekly, they read Report Details for 'weekly' and Report Preview for 'weekly'.
	 */
	@I18NMessage("Report Details for ''{0}''")
	public static final String REPORT_DETAILS_FOR =  "Labels.UI.report-details-for";
	
	@I18NMessage("Report Preview for ''{0}''")
	public static final String REPORT_PREVIEW_FOR =  "Labels.UI.report-preview-for";
	
	/**
	 * These summary-style labels (sending empty reports through filters) are separate from the
	 * option phrases above, so the two wordings can differ in translation.
	 */
	@I18NMessage("Sending Empty Reports")
	public static final String SENDING_EMPTY_REPORTS =  "Labels.UI.sending-empty-reports";
	
	@I18NMessage("Including Alert Details")
	public static final String INCLUDING_ALERT_DETAILS =  "Labels.UI.including-alert-details";
	
	@I18NMessage("Specifying From Address")
	public static final String SPECIFYING_FROM_ADDRESS =  "Labels.UI.specifying-from-address";
	
	@I18NMessage("Subject")
	public static final String SUBJECT =  "Labels.UI.subject";
	
	@I18NMessage("Filters")
	public static final String FILTERS =  "Labels.UI.filters";
	
	/**
	 * The participle forms of the with/without-alerts pair are keys of their own, independent of
	 * ONLY_INCLUDE_TASKS_WITH_ALERTS and its partner.
	 */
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
	
	@I18NMessage("Introduction")
	public static final String INTRODUCTION = "Labels.UI.introduction";
	
	@I18NMessage("Summary")
	public static final String SUMMARY = "Labels.UI.summary";

	@I18NMessage("CDP Communication Setup")
	public static final String CDP_COMMUNICATION_SETUP = "Labels.UI.cdp-communication-setup";
	
	/**
	 * The constant names say CONTROL while the key slugs and text say console; refer to the
	 * constants rather than retyping the slugs.
	 */
	@I18NMessage("Console External IP Address")
	public static final String CONTROL_EXTERNAL_IP_ADDRESS = "Labels.UI.console-external-ip-address";
	
	@I18NMessage("Console External Com Port")
	public static final String CONTROL_EXTERNAL_COM_PORT = "Labels.UI.console-external-com-port";
	
	@I18NMessage("CDP Status Update Setup")
	public static final String CDP_STATUS_UPDATE_SETUP = "Labels.UI.cdp-status-update-setup";

	/**
	 * The unit "minutes" is fixed in the label text for the interval and both thresholds. The
	 * shown unit comes from the text, not from the value beside it.
	 */
	@I18NMessage("CDP Status Update Interval (minutes)")
	public static final String CDP_STATUS_UPDATE_INTERVAL = "Labels.UI.cdp-status-update-interval";
	
	@I18NMessage("CDP Response Warning Threshold (minutes)")
	public static final String CDP_RESPONSE_WARNING_THRESHOLD = "Labels.UI.cdp-response-warning-threshold";

	@I18NMessage("CDP Response Failure Threshold (minutes)")
	public static final String CDP_RESPONSE_FAILURE_THRESHOLD = "Labels.UI.cdp-response-failure-threshold";
	
	/**
	 * HTML and TEXT are option words that sit with MESSAGE_TYPE below, each under its own key.
	 */
	@I18NMessage("HTML")
	public static final String HTML = "Labels.UI.html";
	
	@I18NMessage("Text")
	public static final String TEXT = "Labels.UI.text";
	
	@I18NMessage("To Address")
	public static final String TO_ADDRESS = "Labels.UI.to-address";

	@I18NMessage("Message Body")
	public static final String MESSAGE_BODY = "Labels.UI.message-body";
	
	@I18NMessage("Send")
	public static final String SEND = "Labels.UI.send";
	
	@I18NMessage("Test E-Mail Log")
	public static final String TEST_EMAIL_LOG = "Labels.UI.test-email-log";
	
	@I18NMessage("Message Type")
	public static final String MESSAGE_TYPE = "Labels.UI.message-type";
	
	@I18NMessage("Send Test E-mail")
	public static final String SEND_TEST_EMAIL = "Labels.UI.send-test-email";
	
	/**
	 * SMTP_PASSWORD is separate from PASSWORD and from the password-change keys, so it can be
	 * worded for mail settings alone.
	 */
	@I18NMessage("SMTP Password")
	public static final String SMTP_PASSWORD = "Labels.UI.smtp-password";
	
	@I18NMessage("Use SMTP Authentication")
	public static final String USE_SMTP_AUTHENTICATION = "Labels.UI.use-smtp-authentication";
	
	@I18NMessage("SMTP Default Return Address")
	public static final String SMTP_DEFAULT_RETURN_ADDRESS = "Labels.UI.smtp-default-return-address";

	@I18NMessage("Preferred Protocol")
	public static final String PREFERRED_PROTOCOL = "Labels.UI.preferred-protocol";
	
	/**
	 * The key slug is control-options and the text says Console, following the same naming split
	 * as the external-address keys.
	 */
	@I18NMessage("Console Options")
	public static final String CONTROL_OPTIONS = "Labels.UI.control-options";
	
	@I18NMessage("Server Information")
	public static final String SERVER_INFORMATION = "Labels.UI.server-information";
	
	@I18NMessage("Configuration")
	public static final String CONFIGURATION = "Labels.UI.configuration";
	

	@I18NMessage("Web Server Options")
	public static final String WEB_SERVER_OPTIONS = "Labels.UI.web-server-options";

	@I18NMessage("API Server Options")
	public static final String API_SERVER_OPTIONS = "Labels.UI.api-server-options";
	
	/**
	 * DISK is the singular noun. DISKS, despite its name, shows "Disk Usage".
	 */
	@I18NMessage("Disk")
	public static final String DISK = "Labels.UI.disk";
	
	/**
	 * Reuses the key of DISK_USAGE. A lookup through either constant reads the same entry, so both
	 * annotations describe one message and their texts need to stay identical.
	 */
	@I18NMessage("Disk Usage")
	public static final String DISKS = "Labels.UI.disk-usage";
	
	/**
	 * CAPACITY, USED and FREE_SPACE are field labels; the sizes beside them come with units from
	 * the unit keys and are outside these messages.
	 */
	@I18NMessage("Capacity")
	public static final String CAPACITY = "Labels.UI.capacity";

	@I18NMessage("Used")
	public static final String USED = "Labels.UI.used";
	
	@I18NMessage("Free Space")
	public static final String FREE_SPACE = "Labels.UI.free-space";
	
	/**
	 * Four disk states (OK, not OK, warning and unknown) each have three keys: an "is" sentence, a
	 * "Disks that" heading and a "View disks that" link, giving twelve keys. Each is a full
	 * phrase.
	 */
	@I18NMessage("Disk is OK")
	public static final String DISK_IS_OK = "Labels.UI.disk-is-ok";

	@I18NMessage("Disks that are OK")
	public static final String DISKS_THAT_ARE_OK = "Labels.UI.disks-that-are-ok";
	
	@I18NMessage("View disks that are OK")
	public static final String VIEW_DISKS_THAT_ARE_OK = "Labels.UI.view-disks-that-are-ok";

	@I18NMessage("Disk is not OK")
	public static final String DISK_IS_NOT_OK = "Labels.UI.disk-is-not-ok";

	@I18NMessage("Disks that are not OK")
	public static final String DISKS_THAT_ARE_NOT_OK = "Labels.UI.disks-that-are-not-ok";
	
	@I18NMessage("View disks that are not OK")
	public static final String VIEW_DISKS_THAT_ARE_NOT_OK = "Labels.UI.view-disks-that-are-not-ok";

	@I18NMessage("Disk is in a warning state")
	public static final String DISK_IS_IN_A_WARNING_STATE = "Labels.UI.disk-is-in-a-warning-state";
	
	@I18NMessage("Disks that are in a warning state")
	public static final String DISKS_THAT_ARE_IN_A_WARNING_STATE = "Labels.UI.disks-that-are-in-a-warning-state";

	@I18NMessage("View disks that are in a warning state")
	public static final String VIEW_DISKS_THAT_ARE_IN_A_WARNING_STATE = "Labels.UI.view-disks-that-are-in-a-warning-state";

	@I18NMessage("Disk is in an unknown state")
	public static final String DISK_IS_IN_AN_UNKNOWN_STATE = "Labels.UI.disk-is-in-an-unknown-state"; 

	@I18NMessage("Disks that are in an unknown state")
	public static final String DISKS_THAT_ARE_IN_AN_UNKNOWN_STATE = "Labels.UI.disks-that-are-in-an-unknown-state";

	@I18NMessage("View disks that are in an unknown state")
	public static final String VIEW_DISKS_THAT_ARE_IN_AN_UNKNOWN_STATE = "Labels.UI.view-disks-that-are-in-an-unknown-state";
	
	/**
	 * The threshold and limit keys come as a view/heading pair for each case.
	 * CDP_SERVER_DISK_USAGE is declared between the two headings, and declaration order has no
	 * effect on lookup.
	 */
	@I18NMessage("View disks that are exceeding their disk space warning threshold")
	public static final String VIEW_DISKS_THAT_ARE_EXCEEDING_THEIR_DISK_SPACE_WARNING_THRESHOLD = "Labels.UI.view-disks-that-are-exceeding-their-disk-space-warning-threshold";
	
	@I18NMessage("View disks that have reached their disk space limit")
	public static final String VIEW_DISKS_THAT_HAVE_REACHED_THEIR_DISK_SPACE_LIMIT = "Labels.UI.view-disks-that-have-reached-their-disk-space-limit";
	
	@I18NMessage("Disks that are exceeding their disk space warning threshold")
	public static final String DISKS_THAT_ARE_EXCEEDING_THEIR_DISK_SPACE_WARNING_THRESHOLD = "Labels.UI.disks-that-are-exceeding-their-disk-space-warning-threshold";

	@I18NMessage("CDP Server Disk Usage")
	public static final String CDP_SERVER_DISK_USAGE =  "Labels.UI.cdp-server-disk-usage";

	@I18NMessage("Disks that have reached their disk space limit")
	public static final String DISKS_THAT_HAVE_REACHED_THEIR_DISK_SPACE_LIMIT = "Labels.UI.disks-that-have-reached-their-disk-space-limit";
	
	/**
	 * Uses the same quoting as the other _DETAILS_FOR keys, but with a lowercase "details": with
	 * the argument C:, the text reads Disk details for 'C:'.
	 */
	@I18NMessage("Disk details for ''{0}''")
	public static final String DISK_DETAILS_FOR =  "Labels.UI.disk-details-for";
	
	@I18NMessage("Download")
	public static final String DOWNLOAD =  "Labels.UI.download";
	
	/**
	 * The constant name says download while the text reads "Include Dumpfiles"; DUMP_FILES below
	 * uses the spaced spelling under a different key.
	 */
	@I18NMessage("Include Dumpfiles")
	public static final String DOWNLOAD_DUMPFILES =  "Labels.UI.download-dumpfiles";
	
	@I18NMessage("Download Data for Tech Support")
	public static final String DOWNLOAD_DATA_FOR_TECH_SUPPORT =  "Labels.UI.download-data-for-tech-support";
	
	@I18NMessage("Log Files")
	public static final String LOG_FILES =  "Labels.UI.log-files";
	
	@I18NMessage("Dump Files")
	public static final String DUMP_FILES =  "Labels.UI.dump-files";
	
	@I18NMessage("Tech Support")
	public static final String TECH_SUPPORT =  "Labels.UI.tech-support";

	@I18NMessage("Edit CDP Server")
	public static final String EDIT_CDP_SERVER =  "Labels.UI.edit-cdp-server";

	@I18NMessage("Size")
	public static final String SIZE = "Labels.UI.size";
	
	/**
	 * MIN and MAX are short forms; MAXIMUM further down is a separate key with the full word.
	 */
	@I18NMessage("Min")
	public static final String MIN = "Labels.UI.min";

	@I18NMessage("Max")
	public static final String MAX = "Labels.UI.max";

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
	
	/**
	 * The memory and processor labels carry no values or units. HEAP, NON_HEAP, INITIAL, MAXIMUM
	 * and COMMITTED below are separate words, not a template.
	 */
	@I18NMessage("Max Configured Heap Memory")
	public static final String MAX_CONFIGURED_HEAP_MEMORY = "Labels.UI.max-configured-heap-memory";
	
	@I18NMessage("Processors Detected")
	public static final String PROCESSORS_DETECTED = "Labels.UI.processors-detected";
	
	@I18NMessage("Free Physical Memory")
	public static final String FREE_PHYSICAL_MEMORY = "Labels.UI.free-physical-memory";
	
	@I18NMessage("Total Physical Memory")
	public static final String TOTAL_PHYSICAL_MEMORY = "Labels.UI.total-physical-memory";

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
	
	@I18NMessage("Build Date")
	public static final String BUILD_DATE = "Labels.UI.build-date";
	
	/**
	 * LOGGING_LEVEL is the field label and CHANGE_LOGGING_LEVEL the action; SYSTEM_LOGGING above
	 * is a third, unrelated key.
	 */
	@I18NMessage("Logging Level")
	public static final String LOGGING_LEVEL = "Labels.UI.logging-level";
	
	@I18NMessage("Change Logging Level")
	public static final String CHANGE_LOGGING_LEVEL = "Labels.UI.change-logging-level";

	/**
	 * CURRENT_PASSWORD, CHANGE_PASSWORD and NEW_PASSWORD sit with CONFIRM_PASSWORD near the top,
	 * but each key is fetched separately.
	 */
	@I18NMessage("Current Password")
	public static final String CURRENT_PASSWORD = "Labels.UI.current-password";
	
	@I18NMessage("Change Password")
	public static final String CHANGE_PASSWORD = "Labels.UI.change-password";
	
	@I18NMessage("New Password")
	public static final String NEW_PASSWORD = "Labels.UI.new-password";
	
	@I18NMessage("Change User Settings")
	public static final String CHANGE_USER_SETTINGS = "Labels.UI.change-user-settings";

	@I18NMessage("View API Service Documentation")
	public static final String VIEW_API_SERVICE_DOCUMENTATION = "Labels.UI.view-api-service-documentation";
	
	/**
	 * CONTROL_PANELS, HOSTING_CONTROL_PANELS and ALLOW_CONTROL_PANELS are three distinct keys with
	 * different wording.
	 */
	@I18NMessage("Control Panels")
	public static final String CONTROL_PANELS = "Labels.UI.control-panels";

	/**
	 * The status code is written into the text rather than passed as an argument, so this message
	 * always names that one code.
	 */
	@I18NMessage("HTTP 500 Error")
	public static final String HTTP_500_ERROR = "Labels.UI.http-500-error";
	
	/**
	 * The constant name begins with INTERVAL while the key slug begins with internal. Refer to the
	 * constant as spelled; the key string is what lookups match.
	 */
	@I18NMessage("Internal Server Error, try logging in again or contact System Administrator")
	public static final String INTERVAL_SYSTEM_ERROR_CONTACT_SYSTEM_ADMINISTRATOR = "Labels.UI.internal-system-error-contact-system-administrator";
	
}
