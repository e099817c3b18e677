/*
 * Reads and writes a disk safe's metadata through one JPA EntityManager: the single metadata row
 * and its version, recovery points, devices, recovery point memberships and archive points. Most
 * lookups run named queries defined elsewhere on the entities and bind state enums such as
 * DELETED, COMPLETE or ACTIVE as filters, while a few use inline JPQL. Creation methods build an
 * entity and persist it. Nothing here begins or commits a transaction, so the caller owns
 * transaction boundaries. getMetaDataVersion maps low-level SQL failures to specific
 * MetaDataException message keys, and getPrimaryKeysForEntity assembles an ad hoc ID query from
 * caller-supplied parameters.
 */
package com.dalralin.backup.server.disksafe.metadata;

import com.dalralin.backup.server.disksafe.metadata.entity.ArchivePoint;
import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaDataSQL;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointMembership;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointSQL;
import com.dalralin.backup.server.om.query.QueryLogicalOperator;
import com.dalralin.backup.server.om.query.QueryOrderByType;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.om.query.SelectQueryBuilder;
import com.dalralin.backup.server.om.uuid.UUID;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.Query;

public class DiskSafeMetaDataEAOImplSQL {
    /**
     * Supplied by the constructor and shared by every method; its persistence context and
     * lifecycle belong to whoever created it.
     */
    private EntityManager em;

    protected DiskSafeMetaDataEAOImplSQL(EntityManager em) {
        this.em = em;
    }

    public void createMetaData(DiskSafeMetaDataSQL metaData) {
        em.persist(metaData);
    }

    /**
     * Reads the version column of the single metadata row; getSingleResult fails if the row is
     * missing or duplicated, and any failure lands in the catch below.
     */
    public int getMetaDataVersion() throws MetaDataException {
        try {
            Integer v = (Integer) em.createQuery("SELECT d.version FROM DiskSafeMetaData AS d").getSingleResult();
            return v.intValue();
        } catch (Exception e) {
            // Walks the whole cause chain because the SQLException may arrive wrapped by the
            // persistence provider; the first cause whose SQL state contains one of the two codes
            // picks a specific message key, the first code being checked before the second.
            for (Throwable cause = e; cause != null; cause = cause.getCause()) {
                if ((cause instanceof SQLException)) {
                    String sqlState = ((SQLException) cause).getSQLState();
                    if (sqlState.contains("XSLAN")) {
                        throw new MetaDataException(e, "Errors.Metadata.disk-safe-is-too-new-metadata-library-version");
                    }
                    if (sqlState.contains("XSDB6")) {
                        throw new MetaDataException(e, "Errors.Metadata.disk-safe-open-locked");
                    }
                }
            }

            // No recognised SQL state anywhere in the chain, so the failure is reported with the
            // generic open-error key, keeping the original exception as cause.
            throw new MetaDataException(e, "Errors.Metadata.error-opening-disk-safe-metadata");
        }
    }

    /**
     * Expects exactly one metadata row; unlike getMetaDataVersion, JPA exceptions from
     * getSingleResult propagate unwrapped.
     */
    public DiskSafeMetaDataSQL openMetaData() {
        Query query = em.createQuery("SELECT d FROM DiskSafeMetaData AS d");
        return (DiskSafeMetaDataSQL) query.getSingleResult();
    }

    public RecoveryPoint createRecoveryPoint() {
        return createRecoveryPoint(null);
    }

    /**
     * Reads every recovery point ID, deleted ones included, so a new ID never repeats one still in
     * the table. With a null id the new point gets the largest existing ID plus one, e.g. IDs 3,
     * 7, 5 give 8, and an empty table gives 1. An explicit id must exceed every existing ID.
     */
    public RecoveryPointSQL createRecoveryPoint(Long id) {
        List<Long> ids = getRecoveryPointIDs();
        long mostRecent = 0L;
        for (long otherId : ids) {
            // Rejects an explicit id equal to or below any existing ID, e.g. id 6 when 7 exists;
            // the check runs before anything is created or persisted.
            if ((id != null) && (otherId >= id.longValue())) throw new IllegalArgumentException("Could not create a new recovery point with id " + id);
            if (otherId > mostRecent) mostRecent = otherId;
        }

        RecoveryPointSQL recoveryPoint = new RecoveryPointSQL();
        if (id != null) recoveryPoint.setId(id.longValue()); else
            recoveryPoint.setId(mostRecent + 1L);
        // The creation time comes from the local clock, the version string is fixed, and the OS
        // type starts as UNKNOWN.
        recoveryPoint.setCreatedOnTimestamp(new Date());
        recoveryPoint.setCreatedCdpVersion("6.16.3");
        recoveryPoint.setOsType(RecoveryPoint.OSType.UNKNOWN);
        em.persist(recoveryPoint);

        return recoveryPoint;
    }

