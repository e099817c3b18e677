package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

public interface I18NStrings
{

	/**
	 * These control-request messages take no arguments. They are plain text, so whatever detail
	 * explains the failure has to be logged or shown beside them, not inside them.
	 */
	@I18NMessage ( "Could not process control disk safe device add request" )
	public static final String ERROR_RECEIVING_CONTROL_REQUEST_ADD_DEVICE = "Errors.Main.could-not-process-control-disksafe-device-add-request";

	@I18NMessage ( "Error receiving control request close disk safe" )
	public static final String ERROR_RECEIVING_CONTROL_REQUEST_CLOSE_DISK_SAFE = "Errors.Main.could-not-process-control-disksafe-close-request";

	@I18NMessage ( "Could not process control agent create request" )
	public static final String ERROR_RECEIVING_CONTROL_REQUEST_CREATE_AGENT = "Errors.Main.could-not-process-control-agent-create-request";

	@I18NMessage ( "Could not process control disksafe create request" )
	public static final String ERROR_RECEIVING_CONTROL_REQUEST_CREATE_DISK_SAFE = "Errors.Main.could-not-process-control-disksafe-create-request";

	@I18NMessage ( "Could not process control policy create request" )
	public static final String ERROR_RECEIVING_CONTROL_REQUEST_CREATE_POLICY = "Errors.Main.could-not-process-control-policy-create-request";

	@I18NMessage ( "Could not process control volume create request" )
	public static final String ERROR_RECEIVING_CONTROL_REQUEST_CREATE_VOLUME = "Errors.Main.could-not-process-control-volume-create-request";

	@I18NMessage ( "Could not process control agent delete request" )
	public static final String ERROR_RECEIVING_CONTROL_REQUEST_DELETE_AGENT = "Errors.Main.could-not-process-control-agent-delete-request";

	@I18NMessage ( "Could not process control disk safe devices delete request" )
	public static final String ERROR_RECEIVING_CONTROL_REQUEST_DELETE_DEVICE = "Errors.Main.could-not-process-control-disksafe-devices-delete-request";

	@I18NMessage ( "Could not process control disksafe delete request" )
	public static final String ERROR_RECEIVING_CONTROL_REQUEST_DELETE_DISK_SAFE = "Errors.Main.could-not-process-control-disksafe-delete-request";

	@I18NMessage ( "Could not process control policy delete request" )
	public static final String ERROR_RECEIVING_CONTROL_REQUEST_DELETE_POLICY = "Errors.Main.could-not-process-control-policy-delete-request";

	@I18NMessage ( "Could not process control volume delete request" )
	public static final String ERROR_RECEIVING_CONTROL_REQUEST_DELETE_VOLUME = "Errors.Main.could-not-process-control-volume-delete-request";

	@I18NMessage ( "Could not process control disk safe device disable request" )
	public static final String ERROR_RECEIVING_CONTROL_REQUEST_DISABLE_DEVICE = "Errors.Main.could-not-process-control-disksafe-device-disable-request";

	@I18NMessage ( "Could not process control policy disable request" )
	public static final String ERROR_RECEIVING_CONTROL_REQUEST_DISABLE_POLICY = "Errors.Main.could-not-process-control-policy-disable-request";

	@I18NMessage ( "Could not process control policy edit request" )
	public static final String ERROR_RECEIVING_CONTROL_REQUEST_EDIT_POLICY = "Errors.Main.could-not-process-control-policy-edit-request";

	@I18NMessage ( "Could not process control disk safe device enable request" )
	public static final String ERROR_RECEIVING_CONTROL_REQUEST_ENABLE_DEVICE = "Errors.Main.could-not-process-control-disksafe-device-enable-request";

	@I18NMessage ( "Could not process control policy enable request" )
	public static final String ERROR_RECEIVING_CONTROL_REQUEST_ENABLE_POLICY = "Errors.Main.could-not-process-control-policy-enable-request";

	@I18NMessage ( "Could not process control agent get request" )
	public static final String ERROR_RECEIVING_CONTROL_REQUEST_GET_AGENT = "Errors.Main.could-not-process-control-get-agent";

