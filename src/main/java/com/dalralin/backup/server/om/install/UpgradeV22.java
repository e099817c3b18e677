/*
 * Upgrades to version 22 by adding REPLICATIONPATH and REPLICATIONCOMMAND as VARCHAR(32672)
 * columns to both VOLUME and DISKSAFEPOINTER in the R1DERBYUSER schema, then recording the
 * version. It uses the UpgradeH2 helpers. Each of the four columns is checked separately, so a run
 * that stopped partway adds only those still missing.
 */
package com.dalralin.backup.server.om.install;

import java.sql.Connection;
import java.sql.SQLException;

public class UpgradeV22 extends UpgradeH2 {

    @Override
    public void upgrade(Connection connection) throws SQLException {
        //add replication path and command columns
        if (!columnExists(connection, "R1DERBYUSER", "VOLUME", "REPLICATIONPATH")) {
            addColumn(connection, "R1DERBYUSER", "VOLUME", "REPLICATIONPATH", "VARCHAR(32672)");
        }
        if (!columnExists(connection, "R1DERBYUSER", "VOLUME", "REPLICATIONCOMMAND")) {
            addColumn(connection, "R1DERBYUSER", "VOLUME", "REPLICATIONCOMMAND", "VARCHAR(32672)");
        }

        if (!columnExists(connection, "R1DERBYUSER", "DISKSAFEPOINTER", "REPLICATIONPATH")) {
            addColumn(connection, "R1DERBYUSER", "DISKSAFEPOINTER", "REPLICATIONPATH", "VARCHAR(32672)");
        }
        if (!columnExists(connection, "R1DERBYUSER", "DISKSAFEPOINTER", "REPLICATIONCOMMAND")) {
            addColumn(connection, "R1DERBYUSER", "DISKSAFEPOINTER", "REPLICATIONCOMMAND", "VARCHAR(32672)");
        }

        //update version table
        updateVersionTable(connection, getVersion());
    }

    @Override
    public int getVersion() {
        return 22;
    }
}
