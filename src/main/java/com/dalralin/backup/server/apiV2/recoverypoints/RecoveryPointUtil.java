/*
 * Converts backup-server metadata and facade objects into the V2 API's recovery point, device,
 * directory-entry, volume-group and partition-table types, and converts API directory entries and
 * bare-metal restore options back the other way. Recovery point translation works in layers: the
 * list version looks up each point's disk safe pointer, the single-point version builds the point
 * and one device per membership, and small enum helpers map each state, backup type and content
 * type. translateFromOM and translateFromAPI are inverse mappings between named inode pointers and
 * directory entries. Disk safe lookup always runs a permission check on the owning agent for the
 * current user, and the bare-metal translation relies on that lookup with restore permission
 * before validating anything else. All methods are static and share no state.
 */
package com.dalralin.backup.server.apiV2.recoverypoints;

import com.dalralin.backup.server.api.APIUtil;
import com.dalralin.backup.server.api.AccessControlFault;
import com.dalralin.backup.server.api.OperationFailedFault;
import com.dalralin.backup.server.api.UnknownObjectFault;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointMembership;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.fs.InodePtr;
import com.dalralin.backup.server.fs.ext4.Ext4InodePtr;
import com.dalralin.backup.server.fs.fakefs.FakeInodePtr;
import com.dalralin.backup.server.fs.ntfs.NtfsInodePtr;
import com.dalralin.backup.server.fs.reiserfs.Key;
import com.dalralin.backup.server.fs.reiserfs.KeyV2;
import com.dalralin.backup.server.fs.xfs.XfsInodePtr;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.task.BareMetalRestoreSpec;
import com.dalralin.util.partitiontable.IPartitionEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Contains conversion utilities
 *
 */
public class RecoveryPointUtil {

    /**
     * Keeps only each pointer's inode number and drops the file-name keys, so the result cannot be
     * mapped back to names. Order follows the map's iteration order. A null map gives null; an
     * empty map gives an empty list.
     */
    public static List<Long> translateInodePointerFromOm(Map<String, InodePtr> inodeMap) {
        if (inodeMap == null) {
            return null;
        }
        List<Long> newIndodePointerList = new ArrayList<Long>();
        for (InodePtr inodePtr : inodeMap.values()) {
            newIndodePointerList.add(inodePtr.getNumber());
        }
        return newIndodePointerList;
    }

    /**
     * Copies five fields: path, access time, size, modify time and the directory flag. A null
     * entry gives null.
     */
    public static FileSystemEntry translateSingleFileSystemEntryFromOm(com.dalralin.backup.server.facade.FileSystemEntry fileSystemEntry) {
        if (fileSystemEntry == null) {
            return null;
        }
        FileSystemEntry newfileSystemEntry = new FileSystemEntry();
        newfileSystemEntry.setFilePath(fileSystemEntry.getFilePath());
        newfileSystemEntry.setAccessTime(fileSystemEntry.getAccessTime());
        newfileSystemEntry.setFileSize(fileSystemEntry.getFileSize());
        newfileSystemEntry.setModifyTime(fileSystemEntry.getModifyTime());
        newfileSystemEntry.setIsDirectory(fileSystemEntry.getIsDirectory());
        return newfileSystemEntry;
    }

    /**
     * A null list gives null. Elements are converted in order, and a null element becomes a null
     * entry in the result, because the single-entry translation returns null for it.
     */
    public static List<FileSystemEntry> translateMultipleFileSystemEntryFromOm(List<com.dalralin.backup.server.facade.FileSystemEntry> fileSystemEntry) {
        if (fileSystemEntry == null) {
            return null;
        }
        List<FileSystemEntry> newfileSystemEntry = new ArrayList<FileSystemEntry>();
        for (com.dalralin.backup.server.facade.FileSystemEntry point : fileSystemEntry) {
            FileSystemEntry tempFileSytemEntery = RecoveryPointUtil.translateSingleFileSystemEntryFromOm(point);
            newfileSystemEntry.add(tempFileSytemEntery);
        }
        return newfileSystemEntry;
    }

