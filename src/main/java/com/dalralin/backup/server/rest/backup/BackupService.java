/*
 * Serves JSON endpoints under /backup that turn a machine id into a disk safe pointer through
 * RESTUtil and then ask DiskSafeFacade for recovery points, directory entries or file attributes.
 * The timestamp endpoints map recovery points to id and creation time, and the detail endpoint
 * lists local recovery points first and cloud recovery points after them. The file endpoints load
 * an encryption key from the request's passphrase and list the entries under the request's base
 * path. The attribute endpoint then keeps only the entries whose inode numbers were requested
 * before fetching full file system entries. Disk safe errors are rethrown as API faults carrying
 * the exception's message key and arguments.
 */
package com.dalralin.backup.server.rest.backup;

import com.dalralin.backup.server.api.APIUtil;
import com.dalralin.backup.server.api.AccessControlFault;
import com.dalralin.backup.server.api.OperationFailedFault;
import com.dalralin.backup.server.api.UnknownObjectFault;
import com.dalralin.backup.server.apiV2.recoverypoints.RecoveryPointsServiceImpl;
import com.dalralin.backup.server.disksafe.metadata.EncryptionKey;
import com.dalralin.backup.server.disksafe.metadata.entity.CloudRecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.FileSystemEntry;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.fs.InodePtr;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.rest.RESTUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;

import mazz.i18n.LoggerFactory;

@Path("/backup")
public class BackupService {

    protected final static mazz.i18n.Logger logger = LoggerFactory.getLogger(BackupService.class);
    protected final static org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(BackupService.class);
    protected final static RecoveryPointsServiceImpl backupProxy = new RecoveryPointsServiceImpl();

    /**
     * Gets the recovery points of a given machine id that are available for file restore.
     *
     * @param id The machine id to check.
     * @return A list of RecoveryPoint objects.
     * @throws OperationFailedFault
     * @throws UnknownObjectFault
     * @throws AccessControlFault
     */
    private List<RecoveryPoint> getRecoveryPointsByMachineId(String id)
            throws OperationFailedFault, UnknownObjectFault, AccessControlFault {
        DiskSafePointer diskSafePointer = RESTUtil.getDiskSafePointerByMachineId(id);
        List<RecoveryPoint> recoveryPoints = null;
        try {
            // The facade is given the pointer's id here, while the usable-list helper below passes
            // the whole pointer.
            recoveryPoints = DiskSafeFacade.make().getAvailableRecoveryPointsForFileRestore(diskSafePointer.getId());
        } catch (DiskSafeException exception) {
            // A facade failure in either recovery point helper surfaces as UnknownObjectFault,
            // whereas the browse helpers and the cloud query report OperationFailedFault.
            throw APIUtil.getUnknownObjectFault(debug, exception.getMsgKey(), exception.getVarArgs());
        }
        return recoveryPoints;
    }

    private List<RecoveryPointInfo> getUsableRecoveryPointInfoByMachineId(String id)
            throws OperationFailedFault, UnknownObjectFault, AccessControlFault {
        DiskSafePointer diskSafePointer = RESTUtil.getDiskSafePointerByMachineId(id);
        List<RecoveryPointInfo> recoveryPointInfo = null;
        try {
            recoveryPointInfo = DiskSafeFacade.make().getUsableRecoveryPointInfoList(diskSafePointer);
        } catch (DiskSafeException exception) {
            throw APIUtil.getUnknownObjectFault(debug, exception.getMsgKey(), exception.getVarArgs());
        }
        return recoveryPointInfo;
    }

