package com.dalralin.backup.server.om;

/**
 * Constant names for database columns, parameters, queries, tables, primary keys and foreign keys.
 */
public interface OMConstants {

	// Database columns
	public static final String COL_VIEW_GROUPS_ID_LEAST = "VIEWGROUPSIDLEAST";
	/**
	 * The LEAST and MOST columns come in pairs that share a prefix, as with the VIEWGROUPSID pair
	 * here. Change both names of a pair together.
	 */
	public static final String COL_VIEW_GROUPS_ID_MOST = "VIEWGROUPSIDMOST";
	public static final String COL_VIEW_NAME = "VIEWNAME";
	public static final String COL_VIEW_SCHEMA = "VIEWSCHEMA";
	public static final String COL_VIEW_USERS_ID_LEAST = "VIEWUSERSIDLEAST";
	public static final String COL_VIEW_USERS_ID_MOST = "VIEWUSERSIDMOST";
	public static final String COL_VIRTUOZZO_CONTAINER_ID = "VIRTUOZZOCONTAINERID";
	public static final String COL_VM_DESCRIPTION = "VMDESCRIPTION";
	public static final String COL_VOLUME_ID_LEAST = "VOLUMEIDLEAST";
	public static final String COL_VOLUME_ID_MOST = "VOLUMEIDMOST";
	public static final String COL_VOLUME_PATH = "VOLUMEPATH";
	public static final String COL_VOLUME_QUOTA_TYPE = "VOLUMEQUOTATYPE";
	public static final String COL_VSS_COMPONENT_CAPTION = "VSSCOMPONENTCAPTION";
	public static final String COL_VSS_COMPONENT_ID = "VSSCOMPONENTID";
	public static final String COL_VSS_COMPONENT_CHILD_NAME = "VSSCOMPONENTCHILDNAME";
	public static final String COL_VSS_COMPONENT_NAME = "VSSCOMPONENTNAME";
	public static final String COL_VSS_COMPONENT_PATH_ID = "VSSCOMPONENTPATHID";
	public static final String COL_JUNOENDPOINTID = "JUNOENDPOINTID";

	// Database queries
	public static final String QUERY_FIND_ALL_TRANSACTIONS = "findAllTransactionsQuery";
	public static final String QUERY_FIND_ALL_VOLUMES = "findAllVolumesQuery";
	public static final String QUERY_FIND_PROTECTED_CP_INSTANCES_BY_CONTEXT = "findProtectedCPInstancesByContext";
	public static final String QUERY_FIND_CONTROL_PANEL_INSTANCES_BY_TASK_INSTANCE = "findControlPanelInstancesByTaskInstance";
	public static final String QUERY_GET_GROUPS_BY_OWNER = "getGroupsByOwnerQuery";
	public static final String QUERY_GET_USERS_BY_TYPE = "getUsersByTypeQuery";
	public static final String QUERY_GET_USERS_BY_TYPE_AND_OWNER = "getUsersByTypeAndOwnerQuery";
	public static final String QUERY_GET_OWNER_TASK_INSTANCE = "getOwnerTaskInstanceQuery";
	/**
	 * From here on several query names have no Query suffix, so a query name cannot be built by
	 * appending Query to a base name. Always use the constant.
	 */
	public static final String QUERY_GET_USERS_BY_OWNER = "getUsersByOwner";
	public static final String QUERY_GET_USERS_BY_TYPES = "getUsersByTypes";
	public static final String QUERY_GET_USER_IDS_BY_TYPES = "getUserIdsByTypes";
	/**
	 * The constant name says TYPES, but the query it names is getUsersByAuthoritiesAndOwnerQuery.
	 * Lookups go by the value, so search for the value, not the constant name, when tracing the
	 * query. The same holds for the next line.
	 */
	public static final String QUERY_GET_USERS_BY_TYPES_AND_OWNER = "getUsersByAuthoritiesAndOwnerQuery";
	public static final String QUERY_GET_USERS_BY_TYPES_AND_OWNERS = "getUsersByAuthoritiesAndOwnersQuery";
	public static final String QUERY_GET_USER_COUNT_BY_OWNER = "getUserCountByOwner";
	public static final String QUERY_GET_USER_BY_USERNAME_AND_OWNER = "getUserByUsernameAndOwnerQuery";
	public static final String QUERY_GET_USER_PERMISSIONS_FOR_AGENT = "getUserPermissionsForAgent";
	public static final String QUERY_GET_USER_PERMISSIONS_FOR_USER = "getUserPermissionsForUser";
	public static final String QUERY_GET_GROUP_PERMISSIONS_FOR_AGENT = "getGroupPermissionsForAgent";
	public static final String QUERY_GET_GROUP_PERMISSIONS_FOR_GROUP = "getGroupPermissionsForGroup";
	public static final String QUERY_GET_USER_DATA = "getUserDataQuery";
	public static final String QUERY_GET_REPORTS_BY_USER_OWNERS = "getReportsByUserOwnersQuery";
	public static final String QUERY_GET_USER_VOLUMES = "getUserVolumesQuery";
	public static final String QUERY_RESTORED_FILE_MAX_ID_QUERY = "restoredFileMaxIDQuery";
	public static final String QUERY_TASK_LOG_MESSAGE_MAX_ID = "taskLogMessageMaxIDQuery";
	public static final String QUERY_TASK_ALERT_MAX_ID = "taskAlertMaxIDQuery";
	/**
	 * Unlike the other query names this one is dotted. The whole string, dot included, is the
	 * name.
	 */
	public static final String QUERY_SERVICE_RECORD_GET_OBJECT_BY_TYPE = "serviceRecord.getByObjectType";

