package com.dalralin.backup.server.i18n;

import mazz.i18n.annotation.I18NMessage;

/**
 * Keys of the internationalized messages, each annotated with its English text.
 */
public interface I18NStrings {

	/** 
	 * Could not retrieve device from Backup Manager
	 */
	@I18NMessage("Could not retrieve device from Backup Manager")
	public String COULD_NOT_RETRIEVE_DEVICE_FROM_CDP = "Messages.UI.could-not-retrieve-device-from-cdp";

	/** 
	 * Could not retrieve device list from server
	 */
	@I18NMessage("Could not retrieve device list from server")
	public String COULD_NOT_RETRIEVE_DEVICE_LIST_FROM_AGENT = "Errors.UI.could-not-retrieve-device-list-from-agent";

	/** 
	 * Could not retrieve devices from disk safe
	 */
	@I18NMessage("Could not retrieve devices from disk safe")
	public String COULD_NOT_RETRIEVE_DEVICES_FROM_DISK_SAFE = "Messages.UI.could-not-remove-devices-from-disk-safe";

	/**
	 * Could not retrieve disk safe from Backup Manager or Backup Manager does not support this functionality
	 */
	@I18NMessage("Could not retrieve disk safe from Backup Manager or Backup Manager does not support this functionality")
	public String COULD_NOT_RETRIEVE_DISK_SAFE_FROM_CDP = "Messages.UI.could-not-retrieve-disk-safe-from-cdp";

	/** 
	 * Could not retrieve file list from agent
	 */
	@I18NMessage("Could not retrieve file list from agent")
	public String COULD_NOT_RETRIEVE_FILE_LIST_FROM_AGENT = "Messages.UI.could-not-retrieve-file-list-from-agent";

	/** 
	 * Could not retrieve information from Backup Manager
	 */
	@I18NMessage("Could not retrieve information from Backup Manager")
	public String COULD_NOT_RETRIEVE_INFO_FROM_CDP = "Messages.UI.could-not-retrieve-info-from-cdp";

	/** 
	 * Could not retrieve preferred protocol for Backup Manager ''{0}'', please see the system administrator
	 */
	@I18NMessage("Could not retrieve preferred protocol for Backup Manager ''{0}'', please see the system administrator")
	public String COULD_NOT_RETRIEVE_PREFERRED_PROTOCOL_FOR_CDP = "Messages.UI.could-not-retrieve-preferred-protocol-for-cdp";

	/** 
	 * Could not retrieve root file system from agent
	 */
	@I18NMessage("Could not retrieve root file system from agent")
	public String COULD_NOT_RETRIEVE_ROOT_FILE_SYSTEM_FROM_AGENT = "Messages.UI.could-not-retrieve-root-file-system-from-agent";

	/** 
	 * Could not retrieve volume from Backup Manager
	 */
	@I18NMessage("Could not retrieve volume from Backup Manager")
	public String COULD_NOT_RETRIEVE_VOLUME_FROM_CDP = "Messages.UI.could-not-retrieve-volume-from-cdp";

	/** 
	 * Could not retrive server license information.
	 */
	@I18NMessage("Could not retrive server license information.")
	public String COULD_NOT_RETRIVE_SERVER_LICENSE_INFORMATION = "Messages.API.could-not-retrive-server-license-information";

	/** 
	 * Could Not Return Licenses
	 */
	@I18NMessage("Could Not Return Licenses")
	public String COULD_NOT_RETURN_LICENSES = "Messages.UI.could-not-return-licenses";

	/** 
	 * Could not return the network port claimed for the bare metal restore
	 */
	@I18NMessage("Could not return the network port claimed for the bare metal restore")
	public String COULD_NOT_RETURN_THE_NETWORK_PORT_CLAIMED_FOR_THE_BARE_METAL_RESTORE = "Messages.could-not-return-the-network-port-claimed-for-the-bare-metal-restore";

