/*
 * Tests a MySQL connection described by the given connection info and, optionally, whether its
 * user may flush and lock tables. run() builds a connection through DatabaseConnectionFactory and
 * connects. When the check is on, it queries mysql.user for the connecting user's rows and passes
 * if any row whose Host is the wildcard or a local name or IP has both privileges granted.
 * Failures surface as WorkerException, and the result set and connection are closed in nested
 * finally blocks.
 */
package com.dalralin.backup.server.worker.db;

import com.dalralin.backup.server.db.DatabaseConnection;
import com.dalralin.backup.server.db.DatabaseConnectionFactory;
import com.dalralin.backup.server.db.DatabaseConnectionInfo;
import com.dalralin.backup.server.db.DatabaseInstanceException;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.worker.WorkerException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Set;

import mazz.i18n.annotation.I18NMessage;

public class MySQLTestConnectionWorker
	extends
		DatabaseTestConnectionWorker 
{
	/**
	 * True unless the three-argument constructor turns it off, in which case run() only checks
	 * that the connection can be opened.
	 */
	protected boolean doFlushAndLockTest = true;
	
	/**
	 * The single parameter is bound to the user name from the connection info, so one row comes
	 * back for each Host entry of that user.
	 */
	protected static final String SELECT_USER_ROWS = "SELECT * FROM mysql.user WHERE User = ?";
	protected static final String HOST_COL_NAME = "Host";
	protected static final String HOST_WILDCARD = "%";
	protected static final String LOCK_PRIV_COLUMN_NAME = "Lock_tables_priv";
	protected static final String FLUSH_PRIV_COLUMN_NAME = "Reload_priv";
	protected static final String TRUE_VALUE = "Y";
	
	@I18NMessage("Failed to connect to MySQL server") 
	public static final String FAILED_TO_CONNECT_TO_MYSQL_SERVER = "Errors.Main.failed-to-connect-to-mysql-server";
	
	@I18NMessage("Failed to query mysql.user table for permissions") 
	public static final String FAILED_TO_QUERY_MYSQL_USER_TABLE_FOR_PERMISSIONS = "Errors.Main.failed-to-query-mysql-user-table-for-permissions";
	
	@I18NMessage("User does not have permission to flush and lock tables") 
	public static final String USER_DOES_NOT_HAVE_PERMISSION_TO_FLUSH_AND_LOCK_TABLES = "Errors.Main.user-does-not-have-permission-to-flush-and-lock-tables";
	
	@I18NMessage("Failed to close query result set") 
	public static final String FAILED_TO_CLOSE_QUERY_RESULT_SET = "Errors.Main.failed-to-close-query-result-set";
	
	@I18NMessage("Failed to close database connection") 
	public static final String FAILED_TO_CLOSE_DATABASE_CONNECTION = "Errors.Main.failed-to-close-database-connection";
	
	public MySQLTestConnectionWorker(TaskExecutionContext executionContext, DatabaseConnectionInfo info) {
		super(executionContext);
		// Sets the connection info field inherited from the parent worker; run() reads it to build
		// the connection.
		this.info = info;
	}
	public MySQLTestConnectionWorker(TaskExecutionContext executionContext, DatabaseConnectionInfo info, boolean doFlushAndLockTest) {
		this(executionContext, info);
		this.doFlushAndLockTest = doFlushAndLockTest;
	}
	@Override
	public void run() 
		throws 
			WorkerException, 
			InterruptedException 
	{
		DatabaseConnection connection = DatabaseConnectionFactory.getDatabaseConnection(this.info);
		ResultSet rs = null;
		try {
			// Connect to the MySQL server
			try {
				connection.connect();
			} catch (DatabaseInstanceException e) {
				throw new WorkerException(e, FAILED_TO_CONNECT_TO_MYSQL_SERVER);
			} catch (SQLException e) {
				throw new WorkerException(e, FAILED_TO_CONNECT_TO_MYSQL_SERVER);
			}
			if(doFlushAndLockTest) {
				// Flush and lock test
				Set<String> localAddresses = getLocalHostnamesAndIPs();
				boolean permissionsPass = false;
				try {
					rs = connection.query(SELECT_USER_ROWS, connection.getConnectionInfo().getUserName());
				} catch (DatabaseInstanceException e) {
					throw new WorkerException(e, FAILED_TO_QUERY_MYSQL_USER_TABLE_FOR_PERMISSIONS);
				} catch (SQLException e) {
					throw new WorkerException(e, FAILED_TO_QUERY_MYSQL_USER_TABLE_FOR_PERMISSIONS);
				}
				try {
					while(rs.next()) {
						String host = rs.getString(HOST_COL_NAME);
						// For example, a row with Host '%', Reload_priv 'Y' and Lock_tables_priv
						// 'N' passes this test but fails the privilege check, while a later
						// matching row with both 'Y' ends the loop with a pass.
						if(host.equals(HOST_WILDCARD) || localAddresses.contains(host)) {
							String reloadPriv = rs.getString(FLUSH_PRIV_COLUMN_NAME);
							String lockPriv = rs.getString(LOCK_PRIV_COLUMN_NAME);
							if(reloadPriv.equals(TRUE_VALUE) && lockPriv.equals(TRUE_VALUE)) {
								permissionsPass = true;
								break;
							}
						}
					}
				} catch (SQLException e) {
					throw new WorkerException(e, FAILED_TO_QUERY_MYSQL_USER_TABLE_FOR_PERMISSIONS);
				}
				// Reached with false when the user has no rows, no row with a matching host, or no
				// matching row where both privileges are exactly "Y".
				if(!permissionsPass) {
					throw new WorkerException(USER_DOES_NOT_HAVE_PERMISSION_TO_FLUSH_AND_LOCK_TABLES);
				}
			}
		} finally {
			try {
				if(rs != null && !rs.isClosed()) {
					rs.close();
				}
			} catch (SQLException e) {
				// A failure while closing the result set still falls through to the inner finally,
				// so the connection is closed before this exception leaves run().
				throw new WorkerException(e, FAILED_TO_CLOSE_QUERY_RESULT_SET);	
			} finally {
				// Close the connection when done
				if(connection != null) {
					connection.close();
				}	
			}
		}
	}
}