	// Database query parameters
	public static final String PARAM_GROUP = "group";
	public static final String PARAM_USER = "user";
	public static final String PARAM_USERNAME = "username";
	public static final String PARAM_OWNER = "owner";
	public static final String PARAM_OWNERS = "owners";
	public static final String PARAM_USER_TYPE = "userType";
	public static final String PARAM_TYPES = "types";
	public static final String PARAM_AGENT = "agent";
	public static final String PARAM_TASK_EXECUTION_CONTEXT = "taskExecutionContext";
	public static final String PARAM_TASK_INSTANCE = "taskInstance";
	/**
	 * The parameter is named objectTypeParm, not objectType. The name bound when the query runs
	 * must match this value character for character.
	 */
	public static final String PARAM_OBJECT_TYPE = "objectTypeParm";

	/**
	 * Unlike its neighbours this is an int, not a query parameter name. A static final primitive
	 * with a constant initializer is inlined into every class that reads it, and so are the String
	 * constants here. A changed value therefore reaches callers only when they are recompiled.
	 */
	public static final int REMOVE_FLUSH_THRESHOLD = 1000;

	// Database tables
	public static final String TBL_USER = "R1_USER";
	/**
	 * TBL_USER just above is R1_USER, with an underscore, while TBL_GROUP is R1GROUP, without one.
	 * Table names follow no single pattern, so copy the value instead of deriving it from the
	 * constant name.
	 */
	public static final String TBL_VOLUME_DATA = "VOLUMEDATA";
	public static final String TBL_VOLUME_GROUPS = "VOLUMEGROUPS";
	public static final String TBL_VOLUME_USERS = "VOLUMEUSERS";
	public static final String TBL_DISK_SAFE_POINTER = "DISKSAFEPOINTER";
	public static final String TBL_USER_ADMINS = "USERADMINS";
	public static final String TBL_USER_AGENT_PERMISSION = "USERAGENTPERMISSION";
	public static final String TBL_USER_DATA = "USERDATA";
	public static final String TBL_VOLUME = "VOLUME";
	public static final String TBL_AGENT = "AGENT";
	public static final String TBL_AGENT_DATA = "AGENTDATA";
	public static final String TBL_AGENT_TASK_INSTANCE = "AGENTTASKINSTANCE";
	public static final String TBL_ARCHIVE_POINT_ACTION = "ARCHIVEPOINTACTION";
	public static final String TBL_CDP_SERVER = "CDPSERVER";
	public static final String TBL_CDP_SERVER_DATA = "CDPSERVERDATA";
	public static final String TBL_CP_INSTANCE = "CONTROLPANELINSTANCE";
	public static final String TBL_CP_INSTANCE_TASK_INSTANCE = "CPINSTANCE_TASKINSTANCE";
	public static final String TBL_CREDENTIALS = "CREDENTIALS";
	public static final String TBL_DISK_SAFE_TASK_INSTANCE = "DISKSAFETASKINSTANCE";
	public static final String TBL_GROUP = "R1GROUP";
	public static final String TBL_GROUP_AGENT_PERMISSION = "GROUPAGENTPERMISSION";
	public static final String TBL_GROUP_USERS = "GROUPUSERS";
	public static final String TBL_HYPERV_INSTANCE = "HYPERVINSTANCE";
	public static final String TBL_MERGED_RECOVERY_POINT = "MERGEDRECOVERYPOINT";
	public static final String TBL_PAIRED_CDP_SERVER = "PAIREDCDPSERVER";
	public static final String TBL_PROTECTED_CP_INSTANCE = "PROTECTEDCONTROLPANELINSTANCE";
	public static final String TBL_PROTECTED_CP_INSTANCE_TASK_LOG_MSG = "PROTECTEDCONTROLPANELINSTANCE_TASKLOGMESSAGE";
	public static final String TBL_PROTECTED_CP_INSTANCE_TASKALERT = "PROTECTEDCONTROLPANELINSTANCE_TASKALERT";
	public static final String TBL_REPORT_RECIPIENT_GROUPS = "REPORTRECIPIENT_GROUPS";
	public static final String TBL_REPORT_RECIPIENT_USERS = "REPORTRECIPIENT_USERS";
	public static final String TBL_REPORT_VIEW_GROUPS = "REPORTVIEW_GROUPS";
	public static final String TBL_REPORT_VIEW_USERS = "REPORTVIEW_USERS";
	public static final String TBL_REPORTING_TASK_INSTANCE = "REPORTINGTASKINSTANCE";
	public static final String TBL_RESTORED_DB = "RESTOREDDATABASE";
	public static final String TBL_RESTORED_DB_TASK_ALERT = "RESTOREDDATABASE_TASKALERT";
	public static final String TBL_RESTORED_DB_TASK_LOG_MSG = "RESTOREDDATABASE_TASKLOGMESSAGE";
	public static final String TBL_RESTORED_FILE = "RESTOREDFILE";
	public static final String TBL_RESTORED_STORED_PROCEDURE = "RESTOREDSTOREDPROCEDURE";
	public static final String TBL_RESTORED_STORED_PROCEDURE_TASK_ALERT = "RESTOREDSTOREDPROCEDURE_TASKALERT";
	public static final String TBL_RESTORED_STORED_PROCEDURE_TASK_LOG_MESSAGE = "RESTOREDSTOREDPROCEDURE_TASKLOGMESSAGE";
	public static final String TBL_RESTORED_TABLE = "RESTOREDTABLE";
	public static final String TBL_RESTORED_TABLE_CONSTRAINT = "RESTOREDTABLECONSTRAINT";
	public static final String TBL_RESTORED_TABLE_INDEX = "RESTOREDTABLEINDEX";
	public static final String TBL_RESTORED_TABLE_TASK_ALERT = "RESTOREDTABLE_TASKALERT";
	public static final String TBL_RESTORED_TABLE_TASK_LOG_MESSAGE = "RESTOREDTABLE_TASKLOGMESSAGE";
	public static final String TBL_RESTORED_TABLE_TRIGGER = "RESTOREDTABLETRIGGER";
	public static final String TBL_RESTORED_VIEW = "RESTOREDVIEW";
	public static final String TBL_RESTORED_VIEW_TASK_ALERT = "RESTOREDVIEW_TASKALERT";
	public static final String TBL_RESTORED_VIEW_TASK_LOG_MESSAGE = "RESTOREDVIEW_TASKLOGMESSAGE";
	public static final String TBL_RESTORED_VSS_COMPONENT = "RESTOREDVSSCOMPONENT";
	/**
	 * The constant name leaves out TASK, but the table is RESTOREDVSSCOMPONENT_TASKALERT. That
	 * matches its primary key name further down.
	 */
	public static final String TBL_RESTORED_VSS_COMPONENT_ALERT = "RESTOREDVSSCOMPONENT_TASKALERT";
	public static final String TBL_RESTORED_VSS_COMPONENT_TASK_LOG_MSG = "RESTOREDVSSCOMPONENT_TASKLOGMESSAGE";
	public static final String TBL_RESTORED_VSS_COMPONENT_CHILDREN = "RESTOREDVSSCOMPONENT_CHILDREN";
	public static final String TBL_SERVICE_RECORD = "SERVICERECORD";
	public static final String TBL_TASK_ALERT = "TASKALERT";
	public static final String TBL_TASK_ALERT_TASK_LOG_MSG = "TASKALERT_TASKLOGMESSAGE";
	public static final String TBL_TASK_EXECUTION_CONTEXT = "TASKEXECUTIONCONTEXT";
	public static final String TBL_TASK_EXECUTION_CONTEXT_DATA = "TASKEXECUTIONCONTEXTDATA";
	public static final String TBL_TASK_INSTANCE = "TASKINSTANCE";
	public static final String TBL_TASK_INSTANCE_DATA = "TASKINSTANCEDATA";
	public static final String TBL_TASK_LOG_MSG = "TASKLOGMESSAGE";
	public static final String TBL_TASK_SCHEDULE = "TASKSCHEDULE";
	public static final String TBL_TRANSACTIONS = "TRANSACTIONS";

