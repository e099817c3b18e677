/*
 * Upgrade step 8 adds four single-column indexes on task alert and task data tables and then
 * records version 8. It builds a CREATE INDEX statement for each from the table and index name
 * constants. An index is created only when its table exists and indexExists does not find that
 * index name on it. Before each creation it logs a localized "this could take a while" message and
 * the SQL at debug level. The four checks run in sequence on the caller's connection, and any
 * SQLException stops the later indexes and the version update.
 */
package com.dalralin.backup.server.om.install;

import com.dalralin.backup.server.i18n.I18NUtil;

import java.sql.Connection;
import java.sql.SQLException;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

public class UpgradeV8 extends UpgradeDerby {
	protected static final mazz.i18n.Logger logger = LoggerFactory
			.getLogger(UpgradeV8.class);
    protected static final Logger debug = Logger.getLogger(UpgradeV8.class);
	private static final String TASKALERT_TABLE_NAME = "TASKALERT";
	private static final String TASKALERT_TASKLOGMESSAGE_TABLE_NAME = "TASKALERT_TASKLOGMESSAGE";
	private static final String TASK_EXECUTION_CONTEXT_DATA_TABLE = "TASKEXECUTIONCONTEXTDATA";
	private static final String TASK_INSTANCE_DATA_TABLE = "TASKINSTANCEDATA";
	private static final String TASKEXECUTIONCONTEXTDATA_MAPKEY_INDEX_NAME = "TASKEXECUTIONCONTEXTDATA_MAPKEY";
	private static final String TASKINSTANCEDATA_MAPKEY_INDEX_NAME = "TASKINSTANCEDATA_MAPKEY";
	private static final String TASKALERTID_INDEX_NAME = "TA_TLM_TASKALERTID";
	private static final String TASKALERT_ID_INDEX_NAME = "TASKALERT_ID";
	/**
	 * For example, this concatenates to "CREATE INDEX TA_TLM_TASKALERTID ON
	 * TASKALERT_TASKLOGMESSAGE (TASKALERTID)".
	 */
	private static final String ADD_TASKALERTID_INDEX = "CREATE INDEX "
			+ TASKALERTID_INDEX_NAME + " ON " + TASKALERT_TASKLOGMESSAGE_TABLE_NAME
			+ " (TASKALERTID)";
	private static final String ADD_TASKALERT_ID_INDEX = "CREATE INDEX "
			+ TASKALERT_ID_INDEX_NAME + " ON " + TASKALERT_TABLE_NAME
			+ " (ID)";
	/**
	 * The two MAPKEY indexes use the same column name on two different tables, so each needs its
	 * own index name.
	 */
	private static final String ADD_TASKEXECUTIONCONTEXTDATA_MAPKEY_INDEX = "CREATE INDEX "
			+ TASKEXECUTIONCONTEXTDATA_MAPKEY_INDEX_NAME + " ON "
			+ TASK_EXECUTION_CONTEXT_DATA_TABLE + " (MAPKEY)";
	private static final String ADD_TASKINSTANCEDATA_MAPKEY_INDEX = "CREATE INDEX "
			+ TASKINSTANCEDATA_MAPKEY_INDEX_NAME + " ON "
			+ TASK_INSTANCE_DATA_TABLE + " (MAPKEY)";

	@Override
	public void upgrade(final Connection pConnection) throws SQLException {
		try {
			// When the table is missing, the whole block is skipped without error and the next
			// index is tried.
			if (tableExists(pConnection, TASKALERT_TASKLOGMESSAGE_TABLE_NAME)) {
				try {
					// The indexExists check makes a rerun skip an index that is already present
					// instead of issuing a duplicate CREATE INDEX.
					if (!indexExists(pConnection, TASKALERT_TASKLOGMESSAGE_TABLE_NAME, TASKALERTID_INDEX_NAME)) {
						// The info message is written before the statement runs, because building
						// the index can take a long time on large tables.
						logger.info("Messages.Main.this-could-take-a-while",I18NUtil.getLocalizedMessage("Messages.Main.adding-index-for-task-alert-id-to-tablename-table",TASKALERT_TASKLOGMESSAGE_TABLE_NAME));
						debug.debug("UpgradeV8: upgrade: Executing query: "+ADD_TASKALERTID_INDEX);

						executeSimpleQuery(pConnection,
								ADD_TASKALERTID_INDEX);
					}
				} catch (SQLException e) {
					throw e;
				}
			}
		} catch (SQLException e) {
			throw e;
		}

		try {
			// This block follows the same table-then-index checks as the first one, this time for
			// the ID column of TASKALERT.
			if (tableExists(pConnection, TASKALERT_TABLE_NAME)) {
				try {
					if (!indexExists(pConnection, TASKALERT_TABLE_NAME,
							TASKALERT_ID_INDEX_NAME)) {
						logger.info("Messages.Main.this-could-take-a-while",I18NUtil.getLocalizedMessage("Messages.Main.adding-index-for-task-alert-id-to-tablename-table",TASKALERT_TABLE_NAME));
						debug.debug("UpgradeV8: upgrade: Executing query: "+ADD_TASKALERT_ID_INDEX);
						executeSimpleQuery(pConnection,
								ADD_TASKALERT_ID_INDEX);
					}
				} catch (SQLException e) {
					throw e;
				}
			}
		} catch (SQLException e) {
			throw e;
		}

		try {
			// This block and the next one both use the "adding mapkey index" message key, with the
			// table name filled in as its argument.
			if (tableExists(pConnection, TASK_EXECUTION_CONTEXT_DATA_TABLE)) {
				try {
					if (!indexExists(pConnection, TASK_EXECUTION_CONTEXT_DATA_TABLE, TASKEXECUTIONCONTEXTDATA_MAPKEY_INDEX_NAME)) {
						logger.info("Messages.Main.this-could-take-a-while",I18NUtil.getLocalizedMessage("Messages.UI.adding-mapkey-index-to-tablename-table",TASK_EXECUTION_CONTEXT_DATA_TABLE));
						debug.debug("UpgradeV8: upgrade: Executing query: "+ADD_TASKEXECUTIONCONTEXTDATA_MAPKEY_INDEX);
						
						executeSimpleQuery(pConnection,
								ADD_TASKEXECUTIONCONTEXTDATA_MAPKEY_INDEX);
					}
				} catch (SQLException e) {
					throw e;
				}
			}
		} catch (SQLException e) {
			throw e;
		}

		try {
			if (tableExists(pConnection, TASK_INSTANCE_DATA_TABLE)) {
				try {
					if (!indexExists(pConnection, TASK_INSTANCE_DATA_TABLE, TASKINSTANCEDATA_MAPKEY_INDEX_NAME)) {
						logger.info("Messages.Main.this-could-take-a-while",I18NUtil.getLocalizedMessage("Messages.UI.adding-mapkey-index-to-tablename-table",TASK_INSTANCE_DATA_TABLE));
						debug.debug("UpgradeV8: upgrade: Executing query: "+ADD_TASKINSTANCEDATA_MAPKEY_INDEX);
						executeSimpleQuery(pConnection,
								ADD_TASKINSTANCEDATA_MAPKEY_INDEX);
					}
				} catch (SQLException e) {
					throw e;
				}
			}
		} catch (SQLException e) {
			throw e;
		}
		
		//
		// Update our version setting in the db
		//
		updateVersionTable(pConnection, getVersion());
	}

	@Override
	public int getVersion() {
		return 8;
	}
}
