/*
 * Removes old task history from the embedded database over plain JDBC. run() waits for any task
 * history import and sets a cutoff of now minus the configured limit in days. It then opens one
 * connection with auto-commit off and calls cleanTasks. cleanTasks first collects removable
 * instances of the one-shot task classes, then deletes each old execution context after its
 * dependent rows, and finally deletes those instances with their data and schedules. Most remove
 * helpers select keys, delete them row by row through one prepared statement and commit or roll
 * back the shared connection themselves. Progress counters are saved to the context data after
 * each item.
 */
package com.dalralin.backup.server.task;

import com.dalralin.H2Wrapper;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.ServerProperties;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.ArchivePointAction;
import com.dalralin.backup.server.om.entity.MergedRecoveryPoint;
import com.dalralin.backup.server.om.entity.ProtectedControlPanelInstance;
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
import com.dalralin.backup.server.om.entity.TaskAlert;
import com.dalralin.backup.server.om.entity.TaskExecutionContextData;
import com.dalralin.backup.server.om.entity.TaskInstance;
import com.dalralin.backup.server.om.entity.TaskInstanceData;
import com.dalralin.backup.server.om.entity.TaskLogMessage;
import com.dalralin.backup.server.om.entity.TaskSchedule;
import com.dalralin.backup.server.om.entity.TaskState;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.uuid.UUID;

import java.io.IOException;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayDeque;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * This is the native Java implementation of the task history clean up process.
 */
public class NativeTaskHistoryCleanUpTask extends BaseTask {
	static final long serialVersionUID = 1L;
	/**
	 * Statement text and bind values are logged at trace level, while commit and rollback
	 * decisions and the rerun counts are logged at debug level.
	 */
	private static final Logger debug = Logger.getLogger(NativeTaskHistoryCleanUpTask.class);

	/**
	 * Shared by both loops in cleanTasks. It only sets how often a progress line is logged; commit
	 * batching uses the separate threshold of 1000 deletes inside the remove helpers.
	 */
	private static final int REPORT_EVERY_X_TASKS = 100;

	/**
	 * Every statement built on this clause binds the least significant half first and the most
	 * significant half second.
	 */
	private static final String BASE_TEC_WHERE_CLAUSE = " WHERE TASKEXECUTIONCONTEXTIDLEAST=? AND TASKEXECUTIONCONTEXTIDMOST=?";
	/**
	 * Uses <=, so a context that completed exactly at the cutoff is removed.
	 * SELECT_TASK_INSTANCE_IDS uses a strict < for its candidates.
	 */
	private static final String SELECT_CONTEXT_IDS = "SELECT TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST FROM R1DERBYUSER.TASKEXECUTIONCONTEXT WHERE COMPLETIONTIME <= ?";
	/**
	 * removeTaskExecutionContext runs this last for a task, after cleanUpTask has removed the
	 * dependent rows, and expects an update count of exactly one.
	 */
	private static final String DELETE_CONTEXT = "DELETE FROM R1DERBYUSER.TASKEXECUTIONCONTEXT"
			+ BASE_TEC_WHERE_CLAUSE;

	/**
	 * The archive point key is a two-column UUID, so these rows go through removeUUIDKeys. The
	 * task halves fill positions 1 and 2 of DELETE_AP_ACTION, and each archive point's LEAST and
	 * MOST halves fill 3 and 4.
	 */
	private static final String SELECT_AP_ACTION_IDS = "SELECT ARCHIVEPOINTUUIDLEAST,ARCHIVEPOINTUUIDMOST FROM R1DERBYUSER.ARCHIVEPOINTACTION"
			+ BASE_TEC_WHERE_CLAUSE;
	private static final String DELETE_AP_ACTION = "DELETE FROM R1DERBYUSER.ARCHIVEPOINTACTION"
			+ BASE_TEC_WHERE_CLAUSE + " AND ARCHIVEPOINTUUIDLEAST=? AND ARCHIVEPOINTUUIDMOST=?";

	/**
	 * RECOVERYPOINTID is a single column, so removeMergedRecoveryPoints reads it as a Long key
	 * through getGenericKeys and binds it at position 3 of DELETE_MERGED_RP.
	 */
	private static final String SELECT_MERGED_RP_IDS = "SELECT RECOVERYPOINTID FROM R1DERBYUSER.MERGEDRECOVERYPOINT"
			+ BASE_TEC_WHERE_CLAUSE;
	private static final String DELETE_MERGED_RP = "DELETE FROM R1DERBYUSER.MERGEDRECOVERYPOINT"
			+ BASE_TEC_WHERE_CLAUSE + " AND RECOVERYPOINTID=?";

	/**
	 * Read through getUUIDKeys, which builds each UUID from column 2 as the most significant half
	 * and column 1 as the least, so the LEAST column must stay first in this select list.
	 */
	private static final String SELECT_PROTECTED_CP_INSTANCE_IDS = "SELECT PROTECTEDCPINSTANCEIDLEAST,PROTECTEDCPINSTANCEIDMOST FROM R1DERBYUSER.PROTECTEDCONTROLPANELINSTANCE"
			+ BASE_TEC_WHERE_CLAUSE;
	private static final String DELETE_PROTECTED_CP_INSTANCE = "DELETE FROM R1DERBYUSER.PROTECTEDCONTROLPANELINSTANCE"
			+ BASE_TEC_WHERE_CLAUSE + " AND PROTECTEDCPINSTANCEIDLEAST=? AND PROTECTEDCPINSTANCEIDMOST=?";

	/**
	 * The link table repeats the task key under prefixed column names and adds the control panel
	 * instance halves. That gives four parameters shared by the select and the delete, and
	 * removeGenericKeys binds TASKALERTID fifth.
	 */
	private static final String SELECT_PROTECTED_CP_ALERT_IDS = "SELECT TASKALERTID FROM R1DERBYUSER.PROTECTEDCONTROLPANELINSTANCE_TASKALERT"
			+ " WHERE PROTECTEDCONTROLPANELINSTANCE_TASKEXECUTIONCONTEXTIDLEAST=?"
			+ " AND PROTECTEDCONTROLPANELINSTANCE_TASKEXECUTIONCONTEXTIDMOST=?" + " AND PROTECTEDCPINSTANCEIDLEAST=?"
			+ " AND PROTECTEDCPINSTANCEIDMOST=?";
	private static final String DELETE_PROTECTED_CP_ALERT = "DELETE FROM R1DERBYUSER.PROTECTEDCONTROLPANELINSTANCE_TASKALERT"
			+ " WHERE PROTECTEDCONTROLPANELINSTANCE_TASKEXECUTIONCONTEXTIDLEAST=?"
			+ " AND PROTECTEDCONTROLPANELINSTANCE_TASKEXECUTIONCONTEXTIDMOST=?" + " AND PROTECTEDCPINSTANCEIDLEAST=?"
			+ " AND PROTECTEDCPINSTANCEIDMOST=?" + " AND TASKALERTID=?";

	/**
	 * Uses the same four shared parameters as the alert link statements above; the log message ID
	 * takes position 5 in DELETE_PROTECTED_CP_LOG_MSG.
	 */
	private static final String SELECT_PROTECTED_CP_LOG_MSG_IDS = "SELECT TASKLOGMESSAGEID FROM R1DERBYUSER.PROTECTEDCONTROLPANELINSTANCE_TASKLOGMESSAGE"
			+ " WHERE PROTECTEDCONTROLPANELINSTANCE_TASKEXECUTIONCONTEXTIDLEAST=?"
			+ " AND PROTECTEDCONTROLPANELINSTANCE_TASKEXECUTIONCONTEXTIDMOST=?" + " AND PROTECTEDCPINSTANCEIDLEAST=?"
			+ " AND PROTECTEDCPINSTANCEIDMOST=?";
	private static final String DELETE_PROTECTED_CP_LOG_MSG = "DELETE FROM R1DERBYUSER.PROTECTEDCONTROLPANELINSTANCE_TASKLOGMESSAGE"
			+ " WHERE PROTECTEDCONTROLPANELINSTANCE_TASKEXECUTIONCONTEXTIDLEAST=?"
			+ " AND PROTECTEDCONTROLPANELINSTANCE_TASKEXECUTIONCONTEXTIDMOST=?" + " AND PROTECTEDCPINSTANCEIDLEAST=?"
			+ " AND PROTECTEDCPINSTANCEIDMOST=?" + " AND TASKLOGMESSAGEID=?";

	/**
	 * Returns the numeric ID column. removeRestoredVSSComponent reads each value as a Long, uses
	 * it as the only parameter of the child select and binds it at position 3 of
	 * DELETE_RESTORED_VSSCOMPONENTS.
	 */
	private static final String SELECT_RESTORED_VSSCOMPONENT_NAMES = "SELECT ID FROM R1DERBYUSER.RESTOREDVSSCOMPONENT"
			+ BASE_TEC_WHERE_CLAUSE;
	private static final String DELETE_RESTORED_VSSCOMPONENTS = "DELETE FROM R1DERBYUSER.RESTOREDVSSCOMPONENT"
			+ BASE_TEC_WHERE_CLAUSE + " AND ID=?";

	/**
	 * Children are keyed by component ID alone, not by task, so the select takes one parameter and
	 * the delete adds the child ID as the second.
	 */
	private static final String SELECT_RESTORED_VSSCOMPONENT_IDS = "SELECT ID FROM R1DERBYUSER.RESTOREDVSSCOMPONENT_CHILDREN WHERE VSSCOMPONENTID=?";
	private static final String DELETE_RESTORED_VSSCOMPONENT_CHILDREN = "DELETE FROM R1DERBYUSER.RESTOREDVSSCOMPONENT_CHILDREN WHERE VSSCOMPONENTID=? AND ID=?";

	/**
	 * A restored database row is keyed by the task halves plus DATABASENAME. The name is therefore
	 * the per-row key here, and it becomes the third shared parameter of every nested view, stored
	 * procedure, table, alert and log message statement.
	 */
	private static final String SELECT_RESTORED_DB_NAMES = "SELECT DATABASENAME FROM R1DERBYUSER.RESTOREDDATABASE"
			+ BASE_TEC_WHERE_CLAUSE;
	private static final String DELETE_RESTORED_DB = "DELETE FROM R1DERBYUSER.RESTOREDDATABASE" + BASE_TEC_WHERE_CLAUSE
			+ " AND DATABASENAME=?";

	/**
	 * The task halves and the database name are the three shared parameters; removeGenericKeys
	 * binds each alert ID at position 4 of DELETE_RESTORED_DB_ALERT. The log message pair below
	 * uses the same layout.
	 */
	private static final String SELECT_RESTORED_DB_ALERT_IDS = "SELECT TASKALERTID FROM R1DERBYUSER.RESTOREDDATABASE_TASKALERT"
			+ " WHERE RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST=?"
			+ " AND RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST=?" + " AND DATABASENAME=?";
	private static final String DELETE_RESTORED_DB_ALERT = "DELETE FROM R1DERBYUSER.RESTOREDDATABASE_TASKALERT"
			+ " WHERE RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST=?"
			+ " AND RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST=?" + " AND DATABASENAME=?" + " AND TASKALERTID=?";

	private static final String SELECT_RESTORED_DB_LOG_MSG_IDS = "SELECT TASKLOGMESSAGEID FROM R1DERBYUSER.RESTOREDDATABASE_TASKLOGMESSAGE"
			+ " WHERE RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST=?"
			+ " AND RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST=?" + " AND DATABASENAME=?";
	private static final String DELETE_RESTORED_DB_LOG_MSG = "DELETE FROM R1DERBYUSER.RESTOREDDATABASE_TASKLOGMESSAGE"
			+ " WHERE RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST=?"
			+ " AND RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST=?" + " AND DATABASENAME=?" + " AND TASKLOGMESSAGEID=?";

	/**
	 * Passed to removeRestoredDatabaseChildren as selectSQL. Its three parameters, and the
	 * VIEWNAME at position 4 of DELETE_RESTORED_VIEW, follow the layout that method binds.
	 */
	private static final String SELECT_RESTORED_VIEW_NAMES = "SELECT VIEWNAME FROM R1DERBYUSER.RESTOREDVIEW WHERE RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST=? AND RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST=? AND RESTOREDDATABASE_DATABASENAME=?";
	private static final String DELETE_RESTORED_VIEW = "DELETE FROM R1DERBYUSER.RESTOREDVIEW WHERE RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST=? AND RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST=? AND RESTOREDDATABASE_DATABASENAME=? AND VIEWNAME=?";

	/**
	 * The task columns carry the RESTOREDVIEW_ prefix while DATABASENAME and VIEWNAME do not. The
	 * bind order is still task halves, database name, view name, with the alert ID fifth in the
	 * delete.
	 */
	private static final String SELECT_RESTORED_VIEW_ALERT_IDS = "SELECT TASKALERTID FROM R1DERBYUSER.RESTOREDVIEW_TASKALERT"
			+ " WHERE RESTOREDVIEW_TASKEXECUTIONCONTEXTIDLEAST=?"
			+ " AND RESTOREDVIEW_TASKEXECUTIONCONTEXTIDMOST=?"
			+ " AND DATABASENAME=?" + " AND VIEWNAME=?";
	private static final String DELETE_RESTORED_VIEW_ALERT = "DELETE FROM R1DERBYUSER.RESTOREDVIEW_TASKALERT"
			+ " WHERE RESTOREDVIEW_TASKEXECUTIONCONTEXTIDLEAST=?"
			+ " AND RESTOREDVIEW_TASKEXECUTIONCONTEXTIDMOST=?"
			+ " AND DATABASENAME=?" + " AND VIEWNAME=?" + " AND TASKALERTID=?";

	private static final String SELECT_RESTORED_VIEW_LOG_MSG_IDS = "SELECT TASKLOGMESSAGEID FROM R1DERBYUSER.RESTOREDVIEW_TASKLOGMESSAGE"
			+ " WHERE RESTOREDVIEW_TASKEXECUTIONCONTEXTIDLEAST=?"
			+ " AND RESTOREDVIEW_TASKEXECUTIONCONTEXTIDMOST=?"
			+ " AND DATABASENAME=?" + " AND VIEWNAME=?";
	private static final String DELETE_RESTORED_VIEW_LOG_MSG = "DELETE FROM R1DERBYUSER.RESTOREDVIEW_TASKLOGMESSAGE"
			+ " WHERE RESTOREDVIEW_TASKEXECUTIONCONTEXTIDLEAST=?"
			+ " AND RESTOREDVIEW_TASKEXECUTIONCONTEXTIDMOST=?"
			+ " AND DATABASENAME=?" + " AND VIEWNAME=?" + " AND TASKLOGMESSAGEID=?";

