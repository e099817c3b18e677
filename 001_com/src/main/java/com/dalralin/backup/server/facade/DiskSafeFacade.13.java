package com.dalralin.backup.server.facade;
import com.dalralin.backup.server.cache.DiskSafeCache;
import com.dalralin.backup.server.cache.DiskSafeCacheEntry;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeManager;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.decorator.Filesystem;
import com.dalralin.backup.server.disksafe.metadata.decorator.LVMVolumeGroup;
import com.dalralin.backup.server.disksafe.metadata.decorator.SoftwareRAIDArray;
import com.dalralin.backup.server.disksafe.metadata.decorator.StorageConfigurationDetails;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.MetadataControlPanelInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointDevice;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointDeviceAttribute;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointMembership;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointStatistics;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.PairedCDPServer;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.uuid.UUID;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Each metadata query checks the pointer, opens the disk safe file through DiskSafeManager and
 * hands it back with returnDiskSafe in a finally block, so the file is returned on success and on
 * MetaDataException alike. A MetaDataException always leaves as a DiskSafeException carrying a
 * message key.
 */
public class DiskSafeFacade {

    /**
     * Collects the storage-configuration devices of one recovery point, taken both from its
     * memberships and from its own device list. Throws if the pointer id is unknown, the disk safe
     * is closed, or the recovery point cannot be opened.
     */
    public List<RecoveryPointDevice> getStorageConfigurationDevices(UUID disksafeUuid, Long recoveryPointID) throws DiskSafeException {
        DiskSafePointer ptr = getDiskSafePointerById(disksafeUuid);
        if (ptr == null) {
            throw new DiskSafeException("Messages.Main.invalid-disk-safe-id");
        }
        if (!ptr.isOpen())
            throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");

        File file = ptr.getDiskSafeFile();
        DiskSafeManager dm = DiskSafeManager.getInstance();
        DiskSafeMetaData metaData = null;
        RecoveryPoint rp = null;
        // A set, because the same device can come both from a storage-configuration membership and
        // from the recovery point's own device list. Duplicates collapse only as far as
        // RecoveryPointDevice equality allows.
        Set<RecoveryPointDevice> rpddList = new HashSet<RecoveryPointDevice>();
        try {
            metaData = dm.openDiskSafe(file);
            // rp stays null when opening fails, which keeps the finally block from closing a
            // recovery point that was never opened.
            rp = metaData.openRecoveryPointForReading(recoveryPointID);
            List<RecoveryPointMembership> rpmList = metaData.getRecoveryPointMemberships(rp.getId());
            for (RecoveryPointMembership rpm : rpmList) {
                if (rpm.getContentType().isStorageConfigurationContentType()) {
                    rpddList.add(new RecoveryPointDevice(rp, rpm.getDevice()));
                }
            }
            for (RecoveryPointDevice rpdd : rp.getRecoveryPointDevices()) {
                if (rpdd.getContentType().isStorageConfigurationContentType()) {
                    rpddList.add(rpdd);
                }

            }
        } catch (MetaDataException e) {
            // Wraps both a failure to open the recovery point and a failure to read its
            // memberships or devices under the same key.
            throw new DiskSafeException(e, "Errors.Main.could-not-open-recovery-point-in-disk-safe", recoveryPointID,
                    ptr.getDescription());
        } finally {
            if (rp != null) {
                rp.close();
            }
            if (metaData != null) {
                dm.returnDiskSafe(file, metaData);
            }
        }

        // Copied out of a HashSet, so callers must not rely on the order of the returned devices.
        List<RecoveryPointDevice> list = new ArrayList<RecoveryPointDevice>(rpddList);
        return list;
    }

    public Map<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>> getRecoveryPointDeviceAttributes(
            RecoveryPointInfo rpi, List<RecoveryPointDevice> rpdds) throws DiskSafeException {
        return this.getRecoveryPointDeviceAttributes(rpi.getDiskSafePointerID(), rpdds);
    }