	/** 
	 * Could not return the network port claimed for the remote console
	 */
	@I18NMessage("Could not return the network port claimed for the remote console")
	public String COULD_NOT_RETURN_THE_NETWORK_PORT_CLAIMED_FOR_THE_REMOTE_CONSOLE = "Messages.could-not-return-the-network-port-claimed-for-the-remote-console";

	/** 
	 * Could not resume virtual machine
	 */
	@I18NMessage("Could not resume virtual machine")
	public String COULD_NOT_RESUME_VIRTUAL_MACHINE = "Messages.could-not-resume-virtual-machine";

	/** 
	 * Could not retrieve virtual machine list from hypervisor
	 */
	@I18NMessage("Could not retrieve virtual machine list from hypervisor")
	public String COULD_NOT_RETRIEVE_VIRTUAL_MACHINE_LIST_FROM_HYPERVISOR = "Messages.could-not-retrieve-virtual-machine-list-from-hypervisor";

	/** 
	 * Could not run e-mail report, no report owner found
	 */
	@I18NMessage("Could not run e-mail report, no report owner found")
	public String COULD_NOT_RUN_EMAIL_REPORT_NO_REPORT_OWNER = "Errors.Main.could-not-run-email-report-no-report-owner";

	/** 
	 * Could not save agent to OM
	 */
	@I18NMessage("Could not save agent to OM")
	public String COULD_NOT_SAVE_AGENT_TO_OM = "Errors.Main.could-not-save-agent-to-om";

	/** 
	 * Could not save alert to OM
	 */
	@I18NMessage("Could not save alert to OM")
	public String COULD_NOT_SAVE_ALERT_TO_OM = "Messages.Main.could-not-save-alert-to-om";

	/** 
	 * Could not save SBM items per page
	 */
	@I18NMessage("Could not save SBM items per page")
	public String COULD_NOT_SAVE_CDP_ITEMS_PER_PAGE = "Messages.UI.could-not-save-cdp-items-per-page";

	/** 
	 * Could not save changes to server
	 */
	@I18NMessage("Could not save changes to server")
	public String COULD_NOT_SAVE_CHANGES_TO_AGENT = "Messages.UI.could-not-save-changes-to-agent";

	/** 
	 * Could not save changes to api server options
	 */
	@I18NMessage("Could not save changes to api server options")
	public String COULD_NOT_SAVE_CHANGES_TO_API_SERVER_OPTIONS = "Messages.UI.could-not-save-changes-to-api-server-options";

	/** 
	 * Could not save changes to disk safe {0}
	 */
	@I18NMessage("Could not save changes to disk safe {0}")
	public String COULD_NOT_SAVE_CHANGES_TO_DISK_SAFE = "Messages.UI.could-not-save-changes-to-disk-safe";

	/** 
	 * Could not save changes to group ''{0}''
	 */
	@I18NMessage("Could not save changes to group ''{0}''")
	public String COULD_NOT_SAVE_CHANGES_TO_GROUP = "Messages.UI.could-not-save-changes-to-group";

	/** 
	 * Could not save changes to policy {0}
	 */
	@I18NMessage("Could not save changes to policy {0}")
	public String COULD_NOT_SAVE_CHANGES_TO_POLICY = "Messages.UI.could-not-save-changes-to-policy";

	/** 
	 * Could not save changes to product {0}
	 */
	@I18NMessage("Could not save changes to product {0}")
	public String COULD_NOT_SAVE_CHANGES_TO_PRODUCT = "Messages.UI.could-not-save-changes-to-product";

	/** 
	 * Could not save changes to server options
	 */
	@I18NMessage("Could not save changes to server options")
	public String COULD_NOT_SAVE_CHANGES_TO_SERVER_OPTIONS = "Messages.UI.could-not-save-changes-to-server-options";

	/** 
	 * Could not save changes to user ''{0}''
	 */
	@I18NMessage("Could not save changes to user ''{0}''")
	public String COULD_NOT_SAVE_CHANGES_TO_USER = "Messages.UI.could-not-save-changes-to-user";

