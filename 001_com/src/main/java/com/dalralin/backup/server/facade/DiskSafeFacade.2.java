package com.dalralin.backup.server.facade;
import com.dalralin.backup.server.disksafe.blockstore.BlockStoreException;
import com.dalralin.backup.server.disksafe.blockstore.CompressionType;
import com.dalralin.backup.server.disksafe.blockstore.EncryptionType;
import com.dalralin.backup.server.disksafe.blockstore.Rf;
import com.dalralin.backup.server.disksafe.blockstore.Rh;
import com.dalralin.backup.server.disksafe.blockstore.Ri;
import com.dalralin.backup.server.disksafe.blockstore.Rt;
import com.dalralin.backup.server.disksafe.blockstore.Rzb;
import com.dalralin.backup.server.disksafe.metadata.AesEncryptionKey;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeManager;
import com.dalralin.backup.server.disksafe.metadata.EncryptionKey;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.XtsAesEncryptionKey;
import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.logging.ActivitySource;
import com.dalralin.backup.server.logging.ActivityType;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.Volume.VolumeQuotaType;
import com.dalralin.backup.server.om.facade.TransactionFacade;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.Volume;
import com.dalralin.backup.server.om.task.FrequencyLimit;
import com.dalralin.backup.server.om.uuid.UUID;

import java.io.File;
import java.security.GeneralSecurityException;
import java.util.List;
import java.util.Map;

/**
 * Facade over disk safe validation, creation and metadata reads. Every method that opens disk safe
 * metadata hands it back to DiskSafeManager in a finally block, so it is returned on success and
 * on every exception.
 */
public class DiskSafeFacade {
    private static DiskSafeFacade instance = null;

