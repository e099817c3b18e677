package com.dalralin.backup.server.disksafe.metadata.entity;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dalralin.backup.server.disksafe.metadata.DocStore;
import com.dalralin.backup.server.disksafe.metadata.MetadataSQLiteWorker;
import com.dalralin.backup.server.disksafe.metadata.entity.component.vsscomponent.VSSComponentInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabasePK;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTable;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseStoredProcedure;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseTable;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseTableIndex;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseTableTrigger;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseView;
import com.dalralin.backup.server.disksafe.metadata.entity.db.sqlserver.SQLServerDatabase;
import com.dalralin.backup.server.disksafe.metadata.entity.db.sqlserver.SQLServerDatabaseInstance;
import com.dalralin.rest.RestException;
import com.dalralin.rest.docstore.DocStoreClient;
import com.dalralin.rest.docstore.Transaction;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Jackson reads and writes fields only; getters, setters and constructors are ignored. Unknown
 * properties in a stored document are dropped instead of failing the load.
 */
@JsonAutoDetect(getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE, fieldVisibility = Visibility.ANY, isGetterVisibility = Visibility.NONE, creatorVisibility = Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class DiskSafeMetaData implements Serializable {


	/**
	 * While false, every accessor that checks it throws IllegalStateException with the message key
	 * Errors.Metadata.disk-safe-is-closed.
	 */
	private boolean isOpen;
	
	/**
	 * Transient, so Java serialization does not carry it, and Jackson skips transient fields by
	 * default. After a load it is null until set, and every DocStore or SQLite call here would
	 * throw NullPointerException.
	 */
	private transient File diskSafePath;

	/**
	 * Returns a new list holding only the SWAP devices of the recovery point, empty if it has
	 * none.
	 */
	public List<RecoveryPointDevice> getSwapDevices(Long recoveryPointId) {
		if ((!this.isOpen)) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		// Each filter loop below compares the Long ids with equals(), not ==, because boxed Longs
		// outside -128..127 are distinct objects: two ids of 200 would fail an == test and the
		// matching rows would silently be missed.
		List<RecoveryPointDevice> devices = getRecoveryPointDevices(recoveryPointId);
		List<RecoveryPointDevice> keepers = new ArrayList<RecoveryPointDevice>();
		for (RecoveryPointDevice device : devices) {
			if (device.getContentType() == Device.ContentType.SWAP) {
				keepers.add(device);
			}
		}
		return keepers;
	}

	/**
	 * A repeated attribute name keeps the last value seen. An empty list gives an empty map.
	 */
	public static Map<String, String> convertToMap(List<RecoveryPointDeviceAttribute> attributes) {
		Map<String, String> attributeMap = new HashMap<String, String>();
		for (RecoveryPointDeviceAttribute attr : attributes) {
			attributeMap.put(attr.getAttributeName(), attr.getAttributeValue());
		}
		return attributeMap;
	}

	/**
	 * Checked exceptions from the worker are rethrown unchecked, with the original as the cause.
	 */
	private List<VssXMLDoc> getVSSXMLBlocks(String vssSnapshotID, RecoveryPoint rpID) {
		try {
			return MetadataSQLiteWorker.getList(this.diskSafePath.getPath(), rpID.getId(), VssXMLDoc.class, vssSnapshotID);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Loads every block of the snapshot just to count them.
	 */
	public Long getVSSXMLBlockCount(String vssSnapshotID, RecoveryPoint rpID) {
		if ((!this.isOpen)) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		return Long.valueOf(getVSSXMLBlocks(vssSnapshotID, rpID).size());
	}

	public List<VssXMLDocPK> getVSSXMLBlockList(String vssSnapshotID, RecoveryPoint rpID) {
		if ((!this.isOpen)) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		List<VssXMLDoc> docs = getVSSXMLBlocks(vssSnapshotID, rpID);
		List<VssXMLDocPK> retVal = new ArrayList<VssXMLDocPK>();
		for (VssXMLDoc doc : docs)
			retVal.add(doc.getId());
		return retVal;
	}

	/**
	 * The key's toString() is used as the item id, with the recovery point and snapshot id passed
	 * alongside it.
	 */
	public VssXMLDoc getVSSXMLBlockByID(VssXMLDocPK vssXMLDocPK) {
		if ((!this.isOpen)) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		try {
			return MetadataSQLiteWorker.getItem(this.diskSafePath.getPath(), vssXMLDocPK.getRecoveryPointID(), VssXMLDoc.class, vssXMLDocPK.toString(), vssXMLDocPK.getVssSnapShotID());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	public void saveVssXMLDoc(final VssXMLDoc doc) {
		try {
			MetadataSQLiteWorker.insertItem(this.diskSafePath.getPath(), VssXMLDoc.class, doc);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	

	/**
	 * Keyed by instance id. Two instances with the same id keep the later one in list order.
	 */
	public Map<Long, VSSComponentInstance> getVSSComponentInstancesMap() {
		Map<Long, VSSComponentInstance> retMap = new HashMap<Long, VSSComponentInstance>();
		for (VSSComponentInstance tmp : DocStore.getList(diskSafePath, VSSComponentInstance.class))
			retMap.put(tmp.getId(), tmp);
		return retMap;
	}

	public List<VSSComponentInstance> getVSSComponentInstances() {
		return DocStore.getList(diskSafePath, VSSComponentInstance.class);
	}

	private List<VSSComponentInstance> getVSSComponentInstances(Long recoveryPointId) {
		if ((!this.isOpen))
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		List<VSSComponentInstance> instances =  getVSSComponentInstances();
		List<VSSComponentInstance> keepers =  new ArrayList<>();
		for(VSSComponentInstance instance : instances){
			if(instance.getRecoveryPointID().equals(recoveryPointId)){
				keepers.add(instance);
			}
		}
		return keepers;
	}

	private void deleteVSSComponentInstance(final Long recoveryPointId) {
		if ((!this.isOpen)) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		// The read, filter and write run inside one transaction opened for this entity class on
		// this disk safe. A failure to open it is rethrown unchecked with the RestException as its
		// cause.
		DocStoreClient client = DocStore.getClient();
		Transaction t = null;
		try {
			t = client.startTransaction(this.diskSafePath.getPath(), VSSComponentInstance.class);
		} catch (RestException re) {
			throw new RuntimeException(re.getLocalizedMessage(), re);
		}
		Callable<Void> call = new Callable<Void>() {
			@Override
			public Void call() {
				deleteVSSComponentInstanceUnsafe(recoveryPointId);
				return null;
			}
		};
		t.run(call);
	}

	/**
	 * Reads the whole list, drops the rows for the recovery point and writes the rest back. It
	 * opens no transaction itself, so it is only called from inside t.run.
	 */
	private void deleteVSSComponentInstanceUnsafe(Long recoveryPointId) {
		if ((!this.isOpen)) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		List<VSSComponentInstance> instances = getVSSComponentInstances();
		// Backwards so remove(i) never skips the next element.
		for (int i = instances.size() - 1; i >= 0; i--) {
			if (((VSSComponentInstance) instances.get(i)).getRecoveryPointID().equals(recoveryPointId))
				instances.remove(i);
		}
		try {
			DocStore.getClient().updateDataByPath(this.diskSafePath.getPath(), VSSComponentInstance.class, instances);
		} catch (Exception e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Returns the first instance matching both name and recovery point, or null when none does.
	 */
	public VSSComponentInstance getVSSComponentInstanceByNameAndRecoveryPoint(String name, RecoveryPoint recoveryPoint) {
		if ((!this.isOpen)) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		List<VSSComponentInstance> instances = getVSSComponentInstances();
		for (VSSComponentInstance instance : instances) {
			if ((instance.getName().equals(name)) && (instance.getRecoveryPointID().equals(recoveryPoint.getId())))
				return instance;
		}
		return null;
	}

	public List<SQLServerDatabaseInstance> getSQLServerDatabaseInstanceByRecoveryPoint(RecoveryPoint recoveryPoint) {
		if ((!this.isOpen)) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		List<SQLServerDatabaseInstance> instances = getSQLServerDatabaseInstances();
		List<SQLServerDatabaseInstance> keepers =  new ArrayList<>();
		for(SQLServerDatabaseInstance instance : instances){
			if(instance.getRecoveryPointID().equals(recoveryPoint.getId())){
				keepers.add(instance);
			}
		}
		return keepers;
	}
	
	public List<VSSComponentInstance> getVSSComponentInstanceListByRecoveryPoint(RecoveryPoint recoveryPoint){
		if ((!this.isOpen)) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		List<VSSComponentInstance> instances = getVSSComponentInstances();
		List<VSSComponentInstance> keepers =  new ArrayList<>();
		for(VSSComponentInstance instance : instances){
			if(instance.getRecoveryPointID().equals(recoveryPoint.getId())){
				keepers.add(instance);
			}
		}
		return keepers;
	}

	/**
	 * Each database gets this object as its back-reference before it is returned.
	 */
	private List<SQLServerDatabase> getSQLServerDatabases() {
		List<SQLServerDatabase> retVal = DocStore.getList(diskSafePath ,SQLServerDatabase.class);
		for (SQLServerDatabase db : retVal)
			db.setDiskSafeMetaData(this);
		return retVal;
	}

	/**
	 * Returns the first database with the given name whose instance id matches, or null. A
	 * database with a null instance id never matches.
	 */
	public SQLServerDatabase getSQLServerDatabase(SQLServerDatabaseInstance databaseInstance, String databaseName) {
		if ((!this.isOpen)) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		List<SQLServerDatabase> databases = getSQLServerDatabases();
		for (SQLServerDatabase database : databases) {
			if (database.getName().equals(databaseName)) {
				Long dbiID = database.getDatabaseInstanceID();
				if ((dbiID != null) && (dbiID.equals(databaseInstance.getId())))
					return database;
			}
		}
		return null;
	}

	private void deleteSQLServerDatabase(final Long instanceID) {
		if ((!this.isOpen)) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		DocStoreClient client = DocStore.getClient();
		Transaction t = null;
		try {
			t = client.startTransaction(this.diskSafePath.getPath(), SQLServerDatabase.class);
		} catch (RestException re) {
			throw new RuntimeException(re.getLocalizedMessage(), re);
		}
		Callable<Void> call = new Callable<Void>() {
			@Override
			public Void call() {
				deleteSQLServerDatabaseUnsafe(instanceID);
				return null;
			}
		};
		t.run(call);
	}

	/**
	 * Same read, filter and write-back as above, and likewise only called inside a transaction.
	 * Databases with a null instance id are always kept.
	 */
	private void deleteSQLServerDatabaseUnsafe(Long instanceID) {
		if ((!this.isOpen)) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		List<SQLServerDatabase> databases = getSQLServerDatabases();
		for (int i = databases.size() - 1; i >= 0; i--) {
			SQLServerDatabase database = (SQLServerDatabase) databases.get(i);
			Long dbiID = database.getDatabaseInstanceID();
			if ((dbiID != null) && (dbiID.equals(instanceID)))
				databases.remove(i);
		}
		try {
			DocStore.getClient().updateDataByPath(this.diskSafePath.getPath(), SQLServerDatabase.class, databases);
		} catch (Exception e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
	}

	public List<SQLServerDatabaseInstance> getSQLServerDatabaseInstances(Long recoveryPointId) {
		if ((!this.isOpen)) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		List<SQLServerDatabaseInstance> instances = getSQLServerDatabaseInstances();
		List<SQLServerDatabaseInstance> keepers = new ArrayList<>();
		for(SQLServerDatabaseInstance instance : instances){
			if(instance.getRecoveryPointID().equals(recoveryPointId)){
				keepers.add(instance);
			}
		}
		return keepers;
	}

	public List<SQLServerDatabaseInstance> getSQLServerDatabaseInstances() {
		return DocStore.getList(this.diskSafePath, SQLServerDatabaseInstance.class);
	}

	private void deleteSQLServerDatabaseInstance(final Long recoveryPointId){
		if ((!this.isOpen))
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		DocStoreClient client = DocStore.getClient();
		Transaction t = null;
		try {
			t = client.startTransaction(this.diskSafePath.getPath(), SQLServerDatabaseInstance.class);
		} catch (RestException re) {
			throw new RuntimeException(re.getLocalizedMessage(), re);
		}
		Callable<Void> call = new Callable<Void>() {

			@Override
			public Void call() {
				deleteSQLServerDatabaseInstanceUnsafe(recoveryPointId);
				return null;
			}

		};
		t.run(call);
	}

	/**
	 * Same pattern, keyed by recovery point. A stored instance with a null recovery point id
	 * throws NullPointerException here.
	 */
	private void deleteSQLServerDatabaseInstanceUnsafe(Long recoveryPointId) {
		if ((!this.isOpen)) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		List<SQLServerDatabaseInstance> instances = getSQLServerDatabaseInstances();
		for (int i = instances.size() - 1; i >= 0; i--) {
			if (((SQLServerDatabaseInstance) instances.get(i)).getRecoveryPointID().equals(recoveryPointId))
				instances.remove(i);
		}
		try {
			DocStore.getClient().updateDataByPath(this.diskSafePath.getPath(), SQLServerDatabaseInstance.class, instances);
		} catch (Exception e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
	}

	

	public void deleteMySQLDatabaseTableTriggers(final List<DatabaseInstance> instances) {
		if ((!this.isOpen))
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		DocStoreClient client = DocStore.getClient();
		Transaction t = null;
		try {
			t = client.startTransaction(this.diskSafePath.getPath(), MySQLDatabaseTableTrigger.class);
		} catch (RestException re) {
			throw new RuntimeException(re.getLocalizedMessage(), re);
		}
		Callable<Void> call = new Callable<Void>() {
			@Override
			public Void call() {
				List<MySQLDatabaseTableTrigger> triggers = DocStore.getList(diskSafePath, MySQLDatabaseTableTrigger.class);
				// Each instance gets its own full pass over what is left of the list. An empty
				// instances list still writes the unchanged list back.
				for (DatabaseInstance instance : instances) {
					// The index runs backwards so remove(i) shifts only the items already checked;
					// a forward loop would skip the item after every removal.
					for (int i = triggers.size() - 1; i >= 0; i--) {
						MySQLDatabaseTableTrigger t = (MySQLDatabaseTableTrigger) triggers.get(i);
						// The back-reference is attached before getTable() is called on the
						// trigger.
						t.setDiskSafeMetaData(DiskSafeMetaData.this);
						DatabaseTable dbTable = t.getTable();
						// Triggers with no table, no database id or no instance id are never
						// removed.
						if (dbTable != null) {
							DatabasePK db = dbTable.getId().getDatabaseID();
							if (db != null) {
								Long dbiID = db.getDatabaseInstanceID();
								if ((dbiID != null) && (dbiID.equals(instance.getId())))
									triggers.remove(i);
							}
						}
					}
				}
				try {
					// Written back inside the same transaction as the read at the top, so the
					// read, the filter and the write cover one state of the stored list.
					DocStore.getClient().updateDataByPath(diskSafePath.getPath(), MySQLDatabaseTableTrigger.class, triggers);
				} catch (RestException re) {
					throw new RuntimeException(re.getLocalizedMessage(), re);
				}
				return null;
			}
		};
		t.run(call);
	}

	public void deleteMySQLDatabaseTableIndexes(final List<DatabaseInstance> instances) {
		if ((!this.isOpen))
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		DocStoreClient client = DocStore.getClient();
		Transaction t = null;
		try {
			t = client.startTransaction(this.diskSafePath.getPath(), MySQLDatabaseTableIndex.class);
		} catch (RestException re) {
			throw new RuntimeException(re.getLocalizedMessage(), re);
		}
		Callable<Void> call = new Callable<Void>() {
			@Override
			public Void call() {
				List<MySQLDatabaseTableIndex> indexes = DocStore.getList(diskSafePath, MySQLDatabaseTableIndex.class);
				for (DatabaseInstance instance : instances) {
					// Backwards for the same reason as the trigger loop; indexes without a table
					// or ids are kept.
					for (int i = indexes.size() - 1; i >= 0; i--) {
						MySQLDatabaseTableIndex index = (MySQLDatabaseTableIndex) indexes.get(i);
						index.setDiskSafeMetaData(DiskSafeMetaData.this);
						DatabaseTable dbTable = index.getTable();
						if (dbTable != null) {
							DatabasePK db = dbTable.getId().getDatabaseID();
							if (db != null) {
								Long dbiID = db.getDatabaseInstanceID();
								if ((dbiID != null) && (dbiID.equals(instance.getId())))
									indexes.remove(i);
							}
						}
					}
				}
				try {
					DocStore.getClient().updateDataByPath(diskSafePath.getPath(), MySQLDatabaseTableIndex.class, indexes);
				} catch (RestException re) {
					throw new RuntimeException(re.getLocalizedMessage(), re);
				}
				return null;
			}
		};
		t.run(call);
	}

	public void deleteMySQLDatabaseViews(final List<DatabaseInstance> instances) {
		if ((!this.isOpen))
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		DocStoreClient client = DocStore.getClient();
		Transaction t = null;
		try {
			t = client.startTransaction(this.diskSafePath.getPath(), MySQLDatabaseView.class);
		} catch (RestException re) {
			throw new RuntimeException(re.getLocalizedMessage(), re);
		}
		Callable<Void> call = new Callable<Void>() {
			@Override
			public Void call() {
				List<MySQLDatabaseView> views = DocStore.getList(diskSafePath, MySQLDatabaseView.class);
				for (DatabaseInstance instance : instances) {
					// Views hold their database id directly, so there is no table step; views with
					// a null database or instance id are kept.
					for (int i = views.size() - 1; i >= 0; i--) {
						MySQLDatabaseView view = (MySQLDatabaseView) views.get(i);
						view.setDiskSafeMetaData(DiskSafeMetaData.this);
						DatabasePK db = view.getId().getDatabaseID();
						if (db != null) {
							Long dbiID = db.getDatabaseInstanceID();
							if ((dbiID != null) && (dbiID.equals(instance.getId())))
								views.remove(i);
						}
					}
				}
				try {
					DocStore.getClient().updateDataByPath(diskSafePath.getPath(), MySQLDatabaseView.class, views);
				} catch (RestException re) {
					throw new RuntimeException(re.getLocalizedMessage(), re);
				}
				return null;
			}
		};
		t.run(call);
	}

	public void deleteMySQLDatabaseStoredProcedures(final List<DatabaseInstance> instances) {
		if ((!this.isOpen))
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		DocStoreClient client = DocStore.getClient();
		Transaction t = null;
		try {
			t = client.startTransaction(this.diskSafePath.getPath(), MySQLDatabaseStoredProcedure.class);
		} catch (RestException re) {
			throw new RuntimeException(re.getLocalizedMessage(), re);
		}
		Callable<Void> call = new Callable<Void>() {
			@Override
			public Void call() {
				List<MySQLDatabaseStoredProcedure> procs = DocStore.getList(diskSafePath, MySQLDatabaseStoredProcedure.class);
				for (DatabaseInstance instance : instances) {
					// Same as the view loop, for stored procedures.
					for (int i = procs.size() - 1; i >= 0; i--) {
						MySQLDatabaseStoredProcedure proc = (MySQLDatabaseStoredProcedure) procs.get(i);
						proc.setDiskSafeMetaData(DiskSafeMetaData.this);
						DatabasePK db = proc.getId().getDatabaseID();
						if (db != null) {
							Long dbiID = db.getDatabaseInstanceID();
							if ((dbiID != null) && (dbiID.equals(instance.getId())))
								procs.remove(i);
						}
					}
				}
				try {
					DocStore.getClient().updateDataByPath(diskSafePath.getPath(), MySQLDatabaseStoredProcedure.class, procs);
				} catch (RestException re) {
					throw new RuntimeException(re.getLocalizedMessage(), re);
				}
				return null;
			}
		};
		t.run(call);
	}

	/**
	 * Unlike the other MySQL deletes, this goes through the SQLite worker, deleting by each
	 * instance's toString() as the optional id. Any failure is rethrown as a RuntimeException.
	 */
	public void deleteMySQLDatabaseTables(final List<DatabaseInstance> instances) {
		if ((!this.isOpen)) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}

		MetadataSQLiteWorker worker = new MetadataSQLiteWorker(this.diskSafePath.getPath(), true) {
			@Override
			public Object doWork() throws Exception {
				for(DatabaseInstance instance : instances){
					this.deleteItemByOptionalID(MySQLDatabaseTable.class, instance.toString());
				}
				return null;
			}
		};
		try {
			worker.call();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	

}
