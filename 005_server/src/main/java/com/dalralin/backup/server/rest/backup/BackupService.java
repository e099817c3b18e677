/*
 * Serves a JSON REST API under /backup for listing a machine's recovery points and browsing the
 * files inside one of them. Each endpoint turns the machineId path segment into a DiskSafePointer
 * through RESTUtil.getDiskSafePointerByMachineId, which rejects unknown agents and agents the
 * current user may not edit. The listing endpoints map facade RecoveryPoint, RecoveryPointInfo and
 * CloudRecoveryPoint objects to BackupTimestamp and BackupDetails. The browsing endpoints read a
 * BrowseRequest, load an encryption key when a passphrase is given, and map facade inode and file
 * system entries to FileInode and FileAttributes. DiskSafeException from the facade is rethrown as
 * an API fault carrying its message key and arguments.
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

import org.apache.log4j.Logger;

@Path("/backup")
public class BackupService
{
  protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(BackupService.class);
  protected static final Logger debug = Logger.getLogger(BackupService.class);
  protected static final RecoveryPointsServiceImpl backupProxy = new RecoveryPointsServiceImpl();

  /**
   * Returns the disk safe's recovery points that the facade lists as available for file restore. A
   * DiskSafeException here becomes an UnknownObjectFault, not an OperationFailedFault.
   */
  private List<RecoveryPoint> getRecoveryPointsByMachineId(String id)
    throws OperationFailedFault, UnknownObjectFault, AccessControlFault
  {
    DiskSafePointer diskSafePointer = RESTUtil.getDiskSafePointerByMachineId(id);
    List<RecoveryPoint> recoveryPoints = null;
    try
    {
      recoveryPoints = DiskSafeFacade.make().getAvailableRecoveryPointsForFileRestore(diskSafePointer.getId());
    }
    catch (DiskSafeException exception) {
      throw APIUtil.getUnknownObjectFault(debug, exception.getMsgKey(), exception.getVarArgs());
    }
    return recoveryPoints;
  }

  /**
   * Same flow as getRecoveryPointsByMachineId, but it passes the whole DiskSafePointer rather than
   * its id and yields RecoveryPointInfo objects.
   */
  private List<RecoveryPointInfo> getUsableRecoveryPointInfoByMachineId(String id)
    throws OperationFailedFault, UnknownObjectFault, AccessControlFault
  {
    DiskSafePointer diskSafePointer = RESTUtil.getDiskSafePointerByMachineId(id);
    List<RecoveryPointInfo> recoveryPointInfo = null;
    try
    {
      recoveryPointInfo = DiskSafeFacade.make().getUsableRecoveryPointInfoList(diskSafePointer);
    }
    catch (DiskSafeException exception) {
      throw APIUtil.getUnknownObjectFault(debug, exception.getMsgKey(), exception.getVarArgs());
    }
    return recoveryPointInfo;
  }

  /**
   * Returns the directory entries under request.getBasePath() in the given recovery point as a
   * name-to-InodePtr map. A key is loaded only when the passphrase is non-null and non-empty;
   * otherwise null is passed as the key. Failures in key loading and in listing both surface as an
   * OperationFailedFault.
   */
  private Map<String, InodePtr> getInodes(String machineId, Long recoveryPointId, BrowseRequest request) throws UnknownObjectFault, AccessControlFault, OperationFailedFault
  {
    EncryptionKey encryptionKey = null;
    Map<String, InodePtr> inodes = null;

    DiskSafePointer diskSafePointer = RESTUtil.getDiskSafePointerByMachineId(machineId);

    try
    {
      // The inner catch gives key-loading failures the same fault type as the outer one, so the
      // caller cannot tell them apart by type, only by message key.
      try {
        if ((request.getPassphrase() != null) && (!request.getPassphrase().isEmpty())) {
          encryptionKey = DiskSafeFacade.make().loadEncryptionKey(diskSafePointer, request.getPassphrase());
        }
      }
      catch (DiskSafeException ex) {
        throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
      }

      inodes = DiskSafeFacade.make().getDirectoryEntriesFast(diskSafePointer, recoveryPointId, request.getBasePath(), encryptionKey, true);
    }
    catch (DiskSafeException ex) {
      throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
    }

    return inodes;
  }

  /**
   * Repeats the pointer lookup and key loading of getInodes, then passes the inode map to the
   * facade to get file system entries under the base path. getFileAttributes calls both methods,
   * so one request resolves the machine and loads the key twice.
   */
  private List<FileSystemEntry> getFileSystemEntries(String machineId, Long recoveryPointId, BrowseRequest request, Map<String, InodePtr> inodes) throws UnknownObjectFault, AccessControlFault, OperationFailedFault
  {
    EncryptionKey encryptionKey = null;
    List<FileSystemEntry> entries = null;

    DiskSafePointer diskSafePointer = RESTUtil.getDiskSafePointerByMachineId(machineId);

    try
    {
      try {
        if ((request.getPassphrase() != null) && (!request.getPassphrase().isEmpty())) {
          encryptionKey = DiskSafeFacade.make().loadEncryptionKey(diskSafePointer, request.getPassphrase());
        }
      }
      catch (DiskSafeException ex) {
        throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
      }

      entries = DiskSafeFacade.make().getFileSystemEntries(diskSafePointer, recoveryPointId, request.getBasePath(), inodes, encryptionKey);
    }
    catch (DiskSafeException ex) {
      throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
    }

    return entries;
  }

  /**
   * Returns one BackupTimestamp per recovery point available for file restore, pairing its id with
   * the Long from getTime() on its creation timestamp. An empty facade list yields an empty JSON
   * array.
   */
  @GET
  @Produces({"application/json"})
  @Path("/{machineId}/timestamp")
  public List<BackupTimestamp> getTimestamps(@PathParam("machineId") String machineId)
    throws OperationFailedFault, UnknownObjectFault, AccessControlFault
  {
    APIUtil.debugMethodCalled(debug, new String[] { "machineId" }, new Object[] { machineId });

    List<BackupTimestamp> timestamps = new ArrayList<BackupTimestamp>();

    List<RecoveryPoint> recoveryPoints = getRecoveryPointsByMachineId(machineId);
    APIUtil.debug(debug, "Query returned " + recoveryPoints.size() + " recovery points.");

    for (RecoveryPoint recoveryPoint : recoveryPoints) {
      timestamps.add(new BackupTimestamp(recoveryPoint.getId(), Long.valueOf(recoveryPoint.getCreatedOnTimestamp().getTime())));
    }

    return timestamps;
  }

  /**
   * Like getTimestamps, but sourced from getUsableRecoveryPointInfoList instead of the
   * file-restore query.
   */
  @GET
  @Produces({"application/json"})
  @Path("/{machineId}/timestamp/usable")
  public List<BackupTimestamp> getUsableTimestamps(@PathParam("machineId") String machineId)
    throws OperationFailedFault, UnknownObjectFault, AccessControlFault
  {
    APIUtil.debugMethodCalled(debug, new String[] { "machineId" }, new Object[] { machineId });

    List<BackupTimestamp> timestamps = new ArrayList<BackupTimestamp>();

    List<RecoveryPointInfo> recoveryPoints = getUsableRecoveryPointInfoByMachineId(machineId);
    APIUtil.debug(debug, "Query returned " + recoveryPoints.size() + " recovery points.");

    for (RecoveryPointInfo recoveryPoint : recoveryPoints) {
      timestamps.add(new BackupTimestamp(recoveryPoint.getId(), Long.valueOf(recoveryPoint.getCreatedOnTimestamp().getTime())));
    }

    return timestamps;
  }

  /**
   * Builds one list with the local recovery points first, marked LOCAL, followed by the cloud
   * recovery points, marked CLOUD. For example, 3 local and 2 cloud points give 5 entries, with
   * indices 0 to 2 LOCAL. The local part uses the same file-restore query as getTimestamps.
   */
  @GET
  @Produces({"application/json"})
  @Path("/{machineId}/detail")
  public List<BackupDetails> getDetails(@PathParam("machineId") String machineId)
    throws OperationFailedFault, UnknownObjectFault, AccessControlFault
  {
    APIUtil.debugMethodCalled(debug, new String[] { "machineId" }, new Object[] { machineId });

    List<BackupDetails> details = new ArrayList<BackupDetails>();

    List<RecoveryPoint> recoveryPoints = getRecoveryPointsByMachineId(machineId);
    APIUtil.debug(debug, "Query returned " + recoveryPoints.size() + " local recovery points.");

    for (RecoveryPoint recoveryPoint : recoveryPoints) {
      BackupDetails backup = new BackupDetails();

      backup.setId(recoveryPoint.getId());
      backup.setCreatedTimestamp(recoveryPoint.getCreatedOnTimestamp().getTime());
      backup.setStatus(recoveryPoint.getState().toString());
      backup.setVerification(recoveryPoint.getIsVerified());
      backup.setSize(recoveryPoint.getBytesInserted());
      backup.setLocation("LOCAL");

      details.add(backup);
    }

    // The machine is resolved again here, so the lookup and access check run a second time in one
    // request. A failure listing cloud points gives an OperationFailedFault, unlike the local
    // query.
    List<CloudRecoveryPoint> cloudRecoveryPoints = null;
    DiskSafePointer diskSafePointer = RESTUtil.getDiskSafePointerByMachineId(machineId);
    try {
      cloudRecoveryPoints = DiskSafeFacade.make().getCloudRecoveryPoints(diskSafePointer.getId());
    }
    catch (DiskSafeException diskSafeException) {
      throw APIUtil.getOperationFailedFault(debug, diskSafeException.getMsgKey(), diskSafeException.getVarArgs());
    }

    APIUtil.debug(debug, "Query returned " + cloudRecoveryPoints.size() + " cloud recovery points.");

    for (CloudRecoveryPoint cloudRecoveryPoint : cloudRecoveryPoints) {
      BackupDetails backup = new BackupDetails();

      backup.setId(cloudRecoveryPoint.getId());
      backup.setCreatedTimestamp(cloudRecoveryPoint.getCreatedOnMillis());
      backup.setStatus(cloudRecoveryPoint.getState().toString());
      // Cloud entries get verification false and size -1 as fixed values rather than values read
      // from the CloudRecoveryPoint.
      backup.setVerification(false);
      backup.setSize(-1L);
      backup.setLocation("CLOUD");

      details.add(backup);
    }

    return details;
  }

  /**
   * Turns the map from getInodes into FileInode pairs of name and inode number, in the map's
   * iteration order. Only the passphrase and basePath of the request are used here.
   */
  @POST
  @Consumes({"application/json"})
  @Produces({"application/json"})
  @Path("/{machineId}/{recoveryPointId}/file/id")
  public List<FileInode> getInodeEntries(@PathParam("machineId") String machineId, @PathParam("recoveryPointId") Long recoveryPointId, BrowseRequest request)
    throws OperationFailedFault, UnknownObjectFault, AccessControlFault
  {
    APIUtil.debugMethodCalled(debug, new String[] { "machineId", "recoveryPointId", "request" }, new Object[] { machineId, recoveryPointId, request.toString() });

    Map<String, InodePtr> inodes = getInodes(machineId, recoveryPointId, request);
    APIUtil.debug(debug, "Query returned " + inodes.size() + " inode entries.");

    List<FileInode> backupInodeList = new ArrayList<FileInode>();

    for (Map.Entry<String, InodePtr> entry : inodes.entrySet()) {
      FileInode backupInode = new FileInode();

      backupInode.setName(entry.getKey());
      backupInode.setInode(entry.getValue().getNumber());

      backupInodeList.add(backupInode);
    }

    return backupInodeList;
  }

  /**
   * Returns attributes, keyed by file path, for the entries under the base path whose inode
   * numbers the caller listed. It lists the directory with getInodes, keeps the wanted inodes,
   * then fetches their entries with getFileSystemEntries.
   */
  @POST
  @Consumes({"application/json"})
  @Produces({"application/json"})
  @Path("/{machineId}/{recoveryPointId}/file")
  public Map<String, FileAttributes> getFileAttributes(@PathParam("machineId") String machineId, @PathParam("recoveryPointId") Long recoveryPointId, BrowseRequest request)
    throws OperationFailedFault, UnknownObjectFault, AccessControlFault
  {
    APIUtil.debugMethodCalled(debug, new String[] { "machineId", "recoveryPointId", "request" }, new Object[] { machineId, recoveryPointId, request });

    // This check runs before any disk safe lookup, so a missing or empty list fails with an
    // OperationFailedFault even for an unknown machine.
    if ((null == request.getInodeNumbers()) || (request.getInodeNumbers().isEmpty())) {
      throw APIUtil.getOperationFailedFault(debug, "Errors.the-file-list-to-be-retrieved-must-contain-at-least-one-entry");
    }

    Map<String, InodePtr> inodes = getInodes(machineId, recoveryPointId, request);
    APIUtil.debug(debug, "Query returned " + inodes.size() + " inode entries.");

    Map<String, FileAttributes> fileAttributeList = new HashMap<String, FileAttributes>();

    // keep only the inodes the caller asked for
    Map<String, InodePtr> inodesToSearch = new HashMap<String, InodePtr>();
    // Example: if the directory maps a to 5, b to 7 and c to 9, and the request lists 7, 9 and 11,
    // then inodesToSearch holds b and c. The number 11 matches nothing and is left out without
    // notice, while a is logged as dropped.
    for (Map.Entry<String, InodePtr> entry : inodes.entrySet()) {
      if (request.getInodeNumbers().contains(entry.getValue().getNumber()))
        inodesToSearch.put(entry.getKey(), entry.getValue());
      else
        APIUtil.debug(debug, "Dropping " + entry.getValue().getNumber() + " inode.");
    }
    List<FileSystemEntry> fileSystemEntries = getFileSystemEntries(machineId, recoveryPointId, request, inodesToSearch);
    for (FileSystemEntry fileSystemEntry : fileSystemEntries) {
      FileAttributes fileEntryAttributes = new FileAttributes();

      fileEntryAttributes.setAccessTime(fileSystemEntry.getAccessTime());
      fileEntryAttributes.setModifyTime(fileSystemEntry.getModifyTime());
      fileEntryAttributes.setDirectory(fileSystemEntry.getIsDirectory());
      fileEntryAttributes.setFileSize(fileSystemEntry.getFileSize());

      // Keying by getFilePath() means two entries with the same path leave only the last one in
      // the map.
      fileAttributeList.put(fileSystemEntry.getFilePath(), fileEntryAttributes);
    }

    APIUtil.debug(debug, "Found " + fileAttributeList.size() + " inodes.");

    return fileAttributeList;
  }
}