    /**
     * Checks one attribute value, first for format and then against the restriction set on the
     * volume. A null attribute or a null value is rejected with the same message key.
     */
    public void validateAttribute(Volume volume, DiskSafeAttribute attribute, String value) throws DiskSafeException {
        if (attribute == null || value == null) {
            throw new DiskSafeException("Errors.DiskSafe.disksafe-attributes-map-contains-invalid-attribute", attribute);
        }
        switch (attribute) {
            case FILE_EXCLUDES_ENABLED: {
                if (!isValidBoolean(value)) {
                    throw new DiskSafeException("Errors.DiskSafe.file-excludes-attribute-is-invalid");
                }
                // Only turning the feature on needs the volume's permission. "false" is accepted
                // whatever the volume allows.
                if (value.equalsIgnoreCase("true")) {
                    if (!VolumeFacade.make().isFileExcludesEnabled(volume)) {
                        throw new DiskSafeException("Errors.DiskSafe.file-excludes-are-not-allowed");
                    }
                }
                break;
            }
            case CONTROLPANELS_ENABLED: {
                if (!isValidBoolean(value)) {
                    throw new DiskSafeException("Errors.DiskSafe.controlpanels-attribute-is-invalid");
                }
                if (value.equalsIgnoreCase("true")) {
                    if (!VolumeFacade.make().isControlPanelsEnabled(volume)) {
                        throw new DiskSafeException("Errors.DiskSafe.control-panels-are-not-allowed");
                    }
                }
                break;
            }
            case DATABASE_BACKUPS_ENABLED: {
                if (!isValidBoolean(value)) {
                    throw new DiskSafeException("Messages.attribute-name-is-invalid", DiskSafeAttribute.DATABASE_BACKUPS_ENABLED.getAttribute());
                }
                if (value.equalsIgnoreCase("true")) {
                    if (!VolumeFacade.make().isDatabaseBackupsEnabled(volume)) {
                        throw new DiskSafeException("Messages.database-backups-are-not-enabled-for-this-volume");
                    }
                }
                break;
            }
            case REPLICATION_FREQUENCY_LIMIT: {
                FrequencyLimit newFrequencyLimit = FrequencyLimit.parseFrequencyLimit(value);
                if (newFrequencyLimit == null) {
                    throw new DiskSafeException("Errors.DiskSafe.replication-frequency-limit-attribute-value-is-invalid");
                }
                // NO_LIMIT returns before the volume is consulted, so it is accepted even when the
                // volume has a frequency limit.
                if (newFrequencyLimit.equals(FrequencyLimit.NO_LIMIT)) {
                    break;
                }
                if (VolumeFacade.make().hasReplicationFrequencyLimit(volume)) {
                    FrequencyLimit existingFrequencyLimit = VolumeFacade.make().getReplicationFrequencyLimit(volume);
                    // Relies on the declaration order of FrequencyLimit. If the volume's limit has
                    // ordinal 3, a requested limit with ordinal 2 is rejected and one with ordinal
                    // 3 or higher passes.
                    if (existingFrequencyLimit.ordinal() > newFrequencyLimit.ordinal()) {
                        throw new DiskSafeException("Errors.DiskSafe.replication-frequency-limit-exceeds-restriction", VolumeFacade.make().getReplicationFrequencyLimit(volume));
                    }
                }
                break;
            }
            case RECOVERY_POINT_LIMIT: {
                if (!isValidInteger(value)) {
                    throw new DiskSafeException("Errors.DiskSafe.recovery-point-limit-attribute-is-invalid");
                }

                // A null or -1 limit means the volume is unrestricted, and any integer passes,
                // including zero and negatives. With a volume limit of 30, "30" passes, while "31"
                // and "0" are rejected.
                Integer recoverPointLimit = VolumeFacade.make().getRecoveryPointLimit(volume);
                if (recoverPointLimit != null && recoverPointLimit != -1) {
                    // an unlimited (non-positive) value also exceeds a limited volume
                    if (Integer.parseInt(value) > recoverPointLimit || Integer.parseInt(value) <= 0) {
                        throw new DiskSafeException("Errors.DiskSafe.recovery-point-limit-exceeds-restriction", recoverPointLimit);
                    }
                }
                break;
            }
            case QUOTA_TYPE: {
                VolumeQuotaType quotaType = VolumeQuotaType.fromString(value);
                if (quotaType == null) {
                    throw new DiskSafeException("Errors.DiskSafe.qutoa-type-is-unknown");
                }
                VolumeQuotaType volumeQuotaType = VolumeFacade.make().getQuotaTypeForVolume(volume);
                // Type matching is enforced only when both the volume and the request use a type
                // other than NONE. Requesting NONE always passes.
                if (volumeQuotaType != null) {
                    if (!(VolumeQuotaType.NONE.equals(volumeQuotaType))) {
                        if (!(VolumeQuotaType.NONE.equals(quotaType))) {
                            if (!quotaType.equals(volumeQuotaType)) {
                                throw new DiskSafeException("Errors.DiskSafe.quota-type-must-be-same-as-volume-quota-type");
                            }
                        }
                    }
                }
                break;
            }
            case SOFT_QUOTA_VALUE: {
                if (!isValidDouble(value)) {
                    throw new DiskSafeException("Errors.DiskSafe.you-must-specify-a-soft-quota-value");
                }
                Double softQuotaValue = Double.valueOf(value);
                // -1.0 is accepted as a sentinel. Any other value must be strictly positive, so
                // "0" and "-2" fail while "0.5" passes.
                if (softQuotaValue != -1.0) {
                    if (softQuotaValue <= 0) {
                        throw new DiskSafeException("Errors.DiskSafe.soft-quota-value-must-be-greater-then-zero");
                    }
                }

                Double volumeSoftQuotaValue = VolumeFacade.make().getSoftQuotaForVolume(volume);
                // A null or -1.0 volume quota means no restriction. A requested -1.0 is never
                // greater than a positive volume quota, so it passes this check.
                if (volumeSoftQuotaValue != null && volumeSoftQuotaValue != -1.0) {
                    if (softQuotaValue > volumeSoftQuotaValue) {
                        throw new DiskSafeException("Errors.DiskSafe.soft-quota-value-exceeds-restriction", volumeSoftQuotaValue);
                    }
                }
                break;
            }
            case HARD_QUOTA_VALUE: {
                if (!isValidDouble(value)) {
                    throw new DiskSafeException("Errors.DiskSafe.you-must-specify-a-hard-quota-value");
                }

                Double hardQuotaValue = Double.valueOf(value);
                if (hardQuotaValue != -1.0) {
                    if (hardQuotaValue <= 0) {
                        throw new DiskSafeException("Errors.DiskSafe.hard-quota-value-must-be-greater-then-zero");
                    }
                }

                Double volumeHardQuotaValue = VolumeFacade.make().getHardQuotaForVolume(volume);
                if (volumeHardQuotaValue != null && volumeHardQuotaValue != -1.0) {
                    if (hardQuotaValue > volumeHardQuotaValue) {
                        throw new DiskSafeException("Errors.DiskSafe.hard-quota-value-exceeds-restriction", volumeHardQuotaValue);
                    }
                }
                break;
            }
            // Only the format is checked. The volume places no restriction on this flag.
            case REPLICA_FLAG_ENABLED: {
                if (!isValidBoolean(value)) {
                    throw new DiskSafeException("Messages.attribute-name-is-invalid", DiskSafeAttribute.REPLICA_FLAG_ENABLED.getAttribute());
                }
            }
        }
    }

