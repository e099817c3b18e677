/*
 * Adds three status-and-time column pairs to AGENT, one pair each for backup, cloud backup and
 * verification, each column only when it is missing, then records version 36. Any SQLException is
 * rethrown, which ends the upgrade before the version is written.
 */
package com.dalralin.backup.server.om.install;

import java.sql.Connection;
import java.sql.SQLException;

public class UpgradeV36 extends UpgradeH2{


	@Override
	public void upgrade(Connection c) throws SQLException {
		try {
			if(!columnExists(c, "R1DERBYUSER", "AGENT", "AGENTBACKUPSUCCESSFUL")){
				// Each status column is INT NOT NULL with default 0, so existing agents read 0.
				// The paired TIMESTAMP columns have no default and stay null for those agents.
				addColumn(c,"R1DERBYUSER", "AGENT", "AGENTBACKUPSUCCESSFUL", " INT NOT NULL DEFAULT 0 ");
			}
		}catch(SQLException e){
			throw(e);
		}

		try {
			if(!columnExists(c, "R1DERBYUSER", "AGENT", "LASTBACKTIME")){
				addColumn(c,"R1DERBYUSER", "AGENT", "LASTBACKTIME", " TIMESTAMP ");
			}
		}catch(SQLException e){
			throw(e);
		}


		try {
			if(!columnExists(c, "R1DERBYUSER", "AGENT", "AGENTCLOUDBACKUPSUCCESSFUL")){
				addColumn(c,"R1DERBYUSER", "AGENT", "AGENTCLOUDBACKUPSUCCESSFUL", " INT NOT NULL DEFAULT 0 ");
			}
		}catch(SQLException e){
			throw(e);
		}

		try {
			if(!columnExists(c, "R1DERBYUSER", "AGENT", "LASTCLOUDBACKTIME")){
				addColumn(c,"R1DERBYUSER", "AGENT", "LASTCLOUDBACKTIME", " TIMESTAMP ");
			}
		}catch(SQLException e){
			throw(e);
		}

		try {
			if(!columnExists(c, "R1DERBYUSER", "AGENT", "AGENTVERIFICATIONBACKUPSUCCESSFUL")){
				addColumn(c,"R1DERBYUSER", "AGENT", "AGENTVERIFICATIONBACKUPSUCCESSFUL", " INT NOT NULL DEFAULT 0 ");
			}
		}catch(SQLException e){
			throw(e);
		}

		try {
			if(!columnExists(c, "R1DERBYUSER", "AGENT", "LASTVERIFICATIONTIME")){
				addColumn(c,"R1DERBYUSER", "AGENT", "LASTVERIFICATIONTIME", " TIMESTAMP ");
			}
		}catch(SQLException e){
			throw(e);
		}
		// Reached only after all six column checks succeed.
		updateVersionTable(c, getVersion());
	}



	@Override
	public int getVersion() {
		return 36;
	}

}