	@I18NMessage ( "Could not process control manager get request" )
	public static final String ERROR_RECEIVING_CONTROL_REQUEST_GET_CDP = "Errors.Main.could-not-process-control-get-cdp";

	@I18NMessage ( "Could not process control disk safe device get request" )
	public static final String ERROR_RECEIVING_CONTROL_REQUEST_GET_DEVICE = "Errors.Main.could-not-process-control-disksafe-device-get-request";

	@I18NMessage ( "Could not process control disk safe devices get request" )
	public static final String ERROR_RECEIVING_CONTROL_REQUEST_GET_DEVICES = "Errors.Main.could-not-process-control-disksafe-devices-get-request";

	@I18NMessage ( "Could not process control disk safe get request" )
	public static final String ERROR_RECEIVING_CONTROL_REQUEST_GET_DISK_SAFE = "Errors.Main.could-not-process-control-disksafe-get-request";

	@I18NMessage ( "Could not process control volume get request" )
	public static final String ERROR_RECEIVING_CONTROL_REQUEST_GET_VOLUME = "Errors.Main.could-not-process-control-volume-get-request";

	@I18NMessage ( "Could not process control product features request" )
	public static final String ERROR_RECEIVING_CONTROL_REQUEST_PRODUCT_FEATURES = "Errors.Main.could-not-process-control-product-features-request";

	@I18NMessage ( "Could not process control disksafe remove request" )
	public static final String ERROR_RECEIVING_CONTROL_REQUEST_REMOVE_DISK_SAFE = "Errors.Main.could-not-process-control-disksafe-remove-request";

	@I18NMessage ( "Could not process control volume remove request" )
	public static final String ERROR_RECEIVING_CONTROL_REQUEST_REMOVE_VOLUME = "Errors.Main.could-not-process-control-volume-remove-request";

	@I18NMessage ( "Could not process control disksafe open request" )
	public static final String ERROR_RECEIVING_CONTROL_REQUEST_REOPEN_DISK_SAFE = "Errors.Main.could-not-process-control-disksafe-open-request";

	@I18NMessage ( "Could not process control agent update request" )
	public static final String ERROR_RECEIVING_CONTROL_REQUEST_UPDATE_AGENT = "Errors.Main.could-not-process-control-agent-update-request";

	@I18NMessage ( "Could not process control volume update request" )
	public static final String ERROR_RECEIVING_CONTROL_REQUEST_UPDATE_DISK_SAFE = "Errors.Main.could-not-process-control-volume-update-request";

	@I18NMessage ( "Could not process control volume update request" )
	public static final String ERROR_RECEIVING_CONTROL_REQUEST_UPDATE_VOLUME = "Errors.Main.could-not-process-control-volume-update-request";

	@I18NMessage ( "Could not receive Data Center Console synchronization request" )
	public static final String ERROR_RECEIVING_DATA_CENTER_CONSOLE_SYNC_REQUEST = "Errors.Main.could-not-receive-data-center-console-sync-request";

	@I18NMessage ( "Could not receive Data Center Console user token request" )
	public static final String ERROR_RECEIVING_DATA_CENTER_CONSOLE_USER_TOKEN_REQUEST = "Errors.Main.could-not-receive-data-center-console-user-token-request";

	@I18NMessage ( "Error receiving proxy request response" )
	public static final String ERROR_RECIVING_PROXY_REQUEST_RESPONSE = "Errors.Main.error-receiving-proxy-request-response";

	@I18NMessage ( "Error updating database with restored file" )
	public static final String ERROR_RECORDING_RESTORED_FILE = "Errors.Main.error-recording-restored-file";

	@I18NMessage ( "Error registration already in progress" )
	public static final String ERROR_REGISTRATION_ALREADY_IN_PROGRESS = "Messages.API.error-registration-already-in-progress";

