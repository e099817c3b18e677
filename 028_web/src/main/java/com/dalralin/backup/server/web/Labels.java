package com.dalralin.backup.server.web;

import mazz.i18n.annotation.I18NMessage;

public interface Labels {

	/**
	 * Every entry has the same shape: a "Labels.UI." prefix plus a lower-case, hyphenated suffix
	 * that mostly mirrors the constant name. Follow this when adding labels so the keys stay
	 * grouped under one prefix.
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

	@I18NMessage("Edit Selected")
	static final String EDIT_SELECTED = "Labels.UI.edit-selected";

	@I18NMessage("Cancel")
	static final String CANCEL = "Labels.UI.cancel";

	@I18NMessage("Close")
	static final String CLOSE = "Labels.UI.close";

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

	@I18NMessage("Login As")
	static final String LOGIN_AS = "Labels.UI.login-as";

	@I18NMessage("Local CDP User")
	static final String LOCAL_CDP_USER = "Labels.UI.local-cdp-user";

	@I18NMessage("Data Center Console User")
	static final String DATA_CENTER_CONSOLE_USER = "Labels.UI.data-center-console-user";

	// <!-- ************************ -->
	// <!-- Units -->
	// <!-- ************************ -->

	@I18NMessage("B/s")
	static final String BPS = "Labels.UI.bps";

	/**
	 * Size units and rate units come in pairs, one label for each prefix from KB up to YB. A new
	 * prefix needs both its size key and its "/s" key.
	 */
	@I18NMessage("bytes")
	static final String BYTES = "Labels.UI.bytes";

	@I18NMessage("EB")
	static final String EB = "Labels.UI.eb";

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

	@I18NMessage("blocks/s")
	static final String BLOCKS_PER_SECOND = "Labels.UI.blocks-per-second";

	@I18NMessage("sectors/s")
	static final String SECTORS_PER_SECOND = "Labels.UI.sectors-per-second";

	@I18NMessage("pages/s")
	static final String PAGES_PER_SECOND = "Labels.UI.pages-per-second";

	/**
	 * Unlike the other rate labels in this group, this one is a full phrase rather than a short
	 * unit. Translations should keep that longer form.
	 */
	@I18NMessage("Objects per second")
	static final String OBJECTS_PER_SECOND = "Labels.UI.objects-per-second";

	// <!-- ************************ -->
	// <!-- Scheduling -->
	// <!-- ************************ -->

	@I18NMessage("After successful replication")
	static final String AFTER_SUCCESSFUL_REPLICATION = "Labels.UI.after-successful-replication";

	/**
	 * Short connecting words, translated on their own without the sentence around them. Changing
	 * one changes every schedule phrase that is built from it.
	 */
	@I18NMessage("at")
	static final String AT = "Labels.UI.at";

	@I18NMessage("in")
	static final String IN = "Labels.UI.in";

	@I18NMessage("on")
	static final String ON = "Labels.UI.on";

	@I18NMessage("on the")
	static final String ON_THE = "Labels.UI.on-the";

	@I18NMessage("Never")
	static final String NEVER = "Labels.UI.never";

	@I18NMessage("On Demand")
	static final String ON_DEMAND = "Labels.UI.on-demand";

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

	@I18NMessage("Day of Month")
	static final String DAY_OF_MONTH = "Labels.UI.day-of-month";

	@I18NMessage("Months of Year")
	static final String MONTHS_OF_YEAR = "Labels.UI.months-of-year";

	@I18NMessage("Execute every")
	static final String EXECUTE_EVERY = "Labels.UI.execute-every";

	@I18NMessage("minutes")
	static final String MINUTES = "Labels.UI.minutes";

	@I18NMessage("Last")
	static final String LAST = "Labels.UI.last";

	@I18NMessage("Last Day")
	static final String LAST_DAY = "Labels.UI.last-day";

	/**
	 * English ordinal endings, kept as separate labels so a day number can be given its suffix,
	 * e.g. 2 with "nd" gives "2nd" and 31 with "st" gives "31st". Choosing which suffix fits a
	 * number is left to the code that uses them.
	 */
	@I18NMessage("nd")
	static final String NUMERIC_ND_SUFFIX = "Labels.UI.nd";

	@I18NMessage("rd")
	static final String NUMERIC_RD_SUFFIX = "Labels.UI.rd";

