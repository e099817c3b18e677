package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

/**
 * Localized message keys, each annotated with its default English text.
 */
public interface I18NStrings {
	/**
	 * The string value, not the field name, is the lookup key. Renaming a field keeps existing
	 * translations, but changing the key string leaves them unmatched and falls back to the
	 * English text in the annotation.
	 */
	@I18NMessage("Recipients")
	public static final String RECEIPIENTS = "Labels.UI.receipients";
	@I18NMessage("Received error response from Backup Manager at {0}")
	public static final String RECEIVED_ERROR_RESPONSE_FROM_CDP_SERVER_AT = "Messages.Main.received-error-response-from-cdp-server-at";
	@I18NMessage("Received interrupt while suspended displaying an error")
	public static final String RECEIVED_INTERRUPT_WHILE_SUSPENDED_DISPLAYING_AN_ERROR = "Messages.UI.received-interrupt-while-suspended-displaying-an-error";
	/**
	 * The doubled apostrophes are MessageFormat quoting and render as one quote each, so a value
	 * of 5 shows as 'Received invalid metadata version '5''. A single apostrophe would instead
	 * start a quoted section and print {0} literally.
	 */
	@I18NMessage("Received invalid metadata version ''{0}''")
	public static final String RECEIVED_INVALID_METADATA_VERSION = "Messages.Main.received-invalid-metadata-version";
	/**
	 * Same quoting as the metadata version message: the argument appears wrapped in single quotes.
	 */
	@I18NMessage("Received invalid RAID level ''{0}''")
	public static final String RECEIVED_INVALID_RAID_LEVEL = "Messages.Main.received-invalid-raid-level";
	@I18NMessage("Received SENDER NOT READY from Backup Manager at {0}")
	public static final String RECEIVED_SENDER_NOT_READY_FROM_CDP_SERVER_AT = "Messages.Main.received-sender-not-ready-from-cdp-server-at";
	@I18NMessage("Received unknown agent ID when updating disk safe ({0})")
	public static final String RECEIVED_UNKNOWN_AGENT_ID_WHEN_UPDATING_DISK_SAFE = "Messages.Control.received-unknown-agent-id-when-updating-disk-safe";
	@I18NMessage("Received unknown agent ID when updating group permissions ({0})")
	public static final String RECEIVED_UNKNOWN_AGENT_ID_WHEN_UPDATING_GROUP_PERMISSIONS = "Messages.Control.received-unknown-agent-id-when-updating-group-permissions";
	@I18NMessage("Received unknown agent ID when updating user permissions ({0})")
	public static final String RECEIVED_UNKNOWN_AGENT_ID_WHEN_UPDATING_USER_PERMISSIONS = "Messages.Control.received-unknown-agent-id-when-updating-user-permissions";
	@I18NMessage("Received unknown disk safe ID when updating policy ({0})")
	public static final String RECEIVED_UNKNOWN_DISK_SAFE_ID_WHEN_UPDATING_POLICY = "Messages.Control.received-unknown-disk-safe-id-when-updating-policy";
	@I18NMessage("Received unknown group ID when updating agent permissions ({0})")
	public static final String RECEIVED_UNKNOWN_GROUP_ID_WHEN_UPDATING_AGENT_PERMISSIONS = "Messages.Control.received-unknown-group-id-when-updating-agent-permissions";
	@I18NMessage("Received unknown group ID when updating volume permissions ({0})")
	public static final String RECEIVED_UNKNOWN_GROUP_ID_WHEN_UPDATING_VOLUME_PERMISSIONS = "Messages.Control.received-unknown-group-id-when-updating-volume-permissions";
	@I18NMessage("Received unknown owner ID when updating agent ({0})")
	public static final String RECEIVED_UNKNOWN_OWNER_ID_WHEN_UPDATING_AGENT = "Messages.Control.received-unknown-owner-id-when-updating-agent";
	@I18NMessage("Received unknown user ID when updating agent permissions ({0})")
	public static final String RECEIVED_UNKNOWN_USER_ID_WHEN_UPDATING_AGENT_PERMISSIONS = "Messages.Control.received-unknown-user-id-when-updating-agent-permissions";
	@I18NMessage("Received unknown user ID when updating volume permissions ({0})")
	public static final String RECEIVED_UNKNOWN_USER_ID_WHEN_UPDATING_VOLUME_PERMISSIONS = "Messages.Control.received-unknown-user-id-when-updating-volume-permissions";
	@I18NMessage("Received unknown volume ID when updating disk safe ({0})")
	public static final String RECEIVED_UNKNOWN_VOLUME_ID_WHEN_UPDATING_DISK_SAFE = "Messages.Control.received-unknown-volume-id-when-updating-disk-safe";
	@I18NMessage("Received unknown volume ID when updating group permissions ({0})")
	public static final String RECEIVED_UNKNOWN_VOLUME_ID_WHEN_UPDATING_GROUP_PERMISSIONS = "Messages.Control.received-unknown-volume-id-when-updating-group-permissions";
	@I18NMessage("Received unknown volume ID when updating user permissions ({0})")
	public static final String RECEIVED_UNKNOWN_VOLUME_ID_WHEN_UPDATING_USER_PERMISSIONS = "Messages.Control.received-unknown-volume-id-when-updating-user-permissions";
	@I18NMessage("Received user list from agent, processing results")
	public static final String RECEIVED_USER_LIST_FROM_AGENT_PROCESSING_RESULTS = "Messages.Main.received-user-list-from-agent-processing-results";
	@I18NMessage("Re-configure Licenses")
	public static final String RECONFIGURE_LICENSES = "Labels.UI.reconfigure-license";
	@I18NMessage("Recovered from Bare Metal")
	public static final String RECOVERED_FROM_BARE_METAL = "Messages.recovered-from-bare-metal";
	@I18NMessage("Recovery encryption key cipher checksum does not match disk safe encryption key cipher checksum")
	public static final String RECOVERY_ENCRYPTION_KEY_CIPHER_CHECKSUM_DOES_NOT_MATCH_DISKSAFE = "Messages.Metadata.recovery-encryption-key-cipher-checksum-does-not-match-disksafe";
	@I18NMessage("Recovery encryption key cipher checksum does not match self")
	public static final String RECOVERY_ENCRYPTION_KEY_CIPHER_CHECKSUM_DOES_NOT_MATCH_SELF = "Messages.Metadata.recovery-encryption-key-cipher-checksum-salt-does-not-match-self";
	@I18NMessage("Recovery encryption key cipher checksum salt does not match disk safe encryption key cipher checksum")
	public static final String RECOVERY_ENCRYPTION_KEY_CIPHER_CHECKSUM_SALT_DOES_NOT_MATCH_DISKSAFE = "Messages.Metadata.recovery-encryption-key-cipher-checksum-does-not-match-disksafe";
	@I18NMessage("Recovery encryption key type does not match disk safe encryption key type")
	public static final String RECOVERY_ENCRYPTION_KEY_TYPE_DOES_NOT_MATCH = "Messages.Metadata.recovery-encryption-key-type-does-not-match";
	@I18NMessage("Recover Lost Passphrase")
	public static final String RECOVERY_LOST_PASSPHRASE = "Labels.UI.recover-lost-passphrase";
	@I18NMessage("Agent is in recovery mode but recovery mode is not allowed")
	public static final String RECOVERY_MODE_NOT_ALLOWED = "Errors.Main.agent-is-in-recovery-mode-but-recovery-mode-is-not-allowed";
	@I18NMessage("Agent is not in recovery mode but recovery mode is required.")
	public static final String RECOVERY_MODE_REQUIRED_BUT_NOT_REQUESTED = "Errors.Main.agent-is-not-in-recovery-mode-but-recovery-mode-is-required";
	@I18NMessage("Recovery Point")
	public static final String RECOVERY_POINT = "Labels.UI.recovery-point";
	@I18NMessage("Recovery Point Archiving Schedules")
	public static final String RECOVERY_POINT_ARCHIVING_SCHEDULES = "Labels.UI.recovery-point-archiving-schedules";
	@I18NMessage("Can not merge recovery point {0}: Recovery point contains newest device data")
	public static final String RECOVERY_POINT_CONTAINS_NEWEST_DEVICE_DATA = "Errors.Main.recovery-point-contains-newest-device-data";
	/**
	 * Two arguments in order: the shown count, then the total. For example, 5 and 20 give "5 (20
	 * Total)".
	 */
	@I18NMessage("{0} ({1} Total)")
	public static final String RECOVERY_POINT_COUNT_DETAIL_FORMAT = "Labels.UI.recovery-point-count-detail-format";
	@I18NMessage("Recovery Point Created On")
	public static final String RECOVERY_POINT_CREATED_ON = "Labels.UI.recovery-point-created-on";
	/**
	 * The # is literal text in MessageFormat. If a Number is passed as {0}, it is formatted with
	 * locale grouping, so 1234 shows as "#1,234" in English. Pass a string to avoid the separator.
	 */
	@I18NMessage("Could not complete replication on any devices deleting recovery point #{0}")
	public static final String RECOVERY_POINT_DELETED_NO_BACKUPS = "Messages.Main.recovery-point-deleted-no-backups";
	/**
	 * {0} is the recovery point number and {1} the disk safe name. The name is wrapped in doubled
	 * apostrophes, which render as single quotes. A numeric {0} gets locale grouping, as in the
	 * replication message above.
	 */
	@I18NMessage("Recovery Point Details for recovery point #{0} in disk safe ''{1}''")
	public static final String RECOVERY_POINT_DETAILS_FOR = "Labels.UI.recovery-point-details-for";
	@I18NMessage("Recovery Point Id")
	public static final String RECOVERY_POINT_ID = "Labels.UI.recovery-point-id";
	@I18NMessage("Recovery point id is invalid")
	public static final String RECOVERY_POINT_ID_INVALID = "Errors.Main.recovery-point-id-invalid";
	@I18NMessage("Can not merge recovery point {0}: Recovery point is in process of replicating")
	public static final String RECOVERY_POINT_IS_BACKING_UP = "Errors.Main.recovery-point-is-backing-up";
	@I18NMessage("Can not merge recovery point {0}: Recovery point is already merged")
	public static final String RECOVERY_POINT_IS_DELETED = "Errors.Main.recovery-point-is-deleted";
	@I18NMessage("Can not merge recovery point {0}: Recovery point is already being merged")
	public static final String RECOVERY_POINT_IS_DELETING = "Errors.Main.recovery-point-is-deleting";
	@I18NMessage("Can not merge recovery point {0}: Recovery point is locked")
	public static final String RECOVERY_POINT_IS_LOCKED = "Errors.Main.recovery-point-is-locked";
	@I18NMessage("Recovery Point Limit")
	public static final String RECOVERY_POINT_LIMIT = "Labels.UI.recovery-point-limit";
	@I18NMessage("Recovery point limit attribute is invalid")
	public static final String RECOVERY_POINT_LIMIT_ATTRIBUTE_IS_INVALID = "Errors.DiskSafe.recovery-point-limit-attribute-is-invalid";
	/**
	 * {0} fills the upper bound into the text. A Number argument gets locale grouping, so 10000
	 * shows as "10,000".
	 */
	@I18NMessage("Recovery point limit can not be greater than {0}")
	public static final String RECOVERY_POINT_LIMIT_CAN_NOT_BE_GREATER_THAN = "Messages.UI.recovery-point-limit-can-not-be-greater-than";
	@I18NMessage("Recovery point limit cannot be empty")
	public static final String RECOVERY_POINT_LIMIT_CANNOT_BE_EMPTY = "Errors.UI.recovery-point-limit-cannot-be-empty";
	/**
	 * {0} is shown inside the parentheses after "Limit:".
	 */
	@I18NMessage("Recovery point limit exceeds restriction (Limit: {0})")
	public static final String RECOVERY_POINT_LIMIT_EXCEEDS_RESTRICTION = "Errors.DiskSafe.recovery-point-limit-exceeds-restriction";
	@I18NMessage("Recovery point limit must be a positive integer.")
	public static final String RECOVERY_POINT_LIMIT_MUST_BE_A_POSITIVE_INTEGER = "Messages.API.recovery-point-limit-must-be-a-positive-integer";	
	@I18NMessage("Recovery point limit must be greater than zero")
	public static final String RECOVERY_POINT_LIMIT_MUST_BE_GREATER_THAN_ZERO = "Errors.UI.recovery-point-limit-must-be-greater-than-zero";
	@I18NMessage("Recovery Point Merge Tip")
	public static final String RECOVERY_POINT_MERGE_TIP = "Messages.UI.recovery-point-merge-tip";
	@I18NMessage("Recovery Point Retention")
	public static final String RECOVERY_POINT_RETENTION = "Labels.UI.recovery-point-retention";
	@I18NMessage("Recovery point rotation complete")
	public static final String RECOVERY_POINT_ROTATION_COMPLETE = "Messages.Main.recovery-point-rotation-complete";
	@I18NMessage("Recovery Point Verified")
	public static final String RECOVERY_POINT_VERIFIED = "Labels.UI.recovery-point-verified";
	@I18NMessage("Recovery Points")
	public static final String RECOVERY_POINTS = "Labels.UI.recovery-points";
	@I18NMessage("Recovery Points Archived")
	public static final String RECOVERY_POINTS_ARCHIVED = "Labels.UI.recovery-points-archived";
	@I18NMessage("Recovery Points Merged")
	public static final String RECOVERY_POINTS_MERGED = "Labels.UI.recovery-points-merged";
	@I18NMessage("Recovery Points Selected")
	public static final String RECOVERY_POINTS_SELECTED = "Labels.UI.recovery-points-selected";
	/**
	 * {0} fills the kind of data and {1} the user. The order matters, because a translation may
	 * reorder the placeholders but the caller supplies them in this order.
	 */
	@I18NMessage("Recovery points with {0} data for user {1}")
	public static final String RECOVERY_POINTS_WITH_DATA_FOR_USER = "Labels.UI.recovery-points-with-data-for-user";
	@I18NMessage("Recursive")
	public static final String RECURSIVE = "Labels.UI.recursive";
	/**
	 * Argument order is fixed: {0} is the Backup Manager and {1} the failed attempt count.
	 * Swapping them at the call site swaps them in the text.
	 */
	@I18NMessage("Re-established connection with Backup Manager {0} after {1} failed attempts")
	public static final String REESTABLISHED_CONNECTION_WITH_CDP_SERVER_AFTER_X_FAILED_ATTEMPTS = "Messages.Main.reestablished-connection-with-cdp-server-after-x-failed-attempts";
	/**
	 * Only one argument, the failed attempt count, unlike the Backup Manager variant, which takes
	 * two.
	 */
	@I18NMessage("Re-established connection with Data Center Console Server after {0} failed attempts")
	public static final String REESTABLISHED_CONNECTION_WITH_DATA_CENTER_CONSOLE_SERVER_AFTER_X_FAILED_ATTEMPTS = "Messages.Main.reestablished-connection-with-data-center-console-server-after-x-failed-attempts";
	@I18NMessage("Re-established connection with Enterprise Console Server after {0} failed attempts")
	public static final String REESTABLISHED_CONNECTION_WITH_ENTERPRISE_CONSOLE_SERVER_AFTER_X_FAILED_ATTEMPTS = "Messages.Main.reestablished-connection-with-enterprise-console-server-after-x-failed-attempts";
	@I18NMessage("If you refresh many Backup Managers at once, this may create excessive network traffic. NOTE: disabled Backup Managers will not be refreshed.")
	public static final String REFRESH_ALL_DATA_CDP_WARNING = "Messages.UI.refresh-all-data-cdp-warning";
	@I18NMessage("Refresh Backup Manager")
	public static final String REFRESH_CDP = "Labels.UI.refresh-cdp";
	@I18NMessage("Refresh Backup Managers")
	public static final String REFRESH_CDP_SERVERS = "Labels.UI.refresh-cdp-servers";
	@I18NMessage("Refresh Databases")
	public static final String REFRESH_DATABASES = "Labels.UI.refresh-databases";
	/**
	 * The trailing space is part of the default text. Trimming it runs this label into whatever
	 * follows it.
	 */
	@I18NMessage("Refresh every ")
	public static final String REFRESH_EVERY = "Labels.UI.refresh-every";
	@I18NMessage("Refresh rate must be an integer greater than zero")
	public static final String REFRESH_RATE_MUST_BE_AN_INTEGER = "Messages.UI.refresh-rate-must-be-an-integer";
	@I18NMessage("Refresh Task Detail")
	public static final String REFRESH_TASK_DETAIL = "Labels.UI.refresh-task-detail";
	@I18NMessage("Refresh Task List")
	public static final String REFRESH_TASK_LIST = "Labels.UI.refresh-task-list";
	@I18NMessage("Refreshing {0}")
	public static final String REFRESHING = "Messages.UI.refreshing";
	/**
	 * The quoting doubles the apostrophes, so the name renders between single quotes.
	 */
	@I18NMessage("Refreshing Server Backup Manager ''{0}''")
	public static final String REFRESHING_CDP = "Messages.UI.refreshing-cdp";
	@I18NMessage("Refreshing disk safe {0}")
	public static final String REFRESHING_DISK_SAFE = "Messages.UI.refreshing-disk-safe";
	@I18NMessage("Register")
	public static final String REGISTER = "Labels.UI.register";
	@I18NMessage("Add Backup Manager")
	public static final String REGISTER_NEW_CDP_SERVER = "Labels.UI.register-new-cdp-server";
	@I18NMessage("Register New Server Backup Manager")
	public static final String REGISTER_NEW_SERVER_BACKUP_MANAGER = "Labels.UI.register-new-server-backup-manager";
	/**
	 * Same quoting as above: {0} renders between single quotes.
	 */
	@I18NMessage("Registering Server Backup Manager at ''{0}''")
	public static final String REGISTERING_CDP_SERVER_AT = "Messages.UI.registering-cdp-server-at";
	@I18NMessage("Registering New DCC")
	public static final String REGISTERING_NEW_DCC = "Messages.UI.registering-new-dcc";
	/**
	 * Same default text as REISERFS_STRING, but under a separate key, so the two can be translated
	 * independently.
	 */
	@I18NMessage("ReiserFS")
	public static final String REISERFS = "Labels.UI.reiserfs";
	/**
	 * Shares its English text with REISERFS but sits under the Metadata key group rather than the
	 * UI one.
	 */
	@I18NMessage("ReiserFS")
	public static final String REISERFS_STRING = "Messages.Metadata.reiserfs";
	@I18NMessage("Rejecting proxy connection on port {0} from {1}")
	public static final String REJECTING_PROXY_CONNECTION = "Messages.Main.rejecting-proxy-connection";
	@I18NMessage("If you reload many Managers at once, this may create excessive network traffic. NOTE: disabled Managers will not be reloaded.")
	public static final String RELOAD_ALL_DATA_CDP_WARNING = "Messages.UI.reload-all-data-cdp-warning";
	@I18NMessage("Reload Server Backup Manager")
	public static final String RELOAD_CDP = "Labels.UI.reload-cdp";
	@I18NMessage("Reload Server Backup Managers")
	public static final String RELOAD_CDP_SERVERS = "Labels.UI.reload-cdp-servers";
	@I18NMessage("Remaining")
	public static final String REMAINING = "Messages.remaining";
	@I18NMessage("Remember passphrase until logout")
	public static final String REMEMBER_DISKSAFE_PASSWORD = "Labels.UI.remember-disksafe-password";
	@I18NMessage("Remember Login Details")
	public static final String REMEMBER_LOGIN_DETAILS = "Messages.remember-login-details";
	@I18NMessage("Remember Me")
	public static final String REMEMBER_ME = "Labels.UI.remember-me";
	@I18NMessage("Remote Agent Deployment")
	public static final String REMOTE_AGENT_DEPLOYMENT = "Messages.Deployment.remote-agent-deployment";
	@I18NMessage("Remove")
	public static final String REMOVE = "Labels.UI.remove";
	@I18NMessage("Remove all schedules")
	public static final String REMOVE_ALL_SCHEDULES = "Labels.UI.remove-all-schedules";
	@I18NMessage("Remove Volume")
	public static final String REMOVE_VOLUME = "Labels.UI.remove-volume";
	@I18NMessage("This will remove the volume from configuration, and your data will remain intact.")
	public static final String REMOVE_VOLUME_LINE_1 = "Messages.UI.remove-volume-warning-line-1";
	@I18NMessage("Removed")
	public static final String REMOVED = "Labels.UI.removed";
	@I18NMessage("Removing {0}")
	public static final String REMOVING = "Messages.UI.removing";
	/**
	 * {0} is the task ID, then {1} and {2} fill "({1} / {2})". For example, 7, 3 and 10 give "...
	 * task ID 7 (3 / 10)". The historical-task removal messages below all share this
	 * three-argument shape.
	 */
	@I18NMessage("Removing archive point actions for historical task ID {0} ({1} / {2})")
	public static final String REMOVING_ARCHIVE_POINT_ACTIONS_FOR_HISTORICAL_TASK_ID = "Messages.removing-archive-point-actions-for-historical-task-id";
	/**
	 * Three arguments in order: the device, a value shown in parentheses after it, and the
	 * recovery point.
	 */
	@I18NMessage("Removing data for device {0} ({1}) from recovery point {2}")
	public static final String REMOVING_DATA_FOR_DEVICE_FROM_RECOVERY_POINT = "Message.Main.removing-data-for-device-from-recovery-point";
	@I18NMessage("Removing device from disk safe")
	public static final String REMOVING_DEVICE_FROM_DISK_SAFE = "Messages.UI.removing-device-from-disk-safe";
	@I18NMessage("Removing disk safes")
	public static final String REMOVING_DISK_SAFES = "Messages.UI.removing-disk-safes";
	@I18NMessage("Removing historical task data")
	public static final String REMOVING_HISTORICAL_TASK_DATA = "Messages.removing-historical-task-data";
	@I18NMessage("Removing historical task id {0}")
	public static final String REMOVING_HISTORICAL_TASK_ID = "Messages.removing-historical-task-id";
	/**
	 * Same three arguments as the archive point message: task ID, then the two counts inside the
	 * parentheses.
	 */
	@I18NMessage("Removing log messages on protected control panel instance for historical task ID {0} ({1} / {2})")
	public static final String REMOVING_LOG_MESSAGES_ON_PROTECTED_CONTROL_PANEL_INSTANCE_FOR_HISTORICAL_TASK_ID = "Messages.removing-log-messages-on-protected-control-panel-instance-for-historical-task-id";
	@I18NMessage("Removing log messages on restored database for historical task ID {0} ({1} / {2})")
	public static final String REMOVING_LOG_MESSAGES_ON_RESTORED_DATABASE_FOR_HISTORICAL_TASK_ID = "Messages.removing-log-messages-on-restored-database-for-historical-task-id";
	@I18NMessage("Removing log messages on restored database stored procedure for historical task ID {0} ({1} / {2})")
	public static final String REMOVING_LOG_MESSAGES_ON_RESTORED_DATABASE_STORED_PROCEDURE_FOR_HISTORICAL_TASK_ID = "Messages.removing-log-messages-on-restored-database-stored-procedure-for-historical-task-id";
	@I18NMessage("Removing log messages on restored database table for historical task ID {0} ({1} / {2})")
	public static final String REMOVING_LOG_MESSAGES_ON_RESTORED_DATABASE_TABLE_FOR_HISTORICAL_TASK_ID = "Messages.removing-log-messages-on-restored-database-table-for-historical-task-id";
	@I18NMessage("Removing log messages on restored database view for historical task ID {0} ({1} / {2})")
	public static final String REMOVING_LOG_MESSAGES_ON_RESTORED_DATABASE_VIEW_FOR_HISTORICAL_TASK_ID = "Messages.removing-log-messages-on-restored-database-view-for-historical-task-id";
	/**
	 * Same task ID and "({1} / {2})" argument layout as the other historical task messages.
	 */
	@I18NMessage("Removing merged recovery point information for historical task ID {0} ({1} / {2})")
	public static final String REMOVING_MERGED_RECOVERY_POINT_INFORMATION_FOR_HISTORICAL_TASK_ID = "Messages.removing-merged-recovery-point-information-for-historical-task-id";
	@I18NMessage("Removing orphaned scheduled task data")
	public static final String REMOVING_ORPHANED_SCHEDULED_TASK_DATA = "Messages.removing-orphaned-scheduled-task-data";
	/**
	 * Same three-argument layout: task ID, then the pair inside the parentheses.
	 */
	@I18NMessage("Removing protected control panel information for historical task ID {0} ({1} / {2})")
	public static final String REMOVING_PROTECTED_CONTROL_PANEL_INFORMATION_FOR_HISTORICAL_TASK_ID = "Messages.removing-protected-control-panel-information-for-historical-task-id";
	/**
	 * Same three-argument layout as the other historical task messages.
	 */
	@I18NMessage("Removing restored database information for historical task ID {0} ({1} / {2})")
	public static final String REMOVING_RESTORED_DATABASE_INFORMATION_FOR_HISTORICAL_TASK_ID = "Messages.removing-restored-database-information-for-historical-task-id";
	@I18NMessage("Removing restored database stored procedure information for historical task ID {0} ({1} / {2})")
	public static final String REMOVING_RESTORED_DATABASE_STORED_PROCEDURE_INFORMATION_FOR_HISTORICAL_TASK_ID = "Messages.removing-restored-database-stored-procedure-information-for-historical-task-id";
	@I18NMessage("Removing restored database table constraint information for historical task ID {0} ({1} / {2})")
	public static final String REMOVING_RESTORED_DATABASE_TABLE_CONSTRAINT_INFORMATION_FOR_HISTORICAL_TASK_ID = "Messages.removing-restored-database-table-constraint-information-for-historical-task-id";
	@I18NMessage("Removing restored database table index information for historical task ID {0} ({1} / {2})")
	public static final String REMOVING_RESTORED_DATABASE_TABLE_INDEX_INFORMATION_FOR_HISTORICAL_TASK_ID = "Messages.removing-restored-database-table-index-information-for-historical-task-id";
	@I18NMessage("Removing restored database table information for historical task ID {0} ({1} / {2})")
	public static final String REMOVING_RESTORED_DATABASE_TABLE_INFORMATION_FOR_HISTORICAL_TASK_ID = "Messages.removing-restored-database-table-information-for-historical-task-ID";
}
