/*
 * Version 17 adds two AGENTS columns, an integer AGENTTYPE that existing rows get as 0 and a TEXT
 * VMDESCRIPTION, each checked separately so a partly applied step can resume.
 */
package com.dalralin.control;

import java.sql.SQLException;

public class UpgradeV17 implements Upgrade {

	@Override
	public void upgrade(DatabaseConnection conn) throws SQLException {
		if(! conn.columnExists("AGENTS", "AGENTTYPE")) {
			conn.addColumn("AGENTS", "AGENTTYPE", "INT NOT NULL DEFAULT 0");
		}
		if(! conn.columnExists("AGENTS", "VMDESCRIPTION")) {
			conn.addColumn("AGENTS", "VMDESCRIPTION", "TEXT");
		}
	}

	@Override
	public int getVersion() {
		return 17;
	}

}