    /**
     * Get inode entries for a given path and machine id.
     *
     * @param machineId The machine id that the path belongs to.
     * @param recoveryPointId The recovery point that the path belongs to.
     * @param request The specific items to check.
     * @return A map of available inode entries by name.
     * @throws UnknownObjectFault
     * @throws AccessControlFault
     * @throws OperationFailedFault
     */
    private Map<String, InodePtr> getInodes(
            String machineId,
            Long recoveryPointId,
            BrowseRequest request)
            throws UnknownObjectFault, AccessControlFault, OperationFailedFault {
        EncryptionKey encryptionKey = null;
        Map<String, InodePtr> inodes = null;

        DiskSafePointer diskSafePointer = RESTUtil.getDiskSafePointerByMachineId(machineId);
        try {
            try {
                // The inner catch handles a failure to load the key from the request's passphrase,
                // before the directory listing is attempted.
                encryptionKey = DiskSafeFacade.make().loadEncryptionKey(diskSafePointer, request.getPassphrase());
            } catch (DiskSafeException ex) {
                throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
            }
            // Returns every entry under the base path, keyed by name; the request's inode numbers
            // play no part here, so any filtering is left to the caller.
            inodes = DiskSafeFacade.make().getDirectoryEntriesFast(diskSafePointer,
                    recoveryPointId,
                    request.getBasePath(),
                    encryptionKey,
                    true);
        } catch (DiskSafeException ex) {
            throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
        }
        return inodes;
    }

    /**
     * Get file system entries for the given inodes of a path and machine id.
     *
     * @param machineId The machine id that the path belongs to.
     * @param recoveryPointId The recovery point that the path belongs to.
     * @param request The specific items to check.
     * @param inodes The inode entries to look up.
     * @return A list of FileSystemEntry objects.
     * @throws UnknownObjectFault
     * @throws AccessControlFault
     * @throws OperationFailedFault
     */
    private List<FileSystemEntry> getFileSystemEntries(
            String machineId,
            Long recoveryPointId,
            BrowseRequest request,
            Map<String, InodePtr> inodes)
            throws UnknownObjectFault, AccessControlFault, OperationFailedFault {
        EncryptionKey encryptionKey = null;
        List<FileSystemEntry> entries = null;

        DiskSafePointer diskSafePointer = RESTUtil.getDiskSafePointerByMachineId(machineId);
        try {
            try {
                // The key is loaded again on its own here, so a call from getFileAttributes loads
                // it once in getInodes and once in this method.
                encryptionKey = DiskSafeFacade.make().loadEncryptionKey(diskSafePointer, request.getPassphrase());
            } catch (DiskSafeException ex) {
                throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
            }
            // Only the inodes passed in are looked up, so the caller's map decides which entries
            // can come back.
            entries = DiskSafeFacade.make().getFileSystemEntries(diskSafePointer,
                    recoveryPointId,
                    request.getBasePath(),
                    inodes,
                    encryptionKey);

        } catch (DiskSafeException ex) {
            throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
        }
        return entries;
    }

    @GET
    @Produces("application/json")
    @Path("/{machineId}/timestamp")
    public List<BackupTimestamp> getTimestamps(
            @PathParam("machineId") String machineId)
            throws OperationFailedFault, UnknownObjectFault, AccessControlFault {
        APIUtil.debugMethodCalled(debug,
                new String[]{"machineId"},
                new Object[]{machineId});

        // Starts empty, so a machine with no recovery points yields an empty JSON list rather than
        // a fault.
        List<BackupTimestamp> timestamps = new ArrayList<BackupTimestamp>();

        List<RecoveryPoint> recoveryPoints = getRecoveryPointsByMachineId(machineId);
        APIUtil.debug(debug, "Query returned " + recoveryPoints.size() + " recovery points.");

        // Each recovery point becomes one timestamp holding its id and the getTime() value of its
        // creation timestamp, in the order the facade returned them.
        for (RecoveryPoint recoveryPoint : recoveryPoints) {
            timestamps.add(new BackupTimestamp(recoveryPoint.getId(),
                    recoveryPoint.getCreatedOnTimestamp().getTime()));
        }
        return timestamps;
    }

