package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

public interface I18NStrings {
	/** Recovery Drive Password */
	@I18NMessage("Recovery Drive Password")
	public static final String RECOVERY_DRIVE_PASSWORD = "Labels.UI.recovery-drive-password";

	/** Recovery encryption key cipher checksum does not match disk safe encryption key cipher checksum */
	@I18NMessage("Recovery encryption key cipher checksum does not match disk safe encryption key cipher checksum")
	public static final String RECOVERY_ENCRYPTION_KEY_CIPHER_CHECKSUM_DOES_NOT_MATCH_DISKSAFE = "Messages.Metadata.recovery-encryption-key-cipher-checksum-does-not-match-disksafe";

	/** Recovery encryption key cipher checksum does not match self */
	@I18NMessage("Recovery encryption key cipher checksum does not match self")
	public static final String RECOVERY_ENCRYPTION_KEY_CIPHER_CHECKSUM_DOES_NOT_MATCH_SELF = "Messages.Metadata.recovery-encryption-key-cipher-checksum-salt-does-not-match-self";

	/** Recovery encryption key cipher checksum salt does not match disk safe encryption key cipher checksum */
	@I18NMessage("Recovery encryption key cipher checksum salt does not match disk safe encryption key cipher checksum")
	public static final String RECOVERY_ENCRYPTION_KEY_CIPHER_CHECKSUM_SALT_DOES_NOT_MATCH_DISKSAFE = "Messages.Metadata.recovery-encryption-key-cipher-checksum-does-not-match-disksafe";

	/** Recovery encryption key type does not match disk safe encryption key type */
	@I18NMessage("Recovery encryption key type does not match disk safe encryption key type")
	public static final String RECOVERY_ENCRYPTION_KEY_TYPE_DOES_NOT_MATCH = "Messages.Metadata.recovery-encryption-key-type-does-not-match";

	/** Recover Lost Passphrase */
	@I18NMessage("Recover Lost Passphrase")
	public static final String RECOVERY_LOST_PASSPHRASE = "Labels.UI.recover-lost-passphrase";

	/** Recovery Mode */
	@I18NMessage("Recovery Mode")
	public static final String RECOVERY_MODE = "Messages.recovery-mode";

	/** Agent is in recovery mode but recovery mode is not allowed */
	@I18NMessage("Agent is in recovery mode but recovery mode is not allowed")
	public static final String RECOVERY_MODE_NOT_ALLOWED = "Errors.Main.agent-is-in-recovery-mode-but-recovery-mode-is-not-allowed";

	/** Agent is not in recovery mode but recovery mode is required. */
	@I18NMessage("Agent is not in recovery mode but recovery mode is required.")
	public static final String RECOVERY_MODE_REQUIRED_BUT_NOT_REQUESTED = "Errors.Main.agent-is-not-in-recovery-mode-but-recovery-mode-is-required";

	/** Recovery Point */
	@I18NMessage("Recovery Point")
	public static final String RECOVERY_POINT = "Labels.UI.recovery-point";

	/** Recovery Point Archiving */
	@I18NMessage("Recovery Point Archiving")
	public static final String RECOVERY_POINT_ARCHIVING = "Messages.recovery-point-archiving";

	/** Recovery point archiving is not enabled for this policy. */
	@I18NMessage("Recovery point archiving is not enabled for this policy.")
	public static final String RECOVERY_POINT_ARCHIVING_IS_NOT_ENABLED_FOR_THIS_POLICY = "Messages.recovery-point-archiving-is-not-enabled-for-this-policy";

	/** Recovery Point Archiving Schedules */
	@I18NMessage("Recovery Point Archiving Schedules")
	public static final String RECOVERY_POINT_ARCHIVING_SCHEDULES = "Labels.UI.recovery-point-archiving-schedules";

	/** Can not merge recovery point {0}: Recovery point contains newest device data */
	@I18NMessage("Can not merge recovery point {0}: Recovery point contains newest device data")
	public static final String RECOVERY_POINT_CONTAINS_NEWEST_DEVICE_DATA = "Errors.Main.recovery-point-contains-newest-device-data";

	/** {0} ({1} Total) */
	@I18NMessage("{0} ({1} Total)")
	public static final String RECOVERY_POINT_COUNT_DETAIL_FORMAT = "Labels.UI.recovery-point-count-detail-format";

