package com.dalralin;

import com.dalralin.backup.server.exception.ShutdownException;
import com.dalralin.backup.server.exception.StartupException;
import com.dalralin.backup.server.om.H2Properties;
import com.dalralin.backup.server.om.install.InitH2;

import java.io.File;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;
import org.h2.Driver;

/**
 * Start and stop H2 database server wrapper.
 */
public class H2Wrapper implements Wrapper {

    /* Wrapper service name */
    private static final String NAME = "Database Service";
    protected final static mazz.i18n.Logger logger = LoggerFactory
            .getLogger(H2Wrapper.class);
    protected final static Logger debug = Logger
            .getLogger(H2Wrapper.class);
    /**
     * Read and written only inside the synchronized start, shutdown and isStarted, through
     * setStarted.
     */
    private Boolean started = false;
    final static Class<?> DRIVER_CLASS = Driver.class;

    /**
     * A relative path is resolved against the working directory. It is read on every URL or path
     * build, so a change after start also changes the URL that shutdown connects to.
     */
    private String dataPath = "./data";

    private static H2Wrapper instance = null;

    /*
     * Private constructor for the singleton.
     */
    private H2Wrapper() {
    }

    /**
     * Singleton pattern retrieval of the Wrapper
     *
     * @return The singleton instance of this Wrapper
     */
    public synchronized static H2Wrapper getInstance() {
        if (instance == null) {
            instance = new H2Wrapper();
        }
        return instance;
    }

    @Override
    public String getName() {
        return NAME;
    }

    public String getDataPath() {
        return dataPath;
    }

    public void setDataPath(String dataPath) {
        this.dataPath = dataPath;
    }

    @Override
    public synchronized void start() throws StartupException {
        /*
         * Nothing to do if already started
         */
        if (started) {
            return;
        }

        /*
         * Will initialize database.
         */
        try {
            // Incur the cost of initializing the driver
            Class<?> driver = DRIVER_CLASS;
            // Any failure here or in initDB leaves started false, so a later start() runs
            // everything again.
            driver.newInstance();

            // Create, import or upgrade the database
            initDB();

            // The Database is now started
            setStarted(true);
        } catch (Exception ex) {
            throw new StartupException(ex, "Errors.Main.could-not-start-database");
        }
    }

    @Override
    public synchronized void shutdown() throws ShutdownException {
        /*
         * If the server has not started, the database is definitely not
         * started.
         */
        if (!started) {
            return;
        }

        /*
         * Shutdown the H2 Database. SQL exceptions are logged as the shutdown
         * result; any other exception is logged as a shutdown failure.
         */
        try {
            Connection connection = null;
            try {
                // A fresh connection is opened only to issue SHUTDOWN. The statement and
                // connection are closed in finally blocks even if execute throws.
                connection = DriverManager.getConnection(getConnectionURL());
                PreparedStatement statement = null;
                try {
                    statement = connection.prepareStatement("SHUTDOWN");
                    statement.execute();
                } finally {
                    if (statement != null) {
                        statement.close();
                    }
                }
            } finally {
                if (connection != null) {
                    connection.close();
                }
            }
        } catch (SQLException ex) {
            // SQL errors, including any raised after SHUTDOWN, are logged at info level and do not
            // stop the flag reset below.
            logger.info("Messages.Main.shutdown-database-result", ex.getMessage());
        } catch (Throwable ex) {
            logger.error("Errors.Main.could-not-shutdown-database", ex.getMessage());
        }

        /*
         * The Database is now stopped
         */
        setStarted(false);
    }

    @Override
    public synchronized Boolean isStarted() {
        return started;
    }

    /**
     * A mutator for the {@link #started} field.
     *
     * @param started The new value.
     */
    private void setStarted(Boolean started) {
        this.started = started;
    }

    public String getConnectionURL() {
        return getConnectionURL("h2");
    }

    /**
     * @param subdirectory The subdirectory within the data path to fix the new
     *                     path to.
     */
    public String getConnectionURL(String subdirectory) {

        // Build the connection string
        StringBuilder connectionURL = new StringBuilder("jdbc:h2:");
        // With dataPath "./data" and "h2" this gives "jdbc:h2:./data/h2/r1backup", followed by the
        // H2Properties settings and the USER and PASSWORD attributes.
        connectionURL.append(getCompleteDataPath(subdirectory));
        connectionURL.append("r1backup");
        connectionURL.append(H2Properties.getInstance().getConnectionURL());

        connectionURL.append(";" + "USER=").append("r1derbyuser");
        connectionURL.append(";" + "PASSWORD=").append("DB_PASSWORD_PLACEHOLDER");

        return connectionURL.toString();
    }