	// Constraints
	public static final String CONSTRAINT_UNIQUE_GROUP_NAME_OWNER = "GROUP_UNIQUE_NAME_OWNER";
	/**
	 * Like the keys below, these constraint names do not follow the table names R1GROUP and
	 * R1_USER.
	 */
	public static final String CONSTRAINT_UNIQUE_USERNAME_OWNER = "USER_UNIQUE_USERNAME_OWNER";
	
	// Primary keys
	public static final String PRIMARY_KEY_AGENT = "AGENT_PK";
	public static final String PRIMARY_KEY_AGENT_DATA = "AGENTDATA_PK";
	public static final String PRIMARY_KEY_AGENT_TASK_INSTANCE = "AGENTTASKINSTANCE_PK";
	public static final String PRIMARY_KEY_ARCHIVE_POINT_ACTION = "ARCHIVEPOINTACTION_PK";
	public static final String PRIMARY_KEY_CDP_SERVER = "CDPSERVER_PK";
	public static final String PRIMARY_KEY_CDP_SERVER_DATA = "CDPSERVERDATA_PK";
	public static final String PRIMARY_KEY_CREDENTIALS = "CREDENTIALS_PK";
	public static final String PRIMARY_KEY_DISK_SAFE_POINTER = "DISKSAFEPOINTER_PK";
	public static final String PRIMARY_KEY_DISK_SAFE_TASK_INSTANCE = "DISKSAFETASKINSTANCE_PK";
	/**
	 * Key names are not built from table names. The group table is R1GROUP but its key is
	 * GROUP_PK, and likewise R1_USER has USER_PK further down.
	 */
	public static final String PRIMARY_KEY_GROUP = "GROUP_PK";
	/**
	 * Here and on the next line the key names add underscores that the table names
	 * GROUPAGENTPERMISSION and GROUPUSERS do not have.
	 */
	public static final String PRIMARY_KEY_GROUP_AGENT_PERMISSION = "GROUP_AGENT_PERMISSION_PK";
	public static final String PRIMARY_KEY_GROUP_USERS = "GROUP_USERS_PK";
	public static final String PRIMARY_KEY_HYPERV_INSTANCE = "HYPERVINSTANCE_PK";
	public static final String PRIMARY_KEY_CONTROL_PANEL_INSTANCE = "CONTROLPANELINSTANCE_PK";
	/**
	 * The table for this key is CPINSTANCE_TASKINSTANCE, but this key and the two foreign keys
	 * below spell out CONTROLPANELINSTANCE instead.
	 */
	public static final String PRIMARY_KEY_CONTROL_PANEL_INSTANCE_TASK_INSTANCE = "CONTROLPANELINSTANCE_TASKINSTANCE_PK";
	public static final String PRIMARY_KEY_MERGED_RECOVERY_POINT = "MERGEDRECOVERYPOINT_PK";
	public static final String PRIMARY_KEY_PAIRED_CDP_SERVER = "PAIREDCDPSERVER";
	public static final String PRIMARY_KEY_PROTECTED_CONTROL_PANEL_INSTANCE = "PROTECTEDCONTROLPANELINSTANCE_PK";
	public static final String PRIMARY_KEY_PROTECTED_CONTROL_PANEL_INSTANCE_TASK_ALERT = "PROTECTEDCONTROLPANELINSTANCE_TASKALERT_PK";
	public static final String PRIMARY_KEY_PROTECTED_CONTROL_PANEL_INSTANCE_TASK_LOG_MESSAGE = "PROTECTEDCONTROLPANELINSTANCE_TASKLOGMESSAGE_PK";
	public static final String PRIMARY_KEY_REPORTING_TASK_INSTANCE = "REPORTINGTASKINSTANCE_PK";
	public static final String PRIMARY_KEY_REPORT_RECIPIENT_GROUPS = "REPORTRECIPIENT_GROUPS_PK";
	public static final String PRIMARY_KEY_REPORT_RECIPIENT_USERS = "REPORTRECIPIENT_USERS_PK";
	public static final String PRIMARY_KEY_REPORT_VIEW_GROUPS = "REPORTVIEW_GROUPS_PK";
	public static final String PRIMARY_KEY_REPORT_VIEW_USERS = "REPORTVIEW_USERS_PK";
	public static final String PRIMARY_KEY_RESTORED_DATABASE = "RESTOREDDATABASE_PK";
	public static final String PRIMARY_KEY_RESTORED_DATABASE_TASK_ALERT = "RESTOREDDATABASE_TASKALERT_PK";
	public static final String PRIMARY_KEY_RESTORED_DATABASE_TASK_LOG_MESSAGE = "RESTOREDDATABASE_TASKLOGMESSAGE_PK";
	public static final String PRIMARY_KEY_RESTORED_FILE = "RESTOREDFILE_PK";
	public static final String PRIMARY_KEY_RESTORED_STORED_PROCEDURE = "RESTOREDSTOREDPROCEDURE_PK";
	public static final String PRIMARY_KEY_RESTORED_STORED_PROCEDURE_TASK_ALERT = "RESTOREDSTOREDPROCEDURE_TASKALERT_PK";
	public static final String PRIMARY_KEY_RESTORED_STORED_PROCEDURE_TASK_LOG_MESSAGE = "RESTOREDSTOREDPROCEDURE_TASKLOGMESSAGE_PK";
	public static final String PRIMARY_KEY_RESTORED_TABLE = "RESTOREDTABLE_PK";
	public static final String PRIMARY_KEY_RESTORED_TABLE_TASK_ALERT = "RESTOREDTABLE_TASKALERT_PK";
	public static final String PRIMARY_KEY_RESTORED_TABLE_TASK_LOG_MESSAGE = "RESTOREDTABLE_TASKLOGMESSAGE_PK";
	public static final String PRIMARY_KEY_RESTORED_TABLE_CONSTRAINT = "RESTOREDTABLECONSTRAINT_PK";
	public static final String PRIMARY_KEY_RESTORED_TABLE_INDEX = "RESTOREDTABLEINDEX_PK";
	public static final String PRIMARY_KEY_RESTORED_TABLE_TRIGGER = "RESTOREDTABLETRIGGER_PK";
	public static final String PRIMARY_KEY_RESTORED_VIEW = "RESTOREDVIEW_PK";
	public static final String PRIMARY_KEY_RESTORED_VIEW_TASK_ALERT = "RESTOREDVIEW_TASKALERT_PK";
	public static final String PRIMARY_KEY_RESTORED_VIEW_TASK_LOG_MESSAGE = "RESTOREDVIEW_TASKLOGMESSAGE_PK";
	public static final String PRIMARY_KEY_RESTORED_VSS_COMPONENT = "RESTOREDVSSCOMPONENT_PK";
	public static final String PRIMARY_KEY_RESTORED_VSS_COMPONENT_CHILDREN = "RESTOREDVSSCOMPONENT_CHILDREN_PK";
	public static final String PRIMARY_KEY_RESTORED_VSS_COMPONENT_TASK_ALERT = "RESTOREDVSSCOMPONENT_TASKALERT_PK";
	public static final String PRIMARY_KEY_RESTORED_VSS_COMPONENT_TASK_LOG_MESSAGE = "RESTOREDVSSCOMPONENT_TASKLOGMESSAGE_PK";
	public static final String PRIMARY_KEY_SERVICE_RECORD = "SERVICERECORD_PK";
	public static final String PRIMARY_KEY_TASK_ALERT = "TASKALERT_PK";
	public static final String PRIMARY_KEY_TASK_ALERT_TASK_LOG_MESSAGE = "TASKALERT_TASKLOGMESSAGE_PK";
	public static final String PRIMARY_KEY_TASK_EXECUTION_CONTEXT = "TASKEXECUTIONCONTEXT_PK";
	public static final String PRIMARY_KEY_TASK_EXECUTION_CONTEXT_DATA = "TASKEXECUTIONCONTEXTDATA_PK";
	public static final String PRIMARY_KEY_TASK_INSTANCE = "TASKINSTANCE_PK";
	public static final String PRIMARY_KEY_TASK_INSTANCE_DATA = "TASKINSTANCEDATA_PK";
	public static final String PRIMARY_KEY_TASK_LOG_MESSAGE = "TASKLOGMESSAGE_PK";
	public static final String PRIMARY_KEY_TASK_SCHEDULE = "TASKSCHEDULE_PK";
	public static final String PRIMARY_KEY_TRANSACTIONS = "TRANSACTIONS_PK";
	public static final String PRIMARY_KEY_USER = "USER_PK";
	public static final String PRIMARY_KEY_USER_ADMINS = "USER_ADMINS_PK";
	public static final String PRIMARY_KEY_USER_AGENT_PERMISSION = "USERAGENTPERMISSION_PK";
	public static final String PRIMARY_KEY_USER_DATA = "USERDATA_PK";
	public static final String PRIMARY_KEY_VOLUME = "VOLUME_PK";
	public static final String PRIMARY_KEY_VOLUME_DATA = "VOLUMEDATA_PK";
	public static final String PRIMARY_KEY_VOLUME_GROUPS = "VOLUMEGROUPS_PK";
	public static final String PRIMARY_KEY_VOLUME_USERS = "VOLUMEUSERS_PK";