	/** Recovery Point Created On */
	@I18NMessage("Recovery Point Created On")
	public static final String RECOVERY_POINT_CREATED_ON = "Labels.UI.recovery-point-created-on";

	/** Recovery Point Date */
	@I18NMessage("Recovery Point Date")
	public static final String RECOVERY_POINT_DATE = "Messages.recovery-point-date";

	/** Could not complete backups on any devices deleting recovery point #{0} */
	@I18NMessage("Could not complete backups on any devices deleting recovery point #{0}")
	public static final String RECOVERY_POINT_DELETED_NO_BACKUPS = "Messages.Main.recovery-point-deleted-no-backups";

	/** Recovery Point Details for recovery point #{0} in disk safe ''{1}'' */
	@I18NMessage("Recovery Point Details for recovery point #{0} in disk safe ''{1}''")
	public static final String RECOVERY_POINT_DETAILS_FOR = "Labels.UI.recovery-point-details-for";

	/** Recovery point #{0} from disk safe ''{1}'' ({2}) has already been sent to the cloud. */
	@I18NMessage("Recovery point #{0} from disk safe ''{1}'' ({2}) has already been sent to the cloud.")
	public static final String RECOVERY_POINT_FROM_DISK_SAFE_HAS_ALREADY_BEEN_SENT_TO_THE_CLOUD = "Messages.recovery-point-from-disk-safe-has-already-been-sent-to-the-cloud";

	/** Recovery Point Id */
	@I18NMessage("Recovery Point Id")
	public static final String RECOVERY_POINT_ID = "Labels.UI.recovery-point-id";

	/** Recovery point id is invalid */
	@I18NMessage("Recovery point id is invalid")
	public static final String RECOVERY_POINT_ID_INVALID = "Errors.Main.recovery-point-id-invalid";

	/** Can not merge recovery point {0}: Recovery point is in process of replicating */
	@I18NMessage("Can not merge recovery point {0}: Recovery point is in process of replicating")
	public static final String RECOVERY_POINT_IS_BACKING_UP = "Errors.Main.recovery-point-is-backing-up";

	/** Can not merge recovery point {0}: Recovery point is already merged */
	@I18NMessage("Can not merge recovery point {0}: Recovery point is already merged")
	public static final String RECOVERY_POINT_IS_DELETED = "Errors.Main.recovery-point-is-deleted";

	/** Can not merge recovery point {0}: Recovery point is already being merged */
	@I18NMessage("Can not merge recovery point {0}: Recovery point is already being merged")
	public static final String RECOVERY_POINT_IS_DELETING = "Errors.Main.recovery-point-is-deleting";

	/** Can not merge recovery point {0}: Recovery point is locked */
	@I18NMessage("Can not merge recovery point {0}: Recovery point is locked")
	public static final String RECOVERY_POINT_IS_LOCKED = "Errors.Main.recovery-point-is-locked";

	/** Recovery point is not available */
	@I18NMessage("Recovery point is not available")
	public static final String RECOVERY_POINT_IS_NOT_AVAILABLE = "Messages.Error.recovery-point-is-not-available";

	/** Recovery Point Limit */
	@I18NMessage("Recovery Point Limit")
	public static final String RECOVERY_POINT_LIMIT = "Labels.UI.recovery-point-limit";

	/** Recovery point limit attribute is invalid */
	@I18NMessage("Recovery point limit attribute is invalid")
	public static final String RECOVERY_POINT_LIMIT_ATTRIBUTE_IS_INVALID = "Errors.DiskSafe.recovery-point-limit-attribute-is-invalid";

	/** Recovery point limit can not be greater than {0} */
	@I18NMessage("Recovery point limit can not be greater than {0}")
	public static final String RECOVERY_POINT_LIMIT_CAN_NOT_BE_GREATER_THAN = "Messages.UI.recovery-point-limit-can-not-be-greater-than";

	/** Recovery point limit cannot be empty */
	@I18NMessage("Recovery point limit cannot be empty")
	public static final String RECOVERY_POINT_LIMIT_CANNOT_BE_EMPTY = "Errors.UI.recovery-point-limit-cannot-be-empty";

	/** Recovery point limit exceeds restriction (Limit: {0}) */
	@I18NMessage("Recovery point limit exceeds restriction (Limit: {0})")
	public static final String RECOVERY_POINT_LIMIT_EXCEEDS_RESTRICTION = "Errors.DiskSafe.recovery-point-limit-exceeds-restriction";