	/** 
	 * Could not save changes to virtualization options
	 */
	@I18NMessage("Could not save changes to virtualization options")
	public String COULD_NOT_SAVE_CHANGES_TO_VIRTUALIZATION_OPTIONS = "Messages.could-not-save-changes-to-virtualization-options";

	/** 
	 * Could not save changes to volume ''{0}''
	 */
	@I18NMessage("Could not save changes to volume ''{0}''")
	public String COULD_NOT_SAVE_CHANGES_TO_VOLUME = "Messages.UI.could-not-save-changes-to-volume";

	/** 
	 * Could not save changes to web server options
	 */
	@I18NMessage("Could not save changes to web server options")
	public String COULD_NOT_SAVE_CHANGES_TO_WEB_SERVER_OPTIONS = "Messages.UI.could-not-save-changes-to-web-server-options";

	/** 
	 * Could not save changes to {0} ''{1}''
	 */
	@I18NMessage("Could not save changes to {0} ''{1}''")
	public String COULD_NOT_SAVE_CHANGES_TO_X = "Messages.UI.could-not-save-changes-to-x";

	/** 
	 * Could not save control panel instance ''{0}''
	 */
	@I18NMessage("Could not save control panel instance ''{0}''")
	public String COULD_NOT_SAVE_CONTROL_PANEL_INSTANCE = "Errors.Main.could-not-save-control-panel-instance";

	/** 
	 * Could not save dashboard layout for user ''{0}''
	 */
	@I18NMessage("Could not save dashboard layout for user ''{0}''")
	public String COULD_NOT_SAVE_DASHBOARD_LAYOUT_FOR_USER = "Messages.UI.could-not-save-dashboard-layout-for-user";

	/** 
	 * Could not save details to metadata
	 */
	@I18NMessage("Could not save details to metadata")
	public String COULD_NOT_SAVE_DETAILS_TO_METADATA = "Errors.Main.could-not-save-details-to-metadata";

	/** 
	 * Could not save disk safe verification task
	 */
	@I18NMessage("Could not save disk safe verification task")
	public String COULD_NOT_SAVE_DISK_SAFE_VERIFICATION_TASK = "Errors.Main.could-not-save-disk-safe-verification-task";

	/** 
	 * Could not save lang.properties file
	 */
	@I18NMessage("Could not save lang.properties file")
	public String COULD_NOT_SAVE_LANG_PROPERTIES_FILE = "Messages.could-not-save-lang-properties-file";

	/** 
	 * Could not save log message to OM
	 */
	@I18NMessage("Could not save log message to OM")
	public String COULD_NOT_SAVE_LOG_MESSAGE_TO_OM = "Messages.Main.could-not-save-log-message-to-om";

	/** 
	 * Could not save paired server to OM
	 */
	@I18NMessage("Could not save paired server to OM")
	public String COULD_NOT_SAVE_PAIRED_SERVER_TO_OM = "Messages.could-not-save-paired-server-to-om";

	/** 
	 * Could not save results per page for user
	 */
	@I18NMessage("Could not save results per page for user")
	public String COULD_NOT_SAVE_RESULTS_PER_PAGE_FOR_USER = "Messages.UI.could-not-save-results-per-page-for-user";

	/** 
	 * Could not save server.properties file
	 */
	@I18NMessage("Could not save server.properties file")
	public String COULD_NOT_SAVE_SERVER_PROPERTIES_FILE = "Messages.Main.could-not-save-server-properties-file";

	/** 
	 * Could not save task execution context
	 */
	@I18NMessage("Could not save task execution context")
	public String COULD_NOT_SAVE_TASK_EXECUTION_CONTEXT = "Messages.Main.could-not-save-task-execution-context";

	/** 
	 * Could not save task execution context data
	 */
	@I18NMessage("Could not save task execution context data")
	public String COULD_NOT_SAVE_TASK_EXECUTION_CONTEXT_DATA = "Messages.Main.could-not-save-task-execution-context-data";

