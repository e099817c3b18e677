package com.dalralin.backup.server.disksafe.metadata.entity;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dalralin.backup.server.disksafe.blockstore.BlockStoreException;
import com.dalralin.backup.server.disksafe.blockstore.Rh;
import com.dalralin.backup.server.disksafe.blockstore.Ri;
import com.dalralin.backup.server.disksafe.blockstore.Rs;
import com.dalralin.backup.server.disksafe.blockstore.Rt;
import com.dalralin.backup.server.disksafe.blockstore.Ryb;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeMetaDataEAO;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeMetaDataEAOFactory;
import com.dalralin.backup.server.disksafe.metadata.DocStore;
import com.dalralin.backup.server.disksafe.metadata.MetadataSQLiteWorker;
import com.dalralin.backup.server.disksafe.metadata.entity.db.Database;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseStoredProcedure;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseStoredProcedurePK;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTable;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableConstraint;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableConstraintPK;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableIndex;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableIndexPK;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTablePK;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableTrigger;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableTriggerPK;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseView;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseViewPK;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseStoredProcedure;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseTable;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseTableConstraint;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseTableIndex;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseTableTrigger;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseView;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.rest.RestException;
import com.dalralin.rest.docstore.DocStoreClient;
import com.dalralin.rest.docstore.Transaction;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Jackson binds fields only and ignores getters and setters. Unknown properties in stored JSON are
 * skipped, so documents with extra fields still load.
 */
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        fieldVisibility = JsonAutoDetect.Visibility.ANY,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        creatorVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class DiskSafeMetaData implements Serializable {

	/**
	 * Every read and delete checks this first and throws IllegalStateException with a message key
	 * when the disk safe is closed.
	 */
	private boolean isOpen;

	/**
	 * Transient, so Java serialization leaves it out; it must be set again after deserialization
	 * because every method resolves storage from it.
	 */
	private transient File diskSafePath;

	/**
	 * Passed straight to Ri.getInstance when sector data is read or deleted. Being a Boolean it
	 * can hold null.
	 */
	private Boolean isDedup;


	/**
	 * Removes every stored view whose database belongs to one of the given instances, then writes
	 * the whole remaining list back. With an empty argument the list is rewritten unchanged.
	 */
	public void deleteDatabaseViews(final List<DatabaseInstance> dbInstances)
	{
		if(!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		// A RestException while opening the transaction is rethrown unchecked before anything is
		// read.
		Transaction tx;
		try {
			DocStoreClient docStore = DocStore.getClient();
			tx = docStore.startTransaction(diskSafePath.getPath(), DatabaseView.class);
		} catch (RestException e1) {
			throw new RuntimeException(e1.getLocalizedMessage(),e1);
		}

		// The read, the filtering and the write-back all run inside the one transaction, so the
		// list written is the list that was read.
		tx.run(new Callable<Void>() {
			@Override
			public Void call() {
				List DatabaseViews = DocStore.getList(diskSafePath, DatabaseView.class);
				for(DatabaseInstance inst : dbInstances)
				{
					// Walks backwards so that remove(i) only shifts elements that have already
					// been checked.
					for(int i=DatabaseViews.size()-1; i >= 0; i--)
					{
						DatabaseView d = (DatabaseView) DatabaseViews.get(i);
						// The back-reference is set before getId is used, matching how the other
						// loaders prepare loaded entities.
						d.setDiskSafeMetaData(DiskSafeMetaData.this);
						// Matches on the owning instance id only, so views of every database of
						// that instance are dropped.
						if(d.getId().getDatabaseID().getDatabaseInstanceID().equals(inst.getId()))
						{
							DatabaseViews.remove(i);
						}
					}
				}
				try {
					DocStore.getClient().updateDataByPath(diskSafePath.getPath(), DatabaseView.class, DatabaseViews);
				} catch (RestException e) {
					throw new RuntimeException(e.getLocalizedMessage(), e);
				}
				return null;
			}
		});
	}
	/**
	 * Same read, filter and rewrite as deleteDatabaseViews, applied to stored tables.
	 */
	public void deleteDatabaseTables(final List<DatabaseInstance> dbInstances)
	{
		if(!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		Transaction tx;
		try {
			DocStoreClient docStore = DocStore.getClient();
			tx = docStore.startTransaction(diskSafePath.getPath(), DatabaseTable.class);
		} catch (RestException e1) {
			throw new RuntimeException(e1.getLocalizedMessage(),e1);
		}

		tx.run(new Callable<Void>() {
			@Override
			public Void call() {
				List DatabaseTables = DocStore.getList(diskSafePath, DatabaseTable.class);
				for(DatabaseInstance inst : dbInstances)
				{
					// Walks backwards so that removals do not skip the next element.
					for(int i=DatabaseTables.size()-1; i >= 0; i--)
					{
						DatabaseTable d = (DatabaseTable) DatabaseTables.get(i);
						d.setDiskSafeMetaData(DiskSafeMetaData.this);
						if(d.getId().getDatabaseID().getDatabaseInstanceID().equals(inst.getId()))
						{
							DatabaseTables.remove(i);
						}
					}
				}
				try {
					DocStore.getClient().updateDataByPath(diskSafePath.getPath(), DatabaseTable.class, DatabaseTables);
				} catch (RestException e) {
					throw new RuntimeException(e.getLocalizedMessage(), e);
				}
				return null;
			}
		});
	}
	/**
	 * Compares whole DatabaseInstance objects with equals rather than ids. Every stored copy equal
	 * to a given instance is removed, including duplicates.
	 */
	public void deleteDatabaseInstances(final List<DatabaseInstance> dbInstances)
	{
		if(!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		Transaction tx;
		try {
			DocStoreClient docStore = DocStore.getClient();
			tx = docStore.startTransaction(diskSafePath.getPath(), DatabaseInstance.class);
		} catch (RestException e1) {
			throw new RuntimeException(e1.getLocalizedMessage(),e1);
		}

		tx.run(new Callable<Void>() {
			@Override
			public Void call() {
				List DatabaseInstances = DocStore.getList(diskSafePath, DatabaseInstance.class);
				for(DatabaseInstance inst : dbInstances)
				{
					for(int i=DatabaseInstances.size()-1; i >= 0; i--)
					{
						if(((DatabaseInstance) DatabaseInstances.get(i)).equals(inst))
							DatabaseInstances.remove(i);
					}
				}
				try {
					DocStore.getClient().updateDataByPath(diskSafePath.getPath(), DatabaseInstance.class, DatabaseInstances);
				} catch (RestException e) {
					throw new RuntimeException(e.getLocalizedMessage(), e);
				}
				return null;
			}
		});
	}

	public List<String> getDatabaseNames(DatabaseInstance instance) {
		if(!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		List<Database> databases = getDatabases(instance);
		List<String> databaseNames = new ArrayList<String>();
		for (Database database : databases) {
			databaseNames.add(database.getName());
		}
		return databaseNames;
	}


	/**
	 * Tables come from the SQLite metadata, keyed by the database id string, not from the document
	 * store. Any failure is wrapped in a RuntimeException.
	 */
	public List<MySQLDatabaseTable> getMySQLDatabaseTables(Database db){
		try {
			return MetadataSQLiteWorker.getList(diskSafePath.getPath(), MySQLDatabaseTable.class, db.getId().toString());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public List<String> getMySQLTableNames(Database database)
	{
		if(!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		List<MySQLDatabaseTable> tables = getMySQLDatabaseTables(database);
		List<String> tableNames = new ArrayList<String>();
		for (DatabaseTable table : tables) {
			tableNames.add(table.getName());
		}
		return tableNames;
	}

	public List<DatabaseTablePK> getMySQLTableIDs(Database database){
		if(!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		List<MySQLDatabaseTable> tables = getMySQLDatabaseTables(database);
		List<DatabaseTablePK> tableIDs = new ArrayList<DatabaseTablePK>();
		for (DatabaseTable table : tables) {
			tableIDs.add(table.getId());
		}
		return tableIDs;
	}

	/**
	 * The lookup uses both the table key and its database id string. The result is whatever
	 * getItem yields for a missing row.
	 */
	public MySQLDatabaseTable getMySQLTable(DatabaseTablePK databaseTablePK){
		try {
			return MetadataSQLiteWorker.getItem(diskSafePath.getPath(), MySQLDatabaseTable.class, databaseTablePK.toString(), databaseTablePK.getDatabaseID().toString());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

    /**
     * Reloads every view of the disk safe on each call; nothing is cached. The copy widens
     * List<MySQLDatabaseView> to the base type, which a plain cast cannot do.
     */
    private List<DatabaseView> getDatabaseViews(){
        List<MySQLDatabaseView> DatabaseViews = DocStore.getList(diskSafePath, MySQLDatabaseView.class);
        for(MySQLDatabaseView MysqlDatabaseView : DatabaseViews){
            MysqlDatabaseView.setDiskSafeMetaData(this);
        }
        return new ArrayList<DatabaseView>(DatabaseViews);
    }

    public List<DatabaseViewPK> getViewIDs(Database database){
        if(!isOpen)
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        List<DatabaseView> views = getDatabaseViews();
        List<DatabaseViewPK> viewIDs = new ArrayList<DatabaseViewPK>();
        for (DatabaseView view : views) {
            if(view.getId().getDatabaseID().equals(database.getId())){
                viewIDs.add(view.getId());
            }
        }
        return viewIDs;
    }

    /**
     * Linear scan over all views; returns null when no id matches.
     */
    public DatabaseView getView(DatabaseViewPK id){
        if(!isOpen)
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        List<DatabaseView> views = getDatabaseViews();
        for (DatabaseView view : views) {
            if(view.getId().equals(id)){
                return view;
            }
        }
        return null;
    }

    public List<DatabaseView> getViews(Database database){
        if(!isOpen)
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        List<DatabaseView> views = getDatabaseViews();
        List<DatabaseView> viewsList = new ArrayList<DatabaseView>();
        for (DatabaseView view : views) {
            if(view.getId().getDatabaseID().equals(database.getId())){
                viewsList.add(view);
            }
        }
        return viewsList;
    }

    /**
     * Reloads all stored procedures on every call and widens them to the base type, the same way
     * getDatabaseViews does.
     */
    private List<DatabaseStoredProcedure> getDatabaseStoredProcedures(){
        List<MySQLDatabaseStoredProcedure> DatabaseStoredProcedures = DocStore.getList(diskSafePath, MySQLDatabaseStoredProcedure.class);
        for(MySQLDatabaseStoredProcedure MysqlDatabaseStoredProcedure : DatabaseStoredProcedures){
            MysqlDatabaseStoredProcedure.setDiskSafeMetaData(this);
        }
        return new ArrayList<DatabaseStoredProcedure>(DatabaseStoredProcedures);
    }

    public List<DatabaseStoredProcedurePK> getStoredProcedureIDs(Database database){
        if(!isOpen)
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        List<DatabaseStoredProcedure> sps = getDatabaseStoredProcedures();
        List<DatabaseStoredProcedurePK> spIDs = new ArrayList<DatabaseStoredProcedurePK>();
        for (DatabaseStoredProcedure sp : sps) {
            if(sp.getId().getDatabaseID().equals(database.getId())){
                spIDs.add(sp.getId());
            }
        }
        return spIDs;
    }

    /**
     * Returns null when no stored procedure has this id.
     */
    public DatabaseStoredProcedure getStoredProcedure(DatabaseStoredProcedurePK id){
        if(!isOpen)
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        List<DatabaseStoredProcedure> sps = getDatabaseStoredProcedures();
        for (DatabaseStoredProcedure sp : sps) {
            if(sp.getId().equals(id)){
                return sp;
            }
        }
        return null;
    }

    public List<DatabaseStoredProcedure> getStoredProcedures(Database database){
        if(!isOpen)
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        List<DatabaseStoredProcedure> sps = getDatabaseStoredProcedures();
        List<DatabaseStoredProcedure> spsList = new ArrayList<DatabaseStoredProcedure>();
        for (DatabaseStoredProcedure sp : sps) {
            if(sp.getId().getDatabaseID().equals(database.getId())){
                spsList.add(sp);
            }
        }
        return spsList;
    }

	
	/**
	 * Reloads all constraints on every call and sets the back-reference on each before returning
	 * them as the base type.
	 */
	public List<DatabaseTableConstraint> getDatabaseConstraints() {
        List<MySQLDatabaseTableConstraint> DatabaseConstraints = DocStore.getList(diskSafePath, MySQLDatabaseTableConstraint.class);
        for(MySQLDatabaseTableConstraint MysqlDatabaseTableConstraint : DatabaseConstraints){
            MysqlDatabaseTableConstraint.setDiskSafeMetaData(this);
        }
        return new ArrayList<DatabaseTableConstraint>(DatabaseConstraints);
	}
	public List<DatabaseTableConstraintPK> getConstraintIDs(DatabaseTable table)	{
		if(!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		List<DatabaseTableConstraint> constraints = getDatabaseConstraints();
		List<DatabaseTableConstraintPK> idList = new ArrayList<DatabaseTableConstraintPK>();
		for(DatabaseTableConstraint c : constraints)
		{
			// Selection depends on DatabaseTable.equals for the table the constraint reports.
			if(c.getTable().equals(table))
				idList.add(c.getId());
		}
		return idList;
	}
	/**
	 * Returns null when no constraint has this id.
	 */
	public DatabaseTableConstraint getConstraint(DatabaseTableConstraintPK id){
		if(!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		List<DatabaseTableConstraint> constraints = getDatabaseConstraints();
		for(DatabaseTableConstraint c : constraints)
		{
			if(c.getId().equals(id))
				return c;
		}
		return null;
	}
	public List<DatabaseTableConstraint> getConstraints(DatabaseTable table)
	{
		if(!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		List<DatabaseTableConstraint> constraints = getDatabaseConstraints();
		List<DatabaseTableConstraint> constraintList = new ArrayList<DatabaseTableConstraint>();
		for(DatabaseTableConstraint c : constraints)
		{
			if(c.getTable().equals(table))
				constraintList.add(c);
		}
		return constraintList;
	}
	
	
	/**
	 * Reloads all indexes on every call; same pattern as the constraint loader.
	 */
	private List<DatabaseTableIndex> getDatabaseIndexes(){
        List<MySQLDatabaseTableIndex> DatabaseIndexes = DocStore.getList(diskSafePath, MySQLDatabaseTableIndex.class);
        for(MySQLDatabaseTableIndex MysqlDatabaseTableIndex : DatabaseIndexes){
            MysqlDatabaseTableIndex.setDiskSafeMetaData(this);
        }
        return new ArrayList<DatabaseTableIndex>(DatabaseIndexes);
	}
	public List<DatabaseTableIndexPK> getIndexIDs(DatabaseTable table)	{
		if(!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		List<DatabaseTableIndex> indexes = getDatabaseIndexes();
		List<DatabaseTableIndexPK> idList = new ArrayList<DatabaseTableIndexPK>();
		for(DatabaseTableIndex c : indexes)
		{
			if(c.getTable().equals(table))
				idList.add(c.getId());
		}
		return idList;
	}
	/**
	 * Returns null when no index has this id.
	 */
	public DatabaseTableIndex getIndex(DatabaseTableIndexPK id){
		if(!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		List<DatabaseTableIndex> indexes = getDatabaseIndexes();
		for(DatabaseTableIndex c : indexes)
		{
			if(c.getId().equals(id))
				return c;
		}
		return null;
	}
	public List<DatabaseTableIndex> getIndexes(DatabaseTable table)
	{
		if(!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		List<DatabaseTableIndex> constraints = getDatabaseIndexes();
		List<DatabaseTableIndex> indexList = new ArrayList<DatabaseTableIndex>();
		for(DatabaseTableIndex c : constraints)
		{
			if(c.getTable().equals(table))
				indexList.add(c);
		}
		return indexList;
	}
	
	/**
	 * Reloads all triggers on every call; same pattern as the constraint loader.
	 */
	private List<DatabaseTableTrigger> getDatabaseTriggers(){
        List<MySQLDatabaseTableTrigger> DatabaseTriggers = DocStore.getList(diskSafePath, MySQLDatabaseTableTrigger.class);
        for(MySQLDatabaseTableTrigger MysqlDatabaseTableTrigger : DatabaseTriggers){
            MysqlDatabaseTableTrigger.setDiskSafeMetaData(this);
        }
        return new ArrayList<DatabaseTableTrigger>(DatabaseTriggers);
	}
	public List<DatabaseTableTriggerPK> getTriggerIDs(DatabaseTable table)	{
		if(!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		List<DatabaseTableTrigger> triggers = getDatabaseTriggers();
		List<DatabaseTableTriggerPK> idList = new ArrayList<DatabaseTableTriggerPK>();
		for(DatabaseTableTrigger t : triggers)
		{
			if(t.getTable().equals(table))
				idList.add(t.getId());
		}
		return idList;
	}
	/**
	 * Returns null when no trigger has this id.
	 */
	public DatabaseTableTrigger getTrigger(DatabaseTableTriggerPK id){
		if(!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		List<DatabaseTableTrigger> triggers = getDatabaseTriggers();
		for(DatabaseTableTrigger t : triggers)
		{
			if(t.getId().equals(id))
				return t;
		}
		return null;
	}
	public List<DatabaseTableTrigger> getTriggers(DatabaseTable table)
	{
		if(!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		List<DatabaseTableTrigger> triggers = getDatabaseTriggers();
		List<DatabaseTableTrigger> triggerList = new ArrayList<DatabaseTableTrigger>();
		for(DatabaseTableTrigger t : triggers)
		{
			if(t.getTable().equals(table))
				triggerList.add(t);
		}
		return triggerList;
	}
	/**
	 * Copies each sector's data and number into a new DiskSector tied to the membership. No object
	 * from the block store outlives the call.
	 */
	public List<DiskSector> getDiskSectors(RecoveryPointMembership membership) throws BlockStoreException {
		if(!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		Rh rh = new Rh(this.diskSafePath, membership.getUniqueID());
		Rt pool = Ri.getInstance(this.isDedup);
		// The store obtained here is handed back in the finally block, even if reading the sectors
		// throws.
		Rs blockStore = pool.openOrCreateBlockStore(rh, null, -1);
		List<DiskSector> diskSectors = new ArrayList<DiskSector>();
		try{
			for (Ryb ryb : blockStore.getPartitionSectors(membership.getRecoveryPointID())) {
				DiskSector diskSector = new DiskSector();
				diskSector.setRecoveryPointMembership(membership);
				diskSector.setData(ryb.getData());
				diskSector.setSectorNum(ryb.getSectorNum());
				diskSectors.add(diskSector);
			}
		}finally{
			// Runs on both success and failure, so every open is paired with exactly one return.
			pool.returnBlockStore(rh, blockStore);
		}
		
		return diskSectors;
	}

	/**
	 * Deletes sector data for the membership's recovery point. The block store is returned in
	 * finally, just as in getDiskSectors.
	 */
	public void deleteDiskSectors(RecoveryPointMembership rpm) throws BlockStoreException {
		Rh rh = new Rh(this.diskSafePath, rpm.getUniqueID());
		Rt pool = Ri.getInstance(this.isDedup);
		Rs blockStore = pool.openOrCreateBlockStore(rh, null, -1);
		try{
			blockStore.deletePartitionSectors(rpm.getRecoveryPointID());
		}finally{
			pool.returnBlockStore(rh, blockStore);
		}
	}
	public RecoveryPointMembership getMostRecentRecoveryPoint(Device device) {
		if(!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		// The first COMPLETE membership returned is taken as the most recent, so the result
		// depends on the order the EAO returns.
		List<RecoveryPointMembership> memberships = DiskSafeMetaDataEAOFactory.create(diskSafePath).getRecoveryPointMemberships(device.getUniqueID(), RecoveryPointMembership.MemberState.COMPLETE);
		// Returns null when the device has no completed membership.
		if(memberships.size()>0)
			return memberships.get(0);
		else
			return null;
	}
	public ArchivePoint newArchivePoint(RecoveryPoint recoveryPoint, ArchivePoint.ArchiveType archiveType) {
		if(!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
		return eao.createArchivePoint(recoveryPoint,archiveType);
	}	
	/**
	 * Soft delete: the record is kept, marked INACTIVE and stamped with the deletion time. The
	 * same, now changed, object is returned.
	 */
	public ArchivePoint deleteArchivePoint(ArchivePoint archivePoint){
		if(!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		archivePoint.setState(ArchivePoint.ArchiveState.INACTIVE);
		archivePoint.setDeletedOn(new Date());
		DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
		eao.updateArchivePoint(archivePoint);
		return archivePoint;
	}
	public ArchivePoint getArchivePoint(UUID archivePointID){
		if(!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		return DiskSafeMetaDataEAOFactory.create(this.diskSafePath).getArchivePoint(archivePointID);
	}	

	public List<ArchivePoint> getArchivePoints(){
		if(!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		return DiskSafeMetaDataEAOFactory.create(this.diskSafePath).getArchivePoints();
	}
	public List<ArchivePoint> getArchivePoints(ArchivePoint.ArchiveState state){
		if(!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		return DiskSafeMetaDataEAOFactory.create(this.diskSafePath).getArchivePoints(state);
	}
	public List<ArchivePoint> getArchivePoints(RecoveryPoint recoveryPoint){
		if(!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		return DiskSafeMetaDataEAOFactory.create(this.diskSafePath).getArchivePoints(recoveryPoint);
	}
	/**
	 * Resolves the recovery point from its id through the same EAO, then lists its archive points.
	 */
	public List<ArchivePoint> getArchivePoints(Long recoveryPointID){
		if(!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
		return eao.getArchivePoints(eao.getRecoveryPoint(recoveryPointID));
	}
}