    /**
     * Runs one facade lookup per point to find its disk safe pointer, even when several points
     * share a disk safe, then hands both to the two-argument version. Output order and size match
     * the input.
     */
    public static List<RecoveryPoint> translateFromOm(List<RecoveryPointInfo> recoveryPoints) {
        if (recoveryPoints == null) {
            return null;
        }
        List<RecoveryPoint> recoveryPointList = new ArrayList<RecoveryPoint>();

        for (RecoveryPointInfo point : recoveryPoints) {
            DiskSafePointer dsp = DiskSafeFacade.make().getDiskSafePointerById(point.getDiskSafePointerID());
            RecoveryPoint tempPoint = translateFromOm(dsp, point);
            recoveryPointList.add(tempPoint);
        }

        return recoveryPointList;

    }

    /**
     * The pointer supplies the disk safe ID, the agent and the key for loading memberships; the
     * info supplies the ID, state, archive flag and creation time. A null info gives null.
     */
    public static RecoveryPoint translateFromOm(DiskSafePointer pointer, RecoveryPointInfo recoveryPointInfo) {
        RecoveryPoint result = new RecoveryPoint();

        if (recoveryPointInfo == null) {
            return null;
        }
        result.setRecoveryPointID(recoveryPointInfo.getId());
        result.setRecoveryPointState(translateStateFromOm(recoveryPointInfo.getState()));
        result.setDiskSafeID(APIUtil.translateUUID(pointer.getId()));
        // isArchived is a boxed value, and null is reported as false, so the API field is always
        // set.
        result.setArchived((recoveryPointInfo.isArchived() != null) ? recoveryPointInfo.isArchived() : false);
        // When the facade finds no agent for this pointer, the agent ID stays unset instead of
        // failing the call.
        com.dalralin.backup.server.om.pojo.Agent agent = DiskSafeFacade.make().getAgentFromPossibleLTADiskSafe(pointer);
        if (agent != null) {
            result.setAgentID(APIUtil.translateUUID(agent.getId()));
        }
        // Stored as the getTime() value of the creation timestamp, which the API exposes in
        // milliseconds.
        result.setCreatedOnTimestampInMillis(recoveryPointInfo.getCreatedOnTimestamp().getTime());
        List<RecoveryPointMembership> rpms = new ArrayList<RecoveryPointMembership>();
        // A DiskSafeException here is printed and swallowed. The point is still returned, with an
        // empty device list, rather than failing the whole translation.
        try {
            rpms.addAll(DiskSafeFacade.make().getRecoveryPointMemberships(pointer.getId(), recoveryPointInfo.getId()));
        } catch (DiskSafeException e) {
            e.printStackTrace();
        }
        List<RecoveryPointDevice> devices = new ArrayList<RecoveryPointDevice>();
        // Each non-null membership becomes one API device; null memberships are skipped, so the
        // device count can be lower than the membership count.
        for (RecoveryPointMembership memberShipInfo : rpms) {
            if (memberShipInfo == null) {
                continue;
            }
            RecoveryPointDevice device = new RecoveryPointDevice();
            device.setState(translateMemberStateFromOm(memberShipInfo.getState()));
            device.setBackupType(translateBackupTypeFromOm(memberShipInfo.getBackupType()));

            //if the filesystem block size is unknown, fall back to the device's sector size
            if (memberShipInfo.getLastFileSystemProperties() != null && memberShipInfo.getLastFileSystemProperties().getBlockSize() != null) {
                // The filesystem block size wins when present. For example, a filesystem block
                // size of 4096 on a device with 512-byte sectors gives 4096. With no filesystem
                // properties, the sector size (512) is used. If neither is available, the block
                // size is left unset.
                device.setBlockSize(memberShipInfo.getLastFileSystemProperties().getBlockSize().longValue());
            } else if (memberShipInfo.getDevice() != null && memberShipInfo.getDevice().getLastDiskInfo() != null) {
                device.setBlockSize(memberShipInfo.getDevice().getLastDiskInfo().getSectorSize().longValue());
            }
            device.setSize(memberShipInfo.getLastDeviceSize());
            device.setDevicePath(memberShipInfo.getLastDevicePath());
            device.setContentType(translateContentTypeFromOm(memberShipInfo.getContentType()));
            device.setUniqueID(memberShipInfo.getUniqueID());

            // Passed through unchanged so API callers can refer to the block-store recovery point
            // behind this device.
            device.setBlockStoreRPID(memberShipInfo.getBlockStoreRPID());
            devices.add(device);
        }
        result.setDevices(devices);
        return result;
    }

