/*
 * Copies task history from a Derby database into the H2 store, one task execution context at a
 * time. importDerbyToH2 reads every context UUID from Derby over JDBC, newest first, and hands
 * each to processTaskHistoryObject. That method checks through the EntityManager whether the
 * context already exists in the target, and only if it does not, copies the context and then its
 * dependent tables in a fixed order. Every table copy ends in copyTaskHistoryObjectsBase, which
 * replays SELECT * rows as positional INSERTs, one transaction per row. After each context a
 * transition ID is stored so a later run can skip contexts up to and including it, and
 * DerbyToH2Times collects millisecond timings that are logged per context and in total.
 */
package com.dalralin.backup.server.task;

import com.dalralin.DerbyToH2Util;
import com.dalralin.H2Wrapper;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.TaskState;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.query.QueryOrderByType;
import com.dalralin.backup.server.om.uuid.UUID;

import java.io.IOException;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityTransaction;
import javax.persistence.Query;

import lombok.SneakyThrows;

import org.apache.commons.lang.StringUtils;

/**
 * A system task that cannot be scheduled; run performs setUp and then the import, and turns a
 * TaskException into an alert.
 */
public class DerbyToH2MigrationTask extends SystemTask {

	private static final long serialVersionUID = 1L;

	/**
	 * Timer with a single moving mark: each mark method adds the milliseconds since currentMark to
	 * one bucket and then moves the mark, so callers call markReset before a timed section or
	 * earlier idle time is charged to it. Example: markReset at 1000 ms, markSelect at 1040 adds
	 * 40 to select, then markInsert at 1100 adds 60 to insert.
	 */
	public static class DerbyToH2Times {
		/**
		 * Totals only grow in finish, so they include a context only after finish has run for it.
		 */
		Long totalObjects = 0L;
		Long totalTimeSelect = 0L;
		Long totalTimeInsert = 0L;
		Long totalTimeSBM = 0L;

		/**
		 * Per-context counters, zeroed by start at the beginning of each context.
		 */
		Long currentObjects = 0L;
		Long currentTimeSelect = 0L;
		Long currentTimeInsert = 0L;
		Long currentTimeSBM = 0L;

		/**
		 * Millisecond value derived from System.nanoTime, so only differences between marks are
		 * meaningful, not the value itself.
		 */
		Long currentMark = 0L;

		public void start() {
			currentObjects = 0L;
			currentTimeSelect = 0L;
			currentTimeInsert = 0L;
			currentTimeSBM = 0L;
			currentMark = System.nanoTime() / 1000000;
		}

		/**
		 * Folds the current context's counters into the totals; the current values are left as
		 * they are so they can still be logged afterwards.
		 */
		public void finish() {
			totalObjects = totalObjects + currentObjects;
			totalTimeSelect = totalTimeSelect + currentTimeSelect;
			totalTimeInsert = totalTimeInsert + currentTimeInsert;
			totalTimeSBM = totalTimeSBM + currentTimeSBM;
		}

		public void addObject() {
			currentObjects++;
		}

		public void markReset() {
			currentMark = System.nanoTime() / 1000000;
		}

		public void markSelect() {
			Long mark = System.nanoTime() / 1000000;
			currentTimeSelect = currentTimeSelect + (mark - currentMark);
			currentMark = mark;
		}

		public void markInsert() {
			Long mark = System.nanoTime() / 1000000;
			currentTimeInsert = currentTimeInsert + (mark - currentMark);
			currentMark = mark;
		}

		public void markSBM() {
			Long mark = System.nanoTime() / 1000000;
			currentTimeSBM = currentTimeSBM + (mark - currentMark);
			currentMark = mark;
		}

		public Long getCurrentObjects() {
			return currentObjects;
		}

		public Long getCurrentTimeSelect() {
			return currentTimeSelect;
		}

		public Long getCurrentTimeInsert() {
			return currentTimeInsert;
		}

		public Long getCurrentTimeSBM() {
			return currentTimeSBM;
		}

		public Long getTotalObjects() {
			return totalObjects;
		}

		public Long getTotalTimeSelect() {
			return totalTimeSelect;
		}

		public Long getTotalTimeInsert() {
			return totalTimeInsert;
		}

		public Long getTotalTimeSBM() {
			return totalTimeSBM;
		}
	}