    /**
     * Returns one entry per given device. An empty list gives an empty map, and a failure on any
     * device discards the whole map.
     */
    public Map<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>> getRecoveryPointDeviceAttributes(
            UUID disksafePointerID, List<RecoveryPointDevice> rpdds) throws DiskSafeException {
        DiskSafePointer ptr = getDiskSafePointerById(disksafePointerID);
        if (ptr == null) {
            throw new DiskSafeException("Messages.Main.invalid-disk-safe-id");
        }
        if (!ptr.isOpen())
            throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");

        File file = ptr.getDiskSafeFile();
        DiskSafeManager dm = DiskSafeManager.getInstance();
        DiskSafeMetaData metaData = null;
        Map<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>> attrMap = new HashMap<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>>();

        try {
            metaData = dm.openDiskSafe(file);

            for (RecoveryPointDevice rpdd : rpdds) {
                attrMap.put(rpdd, metaData.getRecoveryPointDeviceAttributes(rpdd));
            }
        } catch (MetaDataException e) {
            throw new DiskSafeException(e, "Errors.UI.could-not-open-disk-safe", ptr.getDescription());
        } finally {
            if (metaData != null) {
                dm.returnDiskSafe(file, metaData);
            }
        }

        return attrMap;
    }

    public Map<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>> getAllRecoveryPointDevicesAndAttributes(
            UUID disksafePointerID, Long rpID) throws DiskSafeException {
        DiskSafePointer ptr = getDiskSafePointerById(disksafePointerID);
        if (ptr == null) {
            throw new DiskSafeException("Messages.Main.invalid-disk-safe-id");
        }
        if (!ptr.isOpen())
            throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");

        File file = ptr.getDiskSafeFile();
        DiskSafeManager dm = DiskSafeManager.getInstance();
        DiskSafeMetaData metaData = null;
        try {
            metaData = dm.openDiskSafe(file);
            // The value is computed before the finally block runs, so the disk safe is returned
            // only after the query completes.
            return metaData.getAllRecoveryPointDevicesAndAttributes(rpID);
        } catch (MetaDataException e) {
            throw new DiskSafeException(e, "Errors.UI.could-not-open-disk-safe", ptr.getDescription());
        } finally {
            if (metaData != null) {
                dm.returnDiskSafe(file, metaData);
            }
        }
    }

    public List<Filesystem> getFilesystems(UUID disksafePointerID, Long recoveryPointID) throws DiskSafeException {
        DiskSafePointer ptr = getDiskSafePointerById(disksafePointerID);
        if (ptr == null) {
            throw new DiskSafeException("Messages.Main.invalid-disk-safe-id");
        }
        if (!ptr.isOpen())
            throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");

        File file = ptr.getDiskSafeFile();
        DiskSafeManager dm = DiskSafeManager.getInstance();
        DiskSafeMetaData metaData = null;
        try {
            metaData = dm.openDiskSafe(file);

            return metaData.getFilesystems(recoveryPointID);
        } catch (MetaDataException e) {
            throw new DiskSafeException(e, "Errors.UI.could-not-open-disk-safe", ptr.getDescription());
        } finally {
            if (metaData != null) {
                dm.returnDiskSafe(file, metaData);
            }
        }
    }

    public List<com.dalralin.backup.server.disksafe.metadata.decorator.PartitionTable> getPartitionTables(UUID disksafePointerID, Long recoveryPointID)
            throws DiskSafeException {
        DiskSafePointer ptr = getDiskSafePointerById(disksafePointerID);
        if (ptr == null) {
            throw new DiskSafeException("Messages.Main.invalid-disk-safe-id");
        }
        if (!ptr.isOpen())
            throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");

        File file = ptr.getDiskSafeFile();
        DiskSafeManager dm = DiskSafeManager.getInstance();
        DiskSafeMetaData metaData = null;
        try {
            metaData = dm.openDiskSafe(file);

            return metaData.getPartitionTables(recoveryPointID);
        } catch (MetaDataException e) {
            throw new DiskSafeException(e, "Errors.UI.could-not-open-disk-safe", ptr.getDescription());
        } finally {
            if (metaData != null) {
                dm.returnDiskSafe(file, metaData);
            }
        }
    }

