/*
 * Applies the first schema upgrade to an existing Derby database, then creates the version table
 * stamped with version 1. upgrade runs its steps in a fixed sequence. It makes two id column pairs
 * nullable, replaces the disk safe path unique constraint, and removes duplicate admin-user links.
 * It then moves id generation to the HIBERNATE_SEQUENCES table, registers two bitwise SQL
 * functions, deletes stale merge task data and calls deleteTaskHistoryTables. Each fix method here
 * checks the catalog or the data before changing anything, and all work goes through the one
 * Connection passed in.
 */
package com.dalralin.backup.server.om.install;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

public class UpgradeV1 extends UpgradeDerby {

    protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(UpgradeV1.class);
    protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(UpgradeV1.class) ;
    private static final String ALTER_DSP_AGENTIDLEAST = "ALTER TABLE DISKSAFEPOINTER ALTER COLUMN AGENTIDLEAST NULL";
    private static final String ALTER_DSP_AGENTIDMOST = "ALTER TABLE DISKSAFEPOINTER ALTER COLUMN AGENTIDMOST NULL";
    /**
     * Finds a unique constraint on DISKSAFEPOINTER other than DSPVOLUNIQUE. Its name is read from
     * the catalog because DROP UNIQUE needs it by name, and excluding DSPVOLUNIQUE keeps a rerun
     * from dropping the constraint this class adds.
     */
    private static final String SELECT_DISKSAFEPATH_UNIQUE_CONSTRAINT = "SELECT CONSTRAINTNAME FROM SYS.SYSCONSTRAINTS " +
            "WHERE TABLEID IN (SELECT TABLEID FROM SYS.SYSTABLES WHERE TABLENAME='DISKSAFEPOINTER') AND TYPE='U' AND CONSTRAINTNAME <> 'DSPVOLUNIQUE'";
    private static final String ALTER_DSP_DROP_DISKSAFEPATH_UNIQUE = "ALTER TABLE DISKSAFEPOINTER DROP UNIQUE %s";
    private static final String ALTER_DSP_ADD_DISKSAFEPATH_VOLUME_UNIQUE = "ALTER TABLE DISKSAFEPOINTER ADD CONSTRAINT DSPVOLUNIQUE UNIQUE (DISKSAFEPATH, VOLUMEIDLEAST, VOLUMEIDMOST)";
    private static final String HIBERNATE_SEQUENCES_TABLE_NAME = "HIBERNATE_SEQUENCES";
    private static final String CREATE_HIBERNATE_SEQUENCE_TABLE = "CREATE TABLE HIBERNATE_SEQUENCES (sequence_name VARCHAR(255), sequence_next_hi_value BIGINT)";
    private static final String SELECT_FROM_HIBERNATE_SEQUENCE_TABLE = "SELECT SEQUENCE_NEXT_HI_VALUE FROM HIBERNATE_SEQUENCES WHERE SEQUENCE_NAME = ?";
    private static final String INSERT_INTO_HIBERNATE_SEQUENCE_TABLE = "INSERT INTO HIBERNATE_SEQUENCES VALUES (?, ?)";
    private static final String GET_MAX_ID_FROM_TABLE = "SELECT MAX(Id) FROM %s";
    /**
     * Entity names used both as sequence keys in HIBERNATE_SEQUENCES and, through
     * GET_MAX_ID_FROM_TABLE, as the table names whose highest Id seeds each sequence.
     */
    private static final String[] SEQUENCE_ENTITIES_TO_FIX = new String[]{"Authority", "RestoredFile",
            "TaskInstanceData", "UserData"};
    private static final String DROP_OLD_SEQUENCE_TABLE = "DROP TABLE HIBERNATE_UNIQUE_KEY";
    private static final String COUNT_BAD_MERGE_TASK_DATA = "SELECT COUNT(*) FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY='mergeRecoveryPointsStats'";
    private static final String FIX_BAD_MERGE_TASK_DATA = "DELETE FROM TASKEXECUTIONCONTEXTDATA WHERE MAPKEY='mergeRecoveryPointsStats'";
    /**
     * The statements from here to DROP_ADMINUSERS_TABLE run in order in fixUserAdmins, which uses
     * ADMINUSERS as a staging table to remove duplicate rows from USERADMINS.
     */
    private static final String MOVING_RECORDS_FRM_ADMINUSERS_TO_USERADMINS = "INSERT INTO USERADMINS (SELECT * FROM ADMINUSERS)";
    private static final String CLEAN_ADMINUSERS_TABLE = "DELETE FROM ADMINUSERS";
    /**
     * GROUP BY over all four id columns keeps one row per distinct admin-user pair.
     */
    private static final String MOVING_RECORDS_TO_ADMINUSERS = "INSERT INTO ADMINUSERS (SELECT ADMINIDLEAST, ADMINIDMOST, USERIDLEAST, " +
            "USERIDMOST FROM USERADMINS GROUP BY ADMINIDLEAST, ADMINIDMOST, USERIDLEAST, USERIDMOST)";
    private static final String CLEAN_USER_ADMINS_TABLE = "DELETE FROM USERADMINS";
    private static final String DROP_ADMINUSERS_TABLE = "DROP TABLE ADMINUSERS";
    private static final String ADMINUSERS_TABLE = "ADMINUSERS";
    private static final String ALTER_UAP_USERIDLEAST = "ALTER TABLE USERAGENTPERMISSION ALTER COLUMN USERIDLEAST NULL";
    private static final String ALTER_UAP_USERIDMOST = "ALTER TABLE USERAGENTPERMISSION ALTER COLUMN USERIDMOST NULL";

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public void upgrade(Connection connection) throws SQLException {
    	// These four ALTER COLUMN statements run without any existence check. They make the agent
    	// id pair of DISKSAFEPOINTER and the user id pair of USERAGENTPERMISSION accept NULL.
    	debug.debug("UpgradeV1: upgrade: executing query: " + ALTER_DSP_AGENTIDLEAST);
        executeSimpleQuery(connection, ALTER_DSP_AGENTIDLEAST);
        debug.debug("UpgradeV1: upgrade: executing query: " + ALTER_DSP_AGENTIDMOST);
        executeSimpleQuery(connection, ALTER_DSP_AGENTIDMOST);
        debug.debug("UpgradeV1: upgrade: executing query: " + ALTER_UAP_USERIDLEAST);
        executeSimpleQuery(connection, ALTER_UAP_USERIDLEAST);
        debug.debug("UpgradeV1: upgrade: executing query: " + ALTER_UAP_USERIDMOST);
        executeSimpleQuery(connection, ALTER_UAP_USERIDMOST);

        fixDiskSafeUniqueConstraint(connection);
        fixUserAdmins(connection);
        fixIDGenerators(connection);
        createBitwiseAnd(connection);
        createBitwiseOr(connection);
        fixBadMergeData(connection);
        deleteTaskHistoryTables(connection);

        //create version table
        InitDerby.createVersionTable(connection, getVersion());
    }

