/*
 * Adds execution-window start and end timestamps to TASKSCHEDULE when they are missing, then
 * records version 31.
 */
package com.dalralin.backup.server.om.install;

import com.dalralin.backup.server.om.OMConstants;

import java.sql.Connection;
import java.sql.SQLException;

public class UpgradeV31 extends UpgradeH2 implements OMConstants{

	@Override
	public void upgrade(Connection c) throws SQLException {
		try {
			if(!columnExists(c, "R1DERBYUSER", "TASKSCHEDULE", "EXECUTIONWINDOWSTART")){
				// Both columns are NOT NULL, so existing schedules take the defaults, which give a
				// window from midnight to the last second of the day on the same date.
				addColumn(c,"R1DERBYUSER", "TASKSCHEDULE", "EXECUTIONWINDOWSTART", "TIMESTAMP NOT NULL DEFAULT '1970-01-01 00:00:00'");
			}
		}catch(SQLException e){
			throw(e);
		}
		try {
			if(!columnExists(c, "R1DERBYUSER", "TASKSCHEDULE", "EXECUTIONWINDOWEND")){
				addColumn(c,"R1DERBYUSER", "TASKSCHEDULE", "EXECUTIONWINDOWEND", "TIMESTAMP NOT NULL DEFAULT '1970-01-01 23:59:59'");
			}
		}catch(SQLException e){
			throw(e);
		}
		updateVersionTable(c, getVersion());
	}

	@Override
	public int getVersion() {
		return 31;
	}

}
