/*
 * Wraps a JPA EntityManager to read and write a disk safe's metadata row, recovery points,
 * devices, recovery point memberships and archive points, mostly through named queries. Each read
 * method builds one query, binds its parameters and returns a single entity, a count or a list.
 * Writes only call persist; no transaction is begun or committed in this class. Recovery point
 * creation reads the existing ids first to pick the new id. getMetaDataVersion walks an
 * exception's cause chain to turn SQL states into metadata error keys, and getPrimaryKeysForEntity
 * builds its query text at run time from caller-supplied parameters.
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
import java.util.Iterator;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.Query;

/**
 * Entity access operations on the SQL disk safe metadata: metadata, recovery points, devices,
 * memberships and archive points.
 */
public class DiskSafeMetaDataEAOImplSQL
{
    /**
     * The persistence context shared by every method, set once in the constructor and never
     * replaced.
     */
    private EntityManager em;
    
    /**
     * Protected, so only subclasses or classes in this package can create an instance around an
     * EntityManager.
     */
    protected DiskSafeMetaDataEAOImplSQL(EntityManager em)
    {
        this.em = em;
    }

    
    /**
     * Persists the metadata entity; getMetaDataVersion and openMetaData then expect exactly one
     * such row, since both use getSingleResult.
     */
    public void createMetaData (DiskSafeMetaDataSQL dsmd)
    {
        em.persist(dsmd);
    }
    /**
     * Returns the version of the metadata. Database errors are mapped to metadata errors that tell whether the
     * metadata is too new, locked, or could not be opened.
     * 
     * @throws MetaDataException
     */
    public int getMetaDataVersion() throws MetaDataException
    {
        try
        {
            // getSingleResult throws when there are zero or several rows; those exceptions are
            // caught below and reported as the generic opening error unless an SQLException with a
            // recognised state turns up in their cause chain.
            final Query versionQuery = em.createQuery("SELECT d.version FROM DiskSafeMetaData AS d");
            final Integer version = (Integer) versionQuery.getSingleResult();
            return version;
        } catch (Exception e)
        {
            // The persistence provider may wrap the driver's SQLException several levels deep, so
            // the loop follows getCause from the outer exception until the chain ends.
            Throwable err = e;
            while (err != null)
            {
                if (err instanceof SQLException)
                {

                    String sqlState = ((SQLException) err).getSQLState();
                    // Matches with contains rather than equals. The first SQLException whose state
                    // matches decides the error; SQLExceptions with other states are passed over
                    // and the walk goes on.
                    if (sqlState != null && sqlState.contains("XSLAN"))
                    {
                        // The outer exception e, not the matching cause, is attached to the
                        // MetaDataException.
                        throw new MetaDataException(e, "Errors.Metadata.disk-safe-is-too-new-metadata-library-version");
                    } else if (sqlState != null && sqlState.contains("XSDB6"))
                    {
                        throw new MetaDataException(e, "Errors.Metadata.disk-safe-open-locked");
                    }
                }
                err = err.getCause();
            }
            // Reached when no cause carried a recognised state, including when the chain holds no
            // SQLException at all.
            throw new MetaDataException(e, "Errors.Metadata.error-opening-disk-safe-metadata");
        }

    }

    /**
     * Loads the single metadata entity; unlike getMetaDataVersion, any query exception reaches the
     * caller unchanged.
     */
    public DiskSafeMetaDataSQL openMetaData()
    {
        final Query query = em.createQuery("SELECT d FROM DiskSafeMetaData AS d");
        final DiskSafeMetaDataSQL dsmd = (DiskSafeMetaDataSQL) query.getSingleResult();
        return dsmd;
    }


    /**
     * Creates a new recovery point. The recovery point will increment on the highest recovery point id in the metadata.
     * 
     * @return a fresh recovery point instance.
     */
    public RecoveryPoint createRecoveryPoint()
    {
        // Passes no required id, so the overload picks the next id after the highest; the
        // RecoveryPointSQL it returns is exposed as a RecoveryPoint.
        return createRecoveryPoint(null);
    }

