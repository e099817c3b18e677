/*
 * Static helpers that store, look up and remove disk safe records, each call using a new
 * HibernateDAO and firing an EventFacade event after a successful create, merge or delete. Lookups
 * by volume, CDP or agent each run a criteria query with one equality restriction on the matching
 * property. getDiskSafesForUser combines those lookups with agent permission checks to build a
 * per-user list. The CDP-side remove and delete methods only send requests through
 * ControlMessagingFacade and turn remote failures into DiskSafeException. The nested enum lists
 * per-disk-safe attribute keys with their string defaults and an optional version from which each
 * applies.
 */
package com.dalralin.control.facade;

import com.dalralin.backup.server.message.ControlMessagingException;
import com.dalralin.backup.server.message.ControlMessagingFacade;
import com.dalralin.backup.server.message.RemoteException;
import com.dalralin.backup.server.message.RemoteUnrecognizedException;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.cache.DiskSafeCache;
import com.dalralin.control.dao.hibernate.AgentDAO;
import com.dalralin.control.dao.hibernate.CDPDAO;
import com.dalralin.control.dao.hibernate.HibernateDAO;
import com.dalralin.control.dao.hibernate.SimpleCriteriaRestriction;
import com.dalralin.control.dao.hibernate.VolumeDAO;
import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.dao.pojo.DiskSafe;
import com.dalralin.control.dao.pojo.GrantedAgentPermission;
import com.dalralin.control.dao.pojo.Group;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.dao.pojo.Volume;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.HibernateException;

public class DiskSafeFacade {
	public static final int MAX_DESCRIPTION_LENGTH = 255;

	/**
	 * Each constant pairs a stored attribute key with its default value as a string, plus an
	 * optional major/minor/maintenance triple. If any part of the triple is null, existsInVersion
	 * treats the attribute as present in every version. Among the constants, only
	 * DATABASE_BACKUPS_ENABLED sets a triple (5.0.0).
	 */
	public static enum DiskSafeAttribute {
		FILE_EXCLUDES_ENABLED("fileExcludesEnabled", "true", null, null, null), 
		@Deprecated ARCHIVING_ENABLED("archivingEnabled", "true", null, null, null),
		CONTROLPANELS_ENABLED("controlPanelsEnabled", "true", null, null, null), 
		REPLICATION_FREQUENCY_LIMIT("replicationFrequencyLimit", "NOLIMIT", null, null, null), 
		RECOVERY_POINT_LIMIT("recoveryPointLimit", "-1", null, null, null), 
		@Deprecated ARCHIVE_POINT_LIMIT("archivePointLimit", "-1", null, null, null),
		QUOTA_TYPE("quotaType", "0", null, null, null), 
		SOFT_QUOTA_VALUE("softQuotaValue", "-1", null, null, null), 
		HARD_QUOTA_VALUE("hardQuotaValue", "-1", null, null, null),
		DATABASE_BACKUPS_ENABLED("databaseBackupsEnabled", "true", 5, 0, 0);

		private final String attribute;
		private final String defaultValue;
		private final Integer addedInMajor;
		private final Integer addedInMinor;
		private final Integer addedInMaint;

		private DiskSafeAttribute(final String attribute,
				final String defaultValue, final Integer addedInMajor, final Integer addedInMinor, final Integer addedInMaint) {
			this.attribute = attribute;
			this.defaultValue = defaultValue;
			this.addedInMajor = addedInMajor;
			this.addedInMinor = addedInMinor;
			this.addedInMaint = addedInMaint;
		}
		
		public String getAttribute() {
			return attribute;
		}

		public String getDefaultValue() {
			return defaultValue;
		}
		
		public Integer getAddedInMajor() {
			return addedInMajor;
		}
		
		public Integer getAddedInMinor() {
			return addedInMinor;
		}
		
		public Integer getAddedInMaint() {
			return addedInMaint;
		}

		/**
		 * Linear search over the constants by stored key, compared case-sensitively, so
		 * "FileExcludesEnabled" finds nothing. An unknown or null key returns null rather than
		 * throwing.
		 */
		public static DiskSafeAttribute fromString(final String attribute) {
			for (final DiskSafeAttribute dsa : DiskSafeAttribute.values()) {
				if (dsa.attribute.equals(attribute)) {
					return dsa;
				}
			}
			return null;
		}
		
		/**
		 * Splits the dotted version and counts missing parts as 0, so "5" is read as 5.0.0. Each
		 * part must be at least the matching added-in part, e.g. "5.2" gives 5>=5, 2>=0, 0>=0 and
		 * passes for DATABASE_BACKUPS_ENABLED. A non-numeric part makes Integer.parseInt throw
		 * NumberFormatException.
		 */
		public boolean existsInVersion(final String version) {
			if (version == null) {
				return false;
			}
			if (addedInMajor == null || addedInMinor == null || addedInMaint == null) {
				return true; // If no version was included, then it's for all versions
			}
			final String[] versions = version.split("\\.");
			final Integer major = versions.length > 0 ? Integer.parseInt(versions[0]) : 0;
			final Integer minor = versions.length > 1 ? Integer.parseInt(versions[1]) : 0;
			final Integer maint = versions.length > 2 ? Integer.parseInt(versions[2]) : 0;
			return major >= addedInMajor && minor >= addedInMinor && maint >= addedInMaint;
		}
	};