	/**
	 * Descending EXECUTIONTIME puts the newest contexts first; the resume logic in importDerbyToH2
	 * skips by position in this list.
	 */
	protected static final String SELECT_UUID_FROM_TASK_EXECUTION_CONTEXT_TABLE = "SELECT TASKEXECUTIONCONTEXTIDMOST,TASKEXECUTIONCONTEXTIDLEAST,EXECUTIONTIME FROM R1DERBYUSER.TASKEXECUTIONCONTEXT ORDER BY EXECUTIONTIME " + QueryOrderByType.DESCENDING.getQueryText();

	/**
	 * The %d slots take the two long halves of a UUID, so one UUID key is matched as a pair of
	 * columns.
	 */
	protected static final String SELECT_UUID_FROM_TABLE_FORMAT_BY_UUID = "SELECT %s,%s FROM R1DERBYUSER.%s WHERE %s = %d AND %s = %d";

	protected static final String SELECT_FIELD_FROM_TABLE_FORMAT_BY_UUID = "SELECT %s FROM R1DERBYUSER.%s WHERE %s = %d AND %s = %d";

	protected static final String SELECT_ALL_FROM_TABLE_FORMAT_BY_UUID = "SELECT * FROM R1DERBYUSER.%s WHERE %s = %d AND %s = %d";

	/**
	 * Matches rows on two UUIDs at once, which is four long columns in total.
	 */
	protected static final String SELECT_ALL_FROM_TABLE_FORMAT_BY_UUIDS = "SELECT * FROM R1DERBYUSER.%s WHERE %s = %d AND %s = %d AND %s = %d AND %s = %d";

	protected static final String SELECT_ALL_FROM_TABLE_FORMAT_BY_NUMBER = "SELECT * FROM R1DERBYUSER.%s WHERE %s = %d";

	/**
	 * The column list and the placeholder list are both produced by buildQueryString from the
	 * source row metadata.
	 */
	protected static final String INSERT_INTO_TABLE_FORMAT = "INSERT INTO R1DERBYUSER.%s (%s) VALUES (%s)";

	protected static final int PROCESS_COUNT = 1;

	public DerbyToH2MigrationTask(TaskExecutionContext ctx) {
		super(ctx);
	}

	public void run() throws InterruptedException {
		try {
			setUp();

			importDerbyToH2();
		} catch (TaskException e) {
			assureAlertErrorWithException(e, "Errors.Main.failed-to-migrate-derby-to-h2", "Errors.unknown-task-error");
		}
	}

	public boolean scheduleable() {
		return false;
	}

	/**
	 * Returns the values of one column for every row whose UUID pair matches; the list is empty
	 * when nothing matches, and the elapsed time is charged to select even if the query throws.
	 */
	private List<Object> getFieldFromTable(DerbyToH2Times times, Connection connection, EntityManager manager, String field, UUID objectUUID, String table, String idMostName, String idLeastName) throws SQLException, InterruptedException {
		checkInterrupt();
		times.markReset();

		List<Object> results = new LinkedList<Object>();

		String query = String.format(SELECT_FIELD_FROM_TABLE_FORMAT_BY_UUID, field, table, idMostName, objectUUID.getMostSignificantBits(), idLeastName, objectUUID.getLeastSignificantBits());

		PreparedStatement stmt = connection.prepareStatement(query);

		try {
			ResultSet rs = stmt.executeQuery();

			try {
				while (rs.next()) {
					results.add(rs.getObject(1));
				}
			} finally {
				rs.close();
			}
		} finally {
			stmt.close();
			times.markSelect();
		}

		return results;
	}

	/**
	 * Like getFieldFromTable, but reads two long columns from each row and rebuilds a UUID from
	 * them.
	 */
	private List<UUID> getUuidsFromTable(DerbyToH2Times times, Connection connection, EntityManager manager, String idMostField, String idLeastField, UUID objectUUID, String table, String idMostName, String idLeastName) throws SQLException, InterruptedException {
		checkInterrupt();
		times.markReset();

		List<UUID> results = new LinkedList<UUID>();

		String query = String.format(SELECT_UUID_FROM_TABLE_FORMAT_BY_UUID, idMostField, idLeastField, table, idMostName, objectUUID.getMostSignificantBits(), idLeastName, objectUUID.getLeastSignificantBits());

		PreparedStatement stmt = connection.prepareStatement(query);

		try {
			ResultSet rs = stmt.executeQuery();

			try {
				while (rs.next()) {
					results.add(new UUID(rs.getLong(1), rs.getLong(2)));
				}
			} finally {
				rs.close();
			}
		} finally {
			stmt.close();
			times.markSelect();
		}

		return results;
	}

