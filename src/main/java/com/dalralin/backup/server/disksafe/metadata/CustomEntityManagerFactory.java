/*
 * Wraps an EntityManagerFactory and forwards every interface call to it, adding only the database
 * path given at construction and a debug message on close. Closing this object closes the wrapped
 * factory, so the two share one lifetime.
 */
package com.dalralin.backup.server.disksafe.metadata;

import java.io.File;
import java.util.Map;

import javax.persistence.Cache;
import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.PersistenceUnitUtil;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.metamodel.Metamodel;

import org.apache.log4j.Logger;

/**
 * The entity manager factory of one Derby metadata database: hands every call on to the factory
 * Hibernate built, and remembers the database path it serves.
 */
public class CustomEntityManagerFactory implements EntityManagerFactory {
	private static final Logger debug = Logger.getLogger(CustomEntityManagerFactory.class);

	private final EntityManagerFactory factory;
	/**
	 * Kept only to be returned by getMetaDataDBPath and named in the close message; nothing here
	 * opens or checks it, and null is not rejected.
	 */
	private final File metaDataDBPath;

	public CustomEntityManagerFactory(EntityManagerFactory factory, File metaDataDBPath) {
		this.factory = factory;
		this.metaDataDBPath = metaDataDBPath;
	}

	public File getMetaDataDBPath() {
		return metaDataDBPath;
	}

	@Override
	public EntityManager createEntityManager() {
		return factory.createEntityManager();
	}

	@SuppressWarnings("rawtypes")
	@Override
	public EntityManager createEntityManager(Map map) {
		return factory.createEntityManager(map);
	}

	@Override
	public CriteriaBuilder getCriteriaBuilder() {
		return factory.getCriteriaBuilder();
	}

	@Override
	public Metamodel getMetamodel() {
		return factory.getMetamodel();
	}

	@Override
	public boolean isOpen() {
		return factory.isOpen();
	}

	@Override
	public void close() {
		// The check skips building the message string when debug logging is off.
		if (debug.isDebugEnabled()) {
			debug.debug("Closing the entity manager factory of " + metaDataDBPath);
		}
		factory.close();
	}

	@Override
	public Map<String, Object> getProperties() {
		return factory.getProperties();
	}

	@Override
	public Cache getCache() {
		return factory.getCache();
	}

	@Override
	public PersistenceUnitUtil getPersistenceUnitUtil() {
		return factory.getPersistenceUnitUtil();
	}
}