    public Device findDevice(String uniqueID) {
        // Uses a positional parameter; the result is null when no device matches, and the method
        // throws if the unique ID matches more than one row rather than picking one.
        Query query = em.createQuery("SELECT x FROM Device AS x WHERE x.uniqueID = ?");
        query.setParameter(1, uniqueID);
        List l = query.getResultList();
        if (l.size() > 1) throw new RuntimeException("Found two filesystems with id " + uniqueID);
        if (l.size() == 0) return null;
        return (Device) l.get(0);
    }

    /**
     * Same zero-or-one contract as findDevice: null for no match, RuntimeException for duplicates.
     */
    public RecoveryPointSQL getRecoveryPoint(Long id) {
        Query query = em.createNamedQuery("selectRecoveryPointByID");
        query.setParameter("id", id);
        List l = query.getResultList();
        if (l.size() > 1) throw new RuntimeException("Found two recovery points with id " + id);
        if (l.size() == 0) return null;
        return (RecoveryPointSQL) l.get(0);
    }

    @SuppressWarnings({"unchecked"})
    public List<RecoveryPoint> getRecoveryPoints() {
        Query query = em.createNamedQuery("selectRecoveryPoints");
        return query.getResultList();
    }

    @SuppressWarnings({"unchecked"})
    public List<RecoveryPoint> getRecoveryPoints(RecoveryPoint.RecoveryPointState state) {
        Query query = em.createNamedQuery("selectRecoveryPointsByState");
        query.setParameter("state", state);
        return query.getResultList();
    }

    @SuppressWarnings({"unchecked"})
    public List<RecoveryPoint> getNondeletedRecoveryPoints() {
        Query query = em.createNamedQuery("selectRecoveryPointsByNotState");
        query.setParameter("state", RecoveryPoint.RecoveryPointState.DELETED);
        return query.getResultList();
    }

    @SuppressWarnings({"unchecked"})
    public List<Long> getNondeletedRecoveryPointIDs() {
        Query query = em.createNamedQuery("selectRecoveryPointIDsByNotState");
        query.setParameter("state", RecoveryPoint.RecoveryPointState.DELETED);
        return query.getResultList();
    }

    public Long getNondeletedRecoveryPointsCount() {
        Query query = em.createNamedQuery("selectRecoveryPointCountByNotState");
        query.setParameter("state", RecoveryPoint.RecoveryPointState.DELETED);
        return (Long) query.getSingleResult();
    }

    @SuppressWarnings({"unchecked"})
    public List<Device> getAllDevices() {
        return em.createQuery("SELECT d FROM Device AS d").getResultList();
    }

    @SuppressWarnings({"unchecked"})
    public List<Device> getNonremovedDevices() {
        Query query = em.createQuery("SELECT d FROM Device AS d WHERE d.state != ?1");
        query.setParameter(1, Device.DeviceState.REMOVED);
        return query.getResultList();
    }

    public Long getRecoveryPointCount() {
        Query query = em.createNamedQuery("selectRecoveryPointCount");
        return (Long) query.getSingleResult();
    }

    /**
     * Returns null when the recovery point has no membership for the device; getSingleResult still
     * throws NonUniqueResultException if more than one matches.
     */
    public RecoveryPointMembership getRecoveryPointMembership(Long recoveryPointID, String deviceID) {
        Query q = em.createNamedQuery("selectMembershipsByRecoveryPointIDAndDeviceID");
        q.setParameter("recoveryPointID", recoveryPointID);
        q.setParameter("deviceID", deviceID);
        try {
            return (RecoveryPointMembership) q.getSingleResult();
        } catch (NoResultException e) {
        }
        return null;
    }

    @SuppressWarnings({"unchecked"})
    public List<RecoveryPointMembership> getRecoveryPointMemberships(Long recoveryPointID) {
        Query q = em.createNamedQuery("selectMembershipsByRecoveryPointID");
        q.setParameter("recoveryPointID", recoveryPointID);
        return q.getResultList();
    }

    @SuppressWarnings({"unchecked"})
    public List<RecoveryPointMembership> getRecoveryPointMemberships(String deviceID) {
        Query q = em.createNamedQuery("selectMembershipsByDeviceID");
        q.setParameter("deviceID", deviceID);
        return q.getResultList();
    }

    /**
     * Counts through the named query with the given device and the COMPLETE member state bound as
     * its filters.
     */
    public Long getCompletedRecoveryPointCount(Device dev) {
        Query query = em.createNamedQuery("selectCompletedRPMCount");
        query.setParameter("memberState", RecoveryPointMembership.MemberState.COMPLETE);
        query.setParameter("device", dev);
        return (Long) query.getSingleResult();
    }

    /**
     * Binds AVAILABLE and LOCKED as the two states the named query filters on.
     */
    public Long getCompletedRecoveryPointCount() {
        Query query = em.createNamedQuery("selectCompletedRecoveryPointCount");
        query.setParameter("availableState", RecoveryPoint.RecoveryPointState.AVAILABLE);
        query.setParameter("lockedState", RecoveryPoint.RecoveryPointState.LOCKED);
        return (Long) query.getSingleResult();
    }