	/** Recovery point limit must be a positive integer. */
	@I18NMessage("Recovery point limit must be a positive integer.")
	public static final String RECOVERY_POINT_LIMIT_MUST_BE_A_POSITIVE_INTEGER = "Messages.API.recovery-point-limit-must-be-a-positive-integer";

	/** Recovery point limit must be greater than zero */
	@I18NMessage("Recovery point limit must be greater than zero")
	public static final String RECOVERY_POINT_LIMIT_MUST_BE_GREATER_THAN_ZERO = "Errors.UI.recovery-point-limit-must-be-greater-than-zero";

	/** Recovery point limit must be specified */
	@I18NMessage("Recovery point limit must be specified")
	public static final String RECOVERY_POINT_LIMIT_MUST_BE_SPECIFIED = "Messages.recovery-point-limit-must-be-specified";

	/** Recovery Point Merge Tip */
	@I18NMessage("Recovery Point Merge Tip")
	public static final String RECOVERY_POINT_MERGE_TIP = "Messages.UI.recovery-point-merge-tip";

	/** Recovery Point Retention */
	@I18NMessage("Recovery Point Retention")
	public static final String RECOVERY_POINT_RETENTION = "Labels.UI.recovery-point-retention";

	/** Recovery point rotation complete */
	@I18NMessage("Recovery point rotation complete")
	public static final String RECOVERY_POINT_ROTATION_COMPLETE = "Messages.Main.recovery-point-rotation-complete";

	/** Recovery Point Verified */
	@I18NMessage("Recovery Point Verified")
	public static final String RECOVERY_POINT_VERIFIED = "Labels.UI.recovery-point-verified";

	/** Recovery Points */
	@I18NMessage("Recovery Points")
	public static final String RECOVERY_POINTS = "Labels.UI.recovery-points";

	/** Recovery Points Archived */
	@I18NMessage("Recovery Points Archived")
	public static final String RECOVERY_POINTS_ARCHIVED = "Labels.UI.recovery-points-archived";

	/** Recovery Points Merged */
	@I18NMessage("Recovery Points Merged")
	public static final String RECOVERY_POINTS_MERGED = "Labels.UI.recovery-points-merged";

	/** Recovery Points Selected */
	@I18NMessage("Recovery Points Selected")
	public static final String RECOVERY_POINTS_SELECTED = "Labels.UI.recovery-points-selected";

	/** Recovery points with {0} data for user {1} */
	@I18NMessage("Recovery points with {0} data for user {1}")
	public static final String RECOVERY_POINTS_WITH_DATA_FOR_USER = "Labels.UI.recovery-points-with-data-for-user";

	/** Recursive */
	@I18NMessage("Recursive")
	public static final String RECURSIVE = "Labels.UI.recursive";

	/** Re-established connection with Backup Manager {0} after {1} failed attempts */
	@I18NMessage("Re-established connection with Backup Manager {0} after {1} failed attempts")
	public static final String REESTABLISHED_CONNECTION_WITH_CDP_SERVER_AFTER_X_FAILED_ATTEMPTS = "Messages.Main.reestablished-connection-with-cdp-server-after-x-failed-attempts";

	/** Re-established connection with Data Center Console Server after {0} failed attempts */
	@I18NMessage("Re-established connection with Data Center Console Server after {0} failed attempts")
	public static final String REESTABLISHED_CONNECTION_WITH_DATA_CENTER_CONSOLE_SERVER_AFTER_X_FAILED_ATTEMPTS = "Messages.Main.reestablished-connection-with-data-center-console-server-after-x-failed-attempts";

	/** Re-established connection with Enterprise Console Server after {0} failed attempts */
	@I18NMessage("Re-established connection with Enterprise Console Server after {0} failed attempts")
	public static final String REESTABLISHED_CONNECTION_WITH_ENTERPRISE_CONSOLE_SERVER_AFTER_X_FAILED_ATTEMPTS = "Messages.Main.reestablished-connection-with-enterprise-console-server-after-x-failed-attempts";

	/** Refer to the  */
	@I18NMessage("Refer to the ")
	public static final String REFER_TO_THE = "Messages.refer-to-the";

