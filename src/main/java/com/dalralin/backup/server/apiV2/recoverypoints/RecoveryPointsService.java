/*
 * Declares a JAX-WS web service contract whose operations take RecoveryPoint objects, agents, or a
 * disk safe UUID with a recovery point id. Every operation declares the same three checked faults:
 * AccessControlFault, UnknownObjectFault and OperationFailedFault. Unimported types such as
 * RecoveryPoint and FileSystemEntry resolve in this package, not to the facade and metadata
 * classes of the same simple names that BackupService uses. @WebParam names fix the element names
 * clients must send.
 */
package com.dalralin.backup.server.apiV2.recoverypoints;

import com.dalralin.backup.server.api.AccessControlFault;
import com.dalralin.backup.server.api.OperationFailedFault;
import com.dalralin.backup.server.api.UnknownObjectFault;
import com.dalralin.backup.server.api.agent.Agent;
import com.dalralin.backup.server.api.recoverypoints.MySQLDatabaseInstance;
import com.dalralin.backup.server.api.taskhistory.TaskExecutionContext;

import java.util.List;
import java.util.UUID;

import javax.jws.WebParam;
import javax.jws.WebService;

@WebService
public interface RecoveryPointsService {
    /**
     * Takes one DirectoryEntry and returns one FileSystemEntry. getMultipleFileEntryInformation is
     * the list form, answering several entries in one call.
     */
    FileSystemEntry getSingleFileEntryInformation(@WebParam(name = "recoveryPoint") RecoveryPoint recoveryPoint, @WebParam(name = "fileSystemPath") String fileSystemPath, @WebParam(name = "directoryEntry") DirectoryEntry directoryEntry) throws AccessControlFault, UnknownObjectFault, OperationFailedFault;

    List<FileSystemEntry> getMultipleFileEntryInformation(@WebParam(name = "recoveryPoint") RecoveryPoint recoveryPoint, @WebParam(name = "fileSystemPath") String fileSystemPath, @WebParam(name = "directoryEntries") List<DirectoryEntry> directoryEntries) throws AccessControlFault, UnknownObjectFault, OperationFailedFault;

    List<DirectoryEntry> getDirectoryEntries(@WebParam(name = "recoveryPoint") RecoveryPoint recoveryPoint, @WebParam(name = "fileSystemPath") String fileSystemPath) throws AccessControlFault, UnknownObjectFault, OperationFailedFault;

    /**
     * includeMerged is a boxed Boolean, so it can arrive as null.
     */
    List<RecoveryPoint> getRecoveryPoints(@WebParam(name = "diskSafeID") UUID diskSafeID, @WebParam(name = "includeMerged") Boolean includeMerged) throws AccessControlFault, UnknownObjectFault, OperationFailedFault;

    List<Long> getRecoveryPointIDs(@WebParam(name = "diskSafeID") UUID diskSafeID, @WebParam(name = "includeMerged") Boolean includeMerged) throws AccessControlFault, UnknownObjectFault, OperationFailedFault;

    /**
     * Identifies the point by disk safe UUID plus id, not by a RecoveryPoint object as lock,
     * unlock and merge do.
     */
    RecoveryPoint getRecoveryPointByID(@WebParam(name = "diskSafeID") UUID diskSafeID, @WebParam(name = "recoveryPointID") Long recoveryPointID) throws AccessControlFault, UnknownObjectFault, OperationFailedFault;

    /**
     * lock, unlock and merge return nothing, so a caller sees only a normal return or one of the
     * declared faults.
     */
    void lockRecoveryPoint(@WebParam(name = "recoveryPoint") RecoveryPoint recoveryPoint) throws AccessControlFault, UnknownObjectFault, OperationFailedFault;

    void unlockRecoveryPoint(@WebParam(name = "recoveryPoint") RecoveryPoint recoveryPoint) throws AccessControlFault, UnknownObjectFault, OperationFailedFault;

    void mergeRecoveryPoint(@WebParam(name = "recoveryPoint") RecoveryPoint recoveryPoint) throws AccessControlFault, UnknownObjectFault, OperationFailedFault;

    TaskExecutionContext doFileRestore(@WebParam(name = "recoveryPoint") RecoveryPoint recoveryPoint, @WebParam(name = "fileRestoreOptions") FileRestoreOptions fileRestoreOptions) throws AccessControlFault, UnknownObjectFault, OperationFailedFault;

    List<LVMVolumeGroup> getLVMVolumeGroups(@WebParam(name = "recoveryPoint") RecoveryPoint recoveryPoint) throws AccessControlFault, UnknownObjectFault, OperationFailedFault;

