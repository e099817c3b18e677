package com.dalralin.backup.server.web;

import mazz.i18n.annotation.I18NMessage;

/**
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
	@I18NMessage("LV Count")
	public static final String LV_COUNT = "Labels.UI.lv-count";
	@I18NMessage("PV Count")
	public static final String PV_COUNT = "Labels.UI.pv-count";
	/**
	 * This warning and the two below are worded alike but use separate keys, so each can be
	 * translated on its own. Merging them into one key would change what the callers of the other
	 * two display.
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
	 * The constant name and the key string both spell the word as "receipients", and the labels
	 * below repeat that spelling. Leave the key strings as written, because existing translations
	 * are matched on them exactly.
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
	 * The Java name is singular while the key string and the text are plural. Lookups go by the
	 * key string, so the name and the key do not have to agree. Renaming the constant is harmless,
	 * but editing the key string is not.
	 */
	@I18NMessage("Choose Log Message Levels")
	public static final String CHOOSE_LOG_MESSAGE_LEVEL = "Labels.UI.choose-log-message-levels";
	/**
	 * As with the label above, the singular Java name and the plural key string differ. Only the
	 * key string matters for translations.
	 */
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
	 * The doubled single quotes follow MessageFormat quoting, where each pair prints as one quote
	 * mark. With the argument Nightly, the label reads Report Details for 'Nightly'. A lone single
	 * quote here would start a quoted section, and {0} would then print as literal text instead of
	 * being replaced.
	 */
	@I18NMessage("Report Details for ''{0}''")
	public static final String REPORT_DETAILS_FOR = "Labels.UI.report-details-for";
	/**
	 * This uses the same quoting as the details label: argument 0 appears between single quote
	 * marks. Keep the quotes doubled if the wording changes.
	 */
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
	 * Each weekday and month label below has its own key. A translation must supply every one of
	 * them, or the default English text shows for the missing ones.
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
	 * Even product names go through message entries, so a translation can override them like any
	 * other label. Their keys are lowercase forms of the names and must stay fixed for the same
	 * reason as every other key.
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
	 * This label takes two arguments in a fixed order: {0} fills the data slot and {1} fills the
	 * user slot. A translation may reorder the placeholders, but it must keep both indices. If
	 * either index is dropped, that value simply never appears in the rendered text.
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
	@I18NMessage("One or more directories found in the recovery point")
	public static final String ONE_OR_MORE_DIRECTORIES_FOUND_IN_THE_RECOVERY_POINT="Labels.UI.one-or-more-directories-found-in-the-recovery-point";
	@I18NMessage("Could not find any of the user's directories in the recovery point")
	public static final String COULD_NOT_FIND_ANY_OF_THE_USERS_DIRECTORIES_IN_THE_RECOVERY_POINT="Labels.UI.could-not-find-any-of-the-users-directories-in-the-recovery-point";
	
	@I18NMessage("Archive Control Panel User Data")
	public static final String ARCHIVE_CONTROL_PANEL_USER_DATA="Labels.UI.archive-control-panel-user-data";
	/**
	 * This label and the next name byte counts only as text. The numbers they describe are
	 * supplied wherever these labels are shown.
	 */
	@I18NMessage("Bytes Read from Disk Safe")
	public static final String BYTES_READ_FROM_DISK_SAFE="Labels.UI.bytes-read-from-disk-safe";
	@I18NMessage("Compressed Bytes")
	public static final String COMPRESSED_BYTES="Labels.UI.compressed-bytes";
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
	/**
	 * This is only the label key and default text for the field. No password value is held in this
	 * file.
	 */
	@I18NMessage("Root Password")
	public static final String ROOT_PASSWORD="Labels.UI.root-password";
	
	@I18NMessage("Siteworx Email")
	public static final String SITEWORX_EMAIL="Labels.UI.siteworx-email";
	/**
	 * This key ends in "siteworx-pass" rather than following the constant name. Callers refer to
	 * the constant, so only this exact key string has to match the translation entries.
	 */
	@I18NMessage("Siteworx Password")
	public static final String SITEWORX_PASSWORD="Labels.UI.siteworx-pass";
	/**
	 * The trailing whitespace after this declaration has no effect on the key or its text.
	 */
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
	 * The trailing "..." is part of the default text itself. A translation decides for itself
	 * whether to keep it.
	 */
	@I18NMessage("Preparing File Download...")
	public static final String PREPARING_FILE_DOWNLOAD = "Labels.UI.preparing-file-download";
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
	 * The constant name says picker, but the displayed text is just "Schedule". The text can be
	 * reworded without touching the key, while the key string must stay as it is.
	 */
	@I18NMessage("Schedule")
	public static final String SCHEDULE_PICKER="Labels.UI.schedule-picker";
	@I18NMessage("Archive Schedule Picker")
	public static final String ARCHIVE_SCHEDULE_PICKER="Labels.UI.archive-schedule-picker";
	
	@I18NMessage("DCC Information")
	public static final String DCC_INFORMATION = "Labels.UI.dcc-information";
	@I18NMessage("DCC URL")
	public static final String DCC_URL = "Labels.UI.dcc-url";
	
	@I18NMessage("CDP Start Time")
	public static final String CDP_START_TIME = "Labels.UI.cdp-start-time";
	@I18NMessage("CDP Uptime")
	public static final String CDP_UPTIME = "Labels.UI.cdp-uptime";
	
}
