/*
 * Checks whether CDPSERVER holds any row. If it does, the version table is set to 25 through
 * updateVersionTable; if it is empty, InitH2.setVersionTable is called instead. The statement and
 * result set are closed in finally blocks.
 */
package com.dalralin.backup.server.om.install;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class UpgradeV25 extends UpgradeH2 {

    @Override
    public void upgrade(Connection conn) throws SQLException {
        final String query = "SELECT * FROM R1DERBYUSER.CDPSERVER";
        PreparedStatement st = conn.prepareStatement(query);
        try {
            ResultSet rs = st.executeQuery();
            try {
                // Only the first row is read, just to test whether the table is empty.
                if (rs.next()) {
                    updateVersionTable(conn, getVersion());
                }
                else {
                    InitH2.setVersionTable(conn);
                }
            }
            finally {
                rs.close();
            }
        }
        finally {
            st.close();
        }
    }

    public int getVersion() {
        return 25;
    }
}
