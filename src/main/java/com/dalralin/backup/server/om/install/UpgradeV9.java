/*
 * Upgrades the Derby schema to version 9 in one pass driven by upgrade(). It adds parent-ID
 * columns to TASKINSTANCE and fills them from the parent UUIDs serialized under the archivePolicy
 * key in TASKINSTANCEDATA, after dropping any parent that no longer exists. It then deletes every
 * ArchiveTask instance still without a parent, along with the rows in the schedule, data, disk
 * safe, agent and execution context tables that point at it. Next it cuts USERDATA down to the
 * newest row per user and map key and rebuilds its primary key without the ID column. It also
 * detaches DISKSAFETASKINSTANCE from AGENTTASKINSTANCE, and the new version is written only after
 * all these steps succeed.
 */
package com.dalralin.backup.server.om.install;

import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.ArchiveTask;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mazz.i18n.LoggerFactory;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.log4j.Logger;

/**
 * Version 9 of the derby upgrades.
 */
public class UpgradeV9 extends UpgradeDerby
{
    /**
     * Internationalized logger.
     */
    protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(UpgradeV9.class);
    /**
     * Log4j logger used for all the query and bind-parameter tracing below; the callers test
     * isDebugEnabled first so the message strings are only built when debug output is on.
     */
    protected static final Logger debug = Logger.getLogger(UpgradeV9.class);

    /**
     * MAPKEY whose TASKINSTANCEDATA rows hold a Java-serialized parent task instance UUID; the
     * same key is purged from both data tables once the parents have been copied into columns.
     */
    private static final String ARCHIVE_POLICY_KEY = "archivePolicy";
    /**
     * The two ADD COLUMN statements split the parent UUID into a most and a least significant
     * half, matching how every other UUID is stored in these tables.
     */
    private static final String ADD_PARENT_TASKID_MOST = "ALTER TABLE TASKINSTANCE ADD COLUMN PARENTTASKINSTANCEIDMOST BIGINT";
    private static final String ADD_PARENT_TASKID_LEAST = "ALTER TABLE TASKINSTANCE ADD COLUMN PARENTTASKINSTANCEIDLEAST BIGINT";
    /**
     * Bound to the ArchiveTask class name; run only after the parent columns are filled, so it
     * returns exactly the archive tasks whose parent was missing, invalid or never recorded.
     */
    private static final String SELECT_ARCHIVE_TASK_INSTANCES_BY_NULL_PARENTID = "SELECT TASKINSTANCEIDMOST, TASKINSTANCEIDLEAST " +
            "FROM TASKINSTANCE WHERE TASKCLASS = ? AND PARENTTASKINSTANCEIDMOST IS NULL AND PARENTTASKINSTANCEIDLEAST IS NULL";
    /**
     * Columns are returned MOST, LEAST, DATA, and getTaskInstancesByData reads them by those
     * positions.
     */
    private static final String SELECT_TASK_INSTANCES_BY_KEY = "SELECT TASKINSTANCEIDMOST, TASKINSTANCEIDLEAST, DATA " +
            "FROM TASKINSTANCEDATA WHERE MAPKEY = ?";
    /**
     * Delete every row for a key regardless of task, used to purge archivePolicy entries left on
     * task instances that survive the upgrade.
     */
    private static final String DELETE_TASK_INSTANCE_DATA_BY_KEY = "DELETE FROM TASKINSTANCEDATA WHERE MAPKEY = ?";
    private static final String DELETE_TASK_EXECUTION_CONTEXT_DATA_BY_KEY = "DELETE FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY = ?";
    /**
     * Used purely as an existence test for a parent ID; the selected ENABLED value is never read.
     */
    private static final String SELECT_TASK_INSTANCE = "SELECT ENABLED FROM TASKINSTANCE WHERE TASKINSTANCEIDMOST = ? AND TASKINSTANCEIDLEAST = ?";
    /**
     * Parameters 1 and 2 are the parent halves being written, 3 and 4 identify the child row to
     * update.
     */
    private static final String UPDATE_TASK_INSTANCE_PARENT = "UPDATE TASKINSTANCE SET PARENTTASKINSTANCEIDMOST = ?, PARENTTASKINSTANCEIDLEAST = ? " +
            "WHERE TASKINSTANCEIDMOST = ? AND TASKINSTANCEIDLEAST = ?";
    /**
     * Clears the task and schedule references of execution context rows instead of deleting them,
     * so those rows outlive the task instances removed below.
     */
    private static final String UPDATE_TASK_EXECUTION_CONTEXT = "UPDATE TASKEXECUTIONCONTEXT SET TASKINSTANCEIDMOST = NULL, " +
            "TASKINSTANCEIDLEAST = NULL, TASKSCHEDULEIDMOST = NULL, TASKSCHEDULEIDLEAST = NULL " +
            "WHERE TASKINSTANCEIDMOST = ? AND TASKINSTANCEIDLEAST = ?";
    /**
     * These five statements share one WHERE shape bound most then least, letting the delete
     * helpers use identical binding code.
     */
    private static final String DELETE_TASK_INSTANCE_DATA = "DELETE FROM TASKINSTANCEDATA WHERE TASKINSTANCEIDMOST = ? AND TASKINSTANCEIDLEAST = ?";
    private static final String DELETE_TASK_INSTANCE = "DELETE FROM TASKINSTANCE WHERE TASKINSTANCEIDMOST = ? AND TASKINSTANCEIDLEAST = ?";
    private static final String DELETE_TASK_SCHEDULE = "DELETE FROM TASKSCHEDULE WHERE TASKINSTANCEIDMOST = ? AND TASKINSTANCEIDLEAST = ?";
    private static final String DELETE_TASK_INSTANCE_FROM_AGENT_TABLE = "DELETE FROM AGENTTASKINSTANCE WHERE TASKINSTANCEIDMOST = ? AND TASKINSTANCEIDLEAST = ?";
    private static final String DELETE_TASK_INSTANCE_FROM_DISKSAFE_TABLE = "DELETE FROM DISKSAFETASKINSTANCE WHERE TASKINSTANCEIDMOST = ? AND TASKINSTANCEIDLEAST = ?";
    /**
     * Selects LEAST before MOST, so the reader takes column 2 before column 1 when building a
     * UUID.
     */
    private static final String SELECT_USER_IDS_FROM_USERDATA = "SELECT USERIDLEAST,USERIDMOST FROM USERDATA";
    /**
     * Parameters here are bound least first, then most, matching the column order in the WHERE
     * clause.
     */
    private static final String SELECT_MAPKEYS_FOR_USER_ID = "SELECT DISTINCT(MAPKEY) FROM USERDATA WHERE USERIDLEAST=? AND USERIDMOST=?";
    /**
     * Gives the highest ID for one user and map key; that row is the one the prune keeps.
     */
    private static final String SELECT_MAX_ID_FOR_MAPKEY = "SELECT MAX(ID) FROM USERDATA WHERE USERIDLEAST = ? AND USERIDMOST = ? AND MAPKEY = ?";
    /**
     * Strict less-than keeps the row whose ID equals the max. For IDs 3, 8 and 12 with max 12,
     * rows 3 and 8 are deleted.
     */
    private static final String DELETE_EXTRANEOUS_DATA_FOR_MAPKEY = "DELETE FROM USERDATA WHERE USERIDLEAST = ? AND USERIDMOST = ? AND MAPKEY = ? AND ID < ?";
    /**
     * Primary key columns must be non-null in Derby, so MAPKEY is tightened before it joins the
     * new primary key.
     */
    private static final String ALTER_USERDATA_MAPKEY = "ALTER TABLE USERDATA ALTER COLUMN MAPKEY NOT NULL";
    /**
     * Derby catalog query: finds the key constraint on AGENTTASKINSTANCE that a foreign key (TYPE
     * 'F') on DISKSAFETASKINSTANCE points at.
     */
    private static final String FIND_AGENTTASKINSTANCE_CONSTRAINT_ID = "SELECT CONSTRAINTID " +
            "FROM SYS.SYSCONSTRAINTS JOIN SYS.SYSTABLES ON SYS.SYSCONSTRAINTS.TABLEID = SYS.SYSTABLES.TABLEID " +
            "WHERE SYS.SYSTABLES.TABLENAME = 'AGENTTASKINSTANCE' " +
            "AND SYS.SYSCONSTRAINTS.CONSTRAINTID IN " +
                "( SELECT KEYCONSTRAINTID " +
                    "FROM SYS.SYSCONSTRAINTS JOIN SYS.SYSFOREIGNKEYS ON SYS.SYSFOREIGNKEYS.CONSTRAINTID = SYS.SYSCONSTRAINTS.CONSTRAINTID " +
                        "JOIN SYS.SYSTABLES ON SYS.SYSCONSTRAINTS.TABLEID = SYS.SYSTABLES.TABLEID " +
                    "WHERE TYPE = 'F' AND TABLENAME = 'DISKSAFETASKINSTANCE' " +
                ")";
    /**
     * Given that key constraint ID, returns the name of the foreign key referencing it, which is
     * what dropConstraint needs.
     */
    private static final String FIND_DISKSAFETASKINSTANCE_AGENTTASKINSTANCE_FOREIGNKEY_ID = "SELECT SYS.SYSCONSTRAINTS.CONSTRAINTNAME " +
            "FROM SYS.SYSCONSTRAINTS JOIN SYS.SYSFOREIGNKEYS ON SYS.SYSCONSTRAINTS.CONSTRAINTID = SYS.SYSFOREIGNKEYS.CONSTRAINTID " +
            "WHERE SYS.SYSFOREIGNKEYS.KEYCONSTRAINTID = ?";
    /**
     * Like the USERDATA query, LEAST comes first, so the UUID is built from column 2 then column
     * 1.
     */
    private static final String SELECT_ALL_DISKSAFE_TASKINSTANCE_IDS = "SELECT TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST FROM DISKSAFETASKINSTANCE";
    /**
     * Bound least then most, in the order the WHERE clause lists the columns.
     */
    private static final String DELETE_AGENTTASKINSTANCE_BY_ID = "DELETE FROM AGENTTASKINSTANCE WHERE TASKINSTANCEIDLEAST = ? AND TASKINSTANCEIDMOST = ?";

