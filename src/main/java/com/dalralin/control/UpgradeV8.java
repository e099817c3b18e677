/*
 * Changes the DISKSAFES PATH column to the TEXT type.
 */
package com.dalralin.control;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class UpgradeV8 implements Upgrade {

	private void modifyDiskSafeTablePath(Connection connection) throws SQLException {
		PreparedStatement ps = connection
				.prepareStatement("ALTER TABLE DISKSAFES MODIFY PATH TEXT;");
		try {
			ps.executeUpdate();
		} finally {
			ps.close();
		}
	} 
	
	@Override
	public void upgrade(DatabaseConnection conn) throws SQLException {
		// Unlike the other upgrades, this one has no existence guard, so the MODIFY statement is
		// issued on every call, even when PATH is already TEXT.
		modifyDiskSafeTablePath(conn.getConnection());
	}

	@Override
	public int getVersion() {
		return 8;
	}

	
}
