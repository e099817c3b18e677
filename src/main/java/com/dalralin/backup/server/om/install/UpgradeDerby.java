/*
 * Shared groundwork for schema upgrade steps on an embedded Derby database: each concrete subclass
 * supplies upgrade and getVersion and builds its steps from the protected helpers here. The
 * existence checks bind their inputs into queries against Derby's SYS catalog tables, so a step
 * can skip work that is already done. Schema changes are built as DDL text with String.format and
 * all go through executeSimpleQuery, because table and column names cannot be bound as parameters.
 * Every helper that prepares a statement closes it and its result set in finally blocks on the
 * caller's connection, even when the query throws.
 */
package com.dalralin.backup.server.om.install;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import mazz.i18n.LoggerFactory;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public abstract class UpgradeDerby implements Upgrade
{
    protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(UpgradeDerby.class);
    protected static final Logger debug = Logger.getLogger(UpgradeDerby.class);
    protected static final long REPORT_EVERY_X_ROWS = 1000;
    /**
     * Has no WHERE clause, so it rewrites the version columns of every row in the table.
     */
    protected static final String UPDATE_VERSION_TABLE = "UPDATE CDPServer SET omVersion=?, lastUpgradedCDPVersion=?";
    /**
     * Derby stores unquoted identifiers in upper case in its catalog, and this compares TABLENAME
     * exactly, so callers must pass upper-case names such as "CDPSERVER".
     */
    protected static final String SELECT_TABLE_NAME_QUERY = "SELECT * FROM SYS.SYSTABLES WHERE TABLENAME = ?";
    protected static final String COLUMN_EXISTS_QUERY = "SELECT COLUMNNAME FROM SYS.SYSTABLES JOIN SYS.SYSCOLUMNS ON SYS.SYSTABLES.TABLEID = SYS.SYSCOLUMNS.REFERENCEID WHERE TABLENAME = ? AND COLUMNNAME = ?";
    /**
     * The second parameter is matched against CONSTRAINTNAME, and TYPE 'U' limits the match to
     * unique constraints.
     */
    protected static final String UNIQUE_CONSTRAINT_EXISTS_QUERY = "SELECT CONSTRAINTNAME FROM SYS.SYSCONSTRAINTS JOIN SYS.SYSTABLES ON SYS.SYSTABLES.TABLEID = SYS.SYSCONSTRAINTS.TABLEID WHERE TABLENAME = ? AND CONSTRAINTNAME = ? AND TYPE = 'U'";
    protected static final String PRIMARY_KEY_EXISTS_QUERY = "SELECT CONSTRAINTNAME FROM SYS.SYSCONSTRAINTS JOIN SYS.SYSTABLES ON SYS.SYSTABLES.TABLEID = SYS.SYSCONSTRAINTS.TABLEID WHERE TABLENAME = ? AND TYPE = 'P'";
    /**
     * Unlike the queries above, the table name is formatted into a quoted literal rather than
     * bound, so dropUniqueConstraints must escape it first.
     */
    private static final String SELECT_UNIQUE_CONSTRAINT_NAMES_QUERY = "SELECT CONSTRAINTNAME FROM SYS.SYSCONSTRAINTS JOIN SYS.SYSTABLES ON SYS.SYSTABLES.TABLEID = SYS.SYSCONSTRAINTS.TABLEID WHERE TABLENAME = '%s' AND TYPE = 'U'";
    private static final String INDEX_EXISTS_QUERY = "SELECT CONGLOMERATENAME FROM SYS.SYSCONGLOMERATES JOIN SYS.SYSTABLES ON SYS.SYSTABLES" +
            ".TABLEID = SYS.SYSCONGLOMERATES.TABLEID WHERE SYS.SYSTABLES.TABLENAME = ? AND SYS.SYSCONGLOMERATES.CONGLOMERATENAME = ? AND " +
            "SYS.SYSCONGLOMERATES.ISINDEX = TRUE";
    /**
     * The %s templates below take identifiers as raw text; in DROP_COLUMN_QUERY the %S conversion
     * upper-cases the column name during formatting.
     */
    private static final String DROP_CONSTRAINT_QUERY = "ALTER TABLE %s DROP CONSTRAINT %s";
    private static final String ADD_COLUMN_QUERY = "ALTER TABLE %s ADD COLUMN %s %s";
    private static final String DROP_COLUMN_QUERY = "ALTER TABLE %s DROP COLUMN %S";
    private static final String RENAME_COLUMN_QUERY = "RENAME COLUMN %s.%s TO %s";
    private static final String ADD_PRIMARY_KEY_QUERY = "ALTER TABLE %s ADD PRIMARY KEY (%s)";
    private static final String SELECT_FUNCTION = "SELECT * FROM SYS.SYSALIASES WHERE ALIAS = ?";

    /**
     * deleteTaskHistoryTables walks this list in insertion order, so each name's position is its
     * drop order; TASKEXECUTIONCONTEXT is added last.
     */
    static List<String> TASK_HISTORY_TABLE_NAMES;

    static
    {
        TASK_HISTORY_TABLE_NAMES = new ArrayList<>();

        //Baremetal Restore tables
        TASK_HISTORY_TABLE_NAMES.add("BAREMETALRESTORETASKEXECUTIONCONTEXT");

        //Mail Tables
        TASK_HISTORY_TABLE_NAMES.add("EMAILTASKEXECUTIONCONTEXT");
        TASK_HISTORY_TABLE_NAMES.add("EMAILREPORTINGTASKEXECUTIONCONTEXT");

        // Merge Recovery Point tables
        TASK_HISTORY_TABLE_NAMES.add("POLICYTASKEXECUTIONCONTEXT_MERGEDRECOVERYPOINT");
        TASK_HISTORY_TABLE_NAMES.add("MERGERECOVERYPOINTSTASKEXECUTIONCONTEXT_MERGEDRECOVERYPOINT");
        TASK_HISTORY_TABLE_NAMES.add("MERGEDRECOVERYPOINT");
        TASK_HISTORY_TABLE_NAMES.add("MERGERECOVERYPOINTSTASKEXECUTIONCONTEXT");

        TASK_HISTORY_TABLE_NAMES.add("POLICYTASKEXECUTIONCONTEXT");
        TASK_HISTORY_TABLE_NAMES.add("VACUUMTASKEXECUTIONCONTEXT");

        //Database restore tables
        TASK_HISTORY_TABLE_NAMES.add("DATABASERESTORETASKEXECUTIONCONTEXT_RESTOREDFILE");
        TASK_HISTORY_TABLE_NAMES.add("RESTOREDFILE");
        TASK_HISTORY_TABLE_NAMES.add("RESTOREDDATABASE_TASKLOGMESSAGE");
        TASK_HISTORY_TABLE_NAMES.add("RESTOREDSTOREDPROCEDURE_TASKALERT");
        TASK_HISTORY_TABLE_NAMES.add("RESTOREDSTOREDPROCEDURE_TASKLOGMESSAGE");
        TASK_HISTORY_TABLE_NAMES.add("RESTOREDTABLE_TASKALERT");
        TASK_HISTORY_TABLE_NAMES.add("RESTOREDTABLE_TASKLOGMESSAGE");
        TASK_HISTORY_TABLE_NAMES.add("RESTOREDVIEW_TASKALERT");
        TASK_HISTORY_TABLE_NAMES.add("RESTOREDVIEW_TASKLOGMESSAGE");

        TASK_HISTORY_TABLE_NAMES.add("RESTOREDDATABASE_RESTOREDSTOREDPROCEDURE");
        TASK_HISTORY_TABLE_NAMES.add("RESTOREDDATABASE_RESTOREDTABLE");
        TASK_HISTORY_TABLE_NAMES.add("DATABASERESTORETASKEXECUTIONCONTEXT_RESTOREDDATABASE");
        TASK_HISTORY_TABLE_NAMES.add("RESTOREDDATABASE_RESTOREDVIEW");
        TASK_HISTORY_TABLE_NAMES.add("RESTOREDTABLE_RESTOREDTABLECONSTRAINT");
        TASK_HISTORY_TABLE_NAMES.add("RESTOREDTABLE_RESTOREDTABLEINDEX");
        TASK_HISTORY_TABLE_NAMES.add("RESTOREDTABLE_RESTOREDTABLETRIGGER");

        TASK_HISTORY_TABLE_NAMES.add("RESTOREDSTOREDPROCEDURE");
        TASK_HISTORY_TABLE_NAMES.add("RESTOREDTABLECONSTRAINT");
        TASK_HISTORY_TABLE_NAMES.add("RESTOREDTABLETRIGGER");
        TASK_HISTORY_TABLE_NAMES.add("RESTOREDTABLEINDEX");
        TASK_HISTORY_TABLE_NAMES.add("RESTOREDVIEW");
        TASK_HISTORY_TABLE_NAMES.add("RESTOREDTABLE");
        TASK_HISTORY_TABLE_NAMES.add("RESTOREDDATABASE");
        TASK_HISTORY_TABLE_NAMES.add("DATABASERESTORETASKEXECUTIONCONTEXT");

        //Restore files tables
        TASK_HISTORY_TABLE_NAMES.add("RESTOREFILESTASKEXECUTIONCONTEXT");

        //Default History tables
        TASK_HISTORY_TABLE_NAMES.add("TASKALERT_TASKLOGMESSAGE");
        TASK_HISTORY_TABLE_NAMES.add("TASKEXECUTIONCONTEXT_TASKALERT");
        TASK_HISTORY_TABLE_NAMES.add("TASKLOGMESSAGE");
        TASK_HISTORY_TABLE_NAMES.add("TASKALERT");
        TASK_HISTORY_TABLE_NAMES.add("TASKEXECUTIONCONTEXTDATA");
        TASK_HISTORY_TABLE_NAMES.add("TASKEXECUTIONCONTEXT"); //leave this one last!
    }

    @Override
    public abstract void upgrade(Connection c) throws SQLException;

    @Override
    public abstract int getVersion();

    /**
     * Drops each listed table with its own DROP TABLE statement and treats a missing table as
     * already done, which lets it run again on a partly cleaned schema. Any other SQL error is
     * rethrown at once, so the tables after the failing one stay in place.
     */
    protected void deleteTaskHistoryTables(Connection c) throws SQLException
    {
        logger.info("Messages.Main.dropping-task-history-notice");
        for (String tableName : TASK_HISTORY_TABLE_NAMES)
        {
            StringBuilder q = new StringBuilder();
            q.append("DROP TABLE ");
            q.append(tableName);
            logger.info("Messages.Main.dropping-task-history-table", tableName);
            try
            {
                //The PreparedStatement API does notwork because we can't bind on a table name
                // the code completely fails of you use setString("?", "name")
                // so we have to do the query directly
                debug.debug("UpgradeDerby: deleteTaskHistoryTables: executing query: " + q.toString());
                executeSimpleQuery(c, q.toString());
            }
            catch (SQLException ex)
            {
                //Table does not exist
                if (!ex.getSQLState().equals("42Y55"))
                    throw ex;
            }
        }
    }

    /**
     * Silently does nothing when CDPSERVER is absent. Otherwise it stores omVersion in the first
     * bound parameter and a fixed version string in the second.
     */
    protected void updateVersionTable(Connection c, int omVersion) throws SQLException
    {
        if (tableExists(c, "CDPSERVER"))
        {
            PreparedStatement stmt = c.prepareStatement(UPDATE_VERSION_TABLE);
            try
            {
                stmt.setInt(1, omVersion);
                //TODO: initializing this with the string version of 5.2.1 for now. Maybe change it for a newer version of OM when we release
                stmt.setString(2, "5.2.1");
                stmt.executeUpdate();
            }
            finally
            {
                if (stmt != null)
                    stmt.close();
            }
        }
    }

    /**
     * Every DDL helper in this class sends its statement through here, so a subclass that
     * overrides it changes how all of them execute.
     */
    protected void executeSimpleQuery(Connection c, String q) throws SQLException
    {
        InitDerby.executeSimpleQuery(c, q);
    }

    /**
     * Returns true as soon as the catalog has a row for the exact name; the result set and
     * statement are still closed by the finally blocks before the method returns.
     */
    protected boolean tableExists(Connection c, String tableName) throws SQLException
    {
        PreparedStatement stmt = c.prepareStatement(SELECT_TABLE_NAME_QUERY);
        try
        {
            stmt.setString(1, tableName);
            if (debug.isDebugEnabled())
            {
                debug.debug("UpgradeDerby: tableExists: Executing query: " + SELECT_TABLE_NAME_QUERY);
                debug.debug("UpgradeDerby: tableExists: bind parameter 1: " + tableName);
            }
            ResultSet rs = stmt.executeQuery();
            try
            {
                if (rs.next())
                {
                    return true;
                }
            }
            finally
            {
                rs.close();
            }
        }
        finally
        {
            stmt.close();
        }
        return false;
    }

    /**
     * Joins SYSTABLES to SYSCOLUMNS on the table id, so a column only counts when it belongs to
     * the named table. Both names must be given in the case the catalog stores them in.
     */
    protected boolean columnExists(Connection c, String tableName, String columnName) throws SQLException
    {
        PreparedStatement stmt = c.prepareStatement(COLUMN_EXISTS_QUERY);
        try
        {
            stmt.setString(1, tableName);
            stmt.setString(2, columnName);
            if (debug.isDebugEnabled())
            {
                debug.debug("UpgradeDerby: columnExists: Executing query: " + COLUMN_EXISTS_QUERY);
                debug.debug("UpgradeDerby: columnExists: bind parameter 1: " + tableName);
                debug.debug("UpgradeDerby: columnExists: bind parameter 2: " + columnName);
            }
            ResultSet rs = stmt.executeQuery();
            try
            {
                return rs.next();
            }
            finally
            {
                rs.close();
            }
        }
        finally
        {
            stmt.close();
        }
    }

    /**
     * Only catalog rows flagged as indexes match, so a plain table row with the same name is not
     * reported. Constraint-backed indexes usually get system-generated names, so the name passed
     * here has to match exactly.
     */
    protected boolean indexExists(Connection c, String tableName, String indexName) throws SQLException
    {
        PreparedStatement stmt = c.prepareStatement(INDEX_EXISTS_QUERY);
        try
        {
            stmt.setString(1, tableName);
            stmt.setString(2, indexName);
            if (debug.isDebugEnabled())
            {
                debug.debug("UpgradeDerby: indexExists: Executing query: " + INDEX_EXISTS_QUERY);
                debug.debug("UpgradeDerby: indexExists: bind parameter 1: " + tableName);
                debug.debug("UpgradeDerby: indexExists: bind parameter 2: " + indexName);
            }
            ResultSet rs = stmt.executeQuery();
            try
            {
                return rs.next();
            }
            finally
            {
                rs.close();
            }
        }
        finally
        {
            stmt.close();
        }
    }

    /**
     * The third argument is bound to the constraint name, not a column: uniqueConstraintExists(c,
     * "TASK", "TASK_UQ") asks whether the unique constraint TASK_UQ is on TASK.
     */
    protected boolean uniqueConstraintExists(Connection c, String tableName, String columnName) throws SQLException
    {
        PreparedStatement stmt = c.prepareStatement(UNIQUE_CONSTRAINT_EXISTS_QUERY);
        try
        {
            stmt.setString(1, tableName);
            stmt.setString(2, columnName);
            if (debug.isDebugEnabled())
            {
                debug.debug("UpgradeDerby: uniqueConstraintExists: Executing query: " + UNIQUE_CONSTRAINT_EXISTS_QUERY);
                debug.debug("UpgradeDerby: uniqueConstraintExists: bind parameter 1: " + tableName);
                debug.debug("UpgradeDerby: uniqueConstraintExists: bind parameter 2: " + columnName);
            }
            ResultSet rs = stmt.executeQuery();
            try
            {
                return rs.next();
            }
            finally
            {
                rs.close();
            }
        }
        finally
        {
            stmt.close();
        }
    }

    /**
     * The set's iteration order fixes the key column order and repeated names collapse. For
     * example {"ID", "NAME"} on table T gives "ALTER TABLE T ADD PRIMARY KEY (ID,NAME)". An empty
     * set gives empty parentheses.
     */
    protected void setPrimaryKey(Connection c, String tableName, LinkedHashSet<String> columnNames) throws SQLException
    {
        String q = String.format(UpgradeDerby.ADD_PRIMARY_KEY_QUERY, tableName, StringUtils.join(columnNames, ','));
        if (debug.isDebugEnabled())
        {
            debug.debug("UpgradeDerby: setPrimaryKey: Executing query: " + q);
        }
        executeSimpleQuery(c, q);
    }

    /**
     * Returns the name of the first primary-key constraint found for the table, or null when there
     * is none. A missing table also returns null, because the query simply finds no rows.
     */
    protected String getPrimaryKeyName(Connection c, String tableName) throws SQLException
    {
        PreparedStatement stmt = c.prepareStatement(PRIMARY_KEY_EXISTS_QUERY);
        try
        {
            stmt.setString(1, tableName);
            if (debug.isDebugEnabled())
            {
                debug.debug("UpgradeDerby: primaryKeyExists: Executing query: " + PRIMARY_KEY_EXISTS_QUERY);
                debug.debug("UpgradeDerby: primaryKeyExists: bind parameter 1: " + tableName);
            }
            ResultSet rs = stmt.executeQuery();
            try
            {
                if (rs.next())
                {
                    return rs.getString(1);
                }
                else
                {
                    return null;
                }
            }
            finally
            {
                rs.close();
            }
        }
        finally
        {
            stmt.close();
        }
    }

    /**
     * Costs one catalog query, the same as getPrimaryKeyName; callers that also need the name can
     * call that method once instead.
     */
    protected boolean primaryKeyExists(Connection c, String tableName) throws SQLException
    {
        return getPrimaryKeyName(c, tableName) != null;
    }

    /**
     * Matches on the alias name alone with no filter on alias type, so any alias row with that
     * exact name counts as present.
     */
    protected boolean functionExists(Connection c, String functionName) throws SQLException
    {
        PreparedStatement stmt = c.prepareStatement(SELECT_FUNCTION);
        try
        {
            // The parameter is logged before it is bound here, the reverse of the other checks,
            // which has no effect on the result.
            if (debug.isDebugEnabled())
            {
                debug.debug("UpgradeDerby: functionExists: executing query: " + SELECT_FUNCTION);
                debug.debug("UpgradeDerby: functionExists: bind parameter 1: " + functionName);
            }
            stmt.setString(1, functionName);
            ResultSet rs = stmt.executeQuery();
            try
            {
                if (rs.next())
                    return true;
            }
            finally
            {
                rs.close();
            }
        }
        finally
        {
            stmt.close();
        }
        return false;
    }

    /**
     * The last argument is appended verbatim after the column name, so it carries the type and any
     * clauses. For example addColumn(c, "TASK", "RETRIES", "INTEGER DEFAULT 0") runs "ALTER TABLE
     * TASK ADD COLUMN RETRIES INTEGER DEFAULT 0".
     */
    protected void addColumn(Connection c, String tableName, String columnName, String with) throws SQLException
    {
        String q = String.format(UpgradeDerby.ADD_COLUMN_QUERY, tableName, columnName, with);
        if (debug.isDebugEnabled())
        {
            debug.debug("UpgradeDerby: addColumn: Executing query: " + q);
        }
        executeSimpleQuery(c, q);
    }

    /**
     * The column name is upper-cased by the template's %S, so dropColumn(c, "T", "note") runs
     * "ALTER TABLE T DROP COLUMN NOTE".
     */
    protected void dropColumn(Connection c, String tableName, String columnName) throws SQLException
    {
        String q = String.format(UpgradeDerby.DROP_COLUMN_QUERY, tableName, columnName);
        if (debug.isDebugEnabled())
        {
            debug.debug("UpgradeDerby: dropColumn: Executing query: " + q);
        }
        executeSimpleQuery(c, q);
    }

    /**
     * Builds Derby's RENAME COLUMN form, where table and column are joined by a dot:
     * renameColumn(c, "T", "A", "B") runs "RENAME COLUMN T.A TO B".
     */
    protected void renameColumn(Connection c, String tableName, String columnName, String newColumnName) throws SQLException
    {
        String q = String.format(UpgradeDerby.RENAME_COLUMN_QUERY, tableName, columnName, newColumnName);
        if (debug.isDebugEnabled())
        {
            debug.debug("UpgradeDerby: renameColumn: Executing query: " + q);
        }
        executeSimpleQuery(c, q);
    }

    /**
     * Takes any constraint name, whatever its kind; callers usually get the name first from a
     * catalog query such as getPrimaryKeyName or dropUniqueConstraints.
     */
    protected void dropConstraint(Connection c, String tableName, String constraintName) throws SQLException
    {
        String q = String.format(UpgradeDerby.DROP_CONSTRAINT_QUERY, tableName, constraintName);
        if (debug.isDebugEnabled())
        {
            debug.debug("UpgradeDerby: dropConstraint: Executing query: " + q);
        }
        executeSimpleQuery(c, q);
    }

    /**
     * Works in two phases: it first collects all unique-constraint names and closes the catalog
     * query, then drops them one by one. The catalog lookup upper-cases the table name, but
     * dropConstraint gets the name as passed. An error on one drop stops the loop, and the
     * remaining constraints stay.
     */
    protected void dropUniqueConstraints(Connection c, String tableName) throws SQLException
    {
        // the table name goes into a quoted SQL literal, so single quotes are doubled
        String q = String.format(SELECT_UNIQUE_CONSTRAINT_NAMES_QUERY, tableName.toUpperCase().replace("'", "''"));
        List<String> uniqueConstraintNames = new ArrayList<String>();

        PreparedStatement stmt = c.prepareStatement(q);
        try
        {
            if (debug.isDebugEnabled())
            {
                debug.debug("UpgradeDerby: dropUniqueConstraints: Executing query: " + q);
            }
            ResultSet rs = stmt.executeQuery();
            try
            {
                while (rs.next())
                {
                    uniqueConstraintNames.add(rs.getString(1));
                }
            }
            finally
            {
                rs.close();
            }
        }
        finally
        {
            stmt.close();
        }

        // A table with no unique constraints, or a name matching no table, yields an empty list
        // and no DDL is run.
        if (!uniqueConstraintNames.isEmpty())
        {
            if (debug.isDebugEnabled())
            {
                debug.debug("UpgradeDerby: dropUniqueConstraints: Got constraint names: " + uniqueConstraintNames.toString());
            }
            for (String constraintName : uniqueConstraintNames)
            {
                dropConstraint(c, tableName, constraintName);
            }
        }
    }
}