	/** If you refresh many Backup Managers at once, this may create excessive network traffic. NOTE: disabled Backup Managers will not be refreshed. */
	@I18NMessage("If you refresh many Backup Managers at once, this may create excessive network traffic. NOTE: disabled Backup Managers will not be refreshed.")
	public static final String REFRESH_ALL_DATA_CDP_WARNING = "Messages.UI.refresh-all-data-cdp-warning";

	/** Refresh Backup Manager */
	@I18NMessage("Refresh Backup Manager")
	public static final String REFRESH_CDP = "Labels.UI.refresh-cdp";

	/** Refresh Backup Managers */
	@I18NMessage("Refresh Backup Managers")
	public static final String REFRESH_CDP_SERVERS = "Labels.UI.refresh-cdp-servers";

	/** Refresh Databases */
	@I18NMessage("Refresh Databases")
	public static final String REFRESH_DATABASES = "Labels.UI.refresh-databases";

	/** Refresh every  */
	@I18NMessage("Refresh every ")
	public static final String REFRESH_EVERY = "Labels.UI.refresh-every";

	/** Refresh rate must be an integer greater than zero */
	@I18NMessage("Refresh rate must be an integer greater than zero")
	public static final String REFRESH_RATE_MUST_BE_AN_INTEGER = "Messages.UI.refresh-rate-must-be-an-integer";

	/** Refresh Task Detail */
	@I18NMessage("Refresh Task Detail")
	public static final String REFRESH_TASK_DETAIL = "Labels.UI.refresh-task-detail";

	/** Refresh Task List */
	@I18NMessage("Refresh Task List")
	public static final String REFRESH_TASK_LIST = "Labels.UI.refresh-task-list";

	/** Refreshing {0} */
	@I18NMessage("Refreshing {0}")
	public static final String REFRESHING = "Messages.UI.refreshing";

	/** Refreshing Server Backup Manager ''{0}'' */
	@I18NMessage("Refreshing Server Backup Manager ''{0}''")
	public static final String REFRESHING_CDP = "Messages.UI.refreshing-cdp";

	/** Refreshing disk safe {0} */
	@I18NMessage("Refreshing disk safe {0}")
	public static final String REFRESHING_DISK_SAFE = "Messages.UI.refreshing-disk-safe";

	/** Register */
	@I18NMessage("Register")
	public static final String REGISTER = "Labels.UI.register";

	/** Add Backup Manager */
	@I18NMessage("Add Backup Manager")
	public static final String REGISTER_NEW_CDP_SERVER = "Labels.UI.register-new-cdp-server";

	/** Register New Server Backup Manager */
	@I18NMessage("Register New Server Backup Manager")
	public static final String REGISTER_NEW_SERVER_BACKUP_MANAGER = "Labels.UI.register-new-server-backup-manager";

	/** Registering Server Backup Manager at ''{0}'' */
	@I18NMessage("Registering Server Backup Manager at ''{0}''")
	public static final String REGISTERING_CDP_SERVER_AT = "Messages.UI.registering-cdp-server-at";

	/** Registering New DCC */
	@I18NMessage("Registering New DCC")
	public static final String REGISTERING_NEW_DCC = "Messages.UI.registering-new-dcc";

	/** Registration failed */
	@I18NMessage("Registration failed")
	public static final String REGISTRATION_FAILED = "Messages.UI.registration-failed";

	/** Registration string cnnot be empty! */
	@I18NMessage("Registration string cnnot be empty!")
	public static final String REGISTRATION_STRING_CANNOT_BE_EMPTY = "Messages.UI.registration-string-cannot-be-empty";

	/** Registration text */
	@I18NMessage("Registration text")
	public static final String REGISTRATION_TEXT = "Messages.UI.registration-text";

	/** Register SBM to enable cloud backup */
	@I18NMessage("Register SBM to enable cloud backup")
	public static final String REGISTER_SBM_TO_ENABLE_CLOUD_BACKUP = "Labels.UI.register-sbm-to-enable-cloud-backup";

	/** Registration was successful! */
	@I18NMessage("Registration was successful!")
	public static final String REGISTRATION_WAS_SUCCESSFUL = "Messages.UI.registration-was-successful";

	/** ReiserFS */
	@I18NMessage("ReiserFS")
	public static final String REISERFS = "Labels.UI.reiserfs";

	/** ReiserFS */
	@I18NMessage("ReiserFS")
	public static final String REISERFS_STRING = "Messages.Metadata.reiserfs";