    /**
     * @return The connection string for the Derby database to read data from (if needed)
     */
    public String getOldDerbyConnectionURL() {
        // Build the connection string
        StringBuilder connectionURL = new StringBuilder("jdbc:derby:");
        // The Derby database lives directly under dataPath, not under h2/, e.g. "./data/r1backup;"
        // followed by the user and password attributes.
        connectionURL.append(this.dataPath);
        if (!this.dataPath.endsWith("/"))
            connectionURL.append("/");
        connectionURL.append("r1backup");
        connectionURL.append(";");
        connectionURL.append("user=").append("r1derbyuser").append(";");
        connectionURL.append("password=").append("DB_PASSWORD_PLACEHOLDER").append(";");

        return connectionURL.toString();
    }

    public String getCompleteDataPath() {
        return getCompleteDataPath("h2");
    }

    /**
     * The result always ends with "/": ("./data", "h2") gives "./data/h2/".
     */
    public String getCompleteDataPath(String subdirectory) {
        // Build the complete path
        StringBuilder path = new StringBuilder();
        path.append(dataPath);
        if (!dataPath.endsWith("/")) {
            path.append("/");
        }
        path.append(subdirectory);
        if (!subdirectory.endsWith("/"))
            path.append("/");
        return path.toString();
    }

    private void initDB() throws Exception {

        /* Check for existing database and open connection if so */
        StringBuilder dbLocation = new StringBuilder(this.dataPath);
        if (!dataPath.endsWith("/"))
            dbLocation.append("/");
        dbLocation.append("h2/");
        dbLocation.append("r1backup");
        dbLocation.append(".h2.db");
        // The file is checked before connecting, because opening the H2 URL creates the database.
        // For the default path it is "./data/h2/r1backup.h2.db".
        File dbDirectory = new File(dbLocation.toString());
        Connection conn = null;
        Boolean databaseDoesntExist = !dbDirectory.exists();
        try { // Create it if doesn't exist
            conn = DriverManager.getConnection(getConnectionURL());
            DatabaseMetaData dbMD = conn.getMetaData();
            if (!databaseDoesntExist) {
                // An existing file without the version table is treated as a new database.
                databaseDoesntExist = !InitH2.checkForVersionTable(conn);
            }
            //
            // No db exists? Initialize for the first time
            //
            if (databaseDoesntExist) {
                logger.info("Messages.Main.creating-database",
                        dbMD.getDatabaseProductVersion());
                InitH2.initDatabase(conn);

                //
                // We need to determine if this is a first time installation or
                // if we should do a migration from an older Derby database
                //
                StringBuilder oldDerbyDatabase = new StringBuilder(this.dataPath);
                if (!dataPath.endsWith("/"))
                    oldDerbyDatabase.append("/");
                oldDerbyDatabase.append("r1backup");
                // Derby data is imported only when no usable H2 database was found. The upgrade
                // then brings the imported schema up to date. Without Derby, the version is set
                // directly and no upgrade runs.
                if (new File(oldDerbyDatabase.toString()).exists()) {
                    // BEGIN Old Derby DB Exists
                    Connection derbyConn = null;
                    try {
                        // Connect to the old derby database
                        String connectionURL = getOldDerbyConnectionURL();
                        derbyConn = DriverManager.getConnection(connectionURL);

                        InitH2.importFromDerby(derbyConn, conn);

                        // Upgrade the imported data to the current version
                        InitH2.upgradeDatabase(conn);
                    } finally {
                        // Ensure that we close the connection to derby
                        if (derbyConn != null) {
                            derbyConn.close();
                        }
                    }
                    // END Old Derby DB Exists
                } else {
                    // No upgrade necessary... Set the version manually
                    InitH2.setVersionTable(conn);
                }
            } else {
                // database exists; just upgrade
                logger.info("Messages.Main.database-started-version",
                        dbMD.getDatabaseProductVersion());
                InitH2.upgradeDatabase(conn);
            }
        } finally {
            if (conn != null) {
                // Closed even when initialization throws, so the exception reaches start() with no
                // open connection.
                conn.close();
            }
        }
    }
}
