/*
 * Builds a DatabaseConnectionInfo from a DatabaseInstanceSpec by switching on its type; only MYSQL
 * is handled, by copying each spec field into a new MySQLDatabaseConnectionInfo, and any other
 * type is rejected.
 */
package com.dalralin.backup.server.db;

import com.dalralin.backup.server.db.mysql.MySQLDatabaseConnectionInfo;

public class DatabaseConnectionInfoFactory {
	public static DatabaseConnectionInfo getDatabaseConnectionInfo(DatabaseInstanceSpec spec) throws IllegalArgumentException	{
		DatabaseConnectionInfo i=null;
		switch (spec.getType()) {
		case MYSQL:
			i=getMySQLConnectionInfo(spec);
			break;
		default:
			// SQLSERVER lands here; a null type throws NullPointerException at the switch instead
			// of reaching this branch.
			throw new IllegalArgumentException("Unsupported database type specified: " + spec.getType());
		}
		return i;
	}
	
	/**
	 * Returns MySQLDatabaseConnectionInfo object representing the specification
	 * @param spec DatabaseInstanceSpec
	 * @return DatabaseConnectionInfo
	 */
	protected static DatabaseConnectionInfo getMySQLConnectionInfo(DatabaseInstanceSpec spec) {
		// Each setter receives the spec value as it is; this method adds no checks or defaults of
		// its own.
		MySQLDatabaseConnectionInfo i=new MySQLDatabaseConnectionInfo();
		i.setUseAlternateDataDir(spec.getUseAlternateDataDir());
		i.setUserInstanceName(spec.getName());
		i.setHostName(spec.getHostname());
		i.setPort(spec.getPortNumber());
		i.setUserName(spec.getUsername());
		i.setPassword(spec.getPassword());
		i.setVirtuozzoContainerID(spec.getVirtuozzoContainerID());
		i.setInstallDir(spec.getInstallDir());
		i.setDataDir(spec.getDataDir());
		i.setDatabaseType(spec.getType());
		i.setUseAlternateHost(spec.getUseAlternateHostname());
		return i;
	}
}