	public static DiskSafe getDiskSafeById(final UUID id) {
		return new HibernateDAO().findById(DiskSafe.class, id);
	}

	/**
	 * The created event fires only after saveOrUpdate returns. A HibernateException from either
	 * call becomes a DiskSafeException with a fixed message key. Unlike mergeDiskSafe, this method
	 * does not pick up the value returned by saveOrUpdate.
	 */
	public static void createDiskSafe(final DiskSafe diskSafe)
			throws DiskSafeException {
		try {
			final HibernateDAO dao = new HibernateDAO();
			dao.saveOrUpdate(diskSafe);
                        EventFacade.fireDiskSafeCreated(diskSafe);
		} catch (final HibernateException ex) {
			throw new DiskSafeException(ex,
					"Messages.Main.failed-to-persist-disk-safe-to-object-model");
		}
	}

	/**
	 * Keeps and returns the instance that saveOrUpdate returns, and fires the update event with
	 * that instance, so callers should carry on with the return value. If saveOrUpdate throws, the
	 * assignment never happens and the error message uses the argument's name.
	 */
	public static DiskSafe mergeDiskSafe(DiskSafe diskSafe)
			throws DiskSafeException {
		try {
			HibernateDAO dao = new HibernateDAO();
			diskSafe = dao.saveOrUpdate(diskSafe);
                        EventFacade.fireDiskSafeUpdated(diskSafe);
			return diskSafe;
		} catch (HibernateException ex) {
			throw new DiskSafeException(ex,
					"Messages.Main.failed-to-merge-disk-safe",
					diskSafe.getName());
		}
	}

	/**
	 * Removes the row, then evicts the cache entry by id, then fires the deleted event. If remove
	 * throws, the cache is left as it was and no event fires.
	 */
	public static void deleteDiskSafe(final DiskSafe diskSafe)
			throws DiskSafeException {
		try {
			final HibernateDAO dao = new HibernateDAO();
			dao.remove(diskSafe);
			final DiskSafeCache dsCache = DiskSafeCache.getInstance();
			dsCache.remove(diskSafe.getId());
                        EventFacade.fireDiskSafeDeleted(diskSafe);
		} catch (final HibernateException ex) {
			throw new DiskSafeException(ex,
					"Messages.Main.failed-to-delete-disk-safe",
					diskSafe.getName());
		}
	}

	/**
	 * Super users get every disk safe. Any other user is first reloaded by id, so the volumes and
	 * groups read below come from the DAO rather than from the passed object. Results are gathered
	 * from four sources: own volumes, group volumes, owned agents and visible agents. The two
	 * volume passes add without a contains check, while the two agent passes skip entries already
	 * in the list.
	 */
	public static List<DiskSafe> getDiskSafesForUser(User user) {
		final List<DiskSafe> pointers = new ArrayList<DiskSafe>();
		final HibernateDAO dao = new HibernateDAO();
		if (user.isSuperUser()) {
			pointers.addAll(dao.findAll(DiskSafe.class));
		} else {
			user = dao.findById(User.class, user.getId());

			// User's disk safes through volume ownership
			for (final Volume volume : user.getVolumes()) {
				for (final DiskSafe diskSafe : getDiskSafesForVolume(volume)) {
					// In the volume passes, permission is checked against the disk safe's own
					// agent. In the agent passes it is checked against the agent being iterated.
					if (UserFacade.getInstance().userHasAgentPermission(user, diskSafe.getAgent(), GrantedAgentPermission.DISK_SAFE)) {
						pointers.add(diskSafe);
					}
				}
			}

			// User's disk safes through group volume ownership
			for (Group group : user.getGroups()) {
				// Each group is reloaded by id before its volumes are read.
				group = dao.findById(Group.class, group.getId());
				for (final Volume volume : group.getVolumes()) {
					for (final DiskSafe diskSafe : getDiskSafesForVolume(volume)) {
						if (UserFacade.getInstance().userHasAgentPermission(user, diskSafe.getAgent(), GrantedAgentPermission.DISK_SAFE)) {
							pointers.add(diskSafe);
						}
					}
				}
			}

			// User's disk safes through agent ownership
			for (final Agent agent : AgentFacade.getAgentsForOwner(user)) {
				for (final DiskSafe diskSafe : getDiskSafesForAgent(agent)) {
					if (UserFacade.getInstance().userHasAgentPermission(user, agent, GrantedAgentPermission.DISK_SAFE)) {
						// contains is a linear scan that relies on DiskSafe equality, so each
						// agent pass costs time proportional to the list's current size.
						if (!pointers.contains(diskSafe)) {
							pointers.add(diskSafe);
						}
					}
				}
			}

			// User's disk safes through agent visibility
			for (final Agent agent : AgentFacade.getAgentsForUser(user)) {
				for (final DiskSafe diskSafe : getDiskSafesForAgent(agent)) {
					if (UserFacade.getInstance().userHasAgentPermission(user, agent, GrantedAgentPermission.DISK_SAFE)) {
						if (!pointers.contains(diskSafe)) {
							pointers.add(diskSafe);
						}
					}
				}
			}
		}
		return pointers;
	}

