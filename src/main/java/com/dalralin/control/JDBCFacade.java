/*
 * Base for database-specific JDBCQueries implementations that supplies the connection setup. init
 * loads the driver class named by the subclass and reads credentials and pool settings from the
 * server properties file. getConnection opens connections through DriverManager.
 * getHibernateProperties turns the same settings into a Hibernate configuration with a C3P0 pool.
 * Subclasses supply the driver, dialect and URI. Before init, username and password are null and
 * the pool settings fall back to the defaults.
 */
package com.dalralin.control;

import com.dalralin.backup.server.exception.StartupException;
import com.dalralin.backup.server.facade.ServerFacade;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

public abstract class JDBCFacade
  implements JDBCQueries
{
  protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(JDBCFacade.class);
  protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(JDBCFacade.class);
  protected ControlServerProperties serverProperties;
  /**
   * Defaults used when no server properties are loaded: pool size 50 and test interval 30, both
   * kept as strings for Hibernate properties.
   */
  protected String uri; public static final String DEFAULT_POOL_SIZE = "50";
  public static final String DEFAULT_TEST_INTERVAL = "30";

  public void init()
    throws StartupException
  {
    try
    {
      // Class.forName loads and initializes the driver class, letting a JDBC driver register
      // itself with DriverManager; the resulting message key is the one DatabaseWrapper checks to
      // skip MySQL.
      Class.forName(getDriverClassID());
    } catch (ClassNotFoundException ex) {
      throw new StartupException(ex, "Errors.Main.jdbc-driver-not-found");
    }

    try
    {
      // Runs after the driver check, so a missing driver is reported before a missing properties
      // file.
      this.serverProperties = new ControlServerProperties(ServerFacade.getServerPropertiesFilePath());
    } catch (IOException ex) {
      throw new StartupException(ex, "Messages.UI.could-not-load-server-properties");
    }
  }

  public abstract String getDriverClassID();

  public abstract String getDialectClassID();

  public abstract String getURI();

  public Connection getConnection()
    throws SQLException
  {
    return DriverManager.getConnection(getURI(), getUsername(), getPassword());
  }

  public void shutdown()
  {
    Connection connection = null;
    try {
      // Opens a connection with ";shutdown=true" appended to the URI and closes it at once; a
      // failure is only logged, not thrown.
      connection = DriverManager.getConnection(getURI() + ";shutdown=true", getUsername(), getPassword());
    } catch (SQLException ex) {
      logger.error(ex, "Errors.Main.failed-to-shutdown-database", new Object[0]);
    } finally {
      if (connection != null)
        try {
          connection.close();
        } catch (Exception e) {
        }
    }
  }

  public String getUsername() {
    return this.serverProperties != null ? this.serverProperties.getDatabaseUsername() : null;
  }

  public String getPassword() {
    return this.serverProperties != null ? this.serverProperties.getDatabasePassword() : null; } 
  public String getPoolSize() { return this.serverProperties != null ? this.serverProperties.getDatabasePoolSize() : "50"; } 
  public String getTestInterval() { return this.serverProperties != null ? this.serverProperties.getDatabaseTestInterval() : "30"; }

  /**
   * Builds a new Properties object on each call. init must have loaded the server properties
   * first, because Properties, like Hashtable, rejects the null username and password returned
   * before that.
   */
  public Properties getHibernateProperties() {
    Properties properties = new Properties();

    properties.put("hibernate.connection.driver_class", getDriverClassID());
    properties.put("hibernate.current_session_context_class", "thread");
    properties.put("hibernate.dialect", getDialectClassID());
    properties.put("hibernate.connection.url", getURI());
    properties.put("hibernate.connection.username", getUsername());
    properties.put("hibernate.connection.password", getPassword());
    properties.put("hibernate.show_sql", "false");
    properties.put("hibernate.connection.autocommit", "false");
    // The test interval becomes c3p0's idle test period, and the pool size on the next line
    // becomes its minimum pool size.
    properties.put("hibernate.c3p0.idle_test_period", getTestInterval());
    properties.put("hibernate.c3p0.min_size", getPoolSize());
    properties.put("hibernate.connection.provider_class", "org.hibernate.connection.C3P0ConnectionProvider");

    return properties;
  }
}