	/**
	 * Lists all context UUIDs in the order of the query; unlike the other readers it is not timed
	 * and does not check for interrupts.
	 */
	private List<UUID> getTaskHistoryList(Connection connection) throws SQLException {
		List<UUID> list = new LinkedList<UUID>();

		PreparedStatement stmt = connection.prepareStatement(SELECT_UUID_FROM_TASK_EXECUTION_CONTEXT_TABLE);

		try {
			ResultSet rs = stmt.executeQuery();

			try {
				while (rs.next()) {
					list.add(new UUID(rs.getLong(1), rs.getLong(2)));
				}
			} finally {
				rs.close();
			}
		} finally {
			stmt.close();
		}

		return list;
	}

	private void processTaskHistoryArchivePointActions(DerbyToH2Times times, Connection connection, EntityManager manager, UUID tecUUID) throws SQLException, InterruptedException {
		copyTaskHistoryObjectsByUUID(times, connection, manager, tecUUID, "ARCHIVEPOINTACTION");
	}

	private void processTaskHistoryMergedRecoveryPoints(DerbyToH2Times times, Connection connection, EntityManager manager, UUID tecUUID) throws SQLException, InterruptedException {
		copyTaskHistoryObjectsByUUID(times, connection, manager, tecUUID, "MERGEDRECOVERYPOINT");
	}

	/**
	 * First collects the instance IDs that belong to the context, then copies each instance and
	 * its join rows matched on both the instance ID and the context; the join tables use prefixed
	 * context column names.
	 */
	private void processTaskHistoryProtectedControlPanelInstances(DerbyToH2Times times, Connection connection, EntityManager manager, UUID tecUUID) throws SQLException, InterruptedException {
		List<UUID> ids = getUuidsFromTable(times, connection, manager, "PROTECTEDCPINSTANCEIDMOST", "PROTECTEDCPINSTANCEIDLEAST", tecUUID, "PROTECTEDCONTROLPANELINSTANCE", "TASKEXECUTIONCONTEXTIDMOST", "TASKEXECUTIONCONTEXTIDLEAST");

		for (UUID id : ids) {
			copyTaskHistoryObjectsByUUIDs(times, connection, manager, "PROTECTEDCONTROLPANELINSTANCE", id, "PROTECTEDCPINSTANCEIDMOST", "PROTECTEDCPINSTANCEIDLEAST", tecUUID, "TASKEXECUTIONCONTEXTIDMOST", "TASKEXECUTIONCONTEXTIDLEAST");

			copyTaskHistoryObjectsByUUIDs(times, connection, manager, "PROTECTEDCONTROLPANELINSTANCE_TASKLOGMESSAGE", id, "PROTECTEDCPINSTANCEIDMOST", "PROTECTEDCPINSTANCEIDLEAST", tecUUID, "PROTECTEDCONTROLPANELINSTANCE_TASKEXECUTIONCONTEXTIDMOST", "PROTECTEDCONTROLPANELINSTANCE_TASKEXECUTIONCONTEXTIDLEAST");

			copyTaskHistoryObjectsByUUIDs(times, connection, manager, "PROTECTEDCONTROLPANELINSTANCE_TASKALERT", id, "PROTECTEDCPINSTANCEIDMOST", "PROTECTEDCPINSTANCEIDLEAST", tecUUID, "PROTECTEDCONTROLPANELINSTANCE_TASKEXECUTIONCONTEXTIDMOST", "PROTECTEDCONTROLPANELINSTANCE_TASKEXECUTIONCONTEXTIDLEAST");
		}
	}

