/*
 * Stores and reads CDP records through Hibernate in two styles: static helpers that work on entity
 * objects inside a Session the caller supplies, and DAO instance methods that each open a
 * DAOTransaction, convert between the pojo and entity CDP types, commit and close. entityToPojo
 * and pojoToEntity copy the same fields in both directions, but pojoToEntity passes five string
 * fields through HibernateUtil.truncate with a limit of 255. Lookups by name or ipHost take the
 * first match, while lookups by serverKey or id throw when more than one row matches. One shared
 * instance is built when the class loads, and the constructor is private so getInstance is the
 * only way to reach it.
 */
package com.dalralin.control.dao.hibernate;

import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.dao.DAO;
import com.dalralin.control.dao.hibernate.entity.OMEntity;
import com.dalralin.control.dao.pojo.CDP;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Session;

public class CDPDAO implements DAO<com.dalralin.control.dao.pojo.CDP, com.dalralin.backup.server.om.uuid.UUID> {
	/**
	 * Built once in the static block below and returned by getInstance, so every caller shares
	 * this single object.
	 */
	protected static final CDPDAO instance;
	
	
	static {
		instance = new CDPDAO();
	}
	
	
	private CDPDAO() {

	}
	
	public static CDPDAO getInstance() {
		return instance;
	}
	
	/**
	 * Hands the entity to the given session and returns the same object; nothing is committed
	 * here, so the caller owns the transaction.
	 */
	public static com.dalralin.control.dao.hibernate.entity.CDP saveOrUpdate(Session session, com.dalralin.control.dao.hibernate.entity.CDP cdp) throws HibernateException {
		session.saveOrUpdate(cdp);
		return cdp;
	}
	
	/**
	 * Deletes by building a new entity that carries only the id, so the caller needs no loaded
	 * copy of the row.
	 */
	public static void delete(Session session, com.dalralin.backup.server.om.uuid.UUID id) throws HibernateException {
		session.delete(new com.dalralin.control.dao.hibernate.entity.CDP(id));
	}
	
	/**
	 * Returns the first row whose name matches, or null when none does; further matches are
	 * ignored, and since the query has no ordering, which one comes first is not fixed.
	 */
	public static com.dalralin.control.dao.hibernate.entity.CDP getByName(Session session, String name) throws HibernateException, IllegalStateException {
		List<?> list = session
			.createQuery("from CDP where name = :name ").setParameter("name", name).list();

		Iterator<?> iterator = list.iterator();
		com.dalralin.control.dao.hibernate.entity.CDP cdp = 
			iterator.hasNext() ? (com.dalralin.control.dao.hibernate.entity.CDP) iterator.next() : null;

		return cdp;
	}

	/**
	 * Same first-match-or-null rule as getByName, applied to ipHost.
	 */
	public static com.dalralin.control.dao.hibernate.entity.CDP getByIpHost(Session session, String ipHost) throws HibernateException, IllegalStateException {
		List<?> list = session
			.createQuery("from CDP where ipHost = :ipHost ").setParameter("ipHost", ipHost).list();

		Iterator<?> iterator = list.iterator();
		com.dalralin.control.dao.hibernate.entity.CDP cdp =
			iterator.hasNext() ? (com.dalralin.control.dao.hibernate.entity.CDP) iterator.next() : null;

		return cdp;
	}
	
	public static com.dalralin.control.dao.hibernate.entity.CDP getByServerKey(Session session, String serverKey) throws HibernateException, IllegalStateException {
		List<?> list = session
			.createQuery("from CDP where serverKey = :serverKey ").setParameter("serverKey", serverKey).list();

		Iterator<?> iterator = list.iterator();
		com.dalralin.control.dao.hibernate.entity.CDP cdp = 
			iterator.hasNext() ? (com.dalralin.control.dao.hibernate.entity.CDP) iterator.next() : null;
		
		// A second row with the same serverKey is treated as an error instead of picking one
		// arbitrarily.
		if (iterator.hasNext()) {
			throw new IllegalStateException("Multiple CDPs have the same license key!");
		}

		return cdp;
	}
	