    /**
     * Value object for one distinct (user, map key) pair in USERDATA, collected in a HashSet so
     * each pair is handled once; maxDataId is filled in later by the MAX(ID) pass.
     */
    private class UserDataDescriptor
    {
        private UUID userId;
        private String mapKey;
        /**
         * Null until setMaxDataId is called; the delete pass unboxes it when binding, so every
         * descriptor reaching that pass needs a value.
         */
        private Long maxDataId;

        public UserDataDescriptor(UUID userId, String mapKey)
        {
            this.userId = userId;
            this.mapKey = mapKey;
        }

        public UUID getUserId()
        {
            return userId;
        }

        public String getMapKey()
        {
            return mapKey;
        }

        public Long getMaxDataId()
        {
            return maxDataId;
        }

        public void setMaxDataId(Long maxDataId)
        {
            this.maxDataId = maxDataId;
        }

        /**
         * Two descriptors are equal only when the user, the map key and the max ID all match,
         * compared null-safely through EqualsBuilder.
         */
        @Override
        @SuppressWarnings({"EqualsWhichDoesntCheckParameterClass"})
        public boolean equals(Object obj)
        {
            if (obj == null)
            {
                return false;
            }
            if (this == obj)
            {
                return true;
            }
            // Exact class comparison, so subclasses never compare equal to this type.
            if (getClass() != obj.getClass())
            {
                return false;
            }
            final UserDataDescriptor rhs = (UserDataDescriptor) obj;
            return new EqualsBuilder().append(userId, rhs.userId).append(mapKey, rhs.mapKey).append(maxDataId, rhs.maxDataId).isEquals();
        }

        @Override
        public int hashCode()
        {
            // Hashes the same three fields that equals compares, with the fixed seeds 17 and 37,
            // keeping it consistent with equals.
            return new HashCodeBuilder(17, 37).append(userId).append(mapKey).append(maxDataId).toHashCode();
        }
    }

    public UpgradeV9()
    {
        super();
    }

    /**
     * Also passed to updateVersionTable as the last step of upgrade.
     */
    @Override
    public int getVersion()
    {
        return 9;
    }