	/**
	 * The stored procedure statements mirror the view statements column for column, which is what
	 * lets both go through removeRestoredDatabaseChildren.
	 */
	private static final String SELECT_RESTORED_STORED_PROCEDURE_NAMES = "SELECT STOREDPROCEDURENAME FROM R1DERBYUSER.RESTOREDSTOREDPROCEDURE WHERE RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST=? AND RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST=? AND RESTOREDDATABASE_DATABASENAME=?";
	private static final String DELETE_RESTORED_STORED_PROCEDURE = "DELETE FROM R1DERBYUSER.RESTOREDSTOREDPROCEDURE WHERE RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST=? AND RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST=? AND RESTOREDDATABASE_DATABASENAME=? AND STOREDPROCEDURENAME=?";

	private static final String SELECT_RESTORED_STORED_PROCEDURE_ALERT_IDS = "SELECT TASKALERTID FROM R1DERBYUSER.RESTOREDSTOREDPROCEDURE_TASKALERT"
			+ " WHERE RESTOREDSTOREDPROCEDURE_TASKEXECUTIONCONTEXTIDLEAST=?"
			+ " AND RESTOREDSTOREDPROCEDURE_TASKEXECUTIONCONTEXTIDMOST=?"
			+ " AND DATABASENAME=?" + " AND STOREDPROCEDURENAME=?";
	private static final String DELETE_RESTORED_STORED_PROCEDURE_ALERT = "DELETE FROM R1DERBYUSER.RESTOREDSTOREDPROCEDURE_TASKALERT"
			+ " WHERE RESTOREDSTOREDPROCEDURE_TASKEXECUTIONCONTEXTIDLEAST=?"
			+ " AND RESTOREDSTOREDPROCEDURE_TASKEXECUTIONCONTEXTIDMOST=?"
			+ " AND DATABASENAME=?" + " AND STOREDPROCEDURENAME=?" + " AND TASKALERTID=?";

	private static final String SELECT_RESTORED_STORED_PROCEDURE_LOG_MSG_IDS = "SELECT TASKLOGMESSAGEID FROM R1DERBYUSER.RESTOREDSTOREDPROCEDURE_TASKLOGMESSAGE"
			+ " WHERE RESTOREDSTOREDPROCEDURE_TASKEXECUTIONCONTEXTIDLEAST=?"
			+ " AND RESTOREDSTOREDPROCEDURE_TASKEXECUTIONCONTEXTIDMOST=?"
			+ " AND DATABASENAME=?" + " AND STOREDPROCEDURENAME=?";
	private static final String DELETE_RESTORED_STORED_PROCEDURE_LOG_MSG = "DELETE FROM R1DERBYUSER.RESTOREDSTOREDPROCEDURE_TASKLOGMESSAGE"
			+ " WHERE RESTOREDSTOREDPROCEDURE_TASKEXECUTIONCONTEXTIDLEAST=?"
			+ " AND RESTOREDSTOREDPROCEDURE_TASKEXECUTIONCONTEXTIDMOST=?"
			+ " AND DATABASENAME=?" + " AND STOREDPROCEDURENAME=?" + " AND TASKLOGMESSAGEID=?";

	/**
	 * removeRestoredDatabaseTables binds the first three parameters of DELETE_RESTORED_TABLE once
	 * per database and changes only TABLENAME at position 4 for each table.
	 */
	private static final String SELECT_RESTORED_TABLE_NAMES = "SELECT TABLENAME FROM R1DERBYUSER.RESTOREDTABLE" +
	" WHERE RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST=?" +
	" AND RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST=?" +
	" AND RESTOREDDATABASE_DATABASENAME=?";
	private static final String DELETE_RESTORED_TABLE = "DELETE FROM R1DERBYUSER.RESTOREDTABLE" +
	" WHERE RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST=?" +
	" AND RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST=?" +
	" AND RESTOREDDATABASE_DATABASENAME=?" +
	" AND TABLENAME=?";

	/**
	 * Takes four shared parameters ending with TABLENAME. Each alert ID is bound fifth in
	 * DELETE_RESTORED_TABLE_ALERT, and the log message pair below follows the same layout.
	 */
	private static final String SELECT_RESTORED_TABLE_ALERT_IDS = "SELECT TASKALERTID FROM R1DERBYUSER.RESTOREDTABLE_TASKALERT" +
	" WHERE RESTOREDTABLE_TASKEXECUTIONCONTEXTIDLEAST=?" +
	" AND RESTOREDTABLE_TASKEXECUTIONCONTEXTIDMOST=?" +
	" AND DATABASENAME=?" +
	" AND TABLENAME=?";
	private static final String DELETE_RESTORED_TABLE_ALERT= "DELETE FROM R1DERBYUSER.RESTOREDTABLE_TASKALERT" +
	" WHERE RESTOREDTABLE_TASKEXECUTIONCONTEXTIDLEAST=?" +
	" AND RESTOREDTABLE_TASKEXECUTIONCONTEXTIDMOST=?" +
	" AND DATABASENAME=?" +
	" AND TABLENAME=?" +
	" AND TASKALERTID=?";

	private static final String SELECT_RESTORED_TABLE_LOG_MSG_IDS = "SELECT TASKLOGMESSAGEID FROM R1DERBYUSER.RESTOREDTABLE_TASKLOGMESSAGE" +
	" WHERE RESTOREDTABLE_TASKEXECUTIONCONTEXTIDLEAST=?" +
	" AND RESTOREDTABLE_TASKEXECUTIONCONTEXTIDMOST=?" +
	" AND DATABASENAME=?" +
	" AND TABLENAME=?";
	private static final String DELETE_RESTORED_TABLE_LOG_MSG = "DELETE FROM R1DERBYUSER.RESTOREDTABLE_TASKLOGMESSAGE" +
	" WHERE RESTOREDTABLE_TASKEXECUTIONCONTEXTIDLEAST=?" +
	" AND RESTOREDTABLE_TASKEXECUTIONCONTEXTIDMOST=?" +
	" AND DATABASENAME=?" +
	" AND TABLENAME=?" +
	" AND TASKLOGMESSAGEID=?";

	/**
	 * Shared by the constraint, index and trigger statements. The parameters are the task halves,
	 * the database name and the table name, and each delete adds the child name as parameter 5.
	 */
	private static final String BASE_RESTORED_TABLE_CHILD_WHERE_CLAUSE =
		" WHERE TABLE_RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST=?" +
		" AND TABLE_RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST=?" +
		" AND TABLE_RESTOREDDATABASE_DATABASENAME=?" +
		" AND TABLE_TABLENAME=?";

	/**
	 * CONSTRAINTNAME, INDEXNAME and TRIGGERNAME are read as String keys by their helpers, and each
	 * helper passes the four parameters of the shared clause.
	 */
	private static final String SELECT_RESTORED_TABLE_CONSTRAINT_NAMES = "SELECT CONSTRAINTNAME FROM R1DERBYUSER.RESTOREDTABLECONSTRAINT" +
	BASE_RESTORED_TABLE_CHILD_WHERE_CLAUSE;

	private static final String DELETE_RESTORED_TABLE_CONSTRAINT = "DELETE FROM R1DERBYUSER.RESTOREDTABLECONSTRAINT" +
	BASE_RESTORED_TABLE_CHILD_WHERE_CLAUSE +
	" AND CONSTRAINTNAME=?";

	private static final String SELECT_RESTORED_TABLE_INDEX_NAMES = "SELECT INDEXNAME FROM R1DERBYUSER.RESTOREDTABLEINDEX" +
	BASE_RESTORED_TABLE_CHILD_WHERE_CLAUSE;

	private static final String DELETE_RESTORED_TABLE_INDEX = "DELETE FROM R1DERBYUSER.RESTOREDTABLEINDEX" +
	BASE_RESTORED_TABLE_CHILD_WHERE_CLAUSE +
	" AND INDEXNAME=?";

	private static final String SELECT_RESTORED_TABLE_TRIGGER_NAMES = "SELECT TRIGGERNAME FROM R1DERBYUSER.RESTOREDTABLETRIGGER" +
	BASE_RESTORED_TABLE_CHILD_WHERE_CLAUSE;

	private static final String DELETE_RESTORED_TABLE_TRIGGER = "DELETE FROM R1DERBYUSER.RESTOREDTABLETRIGGER" +
	BASE_RESTORED_TABLE_CHILD_WHERE_CLAUSE + " AND TRIGGERNAME=?";

	/**
	 * Restored files are keyed directly by the task. Their numeric IDs are read as Long and bound
	 * at position 3 of DELETE_RESTORED_FILE.
	 */
	private static final String SELECT_RESTORED_FILE_IDS = "SELECT ID FROM R1DERBYUSER.RESTOREDFILE WHERE TASKEXECUTIONCONTEXTIDLEAST=? AND TASKEXECUTIONCONTEXTIDMOST=?";
	private static final String DELETE_RESTORED_FILE      = "DELETE FROM R1DERBYUSER.RESTOREDFILE WHERE TASKEXECUTIONCONTEXTIDLEAST=? AND TASKEXECUTIONCONTEXTIDMOST=? AND ID=?";

	/**
	 * Each alert ID found here is first used as the TASKALERTID key of the link table below, and
	 * only then bound at position 3 of DELETE_TASK_ALERT.
	 */
	private static final String SELECT_TASK_ALERT_IDS = "SELECT ID FROM R1DERBYUSER.TASKALERT WHERE TASKEXECUTIONCONTEXTIDLEAST=? AND TASKEXECUTIONCONTEXTIDMOST=?";
	private static final String DELETE_TASK_ALERT = "DELETE FROM R1DERBYUSER.TASKALERT WHERE TASKEXECUTIONCONTEXTIDLEAST=? AND TASKEXECUTIONCONTEXTIDMOST=? AND ID=?";

	/**
	 * The link table carries the task halves and the alert ID, so removeTaskAlertTaskLogMessages
	 * passes three shared parameters and each log message ID lands at position 4.
	 */
	private static final String SELECT_TASK_ALERT_LOG_MSG_IDS = "SELECT TASKLOGMESSAGEID FROM R1DERBYUSER.TASKALERT_TASKLOGMESSAGE"
			+ " WHERE TASKALERT_TASKEXECUTIONCONTEXTIDLEAST=?" + " AND TASKALERT_TASKEXECUTIONCONTEXTIDMOST=?"
			+ " AND TASKALERTID=?";
	private static final String DELETE_TASK_ALERT_LOG_MSG = "DELETE FROM R1DERBYUSER.TASKALERT_TASKLOGMESSAGE"
			+ " WHERE TASKALERT_TASKEXECUTIONCONTEXTIDLEAST=?" + " AND TASKALERT_TASKEXECUTIONCONTEXTIDMOST=?"
			+ " AND TASKALERTID=?" + " AND TASKLOGMESSAGEID=?";

	/**
	 * Selected only after removeTaskAlerts has run for the same task. Each message ID is read as a
	 * Long and bound at position 3 of DELETE_TASK_LOG_MSG.
	 */
	private static final String SELECT_TASK_LOG_MSG_IDS = "SELECT ID FROM R1DERBYUSER.TASKLOGMESSAGE"
			+ BASE_TEC_WHERE_CLAUSE;
	private static final String DELETE_TASK_LOG_MSG = "DELETE FROM R1DERBYUSER.TASKLOGMESSAGE" + BASE_TEC_WHERE_CLAUSE
			+ " AND ID=?";

	/**
	 * Each row is one String-keyed entry of a task's stored data. removeTaskExecutionContextData
	 * deletes these entries one key at a time, just before the context row.
	 */
	private static final String SELECT_TASK_EXECUTION_CONTEXT_DATA_MAP_KEYS = "SELECT MAPKEY FROM R1DERBYUSER.TASKEXECUTIONCONTEXTDATA"
			+ BASE_TEC_WHERE_CLAUSE;
	private static final String DELETE_TASK_EXECUTION_CONTEXT_DATA = "DELETE FROM R1DERBYUSER.TASKEXECUTIONCONTEXTDATA"
			+ BASE_TEC_WHERE_CLAUSE + " AND MAPKEY=?";