	/** Rejecting proxy connection on port {0} from {1} */
	@I18NMessage("Rejecting proxy connection on port {0} from {1}")
	public static final String REJECTING_PROXY_CONNECTION = "Messages.Main.rejecting-proxy-connection";

	/** If you reload many Managers at once, this may create excessive network traffic. NOTE: disabled Managers will not be reloaded. */
	@I18NMessage("If you reload many Managers at once, this may create excessive network traffic. NOTE: disabled Managers will not be reloaded.")
	public static final String RELOAD_ALL_DATA_CDP_WARNING = "Messages.UI.reload-all-data-cdp-warning";

	/** Reload Server Backup Manager */
	@I18NMessage("Reload Server Backup Manager")
	public static final String RELOAD_CDP = "Labels.UI.reload-cdp";

	/** Reload Server Backup Managers */
	@I18NMessage("Reload Server Backup Managers")
	public static final String RELOAD_CDP_SERVERS = "Labels.UI.reload-cdp-servers";

	/** Remaining */
	@I18NMessage("Remaining")
	public static final String REMAINING = "Messages.remaining";

	/** Remember passphrase until logout */
	@I18NMessage("Remember passphrase until logout")
	public static final String REMEMBER_DISKSAFE_PASSWORD = "Labels.UI.remember-disksafe-password";

	/** Remember Login Details */
	@I18NMessage("Remember Login Details")
	public static final String REMEMBER_LOGIN_DETAILS = "Messages.remember-login-details";

	/** Remember Me */
	@I18NMessage("Remember Me")
	public static final String REMEMBER_ME = "Labels.UI.remember-me";

	/** Remote */
	@I18NMessage("Remote")
	public static final String REMOTE = "Messages.remote";

	/** Remote Agent Deployment */
	@I18NMessage("Remote Agent Deployment")
	public static final String REMOTE_AGENT_DEPLOYMENT = "Messages.Deployment.remote-agent-deployment";

	/** Remote Agent Options */
	@I18NMessage("Remote Agent Options")
	public static final String REMOTE_AGENT_OPTIONS = "Messages.remote-agent-options";

	/** Remote Agent Restart Required */
	@I18NMessage("Remote Agent Restart Required")
	public static final String REMOTE_AGENT_RESTART_REQUIRED = "Messages.remote-agent-restart-required";

	/** * Remote agent will need to be restarted before changes will take effect */
	@I18NMessage("* Remote agent will need to be restarted before changes will take effect")
	public static final String REMOTE_AGENT_WILL_NEED_TO_BE_RESTARTED_BEFORE_CHANGES_WILL_TAKE_EFFECT = "Messages.remote-agent-will-need-to-be-restarted-before-changes-will-take-effect";

	/** Remote Archive Points */
	@I18NMessage("Remote Archive Points")
	public static final String REMOTE_ARCHIVE_POINTS = "Messages.remote-archive-points";

	/** Remote Console */
	@I18NMessage("Remote Console")
	public static final String REMOTE_CONSOLE = "Messages.remote-console";

	/** Remote Console Access */
	@I18NMessage("Remote Console Access")
	public static final String REMOTE_CONSOLE_ACCESS = "Messages.remote-console-access";

	/** Remote console access will be unavailable for the VM */
	@I18NMessage("Remote console access will be unavailable for the VM")
	public static final String REMOTE_CONSOLE_ACCESS_WILL_BE_UNAVAILABLE_FOR_THE_VM = "Messages.remote-console-access-will-be-unavailable-for-the-vm";

	/** Remote Replication */
	@I18NMessage("Remote Replication")
	public static final String REMOTE_REPLICATION = "Messages.remote-replication";

	/** Remote replication failed */
	@I18NMessage("Remote replication failed")
	public static final String REMOTE_REPLICATION_FAILED = "Messages.remote-replication-failed";

	/** Remote Replication Listener Options */
	@I18NMessage("Remote Replication Listener Options")
	public static final String REMOTE_REPLICATION_LISTENER_OPTIONS = "Messages.remote-replication-listener-options";

	/** Remote Replication Options */
	@I18NMessage("Remote Replication Options")
	public static final String REMOTE_REPLICATION_OPTIONS = "Messages.remote-replication-options";