    public List<SoftwareRAIDArray> getSoftwareRAIDArrays(UUID disksafePointerID, Long recoveryPointID)
            throws DiskSafeException {
        DiskSafePointer ptr = getDiskSafePointerById(disksafePointerID);
        if (ptr == null) {
            throw new DiskSafeException("Messages.Main.invalid-disk-safe-id");
        }
        if (!ptr.isOpen())
            throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");

        File file = ptr.getDiskSafeFile();
        DiskSafeManager dm = DiskSafeManager.getInstance();
        DiskSafeMetaData metaData = null;
        try {
            metaData = dm.openDiskSafe(file);

            return metaData.getSoftwareRAIDArrays(recoveryPointID);
        } catch (MetaDataException e) {
            throw new DiskSafeException(e, "Errors.UI.could-not-open-disk-safe", ptr.getDescription());
        } finally {
            if (metaData != null) {
                dm.returnDiskSafe(file, metaData);
            }
        }
    }

    public List<LVMVolumeGroup> getLVMVolumeGroups(UUID disksafePointerID, Long recoveryPointID)
            throws DiskSafeException {
        DiskSafePointer ptr = getDiskSafePointerById(disksafePointerID);
        if (ptr == null) {
            throw new DiskSafeException("Messages.Main.invalid-disk-safe-id");
        }
        if (!ptr.isOpen())
            throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");

        File file = ptr.getDiskSafeFile();
        DiskSafeManager dm = DiskSafeManager.getInstance();
        DiskSafeMetaData metaData = null;
        try {
            metaData = dm.openDiskSafe(file);

            return metaData.getLVMVolumeGroups(recoveryPointID);
        } catch (MetaDataException e) {
            throw new DiskSafeException(e, "Errors.UI.could-not-open-disk-safe", ptr.getDescription());
        } finally {
            if (metaData != null) {
                dm.returnDiskSafe(file, metaData);
            }
        }
    }

    /**
     * All four queries share a single open of the disk safe. If any of them fails, the partly
     * filled details are dropped and nothing is returned.
     */
    public StorageConfigurationDetails getStorageConfigurationDetails(UUID disksafePointerID, Long recoveryPointID)
            throws DiskSafeException {
        DiskSafePointer ptr = getDiskSafePointerById(disksafePointerID);
        if (ptr == null) {
            throw new DiskSafeException("Messages.Main.invalid-disk-safe-id");
        }
        if (!ptr.isOpen())
            throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");

        File file = ptr.getDiskSafeFile();
        DiskSafeManager dm = DiskSafeManager.getInstance();
        DiskSafeMetaData metaData = null;
        try {
            metaData = dm.openDiskSafe(file);
            StorageConfigurationDetails scd = new StorageConfigurationDetails();
            scd.getPartitionTables().addAll(metaData.getPartitionTables(recoveryPointID));
            scd.getSoftwareRAIDArrays().addAll(metaData.getSoftwareRAIDArrays(recoveryPointID));
            scd.getLvmVolumeGroups().addAll(metaData.getLVMVolumeGroups(recoveryPointID));
            scd.getSwapDevices().addAll(metaData.getSwapDevices(recoveryPointID));
            return scd;
        } catch (MetaDataException e) {
            throw new DiskSafeException(e, "Errors.UI.could-not-open-disk-safe", ptr.getDescription());
        } finally {
            if (metaData != null) {
                dm.returnDiskSafe(file, metaData);
            }
        }
    }

    public Map<String, String> convertToMap(List<RecoveryPointDeviceAttribute> attrList) {
        return DiskSafeMetaData.convertToMap(attrList);
    }

