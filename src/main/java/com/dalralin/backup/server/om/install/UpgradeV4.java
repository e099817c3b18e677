/*
 * Upgrades a Derby schema to version 4 by rebuilding the keys of TASKLOGMESSAGE, TASKALERT,
 * RESTOREDFILE and the tables that link to them, so each row is identified by an ID plus a
 * TASKEXECUTIONCONTEXTIDLEAST/MOST pair. upgrade drives a fixed sequence. It strips ID defaults,
 * unique keys, foreign keys and primary keys, then renames or adds the context-ID columns table by
 * table and fills them. It then re-adds primary and foreign keys, drops the execution-context
 * subclass tables and passes version 4 to updateVersionTable. Most steps first check tableExists,
 * columnExists, primaryKeyExists or indexExists, so they are skipped or adapted when their target
 * is absent or already changed. Constraint names are read from Derby's SYS catalogs into small
 * holder objects before any ALTER runs, and all SQL comes from the string templates held in static
 * fields.
 */
package com.dalralin.backup.server.om.install;

import com.dalralin.backup.server.i18n.I18NUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mazz.i18n.LoggerFactory;

/**
 * Schema step for version 4; it calls inherited helpers such as tableExists, columnExists,
 * executeSimpleQuery, dropColumn and updateVersionTable on the connection it is given.
 */
public class UpgradeV4 extends UpgradeDerby {
	/**
	 * Writes user-facing progress and warnings by message key, with the arguments filled into the
	 * localized text.
	 */
	private static final mazz.i18n.Logger logger = 
	    LoggerFactory.getLogger(UpgradeV4.class);

	/**
	 * Traces each SQL statement and its bind values; every call is wrapped in isDebugEnabled, so
	 * the strings are only concatenated when tracing is on.
	 */
	private static final org.apache.log4j.Logger debug = 
	    org.apache.log4j.Logger.getLogger(UpgradeV4.class);

	/**
	 * Finds the foreign keys that point at a table: parameter 1 is the referenced table name and
	 * parameter 2 the TYPE of its key constraint ('P' here). The inner selects resolve that key
	 * constraint, SYSFOREIGNKEYS gives the constraints whose KEYCONSTRAINTID refers to it, and the
	 * join returns each referencing table with its foreign key's name. The key lookup uses '=', so
	 * it expects at most one matching key constraint.
	 */
	private static final String SELECT_CONSTRAINT_NAMES_QUERY =
	    "SELECT TABLENAME,CONSTRAINTNAME FROM SYS.SYSCONSTRAINTS JOIN "+
		"SYS.SYSTABLES ON SYS.SYSTABLES.TABLEID = SYS.SYSCONSTRAINTS.TABLEID "+
		"WHERE SYS.SYSCONSTRAINTS.CONSTRAINTID IN "+
		"( SELECT CONSTRAINTID FROM SYS.SYSFOREIGNKEYS WHERE "+
		"KEYCONSTRAINTID = ( SELECT CONSTRAINTID FROM SYS.SYSCONSTRAINTS WHERE "+
		"TABLEID = (SELECT TABLEID FROM SYS.SYSTABLES WHERE TABLENAME = ?) "+
		"AND TYPE = ? ))";

    /**
     * Returns the table name and constraint name of each constraint on the named table whose TYPE
     * matches parameter 2; dropUniqueKeys binds 'U', while dropPrimaryKeys binds 'P' only to test
     * whether any row comes back.
     */
    private static final String SELECT_UNIQUE_CONSTRAINT_NAMES_QUERY =
	    "SELECT TABLENAME,CONSTRAINTNAME FROM SYS.SYSCONSTRAINTS JOIN "+
		"SYS.SYSTABLES ON SYS.SYSTABLES.TABLEID = SYS.SYSCONSTRAINTS.TABLEID "+
		"WHERE SYS.SYSCONSTRAINTS.CONSTRAINTID IN "+
		"( SELECT CONSTRAINTID FROM SYS.SYSCONSTRAINTS WHERE "+
		"TABLEID = (SELECT TABLEID FROM SYS.SYSTABLES WHERE TABLENAME = ?) "+
		"AND TYPE = ? )";

	/**
	 * Templates for String.format: table, column and constraint names are spliced in as text
	 * because JDBC parameters cannot stand for identifiers, and every value passed comes from the
	 * constants here or from catalog rows.
	 */
	private static final String DROP_CONSTRAINT_QUERY =
	    "ALTER TABLE %s DROP CONSTRAINT %s";

	/**
	 * Needs no constraint name, so dropPrimaryKeys only has to know which tables hold a primary
	 * key.
	 */
	private static final String DROP_PRIMARY_KEY_QUERY =
	    "ALTER TABLE %s DROP PRIMARY KEY";

	private static final String DROP_TABLE_QUERY =
	    "DROP TABLE %s";

	private static final String DROP_GENERATED_ID_QUERY =
	    "ALTER TABLE %s ALTER COLUMN ID DROP DEFAULT";

	/**
	 * Used for every table in PRI_KEY_TABLE_NAMES, so each of them must have ID and the two
	 * unprefixed context-ID columns; upgrade renames RESTOREDFILE's columns to those names and
	 * makes them NOT NULL before addPrimaryKeys runs.
	 */
	private static final String ADD_PRIMARY_KEY_QUERY =
	    "ALTER TABLE %s ADD PRIMARY KEY (ID,TASKEXECUTIONCONTEXTIDLEAST,"+
		"TASKEXECUTIONCONTEXTIDMOST)";

	/**
	 * The first column is the target and the second the source; renameColumn passes (table,
	 * newColumn, oldColumn), so the statement reads UPDATE t SET new=old.
	 */
	private static final String COPY_COLUMN_TO_COLUMN =
	    "UPDATE %s SET %s=%s";

	/**
	 * Derby form RENAME COLUMN table.column TO newName, where the new name carries no table
	 * prefix.
	 */
	private static final String RENAME_COLUMN =
	    "RENAME COLUMN %s.%s TO %s";

	/**
	 * The database rejects this while any row holds NULL in the column.
	 */
	private static final String ADD_NOT_NULL_TO_COLUMN =
	    "ALTER TABLE %s ALTER COLUMN %s NOT NULL";

	private static final String ADD_DEFAULT_ZERO_TO_COLUMN =
	    "ALTER TABLE %s ALTER COLUMN %s SET DEFAULT 0";

	/**
	 * Adding a NOT NULL column to a populated table is accepted because DEFAULT 0 gives every
	 * existing row a value; the later UPDATE statements overwrite those zeros.
	 */
	private static final String ADD_BIGINT_NOT_NULL_DEFAULT_ZERO_COLUMN =
	    "ALTER TABLE %s ADD COLUMN %s BIGINT NOT NULL DEFAULT 0";

	private static final String RESTOREDFILE_TABLE_NAME =
	    "RESTOREDFILE";

	/**
	 * RESTOREDFILE's context-ID columns move from the TASKEXECUTIONCONTEXT_-prefixed names to the
	 * plain names listed in ADD_PRIMARY_KEY_QUERY.
	 */
	private static final String RESTOREDFILE_TEC_LEAST_OLD = 
	    "TASKEXECUTIONCONTEXT_TASKEXECUTIONCONTEXTIDLEAST";

	private static final String RESTOREDFILE_TEC_MOST_OLD =
	    "TASKEXECUTIONCONTEXT_TASKEXECUTIONCONTEXTIDMOST";

	private static final String RESTOREDFILE_TEC_LEAST_NEW =
	    "TASKEXECUTIONCONTEXTIDLEAST";

	private static final String RESTOREDFILE_TEC_MOST_NEW =
	    "TASKEXECUTIONCONTEXTIDMOST";

	private static final String TASKALERT_TABLE_NAME =
	    "TASKALERT";

    private static final String TASKALERT_TASKLOGMESSAGE_TABLE_NAME =
	    "TASKALERT_TASKLOGMESSAGE";

	/**
	 * In TASKALERT_TASKLOGMESSAGE the two link columns become TASKLOGMESSAGEID and TASKALERTID,
	 * the names used by the new foreign keys and by the six-column primary key.
	 */
	private static final String TASKALERT_TASKLOGMESSAGE_MSG_ID_OLD =
	    "TASKLOGMESSAGECOLLECTION_ID";

