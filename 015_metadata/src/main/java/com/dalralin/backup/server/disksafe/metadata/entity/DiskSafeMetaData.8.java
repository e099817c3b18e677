package com.dalralin.backup.server.disksafe.metadata.entity;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.disksafe.blockstore.BlockStoreException;
import com.dalralin.backup.server.disksafe.blockstore.Encryption;
import com.dalralin.backup.server.disksafe.blockstore.HashType;
import com.dalralin.backup.server.disksafe.blockstore.IBlockStoreCipher;
import com.dalralin.backup.server.disksafe.blockstore.PasswordEncryption;
import com.dalralin.backup.server.disksafe.metadata.DocStore;
import com.dalralin.backup.server.disksafe.metadata.EncryptionKey;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.MetadataSQLiteWorker;
import com.dalralin.backup.server.disksafe.metadata.entity.component.vsscomponent.VSSComponentInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseTable;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.rest.RestException;
import com.dalralin.rest.docstore.DocStoreClient;
import com.dalralin.rest.docstore.Transaction;

import java.io.File;
import java.io.Serializable;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Only fields, at any visibility, are mapped to JSON; getters, setters and creators are ignored,
 * and unknown properties in stored data are skipped on read.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE, fieldVisibility = JsonAutoDetect.Visibility.ANY, isGetterVisibility = JsonAutoDetect.Visibility.NONE, creatorVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class DiskSafeMetaData implements Serializable {

    /**
     * Transient, so Java serialization leaves it out; it must be set again before any doc store
     * call, since every path below is built from it.
     */
    private transient File diskSafePath;
    private boolean isOpen;

    private byte[] encryptedKey;
    private byte[] encryptionKeyIV;
    private HashType passwordHashType;
    private byte[] passwordSalt;
    private byte[] passwordChecksum;
    /**
     * Transient like the path, so after deserialization it is null until setupCipher runs.
     */
    private transient IBlockStoreCipher blockStoreCipher;

    public void updateControlPanelInstance(final MetadataControlPanelInstance instance) {
        if (isOpen == false) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        List<MetadataControlPanelInstance> instances = new ArrayList<MetadataControlPanelInstance>();
        instances.add(instance);
        updateControlPanelInstances(instances);
    }

    public void updateControlPanelInstances(final List<MetadataControlPanelInstance> toUpdate) {
        if (isOpen == false) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        DocStoreClient client = DocStore.getClient();
        Transaction t = null;
        // The read of the current list and the write of the merged list both run inside t.run, so
        // they form one read-modify-write on this class.
        try {
            t = client.startTransaction(diskSafePath.getPath(), MetadataControlPanelInstance.class);
        } catch (RestException re) {
            throw new RuntimeException(re.getLocalizedMessage(), re);
        }
        Callable<Void> call = new Callable<Void>() {

            public Void call() {
                List<MetadataControlPanelInstance> existing = getControlPanelInstances();
                List<MetadataControlPanelInstance> updated = DocStore.combineLists(existing, toUpdate);
                try {
                    DocStore.getClient().updateDataByPath(diskSafePath.getPath(), MetadataControlPanelInstance.class, updated);
                } catch (RestException re) {
                    throw new RuntimeException(re.getLocalizedMessage(), re);
                }
                return null;
            }

        };
        t.run(call);
    }

    public List<MetadataControlPanelInstance> getControlPanelInstances() {
        return DocStore.getList(diskSafePath, MetadataControlPanelInstance.class);
    }

    private void deleteControlPanelInstances(final Long recoveryPointId) {
        if (isOpen == false) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        DocStoreClient client = DocStore.getClient();
        Transaction t = null;
        try {
            t = client.startTransaction(diskSafePath.getPath(), MetadataControlPanelInstance.class);
        } catch (RestException re) {
            throw new RuntimeException(re.getLocalizedMessage(), re);
        }
        Callable<Void> call = new Callable<Void>() {
            @Override
            public Void call() {
                deleteControlPanelInstancesUnsafe(recoveryPointId);
                return null;
            }
        };
        t.run(call);
    }

    /**
     * Starts no transaction of its own; deleteControlPanelInstances runs it inside one. Iterating
     * backwards keeps indices not yet visited valid after each remove.
     */
    private void deleteControlPanelInstancesUnsafe(Long recoveryPointId) {
        if (isOpen == false) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        List<MetadataControlPanelInstance> instances = getControlPanelInstances();
        // Every entry for the recovery point is removed, not just the first.
        for (int i = instances.size() - 1; i >= 0; i--) {
            if (instances.get(i).getId().getRecoveryPointID().equals(recoveryPointId)) {
                instances.remove(i);
            }
        }
        try {
            DocStore.getClient().updateDataByPath(diskSafePath.getPath(), MetadataControlPanelInstance.class, instances);
        } catch (Exception e) {
            throw new RuntimeException(e.getLocalizedMessage(), e);
        }
    }

    public List<MetadataControlPanelInstance> getControlPanelInstances(RecoveryPoint recoveryPoint) {
        return getControlPanelInstances(getControlPanelInstances(), recoveryPoint);
    }

    /**
     * Keeps the entries whose recovery point ID equals the given point's ID, in their original
     * order.
     */
    public List<MetadataControlPanelInstance> getControlPanelInstances(List<MetadataControlPanelInstance> instances, RecoveryPoint recoveryPoint) {
        if (isOpen == false) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        List<MetadataControlPanelInstance> keepers = new ArrayList<MetadataControlPanelInstance>();
        for (MetadataControlPanelInstance instance : instances) {
            if (instance.getId().getRecoveryPointID().equals(recoveryPoint.getId())) {
                keepers.add(instance);
            }
        }
        return keepers;
    }

    public List<UUID> getControlPanelInstanceIDs(MetadataControlPanelInstance.MetadataControlPanelType type, String virtuozzoContainerID) {
        return getControlPanelInstanceIDs(getControlPanelInstances(), type, virtuozzoContainerID);
    }

    /**
     * The set collapses the same instance ID seen across several recovery points into one entry.
     * Order in the returned list is not defined. Null entries are skipped.
     */
    public List<UUID> getControlPanelInstanceIDs(List<MetadataControlPanelInstance> instances, MetadataControlPanelInstance.MetadataControlPanelType type, String virtuozzoContainerID) {
        if (isOpen == false) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        Set<UUID> instanceIDs = new HashSet<UUID>();
        for (MetadataControlPanelInstance instance : instances) {
            if (instance == null) {
                continue;
            }
            if (Objects.equals(instance.getType(), type) && GlobalUtil.isStringEqual(instance.getVirtuozzoContainerID(), virtuozzoContainerID)) {
                instanceIDs.add(instance.getId().getInstanceID());
            }
        }
        return new ArrayList<UUID>(instanceIDs);
    }

    public MetadataControlPanelInstance getNewestControlPanelInstance(UUID instanceID) {
        return getNewestControlPanelInstance(getControlPanelInstances(), instanceID);
    }

    /**
     * Picks the entry with the latest recovery point creation time for this instance ID. The
     * search starts at the epoch and uses a strict after, so a timestamp at exactly the epoch
     * never matches, and on a tie the first entry wins. For example, timestamps 10:00, 12:00 and
     * 12:00 give the first 12:00 entry. Entries with a null id, instance ID or timestamp are
     * skipped, and null or empty input gives null.
     */
    public MetadataControlPanelInstance getNewestControlPanelInstance(List<MetadataControlPanelInstance> instances, UUID instanceID) {
        if (isOpen == false) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        if (instances == null || instances.isEmpty()) {
            return null;
        }
        MetadataControlPanelInstance matchedInstance = null;
        Date matchedTimestamp = new Date(0);
        for (MetadataControlPanelInstance instance : instances) {
            if (instance == null || instance.getId() == null) {
                continue;
            }
            UUID existingID = instance.getId().getInstanceID();
            if (existingID == null) {
                continue;
            }

            Date createdOn = instance.getId().getRecoveryPointCreatedOn();
            if (createdOn == null) {
                continue;
            }
            if (existingID.equals(instanceID) && createdOn.after(matchedTimestamp)) {
                matchedInstance = instance;
                matchedTimestamp = createdOn;
            }
        }
        return matchedInstance;
    }

    public void deleteControlPanelInstances(final List<MetadataControlPanelInstance> mdcpis) {
        if (isOpen == false) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        DocStoreClient client = DocStore.getClient();
        Transaction t = null;
        try {
            t = client.startTransaction(diskSafePath.getPath(), MetadataControlPanelInstance.class);
        } catch (RestException re) {
            throw new RuntimeException(re.getLocalizedMessage(), re);
        }
        Callable<Void> call = new Callable<Void>() {

            public Void call() {
                List<MetadataControlPanelInstance> instances = getControlPanelInstances();
                // Removal is by equals, and all equal entries are dropped for each requested
                // instance.
                for (MetadataControlPanelInstance instance : mdcpis) {
                    for (int i = instances.size() - 1; i >= 0; i--) {
                        if (instances.get(i).equals(instance)) {
                            instances.remove(i);
                        }
                    }
                }
                try {
                    DocStore.getClient().updateDataByPath(diskSafePath.getPath(), MetadataControlPanelInstance.class, instances);
                } catch (RestException re) {
                    throw new RuntimeException(re.getLocalizedMessage(), re);
                }
                return null;
            }

        };
        t.run(call);
    }

    public String getMergeRecoveryPointError(Long rpid) {
        List<RecoveryPoint> allRPs = getRecoveryPoints();
        return getMergeRecoveryPointError(rpid, allRPs);
    }

    /**
     * Returns null when the recovery point may be merged; otherwise it returns a message key, or a
     * plain message for a missing point or state.
     */
    public String getMergeRecoveryPointError(Long rpid, List<RecoveryPoint> allRPs) {
        RecoveryPoint rp;
        try {
            rp = getRecoveryPoint(rpid, allRPs);
        } catch (MetaDataException ex) {
            return ex.getMsgKey();
        }
        if (rp == null || rp.getState() == null) {
            return "Invalid recovery point state";
        }
        // States not listed here fall through to the checks below.
        switch (rp.getState()) {
            case DELETED:
                return "Errors.Main.recovery-point-is-deleted";
            case DELETING:
                return "Errors.Main.recovery-point-is-deleting";
            case BACKINGUP:
                return "Errors.Main.recovery-point-is-backing-up";
            case LOCKED:
                return "Errors.Main.recovery-point-is-locked";
        }
        if (rp.getAttribute("ltaUploadTaskId") != null) {
            return "Errors.Main.recovery-point-x-is-currently-being-archived";
        }
        List<RecoveryPointMembership> tmpList = getRecoveryPointMemberships(rp.getId());
        // Memberships without block store data are not checked.
        for (RecoveryPointMembership rpm : tmpList) {
            if (rpm.hasBlockStoreData() == false) {
                continue;
            }
            Long tmpID = rp.getNewestRecoveryPointIDbyDeviceID(rpm);
            if (rpid.equals(tmpID)) {
                return "Errors.Main.recovery-point-contains-newest-device-data";
            }
        }
        return null;
    }

    public List<DiskSafeAttribute> getAllAttributes() {
        if (isOpen == false) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        return getAllAttributes(diskSafePath.getPath());
    }

    public static List<DiskSafeAttribute> getAllAttributes(String diskSafePath) {
        return DocStore.getList(diskSafePath, DiskSafeAttribute.class);
    }

    public DiskSafeAttribute getAttribute(String attribute) {
        if (isOpen == false) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        return getAttribute(getAllAttributes(), attribute);
    }

    public static DiskSafeAttribute getAttribute(String diskSafePath, String attribute) {
        return getAttribute(getAllAttributes(diskSafePath), attribute);
    }

    /**
     * Returns the first attribute whose name matches, or null if either argument is null or
     * nothing matches.
     */
    public static DiskSafeAttribute getAttribute(List<DiskSafeAttribute> attributes, String attribute) {
        if (attributes == null || attribute == null) {
            return null;
        }
        for (DiskSafeAttribute att : attributes) {
            if (att.getAttribute().equals(attribute)) {
                return att;
            }
        }
        return null;
    }

    public DiskSafeAttribute setAttribute(String attribute, String value) {
        return setAttribute(null, attribute, value);
    }

    public DiskSafeAttribute setAttribute(DiskSafeAttribute diskSafeAttribute, String attribute, String value) {
        if (isOpen == false) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        return setAttribute(diskSafePath.getPath(), diskSafeAttribute, attribute, value);
    }

    /**
     * Updates the first matching attribute in place or appends a new one, then writes the full
     * list back inside one transaction on the attribute class. The returned object is the one that
     * was stored.
     */
    public static DiskSafeAttribute setAttribute(final String diskSafePath, DiskSafeAttribute diskSafeAttribute, final String attribute, final String value) {
        DocStoreClient client = DocStore.getClient();
        Transaction t = null;
        try {
            t = client.startTransaction(diskSafePath, DiskSafeAttribute.class);
        } catch (RestException re) {
            throw new RuntimeException(re.getLocalizedMessage(), re);
        }
        Callable<DiskSafeAttribute> call = new Callable<DiskSafeAttribute>() {
            public DiskSafeAttribute call() {
                List<DiskSafeAttribute> attributes = getAllAttributes(diskSafePath);
                DiskSafeAttribute dsa = null;
                for (DiskSafeAttribute att : attributes) {
                    if (att.getAttribute().equals(attribute)) {
                        att.setValue(value);
                        dsa = att;
                        break;
                    }
                }
                if (dsa == null) {
                    dsa = new DiskSafeAttribute(attribute, value);
                    attributes.add(dsa);
                }
                try {
                    DocStore.getClient().updateDataByPath(diskSafePath, DiskSafeAttribute.class, attributes);
                } catch (RestException re) {
                    throw new RuntimeException(re.getLocalizedMessage(), re);
                }
                return dsa;
            }
        };
        // The cast matches the Callable's declared type.
        return (DiskSafeAttribute) t.run(call);
    }

    public void persistObject(Object obj) {
        if (isOpen == false) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        // A null obj fails both instanceof tests, so null is only caught by the third branch and
        // returns without writing.
        if (obj instanceof DatabaseInstance) {
            mergeDatabaseInstance((DatabaseInstance) obj);
            return;
        } else if (obj instanceof VSSComponentInstance) {
            mergeVSSComponentInstance((VSSComponentInstance) obj);
            return;
        }else if (obj == null) {
            return;
        }
        List<Object> objList = new ArrayList<Object>();
        objList.add(obj);
        persistAllAlike(objList);
    }

    public void persistAll(List<Object> objList) {
        // Grouped by exact runtime class, because each class is stored and locked under its own
        // path, so a subclass lands in its own group. These objects go straight to persistAllAlike
        // and skip the special cases in persistObject.
        HashMap<Class, List<Object>> alikeMap = new HashMap<Class, List<Object>>();
        for (Object obj : objList) {
            Class clazz = obj.getClass();
            if (alikeMap.containsKey(clazz) == false) {
                alikeMap.put(clazz, new ArrayList<Object>());
            }
            alikeMap.get(clazz).add(obj);
        }

        for (Class clazz : alikeMap.keySet()) {
            persistAllAlike(alikeMap.get(clazz));
        }
    }

    /**
     * The class of the first element picks both the transaction and the store path, so every
     * element must share that class. persistAll ensures this by grouping.
     */
    private void persistAllAlike(final List<Object> objList) {
        if (isOpen == false) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        if (objList.size() == 0) {
            return;
        }
        Object obj = objList.get(0);
        DocStoreClient client = DocStore.getClient();
        Transaction t = null;
        try {
            t = client.startTransaction(diskSafePath.getPath(), obj.getClass());
        } catch (RestException re) {
            throw new RuntimeException(re.getLocalizedMessage(), re);
        }
        Callable<Void> call = new Callable<Void>() {
            @Override
            public Void call() {
                doPersistAllAlike(objList);
                return null;
            }
        };
        t.run(call);
    }

    /**
     * Merges by equals: a stored item equal to an incoming one is replaced in place, so stored
     * order is kept, and incoming items with no stored match are appended. The whole list for the
     * class is then written back.
     */
    private void doPersistAllAlike(List<Object> objList) {
        if (isOpen == false) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        if (objList.size() == 0) {
            return;
        }
        Object obj = objList.get(0);
        try {
            List<?> existing = null;
            try {
                existing = DocStore.getClient().getDataListByPath(diskSafePath.getPath(), obj.getClass());
            } catch (RestException re) {
                // 404 means nothing of this type is stored yet
                if (re.getResposnseCode() == 404) {
                    existing = new ArrayList<Object>();
                } else {
                    throw re;
                }
            }

            ArrayList<Object> updated = new ArrayList<Object>();
            for (Object item : existing) {
                boolean found = false;
                for (Object test : objList) {
                    if (test.equals(item)) {
                        updated.add(test);
                        found = true;
                    }
                }
                if (found == false) {
                    updated.add(item);
                }
            }
            for (Object test : objList) {
                boolean found = false;
                for (Object item : updated) {
                    if (item.equals(test)) {
                        found = true;
                        break;
                    }
                }
                if (found == false) {
                    updated.add(test);
                }
            }
            DocStore.getClient().updateDataByPath(diskSafePath.getPath(), obj.getClass(), updated);
        } catch (RestException re) {
            throw new RuntimeException(re.getLocalizedMessage(), re);
        }
    }

    /**
     * Same dispatch as persistObject; the argument itself is returned, never a stored copy.
     */
    public Object mergeObject(Object obj) {
        if (isOpen == false) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        if (obj instanceof DatabaseInstance) {
            mergeDatabaseInstance((DatabaseInstance) obj);
            return obj;
        } else if (obj instanceof VSSComponentInstance) {
            mergeVSSComponentInstance((VSSComponentInstance) obj);
            return obj;
        } else if (obj == null) {
            return obj;
        }
        List<Object> objList = new ArrayList<Object>();
        objList.add(obj);
        persistAllAlike(objList);
        return obj;
    }

    public void refreshObject(Object obj) {
        if (isOpen == false) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        if (obj == null) {
            return;
        }
        try {
            List<?> existing = DocStore.getClient().getDataListByPath(diskSafePath.getPath(), obj.getClass());
            for (Object item : existing) {
                if (item.equals(obj)) {
                    obj = item;
                    break;
                }
            }
        } catch (RestException re) {
            throw new RuntimeException(re.getLocalizedMessage(), re);
        }
    }

    /**
     * These tables are written through the SQLite worker, not the doc store used elsewhere in this
     * class.
     */
    public void saveMySQLDatabaseTables(List<MySQLDatabaseTable> tables) throws Exception {
        MetadataSQLiteWorker.insertItems(diskSafePath.getPath(), MySQLDatabaseTable.class, tables);
    }

    public void saveMySQLDatabaseTable(MySQLDatabaseTable table) throws Exception {
        MetadataSQLiteWorker.insertItem(diskSafePath.getPath(), MySQLDatabaseTable.class, table);
    }

    /**
     * A null key returns early and leaves any existing cipher as it is.
     */
    public void setupCipher(EncryptionKey encryptionKey) throws MetaDataException {
        /*
         * This routine assumes that the encryptionKey has already been
         * checked to verify that it will decrypt this disk-safe.
         */
        if (encryptionKey == null) {
            return;
        }
        IBlockStoreCipher encryptionCipher;
        try {
            encryptionCipher = Encryption.getBlockCipher(encryptionKey.getCipherKeyType(), encryptionKey.getCipherKeyValue());
        } catch (BlockStoreException ex) {
            throw new MetaDataException(ex, "Messages.Metadata.failed-to-setup-disksafe-cipher");
        }
        this.blockStoreCipher = encryptionCipher;
    }

    /**
     * Re-wraps the key under a new passphrase. The stored hash type and salt are reused for key
     * derivation, and the stored IV for encryption, so only encryptedKey and passwordChecksum
     * change.
     */
    public void recoverEncryptionKey(EncryptionKey encryptionKey, String passphrase) throws MetaDataException {
        /*
         * Go ahead and verify that the encryptionKey can decrypt this disk-safe.
         */
        checkEncryptionKey(encryptionKey);
        PasswordEncryption passwordEncryption;
        try {
            passwordEncryption = PasswordEncryption.build(passwordHashType, passwordSalt, passphrase);
        } catch (BlockStoreException ex) {
            throw new MetaDataException(ex, "Messages.Metadata.failed-to-create-password-key-for-encryption-key-recovery");
        } catch (GeneralSecurityException ex) {
            throw new MetaDataException(ex, "Messages.Metadata.failed-to-create-password-key-for-encryption-key-recovery");
        }
        try {
            byte[] unencryptedKey = encryptionKey.getCipherKeyValue();
            byte[] newEncryptionKey = passwordEncryption.encryptKey(encryptionKeyIV, unencryptedKey);
            byte[] newChecksum = passwordEncryption.getPasswordChecksum();
            // Both fields are set together before saving, so the stored checksum matches the newly
            // wrapped key.
            this.encryptedKey = newEncryptionKey;
            this.passwordChecksum = newChecksum;
            saveChanges();
        } catch (GeneralSecurityException ex) {
            throw new MetaDataException(ex, "Errors.Metadata.unable-to-encrypt-disk-safe-encrytion-key-using-password-encryption-key");
        }
    }

    /**
     * Wraps deleteRecoveryPointAttributesUnsafe in a transaction on the attribute class, as
     * deleteControlPanelInstances does for its unsafe form.
     */
    public void deleteRecoveryPointAttributes(final Long recoveryPointId) {
        if (isOpen == false) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        DocStoreClient client = DocStore.getClient();
        Transaction t = null;
        try {
            t = client.startTransaction(diskSafePath.getPath(), RecoveryPointAttribute.class);
        } catch (RestException re) {
            throw new RuntimeException(re.getLocalizedMessage(), re);
        }
        Callable<Void> call = new Callable<Void>() {

            public Void call() {
                deleteRecoveryPointAttributesUnsafe(recoveryPointId);
                return null;
            }
        };
        t.run(call);
    }

    public void deleteArchivePoint(Long recoveryPointId) {
        if (isOpen == false) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        // This read and the write below run without a transaction.
        List<ArchivePoint> archivePoints = DocStore.getList(diskSafePath, ArchivePoint.class);
        Iterator<ArchivePoint> iter = archivePoints.iterator();
        while (iter.hasNext()) {
            ArchivePoint archivePoint = iter.next();
            // Removes entries whose recovery point ID matches and also entries with a null ID;
            // only entries for another recovery point are kept.
            if (archivePoint.getRecoveryPointID() != null && !archivePoint.getRecoveryPointID().equals(recoveryPointId)) {
                continue;
            }
            iter.remove();
        }
        try {
            DocStore.getClient().updateDataByPath(diskSafePath.getPath(), ArchivePoint.class, archivePoints);
        } catch (RestException ex) {
            throw new RuntimeException(ex.getLocalizedMessage(), ex);
        }
    }
}
