package com.dalralin.backup.server.om;

// String constants for the schema name, attribute names and database column names.
public interface OMConstants {
	/**
	 * Interface fields are implicitly public, static and final, so the modifiers here change
	 * nothing. Each value is a compile-time constant that javac copies into every class using it.
	 * A changed value reaches those classes only after they are recompiled.
	 */
	static final String SCHEMA_NAME = "R1DERBYUSER";

	/**
	 * Attribute names are camel case, while column strings are upper case with no separators.
	 * cronExpression and CRONEXPRESSION are therefore different strings, and neither can stand in
	 * for the other.
	 */
	static final String ATTR_CRON_EXPRESSION = "cronExpression";
	/**
	 * These names match java.util.UUID's getter pair, getLeastSignificantBits and
	 * getMostSignificantBits, which supply the two halves stored in the ...LEAST and ...MOST
	 * columns.
	 */
	static final String ATTR_LEAST_SIGNIFICANT_BITS = "leastSignificantBits";
	static final String ATTR_MOST_SIGNIFICANT_BITS = "mostSignificantBits";

	static final String COL_ADD_ON_FLAGS = "ADDONFLAGS";
	/**
	 * Each ...LEAST and ...MOST pair is read as one 128-bit UUID split into two signed longs, the
	 * way java.util.UUID exposes it. Write both halves from the same UUID and rebuild it with new
	 * UUID(most, least). Taking the halves of two different ids yields a third, unrelated id.
	 * Example: for ffffffff-ffff-ffff-0000-000000000001, MOST holds -1 and LEAST holds 1.
	 */
	static final String COL_ADMIN_ID_LEAST = "ADMINIDLEAST";
	static final String COL_ADMIN_ID_MOST = "ADMINIDMOST";
	static final String COL_ADVANCED_OPTIONS = "ADVANCEDOPTIONS";
	static final String COL_AGENT_BACKUP_SUCCESSFUL = "AGENTBACKUPSUCCESSFUL";
	static final String COL_AGENT_CLOUD_BACKUP_SUCCESSFUL = "AGENTCLOUDBACKUPSUCCESSFUL";
	static final String COL_AGENT_DEPLOYMENT_SUCCESSFUL = "AGENTDEPLOYMENTSUCCESSFUL";
	static final String COL_AGENT_LTA_SUCCESSFUL = "AGENTLTASUCCESSFUL";
	/**
	 * The string, not the constant's name, is what has to match the stored column. Here the value
	 * contains BACKUP, which the constant name leaves out. Editing the value to follow the name
	 * would refer to a column of a different name.
	 */
	static final String COL_AGENT_VERIFICATION_SUCCESSFUL = "AGENTVERIFICATIONBACKUPSUCCESSFUL";
	static final String COL_AGENT_ID_LEAST = "AGENTIDLEAST";
	static final String COL_AGENT_ID_MOST = "AGENTIDMOST";
	static final String COL_AGENT_OS_TYPE = "AGENTOSTYPE";
	static final String COL_AGENT_TYPE = "AGENTTYPE";
	static final String COL_ALERT_KEY = "ALERTKEY";
	static final String COL_ALERT_TIME = "ALERTTIME";
	static final String COL_ALL_CHILDREN_SUCCESSFUL = "ALLCHILDRENSUCCESSFUL";
	static final String COL_ALTERNATE_LOCATION = "ALTERNATELOCATION";
	static final String COL_ARCHIVE_POINT_UUID_LEAST = "ARCHIVEPOINTUUIDLEAST";
	static final String COL_ARCHIVE_POINT_UUID_MOST = "ARCHIVEPOINTUUIDMOST";
	static final String COL_AUTH_SCRIPT = "AUTHSCRIPT";
	static final String COL_AUX_DATA = "AUXDATA";
	static final String COL_CLOUD_BACKUP_ENABLED = "CLOUDBACKUPENABLED";
	static final String COL_CDP_SERVER_ID_LEAST = "CDPSERVERIDLEAST";
	static final String COL_CDP_SERVER_ID_MOST = "CDPSERVERIDMOST";
	static final String COL_COMPLETION_TIME = "COMPLETIONTIME";
	static final String COL_CONSTRAINT_NAME = "CONSTRAINTNAME";
	static final String COL_CONSTRAINT_SCHEMA = "CONSTRAINTSCHEMA";
	/**
	 * The value shortens CONTROL_PANEL to CP. The string, not the constant name, is what refers to
	 * the column.
	 */
	static final String COL_CONTROL_PANEL_INSTANCE_ID_LEAST = "CPINSTANCEIDLEAST";
	static final String COL_CONTROL_PANEL_INSTANCE_ID_MOST = "CPINSTANCEIDMOST";
	static final String COL_REGISTERED_TO_CLOUD = "REGISTEREDTOCLOUD";
	static final String COL_CLOUD_REPORTING_ENABLED = "CLOUDREPORTINGENABLED";
	static final String COL_CREATED_ON_TIMESTAMP = "CREATEDONTIMESTAMP";
	static final String COL_CREDENTIALS_ID_LEAST = "CREDENTIALSIDLEAST";
	static final String COL_CREDENTIALS_ID_MOST = "CREDENTIALSIDMOST";
	static final String COL_CREDENTIALS_KEY_DATA_1 = "CREDENTIALSKEYDATA1";
	static final String COL_CREDENTIALS_KEY_DATA_2 = "CREDENTIALSKEYDATA2";
	static final String COL_CREDENTIALS_KEY_TYPE = "CREDENTIALSKEYTYPE";
	static final String COL_CREDENTIALS_TYPE = "CREDENTIALSTYPE";
	static final String COL_CREDENTIALS_VISIBILITY = "CREDENTIALSVISIBILITY";
	static final String COL_CRON_EXPRESSION = "CRONEXPRESSION";
	static final String COL_DATA = "DATA";
	static final String COL_DATA_KEY = "DATAKEY";
	static final String COL_DATA_VALUE = "DATAVALUE";
	/**
	 * The value spells out DATABASENAME, although the constant says DB_NAME.
	 */
	static final String COL_DB_NAME = "DATABASENAME";
	static final String COL_DELETED = "DELETED";
	static final String COL_DESCRIPTION = "DESCRIPTION";
	static final String COL_DISK_SAFE_PATH = "DISKSAFEPATH";
	static final String COL_DISK_SAFE_POINTER_ID_LEAST = "DISKSAFEPOINTERIDLEAST";
	static final String COL_DISK_SAFE_POINTER_ID_MOST = "DISKSAFEPOINTERIDMOST";
	static final String COL_DISPLAY_ALL_DETAILS = "DISPLAYALLDETAILS";
	static final String COL_EMAIL_ADDRESS = "EMAILADDRESS";
	static final String COL_ENABLED = "ENABLED";
	static final String COL_ERROR_MSG_KEY = "ERRORMSGKEY";
	static final String COL_ERROR_MSG_PARAMS = "ERRORMSGPARAMS";
	static final String COL_EXECUTED_BY_CHAINED_ID_LEAST = "EXECUTEDBYCHAINEDIDLEAST";
	static final String COL_EXECUTED_BY_CHAINED_ID_MOST = "EXECUTEDBYCHAINEDIDMOST";
	static final String COL_EXECUTED_BY_HOSTNAME = "EXECUTEDBYHOSTNAME";
	static final String COL_EXECUTED_BY_IP = "EXECUTEDBYIP";
	static final String COL_EXECUTED_BY_TYPE = "EXECUTEDBYTYPE";
	static final String COL_EXECUTED_BY_USER_ID_LEAST = "EXECUTEDBYUSERIDLEAST";
	static final String COL_EXECUTED_BY_USER_ID_MOST = "EXECUTEDBYUSERIDMOST";
	static final String COL_EXECUTED_BY_USER_STRING = "EXECUTEDBYUSERSTRING";
	static final String COL_EXECUTION_TIME = "EXECUTIONTIME";
	static final String COL_EXECUTION_WINDOW_START = "EXECUTIONWINDOWSTART";
	static final String COL_EXECUTION_WINDOW_END = "EXECUTIONWINDOWEND";
	static final String COL_FREQUENCY_TYPE = "FREQUENCYTYPE";
	static final String COL_GROUP_ID_LEAST = "GROUPIDLEAST";
	static final String COL_GROUP_ID_MOST = "GROUPIDMOST";
	static final String COL_HARD_QUOTA = "HARDQUOTA";
	static final String COL_HOSTNAME = "HOSTNAME";
	/**
	 * Generic strings such as ID, NAME, TYPE and DATA do not identify a table on their own. A
	 * lookup using one of them also needs the table it belongs to.
	 */
	static final String COL_ID = "ID";
	static final String COL_INDEX_COLUMN_NAME = "INDEXCOLUMNNAME";
	static final String COL_INDEX_NAME = "INDEXNAME";
	static final String COL_INDEX_TYPE = "INDEXTYPE";
	static final String COL_INODE_TYPE = "INODETYPE";
	static final String COL_INSTANCE_DESCRIPTION = "INSTANCEDESCRIPTION";
	static final String COL_INSTANCE_ID = "INSTANCEID";
	static final String COL_INSTANCE_NAME = "INSTANCENAME";
	static final String COL_IS_OPEN = "ISOPEN";
	static final String COL_IS_UNIQUE = "ISUNIQUE";
	/**
	 * The value is LASTBACKTASKID, not LASTBACKUPTASKID. LASTBACKTIME, LASTCLOUDBACKTASKID and
	 * LASTCLOUDBACKTIME are shortened the same way.
	 */
	static final String COL_LAST_BACKUP_TASK_ID = "LASTBACKTASKID";
	static final String COL_LAST_BACKUP_TIME = "LASTBACKTIME";
	static final String COL_LAST_CLOUD_BACKUP_TASK_ID = "LASTCLOUDBACKTASKID";
	static final String COL_LAST_CLOUD_BACKUP_TIME = "LASTCLOUDBACKTIME";
	static final String COL_LAST_DEPLOYMENT_TASK_ID = "LASTDEPLOYMENTTASKID";
	static final String COL_LAST_DEPLOYMENT_TIME = "LASTDEPLOYMENTTIME";
	static final String COL_LAST_UPDATE_TIMESTAMP = "LASTUPDATETIMESTAMP";
	static final String COL_LAST_EXECUTION_TIME = "LASTEXECUTIONTIME";
	static final String COL_LAST_KNOWN_AGENT_VERSION = "LASTKNOWNAGENTVERSION";
	static final String COL_LAST_KNOWN_DRIVER_VERSION = "LASTKNOWNDRIVERVERSION";
	static final String COL_LAST_KNOWN_OS_VERSION = "LASTKNOWNOSVERSION";
	static final String COL_LAST_LTA_TASK_ID = "LASTLTATASKID";
	static final String COL_LAST_LTA_TIME = "LASTLTATIME";
	static final String COL_LAST_UPGRADED_CDP_VERSION = "LASTUPGRADEDCDPVERSION";
	static final String COL_LAST_VERIFICATION_TASK_ID = "LASTVERIFICATIONTASKID";
	static final String COL_LAST_VERIFICATION_TIME = "LASTVERIFICATIONTIME";
	static final String COL_LIST_USERS_SCRIPT = "LISTUSERSSCRIPT";
	static final String COL_MAP_KEY = "MAPKEY";
	static final String COL_MESSAGE_KEY = "MESSAGEKEY";
	static final String COL_MESSAGE_LEVEL = "MESSAGELEVEL";
	static final String COL_MESSAGE_PARAMETERS = "MESSAGEPARAMETERS";
	static final String COL_MESSAGE_SOURCE = "MESSAGESOURCE";
	static final String COL_MESSAGE_TIME = "MESSAGETIME";
	static final String COL_MODULUS = "MODULUS";
	static final String COL_NAME = "NAME";
	static final String COL_NEXT_EXECUTION_TIME = "NEXTEXECUTIONTIME";
	static final String COL_OBJECT = "OBJECT";
	static final String COL_OBJECT_ID_LEAST = "OBJECTIDLEAST";
	static final String COL_OBJECT_ID_MOST = "OBJECTIDMOST";
	static final String COL_OBJECT_TYPE = "OBJECTTYPE";
	static final String COL_OM_VERSION = "OMVERSION";
	static final String COL_OWNER = "OWNER";
	static final String COL_OWNER_ID_LEAST = "OWNERIDLEAST";
	static final String COL_OWNER_ID_MOST = "OWNERIDMOST";
	static final String COL_OWNER_PERMISSIONS = "OWNERPERMISSIONS";
	static final String COL_PAIRED_CDP_SERVER_ID_LEAST = "PAIREDCDPSERVERIDLEAST";
	static final String COL_PAIRED_CDP_SERVER_ID_MOST = "PAIREDCDPSERVERIDMOST";
	static final String COL_PARENT_TASK_INSTANCE_ID_LEAST = "PARENTTASKINSTANCEIDLEAST";
	static final String COL_PARENT_TASK_INSTANCE_ID_MOST = "PARENTTASKINSTANCEIDMOST";
	static final String COL_PASSWORD = "PASSWORD";
	static final String COL_PERM_BIT_MASK = "PERMBITMASK";
	static final String COL_PORT_NUMBER = "PORTNUMBER";
	static final String COL_PRIORITY = "PRIORITY";
	static final String COL_PROTECTED_CP_INSTANCE_ID_LEAST = "PROTECTEDCPINSTANCEIDLEAST";
	static final String COL_PROTECTED_CP_INSTANCE_ID_MOST = "PROTECTEDCPINSTANCEIDMOST";
	/**
	 * Here the value spells out CONTROLPANELINSTANCE, while the constant name uses CP. The
	 * PROTECTEDCPINSTANCEID pair above uses the short form. The two pairs are different strings
	 * and therefore different columns.
	 */
	static final String COL_PROTECTED_CP_INSTANCE_TASK_EXECUTION_CONTEXT_ID_LEAST = "PROTECTEDCONTROLPANELINSTANCE_TASKEXECUTIONCONTEXTIDLEAST";
	static final String COL_PROTECTED_CP_INSTANCE_TASK_EXECUTION_CONTEXT_ID_MOST = "PROTECTEDCONTROLPANELINSTANCE_TASKEXECUTIONCONTEXTIDMOST";
	static final String COL_PUBLIC_EXPONENT = "PUBLICEXPONENT";
	static final String COL_PUBLIC_KEY = "PUBLICKEY";
	static final String COL_RECIPIENT_GROUPS_ID_LEAST = "RECIPIENTGROUPSIDLEAST";
	static final String COL_RECIPIENT_GROUPS_ID_MOST = "RECIPIENTGROUPSIDMOST";
	static final String COL_RECIPIENT_USERS_ID_LEAST = "RECIPIENTUSERSIDLEAST";
	static final String COL_RECIPIENT_USERS_ID_MOST = "RECIPIENTUSERSIDMOST";
	static final String COL_RECOVERY_POINT_CREATION = "RECOVERYPOINTCREATION";
	static final String COL_RECOVERY_POINT_ID = "RECOVERYPOINTID";
	static final String COL_REMOTE_REPLICATION_PORT = "REMOTEREPLICATIONPORT";
	static final String COL_REPLICATION_ENABLED = "REPLICATIONENABLED";
	static final String COL_REPLICATION_PATH = "REPLICATIONPATH";
	static final String COL_REPLICATION_ACTION = "REPLICATIONACTION";
	static final String COL_REPLICATION_COMMAND = "REPLICATIONCOMMAND";
	static final String COL_REPLICATION_TYPE = "REPLICATIONTYPE";
	