	private static final String TASKALERT_TASKLOGMESSAGE_MSG_ID_NEW =
	    "TASKLOGMESSAGEID";

	private static final String TASKALERT_TASKLOGMESSAGE_ALERT_ID_OLD =
	    "TASKALERT_ID";

	private static final String TASKALERT_TASKLOGMESSAGE_ALERT_ID_NEW =
	    "TASKALERTID";

	/**
	 * Four context-ID columns are added to TASKALERT_TASKLOGMESSAGE, one pair for the message side
	 * and one for the alert side; addTaskAlertContextIDs fills both pairs from TASKALERT.
	 */
	private static final String TASKALERT_TASKLOGMESSAGE_MSG_TEC_LEAST =
	    "TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDLEAST";

	private static final String TASKALERT_TASKLOGMESSAGE_MSG_TEC_MOST =
	    "TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDMOST";

	private static final String TASKALERT_TASKLOGMESSAGE_ALERT_TEC_LEAST =
	    "TASKALERT_TASKEXECUTIONCONTEXTIDLEAST";

	private static final String TASKALERT_TASKLOGMESSAGE_ALERT_TEC_MOST =
	    "TASKALERT_TASKEXECUTIONCONTEXTIDMOST";

	/**
	 * Source names passed to renameColumn for each restored and protected-instance link table,
	 * where the pair is renamed to a table-specific prefix such as RESTOREDDATABASE_.
	 */
	private static final String RESTOREDCHILD_TEC_LEAST_OLD =
	    "TASKEXECUTIONCONTEXTIDLEAST";

	private static final String RESTOREDCHILD_TEC_MOST_OLD =
	    "TASKEXECUTIONCONTEXTIDMOST";

	/**
	 * Message-side and alert-side pairs added to those link tables; their names match the column
	 * lists in ADD_LOG_MSG_FOREIGN_KEY and ADD_ALERT_FOREIGN_KEY.
	 */
	private static final String RESTOREDCHILD_TASKLOGMESSAGE_MSG_TEC_LEAST =
	    "TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDLEAST";

	private static final String RESTOREDCHILD_TASKLOGMESSAGE_MSG_TEC_MOST =
	    "TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDMOST";

	private static final String RESTOREDCHILD_TASKALERT_ALERT_TEC_LEAST =
	    "TASKALERT_TASKEXECUTIONCONTEXTIDLEAST";

	private static final String RESTOREDCHILD_TASKALERT_ALERT_TEC_MOST =
	    "TASKALERT_TASKEXECUTIONCONTEXTIDMOST";

	private static final String RESTOREDDATABASE_TASKLOGMESSAGE_TABLE_NAME =
	    "RESTOREDDATABASE_TASKLOGMESSAGE";

	private static final String RESTOREDDATABASE_TEC_LEAST =
	    "RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST";

	private static final String RESTOREDDATABASE_TEC_MOST =
	    "RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST";

	/**
	 * Has no WHERE clause, so every row copies its RESTOREDDATABASE_ pair into the message-side
	 * pair. Each UPDATE_*_TEC_IDS statement below follows the same pattern, leaving both halves of
	 * a link row with equal context IDs.
	 */
	private static final String UPDATE_RESTOREDDATABASE_TASKLOGMESSAGE_TEC_IDS =
	    "UPDATE RESTOREDDATABASE_TASKLOGMESSAGE SET "+
		"TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDLEAST = "+
		"RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST,"+
		"TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDMOST = "+
		"RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST";

	private static final String RESTOREDTABLE_TASKALERT_TABLE_NAME =
	    "RESTOREDTABLE_TASKALERT";

	private static final String RESTOREDTABLE_TASKLOGMESSAGE_TABLE_NAME =
	    "RESTOREDTABLE_TASKLOGMESSAGE";

	private static final String RESTOREDTABLE_TEC_LEAST =
	    "RESTOREDTABLE_TASKEXECUTIONCONTEXTIDLEAST";

	private static final String RESTOREDTABLE_TEC_MOST =
	    "RESTOREDTABLE_TASKEXECUTIONCONTEXTIDMOST";
	
	private static final String UPDATE_RESTOREDTABLE_TASKALERT_TEC_IDS =
	    "UPDATE RESTOREDTABLE_TASKALERT SET "+
		"TASKALERT_TASKEXECUTIONCONTEXTIDLEAST = "+
		"RESTOREDTABLE_TASKEXECUTIONCONTEXTIDLEAST,"+
		"TASKALERT_TASKEXECUTIONCONTEXTIDMOST = "+
		"RESTOREDTABLE_TASKEXECUTIONCONTEXTIDMOST";

	private static final String UPDATE_RESTOREDTABLE_TASKLOGMESSAGE_TEC_IDS =
	    "UPDATE RESTOREDTABLE_TASKLOGMESSAGE SET "+
		"TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDLEAST = "+
		"RESTOREDTABLE_TASKEXECUTIONCONTEXTIDLEAST,"+
		"TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDMOST = "+
		"RESTOREDTABLE_TASKEXECUTIONCONTEXTIDMOST";

	private static final String RESTOREDVIEW_TASKALERT_TABLE_NAME =
	    "RESTOREDVIEW_TASKALERT";

	private static final String RESTOREDVIEW_TASKLOGMESSAGE_TABLE_NAME =
	    "RESTOREDVIEW_TASKLOGMESSAGE";

	private static final String RESTOREDVIEW_TEC_LEAST =
	    "RESTOREDVIEW_TASKEXECUTIONCONTEXTIDLEAST";

	private static final String RESTOREDVIEW_TEC_MOST =
	    "RESTOREDVIEW_TASKEXECUTIONCONTEXTIDMOST";

	private static final String UPDATE_RESTOREDVIEW_TASKALERT_TEC_IDS =
	    "UPDATE RESTOREDVIEW_TASKALERT SET "+
		"TASKALERT_TASKEXECUTIONCONTEXTIDLEAST = "+
		"RESTOREDVIEW_TASKEXECUTIONCONTEXTIDLEAST,"+
		"TASKALERT_TASKEXECUTIONCONTEXTIDMOST = "+
		"RESTOREDVIEW_TASKEXECUTIONCONTEXTIDMOST";

	private static final String UPDATE_RESTOREDVIEW_TASKLOGMESSAGE_TEC_IDS =
	    "UPDATE RESTOREDVIEW_TASKLOGMESSAGE SET "+
		"TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDLEAST = "+
		"RESTOREDVIEW_TASKEXECUTIONCONTEXTIDLEAST,"+
		"TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDMOST = "+
		"RESTOREDVIEW_TASKEXECUTIONCONTEXTIDMOST";

	private static final String RESTOREDSTOREDPROCEDURE_TASKALERT_TABLE_NAME =
	    "RESTOREDSTOREDPROCEDURE_TASKALERT";

	private static final String RESTOREDSTOREDPROCEDURE_TASKLOGMESSAGE_TABLE_NAME =
	    "RESTOREDSTOREDPROCEDURE_TASKLOGMESSAGE";

	private static final String RESTOREDSTOREDPROCEDURE_TEC_LEAST =
	    "RESTOREDSTOREDPROCEDURE_TASKEXECUTIONCONTEXTIDLEAST";

	private static final String RESTOREDSTOREDPROCEDURE_TEC_MOST =
	    "RESTOREDSTOREDPROCEDURE_TASKEXECUTIONCONTEXTIDMOST";

	private static final String UPDATE_RESTOREDSTOREDPROCEDURE_TASKALERT_TEC_IDS =
	    "UPDATE RESTOREDSTOREDPROCEDURE_TASKALERT SET "+
		"TASKALERT_TASKEXECUTIONCONTEXTIDLEAST = "+
		"RESTOREDSTOREDPROCEDURE_TASKEXECUTIONCONTEXTIDLEAST,"+
		"TASKALERT_TASKEXECUTIONCONTEXTIDMOST = "+
		"RESTOREDSTOREDPROCEDURE_TASKEXECUTIONCONTEXTIDMOST";

	private static final String UPDATE_RESTOREDSTOREDPROCEDURE_TASKLOGMESSAGE_TEC_IDS =
	    "UPDATE RESTOREDSTOREDPROCEDURE_TASKLOGMESSAGE SET "+
		"TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDLEAST = "+
		"RESTOREDSTOREDPROCEDURE_TASKEXECUTIONCONTEXTIDLEAST,"+
		"TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDMOST = "+
		"RESTOREDSTOREDPROCEDURE_TASKEXECUTIONCONTEXTIDMOST";