    /**
     * Validates each entry, then cross-checks quota type against the soft and hard values. A null
     * map passes. -1.0 stands for "value not supplied", matching the sentinel accepted per
     * attribute.
     */
    public void validateAttributes(Volume volume, Map<String, String> attributes) throws DiskSafeException {
        if (attributes == null) {
            return;
        }
        VolumeQuotaType quotaType = null;
        Double softQuotaValue = -1.0;
        Double hardQuotaValue = -1.0;

        for (Map.Entry<String, String> attribute : attributes.entrySet()) {
            // The archive point limit and archiving flag are not validated by this loop.
            if (DiskSafeAttribute.ARCHIVE_POINT_LIMIT.getAttribute().equals(attribute.getKey())) {
                continue;
            }

            if (DiskSafeAttribute.ARCHIVING_ENABLED.getAttribute().equals(attribute.getKey())) {
                continue;
            }

            validateAttribute(volume, attribute);

            DiskSafeAttribute diskSafeAttribute = DiskSafeAttribute.fromString(attribute.getKey());
            String currentValue = attribute.getValue();

            if (diskSafeAttribute == DiskSafeAttribute.QUOTA_TYPE) {
                quotaType = VolumeQuotaType.fromString(currentValue);
            }

            if (diskSafeAttribute == DiskSafeAttribute.SOFT_QUOTA_VALUE) {
                softQuotaValue = Double.valueOf(currentValue);
            }

            if (diskSafeAttribute == DiskSafeAttribute.HARD_QUOTA_VALUE) {
                hardQuotaValue = Double.valueOf(currentValue);
            }
        }

        // Without a quota type in the map the cross-field checks are skipped, even if soft or hard
        // values were given.
        if (quotaType == null) {
            return;
        }

        // A real quota type needs both values, and an explicit -1.0 counts as missing.
        if (quotaType != VolumeQuotaType.NONE) {
            if (softQuotaValue == -1.0 || hardQuotaValue == -1.0) {
                throw new DiskSafeException("Errors.DiskSafe.soft-and-hard-quota-values-required-with-quota-type", quotaType);
            }
        }

        if (quotaType != VolumeQuotaType.NONE) {
            // Soft 10 with hard 5 is rejected. Equal values are allowed.
            if (hardQuotaValue < softQuotaValue) {
                throw new DiskSafeException("Errors.DiskSafe.hard-quota-values-must-be-greater-than-soft-quota-value");
            }
        }
    }