    /**
     * A null instance or a null id is rejected rather than producing an instance with no id.
     */
    public com.dalralin.backup.server.om.pojo.ControlPanelInstance buildCPInstanceFromMDCPInstance(MetadataControlPanelInstance mcp)
            throws DiskSafeException {
        com.dalralin.backup.server.om.pojo.ControlPanelInstance cp = null;
        if (mcp == null || mcp.getId() == null) {
            throw new DiskSafeException("Messages.UI.invalid-control-panel-instance");
        } else {
            cp = new com.dalralin.backup.server.om.pojo.ControlPanelInstance(mcp.getId().getInstanceID());
            cp.setName(mcp.getName());
            cp.setDescription(mcp.getDescription());
            cp.setAdvancedOptions(mcp.getAdvancedOptions());
            // The metadata type is translated, not copied, because the two ControlPanelInstance
            // classes have separate type fields.
            cp.setType(translateControlPanelType(mcp.getType()));
            cp.setVirtuozzoContainerID(mcp.getVirtuozzoContainerID());
        }
        return cp;
    }

    /**
     * ptr must not be null, because it is dereferenced before any check.
     */
    public Long getLatestRecoveryPointID(DiskSafePointer ptr) throws DiskSafeException {
        if (!ptr.isOpen())
            throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");

        DiskSafeManager dm = DiskSafeManager.getInstance();
        DiskSafeMetaData metaData = null;
        File diskSafeFile = ptr.getDiskSafeFile();
        try {
            metaData = dm.openDiskSafe(diskSafeFile);
            return metaData.getLatestRecoveryPointID();

        } catch (MetaDataException e) {
            throw new DiskSafeException(e, "Errors.UI.could-not-get-the-latest-recoverypoint-for-disk-safe",
                    ptr.getDescription());
        } finally {
            if (metaData != null) {
                dm.returnDiskSafe(diskSafeFile, metaData);
            }
        }
    }

    /**
     * ptr must not be null. The latest recovery point id is looked up and opened within the same
     * open of the disk safe.
     */
    public RecoveryPointInfo getLatestRecoveryPointInfo(DiskSafePointer ptr) throws DiskSafeException {
        if (!ptr.isOpen())
            throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");

        DiskSafeManager dm = DiskSafeManager.getInstance();
        DiskSafeMetaData metaData = null;
        RecoveryPoint rp = null;
        File diskSafeFile = ptr.getDiskSafeFile();
        try {
            metaData = dm.openDiskSafe(diskSafeFile);
            // The RecoveryPointInfo is built while rp is still open. The finally block closes rp
            // before the caller receives rpi.
            rp = metaData.openRecoveryPointForReading(metaData.getLatestRecoveryPointID());
            RecoveryPointInfo rpi = new RecoveryPointInfo(ptr.getId(), rp);
            return rpi;

        } catch (MetaDataException e) {
            throw new DiskSafeException(e, "Errors.UI.could-not-get-the-latest-recoverypoint-for-disk-safe",
                    ptr.getDescription());
        } finally {
            if (rp != null) {
                rp.close();
            }
            if (metaData != null) {
                dm.returnDiskSafe(diskSafeFile, metaData);
            }
        }
    }

    /**
     * ptr must not be null.
     */
    public String getLastAssociatedAgentOsVersion(DiskSafePointer ptr) throws DiskSafeException {
        if (!ptr.isOpen())
            throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");

        DiskSafeManager dm = DiskSafeManager.getInstance();
        DiskSafeMetaData metaData = null;
        File diskSafeFile = ptr.getDiskSafeFile();
        try {
            metaData = dm.openDiskSafe(diskSafeFile);
            return metaData.getLastAssociatedAgentOsVersion();

        } catch (MetaDataException e) {
            throw new DiskSafeException(e, "Errors.UI.could-not-get-the-last-associated-agent-os-version-for-disk-safe",
                    ptr.getDescription());
        } finally {
            if (metaData != null) {
                dm.returnDiskSafe(diskSafeFile, metaData);
            }
        }
    }

    public List<DiskSafePointer> getAllDiskSafePointers() {
        return EntityManagerFacade.findAllPOJO(DiskSafePointer.class);
    }