    /**
     * Each step reads state left by the one before, so the order below matters; any SQLException
     * stops the run before the version is recorded.
     */
    @Override
    public void upgrade( Connection connection ) throws SQLException
    {
        debug.debug("UpgradeV9: upgrade: Performing Derby upgrade to V9");

        // Each column is added only if the table exists and the column is absent, so a rerun
        // doesn't fail on a duplicate ADD COLUMN.
        if ( tableExists(connection, "TASKINSTANCE")
                && ! columnExists(connection, "TASKINSTANCE", "PARENTTASKINSTANCEIDMOST") )
        {
            debug.debug("UpgradeV9: upgrade: executing query: " + ADD_PARENT_TASKID_MOST);
            executeSimpleQuery(connection,ADD_PARENT_TASKID_MOST);
        }

        // Checked separately from the first column, so a run that added only the MOST column still
        // adds the LEAST one.
        if ( tableExists(connection, "TASKINSTANCE")
                && ! columnExists(connection, "TASKINSTANCE", "PARENTTASKINSTANCEIDLEAST") )
        {
            debug.debug("UpgradeV9: upgrade: executing query: " + ADD_PARENT_TASKID_LEAST);
            executeSimpleQuery(connection,ADD_PARENT_TASKID_LEAST);
        }

        // Retrieve the archive task instances and their parent id.
        Map<UUID, UUID> archiveTaskIds = null;
        // Must run before deleteTaskInstanceDataByKey further down, which removes the very rows
        // this reads.
        try
        {
            archiveTaskIds = getTaskInstancesByData(connection, ARCHIVE_POLICY_KEY);
        }
        catch (IOException e)
        {
            // Deserialization failures are wrapped so upgrade still throws only SQLException.
            throw new SQLException(e);
        }
        catch (ClassNotFoundException e)
        {
            throw new SQLException(e);
        }

        // Check whether the parent ids are valid.
        validateParentTaskInstances( connection, archiveTaskIds );

        // Store the ids in the parent columns.
        updateTaskInstanceParentIDs( connection, archiveTaskIds );

        // Retrieve all the archive task instances that have no parent id.
        List<UUID> taskInstanceIds = getArchiveTaskInstanceWithoutParentIDs( connection );
                
         // Remove references to the task marked for deletion from the task execution context table.
        updateTaskExecutionContexts( connection, taskInstanceIds );
        // Schedules, data, disk safe and agent rows are removed before the TASKINSTANCE rows, so
        // no remaining row in those tables points at a deleted task instance.
        deleteTaskSchedules( connection, taskInstanceIds );
        deleteTaskInstancesData( connection, taskInstanceIds );
        deleteTaskInstancesFromDiskSafe( connection, taskInstanceIds );
        deleteTaskInstancesFromAgent( connection, taskInstanceIds );
        // Rows are deleted last, after every table that references them has been cleared.
        deleteTaskInstances( connection, taskInstanceIds );

        // Finally, remove the archivePolicy objects
        deleteTaskInstanceDataByKey( connection, ARCHIVE_POLICY_KEY );
        // This helper skips the delete when TASKEXECUTIONCONTEXTDATA doesn't exist.
        deleteTaskExecutionContextDataByKey( connection, ARCHIVE_POLICY_KEY );

        // Next we trim off old duplicate UserData rows.
        pruneUserDataObjects( connection );

        // The DiskSafeTaskInstance should be on the top level, not hang off an AgentTaskInstance.
        correctDiskSafeTaskInstanceHierarchy( connection );

        // Reached only when every step above finished without an exception, so a failed run leaves
        // the old version number in place.
        updateVersionTable( connection, getVersion() );
    }

    /**
     * Gets a map of task instance Ids and their parent ids that have a data element of
     * the specified key name.
     *
     * @param   connection      Database connection
     * @param   dataKey         The key used as a filter for the sql query
     * @return  Key is the task instance Id, value is the the parent id (UUID)
     */
    protected Map<UUID, UUID> getTaskInstancesByData( Connection connection, String dataKey )
            throws SQLException, IOException, ClassNotFoundException
    {
        // Keyed by task instance ID. If several rows share a task ID, the later row overwrites the
        // earlier one, and an empty result gives an empty map.
        Map<UUID, UUID> taskInstances = new HashMap<UUID, UUID>();

        PreparedStatement statement = connection.prepareStatement( SELECT_TASK_INSTANCES_BY_KEY );
        try
        {
            if (debug.isDebugEnabled())
            {
                debug.debug("UpgradeV9: getTaskInstancesByData: executing query: " + SELECT_TASK_INSTANCES_BY_KEY);
                debug.debug("UpgradeV9: getTaskInstancesByData: bind parameter 1: " + dataKey);
            }

            // dataKey filters on MAPKEY, so only rows stored under that key are deserialized.
            statement.setString( 1, dataKey );

            ResultSet results = statement.executeQuery();
            try
            {
                while( results.next() )
                {
                    // Column 1 is the most significant half and column 2 the least, as listed in
                    // SELECT_TASK_INSTANCES_BY_KEY.
                    UUID taskInstanceId = new UUID( results.getLong(1), results.getLong(2) );
                    UUID parentTaskInstanceId = null;

                    // DATA holds a Java-serialized object. For a row (5, 7, serialized P), the map
                    // gains the entry UUID(5,7) to P.
                    ObjectInputStream ois = new ObjectInputStream( results.getBinaryStream( 3 ) );
                    try
                    {
                        // Only the first object in the stream is read, and it must be a UUID or
                        // the cast throws.
                        parentTaskInstanceId = (UUID)ois.readObject();
                    }
                    finally
                    {
                        // Closing the ObjectInputStream also closes the column stream it wraps
                        // before the cursor moves to the next row.
                        ois.close();
                    }

                    taskInstances.put( taskInstanceId, parentTaskInstanceId );
                }
            }
            finally
            {
                results.close();
            }
        }
        finally
        {
            statement.close();
        }

        return taskInstances;
    }