	// Foreign keys
	public static final String FOREIGN_KEY_AGENT_OWNER_ID = "AGENT_OWNER_FK";
	public static final String FOREIGN_KEY_AGENT_DATA_AGENT_ID = "AGENTDATA_AGENT_FK";
	public static final String FOREIGN_KEY_AGENT_TASK_INSTANCE_AGENT_ID = "AGENTTASKINSTANCE_AGENT_FK";
	public static final String FOREIGN_KEY_AGENT_TASK_INSTANCE_TASK_INSTANCE_ID = "AGENTTASKINSTANCE_TASKINSTANCE_FK";
	public static final String FOREIGN_KEY_ARCHIVE_POINT_ACTION_TASK_EXECUTION_CONTEXT = "ARCHIVEPOINTACTION_TASKEXECUTIONCONTEXT_FK";
	/**
	 * This name contains the control panel instance part twice, once run together and once split
	 * by underscores. It is a single identifier and must be kept exactly as written.
	 */
	public static final String FOREIGN_KEY_CONTROL_PANEL_INSTANCE_TASK_INSTANCE_CONTROL_PANEL_INSTANCE = "CONTROLPANELINSTANCE_TASKINSTANCE_CONTROL_PANEL_INSTANCE_FK";
	public static final String FOREIGN_KEY_CONTROL_PANEL_INSTANCE_TASK_INSTANCE_TASK_INSTANCE = "CONTROLPANELINSTANCE_TASKINSTANCE_TASKINSTANCE_FK";
	public static final String FOREIGN_KEY_CREDENTIALS_USER_FK = "CREDENTIALS_USER_FK";
	public static final String FOREIGN_KEY_DISK_SAFE_POINTER_AGENT = "DISKSAFEPOINTER_AGENT_FK";
	public static final String FOREIGN_KEY_DISK_SAFE_POINTER_VOLUME = "DISKSAFEPOINTER_VOLUME_FK";
	public static final String FOREIGN_KEY_DISK_SAFE_POINTER_PAIRED_CDP_SERVER = "DISKSAFEPOINTER_PAIREDCDPSERVER_FK";
	public static final String FOREIGN_KEY_DISK_SAFE_TASK_INSTANCE_DISK_SAFE_POINTER = "DISKSAFETASKINSTANCE_DISKSAFEPOINTER_FK";
}
