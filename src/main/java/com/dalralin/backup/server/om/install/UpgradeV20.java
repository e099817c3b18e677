/*
 * Upgrades to version 20 by adding the AGENTTYPE column to AGENT when it is absent, then recording
 * the version.
 */
package com.dalralin.backup.server.om.install;

import java.sql.Connection;
import java.sql.SQLException;

public class UpgradeV20 extends UpgradeDerby {

    /**
     * DEFAULT 0 fills existing rows, which lets the column be declared NOT NULL on a populated
     * table.
     */
    private static final String ADD_AGENT_TYPE_COLUMN = "ALTER TABLE AGENT ADD COLUMN AGENTTYPE INT DEFAULT 0 NOT NULL";

    @Override
    public void upgrade(Connection connection) throws SQLException {
        //add agent type column
        if (!columnExists(connection, "AGENT", "AGENTTYPE")) {
            executeSimpleQuery(connection, ADD_AGENT_TYPE_COLUMN);
        }

        //update version table
        updateVersionTable(connection, getVersion());
    }

    @Override
    public int getVersion() {
        return 20;
    }
}
