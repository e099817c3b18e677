package com.dalralin.backup.server.disksafe.metadata.entity;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dalralin.backup.server.disksafe.blockstore.BlockStoreID;
import com.dalralin.backup.server.disksafe.blockstore.BlockStoreManager;
import com.dalralin.backup.server.disksafe.blockstore.CompressionType;
import com.dalralin.backup.server.disksafe.blockstore.EncryptionType;
import com.dalralin.backup.server.disksafe.blockstore.HashType;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeMetaDataEAO;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeMetaDataEAOFactory;
import com.dalralin.backup.server.disksafe.metadata.DocStore;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.MetadataSQLiteWorker;
import com.dalralin.backup.server.disksafe.metadata.VacuumHandle;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.rest.RestException;
import com.dalralin.rest.docstore.DocStoreClient;
import com.dalralin.rest.docstore.Transaction;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import org.apache.log4j.Logger;

/**
 * Jackson reads and writes only fields. Getters, setters and creators are ignored, so getters with
 * side effects, such as getEncryptionType, do not shape the JSON. Unknown properties in stored
 * data are skipped instead of failing the read.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE, fieldVisibility = JsonAutoDetect.Visibility.ANY, isGetterVisibility = JsonAutoDetect.Visibility.NONE, creatorVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class DiskSafeMetaData implements Serializable {
    private static final Logger debug = Logger.getLogger(DiskSafeMetaData.class);
    private boolean isOpen;
    /**
     * Transient, so Java serialization does not carry the path. It must be set on a deserialized
     * instance before any metadata call, because every worker and EAO here is built from it.
     */
    private transient File diskSafePath;
    private EncryptionType encType;
    private byte[] encryptedKey;
    private byte[] encryptionKeyIV;
    private byte[] encryptionKeyChecksumSalt;
    private byte[] backupKeyMD5;
    private CompressionType compType;
    private int compLevel;
    private Boolean isDedup;
    private boolean autoAddDevices;
    /**
     * Boxed so the field can hold null. getBackupPartitionTables treats null as true.
     */
    private Boolean backupPartitionTables = true;
    private Boolean backupUnmountedDevices = false;
    private String lastKnownDiskSafeName;
    private String lastAssociatedAgentID;
    private String lastAssociatedAgentDescription;
    private String lastAssociatedAgentHostName;
    private Integer lastAssociatedAgentHostPort;
    private String lastAssociatedAgentOsVersion;
    private String lastAssociatedVolumeID;
    private String lastAssociatedVolumeName;
    private HashType passwordHashType;
    private byte[] passwordSalt;
    private byte[] passwordChecksum;

    /**
     * Creates the BlockStoreArchive table if it does not exist yet, migrating the
     * session keys of the recovery point memberships into it and cleaning up the
     * objects of deleted recovery points.
     */
    public void verifyBlockStoreArchive() {
        if (!this.isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        } else {
            MetadataSQLiteWorker worker = new MetadataSQLiteWorker(this.diskSafePath.getPath(), true) {
                @Override
                public Object doWork() throws Exception {
                    // The existence of the table marks the migration as done. The migration and
                    // cleanup steps below only run while the table is absent.
                    if (this.checkTableExists("BlockStoreArchive")) {
                        return null;
                    } else {
                        DiskSafeMetaData.debug
                                .debug("verifyBlockStoreArchive: Creating BlockStoreArchive SQLite table..");
                        this.createBlockStoreArchive();
                        List<RecoveryPointMembership> rpms = this.getList(RecoveryPointMembership.class);
                        DiskSafeMetaData.debug.debug(
                                "verifyBlockStoreArchive: Migrating " + rpms.size() + " recovery point memberships..");

                        for (RecoveryPointMembership rpm : rpms) {
                            // A membership without a session key has nothing to rebuild a
                            // BlockStore from, so it is not archived.
                            if (rpm.getSessionKey() != null) {
                                this.insertBlockStoreArchive(rpm.getRecoveryPointID().longValue(), rpm.getUniqueID(),
                                        rpm.getSessionKey(), rpm.getBlockStoreRPID());
                            }
                        }

                        // Deleted recovery point IDs are read once, through the outer instance
                        // rather than the worker. The same ID set is then reused for leftover
                        // metadata, archive points and recovery points.
                        List<Long> deletedRecoveryPointIDs = DiskSafeMetaData.this.getDeletedRecoveryPointIDs();
                        DiskSafeMetaData.debug.debug("verifyBlockStoreArchive: Cleaning up leftover metadata objects");
                        this.cleanupLeftoverMetadata(deletedRecoveryPointIDs);
                        DiskSafeMetaData.debug.debug("verifyBlockStoreArchive: Cleaning up "
                                + deletedRecoveryPointIDs.size() + " archive and recovery point object(s)");
                        // The EAO is created for the same disk safe path as the worker.
                        DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(DiskSafeMetaData.this.diskSafePath);
                        eao.deleteArchivePointsByID(deletedRecoveryPointIDs);
                        eao.deleteRecoveryPointsByID(deletedRecoveryPointIDs);
                        return null;
                    }
                }
            };

            try {
                worker.call();
            } catch (Exception ex) {
                // Checked worker failures become a RuntimeException that keeps the localized
                // message and the cause.
                throw new RuntimeException(ex.getLocalizedMessage(), ex);
            }

        }
    }

    /**
     * Store the metadata necessary to restore a BlockStore.
     *
     * @param recoveryPointID The ID of the recovery point to archive
     * @param deviceID        The ID of the device the recovery point is for
     * @param sessionKey      The session key to allow for rebuilding of the
     *                        BlockStore
     * @param blockStoreID    The BlockStore ID for this device in this
     *                        RecoveryPoint
     */
    public void archiveRecoveryPointDevice(final long recoveryPointID, final String deviceID,
            final byte[] sessionKey, final long blockStoreID) {
        if (!this.isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        } else {
            MetadataSQLiteWorker worker = new MetadataSQLiteWorker(this.diskSafePath.getPath(), true) {
                @Override
                public Object doWork() throws Exception {
                    this.insertBlockStoreArchive(recoveryPointID, deviceID, sessionKey, blockStoreID);
                    return null;
                }
            };

            try {
                worker.call();
            } catch (Exception ex) {
                throw new RuntimeException(ex.getLocalizedMessage(), ex);
            }

        }
    }

    /**
     * Look up the archived session key needed to rebuild a BlockStore.
     *
     * @param recoveryPointID The ID of the archived recovery point.
     * @param deviceID        the Unique ID of the device the recovery point is on.
     * @return The session key to use to rebuild the BlockStore.
     */
    public byte[] getArchivedSessionKey(final long recoveryPointID, final String deviceID) {
        if (!this.isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        } else {
            MetadataSQLiteWorker worker = new MetadataSQLiteWorker(this.diskSafePath.getPath(), true) {
                @Override
                public Object doWork() throws Exception {
                    return this.getSessionKey(recoveryPointID, deviceID);
                }
            };

            try {
                worker.call();
                // The result is read only after call() has returned without throwing.
                return (byte[]) worker.getResult();
            } catch (Exception ex) {
                throw new RuntimeException(ex.getLocalizedMessage(), ex);
            }
        }
    }

    /**
     * Look up the archived BlockStore ID of a recovery point.
     *
     * @param recoveryPointID The ID of the archived recovery point.
     * @param deviceID        the Unique ID of the device the recovery point is on.
     * @param sessionID       The archived session key
     * @return The archived BlockStore ID for this device in this recovery point.
     */
    public long getArchivedBlockStoreID(final long recoveryPointID, final String deviceID, final byte[] sessionID) {
        if (!this.isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        } else {
            MetadataSQLiteWorker worker = new MetadataSQLiteWorker(this.diskSafePath.getPath(), true) {
                @Override
                public Object doWork() throws Exception {
                    return this.getBlockStoreID(recoveryPointID, deviceID, sessionID);
                }
            };

            try {
                worker.call();
                // A null result fails when unboxed to long. The NullPointerException is caught
                // below and rethrown as a RuntimeException, like any worker failure.
                return (Long) worker.getResult();
            } catch (Exception ex) {
                throw new RuntimeException(ex.getLocalizedMessage(), ex);
            }
        }
    }

    /**
     * Same lookup as the overload above, but without a session key to match.
     */
    public long getArchivedBlockStoreID(final long recoveryPointID, final String deviceID) {
        if (!this.isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        } else {
            MetadataSQLiteWorker worker = new MetadataSQLiteWorker(this.diskSafePath.getPath(), true) {
                @Override
                public Object doWork() throws Exception {
                    return this.getBlockStoreID(recoveryPointID, deviceID);
                }
            };

            try {
                worker.call();
                return (Long) worker.getResult();
            } catch (Exception ex) {
                throw new RuntimeException(ex.getLocalizedMessage(), ex);
            }
        }
    }

    /**
     * A missing encryption type reads as NONE. The default is written back into the field, so the
     * next save keeps it.
     */
    public EncryptionType getEncryptionType() {
        if (this.encType == null) {
            this.encType = EncryptionType.NONE;
        }

        return this.encType;
    }

    /**
     * Builds a device with only its ID, types and enabled state set, then stores it through
     * addDevice(Device).
     */
    public void addDevice(String deviceUID, Device.DeviceType deviceType, Device.ContentType contentType,
            boolean enabledForBackup) {
        if (!this.isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        } else {
            Device dev = new Device();
            dev.setEnabled(enabledForBackup);
            dev.setDeviceType(deviceType);
            dev.setContentType(contentType);
            dev.setUniqueID(deviceUID);
            this.addDevice(dev);
        }
    }

    /**
     * The device is wrapped in a one-element list because the EAO updates devices as a list.
     */
    public void addDevice(Device device) {
        if (!this.isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        } else {
            List<Device> toUpdate = new ArrayList();
            toUpdate.add(device);
            DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
            eao.updateDevices(toUpdate);
        }
    }

    /*
     * All of the devices passed into this method are assumed to be in the desired
     * state.
     *
     * Devices will be selected for merge if: 1. The device does not exist, or 2.
     * The given device is disabled and the stored one is enabled, or 3. The given
     * device is enabled and the stored one is disabled.
     */
    public void mergeDevices(final List<Device> devices) throws MetaDataException {
        if (!this.isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        } else {
            DocStoreClient client = DocStore.getClient();
            Transaction t = null;

            // A failure to start the transaction is reported as a MetaDataException before
            // anything is read.
            try {
                t = client.startTransaction(this.diskSafePath.getPath(), Device.class);
            } catch (RestException re) {
                throw new MetaDataException(re.getLocalizedMessage(), re);
            }

            Callable<Void> call = new Callable<Void>() {
                @Override
                public Void call() {
                    // The current devices are read inside the transaction callback. The comparison
                    // and the write below therefore run under the same Device transaction.
                    List<Device> allCurrentDevices = DiskSafeMetaData.this.getAllDevices();
                    List<Device> devicesToMerge = new ArrayList();

                    for (Device device : devices) {
                        // Matching relies on Device.equals through indexOf, so whatever equals
                        // compares decides whether a device already exists.
                        int index = allCurrentDevices.indexOf(device);
                        if (index == -1) {
                            devicesToMerge.add(device);
                        } else {
                            // Only enabled/disabled transitions are written. A stored device
                            // already in the given state is left as stored, so its other stored
                            // fields are not overwritten.
                            Device current = allCurrentDevices.get(index);
                            if (device.isDisabled() && !current.isDisabled()) {
                                devicesToMerge.add(device);
                            } else if (device.isEnabled() && !current.isEnabled()) {
                                devicesToMerge.add(device);
                            }
                        }
                    }

                    DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(DiskSafeMetaData.this.diskSafePath);
                    eao.updateDevicesUnsafe(devicesToMerge);
                    return null;
                }
            };
            t.run(call);
        }
    }

    /**
     * Unlike mergeDevices, this writes the device unconditionally, the same as addDevice(Device).
     */
    public void mergeDevice(Device device) {
        if (!this.isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        } else {
            List<Device> toUpdate = new ArrayList();
            toUpdate.add(device);
            DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
            eao.updateDevices(toUpdate);
        }
    }

    public void removeDevices(List<Device> devices) throws MetaDataException {
        if (!this.isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        } else {
            DocStoreClient client = DocStore.getClient();
            ArrayList<Transaction> transactions = new ArrayList();

            // Both the Device and the RecoveryPoint transaction must be open before anything is
            // deleted. If the second one cannot start, the first is rolled back.
            try {
                transactions.add(client.startTransaction(this.diskSafePath.getPath(), Device.class));
                transactions.add(client.startTransaction(this.diskSafePath.getPath(), RecoveryPoint.class));
            } catch (Exception e) {
                // If the rollback itself fails, that exception is thrown, and the original failure
                // is not attached.
                try {
                    Transaction.rollbackTransactions(transactions);
                } catch (Exception e2) {
                    throw new RuntimeException(e2.getLocalizedMessage(), e2);
                }

                throw new RuntimeException(e.getLocalizedMessage(), e);
            }

            try {
                DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);

                // For each device, its memberships and their recovery points are deleted before
                // the devices themselves. A membership whose recovery point is null is still
                // deleted.
                for (Device device : devices) {
                    List<RecoveryPointMembership> rpmsForDev = this.getRecoveryPointMemberships(device.getUniqueID());

                    for (RecoveryPointMembership rpm : rpmsForDev) {
                        RecoveryPoint rp = rpm.getRecoveryPoint();
                        if (rp != null) {
                            eao.deleteRecoveryPoint(rp);
                        }
                        eao.deleteRecoveryPointMembership(rpm);
                    }
                }

                eao.deleteDevicesUnsafe(devices);
                // Both transactions finish only after every delete has succeeded. Any failure
                // above rolls both of them back.
                Transaction.finishTransactions(transactions);
            } catch (Exception e) {
                // As above, a failed rollback replaces the original exception.
                try {
                    Transaction.rollbackTransactions(transactions);
                } catch (Exception e2) {
                    throw new RuntimeException(e2.getLocalizedMessage(), e2);
                }

                throw new RuntimeException(e.getLocalizedMessage(), e);
            }

            // Block stores are removed only after both metadata transactions have finished, and
            // outside the try. A failure here therefore does not bring back the deleted metadata.
            for (Device device : devices) {
                BlockStoreID bsID = new BlockStoreID(this.getDiskSafePath(), device.getUniqueID());
                BlockStoreManager.getInstance(this.isDedup()).removeBlockStoreFromDiskSafe(bsID);
            }
        }
    }

    /**
     * There is no open check here. The one-writer lock is taken before the handle is created, and
     * this method does not release it.
     */
    public VacuumHandle startVacuum(String deviceUID) throws MetaDataException {
        BlockStoreID bsId = new BlockStoreID(this.getDiskSafePath(), deviceUID);
        this.lockOneWriterLock();
        return new VacuumHandle(BlockStoreManager.getInstance(this.isDedup()), bsId);
    }

    public void disableDevice(String deviceUID) throws MetaDataException {
        this.setDeviceState(deviceUID, Boolean.valueOf(false));
    }

    public void enableDevice(String deviceUID) throws MetaDataException {
        this.setDeviceState(deviceUID, Boolean.valueOf(true));
    }

    public void setDeviceState(String deviceUID, Boolean enabled) throws MetaDataException {
        if (!this.isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        } else {
            DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
            Device dev = diskSafeEAO.findDevice(deviceUID);
            if (dev == null) {
                // The missing device ID is passed as the message argument.
                throw new MetaDataException("Errors.Metadata.disk-safe-does-not-contain-device",
                        new Object[] { deviceUID });
            } else {
                dev.setEnabled(enabled);
                diskSafeEAO.updateDevice(dev);
            }
        }
    }

    /**
     * This is the same setting as partition tables; RAID and LVM configuration have no field of
     * their own.
     */
    public boolean getBackupRAIDorLVMConfig() {
        return this.getBackupPartitionTables();
    }

    public boolean getBackupPartitionTables() {
        // A null value counts as true and is written back into the field.
        if (this.backupPartitionTables == null) {
            this.backupPartitionTables = true;
        }

        return this.backupPartitionTables;
    }

    /**
     * Like the other setters below, this only works while open and persists immediately through
     * saveChanges.
     */
    public void setBackupPartitionTables(boolean backupPartitionTables) {
        if (!this.isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        } else {
            this.backupPartitionTables = backupPartitionTables;
            this.saveChanges();
        }
    }

    public boolean getBackupUnmountedDevices() {
        return true;
    }

    public void setBackupUnmountedDevices(boolean backupUnmountedDevices) {
        if (!this.isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        } else {
            this.backupUnmountedDevices = backupUnmountedDevices;
            this.saveChanges();
        }
    }

    public boolean getBackupAllFoundDevices() {
        return this.autoAddDevices;
    }

    public void setBackupAllFoundDevices(boolean backupAllFoundDevices) {
        if (!this.isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        } else {
            this.autoAddDevices = backupAllFoundDevices;
            this.saveChanges();
        }
    }

    public boolean shouldBackupDevice(String deviceUID) {
        // Auto-add returns before the open check, so this gives true even when the disk safe is
        // closed. A device that is not found is not backed up.
        if (this.autoAddDevices) {
            return true;
        } else if (!this.isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        } else {
            DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
            Device device = diskSafeEAO.findDevice(deviceUID);
            return device == null ? false : device.isEnabled();
        }
    }

    public Device getDevice(String deviceUID) {
        if (!this.isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        } else {
            DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
            return diskSafeEAO.findDevice(deviceUID);
        }
    }

    public List<Device> getAllDevices() {
        if (!this.isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        } else {
            DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
            return diskSafeEAO.getAllDevices();
        }
    }

    public List<Device> getNonremovedDevices() {
        if (!this.isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        } else {
            DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
            return diskSafeEAO.getNonremovedDevices();
        }
    }

    /**
     * True only when auto-add is off, at least one non-removed device exists, and none of those
     * devices is enabled. An empty device list gives false. Auto-add returns before the open
     * check.
     */
    public boolean allSelectedDevicesDisabled() {
        if (this.autoAddDevices) {
            return false;
        } else if (!this.isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        } else {
            DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
            List<Device> selectedDevices = diskSafeEAO.getNonremovedDevices();
            if (selectedDevices.isEmpty()) {
                return false;
            } else {
                for (Device selectedDevice : selectedDevices) {
                    if (selectedDevice.isEnabled()) {
                        return false;
                    }
                }

                return true;
            }
        }
    }

    /**
     * Copies the stored settings of another disk safe and saves them. Byte arrays are shared, not
     * cloned. isOpen, diskSafePath and isDedup are not copied.
     */
    public void createSettings(DiskSafeMetaData dsToCopy) {
        if (!this.isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        } else {
            this.passwordHashType = dsToCopy.passwordHashType;
            this.passwordSalt = dsToCopy.passwordSalt;
            this.passwordChecksum = dsToCopy.passwordChecksum;
            this.encType = dsToCopy.encType;
            this.encryptedKey = dsToCopy.encryptedKey;
            this.encryptionKeyIV = dsToCopy.encryptionKeyIV;
            this.encryptionKeyChecksumSalt = dsToCopy.encryptionKeyChecksumSalt;
            this.backupKeyMD5 = dsToCopy.backupKeyMD5;
            this.compType = dsToCopy.compType;
            this.compLevel = dsToCopy.compLevel;
            this.autoAddDevices = dsToCopy.autoAddDevices;
            this.backupPartitionTables = dsToCopy.backupPartitionTables;
            this.backupUnmountedDevices = dsToCopy.backupUnmountedDevices;
            this.lastKnownDiskSafeName = dsToCopy.lastKnownDiskSafeName;
            this.lastAssociatedAgentID = dsToCopy.lastAssociatedAgentID;
            this.lastAssociatedAgentDescription = dsToCopy.lastAssociatedAgentDescription;
            this.lastAssociatedAgentHostName = dsToCopy.lastAssociatedAgentHostName;
            this.lastAssociatedAgentHostPort = dsToCopy.lastAssociatedAgentHostPort;
            this.lastAssociatedVolumeID = dsToCopy.lastAssociatedVolumeID;
            this.lastAssociatedVolumeName = dsToCopy.lastAssociatedVolumeName;
            this.lastAssociatedAgentOsVersion = dsToCopy.lastAssociatedAgentOsVersion;
            this.saveChanges();
        }
    }

    /**
     * UUIDs are stored in their string form, and a null UUID stays null. The host port is always
     * set, since an int cannot be null. lastAssociatedAgentOsVersion and isDedup keep their
     * current values.
     */
    public void createSettings(HashType passwordHashType, byte[] passwordSalt, byte[] passwordChecksum,
            EncryptionType encType, byte[] encryptedKey, byte[] encryptionKeyIV, byte[] encryptionKeyChecksumSalt,
            byte[] backupKeyMD5, CompressionType compType, int compLevel, boolean autoAddDevices,
            boolean backupPartitionTables, boolean backupUnmountedDevices, String lastKnownDiskSafeName,
            UUID lastAssociatedAgentID, String lastAssociatedAgentDescription, String lastAssociatedAgentHostName,
            int lastAssociatedAgentHostPort, UUID lastAssociatedVolumeID, String lastAssociatedVolumeName) {
        if (!this.isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        } else {
            this.passwordHashType = passwordHashType;
            this.passwordSalt = passwordSalt;
            this.passwordChecksum = passwordChecksum;
            this.encType = encType;
            this.encryptedKey = encryptedKey;
            this.encryptionKeyIV = encryptionKeyIV;
            this.encryptionKeyChecksumSalt = encryptionKeyChecksumSalt;
            this.backupKeyMD5 = backupKeyMD5;
            this.compType = compType;
            this.compLevel = compLevel;
            this.autoAddDevices = autoAddDevices;
            this.backupPartitionTables = backupPartitionTables;
            this.backupUnmountedDevices = backupUnmountedDevices;
            this.lastKnownDiskSafeName = lastKnownDiskSafeName;
            if (lastAssociatedAgentID != null) {
                this.lastAssociatedAgentID = lastAssociatedAgentID.toString();
            } else {
                this.lastAssociatedAgentID = null;
            }

            this.lastAssociatedAgentDescription = lastAssociatedAgentDescription;
            this.lastAssociatedAgentHostName = lastAssociatedAgentHostName;
            this.lastAssociatedAgentHostPort = Integer.valueOf(lastAssociatedAgentHostPort);
            if (lastAssociatedVolumeID != null) {
                this.lastAssociatedVolumeID = lastAssociatedVolumeID.toString();
            } else {
                this.lastAssociatedVolumeID = null;
            }

            this.lastAssociatedVolumeName = lastAssociatedVolumeName;
            this.saveChanges();
        }
    }
}