    /**
     * Only the first matching constraint row is read, so at most one other unique constraint is
     * dropped per call. The drop runs before DSPVOLUNIQUE is added on DISKSAFEPATH plus the volume
     * id pair.
     */
    protected void fixDiskSafeUniqueConstraint(Connection connection) throws SQLException {
        String constraintName = null;
        debug.debug("UpgradeV1: fixDiskSafeUniqueConstraint: Executing query: " + SELECT_DISKSAFEPATH_UNIQUE_CONSTRAINT);
        PreparedStatement statement = connection.prepareStatement(SELECT_DISKSAFEPATH_UNIQUE_CONSTRAINT);
        try {
            ResultSet resultSet = statement.executeQuery();
            try {
                if (resultSet.next()) {
                    constraintName = resultSet.getString(1);
                }
            } finally {
                resultSet.close();
            }

        } finally {
            statement.close();
        }

        // Null means the catalog query returned no rows, so there is no other unique constraint to
        // drop.
        if (constraintName != null) {
            String ddlQuery = String.format(ALTER_DSP_DROP_DISKSAFEPATH_UNIQUE, constraintName);
            debug.debug("UpgradeV1: fixDiskSafeUniqueConstraint: Executing query: " + ddlQuery);
            executeSimpleQuery(connection, ddlQuery);
        }

        // The add is skipped when DSPVOLUNIQUE is already present, so running this step again
        // leaves the table unchanged.
        if (tableExists(connection, "DISKSAFEPOINTER")) {
            if (!uniqueConstraintExists(connection, "DISKSAFEPOINTER", "DSPVOLUNIQUE")) {
                debug.debug("UpgradeV1: fixDiskSafeUniqueConstraint: Executing query: " + ALTER_DSP_ADD_DISKSAFEPATH_VOLUME_UNIQUE);
                executeSimpleQuery(connection, ALTER_DSP_ADD_DISKSAFEPATH_VOLUME_UNIQUE);
            }
        }
    }