    /**
     * The API uses its own names: CHANGE_TRACKING becomes CDP_REPLICATION, CHECKSUM becomes
     * BLOCK_SCAN and SEED becomes INITIAL_REPLICA. Null or any other constant gives null.
     */
    public static RecoveryPointDevice.BackupType translateBackupTypeFromOm(RecoveryPointMembership.BackupType backupType) {
        if (backupType == null) {
            return null;
        }
        switch (backupType) {
            case CHANGE_TRACKING:
                return RecoveryPointDevice.BackupType.CDP_REPLICATION;
            case CHECKSUM:
                return RecoveryPointDevice.BackupType.BLOCK_SCAN;
            case SEED:
                return RecoveryPointDevice.BackupType.INITIAL_REPLICA;
            default:
                return null;
        }
    }

    /**
     * Maps the eight listed constants by identical name. Null or any unlisted constant gives null;
     * translate(RecoveryPointDevice) instead falls back to UNKNOWN.
     */
    public static RecoveryPointDevice.ContentType translateContentTypeFromOm(com.dalralin.backup.server.disksafe.metadata.entity.Device.ContentType contentType) {
        if (contentType == null) {
            return null;
        }
        switch (contentType) {
            case EXT3:
                return RecoveryPointDevice.ContentType.EXT3;
            case GPT:
                return RecoveryPointDevice.ContentType.GPT;
            case REISERFS:
                return RecoveryPointDevice.ContentType.REISERFS;
            case MBR:
                return RecoveryPointDevice.ContentType.MBR;
            case NTFS:
                return RecoveryPointDevice.ContentType.NTFS;
            case SWAP:
                return RecoveryPointDevice.ContentType.SWAP;
            case XFS:
                return RecoveryPointDevice.ContentType.XFS;
            case UNKNOWN:
                return RecoveryPointDevice.ContentType.UNKNOWN;
            default:
                return null;
        }
    }

    /**
     * Maps six states by identical name. Null or any unlisted state gives null.
     */
    public static RecoveryPointDevice.State translateMemberStateFromOm(RecoveryPointMembership.MemberState state) {
        if (state == null) {
            return null;
        }
        switch (state) {
            case COMPLETE:
                return RecoveryPointDevice.State.COMPLETE;
            case DELETED:
                return RecoveryPointDevice.State.DELETED;
            case DELETING:
                return RecoveryPointDevice.State.DELETING;
            case ERROR:
                return RecoveryPointDevice.State.ERROR;
            case REMOVED:
                return RecoveryPointDevice.State.REMOVED;
            case INCOMPLETE:
                return RecoveryPointDevice.State.INCOMPLETE;
            default:
                return null;
        }
    }

    /**
     * Internal backup states surface as replication states (BACKINGUP becomes REPLICATING) and
     * deletion states as merge states (DELETING becomes MERGING, DELETED becomes MERGED,
     * DELETE_INTERRUPTED becomes MERGE_INTERRUPTED). Null or any unlisted state gives null.
     */
    public static RecoveryPoint.RecoveryPointState translateStateFromOm(com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint.RecoveryPointState state) {
        if (state == null) {
            return null;
        }
        switch (state) {
            case AVAILABLE:
                return RecoveryPoint.RecoveryPointState.AVAILABLE;
            case BACKINGUP:
                return RecoveryPoint.RecoveryPointState.REPLICATING;
            case BACKUP_INTERRUPTED:
                return RecoveryPoint.RecoveryPointState.REPLICATION_INTERRUPTED;
            case LOCKED:
                return RecoveryPoint.RecoveryPointState.LOCKED;
            case DELETING:
                return RecoveryPoint.RecoveryPointState.MERGING;
            case DELETED:
                return RecoveryPoint.RecoveryPointState.MERGED;
            case DELETE_INTERRUPTED:
                return RecoveryPoint.RecoveryPointState.MERGE_INTERRUPTED;
            default:
                return null;
        }
    }