	private static final String PROTECTEDCONTROLPANELINSTANCE_TASKALERT_TABLE_NAME =
	    "PROTECTEDCONTROLPANELINSTANCE_TASKALERT";

	private static final String PROTECTEDCONTROLPANELINSTANCE_TASKLOGMESSAGE_TABLE_NAME =
	    "PROTECTEDCONTROLPANELINSTANCE_TASKLOGMESSAGE";

	private static final String PROTECTEDCONTROLPANELINSTANCE_TEC_LEAST =
	    "PROTECTEDCONTROLPANELINSTANCE_TASKEXECUTIONCONTEXTIDLEAST";

	private static final String PROTECTEDCONTROLPANELINSTANCE_TEC_MOST =
	    "PROTECTEDCONTROLPANELINSTANCE_TASKEXECUTIONCONTEXTIDMOST";

	private static final String UPDATE_PROTECTEDCONTROLPANELINSTANCE_TASKALERT_TEC_IDS =
	    "UPDATE PROTECTEDCONTROLPANELINSTANCE_TASKALERT SET "+
		"TASKALERT_TASKEXECUTIONCONTEXTIDLEAST = "+
		"PROTECTEDCONTROLPANELINSTANCE_TASKEXECUTIONCONTEXTIDLEAST,"+
		"TASKALERT_TASKEXECUTIONCONTEXTIDMOST = "+
		"PROTECTEDCONTROLPANELINSTANCE_TASKEXECUTIONCONTEXTIDMOST";

	private static final String UPDATE_PROTECTEDCONTROLPANELINSTANCE_TASKLOGMESSAGE_TEC_IDS =
	    "UPDATE PROTECTEDCONTROLPANELINSTANCE_TASKLOGMESSAGE SET "+
		"TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDLEAST = "+
		"PROTECTEDCONTROLPANELINSTANCE_TASKEXECUTIONCONTEXTIDLEAST,"+
		"TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDMOST = "+
		"PROTECTEDCONTROLPANELINSTANCE_TASKEXECUTIONCONTEXTIDMOST";

	/**
	 * Returns ID and the context pair of each TASKALERT row that at least one
	 * TASKALERT_TASKLOGMESSAGE row points at through TASKALERTID; it can only run after the rename
	 * that creates TASKALERTID.
	 */
	private static final String SELECT_TASKLOGMSG_TEC_IDS =
	    "SELECT ID,TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST FROM "+
		TASKALERT_TABLE_NAME+" WHERE ID IN (SELECT DISTINCT "+
		TASKALERT_TASKLOGMESSAGE_ALERT_ID_NEW+" FROM "+
		TASKALERT_TASKLOGMESSAGE_TABLE_NAME+")";

	/**
	 * Index names are checked with indexExists before creation, so a repeated run does not create
	 * them a second time.
	 */
	private static final String TASKALERTID_INDEX_NAME =
	    "TA_TLM_TASKALERTID";

	private static final String TASKALERT_ID_INDEX_NAME =
	    "TASKALERT_ID";

	/**
	 * Indexes the column that UPDATE_TASKALERT_TASKLOGMSGID filters on and that
	 * SELECT_TASKLOGMSG_TEC_IDS matches against.
	 */
	private static final String ADD_TASKALERTID_INDEX =
	    "CREATE INDEX "+TASKALERTID_INDEX_NAME+" ON "+
		TASKALERT_TASKLOGMESSAGE_TABLE_NAME+" ("+
		TASKALERT_TASKLOGMESSAGE_ALERT_ID_NEW+")";

	private static final String ADD_TASKALERT_ID_INDEX =
	    "CREATE INDEX "+TASKALERT_ID_INDEX_NAME+" ON "+
		TASKALERT_TABLE_NAME+" (ID)";

	/**
	 * COUNT of a column skips NULLs, so this counts link rows with a non-null TASKLOGMESSAGEID;
	 * the figure is only used in progress messages.
	 */
	private static final String SELECT_TA_TLM_COUNT =
	    "SELECT COUNT("+TASKALERT_TASKLOGMESSAGE_MSG_ID_NEW+") FROM "+
		TASKALERT_TASKLOGMESSAGE_TABLE_NAME;

	/**
	 * Binds 1 and 2 take the alert's context pair for the alert side, binds 3 and 4 the same pair
	 * for the message side, and bind 5 the alert ID; one execution can change many link rows.
	 */
	private static final String UPDATE_TASKALERT_TASKLOGMSGID =
	    "UPDATE "+TASKALERT_TASKLOGMESSAGE_TABLE_NAME+" SET "+
		TASKALERT_TASKLOGMESSAGE_ALERT_TEC_LEAST+" = ?, "+
		TASKALERT_TASKLOGMESSAGE_ALERT_TEC_MOST+" = ?, "+
		TASKALERT_TASKLOGMESSAGE_MSG_TEC_LEAST+" = ?, "+
		TASKALERT_TASKLOGMESSAGE_MSG_TEC_MOST+" = ? WHERE "+
		TASKALERT_TASKLOGMESSAGE_ALERT_ID_NEW+" = ?";

	/**
	 * Six-column key made of the alert ID and its context pair, then the message ID and its
	 * context pair.
	 */
	private static final String ADD_TASKALERT_TASKLOGMESSAGE_PRIMARY_KEY =
	    "ALTER TABLE "+TASKALERT_TASKLOGMESSAGE_TABLE_NAME+" "+
		"ADD PRIMARY KEY ("+TASKALERT_TASKLOGMESSAGE_ALERT_ID_NEW+", "+
		TASKALERT_TASKLOGMESSAGE_ALERT_TEC_LEAST+", "+
		TASKALERT_TASKLOGMESSAGE_ALERT_TEC_MOST+", "+
		TASKALERT_TASKLOGMESSAGE_MSG_ID_NEW+", "+
		TASKALERT_TASKLOGMESSAGE_MSG_TEC_LEAST+", "+
		TASKALERT_TASKLOGMESSAGE_MSG_TEC_MOST+")";
	
	/**
	 * The foreign keys are added without names, so the database generates them; dropForeignKeys
	 * finds such names through the SYS catalog query instead of by a fixed name.
	 */
	private static final String ADD_LOG_MSG_FOREIGN_KEY =
	    "ALTER TABLE %s "+
		"ADD FOREIGN KEY (TASKLOGMESSAGEID,TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDLEAST,"+
		"TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDMOST) "+
		"REFERENCES TASKLOGMESSAGE(ID,TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST)";

	private static final String ADD_ALERT_FOREIGN_KEY =
	    "ALTER TABLE %s "+
		"ADD FOREIGN KEY (TASKALERTID,TASKALERT_TASKEXECUTIONCONTEXTIDLEAST,"+
		"TASKALERT_TASKEXECUTIONCONTEXTIDMOST) "+
		"REFERENCES TASKALERT(ID,TASKEXECUTIONCONTEXTIDLEAST,TASKEXECUTIONCONTEXTIDMOST)";
		
	// Tables to add primary keys to
	private static final String[] PRI_KEY_TABLE_NAMES = {
	    "TASKLOGMESSAGE",
		"TASKALERT",
		RESTOREDFILE_TABLE_NAME
	};
	
	/**
	 * Tables whose ID default dropGeneratedIDs removes; a listed name with no matching table is
	 * skipped.
	 */
	private static final String[] GENERATED_ID_TABLE_NAMES = {
	    "TASKLOGMESSAGE",
		"TASKALERT"
	};

	// Log message foreign key tables
	private static final String[] LOG_MSG_FOREIGN_KEY_TABLES = {
	    RESTOREDDATABASE_TASKLOGMESSAGE_TABLE_NAME,
		RESTOREDSTOREDPROCEDURE_TASKLOGMESSAGE_TABLE_NAME,
		RESTOREDTABLE_TASKLOGMESSAGE_TABLE_NAME,
		RESTOREDVIEW_TASKLOGMESSAGE_TABLE_NAME,
		TASKALERT_TASKLOGMESSAGE_TABLE_NAME,
		PROTECTEDCONTROLPANELINSTANCE_TASKLOGMESSAGE_TABLE_NAME
	};

