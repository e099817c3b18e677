/*
 * Declares the data access operations on a disk safe's metadata: reading, counting, updating and
 * deleting recovery points, the memberships that tie a recovery point to a device, archive points
 * and devices. Many lookups come in pairs that return either whole entities or just their Long
 * IDs, and most writes have both a single-item and a list form. Several writes also exist as an
 * Unsafe variant beside the plain one with an identical signature.
 */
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

public interface DiskSafeMetaDataEAO {
	/**
	 * The overloads narrow the result by one state or by any of an array of states; the ForIDs
	 * form fetches a given set of IDs.
	 */
	public List<RecoveryPoint> getRecoveryPoints();
	public List<RecoveryPoint> getRecoveryPoints(RecoveryPoint.RecoveryPointState state);
	public List<RecoveryPoint> getRecoveryPoints(RecoveryPoint.RecoveryPointState[] states);
	public List<RecoveryPoint> getRecoveryPointsForIDs(List<Long> recoverPointIDs);
	public List<RecoveryPoint> getDeletedRecoveryPoints();
	public List<Long> getDeletedRecoveryPointIDs();
	public List<RecoveryPoint> getNondeletedRecoveryPoints();
	public List<Long> getNondeletedRecoveryPointIDs();
	public Long getNondeletedRecoveryPointsCount();
	public RecoveryPoint getRecoveryPoint(Long recoveryPointID, List<RecoveryPoint> rps);
	public RecoveryPoint getRecoveryPoint(Long recoveryPointID);
	public List<Long> getRecoveryPointIDs();
	public List<Long> getRecoveryPointIDs(RecoveryPoint.RecoveryPointState state);
	public Long getRecoveryPointCount();
	public Long getRecoveryPointCount(RecoveryPoint.RecoveryPointState state);

	/**
	 * A single membership is addressed by a recovery point ID and a device ID string together; the
	 * list forms fetch by either key alone, optionally narrowed by member state.
	 */
	public RecoveryPointMembership getRecoveryPointMembership(Long recoveryPointID, String deviceID);
	public List<RecoveryPointMembership> getRecoveryPointMemberships(Long recoveryPointID);
	public List<RecoveryPointMembership> getRecoveryPointMemberships(String deviceID);
	public List<RecoveryPointMembership> getRecoveryPointMemberships(String deviceID, RecoveryPointMembership.MemberState memberState);

	public Long getCompletedRecoveryPointCount();
	public Long getCompletedRecoveryPointCount(Device d);
    public boolean atLeastOneCompletedDevice(Device d);

	/**
	 * Recovery points can be deleted by entity or by ID, singly or in lists.
	 */
	public void updateRecoveryPoint(RecoveryPoint rp);
	public void updateRecoveryPointUnsafe(RecoveryPoint rp);
	public void updateRecoveryPoints(List<RecoveryPoint> rps);
	public void deleteRecoveryPoint(RecoveryPoint rp);
	public void deleteRecoveryPoints(List<RecoveryPoint> rps);
	public void deleteRecoveryPointByID(Long recoveryPointID);
	public void deleteRecoveryPointsByID(List<Long> recoveryPointIDs);

	public void insertRecoveryPointMembership(RecoveryPointMembership rpm);
	public void insertRecoveryPointMemberships(List<RecoveryPointMembership> rpms);
	public void updateRecoveryPointMembership(RecoveryPointMembership rpm);
	public void updateRecoveryPointMemberships(List<RecoveryPointMembership> rpms);
	public void deleteRecoveryPointMembership(RecoveryPointMembership rpm);
	public void deleteRecoveryPointMemberships(List<RecoveryPointMembership> rpms);

	/**
	 * Archive points are created from a RecoveryPoint with an ArchiveType policy and are found by
	 * the UUID type, while devices below are found by a plain string.
	 */
	public ArchivePoint createArchivePoint(RecoveryPoint rp, ArchivePoint.ArchiveType policy);
	public ArchivePoint getArchivePoint(UUID UUID);
	public List<ArchivePoint> getArchivePoints();
	public List<ArchivePoint> getArchivePoints(ArchivePoint.ArchiveState state);
	public List<ArchivePoint> getArchivePoints(RecoveryPoint rp);
	public List<ArchivePoint> getArchivePoints(ArchivePoint.ArchiveType policy);
	public Long getArchivePointCount();
	public Long getArchivePointCount(RecoveryPoint rp);
	public void updateArchivePoints(List<ArchivePoint> aps);
	public void updateArchivePointsUnsafe(List<ArchivePoint> aps);
	public void updateArchivePoint(ArchivePoint ap);
	public void deleteArchivePointByID(Long apID);
	public void deleteArchivePointsByID(List<Long> apIDs);

	public Device findDevice(String uuid);
	public List<Device> getAllDevices();
	public List<Device> getNonremovedDevices();
	public void updateDevice(Device d);
	public void updateDeviceUnsafe(Device d);
	public void updateDevices(List<Device> devices);
	public void updateDevicesUnsafe(List<Device> devices);
	public void deleteDevices(List<Device> devices);
	public void deleteDevicesUnsafe(List<Device> devices);

	/**
	 * Returns matching recovery point IDs rather than entities; the parameters are joined by the
	 * logical operator and ordered on sortField in the given direction.
	 */
	public List<Long> filterAndSortRecoveryPoints(QueryLogicalOperator logicalOperator,
							Collection<QueryParameter<?>> parameters, QueryOrderByType queryOrderByType, String sortField);
}