    /**
     * Translate the Map<String, InodePtr> used in OM to List<DirectoryEntry> used in V2
     *
     * @param inodePtrMap Map<String, InodePtr> created in OM
     * @return List<DirectoryEntry> that the API uses
     * @throws UnknownObjectFault   Thrown if InodePtr child type cannot be determined
     * @throws OperationFailedFault Thrown if inodePtrMap is null or empty
     */
    public static List<DirectoryEntry> translateFromOM(Map<String, InodePtr> inodePtrMap) throws UnknownObjectFault, OperationFailedFault {

        // A null map and an empty map are both rejected with the same fault, unlike
        // translateInodePointerFromOm, which returns null.
        if (inodePtrMap == null || inodePtrMap.isEmpty()) {
            throw new OperationFailedFault(APIUtil.getLocalizedMessage("Errors.API.null-or-empty-value"));
        }
        List<DirectoryEntry> apiDirectoryList = new ArrayList<DirectoryEntry>();

        for (Map.Entry<String, InodePtr> entry : inodePtrMap.entrySet()) {
            String fileName = entry.getKey();
            InodePtr inodePtr = entry.getValue();
            DirectoryEntry tempObj = new DirectoryEntry();

            //Apply common variables
            tempObj.setFileName(fileName);
            // Every entry starts with objectId and parentDirId at 0. Only the Reiser branch
            // overwrites them, so the other file system types always carry 0 in these fields.
            tempObj.setObjectId(0L);
            tempObj.setParentDirId(0L);


            //Cast parent object back to child and apply children specific variables
            if (inodePtr instanceof NtfsInodePtr) {
                tempObj.setFileSystemType(DirectoryEntry.FileSystemType.NTFS);
                tempObj.setInodeNumber(inodePtr.getNumber());

            } else if (inodePtr instanceof FakeInodePtr) {
                tempObj.setFileSystemType(DirectoryEntry.FileSystemType.FAKE);
                tempObj.setInodeNumber(inodePtr.getNumber());

            } else if (inodePtr instanceof Ext4InodePtr) {
                tempObj.setFileSystemType(DirectoryEntry.FileSystemType.EXT4);
                tempObj.setInodeNumber(inodePtr.getNumber());

            } else if (inodePtr instanceof Key) {
                tempObj.setFileSystemType(DirectoryEntry.FileSystemType.REISER);
                // The cast is needed to reach the Reiser key fields, which the InodePtr type does
                // not expose.
                Key tempKey = (Key) inodePtr;
                tempObj.setObjectId(tempKey.getObjectId());
                tempObj.setParentDirId(tempKey.getParentDirId());
                tempObj.setOffset(tempKey.getOffset());
                tempObj.setType(tempKey.getType());
            } else if (inodePtr instanceof XfsInodePtr) {
                tempObj.setFileSystemType(DirectoryEntry.FileSystemType.XFS);
                tempObj.setInodeNumber(inodePtr.getNumber());
            } else {
                // Any other pointer class aborts the whole translation, and entries already
                // converted are discarded with the list.
                throw new UnknownObjectFault(APIUtil.getLocalizedMessage("Errors.API.unknown-filesystem-type"));
            }
            apiDirectoryList.add(tempObj);
        }


        return apiDirectoryList;

    }

    /**
     * Translate map retrieved from list on put back to originating method
     *
     * @param returnDirectoryList list to translate
     * @return Map<String, InodePtr> to pass back to original method
     * @throws UnknownObjectFault   Thrown if InodePtr child type cannot be determined
     * @throws OperationFailedFault Thrown if returnDirectoryList is null or empty
     */
    public static Map<String, InodePtr> translateFromAPI(List<DirectoryEntry> returnDirectoryList) throws UnknownObjectFault, OperationFailedFault {
        // Merges the one-element maps built for each entry. Because the map is keyed by file name,
        // a later entry replaces an earlier one with the same name; for example, two entries named
        // "a" give a map of size 1 holding the second entry's pointer.
        if (returnDirectoryList == null || returnDirectoryList.isEmpty()) {
            throw new OperationFailedFault(APIUtil.getLocalizedMessage("Errors.API.null-or-empty-value"));
        }
        Map<String, InodePtr> omInodeMap = new HashMap<String, InodePtr>();
        for (DirectoryEntry temp : returnDirectoryList) {
            omInodeMap.putAll(translateFromAPI(temp));
        }
        return omInodeMap;

    }


