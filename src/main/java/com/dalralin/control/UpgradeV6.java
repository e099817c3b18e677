/*
 * Adds six columns to VOLUMES with the same names and types as six of the columns that the version
 * 5 upgrade added to DISKSAFES.
 */
package com.dalralin.control;

import java.sql.SQLException;

public class UpgradeV6 implements Upgrade {

	@Override
	public void upgrade(DatabaseConnection conn) throws SQLException {
		// Each column is checked on its own, so a run that stopped partway adds only the columns
		// still missing when it is called again.
		if (!conn.columnExists("VOLUMES", "FILEEXCLUDES"))
			conn.addColumn("VOLUMES", "FILEEXCLUDES", "BIT");				
		if (!conn.columnExists("VOLUMES", "ARCHIVING"))
			conn.addColumn("VOLUMES", "ARCHIVING", "BIT");	
		if (!conn.columnExists("VOLUMES", "CONTROLPANELS"))
			conn.addColumn("VOLUMES", "CONTROLPANELS", "BIT");	
		if (!conn.columnExists("VOLUMES", "REPLICATIONLIMIT"))
			conn.addColumn("VOLUMES", "REPLICATIONLIMIT", "INT");	
		if (!conn.columnExists("VOLUMES", "RECOVERYPOINTLIMIT"))
			conn.addColumn("VOLUMES", "RECOVERYPOINTLIMIT", "INT");	
		if (!conn.columnExists("VOLUMES", "ARCHIVEPOINTLIMIT"))
			conn.addColumn("VOLUMES", "ARCHIVEPOINTLIMIT", "INT");						
 
	}

	@Override
	public int getVersion() {
		return 6;
	}

}