	/**
	 * Arguments bind by position, so callers pass device, then the value in parentheses, then the
	 * recovery point. If fewer than three are supplied, MessageFormat leaves the unmatched
	 * placeholder, such as {2}, in the output as literal text.
	 */
	@I18NMessage ( "Error merging device {0} ({1}) in recovery point {2}" )
	public static final String ERROR_REMOVING_DEVICE_FROM_RECOVERY_POINT = "Errors.Main.error-removing-device-from-recovery-point";

	@I18NMessage ( "Error republishing objects." )
	public static final String ERROR_REPUBLISHING_OBJECTS = "Messages.API.error-republishing-objects";

	/**
	 * In a MessageFormat pattern, a doubled single quote prints one apostrophe. With the arguments
	 * ("ev1", "shop") this renders: Error restoring MySQL event 'ev1' for database 'shop'. A
	 * single quote written alone would start a quoted section, and the placeholders after it would
	 * print literally.
	 */
	@I18NMessage ( "Error restoring MySQL event ''{0}'' for database ''{1}''" )
	public static final String ERROR_RESTORING_EVENT = "Errors.Main.error-restoring-event-from-mysql";

	/**
	 * The same two arguments as the plain event message, in the same order, so one argument list
	 * fits both variants.
	 */
	@I18NMessage ( "Error restoring MySQL event ''{0}'' for database ''{1}'' there were no results for show create query" )
	public static final String ERROR_RESTORING_EVENT_NO_RESULT_ON_SHOW_CREATE = "Errors.Main.error-restoring-event-from-mysql-no-result-on-show-create";

	/**
	 * The dollar sign has no special meaning in MessageFormat, so $Secure prints as written. Only
	 * {0} is replaced, with the object the ACL belongs to.
	 */
	@I18NMessage ( "Error restoring NTFS ACL for object {0} - the security ID could not be located in $Secure. Please double check all restored file ACLs" )
	public static final String ERROR_RESTORING_NTFS_ACLS = "Messages.Main.error-restoring-ntfs-acls";

	@I18NMessage ( "Error restoring MySQL routine ''{0}'' for database ''{1}''" )
	public static final String ERROR_RESTORING_ROUTINE = "Errors.Main.error-restoring-routine-from-mysql";

	@I18NMessage ( "Error restoring MySQL routine ''{0}'' for database ''{1}'' there were no results for show create query" )
	public static final String ERROR_RESTORING_ROUTINE_NO_RESULT_ON_SHOW_CREATE = "Errors.Main.error-restoring-routine-from-mysql-no-result-on-show-create";

	@I18NMessage ( "Error restoring MySQL trigger ''{0}'' for database ''{1}''" )
	public static final String ERROR_RESTORING_TRIGGER = "Errors.Main.error-restoring-trigger-from-mysql";

	@I18NMessage ( "Error restoring MySQL trigger ''{0}'' for database ''{1}'' there were no results for show create query" )
	public static final String ERROR_RESTORING_TRIGGER_NO_RESULT_ON_SHOW_CREATE = "Errors.Main.error-restoring-trigger-from-mysql-no-result-on-show-create";

	@I18NMessage ( "Could not retrieve Backup Manager Product Features from ''{0}''" )
	public static final String ERROR_RETRIEVING_FEATURES = "Messages.ControlMain.error-retrieving-features";

	@I18NMessage ( "Error retrieving hardware configuration." )
	public static final String ERROR_RETRIEVING_HARDWARE_CONFIGURATION = "Errors.Main.error-retrieving-hardware-configuration";

	@I18NMessage ( "Error retrieving scheduling information." )
	public static final String ERROR_RETRIEVING_SCHEDULING_INFORMATION = "Messages.API.error-retrieving-scheduling-information";

	/**
	 * This message takes no arguments. The cause is expected to be in the logs, as the text itself
	 * tells the user.
	 */
	@I18NMessage ( "No ACLs will be restored, because the $Secure file could not be loaded. Please check your logs" )
	public static final String ERROR_SECURE_FILE_WASNT_LOADED = "Messages.Main.error-secure-file-wasnt-loaded";