    public Long getRecoveryPointCount(RecoveryPoint.RecoveryPointState state) {
        Query query = em.createNamedQuery("selectRecoveryPointCountByState");
        query.setParameter("state", state);
        return (Long) query.getSingleResult();
    }

    @SuppressWarnings({"unchecked"})
    public List<Long> getRecoveryPointIDs() {
        Query query = em.createNamedQuery("selectRecoveryPointIDs");
        return query.getResultList();
    }

    @SuppressWarnings({"unchecked"})
    public List<Long> getRecoveryPointIDs(RecoveryPoint.RecoveryPointState state) {
        Query q = em.createNamedQuery("selectRecoveryPointIDsByState");
        q.setParameter("state", state);
        return q.getResultList();
    }

    public ArchivePoint createArchivePoint(RecoveryPoint recoveryPoint, ArchivePoint.ArchiveType type) {
        ArchivePoint ap = new ArchivePoint(recoveryPoint, type);
        em.persist(ap);
        return ap;
    }

    /**
     * Unlike findDevice and getRecoveryPoint, a missing UUID is not mapped to null:
     * getSingleResult throws NoResultException.
     */
    public ArchivePoint getArchivePoint(UUID uuid) {
        Query q = em.createNamedQuery("selectArchivePointByUUID");
        q.setParameter("uuid", uuid);
        return (ArchivePoint) q.getSingleResult();
    }

    @SuppressWarnings({"unchecked"})
    public List<ArchivePoint> getArchivePoints() {
        return em.createNamedQuery("selectArchivePoints").getResultList();
    }

    @SuppressWarnings({"unchecked"})
    public List<ArchivePoint> getArchivePoints(ArchivePoint.ArchiveState state) {
        Query query = em.createNamedQuery("selectArchivePointsByState");
        query.setParameter("state", state);
        return query.getResultList();
    }

    /**
     * This overload, the recovery point overload and both count methods bind ACTIVE as a fixed
     * state filter, so callers cannot choose another state through them.
     */
    @SuppressWarnings({"unchecked"})
    public List<ArchivePoint> getArchivePoints(ArchivePoint.ArchiveType type) {
        Query query = em.createNamedQuery("selectArchivePointsByStateAndType");
        query.setParameter("type", type);
        query.setParameter("state", ArchivePoint.ArchiveState.ACTIVE);
        return query.getResultList();
    }

    @SuppressWarnings({"unchecked"})
    public List<ArchivePoint> getArchivePoints(RecoveryPoint recoveryPoint) {
        Query query = em.createNamedQuery("selectArchivePointsByStateAndRecoveryPoint");
        query.setParameter("recoveryPoint", recoveryPoint);
        query.setParameter("state", ArchivePoint.ArchiveState.ACTIVE);
        return query.getResultList();
    }

    public Long getArchivePointCount() {
        Query query = em.createNamedQuery("selectArchivePointCount");
        query.setParameter("state", ArchivePoint.ArchiveState.ACTIVE);
        return (Long) query.getSingleResult();
    }

    public Long getArchivePointCount(RecoveryPoint recoveryPoint) {
        Query query = em.createNamedQuery("selectArchivePointCountByRecoveryPoint");
        query.setParameter("recoveryPoint", recoveryPoint);
        query.setParameter("state", ArchivePoint.ArchiveState.ACTIVE);
        return (Long) query.getSingleResult();
    }

    /**
     * Builds a JPQL query returning only the ID column of entityClass, combining the parameters
     * with the given logical operator and ordering by the named property. Each parameter is first
     * given to the builder to produce the query text, then bound by name to the created query.
     */
    @SuppressWarnings({"unchecked"})
    public List<?> getPrimaryKeysForEntity(Class<?> entityClass, QueryLogicalOperator queryLogicalOperator, Collection<QueryParameter<?>> parameters, QueryOrderByType orderByType, String orderBy) {
        SelectQueryBuilder queryBuilderOne = new SelectQueryBuilder(entityClass);
        queryBuilderOne.setSelectIDOnly(true);
        queryBuilderOne.setLogicalOperator(queryLogicalOperator);
        queryBuilderOne.setOrderByType(orderByType);
        queryBuilderOne.setOrderByProperty(orderBy);

        for (QueryParameter<?> param : parameters) {
            queryBuilderOne.addQueryParameter(param);
        }
        String queryString = queryBuilderOne.getQueryText();
        @SuppressWarnings({"rawtypes"}) Query query = em.createQuery(queryString);
        // Only non-null values are bound; null-valued parameters still reach the builder, which
        // alone decides how they appear in the query text.
        for (QueryParameter<?> param : parameters) {
            if (param.getValue() != null)
                query.setParameter(param.getParameterName(), param.getValue());
        }

        return query.getResultList();
    }
}
