/*
 * Creates the CREDENTIALS table in the R1DERBYUSER schema when it is missing, then records schema
 * version 43.
 */
package com.dalralin.backup.server.om.install;

import java.sql.Connection;
import java.sql.SQLException;

public class UpgradeV43 extends UpgradeH2 {
	@Override
	public void upgrade(Connection c) throws SQLException {
		
		try {
			//credentialsTable
			if (!tableExists(c, "R1DERBYUSER", "CREDENTIALS")) {
				// Each id is stored as least and most significant BIGINT halves. The primary key
				// is the credentials id pair. The owner pair is a nullable foreign key to the user
				// table's AGENTIDLEAST/AGENTIDMOST columns. Type, visibility and key type default
				// to 0.
				String query = "CREATE TABLE \"R1DERBYUSER\".\"CREDENTIALS\" (" +
						"CREDENTIALSIDLEAST BIGINT NOT NULL, " +
						"CREDENTIALSIDMOST BIGINT NOT NULL, " +
						"NAME VARCHAR(32768) NOT NULL, " +
						"AUXDATA VARCHAR(32768), " +
						"OWNERIDLEAST BIGINT, " +
						"OWNERIDMOST BIGINT, " +
						"CREDENTIALSTYPE INT DEFAULT 0 NOT NULL, " +
						"CREDENTIALSVISIBILITY INT DEFAULT 0 NOT NULL, " +
						"CREDENTIALSKEYTYPE INT DEFAULT 0 NOT NULL, " +
						"CREDENTIALSKEYDATA1 VARCHAR(32768), " +
						"CREDENTIALSKEYDATA2 VARCHAR(32768), " +
						"CONSTRAINT CREDENTIALS_PK PRIMARY KEY (" +
							"CREDENTIALSIDLEAST, " +
							"CREDENTIALSIDMOST)" +
						", CONSTRAINT CREDENTIALS_USER_FK " +
							"FOREIGN KEY (OWNERIDLEAST, OWNERIDMOST) " +
							"REFERENCES \"" +
							"R1DERBYUSER\".\"R1_USER\" (" +
							"AGENTIDLEAST, " +
							"AGENTIDMOST)" +
						")";
				executeSimpleQuery(c, query);
			}
		} catch (SQLException ex) {
			throw ex;
		}
		
		updateVersionTable(c, getVersion());
	}

	public int getVersion() {
		return 43;
	}

}