	/**
	 * Every table here is selected by the context UUID; child tables pass the prefixed context
	 * column names that their rows carry.
	 */
	private void processTaskHistoryRestoredDatabases(DerbyToH2Times times, Connection connection, EntityManager manager, UUID tecUUID) throws SQLException, InterruptedException {
		copyTaskHistoryObjectsByUUID(times, connection, manager, tecUUID, "RESTOREDDATABASE");

		copyTaskHistoryObjectsByUUID(times, connection, manager, tecUUID, "RESTOREDDATABASE_TASKALERT", "RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST", "RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST");
		copyTaskHistoryObjectsByUUID(times, connection, manager, tecUUID, "RESTOREDDATABASE_TASKLOGMESSAGE", "RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST", "RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST");

		copyTaskHistoryObjectsByUUID(times, connection, manager, tecUUID, "RESTOREDSTOREDPROCEDURE", "RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST", "RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST");
		copyTaskHistoryObjectsByUUID(times, connection, manager, tecUUID, "RESTOREDSTOREDPROCEDURE_TASKALERT", "RESTOREDSTOREDPROCEDURE_TASKEXECUTIONCONTEXTIDMOST", "RESTOREDSTOREDPROCEDURE_TASKEXECUTIONCONTEXTIDLEAST");
		copyTaskHistoryObjectsByUUID(times, connection, manager, tecUUID, "RESTOREDSTOREDPROCEDURE_TASKLOGMESSAGE", "RESTOREDSTOREDPROCEDURE_TASKEXECUTIONCONTEXTIDMOST", "RESTOREDSTOREDPROCEDURE_TASKEXECUTIONCONTEXTIDLEAST");

		copyTaskHistoryObjectsByUUID(times, connection, manager, tecUUID, "RESTOREDVIEW", "RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST", "RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST");
		copyTaskHistoryObjectsByUUID(times, connection, manager, tecUUID, "RESTOREDVIEW_TASKALERT", "RESTOREDVIEW_TASKEXECUTIONCONTEXTIDMOST", "RESTOREDVIEW_TASKEXECUTIONCONTEXTIDLEAST");
		copyTaskHistoryObjectsByUUID(times, connection, manager, tecUUID, "RESTOREDVIEW_TASKLOGMESSAGE", "RESTOREDVIEW_TASKEXECUTIONCONTEXTIDMOST", "RESTOREDVIEW_TASKEXECUTIONCONTEXTIDLEAST");

		copyTaskHistoryObjectsByUUID(times, connection, manager, tecUUID, "RESTOREDTABLE", "RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST", "RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST");
		copyTaskHistoryObjectsByUUID(times, connection, manager, tecUUID, "RESTOREDTABLE_TASKALERT", "RESTOREDTABLE_TASKEXECUTIONCONTEXTIDMOST", "RESTOREDTABLE_TASKEXECUTIONCONTEXTIDLEAST");
		copyTaskHistoryObjectsByUUID(times, connection, manager, tecUUID, "RESTOREDTABLE_TASKLOGMESSAGE", "RESTOREDTABLE_TASKEXECUTIONCONTEXTIDMOST", "RESTOREDTABLE_TASKEXECUTIONCONTEXTIDLEAST");
	}

	/**
	 * After copying the components by context, reads their numeric ID column and copies children,
	 * alerts and log messages keyed by each number; the ID values are formatted with %d further
	 * down, so they must be integral.
	 */
	private void processTaskHistoryRestoredVSSComponent(DerbyToH2Times times, Connection connection, EntityManager manager, UUID tecUUID) throws SQLException, InterruptedException {
		copyTaskHistoryObjectsByUUID(times, connection, manager, tecUUID, "RESTOREDVSSCOMPONENT");

		List<Long> ids = (List<Long>) (List) getFieldFromTable(times, connection, manager, "ID", tecUUID, "RESTOREDVSSCOMPONENT", "TASKEXECUTIONCONTEXTIDMOST", "TASKEXECUTIONCONTEXTIDLEAST");

		for (Long id : ids) {
			copyTaskHistoryObjectsByNumber(times, connection, manager, id, "RESTOREDVSSCOMPONENT_CHILDREN", "VSSCOMPONENTID");

			copyTaskHistoryObjectsByNumber(times, connection, manager, id, "RESTOREDVSSCOMPONENT_TASKALERT", "VSSCOMPONENTID");

			copyTaskHistoryObjectsByNumber(times, connection, manager, id, "RESTOREDVSSCOMPONENT_TASKLOGMESSAGE", "VSSCOMPONENTID");
		}
	}

	private void processTaskHistoryRestoredFiles(DerbyToH2Times times, Connection connection, EntityManager manager, UUID tecUUID) throws SQLException, InterruptedException {
		copyTaskHistoryObjectsByUUID(times, connection, manager, tecUUID, "RESTOREDFILE");
	}