	// Alert foreign key tables
	private static final String[] ALERT_FOREIGN_KEY_TABLES = {
	    RESTOREDSTOREDPROCEDURE_TASKALERT_TABLE_NAME,
		RESTOREDTABLE_TASKALERT_TABLE_NAME,
		RESTOREDVIEW_TASKALERT_TABLE_NAME,
		TASKALERT_TASKLOGMESSAGE_TABLE_NAME,
		PROTECTEDCONTROLPANELINSTANCE_TASKALERT_TABLE_NAME
	};

	/**
	 * Dropped by dropTaskExecutionContextSubclassTables as the last schema change, after all keys
	 * are back in place.
	 */
	private static final String[] TASK_EXECUTION_CONTEXT_SUBCLASS_TABLES = {
	    "BAREMETALRESTORETASKEXECUTIONCONTEXT",
		"DATABASERESTORETASKEXECUTIONCONTEXT",
		"EMAILREPORTINGTASKEXECUTIONCONTEXT",
		"MERGERECOVERYPOINTSTASKEXECUTIONCONTEXT",
		"POLICYTASKEXECUTIONCONTEXT",
		"RESTOREFILESTASKEXECUTIONCONTEXT",
		"VACUUMTASKEXECUTIONCONTEXT"
	};

	/**
	 * Holds one catalog row, so names can be collected while the result set is open and the ALTER
	 * statements run only after it is closed. For a foreign key, tableName is the referencing
	 * table, which is the table DROP CONSTRAINT must name.
	 */
	private static class DBConstraint {
		protected String tableName;
		protected String constraintName;

		public DBConstraint(String tableName, String constraintName) {
			this.constraintName = constraintName;
			this.tableName = tableName;
		}

		public String getTableName() {
			return this.tableName;
		}

		public String getConstraintName() {
			return this.constraintName;
		}
	}

	/**
	 * One row of SELECT_TASKLOGMSG_TEC_IDS: logMsgID receives TASKALERT.ID, and the other two
	 * fields receive that alert's context pair. Values come from ResultSet.getLong, so a SQL NULL
	 * arrives as 0 and the Long fields are never null.
	 */
	private static class TaskLogMessageID {
		protected Long logMsgID;
		protected Long tecIDLeast;
		protected Long tecIDMost;

		public TaskLogMessageID(Long logMsgID, Long tecIDLeast, 
		    Long tecIDMost) {
			this.logMsgID = logMsgID;
			this.tecIDLeast = tecIDLeast;
			this.tecIDMost = tecIDMost;
		}

		public Long getLogMsgID() {
			return this.logMsgID;
		}

		public Long getTecIDLeast() {
			return this.tecIDLeast;
		}

		public Long getTecIDMost() {
			return this.tecIDMost;
		}
	}

