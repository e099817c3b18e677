/*
 * Wraps a JDBC Connection that subclasses open in connect() or that callers hand in through
 * setConnection. Each instance takes a sequential id from a synchronized static counter, and that
 * id alone decides equals and hashCode. query and exec first pass through openConnection, which
 * throws a DatabaseInstanceException with the NOT_CONNECTED key while no connection is held. The
 * discovery start/stop methods only write debug log lines tagged with the id, and subclasses may
 * override discoveryStep to do more.
 */
package com.dalralin.backup.server.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import mazz.i18n.annotation.I18NMessage;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.log4j.Logger;

public abstract class DatabaseConnection {
	private static final Logger debug = Logger.getLogger(DatabaseConnection.class);

	/**
	 * The annotation supplies the default text for this key; the key itself is what
	 * DatabaseInstanceException carries.
	 */
	@I18NMessage("Not connected to the database server")
	public static final String NOT_CONNECTED = "Errors.DB.not-connected";

	/**
	 * The counter is incremented before it is returned, so the first connection gets id 1. The
	 * method is synchronized so constructors on different threads never get the same id.
	 */
	private static long ID_SINGLETON = 0;
	private static synchronized long getNewConnectionId() {
		ID_SINGLETON++;
		return ID_SINGLETON;
	}
	
	/**
	 * Stays null until connect() or setConnection assigns it; connected(), query and exec all
	 * check it.
	 */
	protected Connection con = null;
	protected DatabaseConnectionInfo info = null;
	private long id;
	
	public DatabaseConnection(DatabaseConnectionInfo info) {
		this.info = info;
		// The id is fixed at construction, so two objects built from the same info are still
		// unequal.
		id = getNewConnectionId();
	}
	
	public DatabaseConnectionInfo getConnectionInfo() {
		return info;
	}
	public Connection getConnection() {
		return con;
	}
	public void setConnection(Connection con) {
		this.con = con;
	}
	
	public long getId() {
		return id;
	}

	public abstract void connect() throws SQLException, DatabaseInstanceException;

	/**
	 * Makes the named database the one that unqualified names refer to, now if connected and
	 * otherwise once connected.
	 */
	public abstract void setDatabaseUsed(String databaseName) throws DatabaseInstanceException;

	/**
	 * Runs a query whose ? marks take the given values in order. Closing the result set also
	 * closes its statement.
	 */
	public ResultSet query(String sql, String... params) throws SQLException, DatabaseInstanceException {
		// When con is null this throws before any statement is prepared.
		PreparedStatement ps = openConnection().prepareStatement(sql);
		try {
			// JDBC parameters are 1-based, and every value is bound as a string. For example,
			// query("... a=? and b=?", "x", "y") sets 1 to "x" and 2 to "y".
			for (int i = 0; i < params.length; i++) {
				ps.setString(i + 1, params[i]);
			}
			ResultSet rs = ps.executeQuery();
			// The statement closes once the result set is closed, so the caller must close the
			// result set to release both.
			ps.closeOnCompletion();
			return rs;
		} catch (SQLException e) {
			// If binding or execution fails, the statement is closed so it does not linger, and
			// the error is rethrown.
			ps.close();
			throw e;
		}
	}

	/**
	 * Runs a statement that returns no rows and gives the number of rows it changed.
	 */
	public Long exec(String sql) throws SQLException, DatabaseInstanceException {
		Statement st = openConnection().createStatement();
		try {
			// executeUpdate returns an int count, which is boxed into a Long here.
			return Long.valueOf(st.executeUpdate(sql));
		} finally {
			// The statement is closed whether the update succeeds or throws.
			st.close();
		}
	}

	private Connection openConnection() throws DatabaseInstanceException {
		if (con == null) {
			throw new DatabaseInstanceException(NOT_CONNECTED);
		}
		return con;
	}

	/*
	 * The discovery classes mark each step they run on this connection with a start and a stop
	 * call; the stop call is made even when the step fails.
	 */
	public void startDiscoverTables() {
		discoveryStep("tables", true);
	}

	public void stopDiscoverTables() {
		discoveryStep("tables", false);
	}

	public void startDiscoverViews() {
		discoveryStep("views", true);
	}

	public void stopDiscoverViews() {
		discoveryStep("views", false);
	}

	public void startDiscoverStoredProcedures() {
		discoveryStep("stored procedures", true);
	}

	public void stopDiscoverStoredProcedures() {
		discoveryStep("stored procedures", false);
	}

	public void startDiscoverTableConstraints() {
		discoveryStep("table constraints", true);
	}

	public void stopDiscoverTableConstraints() {
		discoveryStep("table constraints", false);
	}

	public void startDiscoverTableSchema() {
		discoveryStep("table schema", true);
	}

	public void stopDiscoverTableSchema() {
		discoveryStep("table schema", false);
	}

	public void startDiscoverTableIndexes() {
		discoveryStep("table indexes", true);
	}

	public void stopDiscoverTableIndexes() {
		discoveryStep("table indexes", false);
	}

	public void startDiscoverTableTriggers() {
		discoveryStep("table triggers", true);
	}

	public void stopDiscoverTableTriggers() {
		discoveryStep("table triggers", false);
	}

	public void startDiscoverTableStats() {
		discoveryStep("table stats", true);
	}

	public void stopDiscoverTableStats() {
		discoveryStep("table stats", false);
	}

	protected void discoveryStep(String step, boolean start) {
		if (debug.isDebugEnabled()) {
			// The message is built only when debug is enabled. For id 4, starting "tables" logs
			// "Connection 4: discovering tables".
			debug.debug("Connection " + id + (start ? ": discovering " : ": done discovering ") + step);
		}
	}
	
	public boolean connected() {
		try {
			if(con == null) {
				return false;
			}
			// isValid waits at most 3 seconds. Any exception, including one from a driver that
			// lacks isValid, counts as not connected.
			return con.isValid(3);
		} catch (Throwable e) {
			return false;
		}
	}

	public void close() {
		try {
			// Errors from close are swallowed, and con keeps its reference afterwards.
			if(con != null)
				con.close();
		} catch (Throwable e) {
			
		}
	}
	
	@Override
	public boolean equals(Object o) {
		if(o == null) {
			return false;
		}
		if(o == this) {
			return true;
		}
		// Classes are compared exactly, so instances of two different subclasses are never equal.
		if(o.getClass() != getClass()) {
			return false;
		}
		DatabaseConnection c = (DatabaseConnection) o;
		
		return new EqualsBuilder()
			.append(id, c.id)
			.isEquals();
	}
	
	@Override
	public int hashCode() {
		// The hash is taken from the id alone, so it agrees with equals.
		return new HashCodeBuilder(11, 67)
			.append(id)
			.toHashCode();
	}
}
