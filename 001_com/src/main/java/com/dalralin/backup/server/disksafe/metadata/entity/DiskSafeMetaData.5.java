package com.dalralin.backup.server.disksafe.metadata.entity;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dalralin.backup.server.disksafe.blockstore.BlockStoreException;
import com.dalralin.backup.server.disksafe.blockstore.Rfb;
import com.dalralin.backup.server.disksafe.blockstore.Rh;
import com.dalralin.backup.server.disksafe.blockstore.Ri;
import com.dalralin.backup.server.disksafe.blockstore.Rmb;
import com.dalralin.backup.server.disksafe.blockstore.Rs;
import com.dalralin.backup.server.disksafe.blockstore.Rub;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeMetaDataEAO;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeMetaDataEAOFactory;
import com.dalralin.backup.server.disksafe.metadata.DocStore;
import com.dalralin.backup.server.disksafe.metadata.IDiskSafeLockHolder;
import com.dalralin.backup.server.disksafe.metadata.entity.component.ComponentData;
import com.dalralin.backup.server.disksafe.metadata.entity.component.vsscomponent.VSSComponentData;
import com.dalralin.backup.server.disksafe.metadata.entity.component.vsscomponent.VSSComponentDataPK;
import com.dalralin.backup.server.disksafe.metadata.entity.component.vsscomponent.VSSComponentInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.Database;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabasePK;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseStoredProcedure;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableIndex;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableTrigger;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabase;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.sqlserver.SQLServerDatabase;
import com.dalralin.backup.server.disksafe.metadata.entity.db.sqlserver.SQLServerDatabaseInstance;
import com.dalralin.rest.RestException;
import com.dalralin.rest.docstore.DocStoreClient;
import com.dalralin.rest.docstore.Transaction;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Jackson reads and writes fields only, private ones included, and ignores getters and setters, so
 * renaming a field changes the stored document format.
 */
@JsonAutoDetect(
		getterVisibility = Visibility.NONE,
		setterVisibility = Visibility.NONE,
		fieldVisibility = Visibility.ANY, 
		isGetterVisibility = Visibility.NONE,
		creatorVisibility = Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown =  true)
public class DiskSafeMetaData implements Serializable {
	private boolean isOpen;
	/**
	 * This field is transient, so Java serialization drops it; it must be set again before any
	 * call that uses the disk-safe path.
	 */
	private transient File diskSafePath;
	private Boolean isDedup;
	private transient IDiskSafeLockHolder dsLockHolder;

	/**
	 * Non-dedup disk safes sum block count and bytes over every device's header, and their unique
	 * counts stay 0. Dedup disk safes take all four values from the single block info of the disk
	 * safe.
	 */
	public Rub getOverallHeaderStats() {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		
		long blockCount = 0;
		long blockBytes = 0;
		long uniqueBlockCount = 0;
		long uniqueBlockBytes = 0;
		DiskSafeMetaDataEAO dsMDEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
		
		if (!isDedup()) {
			List<Device> devices = dsMDEAO.getAllDevices();
			for (Device device : devices) {
				Rh header = new Rh(getDiskSafePath(), device.getUniqueID());
				Rs blockStore = null;
				try {
					
					Ri ri = Ri.getInstance(isDedup());
					Rub headerStats = ri.getHeaderStats(header);
					blockBytes += headerStats.getBlockBytesInStore();
					blockCount += headerStats.getBlocksInStore();
				} finally {
					if (blockStore != null) {
						Ri ri = Ri.getInstance(isDedup());
						ri.returnBlockStore(header, blockStore);
					}
				}
				
				
			}
		}else {
			try {
				Rmb rmb = Rmb.getInstance();
				Rfb blockInfo = rmb.openOrCreateBlockInfo(getDiskSafePath());
				try {
					Rub headerStats = blockInfo.getHeaderStats();
					blockBytes = headerStats.getBlockBytesInStore();
					blockCount = headerStats.getBlocksInStore();
					
					uniqueBlockCount = headerStats.getUniqueBlocksInStore();
					uniqueBlockBytes = headerStats.getUniqueBytesInStore();
				} finally {
					Rmb rmb2 = Rmb.getInstance();
					rmb2.returnBlockInfo(getDiskSafePath(), blockInfo);
				}
				
			
			} catch (BlockStoreException e) {
				
			}
		}
		
		// The argument order is block count, block bytes, unique block count, unique block bytes.
		return new Rub(blockCount, blockBytes, uniqueBlockCount, uniqueBlockBytes);
	}
	