	/** Remote replication will replicate the recovery points to a specified target SBM server */
	@I18NMessage("Remote replication will replicate the recovery points to a specified target SBM server")
	public static final String REMOTE_REPLICATION_WILL_REPLICATE_THE_RECOVERY_POINTS_TO_A_SPECIFIED_TARGET_SBM_SERVER = "Messages.remote-replication-will-replicate-the-recovery-points-to-a-specified-target-sbm-server";

	/** Remote server already has a newer recovery point than the one we're trying to send. */
	@I18NMessage("Remote server already has a newer recovery point than the one we're trying to send.")
	public static final String REMOTE_SERVER_ALREADY_HAS_A_NEWER_RECOVERY_POINT_THAN_THE_ONE_WERE_TRYING_TO_SEND = "Messages.remote-server-already-has-a-newer-recovery-point-than-the-one-were-trying-to-send";

	/** Remote server has too many active remote replication tasks */
	@I18NMessage("Remote server has too many active remote replication tasks")
	public static final String REMOTE_SERVER_HAS_TOO_MANY_ACTIVE_REMOTE_REPLICATION_TASKS = "Messages.remote-server-has-too-many-active-remote-replication-tasks";

	/** Remote server never confirmed that the recovery point was saved successfully! */
	@I18NMessage("Remote server never confirmed that the recovery point was saved successfully!")
	public static final String REMOTE_SERVER_NEVER_CONFIRMED_THAT_THE_RECOVERY_POINT_WAS_SAVED_SUCCESSFULLY = "Messages.remote-server-never-confirmed-that-the-recovery-point-was-saved-successfully";

	/** Remote server reports that the recovery point was saved successfully */
	@I18NMessage("Remote server reports that the recovery point was saved successfully")
	public static final String REMOTE_SERVER_REPORTS_THAT_THE_RECOVERY_POINT_WAS_SAVED_SUCCESSFULLY = "Messages.remote-server-reports-that-the-recovery-point-was-saved-successfully";

	/** Remove */
	@I18NMessage("Remove")
	public static final String REMOVE = "Labels.UI.remove";

	/** ** Remote agent additional options may require agent restart */
	@I18NMessage("** Remote agent additional options may require agent restart")
	public static final String REMOVE_AGENT_ADDITIONAL_OPTIONS_MAY_REQUIRE_AGENT_RESTART = "Messages.remote-agent-additional-options-may-require-agent-restart";

	/** Remove all schedules */
	@I18NMessage("Remove all schedules")
	public static final String REMOVE_ALL_SCHEDULES = "Labels.UI.remove-all-schedules";

	/** Remove Volume */
	@I18NMessage("Remove Volume")
	public static final String REMOVE_VOLUME = "Labels.UI.remove-volume";

	/** This will remove the volume from configuration, and your data will remain intact. */
	@I18NMessage("This will remove the volume from configuration, and your data will remain intact.")
	public static final String REMOVE_VOLUME_LINE_1 = "Messages.UI.remove-volume-warning-line-1";

	/** Removed */
	@I18NMessage("Removed")
	public static final String REMOVED = "Labels.UI.removed";

	/** ''{0}'' removed device ''{1}'' */
	@I18NMessage("''{0}'' removed device ''{1}''")
	public static final String REMOVED_DEVICE = "Messages.Log.removed-device";

	/** Removing {0} */
	@I18NMessage("Removing {0}")
	public static final String REMOVING = "Messages.UI.removing";

	/** Removing archive point actions for historical task ID {0} ({1} / {2}) */
	@I18NMessage("Removing archive point actions for historical task ID {0} ({1} / {2})")
	public static final String REMOVING_ARCHIVE_POINT_ACTIONS_FOR_HISTORICAL_TASK_ID = "Messages.removing-archive-point-actions-for-historical-task-id";

	/** Removing data for device {0} ({1}) from recovery point {2} */
	@I18NMessage("Removing data for device {0} ({1}) from recovery point {2}")
	public static final String REMOVING_DATA_FOR_DEVICE_FROM_RECOVERY_POINT = "Message.Main.removing-data-for-device-from-recovery-point";

	/** Removing device from disk safe */
	@I18NMessage("Removing device from disk safe")
	public static final String REMOVING_DEVICE_FROM_DISK_SAFE = "Messages.UI.removing-device-from-disk-safe";

	/** Removing disk safes */
	@I18NMessage("Removing disk safes")
	public static final String REMOVING_DISK_SAFES = "Messages.UI.removing-disk-safes";

