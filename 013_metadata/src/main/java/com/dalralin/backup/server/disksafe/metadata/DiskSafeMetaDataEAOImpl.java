/*
 * Reads and writes the metadata of one disk safe, named by a directory. Recovery points, devices
 * and archive points are stored as whole lists through DocStore and its client, while recovery
 * point memberships go through MetadataSQLiteWorker. Most queries come in pairs: the no-list form
 * loads the current list and hands it to an overload that filters, counts or sorts a list the
 * caller supplies, so a caller can load once and run several queries on one snapshot. Each write
 * to a DocStore list starts a transaction for that entity class, then inside its callable rereads
 * the list, changes it and writes the whole list back.
 */
package com.dalralin.backup.server.disksafe.metadata;

import com.dalralin.backup.server.disksafe.metadata.entity.ArchivePoint;
import com.dalralin.backup.server.disksafe.metadata.entity.ArchivePoint.ArchiveState;
import com.dalralin.backup.server.disksafe.metadata.entity.ArchivePoint.ArchiveType;
import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.disksafe.metadata.entity.Device.DeviceState;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint.RecoveryPointState;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointMembership;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointMembership.MemberState;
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
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every store access is keyed by dsPath, so one instance serves exactly one disk safe; checked
 * failures from either store are rethrown as RuntimeException.
 */
public class DiskSafeMetaDataEAOImpl implements DiskSafeMetaDataEAO {
	/**
	 * Directory of the disk safe; its getPath() string keys every DocStore, client and
	 * MetadataSQLiteWorker call, and it is stamped onto each recovery point handed out.
	 */
	private final File dsPath;
	/**
	 * Obtained once in the constructor and reused to start transactions and write whole lists
	 * back.
	 */
	private final DocStoreClient client;
	
	/**
	 * Protected, so instances are built by this package or subclasses rather than by arbitrary
	 * callers.
	 */
	protected DiskSafeMetaDataEAOImpl(final File diskSafePath) {
		this.dsPath = diskSafePath;
		this.client = DocStore.getClient();
	}
	
	/**
	 * Stamps this disk safe's path onto each point in place, so points handed out can refer back
	 * to their disk safe; the list itself is not changed.
	 */
	private void injectDSPaths(List<RecoveryPoint> recoveryPoints) {
		for(RecoveryPoint recoveryPoint : recoveryPoints){
			recoveryPoint.setDiskSafePath(this.dsPath);
		}
	}

	public RecoveryPoint getRecoveryPoint(Long id) {
		return this.getRecoveryPoint(id, this.getRecoveryPoints());
	}

	/**
	 * Returns null when no point has the id and throws when more than one does, so a duplicate id
	 * in the stored list surfaces as an error rather than an arbitrary pick. For ids [3, 5, 5], id
	 * 4 gives null and id 5 throws.
	 */
	public RecoveryPoint getRecoveryPoint(Long id, List<RecoveryPoint> recoveryPoints) {
		List<RecoveryPoint> keepers = new ArrayList<RecoveryPoint>();
		for(RecoveryPoint recoveryPoint : recoveryPoints) {
			if(recoveryPoint.getId().equals(id)) {
				keepers.add(recoveryPoint);
			}
		}
		
		if(keepers.size() > 1) {
			throw new RuntimeException("Found two recovery points with id " + id);
		}
		
		if(keepers.size() == 0) {
			return null;
		}
		
		RecoveryPoint rp = keepers.get(0);
		// Sets the path again because the caller may pass a list that did not come from
		// getRecoveryPoints().
		rp.setDiskSafePath(this.dsPath);
		return rp;
	}

	
	public List<RecoveryPoint> getRecoveryPoints() {
		// Every recovery point read path starts here, so points loaded through this method always
		// carry dsPath.
		List<RecoveryPoint> recoveryPoints = DocStore.getList(this.dsPath, RecoveryPoint.class);
		this.injectDSPaths(recoveryPoints);
		return recoveryPoints;
	}

	public List<Long> getRecoveryPointIDs() {
		return this.getRecoveryPointIDs(this.getRecoveryPoints());
	}
	
	/**
	 * Unlike the state and nondeleted ID variants, this one sorts ascending, so for points with
	 * ids [7, 2, 9] it returns [2, 7, 9].
	 */
	public List<Long> getRecoveryPointIDs(List<RecoveryPoint> recoveryPoints) {
		List<Long> retVal = new ArrayList<Long>();
		for(RecoveryPoint recoveryPoint : recoveryPoints) {
			retVal.add(recoveryPoint.getId());
		}
		
		Collections.sort(retVal);
		return retVal;
	}

