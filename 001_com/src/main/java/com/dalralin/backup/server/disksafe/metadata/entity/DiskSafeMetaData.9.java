package com.dalralin.backup.server.disksafe.metadata.entity;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dalralin.backup.server.disksafe.metadata.DocStore;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.MetadataSQLiteWorker;
import com.dalralin.backup.server.disksafe.metadata.decorator.LVMVolumeGroup;
import com.dalralin.backup.server.disksafe.metadata.entity.component.vsscomponent.VSSComponentInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabasePK;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTable;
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
 * Serialized through fields only, with getters, setters and creators hidden from Jackson, so
 * renaming a field changes the stored form. Unknown properties are ignored when reading.
 * diskSafePath is transient and left out of Java serialization, so it must be set again after
 * deserializing.
 */
@SuppressWarnings("unchecked")
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE, creatorVisibility = JsonAutoDetect.Visibility.NONE, fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class DiskSafeMetaData implements Serializable {
	private boolean isOpen;
	private transient File diskSafePath;

	/**
	 * Sorts each device of the recovery point into volume groups by which UUID attribute it
	 * carries. The physical volume check runs first, so a device with a PV UUID is never treated
	 * as a logical volume or group. The returned list follows HashMap order, which is unspecified.
	 */
	public List<LVMVolumeGroup> getLVMVolumeGroups(Long recoveryPointID) throws MetaDataException {
		Map<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>> results = this.getAllRecoveryPointDevicesAndAttributes(recoveryPointID);
		Map<String, LVMVolumeGroup> volumeGroupMap = new HashMap<String, LVMVolumeGroup>();
		List<RecoveryPointDevice> unassigned = new ArrayList<RecoveryPointDevice>();

		for (Map.Entry<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>> entry : results.entrySet()) {
			RecoveryPointDevice dev = entry.getKey();

			Map<String, String> values = convertToMap(entry.getValue());
			if (values.keySet().contains(LVMPhysicalVolumeAttribute.UUID.getDataKey())) {
				if (values.containsKey(LVMPhysicalVolumeAttribute.VOLUME_GROUP_NAME.getDataKey())) {

					String vgName = values.get(LVMPhysicalVolumeAttribute.VOLUME_GROUP_NAME.getDataKey());
					if (!volumeGroupMap.containsKey(vgName)) {
						// A physical or logical volume can come before its group's own device. A
						// placeholder with a null device is made here and filled in when the group
						// device turns up.
						volumeGroupMap.put(vgName, new LVMVolumeGroup(vgName, null));
					}
					volumeGroupMap.get(vgName).getPhysicalVolumes().add(dev);
				} else {
					unassigned.add(dev);
				}
			} else if (values.keySet().contains(LVMLogicalVolumeAttribute.UUID.getDataKey())) {
				// A logical volume with no group name attribute is dropped and does not appear in
				// any group.
				if (values.containsKey(LVMPhysicalVolumeAttribute.VOLUME_GROUP_NAME.getDataKey())) {
					String vgName = values.get(LVMPhysicalVolumeAttribute.VOLUME_GROUP_NAME.getDataKey());
					if (!volumeGroupMap.containsKey(vgName)) {
						volumeGroupMap.put(vgName, new LVMVolumeGroup(vgName, null));
					}
					volumeGroupMap.get(vgName).getLogicalVolumes().add(dev);
				}
			} else if (values.keySet().contains(LVMVolumeGroupAttribute.UUID.getDataKey())) {
				// Group devices are keyed by device path while member volumes are keyed by the
				// group name attribute. The two only merge when the path equals that name;
				// otherwise the group appears twice.
				if (!volumeGroupMap.containsKey(dev.getDevicePath())) {
					volumeGroupMap.put(dev.getDevicePath(), new LVMVolumeGroup(dev.getDevicePath(), dev));
				} else {
					volumeGroupMap.get(dev.getDevicePath()).setRecoveryPointDevice(dev);
				}
				decorateRecoveryPointDevice(volumeGroupMap.get(dev.getDevicePath()), entry.getValue());

				if (values.containsKey(LVMVolumeGroupAttribute.VG_ATTR.getDataKey())) {
					volumeGroupMap.get(dev.getDevicePath()).setAttributes(values.get(LVMVolumeGroupAttribute.VG_ATTR.getDataKey()));
				}
				if (values.containsKey(LVMVolumeGroupAttribute.VG_SIZE.getDataKey())) {
					// Long.valueOf and Integer.valueOf throw NumberFormatException on a
					// non-numeric value, which aborts the whole call.
					volumeGroupMap.get(dev.getDevicePath()).setSize(Long.valueOf(values.get(LVMVolumeGroupAttribute.VG_SIZE.getDataKey())));
				}
				if (values.containsKey(LVMVolumeGroupAttribute.PV_COUNT.getDataKey())) {
					volumeGroupMap.get(dev.getDevicePath()).setPvCount(Integer.valueOf(values.get(LVMVolumeGroupAttribute.PV_COUNT.getDataKey())));
				}
				if (values.containsKey(LVMVolumeGroupAttribute.LV_COUNT.getDataKey())) {
					volumeGroupMap.get(dev.getDevicePath()).setLvCount(Integer.valueOf(values.get(LVMVolumeGroupAttribute.LV_COUNT.getDataKey())));
				}
			}
		}

		return new ArrayList<LVMVolumeGroup>(volumeGroupMap.values());
	}

	public List<RecoveryPointDevice> getSwapDevices(Long recoveryPointID) {
		// Every public read of stored data fails fast with this message key once the disk safe is
		// closed.
		if(!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		List<RecoveryPointDevice> internalResults = getRecoveryPointDevices(recoveryPointID);
		List<RecoveryPointDevice> results = new ArrayList<RecoveryPointDevice>();

		for(RecoveryPointDevice device : internalResults) {
			// Only devices marked as swap are returned. An empty list means the recovery point has
			// none.
			if(device.getContentType() == Device.ContentType.SWAP) {
				results.add(device);
			}
		}

		return results;
	}

	/**
	 * When names repeat, the last value wins. An empty list gives an empty map.
	 */
	public static Map<String, String> convertToMap(List<RecoveryPointDeviceAttribute> list) {
		Map<String, String> results = new HashMap<String, String>();
		for (RecoveryPointDeviceAttribute att : list) {
			results.put(att.getAttributeName(), att.getAttributeValue());
		}
		return results;
	}

	/**
	 * Every failure from the SQLite worker is rethrown unchecked, so callers see no checked
	 * exception.
	 */
	private List<VssXMLDoc> getVSSXMLBlocks(String id, RecoveryPoint recoveryPoint) {
		try {
			return MetadataSQLiteWorker.getList(diskSafePath.getPath(), recoveryPoint.getId(), VssXMLDoc.class, id);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Loads every block for the id to count them. The cost grows with the number of blocks.
	 */
	public Long getVSSXMLBlockCount(String id, RecoveryPoint recoveryPoint) {
		if(!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		return (long) getVSSXMLBlocks(id, recoveryPoint).size();
	}

	public List<VssXMLDocPK> getVSSXMLBlockList(String id, RecoveryPoint recoveryPoint) {
		if(!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		List<VssXMLDoc> docs = getVSSXMLBlocks(id, recoveryPoint);
		List<VssXMLDocPK> ids = new ArrayList<VssXMLDocPK>();
		for(VssXMLDoc doc : docs) {
			ids.add(doc.getId());
		}
		return ids;
	}

	public VssXMLDoc getVSSXMLBlockByID(VssXMLDocPK pk) {
		if(!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		try {
			// The item is found by the key's string form plus its snapshot id, so both must match
			// what was stored.
			return MetadataSQLiteWorker.getItem(diskSafePath.getPath(), pk.getRecoveryPointID(), VssXMLDoc.class, pk.toString(), pk.getVssSnapShotID());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public void saveVssXMLDoc(VssXMLDoc doc) {
		try {
			MetadataSQLiteWorker.insertItem(diskSafePath.getPath(), VssXMLDoc.class, doc);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * If two instances share an id, the later one in the stored list replaces the earlier one.
	 */
	public Map<Long, VSSComponentInstance> getVSSComponentInstancesMap() {
		Map<Long, VSSComponentInstance> results = new HashMap<Long, VSSComponentInstance>();
		for(VSSComponentInstance c : DocStore.getList(diskSafePath, VSSComponentInstance.class)) {
			results.put(c.getId(), c);
		}
		return results;
	}
	
	public List<VSSComponentInstance> getVSSComponentInstances() {
		return DocStore.getList(diskSafePath, VSSComponentInstance.class);
	}

	private List<VSSComponentInstance> getVSSComponentInstances(final Long recoveryPointId) {
		if(!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		List<VSSComponentInstance> vssComponentInstances = getVSSComponentInstances();
		List<VSSComponentInstance> results = new ArrayList<VSSComponentInstance>();
		for(VSSComponentInstance vssComponentInstance : vssComponentInstances) {
			if(vssComponentInstance.getRecoveryPointID().equals(recoveryPointId)) {
				results.add(vssComponentInstance);
			}
		}
		return results;
	}

	/**
	 * Runs the read, filter and write-back inside one DocStore transaction for this type. The
	 * Unsafe method does the same work without opening one.
	 */
	private void deleteVSSComponentInstance(final Long recoveryPointId) {
		if(!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		DocStoreClient client = DocStore.getClient();
		Transaction<VSSComponentInstance> t = null;
		try {
			t = client.startTransaction(diskSafePath.getPath(), VSSComponentInstance.class);
		} catch (RestException e) {
			throw new RuntimeException(e.getLocalizedMessage(),e);
		}

		t.run(new Callable<Void>() {
			@Override
			public Void call() {
				deleteVSSComponentInstanceUnsafe(recoveryPointId);
				return null;
			}
		});
	}

	/**
	 * The caller must already hold the transaction, or another writer could change the list
	 * between the read and the write.
	 */
	private void deleteVSSComponentInstanceUnsafe(Long recoveryPointId) {
		if(!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		List<VSSComponentInstance> vssComponentInstances = getVSSComponentInstances();
		// The scan runs backwards so remove(i) only shifts entries that were already visited. A
		// stored instance with a null recovery point id throws NullPointerException here.
		for(int i = vssComponentInstances.size()-1; i >= 0; i--) {
			if(vssComponentInstances.get(i).getRecoveryPointID().equals(recoveryPointId)) {
				vssComponentInstances.remove(i);
			}
		}
		try {
			final DocStoreClient client = DocStore.getClient();
			// Writes back the whole remaining list for this type, replacing the stored collection.
			client.updateDataByPath(diskSafePath.getPath(), VSSComponentInstance.class, vssComponentInstances);
		} catch (Exception e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
	}
	
	/**
	 * Gives the first instance that matches both name and recovery point, or null if none does.
	 */
	public VSSComponentInstance getVSSComponentInstanceByNameAndRecoveryPoint(String name, RecoveryPoint recoveryPoint) {
		if(!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		for(VSSComponentInstance vssComponentInstance : getVSSComponentInstances()) {
			if(vssComponentInstance.getName().equals(name) && vssComponentInstance.getRecoveryPointID().equals(recoveryPoint.getId())) {
				return vssComponentInstance;
			}
		}
		return null;
	}
	
	public List<SQLServerDatabaseInstance> getSQLServerDatabaseInstanceByRecoveryPoint(RecoveryPoint recoveryPoint) {
		if(!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		List<SQLServerDatabaseInstance> results = new ArrayList<SQLServerDatabaseInstance>();
		for(SQLServerDatabaseInstance sqlServerDatabaseInstance : getSQLServerDatabaseInstances()) {
			if(sqlServerDatabaseInstance.getRecoveryPointID().equals(recoveryPoint.getId())) {
				results.add(sqlServerDatabaseInstance);
			}
		}
		return results;
	}
	
	public List<VSSComponentInstance> getVSSComponentInstanceListByRecoveryPoint(RecoveryPoint recoveryPoint) {
		if(!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		List<VSSComponentInstance> results = new ArrayList<VSSComponentInstance>();
		for(VSSComponentInstance vssComponentInstance : getVSSComponentInstances()) {
			if(vssComponentInstance.getRecoveryPointID().equals(recoveryPoint.getId())) {
				results.add(vssComponentInstance);
			}
		}
		return results;
	}


	/**
	 * Each loaded database gets a back-reference to this metadata before it is returned.
	 */
	private List<SQLServerDatabase> getSQLServerDatabases() {
		List<SQLServerDatabase> results = DocStore.getList(diskSafePath, SQLServerDatabase.class);

		for(SQLServerDatabase database : results) {
			database.setDiskSafeMetaData(this);
		}

		return results;
	}

	/**
	 * Databases with no instance id are skipped rather than compared. The first match is returned,
	 * or null.
	 */
	public SQLServerDatabase getSQLServerDatabase(SQLServerDatabaseInstance instance, String name) {
		if(!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		for(SQLServerDatabase database : getSQLServerDatabases()) {
			if(database.getName().equals(name)
					&& database.getDatabaseInstanceID() != null
					&& database.getDatabaseInstanceID().equals(instance.getId())) {
				return database;
			}
		}
		return null;
	}

	private void deleteSQLServerDatabase(final Long instanceID) {
		if(!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		DocStoreClient client = DocStore.getClient();
		Transaction<SQLServerDatabase> t = null;
		try {
			t = client.startTransaction(diskSafePath.getPath(), SQLServerDatabase.class);
		} catch (RestException e) {
			throw new RuntimeException(e.getLocalizedMessage(),e);
		}

		t.run(new Callable<Void>() {
			@Override
			public Void call() {
				deleteSQLServerDatabaseUnsafe(instanceID);
				return null;
			}
		});
	}

	private void deleteSQLServerDatabaseUnsafe(Long instanceID) {
		if(!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		List<SQLServerDatabase> sqlServerDatabases = getSQLServerDatabases();
		// Entries with a null instance id are kept. Only an exact id match is removed.
		for(int i = sqlServerDatabases.size()-1; i >= 0; i--) {
			Long id = sqlServerDatabases.get(i).getDatabaseInstanceID();
			if(id != null && id.equals(instanceID)) {
				sqlServerDatabases.remove(i);
			}
		}
		try {
			final DocStoreClient client = DocStore.getClient();
			client.updateDataByPath(diskSafePath.getPath(), SQLServerDatabase.class, sqlServerDatabases);
		} catch (Exception e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
	}


	
	public List<SQLServerDatabaseInstance> getSQLServerDatabaseInstances(Long recoveryPointID) {
		if(!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		List<SQLServerDatabaseInstance> instances = getSQLServerDatabaseInstances();
		List<SQLServerDatabaseInstance> results = new ArrayList<SQLServerDatabaseInstance>();
		for(SQLServerDatabaseInstance i : instances) {
			if(i.getRecoveryPointID().equals(recoveryPointID)) {
				results.add(i);
			}
		}
		return results;
	}
	
	public List<SQLServerDatabaseInstance> getSQLServerDatabaseInstances() {
		return DocStore.getList(diskSafePath, SQLServerDatabaseInstance.class);
	}
	
	private void deleteSQLServerDatabaseInstance(final Long recoveryPointId) {
		if(!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		DocStoreClient client = DocStore.getClient();
		Transaction<SQLServerDatabaseInstance> t = null;
		try {
			t = client.startTransaction(diskSafePath.getPath(), SQLServerDatabaseInstance.class);
		} catch (RestException e) {
			throw new RuntimeException(e.getLocalizedMessage(),e);
		}

		t.run(new Callable<Void>() {
			@Override
			public Void call() {
				deleteSQLServerDatabaseInstanceUnsafe(recoveryPointId);
				return null;
			}
		});
	}

	private void deleteSQLServerDatabaseInstanceUnsafe(Long recoveryPointId) {
		if(!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		List<SQLServerDatabaseInstance> sqlServerDatabaseInstances = getSQLServerDatabaseInstances();
		for(int i = sqlServerDatabaseInstances.size()-1; i >= 0; i--) {
			if(sqlServerDatabaseInstances.get(i).getRecoveryPointID().equals(recoveryPointId)) {
				sqlServerDatabaseInstances.remove(i);
			}
		}
		try {
			final DocStoreClient client = DocStore.getClient();
			client.updateDataByPath(diskSafePath.getPath(), SQLServerDatabaseInstance.class, sqlServerDatabaseInstances);
		} catch (Exception e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * For each instance, removes the triggers whose table belongs to a database of that instance.
	 * Triggers with no table or no database key are kept. An empty list of instances writes the
	 * stored list back unchanged.
	 */
	public void deleteMySQLDatabaseTableTriggers(final List<DatabaseInstance> instances) {
		if(!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		DocStoreClient client = DocStore.getClient();
		Transaction<MySQLDatabaseTableTrigger> t = null;
		try {
			t = client.startTransaction(diskSafePath.getPath(), MySQLDatabaseTableTrigger.class);
		} catch (RestException e) {
			throw new RuntimeException(e.getLocalizedMessage(),e);
		}

		t.run(new Callable<Void>() {
			@Override
			public Void call() {
				List<MySQLDatabaseTableTrigger> triggers = DocStore.getList(diskSafePath, MySQLDatabaseTableTrigger.class);

				for(DatabaseInstance instance : instances) {
					// Backward index scan, so removing an entry does not skip the next one. The
					// work is instances times triggers.
					for(int i = triggers.size()-1; i >= 0; i--) {
						MySQLDatabaseTableTrigger trigger = triggers.get(i);
						// Set before getTable() is called on the same item; keep this order.
						trigger.setDiskSafeMetaData(DiskSafeMetaData.this);
						DatabaseTable table = trigger.getTable();
						if(table == null) {
							continue;
						}
						DatabasePK databasePK = table.getId().getDatabaseID();
						if(databasePK == null) {
							continue;
						}
						Long id = databasePK.getDatabaseInstanceID();
						if(id != null && id.equals(instance.getId())) {
							triggers.remove(i);
						}
					}
				}

				try {
					final DocStoreClient client = DocStore.getClient();
					client.updateDataByPath(diskSafePath.getPath(), MySQLDatabaseTableTrigger.class, triggers);
				} catch (RestException e) {
					throw new RuntimeException(e.getLocalizedMessage(), e);
				}
				return null;
			}
		});
	}

	/**
	 * Same rules as the trigger delete, applied to table indexes.
	 */
	public void deleteMySQLDatabaseTableIndexes(final List<DatabaseInstance> instances) {
		if(!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		DocStoreClient client = DocStore.getClient();
		Transaction<MySQLDatabaseTableIndex> t = null;
		try {
			t = client.startTransaction(diskSafePath.getPath(), MySQLDatabaseTableIndex.class);
		} catch (RestException e) {
			throw new RuntimeException(e.getLocalizedMessage(),e);
		}

		t.run(new Callable<Void>() {
			@Override
			public Void call() {
				List<MySQLDatabaseTableIndex> indexes = DocStore.getList(diskSafePath, MySQLDatabaseTableIndex.class);

				for(DatabaseInstance instance : instances) {
					for(int i = indexes.size()-1; i >= 0; i--) {
						MySQLDatabaseTableIndex index = indexes.get(i);
						index.setDiskSafeMetaData(DiskSafeMetaData.this);
						DatabaseTable table = index.getTable();
						if(table == null) {
							continue;
						}
						DatabasePK databasePK = table.getId().getDatabaseID();
						if(databasePK == null) {
							continue;
						}
						Long id = databasePK.getDatabaseInstanceID();
						if(id != null && id.equals(instance.getId())) {
							indexes.remove(i);
						}
					}
				}

				try {
					final DocStoreClient client = DocStore.getClient();
					client.updateDataByPath(diskSafePath.getPath(), MySQLDatabaseTableIndex.class, indexes);
				} catch (RestException e) {
					throw new RuntimeException(e.getLocalizedMessage(), e);
				}
				return null;
			}
		});
	}

	/**
	 * Views carry their database key directly, so no table lookup is needed. Views with no
	 * database key are kept.
	 */
	public void deleteMySQLDatabaseViews(final List<DatabaseInstance> instances) {
		if(!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		DocStoreClient client = DocStore.getClient();
		Transaction<MySQLDatabaseView> t = null;
		try {
			t = client.startTransaction(diskSafePath.getPath(), MySQLDatabaseView.class);
		} catch (RestException e) {
			throw new RuntimeException(e.getLocalizedMessage(),e);
		}

		t.run(new Callable<Void>() {
			@Override
			public Void call() {
				List<MySQLDatabaseView> views = DocStore.getList(diskSafePath, MySQLDatabaseView.class);

				for(DatabaseInstance instance : instances) {
					for(int i = views.size()-1; i >= 0; i--) {
						MySQLDatabaseView view = views.get(i);
						view.setDiskSafeMetaData(DiskSafeMetaData.this);
						DatabasePK databasePK = view.getId().getDatabaseID();
						if(databasePK == null) {
							continue;
						}
						Long id = databasePK.getDatabaseInstanceID();
						if(id != null && id.equals(instance.getId())) {
							views.remove(i);
						}
					}
				}

				try {
					final DocStoreClient client = DocStore.getClient();
					client.updateDataByPath(diskSafePath.getPath(), MySQLDatabaseView.class, views);
				} catch (RestException e) {
					throw new RuntimeException(e.getLocalizedMessage(), e);
				}
				return null;
			}
		});
	}
	
}
