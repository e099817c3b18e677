/*
 * Opens and keeps a JDBC connection to a MySQL server for the discovery code. connect() checks
 * that the driver loads, opens the connection from the configured URL, and builds every shared
 * prepared statement. It then switches to the chosen database. setDatabaseUsed() stores the name
 * and applies it at once when connected, or at the next connect. connected() probes the live link
 * with a trivial query instead of trusting the connection object.
 */
package com.dalralin.backup.server.db.mysql;

import com.dalralin.backup.server.db.DatabaseConnection;
import com.dalralin.backup.server.db.DatabaseInstanceException;

import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class MySQLDatabaseConnection extends DatabaseConnection {

	public static final String MYSQL_JAR_FILE_NAME = "mysql-connector.jar";
	public static final String MYSQL_DRIVER_CLASS_NAME = "org.gjt.mm.mysql.Driver";
	/**
	 * The name goes in with String.format, not as a parameter, so useDatabase() escapes it first.
	 */
	protected static final String USE_DATABASE_QUERY = "use `%s`";
	private static final String TEST_CONNECTION_QUERY = "SELECT 1";

	/*
	 * The statements the discovery classes run, prepared on every connect. The LIKE ones take the
	 * pattern as their parameter.
	 */
	public PreparedStatement showVersionPS = null;
	public PreparedStatement showVariablesPS = null;
	public PreparedStatement showDatabasesPS = null;
	public PreparedStatement showDatabasesLikePS = null;
	public PreparedStatement showTablesPS = null;
	public PreparedStatement showViewsPS = null;
	public PreparedStatement showTablesLikePS = null;
	public PreparedStatement showTableStatusLikePS = null;
	public PreparedStatement showTriggersPS = null;
	/** Parameter: the table. */
	public PreparedStatement showTriggersForTablePS = null;
	/** Parameters: the trigger, its table and its database. */
	public PreparedStatement selectTriggerInfoPS = null;
	/** Parameter: the database. */
	public PreparedStatement showProcedureStatusPS = null;
	public PreparedStatement showProcedureStatusLikePS = null;

	/**
	 * Kept across reconnects so each new connection switches back to the same database.
	 */
	private String databaseUsed = null;

	public MySQLDatabaseConnection(MySQLDatabaseConnectionInfo info) {
		super(info);
	}

	/**
	 * When not connected, the name is only stored and takes effect at the next connect(). SQL
	 * errors are wrapped as a DatabaseInstanceException.
	 */
	@Override
	public void setDatabaseUsed(String databaseName) throws DatabaseInstanceException {
		this.databaseUsed = databaseName;
		if (connected()) {
			try {
				useDatabase();
			} catch (SQLException e) {
				throw new DatabaseInstanceException(e, "Errors.DB.database-discovery-error");
			}
		}
	}

	private void useDatabase() throws SQLException {
		if (databaseUsed == null) {
			return;
		}
		Statement stmt = con.createStatement();
		try {
			// Doubling backticks keeps a name inside the quoted identifier: a`b becomes use
			// `a``b`.
			stmt.execute(String.format(USE_DATABASE_QUERY, databaseUsed.replace("`", "``")));
		} finally {
			stmt.close();
		}
	}

	/**
	 * Replaces all the public statements with ones bound to the current con, so it must run after
	 * con is set on each connect.
	 */
	private void prepareStatements() throws SQLException {
		showVersionPS = con.prepareStatement("SHOW VARIABLES LIKE 'version'");
		showVariablesPS = con.prepareStatement("SHOW VARIABLES");
		showDatabasesPS = con.prepareStatement("SHOW DATABASES");
		showDatabasesLikePS = con.prepareStatement("SHOW DATABASES LIKE ?");
		showTablesPS = con.prepareStatement("SHOW FULL TABLES WHERE Table_type = 'BASE TABLE'");
		showViewsPS = con.prepareStatement("SHOW FULL TABLES WHERE Table_type = 'VIEW'");
		showTablesLikePS = con.prepareStatement("SHOW TABLES LIKE ?");
		showTableStatusLikePS = con.prepareStatement("SHOW TABLE STATUS LIKE ?");
		showTriggersPS = con.prepareStatement("SHOW TRIGGERS");
		showTriggersForTablePS = con.prepareStatement("SHOW TRIGGERS WHERE `Table` = ?");
		selectTriggerInfoPS = con.prepareStatement("SELECT TRIGGER_SCHEMA, TRIGGER_NAME, EVENT_MANIPULATION, ACTION_STATEMENT, ACTION_TIMING"
				+ " FROM information_schema.TRIGGERS WHERE TRIGGER_NAME = ? AND EVENT_OBJECT_TABLE = ? AND TRIGGER_SCHEMA = ?");
		showProcedureStatusPS = con.prepareStatement("SHOW PROCEDURE STATUS WHERE Db = ?");
		showProcedureStatusLikePS = con.prepareStatement("SHOW PROCEDURE STATUS WHERE Db = DATABASE() AND Name LIKE ?");
	}

	/* Returns whether or not the MySQL JDBC driver is available. */
	public static boolean driverTest() {
		try {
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
		// An open connection is left as is, so its statements are not prepared again.
		if (connected()) {
			return;
		}
		if (driverTest() == false) {
			throw new SQLException(
					"Errors.DB.database-driver-for-mysql-not-found");
		}
		// By the JDBC contract zero means no login time limit, and the setting applies to all
		// drivers in the process.
		DriverManager.setLoginTimeout(0);
		StringBuffer sb = new StringBuffer(getConnectionInfo().getDatabaseURL());
		// The extra text is joined with an ampersand, so it is added as a further URL parameter.
		if (appendAdditional != null) {
			sb.append("&");
			sb.append(appendAdditional);
		}
		// No user or password is passed separately, so the URL must carry whatever login the
		// server needs.
		con = DriverManager.getConnection(sb.toString(), null, null);
		prepareStatements();
		// The database is selected last, after the statements exist; a null databaseUsed leaves
		// the server default.
		useDatabase();
	}

	@Override
	public boolean connected() {
		boolean result = false;
		Statement stmt = null;
		ResultSet rs = null;
		try {
			// Any failure here, including a NullPointerException while con is unset, is caught
			// below and gives false.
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
		// True only if the test query returned a row.
		return result;
	}

}