    /**
     * The LVM and partition table restores name the recovery point by a primitive long, which
     * cannot be null, unlike the Long recoveryPointId of the MySQL operations.
     */
    void restoreLVMPhysicalVolumes(@WebParam(name = "agent") Agent agent, @WebParam(name = "diskSafeID") UUID diskSafeID, @WebParam(name = "recoveryPointID") long recoveryPointID, @WebParam(name = "deviceMap") List<PathMapping> deviceMap) throws AccessControlFault, UnknownObjectFault, OperationFailedFault;

    /**
     * targetPhysicalVolumes is a list of plain strings, whereas restoreLVMPhysicalVolumes and
     * restoreLVMLogicalVolumes take PathMapping lists.
     */
    void restoreLVMVolumeGroups(@WebParam(name = "agent") Agent agent, @WebParam(name = "diskSafeID") UUID diskSafeID, @WebParam(name = "recoveryPointID") long recoveryPointID, @WebParam(name = "sourceDevicePath") String sourceDevicePath, @WebParam(name = "targetPhysicalVolumes") List<String> targetPhysicalVolumes) throws AccessControlFault, UnknownObjectFault, OperationFailedFault;

    void restoreLVMLogicalVolumes(@WebParam(name = "agent") Agent agent, @WebParam(name = "diskSafeID") UUID diskSafeID, @WebParam(name = "recoveryPointID") long recoveryPointID, @WebParam(name = "sourceDevicePath") String sourceDevicePath, @WebParam(name = "targetVolumeGroup") String targetVolumeGroup, @WebParam(name = "deviceMap") List<PathMapping> deviceMap) throws AccessControlFault, UnknownObjectFault, OperationFailedFault;

    void restorePartitionTables(@WebParam(name = "agent") Agent agent, @WebParam(name = "diskSafeID") UUID diskSafeID, @WebParam(name = "recoveryPointID") long recoveryPointID, @WebParam(name = "sourceDevicePath") String sourceDevicePath, @WebParam(name = "targetDevicePath") String targetDevicePath) throws AccessControlFault, UnknownObjectFault, OperationFailedFault;

    /**
     * Takes its whole input as one BareMetalRestoreOptions object, with no separate agent, disk
     * safe or recovery point parameters. Like doFileRestore, it returns a TaskExecutionContext.
     */
    TaskExecutionContext doBareMetalRestore(@WebParam(name = "bareMetalRestoreOptions") BareMetalRestoreOptions bareMetalRestoreOptions) throws AccessControlFault, UnknownObjectFault, OperationFailedFault;

    List<PartitionTable> getPartitionTables(@WebParam(name = "diskSafeID") UUID diskSafeID, @WebParam(name = "recoveryPointID") long recoveryPointID) throws AccessControlFault, UnknownObjectFault, OperationFailedFault;

    Long getDiskUsage(@WebParam(name = "diskSafeID") UUID diskSafeID, @WebParam(name = "recoveryPointID") long recoveryPointID) throws AccessControlFault, UnknownObjectFault, OperationFailedFault;

    List<MySQLDatabaseInstance> getMySQLDatabaseInstances(@WebParam(name = "diskSafeId") UUID diskSafeId, @WebParam(name = "recoveryPointId") Long recoveryPointId) throws AccessControlFault, UnknownObjectFault, OperationFailedFault;

    /**
     * This is the only operation in the contract that takes an encryption passphrase.
     */
    List<String> getMySQLDatabaseNames(@WebParam(name = "diskSafeId") UUID diskSafeId, @WebParam(name = "recoveryPointId") Long recoveryPointId, @WebParam(name = "instanceId") Long instanceId, @WebParam(name = "encryptionPassphrase") String encryptionPassphrase) throws AccessControlFault, UnknownObjectFault, OperationFailedFault;

    /**
     * Returns a UUID rather than a TaskExecutionContext, as archiveRecoveryPoint also does.
     */
    UUID scheduleSimpleMySQLRestore(@WebParam(name = "diskSafeId") UUID diskSafeId, @WebParam(name = "recoveryPointId") Long recoveryPointId, @WebParam(name = "instanceId") Long instanceId, @WebParam(name = "restoreInfo") MySQLDatabaseRestore restoreInfo) throws AccessControlFault, UnknownObjectFault, OperationFailedFault;

    /**
     * Takes only a disk safe UUID and names no recovery point.
     */
    UUID archiveRecoveryPoint(@WebParam(name = "diskSafeId") UUID diskSafeId) throws AccessControlFault, UnknownObjectFault, OperationFailedFault;
}