	/**
	 * If a Number is passed for the offset, MessageFormat formats it with the locale's digit
	 * grouping. An offset of 1048576 in an English locale shows as "offset = 1,048,576". Passing a
	 * String shows the digits unchanged.
	 */
	@I18NMessage ( "Error calling seek() on $Secure file, offset = {0}" )
	public static final String ERROR_SEEKING_FS = "Errors.fs.seeking-fs";

	@I18NMessage ( "Error sending directory" )
	public static final String ERROR_SENDING_DIRECTORY = "Errors.Main.error-sending-directory";

	@I18NMessage ( "Error sending file data" )
	public static final String ERROR_SENDING_FILE_DATA = "Errors.Main.error-sending-file-data";

	@I18NMessage ( "Error sending file restore request" )
	public static final String ERROR_SENDING_FILE_RESTORE_REQUEST = "Errors.Main.error-sending-file-restore-request";

	@I18NMessage ( "Error sending proxy request" )
	public static final String ERROR_SENDING_PROXY_REQUEST = "Errors.Main.error-sending-proxy-request";

	/**
	 * This key and the next share the same default English text. Each key still gets its own
	 * bundle entry, so a translation has to be supplied for both.
	 */
	@I18NMessage ( "Error sending request to Backup Manager.  Verify the status of the manager" )
	public static final String ERROR_SENDING_REQUEST = "Messages.ControlMain.error-sending-request";

	@I18NMessage ( "Error sending request to Backup Manager.  Verify the status of the manager" )
	public static final String ERROR_SENDING_REQUEST_TO_CDP_SERVER = "Messages.ControlMain.error-sending-request-to-cdp-server";

	@I18NMessage ( "Error setting crontab schedule" )
	public static final String ERROR_SETTING_CRONTAB_SCHEDULE = "Errors.Main.error-setting-crontab-schedule";

	@I18NMessage ( "Error setting Data Center Console URL" )
	public static final String ERROR_SETTING_DATA_CENTER_CONSOLE_URL = "Messages.API.error-setting-data-center-console-url";

	@I18NMessage ( "Error setting recovery point {0} as deleted" )
	public static final String ERROR_SETTING_RECOVERY_POINT_AS_DELETED = "Errors.Main.error-setting-recovery-point-as-deleted";

	/**
	 * {0} carries whatever detail the caller passes about the failed proxied connection. The
	 * message ends at the placeholder, so an empty argument leaves a trailing colon and space.
	 */
	@I18NMessage ( "Error setting up new proxied connection: {0}" )
	public static final String ERROR_SETTING_UP_NEW_PROXY_CONNECTION = "Messages.Main.error-setting-up-new-proxy-connection";

	/**
	 * {0} names what failed to shut down, for example "Error shutting down server" when it is
	 * passed "server".
	 */
	@I18NMessage ( "Error shutting down {0}" )
	public static final String ERROR_SHUTTING_DOWN_WRAPPER = "Messages.Main.error-shutting-down-wrapper";

	@I18NMessage ( "Error starting up server" )
	public static final String ERROR_STARTING_UP_SERVER = "Messages.Main.error-starting-up-server";

	@I18NMessage ( "Error storing client certificate" )
	public static final String ERROR_STORING_CLIENT_CERTIFICATE = "Messages.API.error-storing-client-certificate";

	@I18NMessage ( "Target Instance Proxy was interrupted" )
	public static final String ERROR_TARGET_INSTANCE_PROXY_INTERRUPTED = "Errors.main.error-target-instance-priox-interrupted";

	@I18NMessage ( "Temporary Instance Proxy was interrupted" )
	public static final String ERROR_TEMPORARY_INSTANCE_PROXY_INTERRUPTED = "Errors.main.error-temporary-instance-priox-interrupted";

	@I18NMessage ( "Error unknown agent" )
	public static final String ERROR_UNKNOWN_AGENT = "Messages.ControlMain.error-unknown-agent";

	@I18NMessage ( "Error unknown Backup Manager" )
	public static final String ERROR_UNKNOWN_CDP_SERVER = "Messages.ControlMain.error-unknown-cdp-server";

