/*
 * Reads and writes disk safe metadata through one JPA EntityManager: a single DiskSafeMetaData row
 * plus recovery points, devices, the memberships that link them, and archive points. Lookups
 * mostly use named queries resolved by the persistence unit, bound by parameter name. A few use
 * inline JPQL with positional parameters. Writes only call persist, so transaction handling and
 * flushing stay with whoever supplies the EntityManager. getPrimaryKeysForEntity is the one
 * dynamic path: it turns caller-supplied QueryParameters into JPQL via SelectQueryBuilder.
 */
package com.dalralin.backup.server.disksafe.metadata;

import com.dalralin.backup.server.disksafe.metadata.entity.ArchivePoint;
import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointMembership;
import com.dalralin.backup.server.om.query.QueryLogicalOperator;
import com.dalralin.backup.server.om.query.QueryOrderByType;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.om.query.SelectQueryBuilder;
import com.dalralin.backup.server.om.uuid.UUID;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.Query;

public class DiskSafeMetaDataEAOImpl implements DiskSafeMetaDataEAO {

	/**
	 * Supplied by the caller and never closed here, so its lifecycle and any open transaction
	 * belong to the caller.
	 */
	private EntityManager em;

	protected DiskSafeMetaDataEAOImpl(EntityManager em) {
		this.em = em;
	}

	@Override
	public void createMetaData(DiskSafeMetaData dsmd) {
		em.persist(dsmd);
	}

	@Override
	public int getMetaDataVersion() throws MetaDataException {
		try {
			// getSingleResult assumes exactly one DiskSafeMetaData row; zero or several rows raise
			// an exception, which the handler below turns into the generic open error.
			Query versionQuery = em.createQuery("SELECT d.version FROM DiskSafeMetaData AS d");
			Integer version = (Integer) versionQuery.getSingleResult();
			return version;

		} catch (Exception e) {
			// Walks the whole cause chain because the SQLException is usually wrapped by the
			// persistence provider. The first SQLException whose SQL state contains one of the two
			// codes picks the message key.
			Throwable err = e;
			while (err != null) {
				if (err instanceof SQLException) {
					String sqlState = ((SQLException) err).getSQLState();

					if (sqlState != null) {
						if (sqlState.contains("XSLAN")) {
							throw new MetaDataException(e, "Errors.Metadata.disk-safe-is-too-new-metadata-library-version");

						} else if (sqlState.contains("XSDB6")) {
							throw new MetaDataException(e, "Errors.Metadata.disk-safe-open-locked");
						}
					}

				}
				// An SQLException with a null or unmatched state does not stop the walk; its cause
				// is still checked.
				err = err.getCause();
			}

			// Reached when no cause in the chain matched, including failures that never involved
			// an SQLException.
			throw new MetaDataException(e, "Errors.Metadata.error-opening-disk-safe-metadata");
		}
	}

	@Override
	public DiskSafeMetaData openMetaData() {
		Query query = em.createQuery("SELECT d FROM DiskSafeMetaData AS d");
		// Like getMetaDataVersion this expects exactly one row, but exceptions are not translated
		// here.
		DiskSafeMetaData dsmd = (DiskSafeMetaData) query.getSingleResult();
		return dsmd;
	}

	/**
	 * Create a new recovery point. This will find the maximum recovery point id
	 * in the database and add 1 to it.
	 * 
	 * @return Newly created RecoveryPoint
	 */
	@Override
	public RecoveryPoint createRecoveryPoint() {
		return createRecoveryPoint(null);
	}

	/**
	 * Create a recovery point with a given ID.
	 * 
	 * @param requiredId
	 *            The required ID for the new recovery point.
	 * @return The newly created recovery point.
	 */
	@Override
	public RecoveryPoint createRecoveryPoint(Long requiredId) {
		// Starts at 0, so an empty disk safe gives the first generated recovery point the id 1.
		long maxRpId = 0;
		List<Long> ids = this.getRecoveryPointIDs();

		for (long id : ids) {
			if (requiredId != null) {
				// A required id must be greater than every existing id, not just unused. With ids
				// [1, 3, 7], requiredId 9 is accepted but 5 throws because 7 >= 5, even though 5
				// is free. The throw happens before anything is persisted.
				if (id >= requiredId)
					throw new IllegalArgumentException("Could not create a new recovery point with id " + requiredId);
			}

			if (id > maxRpId)
				maxRpId = id;
		}

		RecoveryPoint rp = new RecoveryPoint();
		// With no required id the new id is max + 1, so [1, 3, 7] gives 8; gaps left by lower ids
		// are never reused.
		if (requiredId != null)
			rp.setId(requiredId);
		else
			rp.setId(maxRpId + 1);

		rp.setCreatedOnTimestamp(new Date());
		rp.setCreatedCdpVersion("5.12.1");
		rp.setOsType(RecoveryPoint.OSType.UNKNOWN);
		// Only persisted; the id is set explicitly above rather than generated by the provider.
		em.persist(rp);

		return rp;
	}