	/**
	 * The volume is converted to its entity form before being used as the value of an EQUAL
	 * restriction on the "volume" property. The CDP and agent lookups below follow the same
	 * pattern with their own converters.
	 */
	public static List<DiskSafe> getDiskSafesForVolume(final Volume volume) {
		final List<SimpleCriteriaRestriction> restrictions = new ArrayList<SimpleCriteriaRestriction>();
		restrictions.add(new SimpleCriteriaRestriction("volume", VolumeDAO
				.pojoToEntity(volume),
				SimpleCriteriaRestriction.RestrictionType.EQUAL));

		return new HibernateDAO().findBySimpleCriteria(
				DiskSafe.class, restrictions);
	}

	public static List<DiskSafe> getDiskSafesForCDP(final CDP cdp) {
		final List<SimpleCriteriaRestriction> restrictions = new ArrayList<SimpleCriteriaRestriction>();
		restrictions.add(new SimpleCriteriaRestriction("cdp", CDPDAO
				.pojoToEntity(cdp),
				SimpleCriteriaRestriction.RestrictionType.EQUAL));

		return new HibernateDAO().findBySimpleCriteria(
				DiskSafe.class, restrictions);
	}

	/**
	 * Each match goes through deleteDiskSafe, so every one also gets cache eviction and a deleted
	 * event. That method already wraps its own HibernateException, so the catch here mainly covers
	 * the lookup query. The loop stops at the first failure, and earlier deletions have already
	 * been issued.
	 */
	public static void removeDiskSafesForCDP(final CDP cdp)
			throws DiskSafeException {
		try {
			for (final DiskSafe diskSafe : getDiskSafesForCDP(cdp)) {
				deleteDiskSafe(diskSafe);
			}
		} catch (final HibernateException e) {
			throw new DiskSafeException(e,
					"Messages.Main.failed-to-delete-disk-safes-for-cdp",
					cdp.getName());
		}
	}

	public static List<DiskSafe> getDiskSafesForAgent(final Agent agent) {
		final List<SimpleCriteriaRestriction> restrictions = new ArrayList<SimpleCriteriaRestriction>();
		restrictions.add(new SimpleCriteriaRestriction("agent", AgentDAO
				.pojoToEntity(agent),
				SimpleCriteriaRestriction.RestrictionType.EQUAL));

		return new HibernateDAO().findBySimpleCriteria(
				DiskSafe.class, restrictions);
	}

	/**
	 * Only sends a removal request to the CDP and does not touch the local record or the cache. An
	 * unrecognized-request failure maps to a generic key with no name. Other remote and messaging
	 * failures map to the detach key with the disk safe's name.
	 */
	public static void removeDiskSafeFromCDP(final DiskSafe diskSafe)
			throws DiskSafeException {
		try {
			ControlMessagingFacade.requestRemoveDiskSafe(diskSafe);
		} catch (final RemoteUnrecognizedException ex) {
			throw new DiskSafeException(ex,
					"Messages.UI.cdp-does-not-recognize-this-request");
		} catch (final RemoteException ex) {
			throw new DiskSafeException(ex,
					"Errors.UI.could-not-detach-disk-safe", diskSafe.getName());
		} catch (final ControlMessagingException e) {
			throw new DiskSafeException(e,
					"Errors.UI.could-not-detach-disk-safe", diskSafe.getName());
		}

	}

	/**
	 * Same error mapping as removeDiskSafeFromCDP, but it sends a delete request and uses the
	 * delete message key.
	 */
	public static void deleteDiskSafeFromCDP(final DiskSafe diskSafe)
			throws DiskSafeException {
		try {
			ControlMessagingFacade.requestDeleteDiskSafe(diskSafe);
		} catch (final RemoteUnrecognizedException ex) {
			throw new DiskSafeException(ex,
					"Messages.UI.cdp-does-not-recognize-this-request");
		} catch (final RemoteException ex) {
			throw new DiskSafeException(ex,
					"Errors.UI.could-not-delete-disk-safe", diskSafe.getName());
		} catch (final ControlMessagingException e) {
			throw new DiskSafeException(e,
					"Errors.UI.could-not-delete-disk-safe", diskSafe.getName());
		}
	}
}
