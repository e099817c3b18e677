/*
 * Reads and writes one disk safe's metadata (recovery points, devices, archive points and recovery
 * point memberships), all keyed by the directory held in dsPath. Recovery points, devices and
 * archive points are read as whole lists through DocStore and then filtered, counted or sorted in
 * memory, while memberships go through MetadataSQLiteWorker queries. Every change to a DocStore
 * list reads the full current list, merges entries in or removes them, and writes the whole list
 * back with client.updateDataByPath. The DocStore writes without the Unsafe suffix run that
 * read-modify-write as the callable of a transaction opened on the client for the entity class,
 * while the Unsafe variants do it without one. Failures inside these methods are rethrown as
 * RuntimeException.
 */
package com.dalralin.backup.server.disksafe.metadata;

import com.dalralin.backup.server.disksafe.metadata.entity.ArchivePoint;
import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointMembership;
import com.dalralin.backup.server.om.query.QueryComparisonOperator;
import com.dalralin.backup.server.om.query.QueryLogicalOperator;
import com.dalralin.backup.server.om.query.QueryOrderByType;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.rest.RestException;
import com.dalralin.rest.docstore.DocStoreClient;
import com.dalralin.rest.docstore.Transaction;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;

/**
 * Implementation of {@link DiskSafeMetaDataEAO}
 */
