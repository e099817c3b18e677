/*
 * Removes CLOUDBACKUPENABLED from AGENT when it is present, then records version 30. The presence
 * check lets the step pass on a database that never had the column.
 */
package com.dalralin.backup.server.om.install;

import com.dalralin.backup.server.om.OMConstants;

import java.sql.Connection;
import java.sql.SQLException;

public class UpgradeV30 extends UpgradeH2 implements OMConstants{
	@Override
	public void upgrade(Connection c) throws SQLException {
		try {
			if(columnExists(c, "R1DERBYUSER", "AGENT", "CLOUDBACKUPENABLED")){
				dropColumn(c,"R1DERBYUSER", "AGENT", "CLOUDBACKUPENABLED");
			}
		}catch(SQLException e){
			throw(e);
		}
		updateVersionTable(c, getVersion());
	}

	@Override
	public int getVersion() {
		return 30;
	}

}