	/**
	 * The order matters. Foreign keys are dropped before the primary keys they reference, and
	 * columns are renamed and filled before any key names them. New keys are added only after
	 * every link table holds its context IDs, since adding a foreign key checks the existing rows.
	 * Each link-table block is guarded by tableExists, so absent tables are skipped.
	 */
	public void upgrade(Connection conn) throws SQLException {
		// Setup change will involve:
		//   dropping the constraints
		//     drop generated IDs, unique keys, FKs, PKs
		//   rename TEC columns
		//   update all tables that refer to tasklogmessage/taskalert
		//   add PKs, FKs
		//   drop the TASKEXECUTIONCONTEXT subclass tables

		dropGeneratedIDs(conn);

		// Unique keys on TASKALERT_TASKLOGMESSAGE are cleared before its columns are renamed and
		// its six-column primary key is added.
		dropUniqueKeys(conn);

		// Removes each foreign key, in any table, that points at the primary key of
		// TASKLOGMESSAGE, TASKALERT or RESTOREDFILE.
		dropForeignKeys(conn);

		// Afterwards no table in PRI_KEY_TABLE_NAMES keeps a primary key, so addPrimaryKeys later
		// finds primaryKeyExists false for each and adds the composite key.
		dropPrimaryKeys(conn);

		// RESTOREDFILE only needs its pair renamed and made NOT NULL with default 0 so the pair
		// can join the composite primary key; no values are copied here.
		if (tableExists(conn, RESTOREDFILE_TABLE_NAME)) {
			renameColumn(conn, RESTOREDFILE_TABLE_NAME, 
			    RESTOREDFILE_TEC_LEAST_OLD, RESTOREDFILE_TEC_LEAST_NEW);

			renameColumn(conn, RESTOREDFILE_TABLE_NAME, 
			    RESTOREDFILE_TEC_MOST_OLD, RESTOREDFILE_TEC_MOST_NEW);

			// Applied even when the rename kept a column that may have allowed NULL, so the
			// renamed column gets both settings before it enters the primary key.
			addNotNullDefaultZero(conn, RESTOREDFILE_TABLE_NAME,
			    RESTOREDFILE_TEC_LEAST_NEW);

			addNotNullDefaultZero(conn, RESTOREDFILE_TABLE_NAME,
			    RESTOREDFILE_TEC_MOST_NEW);
		}
		//
		// TASKALERT_TASKLOGMESSAGE
		//
		if (tableExists(conn, TASKALERT_TASKLOGMESSAGE_TABLE_NAME)) {
			renameColumn(conn, TASKALERT_TASKLOGMESSAGE_TABLE_NAME,
			    TASKALERT_TASKLOGMESSAGE_MSG_ID_OLD,
			    TASKALERT_TASKLOGMESSAGE_MSG_ID_NEW);

			renameColumn(conn, TASKALERT_TASKLOGMESSAGE_TABLE_NAME,
			    TASKALERT_TASKLOGMESSAGE_ALERT_ID_OLD,
			    TASKALERT_TASKLOGMESSAGE_ALERT_ID_NEW);

			// Set default value to 0
			addBigIntNotNullDefaultZeroColumn(conn,
			    TASKALERT_TASKLOGMESSAGE_TABLE_NAME,
				TASKALERT_TASKLOGMESSAGE_MSG_TEC_LEAST);

			// Set default value to 0
			addBigIntNotNullDefaultZeroColumn(conn,
			    TASKALERT_TASKLOGMESSAGE_TABLE_NAME,
				TASKALERT_TASKLOGMESSAGE_MSG_TEC_MOST);

			// Set default value to 0
			addBigIntNotNullDefaultZeroColumn(conn,
			    TASKALERT_TASKLOGMESSAGE_TABLE_NAME,
				TASKALERT_TASKLOGMESSAGE_ALERT_TEC_LEAST);

			// Set default value to 0
			addBigIntNotNullDefaultZeroColumn(conn,
			    TASKALERT_TASKLOGMESSAGE_TABLE_NAME,
				TASKALERT_TASKLOGMESSAGE_ALERT_TEC_MOST);

			// Because the TASKALERT.* columns are used in a FK,
			// we must first set values, then add the FK after all
			// updates have occurred
			addTaskAlertContextIDs(conn);
		}

		//
		// RESTOREDDATABASE_TASKLOGMESSAGE
		//
		if (tableExists(conn, RESTOREDDATABASE_TASKLOGMESSAGE_TABLE_NAME)) {
			// Each link block below takes the same steps: rename the plain context pair to a
			// table-prefixed pair, add the other side's pair with default 0, then copy the
			// prefixed pair into it.
			renameColumn(conn, RESTOREDDATABASE_TASKLOGMESSAGE_TABLE_NAME,
			    RESTOREDCHILD_TEC_LEAST_OLD, RESTOREDDATABASE_TEC_LEAST);

			renameColumn(conn, RESTOREDDATABASE_TASKLOGMESSAGE_TABLE_NAME,
			    RESTOREDCHILD_TEC_MOST_OLD, RESTOREDDATABASE_TEC_MOST);

			addBigIntNotNullDefaultZeroColumn(conn,
			    RESTOREDDATABASE_TASKLOGMESSAGE_TABLE_NAME,
				RESTOREDCHILD_TASKLOGMESSAGE_MSG_TEC_LEAST);

			addBigIntNotNullDefaultZeroColumn(conn, 
			    RESTOREDDATABASE_TASKLOGMESSAGE_TABLE_NAME,
				RESTOREDCHILD_TASKLOGMESSAGE_MSG_TEC_MOST);

			if (debug.isDebugEnabled()) {
				debug.debug("UpgradeV4: upgrade: Executing query: "+
				    UPDATE_RESTOREDDATABASE_TASKLOGMESSAGE_TEC_IDS);
			}
			// Overwrites the zeros from the column add; without it the message-side pair would
			// stay 0 in every row, and the later foreign key to TASKLOGMESSAGE checks those values
			// against real context IDs.
			executeSimpleQuery(conn,
			    UPDATE_RESTOREDDATABASE_TASKLOGMESSAGE_TEC_IDS);
		}

		//
		// RESTOREDTABLE_TASKLOGMESSAGE
		//
		if (tableExists(conn, RESTOREDTABLE_TASKLOGMESSAGE_TABLE_NAME)) {
			renameColumn(conn, RESTOREDTABLE_TASKLOGMESSAGE_TABLE_NAME,
			    RESTOREDCHILD_TEC_LEAST_OLD, RESTOREDTABLE_TEC_LEAST);

			renameColumn(conn, RESTOREDTABLE_TASKLOGMESSAGE_TABLE_NAME,
			    RESTOREDCHILD_TEC_MOST_OLD, RESTOREDTABLE_TEC_MOST);

			addBigIntNotNullDefaultZeroColumn(conn,
			    RESTOREDTABLE_TASKLOGMESSAGE_TABLE_NAME,
				RESTOREDCHILD_TASKLOGMESSAGE_MSG_TEC_LEAST);

			addBigIntNotNullDefaultZeroColumn(conn, 
			    RESTOREDTABLE_TASKLOGMESSAGE_TABLE_NAME,
				RESTOREDCHILD_TASKLOGMESSAGE_MSG_TEC_MOST);

			if (debug.isDebugEnabled()) {
				debug.debug("UpgradeV4: upgrade: Executing query: "+
				    UPDATE_RESTOREDTABLE_TASKLOGMESSAGE_TEC_IDS);
			}
			executeSimpleQuery(conn,
			    UPDATE_RESTOREDTABLE_TASKLOGMESSAGE_TEC_IDS);
		}

		//
		// RESTOREDTABLE_TASKALERT
		//
		if (tableExists(conn, RESTOREDTABLE_TASKALERT_TABLE_NAME)) {
			// Alert link tables follow the same steps as message link tables, but the added pair
			// is the TASKALERT_ pair named in ADD_ALERT_FOREIGN_KEY.
			renameColumn(conn, RESTOREDTABLE_TASKALERT_TABLE_NAME,
			    RESTOREDCHILD_TEC_LEAST_OLD, RESTOREDTABLE_TEC_LEAST);

			renameColumn(conn, RESTOREDTABLE_TASKALERT_TABLE_NAME,
			    RESTOREDCHILD_TEC_MOST_OLD, RESTOREDTABLE_TEC_MOST);
			
			addBigIntNotNullDefaultZeroColumn(conn,
			    RESTOREDTABLE_TASKALERT_TABLE_NAME,
				RESTOREDCHILD_TASKALERT_ALERT_TEC_LEAST);

			addBigIntNotNullDefaultZeroColumn(conn, 
			    RESTOREDTABLE_TASKALERT_TABLE_NAME,
				RESTOREDCHILD_TASKALERT_ALERT_TEC_MOST);

			if (debug.isDebugEnabled()) {
				debug.debug("UpgradeV4: upgrade: Executing query: "+
				    UPDATE_RESTOREDTABLE_TASKALERT_TEC_IDS);
			}
			executeSimpleQuery(conn,
			    UPDATE_RESTOREDTABLE_TASKALERT_TEC_IDS);
		}
		
		//
		// RESTOREDVIEW_TASKLOGMESSAGE
		//
		if (tableExists(conn, RESTOREDVIEW_TASKLOGMESSAGE_TABLE_NAME)) {
			renameColumn(conn, RESTOREDVIEW_TASKLOGMESSAGE_TABLE_NAME,
			    RESTOREDCHILD_TEC_LEAST_OLD, RESTOREDVIEW_TEC_LEAST);

			renameColumn(conn, RESTOREDVIEW_TASKLOGMESSAGE_TABLE_NAME,
			    RESTOREDCHILD_TEC_MOST_OLD, RESTOREDVIEW_TEC_MOST);

			addBigIntNotNullDefaultZeroColumn(conn,
			    RESTOREDVIEW_TASKLOGMESSAGE_TABLE_NAME,
				RESTOREDCHILD_TASKLOGMESSAGE_MSG_TEC_LEAST);

			addBigIntNotNullDefaultZeroColumn(conn, 
			    RESTOREDVIEW_TASKLOGMESSAGE_TABLE_NAME,
				RESTOREDCHILD_TASKLOGMESSAGE_MSG_TEC_MOST);

			if (debug.isDebugEnabled()) {
				debug.debug("UpgradeV4: upgrade: Executing query: "+
				    UPDATE_RESTOREDVIEW_TASKLOGMESSAGE_TEC_IDS);
			}
			executeSimpleQuery(conn,
			    UPDATE_RESTOREDVIEW_TASKLOGMESSAGE_TEC_IDS);
		}
	
		//
		// RESTOREDVIEW_TASKALERT
		//
		if (tableExists(conn, RESTOREDVIEW_TASKALERT_TABLE_NAME)) {
			renameColumn(conn, RESTOREDVIEW_TASKALERT_TABLE_NAME,
			    RESTOREDCHILD_TEC_LEAST_OLD, RESTOREDVIEW_TEC_LEAST);

			renameColumn(conn, RESTOREDVIEW_TASKALERT_TABLE_NAME,
			    RESTOREDCHILD_TEC_MOST_OLD, RESTOREDVIEW_TEC_MOST);
			
			addBigIntNotNullDefaultZeroColumn(conn,
			    RESTOREDVIEW_TASKALERT_TABLE_NAME,
				RESTOREDCHILD_TASKALERT_ALERT_TEC_LEAST);

			addBigIntNotNullDefaultZeroColumn(conn, 
			    RESTOREDVIEW_TASKALERT_TABLE_NAME,
				RESTOREDCHILD_TASKALERT_ALERT_TEC_MOST);

			if (debug.isDebugEnabled()) {
				debug.debug("UpgradeV4: upgrade: Executing query: "+
				    UPDATE_RESTOREDVIEW_TASKALERT_TEC_IDS);
			}
			executeSimpleQuery(conn,
			    UPDATE_RESTOREDVIEW_TASKALERT_TEC_IDS);
		}

		//
		// RESTOREDSTOREDPROCEDURE_TASKLOGMESSAGE
		//
		if (tableExists(conn, RESTOREDSTOREDPROCEDURE_TASKLOGMESSAGE_TABLE_NAME)) {
			renameColumn(conn, RESTOREDSTOREDPROCEDURE_TASKLOGMESSAGE_TABLE_NAME,
			    RESTOREDCHILD_TEC_LEAST_OLD, RESTOREDSTOREDPROCEDURE_TEC_LEAST);

			renameColumn(conn, RESTOREDSTOREDPROCEDURE_TASKLOGMESSAGE_TABLE_NAME,
			    RESTOREDCHILD_TEC_MOST_OLD, RESTOREDSTOREDPROCEDURE_TEC_MOST);

			addBigIntNotNullDefaultZeroColumn(conn,
			    RESTOREDSTOREDPROCEDURE_TASKLOGMESSAGE_TABLE_NAME,
				RESTOREDCHILD_TASKLOGMESSAGE_MSG_TEC_LEAST);

			addBigIntNotNullDefaultZeroColumn(conn, 
			    RESTOREDSTOREDPROCEDURE_TASKLOGMESSAGE_TABLE_NAME,
				RESTOREDCHILD_TASKLOGMESSAGE_MSG_TEC_MOST);

			if (debug.isDebugEnabled()) {
				debug.debug("UpgradeV4: upgrade: Executing query: "+
				    UPDATE_RESTOREDSTOREDPROCEDURE_TASKLOGMESSAGE_TEC_IDS);
			}
			executeSimpleQuery(conn,
			    UPDATE_RESTOREDSTOREDPROCEDURE_TASKLOGMESSAGE_TEC_IDS);
		}
	
		//
		// RESTOREDSTOREDPROCEDURE_TASKALERT
		//
		if (tableExists(conn, RESTOREDSTOREDPROCEDURE_TASKALERT_TABLE_NAME)) {
			renameColumn(conn, RESTOREDSTOREDPROCEDURE_TASKALERT_TABLE_NAME,
			    RESTOREDCHILD_TEC_LEAST_OLD, RESTOREDSTOREDPROCEDURE_TEC_LEAST);

			renameColumn(conn, RESTOREDSTOREDPROCEDURE_TASKALERT_TABLE_NAME,
			    RESTOREDCHILD_TEC_MOST_OLD, RESTOREDSTOREDPROCEDURE_TEC_MOST);
			
			addBigIntNotNullDefaultZeroColumn(conn,
			    RESTOREDSTOREDPROCEDURE_TASKALERT_TABLE_NAME,
				RESTOREDCHILD_TASKALERT_ALERT_TEC_LEAST);

			addBigIntNotNullDefaultZeroColumn(conn, 
			    RESTOREDSTOREDPROCEDURE_TASKALERT_TABLE_NAME,
				RESTOREDCHILD_TASKALERT_ALERT_TEC_MOST);

			if (debug.isDebugEnabled()) {
				debug.debug("UpgradeV4: upgrade: Executing query: "+
				    UPDATE_RESTOREDSTOREDPROCEDURE_TASKALERT_TEC_IDS);
			}
			executeSimpleQuery(conn,
			    UPDATE_RESTOREDSTOREDPROCEDURE_TASKALERT_TEC_IDS);
		}

		//
		// PROTECTEDCONTROLPANELINSTANCE_TASKLOGMESSAGE
		//
		if (tableExists(conn, PROTECTEDCONTROLPANELINSTANCE_TASKLOGMESSAGE_TABLE_NAME)) {
			renameColumn(conn, PROTECTEDCONTROLPANELINSTANCE_TASKLOGMESSAGE_TABLE_NAME,
			    RESTOREDCHILD_TEC_LEAST_OLD, PROTECTEDCONTROLPANELINSTANCE_TEC_LEAST);

			renameColumn(conn, PROTECTEDCONTROLPANELINSTANCE_TASKLOGMESSAGE_TABLE_NAME,
			    RESTOREDCHILD_TEC_MOST_OLD, PROTECTEDCONTROLPANELINSTANCE_TEC_MOST);

			addBigIntNotNullDefaultZeroColumn(conn,
			    PROTECTEDCONTROLPANELINSTANCE_TASKLOGMESSAGE_TABLE_NAME,
				RESTOREDCHILD_TASKLOGMESSAGE_MSG_TEC_LEAST);

			addBigIntNotNullDefaultZeroColumn(conn, 
			    PROTECTEDCONTROLPANELINSTANCE_TASKLOGMESSAGE_TABLE_NAME,
				RESTOREDCHILD_TASKLOGMESSAGE_MSG_TEC_MOST);

			if (debug.isDebugEnabled()) {
				debug.debug("UpgradeV4: upgrade: Executing query: "+
				    UPDATE_PROTECTEDCONTROLPANELINSTANCE_TASKLOGMESSAGE_TEC_IDS);
			}
			executeSimpleQuery(conn,
			    UPDATE_PROTECTEDCONTROLPANELINSTANCE_TASKLOGMESSAGE_TEC_IDS);
		}
	
		//
		// PROTECTEDCONTROLPANELINSTANCE_TASKALERT
		//
		if (tableExists(conn, PROTECTEDCONTROLPANELINSTANCE_TASKALERT_TABLE_NAME)) {
			renameColumn(conn, PROTECTEDCONTROLPANELINSTANCE_TASKALERT_TABLE_NAME,
			    RESTOREDCHILD_TEC_LEAST_OLD, PROTECTEDCONTROLPANELINSTANCE_TEC_LEAST);

			renameColumn(conn, PROTECTEDCONTROLPANELINSTANCE_TASKALERT_TABLE_NAME,
			    RESTOREDCHILD_TEC_MOST_OLD, PROTECTEDCONTROLPANELINSTANCE_TEC_MOST);
			
			addBigIntNotNullDefaultZeroColumn(conn,
			    PROTECTEDCONTROLPANELINSTANCE_TASKALERT_TABLE_NAME,
				RESTOREDCHILD_TASKALERT_ALERT_TEC_LEAST);

			addBigIntNotNullDefaultZeroColumn(conn, 
			    PROTECTEDCONTROLPANELINSTANCE_TASKALERT_TABLE_NAME,
				RESTOREDCHILD_TASKALERT_ALERT_TEC_MOST);

			if (debug.isDebugEnabled()) {
				debug.debug("UpgradeV4: upgrade: Executing query: "+
				    UPDATE_PROTECTEDCONTROLPANELINSTANCE_TASKALERT_TEC_IDS);
			}
			executeSimpleQuery(conn,
			    UPDATE_PROTECTEDCONTROLPANELINSTANCE_TASKALERT_TEC_IDS);
		}

		// Primary keys must exist before addForeignKeys runs, since each new foreign key
		// references the primary key of TASKLOGMESSAGE or TASKALERT.
		addPrimaryKeys(conn);

		addForeignKeys(conn);

		// Drop TASKEXECUTIONCONTEXT subclass tables
		dropTaskExecutionContextSubclassTables(conn);

		// Update database version
		updateVersionTable(conn, getVersion());
	}

