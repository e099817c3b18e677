package com.dalralin.backup.server.disksafe.metadata;

import com.dalralin.backup.server.disksafe.metadata.entity.ArchivePoint;
import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointMembership;
import com.dalralin.backup.server.om.query.QueryLogicalOperator;
import com.dalralin.backup.server.om.query.QueryOrderByType;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.om.uuid.UUID;

import java.util.Collection;
import java.util.List;

/**
 * Data Access Object for the Disk Safe Metadata Database
 * This manages access to the disk safe metadata database.
 */
public interface DiskSafeMetaDataEAO
{

	/**
	 * Get the recovery point list.
	 *
	 * @return A list of recovery points.
	 */
	public List<RecoveryPoint> getRecoveryPoints();

	/**
	 * Get the recovery point list.
	 *
     * @param status Restrict to recovery points with this status.
	 * @return A list of recovery points.
	 */
	public List<RecoveryPoint> getRecoveryPoints(RecoveryPoint.RecoveryPointState status);

	/**
	 * Get the recovery point list.
	 *
     * @param status Restrict to recovery points with this status.
     * @param adminFilter Administrative filter on recovery points.
	 * @return A list of recovery points.
	 */
	public List<RecoveryPoint> getRecoveryPoints(RecoveryPoint.RecoveryPointState status, List<RecoveryPoint> adminFilter);

    /**
	 * Get the recovery points with the given IDs.
	 *
     * @param ids Recovery point IDs to get.
	 * @return A list of recovery points.
	 */
	public List<RecoveryPoint> getRecoveryPointsForIDs(List<Long> ids);

    /**
	 * Get the recovery points with the given IDs.
	 *
     * @param ids Recovery point IDs to get.
     * @param adminFilter Administrative filter on recovery points.
	 * @return A list of recovery points.
	 */
	public List<RecoveryPoint> getRecoveryPointsForIDs(List<Long> ids, List<RecoveryPoint> adminFilter);

    /**
     * Get non-deleted recovery point list.
     *
	 * @return A list of recovery points.
     */
    public List<RecoveryPoint> getNondeletedRecoveryPoints();

    /**
     * Get non-deleted recovery point list.
     *
     * @param adminFilter Administrative filter on recovery points.
	 * @return A list of recovery points.
     */
    public List<RecoveryPoint> getNondeletedRecoveryPoints(List<RecoveryPoint> adminFilter);

	/**
	 * Get the non-deleted recovery point ID list.
	 *
	 * @return A list of recovery point IDs.
	 */
	public List<Long> getNondeletedRecoveryPointIDs();

	/**
	 * Get the non-deleted recovery point ID list.
     *
     * @param adminFilter Administrative filter on recovery points.
	 * @return A list of recovery point IDs.
	 */
	public List<Long> getNondeletedRecoveryPointIDs(List<RecoveryPoint> adminFilter);

    /**
     * Get the non-deleted recovery point count.
     *
	 * @return The count of recovery points matching the criteria.
     */
    public Long getNondeletedRecoveryPointsCount();

    /**
     * Get the non-deleted recovery point count.
     *
     * @param adminFilter Administrative filter on recovery points.
	 * @return The count of recovery points matching the criteria.
     */
    public Long getNondeletedRecoveryPointsCount(List<RecoveryPoint> adminFilter);

    /**
     * Get a recovery point by its ID number.
     *
     * @param recoveryPointId RP ID to find.
     * @return The recovery point.
     */
    public RecoveryPoint getRecoveryPoint(Long recoveryPointId);

    /**
     * Get a recovery point by its ID number.
     *
     * @param recoveryPointId RP ID to find.
     * @param adminFilter Administrative filter on recovery points.
     * @return The recovery point.
     */
    public RecoveryPoint getRecoveryPoint(Long recoveryPointId, List<RecoveryPoint> adminFilter);

    /**
	 * Get the recovery point ID list.
	 *
	 * @return A list of recovery point IDs.
	 */
	public List<Long> getRecoveryPointIDs();

