/*
 * Adds the two BIGINT halves of an executed-by-chained id to TASKEXECUTIONCONTEXT when absent,
 * then records schema version 46.
 */
package com.dalralin.backup.server.om.install;

import java.sql.Connection;
import java.sql.SQLException;

public class UpgradeV46 extends UpgradeH2 {

	@Override
	public void upgrade(Connection c) throws SQLException {
			
		//taskExecutionCxt column 1
		try {
			// Both columns are nullable with no default, so existing rows get NULL. Each is
			// checked separately, so a partly finished earlier run is completed.
			if( !columnExists(c, "R1DERBYUSER", "TASKEXECUTIONCONTEXT", "EXECUTEDBYCHAINEDIDLEAST") ) {
				addColumn(c, "R1DERBYUSER", "TASKEXECUTIONCONTEXT", "EXECUTEDBYCHAINEDIDLEAST", "BIGINT");
			}
		} catch(SQLException e) {
			throw e;
		}
		
		//taskExecutionCxt column 2
		try {
			if( !columnExists(c, "R1DERBYUSER", "TASKEXECUTIONCONTEXT", "EXECUTEDBYCHAINEDIDMOST") ) {
				addColumn(c, "R1DERBYUSER", "TASKEXECUTIONCONTEXT", "EXECUTEDBYCHAINEDIDMOST", "BIGINT");
			}
		} catch(SQLException e) {
			throw e;
		}
		
		updateVersionTable(c, getVersion());
	}

	public int getVersion() {
		return 46;
	}

}
