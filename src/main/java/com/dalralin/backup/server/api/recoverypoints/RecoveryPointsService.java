package com.dalralin.backup.server.api.recoverypoints;

import com.dalralin.backup.server.api.AccessControlFault;
import com.dalralin.backup.server.api.OperationFailedFault;
import com.dalralin.backup.server.api.UnknownObjectFault;
import com.dalralin.backup.server.api.disksafe.DiskSafe;

import java.util.List;

import javax.jws.WebParam;
import javax.jws.WebService;

@WebService
public interface RecoveryPointsService {

	/**
	 * <b>Description:</b><br/>
	 *
	 * Retrieves the recovery points of the specified disk safe, either all of
	 * them or only the non-merged ones. A recovery point is "merged" when its
	 * state is {@link RecoveryPoint.RecoveryPointState#MERGED}.
	 *
	 * <br/>
	 *
	 * <table border="1"><tr><td><b>Parameter</b></td><td><b>Type</b></td><td><b>Multiplicity</b></td><td><b>Description</b></td><tr
	 * valign="top"><td>diskSafe</td><td>{@link DiskSafe}</td
	 * ><td>REQUIRED</td><td>You must pass in a reference to a DiskSafe that
	 * represents an existing disk safe on the server.<br/>
	 * Recovery points will be returned only for that disk safe.<br/>
	 *
	 * </td></tr><tr
	 * valign="top"><td>includeMerged</td><td>{@link Boolean}</td><td>REQUIRED</td><td>This controls whether
	 * merged recovery points will be included in the response.
	 *
	 * </td></tr></table>
	 *
	 * <br/>
	 *
	 * <table border="1"><tr><td><b>Fault</b></td><td><b>Description</b></td><tr
	 * valign="top"><td>{@link OperationFailedFault}</td><td>Retrieving
	 * recovery points failed (the disk safe is closed or deleted, or the
	 * recovery points could not be loaded from it).<br/>
	 * You should  inspect the exception message to find out more information
	 * about why this failed.</td></tr>
	 *
	 * <tr valign="top"><td>{@link AccessControlFault}</td><td>The
	 * requesting service user has no disk safe permission for the agent
	 * of the disk safe.</td></tr>
	 *
	 * <tr valign="top"><td>{@link UnknownObjectFault}</td><td>The
	 * API-Service user has either provided no {@link DiskSafe} or one that
	 * contains no value {@link DiskSafe#getId()}.</td></tr></table>
	 *
	 * @param diskSafe
	 * @param includeMerged
	 * @return the {@link RecoveryPoint}s from the requested disk safe
	 *
	 * @throws AccessControlFault
	 *             If access to the agent's disk safes is not allowed for the user
	 * @throws UnknownObjectFault
	 *             If disk safe ID is not specified
	 * @throws OperationFailedFault
	 *             If an error occurred during this operation, the error message
	 *             will have more details.
	 */
	java.util.List<RecoveryPoint> getRecoveryPoints(@WebParam(name="diskSafe") DiskSafe diskSafe,
		@WebParam(name="includeMerged") Boolean includeMerged) throws AccessControlFault, UnknownObjectFault,
			OperationFailedFault;

	/**
	 * <b>Description:</b><br/>
	 *
	 * <p>Retrieves the recovery point IDs of the specified disk safe.
	 *
	 * <br/>
	 *
	 * <table border="1"><tr><td><b>Parameter</b></td><td><b>Type</b></td><td><b>Multiplicity</b></td><td><b>Description</b></td><tr
	 * valign="top"><td>diskSafe</td><td>{@link DiskSafe}</td
	 * ><td>REQUIRED</td><td>You must pass in a reference to a DiskSafe that
	 * represents an existing disk safe on the server.<br/>
	 * Recovery point IDs will be returned only for that disk safe.<br/>
	 *
	 * </td></tr><tr
	 * valign="top"><td>includeMerged</td><td>{@link Boolean}</td><td>OPTIONAL</td><td>When false,
	 * the IDs of merged recovery points are left out.
	 *
	 * </td></tr></table>
	 *
	 * <br/>
	 *
	 * <table border="1"><tr><td><b>Fault</b></td><td><b>Description</b></td><tr
	 * valign="top"><td>{@link OperationFailedFault}</td><td>Retrieving
	 * recovery point IDs failed. The error will state the reason for failure.<br/>
	 * You should  inspect the exception message to find out more information
	 * about why this failed.</td></tr>
	 *
	 * <tr valign="top"><td>{@link AccessControlFault}</td><td>The
	 * requesting service user has no disk safe permission for the agent
	 * of the disk safe.</td></tr>
	 *
	 * <tr valign="top"><td>{@link UnknownObjectFault}</td><td>The
	 * API-Service user has either provided no {@link DiskSafe} or one that
	 * contains no value {@link DiskSafe#getId()}.</td></tr></table>
	 *
	 * @param diskSafe
	 * @param includeMerged
	 * @return the {@link RecoveryPoint} IDs from the requested disk safe
	 *
	 * @throws AccessControlFault
	 *             If access to the agent's disk safes is not allowed for the user
	 * @throws UnknownObjectFault
	 *             If disk safe ID is not specified
	 * @throws OperationFailedFault
	 *             If an error occurred during this operation, the error message
	 *             will have more details.
	 */
	java.util.List<Long> getRecoveryPointIDs(@WebParam(name="diskSafe") DiskSafe diskSafe,
		@WebParam(name="includeMerged") Boolean includeMerged) throws AccessControlFault, UnknownObjectFault,
			OperationFailedFault;