	@Override
	public Device findDevice(String deviceUID) {
		Query query = em.createQuery("SELECT x FROM Device AS x WHERE x.uniqueID = ?1");

		query.setParameter(1, deviceUID);
		// The list form is used so that a duplicate unique ID can be detected and reported instead
		// of raising NoResultException or NonUniqueResultException.
		List<Device> devices = query.getResultList();

		if (devices.size() > 1)
			throw new RuntimeException("Found two filesystems with id " + deviceUID);

		if (devices.size() == 0)
			return null;

		return devices.get(0);
	}

	@Override
	public RecoveryPoint getRecoveryPoint(Long id) {
		Query query = em.createNamedQuery("selectRecoveryPointByID");
		query.setParameter("id", id);
		List<RecoveryPoint> recoveryPoints = query.getResultList();
		RecoveryPoint rp;

		// Same pattern as findDevice: more than one match throws, none returns null.
		if (recoveryPoints.size() > 1)
			throw new RuntimeException("Found two recovery points with id " + id);

		if (recoveryPoints.size() == 0)
			return null;

		rp = recoveryPoints.get(0);

		return rp;
	}

	@Override
	public List<RecoveryPoint> getRecoveryPoints() {
		Query query = em.createNamedQuery("selectRecoveryPoints");
		return query.getResultList();
	}

	@Override
	public List<RecoveryPoint> getRecoveryPoints(RecoveryPoint.RecoveryPointState state) {
		Query query = em.createNamedQuery("selectRecoveryPointsByState");
		query.setParameter("state", state);

		return query.getResultList();
	}

	@Override
	public List<RecoveryPoint> getNondeletedRecoveryPoints() {
		Query query = em.createNamedQuery("selectRecoveryPointsByNotState");
		// Every state except DELETED is returned, so states added later are included
		// automatically.
		query.setParameter("state", RecoveryPoint.RecoveryPointState.DELETED);

		return query.getResultList();
	}

	@Override
	public List<Long> getNondeletedRecoveryPointIDs() {
		Query query = em.createNamedQuery("selectRecoveryPointIDsByNotState");
		query.setParameter("state", RecoveryPoint.RecoveryPointState.DELETED);

		return query.getResultList();
	}

	@Override
	public Long getNondeletedRecoveryPointsCount() {
		Query query = em.createNamedQuery("selectRecoveryPointCountByNotState");
		query.setParameter("state", RecoveryPoint.RecoveryPointState.DELETED);

		return (Long) query.getSingleResult();
	}

	@Override
	public List<Device> getAllDevices() {
		Query query = em.createQuery("SELECT d FROM Device AS d");

		return query.getResultList();
	}

	@Override
	public List<Device> getNonremovedDevices() {
		Query query = em.createQuery("SELECT d FROM Device AS d WHERE d.state != ?1");
		// Devices in any state other than REMOVED.
		query.setParameter(1, Device.DeviceState.REMOVED);

		return query.getResultList();
	}

	@Override
	public Long getRecoveryPointCount() {
		Query query = em.createNamedQuery("selectRecoveryPointCount");
		return (Long) query.getSingleResult();
	}

	@Override
	public RecoveryPointMembership getRecoveryPointMembership(Long recoveryPointID, String deviceID) {
		Query query = em.createNamedQuery("selectMembershipsByRecoveryPointIDAndDeviceID");

		query.setParameter("recoveryPointID", recoveryPointID);
		query.setParameter("deviceID", deviceID);

		try {
			// Unlike getRecoveryPoint, a missing membership surfaces as NoResultException and
			// becomes null. A duplicate still propagates as NonUniqueResultException.
			return (RecoveryPointMembership) query.getSingleResult();

		} catch (NoResultException ex) {
			return null;
		}
	}

	@Override
	public List<RecoveryPointMembership> getRecoveryPointMemberships(Long recoveryPointID) {
		Query query = em.createNamedQuery("selectMembershipsByRecoveryPointID");
		query.setParameter("recoveryPointID", recoveryPointID);
		return query.getResultList();
	}

	@Override
	public List<RecoveryPointMembership> getRecoveryPointMemberships(String deviceUID) {
		Query query = em.createNamedQuery("selectMembershipsByDeviceID");
		query.setParameter("deviceID", deviceUID);
		return query.getResultList();
	}

	@Override
	public Long getCompletedRecoveryPointCount(Device device) {
		Query query = em.createNamedQuery("selectCompletedRPMCount");
		// Counts only memberships of this device whose state is COMPLETE.
		query.setParameter("memberState", RecoveryPointMembership.MemberState.COMPLETE);
		query.setParameter("device", device);

		return (Long) query.getSingleResult();
	}

	@Override
	public Long getCompletedRecoveryPointCount() {
		Query query = em.createNamedQuery("selectCompletedRecoveryPointCount");
		// Both AVAILABLE and LOCKED are bound, so the named query can count recovery points in
		// either state.
		query.setParameter("availableState", RecoveryPoint.RecoveryPointState.AVAILABLE);
		query.setParameter("lockedState", RecoveryPoint.RecoveryPointState.LOCKED);

		return (Long) query.getSingleResult();
	}