	protected void setDiskSafeLockHolder(IDiskSafeLockHolder lockHolder) {
		dsLockHolder = lockHolder;
	}
	@Override
	public String toString() {
		// Every recovery point is loaded and printed one per line, so the cost grows with their
		// number.
		List<RecoveryPoint> rps = getRecoveryPoints();
		StringBuffer sb = new StringBuffer();
		
		for (RecoveryPoint point : rps) {
			sb.append(point.toString());
			sb.append("\n");
		}
		return sb.toString();
	}
	
	/**
	 * The running maximum starts at 1, so an empty store gives 2, and IDs {1, 5} give 6.
	 */
	public Long getNextDatabaseInstanceID() {
		if(!isOpen)throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		
		Long maxId = 1L;
		List<DatabaseInstance> existing = getDatabaseInstances();
		for (DatabaseInstance instance : existing) {
			if (instance.getId() > maxId) {
				maxId = instance.getId();
			}
		}
		
		return maxId + 1;
	}
	
	/**
	 * The ID lookup and the write both run inside one transaction on the instance's class at this
	 * disk-safe path. A null or negative ID gets max+1: stored IDs {3, 7} give 8, and none stored
	 * gives 1.
	 */
	public void mergeVSSComponentInstance(final VSSComponentInstance instance) {
		DocStoreClient client = DocStore.getClient();
		Transaction tx = null;
		try {
			tx = client.startTransaction(diskSafePath.getPath(), instance.getClass());
		} catch (RestException e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
		tx.run(new Callable<Void>(){
			public Void call() {
				try {
					if (instance.getId() == null || instance.getId() < 0) {
						List<VSSComponentInstance> instances =null;
						try {
							instances= DocStore.getClient().getDataListByPath(diskSafePath.getPath(), instance.getClass());
						} catch (RestException e) {
							// 404: nothing of this type stored yet
							if (e.getResposnseCode() == 404) {
								instances = new ArrayList<VSSComponentInstance>();
							}else {
								throw e;
							}
						}
						
						Long maxId = 0L;
						for (VSSComponentInstance i : instances) {
							if (i.getId() > maxId) {
								maxId = i.getId();
							}
						}
						maxId = maxId + 1;
						instance.setId(maxId);
					}
					
					// The single instance is wrapped in a list so it is persisted the same way as
					// a batch of objects of one type.
					List<Object> instances = new ArrayList<Object>();
					instances.add(instance);
					doPersistAllAlike(instances);
					
					
					return null;
				} catch (RestException e) {
					throw new RuntimeException(e.getLocalizedMessage(), e);
				}
				
			}
		});
		
		
	}
	
	/**
	 * The running maximum starts at 0, so an empty store gives 1, and IDs {1, 5} give 6. Both SQL
	 * Server and MySQL instances are scanned, so one sequence covers both kinds.
	 */
	public long findNextDatabaseInstanceID() {
		List<DatabaseInstance> instances = getDatabaseInstances();
		Long maxId = 0L;
		for (DatabaseInstance instance : instances) {
			if (instance.getId() > maxId) {
				maxId = instance.getId();
			}
		}
		return maxId + 1 ;
	}
	/**
	 * An instance with a null or negative ID gets the next ID across all database instance kinds
	 * before it is persisted inside the transaction.
	 */
	public void mergeDatabaseInstance(final DatabaseInstance instance) {
		DocStoreClient client = DocStore.getClient();
		Transaction tx=null;
		try {
			tx = client.startTransaction(diskSafePath.getPath(), instance.getClass());
		} catch (RestException e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
		tx.run(new Callable<Void>() {

			public Void call() {
				if (instance.getId() == null || instance.getId() < 0) {
					Long nextId = findNextDatabaseInstanceID();
					instance.setId(nextId);
				}
				List<Object> instances = new ArrayList<Object>();
				instances.add(instance);
				doPersistAllAlike(instances);
				return null;
			}
			
		});
		
	}
	/**
	 * SQL Server and MySQL instances are merged and sorted by name, so every instance needs a
	 * non-null name.
	 */
	private List<DatabaseInstance> getDatabaseInstances() {
		if(!isOpen)throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		
		List<SQLServerDatabaseInstance> sqlserver = DocStore.getList(diskSafePath, SQLServerDatabaseInstance.class);
		List<MySQLDatabaseInstance> mysql =  DocStore.getList(diskSafePath, MySQLDatabaseInstance.class);
		
		List<DatabaseInstance> databaseInstances = new ArrayList<DatabaseInstance>();
		databaseInstances.addAll(sqlserver);
		databaseInstances.addAll(mysql);
		Collections.sort(databaseInstances, new Comparator<DatabaseInstance>() {

			public int compare(DatabaseInstance database1, DatabaseInstance database2) {
				return database1.getName().compareTo(database2.getName());
			}
			
		});
		return databaseInstances;
	}
	
	/**
	 * Instances that share an ID collapse to one entry, and the later one in name order wins.
	 */
	private Map<Long, DatabaseInstance> getDatabaseInstanceMap() {
		Map<Long,DatabaseInstance> instMap = new HashMap<Long,DatabaseInstance>();
		List<DatabaseInstance> dis = getDatabaseInstances();
		for (DatabaseInstance i : dis) {
			instMap.put(i.getId(), i);
		}
		
		return instMap;
	}
	
	/**
	 * The first instance matching both the name and the recovery point ID is returned, or null.
	 * The recovery point must be non-null.
	 */
	public SQLServerDatabaseInstance getDatabaseInstanceByNameAndRecoveryPoint(String name, RecoveryPoint rp) {
		if(!isOpen)throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		List<SQLServerDatabaseInstance> instances = getSQLServerDatabaseInstances();
		for (SQLServerDatabaseInstance instance : instances) {
			if (instance.getName().equals(name) && instance.getRecoveryPointID().equals(rp.getId())) {
				return instance;
			}
		}
		return null;
	}
	
	public List<DatabasePK> getDatabaseIDBySnapshotIDAndRecoveryPoint(String snapshotName, DatabaseInstance instance) {
		if(!isOpen)throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		
		List<SQLServerDatabase> databases = getSQLServerDatabases();
		List<DatabasePK> ids = new ArrayList<DatabasePK>();
		for (SQLServerDatabase database : databases) {
			// The snapshot IDs value must equal the snapshot name as a whole string; a partial
			// match is not enough.
			if (database.getVSSSnapshotIDs().equals(snapshotName) && database.getDatabaseInstanceID().equals(instance.getId())) {
				ids.add(database.getId());
			}
		}
		return ids;
	}
	
	public DatabaseInstance getDatabaseInstanceByID(Long id) {
		if(!isOpen)throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		return getDatabaseInstanceByID(id, getDatabaseInstances());
	}
	
	/**
	 * This overload lets callers pass a list they already loaded instead of reading the store
	 * again. The first match is returned, or null.
	 */
	public DatabaseInstance getDatabaseInstanceByID(Long id, List<DatabaseInstance> instances) {
		if(!isOpen)throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		for(DatabaseInstance instance : instances) {
			if (instance.getId().equals(id)) {
				return instance;
			}
		}
		return null;
	}
	/**
	 * Each database gets a back-reference to this metadata. The result is MySQL first, then SQL
	 * Server, and it is not sorted.
	 */
	public List<Database> getDatabases() {
		List<Database> databases = new ArrayList<Database>();
		List<MySQLDatabase> mysqlDatabases = DocStore.getList(diskSafePath, MySQLDatabase.class);
		List<SQLServerDatabase> sqlServerDatabases = DocStore.getList(diskSafePath, SQLServerDatabase.class);
		
		databases.addAll(mysqlDatabases);
		databases.addAll(sqlServerDatabases);
		for (Database db : databases) {
			db.setDiskSafeMetaData(this);
		}
		
		return databases;
	}	
	public List<DatabasePK> getDatabaseIDs(DatabaseInstance instance) {
		if(!isOpen)throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		
		List<Database> databases = getDatabases();
		List<DatabasePK> ids = new ArrayList<DatabasePK>();
		for (Database database : databases) {
			if (database.getDatabaseInstanceID().equals(instance.getId())) {
				ids.add(database.getId());
			}
		}
		return ids;
	}
	public List<DatabasePK> getDatabaseIDsByNameFilter(DatabaseInstance instance, String nameFilter) {
		if(!isOpen)throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		
		List<Database> databases = getDatabases();
		List<DatabasePK> ids = new ArrayList<DatabasePK>();
		// The filter is trimmed and then prefix-matched with case sensitivity. A blank filter
		// matches every database of the instance, and a null filter throws.
		nameFilter = nameFilter.trim();
		for (Database database : databases) {
			if (database.getDatabaseInstanceID().equals(instance.getId()) && database.getName().startsWith(nameFilter)) {
				ids.add(database.getId());
			}
		}
		return ids;
	}
	public Database getDatabase(DatabasePK id, List<Database> databases) {
		for (Database db : databases) {
			if (db.getId().equals(id)) {
				return db;
			}
		}
		return null;
	}
	public Database getDatabase(DatabasePK id) {
		return getDatabase(id, getDatabases());
	}
	/**
	 * The instance map is built once per call so that resolving each component does not reload the
	 * instances. Components whose instance cannot be resolved are skipped.
	 */
	public List<VSSComponentDataPK> getVSSComponentDataIDs(VSSComponentInstance instance) {
		if(!isOpen)throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		
		List<VSSComponentData> components = getVSSComponents();
		List<VSSComponentDataPK> ids = new ArrayList<VSSComponentDataPK>();
		Map<Long,VSSComponentInstance> instanceMap = this.getVSSComponentInstancesMap();
		for (VSSComponentData component : components) {
			VSSComponentInstance componentInstance = component.getComponentInstance(instanceMap);
			if (componentInstance!= null && componentInstance.equals(instance)) {
				ids.add(component.getID());
			}
		}
		return ids;
	}	
	/**
	 * The back-reference is set on every component before the list is sorted by name, so component
	 * names must be non-null.
	 */
	private List<VSSComponentData> getVSSComponents() {
		List<VSSComponentData> components = DocStore.getList(diskSafePath, VSSComponentData.class);
		for (VSSComponentData component : components) {
			component.setDiskSafeMetaData(this);
		}
		
		Collections.sort(components, new Comparator<VSSComponentData>() {
			public int compare(VSSComponentData o1, VSSComponentData o2) {
				return o1.getName().compareTo(o2.getName());
			}
		});
		return components;
	}
	public VSSComponentData getVSSComponent(VSSComponentDataPK id) {
		if(!isOpen)throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		List<VSSComponentData> components = getVSSComponents();
		for (VSSComponentData component : components) {
			if (component.getID().equals(id)) {
				return component;
			}
		}
		return null;
	}
	private void deleteVSSComponentForInstance(final VSSComponentInstance instance) {
		if(!isOpen)throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		DocStoreClient client = DocStore.getClient();
		Transaction tx = null;
		try {
			tx = client.startTransaction(diskSafePath.getPath(), VSSComponentData.class);
		} catch (RestException e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
		tx.run(new Callable<Void>() {

			public Void call() {
				deleteVSSComponentForInstanceUnsafe(instance);
				return null;
			}
			
		});
		
		
	}
	/**
	 * This opens no transaction of its own; callers must already hold the VSSComponentData
	 * transaction for this disk safe. The whole remaining list is written back and replaces the
	 * stored set.
	 */
	private void deleteVSSComponentForInstanceUnsafe(VSSComponentInstance instance) {
		if(!isOpen)throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		
		List<VSSComponentData> data = getVSSComponents();
		// The loop runs backwards so that removing index i never shifts an element that has not
		// been visited yet.
		for (int i = data.size() -1;i>=0; i--) {
			VSSComponentData note = data.get(i);
			if (note.getComponentInstance().getId().equals(instance.getId())) {
				data.remove(i);
			}
		}
		try {
			DocStore.getClient().updateDataByPath(diskSafePath.getPath(), VSSComponentData.class, data);
		} catch (Exception e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
	}
	public Database getDatabase(DatabaseInstance dbInstance, String name) {
		if(!isOpen)throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		
		List<Database> databases = getDatabases();
		
		for (Database database : databases) {
			if (database.getDatabaseInstanceID().equals(dbInstance.getId()) && database.getName().equals(name)) {
				return database;
			}
		}
		return null;
	}
	public VSSComponentData getVSSComponentData(VSSComponentInstance instance, String name) {
		if(!isOpen)throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		
		List<VSSComponentData> components = getVSSComponents();
		Map<Long,VSSComponentInstance> instanceMap = this.getVSSComponentInstancesMap();
		for (VSSComponentData comp : components) {
			VSSComponentInstance componentInstance = comp.getComponentInstance(instanceMap);
			if (componentInstance != null && componentInstance.equals(instance) 
					&& comp.getName().equals(name)) {
				return comp;
			}
		}
		return null;
	}
	public List<Database> getDatabases(DatabaseInstance instance) {
		if(!isOpen)throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		
		List<Database> databases = getDatabases();
		List<Database> dbs = new ArrayList<Database>();
		for (Database db : databases) {
			if (db.getDatabaseInstanceID().equals(instance.getId())) {
				dbs.add(db);
			}
		}
		
		return dbs;
	}
	
	public List<VSSComponentData> getExchangeComponentsByInstance(VSSComponentInstance instance) {
		return getVSSComponentsByInstanceAndWriterName(instance, ComponentData.SupportedWriters.MICROSOFT_EXCHANGE_WRITER);
	}
	
	/**
	 * A component matches only when its resolved instance equals the given one and its writer name
	 * equals the writer's value exactly.
	 */
	protected List<VSSComponentData> getVSSComponentsByInstanceAndWriterName(VSSComponentInstance instance, ComponentData.SupportedWriters writer) {
		if(!isOpen)throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		
		List<VSSComponentData> components = getVSSComponents();
		List<VSSComponentData> selectedComps = new ArrayList<VSSComponentData>();
		Map<Long,VSSComponentInstance> instanceMap = this.getVSSComponentInstancesMap();
		for (VSSComponentData comp : components) {
			VSSComponentInstance componentInstance = comp.getComponentInstance(instanceMap);
			if (componentInstance != null && componentInstance.equals(instance) 
				&& comp.getWriterName().equals(writer.getValue())) {
				selectedComps.add(comp);
			}
		}
		return selectedComps;
	}

	public VSSComponentInstance getVSSComponentInstance(Long id) {
		List<VSSComponentInstance> instances = getVSSComponentInstances();
		for (VSSComponentInstance instance : instances) {
			if (instance.getId().equals(id)) {
				return instance;
			}
		}
		return null;
	}
	

	/**
	 * Deletes ALL {@link DatabaseTableIndex} for a given list of  {@link DatabaseInstance}
	 */
	public void deleteDatabaseTableIndexes(final List<DatabaseInstance> instances) {
		if(!isOpen)throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		DocStoreClient client = DocStore.getClient();
		Transaction tx = null;
		try {
			tx = client.startTransaction(diskSafePath.getPath(), DatabaseTableIndex.class);
		} catch (RestException e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
		tx.run(new Callable<Void>(){
			public Void call() {
				List<DatabaseTableIndex> indexes = DocStore.getList(diskSafePath, DatabaseTableIndex.class);
				for (DatabaseInstance instance : instances) {
					// The loop runs backwards so that removals by index do not skip elements.
					for (int i = indexes.size() - 1; i >= 0; i--) {
						DatabaseTableIndex index = indexes.get(i);
						index.setDiskSafeMetaData(DiskSafeMetaData.this);
						if (index.getId().getTableID().getDatabaseID().getDatabaseInstanceID().equals(instance.getId())) {
							indexes.remove(i);
						}
					}
				}
				try {
					DocStore.getClient().updateDataByPath(diskSafePath.getPath(), DatabaseTableIndex.class, indexes);
				} catch (RestException e) {
					throw new RuntimeException(e.getLocalizedMessage(), e);
				}
				return null;
			}
		});
	}
	/**
	 * Deletes ALL {@link DatabaseTableTrigger} for a given list of  {@link DatabaseInstance}
	 */
	public void deleteDatabaseTableTriggers(final List<DatabaseInstance>instances) {
		if(!isOpen)throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		
		DocStoreClient client = DocStore.getClient();
		Transaction tx = null;
		try {
			tx = client.startTransaction(diskSafePath.getPath(), DatabaseTableTrigger.class);
		} catch (RestException e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
		tx.run(new Callable<Void>(){
			public Void call() {

				List<DatabaseTableTrigger> triggers = DocStore.getList(diskSafePath, DatabaseTableTrigger.class);
				for (DatabaseInstance instance : instances) {
					for (int i = triggers.size() - 1; i >= 0; i--) {
						DatabaseTableTrigger trigger = triggers.get(i);
						trigger.setDiskSafeMetaData(DiskSafeMetaData.this);
						if (trigger.getId().getTableID().getDatabaseID().getDatabaseInstanceID().equals(instance.getId())) {
							triggers.remove(i);
						}
					}
				}
				try {
					DocStore.getClient().updateDataByPath(diskSafePath.getPath(), DatabaseTableTrigger.class, triggers);
				} catch (RestException e) {
					throw new RuntimeException(e.getLocalizedMessage(), e);
				}
				return null;
			}
		});

				
	}
	/**
	 * Deletes ALL {@link DatabaseStoredProcedure} for a given list of  {@link DatabaseInstance}
	 */
	public void deleteDatabaseStoredProcedures(final List<DatabaseInstance>instances) {
		if(!isOpen)throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		
		DocStoreClient client = DocStore.getClient();
		Transaction tx = null;
		try {
			tx = client.startTransaction(diskSafePath.getPath(), DatabaseStoredProcedure.class);
		} catch (RestException e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
		tx.run(new Callable<Void>(){
			public Void call() {

				List<DatabaseStoredProcedure> storedProcedures = DocStore.getList(diskSafePath, DatabaseStoredProcedure.class);
				for (DatabaseInstance instance : instances) {
					for (int i = storedProcedures.size() - 1; i >= 0; i--) {
						DatabaseStoredProcedure sp = storedProcedures.get(i);
						sp.setDiskSafeMetaData(DiskSafeMetaData.this);
						if (sp.getId().getDatabaseID().getDatabaseInstanceID().equals(instance.getId())) {
							storedProcedures.remove(i);
						}
					}
				}
				try {
					DocStore.getClient().updateDataByPath(diskSafePath.getPath(), DatabaseStoredProcedure.class, storedProcedures);
				} catch (RestException e) {
					throw new RuntimeException(e.getLocalizedMessage(), e);
				}
				return null;
			}
		});

				
	}
}
