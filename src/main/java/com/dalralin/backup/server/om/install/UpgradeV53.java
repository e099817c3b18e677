/*
 * Schema step 53 adds a JUNOENDPOINTID column of type VARCHAR(255) to the AGENT table under
 * R1DERBYUSER, then records version 53 through updateVersionTable.
 */
package com.dalralin.backup.server.om.install;

import com.dalralin.backup.server.om.OMConstants;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class UpgradeV53 extends UpgradeH2 implements OMConstants {
    private static final Logger debug = Logger.getLogger(UpgradeV53.class);
	@Override
	public void upgrade(Connection pConnection) throws SQLException {
		try{      
			// The column is added only when columnExists reports it missing, so running this step
			// again skips the ALTER and only rewrites the version.
			if(!columnExists(pConnection,"R1DERBYUSER" ,"AGENT", "JUNOENDPOINTID" )){
				debug.debug(String.format("UpgradeV53: Altering Table %s to add new Column %s to store juno endpointID ","AGENT","JUNOENDPOINTID" ));
				addColumn(pConnection,"R1DERBYUSER","AGENT","JUNOENDPOINTID", " VARCHAR(255) ");
			}
		}
		catch(SQLException e){
			// Any SQLException propagates from here, so the version row is not updated when the
			// column add fails.
			throw e;
		}
		
		//
		// Update our version setting in the db
		//
		updateVersionTable(pConnection,getVersion());
	}

	@Override
	public int getVersion() {
		return 53;
	}
}
