/*
 * Wraps a DerbyIfExistsQueries built from the database path and hands out its six values. Each
 * getter returns the value at its position in the strategy's argument order, whatever its own name
 * says.
 */
package com.dalralin.util.safe;

/**
 * The queries of the H2 database, opened only if it exists, that authenticate a server upgrade ({@link DerbyIfExistsQueries}).
 * The values come in the order the server's start hands them to the web's database authentication
 * strategy, which takes the version record query, the enabled user query, the maintenance record
 * query, the records' value column, the password column and the connection URL.
 */
public class SecondaryDatabaseAuthConfig {

	private final DatabaseQueries queries;

	public SecondaryDatabaseAuthConfig(String databasePath) {
		this.queries = new DerbyIfExistsQueries(databasePath);
	}

	public String getDriverClassName() {
		// Returns the service record query, the first value handed on.
		return queries.getServiceRecordQuery();
	}

	public String getConnectionUrl() {
		return queries.getEnabledUserQuery();
	}

	public String getUsername() {
		return queries.getSecondServiceRecordQuery();
	}

	public String getPassword() {
		return queries.getObjectKeyName();
	}

	public String getUserQuery() {
		return queries.getPasswordKeyName();
	}

	public String getPasswordHashType() {
		return queries.getConnectionUrl();
	}
}