	/**
	 * <b>Description:</b><br/>
	 *
	 * Retrieves the recovery point with the specified ID.
	 *
	 * <br/>
	 *
	 * <table border="1"><tr><td><b>Parameter</b></td><td><b>Type</b></td><td><b>Multiplicity</b></td><td><b>Description</b></td><tr
	 * valign="top"><td>diskSafe</td><td>{@link DiskSafe}</td
	 * ><td>REQUIRED</td><td>You must pass in a reference to a DiskSafe that
	 * represents an existing disk safe on the server.<br/>
	 *
	 * </td></tr><tr
	 * valign="top"><td>recoveryPointID</td><td>{@link Long}</td><td>REQUIRED</td><td>This is the Long ID returned
	 *  from the getRecoveryPointIDs() call
	 *
	 * </td></tr></table>
	 *
	 * <br/>
	 *
	 * <table border="1"><tr><td><b>Fault</b></td><td><b>Description</b></td><tr
	 * valign="top"><td>{@link OperationFailedFault}</td><td>Retrieving
	 * the recovery point failed. The error will state the reason for failure.<br/>
	 * You should  inspect the exception message to find out more information
	 * about why this failed.</td></tr>
	 *
	 * <tr valign="top"><td>{@link AccessControlFault}</td><td>The
	 * requesting service user has no disk safe permission for the agent
	 * of the disk safe.</td></tr>
	 *
	 * <tr valign="top"><td>{@link UnknownObjectFault}</td><td>The
	 * API-Service user has either provided no {@link DiskSafe} or one that
	 * contains no value {@link DiskSafe#getId()}.</td></tr></table>
	 *
	 * @param diskSafe
	 * @param recoveryPointID
	 * @return the requested {@link RecoveryPoint}, or null if the disk safe is
	 * closed or deleted or the recovery point was not found
	 *
	 * @throws AccessControlFault
	 *             If access to the agent's disk safes is not allowed for the user
	 * @throws UnknownObjectFault
	 *             If disk safe ID is not specified
	 * @throws OperationFailedFault
	 *             If an error occurred during this operation, the error message
	 *             will have more details.
	 */
	RecoveryPoint getRecoveryPointByID(@WebParam(name="diskSafe") DiskSafe diskSafe,
		@WebParam(name="recoveryPointID") Long recoveryPointID) throws AccessControlFault, UnknownObjectFault,
			OperationFailedFault;

	/**
	 * <b>Description:</b><br/>
	 *
	 * Locks the specified recovery point.
	 *
	 * <table border="1"><tr><td><b>Parameter</b></td><td><b>Type</b></td><td><b>Multiplicity</b></td><td><b>Description</b></td><tr
	 * valign="top"><td>recoveryPoint</td><td>{@link RecoveryPoint}</td
	 * ><td>REQUIRED</td><td>You must pass in a RecoveryPoint with a disk safe ID
	 * and a recovery point ID
	 *
	 * </td></tr></table>
	 *
	 * <br/>
	 *
	 * <table border="1"><tr><td><b>Fault</b></td><td><b>Description</b></td><tr
	 * valign="top"><td>{@link OperationFailedFault}</td><td>Locking the
	 * recovery point failed. The error will state the reason for failure.<br/>
	 * You should inspect the exception message to find out more information
	 * about why this failed.</td></tr>
	 *
	 * <tr valign="top"><td>{@link UnknownObjectFault}</td><td>The
	 * API-Service user has either provided no {@link RecoveryPoint}, one
	 * without a disk safe ID or recovery point ID, or one whose disk safe
	 * does not exist on this server.</td></tr></table>
	 *
	 * <br/>
	 *
	 *	@param recoveryPoint The recovery point to lock
	 *
	 * @throws AccessControlFault
	 *             If access is not allowed for the user
	 * @throws UnknownObjectFault
	 *             If the recovery point is not specified or is invalid
	 * @throws OperationFailedFault
	 *             If an error occurred during this operation, the error message
	 *             will have more details.
	 */
	void lockRecoveryPoint(@WebParam(name="recoveryPoint") RecoveryPoint recoveryPoint) throws AccessControlFault,
			UnknownObjectFault, OperationFailedFault;

