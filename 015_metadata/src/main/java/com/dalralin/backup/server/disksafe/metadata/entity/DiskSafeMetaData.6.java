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
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabasePK;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseStoredProcedure;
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
 * Jackson reads and writes this class through its fields only: getters, setters and creators are
 * ignored, and unknown JSON properties are dropped on read instead of failing.
 */
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        fieldVisibility = JsonAutoDetect.Visibility.ANY,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        creatorVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonIgnoreProperties(ignoreUnknown = true)
public class DiskSafeMetaData implements Serializable {
    /**
     * Most public methods throw IllegalStateException with a message key while this is false. The
     * DocStore read and write paths are reached only after that check passes.
     */
    private boolean isOpen;
    /**
     * Transient, so Java serialization leaves this null. Every store access below dereferences it,
     * so it has to be set again before any method is used on a deserialized copy.
     */
    private transient File diskSafePath;

    /**
     * Returns the IDs of this instance's databases whose names start with the trimmed filter. The
     * prefix test is case-sensitive. A filter that is blank after trimming matches every database
     * of the instance, and a null filter throws.
     */
    public List<DatabasePK> getDatabaseIDsByNameFilter(DatabaseInstance databaseInstance, String nameFilter) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        List<Database> databases = this.getDatabases();
        List<DatabasePK> retVal = new ArrayList<DatabasePK>();
        nameFilter = nameFilter.trim();
        for (Database db : databases) {
            if (db.getDatabaseInstanceID().equals(databaseInstance.getId())) {
                if (db.getName().startsWith(nameFilter)) {
                    retVal.add(db.getId());
                }
            }
        }