    /**
     * Inverse of translateFromOM for a single entry, returning a one-element map keyed by the file
     * name. A null file system type matches none of the branches and ends in UnknownObjectFault.
     */
    public static Map<String, InodePtr> translateFromAPI(DirectoryEntry apiDirectoryEntry) throws UnknownObjectFault, OperationFailedFault {
        if (apiDirectoryEntry == null) {
            throw new OperationFailedFault(APIUtil.getLocalizedMessage("Errors.API.null-or-empty-value"));
        }
        Map<String, InodePtr> omInodeMap = new HashMap<String, InodePtr>();
        InodePtr tempInode = null;
        if (apiDirectoryEntry.getFileSystemType() == DirectoryEntry.FileSystemType.NTFS) {
            tempInode = new NtfsInodePtr(apiDirectoryEntry.getInodeNumber());
        } else if (apiDirectoryEntry.getFileSystemType() == DirectoryEntry.FileSystemType.FAKE) {
            tempInode = new FakeInodePtr(apiDirectoryEntry.getInodeNumber());
        } else if (apiDirectoryEntry.getFileSystemType() == DirectoryEntry.FileSystemType.EXT4) {
            tempInode = new Ext4InodePtr(apiDirectoryEntry.getInodeNumber());
        } else if (apiDirectoryEntry.getFileSystemType() == DirectoryEntry.FileSystemType.REISER) {
            // The key is always rebuilt as KeyV2, since translateFromOM stores no key class in the
            // entry. The four fields copied back are those translateFromOM took from the original
            // key.
            Key tempKey = new KeyV2();
            tempKey.setType(apiDirectoryEntry.getType());
            tempKey.setOffset(apiDirectoryEntry.getOffset());
            tempKey.setParentDirId(apiDirectoryEntry.getParentDirId());
            tempKey.setObjectId(apiDirectoryEntry.getObjectId());
            tempInode = tempKey;
        } else if (apiDirectoryEntry.getFileSystemType() == DirectoryEntry.FileSystemType.XFS) {
            // XFS pointers are built through the absolute factory from the inode number, unlike
            // the constructors used for the other types.
            tempInode = XfsInodePtr.absolute(apiDirectoryEntry.getInodeNumber());
        } else {
            throw new UnknownObjectFault(APIUtil.getLocalizedMessage("Errors.API.unknown-filesystem-type"));
        }
        // The file name becomes the key, so the caller gets back a name-to-pointer pair in the
        // same shape translateFromOM consumed.
        omInodeMap.put(apiDirectoryEntry.getFileName(), tempInode);

        return omInodeMap;


    }


    /**
     * Throws a AccessControlFault if permission is not
     * available to this user.
     *
     * @param agent Agent that permission is needed on
     * @param perm  Permission that is needed
     * @throws AccessControlFault
     */
    protected static void checkUserPermissionAvailable(Agent agent, GrantedAgentPermission perm) throws AccessControlFault {
        // Checks the user that APIUtil reports as current at call time, and puts the permission's
        // enum name into the fault message.
        User user = APIUtil.getCurrentUser();
        if (!UserFacade.make().userHasAgentPermission(user, agent,
                perm)) {
            throw new AccessControlFault(APIUtil.getLocalizedMessage("Messages.API.you-do-not-have-specified-permission",
                    perm.name()));
        }
    }

    /**
     * Looks up a disk safe pointer, checking browse permission on its agent.
     *
     * @throws UnknownObjectFault Thrown if diskSafeID is incorrect or null
     * @throws AccessControlFault
     */
    public static DiskSafePointer getDiskSafePointerByID(UUID diskSafeID) throws UnknownObjectFault, AccessControlFault {
        return getDiskSafePointerByID(diskSafeID, false);
    }

    /**
     * Looks up a disk safe pointer, checking restore or browse permission on its agent.
     *
     * @throws UnknownObjectFault   Thrown if diskSafeID is incorrect or null
     * @throws AccessControlFault
     */
    public static DiskSafePointer getDiskSafePointerByID(UUID diskSafeID, Boolean checkRestorePermission) throws UnknownObjectFault, AccessControlFault {
        // A null ID is reported with the same fault type as an ID that does not exist, so callers
        // can tell the two apart only by the message.
        if (diskSafeID == null) {
            throw new UnknownObjectFault(APIUtil.getLocalizedMessage("Messages.API.you-must-provide-a-valid-disk-safe-id-for-this-operation"));
        }
        // The API UUID is converted through APIUtil before the facade lookup.
        DiskSafePointer pointer = DiskSafeFacade.make().getDiskSafePointerById(APIUtil.translateUUID(diskSafeID));

        if (pointer == null) {
            throw APIUtil.getUnknownObjectFault("Messages.API.the-specified-disksafe-id-does-not-exist-on-this-server", diskSafeID);
        }

        // true selects RESTORE and false selects BROWSE. The check runs only after the pointer is
        // found, so an unknown disk safe is reported before any permission fault.
        checkUserPermissionAvailable(pointer.getAgent(), (checkRestorePermission) ? GrantedAgentPermission.RESTORE : GrantedAgentPermission.BROWSE);
        return pointer;
    }

