/*
 * Singleton service that starts and stops the Hibernate session layer through HibernateUtil. It
 * configures Hibernate with the connection settings from HyperSQLFacade.getHibernateProperties,
 * which are read fresh on each start. The started flag changes after a successful start and before
 * the stop begins.
 */
package com.dalralin.control;

import com.dalralin.Wrapper;
import com.dalralin.backup.server.exception.ShutdownException;
import com.dalralin.backup.server.exception.StartupException;
import com.dalralin.control.dao.hibernate.HibernateUtil;

import java.util.Properties;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

public class HibernateWrapper
  implements Wrapper
{
  protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(HibernateWrapper.class);
  protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(HibernateWrapper.class);
  private static final String NAME = "Hibernate Service";
  private static HibernateWrapper instance = null;
  private Boolean started = Boolean.valueOf(false);

  public static synchronized HibernateWrapper getInstance()
  {
    if (instance == null) {
      instance = new HibernateWrapper();
    }
    return instance;
  }

  public void start() throws StartupException
  {
    Properties hibernateProperties = HyperSQLFacade.getInstance().getHibernateProperties();
    HibernateUtil.startHibernateSession(hibernateProperties);
    // Set only if startHibernateSession returned without throwing.
    this.started = Boolean.valueOf(true);
  }

  public void shutdown() throws ShutdownException
  {
    // Cleared before stopping, so isStarted reports false even if stopHibernateSession throws.
    this.started = Boolean.valueOf(false);
    HibernateUtil.stopHibernateSession();
  }

  public Boolean isStarted()
  {
    return this.started;
  }

  public String getName() {
    return "Hibernate Service";
  }

  private HibernateWrapper()
  {
  }
}