	@I18NMessage ( "Error unknown group" )
	public static final String ERROR_UNKNOWN_GROUP = "Messages.ControlMain.error-unknown-group";

	@I18NMessage ( "Error unknown user" )
	public static final String ERROR_UNKNOWN_USER = "Messages.ControlMain.error-unknown-user";

	@I18NMessage ( "Error unknown volume" )
	public static final String ERROR_UNKNOWN_VOLUME = "Messages.ControlMain.error-unknown-volume";

	@I18NMessage ( "Error updating cache" )
	public static final String ERROR_UPDATING_CACHE = "Errors.Main.error-updating-cache";

	@I18NMessage ( "Error updating DCC ID in Backup Manager Database" )
	public static final String ERROR_UPDATING_CONTROL_UUID = "Errors.Metadata.error-updating-dcc-id-in-cdp-database";

	@I18NMessage ( "Error updating identity objects." )
	public static final String ERROR_UPDATING_IDENTITY = "Messages.API.error-updating-identity";

	@I18NMessage ( "Error updating metadata version" )
	public static final String ERROR_UPDATING_METADATA_VERSION = "Errors.Metadata.error-updating-metadata-version";

	@I18NMessage ( "Error during task details download" )
	public static final String ERROR_UPLOADING_DATABASE_DRIVER_FILE = "Errors.UI.error-uploading-database-driver-file";

	@I18NMessage ( "Error verifying client certificate" )
	public static final String ERROR_VERIFYING_CLIENT_CERTIFICATE = "Messages.API.error-verifying-client-certificate";

	@I18NMessage ( "Could not find volume" )
	public static final String ERROR_VOLUME_NOT_FOUND = "Errors.Main.could-not-find-volume";

	@I18NMessage ( "Exception thrown while running reporting" )
	public static final String ERROR_WHEN_RUNNING_REPORTING = "Errors.Main.error-when-running-reporting";

	@I18NMessage ( "Error while backing up blocks" )
	public static final String ERROR_WHILE_BACKING_UP_BLOCKS = "Errors.Main.error-while-backing-up-blocks";

	@I18NMessage ( "Error occurred on socket while checking your InnoDB configuration" )
	public static final String ERROR_WHILE_CHECKING_DATA_AND_LOG_FILES = "Errors.Main.error-checking-innodb-data-and-log-files";

	@I18NMessage ( "Error writing activation info to byte[]." )
	public static final String ERROR_WRITING_ACTIVATION_INFO = "Errors.main.error-writing-activation-info";

	@I18NMessage ( "Error writing database backup object to Disk Safe" )
	public static final String ERROR_WRITING_DATABASE_BACKUP_OBJECT_TO_DISK_SAFE = "Errors.Main.error-writing-database-backup-object-to-disk-safe";

	/**
	 * The local and remote variants take the same single argument, so one call site can choose
	 * between them without changing its arguments.
	 */
	@I18NMessage ( "Error writing to local connection: {0}" )
	public static final String ERROR_WRITING_TO_LOCAL_CONNECTION = "Messages.Main.error-writing-to-local-connection";

	@I18NMessage ( "Error writing to remote connection: {0}" )
	public static final String ERROR_WRITING_TO_REMOTE_CONNECTION = "Messages.Main.error-writing-to-remote-connection";

	/**
	 * This short key sits under Labels.UI. It is a UI label rather than an error message, despite
	 * being grouped with the error constants here.
	 */
	@I18NMessage ( "Errors" )
	public static final String ERRORS = "Labels.UI.errors";

	@I18NMessage ( "Errors encountered checking disk quotas" )
	public static final String ERRORS_ENCOUNTERED_CHECKING_DISK_QUOTAS = "Messages.UI.errors-encountered-checking-disk-quotas";

	@I18NMessage ( "Errors encountered discovering databases" )
	public static final String ERRORS_ENCOUNTERED_DISCOVERING_DATABASES = "Alerts.Main.errors-encountered-discovering-databases";

	@I18NMessage ( "Errors encountered during archiving" )
	public static final String ERRORS_ENCOUNTERED_DURING_ARCHIVING = "Errors.Main.errors-encountered-during-archiving";