	/**
	 * Case trace: old only runs RENAME; new only runs nothing, as on a repeated upgrade; neither
	 * logs a warning and then still adds the new column; both copies new=old and drops the old
	 * column through dropColumn. A missing table returns at once.
	 */
	protected void renameColumn(Connection conn, String tableName, 
	    String oldColumn, String newColumn) 
		throws SQLException {
		// Renames the column, adds the new column when neither exists, or
		// merges the old column into the new one when both exist

		if (!tableExists(conn, tableName)) {
			return;
		}
		boolean oldExists = columnExists(conn, tableName, oldColumn);
		boolean newExists = columnExists(conn, tableName, newColumn);
		// This warning does not stop the method; the else-if chain below still reaches the
		// add-column branch.
		if (!oldExists && !newExists) {
			logger.warn("Messages.Main.could-not-identify-column-in-table", 
			    newColumn, tableName);
		}

		// If old column does exist, but not the new column
		if (oldExists && !newExists) {
			String query = String.format(RENAME_COLUMN, tableName, oldColumn, newColumn);
			if (debug.isDebugEnabled()) {
				debug.debug("UpgradeV4: renameColumn: Executing query: "+query);
			}
			executeSimpleQuery(conn, query);
		}
		else if (!newExists) {
			String query = String.format(ADD_BIGINT_NOT_NULL_DEFAULT_ZERO_COLUMN,
				tableName, newColumn);
			if (debug.isDebugEnabled()) {
				debug.debug("UpgradeV4: renameColumn: Executing query: "+query);
			}
			executeSimpleQuery(conn, query);
		}
		else if (oldExists && newExists) {
			// Copy old column to new column
			String query = String.format(COPY_COLUMN_TO_COLUMN, tableName,
				newColumn, oldColumn);
			if (debug.isDebugEnabled()) {
				debug.debug("UpgradeV4: renameColumn: Executing query: "+query);
			}
			// The copy must come before dropColumn, or the old column's values would be lost with
			// it.
			executeSimpleQuery(conn, query);

			// This old column is obsolete, lets delete it
			dropColumn(conn, tableName, oldColumn);
		}
	}

	/**
	 * Runs two separate ALTER statements. NOT NULL is applied first and fails if any row holds
	 * NULL, while the default only affects rows inserted afterwards.
	 */
	protected void addNotNullDefaultZero(Connection conn, String tableName, 
	    String columnName) throws SQLException {
		// Set not null
		String query = String.format(ADD_NOT_NULL_TO_COLUMN, tableName, columnName);
		if (debug.isDebugEnabled()) {
			debug.debug("UpgradeV4: addNotNullDefaultZero: Executing query: "+query);
		}
		executeSimpleQuery(conn, query);
		// Set default to zero
		query = String.format(ADD_DEFAULT_ZERO_TO_COLUMN, tableName, columnName);
		if (debug.isDebugEnabled()) {
			debug.debug("UpgradeV4: addNotNullDefaultZero: Executing query: "+query);
		}
		executeSimpleQuery(conn, query);
	}

