/*
 * Runs an embedded Derby database as a named service with start, shutdown and status calls, shared
 * through one lazily created instance. Starting points Derby at the data directory, loads the
 * embedded driver, and then creates or upgrades the database under an exclusive lock. A missing
 * database folder leads to creating it, switching on built-in authentication with one user, and
 * building the schema. An existing folder is opened with the password and its schema is upgraded.
 * Both paths then apply the query-logging settings and commit. Shutdown connects with the shutdown
 * attribute and clears the started flag, and the flag makes repeat start or shutdown calls return
 * at once.
 */
package com.dalralin;

import com.dalralin.backup.server.exception.ShutdownException;
import com.dalralin.backup.server.exception.StartupException;
import com.dalralin.backup.server.om.install.InitDerby;

import java.io.File;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

public class DerbyWrapper implements Wrapper {

	public static final int ENTERPRISE_EDITION_PAGE_CACHE_SIZE = 500;

	public static final boolean ENABLE_LOG_QUERY_PLAN = false;

	/**
	 * Read once when the class loads; "true" in any letter case turns statement logging on, and a
	 * missing property counts as false.
	 */
	public static final boolean ENABLE_LOG_STATEMENT_TEXT = Boolean.parseBoolean(System.getProperty("derby.language.logStatementText", "false"));

	private static final String NAME = "Database Service";
	protected final static mazz.i18n.Logger logger = LoggerFactory.getLogger(DerbyWrapper.class);
	protected final static org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(DerbyWrapper.class);
	/**
	 * Guarded by the synchronized start, shutdown and isStarted methods; setStarted is only called
	 * from within them.
	 */
	private Boolean started = false;
	final static String driver = "org.apache.derby.jdbc.EmbeddedDriver";

	private static final String ENABLE_LOG_QUERY_PLAN_CALL = "CALL SYSCS_UTIL.SYSCS_SET_DATABASE_PROPERTY('derby.language.logQueryPlan', 'true')";

	private static final String ENABLE_LOG_STATEMENT_TEXT_CALL = "CALL SYSCS_UTIL.SYSCS_SET_DATABASE_PROPERTY('derby.language.logStatementText', 'true')";

	private static final String DISABLE_LOG_QUERY_PLAN_CALL = "CALL SYSCS_UTIL.SYSCS_SET_DATABASE_PROPERTY('derby.language.logQueryPlan', 'false')";

	private static final String DISABLE_LOG_STATEMENT_TEXT_CALL = "CALL SYSCS_UTIL.SYSCS_SET_DATABASE_PROPERTY('derby.language.logStatementText', 'false')";

	private static final String REQUIRED_AUTH_CALL = "CALL SYSCS_UTIL.SYSCS_SET_DATABASE_PROPERTY('derby.connection.requireAuthentication', 'true')";

	private static final String PROPERTIES_ONLY_CALL = "CALL SYSCS_UTIL.SYSCS_SET_DATABASE_PROPERTY('derby.database.propertiesOnly', 'true')";

	private static final String BUILT_IN_PROV_CALL = "CALL SYSCS_UTIL.SYSCS_SET_DATABASE_PROPERTY('derby.authentication.provider', 'BUILTIN')";

	private static final String USER_PASS_FORMAT = "CALL SYSCS_UTIL.SYSCS_SET_DATABASE_PROPERTY('derby.user.%s', '%s')";

	private static final String GET_PAGE_SIZE = "VALUES SYSCS_UTIL.SYSCS_GET_DATABASE_PROPERTY('derby.storage.pageSize')";

	/**
	 * Default used unless setDataPath runs before start; later changes do not affect an engine
	 * that is already running.
	 */
	private String dataPath = ".\\data";
	private static DerbyWrapper instance = null;

	private DerbyWrapper() {

	}

	/**
	 * Synchronized so that concurrent first calls cannot create two instances.
	 */
	public static synchronized DerbyWrapper getInstance() {
		if (instance == null) {
			instance = new DerbyWrapper();
		}
		return instance;
	}
	
	public static int getPageCacheSize(){
		// page cache size to 500 pages
		return ENTERPRISE_EDITION_PAGE_CACHE_SIZE;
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
		if (started) {
			return;
		}
		// Must be set before the driver loads and the first connection boots the engine, so the
		// database folder is resolved under dataPath.
		System.getProperties().put("derby.system.home", dataPath);
		try {
			// Loading the embedded driver class registers it with DriverManager, which the
			// getConnection calls in initDB depend on.
			Class.forName(driver).newInstance();
			initDB();
			// Reached only if initDB succeeds; after a failure the flag stays false, so start can
			// be retried.
			setStarted(true);
			return;
		}
		catch (Exception e) {
			throw new StartupException(e, "Errors.Main.could-not-start-database");
		}
	}

	@Override
	public synchronized void shutdown() throws ShutdownException {
		if (!started) {
			return;
		}
		// shutdown derby
		try {

			StringBuilder derbyShutdownUrl = new StringBuilder("jdbc:derby:r1backup");
			// The base URL has no trailing semicolon, so one is always appended before the
			// attributes.
			if (!"jdbc:derby:r1backup".endsWith(";")) {
				derbyShutdownUrl.append(";");
			}
			derbyShutdownUrl.append("shutdown=true;");
			derbyShutdownUrl.append("user=").append("r1derbyuser").append(";");
			derbyShutdownUrl.append("password=").append("DERBY_PASSWORD_PLACEHOLDER").append(";");
			// A shutdown request is expected to end in an SQLException; if the connection is
			// returned normally, the Error below is caught by the Throwable branch and logged as a
			// failure.
			Connection conn = DriverManager.getConnection(derbyShutdownUrl.toString());
			try {
				throw new Error("Shutting down derby failed");
			}
			finally {
				conn.close();
			}
		}
		catch (SQLException e1) {
			/*
			 * The shutdown=true attribute shuts down Derby and throws the
			 * exception 'XJ015' to indicate successful shutdown of the Derby
			 * engine.
			 */
			logger.info("Messages.Main.shutdown-database-result", e1.getMessage());
		}
		catch (Throwable t) {
			logger.error("Errors.Main.could-not-shutdown-database", t.getMessage());
		}
		// Runs after either catch branch, so the service is marked stopped even when shutdown is
		// logged as failed.
		setStarted(false);
	}

