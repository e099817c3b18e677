/*
 * Widens VOLUME.VOLUMEPATH to VARCHAR(32672), Derby's largest VARCHAR length, and then passes
 * version 17 to updateVersionTable only after that ALTER succeeds.
 */
package com.dalralin.backup.server.om.install;

import java.sql.Connection;
import java.sql.SQLException;

public class UpgradeV17 extends UpgradeDerby {

    private static final String ALTER_TABLE_QUERY =
        "ALTER TABLE VOLUME ALTER COLUMN VOLUMEPATH SET DATA TYPE VARCHAR(32672)";

    @Override
    public void upgrade(Connection conn) throws SQLException {
        executeSimpleQuery(conn, ALTER_TABLE_QUERY);
        updateVersionTable(conn, getVersion());
    }

    @Override
    public int getVersion() {
        return 17;
    }
}
