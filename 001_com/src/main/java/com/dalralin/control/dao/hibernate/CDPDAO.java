/*
 * Converts CDP records between the Hibernate entity class and the plain pojo of the same simple
 * name, and runs the Hibernate queries that look them up. The static helpers take a session from
 * the caller and leave transactions and closing to that caller. The DAO methods reached through
 * the singleton get their own session, turn pojos into entities before writing, and turn entities
 * back into pojos before returning them. Each DAO method closes its session in a finally block, so
 * no returned object is tied to a live session.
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
import org.hibernate.Transaction;

@SuppressWarnings({"unchecked","unused"})
public class CDPDAO implements DAO<CDP, UUID> {
	// The constructor is private, so this is the only instance and callers reach it through
	// getInstance.
	protected static final CDPDAO instance = new CDPDAO();

	private CDPDAO() {}
	
	public static CDPDAO getInstance() {
		return instance;
	}
	
	// Works within the caller's session and transaction; the entity passed in is the one returned.
	public static com.dalralin.control.dao.hibernate.entity.CDP saveOrUpdate(
			Session session, com.dalralin.control.dao.hibernate.entity.CDP cdp)
			throws HibernateException {
		session.saveOrUpdate(cdp);
		return cdp;
	}

	// Builds an entity that carries only the id and hands it to session.delete, so the caller
	// needs no loaded copy of the row.
	public static void delete(Session session, UUID id)
			throws HibernateException {
		session.delete(new com.dalralin.control.dao.hibernate.entity.CDP(id));
	}

	// Returns the first match, or null when none matches; unlike getByServerKey and getById,
	// duplicate names raise no error.
	public static com.dalralin.control.dao.hibernate.entity.CDP getByName(
			Session session, String name) throws HibernateException,
			IllegalStateException {
		com.dalralin.control.dao.hibernate.entity.CDP returnConfig = null;
		List entityList = session
				.createQuery("from CDP where name = :name ")
				.setParameter("name", name).list();
		Iterator it = entityList.iterator();
		returnConfig = it.hasNext() ? (com.dalralin.control.dao.hibernate.entity.CDP) it.next()
				: null;
		return returnConfig;

	}

	// Same first-match-or-null lookup as getByName, keyed on ipHost, with no duplicate check.
	public static com.dalralin.control.dao.hibernate.entity.CDP getByIpHost(Session session, String ipHost)
			throws HibernateException, IllegalStateException {
		com.dalralin.control.dao.hibernate.entity.CDP returnConfig = null;
		List entityList = session
				.createQuery("from CDP where ipHost = :ipHost ")
				.setParameter("ipHost", ipHost).list();
		Iterator it = entityList.iterator();
		returnConfig = it.hasNext() ? (com.dalralin.control.dao.hibernate.entity.CDP) it.next()
				: null;
		return returnConfig;

	}

	public static com.dalralin.control.dao.hibernate.entity.CDP getByServerKey(
			Session session, String serverKey) throws HibernateException,
			IllegalStateException {
		com.dalralin.control.dao.hibernate.entity.CDP returnConfig = null;
		List entityList = session.createQuery(
				"from CDP where serverKey = :serverKey ").setParameter(
				"serverKey", serverKey).list();
		Iterator it = entityList.iterator();
		returnConfig = it.hasNext() ? (com.dalralin.control.dao.hibernate.entity.CDP) it.next()
				: null;
		// After the first row is taken, any further row means the key is not unique, so the method
		// throws instead of picking one.
		if (it.hasNext()) {
			throw new IllegalStateException(
					"Multiple CDPs have the same license key!");
		}
		return returnConfig;

	}

	// Returns null when no row has this id and throws IllegalStateException when more than one
	// does.
	public static com.dalralin.control.dao.hibernate.entity.CDP getById(Session session, UUID id)
			throws HibernateException, IllegalStateException {
		com.dalralin.control.dao.hibernate.entity.CDP returnConfig = null;
		List entityList = session.createQuery("from CDP where id = :id ")
				.setParameter("id", id).list();
		Iterator it = entityList.iterator();
		returnConfig = it.hasNext() ? (com.dalralin.control.dao.hibernate.entity.CDP) it.next()
				: null;
		if (it.hasNext()) {
			throw new IllegalStateException(
					"Multiple CDPs have the same UUID!");
		}
		return returnConfig;

	}

	// Collects the CDPs of every Agent linked to the user through AgentUser rows; DISTINCT keeps a
	// CDP shared by several such agents to one entry.
	public static ArrayList<com.dalralin.control.dao.hibernate.entity.CDP> getCDPsByUser(Session session,
			UUID userId) throws HibernateException, NullPointerException {
		ArrayList<com.dalralin.control.dao.hibernate.entity.CDP> returnList = new ArrayList<com.dalralin.control.dao.hibernate.entity.CDP>();
		// Checked before querying because the query reads both halves of the id below.
		if(userId == null)
			throw new NullPointerException();
		// The ids are matched as two long halves, so a user id with most bits 5 and least bits 9
		// binds 5 to the first parameter and 9 to the second.
		List entityList = session
				.createQuery(
						"select DISTINCT x.cdp from Agent AS x, AgentUser AS y where x.id.mostSignificantBits = y.agentIdMost and x.id.leastSignificantBits = y.agentIdLeast and y.userIdMost = ? and y.userIdLeast = ?")
				.setParameter(0, userId.getMostSignificantBits())
				.setParameter(1, userId.getLeastSignificantBits()).list();
		for (Iterator it = entityList.iterator(); it.hasNext();) {
			returnList.add((com.dalralin.control.dao.hibernate.entity.CDP) it.next());
		}
		return returnList;

	}

	// Same as getCDPsByUser, with AgentGroup rows and the group id halves in place of the user
	// link.
	public static ArrayList<com.dalralin.control.dao.hibernate.entity.CDP> getCDPsByGroup(
			Session session, UUID groupId) throws HibernateException, NullPointerException {
		ArrayList<com.dalralin.control.dao.hibernate.entity.CDP> returnList = new ArrayList<com.dalralin.control.dao.hibernate.entity.CDP>();
		if(groupId == null)
			throw new NullPointerException();
		List entityList = session
				.createQuery(
						"select DISTINCT x.cdp from Agent AS x, AgentGroup AS y where x.id.mostSignificantBits = y.agentIdMost and x.id.leastSignificantBits = y.agentIdLeast and y.groupIdMost = ? and y.groupIdLeast = ?")
				.setParameter(0, groupId.getMostSignificantBits())
				.setParameter(1, groupId.getLeastSignificantBits()).list();
		for (Iterator it = entityList.iterator(); it.hasNext();) {
			returnList.add((com.dalralin.control.dao.hibernate.entity.CDP) it.next());
		}
		return returnList;

	}
	
	// Copies every field, including the id, into a new pojo; a null entity gives null.
	public static CDP entityToPojo(com.dalralin.control.dao.hibernate.entity.CDP cdp) {
		if (cdp == null) {
			return null;
		}
		
		CDP returnValue = new CDP(cdp.getId());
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
	
	// The name, ipHost, description, serverKey and productVersion strings go through
	// HibernateUtil.truncate with a limit of 255; the other fields are copied unchanged.
	public static com.dalralin.control.dao.hibernate.entity.CDP pojoToEntity(CDP cdp) {
		if (cdp == null) {
			return null;
		}
		
		com.dalralin.control.dao.hibernate.entity.CDP returnValue = new com.dalralin.control.dao.hibernate.entity.CDP(cdp.getId());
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
	
	// A null list gives null; otherwise the result has one pojo per entity in the same order.
	public static ArrayList<CDP> entitiesToPojos(ArrayList<com.dalralin.control.dao.hibernate.entity.CDP> cdps) {
		if (cdps == null) {
			return null;
		}
		
		ArrayList<CDP> returnValues = new ArrayList<CDP>();
		for (com.dalralin.control.dao.hibernate.entity.CDP cdp : cdps) {
			returnValues.add(CDPDAO.entityToPojo(cdp));
		}
		return returnValues;
	}
	
	// A null list gives null; each pojo goes through pojoToEntity, so the same five strings are
	// passed through the 255 limit.
	public static ArrayList<com.dalralin.control.dao.hibernate.entity.CDP> pojosToEntities(ArrayList<CDP> pojos) {
		if (pojos == null) {
			return null;
		}
		
		ArrayList<com.dalralin.control.dao.hibernate.entity.CDP> returnValues = new ArrayList<com.dalralin.control.dao.hibernate.entity.CDP>();
		for (CDP cdp : pojos) {
			returnValues.add(CDPDAO.pojoToEntity(cdp));
		}
		return returnValues;
	}
	
	// Takes the factory's current session, converts the pojo, saves or updates it in its own
	// transaction, then converts the written entity back.
	@Override
	public CDP saveOrUpdate(CDP pojo) throws HibernateException {
		Session session = HibernateDAO.getSessionFactory().getCurrentSession();
		com.dalralin.control.dao.hibernate.entity.CDP entity = CDPDAO.pojoToEntity(pojo);
		Transaction tx = session.beginTransaction();

		try {
			session.saveOrUpdate(entity);
			tx.commit();
			
			// The pojo is built from the entity after commit, so it reflects what was written
			// rather than the caller's original object.
			CDP returnVal = CDPDAO.entityToPojo(entity);
			return returnVal;
		} catch (HibernateException ex) {
			// On failure the transaction is rolled back and the same exception is rethrown, so the
			// caller still sees it.
			tx.rollback();
			throw ex;
		} finally {
			// Runs on success and on failure alike, closing the session only if it is still open.
			if (session.isOpen()) {
				session.close();
			}
		}
	}

	// Converts the pojo to an entity and deletes it in its own transaction, with the same rollback
	// and close steps as saveOrUpdate.
	@Override
	public void remove(CDP pojo) throws HibernateException {
		Session session = HibernateDAO.getSessionFactory().getCurrentSession();
		com.dalralin.control.dao.hibernate.entity.CDP entity = CDPDAO.pojoToEntity(pojo);
		Transaction tx = session.beginTransaction();

		try {
			session.delete(entity);
			tx.commit();
		} catch (HibernateException ex) {
			tx.rollback();
			throw ex;
		} finally {
			if (session.isOpen()) {
				session.close();
			}
		}
	}

	// Unlike the write methods, this opens a fresh session instead of taking the current one, and
	// runs no transaction.
	@Override
	public CDP findById(UUID id) throws HibernateException {
		Session session = HibernateDAO.getSessionFactory().openSession();
		
		try {
			List entities = session.createQuery("from CDP AS x WHERE x.id = :id").setParameter("id", id).list();
			
			Iterator it = entities.iterator();
			com.dalralin.control.dao.hibernate.entity.CDP entity = it.hasNext() ? (com.dalralin.control.dao.hibernate.entity.CDP)it.next()
					: null;
			
			if (entity == null) {
				return null;
			}
			
			// Conversion to a pojo happens before the finally block closes the session, so only a
			// detached pojo leaves this method.
			return loadFullDetails(session, entity);
		} catch (HibernateException ex) {
			throw ex;
		} finally {
			if (session.isOpen()) {
				session.close();
			}
		}
	}

	// Loads every CDP row and returns an empty list when there are none.
	@Override
	public List<CDP> findAll() throws HibernateException {
		ArrayList<CDP> pojos = new ArrayList<CDP>();
		
		Session session = HibernateDAO.getSessionFactory().openSession();
		try {
			List<?> entities = session.createQuery("from CDP").list();
			for (Iterator entityIterator = entities.iterator(); entityIterator.hasNext(); ) {
				com.dalralin.control.dao.hibernate.entity.CDP entity = (com.dalralin.control.dao.hibernate.entity.CDP)entityIterator.next();
				// Each entity is converted while the session is still open.
				pojos.add(loadFullDetails(session, entity));
			}
		} catch (HibernateException ex) {
			throw ex;
		} finally {
			if (session.isOpen()) {
				session.close();
			}
		}
		return pojos;
	}

	// Any argument that is not a CDP entity, including null, is rejected; the conversion itself is
	// entityToPojo and does not use the session.
	@Override
	public CDP loadFullDetails(Session session, OMEntity<?> omEntity) {
		if (!(omEntity instanceof com.dalralin.control.dao.hibernate.entity.CDP)) {
			throw new IllegalArgumentException("Must load full details for a Agent entity");
		}
		
		com.dalralin.control.dao.hibernate.entity.CDP entity = (com.dalralin.control.dao.hibernate.entity.CDP)omEntity;
		return entityToPojo(entity);
	}
	
	// Returns exactly what loadFullDetails returns, since both copy the same fields.
	@Override
	public CDP loadShallowDetails(Session session, OMEntity<?> omEntity) {
		return loadFullDetails(session, omEntity);
	}
}
