/*
 * Turns a JDBC PreparedStatement into a step-by-step cursor. The executed flag and the result set
 * hold the state: step runs the statement on its first call and then walks the rows, reset clears
 * both so the next step runs it again, and the column readers work only while the last step
 * returned true. bind passes JDBC's 1-based parameter index through as is, while the column
 * readers add 1 to a 0-based column. dispose closes everything and removes the statement from its
 * connection's list.
 */
package com.dalralin.r1db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/**
 * A prepared statement of an R1DBConnection. Parameters are bound by 1-based index; step runs the
 * statement and moves to its next row (false once there is none, or at once for a statement that
 * gives no rows); columns of the current row are read by 0-based index. reset makes it ready to
 * run again with new bindings, dispose frees it.
 */
public class R1DBStatement {

	private final R1DBConnection connection;
	private PreparedStatement statement;
	private ResultSet resultSet;
	/**
	 * False until the first step after creation or reset; it keeps the statement from running
	 * twice in one run.
	 */
	private boolean executed = false;

	R1DBStatement(R1DBConnection connection, PreparedStatement statement) {
		this.connection = connection;
		this.statement = statement;
	}

	public void bind(int index, int value) throws R1DBException {
		try {
			getStatement().setInt(index, value);
		} catch (SQLException e) {
			throw R1DB.translate(e);
		}
	}

	public void bind(int index, long value) throws R1DBException {
		try {
			getStatement().setLong(index, value);
		} catch (SQLException e) {
			throw R1DB.translate(e);
		}
	}

	public void bind(int index, double value) throws R1DBException {
		try {
			getStatement().setDouble(index, value);
		} catch (SQLException e) {
			throw R1DB.translate(e);
		}
	}

	/**
	 * A null value binds NULL.
	 */
	public void bind(int index, String value) throws R1DBException {
		try {
			getStatement().setString(index, value);
		} catch (SQLException e) {
			throw R1DB.translate(e);
		}
	}

	/**
	 * A null value binds NULL.
	 */
	public void bind(int index, byte[] value) throws R1DBException {
		try {
			getStatement().setBytes(index, value);
		} catch (SQLException e) {
			throw R1DB.translate(e);
		}
	}

	public void bindNull(int index) throws R1DBException {
		try {
			getStatement().setNull(index, Types.NULL);
		} catch (SQLException e) {
			throw R1DB.translate(e);
		}
	}

	/**
	 * The first call runs the statement; each call moves to the next row of its result and tells
	 * whether there is one. A statement without result rows gives false.
	 */
	public boolean step() throws R1DBException {
		try {
			if (!executed) {
				executed = true;
				// execute returns true only when the statement produces a result set. For INSERT,
				// UPDATE or DELETE, resultSet stays null and every step gives false.
				if (getStatement().execute()) {
					resultSet = statement.getResultSet();
				}
			}
			if (resultSet == null) {
				return false;
			}
			if (resultSet.next()) {
				return true;
			}
			// Closing at the end of the rows frees the driver's cursor at once; later steps return
			// false without running the statement again until reset.
			resultSet.close();
			resultSet = null;
			return false;
		} catch (SQLException e) {
			throw R1DB.translate(e);
		}
	}

	/**
	 * Steps until no row is left, as for an INSERT, UPDATE or DELETE.
	 */
	public R1DBStatement stepThrough() throws R1DBException {
		// Returns this so calls can chain, e.g. connection.prepare(sql).stepThrough().dispose().
		while (step()) {
			// the rows are not wanted
		}
		return this;
	}

	/**
	 * Ends the current run and clears the bindings, so the statement can be bound and run again.
	 */
	public void reset() throws R1DBException {
		try {
			// The result set is closed first so that the next step runs the statement again.
			// Because the parameters are cleared, every placeholder must be bound anew.
			closeResultSet();
			executed = false;
			getStatement().clearParameters();
		} catch (SQLException e) {
			throw R1DB.translate(e);
		}
	}

	public int columnCount() throws R1DBException {
		try {
			// While rows are being read, the count comes from the result set; before a run it
			// comes from the prepared statement's metadata, and a statement with no metadata
			// counts 0.
			if (resultSet != null) {
				return resultSet.getMetaData().getColumnCount();
			}
			return getStatement().getMetaData() == null ? 0 : statement.getMetaData().getColumnCount();
		} catch (SQLException e) {
			throw R1DB.translate(e);
		}
	}

	/**
	 * NULL reads as 0.
	 */
	public int columnInt(int column) throws R1DBException {
		try {
			// Column 0 is JDBC column 1. Example: for SELECT id, name, columnInt(0) reads id.
			return getResultSet().getInt(column + 1);
		} catch (SQLException e) {
			throw R1DB.translate(e);
		}
	}

	/**
	 * NULL reads as 0.
	 */
	public long columnLong(int column) throws R1DBException {
		try {
			return getResultSet().getLong(column + 1);
		} catch (SQLException e) {
			throw R1DB.translate(e);
		}
	}

	/**
	 * NULL reads as null.
	 */
	public String columnString(int column) throws R1DBException {
		try {
			return getResultSet().getString(column + 1);
		} catch (SQLException e) {
			throw R1DB.translate(e);
		}
	}

	/**
	 * NULL reads as null.
	 */
	public byte[] columnBlob(int column) throws R1DBException {
		try {
			return getResultSet().getBytes(column + 1);
		} catch (SQLException e) {
			throw R1DB.translate(e);
		}
	}

	/**
	 * Frees the statement. Safe to call more than once.
	 */
	public void dispose() {
		try {
			closeResultSet();
			if (statement != null) {
				statement.close();
			}
		} catch (SQLException e) {
			// nothing more can be done with a statement that fails to close
		}
		// Set to null even when close fails, so later calls fail in getStatement instead of using
		// a closed statement, and a second dispose skips the close.
		statement = null;
		// Keeps the connection's list to statements still open; because of this call,
		// R1DBConnection.dispose iterates over a copy.
		connection.forget(this);
	}

	private void closeResultSet() throws SQLException {
		if (resultSet != null) {
			resultSet.close();
			resultSet = null;
		}
	}

	private PreparedStatement getStatement() throws R1DBException {
		if (statement == null) {
			throw new R1DBException(new SQLException("statement is disposed"));
		}
		return statement;
	}

	private ResultSet getResultSet() throws R1DBException {
		// Fails before the first step, after a step that returned false, and after reset, since
		// resultSet is null in each of those states.
		if (resultSet == null) {
			throw new R1DBException(new SQLException("statement has no current row"));
		}
		return resultSet;
	}
}
