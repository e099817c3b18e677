/*
 * Connects to a MySQL instance with a connection from DatabaseWorkerFactory, runs the inherited
 * engine and variable discovery, then lists the instance's databases into a sorted list that
 * getDatabaseNames exposes. The run method owns the connection: it opens it, makes the discovery
 * calls in a fixed order and closes it in a finally block. Any failure inside that block is
 * wrapped in a WorkerException with the key Errors.DB.instance-discovery-error. Database names
 * come from SHOW DATABASES with information_schema left out.
 */
package com.dalralin.backup.server.worker.db.mysql;

import com.dalralin.backup.server.db.DatabaseInstanceSpec;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.worker.WorkerException;
import com.dalralin.backup.server.worker.db.DatabaseWorkerFactory;
import com.dalralin.backup.server.worker.db.ListDatabasesWorker;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;

public class MySQLListDatabasesWorker extends MySQLInstanceDiscoveryWorker implements ListDatabasesWorker {

    /**
     * Case-insensitive exact match, so INFORMATION_SCHEMA is caught as well; null yields false
     * rather than an exception.
     */
    public static boolean isInformationSchemaDatabase(String databaseName) {
        if (databaseName == null) {
            return false;
        }

        return databaseName.equalsIgnoreCase("information_schema");
    }

    public static boolean isPerformanceSchemaDatabase(String databaseName) {
        if (databaseName == null) {
            return false;
        }
        return databaseName.equalsIgnoreCase("performance_schema");
    }

    /**
     * Empty until discoverDatabases runs; getDatabaseNames returns this list itself, so callers
     * see later changes.
     */
    protected ArrayList<String> databases = new ArrayList<String>();


    public MySQLListDatabasesWorker(final TaskExecutionContext ctx, final Agent agent, final DatabaseInstanceSpec spec) {
        super(ctx, null, agent, spec);
    }


    @Override
    public ArrayList<String> getDatabaseNames() {
        return databases;
    }


    @Override
    public void run() throws WorkerException, InterruptedException {
        // The factory's result is cast to ProxiedMysqlConnection before the try, so a connection
        // of another type throws ClassCastException that is not wrapped in WorkerException.
        this.connection = (ProxiedMysqlConnection) DatabaseWorkerFactory.getConnection(ctx, agent, spec);
        try {
            this.connection.connect();
            discoverEngines();
            disoverVariables();
            discoverDatabases();
        } catch (Throwable t) {
            throw new WorkerException(t, "Errors.DB.instance-discovery-error");
        } finally {
            if (this.connection != null) {
                this.connection.close();
            }
        }
    }

    protected void discoverDatabases() throws Exception {
        // Clearing first keeps repeated runs from adding the same names twice.
        databases.clear();
        PreparedStatement statement = null;
        ResultSet result = null;
        try {
            statement = connection.getConnection().prepareStatement("SHOW DATABASES");
            result = statement.executeQuery();
            while (result.next()) {
                String databaseName = result.getString(1);
                if (!isInformationSchemaDatabase(databaseName)) {
                    databases.add(databaseName);
                }
            }
        } finally {
            try {
                if (result != null) {
                    result.close();
                }
                if (statement != null) {
                    statement.close();
                }
            } catch (SQLException e) {
                // ignore
            }
        }
        // Natural String order is case-sensitive, so rows sales, Accounts and information_schema
        // end up as [Accounts, sales].
        Collections.sort(databases);

    }
}