	public static com.dalralin.control.dao.hibernate.entity.CDP getById(Session session, com.dalralin.backup.server.om.uuid.UUID id) throws HibernateException, IllegalStateException {
		List<?> list = session
			.createQuery("from CDP where id = :id ").setParameter("id", id).list();

		Iterator<?> iterator = list.iterator();
		com.dalralin.control.dao.hibernate.entity.CDP cdp =
			iterator.hasNext() ? (com.dalralin.control.dao.hibernate.entity.CDP) iterator.next() : null;
		
		// Two rows for one id throw here rather than returning either of them.
		if (iterator.hasNext()) {
			throw new IllegalStateException("Multiple CDPs have the same UUID!");
		}

		return cdp;
	}
	
	/**
	 * A null userId throws before any query runs. The query joins Agent to AgentUser by comparing
	 * the two 64-bit halves of the agent id, then matches the user by its own two halves; DISTINCT
	 * makes a CDP with several of the user's agents appear once. An unmatched user gives an empty
	 * list.
	 */
	public static ArrayList<com.dalralin.control.dao.hibernate.entity.CDP> getCDPsByUser(Session session, com.dalralin.backup.server.om.uuid.UUID userId) throws HibernateException, NullPointerException {
		if (userId == null) {
			throw new NullPointerException();
		}

		ArrayList<com.dalralin.control.dao.hibernate.entity.CDP> cdps = new ArrayList<com.dalralin.control.dao.hibernate.entity.CDP>();

		List<?> list = session.createQuery(
			"select DISTINCT x.cdp from Agent AS x, AgentUser AS y "
				+ "where x.id.mostSignificantBits = y.agentIdMost and x.id.leastSignificantBits = y.agentIdLeast "
				+ "and y.userIdMost = ? and y.userIdLeast = ?"
			)
			.setParameter(0, userId.getMostSignificantBits())
			.setParameter(1, userId.getLeastSignificantBits())
			.list();

		Iterator<?> iterator = list.iterator();
		while (iterator.hasNext()) {
			cdps.add((com.dalralin.control.dao.hibernate.entity.CDP) iterator.next());
		}

		return cdps;
	}
	
