/*
 * Switches the storage engine of a fixed list of tables to InnoDB with one ALTER TABLE per table,
 * skipping names the database doesn't have. The list lives in a HashSet field that makeTableList
 * fills at the start of each upgrade call. Repeat calls therefore add no duplicates, and the
 * tables are altered in no fixed order.
 */
package com.dalralin.control;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

public class UpgradeV12 implements Upgrade {
    private Set<String> listOfTables = new HashSet<String>();

    /**
     * Each name is pasted unquoted into the ALTER statement, so it must be a plain table name.
     */
    protected void makeTableList(){
        listOfTables.add("AGENTS");
        listOfTables.add("AGENTGROUP");
        listOfTables.add("AGENTUSER");
        listOfTables.add("CDPS");
        listOfTables.add("GROUPS");
        listOfTables.add("GROUPUSER");
        listOfTables.add("GROUPVOLUME");
        listOfTables.add("SUBUSERADMIN");
        listOfTables.add("USERS");
        listOfTables.add("VOLUMES");
        listOfTables.add("VOLUMEUSER");
        listOfTables.add("POLICIES");
        listOfTables.add("DISKSAFES");
        listOfTables.add("DEVICES");
        listOfTables.add("USERDATA");
        listOfTables.add("TASKSCHEDULES");
        listOfTables.add("TASKINSTANCE");
        listOfTables.add("TASKINSTANCEDATA");
        listOfTables.add("REPORTINGTASKINSTANCE");
        listOfTables.add("REPORTVIEW_USERS");
        listOfTables.add("REPORTVIEW_GROUPS");
        listOfTables.add("REPORTRECIPIENT_USERS");
        listOfTables.add("REPORTRECIPIENT_GROUPS");
        listOfTables.add("SEQUENCES");
        listOfTables.add("TRANSACTIONS");
        listOfTables.add("DBVERSION");
    }

    private void alterTable(Connection connection, String tableName) throws SQLException {

        // ENGINE = InnoDB is MySQL syntax. The table name is concatenated rather than bound,
        // because identifiers can't be passed as ? parameters.
        String statement = "ALTER TABLE " + tableName + " ENGINE = InnoDB ;";
        PreparedStatement ps = connection.prepareStatement(statement);
        try {
            ps.executeUpdate();
        } finally {
            ps.close();
        }
    }

    @Override
    public void upgrade(DatabaseConnection conn)
            throws SQLException {
        makeTableList();
        for (String tmpTableName : listOfTables) {
            // Skips tables missing from this schema, so the ALTER is never issued against a table
            // that doesn't exist.
            if (conn.tableExists(tmpTableName)) {
                alterTable(conn.getConnection(), tmpTableName);
            }
        }
    }

    @Override
    public int getVersion() {
        return 12;
    }
}