	/**
	 * Uses the same LEAST-then-MOST order as BASE_TEC_WHERE_CLAUSE, applied to task instance keys.
	 * The instance, subtype, schedule and instance data statements below all start with it.
	 */
	private static final String BASE_TASK_INSTANCE_WHERE_CLAUSE = " WHERE TASKINSTANCEIDLEAST=? AND TASKINSTANCEIDMOST=?";
	/**
	 * A candidate is an execution that completed before the cutoff, or one that never completed,
	 * is in the DUPLICATE state and was scheduled before the cutoff. Only instances whose
	 * TASKCLASS is the class name bound last are returned.
	 */
	private static final String SELECT_TASK_INSTANCE_IDS = "SELECT TASKINSTANCE.TASKINSTANCEIDLEAST,TASKINSTANCE.TASKINSTANCEIDMOST FROM R1DERBYUSER.TASKINSTANCE JOIN R1DERBYUSER.TASKEXECUTIONCONTEXT ON R1DERBYUSER.TASKINSTANCE.TASKINSTANCEIDLEAST = R1DERBYUSER.TASKEXECUTIONCONTEXT.TASKINSTANCEIDLEAST AND R1DERBYUSER.TASKINSTANCE.TASKINSTANCEIDMOST = R1DERBYUSER.TASKEXECUTIONCONTEXT.TASKINSTANCEIDMOST WHERE (R1DERBYUSER.TASKEXECUTIONCONTEXT.COMPLETIONTIME < ? OR (R1DERBYUSER.TASKEXECUTIONCONTEXT.COMPLETIONTIME IS NULL AND R1DERBYUSER.TASKEXECUTIONCONTEXT.STATE = ? AND R1DERBYUSER.TASKEXECUTIONCONTEXT.SCHEDULEDTIME < ? ) ) AND R1DERBYUSER.TASKINSTANCE.TASKCLASS = ?";
	/**
	 * The complement of the predicate in SELECT_TASK_INSTANCE_IDS: completed at or after the
	 * cutoff, or a DUPLICATE execution scheduled at or after it. Parameters 1 and 2 are the
	 * instance halves; 3 to 5 are the cutoff, the state ordinal and the cutoff again.
	 */
	private static final String SELECT_COUNT_TASKS_PAST_TIME = "SELECT COUNT(TASKEXECUTIONCONTEXTIDLEAST) FROM R1DERBYUSER.TASKEXECUTIONCONTEXT WHERE R1DERBYUSER.TASKEXECUTIONCONTEXT.TASKINSTANCEIDLEAST = ? AND R1DERBYUSER.TASKEXECUTIONCONTEXT.TASKINSTANCEIDMOST = ? AND ( R1DERBYUSER.TASKEXECUTIONCONTEXT.COMPLETIONTIME >= ? OR (R1DERBYUSER.TASKEXECUTIONCONTEXT.COMPLETIONTIME IS NULL AND R1DERBYUSER.TASKEXECUTIONCONTEXT.STATE = ? AND R1DERBYUSER.TASKEXECUTIONCONTEXT.SCHEDULEDTIME >= ? ) )";
	/**
	 * removeTaskInstance requires an update count of exactly one from this statement, while the
	 * three subtype deletes may remove nothing.
	 */
	private static final String DELETE_TASK_INSTANCE = "DELETE FROM R1DERBYUSER.TASKINSTANCE"
			+ BASE_TASK_INSTANCE_WHERE_CLAUSE;
	/**
	 * These three subtype tables share the instance key. removeTaskInstance runs them in the order
	 * reporting, disk safe, agent before it deletes the base row.
	 */
	private static final String DELETE_DISK_SAFE_TASK_INSTANCE = "DELETE FROM R1DERBYUSER.DISKSAFETASKINSTANCE"
			+ BASE_TASK_INSTANCE_WHERE_CLAUSE;
	private static final String DELETE_AGENT_TASK_INSTANCE = "DELETE FROM R1DERBYUSER.AGENTTASKINSTANCE"
			+ BASE_TASK_INSTANCE_WHERE_CLAUSE;
	private static final String DELETE_REPORTING_TASK_INSTANCE = "DELETE FROM R1DERBYUSER.REPORTINGTASKINSTANCE"
			+ BASE_TASK_INSTANCE_WHERE_CLAUSE;

	/**
	 * Schedule keys are two-column UUIDs read by getUUIDKeys, so the LEAST column is listed first.
	 */
	private static final String SELECT_TASK_SCHEDULE_IDS = "SELECT TASKSCHEDULEIDLEAST,TASKSCHEDULEIDMOST FROM R1DERBYUSER.TASKSCHEDULE"
			+ BASE_TASK_INSTANCE_WHERE_CLAUSE;
	private static final String DELETE_TASK_SCHEDULE = "DELETE FROM R1DERBYUSER.TASKSCHEDULE"
			+ BASE_TASK_INSTANCE_WHERE_CLAUSE + " AND TASKSCHEDULEIDLEAST=? AND TASKSCHEDULEIDMOST=?";

	/**
	 * Map keys are Strings. removeTaskInstanceData is the first step of cleanUpInstance, before
	 * schedules and the instance row.
	 */
	private static final String SELECT_TASK_INSTANCE_DATA_MAP_KEYS = "SELECT MAPKEY FROM R1DERBYUSER.TASKINSTANCEDATA"
			+ BASE_TASK_INSTANCE_WHERE_CLAUSE;
	private static final String DELETE_TASK_INSTANCE_DATA = "DELETE FROM R1DERBYUSER.TASKINSTANCEDATA"
			+ BASE_TASK_INSTANCE_WHERE_CLAUSE + " AND MAPKEY=?";

	/**
	 * A checked wrapper used only for commit and rollback failures. It passes through every
	 * helper's per-row SQLException handling and reaches run(), where the original SQLException is
	 * read back from the cause.
	 */
	private static final class CommitFailedException extends Exception {
		static final long serialVersionUID = 1L;

		public CommitFailedException(Exception e) {
			super(e);
		}
	}

	/**
	 * TASKCLASS is compared with these fully qualified class names, so moving or renaming one of
	 * these classes changes which instances match. Only instances of these classes are considered
	 * for removal.
	 */
	private static final String[] ONE_SHOT_TASK_CLASSES = new String[] {
		BareMetalRestoreTask.class.getName(),
		VmMigrationTask.class.getName(),
		DatabaseRestoreTask.class.getName(),
		ExchangeRestoreTask.class.getName(),
		DeleteArchivePointsTask.class.getName(),
		FileRestoreTask.class.getName(),
		StreamControlPanelUsersArchiveTask.class.getName(),
		VacuumTask.class.getName(),
		ExportToOVATask.class.getName(),
		ExportToImageTask.class.getName(),
		RemoveDiskSafeDeviceTask.class.getName(),
		DiskSafeCompactionTask.class.getName(),
	};

	/**
	 * Set once in run() before any query, and every select binds it as a Timestamp. It is null
	 * until then, so the cleaning methods depend on run() computing it first.
	 */
	private Date cleanUpDate;

	/**
	 * One map serves the task's whole lifetime; saveStats overwrites the same eight entries on
	 * each call and never removes any.
	 */
	private Map<String,Serializable> contextData = new HashMap<String,Serializable>();

	/**
	 * Counts deletes since the last commit on the shared connection. The row-by-row helpers
	 * increment it for each delete that returns without an SQLException and compare it with 1000.
	 * Each helper that reaches its delete phase sets it to 0 in its finally block, so no count
	 * carries from one helper call to the next.
	 */
	private int removedSinceLastCommit = 0;
	/**
	 * After every completed pass of the context loop, successfullyRemoved plus failedToRemove
	 * equals tasksCleaned. totalTasksToClean stays fixed at the size of the initial select.
	 */
	private int successfullyRemoved = 0;
	private int failedToRemove = 0;
	private int totalTasksToClean = 0;
	private int tasksCleaned = 0;

	/**
	 * The same relation holds for the instance counters: after each pass,
	 * instancesSuccessfullyRemoved plus instancesFailedToRemove equals instancesProcessed, out of
	 * totalInstancesToRemove.
	 */
	private int totalInstancesToRemove = 0;
	private int instancesSuccessfullyRemoved = 0;
	private int instancesFailedToRemove = 0;
	private int instancesProcessed = 0;

	/**
	 * saveStats stores each counter under one of these keys as an Integer, so anything reading the
	 * context data must use the same strings.
	 */
	public static final String TOTAL_TASKS_TO_CLEAN_DATA_KEY = "taskHistoryCleanUpTotalTasksToClean";
	public static final String SUCCESSFULLY_REMOVED_DATA_KEY = "taskHistoryCleanUpSuccessfullyRemoved";
	public static final String FAILED_TO_REMOVE_DATA_KEY = "taskHistoryCleanUpFailedToRemove";
	public static final String TASKS_CLEANED = "taskHistoryCleanUpTasksCleaned";
	public static final String TOTAL_INSTANCES_TO_REMOVE_DATA_KEY = "taskHistoryCleanUpTotalInstancesToClean";
	public static final String INSTANCES_SUCCESSFULLY_REMOVED_DATA_KEY = "taskHistoryCleanUpInstancesSuccessfullyRemoved";
	public static final String INSTANCES_FAILED_TO_REMOVE_DATA_KEY = "taskHistoryCleanUpInstancesFailedToRemove";
	public static final String INSTANCES_PROCESSED_DATA_KEY = "taskHistoryCleanUpInstancesProcessed";

	/**
	 * The context goes to BaseTask; the cutoff and the connection are prepared later, in run().
	 */
	public NativeTaskHistoryCleanUpTask(TaskExecutionContext context) {
		super(context);
	}

	/**
	 * Each failure before the connection is opened raises an alert and returns without touching
	 * the database. A CommitFailedException from any helper ends the whole run. An
	 * InterruptedException raised while cleaning passes out of run() after the finally has
	 * restored auto-commit and closed the connection.
	 */
	@Override
	public void run() throws InterruptedException {
		try {
			setUp();
		} catch (TaskException e) {
			assureAlertErrorWithException(e, "Messages.Main.failed-to-clean-task-history", "Errors.unknown-task-error");
			return;
		}
		// The wait comes before the cutoff is computed, so the cutoff is measured from when
		// cleaning actually starts.
		waitForTaskHistoryImport();

		try {
			// The retention limit comes from the server properties; an IOException reading them
			// ends the run before any connection is opened.
			ServerProperties serverProperties = CDPServerFacade.make().getServerProperties();
			Calendar cal = Calendar.getInstance();
			// The cutoff is now minus the task history limit in days, keeping the time of day.
			// With a limit of 30, a run at 10:00 on the 31st gives 10:00 on the 1st. A limit of 0
			// puts the cutoff at the current moment.
			cal.add(Calendar.DAY_OF_MONTH, serverProperties.getTaskHistoryLimit() * -1);
			this.cleanUpDate = cal.getTime();
		} catch (IOException e) {
			assureAlertErrorWithException(e, "Messages.Main.failed-to-clean-task-history", "Messages.UI.could-not-load-server-properties");
			return;
		}
		// Logged before connecting, so the cutoff is recorded even if the connection cannot be
		// opened.
		info("Messages.removing-tasks-that-completed-on-or-before-date", this.cleanUpDate);

		// Declared outside the outer try so the finally can close it on every exit from that try,
		// including a return, a CommitFailedException or an InterruptedException from cleanTasks.
		Connection c = null;
		try {
			try {
				// Each run opens its own connection through DriverManager with the URL from
				// H2Wrapper. Every helper below works on this one connection and its single open
				// transaction.
				c = DriverManager.getConnection(H2Wrapper.getInstance().getConnectionURL());
				// Auto-commit is off so each helper decides when to commit or roll back. The
				// removedSinceLastCommit counts only mean something in this mode.
				c.setAutoCommit(false);
			} catch (SQLException e) {
				assureAlertErrorWithException(e, "Messages.Main.failed-to-clean-task-history", "Messages.failed-to-acquire-database-connection");
				return;
			}
			try {
				// Per-row SQL errors are handled inside the helpers and only lower the success
				// counts. cleanTasks throws CommitFailedException only when a commit or rollback
				// itself fails.
				cleanTasks(c);
			} catch (CommitFailedException e) {
				// The cause is the SQLException that CommitFailedException wrapped when a commit
				// or rollback failed.
				assureAlertErrorWithException(e.getCause(), "Messages.errors-encountered-while-cleaning-task-history", "Messages.failed-to-commit-database-transaction");
				return;
			}
		} finally {
			// c is still null when getConnection threw, so there is nothing to restore or close.
			if (null != c) {
				try {
					// Under JDBC, switching auto-commit back on commits any transaction still open
					// before the connection is closed.
					c.setAutoCommit(true);
					c.close();
					c = null;
				} catch (SQLException e) {
					assureAlertErrorWithException(e.getCause(), "Messages.errors-encountered-while-cleaning-task-history", "Errors.Main.failed-to-close-database-connection");
					c = null;
				}
			}
		}
	}

	@Override
	public boolean scheduleable() {
		return true;
	}

	/**
	 * Runs two phases over the shared connection, contexts first and instances second, each driven
	 * by a deque built before anything is deleted. Each item's boolean result decides which
	 * counter grows, and saveStats publishes the counts after every item.
	 */
	@SuppressWarnings("resource")
	private void cleanTasks(Connection connection) throws InterruptedException, CommitFailedException {
		// Instance IDs are collected before any context is deleted because
		// SELECT_TASK_INSTANCE_IDS joins on TASKEXECUTIONCONTEXT. Once the first loop removes the
		// old contexts, that join would no longer find those instances.
		ArrayDeque<UUID> taskInstancesForCleanUp = getInstanceIds(connection);
		// Set before the context phase so that the first saveStats already reports the instance
		// total, although instances are only processed after every context has been handled.
		totalInstancesToRemove = taskInstancesForCleanUp.size();

		ArrayDeque<UUID> contextIds = getContextIds(connection);
		totalTasksToClean = contextIds.size();
		info("Messages.Main.tasks-to-clean", totalTasksToClean);
		// Saved before the loops so the totals are visible while progress is still zero.
		saveStats();
		// With no old contexts, neither the running status nor the closing summary for this phase
		// is produced; only the tasks-to-clean count above is logged.
		if(!contextIds.isEmpty()) {
			setRunningStatusAndLogInfo("Messages.removing-historical-task-data");
			while (!contextIds.isEmpty()) {
				// pop takes from the head and getUUIDKeys appended at the tail, so contexts are
				// handled in the order the select returned them.
				UUID uuid = contextIds.pop();
				// Checked before each context so cancelling stops between tasks as well as inside
				// the helpers.
				checkInterrupt();
				// A false result leaves the context row in place, so it matches SELECT_CONTEXT_IDS
				// again and is retried on the next run.
				if (cleanUpTask(connection, uuid)) {
					successfullyRemoved++;
				} else {
					failedToRemove++;
				}

				tasksCleaned++;

				// Progress is logged every 100 items. With 250 tasks, lines appear at 100 and 200,
				// and the summary after the loop reports all 250.
				if (tasksCleaned % REPORT_EVERY_X_TASKS == 0) {
					info("Messages.Main.processed-x-out-of-y-tasks", tasksCleaned, totalTasksToClean, successfullyRemoved, failedToRemove);
				}
				
				// Saved after every item so the stored counts stay current if the run is stopped
				// partway.
				saveStats();
			}
			info("Messages.Main.processed-x-out-of-y-tasks", tasksCleaned, totalTasksToClean, successfullyRemoved, failedToRemove);
		}

		// Logged even when the count is zero; the running status below is set only when there is
		// work.
		info("Messages.scheduled-task-instances-to-clean", totalInstancesToRemove);
		if (!taskInstancesForCleanUp.isEmpty()) {
			setRunningStatusAndLogInfo("Messages.removing-orphaned-scheduled-task-data");
			while(!taskInstancesForCleanUp.isEmpty()) {
				UUID uuid = taskInstancesForCleanUp.pop();
				checkInterrupt();
				// cleanUpInstance stops at its first failing step, so a false result can leave the
				// instance row and part of its data in place.
				if (cleanUpInstance(connection, uuid)) {
					instancesSuccessfullyRemoved++;
				} else {
					instancesFailedToRemove++;
				}

				instancesProcessed++;

				if (instancesProcessed % REPORT_EVERY_X_TASKS == 0) {
					info("Messages.Main.processed-x-out-of-y-tasks", instancesProcessed, totalInstancesToRemove, instancesSuccessfullyRemoved, instancesFailedToRemove);
				}

				saveStats();
			}
			info("Messages.Main.processed-x-out-of-y-tasks", instancesProcessed, totalInstancesToRemove, instancesSuccessfullyRemoved, instancesFailedToRemove);
		}
	}