	@I18NMessage ( "Errors encountered during replication" )
	public static final String ERRORS_ENCOUNTERED_DURING_BACKUP_ALERT = "Alerts.Main.errors-encountered-during-backup";

	@I18NMessage ( "Errors encountered during calculations" )
	public static final String ERRORS_ENCOUNTERED_DURING_CALCULATIONS = "Errors.Main.errors-encountered-during-calculations";

	@I18NMessage ( "Errors encountered during database instance backup" )
	public static final String ERRORS_ENCOUNTERED_DURING_DATABASE_INSTANCE_BACKUP = "Alerts.Main.errors-encountered-during-database-instance-backup";

	@I18NMessage ( "Errors encountered during database restore" )
	public static final String ERRORS_ENCOUNTERED_DURING_DATABASE_RESTORE = "Alerts.Main.errors-encountered-during-database-restore";

	@I18NMessage ( "Errors encountered during Exchange database verification" )
	public static final String ERRORS_ENCOUNTERED_DURING_EXCHANGE_DATABASE_VERIFICATION = "Alerts.Main.errors-encountered-during-exchange-database-verification";

	@I18NMessage ( "Errors encountered during file restore" )
	public static final String ERRORS_ENCOUNTERED_DURING_FILE_RESTORE = "Errors.Main.errors-encountered-during-file-restore";

	@I18NMessage ( "Errors encountered during recovery point rotation" )
	public static final String ERRORS_ENCOUNTERED_DURING_RECOVERY_POINT_ROTATION = "Alerts.Main.errors-encountered-during-recovery-point-rotation";

	@I18NMessage ( "Errors encountered loading database details" )
	public static final String ERRORS_ENCOUNTERED_LOADING_DATABASE_DETAILS = "Messages.UI.errors-encountered-loading-database-details";

	/**
	 * The default text asks the user to click, so this message is meant for a clickable UI element
	 * rather than a log line.
	 */
	@I18NMessage ( "Errors encountered loading disk safes, click to view" )
	public static final String ERRORS_ENCOUNTERED_LOADING_DISK_SAFES = "Messages.UI.errors-encountered-loading-disk-safes";

	@I18NMessage ( "Errors encountered loading recovery points, click to view" )
	public static final String ERRORS_ENCOUNTERED_LOADING_RECOVERY_POINTS = "Messages.UI.errors-encountered-loading-recovery-points";

	@I18NMessage ( "Errors encountered while cleaning task history" )
	public static final String ERRORS_ENCOUNTERED_WHILE_CLEANING_TASK_HISTORY = "Messages.errors-encountered-while-cleaning-task-history";

	@I18NMessage ( "Errors encountered while creating archive point action(s)" )
	public static final String ERRORS_ENCOUNTERED_WHILE_CREATING_ARCHIVE_POINT_ACTIONS = "Alerts.Main.errors-encountered-while-creating-archive-point-action";

	@I18NMessage ( "Errors encountered while loading the reports" )
	public static final String ERRORS_ENCOUNTERED_WHILE_LOADING_THE_REPORTS = "Messages.UI.errors-encountered-while-loading-the-reports";

	@I18NMessage ( "Errors encountered while merging recovery point" )
	public static final String ERRORS_ENCOUNTERED_WHILE_MERGING_RECOVERY_POINT = "Alerts.Main.errors-encountered-while-merging-recovery-point";

	@I18NMessage ( "Errors encountered while merging recovery point(s)" )
	public static final String ERRORS_ENCOUNTERED_WHILE_MERGING_RECOVERY_POINTS = "Alerts.Main.errors-encountered-while-merging-recovery-point";

	/**
	 * The quotes around {0} are doubled so they print. Passing "C:" renders: Errors were found and
	 * fixed during chkdsk on device 'C:'.
	 */
	@I18NMessage ( "Errors were found and fixed during chkdsk on device ''{0}''" )
	public static final String ERRORS_WERE_FOUND_AND_FIXED_DURING_CHKDSK_ON_DEVICE = "Messages.Main.errors-were-found-and-fixed-during-chkdsk-on-device";