	/** Removing historical task data */
	@I18NMessage("Removing historical task data")
	public static final String REMOVING_HISTORICAL_TASK_DATA = "Messages.removing-historical-task-data";

	/** Removing historical task id {0} */
	@I18NMessage("Removing historical task id {0}")
	public static final String REMOVING_HISTORICAL_TASK_ID = "Messages.removing-historical-task-id";

	/** Removing log messages on protected control panel instance for historical task ID {0} ({1} / {2}) */
	@I18NMessage("Removing log messages on protected control panel instance for historical task ID {0} ({1} / {2})")
	public static final String REMOVING_LOG_MESSAGES_ON_PROTECTED_CONTROL_PANEL_INSTANCE_FOR_HISTORICAL_TASK_ID = "Messages.removing-log-messages-on-protected-control-panel-instance-for-historical-task-id";

	/** Removing log messages on restored database for historical task ID {0} ({1} / {2}) */
	@I18NMessage("Removing log messages on restored database for historical task ID {0} ({1} / {2})")
	public static final String REMOVING_LOG_MESSAGES_ON_RESTORED_DATABASE_FOR_HISTORICAL_TASK_ID = "Messages.removing-log-messages-on-restored-database-for-historical-task-id";

	/** Removing log messages on restored database stored procedure for historical task ID {0} ({1} / {2}) */
	@I18NMessage("Removing log messages on restored database stored procedure for historical task ID {0} ({1} / {2})")
	public static final String REMOVING_LOG_MESSAGES_ON_RESTORED_DATABASE_STORED_PROCEDURE_FOR_HISTORICAL_TASK_ID = "Messages.removing-log-messages-on-restored-database-stored-procedure-for-historical-task-id";

	/** Removing log messages on restored database table for historical task ID {0} ({1} / {2}) */
	@I18NMessage("Removing log messages on restored database table for historical task ID {0} ({1} / {2})")
	public static final String REMOVING_LOG_MESSAGES_ON_RESTORED_DATABASE_TABLE_FOR_HISTORICAL_TASK_ID = "Messages.removing-log-messages-on-restored-database-table-for-historical-task-id";

	/** Removing log messages on restored database view for historical task ID {0} ({1} / {2}) */
	@I18NMessage("Removing log messages on restored database view for historical task ID {0} ({1} / {2})")
	public static final String REMOVING_LOG_MESSAGES_ON_RESTORED_DATABASE_VIEW_FOR_HISTORICAL_TASK_ID = "Messages.removing-log-messages-on-restored-database-view-for-historical-task-id";

	/** Removing merged recovery point information for historical task ID {0} ({1} / {2}) */
	@I18NMessage("Removing merged recovery point information for historical task ID {0} ({1} / {2})")
	public static final String REMOVING_MERGED_RECOVERY_POINT_INFORMATION_FOR_HISTORICAL_TASK_ID = "Messages.removing-merged-recovery-point-information-for-historical-task-id";

	/** Removing orphaned scheduled task data */
	@I18NMessage("Removing orphaned scheduled task data")
	public static final String REMOVING_ORPHANED_SCHEDULED_TASK_DATA = "Messages.removing-orphaned-scheduled-task-data";

	/** Removing protected control panel information for historical task ID {0} ({1} / {2}) */
	@I18NMessage("Removing protected control panel information for historical task ID {0} ({1} / {2})")
	public static final String REMOVING_PROTECTED_CONTROL_PANEL_INFORMATION_FOR_HISTORICAL_TASK_ID = "Messages.removing-protected-control-panel-information-for-historical-task-id";

	/** Removing restored database information for historical task ID {0} ({1} / {2}) */
	@I18NMessage("Removing restored database information for historical task ID {0} ({1} / {2})")
	public static final String REMOVING_RESTORED_DATABASE_INFORMATION_FOR_HISTORICAL_TASK_ID = "Messages.removing-restored-database-information-for-historical-task-id";

	/** Removing restored database stored procedure information for historical task ID {0} ({1} / {2}) */
	@I18NMessage("Removing restored database stored procedure information for historical task ID {0} ({1} / {2})")
	public static final String REMOVING_RESTORED_DATABASE_STORED_PROCEDURE_INFORMATION_FOR_HISTORICAL_TASK_ID = "Messages.removing-restored-database-stored-procedure-information-for-historical-task-id";

}
