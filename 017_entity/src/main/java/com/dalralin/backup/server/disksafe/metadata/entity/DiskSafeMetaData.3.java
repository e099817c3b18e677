package com.dalralin.backup.server.disksafe.metadata.entity;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dalralin.backup.server.disksafe.blockstore.BlockStoreException;
import com.dalralin.backup.server.disksafe.blockstore.BlockStoreID;
import com.dalralin.backup.server.disksafe.blockstore.BlockStoreManager;
import com.dalralin.backup.server.disksafe.blockstore.EncryptionType;
import com.dalralin.backup.server.disksafe.blockstore.IBlockStore;
import com.dalralin.backup.server.disksafe.blockstore.IBlockStoreManager;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeMetaDataEAO;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeMetaDataEAOFactory;
import com.dalralin.backup.server.disksafe.metadata.DocStore;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.MetadataSQLiteWorker;
import com.dalralin.backup.server.disksafe.metadata.entity.component.vsscomponent.VSSComponentData;
import com.dalralin.backup.server.disksafe.metadata.entity.component.vsscomponent.VSSComponentInstance;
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
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * JSON mapping uses fields only, ignoring getters and setters. Unknown properties are skipped on
 * read.
 */
@JsonAutoDetect(getterVisibility=JsonAutoDetect.Visibility.NONE, setterVisibility=JsonAutoDetect.Visibility.NONE, fieldVisibility=JsonAutoDetect.Visibility.ANY, 
creatorVisibility=JsonAutoDetect.Visibility.NONE, isGetterVisibility=JsonAutoDetect.Visibility.NONE) 
@JsonIgnoreProperties(ignoreUnknown=true)
public class DiskSafeMetaData implements Serializable{
	
	/**
	 * Every accessor checks this flag first and throws IllegalStateException while the disk safe
	 * is closed.
	 */
	private boolean isOpen;
	/**
	 * Java serialization leaves this field out, so a deserialized instance has no path until one
	 * is set.
	 */
	private transient File diskSafePath;
	private EncryptionType encType;
	private Boolean isDedup;

	
	public Boolean hasAvailableRecoveryPoint(List<RecoveryPoint> recoveryPoints) throws MetaDataException{
		return (getRecoveryPointCount(RecoveryPoint.RecoveryPointState.AVAILABLE, recoveryPoints) > 0);
	}
	
	
	public RecoveryPoint getLatestRecoveryPoint() throws MetaDataException{
		return getLatestRecoveryPoint( getRecoveryPoints() );
	}
	
	public RecoveryPoint getLatestRecoveryPoint(List<RecoveryPoint> recoveryPoints) throws MetaDataException{
		Long recoveryPointID = getLatestRecoveryPointID( recoveryPoints );
		// 0 is the "none available" marker, so a recovery point with ID 0 would be reported as
		// absent.
		return recoveryPointID==0? null : getRecoveryPoint(recoveryPointID, recoveryPoints);
	}
	
	public Long getLatestRecoveryPointID() throws MetaDataException{
		return getLatestRecoveryPointID( getRecoveryPoints() );
	}
	