	/**
	 * Builds the instance list in two steps. First a candidate select runs per one-shot class,
	 * then a rerun check drops any candidate with an execution matching
	 * SELECT_COUNT_TASKS_PAST_TIME. An execution with no completion time and a state other than
	 * DUPLICATE matches neither query, so it neither adds nor removes a candidate.
	 */
	private ArrayDeque<UUID> getInstanceIds(Connection c) throws InterruptedException {
		setVerboseRunningStatus("Messages.querying-for-objects-to-remove");
		// One Timestamp is bound everywhere, so the candidate and rerun queries compare against
		// the same instant.
		Timestamp ts = new Timestamp(cleanUpDate.getTime());
		ArrayDeque<UUID> instancesForCleanUp = new ArrayDeque<UUID>();
		// The twelve class names give twelve runs of the candidate select. If one fails,
		// getUUIDKeys alerts and contributes nothing for that class, and the loop goes on with the
		// rest.
		for (String taskClass : ONE_SHOT_TASK_CLASSES) {
			// The join yields one row per matching execution, so an instance with several old
			// executions is added once per execution. The deque does not drop duplicates. The
			// state is passed as an ordinal because the STATE column is compared as a number, so
			// reordering the TaskState constants changes which rows match.
			instancesForCleanUp.addAll(getUUIDKeys(c, TaskInstance.class.getSimpleName(), SELECT_TASK_INSTANCE_IDS, ts, TaskState.DUPLICATE.ordinal(), ts, taskClass));
		}

		// Keep only instances that have no executions newer than the clean up date
		try {
			// One prepared statement serves the whole check, running one COUNT query per entry in
			// the deque, duplicates included.
			PreparedStatement ps = c.prepareStatement(SELECT_COUNT_TASKS_PAST_TIME);
			try {
				// Parameters 3 to 5 are the same for every instance, so they are bound once; only
				// 1 and 2 are rebound inside the loop.
				ps.setObject(3, ts);
				ps.setObject(4, TaskState.DUPLICATE.ordinal());
				ps.setObject(5, ts);

				// An explicit Iterator is needed because entries are removed while walking the
				// deque. Removing through the deque inside a for-each loop would make the iterator
				// throw ConcurrentModificationException.
				for (Iterator<UUID> iter = instancesForCleanUp.iterator(); iter.hasNext(); ) {
					UUID id = iter.next();
					ps.setObject(1, id.getLeastSignificantBits());
					ps.setObject(2, id.getMostSignificantBits());
					ResultSet rs = null;
					int count = 0;
					
					if (debug.isDebugEnabled()) {
						debug.debug("NativeTaskHistoryCleanUpTask: getInstanceIds: Executing query: " + SELECT_COUNT_TASKS_PAST_TIME);
						debug.debug("NativeTaskHistoryCleanUpTask: getInstanceIds: bind parameter 1: " + id.getLeastSignificantBits());
						debug.debug("NativeTaskHistoryCleanUpTask: getInstanceIds: bind parameter 2: " + id.getMostSignificantBits());
						debug.debug("NativeTaskHistoryCleanUpTask: getInstanceIds: bind parameter 3: " + ts.toString());
						debug.debug("NativeTaskHistoryCleanUpTask: getInstanceIds: bind parameter 4: " + TaskState.DUPLICATE.ordinal());
						debug.debug("NativeTaskHistoryCleanUpTask: getInstanceIds: bind parameter 5: " + ts.toString());
					}
					rs = ps.executeQuery();
					try {
						// A COUNT query without GROUP BY returns one row, so the else branch only
						// logs; count stays 0 there and the candidate is kept.
						if (rs.next()) {
							count = rs.getInt(1);
							debug.debug("NativeTaskHistoryCleanUpTask: getInstanceIds: Returned count of " + count);
						} else {
							if (debug.isDebugEnabled()) {
								debug.debug("NativeTaskHistoryCleanUpTask: getInstanceIds: No results found");
							}
						}
					} finally {
						rs.close();
					}
					// Example with a 30-day limit: an instance with executions completed 40 and 5
					// days ago becomes a candidate through the first. The second makes the count
					// 1, so the instance is dropped here and its row stays.
					if (count > 0) {
						iter.remove();
					}
				}
			} finally {
				ps.close();
			}
		} catch (SQLException e) {
			assureAlertErrorWithException(e, "Messages.errors-encountered-while-cleaning-task-history", "Messages.failed-to-query-for-task-reruns");
			assureAlertWarn("Messages.errors-encountered-while-cleaning-task-history", "Messages.orphaned-task-data-will-not-be-removed-during-this-clean-up");
			// If the rerun check fails, no instance is removed this run rather than working from
			// an unfiltered list.
			instancesForCleanUp.clear();
		}
		return instancesForCleanUp;
	}

	/**
	 * The instance's data and schedules are removed before the TASKINSTANCE row itself. A failure
	 * in either one skips the row delete.
	 */
	private boolean cleanUpInstance(Connection connection, UUID uuid) throws InterruptedException, CommitFailedException {
		boolean success = true;

		success = success && removeTaskInstanceData(connection, uuid);
		success = success && removeTaskSchedules(connection, uuid);
		success = success && removeTaskInstance(connection, uuid);

		return success;
	}

	/**
	 * The schedule key is a UUID, so its halves follow the instance halves at positions 3 and 4.
	 */
	private boolean removeTaskSchedules(Connection c, UUID uuid) throws InterruptedException, CommitFailedException {
		return removeUUIDKeys(c,
				TaskSchedule.class.getSimpleName(),
				new Object[] { uuid.getLeastSignificantBits(), uuid.getMostSignificantBits() },
				SELECT_TASK_SCHEDULE_IDS,
				DELETE_TASK_SCHEDULE,
				uuid,
				"Messages.removing-task-schedules-for-scheduled-task-id");
	}

	private boolean removeTaskInstanceData(Connection c, UUID uuid) throws InterruptedException, CommitFailedException {
		return removeGenericKeys(c,
				TaskInstanceData.class.getSimpleName(),
				String.class,
				SELECT_TASK_INSTANCE_DATA_MAP_KEYS,
				DELETE_TASK_INSTANCE_DATA,
				uuid,
				"Messages.removing-stored-data-for-scheduled-task-id",
				uuid.getLeastSignificantBits(), uuid.getMostSignificantBits());
	}

	/**
	 * Deletes by the instance key alone, with no key select: three subtype deletes first, then the
	 * base row. All of them run in one transaction that the finally block ends.
	 */
	private boolean removeTaskInstance(Connection c, UUID uuid) throws InterruptedException, CommitFailedException {
		setVerboseRunningStatus("Messages.removing-scheduled-task-id", uuid);
		checkInterrupt();
		boolean commitNeeded = false;
		boolean success = true;
		try {
			// The subtype rows are removed before the base TASKINSTANCE row. Their update counts
			// are not checked, so an instance with no row in a subtype table passes.
			String[] queries = new String[] { DELETE_REPORTING_TASK_INSTANCE, DELETE_DISK_SAFE_TASK_INSTANCE, DELETE_AGENT_TASK_INSTANCE };
			for (String query : queries) {
				try {
					// Each subtype statement is prepared and closed in turn. An SQLException on
					// one is alerted and marks failure, but the remaining subtypes and the base
					// delete are still tried.
					PreparedStatement ps = c.prepareStatement(query);
					try {
						ps.setObject(1, uuid.getLeastSignificantBits());
						ps.setObject(2, uuid.getMostSignificantBits());
						if (debug.isTraceEnabled()) {
							debug.trace("NativeTaskHistoryCleanUpTask: removeTaskInstance: Executing query: " + query);
							debug.trace("NativeTaskHistoryCleanUpTask: removeTaskInstance: bind parameter 1: " + uuid.getLeastSignificantBits());
							debug.trace("NativeTaskHistoryCleanUpTask: removeTaskInstance: bind parameter 2: " + uuid.getMostSignificantBits());
						}
						ps.executeUpdate();
					} finally {
						ps.close();
					}
				} catch (SQLException e) {
					assureAlertErrorWithException(e, "Messages.errors-encountered-while-cleaning-task-history", "Messages.could-not-remove-objecttype-object-for-task-taskid-with-id-objectid", TaskInstance.class.getSimpleName(), uuid, uuid);
					success = false;
				}
			}

			try {
				PreparedStatement ps = c.prepareStatement(DELETE_TASK_INSTANCE);
				try {
					ps.setObject(1, uuid.getLeastSignificantBits());
					ps.setObject(2, uuid.getMostSignificantBits());
					if (debug.isTraceEnabled()) {
						debug.trace("NativeTaskHistoryCleanUpTask: removeTaskInstance: Executing query: " + DELETE_TASK_INSTANCE);
						debug.trace("NativeTaskHistoryCleanUpTask: removeTaskInstance: bind parameter 1: " + uuid.getLeastSignificantBits());
						debug.trace("NativeTaskHistoryCleanUpTask: removeTaskInstance: bind parameter 2: " + uuid.getMostSignificantBits());
					}
					int count = ps.executeUpdate();
					// Any count other than one, including zero for a row that is already gone, is
					// reported and counted as a failure.
					if (count != 1) {
						assureAlertError("Messages.errors-encountered-while-cleaning-task-history", "Messages.could-not-remove-objecttype-object-for-task-taskid-with-id-objectid", TaskInstance.class.getSimpleName(), uuid, uuid);
						success = false;
					}
				} finally {
					ps.close();
				}
			} catch (SQLException e) {
				assureAlertErrorWithException(e, "Messages.errors-encountered-while-cleaning-task-history", "Messages.could-not-remove-objecttype-object-for-task-taskid-with-id-objectid", TaskInstance.class.getSimpleName(), uuid, uuid);
				success = false;
			}

			// Reached whenever the deletes were attempted, even if some failed, so partial work is
			// committed. A rollback happens only when something other than an SQLException leaves
			// the try.
			commitNeeded = true;
			return success;
		} finally {
			try {
				if (commitNeeded) {
					debug.debug("NativeTaskHistoryCleanUpTask: removeTaskInstance: Commiting transaction");
					c.commit();
				} else {
					debug.debug("NativeTaskHistoryCleanUpTask: removeTaskInstance: Rolling back transaction");
					c.rollback();
				}
			} catch (SQLException e2) {
				throw new CommitFailedException(e2);
			}
			// Cleared after the commit or rollback, so the next helper starts counting toward its
			// 1000-delete batch from zero.
			this.removedSinceLastCommit = 0;
		}
	}

	/**
	 * If the select fails, getUUIDKeys alerts and returns an empty deque, so the context phase
	 * finds nothing this run.
	 */
	private ArrayDeque<UUID> getContextIds(Connection c) throws InterruptedException {
		setVerboseRunningStatus("Messages.querying-for-objects-to-remove");
		return getUUIDKeys(c, TaskExecutionContext.class.getSimpleName(), SELECT_CONTEXT_IDS, new Timestamp(this.cleanUpDate.getTime()));
	}

	/**
	 * Dependent rows go first and the context row goes last. The && chain stops at the first
	 * helper that reports a failure, so the context row is kept and the remaining steps are
	 * skipped for this task. The task is then found again on a later run. Helpers that already ran
	 * have committed their own deletes.
	 */
	private boolean cleanUpTask(Connection connection, UUID uuid) throws InterruptedException, CommitFailedException {
		boolean success = true;

		success = success && removeArchivePointActions(connection, uuid);
		success = success && removeMergedRecoveryPoints(connection, uuid);
		success = success && removeProtectedControlPanelInstances(connection, uuid);
		success = success && removeRestoredDatabases(connection, uuid);
		success = success && removeRestoredVSSComponent(connection, uuid);
		success = success && removeRestoredFiles(connection, uuid);
		// Alerts are removed before log messages because removeTaskAlerts first deletes the
		// TASKALERT_TASKLOGMESSAGE rows that point at those log messages.
		success = success && removeTaskAlerts(connection, uuid);
		success = success && removeTaskLogMessages(connection, uuid);
		success = success && removeTaskExecutionContextData(connection, uuid);
		success = success && removeTaskExecutionContext(connection, uuid);

		return success;
	}

	/**
	 * The dependent rows were committed by the earlier helpers in cleanUpTask, so a rollback here
	 * undoes only the context delete.
	 */
	private boolean removeTaskExecutionContext(Connection c, UUID uuid) throws InterruptedException, CommitFailedException {
		// No key select happens here; the context is deleted directly by its own UUID after the
		// status names it.
		setVerboseRunningStatus("Messages.removing-historical-task-id", uuid);
		checkInterrupt();
		boolean commitNeeded = false;
		boolean success = true;
		try {
			try {
				PreparedStatement ps = c.prepareStatement(DELETE_CONTEXT);
				try {
					ps.setObject(1, uuid.getLeastSignificantBits());
					ps.setObject(2, uuid.getMostSignificantBits());
					if (debug.isTraceEnabled()) {
						debug.trace("NativeTaskHistoryCleanUpTask: removeTaskExecutionContext: Executing query: " + DELETE_CONTEXT);
						debug.trace("NativeTaskHistoryCleanUpTask: removeTaskExecutionContext: bind parameter 1: " + uuid.getLeastSignificantBits());
						debug.trace("NativeTaskHistoryCleanUpTask: removeTaskExecutionContext: bind parameter 2: " + uuid.getMostSignificantBits());
					}
					int count = ps.executeUpdate();
					// Exactly one context row must go. Any other count is alerted and the task is
					// counted as failed, but the transaction is still committed.
					if (count != 1) {
						assureAlertError("Messages.errors-encountered-while-cleaning-task-history", "Messages.could-not-remove-objecttype-object-for-task-taskid-with-id-objectid", TaskExecutionContext.class.getSimpleName(), uuid, uuid);
						success = false;
					}
				} finally {
					ps.close();
				}

				// Set only after the delete ran and its statement closed. An SQLException skips
				// it, so the finally rolls back instead.
				commitNeeded = true;
			} catch (SQLException e) {
				assureAlertErrorWithException(e, "Messages.errors-encountered-while-cleaning-task-history", "Messages.could-not-remove-objecttype-object-for-task-taskid-with-id-objectid", TaskExecutionContext.class.getSimpleName(), uuid, uuid);
				success = false;
			}
		} finally {
			try {
				if (commitNeeded) {
					debug.debug("NativeTaskHistoryCleanUpTask: removeTaskExecutionContext: Commiting transaction");
					c.commit();
				} else {
					debug.debug("NativeTaskHistoryCleanUpTask: removeTaskExecutionContext: Rolling back transaction");
					c.rollback();
				}
			} catch (SQLException e2) {
				throw new CommitFailedException(e2);
			}
			this.removedSinceLastCommit = 0;
		}

		return success;
	}