	@I18NMessage("st")
	static final String NUMERIC_ST_SUFFIX = "Labels.UI.st";

	@I18NMessage("th")
	static final String NUMERIC_TH_SUFFIX = "Labels.UI.th";

	/**
	 * {0} is a positional argument that is filled in when the message is formatted. With 15 the
	 * result is "every 15 minutes". A translation must keep exactly one {0}, or the number is
	 * lost.
	 */
	@I18NMessage("every {0} minutes")
	static final String EVERY_X_MINUTES = "Labels.UI.every-x-minutes";

	/**
	 * Also takes a single argument: with 5 this reads "5 minutes after, every hour". Translations
	 * may move {0} within the sentence but must not drop it.
	 */
	@I18NMessage("{0} minutes after, every hour")
	static final String X_MINUTES_AFTER_EVERY_HOUR = "Labels.UI.x-minutes-after-every-hour";

	// <!-- ************************ -->
	// <!-- File Types -->
	// <!-- ************************ -->

	@I18NMessage("Char Device")
	static final String CHARACTER_DEVICE = "Labels.UI.character-device";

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
	 * The key and constant say "directory" while the text says "Folder". Callers go by the
	 * constant, so the wording can change without touching the key.
	 */
	@I18NMessage("Folder")
	static final String DIRECTORY = "Labels.UI.directory";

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
	 * AM and PM are separate keys so each locale can supply its own marker for 12-hour times.
	 */
	@I18NMessage("AM")
	static final String AM = "Labels.UI.am";

	@I18NMessage("API")
	static final String API = "Labels.UI.api";

	/**
	 * The constant mentions a list filter while the text is only "Apply Filter". It goes with the
	 * basic and advanced list filter labels in this group.
	 */
	@I18NMessage("Apply Filter")
	static final String APPLY_LIST_FILTER = "Labels.UI.apply-list-filter";

	@I18NMessage("Archive Type")
	static final String ARCHIVE_TYPE = "Labels.UI.archive-type";

	/**
	 * The constant is just ASSOCIATE but the wording names an instance. It is the counterpart of
	 * DO_NOT_ASSOCIATE, which offers the opposite choice.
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

	@I18NMessage("Cancelled")
	static final String CANCELLED = "Labels.UI.cancelled";

	@I18NMessage("Calculating")
	static final String CALCULATING = "Labels.UI.calculating";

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

	@I18NMessage("Time Elapsed")
	static final String TIME_ELAPSED = "Labels.UI.time-elapsed";

	@I18NMessage("Last Checked Entry")
	static final String LAST_CHECKED_ENTRY = "Labels.UI.last-checked-entry";

	@I18NMessage("Number of entries excluded")
	static final String NUMBER_OF_ENTRIES_EXCLUDED = "Labels.UI.number-of-entries-excluded";

	@I18NMessage("Time Remaining")
	static final String TIME_REMAINING = "Labels.UI.time-remaining";

	/**
	 * Not the same entry as TIME_ELAPSED above, despite the similar meaning. This key shows "Run
	 * Time" and that one shows "Time Elapsed", so choose by key, not by the words on screen.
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

	@I18NMessage("High")
	static final String HIGH = "Labels.UI.high";

	@I18NMessage("Host")
	static final String HOST = "Labels.UI.host";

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
	 * The constant says "execution" and the text says "Run". NEXT_EXECUTION_TIME follows the same
	 * pattern, and the two are meant to be read as a pair.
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

	@I18NMessage("New Passphrase")
	static final String NEW_PASSPRHASE = "Labels.UI.new-passphrase";

	/**
	 * Confirmation field shown next to the new-passphrase entry above. Its key is that key with
	 * "-confirm" appended, the same pairing used by PASSPHRASE and PASSPHRASE_CONFIRM.
	 */
	@I18NMessage("New Passphrase (Confirm)")
	static final String NEW_PASSPHRASE_CONFIRM = "Labels.UI.new-passphrase-confirm";

	@I18NMessage("Not Found")
	static final String NOT_FOUND = "Labels.UI.not-found";

	@I18NMessage("Owner")
	static final String OWNER = "Labels.UI.owner";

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

	@I18NMessage("Options")
	static final String OPTIONS = "Labels.UI.options";

}