    /**
     * Checks whether the parent tasks instance of the supplied tasks instances really exists in the
     * TASKINSTANCE table. If it doesn't exist the Id will be nulled in the task map.
     *
     * @param   connection      Database connection
     * @param   taskInstances   Key is the task instance Id, value is the the parent id (UUID)
     */
    protected void validateParentTaskInstances( Connection connection, Map<UUID, UUID> taskInstances )
            throws SQLException
    {
        // One prepared statement is reused for every entry, so there is one existence query per
        // map entry.
        PreparedStatement statement = connection.prepareStatement( SELECT_TASK_INSTANCE );
        try
        {
            // Iterates over the live entry set so setValue below changes the caller's map in place
            // without a structural change.
            for( Map.Entry<UUID, UUID> taskInstance : taskInstances.entrySet() )
            {
                if (debug.isDebugEnabled())
                {
                    debug.debug("UpgradeV9: validateParentTaskInstances: executing query: " + SELECT_TASK_INSTANCE);
                    debug.debug("UpgradeV9: validateParentTaskInstances: bind parameter 1: " + taskInstance.getValue().getMostSignificantBits());
                    debug.debug("UpgradeV9: validateParentTaskInstances: bind parameter 2: " + taskInstance.getValue().getLeastSignificantBits());
                }

                // The value, that is the parent ID, is bound here, not the key, because it is the
                // parent row whose existence is checked.
                statement.setLong( 1, taskInstance.getValue().getMostSignificantBits() );
                statement.setLong( 2, taskInstance.getValue().getLeastSignificantBits() );
                ResultSet results = statement.executeQuery();
                try
                {
                    // No matching TASKINSTANCE row means the parent is gone. Nulling it makes
                    // updateTaskInstanceParentIDs skip the entry, so the child later shows up as
                    // parentless and is deleted.
                    if ( ! results.next() )
                    {
                        taskInstance.setValue( null );
                    }
                }
                finally
                {
                    results.close();
                }
            }
        }
        finally
        {
            statement.close();
        }
    }

    /**
     * Stores the ids of the parent task instances in the appropriate columns.
     *
     * @param   connection      Database connection
     * @param   taskInstances    Key is the task instance Id, value is the the parent id (UUID)
     */
    protected void updateTaskInstanceParentIDs( Connection connection, Map<UUID, UUID> taskInstances )
            throws SQLException
    {
        // Writes only the parents that validateParentTaskInstances kept, one UPDATE per map entry.
        PreparedStatement statement = connection.prepareStatement( UPDATE_TASK_INSTANCE_PARENT );
        try
        {
            for( Map.Entry<UUID, UUID> taskInstance : taskInstances.entrySet() )
            {
                // Entries nulled during validation are skipped, leaving both parent columns NULL
                // for that task.
                if ( taskInstance.getValue() == null )
                {
                    continue;
                }

                if (debug.isDebugEnabled())
                {
                    debug.debug("UpgradeV9: updateTaskInstanceParentIDs: executing query: " + UPDATE_TASK_INSTANCE_PARENT);
                    debug.debug("UpgradeV9: updateTaskInstanceParentIDs: bind parameter 1: " + taskInstance.getValue().getMostSignificantBits());
                    debug.debug("UpgradeV9: updateTaskInstanceParentIDs: bind parameter 2: " + taskInstance.getValue().getLeastSignificantBits());
                    debug.debug("UpgradeV9: updateTaskInstanceParentIDs: bind parameter 3: " + taskInstance.getKey().getMostSignificantBits());
                    debug.debug("UpgradeV9: updateTaskInstanceParentIDs: bind parameter 4: " + taskInstance.getKey().getLeastSignificantBits());
                }

                // Parent halves fill the SET clause and the child (map key) halves fill the WHERE
                // clause.
                statement.setLong( 1, taskInstance.getValue().getMostSignificantBits() );
                statement.setLong( 2, taskInstance.getValue().getLeastSignificantBits() );
                statement.setLong( 3, taskInstance.getKey().getMostSignificantBits() );
                statement.setLong( 4, taskInstance.getKey().getLeastSignificantBits() );
                // Zero rows updated is possible if the child no longer exists, and no error is
                // raised for it.
                statement.execute();
            }
        }
        finally
        {
            statement.close();
        }
    }

    /**
     * Gets the archive task instances that have no parent task instance id.
     *
     * @param   connection      Database connection
     * @return  List of task instance Ids
     */
    protected List<UUID> getArchiveTaskInstanceWithoutParentIDs( Connection connection )
            throws SQLException
    {
        // The order of the result follows the database's row order, and there is no deduplication
        // beyond what the query returns.
        List<UUID> taskInstanceIds = new ArrayList<UUID>();

        PreparedStatement statement = connection.prepareStatement( SELECT_ARCHIVE_TASK_INSTANCES_BY_NULL_PARENTID );
        try
        {
            if(debug.isDebugEnabled())
            {
                debug.debug("UpgradeV9: getArchiveTaskInstanceWithoutParentIDs: executing query: " + SELECT_ARCHIVE_TASK_INSTANCES_BY_NULL_PARENTID);
                debug.debug("UpgradeV9: getArchiveTaskInstanceWithoutParentIDs: bind parameter 1: " + ArchiveTask.class.getName());
            }

            // Matches TASKCLASS against the fully qualified ArchiveTask class name.
            statement.setString( 1, ArchiveTask.class.getName() );

            ResultSet results = statement.executeQuery();
            try
            {
                while ( results.next() )
                {
                    // Column 1 is the MOST half and column 2 the LEAST half, as selected.
                    UUID taskInstanceId = new UUID( results.getLong(1), results.getLong(2) );
                    taskInstanceIds.add( taskInstanceId );
                }
            }
            finally
            {
                results.close();
            }
        }
        finally
        {
            statement.close();
        }

        return taskInstanceIds;
    }

    /**
     * Nulls the task instance and schedule Ids for entries in the TASKEXECUTIONCONTEXT table that
     * reference the supplied list of task instances.
     *
     * @param   connection      Database connection
     * @param   taskInstanceIds List of task instance Ids
     */
    protected void updateTaskExecutionContexts( Connection connection, List<UUID> taskInstanceIds )
            throws SQLException
    {
        // Returns quietly when the table is absent, which leaves the remaining cleanup steps to
        // run.
        if ( ! tableExists( connection, "TASKEXECUTIONCONTEXT" ) )
        {
            return;
        }

        // Runs one UPDATE per task ID; an empty list prepares and closes the statement without
        // running it.
        PreparedStatement statement = connection.prepareStatement( UPDATE_TASK_EXECUTION_CONTEXT );
        try
        {
            for( UUID taskInstance : taskInstanceIds )
            {
                if (debug.isDebugEnabled())
                {
                    debug.debug("UpgradeV9: updateTaskExecutionContexts: executing query: " + UPDATE_TASK_EXECUTION_CONTEXT);
                    debug.debug("UpgradeV9: updateTaskExecutionContexts: bind parameter 1: " + taskInstance.getMostSignificantBits());
                    debug.debug("UpgradeV9: updateTaskExecutionContexts: bind parameter 2: " + taskInstance.getLeastSignificantBits());
                }
                // Bound most then least, the order the WHERE clause lists the columns.
                statement.setLong( 1, taskInstance.getMostSignificantBits() );
                statement.setLong( 2, taskInstance.getLeastSignificantBits() );
                statement.execute();
            }
        }
        finally
        {
            statement.close();
        }
    }