    /**
     * In edit mode an absent key means "leave unchanged". Otherwise the key must be present and
     * boolean. When the volume disallows database backups, the request may only restate the
     * current value. An existing disk safe can neither enable nor disable them, and a new one
     * (pointer not found) may only send "false".
     */
    public void validateDatabaseAttribute(UUID diskSafeId, Map<String, String> attributes, Boolean editMode) throws DiskSafeException {
        if (attributes == null || attributes.isEmpty()) {
            return;
        }
        String databaseAttributeValue = attributes.get(DiskSafeAttribute.DATABASE_BACKUPS_ENABLED.getAttribute());
        if (editMode && databaseAttributeValue == null) {
            return;
        }
        if (databaseAttributeValue == null || !isValidBoolean(databaseAttributeValue)) {
            throw new DiskSafeException("Messages.API.attribute-should-be-specified-as-true-or-false", DiskSafeAttribute.DATABASE_BACKUPS_ENABLED.getAttribute());
        }

        DiskSafePointer diskSafePointer = getDiskSafePointerById(diskSafeId);
        Volume volume = diskSafePointer == null ? null : diskSafePointer.getVolume();
        if (!VolumeFacade.make().isDatabaseBackupsEnabled(volume)) {
            Boolean wantsToEnableDatabaseBackups = Boolean.parseBoolean(databaseAttributeValue);
            Boolean dbBackupsAlreadyEnabled = false;
            if (diskSafePointer != null) {
                Map<String, String> existingAttributes = getAllDiskSafeAttributesByDiskSafe(diskSafePointer);
                // A missing stored attribute parses as false.
                dbBackupsAlreadyEnabled = Boolean.parseBoolean(existingAttributes.get(DiskSafeAttribute.DATABASE_BACKUPS_ENABLED.getAttribute()));
            }
            if (dbBackupsAlreadyEnabled.booleanValue() != wantsToEnableDatabaseBackups.booleanValue()) {
                throw new DiskSafeException("Messages.database-backups-are-not-enabled-for-this-volume");
            }
        }
    }


    /**
     * Same rules as the database attribute: in edit mode an absent key passes, and on a volume
     * without control panels the value may not differ from the one already stored.
     */
    public void validateControlPanelSettings(UUID diskSafeId, Map<String, String> attributes, Boolean editMode) throws DiskSafeException {
        if (attributes == null || attributes.isEmpty()) {
            return;
        }
        String controlPanelsEnabledValue = attributes.get(DiskSafeAttribute.CONTROLPANELS_ENABLED.getAttribute());
        if (editMode && controlPanelsEnabledValue == null) {
            return;
        }
        if (controlPanelsEnabledValue == null || !isValidBoolean(controlPanelsEnabledValue)) {
            throw new DiskSafeException("Errors.control-panel-attribute-is-invalid-or-the-associated-value-is-not-a-valid-boolean-value");
        }
        DiskSafePointer diskSafePointer = getDiskSafePointerById(diskSafeId);
        Volume volume = diskSafePointer == null ? null : diskSafePointer.getVolume();
        if (!VolumeFacade.make().isControlPanelsEnabled(volume)) {
            Boolean wantsToEnableCP = Boolean.parseBoolean(controlPanelsEnabledValue);
            Boolean cpsAlreadyEnabled = false;
            if (diskSafePointer != null) {
                Map<String, String> existingAttributes = getAllDiskSafeAttributesByDiskSafe(diskSafePointer);
                // The stored value is looked up with the VolumeAttributes key, not the
                // DiskSafeAttribute key used for the request.
                cpsAlreadyEnabled = Boolean.parseBoolean(existingAttributes.get(VolumeFacade.VolumeAttributes.CONTROLPANELS_ENABLED.getAttribute()));
            }
            if (cpsAlreadyEnabled.booleanValue() != wantsToEnableCP.booleanValue()) {
                throw new DiskSafeException("Errors.control-panels-are-not-enabled");
            }
        }
    }





    /**
     * The pointer is checked first because the later steps call getVolume() and getId() on it.
     * Edit mode is passed as true, so omitted control panel and database keys are accepted.
     */
    public void validateDiskSafeSettings(DiskSafePointer diskSafePointer, Boolean autoAddDevices, Boolean backupPartitionTables, Boolean backupUnmountedDevices, CompressionType compressionType, Integer compressionLevel, EncryptionType encryptionType, String passphrase, Map<String, String> attributes) throws DiskSafeException {
        validatePointer(diskSafePointer);
        validateAutoAddDevices(autoAddDevices);
        validateBackupPartitionTables(backupPartitionTables);
        validateBackupUnmountedDevices(backupUnmountedDevices);
        validateCompressionType(compressionType);
        validateCompressionLevel(compressionType, compressionLevel);
        validateEncryptionType(encryptionType);
        validateEncryptionPassphrase(encryptionType, passphrase);
        validateAttributes(diskSafePointer.getVolume(), attributes);
        validateControlPanelSettings(diskSafePointer.getId(), attributes, true);
        validateDatabaseAttribute(diskSafePointer.getId(), attributes, true);
    }