	/**
	 * Get the recovery point ID list.
     *
     * @param adminFilter Administrative filter on recovery points.
	 * @return A list of recovery point IDs.
	 */
	public List<Long> getRecoveryPointIDs(List<RecoveryPoint> adminFilter);

	/**
	 * Get the recovery point ID list.
	 *
     * @param status Restrict to recovery points with this status.
	 * @return A list of recovery point IDs.
	 */
	public List<Long> getRecoveryPointIDs(RecoveryPoint.RecoveryPointState status);

	/**
	 * Get the recovery point ID list.
	 *
     * @param status Restrict to recovery points with this status.
     * @param adminFilter Administrative filter on recovery points.
	 * @return A list of recovery point IDs.
	 */
	public List<Long> getRecoveryPointIDs(RecoveryPoint.RecoveryPointState status, List<RecoveryPoint> adminFilter);

	/**
	 * Get the number of recovery points.
	 *
	 * @return the number of recovery points.
	 */
	public Long getRecoveryPointCount();

	/**
	 * Get the number of recovery points.
     * 
     * @param adminFilter Administrative filter on recovery points.
	 * @return the number of recovery points.
	 */
	public Long getRecoveryPointCount(List<RecoveryPoint> adminFilter);

	/**
	 * Get the number of recovery points with a certain status.
	 *
	 * @param status The status to count.
	 * @return the number of recovery points with the specified status.
	 */
	public Long getRecoveryPointCount(RecoveryPoint.RecoveryPointState status);

	/**
	 * Get the number of recovery points with a certain status.
	 *
	 * @param status The status to count.
     * @param adminFilter Administrative filter on recovery points.
	 * @return the number of recovery points with the specified status.
	 */
	public Long getRecoveryPointCount(RecoveryPoint.RecoveryPointState status, List<RecoveryPoint> adminFilter);

    /**
     * Get a recovery point membership.
     *
     * @param rpId The recovery point ID.
     * @param devId The agent device ID.
     *
     * @return The recovery point membership.
     */
    public RecoveryPointMembership getRecoveryPointMembership(Long rpId, String devId);

	/**
	 * Returns recovery point memberships. 
	 * 
	 * @param rpId The recovery point to find memberships for.
	 *
	 * @return The recovery point membership list.
	 */
	public List<RecoveryPointMembership> getRecoveryPointMemberships(Long rpId);

	/**
	 * Returns recovery point memberships. 
	 * 
	 * @param devId The device to find memberships for.
	 *
	 * @return The recovery point membership list.
	 */
	public List<RecoveryPointMembership> getRecoveryPointMemberships(String devId);

	/**
	 * Returns recovery point memberships. 
	 * 
	 * @param devId The device to find memberships for.
     * @param memberState Restrict to recovery point memberships with this state.
	 *
	 * @return The recovery point membership list.
	 */
	public List<RecoveryPointMembership> getRecoveryPointMemberships(String devId, RecoveryPointMembership.MemberState memberState);

	/**
	 * Returns the # of complete recovery points on this server.
	 *
	 * @return the number of recovery points are currently complete
	 */
	public Long getCompletedRecoveryPointCount();

	/**
	 * Returns the # of complete recovery points on this server.
	 *
     * @param adminFilter Administrative filter on recovery points.
	 * @return the number of recovery points are currently complete
     */
    public Long getCompletedRecoveryPointCount(List<RecoveryPoint> adminFilter);

    /**
     * Get # of complete recovery points for a device.
     *
     * @param device Device to find completetions for.
     * @return Number of complete recovery points.
     */
    public Long getCompletedRecoveryPointCount(Device device);

    /**
     * Get whether we have at least one completed device.
     *
     * @param device Device to check.
     * @return True if any RP we are a member of is complete.
     */
	public boolean atLeastOneCompletedDevice(Device device);

	/**
	 * Update the recovery point in the database
	 *
     * @param recoveryPoint Recovery point to update in database.
	 */
	public void updateRecoveryPoint(RecoveryPoint recoveryPoint);