	/** 
	 * Could not save task log message
	 */
	@I18NMessage("Could not save task log message")
	public String COULD_NOT_SAVE_TASK_LOG_MESSAGE = "Errors.Main.could-not-save-task-log-message";

	/** 
	 * Could not save user
	 */
	@I18NMessage("Could not save user")
	public String COULD_NOT_SAVE_USER = "Messages.UI.could-not-save-user";

	/** 
	 * Could not save new password to user
	 */
	@I18NMessage("Could not save new password to user")
	public String COULD_NOT_SAVE_USER_PASSWORD = "Errors.Main.could-not-save-user-password";

	/** 
	 * Could not save volume data
	 */
	@I18NMessage("Could not save volume data")
	public String COULD_NOT_SAVE_VOLUME_DATA = "Errors.Volume.could-not-save-volume-data";

	/** 
	 * Could not save volume data ''{0}'' in object model
	 */
	@I18NMessage("Could not save volume data ''{0}'' in object model")
	public String COULD_NOT_SAVE_VOLUME_DATA_IN_OBJECT_MODEL = "Errors.Volume.could-not-save-volume-data-in-object-model";

	/** 
	 * Could not save volume ''{0}'' in object model
	 */
	@I18NMessage("Could not save volume ''{0}'' in object model")
	public String COULD_NOT_SAVE_VOLUME_IN_OBJECT_MODEL = "Errors.Volume.could-not-save-volume-in-object-model";

	/** 
	 * Could not schedule archive deletions
	 */
	@I18NMessage("Could not schedule archive deletions")
	public String COULD_NOT_SCHEDULE_ARCHIVE_DELETIONS = "Errors.Main.could-not-schedule-archive-deletions";

	/** 
	 * Could not schedule {0} archiving
	 */
	@I18NMessage("Could not schedule {0} archiving")
	public String COULD_NOT_SCHEDULE_ARCHIVING = "Messages.UI.could-not-schedule-archiving";

	/** 
	 * Could not schedule bare metal restore
	 */
	@I18NMessage("Could not schedule bare metal restore")
	public String COULD_NOT_SCHEDULE_BARE_METAL_RESTORE = "Messages.UI.could-not-schedule-bare-metal-restore";

	/** 
	 * Could not schedule control panel archive streaming
	 */
	@I18NMessage("Could not schedule control panel archive streaming")
	public String COULD_NOT_SCHEDULE_CONTROL_PANEL_ARCHIVE_STREAMING = "Errors.Main.could-not-schedule-control-panel-archive-streaming";

	/** 
	 * Could not schedule control panel user restore
	 */
	@I18NMessage("Could not schedule control panel user restore")
	public String COULD_NOT_SCHEDULE_CONTROL_PANEL_USER_RESTORE = "Messages.UI.could-not-schedule-control-panel-user-restore";

	/** 
	 * Could not schedule database restore
	 */
	@I18NMessage("Could not schedule database restore")
	public String COULD_NOT_SCHEDULE_DATABASE_RESTORE = "Messages.UI.could-not-schedule-database-restore";

	/** 
	 * Could not schedule Exchange restore
	 */
	@I18NMessage("Could not schedule Exchange restore")
	public String COULD_NOT_SCHEDULE_EXCHANGE_RESTORE = "Messages.UI.could-not-schedule-exchange-restore";

	/** 
	 * Could not schedule export
	 */
	@I18NMessage("Could not schedule export")
	public String COULD_NOT_SCHEDULE_EXPORT = "Messages.could-not-schedule-export";

	/** 
	 * Could not schedule file restore
	 */
	@I18NMessage("Could not schedule file restore")
	public String COULD_NOT_SCHEDULE_FILE_RESTORE = "Messages.UI.could-not-schedule-file-restore";

