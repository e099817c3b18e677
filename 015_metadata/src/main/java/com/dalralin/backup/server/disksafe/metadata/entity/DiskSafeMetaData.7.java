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
 * Only fields are serialized, and getters, setters and creators are ignored. Unknown properties
 * are skipped, so documents with extra fields still load.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        fieldVisibility = JsonAutoDetect.Visibility.ANY,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        creatorVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class DiskSafeMetaData implements Serializable {

    /**
     * Every query method except the raw entity loaders and deleteDiskSectors checks this flag
     * first. They throw IllegalStateException with a message key rather than touching the store.
     */
    private boolean isOpen;
    /**
     * This field is transient, so Java serialization skips it. It must be set again after
     * deserialization, or every store lookup has no path.
     */
    private transient File diskSafePath;
    private Boolean isDedup;

    public List<DatabaseStoredProcedurePK> getStoredProcedureIDs(Database database) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        List<DatabaseStoredProcedure> procs = getDatabaseStoredProcedures();
        List<DatabaseStoredProcedurePK> keepers = new ArrayList<DatabaseStoredProcedurePK>();
        for (DatabaseStoredProcedure dsp : procs) {
            // Stored procedures are keyed by database, so filtering compares the database part of
            // each key.
            if (dsp.getId().getDatabaseID().equals(database.getId())) {
                keepers.add(dsp.getId());
            }
        }
        return keepers;
    }

    public DatabaseStoredProcedure getStoredProcedure(DatabaseStoredProcedurePK id) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        List<DatabaseStoredProcedure> procs = getDatabaseStoredProcedures();
        for (DatabaseStoredProcedure dsp : procs) {
            if (dsp.getId().equals(id)) {
                return dsp;
            }
        }
        // This returns null when no stored procedure has the given key.
        return null;
    }

    public List<DatabaseStoredProcedure> getStoredProcedures(Database database) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        List<DatabaseStoredProcedure> procs = getDatabaseStoredProcedures();
        List<DatabaseStoredProcedure> keepers = new ArrayList<DatabaseStoredProcedure>();
        for (DatabaseStoredProcedure dsp : procs) {
            if (dsp.getId().getDatabaseID().equals(database.getId())) {
                keepers.add(dsp);
            }
        }
        return keepers;
    }

    public List<DatabaseTableConstraint> getDatabaseConstraints() {
        // The full list is reloaded from the document store on every call, and each item is linked
        // back to this instance. All ID, table and lookup queries are linear scans over this fresh
        // list.
        List<MySQLDatabaseTableConstraint> mysqlConstraints = DocStore.getList(this.diskSafePath, MySQLDatabaseTableConstraint.class);
        for (MySQLDatabaseTableConstraint constraint : mysqlConstraints) {
            constraint.setDiskSafeMetaData(this);
        }
        // The list is copied because List<MySQLDatabaseTableConstraint> cannot be assigned to
        // List<DatabaseTableConstraint>.
        return new ArrayList<DatabaseTableConstraint>(mysqlConstraints);
    }

    public List<DatabaseTableConstraintPK> getConstraintIDs(DatabaseTable table) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        List<DatabaseTableConstraint> constraints = getDatabaseConstraints();
        List<DatabaseTableConstraintPK> keepers = new ArrayList<DatabaseTableConstraintPK>();
        for (DatabaseTableConstraint constraint : constraints) {
            // Membership is decided by table equality, so it depends on DatabaseTable.equals.
            if (constraint.getTable().equals(table)) {
                keepers.add(constraint.getId());
            }
        }
        return keepers;
    }

    public DatabaseTableConstraint getConstraint(DatabaseTableConstraintPK id) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        List<DatabaseTableConstraint> constraints = getDatabaseConstraints();
        for (DatabaseTableConstraint constraint : constraints) {
            if (constraint.getId().equals(id)) {
                return constraint;
            }
        }
        // This returns null when no constraint has the given key.
        return null;
    }

    public List<DatabaseTableConstraint> getConstraints(DatabaseTable table) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        List<DatabaseTableConstraint> constraints = getDatabaseConstraints();
        List<DatabaseTableConstraint> keepers = new ArrayList<DatabaseTableConstraint>();
        for (DatabaseTableConstraint constraint : constraints) {
            if (constraint.getTable().equals(table)) {
                keepers.add(constraint);
            }
        }
        return keepers;
    }

    private List<DatabaseTableIndex> getDatabaseIndexes() {
        // This is reloaded on each call, like the constraints, and each index is linked back to
        // this instance.
        List<MySQLDatabaseTableIndex> mysqlIndexes = DocStore.getList(this.diskSafePath, MySQLDatabaseTableIndex.class);
        for (MySQLDatabaseTableIndex index : mysqlIndexes) {
            index.setDiskSafeMetaData(this);
        }
        return new ArrayList<DatabaseTableIndex>(mysqlIndexes);
    }

    public List<DatabaseTableIndexPK> getIndexIDs(DatabaseTable table) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        List<DatabaseTableIndex> indexes = getDatabaseIndexes();
        List<DatabaseTableIndexPK> keepers = new ArrayList<DatabaseTableIndexPK>();
        for (DatabaseTableIndex index : indexes) {
            if (index.getTable().equals(table)) {
                keepers.add(index.getId());
            }
        }
        return keepers;
    }

    public DatabaseTableIndex getIndex(DatabaseTableIndexPK id) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        List<DatabaseTableIndex> indexes = getDatabaseIndexes();
        for (DatabaseTableIndex index : indexes) {
            if (index.getId().equals(id)) {
                return index;
            }
        }
        // This returns null when no index has the given key.
        return null;
    }

    public List<DatabaseTableIndex> getIndexes(DatabaseTable table) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        List<DatabaseTableIndex> indexes = getDatabaseIndexes();
        List<DatabaseTableIndex> keepers = new ArrayList<DatabaseTableIndex>();
        for (DatabaseTableIndex index : indexes) {
            if (index.getTable().equals(table)) {
                keepers.add(index);
            }
        }
        return keepers;
    }

    private List<DatabaseTableTrigger> getDatabaseTriggers() {
        // This is reloaded on each call, like the constraints, and each trigger is linked back to
        // this instance.
        List<MySQLDatabaseTableTrigger> mysqlTriggers = DocStore.getList(this.diskSafePath, MySQLDatabaseTableTrigger.class);
        for (MySQLDatabaseTableTrigger trigger : mysqlTriggers) {
            trigger.setDiskSafeMetaData(this);
        }
        return new ArrayList<DatabaseTableTrigger>(mysqlTriggers);
    }

    public List<DatabaseTableTriggerPK> getTriggerIDs(DatabaseTable table) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        List<DatabaseTableTrigger> triggers = getDatabaseTriggers();
        List<DatabaseTableTriggerPK> keepers = new ArrayList<DatabaseTableTriggerPK>();
        for (DatabaseTableTrigger trigger : triggers) {
            if (trigger.getTable().equals(table)) {
                keepers.add(trigger.getId());
            }
        }
        return keepers;
    }

    public DatabaseTableTrigger getTrigger(DatabaseTableTriggerPK id) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        List<DatabaseTableTrigger> triggers = getDatabaseTriggers();
        for (DatabaseTableTrigger trigger : triggers) {
            if (trigger.getId().equals(id)) {
                return trigger;
            }
        }
        // This returns null when no trigger has the given key.
        return null;
    }

    public List<DatabaseTableTrigger> getTriggers(DatabaseTable table) {

        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }

        List<DatabaseTableTrigger> triggers = getDatabaseTriggers();
        List<DatabaseTableTrigger> keepers = new ArrayList<DatabaseTableTrigger>();
        for (DatabaseTableTrigger trigger : triggers) {
            if (trigger.getTable().equals(table)) {
                keepers.add(trigger);
            }
        }
        return keepers;
    }

    public List<DiskSector> getDiskSectors(RecoveryPointMembership rpm) throws BlockStoreException {

        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }

        // A block store is opened for each call and handed back in the finally block, so it is
        // returned even when reading the sectors throws.
        BlockStoreID bsID = new BlockStoreID(this.diskSafePath, rpm.getUniqueID());
        IBlockStoreManager blockStoreManager = BlockStoreManager.getInstance(isDedup);
        IBlockStore blockStore = blockStoreManager.openOrCreateBlockStore(bsID, null, -1);
        List<DiskSector> retVal = new ArrayList<DiskSector>();

        try {
            List<PartitionSector> sectors = blockStore.getPartitionSectors(rpm.getRecoveryPointID());
            for (PartitionSector sector : sectors) {
                DiskSector ds = new DiskSector();
                ds.setRecoveryPointMembership(rpm);
                ds.setData(sector.getData());
                ds.setSectorNum(sector.getSectorNum());
                retVal.add(ds);
            }
        } finally {
            blockStoreManager.returnBlockStore(bsID, blockStore);
        }

        return retVal;

    }

    public void deleteDiskSectors(RecoveryPointMembership rpm) throws BlockStoreException {

        BlockStoreID bsID = new BlockStoreID(this.diskSafePath, rpm.getUniqueID());
        IBlockStoreManager blockStoreManager = BlockStoreManager.getInstance(isDedup);
        IBlockStore blockStore = blockStoreManager.openOrCreateBlockStore(bsID, null, -1);
        try {
            blockStore.deletePartitionSectors(rpm.getRecoveryPointID());
        } finally {
            blockStoreManager.returnBlockStore(bsID, blockStore);
        }
    }

    public RecoveryPointMembership getMostRecentRecoveryPoint(Device device) {

        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }

        DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
        List<RecoveryPointMembership> rpms = eao.getRecoveryPointMemberships(device.getUniqueID(), RecoveryPointMembership.MemberState.COMPLETE);
        // This relies on the EAO ordering COMPLETE memberships newest first. Only the first row is
        // used, and null means the device has no completed recovery point.
        if (rpms.size() > 0) {
            return rpms.get(0);
        } else {
            return null;
        }
    }

    public ArchivePoint newArchivePoint(RecoveryPoint rp, ArchivePoint.ArchiveType type) {

        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }

        DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
        ArchivePoint ap = diskSafeEAO.createArchivePoint(rp, type);

        return ap;
    }

    public ArchivePoint deleteArchivePoint(ArchivePoint archivePoint) {

        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }

        // This is a soft delete. The row stays and is only marked INACTIVE with a deletion time.
        // The passed object is changed before the update, so it holds the new state even if the
        // update throws.
        archivePoint.setState(ArchivePoint.ArchiveState.INACTIVE);
        archivePoint.setDeletedOn(new Date());
        DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
        eao.updateArchivePoint(archivePoint);

        return archivePoint;
    }

    public ArchivePoint getArchivePoint(UUID archivePointUUID) {

        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }

        DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
        return diskSafeEAO.getArchivePoint(archivePointUUID);

    }

    public List<ArchivePoint> getArchivePoints() {

        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }

        DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
        List<ArchivePoint> aps = diskSafeEAO.getArchivePoints();

        return aps;

    }

    public List<ArchivePoint> getArchivePoints(ArchivePoint.ArchiveState state) {

        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }

        DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
        return diskSafeEAO.getArchivePoints(state);

    }

    public List<ArchivePoint> getArchivePoints(RecoveryPoint rp) {

        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }

        DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
        return diskSafeEAO.getArchivePoints(rp);
    }

    public List<ArchivePoint> getArchivePoints(Long rpId) {

        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }

        DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
        // The id is resolved to an entity first because the EAO query takes a RecoveryPoint rather
        // than an id.
        RecoveryPoint rp = diskSafeEAO.getRecoveryPoint(rpId);
        return diskSafeEAO.getArchivePoints(rp);
    }

    public List<ArchivePoint> getArchivePoints(ArchivePoint.ArchiveType type) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }

        DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
        return diskSafeEAO.getArchivePoints(type);
    }

    public Long getArchivePointCount() {

        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }

        DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
        return diskSafeEAO.getArchivePointCount();
    }

    public Long getArchivePointCount(Long rpId) {

        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }

        DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
        // The id is resolved to an entity first because the EAO count takes a RecoveryPoint.
        RecoveryPoint rp = diskSafeEAO.getRecoveryPoint(rpId);
        return diskSafeEAO.getArchivePointCount(rp);
    }

    public boolean isArchivedRecoveryPoint(Long rpId) {
        // A null count from the lookup would throw NullPointerException here when it is unboxed
        // for the comparison.
        return (getArchivePointCount(rpId) > 0L);
    }

    public List<RecoveryPoint> getRecoveryPointsForControlPanelUsername(final MetadataControlPanelInstance.MetadataControlPanelType type, final String username) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }


        List<Long> rpIds = new ArrayList<>();
        try {
            // The leading "%" makes this a suffix pattern, so it can also return other users whose
            // names end the same way, e.g. "ann" also matches "joann". The exact type and username
            // check below removes those rows.
            List<MetadataControlPanelInstanceUserData> users = MetadataSQLiteWorker.getListFuzzy(this.diskSafePath.getPath(), MetadataControlPanelInstanceUserData.class, "%" + username);
            for (MetadataControlPanelInstanceUserData user : users) {
                if (user.getControlPanelType() == type && user.getId().getUsername().equals(username)) {
                    if (user.getHasContentsInRecoveryPoint()) {
                        rpIds.add(user.getControlPanelInstance().getId().getRecoveryPointID());
                    }
                }
            }
        } catch (Exception ex) {
            // Checked exceptions from the worker are wrapped with their cause kept, so callers
            // need no throws clause.
            throw new RuntimeException(ex.getLocalizedMessage(), ex);
        }
        DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);


        List<RecoveryPoint> recoveryPoints = diskSafeEAO.getRecoveryPointsForIDs(rpIds);

        List<RecoveryPoint> keepers = new ArrayList<>();
        // Only recovery points in the AVAILABLE state are returned. Points the users appear in but
        // that are in any other state are dropped silently.
        for (RecoveryPoint recoveryPoint : recoveryPoints) {
            if (RecoveryPoint.RecoveryPointState.AVAILABLE.equals(recoveryPoint.getState())) {
                keepers.add(recoveryPoint);
            }
        }
        return keepers;
    }

    public Long getControlPanelUserCountForRecoveryPoint(final RecoveryPoint recoveryPoint) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }


        DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);

        // This lookup only checks that the id belongs to this disk safe. The count below is read
        // from and written to the caller's object, not to rp.
        RecoveryPoint rp = diskSafeEAO.getRecoveryPoint(recoveryPoint.getId());

        if (rp == null) {
            throw new IllegalArgumentException("Invalid recovery point for this disk safe");
        }


        // cached count is kept as an attribute of the recovery point
        String cpUserCountString = recoveryPoint.getAttributeValue("controlPanelUserCount");
        Long cpUserCount = 0L;
        // The count is cached on the caller's recoveryPoint object as a decimal string. Once set,
        // it is returned as is and never recomputed here, so a later change to the user rows is
        // not reflected. A missing attribute triggers a full query of the users table. A
        // non-numeric value makes Long.parseLong throw NumberFormatException.
        if (cpUserCountString == null) {

            cpUserCount = Long.valueOf(getControlPanelUsersForRecoveryPoint(rp).size());
            recoveryPoint.setAttribute("controlPanelUserCount", cpUserCount.toString());
        } else {
            cpUserCount = Long.parseLong(cpUserCountString);
        }

        return cpUserCount;
    }

    public void updateControlPanelUser(MetadataControlPanelInstanceUserData user) {

        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }

        // A single user goes through the batch path, so both forms run through the same worker.
        List<MetadataControlPanelInstanceUserData> users = new ArrayList<>();
        users.add(user);
        updateControlPanelUsers(users);
    }

    public void updateControlPanelUsers(final List<MetadataControlPanelInstanceUserData> toUpdate) {


        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }


        MetadataSQLiteWorker worker = new MetadataSQLiteWorker(this.diskSafePath.getPath(), true) {
            @Override
            public Object doWork() throws Exception {
                // All updates run within one worker call. An exception on one item stops the loop,
                // and the remaining items are not updated.
                for (MetadataControlPanelInstanceUserData user : toUpdate) {
                    updateItem(MetadataControlPanelInstanceUserData.class, user);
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

    public List<MetadataControlPanelInstanceUserData> getControlPanelUsersForRecoveryPoint(final RecoveryPoint recoveryPoint) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        try {
            List<MetadataControlPanelInstanceUserData> users = MetadataSQLiteWorker.getList(this.diskSafePath.getPath(), MetadataControlPanelInstanceUserData.class, recoveryPoint.getId().longValue());
            return users;
        } catch (Exception e) {
            throw new RuntimeException(e.getLocalizedMessage(), e);
        }
    }


    public List<MetadataControlPanelInstanceUserData> getControlPanelUsers(final MetadataControlPanelInstance mdcpi, final Long recoveryPointID) {


        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }

        try {
            // The instance is matched by its toString() form, so a change to that format changes
            // which rows this query finds.
            List<MetadataControlPanelInstanceUserData> users = MetadataSQLiteWorker.getList(this.diskSafePath.getPath(), MetadataControlPanelInstanceUserData.class, recoveryPointID.longValue(), mdcpi.toString());
            return users;
        } catch (Exception e) {
            throw new RuntimeException(e.getLocalizedMessage(), e);
        }
    }


    public void deleteControlPanelInstanceUserData(final List<MetadataControlPanelInstanceUserData> mdcpiuds) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }


        MetadataSQLiteWorker worker = new MetadataSQLiteWorker(this.diskSafePath.getPath(), true) {
            @Override
            public Object doWork() throws Exception {
                // All deletions run within one worker call. An exception on one item stops the
                // loop, and the remaining items are not deleted.
                for (MetadataControlPanelInstanceUserData user : mdcpiuds) {
                    deleteItem(MetadataControlPanelInstanceUserData.class, user);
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
}
