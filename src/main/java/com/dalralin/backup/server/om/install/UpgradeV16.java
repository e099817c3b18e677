/*
 * Upgrades the database to version 16 by giving the CDP server a starting record in TRANSACTIONS,
 * then writes 16 through updateVersionTable. The server id read from CDPSERVER is combined with a
 * check for any existing 'CDP' transaction, so running the upgrade twice adds no second record.
 */
package com.dalralin.backup.server.om.install;

import com.dalralin.backup.server.om.uuid.UUID;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

public class UpgradeV16 extends UpgradeDerby {

    protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(UpgradeV16.class);
    protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(UpgradeV16.class) ;

    @Override
    public int getVersion() {
        return 16;
    }

    @Override
    public void upgrade(Connection connection) throws SQLException {
    	debug.debug("UpgradeV16: upgrade: Performing Derby upgrade to V16");
        generateInitialCDPTransactions(connection);

        //update version table
        updateVersionTable(connection, getVersion());
    }

    /**
     * Inserts an initial update transaction for the CDP server into the TRANSACTIONS table
     * if no CDP transaction exists there yet.
     * @param connection the database connection
     * @throws java.sql.SQLException if a query fails
     */
    protected void generateInitialCDPTransactions(Connection connection) throws SQLException {
        PreparedStatement statement = null;
    	PreparedStatement statement1 = null;
        ResultSet resultSet = null;
        UUID cdpServerID = null;
        try {
            statement = connection.prepareStatement("SELECT CDPSERVERIDLEAST, CDPSERVERIDMOST FROM CDPSERVER");
            resultSet = statement.executeQuery();
            // Each row overwrites cdpServerID, so with several CDPSERVER rows the last one
            // returned is used; with none it stays null and no insert follows.
            while (resultSet.next()) {
                long IDLeast = resultSet.getLong("CDPSERVERIDLEAST");
                long IDMost = resultSet.getLong("CDPSERVERIDMOST");

                cdpServerID = new UUID();
                cdpServerID.setLeastSignificantBits(IDLeast);
                cdpServerID.setMostSignificantBits(IDMost);
            }
            // The first result set and statement are closed before the variables are reused for
            // the second query. resultSet is nulled so the finally block does not close it again.
            resultSet.close();
            resultSet = null;
            statement.close();

            statement = connection.prepareStatement("SELECT TRANSACTIONID from TRANSACTIONS WHERE OBJECTTYPE = 'CDP'");
            resultSet = statement.executeQuery();
            // no CDP server found means there is nothing to record
            if (!resultSet.next() && cdpServerID != null) {
                // TRANSACTIONID comes from the TRANSACTION_ID_SEQ sequence and the time from the
                // database clock. The server id is stored as its least and most significant
                // halves.
                statement1 = connection.prepareStatement("INSERT INTO TRANSACTIONS (OBJECTTYPE, OBJECTIDLEAST, OBJECTIDMOST, TRANSACTIONID, TRANSACTIONTYPE, TRANSACTIONTIME)" +
                        " VALUES ('CDP', ?, ?, NEXT VALUE FOR TRANSACTION_ID_SEQ, 'U', CURRENT_TIMESTAMP)");
                statement1.setLong(1, cdpServerID.getLeastSignificantBits());
                statement1.setLong(2, cdpServerID.getMostSignificantBits());

                statement1.executeUpdate();
            }
        } finally {
            // Cleanup closes whatever is still open, and a failed close is rethrown unchanged.
            if (resultSet != null) {
                try {
                    resultSet.close();
                    resultSet = null;
                } catch (SQLException e) {
                    throw e;
                }
            }
            try {
                statement.close();
                if (statement1 != null) {
                    statement1.close();
                }
            } catch (SQLException e) {
                throw e;
            }
        }
    }
}
