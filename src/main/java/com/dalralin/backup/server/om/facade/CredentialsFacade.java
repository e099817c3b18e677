/*
 * Maps stored credentials between entity and POJO forms and lists the credentials a given user may
 * see. getEntities picks one of three JPQL queries by user type. Super users get every row. Power
 * users get their own plus rows visible to all or to power users. Anyone else gets their own, rows
 * visible to all, and sub-user rows owned by one of their administrators. The POJO overload
 * converts the user and administrators to entities, runs the entity query and converts each result
 * back.
 */
package com.dalralin.backup.server.om.facade;

import com.dalralin.backup.server.om.entity.BaseEntity;
import com.dalralin.backup.server.om.entity.Credentials;
import com.dalralin.backup.server.om.entity.Credentials.CredentialVisibility;
import com.dalralin.backup.server.om.entity.User;
import com.dalralin.backup.server.om.entity.UserType;
import com.dalralin.backup.server.om.pojo.IPOJO;
import com.dalralin.backup.server.om.uuid.UUID;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.TypedQuery;

public class CredentialsFacade extends BaseOMFacade<Credentials, UUID, com.dalralin.backup.server.om.pojo.Credentials, UUID> {

	/**
	 * The three query strings differ only in their filter, and getEntities binds their named
	 * parameters.
	 */
	private static final String SELECT_SUPER_USER_ENTITIES_QUERY = "FROM Credentials";
	private static final String SELECT_POWER_USER_ENTITIES_QUERY = "FROM Credentials WHERE owner = :owner OR visibility IN (:visibility)";
	/**
	 * admins is bound to a collection, so a SUB_USERS row matches only when its owner is one of
	 * the given user's administrators.
	 */
	private static final String SELECT_SUB_USER_ENTITIES_QUERY = "FROM Credentials WHERE owner = :owner OR (visibility = :allUsers OR " + "" +
			"(visibility = :subUsers AND owner IN (:admins)))";

	private static CredentialsFacade instance;

	private CredentialsFacade() {
	}

	/**
	 * Lazily creates the single instance; synchronized so concurrent first calls share one object.
	 */
	public static synchronized CredentialsFacade getInstance() {
		if (instance == null) {
			instance = new CredentialsFacade();
		}
		return instance;
	}

	@Override public UUID primaryKeyFromString(String key) {
		return UUID.fromString(key);
	}

	/**
	 * Owner conversion is delegated to UserFacade. Key data is passed as a clone() rather than the
	 * same reference, and hasKeyData guards the call so absent data stays null.
	 */
	@Override public com.dalralin.backup.server.om.pojo.Credentials entityToPOJO(Credentials entity) {
		if (entity == null) {
			return null;
		}
		com.dalralin.backup.server.om.pojo.Credentials pojo = new com.dalralin.backup.server.om.pojo.Credentials();
		pojo.setId(entity.getId());
		pojo.setOwner(UserFacade.getInstance().entityToPOJO(entity.getOwner()));
		pojo.setType(entity.getType());
		pojo.setVisibility(entity.getVisibility());
		pojo.setKeyType(entity.getKeyType());
		pojo.setKeyData1(entity.hasKeyData1() ? entity.getKeyData1().clone() : null);
		pojo.setKeyData2(entity.hasKeyData2() ? entity.getKeyData2().clone() : null);
		pojo.setName(entity.getName());
		pojo.setAuxData(entity.getAuxData());
		return pojo;
	}

	/**
	 * Reverse of entityToPOJO, with the same UserFacade delegation for the owner and the same
	 * cloning of key data.
	 */
	@Override public Credentials pojoToEntity(com.dalralin.backup.server.om.pojo.Credentials pojo) {
		if (pojo == null) {
			return null;
		}
		Credentials entity = new Credentials();
		entity.setId(pojo.getId());
		entity.setAuxData(pojo.getAuxData());
		entity.setOwner(UserFacade.getInstance().pojoToEntity(pojo.getOwner()));
		entity.setType(pojo.getType());
		entity.setVisibility(pojo.getVisibility());
		entity.setKeyType(pojo.getKeyType());
		entity.setKeyData1(pojo.hasKeyData1() ? pojo.getKeyData1().clone() : null);
		entity.setKeyData2(pojo.hasKeyData2() ? pojo.getKeyData2().clone() : null);
		entity.setName(pojo.getName());
		entity.setAuxData(pojo.getAuxData());
		return entity;
	}