	private void processTaskHistoryTaskAlerts(DerbyToH2Times times, Connection connection, EntityManager manager, UUID tecUUID) throws SQLException, InterruptedException {
		copyTaskHistoryObjectsByUUID(times, connection, manager, tecUUID, "TASKALERT");

		// The join table names its context columns with a TASKALERT_ prefix, so the seven-argument
		// overload is used.
		copyTaskHistoryObjectsByUUID(times, connection, manager, tecUUID, "TASKALERT_TASKLOGMESSAGE", "TASKALERT_TASKEXECUTIONCONTEXTIDMOST", "TASKALERT_TASKEXECUTIONCONTEXTIDLEAST");
	}

	private void processTaskHistoryTaskLogMessages(DerbyToH2Times times, Connection connection, EntityManager manager, UUID tecUUID) throws SQLException, InterruptedException {
		copyTaskHistoryObjectsByUUID(times, connection, manager, tecUUID, "TASKLOGMESSAGE");
	}

	private void processTaskHistoryTaskExecutionContextData(DerbyToH2Times times, Connection connection, EntityManager manager, UUID tecUUID) throws SQLException, InterruptedException {
		copyTaskHistoryObjectsByUUID(times, connection, manager, tecUUID, "TASKEXECUTIONCONTEXTDATA");
	}

	/**
	 * Copies the task execution context unless it already exists in the target database.
	 * Returns false when it was already present.
	 */
	private Boolean processTaskHistoryTaskExecutionContext(DerbyToH2Times times, Connection connection, EntityManager manager, UUID tecUUID) throws SQLException, InterruptedException {
		// The existence check queries the target through the EntityManager, not the Derby
		// connection.
		times.markReset();
		Query query = manager.createNativeQuery(String.format(SELECT_ALL_FROM_TABLE_FORMAT_BY_UUID, "TASKEXECUTIONCONTEXT", "TASKEXECUTIONCONTEXTIDMOST", tecUUID.getMostSignificantBits(), "TASKEXECUTIONCONTEXTIDLEAST", tecUUID.getLeastSignificantBits()));

		try {
			List<Object> list = query.getResultList();

			// Any row counts as present, and the caller then skips every dependent table; the
			// finally block still charges select time on this early return.
			if (!list.isEmpty()) {
				return false;
			}
		} finally {
			times.markSelect();
		}

		copyTaskHistoryObjectsByUUID(times, connection, manager, tecUUID, "TASKEXECUTIONCONTEXT");

		return true;
	}

	/**
	 * Builds one placeholder per source column, using the source column names, so parameter
	 * indices line up with columns. Example: columns A,B,C for table T give "INSERT INTO
	 * R1DERBYUSER.T (A,B,C) VALUES (?,?,?)".
	 */
	private String buildQueryString(ResultSet rs, String table) throws SQLException {
		int count = 0;
		List<String> fieldNames = new ArrayList<String>();
		List<String> fieldValues = new ArrayList<String>();

		try {
			count = rs.getMetaData().getColumnCount();

			for (int i = 1; i <= count; i++) {
				fieldNames.add(rs.getMetaData().getColumnName(i));
				fieldValues.add("?");
			}
		} catch (SQLException e) {
			throw e;
		}

		String fieldNameString = StringUtils.join(fieldNames, ',');
		String fieldValueString = StringUtils.join(fieldValues, ',');

		return String.format(INSERT_INTO_TABLE_FORMAT, table, fieldNameString, fieldValueString);
	}