	/**
	 * Updates all changed recovery points in the database.
	 *
     * @param recoveryPoints List of all recovery points.  Save all that have changed.
	 */
	public void updateRecoveryPoints(List<RecoveryPoint> recoveryPoints);

	/**
	 * Remove recovery point and all of its devices from the disk safe metadata DB
	 *
	 * @param recoveryPoint Recovery point to delete.
	 */
	public void deleteRecoveryPoint(RecoveryPoint recoveryPoint);

	/**
	 * Insert a recovery point membership.
	 *
     * @param membership Membership to add to database.
	 */
    public void insertRecoveryPointMembership(RecoveryPointMembership membership);

	/**
	 * Insert a list of recovery point membership.
	 *
     * @param membershipList List to add to database.
	 */
    public void insertRecoveryPointMemberships(List<RecoveryPointMembership> membershipList);

	/**
	 * Update a recovery point membership.
	 *
     * @param membership Membership to update in the database.
	 */
	public void updateRecoveryPointMembership(RecoveryPointMembership membership);

	/**
	 * Update a list of recovery point memberships.
	 *
     * @param membershipList List to update in database.
	 */
    public void updateRecoveryPointMemberships(List<RecoveryPointMembership> membershipList);

	/**
	 * Delete a device from a recovery point, but not the RP even if no one is left.
	 *
     * @param membership Membership to delete.
	 */
	public void deleteRecoveryPointMembership(RecoveryPointMembership membership);

	/**
	 * Create an archive point.
	 *
	 * @param recoveryPoint Recovery Point to create ArchivePoint for.
     * @param archiveType Type to mark the archive with.
     * @return The new archive point.
	 */
    public ArchivePoint createArchivePoint(RecoveryPoint recoveryPoint, ArchivePoint.ArchiveType archiveType);

	/**
	 * Get a single archive point by exact UUID match.
	 *
	 * @param uuid The UUID to match.
     * @return Archive point.
	 */
    public ArchivePoint getArchivePoint(UUID uuid);

    /**
     * Get a single archive point by exact UUID match.
     *
     * @param uuid The UUID to match.
     * @param adminFilter Administrative filter on archive points.
     * @return Archive point.
     */
    public ArchivePoint getArchivePoint(UUID uuid, List<ArchivePoint> adminFilter);

    /**
	 * Get all the archive points.
	 *
	 * @return List of archive points.
	 */
	public List<ArchivePoint> getArchivePoints();

	/**
	 * Get all the archive points.
     *
     * @param status Restrict to archives with this status.
	 *
	 * @return List of archive points.
	 */
	public List<ArchivePoint> getArchivePoints(ArchivePoint.ArchiveState status);

	/**
	 * Get all the archive points.
     *
     * @param status Restrict to archives with this status.
     * @param adminFilter Administrative filter on archive points.
     * @return List of archive points.
	 */
	public List<ArchivePoint> getArchivePoints(ArchivePoint.ArchiveState status, List<ArchivePoint> adminFilter);

	/**
	 * Get all the archive points.
     *
     * @param type Restrict to archives with this type.
     *
	 * @return List of archive points.
	 */
	public List<ArchivePoint> getArchivePoints(ArchivePoint.ArchiveType type);

	/**
	 * Get all the archive points.
     *
     * @param type Restrict to archives with this type.
     *
     * @param adminFilter Administrative filter on archive points.
     * @return List of archive points.
     */
    public List<ArchivePoint> getArchivePoints(ArchivePoint.ArchiveType type, List<ArchivePoint> adminFilter);

	/**
	 * Get all the archive points for a recovery point.
	 *
     * @param recoveryPoint Only archive points that derive from this recovery point.
     *
	 * @return List of archive points.
	 */
	public List<ArchivePoint> getArchivePoints(RecoveryPoint recoveryPoint);

	/**
	 * Get all the archive points for a recovery point.
     *
     * @param recoveryPoint Only archive points that derive from this recovery point.
     *
     * @param adminFilter Administrative filter on archive points.
	 *
	 * @return List of archive points.
	 */
    public List<ArchivePoint> getArchivePoints(RecoveryPoint recoveryPoint, List<ArchivePoint> adminFilter);