        return retVal;
    }

    /**
     * Linear scan over the given list that returns the first database with an equal ID, or null if
     * there is none. It does not check isOpen.
     */
    public Database getDatabase(DatabasePK id, List<Database> databases) {
        for (Database db : databases) {
            if (db.getId().equals(id)) {
                return db;
            }
        }
        return null;
    }

    /**
     * Does not check isOpen. It loads the full database list on every call.
     */
    public Database getDatabase(DatabasePK id) {
        List<Database> databases = this.getDatabases();
        return getDatabase(id, databases);

    }

    public List<VSSComponentDataPK> getVSSComponentDataIDs(VSSComponentInstance vssComponentInstance) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        List<VSSComponentData> components = this.getVSSComponents();
        List<VSSComponentDataPK> retVal = new ArrayList<VSSComponentDataPK>();
        // The instance map is fetched once, before the loop. A component whose instance cannot be
        // resolved from it returns null and is skipped rather than matched.
        Map<Long, VSSComponentInstance> instanceMap = this.getVSSComponentInstancesMap();
        for (VSSComponentData comp : components) {
            VSSComponentInstance instance = comp.getComponentInstance(instanceMap);
            if (instance != null) {
                if (instance.equals(vssComponentInstance)) {
                    retVal.add(comp.getID());
                }
            }
        }

        return retVal;
    }

    /**
     * Each call reads the list through DocStore.getList and sets this object as the back-reference
     * on every element. The result is sorted by name, ascending and case-sensitive, so every
     * lookup below sees components in name order. A null name would make the sort throw.
     */
    private List<VSSComponentData> getVSSComponents() {
        List<VSSComponentData> retVal = DocStore.getList(diskSafePath, VSSComponentData.class);
        for (VSSComponentData data : retVal) {
            data.setDiskSafeMetaData(this);
        }
        Comparator<VSSComponentData> comp = new Comparator<VSSComponentData>() {
            @Override
            public int compare(VSSComponentData o1, VSSComponentData o2) {
                return o1.getName().compareTo(o2.getName());
            }
        };
        Collections.sort(retVal, comp);
        return retVal;
    }

    public VSSComponentData getVSSComponent(VSSComponentDataPK id) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        List<VSSComponentData> components = this.getVSSComponents();
        for (VSSComponentData component : components) {
            if (component.getID().equals(id)) {
                return component;
            }
        }
        return null;
    }

    /**
     * Wraps the unsafe variant in a transaction scoped to VSSComponentData, so that its read and
     * rewrite of the list happen inside that one transaction.
     */
    private void deleteVSSComponentForInstance(final VSSComponentInstance instance) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        DocStoreClient client = DocStore.getClient();
        Transaction t = null;
        try {
            t = client.startTransaction(diskSafePath.getPath(), VSSComponentData.class);
        } catch (RestException re) {
            throw new RuntimeException(re.getLocalizedMessage(), re);
        }
        Callable<Void> call = new Callable<Void>() {
            @Override
            public Void call() {
                deleteVSSComponentForInstanceUnsafe(instance);
                return null;
            }
        };
        t.run(call);
    }

    /**
     * Does no transaction handling of its own and should only run inside the callable above.
     * Matching is by instance ID through getComponentInstance() without the instance map. A
     * component whose instance is null would throw here.
     */
    private void deleteVSSComponentForInstanceUnsafe(VSSComponentInstance instance) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        List<VSSComponentData> components = getVSSComponents();
        for (int i = components.size() - 1; i >= 0; i--) {
            VSSComponentData data = components.get(i);
            VSSComponentInstance instance2 = data.getComponentInstance();
            if (instance2.getId().equals(instance.getId())) {
                components.remove(i);
            }
        }

        // Any exception from the write is wrapped unchecked, not just RestException.
        try {
            DocStore.getClient().updateDataByPath(diskSafePath.getPath(), VSSComponentData.class, components);
        } catch (Exception e) {
            throw new RuntimeException(e.getLocalizedMessage(), e);
        }
    }

    /**
     * Exact, case-sensitive name match limited to one instance. It returns the first hit, or null.
     */
    public Database getDatabase(DatabaseInstance databaseInstance, String databaseName) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        List<Database> databases = this.getDatabases();
        for (Database db : databases) {
            if (db.getDatabaseInstanceID().equals(databaseInstance.getId())) {
                if (db.getName().equals(databaseName)) {
                    return db;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first component, in name order, that has this instance and exactly this name, or
     * null.
     */
    public VSSComponentData getVSSComponentData(VSSComponentInstance vssComponentInstance, String vssComponentName) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        List<VSSComponentData> components = this.getVSSComponents();
        Map<Long, VSSComponentInstance> instanceMap = this.getVSSComponentInstancesMap();
        for (VSSComponentData comp : components) {
            VSSComponentInstance tmpInstance = comp.getComponentInstance(instanceMap);
            if (tmpInstance != null) {
                if (tmpInstance.equals(vssComponentInstance)) {
                    if (comp.getName().equals(vssComponentName)) {
                        return comp;
                    }
                }
            }
        }
        return null;
    }

    public List<Database> getDatabases(DatabaseInstance databaseInstance) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        List<Database> databases = this.getDatabases();
        List<Database> keepers = new ArrayList<Database>();
        for (Database db : databases) {
            if (db.getDatabaseInstanceID().equals(databaseInstance.getId())) {
                keepers.add(db);
            }
        }
        return keepers;
    }

    public List<VSSComponentData> getExchangeComponentsByInstance(VSSComponentInstance vssComponentInstance) {
        return this.getVSSComponentsByInstanceAndWriterName(vssComponentInstance, ComponentData.SupportedWriters.MICROSOFT_EXCHANGE_WRITER);
    }

    /**
     * The stored writer name is a plain string and is compared to the enum's getValue(), not to
     * the enum itself.
     */
    protected List<VSSComponentData> getVSSComponentsByInstanceAndWriterName(VSSComponentInstance vssComponentInstance, ComponentData.SupportedWriters writerName) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        List<VSSComponentData> components = this.getVSSComponents();
        List<VSSComponentData> keepers = new ArrayList<VSSComponentData>();
        Map<Long, VSSComponentInstance> instanceMap = this.getVSSComponentInstancesMap();
        for (VSSComponentData comp : components) {
            VSSComponentInstance tmpInstance = comp.getComponentInstance(instanceMap);
            if (tmpInstance != null) {
                if (tmpInstance.equals(vssComponentInstance)) {
                    if (comp.getWriterName().equals(writerName.getValue())) {
                        keepers.add(comp);
                    }
                }
            }
        }
        return keepers;
    }

    /**
     * Does not check isOpen. Returns null when no instance has this ID.
     */
    public VSSComponentInstance getVSSComponentInstance(Long instanceID) {
        List<VSSComponentInstance> instances = this.getVSSComponentInstances();
        for (VSSComponentInstance instance : instances) {
            if (instance.getId().equals(instanceID)) {
                return instance;
            }
        }
        return null;
    }

    /**
     * Removes every index whose table's database belongs to one of the given instances, as one
     * read-filter-write step. The whole list is read, filtered in memory and written back in full
     * under a transaction scoped to DatabaseTableIndex. If the instances list is empty, the list
     * is written back unchanged.
     */
    public void deleteDatabaseTableIndexes(final List<DatabaseInstance> instances) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        DocStoreClient client = DocStore.getClient();
        Transaction t = null;
        try {
            t = client.startTransaction(diskSafePath.getPath(), DatabaseTableIndex.class);
        } catch (RestException re) {
            // A failure to start the transaction is rethrown unchecked, so the callable never runs
            // and nothing is written.
            throw new RuntimeException(re.getLocalizedMessage(), re);
        }
        Callable<Void> call = new Callable<Void>() {
            @Override
            public Void call() {
                List<DatabaseTableIndex> items = DocStore.getList(diskSafePath, DatabaseTableIndex.class);
                for (DatabaseInstance instance : instances) {
                    // Walk from the end so that remove(i) only shifts entries that have already
                    // been visited. A forward loop would skip the element after each removal.
                    for (int i = items.size() - 1; i >= 0; i--) {
                        DatabaseTableIndex item = items.get(i);
                        // The back-reference is set on every item visited, including the ones that
                        // are kept, before its ID chain is read.
                        item.setDiskSafeMetaData(DiskSafeMetaData.this);
                        if (item.getId().getTableID().getDatabaseID().getDatabaseInstanceID().equals(instance.getId())) {
                            items.remove(i);
                        }
                    }
                }

                // updateDataByPath replaces the stored list for this class with the filtered one.
                // It has to stay inside the callable so that the write happens within the same
                // transaction as the read.
                try {
                    DocStore.getClient().updateDataByPath(diskSafePath.getPath(), DatabaseTableIndex.class, items);
                } catch (RestException re) {
                    throw new RuntimeException(re.getLocalizedMessage(), re);
                }

                return null;
            }
        };

        t.run(call);
    }

    /**
     * Same read-filter-write pattern as deleteDatabaseTableIndexes, applied to triggers and keyed
     * through table, then database, then instance.
     */
    public void deleteDatabaseTableTriggers(final List<DatabaseInstance> instances) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        DocStoreClient client = DocStore.getClient();
        Transaction t = null;
        try {
            t = client.startTransaction(diskSafePath.getPath(), DatabaseTableTrigger.class);
        } catch (RestException re) {
            throw new RuntimeException(re.getLocalizedMessage(), re);
        }
        Callable<Void> call = new Callable<Void>() {
            @Override
            public Void call() {
                List<DatabaseTableTrigger> items = DocStore.getList(diskSafePath, DatabaseTableTrigger.class);
                for (DatabaseInstance instance : instances) {
                    for (int i = items.size() - 1; i >= 0; i--) {
                        DatabaseTableTrigger item = items.get(i);
                        item.setDiskSafeMetaData(DiskSafeMetaData.this);
                        if (item.getId().getTableID().getDatabaseID().getDatabaseInstanceID().equals(instance.getId())) {
                            items.remove(i);
                        }
                    }
                }

                try {
                    DocStore.getClient().updateDataByPath(diskSafePath.getPath(), DatabaseTableTrigger.class, items);
                } catch (RestException re) {
                    throw new RuntimeException(re.getLocalizedMessage(), re);
                }

                return null;
            }
        };

        t.run(call);
    }

    /**
     * Same pattern for stored procedures. These are keyed directly by database and then instance,
     * with no table level.
     */
    public void deleteDatabaseStoredProcedures(final List<DatabaseInstance> instances) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        DocStoreClient client = DocStore.getClient();
        Transaction t = null;
        try {
            t = client.startTransaction(diskSafePath.getPath(), DatabaseStoredProcedure.class);
        } catch (RestException re) {
            throw new RuntimeException(re.getLocalizedMessage(), re);
        }
        Callable<Void> call = new Callable<Void>() {
            @Override
            public Void call() {
                List<DatabaseStoredProcedure> items = DocStore.getList(diskSafePath, DatabaseStoredProcedure.class);
                for (DatabaseInstance instance : instances) {
                    for (int i = items.size() - 1; i >= 0; i--) {
                        DatabaseStoredProcedure item = items.get(i);
                        item.setDiskSafeMetaData(DiskSafeMetaData.this);
                        if (item.getId().getDatabaseID().getDatabaseInstanceID().equals(instance.getId())) {
                            items.remove(i);
                        }
                    }
                }

                try {
                    DocStore.getClient().updateDataByPath(diskSafePath.getPath(), DatabaseStoredProcedure.class, items);
                } catch (RestException re) {
                    throw new RuntimeException(re.getLocalizedMessage(), re);
                }

                return null;
            }
        };

        t.run(call);
    }

    /**
     * Same pattern for views, keyed by database and then instance.
     */
    public void deleteDatabaseViews(final List<DatabaseInstance> instances) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        DocStoreClient client = DocStore.getClient();
        Transaction t = null;
        try {
            t = client.startTransaction(diskSafePath.getPath(), DatabaseView.class);
        } catch (RestException re) {
            throw new RuntimeException(re.getLocalizedMessage(), re);
        }
        Callable<Void> call = new Callable<Void>() {
            @Override
            public Void call() {
                List<DatabaseView> items = DocStore.getList(diskSafePath, DatabaseView.class);
                for (DatabaseInstance instance : instances) {
                    for (int i = items.size() - 1; i >= 0; i--) {
                        DatabaseView item = items.get(i);
                        item.setDiskSafeMetaData(DiskSafeMetaData.this);
                        if (item.getId().getDatabaseID().getDatabaseInstanceID().equals(instance.getId())) {
                            items.remove(i);
                        }
                    }
                }

                try {
                    DocStore.getClient().updateDataByPath(diskSafePath.getPath(), DatabaseView.class, items);
                } catch (RestException re) {
                    throw new RuntimeException(re.getLocalizedMessage(), re);
                }

                return null;
            }
        };

        t.run(call);
    }

    /**
     * Same pattern for tables, keyed by database and then instance.
     */
    public void deleteDatabaseTables(final List<DatabaseInstance> instances) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        DocStoreClient client = DocStore.getClient();
        Transaction t = null;
        try {
            t = client.startTransaction(diskSafePath.getPath(), DatabaseTable.class);
        } catch (RestException re) {
            throw new RuntimeException(re.getLocalizedMessage(), re);
        }
        Callable<Void> call = new Callable<Void>() {
            @Override
            public Void call() {
                List<DatabaseTable> items = DocStore.getList(diskSafePath, DatabaseTable.class);
                for (DatabaseInstance instance : instances) {
                    for (int i = items.size() - 1; i >= 0; i--) {
                        DatabaseTable item = items.get(i);
                        item.setDiskSafeMetaData(DiskSafeMetaData.this);
                        if (item.getId().getDatabaseID().getDatabaseInstanceID().equals(instance.getId())) {
                            items.remove(i);
                        }
                    }
                }

                try {
                    DocStore.getClient().updateDataByPath(diskSafePath.getPath(), DatabaseTable.class, items);
                } catch (RestException re) {
                    throw new RuntimeException(re.getLocalizedMessage(), re);
                }

                return null;
            }
        };

        t.run(call);
    }

    /**
     * Unlike the other delete methods, matching here uses DatabaseInstance.equals rather than
     * comparing IDs, and no back-reference is set on the items.
     */
    public void deleteDatabaseInstances(final List<DatabaseInstance> instances) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        DocStoreClient client = DocStore.getClient();
        Transaction t = null;
        try {
            t = client.startTransaction(diskSafePath.getPath(), DatabaseInstance.class);
        } catch (RestException re) {
            throw new RuntimeException(re.getLocalizedMessage(), re);
        }
        Callable<Void> call = new Callable<Void>() {
            @Override
            public Void call() {
                List<DatabaseInstance> items = DocStore.getList(diskSafePath, DatabaseInstance.class);
                for (DatabaseInstance instance : instances) {
                    for (int i = items.size() - 1; i >= 0; i--) {
                        DatabaseInstance item = items.get(i);
                        if (item.equals(instance)) {
                            items.remove(i);
                        }
                    }
                }

                try {
                    DocStore.getClient().updateDataByPath(diskSafePath.getPath(), DatabaseInstance.class, items);
                } catch (RestException re) {
                    throw new RuntimeException(re.getLocalizedMessage(), re);
                }

                return null;
            }
        };

        t.run(call);
    }

    /**
     * Names come back in the order getDatabases(databaseInstance) returns them. An instance with
     * no databases gives an empty list.
     */
    public List<String> getDatabaseNames(DatabaseInstance databaseInstance) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        List<Database> databases = this.getDatabases(databaseInstance);
        List<String> retVal = new ArrayList<String>();
        for (Database db : databases) {
            retVal.add(db.getName());
        }

        return retVal;
    }

    //----------------------------------------------------------------------------------
    // MySQL Tables
    //----------------------------------------------------------------------------------
    public List<MySQLDatabaseTable> getMySQLDatabaseTables(Database database) {
        // Tables are read through MetadataSQLiteWorker, keyed by the database ID's string form,
        // not through DocStore. This method does not check isOpen, and every failure is rethrown
        // unchecked.
        try {
            List<MySQLDatabaseTable> mysqlTables = MetadataSQLiteWorker.getList(this.diskSafePath.getPath(), MySQLDatabaseTable.class, database.getId().toString());

            return mysqlTables;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public List<String> getMySQLTableNames(Database database) {
        if (!isOpen) {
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
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        List<MySQLDatabaseTable> tables = getMySQLDatabaseTables(database);
        List<DatabaseTablePK> keepers = new ArrayList<DatabaseTablePK>();
        for (DatabaseTable table : tables) {
            keepers.add(table.getId());
        }
        return keepers;
    }

    public MySQLDatabaseTable getMySQLTable(DatabaseTablePK id) {
        try {
            // The lookup key is the pair of the table ID's string form and its database ID's
            // string form. Null is passed through as returned when nothing matches.
            MySQLDatabaseTable table = MetadataSQLiteWorker.getItem(diskSafePath.getPath(), MySQLDatabaseTable.class, id.toString(), id.getDatabaseID().toString());
            return table;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    //----------------------------------------------------------------------------------
    // Views
    //----------------------------------------------------------------------------------

    private List<DatabaseView> getDatabaseViews() {
        // Only MySQL views are loaded. They are copied into a new list typed as DatabaseView, so
        // callers can add to it without touching the DocStore result.
        List<MySQLDatabaseView> mysqlViews = DocStore.getList(diskSafePath, MySQLDatabaseView.class);
        for (MySQLDatabaseView view : mysqlViews) {
            view.setDiskSafeMetaData(this);
        }
        return new ArrayList<DatabaseView>(mysqlViews);
    }

    /**
     * Filters every stored view by database ID. A database with no views yields an empty list.
     */
    public List<DatabaseViewPK> getViewIDs(Database database) {
        if (!isOpen) {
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
     * Returns the first view with an equal ID, or null.
     */
    public DatabaseView getView(DatabaseViewPK id) {
        if (!isOpen) {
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
        if (!isOpen) {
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

    //----------------------------------------------------------------------------------
    // Stored Procedures
    //----------------------------------------------------------------------------------
    private List<DatabaseStoredProcedure> getDatabaseStoredProcedures() {
        // Only MySQL procedures are loaded. Each gets this object as its back-reference and is
        // copied into a list typed as DatabaseStoredProcedure.
        List<MySQLDatabaseStoredProcedure> mySQL = DocStore.getList(diskSafePath, MySQLDatabaseStoredProcedure.class);
        for (MySQLDatabaseStoredProcedure proc : mySQL) {
            proc.setDiskSafeMetaData(this);
        }
        return new ArrayList<DatabaseStoredProcedure>(mySQL);
    }
}