    /**
     * Deletes task schedules that reference any of the passed in task instance Ids.
     *
     * @param   connection      Database connection
     * @param   taskInstanceIds List of task instance Ids
     */
    protected void deleteTaskSchedules( Connection connection, List<UUID> taskInstanceIds )
            throws SQLException
    {
        // Same per-ID loop as the other delete helpers. An empty list runs nothing, and it assumes
        // TASKSCHEDULE exists, since no table check is made here.
        PreparedStatement statement = connection.prepareStatement( DELETE_TASK_SCHEDULE );
        try
        {
            for( UUID taskInstance : taskInstanceIds )
            {
                if (debug.isDebugEnabled())
                {
                    debug.debug("UpgradeV9: deleteTaskSchedules: executing query: " + DELETE_TASK_SCHEDULE);
                    debug.debug("UpgradeV9: deleteTaskSchedules: bind parameter 1: " + taskInstance.getMostSignificantBits());
                    debug.debug("UpgradeV9: deleteTaskSchedules: bind parameter 2: " + taskInstance.getLeastSignificantBits());
                }
                statement.setLong( 1, taskInstance.getMostSignificantBits() );
                statement.setLong( 2, taskInstance.getLeastSignificantBits() );
                statement.execute();
            }
        }
        finally
        {
            statement.close();
        }
    }

    /**
     * Deletes rows from the TASKINSTANCEDATA for each entry found in the supplied list of task instance Ids.
     *
     * @param   connection      Database connection
     * @param   taskInstanceIds List of task instance Ids
     */
    protected void deleteTaskInstancesData( Connection connection, List<UUID> taskInstanceIds )
            throws SQLException
    {
        // Removes every data row of each listed task, whatever its MAPKEY, so these tasks lose
        // their archivePolicy rows too.
        PreparedStatement statement = connection.prepareStatement( DELETE_TASK_INSTANCE_DATA );
        try
        {
            for( UUID taskInstance : taskInstanceIds )
            {
                if (debug.isDebugEnabled())
                {
                    debug.debug("UpgradeV9: deleteTaskInstancesData: executing query: " + DELETE_TASK_INSTANCE_DATA);
                    debug.debug("UpgradeV9: deleteTaskInstancesData: bind parameter 1: " + taskInstance.getMostSignificantBits());
                    debug.debug("UpgradeV9: deleteTaskInstancesData: bind parameter 2: " + taskInstance.getLeastSignificantBits());
                }
                statement.setLong( 1, taskInstance.getMostSignificantBits() );
                statement.setLong( 2, taskInstance.getLeastSignificantBits() );
                statement.execute();
            }
        }
        finally
        {
            statement.close();
        }
    }

    /**
     * Removes rows from the DiskSafeTaskInstance for each entry found in the supplied list of task instance Ids.
     *
     * @param   connection      Database connection
     * @param   taskInstanceIds List of task instance Ids
     */
    protected void deleteTaskInstancesFromDiskSafe( Connection connection, List<UUID> taskInstanceIds )
            throws SQLException
    {
        // One DELETE per task ID against DISKSAFETASKINSTANCE; IDs with no row there delete
        // nothing.
        PreparedStatement statement = connection.prepareStatement( DELETE_TASK_INSTANCE_FROM_DISKSAFE_TABLE );
        try
        {
            for( UUID taskInstance : taskInstanceIds )
            {
                if (debug.isDebugEnabled())
                {
                    debug.debug("UpgradeV9: deleteTaskInstancesFromDiskSafe: executing query: " + DELETE_TASK_INSTANCE_FROM_DISKSAFE_TABLE);
                    debug.debug("UpgradeV9: deleteTaskInstancesFromDiskSafe: bind parameter 1: " + taskInstance.getMostSignificantBits());
                    debug.debug("UpgradeV9: deleteTaskInstancesFromDiskSafe: bind parameter 2: " + taskInstance.getLeastSignificantBits());
                }

                statement.setLong( 1, taskInstance.getMostSignificantBits() );
                statement.setLong( 2, taskInstance.getLeastSignificantBits() );
                statement.execute();
            }
        }
        finally
        {
            statement.close();
        }
    }

    /**
     * Removes rows from the AgentTaskInstance for each entry found in the supplied list of task instance Ids.
     *
     * @param   connection      Database connection
     * @param   taskInstanceIds List of task instance Ids
     */
    protected void deleteTaskInstancesFromAgent( Connection connection, List<UUID> taskInstanceIds )
            throws SQLException
    {
        // One DELETE per task ID against AGENTTASKINSTANCE, bound most then least like the others.
        PreparedStatement statement = connection.prepareStatement( DELETE_TASK_INSTANCE_FROM_AGENT_TABLE );
        try
        {
            for( UUID taskInstance : taskInstanceIds )
            {
                if (debug.isDebugEnabled())
                {
                    debug.debug("UpgradeV9: deleteTaskInstancesFromAgent: executing query: " + DELETE_TASK_INSTANCE_FROM_AGENT_TABLE);
                    debug.debug("UpgradeV9: deleteTaskInstancesFromAgent: bind parameter 1: " + taskInstance.getMostSignificantBits());
                    debug.debug("UpgradeV9: deleteTaskInstancesFromAgent: bind parameter 2: " + taskInstance.getLeastSignificantBits());
                }

                statement.setLong( 1, taskInstance.getMostSignificantBits() );
                statement.setLong( 2, taskInstance.getLeastSignificantBits() );
                statement.execute();
            }
        }
        finally
        {
            statement.close();
        }
    }