	/**
	 * Returns the highest ID among AVAILABLE recovery points, or 0 when there is none. For
	 * example, IDs 3, 7 and 5 give 7.
	 */
	public Long getLatestRecoveryPointID(List<RecoveryPoint> recoveryPoints) throws MetaDataException{
		List<Long> rpIDs = getRecoveryPointIDs(RecoveryPoint.RecoveryPointState.AVAILABLE, recoveryPoints );
		if( rpIDs.isEmpty() ) {
			return 0l;
		}else{
			// Sorted descending so the first element is the largest ID.
			Collections.sort(rpIDs, new Comparator<Long>(){
				@Override
				public int compare(Long arg0, Long arg1) {
					return arg1.compareTo(arg0);
				}			
			});
			return rpIDs.get(0);
		}
	}
	
	
	/**
	 * Each call creates a new EAO for the path and reads again. Nothing is cached in this object.
	 */
	public List<RecoveryPoint> getRecoveryPoints() {
		if(!this.isOpen){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
		List<RecoveryPoint> rps = diskSafeEAO.getRecoveryPoints();
		return rps;
	}

	/**
	 * Deleted recovery points are left out. If two entries share an ID, the later one in the list
	 * wins.
	 */
	public Map<Long, RecoveryPoint> getRecoveryPointMap( ) {
		if(!this.isOpen){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		Map<Long, RecoveryPoint> retVal = new HashMap<Long, RecoveryPoint>();
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
		List<RecoveryPoint> rps = diskSafeEAO.getRecoveryPoints();
		for(RecoveryPoint rp : rps){
			if (!rp.isDeleted()){
				retVal.put(rp.getId(), rp);
			}
		}
		return retVal;
	}

	
	public List<RecoveryPoint> getAvailableRecoveryPoints() {
		if(!this.isOpen){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
		return diskSafeEAO.getRecoveryPoints(RecoveryPoint.RecoveryPointState.AVAILABLE);
	}
	
	/**
	 * The recovery points are read once, so both state filters work on the same snapshot. The
	 * merged AVAILABLE and LOCKED list is put in natural order and then reversed, giving
	 * descending order.
	 */
	public List<RecoveryPoint> getAvailableRecoveryPointsForFileRestore() {
		if(!this.isOpen){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
		List<RecoveryPoint> recoveryPoints = diskSafeEAO.getRecoveryPoints();
		List<RecoveryPoint> list = diskSafeEAO.getRecoveryPoints(RecoveryPoint.RecoveryPointState.AVAILABLE, recoveryPoints);
		list.addAll(diskSafeEAO.getRecoveryPoints(RecoveryPoint.RecoveryPointState.LOCKED, recoveryPoints));
		Collections.sort(list);
		Collections.reverse(list);
		return list;
	}

	public Long getRecoveryPointCount() {
		if (!this.isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
		return diskSafeEAO.getRecoveryPointCount();
	}
	
	public Long getRecoveryPointCount(RecoveryPoint.RecoveryPointState state, List<RecoveryPoint> recoveryPoints) {
		if (!this.isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		return DiskSafeMetaDataEAOFactory.create(this.diskSafePath).
				getRecoveryPointCount(state, recoveryPoints);
	}

	public RecoveryPointMembership getRecoveryPointMembership(Long recoveryPointID, String deviceID) {
		if (!this.isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		return DiskSafeMetaDataEAOFactory.create(this.diskSafePath).
				getRecoveryPointMembership(recoveryPointID, deviceID);
	}
	
	public List<RecoveryPointMembership> getRecoveryPointMemberships(Long recoveryPointID) {
		if (!this.isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		return DiskSafeMetaDataEAOFactory.create(this.diskSafePath).
				getRecoveryPointMemberships(recoveryPointID);
	}
	public List<RecoveryPointMembership> getRecoveryPointMemberships(String deviceUID) {
		if (!this.isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		return DiskSafeMetaDataEAOFactory.create(this.diskSafePath).
				getRecoveryPointMemberships(deviceUID);
	}
	
	public Long getCompletedRecoveryPointCount() {
		if (!this.isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
		return diskSafeEAO.getCompletedRecoveryPointCount();
	}
	
	
	/**
	 * An unknown device, or a known device with no completed membership, counts as a seed.
	 */
	public Boolean wouldNewDeviceBeSeed(String deviceUID, List<Device> allDevices) {
		if (!this.isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
		Device device = diskSafeEAO.findDevice(deviceUID, allDevices);
		if(device == null)
			return true;
		else if (diskSafeEAO.atLeastOneCompletedDevice(device))
			return false;
		else
			return true;
	}

	public boolean atLeastOneCompletedDevice( Device device ){
		if (!this.isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
		return diskSafeEAO.atLeastOneCompletedDevice( device );
	}
	
	
	
	
	public Boolean getIsSeedCompleted(Device device) {
		if (!this.isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
		if(diskSafeEAO.atLeastOneCompletedDevice(device))
			return true;
		else
			return false;
	}
	
	public List<Long> getRecoveryPointIDs() {
		if (!this.isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
		return diskSafeEAO.getRecoveryPointIDs();
	}

	public List<Long> getRecoveryPointIDs( final RecoveryPoint.RecoveryPointState state) {
		if (!this.isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		return DiskSafeMetaDataEAOFactory.create(this.diskSafePath).
				getRecoveryPointIDs(state);
	}
	
	public List<Long> getRecoveryPointIDs( final RecoveryPoint.RecoveryPointState state, List<RecoveryPoint> recoveryPoints) {
		if (!this.isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		return DiskSafeMetaDataEAOFactory.create(this.diskSafePath).
				getRecoveryPointIDs(state, recoveryPoints);
	}

	public List<Long> filterAndSortRecoveryPoints(QueryLogicalOperator logicalOperator, Collection<QueryParameter<?> > parameters, QueryOrderByType orderByType, String orderByProperty){
		if(!this.isOpen){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");		
		}
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
		return diskSafeEAO.filterAndSortRecoveryPoints(logicalOperator, parameters,orderByType, orderByProperty);
	}

	public List<RecoveryPoint> getNondeletedRecoveryPoints() {
		if (!this.isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
		return diskSafeEAO.getNondeletedRecoveryPoints();
	}


	public List<Long> getNondeletedRecoveryPointIDs() {
		if (!this.isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		return DiskSafeMetaDataEAOFactory.create(this.diskSafePath).
				getNondeletedRecoveryPointIDs();
	}
	
	public List<Long> getNondeletedRecoveryPointIDs(List<RecoveryPoint> recoveryPoints ) {
		if (!this.isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		return DiskSafeMetaDataEAOFactory.create(this.diskSafePath).
				getNondeletedRecoveryPointIDs(recoveryPoints);
	}


	public Long getNondeletedRecoveryPointsCount(List<RecoveryPoint> recoveryPoints ) {
		if (!this.isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		return DiskSafeMetaDataEAOFactory.create(this.diskSafePath).
				getNondeletedRecoveryPointsCount(recoveryPoints);
	}

	
	/**
	 * A recovery point entry can be shared by many agent devices, so a
	 * failed/partial backup of one device does not simply delete the
	 * recovery point. Memberships that did not complete are restored if the
	 * block store still holds their recovery point, otherwise removed (or
	 * marked deleted). The recovery point entry itself is removed only when
	 * no memberships remain associated with it.
	 * @param rpid a <code>long</code> that represents the recoveryPoint
	 * @param wasBackup <code>true</code> if the cleanup follows a backup
	 * @return   <code>true</code> if the recovery point was removed and not in use
	 *           <code>false</code> if the recovery point was not found, or is still associated to a device and was not removed
	 * @throws MetaDataException
	 */
	public boolean cleanupRecoveryPoint( long rpid, boolean wasBackup ) throws MetaDataException{
		boolean rpWasRemoved = false;
		if (!this.isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		try{
			DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
			RecoveryPoint recoveryPoint = diskSafeEAO.getRecoveryPoint(rpid);
			if (recoveryPoint == null) {
				return false; //nothing to do
	    	}
			// The block store manager is chosen by the dedup setting.
			IBlockStoreManager blockStoreManager = BlockStoreManager.getInstance(isDedup());
			if(recoveryPoint.hasMembership()){
				boolean allDevicesFailed = true;
				List<RecoveryPointMembership> rpms = this.getRecoveryPointMemberships(recoveryPoint.getId());
				Iterator<RecoveryPointMembership> it = rpms.iterator();
				while(it.hasNext()){
					RecoveryPointMembership rpm = it.next();
					// This checks the state as it was before the repair below, so a membership
					// promoted to COMPLETE later in this loop does not clear allDevicesFailed.
					// Complete memberships that are not file-system content do not clear it
					// either.
					if (rpm.isComplete() && rpm.isFileSystemContentType()) {
						allDevicesFailed = false;
					}
					boolean RpExistsInBlockStore = false;
					// Only incomplete or deleting memberships are checked against the block store.
					// Complete ones are left unchanged.
					if( rpm.isIncomplete() || rpm.isDeleting()){	
						String deviceUID = rpm.getUniqueID();
						// A block store is identified by the disk safe path together with the
						// device UID.
						BlockStoreID bsID = new BlockStoreID(this.getDiskSafePath(), deviceUID);
						// A missing block store is treated the same as a missing recovery point
						// inside it, so the membership is not restored.
						if( blockStoreManager.doesBlockStoreExist(bsID) ){
							IBlockStore blockStore = blockStoreManager.getBlockStore(bsID);
							try{
								if(blockStore.doesRecoveryPointExist(rpm.getBlockStoreRPID())){
									RpExistsInBlockStore = true;
								}
							}finally{
								blockStoreManager.returnBlockStore(bsID, blockStore);
							}
						}
						// The data survived in the block store, so the membership is promoted to
						// COMPLETE instead of being discarded.
						if (RpExistsInBlockStore) {
							rpm.setState(RecoveryPointMembership.MemberState.COMPLETE);
							diskSafeEAO.updateRecoveryPointMembership(rpm);
						}else{
							recoveryPoint.deleteMembershipEntitiesNotKeptInMerge(rpm);
							// After a backup the failed membership row is deleted and dropped from
							// rpms through the iterator, which avoids a
							// ConcurrentModificationException. Otherwise it is kept and marked
							// DELETED.
							if(wasBackup) {
								diskSafeEAO.deleteRecoveryPointMembership(rpm);
								it.remove();
							}else {
								rpm.setState( RecoveryPointMembership.MemberState.DELETED );
								diskSafeEAO.updateRecoveryPointMembership(rpm);
							}
						}
					}
				}
				// After a backup with no completed file-system membership, every remaining
				// membership is removed, including complete ones of other content types, so the
				// recovery point is then deleted below.
				if(wasBackup && allDevicesFailed){
					it = rpms.iterator();
					while(it.hasNext()){
						RecoveryPointMembership rpm = it.next();
						recoveryPoint.deleteMembershipEntitiesNotKeptInMerge(rpm);
						diskSafeEAO.deleteRecoveryPointMembership(rpm);
						it.remove();
					}
				}
			}
			// Associated entities are deleted before the recovery point row itself.
			if(!recoveryPoint.hasMembership()){
				this.deleteAssociatedRecoveryPointEntities(recoveryPoint);
				diskSafeEAO.deleteRecoveryPoint(recoveryPoint);
				rpWasRemoved = true;
			}else{
				// A recovery point that keeps members stays, with only its in-process flag
				// cleared.
				recoveryPoint.clearInProcess();
				diskSafeEAO.updateRecoveryPoint(recoveryPoint);
			}
		}catch (BlockStoreException e) {
			// Only BlockStoreException is wrapped here. Runtime exceptions from the EAO propagate
			// unchanged.
			throw new MetaDataException(e, "Errors.Metadata.failed-to-clean-up-recovery-point", rpid);
		}
		return rpWasRemoved ;
	}
	
	
	
	
	public void deleteAssociatedRecoveryPointEntities(final RecoveryPoint recoveryPoint) {
		if (!this.isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		MetadataSQLiteWorker worker = new MetadataSQLiteWorker( diskSafePath.getPath(), true ){
			@Override
			public Object doWork() throws Exception {
				// These three SQLite deletions run before the doc store transactions start and are
				// not part of them.
				deleteItemsByRecoveryPoint(MetadataControlPanelInstanceUserData.class, recoveryPoint.getId());
				deleteItemsByRecoveryPoint(RecoveryPointDeviceAttribute.class, recoveryPoint.getId());
				deleteItemsByRecoveryPoint(VssXMLDoc.class, recoveryPoint.getId());
				DocStoreClient client = DocStore.getClient();
				Date apDeletedOn =new Date();
				// This holds only the transactions actually started, so a failure partway through
				// opening them rolls back just those.
				ArrayList<Transaction> transactions = new ArrayList<Transaction>();

				try{
					// There is one transaction per document class deleted or updated below. A
					// class added to the deletions needs its own transaction here.
					transactions.add(client.startTransaction(DiskSafeMetaData.this.diskSafePath.getPath(),SQLServerDatabaseInstance.class));
					transactions.add(client.startTransaction(DiskSafeMetaData.this.diskSafePath.getPath(), SQLServerDatabase.class));
					transactions.add(client.startTransaction(DiskSafeMetaData.this.diskSafePath.getPath(),VSSComponentInstance.class));
					transactions.add(client.startTransaction(DiskSafeMetaData.this.diskSafePath.getPath(),VSSComponentData.class));
					transactions.add(client.startTransaction(DiskSafeMetaData.this.diskSafePath.getPath(), ArchivePoint.class));
					transactions.add(client.startTransaction(DiskSafeMetaData.this.diskSafePath.getPath(), RecoveryPointAttribute.class));
					transactions.add(client.startTransaction(DiskSafeMetaData.this.diskSafePath.getPath(), RecoveryPointDevice.class));
					transactions.add(client.startTransaction(DiskSafeMetaData.this.diskSafePath.getPath(),MetadataControlPanelInstance.class));
				}catch(Exception e){
					try{
						Transaction.rollbackTransactions(transactions);
					}catch(Exception e2){
						throw new RuntimeException(e2.getLocalizedMessage(),e2);
					}
					throw new RuntimeException(e.getLocalizedMessage(),e);
				}
				
				try{
					// Databases are deleted per instance before the instances themselves, so
					// children go first. VSS components follow the same order.
					List<SQLServerDatabaseInstance> listofInstances = DiskSafeMetaData.this.getSQLServerDatabaseInstances(recoveryPoint.getId());
					for(SQLServerDatabaseInstance instance : listofInstances){
						DiskSafeMetaData.this.deleteSQLServerDatabase(instance.getId());
					}
					
					DiskSafeMetaData.this.deleteSQLServerDatabaseInstance(recoveryPoint.getId());
					
					List<VSSComponentInstance> listofVSSInstances = DiskSafeMetaData.this.getVSSComponentInstances(recoveryPoint.getId());
					for(VSSComponentInstance instance : listofVSSInstances){
						DiskSafeMetaData.this.deleteVSSComponentForInstance(instance);
					}
		
					DiskSafeMetaData.this.deleteVSSComponentInstance(recoveryPoint.getId());
					
					// Archive points are not deleted. The ones for this recovery point are stamped
					// with one shared deletion time and set INACTIVE, and the whole list,
					// including unchanged entries, is written back.
					List<ArchivePoint> archivePoints = DiskSafeMetaData.this.getArchivePoints();
					for (ArchivePoint ap: archivePoints){
						if (!Objects.equals(ap.getRecoveryPointID(), recoveryPoint.getId())) continue; // only archive points for this recovery point
						ap.setDeletedOn(apDeletedOn); // mark archive points for this recovery point as deleted
						ap.setState(ArchivePoint.ArchiveState.INACTIVE); // and inactive
					}
					DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(DiskSafeMetaData.this.diskSafePath);
					eao.updateArchivePoints(archivePoints);
	
					DiskSafeMetaData.this.deleteRecoveryPointAttributes(recoveryPoint.getId());
					
					DiskSafeMetaData.this.deleteRecoveryPointDevices(recoveryPoint.getId());
					
					DiskSafeMetaData.this.deleteControlPanelInstances(recoveryPoint.getId());
					// Transactions are finished only after every deletion succeeds. Any exception
					// rolls all of them back.
					Transaction.finishTransactions( transactions );
				} catch(Exception e) {
					try{
						Transaction.rollbackTransactions( transactions );
					}catch(Exception e2){
						throw new RuntimeException(e2.getLocalizedMessage(),e2);
					}
					throw new RuntimeException(e.getLocalizedMessage(),e);
				}
				return null;
			}	
			
		};
		try {
			// Checked exceptions from the worker are rethrown unchecked.
			worker.call();
		}catch (Exception e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
	}
	
	
	/**
	 * A null type is treated as NONE and stored, so later calls see NONE.
	 */
	public EncryptionType getEncryptionType(){
		if( encType == null ){
			encType = EncryptionType.NONE;
		}
		return encType;
	}
	
	
}