	/**
	 * These four constants hold column names only. The values stored in those columns do not
	 * appear here.
	 */
	static final String COL_AMAZON_GLACIER_VAULT = "AMAZONGLACIERVAULT";
	static final String COL_AMAZON_GLACIER_END_POINT = "AMAZONGLACIERENDPOINT";
	static final String COL_AMAZON_GLACIER_ACCESS_KEY = "AMAZONGLACIERACCESSKEY";
	static final String COL_AMAZON_GLACIER_SECRET_KEY = "AMAZONGLACIERSECRETKEY";

	static final String COL_REPORT_OWNER_ID_LEAST = "REPORTOWNERIDLEAST";
	static final String COL_REPORT_OWNER_ID_MOST = "REPORTOWNERIDMOST";
	static final String COL_RESTORED_DB_DB_NAME = "RESTOREDDATABASE_DATABASENAME";
	/**
	 * The prefix before the underscore makes this a different string from the plain
	 * TASKEXECUTIONCONTEXTIDLEAST and TASKEXECUTIONCONTEXTIDMOST pair. Each prefixed pair names
	 * its own column, and one cannot be used in place of another.
	 */
	static final String COL_RESTORED_DB_TASK_EXECUTION_CONTEXT_ID_LEAST = "RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST";
	static final String COL_RESTORED_DB_TASK_EXECUTION_CONTEXT_ID_MOST = "RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST";
	
