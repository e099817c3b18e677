/*
 * Creates the PAIREDCDPSERVER table and its unique index when the table is absent, then records
 * version 27.
 */
package com.dalralin.backup.server.om.install;

import java.sql.Connection;
import java.sql.SQLException;

public class UpgradeV27 extends UpgradeH2 {
	@Override
	public void upgrade(Connection c) throws SQLException {
		try {
			// Only the table's existence is checked, so if the table exists but the index does
			// not, the index is not created here. The primary key and the unique index both cover
			// the same two BIGINT id columns.
			if(!tableExists(c, "R1DERBYUSER", "PAIREDCDPSERVER")){
				executeSimpleQuery(c,"CREATE TABLE \"R1DERBYUSER\".\"PAIREDCDPSERVER\" (PAIREDCDPSERVERIDLEAST BIGINT NOT NULL, PAIREDCDPSERVERIDMOST BIGINT NOT NULL, NAME VARCHAR(255), HOSTNAME VARCHAR(32672), REMOTEREPLICATIONPORT INT NOT NULL, PUBLICKEY BLOB(2147483647) DEFAULT NULL, CONSTRAINT PAIREDCDPSERVER PRIMARY KEY (PAIREDCDPSERVERIDLEAST, PAIREDCDPSERVERIDMOST))");
				executeSimpleQuery(c,"CREATE UNIQUE INDEX PAIREDCDPSERVER_UNIQUEPK_INDEX ON \"R1DERBYUSER\".\"PAIREDCDPSERVER\" (PAIREDCDPSERVERIDLEAST, PAIREDCDPSERVERIDMOST)");
			}
		}catch(SQLException e){
			throw(e);
		}
		updateVersionTable(c, getVersion());
	}

	@Override
	public int getVersion() {
		return 27;
	}

}