    /**
     * Validates in a fixed order and builds the task spec only after every check passes. The order
     * is: options present, disk safe exists with RESTORE permission, recovery point ID present,
     * point AVAILABLE or LOCKED, then a non-empty file system map with no null or empty keys or
     * values.
     */
    public static BareMetalRestoreSpec translate(BareMetalRestoreOptions options) throws UnknownObjectFault, AccessControlFault, OperationFailedFault {
        if (options == null) {
            throw APIUtil.getUnknownObjectFault("Labels.UI.bare-metal-restore-options-must-be-specified");
        }
        DiskSafePointer pointer = getDiskSafePointerByID(options.getDiskSafeId(), true);
        try {
            // Checked after the disk safe lookup, so a bad disk safe ID or missing restore
            // permission fails first.
            if (options.getRecoveryPointId() == null) {
                throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-a-valid-recovery-point-id-for-this-operation");
            }
            RecoveryPointInfo recoveryPointInfo = DiskSafeFacade.make().getRecoveryPointInfo(pointer, options.getRecoveryPointId());
            // Only AVAILABLE or LOCKED points can be restored. For example, a point in BACKINGUP
            // or DELETING is rejected with OperationFailedFault.
            if (!com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint.RecoveryPointState.AVAILABLE.equals(recoveryPointInfo.getState()) &&
                    !com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint.RecoveryPointState.LOCKED.equals(recoveryPointInfo.getState())) {
                throw APIUtil.getOperationFailedFault("Messages.Error.recovery-point-is-not-available");
            }
        } catch (DiskSafeException ex) {
            // Only DiskSafeException is converted here, keeping its message key and arguments. The
            // faults thrown inside the try block pass through unchanged.
            throw APIUtil.getOperationFailedFault(ex.getMsgKey(), (Object[]) ex.getVarArgs());
        }
        if (options.getFileSystemMap() == null || options.getFileSystemMap().isEmpty()) {
            throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-a-valid-file-system-mapping-for-this-operation");
        }
        for (Map.Entry<String, String> entry : options.getFileSystemMap().entrySet()) {
            // An empty string in a key or value is rejected with the same fault as a missing map.
            if (entry.getKey() == null || entry.getKey().isEmpty() || entry.getValue() == null || entry.getValue().isEmpty()) {
                throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-a-valid-file-system-mapping-for-this-operation");
            }
        }
        com.dalralin.backup.server.task.BareMetalRestoreSpec spec = new com.dalralin.backup.server.task.BareMetalRestoreSpec();
        spec.setDiskSafePointer(pointer);
        spec.setRecoveryPointID(options.getRecoveryPointId());
        spec.setFilesystemMapping(options.getFileSystemMap());
        spec.setPostRestoreActions(options.getPostRestoreActions());
        spec.setSwapDeviceMapping(options.getSwapDeviceMap());
        // Alternate-host use is switched on exactly when a hostname is given. The port is copied
        // either way, and the post-restore actions and swap mapping are copied without validation.
        spec.setUseAlternateHost(options.getAlternateAgentHostname() != null);
        spec.setAlternateHostname(options.getAlternateAgentHostname());
        spec.setAlternatePort(options.getAlternateAgentPort());
        return spec;
    }