	static final String COL_RESTORED_ROW_COUNT = "RESTOREDROWCOUNT";
	static final String COL_RESTORED_STORED_PROCEDURE_TASK_EXECUTION_CONTEXT_ID_LEAST = "RESTOREDSTOREDPROCEDURE_TASKEXECUTIONCONTEXTIDLEAST";
	static final String COL_RESTORED_STORED_PROCEDURE_TASK_EXECUTION_CONTEXT_ID_MOST = "RESTOREDSTOREDPROCEDURE_TASKEXECUTIONCONTEXTIDMOST";
	static final String COL_RESTORED_TABLE_TASK_EXECUTION_CONTEXT_ID_LEAST = "RESTOREDTABLE_TASKEXECUTIONCONTEXTIDLEAST";
	static final String COL_RESTORED_TABLE_TASK_EXECUTION_CONTEXT_ID_MOST = "RESTOREDTABLE_TASKEXECUTIONCONTEXTIDMOST";
	static final String COL_RESTORED_VIEW_TASK_EXECUTION_CONTEXT_ID_LEAST = "RESTOREDVIEW_TASKEXECUTIONCONTEXTIDLEAST";
	static final String COL_RESTORED_VIEW_TASK_EXECUTION_CONTEXT_ID_MOST = "RESTOREDVIEW_TASKEXECUTIONCONTEXTIDMOST";
	/**
	 * The value is just VIEWSCHEMA, with none of the RESTOREDVIEW_ prefix that the constant name
	 * carries.
	 */
	static final String COL_RESTORED_VIEW_VIEW_SCHEMA = "VIEWSCHEMA";
	/**
	 * The constant name runs VSSCOMPONENT together, while the two constants after it split
	 * VSS_COMPONENT. All three values use RESTOREDVSSCOMPONENT_.
	 */
	static final String COL_RESTORED_VSSCOMPONENT_COMPONENT_NAME = "RESTOREDVSSCOMPONENT_COMPONENTNAME";
	static final String COL_RESTORED_VSS_COMPONENT_TASK_EXECUTION_CONTEXT_ID_LEAST = "RESTOREDVSSCOMPONENT_TASKEXECUTIONCONTEXTIDLEAST";
	static final String COL_RESTORED_VSS_COMPONENT_TASK_EXECUTION_CONTEXT_ID_MOST = "RESTOREDVSSCOMPONENT_TASKEXECUTIONCONTEXTIDMOST";
	static final String COL_RESULT = "RESULT";
	static final String COL_RMMAGENTID = "RMMAGENTID";
	static final String COL_RUN_RECORD_ID_LEAST = "RUNRECORDIDLEAST";
	static final String COL_RUN_RECORD_ID_MOST = "RUNRECORDIDMOST";
	static final String COL_RUNNING_STATUS_KEY = "RUNNINGSTATUSKEY";
	/**
	 * The value spells out PARAMETERS, although the constant name ends in PARAMS. Compare
	 * ERRORMSGPARAMS, whose value stays short.
	 */
	static final String COL_RUNNING_STATUS_PARAMS = "RUNNINGSTATUSPARAMETERS";
	static final String COL_SAVED_VIEW_NAME = "SAVEDVIEWNAME";
	static final String COL_SCHEDULED_TIME = "SCHEDULEDTIME";
	static final String COL_SOFT_QUOTA = "SOFTQUOTA";
	static final String COL_STATE = "STATE";
	static final String COL_STATS = "STATS";
	static final String COL_STORED_PROCEDURE_NAME = "STOREDPROCEDURENAME";
	static final String COL_STORED_PROCEDURE_PROCEDURE = "STOREDPROCEDUREPROCEDURE";
	static final String COL_SUCCESSFUL = "SUCCESSFUL";
	static final String COL_TABLE_NAME = "TABLENAME";
	static final String COL_TABLE_RESTORED_DB_DB_NAME = "TABLE_RESTOREDDATABASE_DATABASENAME";
	static final String COL_TABLE_RESTORED_DB_TASK_EXECUTION_CONTEXT_ID_LEAST = "TABLE_RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST";
	static final String COL_TABLE_RESTORED_DB_TASK_EXECUTION_CONTEXT_ID_MOST = "TABLE_RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST";
	static final String COL_TABLE_SCHEMA = "TABLESCHEMA";
	static final String COL_TABLE_TABLE_NAME = "TABLE_TABLENAME";
	/**
	 * This is the only column string that keeps underscores between its words. Its value therefore
	 * cannot be rebuilt by dropping the separators from the constant name.
	 */
	static final String COL_TARGET_COMPONENT_NAME = "TARGET_COMPONENT_NAME";
	static final String COL_TARGET_DATABASE_NAME = "TARGETDATABASENAME";
	static final String COL_TARGET_DISK_SAFE_ID_LEAST = "TARGETDISKSAFEIDLEAST";
	static final String COL_TARGET_DISK_SAFE_ID_MOST = "TARGETDISKSAFEIDMOST";
	static final String COL_TASK_ALERT_ID = "TASKALERTID";
	static final String COL_TASK_ALERT_TASK_EXECUTION_CONTEXT_ID_LEAST = "TASKALERT_TASKEXECUTIONCONTEXTIDLEAST";
	static final String COL_TASK_ALERT_TASK_EXECUTION_CONTEXT_ID_MOST = "TASKALERT_TASKEXECUTIONCONTEXTIDMOST";
	static final String COL_TASK_CLASS = "TASKCLASS";
	static final String COL_TASK_DESCRIPTION = "TASKDESCRIPTION";
	static final String COL_TASK_EXECUTION_CONTEXT_ID_LEAST = "TASKEXECUTIONCONTEXTIDLEAST";
	static final String COL_TASK_EXECUTION_CONTEXT_ID_MOST = "TASKEXECUTIONCONTEXTIDMOST";
	static final String COL_TASK_FREQUENCY_TYPE = "TASKFREQUENCYTYPE";
	static final String COL_TASK_ID_LEAST = "TASKIDLEAST";
	static final String COL_TASK_ID_MOST = "TASKIDMOST";
	static final String COL_TASK_INSTANCE_ID_LEAST = "TASKINSTANCEIDLEAST";
	static final String COL_TASK_INSTANCE_ID_MOST = "TASKINSTANCEIDMOST";
	static final String COL_TASK_INSTANCE_NAME = "TASKINSTANCENAME";
	/**
	 * The value spells out TASKLOGMESSAGEID, while the constant name shortens it to LOG_MSG.
	 */
	static final String COL_TASK_LOG_MSG_ID = "TASKLOGMESSAGEID";
	static final String COL_TASK_LOG_MSG_TASK_EXECUTION_CONTEXT_ID_LEAST = "TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDLEAST";
	static final String COL_TASK_LOG_MSG_TASK_EXECUTION_CONTEXT_ID_MOST = "TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDMOST";
	static final String COL_TASK_NAME = "TASKNAME";
	static final String COL_TASK_SCHEDULE_ID_LEAST = "TASKSCHEDULEIDLEAST";
	static final String COL_TASK_SCHEDULE_ID_MOST = "TASKSCHEDULEIDMOST";
	static final String COL_TASK_SCHEDULE_NAME = "TASKSCHEDULENAME";
	static final String COL_TOTAL_ROW_COUNT = "TOTALROWCOUNT";
	static final String COL_TRANSACTION_ID = "TRANSACTIONID";
	static final String COL_TRANSACTION_TIME = "TRANSACTIONTIME";
	static final String COL_TRANSACTION_TYPE = "TRANSACTIONTYPE";
	static final String COL_TRIGGER_EVENT = "TRIGGEREVENT";
	static final String COL_TRIGGER_NAME = "TRIGGERNAME";
	static final String COL_TRIGGER_SCHEMA = "TRIGGERSCHEMA";
	static final String COL_TRIGGER_TIMING = "TRIGGERTIMING";
	static final String COL_TYPE = "TYPE";
	static final String COL_USER_ID_LEAST = "USERIDLEAST";
	static final String COL_USER_ID_MOST = "USERIDMOST";
	static final String COL_USER_TYPE = "USERTYPE";
	static final String COL_USERNAME = "USERNAME";
}