	/** 
	 * Could not schedule merge recovery points task
	 */
	@I18NMessage("Could not schedule merge recovery points task")
	public String COULD_NOT_SCHEDULE_MERGE_RECOVERY_POINTS_TASK = "Messages.could-not-schedule-merge-recovery-points-task";

	/** 
	 * Could not schedule merge recovery points task on remote server
	 */
	@I18NMessage("Could not schedule merge recovery points task on remote server")
	public String COULD_NOT_SCHEDULE_MERGE_RECOVERY_POINTS_TASK_ON_REMOTE_SERVER = "Messages.could-not-schedule-merge-recovery-points-task-on-remote-server";

	/** 
	 * Could not schedule recovery drive import task
	 */
	@I18NMessage("Could not schedule recovery drive import task")
	public String COULD_NOT_SCHEDULE_RECOVERY_DRIVE_IMPORT_TASK = "Errors.Main.could-not-schedule-recovery-drive-import-task";

	/** 
	 * Could not schedule remote replication
	 */
	@I18NMessage("Could not schedule remote replication")
	public String COULD_NOT_SCHEDULE_REMOTE_REPLICATION = "Errors.Main.could-not-schedule-remote-replication";

	/** 
	 * Could not schedule restore
	 */
	@I18NMessage("Could not schedule restore")
	public String COULD_NOT_SCHEDULE_RESTORE = "Errors.Main.could-not-schedule-restore";

	/** 
	 * Could not schedule seed drive export task
	 */
	@I18NMessage("Could not schedule seed drive export task")
	public String COULD_NOT_SCHEDULE_SEED_DRIVE_EXPORT_TASK = "Errors.Main.could-not-schedule-seed-drive-export-task";

	/** 
	 * Could not schedule system task
	 */
	@I18NMessage("Could not schedule system task")
	public String COULD_NOT_SCHEDULE_SYSTEM_TASK = "Messages.UI.could-not-schedule-system-task";

	/** 
	 * Could not schedule task
	 */
	@I18NMessage("Could not schedule task")
	public String COULD_NOT_SCHEDULE_TASK = "Messages.Main.could-not-schedule-task";

	/** 
	 * Could not schedule task history clean-up
	 */
	@I18NMessage("Could not schedule task history clean-up")
	public String COULD_NOT_SCHEDULE_TASK_HISTORY_CLEANUP = "Messages.UI.could-not-schedule-task-history-cleanup";

	/** 
	 * Could not schedule vacuum
	 */
	@I18NMessage("Could not schedule vacuum")
	public String COULD_NOT_SCHEDULE_VACUUM = "Messages.UI.could-not-schedule-vacuum";

	/** 
	 * Could not send encryption key to agent for disk safe {0}
	 */
	@I18NMessage("Could not send encryption key to agent for disk safe {0}")
	public String COULD_NOT_SEND_ENCRYPTION_KEY_TO_AGENT_FOR_DISK_SAFE = "Errors.UI.could-not-send-encryption-key-to-agent-for-disk-safe";

	/** 
	 * Could not send encryption key to server
	 */
	@I18NMessage("Could not send encryption key to server")
	public String COULD_NOT_SEND_ENCRYPTION_KEY_TO_SERVER = "Messages.could-not-send-encryption-key-to-server";

	/** 
	 * Could not send inbound {0} message
	 */
	@I18NMessage("Could not send inbound {0} message")
	public String COULD_NOT_SEND_INBOUND_MSGTYPE_MESSAGE = "Messages.Core.could-not-send-inbound-msgtype-message";

	/** 
	 * Could not send outbound {0} message
	 */
	@I18NMessage("Could not send outbound {0} message")
	public String COULD_NOT_SEND_OUTBOUND_MSGTYPE_MESSAGE = "Messages.Core.could-not-send-outbound-msgtype-message";

	/** 
	 * Could not set agent on existing task contexts
	 */
	@I18NMessage("Could not set agent on existing task contexts")
	public String COULD_NOT_SET_AGENT_ON_EXISTING_CONTEXTS = "Errors.Main.could-not-set-agent-on-existing-task-contexts";