    /**
     * Removes rows from the TASKINSTANCE table for each task Id in the supplied list.
     *
     * @param   connection      Database connection
     * @param   taskInstanceIds List of task instance Ids
     */
    protected void deleteTaskInstances( Connection connection, List<UUID> taskInstanceIds )
        throws SQLException
    {
        // Called after all the referencing tables above are cleared; it deletes the task rows
        // themselves.
        PreparedStatement statement = connection.prepareStatement( DELETE_TASK_INSTANCE );
        try
        {
            for( UUID taskInstance : taskInstanceIds )
            {
                if (debug.isDebugEnabled())
                {
                    debug.debug("UpgradeV9: deleteTaskInstances: executing query: " + DELETE_TASK_INSTANCE);
                    debug.debug("UpgradeV9: deleteTaskInstances: bind parameter 1: " + taskInstance.getMostSignificantBits());
                    debug.debug("UpgradeV9: deleteTaskInstances: bind parameter 2: " + taskInstance.getLeastSignificantBits());
                }

                statement.setLong( 1, taskInstance.getMostSignificantBits() );
                statement.setLong( 2, taskInstance.getLeastSignificantBits() );
                statement.execute();
            }
        }
        finally
        {
            statement.close();
        }
    }

    /**
     * Removes rows from the TASKINSTANCEDATA table that have the supplied data key.
     *
     * @param   connection      Database connection
     * @param key The data key to delete
     */
    protected void deleteTaskInstanceDataByKey( Connection connection, String key )
            throws SQLException
    {
        // A single statement removes the key from every task instance at once, not per ID.
        PreparedStatement statement = connection.prepareStatement( DELETE_TASK_INSTANCE_DATA_BY_KEY );
        try
        {
            if(debug.isDebugEnabled())
            {
                debug.debug("UpgradeV9: deleteTaskInstanceDataByKey: executing query: " + DELETE_TASK_INSTANCE_DATA_BY_KEY);
                debug.debug("UpgradeV9: deleteTaskInstanceDataByKey: bind parameter 1: " + key);
            }

            // Rows with any other MAPKEY are untouched.
            statement.setString( 1, key );
            statement.execute();
        }
        finally
        {
            statement.close();
        }
    }

    /**
     * Removes rows from the TASKEXECUTIONCONTEXTDATA table that have the supplied data key,
     * if that table exists.
     *
     * @param   connection      Database connection
     * @param key The data key to delete
     */
    protected void deleteTaskExecutionContextDataByKey( Connection connection, String key )
            throws SQLException
    {
        // Unlike deleteTaskInstanceDataByKey, this one first checks that the table exists, and
        // returns without effect if it doesn't.
        if ( ! tableExists( connection, "TASKEXECUTIONCONTEXTDATA" ) )
        {
            return;
        }

        PreparedStatement statement = connection.prepareStatement( DELETE_TASK_EXECUTION_CONTEXT_DATA_BY_KEY );
        try
        {
            if(debug.isDebugEnabled())
            {
                debug.debug("UpgradeV9: deleteTaskExecutionContextDataByKey: executing query: " + DELETE_TASK_EXECUTION_CONTEXT_DATA_BY_KEY);
                debug.debug("UpgradeV9: deleteTaskExecutionContextDataByKey: bind parameter 1: " + key);
            }

            statement.setString( 1, key );
            statement.execute();
        }
        finally
        {
            statement.close();
        }
    }