public class DiskSafeMetaDataEAOImpl
    implements DiskSafeMetaDataEAO
    {
	/**
	 * Path to the DiskSafe.
	 */
    private File dsPath;
	/**
	 * Document storage client instance
	 */
    private DocStoreClient client;

    /**
     * Create an instance which will perform operations in the given
     * disksafe path.
     * @param dsPath    The disksafe path in which to perform all operations.
     */
    protected DiskSafeMetaDataEAOImpl( File dsPath ) {
        // The path is kept as given and never reassigned, and every DocStore and
        // MetadataSQLiteWorker call below is keyed by it, so one instance only touches one disk
        // safe.
        this.dsPath = dsPath;
        // The client is fetched once here and reused for every transaction and whole-list write
        // this instance makes.
        client = DocStore.getClient();
    }

    // set the disksafe path on each recovery point
    private void injectDSPaths( List<RecoveryPoint> recoveryPoints ) {
        // Sets dsPath on each element in place; the read methods call this so that every recovery
        // point they hand out carries this instance's disk safe path.
        for( RecoveryPoint rp : recoveryPoints ) {
            rp.setDiskSafePath( dsPath );
        }
    }

    /**
     * Lookup a recovery point in the DiskSafe by ID
     * @param id            The ID to search for.
     * @return              The recovery point matching the ID or null if none found.
     * @throws RuntimeException if two recovery points were found with the given ID, thereby indicating a problem in
     *                          in the disksafe data.
     * @see #getRecoveryPoints()
     */
    @Override
    public RecoveryPoint getRecoveryPoint( Long id ) {
        // Reads the full stored list on each call, so one lookup costs one complete DocStore read;
        // a caller doing many lookups can pass a list it already holds to the two-argument
        // overload.
        List<RecoveryPoint> recoveryPoints = getRecoveryPoints();
        return getRecoveryPoint( id, recoveryPoints );
    }

    @Override
    public RecoveryPoint getRecoveryPoint( Long id, List<RecoveryPoint> recoveryPoints ) {
        // Every match is collected rather than returning the first, so a duplicated ID is
        // detected: two stored entries with ID 7 give a list of size 2 and the exception below.
        List<RecoveryPoint> result = new ArrayList<RecoveryPoint>();
        for( RecoveryPoint rp : recoveryPoints ) {
            // The stored point's ID is compared with equals against the argument, so a null id
            // argument matches nothing and the method returns null.
            if(rp.getId().equals( id )) {
                result.add(rp);
            }
        }
        if( result.size() > 1 ) {
            throw new RuntimeException( "Found two recovery points with id " + id );
        } else if( result.size() == 0 ) {
            return null;
        }
        RecoveryPoint recoveryPoint = result.get(0);
        // The path is set here too because the caller-supplied list may not have come through
        // getRecoveryPoints().
        recoveryPoint.setDiskSafePath( dsPath );
        return recoveryPoint;
    }

    /**
     * Return the recovery points in the DiskSafe
     * @return          The recovery points in the DiskSafe.
     */
    @Override
    public List<RecoveryPoint> getRecoveryPoints() {
    	List<RecoveryPoint> recoveryPoints = DocStore.getList( dsPath, RecoveryPoint.class );
        injectDSPaths( recoveryPoints );
        return recoveryPoints;
    }

    /**
     * Return a sorted list of all the IDs of the recovery points in the DiskSafe.
     * @return          The recovery point IDs.
     */
    @Override
    public List<Long> getRecoveryPointIDs() {
        List<RecoveryPoint> recoveryPoints = getRecoveryPoints();
        List<Long> ids = new ArrayList<Long>();
        for( RecoveryPoint rp : recoveryPoints ) {
            ids.add( rp.getId() );
        }
        // Sorted ascending here; the state-based ID methods below keep the order of the stored
        // list instead.
        Collections.sort( ids );
        return ids;
    }

    /**
     * Return a count of recovery points in the DiskSafe.
     * @return          The recovery point count.
     */
    @Override
    public Long getRecoveryPointCount() {
        List<RecoveryPoint> recoveryPoints = getRecoveryPoints();
        // Counts every stored recovery point whatever its state, deleted ones included.
        return (long) recoveryPoints.size();
    }

    /**
     * Return the recovery points in the DiskSafe with the given state.
     * @param state     The recovery point state.
     * @return          The recovery points.
     */
    @Override
    public List<RecoveryPoint> getRecoveryPoints( RecoveryPoint.RecoveryPointState state ) {
        // The single state is wrapped in a one-element array so the multi-state overload does the
        // filtering.
        return getRecoveryPoints( new RecoveryPoint.RecoveryPointState[] { state } );
    }

    /**
     * Return the recovery points in the DiskSafe with one of the given states.
     * @param states     The recovery point states.
     * @return          The recovery points.
     */
    @Override
    public List<RecoveryPoint> getRecoveryPoints( RecoveryPoint.RecoveryPointState[] states ) {
        List<RecoveryPoint> recoveryPoints = getRecoveryPoints();
        List<RecoveryPoint> resultList = new ArrayList<RecoveryPoint>();
        for( RecoveryPoint rp : recoveryPoints ) {
            // The break stops at the first matching state, so a point is added once even if the
            // states array repeats a value; an empty array yields an empty list.
            for(RecoveryPoint.RecoveryPointState state : states) {
                if(state.equals( rp.getState() )) {
                    resultList.add( rp );
                    break;
                }
            }
        }
        injectDSPaths( resultList );
        return resultList;
    }

    /**
     * Return a list of all the recovery points with the given IDs in the DiskSafe.
     * @param ids       The IDs of the recovery points to retrieve.
     * @return          The list of recovery points.
     */
    @Override
    public List<RecoveryPoint> getRecoveryPointsForIDs( List<Long> ids ) {
        List<RecoveryPoint> resultList = new ArrayList<RecoveryPoint>();
        // Result order follows the stored list, not the order of ids; IDs with no stored point are
        // simply absent, and repeating an ID in ids does not repeat its point.
        for( RecoveryPoint rp : getRecoveryPoints() ) {
            if(ids.contains( rp.getId() )) {
                resultList.add( rp );
            }
        }
        return resultList;
    }

    /**
     * Return recovery points, excluding those in the given state.
     * @param state     The excluded recovery point state.
     * @return          The matching recovery points.
     */
    public List<RecoveryPoint> getRecoveryPointsExclude( RecoveryPoint.RecoveryPointState state ) {
        List<RecoveryPoint> recoveryPoints = getRecoveryPoints();
        List<RecoveryPoint> included = new ArrayList<RecoveryPoint>();
        for( RecoveryPoint rp : recoveryPoints ) {
            // Enum values are compared by identity: a point whose state is the given value is
            // dropped and every other point is kept.
            if( rp.getState() != state ) {
                included.add( rp );
            }
        }
        injectDSPaths( included );
        return included;
    }

    /**
     * Return the deleted recovery points for this DiskSafe.
     * @return  The deleted recovery points.
     */
    @Override
    public List<RecoveryPoint> getDeletedRecoveryPoints() {
        // Only points whose state equals DELETED are returned, in stored order.
        return getRecoveryPoints( RecoveryPoint.RecoveryPointState.DELETED );
    }

    /**
     * Return the deleted recovery points IDs for this DiskSafe.
     * @return  The deleted recovery point IDs.
     */
    @Override
    public List<Long> getDeletedRecoveryPointIDs() {
        // IDs come out in the stored order, unsorted, unlike getRecoveryPointIDs().
        List<RecoveryPoint> recoveryPoints = getDeletedRecoveryPoints();
        List<Long> ids = new ArrayList<Long>();
        for( RecoveryPoint rp : recoveryPoints ) {
            ids.add( rp.getId() );
        }
        return ids;
    }

    /**
     * Return the recovery points that have not been deleted for this DiskSafe.
     * @return  The non deleted recovery points.
     */
    @Override
    public List<RecoveryPoint> getNondeletedRecoveryPoints() {
        return getRecoveryPointsExclude( RecoveryPoint.RecoveryPointState.DELETED );
    }

    /**
     * Return the recovery point IDs that have not been deleted for this DiskSafe.
     * @return  The non deleted recovery point IDs.
     */
    @Override
    public List<Long> getNondeletedRecoveryPointIDs() {
        // Same exclusion as getNondeletedRecoveryPoints(), with the IDs left in stored order.
        List<RecoveryPoint> recoveryPoints = getRecoveryPointsExclude( RecoveryPoint.RecoveryPointState.DELETED );
        List<Long> ids = new ArrayList<Long>();
        for( RecoveryPoint rp : recoveryPoints ) {
            ids.add( rp.getId() );
        }
        return ids;
    }

    /**
     * Return the number of recovery points that have not been deleted for this DiskSafe.
     * @return  The count.
     */
    @Override
    public Long getNondeletedRecoveryPointsCount() {
        List<RecoveryPoint> nondeletedRecoveryPoints = getRecoveryPointsExclude( RecoveryPoint.RecoveryPointState.DELETED );
        // Every state other than DELETED counts, so LOCKED and AVAILABLE points are both included.
        return (long) nondeletedRecoveryPoints.size();
    }

    @Override
    public boolean atLeastOneCompletedDevice( Device device ) {
        try {
            // Memberships are read through MetadataSQLiteWorker rather than DocStore; this query
            // passes the device's unique ID, the COMPLETE state name and a trailing false
            // argument, and only whether any row comes back matters.
            List<RecoveryPointMembership> results = MetadataSQLiteWorker.getList( dsPath.getPath(), RecoveryPointMembership.class, device.getUniqueID(), RecoveryPointMembership.MemberState.COMPLETE.toString(), false );
            return results.size() > 0;
        } catch(Exception e) {
            // Any failure in the query, checked or unchecked, is rethrown wrapped in a
            // RuntimeException, so callers of these membership methods never handle checked
            // exceptions.
            throw new RuntimeException( e );
        }
    }

    /**
     * Return the number of recovery points for this device that have completed.
     * @param device       The device to match.
     * @return             The count.
     */
    @Override
    public Long getCompletedRecoveryPointCount( Device device ) {
        try {
            // The same query as atLeastOneCompletedDevice without the trailing false argument; the
            // count is the number of COMPLETE membership rows returned for the device.
            List<RecoveryPointMembership> results = MetadataSQLiteWorker.getList( dsPath.getPath(), RecoveryPointMembership.class, device.getUniqueID(), RecoveryPointMembership.MemberState.COMPLETE.toString() );
            return (long) results.size();
        } catch(Exception e) {
            throw new RuntimeException( e );
        }
    }

    /**
     * Return the number of recovery points in the DiskSafe that have completed and are not deleted.
     * @return  The count.
     */
    @Override
    public Long getCompletedRecoveryPointCount() {
        List<RecoveryPoint> recoveryPoints = getRecoveryPoints();
        List<RecoveryPoint> completedRecoveryPoints = new ArrayList<RecoveryPoint>();
        for( RecoveryPoint rp : recoveryPoints ) {
            // Completed means AVAILABLE or LOCKED here; every other state, DELETED included, is
            // left out of the count.
            if( rp.getState() == RecoveryPoint.RecoveryPointState.AVAILABLE || rp.getState() == RecoveryPoint.RecoveryPointState.LOCKED ) {
                completedRecoveryPoints.add( rp );
            }
        }
        return (long) completedRecoveryPoints.size();
    }

    /**
     * Return a count of recovery points with the given state in this DiskSafe.
     * @param state     The recovery point state to match.
     * @return          The count.
     */
    @Override
    public Long getRecoveryPointCount( RecoveryPoint.RecoveryPointState state ) {
        // Delegates to the state-filtered read, so the count costs one full DocStore read.
        List<RecoveryPoint> recoveryPoints = getRecoveryPoints( state );
        return (long) recoveryPoints.size();
    }

    /**
     * Lookup a device in the DiskSafe by ID
     * @param uniqueID      The ID to search for.
     * @return              The device matching the ID or null if none found.
     * @throws RuntimeException if two devices were found with the given ID, thereby indicating a problem in
     *                          in the disksafe data.
     * @see #getAllDevices()
     */
    @Override
    public Device findDevice( String uniqueID ) {
        List<Device> allDevices = getAllDevices();
        List<Device> result = new ArrayList<Device>();
        for(Device device : allDevices) {
            // Matching is exact, case-sensitive string equality; every match is collected so that
            // a duplicated unique ID is reported by the exception below rather than hidden.
            if(device.getUniqueID().equals( uniqueID )) {
                result.add( device );
            }
        }
        if( result.size() > 1 ) {
            throw new RuntimeException( "Found two filesystems with id " + uniqueID );
        } else if( result.size() == 0 ) {
            return null;
        }
        // Unlike recovery points, devices returned here get no disk safe path set on them.
        return result.get(0);
    }

    @Override
    public void updateDevice( final Device device ) {
        // Wrapping the device in a one-element list lets the single update share the transactional
        // merge-and-write of updateDevices.
        List<Device> devices = new ArrayList<Device>();
        devices.add( device );
        updateDevices( devices );
    }

    @Override
    public void updateDeviceUnsafe( final Device device ) {
        List<Device> devices = new ArrayList<Device>();
        devices.add( device );
        updateDevicesUnsafe( devices );
    }

    @Override
    public void updateDevices( final List<Device> devices ) {
        Transaction transaction = null;
        try {
            // The transaction is scoped to this disk safe path and the Device class; if opening it
            // fails, no read or write happens.
            transaction = client.startTransaction( dsPath.getPath(), Device.class );
        } catch( RestException e ) {
            throw new RuntimeException( e.getLocalizedMessage(), e );
        }
        // The read-merge-write in updateDevicesUnsafe runs as this transaction's callable rather
        // than directly.
        transaction.run( new Callable<Void>() {
            @Override
            public Void call() {
                updateDevicesUnsafe( devices );
                return null;
            }
        } );
    }

    @Override
    public void updateDevicesUnsafe( final List<Device> devices ) {
        // DocStore.combineLists merges the given devices into the full stored list, and the merged
        // list then replaces the stored device list wholesale.
        final List<Device> deviceList = DocStore.combineLists( getAllDevices(), devices );
        try {
            client.updateDataByPath( dsPath.getPath(), Device.class, deviceList );
        } catch( Exception e ) {
            throw new RuntimeException( e.getLocalizedMessage(), e );
        }
    }

    @Override
    public void deleteDevices( final List<Device> devices ) {
        Transaction transaction = null;
        try {
            transaction = client.startTransaction( dsPath.getPath(), Device.class );
        } catch( RestException e ) {
            throw new RuntimeException( e.getLocalizedMessage(), e );
        }
        transaction.run( new Callable<Void>() {
            @Override
            public Void call() {
                deleteDevicesUnsafe( devices );
                return null;
            }
        } );
    }

    @Override
    public void deleteDevicesUnsafe( List<Device> devices ) {
        List<Device> deviceList = getAllDevices();
        for( Device device : devices ) {
            // Walks backwards so remove(i) does not shift entries still to be visited; with stored
            // [A, B, A] and device A, index 2 then index 0 are removed, leaving [B]. Matching uses
            // Device.equals, and a device not in the store is ignored.
            for( int i = deviceList.size() - 1; i >= 0; i-- ) {
                if( deviceList.get( i ).equals( device ) ) {
                    deviceList.remove( i );
                }
            }
        }
        try {
            // The list without the removed devices is written back in full, replacing the stored
            // device list.
            client.updateDataByPath( dsPath.getPath(), Device.class, deviceList );
        } catch( Exception e ) {
            throw new RuntimeException( e.getLocalizedMessage(), e );
        }
    }

    @Override
    public List<Device> getAllDevices() {
        return DocStore.getList( dsPath, Device.class );
    }

    @Override
    public List<Device> getNonremovedDevices() {
        List<Device> allDevices = getAllDevices();
        List<Device> nonremovedDevices = new ArrayList<Device>();
        for( Device device : allDevices ) {
            // Identity comparison on the enum; any state other than REMOVED keeps the device.
            if( device.getState() != Device.DeviceState.REMOVED ) {
                nonremovedDevices.add( device );
            }
        }
        return nonremovedDevices;
    }

    @Override
    public RecoveryPointMembership getRecoveryPointMembership(Long recoveryPointID, String uniqueID) {
        try {
            // Looks up by both recovery point ID and device unique ID; if several rows come back
            // only the first is returned, and a null recoveryPointID fails at longValue() and
            // surfaces as a RuntimeException.
            List<RecoveryPointMembership> results = MetadataSQLiteWorker.getListByUnique( dsPath.getPath(), RecoveryPointMembership.class, recoveryPointID.longValue(), uniqueID );
            if( results.size() == 0 ) {
                return null;
            }
            return results.get( 0 );
        } catch(Exception e) {
            throw new RuntimeException( e );
        }
    }

    @Override
    public List<RecoveryPointMembership> getRecoveryPointMemberships(Long recoveryPointID) {
        try {
            // All memberships for one recovery point ID, with no state filter.
            return MetadataSQLiteWorker.getList( dsPath.getPath(), RecoveryPointMembership.class, recoveryPointID.longValue() );
        } catch(Exception e) {
            throw new RuntimeException( e );
        }
    }

    @Override
    public List<RecoveryPointMembership> getRecoveryPointMemberships(String uniqueID) {
        try {
            // All memberships for one device unique ID, in whatever order the query returns them.
            return MetadataSQLiteWorker.getListByUnique( dsPath.getPath(), RecoveryPointMembership.class, uniqueID );
        } catch(Exception e) {
            throw new RuntimeException( e );
        }
    }

    @Override
    public List<RecoveryPointMembership> getRecoveryPointMemberships(String uniqueID, RecoveryPointMembership.MemberState state) {
        try {
            // The state is passed by its toString() name, so a null state fails before the query
            // and is wrapped like any other failure.
            return MetadataSQLiteWorker.getList( dsPath.getPath(), RecoveryPointMembership.class, uniqueID, state.toString() );
        } catch(Exception e) {
            throw new RuntimeException( e );
        }
    }

    @Override
    public void insertRecoveryPointMembership( RecoveryPointMembership recoveryPointMembership ) {
        List<RecoveryPointMembership> memberships = new ArrayList<RecoveryPointMembership>();
        memberships.add( recoveryPointMembership );
        // The single membership goes through the list insert so both share one code path.
        insertRecoveryPointMemberships( memberships );
    }

    @Override
    public void insertRecoveryPointMemberships( List<RecoveryPointMembership> recoveryPointMemberships ) {
        try {
            // Inserts go straight to MetadataSQLiteWorker with no DocStore transaction; the list
            // is passed through as given.
            MetadataSQLiteWorker.insertItems( dsPath.getPath(), RecoveryPointMembership.class, recoveryPointMemberships );
        } catch(Exception e) {
            throw new RuntimeException( e );
        }
    }

    @Override
    public void updateRecoveryPointMembership( RecoveryPointMembership recoveryPointMembership ) {
        List<RecoveryPointMembership> memberships = new ArrayList<RecoveryPointMembership>();
        memberships.add( recoveryPointMembership );
        updateRecoveryPointMemberships( memberships );
    }

    @Override
    public void updateRecoveryPointMemberships( List<RecoveryPointMembership> recoveryPointMemberships ) {
        try {
            // Membership updates likewise bypass DocStore transactions and are handed to
            // updateItemsOptional as one list.
            MetadataSQLiteWorker.updateItemsOptional( dsPath.getPath(), RecoveryPointMembership.class, recoveryPointMemberships );
        } catch(Exception e) {
            throw new RuntimeException( e );
        }
    }

    @Override
    public void deleteRecoveryPointMembership( RecoveryPointMembership recoveryPointMembership )
    {
        deleteRecoveryPointMemberships( Arrays.asList( recoveryPointMembership ) );
    }

    @Override
    public void deleteRecoveryPointMemberships( List<RecoveryPointMembership> recoveryPointMemberships )
    {
        try {
            MetadataSQLiteWorker.deleteItems( dsPath.getPath(), RecoveryPointMembership.class, recoveryPointMemberships );
        } catch(Exception e) {
            throw new RuntimeException( e );
        }
    }

    /**
     * Return the recovery point IDs for recovery points with the given state.
     * @param state     The recovery point state.
     * @return          The recovery point IDs.
     */
    @Override
    public List<Long> getRecoveryPointIDs( RecoveryPoint.RecoveryPointState state ) {
        // IDs follow the stored order of the matching points and are not sorted.
        List<RecoveryPoint> recoveryPoints = getRecoveryPoints( state );
        List<Long> ids = new ArrayList<Long>();
        for( RecoveryPoint rp : recoveryPoints ) {
            ids.add( rp.getId() );
        }
        return ids;
    }

    /**
     * Update a single recovery point in the DiskSafe.
     * @param recoveryPoint The recovery point to update.
     */
    @Override
    public void updateRecoveryPoint( final RecoveryPoint recoveryPoint ) {
        List<RecoveryPoint> recoveryPoints = new ArrayList<RecoveryPoint>();
        recoveryPoints.add( recoveryPoint );
        // Routes through the transactional list update.
        updateRecoveryPoints( recoveryPoints );
    }

    /**
     * Update a single recovery point in the DiskSafe.
     * @param recoveryPoint The recovery point to update.
     */
    @Override
    public void updateRecoveryPointUnsafe( final RecoveryPoint recoveryPoint ) {
        List<RecoveryPoint> recoveryPoints = new ArrayList<RecoveryPoint>();
        recoveryPoints.add( recoveryPoint );
        // Skips the transaction by calling the private list method directly.
        updateRecoveryPointsUnsafe( recoveryPoints );
    }

    /**
     * Update recovery points in the DiskSafe.
     * @param recoveryPoints The recovery points to update.
     */
    @Override
    public void updateRecoveryPoints( final List<RecoveryPoint> recoveryPoints ) {
        Transaction transaction = null;
        try {
			// The transaction is scoped to the RecoveryPoint class at this path.
			transaction = client.startTransaction( dsPath.getPath(), RecoveryPoint.class );
		} catch( RestException e1 ) {
            throw new RuntimeException( e1.getLocalizedMessage(), e1 );
		}
        transaction.run( new Callable<Void>() {
            @Override
            public Void call() {
                updateRecoveryPointsUnsafe( recoveryPoints );
                return null;
            }
        } );
    }

    private void updateRecoveryPointsUnsafe( final List<RecoveryPoint> recoveryPoints ) {
        // The given points are merged into the full stored list by DocStore.combineLists before
        // anything is written.
        final List<RecoveryPoint> recoveryPointList = DocStore.combineLists( getRecoveryPoints(), recoveryPoints );
        // Sorting by ID ascending before the write keeps the stored recovery point list ordered by
        // ID; merged IDs 5, 2, 9 are written as 2, 5, 9.
        Collections.sort( recoveryPointList, new Comparator<RecoveryPoint>() {
            @Override
            public int compare(RecoveryPoint a, RecoveryPoint b) {
                return a.getId().compareTo( b.getId() );
            }
        } );
        try {
            // The whole sorted list replaces the stored recovery point list.
            client.updateDataByPath( dsPath.getPath(), RecoveryPoint.class, recoveryPointList );
        } catch( Exception e ) {
            throw new RuntimeException( e.getLocalizedMessage(), e );
        }
    }

    /**
     * Delete a recovery points in the DiskSafe by id.
     * @param rpID  The recovery point ID to delete.
     */
    @Override
    public void deleteRecoveryPointByID( Long rpID ) {
        // A fixed-size one-element list is enough because the ID list is only read through
        // contains().
        deleteRecoveryPointsByID( Arrays.asList( rpID ) );
    }

    /**
     * Delete recovery points in the DiskSafe by ids.
     * @param rpIDs  The recovery point IDs to delete.
     */
    @Override
    public void deleteRecoveryPointsByID( final List<Long> rpIDs ) {
        Transaction transaction = null;
        try {
			transaction = client.startTransaction( dsPath.getPath(), RecoveryPoint.class );
		} catch( RestException e1 ) {
            throw new RuntimeException( e1.getLocalizedMessage(), e1 );
		}
        transaction.run( new Callable<Void>() {
            @Override
            public Void call() {
                // Inside the transaction callable the full list is read, matches are gathered
                // first and then removed with one removeAll, so the list is not changed while it
                // is being iterated.
                List<RecoveryPoint> recoveryPoints = getRecoveryPoints();
                List<RecoveryPoint> matchingRecoveryPoints = new ArrayList<RecoveryPoint>();
                for(RecoveryPoint rp : recoveryPoints) {
                    // IDs not present in the store are ignored, and every stored point with a
                    // listed ID is removed, duplicates included.
                    if(rpIDs.contains( rp.getId() )) {
                        matchingRecoveryPoints.add( rp );
                    }
                }
                recoveryPoints.removeAll( matchingRecoveryPoints );
                try {
                    // The surviving points are written back as the complete list without
                    // resorting, so they keep their stored order.
                    client.updateDataByPath( dsPath.getPath(), RecoveryPoint.class, recoveryPoints );
                } catch( Exception e ) {
                    throw new RuntimeException( e.getLocalizedMessage(), e );
                }
                return null;
            }
        } );
    }

    @Override
    public void deleteRecoveryPoint( final RecoveryPoint rp ) {
        deleteRecoveryPoints( Arrays.asList( rp ) );
    }

    @Override
    public void deleteRecoveryPoints( final List<RecoveryPoint> rps ) {
        Transaction transaction = null;
        try {
            transaction = client.startTransaction( dsPath.getPath(), RecoveryPoint.class );
		} catch( RestException e1 ) {
            throw new RuntimeException( e1.getLocalizedMessage(), e1 );
		}
        transaction.run( new Callable<Void>() {
            @Override
            public Void call() {
                List<RecoveryPoint> recoveryPoints = getRecoveryPoints();
                // removeAll matches through RecoveryPoint.equals, so the given objects must
                // compare equal to the stored ones for anything to be removed.
                recoveryPoints.removeAll( rps );
                try {
                    client.updateDataByPath( dsPath.getPath(), RecoveryPoint.class, recoveryPoints );
                } catch( Exception e ) {
                    throw new RuntimeException( e.getLocalizedMessage(), e );
                }
                return null;
            }
        } );
    }

    @Override
    public ArchivePoint createArchivePoint( final RecoveryPoint rp, final ArchivePoint.ArchiveType type ) {
        Transaction transaction = null;
        try {
            transaction = client.startTransaction( dsPath.getPath(), ArchivePoint.class );
		} catch( RestException e1 ) {
            throw new RuntimeException( e1.getLocalizedMessage(), e1 );
		}
        return transaction.run( new Callable<ArchivePoint>() {
            @Override
            public ArchivePoint call() {
                // The new archive point is appended to the current list inside the ArchivePoint
                // transaction, so it lands at the end of the stored list.
                List<ArchivePoint> archivePoints = getArchivePoints();
                ArchivePoint archivePoint = new ArchivePoint( rp, type );
                archivePoints.add( archivePoint );
                // link the archive point back to this EAO
                archivePoint.setEAO( DiskSafeMetaDataEAOImpl.this );
                try {
                    // The full list including the new point is written; the new object is returned
                    // only after the write succeeds, and a failed write throws instead.
                    client.updateDataByPath( dsPath.getPath(), ArchivePoint.class, archivePoints );
                } catch( Exception e ) {
                    throw new RuntimeException( e.getLocalizedMessage(), e );
                }
                return archivePoint;
            }
        } );
    }

    @Override
    public ArchivePoint getArchivePoint( UUID archivePointID ) {
        List<ArchivePoint> archivePoints = getArchivePoints();
        for( ArchivePoint ap : archivePoints ) {
            // Linear scan returning the first point whose UUID equals the argument, or null when
            // none does; the state is not checked, so points in any state can be returned.
            if( ap.getUUID().equals( archivePointID ) ) {
                return ap;
            }
        }
        return null;
    }

    @Override
    public List<ArchivePoint> getArchivePoints() {
        List<ArchivePoint> archivePoints = DocStore.getList( dsPath, ArchivePoint.class );
        for( ArchivePoint archivePoint : archivePoints ) {
            // link each archive point back to this EAO
            archivePoint.setEAO( this );
        }
        return archivePoints;
    }

    @Override
    public List<ArchivePoint> getArchivePoints( ArchivePoint.ArchiveState state ) {
        List<ArchivePoint> archivePoints = getArchivePoints();
        List<ArchivePoint> matchingArchivePoints = new ArrayList<ArchivePoint>();
        for( ArchivePoint ap : archivePoints ) {
            // Filters on the given state only and, unlike the type and recovery point overloads,
            // leaves the result unsorted.
            if( ap.getState() == state ) {
                matchingArchivePoints.add( ap );
            }
        }
        return matchingArchivePoints;
    }

    private void sortArchivePointsByCreatedOn( List<ArchivePoint> archivePoints ) {
        // Ascending by getCreatedOn(), oldest first; Collections.sort is stable, so points with
        // equal creation times keep their stored order.
        Collections.sort( archivePoints, new Comparator<ArchivePoint>() {
            @Override
            public int compare( ArchivePoint a, ArchivePoint b ) {
                return a.getCreatedOn().compareTo( b.getCreatedOn() );
            }
        } );
    }

    @Override
    public List<ArchivePoint> getArchivePoints( ArchivePoint.ArchiveType type ) {
        List<ArchivePoint> archivePoints = getArchivePoints();
        List<ArchivePoint> matchingArchivePoints = new ArrayList<ArchivePoint>();
        for( ArchivePoint ap : archivePoints ) {
            // Only ACTIVE archive points of the given type are kept.
            if( ap.getState() == ArchivePoint.ArchiveState.ACTIVE && ap.getType() == type ) {
                matchingArchivePoints.add( ap );
            }
        }
        // chronological order
        sortArchivePointsByCreatedOn( matchingArchivePoints );
        return matchingArchivePoints;
    }

    @Override
    public List<ArchivePoint> getArchivePoints( RecoveryPoint rp ) {
        List<ArchivePoint> archivePoints = getArchivePoints();
        List<ArchivePoint> matchingArchivePoints = new ArrayList<ArchivePoint>();
        for( ArchivePoint ap : archivePoints ) {
            // The null check skips archive points with no recovery point ID; the rest are matched
            // to rp.getId() with equals, and only ACTIVE ones are kept.
            if( ap.getState() == ArchivePoint.ArchiveState.ACTIVE && ap.getRecoveryPointID() != null && ap.getRecoveryPointID().equals( rp.getId() ) ) {
                matchingArchivePoints.add( ap );
            }
        }
        // chronological order
        sortArchivePointsByCreatedOn( matchingArchivePoints );
        return matchingArchivePoints;
    }

    @Override
    public Long getArchivePointCount() {
        List<ArchivePoint> archivePoints = getArchivePoints();
        List<ArchivePoint> matchingArchivePoints = new ArrayList<ArchivePoint>();
        for( ArchivePoint ap : archivePoints ) {
            // Counts only ACTIVE archive points, whereas the state overload can select any state.
            if( ap.getState() == ArchivePoint.ArchiveState.ACTIVE ) {
                matchingArchivePoints.add( ap );
            }
        }
        return (long) matchingArchivePoints.size();
    }

    @Override
    public Long getArchivePointCount( RecoveryPoint rp ) {
        // Reuses the per-recovery-point filter, so the count includes only ACTIVE points linked to
        // rp.
        List<ArchivePoint> archivePoints = getArchivePoints( rp );
        return (long) archivePoints.size();
    }

    @Override
    public void updateArchivePoint( final ArchivePoint archivePoint ) {
        List<ArchivePoint> archivePoints = new ArrayList<ArchivePoint>();
        archivePoints.add( archivePoint );
        updateArchivePoints( archivePoints );
    }

    @Override
    public void updateArchivePoints( final List<ArchivePoint> archivePoints ) {
        Transaction transaction = null;
        try {
            transaction = client.startTransaction( dsPath.getPath(), ArchivePoint.class );
		} catch( RestException e1 ) {
            throw new RuntimeException( e1.getLocalizedMessage(), e1 );
		}
        transaction.run( new Callable<Void>() {
            @Override
            public Void call() {
                updateArchivePointsUnsafe( archivePoints );
                return null;
            }
        } );
    }

    @Override
    public void updateArchivePointsUnsafe( final List<ArchivePoint> archivePoints ) {
        // Merges into the full list with DocStore.combineLists and writes it all back unsorted,
        // unlike the recovery point update, which sorts by ID.
        final List<ArchivePoint> archivePointList = DocStore.combineLists( getArchivePoints(), archivePoints );
        try {
            client.updateDataByPath( dsPath.getPath(), ArchivePoint.class, archivePointList );
        } catch( Exception e ) {
            throw new RuntimeException( e.getLocalizedMessage(), e );
        }
    }

    @Override
    public void deleteArchivePointByID( Long apID ) {
        deleteArchivePointsByID( Arrays.asList( apID ) );
    }

    @Override
    public void deleteArchivePointsByID( final List<Long> apIDs ) {
        Transaction transaction = null;
        try {
            transaction = client.startTransaction( dsPath.getPath(), ArchivePoint.class );
		} catch( RestException e1 ) {
            throw new RuntimeException( e1.getLocalizedMessage(), e1 );
		}
        transaction.run( new Callable<Void>() {
            @Override
            public Void call() {
                // Inside the ArchivePoint transaction matches are gathered first, removed with one
                // removeAll, and the remaining list is written back whole.
                List<ArchivePoint> archivePoints = getArchivePoints();
                List<ArchivePoint> matchingArchivePoints = new ArrayList<ArchivePoint>();
                for(ArchivePoint ap : archivePoints) {
                    if(apIDs.contains( ap.getRecoveryPointID() )) {
                        matchingArchivePoints.add( ap );
                    }
                }
                archivePoints.removeAll( matchingArchivePoints );
                try {
                    client.updateDataByPath( dsPath.getPath(), ArchivePoint.class, archivePoints );
                } catch( Exception e ) {
                    throw new RuntimeException( e.getLocalizedMessage(), e );
                }
                return null;
            }
        } );
    }

    /**
     * EQUAL and NOT_EQUAL go through Objects.equals and accept nulls; the ordering operators unbox
     * both values, so they need non-null arguments. Operators not handled here, such as IN, fall
     * through to false.
     */
    private boolean compareValues( Long first, Long second, QueryComparisonOperator comparisonOperator ) {
        switch(comparisonOperator) {
            case EQUAL:
                return Objects.equals( first, second );
            case GREATER_THAN:
                return first > second;
            case GREATER_THAN_OR_EQUAL:
                return first >= second;
            case LESS_THAN:
                return first < second;
            case LESS_THAN_OR_EQUAL:
                return first <= second;
            case NOT_EQUAL:
                return !Objects.equals( first, second );
        }
        return false;
    }

    /**
     * Tests one state against a collection: IN and EQUAL both mean membership, NOT_IN and
     * NOT_EQUAL mean absence. With an empty collection IN gives false and NOT_IN gives true;
     * ordering operators always give false.
     */
    private boolean compareValues( RecoveryPoint.RecoveryPointState first, Collection<RecoveryPoint.RecoveryPointState> second, QueryComparisonOperator comparisonOperator ) {
        switch(comparisonOperator) {
            case IN:
            case EQUAL:
                for( RecoveryPoint.RecoveryPointState state : second ) {
                    if(first == state) {
                        return true;
                    }
                }
                return false;
            case NOT_IN:
            case NOT_EQUAL:
                for( RecoveryPoint.RecoveryPointState state : second ) {
                    if(first == state) {
                        return false;
                    }
                }
                return true;
        }
        return false;
    }

    @Override
    public List<Long> filterAndSortRecoveryPoints( final QueryLogicalOperator logicalOperator, final Collection<QueryParameter<?>> queryParameters, final QueryOrderByType orderByType, final String orderByAttribute ) {
        // Filters every stored recovery point against the query parameters, optionally sorts the
        // survivors and returns their IDs. Only the attribute names createdOnTimestamp and state
        // are evaluated; a parameter with any other name never counts as a success, so under AND
        // it removes every point and under OR it has no effect.
        List<Long> ids = new ArrayList<Long>();
        List<RecoveryPoint> recoveryPoints = getRecoveryPoints();
        // First filter
        for( int i = recoveryPoints.size() - 1; i >= 0; i-- ) {
            // Walking the list backwards lets points be removed by index in place without skipping
            // the next element.
            RecoveryPoint rp = recoveryPoints.get( i );
            // Counts how many query parameters this point satisfies; the decision after the loop
            // compares it with what the logical operator requires.
            int successecy = 0;
            for( QueryParameter<?> qp : queryParameters ) {
                if( qp.getAttributeName().equals( "createdOnTimestamp" ) ) {
                    // The point's timestamp is taken as a long via getTime(), and the parameter
                    // value must be a Long, otherwise the cast throws ClassCastException.
                    Long firstValue = rp.getCreatedOnTimestamp().getTime();
                    Long secondValue = (Long) qp.getValue();
                    if( compareValues( firstValue, secondValue, qp.getComparisonOperator() ) ) {
                        successecy++;
                    }
                }
                if( qp.getAttributeName().equals( "state" ) ) {
                    RecoveryPoint.RecoveryPointState firstValue = rp.getState();
                    Collection<RecoveryPoint.RecoveryPointState> secondValues = null;
                    // A state value may be one state or a collection of states; a single state is
                    // wrapped in a one-element list so both cases use the collection comparison.
                    if(qp.getValue() instanceof RecoveryPoint.RecoveryPointState) {
                        secondValues = new ArrayList<RecoveryPoint.RecoveryPointState>();
                        secondValues.add( (RecoveryPoint.RecoveryPointState)qp.getValue() );
                    } else {
                        // Unchecked cast: the elements are only treated as RecoveryPointState when
                        // compareValues iterates them.
                        secondValues = (Collection<RecoveryPoint.RecoveryPointState>) qp.getValue();
                    }
                    if( compareValues( firstValue, secondValues, qp.getComparisonOperator() ) ) {
                        successecy++;
                    }
                }
            }
            // Worked example: with AND and two parameters where only the state one matches,
            // successecy is 1, below 2, so the point is removed; with OR the same point is kept.
            // An empty parameter collection keeps every point under AND (0 >= 0) and removes every
            // point under OR; any other operator value, null included, removes every point.
            if( logicalOperator == QueryLogicalOperator.OR && successecy > 0) {
                // good, just need one success at least for "OR"
            } else if( logicalOperator == QueryLogicalOperator.AND && successecy >= queryParameters.size() ) {
                // good, need all successes for "AND"
            } else {
                recoveryPoints.remove( i );
            }
        }
        // Then sort
        Comparator<RecoveryPoint> comparator = new Comparator<RecoveryPoint>() {
            @Override
            public int compare( RecoveryPoint first, RecoveryPoint second ) {
                // For DESCENDING the arguments are swapped, which reverses whichever attribute
                // order applies below.
                RecoveryPoint a = first;
                RecoveryPoint b = second;
                if( orderByType == QueryOrderByType.DESCENDING ) {
                    // just swap for "DESCENDING"
                    a = second;
                    b = first;
                }
                // createdOnTimestamp sorts by timestamp and state by the enum's declaration order;
                // any other non-null attribute name falls back to ID order.
                if( orderByAttribute != null && orderByAttribute.equals( "createdOnTimestamp" ) ) {
                    return a.getCreatedOnTimestamp().compareTo( b.getCreatedOnTimestamp() );
                }
                if( orderByAttribute != null && orderByAttribute.equals( "state" ) ) {
                    return a.getState().compareTo( b.getState() );
                }
                // default is to use the id comparator
                return a.getId().compareTo( b.getId() );
            }
        };
        // With a null orderByAttribute no sort happens at all, so the IDs come out in stored order
        // and orderByType has no effect.
        if( orderByAttribute != null ) {
            Collections.sort( recoveryPoints, comparator );
        }
        // pull out the ids from the filtered and sorted recovery points
        for( RecoveryPoint rp : recoveryPoints ) {
            // IDs are taken from the filtered, possibly sorted list, so their order is the final
            // result order.
            ids.add( rp.getId() );
        }
        return ids;
    }
}