	/**
	 * Makes the add repeatable: an existing column only gets NOT NULL and DEFAULT 0 reapplied,
	 * otherwise the column is created with both, and a missing table is skipped.
	 */
	protected void addBigIntNotNullDefaultZeroColumn(Connection conn,
	    String tableName, String columnName) throws SQLException {
		if (!tableExists(conn, tableName)) {
			return;
		}

		// It's possible this add columns block was run before, so just try
		// to add the not-null block instead
		if (columnExists(conn, tableName, columnName)) {
			addNotNullDefaultZero(conn, tableName, columnName);
		}
		else {
			String query = String.format(ADD_BIGINT_NOT_NULL_DEFAULT_ZERO_COLUMN,
				tableName, columnName);
			if (debug.isDebugEnabled()) {
				debug.debug("UpgradeV4: addBigIntNotNullDefaultZeroColumn: "+
				    "Executing query: "+query);
			}
			executeSimpleQuery(conn, query);
		}
	}

	/**
	 * Only TASKALERT_TASKLOGMESSAGE is searched. Names are gathered into a list, and the statement
	 * is closed before any DROP CONSTRAINT runs, so the catalog is not altered while its cursor is
	 * open.
	 */
	protected void dropUniqueKeys(Connection conn) throws SQLException {
		// Retrieve the unique constraint names before deleting them
		List<DBConstraint> constraintNames = new ArrayList<DBConstraint>();
		PreparedStatement pstmt = conn.prepareStatement(
		    SELECT_UNIQUE_CONSTRAINT_NAMES_QUERY);
		try {
			// Just unique keys referenced in task-alert-tasklogmessage
			pstmt.setString(1, TASKALERT_TASKLOGMESSAGE_TABLE_NAME);
			// 'U' is Derby's catalog code for a unique constraint.
			pstmt.setString(2, "U");
			if (debug.isDebugEnabled()) {
				debug.debug("UpgradeV4: dropUniqueKeys: Executing query: "+
				    SELECT_UNIQUE_CONSTRAINT_NAMES_QUERY);
				debug.debug("UpgradeV4: dropUniqueKeys: bind parameter 1: "+
				    TASKALERT_TASKLOGMESSAGE_TABLE_NAME);
				debug.debug("UpgradeV4: dropUniqueKeys: bind parameter 2: U");
			}
			ResultSet rs = pstmt.executeQuery();
			try {
				while (rs.next()) {
					constraintNames.add(new DBConstraint(rs.getString(1), 
					    rs.getString(2)));
				}
			}
			finally {
				rs.close();
			}
		}
		finally {
			pstmt.close();
		}

		if (!constraintNames.isEmpty()) {
			// Drop unique key references
			for(DBConstraint dbConstraint: constraintNames) {
				String query = String.format(DROP_CONSTRAINT_QUERY,
			    	dbConstraint.getTableName(), dbConstraint.getConstraintName());
				if (debug.isDebugEnabled()) {
					debug.debug("UpgradeV4: dropUniqueKeys: Executing query: "+
					    query);
				}
				executeSimpleQuery(conn, query);
			}
		}
	}
	
	/**
	 * Binds each existing table in PRI_KEY_TABLE_NAMES with 'P', so the query returns the foreign
	 * keys that reference that table's primary key; the same prepared statement is rebound for
	 * each table. A table with no referencing keys adds nothing to the list.
	 */
	protected void dropForeignKeys(Connection conn) throws SQLException {
		// Retrieve constraint names before deleting them, because we're going to
		// re-add them with a different config
		List<DBConstraint> constraintNames = new ArrayList<DBConstraint>();
		PreparedStatement pstmt = conn.prepareStatement(SELECT_CONSTRAINT_NAMES_QUERY);
		try {
			for (String tableName : PRI_KEY_TABLE_NAMES) {
				if(tableExists(conn, tableName)) {
					pstmt.setString(1, tableName);
					pstmt.setString(2, "P");

					if (debug.isDebugEnabled()) {
						debug.debug("UpgradeV4: dropForeignKeys: Executing query: "+
						    SELECT_CONSTRAINT_NAMES_QUERY);
						debug.debug("UpgradeV4: dropForeignKeys: bind parameter 1: "+
						    tableName);
						debug.debug("UpgradeV4: dropForeignKeys: bind parameter 2: P");
					}
					ResultSet rs = pstmt.executeQuery();
					try {
						while (rs.next()) {
							constraintNames.add(new DBConstraint(rs.getString(1), 
							    rs.getString(2)));
						}
					}
					finally {
						rs.close();
					}
				}
			}
		}
		finally {
			pstmt.close();
		}

		if (!constraintNames.isEmpty()) {
			// constraintNames list is not empty if foreign key refs exist
			// Drop foriegn key references
			for(DBConstraint dbConstraint: constraintNames) {
				// Uses the referencing table from the catalog row rather than the referenced
				// table, because a foreign key belongs to the table that declares it.
				String query = String.format(DROP_CONSTRAINT_QUERY,
			    	dbConstraint.getTableName(), dbConstraint.getConstraintName());
				if (debug.isDebugEnabled()) {
					debug.debug("UpgradeV4: dropForeignKeys: Executing query: "+query);
				}
				executeSimpleQuery(conn, query);
			}
		}
	}

	/**
	 * TASKALERT_TASKLOGMESSAGE is in both lists and so receives two foreign keys. A repeated run
	 * does not pile up duplicates, because dropForeignKeys removes every foreign key referencing
	 * these primary keys at its start.
	 */
	protected void addForeignKeys(Connection conn) throws SQLException {
		for(String logMsgFKTable : LOG_MSG_FOREIGN_KEY_TABLES) {
			if (tableExists(conn, logMsgFKTable)) {
				// Add foreign key
				String query = String.format(ADD_LOG_MSG_FOREIGN_KEY,
					logMsgFKTable);
				if (debug.isDebugEnabled()) {
					debug.debug("UpgradeV4: addForeignKeys: Executing query: "+
					    query);
				}
				executeSimpleQuery(conn, query);
			}
		}

		for(String alertFKTable : ALERT_FOREIGN_KEY_TABLES) {
			if (tableExists(conn, alertFKTable)) {
				// Add foreign key
				String query = String.format(ADD_ALERT_FOREIGN_KEY, alertFKTable);
				if (debug.isDebugEnabled()) {
					debug.debug("UpgradeV4: addForeignKeys: Executing query: "+
					    query);
				}
				executeSimpleQuery(conn, query);
			}
		}
	}

	/**
	 * Applied to each existing table in GENERATED_ID_TABLE_NAMES before any key is touched; a
	 * missing table is skipped.
	 */
	protected void dropGeneratedIDs(Connection conn) throws SQLException {
		for(String tableName : GENERATED_ID_TABLE_NAMES) {
			if (tableExists(conn, tableName)) {
				// Drop generated id
				String query = String.format(DROP_GENERATED_ID_QUERY, tableName);
				if (debug.isDebugEnabled()) {
					debug.debug("UpgradeV4: dropGeneratedIDs: Executing query: "+
					    query);
				}
				executeSimpleQuery(conn, query);
			}
		}
	}
	
	/**
	 * Uses the constraint query only as an existence test, where one returned row is enough to
	 * mark the table. A HashSet holds the marked names, so the order of the DROP PRIMARY KEY
	 * statements is not fixed.
	 */
	protected void dropPrimaryKeys(Connection conn) 
	    throws SQLException {
		Set<String> priKeyTables = new HashSet<String>();
		PreparedStatement pstmt = 
		    conn.prepareStatement(SELECT_UNIQUE_CONSTRAINT_NAMES_QUERY);
		try {
			// Determine which tables have primary keys
			for (String tableName : PRI_KEY_TABLE_NAMES) {
				if(tableExists(conn, tableName)) {
					pstmt.setString(1, tableName);
					pstmt.setString(2, "P");

					if (debug.isDebugEnabled()) {
						debug.debug("UpgradeV4: dropPrimaryKeys: Executing query: "+
						    SELECT_UNIQUE_CONSTRAINT_NAMES_QUERY);
						debug.debug("UpgradeV4: dropPrimaryKeys: bind parameter 1: "+
						    tableName);
						debug.debug("UpgradeV4: dropPrimaryKeys: bind parameter 2: P");
					}
					ResultSet rs = pstmt.executeQuery();
					try {
						if (rs.next()){
							// Table has a primary key
							priKeyTables.add(tableName);
						}
					}
					finally {
						rs.close();
					}
				}
			}
		}
		finally {
			pstmt.close();
		}

		if (!priKeyTables.isEmpty()) {
			// priKeyTables list is not empty if tables with primary keys exist
			// Drop the primary keys
			for(String priKeyTable : priKeyTables) {
				String query = String.format(DROP_PRIMARY_KEY_QUERY, priKeyTable);
				if (debug.isDebugEnabled()) {
					debug.debug("UpgradeV4: dropPrimaryKeys: Executing query: "+
					    query);
				}
				executeSimpleQuery(conn, query);
			}
		}
	}
	