    /**
     * This method cleans up the USERDATA table so that it holds only a single row per user and MAPKEY.
     *
     * The old USERDATA table stored multiple rows per MAPKEY; only the row with the highest ID is kept,
     * then the ID column is dropped and (USERIDLEAST, USERIDMOST, MAPKEY) becomes the primary key.
     *
     * @param   connection      Database connection
     */
    protected void pruneUserDataObjects( Connection connection )
        throws SQLException
    {
        // Returns early if there is no USERDATA table to prune.
        if ( !tableExists( connection, "USERDATA" ) )
        {
            return;
        }
        // Without an ID column the table is already in its new shape, so a rerun does nothing.
        if ( !columnExists( connection, "USERDATA", "ID" ) )
        {
            return;
        }

        // SELECT USERIDLEAST,USERIDMOST FROM USERDATA
        Set<UUID> userIds = new HashSet<UUID>();
        {
            PreparedStatement statement = connection.prepareStatement( SELECT_USER_IDS_FROM_USERDATA );
            try
            {
                if(debug.isDebugEnabled())
                {
                    debug.debug("UpgradeV9: pruneUserDataObjects: executing query: " + SELECT_USER_IDS_FROM_USERDATA);
                }

                ResultSet results = statement.executeQuery();
                try
                {
                    while ( results.next() )
                    {
                        // The SELECT lists LEAST before MOST, so column 2 is passed first, keeping
                        // the most-then-least order used by the other UUID constructions here. The
                        // set removes duplicate users across rows.
                        UUID uuid = new UUID( results.getLong(2), results.getLong(1) );
                        userIds.add( uuid );
                    }
                }
                finally
                {
                    results.close();
                }
            }

            finally
            {
                statement.close();
            }
        }

        // Each distinct pair becomes one descriptor. A user with keys a and b gives two
        // descriptors.
        Set<UserDataDescriptor> userDataDescriptors = new HashSet<UserDataDescriptor>();
        {
            // SELECT DISTINCT(MAPKEY) FROM USERDATA WHERE USERIDLEAST=? AND USERIDMOST=?
            PreparedStatement statement = connection.prepareStatement( SELECT_MAPKEYS_FOR_USER_ID );
            try
            {
                for ( UUID userId : userIds )
                {
                    if(debug.isDebugEnabled())
                    {
                        debug.debug("UpgradeV9: pruneUserDataObjects: executing query: " + SELECT_MAPKEYS_FOR_USER_ID);
                        debug.debug("UpgradeV9: pruneUserDataObjects: bind parameter 1: " + userId.getLeastSignificantBits());
                        debug.debug("UpgradeV9: pruneUserDataObjects: bind parameter 2: " + userId.getMostSignificantBits());
                    }

                    // Parameter 1 is USERIDLEAST and 2 is USERIDMOST, matching the query's WHERE
                    // order.
                    statement.setLong( 1, userId.getLeastSignificantBits() );
                    statement.setLong( 2, userId.getMostSignificantBits() );

                    ResultSet results = statement.executeQuery();
                    try
                    {
                        while ( results.next() )
                        {
                            String mapKey = results.getString(1);
                            // maxDataId stays null here and is filled in by the MAX(ID) pass that
                            // follows.
                            UserDataDescriptor userDataDescriptor = new UserDataDescriptor( userId, mapKey );
                            userDataDescriptors.add( userDataDescriptor );
                        }
                    }
                    finally
                    {
                        results.close();
                    }

                }
            }
            finally
            {
                statement.close();
            }
        }

        // Skipped when USERDATA has no pairs; the ID column is still dropped and the key rebuilt
        // below.
        if ( ! userDataDescriptors.isEmpty() )
        {
            // SELECT MAX(ID) FROM USERDATA WHERE USERIDLEAST = ? AND USERIDMOST = ? AND MAPKEY = ?
            PreparedStatement statement = connection.prepareStatement( SELECT_MAX_ID_FOR_MAPKEY );
            try
            {
                Iterator<UserDataDescriptor> iter = userDataDescriptors.iterator();
                while ( iter.hasNext() )
                {
                    UserDataDescriptor userDataDescriptor = iter.next();
                    if(debug.isDebugEnabled())
                    {
                        debug.debug("UpgradeV9: pruneUserDataObjects: executing query: " + SELECT_MAX_ID_FOR_MAPKEY);
                        debug.debug("UpgradeV9: pruneUserDataObjects: bind parameter 1: " + userDataDescriptor.getUserId().getLeastSignificantBits());
                        debug.debug("UpgradeV9: pruneUserDataObjects: bind parameter 2: " + userDataDescriptor.getUserId().getMostSignificantBits());
                        debug.debug("UpgradeV9: pruneUserDataObjects: bind parameter 3: " + userDataDescriptor.getMapKey());
                    }

                    statement.setLong( 1, userDataDescriptor.getUserId().getLeastSignificantBits() );
                    statement.setLong( 2, userDataDescriptor.getUserId().getMostSignificantBits() );
                    statement.setString( 3, userDataDescriptor.getMapKey() );
                    ResultSet results = statement.executeQuery();
                    try
                    {
                        if (results.next() )
                        {
                            // The aggregate value is read as a primitive long and boxed to fill
                            // the descriptor.
                            Long maxId = results.getLong(1);
                            userDataDescriptor.setMaxDataId( maxId );
                        }
                        else
                        {
                            // A pair with no result row is taken out of the set, so the delete
                            // pass only sees descriptors that have a max ID.
                            userDataDescriptors.remove( userDataDescriptor );
                        }
                    }
                    finally
                    {
                        results.close();
                    }
                }
            }
            finally
            {
                statement.close();
            }

        }

        // Deletes every older row of each pair, leaving one row per user and map key.
        if ( ! userDataDescriptors.isEmpty() )
        {
            // DELETE FROM USERDATA WHERE USERIDLEAST = ? AND USERIDMOST = ? AND MAPKEY = ? AND ID < ?
            PreparedStatement statement = connection.prepareStatement( DELETE_EXTRANEOUS_DATA_FOR_MAPKEY );
            try
            {
                for ( UserDataDescriptor descriptor : userDataDescriptors )
                {
                    if(debug.isDebugEnabled())
                    {
                        debug.debug("UpgradeV9: pruneUserDataObjects: executing query: " + DELETE_EXTRANEOUS_DATA_FOR_MAPKEY);
                        debug.debug("UpgradeV9: pruneUserDataObjects: bind parameter 1: " + descriptor.getUserId().getLeastSignificantBits());
                        debug.debug("UpgradeV9: pruneUserDataObjects: bind parameter 2: " + descriptor.getUserId().getMostSignificantBits());
                        debug.debug("UpgradeV9: pruneUserDataObjects: bind parameter 3: " + descriptor.getMapKey());
                        debug.debug("UpgradeV9: pruneUserDataObjects: bind parameter 4: " + descriptor.getMaxDataId());
                    }

                    statement.setLong( 1, descriptor.getUserId().getLeastSignificantBits() );
                    statement.setLong( 2, descriptor.getUserId().getMostSignificantBits() );
                    statement.setString( 3, descriptor.getMapKey() );
                    // Unboxes maxDataId, so this relies on the previous pass having set it.
                    statement.setLong( 4, descriptor.getMaxDataId() );
                    statement.executeUpdate();
                }
            }
            finally
            {
                statement.close();
            }

        }

        // The old primary key is dropped first, if any, so the ID column can be removed and a new
        // key defined.
        String pkName = getPrimaryKeyName( connection, "USERDATA" );
        if ( pkName != null )
        {
            dropConstraint( connection, "USERDATA", pkName );
        }

        // Dropped only after pruning, because the prune relies on ID to tell the newest row apart.
        dropColumn( connection, "USERDATA", "ID" );

        // ALTER TABLE USERDATA ALTER COLUMN MAPKEY NOT NULL
        executeSimpleQuery( connection, ALTER_USERDATA_MAPKEY );

        // Set the primary key to (USERIDLEAST,USERIDMOST,MAPKEY)
        String[] USERDATA_PK = new String[]{ "USERIDLEAST", "USERIDMOST", "MAPKEY" };
        // LinkedHashSet keeps the column order USERIDLEAST, USERIDMOST, MAPKEY for the new key
        // while still holding each name once.
        LinkedHashSet<String> userDataPrimaryKey = new LinkedHashSet<String>(Arrays.asList(USERDATA_PK));
        // Pruning earlier leaves one row per key triple, so this key can be created.
        setPrimaryKey( connection, "USERDATA", userDataPrimaryKey );
    }

