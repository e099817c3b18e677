package com.dalralin.backup.server.db.mysql;

import com.dalralin.backup.server.db.DatabaseConnection;

import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class MySQLDatabaseConnection extends DatabaseConnection {

	public static final String MYSQL_JAR_FILE_NAME = "mysql-connector.jar";
	public static final String MYSQL_DRIVER_CLASS_NAME = "org.gjt.mm.mysql.Driver";
	protected static final String USE_DATABASE_QUERY = "use `%s`";
	private static final String TEST_CONNECTION_QUERY = "SELECT 1";

	public MySQLDatabaseConnection(MySQLDatabaseConnectionInfo info) {
		super(info);
	}

	/* Returns whether or not the MySQL JDBC driver is available. */
	public static boolean driverTest() {
		try {
			// Loading the class lets the driver register itself with DriverManager.
			Class.forName(MYSQL_DRIVER_CLASS_NAME);
		} catch (ClassNotFoundException e) {
			return false;
		}
		return true;
	}

	@Override
	public void connect() throws SQLException {
		connect(null);
	}
	
	public void connect(String appendAdditional) throws SQLException {
		// An existing connection that answers the test query is reused.
		if (connected()) {
			return;
		}
		if (driverTest() == false) {
			throw new SQLException(
					"Errors.DB.database-driver-for-mysql-not-found");
		}
		// Zero means no login time limit.
		DriverManager.setLoginTimeout(0);
		StringBuffer sb = new StringBuffer(getConnectionInfo().getDatabaseURL());
		if (appendAdditional != null) {
			// Joined with "&", so the database URL must already carry a query string.
			sb.append("&");
			sb.append(appendAdditional);
		}
		// Credentials are passed as null; any login details must be in the URL.
		con = DriverManager.getConnection(sb.toString(), null, null);
	}

	@Override
	public boolean connected() {
		boolean result = false;
		Statement stmt = null;
		ResultSet rs = null;
		try {
			// A null connection throws here, which is caught below and reported as false.
			if (con.isClosed()) {
				// Connection is closed
				return result;
			}
			stmt = con.createStatement();
			rs = stmt.executeQuery(TEST_CONNECTION_QUERY);
			if (rs.next()) {
				result = true;
			}
		} catch (Throwable t) {
			// Unable to run the test query
		} finally {
			try {
				if (stmt != null) {
					stmt.close();
				}
				if (rs != null) {
					rs.close();
				}
			} catch (Throwable t) {
				// Close failures are ignored
			}
		}
		return result;
	}

}
