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
 * Only fields are read and written as JSON; getters, setters and constructors are ignored. Unknown
 * properties in stored JSON are skipped rather than failing the read.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE, fieldVisibility = JsonAutoDetect.Visibility.ANY, isGetterVisibility = JsonAutoDetect.Visibility.NONE, creatorVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class DiskSafeMetaData
  implements Serializable
{
  private boolean isOpen;
  
  /**
   * Transient keeps the path out of Java serialization, so a deserialized copy has a null path
   * until it is set again. Every DocStore and SQLite call below reads it.
   */
  private transient File diskSafePath;
  
  public List<LVMVolumeGroup> getLVMVolumeGroups(Long recoveryPointId)
    throws MetaDataException
  {
    Map<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>> recoveryPointDevices = getAllRecoveryPointDevicesAndAttributes(recoveryPointId);
    
    Map<String, LVMVolumeGroup> volumeGroupMap = new HashMap<>();
    List<RecoveryPointDevice> unassociatedPhysicalVolumes = new ArrayList<>();
    
    for (Map.Entry<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>> entry : recoveryPointDevices.entrySet())
    {
      RecoveryPointDevice device = entry.getKey();
      
      Map<String, String> attributeMap = convertToMap(entry.getValue());
      // Physical-volume UUID is tested first, so a device carrying it is never also counted as a
      // logical volume or a group.
      if (attributeMap.keySet().contains(LVMPhysicalVolumeAttribute.UUID.getDataKey())) {
        if (attributeMap.containsKey(LVMPhysicalVolumeAttribute.VOLUME_GROUP_NAME.getDataKey()))
        {
          String vgName = attributeMap.get(LVMPhysicalVolumeAttribute.VOLUME_GROUP_NAME.getDataKey());
          if (!volumeGroupMap.containsKey(vgName)) {
            volumeGroupMap.put(vgName, new LVMVolumeGroup(vgName, null));
          }
          volumeGroupMap.get(vgName).getPhysicalVolumes().add(device);
        }
        else
        {
          unassociatedPhysicalVolumes.add(device);
        }
      } else if (attributeMap.keySet().contains(LVMLogicalVolumeAttribute.UUID.getDataKey()))
      {
        // Logical volumes find their group through the same data key as physical volumes. A
        // logical volume without that key is dropped, not collected.
        if (attributeMap.containsKey(LVMPhysicalVolumeAttribute.VOLUME_GROUP_NAME.getDataKey()))
        {
          String vgName = attributeMap.get(LVMPhysicalVolumeAttribute.VOLUME_GROUP_NAME.getDataKey());
          if (!volumeGroupMap.containsKey(vgName)) {
            volumeGroupMap.put(vgName, new LVMVolumeGroup(vgName, null));
          }
          volumeGroupMap.get(vgName).getLogicalVolumes().add(device);
        }
      }
      else if (attributeMap.keySet().contains(LVMVolumeGroupAttribute.UUID.getDataKey()))
      {
        // Group devices are keyed by device path, while volumes are keyed by group name. They land
        // in the same LVMVolumeGroup only when the path equals the name.
        if (!volumeGroupMap.containsKey(device.getDevicePath())) {
          volumeGroupMap.put(device.getDevicePath(), new LVMVolumeGroup(device.getDevicePath(), device));
        } else {
          volumeGroupMap.get(device.getDevicePath()).setRecoveryPointDevice(device);
        }
        decorateRecoveryPointDevice(volumeGroupMap.get(device.getDevicePath()), entry.getValue());
        if (attributeMap.containsKey(LVMVolumeGroupAttribute.VG_ATTR.getDataKey()))
        {
          String attributes = attributeMap.get(LVMVolumeGroupAttribute.VG_ATTR.getDataKey());
          volumeGroupMap.get(device.getDevicePath()).setAttributes(attributes);
        }
        if (attributeMap.containsKey(LVMVolumeGroupAttribute.VG_SIZE.getDataKey())) {
          // Long.valueOf throws NumberFormatException on a non-numeric stored size. The same holds
          // for the counts below with Integer.valueOf.
          volumeGroupMap.get(device.getDevicePath()).setSize(Long.valueOf(attributeMap.get(LVMVolumeGroupAttribute.VG_SIZE.getDataKey())));
        }
        if (attributeMap.containsKey(LVMVolumeGroupAttribute.PV_COUNT.getDataKey())) {
          volumeGroupMap.get(device.getDevicePath()).setPvCount(Integer.valueOf(attributeMap.get(LVMVolumeGroupAttribute.PV_COUNT.getDataKey())));
        }
        if (attributeMap.containsKey(LVMVolumeGroupAttribute.LV_COUNT.getDataKey())) {
          volumeGroupMap.get(device.getDevicePath()).setLvCount(Integer.valueOf(attributeMap.get(LVMVolumeGroupAttribute.LV_COUNT.getDataKey())));
        }
      }
    }
    // Order follows HashMap iteration, so callers get no stable ordering of groups.
    return new ArrayList<>(volumeGroupMap.values());
  }
  
  public List<RecoveryPointDevice> getSwapDevices(Long recoveryPointId)
  {
    // Reads require an open disk safe; the message string is a key, not display text.
    if (!this.isOpen) {
      throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
    }
    List<RecoveryPointDevice> devices = getRecoveryPointDevices(recoveryPointId);
    List<RecoveryPointDevice> keepers = new ArrayList<>();
    for (RecoveryPointDevice device : devices) {
      if (device.getContentType() == Device.ContentType.SWAP) {
        keepers.add(device);
      }
    }
    return keepers;
  }
  
  /**
   * If two attributes share a name, the later one in the list wins. An empty list gives an empty
   * map.
   */
  public static Map<String, String> convertToMap(List<RecoveryPointDeviceAttribute> attributes)
  {
    Map<String, String> attributeMap = new HashMap<>();
    for (RecoveryPointDeviceAttribute attr : attributes) {
      attributeMap.put(attr.getAttributeName(), attr.getAttributeValue());
    }
    return attributeMap;
  }
  
  private List<VssXMLDoc> getVSSXMLBlocks(String vssSnapshotID, RecoveryPoint rpID)
  {
    try
    {
      // Checked failures from the SQLite worker are rethrown unchecked, so callers see a
      // RuntimeException.
      return MetadataSQLiteWorker.getList(this.diskSafePath.getPath(), rpID.getId().longValue(), VssXMLDoc.class, vssSnapshotID);
    }
    catch (Exception e)
    {
      throw new RuntimeException(e);
    }
  }
  
  public Long getVSSXMLBlockCount(String vssSnapshotID, RecoveryPoint rpID)
  {
    if (!this.isOpen) {
      throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
    }
    // The count is taken by loading every block for the snapshot and recovery point.
    return (long) getVSSXMLBlocks(vssSnapshotID, rpID).size();
  }
  
  public List<VssXMLDocPK> getVSSXMLBlockList(String vssSnapshotID, RecoveryPoint rpID)
  {
    if (!this.isOpen) {
      throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
    }
    List<VssXMLDoc> docs = getVSSXMLBlocks(vssSnapshotID, rpID);
    List<VssXMLDocPK> retVal = new ArrayList<>();
    for (VssXMLDoc doc : docs) {
      retVal.add(doc.getId());
    }
    return retVal;
  }
  
  public VssXMLDoc getVSSXMLBlockByID(VssXMLDocPK vssXMLDocPK)
  {
    if (!this.isOpen) {
      throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
    }
    try
    {
      // The item is located by the key's string form together with its snapshot ID within the
      // key's recovery point.
      return MetadataSQLiteWorker.getItem(this.diskSafePath.getPath(), vssXMLDocPK.getRecoveryPointID().longValue(), VssXMLDoc.class, vssXMLDocPK.toString(), vssXMLDocPK.getVssSnapShotID());
    }
    catch (Exception e)
    {
      throw new RuntimeException(e);
    }
  }
  
  public void saveVssXMLDoc(VssXMLDoc doc)
  {
    try
    {
      MetadataSQLiteWorker.insertItem(this.diskSafePath.getPath(), VssXMLDoc.class, doc);
    }
    catch (Exception e)
    {
      throw new RuntimeException(e);
    }
  }
  
  public Map<Long, VSSComponentInstance> getVSSComponentInstancesMap()
  {
    Map<Long, VSSComponentInstance> retMap = new HashMap<>();
    // If two instances share an ID, the later one in the list replaces the earlier.
    for (VSSComponentInstance tmp : DocStore.getList(this.diskSafePath, VSSComponentInstance.class)) {
      retMap.put(tmp.getId(), tmp);
    }
    return retMap;
  }
  
  public List<VSSComponentInstance> getVSSComponentInstances()
  {
    return DocStore.getList(this.diskSafePath, VSSComponentInstance.class);
  }
  
  private List<VSSComponentInstance> getVSSComponentInstances(Long recoveryPointId)
  {
    if (!this.isOpen) {
      throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
    }
    List<VSSComponentInstance> instances = getVSSComponentInstances();
    List<VSSComponentInstance> keepers = new ArrayList<>();
    for (VSSComponentInstance instance : instances) {
      // Recovery point IDs are compared with equals, not ==. Boxed Longs outside -128..127, such
      // as 500, are usually distinct objects and == would fail.
      if (instance.getRecoveryPointID().equals(recoveryPointId)) {
        keepers.add(instance);
      }
    }
    return keepers;
  }
  
  private void deleteVSSComponentInstance(Long recoveryPointId)
  {
    if (!this.isOpen) {
      throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
    }
    DocStoreClient client = DocStore.getClient();
    Transaction t = null;
    try
    {
      // If the transaction cannot start, nothing has been read or written yet when the
      // RuntimeException propagates.
      t = client.startTransaction(this.diskSafePath.getPath(), VSSComponentInstance.class);
    }
    catch (RestException re)
    {
      throw new RuntimeException(re.getLocalizedMessage(), re);
    }
    // The whole list is read, filtered and written back inside the transaction, so the write
    // replaces the collection with what was read under it.
    Callable<Void> call = new Callable<Void>()
    {
      public Void call()
      {
        List<VSSComponentInstance> instances = DiskSafeMetaData.this.getVSSComponentInstances();
        // The loop walks backwards so that remove(i) shifts only elements already checked; a
        // forward loop would skip the element after each removal.
        for (int i = instances.size() - 1; i >= 0; i--) {
          if (instances.get(i).getRecoveryPointID().equals(recoveryPointId)) {
            instances.remove(i);
          }
        }
        try
        {
          DocStore.getClient().updateDataByPath(DiskSafeMetaData.this.diskSafePath.getPath(), VSSComponentInstance.class, instances);
        }
        catch (Exception e)
        {
          throw new RuntimeException(e.getLocalizedMessage(), e);
        }
        return null;
      }
    };
    t.run(call);
  }
  
  public VSSComponentInstance getVSSComponentInstanceByNameAndRecoveryPoint(String name, RecoveryPoint recoveryPoint)
  {
    if (!this.isOpen) {
      throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
    }
    List<VSSComponentInstance> instances = getVSSComponentInstances();
    for (VSSComponentInstance instance : instances) {
      // The first instance matching both name and recovery point is returned; null means none
      // matched.
      if ((instance.getName().equals(name)) && (instance.getRecoveryPointID().equals(recoveryPoint.getId()))) {
        return instance;
      }
    }
    return null;
  }
  
  public List<SQLServerDatabaseInstance> getSQLServerDatabaseInstanceByRecoveryPoint(RecoveryPoint recoveryPoint)
  {
    if (!this.isOpen) {
      throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
    }
    List<SQLServerDatabaseInstance> instances = getSQLServerDatabaseInstances();
    List<SQLServerDatabaseInstance> keepers = new ArrayList<>();
    for (SQLServerDatabaseInstance instance : instances) {
      if (instance.getRecoveryPointID().equals(recoveryPoint.getId())) {
        keepers.add(instance);
      }
    }
    return keepers;
  }
  
  public List<VSSComponentInstance> getVSSComponentInstanceListByRecoveryPoint(RecoveryPoint recoveryPoint)
  {
    if (!this.isOpen) {
      throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
    }
    List<VSSComponentInstance> instances = getVSSComponentInstances();
    List<VSSComponentInstance> keepers = new ArrayList<>();
    for (VSSComponentInstance instance : instances) {
      if (instance.getRecoveryPointID().equals(recoveryPoint.getId())) {
        keepers.add(instance);
      }
    }
    return keepers;
  }
  
  private List<SQLServerDatabase> getSQLServerDatabases()
  {
    List<SQLServerDatabase> retVal = DocStore.getList(this.diskSafePath, SQLServerDatabase.class);
    for (SQLServerDatabase db : retVal) {
      // Each database gets a back-reference to this metadata before it is handed out.
      db.setDiskSafeMetaData(this);
    }
    return retVal;
  }
  
  public SQLServerDatabase getSQLServerDatabase(SQLServerDatabaseInstance databaseInstance, String databaseName)
  {
    if (!this.isOpen) {
      throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
    }
    List<SQLServerDatabase> databases = getSQLServerDatabases();
    for (SQLServerDatabase database : databases) {
      if (database.getName().equals(databaseName))
      {
        Long dbiID = database.getDatabaseInstanceID();
        // Databases with no instance ID never match any instance.
        if ((dbiID != null) && 
          (dbiID.equals(databaseInstance.getId()))) {
          return database;
        }
      }
    }
    return null;
  }
  
  private void deleteSQLServerDatabase(Long instanceID)
  {
    if (!this.isOpen) {
      throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
    }
    DocStoreClient client = DocStore.getClient();
    Transaction t = null;
    try
    {
      t = client.startTransaction(this.diskSafePath.getPath(), SQLServerDatabase.class);
    }
    catch (RestException re)
    {
      throw new RuntimeException(re.getLocalizedMessage(), re);
    }
    Callable<Void> call = new Callable<Void>()
    {
      public Void call()
      {
        List<SQLServerDatabase> databases = DiskSafeMetaData.this.getSQLServerDatabases();
        for (int i = databases.size() - 1; i >= 0; i--)
        {
          SQLServerDatabase database = databases.get(i);
          Long dbiID = database.getDatabaseInstanceID();
          // Databases with no instance ID are always kept.
          if ((dbiID != null) && 
            (dbiID.equals(instanceID))) {
            // Removal relies on the list from DocStore being modifiable.
            databases.remove(i);
          }
        }
        try
        {
          DocStore.getClient().updateDataByPath(DiskSafeMetaData.this.diskSafePath.getPath(), SQLServerDatabase.class, databases);
        }
        catch (Exception e)
        {
          throw new RuntimeException(e.getLocalizedMessage(), e);
        }
        return null;
      }
    };
    t.run(call);
  }
  
  public List<SQLServerDatabaseInstance> getSQLServerDatabaseInstances(Long recoveryPointId)
  {
    if (!this.isOpen) {
      throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
    }
    List<SQLServerDatabaseInstance> instances = getSQLServerDatabaseInstances();
    List<SQLServerDatabaseInstance> keepers = new ArrayList<>();
    for (SQLServerDatabaseInstance instance : instances) {
      if (instance.getRecoveryPointID().equals(recoveryPointId)) {
        keepers.add(instance);
      }
    }
    return keepers;
  }
  
  public List<SQLServerDatabaseInstance> getSQLServerDatabaseInstances()
  {
    return DocStore.getList(this.diskSafePath, SQLServerDatabaseInstance.class);
  }
  
  private void deleteSQLServerDatabaseInstance(Long recoveryPointId)
  {
    if (!this.isOpen) {
      throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
    }
    DocStoreClient client = DocStore.getClient();
    Transaction t = null;
    try
    {
      t = client.startTransaction(this.diskSafePath.getPath(), SQLServerDatabaseInstance.class);
    }
    catch (RestException re)
    {
      throw new RuntimeException(re.getLocalizedMessage(), re);
    }
    Callable<Void> call = new Callable<Void>()
    {
      public Void call()
      {
        List<SQLServerDatabaseInstance> instances = DiskSafeMetaData.this.getSQLServerDatabaseInstances();
        for (int i = instances.size() - 1; i >= 0; i--) {
          if (instances.get(i).getRecoveryPointID().equals(recoveryPointId)) {
            instances.remove(i);
          }
        }
        try
        {
          DocStore.getClient().updateDataByPath(DiskSafeMetaData.this.diskSafePath.getPath(), SQLServerDatabaseInstance.class, instances);
        }
        catch (Exception e)
        {
          throw new RuntimeException(e.getLocalizedMessage(), e);
        }
        return null;
      }
    };
    t.run(call);
  }
  
  public void deleteMySQLDatabaseTableTriggers(final List<DatabaseInstance> instances)
  {
    if (!this.isOpen) {
      throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
    }
    DocStoreClient client = DocStore.getClient();
    Transaction t = null;
    try
    {
      t = client.startTransaction(this.diskSafePath.getPath(), MySQLDatabaseTableTrigger.class);
    }
    catch (RestException re)
    {
      throw new RuntimeException(re.getLocalizedMessage(), re);
    }
    Callable<Void> call = new Callable<Void>()
    {
      public Void call()
      {
        List<MySQLDatabaseTableTrigger> triggers = DocStore.getList(DiskSafeMetaData.this.diskSafePath, MySQLDatabaseTableTrigger.class);
        for (DatabaseInstance instance : instances) {
          // For each instance the remaining triggers are rescanned backwards. A trigger removed
          // for one instance is gone before the next instance is checked.
          for (int i = triggers.size() - 1; i >= 0; i--)
          {
            // This t is the trigger; it shadows the outer Transaction, which is only used after
            // the callable is built.
            MySQLDatabaseTableTrigger t = triggers.get(i);
            t.setDiskSafeMetaData(DiskSafeMetaData.this);
            DatabaseTable dbTable = t.getTable();
            if (dbTable != null)
            {
              DatabasePK db = dbTable.getId().getDatabaseID();
              if (db != null)
              {
                Long dbiID = db.getDatabaseInstanceID();
                if ((dbiID != null) && 
                  (dbiID.equals(instance.getId()))) {
                  triggers.remove(i);
                }
              }
            }
          }
        }
        try
        {
          DocStore.getClient().updateDataByPath(DiskSafeMetaData.this.diskSafePath.getPath(), MySQLDatabaseTableTrigger.class, triggers);
        }
        catch (RestException re)
        {
          throw new RuntimeException(re.getLocalizedMessage(), re);
        }
        return null;
      }
    };
    t.run(call);
  }
  
  public void deleteMySQLDatabaseTableIndexes(final List<DatabaseInstance> instances)
  {
    if (!this.isOpen) {
      throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
    }
    DocStoreClient client = DocStore.getClient();
    Transaction t = null;
    try
    {
      t = client.startTransaction(this.diskSafePath.getPath(), MySQLDatabaseTableIndex.class);
    }
    catch (RestException re)
    {
      throw new RuntimeException(re.getLocalizedMessage(), re);
    }
    Callable<Void> call = new Callable<Void>()
    {
      public Void call()
      {
        List<MySQLDatabaseTableIndex> indexes = DocStore.getList(DiskSafeMetaData.this.diskSafePath, MySQLDatabaseTableIndex.class);
        for (DatabaseInstance instance : instances) {
          for (int i = indexes.size() - 1; i >= 0; i--)
          {
            MySQLDatabaseTableIndex index = indexes.get(i);
            index.setDiskSafeMetaData(DiskSafeMetaData.this);
            DatabaseTable dbTable = index.getTable();
            if (dbTable != null)
            {
              DatabasePK db = dbTable.getId().getDatabaseID();
              if (db != null)
              {
                Long dbiID = db.getDatabaseInstanceID();
                if ((dbiID != null) && 
                  (dbiID.equals(instance.getId()))) {
                  indexes.remove(i);
                }
              }
            }
          }
        }
        try
        {
          DocStore.getClient().updateDataByPath(DiskSafeMetaData.this.diskSafePath.getPath(), MySQLDatabaseTableIndex.class, indexes);
        }
        catch (RestException re)
        {
          throw new RuntimeException(re.getLocalizedMessage(), re);
        }
        return null;
      }
    };
    t.run(call);
  }
}