	@Override
	public synchronized Boolean isStarted() {
		return this.started;
	}

	private void setStarted(Boolean started) {
		this.started = started;
	}

	/**
	 * Carries no password: it is enough on first creation, before authentication is switched on,
	 * and initDB appends the password when it opens an existing database.
	 */
	public String getBaseDerbyURL() {
		StringBuilder derbyShutdownUrl = new StringBuilder("jdbc:derby:r1backup");
		if (!"jdbc:derby:r1backup".endsWith(";")) {
			derbyShutdownUrl.append(";");
		}
		derbyShutdownUrl.append("create=true;");
		derbyShutdownUrl.append("upgrade=true;");
		derbyShutdownUrl.append("user=").append("r1derbyuser").append(";");
		return derbyShutdownUrl.toString();
	}

	private void initDB() throws Exception {
		// Builds the folder path used to pick a branch; for the default ".\\data", which has no
		// trailing "/", it becomes ".\\data/r1backup".
		final StringBuilder dbURL = new StringBuilder(dataPath);
		if (!dataPath.endsWith("/")) {
			dbURL.append("/");
		}
		dbURL.append("r1backup");
		File dbFile = new File(dbURL.toString());

		// If the file does not exist create it
		Connection connection = null;
		StringBuilder derbyURL = new StringBuilder(getBaseDerbyURL());
		// Set before the first connection so that the engine sees the 500-page cache size when it
		// boots.
		System.setProperty("derby.storage.pageCacheSize", Integer.valueOf(getPageCacheSize()).toString());
		try {
			if (!dbFile.exists()) {
				DatabaseMetaData metaData = null;
				connection = DriverManager.getConnection(derbyURL.toString());
				metaData = connection.getMetaData();
				logger.info("Messages.Main.creating-database", metaData.getDatabaseProductVersion());
				// Enable authentication
				executeSimpleQuery(connection, DerbyWrapper.REQUIRED_AUTH_CALL);
				// Configure built in authentication
				executeSimpleQuery(connection, DerbyWrapper.BUILT_IN_PROV_CALL);
				// Set the r1derbyuser
				executeSimpleQuery(connection,
						String.format(DerbyWrapper.USER_PASS_FORMAT, "r1derbyuser", "DERBY_PASSWORD_PLACEHOLDER"));
				// Require all configuration to come from Database
				executeSimpleQuery(connection, DerbyWrapper.PROPERTIES_ONLY_CALL);
				// Create Schema
				InitDerby.initDatabase(connection);

			}
			else {
				// Start the derby database

				derbyURL.append("password=").append("DERBY_PASSWORD_PLACEHOLDER").append(";");
				connection = DriverManager.getConnection(derbyURL.toString());
				DatabaseMetaData metaData = null;
				metaData = connection.getMetaData();
				logger.info("Messages.Main.database-started-version", metaData.getDatabaseProductVersion());
				// update schema if it needs updating
				InitDerby.upgradeDatabase(connection);
			}
			// Apply logging settings
			configQueryLogging(connection);
			// The page size is only fetched to be logged, so the query is skipped unless debug
			// logging is on.
			if (debug.isDebugEnabled()) {
				getPageSize(connection);
			}
			// Commits the schema and property work before the finally block closes the connection.
			connection.commit();
		}
		finally {
			if (connection != null) {
				connection.close();
			}
		}
	}

	@SuppressWarnings("resource")
	private Integer getPageSize(Connection con) throws SQLException {
		PreparedStatement pageSizeStmt = con.prepareStatement(GET_PAGE_SIZE);
		try {
			ResultSet rs = pageSizeStmt.executeQuery();
			try {
				// The result of next() is not checked; if the property is unset, getInt reads SQL
				// NULL as 0, so the debug line shows a size of 0.
				rs.next();
				Integer pageSize = rs.getInt(1);
				if (debug.isDebugEnabled()) {
					debug.debug("Derby page size: " + pageSize);
				}
				return pageSize;
			}
			finally {
				rs.close();
			}
		}
		finally {
			pageSizeStmt.close();
		}
	}

	/**
	 * Exactly one of the two statement-text calls runs, and the query-plan property is written on
	 * every start, so both settings match the constants each time.
	 */
	private void configQueryLogging(Connection con) throws SQLException {
		if (ENABLE_LOG_STATEMENT_TEXT) {
			executeSimpleQuery(con, ENABLE_LOG_STATEMENT_TEXT_CALL);
		}
		// apply the log query plan setting
		executeSimpleQuery(con, ENABLE_LOG_QUERY_PLAN ? ENABLE_LOG_QUERY_PLAN_CALL : DISABLE_LOG_QUERY_PLAN_CALL);
		if (!ENABLE_LOG_STATEMENT_TEXT) {
			executeSimpleQuery(con, DISABLE_LOG_STATEMENT_TEXT_CALL);
		}
	}

	/**
	 * Serves for CALL and other statements that return no rows; the statement is closed even when
	 * execute throws.
	 */
	protected static void executeSimpleQuery(Connection con, String value) throws SQLException {
		PreparedStatement pstmt = con.prepareStatement(value);
		try {
			pstmt.execute();
		}
		finally {
			pstmt.close();
		}
	}
}
