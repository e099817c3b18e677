/*
 * Binds one JDBC connection to a JDBCQueries implementation so callers can create a schema, read
 * and advance its version, and inspect tables and columns without passing the connection each
 * time. Each method forwards to the matching JDBCQueries method with the stored connection.
 * Lookups by table or column also add the name returned by queries.getDatabaseName(). A second
 * DatabaseConnection can be carried along and is only exposed through its getter.
 */
package com.dalralin.control;

import com.dalralin.backup.server.om.uuid.UUID;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

public class DatabaseConnection {
	protected final Connection connection;
	protected final JDBCQueries queries;
	/**
	 * Null when built with the two-argument constructor; DatabaseWrapper.processMySQL sets it to
	 * the HyperSQL connection when it opens the MySQL one.
	 */
	protected final DatabaseConnection upgradeDatabaseConnection;

	public DatabaseConnection(Connection connection, JDBCQueries queries) {
		this(connection, queries, null);
	}

	public DatabaseConnection(Connection connection, JDBCQueries queries,
			DatabaseConnection upgradeDatabaseConnection) {
		this.connection = connection;
		this.queries = queries;
		this.upgradeDatabaseConnection = upgradeDatabaseConnection;
	}

	public Connection getConnection() {
		return connection;
	}

	public JDBCQueries getQueries() {
		return queries;
	}

	public DatabaseConnection getUpgradeDatabaseConnection() {
		return upgradeDatabaseConnection;
	}

	public void executeQuery(String query) throws SQLException {
		queries.executeQuery(connection, query);
	}

	/**
	 * Scoped to queries.getDatabaseName(), so only the schema named by the queries object is
	 * listed; the same scoping applies to hasTables, tableExists and columnExists.
	 */
	public List<String> getTableList() throws SQLException {
		return queries.getTableList(this.connection,
				queries.getDatabaseName());
	}

	public boolean hasTables() throws SQLException {
		return queries.hasTables(this.connection,
				queries.getDatabaseName());
	}

	public void createTables() throws SQLException {
		queries.createTables(connection);
	}

	public void createTriggers() throws SQLException {
		queries.createTriggers(connection);
	}

	public void createIndexes() throws SQLException {
		queries.createIndexes(connection);
	}

	public void createConstraints() throws SQLException {
		queries.createConstraints(connection);
	}

	/**
	 * InitDatabase passes null here when it builds a fresh schema.
	 */
	public void initializeVersionTable(UUID uuid) throws SQLException {
		queries.initializeVersionTable(connection, uuid);
	}

	public void initializeSequenceTable() throws SQLException {
		queries.initializeSequenceTable(connection);
	}

	public void initializeUserTable() throws SQLException {
		queries.initializeUserTable(connection);
	}

	public DatabaseVersionInfo getDatabaseVersionInfo()
			throws SQLException {
		return queries.getDatabaseVersionInfo(connection);
	}

	/**
	 * InitDatabase calls this after each applied upgrade with that upgrade's version number.
	 */
	public void updateVersionTable(Integer version) throws SQLException {
		queries.updateVersionTable(connection, version);
	}

	public boolean tableExists(String tableName) throws SQLException {
		return queries.tableExists(connection, queries.getDatabaseName(),
				tableName);
	}

	public boolean columnExists(String tableName, String columnName)
			throws SQLException {
		return queries.columnExists(connection, queries.getDatabaseName(),
				tableName, columnName);
	}

	public void addColumn(String tableName, String columnName,
			String columnDefinition) throws SQLException {
		queries.addColumn(connection, tableName, columnName, columnDefinition);
	}
}
