/*
 * Maps volumes between Hibernate entities and plain objects and keeps their links to groups and
 * users in step with the pojo. Those links are stored as separate GroupVolume and VolumeUser rows.
 * A volume pojo carries lists of groups and users: saveOrUpdate writes the volume and then
 * reconciles both link tables to those lists, and the read paths rebuild the lists through
 * loadFullDetails, which runs two queries per volume. The public data methods each open a
 * DAOTransaction, commit after the work and close it in a finally block. getById and
 * loadFullDetails instead use a session the caller supplies and leave transaction control to the
 * caller.
 */
package com.dalralin.control.dao.hibernate;

import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.dao.DAO;
import com.dalralin.control.dao.hibernate.entity.Group;
import com.dalralin.control.dao.hibernate.entity.GroupVolume;
import com.dalralin.control.dao.hibernate.entity.OMEntity;
import com.dalralin.control.dao.hibernate.entity.User;
import com.dalralin.control.dao.hibernate.entity.VolumeUser;
import com.dalralin.control.dao.pojo.Volume;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Session;

@SuppressWarnings("unchecked")
public class VolumeDAO implements DAO<Volume, UUID> {

	// Common instance variable.
	protected static final VolumeDAO instance = new VolumeDAO();

	private VolumeDAO() {
	}

	/**
	 * We don't need multiple instances of this DAO class - except one
	 * 
	 * @return VolumeDAO
	 */
	public static VolumeDAO getInstance() {
		return instance;
	}

	/**
	 * Retrieve a Volume entity by UUID (id).
	 * 
	 * @param session
	 * @param uuid
	 * @return Volume entity, or null if none matches
	 * @throws HibernateException
	 * @throws IllegalStateException if more than one volume has the UUID
	 */
	public static com.dalralin.control.dao.hibernate.entity.Volume getById(Session session, UUID uuid)
			throws HibernateException {
		List<?> list = session.createQuery("from Volume where id = :uuid ").setParameter("uuid", uuid).list();
		Iterator<?> iterator = list.iterator();
		com.dalralin.control.dao.hibernate.entity.Volume volume = iterator.hasNext() ? (com.dalralin.control.dao.hibernate.entity.Volume) iterator
				.next() : null;
		// A second element after the first means the UUID is duplicated; none at all has already
		// produced null above.
		if (iterator.hasNext()) {
			throw new IllegalStateException("Multiple volumes have the same UUID!");
		}
		return volume;
	}

	/**
	 * Copies each field one for one and converts the CDP through CDPDAO. The volume path is copied
	 * only when set, so a null path leaves whatever the pojo constructor put there.
	 */
	public static Volume entityToPojo(com.dalralin.control.dao.hibernate.entity.Volume volume) {
		if (volume == null) {
			return null;
		}
		Volume returnValue = new Volume(volume.getId());
		returnValue.setCdp(CDPDAO.entityToPojo(volume.getCdp()));
		returnValue.setName(volume.getName());
		returnValue.setDescription(volume.getDescription());
		if (volume.getVolumePath() != null) {
			returnValue.setVolumePath(volume.getVolumePath());
		}
		returnValue.setReplicationEnabled(volume.getReplicationEnabled());
		returnValue.setReplicationPath(volume.getReplicationPath());
		returnValue.setReplicationAction(volume.getReplicationAction());
		returnValue.setReplicationCommand(volume.getReplicationCommand());
		returnValue.setAmazonGlacierVault(volume.getAmazonGlacierVault());
		returnValue.setAmazonGlacierEndPoint(volume.getAmazonGlacierEndPoint());
		returnValue.setAmazonGlacierAccessKey(volume.getAmazonGlacierAccessKey());
		returnValue.setAmazonGlacierSecretKey(volume.getAmazonGlacierSecretKey());
		returnValue.setFileExcludes(volume.getFileExcludes());
		returnValue.setControlPanels(volume.getControlPanels());
		returnValue.setDatabaseBackupsEnabled(volume.getDatabaseBackupsEnabled());
		returnValue.setReplicationLimit(volume.getReplicationLimit());
		returnValue.setRecoveryPointLimit(volume.getRecoveryPointLimit());
		return returnValue;
	}

