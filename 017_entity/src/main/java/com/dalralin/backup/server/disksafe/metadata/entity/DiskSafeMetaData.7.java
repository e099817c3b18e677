package com.dalralin.backup.server.disksafe.metadata.entity;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dalralin.backup.server.disksafe.blockstore.BlockStoreException;
import com.dalralin.backup.server.disksafe.blockstore.BlockStoreID;
import com.dalralin.backup.server.disksafe.blockstore.BlockStoreManager;
import com.dalralin.backup.server.disksafe.blockstore.IBlockStore;
import com.dalralin.backup.server.disksafe.blockstore.IBlockStoreManager;
import com.dalralin.backup.server.disksafe.blockstore.PartitionSector;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeMetaDataEAO;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeMetaDataEAOFactory;
import com.dalralin.backup.server.disksafe.metadata.DocStore;
import com.dalralin.backup.server.disksafe.metadata.MetadataSQLiteWorker;
import com.dalralin.backup.server.disksafe.metadata.entity.db.Database;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseStoredProcedure;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseStoredProcedurePK;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTable;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableConstraint;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableConstraintPK;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableIndex;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableIndexPK;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableTrigger;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableTriggerPK;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseTableConstraint;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseTableIndex;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseTableTrigger;
import com.dalralin.backup.server.om.uuid.UUID;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Jackson maps this class through its fields only. Getters, setters and creators are ignored, and
 * unknown JSON properties are skipped rather than failing.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE, fieldVisibility = JsonAutoDetect.Visibility.ANY, isGetterVisibility = JsonAutoDetect.Visibility.NONE, creatorVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class DiskSafeMetaData implements Serializable{

	
	/**
	 * transient keeps the path out of Java serialization, so it must be set again after
	 * deserialization before any lookup runs.
	 */
	private transient File diskSafePath;
	/**
	 * Chooses which BlockStoreManager instance serves the sector reads and deletes.
	 */
	private Boolean isDedup;
	private boolean isOpen;
	
	public DatabaseStoredProcedure getStoredProcedure(DatabaseStoredProcedurePK id){
		if( isOpen == false){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}		
		List<DatabaseStoredProcedure> procs = getDatabaseStoredProcedures();
		for(DatabaseStoredProcedure dsp : procs){
			if( dsp.getId().equals(id) == true){
				return dsp;
			}
		}
		// Returns null when no stored procedure has the given id.
		return null;
	}
	public List<DatabaseStoredProcedure> getStoredProcedures(Database database){
		if( isOpen == false){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}		

		List<DatabaseStoredProcedure> procs = getDatabaseStoredProcedures();
		List<DatabaseStoredProcedure> keepers = new ArrayList<DatabaseStoredProcedure>();
		
		for(DatabaseStoredProcedure dsp : procs){
			// Procedures are matched only by their database ID, not by the whole Database object.
			if( dsp.getId().getDatabaseID().equals(database.getId()) == true){
				keepers.add(dsp);
			}
		}		
		return keepers;
	}
	
	public List<DatabaseTableConstraint> getDatabaseConstraints(){
		// The list is reloaded from the doc store on every call. Each constraint gets a back
		// reference to this object, and a new list is returned, so changes to it are not stored.
		List<MySQLDatabaseTableConstraint> mysqlConstraints = DocStore.getList(diskSafePath, MySQLDatabaseTableConstraint.class);

	
		for(MySQLDatabaseTableConstraint constraint : mysqlConstraints ){
			constraint.setDiskSafeMetaData(this);
		}
		return new ArrayList<DatabaseTableConstraint>(mysqlConstraints);
	}
	
	public List<DatabaseTableConstraintPK> getConstraintIDs(DatabaseTable table){
		if( isOpen == false){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}		
	
		List<DatabaseTableConstraint> constraints = getDatabaseConstraints();
		List<DatabaseTableConstraintPK> keepers = new ArrayList<DatabaseTableConstraintPK>();
		
		for(DatabaseTableConstraint constraint : constraints){
			// Filtering happens in memory over every constraint in the disk safe, matched by
			// DatabaseTable.equals.
			if( constraint.getTable().equals(table) ){
				keepers.add( constraint.getId() );
			}
		}
			
		return keepers;
	}
	
	public DatabaseTableConstraint getConstraint(DatabaseTableConstraintPK id){
		if( isOpen == false){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}		

		List<DatabaseTableConstraint> constraints = getDatabaseConstraints();
		for(DatabaseTableConstraint constraint : constraints){
			if( constraint.getId().equals(id) ){
				return constraint;
			}
		}
		// Returns null when no constraint has the given id.
		return null;
	}
	public List<DatabaseTableConstraint> getConstraints(DatabaseTable table){
		if( isOpen == false){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}		

		List<DatabaseTableConstraint> constraints = getDatabaseConstraints();
		List<DatabaseTableConstraint> keepers = new ArrayList<DatabaseTableConstraint>();
		
		for(DatabaseTableConstraint constraint : constraints){
			if( constraint.getTable().equals(table) ){
				keepers.add(constraint);
			}
		}
			
		return keepers;
	}	
	
	private List<DatabaseTableIndex> getDatabaseIndexes(){
		
		// Reloaded on each call with the same back reference set, like getDatabaseConstraints.
		List<MySQLDatabaseTableIndex> mysqlIndexes = DocStore.getList(diskSafePath, MySQLDatabaseTableIndex.class);
		for(MySQLDatabaseTableIndex index : mysqlIndexes ){
			index.setDiskSafeMetaData(this);
		}
		return new ArrayList<DatabaseTableIndex>(mysqlIndexes);
	}
	
	
	public List<DatabaseTableIndexPK> getIndexIDs(DatabaseTable table){
		if( isOpen == false){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}		
		List<DatabaseTableIndex> indexes = getDatabaseIndexes();
		List<DatabaseTableIndexPK> keepers = new ArrayList<DatabaseTableIndexPK>();
		
		for(DatabaseTableIndex index: indexes){
			if( index.getTable().equals(table) ){
				keepers.add(index.getId());
			}
		}
			
		return keepers;
	}
	
	public DatabaseTableIndex getIndex(DatabaseTableIndexPK id){
		if( isOpen == false){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}		

		List<DatabaseTableIndex> indexes = getDatabaseIndexes();
		for(DatabaseTableIndex index : indexes){
			if( index.getId().equals(id) ){
				return index;
			}
		}
		// Returns null when no index has the given id.
		return null;
	}	
	
	public List<DatabaseTableIndex> getIndexes(DatabaseTable table){
		if( isOpen == false){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}		

		List<DatabaseTableIndex> indexes = getDatabaseIndexes();
		List<DatabaseTableIndex> keepers = new ArrayList<DatabaseTableIndex>();
		
		for(DatabaseTableIndex index : indexes){
			if( index.getTable().equals(table) ){
				keepers.add(index);
			}
		}
			
		return keepers;
	}
	
	
	private List<DatabaseTableTrigger> getDatabaseTriggers(){
		// Reloaded on each call with the same back reference set, like getDatabaseConstraints.
		List<MySQLDatabaseTableTrigger> mysqlTriggers = DocStore.getList(diskSafePath, MySQLDatabaseTableTrigger.class);
		for(MySQLDatabaseTableTrigger trigger : mysqlTriggers ){
			trigger.setDiskSafeMetaData(this);
		}
		return new ArrayList<DatabaseTableTrigger>(mysqlTriggers);
	}
	
	public List<DatabaseTableTriggerPK> getTriggerIDs(DatabaseTable table){
		if( isOpen == false){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}		

		List<DatabaseTableTrigger> triggers = getDatabaseTriggers();
		List<DatabaseTableTriggerPK> keepers = new ArrayList<DatabaseTableTriggerPK>();
		
		for(DatabaseTableTrigger trigger: triggers){
			if( trigger.getTable().equals(table) ){
				keepers.add(trigger.getId());
			}
		}
			
		return keepers;
	}	
	
	public DatabaseTableTrigger getTrigger(DatabaseTableTriggerPK id){
		if( isOpen == false){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}		

		List<DatabaseTableTrigger> triggers = getDatabaseTriggers();
		for(DatabaseTableTrigger trigger : triggers){
			if( trigger.getId().equals(id) ){
				return trigger;
			}
		}
		// Returns null when no trigger has the given id.
		return null;
	}	
	
	
	public List<DatabaseTableTrigger> getTriggers(DatabaseTable table){
		if( isOpen == false){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}		

		List<DatabaseTableTrigger> triggers = getDatabaseTriggers();
		List<DatabaseTableTrigger> keepers = new ArrayList<DatabaseTableTrigger>();
		
		for(DatabaseTableTrigger trigger : triggers){
			if( trigger.getTable().equals(table) ){
				keepers.add(trigger);
			}
		}
			
		return keepers;
	}
	
	
	public List<DiskSector> getDiskSectors(RecoveryPointMembership rpm) throws BlockStoreException {
		if( isOpen == false){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}		
		
		// Each recovery point membership has its own block store, keyed by the disk safe path and
		// the membership's unique ID.
		BlockStoreID bsID = new BlockStoreID(diskSafePath, rpm.getUniqueID() );
		IBlockStoreManager blockStoreManager = BlockStoreManager.getInstance(isDedup);
		IBlockStore blockStore = blockStoreManager.openOrCreateBlockStore(bsID, null, -1);
		List<DiskSector> retVal = new ArrayList<DiskSector>();

		// The store is returned in finally, so it is handed back even when reading the sectors
		// throws. If openOrCreateBlockStore itself throws, there is nothing to return.
		try {
			List<PartitionSector> sectors = blockStore.getPartitionSectors( rpm.getRecoveryPointID() );
			for(PartitionSector sector : sectors){
				DiskSector ds = new DiskSector();
				ds.setRecoveryPointMembership(rpm);
				ds.setData( sector.getData() );
				ds.setSectorNum(  sector.getSectorNum() );
				retVal.add(ds);
			}
		}finally{
			blockStoreManager.returnBlockStore(bsID, blockStore);		
		}
		return retVal;
	}
	
	public void deleteDiskSectors(RecoveryPointMembership rpm) throws BlockStoreException{
		BlockStoreID bsID = new BlockStoreID(diskSafePath, rpm.getUniqueID() );
		IBlockStoreManager blockStoreManager = BlockStoreManager.getInstance(isDedup);
		IBlockStore blockStore = blockStoreManager.openOrCreateBlockStore(bsID, null, -1);
		
		// Same borrow-and-return pattern as getDiskSectors. This method does not check isOpen
		// before touching the block store.
		try {
			blockStore.deletePartitionSectors( rpm.getRecoveryPointID() );
		}finally{
			blockStoreManager.returnBlockStore(bsID, blockStore);		
		}
		
	}
	public RecoveryPointMembership getMostRecentRecoveryPoint(Device device){
		if( isOpen == false){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}		
		DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(diskSafePath);
		List<RecoveryPointMembership> rpms = eao.getRecoveryPointMemberships(device.getUniqueID(), RecoveryPointMembership.MemberState.COMPLETE);
		// The first COMPLETE membership the EAO returns is taken as the most recent, so the result
		// depends on the order of that list. Returns null when the device has no COMPLETE
		// membership.
		if( rpms.size() > 0 ){
			return rpms.get(0);
		}
		return null;
	}
	
	
	
	
	
	/**
	 * The archive point is created and stored by the EAO for this disk safe path.
	 */
	public ArchivePoint newArchivePoint(RecoveryPoint rp, ArchivePoint.ArchiveType type){
		if( isOpen == false){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}		

		
		
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
		ArchivePoint ap = diskSafeEAO.createArchivePoint(rp, type);
		return ap;
	}
	
	public ArchivePoint deleteArchivePoint(ArchivePoint archivePoint){
		if( isOpen == false){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}		

		
		// Deletion is soft: the archive point stays stored but is marked INACTIVE with a deletion
		// time. The same instance is changed in place and returned.
		archivePoint.setState( ArchivePoint.ArchiveState.INACTIVE );
		archivePoint.setDeletedOn( new Date() );
		DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(diskSafePath);
		eao.updateArchivePoint(archivePoint);
		return archivePoint;
	}
	
	public ArchivePoint getArchivePoint(UUID archivePointUUID) {
		if( isOpen == false){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}		
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
		return diskSafeEAO.getArchivePoint(archivePointUUID);
	}
	public List<ArchivePoint> getArchivePoints(){
		if( isOpen == false){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}		
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
		List<ArchivePoint> aps = diskSafeEAO.getArchivePoints();
		return aps;
		
	}
	public List<ArchivePoint> getArchivePoints(ArchivePoint.ArchiveState state){
		if( isOpen == false){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}		
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
		return diskSafeEAO.getArchivePoints(state);
	}
	public List<ArchivePoint> getArchivePoints(RecoveryPoint rp){
		if( isOpen == false){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}		
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
		return diskSafeEAO.getArchivePoints(rp);
	}
	/**
	 * The recovery point is looked up by id first, and whatever the EAO returns is passed on for
	 * the archive point query.
	 */
	public List<ArchivePoint> getArchivePoints(Long rpId){
		if( isOpen == false){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}		
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
		RecoveryPoint rp = diskSafeEAO.getRecoveryPoint(rpId);
		return  diskSafeEAO.getArchivePoints(rp);
	}
	
	public List<ArchivePoint> getArchivePoints(ArchivePoint.ArchiveType type){
		if( isOpen == false){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}		
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
		return diskSafeEAO.getArchivePoints(type);
	}
	public Long getArchivePointCount(){
		if( isOpen == false){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}		
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
		return diskSafeEAO.getArchivePointCount();
	}
	public Long getArchivePointCount(Long rpId){
		if( isOpen == false){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}		
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
		RecoveryPoint rp = diskSafeEAO.getRecoveryPoint(rpId);
		return  diskSafeEAO.getArchivePointCount(rp);
	}
	
	public boolean isArchivedRecoveryPoint(Long rpId){
		// True when at least one archive point refers to the recovery point. The isOpen check
		// happens inside getArchivePointCount.
		return getArchivePointCount(rpId) > 0L;
	}
	
	public List<RecoveryPoint> getRecoveryPointsForControlPanelUsername( MetadataControlPanelInstance.MetadataControlPanelType type, String username){
		if( isOpen == false){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}		
		
		List<Long> rpIds = new ArrayList<Long>();
		
		try {
			// fuzzy lookup narrows the candidates; exact username match is checked below
			List<MetadataControlPanelInstanceUserData> users = MetadataSQLiteWorker.getListFuzzy(diskSafePath.getPath(), MetadataControlPanelInstanceUserData.class, "%"+username);
			for(MetadataControlPanelInstanceUserData user : users){
				 if( user.getControlPanelType() != type ){
					 continue;
				 }
				 
				 if( ! user.getId().getUsername().equals(username) ){
					 continue;
				 }
				 
				 if( user.getHasContentsInRecoveryPoint() == false ){
					 continue;
				 }
				 // A recovery point is added once per matching user record, so the same id can
				 // appear more than once in rpIds.
				 rpIds.add( user.getControlPanelInstance().getId().getRecoveryPointID() );
			}
		} catch (Exception e) {
			// Checked exceptions from SQLite access are rethrown unchecked, keeping the original
			// as the cause. The same applies in the methods below.
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
		
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
		List<RecoveryPoint> recoveryPoints = diskSafeEAO.getRecoveryPointsForIDs(rpIds);
		
		List<RecoveryPoint> keepers = new ArrayList<RecoveryPoint>();
		for(RecoveryPoint rp : recoveryPoints){
			// Only AVAILABLE recovery points are returned, even if the user has contents in
			// recovery points in other states.
			if( rp.getState() != RecoveryPoint.RecoveryPointState.AVAILABLE ){
				continue;
			}	
			keepers.add(rp);
		}
		
		return keepers;
	}
	
	public Long getControlPanelUserCountForRecoveryPoint(RecoveryPoint recoveryPoint){
		if( isOpen == false){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}		
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
		// Reloading by id confirms the recovery point belongs to this disk safe. An id unknown
		// here ends in IllegalArgumentException before any count is read or cached.
		RecoveryPoint rp = diskSafeEAO.getRecoveryPoint( recoveryPoint.getId() );
		if( rp == null ){
			throw new IllegalArgumentException("Invalid recovery point for this disk safe");
		}
	
		// The count is cached as the "controlPanelUserCount" attribute on the caller's
		// recoveryPoint object, not on the reloaded rp. Later calls with the same object parse the
		// cached string, and a non-numeric value makes Long.parseLong throw NumberFormatException.
		String cpUserCountString = recoveryPoint.getAttributeValue("controlPanelUserCount");
		Long cpUserCount = 0L;
		
		if(cpUserCountString == null ){
			// The count covers every control panel user recorded for the recovery point, whatever
			// their type or contents flag.
			cpUserCount = (long) getControlPanelUsersForRecoveryPoint(rp).size();
			recoveryPoint.setAttribute("controlPanelUserCount", cpUserCount.toString());
		}else{
			cpUserCount = Long.parseLong(cpUserCountString);
		}
		return cpUserCount;
	}
	
	
	
	
	public void updateControlPanelUser(MetadataControlPanelInstanceUserData user){
		if( isOpen == false){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}		

	
		// A single user is wrapped in a one-element list so there is one update path.
		List<MetadataControlPanelInstanceUserData> users = new ArrayList<MetadataControlPanelInstanceUserData>();
		users.add(user);
		updateControlPanelUsers( users);
	}
	
	public void updateControlPanelUsers(final List<MetadataControlPanelInstanceUserData> toUpdate){
		if( isOpen == false){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}		
		
		MetadataSQLiteWorker worker = new MetadataSQLiteWorker(diskSafePath.getPath(), true) {
			
			@Override
			public Object doWork() throws Exception {
					// Each user is written with updateItem inside the worker. An empty list
					// performs no updates.
					for(MetadataControlPanelInstanceUserData user : toUpdate ){
						updateItem( MetadataControlPanelInstanceUserData.class, user );
					}
					return null;
			}
		};
		
		try {
			worker.call();
		} catch (Exception e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
	}
	
	public List<MetadataControlPanelInstanceUserData> getControlPanelUsersForRecoveryPoint(RecoveryPoint recoveryPoint){
		if( isOpen == false){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}		
		
		try {
			List<MetadataControlPanelInstanceUserData> users  = MetadataSQLiteWorker.getList(diskSafePath.getPath(), MetadataControlPanelInstanceUserData.class, recoveryPoint.getId().longValue());
			return users;
		} catch (Exception e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
		
	}
	
	public  List<MetadataControlPanelInstanceUserData> getControlPanelUsers(MetadataControlPanelInstance mdcpi, Long recoveryPointID){
		if( isOpen == false){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}		
		
		try {
			// Users are selected by recovery point id and by the string form of the control panel
			// instance, so the match depends on mdcpi.toString().
			List<MetadataControlPanelInstanceUserData> users = MetadataSQLiteWorker.getList(diskSafePath.getPath(), MetadataControlPanelInstanceUserData.class, recoveryPointID.longValue(), mdcpi.toString() );
			return users;
		} catch (Exception e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
	}


}
