/*
 * Moves a Derby database to schema version 11 by calling dropUniqueConstraints for the AGENT
 * table, then writing getVersion's value of 11 through updateVersionTable.
 */
package com.dalralin.backup.server.om.install;

import java.sql.Connection;
import java.sql.SQLException;

import mazz.i18n.LoggerFactory;

public class UpgradeV11 extends UpgradeDerby {

	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(UpgradeV11.class);
	protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger( UpgradeV11.class );
	
	@Override
	public int getVersion() {
		return 11;
	}

	@Override
	public void upgrade(Connection connection) throws SQLException {
		debug.debug("UpgradeV11: upgrade: Performing Derby upgrade to V11");
		
		dropUniqueConstraints(connection, "AGENT");
		
		// If the AGENT step throws SQLException, this line is skipped, so version 11 is not
		// recorded.
		updateVersionTable(connection, getVersion());
	}

}
