/*
 * Converts user data records, keyed by a user and a map key, between Hibernate entities and plain
 * objects, and reads, saves and deletes them. The static converters handle both the record and its
 * composite key, and hand the user part to UserDAO. Each data method opens its own DAOTransaction,
 * takes the session from it, commits after the work and closes it in a finally block, so callers
 * never share a session with these methods. Lookups run HQL against the entity's id.user.id and
 * id.mapKey paths.
 */
package com.dalralin.control.dao.hibernate;

import com.dalralin.control.dao.DAO;
import com.dalralin.control.dao.hibernate.entity.OMEntity;
import com.dalralin.control.dao.hibernate.entity.User;
import com.dalralin.control.dao.pojo.UserData;
import com.dalralin.control.dao.pojo.UserDataPK;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Session;

public class UserDataDAO implements DAO<UserData, UserDataPK> {
	/**
	 * Created on the first getInstance call; the synchronized method keeps two threads from each
	 * building one.
	 */
	private static UserDataDAO instance = null;

	public static synchronized UserDataDAO getInstance() {
		if (instance == null) {
			instance = new UserDataDAO();
		}
		return instance;
	}

	private UserDataDAO() {
	}

	/**
	 * Returns null for null input; otherwise rebuilds the pojo from the entity's composite id,
	 * with the user converted through UserDAO and the map key copied, plus its data string.
	 */
	public static UserData entityToPojo(com.dalralin.control.dao.hibernate.entity.UserData userData) {
		if (userData == null) {
			return null;
		}

		return new UserData(UserDAO.entityToPojo(userData.getId().getUser()), userData.getId()
				.getMapKey(), userData.getData());
	}

	/**
	 * Builds a fresh entity that no session holds yet; saveOrUpdate and remove attach it to their
	 * own session.
	 */
	public static com.dalralin.control.dao.hibernate.entity.UserData pojoToEntity(UserData userData) {
		if (userData == null) {
			return null;
		}

		com.dalralin.control.dao.hibernate.entity.UserData returnValue = new com.dalralin.control.dao.hibernate.entity.UserData(
				UserDAO.pojoToEntity(userData.getId().getUser()), userData.getId().getMapKey(), userData.getData());

		returnValue.setData(userData.getData());
		return returnValue;
	}

	/**
	 * Key-only conversion: null stays null, the user part goes through UserDAO and the map key is
	 * copied.
	 */
	public static UserDataPK entityToPojo(com.dalralin.control.dao.hibernate.entity.UserDataPK userDataPK) {
		if (userDataPK == null) {
			return null;
		}

		return new UserDataPK(UserDAO.entityToPojo(userDataPK.getUser()), userDataPK.getMapKey());
	}

	public static com.dalralin.control.dao.hibernate.entity.UserDataPK pojoToEntity(UserDataPK userDataPK) {
		if (userDataPK == null) {
			return null;
		}

		return new com.dalralin.control.dao.hibernate.entity.UserDataPK(
				UserDAO.pojoToEntity(userDataPK.getUser()), userDataPK.getMapKey());
	}

	/**
	 * Returns a pojo rebuilt from the entity just saved, not the argument itself.
	 */
	@Override
	public UserData saveOrUpdate(UserData pojo) throws HibernateException {
		DAOTransaction daoT = new DAOTransaction();
		try {
			Session session = daoT.getSession();
			com.dalralin.control.dao.hibernate.entity.UserData entity = pojoToEntity(pojo);
			session.saveOrUpdate(entity);
			daoT.commit();
			return entityToPojo(entity);
		} finally {
			daoT.close();
		}
	}

	@Override
	public void remove(UserData pojo) throws HibernateException {
		DAOTransaction daoT = new DAOTransaction();
		try {
			Session session = daoT.getSession();
			com.dalralin.control.dao.hibernate.entity.UserData entity = pojoToEntity(pojo);
			session.delete(entity);
			daoT.commit();
		} finally {
			daoT.close();
		}
	}

	/**
	 * Static and takes a User entity rather than a pojo; runs the named query
	 * removeAllUserDataByUserId as an update statement, bound to user.getId(), inside its own
	 * transaction.
	 */
	public static void removeAll(User user) throws HibernateException {
		DAOTransaction daoT = new DAOTransaction();
		try {
			Session session = daoT.getSession();
			session.getNamedQuery("removeAllUserDataByUserId").setParameter("userId", user.getId()).executeUpdate();
			daoT.commit();
		} finally {
			daoT.close();
		}
	}

