/*
 * Holds the application's Hibernate SessionFactory in a static field. startHibernateSession builds
 * it from the supplied properties plus a fixed list of annotated entity classes, getSessionFactory
 * hands it out, and stopHibernateSession closes it. getSessionFactory returns null until a start
 * call succeeds, so start must run first.
 */
package com.dalralin.control.dao.hibernate;

import com.dalralin.backup.server.exception.StartupException;
import com.dalralin.control.dao.hibernate.entity.Agent;
import com.dalralin.control.dao.hibernate.entity.AgentGroup;
import com.dalralin.control.dao.hibernate.entity.AgentUser;
import com.dalralin.control.dao.hibernate.entity.CDP;
import com.dalralin.control.dao.hibernate.entity.Device;
import com.dalralin.control.dao.hibernate.entity.DiskSafe;
import com.dalralin.control.dao.hibernate.entity.Group;
import com.dalralin.control.dao.hibernate.entity.GroupUser;
import com.dalralin.control.dao.hibernate.entity.GroupVolume;
import com.dalralin.control.dao.hibernate.entity.Policy;
import com.dalralin.control.dao.hibernate.entity.ReportingTaskInstance;
import com.dalralin.control.dao.hibernate.entity.SubUserAdmin;
import com.dalralin.control.dao.hibernate.entity.TaskInstance;
import com.dalralin.control.dao.hibernate.entity.TaskInstanceData;
import com.dalralin.control.dao.hibernate.entity.TaskSchedule;
import com.dalralin.control.dao.hibernate.entity.Transaction;
import com.dalralin.control.dao.hibernate.entity.User;
import com.dalralin.control.dao.hibernate.entity.UserData;
import com.dalralin.control.dao.hibernate.entity.Volume;
import com.dalralin.control.dao.hibernate.entity.VolumeUser;

import java.util.Properties;

import mazz.i18n.LoggerFactory;

import org.hibernate.HibernateException;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.hibernate.service.ServiceRegistry;
import org.hibernate.service.ServiceRegistryBuilder;

public class HibernateUtil {

	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(HibernateUtil.class);

	protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(HibernateUtil.class);

	private static SessionFactory sessionFactory;

	/**
	 * Every entity Hibernate maps, including classes such as AgentGroup and ReportingTaskInstance
	 * that have no entry in HibernateDAO's maps; an entity class left out here is unknown to
	 * Hibernate.
	 */
	static final Class<?>[] entityClasses = new Class<?>[] {
		
		Agent.class,
		CDP.class,
		Volume.class,
		Group.class,
		User.class,
		
		AgentGroup.class,
		AgentUser.class,
		GroupUser.class,
		GroupVolume.class,
		VolumeUser.class,
		
		SubUserAdmin.class,
		DiskSafe.class,
		Policy.class,
		
		UserData.class,
		TaskInstance.class,
		TaskSchedule.class,
		ReportingTaskInstance.class,
		TaskInstanceData.class,
		
		Device.class,
		Transaction.class		
		
	};

	public static SessionFactory getSessionFactory() {
		return sessionFactory;
	}

	public static void startHibernateSession(final Properties hibernateProperties) throws StartupException {

		final Configuration configuration = new Configuration();
		configuration.setProperties(hibernateProperties);
		
		for (Class<?> clazz : entityClasses) {
			configuration.addAnnotatedClass(clazz);
		}
		
		// Mappings are built before the service registry, which takes its settings from the same
		// configuration properties.
		configuration.buildMappings();

		final ServiceRegistry serviceRegistry = new ServiceRegistryBuilder().applySettings(configuration.getProperties())
				.buildServiceRegistry();
		try {
			// Each successful call replaces the static factory; a HibernateException becomes a
			// StartupException carrying a message key.
			sessionFactory = configuration.buildSessionFactory(serviceRegistry);
		} catch (HibernateException ex) {
			throw new StartupException(ex, "Errors.Main.failed-to-start-hibernate");
		}

		debug.debug("Hibernate session has started.");

	}

	public static void stopHibernateSession() {
		// Skips the close when start never ran or the factory is already closed, so a repeated
		// stop does nothing.
		if ((sessionFactory != null) && (!sessionFactory.isClosed())) {
			sessionFactory.close();
			debug.debug("Hibernate session has stopped.");
		}
	}

	/**
	 * Keeps at most the first length characters: truncate("abcdef", 4) gives "abcd", a shorter
	 * string comes back whole, and null stays null.
	 */
	public static String truncate(String value, int length) {
		return org.apache.commons.lang.StringUtils.substring(value, 0, length);
	}

}