    @GET
    @Produces("application/json")
    @Path("/{machineId}/timestamp/usable")
    public List<BackupTimestamp> getUsableTimestamps(
            @PathParam("machineId") String machineId)
            throws OperationFailedFault, UnknownObjectFault, AccessControlFault {
        APIUtil.debugMethodCalled(debug,
                new String[]{"machineId"},
                new Object[]{machineId});

        List<BackupTimestamp> timestamps = new ArrayList<BackupTimestamp>();

        // Comes from getUsableRecoveryPointInfoList rather than the file-restore list used by
        // getTimestamps, so the two endpoints can return different sets for the same machine.
        List<RecoveryPointInfo> recoveryPoints = getUsableRecoveryPointInfoByMachineId(machineId);
        APIUtil.debug(debug, "Query returned " + recoveryPoints.size() + " recovery points.");

        for (RecoveryPointInfo recoveryPoint : recoveryPoints) {
            timestamps.add(new BackupTimestamp(recoveryPoint.getId(),
                    recoveryPoint.getCreatedOnTimestamp().getTime()));
        }
        return timestamps;
    }

    @GET
    @Produces("application/json")
    @Path("/{machineId}/detail")
    public List<BackupDetails> getDetails(
            @PathParam("machineId") String machineId)
            throws OperationFailedFault, UnknownObjectFault, AccessControlFault {
        APIUtil.debugMethodCalled(debug,
                new String[]{"machineId"},
                new Object[]{machineId});

        List<BackupDetails> details = new ArrayList<BackupDetails>();

        List<RecoveryPoint> recoveryPoints = getRecoveryPointsByMachineId(machineId);
        APIUtil.debug(debug, "Query returned " + recoveryPoints.size() + " local recovery points.");

        for (RecoveryPoint recoveryPoint : recoveryPoints) {
            BackupDetails backup = new BackupDetails();
            backup.setId(recoveryPoint.getId());
            backup.setCreatedTimestamp(recoveryPoint.getCreatedOnTimestamp().getTime());
            // The status is the text form of the recovery point's state, as written by its
            // toString.
            backup.setStatus(recoveryPoint.getState().toString());
            backup.setVerification(recoveryPoint.getIsVerified());
            backup.setSize(recoveryPoint.getBytesInserted());
            // Local entries are added before any cloud entry, so the response lists every local
            // recovery point first.
            backup.setLocation("LOCAL");
            details.add(backup);
        }

        // Get all Cloud Recovery Points
        List<CloudRecoveryPoint> cloudRecoveryPoints = null;
        // The pointer is resolved again here because the local helper does not hand its pointer
        // back.
        DiskSafePointer diskSafePointer = RESTUtil.getDiskSafePointerByMachineId(machineId);
        try {
            cloudRecoveryPoints = DiskSafeFacade.make().getCloudRecoveryPoints(diskSafePointer.getId());

        } catch (DiskSafeException diskSafeException) {
            // Unlike the local list, a failure fetching cloud recovery points is reported as
            // OperationFailedFault, and any local results already gathered are not returned.
            throw APIUtil.getOperationFailedFault(debug,
                    diskSafeException.getMsgKey(),
                    diskSafeException.getVarArgs());
        }

        APIUtil.debug(debug, "Query returned " + cloudRecoveryPoints.size() + " cloud recovery points.");

        // Iterate through found cloud recovery points.
        for (CloudRecoveryPoint cloudRecoveryPoint : cloudRecoveryPoints) {
            BackupDetails backup = new BackupDetails();
            backup.setId(cloudRecoveryPoint.getId());
            // Cloud points already supply milliseconds through getCreatedOnMillis, so no getTime()
            // conversion is needed as for local points.
            backup.setCreatedTimestamp(cloudRecoveryPoint.getCreatedOnMillis());
            backup.setStatus(cloudRecoveryPoint.getState().toString());
            // Cloud points carry no verification flag or inserted byte count here, so verification
            // is set to false and size to -1.
            backup.setVerification(false);
            backup.setSize(-1L);
            backup.setLocation("CLOUD");
            details.add(backup);
        }
        return details;
    }