	/**
	 * <b>Description:</b><br/>
	 *
	 * Unlocks the specified recovery point.
	 *
	 * <table border="1"><tr><td><b>Parameter</b></td><td><b>Type</b></td><td><b>Multiplicity</b></td><td><b>Description</b></td><tr
	 * valign="top"><td>recoveryPoint</td><td>{@link RecoveryPoint}</td
	 * ><td>REQUIRED</td><td>You must pass in a RecoveryPoint with a disk safe ID
	 * and a recovery point ID
	 *
	 * </td></tr></table>
	 *
	 * <br/>
	 *
	 * <table border="1"><tr><td><b>Fault</b></td><td><b>Description</b></td><tr
	 * valign="top"><td>{@link OperationFailedFault}</td><td>Unlocking the
	 * recovery point failed. The error will state the reason for failure.<br/>
	 * You should inspect the exception message to find out more information
	 * about why this failed.</td></tr>
	 *
	 * <tr valign="top"><td>{@link UnknownObjectFault}</td><td>The
	 * API-Service user has either provided no {@link RecoveryPoint}, one
	 * without a disk safe ID or recovery point ID, or one whose disk safe
	 * does not exist on this server.</td></tr></table>
	 *
	 * <br/>
	 *
	 *	@param recoveryPoint The recovery point to unlock
	 *
	 * @throws AccessControlFault
	 *             If access is not allowed for the user
	 * @throws UnknownObjectFault
	 *             If the recovery point is not specified or is invalid
	 * @throws OperationFailedFault
	 *             If an error occurred during this operation, the error message
	 *             will have more details.
	 */
	void unlockRecoveryPoint(@WebParam(name="recoveryPoint") RecoveryPoint recoveryPoint) throws AccessControlFault,
			UnknownObjectFault, OperationFailedFault;

	/**
	 * <b>Description:</b><br/>
	 *
	 * Merges the specified recovery point.
	 *
	 * <table border="1"><tr><td><b>Parameter</b></td><td><b>Type</b></td><td><b>Multiplicity</b></td><td><b>Description</b></td><tr
	 * valign="top"><td>recoveryPoint</td><td>{@link RecoveryPoint}</td
	 * ><td>REQUIRED</td><td>You must pass in a RecoveryPoint with a disk safe ID
	 * and a recovery point ID
	 *
	 * </td></tr></table>
	 *
	 * <br/>
	 *
	 * <table border="1"><tr><td><b>Fault</b></td><td><b>Description</b></td><tr
	 * valign="top"><td>{@link OperationFailedFault}</td><td>Merging the
	 * recovery point failed, e.g. because it is the only recovery point of
	 * the disk safe. The error will state the reason for failure.<br/>
	 * You should inspect the exception message to find out more information
	 * about why this failed.</td></tr>
	 *
	 * <tr valign="top"><td>{@link UnknownObjectFault}</td><td>The
	 * API-Service user has either provided no {@link RecoveryPoint}, one
	 * without a disk safe ID or recovery point ID, or one whose disk safe
	 * does not exist on this server.</td></tr></table>
	 *
	 * <br/>
	 *
	 *	@param recoveryPoint The recovery point to merge
	 *
	 * @throws AccessControlFault
	 *             If access is not allowed for the user
	 * @throws UnknownObjectFault
	 *             If the recovery point is not specified or is invalid
	 * @throws OperationFailedFault
	 *             If an error occurred during this operation, the error message
	 *             will have more details.
	 */
	void mergeRecoveryPoint(@WebParam(name="recoveryPoint") RecoveryPoint recoveryPoint)
		throws AccessControlFault, UnknownObjectFault, OperationFailedFault;

	/**
	 * Reads the file system information (path, size, times) of one entry of a directory of a
	 * recovery point, as listed by getDirectoryEntries.
	 */
	FileSystemEntry getSingleFileEntryInformation(@WebParam(name="diskSafe") DiskSafe diskSafe,
		@WebParam(name="recoveryPointID") Long recoveryPointID,
		@WebParam(name="fileSystemPath") String fileSystemPath,
		@WebParam(name="directoryEntry") DirectoryEntries.ApiInodePointerInformation directoryEntry)
		throws AccessControlFault, UnknownObjectFault, OperationFailedFault;

	/**
	 * Reads the file system information of several entries of a directory of a recovery point.
	 */
	List<FileSystemEntry> getMultipleFileEntryInformation(@WebParam(name="diskSafe") DiskSafe diskSafe,
		@WebParam(name="recoveryPointID") Long recoveryPointID,
		@WebParam(name="fileSystemPath") String fileSystemPath,
		@WebParam(name="directoryEntries") DirectoryEntries directoryEntries)
		throws AccessControlFault, UnknownObjectFault, OperationFailedFault;

	/**
	 * Lists the entries of a directory of a recovery point.
	 */
	DirectoryEntries getDirectoryEntries(@WebParam(name="diskSafe") DiskSafe diskSafe,
		@WebParam(name="recoveryPointID") Long recoveryPointID,
		@WebParam(name="fileSystemPath") String fileSystemPath)
		throws AccessControlFault, UnknownObjectFault, OperationFailedFault;
}