	/**
	 * Passes the task halves as the two shared parameters. removeUUIDKeys appends each archive
	 * point's halves at positions 3 and 4 and uses the first two to name the task in alerts.
	 */
	private boolean removeArchivePointActions(Connection c, UUID uuid) throws InterruptedException, CommitFailedException {
		return removeUUIDKeys(c,
				ArchivePointAction.class.getSimpleName(),
				new Object[] { uuid.getLeastSignificantBits(), uuid.getMostSignificantBits() },
				SELECT_AP_ACTION_IDS,
				DELETE_AP_ACTION,
				uuid,
				"Messages.removing-archive-point-actions-for-historical-task-id");
	}

	/**
	 * The first dependent step after archive point actions. Long is the key type because
	 * RECOVERYPOINTID is one numeric column.
	 */
	private boolean removeMergedRecoveryPoints(Connection c, UUID uuid) throws InterruptedException, CommitFailedException {
		return removeGenericKeys(c,
				MergedRecoveryPoint.class.getSimpleName(),
				Long.class,
				SELECT_MERGED_RP_IDS,
				DELETE_MERGED_RP,
				uuid,
				"Messages.removing-merged-recovery-point-information-for-historical-task-id",
				uuid.getLeastSignificantBits(), uuid.getMostSignificantBits());
	}

	/**
	 * For each control panel instance of the task, its alert links and log message links are
	 * removed first, then its own row. The result is false if any of those three kinds of step
	 * failed for any instance.
	 */
	@SuppressWarnings("resource")
	private boolean removeProtectedControlPanelInstances(Connection c, UUID uuid) throws InterruptedException, CommitFailedException {
		checkInterrupt();
		setVerboseRunningStatus("Messages.querying-for-objects-to-remove");
		// The deque holds control panel instance UUIDs, each built with the LEAST column read
		// first.
		ArrayDeque<UUID> mergedIds = getUUIDKeys(c, ProtectedControlPanelInstance.class.getSimpleName(), SELECT_PROTECTED_CP_INSTANCE_IDS, uuid.getLeastSignificantBits(), uuid.getMostSignificantBits());
		if (mergedIds.isEmpty()) {
			return true;
		}
		int completed = 0;
		int max = mergedIds.size();
		setVerboseRunningStatus("Messages.removing-protected-control-panel-information-for-historical-task-id", uuid, completed, max);
		checkInterrupt();
		boolean commitNeeded = false;
		boolean deleteOpRequired = true;
		boolean removePtoACPAlertsOK = true;
		boolean removeCPLogMsgOK = true;
		try {
			PreparedStatement ps = c.prepareStatement(DELETE_PROTECTED_CP_INSTANCE);
			try {
				// The task halves are bound once; only the instance halves at positions 3 and 4
				// change per row.
				ps.setObject(1, uuid.getLeastSignificantBits());
				ps.setObject(2, uuid.getMostSignificantBits());
				for (Iterator<UUID> iter = mergedIds.iterator(); iter.hasNext(); ) {
					UUID id = iter.next();
					checkInterrupt();
					// Alerts and log messages keep separate flags, so a failure in one does not
					// skip the other. The instance row delete below is attempted either way.
					removePtoACPAlertsOK = removePtoACPAlertsOK
							&& removeGenericKeys(
									c,
									"ProtectedControlPanelInstanceTaskAlert",
									Long.class,
									SELECT_PROTECTED_CP_ALERT_IDS,
									DELETE_PROTECTED_CP_ALERT,
									uuid,
									"Messages.removing-task-alerts-on-protected-control-panel-instance-for-historical-task-id",
									uuid.getLeastSignificantBits(), uuid.getMostSignificantBits(),
									id.getLeastSignificantBits(), id.getMostSignificantBits());

					checkInterrupt();
					removeCPLogMsgOK = removeCPLogMsgOK
							&& removeGenericKeys(
									c,
									"ProtectedControlPanelInstanceTaskLogMessage",
									Long.class,
									SELECT_PROTECTED_CP_LOG_MSG_IDS,
									DELETE_PROTECTED_CP_LOG_MSG,
									uuid,
									"Messages.removing-log-messages-on-protected-control-panel-instance-for-historical-task-id",
									uuid.getLeastSignificantBits(), uuid.getMostSignificantBits(),
									id.getLeastSignificantBits(), id.getMostSignificantBits());

					checkInterrupt();
					try {
						ps.setObject(3, id.getLeastSignificantBits());
						ps.setObject(4, id.getMostSignificantBits());

						if (debug.isTraceEnabled()) {
							debug.trace("NativeTaskHistoryCleanUpTask: removeProtectedControlPanelInstances: Executing Query: " + DELETE_PROTECTED_CP_INSTANCE);
							debug.trace("NativeTaskHistoryCleanUpTask: removeProtectedControlPanelInstances: bind parameter 1: " + uuid.getLeastSignificantBits());
							debug.trace("NativeTaskHistoryCleanUpTask: removeProtectedControlPanelInstances: bind parameter 2: " + uuid.getMostSignificantBits());
							debug.trace("NativeTaskHistoryCleanUpTask: removeProtectedControlPanelInstances: bind parameter 3: " + id.getLeastSignificantBits());
							debug.trace("NativeTaskHistoryCleanUpTask: removeProtectedControlPanelInstances: bind parameter 4: " + id.getMostSignificantBits());
						}
						checkInterrupt();
						int count = ps.executeUpdate();
						if (count != 1) {
							assureAlertError("Messages.errors-encountered-while-cleaning-task-history", "Messages.could-not-remove-objecttype-object-for-task-taskid-with-id-objectid", ProtectedControlPanelInstance.class.getSimpleName(), uuid, id);
							// Once any instance row delete fails, this flag stays false and is
							// part of the returned result.
							deleteOpRequired = false;
						}

						checkInterrupt();
						this.removedSinceLastCommit++;
					} catch (SQLException e) {
						assureAlertErrorWithException(e, "Messages.errors-encountered-while-cleaning-task-history", "Messages.could-not-remove-objecttype-object-for-task-taskid-with-id-objectid", ProtectedControlPanelInstance.class.getSimpleName(), uuid, id);
						deleteOpRequired = false;
					}

					completed++;

					if (this.removedSinceLastCommit >= 1000) {
						commit(c);
						setVerboseRunningStatus("Messages.removing-protected-control-panel-information-for-historical-task-id", uuid, completed, max);
					}
				}
			} finally {
				ps.close();
			}

			// Reached only when preparing and closing the delete succeeded; per-row SQL errors
			// were already caught inside the loop.
			commitNeeded = true;
			return deleteOpRequired && removePtoACPAlertsOK && removeCPLogMsgOK;
		} catch (SQLException e) {
			assureAlertErrorWithException(e, "Messages.errors-encountered-while-cleaning-task-history", "Messages.could-not-remove-objecttype-object-for-task-taskid-with-id-objectid", ProtectedControlPanelInstance.class.getSimpleName(), uuid, uuid);
			return false;
		} finally {
			try {
				if (commitNeeded) {
					debug.debug("NativeTaskHistoryCleanUpTask: removeProtectedControlPanelInstances: Commiting transaction");
					c.commit();
				} else {
					debug.debug("NativeTaskHistoryCleanUpTask: removeProtectedControlPanelInstances: Rolling back transaction");
					c.rollback();
				}
			} catch (SQLException e2) {
				throw new CommitFailedException(e2);
			}
			this.removedSinceLastCommit = 0;
		}
	}

	/**
	 * Removes each VSS component row of the task after its children, with the same commit and
	 * rollback handling as the other multi-level helpers.
	 */
	@SuppressWarnings("resource")
	private boolean removeRestoredVSSComponent(Connection c, UUID uuid) throws InterruptedException, CommitFailedException {
		checkInterrupt();
		setVerboseRunningStatus("Messages.querying-for-objects-to-remove");
		// Component IDs are numeric and read as Long. Each one is both the child lookup key and
		// parameter 3 of the component delete.
		ArrayDeque<Long> componentNameList = getGenericKeys(c, RestoredVSSComponent.class.getSimpleName(), Long.class, SELECT_RESTORED_VSSCOMPONENT_NAMES, uuid.getLeastSignificantBits(), uuid.getMostSignificantBits());
		if (componentNameList.isEmpty()) {
			return true;
		}
		int completed = 0;
		int max = componentNameList.size();
		setVerboseRunningStatus("Messages.removing-restored-vsscomponent-information-for-historical-task-id", uuid, completed, max);
		checkInterrupt();
		boolean commitNeeded = false;
		boolean deleteResult = true;
		try {
			PreparedStatement ps = c.prepareStatement(DELETE_RESTORED_VSSCOMPONENTS);
			try {
				ps.setObject(1, uuid.getLeastSignificantBits());
				ps.setObject(2, uuid.getMostSignificantBits());
				for (Iterator<Long> iter = componentNameList.iterator(); iter.hasNext(); ) {
					Long componentName = iter.next();
					checkInterrupt();
					// Each component's children are removed before the component row.
					deleteResult = deleteResult && removeGenericKeys(
							c,
							RestoredVSSComponentChild.class.getSimpleName(),
							Long.class,
							SELECT_RESTORED_VSSCOMPONENT_IDS,
							DELETE_RESTORED_VSSCOMPONENT_CHILDREN,
							uuid,
							"Messages.removing-restored-vsscomponent-child-information-for-historical-task-id",
							componentName);
					checkInterrupt();
					try {
						// Only the component ID changes per row; positions 1 and 2 keep the task
						// halves bound before the loop.
						ps.setObject(3, componentName);
						if (debug.isTraceEnabled()) {
							debug.trace("NativeTaskHistoryCleanUpTask: removeRestoredVSSComponentInstances: Executing query: " + DELETE_RESTORED_VSSCOMPONENTS);
							debug.trace("NativeTaskHistoryCleanUpTask: removeRestoredVSSComponentInstances: bind parameter 1: " + uuid.getLeastSignificantBits());
							debug.trace("NativeTaskHistoryCleanUpTask: removeRestoredVSSComponentInstances: bind parameter 2: " + uuid.getMostSignificantBits());
							debug.trace("NativeTaskHistoryCleanUpTask: removeRestoredVSSComponentInstances: bind parameter 3: " + componentName);
						}
						checkInterrupt();
						int count = ps.executeUpdate();
						if (count != 1) {
							assureAlertError("Messages.errors-encountered-while-cleaning-task-history", "Messages.could-not-remove-objecttype-object-for-task-taskid-with-id-objectid", RestoredVSSComponent.class.getSimpleName(), uuid, componentName);
							deleteResult = false;
						}
						checkInterrupt();
						this.removedSinceLastCommit++;
					} catch (SQLException e) {
						assureAlertErrorWithException(e, "Messages.errors-encountered-while-cleaning-task-history", "Messages.could-not-remove-objecttype-object-for-task-taskid-with-id-objectid", RestoredVSSComponent.class.getSimpleName(), uuid, componentName);
					}

					completed++;

					if (this.removedSinceLastCommit >= 1000) {
						commit(c);
						setVerboseRunningStatus(
								"Messages.removing-restored-vsscomponent-information-for-historical-task-id",
								uuid, completed, max);
					}
				}
			} finally {
				ps.close();
			}
			
			commitNeeded = true;
			return deleteResult;
		} catch (SQLException e) {
			assureAlertErrorWithException(e, "Messages.errors-encountered-while-cleaning-task-history", "Messages.could-not-remove-objecttype-object-for-task-taskid-with-id-objectid", RestoredVSSComponent.class.getSimpleName(), uuid, uuid);
			return false;
		}finally {
			try {
				if (commitNeeded) {
					debug.debug("NativeTaskHistoryCleanUpTask: removeRestoredVSSComponentInstances: Commiting transaction");
					c.commit();
				} else {
					debug.debug("NativeTaskHistoryCleanUpTask: removeRestoredVSSComponentInstances: Rolling back transaction");
					c.rollback();
				}
			} catch (SQLException e2) {
				throw new CommitFailedException(e2);
			}
			this.removedSinceLastCommit = 0;
		}
	}