	/**
	 * Works like getCDPsByUser, joining through AgentGroup and matching the two halves of groupId.
	 */
	public static ArrayList<com.dalralin.control.dao.hibernate.entity.CDP> getCDPsByGroup(Session session, com.dalralin.backup.server.om.uuid.UUID groupId) throws HibernateException, NullPointerException {
		if (groupId == null) {
			throw new NullPointerException();
		}

		ArrayList<com.dalralin.control.dao.hibernate.entity.CDP> cdps = new ArrayList<com.dalralin.control.dao.hibernate.entity.CDP>();

		List<?> list = session.createQuery(
			"select DISTINCT x.cdp from Agent AS x, AgentGroup AS y "
				+ "where x.id.mostSignificantBits = y.agentIdMost and x.id.leastSignificantBits = y.agentIdLeast "
				+ "and y.groupIdMost = ? and y.groupIdLeast = ?"
			)
			.setParameter(0, groupId.getMostSignificantBits())
			.setParameter(1, groupId.getLeastSignificantBits())
			.list();

		Iterator<?> iterator = list.iterator();
		while (iterator.hasNext()) {
			cdps.add((com.dalralin.control.dao.hibernate.entity.CDP) iterator.next());
		}

		return cdps;
	}

	
	/**
	 * Null in gives null out; otherwise a new pojo with the same id gets a copy of each field read
	 * from the entity.
	 */
	public static com.dalralin.control.dao.pojo.CDP entityToPojo(com.dalralin.control.dao.hibernate.entity.CDP cdp) {
		if (cdp == null)
			return null;

		com.dalralin.control.dao.pojo.CDP returnValue = new com.dalralin.control.dao.pojo.CDP(cdp.getId());
		returnValue.setApiPort(cdp.getApiPort());
		returnValue.setApiSSLPort(cdp.getApiSSLPort());
		returnValue.setComSSLPort(cdp.getComSSLPort());
		returnValue.setDescription(cdp.getDescription());
		returnValue.setIpHost(cdp.getIpHost());
		returnValue.setIsSSL(cdp.getIsSSL());
		returnValue.setName(cdp.getName());
		returnValue.setWebPort(cdp.getWebPort());
		returnValue.setWebSSLPort(cdp.getWebSSLPort());
		returnValue.setServerKey(cdp.getServerKey());
		returnValue.setProductType(cdp.getProductType());
		returnValue.setProductVersion(cdp.getProductVersion());
		returnValue.setLicenseValid(cdp.getLicenseValid());
		returnValue.setOsType(cdp.getOsType());
		returnValue.setEnabled(cdp.isEnabled());
		returnValue.setLicenseType(cdp.getLicenseType());
		returnValue.setLicenseExpires(cdp.getLicenseExpires());
		returnValue.setLastCDPTransactionID(cdp.getLastCDPTransactionID());
		returnValue.setMysqlDriverLoaded(cdp.getMysqlDriverLoaded());

		return returnValue;
	}

	
	public static com.dalralin.control.dao.hibernate.entity.CDP pojoToEntity(com.dalralin.control.dao.pojo.CDP cdp) {
		if (cdp == null)
			return null;

		com.dalralin.control.dao.hibernate.entity.CDP returnValue = new com.dalralin.control.dao.hibernate.entity.CDP(
			cdp.getId());
		// name, ipHost, description, serverKey and productVersion are passed through truncate with
		// a limit of 255; the ports, flags, types and license fields are copied unchanged.
		returnValue.setName(HibernateUtil.truncate(cdp.getName(), 255));
		returnValue.setIpHost(HibernateUtil.truncate(cdp.getIpHost(), 255));
		returnValue.setDescription(HibernateUtil.truncate(cdp.getDescription(), 255));
		returnValue.setWebPort(cdp.getWebPort());
		returnValue.setWebSSLPort(cdp.getWebSSLPort());
		returnValue.setApiPort(cdp.getApiPort());
		returnValue.setApiSSLPort(cdp.getApiSSLPort());
		returnValue.setComSSLPort(cdp.getComSSLPort());
		returnValue.setIsSSL(cdp.getIsSSL());
		returnValue.setServerKey(HibernateUtil.truncate(cdp.getServerKey(), 255));
		returnValue.setProductType(cdp.getProductType());
		returnValue.setProductVersion(HibernateUtil.truncate(cdp.getProductVersion(), 255));
		returnValue.setLicenseValid(cdp.getLicenseValid());
		returnValue.setOsType(cdp.getOsType());
		returnValue.setEnabled(cdp.isEnabled());
		returnValue.setLicenseType(cdp.getLicenseType());
		returnValue.setLicenseExpires(cdp.getLicenseExpires());
		returnValue.setLastCDPTransactionID(cdp.getLastCDPTransactionID());
		returnValue.setMysqlDriverLoaded(cdp.getMysqlDriverLoaded());

		return returnValue;
	}
	
	
	/**
	 * Null list gives null; otherwise one converted element per input, in input order, with null
	 * elements staying null through entityToPojo.
	 */
	public static ArrayList<com.dalralin.control.dao.pojo.CDP> entitiesToPojos(
		ArrayList<com.dalralin.control.dao.hibernate.entity.CDP> cdps) {
		if (cdps == null)
			return null;

		ArrayList<com.dalralin.control.dao.pojo.CDP> returnValues = new ArrayList<com.dalralin.control.dao.pojo.CDP>();
		for (com.dalralin.control.dao.hibernate.entity.CDP cdp : cdps) {
			returnValues.add(CDPDAO.entityToPojo(cdp));
		}

		return returnValues;
	}

	
	public static ArrayList<com.dalralin.control.dao.hibernate.entity.CDP> pojosToEntities(
		ArrayList<com.dalralin.control.dao.pojo.CDP> cdps) {
		if (cdps == null)
			return null;

		ArrayList<com.dalralin.control.dao.hibernate.entity.CDP> returnValues = new ArrayList<com.dalralin.control.dao.hibernate.entity.CDP>();
		for (com.dalralin.control.dao.pojo.CDP cdp : cdps) {
			returnValues.add(CDPDAO.pojoToEntity(cdp));
		}

		return returnValues;
	}
	