	@Override public BaseEntity<?> pojoObjectToEntity(Object object) {
		if (object == null) {
			return null;
		}
		if (!(object instanceof com.dalralin.backup.server.om.pojo.Credentials)) {
			throw new IllegalArgumentException("object:" + object + " of type:" + object.getClass().getName() + "; expected type: " + com.dalralin.backup.server.om.pojo.Credentials.class.getName());
		}
		return pojoToEntity((com.dalralin.backup.server.om.pojo.Credentials) object);
	}

	@Override public IPOJO<?, ?, ?> entityObjectToPOJO(Object object) {
		if (object == null) {
			return null;
		}
		if (!(object instanceof Credentials)) {
			throw new IllegalArgumentException("object:" + object + " of type:" + object.getClass().getName() + "; expected type: " + Credentials.class.getName());
		}
		return entityToPOJO((Credentials) object);
	}

	@Override public Class<Credentials> getEntityClass() {
		return Credentials.class;
	}

	@Override public Class<com.dalralin.backup.server.om.pojo.Credentials> getPOJOClass() {
		return com.dalralin.backup.server.om.pojo.Credentials.class;
	}

	/**
	 * The branch compares constants against getUserType(), so a null type or any type other than
	 * SUPER_USER and POWER_USER gets the narrowest, sub-user query. user must be non-null.
	 */
	public List<Credentials> getEntities(User user) {
		List<Credentials> users = new ArrayList<Credentials>();
		PersistenceContext pc = PersistenceContext.getPc();
		try {
			EntityManager em = pc.getEm();
			TypedQuery<Credentials> query = null;
			if (UserType.SUPER_USER.equals(user.getUserType())) {
				query = em.createQuery(SELECT_SUPER_USER_ENTITIES_QUERY, Credentials.class);
			} else if (UserType.POWER_USER.equals(user.getUserType())) {
				// Power users match rows whose visibility is ALL_USERS or POWER_USERS, bound as
				// one list to the IN clause.
				List<CredentialVisibility> visibility = new ArrayList<CredentialVisibility>();
				visibility.add(CredentialVisibility.ALL_USERS);
				visibility.add(CredentialVisibility.POWER_USERS);
				query = em.createQuery(SELECT_POWER_USER_ENTITIES_QUERY, Credentials.class);
				query.setParameter("owner", user);
				query.setParameter("visibility", visibility);
			} else {
				query = em.createQuery(SELECT_SUB_USER_ENTITIES_QUERY, Credentials.class);
				query.setParameter("owner", user);
				query.setParameter("allUsers", CredentialVisibility.ALL_USERS);
				query.setParameter("subUsers", CredentialVisibility.SUB_USERS);
				// Uses the administrators already on the entity user; the POJO overload fills
				// these in before calling here.
				query.setParameter("admins", user.getAdministrators());
			}
			// Results are copied into a separate ArrayList before finished() and close() run.
			List<Credentials> authList = query.getResultList();
			for (Credentials pn : authList) {
				users.add(pn);
			}
			pc.finished();
			return users;
		} finally {
			pc.close();
		}
	}

	/**
	 * user must be non-null, because getAdministrators is called on it. The entity from UserFacade
	 * gets its administrators set here, each converted separately. When the POJO's list is null,
	 * the entity keeps whatever UserFacade.pojoToEntity gave it.
	 */
	public List<com.dalralin.backup.server.om.pojo.Credentials> getEntities(com.dalralin.backup.server.om.pojo.User user) {
		User entityUser = UserFacade.getInstance().pojoToEntity(user);
		if (user.getAdministrators() != null) {
			List<User> administrators = new ArrayList<User>();
			for (com.dalralin.backup.server.om.pojo.User admin : user.getAdministrators()) {
				administrators.add(UserFacade.getInstance().pojoToEntity(admin));
			}
			entityUser.setAdministrators(administrators);
		}
		List<Credentials> credentials = getEntities(entityUser);
		List<com.dalralin.backup.server.om.pojo.Credentials> returnedList = new ArrayList<com.dalralin.backup.server.om.pojo.Credentials>();
		// Each result goes back through entityToPOJO, so callers get POJOs with cloned key data
		// rather than entities.
		for (Credentials authPojo : credentials) {
			returnedList.add(entityToPOJO(authPojo));
		}
		return returnedList;
	}
}