	/**
	 * The deepest chain in cleanUpTask. For each restored database it removes the stored
	 * procedures, views and tables with their own alerts and log messages, then the database's
	 * alerts and log messages, and finally the database row.
	 */
	@SuppressWarnings("resource")
	private boolean removeRestoredDatabases(Connection c, UUID uuid) throws InterruptedException, CommitFailedException {
		checkInterrupt();
		setVerboseRunningStatus("Messages.querying-for-objects-to-remove");
		ArrayDeque<String> restoredDatabaseNames = getGenericKeys(c, RestoredDatabase.class.getSimpleName(), String.class, SELECT_RESTORED_DB_NAMES, uuid.getLeastSignificantBits(), uuid.getMostSignificantBits());
		if (restoredDatabaseNames.isEmpty()) {
			return true;
		}
		int completed = 0;
		int max = restoredDatabaseNames.size();
		setVerboseRunningStatus("Messages.removing-restored-database-information-for-historical-task-id", uuid, completed, max);
		checkInterrupt();
		boolean commitNeeded = false;
		boolean deleteResult = true;
		try {
			PreparedStatement ps = c.prepareStatement(DELETE_RESTORED_DB);
			try {
				ps.setObject(1, uuid.getLeastSignificantBits());
				ps.setObject(2, uuid.getMostSignificantBits());
				for (Iterator<String> iter = restoredDatabaseNames.iterator(); iter.hasNext(); ) {
					String restoredDatabaseName = iter.next();
					checkInterrupt();
					// For each database, stored procedures, views, tables, alerts and then log
					// messages go before the database row. Once deleteResult is false, these steps
					// are skipped for the remaining databases, but each database row delete is
					// still attempted.
					deleteResult = deleteResult
					&& removeRestoredDatabaseStoredProcedures(c, uuid, restoredDatabaseName)
					&& removeRestoredDatabaseViews(c, uuid, restoredDatabaseName)
					&& removeRestoredDatabaseTables(c, uuid, restoredDatabaseName)
					&& removeGenericKeys(
							c,
							"RestoredDatabaseTaskAlert",
							Long.class,
							SELECT_RESTORED_DB_ALERT_IDS,
							DELETE_RESTORED_DB_ALERT,
							uuid,
							"Messages.removing-task-alerts-on-restored-database-for-historical-task-id",
							uuid.getLeastSignificantBits(), uuid.getMostSignificantBits(), restoredDatabaseName);

					checkInterrupt();
					deleteResult = deleteResult
					&& removeGenericKeys(
							c,
							"RestoredDatabaseTaskLogMessage",
							Long.class,
							SELECT_RESTORED_DB_LOG_MSG_IDS,
							DELETE_RESTORED_DB_LOG_MSG,
							uuid,
							"Messages.removing-log-messages-on-restored-database-for-historical-task-id",
							uuid.getLeastSignificantBits(), uuid.getMostSignificantBits(), restoredDatabaseName);

					checkInterrupt();
					try {
						// Only the database name changes per row; positions 1 and 2 keep the task
						// halves bound before the loop.
						ps.setObject(3, restoredDatabaseName);
						if (debug.isTraceEnabled()) {
							debug.trace("NativeTaskHistoryCleanUpTask: removeRestoredDatabases: Executing query: " + DELETE_RESTORED_DB);
							debug.trace("NativeTaskHistoryCleanUpTask: removeRestoredDatabases: bind parameter 1: " + uuid.getLeastSignificantBits());
							debug.trace("NativeTaskHistoryCleanUpTask: removeRestoredDatabases: bind parameter 2: " + uuid.getMostSignificantBits());
							debug.trace("NativeTaskHistoryCleanUpTask: removeRestoredDatabases: bind parameter 3: " + restoredDatabaseName);
						}
						checkInterrupt();
						int count = ps.executeUpdate();
						if (count != 1) {
							assureAlertError("Messages.errors-encountered-while-cleaning-task-history", "Messages.could-not-remove-objecttype-object-for-task-taskid-with-id-objectid", RestoredDatabase.class.getSimpleName(), uuid, restoredDatabaseName);
							deleteResult = false;
						}
						checkInterrupt();
						this.removedSinceLastCommit++;
					} catch (SQLException e) {
						assureAlertErrorWithException(e, "Messages.errors-encountered-while-cleaning-task-history", "Messages.could-not-remove-objecttype-object-for-task-taskid-with-id-objectid", RestoredDatabase.class.getSimpleName(), uuid, restoredDatabaseName);
					}

					completed++;

					if (this.removedSinceLastCommit >= 1000) {
						commit(c);
						setVerboseRunningStatus("Messages.removing-restored-database-information-for-historical-task-id", uuid, completed, max);
					}
				}
			} finally {
				ps.close();
			}
			commitNeeded = true;
			return deleteResult;
		} catch (SQLException e) {
			assureAlertErrorWithException(e, "Messages.errors-encountered-while-cleaning-task-history", "Messages.could-not-remove-objecttype-object-for-task-taskid-with-id-objectid", RestoredDatabase.class.getSimpleName(), uuid, uuid);
			return false;
		} finally {
			try {
				if (commitNeeded) {
					debug.debug("NativeTaskHistoryCleanUpTask: removeRestoredDatabases: Commiting transaction");
					c.commit();
				} else {
					debug.debug("NativeTaskHistoryCleanUpTask: removeRestoredDatabases: Rolling back transaction");
					c.rollback();
				}
			} catch (SQLException e2) {
				throw new CommitFailedException(e2);
			}
			this.removedSinceLastCommit = 0;
		}
	}

	/**
	 * Called once per database from removeRestoredDatabases. The table name joins the database
	 * name in every nested statement, so one table's children never match a table of the same name
	 * in another database.
	 */
	@SuppressWarnings("resource")
	private boolean removeRestoredDatabaseTables(Connection c, UUID uuid, String restoredDatabaseName) throws InterruptedException, CommitFailedException {
		checkInterrupt();
		setVerboseRunningStatus("Messages.querying-for-objects-to-remove");
		ArrayDeque<String> restoredDatabaseTableNames = getGenericKeys(
				c, RestoredTable.class.getSimpleName(),
				String.class,
				SELECT_RESTORED_TABLE_NAMES,
				uuid.getLeastSignificantBits(),
				uuid.getMostSignificantBits(),
				restoredDatabaseName);
		if (restoredDatabaseTableNames.isEmpty()) {
			return true;
		}
		int completed = 0;
		int max = restoredDatabaseTableNames.size();
		setVerboseRunningStatus("Messages.removing-restored-database-table-information-for-historical-task-ID", uuid, completed, max);
		checkInterrupt();
		boolean commitNeeded = false;
		boolean deleteResult = true;
		try {
			PreparedStatement ps = c.prepareStatement(DELETE_RESTORED_TABLE);
			try {
				ps.setObject(1, uuid.getLeastSignificantBits());
				ps.setObject(2, uuid.getMostSignificantBits());
				// The database name is fixed for the whole loop, so parameters 1 to 3 are bound
				// once and only the table name at 4 changes.
				ps.setObject(3, restoredDatabaseName);
				for (Iterator<String> iter = restoredDatabaseTableNames.iterator(); iter.hasNext(); ) {
					String restoredDatabaseTableName = iter.next();
					checkInterrupt();
					// Constraints, indexes, triggers, alerts and log messages go before the table
					// row. Once deleteResult is false, these steps are skipped for the remaining
					// tables, but each table row delete is still attempted.
					deleteResult = deleteResult
					&& removeRestoredDatabaseTableConstraints(c, uuid, restoredDatabaseName, restoredDatabaseTableName)
					&& removeRestoredDatabaseTableIndexes(c, uuid, restoredDatabaseName, restoredDatabaseTableName)
					&& removeRestoredDatabaseTableTriggers(c, uuid, restoredDatabaseName, restoredDatabaseTableName)
					&& removeGenericKeys(
							c,
							"RestoredTableTaskAlert",
							Long.class,
							SELECT_RESTORED_TABLE_ALERT_IDS,
							DELETE_RESTORED_TABLE_ALERT,
							uuid,
							"Messages.removing-task-alerts-on-restored-database-table-for-historical-task-id",
							uuid.getLeastSignificantBits(), uuid.getMostSignificantBits(), restoredDatabaseName, restoredDatabaseTableName);

					checkInterrupt();
					deleteResult = deleteResult
					&& removeGenericKeys(
							c,
							"RestoredTableTaskLogMessage",
							Long.class,
							SELECT_RESTORED_TABLE_LOG_MSG_IDS,
							DELETE_RESTORED_TABLE_LOG_MSG,
							uuid,
							"Messages.removing-log-messages-on-restored-database-table-for-historical-task-id",
							uuid.getLeastSignificantBits(), uuid.getMostSignificantBits(), restoredDatabaseName, restoredDatabaseTableName);

					checkInterrupt();
					try {
						ps.setObject(4, restoredDatabaseTableName);
						if (debug.isTraceEnabled()) {
							debug.trace("NativeTaskHistoryCleanUpTask: removeRestoredDatabaseTables: Executing query: " + DELETE_RESTORED_TABLE);
							debug.trace("NativeTaskHistoryCleanUpTask: removeRestoredDatabaseTables: bind parameter 1: " + uuid.getLeastSignificantBits());
							debug.trace("NativeTaskHistoryCleanUpTask: removeRestoredDatabaseTables: bind parameter 2: " + uuid.getMostSignificantBits());
							debug.trace("NativeTaskHistoryCleanUpTask: removeRestoredDatabaseTables: bind parameter 3: " + restoredDatabaseName);
							debug.trace("NativeTaskHistoryCleanUpTask: removeRestoredDatabaseTables: bind parameter 4: " + restoredDatabaseTableName);
						}
						checkInterrupt();
						int count = ps.executeUpdate();
						if (count != 1) {
							// The object ID in the alert joins database and table with a colon, so
							// table orders in database sales is reported as sales:orders.
							assureAlertError("Messages.errors-encountered-while-cleaning-task-history", "Messages.could-not-remove-objecttype-object-for-task-taskid-with-id-objectid", RestoredTable.class.getSimpleName(), uuid, restoredDatabaseName + ":" + restoredDatabaseTableName);
							deleteResult = false;
						}

						this.removedSinceLastCommit++;
					} catch (SQLException e) {
						assureAlertErrorWithException(e, "Messages.errors-encountered-while-cleaning-task-history", "Messages.could-not-remove-objecttype-object-for-task-taskid-with-id-objectid", RestoredTable.class.getSimpleName(), uuid, restoredDatabaseName + ":" + restoredDatabaseTableName);
						deleteResult = false;
					}

					completed++;

					if (this.removedSinceLastCommit >= 1000) {
						commit(c);
						setVerboseRunningStatus("Messages.removing-restored-database-table-information-for-historical-task-ID", uuid, completed, max);
					}
				}
			} finally {
				ps.close();
			}
			commitNeeded = true;
			return deleteResult;
		} catch (SQLException e) {
			assureAlertErrorWithException(e, "Messages.errors-encountered-while-cleaning-task-history", "Messages.could-not-remove-objecttype-object-for-task-taskid-with-id-objectid", RestoredTable.class.getSimpleName(), uuid, restoredDatabaseName);
			return false;
		} finally {
			try {
				if (commitNeeded) {
					debug.debug("NativeTaskHistoryCleanUpTask: removeRestoredDatabaseTables: Commiting transaction");
					c.commit();
				} else {
					debug.debug("NativeTaskHistoryCleanUpTask: removeRestoredDatabaseTables: Rolling back transaction");
					c.rollback();
				}
			} catch (SQLException e2) {
				throw new CommitFailedException(e2);
			}
			this.removedSinceLastCommit = 0;
		}
	}

	/**
	 * Views and stored procedures have the same shape, so both delegate to
	 * removeRestoredDatabaseChildren with their own statements and status messages.
	 * removeRestoredDatabases runs procedures before views.
	 */
	private boolean removeRestoredDatabaseViews(Connection c, UUID uuid, String restoredDatabaseName) throws InterruptedException, CommitFailedException {
		return removeRestoredDatabaseChildren(
				c, RestoredView.class.getSimpleName(),
				SELECT_RESTORED_VIEW_NAMES, DELETE_RESTORED_VIEW,
				SELECT_RESTORED_VIEW_ALERT_IDS, DELETE_RESTORED_VIEW_ALERT,
				SELECT_RESTORED_VIEW_LOG_MSG_IDS, DELETE_RESTORED_VIEW_LOG_MSG,
				"Messages.removing-restored-database-view-information-for-historical-task-id",
				"Messages.removing-task-alerts-on-restored-database-view-for-historical-task-id",
				"Messages.removing-log-messages-on-restored-database-view-for-historical-task-id",
				uuid, restoredDatabaseName);
	}

	private boolean removeRestoredDatabaseStoredProcedures(Connection c, UUID uuid, String restoredDatabaseName) throws InterruptedException, CommitFailedException {
		return removeRestoredDatabaseChildren(
				c, RestoredStoredProcedure.class.getSimpleName(),
				SELECT_RESTORED_STORED_PROCEDURE_NAMES, DELETE_RESTORED_STORED_PROCEDURE,
				SELECT_RESTORED_STORED_PROCEDURE_ALERT_IDS, DELETE_RESTORED_STORED_PROCEDURE_ALERT,
				SELECT_RESTORED_STORED_PROCEDURE_LOG_MSG_IDS, DELETE_RESTORED_STORED_PROCEDURE_LOG_MSG,
				"Messages.removing-restored-database-stored-procedure-information-for-historical-task-id",
				"Messages.removing-task-alerts-on-restored-database-stored-procedure-for-historical-task-id",
				"Messages.removing-log-messages-on-restored-database-stored-procedure-for-historical-task-id",
				uuid, restoredDatabaseName);
	}