    /**
     * All ADMINUSERS rows are appended to USERADMINS, and ADMINUSERS is emptied and refilled with
     * the distinct pairs from USERADMINS. USERADMINS is then emptied and refilled from ADMINUSERS,
     * and ADMINUSERS is dropped. Example: a row (A,U) present in both tables becomes two (A,U)
     * rows in USERADMINS, then a single row once regrouped. Nothing runs when ADMINUSERS is
     * absent, which is also its state after a completed run.
     */
    protected void fixUserAdmins(Connection connection) throws SQLException {
        if (tableExists(connection, ADMINUSERS_TABLE)) {
            debug.debug("UpgradeV1: fixUserAdmins: executing query: " + MOVING_RECORDS_FRM_ADMINUSERS_TO_USERADMINS);
            executeSimpleQuery(connection, MOVING_RECORDS_FRM_ADMINUSERS_TO_USERADMINS);
            debug.debug("UpgradeV1: fixUserAdmins: executing query: " + CLEAN_ADMINUSERS_TABLE);
            executeSimpleQuery(connection, CLEAN_ADMINUSERS_TABLE);
            debug.debug("UpgradeV1: fixUserAdmins: executing query: " + MOVING_RECORDS_TO_ADMINUSERS);
            executeSimpleQuery(connection, MOVING_RECORDS_TO_ADMINUSERS);
            debug.debug("UpgradeV1: fixUserAdmins: executing query: " + CLEAN_USER_ADMINS_TABLE);
            executeSimpleQuery(connection, CLEAN_USER_ADMINS_TABLE);
            // The same statement as the first step, now copying the deduplicated rows back.
            debug.debug("UpgradeV1: fixUserAdmins: executing query: " + MOVING_RECORDS_FRM_ADMINUSERS_TO_USERADMINS);
            executeSimpleQuery(connection, MOVING_RECORDS_FRM_ADMINUSERS_TO_USERADMINS);
            debug.debug("UpgradeV1: fixUserAdmins: executing query: " + DROP_ADMINUSERS_TABLE);
            executeSimpleQuery(connection, DROP_ADMINUSERS_TABLE);
        }
    }

    /**
     * Collects every entity in SEQUENCE_ENTITIES_TO_FIX that has no row in HIBERNATE_SEQUENCES, or
     * all of them when the table is newly created. For each one it reads MAX(Id) from the entity's
     * table and inserts that value plus one. Example: if UserData's highest Id is 41, the row
     * ('UserData', 42) is inserted; an empty table gives a NULL maximum, which getLong reads as 0,
     * so the value is 1. Existing sequence rows are never updated, and HIBERNATE_UNIQUE_KEY is
     * dropped afterwards whenever it exists.
     */
    protected void fixIDGenerators(Connection connection) throws SQLException {
        Set<String> entitiesToInsertSequence = new HashSet<String>();
        Map<String, Long> sequencesToInsert = new HashMap<String, Long>();
        if (!tableExists(connection, HIBERNATE_SEQUENCES_TABLE_NAME)) {
        	logger.info("Messages.Main.altering-database-creating-sequence-table");
            executeSimpleQuery(connection, CREATE_HIBERNATE_SEQUENCE_TABLE);
            entitiesToInsertSequence.addAll(Arrays.asList(SEQUENCE_ENTITIES_TO_FIX));
        } else { //table exists, check to see if anything needs to be added
            PreparedStatement statement = connection.prepareStatement(SELECT_FROM_HIBERNATE_SEQUENCE_TABLE);
            try {
                for (String entityName : SEQUENCE_ENTITIES_TO_FIX) {
                	if(debug.isDebugEnabled()){
                		debug.debug("UpgradeV1: fixIDGenerators: executing query: " + SELECT_FROM_HIBERNATE_SEQUENCE_TABLE);
                		debug.debug("UpgradeV1: fixIDGenerators: bind parameter 1: " + entityName);
                	}
                    // One prepared statement is reused for every entity by rebinding the name.
                    statement.setString(1, entityName);
                    ResultSet resultSet = statement.executeQuery();
                    try {
                        if (!resultSet.next()) {
                            entitiesToInsertSequence.add(entityName);
                        }
                    } finally {
                        resultSet.close();
                    }
                }
            } finally {
                statement.close();
            }
        }
        //check to see if any new sequences need to be inserted
        if (!entitiesToInsertSequence.isEmpty()) { //something new to insert, create the sequences
            for (String entityName : entitiesToInsertSequence) {
                long nextHi = 0;
                //get the max ids from the table
                PreparedStatement statement = connection.prepareStatement(String.format(GET_MAX_ID_FROM_TABLE, entityName));
                try {
                    ResultSet resultSet = statement.executeQuery();
                    try {
                        // An aggregate without GROUP BY returns exactly one row, so every
                        // collected entity gets an entry in sequencesToInsert.
                        if (resultSet.next()) {
                            nextHi = resultSet.getLong(1);
                            debug.debug("Inserting sequency for entity: " + entityName + " NextHi: " + nextHi);
                            sequencesToInsert.put(entityName, nextHi + 1);
                        }
                    } finally {
                        resultSet.close();
                    }
                } finally {
                    statement.close();
                }
            }
        }

        //insert any new tables into the sequence table
        if (!sequencesToInsert.isEmpty()) {
            //apply the new sequences
            PreparedStatement statement = connection.prepareStatement(INSERT_INTO_HIBERNATE_SEQUENCE_TABLE);
            try {
                // Insert order follows HashMap iteration, which is unspecified.
                for (Map.Entry<String, Long> entry : sequencesToInsert.entrySet()) {
                    statement.setString(1, entry.getKey());
                    statement.setLong(2, entry.getValue());
                    statement.execute();
                }
            } finally {
                statement.close();
            }
        }

        //delete the old sequence table
        if (tableExists(connection, "HIBERNATE_UNIQUE_KEY")) {
            executeSimpleQuery(connection, DROP_OLD_SEQUENCE_TABLE);
        }
    }