    public List<UUID> getAllDiskSafePointerUuids() {
        return EntityManagerFacade.getPrimaryKeysForPOJO(DiskSafePointer.class);
    }

    /**
     * Superusers are offered every disk safe. Other users are offered only the disk safes of
     * agents they hold disk safe permissions on. In both cases a disk safe is listed only when its
     * cache entry has data and that data has a quota type.
     */
    public List<DiskSafePointer> getAvailableDiskSafesWithQuota(User currentUser) {
        List<DiskSafePointer> availableDisksafes = new ArrayList<DiskSafePointer>();
        if (currentUser.isSuperUser()) {
            for (DiskSafePointer ptr : getAllDiskSafePointers()) {
                DiskSafeCacheEntry entry = DiskSafeCache.getInstance().getCacheEntry(ptr);
                if (entry.getDiskSafeData() != null && entry.getDiskSafeData().hasQuotaType()) {
                    availableDisksafes.add(ptr);
                }
            }
        } else {
            // A pointer is added once per agent that lists it.
            for (Agent agent : UserFacade.make().getAgentsWithDiskSafePermissions(currentUser)) {
                for (DiskSafePointer ptr : getDiskSafePointers(agent)) {
                    DiskSafeCacheEntry entry = DiskSafeCache.getInstance().getCacheEntry(ptr);
                    if (entry.getDiskSafeData() != null && entry.getDiskSafeData().hasQuotaType()) {
                        availableDisksafes.add(ptr);
                    }
                }
            }
        }
        return availableDisksafes;
    }

    public RecoveryPointStatistics getRecoveryPointStatistics(UUID disksafeId, Long recoveryPointID)
            throws DiskSafeException {
        // An unknown id yields null here, which the overload below turns into the invalid-id
        // error.
        return getRecoveryPointStatistics(getDiskSafePointerById(disksafeId), recoveryPointID);
    }

    public RecoveryPointStatistics getRecoveryPointStatistics(DiskSafePointer ptr, Long recoveryPointID)
            throws DiskSafeException {
        if (ptr == null) {
            throw new DiskSafeException("Messages.Main.invalid-disk-safe-id");
        }
        if (!ptr.isOpen())
            throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");

        File diskSafeFile = ptr.getDiskSafeFile();
        DiskSafeManager dm = DiskSafeManager.getInstance();
        DiskSafeMetaData metaData = null;
        RecoveryPointStatistics recoveryPointStatistics;
        try {
            metaData = dm.openDiskSafe(diskSafeFile);
            recoveryPointStatistics = metaData.getRecoveryPointStatistics(recoveryPointID);
        } catch (MetaDataException e) {
            // Unlike the other queries, this message names the disk safe by its path, not its
            // description.
            throw new DiskSafeException(e, "Errors.Main.could-not-read-disk-safe-metadata", ptr.getDiskSafePath());
        } finally {
            if (metaData != null) {
                dm.returnDiskSafe(diskSafeFile, metaData);
            }
        }
        return recoveryPointStatistics;
    }

    /**
     * The pointer is passed to the scheduler without a null check.
     */
    public TaskExecutionContext replicate(UUID disksafePointerId, Long recoveryPointID,
                                          String targetReplicationDestinationDirectory,
                                          Map<String, String> extraOptions,
                                          com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByInformation taskExecutedBy) throws DiskSafeException,
            PersistenceException, TaskException {
        DiskSafePointer ptr = getDiskSafePointerById(disksafePointerId);
        return TaskFacade.make().scheduleReplication(ptr, recoveryPointID, targetReplicationDestinationDirectory, extraOptions, taskExecutedBy);
    }

