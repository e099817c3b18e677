/*
 * Provides shared helpers for H2 schema upgrade steps, with subclasses supplying upgrade and
 * getVersion. Inside upgrade, a subclass can probe INFORMATION_SCHEMA for a table, column,
 * constraint or index, issue ALTER TABLE statements built with String.format, and then record the
 * reached version with updateVersionTable. Each existence probe binds its names to a prepared
 * query, returns whether at least one row came back, and closes the result set and statement in
 * finally blocks. The DDL helpers hand their formatted text to InitH2.executeSimpleQuery, and
 * nothing is shared between calls except the two static loggers.
 */
package com.dalralin.backup.server.om.install;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

public abstract class UpgradeH2
  implements Upgrade
{
  protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(UpgradeH2.class);
  /**
   * Every debug call below is guarded by isDebugEnabled, so the query text and bind values are
   * concatenated only when debug logging is on.
   */
  protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(UpgradeH2.class);

  protected static final String UPDATE_VERSION_TABLE = "UPDATE R1DERBYUSER.CDPSERVER SET omVersion=?, lastUpgradedCDPVersion=?";

  /**
   * Matches on schema and table name with exact equality, so callers must pass names in the case
   * the catalog stores them.
   */
  protected static final String SELECT_TABLE_NAME_QUERY =
    "SELECT * FROM INFORMATION_SCHEMA.TABLES WHERE INFORMATION_SCHEMA.TABLES.TABLE_SCHEMA = ? AND INFORMATION_SCHEMA.TABLES.TABLE_NAME = ?";

  /**
   * Joins TABLES to COLUMNS by table name, then filters by schema, table and column; any returned
   * row counts as the column being present.
   */
  protected static final String COLUMN_EXISTS_QUERY =
    "SELECT COLUMN_NAME FROM INFORMATION_SCHEMA.TABLES JOIN INFORMATION_SCHEMA.COLUMNS ON INFORMATION_SCHEMA.TABLES.TABLE_NAME = INFORMATION_SCHEMA.COLUMNS.TABLE_NAME WHERE INFORMATION_SCHEMA.TABLES.TABLE_SCHEMA = ? AND INFORMATION_SCHEMA.TABLES.TABLE_NAME = ? AND INFORMATION_SCHEMA.COLUMNS.COLUMN_NAME = ?";

  protected static final String CONSTRAINT_EXISTS_QUERY =
    "SELECT CONSTRAINT_NAME FROM INFORMATION_SCHEMA.CONSTRAINTS WHERE INFORMATION_SCHEMA.CONSTRAINTS.TABLE_SCHEMA = ? AND INFORMATION_SCHEMA.CONSTRAINTS.TABLE_NAME = ? AND INFORMATION_SCHEMA.CONSTRAINTS.CONSTRAINT_NAME = ? ";

  protected static final String INDEX_EXISTS_QUERY =
    "SELECT INDEX_NAME FROM INFORMATION_SCHEMA.INDEXES WHERE INFORMATION_SCHEMA.INDEXES.TABLE_SCHEMA = ? AND INFORMATION_SCHEMA.INDEXES.TABLE_NAME = ? AND INFORMATION_SCHEMA.INDEXES.INDEX_NAME = ?";

  private static final String ADD_COLUMN_QUERY = "ALTER TABLE %s ADD COLUMN %s %s";
  /**
   * Unlike the other placeholders, %S upper-cases its argument, so a column passed as "note" is
   * emitted as NOTE.
   */
  private static final String DROP_COLUMN_QUERY = "ALTER TABLE %s DROP COLUMN %S";
  /**
   * The trailing %s receives either an empty string or a space followed by the trimmed options, so
   * no stray space is left when there are no options.
   */
  private static final String ADD_FOREIGN_KEY_QUERY =
    "ALTER TABLE %s ADD CONSTRAINT %s FOREIGN KEY (%s) REFERENCES %s (%s)%s";

  @Override
  public abstract void upgrade(Connection connection)
    throws SQLException;

  @Override
  public abstract int getVersion();

  /**
   * Sets omVersion to the given version and lastUpgradedCDPVersion to a fixed release string. The
   * statement has no WHERE clause, so every row of CDPSERVER is updated.
   */
  protected void updateVersionTable(Connection c, int version) throws SQLException
  {
    // Skipping the update when CDPSERVER is absent keeps the upgrade from failing with an
    // SQLException on a schema that lacks that table.
    if (tableExists(c, "R1DERBYUSER", "CDPSERVER")) {
      PreparedStatement pStmt = c.prepareStatement("UPDATE R1DERBYUSER.CDPSERVER SET omVersion=?, lastUpgradedCDPVersion=?");
      try {
        pStmt.setInt(1, version);
        pStmt.setString(2, "6.16.3");
        pStmt.executeUpdate();
      } finally {
        pStmt.close();
        pStmt = null;
      }
    }
  }

  protected void executeSimpleQuery(Connection connection, String query) throws SQLException {
    InitH2.executeSimpleQuery(connection, query);
  }

  /**
   * Returns true when INFORMATION_SCHEMA.TABLES holds a row for this schema and table name.
   */
  protected boolean tableExists(Connection connection, String schema, String table) throws SQLException {
    boolean result = false;
    PreparedStatement pStmt = connection.prepareStatement("SELECT * FROM INFORMATION_SCHEMA.TABLES WHERE INFORMATION_SCHEMA.TABLES.TABLE_SCHEMA = ? AND INFORMATION_SCHEMA.TABLES.TABLE_NAME = ?");
    try {
      pStmt.setString(1, schema);
      pStmt.setString(2, table);

      if (debug.isDebugEnabled()) {
        debug.debug("UpgradeH2: tableExists: Executing query: SELECT * FROM INFORMATION_SCHEMA.TABLES WHERE INFORMATION_SCHEMA.TABLES.TABLE_SCHEMA = ? AND INFORMATION_SCHEMA.TABLES.TABLE_NAME = ?");
        debug.debug("UpgradeH2: tableExists: bind parameter 1: " + schema);
        debug.debug("UpgradeH2: tableExists: bind parameter 2: " + table);
      }

      ResultSet rs = pStmt.executeQuery();
      try {
        // Only the first row is read; one row is enough to prove existence, and an empty result
        // gives false.
        result = rs.next();
      } finally {
        // The nested finally closes the result set before the outer one closes its statement, even
        // if next() throws.
        rs.close();
        rs = null;
      }
    } finally {
      pStmt.close();
      pStmt = null;
    }
    return result;
  }

  /**
   * Returns true when the named column is listed for the table; pair it with addColumn or
   * dropColumn so an upgrade step can skip work that is already done.
   */
  protected boolean columnExists(Connection connection, String schema, String table, String column) throws SQLException {
    boolean result = false;
    PreparedStatement pStmt = connection.prepareStatement("SELECT COLUMN_NAME FROM INFORMATION_SCHEMA.TABLES JOIN INFORMATION_SCHEMA.COLUMNS ON INFORMATION_SCHEMA.TABLES.TABLE_NAME = INFORMATION_SCHEMA.COLUMNS.TABLE_NAME WHERE INFORMATION_SCHEMA.TABLES.TABLE_SCHEMA = ? AND INFORMATION_SCHEMA.TABLES.TABLE_NAME = ? AND INFORMATION_SCHEMA.COLUMNS.COLUMN_NAME = ?");
    try {
      pStmt.setString(1, schema);
      pStmt.setString(2, table);
      pStmt.setString(3, column);

      if (debug.isDebugEnabled()) {
        debug.debug("UpgradeH2: columnExists: Executing query: SELECT COLUMN_NAME FROM INFORMATION_SCHEMA.TABLES JOIN INFORMATION_SCHEMA.COLUMNS ON INFORMATION_SCHEMA.TABLES.TABLE_NAME = INFORMATION_SCHEMA.COLUMNS.TABLE_NAME WHERE INFORMATION_SCHEMA.TABLES.TABLE_SCHEMA = ? AND INFORMATION_SCHEMA.TABLES.TABLE_NAME = ? AND INFORMATION_SCHEMA.COLUMNS.COLUMN_NAME = ?");
        debug.debug("UpgradeH2: columnExists: bind parameter 1: " + schema);
        debug.debug("UpgradeH2: columnExists: bind parameter 2: " + table);
        debug.debug("UpgradeH2: columnExists: bind parameter 3: " + column);
      }

      ResultSet rs = pStmt.executeQuery();
      try {
        result = rs.next();
      } finally {
        rs.close();
        rs = null;
      }
    } finally {
      pStmt.close();
      pStmt = null;
    }
    return result;
  }

  /**
   * The description is inserted verbatim as the column definition. For example, ("APP", "USERS",
   * "EMAIL", "VARCHAR(255)") yields ALTER TABLE APP.USERS ADD COLUMN EMAIL VARCHAR(255). Names are
   * not quoted here, unlike in addForeignKey.
   */
  protected void addColumn(Connection connection, String schema, String table, String column, String description) throws SQLException {
    String schemaQualifiedTable = schema + "." + table;

    String query = String.format("ALTER TABLE %s ADD COLUMN %s %s", new Object[] { schemaQualifiedTable, column, description });
    if (debug.isDebugEnabled()) {
      debug.debug("UpgradeH2: addColumn: Executing query: " + query);
    }

    executeSimpleQuery(connection, query);
  }

  /**
   * For example, ("APP", "USERS", "email") yields ALTER TABLE APP.USERS DROP COLUMN EMAIL, because
   * the %S placeholder upper-cases the column.
   */
  protected void dropColumn(Connection connection, String schema, String table, String column) throws SQLException {
    String schemaQualifiedTable = schema + "." + table;

    String query = String.format("ALTER TABLE %s DROP COLUMN %S", new Object[] { schemaQualifiedTable, column });
    if (debug.isDebugEnabled()) {
      debug.debug("UpgradeH2: dropColumn: Executing query: " + query);
    }

    executeSimpleQuery(connection, query);
  }

  /**
   * Looks the constraint up by schema, table and constraint name; any row gives true, which lets a
   * step skip an addForeignKey whose constraint already exists.
   */
  protected boolean constraintExists(Connection connection, String schema, String table, String constraintName) throws SQLException {
    boolean result = false;

    PreparedStatement pStmt = connection.prepareStatement("SELECT CONSTRAINT_NAME FROM INFORMATION_SCHEMA.CONSTRAINTS WHERE INFORMATION_SCHEMA.CONSTRAINTS.TABLE_SCHEMA = ? AND INFORMATION_SCHEMA.CONSTRAINTS.TABLE_NAME = ? AND INFORMATION_SCHEMA.CONSTRAINTS.CONSTRAINT_NAME = ? ");
    try
    {
      pStmt.setString(1, schema);
      pStmt.setString(2, table);
      pStmt.setString(3, constraintName);

      if (debug.isDebugEnabled()) {
        debug.debug("UpgradeH2: constraintExists: Executing query: SELECT CONSTRAINT_NAME FROM INFORMATION_SCHEMA.CONSTRAINTS WHERE INFORMATION_SCHEMA.CONSTRAINTS.TABLE_SCHEMA = ? AND INFORMATION_SCHEMA.CONSTRAINTS.TABLE_NAME = ? AND INFORMATION_SCHEMA.CONSTRAINTS.CONSTRAINT_NAME = ? ");
        debug.debug("UpgradeH2: constraintExists: bind parameter 1: " + schema);
        debug.debug("UpgradeH2: constraintExists: bind parameter 2: " + table);
        debug.debug("UpgradeH2: constraintExists: bind parameter 3: " + constraintName);
      }

      ResultSet rs = pStmt.executeQuery(); try {
        result = rs.next();
      } finally {
        rs.close();
        rs = null;
      }
    } finally {
      pStmt.close();
      pStmt = null;
    }
    return result;
  }

  /**
   * Passing null options means the generated statement ends right after the referenced column
   * list.
   */
  protected void addForeignKey(Connection connection, String schema, String table, String constraintName, List<String> columns, String referencedTable, List<String> referencedColumns)
    throws SQLException
  {
    addForeignKey(connection, schema, table, constraintName, columns, referencedTable, referencedColumns, null);
  }

  protected void addForeignKey(Connection connection, String schema, String table, String constraintName, List<String> columns, String referencedTable, List<String> referencedColumns, String options)
    throws SQLException
  {
    // Arrays.toString gives "[a, b]"; strip the brackets to get a column list
    String foreignKeyColumns = Arrays.toString(columns.toArray(new String[0]));
    // An empty list prints as "[]", which this substring turns into an empty string, so the
    // statement would contain "()".
    foreignKeyColumns = foreignKeyColumns.substring(1, foreignKeyColumns.length() - 1);

    // Multiple referenced columns keep their order and separator, for example [A, B] becomes "A,
    // B", so they must line up position by position with the foreign key columns.
    String foreignKeyReferencedColumns = Arrays.toString(referencedColumns.toArray(new String[0]));
    foreignKeyReferencedColumns = foreignKeyReferencedColumns.substring(1, foreignKeyReferencedColumns.length() - 1);

    // Both tables are written as quoted "schema"."table" under the same schema, and quoted
    // identifiers are case-sensitive. For example, ("APP", "ORDERS", "FK_O_U", [USER_ID], "USERS",
    // [ID], " ON DELETE CASCADE ") gives ALTER TABLE "APP"."ORDERS" ADD CONSTRAINT FK_O_U FOREIGN
    // KEY (USER_ID) REFERENCES "APP"."USERS" (ID) ON DELETE CASCADE.
    String query = String.format("ALTER TABLE %s ADD CONSTRAINT %s FOREIGN KEY (%s) REFERENCES %s (%s)%s", new Object[] { String.format("\"%s\".\"%s\"", new Object[] { schema, table }), constraintName, foreignKeyColumns, String.format("\"%s\".\"%s\"", new Object[] { schema, referencedTable }), foreignKeyReferencedColumns, (options == null) || (options.trim().isEmpty()) ? "" : new StringBuilder().append(" ").append(options.trim()).toString() });

    if (debug.isDebugEnabled()) {
      debug.debug("UpgradeH2: addColumn: Executing query: " + query);
    }

    executeSimpleQuery(connection, query);
  }

  /**
   * Works like constraintExists but queries INFORMATION_SCHEMA.INDEXES, returning true when an
   * index with this name is recorded for the table.
   */
  protected boolean indexExists(Connection connection, String schema, String table, String indexName) throws SQLException {
    boolean result = false;

    PreparedStatement pStmt = connection.prepareStatement("SELECT INDEX_NAME FROM INFORMATION_SCHEMA.INDEXES WHERE INFORMATION_SCHEMA.INDEXES.TABLE_SCHEMA = ? AND INFORMATION_SCHEMA.INDEXES.TABLE_NAME = ? AND INFORMATION_SCHEMA.INDEXES.INDEX_NAME = ?");
    try
    {
      pStmt.setString(1, schema);
      pStmt.setString(2, table);
      pStmt.setString(3, indexName);

      if (debug.isDebugEnabled()) {
        debug.debug("UpgradeH2: indexExists: Executing query: SELECT INDEX_NAME FROM INFORMATION_SCHEMA.INDEXES WHERE INFORMATION_SCHEMA.INDEXES.TABLE_SCHEMA = ? AND INFORMATION_SCHEMA.INDEXES.TABLE_NAME = ? AND INFORMATION_SCHEMA.INDEXES.INDEX_NAME = ?");
        debug.debug("UpgradeH2: indexExists: bind parameter 1: " + schema);
        debug.debug("UpgradeH2: indexExists: bind parameter 2: " + table);
        debug.debug("UpgradeH2: indexExists: bind parameter 3: " + indexName);
      }

      ResultSet rs = pStmt.executeQuery(); try {
        result = rs.next();
      } finally {
        rs.close();
        rs = null;
      }
    } finally {
      pStmt.close();
      pStmt = null;
    }
    return result;
  }
}