    /**
     * Sets only size, path, content type and state; block size, backup type and unique ID stay
     * unset. Unlike translateContentTypeFromOm, an unlisted content type becomes UNKNOWN rather
     * than null.
     */
    public static RecoveryPointDevice translate(com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointDevice rpDevice) {
        RecoveryPointDevice rpDeviceNew = new RecoveryPointDevice();
        rpDeviceNew.setSize(rpDevice.getDeviceSize());
        rpDeviceNew.setDevicePath(rpDevice.getDevicePath());
        switch (rpDevice.getContentType()) {
            case EXT3:
                rpDeviceNew.setContentType(RecoveryPointDevice.ContentType.EXT3);
                break;
            case GPT:
                rpDeviceNew.setContentType(RecoveryPointDevice.ContentType.GPT);
                break;
            case REISERFS:
                rpDeviceNew.setContentType(RecoveryPointDevice.ContentType.REISERFS);
                break;
            case MBR:
                rpDeviceNew.setContentType(RecoveryPointDevice.ContentType.MBR);
                break;
            case NTFS:
                rpDeviceNew.setContentType(RecoveryPointDevice.ContentType.NTFS);
                break;
            case SWAP:
                rpDeviceNew.setContentType(RecoveryPointDevice.ContentType.SWAP);
                break;
            case XFS:
                rpDeviceNew.setContentType(RecoveryPointDevice.ContentType.XFS);
                break;
            default:
                rpDeviceNew.setContentType(RecoveryPointDevice.ContentType.UNKNOWN);
                break;
        }
        // There is no default case, so a state outside the six listed leaves the new device's
        // state at whatever a fresh RecoveryPointDevice holds.
        switch (rpDevice.getState()) {
            case COMPLETE:
                rpDeviceNew.setState(RecoveryPointDevice.State.COMPLETE);
                break;
            case DELETED:
                rpDeviceNew.setState(RecoveryPointDevice.State.DELETED);
                break;
            case DELETING:
                rpDeviceNew.setState(RecoveryPointDevice.State.DELETING);
                break;
            case ERROR:
                rpDeviceNew.setState(RecoveryPointDevice.State.ERROR);
                break;
            case REMOVED:
                rpDeviceNew.setState(RecoveryPointDevice.State.REMOVED);
                break;
            case INCOMPLETE:
                rpDeviceNew.setState(RecoveryPointDevice.State.INCOMPLETE);
                break;
        }
        return rpDeviceNew;
    }

    /**
     * Rebuilds each group from its name, size and attributes, then converts its physical and
     * logical volumes through translate(RecoveryPointDevice) in source order. Output order matches
     * the input.
     */
    public static List<LVMVolumeGroup> translate(List<com.dalralin.backup.server.disksafe.metadata.decorator.LVMVolumeGroup> volumeGroups) {
        List<LVMVolumeGroup> retVal = new ArrayList<LVMVolumeGroup>();
        LVMVolumeGroup newVG = null;
        for (com.dalralin.backup.server.disksafe.metadata.decorator.LVMVolumeGroup vg : volumeGroups) {
            newVG = new LVMVolumeGroup(vg.getName(), vg.getSize(), vg.getAttributes());
            for (com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointDevice rpDevice : vg.getPhysicalVolumes()) {
                newVG.addPhysicalVolume(translate(rpDevice));
            }
            for (com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointDevice rpDevice : vg.getLogicalVolumes()) {
                newVG.addLogicalVolume(translate(rpDevice));
            }
            retVal.add(newVG);
        }
        return retVal;
    }

    /**
     * Copies each table's format, unique ID and device path, and converts its entries through
     * translatePartitionEntries. Output order matches the input.
     */
    public static List<PartitionTable> translatePartitionTables(List<com.dalralin.backup.server.disksafe.metadata.decorator.PartitionTable> tables) {
        List<PartitionTable> retVal = new ArrayList<PartitionTable>();
        PartitionTable newTable = null;
        for (com.dalralin.backup.server.disksafe.metadata.decorator.PartitionTable table : tables) {
            newTable = new PartitionTable();
            newTable.setPartitionFormat(table.getPartitionFormat());
            newTable.setPartitionTableEntries(translatePartitionEntries(table.getPartitionTableEntries()));
            newTable.setUniqueId(table.getUniqueID());
            newTable.setDevicePath(table.getDevicePath());
            retVal.add(newTable);
        }
        return retVal;
    }

    /**
     * Values pass straight through without recomputation. The LBA length is copied as reported
     * rather than derived from start and end, so the three values are not checked against each
     * other.
     */
    public static List<PartitionEntry> translatePartitionEntries(List<IPartitionEntry> entries) {
        List<PartitionEntry> retVal = new ArrayList<PartitionEntry>();
        PartitionEntry newEntry = null;
        for (IPartitionEntry entry : entries) {
            newEntry = new PartitionEntry();
            newEntry.setFriendlyType(entry.getFriendlyType());
            newEntry.setLBAStart(entry.getLbaStart());
            newEntry.setLBAEnd(entry.getLbaEnd());
            newEntry.setLBALength(entry.getLbaLength());
            newEntry.setPartitionFormat(entry.getPartitionFormat());
            newEntry.setTypeNumber(entry.getTypeNumber());
            retVal.add(newEntry);
        }
        return retVal;
    }
}