    public TaskExecutionContext replicateToRemote(UUID disksafePointerId, Long recoveryPointID,
                                                  com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByInformation taskExecutedBy) throws DiskSafeException {
        // Resolves the replication target from the pointer's configuration and then schedules the
        // replication with the full overload.
        String targetCDPAddress = null;
        Integer remoteReplicationPort = null;
        DiskSafePointer ptr = getDiskSafePointerById(disksafePointerId);
        if (ptr == null) {
            throw new DiskSafeException("Messages.API.the-specified-disksafe-id-does-not-exist-on-this-server");
        }
        UUID targetDiskSafeId = ptr.getTargetDiskSafeId();
        // This build always replicates to the loopback address on port 82, and any paired server
        // configured on the volume or pointer is ignored.
        if (LicenseFacade.make().isBigSkyBuild()) {
            targetCDPAddress = "127.0.0.1";
            remoteReplicationPort = 82;
        } else {
            PairedCDPServer server = null;
            // When the disk safe lives on a volume, only the volume's paired server is used. A
            // volume without one fails even if the pointer has its own paired server.
            if (ptr.getVolume() != null) {
                if (ptr.getVolume().getPairedCDPServer() != null) {
                    server = ptr.getVolume().getPairedCDPServer();
                } else {
                    throw new DiskSafeException("Messages.the-volume-containing-the-disk-safe-does-not-have-a-target-server-configured-for-replication");
                }
            } else {
                if (ptr.getPairedCDPServer() != null) {
                    server = ptr.getPairedCDPServer();
                } else {
                    throw new DiskSafeException("Messages.the-disk-safe-does-not-have-a-target-server-configured-for-replication");
                }
            }
            targetCDPAddress = server.getHostname();
            remoteReplicationPort = server.getRemoteReplicationPort();
        }
        // The target disk safe id comes from the pointer in both branches.
        return replicateToRemote(disksafePointerId, recoveryPointID, targetCDPAddress, remoteReplicationPort, targetDiskSafeId, taskExecutedBy);
    }

    public TaskExecutionContext replicateToRemote(UUID disksafePointerId, Long recoveryPointID, String targetCDPAddress,
                                                  Integer targetCDPPort, UUID targetDiskSafeId, com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByInformation taskExecutedBy)
            throws DiskSafeException {
        // Defaults persistOnTargetDisksafePointer to TRUE.
        return replicateToRemote(disksafePointerId, recoveryPointID, targetCDPAddress, targetCDPPort, targetDiskSafeId,
                taskExecutedBy, Boolean.TRUE);
    }

    public TaskExecutionContext replicateToRemote(UUID disksafePointerId, Long recoveryPointID, String targetCDPAddress,
                                                  Integer targetCDPPort, UUID targetDiskSafeId, com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByInformation taskExecutedBy,
                                                  Boolean persistOnTargetDisksafePointer) throws DiskSafeException {
        // Defaults resolveHostnameRemotely to TRUE.
        return replicateToRemote(disksafePointerId, recoveryPointID, targetCDPAddress, targetCDPPort, targetDiskSafeId,
                taskExecutedBy, persistOnTargetDisksafePointer, Boolean.TRUE);
    }

    /**
     * Both Boolean flags are passed through unchanged to the scheduler.
     */
    public TaskExecutionContext replicateToRemote(UUID disksafePointerId, Long recoveryPointID, String targetCDPAddress,
                                                  Integer targetCDPPort, UUID targetDiskSafeId, com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByInformation taskExecutedBy,
                                                  Boolean persistOnTargetDisksafePointer, Boolean resolveHostnameRemotely) throws DiskSafeException {
        DiskSafePointer ptr = getDiskSafePointerById(disksafePointerId);
        try {
            return TaskFacade.make().scheduleRemoteReplication(ptr, recoveryPointID, targetCDPAddress, targetCDPPort, targetDiskSafeId, taskExecutedBy,
                    persistOnTargetDisksafePointer, resolveHostnameRemotely);
        } catch (PersistenceException e) {
            // Persistence failures are reported under one generic key.
            throw new DiskSafeException(e, "Errors.Main.could-not-schedule-remote-replication");
        } catch (TaskException e) {
            // Task failures keep their own message key and arguments, so the caller sees the
            // scheduler's reason.
            throw new DiskSafeException(e, e.getMsgKey(), e.getVarArgs());
        }
    }

}