	/**
	 * Shared removal for the views and stored procedures of one restored database. selectSQL takes
	 * the task halves and the database name. deleteSQL takes the same three plus the object name
	 * at 4. The alert and log message statements take those four and add their key at 5.
	 * ObjectBaseName with "TaskAlert" or "TaskLogMessage" appended only labels alerts.
	 */
	@SuppressWarnings("resource")
	private boolean removeRestoredDatabaseChildren(
			Connection c,
			String ObjectBaseName,
			String selectSQL, String deleteSQL,
			String selectAlertIdsSQL, String deleteAlertsSQL,
			String selectLogMsgIdSQL, String deleteLogMsgsSQL,
			String removalDescMessage, String alertRemovalDescMessage, String LogMsgRemovalDescMessage,
			UUID uuid, String restoredDatabaseName) throws InterruptedException, CommitFailedException {
		checkInterrupt();
		setVerboseRunningStatus("Messages.querying-for-objects-to-remove");
		// The names are views or stored procedures, depending on which selectSQL the caller
		// passed.
		ArrayDeque<String> abstractNames = getGenericKeys(c, ObjectBaseName, String.class, selectSQL, uuid.getLeastSignificantBits(), uuid.getMostSignificantBits(), restoredDatabaseName);
		if (abstractNames.isEmpty()) {
			return true;
		}
		int completed = 0;
		int max = abstractNames.size();
		// A null description only skips the progress status; the per-row work is unchanged.
		if (null != removalDescMessage) {
			setVerboseRunningStatus(removalDescMessage, uuid, completed, max);
		}
		checkInterrupt();
		boolean commitNeeded = false;
		boolean deleteResult = true;
		try {
			PreparedStatement ps = c.prepareStatement(deleteSQL);
			try {
				ps.setObject(1, uuid.getLeastSignificantBits());
				ps.setObject(2, uuid.getMostSignificantBits());
				// All three leading parameters are fixed for this database, so only the object
				// name at position 4 is rebound per row.
				ps.setObject(3, restoredDatabaseName);
				for (Iterator<String> iter = abstractNames.iterator(); iter.hasNext(); ) {
					String restoredObjectName = iter.next();
					checkInterrupt();
					deleteResult = deleteResult
					&& removeGenericKeys(
							c,
							ObjectBaseName + "TaskAlert",
							Long.class,
							selectAlertIdsSQL,
							deleteAlertsSQL,
							uuid,
							alertRemovalDescMessage,
							uuid.getLeastSignificantBits(), uuid.getMostSignificantBits(), restoredDatabaseName, restoredObjectName);

					checkInterrupt();
					deleteResult = deleteResult
					&& removeGenericKeys(
							c,
							ObjectBaseName + "TaskLogMessage",
							Long.class,
							selectLogMsgIdSQL,
							deleteLogMsgsSQL,
							uuid,
							LogMsgRemovalDescMessage,
							uuid.getLeastSignificantBits(), uuid.getMostSignificantBits(), restoredDatabaseName, restoredObjectName);

					checkInterrupt();
					try {
						ps.setObject(4, restoredObjectName);
						if (debug.isTraceEnabled()) {
							debug.trace("NativeTaskHistoryCleanUpTask: removeRestoredDatabaseChildren: Executing query: " + deleteSQL);
							debug.trace("NativeTaskHistoryCleanUpTask: removeRestoredDatabaseChildren: bind parameter 1: " + uuid.getLeastSignificantBits());
							debug.trace("NativeTaskHistoryCleanUpTask: removeRestoredDatabaseChildren: bind parameter 2: " + uuid.getMostSignificantBits());
							debug.trace("NativeTaskHistoryCleanUpTask: removeRestoredDatabaseChildren: bind parameter 3: " + restoredDatabaseName);
							debug.trace("NativeTaskHistoryCleanUpTask: removeRestoredDatabaseChildren: bind parameter 4: " + restoredObjectName);
						}
						checkInterrupt();
						int count = ps.executeUpdate();
						if (count != 1) {
							// With ObjectBaseName RestoredView, a failed delete of view v in
							// database d is alerted with object type RestoredView and ID d:v.
							assureAlertError("Messages.errors-encountered-while-cleaning-task-history", "Messages.could-not-remove-objecttype-object-for-task-taskid-with-id-objectid", ObjectBaseName, uuid, restoredDatabaseName + ":" + restoredObjectName);
							deleteResult = false;
						}

						this.removedSinceLastCommit++;
					} catch (SQLException e) {
						assureAlertErrorWithException(e, "Messages.errors-encountered-while-cleaning-task-history", "Messages.could-not-remove-objecttype-object-for-task-taskid-with-id-objectid", ObjectBaseName, uuid, restoredDatabaseName + ":" + restoredObjectName);
						deleteResult = false;
					}

					checkInterrupt();
					completed++;

					if (this.removedSinceLastCommit >= 1000) {
						commit(c);
						if (null != removalDescMessage) {
							setVerboseRunningStatus(removalDescMessage, uuid, completed, max);
						}
					}
				}
			} finally {
				ps.close();
			}

			commitNeeded = true;
			return deleteResult;
		} catch (SQLException e) {
			// The object ID here is only the database name, since the failure is not tied to one
			// child row.
			assureAlertErrorWithException(e, "Messages.errors-encountered-while-cleaning-task-history", "Messages.could-not-remove-objecttype-object-for-task-taskid-with-id-objectid", ObjectBaseName, uuid, restoredDatabaseName);
			return false;
		} finally {
			try {
				if (commitNeeded) {
					debug.debug("NativeTaskHistoryCleanUpTask: removeRestoredDatabaseChildren: Commiting transaction");
					c.commit();
				} else {
					debug.debug("NativeTaskHistoryCleanUpTask: removeRestoredDatabaseChildren: Rolling back transaction");
					c.rollback();
				}
			} catch (SQLException e2) {
				throw new CommitFailedException(e2);
			}
			this.removedSinceLastCommit = 0;
		}

	}

	/**
	 * The first step of each table's chain in removeRestoredDatabaseTables, ahead of indexes and
	 * triggers.
	 */
	private boolean removeRestoredDatabaseTableConstraints(Connection c, UUID uuid, String restoredDatabaseName, String restoredTableName) throws InterruptedException, CommitFailedException {
		return removeGenericKeys(
				c,
				RestoredTableConstraint.class.getSimpleName(),
				String.class,
				SELECT_RESTORED_TABLE_CONSTRAINT_NAMES,
				DELETE_RESTORED_TABLE_CONSTRAINT,
				uuid,
				"Messages.removing-restored-database-table-constraint-information-for-historical-task-id",
				uuid.getLeastSignificantBits(), uuid.getMostSignificantBits(), restoredDatabaseName, restoredTableName);
	}

	private boolean removeRestoredDatabaseTableIndexes(Connection c, UUID uuid, String restoredDatabaseName, String restoredTableName) throws InterruptedException, CommitFailedException {
		return removeGenericKeys(
				c,
				RestoredTableIndex.class.getSimpleName(),
				String.class,
				SELECT_RESTORED_TABLE_INDEX_NAMES,
				DELETE_RESTORED_TABLE_INDEX,
				uuid,
				"Messages.removing-restored-database-table-index-information-for-historical-task-id",
				uuid.getLeastSignificantBits(), uuid.getMostSignificantBits(), restoredDatabaseName, restoredTableName);
	}

	private boolean removeRestoredDatabaseTableTriggers(Connection c, UUID uuid, String restoredDatabaseName, String restoredTableName) throws InterruptedException, CommitFailedException {
		return removeGenericKeys(
				c,
				RestoredTableTrigger.class.getSimpleName(),
				String.class,
				SELECT_RESTORED_TABLE_TRIGGER_NAMES,
				DELETE_RESTORED_TABLE_TRIGGER,
				uuid,
				"Messages.removing-restored-database-table-trigger-information-for-historical-task-id",
				uuid.getLeastSignificantBits(), uuid.getMostSignificantBits(), restoredDatabaseName, restoredTableName);
	}
	
	/**
	 * Runs after the database and VSS helpers in cleanUpTask. File IDs are numeric Long keys bound
	 * at position 3.
	 */
	private boolean removeRestoredFiles(Connection c, UUID uuid) throws InterruptedException, CommitFailedException {
		return this.removeGenericKeys(
				c,
				RestoredFile.class.getSimpleName(),
				Long.class,
				SELECT_RESTORED_FILE_IDS,
				DELETE_RESTORED_FILE,
				uuid,
				"Messages.removing-restored-file-information-for-historical-task-id",
				uuid.getLeastSignificantBits(), uuid.getMostSignificantBits());
	}

	/**
	 * Removes every alert of the task, clearing each alert's log message links through
	 * removeTaskAlertTaskLogMessages just before that alert's row.
	 */
	@SuppressWarnings("resource")
	private boolean removeTaskAlerts(Connection c, UUID uuid) throws InterruptedException, CommitFailedException {
		setVerboseRunningStatus("Messages.removing-task-alerts-for-historical-task-id", uuid);
		checkInterrupt();
		setVerboseRunningStatus("Messages.querying-for-objects-to-remove");
		ArrayDeque<Long> alertIds = getGenericKeys(c, TaskAlert.class.getSimpleName(), Long.class, SELECT_TASK_ALERT_IDS, uuid.getLeastSignificantBits(), uuid.getMostSignificantBits());
		if (alertIds.isEmpty()) {
			return true;
		}
		int completed = 0;
		int max = alertIds.size();
		setVerboseRunningStatus("Messages.removing-task-alerts-for-historical-task-id", uuid, completed, max);
		boolean commitNeeded = false;
		boolean deleteResult = true;
		try {
			PreparedStatement ps = c.prepareStatement(DELETE_TASK_ALERT);
			try {
				ps.setObject(1, uuid.getLeastSignificantBits());
				ps.setObject(2, uuid.getMostSignificantBits());
				// Each alert's log message links are removed first because they reference the
				// alert row.
				for (Iterator<Long> iter = alertIds.iterator(); iter.hasNext(); ) {
					Long id = iter.next();
					checkInterrupt();
					// Once a link removal fails, deleteResult stays false and later alerts skip
					// their link removal, but each alert row delete is still attempted.
					deleteResult = deleteResult
					&& removeTaskAlertTaskLogMessages(c, uuid, id);

					try {
						// Only the alert ID at position 3 changes per row; the task halves stay
						// bound from before the loop.
						ps.setObject(3, id);
						if (debug.isTraceEnabled()) {
							debug.trace("NativeTaskHistoryCleanUpTask: removeTaskAlerts: Executing query: " + DELETE_TASK_ALERT);
							debug.trace("NativeTaskHistoryCleanUpTask: removeTaskAlerts: bind parameter 1: " + uuid.getLeastSignificantBits());
							debug.trace("NativeTaskHistoryCleanUpTask: removeTaskAlerts: bind parameter 2: " + uuid.getMostSignificantBits());
							debug.trace("NativeTaskHistoryCleanUpTask: removeTaskAlerts: bind parameter 3: " + id);
						}
						checkInterrupt();
						int count = ps.executeUpdate();
						if (count != 1) {
							assureAlertError("Messages.errors-encountered-while-cleaning-task-history", "Messages.could-not-remove-objecttype-object-for-task-taskid-with-id-objectid", TaskAlert.class.getSimpleName(), uuid, id);
							deleteResult = false;
						}
						this.removedSinceLastCommit++;
					} catch (SQLException e) {
						assureAlertErrorWithException(e, "Messages.errors-encountered-while-cleaning-task-history", "Messages.could-not-remove-objecttype-object-for-task-taskid-with-id-objectid", TaskAlert.class.getSimpleName(), uuid, id);
						deleteResult = false;
					}

					checkInterrupt();
					completed++;

					if (this.removedSinceLastCommit >= 1000) {
						commit(c);
						setVerboseRunningStatus("Messages.removing-task-alerts-for-historical-task-id", uuid, completed, max);
					}
				}
			} finally {
				ps.close();
			}
			commitNeeded = true;
			return deleteResult;
		} catch (SQLException e) {
			assureAlertErrorWithException(e, "Messages.errors-encountered-while-cleaning-task-history", "Messages.could-not-remove-objecttype-object-for-task-taskid-with-id-objectid", TaskAlert.class.getSimpleName(), uuid, uuid);
			return false;
		} finally {
			try {
				if (commitNeeded) {
					debug.debug("NativeTaskHistoryCleanUpTask: removeTaskAlerts: Commiting transaction");
					c.commit();
				} else {
					debug.debug("NativeTaskHistoryCleanUpTask: removeTaskAlerts: Rolling back transaction");
					c.rollback();
				}
			} catch (SQLException e2) {
				throw new CommitFailedException(e2);
			}
			this.removedSinceLastCommit = 0;
		}
	}

	/**
	 * alertId is the third shared parameter, matching TASKALERTID in both statements, so each log
	 * message ID is bound at position 4.
	 */
	private boolean removeTaskAlertTaskLogMessages(Connection c, UUID uuid, Long alertId) throws InterruptedException, CommitFailedException {
		return removeGenericKeys(
				c,
				"TaskAlertTaskLogMessage",
				Long.class,
				SELECT_TASK_ALERT_LOG_MSG_IDS,
				DELETE_TASK_ALERT_LOG_MSG,
				uuid,
				"Messages.removing-task-alert-log-message-associations-for-historical-task-id",
				uuid.getLeastSignificantBits(), uuid.getMostSignificantBits(), alertId);
	}

	/**
	 * Runs right after removeTaskAlerts in cleanUpTask; each message ID is a Long bound at
	 * position 3.
	 */
	private boolean removeTaskLogMessages(Connection c, UUID uuid) throws InterruptedException, CommitFailedException {
		return removeGenericKeys(
				c,
				TaskLogMessage.class.getSimpleName(),
				Long.class,
				SELECT_TASK_LOG_MSG_IDS,
				DELETE_TASK_LOG_MSG,
				uuid,
				"Messages.removing-stored-log-messages-for-historical-task-id",
				uuid.getLeastSignificantBits(), uuid.getMostSignificantBits());
	}

	/**
	 * The last dependent step before removeTaskExecutionContext; map keys are Strings bound at
	 * position 3.
	 */
	private boolean removeTaskExecutionContextData(Connection c, UUID uuid) throws InterruptedException, CommitFailedException {
		return removeGenericKeys(
				c,
				TaskExecutionContextData.class.getSimpleName(),
				String.class,
				SELECT_TASK_EXECUTION_CONTEXT_DATA_MAP_KEYS,
				DELETE_TASK_EXECUTION_CONTEXT_DATA,
				uuid,
				"Messages.removing-stored-data-for-historical-task-id",
				uuid.getLeastSignificantBits(), uuid.getMostSignificantBits());
	}

