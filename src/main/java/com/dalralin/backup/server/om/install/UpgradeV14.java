/*
 * Migrates TASKINSTANCEDATA to version 14 by replacing its primary key with a composite key over
 * MAPKEY, TASKINSTANCEIDLEAST and TASKINSTANCEIDMOST. upgrade runs each fixed statement through
 * executeSimpleQuery in this order: drop the old key and the ID column, fill null MAPKEY values,
 * delete rows missing either id half, make the three columns NOT NULL, add the new key, then
 * record version 14.
 */
package com.dalralin.backup.server.om.install;

import java.sql.Connection;
import java.sql.SQLException;

import mazz.i18n.LoggerFactory;

public class UpgradeV14 extends UpgradeDerby {

    protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(
        UpgradeV14.class);

    protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(UpgradeV14.class);

    private static final String DROP_PRIMARY_KEY = "ALTER TABLE TASKINSTANCEDATA DROP PRIMARY KEY";
    private static final String DROP_ID_COLUMN = "ALTER TABLE TASKINSTANCEDATA DROP COLUMN ID";
    /**
     * Null MAPKEY values become empty strings instead of the row being deleted, so those rows are
     * kept and can pass the NOT NULL change that follows.
     */
    private static final String UPDATE_NULL_MAPKEYS = "UPDATE TASKINSTANCEDATA SET MAPKEY = '' WHERE MAPKEY IS NULL";
    private static final String ALTER_MAPKEY_COLUMN = "ALTER TABLE TASKINSTANCEDATA ALTER COLUMN MAPKEY NOT NULL";
    private static final String ALTER_TASK_INSTANCE_ID_LEAST_COLUMN = "ALTER TABLE TASKINSTANCEDATA ALTER COLUMN TASKINSTANCEIDLEAST NOT NULL";
    private static final String ALTER_TASK_INSTANCE_ID_MOST_COLUMN = "ALTER TABLE TASKINSTANCEDATA ALTER COLUMN TASKINSTANCEIDMOST NOT NULL";
    private static final String ADD_PRIMARY_KEY = "ALTER TABLE TASKINSTANCEDATA ADD PRIMARY KEY(MAPKEY,TASKINSTANCEIDLEAST,TASKINSTANCEIDMOST)";
    /**
     * A null id half gets no filler value, unlike MAPKEY, so the whole row is removed.
     */
    private static final String DELETE_ORPHANED_INSTANCE_DATA =
        "DELETE FROM TASKINSTANCEDATA WHERE TASKINSTANCEIDLEAST IS NULL OR TASKINSTANCEIDMOST IS NULL";

    @Override
    public int getVersion() {
        return 14;
    }

    /**
     * Performs the Derby upgrade for this version and updates the version table.
     */
    @Override
    public void upgrade(Connection conn) throws SQLException {
        debug.debug("UpgradeV14: upgrade: Performing Derby upgrade to V14");
        debug.debug("UpgradeV14: upgrade: Executing query: " + DROP_PRIMARY_KEY);
        // A table holds at most one primary key, so the old key must be gone before
        // ADD_PRIMARY_KEY runs.
        executeSimpleQuery(conn, DROP_PRIMARY_KEY);
        debug.debug("UpgradeV14: upgrade: Executing query: " + DROP_ID_COLUMN);
        executeSimpleQuery(conn, DROP_ID_COLUMN);
        debug.debug("UpgradeV14: upgrade: Executing query: " + UPDATE_NULL_MAPKEYS);
        executeSimpleQuery(conn, UPDATE_NULL_MAPKEYS);
        debug.debug("UpgradeV14: upgrade: Executing query: " + ALTER_MAPKEY_COLUMN);
        executeSimpleQuery(conn, ALTER_MAPKEY_COLUMN);

        // Must run before the two NOT NULL alterations below, which would fail on any row still
        // holding a null id half.
        debug.debug("UpgradeV14: upgrade: Executing query: " + DELETE_ORPHANED_INSTANCE_DATA);
        executeSimpleQuery(conn, DELETE_ORPHANED_INSTANCE_DATA);
        debug.debug("UpgradeV14: upgrade: Executing query: " + ALTER_TASK_INSTANCE_ID_LEAST_COLUMN);
        executeSimpleQuery(conn, ALTER_TASK_INSTANCE_ID_LEAST_COLUMN);
        debug.debug("UpgradeV14: upgrade: Executing query: " + ALTER_TASK_INSTANCE_ID_MOST_COLUMN);
        executeSimpleQuery(conn, ALTER_TASK_INSTANCE_ID_MOST_COLUMN);
        debug.debug("UpgradeV14: upgrade: Executing query: " + ADD_PRIMARY_KEY);
        executeSimpleQuery(conn, ADD_PRIMARY_KEY);
        // Reached only when every statement succeeded, because an SQLException from any step
        // leaves the method before the version is recorded.
        updateVersionTable(conn, getVersion());
    }
}
