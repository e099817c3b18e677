package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

// Message-key constants, each annotated with its default English text.
public interface I18NStrings {

	/**
	 * Interface fields are implicitly public, static and final, so each entry is a constant even
	 * without the final keyword. The annotation holds the default English text. The string value
	 * is the key that resource bundles and callers look up. Changing a key orphans any existing
	 * translation, while renaming the constant does not.
	 */
	@I18NMessage("Alternate Hostname/IP")
	public static String ALTERNATE_HOST_NAME = "Labels.UI.alternate-host-name";
	/**
	 * This differs from ALTERNATE_HOST_NAME in both key and wording. The two are independent
	 * entries and nothing keeps them in step.
	 */
	@I18NMessage("Alternate Host Name/IP")
	public static String ALTERNATE_HOSTNAME = "Labels.UI.alternate-hostname";
	@I18NMessage("Alternate LDF path")
	public static String ALTERNATE_LDF_PATH = "Labels.UI.alternate-ldf-path";
	@I18NMessage("Alternate Location")
	public static String ALTERNATE_LOCATION = "Labels.UI.alternate-location";
	@I18NMessage("Alternate MDF path")
	public static String ALTERNATE_MDF_PATH = "Labels.UI.alternate-mdf-path";
	@I18NMessage("Alternate Path")
	public static String ALTERNATE_PATH = "Labels.UI.alternate-path";
	@I18NMessage("Alternate Database Paths")
	public static String ALTERNATE_PATHS = "Labels.UI.alternate-paths";
	@I18NMessage("Alternate Port")
	public static String ALTERNATE_PORT = "Labels.UI.alternate-port";
	@I18NMessage("Alternate Restore")
	public static String ALTERNATE_RESTORE = "Labels.UI.alternate-restore";
	@I18NMessage("Alternate Settings")
	public static String ALTERNATE_SETTINGS = "Labels.UI.alternate-settings";
	@I18NMessage("Always verify")
	public static String ALWAYS_VERIFY = "Labels.UI.always-verify";
	@I18NMessage("AM")
	public static String AM = "Labels.UI.am";
	@I18NMessage("Amazon Glacier")
	public static String AMAZON_GLACIER = "Labels.UI.amazon-glacier";
	@I18NMessage("Amazon Glacier Access Key must be specified")
	public static String AMAZON_GLACIER_ACCESS_KEY_MUST_BE_SPECIFIED = "Errors.API.amazon-glacier-access-key-must-be-specified";
	@I18NMessage("Amazon Glacier End Point must be specified")
	public static String AMAZON_GLACIER_END_POINT_MUST_BE_SPECIFIED = "Errors.API.amazon-glacier-end-point-must-be-specified";
	@I18NMessage("Amazon Glacier Secret Key must be specified")
	public static String AMAZON_GLACIER_SECRET_KEY_MUST_BE_SPECIFIED = "Errors.API.amazon-glacier-secret-key-must-be-specified";
	@I18NMessage("Amazon Glacier Vault must be specified")
	public static String AMAZON_GLACIER_VAULT_MUST_BE_SPECIFIED = "Errors.API.amazon-glacier-vault-must-be-specified";
	@I18NMessage("Amazon Glacier will copy the replicated Disk Safe to an Amazon Glacier Vault after each successful replication.")
	public static String AMAZON_GLACIER_WILL_COPY_THE_REPLICATED_DISK_SAFE_TO_AN_AMAZON_GLACIER_VALUE_AFTER_EACH_SUCCESSFUL_REPLICATION = "Messages.amazon-glacier-will-copy-the-replicated-disk-safe-to-an-amazon-glacier-value-after-each-successful-replication";
	@I18NMessage("An archived backup won't be deleted as part of the automatic merge process that removes older backups from a disk safe.")
	public static String AN_ARCHIVED_BACKUP_WONT_BE_DELETED_AS_PART_OF_THE_AUTOMATIC_MERGE_PROCESS_THAT_REMOVES_OLDER_BACKUPS_FROM_A_DISK_SAFE = "Messages.an-archived-backup-wont-be-deleted-as-part-of-the-automatic-merge-process-that-removes-older-backups-from-a-disk-safe";
	@I18NMessage("An error occured while parsing path ''{0}''. Path cannot have wild cards.")
	public static String AN_ERROR_OCCURED_WHILE_PARSING_PATH_PATH_CANNOT_HAVE_WILD_CARDS = "Errors.Main.an-error-occured-while-parsing-path-cannot-have-wild-cards";
	@I18NMessage("An error occured while saving vss document")
	public static String AN_ERROR_OCCURED_WHILE_SAVING_VSS_DOCUMENT = "Errors.Main.an-error-occured-while-saving-vss-document";
	@I18NMessage("An error occured while saving vss document. Block stream ended without end of file")
	public static String AN_ERROR_OCCURED_WHILE_SAVING_VSS_DOCUMENT_FILE_INCOMPLETE = "Errors.Main.an-error-occured-while-saving-vss-document-file-incomplete";
	@I18NMessage("An error occured while sending mail")
	public static String AN_ERROR_OCCURED_WHILE_SENDING_MAIL = "Errors.Main.an-error-occured-while-sending-mail";
	@I18NMessage("An error occured while verifying Exchange.")
	public static String AN_ERROR_OCCURED_WHILE_VERIFING_EXCHANGE = "Errors.Main.an-error-occured-while-verifying-exchange";
	@I18NMessage("An existing policy has been found for this disk safe.")
	public static String AN_EXISTNG_POLICY_HAS_BEEN_FOUND_FOR_THIS_DISK_SAFE = "Errors.Main.an-existing-policy-has-been-found-for-this-disk-safe";
	@I18NMessage("An existing server has been found for this disk safe.")
	public static String AN_EXISTING_SERVER_HAS_BEEN_FOUND_FOR_THIS_DISK_SAFE = "Errors.Main.an-existing-server-has-been-found-for-this-disk-safe";
	@I18NMessage("An on-demand report will only run when you manually execute it.")
	public static String AN_ON_DEMAND_REPORT_WILL_ONLY_RUN_WHEN_YOU_MANUALLY_EXECUTE_IT = "Messages.UI.an-on-demand-report-will-only-run-when-you-manually-execute-it";
	/**
	 * The device name arrives as {0} and, through the doubled apostrophes, prints inside single
	 * quotes.
	 */
	@I18NMessage("An operational error was encountered during fsck of device ''{0}''")
	public static String AN_OPERATIONAL_ERROR_WAS_ENCOUNTERED_DURING_FSCK_OF_DEVICE = "Messages.Main.an-operational-error-was-encountered-during-fsck-of-device";
	@I18NMessage("An unfinished task without alerts may encounter an alert after the report is run.")
	public static String AN_UNFINISHED_TASK_WITHOUT_ALERTS_MAY_ENCOUNTER_AN_ALERT_AFTER_THE_REPORT_IS_RUN = "Messages.UI.an-unfinished-task-without-alerts-may-encounter-an-alert-after-the-report-is-run";
	@I18NMessage("An unfinished task without any log messages at the specified levels may encounter additional messages after the report is run.")
	public static String AN_UNFINISHED_TASK_WITHOUT_ANY_LOG_MESSAGES_AT_THE_SPECIFIED_LEVELS_MAY_ENCOUNTER_ADDITIONAL_MESSAGES_AFTER_THE_REPORT_IS_RUN = "Messages.UI.an-unfinished-task-without-any-log-messages-at-the-specified-levels-may-encounter-additional-messages-after-the-report-is-run";
	@I18NMessage("Any active tasks will be terminated and any active users will be logged out.")
	public static String ANY_ACTIVE_TASKS_WILL_BE_TERMINATED_AND_ANY_ACTIVE_USERS_WILL_BE_LOGGED_OUT = "Messages.any-active-tasks-will-be-terminated-and-any-active-users-will-be-logged-out";
	@I18NMessage("API")
	public static String API = "Labels.UI.api";
	@I18NMessage("API HTTP Port")
	public static String API_HTTP_PORT = "Labels.UI.api-http-port";
	@I18NMessage("API Port")
	public static String API_PORT = "Labels.UI.api-port";
	@I18NMessage("API Server Options")
	public static String API_SERVER_OPTIONS = "Labels.UI.api-server-options";
	@I18NMessage("API SSL Port")
	public static String API_SSL_PORT = "Labels.UI.api-ssl-port";
	/**
	 * The constant name and the key word this differently. Lookups use only the key string.
	 */
	@I18NMessage("Could not initialize api web server properties")
	public static String API_WEB_SERVER_PROPERTIES_NOT_FOUND = "Errors.Main.could-not-initialize-api-web-properties";
	@I18NMessage("Apply Filter")
	public static String APPLY_LIST_FILTER = "Labels.UI.apply-list-filter";
	@I18NMessage("April")
	public static String APRIL = "Labels.UI.april";
	@I18NMessage("Architecture: {0}")
	public static String ARCHITECTURE = "Messages.Main.architecture";
	@I18NMessage("Archive")
	public static String ARCHIVE = "Labels.Main.archive";
	@I18NMessage("Archive Control Panel User Data")
	public static String ARCHIVE_CONTROL_PANEL_USER_DATA = "Labels.UI.archive-control-panel-user-data";
	@I18NMessage("Archive deletion completed successfully")
	public static String ARCHIVE_DELETION_COMPLETED_SUCCESSFULLY = "Labels.UI.archive-deletion-completed-successfully";
	@I18NMessage("Archive deletion completed with alerts")
	public static String ARCHIVE_DELETION_COMPLETED_WITH_ALERTS = "Labels.UI.archive-deletion-completed-with-alerts";
	@I18NMessage("Archive Description")
	public static String ARCHIVE_DESCRIPTION = "Labels.UI.archive-description";
	@I18NMessage("Archive Frequency")
	public static String ARCHIVE_FREQUENCY = "Labels.UI.archive-frequency";
	@I18NMessage("Archive ID")
	public static String ARCHIVE_ID = "Labels.UI.archive-id";
	@I18NMessage("Archive Now")
	public static String ARCHIVE_NOW = "Labels.UI.archive-now";
	@I18NMessage("Archive Point")
	public static String ARCHIVE_POINT = "Labels.UI.archive-point";
	/**
	 * Placeholders are matched by index, not by position in the text. A translation may put {1}
	 * before {0} and each argument still lands in its own slot.
	 */
	@I18NMessage("{0} archive point created for recovery point {1}")
	public static String ARCHIVE_POINT_CREATED = "Messages.Main.archive-point-created";
	@I18NMessage("Archive Point Created On")
	public static String ARCHIVE_POINT_CREATED_ON = "Labels.UI.archive-point-created-on";
	@I18NMessage("Archive point ({0}) has been deleted")
	public static String ARCHIVE_POINT_DELETED = "Messages.Main.archive-point-deleted";
	@I18NMessage("Archive Point Deletion")
	public static String ARCHIVE_POINT_DELETION = "Labels.UI.archive-point-deletion";
	@I18NMessage("Archive Point Details")
	public static String ARCHIVE_POINT_DETAILS = "Labels.UI.archive-point-details";
	@I18NMessage("Archive Point ID")
	public static String ARCHIVE_POINT_ID = "Labels.UI.archive-point-id";
	@I18NMessage("Archive Point Limit")
	public static String ARCHIVE_POINT_LIMIT = "Labels.UI.archive-point-limit";
	@I18NMessage("Archive point limit attribute is invalid")
	public static String ARCHIVE_POINT_LIMIT_ATTRIBUTE_IS_INVALID = "Errors.DiskSafe.archive-point-limit-attribute-is-invalid";
	/**
	 * {0} receives the limit. If it is passed as a Number, MessageFormat groups digits by locale,
	 * so 1000 prints as 1,000 in English.
	 */
	@I18NMessage("Archive point limit can not be greater than {0}")
	public static String ARCHIVE_POINT_LIMIT_CAN_NOT_BE_GREATER_THAN = "Messages.UI.archive-point-limit-can-not-be-greater-than";
	@I18NMessage("Archive point limit exceeds restriction (Limit: {0})")
	public static String ARCHIVE_POINT_LIMIT_EXCEEDS_RESTRICTION = "Errors.DiskSafe.archive-point-limit-exceeds-restriction";
	@I18NMessage("Archive point limit must be greater than zero")
	public static String ARCHIVE_POINT_LIMIT_MUST_BE_GREATER_THAN_ZERO = "Errors.UI.archive-point-limit-must-be-greater-than-zero";
	@I18NMessage("Archive Point Merge Tip")
	public static String ARCHIVE_POINT_MERGE_TIP = "Messages.UI.archive-point-merge-tip";
	@I18NMessage("Archive point ({0}) not found")
	public static String ARCHIVE_POINT_NOT_FOUND = "Messages.Main.archive-point-not-found";
	@I18NMessage("Archive Point Retention")
	public static String ARCHIVE_POINT_RETENTION = "Labels.UI.archive-point-retention";
	@I18NMessage("{0} archive point unchanged for recovery point {1}")
	public static String ARCHIVE_POINT_UNCHANGED = "Messages.Main.archive-point-unchanged";
	@I18NMessage("Archive Points")
	public static String ARCHIVE_POINTS = "Labels.UI.archive-points";
	@I18NMessage("Archive Points are snapshots that can be replicated to the Cloud.")
	public static String ARCHIVE_POINTS_ARE_SNAPSHOTS_THAT_CAN_BE_REPLICATED_TO_THE_CLOUD = "Messages.archive-points-are-snapshots-that-can-be-replicated-to-the-cloud";
	@I18NMessage("Archive Points Created")
	public static String ARCHIVE_POINTS_CREATED = "Labels.UI.archive-points-created";
	@I18NMessage("Archive Points Deleted")
	public static String ARCHIVE_POINTS_DELETED = "Labels.UI.archive-points-deleted";
	@I18NMessage("Archive Recovery Points")
	public static String ARCHIVE_RECOVERY_POINTS = "Labels.UI.archive-recovery-points";
	@I18NMessage("Archive Recovery Points Summary")
	public static String ARCHIVE_RECOVERY_POINTS_SUMMARY = "Labels.UI.archive-recovery-points-summary";
	@I18NMessage("Archive schedule frequency cannot be null")
	public static String ARCHIVE_SCHEDULE_FREQUENCY_CANNOT_BE_NULL = "Messages.API.archive-schedule-frequency-cannot-be-null";
	@I18NMessage("Archive Schedule Picker")
	public static String ARCHIVE_SCHEDULE_PICKER = "Labels.UI.archive-schedule-picker";
	/**
	 * This has the same default text as ARCHIVE but a different key. The two are separate bundle
	 * entries, so they can be translated differently, and editing one leaves the other unchanged.
	 */
	@I18NMessage("Archive")
	public static String ARCHIVE_TASK = "Messages.Main.archive-task";
	@I18NMessage("Archiving task instance ({0}) missing parent, removing.")
	public static String ARCHIVE_TASK_INSTANCE_MISSING_PARENT = "Messages.Main.archive-task-instance-missing-parent";
	@I18NMessage("Archive Type")
	public static String ARCHIVE_TYPE = "Labels.UI.archive-type";
	@I18NMessage("Archived")
	public static String ARCHIVED = "Labels.UI.archived";
	@I18NMessage("Archives")
	public static String ARCHIVES = "Messages.archives";
	/**
	 * The time is part of the fixed text with no placeholder, so showing any other time needs its
	 * own key.
	 */
	@I18NMessage("Archives daily at 11:00pm")
	public static String ARCHIVES_DAILY_AT_1100PM = "Messages.archives-daily-at-1100pm";
	@I18NMessage("Archives daily at midnight")
	public static String ARCHIVES_DAILY_AT_MIDNIGHT = "Messages.archives-daily-at-midnight";
	@I18NMessage("Archives every hour, on the hour")
	public static String ARCHIVES_EVERY_HOUR_ON_THE_HOUR = "Messages.archives-every-hour-on-the-hour";
	@I18NMessage("Archives in the cloud daily at midnight")
	public static String ARCHIVES_IN_THE_CLOUD_DAILY_AT_MIDNIGHT = "Messages.archives-in-the-cloud-daily-at-midnight";
	@I18NMessage("Archives in the cloud every hour, on the hour")
	public static String ARCHIVES_IN_THE_CLOUD_EVERY_HOUR_ON_THE_HOUR = "Messages.archives-in-the-cloud-every-hour-on-the-hour";
	@I18NMessage("Archives locally every hour, on the hour")
	public static String ARCHIVES_LOCALLY_EVERY_HOUR_ON_THE_HOUR = "Messages.archives-locally-every-hour-on-the-hour";
	@I18NMessage("Archives to keep")
	public static String ARCHIVES_TO_KEEP = "Messages.archives-to-keep";
	@I18NMessage("Archives to keep must be greater than zero")
	public static String ARCHIVES_TO_KEEP_MUST_BE_GREATER_AN_ZERO = "Messages.archives-to-keep-must-be-greater-than-zero";
	@I18NMessage("Archiving")
	public static String ARCHIVING = "Labels.UI.archiving";
	@I18NMessage("Archiving attribute is invalid")
	public static String ARCHIVING_ATTRIBUTE_IS_INVALID = "Errors.DiskSafe.archiving-attribute-is-invalid";
	@I18NMessage("Archiving complete")
	public static String ARCHIVING_COMPLETE = "Messages.Main.archiving-complete";
	@I18NMessage("{0} archiving completed successfully")
	public static String ARCHIVING_COMPLETED_SUCCESSFULLY = "Labels.UI.archiving-completed-successfully";
	@I18NMessage("{0} archiving completed with alerts")
	public static String ARCHIVING_COMPLETED_WITH_ALERTS = "Labels.UI.archiving-completed-with-alerts";
	@I18NMessage("Archiving creates a copy of your most recent backup to be used for long-term data storage.")
	public static String ARCHIVING_CREATES_A_COPY_OF_YOUR_MOST_RECENT_BACKUP_TO_BE_USED_FOR_LONG_TERM_DATA_STORAGE = "Messages.archiving-creates-a-copy-of-your-most-recent-backup-to-be-used-for-long-term-data-storage";
	@I18NMessage("Scheduling Archiving Task")
	public static String ARCHIVING_DISK_SAFE = "Messages.UI.archiving-disk-safe";
	@I18NMessage("Archiving is not allowed on this volume")
	public static String ARCHIVING_IS_NOT_ALLOWED = "Errors.DiskSafe.archiving-is-not-allowed";
	@I18NMessage("Archiving is not enabled for this volume")
	public static String ARCHIVING_IS_NOT_ENABLED_FOR_THIS_VOLUME = "Messages.UI.archiving-is-not-enabled-for-this-volume";
	@I18NMessage("Archiving is not enabled on the volume you have selected.")
	public static String ARCHIVING_IS_NOT_ENABLED_ON_THE_VOLUME_YOU_HAVE_SELECTED = "Messages.archiving-is-not-enabled-on-the-volume-you-have-selected";
	@I18NMessage("Archiving is not enabled on this volume: {0}")
	public static String ARCHIVING_IS_NOT_ENABLED_ON_THIS_VOLUME = "Messages.UI.archiving-is-not-enabled-on-this-volume";
	/**
	 * {1} sits right after "point" with no space, so whatever string the caller passes is joined
	 * onto that word. {0} and {2} stand apart. A translation must keep all three indices, though
	 * it may reorder them.
	 */
	@I18NMessage("Archiving {0} recovery point{1} in disk safe {2}")
	public static String ARCHIVING_RECOVERY_POINT = "Messages.Main.archiving-recovery-point";
	@I18NMessage("Archiving scheduled")
	public static String ARCHIVING_SCHEDULED = "Messages.UI.archiving-scheduled";
	@I18NMessage("Archiving Schedules")
	public static String ARCHIVING_SCHEDULES = "Labels.UI.archiving-schedules";
	@I18NMessage("Archiving Stats")
	public static String ARCHIVING_STATS = "Labels.UI.archiving-stats";
	@I18NMessage("Are you sure you want to cancel all running and queued tasks?")
	public static String ARE_YOU_SURE_YOU_WANT_TO_CANCEL_ALL_RUNNING_AND_QUEUED_TASKS = "Messages.UI.are-you-sure-you-want-to-cancel-all-running-and-queued-tasks";
	/**
	 * The doubled apostrophes around {0} print single quotes around the name. With the argument
	 * web01 the prompt reads: Are you sure you want to delete Agent 'web01'?
	 */
	@I18NMessage("Are you sure you want to delete Agent ''{0}''?")
	public static String ARE_YOU_SURE_YOU_WANT_TO_DELETE_AGENT = "Messages.UI.are-you-sure-you-want-to-delete-agent";
	@I18NMessage("Are you sure you want to delete Disk Safe ''{0}''?")
	public static String ARE_YOU_SURE_YOU_WANT_TO_DELETE_DISK_SAFE = "Messages.UI.are-you-sure-you-want-to-delete-disk-safe";
	@I18NMessage("Are you sure you want to delete Group ''{0}''?")
	public static String ARE_YOU_SURE_YOU_WANT_TO_DELETE_GROUP = "Messages.UI.are-you-sure-you-want-to-delete-group";
	@I18NMessage("Are you sure you want to delete Policy ''{0}''?")
	public static String ARE_YOU_SURE_YOU_WANT_TO_DELETE_POLICY = "Messages.UI.are-you-sure-you-want-to-delete-policy";
	@I18NMessage("Are you sure you want to delete Report ''{0}''?")
	public static String ARE_YOU_SURE_YOU_WANT_TO_DELETE_REPORT = "Messages.UI.are-you-sure-you-want-to-delete-report";
	@I18NMessage("Are you sure you want to delete this OVA file?")
	public static String ARE_YOU_SURE_YOU_WANT_TO_DELETE_THIS_OVA_FILE = "Messages.are-you-sure-you-want-to-delete-this-ova-file";
	@I18NMessage("Are you sure you want to delete this virtual machine?")
	public static String ARE_YOU_SURE_YOU_WANT_TO_DELETE_THIS_VIRTUAL_MACHINE = "Messages.are-you-sure-you-want-to-delete-this-virtual-machine";
	@I18NMessage("Are you sure you want to delete User ''{0}''?")
	public static String ARE_YOU_SURE_YOU_WANT_TO_DELETE_USER = "Messages.UI.are-you-sure-you-want-to-delete-user";
	@I18NMessage("Are you sure you want to delete Volume ''{0}''?")
	public static String ARE_YOU_SURE_YOU_WANT_TO_DELETE_VOLUME = "Messages.UI.are-you-sure-you-want-to-delete-volume";
	@I18NMessage("Are you sure you want to detach Disk Safe ''{0}''?")
	public static String ARE_YOU_SURE_YOU_WANT_TO_DETACH_DISK_SAFE = "Messages.UI.are-you-sure-you-want-to-detach-disk-safe";
	@I18NMessage("Are you sure you want to proceed?")
	public static String ARE_YOU_SURE_YOU_WANT_TO_PROCEED = "Messages.UI.are-you-sure-you-want-to-proceed";
	@I18NMessage("Are you sure you want to remove Volume ''{0}''?")
	public static String ARE_YOU_SURE_YOU_WANT_TO_REMOVE_VOLUME = "Messages.UI.are-you-sure-you-want-to-remove-volume";
	@I18NMessage("Are you sure you wish to continue?")
	public static String ARE_YOU_SURE_YOU_WISH_TO_CONTINUE = "Messages.UI.are-you-sure-you-wish-to-continue";
	@I18NMessage("Ascending")
	public static String ASCENDING = "Lables.UI.ascending";
	@I18NMessage("Assign this disk safe to a volume")
	public static String ASSIGN_THIS_DISK_SAFE_TO_A_VOLUME = "Labels.UI.assign-this-disk-safe-to-a-volume";
	@I18NMessage("Associate Instance")
	public static String ASSOCIATE = "Labels.UI.associate";
	@I18NMessage("Associated Log Messages")
	public static String ASSOCIATED_LOG_MESSAGES = "Labels.UI.associated-log-messages";
	@I18NMessage("at")
	public static String AT = "Labels.UI.at";
	/**
	 * This text has no placeholder, so the @ and the sample domain print exactly as written.
	 */
	@I18NMessage("@domain.tld")
	public static String AT_DOMAIN_TLD = "Messages.at-domain-tld";
	@I18NMessage("At least one database must be selected for backup")
	public static String AT_LEAST_ONE_DATABASE_MUST_BE_SELECTED_FOR_BACKUP = "Messages.UI.at-least-one-database-must-be-selected-for-backup";
	@I18NMessage("At least one day of the month must be selected.")
	public static String AT_LEAST_ONE_DAY_OF_MONTH_MUST_BE_SELECTED = "Errors.UI.at-least-one-day-of-month-must-be-selected";
	@I18NMessage("At least one day of the week must be selected.")
	public static String AT_LEAST_ONE_DAY_OF_WEEK_MUST_BE_SELECTED = "Errors.UI.at-least-one-day-of-week-must-be-selected";
	@I18NMessage("At least one device must be enabled for backup")
	public static String AT_LEAST_ONE_DEVICE_MUST_BE_ENABLED_FOR_REPLICATION = "Messages.at-least-one-device-must-be-enabled-for-replication";
}
