/*
 * Restores one MySQL table by copying its definition, and optionally its rows, from a source
 * instance connection into a target database, returning a RestoredTable that describes the result.
 * call borrows one source and one destination connection from the pool, switches each to its
 * database, relaxes foreign key, unique and SQL mode checks on the target, replays the SHOW CREATE
 * TABLE output there, and hands off to restoreTableRows before returning both connections. Rows
 * are read with SELECT * and written in JDBC batches through a positional INSERT, inside one
 * target transaction that is committed at the end. The row-count comparator lets callers order
 * pending callables by table size.
 */
package com.dalralin.backup.server.worker.db.mysql;

import com.dalralin.backup.server.db.mysql.MySQLDatabaseConnection;
import com.dalralin.backup.server.om.pojo.RestoredTable;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.BaseTask;
import com.dalralin.backup.server.worker.WorkerException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Comparator;
import java.util.concurrent.Callable;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class MySQLTableRestoreCallable implements Callable<RestoredTable> {

    /**
     * Orders callables by ascending row count of their table, with callables that have no table
     * sorting first; for tables of 10 and 500 rows, the 10-row table comes first.
     */
    public static final Comparator<MySQLTableRestoreCallable> NATURAL_ORDER_BY_ROW_COUNT_COMPARATOR = new Comparator<MySQLTableRestoreCallable>() {
        @Override
        public int compare(MySQLTableRestoreCallable arg0, MySQLTableRestoreCallable arg1) {
            if ((arg0.getTtr() == null) && (arg1.getTtr() == null)) {
                return 0;
            }
            if (arg0.getTtr() == null) {
                return -1;
            }
            if (arg1.getTtr() == null) {
                return 1;
            }
            return new CompareToBuilder().append(arg0.getTtr().getRowCount(), arg1.getTtr().getRowCount()).toComparison();
        }
    };
    protected static final Logger logger = LoggerFactory.getLogger(MySQLTableRestoreCallable.class);

    public static final String SHOW_CREATE_TABLE_QUERY = "SHOW CREATE TABLE `%s`";
    public static final String ALTER_TABLE_DISABLE_KEYS_QUERY = "ALTER TABLE `%s` DISABLE KEYS";
    public static final String ALTER_TABLE_ENABLE_KEYS_QUERY = "ALTER TABLE `%s` ENABLE KEYS";
    public static final String SELECT_ALL_FROM_TABLE = "SELECT * FROM `%s`";
    public static final String SELECT_ALL_FROM_TABLE_LIMIT_1 = "SELECT * FROM `%s` LIMIT 1";
    public static final String MYISAM_ENGINE_TYPE = "MyISAM"; // MySQL storage engine

    /**
     * One row per batch, used when the source table has BLOB columns.
     */
    public static final int SMALL_BATCH = 1;
    /**
     * Default number of rows per batch, and the fetch size, for tables without BLOB columns.
     */
    public static final int BIG_BATCH = 1000;

    private TaskExecutionContext ctx;
    private MySQLRestoreConnectionPool connectionPool;
    private String databaseName;
    private String targetDatabaseName;
    private MySQLTableToRestore ttr;
    private boolean restoreRows;
    /**
     * Connections borrowed from the pool for the current call; they are kept in fields so
     * restoreTableRows can use them and the finally block in call can return them.
     */
    private MySQLDatabaseConnection tempInstanceConn;
    private MySQLDatabaseConnection targetInstanceConn;

    protected MySQLTableRestoreCallable(TaskExecutionContext ctx, MySQLRestoreConnectionPool pool, String databaseName, String targetDatabaseName, MySQLTableToRestore ttr, boolean restoreRows) {
        this.ctx = ctx;
        this.connectionPool = pool;
        this.databaseName = databaseName;
        this.targetDatabaseName = targetDatabaseName;
        this.ttr = ttr;
        this.restoreRows = restoreRows;
    }

    /**
     * The result starts unsuccessful, with an empty schema and the expected total row count, and
     * is marked successful only after the schema and any rows are written. SQL and worker failures
     * leave it unsuccessful instead of propagating, while interruption still propagates.
     */
    @Override
    public RestoredTable call() throws SQLException, InterruptedException {
        BaseTask.checkInterrupt(this.ctx);

        Statement tempStmt = null;
        Statement targetStmt = null;
        ResultSet rs = null;

        RestoredTable rt = new RestoredTable(this.ttr.name);
        rt.setSchema("");
        rt.setTotalRowCount(this.ttr.rowCount);
        rt.setSuccessful(false);
        BaseTask.logInfo(this.ctx, "Messages.Main.restoring-table-to", String.format("%s.%s", new Object[]{this.databaseName, this.ttr.name}), String.format("%s.%s", new Object[]{this.targetDatabaseName, this.ttr.name}));
        try {
            BaseTask.checkInterrupt(this.ctx);
            this.tempInstanceConn = this.connectionPool.getSrcInstanceConnection();

            BaseTask.checkInterrupt(this.ctx);
            this.targetInstanceConn = this.connectionPool.getDstInstanceConnection();
            // If either connection is not connected, a WorkerException is thrown, which the catch
            // below turns into an unsuccessful result without raising an alert.
            if (!this.targetInstanceConn.connected() || !this.tempInstanceConn.connected()) {
                throw new WorkerException("Errors.Main.mysql-errors-during-table-restore", new Object[]{ttr.name, databaseName});
            }

            tempStmt = this.tempInstanceConn.getConnection().createStatement();
            targetStmt = this.targetInstanceConn.getConnection().createStatement();

            tempStmt.execute(String.format("USE `%s`", new Object[]{escapeIdentifier(this.databaseName)}));
            targetStmt.execute(String.format("USE `%s`", new Object[]{escapeIdentifier(this.targetDatabaseName)}));
            // Foreign key and unique checks are turned off on the target session, so tables and
            // rows load in any order without constraint failures. NO_AUTO_VALUE_ON_ZERO keeps
            // stored zeros in auto-increment columns instead of generating new values.
            targetStmt.execute("SET foreign_key_checks = 0");
            targetStmt.execute("SET UNIQUE_CHECKS=0");
            targetStmt.execute("SET SQL_MODE='NO_AUTO_VALUE_ON_ZERO'");

            rs = tempStmt.executeQuery(String.format("SHOW CREATE TABLE `%s`", new Object[]{escapeIdentifier(this.ttr.name)}));
            // When SHOW CREATE TABLE returns no row, an alert is raised and the still-unsuccessful
            // result is returned; the finally block still closes the statements and returns the
            // connections.
            if (!rs.next()) {
                BaseTask.assureAlertError(this.ctx, "Alerts.Main.one-or-more-databases-failed-to-restore", "Errors.Main.mysql-errors-during-table-restore", new Object[]{this.ttr.name, this.databaseName});
                return rt;
            }

            // The second column of SHOW CREATE TABLE holds the CREATE TABLE statement, which is
            // executed unchanged on the target.
            String schema = rs.getString(2);
            rt.setSchema(schema);

            targetStmt.executeUpdate(schema);
            // Rows are copied only when requested and when the recorded row count is positive, so
            // a table recorded with zero rows is restored as schema only.
            if ((this.restoreRows) && (this.ttr.rowCount > 0L)) {
                this.restoreTableRows(rt);
            }
            rt.setSuccessful(true);
        } catch (SQLException e) {
            BaseTask.assureAlertErrorWithException(this.ctx, e, "Alerts.Main.one-or-more-databases-failed-to-restore", "Errors.Main.mysql-errors-during-table-restore", new Object[]{this.ttr.name, this.databaseName});
            rt.setSuccessful(false);
        } catch (WorkerException e) {
            rt.setSuccessful(false);
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (tempStmt != null) {
                    tempStmt.close();
                }
                if (targetStmt != null) {
                    targetStmt.close();
                }
                // Each connection goes back to the side of the pool it came from, destination and
                // source separately.
                if (this.targetInstanceConn != null) {
                    this.connectionPool.returnDstInstanceConnection(this.targetInstanceConn);
                }
                if (this.tempInstanceConn != null) {
                    this.connectionPool.returnSrcInstanceConnection(this.tempInstanceConn);
                }
            } catch (SQLException e) {
                BaseTask.logErrorException(this.ctx, e, "Errors.Main.mysql-errors-during-table-restore", new Object[]{this.ttr.name, this.databaseName});
            }
        }
        return rt;
    }

    /**
     * Copies all rows in one target transaction with autocommit off; MyISAM tables have their keys
     * disabled during the load and re-enabled afterwards. A LIMIT 1 query first supplies the
     * column metadata used to choose the batch size and to build the INSERT. Then every row is
     * read and batched: with 2500 rows and a batch of 1000, batches run at rows 1000 and 2000, and
     * the last 500 are flushed after the loop, bringing the restored count to 2500.
     */
    private void restoreTableRows(RestoredTable rt) throws InterruptedException, SQLException, WorkerException {
        Statement tempStmt = null;
        Statement targetStmt = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        int rowsSinceLastCommit = 0;
        int columnCount = 0;

        boolean disabledKeys = false;
        boolean hasBlobFields = false;
        int batchSize = BIG_BATCH;

        if ((!this.targetInstanceConn.connected()) || (!this.tempInstanceConn.connected())) {
            throw new WorkerException("Errors.Main.mysql-errors-during-table-restore", new Object[]{this.ttr.name, this.databaseName});
        }
        try {
            tempStmt = this.tempInstanceConn.getConnection().createStatement();
            targetStmt = this.targetInstanceConn.getConnection().createStatement();
            this.targetInstanceConn.getConnection().setAutoCommit(false);

            if ((this.ttr.engine != null) && (this.ttr.engine.equalsIgnoreCase("MyISAM"))) {
                String disableKeysQ = String.format("ALTER TABLE `%s` DISABLE KEYS", new Object[]{escapeIdentifier(this.ttr.name)});
                BaseTask.logInfo(this.ctx, "Messages.Main.executing-on-target-mysql-instance", disableKeysQ);
                targetStmt.executeUpdate(disableKeysQ);
                disabledKeys = true;
            }

            // Only the metadata of this result is used, and the result set is closed before the
            // full query reuses the same statement.
            rs = tempStmt.executeQuery(String.format("SELECT * FROM `%s` LIMIT 1", new Object[]{escapeIdentifier(this.ttr.name)}));

            ResultSetMetaData md = rs.getMetaData();
            columnCount = md.getColumnCount();
            // 2004 is java.sql.Types.BLOB; tables with BLOBs are copied one row per batch
            for (int i = 1; i <= columnCount; i++) {
                if (md.getColumnType(i) == 2004) {
                    hasBlobFields = true;
                    break;
                }
            }
            rs.close();

            if (hasBlobFields) {
                batchSize = SMALL_BATCH;
            }
            tempStmt.setFetchSize(batchSize);
            rs = tempStmt.executeQuery(String.format("SELECT * FROM `%s`", new Object[]{escapeIdentifier(this.ttr.name)}));

            String stmtStr = generateInsertRowStatementString(columnCount, this.ttr.name);
            ps = this.targetInstanceConn.getConnection().prepareStatement(stmtStr);
            while (rs.next()) {
                // Columns are bound by position, matching the INSERT without a column list,
                // because the target table was created from the source table's own CREATE TABLE
                // statement.
                for (int i = 1; i <= md.getColumnCount(); i++) {
                    int jdbcType = md.getColumnType(i);
                    String typeName = md.getColumnTypeName(i);

                    // DATE, TIME and TIMESTAMP values are copied as strings
                    if ((jdbcType == 91) || (jdbcType == 92) || (jdbcType == 93)) {
                        ps.setString(i, rs.getString(i));
                    } else if (typeName.startsWith("TINYINT")) {
                        ps.setShort(i, rs.getShort(i));
                        if (rs.wasNull()) {
                            ps.setNull(i, jdbcType);
                        }
                    } else {
                        // All other types pass the driver's object through with the source
                        // column's JDBC type.
                        ps.setObject(i, rs.getObject(i), md.getColumnType(i));
                    }
                }
                ps.addBatch();
                rowsSinceLastCommit++;
                // Every batchSize rows the batch is executed, counted and followed by an
                // interruption check; with BLOB columns the batch size of one makes each row
                // execute on its own.
                if (rowsSinceLastCommit % batchSize == 0) {
                    ps.executeBatch();
                    rt.incrementRestoredRowCount(Long.valueOf(rowsSinceLastCommit));
                    rowsSinceLastCommit = 0;
                    BaseTask.checkInterrupt(this.ctx);
                }
            }
            // Flushes the final partial batch, such as the last 500 of 2500 rows.
            if (rowsSinceLastCommit > 0) {
                ps.executeBatch();
                rt.incrementRestoredRowCount(Long.valueOf(rowsSinceLastCommit));
                rowsSinceLastCommit = 0;
            }
        } finally {
            // Runs whether or not the copy failed. Keys are re-enabled first and the transaction
            // is then committed, so rows from batches already executed are kept even when a later
            // row fails. Each cleanup step logs its own SQL error and moves on to the next.
            if ((disabledKeys) && (this.ttr != null) && (this.ttr.name != null) && (targetStmt != null)) {
                try {
                    targetStmt.executeUpdate(String.format("ALTER TABLE `%s` ENABLE KEYS", new Object[]{escapeIdentifier(this.ttr.name)}));
                } catch (SQLException e) {
                    if ((this.databaseName != null) && (this.ttr.name != null)) {
                        BaseTask.logErrorException(this.ctx, e, "Errors.Main.mysql-errors-during-table-restore", new Object[]{this.ttr.name, this.databaseName});
                    }
                }
            }
            try {
                if (this.targetInstanceConn.connected()) {
                    this.targetInstanceConn.getConnection().commit();
                }
            } catch (SQLException e) {
                if ((this.databaseName != null) && (this.ttr.name != null)) {
                    BaseTask.logErrorException(this.ctx, e, "Errors.Main.mysql-errors-during-table-restore", new Object[]{this.ttr.name, this.databaseName});
                }
            }
            try {
                if (rs != null) {
                    rs.close();
                }
                if (tempStmt != null) {
                    tempStmt.close();
                }
                if (targetStmt != null) {
                    targetStmt.close();
                }
                if (ps != null) {
                    ps.close();
                }
            } catch (SQLException e) {
                if ((this.databaseName != null) && (this.ttr.name != null)) {
                    BaseTask.logErrorException(this.ctx, e, "Errors.Main.mysql-errors-during-table-restore", new Object[]{this.ttr.name, this.databaseName});
                }
            }
            // Autocommit is switched back on before the connection is returned to the pool.
            try {
                if (this.targetInstanceConn.connected()) {
                    this.targetInstanceConn.getConnection().setAutoCommit(true);
                }
            } catch (SQLException e) {
                if ((this.databaseName != null) && (this.ttr.name != null)) {
                    BaseTask.logErrorException(this.ctx, e, "Errors.Main.mysql-errors-during-table-restore", new Object[]{this.ttr.name, this.databaseName});
                }
            }
            if ((rt != null) && (this.databaseName != null) && (this.ttr != null) && (this.ttr.name != null)) {
                BaseTask.logInfo(this.ctx, "Messages.Main.mysql-rows-restored", Long.valueOf(rt.getRestoredRowCount()), this.databaseName, this.ttr.name);
            }
            // Interruption is checked last, after cleanup, so a cancelled restore still commits
            // and releases its statements before the interruption surfaces.
            BaseTask.checkInterrupt(this.ctx);
        }
    }

    /**
     * Builds a positional INSERT with one placeholder per column and no column list; for three
     * columns and table t it yields "INSERT INTO `t` VALUES(?,?,?) ".
     */
    private String generateInsertRowStatementString(int columnCount, String tableName) {
        StringBuffer sb = new StringBuffer();
        sb.append("INSERT INTO `" + escapeIdentifier(tableName) + "` VALUES(");
        for (int i = 0; i < columnCount; i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append("?");
        }
        sb.append(") ");
        return sb.toString();
    }

    // Doubles backticks so the name can be used inside a backtick-quoted identifier
    private static String escapeIdentifier(String name) {
        return name == null ? null : name.replace("`", "``");
    }

    public TaskExecutionContext getCtx() {
        return this.ctx;
    }

    public String getDatabaseName() {
        return this.databaseName;
    }

    public String getTargetDatabaseName() {
        return this.targetDatabaseName;
    }

    public MySQLTableToRestore getTtr() {
        return this.ttr;
    }

    public boolean isRestoreRows() {
        return this.restoreRows;
    }

    /**
     * Equality and the hash below both use the context, both database names, the table and the row
     * flag, and leave out the pool and the borrowed connections, so the two stay consistent.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (obj.getClass() != getClass()) {
            return false;
        }

        MySQLTableRestoreCallable rhs = (MySQLTableRestoreCallable) obj;
        return new EqualsBuilder().append(this.ctx, rhs.ctx).append(this.databaseName, rhs.databaseName).append(this.targetDatabaseName, rhs.targetDatabaseName).append(this.ttr, rhs.ttr).append(this.restoreRows, rhs.restoreRows).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(5, 41).append(this.ctx).append(this.databaseName).append(this.targetDatabaseName).append(this.ttr).append(this.restoreRows).toHashCode();
    }
}
