/*
 * Database-specific SQL operations that DatabaseConnection forwards to, each run on the connection
 * passed in. InitDatabase calls the creation and seeding methods in order for an empty schema. It
 * then reads the version table and advances it during upgrades. The lookup methods take a database
 * name so they can be scoped to one schema.
 */
package com.dalralin.control;

import com.dalralin.backup.server.om.uuid.UUID;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

public abstract interface JDBCQueries
{
  /**
   * The name DatabaseConnection passes to the lookup methods.
   */
  public abstract String getDatabaseName();

  public abstract void executeQuery(Connection connection, String query)
    throws SQLException;

  public abstract List<String> getTableList(Connection connection, String databaseName)
    throws SQLException;

  /**
   * When this returns false, InitDatabase builds the full schema from scratch.
   */
  public abstract boolean hasTables(Connection connection, String databaseName)
    throws SQLException;

  public abstract void createTables(Connection connection)
    throws SQLException;

  public abstract void createTriggers(Connection connection)
    throws SQLException;

  public abstract void createIndexes(Connection connection)
    throws SQLException;

  public abstract void createConstraints(Connection connection)
    throws SQLException;

  /**
   * InitDatabase passes a null uuid when it seeds a new schema.
   */
  public abstract void initializeVersionTable(Connection connection, UUID uuid)
    throws SQLException;

  public abstract void initializeSequenceTable(Connection connection)
    throws SQLException;

  public abstract void initializeUserTable(Connection connection)
    throws SQLException;

  public abstract DatabaseVersionInfo getDatabaseVersionInfo(Connection connection)
    throws SQLException;

  /**
   * Called after each applied upgrade with that upgrade's version.
   */
  public abstract void updateVersionTable(Connection connection, Integer version)
    throws SQLException;

  public abstract boolean tableExists(Connection connection, String databaseName, String tableName)
    throws SQLException;

  public abstract boolean columnExists(Connection connection, String databaseName, String tableName, String columnName)
    throws SQLException;

  public abstract void addColumn(Connection connection, String tableName, String columnName, String columnDefinition)
    throws SQLException;
}
