/*
 * Adds a LASTCDPTRANSACTIONID column to CDPS when it is missing. It then rewrites every user and
 * group row that has no matching TRANSACTIONS entry, so each such row is updated twice and ends
 * with its original values. Rows are matched to TRANSACTIONS by comparing
 * OBJECTIDLEAST/OBJECTIDMOST with the user or group id halves. All values are read into lists, and
 * the result set is closed before any update runs.
 */
package com.dalralin.control;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class UpgradeV11 implements Upgrade {

    private void alterCDPSAddLastCDPTransactionID(Connection connection) throws SQLException {

        // NOT NULL with DEFAULT 0 gives every existing CDPS row the value 0, so the ALTER succeeds
        // on a table that already has rows.
        PreparedStatement ps =
                connection.prepareStatement("ALTER TABLE CDPS ADD LASTCDPTRANSACTIONID INT NOT NULL DEFAULT 0;");
        try {
            ps.executeUpdate();
        } finally {
            ps.close();
        }


    }

    /**
     * The lists are parallel: userRecs.get(i) and userEnabled.get(i) describe the same user, and
     * groupNames.get(i) and groupDescs.get(i) the same group. Only these lists drive the updates,
     * which run without any explicit commit here.
     */
    public void touchAllUsersAndGroups(Connection connection) throws SQLException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        ArrayList<Integer> userRecs = new ArrayList<Integer>();
        ArrayList<Integer> userEnabled = new ArrayList<Integer>();
        ArrayList<String> groupNames = new ArrayList<String>();
        ArrayList<String> groupDescs = new ArrayList<String>();
        try {
            // Selects users whose two id halves appear as an object id in no TRANSACTIONS row.
            ps = connection.prepareStatement("SELECT RECID, ENABLED FROM USERS where RECID NOT IN " +
                    "(SELECT u.RECID from USERS u, TRANSACTIONS t " +
                    "WHERE t.OBJECTIDLEAST = u.USERIDLEAST and t.OBJECTIDMOST = u.USERIDMOST)");
            rs = ps.executeQuery();
            while (rs.next()) {
                int recID = rs.getInt("RECID");
                userRecs.add(recID);
                userEnabled.add(rs.getInt("ENABLED"));
            }
            rs.close();
            rs = null;
            ps.close();

            // Writing the opposite flag and then the original one makes each selected row change
            // in both passes. Afterwards, every selected user has its original ENABLED value.
            ps = connection.prepareStatement("UPDATE USERS set ENABLED = ? WHERE RECID = ?");
            for (int i = 0; i < userRecs.size(); i++) {
                // A value of 0 becomes 1 and any other value becomes 0, so the first write always
                // changes the row. ENABLED 1 is written as 0 and then 1; ENABLED 2 is written as 0
                // and then 2.
                ps.setInt(1, userEnabled.get(i) == 0 ? 1 : 0);
                ps.setInt(2, userRecs.get(i));
                ps.executeUpdate();
            }
            ps = connection.prepareStatement("UPDATE USERS set ENABLED = ? WHERE RECID = ?");
            for (int i = 0; i < userRecs.size(); i++) {
                ps.setInt(1, userEnabled.get(i));
                ps.setInt(2, userRecs.get(i));
                ps.executeUpdate();
            }

            // Groups are keyed by NAME here and in both updates, so each update reaches every
            // group with that name; with unique names that is one row.
            ps = connection.prepareStatement("SELECT NAME, DESCRIPTION FROM GROUPS where NAME NOT IN " +
                    "(SELECT g.NAME from GROUPS g, TRANSACTIONS t " +
                    "WHERE t.OBJECTIDLEAST = g.GROUPIDLEAST and t.OBJECTIDMOST = g.GROUPIDMOST)");
            rs = ps.executeQuery();
            while (rs.next()) {
                String aName = rs.getString("NAME");
                String aDesc = rs.getString("DESCRIPTION");
                groupNames.add(aName);
                groupDescs.add(aDesc);
            }
            rs.close();
            rs = null;
            ps.close();

            // Writes a fixed placeholder description first. A group whose description is already
            // 'JUNK' sees no change in this pass, only in the restore pass.
            ps = connection.prepareStatement("UPDATE GROUPS set DESCRIPTION = 'JUNK' WHERE NAME = ?");
            for (String aName : groupNames) {
                ps.setString(1, aName);
                ps.executeUpdate();
            }

            ps = connection.prepareStatement("UPDATE GROUPS set DESCRIPTION = ? WHERE NAME = ?");
            for (int i = 0; i < groupNames.size(); i++) {
                String aName = groupNames.get(i);
                String aDesc = groupDescs.get(i);
                // A null description is written back as SQL NULL, so the restore also keeps empty
                // descriptions.
                ps.setString(1, aDesc);
                ps.setString(2, aName);
                ps.executeUpdate();
            }
        } finally {
            if (rs != null) {
                rs.close();
            }
            if (ps != null) {
                ps.close();
            }
        }

    }

    @Override
    public void upgrade(DatabaseConnection conn)
            throws SQLException {
        // The existence check lets this upgrade run again without failing on a duplicate column.
        // The touch step has no such guard and runs on every call.
        if (!conn.columnExists("CDPS", "LASTCDPTRANSACTIONID")) {
            this.alterCDPSAddLastCDPTransactionID(conn.getConnection());
        }
        touchAllUsersAndGroups(conn.getConnection());
    }

    @Override
    public int getVersion() {
        return 11;
    }
}