	@Override
	public UserData findById(UserDataPK id) throws HibernateException {
		return null;
	}

	/**
	 * Takes a User entity, unlike findByUserMapKey, which takes a pojo and converts it; returns an
	 * empty list when the user has no records.
	 */
	public List<UserData> findByUser(User user) throws HibernateException {
		DAOTransaction daoT = new DAOTransaction();
		try {
			Session session = daoT.getSession();
			ArrayList<UserData> pojos = new ArrayList<UserData>();
			List<?> maps = session.createQuery("from UserData as x where x.id.user.id = :userId")
					.setParameter("userId", user.getId()).list();
			Iterator<?> iterator = maps.iterator();
			while (iterator.hasNext()) {
				com.dalralin.control.dao.hibernate.entity.UserData entity = (com.dalralin.control.dao.hibernate.entity.UserData) iterator
						.next();
				pojos.add(entityToPojo(entity));
			}
			daoT.commit();
			return pojos;
		} finally {
			daoT.close();
		}
	}

	/**
	 * Returns null when nothing matches; if the query returned several rows, the loop would keep
	 * the last one.
	 */
	public UserData findByUserMapKey(com.dalralin.control.dao.pojo.User user, String mapKey) throws HibernateException {
		DAOTransaction daoT = new DAOTransaction();
		try {
			Session session = daoT.getSession();
			UserData result = null;
			User userEntity = UserDAO.pojoToEntity(user);
			List<?> maps = session.createQuery("from UserData as x where x.id.user.id = :userId and x.id.mapKey = :mapKey")
					.setParameter("userId", userEntity.getId()).setParameter("mapKey", mapKey).list();
			Iterator<?> iterator = maps.iterator();
			while (iterator.hasNext()) {
				com.dalralin.control.dao.hibernate.entity.UserData entity = (com.dalralin.control.dao.hibernate.entity.UserData) iterator
						.next();
				result = entityToPojo(entity);
			}
			daoT.commit();
			return result;
		} finally {
			daoT.close();
		}
	}

	/**
	 * Same lookup as findByUserMapKey but returns only the data string. For example, a row for map
	 * key "theme" holding "dark" yields "dark", and a key with no row yields null.
	 */
	public String findDataByUserMapKey(com.dalralin.control.dao.pojo.User user, String mapKey) throws HibernateException {
		DAOTransaction daoT = new DAOTransaction();
		try {
			Session session = daoT.getSession();
			UserData userData = null;
			String result = null;
			User userEntity = UserDAO.pojoToEntity(user);
			List<?> maps = session.createQuery("from UserData as x where x.id.user.id = :userId and x.id.mapKey = :mapKey")
					.setParameter("userId", userEntity.getId()).setParameter("mapKey", mapKey).list();
			Iterator<?> iterator = maps.iterator();
			while (iterator.hasNext()) {
				com.dalralin.control.dao.hibernate.entity.UserData entity = (com.dalralin.control.dao.hibernate.entity.UserData) iterator
						.next();
				userData = entityToPojo(entity);
				if (userData != null) {
					result = userData.getData();
				}
			}
			daoT.commit();
			return result;
		} finally {
			daoT.close();
		}
	}

	/**
	 * Loads every record into memory and converts each one, with no paging.
	 */
	@Override
	public List<UserData> findAll() throws HibernateException {
		DAOTransaction daoT = new DAOTransaction();
		try {
			Session session = daoT.getSession();
			ArrayList<UserData> pojos = new ArrayList<UserData>();
			List<?> maps = session.createQuery("from UserData").list();
			Iterator<?> iterator = maps.iterator();
			while (iterator.hasNext()) {
				com.dalralin.control.dao.hibernate.entity.UserData entity = (com.dalralin.control.dao.hibernate.entity.UserData) iterator
						.next();
				pojos.add(entityToPojo(entity));
			}
			daoT.commit();
			return pojos;
		} finally {
			daoT.close();
		}
	}

	@Override
	public UserData loadFullDetails(Session session, OMEntity<?> entity) {
		return null;
	}

	@Override
	public UserData loadShallowDetails(Session session, OMEntity<?> entity) {
		return null;
	}
}