    /**
     * Creates a block store in an existing directory and returns the path of the file it produced.
     * devID must be non-empty, and blocksize must be positive.
     */
    public String createBlockStore(String pathToCreateBlockStore, String devID, EncryptionType encryptionType, Integer blocksize) throws DiskSafeException {
        if (pathToCreateBlockStore == null || pathToCreateBlockStore.equals("")) {
            throw new DiskSafeException("Messages.API.a-valid-path-must-be-provided");
        }

        File pathFile = new File(pathToCreateBlockStore);
        if (!pathFile.exists() && !pathFile.isDirectory()) {
            throw new DiskSafeException("Messages.API.a-valid-path-must-be-provided");
        }

        if (devID == null || devID.equals("")) {
            throw new DiskSafeException("Messages.API.a-valid-device-id-must-be-provided");
        }

        if (encryptionType == null) {
            throw new DiskSafeException("Messages.API.a-valid-enctype-id-must-be-provided");
        }

        if (blocksize == null || blocksize <= 0) {
            throw new DiskSafeException("Messages.API.a-valid-block-size-id-must-be-provided");
        }
        Rt blockStoreManager = Ri.getInstance(false);
        File diskSafePathFile = pathFile;
        Rh blockStoreDesc = new Rh(diskSafePathFile, devID);
        try {
            // Closed immediately because only the file on disk is needed here. The caller gets a
            // path, not an open store.
            blockStoreManager.createBlockStore(blockStoreDesc, encryptionType, blocksize).close();
        } catch (BlockStoreException bse) {
            // Keeps the block store's message key and arguments so the caller sees the same
            // localized error.
            throw new DiskSafeException(bse.getMsgKey(), (Object[])bse.getVarArgs());
        }

        // Picks the first file whose name contains devID as a substring. listFiles order is
        // unspecified, so if several names match, any of them may be returned.
        for(File vbkFile : pathFile.listFiles()) {
            if(vbkFile.getName().contains(devID))
                return vbkFile.getPath();
        }

        // Reached when creation reported no error but no file name contains devID.
        throw new DiskSafeException("Errors.Blockstore.failed-to-create-block-store");
    }

    public DiskSafePointer createDiskSafe(ActivitySource source, DiskSafePointer diskSafePointer, Boolean dedup, EncryptionType encryptionType, String passphrase, CompressionType compressionType, Integer compressionLevel, Boolean autoAddDevices, Boolean backupPartitionTables, Boolean backupUnmountedDevices, Map<String, String> attributes) throws DiskSafeException, AgentException {
        return createDiskSafe(source, diskSafePointer, dedup, encryptionType, passphrase, compressionType, compressionLevel, autoAddDevices, backupPartitionTables, backupUnmountedDevices, attributes, null);
    }

    public DiskSafePointer createDiskSafe(ActivitySource source, DiskSafePointer diskSafePointer, Boolean dedup, EncryptionType encryptionType, String passphrase, CompressionType compressionType, Integer compressionLevel, Boolean autoAddDevices, Boolean backupPartitionTables, Boolean backupUC, Map<String, String> attributes, List<Device> devices) throws DiskSafeException, AgentException {
        return createDiskSafe(source, diskSafePointer, dedup, encryptionType, passphrase, compressionType, compressionLevel, autoAddDevices, backupPartitionTables, backupUC, attributes, devices, true);
    }