    public RecoveryPointSQL createRecoveryPoint(final Long requiredId)
    {
        // A required id must be higher than every existing recovery point id; otherwise the next id after the highest is used.
        long maxRpId = 0;
        // Uses the id query with no state filter, so the ids of points in every state, deleted
        // ones included, take part in the check and the maximum.
        List<Long> ids = getRecoveryPointIDs();

        for (Long l : ids)
        {
            long id = l.longValue();
            // The check runs against every existing id, so a required id equal to or below any of
            // them throws before anything is persisted.
            if (requiredId != null && id >= requiredId)
            {
                throw new IllegalArgumentException("Could not create a new recovery point with id " + requiredId);
            }
            if (id > maxRpId) maxRpId = id;
        }

        final RecoveryPointSQL rp = new RecoveryPointSQL();
        if (requiredId != null)
        {
            rp.setId(requiredId);
        } else
        {
            // Example: with ids 1, 2 and 5, no required id gives 6; a required id of 6 is
            // accepted, while 5 or 3 throws. With no recovery points, maxRpId stays 0 and the
            // first id is 1.
            rp.setId(maxRpId + 1);
        }
        rp.setCreatedOnTimestamp(new Date());
        // Every new point records the same fixed creator version string.
        rp.setCreatedCdpVersion("6.10.1");

        // The OS type starts as UNKNOWN on every new point.
        rp.setOsType(RecoveryPoint.OSType.UNKNOWN);

        // The id is set explicitly before persist, so the new id comes from this method rather
        // than from the database.
        em.persist(rp);

        return rp;
    }

    /**
     * Returns null when no device has this unique id and throws a RuntimeException when more than
     * one does; otherwise returns the only match.
     */
    public Device findDevice(String deviceUID)
    {
        final Query query = em.createQuery("SELECT x FROM Device AS x WHERE x.uniqueID = ?1");
        query.setParameter(1, deviceUID);
        List<Device> devices = query.getResultList();
        if (devices.size() > 1) throw new RuntimeException("Found two filesystems with id " + deviceUID);
        if (devices.size() == 0) return null;
        final Device device = devices.get(0);
        return device;
    }
    

    /**
     * Same lookup rule as findDevice: null when absent, a RuntimeException on duplicates.
     */
    public RecoveryPointSQL getRecoveryPoint(final Long id)
    {
        final Query query = em.createNamedQuery("selectRecoveryPointByID");
        query.setParameter("id", id);
        List<RecoveryPointSQL> recoveryPoints = query.getResultList();
        if (recoveryPoints.size() > 1) throw new RuntimeException("Found two recovery points with id " + id);
        if (recoveryPoints.size() == 0) return null;
        final RecoveryPointSQL rp = recoveryPoints.get(0);
        return rp;
    }

      public List<RecoveryPoint> getRecoveryPoints()
    {
        final Query query = em.createNamedQuery("selectRecoveryPoints");
        return query.getResultList();
    }

    /**
     * Returns only the recovery points in the given state.
     */
    public List<RecoveryPoint> getRecoveryPoints(final RecoveryPoint.RecoveryPointState state)
    {
        final Query query = em.createNamedQuery("selectRecoveryPointsByState");
        query.setParameter("state", state);
        return query.getResultList();
    }

    /**
     * Binds DELETED to a not-equal query, so points in every other state are returned.
     */
    public List<RecoveryPoint> getNondeletedRecoveryPoints()
    {
        final Query query = em.createNamedQuery("selectRecoveryPointsByNotState");
        query.setParameter("state", RecoveryPoint.RecoveryPointState.DELETED);
        return query.getResultList();
    }

    public List<Long> getNondeletedRecoveryPointIDs()
    {
        final Query query = em.createNamedQuery("selectRecoveryPointIDsByNotState");
        query.setParameter("state", RecoveryPoint.RecoveryPointState.DELETED);
        return query.getResultList();
    }

    /**
     * JPA returns COUNT results as Long, hence the cast.
     */
    public Long getNondeletedRecoveryPointsCount()
    {
        final Query query = em.createNamedQuery("selectRecoveryPointCountByNotState");
        query.setParameter("state", RecoveryPoint.RecoveryPointState.DELETED);
        return (Long) query.getSingleResult();
    }