    /**
     * Correct the possible situation where the disk safe task instance has its own agent task Id, it should
     * be a top level, no parents, no foreign key.
     *
     * @param   connection      Database connection
     */
    protected void correctDiskSafeTaskInstanceHierarchy( Connection connection )
            throws SQLException
    {
        // Null means no DISKSAFETASKINSTANCE foreign key to AGENTTASKINSTANCE was found, for
        // example on a rerun after it was dropped.
        String agentTaskConstraintId = null;

        {
            // SELECT CONSTRAINTID FROM SYS.SYSCONSTRAINTS JOIN SYS.SYSTABLES ON SYS.SYSCONSTRAINTS.TABLEID = SYS.SYSTABLES.TABLEID WHERE SYS.SYSTABLES.TABLENAME = 'AGENTTASKINSTANCE' AND SYS.SYSCONSTRAINTS.CONSTRAINTID IN ( SELECT KEYCONSTRAINTID FROM SYS.SYSCONSTRAINTS JOIN SYS.SYSFOREIGNKEYS ON SYS.SYSFOREIGNKEYS.CONSTRAINTID = SYS.SYSCONSTRAINTS.CONSTRAINTID JOIN SYS.SYSTABLES ON SYS.SYSCONSTRAINTS.TABLEID = SYS.SYSTABLES.TABLEID WHERE TYPE = 'F' AND TABLENAME = 'DISKSAFETASKINSTANCE' )
            if(debug.isDebugEnabled())
            {
                debug.debug("UpgradeV9: correctDiskSafeTaskInstanceHierarchy: Executing query: " + FIND_AGENTTASKINSTANCE_CONSTRAINT_ID);
            }
            PreparedStatement statement = connection.prepareStatement( FIND_AGENTTASKINSTANCE_CONSTRAINT_ID );
            try
            {
                ResultSet results = statement.executeQuery();
                try
                {
                    // Only the first matching constraint is used.
                    if ( results.next() )
                    {
                        agentTaskConstraintId = results.getString(1);
                    }
                }
                finally
                {
                    results.close();
                }
            }
            finally
            {
                statement.close();
            }
        }

        String foreignKeyName = null;

        // The foreign key name lookup runs only when a referenced key constraint was found.
        if ( agentTaskConstraintId != null )
        {
            if(debug.isDebugEnabled())
            {
                debug.debug("UpgradeV9: correctDiskSafeTaskInstanceHierarchy: Executing query: " + FIND_DISKSAFETASKINSTANCE_AGENTTASKINSTANCE_FOREIGNKEY_ID);
                debug.debug("UpgradeV9: correctDiskSafeTaskInstanceHierarchy: bind parameter 1: " + agentTaskConstraintId);
            }

            // SELECT SYS.SYSCONSTRAINTS.CONSTRAINTNAME FROM SYS.SYSCONSTRAINTS JOIN SYS.SYSFOREIGNKEYS ON SYS.SYSCONSTRAINTS.CONSTRAINTID = SYS.SYSFOREIGNKEYS.CONSTRAINTID WHERE SYS.SYSFOREIGNKEYS.KEYCONSTRAINTID = ?
            PreparedStatement statement = connection.prepareStatement( FIND_DISKSAFETASKINSTANCE_AGENTTASKINSTANCE_FOREIGNKEY_ID );
            try
            {
                // The ID is bound as a string, as read from the catalog in the first query.
                statement.setString( 1, agentTaskConstraintId );
                ResultSet results = statement.executeQuery();
                try
                {
                    if ( results.next() )
                    {
                        foreignKeyName = results.getString(1);
                    }
                }
                finally
                {
                    results.close();
                }
            }
            finally
            {
                statement.close();
            }

        }

        // Dropping the foreign key first means the AGENTTASKINSTANCE deletions below can't be
        // blocked by references from DISKSAFETASKINSTANCE.
        if ( foreignKeyName != null )
        {
            // After this, DISKSAFETASKINSTANCE rows no longer need a matching AGENTTASKINSTANCE
            // row.
            dropConstraint( connection, "DISKSAFETASKINSTANCE", foreignKeyName );
        }

        // Next we remove the agent task instance rows that have the ids of the disk safe task instances.
        {
            if ( debug.isDebugEnabled() )
            {
                debug.debug("UpgradeV9: correctDiskSafeTaskInstanceHierarchy: Executing query: " + SELECT_ALL_DISKSAFE_TASKINSTANCE_IDS);
            }

            // SELECT TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST FROM DISKSAFETASKINSTANCE
            PreparedStatement statement = connection.prepareStatement( SELECT_ALL_DISKSAFE_TASKINSTANCE_IDS );
            // A set, so each disk safe task ID gets one delete even if it appears more than once.
            Set<UUID> taskInstanceIds = new HashSet<UUID>();
            try
            {
                ResultSet results = statement.executeQuery();
                try
                {
                    while ( results.next() )
                    {
                        // Column 2 (MOST) is passed before column 1 (LEAST), matching the order of
                        // the other UUID constructions.
                        UUID uuid = new UUID( results.getLong(2), results.getLong(1) );
                        taskInstanceIds.add( uuid );
                    }
                }
                finally
                {
                    results.close();
                }
            }
            finally
            {
                statement.close();
            }

            // Runs even when no foreign key was found, so agent rows that share an ID with a disk
            // safe row are still removed.
            if ( !taskInstanceIds.isEmpty() )
            {
                // DELETE FROM AGENTTASKINSTANCE WHERE TASKINSTANCEIDLEAST = ? AND TASKINSTANCEIDMOST = ?
                PreparedStatement pstmt = connection.prepareStatement( DELETE_AGENTTASKINSTANCE_BY_ID );
                try
                {
                    for ( UUID taskInstanceId : taskInstanceIds )
                    {
                        if ( debug.isDebugEnabled() )
                        {
                            debug.debug("UpgradeV9: correctDiskSafeTaskInstanceHierarchy: Executing query: " + DELETE_AGENTTASKINSTANCE_BY_ID);
                            debug.debug("UpgradeV9: correctDiskSafeTaskInstanceHierarchy: bind parameter 1: " + taskInstanceId.getLeastSignificantBits());
                            debug.debug("UpgradeV9: correctDiskSafeTaskInstanceHierarchy: bind parameter 2: " + taskInstanceId.getMostSignificantBits());
                        }

                        // Bound least then most, matching DELETE_AGENTTASKINSTANCE_BY_ID's WHERE
                        // order.
                        pstmt.setLong( 1, taskInstanceId.getLeastSignificantBits() );
                        pstmt.setLong( 2, taskInstanceId.getMostSignificantBits() );
                        pstmt.executeUpdate();
                    }
                }
                finally
                {
                    pstmt.close();
                }
            }
        }
    }
}