    /**
     * Registers the static Java method DerbyFunctions.bitwiseAnd as an SQL function taking two
     * integers. Unquoted names are stored upper-case, which is why the check looks for BITWISEAND.
     * The step is skipped when the function already exists, so a rerun does not attempt a second
     * CREATE FUNCTION.
     */
    protected void createBitwiseAnd(Connection connection) throws SQLException {
        if (!functionExists(connection, "BITWISEAND")) {
            executeSimpleQuery(connection, "CREATE FUNCTION bitwiseAnd(val Integer, mask int) returns int PARAMETER STYLE JAVA NO SQL " +
                    "LANGUAGE JAVA EXTERNAL NAME 'com.dalralin.backup.server.om.DerbyFunctions.bitwiseAnd'");
        }
    }

    /**
     * Same pattern as createBitwiseAnd, for DerbyFunctions.bitwiseOr under the name BITWISEOR.
     */
    protected void createBitwiseOr(Connection connection) throws SQLException {
        if (!functionExists(connection, "BITWISEOR")) {
            executeSimpleQuery(connection, "CREATE FUNCTION bitwiseOr(val Integer, mask int) returns int PARAMETER STYLE JAVA NO SQL " +
                    "LANGUAGE JAVA EXTERNAL NAME 'com.dalralin.backup.server.om.DerbyFunctions.bitwiseOr'");
        }
    }

    /**
     * Removes every TASKEXECUTIONCONTEXTDATA row whose MAPKEY is mergeRecoveryPointsStats.
     * Counting first means the info message is logged and the DELETE is issued only when at least
     * one such row exists; a missing table skips the step.
     */
    protected void fixBadMergeData(Connection connection) throws SQLException {
        if (tableExists(connection, "TASKEXECUTIONCONTEXTDATA")) {
            Long badEntryCount = 0L;
            PreparedStatement statement;
            ResultSet resultSet;
            debug.debug("UpgradeV1: fixBadMergeData: executing query: " + COUNT_BAD_MERGE_TASK_DATA);
            statement = connection.prepareStatement(COUNT_BAD_MERGE_TASK_DATA);
            try {
                resultSet = statement.executeQuery();
                try {
                    if (resultSet.next()) {
                        badEntryCount = resultSet.getLong(1);
                    }
                } finally {
                    resultSet.close();
                }
            } finally {
                statement.close();
            }

            if (badEntryCount > 0) {
                logger.info("Messages.Main.fix-merge-recoverypoints-task-data");
                debug.debug("UpgradeV1: fixBadMergeData: executing query: " + FIX_BAD_MERGE_TASK_DATA);
                executeSimpleQuery(connection, FIX_BAD_MERGE_TASK_DATA);
            }
        }
    }
}