    public List<Device> getAllDevices()
    {
        final Query query = em.createQuery("SELECT d FROM Device AS d");
        return query.getResultList();
    }

    public List<Device> getNonremovedDevices()
    {
        // The positional parameter ?1 is bound to REMOVED, so devices in every other state are
        // returned.
        final Query query = em.createQuery("SELECT d FROM Device AS d WHERE d.state != ?1");
        query.setParameter(1, Device.DeviceState.REMOVED);
        return query.getResultList();
    }

    /**
     * Fetches the number of recovery points that have been created.
     * 
     * @return the number of recovery points.
     */
    public Long getRecoveryPointCount()
    {
        final Query query = em.createNamedQuery("selectRecoveryPointCount");
        return (Long) query.getSingleResult();
    }

    /**
     * Only the no-row case maps to null; several matching rows still make getSingleResult throw.
     */
    public RecoveryPointMembership getRecoveryPointMembership(final Long recoveryPointID, final String deviceID)
    {
        final Query query = em.createNamedQuery("selectMembershipsByRecoveryPointIDAndDeviceID");
        query.setParameter("recoveryPointID", recoveryPointID);
        query.setParameter("deviceID", deviceID);
        try
        {
            return (RecoveryPointMembership) query.getSingleResult();
        } catch (NoResultException ex)
        {
            return null;
        }
    }

    public List<RecoveryPointMembership> getRecoveryPointMemberships(final Long recoveryPointID)
    {
        final Query query = em.createNamedQuery("selectMembershipsByRecoveryPointID");
        query.setParameter("recoveryPointID", recoveryPointID);
        return query.getResultList();
    }

    /**
     * The device UID is bound to the query's deviceID parameter.
     */
    public List<RecoveryPointMembership> getRecoveryPointMemberships(final String deviceUID)
    {
        final Query query = em.createNamedQuery("selectMembershipsByDeviceID");
        query.setParameter("deviceID", deviceUID);
        return query.getResultList();
    }

    /**
     * Counts the memberships of the given device that are in the COMPLETE state.
     */
    public Long getCompletedRecoveryPointCount(final Device device)
    {
        final Query query = em.createNamedQuery("selectCompletedRPMCount");
        query.setParameter("memberState", RecoveryPointMembership.MemberState.COMPLETE);
        query.setParameter("device", device);
        return (Long) query.getSingleResult();
    }

    /**
     * Both states are bound as separate parameters of one named query.
     */
    public Long getCompletedRecoveryPointCount()
    {
        // Counts recovery points that are either available or locked.
        final Query query = em.createNamedQuery("selectCompletedRecoveryPointCount");
        query.setParameter("availableState", RecoveryPoint.RecoveryPointState.AVAILABLE);
        query.setParameter("lockedState", RecoveryPoint.RecoveryPointState.LOCKED);
        return (Long) query.getSingleResult();
    }

    /**
     * Counts the recovery points in the given state.
     */
    public Long getRecoveryPointCount(final RecoveryPoint.RecoveryPointState state)
    {
        final Query query = em.createNamedQuery("selectRecoveryPointCountByState");
        query.setParameter("state", state);
        return (Long) query.getSingleResult();
    }

    public List<Long> getRecoveryPointIDs()
    {
        final Query query = em.createNamedQuery("selectRecoveryPointIDs");
        return query.getResultList();
    }

    public List<Long> getRecoveryPointIDs(final RecoveryPoint.RecoveryPointState state)
    {
        final Query query = em.createNamedQuery("selectRecoveryPointIDsByState");
        query.setParameter("state", state);
        return query.getResultList();
    }


    // -------------------------------------------- Archive Points ---------------------------------------------------------
    public ArchivePoint createArchivePoint(final RecoveryPoint rp, final ArchivePoint.ArchiveType type)
    {
        // The constructor ties the new archive point to its recovery point and type before it is
        // persisted.
        final ArchivePoint ap = new ArchivePoint(rp, type);
        em.persist(ap);
        return ap;
    }