	/**
	 * Get # of all archive points.
	 *
	 * @return # of all archive points.
	 */
	public Long getArchivePointCount();

	/**
	 * Get # of all archive points.
     *
     * @param recoveryPoint Only archives that derive from this recovery point.
     *
	 * @return # of all archive points.
	 */
	public Long getArchivePointCount(RecoveryPoint recoveryPoint);

	/**
	 * Get # of all archive points.
     *
     * @param adminFilter Administrative filter on archive points.
	 *
	 * @return # of all archive points.
	 */
	public Long getArchivePointCount(List<ArchivePoint> adminFilter);

	/**
	 * Get # of all archive points.
     *
     * @param recoveryPoint Only archives that derive from this recovery point.
     * @param adminFilter Administrative filter on archive points.
     *
     * @return # of all archive points.
     */
    public Long getArchivePointCount(RecoveryPoint recoveryPoint, List<ArchivePoint> adminFilter);

	/**
	 * Update a list of archive points
     * @param archivePoints List of archive points to update.
	 */
	public void updateArchivePoints(List<ArchivePoint> archivePoints);

	/**
	 * Update this archive point with the database.
     *
     * @param archive Archive point to update.
	 */
	public void updateArchivePoint(ArchivePoint archive);

	/**
	 * Find a device by its device ID.
	 *
	 * @param deviceId The global device ID of the device.
	 *
	 * @return The device if found, or null.
	 */
	public Device findDevice(String deviceId);

	/**
	 * Find a device by its device ID.
	 *
	 * @param deviceId The global device ID of the device.
     * @param parentDevices Only devices that are part of this list.
	 *
	 * @return The device if found, or null.
	 */
	public Device findDevice(String deviceId, List<Device> parentDevices);

	/**
	 * Get all devices belonging to this disk safe.
	 *
	 * @return List of all known devices.
	 */
	public List<Device> getAllDevices();

	/**
	 * Get all devices that are not removed.
	 *
	 * @return List of all non-removed devices.
	 */
	public List<Device> getNonremovedDevices();
    
    /**
	 * Get all devices that are not removed.
     * 
     * @param filterDevices Administrative filter on devices.
	 *
	 * @return List of all non-removed devices.
	 */
	public List<Device> getNonremovedDevices(List<Device> filterDevices);

	/**
	 * Update the device owner in the database.
     *
     * @param device Device owner to create/update in database.
	 */
	public void updateDevice(Device device);

	/**
	 * Update devices in the database.
     *
     * @param devices List of devices to update in the database.
	 */
	public void updateDevices(List<Device> devices);

	/**
	 * Delete devices from the database
	 * 
	 * @param devices The list of devices to delete
	 */
    public void deleteDevices(List<Device> devices);

    /**
     * Filter recovery points by parameters and sort in ascending or
     * descending sort order.
     *
     * @param filterOperator The way that query parameters are applied.
     * @param filterParameters The query parameters.
     * @param sortOrder The sort by ascending and descending order.
     * @param sortBy String that contains the field name.
     *
     * @return The ordered list of recovery point IDs.
     */
    public List<Long> filterAndSortRecoveryPoints(QueryLogicalOperator filterOperator, Collection<QueryParameter<?>> filterParameters, QueryOrderByType sortOrder, String sortBy);

    /**
     * Filter recovery points by parameters and sort in ascending or
     * descending sort order.
     *
     * @param filterOperator The way that query parameters are applied.
     * @param filterParameters The query parameters.
     * @param sortOrder The sort by ascending and descending order.
     * @param sortBy String that contains the field name.
     * @param adminFilter Administrative filter on recovery points.
     *
     * @return The ordered list of recovery point IDs.
     */
    public List<Long> filterAndSortRecoveryPoints(QueryLogicalOperator filterOperator, Collection<QueryParameter<?>> filterParameters, QueryOrderByType sortOrder, String sortBy, List<RecoveryPoint> adminFilter);
    
}