	public Long getRecoveryPointCount() {
		return this.getRecoveryPointCount(this.getRecoveryPoints());
	}
	
	public Long getRecoveryPointCount(List<RecoveryPoint> recoveryPoints) {
		return (long) recoveryPoints.size();
	}

	public List<RecoveryPoint> getRecoveryPoints(final RecoveryPointState state) {
		return this.getRecoveryPoints(state, this.getRecoveryPoints());
	}
		
	/**
	 * Compares states with ==, which is identity for enum constants; a null state matches only a
	 * null argument. The kept points are re-stamped with dsPath since the input may be
	 * caller-supplied.
	 */
	public List<RecoveryPoint> getRecoveryPoints(final RecoveryPointState state, List<RecoveryPoint> recoveryPoints) {
		List<RecoveryPoint> keepers = new ArrayList<RecoveryPoint>();
		for(RecoveryPoint recoveryPoint : recoveryPoints) {
			if(recoveryPoint.getState() == state){
				keepers.add(recoveryPoint);
			}
		}
		
		this.injectDSPaths(keepers);
		return keepers;
	}

	public List<RecoveryPoint> getRecoveryPointsForIDs(List<Long> ids) {
		return this.getRecoveryPointsForIDs(ids, this.getRecoveryPoints());
	}
	
	/**
	 * Keeps input order, not the order of ids; ids that match no point are ignored and a duplicate
	 * in ids does not duplicate the output.
	 */
	public List<RecoveryPoint> getRecoveryPointsForIDs(List<Long> ids, List<RecoveryPoint> recoveryPoints) {
		List<RecoveryPoint> keepers = new ArrayList<RecoveryPoint>();
		for(RecoveryPoint recoveryPoint : recoveryPoints) {
			if(ids.contains(recoveryPoint.getId())) {
				keepers.add(recoveryPoint);
			}
		}
		
		this.injectDSPaths(keepers);
		return keepers;
	}
	
	public List<RecoveryPoint> getRecoveryPointsExclude(final RecoveryPointState state) {
		return this.getRecoveryPointsExclude(state, this.getRecoveryPoints());
	}

	/**
	 * Complement of getRecoveryPoints(state, list): each input point lands in exactly one of the
	 * two results for a given state.
	 */
	public List<RecoveryPoint> getRecoveryPointsExclude(final RecoveryPointState state, List<RecoveryPoint> recoveryPoints) {
		List<RecoveryPoint> keepers = new ArrayList<RecoveryPoint>();
		for(RecoveryPoint recoveryPoint : recoveryPoints) {
			if(recoveryPoint.getState() != state){
				keepers.add(recoveryPoint);
			}
		}
		
		this.injectDSPaths(keepers);
		return keepers;
	}

	public List<RecoveryPoint> getNondeletedRecoveryPoints() {
		return this.getNondeletedRecoveryPoints(this.getRecoveryPoints());
	}
	
	public List<RecoveryPoint> getNondeletedRecoveryPoints(List<RecoveryPoint> recoveryPoints) {
		return this.getRecoveryPointsExclude(RecoveryPointState.DELETED, recoveryPoints);
	}

	public List<Long> getNondeletedRecoveryPointIDs() {
		return this.getNondeletedRecoveryPointIDs(this.getRecoveryPoints());
	}
	
	/**
	 * Filters with isDeleted() instead of the DELETED state used by getNondeletedRecoveryPoints,
	 * and returns ids in list order without sorting.
	 */
	public List<Long> getNondeletedRecoveryPointIDs(List<RecoveryPoint> recoveryPoints) {
		List<Long> retVal = new ArrayList<Long>();
		for(RecoveryPoint recoveryPoint : recoveryPoints) {
			if(!recoveryPoint.isDeleted()) {
				retVal.add(recoveryPoint.getId());
			}
		}
		
		return retVal;
	}

	public Long getNondeletedRecoveryPointsCount() {
		return this.getNondeletedRecoveryPointsCount(this.getRecoveryPoints());
	}
	
	/**
	 * Counts through getRecoveryPointsExclude, so it matches
	 * getNondeletedRecoveryPoints(list).size() for the same list.
	 */
	public Long getNondeletedRecoveryPointsCount(List<RecoveryPoint> recoveryPoints) {
		return (long) this.getRecoveryPointsExclude(RecoveryPointState.DELETED, recoveryPoints).size();
	}
	