	@Override
	public Long getRecoveryPointCount(RecoveryPoint.RecoveryPointState state) {
		Query query = em.createNamedQuery("selectRecoveryPointCountByState");
		query.setParameter("state", state);

		return (Long) query.getSingleResult();
	}

	@Override
	public List<Long> getRecoveryPointIDs() {
		Query query = em.createNamedQuery("selectRecoveryPointIDs");
		// Also read by createRecoveryPoint to choose or validate the next id, so every recovery
		// point counts there, including DELETED ones.
		return query.getResultList();
	}

	@Override
	public List<Long> getRecoveryPointIDs(RecoveryPoint.RecoveryPointState state) {
		Query query = em.createNamedQuery("selectRecoveryPointIDsByState");
		query.setParameter("state", state);

		return query.getResultList();
	}

	@Override
	public ArchivePoint createArchivePoint(RecoveryPoint rp, ArchivePoint.ArchiveType type) {
		// The archive point is built from the recovery point and type only; any other fields take
		// whatever the constructor sets.
		ArchivePoint ap = new ArchivePoint(rp, type);
		em.persist(ap);

		return ap;
	}

	@Override
	public ArchivePoint getArchivePoint(UUID archivePointUUID) {
		Query query = em.createNamedQuery("selectArchivePointByUUID");
		query.setParameter("uuid", archivePointUUID);

		// No null fallback: an unknown UUID raises NoResultException to the caller.
		return (ArchivePoint) query.getSingleResult();
	}

	@Override
	public List<ArchivePoint> getArchivePoints() {
		Query query = em.createNamedQuery("selectArchivePoints");
		return query.getResultList();
	}

	@Override
	public List<ArchivePoint> getArchivePoints(ArchivePoint.ArchiveState state) {
		Query query = em.createNamedQuery("selectArchivePointsByState");
		query.setParameter("state", state);
		return query.getResultList();
	}

	@Override
	public List<ArchivePoint> getArchivePoints(ArchivePoint.ArchiveType type) {
		Query query = em.createNamedQuery("selectArchivePointsByStateAndType");
		query.setParameter("type", type);
		// Only ACTIVE archive points of the given type; the state is fixed here, not chosen by the
		// caller.
		query.setParameter("state", ArchivePoint.ArchiveState.ACTIVE);

		return query.getResultList();
	}

	@Override
	public List<ArchivePoint> getArchivePoints(RecoveryPoint recoveryPoint) {
		Query query = em.createNamedQuery("selectArchivePointsByStateAndRecoveryPoint");
		query.setParameter("recoveryPoint", recoveryPoint);
		query.setParameter("state", ArchivePoint.ArchiveState.ACTIVE);

		return query.getResultList();
	}

	@Override
	public Long getArchivePointCount() {
		Query query = em.createNamedQuery("selectArchivePointCount");
		// Counts ACTIVE archive points only, matching the filtered lookups above.
		query.setParameter("state", ArchivePoint.ArchiveState.ACTIVE);
		return (Long) query.getSingleResult();
	}

	@Override
	public Long getArchivePointCount(RecoveryPoint recoveryPoint) {
		Query query = em.createNamedQuery("selectArchivePointCountByRecoveryPoint");
		query.setParameter("recoveryPoint", recoveryPoint);
		query.setParameter("state", ArchivePoint.ArchiveState.ACTIVE);

		return (Long) query.getSingleResult();
	}

	@Override
	public List<?> getPrimaryKeysForEntity(Class<?> entityClass, QueryLogicalOperator logicalOperator,
			Collection<QueryParameter<?>> parameters, QueryOrderByType orderByType, String orderByProperty) {

		// Raw cast because the builder's constructor takes a typed Class. selectIDOnly makes the
		// result a list of primary keys rather than entities.
		SelectQueryBuilder builder = new SelectQueryBuilder((Class) entityClass);
		builder.setSelectIDOnly(true);
		builder.setLogicalOperator(logicalOperator);
		builder.setOrderByType(orderByType);
		builder.setOrderByProperty(orderByProperty);

		// Every parameter, including those with a null value, is handed to the builder before the
		// text is generated.
		for (Iterator<QueryParameter<?>> iter = parameters.iterator(); iter.hasNext();) {
			QueryParameter<?> parameter = iter.next();
			builder.addQueryParameter(parameter);
		}

		String queryString = builder.getQueryText();

		Query query = em.createQuery(queryString);

		// Second pass over the same collection binds values by parameter name. Null-valued
		// parameters are skipped here, so only non-null values are ever bound.
		for (Iterator<QueryParameter<?>> iter = parameters.iterator(); iter.hasNext();) {
			QueryParameter<?> parameter = iter.next();
			if (parameter.getValue() != null) {
				query.setParameter(parameter.getParameterName(), parameter.getValue());
			}
		}

		return query.getResultList();
	}

}