	/**
	 * Skips a table when primaryKeyExists already reports a key, so a repeated run adds nothing;
	 * each add is preceded by a localized notice naming the table.
	 */
	protected void addPrimaryKeys(Connection conn) throws SQLException {
		// Add primary keys
		for (String tableName : PRI_KEY_TABLE_NAMES) {
			if (!tableExists(conn, tableName)) {
				continue;
			}
			if (!primaryKeyExists(conn, tableName)) {
				logger.info("Messages.Main.this-could-take-a-while", 
				    I18NUtil.getLocalizedMessage(
					    "Messages.Main.correcting-primary-key-on-tablename-table",
						tableName));
				String query = String.format(ADD_PRIMARY_KEY_QUERY, tableName);
				if (debug.isDebugEnabled()) {
					debug.debug("UpgradeV4: addPrimaryKeys: Executing query: "+
					    query);
				}
				executeSimpleQuery(conn, query);
			}
		}

		// TASKALERT_TASKLOGMESSAGE uses a different composite key
		if (!tableExists(conn, TASKALERT_TASKLOGMESSAGE_TABLE_NAME)) {
			return;
		}
		// This table's key spans both IDs and both context pairs, so it is added apart from the
		// three-column keys above.
		if (!primaryKeyExists(conn, TASKALERT_TASKLOGMESSAGE_TABLE_NAME)) {
			logger.info("Messages.Main.this-could-take-a-while", 
			    I18NUtil.getLocalizedMessage(
				    "Messages.Main.correcting-primary-key-on-tablename-table",
					TASKALERT_TASKLOGMESSAGE_TABLE_NAME));
			if (debug.isDebugEnabled()) {
				debug.debug("UpgradeV4: addPrimaryKeys: Executing query: "+
				    ADD_TASKALERT_TASKLOGMESSAGE_PRIMARY_KEY);
			}
			executeSimpleQuery(conn, ADD_TASKALERT_TASKLOGMESSAGE_PRIMARY_KEY);
		}
	}

	/**
	 * Creates two indexes if they are missing, then reads each referenced alert's ID and context
	 * pair into memory and counts link rows for progress. It then runs one UPDATE per alert that
	 * writes the alert's pair into both the alert-side and message-side columns of that alert's
	 * link rows.
	 */
	protected void addTaskAlertContextIDs(Connection conn) throws SQLException {
		// Add index TASKALERTID
		if (tableExists(conn, TASKALERT_TASKLOGMESSAGE_TABLE_NAME)
			&& !indexExists(conn, TASKALERT_TASKLOGMESSAGE_TABLE_NAME, 
			TASKALERTID_INDEX_NAME)) {
			if (debug.isDebugEnabled()) {
				debug.debug("UpgradeV4: addTaskAlertContextIDs: Executing query: "+
				    ADD_TASKALERTID_INDEX);
			}
			// Add the index
			executeSimpleQuery(conn, ADD_TASKALERTID_INDEX);
		}

		// Add index ID (for table TaskAlert)
		if (tableExists(conn, TASKALERT_TABLE_NAME) 
			&& !indexExists(conn, TASKALERT_TABLE_NAME, TASKALERT_ID_INDEX_NAME)) {
			if (debug.isDebugEnabled()) {
				debug.debug("UpgradeV4: addTaskAlertContextIDs: Executing query: "+
				    ADD_TASKALERT_ID_INDEX);
			}
			// Add the index
			executeSimpleQuery(conn, ADD_TASKALERT_ID_INDEX);
		}

		// The whole result is read into this list and its statement closed before any UPDATE runs
		// on the same connection.
		List<TaskLogMessageID> taskLogMessageIDs = new ArrayList<TaskLogMessageID>();
		// Retrieve the TaskExecutionContextID's from TaskAlert for each unique
		// TaskAlertID in TaskAlert_TaskLogMessage
		PreparedStatement pstmt = conn.prepareStatement(SELECT_TASKLOGMSG_TEC_IDS);
		logger.info("Messages.Main.this-could-take-a-while",
		    I18NUtil.getLocalizedMessage(
				"Messages.Main.updating-rows-in-the-taskalert-tasklogmessage-table"));
		try {
			ResultSet rs = pstmt.executeQuery();
			try {
				while (rs.next()) {
					taskLogMessageIDs.add(new TaskLogMessageID(rs.getLong(1), 
					    rs.getLong(2), rs.getLong(3)));
				}
			}
			finally {
				rs.close();
			}
		}
		finally {
			pstmt.close();
		}

		// Retrieve count just so we can show it's progress
		long count = 0;
		// The count is read separately and only feeds the log messages; updates proceed the same
		// whatever it holds.
		pstmt = conn.prepareStatement(SELECT_TA_TLM_COUNT);
		try {
			ResultSet rs = pstmt.executeQuery();
			try {
				if(rs.next()) {
					count = rs.getLong(1);
				}
			}
			finally {
				rs.close();
			}
		}
		finally {
			pstmt.close();
		}

		// When no alert is referenced, nothing is updated and no progress is logged, and link rows
		// keep their default 0 pairs.
		if (!taskLogMessageIDs.isEmpty()) {
			// Show status
			logger.info("Messages.Main.x-rows-to-update", count);
			long updateCount = 0;
			long lastUpdate = 0;
			pstmt = conn.prepareStatement(UPDATE_TASKALERT_TASKLOGMSGID);
			try {
				for (TaskLogMessageID taskLogMessageIDLine : taskLogMessageIDs) {
					// Update context fields in TASKALERT_TASKLOGMESSAGE
					pstmt.setLong(1, taskLogMessageIDLine.getTecIDLeast());
					pstmt.setLong(2, taskLogMessageIDLine.getTecIDMost());
					pstmt.setLong(3, taskLogMessageIDLine.getTecIDLeast());
					pstmt.setLong(4, taskLogMessageIDLine.getTecIDMost());
					pstmt.setLong(5, taskLogMessageIDLine.getLogMsgID());
					// executeUpdate returns the number of link rows changed for this alert, so
					// updateCount tracks rows rather than alerts and can be compared with count.
					updateCount += pstmt.executeUpdate();

					// Show updated rows every 1000
					if (updateCount - lastUpdate > 1000) {
						logger.info("Messages.Main.updated-x-out-of-y-rows",
						    updateCount - (updateCount % 1000), count);
						lastUpdate = updateCount;
					}
				}
			}
			finally {
				pstmt.close();
			}
			// Update final status
			logger.info("Messages.Main.updated-x-out-of-y-rows", updateCount,
			    count);
		}
	}

	/**
	 * Drops each listed table that still exists. It runs after addForeignKeys, and a table that is
	 * already gone is skipped.
	 */
	protected void dropTaskExecutionContextSubclassTables(Connection conn)
		throws SQLException {
		for (String subTable : TASK_EXECUTION_CONTEXT_SUBCLASS_TABLES) {
			if (tableExists(conn, subTable)) {
				String query = String.format(DROP_TABLE_QUERY, subTable);
				if (debug.isDebugEnabled()) {
					debug.debug("UpgradeV4: dropTaskExecutionContextSubclassTables: "+
					    "Executing query: "+query);
				}
				executeSimpleQuery(conn, query);
			}
		}
	}

	/**
	 * Passed to updateVersionTable as the last step of upgrade.
	 */
	public int getVersion() {
		return 4;
	}
}