	@I18NMessage ( "Estimate Restore Size" )
	public static final String ESTIMATE_RESTORE_SIZE = "Labels.UI.estimate-restore-size";

	/**
	 * {0} is placed as given. {1} is the file count, and a numeric count gets locale digit
	 * grouping. Passing ("12 MB", 1234) in an English locale renders: Calculated 12 MB to restore
	 * (1,234 files).
	 */
	@I18NMessage ( "Calculated {0} to restore ({1} files)" )
	public static final String ESTIMATED_BYTES_TO_RESTORE = "Errors.Main.estimated-bytes-to-restore";

	@I18NMessage ( "File Count" )
	public static final String ESTIMATED_OBJECT_COUNT = "Labels.UI.estimated-object-count";

	@I18NMessage ( "Total Restore Size" )
	public static final String ESTIMATED_RESTORE_SIZE = "Labels.UI.estimated-restore-size";

	@I18NMessage ( "Calculate Size Time" )
	public static final String ESTIMATED_RESTORE_SIZE_TIME_ELAPSED = "Labels.UI.estimated-restore-size-time-elapsed";

	@I18NMessage ( "Estimated size and file count may not be accurate" )
	public static final String ESTIMATED_SIZE_AND_COUNT_MAY_NOT_BE_ACCURATE = "Errors.Main.estimated-size-and-object-count-may-not-be-accurate";

	/**
	 * The placeholders here come in the opposite order from the "Calculated" message just above:
	 * the file count is {0} and the size is {1}. Passing (1500, "3 MB") renders: Calculating
	 * restore size, 1,500 files processed (3 MB).
	 */
	@I18NMessage ( "Calculating restore size, {0} files processed ({1})" )
	public static final String ESTIMATING_RESTORE_SIZE = "Messages.Main.estimating-restore-size";

	@I18NMessage ( "Event" )
	public static final String EVENT = "Labels.UI.event";

	/**
	 * This key sits directly under Messages with no second segment, unlike most keys in this
	 * interface.
	 */
	@I18NMessage ( "Every" )
	public static final String EVERY = "Messages.every";

	/**
	 * {0} is the interval. Passing 15 renders "every 15 minutes". The word "minutes" is fixed
	 * text, and the pattern has no choice format to change it for a value of 1.
	 */
	@I18NMessage ( "every {0} minutes" )
	public static final String EVERY_X_MINUTES = "Labels.UI.every-x-minutes";

	@I18NMessage ( "Exchange" )
	public static final String EXCHANGE = "Labels.UI.exchange";

	/**
	 * Version labels are separate keys so each can be translated or adjusted on its own. The
	 * version number is part of the text, not an argument.
	 */
	@I18NMessage ( "Exchange 2007" )
	public static final String EXCHANGE_2007 = "Labels.UI.exchange-2007";

	@I18NMessage ( "Exchange 2010" )
	public static final String EXCHANGE_2010 = "Labels.UI.exchange-2010";

	@I18NMessage ( "Exchange Caption" )
	public static final String EXCHANGE_CAPTION = "Labels.UI.exchange-caption";

	@I18NMessage ( "Exchange Components Failed" )
	public static final String EXCHANGE_COMPONENTS_FAILED = "Labels.UI.exchange-components-failed";

	@I18NMessage ( "Exchange Components Restored" )
	public static final String EXCHANGE_COMPONENTS_RESTORED = "Labels.UI.exchange-components-restored";

	@I18NMessage ( "Exchange Database Failed" )
	public static final String EXCHANGE_DATABASE_FAILED = "Labels.UI.exchange-database-failed";

	@I18NMessage ( "Exchange Database Restored" )
	public static final String EXCHANGE_DATABASE_RESTORED = "Labels.UI.exchange-database-restored";

	@I18NMessage ( "Exchange databases will not be protected" )
	public static final String EXCHANGE_DATABASES_WILL_NOT_BE_PROTECTED = "Labels.UI.exchange-databases-will-not-be-protected";

}