	/**
	 * Remover for tables whose per-row key is a UUID split over two columns. queryParameters are
	 * the shared prefix of both statements, so deleteQuery must take exactly
	 * queryParameters.length plus two parameters. It returns true at once when the select finds
	 * nothing, and false if any delete affected other than one row.
	 */
	@SuppressWarnings("resource")
	public boolean removeUUIDKeys(Connection c, String objectType, Object[] queryParameters, String selectQuery, String deleteQuery, UUID taskExecID, String descMessage) throws InterruptedException, CommitFailedException {
		checkInterrupt();
		setVerboseRunningStatus("Messages.querying-for-objects-to-remove");
		ArrayDeque<UUID> mergedIds = getUUIDKeys(c, objectType, selectQuery, queryParameters);
		if (mergedIds.isEmpty()) {
			return true;
		}
		int completed = 0;
		int max = mergedIds.size();
		if (descMessage != null) {
			setVerboseRunningStatus(descMessage, taskExecID, completed, max);
		}
		checkInterrupt();
		boolean commitNeeded = false;
		boolean deleteResult = true;
		try {
			PreparedStatement ps = c.prepareStatement(deleteQuery);
			try {
				// The shared parameters are bound once before the loop; only the key positions
				// after them change per row.
				for (int i = 1; i <= queryParameters.length; i++) {
					ps.setObject(i, queryParameters[i - 1]);
				}
				
				for (Iterator<UUID> iter = mergedIds.iterator(); iter.hasNext(); ) {
					UUID id = iter.next();
					checkInterrupt();
					try {
						// Example: with the two task halves as shared parameters, each key's LEAST
						// half goes to position 3 and its MOST half to position 4.
						ps.setObject(queryParameters.length+1, id.getLeastSignificantBits());
						ps.setObject(queryParameters.length+2, id.getMostSignificantBits());
						if (debug.isTraceEnabled()) {
							debug.trace("NativeTaskHistoryCleanUpTask: removeUUIDKeys: Executing query: " + deleteQuery);
							for (int i = 1; i <= queryParameters.length; i++) {
								debug.trace("NativeTaskHistoryCleanUpTask: removeUUIDKeys: bind parameter " + i + ": " + queryParameters[i - 1]);
							}
							debug.trace("NativeTaskHistoryCleanUpTask: removeUUIDKeys: bind parameter " + (queryParameters.length+1) + ": " + id.getLeastSignificantBits());
							debug.trace("NativeTaskHistoryCleanUpTask: removeUUIDKeys: bind parameter " + (queryParameters.length+2) + ": " + id.getMostSignificantBits());
						}
						checkInterrupt();
						int count = ps.executeUpdate();
						if (count != 1) {
							// The task UUID in the alert is rebuilt with queryParameters[1] as the
							// most significant half and [0] as the least. The first two shared
							// parameters must therefore be Long halves in that order, and the two
							// callers in this class pass them so.
							assureAlertError("Messages.errors-encountered-while-cleaning-task-history", "Messages.could-not-remove-objecttype-object-for-task-taskid-with-id-objectid", objectType, new UUID((Long) queryParameters[1], (Long) queryParameters[0]), id);
							deleteResult = false;
						}
						this.removedSinceLastCommit++;
						checkInterrupt();
					} catch (SQLException e) {
						assureAlertErrorWithException(e, "Messages.errors-encountered-while-cleaning-task-history", "Messages.could-not-remove-objecttype-object-for-task-taskid-with-id-objectid", objectType, new UUID((Long) queryParameters[1], (Long) queryParameters[0]), id);
					}

					completed++;

					if (this.removedSinceLastCommit >= 1000) {
						commit(c);
						if (descMessage != null) {
							setVerboseRunningStatus(descMessage, taskExecID, completed, max);
						}
					}

				}
			} finally {
				ps.close();
			}
			commitNeeded = true;
		} catch (SQLException e) {
			assureAlertErrorWithException(e, "Messages.errors-encountered-while-cleaning-task-history", "Messages.could-not-remove-uuid-keys-for-objecttype", objectType);
			commitNeeded = true;
		} finally {
			try {
				if (commitNeeded) {
					debug.debug("NativeTaskHistoryCleanUpTask: removeUUIDKeys: Commiting transaction");
					c.commit();
				} else {
					debug.debug("NativeTaskHistoryCleanUpTask: removeUUIDKeys: Rolling back transaction");
					c.rollback();
				}
			} catch (SQLException e2) {
				throw new CommitFailedException(e2);
			}
			this.removedSinceLastCommit = 0;
		}
		return deleteResult;
	}

	/**
	 * Runs one select and builds a UUID from the first two columns of each row. On SQLException it
	 * alerts and returns the rows collected before the failure; callers treat an empty result as
	 * nothing to remove.
	 */
	@SuppressWarnings("resource")
	private ArrayDeque<UUID> getUUIDKeys(Connection c, String objectType, String selectQuery, Object ... queryParameters) throws InterruptedException {
		checkInterrupt();
		ArrayDeque<UUID> rslt = new ArrayDeque<UUID>();
		try {
			PreparedStatement ps = c.prepareStatement(selectQuery);
			try {
				for (int i = 1; i <= queryParameters.length; i++) {
					ps.setObject(i, queryParameters[i - 1]);
				}
				
				if (debug.isTraceEnabled()) {
					debug.trace("NativeTaskHistoryCleanUpTask: getUUIDKeys: Executing query: " + selectQuery);
					for (int i = 1; i <= queryParameters.length; i++) {
						debug.trace("NativeTaskHistoryCleanUpTask: getUUIDKeys: bind parameter " + i + ": " + queryParameters[i - 1]);
					}
				}
				checkInterrupt();
				ResultSet rs = ps.executeQuery();
				try {
					while (rs.next()) {
						// Every UUID select lists the LEAST column before the MOST column, so
						// column 2 is passed first here. The error paths that rebuild a task UUID
						// from bound parameters order the halves the same way.
						UUID id = new UUID(rs.getLong(2), rs.getLong(1));
						rslt.add(id);
					}
				} finally {
					rs.close();
				}
			} finally {
				ps.close();
			}
		} catch (SQLException e) {
			assureAlertErrorWithException(e, "Messages.errors-encountered-while-cleaning-task-history", "Messages.could-not-get-uuid-keys-for-objecttype", objectType);
		}
		return rslt;
	}

	@SuppressWarnings("resource")
	private <T> boolean removeGenericKeys(Connection c, String objectType, Class<T> keyType, String selectQuery, String deleteQuery, UUID taskExecID, String descMessage, Object ...queryParameters) throws InterruptedException, CommitFailedException {
		checkInterrupt();
		setVerboseRunningStatus("Messages.querying-for-objects-to-remove");
		ArrayDeque<T> mergedIds = getGenericKeys(c, objectType, keyType, selectQuery, queryParameters);
		if (mergedIds.isEmpty()) {
			return true;
		}
		int completed = 0;
		int max = mergedIds.size();
		if (descMessage != null) {
			setVerboseRunningStatus(descMessage, taskExecID, completed, max);
		}
		checkInterrupt();
		boolean commitNeeded = false;
		boolean deleteResult = true;
		try {
			PreparedStatement ps = c.prepareStatement(deleteQuery);
			try {
				// Example: for restored table alerts the four shared parameters are the task
				// halves, database and table, and each alert ID goes to position 5.
				for (int i = 1; i <= queryParameters.length; i++) {
					ps.setObject(i, queryParameters[i - 1]);
				}
				
				for (Iterator<T> iter = mergedIds.iterator(); iter.hasNext(); ) {
					T id = iter.next();
					checkInterrupt();
					try {
						// The key always takes the position right after the shared parameters.
						ps.setObject(queryParameters.length+1, id);
						if (debug.isTraceEnabled()) {
							debug.trace("NativeTaskHistoryCleanUpTask: removeGenericKeys: Executing query: " + deleteQuery);
							for (int i = 1; i <= queryParameters.length; i++) {
								debug.trace("NativeTaskHistoryCleanUpTask: removeGenericKeys: bind parameter " + i + ": " + queryParameters[i - 1]);
							}
							debug.trace("NativeTaskHistoryCleanUpTask: removeGenericKeys: bind parameter " + (queryParameters.length+1) + ": " + id);
						}
						checkInterrupt();
						int count = ps.executeUpdate();
						if (count != 1) {
							// The task UUID in the message is the taskExecID passed by the caller.
							assureAlertError("Messages.errors-encountered-while-cleaning-task-history", "Messages.could-not-remove-objecttype-object-for-task-taskid-with-id-objectid", objectType, taskExecID, id.toString());
							deleteResult = false;
						}
						this.removedSinceLastCommit++;
					} catch (SQLException e) {
						assureAlertErrorWithException(e, "Messages.errors-encountered-while-cleaning-task-history", "Messages.could-not-remove-objecttype-object-for-task-taskid-with-id-objectid", objectType, taskExecID, id.toString());
						deleteResult = false;
					}

					completed++;
					checkInterrupt();

					// Commits every 1000 successful deletes so a task with many rows never builds
					// one huge transaction. All helpers share one connection, so this also commits
					// anything a caller deleted earlier in the same transaction.
					if (this.removedSinceLastCommit >= 1000) {
						// If this mid-loop commit fails, the CommitFailedException bypasses the
						// per-row catch. The finally then rolls back, since commitNeeded is still
						// false, and the exception continues to run().
						commit(c);
						if (descMessage != null) {
							setVerboseRunningStatus(descMessage, taskExecID, completed, max);
						}
					}

				}
			} finally {
				ps.close();
			}
			// Reached only when preparing and closing the delete succeeded.
			commitNeeded = true;
		} catch (SQLException e) {
			assureAlertErrorWithException(e, "Messages.errors-encountered-while-cleaning-task-history", "Messages.could-not-remove-objecttype-object-for-task-taskid-with-id-objectid", objectType, taskExecID, taskExecID);
			deleteResult = false;
		} finally {
			try {
				// This finally always ends the transaction on the shared connection. When this
				// helper runs inside another helper's loop, it also commits or rolls back that
				// caller's pending deletes. The reset below then zeroes the caller's count as
				// well.
				if (commitNeeded) {
					debug.debug("NativeTaskHistoryCleanUpTask: removeGenericKeys: Commiting transaction");
					c.commit();
				} else {
					debug.debug("NativeTaskHistoryCleanUpTask: removeGenericKeys: Rolling back transaction");
					c.rollback();
				}
			} catch (SQLException e2) {
				throw new CommitFailedException(e2);
			}
			this.removedSinceLastCommit = 0;
		}
		return deleteResult;
	}

	/**
	 * Reads column 1 of every row with getObject and casts it to T; under erasure that cast is
	 * unchecked at this point. Errors are alerted and swallowed, returning the rows read so far.
	 */
	@SuppressWarnings({ "resource", "unchecked" })
	private <T> ArrayDeque<T> getGenericKeys(Connection c, String objectType, Class<T> keyType, String selectQuery, Object ... queryParameters) throws InterruptedException {
		checkInterrupt();
		ArrayDeque<T> rslt = new ArrayDeque<T>();
		try {
			PreparedStatement ps = c.prepareStatement(selectQuery);
			try {
				for (int i = 1; i <= queryParameters.length; i++) {
					ps.setObject(i, queryParameters[i - 1]);
				}
				
				if (debug.isTraceEnabled()) {
					debug.trace("NativeTaskHistoryCleanUpTask: getGenericKeys: Executing query: " + selectQuery);
					for (int i = 1; i <= queryParameters.length; i++) {
						debug.trace("NativeTaskHistoryCleanUpTask: getGenericKeys: bind parameter " + i + ": " + queryParameters[i - 1]);
					}
				}
				checkInterrupt();
				ResultSet rs = ps.executeQuery();
				try {
					while (rs.next()) {
						rslt.add((T) rs.getObject(1));
					}
				} finally {
					rs.close();
				}
			} finally {
				ps.close();
			}
		} catch (SQLException e) {
			assureAlertErrorWithException(e, "Messages.errors-encountered-while-cleaning-task-history", "Messages.could-not-get-generic-keys-for-objecttype", objectType);
		}
		return rslt;
	}

	/**
	 * Mid-loop commit. The counter is reset only when the commit succeeds; a failure aborts the
	 * run through CommitFailedException.
	 */
	private void commit(Connection c) throws CommitFailedException {
		try {
			debug.debug("NativeTaskHistoryCleanUpTask: flushAndClearEntityManager: Commiting transaction");
			c.commit();
			this.removedSinceLastCommit = 0;
		} catch (SQLException e) {
			throw new CommitFailedException(e);
		}
	}

	/**
	 * Writes all eight counters into the same map every time and passes it to setContextData, so
	 * every key is present from the first call.
	 */
	private void saveStats() {
		this.contextData.put(TOTAL_TASKS_TO_CLEAN_DATA_KEY, this.totalTasksToClean);
		this.contextData.put(TASKS_CLEANED, this.tasksCleaned);
		this.contextData.put(SUCCESSFULLY_REMOVED_DATA_KEY, this.successfullyRemoved);
		this.contextData.put(FAILED_TO_REMOVE_DATA_KEY, this.failedToRemove);
		this.contextData.put(TOTAL_INSTANCES_TO_REMOVE_DATA_KEY, this.totalInstancesToRemove);
		this.contextData.put(INSTANCES_SUCCESSFULLY_REMOVED_DATA_KEY, this.instancesSuccessfullyRemoved);
		this.contextData.put(INSTANCES_FAILED_TO_REMOVE_DATA_KEY, this.instancesFailedToRemove);
		this.contextData.put(INSTANCES_PROCESSED_DATA_KEY, this.instancesProcessed);
		// The map handed over is the same instance every time, holding Integer values.
		this.setContextData(this.contextData);
	}

	/**
	 * Blocks while the task history import is queued or running, polling every 5 seconds. If the
	 * import instance cannot be looked up, cleaning starts without waiting.
	 */
	private void waitForTaskHistoryImport() throws InterruptedException {
		// Look for the Task history import - if it's either queued or running wait for it to complete
		final boolean shouldWaitForTaskHistoryImport;
		final com.dalralin.backup.server.om.pojo.TaskInstance taskHistoryImportInstance;
		try {
			// The import is found as the system task instance of DerbyToH2MigrationTask registered
			// under this message key.
			taskHistoryImportInstance = TaskFacade.make().getSystemTaskInstance(DerbyToH2MigrationTask.class,
					"Messages.UI.task-history-import");
		} catch (com.dalralin.backup.server.facade.TaskException e) {
			return;
		}
		// Checked once up front; when the import is neither queued nor running, no status is set
		// and nothing sleeps.
		shouldWaitForTaskHistoryImport = TaskFacade.make().isTaskQueuedOrRunning(taskHistoryImportInstance);

		if (shouldWaitForTaskHistoryImport) {
			setRunningStatusAndLogInfo("Messages.Main.waiting-for-task-history-import-to-complete");
			// Sleeps once before the first poll, so a queued or running import is always given at
			// least 5 seconds.
			Thread.sleep(5000);
			// Polling continues until the import is neither queued nor running. Thread.sleep
			// throws InterruptedException when the thread is interrupted, so an interrupt also
			// ends the wait.
			while (TaskFacade.make().isTaskQueuedOrRunning(taskHistoryImportInstance)) {
				checkInterrupt();
				Thread.sleep(5000);
			}
		}
	}
}
