/*
 * Converts volume records between persistence entities and plain transfer objects, and answers
 * queries that link volumes to groups and users. The conversions copy each scalar field directly
 * and hand nested users, groups and the paired CDP server to those types' own facade singletons.
 * Each query method takes a PersistenceContext and runs a native SQL join over the volume table, a
 * link table and the group or user table. It binds the target UUID as two 64-bit halves, maps the
 * rows, and calls finished() after success and close() in finally. Each wrapper that takes an
 * object returns an empty or zero result without querying when the object or its id is null.
 */
package com.dalralin.backup.server.om.facade;

import com.dalralin.backup.server.om.entity.Group;
import com.dalralin.backup.server.om.entity.User;
import com.dalralin.backup.server.om.entity.Volume;
import com.dalralin.backup.server.om.uuid.UUID;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.EntityManager;
import javax.persistence.Query;

/**
 * The generic arguments pair the Volume entity, keyed by UUID, with the transfer-object Volume,
 * also keyed by UUID, for the shared base facade.
 */
public class VolumeFacade extends
		BaseOMFacade<Volume, UUID, com.dalralin.backup.server.om.pojo.Volume, UUID> {

	/**
	 * Created lazily by getInstance and reused afterwards; it holds no per-call state, so one
	 * instance serves every caller.
	 */
	private static VolumeFacade singleton = null;

	/**
	 * Private so that getInstance is the only way to obtain the facade.
	 */
	private VolumeFacade() {

	}

	/**
	 * Synchronized so that two threads making the first call together cannot each create a
	 * separate instance.
	 */
	public static synchronized VolumeFacade getInstance() {
		if (singleton == null) {
			singleton = new VolumeFacade();
		}

		return singleton;
	}

	@Override
	public UUID primaryKeyFromString(String primaryKeyString) {
		// Turns the string form of a key back into the project's UUID type by delegating to its
		// fromString.
		return UUID.fromString(primaryKeyString);
	}

	@Override
	public com.dalralin.backup.server.om.pojo.Volume entityToPOJO(Volume entity) {
		// A null entity maps to null, so callers can pass optional references straight through
		// without checking them first.
		if (entity == null)
			return null;
		// The POJO gets the entity's id, so the copy identifies the same database row.
		com.dalralin.backup.server.om.pojo.Volume pojo = new com.dalralin.backup.server.om.pojo.Volume(
				entity.getId());

		pojo.setDescription(entity.getDescription());
		pojo.setHardQuota(entity.getHardQuota());
		pojo.setName(entity.getName());
		pojo.setSoftQuota(entity.getSoftQuota());
		pojo.setVolumePath(entity.getVolumePath());
		pojo.setReplicationEnabled(entity.getReplicationEnabled());
		pojo.setReplicationPath(entity.getReplicationPath());
		pojo.setReplicationAction(entity.getReplicationAction());
		pojo.setReplicationCommand(entity.getReplicationCommand());
		pojo.setAmazonGlacierVault(entity.getAmazonGlacierVault());
		pojo.setAmazonGlacierEndPoint(entity.getAmazonGlacierEndPoint());
		pojo.setAmazonGlacierAccessKey(entity.getAmazonGlacierAccessKey());
		pojo.setAmazonGlacierSecretKey(entity.getAmazonGlacierSecretKey());
		pojo.setVolumeQuotaType(entity.getVolumeQuotaType());

		// Adds to the collection returned by getUsers, so a freshly constructed POJO must already
		// supply that collection. Each user is converted in full by UserFacade, and groups are
		// handled the same way below.
		for (User user : entity.getUsers()) {
			pojo.getUsers().add(UserFacade.getInstance().entityToPOJO(user));
		}
		for (Group group : entity.getGroups()) {
			pojo.getGroups().add(GroupFacade.getInstance().entityToPOJO(group));
		}
		pojo.setReplicationType(entity.getReplicationType());
		// The paired server conversion is delegated whole to its facade, including whatever it
		// does for a missing server.
		pojo.setPairedCDPServer(PairedCDPServerFacade.getInstance()
				.entityToPOJO(entity.getPairedCDPServer()));
		return pojo;
	}

	@Override
	public Volume pojoToEntity(com.dalralin.backup.server.om.pojo.Volume pojo) {
		if (pojo == null)
			return null;
		// Builds a new entity object carrying the POJO's id instead of loading one through an
		// EntityManager. The result is therefore a standalone copy, and persisting or merging it
		// is left to the caller.
		Volume entity = new Volume(pojo.getId());

		entity.setDescription(pojo.getDescription());
		entity.setHardQuota(pojo.getHardQuota());
		entity.setName(pojo.getName());
		entity.setSoftQuota(pojo.getSoftQuota());
		entity.setVolumePath(pojo.getVolumePath());
		entity.setReplicationEnabled(pojo.getReplicationEnabled());
		entity.setReplicationPath(pojo.getReplicationPath());
		entity.setReplicationAction(pojo.getReplicationAction());
		entity.setReplicationCommand(pojo.getReplicationCommand());
		entity.setAmazonGlacierVault(pojo.getAmazonGlacierVault());
		entity.setAmazonGlacierEndPoint(pojo.getAmazonGlacierEndPoint());
		entity.setAmazonGlacierAccessKey(pojo.getAmazonGlacierAccessKey());
		entity.setAmazonGlacierSecretKey(pojo.getAmazonGlacierSecretKey());
		entity.setVolumeQuotaType(pojo.getVolumeQuotaType());

		// Each user and group is converted back by its own facade and appended to the entity's
		// collections, which the Volume constructor must already provide.
		for (com.dalralin.backup.server.om.pojo.User user : pojo.getUsers()) {
			entity.getUsers().add(
					UserFacade.getInstance().pojoToEntity(user));
		}
		for (com.dalralin.backup.server.om.pojo.Group group : pojo.getGroups()) {
			entity.getGroups().add(
					GroupFacade.getInstance().pojoToEntity(group));
		}
		entity.setReplicationType(pojo.getReplicationType());
		entity.setPairedCDPServer(PairedCDPServerFacade.getInstance()
				.pojoToEntity(pojo.getPairedCDPServer()));

		return entity;
	}

	@Override
	public Volume pojoObjectToEntity(Object pojo) {
		// Untyped entry point: null gives null, a transfer-object Volume is converted, and
		// anything else throws IllegalArgumentException naming both the actual class and the
		// expected class.
		if (pojo == null)
			return null;
		else if (pojo instanceof com.dalralin.backup.server.om.pojo.Volume)
			return this
					.pojoToEntity((com.dalralin.backup.server.om.pojo.Volume) pojo);
		else
			throw new IllegalArgumentException("object:" + pojo + " of type:"
					+ pojo.getClass().getName() + "; expected type: "
					+ com.dalralin.backup.server.om.pojo.Volume.class.getName());
	}

	@Override
	public com.dalralin.backup.server.om.pojo.Volume entityObjectToPOJO(
			Object entity) {
		// Mirror of pojoObjectToEntity for the opposite direction, with the same null and
		// wrong-type handling.
		if (entity == null)
			return null;
		else if (entity instanceof Volume)
			return this.entityToPOJO((Volume) entity);
		else
			throw new IllegalArgumentException("object:" + entity
					+ " of type:" + entity.getClass().getName()
					+ "; expected type: " + Volume.class.getName());
	}

	public List<com.dalralin.backup.server.om.pojo.Volume> getVolumesForGroup(
			com.dalralin.backup.server.om.pojo.Group group) {
		// A group without an id cannot match any row, so an empty list is returned and no database
		// work is done.
		if (group == null || group.getId() == null)
			return new ArrayList<com.dalralin.backup.server.om.pojo.Volume>();
		return getVolumesForGroupID(group.getId());
	}

	public List<com.dalralin.backup.server.om.pojo.Volume> getVolumesForGroupID(
			UUID groupID) {
		// Every path through the try closes the context in finally, while finished() is reached
		// only when building the result did not throw.
		PersistenceContext pc = PersistenceContext.getPc();
		try {
			EntityManager em = pc.getEm();

			// Selects whole VOLUME rows reached from R1GROUP through the VOLUMEGROUPS link table.
			// Every id is stored as two columns, so each join compares both halves.
			StringBuilder sb = new StringBuilder();
			sb.append("SELECT " + "R1DERBYUSER" + "."
					+ "VOLUME" + "." + "*");

			sb.append(" FROM ");
			sb.append("R1DERBYUSER" + "." + "VOLUME" + ",");
			sb.append("R1DERBYUSER" + "." + "VOLUMEGROUPS" + ",");
			sb.append("R1DERBYUSER" + "." + "R1GROUP");

			// Only the two ? placeholders filter the rows, by the group's id. The remaining
			// conditions are pure join conditions.
			sb.append(" WHERE ");
			sb.append("R1DERBYUSER" + "." + "R1GROUP" + "."
					+ "GROUPIDLEAST" + "=?");
			sb.append(" AND ");
			sb.append("R1DERBYUSER" + "." + "R1GROUP" + "."
					+ "GROUPIDMOST" + "=?");

			sb.append(" AND ");
			sb.append("R1DERBYUSER" + "." + "R1GROUP" + "."
					+ "GROUPIDLEAST");
			sb.append("=");
			sb.append("R1DERBYUSER" + "." + "VOLUMEGROUPS" + "."
					+ "GROUPIDLEAST");

			sb.append(" AND ");
			sb.append("R1DERBYUSER" + "." + "R1GROUP" + "."
					+ "GROUPIDMOST");
			sb.append("=");
			sb.append("R1DERBYUSER" + "." + "VOLUMEGROUPS" + "."
					+ "GROUPIDMOST");

			sb.append(" AND ");
			sb.append("R1DERBYUSER" + "." + "VOLUMEGROUPS" + "."
					+ "VOLUMEIDLEAST");
			sb.append("=");
			sb.append("R1DERBYUSER" + "." + "VOLUME" + "."
					+ "VOLUMEIDLEAST");

			sb.append(" AND ");
			sb.append("R1DERBYUSER" + "." + "VOLUMEGROUPS" + "."
					+ "VOLUMEIDMOST");
			sb.append("=");
			sb.append("R1DERBYUSER" + "." + "VOLUME" + "."
					+ "VOLUMEIDMOST");

			// Passing Volume.class makes the provider map each row to a Volume entity instead of
			// returning raw column arrays.
			Query query = em.createNativeQuery(sb.toString(), Volume.class);
			// Positional order matters: placeholder 1 is GROUPIDLEAST and placeholder 2 is
			// GROUPIDMOST. For a UUID whose most-significant half is 5 and least-significant half
			// is 9, the value 9 binds first and 5 binds second.
			query.setParameter(1, groupID.getLeastSignificantBits());
			query.setParameter(2, groupID.getMostSignificantBits());
			@SuppressWarnings("unchecked")
			List<Volume> results = query.getResultList();

			List<com.dalralin.backup.server.om.pojo.Volume> returnValues = new ArrayList<com.dalralin.backup.server.om.pojo.Volume>();
			// Conversion runs before finished() and close(). Any reads of users, groups or the
			// paired server therefore happen while the EntityManager is still open.
			for (Volume result : results) {
				returnValues.add(this.entityToPOJO(result));
			}

			pc.finished();
			return returnValues;
		} finally {
			pc.close();
		}
	}

	/**
	 * Same guard as getVolumesForGroup: without a group id there is nothing to count, so the
	 * result is 0.
	 */
	public Integer getVolumeCountForGroup(com.dalralin.backup.server.om.pojo.Group group) {
		if (group == null || group.getId() == null)
			return 0;
		return getVolumeCountForGroupID(group.getId());
	}

	public Integer getVolumeCountForGroupID(UUID groupID) {
		PersistenceContext pc = PersistenceContext.getPc();
		try {
			EntityManager em = pc.getEm();

			StringBuilder sb = new StringBuilder();
			// Counts joined rows rather than distinct volumes. The total is therefore the number
			// of VOLUMEGROUPS links for the group that match an existing volume.
			sb.append("SELECT COUNT(" + "R1DERBYUSER" + "."
					+ "VOLUME" + "." + "VOLUMEIDLEAST" + ")");

			sb.append(" FROM ");
			sb.append("R1DERBYUSER" + "." + "VOLUME" + ",");
			sb.append("R1DERBYUSER" + "." + "VOLUMEGROUPS" + ",");
			sb.append("R1DERBYUSER" + "." + "R1GROUP");

			sb.append(" WHERE ");
			sb.append("R1DERBYUSER" + "." + "R1GROUP" + "."
					+ "GROUPIDLEAST" + "=?");
			sb.append(" AND ");
			sb.append("R1DERBYUSER" + "." + "R1GROUP" + "."
					+ "GROUPIDMOST" + "=?");

			sb.append(" AND ");
			sb.append("R1DERBYUSER" + "." + "R1GROUP" + "."
					+ "GROUPIDLEAST");
			sb.append("=");
			sb.append("R1DERBYUSER" + "." + "VOLUMEGROUPS" + "."
					+ "GROUPIDLEAST");

			sb.append(" AND ");
			sb.append("R1DERBYUSER" + "." + "R1GROUP" + "."
					+ "GROUPIDMOST");
			sb.append("=");
			sb.append("R1DERBYUSER" + "." + "VOLUMEGROUPS" + "."
					+ "GROUPIDMOST");

			sb.append(" AND ");
			sb.append("R1DERBYUSER" + "." + "VOLUMEGROUPS" + "."
					+ "VOLUMEIDLEAST");
			sb.append("=");
			sb.append("R1DERBYUSER" + "." + "VOLUME" + "."
					+ "VOLUMEIDLEAST");

			sb.append(" AND ");
			sb.append("R1DERBYUSER" + "." + "VOLUMEGROUPS" + "."
					+ "VOLUMEIDMOST");
			sb.append("=");
			sb.append("R1DERBYUSER" + "." + "VOLUME" + "."
					+ "VOLUMEIDMOST");

			// No result class is given, so the single scalar comes back in whatever numeric type
			// the driver chooses. Casting to Number allows any of those types.
			Query query = em.createNativeQuery(sb.toString());
			query.setParameter(1, groupID.getLeastSignificantBits());
			query.setParameter(2, groupID.getMostSignificantBits());
			Number number = (Number) query.getSingleResult();

			// intValue keeps only the low 32 bits, so the returned count is accurate only while it
			// fits in an int.
			Integer volumeCount = number.intValue();
			pc.finished();
			return volumeCount;
		} finally {
			pc.close();
		}
	}

	/**
	 * Returns an empty set, not null, for a missing user or id, so callers can iterate over the
	 * result directly.
	 */
	public Set<UUID> getVolumeIDsForUser(com.dalralin.backup.server.om.pojo.User user) {
		if (user == null || user.getId() == null)
			return new HashSet<UUID>();
		return getVolumeIDsForUserID(user.getId());
	}

	public Set<UUID> getVolumeIDsForUserID(UUID userID) {
		PersistenceContext pc = PersistenceContext.getPc();
		try {
			EntityManager em = pc.getEm();

			StringBuilder sb = new StringBuilder();
			// Selects only the two id columns of each volume, so every row comes back as an Object
			// array of two elements and no entity is built.
			sb.append("SELECT " + "R1DERBYUSER" + "."
					+ "VOLUME" + "." + "VOLUMEIDLEAST" + "," + "R1DERBYUSER" + "."
					+ "VOLUME" + "." + "VOLUMEIDMOST");

			sb.append(" FROM ");
			sb.append("R1DERBYUSER" + "." + "VOLUME" + ",");
			sb.append("R1DERBYUSER" + "." + "VOLUMEUSERS" + ",");
			sb.append("R1DERBYUSER" + "." + "R1_USER");

			sb.append(" WHERE ");
			// The user table keys its rows by AGENTIDLEAST and AGENTIDMOST. These are joined to
			// the USERIDLEAST and USERIDMOST columns of VOLUMEUSERS.
			sb.append("R1DERBYUSER" + "." + "R1_USER" + "."
					+ "AGENTIDLEAST" + "=?");
			sb.append(" AND ");
			sb.append("R1DERBYUSER" + "." + "R1_USER" + "."
					+ "AGENTIDMOST" + "=?");

			sb.append(" AND ");
			sb.append("R1DERBYUSER" + "." + "R1_USER" + "."
					+ "AGENTIDLEAST");
			sb.append("=");
			sb.append("R1DERBYUSER" + "." + "VOLUMEUSERS" + "."
					+ "USERIDLEAST");

			sb.append(" AND ");
			sb.append("R1DERBYUSER" + "." + "R1_USER" + "."
					+ "AGENTIDMOST");
			sb.append("=");
			sb.append("R1DERBYUSER" + "." + "VOLUMEUSERS" + "."
					+ "USERIDMOST");

			sb.append(" AND ");
			sb.append("R1DERBYUSER" + "." + "VOLUMEUSERS" + "."
					+ "VOLUMEIDLEAST");
			sb.append("=");
			sb.append("R1DERBYUSER" + "." + "VOLUME" + "."
					+ "VOLUMEIDLEAST");

			sb.append(" AND ");
			sb.append("R1DERBYUSER" + "." + "VOLUMEUSERS" + "."
					+ "VOLUMEIDMOST");
			sb.append("=");
			sb.append("R1DERBYUSER" + "." + "VOLUME" + "."
					+ "VOLUMEIDMOST");

			Query query = em.createNativeQuery(sb.toString());
			// The least-significant half binds to placeholder 1 and the most-significant half to
			// placeholder 2, matching the order of the clauses above.
			query.setParameter(1, userID.getLeastSignificantBits());
			query.setParameter(2, userID.getMostSignificantBits());
			@SuppressWarnings("unchecked")
			List<Object[]> results = query.getResultList();

			// Collecting into a set drops any repeated volume id that arises when more than one
			// link row connects the user to the same volume.
			Set<UUID> returnValues = new HashSet<UUID>();
			for (Object[] result : results) {
				// The columns are cast to BigInteger, and longValue turns each one back into a
				// 64-bit half. The UUID constructor takes the most-significant half first, which
				// is the reverse of the column order in the select.
				BigInteger volumeIDLeast = (BigInteger) result[0];
				BigInteger volumeIDMost = (BigInteger) result[1];

				UUID volumeID = new UUID(volumeIDMost.longValue(),
						volumeIDLeast.longValue());
				returnValues.add(volumeID);
			}

			pc.finished();
			return returnValues;
		} finally {
			pc.close();
		}
	}

	/**
	 * Unlike the user variant, the group variant returns a List, so repeated link rows produce
	 * repeated ids in row order.
	 */
	public List<UUID> getVolumeIDsForGroup(com.dalralin.backup.server.om.pojo.Group group) {
		if (group == null || group.getId() == null)
			return new ArrayList<UUID>();
		return getVolumeIDsForGroupID(group.getId());
	}

	/**
	 * Runs the same join as getVolumesForGroupID but selects only the id pair of each volume,
	 * avoiding entity mapping and the deep conversion.
	 */
	public List<UUID> getVolumeIDsForGroupID(UUID groupID) {
		PersistenceContext pc = PersistenceContext.getPc();
		try {
			EntityManager em = pc.getEm();

			StringBuilder sb = new StringBuilder();
			sb.append("SELECT " + "R1DERBYUSER" + "."
					+ "VOLUME" + "." + "VOLUMEIDLEAST" + "," + "R1DERBYUSER" + "."
					+ "VOLUME" + "." + "VOLUMEIDMOST");

			sb.append(" FROM ");
			sb.append("R1DERBYUSER" + "." + "VOLUME" + ",");
			sb.append("R1DERBYUSER" + "." + "VOLUMEGROUPS" + ",");
			sb.append("R1DERBYUSER" + "." + "R1GROUP");

			sb.append(" WHERE ");
			sb.append("R1DERBYUSER" + "." + "R1GROUP" + "."
					+ "GROUPIDLEAST" + "=?");
			sb.append(" AND ");
			sb.append("R1DERBYUSER" + "." + "R1GROUP" + "."
					+ "GROUPIDMOST" + "=?");

			sb.append(" AND ");
			sb.append("R1DERBYUSER" + "." + "R1GROUP" + "."
					+ "GROUPIDLEAST");
			sb.append("=");
			sb.append("R1DERBYUSER" + "." + "VOLUMEGROUPS" + "."
					+ "GROUPIDLEAST");

			sb.append(" AND ");
			sb.append("R1DERBYUSER" + "." + "R1GROUP" + "."
					+ "GROUPIDMOST");
			sb.append("=");
			sb.append("R1DERBYUSER" + "." + "VOLUMEGROUPS" + "."
					+ "GROUPIDMOST");

			sb.append(" AND ");
			sb.append("R1DERBYUSER" + "." + "VOLUMEGROUPS" + "."
					+ "VOLUMEIDLEAST");
			sb.append("=");
			sb.append("R1DERBYUSER" + "." + "VOLUME" + "."
					+ "VOLUMEIDLEAST");

			sb.append(" AND ");
			sb.append("R1DERBYUSER" + "." + "VOLUMEGROUPS" + "."
					+ "VOLUMEIDMOST");
			sb.append("=");
			sb.append("R1DERBYUSER" + "." + "VOLUME" + "."
					+ "VOLUMEIDMOST");

			Query query = em.createNativeQuery(sb.toString());
			query.setParameter(1, groupID.getLeastSignificantBits());
			query.setParameter(2, groupID.getMostSignificantBits());
			@SuppressWarnings("unchecked")
			List<Object[]> results = query.getResultList();

			List<UUID> returnValues = new ArrayList<UUID>();
			for (Object[] result : results) {
				// Column 0 is VOLUMEIDLEAST and column 1 is VOLUMEIDMOST, so the indexes must
				// change if the select list is reordered.
				BigInteger volumeIDLeast = (BigInteger) result[0];
				BigInteger volumeIDMost = (BigInteger) result[1];

				UUID volumeID = new UUID(volumeIDMost.longValue(),
						volumeIDLeast.longValue());
				returnValues.add(volumeID);
			}

			pc.finished();
			return returnValues;
		} finally {
			pc.close();
		}
	}

	/**
	 * Same empty-list guard as the group variant, here for a user with no id.
	 */
	public List<com.dalralin.backup.server.om.pojo.Volume> getVolumesForUser(
			com.dalralin.backup.server.om.pojo.User user) {
		if (user == null || user.getId() == null)
			return new ArrayList<com.dalralin.backup.server.om.pojo.Volume>();
		return getVolumesForUserID(user.getId());
	}

	/**
	 * Full-entity counterpart of getVolumeIDsForUserID. The joins match, but rows are mapped to
	 * Volume entities and deep-converted to POJOs.
	 */
	public List<com.dalralin.backup.server.om.pojo.Volume> getVolumesForUserID(
			UUID userID) {
		PersistenceContext pc = PersistenceContext.getPc();
		try {
			EntityManager em = pc.getEm();

			StringBuilder sb = new StringBuilder();
			sb.append("SELECT " + "R1DERBYUSER" + "."
					+ "VOLUME" + "." + "*");

			sb.append(" FROM ");
			sb.append("R1DERBYUSER" + "." + "VOLUME" + ",");
			sb.append("R1DERBYUSER" + "." + "VOLUMEUSERS" + ",");
			sb.append("R1DERBYUSER" + "." + "R1_USER");

			sb.append(" WHERE ");
			sb.append("R1DERBYUSER" + "." + "R1_USER" + "."
					+ "AGENTIDLEAST" + "=?");
			sb.append(" AND ");
			sb.append("R1DERBYUSER" + "." + "R1_USER" + "."
					+ "AGENTIDMOST" + "=?");

			sb.append(" AND ");
			sb.append("R1DERBYUSER" + "." + "R1_USER" + "."
					+ "AGENTIDLEAST");
			sb.append("=");
			sb.append("R1DERBYUSER" + "." + "VOLUMEUSERS" + "."
					+ "USERIDLEAST");

			sb.append(" AND ");
			sb.append("R1DERBYUSER" + "." + "R1_USER" + "."
					+ "AGENTIDMOST");
			sb.append("=");
			sb.append("R1DERBYUSER" + "." + "VOLUMEUSERS" + "."
					+ "USERIDMOST");

			sb.append(" AND ");
			sb.append("R1DERBYUSER" + "." + "VOLUMEUSERS" + "."
					+ "VOLUMEIDLEAST");
			sb.append("=");
			sb.append("R1DERBYUSER" + "." + "VOLUME" + "."
					+ "VOLUMEIDLEAST");

			sb.append(" AND ");
			sb.append("R1DERBYUSER" + "." + "VOLUMEUSERS" + "."
					+ "VOLUMEIDMOST");
			sb.append("=");
			sb.append("R1DERBYUSER" + "." + "VOLUME" + "."
					+ "VOLUMEIDMOST");

			// The binding order is the same as in every other query here: least-significant half
			// first, most-significant half second.
			Query query = em.createNativeQuery(sb.toString(), Volume.class);
			query.setParameter(1, userID.getLeastSignificantBits());
			query.setParameter(2, userID.getMostSignificantBits());
			@SuppressWarnings("unchecked")
			List<Volume> results = query.getResultList();

			List<com.dalralin.backup.server.om.pojo.Volume> returnValues = new ArrayList<com.dalralin.backup.server.om.pojo.Volume>();
			// Each entity is converted while the context is still open, as in
			// getVolumesForGroupID.
			for (Volume result : results) {

				returnValues.add(this.entityToPOJO(result));
			}

			pc.finished();
			return returnValues;
		} finally {
			pc.close();
		}
	}

	/**
	 * Returns 0 for a null user or a user without an id, without touching the database.
	 */
	public Integer getVolumeCountForUser(com.dalralin.backup.server.om.pojo.User user) {
		if (user == null || user.getId() == null)
			return 0;
		return getVolumeCountForUserID(user.getId());
	}

	/**
	 * User counterpart of getVolumeCountForGroupID: it counts link rows between the user and
	 * existing volumes.
	 */
	public Integer getVolumeCountForUserID(UUID userID) {
		PersistenceContext pc = PersistenceContext.getPc();
		try {
			EntityManager em = pc.getEm();

			StringBuilder sb = new StringBuilder();
			sb.append("SELECT COUNT(" + "R1DERBYUSER" + "."
					+ "VOLUME" + "." + "VOLUMEIDLEAST" + ")");

			sb.append(" FROM ");
			sb.append("R1DERBYUSER" + "." + "VOLUME" + ",");
			sb.append("R1DERBYUSER" + "." + "VOLUMEUSERS" + ",");
			sb.append("R1DERBYUSER" + "." + "R1_USER");

			sb.append(" WHERE ");
			sb.append("R1DERBYUSER" + "." + "R1_USER" + "."
					+ "AGENTIDLEAST" + "=?");
			sb.append(" AND ");
			sb.append("R1DERBYUSER" + "." + "R1_USER" + "."
					+ "AGENTIDMOST" + "=?");

			sb.append(" AND ");
			sb.append("R1DERBYUSER" + "." + "R1_USER" + "."
					+ "AGENTIDLEAST");
			sb.append("=");
			sb.append("R1DERBYUSER" + "." + "VOLUMEUSERS" + "."
					+ "USERIDLEAST");

			sb.append(" AND ");
			sb.append("R1DERBYUSER" + "." + "R1_USER" + "."
					+ "AGENTIDMOST");
			sb.append("=");
			sb.append("R1DERBYUSER" + "." + "VOLUMEUSERS" + "."
					+ "USERIDMOST");

			sb.append(" AND ");
			sb.append("R1DERBYUSER" + "." + "VOLUMEUSERS" + "."
					+ "VOLUMEIDLEAST");
			sb.append("=");
			sb.append("R1DERBYUSER" + "." + "VOLUME" + "."
					+ "VOLUMEIDLEAST");

			sb.append(" AND ");
			sb.append("R1DERBYUSER" + "." + "VOLUMEUSERS" + "."
					+ "VOLUMEIDMOST");
			sb.append("=");
			sb.append("R1DERBYUSER" + "." + "VOLUME" + "."
					+ "VOLUMEIDMOST");

			Query query = em.createNativeQuery(sb.toString());
			query.setParameter(1, userID.getLeastSignificantBits());
			query.setParameter(2, userID.getMostSignificantBits());
			// The scalar is read as a Number and narrowed with intValue, as in the group count.
			Number number = (Number) query.getSingleResult();

			Integer volumeCount = number.intValue();
			// finished() is called only after the count has been read. If the query throws, only
			// close() runs.
			pc.finished();
			return volumeCount;
		} finally {
			pc.close();
		}
	}

	/**
	 * Reports the concrete entity type to the generic base facade.
	 */
	@Override
	public Class<Volume> getEntityClass() {
		return Volume.class;
	}

	@Override
	public Class<com.dalralin.backup.server.om.pojo.Volume> getPOJOClass() {
		return com.dalralin.backup.server.om.pojo.Volume.class;
	}

}