    /**
     * Order matters: validate, build the key, create metadata and settings, persist the pointer,
     * log and fire the event, and only then send the key to the agent. With isEnabled false the
     * agent never receives the key.
     */
    public DiskSafePointer createDiskSafe(ActivitySource source, DiskSafePointer diskSafePointer, Boolean dedup, EncryptionType encryptionType, String passphrase, CompressionType compressionType, Integer compressionLevel, Boolean autoAddDevices, Boolean backupPartitionTables, Boolean backupUC, Map<String, String> attributes, List<Device> devices, boolean isEnabled) throws DiskSafeException, AgentException {
        validateDiskSafeSettings(diskSafePointer, autoAddDevices, backupPartitionTables, backupUC, compressionType, compressionLevel, encryptionType, passphrase, attributes);
        Agent agent = diskSafePointer.getAgent();
        Volume volume = diskSafePointer.getVolume();
        File diskSafeFile = diskSafePointer.getDiskSafeFile();
        DiskSafeMetaData diskSafeMetaData = null;
        DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();

        Rzb pwordhash = null;
        EncryptionKey encryptionKey = null;
        byte[] encryptedKey = null;
        byte[] encryptionIV = null;

        // A key is made only when a passphrase is given. Without one, the null hash, key, wrapped
        // key and IV go to createSettings. With a passphrase, the type must be AES_256 or
        // XTS_AES_256. Any other type throws an unchecked IllegalArgumentException that the catch
        // blocks below do not wrap.
        if (passphrase != null) {
            try {
                pwordhash = Rzb.build(Rf.SHA2_256, passphrase);

                
                // A fresh IV and data key are generated per disk safe. The key is kept in its
                // encrypted form, wrapped with pwordhash.getPasswordHash().
                if (encryptionType == EncryptionType.AES_256) {
                    encryptionIV = AesEncryptionKey.GenerateCipherIV();
                    encryptionKey = AesEncryptionKey.Build();
                    encryptedKey = encryptionKey.encryptKey(encryptionIV, pwordhash.getPasswordHash());
                } else if (encryptionType == EncryptionType.XTS_AES_256) {
                    encryptionIV = XtsAesEncryptionKey.GenerateCipherIV();
                    encryptionKey = XtsAesEncryptionKey.Build();
                    encryptedKey = encryptionKey.encryptKey(encryptionIV, pwordhash.getPasswordHash());
                } else {
                    throw new IllegalArgumentException("Unknown encryption type");
                }
            } catch (BlockStoreException rsbe) {
                throw new DiskSafeException(rsbe, "Errors.Main.could-not-generate-encryption-key");
            } catch (GeneralSecurityException gse) {
                throw new DiskSafeException(gse, "Errors.Main.could-not-generate-encryption-key");
            }
        }

        try {
            diskSafeMetaData = diskSafeManager.createDiskSafe(diskSafeFile, diskSafePointer.getId().toString(), encryptionType, dedup);

            // Store the passphrase hash, encryption key and settings in the metadata
            diskSafeMetaData.createSettings(pwordhash, encryptionKey, encryptedKey, encryptionIV, compressionType, compressionLevel, autoAddDevices, backupPartitionTables, backupUC, diskSafePointer.getDescription(), (agent != null) ? agent.getId() : null, (agent != null) ? agent.getDescription() : null, (agent != null) ? agent.getHostname() : null, (agent != null) ? agent.getPortNumber() : null, (volume != null) ? volume.getId() : null, (volume != null) ? volume.getName() : null);

           
            if (attributes != null) {
                for (Map.Entry<String, String> entry : attributes.entrySet()) {
                    // Keys that DiskSafeAttribute does not recognize are dropped silently.
                    // Recognized keys are stored even if validation skipped them, such as the
                    // archive settings.
                    DiskSafeAttribute diskSafeAttribute = DiskSafeAttribute.fromString(entry.getKey());
                    if (diskSafeAttribute != null) {
                        diskSafeMetaData.setAttribute(null, entry.getKey(), entry.getValue());
                    }
                }
            }

            if (devices != null) {
                diskSafeMetaData.mergeDevices(devices);
            }

            // Reassigned to the persisted instance, so its id is the one used below and returned.
            diskSafePointer = EntityManagerFacade.persistPOJO(diskSafePointer);
            TransactionFacade.getInstance().objectTransaction("DSK", diskSafePointer.getId(), "C");
            LoggingFacade.getInstance().log(source, ActivityType.CREATED, diskSafePointer);
            EventFacade.make().fireDiskSafeCreated(diskSafePointer);
            // The metadata UUID, not the pointer id, identifies the key on the agent. Any
            // exception before this point leaves the agent without the key.
            if (encryptionKey != null && isEnabled) {
                UUID diskSafeUUID = UUID.fromString(diskSafeMetaData.getUuid());
                AgentFacade.make().createDiskSafeEncryptionKey(agent, diskSafeUUID, encryptionKey);
            }
        } catch (MetaDataException mde) {
            throw new DiskSafeException(mde, "Errors.UI.could-not-create-disk-safe");
        } catch (PersistenceException pe) {
            throw new DiskSafeException(pe, "Errors.UI.could-not-create-disk-safe");
        } finally {
            if (diskSafeMetaData != null) {
                diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
            }
        }
        return diskSafePointer;
    }

