/*
 * Starts the database service in a fixed order: it reads server.properties, loads the MySQL JDBC
 * driver, opens a connection built from those properties, has InitMySQL create or upgrade the
 * schema, then starts the Hibernate session factory. Each failing step sets localizedMessage to
 * its own message key, and the failure surfaces as a StartupException carrying that key. The
 * started flag turns true only after every step succeeds. Shutdown closes the Hibernate session
 * factory.
 */
package com.dalralin.control;

import com.dalralin.GlobalUtil;
import com.dalralin.Wrapper;
import com.dalralin.backup.server.exception.ShutdownException;
import com.dalralin.backup.server.exception.StartupException;
import com.dalralin.control.dao.hibernate.HibernateUtil;

import java.sql.Connection;
import java.sql.DriverManager;

import mazz.i18n.LoggerFactory;
import mazz.i18n.annotation.I18NMessage;

import org.apache.log4j.Logger;

/**
 * Process-wide holder for the MySQL connection setup and the Hibernate session factory.
 */
public class MySQLWrapper implements Wrapper {
	protected static final mazz.i18n.Logger logger = LoggerFactory
			.getLogger(MySQLWrapper.class);
	protected static final Logger debug = Logger
			.getLogger(MySQLWrapper.class);
	
	private static final String NAME = "MySQL Database Service";
	public static final String MYSQL_JAR_FILE_NAME = "mysql-connector.jar";
	
	private ControlServerProperties controlServerProperties;
	/**
	 * Set only at the end of a successful start; shutdown leaves it unchanged.
	 */
	private Boolean started = false;
	private String serverPropertiesPath = GlobalUtil.configDir + "/"
			+ "server.properties";
	private String driver = "com.mysql.jdbc.Driver";
	private String URI;
	
	@I18NMessage("MySQL driver not found")
	public static final String MYSQL_DRIVER_NOT_FOUND = "MySQL drive not found";

	@I18NMessage("Could not start Database Service")
	public static final String COULD_NOT_INITIALIZE_MYSQL = "Errors.Main.could-not-start-database";

	@I18NMessage("Unable to connection to database")
	public static final String UNABLE_TO_CONNECT_TO_DATABASE = "Unable to connect to database";

	@I18NMessage("Hibernate not initialized")
	public static final String HIBERNATE_NOT_INITIALIZED = "Hibernate not initialized";

	/**
	 * Failing steps in start overwrite this before throwing, and the generic catch reports
	 * whatever it holds. It keeps its last value across calls to start.
	 */
	private String localizedMessage = COULD_NOT_INITIALIZE_MYSQL;
	
	private static MySQLWrapper instance = null;
	
	private MySQLWrapper(){
		
	}
	
	/**
	 * Synchronized so concurrent first callers share one instance.
	 */
	public static synchronized MySQLWrapper getInstance(){
		if(instance == null)
			instance = new MySQLWrapper();
		return instance;
	}
	
	@Override
	public void start() throws StartupException {
		Connection connection = null;
		InitMySQL initMySQL = new InitMySQL();
		try {
			controlServerProperties = new ControlServerProperties(
					serverPropertiesPath);

			// A missing driver class throws ClassNotFoundException, which the first catch maps to
			// MYSQL_DRIVER_NOT_FOUND.
			Class.forName(driver).newInstance();
			connection = checkDatabase();
			if (connection == null) {
				localizedMessage = UNABLE_TO_CONNECT_TO_DATABASE;
				// The bare Exception falls into the generic catch below, which reports the
				// localizedMessage just set.
				throw new Exception();
			}
			// A StartupException from here is caught by the generic catch and wrapped again with
			// the current localizedMessage.
			initMySQL.initDatabase(connection);
			if (!initHibernate()) {
				localizedMessage = HIBERNATE_NOT_INITIALIZED;
				throw new Exception();
			}
		} catch (ClassNotFoundException e) {
			localizedMessage = MYSQL_DRIVER_NOT_FOUND;
			throw new StartupException(e, localizedMessage);
		} catch (Exception e) {
			throw new StartupException(e, localizedMessage);
		}
		setStarted(true);
	}

	@Override
	public void shutdown() throws ShutdownException {
		// Shuts down only a factory that is still open, so a repeated shutdown does nothing.
		if (!HibernateUtil.getSessionFactory().isClosed()) {
			HibernateUtil.stopHibernateSession();
			debug.debug("Hibernate is shutdown!");
		}
	}

	@Override
	public Boolean isStarted() {
		return started;
	}
	private void setStarted(Boolean started) {
		this.started = started;
	}

	@Override
	public String getName() {
		return NAME;
	}

	private Connection checkDatabase() throws Exception {
		Connection results = null;

		URI = "jdbc:mysql://" + controlServerProperties.getDatabaseServer()
				+ ":" + controlServerProperties.getDatabasePort() + "/"
				+ controlServerProperties.getDatabaseName();

		results = DriverManager.getConnection(URI,
				controlServerProperties.getDatabaseUsername(),
				controlServerProperties.getDatabasePassword());

		return results;
	}

	private boolean initHibernate() throws Exception {
		boolean results = false;

		try {
			// The session factory takes the MySQL settings of the same server properties file.
			MySQLFacade.getInstance().init();
			HibernateUtil.startHibernateSession(MySQLFacade.getInstance().getHibernateProperties());
		} finally {
			// Success is judged in finally by whether an open session factory exists. An exception
			// from init or startHibernateSession still propagates after this check, so the return
			// value is reached only when both calls complete.
			if (HibernateUtil.getSessionFactory() != null && !HibernateUtil.getSessionFactory().isClosed()) {
				results = true;
				debug.debug("Hibernate is initialized!");
			}
		}

		return results;
	}
}
