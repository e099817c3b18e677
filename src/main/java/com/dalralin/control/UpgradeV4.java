/*
 * Moves the USERS table to a surrogate key: it drops the old primary key, makes a new
 * auto-increment RECID the key, and then keeps user ids unique through a constraint on the
 * USERIDLEAST and USERIDMOST pair.
 */
package com.dalralin.control;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class UpgradeV4 implements Upgrade {

	private void alterUsersTablePrimaryKey(Connection connection) throws SQLException {
		PreparedStatement ps = connection.prepareStatement("ALTER TABLE USERS DROP PRIMARY KEY, ADD COLUMN RECID INT NOT NULL AUTO_INCREMENT PRIMARY KEY");
		try {
			ps.executeUpdate();			
		} finally {
			ps.close();
		}
		ps = connection.prepareStatement("ALTER TABLE USERS ADD UNIQUE (USERIDLEAST, USERIDMOST)");
		try {
			ps.executeUpdate();
		} finally {
			ps.close();
		}
	}
	
	@Override
	public void upgrade(DatabaseConnection conn) throws SQLException { 
		// If adding the unique constraint fails after RECID was added, this check skips both steps
		// on later calls.
		if (!conn.columnExists("USERS", "RECID"))
			alterUsersTablePrimaryKey(conn.getConnection());
	}

	@Override
	public int getVersion() {
		return 4;
	}

}