	/** 
	 * Could not set archive schedule state
	 */
	@I18NMessage("Could not set archive schedule state")
	public String COULD_NOT_SET_ARCHIVE_SCHEDULE_STATE = "Errors.Main.could-not-set-archive-schedule-state";

	/** 
	 * Could not set default agent description
	 */
	@I18NMessage("Could not set default agent description")
	public String COULD_NOT_SET_DEFAULT_AGENT_DESCRIPTION = "Errors.Main.could-not-set-default-agent-description";

	/** 
	 * Could not set disk safe at path ''{0}'' to closed
	 */
	@I18NMessage("Could not set disk safe at path ''{0}'' to closed")
	public String COULD_NOT_SET_DISK_SAFE_AT_PATH_TO_CLOSED = "Messages.Main.could-not-set-disk-safe-at-path-to-closed";

	/** 
	 * Could not set disk safe verification state
	 */
	@I18NMessage("Could not set disk safe verification state")
	public String COULD_NOT_SET_DISK_SAFE_VERIFICATION_STATE = "Errors.Main.could-not-set-disk-safe-verification-state";

	/** 
	 * Could not set merge state
	 */
	@I18NMessage("Could not set merge state")
	public String COULD_NOT_SET_MERGE_STATE = "Errors.Main.could-not-set-merge-state";

	/** 
	 * Could not set policy state
	 */
	@I18NMessage("Could not set policy state")
	public String COULD_NOT_SET_POLICY_STATE = "Errors.Main.could-not-set-policy-state";

	/** 
	 * Could not set running status
	 */
	@I18NMessage("Could not set running status")
	public String COULD_NOT_SET_RUNNING_STATUS = "Messages.Main.could-not-set-running-status";

	/** 
	 * Could not set socket timeout
	 */
	@I18NMessage("Could not set socket timeout")
	public String COULD_NOT_SET_SOCKET_TIMEOUT = "Errors.Main.could-not-set-socket-timeout";

	/** 
	 * Could not set user properties
	 */
	@I18NMessage("Could not set user properties")
	public String COULD_NOT_SET_USER_PROPERTIES = "Errors.Main.could-not-set-user-properties";

	/** 
	 * Could not shutdown block store
	 */
	@I18NMessage("Could not shutdown block store")
	public String COULD_NOT_SHUTDOWN_BLOCK_STORE = "Errors.Main.could-not-shutdown-block-store";

	/** 
	 * Could not shutdown Database Service
	 */
	@I18NMessage("Could not shutdown Database Service")
	public String COULD_NOT_SHUTDOWN_DERBY = "Errors.Main.could-not-shutdown-database";

	/** 
	 * Could not shutdown disk safe manager
	 */
	@I18NMessage("Could not shutdown disk safe manager")
	public String COULD_NOT_SHUTDOWN_DISK_SAFE_MANAGER = "Errors.Main.could-not-shutdown-disk-safe-manager";

	/** 
	 * Could not start block store
	 */
	@I18NMessage("Could not start block store")
	public String COULD_NOT_START_BLOCK_STORE = "Errors.Main.could-not-start-block-store";

	/** 
	 * Could not start Database Service
	 */
	@I18NMessage("Could not start Database Service")
	public String COULD_NOT_START_DERBY = "Errors.Main.could-not-start-database";

	/** 
	 * Could not start disk safe manager
	 */
	@I18NMessage("Could not start disk safe manager")
	public String COULD_NOT_START_DISK_SAFE_MANAGER = "Errors.Main.could-not-start-disk-safe-manager";

	/** 
	 * Could not start the replication request listener
	 */
	@I18NMessage("Could not start the replication request listener")
	public String COULD_NOT_START_THE_REPLICATION_REQUEST_LISTENER = "Messages.could-not-start-the-replication-request-listener";

