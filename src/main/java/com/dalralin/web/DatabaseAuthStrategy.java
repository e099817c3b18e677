/*
 * Immutable bundle of the settings that one authentication database needs: a JDBC URL, three SQL
 * query texts and two result column names. All are fixed at construction and read through getters.
 */
package com.dalralin.web;

public class DatabaseAuthStrategy {
	private final String selectVersion;
	private final String selectUser;
	private final String selectMaintenanceCurrent;
	private final String objectCol;
	private final String passwordCol;
	private final String connectionString;
	
	/**
	 * The user query takes the user name as its first parameter. objectCol names the column that
	 * both the version query and the maintenance query read.
	 */
	public DatabaseAuthStrategy(String selectVersion, String selectUser, String selectMaintenanceCurrent, String objectCol, String passwordCol, String connectionString) {
		super();
		this.selectVersion = selectVersion;
		this.selectUser = selectUser;
		this.selectMaintenanceCurrent = selectMaintenanceCurrent;
		this.objectCol = objectCol;
		this.passwordCol = passwordCol;
		this.connectionString = connectionString;
	}
	public String getPasswordCol() {
		return passwordCol;
	}
	public String getObjectCol() {
		return objectCol;
	}
	public String getSelectMaintenanceCurrent() {
		return selectMaintenanceCurrent;
	}
	public String getSelectAuthVersionStatement() {
		return selectVersion;
	}
	public String getSelectUserStatement() {
		return selectUser;
	}
	public String getConnectionURL() {
		return connectionString;
	}
}
