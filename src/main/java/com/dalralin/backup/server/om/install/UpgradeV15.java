/*
 * Removes leftover task instances of one-shot task classes that have no matching
 * TASKEXECUTIONCONTEXT row, then records schema version 15. upgrade collects the IDs with
 * getTaskInstanceIds and, for each ID, deletes its TASKINSTANCEDATA rows, then its TASKSCHEDULE
 * rows, then its rows in the instance tables. Every step works on the one Connection passed in,
 * and each UUID is stored as two long columns, least significant bits first and most significant
 * second. When the TASKEXECUTIONCONTEXT table does not exist, no rows are removed, but the version
 * is still written.
 */
package com.dalralin.backup.server.om.install;

import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.BareMetalRestoreTask;
import com.dalralin.backup.server.task.DatabaseRestoreTask;
import com.dalralin.backup.server.task.DeleteArchivePointsTask;
import com.dalralin.backup.server.task.FileRestoreTask;
import com.dalralin.backup.server.task.StreamControlPanelUsersArchiveTask;
import com.dalralin.backup.server.task.VacuumTask;
import com.dalralin.backup.server.task.VmMigrationTask;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UpgradeV15 extends UpgradeDerby {
    /**
     * The LEFT JOIN combined with the IS NULL tests on both context ID columns keeps only
     * TASKINSTANCE rows of the bound class for which no execution context row shares the same
     * two-part instance ID.
     */
    private static final String SELECT_ORPHANED_INSTANCE_IDS_QUERY =
            "SELECT TASKINSTANCE.TASKINSTANCEIDLEAST, TASKINSTANCE.TASKINSTANCEIDMOST FROM TASKINSTANCE" +
                    " LEFT JOIN TASKEXECUTIONCONTEXT ON" + " TASKINSTANCE.TASKINSTANCEIDLEAST = TASKEXECUTIONCONTEXT.TASKINSTANCEIDLEAST AND" +
                    " TASKINSTANCE.TASKINSTANCEIDMOST = TASKEXECUTIONCONTEXT.TASKINSTANCEIDMOST WHERE" + " TASKINSTANCE.TASKCLASS = ? AND" + " TASKEXECUTIONCONTEXT.TASKEXECUTIONCONTEXTIDLEAST IS NULL AND" + " TASKEXECUTIONCONTEXT.TASKEXECUTIONCONTEXTIDMOST IS NULL";
    private static final String
            DELETE_TASK_INSTANCE = "DELETE FROM TASKINSTANCE WHERE TASKINSTANCEIDLEAST = ? AND TASKINSTANCEIDMOST = ?";
    private static final String DELETE_DISK_SAFE_TASK_INSTANCE =
            "DELETE FROM DISKSAFETASKINSTANCE WHERE TASKINSTANCEIDLEAST = ? AND TASKINSTANCEIDMOST = ?";
    private static final String DELETE_AGENT_TASK_INSTANCE =
            "DELETE FROM AGENTTASKINSTANCE WHERE TASKINSTANCEIDLEAST = ? AND TASKINSTANCEIDMOST = ?";

    private static final String SELECT_TASK_SCHEDULE_IDS =
            "SELECT TASKSCHEDULEIDLEAST,TASKSCHEDULEIDMOST FROM TASKSCHEDULE WHERE TASKINSTANCEIDLEAST = ? AND TASKINSTANCEIDMOST = ?";
    private static final String
            DELETE_TASK_SCHEDULE = "DELETE FROM TASKSCHEDULE  WHERE TASKINSTANCEIDLEAST = ? AND TASKINSTANCEIDMOST = ? AND TASKSCHEDULEIDLEAST = ? AND TASKSCHEDULEIDMOST = ?";

    private static final String SELECT_TASK_INSTANCE_DATA_MAP_KEYS =
            "SELECT MAPKEY FROM TASKINSTANCEDATA WHERE TASKINSTANCEIDLEAST = ? AND TASKINSTANCEIDMOST = ?";
    private static final String DELETE_TASK_INSTANCE_DATA =
            "DELETE FROM TASKINSTANCEDATA WHERE TASKINSTANCEIDLEAST = ? AND TASKINSTANCEIDMOST = ? AND MAPKEY = ?";

    /**
     * These class names are bound one at a time as the TASKCLASS parameter, so only instances of
     * these classes are ever candidates for removal.
     */
    private static final String[] ONE_SHOT_TASK_CLASSES = {
            BareMetalRestoreTask.class.getName(),
            VmMigrationTask.class.getName(),
            DatabaseRestoreTask.class.getName(),
            DeleteArchivePointsTask.class.getName(),
            FileRestoreTask.class.getName(),
            StreamControlPanelUsersArchiveTask.class.getName(),
            VacuumTask.class.getName()
    };
    /**
     * removeTaskInstance runs these deletes in array order, so the two per-kind tables are cleared
     * before the TASKINSTANCE row that shares their key.
     */
    private static final String[]
            DELETE_INSTANCE_CLASS_QUERIES = {DELETE_DISK_SAFE_TASK_INSTANCE, DELETE_AGENT_TASK_INSTANCE, DELETE_TASK_INSTANCE};

    public UpgradeV15() {
    }

    /**
     * For each instance, data and schedules are deleted before the instance rows, so no
     * TASKINSTANCEDATA or TASKSCHEDULE row is left keyed on an instance ID that has already been
     * removed.
     */
    public void upgrade(Connection connection) throws SQLException {
        List<UUID> taskInstanceIds = getTaskInstanceIds(connection);
        // An empty list only produces a debug message; control still falls through to the version
        // update.
        if (!taskInstanceIds.isEmpty()) {
            debug.debug("UpgradeV15: upgrade: " + taskInstanceIds.size() + " task instances to remove.");
            for (UUID id : taskInstanceIds) {
                this.removeTaskInstanceData(connection, id);
                this.removeTaskSchedules(connection, id);
                this.removeTaskInstance(connection, id);
            }
        } else if (debug.isDebugEnabled()) {
            debug.debug("UpgradeV15: upgrade: No task instances to remove");
        }

        // The version is recorded whether or not any instances were removed.
        updateVersionTable(connection, getVersion());
    }

    public int getVersion() {
        return 15;
    }

    /**
     * Reuses one prepared statement for all class names and appends every row to a single list. It
     * returns an empty list when TASKEXECUTIONCONTEXT is absent, because the query joins on that
     * table.
     */
    private List<UUID> getTaskInstanceIds(Connection connection) throws SQLException {
        debug.debug("UpgradeV15: getTaskInstanceIds: Getting UUIDs of instances to remove");
        List<UUID> result = new ArrayList();
        // The guard skips the query entirely when the join table does not exist, which avoids an
        // SQL error on a schema that lacks it.
        if (tableExists(connection, "TASKEXECUTIONCONTEXT")) {
            PreparedStatement statement = connection.prepareStatement("SELECT TASKINSTANCE.TASKINSTANCEIDLEAST, TASKINSTANCE.TASKINSTANCEIDMOST FROM TASKINSTANCE LEFT JOIN TASKEXECUTIONCONTEXT ON TASKINSTANCE.TASKINSTANCEIDLEAST = TASKEXECUTIONCONTEXT.TASKINSTANCEIDLEAST AND TASKINSTANCE.TASKINSTANCEIDMOST = TASKEXECUTIONCONTEXT.TASKINSTANCEIDMOST WHERE TASKINSTANCE.TASKCLASS = ? AND TASKEXECUTIONCONTEXT.TASKEXECUTIONCONTEXTIDLEAST IS NULL AND TASKEXECUTIONCONTEXT.TASKEXECUTIONCONTEXTIDMOST IS NULL");

            try {
                String[] taskClassNames = ONE_SHOT_TASK_CLASSES;
                int count = taskClassNames.length;

                for (int i = 0; i < count; ++i) {
                    String taskClassName = taskClassNames[i];
                    // Rebinding parameter 1 on each pass replaces the previous class name, so the
                    // same statement serves each entry of ONE_SHOT_TASK_CLASSES.
                    statement.setString(1, taskClassName);
                    if (debug.isTraceEnabled()) {
                        debug.trace("UpgradeV15: getTaskInstanceIds: Executing query: SELECT TASKINSTANCE.TASKINSTANCEIDLEAST, TASKINSTANCE.TASKINSTANCEIDMOST FROM TASKINSTANCE LEFT JOIN TASKEXECUTIONCONTEXT ON TASKINSTANCE.TASKINSTANCEIDLEAST = TASKEXECUTIONCONTEXT.TASKINSTANCEIDLEAST AND TASKINSTANCE.TASKINSTANCEIDMOST = TASKEXECUTIONCONTEXT.TASKINSTANCEIDMOST WHERE TASKINSTANCE.TASKCLASS = ? AND TASKEXECUTIONCONTEXT.TASKEXECUTIONCONTEXTIDLEAST IS NULL AND TASKEXECUTIONCONTEXT.TASKEXECUTIONCONTEXTIDMOST IS NULL");
                        debug.trace("UpgradeV15: getTaskInstanceIds: bind parameter 1: " + taskClassName);
                    }

                    ResultSet results = statement.executeQuery();

                    try {
                        while (results.next()) {
                            // columns are (least, most); UUID takes (most, least)
                            result.add(new UUID(results.getLong(2), results.getLong(1)));
                        }
                    } finally {
                        // Each result set is closed before the next executeQuery on the same
                        // statement.
                        results.close();
                    }
                }
            } finally {
                // The statement is closed even if a query or a read throws partway through the
                // class list.
                statement.close();
            }
        }

        return result;
    }

    /**
     * Works in two phases. It first reads every schedule ID for the instance into a list and
     * closes the select, then deletes the schedules one by one with a single prepared delete. When
     * the instance has no schedules, the delete statement is prepared and closed without ever
     * being executed.
     */
    private void removeTaskSchedules(Connection connection, UUID taskInstanceId) throws SQLException {
        debug.debug("UpgradeV15: removeTaskSchedules: Removing task schedules for instance ID " + taskInstanceId);
        PreparedStatement selectStatement = connection.prepareStatement("SELECT TASKSCHEDULEIDLEAST,TASKSCHEDULEIDMOST FROM TASKSCHEDULE WHERE TASKINSTANCEIDLEAST = ? AND TASKINSTANCEIDMOST = ?");
        List taskScheduleIds = new ArrayList();

        try {
            selectStatement.setLong(1, taskInstanceId.getLeastSignificantBits());
            selectStatement.setLong(2, taskInstanceId.getMostSignificantBits());
            if (debug.isTraceEnabled()) {
                debug.trace("UpgradeV15: removeTaskSchedules: Executing query: SELECT TASKSCHEDULEIDLEAST,TASKSCHEDULEIDMOST FROM TASKSCHEDULE WHERE TASKINSTANCEIDLEAST = ? AND TASKINSTANCEIDMOST = ?");
                debug.trace("UpgradeV15: removeTaskSchedules: bind parameter 1: " + taskInstanceId.getLeastSignificantBits());
                debug.trace("UpgradeV15: removeTaskSchedules: bind parameter 2: " + taskInstanceId.getMostSignificantBits());
            }

            ResultSet selectResults = selectStatement.executeQuery();

            while (selectResults.next()) {
                // This uses the same column swap as getTaskInstanceIds: column 2 holds the most
                // significant bits and goes first into the UUID constructor.
                taskScheduleIds.add(new UUID(selectResults.getLong(2), selectResults.getLong(1)));
            }
        } finally {
            // Closing the statement also closes its open ResultSet, as JDBC requires.
            selectStatement.close();
        }

        PreparedStatement deleteStatement = connection.prepareStatement("DELETE FROM TASKSCHEDULE  WHERE TASKINSTANCEIDLEAST = ? AND TASKINSTANCEIDMOST = ? AND TASKSCHEDULEIDLEAST = ? AND TASKSCHEDULEIDMOST = ?");
        Iterator scheduleIdIterator = taskScheduleIds.iterator();

        try {
            // The instance ID is bound once, outside the loop. JDBC keeps parameters 1 and 2
            // across executions, so only parameters 3 and 4 change for each schedule. For an ID
            // with most bits M and least bits L, parameter 1 is L and parameter 2 is M.
            deleteStatement.setLong(1, taskInstanceId.getLeastSignificantBits());
            deleteStatement.setLong(2, taskInstanceId.getMostSignificantBits());

            // The loop ends once every collected schedule ID has been deleted.
            while (true) {
                if (!scheduleIdIterator.hasNext()) {
                    break;
                }

                UUID id = (UUID) scheduleIdIterator.next();
                deleteStatement.setLong(3, id.getLeastSignificantBits());
                deleteStatement.setLong(4, id.getMostSignificantBits());
                if (debug.isTraceEnabled()) {
                    debug.trace("UpgradeV15: removeTaskSchedules: Executing query: DELETE FROM TASKSCHEDULE  WHERE TASKINSTANCEIDLEAST = ? AND TASKINSTANCEIDMOST = ? AND TASKSCHEDULEIDLEAST = ? AND TASKSCHEDULEIDMOST = ?");
                    debug.trace("UpgradeV15: removeTaskSchedules: bind parameter 1: " + taskInstanceId.getLeastSignificantBits());
                    debug.trace("UpgradeV15: removeTaskSchedules: bind parameter 2: " + taskInstanceId.getMostSignificantBits());
                    debug.trace("UpgradeV15: removeTaskSchedules: bind parameter 3: " + id.getLeastSignificantBits());
                    debug.trace("UpgradeV15: removeTaskSchedules: bind parameter 4: " + id.getMostSignificantBits());
                }

                deleteStatement.executeUpdate();
            }
        } finally {
            deleteStatement.close();
        }

    }

    /**
     * Follows the same select-then-delete pattern as removeTaskSchedules, but each row is
     * identified by its MAPKEY string rather than by a UUID.
     */
    private void removeTaskInstanceData(Connection connection, UUID taskInstanceId) throws SQLException {
        debug.debug("UpgradeV15: removeTaskInstanceData: Removing task instance data for instance ID " + taskInstanceId);
        PreparedStatement selectStatement = connection.prepareStatement("SELECT MAPKEY FROM TASKINSTANCEDATA WHERE TASKINSTANCEIDLEAST = ? AND TASKINSTANCEIDMOST = ?");
        List dataMapKeys = new ArrayList();

        try {
            selectStatement.setLong(1, taskInstanceId.getLeastSignificantBits());
            selectStatement.setLong(2, taskInstanceId.getMostSignificantBits());
            if (debug.isTraceEnabled()) {
                debug.trace("UpgradeV15: removeTaskInstanceData: Executing query: SELECT MAPKEY FROM TASKINSTANCEDATA WHERE TASKINSTANCEIDLEAST = ? AND TASKINSTANCEIDMOST = ?");
                debug.trace("UpgradeV15: removeTaskInstanceData: bind parameter 1: " + taskInstanceId.getLeastSignificantBits());
                debug.trace("UpgradeV15: removeTaskInstanceData: bind parameter 2: " + taskInstanceId.getMostSignificantBits());
            }

            ResultSet selectResults = selectStatement.executeQuery();

            while (selectResults.next()) {
                // All map keys for the instance are buffered before any delete runs, so the select
                // never reads a table that is being changed.
                dataMapKeys.add(selectResults.getString(1));
            }
        } finally {
            selectStatement.close();
        }

        PreparedStatement deleteStatement = connection.prepareStatement("DELETE FROM TASKINSTANCEDATA WHERE TASKINSTANCEIDLEAST = ? AND TASKINSTANCEIDMOST = ? AND MAPKEY = ?");
        Iterator mapKeyIterator = dataMapKeys.iterator();

        try {
            deleteStatement.setLong(1, taskInstanceId.getLeastSignificantBits());
            deleteStatement.setLong(2, taskInstanceId.getMostSignificantBits());

            while (true) {
                if (!mapKeyIterator.hasNext()) {
                    break;
                }

                String mapKey = (String) mapKeyIterator.next();
                // Only the map key changes between executions; the instance ID bound in parameters
                // 1 and 2 stays in place.
                deleteStatement.setString(3, mapKey);
                if (debug.isTraceEnabled()) {
                    debug.trace("UpgradeV15: removeTaskInstanceData: Executing query: DELETE FROM TASKINSTANCEDATA WHERE TASKINSTANCEIDLEAST = ? AND TASKINSTANCEIDMOST = ? AND MAPKEY = ?");
                    debug.trace("UpgradeV15: removeTaskInstanceData: bind parameter 1: " + taskInstanceId.getLeastSignificantBits());
                    debug.trace("UpgradeV15: removeTaskInstanceData: bind parameter 2: " + taskInstanceId.getMostSignificantBits());
                    debug.trace("UpgradeV15: removeTaskInstanceData: bind parameter 3: " + mapKey);
                }

                deleteStatement.executeUpdate();
            }
        } finally {
            deleteStatement.close();
        }

    }

    /**
     * Runs each query in DELETE_INSTANCE_CLASS_QUERIES with the same two ID parameters, using a
     * fresh statement for each query and closing it in finally. A table with no matching row
     * simply has zero rows deleted.
     */
    private void removeTaskInstance(Connection connection, UUID taskInstanceId) throws SQLException {
        debug.debug("UpgradeV15: removeTaskInstance: Removing rows from task instance tables for instance ID " + taskInstanceId);
        String[] queries = DELETE_INSTANCE_CLASS_QUERIES;
        int count = queries.length;

        for (int i = 0; i < count; ++i) {
            String query = queries[i];
            PreparedStatement statement = connection.prepareStatement(query);

            try {
                statement.setLong(1, taskInstanceId.getLeastSignificantBits());
                statement.setLong(2, taskInstanceId.getMostSignificantBits());
                if (debug.isTraceEnabled()) {
                    debug.trace("UpgradeV15: removeTaskInstance: Executing query: " + query);
                    debug.trace("UpgradeV15: removeTaskInstance: bind parameter 1: " + taskInstanceId.getLeastSignificantBits());
                    debug.trace("UpgradeV15: removeTaskInstance: bind parameter 2: " + taskInstanceId.getMostSignificantBits());
                }

                // The returned row count is not checked, so a table that holds no row for this
                // instance is not treated as an error.
                statement.executeUpdate();
            } finally {
                statement.close();
            }
        }

    }
}