	/** 
	 * Could not start virtual machine
	 */
	@I18NMessage("Could not start virtual machine")
	public String COULD_NOT_START_VIRTUAL_MACHINE = "Messages.could-not-start-virtual-machine";

	/** 
	 * Could not start web server
	 */
	@I18NMessage("Could not start web server")
	public String COULD_NOT_START_WEB_SERVER = "Messages.Main.could-not-start-web-server";

	/** 
	 * Could not stop virtual machine
	 */
	@I18NMessage("Could not stop virtual machine")
	public String COULD_NOT_STOP_VIRTUAL_MACHINE = "Messages.could-not-stop-virtual-machine";

	/** 
	 * Could not suspend execution to display error box
	 */
	@I18NMessage("Could not suspend execution to display error box")
	public String COULD_NOT_SUSPEND_EXECUTION_TO_DISPLAY_ERROR_BOX = "Messages.UI.could-not-suspend-execution-to-display-error-box";

	/** 
	 * Could not unlock recovery point
	 */
	@I18NMessage("Could not unlock recovery point")
	public String COULD_NOT_UNLOCK_RECOVERY_POINT = "Messages.UI.could-not-unlock-recovery-point";

	/** 
	 * Could not unlock recovery point #{0} in disk safe ''{1}''
	 */
	@I18NMessage("Could not unlock recovery point #{0} in disk safe ''{1}''")
	public String COULD_NOT_UNLOCK_RECOVERY_POINT_IN_DISK_SAFE = "Errors.UI.could-not-unlock-recovery-point-in-disk-safe";

	/** 
	 * Could not update agent information
	 */
	@I18NMessage("Could not update agent information")
	public String COULD_NOT_UPDATE_AGENT_INFO = "Errors.Main.could-not-update-agent-info";

	/** 
	 * Could not update agent information in disk safe ''{0}''
	 */
	@I18NMessage("Could not update agent information in disk safe ''{0}''")
	public String COULD_NOT_UPDATE_AGENT_INFO_IN_DISK_SAFE = "Errors.Main.could-not-update-agent-info-in-disk-safe";

	/** 
	 * Could not update average run time data for task ''{0}'' (''{1}'')
	 */
	@I18NMessage("Could not update average run time data for task ''{0}'' (''{1}'')")
	public String COULD_NOT_UPDATE_AVERAGE_RUN_TIME_DATA_FOR_TASK = "Messages.could-not-update-average-run-time-data-for-task";

	/** 
	 * Could not update disk safe information
	 */
	@I18NMessage("Could not update disk safe information")
	public String COULD_NOT_UPDATE_DISK_SAFE_INFO = "Errors.Main.could-not-update-disk-safe-info";

	/** 
	 * Could not update disk safe pass phrase
	 */
	@I18NMessage("Could not update disk safe pass phrase")
	public String COULD_NOT_UPDATE_DISK_SAFE_PASSWORD = "Errors.UI.could-not-update-disk-safe";

	/** 
	 * Could not update inbound keystore local alias
	 */
	@I18NMessage("Could not update inbound keystore local alias")
	public String COULD_NOT_UPDATE_INBOUND_KEYSTORE_LOCAL_ALIAS = "Messages.could-not-update-inbound-keystore-local-alias";

	/** 
	 * Could not update inbound keystore passphrase
	 */
	@I18NMessage("Could not update inbound keystore passphrase")
	public String COULD_NOT_UPDATE_INBOUND_KEYSTORE_PASSPHRASE = "Messages.could-not-update-inbound-keystore-passphrase";

	/** 
	 * Could not update inbound keystore path
	 */
	@I18NMessage("Could not update inbound keystore path")
	public String COULD_NOT_UPDATE_INBOUND_KEYSTORE_PATH = "Messages.could-not-update-inbound-keystore-path";

