package com.dalralin.backup.server.disksafe.metadata.entity;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dalralin.backup.server.disksafe.blockstore.BlockStoreID;
import com.dalralin.backup.server.disksafe.blockstore.BlockStoreManager;
import com.dalralin.backup.server.disksafe.blockstore.CompressionType;
import com.dalralin.backup.server.disksafe.blockstore.EncryptionType;
import com.dalralin.backup.server.disksafe.blockstore.HashType;
import com.dalralin.backup.server.disksafe.blockstore.PasswordEncryption;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeMetaDataEAO;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeMetaDataEAOFactory;
import com.dalralin.backup.server.disksafe.metadata.DocStore;
import com.dalralin.backup.server.disksafe.metadata.EncryptionKey;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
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

/**
 * Jackson reads and writes this class only through its fields, of any visibility. Getters, setters
 * and creators are ignored, so the isOpen checks in the setters and the default-filling getter
 * never run during JSON mapping. Unknown properties in a stored document are skipped instead of
 * failing the load.
 */
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        fieldVisibility = JsonAutoDetect.Visibility.ANY,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        creatorVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class DiskSafeMetaData
        implements Serializable {

    /**
     * Checked by nearly every method, which throws IllegalStateException with a message key when
     * it is false. Unlike diskSafePath it is not transient, so it is part of both the Java and the
     * JSON form.
     */
    private boolean isOpen;

    /**
     * Every EAO and transaction is built from this path, so it must be set before any open-checked
     * method is used.
     */
    private transient File diskSafePath;

    // Encryption Settings
    private EncryptionType encType;
    private byte[] encryptedKey;
    private byte[] encryptionKeyIV;
    private byte[] encryptionKeyChecksumSalt;
    private byte[] backupKeyMD5;

    // Compression Settings
    private CompressionType compType;
    private int compLevel;
    private Boolean isDedup;

    // Disk Safe Settings
    private boolean autoAddDevices;

    /**
     * Boxed so it can be null. Java deserialization of a Serializable class does not run this
     * initializer, and createSettings can copy a null from another instance.
     */
    private Boolean backupPartitionTables = true;

    private Boolean backupUnmountedDevices = false;

    private String lastKnownDiskSafeName;

    private String lastAssociatedAgentID;
    private String lastAssociatedAgentDescription;
    private String lastAssociatedAgentHostName;
    private Integer lastAssociatedAgentHostPort;

    private String lastAssociatedVolumeID;
    private String lastAssociatedVolumeName;

    // Password Settings
    private HashType passwordHashType;
    private byte[] passwordSalt;
    private byte[] passwordChecksum;

    public void addDevice(String deviceUID, Device.DeviceType deviceType, Device.ContentType contentType, boolean enabledForBackup) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        Device dev = new Device();
        dev.setEnabled(enabledForBackup);
        dev.setDeviceType(deviceType);
        dev.setContentType(contentType);
        dev.setUniqueID(deviceUID);
        addDevice(dev);
    }

    /**
     * This method will send the device to DocStore to persist.
     * It will not verify any existing states of the device.
     * 
     * @param device
     */
    public void addDevice(Device device) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        // updateDevices takes a list, so the single device is wrapped in one.
        List<Device> toUpdate = new ArrayList<Device>();
        toUpdate.add(device);
        DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(diskSafePath);
        eao.updateDevices(toUpdate);
    }

    /**
     * This method persists the devices that are new or whose removed, disabled or enabled
     * state differs from the current one.
     * 
     * @param devices
     * @throws MetaDataException
     */
    public void mergeDevices(final List<Device> devices) throws MetaDataException {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        DocStoreClient client = DocStore.getClient();
        Transaction t = null;
        try {
            t = client.startTransaction(diskSafePath.getPath(), Device.class);
        } catch (RestException re) {
            throw new MetaDataException(re.getLocalizedMessage(), re);
        }
        // The read of current devices and the writes run together inside the Device transaction
        // through t.run, so the comparison and the update use one snapshot.
        Callable<Void> call = new Callable<Void>() {

            @Override
            public Void call() {
                List<Device> allCurrentDevices = getAllDevices();
                List<Device> devicesToMerge = new ArrayList<Device>();
                List<Device> devicesToRemove = new ArrayList<Device>();
                for (Device device : devices) {
                    // Device.equals pairs an incoming device with its stored copy. A device with
                    // no match is written as new.
                    int index = allCurrentDevices.indexOf(device);
                    if (index == -1) {
                        devicesToMerge.add(device);
                    } else {
                        // Only update if it is currently not in the same state. 
                        Device current = allCurrentDevices.get(index);
                        // Removal is checked first and wins. A device that is both removed and
                        // newly disabled goes only to devicesToRemove. Devices already in the
                        // requested state are skipped, so a repeated call with the same list
                        // writes nothing.
                        if (device.isRemoved() && !current.isRemoved()) {
                            devicesToRemove.add(device);
                        } else if (device.isDisabled() && !current.isDisabled()) {
                            devicesToMerge.add(device);
                        } else if (device.isEnabled() && !current.isEnabled()) {
                            devicesToMerge.add(device);
                        }
                    }
                }
                DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(diskSafePath);
                // Updates are written before deletes. Either list may be empty.
                eao.updateDevices(devicesToMerge);
                eao.deleteDevices(devicesToRemove);
                return null;
            }
        };
        t.run(call);
    }

    /**
     * This will always update the device into DocStore.
     * 
     * @param device
     */
    public void mergeDevice(Device device) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        List<Device> toUpdate = new ArrayList<Device>();
        toUpdate.add(device);
        DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(diskSafePath);
        eao.updateDevices(toUpdate);
    }

    /**
     * Three transactions (Device, RecoveryPoint, RecoveryPointMembership) are opened so that the
     * membership, recovery point and device writes commit or roll back together. If one fails to
     * start, the ones already opened are rolled back. If that rollback also fails, its exception
     * is thrown instead of the original one.
     */
    public void removeDevice(String uniqueID) throws MetaDataException {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        DocStoreClient client = DocStore.getClient();
        ArrayList<Transaction> transactions = new ArrayList<Transaction>();
        try {
            transactions.add(client.startTransaction(diskSafePath.getPath(), Device.class));
            transactions.add(client.startTransaction(diskSafePath.getPath(), RecoveryPoint.class));
            transactions.add(client.startTransaction(diskSafePath.getPath(), RecoveryPointMembership.class));
        } catch (Exception ex) {
            try {
                Transaction.rollbackTransactions(transactions);
            } catch (Exception ex2) {
                throw new RuntimeException(ex2.getLocalizedMessage(), ex2);
            }
            throw new RuntimeException(ex.getLocalizedMessage(), ex);
        }

        try {
            DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(diskSafePath);
            List<RecoveryPoint> allRPs = eao.getRecoveryPoints();
            List<Device> devices = eao.getAllDevices();
            // For an unknown uniqueID nothing is written, but the transactions are still finished
            // and the block store removal below still runs.
            Device device = eao.findDevice(uniqueID, devices);
            if (device != null) {
                List<RecoveryPointMembership> rpmsForDev = getRecoveryPointMemberships(uniqueID);
                for (RecoveryPointMembership rpm : rpmsForDev) {
                    rpm.setState(RecoveryPointMembership.MemberState.REMOVED);
                    // Resolved against the recovery point list read once at the start of the
                    // transaction.
                    RecoveryPoint recoveryPoint = rpm.getRecoveryPoint(allRPs);
                    if (!recoveryPoint.isDeleted()) {
                        boolean hasDevice = false;
                        for (RecoveryPointMembership rpm2 : getRecoveryPointMemberships(recoveryPoint.getId())) {
                            if (!rpm2.isDeleted() && !rpm2.isRemoved()) {
                                hasDevice = true;
                                break;
                            }
                        }
                        // A recovery point that is not yet deleted is marked DELETED when none of
                        // its memberships, as returned by getRecoveryPointMemberships, is still
                        // active, meaning neither deleted nor removed. The membership itself is
                        // written afterwards.
                        if (!hasDevice) {
                            recoveryPoint.setState(RecoveryPoint.RecoveryPointState.DELETED);
                            eao.updateRecoveryPoint(recoveryPoint);
                        }
                    }
                    eao.updateRecoveryPointMembership(rpm);
                }
                // The device is only flagged as removed, so its record stays in the store.
                device.setRemoved();
                eao.updateDevice(device);
            }
            Transaction.finishTransactions(transactions);
        } catch (Exception ex) {
            try {
                Transaction.rollbackTransactions(transactions);
            } catch (Exception ex2) {
                throw new RuntimeException(ex2.getLocalizedMessage(), ex2);
            }
            throw new RuntimeException(ex.getLocalizedMessage(), ex);
        }
        // Runs after the metadata transactions have finished and outside them. If the block store
        // removal throws, the metadata changes stay committed.
        BlockStoreID bsID = new BlockStoreID(getDiskSafePath(), uniqueID);
        BlockStoreManager.getInstance(isDedup()).removeBlockStoreFromDiskSafe(bsID);
    }

    /**
     * The writer lock is taken before the handle is built. Nothing here releases it.
     */
    public VacuumHandle startVacuum(String deviceUID) throws MetaDataException {
        BlockStoreID bsId = new BlockStoreID(getDiskSafePath(), deviceUID);
        lockOneWriterLock();
        return new VacuumHandle(BlockStoreManager.getInstance(isDedup()), bsId);
    }

    public void disableDevice(String deviceUID) throws MetaDataException {
        setDeviceState(deviceUID, false);
    }

    public void enableDevice(String deviceUID) throws MetaDataException {
        setDeviceState(deviceUID, true);
    }

    /**
     * A missing device raises MetaDataException carrying the device id.
     */
    public void setDeviceState(String deviceUID, Boolean enabled) throws MetaDataException {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
        Device dev = diskSafeEAO.findDevice(deviceUID);
        if (dev == null) {
            throw new MetaDataException("Errors.Metadata.disk-safe-does-not-contain-device", deviceUID);
        }
        dev.setEnabled(enabled);
        diskSafeEAO.updateDevice(dev);
    }

    /**
     * RAID/LVM backup has no setting of its own and follows the partition table setting.
     */
    public boolean getBackupRAIDorLVMConfig() {
        return getBackupPartitionTables();
    }

    /**
     * A null field is replaced with true in memory but not saved.
     */
    public boolean getBackupPartitionTables() {
        // Handles the case where this var has not been initialized (default true)
        if (backupPartitionTables == null) {
            backupPartitionTables = Boolean.valueOf(true);
        }
        return backupPartitionTables.booleanValue();
    }

    public void setBackupPartitionTables(boolean backupPartitionTables) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        this.backupPartitionTables = Boolean.valueOf(backupPartitionTables);
        saveChanges();
    }

    public boolean getBackupUnmountedDevices() {
        return true;
    }

    public void setBackupUnmountedDevices(boolean backupUnmountedDevices) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        this.backupUnmountedDevices = Boolean.valueOf(backupUnmountedDevices);
        saveChanges();
    }

    public boolean getBackupAllFoundDevices() {
        return autoAddDevices;
    }

    public void setBackupAllFoundDevices(boolean backupAllFoundDevices) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        autoAddDevices = backupAllFoundDevices;
        saveChanges();
    }

    /**
     * autoAddDevices is tested before the open check, so this returns true even on a closed disk
     * safe.
     */
    public boolean shouldBackupDevice(String deviceUID) {
        if (autoAddDevices) {
            return true;
        }
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
        Device device = diskSafeEAO.findDevice(deviceUID);
        if (device == null) {
            return false;
        }
        return device.isEnabled();
    }

    public Device getDevice(String deviceUID) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        return DiskSafeMetaDataEAOFactory.create(diskSafePath).findDevice(deviceUID);
    }

    public Device getDevice(String deviceUID, List<Device> devices) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        return DiskSafeMetaDataEAOFactory.create(diskSafePath).findDevice(deviceUID, devices);
    }

    public List<Device> getAllDevices() {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
        return diskSafeEAO.getAllDevices();
    }

    public List<Device> getNonremovedDevices() {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        return DiskSafeMetaDataEAOFactory.create(diskSafePath).getNonremovedDevices();
    }

    public List<Device> getNonremovedDevices(List<Device> devices) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        return DiskSafeMetaDataEAOFactory.create(diskSafePath).getNonremovedDevices(devices);
    }

    /**
     * Like shouldBackupDevice, this returns false without checking isOpen when autoAddDevices is
     * set.
     */
    public boolean allSelectedDevicesDisabled() {
        if (autoAddDevices) {
            return false;
        }
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        return allSelectedDevicesDisabled(DiskSafeMetaDataEAOFactory.create(diskSafePath).getNonremovedDevices());
    }

    public boolean allSelectedDevicesDisabled(List<Device> devices) {
        if (autoAddDevices) {
            return false;
        }
        // True only when there are devices and none of them is enabled
        if (!devices.isEmpty()) {
            for (Device device : devices) {
                if (device.isEnabled()) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Array fields are copied by reference, so both instances share the same byte arrays. isDedup
     * is not copied. The result is persisted through saveChanges.
     */
    public void createSettings(DiskSafeMetaData dsToCopy) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        passwordHashType = dsToCopy.passwordHashType;
        passwordSalt = dsToCopy.passwordSalt;
        passwordChecksum = dsToCopy.passwordChecksum;
        encType = dsToCopy.encType;
        encryptedKey = dsToCopy.encryptedKey;
        encryptionKeyIV = dsToCopy.encryptionKeyIV;
        encryptionKeyChecksumSalt = dsToCopy.encryptionKeyChecksumSalt;
        backupKeyMD5 = dsToCopy.backupKeyMD5;
        compType = dsToCopy.compType;
        compLevel = dsToCopy.compLevel;
        autoAddDevices = dsToCopy.autoAddDevices;
        backupPartitionTables = dsToCopy.backupPartitionTables;
        backupUnmountedDevices = dsToCopy.backupUnmountedDevices;
        lastKnownDiskSafeName = dsToCopy.lastKnownDiskSafeName;
        lastAssociatedAgentID = dsToCopy.lastAssociatedAgentID;
        lastAssociatedAgentDescription = dsToCopy.lastAssociatedAgentDescription;
        lastAssociatedAgentHostName = dsToCopy.lastAssociatedAgentHostName;
        lastAssociatedAgentHostPort = dsToCopy.lastAssociatedAgentHostPort;
        lastAssociatedVolumeID = dsToCopy.lastAssociatedVolumeID;
        lastAssociatedVolumeName = dsToCopy.lastAssociatedVolumeName;
        saveChanges();
    }

    /**
     * UUIDs are stored as their string form, and null stays null. The port is always boxed here,
     * so it is never null after this overload.
     */
    public void createSettings(HashType passwordHashType, byte[] passwordSalt, byte[] passwordChecksum,
                               EncryptionType encType, byte[] encryptedKey, byte[] encryptionKeyIV,
                               byte[] encryptionKeyChecksumSalt, byte[] backupKeyMD5,
                               CompressionType compType, int compLevel,
                               boolean autoAddDevices,
                               boolean backupPartitionTables, boolean backupUnmountedDevices,
                               String lastKnownDiskSafeName,
                               UUID lastAssociatedAgentID,
                               String lastAssociatedAgentDescription,
                               String lastAssociatedAgentHostName,
                               int lastAssociatedAgentHostPort,
                               UUID lastAssociatedVolumeID,
                               String lastAssociatedVolumeName) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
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
        this.backupPartitionTables = Boolean.valueOf(backupPartitionTables);
        this.backupUnmountedDevices = Boolean.valueOf(backupUnmountedDevices);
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
        saveChanges();
    }

    public void createSettings(PasswordEncryption passwordEncryption, EncryptionKey encryptionKey,
                               byte[] encryptedKey, byte[] encryptedKeyIV,
                               CompressionType compressionType, Integer compressionLevel,
                               Boolean autoAddDevices,
                               Boolean backupPartitionTables, Boolean backupUnmountedDevices,
                               String lastKnownDiskSafeInfo,
                               UUID lastKnownAgentID,
                               String lastKnownAgentDescription,
                               String lastKnownAgentHostname,
                               Integer lastKnownAgentPort,
                               UUID lastKnownVolumeID,
                               String lastKnownVolumeName) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        // QUICKLZ always gets level 1, whatever level is passed. For example, QUICKLZ with level 9
        // stores compLevel 1, and any other type with a null level stores 0.
        if (compressionType == CompressionType.QUICKLZ) {
            compressionLevel = Integer.valueOf(1);
        }
        // A null passwordEncryption means no password: HashType.NONE with salt and checksum
        // cleared.
        if (passwordEncryption == null) {
            passwordHashType = HashType.NONE;
            passwordSalt = null;
            passwordChecksum = null;
        } else {
            passwordHashType = passwordEncryption.getPasswordHashType();
            passwordSalt = passwordEncryption.getPasswordSalt();
            passwordChecksum = passwordEncryption.getPasswordChecksum();
        }
        // With no encryption key, the encryptedKey and encryptedKeyIV arguments are ignored and
        // every key field is cleared, so EncryptionType.NONE never sits next to leftover key
        // bytes.
        if (encryptionKey == null) {
            encType = EncryptionType.NONE;
            this.encryptedKey = null;
            encryptionKeyIV = null;
            encryptionKeyChecksumSalt = null;
            backupKeyMD5 = null;
        } else {
            encType = encryptionKey.getCipherKeyType();
            this.encryptedKey = encryptedKey;
            encryptionKeyIV = encryptedKeyIV;
            encryptionKeyChecksumSalt = encryptionKey.getCipherChecksumSalt();
            backupKeyMD5 = encryptionKey.getCipherChecksumValue();
        }
        compType = compressionType;
        compLevel = (compressionLevel != null ? compressionLevel.intValue() : 0);

        // Unboxed here, so a null autoAddDevices throws NullPointerException. The other Boolean
        // and Integer arguments may be null and are stored as null.
        this.autoAddDevices = autoAddDevices.booleanValue();
        this.backupPartitionTables = backupPartitionTables;
        this.backupUnmountedDevices = backupUnmountedDevices;
        lastKnownDiskSafeName = lastKnownDiskSafeInfo;
        if (lastKnownAgentID != null) {
            lastAssociatedAgentID = lastKnownAgentID.toString();
        } else {
            lastAssociatedAgentID = null;
        }
        lastAssociatedAgentDescription = lastKnownAgentDescription;
        lastAssociatedAgentHostName = lastKnownAgentHostname;
        lastAssociatedAgentHostPort = lastKnownAgentPort;
        if (lastKnownVolumeID != null) {
            lastAssociatedVolumeID = lastKnownVolumeID.toString();
        } else {
            lastAssociatedVolumeID = null;
        }
        lastAssociatedVolumeName = lastKnownVolumeName;
        saveChanges();
    }
}