    @POST
    @Consumes("application/json")
    @Produces("application/json")
    @Path("/{machineId}/{recoveryPointId}/file/id")
    public List<FileInode> getInodeEntries(
            @PathParam("machineId") String machineId,
            @PathParam("recoveryPointId") Long recoveryPointId,
            BrowseRequest request)
            throws OperationFailedFault, UnknownObjectFault, AccessControlFault {
        APIUtil.debugMethodCalled(debug,
                new String[]{"machineId", "recoveryPointId", "request"},
                new Object[]{machineId, recoveryPointId, request.toString()});

        // Every entry under the base path comes back, whatever inode numbers the request holds.
        Map<String, InodePtr> inodes = getInodes(machineId,
                recoveryPointId,
                request);

        APIUtil.debug(debug, "Query returned " + inodes.size() + " inode entries.");

        List<FileInode> backupInodeList = new ArrayList<FileInode>();
        // One FileInode per map entry, named by the map key and numbered by its InodePtr; the list
        // order follows the map's iteration order.
        for (Map.Entry<String, InodePtr> entry : inodes.entrySet()) {
            FileInode backupInode = new FileInode();
            backupInode.setName(entry.getKey());
            backupInode.setInode(entry.getValue().getNumber());
            backupInodeList.add(backupInode);
        }

        return backupInodeList;
    }

    @POST
    @Consumes("application/json")
    @Produces("application/json")
    @Path("/{machineId}/{recoveryPointId}/file")
    public Map<String, FileAttributes> getFileAttributes(
            @PathParam("machineId") String machineId,
            @PathParam("recoveryPointId") Long recoveryPointId,
            BrowseRequest request)
            throws OperationFailedFault, UnknownObjectFault, AccessControlFault {
        APIUtil.debugMethodCalled(debug,
                new String[]{"machineId", "recoveryPointId", "request"},
                new Object[]{machineId, recoveryPointId, request});

        // A null or empty inode list is rejected before any disk safe lookup or key load takes
        // place.
        if ((null == request.getInodeNumbers())
                || (request.getInodeNumbers().isEmpty())) {
            throw APIUtil.getOperationFailedFault(debug,
                    "Errors.the-file-list-to-be-retrieved-must-contain-at-least-one-entry");
        }

        Map<String, InodePtr> inodes = getInodes(machineId,
                recoveryPointId,
                request);

        APIUtil.debug(debug, "Query returned " + inodes.size() + " inode entries.");

        Map<String, FileAttributes> fileAttributeList = new HashMap<String, FileAttributes>();

        // Filter out inodes that were not requested.
        Map<String, InodePtr> inodesToSearch = new HashMap<String, InodePtr>();
        // For example, if the listing holds a→12 and b→15 and the request asks for [12], only a→12
        // is kept and inode 15 is logged as dropped.
        for (Map.Entry<String, InodePtr> entry : inodes.entrySet()) {
            if (request.getInodeNumbers().contains(entry.getValue().getNumber())) {
                inodesToSearch.put(entry.getKey(), entry.getValue());
            } else {
                APIUtil.debug(debug, "Dropping " + entry.getValue().getNumber() + " inode.");
            }
        }

        // With no match, an empty map goes to the facade.
        List<FileSystemEntry> fileSystemEntries = this.getFileSystemEntries(machineId,
                recoveryPointId,
                request,
                inodesToSearch);

        for (FileSystemEntry fileSystemEntry : fileSystemEntries) {
            FileAttributes fileEntryAttributes = new FileAttributes();
            fileEntryAttributes.setAccessTime(fileSystemEntry.getAccessTime());
            fileEntryAttributes.setModifyTime(fileSystemEntry.getModifyTime());
            fileEntryAttributes.setDirectory(fileSystemEntry.getIsDirectory());
            fileEntryAttributes.setFileSize(fileSystemEntry.getFileSize());
            // Results are keyed by file path in a HashMap, so the JSON object has no fixed order
            // and a repeated path keeps only its last entry.
            fileAttributeList.put(fileSystemEntry.getFilePath(), fileEntryAttributes);
        }

        APIUtil.debug(debug, "Found " + fileAttributeList.size() + " inodes.");

        return fileAttributeList;

    }
}