	/**
	 * Reads the source rows and inserts each one through the same native query with rebound
	 * parameters, in its own transaction. An empty result still builds the insert from the
	 * metadata but executes nothing. Select time covers only executeQuery; fetching the rows and
	 * inserting them is charged to insert.
	 */
	private void copyTaskHistoryObjectsBase(DerbyToH2Times times, Connection connection, EntityManager manager, String table, String query) throws InterruptedException, SQLException {
		checkInterrupt();
		times.markReset();

		PreparedStatement stmt = connection.prepareStatement(query);

		try {
			ResultSet rs = stmt.executeQuery();

			times.markSelect();

			try {
				Query insertQuery = manager.createNativeQuery(buildQueryString(rs, table));

				while (rs.next()) {
					try {
						// Parameter i is bound to source column i, matching the order produced by
						// buildQueryString.
						for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
							insertQuery.setParameter(i, getObjectFromResultSet(rs, i));
						}
					} catch (Exception e) {
						throw e;
					}

					// Committing each row on its own means a failing row does not undo rows
					// already copied for the same table.
					EntityTransaction tx = manager.getTransaction();

					try {
						tx.begin();

						insertQuery.executeUpdate();

						tx.commit();
					} catch (Exception e) {
						// a failed insert is rolled back and the copy goes on with the next row
						try {
							// Rollback is only attempted while the transaction is active; an
							// exception thrown by the rollback itself propagates and stops the
							// copy.
							if (tx.isActive()) {
								tx.rollback();
							}
						} catch (Exception e1) {
							throw e1;
						}
					}

					// Counts every row read, whether its insert committed or was rolled back.
					times.addObject();
				}
			} finally {
				rs.close();
				// Runs in finally so insert time is recorded even when a row fails.
				times.markInsert();
			}
		} finally {
			stmt.close();
		}
	}

	/**
	 * Defaults to the plain context column names used by tables that refer to the context
	 * directly.
	 */
	private void copyTaskHistoryObjectsByUUID(DerbyToH2Times times, Connection connection, EntityManager manager, UUID uuid, String table) throws SQLException, InterruptedException {
		copyTaskHistoryObjectsByUUID(times, connection, manager, uuid, table, "TASKEXECUTIONCONTEXTIDMOST", "TASKEXECUTIONCONTEXTIDLEAST");
	}

	private void copyTaskHistoryObjectsByUUID(DerbyToH2Times times, Connection connection, EntityManager manager, UUID uuid, String table, String idMostName, String idLeastName) throws SQLException, InterruptedException {
		String query = String.format(SELECT_ALL_FROM_TABLE_FORMAT_BY_UUID, table, idMostName, uuid.getMostSignificantBits(), idLeastName, uuid.getLeastSignificantBits());

		copyTaskHistoryObjectsBase(times, connection, manager, table, query);
	}

	private void copyTaskHistoryObjectsByUUIDs(DerbyToH2Times times, Connection connection, EntityManager manager, String table, UUID id, String idMostName, String idLeastName, UUID tecUUID, String tecMostName, String tecLeastName) throws SQLException, InterruptedException {
		String query = String.format(SELECT_ALL_FROM_TABLE_FORMAT_BY_UUIDS, table, idMostName, id.getMostSignificantBits(), idLeastName, id.getLeastSignificantBits(), tecMostName, tecUUID.getMostSignificantBits(), tecLeastName, tecUUID.getLeastSignificantBits());

		copyTaskHistoryObjectsBase(times, connection, manager, table, query);
	}

	/**
	 * The id is written with %d, so a non-integral value makes String.format throw
	 * IllegalFormatConversionException.
	 */
	private void copyTaskHistoryObjectsByNumber(DerbyToH2Times times, Connection connection, EntityManager manager, Object id, String table, String idName) throws SQLException, InterruptedException {
		String query = String.format(SELECT_ALL_FROM_TABLE_FORMAT_BY_NUMBER, table, idName, id);

		copyTaskHistoryObjectsBase(times, connection, manager, table, query);
	}

	/**
	 * Handles one context: starts the per-context timers, copies the context and its dependents
	 * only if the context was newly inserted, then records the transition ID, counts the context
	 * as successful and saves the execution context. A context that already exists in the target
	 * still goes through this bookkeeping, so it is treated as done. The dependent tables are
	 * copied in the fixed order listed.
	 */
	@SneakyThrows
	private void processTaskHistoryObject(DerbyToH2Times times, Connection connection, EntityManager manager, UUID tecUUID) throws SQLException, InterruptedException {
		times.start();

		Boolean found = processTaskHistoryTaskExecutionContext(times, connection, manager, tecUUID);

		if (found) {
			processTaskHistoryTaskExecutionContextData(times, connection, manager, tecUUID);
			processTaskHistoryTaskLogMessages(times, connection, manager, tecUUID);
			processTaskHistoryTaskAlerts(times, connection, manager, tecUUID);
			processTaskHistoryArchivePointActions(times, connection, manager, tecUUID);
			processTaskHistoryMergedRecoveryPoints(times, connection, manager, tecUUID);
			processTaskHistoryProtectedControlPanelInstances(times, connection, manager, tecUUID);
			processTaskHistoryRestoredDatabases(times, connection, manager, tecUUID);
			processTaskHistoryRestoredVSSComponent(times, connection, manager, tecUUID);
			processTaskHistoryRestoredFiles(times, connection, manager, tecUUID);
		}

		// markReset followed by markSBM charges only the bookkeeping below (transition ID, stats,
		// save) to the SBM bucket.
		times.markReset();

		// remember the last migrated context so an interrupted migration can resume
		try {
			// A failure to store the ID is ignored, and the context is still counted as
			// successful.
			DerbyToH2Util.setTransitionID(tecUUID.toString());
		} catch (IOException e) {
		}

		stats.increaseSuccessfulTask();
		saveTaskExecutionContext();

		times.markSBM();

		times.finish();

		// Logs the context UUID, the rows read, and the select, insert and bookkeeping
		// milliseconds for this context.
		logger.info("Messages.Main.h2-import", new Object[] { tecUUID.toString(), times.getCurrentObjects(), times.getCurrentTimeSelect(), times.getCurrentTimeInsert(), times.getCurrentTimeSBM() });
	}

	/**
	 * Opens the entity manager for the target and a JDBC connection to the old Derby URL, lists
	 * the contexts, reads the stored transition ID, processes the contexts after it (or all of
	 * them), clears the transition and logs the totals. Both resources are closed in finally
	 * blocks, connection first.
	 */
	@SneakyThrows
	protected void importDerbyToH2() throws InterruptedException {
		checkInterrupt();

		setRunningStatusAndLogInfo("Messages.UI.importing-task-history");

		try {
			EntityManager manager = EntityManagerFacade.getEntityManager();

			try {
				Connection connection = DriverManager.getConnection(H2Wrapper.getInstance().getOldDerbyConnectionURL());

				try {
					List<UUID> oids = getTaskHistoryList(connection);

					info("Messages.Main.found-x-task-history-objects", oids.size());

					UUID transitionID = null;

					// Either caught exception leaves transitionID null, which makes the run
					// migrate every context.
					try {
						transitionID = new UUID(DerbyToH2Util.getTransitionID());
					} catch (IOException e) {
					} catch (IllegalArgumentException e) {
					}

					// without a stored transition id everything is migrated, otherwise
					// processing resumes after the last migrated context
					Boolean processFlag = transitionID == null;

					// When everything is processed, the task count is the full list size.
					if (processFlag) {
						info("Messages.Main.processing-x-task-history-objects", oids.size());
						stats.setTaskCount(oids.size());
						saveTaskExecutionContext();
					}

					DerbyToH2Times times = new DerbyToH2Times();
					// count is the 1-based position of the current UUID in the list.
					Integer count = 0;

					for (UUID oid : oids) {
						count++;

						// Once processFlag is true, every remaining UUID is processed in list
						// order.
						if (processFlag) {
							processTaskHistoryObject(times, connection, manager, oid);
							continue;
						}

						// The matching context itself is not reprocessed, only the ones after it.
						// Example: with 10 contexts and a match at position 3, the task count
						// becomes 10 - 3 = 7 and contexts 4 to 10 are processed. If no UUID
						// matches, nothing is processed.
						if (oid.equals(transitionID)) {
							processFlag = true;

							info("Messages.Main.processing-x-task-history-objects", oids.size() - count);
							stats.setTaskCount(oids.size() - count);
							saveTaskExecutionContext();
						}
					}
					
					// Reached only when the loop finishes without throwing; an exception skips it,
					// so the stored ID stays in place for the next run.
					DerbyToH2Util.clearTransition();

					logger.info("Messages.Main.h2-import-total", new Object[] { times.getTotalObjects(), times.getTotalTimeSelect(), times.getTotalTimeInsert(), times.getTotalTimeSBM() });
				} finally {
					connection.close();
				}
			} finally {
				manager.close();
			}
		} catch (SQLException e) {
			assureAlertErrorWithException(e, "Errors.Main.error-while-importing-task_history-objects", "Errors.Main.error-while-importing-task_history-objects");
			ctx.setState(TaskState.ERROR);
		}
	}

	/**
	 * Reads a CLOB whole into a String, with its length cast to int and starting at position 1
	 * because CLOB positions are 1-based (a length of 5 reads characters 1 to 5). A BLOB is read
	 * as a byte array, and every other type comes from getObject. A null CLOB becomes null.
	 */
	private Object getObjectFromResultSet(ResultSet rs, Integer index) throws SQLException {
		switch (rs.getMetaData().getColumnType(index)) {
		case Types.CLOB:
			Clob clob = rs.getClob(index);
			if (clob == null) {
				return null;
			}
			return clob.getSubString(1, (int) clob.length());
		case Types.BLOB:
			return rs.getBytes(index);
		default:
			break;
		}

		return rs.getObject(index);
	}
}