	public static com.dalralin.control.dao.hibernate.entity.Volume pojoToEntity(Volume volume) {
		if (volume == null) {
			return null;
		}

		com.dalralin.control.dao.hibernate.entity.Volume returnValue = new com.dalralin.control.dao.hibernate.entity.Volume(
				volume.getId());
		returnValue.setCdp(CDPDAO.pojoToEntity(volume.getCdp()));
		// HibernateUtil.truncate caps the name and description at 255 and the path at 2048 before
		// they reach the entity, so a longer pojo value comes back shortened when read. Other
		// fields pass through unchanged.
		returnValue.setName(HibernateUtil.truncate(volume.getName(), 255));
		returnValue.setDescription(HibernateUtil.truncate(volume.getDescription(), 255));
		if (volume.getVolumePath() != null) {
			returnValue.setVolumePath(HibernateUtil.truncate(volume.getVolumePath(), 2048));
		}
		returnValue.setReplicationEnabled(volume.getReplicationEnabled());
		returnValue.setReplicationPath(volume.getReplicationPath());
		returnValue.setReplicationAction(volume.getReplicationAction());
		returnValue.setReplicationCommand(volume.getReplicationCommand());
		returnValue.setAmazonGlacierVault(volume.getAmazonGlacierVault());
		returnValue.setAmazonGlacierEndPoint(volume.getAmazonGlacierEndPoint());
		returnValue.setAmazonGlacierAccessKey(volume.getAmazonGlacierAccessKey());
		returnValue.setAmazonGlacierSecretKey(volume.getAmazonGlacierSecretKey());
		returnValue.setFileExcludes(volume.getFileExcludes());
		returnValue.setControlPanels(volume.getControlPanels());
		returnValue.setDatabaseBackupsEnabled(volume.getDatabaseBackupsEnabled());
		returnValue.setReplicationLimit(volume.getReplicationLimit());
		returnValue.setRecoveryPointLimit(volume.getRecoveryPointLimit());
		return returnValue;
	}

	@Override
	public Volume saveOrUpdate(Volume pojo) throws HibernateException {
		DAOTransaction daoT = new DAOTransaction();
		try {
			Session session = daoT.getSession();

			// Groups and users are converted before anything is written, so a failure in a
			// converter leaves nothing saved in this session.
			List<Group> groups = new ArrayList<Group>();
			for (com.dalralin.control.dao.pojo.Group group : pojo.getGroups()) {
				groups.add(GroupDAO.pojoToEntity(group));
			}

			List<User> users = new ArrayList<User>();
			for (com.dalralin.control.dao.pojo.User user : pojo.getUsers()) {
				users.add(UserDAO.pojoToEntity(user));
			}

			com.dalralin.control.dao.hibernate.entity.Volume entity = pojoToEntity(pojo);
			// The volume row is saved before the link rows that are built from it.
			session.saveOrUpdate(entity);

			for (com.dalralin.control.dao.hibernate.entity.Group group : groups) {
				session.saveOrUpdate(new GroupVolume(group, entity));
			}

			// Reconciles the group links: each stored link for this volume whose group is not in
			// the pojo's list is deleted. Example: the pojo lists groups A and B and the stored
			// links are A and C; A and B are saved above and C is removed here. The contains test
			// relies on Group's equals, since the list holds fresh entities built by GroupDAO.
			List<GroupVolume> existingGroups = session
					.createQuery("from GroupVolume AS x WHERE x.id.volume = :volume").setParameter("volume", entity)
					.list();

			Iterator<GroupVolume> existingIterator = existingGroups.iterator();
			while (existingIterator.hasNext()) {
				GroupVolume gv = existingIterator.next();
				if (!groups.contains(gv.getGroup())) {
					session.delete(gv);
				}
			}

			for (com.dalralin.control.dao.hibernate.entity.User user : users) {
				session.saveOrUpdate(new VolumeUser(entity, user));
			}

			// Same reconciliation for the user links, matched through User's equals.
			List<VolumeUser> existingUsers = session.createQuery("from VolumeUser AS x WHERE x.id.volume = :volume")
					.setParameter("volume", entity).list();

			Iterator<VolumeUser> existingUsersIterator = existingUsers.iterator();
			while (existingUsersIterator.hasNext()) {
				VolumeUser vu = existingUsersIterator.next();
				if (!users.contains(vu.getUser())) {
					session.delete(vu);
				}
			}

			// Builds the result from the converted entity and the requested lists rather than from
			// a reload, and does so before the commit.
			Volume returnVal = entityToPojo(entity);
			for (com.dalralin.control.dao.hibernate.entity.Group group : groups) {
				returnVal.getGroups().add(GroupDAO.entityToPojo(group));
			}
			for (com.dalralin.control.dao.hibernate.entity.User user : users) {
				returnVal.getUsers().add(UserDAO.entityToPojo(user));
			}
			daoT.commit();
			return returnVal;
		} finally {
			daoT.close();
		}

	}

