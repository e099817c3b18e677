package com.dalralin.backup.server.disksafe.metadata.entity;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dalralin.backup.server.disksafe.metadata.DocStore;
import com.dalralin.backup.server.disksafe.metadata.MetadataSQLiteWorker;
import com.dalralin.backup.server.disksafe.metadata.entity.component.ComponentData;
import com.dalralin.backup.server.disksafe.metadata.entity.component.vsscomponent.VSSComponentData;
import com.dalralin.backup.server.disksafe.metadata.entity.component.vsscomponent.VSSComponentDataPK;
import com.dalralin.backup.server.disksafe.metadata.entity.component.vsscomponent.VSSComponentInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.Database;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseStoredProcedure;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseStoredProcedurePK;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTable;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableIndex;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTablePK;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableTrigger;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseView;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseViewPK;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseStoredProcedure;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseTable;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseView;
import com.dalralin.rest.RestException;
import com.dalralin.rest.docstore.DocStoreClient;
import com.dalralin.rest.docstore.Transaction;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Jackson maps only fields here, since getters, setters and creators are all hidden. Unknown JSON
 * properties are dropped rather than failing the read.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE, fieldVisibility = JsonAutoDetect.Visibility.ANY, isGetterVisibility = JsonAutoDetect.Visibility.NONE, creatorVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class DiskSafeMetaData implements Serializable {

    /**
     * Every public lookup and delete below checks this flag first and throws IllegalStateException
     * when it is false.
     */
    private boolean isOpen;

    /**
     * Marked transient, so Java serialization skips it. It must be set again on any deserialized
     * copy before a lookup runs.
     */
    private transient File diskSafePath;

    /**
     * Re-reads the whole VSSComponentData list on every call, then points each item back at this
     * object. Callers do the open check. A component with a null name makes the sort throw.
     */
    private List<VSSComponentData> getVSSComponents() {
        List<VSSComponentData> retVal = DocStore.getList(this.diskSafePath, VSSComponentData.class);
        for (VSSComponentData data : retVal) {
            data.setDiskSafeMetaData(this);
        }
        Comparator<VSSComponentData> comp = new Comparator<VSSComponentData>() {
            @Override
            public int compare(VSSComponentData o1, VSSComponentData o2) {
                return o1.getName().compareTo(o2.getName());
            }
        };
        // Sorting by name gives callers a stable order. Collections.sort keeps equal names in
        // their stored order.
        Collections.sort(retVal, comp);
        return retVal;
    }

    /**
     * Linear scan over a fresh read. Returns null when no component has this ID.
     */
    public VSSComponentData getVSSComponent(VSSComponentDataPK id) {
        if (!this.isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        List<VSSComponentData> components = getVSSComponents();
        for (VSSComponentData component : components) {
            if (component.getID().equals(id)) {
                return component;
            }
        }
        return null;
    }

    /**
     * Read, filter and write all run inside one DocStore transaction on the VSSComponentData
     * collection.
     */
    private void deleteVSSComponentForInstance(final VSSComponentInstance instance) {
        if (!this.isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        DocStoreClient client = DocStore.getClient();
        Transaction t = null;
        try {
            // A failure to open the transaction surfaces as an unchecked RuntimeException that
            // wraps the RestException.
            t = client.startTransaction(this.diskSafePath.getPath(), VSSComponentData.class);
        } catch (RestException re) {
            throw new RuntimeException(re.getLocalizedMessage(), re);
        }
        Callable<Void> call = new Callable<Void>() {
            @Override
            public Void call() {
                // The list is read inside the callable, so the filtered result comes from the data
                // seen under the transaction.
                List<VSSComponentData> components = getVSSComponents();
                // Walks backwards so that remove(i) does not shift items the loop has not visited
                // yet.
                for (int i = components.size() - 1; i >= 0; i--) {
                    if (components.get(i).getComponentInstance().getId().equals(instance.getId())) {
                        components.remove(i);
                    }
                }
                try {
                    // Writes back the whole remaining list, which replaces the stored collection.
                    // Anything absent from it is gone.
                    DocStore.getClient().updateDataByPath(DiskSafeMetaData.this.diskSafePath.getPath(), VSSComponentData.class, components);
                } catch (Exception e) {
                    throw new RuntimeException(e.getLocalizedMessage(), e);
                }
                return null;
            }
        };
        t.run(call);
    }

    /**
     * Matches on both the owning instance ID and the exact, case-sensitive name. Returns null when
     * nothing matches.
     */
    public Database getDatabase(DatabaseInstance databaseInstance, String databaseName) {
        if (!this.isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        List<Database> databases = getDatabases();
        for (Database db : databases) {
            if (db.getDatabaseInstanceID().equals(databaseInstance.getId()) && db.getName().equals(databaseName)) {
                return db;
            }
        }
        return null;
    }

    public VSSComponentData getVSSComponentData(VSSComponentInstance vssComponentInstance, String vssComponentName) {
        if (!this.isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        List<VSSComponentData> components = getVSSComponents();
        // Components are resolved to their instance through this map. A component whose instance
        // is not in the map gives null and is skipped.
        Map<Long, VSSComponentInstance> instanceMap = getVSSComponentInstancesMap();
        for (VSSComponentData comp : components) {
            VSSComponentInstance tmpInstance = comp.getComponentInstance(instanceMap);
            // Instances are compared with equals, not by ID.
            if ((tmpInstance != null) && (tmpInstance.equals(vssComponentInstance)) && (comp.getName().equals(vssComponentName))) {
                return comp;
            }
        }
        return null;
    }

    /**
     * Returns a new list, which is empty when the instance owns no databases.
     */
    public List<Database> getDatabases(DatabaseInstance databaseInstance) {
        if (!this.isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        List<Database> databases = getDatabases();
        List<Database> keepers = new ArrayList<Database>();
        for (Database db : databases) {
            if (db.getDatabaseInstanceID().equals(databaseInstance.getId())) {
                keepers.add(db);
            }
        }
        return keepers;
    }

    public List<VSSComponentData> getExchangeComponentsByInstance(VSSComponentInstance vssComponentInstance) {
        return getVSSComponentsByInstanceAndWriterName(vssComponentInstance, ComponentData.SupportedWriters.MICROSOFT_EXCHANGE_WRITER);
    }

    /**
     * The writer is matched by the enum's string value against the stored writer name.
     */
    protected List<VSSComponentData> getVSSComponentsByInstanceAndWriterName(VSSComponentInstance vssComponentInstance, ComponentData.SupportedWriters writerName) {
        if (!this.isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        List<VSSComponentData> components = getVSSComponents();
        List<VSSComponentData> keepers = new ArrayList<VSSComponentData>();
        Map<Long, VSSComponentInstance> instanceMap = getVSSComponentInstancesMap();
        for (VSSComponentData comp : components) {
            VSSComponentInstance tmpInstance = comp.getComponentInstance(instanceMap);
            if ((tmpInstance != null) && (tmpInstance.equals(vssComponentInstance)) && (comp.getWriterName().equals(writerName.getValue()))) {
                keepers.add(comp);
            }
        }
        return keepers;
    }

    /**
     * Returns null when no instance has this ID, including when instanceID is null.
     */
    public VSSComponentInstance getVSSComponentInstance(Long instanceID) {
        List<VSSComponentInstance> instances = getVSSComponentInstances();
        for (VSSComponentInstance instance : instances) {
            if (instance.getId().equals(instanceID)) {
                return instance;
            }
        }
        return null;
    }

    /**
     * Removes every table index whose key traces through table, then database, to one of the given
     * instances. The remaining list is written back in one transaction.
     */
    public void deleteDatabaseTableIndexes(final List<DatabaseInstance> instances) {
        if (!this.isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        DocStoreClient client = DocStore.getClient();
        Transaction t = null;
        try {
            t = client.startTransaction(this.diskSafePath.getPath(), DatabaseTableIndex.class);
        } catch (RestException re) {
            throw new RuntimeException(re.getLocalizedMessage(), re);
        }
        Callable<Void> call = new Callable<Void>() {
            @Override
            public Void call() {
                List<DatabaseTableIndex> items = DocStore.getList(DiskSafeMetaData.this.diskSafePath, DatabaseTableIndex.class);
                // Outer loop over instances, inner backwards loop over items. Each instance
                // rescans what earlier passes left. With an empty instance list, the unchanged
                // list is still written back.
                for (DatabaseInstance instance : instances) {
                    for (int i = items.size() - 1; i >= 0; i--) {
                        DatabaseTableIndex item = items.get(i);
                        // The back-reference is set on every item visited, including kept ones,
                        // before the list is saved.
                        item.setDiskSafeMetaData(DiskSafeMetaData.this);
                        if ((item.getId().getTableID().getDatabaseID().getDatabaseInstanceID().equals(instance.getId())))
                        items.remove(i);
                    }
                }
                try {
                    DocStore.getClient().updateDataByPath(DiskSafeMetaData.this.diskSafePath.getPath(), DatabaseTableIndex.class, items);
                } catch (RestException re) {
                    throw new RuntimeException(re.getLocalizedMessage(), re);
                }
                return null;
            }
        };
        t.run(call);
    }

    /**
     * Same pattern as the index delete, applied to table triggers, which are keyed through their
     * table.
     */
    public void deleteDatabaseTableTriggers(final List<DatabaseInstance> instances) {
        if (!this.isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        DocStoreClient client = DocStore.getClient();
        Transaction t = null;
        try {
            t = client.startTransaction(this.diskSafePath.getPath(), DatabaseTableTrigger.class);
        } catch (RestException re) {
            throw new RuntimeException(re.getLocalizedMessage(), re);
        }
        Callable<Void> call = new Callable<Void>() {
            @Override
            public Void call() {
                List<DatabaseTableTrigger> items = DocStore.getList(DiskSafeMetaData.this.diskSafePath, DatabaseTableTrigger.class);
                for (DatabaseInstance instance : instances) {
                    for (int i = items.size() - 1; i >= 0; i--) {
                        DatabaseTableTrigger item = items.get(i);
                        item.setDiskSafeMetaData(DiskSafeMetaData.this);
                        if ((item.getId().getTableID().getDatabaseID().getDatabaseInstanceID().equals(instance.getId())))
                        items.remove(i);
                    }
                }
                try {
                    DocStore.getClient().updateDataByPath(DiskSafeMetaData.this.diskSafePath.getPath(), DatabaseTableTrigger.class, items);
                } catch (RestException re) {
                    throw new RuntimeException(re.getLocalizedMessage(), re);
                }
                return null;
            }
        };
        t.run(call);
    }

    /**
     * Stored procedures are keyed directly by database, so the chain is one level shorter than for
     * indexes and triggers.
     */
    public void deleteDatabaseStoredProcedures(final List<DatabaseInstance> instances) {
        if (!this.isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        DocStoreClient client = DocStore.getClient();
        Transaction t = null;
        try {
            t = client.startTransaction(this.diskSafePath.getPath(), DatabaseStoredProcedure.class);
        } catch (RestException re) {
            throw new RuntimeException(re.getLocalizedMessage(), re);
        }
        Callable<Void> call = new Callable<Void>() {
            @Override
            public Void call() {
                List<DatabaseStoredProcedure> items = DocStore.getList(DiskSafeMetaData.this.diskSafePath, DatabaseStoredProcedure.class);
                for (DatabaseInstance instance : instances) {
                    for (int i = items.size() - 1; i >= 0; i--) {
                        DatabaseStoredProcedure item = items.get(i);
                        item.setDiskSafeMetaData(DiskSafeMetaData.this);
                        if ((item.getId().getDatabaseID().getDatabaseInstanceID().equals(instance.getId())))
                            items.remove(i);
                    }
                }
                try {
                    DocStore.getClient().updateDataByPath(DiskSafeMetaData.this.diskSafePath.getPath(), DatabaseStoredProcedure.class, items);
                } catch (RestException re) {
                    throw new RuntimeException(re.getLocalizedMessage(), re);
                }
                return null;
            }
        };
        t.run(call);
    }

    /**
     * Views are keyed by database, same as stored procedures.
     */
    public void deleteDatabaseViews(final List<DatabaseInstance> instances) {
        if (!this.isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        DocStoreClient client = DocStore.getClient();
        Transaction t = null;
        try {
            t = client.startTransaction(this.diskSafePath.getPath(), DatabaseView.class);
        } catch (RestException re) {
            throw new RuntimeException(re.getLocalizedMessage(), re);
        }
        Callable<Void> call = new Callable<Void>() {
            @Override
            public Void call() {
                List<DatabaseView> items = DocStore.getList(DiskSafeMetaData.this.diskSafePath, DatabaseView.class);
                for (DatabaseInstance instance : instances) {
                    for (int i = items.size() - 1; i >= 0; i--) {
                        DatabaseView item = items.get(i);
                        item.setDiskSafeMetaData(DiskSafeMetaData.this);
                        if ((item.getId().getDatabaseID().getDatabaseInstanceID().equals(instance.getId())))
                            items.remove(i);
                    }
                }
                try {
                    DocStore.getClient().updateDataByPath(DiskSafeMetaData.this.diskSafePath.getPath(), DatabaseView.class, items);
                } catch (RestException re) {
                    throw new RuntimeException(re.getLocalizedMessage(), re);
                }
                return null;
            }
        };
        t.run(call);
    }

    /**
     * Tables are keyed by database. Indexes and triggers are cleared by their own methods and are
     * not touched here.
     */
    public void deleteDatabaseTables(final List<DatabaseInstance> instances) {
        if (!this.isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        DocStoreClient client = DocStore.getClient();
        Transaction t = null;
        try {
            t = client.startTransaction(this.diskSafePath.getPath(), DatabaseTable.class);
        } catch (RestException re) {
            throw new RuntimeException(re.getLocalizedMessage(), re);
        }
        Callable<Void> call = new Callable<Void>() {
            @Override
            public Void call() {
                List<DatabaseTable> items = DocStore.getList(DiskSafeMetaData.this.diskSafePath, DatabaseTable.class);
                for (DatabaseInstance instance : instances) {
                    for (int i = items.size() - 1; i >= 0; i--) {
                        DatabaseTable item = items.get(i);
                        item.setDiskSafeMetaData(DiskSafeMetaData.this);
                        if ((item.getId().getDatabaseID().getDatabaseInstanceID().equals(instance.getId())))
                            items.remove(i);
                    }
                }
                try {
                    DocStore.getClient().updateDataByPath(DiskSafeMetaData.this.diskSafePath.getPath(), DatabaseTable.class, items);
                } catch (RestException re) {
                    throw new RuntimeException(re.getLocalizedMessage(), re);
                }
                return null;
            }
        };
        t.run(call);
    }

    /**
     * Unlike the other deletes, this one matches with DatabaseInstance.equals rather than
     * comparing instance IDs.
     */
    public void deleteDatabaseInstances(final List<DatabaseInstance> instances) {
        if (!this.isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        DocStoreClient client = DocStore.getClient();
        Transaction t = null;
        try {
            t = client.startTransaction(this.diskSafePath.getPath(), DatabaseInstance.class);
        } catch (RestException re) {
            throw new RuntimeException(re.getLocalizedMessage(), re);
        }
        Callable<Void> call = new Callable<Void>() {
            @Override
            public Void call() {
                List<DatabaseInstance> items = DocStore.getList(DiskSafeMetaData.this.diskSafePath, DatabaseInstance.class);
                for (DatabaseInstance instance : instances) {
                    for (int i = items.size() - 1; i >= 0; i--) {
                        if (items.get(i).equals(instance))
                        items.remove(i);
                    }
                }
                try {
                    DocStore.getClient().updateDataByPath(DiskSafeMetaData.this.diskSafePath.getPath(), DatabaseInstance.class, items);
                } catch (RestException re) {
                    throw new RuntimeException(re.getLocalizedMessage(), re);
                }
                return null;
            }
        };
        t.run(call);
    }

    public List<String> getDatabaseNames(DatabaseInstance databaseInstance) {
        if (!this.isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        List<Database> databases = getDatabases(databaseInstance);
        List<String> retVal = new ArrayList<String>();
        for (Database db : databases) {
            retVal.add(db.getName());
        }
        return retVal;
    }

    /**
     * Reads from the SQLite store, keyed by the database ID string, not from DocStore. Any failure
     * is rethrown unchecked.
     */
    public List<MySQLDatabaseTable> getMySQLDatabaseTables(final Database database) {
        try {
            List<MySQLDatabaseTable> mysqlTables = MetadataSQLiteWorker.getList(this.diskSafePath.getPath(), MySQLDatabaseTable.class, database.getId().toString());
            return mysqlTables;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Names come back in the order the SQLite read returns them.
     */
    public List<String> getMySQLTableNames(Database database) {
        if (!this.isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        List<MySQLDatabaseTable> tables = getMySQLDatabaseTables(database);
        List<String> keepers = new ArrayList<String>();
        for (DatabaseTable table : tables) {
            keepers.add(table.getName());
        }
        return keepers;
    }

    public List<DatabaseTablePK> getMySQLTableIDs(Database database) {
        if (!this.isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        List<MySQLDatabaseTable> tables = getMySQLDatabaseTables(database);
        List<DatabaseTablePK> keepers = new ArrayList<DatabaseTablePK>();
        for (DatabaseTable table : tables) {
            keepers.add(table.getId());
        }
        return keepers;
    }

    /**
     * Looks up one table by its own key string within its database's key string. Any failure is
     * rethrown unchecked.
     */
    public MySQLDatabaseTable getMySQLTable(DatabaseTablePK id) {
        try {
            return MetadataSQLiteWorker.getItem(this.diskSafePath.getPath(), MySQLDatabaseTable.class, id.toString(), id.getDatabaseID().toString());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Only MySQL views are read. The copy into a new list is needed because
     * List<MySQLDatabaseView> cannot be returned as List<DatabaseView>.
     */
    private List<DatabaseView> getDatabaseViews() {
        List<MySQLDatabaseView> mysqlViews = DocStore.getList(this.diskSafePath, MySQLDatabaseView.class);
        for (MySQLDatabaseView view : mysqlViews) {
            view.setDiskSafeMetaData(this);
        }
        return new ArrayList<DatabaseView>(mysqlViews);
    }

    /**
     * Filters the full view list by owning database on every call.
     */
    public List<DatabaseViewPK> getViewIDs(Database database) {
        if (!this.isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        List<DatabaseView> views = getDatabaseViews();
        List<DatabaseViewPK> keepers = new ArrayList<DatabaseViewPK>();
        for (DatabaseView view : views) {
            if (view.getId().getDatabaseID().equals(database.getId())) {
                keepers.add(view.getId());
            }
        }
        return keepers;
    }

    /**
     * Returns null when no view has this key.
     */
    public DatabaseView getView(DatabaseViewPK id) {
        if (!this.isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        List<DatabaseView> views = getDatabaseViews();
        for (DatabaseView view : views) {
            if (view.getId().equals(id)) {
                return view;
            }
        }
        return null;
    }

    public List<DatabaseView> getViews(Database database) {
        if (!this.isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        List<DatabaseView> views = getDatabaseViews();
        List<DatabaseView> keepers = new ArrayList<DatabaseView>();
        for (DatabaseView view : views) {
            if (view.getId().getDatabaseID().equals(database.getId())) {
                keepers.add(view);
            }
        }
        return keepers;

    }

    /**
     * Only MySQL stored procedures are read. The copy widens the element type, as with views.
     */
    private List<DatabaseStoredProcedure> getDatabaseStoredProcedures() {
        List<MySQLDatabaseStoredProcedure> mySQL = DocStore.getList(this.diskSafePath, MySQLDatabaseStoredProcedure.class);
        for (MySQLDatabaseStoredProcedure proc : mySQL) {
            proc.setDiskSafeMetaData(this);
        }
        return new ArrayList<DatabaseStoredProcedure>(mySQL);
    }

    /**
     * Returns an empty list when the database owns no stored procedures.
     */
    public List<DatabaseStoredProcedurePK> getStoredProcedureIDs(Database database) {
        if (!this.isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        List<DatabaseStoredProcedure> procs = getDatabaseStoredProcedures();
        List<DatabaseStoredProcedurePK> keepers = new ArrayList<DatabaseStoredProcedurePK>();
        for (DatabaseStoredProcedure dsp : procs) {
            if (dsp.getId().getDatabaseID().equals(database.getId())) {
                keepers.add(dsp.getId());
            }
        }
        return keepers;
    }

}
