package com.dalralin.backup.server.disksafe.metadata.entity;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dalralin.backup.server.disksafe.blockstore.BlockStoreException;
import com.dalralin.backup.server.disksafe.blockstore.BlockStoreID;
import com.dalralin.backup.server.disksafe.blockstore.BlockStoreManager;
import com.dalralin.backup.server.disksafe.blockstore.IBlockStore;
import com.dalralin.backup.server.disksafe.blockstore.IBlockStoreManager;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeMetaDataEAO;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeMetaDataEAOFactory;
import com.dalralin.backup.server.disksafe.metadata.DocStore;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.MetadataSQLiteWorker;
import com.dalralin.backup.server.disksafe.metadata.entity.component.vsscomponent.VSSComponentData;
import com.dalralin.backup.server.disksafe.metadata.entity.component.vsscomponent.VSSComponentInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseTable;
import com.dalralin.backup.server.disksafe.metadata.entity.db.sqlserver.SQLServerDatabase;
import com.dalralin.backup.server.disksafe.metadata.entity.db.sqlserver.SQLServerDatabaseInstance;
import com.dalralin.backup.server.om.query.QueryLogicalOperator;
import com.dalralin.backup.server.om.query.QueryOrderByType;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.rest.docstore.DocStoreClient;
import com.dalralin.rest.docstore.Transaction;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Jackson reads and writes fields directly and ignores getters, setters and creators, so renaming
 * a field changes the JSON shape. Unknown JSON properties are skipped, so documents with extra
 * fields still load.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE, creatorVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class DiskSafeMetaData implements Serializable {

	/**
	 * Every accessor except the list-based getRecoveryPoint throws IllegalStateException while
	 * this is false, before any DAO is created.
	 */
	private boolean isOpen;
	/**
	 * Transient, so Java serialization leaves the path out; it has to be set again before any
	 * lookup, because every DAO is created from it.
	 */
	private transient File diskSafePath;
	private Boolean isDedup;
	
	/**
	 * Resolves rpid against the caller's list, and throws instead of returning null when nothing
	 * matches.
	 */
	public RecoveryPoint getRecoveryPoint( long rpid, List<RecoveryPoint> allRps) throws MetaDataException {
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
		RecoveryPoint rp = diskSafeEAO.getRecoveryPoint( rpid, allRps );
		if (rp == null) {
			throw new MetaDataException("Errors.Blockstore.failed-to-open-recovery-point", rpid);
		}
		return rp;
	}
	
	public RecoveryPoint getRecoveryPoint(long rpid) throws MetaDataException {
		return getRecoveryPoint(rpid, true);
	}

	/**
	 * With exceptionOnNonexistent false, a missing recovery point comes back as null; the
	 * one-argument overload always passes true.
	 */
	public RecoveryPoint getRecoveryPoint(long rpid, boolean exceptionOnNonexistent) throws MetaDataException {
		
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
		RecoveryPoint rp = diskSafeEAO.getRecoveryPoint(rpid);
		if ((rp == null) && exceptionOnNonexistent) {
			throw new MetaDataException("Errors.Blockstore.failed-to-open-recovery-point", rpid);
		}
		return rp;
	}

	public Boolean hasAvailableRecoveryPoint() throws MetaDataException {
		return getRecoveryPointCount(RecoveryPoint.RecoveryPointState.AVAILABLE) > 0;
	}

	/**
	 * An ID of 0 is the "none available" sentinel, so this returns null rather than throwing when
	 * no AVAILABLE point exists.
	 */
	public RecoveryPoint getLatestRecoveryPoint() throws MetaDataException {
		Long recoveryPointID = getLatestRecoveryPointID();
		if (recoveryPointID.equals(0L)) {
			return null;
		} else {
			return getRecoveryPoint(recoveryPointID);
		}
	}

	/**
	 * Returns the highest AVAILABLE ID, or 0 when there are none. For example, IDs [3, 9, 5] sort
	 * to [9, 5, 3] and 9 is returned.
	 */
	public Long getLatestRecoveryPointID() 
			throws MetaDataException {
		List<Long> rpIDs = getRecoveryPointIDs(RecoveryPoint.RecoveryPointState.AVAILABLE);

		if (rpIDs.isEmpty()) {
			return 0L;
		} else {
			// The comparator reverses the argument order, so the sort is descending. It also sorts
			// the list returned by the DAO in place.
			Collections.sort(rpIDs, new Comparator<Long>() {
				@Override
				public int compare(Long arg0, Long arg1) {
					return arg1.compareTo(arg0);
				}
			});
			return rpIDs.get(0);
		}
	}

	public List<RecoveryPoint> getRecoveryPoints() {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
		List<RecoveryPoint> rps = diskSafeEAO.getRecoveryPoints();
		return rps;
	}
	
	public List<RecoveryPoint> getRecoveryPointsByStates( RecoveryPoint.RecoveryPointState [] states) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
		return diskSafeEAO.getRecoveryPoints( states );
	}

	public Map<Long, RecoveryPoint> getRecoveryPointMap() {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		
		// Keyed by recovery point ID; if an ID appeared twice, the later entry would replace the
		// earlier one.
		Map<Long, RecoveryPoint> retVal = new HashMap<Long, RecoveryPoint>();
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
		List<RecoveryPoint> rps = diskSafeEAO.getRecoveryPoints();
		for (RecoveryPoint rp : rps) {
			retVal.put(rp.getId(), rp);
		}
		
		return retVal;
	}

	public List<RecoveryPoint> getAvailableRecoveryPoints() {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		} else {
			DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
			return diskSafeEAO.getRecoveryPoints(RecoveryPoint.RecoveryPointState.AVAILABLE);
		}
	}
	
	/**
	 * Merges AVAILABLE and LOCKED points, then sorts by RecoveryPoint's natural order and reverses
	 * it, giving that order descending. The DAO's AVAILABLE list is modified in place.
	 */
	public List<RecoveryPoint> getAvailableRecoveryPointsForFileRestore() {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		} else {
			DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
			List<RecoveryPoint> list = diskSafeEAO.getRecoveryPoints(RecoveryPoint.RecoveryPointState.AVAILABLE);
			list.addAll(diskSafeEAO.getRecoveryPoints(RecoveryPoint.RecoveryPointState.LOCKED));
			Collections.sort( list );
			Collections.reverse( list );
			return list;
		}
	}

	public Long getRecoveryPointCount() {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		} else {
			DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
			return diskSafeEAO.getRecoveryPointCount();
		}
	}

	public Long getRecoveryPointCount(RecoveryPoint.RecoveryPointState state) {
		 if (!isOpen)
		{
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}else{
			DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
			return diskSafeEAO.getRecoveryPointCount(state);
		}
	}

	public RecoveryPointMembership getRecoveryPointMembership(Long recoveryPointID, String deviceID) {
		 if (!isOpen)
		{
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}else{
			DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
			return diskSafeEAO.getRecoveryPointMembership(recoveryPointID, deviceID);
		}
	}

	public List<RecoveryPointMembership> getRecoveryPointMemberships(Long recoveryPointID) {
		 if (!isOpen)
		{
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}else{
			DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
			return diskSafeEAO.getRecoveryPointMemberships(recoveryPointID);
		}
	}

	public List<RecoveryPointMembership> getRecoveryPointMemberships(String deviceUID){
		 if (!isOpen)
		{
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}else{

			DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
			return diskSafeEAO.getRecoveryPointMemberships(deviceUID);
		}
	}

	public Long getCompletedRecoveryPointCount()
			{
		 if (!isOpen)
		{
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}else{
			DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
			return diskSafeEAO.getCompletedRecoveryPointCount();
		}
	}

	public Boolean wouldNewDeviceBeSeed(String deviceUID)
			{
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
		Device device = diskSafeEAO.findDevice(deviceUID);
		// A device with no record counts as a new seed.
		if (device == null) {
			// unknown device
			return true;
		}

		if (diskSafeEAO.atLeastOneCompletedDevice(device)) {
			// false: given there is at least one completed seed, that
			// means this device has been seeded
			return false;
		} else {
			// true: this is a new device that has not been seeded
			return true;
		}
	}
	
	public boolean atLeastOneCompletedDevice( Device device) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
		return diskSafeEAO.atLeastOneCompletedDevice(device);
	}
	
	/**
	 * Only wraps the DAO result into a Boolean; it never returns null.
	 */
	public Boolean getIsSeedCompleted( Device device) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
		if (diskSafeEAO.atLeastOneCompletedDevice(device)) {
			return true;
		} else {
			return false;
		}
	}
    
	public List<Long> getRecoveryPointIDs()
			{
		 if (!isOpen)
		{
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}else{
			DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
			return diskSafeEAO.getRecoveryPointIDs();
		}
	}
	
	public List<Long> getRecoveryPointIDs(RecoveryPoint.RecoveryPointState state)
			{
		 if (!isOpen)
		{
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}else{
			DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
			return diskSafeEAO.getRecoveryPointIDs(state);
		}
	}
	
	public List<Long> filterAndSortRecoveryPoints(QueryLogicalOperator logicalOperator,
			Collection<QueryParameter<?>> parameters, QueryOrderByType orderByType, String orderByProperty)
			{
		 if (!isOpen)
		{
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}else{
			DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
			return diskSafeEAO.filterAndSortRecoveryPoints(logicalOperator, parameters, orderByType, orderByProperty);
		}
	}
	
	public List<RecoveryPoint> getDeletedRecoveryPoints()
			{
		 if (!isOpen)
		{
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}else{
			DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
			return diskSafeEAO.getDeletedRecoveryPoints();
		}
	}
	
	public List<Long> getDeletedRecoveryPointIDs()
			{
		 if (!isOpen)
		{
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}else{
			DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
			return diskSafeEAO.getDeletedRecoveryPointIDs();
		}
	}
	
	public List<RecoveryPoint> getNondeletedRecoveryPoints()
			{
		 if (!isOpen)
		{
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}else{
			DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
			return diskSafeEAO.getNondeletedRecoveryPoints();
		}
	}
	
	public List<Long> getNondeletedRecoveryPointIDs()
			{
		 if (!isOpen)
		{
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}else{
			DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
			return diskSafeEAO.getNondeletedRecoveryPointIDs();
		}
	}
	
	public Long getNondeletedRecoveryPointsCount()
			{
		 if (!isOpen)
		{
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}else{
			DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
			return diskSafeEAO.getNondeletedRecoveryPointsCount();
		}
	}
	
	/**
	 * Returns true only when the recovery point row itself was deleted. An unknown rpid returns
	 * false without touching anything.
	 */
	public boolean cleanupRecoveryPoint( long rpid, boolean wasBackup) 
			throws MetaDataException {
		boolean rpWasRemoved = false;
		
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		
		try {
			// Goals: remove the RP if there are no usable memberships
			DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
			RecoveryPoint rp = diskSafeEAO.getRecoveryPoint(rpid);
			if (rp == null) {
				return false;
			}
			
			IBlockStoreManager blockStoreManager = BlockStoreManager.getInstance(isDedup());

			if (rp.hasMembership()) {
				// Stays true unless a membership that is already COMPLETE and of file-system
				// content type is seen. An empty membership list leaves it true.
				boolean allDevicesFailed = true;
				List<RecoveryPointMembership> rpms = getRecoveryPointMemberships(rp.getId());
				for (Iterator<RecoveryPointMembership> it = rpms.iterator(); it.hasNext();) { 
					RecoveryPointMembership rpm = it.next();
					// This check runs before the promotion below, so a membership promoted to
					// COMPLETE in this same pass does not clear allDevicesFailed.
					if ((rpm.getState() == RecoveryPointMembership.MemberState.COMPLETE) 
							&& rpm.isFileSystemContentType()) {
						allDevicesFailed = false;
					}
					// Only INCOMPLETE or DELETING memberships are reconciled against the block
					// store; other states are left as they are.
					if ((rpm.getState() == RecoveryPointMembership.MemberState.INCOMPLETE) || 
							(rpm.getState() == RecoveryPointMembership.MemberState.DELETING)) {
						String deviceUID = rpm.getUniqueID();
						BlockStoreID bsID = new BlockStoreID(getDiskSafePath(), deviceUID);
						boolean RpExistsInBlockStore = false;
						// A missing block store is treated the same as a block store that lacks
						// the recovery point.
						if (blockStoreManager.doesBlockStoreExist(bsID)) {
							IBlockStore blockStore = blockStoreManager.getBlockStore(bsID);
							try {
								if (blockStore.doesRecoveryPointExist(rpm.getBlockStoreRPID())) {
									RpExistsInBlockStore = true;
								}
							} finally {
								// The block store is handed back in finally, so it is returned
								// even when the existence check throws.
								blockStoreManager.returnBlockStore(bsID, blockStore);
							}
						}
						
						// The data is really in the block store, so the membership is kept and
						// marked COMPLETE.
						if (RpExistsInBlockStore) {
							rpm.setState(RecoveryPointMembership.MemberState.COMPLETE);
							diskSafeEAO.updateRecoveryPointMembership(rpm);
						} else {
							rp.deleteMembershipEntitiesNotKeptInMerge(rpm);
							// After a backup the membership row is removed outright; otherwise it
							// is kept but marked DELETED.
							if (wasBackup) {
								diskSafeEAO.deleteRecoveryPointMembership(rpm);
								// Removing it from rpms keeps the list in step with the database,
								// so the all-failed pass below does not delete it twice.
								it.remove();
							} else {
								rpm.setState(RecoveryPointMembership.MemberState.DELETED);
								diskSafeEAO.updateRecoveryPointMembership(rpm);
							}
						}
					}
				}

				// If this was a Backup and all devices failed, drop every remaining membership
				if (wasBackup && allDevicesFailed ) {
					for (Iterator<RecoveryPointMembership> it = rpms.iterator(); it.hasNext();) { 
						RecoveryPointMembership rpm = it.next();
						rp.deleteMembershipEntitiesNotKeptInMerge(rpm);
						diskSafeEAO.deleteRecoveryPointMembership(rpm);
						it.remove();
					}
				}
			}
			
			// Associated entities are removed before the recovery point row, since they are looked
			// up by its ID.
			if (!rp.hasMembership()) {
				deleteAssociatedRecoveryPointEntities(rp);
				diskSafeEAO.deleteRecoveryPoint(rp);
				rpWasRemoved = true;
			} else {
				// Just clear the inProcess flag
				rp.clearInProcess();
				// With memberships remaining the recovery point survives; only its in-process flag
				// is cleared and saved.
				diskSafeEAO.updateRecoveryPoint(rp);
			}
		} catch (BlockStoreException e) {
			// Block store failures are rethrown with rpid attached.
			throw new MetaDataException(e, "Errors.Metadata.failed-to-clean-up-recovery-point", rpid);
		}
		return rpWasRemoved;
	}

	/**
	 * Deletes every entity tied to the recovery point: first the SQLite items by class, then the
	 * doc store entities under one set of transactions that either all finish or are all rolled
	 * back.
	 */
	public void deleteAssociatedRecoveryPointEntities( final RecoveryPoint recoveryPoint) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		
		MetadataSQLiteWorker worker = new MetadataSQLiteWorker(diskSafePath.getPath(), true) {
			@Override
			public Object doWork() throws Exception {
				
				deleteItemsByRecoveryPoint(MetadataControlPanelInstanceUserData.class, recoveryPoint.getId());
				
				deleteItemsByRecoveryPoint(RecoveryPointDeviceAttribute.class, recoveryPoint.getId());	
				deleteItemsByRecoveryPoint(VssXMLDoc.class, recoveryPoint.getId());
				deleteItemsByRecoveryPoint(MySQLDatabaseTable.class, recoveryPoint.getId());
				
				//SQLServer Support
				DocStoreClient client =	DocStore.getClient();
				ArrayList<Transaction> transactions = new ArrayList<Transaction>();
				
				try {						
					// One transaction per doc store class is opened up front. If any start fails,
					// the ones already opened are rolled back.
					transactions.add( client.startTransaction(DiskSafeMetaData.this.diskSafePath.getPath(), SQLServerDatabaseInstance.class));
					transactions.add( client.startTransaction(DiskSafeMetaData.this.diskSafePath.getPath(), SQLServerDatabase.class));
					transactions.add( client.startTransaction(DiskSafeMetaData.this.diskSafePath.getPath(), VSSComponentInstance.class));
					transactions.add( client.startTransaction(DiskSafeMetaData.this.diskSafePath.getPath(), VSSComponentData.class));
					transactions.add( client.startTransaction(DiskSafeMetaData.this.diskSafePath.getPath(), ArchivePoint.class));
					transactions.add( client.startTransaction(DiskSafeMetaData.this.diskSafePath.getPath(), RecoveryPointAttribute.class));
					transactions.add( client.startTransaction(DiskSafeMetaData.this.diskSafePath.getPath(), RecoveryPointDevice.class));
					transactions.add( client.startTransaction(DiskSafeMetaData.this.diskSafePath.getPath(), MetadataControlPanelInstance.class));

				} catch(Exception e) {
					try {
						Transaction.rollbackTransactions(transactions);
					} catch(Exception ex) {
						// If the rollback itself fails, that exception is what propagates and the
						// start failure is only lost.
						throw new RuntimeException(ex.getLocalizedMessage(), ex);
					}
					throw new RuntimeException(e.getLocalizedMessage(), e);
				} 
				
				try{
						
				//link delete with instanceid, rpid 							
				List<SQLServerDatabaseInstance> listofInstances = DiskSafeMetaData.this.getSQLServerDatabaseInstances(recoveryPoint.getId());
				for( SQLServerDatabaseInstance instance : listofInstances ) {	
					DiskSafeMetaData.this.deleteSQLServerDatabaseUnsafe(instance.getId());		
				}
					
				DiskSafeMetaData.this.deleteSQLServerDatabaseInstanceUnsafe(recoveryPoint.getId());
				
				// Same order for VSS: component data per instance first, then the instances
				// themselves.
				List<VSSComponentInstance> listofVSSInstances = DiskSafeMetaData.this.getVSSComponentInstances(recoveryPoint.getId());
				for(VSSComponentInstance instance : listofVSSInstances) {
					DiskSafeMetaData.this.deleteVSSComponentForInstanceUnsafe(instance);
				}
				
				DiskSafeMetaData.this.deleteVSSComponentInstanceUnsafe(recoveryPoint.getId());
				
				DiskSafeMetaData.this.deleteArchivePoint(recoveryPoint.getId());
				
				DiskSafeMetaData.this.deleteRecoveryPointAttributesUnsafe(recoveryPoint.getId());
				DiskSafeMetaData.this.deleteRecoveryPointDevicesUnsafe(recoveryPoint.getId());
				DiskSafeMetaData.this.deleteControlPanelInstancesUnsafe(recoveryPoint.getId());
				// Commits all eight transactions only after every delete succeeded. Any exception
				// above rolls all of them back instead.
				Transaction.finishTransactions(transactions);
				return null;
			} catch(Exception ex) {
				try {
				Transaction.rollbackTransactions(transactions);
				} catch(Exception e) {
					throw new RuntimeException(e.getLocalizedMessage(), e);
				}	
				throw new RuntimeException(ex.getLocalizedMessage(), ex);
			}
			}
		};
		
		try {
			// Any failure from the worker, checked or not, reaches the caller as a
			// RuntimeException.
			worker.call();
		} catch (Exception e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);	
		}
	}
}