	/**
	 * Deletes the link rows named by the pojo's group and user lists, then the volume row. The
	 * links are deleted first because they are built from the volume entity.
	 */
	@Override
	public void remove(Volume pojo) throws HibernateException {
		DAOTransaction daoT = new DAOTransaction();
		try {
			Session session = daoT.getSession();
			com.dalralin.control.dao.hibernate.entity.Volume entity = pojoToEntity(pojo);
			List<Group> groups = new ArrayList<Group>();
			for (com.dalralin.control.dao.pojo.Group group : pojo.getGroups()) {
				groups.add(GroupDAO.pojoToEntity(group));
			}

			List<User> users = new ArrayList<User>();
			for (com.dalralin.control.dao.pojo.User user : pojo.getUsers()) {
				users.add(UserDAO.pojoToEntity(user));
			}

			for (com.dalralin.control.dao.hibernate.entity.Group group : groups) {
				session.delete(new GroupVolume(group, entity));
			}

			for (com.dalralin.control.dao.hibernate.entity.User user : users) {
				session.delete(new VolumeUser(entity, user));
			}

			session.delete(entity);
			daoT.commit();
		} finally {
			daoT.close();
		}

	}

	@Override
	public Volume findById(UUID id) throws HibernateException {
		DAOTransaction daoT = new DAOTransaction();
		try {
			Session session = daoT.getSession();
			// Takes the first row for the id and returns null when there is none; unlike getById,
			// it does not check for duplicates.
			List<?> list = session.createQuery("from Volume AS x WHERE x.id = :id").setParameter("id", id).list();
			Iterator<?> iterator = list.iterator();
			com.dalralin.control.dao.hibernate.entity.Volume entity = iterator.hasNext() ? (com.dalralin.control.dao.hibernate.entity.Volume) iterator
					.next() : null;
			Volume volume = entity == null ? null : loadFullDetails(session, entity);
			daoT.commit();
			return volume;
		} finally {
			daoT.close();
		}
	}

	@Override
	public List<Volume> findAll() throws HibernateException {
		DAOTransaction daoT = new DAOTransaction();
		try {
			Session session = daoT.getSession();
			ArrayList<Volume> pojos = new ArrayList<Volume>();
			// Each volume goes through loadFullDetails, which costs two extra queries per row.
			List<?> entities = session.createQuery("from Volume").list();
			Iterator<?> entityIterator = entities.iterator();
			while (entityIterator.hasNext()) {
				com.dalralin.control.dao.hibernate.entity.Volume entity = (com.dalralin.control.dao.hibernate.entity.Volume) entityIterator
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
	public Volume loadFullDetails(Session session, OMEntity<?> omEntity) {
		// Rejects anything that is not a Volume entity, null included, since instanceof is false
		// for null.
		if (!(omEntity instanceof com.dalralin.control.dao.hibernate.entity.Volume)) {
			throw new IllegalArgumentException("Must load full details for a Volume entity");
		}
		com.dalralin.control.dao.hibernate.entity.Volume entity = (com.dalralin.control.dao.hibernate.entity.Volume) omEntity;

		Volume pojo = entityToPojo(entity);

		// Selects the linked groups directly as Group entities, converts each one and appends it
		// to the pojo's group list.
		List<?> list = session.createQuery("SELECT x.id.group FROM GroupVolume AS x WHERE x.id.volume = :volume")
				.setParameter("volume", entity).list();
		Iterator<?> iterator = list.iterator();
		ArrayList<Group> groups = new ArrayList<Group>();
		iterator = list.iterator();
		while (iterator.hasNext()) {
			groups.add((Group) iterator.next());
		}
		for (com.dalralin.control.dao.hibernate.entity.Group group : groups) {
			pojo.getGroups().add(GroupDAO.entityToPojo(group));
		}

		// Same for users, through the VolumeUser table.
		list = session.createQuery("SELECT x.id.user FROM VolumeUser AS x WHERE x.id.volume = :volume")
				.setParameter("volume", entity).list();

		ArrayList<User> users = new ArrayList<User>();
		iterator = list.iterator();
		while (iterator.hasNext()) {
			users.add((User) iterator.next());
		}
		for (com.dalralin.control.dao.hibernate.entity.User user : users) {
			pojo.getUsers().add(UserDAO.entityToPojo(user));
		}
		return pojo;
	}

	/**
	 * Shallow loading returns the same full details, including both link queries.
	 */
	@Override
	public Volume loadShallowDetails(Session session, OMEntity<?> omEntity) {
		return loadFullDetails(session, omEntity);
	}

	public List<Volume> findEnabled() throws HibernateException {
		DAOTransaction daoT = new DAOTransaction();
		try {
			Session session = daoT.getSession();
			ArrayList<Volume> pojos = new ArrayList<Volume>();
			// Only volumes whose CDP has enabled set to true, each loaded in full.
			List<?> entities = session.createQuery("from Volume where cdp.enabled = true").list();
			Iterator<?> entityIterator = entities.iterator();
			while (entityIterator.hasNext()) {
				com.dalralin.control.dao.hibernate.entity.Volume entity = (com.dalralin.control.dao.hibernate.entity.Volume) entityIterator
						.next();
				pojos.add(loadFullDetails(session, entity));
			}
			daoT.commit();
			return pojos;
		} finally {
			daoT.close();
		}

	}
}