    public ArchivePoint getArchivePoint(final UUID archivePointUUID)
    {
        final Query query = em.createNamedQuery("selectArchivePointByUUID");
        query.setParameter("uuid", archivePointUUID);
        // No NoResultException handling here, so an unknown UUID makes this throw instead of
        // returning null.
        return (ArchivePoint) query.getSingleResult();
    }

    public List<ArchivePoint> getArchivePoints()
    {
        final Query query = em.createNamedQuery("selectArchivePoints");
        return query.getResultList();
    }

    public List<ArchivePoint> getArchivePoints(final ArchivePoint.ArchiveState state)
    {
        final Query query = em.createNamedQuery("selectArchivePointsByState");
        query.setParameter("state", state);
        return query.getResultList();
    }

    public List<ArchivePoint> getArchivePoints(final ArchivePoint.ArchiveType type)
    {
        // Only ACTIVE archive points of the given type are returned.
        final Query query = em.createNamedQuery("selectArchivePointsByStateAndType");
        query.setParameter("type", type);
        query.setParameter("state", ArchivePoint.ArchiveState.ACTIVE);
        return query.getResultList();
    }

    public List<ArchivePoint> getArchivePoints(final RecoveryPoint recoveryPoint)
    {
        // Only ACTIVE archive points of the given recovery point are returned.
        final Query query = em.createNamedQuery("selectArchivePointsByStateAndRecoveryPoint");
        query.setParameter("recoveryPoint", recoveryPoint);
        query.setParameter("state", ArchivePoint.ArchiveState.ACTIVE);
        return query.getResultList();
    }

    /**
     * Counts ACTIVE archive points only.
     */
    public Long getArchivePointCount()
    {
        final Query query = em.createNamedQuery("selectArchivePointCount");
        query.setParameter("state", ArchivePoint.ArchiveState.ACTIVE);
        return (Long) query.getSingleResult();
    }

    public Long getArchivePointCount(final RecoveryPoint recoveryPoint)
    {
        final Query query = em.createNamedQuery("selectArchivePointCountByRecoveryPoint");
        query.setParameter("recoveryPoint", recoveryPoint);
        query.setParameter("state", ArchivePoint.ArchiveState.ACTIVE);
        return (Long) query.getSingleResult();
    }
    
    /**
     * Builds a select of primary keys for any entity class from caller-supplied filters joined by
     * one logical operator, with optional ordering, then runs it and returns the id list.
     */
    public List<?> getPrimaryKeysForEntity(final Class<?> entityClass,
            final QueryLogicalOperator logicalOperator,
            final Collection<QueryParameter<?>> parameters,
            final QueryOrderByType orderByType, final String orderByProperty)
    {
        // The raw Class cast lets an entity class of unknown type reach the builder's constructor.
        final SelectQueryBuilder builder = new SelectQueryBuilder((Class) entityClass);
        builder.setSelectIDOnly(true);
        builder.setLogicalOperator(logicalOperator);
        builder.setOrderByType(orderByType);
        builder.setOrderByProperty(orderByProperty);
        // Every parameter is handed to the builder, null-valued ones included, so the builder
        // decides how they appear in the query text.
        for (Iterator<QueryParameter<?>> iter = parameters.iterator(); iter.hasNext();)
        {
            builder.addQueryParameter(iter.next());
        }

        final String queryString = builder.getQueryText();
        final Query query = em.createQuery(queryString);
        // The collection is iterated a second time, after the text exists, because values can only
        // be bound to a Query created from that text.
        for (Iterator<QueryParameter<?>> iter = parameters.iterator(); iter.hasNext();)
        {
            final QueryParameter<?> parameter = iter.next();
            // Null values are never bound, so the query only runs if the builder's text names no
            // placeholder for those parameters.
            if (parameter.getValue() != null) query.setParameter(parameter.getParameterName(), parameter.getValue());
        }
        
        // Because setSelectIDOnly was set, the list holds primary key values rather than entities.
        return query.getResultList();
    }
}