    /**
     * Only devices not marked removed are returned. A closed disk safe is rejected before its
     * metadata is opened.
     */
    public List<Device> getDevicesForDiskSafe(DiskSafePointer diskSafePointer) throws DiskSafeException {
        if (!diskSafePointer.isOpen()) {
            throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
        }

        File diskSafeFile = diskSafePointer.getDiskSafeFile();
        DiskSafeMetaData diskSafeMetaData = null;
        DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();

        try {
            diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafeFile);
            return diskSafeMetaData.getNonremovedDevices();
        } catch (MetaDataException mde) {
            throw new DiskSafeException(mde, "Errors.Main.could-not-read-disk-safe-metadata", diskSafePointer.getDiskSafePath());
        } finally {
            if (diskSafeMetaData != null) {
                diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
            }
        }
    }

    /**
     * Reads the dedup flag stored in the metadata when the disk safe was created.
     */
    public boolean isDedup(DiskSafePointer diskSafePointer) throws DiskSafeException {
        if (!diskSafePointer.isOpen()) {
            throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
        }

        File diskSafeFile = diskSafePointer.getDiskSafeFile();
        DiskSafeMetaData diskSafeMetaData = null;
        DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();

        try {
            diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafeFile);
            return diskSafeMetaData.isDedup();
        } catch (MetaDataException mde) {
            throw new DiskSafeException(mde, "Errors.Main.could-not-read-disk-safe-metadata", diskSafePointer.getDiskSafePath());
        } finally {
            if (diskSafeMetaData != null) {
                diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
            }
        }
    }

    /**
     * A closed disk safe is rejected before its metadata is opened, so it is never opened here.
     */
    public Boolean getDeviceIsSeedCompleted(DiskSafePointer diskSafePointer, Device device) throws DiskSafeException {
        if (!diskSafePointer.isOpen()) {
            throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
        }

        File diskSafeFile = diskSafePointer.getDiskSafeFile();
        DiskSafeMetaData diskSafeMetaData = null;
        DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();

        try {
            diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafeFile);
            return diskSafeMetaData.getIsSeedCompleted(device);
        } catch (MetaDataException mde) {
            throw new DiskSafeException(mde, "Errors.Main.could-not-read-disk-safe-metadata", diskSafePointer.getDiskSafePath());
        } finally {
            if (diskSafeMetaData != null) {
                diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
            }
        }
    }

    /**
     * Zero is an allowed recovery point id, and only negatives are rejected. The open check comes
     * after the argument checks, so bad arguments are reported even for a closed disk safe.
     */
    public void enableDiskSafeJournalWAL(DiskSafePointer diskSafePointer, Long recoveryPointId) throws DiskSafeException {
        if (diskSafePointer == null) {
            throw new DiskSafeException("Errors.UI.invalid-disk-safe");
        }

        if (recoveryPointId < 0) {
            throw new DiskSafeException("Errors.Blockstore.invalid-recovery-point-id", recoveryPointId);
        }

        if (!diskSafePointer.isOpen()) {
            throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
        }

        File diskSafeFile = diskSafePointer.getDiskSafeFile();
        DiskSafeMetaData diskSafeMetaData = null;
        DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();

        try {
            diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafeFile);
            diskSafeMetaData.enableDiskSafeJournalWAL(recoveryPointId);
        } catch (BlockStoreException bse) {
            // The block store's localized message is passed as the argument, so the detail reaches
            // the user.
            throw new DiskSafeException(bse, "Messages.Blockstore.failed-to-enable-wal-journal", bse.getLocalizedMessage());
        } catch (MetaDataException mde) {
            throw new DiskSafeException(mde, "Errors.Main.could-not-read-disk-safe-metadata", diskSafePointer.getDiskSafePath());
        } finally {
            if (diskSafeMetaData != null) {
                diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
            }
        }
    }

}