	/**
	 * Asks MetadataSQLiteWorker for this device's memberships in COMPLETE state, passing an extra
	 * false argument that the count variant below omits; true when at least one row comes back.
	 * Any exception, checked or not, is wrapped in a RuntimeException.
	 */
	public boolean atLeastOneCompletedDevice(Device device) {
		try {
			List<RecoveryPointMembership> rpms = MetadataSQLiteWorker.getList(this.dsPath.getPath(), RecoveryPointMembership.class,
					device.getUniqueID(), RecoveryPointMembership.MemberState.COMPLETE.toString(), false);
			if(rpms.size() <= 0){
				return false;
			}
			else{
				return true;
			}
			
		} catch(Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Number of COMPLETE memberships for the device, read from MetadataSQLiteWorker rather than
	 * from the DocStore recovery point list.
	 */
	public Long getCompletedRecoveryPointCount(Device device){
		try {
			List<RecoveryPointMembership> rpms = MetadataSQLiteWorker.getList(this.dsPath.getPath(), RecoveryPointMembership.class,
					device.getUniqueID(), RecoveryPointMembership.MemberState.COMPLETE.toString());
			return (long) rpms.size();
		} catch(Exception e) {
			throw new RuntimeException(e);
		}
	}

	public Long getCompletedRecoveryPointCount() {
		return this.getCompletedRecoveryPointCount(this.getRecoveryPoints());
	}
	
	/**
	 * Counts points that are AVAILABLE or LOCKED; the constants are on the left of equals, so a
	 * point with a null state is skipped. For states [AVAILABLE, LOCKED, DELETED] the count is 2.
	 */
	public Long getCompletedRecoveryPointCount(List<RecoveryPoint> recoveryPoints) {
		Long count = 0L;
		for(RecoveryPoint rp : recoveryPoints) {
			if(RecoveryPointState.AVAILABLE.equals(rp.getState()) || RecoveryPointState.LOCKED.equals(rp.getState())) {
				count++;
			}
		}
		
		return count;
	}
	
	public Long getRecoveryPointCount(RecoveryPointState state) {
		return this.getRecoveryPointCount(state, this.getRecoveryPoints());
	}
	
	public Long getRecoveryPointCount(RecoveryPointState state, List<RecoveryPoint> recoveryPoints) {
		return (long) this.getRecoveryPoints(state, recoveryPoints).size();
	}
	
	public Device findDevice(String deviceUID) {
		return this.findDevice(deviceUID, this.getAllDevices());
	}
	
	/**
	 * Same rule as getRecoveryPoint: null when no device has the UID, an exception when two or
	 * more share it. The exception text says filesystems but refers to devices.
	 */
	public Device findDevice(String deviceUID, List<Device> devices) {
		List<Device> keepers = new ArrayList<Device>();
		for(Device device : devices) {
			if(device.getUniqueID().equals(deviceUID)) {
				keepers.add(device);
			}
		}
		
		if(keepers.size() > 1) {
			throw new RuntimeException("Found two filesystems with id " + deviceUID);
		}
		
		return keepers.isEmpty() ? null : keepers.get(0);
	}

	/**
	 * Wraps the single device in a list so it goes through the same transactional merge as a
	 * batch.
	 */
	public void updateDevice(Device device) {
		List<Device> devices = new ArrayList<Device>();
		devices.add(device);
		
		this.updateDevices(devices);
	}
	
	/**
	 * Failing to start the transaction throws before anything is read or written.
	 */
	public void updateDevices(final List<Device> devices) {
		Transaction t = null;
		try {
			t = this.client.startTransaction(this.dsPath.getPath(), Device.class);
		} catch (RestException re) {
			throw new RuntimeException(re.getLocalizedMessage(), re);
		}
		
		// The read of existing devices happens inside the callable, so the merge uses the list as
		// it stands when the transaction runs, not when this method was entered; the merged list
		// replaces the whole stored device list.
		Callable<Void> call = new Callable<Void>() {
			public Void call() {
				List<Device> existingDevices = DiskSafeMetaDataEAOImpl.this.getAllDevices();
				List<Device> updated = DocStore.combineLists(existingDevices, devices);
				
				try {
					DiskSafeMetaDataEAOImpl.this.client.updateDataByPath(DiskSafeMetaDataEAOImpl.this.dsPath.getPath(), Device.class, updated);
				} catch(Exception ex) {
					throw new RuntimeException(ex.getLocalizedMessage(), ex);
				}
				
				return null;
			}
		};
		
		t.run(call);
	}
	
	/**
	 * Removes each stored device that equals any given device and writes the remainder back as the
	 * full list; given devices not present in the store are ignored.
	 */
	public void deleteDevices(final List<Device> devices) {
		Transaction t = null;
		try {
			t = this.client.startTransaction(this.dsPath.getPath(), Device.class);
		} catch (RestException re) {
			throw new RuntimeException(re.getLocalizedMessage(), re);
		}
		
		Callable<Void> call = new Callable<Void>() {
			public Void call() {
				List<Device> existing = DiskSafeMetaDataEAOImpl.this.getAllDevices();
				
				for(Device dev : devices) {
					// Walks backwards so removing index i never shifts an entry not yet checked;
					// this also removes every duplicate of a matching device, not just the first.
					for(int i = existing.size() - 1; i >= 0; i--) {
						if(existing.get(i).equals(dev)) {
							existing.remove(i);
						}
					}
				}
				
				try {
					DiskSafeMetaDataEAOImpl.this.client.updateDataByPath(DiskSafeMetaDataEAOImpl.this.dsPath.getPath(), Device.class, existing);
				} catch(Exception ex) {
					throw new RuntimeException(ex.getLocalizedMessage(), ex);
				}
				
				return null;
			}
		};
		
		t.run(call);
	}

	/**
	 * Unlike getRecoveryPoints, nothing is stamped onto the loaded devices.
	 */
	public List<Device> getAllDevices() {
		return DocStore.getList(this.dsPath, Device.class);
	}
	
	public List<Device> getNonremovedDevices() {
		return this.getNonremovedDevices(this.getAllDevices());
	}
	
	/**
	 * REMOVED is on the left of equals, so devices with a null state are kept.
	 */
	public List<Device> getNonremovedDevices(List<Device> devices) {
		List<Device> retVal = new ArrayList<Device>();
		
		for(Device device : devices) {
			if(!DeviceState.REMOVED.equals(device.getState())) {
				retVal.add(device);
			}
		}
		
		return retVal;
	}

	/**
	 * Looks up by recovery point id and device id together and returns the first row, or null when
	 * none exist.
	 */
	public RecoveryPointMembership getRecoveryPointMembership(Long recoveryPointID, String deviceID){
		try {
			List<RecoveryPointMembership> rpms = MetadataSQLiteWorker.getListByUnique(this.dsPath.getPath(),
					RecoveryPointMembership.class, recoveryPointID.longValue(), deviceID);
			if(rpms.size() == 0){
				return null;
			}
			else{
				return rpms.get(0);
			}
			
		} catch(Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * All memberships of one recovery point, across devices.
	 */
	public List<RecoveryPointMembership> getRecoveryPointMemberships(Long recoveryPointID) {
		try {
			return MetadataSQLiteWorker.getList(this.dsPath.getPath(), RecoveryPointMembership.class, recoveryPointID.longValue());
		} catch(Exception e) {
			throw new RuntimeException(e);
		}
	}

	public List<RecoveryPointMembership> getRecoveryPointMemberships(String deviceUID) {
		try {
			return MetadataSQLiteWorker.getListByUnique(this.dsPath.getPath(), RecoveryPointMembership.class, deviceUID);
		} catch(Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * The state is passed to MetadataSQLiteWorker as its toString() form, so a null state throws
	 * here and is rethrown wrapped.
	 */
	public List<RecoveryPointMembership> getRecoveryPointMemberships(String deviceUID, MemberState deviceState) {
		try {
			return MetadataSQLiteWorker.getList(this.dsPath.getPath(), RecoveryPointMembership.class, deviceUID, deviceState.toString());
		} catch(Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Wrapped in a list so single and batch inserts share one code path.
	 */
	public void insertRecoveryPointMembership(RecoveryPointMembership rpm) {
		List<RecoveryPointMembership> rpms = new ArrayList<RecoveryPointMembership>();
		rpms.add(rpm);
		
		this.insertRecoveryPointMemberships(rpms);
	}
	
	public void insertRecoveryPointMemberships(List<RecoveryPointMembership> rpms) {	
		try {
			MetadataSQLiteWorker.insertItems(this.dsPath.getPath(), RecoveryPointMembership.class, rpms);
		} catch(Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	public void updateRecoveryPointMembership(RecoveryPointMembership recoveryPointMembership) {
		List<RecoveryPointMembership> recoveryPointMemberships = new ArrayList<RecoveryPointMembership>();
		recoveryPointMemberships.add(recoveryPointMembership);
		this.updateRecoveryPointMemberships(recoveryPointMemberships);
	}

	
	/**
	 * Writes through updateItemsOptional, unlike inserts which use insertItems.
	 */
	public void updateRecoveryPointMemberships(List<RecoveryPointMembership> rpms) {
		try {
			MetadataSQLiteWorker.updateItemsOptional(this.dsPath.getPath(), RecoveryPointMembership.class, rpms);
		} catch(Exception e) {
			throw new RuntimeException(e);
		}
	}
		
	/**
	 * Single-item delete; there is no batch form, so each call makes its own deleteItems call.
	 */
	public void deleteRecoveryPointMembership(RecoveryPointMembership rpm) {
		List<RecoveryPointMembership> toDelete = new ArrayList<RecoveryPointMembership>();
		toDelete.add(rpm);
		
		try {
			MetadataSQLiteWorker.deleteItems(this.dsPath.getPath(), RecoveryPointMembership.class, toDelete);
		} catch(Exception e) {
			throw new RuntimeException(e);
		}
	}

	public List<Long> getRecoveryPointIDs(RecoveryPointState state) {
		return this.getRecoveryPointIDs(state, this.getRecoveryPoints());
	}
	
	/**
	 * Uses getState().equals(state) rather than ==, and returns ids in list order without sorting,
	 * unlike getRecoveryPointIDs(list).
	 */
	public List<Long> getRecoveryPointIDs(RecoveryPointState state, List<RecoveryPoint> recoveryPoints) {
		List<Long> retVal = new ArrayList<Long>();
		
		for(RecoveryPoint recoveryPoint : recoveryPoints) {
			if(recoveryPoint.getState().equals(state)) {
				retVal.add(recoveryPoint.getId());
			}
		}
		
		return retVal;
	}

	public void updateRecoveryPoint(RecoveryPoint recoveryPoint) {
		List<RecoveryPoint> recoveryPoints = new ArrayList<RecoveryPoint>();
		recoveryPoints.add(recoveryPoint);
		
		this.updateRecoveryPoints(recoveryPoints);
	}

	/**
	 * Same transactional read, merge and write pattern as updateDevices, with the merged list
	 * sorted before it is stored.
	 */
	public void updateRecoveryPoints(final List<RecoveryPoint> recoveryPoints) {
		Transaction t = null;
		try {
			t = this.client.startTransaction(this.dsPath.getPath(), RecoveryPoint.class);
		} catch (RestException re) {
			throw new RuntimeException(re.getLocalizedMessage(), re);
		}
		
		Callable<Void> call = new Callable<Void>() {

			public Void call() {
				List<RecoveryPoint> existingRPs = DiskSafeMetaDataEAOImpl.this.getRecoveryPoints();
				
				// Passes a new ArrayList copy of the caller's points to combineLists, so the
				// caller's own list object is not handed on.
				List<RecoveryPoint> updated = DocStore.combineLists(existingRPs, new ArrayList<RecoveryPoint>(recoveryPoints));
				
				Comparator<RecoveryPoint> rpComp = new Comparator<RecoveryPoint>() {
					public int compare(RecoveryPoint o1, RecoveryPoint o2) {
						return o1.getId().compareTo(o2.getId());
					}
				};
				
				// Stores the list ordered by ascending id; for ids merged as [9, 2, 5] the written
				// list is [2, 5, 9].
				Collections.sort(updated, rpComp);
				
				try {
					DiskSafeMetaDataEAOImpl.this.client.updateDataByPath(DiskSafeMetaDataEAOImpl.this.dsPath.getPath(),RecoveryPoint.class, updated);
				} catch(Exception ex) {
					throw new RuntimeException(ex.getLocalizedMessage(), ex);
				}
				
				return null;
			}
			
		};
		
		t.run(call);
	}
	
	/**
	 * Removes every stored point equal to the given one, walking backwards so removals don't skip
	 * entries, then rewrites the whole list; a point not present leaves the list unchanged but is
	 * still written back.
	 */
	public void deleteRecoveryPoint(final RecoveryPoint recoveryPoint) {
		Transaction t = null;
		try {
			t = this.client.startTransaction(this.dsPath.getPath(), RecoveryPoint.class);
		} catch (RestException re) {
			throw new RuntimeException(re.getLocalizedMessage(), re);
		}
		
		Callable<Void> call = new Callable<Void>() {

			public Void call() {
				List<RecoveryPoint> existingRPs = DiskSafeMetaDataEAOImpl.this.getRecoveryPoints();
				for(int i = existingRPs.size() - 1; i >= 0; i--) {
					if(existingRPs.get(i).equals(recoveryPoint)) {
						
						existingRPs.remove(i);
					}
				}
				
				try {
					DiskSafeMetaDataEAOImpl.this.client.updateDataByPath(DiskSafeMetaDataEAOImpl.this.dsPath.getPath(),RecoveryPoint.class, existingRPs);
				} catch(Exception ex) {
					throw new RuntimeException(ex.getLocalizedMessage(), ex);
				}
				
				return null;
			}
			
		};
		
		t.run(call);
	}
	
	
	/**
	 * Reads the current archive points inside the transaction, appends one new point built from
	 * the recovery point and type, and writes the whole list back. The new point gets this EAO as
	 * its back-reference, as loaded points do in getArchivePoints().
	 */
	public ArchivePoint createArchivePoint(final RecoveryPoint recoveryPoint, final ArchiveType type) {
		Transaction t = null;
		try {
			t = this.client.startTransaction(this.dsPath.getPath(), ArchivePoint.class);
		} catch (RestException re) {
			throw new RuntimeException(re.getLocalizedMessage(), re);
		}
		
		Callable<ArchivePoint> call = new Callable<ArchivePoint>() {

			public ArchivePoint call() {
				List<ArchivePoint> aps = DiskSafeMetaDataEAOImpl.this.getArchivePoints();
				ArchivePoint ap = new ArchivePoint(recoveryPoint, type);
				aps.add(ap);
				ap.setEAO(DiskSafeMetaDataEAOImpl.this);
				
				try {
					DiskSafeMetaDataEAOImpl.this.client.updateDataByPath(DiskSafeMetaDataEAOImpl.this.dsPath.getPath(), ArchivePoint.class, aps);
				} catch(Exception ex) {
					throw new RuntimeException(ex.getLocalizedMessage(), ex);
				}
						
				return ap;
			}
			
		};
		
		// The cast is needed because the Transaction's run result is narrowed to ArchivePoint
		// here; the returned object is the same instance that was appended and written.
		return (ArchivePoint) t.run(call);
	}
	
	public ArchivePoint getArchivePoint(UUID archivePointUUID) {
		return this.getArchivePoint(archivePointUUID, this.getArchivePoints());
	}

	/**
	 * Returns the first match by UUID or null; unlike getRecoveryPoint there is no duplicate
	 * check.
	 */
	public ArchivePoint getArchivePoint(UUID archivePointUUID, List<ArchivePoint> archivePoints) {
		for(ArchivePoint archivePoint : archivePoints) {
			if(archivePoint.getUUID().equals(archivePointUUID)) {
				return archivePoint;
			}
		}
		
		return null;
	}
	
	/**
	 * Each loaded archive point gets this EAO set on it, so archive points always carry a
	 * back-reference to the store they came from.
	 */
	public List<ArchivePoint> getArchivePoints() {
		List<ArchivePoint> retVal = DocStore.getList(this.dsPath, ArchivePoint.class);
		for(ArchivePoint archivePoint : retVal) {
			archivePoint.setEAO(this);
		}
		
		return retVal;
	}

	public List<ArchivePoint> getArchivePoints(ArchiveState state) {
		return this.getArchivePoints(state, this.getArchivePoints());
	}
	
	/**
	 * Matches on state alone, in any state including non-ACTIVE ones, and does not sort, unlike
	 * the type and recovery point variants.
	 */
	public List<ArchivePoint> getArchivePoints(ArchiveState state, List<ArchivePoint> archivePoints) {
		List<ArchivePoint> keepers = new ArrayList<ArchivePoint>();
		
		for(ArchivePoint archivePoint : archivePoints) {
			if(archivePoint.getState().equals(state)) {
				keepers.add(archivePoint);
			}
		}
		
		return keepers;
	}
	
	/**
	 * Sorts in place, oldest createdOn first; Collections.sort is stable, so points with equal
	 * createdOn keep their relative order.
	 */
	private void sortArchivePointsByCreatedOn(List<ArchivePoint> archivePoints) {
		Comparator<ArchivePoint> apComp = new Comparator<ArchivePoint>() {
			public int compare(ArchivePoint o1, ArchivePoint o2) {
				return o1.getCreatedOn().compareTo(o2.getCreatedOn());
			}
		};
		
		Collections.sort(archivePoints,apComp);
	}

	public List<ArchivePoint> getArchivePoints(ArchiveType type) {
		return this.getArchivePoints(type, this.getArchivePoints());
	}
	
	/**
	 * Keeps only ACTIVE points of the given type, sorted oldest first.
	 */
	public List<ArchivePoint> getArchivePoints(ArchiveType type, List<ArchivePoint> archivePoints) {
		List<ArchivePoint> keepers = new ArrayList<ArchivePoint>();
		
		for(ArchivePoint archivePoint : archivePoints) {
			if(ArchiveState.ACTIVE.equals(archivePoint.getState()) && archivePoint.getType() == type) {
				keepers.add(archivePoint);
			}
		}
		
		this.sortArchivePointsByCreatedOn(keepers);
		return keepers;
	}

	public List<ArchivePoint> getArchivePoints(RecoveryPoint recoveryPoint) {
		return this.getArchivePoints(recoveryPoint, this.getArchivePoints());
	}

	/**
	 * Keeps only ACTIVE points whose recovery point id equals the given point's id, sorted oldest
	 * first.
	 */
	public List<ArchivePoint> getArchivePoints(RecoveryPoint recoveryPoint, List<ArchivePoint> archivePoints) {
		List<ArchivePoint> keepers = new ArrayList<ArchivePoint>();
		
		for(ArchivePoint archviePoint : archivePoints) {
			if(ArchiveState.ACTIVE.equals(archviePoint.getState()) && archviePoint.getRecoveryPointID().equals(recoveryPoint.getId())) {
				keepers.add(archviePoint);
			}
		}
		
		this.sortArchivePointsByCreatedOn(keepers);
		return keepers;
	}
	
	public Long getArchivePointCount() {
		return this.getArchivePointCount(this.getArchivePoints());
	}
	
	/**
	 * Counts only ACTIVE points, so it can be smaller than the size of getArchivePoints().
	 */
	public Long getArchivePointCount(List<ArchivePoint> archivePoints) {
		Long count = 0L;
		
		for(ArchivePoint archivePoint : archivePoints) {
			if(ArchiveState.ACTIVE.equals(archivePoint.getState())) {
				count++;
			}
		}
		
		return count;
	}
	
	public Long getArchivePointCount(RecoveryPoint recoveryPoint) {
		return this.getArchivePointCount(recoveryPoint, this.getArchivePoints());
	}
	
	/**
	 * Equals the size of getArchivePoints(recoveryPoint, list), so only ACTIVE archive points of
	 * that recovery point are counted.
	 */
	public Long getArchivePointCount(RecoveryPoint recoveryPoint, List<ArchivePoint> archivePoints) {
		return (long) this.getArchivePoints(recoveryPoint, archivePoints).size();
	}
	
	public void updateArchivePoint(ArchivePoint archivePoint) {
		List<ArchivePoint> archivePoints = new ArrayList<ArchivePoint>();
		archivePoints.add(archivePoint);
		
		this.updateArchivePoints(archivePoints);
	}

	/**
	 * Same pattern as updateDevices: the current list is reread inside the transaction, merged
	 * with the given points and written back whole; the merged list is not sorted.
	 */
	public void updateArchivePoints(final List<ArchivePoint> archivePoints) {
		Transaction t = null;
		try {
			t = this.client.startTransaction(this.dsPath.getPath(), ArchivePoint.class);
		} catch (RestException re) {
			throw new RuntimeException(re.getLocalizedMessage(), re);
		}
		
		Callable<Void> call = new Callable<Void>() {

			public Void call() {
				List<ArchivePoint> existingAPs = DiskSafeMetaDataEAOImpl.this.getArchivePoints();
				
				List<ArchivePoint> updated = DocStore.combineLists(existingAPs, archivePoints);
				
				try {
					DiskSafeMetaDataEAOImpl.this.client.updateDataByPath(DiskSafeMetaDataEAOImpl.this.dsPath.getPath(),ArchivePoint.class, updated);
				} catch(Exception ex) {
					throw new RuntimeException(ex.getLocalizedMessage(), ex);
				}
				
				return null;
			}
			
		};
		
		t.run(call);
	}
	
	

	/**
	 * Numeric comparison for the createdOnTimestamp filter. IN, NOT_IN, LIKE and NOT_LIKE always
	 * give false here, so such a parameter never counts toward a match. Unboxing means a null left
	 * or right throws for the ordering operators.
	 */
	private boolean compareValues(Long left, Long right, QueryComparisonOperator op){
		switch(op){
			case EQUAL:
				return left.equals(right);
			case GREATER_THAN:
				return (left > right);
			case GREATER_THAN_OR_EQUAL:
				return (left >= right);
			case IN:
				return false;
			case LESS_THAN:
				return (left < right);
			case LESS_THAN_OR_EQUAL:
				return (left <= right);
			case LIKE:
				return false;
			case NOT_EQUAL:
				return !left.equals(right);
			case NOT_IN:
				return false;
			case NOT_LIKE:
				return false;
		}
		
		return false;
	}
	
	/**
	 * EQUAL and IN both mean the state is one of states; NOT_EQUAL and NOT_IN mean it is none of
	 * them. With an empty collection EQUAL gives false and NOT_EQUAL gives true; all other
	 * operators give false.
	 */
	private boolean compareValues(RecoveryPointState state, Collection<RecoveryPointState> states, QueryComparisonOperator op){
		switch(op){
			case EQUAL:
			case IN:
				for(RecoveryPointState s : states){
					if(state == s){
						return true;
					}
				}
				
				return false;
			case NOT_EQUAL:
			case NOT_IN:
				for(RecoveryPointState s : states){
					if(state == s){
						return false;
					}
				}
			
				return true;
				
				
			default:
		}
		
		return false;
	}
	
	public List<Long> filterAndSortRecoveryPoints(QueryLogicalOperator logicalOperator, Collection<QueryParameter<?>> parameters,
			QueryOrderByType orderByType,
			String orderByProperty) {
		return this.filterAndSortRecoveryPoints(logicalOperator, parameters, orderByType, orderByProperty, this.getRecoveryPoints());
	}
	
	
	/**
	 * Filters a copy of allRPs with the parameters and returns the surviving ids, sorted only when
	 * orderByProperty is set; with no property the ids keep allRPs order.
	 */
	public List<Long> filterAndSortRecoveryPoints(QueryLogicalOperator logicalOperator, Collection<QueryParameter<?>> parameters,
			final QueryOrderByType orderByType,
			final String orderByProperty,
			List<RecoveryPoint> allRPs) {
		List<RecoveryPoint> recoveryPoints = new ArrayList<RecoveryPoint>(allRPs);
		
		List<Long> retVal = new ArrayList<Long>();
		
		// Now filter
		for(int i = recoveryPoints.size() - 1; i >= 0; i--) {
			RecoveryPoint recoveryPoint = recoveryPoints.get(i);
			
			// Counts the parameters this point satisfies. Only createdOnTimestamp and state names
			// are recognised; any other name adds nothing.
			int keep = 0;
			for(QueryParameter<?> param : parameters) {
				// Compares the creation time in milliseconds with the parameter value, which must
				// be a Long or the cast throws.
				if(param.getAttributeName().equals("createdOnTimestamp")){
					Long createdOn = recoveryPoint.getCreatedOnTimestamp().getTime();
					Long target = (Long) param.getValue();
					
					if(this.compareValues(createdOn, target, param.getComparisonOperator())){
						keep++;
					}
				}
				
				if(param.getAttributeName().equals("state")){
					Collection<RecoveryPointState> states = null;
					// A single state value is wrapped in a one-element collection so both shapes
					// go through the same comparison.
					if(param.getValue() instanceof RecoveryPointState){
						states = new ArrayList<RecoveryPointState> ();
						states.add((RecoveryPointState) param.getValue());
					}
					else{
						states = (Collection<RecoveryPointState>) param.getValue();
					}
					
					
					if(this.compareValues(recoveryPoint.getState(), states, param.getComparisonOperator())){
						keep++;
					}
				}
			}
			
			// OR keeps a point matching at least one parameter; AND keeps it only if every
			// parameter matched. Example: createdOnTimestamp GREATER_THAN 1000 and state EQUAL
			// AVAILABLE against a LOCKED point created at 2000 gives keep 1, kept under OR and
			// dropped under AND. With no parameters AND keeps every point and OR keeps none; any
			// other operator removes every point.
			if(QueryLogicalOperator.OR.equals(logicalOperator) && keep > 0){
				continue;
			}
			else if(QueryLogicalOperator.AND.equals(logicalOperator) && keep >= parameters.size()){
				continue;
			}
			
			recoveryPoints.remove(i);
		}
		
		
		// Then sort
		Comparator<RecoveryPoint> comp = new Comparator<RecoveryPoint>(){
			// DESCENDING swaps the operands instead of negating the result. A non-null property
			// that is neither name falls back to id order, and state order follows the enum
			// declaration order.
			public int compare(RecoveryPoint o1, RecoveryPoint o2) {
				RecoveryPoint left = o1;
				RecoveryPoint right = o2;
				
				if(QueryOrderByType.DESCENDING.equals(orderByType)){
					left = o2;
					right = o1;
				}
				
				if(orderByProperty != null && orderByProperty.equals("createdOnTimestamp")){
					return left.getCreatedOnTimestamp().compareTo(right.getCreatedOnTimestamp());
				}
				else if(orderByProperty != null && orderByProperty.equals("state")){
					return left.getState().compareTo(right.getState());
				}
				else{
					return left.getId().compareTo(right.getId());
				}
			}		
		};
		
		// With a null property the comparator is never used, so the filtered list keeps the input
		// order.
		if(orderByProperty != null){
			Collections.sort(recoveryPoints, comp);
		}
		
		for(RecoveryPoint recoveryPoint : recoveryPoints){
			retVal.add(recoveryPoint.getId());
		}
		
		return retVal;
	}
}