	/**
	 * The entity is converted back to a pojo after session.saveOrUpdate and before commit, so the
	 * result reflects whatever the session set on that entity. The finally block closes the
	 * transaction on every path, including when commit is never reached.
	 */
	@Override
	public CDP saveOrUpdate(CDP pojo) throws HibernateException {
		DAOTransaction daoT = new DAOTransaction();
		try {
			Session session = daoT.getSession();
			com.dalralin.control.dao.hibernate.entity.CDP entity = CDPDAO.pojoToEntity(pojo);
			session.saveOrUpdate(entity);
			CDP retVal = CDPDAO.entityToPojo(entity);
			daoT.commit();
			return retVal;
		} finally {
			daoT.close();
		}
	}

	@Override
	public void remove(CDP pojo) throws HibernateException {
		DAOTransaction daoT = new DAOTransaction();
		try {
			Session session = daoT.getSession();
			com.dalralin.control.dao.hibernate.entity.CDP entity = CDPDAO.pojoToEntity(pojo);
			session.delete(entity);
			daoT.commit();
		} finally {
			daoT.close();
		}
	}

	/**
	 * Takes the first row with the id, or null; unlike the static getById, extra matches are not
	 * checked here.
	 */
	@Override
	public CDP findById(com.dalralin.backup.server.om.uuid.UUID id) throws HibernateException {
		DAOTransaction daoT = new DAOTransaction();
		try {
			Session session = daoT.getSession();

			List<?> list = session
					.createQuery("from CDP AS x WHERE x.id = :id").setParameter("id", id)
					.list();

			Iterator<?> iterator = list.iterator();
			com.dalralin.control.dao.hibernate.entity.CDP entity = null;
			if (iterator.hasNext()) {
				entity = (com.dalralin.control.dao.hibernate.entity.CDP) iterator.next();
			}
			// A missing row short-circuits to null, because loadFullDetails would reject a null
			// entity with IllegalArgumentException.
			CDP cdp = entity == null ? null : loadFullDetails(session, entity);
	
			daoT.commit();
			return cdp;
		} finally {
			daoT.close();
		}
	}
	
	@Override
	public List<CDP> findAll() throws HibernateException {
		DAOTransaction daoT = new DAOTransaction();
		try {
			Session session = daoT.getSession();
				
			ArrayList<CDP> pojos = new ArrayList<CDP>();

			List<?> entities = session.createQuery("from CDP").list();

			Iterator<?> entityIterator = entities.iterator();
			while (entityIterator.hasNext()) {
				com.dalralin.control.dao.hibernate.entity.CDP entity = (com.dalralin.control.dao.hibernate.entity.CDP) entityIterator
					.next();
				pojos.add(loadFullDetails(session, entity));
			}
	
			daoT.commit();
			return pojos;
		} finally {
			daoT.close();
		}
	}
	
	@Override
	public CDP loadFullDetails(Session session, OMEntity<?> omEntity) {
		if (!(omEntity instanceof com.dalralin.control.dao.hibernate.entity.CDP)) {
			throw new IllegalArgumentException("Must load full details for a Agent entity");
		}
		com.dalralin.control.dao.hibernate.entity.CDP entity = (com.dalralin.control.dao.hibernate.entity.CDP)omEntity;
		CDP cdp = entityToPojo(entity);

		return cdp;
	}

	@Override
	public CDP loadShallowDetails(Session session, OMEntity<?> omEntity) {
		return loadFullDetails(session, omEntity);
	}
}
