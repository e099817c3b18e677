package com.dalralin.backup.server.db;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Equality and hashing use only the per-instance id, so two wrappers built from the same
 * connection info are never equal.
 */
public abstract class DatabaseConnection {
	private static long ID_SINGLETON = 0;
	/**
	 * Synchronized so that concurrent constructors never get the same id. Ids start at 1 and grow
	 * by one per instance.
	 */
	private static synchronized long getNewConnectionId() {
		ID_SINGLETON++;
		return ID_SINGLETON;
	}
	
	protected Connection con = null;
	protected DatabaseConnectionInfo info = null;
	private long id;
	
	public DatabaseConnection(DatabaseConnectionInfo info) {
		this.info = info;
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

	public abstract void connect() throws SQLException;
	
	/**
	 * Returns false when no connection is set or validation throws. isValid waits at most 3
	 * seconds.
	 */
	public boolean connected() {
		try {
			if(con == null) {
				return false;
			}
			return con.isValid(3);
		} catch (Throwable e) {
			return false;
		}
	}

	/**
	 * Any error raised while closing is swallowed.
	 */
	public void close() {
		try {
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
		return new HashCodeBuilder(11, 67)
			.append(id)
			.toHashCode();
	}
}
