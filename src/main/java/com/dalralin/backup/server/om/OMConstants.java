/*
 * Collects, in one constant interface, every name and statement the object model uses against its
 * Derby schema. That covers column, attribute, query, parameter, table, constraint and index
 * names, one flush threshold, a CREATE statement for each table and index, the ordered array
 * CREATE_QUERY_ORDER and the array ENTITY_CLASSES. Nothing here runs by itself: other code reads
 * these constants, so each string value is exactly what reaches the database catalog or the query
 * layer. CREATE_QUERY_ORDER spells out its statements as its own literals rather than referring to
 * the CREATE_ constants, so the two copies of a statement must be edited together to stay equal.
 * Its order puts each referenced table before the tables whose foreign keys name it, and each
 * table before its indexes. ENTITY_CLASSES lists each entity class imported at the top of the
 * file.
 */
package com.dalralin.backup.server.om;
import com.dalralin.backup.server.om.entity.Agent;
import com.dalralin.backup.server.om.entity.AgentData;
import com.dalralin.backup.server.om.entity.AgentTaskInstance;
import com.dalralin.backup.server.om.entity.ArchivePointAction;
import com.dalralin.backup.server.om.entity.CDPServer;
import com.dalralin.backup.server.om.entity.CDPServerData;
import com.dalralin.backup.server.om.entity.ControlPanelInstance;
import com.dalralin.backup.server.om.entity.Credentials;
import com.dalralin.backup.server.om.entity.DiskSafePointer;
import com.dalralin.backup.server.om.entity.DiskSafeTaskInstance;
import com.dalralin.backup.server.om.entity.Group;
import com.dalralin.backup.server.om.entity.GroupAgentPermission;
import com.dalralin.backup.server.om.entity.GroupUser;
import com.dalralin.backup.server.om.entity.HyperVInstance;
import com.dalralin.backup.server.om.entity.MergedRecoveryPoint;
import com.dalralin.backup.server.om.entity.PairedCDPServer;
import com.dalralin.backup.server.om.entity.ProtectedControlPanelInstance;
import com.dalralin.backup.server.om.entity.ReportingTaskInstance;
import com.dalralin.backup.server.om.entity.RestoredDatabase;
import com.dalralin.backup.server.om.entity.RestoredFile;
import com.dalralin.backup.server.om.entity.RestoredStoredProcedure;
import com.dalralin.backup.server.om.entity.RestoredTable;
import com.dalralin.backup.server.om.entity.RestoredTableConstraint;
import com.dalralin.backup.server.om.entity.RestoredTableIndex;
import com.dalralin.backup.server.om.entity.RestoredTableTrigger;
import com.dalralin.backup.server.om.entity.RestoredVSSComponent;
import com.dalralin.backup.server.om.entity.RestoredVSSComponentChild;
import com.dalralin.backup.server.om.entity.RestoredView;
import com.dalralin.backup.server.om.entity.ServiceRecord;
import com.dalralin.backup.server.om.entity.SubUserAdmin;
import com.dalralin.backup.server.om.entity.TaskAlert;
import com.dalralin.backup.server.om.entity.TaskExecutionContext;
import com.dalralin.backup.server.om.entity.TaskExecutionContextData;
import com.dalralin.backup.server.om.entity.TaskInstance;
import com.dalralin.backup.server.om.entity.TaskInstanceData;
import com.dalralin.backup.server.om.entity.TaskLogMessage;
import com.dalralin.backup.server.om.entity.TaskSchedule;
import com.dalralin.backup.server.om.entity.Transaction;
import com.dalralin.backup.server.om.entity.User;
import com.dalralin.backup.server.om.entity.UserAgentPermission;
import com.dalralin.backup.server.om.entity.UserData;
import com.dalralin.backup.server.om.entity.Volume;
import com.dalralin.backup.server.om.entity.VolumeData;
import com.dalralin.backup.server.om.entity.VolumeUser;

// String constants for the schema name, attribute names and database column names.
/**
 * Constant names for database columns, parameters, queries, tables, primary keys and foreign keys.
 *
 * Every value here is a database constraint or index name, not a label. Fields of an interface are
 * implicitly public, static and final, so the modifiers change nothing. Any class that implements
 * this interface can use the names without qualifying them. Renaming a constant is free. Changing
 * its value changes the name that any schema code using it creates or refers to.
 *
 * Index names and DDL for the server's object model. Each value is the exact name stored in the
 * database, so changing one makes code look up or create an index under a new name rather than
 * rename the existing one.
 *
 * Holds the SQL statements that create the database tables and indexes of the schema.
 *
 * Each statement creates one object in the R1DERBYUSER schema. A table must run after every table
 * its foreign keys reference, and each index after its own table. Each id is stored as a LEAST and
 * MOST BIGINT pair, and every reference must list both columns in the same order as the target
 * key.
 *
 * Every id here is held as two BIGINT columns, ...IDLEAST and ...IDMOST. Keys, indexes and foreign
 * keys always list both halves, LEAST first, and must stay paired. Identifiers are quoted and
 * upper case, which keeps them matching the unquoted names used elsewhere. Changing their case
 * would break that match.
 *
 * Derby DDL for the restore-result tables in the R1DERBYUSER schema. Each task execution context
 * id is stored as two BIGINT columns, a LEAST half and a MOST half. Every key and join must use
 * both halves. A foreign key only works if its parent table already exists. So RESTOREDDATABASE
 * must come before RESTOREDTABLE, and RESTOREDTABLE before its alert, log message and constraint
 * tables. TASKALERT, TASKLOGMESSAGE and RESTOREDSTOREDPROCEDURE must come before the stored
 * procedure link tables.
 *
 * DDL for the restore bookkeeping tables in the R1DERBYUSER schema. The task execution context id
 * is always held as a pair of BIGINT columns, LEAST and MOST. Every key and foreign key that uses
 * it lists both, so the two must be written and matched together. Each table statement has to run
 * after the tables its foreign keys reference, and before the index statements that name it.
 *
 * Constants with SQL statements that create Derby tables and indexes for task
 * alerts, task logs, task execution contexts, task instances and service records.
 *
 * The schema and table names are quoted and in upper case. Derby treats quoted names as
 * case-sensitive, and it folds unquoted names to upper case, so these match unquoted references.
 * Changing the case would create a different table name.
 *
 * Statements run top to bottom, and each table must be created after every table its foreign keys
 * name. USERS comes before AGENT, PAIREDCDPSERVER before VOLUME, and VOLUME and AGENT before
 * DISKSAFEPOINTER. TASKINSTANCE comes before every table keyed on a task instance, and
 * TASKEXECUTIONCONTEXT before alerts, log messages and restore results. Moving a CREATE TABLE
 * above the table it references makes that statement fail.
 */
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
	/**
	 * Pairs with ATTR_LEAST_SIGNIFICANT_BITS, and each names one 64-bit half of a 128-bit id. A
	 * filter on the least half alone, say the value 7, matches every id whose least half is 7,
	 * whatever its most half holds, so the two attributes belong together in any comparison.
	 */
	static final String ATTR_MOST_SIGNIFICANT_BITS = "mostSignificantBits";

	/**
	 * AGENT declares ADDONFLAGS as a nullable INT with no default, so an agent row may hold no
	 * flags value at all rather than 0; reading it into a primitive int needs a null check first.
	 */
	static final String COL_ADD_ON_FLAGS = "ADDONFLAGS";
	/**
	 * Each ...LEAST and ...MOST pair is read as one 128-bit UUID split into two signed longs, the
	 * way java.util.UUID exposes it. Write both halves from the same UUID and rebuild it with new
	 * UUID(most, least). Taking the halves of two different ids yields a third, unrelated id.
	 * Example: for ffffffff-ffff-ffff-0000-000000000001, MOST holds -1 and LEAST holds 1.
	 */
	static final String COL_ADMIN_ID_LEAST = "ADMINIDLEAST";
	/**
	 * The ADMINID pair appears in USERADMINS, where it leads the four-column primary key. Its
	 * foreign key points at the AGENTIDLEAST and AGENTIDMOST columns of R1_USER, which are the
	 * user id columns in that table.
	 */
	static final String COL_ADMIN_ID_MOST = "ADMINIDMOST";
	/**
	 * CONTROLPANELINSTANCE and PROTECTEDCONTROLPANELINSTANCE both declare ADVANCEDOPTIONS as
	 * nullable VARBINARY(255), so it holds raw bytes rather than text.
	 */
	static final String COL_ADVANCED_OPTIONS = "ADVANCEDOPTIONS";
	/**
	 * AGENT declares this as INT NOT NULL DEFAULT 0, not BOOLEAN, so it can hold any int value,
	 * and an insert that omits it stores 0. Its neighbours LASTBACKTIME and LASTBACKTASKID are
	 * nullable, so a result of 0 can sit beside an empty time and task id.
	 */
	static final String COL_AGENT_BACKUP_SUCCESSFUL = "AGENTBACKUPSUCCESSFUL";
	/**
	 * Same INT NOT NULL DEFAULT 0 form as the backup result above. Its companions in AGENT are
	 * LASTCLOUDBACKTIME and LASTCLOUDBACKTASKID, which use the shortened BACK spelling.
	 */
	static final String COL_AGENT_CLOUD_BACKUP_SUCCESSFUL = "AGENTCLOUDBACKUPSUCCESSFUL";
	/**
	 * INT NOT NULL DEFAULT 0 in AGENT, paired there with LASTDEPLOYMENTTIME and
	 * LASTDEPLOYMENTTASKID. Unlike the backup and cloud pairs, those two column names spell their
	 * word out in full.
	 */
	static final String COL_AGENT_DEPLOYMENT_SUCCESSFUL = "AGENTDEPLOYMENTSUCCESSFUL";
	/**
	 * Also INT NOT NULL DEFAULT 0 in AGENT. Its companions LASTLTATIME and LASTLTATASKID follow
	 * the same TIME and TASKID suffix pattern as the other result columns.
	 */
	static final String COL_AGENT_LTA_SUCCESSFUL = "AGENTLTASUCCESSFUL";
	/**
	 * The string, not the constant's name, is what has to match the stored column. Here the value
	 * contains BACKUP, which the constant name leaves out. Editing the value to follow the name
	 * would refer to a column of a different name.
	 */
	static final String COL_AGENT_VERIFICATION_SUCCESSFUL = "AGENTVERIFICATIONBACKUPSUCCESSFUL";
	/**
	 * The AGENTID pair is the AGENT primary key and the target of every foreign key that names
	 * AGENT: those of AGENTDATA, AGENTTASKINSTANCE, DISKSAFEPOINTER, GROUPAGENTPERMISSION,
	 * USERAGENTPERMISSION and TASKEXECUTIONCONTEXT.
	 */
	static final String COL_AGENT_ID_LEAST = "AGENTIDLEAST";
	/**
	 * R1_USER uses these same two names for its own primary key. A query that joins AGENT with
	 * R1_USER must therefore qualify AGENTIDLEAST and AGENTIDMOST with a table name, or the
	 * database rejects the column reference as ambiguous.
	 */
	static final String COL_AGENT_ID_MOST = "AGENTIDMOST";
	/**
	 * A nullable INT in AGENT, unlike AGENTTYPE just below, which has a default and cannot be
	 * null.
	 */
	static final String COL_AGENT_OS_TYPE = "AGENTOSTYPE";
	/**
	 * INT DEFAULT 0 NOT NULL in AGENT, so an insert that leaves it out records type 0 rather than
	 * failing.
	 */
	static final String COL_AGENT_TYPE = "AGENTTYPE";
	/**
	 * TASKALERT declares ALERTKEY as VARCHAR(255) NOT NULL with no default, so every alert insert
	 * must supply a key of at most 255 characters.
	 */
	static final String COL_ALERT_KEY = "ALERTKEY";
	/**
	 * TIMESTAMP NOT NULL in TASKALERT, while the matching MESSAGETIME in TASKLOGMESSAGE may be
	 * null, so alerts always carry a time and log messages need not.
	 */
	static final String COL_ALERT_TIME = "ALERTTIME";
	/**
	 * A nullable BOOLEAN in RESTOREDDATABASE, so it has three states: TRUE, FALSE and unset. Code
	 * reading it has to decide what null means instead of letting it fall through as FALSE.
	 */
	static final String COL_ALL_CHILDREN_SUCCESSFUL = "ALLCHILDRENSUCCESSFUL";
	/**
	 * VARCHAR(32672) in RESTOREDFILE, the same width as NAME there, so an alternate location may
	 * be as long as the original file name.
	 */
	static final String COL_ALTERNATE_LOCATION = "ALTERNATELOCATION";
	/**
	 * This pair names its halves UUIDLEAST and UUIDMOST rather than IDLEAST and IDMOST. It leads
	 * the ARCHIVEPOINTACTION primary key, ahead of the task execution context pair.
	 */
	static final String COL_ARCHIVE_POINT_UUID_LEAST = "ARCHIVEPOINTUUIDLEAST";
	/**
	 * The MOST half of the archive point id. It sits second in ARCHIVEPOINTACTION_PK and in
	 * ARCHIVEPOINT_UNIQUEPK_INDEX, directly after the LEAST half.
	 */
	static final String COL_ARCHIVE_POINT_UUID_MOST = "ARCHIVEPOINTUUIDMOST";
	/**
	 * A nullable VARCHAR(255) in CONTROLPANELINSTANCE, beside LISTUSERSSCRIPT of the same width.
	 */
	static final String COL_AUTH_SCRIPT = "AUTHSCRIPT";
	/**
	 * CREDENTIALS declares AUXDATA as a nullable VARCHAR(32768) with no default.
	 */
	static final String COL_AUX_DATA = "AUXDATA";
	/**
	 * BOOLEAN NOT NULL DEFAULT FALSE in CDPSERVER, so a server row created without it reads FALSE
	 * rather than null.
	 */
	static final String COL_CLOUD_BACKUP_ENABLED = "CLOUDBACKUPENABLED";
	/**
	 * The CDPSERVER primary key. No foreign key in these statements points at CDPSERVER, so its
	 * rows are tied to no other table and can be deleted without touching any child rows.
	 */
	static final String COL_CDP_SERVER_ID_LEAST = "CDPSERVERIDLEAST";
	/**
	 * Second half of the CDPSERVER key. CDPSERVER_UNIQUEPK_INDEX lists it after CDPSERVERIDLEAST.
	 */
	static final String COL_CDP_SERVER_ID_MOST = "CDPSERVERIDMOST";
	/**
	 * A nullable TIMESTAMP in TASKEXECUTIONCONTEXT. TECCOMPLETIONTIMEINDEX indexes it on its own,
	 * so searches and sorts on completion time have an index to use.
	 */
	static final String COL_COMPLETION_TIME = "COMPLETIONTIME";
	/**
	 * First column of the RESTOREDTABLECONSTRAINT key, so rows in that key's order group by
	 * constraint name before they group by table.
	 */
	static final String COL_CONSTRAINT_NAME = "CONSTRAINTNAME";
	/**
	 * RESTOREDTABLECONSTRAINT stores CONSTRAINTSCHEMA as CLOB(2147483647) NOT NULL with no DEFAULT
	 * clause, so every constraint row must supply it. TABLESCHEMA and VIEWSCHEMA, by contrast,
	 * declare a default.
	 */
	static final String COL_CONSTRAINT_SCHEMA = "CONSTRAINTSCHEMA";
	/**
	 * The value shortens CONTROL_PANEL to CP. The string, not the constant name, is what refers to
	 * the column.
	 */
	static final String COL_CONTROL_PANEL_INSTANCE_ID_LEAST = "CPINSTANCEIDLEAST";
	/**
	 * Second half of the control panel instance id. It belongs to the CONTROLPANELINSTANCE primary
	 * key and also to the whole primary key of CPINSTANCE_TASKINSTANCE.
	 */
	static final String COL_CONTROL_PANEL_INSTANCE_ID_MOST = "CPINSTANCEIDMOST";
	/**
	 * BOOLEAN NOT NULL DEFAULT FALSE in CDPSERVER, so an insert without it stores FALSE.
	 */
	static final String COL_REGISTERED_TO_CLOUD = "REGISTEREDTOCLOUD";
	/**
	 * BOOLEAN NOT NULL DEFAULT FALSE in REPORTINGTASKINSTANCE.
	 */
	static final String COL_CLOUD_REPORTING_ENABLED = "CLOUDREPORTINGENABLED";
	/**
	 * CREATEDONTIMESTAMP is a nullable TIMESTAMP in both ARCHIVEPOINTACTION and
	 * MERGEDRECOVERYPOINT. The two tables index it under different names,
	 * ARCHIVEPOINTCREATEDONTIMESTAMPINDEX and CREATEDONTIMESTAMPINDEX.
	 */
	static final String COL_CREATED_ON_TIMESTAMP = "CREATEDONTIMESTAMP";
	/**
	 * The CREDENTIALS primary key. No other table in these statements has a foreign key to
	 * CREDENTIALS, so a credentials row can be deleted without any referencing rows blocking it.
	 */
	static final String COL_CREDENTIALS_ID_LEAST = "CREDENTIALSIDLEAST";
	static final String COL_CREDENTIALS_ID_MOST = "CREDENTIALSIDMOST";
	/**
	 * CREDENTIALSKEYDATA1 and CREDENTIALSKEYDATA2 are both nullable VARCHAR(32768) columns, and
	 * neither the key nor any index covers them.
	 */
	static final String COL_CREDENTIALS_KEY_DATA_1 = "CREDENTIALSKEYDATA1";
	/**
	 * Second of the two key data columns, with the same type and nullability as the first.
	 */
	static final String COL_CREDENTIALS_KEY_DATA_2 = "CREDENTIALSKEYDATA2";
	/**
	 * INT DEFAULT 0 NOT NULL, like CREDENTIALSTYPE and CREDENTIALSVISIBILITY, so all three read 0
	 * for a row inserted without them.
	 */
	static final String COL_CREDENTIALS_KEY_TYPE = "CREDENTIALSKEYTYPE";
	/**
	 * An INT code, not text. A row inserted without it is stored with 0.
	 */
	static final String COL_CREDENTIALS_TYPE = "CREDENTIALSTYPE";
	/**
	 * Also INT DEFAULT 0 NOT NULL in CREDENTIALS.
	 */
	static final String COL_CREDENTIALS_VISIBILITY = "CREDENTIALSVISIBILITY";
	/**
	 * VARCHAR(255) NOT NULL in TASKSCHEDULE with no default, so every schedule insert must carry
	 * an expression of at most 255 characters. ATTR_CRON_EXPRESSION names the same value on the
	 * entity side.
	 */
	static final String COL_CRON_EXPRESSION = "CRONEXPRESSION";
	/**
	 * DATA changes type by table: a nullable VARCHAR(255) in AGENTDATA and VOLUMEDATA, and
	 * BLOB(2147483647) NOT NULL in TASKINSTANCEDATA, TASKEXECUTIONCONTEXTDATA and USERDATA. Code
	 * that reads it has to know which table a row came from.
	 */
	static final String COL_DATA = "DATA";
	/**
	 * The sole primary key column of CDPSERVERDATA, declared VARCHAR(255) NOT NULL, so a key
	 * longer than 255 characters cannot be stored at all.
	 */
	static final String COL_DATA_KEY = "DATAKEY";
	/**
	 * A nullable VARCHAR(255), so a CDPSERVERDATA key can be stored with no value beside it.
	 */
	static final String COL_DATA_VALUE = "DATAVALUE";
	/**
	 * The value spells out DATABASENAME, although the constant says DB_NAME.
	 */
	static final String COL_DB_NAME = "DATABASENAME";
	/**
	 * BOOLEAN NOT NULL with no default in DISKSAFEPOINTER, so an insert must set it explicitly. A
	 * row marked TRUE stays in the table; nothing in the schema removes it.
	 */
	static final String COL_DELETED = "DELETED";
	/**
	 * DESCRIPTION varies by table: VARCHAR(255) NOT NULL in AGENT, VARCHAR(32672) NOT NULL in
	 * DISKSAFEPOINTER, nullable VARCHAR(32672) in TASKINSTANCE and TASKSCHEDULE, and nullable
	 * VARCHAR(255) in R1GROUP, VOLUME and both control panel tables.
	 */
	static final String COL_DESCRIPTION = "DESCRIPTION";
	/**
	 * VARCHAR(32672) NOT NULL with no default in DISKSAFEPOINTER, so every pointer row must name a
	 * path.
	 */
	static final String COL_DISK_SAFE_PATH = "DISKSAFEPATH";
	/**
	 * The DISKSAFEPOINTER primary key. DISKSAFETASKINSTANCE refers to it through a nullable pair
	 * of the same names.
	 */
	static final String COL_DISK_SAFE_POINTER_ID_LEAST = "DISKSAFEPOINTERIDLEAST";
	static final String COL_DISK_SAFE_POINTER_ID_MOST = "DISKSAFEPOINTERIDMOST";
	/**
	 * A nullable BOOLEAN in RESTOREDDATABASE, beside SUCCESSFUL and ALLCHILDRENSUCCESSFUL.
	 */
	static final String COL_DISPLAY_ALL_DETAILS = "DISPLAYALLDETAILS";
	/**
	 * A nullable VARCHAR(255) in R1_USER. Unlike USERNAME it belongs to no unique constraint, so
	 * two users may share an address.
	 */
	static final String COL_EMAIL_ADDRESS = "EMAILADDRESS";
	/**
	 * ENABLED is NOT NULL in R1_USER, DISKSAFEPOINTER and HYPERVINSTANCE but nullable in
	 * CONTROLPANELINSTANCE, TASKINSTANCE and TASKSCHEDULE. Readers of the nullable ones must
	 * handle three states.
	 */
	static final String COL_ENABLED = "ENABLED";
	/**
	 * A nullable VARCHAR(255) in RESTOREDFILE, set beside ERRORMSGPARAMS.
	 */
	static final String COL_ERROR_MSG_KEY = "ERRORMSGKEY";
	/**
	 * VARBINARY(32672) and nullable, so the parameters may take up to 32672 bytes or be absent.
	 */
	static final String COL_ERROR_MSG_PARAMS = "ERRORMSGPARAMS";
	/**
	 * The EXECUTEDBYCHAINEDID pair in TASKEXECUTIONCONTEXT has no foreign key, so the database
	 * accepts any two values here without checking them against another table.
	 */
	static final String COL_EXECUTED_BY_CHAINED_ID_LEAST = "EXECUTEDBYCHAINEDIDLEAST";
	static final String COL_EXECUTED_BY_CHAINED_ID_MOST = "EXECUTEDBYCHAINEDIDMOST";
	/**
	 * A nullable VARCHAR(255) in TASKEXECUTIONCONTEXT.
	 */
	static final String COL_EXECUTED_BY_HOSTNAME = "EXECUTEDBYHOSTNAME";
	/**
	 * Stored as VARCHAR(255), so the address is kept as text rather than as a number.
	 */
	static final String COL_EXECUTED_BY_IP = "EXECUTEDBYIP";
	/**
	 * A nullable INT in TASKEXECUTIONCONTEXT.
	 */
	static final String COL_EXECUTED_BY_TYPE = "EXECUTEDBYTYPE";
	/**
	 * The EXECUTEDBYUSERID pair has no foreign key to R1_USER. Unlike REPORTOWNERID, it can hold
	 * an id with no matching user row, and deleting a user is not blocked by contexts that name
	 * it.
	 */
	static final String COL_EXECUTED_BY_USER_ID_LEAST = "EXECUTEDBYUSERIDLEAST";
	static final String COL_EXECUTED_BY_USER_ID_MOST = "EXECUTEDBYUSERIDMOST";
	/**
	 * A VARCHAR(255) beside the id pair, so the executing user can be recorded as text as well as,
	 * or instead of, an id.
	 */
	static final String COL_EXECUTED_BY_USER_STRING = "EXECUTEDBYUSERSTRING";
	/**
	 * A nullable TIMESTAMP, indexed by TECEXECUTIONTIMEINDEX.
	 */
	static final String COL_EXECUTION_TIME = "EXECUTIONTIME";
	/**
	 * TASKSCHEDULE declares this TIMESTAMP NOT NULL DEFAULT '1970-01-01 00:00:00'.
	 */
	static final String COL_EXECUTION_WINDOW_START = "EXECUTIONWINDOWSTART";
	/**
	 * Its default is '1970-01-01 23:59:59', one second short of the next day, so the default
	 * window ends at the last whole second of the day.
	 */
	static final String COL_EXECUTION_WINDOW_END = "EXECUTIONWINDOWEND";
	/**
	 * FREQUENCYTYPE is the TASKSCHEDULE column; TASKEXECUTIONCONTEXT uses TASKFREQUENCYTYPE
	 * instead. Both are nullable INT.
	 */
	static final String COL_FREQUENCY_TYPE = "FREQUENCYTYPE";
	/**
	 * The GROUPID pair is the R1GROUP primary key and appears under this name in
	 * GROUPAGENTPERMISSION, GROUPUSERS and VOLUMEGROUPS. The report link tables use
	 * RECIPIENTGROUPSID and VIEWGROUPSID for the same reference.
	 */
	static final String COL_GROUP_ID_LEAST = "GROUPIDLEAST";
	static final String COL_GROUP_ID_MOST = "GROUPIDMOST";
	/**
	 * HARDQUOTA and SOFTQUOTA are nullable FLOAT(52) in VOLUME, which Derby stores as a
	 * double-precision value.
	 */
	static final String COL_HARD_QUOTA = "HARDQUOTA";
	/**
	 * HOSTNAME is VARCHAR(255) NOT NULL in AGENT but a nullable VARCHAR(32672) in PAIREDCDPSERVER.
	 */
	static final String COL_HOSTNAME = "HOSTNAME";
	/**
	 * Generic strings such as ID, NAME, TYPE and DATA do not identify a table on their own. A
	 * lookup using one of them also needs the table it belongs to.
	 */
	static final String COL_ID = "ID";
	/**
	 * INDEXCOLUMNNAME leads the RESTOREDTABLEINDEX primary key, ahead of INDEXNAME.
	 */
	static final String COL_INDEX_COLUMN_NAME = "INDEXCOLUMNNAME";
	/**
	 * VARCHAR(255) NOT NULL and second in the RESTOREDTABLEINDEX key.
	 */
	static final String COL_INDEX_NAME = "INDEXNAME";
	/**
	 * A nullable VARCHAR(255), so the index type is stored as text.
	 */
	static final String COL_INDEX_TYPE = "INDEXTYPE";
	/**
	 * A nullable INT in RESTOREDFILE.
	 */
	static final String COL_INODE_TYPE = "INODETYPE";
	/**
	 * VARCHAR(255) NOT NULL in HYPERVINSTANCE, as is INSTANCEID.
	 */
	static final String COL_INSTANCE_DESCRIPTION = "INSTANCEDESCRIPTION";
	/**
	 * INSTANCEID is text, VARCHAR(255) NOT NULL, and is not the key. HYPERVINSTANCE is keyed on
	 * its numeric ID column.
	 */
	static final String COL_INSTANCE_ID = "INSTANCEID";
	/**
	 * A nullable VARCHAR(255) in PROTECTEDCONTROLPANELINSTANCE; CONTROLPANELINSTANCE uses NAME for
	 * its name instead.
	 */
	static final String COL_INSTANCE_NAME = "INSTANCENAME";
	/**
	 * BOOLEAN NOT NULL with no default in DISKSAFEPOINTER, so every insert must supply it.
	 */
	static final String COL_IS_OPEN = "ISOPEN";
	/**
	 * A nullable BOOLEAN in RESTOREDTABLEINDEX.
	 */
	static final String COL_IS_UNIQUE = "ISUNIQUE";
	/**
	 * The value is LASTBACKTASKID, not LASTBACKUPTASKID. LASTBACKTIME, LASTCLOUDBACKTASKID and
	 * LASTCLOUDBACKTIME are shortened the same way.
	 */
	static final String COL_LAST_BACKUP_TASK_ID = "LASTBACKTASKID";
	/**
	 * A nullable TIMESTAMP in AGENT. Like the other LAST times it may stay null while the matching
	 * result column already holds its default of 0.
	 */
	static final String COL_LAST_BACKUP_TIME = "LASTBACKTIME";
	/**
	 * A nullable VARCHAR(255). The task id is stored here as text, not as a LEAST and MOST pair.
	 */
	static final String COL_LAST_CLOUD_BACKUP_TASK_ID = "LASTCLOUDBACKTASKID";
	/**
	 * Same shortened BACK spelling as LASTBACKTIME, with CLOUD in front.
	 */
	static final String COL_LAST_CLOUD_BACKUP_TIME = "LASTCLOUDBACKTIME";
	/**
	 * Like the other LAST...TASKID columns, this holds a task id as VARCHAR(255) text.
	 */
	static final String COL_LAST_DEPLOYMENT_TASK_ID = "LASTDEPLOYMENTTASKID";
	static final String COL_LAST_DEPLOYMENT_TIME = "LASTDEPLOYMENTTIME";
	/**
	 * A nullable TIMESTAMP in AGENT with no default.
	 */
	static final String COL_LAST_UPDATE_TIMESTAMP = "LASTUPDATETIMESTAMP";
	/**
	 * A nullable TIMESTAMP in TASKSCHEDULE, as is NEXTEXECUTIONTIME. Neither one is indexed.
	 */
	static final String COL_LAST_EXECUTION_TIME = "LASTEXECUTIONTIME";
	/**
	 * LASTKNOWNAGENTVERSION, LASTKNOWNDRIVERVERSION and LASTKNOWNOSVERSION are nullable
	 * VARCHAR(255) columns in AGENT.
	 */
	static final String COL_LAST_KNOWN_AGENT_VERSION = "LASTKNOWNAGENTVERSION";
	static final String COL_LAST_KNOWN_DRIVER_VERSION = "LASTKNOWNDRIVERVERSION";
	static final String COL_LAST_KNOWN_OS_VERSION = "LASTKNOWNOSVERSION";
	/**
	 * A nullable VARCHAR(255) in AGENT, like the other LAST...TASKID columns.
	 */
	static final String COL_LAST_LTA_TASK_ID = "LASTLTATASKID";
	static final String COL_LAST_LTA_TIME = "LASTLTATIME";
	/**
	 * A nullable VARCHAR(255) in CDPSERVER, next to OMVERSION, which is an INT.
	 */
	static final String COL_LAST_UPGRADED_CDP_VERSION = "LASTUPGRADEDCDPVERSION";
	/**
	 * A nullable VARCHAR(255) in AGENT, paired with LASTVERIFICATIONTIME.
	 */
	static final String COL_LAST_VERIFICATION_TASK_ID = "LASTVERIFICATIONTASKID";
	static final String COL_LAST_VERIFICATION_TIME = "LASTVERIFICATIONTIME";
	/**
	 * A nullable VARCHAR(255) in CONTROLPANELINSTANCE, the same width as AUTHSCRIPT.
	 */
	static final String COL_LIST_USERS_SCRIPT = "LISTUSERSSCRIPT";
	/**
	 * MAPKEY is in the primary key of each data table. In AGENTDATA it comes last, after the agent
	 * pair, while TASKINSTANCEDATA, TASKEXECUTIONCONTEXTDATA, USERDATA and VOLUMEDATA put it
	 * first.
	 */
	static final String COL_MAP_KEY = "MAPKEY";
	/**
	 * VARCHAR(255) NOT NULL in TASKLOGMESSAGE.
	 */
	static final String COL_MESSAGE_KEY = "MESSAGEKEY";
	/**
	 * MESSAGELEVEL is VARBINARY(255) NOT NULL, so the level is stored as bytes rather than as a
	 * number or text.
	 */
	static final String COL_MESSAGE_LEVEL = "MESSAGELEVEL";
	/**
	 * MESSAGEPARAMETERS is VARBINARY(32672) NOT NULL in both TASKALERT and TASKLOGMESSAGE.
	 */
	static final String COL_MESSAGE_PARAMETERS = "MESSAGEPARAMETERS";
	/**
	 * MESSAGESOURCE is INT NOT NULL with no default, so every message insert must supply it.
	 */
	static final String COL_MESSAGE_SOURCE = "MESSAGESOURCE";
	/**
	 * MESSAGETIME is the one nullable column among the message fields of TASKLOGMESSAGE.
	 */
	static final String COL_MESSAGE_TIME = "MESSAGETIME";
	/**
	 * MODULUS is a nullable VARBINARY(255) in AGENT, so it holds at most 255 bytes.
	 */
	static final String COL_MODULUS = "MODULUS";
	/**
	 * NAME differs by table: VARCHAR(255) NOT NULL in R1GROUP, nullable VARCHAR(255) in R1_USER,
	 * VOLUME, CONTROLPANELINSTANCE and PAIREDCDPSERVER, VARCHAR(32672) in RESTOREDFILE and
	 * VARCHAR(32768) NOT NULL in CREDENTIALS.
	 */
	static final String COL_NAME = "NAME";
	/**
	 * A nullable TIMESTAMP in TASKSCHEDULE.
	 */
	static final String COL_NEXT_EXECUTION_TIME = "NEXTEXECUTIONTIME";
	/**
	 * OBJECT is a nullable VARCHAR(255) in SERVICERECORD.
	 */
	static final String COL_OBJECT = "OBJECT";
	/**
	 * The OBJECTID pair follows OBJECTTYPE in the TRANSACTIONS key.
	 */
	static final String COL_OBJECT_ID_LEAST = "OBJECTIDLEAST";
	static final String COL_OBJECT_ID_MOST = "OBJECTIDMOST";
	/**
	 * OBJECTTYPE is VARCHAR(255) NOT NULL in TRANSACTIONS but a nullable BIGINT in SERVICERECORD,
	 * so the same column name holds text in one table and a number in the other.
	 */
	static final String COL_OBJECT_TYPE = "OBJECTTYPE";
	/**
	 * INT NOT NULL DEFAULT 0 in CDPSERVER.
	 */
	static final String COL_OM_VERSION = "OMVERSION";
	/**
	 * OWNER is a plain INT, DEFAULT 0 NOT NULL, in R1_USER and R1GROUP, not a LEAST and MOST pair.
	 * It belongs to each table's unique name constraint and is a different column from the OWNERID
	 * pair below.
	 */
	static final String COL_OWNER = "OWNER";
	/**
	 * The OWNERID pair is nullable in both AGENT and CREDENTIALS. In both, its foreign key targets
	 * the AGENTIDLEAST and AGENTIDMOST columns of R1_USER.
	 */
	static final String COL_OWNER_ID_LEAST = "OWNERIDLEAST";
	static final String COL_OWNER_ID_MOST = "OWNERIDMOST";
	/**
	 * A nullable INT in AGENT.
	 */
	static final String COL_OWNER_PERMISSIONS = "OWNERPERMISSIONS";
	/**
	 * The PAIREDCDPSERVERID pair is the PAIREDCDPSERVER key and a nullable reference in VOLUME and
	 * DISKSAFEPOINTER. Both of those foreign keys use ON DELETE SET NULL.
	 */
	static final String COL_PAIRED_CDP_SERVER_ID_LEAST = "PAIREDCDPSERVERIDLEAST";
	static final String COL_PAIRED_CDP_SERVER_ID_MOST = "PAIREDCDPSERVERIDMOST";
	/**
	 * The PARENTTASKINSTANCEID pair appears in TASKINSTANCE, as two nullable BIGINT columns.
	 */
	static final String COL_PARENT_TASK_INSTANCE_ID_LEAST = "PARENTTASKINSTANCEIDLEAST";
	static final String COL_PARENT_TASK_INSTANCE_ID_MOST = "PARENTTASKINSTANCEIDMOST";
	/**
	 * VARCHAR(255) NOT NULL in R1_USER with no default, so every user insert needs a value of at
	 * most 255 characters.
	 */
	static final String COL_PASSWORD = "PASSWORD";
	/**
	 * PERMBITMASK is a nullable INT in both USERAGENTPERMISSION and GROUPAGENTPERMISSION. An INT
	 * gives room for 32 flag bits.
	 */
	static final String COL_PERM_BIT_MASK = "PERMBITMASK";
	/**
	 * INT NOT NULL with no default in AGENT.
	 */
	static final String COL_PORT_NUMBER = "PORTNUMBER";
	/**
	 * A nullable INT in TASKSCHEDULE.
	 */
	static final String COL_PRIORITY = "PRIORITY";
	/**
	 * The PROTECTEDCPINSTANCEID pair is only half of the PROTECTEDCONTROLPANELINSTANCE key. A
	 * reference to one of those rows needs this pair and a task execution context pair together.
	 */
	static final String COL_PROTECTED_CP_INSTANCE_ID_LEAST = "PROTECTEDCPINSTANCEIDLEAST";
	static final String COL_PROTECTED_CP_INSTANCE_ID_MOST = "PROTECTEDCPINSTANCEIDMOST";
	/**
	 * Here the value spells out CONTROLPANELINSTANCE, while the constant name uses CP. The
	 * PROTECTEDCPINSTANCEID pair above uses the short form. The two pairs are different strings
	 * and therefore different columns.
	 */
	static final String COL_PROTECTED_CP_INSTANCE_TASK_EXECUTION_CONTEXT_ID_LEAST = "PROTECTEDCONTROLPANELINSTANCE_TASKEXECUTIONCONTEXTIDLEAST";
	static final String COL_PROTECTED_CP_INSTANCE_TASK_EXECUTION_CONTEXT_ID_MOST = "PROTECTEDCONTROLPANELINSTANCE_TASKEXECUTIONCONTEXTIDMOST";
	/**
	 * A nullable BIGINT in AGENT, beside MODULUS.
	 */
	static final String COL_PUBLIC_EXPONENT = "PUBLICEXPONENT";
	/**
	 * PUBLICKEY is BLOB(2147483647) DEFAULT NULL in PAIREDCDPSERVER.
	 */
	static final String COL_PUBLIC_KEY = "PUBLICKEY";
	/**
	 * The RECIPIENTGROUPSID pair refers to the GROUPIDLEAST and GROUPIDMOST columns of R1GROUP.
	 */
	static final String COL_RECIPIENT_GROUPS_ID_LEAST = "RECIPIENTGROUPSIDLEAST";
	static final String COL_RECIPIENT_GROUPS_ID_MOST = "RECIPIENTGROUPSIDMOST";
	/**
	 * The RECIPIENTUSERSID pair refers to the AGENTIDLEAST and AGENTIDMOST columns of R1_USER.
	 */
	static final String COL_RECIPIENT_USERS_ID_LEAST = "RECIPIENTUSERSIDLEAST";
	static final String COL_RECIPIENT_USERS_ID_MOST = "RECIPIENTUSERSIDMOST";
	/**
	 * A nullable TIMESTAMP in ARCHIVEPOINTACTION, indexed by ARCHIVEPOINTRECOVERYPOINTCREATEDON.
	 */
	static final String COL_RECOVERY_POINT_CREATION = "RECOVERYPOINTCREATION";
	/**
	 * RECOVERYPOINTID is a single BIGINT, not a pair. It is nullable in ARCHIVEPOINTACTION, and
	 * NOT NULL and leading the key in MERGEDRECOVERYPOINT.
	 */
	static final String COL_RECOVERY_POINT_ID = "RECOVERYPOINTID";
	/**
	 * INT NOT NULL with no default in PAIREDCDPSERVER, so every paired server insert must give a
	 * port.
	 */
	static final String COL_REMOTE_REPLICATION_PORT = "REMOTEREPLICATIONPORT";
	/**
	 * REPLICATIONENABLED, REPLICATIONACTION and REPLICATIONTYPE are NOT NULL with defaults FALSE,
	 * 0 and 0 in both VOLUME and DISKSAFEPOINTER.
	 */
	static final String COL_REPLICATION_ENABLED = "REPLICATIONENABLED";
	/**
	 * REPLICATIONPATH is a nullable VARCHAR(32672) in both VOLUME and DISKSAFEPOINTER.
	 */
	static final String COL_REPLICATION_PATH = "REPLICATIONPATH";
	/**
	 * INT NOT NULL DEFAULT 0 in both tables.
	 */
	static final String COL_REPLICATION_ACTION = "REPLICATIONACTION";
	/**
	 * A nullable VARCHAR(32672) in both tables.
	 */
	static final String COL_REPLICATION_COMMAND = "REPLICATIONCOMMAND";
	/**
	 * INT NOT NULL DEFAULT 0, declared after the paired server columns in both tables.
	 */
	static final String COL_REPLICATION_TYPE = "REPLICATIONTYPE";
	
	/**
	 * These four constants hold column names only. The values stored in those columns do not
	 * appear here.
	 */
	static final String COL_AMAZON_GLACIER_VAULT = "AMAZONGLACIERVAULT";
	/**
	 * Nullable VARCHAR(32672) in VOLUME and DISKSAFEPOINTER, like the other three columns of this
	 * group.
	 */
	static final String COL_AMAZON_GLACIER_END_POINT = "AMAZONGLACIERENDPOINT";
	static final String COL_AMAZON_GLACIER_ACCESS_KEY = "AMAZONGLACIERACCESSKEY";
	static final String COL_AMAZON_GLACIER_SECRET_KEY = "AMAZONGLACIERSECRETKEY";

	/**
	 * The REPORTOWNERID pair is NOT NULL in REPORTINGTASKINSTANCE and references R1_USER, so a
	 * reporting row cannot be stored without an existing user.
	 */
	static final String COL_REPORT_OWNER_ID_LEAST = "REPORTOWNERIDLEAST";
	static final String COL_REPORT_OWNER_ID_MOST = "REPORTOWNERIDMOST";
	/**
	 * The prefixed database name column of RESTOREDSTOREDPROCEDURE, RESTOREDTABLE and
	 * RESTOREDVIEW. The link tables that point at those rows use plain DATABASENAME instead.
	 */
	static final String COL_RESTORED_DB_DB_NAME = "RESTOREDDATABASE_DATABASENAME";
	/**
	 * The prefix before the underscore makes this a different string from the plain
	 * TASKEXECUTIONCONTEXTIDLEAST and TASKEXECUTIONCONTEXTIDMOST pair. Each prefixed pair names
	 * its own column, and one cannot be used in place of another.
	 */
	static final String COL_RESTORED_DB_TASK_EXECUTION_CONTEXT_ID_LEAST = "RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST";
	static final String COL_RESTORED_DB_TASK_EXECUTION_CONTEXT_ID_MOST = "RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST";
	
	/**
	 * RESTOREDROWCOUNT and TOTALROWCOUNT are nullable BIGINT columns in RESTOREDTABLE.
	 */
	static final String COL_RESTORED_ROW_COUNT = "RESTOREDROWCOUNT";
	/**
	 * This prefixed pair belongs to the stored procedure alert and log message link tables. Their
	 * foreign keys map it onto the RESTOREDDATABASE_ prefixed context pair of
	 * RESTOREDSTOREDPROCEDURE.
	 */
	static final String COL_RESTORED_STORED_PROCEDURE_TASK_EXECUTION_CONTEXT_ID_LEAST = "RESTOREDSTOREDPROCEDURE_TASKEXECUTIONCONTEXTIDLEAST";
	static final String COL_RESTORED_STORED_PROCEDURE_TASK_EXECUTION_CONTEXT_ID_MOST = "RESTOREDSTOREDPROCEDURE_TASKEXECUTIONCONTEXTIDMOST";
	/**
	 * Belongs to the restored table alert and log message link tables. Their foreign keys map it
	 * onto the RESTOREDDATABASE_ prefixed context pair of RESTOREDTABLE.
	 */
	static final String COL_RESTORED_TABLE_TASK_EXECUTION_CONTEXT_ID_LEAST = "RESTOREDTABLE_TASKEXECUTIONCONTEXTIDLEAST";
	static final String COL_RESTORED_TABLE_TASK_EXECUTION_CONTEXT_ID_MOST = "RESTOREDTABLE_TASKEXECUTIONCONTEXTIDMOST";
	/**
	 * Belongs to the restored view alert and log message link tables, mapped by their foreign keys
	 * onto the RESTOREDDATABASE_ prefixed context pair of RESTOREDVIEW.
	 */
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
	/**
	 * RESULT is a nullable BLOB(2147483647) in TASKEXECUTIONCONTEXT.
	 */
	static final String COL_RESULT = "RESULT";
	/**
	 * RMMAGENTID is BIGINT NOT NULL DEFAULT 0 in both AGENT and CDPSERVER.
	 */
	static final String COL_RMMAGENTID = "RMMAGENTID";
	/**
	 * The RUNRECORDID pair is the whole SERVICERECORD key.
	 */
	static final String COL_RUN_RECORD_ID_LEAST = "RUNRECORDIDLEAST";
	static final String COL_RUN_RECORD_ID_MOST = "RUNRECORDIDMOST";
	/**
	 * A nullable VARCHAR(255) in TASKEXECUTIONCONTEXT; RUNNINGSTATUSPARAMETERS beside it is the
	 * NOT NULL one.
	 */
	static final String COL_RUNNING_STATUS_KEY = "RUNNINGSTATUSKEY";
	/**
	 * The value spells out PARAMETERS, although the constant name ends in PARAMS. Compare
	 * ERRORMSGPARAMS, whose value stays short.
	 */
	static final String COL_RUNNING_STATUS_PARAMS = "RUNNINGSTATUSPARAMETERS";
	/**
	 * A nullable VARCHAR(255) in RESTOREDVIEW, beside the NOT NULL VIEWNAME.
	 */
	static final String COL_SAVED_VIEW_NAME = "SAVEDVIEWNAME";
	/**
	 * A nullable TIMESTAMP, indexed by TECSCHEDULEDTIMEINDEX.
	 */
	static final String COL_SCHEDULED_TIME = "SCHEDULEDTIME";
	/**
	 * Same FLOAT(52) type and nullability as HARDQUOTA.
	 */
	static final String COL_SOFT_QUOTA = "SOFTQUOTA";
	/**
	 * STATE is a nullable INT in ARCHIVEPOINTACTION, MERGEDRECOVERYPOINT,
	 * PROTECTEDCONTROLPANELINSTANCE and TASKEXECUTIONCONTEXT. The first, second and last each
	 * index it under a name of their own.
	 */
	static final String COL_STATE = "STATE";
	/**
	 * A nullable BLOB(2147483647) in MERGEDRECOVERYPOINT.
	 */
	static final String COL_STATS = "STATS";
	/**
	 * STOREDPROCEDURENAME is VARCHAR(255) NOT NULL and last in the RESTOREDSTOREDPROCEDURE key.
	 * The link tables carry it as the fourth column of their foreign keys.
	 */
	static final String COL_STORED_PROCEDURE_NAME = "STOREDPROCEDURENAME";
	/**
	 * CLOB(2147483647) NOT NULL with a DEFAULT clause in RESTOREDSTOREDPROCEDURE.
	 */
	static final String COL_STORED_PROCEDURE_PROCEDURE = "STOREDPROCEDUREPROCEDURE";
	/**
	 * SUCCESSFUL is a nullable BOOLEAN in each restore table that has it, so an unset result stays
	 * distinct from FALSE.
	 */
	static final String COL_SUCCESSFUL = "SUCCESSFUL";
	/**
	 * TABLENAME is VARCHAR(255) NOT NULL and last in the RESTOREDTABLE key.
	 */
	static final String COL_TABLE_NAME = "TABLENAME";
	/**
	 * The TABLE_ prefixed columns belong to RESTOREDTABLECONSTRAINT, RESTOREDTABLEINDEX and
	 * RESTOREDTABLETRIGGER, and map by position onto the four key columns of RESTOREDTABLE.
	 */
	static final String COL_TABLE_RESTORED_DB_DB_NAME = "TABLE_RESTOREDDATABASE_DATABASENAME";
	static final String COL_TABLE_RESTORED_DB_TASK_EXECUTION_CONTEXT_ID_LEAST = "TABLE_RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST";
	static final String COL_TABLE_RESTORED_DB_TASK_EXECUTION_CONTEXT_ID_MOST = "TABLE_RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST";
	/**
	 * TABLESCHEMA is CLOB(2147483647) NOT NULL with a DEFAULT clause in RESTOREDTABLE.
	 */
	static final String COL_TABLE_SCHEMA = "TABLESCHEMA";
	static final String COL_TABLE_TABLE_NAME = "TABLE_TABLENAME";
	/**
	 * This is the only column string that keeps underscores between its words. Its value therefore
	 * cannot be rebuilt by dropping the separators from the constant name.
	 */
	static final String COL_TARGET_COMPONENT_NAME = "TARGET_COMPONENT_NAME";
	/**
	 * A nullable VARCHAR(255) in RESTOREDDATABASE, separate from the DATABASENAME key column.
	 */
	static final String COL_TARGET_DATABASE_NAME = "TARGETDATABASENAME";
	/**
	 * The TARGETDISKSAFEID pair in DISKSAFEPOINTER is nullable and has no foreign key, so it is
	 * not checked against DISKSAFEPOINTER ids.
	 */
	static final String COL_TARGET_DISK_SAFE_ID_LEAST = "TARGETDISKSAFEIDLEAST";
	static final String COL_TARGET_DISK_SAFE_ID_MOST = "TARGETDISKSAFEIDMOST";
	/**
	 * TASKALERTID is the numeric ID of a TASKALERT row. Because TASKALERT is keyed on ID plus a
	 * context pair, each link table carries it together with a TASKALERT_ prefixed context pair.
	 */
	static final String COL_TASK_ALERT_ID = "TASKALERTID";
	static final String COL_TASK_ALERT_TASK_EXECUTION_CONTEXT_ID_LEAST = "TASKALERT_TASKEXECUTIONCONTEXTIDLEAST";
	static final String COL_TASK_ALERT_TASK_EXECUTION_CONTEXT_ID_MOST = "TASKALERT_TASKEXECUTIONCONTEXTIDMOST";
	/**
	 * TASKCLASS is VARCHAR(255) NOT NULL in TASKINSTANCE but nullable in TASKEXECUTIONCONTEXT,
	 * where TECTASKCLASSINDEX indexes it.
	 */
	static final String COL_TASK_CLASS = "TASKCLASS";
	/**
	 * A nullable VARCHAR(255), indexed by TECTASKDESCRIPTIONINDEX. TASKINSTANCE uses DESCRIPTION
	 * instead.
	 */
	static final String COL_TASK_DESCRIPTION = "TASKDESCRIPTION";
	/**
	 * The TASKEXECUTIONCONTEXTID pair is the TASKEXECUTIONCONTEXT key. Tables such as TASKALERT,
	 * TASKLOGMESSAGE, RESTOREDFILE and ARCHIVEPOINTACTION carry it under this plain name, while
	 * link tables use prefixed copies.
	 */
	static final String COL_TASK_EXECUTION_CONTEXT_ID_LEAST = "TASKEXECUTIONCONTEXTIDLEAST";
	static final String COL_TASK_EXECUTION_CONTEXT_ID_MOST = "TASKEXECUTIONCONTEXTIDMOST";
	/**
	 * A nullable INT in TASKEXECUTIONCONTEXT.
	 */
	static final String COL_TASK_FREQUENCY_TYPE = "TASKFREQUENCYTYPE";
	/**
	 * The TASKID pair in TASKEXECUTIONCONTEXT has no foreign key, unlike the TASKINSTANCEID and
	 * TASKSCHEDULEID pairs beside it.
	 */
	static final String COL_TASK_ID_LEAST = "TASKIDLEAST";
	static final String COL_TASK_ID_MOST = "TASKIDMOST";
	/**
	 * The TASKINSTANCEID pair is the TASKINSTANCE key and is referenced by AGENTTASKINSTANCE,
	 * DISKSAFETASKINSTANCE, CPINSTANCE_TASKINSTANCE, HYPERVINSTANCE, REPORTINGTASKINSTANCE,
	 * TASKSCHEDULE, TASKINSTANCEDATA and TASKEXECUTIONCONTEXT.
	 */
	static final String COL_TASK_INSTANCE_ID_LEAST = "TASKINSTANCEIDLEAST";
	static final String COL_TASK_INSTANCE_ID_MOST = "TASKINSTANCEIDMOST";
	/**
	 * A nullable VARCHAR(255) in TASKINSTANCE.
	 */
	static final String COL_TASK_INSTANCE_NAME = "TASKINSTANCENAME";
	/**
	 * The value spells out TASKLOGMESSAGEID, while the constant name shortens it to LOG_MSG.
	 */
	static final String COL_TASK_LOG_MSG_ID = "TASKLOGMESSAGEID";
	static final String COL_TASK_LOG_MSG_TASK_EXECUTION_CONTEXT_ID_LEAST = "TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDLEAST";
	static final String COL_TASK_LOG_MSG_TASK_EXECUTION_CONTEXT_ID_MOST = "TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDMOST";
	/**
	 * A nullable VARCHAR(255) in TASKEXECUTIONCONTEXT, indexed by TECTASKNAMEINDEX.
	 */
	static final String COL_TASK_NAME = "TASKNAME";
	/**
	 * The TASKSCHEDULEID pair is the TASKSCHEDULE key. TASKEXECUTIONCONTEXT refers to it through a
	 * nullable pair of the same names.
	 */
	static final String COL_TASK_SCHEDULE_ID_LEAST = "TASKSCHEDULEIDLEAST";
	static final String COL_TASK_SCHEDULE_ID_MOST = "TASKSCHEDULEIDMOST";
	/**
	 * A nullable VARCHAR(255) in TASKSCHEDULE.
	 */
	static final String COL_TASK_SCHEDULE_NAME = "TASKSCHEDULENAME";
	/**
	 * A nullable BIGINT in RESTOREDTABLE, beside RESTOREDROWCOUNT.
	 */
	static final String COL_TOTAL_ROW_COUNT = "TOTALROWCOUNT";
	/**
	 * TRANSACTIONID is a nullable INT in TRANSACTIONS, not a BIGINT or a LEAST and MOST pair.
	 */
	static final String COL_TRANSACTION_ID = "TRANSACTIONID";
	/**
	 * A nullable TIMESTAMP in TRANSACTIONS.
	 */
	static final String COL_TRANSACTION_TIME = "TRANSACTIONTIME";
	/**
	 * A nullable VARCHAR(255), so the transaction type is stored as text.
	 */
	static final String COL_TRANSACTION_TYPE = "TRANSACTIONTYPE";
	/**
	 * TRIGGEREVENT, TRIGGERSCHEMA and TRIGGERTIMING are each CLOB(2147483647) NOT NULL with no
	 * default in RESTOREDTABLETRIGGER.
	 */
	static final String COL_TRIGGER_EVENT = "TRIGGEREVENT";
	/**
	 * TRIGGERNAME leads the RESTOREDTABLETRIGGER key.
	 */
	static final String COL_TRIGGER_NAME = "TRIGGERNAME";
	static final String COL_TRIGGER_SCHEMA = "TRIGGERSCHEMA";
	static final String COL_TRIGGER_TIMING = "TRIGGERTIMING";
	/**
	 * TYPE is a nullable INT in CONTROLPANELINSTANCE and PROTECTEDCONTROLPANELINSTANCE.
	 */
	static final String COL_TYPE = "TYPE";
	/**
	 * The USERID pair appears as NOT NULL columns in GROUPUSERS, USERADMINS, USERAGENTPERMISSION,
	 * USERDATA and VOLUMEUSERS.
	 */
	static final String COL_USER_ID_LEAST = "USERIDLEAST";
	static final String COL_USER_ID_MOST = "USERIDMOST";
	/**
	 * A nullable INT in R1_USER.
	 */
	static final String COL_USER_TYPE = "USERTYPE";
	/**
	 * VARCHAR(255) NOT NULL. Together with OWNER it forms the unique constraint
	 * USER_UNIQUE_USERNAME_OWNER_INDEX.
	 */
	static final String COL_USERNAME = "USERNAME";


	// Database columns
	public static final String COL_VIEW_GROUPS_ID_LEAST = "VIEWGROUPSIDLEAST";
	/**
	 * The LEAST and MOST columns come in pairs that share a prefix, as with the VIEWGROUPSID pair
	 * here. Change both names of a pair together.
	 */
	public static final String COL_VIEW_GROUPS_ID_MOST = "VIEWGROUPSIDMOST";
	/**
	 * VIEWNAME is VARCHAR(255) NOT NULL and closes the RESTOREDVIEW key.
	 */
	public static final String COL_VIEW_NAME = "VIEWNAME";
	/**
	 * Same string as COL_RESTORED_VIEW_VIEW_SCHEMA, so the two constants name the same column and
	 * either one reaches it.
	 */
	public static final String COL_VIEW_SCHEMA = "VIEWSCHEMA";
	/**
	 * The VIEWUSERSID pair in REPORTVIEW_USERS refers to the AGENTIDLEAST and AGENTIDMOST columns
	 * of R1_USER.
	 */
	public static final String COL_VIEW_USERS_ID_LEAST = "VIEWUSERSIDLEAST";
	public static final String COL_VIEW_USERS_ID_MOST = "VIEWUSERSIDMOST";
	/**
	 * A nullable VARCHAR(255) in both control panel instance tables.
	 */
	public static final String COL_VIRTUOZZO_CONTAINER_ID = "VIRTUOZZOCONTAINERID";
	/**
	 * A nullable VARCHAR(32672) in AGENT.
	 */
	public static final String COL_VM_DESCRIPTION = "VMDESCRIPTION";
	/**
	 * The VOLUMEID pair is the VOLUME key. VOLUMEDATA, VOLUMEGROUPS and VOLUMEUSERS carry it NOT
	 * NULL, and DISKSAFEPOINTER carries it nullable.
	 */
	public static final String COL_VOLUME_ID_LEAST = "VOLUMEIDLEAST";
	public static final String COL_VOLUME_ID_MOST = "VOLUMEIDMOST";
	/**
	 * A nullable VARCHAR(32672) in VOLUME.
	 */
	public static final String COL_VOLUME_PATH = "VOLUMEPATH";
	/**
	 * A nullable INT in VOLUME.
	 */
	public static final String COL_VOLUME_QUOTA_TYPE = "VOLUMEQUOTATYPE";
	/**
	 * A nullable VARCHAR(255) in both RESTOREDVSSCOMPONENT and RESTOREDVSSCOMPONENT_CHILDREN.
	 */
	public static final String COL_VSS_COMPONENT_CAPTION = "VSSCOMPONENTCAPTION";
	/**
	 * VSSCOMPONENTID is VARCHAR(255) NOT NULL in RESTOREDVSSCOMPONENT but a BIGINT in the alert
	 * and log message link tables, where it holds the generated ID of a component row.
	 */
	public static final String COL_VSS_COMPONENT_ID = "VSSCOMPONENTID";
	/**
	 * VARCHAR(255) NOT NULL in RESTOREDVSSCOMPONENT_CHILDREN.
	 */
	public static final String COL_VSS_COMPONENT_CHILD_NAME = "VSSCOMPONENTCHILDNAME";
	public static final String COL_VSS_COMPONENT_NAME = "VSSCOMPONENTNAME";
	/**
	 * VARCHAR(255) NOT NULL in RESTOREDVSSCOMPONENT.
	 */
	public static final String COL_VSS_COMPONENT_PATH_ID = "VSSCOMPONENTPATHID";
	/**
	 * JUNOENDPOINTID is a nullable VARCHAR(255) in both AGENT and CDPSERVER.
	 */
	public static final String COL_JUNOENDPOINTID = "JUNOENDPOINTID";

	// Database queries
	public static final String QUERY_FIND_ALL_TRANSACTIONS = "findAllTransactionsQuery";
	/**
	 * Query names are plain strings looked up at run time, so a mistyped value still compiles and
	 * fails only when the query is requested. Each value must equal, character for character, the
	 * name the query is declared under.
	 */
	public static final String QUERY_FIND_ALL_VOLUMES = "findAllVolumesQuery";
	/**
	 * This value has no Query suffix, unlike the two names above it.
	 */
	public static final String QUERY_FIND_PROTECTED_CP_INSTANCES_BY_CONTEXT = "findProtectedCPInstancesByContext";
	/**
	 * Also lacks the Query suffix.
	 */
	public static final String QUERY_FIND_CONTROL_PANEL_INSTANCES_BY_TASK_INSTANCE = "findControlPanelInstancesByTaskInstance";
	/**
	 * Ends in Query like its neighbours; GROUPS here is plural in both the constant and the value.
	 */
	public static final String QUERY_GET_GROUPS_BY_OWNER = "getGroupsByOwnerQuery";
	public static final String QUERY_GET_USERS_BY_TYPE = "getUsersByTypeQuery";
	public static final String QUERY_GET_USERS_BY_TYPE_AND_OWNER = "getUsersByTypeAndOwnerQuery";
	/**
	 * Ends in Query, while the next several values do not.
	 */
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
	/**
	 * Another name without the Query suffix.
	 */
	public static final String QUERY_GET_USER_COUNT_BY_OWNER = "getUserCountByOwner";
	public static final String QUERY_GET_USER_BY_USERNAME_AND_OWNER = "getUserByUsernameAndOwnerQuery";
	/**
	 * The four permission query names share the getXPermissionsForY shape, and none of them has a
	 * Query suffix.
	 */
	public static final String QUERY_GET_USER_PERMISSIONS_FOR_AGENT = "getUserPermissionsForAgent";
	public static final String QUERY_GET_USER_PERMISSIONS_FOR_USER = "getUserPermissionsForUser";
	public static final String QUERY_GET_GROUP_PERMISSIONS_FOR_AGENT = "getGroupPermissionsForAgent";
	public static final String QUERY_GET_GROUP_PERMISSIONS_FOR_GROUP = "getGroupPermissionsForGroup";
	/**
	 * Ends in Query again, unlike the permission names above.
	 */
	public static final String QUERY_GET_USER_DATA = "getUserDataQuery";
	public static final String QUERY_GET_REPORTS_BY_USER_OWNERS = "getReportsByUserOwnersQuery";
	public static final String QUERY_GET_USER_VOLUMES = "getUserVolumesQuery";
	/**
	 * Both the constant name and the value end in Query here, and ID is upper case inside the
	 * value.
	 */
	public static final String QUERY_RESTORED_FILE_MAX_ID_QUERY = "restoredFileMaxIDQuery";
	/**
	 * TASKLOGMESSAGE, TASKALERT and RESTOREDFILE declare ID as BIGINT NOT NULL with no identity
	 * clause, so every insert into them must supply the ID itself.
	 */
	public static final String QUERY_TASK_LOG_MESSAGE_MAX_ID = "taskLogMessageMaxIDQuery";
	/**
	 * Same shape as the log message name above: table word, MaxID, Query.
	 */
	public static final String QUERY_TASK_ALERT_MAX_ID = "taskAlertMaxIDQuery";
	/**
	 * Unlike the other query names this one is dotted. The whole string, dot included, is the
	 * name.
	 */
	public static final String QUERY_SERVICE_RECORD_GET_OBJECT_BY_TYPE = "serviceRecord.getByObjectType";

	// Database query parameters
	public static final String PARAM_GROUP = "group";
	/**
	 * Parameter names must match the placeholders in the query text exactly; a mismatch shows up
	 * when the parameter is bound, not at compile time.
	 */
	public static final String PARAM_USER = "user";
	public static final String PARAM_USERNAME = "username";
	/**
	 * Differs from PARAM_OWNERS only by the final s, so the two are easy to swap by mistake.
	 */
	public static final String PARAM_OWNER = "owner";
	public static final String PARAM_OWNERS = "owners";
	/**
	 * Camel case, userType, unlike the upper-case column names above.
	 */
	public static final String PARAM_USER_TYPE = "userType";
	public static final String PARAM_TYPES = "types";
	/**
	 * Lower case, agent, with no suffix.
	 */
	public static final String PARAM_AGENT = "agent";
	/**
	 * Camel case, matching the spelling of the entity name TaskExecutionContext with a lower-case
	 * first letter.
	 */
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
	/**
	 * VOLUMEDATA keys its rows on MAPKEY and the volume pair, and its DATA column is text of at
	 * most 255 characters.
	 */
	public static final String TBL_VOLUME_GROUPS = "VOLUMEGROUPS";
	/**
	 * VOLUMEUSERS links VOLUME rows to R1_USER rows, and its primary key covers both pairs.
	 */
	public static final String TBL_VOLUME_USERS = "VOLUMEUSERS";
	/**
	 * DISKSAFEPOINTER has foreign keys to AGENT, VOLUME and PAIREDCDPSERVER, so all three must
	 * exist before it is created.
	 */
	public static final String TBL_DISK_SAFE_POINTER = "DISKSAFEPOINTER";
	/**
	 * USERADMINS pairs two R1_USER ids, admin first and managed user second.
	 */
	public static final String TBL_USER_ADMINS = "USERADMINS";
	/**
	 * USERAGENTPERMISSION is keyed on the user pair followed by the agent pair.
	 */
	public static final String TBL_USER_AGENT_PERMISSION = "USERAGENTPERMISSION";
	/**
	 * USERDATA is keyed on MAPKEY followed by the user pair.
	 */
	public static final String TBL_USER_DATA = "USERDATA";
	/**
	 * VOLUME is keyed on the VOLUMEID pair and refers to PAIREDCDPSERVER.
	 */
	public static final String TBL_VOLUME = "VOLUME";
	/**
	 * AGENT is keyed on AGENTIDLEAST and AGENTIDMOST and refers to R1_USER through its owner pair.
	 */
	public static final String TBL_AGENT = "AGENT";
	/**
	 * AGENTDATA is keyed on the agent pair followed by MAPKEY.
	 */
	public static final String TBL_AGENT_DATA = "AGENTDATA";
	/**
	 * AGENTTASKINSTANCE is keyed on the task instance pair alone.
	 */
	public static final String TBL_AGENT_TASK_INSTANCE = "AGENTTASKINSTANCE";
	/**
	 * The index names for this table shorten it to ARCHIVEPOINT, so searching the catalog for the
	 * full table name does not find its indexes.
	 */
	public static final String TBL_ARCHIVE_POINT_ACTION = "ARCHIVEPOINTACTION";
	/**
	 * CDPSERVER has no foreign keys in either direction.
	 */
	public static final String TBL_CDP_SERVER = "CDPSERVER";
	/**
	 * CDPSERVERDATA has a single-column key, DATAKEY, and no id pair at all.
	 */
	public static final String TBL_CDP_SERVER_DATA = "CDPSERVERDATA";
	/**
	 * The constant name says CP, while the value spells out CONTROLPANELINSTANCE.
	 */
	public static final String TBL_CP_INSTANCE = "CONTROLPANELINSTANCE";
	/**
	 * The index names on this table also spell out CONTROLPANELINSTANCE, so searching the catalog
	 * for CPINSTANCE finds the table but none of its indexes.
	 */
	public static final String TBL_CP_INSTANCE_TASK_INSTANCE = "CPINSTANCE_TASKINSTANCE";
	/**
	 * CREDENTIALS refers to R1_USER through a nullable owner pair.
	 */
	public static final String TBL_CREDENTIALS = "CREDENTIALS";
	/**
	 * DISKSAFETASKINSTANCE is keyed on the task instance pair and refers to DISKSAFEPOINTER
	 * through a nullable pair.
	 */
	public static final String TBL_DISK_SAFE_TASK_INSTANCE = "DISKSAFETASKINSTANCE";
	public static final String TBL_GROUP = "R1GROUP";
	/**
	 * GROUPAGENTPERMISSION is keyed on the agent pair followed by the group pair.
	 */
	public static final String TBL_GROUP_AGENT_PERMISSION = "GROUPAGENTPERMISSION";
	/**
	 * GROUPUSERS is keyed on the group pair followed by the user pair.
	 */
	public static final String TBL_GROUP_USERS = "GROUPUSERS";
	/**
	 * HYPERVINSTANCE is keyed on a single generated ID rather than an id pair.
	 */
	public static final String TBL_HYPERV_INSTANCE = "HYPERVINSTANCE";
	/**
	 * MERGEDRECOVERYPOINT is keyed on RECOVERYPOINTID plus the task execution context pair.
	 */
	public static final String TBL_MERGED_RECOVERY_POINT = "MERGEDRECOVERYPOINT";
	/**
	 * PAIREDCDPSERVER is referenced by VOLUME and DISKSAFEPOINTER, both with ON DELETE SET NULL.
	 */
	public static final String TBL_PAIRED_CDP_SERVER = "PAIREDCDPSERVER";
	/**
	 * PROTECTEDCONTROLPANELINSTANCE is keyed on its instance pair plus the task execution context
	 * pair.
	 */
	public static final String TBL_PROTECTED_CP_INSTANCE = "PROTECTEDCONTROLPANELINSTANCE";
	/**
	 * This link table names both halves in full, with an underscore between them.
	 */
	public static final String TBL_PROTECTED_CP_INSTANCE_TASK_LOG_MSG = "PROTECTEDCONTROLPANELINSTANCE_TASKLOGMESSAGE";
	public static final String TBL_PROTECTED_CP_INSTANCE_TASKALERT = "PROTECTEDCONTROLPANELINSTANCE_TASKALERT";
	/**
	 * The report link table names put an underscore before GROUPS and USERS, unlike VOLUMEGROUPS
	 * and VOLUMEUSERS.
	 */
	public static final String TBL_REPORT_RECIPIENT_GROUPS = "REPORTRECIPIENT_GROUPS";
	public static final String TBL_REPORT_RECIPIENT_USERS = "REPORTRECIPIENT_USERS";
	public static final String TBL_REPORT_VIEW_GROUPS = "REPORTVIEW_GROUPS";
	public static final String TBL_REPORT_VIEW_USERS = "REPORTVIEW_USERS";
	/**
	 * REPORTINGTASKINSTANCE is the parent of the four report link tables, which refer to it rather
	 * than to TASKINSTANCE.
	 */
	public static final String TBL_REPORTING_TASK_INSTANCE = "REPORTINGTASKINSTANCE";
	/**
	 * RESTOREDDATABASE is keyed on DATABASENAME plus the task execution context pair.
	 */
	public static final String TBL_RESTORED_DB = "RESTOREDDATABASE";
	public static final String TBL_RESTORED_DB_TASK_ALERT = "RESTOREDDATABASE_TASKALERT";
	public static final String TBL_RESTORED_DB_TASK_LOG_MSG = "RESTOREDDATABASE_TASKLOGMESSAGE";
	/**
	 * RESTOREDFILE is keyed on ID plus the task execution context pair.
	 */
	public static final String TBL_RESTORED_FILE = "RESTOREDFILE";
	/**
	 * RESTOREDSTOREDPROCEDURE hangs off RESTOREDDATABASE by a three-column foreign key.
	 */
	public static final String TBL_RESTORED_STORED_PROCEDURE = "RESTOREDSTOREDPROCEDURE";
	public static final String TBL_RESTORED_STORED_PROCEDURE_TASK_ALERT = "RESTOREDSTOREDPROCEDURE_TASKALERT";
	public static final String TBL_RESTORED_STORED_PROCEDURE_TASK_LOG_MESSAGE = "RESTOREDSTOREDPROCEDURE_TASKLOGMESSAGE";
	/**
	 * RESTOREDTABLE hangs off RESTOREDDATABASE by a three-column foreign key, and the constraint,
	 * index and trigger tables hang off it by four columns.
	 */
	public static final String TBL_RESTORED_TABLE = "RESTOREDTABLE";
	/**
	 * No underscore between RESTOREDTABLE and CONSTRAINT here, unlike the _TASKALERT and
	 * _TASKLOGMESSAGE link tables.
	 */
	public static final String TBL_RESTORED_TABLE_CONSTRAINT = "RESTOREDTABLECONSTRAINT";
	public static final String TBL_RESTORED_TABLE_INDEX = "RESTOREDTABLEINDEX";
	public static final String TBL_RESTORED_TABLE_TASK_ALERT = "RESTOREDTABLE_TASKALERT";
	public static final String TBL_RESTORED_TABLE_TASK_LOG_MESSAGE = "RESTOREDTABLE_TASKLOGMESSAGE";
	public static final String TBL_RESTORED_TABLE_TRIGGER = "RESTOREDTABLETRIGGER";
	/**
	 * RESTOREDVIEW hangs off RESTOREDDATABASE by a three-column foreign key.
	 */
	public static final String TBL_RESTORED_VIEW = "RESTOREDVIEW";
	public static final String TBL_RESTORED_VIEW_TASK_ALERT = "RESTOREDVIEW_TASKALERT";
	public static final String TBL_RESTORED_VIEW_TASK_LOG_MESSAGE = "RESTOREDVIEW_TASKLOGMESSAGE";
	/**
	 * RESTOREDVSSCOMPONENT is keyed on a single generated ID.
	 */
	public static final String TBL_RESTORED_VSS_COMPONENT = "RESTOREDVSSCOMPONENT";
	/**
	 * The constant name leaves out TASK, but the table is RESTOREDVSSCOMPONENT_TASKALERT. That
	 * matches its primary key name further down.
	 */
	public static final String TBL_RESTORED_VSS_COMPONENT_ALERT = "RESTOREDVSSCOMPONENT_TASKALERT";
	/**
	 * Links RESTOREDVSSCOMPONENT to TASKLOGMESSAGE by the component ID and the message triple.
	 */
	public static final String TBL_RESTORED_VSS_COMPONENT_TASK_LOG_MSG = "RESTOREDVSSCOMPONENT_TASKLOGMESSAGE";
	/**
	 * Child rows point at their parent component through a nullable VSSCOMPONENTID.
	 */
	public static final String TBL_RESTORED_VSS_COMPONENT_CHILDREN = "RESTOREDVSSCOMPONENT_CHILDREN";
	/**
	 * SERVICERECORD has no foreign keys.
	 */
	public static final String TBL_SERVICE_RECORD = "SERVICERECORD";
	/**
	 * TASKALERT is keyed on ID plus the task execution context pair.
	 */
	public static final String TBL_TASK_ALERT = "TASKALERT";
	/**
	 * Links alerts to log messages, each side by its three-column key.
	 */
	public static final String TBL_TASK_ALERT_TASK_LOG_MSG = "TASKALERT_TASKLOGMESSAGE";
	/**
	 * TASKEXECUTIONCONTEXT refers to AGENT, TASKINSTANCE and TASKSCHEDULE.
	 */
	public static final String TBL_TASK_EXECUTION_CONTEXT = "TASKEXECUTIONCONTEXT";
	public static final String TBL_TASK_EXECUTION_CONTEXT_DATA = "TASKEXECUTIONCONTEXTDATA";
	/**
	 * TASKINSTANCE has no foreign keys, so it can be created before any of the tables that refer
	 * to it.
	 */
	public static final String TBL_TASK_INSTANCE = "TASKINSTANCE";
	public static final String TBL_TASK_INSTANCE_DATA = "TASKINSTANCEDATA";
	/**
	 * TASKLOGMESSAGE is keyed on ID plus the task execution context pair.
	 */
	public static final String TBL_TASK_LOG_MSG = "TASKLOGMESSAGE";
	/**
	 * TASKSCHEDULE refers to TASKINSTANCE through a nullable pair.
	 */
	public static final String TBL_TASK_SCHEDULE = "TASKSCHEDULE";
	/**
	 * TRANSACTIONS has no foreign keys, and its key leads with OBJECTTYPE.
	 */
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
	/**
	 * AGENTDATA_PK covers the agent pair followed by MAPKEY.
	 */
	public static final String PRIMARY_KEY_AGENT_DATA = "AGENTDATA_PK";
	/**
	 * AGENTTASKINSTANCE_PK covers the task instance pair alone.
	 */
	public static final String PRIMARY_KEY_AGENT_TASK_INSTANCE = "AGENTTASKINSTANCE_PK";
	/**
	 * ARCHIVEPOINTACTION_PK spans four columns, the archive point pair and then the context pair.
	 */
	public static final String PRIMARY_KEY_ARCHIVE_POINT_ACTION = "ARCHIVEPOINTACTION_PK";
	/**
	 * CDPSERVER_PK covers the CDPSERVERID pair.
	 */
	public static final String PRIMARY_KEY_CDP_SERVER = "CDPSERVER_PK";
	/**
	 * CDPSERVERDATA_PK covers DATAKEY alone.
	 */
	public static final String PRIMARY_KEY_CDP_SERVER_DATA = "CDPSERVERDATA_PK";
	/**
	 * CREDENTIALS_PK covers the CREDENTIALSID pair.
	 */
	public static final String PRIMARY_KEY_CREDENTIALS = "CREDENTIALS_PK";
	/**
	 * DISKSAFEPOINTER_PK covers the DISKSAFEPOINTERID pair.
	 */
	public static final String PRIMARY_KEY_DISK_SAFE_POINTER = "DISKSAFEPOINTER_PK";
	/**
	 * DISKSAFETASKINSTANCE_PK covers the task instance pair.
	 */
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
	/**
	 * GROUP_USERS_PK puts the group pair before the user pair.
	 */
	public static final String PRIMARY_KEY_GROUP_USERS = "GROUP_USERS_PK";
	/**
	 * HYPERVINSTANCE_PK is on the single ID column.
	 */
	public static final String PRIMARY_KEY_HYPERV_INSTANCE = "HYPERVINSTANCE_PK";
	/**
	 * CONTROLPANELINSTANCE_PK covers the CPINSTANCEID pair.
	 */
	public static final String PRIMARY_KEY_CONTROL_PANEL_INSTANCE = "CONTROLPANELINSTANCE_PK";
	/**
	 * The table for this key is CPINSTANCE_TASKINSTANCE, but this key and the two foreign keys
	 * below spell out CONTROLPANELINSTANCE instead.
	 */
	public static final String PRIMARY_KEY_CONTROL_PANEL_INSTANCE_TASK_INSTANCE = "CONTROLPANELINSTANCE_TASKINSTANCE_PK";
	/**
	 * MERGEDRECOVERYPOINT_PK is RECOVERYPOINTID followed by the context pair.
	 */
	public static final String PRIMARY_KEY_MERGED_RECOVERY_POINT = "MERGEDRECOVERYPOINT_PK";
	/**
	 * The value is the bare table name with no _PK suffix, and CREATE_TABLE_PAIRED_CDP_SERVER uses
	 * exactly this string as its constraint name, so the table and its key share one spelling.
	 */
	public static final String PRIMARY_KEY_PAIRED_CDP_SERVER = "PAIREDCDPSERVER";
	/**
	 * Covers the instance pair followed by the task execution context pair.
	 */
	public static final String PRIMARY_KEY_PROTECTED_CONTROL_PANEL_INSTANCE = "PROTECTEDCONTROLPANELINSTANCE_PK";
	/**
	 * Covers the four instance columns of the alert link table.
	 */
	public static final String PRIMARY_KEY_PROTECTED_CONTROL_PANEL_INSTANCE_TASK_ALERT = "PROTECTEDCONTROLPANELINSTANCE_TASKALERT_PK";
	public static final String PRIMARY_KEY_PROTECTED_CONTROL_PANEL_INSTANCE_TASK_LOG_MESSAGE = "PROTECTEDCONTROLPANELINSTANCE_TASKLOGMESSAGE_PK";
	/**
	 * REPORTINGTASKINSTANCE_PK covers the task instance pair.
	 */
	public static final String PRIMARY_KEY_REPORTING_TASK_INSTANCE = "REPORTINGTASKINSTANCE_PK";
	public static final String PRIMARY_KEY_REPORT_RECIPIENT_GROUPS = "REPORTRECIPIENT_GROUPS_PK";
	public static final String PRIMARY_KEY_REPORT_RECIPIENT_USERS = "REPORTRECIPIENT_USERS_PK";
	public static final String PRIMARY_KEY_REPORT_VIEW_GROUPS = "REPORTVIEW_GROUPS_PK";
	public static final String PRIMARY_KEY_REPORT_VIEW_USERS = "REPORTVIEW_USERS_PK";
	/**
	 * RESTOREDDATABASE_PK is DATABASENAME followed by the context pair, so the same database name
	 * can be recorded once per context.
	 */
	public static final String PRIMARY_KEY_RESTORED_DATABASE = "RESTOREDDATABASE_PK";
	/**
	 * Covers DATABASENAME and the RESTOREDDATABASE_ prefixed context pair of the alert link table.
	 */
	public static final String PRIMARY_KEY_RESTORED_DATABASE_TASK_ALERT = "RESTOREDDATABASE_TASKALERT_PK";
	public static final String PRIMARY_KEY_RESTORED_DATABASE_TASK_LOG_MESSAGE = "RESTOREDDATABASE_TASKLOGMESSAGE_PK";
	/**
	 * RESTOREDFILE_PK is ID followed by the context pair.
	 */
	public static final String PRIMARY_KEY_RESTORED_FILE = "RESTOREDFILE_PK";
	/**
	 * RESTOREDSTOREDPROCEDURE_PK puts the procedure name last, after the three database columns.
	 */
	public static final String PRIMARY_KEY_RESTORED_STORED_PROCEDURE = "RESTOREDSTOREDPROCEDURE_PK";
	/**
	 * Covers the four procedure columns of the alert link table.
	 */
	public static final String PRIMARY_KEY_RESTORED_STORED_PROCEDURE_TASK_ALERT = "RESTOREDSTOREDPROCEDURE_TASKALERT_PK";
	public static final String PRIMARY_KEY_RESTORED_STORED_PROCEDURE_TASK_LOG_MESSAGE = "RESTOREDSTOREDPROCEDURE_TASKLOGMESSAGE_PK";
	/**
	 * RESTOREDTABLE_PK puts TABLENAME last, after the three database columns.
	 */
	public static final String PRIMARY_KEY_RESTORED_TABLE = "RESTOREDTABLE_PK";
	/**
	 * Covers the four table columns of the alert link table.
	 */
	public static final String PRIMARY_KEY_RESTORED_TABLE_TASK_ALERT = "RESTOREDTABLE_TASKALERT_PK";
	public static final String PRIMARY_KEY_RESTORED_TABLE_TASK_LOG_MESSAGE = "RESTOREDTABLE_TASKLOGMESSAGE_PK";
	/**
	 * RESTOREDTABLECONSTRAINT_PK spans five columns, with CONSTRAINTNAME first.
	 */
	public static final String PRIMARY_KEY_RESTORED_TABLE_CONSTRAINT = "RESTOREDTABLECONSTRAINT_PK";
	/**
	 * RESTOREDTABLEINDEX_PK spans six columns, with the index column name and the index name
	 * first.
	 */
	public static final String PRIMARY_KEY_RESTORED_TABLE_INDEX = "RESTOREDTABLEINDEX_PK";
	/**
	 * RESTOREDTABLETRIGGER_PK spans five columns, with TRIGGERNAME first.
	 */
	public static final String PRIMARY_KEY_RESTORED_TABLE_TRIGGER = "RESTOREDTABLETRIGGER_PK";
	/**
	 * RESTOREDVIEW_PK puts VIEWNAME last.
	 */
	public static final String PRIMARY_KEY_RESTORED_VIEW = "RESTOREDVIEW_PK";
	/**
	 * Covers the four view columns of the alert link table.
	 */
	public static final String PRIMARY_KEY_RESTORED_VIEW_TASK_ALERT = "RESTOREDVIEW_TASKALERT_PK";
	public static final String PRIMARY_KEY_RESTORED_VIEW_TASK_LOG_MESSAGE = "RESTOREDVIEW_TASKLOGMESSAGE_PK";
	/**
	 * RESTOREDVSSCOMPONENT_PK is on ID alone.
	 */
	public static final String PRIMARY_KEY_RESTORED_VSS_COMPONENT = "RESTOREDVSSCOMPONENT_PK";
	/**
	 * RESTOREDVSSCOMPONENT_CHILDREN_PK is on the child table's own ID.
	 */
	public static final String PRIMARY_KEY_RESTORED_VSS_COMPONENT_CHILDREN = "RESTOREDVSSCOMPONENT_CHILDREN_PK";
	/**
	 * RESTOREDVSSCOMPONENT_TASKALERT_PK is on VSSCOMPONENTID alone, so each component has at most
	 * one alert row.
	 */
	public static final String PRIMARY_KEY_RESTORED_VSS_COMPONENT_TASK_ALERT = "RESTOREDVSSCOMPONENT_TASKALERT_PK";
	public static final String PRIMARY_KEY_RESTORED_VSS_COMPONENT_TASK_LOG_MESSAGE = "RESTOREDVSSCOMPONENT_TASKLOGMESSAGE_PK";
	/**
	 * SERVICERECORD_PK covers the RUNRECORDID pair.
	 */
	public static final String PRIMARY_KEY_SERVICE_RECORD = "SERVICERECORD_PK";
	/**
	 * TASKALERT_PK is ID followed by the context pair.
	 */
	public static final String PRIMARY_KEY_TASK_ALERT = "TASKALERT_PK";
	public static final String PRIMARY_KEY_TASK_ALERT_TASK_LOG_MESSAGE = "TASKALERT_TASKLOGMESSAGE_PK";
	/**
	 * TASKEXECUTIONCONTEXT_PK covers the TASKEXECUTIONCONTEXTID pair.
	 */
	public static final String PRIMARY_KEY_TASK_EXECUTION_CONTEXT = "TASKEXECUTIONCONTEXT_PK";
	/**
	 * TASKEXECUTIONCONTEXTDATA_PK is MAPKEY followed by the context pair.
	 */
	public static final String PRIMARY_KEY_TASK_EXECUTION_CONTEXT_DATA = "TASKEXECUTIONCONTEXTDATA_PK";
	/**
	 * TASKINSTANCE_PK covers the TASKINSTANCEID pair.
	 */
	public static final String PRIMARY_KEY_TASK_INSTANCE = "TASKINSTANCE_PK";
	/**
	 * TASKINSTANCEDATA_PK is MAPKEY followed by the task instance pair.
	 */
	public static final String PRIMARY_KEY_TASK_INSTANCE_DATA = "TASKINSTANCEDATA_PK";
	/**
	 * TASKLOGMESSAGE_PK is ID followed by the context pair.
	 */
	public static final String PRIMARY_KEY_TASK_LOG_MESSAGE = "TASKLOGMESSAGE_PK";
	/**
	 * TASKSCHEDULE_PK covers the TASKSCHEDULEID pair.
	 */
	public static final String PRIMARY_KEY_TASK_SCHEDULE = "TASKSCHEDULE_PK";
	/**
	 * TRANSACTIONS_PK is OBJECTTYPE followed by the object id pair.
	 */
	public static final String PRIMARY_KEY_TRANSACTIONS = "TRANSACTIONS_PK";
	/**
	 * USER_PK covers AGENTIDLEAST and AGENTIDMOST of R1_USER.
	 */
	public static final String PRIMARY_KEY_USER = "USER_PK";
	/**
	 * Adds an underscore that the table name USERADMINS does not have.
	 */
	public static final String PRIMARY_KEY_USER_ADMINS = "USER_ADMINS_PK";
	/**
	 * USERAGENTPERMISSION_PK is the user pair followed by the agent pair.
	 */
	public static final String PRIMARY_KEY_USER_AGENT_PERMISSION = "USERAGENTPERMISSION_PK";
	/**
	 * USERDATA_PK is MAPKEY followed by the user pair.
	 */
	public static final String PRIMARY_KEY_USER_DATA = "USERDATA_PK";
	/**
	 * VOLUME_PK covers the VOLUMEID pair.
	 */
	public static final String PRIMARY_KEY_VOLUME = "VOLUME_PK";
	/**
	 * VOLUMEDATA_PK is MAPKEY followed by the volume pair.
	 */
	public static final String PRIMARY_KEY_VOLUME_DATA = "VOLUMEDATA_PK";
	public static final String PRIMARY_KEY_VOLUME_GROUPS = "VOLUMEGROUPS_PK";
	/**
	 * VOLUMEUSERS_PK is the volume pair followed by the user pair.
	 */
	public static final String PRIMARY_KEY_VOLUME_USERS = "VOLUMEUSERS_PK";

	// Foreign keys
	public static final String FOREIGN_KEY_AGENT_OWNER_ID = "AGENT_OWNER_FK";
	/**
	 * AGENT_OWNER_FK sits on the nullable owner pair of AGENT and targets R1_USER.
	 */
	public static final String FOREIGN_KEY_AGENT_DATA_AGENT_ID = "AGENTDATA_AGENT_FK";
	/**
	 * AGENTDATA_AGENT_FK has no ON DELETE rule, so an agent cannot be deleted while data rows
	 * still name it.
	 */
	public static final String FOREIGN_KEY_AGENT_TASK_INSTANCE_AGENT_ID = "AGENTTASKINSTANCE_AGENT_FK";
	/**
	 * Sits on the nullable agent pair of AGENTTASKINSTANCE.
	 */
	public static final String FOREIGN_KEY_AGENT_TASK_INSTANCE_TASK_INSTANCE_ID = "AGENTTASKINSTANCE_TASKINSTANCE_FK";
	/**
	 * Ties each archive point action to an existing TASKEXECUTIONCONTEXT row.
	 */
	public static final String FOREIGN_KEY_ARCHIVE_POINT_ACTION_TASK_EXECUTION_CONTEXT = "ARCHIVEPOINTACTION_TASKEXECUTIONCONTEXT_FK";
	/**
	 * This name contains the control panel instance part twice, once run together and once split
	 * by underscores. It is a single identifier and must be kept exactly as written.
	 */
	public static final String FOREIGN_KEY_CONTROL_PANEL_INSTANCE_TASK_INSTANCE_CONTROL_PANEL_INSTANCE = "CONTROLPANELINSTANCE_TASKINSTANCE_CONTROL_PANEL_INSTANCE_FK";
	/**
	 * Sits on the nullable task instance pair of CPINSTANCE_TASKINSTANCE.
	 */
	public static final String FOREIGN_KEY_CONTROL_PANEL_INSTANCE_TASK_INSTANCE_TASK_INSTANCE = "CONTROLPANELINSTANCE_TASKINSTANCE_TASKINSTANCE_FK";
	/**
	 * Sits on the nullable owner pair of CREDENTIALS and targets R1_USER.
	 */
	public static final String FOREIGN_KEY_CREDENTIALS_USER_FK = "CREDENTIALS_USER_FK";
	/**
	 * Sits on the nullable agent pair of DISKSAFEPOINTER, with no ON DELETE rule.
	 */
	public static final String FOREIGN_KEY_DISK_SAFE_POINTER_AGENT = "DISKSAFEPOINTER_AGENT_FK";
	/**
	 * Sits on the nullable volume pair of DISKSAFEPOINTER, with no ON DELETE rule.
	 */
	public static final String FOREIGN_KEY_DISK_SAFE_POINTER_VOLUME = "DISKSAFEPOINTER_VOLUME_FK";
	/**
	 * The one DISKSAFEPOINTER foreign key with ON DELETE SET NULL.
	 */
	public static final String FOREIGN_KEY_DISK_SAFE_POINTER_PAIRED_CDP_SERVER = "DISKSAFEPOINTER_PAIREDCDPSERVER_FK";
	/**
	 * Sits on the nullable pointer pair of DISKSAFETASKINSTANCE.
	 */
	public static final String FOREIGN_KEY_DISK_SAFE_TASK_INSTANCE_DISK_SAFE_POINTER = "DISKSAFETASKINSTANCE_DISKSAFEPOINTER_FK";

	/**
	 * Foreign keys follow the pattern owning table, then referenced table, then "_FK". Words
	 * inside a table name are run together, and parts are joined by underscores. For example,
	 * FOREIGN_KEY_TASK_SCHEDULE_TASK_INSTANCE becomes "TASKSCHEDULE_TASKINSTANCE_FK".
	 */
	public static final String FOREIGN_KEY_DISK_SAFE_TASK_INSTANCE_TASK_INSTANCE = "DISKSAFETASKINSTANCE_TASKINSTANCE_FK";
	/**
	 * Ties GROUPAGENTPERMISSION rows to AGENT.
	 */
	public static final String FOREIGN_KEY_GROUP_AGENT_PERMISSION_AGENT = "GROUPAGENTPERMISSION_AGENT_FK";
	/**
	 * Ties GROUPAGENTPERMISSION rows to R1GROUP, despite GROUP in the name.
	 */
	public static final String FOREIGN_KEY_GROUP_AGENT_PERMISSION_GROUP = "GROUPAGENTPERMISSION_GROUP_FK";
	/**
	 * GROUPUSERS_GROUP_FK targets R1GROUP.
	 */
	public static final String FOREIGN_KEY_GROUP_USERS_GROUP = "GROUPUSERS_GROUP_FK";
	/**
	 * GROUPUSERS_USER_FK targets the key of R1_USER.
	 */
	public static final String FOREIGN_KEY_GROUP_USERS_USER = "GROUPUSERS_USER_FK";
	/**
	 * Ties each Hyper-V row to an existing TASKINSTANCE row; its pair is NOT NULL.
	 */
	public static final String FOREIGN_KEY_HYPERV_INSTANCE_TASK_INSTANCE = "HYPERVINSTANCE_TASKINSTANCE_FK";
	/**
	 * Ties each merged recovery point to an existing TASKEXECUTIONCONTEXT row.
	 */
	public static final String FOREIGN_KEY_MERGED_RECOVERY_POINT_TASK_EXECUTION_CONTEXT = "MERGEDRECOVERYPOINT_TASKEXECUTIONCONTEXT_FK";
	/**
	 * Ties each protected instance to an existing TASKEXECUTIONCONTEXT row.
	 */
	public static final String FOREIGN_KEY_PROTECTED_CONTROL_PANEL_INSTANCE_TASK_EXECUTION_CONTEXT = "PROTECTEDCONTROLPANELINSTANCE_TASKEXECUTIONCONTEXT_FK";
	/**
	 * Sits on the nullable alert triple of the protected instance alert link table.
	 */
	public static final String FOREIGN_KEY_PROTECTED_CONTROL_PANEL_INSTANCE_TASK_ALERT_TASK_ALERT = "PROTECTEDCONTROLPANELINSTANCE_TASKALERT_TASKALERT_FK";
	/**
	 * This value is 72 characters long. A new name built on this pattern must still fit within the
	 * identifier length limit of the target database.
	 */
	public static final String FOREIGN_KEY_PROTECTED_CONTROL_PANEL_INSTANCE_TASK_ALERT_PROTECTED_CONTROL_PANEL_INSTANCE = "PROTECTEDCONTROLPANELINSTANCE_TASKALERT_PROTECTEDCONTROLPANELINSTANCE_FK";
	public static final String FOREIGN_KEY_PROTECTED_CONTROL_PANEL_INSTANCE_TASK_LOG_MESSAGE_PROTECTED_CONTROL_PANEL_INSTANCE = "PROTECTEDCONTROLPANELINSTANCE_TASKLOGMESSAGE_TASKLOGMESSAGE_FK";
	public static final String FOREIGN_KEY_PROTECTED_CONTROL_PANEL_INSTANCE_TASK_LOG_MESSAGE_TASK_LOG_MESSAGE = "PROTECTEDCONTROLPANELINSTANCE_TASKLOGMESSAGE_PROTECTEDCONTROLPANELINSTANCE_FK";
	/**
	 * REPORTINGTASKINSTANCE_TASKINSTANCE_FK has no ON DELETE rule, so a task instance with a
	 * reporting row cannot be deleted first.
	 */
	public static final String FOREIGN_KEY_REPORTING_TASK_INSTANCE_TASK_INSTANCE = "REPORTINGTASKINSTANCE_TASKINSTANCE_FK";
	/**
	 * REPORTINGTASKINSTANCE_USER_FK targets R1_USER through the REPORTOWNERID pair.
	 */
	public static final String FOREIGN_KEY_REPORTING_TASK_INSTANCE_USER = "REPORTINGTASKINSTANCE_USER_FK";
	/**
	 * The report link foreign keys end in TASKINSTANCE_FK, but each one targets
	 * REPORTINGTASKINSTANCE rather than TASKINSTANCE.
	 */
	public static final String FOREIGN_KEY_REPORT_RECIPIENT_GROUPS_TASK_INSTANCE = "REPORTRECIPIENT_GROUPS_TASKINSTANCE_FK";
	/**
	 * Targets R1GROUP through the RECIPIENTGROUPSID pair.
	 */
	public static final String FOREIGN_KEY_REPORT_RECIPIENT_GROUPS_GROUP = "REPORTRECIPIENT_GROUPS_GROUP_FK";
	public static final String FOREIGN_KEY_REPORT_RECIPIENT_USERS_TASK_INSTANCE = "REPORTRECIPIENT_USERS_TASKINSTANCE_FK";
	/**
	 * Targets R1_USER through the RECIPIENTUSERSID pair.
	 */
	public static final String FOREIGN_KEY_REPORT_RECIPIENT_USERS_USER = "REPORTRECIPIENT_USERS_USER_FK";
	public static final String FOREIGN_KEY_REPORT_VIEW_GROUPS_TASK_INSTANCE = "REPORTVIEW_GROUPS_TASKINSTANCE_FK";
	/**
	 * Targets R1GROUP through the VIEWGROUPSID pair.
	 */
	public static final String FOREIGN_KEY_REPORT_VIEW_GROUPS_GROUP = "REPORTVIEW_GROUPS_GROUP_FK";
	public static final String FOREIGN_KEY_REPORT_VIEW_USERS_TASK_INSTANCE = "REPORTVIEW_USERS_TASKINSTANCE_FK";
	/**
	 * Targets R1_USER through the VIEWUSERSID pair.
	 */
	public static final String FOREIGN_KEY_REPORT_VIEW_USERS_USER = "REPORTVIEW_USERS_USER_FK";

	/**
	 * Ties each restored database to an existing TASKEXECUTIONCONTEXT row.
	 */
	public static final String FOREIGN_KEY_RESTORED_DATABASE_TASK_EXECUTION_CONTEXT = "RESTOREDDATABASE_TASKEXECUTIONCONTEXT_FK";
	/**
	 * For two-part join tables, the value starts with the join table's name and ends with the
	 * table the key points to. Here the join table is RESTOREDDATABASE_TASKALERT, and this key
	 * points back to RESTOREDDATABASE. Each such join table has one key per side, so the names
	 * come in pairs.
	 */
	public static final String FOREIGN_KEY_RESTORED_DATABASE_TASK_ALERT_RESTORED_DATABASE = "RESTOREDDATABASE_TASKALERT_RESTOREDDATABASE_FK";
	/**
	 * Sits on the nullable alert triple of RESTOREDDATABASE_TASKALERT.
	 */
	public static final String FOREIGN_KEY_RESTORED_DATABASE_TASK_ALERT_TASK_ALERT = "RESTOREDDATABASE_TASKALERT_TASKALERT_FK";
	/**
	 * A three-column key: DATABASENAME and the RESTOREDDATABASE_ prefixed context pair.
	 */
	public static final String FOREIGN_KEY_RESTORED_DATABASE_TASK_LOG_MESSAGE_RESTORED_DATABASE = "RESTOREDDATABASE_TASKLOGMESSAGE_RESTOREDDATABASE_FK";
	/**
	 * Targets the ID and context triple of TASKLOGMESSAGE.
	 */
	public static final String FOREIGN_KEY_RESTORED_DATABASE_TASK_LOG_MESSAGE_TASK_LOG_MESSAGE = "RESTOREDDATABASE_TASKLOGMESSAGE_TASKLOGMESSAGE_FK";

	/**
	 * Ties each restored file to an existing TASKEXECUTIONCONTEXT row.
	 */
	public static final String FOREIGN_KEY_RESTORED_FILE_TASK_EXECUTION_CONTEXT = "RESTOREDFILE_TASKEXECUTIONCONTEXT_FK";

	/**
	 * Maps the three RESTOREDDATABASE_ prefixed columns onto DATABASENAME and the context pair of
	 * RESTOREDDATABASE.
	 */
	public static final String FOREIGN_KEY_RESTORED_STORED_PROCEDURE_RESTORED_DATABASE = "RESTOREDSTOREDPROCEDURE_RESTOREDDATABASE_FK";
	/**
	 * A four-column key matching the full RESTOREDSTOREDPROCEDURE key.
	 */
	public static final String FOREIGN_KEY_RESTORED_STORED_PROCEDURE_TASK_ALERT_RESTORED_STORED_PROCEDURE = "RESTOREDSTOREDPROCEDURE_TASKALERT_RESTOREDSTOREDPROCEDURE_FK";
	public static final String FOREIGN_KEY_RESTORED_STORED_PROCEDURE_TASK_ALERT_TASK_ALERT = "RESTOREDSTOREDPROCEDURE_TASKALERT_TASKALERT_FK";
	public static final String FOREIGN_KEY_RESTORED_STORED_PROCEDURE_TASK_LOG_MESSAGE_RESTORED_STORED_PROCEDURE = "RESTOREDSTOREDPROCEDURE_TASKLOGMESSAGE_RESTOREDSTOREDPROCEDURE_FK";
	/**
	 * Targets the ID and context triple of TASKLOGMESSAGE.
	 */
	public static final String FOREIGN_KEY_RESTORED_STORED_PROCEDURE_TASK_LOG_MESSAGE_TASK_LOG_MESSAGE = "RESTOREDSTOREDPROCEDURE_TASKLOGMESSAGE_TASKLOGMESSAGE_FK";

	/**
	 * Maps the three RESTOREDDATABASE_ prefixed columns of RESTOREDTABLE onto the RESTOREDDATABASE
	 * key.
	 */
	public static final String FOREIGN_KEY_RESTORED_TABLE_RESTORED_DATABASE = "RESTOREDTABLE_RESTOREDDATABASE_FK";
	/**
	 * Sits on the nullable alert triple of RESTOREDTABLE_TASKALERT.
	 */
	public static final String FOREIGN_KEY_RESTORED_TABLE_TASK_ALERT_TASK_ALERT = "RESTOREDTABLE_TASKALERT_TASKALERT_FK";
	/**
	 * A four-column key matching the full RESTOREDTABLE key.
	 */
	public static final String FOREIGN_KEY_RESTORED_TABLE_TASK_ALERT_RESTORED_TABLE = "RESTOREDTABLE_TASKALERT_RESTOREDTABLE_FK";
	public static final String FOREIGN_KEY_RESTORED_TABLE_TASK_LOG_MESSAGE_TASK_LOG_MESSAGE = "RESTOREDTABLE_TASKLOGMESSAGE_TASKLOGMESSAGE_FK";
	/**
	 * A four-column key matching the full RESTOREDTABLE key.
	 */
	public static final String FOREIGN_KEY_RESTORED_TABLE_TASK_LOG_MESSAGE_RESTORED_TABLE = "RESTOREDTABLE_TASKLOGMESSAGE_RESTOREDTABLE_FK";
	
	/**
	 * Maps the four TABLE_ prefixed columns onto the key of RESTOREDTABLE.
	 */
	public static final String FOREIGN_KEY_RESTORED_TABLE_CONSTRAINT_RESTORED_TABLE = "RESTOREDTABLECONSTRAINT_RESTOREDTABLE_FK";
	
	/**
	 * Maps the four TABLE_ prefixed columns onto the key of RESTOREDTABLE.
	 */
	public static final String FOREIGN_KEY_RESTORED_TABLE_INDEX_RESTORED_TABLE = "RESTOREDTABLEINDEX_RESTOREDTABLE_FK";
	
	/**
	 * Maps the four TABLE_ prefixed columns onto the key of RESTOREDTABLE.
	 */
	public static final String FOREIGN_KEY_RESTORED_TABLE_TRIGGER_RESTORED_TABLE = "RESTOREDTABLETRIGGER_RESTOREDTABLE_FK";
	
	/**
	 * Maps the three RESTOREDDATABASE_ prefixed columns of RESTOREDVIEW onto the RESTOREDDATABASE
	 * key.
	 */
	public static final String FOREIGN_KEY_RESTORED_VIEW_RESTORED_DATABASE = "RESTOREDVIEW_RESTOREDDATABASE_FK";
	/**
	 * A four-column key matching the full RESTOREDVIEW key.
	 */
	public static final String FOREIGN_KEY_RESTORED_VIEW_TASK_ALERT_RESTORED_VIEW = "RESTOREDVIEW_TASKALERT_RESTOREDVIEW_FK";
	/**
	 * Sits on the nullable alert triple of RESTOREDVIEW_TASKALERT.
	 */
	public static final String FOREIGN_KEY_RESTORED_VIEW_TASK_ALERT_TASK_ALERT = "RESTOREDVIEW_TASKALERT_TASKALERT_FK";
	public static final String FOREIGN_KEY_RESTORED_VIEW_TASK_LOG_MESSAGE_RESTORED_VIEW = "RESTOREDVIEW_TASKLOGMESSAGE_RESTOREDVIEW_FK";
	/**
	 * Targets the ID and context triple of TASKLOGMESSAGE.
	 */
	public static final String FOREIGN_KEY_RESTORED_VIEW_TASK_LOG_MESSAGE_TASK_LOG_MESSAGE = "RESTOREDVIEW_TASKLOGMESSAGE_TASKLOGMESSAGE_FK";

	/**
	 * Sits on the nullable context pair of RESTOREDVSSCOMPONENT.
	 */
	public static final String FOREIGN_KEY_RESTORED_VSS_COMPONENT_TASK_EXECUTION_CONTEXT = "RESTOREDVSSCOMPONENT_TASKEXECUTIONCONTEXT_FK";
	/**
	 * Both ends of this key name the same table, RESTOREDVSSCOMPONENT, with CHILDREN as the join
	 * part.
	 */
	public static final String FOREIGN_KEY_RESTORED_VSS_COMPONENT_CHILDREN_RESTORED_VSS_COMPONENT = "RESTOREDVSSCOMPONENT_CHILDREN_RESTOREDVSSCOMPONENT_FK";
	/**
	 * Sits on the nullable alert triple of RESTOREDVSSCOMPONENT_TASKALERT.
	 */
	public static final String FOREIGN_KEY_RESTORED_VSS_COMPONENT_TASK_ALERT_TASK_ALERT = "RESTOREDVSSCOMPONENT_TASKALERT_TASKALERT_FK";
	/**
	 * Targets the single ID column of RESTOREDVSSCOMPONENT.
	 */
	public static final String FOREIGN_KEY_RESTORED_VSS_COMPONENT_TASK_ALERT_RESTORED_VSS_COMPONENT = "RESTOREDVSSCOMPONENT_TASKALERT_RESTOREDVSSCOMPONENT_FK";
	public static final String FOREIGN_KEY_RESTORED_VSS_COMPONENT_TASK_LOG_MESSAGE_TASK_LOG_MESSAGE = "RESTOREDVSSCOMPONENT_TASKLOGMESSAGE_TASKLOGMESSAGE_FK";
	/**
	 * Targets the single ID column of RESTOREDVSSCOMPONENT.
	 */
	public static final String FOREIGN_KEY_RESTORED_VSS_COMPONENT_TASK_LOG_MESSAGE_RESTORED_VSS_COMPONENT = "RESTOREDVSSCOMPONENT_TASKLOGMESSAGE_RESTOREDVSSCOMPONENT_FK";

	/**
	 * Ties each alert to an existing TASKEXECUTIONCONTEXT row.
	 */
	public static final String FOREIGN_KEY_TASK_ALERT_TASK_EXECUTION_CONTEXT = "TASKALERT_TASKEXECUTIONCONTEXT_FK";
	/**
	 * Targets the ID and context triple of TASKALERT.
	 */
	public static final String FOREIGN_KEY_TASK_ALERT_TASK_LOG_MESSAGE_TASK_ALERT = "TASKALERT_TASKLOGMESSAGE_TASKALERT_FK";
	/**
	 * Targets the ID and context triple of TASKLOGMESSAGE.
	 */
	public static final String FOREIGN_KEY_TASK_ALERT_TASK_LOG_MESSAGE_TASK_LOG_MESSAGE = "TASKALERT_TASKLOGMESSAGE_TASKLOGMESSAGE_FK";
	/**
	 * Sits on the nullable task instance pair of TASKEXECUTIONCONTEXT.
	 */
	public static final String FOREIGN_KEY_TASK_EXECUTION_CONTEXT_TASK_INSTANCE = "TASKEXECUTIONCONTEXT_TASKINSTANCE_FK";
	/**
	 * Sits on the nullable schedule pair of TASKEXECUTIONCONTEXT.
	 */
	public static final String FOREIGN_KEY_TASK_EXECUTION_CONTEXT_TASK_SCHEDULE = "TASKEXECUTIONCONTEXT_TASKSCHEDULE_FK";
	/**
	 * Sits on the nullable agent pair of TASKEXECUTIONCONTEXT.
	 */
	public static final String FOREIGN_KEY_TASK_EXECUTION_CONTEXT_AGENT = "TASKEXECUTIONCONTEXT_AGENT_FK";
	/**
	 * Ties each context data row to an existing TASKEXECUTIONCONTEXT row.
	 */
	public static final String FOREIGN_KEY_TASK_EXECUTION_CONTEXT_DATA_TASK_EXECUTION_CONTEXT = "TASKEXECUTIONCONTEXTDATA_TASKEXECUTIONCONTEXT_FK";

	/**
	 * Ties each task instance data row to an existing TASKINSTANCE row.
	 */
	public static final String FOREIGN_KEY_TASK_INSTANCE_DATA_TASK_INSTANCE = "TASKINSTANCEDATA_TASKINSTANCE_FK";
	/**
	 * Ties each log message to an existing TASKEXECUTIONCONTEXT row.
	 */
	public static final String FOREIGN_KEY_TASK_LOG_MESSAGE_TASK_EXECUTION_CONTEXT = "TASKLOGMESSAGE_TASKEXECUTIONCONTEXT_FK";
	/**
	 * Sits on the nullable task instance pair of TASKSCHEDULE.
	 */
	public static final String FOREIGN_KEY_TASK_SCHEDULE_TASK_INSTANCE = "TASKSCHEDULE_TASKINSTANCE_FK";
	/**
	 * Targets R1_USER through the ADMINID pair.
	 */
	public static final String FOREIGN_KEY_USER_ADMINS_ADMIN = "USERADMINS_ADMIN_FK";
	/**
	 * Targets R1_USER through the USERID pair, so both keys of USERADMINS name the same table.
	 */
	public static final String FOREIGN_KEY_USER_ADMINS_USER = "USERADMINS_USER_FK";
	/**
	 * Ties user permissions to AGENT.
	 */
	public static final String FOREIGN_KEY_USER_AGENT_PERMISSION_AGENT = "USERAGENTPERMISSION_AGENT_FK";
	/**
	 * Ties user permissions to R1_USER.
	 */
	public static final String FOREIGN_KEY_USER_AGENT_PERMISSION_USER = "USERAGENTPERMISSION_USER_FK";
	/**
	 * Ties each user data row to R1_USER.
	 */
	public static final String FOREIGN_KEY_USER_DATA_USER = "USERDATA_USER_FK";

	/**
	 * Ties each volume data row to VOLUME, with no ON DELETE rule.
	 */
	public static final String FOREIGN_KEY_VOLUME_DATA_VOLUME = "VOLUMEDATA_VOLUME_FK";
	/**
	 * Targets R1GROUP through the GROUPID pair.
	 */
	public static final String FOREIGN_KEY_VOLUME_GROUPS_GROUP = "VOLUMEGROUPS_GROUP_FK";
	/**
	 * Targets VOLUME through the VOLUMEID pair.
	 */
	public static final String FOREIGN_KEY_VOLUME_GROUPS_VOLUME = "VOLUMEGROUPS_VOLUME_FK";
	/**
	 * The one VOLUME foreign key, declared with ON DELETE SET NULL.
	 */
	public static final String FOREIGN_KEY_VOLUME_PAIRED_CDP_SERVER = "VOLUME_PAIREDCDPSERVER_FK";
	/**
	 * Targets R1_USER through the USERID pair.
	 */
	public static final String FOREIGN_KEY_VOLUME_USERS_USER = "VOLUMEUSERS_USER_FK";
	/**
	 * Targets VOLUME through the VOLUMEID pair.
	 */
	public static final String FOREIGN_KEY_VOLUME_USERS_VOLUME = "VOLUMEUSERS_VOLUME_FK";

	// Indexes
	public static final String INDEX_AGENT_UNIQUE_PK = "AGENT_UNIQUEPK_INDEX";
	/**
	 * Indexes follow the pattern table, then column, then "_INDEX". The column name is run
	 * together in the same way, so INDEX_AGENT_OWNER_ID becomes "AGENT_OWNERID_INDEX". "UNIQUEPK"
	 * marks the unique index on a table's primary key.
	 */
	public static final String INDEX_AGENT_OWNER_ID = "AGENT_OWNERID_INDEX";
	/**
	 * Unique index over the agent pair followed by MAPKEY.
	 */
	public static final String INDEX_AGENT_DATA_UNIQUE_PK = "AGENTDATA_UNIQUEPK_INDEX";
	/**
	 * Non-unique index over the agent pair of AGENTDATA.
	 */
	public static final String INDEX_AGENT_DATA_AGENT_ID = "AGENTDATA_AGENTID_INDEX";
	/**
	 * Unique index over the task instance pair of AGENTTASKINSTANCE.
	 */
	public static final String INDEX_AGENT_TASK_INSTANCE_UNIQUE_PK = "AGENTTASKINSTANCE_UNIQUEPK_INDEX";
	/**
	 * Non-unique index over the agent pair of AGENTTASKINSTANCE.
	 */
	public static final String INDEX_AGENT_TASK_INSTANCE_AGENT_ID = "AGENTTASKINSTANCE_AGENTID_INDEX";

	/**
	 * The value shortens the table to ARCHIVEPOINT, dropping ACTION, although the index is built
	 * on ARCHIVEPOINTACTION.
	 */
	public static final String INDEX_ARCHIVE_POINT_UNIQUE_PK = "ARCHIVEPOINT_UNIQUEPK_INDEX";
	/**
	 * The archive point state and recovery point names leave out the underscore between table and
	 * column. Two of them also leave out the "INDEX" suffix. They cannot be rebuilt from the
	 * pattern, so copy them exactly as written.
	 */
	public static final String INDEX_ARCHIVE_POINT_STATE = "ARCHIVEPOINTSTATEINDEX";
	/**
	 * Indexes RECOVERYPOINTID under a name with no INDEX suffix.
	 */
	public static final String INDEX_ARCHIVE_POINT_RECOVERY_POINT_ID = "ARCHIVEPOINTRECOVERYPOINTID";
	/**
	 * Indexes RECOVERYPOINTCREATION, though the value ends in CREATEDON.
	 */
	public static final String INDEX_ARCHIVE_POINT_RECOVERY_POINT_CREATED_ON = "ARCHIVEPOINTRECOVERYPOINTCREATEDON";
	/**
	 * Indexes CREATEDONTIMESTAMP of ARCHIVEPOINTACTION.
	 */
	public static final String INDEX_ARCHIVE_POINT_CREATED_ON_TIMESTAMP = "ARCHIVEPOINTCREATEDONTIMESTAMPINDEX";
	/**
	 * Has no ID before _INDEX, unlike the MERGEDRECOVERYPOINT context index name further down.
	 */
	public static final String INDEX_ARCHIVE_POINT_TASK_EXECUTION_CONTEXT_ID = "ARCHIVEPOINT_TASKEXECUTIONCONTEXT_INDEX";

	/**
	 * Unique index over the CDPSERVERID pair.
	 */
	public static final String INDEX_CDP_SERVER_UNIQUE_PK = "CDPSERVER_UNIQUEPK_INDEX";
	/**
	 * Unique index over DATAKEY.
	 */
	public static final String INDEX_CDP_SERVER_DATA_UNIQUE_PK = "CDPSERVERDATA_UNIQUEPK_INDEX";
	/**
	 * Unique index over the CPINSTANCEID pair.
	 */
	public static final String INDEX_CONTROL_PANEL_INSTANCE_UNIQUE_PK = "CONTROLPANELINSTANCE_UNIQUEPK_INDEX";
	/**
	 * Unique index over the control panel pair of CPINSTANCE_TASKINSTANCE.
	 */
	public static final String INDEX_CONTROL_PANEL_INSTANCE_TASK_INSTANCE_UNIQUE_PK = "CONTROLPANELINSTANCE_TASKINSTANCE_UNIQUEPK_INDEX";
	public static final String INDEX_CONTROL_PANEL_INSTANCE_TASK_INSTANCE_CONTROL_PANEL_INSTANCE_ID = "CONTROLPANELINSTANCE_TASKINSTANCE_CONTROLPANELINSTANCEID_INDEX";
	/**
	 * Non-unique index over the nullable task instance pair of CPINSTANCE_TASKINSTANCE.
	 */
	public static final String INDEX_CONTROL_PANEL_INSTANCE_TASK_INSTANCE_TASK_INSTANCE_ID = "CONTROLPANELINSTANCE_TASKINSTANCE_TASKINSTANCEID_INDEX";

	/**
	 * Unique index over the DISKSAFEPOINTERID pair.
	 */
	public static final String INDEX_DISK_SAFE_POINTER_UNIQUE_PK = "DISKSAFEPOINTER_UNIQUEPK_INDEX";
	/**
	 * Non-unique index over the nullable agent pair of DISKSAFEPOINTER.
	 */
	public static final String INDEX_DISK_SAFE_POINTER_AGENT_ID = "DISKSAFEPOINTER_AGENTID_INDEX";
	/**
	 * Non-unique index over the nullable volume pair of DISKSAFEPOINTER.
	 */
	public static final String INDEX_DISK_SAFE_POINTER_VOLUME_ID = "DISKSAFEPOINTER_VOLUMEID_INDEX";
	/**
	 * Non-unique index over the nullable paired server pair of DISKSAFEPOINTER.
	 */
	public static final String INDEX_DISK_SAFE_POINTER_PAIRED_CDP_SERVER_ID = "DISKSAFEPOINTER_PAIREDCDPSERVERID_INDEX";

	/**
	 * Non-unique index over the nullable pointer pair of DISKSAFETASKINSTANCE.
	 */
	public static final String INDEX_DISK_SAFE_TASK_INSTANCE_DISK_SAFE_POINTER_ID = "DISKSAFETASKINSTANCE_DISKSAFEPOINTERID_INDEX";
	/**
	 * The value reads TASKINSTANCEID rather than UNIQUEPK, although the constant calls it the
	 * unique key index; CREATE_INDEX_DISK_SAFE_TASK_INSTANCE_UNIQUE_PK creates it as UNIQUE under
	 * this name.
	 */
	public static final String INDEX_DISK_SAFE_TASK_INSTANCE_UNIQUE_PK = "DISKSAFETASKINSTANCE_TASKINSTANCEID_INDEX";
	/**
	 * CREATE_TABLE_GROUP uses this string as the name of its UNIQUE (NAME,OWNER) table constraint,
	 * not as a CREATE INDEX name, and not the value of CONSTRAINT_UNIQUE_GROUP_NAME_OWNER.
	 */
	public static final String INDEX_GROUP_UNIQUE_NAME_OWNER = "GROUP_UNIQUE_NAME_OWNER_INDEX";
	/**
	 * Unique index over the GROUPID pair of R1GROUP.
	 */
	public static final String INDEX_GROUP_UNIQUE_PK = "GROUP_UNIQUEPK_INDEX";
	/**
	 * Unique index over the agent pair followed by the group pair.
	 */
	public static final String INDEX_GROUP_AGENT_PERMISSION_UNIQUE_PK = "GROUPAGENTPERMISSION_UNIQUEPK_INDEX";
	/**
	 * Non-unique index over the agent pair of GROUPAGENTPERMISSION.
	 */
	public static final String INDEX_GROUP_AGENT_PERMISSION_AGENT_ID = "GROUPAGENTPERMISSION_AGENTID_INDEX";
	/**
	 * Non-unique index over the group pair of GROUPAGENTPERMISSION.
	 */
	public static final String INDEX_GROUP_AGENT_PERMISSION_GROUP_ID = "GROUPAGENTPERMISSION_GROUPID_INDEX";
	/**
	 * Unique index over the group pair followed by the user pair.
	 */
	public static final String INDEX_GROUP_USERS_UNIQUE_PK = "GROUPUSERS_UNIQUEPK_INDEX";
	/**
	 * Non-unique index over the group pair of GROUPUSERS.
	 */
	public static final String INDEX_GROUP_USERS_GROUP_ID = "GROUPUSERS_GROUPID_INDEX";
	/**
	 * Non-unique index over the user pair of GROUPUSERS.
	 */
	public static final String INDEX_GROUP_USERS_USER_ID = "GROUPUSERS_USERID_INDEX";
	/**
	 * Unique index over the ID column of HYPERVINSTANCE.
	 */
	public static final String INDEX_HYPERV_INSTANCE_UNIQUE_PK = "HYPERVINSTANCE_UNIQUEPK_INDEX";
	/**
	 * Non-unique index over the task instance pair of HYPERVINSTANCE.
	 */
	public static final String INDEX_HYPERV_INSTANCE_TASK_INSTANCE_ID = "HYPERVINSTANCE_TASKINSTANCEID_INDEX";

	/**
	 * Unique index over RECOVERYPOINTID and the context pair.
	 */
	public static final String INDEX_MERGED_RECOVERY_POINT_UNIQUE_PK = "MERGEDRECOVERYPOINT_UNIQUEPK_INDEX";
	/**
	 * Non-unique index over the context pair of MERGEDRECOVERYPOINT.
	 */
	public static final String INDEX_MERGED_RECOVERY_POINT_TASK_EXECUTION_CONTEXT_ID = "MERGEDRECOVERYPOINT_TASKEXECUTIONCONTEXTID_INDEX";
	/**
	 * These two values have no table prefix. Where a database scopes index names to the whole
	 * schema, no index on any other table may reuse either name. The archive point indexes avoid
	 * this by carrying the "ARCHIVEPOINT" prefix.
	 */
	public static final String INDEX_MERGED_RECOVERY_POINT_CREATED_ON_TIMESTAMP = "CREATEDONTIMESTAMPINDEX";
	/**
	 * Indexes STATE of MERGEDRECOVERYPOINT; TASKEXECUTIONCONTEXT and ARCHIVEPOINTACTION use
	 * TECSTATEINDEX and ARCHIVEPOINTSTATEINDEX for their own STATE columns.
	 */
	public static final String INDEX_MERGED_RECOVERY_POINT_STATE = "STATEINDEX";

	/**
	 * Unique index over the PAIREDCDPSERVERID pair.
	 */
	public static final String INDEX_PAIRED_CDP_SERVER_UNIQUE_PK = "PAIREDCDPSERVER_UNIQUEPK_INDEX";

	/**
	 * Unique index over the four key columns of PROTECTEDCONTROLPANELINSTANCE.
	 */
	public static final String INDEX_PROTECTED_CONTROL_PANEL_INSTANCE_UNIQUE_PK = "PROTECTEDCONTROLPANELINSTANCE_UNIQUEPK_INDEX";
	/**
	 * Non-unique index over the context pair of PROTECTEDCONTROLPANELINSTANCE.
	 */
	public static final String INDEX_PROTECTED_CONTROL_PANEL_INSTANCE_TASK_EXECUTION_CONTEXT_ID = "PROTECTEDCONTROLPANELINSTANCE_TASKEXECUTIONCONTEXTID_INDEX";

	/**
	 * Unique index over the four instance columns of the alert link table.
	 */
	public static final String INDEX_PROTECTED_CONTROL_PANEL_INSTANCE_TASK_ALERT_UNIQUE_PK = "PROTECTEDCONTROLPANELINSTANCE_TASKALERT_UNIQUEPK_INDEX";
	/**
	 * Non-unique index over the alert triple of the alert link table.
	 */
	public static final String INDEX_PROTECTED_CONTROL_PANEL_INSTANCE_TASK_ALERT_TASK_ALERT_ID = "PROTECTEDCONTROLPANELINSTANCE_TASKALERT_TASKALERTID_INDEX";

	/**
	 * Unique index over the message triple of the log message link table.
	 */
	public static final String INDEX_PROTECTED_CONTROL_PANEL_INSTANCE_TASK_LOG_MESSAGE_UNIQUE_PK = "PROTECTEDCONTROLPANELINSTANCE_TASKLOGMESSAGE_UNIQUEPK_INDEX";
	/**
	 * This value is 82 characters long, which is over the 64-character limit MySQL places on index
	 * names. It can only be created on a database whose identifier limit is at least that long.
	 * Check the length of any longer combination before adding it.
	 */
	public static final String INDEX_PROTECTED_CONTROL_PANEL_INSTANCE_TASK_LOG_MESSAGE_PROTECTED_CONTROL_PANEL_INSTANCE_ID = "PROTECTEDCONTROLPANELINSTANCE_TASKLOGMESSAGE_PROTECTEDCONTROLPANELINSTANCEID_INDEX";


			/**
			 * Most tables have a UNIQUEPK name for their primary-key columns, plus one name per id
			 * column used for joins. Names for link tables such as REPORTRECIPIENT_GROUPS carry
			 * both table parts joined by an underscore.
			 */
			public static final String INDEX_REPORTING_TASK_INSTANCE_UNIQUE_PK = "REPORTINGTASKINSTANCE_UNIQUEPK_INDEX";
			/**
			 * Non-unique index over the REPORTOWNERID pair.
			 */
			public static final String INDEX_REPORTING_TASK_INSTANCE_OWNER_ID = "REPORTINGTASKINSTANCE_OWNERID_INDEX";
			/**
			 * Unique index over the task instance pair followed by the recipient group pair.
			 */
			public static final String INDEX_REPORT_RECIPIENT_GROUPS_UNIQUE_PK = "REPORTRECIPIENT_GROUPS_UNIQUEPK_INDEX";
			/**
			 * Indexes the RECIPIENTGROUPSID pair, although the value says GROUPID.
			 */
			public static final String INDEX_REPORT_RECIPIENT_GROUPS_GROUP_ID = "REPORTRECIPIENT_GROUPS_GROUPID_INDEX";
			/**
			 * Indexes the task instance pair of REPORTRECIPIENT_GROUPS.
			 */
			public static final String INDEX_REPORT_RECIPIENT_GROUPS_TASK_INSTANCE_ID = "REPORTRECIPIENT_GROUPS_TASKINSTANCEID_INDEX";
			/**
			 * Unique index over the task instance pair followed by the recipient user pair.
			 */
			public static final String INDEX_REPORT_RECIPIENT_USERS_UNIQUE_PK = "REPORTRECIPIENT_USERS_UNIQUEPK_INDEX";
			/**
			 * Indexes the RECIPIENTUSERSID pair, although the value says USERID.
			 */
			public static final String INDEX_REPORT_RECIPIENT_USERS_USER_ID = "REPORTRECIPIENT_USERS_USERID_INDEX";
			/**
			 * Indexes the task instance pair of REPORTRECIPIENT_USERS.
			 */
			public static final String INDEX_REPORT_RECIPIENT_USERS_TASK_INSTANCE_ID = "REPORTRECIPIENT_USERS_TASKINSTANCEID_INDEX";
			/**
			 * Unique index over the task instance pair followed by the view group pair.
			 */
			public static final String INDEX_REPORT_VIEW_GROUPS_UNIQUE_PK = "REPORTVIEW_GROUPS_UNIQUEPK_INDEX";
			/**
			 * Indexes the VIEWGROUPSID pair, although the value says GROUPID.
			 */
			public static final String INDEX_REPORT_VIEW_GROUPS_GROUP_ID = "REPORTVIEW_GROUPS_GROUPID_INDEX";
			/**
			 * Indexes the task instance pair of REPORTVIEW_GROUPS.
			 */
			public static final String INDEX_REPORT_VIEW_GROUPS_TASK_INSTANCE_ID = "REPORTVIEW_GROUPS_TASKINSTANCEID_INDEX";
			/**
			 * Unique index over the task instance pair followed by the view user pair.
			 */
			public static final String INDEX_REPORT_VIEW_USERS_UNIQUE_PK = "REPORTVIEW_USERS_UNIQUEPK_INDEX";
			/**
			 * Indexes the VIEWUSERSID pair, although the value says USERID.
			 */
			public static final String INDEX_REPORT_VIEW_USERS_USER_ID = "REPORTVIEW_USERS_USERID_INDEX";
			/**
			 * Indexes the task instance pair of REPORTVIEW_USERS.
			 */
			public static final String INDEX_REPORT_VIEW_USERS_TASK_INSTANCE_ID = "REPORTVIEW_USERS_TASKINSTANCEID_INDEX";
			/**
			 * Unique index over DATABASENAME and the context pair.
			 */
			public static final String INDEX_RESTORED_DATABASE_UNIQUE_PK = "RESTOREDDATABASE_UNIQUEPK_INDEX";
			/**
			 * This value has no ID before _INDEX, unlike its constant name. Always use the string
			 * value, since the catalog name cannot be rebuilt from the constant name.
			 */
			public static final String INDEX_RESTORED_DATABASE_TASK_EXECUTION_CONTEXT_ID = "RESTOREDDATABASE_TASKEXECUTIONCONTEXT_INDEX";
			/**
			 * Unique index over all six columns of RESTOREDDATABASE_TASKALERT.
			 */
			public static final String INDEX_RESTORED_DATABASE_TASK_ALERT_UNIQUE_PK = "RESTOREDDATABASE_TASKALERT_UNIQUEPK_INDEX";
			/**
			 * Indexes DATABASENAME and the prefixed context pair of the alert link table.
			 */
			public static final String INDEX_RESTORED_DATABASE_TASK_ALERT_RESTORED_DATABASE_ID = "RESTOREDDATABASE_TASKALERT_RESTOREDDATABASEID_INDEX";
			/**
			 * Indexes the alert triple of the alert link table.
			 */
			public static final String INDEX_RESTORED_DATABASE_TASK_ALERT_TASK_ALERT_ID = "RESTOREDDATABASE_TASKALERT_TASKALERTID_INDEX";
			/**
			 * Unique index over all six columns of RESTOREDDATABASE_TASKLOGMESSAGE.
			 */
			public static final String INDEX_RESTORED_DATABASE_TASK_LOG_MESSAGE_UNIQUE_PK = "RESTOREDDATABASE_TASKLOGMESSAGE_UNIQUEPK_INDEX";
			/**
			 * Indexes the database side of the log message link table.
			 */
			public static final String INDEX_RESTORED_DATABASE_TASK_LOG_MESSAGE_RESTORED_DATABASE_ID = "RESTOREDDATABASE_TASKLOGMESSAGE_RESTOREDDATABASEID_INDEX";
			/**
			 * Indexes the message side of the log message link table.
			 */
			public static final String INDEX_RESTORED_DATABASE_TASK_LOG_MESSAGE_TASK_LOG_MESSAGE_ID = "RESTOREDDATABASE_TASKLOGMESSAGE_TASKLOGMESSAGEID_INDEX";
			/**
			 * Unique index over ID and the context pair of RESTOREDFILE.
			 */
			public static final String INDEX_RESTORED_FILE_UNIQUE_PK = "RESTOREDFILE_UNIQUEPK_INDEX";
			/**
			 * Indexes the context pair of RESTOREDFILE.
			 */
			public static final String INDEX_RESTORED_FILE_TASK_EXECUTION_CONTEXT_ID = "RESTOREDFILE_TASKEXECUTIONCONTEXTID_INDEX";
			/**
			 * Unique index over the four RESTOREDSTOREDPROCEDURE key columns.
			 */
			public static final String INDEX_RESTORED_STORED_PROCEDURE_UNIQUE_PK = "RESTOREDSTOREDPROCEDURE_UNIQUEPK_INDEX";
			/**
			 * Indexes the three database columns of RESTOREDSTOREDPROCEDURE.
			 */
			public static final String INDEX_RESTORED_STORED_PROCEDURE_RESTORED_DATABASE_ID = "RESTOREDSTOREDPROCEDURE_RESTOREDDATABASEID_INDEX";
			/**
			 * Unique index over the four procedure columns of the alert link table.
			 */
			public static final String INDEX_RESTORED_STORED_PROCEDURE_TASK_ALERT_UNIQUE_PK = "RESTOREDSTOREDPROCEDURE_TASKALERT_UNIQUEPK_INDEX";
			/**
			 * Indexes three of the four procedure columns, without STOREDPROCEDURENAME.
			 */
			public static final String INDEX_RESTORED_STORED_PROCEDURE_TASK_ALERT_RESTORED_STORED_PROCEDURE_ID = "RESTOREDSTOREDPROCEDURE_TASKALERT_RESTOREDSTOREDPROCEDUREID_INDEX";
			/**
			 * Indexes the alert triple of the procedure alert link table.
			 */
			public static final String INDEX_RESTORED_STORED_PROCEDURE_TASK_ALERT_TASK_ALERT_ID = "RESTOREDSTOREDPROCEDURE_TASKALERT_TASKALERTID_INDEX";
			/**
			 * Unique index over all seven columns of the procedure log message link table.
			 */
			public static final String INDEX_RESTORED_STORED_PROCEDURE_TASK_LOG_MESSAGE_UNIQUE_PK = "RESTOREDSTOREDPROCEDURE_TASKLOGMESSAGE_UNIQUEPK_INDEX";
			/**
			 * Indexes the four procedure columns of the log message link table.
			 */
			public static final String INDEX_RESTORED_STORED_PROCEDURE_TASK_LOG_MESSAGE_RESTORED_STORED_PROCEDURE_ID = "RESTOREDSTOREDPROCEDURE_TASKLOGMESSAGE_RESTOREDSTOREDPROCEDUREID_INDEX";
			/**
			 * Indexes the message triple of the procedure log message link table.
			 */
			public static final String INDEX_RESTORED_STORED_PROCEDURE_TASK_LOG_MESSAGE_TASK_LOG_MESSAGE_ID = "RESTOREDSTOREDPROCEDURE_TASKLOGMESSAGE_TASKLOGMESSAGEID_INDEX";
			/**
			 * Unique index over the four RESTOREDTABLE key columns.
			 */
			public static final String INDEX_RESTORED_TABLE_UNIQUE_PK = "RESTOREDTABLE_UNIQUEPK_INDEX";
			/**
			 * Indexes the three database columns of RESTOREDTABLE.
			 */
			public static final String INDEX_RESTORED_TABLE_RESTORED_DATABASE_ID = "RESTOREDTABLE_RESTOREDDATABASEID_INDEX";
			/**
			 * Unique index over the four table columns of the alert link table.
			 */
			public static final String INDEX_RESTORED_TABLE_TASK_ALERT_UNIQUE_PK = "RESTOREDTABLE_TASKALERT_UNIQUEPK_INDEX";
			/**
			 * Indexes the alert triple of the table alert link table.
			 */
			public static final String INDEX_RESTORED_TABLE_TASK_ALERT_TASK_ALERT_ID = "RESTOREDTABLE_TASKALERT_TASKALERTID_INDEX";
			/**
			 * Unique index over all seven columns of the table log message link table.
			 */
			public static final String INDEX_RESTORED_TABLE_TASK_LOG_MESSAGE_UNIQUE_PK = "RESTOREDTABLE_TASKLOGMESSAGE_UNIQUEPK_INDEX";
			/**
			 * Indexes the four table columns of the log message link table.
			 */
			public static final String INDEX_RESTORED_TABLE_TASK_LOG_MESSAGE_RESTORED_TABLE_ID = "RESTOREDTABLE_TASKLOGMESSAGE_RESTOREDTABLEID_INDEX";
			/**
			 * Indexes the message triple of the table log message link table.
			 */
			public static final String INDEX_RESTORED_TABLE_TASK_LOG_MESSAGE_TASK_LOG_MESSAGE_ID = "RESTOREDTABLE_TASKLOGMESSAGE_TASKLOGMESSAGEID_INDEX";
			/**
			 * Unique index over the five RESTOREDTABLECONSTRAINT key columns.
			 */
			public static final String INDEX_RESTORED_TABLE_CONSTRAINT_UNIQUE_PK = "RESTOREDTABLECONSTRAINT_UNIQUEPK_INDEX";
			/**
			 * Indexes the four TABLE_ prefixed columns of RESTOREDTABLECONSTRAINT.
			 */
			public static final String INDEX_RESTORED_TABLE_CONSTRAINT_RESTORED_TABLE_ID = "RESTOREDTABLECONSTRAINT_RESTOREDTABLEID_INDEX";
			/**
			 * Indexes the four TABLE_ prefixed columns of RESTOREDTABLEINDEX.
			 */
			public static final String INDEX_RESTORED_TABLE_INDEX_RESTORED_TABLE_ID = "RESTOREDTABLEINDEX_RESTOREDTABLEID_INDEX";
			/**
			 * Unique index over the six RESTOREDTABLEINDEX key columns.
			 */
			public static final String INDEX_RESTORED_TABLE_INDEX_UNIQUE_PK = "RESTOREDTABLEINDEX_UNIQUEPK_INDEX";
			/**
			 * Indexes the four TABLE_ prefixed columns of RESTOREDTABLETRIGGER.
			 */
			public static final String INDEX_RESTORED_TABLE_TRIGGER_RESTORED_TABLE_ID = "RESTOREDTABLETRIGGER_RESTOREDTABLEID_INDEX";
			/**
			 * Unique index over the five RESTOREDTABLETRIGGER key columns.
			 */
			public static final String INDEX_RESTORED_TABLE_TRIGGER_UNIQUE_PK = "RESTOREDTABLETRIGGER_UNIQUEPK_INDEX";
			/**
			 * Unique index over the four RESTOREDVIEW key columns.
			 */
			public static final String INDEX_RESTORED_VIEW_UNIQUE_PK = "RESTOREDVIEW_UNIQUEPK_INDEX";
			/**
			 * Indexes the three database columns of RESTOREDVIEW.
			 */
			public static final String INDEX_RESTORED_VIEW_RESTORED_DATABASE_ID = "RESTOREDVIEW_RESTOREDDATABASEID_INDEX";
			/**
			 * Unique index over the four view columns of the alert link table.
			 */
			public static final String INDEX_RESTORED_VIEW_TASK_ALERT_UNIQUE_PK = "RESTOREDVIEW_TASKALERT_UNIQUEPK_INDEX";
			/**
			 * Indexes the alert triple of the view alert link table.
			 */
			public static final String INDEX_RESTORED_VIEW_TASK_ALERT_TASK_ALERT_ID = "RESTOREDVIEW_TASKALERT_TASKALERTID_INDEX";
			/**
			 * Unique index over the four view columns of the view log message link table.
			 */
			public static final String INDEX_RESTORED_VIEW_TASK_LOG_MESSAGE_UNIQUE_PK = "RESTOREDVIEW_TASKLOGMESSAGE_UNIQUEPK_INDEX";
			/**
			 * Indexes the message triple of the view log message link table.
			 */
			public static final String INDEX_RESTORED_VIEW_TASK_LOG_MESSAGE_TASK_LOG_MESSAGE_ID = "RESTOREDVIEW_TASKLOGMESSAGE_TASKLOGMESSAGEID_INDEX";
			/**
			 * Unique index over the ID column of RESTOREDVSSCOMPONENT.
			 */
			public static final String INDEX_RESTORED_VSS_COMPONENT_UNIQUE_PK = "RESTOREDVSSCOMPONENT_UNIQUEPK_INDEX";
			/**
			 * Indexes the nullable context pair of RESTOREDVSSCOMPONENT.
			 */
			public static final String INDEX_RESTORED_VSS_COMPONENT_TASK_EXECUTION_CONTEXT_ID = "RESTOREDVSSCOMPONENT_TASKEXECUTIONCONTEXTID_INDEX";
			/**
			 * Unique index over the ID column of the children table.
			 */
			public static final String INDEX_RESTORED_VSS_COMPONENT_CHILDREN_UNIQUE_PK = "RESTOREDVSSCOMPONENT_CHILDREN_UNIQUEPK_INDEX";
			/**
			 * The index name says RESTOREDVSSCOMPONENTID, but the column it covers is the child
			 * table's VSSCOMPONENTID.
			 */
			public static final String INDEX_RESTORED_VSS_COMPONENT_CHILDREN_RESTORED_VSS_COMPONENT_ID = "RESTOREDVSSCOMPONENT_CHILDREN_RESTOREDVSSCOMPONENTID_INDEX";
			/**
			 * Unique index over VSSCOMPONENTID of the component alert link table.
			 */
			public static final String INDEX_RESTORED_VSS_COMPONENT_TASK_ALERT_UNIQUE_PK = "RESTOREDVSSCOMPONENT_TASKALERT_UNIQUEPK_INDEX";
			/**
			 * Indexes the alert triple of the component alert link table.
			 */
			public static final String INDEX_RESTORED_VSS_COMPONENT_TASK_ALERT_TASK_ALERT_ID = "RESTOREDVSSCOMPONENT_TASKALERT_TASKALERTID_INDEX";
			/**
			 * Unique index over VSSCOMPONENTID of the component log message link table.
			 */
			public static final String INDEX_RESTORED_VSS_COMPONENT_TASK_LOG_MESSAGE_UNIQUE_PK = "RESTOREDVSSCOMPONENT_TASKLOGMESSAGE_UNIQUEPK_INDEX";
			/**
			 * Indexes the message triple of the component log message link table.
			 */
			public static final String INDEX_RESTORED_VSS_COMPONENT_TASK_LOG_MESSAGE_TASK_LOG_MESSAGE_ID = "RESTOREDVSSCOMPONENT_TASKLOGMESSAGE_TASKLOGMESSAGEID_INDEX";
			/**
			 * Unique index over the RUNRECORDID pair.
			 */
			public static final String INDEX_SERVICE_RECORD_UNIQUE_PK = "SERVICERECORD_UNIQUEPK_INDEX";
			/**
			 * Unique index over ID and the context pair of TASKALERT.
			 */
			public static final String INDEX_TASK_ALERT_UNIQUE_PK = "TASKALERT_UNIQUEPK_INDEX";
			/**
			 * Indexes the context pair of TASKALERT.
			 */
			public static final String INDEX_TASK_ALERT_TASK_EXECUTION_CONTEXT_ID = "TASKALERT_TASKEXECUTIONCONTEXTID_INDEX";
			/**
			 * Unique index over all six columns of TASKALERT_TASKLOGMESSAGE.
			 */
			public static final String INDEX_TASK_ALERT_TASK_LOG_MESSAGE_UNIQUE_PK = "TASKALERT_TASKLOGMESSAGE_UNIQUEPK_INDEX";
			/**
			 * Indexes the alert triple of the alert and message link table.
			 */
			public static final String INDEX_TASK_ALERT_TASK_LOG_MESSAGE_TASK_ALERT_ID = "TASKALERT_TASKLOGMESSAGE_TASKALERTID_INDEX";
			/**
			 * Indexes the message triple of the alert and message link table.
			 */
			public static final String INDEX_TASK_ALERT_TASK_LOG_MESSAGE_TASK_LOG_MESSAGE_ID = "TASKALERT_TASKLOGMESSAGE_TASKLOGMESSAGEID_INDEX";
			/**
			 * Unique index over the TASKEXECUTIONCONTEXTID pair.
			 */
			public static final String INDEX_TASK_EXECUTION_CONTEXT_UNIQUE_PK = "TASKEXECUTIONCONTEXT_UNIQUEPK_INDEX";
			/**
			 * Indexes the nullable agent pair of TASKEXECUTIONCONTEXT.
			 */
			public static final String INDEX_TASK_EXECUTION_CONTEXT_AGENT_ID = "TASKEXECUTIONCONTEXT_AGENTID_INDEX";
			/**
			 * Indexes the nullable task instance pair of TASKEXECUTIONCONTEXT.
			 */
			public static final String INDEX_TASK_EXECUTION_CONTEXT_TASK_INSTANCE_ID = "TASKEXECUTIONCONTEXT_TASKINSTANCEID_INDEX";
			/**
			 * Indexes the nullable schedule pair of TASKEXECUTIONCONTEXT.
			 */
			public static final String INDEX_TASK_EXECUTION_CONTEXT_TASK_SCHEDULE_ID = "TASKEXECUTIONCONTEXT_TASKSCHEDULEID_INDEX";
			/**
			 * The execution-context column indexes use a short TEC prefix with no underscores.
			 * They do not follow the TABLE_COLUMN_INDEX pattern of the other names.
			 */
			public static final String INDEX_TASK_EXECUTION_CONTEXT_DESCRIPTION = "TECTASKDESCRIPTIONINDEX";
			/**
			 * Indexes STATE of TASKEXECUTIONCONTEXT.
			 */
			public static final String INDEX_TASK_EXECUTION_CONTEXT_STATE = "TECSTATEINDEX";
			/**
			 * Indexes SCHEDULEDTIME of TASKEXECUTIONCONTEXT.
			 */
			public static final String INDEX_TASK_EXECUTION_CONTEXT_SCHEDULED_TIME = "TECSCHEDULEDTIMEINDEX";
			/**
			 * Indexes TASKCLASS of TASKEXECUTIONCONTEXT.
			 */
			public static final String INDEX_TASK_EXECUTION_CONTEXT_TASK_CLASS = "TECTASKCLASSINDEX";
			/**
			 * Indexes TASKNAME of TASKEXECUTIONCONTEXT.
			 */
			public static final String INDEX_TASK_EXECUTION_CONTEXT_TASK_NAME = "TECTASKNAMEINDEX";
			/**
			 * Indexes COMPLETIONTIME of TASKEXECUTIONCONTEXT.
			 */
			public static final String INDEX_TASK_EXECUTION_CONTEXT_COMPLETION_TIME = "TECCOMPLETIONTIMEINDEX";
			/**
			 * Indexes EXECUTIONTIME of TASKEXECUTIONCONTEXT.
			 */
			public static final String INDEX_TASK_EXECUTION_CONTEXT_EXECUTION_TIME = "TECEXECUTIONTIMEINDEX";
			/**
			 * Unique index over MAPKEY and the context pair.
			 */
			public static final String INDEX_TASK_EXECUTION_CONTEXT_DATA_UNIQUE_PK = "TASKEXECUTIONCONTEXTDATA_UNIQUEPK_INDEX";
			/**
			 * Indexes the context pair of TASKEXECUTIONCONTEXTDATA.
			 */
			public static final String INDEX_TASK_EXECUTION_CONTEXT_DATA_TASK_EXECUTION_CONTEXT_ID = "TASKEXECUTIONCONTEXTDATA_TASKEXECUTIONCONTEXTID_INDEX";
			/**
			 * The constant is spelled UNIQUEPK with no underscore before PK, unlike its siblings,
			 * so code has to name it by this exact identifier.
			 */
			public static final String INDEX_TASK_INSTANCE_UNIQUEPK = "TASKINSTANCE_UNIQUEPK_INDEX";
			/**
			 * Unique index over MAPKEY and the task instance pair.
			 */
			public static final String INDEX_TASK_INSTANCE_DATA_UNIQUE_PK = "TASKINSTANCEDATA_UNIQUEPK_INDEX";
			/**
			 * Indexes the task instance pair of TASKINSTANCEDATA.
			 */
			public static final String INDEX_TASK_INSTANCE_DATA_TASK_INSTANCE_ID = "TASKINSTANCEDATA_TASKINSTANCEID_INDEX";
			/**
			 * Unique index over ID and the context pair of TASKLOGMESSAGE.
			 */
			public static final String INDEX_TASK_LOG_MESSAGE_UNIQUE_PK = "TASKLOGMESSAGE_UNIQUEPK_INDEX";
			/**
			 * Indexes the context pair of TASKLOGMESSAGE.
			 */
			public static final String INDEX_TASK_LOG_MESSAGE_TASK_EXECUTION_CONTEXT_ID = "TASKLOGMESSAGE_TASKEXECUTIONCONTEXTID_INDEX";
			/**
			 * Unique index over the TASKSCHEDULEID pair.
			 */
			public static final String INDEX_TASK_SCHEDULE_UNIQUE_PK = "TASKSCHEDULE_UNIQUEPK_INDEX";
			/**
			 * Indexes the nullable task instance pair of TASKSCHEDULE.
			 */
			public static final String INDEX_TASK_SCHEDULE_TASK_INSTANCE_ID = "TASKSCHEDULE_TASKINSTANCEID_INDEX";
			/**
			 * Unique index over OBJECTTYPE and the object id pair.
			 */
			public static final String INDEX_TRANSACTIONS_UNIQUE_PK = "TRANSACTIONS_UNIQUEPK_INDEX";
			/**
			 * Unique index over the AGENTIDLEAST and AGENTIDMOST key of R1_USER.
			 */
			public static final String INDEX_USER_UNIQUE_PK = "USER_UNIQUEPK_INDEX";
			/**
			 * This is the only user index keyed on two named columns rather than an id pair. The
			 * value keeps USERNAME before OWNER.
			 */
			public static final String INDEX_USER_UNIQUE_USERNAME_OWNER = "USER_UNIQUE_USERNAME_OWNER_INDEX";
			/**
			 * Unique index over the admin pair followed by the user pair.
			 */
			public static final String INDEX_USER_ADMINS_UNIQUE_PK = "USERADMINS_UNIQUEPK_INDEX";
			/**
			 * Indexes the admin pair of USERADMINS.
			 */
			public static final String INDEX_USER_ADMINS_ADMIN_ID = "USERADMINS_ADMINID_INDEX";
			/**
			 * Indexes the user pair of USERADMINS.
			 */
			public static final String INDEX_USER_ADMINS_USER_ID = "USERADMINS_USERID_INDEX";
			/**
			 * Unique index over the user pair followed by the agent pair.
			 */
			public static final String INDEX_USER_AGENT_PERMISSION_UNIQUE_PK = "USERAGENTPERMISSION_UNIQUEPK_INDEX";
			/**
			 * Indexes the agent pair of USERAGENTPERMISSION.
			 */
			public static final String INDEX_USER_AGENT_PERMISSION_AGENT_ID = "USERAGENTPERMISSION_AGENTID_INDEX";
			/**
			 * Indexes the user pair of USERAGENTPERMISSION.
			 */
			public static final String INDEX_USER_AGENT_PERMISSION_USER_ID = "USERAGENTPERMISSION_USERID_INDEX";
			/**
			 * Unique index over MAPKEY and the user pair.
			 */
			public static final String INDEX_USER_DATA_UNIQUE_PK = "USERDATA_UNIQUEPK_INDEX";
			/**
			 * Indexes the user pair of USERDATA.
			 */
			public static final String INDEX_USER_DATA_USER_ID = "USERDATA_USERID_INDEX";
			/**
			 * Unique index over the VOLUMEID pair.
			 */
			public static final String INDEX_VOLUME_UNIQUE_PK = "VOLUME_UNIQUEPK_INDEX";
			/**
			 * Unique index over MAPKEY and the volume pair.
			 */
			public static final String INDEX_VOLUME_DATA_UNIQUE_PK = "VOLUMEDATA_UNIQUEPK_INDEX";
			/**
			 * Indexes the volume pair of VOLUMEDATA.
			 */
			public static final String INDEX_VOLUME_DATA_VOLUME_ID = "VOLUMEDATA_VOLUMEID_INDEX";
			/**
			 * Unique index over the volume pair followed by the group pair.
			 */
			public static final String INDEX_VOLUME_GROUPS_UNIQUE_PK = "VOLUMEGROUPS_UNIQUEPK_INDEX";
			/**
			 * Indexes the group pair of VOLUMEGROUPS.
			 */
			public static final String INDEX_VOLUME_GROUPS_GROUP_ID = "VOLUMEGROUPS_GROUPID_INDEX";
			/**
			 * Indexes the volume pair of VOLUMEGROUPS.
			 */
			public static final String INDEX_VOLUME_GROUPS_VOLUME_ID = "VOLUMEGROUPS_VOLUMEID_INDEX";
			/**
			 * VOLUME has no separate name for an index on its own id here beyond the UNIQUEPK one.
			 * This index is on the paired CDP server id columns.
			 */
			public static final String INDEX_VOLUME_PAIRED_CDP_SERVER_ID = "VOLUME_PAIREDCDPSERVERID_INDEX";
			/**
			 * Unique index over the volume pair followed by the user pair.
			 */
			public static final String INDEX_VOLUME_USERS_UNIQUE_PK = "VOLUMEUSERS_UNIQUEPK_INDEX";
			/**
			 * Indexes the user pair of VOLUMEUSERS.
			 */
			public static final String INDEX_VOLUME_USERS_USER_ID = "VOLUMEUSERS_USERID_INDEX";
			/**
			 * Indexes the volume pair of VOLUMEUSERS.
			 */
			public static final String INDEX_VOLUME_USERS_VOLUME_ID = "VOLUMEUSERS_VOLUMEID_INDEX";
			/**
			 * The schema name is unquoted here, so SQL folds it to uppercase. The later statements
			 * quote "R1DERBYUSER" in uppercase to match it, so keep that quoted form in uppercase.
			 * IF NOT EXISTS lets this statement be run again against a database that already has
			 * the schema. It must run before any CREATE TABLE that names the schema.
			 */
			public static final String CREATE_SCHEMA = "CREATE SCHEMA IF NOT EXISTS R1DERBYUSER";
			/**
			 * Every id is stored as a pair of BIGINT columns, LEAST then MOST. Keys, indexes and
			 * foreign keys always list the pair in that order, so a lookup has to bind both halves
			 * or it matches by half an id. The owner pair is nullable; under standard SQL a
			 * foreign key with a null column is not checked, so an agent with no owner inserts
			 * without a matching user row. The referenced R1_USER table must already exist when
			 * this runs, or the statement fails. Columns declared NOT NULL DEFAULT 0 may be left
			 * out of an INSERT. HOSTNAME, DESCRIPTION, PORTNUMBER and both id halves have no
			 * default and must always be supplied.
			 */
			public static final String CREATE_TABLE_AGENT = "CREATE TABLE \"R1DERBYUSER\".\"AGENT\" (AGENTIDLEAST BIGINT NOT NULL, AGENTIDMOST BIGINT NOT NULL, ADDONFLAGS INT, AGENTOSTYPE INT, AGENTTYPE INT DEFAULT 0 NOT NULL, DESCRIPTION VARCHAR(255) NOT NULL, HOSTNAME VARCHAR(255) NOT NULL, LASTKNOWNAGENTVERSION VARCHAR(255), LASTKNOWNDRIVERVERSION VARCHAR(255), LASTKNOWNOSVERSION VARCHAR(255), MODULUS VARBINARY(255), OWNERPERMISSIONS INT, PORTNUMBER INT NOT NULL, PUBLICEXPONENT BIGINT, VMDESCRIPTION VARCHAR(32672), LASTUPDATETIMESTAMP TIMESTAMP, RMMAGENTID BIGINT NOT NULL DEFAULT 0, AGENTBACKUPSUCCESSFUL INT NOT NULL DEFAULT 0, LASTBACKTIME TIMESTAMP, LASTBACKTASKID VARCHAR(255), AGENTCLOUDBACKUPSUCCESSFUL INT NOT NULL DEFAULT 0, LASTCLOUDBACKTIME TIMESTAMP, LASTCLOUDBACKTASKID VARCHAR(255), AGENTVERIFICATIONBACKUPSUCCESSFUL INT NOT NULL DEFAULT 0, LASTVERIFICATIONTIME TIMESTAMP, LASTVERIFICATIONTASKID VARCHAR(255), AGENTDEPLOYMENTSUCCESSFUL INT NOT NULL DEFAULT 0, LASTDEPLOYMENTTIME TIMESTAMP, LASTDEPLOYMENTTASKID VARCHAR(255), AGENTLTASUCCESSFUL INT NOT NULL DEFAULT 0, LASTLTATIME TIMESTAMP, LASTLTATASKID VARCHAR(255), OWNERIDLEAST BIGINT, OWNERIDMOST BIGINT, JUNOENDPOINTID VARCHAR(255), CONSTRAINT AGENT_PK PRIMARY KEY (AGENTIDLEAST,AGENTIDMOST), CONSTRAINT AGENT_OWNER_FK FOREIGN KEY (OWNERIDLEAST,OWNERIDMOST) REFERENCES \"R1DERBYUSER\".\"R1_USER\" (AGENTIDLEAST,AGENTIDMOST))";
			/**
			 * Covers the same column pair as AGENT_PK. Inserting a second agent with an equal
			 * LEAST/MOST pair fails. Run this only after CREATE_TABLE_AGENT.
			 */
			public static final String CREATE_INDEX_AGENT_UNIQUE_PK = "CREATE UNIQUE INDEX AGENT_UNIQUEPK_INDEX ON \"R1DERBYUSER\".\"AGENT\" (AGENTIDLEAST,AGENTIDMOST)";
			/**
			 * Not unique, because one owner can have many agents. OWNERIDLEAST is the leading
			 * column, so a search on that column alone can still use this index. A search on
			 * OWNERIDMOST alone cannot.
			 */
			public static final String CREATE_INDEX_AGENT_OWNER_ID = "CREATE INDEX AGENT_OWNERID_INDEX ON \"R1DERBYUSER\".\"AGENT\" (OWNERIDLEAST,OWNERIDMOST)";


	/**
	 * Each table must be created after every table its foreign keys reference, and each index
	 * after its table. AGENTDATA needs AGENT, for example. The constants here are grouped by
	 * table, not listed in a safe creation order. Every ID is stored as two BIGINT columns with
	 * the suffixes LEAST and MOST, and every key, foreign key and index on an ID lists both halves
	 * in that order.
	 */
	public static final String CREATE_TABLE_AGENT_DATA = "CREATE TABLE \"R1DERBYUSER\".\"AGENTDATA\" (MAPKEY VARCHAR(255) NOT NULL, DATA VARCHAR(255), AGENTIDLEAST BIGINT NOT NULL, AGENTIDMOST BIGINT NOT NULL, CONSTRAINT AGENTDATA_PK PRIMARY KEY (AGENTIDLEAST,AGENTIDMOST,MAPKEY), CONSTRAINT AGENTDATA_AGENT_FK FOREIGN KEY (AGENTIDLEAST,AGENTIDMOST)REFERENCES \"R1DERBYUSER\".\"AGENT\" (AGENTIDLEAST,AGENTIDMOST))";
	/**
	 * Uses the same columns, in the same order, as the AGENTDATA primary key, so a MAPKEY can
	 * appear only once per agent.
	 */
	public static final String CREATE_INDEX_AGENT_DATA_UNIQUE_PK = "CREATE UNIQUE INDEX AGENTDATA_UNIQUEPK_INDEX ON \"R1DERBYUSER\".\"AGENTDATA\" (AGENTIDLEAST,AGENTIDMOST,MAPKEY)";
	/**
	 * Its columns are the leading two of the AGENTDATA key, so every data row of one agent lies
	 * together in this index whatever its MAPKEY.
	 */
	public static final String CREATE_INDEX_AGENT_DATA_AGENT_ID = "CREATE INDEX AGENTDATA_AGENTID_INDEX ON \"R1DERBYUSER\".\"AGENTDATA\" (AGENTIDLEAST,AGENTIDMOST)";


	/**
	 * The primary key is the task instance alone, so each task instance belongs to at most one
	 * agent. The agent columns are nullable, and a row with null agent columns passes the foreign
	 * key check.
	 */
	public static final String CREATE_TABLE_AGENT_TASK_INSTANCE = "CREATE TABLE \"R1DERBYUSER\".\"AGENTTASKINSTANCE\" (TASKINSTANCEIDLEAST BIGINT NOT NULL, TASKINSTANCEIDMOST BIGINT NOT NULL, AGENTIDLEAST BIGINT, AGENTIDMOST BIGINT, CONSTRAINT AGENTTASKINSTANCE_PK PRIMARY KEY (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST), CONSTRAINT AGENTTASKINSTANCE_AGENT_FK FOREIGN KEY (AGENTIDLEAST,AGENTIDMOST) REFERENCES \"R1DERBYUSER\".\"AGENT\" (AGENTIDLEAST,AGENTIDMOST), CONSTRAINT AGENTTASKINSTANCE_TASKINSTANCE_FK FOREIGN KEY (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST) REFERENCES \"R1DERBYUSER\".\"TASKINSTANCE\" (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST))";
	/**
	 * Same two columns as AGENTTASKINSTANCE_PK, so linking a task instance that is already linked
	 * fails on this index as well as on the key.
	 */
	public static final String CREATE_INDEX_AGENT_TASK_INSTANCE_UNIQUE_PK = "CREATE UNIQUE INDEX AGENTTASKINSTANCE_UNIQUEPK_INDEX ON \"R1DERBYUSER\".\"AGENTTASKINSTANCE\" (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST)";
	/**
	 * No other index on this table starts with the agent pair, so listing the task instances of
	 * one agent relies on this one.
	 */
	public static final String CREATE_INDEX_AGENT_TASK_INSTANCE_AGENT_ID = "CREATE INDEX AGENTTASKINSTANCE_AGENTID_INDEX ON \"R1DERBYUSER\".\"AGENTTASKINSTANCE\" (AGENTIDLEAST,AGENTIDMOST)";

	/**
	 * The same archive point may appear once for each task execution context, because the key
	 * covers both IDs.
	 */
	public static final String CREATE_TABLE_ARCHIVE_POINT_ACTION = "CREATE TABLE \"R1DERBYUSER\".\"ARCHIVEPOINTACTION\" (ARCHIVEPOINTUUIDLEAST BIGINT NOT NULL, ARCHIVEPOINTUUIDMOST BIGINT NOT NULL, CREATEDONTIMESTAMP TIMESTAMP, RECOVERYPOINTCREATION TIMESTAMP, RECOVERYPOINTID BIGINT, STATE INT, TASKEXECUTIONCONTEXTIDLEAST BIGINT NOT NULL, TASKEXECUTIONCONTEXTIDMOST BIGINT NOT NULL, CONSTRAINT ARCHIVEPOINTACTION_PK PRIMARY KEY (ARCHIVEPOINTUUIDLEAST,ARCHIVEPOINTUUIDMOST,TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST), CONSTRAINT ARCHIVEPOINTACTION_TASKEXECUTIONCONTEXT_FK FOREIGN KEY (TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST) REFERENCES \"R1DERBYUSER\".\"TASKEXECUTIONCONTEXT\" (TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST))";
	/**
	 * Lists the archive point pair before the context pair, matching ARCHIVEPOINTACTION_PK, so a
	 * lookup by archive point alone can use its leading columns.
	 */
	public static final String CREATE_INDEX_ARCHIVE_POINT_UNIQUE_PK = "CREATE UNIQUE INDEX ARCHIVEPOINT_UNIQUEPK_INDEX ON \"R1DERBYUSER\".\"ARCHIVEPOINTACTION\" (ARCHIVEPOINTUUIDLEAST,ARCHIVEPOINTUUIDMOST,TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST)";
	/**
	 * Serves filters on STATE alone. STATE is nullable, so it may also hold rows whose state was
	 * never set.
	 */
	public static final String CREATE_INDEX_ARCHIVE_POINT_STATE = "CREATE INDEX ARCHIVEPOINTSTATEINDEX ON \"R1DERBYUSER\".\"ARCHIVEPOINTACTION\" (STATE)";
	/**
	 * Not unique, so several archive point rows may name the same RECOVERYPOINTID.
	 */
	public static final String CREATE_INDEX_ARCHIVE_POINT_RECOVERY_POINT_ID = "CREATE INDEX ARCHIVEPOINTRECOVERYPOINTID ON \"R1DERBYUSER\".\"ARCHIVEPOINTACTION\" (RECOVERYPOINTID)";
	/**
	 * Indexes CREATEDONTIMESTAMP; the constant name drops TIMESTAMP, while the index name and
	 * INDEX_ARCHIVE_POINT_CREATED_ON_TIMESTAMP keep it.
	 */
	public static final String CREATE_INDEX_ARCHIVE_POINT_CREATED_ON = "CREATE INDEX ARCHIVEPOINTCREATEDONTIMESTAMPINDEX ON \"R1DERBYUSER\".\"ARCHIVEPOINTACTION\" (CREATEDONTIMESTAMP)";
	/**
	 * Indexes RECOVERYPOINTCREATION under a name ending in CREATEDON, while the constant name ends
	 * in CREATION, so one index carries three spellings.
	 */
	public static final String CREATE_INDEX_ARCHIVE_POINT_RECOVERY_POINT_CREATION = "CREATE INDEX ARCHIVEPOINTRECOVERYPOINTCREATEDON ON \"R1DERBYUSER\".\"ARCHIVEPOINTACTION\" (RECOVERYPOINTCREATION)";
	/**
	 * The key leads with the archive point pair, so finding every action of one task execution
	 * context needs this index on the context pair.
	 */
	public static final String CREATE_INDEX_ARCHIVE_POINT_TASK_EXECUTION_CONTEXT = "CREATE INDEX ARCHIVEPOINT_TASKEXECUTIONCONTEXT_INDEX ON \"R1DERBYUSER\".\"ARCHIVEPOINTACTION\" (TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST)";


	/**
	 * The column defaults let an insert leave out OMVERSION, REGISTEREDTOCLOUD, CLOUDBACKUPENABLED
	 * and RMMAGENTID, which then get 0 or FALSE.
	 */
	public static final String CREATE_TABLE_CDP_SERVER = "CREATE TABLE \"R1DERBYUSER\".\"CDPSERVER\" (CDPSERVERIDLEAST BIGINT NOT NULL, CDPSERVERIDMOST BIGINT NOT NULL, OMVERSION INT NOT NULL DEFAULT 0, LASTUPGRADEDCDPVERSION VARCHAR(255), REGISTEREDTOCLOUD BOOLEAN NOT NULL DEFAULT FALSE, CLOUDBACKUPENABLED BOOLEAN NOT NULL DEFAULT FALSE, RMMAGENTID BIGINT NOT NULL DEFAULT 0, JUNOENDPOINTID VARCHAR(255), CONSTRAINT CDPSERVER_PK PRIMARY KEY (CDPSERVERIDLEAST,CDPSERVERIDMOST))";
	/**
	 * Repeats the CDPSERVER_PK columns in the same order, so a second server row with an equal
	 * pair is rejected.
	 */
	public static final String CREATE_INDEX_CDP_SERVER_UNIQUE_PK = "CREATE UNIQUE INDEX CDPSERVER_UNIQUEPK_INDEX ON \"R1DERBYUSER\".\"CDPSERVER\" (CDPSERVERIDLEAST,CDPSERVERIDMOST)";

	/**
	 * Holds server-wide key/value pairs. The key is DATAKEY alone, so each key holds exactly one
	 * value.
	 */
	public static final String CREATE_TABLE_CDP_SERVER_DATA = "CREATE TABLE \"R1DERBYUSER\".\"CDPSERVERDATA\" (DATAKEY VARCHAR(255) NOT NULL, DATAVALUE VARCHAR(255), CONSTRAINT CDPSERVERDATA_PK PRIMARY KEY (DATAKEY))";
	/**
	 * Unique on DATAKEY, the same single column as CDPSERVERDATA_PK.
	 */
	public static final String CREATE_INDEX_CDP_SERVER_DATA_UNIQUE_PK = "CREATE UNIQUE INDEX CDPSERVERDATA_UNIQUEPK_INDEX ON \"R1DERBYUSER\".\"CDPSERVERDATA\" (DATAKEY)";


	/**
	 * Has no foreign keys, so it can run at any point after the schema exists, but it must run
	 * before CPINSTANCE_TASKINSTANCE, which refers to it. Apart from the id pair every column is
	 * nullable, and ADVANCEDOPTIONS holds bytes rather than text.
	 */
	public static final String CREATE_TABLE_CONTROL_PANEL_INSTANCE = "CREATE TABLE \"R1DERBYUSER\".\"CONTROLPANELINSTANCE\" (CPINSTANCEIDLEAST BIGINT NOT NULL, CPINSTANCEIDMOST BIGINT NOT NULL, ADVANCEDOPTIONS VARBINARY(255), AUTHSCRIPT VARCHAR(255), DESCRIPTION VARCHAR(255), ENABLED BOOLEAN, LISTUSERSSCRIPT VARCHAR(255), NAME VARCHAR(255), TYPE INT, VIRTUOZZOCONTAINERID VARCHAR(255), CONSTRAINT CONTROLPANELINSTANCE_PK PRIMARY KEY (CPINSTANCEIDLEAST,CPINSTANCEIDMOST))";
	/**
	 * Same columns as CONTROLPANELINSTANCE_PK, so a duplicate control panel id is rejected.
	 */
	public static final String CREATE_INDEX_CONTROL_PANEL_INSTANCE_UNIQUE_PK = "CREATE UNIQUE INDEX CONTROLPANELINSTANCE_UNIQUEPK_INDEX ON \"R1DERBYUSER\".\"CONTROLPANELINSTANCE\" (CPINSTANCEIDLEAST,CPINSTANCEIDMOST)";
	/**
	 * The primary key is the control panel instance alone, so each control panel instance links to
	 * at most one task instance. The task instance columns may be null.
	 */
	public static final String CREATE_TABLE_CONTROL_PANEL_INSTANCE_TASK_INSTANCE = "CREATE TABLE \"R1DERBYUSER\".\"CPINSTANCE_TASKINSTANCE\" (TASKINSTANCEIDLEAST BIGINT, TASKINSTANCEIDMOST BIGINT, CPINSTANCEIDLEAST BIGINT NOT NULL, CPINSTANCEIDMOST BIGINT NOT NULL, CONSTRAINT CONTROLPANELINSTANCE_TASKINSTANCE_PK PRIMARY KEY (CPINSTANCEIDLEAST,CPINSTANCEIDMOST), CONSTRAINT CONTROLPANELINSTANCE_TASKINSTANCE_CONTROL_PANEL_INSTANCE_FK FOREIGN KEY (CPINSTANCEIDLEAST,CPINSTANCEIDMOST) REFERENCES \"R1DERBYUSER\".\"CONTROLPANELINSTANCE\" (CPINSTANCEIDLEAST,CPINSTANCEIDMOST), CONSTRAINT CONTROLPANELINSTANCE_TASKINSTANCE_TASKINSTANCE_FK FOREIGN KEY (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST) REFERENCES \"R1DERBYUSER\".\"TASKINSTANCE\" (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST))";
	/**
	 * Unique on the control panel pair alone, matching the key of CPINSTANCE_TASKINSTANCE.
	 */
	public static final String CREATE_INDEX_CONTROL_PANEL_INSTANCE_TASK_INSTANCE_UNIQUE_PK = "CREATE UNIQUE INDEX CONTROLPANELINSTANCE_TASKINSTANCE_UNIQUEPK_INDEX ON \"R1DERBYUSER\".\"CPINSTANCE_TASKINSTANCE\" (CPINSTANCEIDLEAST,CPINSTANCEIDMOST)";
	/**
	 * The task instance pair is nullable and not unique, so one task instance may be linked from
	 * several control panel instances; this index finds them by task instance.
	 */
	public static final String CREATE_INDEX_CONTROL_PANEL_INSTANCE_TASK_INSTANCE_TASK_INSTANCE_ID = "CREATE INDEX CONTROLPANELINSTANCE_TASKINSTANCE_TASKINSTANCEID_INDEX ON \"R1DERBYUSER\".\"CPINSTANCE_TASKINSTANCE\" (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST)";

	/**
	 * 32672 is the largest length Derby allows for VARCHAR. Deleting a paired server keeps this
	 * row and sets its paired server columns to null. The agent and volume foreign keys have no ON
	 * DELETE rule, so an agent or volume can't be deleted while a pointer still refers to it. The
	 * NOT NULL DEFAULT columns get 0 or FALSE when an insert leaves them out.
	 */
	public static final String CREATE_TABLE_DISK_SAFE_POINTER = "CREATE TABLE \"R1DERBYUSER\".\"DISKSAFEPOINTER\" (DISKSAFEPOINTERIDLEAST BIGINT NOT NULL, DISKSAFEPOINTERIDMOST BIGINT NOT NULL, DELETED BOOLEAN NOT NULL, DESCRIPTION VARCHAR(32672) NOT NULL, DISKSAFEPATH VARCHAR(32672) NOT NULL, REPLICATIONENABLED BOOLEAN NOT NULL DEFAULT FALSE, REPLICATIONPATH VARCHAR(32672), REPLICATIONACTION INT NOT NULL DEFAULT 0, REPLICATIONCOMMAND VARCHAR(32672), AMAZONGLACIERVAULT VARCHAR(32672), AMAZONGLACIERENDPOINT VARCHAR(32672), AMAZONGLACIERACCESSKEY VARCHAR(32672), AMAZONGLACIERSECRETKEY VARCHAR(32672), ENABLED BOOLEAN NOT NULL, ISOPEN BOOLEAN NOT NULL, AGENTIDLEAST BIGINT, AGENTIDMOST BIGINT, VOLUMEIDLEAST BIGINT, VOLUMEIDMOST BIGINT, PAIREDCDPSERVERIDLEAST BIGINT, PAIREDCDPSERVERIDMOST BIGINT, REPLICATIONTYPE INT NOT NULL DEFAULT 0, TARGETDISKSAFEIDLEAST BIGINT, TARGETDISKSAFEIDMOST BIGINT, CONSTRAINT DISKSAFEPOINTER_PK PRIMARY KEY (DISKSAFEPOINTERIDLEAST,DISKSAFEPOINTERIDMOST), CONSTRAINT DISKSAFEPOINTER_AGENT_FK FOREIGN KEY (AGENTIDLEAST,AGENTIDMOST) REFERENCES \"R1DERBYUSER\".\"AGENT\" (AGENTIDLEAST,AGENTIDMOST), CONSTRAINT DISKSAFEPOINTER_VOLUME_FK FOREIGN KEY (VOLUMEIDLEAST,VOLUMEIDMOST) REFERENCES \"R1DERBYUSER\".\"VOLUME\" (VOLUMEIDLEAST,VOLUMEIDMOST), CONSTRAINT DISKSAFEPOINTER_PAIREDCDPSERVER_FK FOREIGN KEY (PAIREDCDPSERVERIDLEAST, PAIREDCDPSERVERIDMOST ) REFERENCES \"R1DERBYUSER\".\"PAIREDCDPSERVER\" (PAIREDCDPSERVERIDLEAST, PAIREDCDPSERVERIDMOST ) ON DELETE SET NULL)";
	/**
	 * Repeats DISKSAFEPOINTER_PK.
	 */
	public static final String CREATE_INDEX_DISK_SAFE_POINTER_UNIQUE_PK = "CREATE UNIQUE INDEX DISKSAFEPOINTER_UNIQUEPK_INDEX ON \"R1DERBYUSER\".\"DISKSAFEPOINTER\" (DISKSAFEPOINTERIDLEAST,DISKSAFEPOINTERIDMOST)";
	/**
	 * Serves listing the pointers of one agent; the agent pair is not part of the key.
	 */
	public static final String CREATE_INDEX_DISK_SAFE_POINTER_AGENT_ID = "CREATE INDEX DISKSAFEPOINTER_AGENTID_INDEX ON \"R1DERBYUSER\".\"DISKSAFEPOINTER\" (AGENTIDLEAST,AGENTIDMOST)";
	/**
	 * Serves listing the pointers on one volume; the volume pair is not part of the key.
	 */
	public static final String CREATE_INDEX_DISK_SAFE_POINTER_VOLUME_ID = "CREATE INDEX DISKSAFEPOINTER_VOLUMEID_INDEX ON \"R1DERBYUSER\".\"DISKSAFEPOINTER\" (VOLUMEIDLEAST,VOLUMEIDMOST)";
	/**
	 * Serves finding the pointers of one paired server, which are the rows ON DELETE SET NULL has
	 * to change when that server is deleted.
	 */
	public static final String CREATE_INDEX_DISK_SAFE_POINTER_PAIRED_CDP_SERVER_ID = "CREATE INDEX DISKSAFEPOINTER_PAIREDCDPSERVERID_INDEX ON \"R1DERBYUSER\".\"DISKSAFEPOINTER\" (PAIREDCDPSERVERIDLEAST,PAIREDCDPSERVERIDMOST)";

	/**
	 * Keyed by task instance, so each task instance is tied to at most one disk safe pointer, or
	 * to none when the pointer columns are null.
	 */
	public static final String CREATE_TABLE_DISK_SAFE_TASK_INSTANCE = "CREATE TABLE \"R1DERBYUSER\".\"DISKSAFETASKINSTANCE\" (TASKINSTANCEIDLEAST BIGINT NOT NULL, TASKINSTANCEIDMOST BIGINT NOT NULL, DISKSAFEPOINTERIDLEAST BIGINT, DISKSAFEPOINTERIDMOST BIGINT, CONSTRAINT DISKSAFETASKINSTANCE_PK PRIMARY KEY (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST), CONSTRAINT DISKSAFETASKINSTANCE_DISKSAFEPOINTER_FK FOREIGN KEY (DISKSAFEPOINTERIDLEAST,DISKSAFEPOINTERIDMOST) REFERENCES \"R1DERBYUSER\".\"DISKSAFEPOINTER\" (DISKSAFEPOINTERIDLEAST,DISKSAFEPOINTERIDMOST), CONSTRAINT DISKSAFETASKINSTANCE_TASKINSTANCE_FK FOREIGN KEY (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST) REFERENCES \"R1DERBYUSER\".\"TASKINSTANCE\" (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST))";
	/**
	 * The index is named ...TASKINSTANCEID_INDEX, yet it is UNIQUE and covers exactly the columns
	 * of DISKSAFETASKINSTANCE_PK.
	 */
	public static final String CREATE_INDEX_DISK_SAFE_TASK_INSTANCE_UNIQUE_PK = "CREATE UNIQUE INDEX DISKSAFETASKINSTANCE_TASKINSTANCEID_INDEX ON \"R1DERBYUSER\".\"DISKSAFETASKINSTANCE\" (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST)";
	/**
	 * Not unique, so several task instances may point at the same disk safe pointer.
	 */
	public static final String CREATE_INDEX_DISK_SAFE_TASK_INSTANCE_DISK_SAFE_POINTER_ID = "CREATE INDEX DISKSAFETASKINSTANCE_DISKSAFEPOINTERID_INDEX ON \"R1DERBYUSER\".\"DISKSAFETASKINSTANCE\" (DISKSAFEPOINTERIDLEAST,DISKSAFEPOINTERIDMOST)";

	/**
	 * GROUP is a reserved word in SQL, so the table is R1GROUP, and foreign keys must name
	 * R1GROUP. Names only need to be unique per OWNER, and rows inserted without an owner share
	 * owner 0.
	 */
	public static final String CREATE_TABLE_GROUP = "CREATE TABLE \"R1DERBYUSER\".\"R1GROUP\" (GROUPIDLEAST BIGINT NOT NULL, GROUPIDMOST BIGINT NOT NULL, DESCRIPTION VARCHAR(255), NAME VARCHAR(255) NOT NULL, OWNER INT NOT NULL DEFAULT 0, CONSTRAINT GROUP_PK PRIMARY KEY (GROUPIDLEAST,GROUPIDMOST), CONSTRAINT GROUP_UNIQUE_NAME_OWNER_INDEX UNIQUE (NAME,OWNER))";
	/**
	 * Repeats GROUP_PK. Uniqueness of name per owner comes from the table's own UNIQUE constraint,
	 * not from a separate CREATE INDEX.
	 */
	public static final String CREATE_INDEX_GROUP_UNIQUE_PK = "CREATE UNIQUE INDEX GROUP_UNIQUEPK_INDEX ON \"R1DERBYUSER\".\"R1GROUP\" (GROUPIDLEAST,GROUPIDMOST)";
	/**
	 * Holds one row per agent and group pair. PERMBITMASK is nullable, so code reading it has to
	 * handle null as well as a mask.
	 */
	public static final String CREATE_TABLE_GROUP_AGENT_PERMISSION = "CREATE TABLE \"R1DERBYUSER\".\"GROUPAGENTPERMISSION\" (PERMBITMASK INT, GROUPIDLEAST BIGINT NOT NULL, GROUPIDMOST BIGINT NOT NULL, AGENTIDLEAST BIGINT NOT NULL, AGENTIDMOST BIGINT NOT NULL, CONSTRAINT GROUP_AGENT_PERMISSION_PK PRIMARY KEY (AGENTIDLEAST,AGENTIDMOST,GROUPIDLEAST,GROUPIDMOST), CONSTRAINT GROUPAGENTPERMISSION_GROUP_FK FOREIGN KEY (GROUPIDLEAST,GROUPIDMOST) REFERENCES \"R1DERBYUSER\".\"R1GROUP\" (GROUPIDLEAST,GROUPIDMOST), CONSTRAINT GROUPAGENTPERMISSION_AGENT_FK FOREIGN KEY (AGENTIDLEAST,AGENTIDMOST) REFERENCES \"R1DERBYUSER\".\"AGENT\" (AGENTIDLEAST,AGENTIDMOST))";
	/**
	 * Lists the agent pair first and the group pair second, in the same order as
	 * GROUP_AGENT_PERMISSION_PK.
	 */
	public static final String CREATE_INDEX_GROUP_AGENT_PERMISSION_UNIQUE_PK = "CREATE UNIQUE INDEX GROUPAGENTPERMISSION_UNIQUEPK_INDEX ON \"R1DERBYUSER\".\"GROUPAGENTPERMISSION\" (AGENTIDLEAST,AGENTIDMOST,GROUPIDLEAST,GROUPIDMOST)";
	/**
	 * The primary key starts with the agent columns, and this index covers the same leading
	 * columns.
	 */
	public static final String CREATE_INDEX_GROUP_AGENT_PERMISSION_AGENT_ID = "CREATE INDEX GROUPAGENTPERMISSION_AGENTID_INDEX ON \"R1DERBYUSER\".\"GROUPAGENTPERMISSION\" (AGENTIDLEAST,AGENTIDMOST)";
	/**
	 * The key starts with the agent pair, so lookups by group alone rely on this index.
	 */
	public static final String CREATE_INDEX_GROUP_AGENT_PERMISSION_GROUP_ID = "CREATE INDEX GROUPAGENTPERMISSION_GROUPID_INDEX ON \"R1DERBYUSER\".\"GROUPAGENTPERMISSION\" (GROUPIDLEAST,GROUPIDMOST)";


	/**
	 * User rows in R1_USER are keyed by AGENTIDLEAST and AGENTIDMOST, so the USERID pair maps onto
	 * those columns. R1GROUP and R1_USER must exist before this runs.
	 */
	public static final String CREATE_TABLE_GROUP_USERS =
			"CREATE TABLE \"R1DERBYUSER\".\"GROUPUSERS\" ("
			+ "USERIDLEAST BIGINT NOT NULL, "
			+ "USERIDMOST BIGINT NOT NULL, "
			+ "GROUPIDLEAST BIGINT NOT NULL, "
			+ "GROUPIDMOST BIGINT NOT NULL, "
			+ "CONSTRAINT GROUP_USERS_PK PRIMARY KEY (GROUPIDLEAST,GROUPIDMOST,USERIDLEAST,USERIDMOST), "
			+ "CONSTRAINT GROUPUSERS_GROUP_FK FOREIGN KEY (GROUPIDLEAST,GROUPIDMOST) REFERENCES \"R1DERBYUSER\".\"R1GROUP\" (GROUPIDLEAST,GROUPIDMOST), "
			+ "CONSTRAINT GROUPUSERS_USER_FK FOREIGN KEY (USERIDLEAST,USERIDMOST) REFERENCES \"R1DERBYUSER\".\"R1_USER\" (AGENTIDLEAST,AGENTIDMOST)"
			+ ")";
	/**
	 * This repeats the primary key columns in the same order, so it also rejects a user added
	 * twice to the same group.
	 */
	public static final String CREATE_INDEX_GROUP_USERS_UNIQUE_PK =
			"CREATE UNIQUE INDEX GROUPUSERS_UNIQUEPK_INDEX ON \"R1DERBYUSER\".\"GROUPUSERS\" (GROUPIDLEAST,GROUPIDMOST,USERIDLEAST,USERIDMOST)";
	/**
	 * Its columns are the leading pair of GROUP_USERS_PK.
	 */
	public static final String CREATE_INDEX_GROUP_USERS_GROUP_ID =
			"CREATE INDEX GROUPUSERS_GROUPID_INDEX ON \"R1DERBYUSER\".\"GROUPUSERS\" (GROUPIDLEAST,GROUPIDMOST)";
	/**
	 * The key starts with the group pair, so listing the groups one user belongs to relies on this
	 * index.
	 */
	public static final String CREATE_INDEX_GROUP_USERS_USER_ID =
			"CREATE INDEX GROUPUSERS_USERID_INDEX ON \"R1DERBYUSER\".\"GROUPUSERS\" (USERIDLEAST,USERIDMOST)";

	/**
	 * With GENERATED BY DEFAULT, an insert may supply its own ID. Otherwise the database assigns
	 * one. TASKINSTANCE must exist first.
	 */
	public static final String CREATE_TABLE_HYPERV_INSTANCE =
			"CREATE TABLE \"R1DERBYUSER\".\"HYPERVINSTANCE\" ("
			+ "ID BIGINT NOT NULL GENERATED BY DEFAULT AS IDENTITY, "
			+ "ENABLED BOOLEAN NOT NULL, "
			+ "INSTANCEDESCRIPTION VARCHAR(255) NOT NULL, "
			+ "INSTANCEID VARCHAR(255) NOT NULL, "
			+ "TASKINSTANCEIDLEAST BIGINT NOT NULL, "
			+ "TASKINSTANCEIDMOST BIGINT NOT NULL, "
			+ "CONSTRAINT HYPERVINSTANCE_PK PRIMARY KEY (ID), "
			+ "CONSTRAINT HYPERVINSTANCE_TASKINSTANCE_FK FOREIGN KEY (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST) REFERENCES \"R1DERBYUSER\".\"TASKINSTANCE\" (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST)"
			+ ")";
	/**
	 * Unique on ID, the same single column as HYPERVINSTANCE_PK.
	 */
	public static final String CREATE_INDEX_HYPERV_INSTANCE_UNIQUE_PK =
			"CREATE UNIQUE INDEX HYPERVINSTANCE_UNIQUEPK_INDEX ON \"R1DERBYUSER\".\"HYPERVINSTANCE\" (ID)";
	/**
	 * The task instance pair is NOT NULL but not unique here, so one task instance may own many
	 * Hyper-V rows, each with its own ID.
	 */
	public static final String CREATE_INDEX_HYPERV_INSTANCE_TASK_INSTANCE_ID =
			"CREATE INDEX HYPERVINSTANCE_TASKINSTANCEID_INDEX ON \"R1DERBYUSER\".\"HYPERVINSTANCE\" (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST)";


	/**
	 * RECOVERYPOINTID is unique only within one task execution context, so the same id may appear
	 * under different contexts. STATS allows up to 2147483647 bytes, which is 2^31 - 1.
	 */
	public static final String CREATE_TABLE_MERGED_RECOVERY_POINT =
			"CREATE TABLE \"R1DERBYUSER\".\"MERGEDRECOVERYPOINT\" ("
			+ "RECOVERYPOINTID BIGINT NOT NULL, "
			+ "CREATEDONTIMESTAMP TIMESTAMP, "
			+ "STATE INT, "
			+ "STATS BLOB(2147483647), "
			+ "TASKEXECUTIONCONTEXTIDLEAST BIGINT NOT NULL, "
			+ "TASKEXECUTIONCONTEXTIDMOST BIGINT NOT NULL, "
			+ "CONSTRAINT MERGEDRECOVERYPOINT_PK PRIMARY KEY (RECOVERYPOINTID,TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST), "
			+ "CONSTRAINT MERGEDRECOVERYPOINT_TASKEXECUTIONCONTEXT_FK FOREIGN KEY (TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST) REFERENCES \"R1DERBYUSER\".\"TASKEXECUTIONCONTEXT\" (TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST)"
			+ ")";
	/**
	 * Same three columns, in the same order, as MERGEDRECOVERYPOINT_PK.
	 */
	public static final String CREATE_INDEX_MERGED_RECOVERY_POINT_UNIQUE_PK =
			"CREATE UNIQUE INDEX MERGEDRECOVERYPOINT_UNIQUEPK_INDEX ON \"R1DERBYUSER\".\"MERGEDRECOVERYPOINT\" (RECOVERYPOINTID,TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST)";
	/**
	 * The key starts with RECOVERYPOINTID, so listing the merged points of one context relies on
	 * this index.
	 */
	public static final String CREATE_INDEX_MERGED_RECOVERY_POINT_TASK_EXECUTION_CONTEXT_ID =
			"CREATE INDEX MERGEDRECOVERYPOINT_TASKEXECUTIONCONTEXTID_INDEX ON \"R1DERBYUSER\".\"MERGEDRECOVERYPOINT\" (TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST)";
	/**
	 * Index names share one namespace per schema. These two unprefixed names therefore cannot be
	 * reused for an index on any other table here.
	 */
	public static final String CREATE_INDEX_MERGED_RECOVERY_POINT_STATE =
			"CREATE INDEX STATEINDEX ON \"R1DERBYUSER\".\"MERGEDRECOVERYPOINT\" (STATE)";
	/**
	 * Indexes CREATEDONTIMESTAMP of MERGEDRECOVERYPOINT. The ARCHIVEPOINTACTION index on its
	 * column of the same name is called ARCHIVEPOINTCREATEDONTIMESTAMPINDEX, so the two names do
	 * not clash.
	 */
	public static final String CREATE_INDEX_MERGED_RECOVERY_POINT_CREATED_ON_TIMESTAMP =
			"CREATE INDEX CREATEDONTIMESTAMPINDEX ON \"R1DERBYUSER\".\"MERGEDRECOVERYPOINT\" (CREATEDONTIMESTAMP)";


	/**
	 * The key combines the instance id pair with the task execution context pair, so one instance
	 * id can recur across contexts. ADVANCEDOPTIONS holds at most 255 bytes.
	 */
	public static final String CREATE_TABLE_PROTECTED_CONTROL_PANEL_INSTANCE =
			"CREATE TABLE \"R1DERBYUSER\".\"PROTECTEDCONTROLPANELINSTANCE\" ("
			+ "PROTECTEDCPINSTANCEIDLEAST BIGINT NOT NULL, "
			+ "PROTECTEDCPINSTANCEIDMOST BIGINT NOT NULL, "
			+ "ADVANCEDOPTIONS VARBINARY(255), "
			+ "DESCRIPTION VARCHAR(255), "
			+ "INSTANCENAME VARCHAR(255), "
			+ "STATE INT, "
			+ "TYPE INT, "
			+ "VIRTUOZZOCONTAINERID VARCHAR(255), "
			+ "TASKEXECUTIONCONTEXTIDLEAST BIGINT NOT NULL, "
			+ "TASKEXECUTIONCONTEXTIDMOST BIGINT NOT NULL, "
			+ "CONSTRAINT PROTECTEDCONTROLPANELINSTANCE_PK PRIMARY KEY (PROTECTEDCPINSTANCEIDLEAST,PROTECTEDCPINSTANCEIDMOST,TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST), "
			+ "CONSTRAINT PROTECTEDCONTROLPANELINSTANCE_TASKEXECUTIONCONTEXT_FK FOREIGN KEY (TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST) REFERENCES \"R1DERBYUSER\".\"TASKEXECUTIONCONTEXT\" (TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST)"
			+ ")";

	/**
	 * Covers the instance pair and context pair in key order. The instance pair alone is not
	 * unique; only the four columns together are.
	 */
	public static final String CREATE_INDEX_PROTECTED_CONTROL_PANEL_INSTANCE_UNIQUE_PK =
			"CREATE UNIQUE INDEX PROTECTEDCONTROLPANELINSTANCE_UNIQUEPK_INDEX ON \"R1DERBYUSER\".\"PROTECTEDCONTROLPANELINSTANCE\" (PROTECTEDCPINSTANCEIDLEAST,PROTECTEDCPINSTANCEIDMOST,TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST)";
	/**
	 * The key leads with the instance pair, so listing the protected instances of one context uses
	 * this index.
	 */
	public static final String CREATE_INDEX_PROTECTED_CONTROL_PANEL_INSTANCE_TASK_EXECUTION_CONTEXT_ID =
			"CREATE INDEX PROTECTEDCONTROLPANELINSTANCE_TASKEXECUTIONCONTEXTID_INDEX ON \"R1DERBYUSER\".\"PROTECTEDCONTROLPANELINSTANCE\" (TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST)";

	/**
	 * The primary key covers only the instance columns, so each instance has at most one alert
	 * row. The alert columns are nullable, and the alert foreign key is not checked when any of
	 * them is null. So a row may exist with no alert. This must run after
	 * PROTECTEDCONTROLPANELINSTANCE and TASKALERT.
	 */
	public static final String CREATE_TABLE_PROTECTED_CONTROL_PANEL_INSTANCE_TASK_ALERT =
			"CREATE TABLE \"R1DERBYUSER\".\"PROTECTEDCONTROLPANELINSTANCE_TASKALERT\" ("
			+ "TASKALERTID BIGINT, "
			+ "TASKALERT_TASKEXECUTIONCONTEXTIDLEAST BIGINT, "
			+ "TASKALERT_TASKEXECUTIONCONTEXTIDMOST BIGINT, "
			+ "PROTECTEDCPINSTANCEIDLEAST BIGINT NOT NULL, "
			+ "PROTECTEDCPINSTANCEIDMOST BIGINT NOT NULL, "
			+ "PROTECTEDCONTROLPANELINSTANCE_TASKEXECUTIONCONTEXTIDLEAST BIGINT NOT NULL, "
			+ "PROTECTEDCONTROLPANELINSTANCE_TASKEXECUTIONCONTEXTIDMOST BIGINT NOT NULL, "
			+ "CONSTRAINT PROTECTEDCONTROLPANELINSTANCE_TASKALERT_PK PRIMARY KEY (PROTECTEDCPINSTANCEIDLEAST,PROTECTEDCPINSTANCEIDMOST,PROTECTEDCONTROLPANELINSTANCE_TASKEXECUTIONCONTEXTIDLEAST,PROTECTEDCONTROLPANELINSTANCE_TASKEXECUTIONCONTEXTIDMOST), "
			+ "CONSTRAINT PROTECTEDCONTROLPANELINSTANCE_TASKALERT_TASKALERT_FK FOREIGN KEY (TASKALERTID,TASKALERT_TASKEXECUTIONCONTEXTIDLEAST,TASKALERT_TASKEXECUTIONCONTEXTIDMOST) REFERENCES \"R1DERBYUSER\".\"TASKALERT\" (ID,TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST), "
			+ "CONSTRAINT PROTECTEDCONTROLPANELINSTANCE_TASKALERT_PROTECTEDCONTROLPANELINSTANCE_FK FOREIGN KEY (PROTECTEDCPINSTANCEIDLEAST,PROTECTEDCPINSTANCEIDMOST,PROTECTEDCONTROLPANELINSTANCE_TASKEXECUTIONCONTEXTIDLEAST,PROTECTEDCONTROLPANELINSTANCE_TASKEXECUTIONCONTEXTIDMOST) REFERENCES \"R1DERBYUSER\".\"PROTECTEDCONTROLPANELINSTANCE\" (PROTECTEDCPINSTANCEIDLEAST,PROTECTEDCPINSTANCEIDMOST,TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST)"
			+ ")";

	/**
	 * Same four columns as the table's primary key, in its order.
	 */
	public static final String CREATE_INDEX_PROTECTED_CONTROL_PANEL_INSTANCE_TASK_ALERT_UNIQUE_PK =
			"CREATE UNIQUE INDEX PROTECTEDCONTROLPANELINSTANCE_TASKALERT_UNIQUEPK_INDEX ON \"R1DERBYUSER\".\"PROTECTEDCONTROLPANELINSTANCE_TASKALERT\" (PROTECTEDCPINSTANCEIDLEAST,PROTECTEDCPINSTANCEIDMOST,PROTECTEDCONTROLPANELINSTANCE_TASKEXECUTIONCONTEXTIDLEAST,PROTECTEDCONTROLPANELINSTANCE_TASKEXECUTIONCONTEXTIDMOST)";
	/**
	 * Covers the alert reference in the column order of the TASKALERT key, ID first and then the
	 * context pair.
	 */
	public static final String CREATE_INDEX_PROTECTED_CONTROL_PANEL_INSTANCE_TASK_ALERT_TASK_ALERT_ID =
			"CREATE INDEX PROTECTEDCONTROLPANELINSTANCE_TASKALERT_TASKALERTID_INDEX ON \"R1DERBYUSER\".\"PROTECTEDCONTROLPANELINSTANCE_TASKALERT\" (TASKALERTID,TASKALERT_TASKEXECUTIONCONTEXTIDLEAST,TASKALERT_TASKEXECUTIONCONTEXTIDMOST)";

	/**
	 * There is no primary key here. The unique index below limits each task log message to one
	 * row, while an instance may have many rows.
	 */
	public static final String CREATE_TABLE_PROTECTED_CONTROL_PANEL_INSTANCE_TASK_LOG_MESSAGE =
			"CREATE TABLE \"R1DERBYUSER\".\"PROTECTEDCONTROLPANELINSTANCE_TASKLOGMESSAGE\" ("
			+ "PROTECTEDCPINSTANCEIDLEAST BIGINT NOT NULL, "
			+ "PROTECTEDCPINSTANCEIDMOST BIGINT NOT NULL, "
			+ "PROTECTEDCONTROLPANELINSTANCE_TASKEXECUTIONCONTEXTIDLEAST BIGINT NOT NULL, "
			+ "PROTECTEDCONTROLPANELINSTANCE_TASKEXECUTIONCONTEXTIDMOST BIGINT NOT NULL, "
			+ "TASKLOGMESSAGEID BIGINT NOT NULL, "
			+ "TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDLEAST BIGINT NOT NULL, "
			+ "TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDMOST BIGINT NOT NULL, "
			+ "CONSTRAINT PROTECTEDCONTROLPANELINSTANCE_TASKLOGMESSAGE_TASKLOGMESSAGE_FK FOREIGN KEY (PROTECTEDCPINSTANCEIDLEAST,PROTECTEDCPINSTANCEIDMOST,PROTECTEDCONTROLPANELINSTANCE_TASKEXECUTIONCONTEXTIDLEAST,PROTECTEDCONTROLPANELINSTANCE_TASKEXECUTIONCONTEXTIDMOST) REFERENCES \"R1DERBYUSER\".\"PROTECTEDCONTROLPANELINSTANCE\" (PROTECTEDCPINSTANCEIDLEAST,PROTECTEDCPINSTANCEIDMOST,TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST), "
			+ "CONSTRAINT PROTECTEDCONTROLPANELINSTANCE_TASKLOGMESSAGE_PROTECTEDCONTROLPANELINSTANCE_FK FOREIGN KEY (TASKLOGMESSAGEID,TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDLEAST,TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDMOST) REFERENCES \"R1DERBYUSER\".\"TASKLOGMESSAGE\" (ID,TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST)"
			+ ")";
	/**
	 * The key is the task log message triple only, not the instance columns. Linking one message
	 * to a second instance fails.
	 */
	public static final String CREATE_INDEX_PROTECTED_CONTROL_PANEL_INSTANCE_TASK_LOG_MESSAGE_UNIQUE_PK =
			"CREATE UNIQUE INDEX PROTECTEDCONTROLPANELINSTANCE_TASKLOGMESSAGE_UNIQUEPK_INDEX ON \"R1DERBYUSER\".\"PROTECTEDCONTROLPANELINSTANCE_TASKLOGMESSAGE\" (TASKLOGMESSAGEID,TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDLEAST,TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDMOST)";
	/**
	 * Serves listing every log message of one protected instance; the unique index above starts
	 * with the message columns instead.
	 */
	public static final String CREATE_INDEX_PROTECTED_CONTROL_PANEL_INSTANCE_TASK_LOG_MESSAGE_PROTECTED_CONTROL_PANEL_INSTANCE_ID =
			"CREATE INDEX PROTECTEDCONTROLPANELINSTANCE_TASKLOGMESSAGE_PROTECTEDCONTROLPANELINSTANCEID_INDEX ON \"R1DERBYUSER\".\"PROTECTEDCONTROLPANELINSTANCE_TASKLOGMESSAGE\" (PROTECTEDCPINSTANCEIDLEAST,PROTECTEDCPINSTANCEIDMOST,PROTECTEDCONTROLPANELINSTANCE_TASKEXECUTIONCONTEXTIDLEAST,PROTECTEDCONTROLPANELINSTANCE_TASKEXECUTIONCONTEXTIDMOST)";



	/**
	 * The primary key is also the foreign key to TASKINSTANCE, so a task instance has at most one
	 * reporting row. An insert that omits CLOUDREPORTINGENABLED stores FALSE. R1_USER must exist
	 * first.
	 */
	public static final String CREATE_TABLE_REPORTING_TASK_INSTANCE =
			"CREATE TABLE \"R1DERBYUSER\".\"REPORTINGTASKINSTANCE\" ("
			+ "TASKINSTANCEIDLEAST BIGINT NOT NULL, "
			+ "TASKINSTANCEIDMOST BIGINT NOT NULL, "
			+ "REPORTOWNERIDLEAST BIGINT NOT NULL, "
			+ "REPORTOWNERIDMOST BIGINT NOT NULL, "
			+ "CLOUDREPORTINGENABLED BOOLEAN NOT NULL DEFAULT FALSE, "
			+ "CONSTRAINT REPORTINGTASKINSTANCE_PK PRIMARY KEY (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST), "
			+ "CONSTRAINT REPORTINGTASKINSTANCE_TASKINSTANCE_FK FOREIGN KEY (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST) REFERENCES \"R1DERBYUSER\".\"TASKINSTANCE\" (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST), "
			+ "CONSTRAINT REPORTINGTASKINSTANCE_USER_FK FOREIGN KEY (REPORTOWNERIDLEAST,REPORTOWNERIDMOST) REFERENCES \"R1DERBYUSER\".\"R1_USER\" (AGENTIDLEAST,AGENTIDMOST)"
			+ ")";
	/**
	 * Same two columns as REPORTINGTASKINSTANCE_PK.
	 */
	public static final String CREATE_INDEX_REPORTING_TASK_INSTANCE_UNIQUE_PK =
			"CREATE UNIQUE INDEX REPORTINGTASKINSTANCE_UNIQUEPK_INDEX ON \"R1DERBYUSER\".\"REPORTINGTASKINSTANCE\" (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST)";
	/**
	 * Lets reports be found by owner. REPORTOWNERID is NOT NULL, so every reporting row has an
	 * entry here.
	 */
	public static final String CREATE_INDEX_REPORTING_TASK_INSTANCE_OWNER_ID =
			"CREATE INDEX REPORTINGTASKINSTANCE_OWNERID_INDEX ON \"R1DERBYUSER\".\"REPORTINGTASKINSTANCE\" (REPORTOWNERIDLEAST,REPORTOWNERIDMOST)";


	/**
	 * This table has no primary key. Only the unique index below prevents a group from being
	 * listed twice for the same report. Rows reference REPORTINGTASKINSTANCE, not TASKINSTANCE, so
	 * that row must exist first.
	 */
	public static final String CREATE_TABLE_REPORT_RECIPIENT_GROUPS =
			"CREATE TABLE \"R1DERBYUSER\".\"REPORTRECIPIENT_GROUPS\" ("
			+ "TASKINSTANCEIDLEAST BIGINT NOT NULL, "
			+ "TASKINSTANCEIDMOST BIGINT NOT NULL, "
			+ "RECIPIENTGROUPSIDLEAST BIGINT NOT NULL, "
			+ "RECIPIENTGROUPSIDMOST BIGINT NOT NULL, "
			+ "CONSTRAINT REPORTRECIPIENT_GROUPS_TASKINSTANCE_FK FOREIGN KEY (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST) REFERENCES \"R1DERBYUSER\".\"REPORTINGTASKINSTANCE\" (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST), "
			+ "CONSTRAINT REPORTRECIPIENT_GROUPS_GROUP_FK FOREIGN KEY (RECIPIENTGROUPSIDLEAST,RECIPIENTGROUPSIDMOST) REFERENCES \"R1DERBYUSER\".\"R1GROUP\" (GROUPIDLEAST,GROUPIDMOST)"
			+ ")";
	/**
	 * Without this index, duplicate recipient-group rows would be accepted.
	 */
	public static final String CREATE_INDEX_REPORT_RECIPIENT_GROUPS_UNIQUE_PK =
			"CREATE UNIQUE INDEX REPORTRECIPIENT_GROUPS_UNIQUEPK_INDEX ON \"R1DERBYUSER\".\"REPORTRECIPIENT_GROUPS\" (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST,RECIPIENTGROUPSIDLEAST,RECIPIENTGROUPSIDMOST)";
	/**
	 * The unique index leads with the same pair, so this index covers the same prefix under a name
	 * of its own.
	 */
	public static final String CREATE_INDEX_REPORT_RECIPIENT_GROUPS_TASK_INSTANCE_ID =
			"CREATE INDEX REPORTRECIPIENT_GROUPS_TASKINSTANCEID_INDEX ON \"R1DERBYUSER\".\"REPORTRECIPIENT_GROUPS\" (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST)";
	/**
	 * Lookups by recipient group cannot use the unique index, which starts with the task instance
	 * pair.
	 */
	public static final String CREATE_INDEX_REPORT_RECIPIENT_GROUPS_GROUP_ID =
			"CREATE INDEX REPORTRECIPIENT_GROUPS_GROUPID_INDEX ON \"R1DERBYUSER\".\"REPORTRECIPIENT_GROUPS\" (RECIPIENTGROUPSIDLEAST,RECIPIENTGROUPSIDMOST)";

	
	/**
	 * The join table has no primary key constraint, so the unique index below is the only thing
	 * that stops a duplicate task-instance/user pair. REPORTINGTASKINSTANCE and R1_USER must exist
	 * before this runs.
	 */
	public static final String CREATE_TABLE_REPORT_RECIPIENT_USERS = "CREATE TABLE \"R1DERBYUSER\".\"REPORTRECIPIENT_USERS\" " +
			"(TASKINSTANCEIDLEAST BIGINT NOT NULL, TASKINSTANCEIDMOST BIGINT NOT NULL, RECIPIENTUSERSIDLEAST BIGINT NOT NULL, RECIPIENTUSERSIDMOST BIGINT NOT NULL, "
			+"CONSTRAINT REPORTRECIPIENT_USERS_TASKINSTANCE_FK FOREIGN KEY (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST) REFERENCES \"R1DERBYUSER\".\""
			+"REPORTINGTASKINSTANCE\" (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST), "
			+"CONSTRAINT REPORTRECIPIENT_USERS_USER_FK FOREIGN KEY (RECIPIENTUSERSIDLEAST,RECIPIENTUSERSIDMOST) REFERENCES \"R1DERBYUSER\".\""
			+"R1_USER\" (AGENTIDLEAST,AGENTIDMOST))";
	
	/**
	 * Task instance pair first, recipient user pair second; this is the index that rejects a
	 * repeated task instance and user pair.
	 */
	public static final String CREATE_INDEX_REPORT_RECIPIENT_USERS_UNIQUE_PK = "CREATE UNIQUE INDEX REPORTRECIPIENT_USERS_UNIQUEPK_INDEX ON \"R1DERBYUSER\".\""
			+"REPORTRECIPIENT_USERS\" (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST,RECIPIENTUSERSIDLEAST,RECIPIENTUSERSIDMOST)";
	
	/**
	 * The unique index leads with the user columns' partner, so lookups by user alone need the
	 * separate index after this one.
	 */
	public static final String CREATE_INDEX_REPORT_RECIPIENT_USERS_TASK_INSTANCE_ID = "CREATE INDEX REPORTRECIPIENT_USERS_TASKINSTANCEID_INDEX ON \"R1DERBYUSER\".\""
			+"REPORTRECIPIENT_USERS\" (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST)";
	
	/**
	 * Serves lookups by recipient user, since the unique index leads with the task instance pair.
	 */
	public static final String CREATE_INDEX_REPORT_RECIPIENT_USERS_USER_ID = "CREATE INDEX REPORTRECIPIENT_USERS_USERID_INDEX ON \"R1DERBYUSER\".\""
			+"REPORTRECIPIENT_USERS\" (RECIPIENTUSERSIDLEAST,RECIPIENTUSERSIDMOST)";
	
	/**
	 * Same layout as the recipient table, but it references R1GROUP by its GROUPID pair. R1GROUP
	 * must exist before this runs.
	 */
	public static final String CREATE_TABLE_REPORT_VIEW_GROUPS = "CREATE TABLE \"R1DERBYUSER\".\"REPORTVIEW_GROUPS\" " +
			"(TASKINSTANCEIDLEAST BIGINT NOT NULL, TASKINSTANCEIDMOST BIGINT NOT NULL, VIEWGROUPSIDLEAST BIGINT NOT NULL, VIEWGROUPSIDMOST BIGINT NOT NULL, "
			+"CONSTRAINT REPORTVIEW_GROUPS_TASKINSTANCE_FK FOREIGN KEY (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST) REFERENCES \"R1DERBYUSER\".\""
			+"REPORTINGTASKINSTANCE\" (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST), "
			+"CONSTRAINT REPORTVIEW_GROUPS_GROUP_FK FOREIGN KEY (VIEWGROUPSIDLEAST,VIEWGROUPSIDMOST) REFERENCES \"R1DERBYUSER\".\"R1GROUP\" (GROUPIDLEAST,GROUPIDMOST))";
	
	/**
	 * REPORTVIEW_GROUPS has no primary key, so this unique index is what stops a group being
	 * listed twice for the same report.
	 */
	public static final String CREATE_INDEX_REPORT_VIEW_GROUPS_UNIQUE_PK = "CREATE UNIQUE INDEX REPORTVIEW_GROUPS_UNIQUEPK_INDEX ON \"R1DERBYUSER\".\""
			+"REPORTVIEW_GROUPS\" (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST,VIEWGROUPSIDLEAST,VIEWGROUPSIDMOST)";
	
	/**
	 * Covers the leading pair of the unique index above under its own name.
	 */
	public static final String CREATE_INDEX_REPORT_VIEW_GROUPS_TASK_INSTANCE_ID = "CREATE INDEX REPORTVIEW_GROUPS_TASKINSTANCEID_INDEX ON \"R1DERBYUSER\".\""
			+"REPORTVIEW_GROUPS\" (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST)";
	
	/**
	 * Serves lookups by view group, which the unique index cannot serve because it starts with the
	 * task instance pair.
	 */
	public static final String CREATE_INDEX_REPORT_VIEW_GROUPS_GROUP_ID = "CREATE INDEX REPORTVIEW_GROUPS_GROUPID_INDEX ON \"R1DERBYUSER\".\""
			+"REPORTVIEW_GROUPS\" (VIEWGROUPSIDLEAST,VIEWGROUPSIDMOST)";
	
	/**
	 * Same four-column layout as REPORTVIEW_GROUPS, with the second pair pointing at the
	 * AGENTIDLEAST and AGENTIDMOST columns of R1_USER. It declares no primary key, so
	 * REPORTVIEW_USERS_UNIQUEPK_INDEX is what rejects a repeated task instance and user pair.
	 * REPORTINGTASKINSTANCE and R1_USER must exist first.
	 */
	public static final String CREATE_TABLE_REPORT_VIEW_USERS = "CREATE TABLE \"R1DERBYUSER\".\"REPORTVIEW_USERS\" " +
			"(TASKINSTANCEIDLEAST BIGINT NOT NULL, TASKINSTANCEIDMOST BIGINT NOT NULL, VIEWUSERSIDLEAST BIGINT NOT NULL, VIEWUSERSIDMOST BIGINT NOT NULL, "
			+"CONSTRAINT REPORTVIEW_USERS_TASKINSTANCE_FK FOREIGN KEY (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST) REFERENCES \"R1DERBYUSER\".\""
			+"REPORTINGTASKINSTANCE\" (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST), "
			+"CONSTRAINT REPORTVIEW_USERS_USER_FK FOREIGN KEY (VIEWUSERSIDLEAST,VIEWUSERSIDMOST) REFERENCES \"R1DERBYUSER\".\"R1_USER\" (AGENTIDLEAST,AGENTIDMOST))";
	
	/**
	 * Rejects a repeated task instance and view user pair.
	 */
	public static final String CREATE_INDEX_REPORT_VIEW_USERS_UNIQUE_PK = "CREATE UNIQUE INDEX REPORTVIEW_USERS_UNIQUEPK_INDEX ON \"R1DERBYUSER\".\""
			+"REPORTVIEW_USERS\" (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST,VIEWUSERSIDLEAST,VIEWUSERSIDMOST)";
	
	/**
	 * Covers the leading pair of the unique index above.
	 */
	public static final String CREATE_INDEX_REPORT_VIEW_USERS_TASK_INSTANCE_ID = "CREATE INDEX REPORTVIEW_USERS_TASKINSTANCEID_INDEX ON \"R1DERBYUSER\".\""
			+"REPORTVIEW_USERS\" (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST)";
	
	/**
	 * Serves lookups by view user, since the unique index starts with the task instance pair.
	 */
	public static final String CREATE_INDEX_REPORT_VIEW_USERS_USER_ID = "CREATE INDEX REPORTVIEW_USERS_USERID_INDEX ON \"R1DERBYUSER\".\""
			+"REPORTVIEW_USERS\" (VIEWUSERSIDLEAST,VIEWUSERSIDMOST)";
	
	// Tables for restored databases, files and stored procedures
	public static final String CREATE_TABLE_RESTORED_DATABASE = "CREATE TABLE \"R1DERBYUSER\".\"RESTOREDDATABASE\" " +
			"(DATABASENAME VARCHAR(255) NOT NULL, ALLCHILDRENSUCCESSFUL BOOLEAN, DISPLAYALLDETAILS BOOLEAN, SUCCESSFUL BOOLEAN, TARGETDATABASENAME VARCHAR(255), TASKEXECUTIONCONTEXTIDLEAST BIGINT NOT NULL, TASKEXECUTIONCONTEXTIDMOST BIGINT NOT NULL, "
			+ "CONSTRAINT RESTOREDDATABASE_PK PRIMARY KEY (DATABASENAME,TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST), "
			+ "CONSTRAINT RESTOREDDATABASE_TASKEXECUTIONCONTEXT_FK FOREIGN KEY (TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST) REFERENCES \"R1DERBYUSER\".\"TASKEXECUTIONCONTEXT\" (TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST))";
	
	/**
	 * RESTOREDDATABASE is the parent of the alert, log message and stored procedure tables below.
	 * It must be created before them and dropped after them.
	 */
	public static final String CREATE_INDEX_RESTORED_DATABASE_UNIQUE_PK = "CREATE UNIQUE INDEX RESTOREDDATABASE_UNIQUEPK_INDEX ON \"R1DERBYUSER\".\""
			+"RESTOREDDATABASE\" (DATABASENAME,TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST)";
	
	/**
	 * The key leads with DATABASENAME, so listing the databases restored in one context relies on
	 * this index over the context pair.
	 */
	public static final String CREATE_INDEX_RESTORED_DATABASE_TASK_EXECUTION_CONTEXT_ID = "CREATE INDEX RESTOREDDATABASE_TASKEXECUTIONCONTEXT_INDEX ON \"R1DERBYUSER\".\""
			+"RESTOREDDATABASE\" (TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST)";	
	
	/**
	 * The primary key covers only the restored-database columns. Each restored database in one
	 * execution context can therefore link to at most one alert row. The alert columns are
	 * declared nullable.
	 */
	public static final String CREATE_TABLE_RESTORED_DATABASE_TASK_ALERT = "CREATE TABLE \"R1DERBYUSER\".\"RESTOREDDATABASE_TASKALERT\" (TASKALERTID BIGINT, TASKALERT_TASKEXECUTIONCONTEXTIDLEAST BIGINT, TASKALERT_TASKEXECUTIONCONTEXTIDMOST BIGINT, DATABASENAME VARCHAR(255), RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST BIGINT NOT NULL, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST BIGINT NOT NULL, "
			        + "CONSTRAINT RESTOREDDATABASE_TASKALERT_PK PRIMARY KEY (DATABASENAME,RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST,RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST), "
			        + "CONSTRAINT RESTOREDDATABASE_TASKALERT_TASKALERT_FK FOREIGN KEY (TASKALERTID,TASKALERT_TASKEXECUTIONCONTEXTIDLEAST,TASKALERT_TASKEXECUTIONCONTEXTIDMOST) REFERENCES \"R1DERBYUSER\".\"TASKALERT\" (ID,TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST), "
			        + "CONSTRAINT RESTOREDDATABASE_TASKALERT_RESTOREDDATABASE_FK FOREIGN KEY (DATABASENAME,RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST,RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST) REFERENCES \"R1DERBYUSER\".\"RESTOREDDATABASE\" (DATABASENAME,TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST))";
			
	/**
	 * This unique index spans all six columns, a wider set than the primary key.
	 */
	public static final String CREATE_INDEX_RESTORED_DATABASE_TASK_ALERT_UNIQUE_PK = "CREATE UNIQUE INDEX RESTOREDDATABASE_TASKALERT_UNIQUEPK_INDEX ON \"R1DERBYUSER\".\""
			        +"RESTOREDDATABASE_TASKALERT\" (TASKALERTID, TASKALERT_TASKEXECUTIONCONTEXTIDLEAST, TASKALERT_TASKEXECUTIONCONTEXTIDMOST, DATABASENAME,RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST,RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST)";

	/**
	 * Covers the three columns of the RESTOREDDATABASE_TASKALERT primary key, in key order.
	 */
	public static final String CREATE_INDEX_RESTORED_DATABASE_TASK_ALERT_RESTORED_DATABASE_ID = "CREATE INDEX RESTOREDDATABASE_TASKALERT_RESTOREDDATABASEID_INDEX ON \"R1DERBYUSER\".\""
			        +"RESTOREDDATABASE_TASKALERT\" (DATABASENAME,RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST,RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST)";

	/**
	 * Covers the alert reference, ID first and then its context pair.
	 */
	public static final String CREATE_INDEX_RESTORED_DATABASE_TASK_ALERT_TASK_ALERT_ID = "CREATE INDEX RESTOREDDATABASE_TASKALERT_TASKALERTID_INDEX ON \"R1DERBYUSER\".\""
			        +"RESTOREDDATABASE_TASKALERT\" (TASKALERTID,TASKALERT_TASKEXECUTIONCONTEXTIDLEAST,TASKALERT_TASKEXECUTIONCONTEXTIDMOST)";
	
	/**
	 * There is no primary key constraint here. The six-column unique index below is what rejects a
	 * duplicate database/message link. One restored database may link to many log messages.
	 */
	public static final String CREATE_TABLE_RESTORED_DATABASE_TASK_LOG_MESSAGE = "CREATE TABLE \"R1DERBYUSER\".\"RESTOREDDATABASE_TASKLOGMESSAGE\" (DATABASENAME VARCHAR(255) NOT NULL, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST BIGINT NOT NULL, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST BIGINT NOT NULL, TASKLOGMESSAGEID BIGINT NOT NULL, TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDLEAST BIGINT NOT NULL, TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDMOST BIGINT NOT NULL, "
                    + "CONSTRAINT RESTOREDDATABASE_TASKLOGMESSAGE_TASKLOGMESSAGE_FK FOREIGN KEY (TASKLOGMESSAGEID,TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDLEAST,TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDMOST) REFERENCES \"R1DERBYUSER\".\"TASKLOGMESSAGE\" (ID,TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST), "
                    + "CONSTRAINT RESTOREDDATABASE_TASKLOGMESSAGE_RESTOREDDATABASE_FK FOREIGN KEY (DATABASENAME,RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST,RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST) REFERENCES \"R1DERBYUSER\".\"RESTOREDDATABASE\" (DATABASENAME,TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST))";
			                   
	/**
	 * Database columns first and message columns second, so each pair of restored database and log
	 * message can be stored once.
	 */
	public static final String CREATE_INDEX_RESTORED_DATABASE_TASK_LOG_MESSAGE_UNIQUE_PK = "CREATE UNIQUE INDEX RESTOREDDATABASE_TASKLOGMESSAGE_UNIQUEPK_INDEX ON \"R1DERBYUSER\".\""
				+"RESTOREDDATABASE_TASKLOGMESSAGE\" (DATABASENAME, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST, TASKLOGMESSAGEID,TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDLEAST,TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDMOST)";
	
	/**
	 * Its three columns are the prefix of the unique index above.
	 */
	public static final String CREATE_INDEX_RESTORED_DATABASE_TASK_LOG_MESSAGE_RESTORED_DATABASE_ID = "CREATE INDEX RESTOREDDATABASE_TASKLOGMESSAGE_RESTOREDDATABASEID_INDEX ON \"R1DERBYUSER\".\""
			+"RESTOREDDATABASE_TASKLOGMESSAGE\" (DATABASENAME, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST)";
	
	/**
	 * Serves lookups from a log message back to the databases that link to it; the unique index
	 * starts with the database columns.
	 */
	public static final String CREATE_INDEX_RESTORED_DATABASE_TASK_LOG_MESSAGE_TASK_LOG_MESSAGE_ID = "CREATE INDEX RESTOREDDATABASE_TASKLOGMESSAGE_TASKLOGMESSAGEID_INDEX ON \"R1DERBYUSER\".\""
			+"RESTOREDDATABASE_TASKLOGMESSAGE\" (TASKLOGMESSAGEID,TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDLEAST,TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDMOST)";
	
	/**
	 * The pieces are joined with no padding, so each fragment must begin or end at a delimiter.
	 * For example, ")" before "REFERENCES" keeps the SQL valid. The 32672 spliced in as int
	 * literals must stay equal to the NAME length. Error parameters are stored as bytes, not text.
	 */
	public static final String CREATE_TABLE_RESTORED_FILE = "CREATE TABLE \"R1DERBYUSER\".\""
		        + "RESTOREDFILE\" "
		        + "(ID BIGINT NOT NULL, ALTERNATELOCATION VARCHAR("
		        + 32672
		        + "), "
		        + "ERRORMSGKEY VARCHAR(255), ERRORMSGPARAMS VARBINARY("
		        + 32672
		        + "), "
		        + "INODETYPE INT, "
		        + "NAME VARCHAR(32672), SUCCESSFUL BOOLEAN, TASKEXECUTIONCONTEXTIDLEAST BIGINT NOT NULL, TASKEXECUTIONCONTEXTIDMOST BIGINT NOT NULL, "
		        + "CONSTRAINT RESTOREDFILE_PK PRIMARY KEY (ID,TASKEXECUTIONCONTEXTIDLEAST, TASKEXECUTIONCONTEXTIDMOST), "
		        + "CONSTRAINT RESTOREDFILE_TASKEXECUTIONCONTEXT_FK FOREIGN KEY (TASKEXECUTIONCONTEXTIDLEAST, TASKEXECUTIONCONTEXTIDMOST)"
		        + "REFERENCES \"R1DERBYUSER\".\""
		        + "TASKEXECUTIONCONTEXT\" "
		        + "(TASKEXECUTIONCONTEXTIDLEAST, TASKEXECUTIONCONTEXTIDMOST))";
	
	/**
	 * This duplicates the primary key's columns and order exactly.
	 */
	public static final String CREATE_INDEX_RESTORED_FILE_UNIQUE_PK = "CREATE UNIQUE INDEX RESTOREDFILE_UNIQUEPK_INDEX ON \"R1DERBYUSER\".\""
			+"RESTOREDFILE\" (ID,TASKEXECUTIONCONTEXTIDLEAST, TASKEXECUTIONCONTEXTIDMOST)";
	
	/**
	 * The key starts with ID, so listing every file restored in one context uses this index
	 * instead.
	 */
	public static final String CREATE_INDEX_RESTORED_FILE_TASK_EXECUTION_CONTEXT_ID = "CREATE INDEX RESTOREDFILE_TASKEXECUTIONCONTEXTID_INDEX ON \"R1DERBYUSER\".\""
			+"RESTOREDFILE\" (TASKEXECUTIONCONTEXTIDLEAST, TASKEXECUTIONCONTEXTIDMOST)";
	
	/**
	 * Integer.MAX_VALUE is appended as text, so the column reads CLOB(2147483647). The procedure
	 * body column is NOT NULL. The primary key puts the database columns first and the procedure
	 * name last, so names need only be unique within one restored database and context.
	 */
	public static final String CREATE_TABLE_RESTORED_STORED_PROCEDURE = "CREATE TABLE \"R1DERBYUSER\".\"RESTOREDSTOREDPROCEDURE\" " +
					"(STOREDPROCEDURENAME VARCHAR(255) NOT NULL, STOREDPROCEDUREPROCEDURE CLOB("+Integer.MAX_VALUE+") DEFAULT '' NOT NULL, SUCCESSFUL BOOLEAN, RESTOREDDATABASE_DATABASENAME VARCHAR(255) NOT NULL, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST BIGINT NOT NULL, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST BIGINT NOT NULL, "
					+"CONSTRAINT RESTOREDSTOREDPROCEDURE_PK PRIMARY KEY (RESTOREDDATABASE_DATABASENAME, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST,STOREDPROCEDURENAME), "
					+"CONSTRAINT RESTOREDSTOREDPROCEDURE_RESTOREDDATABASE_FK FOREIGN KEY (RESTOREDDATABASE_DATABASENAME, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST) REFERENCES \"R1DERBYUSER\".\"RESTOREDDATABASE\" (DATABASENAME, TASKEXECUTIONCONTEXTIDLEAST, TASKEXECUTIONCONTEXTIDMOST))";

	/**
	 * Same four columns, in the same order, as RESTOREDSTOREDPROCEDURE_PK.
	 */
	public static final String CREATE_INDEX_RESTORED_STORED_PROCEDURE_UNIQUE_PK = "CREATE UNIQUE INDEX RESTOREDSTOREDPROCEDURE_UNIQUEPK_INDEX ON \"R1DERBYUSER\".\""
			+"RESTOREDSTOREDPROCEDURE\" (RESTOREDDATABASE_DATABASENAME, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST, STOREDPROCEDURENAME)";
	
	/**
	 * These columns repeat the primary key's leading prefix.
	 */
	public static final String CREATE_INDEX_RESTORED_STORED_PROCEDURE_RESTORED_DATABASE_ID = "CREATE INDEX RESTOREDSTOREDPROCEDURE_RESTOREDDATABASEID_INDEX ON \"R1DERBYUSER\".\""
			+"RESTOREDSTOREDPROCEDURE\" (RESTOREDDATABASE_DATABASENAME, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST)";



    //RestoredStoredProcedure_TaskAlert
    String CREATE_TABLE_RESTORED_STORED_PROCEDURE_TASK_ALERT = "CREATE TABLE \"R1DERBYUSER\".\"RESTOREDSTOREDPROCEDURE_TASKALERT\" (TASKALERTID BIGINT, TASKALERT_TASKEXECUTIONCONTEXTIDLEAST BIGINT, TASKALERT_TASKEXECUTIONCONTEXTIDMOST BIGINT, DATABASENAME VARCHAR(255) NOT NULL, RESTOREDSTOREDPROCEDURE_TASKEXECUTIONCONTEXTIDLEAST BIGINT NOT NULL, RESTOREDSTOREDPROCEDURE_TASKEXECUTIONCONTEXTIDMOST BIGINT NOT NULL, STOREDPROCEDURENAME VARCHAR(255) NOT NULL, CONSTRAINT RESTOREDSTOREDPROCEDURE_TASKALERT_PK PRIMARY KEY (DATABASENAME, RESTOREDSTOREDPROCEDURE_TASKEXECUTIONCONTEXTIDLEAST, RESTOREDSTOREDPROCEDURE_TASKEXECUTIONCONTEXTIDMOST, STOREDPROCEDURENAME), CONSTRAINT RESTOREDSTOREDPROCEDURE_TASKALERT_TASKALERT_FK FOREIGN KEY (TASKALERTID, TASKALERT_TASKEXECUTIONCONTEXTIDLEAST, TASKALERT_TASKEXECUTIONCONTEXTIDMOST) REFERENCES \"R1DERBYUSER\".\"TASKALERT\" (ID, TASKEXECUTIONCONTEXTIDLEAST, TASKEXECUTIONCONTEXTIDMOST), CONSTRAINT RESTOREDSTOREDPROCEDURE_TASKALERT_RESTOREDSTOREDPROCEDURE_FK FOREIGN KEY (DATABASENAME, RESTOREDSTOREDPROCEDURE_TASKEXECUTIONCONTEXTIDLEAST, RESTOREDSTOREDPROCEDURE_TASKEXECUTIONCONTEXTIDMOST, STOREDPROCEDURENAME) REFERENCES \"R1DERBYUSER\".\"RESTOREDSTOREDPROCEDURE\" (RESTOREDDATABASE_DATABASENAME, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST, STOREDPROCEDURENAME))";


    /**
     * Uses the same four columns as the primary key. Because the alert columns are not in the key,
     * each restored stored procedure can have at most one alert row. Those alert columns are
     * nullable. Under standard foreign key matching, a row with any null alert column is not
     * checked against TASKALERT.
     */
    String CREATE_INDEX_RESTORED_STORED_PROCEDURE_TASK_ALERT_UNIQUE_PK = "CREATE UNIQUE INDEX RESTOREDSTOREDPROCEDURE_TASKALERT_UNIQUEPK_INDEX ON \"R1DERBYUSER\".\"RESTOREDSTOREDPROCEDURE_TASKALERT\" (DATABASENAME, RESTOREDSTOREDPROCEDURE_TASKEXECUTIONCONTEXTIDLEAST, RESTOREDSTOREDPROCEDURE_TASKEXECUTIONCONTEXTIDMOST, STOREDPROCEDURENAME)";


    /**
     * Supports lookups and foreign key checks from the TASKALERT side using its three-part id.
     */
    String CREATE_INDEX_RESTORED_STORED_PROCEDURE_TASK_ALERT_TASK_ALERT_ID = "CREATE INDEX RESTOREDSTOREDPROCEDURE_TASKALERT_TASKALERTID_INDEX ON \"R1DERBYUSER\".\"RESTOREDSTOREDPROCEDURE_TASKALERT\" (TASKALERTID, TASKALERT_TASKEXECUTIONCONTEXTIDLEAST, TASKALERT_TASKEXECUTIONCONTEXTIDMOST)";

    /**
     * Leaves out STOREDPROCEDURENAME, so it serves lookups of every procedure alert for one
     * database in one task context. It does not cover the four-column foreign key.
     */
    String CREATE_INDEX_RESTORED_STORED_PROCEDURE_TASK_ALERT_RESTORED_STORED_PROCEDURE_ID = "CREATE INDEX RESTOREDSTOREDPROCEDURE_TASKALERT_RESTOREDSTOREDPROCEDUREID_INDEX ON \"R1DERBYUSER\".\"RESTOREDSTOREDPROCEDURE_TASKALERT\" (DATABASENAME, RESTOREDSTOREDPROCEDURE_TASKEXECUTIONCONTEXTIDLEAST, RESTOREDSTOREDPROCEDURE_TASKEXECUTIONCONTEXTIDMOST)";


    //RestoredStoredProcedure_TaskLogMessage
    String CREATE_TABLE_RESTORED_STORED_PROCEDURE_TASK_LOG_MESSAGE = "CREATE TABLE \"R1DERBYUSER\".\"RESTOREDSTOREDPROCEDURE_TASKLOGMESSAGE\" (DATABASENAME VARCHAR(255) NOT NULL, RESTOREDSTOREDPROCEDURE_TASKEXECUTIONCONTEXTIDLEAST BIGINT NOT NULL, RESTOREDSTOREDPROCEDURE_TASKEXECUTIONCONTEXTIDMOST BIGINT NOT NULL, STOREDPROCEDURENAME VARCHAR(255) NOT NULL, TASKLOGMESSAGEID BIGINT NOT NULL, TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDLEAST BIGINT NOT NULL, TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDMOST BIGINT NOT NULL, CONSTRAINT RESTOREDSTOREDPROCEDURE_TASKLOGMESSAGE_TASKLOGMESSAGE_FK FOREIGN KEY (TASKLOGMESSAGEID, TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDLEAST, TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDMOST) REFERENCES \"R1DERBYUSER\".\"TASKLOGMESSAGE\" (ID, TASKEXECUTIONCONTEXTIDLEAST, TASKEXECUTIONCONTEXTIDMOST), CONSTRAINT RESTOREDSTOREDPROCEDURE_TASKLOGMESSAGE_RESTOREDSTOREDPROCEDURE_FK FOREIGN KEY (DATABASENAME, RESTOREDSTOREDPROCEDURE_TASKEXECUTIONCONTEXTIDLEAST, RESTOREDSTOREDPROCEDURE_TASKEXECUTIONCONTEXTIDMOST, STOREDPROCEDURENAME) REFERENCES \"R1DERBYUSER\".\"RESTOREDSTOREDPROCEDURE\" (RESTOREDDATABASE_DATABASENAME, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST, STOREDPROCEDURENAME))";


    /**
     * The log message link table has no primary key, so this seven-column unique index is the only
     * thing that rejects a duplicate link row. One stored procedure can still link to many log
     * messages, because each message id makes a different row.
     */
    String CREATE_INDEX_RESTORED_STORED_PROCEDURE_TASK_LOG_MESSAGE_UNIQUE_PK = "CREATE UNIQUE INDEX RESTOREDSTOREDPROCEDURE_TASKLOGMESSAGE_UNIQUEPK_INDEX ON \"R1DERBYUSER\".\"RESTOREDSTOREDPROCEDURE_TASKLOGMESSAGE\" (DATABASENAME, RESTOREDSTOREDPROCEDURE_TASKEXECUTIONCONTEXTIDLEAST, RESTOREDSTOREDPROCEDURE_TASKEXECUTIONCONTEXTIDMOST, STOREDPROCEDURENAME, TASKLOGMESSAGEID, TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDLEAST, TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDMOST)";


    /**
     * Supports lookups and foreign key checks from the TASKLOGMESSAGE side using its three-part
     * id.
     */
    String CREATE_INDEX_RESTORED_STORED_PROCEDURE_TASK_LOG_MESSAGE_TASK_LOG_MESSAGE_ID = "CREATE INDEX RESTOREDSTOREDPROCEDURE_TASKLOGMESSAGE_TASKLOGMESSAGEID_INDEX ON \"R1DERBYUSER\".\"RESTOREDSTOREDPROCEDURE_TASKLOGMESSAGE\" (TASKLOGMESSAGEID, TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDLEAST, TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDMOST)";


    /**
     * Covers the full four-column foreign key to RESTOREDSTOREDPROCEDURE, in the order that key
     * lists its columns.
     */
    String CREATE_INDEX_RESTORED_STORED_PROCEDURE_TASK_LOG_MESSAGE_RESTORED_STORED_PROCEDURE_ID = "CREATE INDEX RESTOREDSTOREDPROCEDURE_TASKLOGMESSAGE_RESTOREDSTOREDPROCEDUREID_INDEX ON \"R1DERBYUSER\".\"RESTOREDSTOREDPROCEDURE_TASKLOGMESSAGE\" (DATABASENAME, RESTOREDSTOREDPROCEDURE_TASKEXECUTIONCONTEXTIDLEAST, RESTOREDSTOREDPROCEDURE_TASKEXECUTIONCONTEXTIDMOST, STOREDPROCEDURENAME)";


    //RestoredTable
    String CREATE_TABLE_RESTORED_TABLE = "CREATE TABLE \"R1DERBYUSER\".\"RESTOREDTABLE\" (TABLENAME VARCHAR(255) NOT NULL, RESTOREDROWCOUNT BIGINT, TABLESCHEMA CLOB(2147483647) DEFAULT '' NOT NULL, SUCCESSFUL BOOLEAN, TOTALROWCOUNT BIGINT, RESTOREDDATABASE_DATABASENAME VARCHAR(255) NOT NULL, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST BIGINT NOT NULL, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST BIGINT NOT NULL, CONSTRAINT RESTOREDTABLE_PK PRIMARY KEY (RESTOREDDATABASE_DATABASENAME, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST, TABLENAME), CONSTRAINT RESTOREDTABLE_RESTOREDDATABASE_FK FOREIGN KEY (RESTOREDDATABASE_DATABASENAME, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST) REFERENCES \"R1DERBYUSER\".\"RESTOREDDATABASE\" (DATABASENAME, TASKEXECUTIONCONTEXTIDLEAST, TASKEXECUTIONCONTEXTIDMOST))";


    /**
     * Same columns and order as the primary key. A second row for the same table name in the same
     * database and context is rejected.
     */
    String CREATE_INDEX_RESTORED_TABLE_UNIQUE_PK = "CREATE UNIQUE INDEX RESTOREDTABLE_UNIQUEPK_INDEX ON \"R1DERBYUSER\".\"RESTOREDTABLE\" (RESTOREDDATABASE_DATABASENAME, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST, TABLENAME)";


    /**
     * These three columns form the leading prefix of the primary key and match the foreign key to
     * RESTOREDDATABASE. They select every table restored for one database in one task context.
     */
    String CREATE_INDEX_RESTORED_TABLE_RESTORED_DATABASE_ID = "CREATE INDEX RESTOREDTABLE_RESTOREDDATABASEID_INDEX ON \"R1DERBYUSER\".\"RESTOREDTABLE\" (RESTOREDDATABASE_DATABASENAME, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST)";


    //RestoredTable_TaskAlert
    String CREATE_TABLE_RESTORED_TABLE_TASK_ALERT = "CREATE TABLE \"R1DERBYUSER\".\"RESTOREDTABLE_TASKALERT\" (TASKALERTID BIGINT, TASKALERT_TASKEXECUTIONCONTEXTIDLEAST BIGINT, TASKALERT_TASKEXECUTIONCONTEXTIDMOST BIGINT, DATABASENAME VARCHAR(255) NOT NULL, RESTOREDTABLE_TASKEXECUTIONCONTEXTIDLEAST BIGINT NOT NULL, RESTOREDTABLE_TASKEXECUTIONCONTEXTIDMOST BIGINT NOT NULL, TABLENAME VARCHAR(255) NOT NULL, CONSTRAINT RESTOREDTABLE_TASKALERT_PK PRIMARY KEY (DATABASENAME,RESTOREDTABLE_TASKEXECUTIONCONTEXTIDLEAST, RESTOREDTABLE_TASKEXECUTIONCONTEXTIDMOST, TABLENAME), CONSTRAINT RESTOREDTABLE_TASKALERT_TASKALERT_FK FOREIGN KEY (TASKALERTID, TASKALERT_TASKEXECUTIONCONTEXTIDLEAST, TASKALERT_TASKEXECUTIONCONTEXTIDMOST) REFERENCES \"R1DERBYUSER\".\"TASKALERT\" (ID, TASKEXECUTIONCONTEXTIDLEAST, TASKEXECUTIONCONTEXTIDMOST), CONSTRAINT RESTOREDTABLE_TASKALERT_RESTOREDTABLE_FK FOREIGN KEY (DATABASENAME, RESTOREDTABLE_TASKEXECUTIONCONTEXTIDLEAST, RESTOREDTABLE_TASKEXECUTIONCONTEXTIDMOST, TABLENAME) REFERENCES \"R1DERBYUSER\".\"RESTOREDTABLE\" (RESTOREDDATABASE_DATABASENAME, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST, TABLENAME))";


    /**
     * Same columns as the primary key, so each restored table has at most one alert row. The alert
     * columns are nullable, and a row with any null alert column is not checked against TASKALERT.
     */
    String CREATE_INDEX_RESTORED_TABLE_TASK_ALERT_UNIQUE_PK = "CREATE UNIQUE INDEX RESTOREDTABLE_TASKALERT_UNIQUEPK_INDEX ON \"R1DERBYUSER\".\"RESTOREDTABLE_TASKALERT\" (DATABASENAME,RESTOREDTABLE_TASKEXECUTIONCONTEXTIDLEAST, RESTOREDTABLE_TASKEXECUTIONCONTEXTIDMOST, TABLENAME)";


    /**
     * Supports lookups and foreign key checks from the TASKALERT side using its three-part id.
     */
    String CREATE_INDEX_RESTORED_TABLE_TASK_ALERT_TASK_ALERT_ID = "CREATE INDEX RESTOREDTABLE_TASKALERT_TASKALERTID_INDEX ON \"R1DERBYUSER\".\"RESTOREDTABLE_TASKALERT\" (TASKALERTID, TASKALERT_TASKEXECUTIONCONTEXTIDLEAST, TASKALERT_TASKEXECUTIONCONTEXTIDMOST)";


    //RestoredTable_TaskLogMessage
    String CREATE_TABLE_RESTORED_TABLE_TASK_LOG_MESSAGE = "CREATE TABLE \"R1DERBYUSER\".\"RESTOREDTABLE_TASKLOGMESSAGE\" (DATABASENAME VARCHAR(255) NOT NULL, RESTOREDTABLE_TASKEXECUTIONCONTEXTIDLEAST BIGINT NOT NULL, RESTOREDTABLE_TASKEXECUTIONCONTEXTIDMOST BIGINT NOT NULL, TABLENAME VARCHAR(255) NOT NULL, TASKLOGMESSAGEID BIGINT NOT NULL, TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDLEAST BIGINT NOT NULL, TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDMOST BIGINT NOT NULL, CONSTRAINT RESTOREDTABLE_TASKLOGMESSAGE_TASKLOGMESSAGE_FK FOREIGN KEY (TASKLOGMESSAGEID, TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDLEAST, TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDMOST) REFERENCES \"R1DERBYUSER\".\"TASKLOGMESSAGE\" (ID, TASKEXECUTIONCONTEXTIDLEAST, TASKEXECUTIONCONTEXTIDMOST), CONSTRAINT RESTOREDTABLE_TASKLOGMESSAGE_RESTOREDTABLE_FK FOREIGN KEY (DATABASENAME, RESTOREDTABLE_TASKEXECUTIONCONTEXTIDLEAST, RESTOREDTABLE_TASKEXECUTIONCONTEXTIDMOST, TABLENAME) REFERENCES \"R1DERBYUSER\".\"RESTOREDTABLE\" (RESTOREDDATABASE_DATABASENAME, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST, TABLENAME))";


    /**
     * The table link has no primary key either, so this seven-column unique index is what rejects
     * duplicate links. One restored table can still link to many log messages.
     */
    String CREATE_INDEX_RESTORED_TABLE_TASK_LOG_MESSAGE_UNIQUE_PK = "CREATE UNIQUE INDEX RESTOREDTABLE_TASKLOGMESSAGE_UNIQUEPK_INDEX ON \"R1DERBYUSER\".\"RESTOREDTABLE_TASKLOGMESSAGE\" (DATABASENAME, RESTOREDTABLE_TASKEXECUTIONCONTEXTIDLEAST, RESTOREDTABLE_TASKEXECUTIONCONTEXTIDMOST, TABLENAME, TASKLOGMESSAGEID, TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDLEAST, TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDMOST)";


    /**
     * Supports lookups and foreign key checks from the TASKLOGMESSAGE side using its three-part
     * id.
     */
    String CREATE_INDEX_RESTORED_TABLE_TASK_LOG_MESSAGE_TASK_LOG_MESSAGE_ID = "CREATE INDEX RESTOREDTABLE_TASKLOGMESSAGE_TASKLOGMESSAGEID_INDEX ON \"R1DERBYUSER\".\"RESTOREDTABLE_TASKLOGMESSAGE\" (TASKLOGMESSAGEID, TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDLEAST, TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDMOST)";


    /**
     * Covers the full four-column foreign key to RESTOREDTABLE, in the order that key lists its
     * columns.
     */
    String CREATE_INDEX_RESTORED_TABLE_TASK_LOG_MESSAGE_RESTORED_TABLE_ID = "CREATE INDEX RESTOREDTABLE_TASKLOGMESSAGE_RESTOREDTABLEID_INDEX ON \"R1DERBYUSER\".\"RESTOREDTABLE_TASKLOGMESSAGE\" (DATABASENAME, RESTOREDTABLE_TASKEXECUTIONCONTEXTIDLEAST, RESTOREDTABLE_TASKEXECUTIONCONTEXTIDMOST, TABLENAME)";


    //RestoredTableConstraint
    String CREATE_TABLE_RESTORED_TABLE_CONSTRAINT = "CREATE TABLE \"R1DERBYUSER\".\"RESTOREDTABLECONSTRAINT\" (CONSTRAINTNAME VARCHAR(255) NOT NULL, CONSTRAINTSCHEMA CLOB(2147483647) NOT NULL, TABLE_RESTOREDDATABASE_DATABASENAME VARCHAR(255) NOT NULL, TABLE_RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST BIGINT NOT NULL, TABLE_RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST BIGINT NOT NULL, TABLE_TABLENAME VARCHAR(255) NOT NULL, CONSTRAINT RESTOREDTABLECONSTRAINT_PK PRIMARY KEY (CONSTRAINTNAME, TABLE_RESTOREDDATABASE_DATABASENAME, TABLE_RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST, TABLE_RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST, TABLE_TABLENAME), CONSTRAINT RESTOREDTABLECONSTRAINT_RESTOREDTABLE_FK FOREIGN KEY (TABLE_RESTOREDDATABASE_DATABASENAME, TABLE_RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST, TABLE_RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST, TABLE_TABLENAME) REFERENCES \"R1DERBYUSER\".\"RESTOREDTABLE\" (RESTOREDDATABASE_DATABASENAME, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST, TABLENAME))";


    /**
     * CONSTRAINTNAME leads the key, so the same constraint name may appear on different tables. It
     * also means this index does not serve lookups by table alone.
     */
    String CREATE_INDEX_RESTORED_TABLE_CONSTRAINT_UNIQUE_PK = "CREATE UNIQUE INDEX RESTOREDTABLECONSTRAINT_UNIQUEPK_INDEX ON \"R1DERBYUSER\".\"RESTOREDTABLECONSTRAINT\" (CONSTRAINTNAME, TABLE_RESTOREDDATABASE_DATABASENAME, TABLE_RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST, TABLE_RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST, TABLE_TABLENAME)";

	
	//RestoredTable Methods
	String CREATE_INDEX_RESTORED_TABLE_CONSTRAINT_RESTORED_TABLE_ID = "CREATE INDEX RESTOREDTABLECONSTRAINT_RESTOREDTABLEID_INDEX ON \"R1DERBYUSER\".\"RESTOREDTABLECONSTRAINT\" (TABLE_RESTOREDDATABASE_DATABASENAME, TABLE_RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST, TABLE_RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST, TABLE_TABLENAME)";
	
	/**
	 * RESTOREDTABLE must exist before this runs. The foreign key maps the TABLE_ prefixed columns
	 * to RESTOREDTABLE by position, so the two column lists must stay in the same order.
	 * INDEXCOLUMNNAME is part of the key, so one index name may appear once per column.
	 */
	String CREATE_TABLE_RESTORED_TABLE_INDEX = "CREATE TABLE \"R1DERBYUSER\".\"RESTOREDTABLEINDEX\" (INDEXCOLUMNNAME VARCHAR(255) NOT NULL, INDEXNAME VARCHAR(255) NOT NULL, INDEXTYPE VARCHAR(255), ISUNIQUE BOOLEAN, TABLE_RESTOREDDATABASE_DATABASENAME VARCHAR(255) NOT NULL, TABLE_RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST BIGINT NOT NULL, TABLE_RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST BIGINT NOT NULL, TABLE_TABLENAME VARCHAR(255) NOT NULL, CONSTRAINT RESTOREDTABLEINDEX_PK PRIMARY KEY (INDEXCOLUMNNAME, INDEXNAME, TABLE_RESTOREDDATABASE_DATABASENAME, TABLE_RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST, TABLE_RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST, TABLE_TABLENAME), CONSTRAINT RESTOREDTABLEINDEX_RESTOREDTABLE_FK FOREIGN KEY (TABLE_RESTOREDDATABASE_DATABASENAME, TABLE_RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST, TABLE_RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST, TABLE_TABLENAME) REFERENCES \"R1DERBYUSER\".\"RESTOREDTABLE\" (RESTOREDDATABASE_DATABASENAME, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST, TABLENAME))";
	/**
	 * Lists exactly the primary key columns in key order; change both together.
	 */
	String CREATE_INDEX_RESTORED_TABLE_INDEX_UNIQUE_PK = "CREATE UNIQUE INDEX RESTOREDTABLEINDEX_UNIQUEPK_INDEX ON \"R1DERBYUSER\".\"RESTOREDTABLEINDEX\" (INDEXCOLUMNNAME, INDEXNAME, TABLE_RESTOREDDATABASE_DATABASENAME, TABLE_RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST, TABLE_RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST, TABLE_TABLENAME)";
	/**
	 * Covers the foreign key columns, so finding every index of one restored table uses this
	 * index.
	 */
	String CREATE_INDEX_RESTORED_TABLE_INDEX_RESTORED_TABLE_ID = "CREATE INDEX RESTOREDTABLEINDEX_RESTOREDTABLEID_INDEX ON \"R1DERBYUSER\".\"RESTOREDTABLEINDEX\" (TABLE_RESTOREDDATABASE_DATABASENAME, TABLE_RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST, TABLE_RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST, TABLE_TABLENAME)";
	
	/**
	 * 2147483647 is the largest int, the widest length a CLOB can declare. A trigger name is
	 * unique only within one restored table.
	 */
	String CREATE_TABLE_RESTORED_TABLE_TRIGGER = "CREATE TABLE \"R1DERBYUSER\".\"RESTOREDTABLETRIGGER\" (TRIGGERNAME VARCHAR(255) NOT NULL, TRIGGEREVENT CLOB(2147483647) NOT NULL, TRIGGERSCHEMA CLOB(2147483647) NOT NULL, TRIGGERTIMING CLOB(2147483647) NOT NULL, TABLE_RESTOREDDATABASE_DATABASENAME VARCHAR(255) NOT NULL, TABLE_RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST BIGINT NOT NULL, TABLE_RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST BIGINT NOT NULL, TABLE_TABLENAME VARCHAR(255) NOT NULL, CONSTRAINT RESTOREDTABLETRIGGER_PK PRIMARY KEY (TRIGGERNAME, TABLE_RESTOREDDATABASE_DATABASENAME, TABLE_RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST, TABLE_RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST, TABLE_TABLENAME), CONSTRAINT RESTOREDTABLETRIGGER_RESTOREDTABLE_FK FOREIGN KEY (TABLE_RESTOREDDATABASE_DATABASENAME, TABLE_RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST, TABLE_RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST, TABLE_TABLENAME) REFERENCES \"R1DERBYUSER\".\"RESTOREDTABLE\" (RESTOREDDATABASE_DATABASENAME, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST, TABLENAME))";
	/**
	 * Same five columns, in the same order, as RESTOREDTABLETRIGGER_PK.
	 */
	String CREATE_INDEX_RESTORED_TABLE_TRIGGER_UNIQUE_PK = "CREATE UNIQUE INDEX RESTOREDTABLETRIGGER_UNIQUEPK_INDEX ON \"R1DERBYUSER\".\"RESTOREDTABLETRIGGER\" (TRIGGERNAME, TABLE_RESTOREDDATABASE_DATABASENAME, TABLE_RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST, TABLE_RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST, TABLE_TABLENAME)";
	/**
	 * The key leads with TRIGGERNAME, so listing every trigger of one restored table relies on
	 * this index over the four table columns.
	 */
	String CREATE_INDEX_RESTORED_TABLE_TRIGGER_RESTORED_TABLE_ID = "CREATE INDEX RESTOREDTABLETRIGGER_RESTOREDTABLEID_INDEX ON \"R1DERBYUSER\".\"RESTOREDTABLETRIGGER\" (TABLE_RESTOREDDATABASE_DATABASENAME, TABLE_RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST, TABLE_RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST, TABLE_TABLENAME)";
	
	//RestoredView Methods
	String CREATE_TABLE_RESTORED_VIEW = "CREATE TABLE \"R1DERBYUSER\".\"RESTOREDVIEW\" (VIEWNAME VARCHAR(255) NOT NULL, SAVEDVIEWNAME VARCHAR(255), VIEWSCHEMA CLOB(2147483647) DEFAULT '' NOT NULL, SUCCESSFUL BOOLEAN, RESTOREDDATABASE_DATABASENAME VARCHAR(255) NOT NULL, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST BIGINT NOT NULL, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST BIGINT NOT NULL, CONSTRAINT RESTOREDVIEW_PK PRIMARY KEY (RESTOREDDATABASE_DATABASENAME, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST, VIEWNAME), CONSTRAINT RESTOREDVIEW_RESTOREDDATABASE_FK FOREIGN KEY (RESTOREDDATABASE_DATABASENAME, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST) REFERENCES \"R1DERBYUSER\".\"RESTOREDDATABASE\" (DATABASENAME, TASKEXECUTIONCONTEXTIDLEAST, TASKEXECUTIONCONTEXTIDMOST))";
	/**
	 * Same columns and order as RESTOREDVIEW_PK.
	 */
	String CREATE_INDEX_RESTORED_VIEW_UNIQUE_PK = "CREATE UNIQUE INDEX RESTOREDVIEW_UNIQUEPK_INDEX ON \"R1DERBYUSER\".\"RESTOREDVIEW\" (RESTOREDDATABASE_DATABASENAME, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST, VIEWNAME)";
	/**
	 * The leading three key columns, matching the foreign key to RESTOREDDATABASE.
	 */
	String CREATE_INDEX_RESTORED_VIEW_RESTORED_DATABASE_ID = "CREATE INDEX RESTOREDVIEW_RESTOREDDATABASEID_INDEX ON \"R1DERBYUSER\".\"RESTOREDVIEW\" (RESTOREDDATABASE_DATABASENAME, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST)";
	
	//RestoredView.taskAlerts Methods
	String CREATE_TABLE_RESTORED_VIEW_TASK_ALERT = "CREATE TABLE \"R1DERBYUSER\".\"RESTOREDVIEW_TASKALERT\" (TASKALERTID BIGINT, TASKALERT_TASKEXECUTIONCONTEXTIDLEAST BIGINT, TASKALERT_TASKEXECUTIONCONTEXTIDMOST BIGINT, DATABASENAME VARCHAR(255) NOT NULL, RESTOREDVIEW_TASKEXECUTIONCONTEXTIDLEAST BIGINT NOT NULL, RESTOREDVIEW_TASKEXECUTIONCONTEXTIDMOST BIGINT NOT NULL, VIEWNAME VARCHAR(255) NOT NULL, CONSTRAINT RESTOREDVIEW_TASKALERT_PK PRIMARY KEY (DATABASENAME, RESTOREDVIEW_TASKEXECUTIONCONTEXTIDLEAST, RESTOREDVIEW_TASKEXECUTIONCONTEXTIDMOST, VIEWNAME), CONSTRAINT RESTOREDVIEW_TASKALERT_TASKALERT_FK FOREIGN KEY (TASKALERTID, TASKALERT_TASKEXECUTIONCONTEXTIDLEAST, TASKALERT_TASKEXECUTIONCONTEXTIDMOST) REFERENCES \"R1DERBYUSER\".\"TASKALERT\" (ID,TASKEXECUTIONCONTEXTIDLEAST, TASKEXECUTIONCONTEXTIDMOST), CONSTRAINT RESTOREDVIEW_TASKALERT_RESTOREDVIEW_FK FOREIGN KEY (DATABASENAME, RESTOREDVIEW_TASKEXECUTIONCONTEXTIDLEAST, RESTOREDVIEW_TASKEXECUTIONCONTEXTIDMOST, VIEWNAME) REFERENCES \"R1DERBYUSER\".\"RESTOREDVIEW\" (RESTOREDDATABASE_DATABASENAME, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST, VIEWNAME))";
	/**
	 * The primary key is only the view key, so each view holds at most one task alert. The alert
	 * columns are nullable, so a row may link a view to no alert. Under standard SQL, a foreign
	 * key with a null column is not checked.
	 */
	String CREATE_INDEX_RESTORED_VIEW_TASK_ALERT_UNIQUE_PK = "CREATE UNIQUE INDEX RESTOREDVIEW_TASKALERT_UNIQUEPK_INDEX ON \"R1DERBYUSER\".\"RESTOREDVIEW_TASKALERT\" (DATABASENAME, RESTOREDVIEW_TASKEXECUTIONCONTEXTIDLEAST, RESTOREDVIEW_TASKEXECUTIONCONTEXTIDMOST, VIEWNAME)";
	/**
	 * Serves lookups from a task alert back to its view, matching the TASKALERT foreign key.
	 */
	String CREATE_INDEX_RESTORED_VIEW_TASK_ALERT_TASK_ALERT_ID = "CREATE INDEX RESTOREDVIEW_TASKALERT_TASKALERTID_INDEX ON \"R1DERBYUSER\".\"RESTOREDVIEW_TASKALERT\" (TASKALERTID, TASKALERT_TASKEXECUTIONCONTEXTIDLEAST, TASKALERT_TASKEXECUTIONCONTEXTIDMOST)";
	
	//RestoredView.taskJournals Methods
	String CREATE_TABLE_RESTORED_VIEW_TASK_LOG_MESSAGE = "CREATE TABLE \"R1DERBYUSER\".\"RESTOREDVIEW_TASKLOGMESSAGE\" (TASKLOGMESSAGEID BIGINT NOT NULL, TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDLEAST BIGINT NOT NULL, TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDMOST BIGINT NOT NULL, DATABASENAME VARCHAR(255) NOT NULL, RESTOREDVIEW_TASKEXECUTIONCONTEXTIDLEAST BIGINT NOT NULL, RESTOREDVIEW_TASKEXECUTIONCONTEXTIDMOST BIGINT NOT NULL, VIEWNAME VARCHAR(255) NOT NULL, CONSTRAINT RESTOREDVIEW_TASKLOGMESSAGE_TASKLOGMESSAGE_FK FOREIGN KEY (TASKLOGMESSAGEID, TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDLEAST, TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDMOST) REFERENCES \"R1DERBYUSER\".\"TASKLOGMESSAGE\" (ID,TASKEXECUTIONCONTEXTIDLEAST, TASKEXECUTIONCONTEXTIDMOST), CONSTRAINT RESTOREDVIEW_TASKLOGMESSAGE_RESTOREDVIEW_FK FOREIGN KEY (DATABASENAME, RESTOREDVIEW_TASKEXECUTIONCONTEXTIDLEAST, RESTOREDVIEW_TASKEXECUTIONCONTEXTIDMOST, VIEWNAME) REFERENCES \"R1DERBYUSER\".\"RESTOREDVIEW\" (RESTOREDDATABASE_DATABASENAME, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST, VIEWNAME))";
	/**
	 * This table declares no primary key. This unique index on the view key alone limits each view
	 * to one log message row. Unlike the alert table, the message reference here is NOT NULL.
	 */
	String CREATE_INDEX_RESTORED_VIEW_TASK_LOG_MESSAGE_UNIQUE_PK = "CREATE UNIQUE INDEX RESTOREDVIEW_TASKLOGMESSAGE_UNIQUEPK_INDEX ON \"R1DERBYUSER\".\"RESTOREDVIEW_TASKLOGMESSAGE\" (DATABASENAME, RESTOREDVIEW_TASKEXECUTIONCONTEXTIDLEAST, RESTOREDVIEW_TASKEXECUTIONCONTEXTIDMOST, VIEWNAME)";
	/**
	 * Serves lookups from a log message back to its view; the unique index starts with the view
	 * columns.
	 */
	String CREATE_INDEX_RESTORED_VIEW_TASK_LOG_MESSAGE_TASK_LOG_MESSAGE_ID = "CREATE INDEX RESTOREDVIEW_TASKLOGMESSAGE_TASKLOGMESSAGEID_INDEX ON \"R1DERBYUSER\".\"RESTOREDVIEW_TASKLOGMESSAGE\" (TASKLOGMESSAGEID, TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDLEAST, TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDMOST)";
	
	//RestoredVSSComponent Methods
	String CREATE_TABLE_RESTORED_VSS_COMPONENT = "CREATE TABLE \"R1DERBYUSER\".\"RESTOREDVSSCOMPONENT\" (ID BIGINT NOT NULL GENERATED BY DEFAULT AS IDENTITY, SUCCESSFUL BOOLEAN, VSSCOMPONENTCAPTION VARCHAR(255), VSSCOMPONENTID VARCHAR(255) NOT NULL, VSSCOMPONENTPATHID VARCHAR(255) NOT NULL, TARGET_COMPONENT_NAME VARCHAR(255), TASKEXECUTIONCONTEXTIDLEAST BIGINT, TASKEXECUTIONCONTEXTIDMOST BIGINT, CONSTRAINT RESTOREDVSSCOMPONENT_PK PRIMARY KEY (ID), CONSTRAINT RESTOREDVSSCOMPONENT_TASKEXECUTIONCONTEXT_FK FOREIGN KEY (TASKEXECUTIONCONTEXTIDLEAST, TASKEXECUTIONCONTEXTIDMOST) REFERENCES \"R1DERBYUSER\".\"TASKEXECUTIONCONTEXT\" (TASKEXECUTIONCONTEXTIDLEAST, TASKEXECUTIONCONTEXTIDMOST))";
	/**
	 * ID is GENERATED BY DEFAULT, so an insert may supply its own value. This unique index and the
	 * primary key still reject duplicates.
	 */
	String CREATE_INDEX_RESTORED_VSS_COMPONENT_UNIQUE_PK = "CREATE UNIQUE INDEX RESTOREDVSSCOMPONENT_UNIQUEPK_INDEX ON \"R1DERBYUSER\".\"RESTOREDVSSCOMPONENT\" (ID)";
	/**
	 * The task execution context columns are nullable, so a component row can exist with no
	 * context, and such a row is not checked against TASKEXECUTIONCONTEXT.
	 */
	String CREATE_INDEX_RESTORED_VSS_COMPONENT_TASK_EXECUTION_CONTEXT_ID = "CREATE INDEX RESTOREDVSSCOMPONENT_TASKEXECUTIONCONTEXTID_INDEX ON \"R1DERBYUSER\".\"RESTOREDVSSCOMPONENT\" (TASKEXECUTIONCONTEXTIDLEAST, TASKEXECUTIONCONTEXTIDMOST)";
	
	//RestoredVSSComponent.children Methods
	String CREATE_TABLE_RESTORED_VSS_COMPONENT_CHILDREN = "CREATE TABLE \"R1DERBYUSER\".\"RESTOREDVSSCOMPONENT_CHILDREN\" (ID BIGINT NOT NULL GENERATED BY DEFAULT AS IDENTITY, VSSCOMPONENTCAPTION VARCHAR(255), VSSCOMPONENTCHILDNAME VARCHAR(255) NOT NULL, SUCCESSFUL BOOLEAN, TARGET_COMPONENT_NAME VARCHAR(255), VSSCOMPONENTID BIGINT, CONSTRAINT RESTOREDVSSCOMPONENT_CHILDREN_PK PRIMARY KEY (ID), CONSTRAINT RESTOREDVSSCOMPONENT_CHILDREN_RESTOREDVSSCOMPONENT_FK FOREIGN KEY (VSSCOMPONENTID) REFERENCES \"R1DERBYUSER\".\"RESTOREDVSSCOMPONENT\" (ID))";
	/**
	 * Here VSSCOMPONENTID is a BIGINT holding the parent's generated ID. It is not the VARCHAR
	 * VSSCOMPONENTID column of RESTOREDVSSCOMPONENT.
	 */
	String CREATE_INDEX_RESTORED_VSS_COMPONENT_CHILDREN_UNIQUE_PK = "CREATE UNIQUE INDEX RESTOREDVSSCOMPONENT_CHILDREN_UNIQUEPK_INDEX ON \"R1DERBYUSER\".\"RESTOREDVSSCOMPONENT_CHILDREN\" (ID)";
	/**
	 * VSSCOMPONENTID is nullable, so a child row may have no parent component.
	 */
	String CREATE_INDEX_RESTORED_VSS_COMPONENT_CHILDREN_VSS_COMPONENT_ID = "CREATE INDEX RESTOREDVSSCOMPONENT_CHILDREN_RESTOREDVSSCOMPONENTID_INDEX ON \"R1DERBYUSER\".\"RESTOREDVSSCOMPONENT_CHILDREN\" (VSSCOMPONENTID)";
	
	//RestoredVSSComponent.taskAlerts Methods
	String CREATE_TABLE_RESTORED_VSS_COMPONENT_TASK_ALERT = "CREATE TABLE \"R1DERBYUSER\".\"RESTOREDVSSCOMPONENT_TASKALERT\" (TASKALERTID BIGINT, TASKALERT_TASKEXECUTIONCONTEXTIDLEAST BIGINT, TASKALERT_TASKEXECUTIONCONTEXTIDMOST BIGINT, VSSCOMPONENTID BIGINT NOT NULL, CONSTRAINT RESTOREDVSSCOMPONENT_TASKALERT_PK PRIMARY KEY (VSSCOMPONENTID), "
	+"CONSTRAINT RESTOREDVSSCOMPONENT_TASKALERT_TASKALERT_FK FOREIGN KEY (TASKALERTID, TASKALERT_TASKEXECUTIONCONTEXTIDLEAST, TASKALERT_TASKEXECUTIONCONTEXTIDMOST) REFERENCES \"R1DERBYUSER\".\"TASKALERT\" (ID,TASKEXECUTIONCONTEXTIDLEAST, TASKEXECUTIONCONTEXTIDMOST), "
	+"CONSTRAINT RESTOREDVSSCOMPONENT_TASKALERT_RESTOREDVSSCOMPONENT_FK FOREIGN KEY (VSSCOMPONENTID) REFERENCES \"R1DERBYUSER\".\"RESTOREDVSSCOMPONENT\" (ID))";

	/**
	 * Each id here is a pair of BIGINT columns, LEAST and MOST, together 128 bits in two 64-bit
	 * halves. Keys, foreign keys and indexes always list both halves. This link table references
	 * TASKALERT and TASKLOGMESSAGE, so it can only be created after both exist, even though
	 * TASKALERT is declared further down.
	 */
	public static final String CREATE_TABLE_TASK_ALERT_TASK_LOG_MESSAGE = "CREATE TABLE "
			+ "\"R1DERBYUSER\""
			+ "."
			+ "\"TASKALERT_TASKLOGMESSAGE\" ("
			+ "TASKALERTID BIGINT NOT NULL, "
			+ "TASKALERT_TASKEXECUTIONCONTEXTIDLEAST BIGINT NOT NULL, "
			+ "TASKALERT_TASKEXECUTIONCONTEXTIDMOST BIGINT NOT NULL, "
			+ "TASKLOGMESSAGEID BIGINT NOT NULL, "
			+ "TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDLEAST BIGINT NOT NULL, "
			+ "TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDMOST BIGINT NOT NULL, "
			+ "CONSTRAINT TASKALERT_TASKLOGMESSAGE_TASKALERT_FK FOREIGN KEY ("
			+ "TASKALERTID, "
			+ "TASKALERT_TASKEXECUTIONCONTEXTIDLEAST, "
			+ "TASKALERT_TASKEXECUTIONCONTEXTIDMOST"
			+ ") REFERENCES "
			+ "\"R1DERBYUSER\""
			+ ".\"TASKALERT\" ("
			+ "ID, "
			+ "TASKEXECUTIONCONTEXTIDLEAST, "
			+ "TASKEXECUTIONCONTEXTIDMOST), "
			+ "CONSTRAINT TASKALERT_TASKLOGMESSAGE_TASKLOGMESSAGE_FK FOREIGN KEY ("
			+ "TASKLOGMESSAGEID, "
			+ "TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDLEAST, "
			+ "TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDMOST"
			+ ") REFERENCES "
			+ "\"R1DERBYUSER\"" + ".\"TASKLOGMESSAGE\" (" + "ID, "
			+ "TASKEXECUTIONCONTEXTIDLEAST, " + "TASKEXECUTIONCONTEXTIDMOST)"
			+ ")";
	/**
	 * Lookup index for the alert-side foreign key. Its column order matches TASKALERT's key of ID
	 * followed by the context pair.
	 */
	public static final String CREATE_INDEX_TASK_ALERT_TASK_LOG_MESSAGE_TASK_ALERT_ID = "CREATE INDEX TASKALERT_TASKLOGMESSAGE_TASKALERTID_INDEX ON "
			+ "\"R1DERBYUSER\""
			+ ".\"TASKALERT_TASKLOGMESSAGE\" ("
			+ "TASKALERTID, "
			+ "TASKALERT_TASKEXECUTIONCONTEXTIDLEAST, "
			+ "TASKALERT_TASKEXECUTIONCONTEXTIDMOST)";
	/**
	 * Covers the message side of the link in the order of the TASKLOGMESSAGE key, ID first and
	 * then the context pair.
	 */
	public static final String CREATE_INDEX_TASK_ALERT_TASK_LOG_MESSAGE_TASK_LOG_MESSAGE_ID = "CREATE INDEX TASKALERT_TASKLOGMESSAGE_TASKLOGMESSAGEID_INDEX ON "
			+ "\"R1DERBYUSER\""
			+ ".\"TASKALERT_TASKLOGMESSAGE\" ("
			+ "TASKLOGMESSAGEID, "
			+ "TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDLEAST, "
			+ "TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDMOST)";
	/**
	 * Covers all six columns, so the same alert and log message can be linked only once. One alert
	 * may still link to many messages, and one message to many alerts.
	 */
	public static final String CREATE_INDEX_TASK_ALERT_TASK_LOG_MESSAGE_UNIQUE_PK = "CREATE UNIQUE INDEX TASKALERT_TASKLOGMESSAGE_UNIQUEPK_INDEX ON "
			+ "\"R1DERBYUSER\""
			+ ".\"TASKALERT_TASKLOGMESSAGE\" ("
			+ "TASKALERTID, "
			+ "TASKALERT_TASKEXECUTIONCONTEXTIDLEAST, "
			+ "TASKALERT_TASKEXECUTIONCONTEXTIDMOST, "
			+ "TASKLOGMESSAGEID, "
			+ "TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDLEAST, "
			+ "TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDMOST)";

	/**
	 * The schema name is quoted, which makes it case-sensitive. It must stay upper case to match
	 * the unquoted identifiers used elsewhere.
	 */
	public static final String CREATE_TABLE_SERVICE_RECORD = "CREATE TABLE "
			+ "\"R1DERBYUSER\""
			+ "."
			+ "\"SERVICERECORD\" ("
			+

			"RUNRECORDIDLEAST BIGINT NOT NULL, "
			+ "RUNRECORDIDMOST BIGINT NOT NULL, "
			+

			"OBJECT VARCHAR(255), " + "OBJECTTYPE BIGINT, "
			+ "CONSTRAINT SERVICERECORD_PK PRIMARY KEY ("
			+ "RUNRECORDIDLEAST, " + "RUNRECORDIDMOST))";

	/**
	 * Same two columns as SERVICERECORD_PK.
	 */
	public static final String CREATE_INDEX_SERVICE_RECORD_UNIQUE_PK = "CREATE UNIQUE INDEX SERVICERECORD_UNIQUEPK_INDEX ON "
			+ "\"R1DERBYUSER\""
			+ ".\"SERVICERECORD\" (RUNRECORDIDLEAST, RUNRECORDIDMOST)";

	/**
	 * PARENTTASKINSTANCEID has no foreign key, so the database never checks that a parent row
	 * exists. Both parent halves are nullable for top-level instances.
	 */
	public static final String CREATE_TABLE_TASK_INSTANCE = "CREATE TABLE "
			+ "\"R1DERBYUSER\""
			+ "."
			+ "\"TASKINSTANCE\""
			+ " ("
			+

			"TASKINSTANCEIDLEAST BIGINT NOT NULL, "
			+ "TASKINSTANCEIDMOST BIGINT NOT NULL, "
			+

			"DESCRIPTION VARCHAR(32672), " + "ENABLED BOOLEAN, "
			+ "TASKINSTANCENAME VARCHAR(255), "
			+ "PARENTTASKINSTANCEIDLEAST BIGINT, "
			+ "PARENTTASKINSTANCEIDMOST BIGINT, "
			+ "TASKCLASS VARCHAR(255) NOT NULL, " + "CONSTRAINT TASKINSTANCE_PK PRIMARY KEY ("
			+ "TASKINSTANCEIDLEAST," + "TASKINSTANCEIDMOST))";

	/**
	 * Repeats TASKINSTANCE_PK. TASKINSTANCE has no other index here, so searches on its other
	 * columns, the parent pair included, have no index to use.
	 */
	public static final String CREATE_INDEX_TASK_INSTANCE_UNIQUE_PK = "CREATE UNIQUE INDEX TASKINSTANCE_UNIQUEPK_INDEX ON "
			+ "\"R1DERBYUSER\""
			+ ".\"TASKINSTANCE\" (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST)";

	/**
	 * Rows are keyed by MAPKEY within one task instance. The same key may recur across instances,
	 * but not twice in one. TASKINSTANCE must be created first because of the foreign key.
	 */
	public static final String CREATE_TABLE_TASK_INSTANCE_DATA = "CREATE TABLE "
			+ "\"R1DERBYUSER\""
			+ "."
			+ "\"TASKINSTANCEDATA\" ("
			+

			"MAPKEY VARCHAR(255) NOT NULL, "
			+ "DATA BLOB(2147483647) NOT NULL, "
			+

			"TASKINSTANCEIDLEAST BIGINT NOT NULL, " + "TASKINSTANCEIDMOST BIGINT NOT NULL, "
			+ "CONSTRAINT TASKINSTANCEDATA_PK PRIMARY KEY (" + "MAPKEY,"
			+ "TASKINSTANCEIDLEAST," + "TASKINSTANCEIDMOST), "
			+ "CONSTRAINT TASKINSTANCEDATA_TASKINSTANCE_FK FOREIGN KEY ("
			+ "TASKINSTANCEIDLEAST," + "TASKINSTANCEIDMOST" + ") REFERENCES "
			+ "\"R1DERBYUSER\"" + ".\"TASKINSTANCE\" (" + "TASKINSTANCEIDLEAST,"
			+ "TASKINSTANCEIDMOST)" + ")";

	/**
	 * Lists MAPKEY first, like TASKINSTANCEDATA_PK, so it cannot serve a lookup by task instance
	 * alone.
	 */
	public static final String CREATE_INDEX_TASK_INSTANCE_DATA_UNIQUE_PK = "CREATE UNIQUE INDEX TASKINSTANCEDATA_UNIQUEPK_INDEX ON "
			+ "\"R1DERBYUSER\""
			+ ".\"TASKINSTANCEDATA\" ("
			+ "MAPKEY,"
			+ "TASKINSTANCEIDLEAST,"
			+ "TASKINSTANCEIDMOST)";

	/**
	 * Provides the task-instance-first access path that the key lacks, used when fetching every
	 * entry of one task instance.
	 */
	public static final String CREATE_INDEX_TASK_INSTANCE_DATA_TASK_INSTANCE_ID = "CREATE INDEX TASKINSTANCEDATA_TASKINSTANCEID_INDEX ON "
			+ "\"R1DERBYUSER\""
			+ ".\"TASKINSTANCEDATA\" ("
			+ "TASKINSTANCEIDLEAST,"
			+ "TASKINSTANCEIDMOST)";

	/**
	 * Depends on AGENT, TASKINSTANCE and TASKSCHEDULE through foreign keys, so those tables must
	 * be created before this one.
	 */
	public static final String CREATE_TABLE_TASK_EXECUTION_CONTEXT = "CREATE TABLE "
			+ "\"R1DERBYUSER\""
			+ "."
			+ "\"TASKEXECUTIONCONTEXT\" ("
			+

			"TASKEXECUTIONCONTEXTIDLEAST BIGINT NOT NULL, "
			+ "TASKEXECUTIONCONTEXTIDMOST BIGINT NOT NULL, "
			+

			"COMPLETIONTIME TIMESTAMP, "
			+ "EXECUTEDBYCHAINEDIDLEAST BIGINT, "
			+ "EXECUTEDBYCHAINEDIDMOST BIGINT, "
			+ "EXECUTEDBYHOSTNAME VARCHAR(255), "
			+ "EXECUTEDBYIP VARCHAR(255), "
			+ "EXECUTEDBYTYPE INT, "
			+ "EXECUTEDBYUSERIDLEAST BIGINT, "
			+ "EXECUTEDBYUSERIDMOST BIGINT, "
			+ "EXECUTEDBYUSERSTRING VARCHAR(255), "
			+

			"EXECUTIONTIME TIMESTAMP, " + "RESULT BLOB(2147483647), "
			+ "RUNNINGSTATUSKEY VARCHAR(255), "
			+ "RUNNINGSTATUSPARAMETERS VARBINARY(32672) NOT NULL, "
			+ "SCHEDULEDTIME TIMESTAMP, " + "STATE INT, "
			+ "TASKCLASS VARCHAR(255), "
			+ "TASKDESCRIPTION VARCHAR(255), "
			+ "TASKFREQUENCYTYPE INT, "
			+ "TASKIDLEAST BIGINT, "
			+ "TASKIDMOST BIGINT, "
			+ "TASKNAME VARCHAR(255), "
			+ "AGENTIDLEAST BIGINT, "
			+ "AGENTIDMOST BIGINT, "
			+ "TASKINSTANCEIDLEAST BIGINT, "
			+ "TASKINSTANCEIDMOST BIGINT, "
			+ "TASKSCHEDULEIDLEAST BIGINT, "
			+ "TASKSCHEDULEIDMOST BIGINT, "
			+

			"CONSTRAINT TASKEXECUTIONCONTEXT_PK PRIMARY KEY ("
			+ "TASKEXECUTIONCONTEXTIDLEAST,"
			+ "TASKEXECUTIONCONTEXTIDMOST), "
			+

			"CONSTRAINT TASKEXECUTIONCONTEXT_AGENT_FK FOREIGN KEY ("
			+ "AGENTIDLEAST,"
			+ "AGENTIDMOST"
			+ ") REFERENCES "
			+ "\"R1DERBYUSER\""
			+ ".\"AGENT\" ("
			+ "AGENTIDLEAST,"
			+ "AGENTIDMOST), "
			+

			"CONSTRAINT TASKEXECUTIONCONTEXT_TASKINSTANCE_FK FOREIGN KEY ("
			+ "TASKINSTANCEIDLEAST,"
			+ "TASKINSTANCEIDMOST"
			+ ") REFERENCES "
			+ "\"R1DERBYUSER\""
			+ ".\"TASKINSTANCE\" ("
			+ "TASKINSTANCEIDLEAST,"
			+ "TASKINSTANCEIDMOST), "
			+

			"CONSTRAINT TASKEXECUTIONCONTEXT_TASKSCHEDULE_FK FOREIGN KEY ("
			+ "TASKSCHEDULEIDLEAST,"
			+ "TASKSCHEDULEIDMOST"
			+ ") REFERENCES "
			+ "\"R1DERBYUSER\""
			+ ".\"TASKSCHEDULE\" ("
			+ "TASKSCHEDULEIDLEAST," + "TASKSCHEDULEIDMOST)" + ")";

	/**
	 * Same two columns as TASKEXECUTIONCONTEXT_PK.
	 */
	public static final String CREATE_INDEX_TASK_EXECUTION_CONTEXT_UNIQUE_PK = "CREATE UNIQUE INDEX TASKEXECUTIONCONTEXT_UNIQUEPK_INDEX ON "
			+ "\"R1DERBYUSER\""
			+ ".\"TASKEXECUTIONCONTEXT\" (TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST)";
	/**
	 * The agent pair is nullable; this index serves listing the contexts of one agent.
	 */
	public static final String CREATE_INDEX_TASK_EXECUTION_CONTEXT_AGENT_ID = "CREATE INDEX TASKEXECUTIONCONTEXT_AGENTID_INDEX ON "
			+ "\"R1DERBYUSER\""
			+ ".\"TASKEXECUTIONCONTEXT\" (AGENTIDLEAST,AGENTIDMOST)";
	/**
	 * Serves listing the executions of one task instance.
	 */
	public static final String CREATE_INDEX_TASK_EXECUTION_CONTEXT_TASK_INSTANCE_ID = "CREATE INDEX TASKEXECUTIONCONTEXT_TASKINSTANCEID_INDEX ON "
			+ "\"R1DERBYUSER\""
			+ ".\"TASKEXECUTIONCONTEXT\" (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST)";
	/**
	 * Serves listing the executions created from one schedule.
	 */
	public static final String CREATE_INDEX_TASK_EXECUTION_CONTEXT_TASK_SCHEDULE_ID = "CREATE INDEX TASKEXECUTIONCONTEXT_TASKSCHEDULEID_INDEX ON "
			+ "\"R1DERBYUSER\""
			+ ".\"TASKEXECUTIONCONTEXT\" (TASKSCHEDULEIDLEAST,TASKSCHEDULEIDMOST)";

	/**
	 * The single-column indexes from here on serve searches and sorts on description, state,
	 * class, name and times. They are independent of the keys.
	 */
	public static final String CREATE_INDEX_TASK_EXECUTION_CONTEXT_DESCRIPTION = "CREATE INDEX TECTASKDESCRIPTIONINDEX ON "
			+ "\"R1DERBYUSER\"" + ".\"TASKEXECUTIONCONTEXT\" (TASKDESCRIPTION)";
	/**
	 * STATE is a nullable INT; this index serves filters on it.
	 */
	public static final String CREATE_INDEX_TASK_EXECUTION_CONTEXT_STATE = "CREATE INDEX TECSTATEINDEX ON "
			+ "\"R1DERBYUSER\"" + ".\"TASKEXECUTIONCONTEXT\" (STATE)";
	/**
	 * SCHEDULEDTIME is nullable; this index serves filters and sorts on it.
	 */
	public static final String CREATE_INDEX_TASK_EXECUTION_CONTEXT_SCHEDULED_TIME = "CREATE INDEX TECSCHEDULEDTIMEINDEX ON "
			+ "\"R1DERBYUSER\"" + ".\"TASKEXECUTIONCONTEXT\" (SCHEDULEDTIME)";

	/**
	 * TASKCLASS is nullable in this table, unlike in TASKINSTANCE.
	 */
	public static final String CREATE_INDEX_TASK_EXECUTION_CONTEXT_TASK_CLASS = "CREATE INDEX TECTASKCLASSINDEX ON "
			+ "\"R1DERBYUSER\"" + ".\"TASKEXECUTIONCONTEXT\" (TASKCLASS)";
	/**
	 * Serves searches by the nullable TASKNAME.
	 */
	public static final String CREATE_INDEX_TASK_EXECUTION_CONTEXT_TASK_NAME = "CREATE INDEX TECTASKNAMEINDEX ON "
			+ "\"R1DERBYUSER\"" + ".\"TASKEXECUTIONCONTEXT\" (TASKNAME)";

	/**
	 * Serves searches and sorts on the nullable COMPLETIONTIME.
	 */
	public static final String CREATE_INDEX_TASK_EXECUTION_CONTEXT_COMPLETION_TIME = "CREATE INDEX TECCOMPLETIONTIMEINDEX ON "
			+ "\"R1DERBYUSER\"" + ".\"TASKEXECUTIONCONTEXT\" (COMPLETIONTIME)";
	/**
	 * Serves searches and sorts on the nullable EXECUTIONTIME.
	 */
	public static final String CREATE_INDEX_TASK_EXECUTION_CONTEXT_EXECUTION_TIME = "CREATE INDEX TECEXECUTIONTIMEINDEX ON "
			+ "\"R1DERBYUSER\"" + ".\"TASKEXECUTIONCONTEXT\" (EXECUTIONTIME)";

	/**
	 * Must be created after TASKEXECUTIONCONTEXT, which it references. The key makes MAPKEY unique
	 * per execution context.
	 */
	public static final String CREATE_TABLE_TASK_EXECUTION_CONTEXT_DATA = "CREATE TABLE "
			+ "\"R1DERBYUSER\""
			+ "." + "\"TASKEXECUTIONCONTEXTDATA\" (" + "MAPKEY VARCHAR(255), "
			+ "DATA BLOB(2147483647) NOT NULL, "
			+ "TASKEXECUTIONCONTEXTIDLEAST BIGINT NOT NULL, "
			+ "TASKEXECUTIONCONTEXTIDMOST BIGINT NOT NULL, "
			+ "CONSTRAINT TASKEXECUTIONCONTEXTDATA_PK PRIMARY KEY ("
			+ "MAPKEY,"
			+ "TASKEXECUTIONCONTEXTIDLEAST,"
			+ "TASKEXECUTIONCONTEXTIDMOST), "
			+ "CONSTRAINT TASKEXECUTIONCONTEXTDATA_TASKEXECUTIONCONTEXT_FK FOREIGN KEY ("
			+ "TASKEXECUTIONCONTEXTIDLEAST," + "TASKEXECUTIONCONTEXTIDMOST"
			+ ") REFERENCES " + "\"R1DERBYUSER\"" + ".\"TASKEXECUTIONCONTEXT\"" + " ("
			+ "TASKEXECUTIONCONTEXTIDLEAST," + "TASKEXECUTIONCONTEXTIDMOST)" + ")";

	/**
	 * MAPKEY first, matching TASKEXECUTIONCONTEXTDATA_PK.
	 */
	public static final String CREATE_INDEX_TASK_EXECUTION_CONTEXT_DATA_UNIQUE_PK = "CREATE UNIQUE INDEX TASKEXECUTIONCONTEXTDATA_UNIQUEPK_INDEX ON "
			+ "\"R1DERBYUSER\""
			+ ".\"TASKEXECUTIONCONTEXTDATA\" ("
			+ "MAPKEY,"
			+ "TASKEXECUTIONCONTEXTIDLEAST,"
			+ "TASKEXECUTIONCONTEXTIDMOST)";
	/**
	 * The key starts with MAPKEY, so every entry of one context is found through this index.
	 */
	public static final String CREATE_INDEX_TASK_EXECUTION_CONTEXT_DATA_TASK_EXECUTION_CONTEXT = "CREATE INDEX TASKEXECUTIONCONTEXTDATA_TASKEXECUTIONCONTEXTID_INDEX ON "
			+ "\"R1DERBYUSER\""
			+ ".\"TASKEXECUTIONCONTEXTDATA\" ("
			+ "TASKEXECUTIONCONTEXTIDLEAST,"
			+ "TASKEXECUTIONCONTEXTIDMOST)";

	/**
	 * Links log messages to restored VSS components. It references TASKLOGMESSAGE and
	 * RESTOREDVSSCOMPONENT, so both must exist first.
	 */
	public static final String CREATE_TABLE_RESTORED_VSS_COMPONENT_TASK_LOG_MESSAGE = "CREATE TABLE "
			+ "\"R1DERBYUSER\""
			+ "."
			+ "\"RESTOREDVSSCOMPONENT_TASKLOGMESSAGE\" ("
			+ "TASKLOGMESSAGEID BIGINT NOT NULL, "
			+ "TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDLEAST BIGINT NOT NULL, "
			+ "TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDMOST BIGINT NOT NULL, "
			+ "VSSCOMPONENTID BIGINT NOT NULL, "
			+ "CONSTRAINT RESTOREDVSSCOMPONENT_TASKLOGMESSAGE_TASKLOGMESSAGE_FK FOREIGN KEY ("
			+ "TASKLOGMESSAGEID, "
			+ "TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDLEAST, "
			+ "TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDMOST) REFERENCES "
			+ "\"R1DERBYUSER\""
			+ ".\"TASKLOGMESSAGE\" ("
			+ "ID," + "TASKEXECUTIONCONTEXTIDLEAST, " + "TASKEXECUTIONCONTEXTIDMOST), "
			+ "CONSTRAINT RESTOREDVSSCOMPONENT_TASKLOGMESSAGE_RESTOREDVSSCOMPONENT_FK FOREIGN KEY ("
			+ "VSSCOMPONENTID) REFERENCES " + "\"R1DERBYUSER\""
			+ ".\"RESTOREDVSSCOMPONENT\" (" + "ID))";
	/**
	 * Unique on VSSCOMPONENTID alone, so each component can be linked to at most one log message.
	 * A second link for the same component fails on insert.
	 */
	public static final String CREATE_INDEX_RESTORED_VSS_COMPONENT_TASK_LOG_MESSAGE_UNIQUE_PK = "CREATE UNIQUE INDEX RESTOREDVSSCOMPONENT_TASKLOGMESSAGE_UNIQUEPK_INDEX ON "
			+ "\"R1DERBYUSER\""
			+ ".\"RESTOREDVSSCOMPONENT_TASKLOGMESSAGE\" ("
			+ "VSSCOMPONENTID)";
	/**
	 * Serves lookups from a log message back to the component linked to it.
	 */
	public static final String CREATE_INDEX_RESTORED_VSS_COMPONENT_TASK_LOG_MESSAGE_TASK_LOG_MESSAGE_ID = "CREATE INDEX RESTOREDVSSCOMPONENT_TASKLOGMESSAGE_TASKLOGMESSAGEID_INDEX ON "
			+ "\"R1DERBYUSER\""
			+ ".\"RESTOREDVSSCOMPONENT_TASKLOGMESSAGE\" ("
			+ "TASKLOGMESSAGEID, "
			+ "TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDLEAST, "
			+ "TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDMOST" + ")";

	/**
	 * Runs against RESTOREDVSSCOMPONENT_TASKALERT, which must already exist. As with the
	 * log-message link, each component can be tied to only one alert.
	 */
	public static final String CREATE_INDEX_RESTORED_VSS_COMPONENT_TASK_ALERT_UNIQUE_PK = "CREATE UNIQUE INDEX RESTOREDVSSCOMPONENT_TASKALERT_UNIQUEPK_INDEX ON "
			+ "\"R1DERBYUSER\""
			+ ".\"RESTOREDVSSCOMPONENT_TASKALERT\" ("
			+ "VSSCOMPONENTID)";
	/**
	 * Covers the alert reference, ID first and then its context pair; these alert columns are
	 * nullable here.
	 */
	public static final String CREATE_INDEX_RESTORED_VSS_COMPONENT_TASK_ALERT_TASK_ALERT_ID = "CREATE INDEX RESTOREDVSSCOMPONENT_TASKALERT_TASKALERTID_INDEX ON "
			+ "\"R1DERBYUSER\""
			+ ".\"RESTOREDVSSCOMPONENT_TASKALERT\" ("
			+ "TASKALERTID, "
			+ "TASKALERT_TASKEXECUTIONCONTEXTIDLEAST, "
			+ "TASKALERT_TASKEXECUTIONCONTEXTIDMOST)";

	/**
	 * The key is ID plus the execution-context pair, so an ID is only unique within one context.
	 * Every reference to an alert must therefore carry all three columns.
	 */
	public static final String CREATE_TABLE_TASK_ALERT = "CREATE TABLE " + "\"R1DERBYUSER\""
			+ "." + "\"TASKALERT\" (" + "ID BIGINT NOT NULL, " + "ALERTKEY VARCHAR(255) NOT NULL, "
			+ "ALERTTIME TIMESTAMP NOT NULL, "
			+ "MESSAGEPARAMETERS VARBINARY(32672) NOT NULL, "
			+ "TASKEXECUTIONCONTEXTIDLEAST BIGINT NOT NULL, "
			+ "TASKEXECUTIONCONTEXTIDMOST BIGINT NOT NULL, "
			+ "CONSTRAINT TASKALERT_PK PRIMARY KEY (ID,TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST), "
			+ "CONSTRAINT TASKALERT_TASKEXECUTIONCONTEXT_FK FOREIGN KEY ("
			+ "TASKEXECUTIONCONTEXTIDLEAST," + "TASKEXECUTIONCONTEXTIDMOST" + ") REFERENCES "
			+ "\"R1DERBYUSER\"" + ".\"TASKEXECUTIONCONTEXT\"" + " ("
			+ "TASKEXECUTIONCONTEXTIDLEAST," + "TASKEXECUTIONCONTEXTIDMOST)" + ")";
	/**
	 * Same three columns, in the same order, as TASKALERT_PK.
	 */
	public static final String CREATE_INDEX_TASK_ALERT_UNIQUE_PK = "CREATE UNIQUE INDEX TASKALERT_UNIQUEPK_INDEX ON "
			+ "\"R1DERBYUSER\""
			+ ".\"TASKALERT\" ("
			+ "ID,TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST)";

	/**
	 * Lets alerts be found by execution context without the leading ID column, which the unique
	 * index above cannot serve.
	 */
	public static final String CREATE_INDEX_TASK_ALERT_TASK_EXECUTION_CONTEXT_ID = "CREATE INDEX TASKALERT_TASKEXECUTIONCONTEXTID_INDEX ON "
			+ "\"R1DERBYUSER\""
			+ ".\"TASKALERT\" (" + "TASKEXECUTIONCONTEXTIDLEAST," + "TASKEXECUTIONCONTEXTIDMOST)";

	/**
	 * Every id in this schema is a 128-bit value held as two BIGINT halves, LEAST and MOST. Keys,
	 * foreign keys and indexes always name both halves together. TASKEXECUTIONCONTEXT must exist
	 * before this table is created. ID is unique only within one execution context, so the same ID
	 * may repeat under a different context.
	 */
	public static final String CREATE_TABLE_TASK_LOG_MESSAGE = 
			"CREATE TABLE \"R1DERBYUSER\".\"TASKLOGMESSAGE\" (ID BIGINT NOT NULL, " +
			"MESSAGEKEY VARCHAR(255) NOT NULL, " +
			"MESSAGELEVEL VARBINARY(255) NOT NULL," +
			" MESSAGEPARAMETERS VARBINARY(32672) NOT NULL, " +
			"MESSAGESOURCE INT NOT NULL, " +
			"MESSAGETIME TIMESTAMP, " +
			"TASKEXECUTIONCONTEXTIDLEAST BIGINT NOT NULL, " +
			"TASKEXECUTIONCONTEXTIDMOST BIGINT NOT NULL, " + 
			"CONSTRAINT TASKLOGMESSAGE_PK PRIMARY KEY (ID,TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST), " + 
			"CONSTRAINT TASKLOGMESSAGE_TASKEXECUTIONCONTEXT_FK FOREIGN KEY (TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST) " +
			"REFERENCES \"R1DERBYUSER\".\"TASKEXECUTIONCONTEXT\" (TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST))";
	/**
	 * This unique index covers the same columns as the primary key.
	 */
	public static final String CREATE_INDEX_TASK_LOG_MESSAGE_UNIQUE_PK = 
			"CREATE UNIQUE INDEX TASKLOGMESSAGE_UNIQUEPK_INDEX ON " +
			"\"R1DERBYUSER\".\"TASKLOGMESSAGE\" (ID,TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST)";
	/**
	 * The key starts with ID, so listing the messages of one context uses this index.
	 */
	public static final String CREATE_INDEX_TASK_LOG_MESSAGE_TASK_EXECUTION_CONTEXT_ID = 
			"CREATE INDEX TASKLOGMESSAGE_TASKEXECUTIONCONTEXTID_INDEX ON " +
			"\"R1DERBYUSER\".\"TASKLOGMESSAGE\" (TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST)";
	
	/**
	 * TASKINSTANCE must exist before this table. The window defaults run from 00:00:00 to 23:59:59
	 * on 1970-01-01. A row inserted without a window therefore covers the whole day.
	 */
	public static final String CREATE_TABLE_TASK_SCHEDULE = 
			"CREATE TABLE \"R1DERBYUSER\".\"TASKSCHEDULE\" (TASKSCHEDULEIDLEAST BIGINT NOT NULL, " + 
			"TASKSCHEDULEIDMOST BIGINT NOT NULL, " + 
			"CRONEXPRESSION VARCHAR(255) NOT NULL, " + 
			"DESCRIPTION VARCHAR(32672), ENABLED BOOLEAN, " + 
			"FREQUENCYTYPE INT, " + 
			"LASTEXECUTIONTIME TIMESTAMP, " + 
			"TASKSCHEDULENAME VARCHAR(255), " + 
			"NEXTEXECUTIONTIME TIMESTAMP, " + 
			"PRIORITY INT, " + 
			"TASKINSTANCEIDLEAST BIGINT, " + 
			"TASKINSTANCEIDMOST BIGINT, " + 
			"EXECUTIONWINDOWSTART TIMESTAMP NOT NULL DEFAULT '1970-01-01 00:00:00', " +
			"EXECUTIONWINDOWEND TIMESTAMP NOT NULL DEFAULT '1970-01-01 23:59:59', " +
			"CONSTRAINT TASKSCHEDULE_PK PRIMARY KEY (TASKSCHEDULEIDLEAST,TASKSCHEDULEIDMOST), " + 
			"CONSTRAINT TASKSCHEDULE_TASKINSTANCE_FK FOREIGN KEY (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST) " +
			"REFERENCES \"R1DERBYUSER\".\"TASKINSTANCE\" (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST))";
	/**
	 * Same two columns as TASKSCHEDULE_PK.
	 */
	public static final String CREATE_INDEX_TASK_SCHEDULE_UNIQUE_PK = 
			"CREATE UNIQUE INDEX TASKSCHEDULE_UNIQUEPK_INDEX ON " +
			"\"R1DERBYUSER\".\"TASKSCHEDULE\" (TASKSCHEDULEIDLEAST,TASKSCHEDULEIDMOST)";
	/**
	 * The task instance pair is nullable and not unique, so one task instance may have several
	 * schedules.
	 */
	public static final String CREATE_INDEX_TASK_SCHEDULE_TASK_INSTANCE_ID = 
			"CREATE INDEX TASKSCHEDULE_TASKINSTANCEID_INDEX ON " +
			"\"R1DERBYUSER\".\"TASKSCHEDULE\" (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST)";

	/**
	 * OBJECTTYPE is part of the key, so the same id halves can appear once under each object type.
	 */
	public static final String CREATE_TABLE_TRANSACTIONS = 
			"CREATE TABLE \"R1DERBYUSER\".\"TRANSACTIONS\" (" + 
			"OBJECTTYPE VARCHAR(255) NOT NULL, " + 
			"OBJECTIDLEAST BIGINT NOT NULL, " + 
			"OBJECTIDMOST BIGINT NOT NULL, " + 
			"TRANSACTIONTYPE VARCHAR(255), " + 
			"TRANSACTIONID INT, " +
			"TRANSACTIONTIME TIMESTAMP, " +
			"CONSTRAINT TRANSACTIONS_PK PRIMARY KEY (OBJECTTYPE, OBJECTIDLEAST, OBJECTIDMOST))";
	/**
	 * Same three columns, in the same order, as TRANSACTIONS_PK, with OBJECTTYPE leading.
	 */
	public static final String CREATE_INDEX_TRANSACTIONS_UNIQUE_PK = 
			"CREATE UNIQUE INDEX TRANSACTIONS_UNIQUEPK_INDEX ON " +
			"\"R1DERBYUSER\".\"TRANSACTIONS\" (OBJECTTYPE, OBJECTIDLEAST, OBJECTIDMOST)";

	/**
	 * USER is a reserved word in SQL, so this table is named R1_USER. Usernames are unique per
	 * OWNER value, not globally. The same USERNAME may appear under OWNER 0 and OWNER 1.
	 */
	public static final String CREATE_TABLE_USER = 
			"CREATE TABLE \"R1DERBYUSER\".\"R1_USER\" (AGENTIDLEAST BIGINT NOT NULL, " + 
			"AGENTIDMOST BIGINT NOT NULL, " + 
			"EMAILADDRESS VARCHAR(255), " + 
			"ENABLED BOOLEAN NOT NULL, " + 
			"NAME VARCHAR(255), " + 
			"OWNER INT DEFAULT 0 NOT NULL, " + 
			"PASSWORD VARCHAR(255) NOT NULL, " + 
			"USERTYPE INT, " + 
			"USERNAME VARCHAR(255) NOT NULL, " + 
			"CONSTRAINT USER_PK PRIMARY KEY (AGENTIDLEAST,AGENTIDMOST), " + 
			"CONSTRAINT USER_UNIQUE_USERNAME_OWNER_INDEX UNIQUE (USERNAME,OWNER))";
	/**
	 * Same columns as USER_PK, which in this table are named AGENTIDLEAST and AGENTIDMOST.
	 */
	public static final String CREATE_INDEX_USER_UNIQUE_PK = 
			"CREATE UNIQUE INDEX USER_UNIQUEPK_INDEX ON " +
			"\"R1DERBYUSER\".\"R1_USER\" (AGENTIDLEAST,AGENTIDMOST)";

	/**
	 * Both foreign keys point at R1_USER, so R1_USER must be created first. A user may be both the
	 * admin and the managed user in the same row.
	 */
	public static final String CREATE_TABLE_USER_ADMINS = 
			"CREATE TABLE \"R1DERBYUSER\".\"USERADMINS\" (" +
			"ADMINIDLEAST BIGINT NOT NULL, " +
			"ADMINIDMOST BIGINT NOT NULL, " +
			"USERIDLEAST BIGINT NOT NULL, " +
			"USERIDMOST BIGINT NOT NULL, " + 
			"CONSTRAINT USER_ADMINS_PK PRIMARY KEY (ADMINIDLEAST, ADMINIDMOST, USERIDLEAST, USERIDMOST)," +
			"CONSTRAINT USERADMINS_ADMIN_FK FOREIGN KEY (ADMINIDLEAST, ADMINIDMOST) " +
			"REFERENCES \"R1DERBYUSER\".\"R1_USER\" (AGENTIDLEAST, AGENTIDMOST), " + 
			"CONSTRAINT USERADMINS_USER_FK FOREIGN KEY (USERIDLEAST, USERIDMOST) " +
			"REFERENCES \"R1DERBYUSER\".\"R1_USER\" (AGENTIDLEAST, AGENTIDMOST))";
	/**
	 * Admin pair first, then the user pair, as in USER_ADMINS_PK.
	 */
	public static final String CREATE_INDEX_USER_ADMINS_UNIQUE_PK = 
			"CREATE UNIQUE INDEX USERADMINS_UNIQUEPK_INDEX ON " +
			"\"R1DERBYUSER\".\"USERADMINS\" (ADMINIDLEAST, ADMINIDMOST, USERIDLEAST, USERIDMOST)";
	/**
	 * Covers the leading half of the key.
	 */
	public static final String CREATE_INDEX_USER_ADMINS_ADMIN_ID = 
			"CREATE INDEX USERADMINS_ADMINID_INDEX ON " +
			"\"R1DERBYUSER\".\"USERADMINS\" (ADMINIDLEAST, ADMINIDMOST)";
	/**
	 * Serves listing the admins of one user, which the key cannot serve because it starts with the
	 * admin pair.
	 */
	public static final String CREATE_INDEX_USER_ADMINS_USER_ID = 
			"CREATE INDEX USERADMINS_USERID_INDEX ON " +
			"\"R1DERBYUSER\".\"USERADMINS\" (USERIDLEAST, USERIDMOST)";

	/**
	 * Both R1_USER and AGENT must exist before this table. Each user and agent pair has at most
	 * one PERMBITMASK row.
	 */
	public static final String CREATE_TABLE_USER_AGENT_PERMISSION = 
			"CREATE TABLE \"R1DERBYUSER\".\"USERAGENTPERMISSION\" (" + 
			"PERMBITMASK INT, " +
			"USERIDLEAST BIGINT NOT NULL, " +
			"USERIDMOST BIGINT NOT NULL, " + 
			"AGENTIDLEAST BIGINT NOT NULL, " + 
			"AGENTIDMOST BIGINT NOT NULL, " + 
			"CONSTRAINT USERAGENTPERMISSION_PK PRIMARY KEY (USERIDLEAST, USERIDMOST, AGENTIDLEAST, AGENTIDMOST), " +
			"CONSTRAINT USERAGENTPERMISSION_USER_FK FOREIGN KEY (USERIDLEAST, USERIDMOST) REFERENCES \"R1DERBYUSER\".\"R1_USER\" (AGENTIDLEAST, AGENTIDMOST), " +
			"CONSTRAINT USERAGENTPERMISSION_AGENT_FK FOREIGN KEY (AGENTIDLEAST, AGENTIDMOST) REFERENCES \"R1DERBYUSER\".\"AGENT\" (AGENTIDLEAST, AGENTIDMOST))";
	/**
	 * Same four columns as USERAGENTPERMISSION_PK, user pair first.
	 */
	public static final String CREATE_INDEX_USER_AGENT_PERMISSION_UNIQUE_PK = 
			"CREATE UNIQUE INDEX USERAGENTPERMISSION_UNIQUEPK_INDEX ON " +
			"\"R1DERBYUSER\".\"USERAGENTPERMISSION\" (USERIDLEAST, USERIDMOST, AGENTIDLEAST, AGENTIDMOST)";
	/**
	 * Listing every user permission on one agent cannot use the key, which leads with the user
	 * pair, so it relies on this index.
	 */
	public static final String CREATE_INDEX_USER_AGENT_PERMISSION_AGENT_ID = 
			"CREATE INDEX USERAGENTPERMISSION_AGENTID_INDEX ON " +
			"\"R1DERBYUSER\".\"USERAGENTPERMISSION\" (AGENTIDLEAST, AGENTIDMOST)";
	/**
	 * Covers the leading pair of the key.
	 */
	public static final String CREATE_INDEX_USER_AGENT_PERMISSION_USER_ID = 
			"CREATE INDEX USERAGENTPERMISSION_USERID_INDEX ON " +
			"\"R1DERBYUSER\".\"USERAGENTPERMISSION\" (USERIDLEAST, USERIDMOST)";

	/**
	 * 2147483647 is 2^31 - 1, the largest BLOB length Derby accepts, about 2 GiB. Each user holds
	 * at most one DATA value per MAPKEY.
	 */
	public static final String CREATE_TABLE_USER_DATA = 
			"CREATE TABLE \"R1DERBYUSER\".\"USERDATA\" (MAPKEY VARCHAR(255) NOT NULL, " +
			"DATA BLOB(2147483647) NOT NULL, USERIDLEAST BIGINT NOT NULL, USERIDMOST BIGINT NOT NULL, " +
			"CONSTRAINT USERDATA_PK PRIMARY KEY (MAPKEY, USERIDLEAST, USERIDMOST), " +
			"CONSTRAINT USERDATA_USER_FK FOREIGN KEY (USERIDLEAST, USERIDMOST) REFERENCES \"R1DERBYUSER\".\"R1_USER\" (AGENTIDLEAST, AGENTIDMOST))";
	/**
	 * MAPKEY first, as in USERDATA_PK.
	 */
	public static final String CREATE_INDEX_USER_DATA_UNIQUE_PK = 
			"CREATE UNIQUE INDEX USERDATA_UNIQUEPK_INDEX ON " +
			"\"R1DERBYUSER\".\"USERDATA\" (MAPKEY, USERIDLEAST, USERIDMOST)";
	/**
	 * Gives the user-first access path for loading every entry of one user.
	 */
	public static final String CREATE_INDEX_USER_DATA_USER_ID = 
			"CREATE INDEX USERDATA_USERID_INDEX ON " +
			"\"R1DERBYUSER\".\"USERDATA\" (USERIDLEAST, USERIDMOST)";

	/**
	 * PAIREDCDPSERVER must exist before this table is created, because of the foreign key below.
	 * Deleting a paired server sets both halves to NULL here instead of failing. The other foreign
	 * keys in this file have no ON DELETE rule, so deleting a parent row fails while child rows
	 * still refer to it.
	 */
	public static final String CREATE_TABLE_VOLUME = 
			"CREATE TABLE \"R1DERBYUSER\".\"VOLUME\" (" +
			"VOLUMEIDLEAST BIGINT NOT NULL, " +
			"VOLUMEIDMOST BIGINT NOT NULL, " +
			"DESCRIPTION VARCHAR(255), " +
			"HARDQUOTA FLOAT(52), " +
			"NAME VARCHAR(255), " +
			"SOFTQUOTA FLOAT(52), " +
			"VOLUMEPATH VARCHAR(32672), " +
			"REPLICATIONENABLED BOOLEAN NOT NULL DEFAULT FALSE, " +
			"REPLICATIONPATH VARCHAR(32672), " +
			"REPLICATIONACTION INT NOT NULL DEFAULT 0, " +
			"REPLICATIONCOMMAND VARCHAR(32672), " +
			"AMAZONGLACIERVAULT VARCHAR(32672), " +
			"AMAZONGLACIERENDPOINT VARCHAR(32672), " +
			"AMAZONGLACIERACCESSKEY VARCHAR(32672), " +
			"AMAZONGLACIERSECRETKEY VARCHAR(32672), " +
			"VOLUMEQUOTATYPE INT, " +
			"PAIREDCDPSERVERIDLEAST BIGINT, " +
			"PAIREDCDPSERVERIDMOST BIGINT, " +
			"REPLICATIONTYPE INT NOT NULL DEFAULT 0, " + 
			"CONSTRAINT VOLUME_PK PRIMARY KEY (VOLUMEIDLEAST,VOLUMEIDMOST)," +
			"CONSTRAINT VOLUME_PAIREDCDPSERVER_FK FOREIGN KEY (PAIREDCDPSERVERIDLEAST, PAIREDCDPSERVERIDMOST) " +
			"REFERENCES \"R1DERBYUSER\".\"PAIREDCDPSERVER\" (PAIREDCDPSERVERIDLEAST, PAIREDCDPSERVERIDMOST) " +
			"ON DELETE SET NULL)";
	/**
	 * Same two columns as VOLUME_PK.
	 */
	public static final String CREATE_INDEX_VOLUME_UNIQUE_PK = 
			"CREATE UNIQUE INDEX VOLUME_UNIQUEPK_INDEX ON " +
			"\"R1DERBYUSER\".\"VOLUME\" (VOLUMEIDLEAST,VOLUMEIDMOST)";
	/**
	 * Serves finding the volumes of one paired server, which are the rows ON DELETE SET NULL has
	 * to change when that server is deleted.
	 */
	public static final String CREATE_INDEX_VOLUME_PAIRED_CDP_SERVER_ID = 
			"CREATE INDEX VOLUME_PAIREDCDPSERVERID_INDEX ON " +
			"\"R1DERBYUSER\".\"VOLUME\" (PAIREDCDPSERVERIDLEAST,PAIREDCDPSERVERIDMOST)";

	/**
	 * DATA is limited to 255 characters. This differs from USERDATA, which stores a BLOB.
	 */
	public static final String CREATE_TABLE_VOLUME_DATA = 
			"CREATE TABLE \"R1DERBYUSER\".\"VOLUMEDATA\" (MAPKEY VARCHAR(255) NOT NULL, " +
			"DATA VARCHAR(255), " +
			"VOLUMEIDLEAST BIGINT NOT NULL, " +
			"VOLUMEIDMOST BIGINT NOT NULL, " +
			"CONSTRAINT VOLUMEDATA_PK PRIMARY KEY (MAPKEY,VOLUMEIDLEAST,VOLUMEIDMOST), " +
			"CONSTRAINT VOLUMEDATA_VOLUME_FK FOREIGN KEY (VOLUMEIDLEAST,VOLUMEIDMOST) " +
			"REFERENCES \"R1DERBYUSER\".\"VOLUME\" (VOLUMEIDLEAST,VOLUMEIDMOST))";
	/**
	 * MAPKEY first, as in VOLUMEDATA_PK.
	 */
	public static final String CREATE_INDEX_VOLUME_DATA_UNIQUE_PK = 
			"CREATE UNIQUE INDEX VOLUMEDATA_UNIQUEPK_INDEX ON " +
			"\"R1DERBYUSER\".\"VOLUMEDATA\" (MAPKEY,VOLUMEIDLEAST,VOLUMEIDMOST)";
	/**
	 * Gives the volume-first access path for loading every entry of one volume.
	 */
	public static final String CREATE_INDEX_VOLUME_DATA_VOLUME_ID = 
			"CREATE INDEX VOLUMEDATA_VOLUMEID_INDEX ON " +
			"\"R1DERBYUSER\".\"VOLUMEDATA\" (VOLUMEIDLEAST,VOLUMEIDMOST)";

	/**
	 * VOLUME and R1GROUP must both exist before this table.
	 */
	public static final String CREATE_TABLE_VOLUME_GROUPS = 
			"CREATE TABLE \"R1DERBYUSER\".\"VOLUMEGROUPS\" (" + 
			"VOLUMEIDLEAST BIGINT NOT NULL, " + 
			"VOLUMEIDMOST BIGINT NOT NULL, " + 
			"GROUPIDLEAST BIGINT NOT NULL, " + 
			"GROUPIDMOST BIGINT NOT NULL, " + 
			"CONSTRAINT VOLUMEGROUPS_VOLUME_FK FOREIGN KEY (VOLUMEIDLEAST, VOLUMEIDMOST) " +
			"REFERENCES \"R1DERBYUSER\".\"VOLUME\" (VOLUMEIDLEAST, VOLUMEIDMOST), " +
			"CONSTRAINT VOLUMEGROUPS_GROUP_FK FOREIGN KEY (GROUPIDLEAST, GROUPIDMOST) " +
			"REFERENCES \"R1DERBYUSER\".\"R1GROUP\" (GROUPIDLEAST, GROUPIDMOST))";
	/**
	 * VOLUMEGROUPS declares no primary key, so this unique index alone rejects a second row for
	 * the same volume and group pair.
	 */
	public static final String CREATE_INDEX_VOLUME_GROUPS_UNIQUE_PK = 
			"CREATE UNIQUE INDEX VOLUMEGROUPS_UNIQUEPK_INDEX ON " +
			"\"R1DERBYUSER\".\"VOLUMEGROUPS\" (VOLUMEIDLEAST, VOLUMEIDMOST, GROUPIDLEAST, GROUPIDMOST)";
	/**
	 * Covers the leading pair of the unique index above.
	 */
	public static final String CREATE_INDEX_VOLUME_GROUPS_VOLUME_ID = 
			"CREATE INDEX VOLUMEGROUPS_VOLUMEID_INDEX ON " +
			"\"R1DERBYUSER\".\"VOLUMEGROUPS\" (VOLUMEIDLEAST, VOLUMEIDMOST)";
	/**
	 * Serves listing the volumes of one group, since the unique index starts with the volume pair.
	 */
	public static final String CREATE_INDEX_VOLUME_GROUPS_GROUP_ID = 
			"CREATE INDEX VOLUMEGROUPS_GROUPID_INDEX ON " +
			"\"R1DERBYUSER\".\"VOLUMEGROUPS\" (GROUPIDLEAST, GROUPIDMOST)";

	/**
	 * Both VOLUME and R1_USER must be created before this table.
	 */
	public static final String CREATE_TABLE_VOLUME_USERS = 
			"CREATE TABLE \"R1DERBYUSER\".\"VOLUMEUSERS\" (" +
			"VOLUMEIDLEAST BIGINT NOT NULL, " +
			"VOLUMEIDMOST BIGINT NOT NULL, " +
			"USERIDLEAST BIGINT NOT NULL, " +
			"USERIDMOST BIGINT NOT NULL, " + 
			"CONSTRAINT VOLUMEUSERS_PK PRIMARY KEY (VOLUMEIDLEAST, VOLUMEIDMOST, USERIDLEAST, USERIDMOST)," +
			"CONSTRAINT VOLUMEUSERS_VOLUME_FK FOREIGN KEY (VOLUMEIDLEAST, VOLUMEIDMOST) " +
			"REFERENCES \"R1DERBYUSER\".\"VOLUME\" (VOLUMEIDLEAST, VOLUMEIDMOST), " + 
			"CONSTRAINT VOLUMEUSERS_USER_FK FOREIGN KEY (USERIDLEAST, USERIDMOST) " +
			"REFERENCES \"R1DERBYUSER\".\"R1_USER\" (AGENTIDLEAST, AGENTIDMOST))";
	/**
	 * Volume pair first, then the user pair, as in VOLUMEUSERS_PK.
	 */
	public static final String CREATE_INDEX_VOLUME_USERS_UNIQUE_PK = 
			"CREATE UNIQUE INDEX VOLUMEUSERS_UNIQUEPK_INDEX ON " +
			"\"R1DERBYUSER\".\"VOLUMEUSERS\" (VOLUMEIDLEAST, VOLUMEIDMOST, USERIDLEAST, USERIDMOST)";
	/**
	 * Covers the leading pair of the key.
	 */
	public static final String CREATE_INDEX_VOLUME_USERS_VOLUME_ID = 
			"CREATE INDEX VOLUMEUSERS_VOLUMEID_INDEX ON " +
			"\"R1DERBYUSER\".\"VOLUMEUSERS\" (VOLUMEIDLEAST, VOLUMEIDMOST)";
	/**
	 * Serves listing the volumes of one user, which the key cannot serve because it starts with
	 * the volume pair.
	 */
	public static final String CREATE_INDEX_VOLUME_USERS_USER_ID = 
			"CREATE INDEX VOLUMEUSERS_USERID_INDEX ON " +
			"\"R1DERBYUSER\".\"VOLUMEUSERS\" (USERIDLEAST, USERIDMOST)";

	/**
	 * This table must be created before VOLUME, whose foreign key refers to it.
	 */
	public static final String CREATE_TABLE_PAIRED_CDP_SERVER = 
			"CREATE TABLE \"R1DERBYUSER\".\"PAIREDCDPSERVER\" (" +
			"PAIREDCDPSERVERIDLEAST BIGINT NOT NULL, " +
			"PAIREDCDPSERVERIDMOST BIGINT NOT NULL, " +
			"NAME VARCHAR(255), " +
			"HOSTNAME VARCHAR(32672), " +
			"REMOTEREPLICATIONPORT INT NOT NULL, " +
			"PUBLICKEY BLOB(2147483647) DEFAULT NULL, " +
			"CONSTRAINT PAIREDCDPSERVER PRIMARY KEY (PAIREDCDPSERVERIDLEAST, PAIREDCDPSERVERIDMOST))";
	/**
	 * Same two columns as the table's key, whose constraint is named PAIREDCDPSERVER.
	 */
	public static final String CREATE_INDEX_PAIRED_CDP_SERVER_UNIQUE_PK = 
			"CREATE UNIQUE INDEX PAIREDCDPSERVER_UNIQUEPK_INDEX ON \"R1DERBYUSER\".\"PAIREDCDPSERVER\" (PAIREDCDPSERVERIDLEAST, PAIREDCDPSERVERIDMOST)";

	/**
	 * R1_USER must exist before this table. Both owner halves may be NULL, which leaves the row
	 * with no owning user.
	 */
	public static final String CREATE_TABLE_CREDENTIALS = 
			"CREATE TABLE \"R1DERBYUSER\".\"CREDENTIALS\" (" +
			"CREDENTIALSIDLEAST BIGINT NOT NULL, " +
			"CREDENTIALSIDMOST BIGINT NOT NULL, " +
			"NAME VARCHAR(32768) NOT NULL, " +
			"AUXDATA VARCHAR(32768), " +
			"OWNERIDLEAST BIGINT, " +
			"OWNERIDMOST BIGINT, " +
			"CREDENTIALSTYPE INT DEFAULT 0 NOT NULL, " +
			"CREDENTIALSVISIBILITY INT DEFAULT 0 NOT NULL, " +
			"CREDENTIALSKEYTYPE INT DEFAULT 0 NOT NULL, " +
			"CREDENTIALSKEYDATA1 VARCHAR(32768), " +
			"CREDENTIALSKEYDATA2 VARCHAR(32768), " +
			"CONSTRAINT CREDENTIALS_PK PRIMARY KEY (CREDENTIALSIDLEAST, CREDENTIALSIDMOST), " +
			"CONSTRAINT CREDENTIALS_USER_FK FOREIGN KEY (OWNERIDLEAST, OWNERIDMOST) REFERENCES \"R1DERBYUSER\".\"R1_USER\" (AGENTIDLEAST, AGENTIDMOST))";

	// Statements that create the object model schema, in execution order.
	String[] CREATE_QUERY_ORDER = new String[] {
			"CREATE SCHEMA IF NOT EXISTS R1DERBYUSER",
			"CREATE TABLE \"R1DERBYUSER\".\"CDPSERVER\""
					+ " ("
					+ "CDPSERVERIDLEAST BIGINT NOT NULL, "
					+ "CDPSERVERIDMOST BIGINT NOT NULL, "
					+ "OMVERSION INT NOT NULL DEFAULT 0, "
					+ "LASTUPGRADEDCDPVERSION VARCHAR(255), "
					+ "REGISTEREDTOCLOUD BOOLEAN NOT NULL DEFAULT FALSE, "
					+ "CLOUDBACKUPENABLED BOOLEAN NOT NULL DEFAULT FALSE, "
					+ "RMMAGENTID BIGINT NOT NULL DEFAULT 0, "
					+ "JUNOENDPOINTID VARCHAR(255), "
					+ "CONSTRAINT CDPSERVER_PK PRIMARY KEY (CDPSERVERIDLEAST,CDPSERVERIDMOST)"
					+ ")",
			"CREATE UNIQUE INDEX CDPSERVER_UNIQUEPK_INDEX ON "
					+ "\"R1DERBYUSER\".\"CDPSERVER\""
					+ " (CDPSERVERIDLEAST,CDPSERVERIDMOST)",
			"CREATE TABLE \"R1DERBYUSER\".\"CDPSERVERDATA\""
					+ " ("
					+ "DATAKEY VARCHAR(255) NOT NULL, " 
					+ "DATAVALUE VARCHAR(255), " 
					+ "CONSTRAINT CDPSERVERDATA_PK PRIMARY KEY (DATAKEY)"
					+ ")",
			"CREATE UNIQUE INDEX CDPSERVERDATA_UNIQUEPK_INDEX ON "
					+ "\"R1DERBYUSER\".\"CDPSERVERDATA\"" + " (DATAKEY)",

			"CREATE TABLE \"R1DERBYUSER\".\"TRANSACTIONS\""
					+ " ("
					+ "OBJECTTYPE VARCHAR(255) NOT NULL, " 
					+ "OBJECTIDLEAST BIGINT NOT NULL, "
					+ "OBJECTIDMOST BIGINT NOT NULL, "
					+ "TRANSACTIONTYPE VARCHAR(255), "
					+ "TRANSACTIONID INT, " 
					+ "TRANSACTIONTIME TIMESTAMP, "
					+ "CONSTRAINT TRANSACTIONS_PK PRIMARY KEY (OBJECTTYPE, OBJECTIDLEAST, OBJECTIDMOST)"
					+ ")",
			"CREATE UNIQUE INDEX TRANSACTIONS_UNIQUEPK_INDEX ON "
					+ "\"R1DERBYUSER\".\"TRANSACTIONS\""
					+ " (OBJECTTYPE, OBJECTIDLEAST, OBJECTIDMOST)",

			"CREATE TABLE \"R1DERBYUSER\".\"SERVICERECORD\"" + " ("
					+ "RUNRECORDIDLEAST BIGINT NOT NULL, " 
					+ "RUNRECORDIDMOST BIGINT NOT NULL, "
					+ "OBJECT VARCHAR(255), "
					+ "OBJECTTYPE BIGINT, "
					+ "CONSTRAINT SERVICERECORD_PK PRIMARY KEY (RUNRECORDIDLEAST, RUNRECORDIDMOST)"
					+ ")",
			"CREATE UNIQUE INDEX SERVICERECORD_UNIQUEPK_INDEX ON "
					+ "\"R1DERBYUSER\".\"SERVICERECORD\""
					+ " (RUNRECORDIDLEAST, RUNRECORDIDMOST)",

			"CREATE TABLE \"R1DERBYUSER\".\"R1_USER\"" + " ("
					+ "AGENTIDLEAST BIGINT NOT NULL, "
					+ "AGENTIDMOST BIGINT NOT NULL, "
					+ "EMAILADDRESS VARCHAR(255), "
					+ "ENABLED BOOLEAN NOT NULL, " 
					+ "NAME VARCHAR(255), "
					+ "OWNER INT DEFAULT 0 NOT NULL, "
					+ "PASSWORD VARCHAR(255) NOT NULL, "
					+ "USERTYPE INT, "
					+ "USERNAME VARCHAR(255) NOT NULL, "
					+ "CONSTRAINT USER_PK PRIMARY KEY (AGENTIDLEAST,AGENTIDMOST), "
					+ "CONSTRAINT USER_UNIQUE_USERNAME_OWNER_INDEX UNIQUE (USERNAME,OWNER)" + ")",
			"CREATE UNIQUE INDEX USER_UNIQUEPK_INDEX ON "
					+ "\"R1DERBYUSER\".\"R1_USER\""
					+ " (AGENTIDLEAST,AGENTIDMOST)", 
			"CREATE TABLE \"R1DERBYUSER\".\"R1GROUP\"" + " ("
					+ "GROUPIDLEAST BIGINT NOT NULL, "
					+ "GROUPIDMOST BIGINT NOT NULL, "
					+ "DESCRIPTION VARCHAR(255), "
					+ "NAME VARCHAR(255) NOT NULL, " 
					+ "OWNER INT NOT NULL DEFAULT 0, "
					+ "CONSTRAINT GROUP_PK PRIMARY KEY (GROUPIDLEAST,GROUPIDMOST), "
					+ "CONSTRAINT GROUP_UNIQUE_NAME_OWNER_INDEX UNIQUE (NAME,OWNER)" + ")",
			"CREATE UNIQUE INDEX GROUP_UNIQUEPK_INDEX ON "
					+ "\"R1DERBYUSER\".\"R1GROUP\""
					+ " (GROUPIDLEAST,GROUPIDMOST)",

			"CREATE TABLE \"R1DERBYUSER\".\"AGENT\"" + 
			" ("
					+ "AGENTIDLEAST BIGINT NOT NULL, "
					+ "AGENTIDMOST BIGINT NOT NULL, "
					+ "ADDONFLAGS INT, "
					+ "AGENTOSTYPE INT, "
					+ "AGENTTYPE INT DEFAULT 0 NOT NULL, "
					+ "DESCRIPTION VARCHAR(255) NOT NULL, "
					+ "HOSTNAME VARCHAR(255) NOT NULL, "
					+ "LASTKNOWNAGENTVERSION VARCHAR(255), "
					+ "LASTKNOWNDRIVERVERSION VARCHAR(255), "
					+ "LASTKNOWNOSVERSION VARCHAR(255), "
					+ "MODULUS VARBINARY(255), "
					+ "OWNERPERMISSIONS INT, "
					+ "PORTNUMBER INT NOT NULL, "
					+ "PUBLICEXPONENT BIGINT, " 
					+ "VMDESCRIPTION VARCHAR(32672), "
					+ "LASTUPDATETIMESTAMP TIMESTAMP, "
					+ "RMMAGENTID BIGINT NOT NULL DEFAULT 0, "
					+ "AGENTBACKUPSUCCESSFUL INT NOT NULL DEFAULT 0, "
					+ "LASTBACKTIME TIMESTAMP, "
					+ "LASTBACKTASKID VARCHAR(255), "
					+ "AGENTCLOUDBACKUPSUCCESSFUL INT NOT NULL DEFAULT 0, "
					+ "LASTCLOUDBACKTIME TIMESTAMP, "
					+ "LASTCLOUDBACKTASKID VARCHAR(255), "
					+ "AGENTVERIFICATIONBACKUPSUCCESSFUL INT NOT NULL DEFAULT 0, "
					+ "LASTVERIFICATIONTIME TIMESTAMP, "
					+ "LASTVERIFICATIONTASKID VARCHAR(255), "
					+ "AGENTDEPLOYMENTSUCCESSFUL INT NOT NULL DEFAULT 0, "
					+ "LASTDEPLOYMENTTIME TIMESTAMP, "
					+ "LASTDEPLOYMENTTASKID VARCHAR(255), "
					+ "AGENTLTASUCCESSFUL INT NOT NULL DEFAULT 0, "
					+ "LASTLTATIME TIMESTAMP, "
					+ "LASTLTATASKID VARCHAR(255), "
					+ "OWNERIDLEAST BIGINT, "
					+ "OWNERIDMOST BIGINT, " 
					+ "JUNOENDPOINTID VARCHAR(255), "
					+ "CONSTRAINT AGENT_PK PRIMARY KEY (AGENTIDLEAST,AGENTIDMOST), "
					+ "CONSTRAINT AGENT_OWNER_FK FOREIGN KEY (OWNERIDLEAST,OWNERIDMOST) REFERENCES "
					+ "\"R1DERBYUSER\".\"R1_USER\""
					+ " (AGENTIDLEAST,AGENTIDMOST)" + ")",
			"CREATE UNIQUE INDEX AGENT_UNIQUEPK_INDEX ON "
					+ "\"R1DERBYUSER\".\"AGENT\""
					+ " (AGENTIDLEAST,AGENTIDMOST)",
			"CREATE INDEX AGENT_OWNERID_INDEX ON "
					+ "\"R1DERBYUSER\".\"AGENT\""
					+ " (OWNERIDLEAST,OWNERIDMOST)", "CREATE TABLE "
					+ "\"R1DERBYUSER\".\"AGENTDATA\"" + " ("
					+ "MAPKEY VARCHAR(255) NOT NULL, "
					+ "DATA VARCHAR(255), " 
					+ "AGENTIDLEAST BIGINT NOT NULL, "
					+ "AGENTIDMOST BIGINT NOT NULL, "
					+ "CONSTRAINT AGENTDATA_PK PRIMARY KEY (AGENTIDLEAST,AGENTIDMOST,MAPKEY), "
					+ "CONSTRAINT AGENTDATA_AGENT_FK FOREIGN KEY (AGENTIDLEAST,AGENTIDMOST)"
					+ "REFERENCES " + "\"R1DERBYUSER\".\"AGENT\""
					+ " (AGENTIDLEAST,AGENTIDMOST)" + ")",
			"CREATE UNIQUE INDEX AGENTDATA_UNIQUEPK_INDEX ON "
					+ "\"R1DERBYUSER\".\"AGENTDATA\""
					+ " (AGENTIDLEAST,AGENTIDMOST,MAPKEY)",
			"CREATE INDEX AGENTDATA_AGENTID_INDEX ON "
					+ "\"R1DERBYUSER\".\"AGENTDATA\""
					+ " (AGENTIDLEAST,AGENTIDMOST)",

			"CREATE TABLE \"R1DERBYUSER\".\"PAIREDCDPSERVER\"" + " ("
					+ "PAIREDCDPSERVERIDLEAST BIGINT NOT NULL, "
					+ "PAIREDCDPSERVERIDMOST BIGINT NOT NULL, "
					+ "NAME VARCHAR(255), " 
					+ "HOSTNAME VARCHAR(32672), "
					+ "REMOTEREPLICATIONPORT INT NOT NULL, "
					+ "PUBLICKEY BLOB(2147483647) DEFAULT NULL, "
					+ "CONSTRAINT PAIREDCDPSERVER PRIMARY KEY (PAIREDCDPSERVERIDLEAST, PAIREDCDPSERVERIDMOST)"
					+ ")",
			"CREATE UNIQUE INDEX PAIREDCDPSERVER_UNIQUEPK_INDEX ON "
					+ "\"R1DERBYUSER\".\"PAIREDCDPSERVER\""
					+ " (PAIREDCDPSERVERIDLEAST, PAIREDCDPSERVERIDMOST)",

			"CREATE TABLE \"R1DERBYUSER\".\"VOLUME\"" + " (" 
					+ "VOLUMEIDLEAST BIGINT NOT NULL, " 
					+ "VOLUMEIDMOST BIGINT NOT NULL, " 
					+ "DESCRIPTION VARCHAR(255), "
					+ "HARDQUOTA FLOAT(52), " 
					+ "NAME VARCHAR(255), " 
					+ "SOFTQUOTA FLOAT(52), " 
					+ "VOLUMEPATH VARCHAR(32672), "
					+ "REPLICATIONENABLED BOOLEAN NOT NULL DEFAULT FALSE, " 
					+ "REPLICATIONPATH VARCHAR(32672), "
					+ "REPLICATIONACTION INT NOT NULL DEFAULT 0, "
					+ "REPLICATIONCOMMAND VARCHAR(32672), " 
					+ "AMAZONGLACIERVAULT VARCHAR(32672), "
					+ "AMAZONGLACIERENDPOINT VARCHAR(32672), " 
					+ "AMAZONGLACIERACCESSKEY VARCHAR(32672), " 
					+ "AMAZONGLACIERSECRETKEY VARCHAR(32672), "
					+ "VOLUMEQUOTATYPE INT, "
					+ "PAIREDCDPSERVERIDLEAST BIGINT, " 
					+ "PAIREDCDPSERVERIDMOST BIGINT, "
					+ "REPLICATIONTYPE INT NOT NULL DEFAULT 0, "
					+ "CONSTRAINT VOLUME_PK PRIMARY KEY (VOLUMEIDLEAST,VOLUMEIDMOST),"
					+ "CONSTRAINT VOLUME_PAIREDCDPSERVER_FK FOREIGN KEY (PAIREDCDPSERVERIDLEAST, PAIREDCDPSERVERIDMOST) REFERENCES "
					+ "\"R1DERBYUSER\".\"PAIREDCDPSERVER\"" + " (PAIREDCDPSERVERIDLEAST, PAIREDCDPSERVERIDMOST) ON DELETE SET NULL"
					+ ")",
			"CREATE UNIQUE INDEX VOLUME_UNIQUEPK_INDEX ON "
					+ "\"R1DERBYUSER\".\"VOLUME\"" + " (VOLUMEIDLEAST,VOLUMEIDMOST)",
			
			"CREATE TABLE \"R1DERBYUSER\".\"VOLUMEDATA\"" + 
			" ("
					+ "MAPKEY VARCHAR(255) NOT NULL, " 
					+ "DATA VARCHAR(255), "
					+ "VOLUMEIDLEAST BIGINT NOT NULL, " 
					+ "VOLUMEIDMOST BIGINT NOT NULL, "
					+ "CONSTRAINT VOLUMEDATA_PK PRIMARY KEY (MAPKEY,VOLUMEIDLEAST,VOLUMEIDMOST), "
					+ "CONSTRAINT VOLUMEDATA_VOLUME_FK FOREIGN KEY (VOLUMEIDLEAST,VOLUMEIDMOST) REFERENCES "
					+ "\"R1DERBYUSER\".\"VOLUME\""
					+ " (VOLUMEIDLEAST,VOLUMEIDMOST)" + ")",
			"CREATE UNIQUE INDEX VOLUMEDATA_UNIQUEPK_INDEX ON "
					+ "\"R1DERBYUSER\".\"VOLUMEDATA\""
					+ " (MAPKEY,VOLUMEIDLEAST,VOLUMEIDMOST)",
			"CREATE INDEX VOLUMEDATA_VOLUMEID_INDEX ON "
					+ "\"R1DERBYUSER\".\"VOLUMEDATA\""
					+ " (VOLUMEIDLEAST,VOLUMEIDMOST)",
			"CREATE INDEX VOLUME_PAIREDCDPSERVERID_INDEX ON "
					+ "\"R1DERBYUSER\".\"VOLUME\""
					+ " (PAIREDCDPSERVERIDLEAST,PAIREDCDPSERVERIDMOST)",

			"CREATE TABLE \"R1DERBYUSER\".\"DISKSAFEPOINTER\"" + " (" 
					+ "DISKSAFEPOINTERIDLEAST BIGINT NOT NULL, "
					+ "DISKSAFEPOINTERIDMOST BIGINT NOT NULL, " 
					+ "DELETED BOOLEAN NOT NULL, " 
					+ "DESCRIPTION VARCHAR(32672) NOT NULL, " 
					+ "DISKSAFEPATH VARCHAR(32672) NOT NULL, "
					+ "REPLICATIONENABLED BOOLEAN NOT NULL DEFAULT FALSE, " 
					+ "REPLICATIONPATH VARCHAR(32672), " 
					+ "REPLICATIONACTION INT NOT NULL DEFAULT 0, "
					+ "REPLICATIONCOMMAND VARCHAR(32672), " 
					+ "AMAZONGLACIERVAULT VARCHAR(32672), " 
					+ "AMAZONGLACIERENDPOINT VARCHAR(32672), " 
					+ "AMAZONGLACIERACCESSKEY VARCHAR(32672), "
					+ "AMAZONGLACIERSECRETKEY VARCHAR(32672), " 
					+ "ENABLED BOOLEAN NOT NULL, " 
					+ "ISOPEN BOOLEAN NOT NULL, "
					+ "AGENTIDLEAST BIGINT, " 
					+ "AGENTIDMOST BIGINT, " 
					+ "VOLUMEIDLEAST BIGINT, "
					+ "VOLUMEIDMOST BIGINT, " 
					+ "PAIREDCDPSERVERIDLEAST BIGINT, " 
					+ "PAIREDCDPSERVERIDMOST BIGINT, " 
					+ "REPLICATIONTYPE INT NOT NULL DEFAULT 0, "
					+ "TARGETDISKSAFEIDLEAST BIGINT, "
					+ "TARGETDISKSAFEIDMOST BIGINT, "
					+ "CONSTRAINT DISKSAFEPOINTER_PK PRIMARY KEY (DISKSAFEPOINTERIDLEAST,DISKSAFEPOINTERIDMOST), "
					+ "CONSTRAINT DISKSAFEPOINTER_AGENT_FK FOREIGN KEY (AGENTIDLEAST,AGENTIDMOST) REFERENCES "
					+ "\"R1DERBYUSER\".\"AGENT\""
					+ " (AGENTIDLEAST,AGENTIDMOST), "
					+ "CONSTRAINT DISKSAFEPOINTER_VOLUME_FK FOREIGN KEY (VOLUMEIDLEAST,VOLUMEIDMOST) REFERENCES "
					+ "\"R1DERBYUSER\".\"VOLUME\""
					+ " (VOLUMEIDLEAST,VOLUMEIDMOST), "
					+ "CONSTRAINT DISKSAFEPOINTER_PAIREDCDPSERVER_FK FOREIGN KEY (PAIREDCDPSERVERIDLEAST, PAIREDCDPSERVERIDMOST ) REFERENCES "
					+ "\"R1DERBYUSER\".\"PAIREDCDPSERVER\"" + " (PAIREDCDPSERVERIDLEAST, PAIREDCDPSERVERIDMOST ) ON DELETE SET NULL)",
			"CREATE UNIQUE INDEX DISKSAFEPOINTER_UNIQUEPK_INDEX ON "
					+ "\"R1DERBYUSER\".\"DISKSAFEPOINTER\""
					+ " (DISKSAFEPOINTERIDLEAST,DISKSAFEPOINTERIDMOST)",
			"CREATE INDEX DISKSAFEPOINTER_AGENTID_INDEX ON "
					+ "\"R1DERBYUSER\".\"DISKSAFEPOINTER\""
					+ " (AGENTIDLEAST,AGENTIDMOST)",
			"CREATE INDEX DISKSAFEPOINTER_VOLUMEID_INDEX ON "
					+ "\"R1DERBYUSER\".\"DISKSAFEPOINTER\""
					+ " (VOLUMEIDLEAST,VOLUMEIDMOST)",
			"CREATE INDEX DISKSAFEPOINTER_PAIREDCDPSERVERID_INDEX ON "
					+ "\"R1DERBYUSER\".\"DISKSAFEPOINTER\""
					+ " (PAIREDCDPSERVERIDLEAST,PAIREDCDPSERVERIDMOST)",

			"CREATE TABLE \"R1DERBYUSER\".\"USERADMINS\"" + " ("
					+ "ADMINIDLEAST BIGINT NOT NULL, "
					+ "ADMINIDMOST BIGINT NOT NULL, "
					+ "USERIDLEAST BIGINT NOT NULL, "
					+ "USERIDMOST BIGINT NOT NULL, "
					+ "CONSTRAINT USER_ADMINS_PK PRIMARY KEY (ADMINIDLEAST, ADMINIDMOST, USERIDLEAST, USERIDMOST),"
					+ "CONSTRAINT USERADMINS_ADMIN_FK FOREIGN KEY (ADMINIDLEAST, ADMINIDMOST) REFERENCES "
					+ "\"R1DERBYUSER\".\"R1_USER\""
					+ " (AGENTIDLEAST, AGENTIDMOST), "
					+ "CONSTRAINT USERADMINS_USER_FK FOREIGN KEY (USERIDLEAST, USERIDMOST) REFERENCES "
					+ "\"R1DERBYUSER\".\"R1_USER\""
					+ " (AGENTIDLEAST, AGENTIDMOST)" + ")",
			"CREATE UNIQUE INDEX USERADMINS_UNIQUEPK_INDEX ON "
					+ "\"R1DERBYUSER\".\"USERADMINS\""
					+ " (ADMINIDLEAST, ADMINIDMOST, USERIDLEAST, USERIDMOST)",
			"CREATE INDEX USERADMINS_ADMINID_INDEX ON "
					+ "\"R1DERBYUSER\".\"USERADMINS\""
					+ " (ADMINIDLEAST, ADMINIDMOST)",
			"CREATE INDEX USERADMINS_USERID_INDEX ON "
					+ "\"R1DERBYUSER\".\"USERADMINS\""
					+ " (USERIDLEAST, USERIDMOST)",

			"CREATE TABLE \"R1DERBYUSER\".\"USERAGENTPERMISSION\""
					+ " ("
					+ "PERMBITMASK INT, "
					+ "USERIDLEAST BIGINT NOT NULL, "
					+ "USERIDMOST BIGINT NOT NULL, " 
					+ "AGENTIDLEAST BIGINT NOT NULL, "
					+ "AGENTIDMOST BIGINT NOT NULL, "
					+ "CONSTRAINT USERAGENTPERMISSION_PK PRIMARY KEY (USERIDLEAST, USERIDMOST, AGENTIDLEAST, AGENTIDMOST), "
					+ "CONSTRAINT USERAGENTPERMISSION_USER_FK FOREIGN KEY (USERIDLEAST, USERIDMOST) REFERENCES "
					+ "\"R1DERBYUSER\".\"R1_USER\""
					+ " (AGENTIDLEAST, AGENTIDMOST), "
					+ "CONSTRAINT USERAGENTPERMISSION_AGENT_FK FOREIGN KEY (AGENTIDLEAST, AGENTIDMOST) REFERENCES "
					+ "\"R1DERBYUSER\".\"AGENT\""
					+ " (AGENTIDLEAST, AGENTIDMOST)" 
					+ ")",
			"CREATE INDEX USERAGENTPERMISSION_AGENTID_INDEX ON "
					+ "\"R1DERBYUSER\".\"USERAGENTPERMISSION\""
					+ " (AGENTIDLEAST, AGENTIDMOST)",
			"CREATE INDEX USERAGENTPERMISSION_USERID_INDEX ON "
					+ "\"R1DERBYUSER\".\"USERAGENTPERMISSION\""
					+ " (USERIDLEAST, USERIDMOST)",

			"CREATE TABLE \"R1DERBYUSER\".\"USERDATA\"" + " ("
					+ "MAPKEY VARCHAR(255) NOT NULL, "
					+ "DATA BLOB(2147483647) NOT NULL, "
					+ "USERIDLEAST BIGINT NOT NULL, "
					+ "USERIDMOST BIGINT NOT NULL, "
					+ "CONSTRAINT USERDATA_PK PRIMARY KEY (MAPKEY, USERIDLEAST, USERIDMOST), "
					+ "CONSTRAINT USERDATA_USER_FK FOREIGN KEY (USERIDLEAST, USERIDMOST) REFERENCES "
					+ "\"R1DERBYUSER\".\"R1_USER\""
					+ " (AGENTIDLEAST, AGENTIDMOST)"
					+ ")",
			"CREATE UNIQUE INDEX USERDATA_UNIQUEPK_INDEX ON "
					+ "\"R1DERBYUSER\".\"USERDATA\""
					+ " (MAPKEY, USERIDLEAST, USERIDMOST)",
			"CREATE INDEX USERDATA_USERID_INDEX ON "
					+ "\"R1DERBYUSER\".\"USERDATA\""
					+ " (USERIDLEAST, USERIDMOST)",

			"CREATE TABLE \"R1DERBYUSER\".\"GROUPAGENTPERMISSION\""
					+ " ("
					+ "PERMBITMASK INT, "
					+ "GROUPIDLEAST BIGINT NOT NULL, "
					+ "GROUPIDMOST BIGINT NOT NULL, "
					+ "AGENTIDLEAST BIGINT NOT NULL, "
					+ "AGENTIDMOST BIGINT NOT NULL, "
					+ "CONSTRAINT GROUP_AGENT_PERMISSION_PK PRIMARY KEY (AGENTIDLEAST,AGENTIDMOST,GROUPIDLEAST,GROUPIDMOST), "
					+ "CONSTRAINT GROUPAGENTPERMISSION_GROUP_FK FOREIGN KEY (GROUPIDLEAST,GROUPIDMOST) REFERENCES "
					+ "\"R1DERBYUSER\".\"R1GROUP\""
					+ " (GROUPIDLEAST,GROUPIDMOST), "
					+ "CONSTRAINT GROUPAGENTPERMISSION_AGENT_FK FOREIGN KEY (AGENTIDLEAST,AGENTIDMOST) REFERENCES "
					+ "\"R1DERBYUSER\".\"AGENT\""
					+ " (AGENTIDLEAST,AGENTIDMOST)" + ")",
			"CREATE UNIQUE INDEX GROUPAGENTPERMISSION_UNIQUEPK_INDEX ON "
					+ "\"R1DERBYUSER\".\"GROUPAGENTPERMISSION\""
					+ " (AGENTIDLEAST,AGENTIDMOST,GROUPIDLEAST,GROUPIDMOST)",
			"CREATE INDEX GROUPAGENTPERMISSION_AGENTID_INDEX ON "
					+ "\"R1DERBYUSER\".\"GROUPAGENTPERMISSION\""
					+ " (AGENTIDLEAST,AGENTIDMOST)",
			"CREATE INDEX GROUPAGENTPERMISSION_GROUPID_INDEX ON "
					+ "\"R1DERBYUSER\".\"GROUPAGENTPERMISSION\""
					+ " (GROUPIDLEAST,GROUPIDMOST)",

			"CREATE TABLE \"R1DERBYUSER\".\"GROUPUSERS\"" + " ("
					+ "USERIDLEAST BIGINT NOT NULL, "
					+ "USERIDMOST BIGINT NOT NULL, " 
					+ "GROUPIDLEAST BIGINT NOT NULL, "
					+ "GROUPIDMOST BIGINT NOT NULL, "
					+ "CONSTRAINT GROUP_USERS_PK PRIMARY KEY (GROUPIDLEAST,GROUPIDMOST,USERIDLEAST,USERIDMOST), "
					+ "CONSTRAINT GROUPUSERS_GROUP_FK FOREIGN KEY (GROUPIDLEAST,GROUPIDMOST) REFERENCES "
					+ "\"R1DERBYUSER\".\"R1GROUP\""
					+ " (GROUPIDLEAST,GROUPIDMOST), "
					+ "CONSTRAINT GROUPUSERS_USER_FK FOREIGN KEY (USERIDLEAST,USERIDMOST) REFERENCES "
					+ "\"R1DERBYUSER\".\"R1_USER\"" + " (AGENTIDLEAST,AGENTIDMOST)"
					+ ")",
			"CREATE UNIQUE INDEX GROUPUSERS_UNIQUEPK_INDEX ON "
					+ "\"R1DERBYUSER\".\"GROUPUSERS\""
					+ " (GROUPIDLEAST,GROUPIDMOST,USERIDLEAST,USERIDMOST)",
			"CREATE INDEX GROUPUSERS_GROUPID_INDEX ON "
					+ "\"R1DERBYUSER\".\"GROUPUSERS\""
					+ " (GROUPIDLEAST,GROUPIDMOST)",
			"CREATE INDEX GROUPUSERS_USERID_INDEX ON "
					+ "\"R1DERBYUSER\".\"GROUPUSERS\""
					+ " (USERIDLEAST,USERIDMOST)", 
			"CREATE TABLE \"R1DERBYUSER\".\"VOLUMEGROUPS\"" + " (" 
					+ "VOLUMEIDLEAST BIGINT NOT NULL, " 
					+ "VOLUMEIDMOST BIGINT NOT NULL, "
					+ "GROUPIDLEAST BIGINT NOT NULL, " 
					+ "GROUPIDMOST BIGINT NOT NULL, "
					+ "CONSTRAINT VOLUMEGROUPS_VOLUME_FK FOREIGN KEY (VOLUMEIDLEAST, VOLUMEIDMOST) REFERENCES "
					+ "\"R1DERBYUSER\".\"VOLUME\"" + " (VOLUMEIDLEAST, VOLUMEIDMOST), "
					+ "CONSTRAINT VOLUMEGROUPS_GROUP_FK FOREIGN KEY (GROUPIDLEAST, GROUPIDMOST) REFERENCES "
					+ "\"R1DERBYUSER\".\"R1GROUP\"" + " (GROUPIDLEAST, GROUPIDMOST)" + ")",
			"CREATE UNIQUE INDEX VOLUMEGROUPS_UNIQUEPK_INDEX ON "
					+ "\"R1DERBYUSER\".\"VOLUMEGROUPS\""
					+ " (VOLUMEIDLEAST, VOLUMEIDMOST, GROUPIDLEAST, GROUPIDMOST)",
			"CREATE INDEX VOLUMEGROUPS_GROUPID_INDEX ON "
					+ "\"R1DERBYUSER\".\"VOLUMEGROUPS\""
					+ " (GROUPIDLEAST, GROUPIDMOST)",
			"CREATE INDEX VOLUMEGROUPS_VOLUMEID_INDEX ON "
					+ "\"R1DERBYUSER\".\"VOLUMEGROUPS\""
					+ " (VOLUMEIDLEAST, VOLUMEIDMOST)",
			"CREATE TABLE \"R1DERBYUSER\".\"VOLUMEUSERS\"" + " (" 
					+ "VOLUMEIDLEAST BIGINT NOT NULL, " 
					+ "VOLUMEIDMOST BIGINT NOT NULL, "
					+ "USERIDLEAST BIGINT NOT NULL, " 
					+ "USERIDMOST BIGINT NOT NULL, "
					+ "CONSTRAINT VOLUMEUSERS_PK PRIMARY KEY (VOLUMEIDLEAST, VOLUMEIDMOST, USERIDLEAST, USERIDMOST),"
					+ "CONSTRAINT VOLUMEUSERS_VOLUME_FK FOREIGN KEY (VOLUMEIDLEAST, VOLUMEIDMOST) REFERENCES "
					+ "\"R1DERBYUSER\".\"VOLUME\"" + " (VOLUMEIDLEAST, VOLUMEIDMOST), "
					+ "CONSTRAINT VOLUMEUSERS_USER_FK FOREIGN KEY (USERIDLEAST, USERIDMOST) REFERENCES "
					+ "\"R1DERBYUSER\".\"R1_USER\"" + " (AGENTIDLEAST, AGENTIDMOST)" + ")",
			"CREATE UNIQUE INDEX VOLUMEUSERS_UNIQUEPK_INDEX ON "
					+ "\"R1DERBYUSER\".\"VOLUMEUSERS\""
					+ " (VOLUMEIDLEAST, VOLUMEIDMOST, USERIDLEAST, USERIDMOST)",
			"CREATE INDEX VOLUMEUSERS_USERID_INDEX ON "
					+ "\"R1DERBYUSER\".\"VOLUMEUSERS\""
					+ " (USERIDLEAST, USERIDMOST)",
			"CREATE INDEX VOLUMEUSERS_VOLUMEID_INDEX ON "
					+ "\"R1DERBYUSER\".\"VOLUMEUSERS\""
					+ " (VOLUMEIDLEAST, VOLUMEIDMOST)", 
					
			"CREATE TABLE \"R1DERBYUSER\".\"TASKINSTANCE\"" + " (" 
					+ "TASKINSTANCEIDLEAST BIGINT NOT NULL, " 
					+ "TASKINSTANCEIDMOST BIGINT NOT NULL, " 
					+ "DESCRIPTION VARCHAR(32672), "
					+ "ENABLED BOOLEAN, " 
					+ "TASKINSTANCENAME VARCHAR(255), "
					+ "PARENTTASKINSTANCEIDLEAST BIGINT, " 
					+ "PARENTTASKINSTANCEIDMOST BIGINT, "
					+ "TASKCLASS VARCHAR(255) NOT NULL, " 
					+ "CONSTRAINT TASKINSTANCE_PK PRIMARY KEY (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST)"
					+ ")",
			"CREATE UNIQUE INDEX TASKINSTANCE_UNIQUEPK_INDEX ON "
					+ "\"R1DERBYUSER\".\"TASKINSTANCE\""
					+ " (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST)",

			"CREATE TABLE \"R1DERBYUSER\".\"TASKINSTANCEDATA\"" + " ("
					+ "MAPKEY VARCHAR(255) NOT NULL, "
					+ "DATA BLOB(2147483647) NOT NULL, "
					+ "TASKINSTANCEIDLEAST BIGINT NOT NULL, "
					+ "TASKINSTANCEIDMOST BIGINT NOT NULL, "
					+ "CONSTRAINT TASKINSTANCEDATA_PK PRIMARY KEY (MAPKEY,TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST), "
					+ "CONSTRAINT TASKINSTANCEDATA_TASKINSTANCE_FK FOREIGN KEY (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST) REFERENCES "
					+ "\"R1DERBYUSER\".\"TASKINSTANCE\""
					+ " (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST)" + ")",
			"CREATE UNIQUE INDEX TASKINSTANCEDATA_UNIQUEPK_INDEX ON "
					+ "\"R1DERBYUSER\".\"TASKINSTANCEDATA\""
					+ " (MAPKEY,TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST)",
			"CREATE INDEX TASKINSTANCEDATA_TASKINSTANCEID_INDEX ON "
					+ "\"R1DERBYUSER\".\"TASKINSTANCEDATA\""
					+ " (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST)",

			"CREATE TABLE \"R1DERBYUSER\".\"AGENTTASKINSTANCE\"" + " ("
					+ "TASKINSTANCEIDLEAST BIGINT NOT NULL, "
					+ "TASKINSTANCEIDMOST BIGINT NOT NULL, "
					+ "AGENTIDLEAST BIGINT, " 
					+ "AGENTIDMOST BIGINT, "
					+ "CONSTRAINT AGENTTASKINSTANCE_PK PRIMARY KEY (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST), "
					+ "CONSTRAINT AGENTTASKINSTANCE_AGENT_FK FOREIGN KEY (AGENTIDLEAST,AGENTIDMOST) REFERENCES "
					+ "\"R1DERBYUSER\".\"AGENT\""
					+ " (AGENTIDLEAST,AGENTIDMOST), "
					+ "CONSTRAINT AGENTTASKINSTANCE_TASKINSTANCE_FK FOREIGN KEY (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST) REFERENCES "
					+ "\"R1DERBYUSER\".\"TASKINSTANCE\""
					+ " (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST)" + ")",
			"CREATE UNIQUE INDEX AGENTTASKINSTANCE_UNIQUEPK_INDEX ON "
					+ "\"R1DERBYUSER\".\"AGENTTASKINSTANCE\""
					+ " (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST)",
			"CREATE INDEX AGENTTASKINSTANCE_AGENTID_INDEX ON "
					+ "\"R1DERBYUSER\".\"AGENTTASKINSTANCE\""
					+ " (AGENTIDLEAST,AGENTIDMOST)",

			"CREATE TABLE \"R1DERBYUSER\".\"DISKSAFETASKINSTANCE\"" + 
			" ("
					+ "TASKINSTANCEIDLEAST BIGINT NOT NULL, "
					+ "TASKINSTANCEIDMOST BIGINT NOT NULL, "
					+ "DISKSAFEPOINTERIDLEAST BIGINT, "
					+ "DISKSAFEPOINTERIDMOST BIGINT, "
					+ "CONSTRAINT DISKSAFETASKINSTANCE_PK PRIMARY KEY (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST), "
					+ "CONSTRAINT DISKSAFETASKINSTANCE_DISKSAFEPOINTER_FK FOREIGN KEY (DISKSAFEPOINTERIDLEAST,DISKSAFEPOINTERIDMOST) REFERENCES "
					+ "\"R1DERBYUSER\".\"DISKSAFEPOINTER\""
					+ " (DISKSAFEPOINTERIDLEAST,DISKSAFEPOINTERIDMOST), "
					+ "CONSTRAINT DISKSAFETASKINSTANCE_TASKINSTANCE_FK FOREIGN KEY (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST) REFERENCES "
					+ "\"R1DERBYUSER\".\"TASKINSTANCE\""
					+ " (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST)" + ")",
			"CREATE UNIQUE INDEX DISKSAFETASKINSTANCE_TASKINSTANCEID_INDEX ON "
					+ "\"R1DERBYUSER\".\"DISKSAFETASKINSTANCE\""
					+ " (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST)",
			"CREATE INDEX DISKSAFETASKINSTANCE_DISKSAFEPOINTERID_INDEX ON "
					+ "\"R1DERBYUSER\".\"DISKSAFETASKINSTANCE\""
					+ " (DISKSAFEPOINTERIDLEAST,DISKSAFEPOINTERIDMOST)",

			"CREATE TABLE \"R1DERBYUSER\".\"REPORTINGTASKINSTANCE\""
					+ " ("
					+ "TASKINSTANCEIDLEAST BIGINT NOT NULL, "
					+ "TASKINSTANCEIDMOST BIGINT NOT NULL, "
					+ "REPORTOWNERIDLEAST BIGINT NOT NULL, "
					+ "REPORTOWNERIDMOST BIGINT NOT NULL, "
					+ "CLOUDREPORTINGENABLED BOOLEAN NOT NULL DEFAULT FALSE, "
					+ "CONSTRAINT REPORTINGTASKINSTANCE_PK PRIMARY KEY (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST), "
					+ "CONSTRAINT REPORTINGTASKINSTANCE_TASKINSTANCE_FK FOREIGN KEY (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST) REFERENCES "
					+ "\"R1DERBYUSER\".\"TASKINSTANCE\""
					+ " (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST), "
					+ "CONSTRAINT REPORTINGTASKINSTANCE_USER_FK FOREIGN KEY (REPORTOWNERIDLEAST,REPORTOWNERIDMOST) REFERENCES "
					+ "\"R1DERBYUSER\".\"R1_USER\""
					+ " (AGENTIDLEAST,AGENTIDMOST)" + ")",
			"CREATE UNIQUE INDEX REPORTINGTASKINSTANCE_UNIQUEPK_INDEX ON "
					+ "\"R1DERBYUSER\".\"REPORTINGTASKINSTANCE\""
					+ " (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST)",
			"CREATE INDEX REPORTINGTASKINSTANCE_OWNERID_INDEX ON "
					+ "\"R1DERBYUSER\".\"REPORTINGTASKINSTANCE\""
					+ " (REPORTOWNERIDLEAST,REPORTOWNERIDMOST)",

			"CREATE TABLE \"R1DERBYUSER\".\"TASKSCHEDULE\"" + " ("
					+ "TASKSCHEDULEIDLEAST BIGINT NOT NULL, "
					+ "TASKSCHEDULEIDMOST BIGINT NOT NULL, "
					+ "CRONEXPRESSION VARCHAR(255) NOT NULL, "
					+ "DESCRIPTION VARCHAR(32672), "
					+ "ENABLED BOOLEAN, "
					+ "FREQUENCYTYPE INT, " 
					+ "LASTEXECUTIONTIME TIMESTAMP, "
					+ "TASKSCHEDULENAME VARCHAR(255), " 
					+ "NEXTEXECUTIONTIME TIMESTAMP, "
					+ "PRIORITY INT, " 
					+ "TASKINSTANCEIDLEAST BIGINT, "
					+ "TASKINSTANCEIDMOST BIGINT, "
					+ "EXECUTIONWINDOWSTART TIMESTAMP NOT NULL DEFAULT '1970-01-01 00:00:00', " 
					+ "EXECUTIONWINDOWEND TIMESTAMP NOT NULL DEFAULT '1970-01-01 23:59:59', "
					+ "CONSTRAINT TASKSCHEDULE_PK PRIMARY KEY (TASKSCHEDULEIDLEAST,TASKSCHEDULEIDMOST), "
					+ "CONSTRAINT TASKSCHEDULE_TASKINSTANCE_FK FOREIGN KEY (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST) REFERENCES "
					+ "\"R1DERBYUSER\".\"TASKINSTANCE\""
					+ " (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST)" + ")",
			"CREATE UNIQUE INDEX TASKSCHEDULE_UNIQUEPK_INDEX ON "
					+ "\"R1DERBYUSER\".\"TASKSCHEDULE\""
					+ " (TASKSCHEDULEIDLEAST,TASKSCHEDULEIDMOST)",
			"CREATE INDEX TASKSCHEDULE_TASKINSTANCEID_INDEX ON "
					+ "\"R1DERBYUSER\".\"TASKSCHEDULE\""
					+ " (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST)",

			"CREATE TABLE \"R1DERBYUSER\".\"TASKEXECUTIONCONTEXT\"" + " (" 
					+ "TASKEXECUTIONCONTEXTIDLEAST BIGINT NOT NULL, " 
					+ "TASKEXECUTIONCONTEXTIDMOST BIGINT NOT NULL, " 
					+ "COMPLETIONTIME TIMESTAMP, "
					+ "EXECUTEDBYCHAINEDIDLEAST BIGINT, " 
					+ "EXECUTEDBYCHAINEDIDMOST BIGINT, "
					+ "EXECUTEDBYHOSTNAME VARCHAR(255), " 
					+ "EXECUTEDBYIP VARCHAR(255), "
					+ "EXECUTEDBYTYPE INT, " 
					+ "EXECUTEDBYUSERIDLEAST BIGINT, "
					+ "EXECUTEDBYUSERIDMOST BIGINT, "
					+ "EXECUTEDBYUSERSTRING VARCHAR(255), "
					+ "EXECUTIONTIME TIMESTAMP, " 
					+ "RESULT BLOB(2147483647), "
					+ "RUNNINGSTATUSKEY VARCHAR(255), "
					+ "RUNNINGSTATUSPARAMETERS VARBINARY(32672) NOT NULL, "
					+ "SCHEDULEDTIME TIMESTAMP, "
					+ "STATE INT, "
					+ "TASKCLASS VARCHAR(255), " 
					+ "TASKDESCRIPTION VARCHAR(255), "
					+ "TASKFREQUENCYTYPE INT, " 
					+ "TASKIDLEAST BIGINT, "
					+ "TASKIDMOST BIGINT, " 
					+ "TASKNAME VARCHAR(255), "
					+ "AGENTIDLEAST BIGINT, "
					+ "AGENTIDMOST BIGINT, " 
					+ "TASKINSTANCEIDLEAST BIGINT, "
					+ "TASKINSTANCEIDMOST BIGINT, " 
					+ "TASKSCHEDULEIDLEAST BIGINT, "
					+ "TASKSCHEDULEIDMOST BIGINT, "
					+ "CONSTRAINT TASKEXECUTIONCONTEXT_PK PRIMARY KEY (TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST), "
					+ "CONSTRAINT TASKEXECUTIONCONTEXT_AGENT_FK FOREIGN KEY (AGENTIDLEAST,AGENTIDMOST) REFERENCES "
					+ "\"R1DERBYUSER\".\"AGENT\""
					+ " (AGENTIDLEAST,AGENTIDMOST), "
					+ "CONSTRAINT TASKEXECUTIONCONTEXT_TASKINSTANCE_FK FOREIGN KEY (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST) REFERENCES "
					+ "\"R1DERBYUSER\".\"TASKINSTANCE\""
					+ " (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST), "
					+ "CONSTRAINT TASKEXECUTIONCONTEXT_TASKSCHEDULE_FK FOREIGN KEY (TASKSCHEDULEIDLEAST,TASKSCHEDULEIDMOST) REFERENCES "
					+ "\"R1DERBYUSER\".\"TASKSCHEDULE\""
					+ " (TASKSCHEDULEIDLEAST,TASKSCHEDULEIDMOST)" + ")",
			"CREATE UNIQUE INDEX TASKEXECUTIONCONTEXT_UNIQUEPK_INDEX ON "
					+ "\"R1DERBYUSER\".\"TASKEXECUTIONCONTEXT\""
					+ " (TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST)",
			"CREATE INDEX TASKEXECUTIONCONTEXT_AGENTID_INDEX ON "
					+ "\"R1DERBYUSER\".\"TASKEXECUTIONCONTEXT\""
					+ " (AGENTIDLEAST,AGENTIDMOST)",
			"CREATE INDEX TECCOMPLETIONTIMEINDEX ON "
					+ "\"R1DERBYUSER\".\"TASKEXECUTIONCONTEXT\""
					+ " (COMPLETIONTIME)",
			"CREATE INDEX TECTASKDESCRIPTIONINDEX ON "
					+ "\"R1DERBYUSER\".\"TASKEXECUTIONCONTEXT\""
					+ " (TASKDESCRIPTION)",
			"CREATE INDEX TECEXECUTIONTIMEINDEX ON "
					+ "\"R1DERBYUSER\".\"TASKEXECUTIONCONTEXT\""
					+ " (EXECUTIONTIME)",
			"CREATE INDEX TECSCHEDULEDTIMEINDEX ON "
					+ "\"R1DERBYUSER\".\"TASKEXECUTIONCONTEXT\""
					+ " (SCHEDULEDTIME)",
			"CREATE INDEX TECSTATEINDEX ON "
					+ "\"R1DERBYUSER\".\"TASKEXECUTIONCONTEXT\""
					+ " (STATE)",
			"CREATE INDEX TECTASKCLASSINDEX ON "
					+ "\"R1DERBYUSER\".\"TASKEXECUTIONCONTEXT\""
					+ " (TASKCLASS)",
			"CREATE INDEX TASKEXECUTIONCONTEXT_TASKINSTANCEID_INDEX ON "
					+ "\"R1DERBYUSER\".\"TASKEXECUTIONCONTEXT\""
					+ " (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST)",
			"CREATE INDEX TECTASKNAMEINDEX ON "
					+ "\"R1DERBYUSER\".\"TASKEXECUTIONCONTEXT\""
					+ " (TASKNAME)",
			"CREATE INDEX TASKEXECUTIONCONTEXT_TASKSCHEDULEID_INDEX ON "
					+ "\"R1DERBYUSER\".\"TASKEXECUTIONCONTEXT\""
					+ " (TASKSCHEDULEIDLEAST,TASKSCHEDULEIDMOST)",

			"CREATE TABLE \"R1DERBYUSER\".\"TASKEXECUTIONCONTEXTDATA\"" + " (" 
					+ "MAPKEY VARCHAR(255), "
					+ "DATA BLOB(2147483647) NOT NULL, " 
					+ "TASKEXECUTIONCONTEXTIDLEAST BIGINT NOT NULL, "
					+ "TASKEXECUTIONCONTEXTIDMOST BIGINT NOT NULL, " 
					+ "CONSTRAINT TASKEXECUTIONCONTEXTDATA_PK PRIMARY KEY (MAPKEY,TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST), "
					+ "CONSTRAINT TASKEXECUTIONCONTEXTDATA_TASKEXECUTIONCONTEXT_FK FOREIGN KEY (TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST) REFERENCES "
					+ "\"R1DERBYUSER\".\"TASKEXECUTIONCONTEXT\""
					+ " (TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST)"
					+ ")",
			"CREATE UNIQUE INDEX TASKEXECUTIONCONTEXTDATA_UNIQUEPK_INDEX ON "
					+ "\"R1DERBYUSER\".\"TASKEXECUTIONCONTEXTDATA\""
					+ " (MAPKEY,TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST)",
			"CREATE INDEX TASKEXECUTIONCONTEXTDATA_TASKEXECUTIONCONTEXTID_INDEX ON "
					+ "\"R1DERBYUSER\".\"TASKEXECUTIONCONTEXTDATA\""
					+ " (TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST)",
					
			"CREATE TABLE " 
					+ "\"R1DERBYUSER\".\"TASKALERT\""
					+ " ("
					+ "ID BIGINT NOT NULL, "
					+ "ALERTKEY VARCHAR(255) NOT NULL, "
					+ "ALERTTIME TIMESTAMP NOT NULL, "
					+ "MESSAGEPARAMETERS VARBINARY(32672) NOT NULL, " 
					+ "TASKEXECUTIONCONTEXTIDLEAST BIGINT NOT NULL, "
					+ "TASKEXECUTIONCONTEXTIDMOST BIGINT NOT NULL, "
					+ "CONSTRAINT TASKALERT_PK PRIMARY KEY (ID,TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST), "
					+ "CONSTRAINT TASKALERT_TASKEXECUTIONCONTEXT_FK FOREIGN KEY (TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST) REFERENCES "
					+ "\"R1DERBYUSER\".\"TASKEXECUTIONCONTEXT\""
					+ " (TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST)"
					+ ")",
			"CREATE UNIQUE INDEX TASKALERT_UNIQUEPK_INDEX ON "
					+ "\"R1DERBYUSER\".\"TASKALERT\""
					+ " (ID,TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST)",
			"CREATE INDEX TASKALERT_TASKEXECUTIONCONTEXTID_INDEX ON "
					+ "\"R1DERBYUSER\".\"TASKALERT\""
					+ " (TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST)",

			"CREATE TABLE " 
					+ "\"R1DERBYUSER\".\"TASKLOGMESSAGE\"" 
					+ " ("
					+ "ID BIGINT NOT NULL, "
					+ "MESSAGEKEY VARCHAR(255) NOT NULL, "
					+ "MESSAGELEVEL VARBINARY(255) NOT NULL, "
					+ "MESSAGEPARAMETERS VARBINARY(32672) NOT NULL, "
					+ "MESSAGESOURCE INT NOT NULL, "
					+ "MESSAGETIME TIMESTAMP, "
					+ "TASKEXECUTIONCONTEXTIDLEAST BIGINT NOT NULL, "
					+ "TASKEXECUTIONCONTEXTIDMOST BIGINT NOT NULL, "
					+ "CONSTRAINT TASKLOGMESSAGE_PK PRIMARY KEY (ID,TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST), "
					+ "CONSTRAINT TASKLOGMESSAGE_TASKEXECUTIONCONTEXT_FK FOREIGN KEY (TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST) REFERENCES "
					+ "\"R1DERBYUSER\".\"TASKEXECUTIONCONTEXT\""
					+ " (TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST)"
					+ ")",
			"CREATE UNIQUE INDEX TASKLOGMESSAGE_UNIQUEPK_INDEX ON "
					+ "\"R1DERBYUSER\".\"TASKLOGMESSAGE\""
					+ " (ID,TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST)",

			"CREATE INDEX TASKLOGMESSAGE_TASKEXECUTIONCONTEXTID_INDEX ON "
					+ "\"R1DERBYUSER\".\"TASKLOGMESSAGE\""
					+ " (TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST)",
					
			"CREATE TABLE "
					+ "\"R1DERBYUSER\".\"TASKALERT_TASKLOGMESSAGE\""
					+ " ("
					+ "TASKALERTID BIGINT NOT NULL, "
					+ "TASKALERT_TASKEXECUTIONCONTEXTIDLEAST BIGINT NOT NULL, "
					+ "TASKALERT_TASKEXECUTIONCONTEXTIDMOST BIGINT NOT NULL, "
					+ "TASKLOGMESSAGEID BIGINT NOT NULL, "
					+ "TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDLEAST BIGINT NOT NULL, "
					+ "TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDMOST BIGINT NOT NULL, "
					+ "CONSTRAINT TASKALERT_TASKLOGMESSAGE_TASKALERT_FK "
					+ "FOREIGN KEY (TASKALERTID, TASKALERT_TASKEXECUTIONCONTEXTIDLEAST, TASKALERT_TASKEXECUTIONCONTEXTIDMOST) REFERENCES "
					+ "\"R1DERBYUSER\".\"TASKALERT\""
					+ " (ID, TASKEXECUTIONCONTEXTIDLEAST, TASKEXECUTIONCONTEXTIDMOST), "
					+ "CONSTRAINT TASKALERT_TASKLOGMESSAGE_TASKLOGMESSAGE_FK "
					+ "FOREIGN KEY (TASKLOGMESSAGEID, TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDLEAST, TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDMOST) REFERENCES "
					+ "\"R1DERBYUSER\".\"TASKLOGMESSAGE\""
					+ " (ID, TASKEXECUTIONCONTEXTIDLEAST, TASKEXECUTIONCONTEXTIDMOST)"
					+ ")",

			"CREATE UNIQUE INDEX TASKALERT_TASKLOGMESSAGE_UNIQUEPK_INDEX ON "
					+ "\"R1DERBYUSER\".\"TASKALERT_TASKLOGMESSAGE\""
					+ " (TASKALERTID, "
					+ "TASKALERT_TASKEXECUTIONCONTEXTIDLEAST, "
					+ "TASKALERT_TASKEXECUTIONCONTEXTIDMOST, "
					+ "TASKLOGMESSAGEID, "
					+ "TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDLEAST, "
					+ "TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDMOST)",

			"CREATE INDEX TASKALERT_TASKLOGMESSAGE_TASKALERTID_INDEX ON "
					+ "\"R1DERBYUSER\".\"TASKALERT_TASKLOGMESSAGE\""
					+ " (TASKALERTID, "
					+ "TASKALERT_TASKEXECUTIONCONTEXTIDLEAST, "
					+ "TASKALERT_TASKEXECUTIONCONTEXTIDMOST)",

			"CREATE INDEX TASKALERT_TASKLOGMESSAGE_TASKLOGMESSAGEID_INDEX ON "
					+ "\"R1DERBYUSER\".\"TASKALERT_TASKLOGMESSAGE\""
					+ " (TASKLOGMESSAGEID, "
					+ "TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDLEAST, "
					+ "TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDMOST)",					

            "CREATE TABLE \"R1DERBYUSER\".\"ARCHIVEPOINTACTION\"" + " ("
                    + "ARCHIVEPOINTUUIDLEAST BIGINT NOT NULL, "
                    + "ARCHIVEPOINTUUIDMOST BIGINT NOT NULL, "
                    + "CREATEDONTIMESTAMP TIMESTAMP, "
                    + "RECOVERYPOINTCREATION TIMESTAMP, "
                    + "RECOVERYPOINTID BIGINT, "
                    + "STATE INT, "
                    + "TASKEXECUTIONCONTEXTIDLEAST BIGINT NOT NULL, "
                    + "TASKEXECUTIONCONTEXTIDMOST BIGINT NOT NULL, "
                    + "CONSTRAINT ARCHIVEPOINTACTION_PK PRIMARY KEY (ARCHIVEPOINTUUIDLEAST,ARCHIVEPOINTUUIDMOST,TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST), "
                    + "CONSTRAINT ARCHIVEPOINTACTION_TASKEXECUTIONCONTEXT_FK FOREIGN KEY (TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST) REFERENCES "
                    + "\"R1DERBYUSER\".\"TASKEXECUTIONCONTEXT\""
                    + " (TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST)"
                    + ")",
            "CREATE UNIQUE INDEX ARCHIVEPOINT_UNIQUEPK_INDEX ON "
                    + "\"R1DERBYUSER\".\"ARCHIVEPOINTACTION\""
                    + " (ARCHIVEPOINTUUIDLEAST,ARCHIVEPOINTUUIDMOST,TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST)",

            "CREATE INDEX ARCHIVEPOINTCREATEDONTIMESTAMPINDEX ON "
                    + "\"R1DERBYUSER\".\"ARCHIVEPOINTACTION\""
                    + " (CREATEDONTIMESTAMP)",

            "CREATE INDEX ARCHIVEPOINTRECOVERYPOINTCREATEDON ON "
                    + "\"R1DERBYUSER\".\"ARCHIVEPOINTACTION\""
                    + " (RECOVERYPOINTCREATION)",

            "CREATE INDEX ARCHIVEPOINTRECOVERYPOINTID ON "
                    + "\"R1DERBYUSER\".\"ARCHIVEPOINTACTION\""
                    + " (RECOVERYPOINTID)",

            "CREATE INDEX ARCHIVEPOINTSTATEINDEX ON "
                    + "\"R1DERBYUSER\".\"ARCHIVEPOINTACTION\""
                    + " (STATE)",

            "CREATE INDEX ARCHIVEPOINT_TASKEXECUTIONCONTEXT_INDEX ON "
                    + "\"R1DERBYUSER\".\"ARCHIVEPOINTACTION\""
                    + " (TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST)",

			"CREATE TABLE \"R1DERBYUSER\".\"CONTROLPANELINSTANCE\"" + " ("
					+ "CPINSTANCEIDLEAST BIGINT NOT NULL, "
					+ "CPINSTANCEIDMOST BIGINT NOT NULL, "
					+ "ADVANCEDOPTIONS VARBINARY(255), "
					+ "AUTHSCRIPT VARCHAR(255), "
					+ "DESCRIPTION VARCHAR(255), " 
					+ "ENABLED BOOLEAN, "
					+ "LISTUSERSSCRIPT VARCHAR(255), "
					+ "NAME VARCHAR(255), "
					+ "TYPE INT, "
					+ "VIRTUOZZOCONTAINERID VARCHAR(255), "
					+ "CONSTRAINT CONTROLPANELINSTANCE_PK PRIMARY KEY (CPINSTANCEIDLEAST,CPINSTANCEIDMOST)"
					+ ")",
			"CREATE UNIQUE INDEX CONTROLPANELINSTANCE_UNIQUEPK_INDEX ON "
					+ "\"R1DERBYUSER\".\"CONTROLPANELINSTANCE\""
					+ " (CPINSTANCEIDLEAST,CPINSTANCEIDMOST)",

			"CREATE TABLE \"R1DERBYUSER\".\"CPINSTANCE_TASKINSTANCE\"" + " ("
					+ "TASKINSTANCEIDLEAST BIGINT, " 
					+ "TASKINSTANCEIDMOST BIGINT, "
					+ "CPINSTANCEIDLEAST BIGINT NOT NULL, " 
					+ "CPINSTANCEIDMOST BIGINT NOT NULL, "
					+ "CONSTRAINT CONTROLPANELINSTANCE_TASKINSTANCE_PK PRIMARY KEY (CPINSTANCEIDLEAST,CPINSTANCEIDMOST), "
					+ "CONSTRAINT CONTROLPANELINSTANCE_TASKINSTANCE_CONTROL_PANEL_INSTANCE_FK FOREIGN KEY (CPINSTANCEIDLEAST,CPINSTANCEIDMOST) REFERENCES "
					+ "\"R1DERBYUSER\".\"CONTROLPANELINSTANCE\""
					+ " (CPINSTANCEIDLEAST,CPINSTANCEIDMOST), "
					+ "CONSTRAINT CONTROLPANELINSTANCE_TASKINSTANCE_TASKINSTANCE_FK FOREIGN KEY (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST) REFERENCES "
					+ "\"R1DERBYUSER\".\"TASKINSTANCE\""
					+ " (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST)"
					+ ")",
			"CREATE UNIQUE INDEX CONTROLPANELINSTANCE_TASKINSTANCE_UNIQUEPK_INDEX ON "
					+ "\"R1DERBYUSER\".\"CPINSTANCE_TASKINSTANCE\""
					+ " (CPINSTANCEIDLEAST,CPINSTANCEIDMOST)",
			"CREATE INDEX CONTROLPANELINSTANCE_TASKINSTANCE_TASKINSTANCEID_INDEX ON "
					+ "\"R1DERBYUSER\".\"CPINSTANCE_TASKINSTANCE\""
					+ " (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST)",

			"CREATE TABLE \"R1DERBYUSER\".\"HYPERVINSTANCE\"" + " (" + 
					"ID BIGINT NOT NULL GENERATED BY DEFAULT AS IDENTITY, "
					+ "ENABLED BOOLEAN NOT NULL, " 
					+ "INSTANCEDESCRIPTION VARCHAR(255) NOT NULL, "
					+ "INSTANCEID VARCHAR(255) NOT NULL, "
					+ "TASKINSTANCEIDLEAST BIGINT NOT NULL, "
					+ "TASKINSTANCEIDMOST BIGINT NOT NULL, "
					+ "CONSTRAINT HYPERVINSTANCE_PK PRIMARY KEY (ID), "
					+ "CONSTRAINT HYPERVINSTANCE_TASKINSTANCE_FK FOREIGN KEY (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST) REFERENCES "
					+ "\"R1DERBYUSER\".\"TASKINSTANCE\""
					+ " (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST)" 
					+ ")",
			"CREATE UNIQUE INDEX HYPERVINSTANCE_UNIQUEPK_INDEX ON "
					+ "\"R1DERBYUSER\".\"HYPERVINSTANCE\""
					+ " (ID)",
			"CREATE INDEX HYPERVINSTANCE_TASKINSTANCEID_INDEX ON "
					+ "\"R1DERBYUSER\".\"HYPERVINSTANCE\""
					+ " (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST)",

			"CREATE TABLE \"R1DERBYUSER\".\"MERGEDRECOVERYPOINT\"" + " ("
					+ "RECOVERYPOINTID BIGINT NOT NULL, "
					+ "CREATEDONTIMESTAMP TIMESTAMP, "
					+ "STATE INT, " 
					+ "STATS BLOB(2147483647), "
					+ "TASKEXECUTIONCONTEXTIDLEAST BIGINT NOT NULL, "
					+ "TASKEXECUTIONCONTEXTIDMOST BIGINT NOT NULL, "
					+ "CONSTRAINT MERGEDRECOVERYPOINT_PK PRIMARY KEY (RECOVERYPOINTID,TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST), "
					+ "CONSTRAINT MERGEDRECOVERYPOINT_TASKEXECUTIONCONTEXT_FK FOREIGN KEY (TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST) REFERENCES "
					+ "\"R1DERBYUSER\".\"TASKEXECUTIONCONTEXT\""
					+ " (TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST)"
					+ ")",
			"CREATE UNIQUE INDEX MERGEDRECOVERYPOINT_UNIQUEPK_INDEX ON "
					+ "\"R1DERBYUSER\".\"MERGEDRECOVERYPOINT\""
					+ " (RECOVERYPOINTID,TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST)",

			"CREATE INDEX CREATEDONTIMESTAMPINDEX ON "
					+ "\"R1DERBYUSER\".\"MERGEDRECOVERYPOINT\""
					+ " (CREATEDONTIMESTAMP)",
			"CREATE INDEX STATEINDEX ON "
					+ "\"R1DERBYUSER\".\"MERGEDRECOVERYPOINT\""
					+ " (STATE)",

			"CREATE INDEX MERGEDRECOVERYPOINT_TASKEXECUTIONCONTEXTID_INDEX ON "
					+ "\"R1DERBYUSER\".\"MERGEDRECOVERYPOINT\""
					+ " (TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST)",

			"CREATE TABLE \"R1DERBYUSER\".\"PROTECTEDCONTROLPANELINSTANCE\"" + " ("  
					+ "PROTECTEDCPINSTANCEIDLEAST BIGINT NOT NULL, " 
					+ "PROTECTEDCPINSTANCEIDMOST BIGINT NOT NULL, "  
					+ "ADVANCEDOPTIONS VARBINARY(255), " 
					+ "DESCRIPTION VARCHAR(255), " 
					+ "INSTANCENAME VARCHAR(255), " 
					+ "STATE INT, " 
					+ "TYPE INT, " 
					+ "VIRTUOZZOCONTAINERID VARCHAR(255), " 
					+ "TASKEXECUTIONCONTEXTIDLEAST BIGINT NOT NULL, " 
					+ "TASKEXECUTIONCONTEXTIDMOST BIGINT NOT NULL, "  
					+ "CONSTRAINT PROTECTEDCONTROLPANELINSTANCE_PK PRIMARY KEY (PROTECTEDCPINSTANCEIDLEAST,PROTECTEDCPINSTANCEIDMOST,TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST), "  
					+ "CONSTRAINT PROTECTEDCONTROLPANELINSTANCE_TASKEXECUTIONCONTEXT_FK FOREIGN KEY (TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST) REFERENCES " 
					+ "\"R1DERBYUSER\".\"TASKEXECUTIONCONTEXT\"" 
					+ " (TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST)"  
					+ ")",
			"CREATE UNIQUE INDEX PROTECTEDCONTROLPANELINSTANCE_UNIQUEPK_INDEX ON "
					+ "\"R1DERBYUSER\".\"PROTECTEDCONTROLPANELINSTANCE\""
					+ " (PROTECTEDCPINSTANCEIDLEAST,PROTECTEDCPINSTANCEIDMOST,TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST)",
			"CREATE INDEX PROTECTEDCONTROLPANELINSTANCE_TASKEXECUTIONCONTEXTID_INDEX ON " 
					+ "\"R1DERBYUSER\".\"PROTECTEDCONTROLPANELINSTANCE\""
					+ " (TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST)",


			"CREATE TABLE " 
					+ "\"R1DERBYUSER\".\"PROTECTEDCONTROLPANELINSTANCE_TASKALERT\""
					+ " ("
					+ "TASKALERTID BIGINT, "
					+ "TASKALERT_TASKEXECUTIONCONTEXTIDLEAST BIGINT, "
					+ "TASKALERT_TASKEXECUTIONCONTEXTIDMOST BIGINT, "
					+ "PROTECTEDCPINSTANCEIDLEAST BIGINT NOT NULL, "
					+ "PROTECTEDCPINSTANCEIDMOST BIGINT NOT NULL, "
					+ "PROTECTEDCONTROLPANELINSTANCE_TASKEXECUTIONCONTEXTIDLEAST BIGINT NOT NULL, "
					+ "PROTECTEDCONTROLPANELINSTANCE_TASKEXECUTIONCONTEXTIDMOST BIGINT NOT NULL, "
					+ "CONSTRAINT PROTECTEDCONTROLPANELINSTANCE_TASKALERT_PK PRIMARY KEY (PROTECTEDCPINSTANCEIDLEAST,PROTECTEDCPINSTANCEIDMOST,PROTECTEDCONTROLPANELINSTANCE_TASKEXECUTIONCONTEXTIDLEAST,PROTECTEDCONTROLPANELINSTANCE_TASKEXECUTIONCONTEXTIDMOST), "
					+ "CONSTRAINT PROTECTEDCONTROLPANELINSTANCE_TASKALERT_TASKALERT_FK FOREIGN KEY (TASKALERTID,TASKALERT_TASKEXECUTIONCONTEXTIDLEAST,TASKALERT_TASKEXECUTIONCONTEXTIDMOST) REFERENCES "
					+ "\"R1DERBYUSER\".\"TASKALERT\""
					+ " (ID,TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST), "
					+ "CONSTRAINT PROTECTEDCONTROLPANELINSTANCE_TASKALERT_PROTECTEDCONTROLPANELINSTANCE_FK FOREIGN KEY (PROTECTEDCPINSTANCEIDLEAST,PROTECTEDCPINSTANCEIDMOST,PROTECTEDCONTROLPANELINSTANCE_TASKEXECUTIONCONTEXTIDLEAST,PROTECTEDCONTROLPANELINSTANCE_TASKEXECUTIONCONTEXTIDMOST) REFERENCES "
					+ "\"R1DERBYUSER\".\"PROTECTEDCONTROLPANELINSTANCE\""
					+ " (PROTECTEDCPINSTANCEIDLEAST,PROTECTEDCPINSTANCEIDMOST,TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST)"
					+ ")",

			"CREATE UNIQUE INDEX PROTECTEDCONTROLPANELINSTANCE_TASKALERT_UNIQUEPK_INDEX ON "
					+ "\"R1DERBYUSER\".\"PROTECTEDCONTROLPANELINSTANCE_TASKALERT\""
					+ " (PROTECTEDCPINSTANCEIDLEAST,"
					+ "PROTECTEDCPINSTANCEIDMOST,"
					+ "PROTECTEDCONTROLPANELINSTANCE_TASKEXECUTIONCONTEXTIDLEAST,"
					+ "PROTECTEDCONTROLPANELINSTANCE_TASKEXECUTIONCONTEXTIDMOST)",

			"CREATE INDEX PROTECTEDCONTROLPANELINSTANCE_TASKALERT_TASKALERTID_INDEX ON "
					+ "\"R1DERBYUSER\".\"PROTECTEDCONTROLPANELINSTANCE_TASKALERT\""
					+ " (TASKALERTID,"
					+ "TASKALERT_TASKEXECUTIONCONTEXTIDLEAST,"
					+ "TASKALERT_TASKEXECUTIONCONTEXTIDMOST)",

			"CREATE TABLE \"R1DERBYUSER\".\"PROTECTEDCONTROLPANELINSTANCE_TASKLOGMESSAGE\"" + " (" 
					+ "PROTECTEDCPINSTANCEIDLEAST BIGINT NOT NULL, "
					+ "PROTECTEDCPINSTANCEIDMOST BIGINT NOT NULL, " 
					+ "PROTECTEDCONTROLPANELINSTANCE_TASKEXECUTIONCONTEXTIDLEAST BIGINT NOT NULL, "
					+ "PROTECTEDCONTROLPANELINSTANCE_TASKEXECUTIONCONTEXTIDMOST BIGINT NOT NULL, "
					+ "TASKLOGMESSAGEID BIGINT NOT NULL, "
					+ "TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDLEAST BIGINT NOT NULL, "
					+ "TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDMOST BIGINT NOT NULL, "
					+ "CONSTRAINT PROTECTEDCONTROLPANELINSTANCE_TASKLOGMESSAGE_TASKLOGMESSAGE_FK "
					+ "FOREIGN KEY (PROTECTEDCPINSTANCEIDLEAST,PROTECTEDCPINSTANCEIDMOST,PROTECTEDCONTROLPANELINSTANCE_TASKEXECUTIONCONTEXTIDLEAST,PROTECTEDCONTROLPANELINSTANCE_TASKEXECUTIONCONTEXTIDMOST) REFERENCES "
					+ "\"R1DERBYUSER\".\"PROTECTEDCONTROLPANELINSTANCE\""
					+ " (PROTECTEDCPINSTANCEIDLEAST,PROTECTEDCPINSTANCEIDMOST,TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST), "
					+ "CONSTRAINT PROTECTEDCONTROLPANELINSTANCE_TASKLOGMESSAGE_PROTECTEDCONTROLPANELINSTANCE_FK "
					+ "FOREIGN KEY (TASKLOGMESSAGEID,TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDLEAST,TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDMOST) REFERENCES "
					+ "\"R1DERBYUSER\".\"TASKLOGMESSAGE\""
					+ " (ID,TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST)"
					+ ")",
			"CREATE UNIQUE INDEX PROTECTEDCONTROLPANELINSTANCE_TASKLOGMESSAGE_UNIQUEPK_INDEX ON "
					+ "\"R1DERBYUSER\".\"PROTECTEDCONTROLPANELINSTANCE_TASKLOGMESSAGE\""
					+ " (TASKLOGMESSAGEID,TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDLEAST,TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDMOST)",
			"CREATE INDEX PROTECTEDCONTROLPANELINSTANCE_TASKLOGMESSAGE_PROTECTEDCONTROLPANELINSTANCEID_INDEX ON "
					+ "\"R1DERBYUSER\".\"PROTECTEDCONTROLPANELINSTANCE_TASKLOGMESSAGE\""
					+ " (PROTECTEDCPINSTANCEIDLEAST,PROTECTEDCPINSTANCEIDMOST,"
					+ "PROTECTEDCONTROLPANELINSTANCE_TASKEXECUTIONCONTEXTIDLEAST,"
					+ "PROTECTEDCONTROLPANELINSTANCE_TASKEXECUTIONCONTEXTIDMOST)",

					
			"CREATE TABLE \"R1DERBYUSER\".\"REPORTRECIPIENT_GROUPS\"" + " ("
					+ "TASKINSTANCEIDLEAST BIGINT NOT NULL, " 
					+ "TASKINSTANCEIDMOST BIGINT NOT NULL, "
					+ "RECIPIENTGROUPSIDLEAST BIGINT NOT NULL, " 
					+ "RECIPIENTGROUPSIDMOST BIGINT NOT NULL, "
					+ "CONSTRAINT REPORTRECIPIENT_GROUPS_TASKINSTANCE_FK FOREIGN KEY (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST) REFERENCES " 
					+ "\"R1DERBYUSER\".\"REPORTINGTASKINSTANCE\"" + " (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST), "
					+ "CONSTRAINT REPORTRECIPIENT_GROUPS_GROUP_FK FOREIGN KEY (RECIPIENTGROUPSIDLEAST,RECIPIENTGROUPSIDMOST) REFERENCES "
					+ "\"R1DERBYUSER\".\"R1GROUP\"" + " (GROUPIDLEAST,GROUPIDMOST)" + ")",
			"CREATE UNIQUE INDEX REPORTRECIPIENT_GROUPS_UNIQUEPK_INDEX ON " 
					+ "\"R1DERBYUSER\".\"REPORTRECIPIENT_GROUPS\""
					+ " (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST,RECIPIENTGROUPSIDLEAST,RECIPIENTGROUPSIDMOST)",
			"CREATE INDEX REPORTRECIPIENT_GROUPS_GROUPID_INDEX ON " 
					+ "\"R1DERBYUSER\".\"REPORTRECIPIENT_GROUPS\""
					+ " (RECIPIENTGROUPSIDLEAST,RECIPIENTGROUPSIDMOST)",
			"CREATE INDEX REPORTRECIPIENT_GROUPS_TASKINSTANCEID_INDEX ON " 
					+ "\"R1DERBYUSER\".\"REPORTRECIPIENT_GROUPS\""
					+ " (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST)",

			"CREATE TABLE \"R1DERBYUSER\".\"REPORTRECIPIENT_USERS\"" + " ("
					+ "TASKINSTANCEIDLEAST BIGINT NOT NULL, " 
					+ "TASKINSTANCEIDMOST BIGINT NOT NULL, "
					+ "RECIPIENTUSERSIDLEAST BIGINT NOT NULL, " 
					+ "RECIPIENTUSERSIDMOST BIGINT NOT NULL, "
					+ "CONSTRAINT REPORTRECIPIENT_USERS_TASKINSTANCE_FK FOREIGN KEY (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST) REFERENCES "
					+ "\"R1DERBYUSER\".\"REPORTINGTASKINSTANCE\"" + " (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST), "
					+ "CONSTRAINT REPORTRECIPIENT_USERS_USER_FK FOREIGN KEY (RECIPIENTUSERSIDLEAST,RECIPIENTUSERSIDMOST) REFERENCES "
					+ "\"R1DERBYUSER\".\"R1_USER\"" + " (AGENTIDLEAST,AGENTIDMOST)" + ")",
			"CREATE UNIQUE INDEX REPORTRECIPIENT_USERS_UNIQUEPK_INDEX ON " 
					+ "\"R1DERBYUSER\".\"REPORTRECIPIENT_USERS\""
					+ " (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST,RECIPIENTUSERSIDLEAST,RECIPIENTUSERSIDMOST)",
			"CREATE INDEX REPORTRECIPIENT_USERS_USERID_INDEX ON " 
					+ "\"R1DERBYUSER\".\"REPORTRECIPIENT_USERS\""
					+ " (RECIPIENTUSERSIDLEAST,RECIPIENTUSERSIDMOST)",
			"CREATE INDEX REPORTRECIPIENT_USERS_TASKINSTANCEID_INDEX ON " 
					+ "\"R1DERBYUSER\".\"REPORTRECIPIENT_USERS\""
					+ " (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST)",


			"CREATE TABLE \"R1DERBYUSER\".\"REPORTVIEW_GROUPS\"" + " ("
					+ "TASKINSTANCEIDLEAST BIGINT NOT NULL, " 
					+ "TASKINSTANCEIDMOST BIGINT NOT NULL, "
					+ "VIEWGROUPSIDLEAST BIGINT NOT NULL, "
					+ "VIEWGROUPSIDMOST BIGINT NOT NULL, "
					+ "CONSTRAINT REPORTVIEW_GROUPS_TASKINSTANCE_FK FOREIGN KEY (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST) REFERENCES "
					+ "\"R1DERBYUSER\".\"REPORTINGTASKINSTANCE\"" + " (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST), "
					+ "CONSTRAINT REPORTVIEW_GROUPS_GROUP_FK FOREIGN KEY (VIEWGROUPSIDLEAST,VIEWGROUPSIDMOST) REFERENCES "
					+ "\"R1DERBYUSER\".\"R1GROUP\"" + " (GROUPIDLEAST,GROUPIDMOST)" + ")",
			"CREATE UNIQUE INDEX REPORTVIEW_GROUPS_UNIQUEPK_INDEX ON " 
					+ "\"R1DERBYUSER\".\"REPORTVIEW_GROUPS\""
					+ " (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST,VIEWGROUPSIDLEAST,VIEWGROUPSIDMOST)",
			"CREATE INDEX REPORTVIEW_GROUPS_GROUPID_INDEX ON " 
					+ "\"R1DERBYUSER\".\"REPORTVIEW_GROUPS\""
					+ " (VIEWGROUPSIDLEAST,VIEWGROUPSIDMOST)",
			"CREATE INDEX REPORTVIEW_GROUPS_TASKINSTANCEID_INDEX ON " 
					+ "\"R1DERBYUSER\".\"REPORTVIEW_GROUPS\""
					+ " (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST)",

			"CREATE TABLE \"R1DERBYUSER\".\"REPORTVIEW_USERS\"" + " ("
					+ "TASKINSTANCEIDLEAST BIGINT NOT NULL, " 
					+ "TASKINSTANCEIDMOST BIGINT NOT NULL, " 
					+ "VIEWUSERSIDLEAST BIGINT NOT NULL, " 
					+ "VIEWUSERSIDMOST BIGINT NOT NULL, "
					+ "CONSTRAINT REPORTVIEW_USERS_TASKINSTANCE_FK FOREIGN KEY (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST) REFERENCES "
					+ "\"R1DERBYUSER\".\"REPORTINGTASKINSTANCE\"" + " (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST), "
					+ "CONSTRAINT REPORTVIEW_USERS_USER_FK FOREIGN KEY (VIEWUSERSIDLEAST,VIEWUSERSIDMOST) REFERENCES "
					+ "\"R1DERBYUSER\".\"R1_USER\"" + " (AGENTIDLEAST,AGENTIDMOST)" + ")",
			"CREATE UNIQUE INDEX REPORTVIEW_USERS_UNIQUEPK_INDEX ON " 
					+ "\"R1DERBYUSER\".\"REPORTVIEW_USERS\""
					+ " (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST,VIEWUSERSIDLEAST,VIEWUSERSIDMOST)",
			"CREATE INDEX REPORTVIEW_USERS_USERID_INDEX ON " 
					+ "\"R1DERBYUSER\".\"REPORTVIEW_USERS\""
					+ " (VIEWUSERSIDLEAST,VIEWUSERSIDMOST)",
			"CREATE INDEX REPORTVIEW_USERS_TASKINSTANCEID_INDEX ON " 
					+ "\"R1DERBYUSER\".\"REPORTVIEW_USERS\""
					+ " (TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST)",
					
					
			"CREATE TABLE \"R1DERBYUSER\".\"RESTOREDFILE\"" + 
			" ("
					+ "ID BIGINT NOT NULL, "  
					+ "ALTERNATELOCATION VARCHAR(32672), " 
					+ "ERRORMSGKEY VARCHAR(255), " 
					+ "ERRORMSGPARAMS VARBINARY(32672), " 
					+ "INODETYPE INT, " 
					+ "NAME VARCHAR(32672), " 
					+ "SUCCESSFUL BOOLEAN, " 
					+ "TASKEXECUTIONCONTEXTIDLEAST BIGINT NOT NULL, "  
					+ "TASKEXECUTIONCONTEXTIDMOST BIGINT NOT NULL, " 
					+ "CONSTRAINT RESTOREDFILE_PK PRIMARY KEY (ID,TASKEXECUTIONCONTEXTIDLEAST, TASKEXECUTIONCONTEXTIDMOST), "  
					+ "CONSTRAINT RESTOREDFILE_TASKEXECUTIONCONTEXT_FK FOREIGN KEY (TASKEXECUTIONCONTEXTIDLEAST, TASKEXECUTIONCONTEXTIDMOST)" 
					+ "REFERENCES " + "\"R1DERBYUSER\".\"TASKEXECUTIONCONTEXT\"" 
					+ " (TASKEXECUTIONCONTEXTIDLEAST, TASKEXECUTIONCONTEXTIDMOST)"  
					+ ")",
			"CREATE UNIQUE INDEX RESTOREDFILE_UNIQUEPK_INDEX ON " 
					+ "\"R1DERBYUSER\".\"RESTOREDFILE\"" 
					+ " (ID,TASKEXECUTIONCONTEXTIDLEAST, TASKEXECUTIONCONTEXTIDMOST)",
			"CREATE INDEX RESTOREDFILE_TASKEXECUTIONCONTEXTID_INDEX ON " 
					+ "\"R1DERBYUSER\".\"RESTOREDFILE\"" 
					+ " (TASKEXECUTIONCONTEXTIDLEAST, TASKEXECUTIONCONTEXTIDMOST)",

			"CREATE TABLE \"R1DERBYUSER\".\"RESTOREDDATABASE\"" + " (" 
					+ "DATABASENAME VARCHAR(255) NOT NULL, " 
					+ "ALLCHILDRENSUCCESSFUL BOOLEAN, " 
					+ "DISPLAYALLDETAILS BOOLEAN, " 
					+ "SUCCESSFUL BOOLEAN, "
					+ "TARGETDATABASENAME VARCHAR(255), " 
					+ "TASKEXECUTIONCONTEXTIDLEAST BIGINT NOT NULL, "
					+ "TASKEXECUTIONCONTEXTIDMOST BIGINT NOT NULL, " 
					+ "CONSTRAINT RESTOREDDATABASE_PK PRIMARY KEY (DATABASENAME,TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST), "
					+ "CONSTRAINT RESTOREDDATABASE_TASKEXECUTIONCONTEXT_FK FOREIGN KEY (TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST) REFERENCES " 
					+ "\"R1DERBYUSER\".\"TASKEXECUTIONCONTEXT\""
					+ " (TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST)"  
					+ ")",
			"CREATE UNIQUE INDEX RESTOREDDATABASE_UNIQUEPK_INDEX ON "
					+ "\"R1DERBYUSER\".\"RESTOREDDATABASE\""
					+ " (DATABASENAME,TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST)",
			"CREATE INDEX RESTOREDDATABASE_TASKEXECUTIONCONTEXT_INDEX ON "
					+ "\"R1DERBYUSER\".\"RESTOREDDATABASE\""
					+ " (TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST)",

					
			"CREATE TABLE " 
					+ "\"R1DERBYUSER\".\"RESTOREDDATABASE_TASKALERT\""
					+ " ("
					+ "TASKALERTID BIGINT, "
					+ "TASKALERT_TASKEXECUTIONCONTEXTIDLEAST BIGINT, "
					+ "TASKALERT_TASKEXECUTIONCONTEXTIDMOST BIGINT, "
					+ "DATABASENAME VARCHAR(255), "
					+ "RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST BIGINT NOT NULL, "
					+ "RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST BIGINT NOT NULL, "
					+ "CONSTRAINT RESTOREDDATABASE_TASKALERT_PK PRIMARY KEY (DATABASENAME,RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST,RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST), "
					+ "CONSTRAINT RESTOREDDATABASE_TASKALERT_TASKALERT_FK FOREIGN KEY (TASKALERTID,TASKALERT_TASKEXECUTIONCONTEXTIDLEAST,TASKALERT_TASKEXECUTIONCONTEXTIDMOST) REFERENCES "
					+ "\"R1DERBYUSER\".\"TASKALERT\""
					+ " (ID,TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST), "
					+ "CONSTRAINT RESTOREDDATABASE_TASKALERT_RESTOREDDATABASE_FK FOREIGN KEY (DATABASENAME,RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST,RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST) REFERENCES "
					+ "\"R1DERBYUSER\".\"RESTOREDDATABASE\""
					+ " (DATABASENAME,TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST)"
					+ ")",

			"CREATE UNIQUE INDEX RESTOREDDATABASE_TASKALERT_UNIQUEPK_INDEX ON "
					+ "\"R1DERBYUSER\".\"RESTOREDDATABASE_TASKALERT\""
					+ " (TASKALERTID, "
					+ "TASKALERT_TASKEXECUTIONCONTEXTIDLEAST, "
					+ "TASKALERT_TASKEXECUTIONCONTEXTIDMOST, "
					+ "DATABASENAME,"
					+ "RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST,"
					+ "RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST)",

			"CREATE INDEX RESTOREDDATABASE_TASKALERT_RESTOREDDATABASEID_INDEX ON "
					+ "\"R1DERBYUSER\".\"RESTOREDDATABASE_TASKALERT\""
					+ " (DATABASENAME,"
					+ "RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST,"
					+ "RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST)",

			"CREATE INDEX RESTOREDDATABASE_TASKALERT_TASKALERTID_INDEX ON "
					+ "\"R1DERBYUSER\".\"RESTOREDDATABASE_TASKALERT\""
					+ " (TASKALERTID,"
					+ "TASKALERT_TASKEXECUTIONCONTEXTIDLEAST,"
					+ "TASKALERT_TASKEXECUTIONCONTEXTIDMOST)",

								
			"CREATE TABLE " 
					+ "\"R1DERBYUSER\".\"RESTOREDDATABASE_TASKLOGMESSAGE\""
					+ " ("
					+ "DATABASENAME VARCHAR(255) NOT NULL, "
					+ "RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST BIGINT NOT NULL, "
					+ "RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST BIGINT NOT NULL, "
					+ "TASKLOGMESSAGEID BIGINT NOT NULL, "
					+ "TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDLEAST BIGINT NOT NULL, "
					+ "TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDMOST BIGINT NOT NULL, "
					+ "CONSTRAINT RESTOREDDATABASE_TASKLOGMESSAGE_TASKLOGMESSAGE_FK "
					+ "FOREIGN KEY (TASKLOGMESSAGEID,TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDLEAST,TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDMOST) REFERENCES "
					+ "\"R1DERBYUSER\".\"TASKLOGMESSAGE\""
					+ " (ID,TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST), "
					+ "CONSTRAINT RESTOREDDATABASE_TASKLOGMESSAGE_RESTOREDDATABASE_FK "
					+ "FOREIGN KEY (DATABASENAME,RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST,RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST) REFERENCES "
					+ "\"R1DERBYUSER\".\"RESTOREDDATABASE\""
					+ " (DATABASENAME,TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST)"
					+ ")",
			"CREATE UNIQUE INDEX RESTOREDDATABASE_TASKLOGMESSAGE_UNIQUEPK_INDEX ON "
					+ "\"R1DERBYUSER\".\"RESTOREDDATABASE_TASKLOGMESSAGE\""
					+ " (DATABASENAME, "
					+ "RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST, "
					+ "RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST, "
					+ "TASKLOGMESSAGEID,"
					+ "TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDLEAST,"
					+ "TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDMOST)",
			"CREATE INDEX RESTOREDDATABASE_TASKLOGMESSAGE_RESTOREDDATABASEID_INDEX ON "
					+ "\"R1DERBYUSER\".\"RESTOREDDATABASE_TASKLOGMESSAGE\""
					+ " (DATABASENAME, "
					+ "RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST, "
					+ "RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST)",
			"CREATE INDEX RESTOREDDATABASE_TASKLOGMESSAGE_TASKLOGMESSAGEID_INDEX ON "
					+ "\"R1DERBYUSER\".\"RESTOREDDATABASE_TASKLOGMESSAGE\""
					+ " (TASKLOGMESSAGEID,"
					+ "TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDLEAST,"
					+ "TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDMOST)",

			"CREATE TABLE \"R1DERBYUSER\".\"RESTOREDSTOREDPROCEDURE\""
					+ " (" 
					+ "STOREDPROCEDURENAME VARCHAR(255) NOT NULL, " 
					+ "STOREDPROCEDUREPROCEDURE CLOB(2147483647) DEFAULT '' NOT NULL, " 
					+ "SUCCESSFUL BOOLEAN, "
					+ "RESTOREDDATABASE_DATABASENAME VARCHAR(255) NOT NULL, " 
					+ "RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST BIGINT NOT NULL, " 
					+ "RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST BIGINT NOT NULL, "
					+ "CONSTRAINT RESTOREDSTOREDPROCEDURE_PK PRIMARY KEY (RESTOREDDATABASE_DATABASENAME, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST,STOREDPROCEDURENAME), "
					+ "CONSTRAINT RESTOREDSTOREDPROCEDURE_RESTOREDDATABASE_FK FOREIGN KEY (RESTOREDDATABASE_DATABASENAME, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST) REFERENCES "
					+ "\"R1DERBYUSER\".\"RESTOREDDATABASE\"" + " (DATABASENAME, TASKEXECUTIONCONTEXTIDLEAST, TASKEXECUTIONCONTEXTIDMOST)"
					+ ")",

			"CREATE UNIQUE INDEX RESTOREDSTOREDPROCEDURE_UNIQUEPK_INDEX ON "
					+ "\"R1DERBYUSER\".\"RESTOREDSTOREDPROCEDURE\""
					+ " (RESTOREDDATABASE_DATABASENAME, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST, STOREDPROCEDURENAME)",

			"CREATE INDEX RESTOREDSTOREDPROCEDURE_RESTOREDDATABASEID_INDEX ON "
					+ "\"R1DERBYUSER\".\"RESTOREDSTOREDPROCEDURE\""
					+ " (RESTOREDDATABASE_DATABASENAME, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST)",
							

			"CREATE TABLE " 
					+ "\"R1DERBYUSER\".\"RESTOREDSTOREDPROCEDURE_TASKALERT\""
					+ " ("
					+ "TASKALERTID BIGINT, "
					+ "TASKALERT_TASKEXECUTIONCONTEXTIDLEAST BIGINT, "
					+ "TASKALERT_TASKEXECUTIONCONTEXTIDMOST BIGINT, "
					+ "DATABASENAME VARCHAR(255) NOT NULL, "
					+ "RESTOREDSTOREDPROCEDURE_TASKEXECUTIONCONTEXTIDLEAST BIGINT NOT NULL, "
					+ "RESTOREDSTOREDPROCEDURE_TASKEXECUTIONCONTEXTIDMOST BIGINT NOT NULL, "
					+ "STOREDPROCEDURENAME VARCHAR(255) NOT NULL, "
					+ "CONSTRAINT RESTOREDSTOREDPROCEDURE_TASKALERT_PK PRIMARY KEY (DATABASENAME, RESTOREDSTOREDPROCEDURE_TASKEXECUTIONCONTEXTIDLEAST, RESTOREDSTOREDPROCEDURE_TASKEXECUTIONCONTEXTIDMOST, STOREDPROCEDURENAME), "
					+ "CONSTRAINT RESTOREDSTOREDPROCEDURE_TASKALERT_TASKALERT_FK FOREIGN KEY (TASKALERTID, TASKALERT_TASKEXECUTIONCONTEXTIDLEAST, TASKALERT_TASKEXECUTIONCONTEXTIDMOST) REFERENCES "
					+ "\"R1DERBYUSER\".\"TASKALERT\""
					+ " (ID, TASKEXECUTIONCONTEXTIDLEAST, TASKEXECUTIONCONTEXTIDMOST), "
					+ "CONSTRAINT RESTOREDSTOREDPROCEDURE_TASKALERT_RESTOREDSTOREDPROCEDURE_FK FOREIGN KEY (DATABASENAME, RESTOREDSTOREDPROCEDURE_TASKEXECUTIONCONTEXTIDLEAST, RESTOREDSTOREDPROCEDURE_TASKEXECUTIONCONTEXTIDMOST, STOREDPROCEDURENAME) REFERENCES "
					+ "\"R1DERBYUSER\".\"RESTOREDSTOREDPROCEDURE\""
					+ " (RESTOREDDATABASE_DATABASENAME, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST, STOREDPROCEDURENAME)"
					+ ")",

			"CREATE UNIQUE INDEX RESTOREDSTOREDPROCEDURE_TASKALERT_UNIQUEPK_INDEX ON "
					+ "\"R1DERBYUSER\".\"RESTOREDSTOREDPROCEDURE_TASKALERT\""
					+ " (DATABASENAME, "
					+ "RESTOREDSTOREDPROCEDURE_TASKEXECUTIONCONTEXTIDLEAST, "
					+ "RESTOREDSTOREDPROCEDURE_TASKEXECUTIONCONTEXTIDMOST, "
					+ "STOREDPROCEDURENAME)",

			"CREATE INDEX RESTOREDSTOREDPROCEDURE_TASKALERT_RESTOREDSTOREDPROCEDUREID_INDEX ON "
					+ "\"R1DERBYUSER\".\"RESTOREDSTOREDPROCEDURE_TASKALERT\""
					+ " (DATABASENAME, "
					+ "RESTOREDSTOREDPROCEDURE_TASKEXECUTIONCONTEXTIDLEAST, "
					+ "RESTOREDSTOREDPROCEDURE_TASKEXECUTIONCONTEXTIDMOST)",

			"CREATE INDEX RESTOREDSTOREDPROCEDURE_TASKALERT_TASKALERTID_INDEX ON "
					+ "\"R1DERBYUSER\".\"RESTOREDSTOREDPROCEDURE_TASKALERT\""
					+ " (TASKALERTID, "
					+ "TASKALERT_TASKEXECUTIONCONTEXTIDLEAST, "
					+ "TASKALERT_TASKEXECUTIONCONTEXTIDMOST)",

					
			"CREATE TABLE " 
					+ "\"R1DERBYUSER\".\"RESTOREDSTOREDPROCEDURE_TASKLOGMESSAGE\""
					+ " ("
					+ "DATABASENAME VARCHAR(255) NOT NULL, "
					+ "RESTOREDSTOREDPROCEDURE_TASKEXECUTIONCONTEXTIDLEAST BIGINT NOT NULL, "
					+ "RESTOREDSTOREDPROCEDURE_TASKEXECUTIONCONTEXTIDMOST BIGINT NOT NULL, "
					+ "STOREDPROCEDURENAME VARCHAR(255) NOT NULL, "
					+ "TASKLOGMESSAGEID BIGINT NOT NULL, "
					+ "TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDLEAST BIGINT NOT NULL, "
					+ "TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDMOST BIGINT NOT NULL, "
					+ "CONSTRAINT RESTOREDSTOREDPROCEDURE_TASKLOGMESSAGE_TASKLOGMESSAGE_FK "
					+ "FOREIGN KEY (TASKLOGMESSAGEID, TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDLEAST, TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDMOST) REFERENCES "
					+ "\"R1DERBYUSER\".\"TASKLOGMESSAGE\""
					+ " (ID, TASKEXECUTIONCONTEXTIDLEAST, TASKEXECUTIONCONTEXTIDMOST), "
					+ "CONSTRAINT RESTOREDSTOREDPROCEDURE_TASKLOGMESSAGE_RESTOREDSTOREDPROCEDURE_FK "
					+ "FOREIGN KEY (DATABASENAME, RESTOREDSTOREDPROCEDURE_TASKEXECUTIONCONTEXTIDLEAST, RESTOREDSTOREDPROCEDURE_TASKEXECUTIONCONTEXTIDMOST, STOREDPROCEDURENAME) REFERENCES "
					+ "\"R1DERBYUSER\".\"RESTOREDSTOREDPROCEDURE\""
					+ " (RESTOREDDATABASE_DATABASENAME, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST, STOREDPROCEDURENAME)"
					+ ")",
			"CREATE UNIQUE INDEX RESTOREDSTOREDPROCEDURE_TASKLOGMESSAGE_UNIQUEPK_INDEX ON "
					+ "\"R1DERBYUSER\".\"RESTOREDSTOREDPROCEDURE_TASKLOGMESSAGE\""
					+ " (DATABASENAME, RESTOREDSTOREDPROCEDURE_TASKEXECUTIONCONTEXTIDLEAST, RESTOREDSTOREDPROCEDURE_TASKEXECUTIONCONTEXTIDMOST, STOREDPROCEDURENAME, "
					+ "TASKLOGMESSAGEID, TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDLEAST, TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDMOST)",
			"CREATE INDEX RESTOREDSTOREDPROCEDURE_TASKLOGMESSAGE_RESTOREDSTOREDPROCEDUREID_INDEX ON "
					+ "\"R1DERBYUSER\".\"RESTOREDSTOREDPROCEDURE_TASKLOGMESSAGE\""
					+ " (DATABASENAME, RESTOREDSTOREDPROCEDURE_TASKEXECUTIONCONTEXTIDLEAST, RESTOREDSTOREDPROCEDURE_TASKEXECUTIONCONTEXTIDMOST, STOREDPROCEDURENAME)",
			"CREATE INDEX RESTOREDSTOREDPROCEDURE_TASKLOGMESSAGE_TASKLOGMESSAGEID_INDEX ON "
					+ "\"R1DERBYUSER\".\"RESTOREDSTOREDPROCEDURE_TASKLOGMESSAGE\""
					+ " (TASKLOGMESSAGEID, TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDLEAST, TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDMOST)",

			"CREATE TABLE \"R1DERBYUSER\".\"RESTOREDTABLE\"" + " (" 
					+ "TABLENAME VARCHAR(255) NOT NULL, "
					+ "RESTOREDROWCOUNT BIGINT, "
					+ "TABLESCHEMA CLOB(2147483647) DEFAULT '' NOT NULL, "
					+ "SUCCESSFUL BOOLEAN, " 
					+ "TOTALROWCOUNT BIGINT, "
					+ "RESTOREDDATABASE_DATABASENAME VARCHAR(255) NOT NULL, "
					+ "RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST BIGINT NOT NULL, "
					+ "RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST BIGINT NOT NULL, "
					+ "CONSTRAINT RESTOREDTABLE_PK PRIMARY KEY (RESTOREDDATABASE_DATABASENAME, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST, TABLENAME), "
					+ "CONSTRAINT RESTOREDTABLE_RESTOREDDATABASE_FK FOREIGN KEY (RESTOREDDATABASE_DATABASENAME, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST) REFERENCES "
					+ "\"R1DERBYUSER\".\"RESTOREDDATABASE\"" + " (DATABASENAME, TASKEXECUTIONCONTEXTIDLEAST, TASKEXECUTIONCONTEXTIDMOST)"
					+ ")",
			"CREATE UNIQUE INDEX RESTOREDTABLE_UNIQUEPK_INDEX ON "
					+ "\"R1DERBYUSER\".\"RESTOREDTABLE\""
					+ " (RESTOREDDATABASE_DATABASENAME, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST, TABLENAME)",

			"CREATE INDEX RESTOREDTABLE_RESTOREDDATABASEID_INDEX ON "
					+ "\"R1DERBYUSER\".\"RESTOREDTABLE\""
					+ " (RESTOREDDATABASE_DATABASENAME, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST)",

			"CREATE TABLE " 
					+ "\"R1DERBYUSER\".\"RESTOREDTABLE_TASKALERT\""
					+ " ("
					+ "TASKALERTID BIGINT, "
					+ "TASKALERT_TASKEXECUTIONCONTEXTIDLEAST BIGINT, "
					+ "TASKALERT_TASKEXECUTIONCONTEXTIDMOST BIGINT, "
					+ "DATABASENAME VARCHAR(255) NOT NULL, "
					+ "RESTOREDTABLE_TASKEXECUTIONCONTEXTIDLEAST BIGINT NOT NULL, "
					+ "RESTOREDTABLE_TASKEXECUTIONCONTEXTIDMOST BIGINT NOT NULL, "
					+ "TABLENAME VARCHAR(255) NOT NULL, "
					+ "CONSTRAINT RESTOREDTABLE_TASKALERT_PK PRIMARY KEY (DATABASENAME,RESTOREDTABLE_TASKEXECUTIONCONTEXTIDLEAST, RESTOREDTABLE_TASKEXECUTIONCONTEXTIDMOST, TABLENAME), "
					+ "CONSTRAINT RESTOREDTABLE_TASKALERT_TASKALERT_FK FOREIGN KEY (TASKALERTID, TASKALERT_TASKEXECUTIONCONTEXTIDLEAST, TASKALERT_TASKEXECUTIONCONTEXTIDMOST) REFERENCES "
					+ "\"R1DERBYUSER\".\"TASKALERT\""
					+ " (ID, TASKEXECUTIONCONTEXTIDLEAST, TASKEXECUTIONCONTEXTIDMOST), "
					+ "CONSTRAINT RESTOREDTABLE_TASKALERT_RESTOREDTABLE_FK FOREIGN KEY (DATABASENAME, RESTOREDTABLE_TASKEXECUTIONCONTEXTIDLEAST, RESTOREDTABLE_TASKEXECUTIONCONTEXTIDMOST, TABLENAME) REFERENCES "
					+ "\"R1DERBYUSER\".\"RESTOREDTABLE\""
					+ " (RESTOREDDATABASE_DATABASENAME, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST, TABLENAME)"
					+ ")",

			"CREATE UNIQUE INDEX RESTOREDTABLE_TASKALERT_UNIQUEPK_INDEX ON "
					+ "\"R1DERBYUSER\".\"RESTOREDTABLE_TASKALERT\""
					+ " (DATABASENAME,RESTOREDTABLE_TASKEXECUTIONCONTEXTIDLEAST, RESTOREDTABLE_TASKEXECUTIONCONTEXTIDMOST, TABLENAME)",
			"CREATE INDEX RESTOREDTABLE_TASKALERT_TASKALERTID_INDEX ON "
					+ "\"R1DERBYUSER\".\"RESTOREDTABLE_TASKALERT\""
					+ " (TASKALERTID, "
					+ "TASKALERT_TASKEXECUTIONCONTEXTIDLEAST, "
					+ "TASKALERT_TASKEXECUTIONCONTEXTIDMOST)",

					
			"CREATE TABLE " 
					+ "\"R1DERBYUSER\".\"RESTOREDTABLE_TASKLOGMESSAGE\""
					+ " ("
					+ "DATABASENAME VARCHAR(255) NOT NULL, "
					+ "RESTOREDTABLE_TASKEXECUTIONCONTEXTIDLEAST BIGINT NOT NULL, "
					+ "RESTOREDTABLE_TASKEXECUTIONCONTEXTIDMOST BIGINT NOT NULL, "
					+ "TABLENAME VARCHAR(255) NOT NULL, "
					+ "TASKLOGMESSAGEID BIGINT NOT NULL, "
					+ "TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDLEAST BIGINT NOT NULL, "
					+ "TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDMOST BIGINT NOT NULL, "
					+ "CONSTRAINT RESTOREDTABLE_TASKLOGMESSAGE_TASKLOGMESSAGE_FK "
					+ "FOREIGN KEY (TASKLOGMESSAGEID, TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDLEAST, TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDMOST) REFERENCES "
					+ "\"R1DERBYUSER\".\"TASKLOGMESSAGE\""
					+ " (ID, TASKEXECUTIONCONTEXTIDLEAST, TASKEXECUTIONCONTEXTIDMOST), "
					+ "CONSTRAINT RESTOREDTABLE_TASKLOGMESSAGE_RESTOREDTABLE_FK "
					+ "FOREIGN KEY (DATABASENAME, RESTOREDTABLE_TASKEXECUTIONCONTEXTIDLEAST, RESTOREDTABLE_TASKEXECUTIONCONTEXTIDMOST, TABLENAME) REFERENCES "
					+ "\"R1DERBYUSER\".\"RESTOREDTABLE\""
					+ " (RESTOREDDATABASE_DATABASENAME, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST, TABLENAME)"
					+ ")",
			"CREATE UNIQUE INDEX RESTOREDTABLE_TASKLOGMESSAGE_UNIQUEPK_INDEX ON "
					+ "\"R1DERBYUSER\".\"RESTOREDTABLE_TASKLOGMESSAGE\""
					+ " (DATABASENAME, RESTOREDTABLE_TASKEXECUTIONCONTEXTIDLEAST, RESTOREDTABLE_TASKEXECUTIONCONTEXTIDMOST, TABLENAME, TASKLOGMESSAGEID, TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDLEAST, TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDMOST)",
			"CREATE INDEX RESTOREDTABLE_TASKLOGMESSAGE_RESTOREDTABLEID_INDEX ON "
					+ "\"R1DERBYUSER\".\"RESTOREDTABLE_TASKLOGMESSAGE\""
					+ " (DATABASENAME, RESTOREDTABLE_TASKEXECUTIONCONTEXTIDLEAST, RESTOREDTABLE_TASKEXECUTIONCONTEXTIDMOST, TABLENAME)",
			"CREATE INDEX RESTOREDTABLE_TASKLOGMESSAGE_TASKLOGMESSAGEID_INDEX ON "
					+ "\"R1DERBYUSER\".\"RESTOREDTABLE_TASKLOGMESSAGE\""
					+ " (TASKLOGMESSAGEID, TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDLEAST, TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDMOST)",

			"CREATE TABLE " 
					+ "\"R1DERBYUSER\".\"RESTOREDTABLECONSTRAINT\""
					+ " ("
					+ "CONSTRAINTNAME VARCHAR(255) NOT NULL, "
					+ "CONSTRAINTSCHEMA CLOB(2147483647) NOT NULL, "
					+ "TABLE_RESTOREDDATABASE_DATABASENAME VARCHAR(255) NOT NULL, "
					+ "TABLE_RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST BIGINT NOT NULL, "
					+ "TABLE_RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST BIGINT NOT NULL, "
					+ "TABLE_TABLENAME VARCHAR(255) NOT NULL, "
					+ "CONSTRAINT RESTOREDTABLECONSTRAINT_PK PRIMARY KEY (CONSTRAINTNAME, TABLE_RESTOREDDATABASE_DATABASENAME, TABLE_RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST, TABLE_RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST, TABLE_TABLENAME), "
					+ "CONSTRAINT RESTOREDTABLECONSTRAINT_RESTOREDTABLE_FK FOREIGN KEY (TABLE_RESTOREDDATABASE_DATABASENAME, TABLE_RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST, TABLE_RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST, TABLE_TABLENAME) REFERENCES "
					+ "\"R1DERBYUSER\".\"RESTOREDTABLE\""
					+ " (RESTOREDDATABASE_DATABASENAME, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST, TABLENAME)"
					+ ")",
			"CREATE UNIQUE INDEX RESTOREDTABLECONSTRAINT_UNIQUEPK_INDEX ON "
					+ "\"R1DERBYUSER\".\"RESTOREDTABLECONSTRAINT\""
					+ " (CONSTRAINTNAME, TABLE_RESTOREDDATABASE_DATABASENAME, TABLE_RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST, TABLE_RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST, TABLE_TABLENAME)",
			"CREATE INDEX RESTOREDTABLECONSTRAINT_RESTOREDTABLEID_INDEX ON "
					+ "\"R1DERBYUSER\".\"RESTOREDTABLECONSTRAINT\""
					+ " (TABLE_RESTOREDDATABASE_DATABASENAME, TABLE_RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST, TABLE_RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST, TABLE_TABLENAME)",

			"CREATE TABLE " 
					+ "\"R1DERBYUSER\".\"RESTOREDTABLEINDEX\""
					+ " ("
					+ "INDEXCOLUMNNAME VARCHAR(255) NOT NULL, "
					+ "INDEXNAME VARCHAR(255) NOT NULL, "
					+ "INDEXTYPE VARCHAR(255), "
					+ "ISUNIQUE BOOLEAN, "
					+ "TABLE_RESTOREDDATABASE_DATABASENAME VARCHAR(255) NOT NULL, "
					+ "TABLE_RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST BIGINT NOT NULL, "
					+ "TABLE_RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST BIGINT NOT NULL, "
					+ "TABLE_TABLENAME VARCHAR(255) NOT NULL, "
					+ "CONSTRAINT RESTOREDTABLEINDEX_PK PRIMARY KEY (INDEXCOLUMNNAME, INDEXNAME, TABLE_RESTOREDDATABASE_DATABASENAME, TABLE_RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST, TABLE_RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST, TABLE_TABLENAME), "
					+ "CONSTRAINT RESTOREDTABLEINDEX_RESTOREDTABLE_FK FOREIGN KEY (TABLE_RESTOREDDATABASE_DATABASENAME, TABLE_RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST, TABLE_RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST, TABLE_TABLENAME) REFERENCES "
					+ "\"R1DERBYUSER\".\"RESTOREDTABLE\""
					+ " (RESTOREDDATABASE_DATABASENAME, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST, TABLENAME)"
					+ ")",
			"CREATE UNIQUE INDEX RESTOREDTABLEINDEX_UNIQUEPK_INDEX ON "
					+ "\"R1DERBYUSER\".\"RESTOREDTABLEINDEX\""
					+ " (INDEXCOLUMNNAME, INDEXNAME, TABLE_RESTOREDDATABASE_DATABASENAME, TABLE_RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST, TABLE_RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST, TABLE_TABLENAME)",
			"CREATE INDEX RESTOREDTABLEINDEX_RESTOREDTABLEID_INDEX ON "
					+ "\"R1DERBYUSER\".\"RESTOREDTABLEINDEX\""
					+ " (TABLE_RESTOREDDATABASE_DATABASENAME, TABLE_RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST, TABLE_RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST, TABLE_TABLENAME)",

			"CREATE TABLE "
					+ "\"R1DERBYUSER\".\"RESTOREDTABLETRIGGER\""
					+ " ("
					+ "TRIGGERNAME VARCHAR(255) NOT NULL, "
					+ "TRIGGEREVENT CLOB(2147483647) NOT NULL, "
					+ "TRIGGERSCHEMA CLOB(2147483647) NOT NULL, "
					+ "TRIGGERTIMING CLOB(2147483647) NOT NULL, "
					+ "TABLE_RESTOREDDATABASE_DATABASENAME VARCHAR(255) NOT NULL, "
					+ "TABLE_RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST BIGINT NOT NULL, "
					+ "TABLE_RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST BIGINT NOT NULL, "
					+ "TABLE_TABLENAME VARCHAR(255) NOT NULL, "
					+ "CONSTRAINT RESTOREDTABLETRIGGER_PK PRIMARY KEY (TRIGGERNAME, TABLE_RESTOREDDATABASE_DATABASENAME, TABLE_RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST, TABLE_RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST, TABLE_TABLENAME), "
					+ "CONSTRAINT RESTOREDTABLETRIGGER_RESTOREDTABLE_FK FOREIGN KEY (TABLE_RESTOREDDATABASE_DATABASENAME, TABLE_RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST, TABLE_RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST, TABLE_TABLENAME) REFERENCES "
					+ "\"R1DERBYUSER\".\"RESTOREDTABLE\""
					+ " (RESTOREDDATABASE_DATABASENAME, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST, TABLENAME)"
					+ ")",
			"CREATE UNIQUE INDEX RESTOREDTABLETRIGGER_UNIQUEPK_INDEX ON "
					+ "\"R1DERBYUSER\".\"RESTOREDTABLETRIGGER\""
					+ " (TRIGGERNAME, TABLE_RESTOREDDATABASE_DATABASENAME, TABLE_RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST, TABLE_RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST, TABLE_TABLENAME)",
			"CREATE INDEX RESTOREDTABLETRIGGER_RESTOREDTABLEID_INDEX ON "
					+ "\"R1DERBYUSER\".\"RESTOREDTABLETRIGGER\""
					+ " (TABLE_RESTOREDDATABASE_DATABASENAME, TABLE_RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST, TABLE_RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST, TABLE_TABLENAME)",

			"CREATE TABLE \"R1DERBYUSER\".\"RESTOREDVIEW\"" + 
			" ("
					+ "VIEWNAME VARCHAR(255) NOT NULL, "
					+ "SAVEDVIEWNAME VARCHAR(255), "
					+ "VIEWSCHEMA CLOB(2147483647) DEFAULT '' NOT NULL, "
					+ "SUCCESSFUL BOOLEAN, "
					+ "RESTOREDDATABASE_DATABASENAME VARCHAR(255) NOT NULL, "
					+ "RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST BIGINT NOT NULL, "
					+ "RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST BIGINT NOT NULL, "
					+ "CONSTRAINT RESTOREDVIEW_PK PRIMARY KEY (RESTOREDDATABASE_DATABASENAME, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST, VIEWNAME), "
					+ "CONSTRAINT RESTOREDVIEW_RESTOREDDATABASE_FK FOREIGN KEY (RESTOREDDATABASE_DATABASENAME, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST) REFERENCES "
					+ "\"R1DERBYUSER\".\"RESTOREDDATABASE\"" + " (DATABASENAME, TASKEXECUTIONCONTEXTIDLEAST, TASKEXECUTIONCONTEXTIDMOST)"
					+ ")",
			"CREATE UNIQUE INDEX RESTOREDVIEW_UNIQUEPK_INDEX ON "
					+ "\"R1DERBYUSER\".\"RESTOREDVIEW\""
					+ " (RESTOREDDATABASE_DATABASENAME, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST, VIEWNAME)",
			"CREATE INDEX RESTOREDVIEW_RESTOREDDATABASEID_INDEX ON "
					+ "\"R1DERBYUSER\".\"RESTOREDVIEW\""
					+ " (RESTOREDDATABASE_DATABASENAME, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST)",
							

			"CREATE TABLE \"R1DERBYUSER\".\"RESTOREDVIEW_TASKALERT\"" + " ("
					+ "TASKALERTID BIGINT, "
					+ "TASKALERT_TASKEXECUTIONCONTEXTIDLEAST BIGINT, "
					+ "TASKALERT_TASKEXECUTIONCONTEXTIDMOST BIGINT, "
					+ "DATABASENAME VARCHAR(255) NOT NULL, "
					+ "RESTOREDVIEW_TASKEXECUTIONCONTEXTIDLEAST BIGINT NOT NULL, "
					+ "RESTOREDVIEW_TASKEXECUTIONCONTEXTIDMOST BIGINT NOT NULL, "
					+ "VIEWNAME VARCHAR(255) NOT NULL, "
					+ "CONSTRAINT RESTOREDVIEW_TASKALERT_PK PRIMARY KEY (DATABASENAME, RESTOREDVIEW_TASKEXECUTIONCONTEXTIDLEAST, RESTOREDVIEW_TASKEXECUTIONCONTEXTIDMOST, VIEWNAME), "
					+ "CONSTRAINT RESTOREDVIEW_TASKALERT_TASKALERT_FK FOREIGN KEY (TASKALERTID, TASKALERT_TASKEXECUTIONCONTEXTIDLEAST, TASKALERT_TASKEXECUTIONCONTEXTIDMOST) REFERENCES "
					+ "\"R1DERBYUSER\".\"TASKALERT\""
					+ " (ID,TASKEXECUTIONCONTEXTIDLEAST, TASKEXECUTIONCONTEXTIDMOST), "
					+ "CONSTRAINT RESTOREDVIEW_TASKALERT_RESTOREDVIEW_FK FOREIGN KEY (DATABASENAME, RESTOREDVIEW_TASKEXECUTIONCONTEXTIDLEAST, RESTOREDVIEW_TASKEXECUTIONCONTEXTIDMOST, VIEWNAME) REFERENCES "
					+ "\"R1DERBYUSER\".\"RESTOREDVIEW\""
					+ " (RESTOREDDATABASE_DATABASENAME, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST, VIEWNAME)"
					+ ")",
			"CREATE UNIQUE INDEX RESTOREDVIEW_TASKALERT_UNIQUEPK_INDEX ON "
					+ "\"R1DERBYUSER\".\"RESTOREDVIEW_TASKALERT\""
					+ " (DATABASENAME, RESTOREDVIEW_TASKEXECUTIONCONTEXTIDLEAST, RESTOREDVIEW_TASKEXECUTIONCONTEXTIDMOST, VIEWNAME)",
			"CREATE INDEX RESTOREDVIEW_TASKALERT_TASKALERTID_INDEX ON "
					+ "\"R1DERBYUSER\".\"RESTOREDVIEW_TASKALERT\""
					+ " (TASKALERTID, TASKALERT_TASKEXECUTIONCONTEXTIDLEAST, TASKALERT_TASKEXECUTIONCONTEXTIDMOST)",

			"CREATE TABLE " 
					+ "\"R1DERBYUSER\".\"RESTOREDVIEW_TASKLOGMESSAGE\""
					+ " ("
					+ "TASKLOGMESSAGEID BIGINT NOT NULL, "
					+ "TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDLEAST BIGINT NOT NULL, "
					+ "TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDMOST BIGINT NOT NULL, "
					+ "DATABASENAME VARCHAR(255) NOT NULL, "
					+ "RESTOREDVIEW_TASKEXECUTIONCONTEXTIDLEAST BIGINT NOT NULL, "
					+ "RESTOREDVIEW_TASKEXECUTIONCONTEXTIDMOST BIGINT NOT NULL, "
					+ "VIEWNAME VARCHAR(255) NOT NULL, "
					+ "CONSTRAINT RESTOREDVIEW_TASKLOGMESSAGE_TASKLOGMESSAGE_FK "
					+ "FOREIGN KEY (TASKLOGMESSAGEID, TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDLEAST, TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDMOST) REFERENCES "
					+ "\"R1DERBYUSER\".\"TASKLOGMESSAGE\""
					+ " (ID,TASKEXECUTIONCONTEXTIDLEAST, TASKEXECUTIONCONTEXTIDMOST), "
					+ "CONSTRAINT RESTOREDVIEW_TASKLOGMESSAGE_RESTOREDVIEW_FK "
					+ "FOREIGN KEY (DATABASENAME, RESTOREDVIEW_TASKEXECUTIONCONTEXTIDLEAST, RESTOREDVIEW_TASKEXECUTIONCONTEXTIDMOST, VIEWNAME) REFERENCES "
					+ "\"R1DERBYUSER\".\"RESTOREDVIEW\""
					+ " (RESTOREDDATABASE_DATABASENAME, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST, RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST, VIEWNAME)"
					+ ")",
			"CREATE UNIQUE INDEX RESTOREDVIEW_TASKLOGMESSAGE_UNIQUEPK_INDEX ON "
					+ "\"R1DERBYUSER\".\"RESTOREDVIEW_TASKLOGMESSAGE\""
					+ " (DATABASENAME, RESTOREDVIEW_TASKEXECUTIONCONTEXTIDLEAST, RESTOREDVIEW_TASKEXECUTIONCONTEXTIDMOST, VIEWNAME)",
			"CREATE INDEX RESTOREDVIEW_TASKLOGMESSAGE_TASKLOGMESSAGEID_INDEX ON "
					+ "\"R1DERBYUSER\".\"RESTOREDVIEW_TASKLOGMESSAGE\""
					+ " (TASKLOGMESSAGEID, TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDLEAST, TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDMOST)",


			"CREATE TABLE \"R1DERBYUSER\".\"RESTOREDVSSCOMPONENT\""
					+ " (" 
					+ "ID BIGINT NOT NULL GENERATED BY DEFAULT AS IDENTITY, " 
					+ "SUCCESSFUL BOOLEAN, "
					+ "VSSCOMPONENTCAPTION VARCHAR(255), "
					+ "VSSCOMPONENTID VARCHAR(255) NOT NULL, "
					+ "VSSCOMPONENTPATHID VARCHAR(255) NOT NULL, "
					+ "TARGET_COMPONENT_NAME VARCHAR(255), " 
					+ "TASKEXECUTIONCONTEXTIDLEAST BIGINT, "
					+ "TASKEXECUTIONCONTEXTIDMOST BIGINT, " 
					+ "CONSTRAINT RESTOREDVSSCOMPONENT_PK PRIMARY KEY (ID), "
					+ "CONSTRAINT RESTOREDVSSCOMPONENT_TASKEXECUTIONCONTEXT_FK FOREIGN KEY (TASKEXECUTIONCONTEXTIDLEAST, TASKEXECUTIONCONTEXTIDMOST) REFERENCES "
					+ "\"R1DERBYUSER\".\"TASKEXECUTIONCONTEXT\""
					+ " (TASKEXECUTIONCONTEXTIDLEAST, TASKEXECUTIONCONTEXTIDMOST)" 
					+ ")",
			"CREATE UNIQUE INDEX RESTOREDVSSCOMPONENT_UNIQUEPK_INDEX ON " 
					+ "\"R1DERBYUSER\".\"RESTOREDVSSCOMPONENT\""
					+ " (ID)",
			"CREATE INDEX RESTOREDVSSCOMPONENT_TASKEXECUTIONCONTEXTID_INDEX ON " 
					+ "\"R1DERBYUSER\".\"RESTOREDVSSCOMPONENT\""
					+ " (TASKEXECUTIONCONTEXTIDLEAST, TASKEXECUTIONCONTEXTIDMOST)",

			"CREATE TABLE \"R1DERBYUSER\".\"RESTOREDVSSCOMPONENT_CHILDREN\"" + 
			" (" 
					+ "ID BIGINT NOT NULL GENERATED BY DEFAULT AS IDENTITY, "
					+ "VSSCOMPONENTCAPTION VARCHAR(255), " 
					+ "VSSCOMPONENTCHILDNAME VARCHAR(255) NOT NULL, "
					+ "SUCCESSFUL BOOLEAN, "
					+ "TARGET_COMPONENT_NAME VARCHAR(255), "
					+ "VSSCOMPONENTID BIGINT, "
					+ "CONSTRAINT RESTOREDVSSCOMPONENT_CHILDREN_PK PRIMARY KEY (ID), "
					+ "CONSTRAINT RESTOREDVSSCOMPONENT_CHILDREN_RESTOREDVSSCOMPONENT_FK FOREIGN KEY (VSSCOMPONENTID) REFERENCES " 
					+ "\"R1DERBYUSER\".\"RESTOREDVSSCOMPONENT\""
					+ " (ID)" + ")",
			"CREATE INDEX RESTOREDVSSCOMPONENT_CHILDREN_RESTOREDVSSCOMPONENTID_INDEX ON " 
					+ "\"R1DERBYUSER\".\"RESTOREDVSSCOMPONENT_CHILDREN\""
					+ " (VSSCOMPONENTID)",
			"CREATE UNIQUE INDEX RESTOREDVSSCOMPONENT_CHILDREN_UNIQUEPK_INDEX ON "
					+ "\"R1DERBYUSER\".\"RESTOREDVSSCOMPONENT_CHILDREN\""
					+ " (ID)",

			"CREATE TABLE "
					+ "\"R1DERBYUSER\".\"RESTOREDVSSCOMPONENT_TASKALERT\""
					+ " ("
					+ "TASKALERTID BIGINT, "
					+ "TASKALERT_TASKEXECUTIONCONTEXTIDLEAST BIGINT, "
					+ "TASKALERT_TASKEXECUTIONCONTEXTIDMOST BIGINT, "
					+ "VSSCOMPONENTID BIGINT NOT NULL, "
					+ "CONSTRAINT RESTOREDVSSCOMPONENT_TASKALERT_PK PRIMARY KEY (VSSCOMPONENTID), "
					+ "CONSTRAINT RESTOREDVSSCOMPONENT_TASKALERT_TASKALERT_FK FOREIGN KEY (TASKALERTID, TASKALERT_TASKEXECUTIONCONTEXTIDLEAST, TASKALERT_TASKEXECUTIONCONTEXTIDMOST) REFERENCES "
					+ "\"R1DERBYUSER\".\"TASKALERT\""
					+ " (ID,TASKEXECUTIONCONTEXTIDLEAST, TASKEXECUTIONCONTEXTIDMOST), "
					+ "CONSTRAINT RESTOREDVSSCOMPONENT_TASKALERT_RESTOREDVSSCOMPONENT_FK FOREIGN KEY (VSSCOMPONENTID) REFERENCES "
					+ "\"R1DERBYUSER\".\"RESTOREDVSSCOMPONENT\""
					+ " (ID)" + ")",
			"CREATE UNIQUE INDEX RESTOREDVSSCOMPONENT_TASKALERT_UNIQUEPK_INDEX ON "
					+ "\"R1DERBYUSER\".\"RESTOREDVSSCOMPONENT_TASKALERT\""
					+ " (VSSCOMPONENTID)",
			"CREATE INDEX RESTOREDVSSCOMPONENT_TASKALERT_TASKALERTID_INDEX ON "
					+ "\"R1DERBYUSER\".\"RESTOREDVSSCOMPONENT_TASKALERT\""
					+ " (TASKALERTID, TASKALERT_TASKEXECUTIONCONTEXTIDLEAST, TASKALERT_TASKEXECUTIONCONTEXTIDMOST)",

					
			"CREATE TABLE "
					+ "\"R1DERBYUSER\".\"RESTOREDVSSCOMPONENT_TASKLOGMESSAGE\""
					+ " ("
					+ "TASKLOGMESSAGEID BIGINT NOT NULL, "
					+ "TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDLEAST BIGINT NOT NULL, "
					+ "TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDMOST BIGINT NOT NULL, "
					+ "VSSCOMPONENTID BIGINT NOT NULL, "
					+ "CONSTRAINT RESTOREDVSSCOMPONENT_TASKLOGMESSAGE_TASKLOGMESSAGE_FK "
					+ "FOREIGN KEY (TASKLOGMESSAGEID, TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDLEAST, TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDMOST) REFERENCES "
					+ "\"R1DERBYUSER\".\"TASKLOGMESSAGE\""
					+ " (ID,TASKEXECUTIONCONTEXTIDLEAST, TASKEXECUTIONCONTEXTIDMOST), "
					+ "CONSTRAINT RESTOREDVSSCOMPONENT_TASKLOGMESSAGE_RESTOREDVSSCOMPONENT_FK "
					+ "FOREIGN KEY (VSSCOMPONENTID) REFERENCES "
					+ "\"R1DERBYUSER\".\"RESTOREDVSSCOMPONENT\""
					+ " (ID)" + ")",
			"CREATE UNIQUE INDEX RESTOREDVSSCOMPONENT_TASKLOGMESSAGE_UNIQUEPK_INDEX ON "
					+ "\"R1DERBYUSER\".\"RESTOREDVSSCOMPONENT_TASKLOGMESSAGE\""
					+ " (VSSCOMPONENTID)",
			"CREATE INDEX RESTOREDVSSCOMPONENT_TASKLOGMESSAGE_TASKLOGMESSAGEID_INDEX ON "
					+ "\"R1DERBYUSER\".\"RESTOREDVSSCOMPONENT_TASKLOGMESSAGE\""
					+ " (TASKLOGMESSAGEID, TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDLEAST, TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDMOST)",

			"CREATE TABLE " 
					+ "\"R1DERBYUSER\".\"CREDENTIALS\"" 
					+ " ("
					+ "CREDENTIALSIDLEAST BIGINT NOT NULL, "
					+ "CREDENTIALSIDMOST BIGINT NOT NULL, "
					+ "NAME VARCHAR(32768) NOT NULL, "
					+ "AUXDATA VARCHAR(32768), "
					+ "OWNERIDLEAST BIGINT, "
					+ "OWNERIDMOST BIGINT, "
					+ "CREDENTIALSTYPE INT DEFAULT 0 NOT NULL, "
					+ "CREDENTIALSVISIBILITY INT DEFAULT 0 NOT NULL, "
					+ "CREDENTIALSKEYTYPE INT DEFAULT 0 NOT NULL, "
					+ "CREDENTIALSKEYDATA1 VARCHAR(32768), "
					+ "CREDENTIALSKEYDATA2 VARCHAR(32768), "
					+ "CONSTRAINT CREDENTIALS_PK PRIMARY KEY (CREDENTIALSIDLEAST, CREDENTIALSIDMOST), "
					+ "CONSTRAINT CREDENTIALS_USER_FK FOREIGN KEY (OWNERIDLEAST, OWNERIDMOST) REFERENCES " + "\"R1DERBYUSER\".\"R1_USER\"" + " (AGENTIDLEAST, AGENTIDMOST)"
					+ ")",
	};
	


	// Entity classes of the object model.
	Class<?>[] ENTITY_CLASSES = new Class<?>[]{
		Agent.class,
		AgentData.class,
		AgentTaskInstance.class,
		ArchivePointAction.class,
		CDPServer.class,
		CDPServerData.class,
		ControlPanelInstance.class,
		Credentials.class,
		DiskSafePointer.class,
		DiskSafeTaskInstance.class,
		Group.class,
		GroupAgentPermission.class,
		GroupUser.class,
		HyperVInstance.class,
		MergedRecoveryPoint.class,
		PairedCDPServer.class,
		ProtectedControlPanelInstance.class,
		ReportingTaskInstance.class,
		RestoredDatabase.class,
		RestoredFile.class,
		RestoredStoredProcedure.class,
		RestoredTable.class,
		RestoredTableConstraint.class,
		RestoredTableIndex.class,
		RestoredTableTrigger.class,
		RestoredView.class,
		RestoredVSSComponent.class,
		RestoredVSSComponentChild.class,
		ServiceRecord.class,
		SubUserAdmin.class,
		TaskAlert.class,
		TaskExecutionContext.class,
		TaskExecutionContextData.class,
		TaskInstance.class,
		TaskInstanceData.class,
		TaskLogMessage.class,
		TaskSchedule.class,
		Transaction.class,
		User.class,
		UserAgentPermission.class,
		UserData.class,
		Volume.class,
		VolumeData.class,
		VolumeUser.class,	
	};
}