	/** 
	 * Could not update one or more disk safes associated with the server. The server settings have still been saved.
	 */
	@I18NMessage("Could not update one or more disk safes associated with the server. The server settings have still been saved.")
	public String COULD_NOT_UPDATE_ONE_OR_MORE_DISK_SAFES_ASSOCIATED_WITH_THE_SERVER_THE_SERVER_SETTINGS_HAVE_STILL_BEEN_SAVED = "Messages.could-not-update-one-or-more-disk-safes-associated-with-the-server-the-server-settings-have-still-been-saved";

	/** 
	 * Could not update outbound keystore local alias
	 */
	@I18NMessage("Could not update outbound keystore local alias")
	public String COULD_NOT_UPDATE_OUTBOUND_KEYSTORE_LOCAL_ALIAS = "Messages.could-not-update-outbound-keystore-local-alias";

	/** 
	 * Could not update outbound keystore passphrase
	 */
	@I18NMessage("Could not update outbound keystore passphrase")
	public String COULD_NOT_UPDATE_OUTBOUND_KEYSTORE_PASSPHRASE = "Messages.could-not-update-outbound-keystore-passphrase";

	/** 
	 * Could not update outbound keystore path
	 */
	@I18NMessage("Could not update outbound keystore path")
	public String COULD_NOT_UPDATE_OUTBOUND_KEYSTORE_PATH = "Messages.could-not-update-outbound-keystore-path";

	/** 
	 * Could not update paired server in object model
	 */
	@I18NMessage("Could not update paired server in object model")
	public String COULD_NOT_UPDATE_PAIRED_SERVER_IN_OBJECT_MODEL = "Messages.could-not-updated-paired-server-in-object-model";

	/** 
	 * Could not update policy information
	 */
	@I18NMessage("Could not update policy information")
	public String COULD_NOT_UPDATE_POLICY_INFO = "Errors.Main.could-not-update-policy-info";

	/** 
	 * Could not update task schedule
	 */
	@I18NMessage("Could not update task schedule")
	public String COULD_NOT_UPDATE_TASK_SCHEDULE = "Errors.Main.could-not-update-task-schedule";

	/** 
	 * Successfully enabled report
	 */
	@I18NMessage("Successfully enabled report")
	public String COULD_NOT_UPDATE_THE_LIST = "Messages.UI.could-not-update-the-list";

	/** 
	 * Could not update volume ''{0}'' in object model
	 */
	@I18NMessage("Could not update volume ''{0}'' in object model")
	public String COULD_NOT_UPDATE_VOLUME_IN_OBJECT_MODEL = "Errors.Volume.could-not-update-volume-in-object-model";

	/** 
	 * Could not update volume information
	 */
	@I18NMessage("Could not update volume information")
	public String COULD_NOT_UPDATE_VOLUME_INFO = "Errors.Main.could-not-update-volume-info";

	/** 
	 * Could not vacuum disk safe
	 */
	@I18NMessage("Could not vacuum disk safe")
	public String COULD_NOT_VACUUM_DISK_SAFE = "Errors.Main.could-not-vacuum-disk-safe";

	/** 
	 * Could not validate CPU limit
	 */
	@I18NMessage("Could not validate CPU limit")
	public String COULD_NOT_VALIDATE_CPU_LIMIT = "Messages.could-not-validate-cpu-limit";

	/** 
	 * Could not validate memory limit
	 */
	@I18NMessage("Could not validate memory limit")
	public String COULD_NOT_VALIDATE_MEMORY_LIMIT = "Messages.could-not-validate-memory-limit";

	/** 
	 * Could not validate reserved CPU count
	 */
	@I18NMessage("Could not validate reserved CPU count")
	public String COULD_NOT_VALIDATE_RESERVED_CPU_COUNT = "Messages.could-not-validate-reserved-cpu-count";

	/** 
	 * Could not validate reserved memory amount
	 */
	@I18NMessage("Could not validate reserved memory amount")
	public String COULD_NOT_VALIDATE_RESERVED_MEMORY_AMOUNT = "Messages.could-not-validate-reserved-memory-amount";
}
