/*
 * Serves a JAX-WS web service that lets API clients browse the files in a disk safe's recovery
 * points, list those recovery points and lock, unlock or merge one of them. Every operation first
 * turns the API-level disk safe or recovery point into a DiskSafePointer and checks the DISK_SAFE
 * permission on the owning agent. It then either calls DiskSafeFacade or opens the disk safe's
 * metadata through DiskSafeManager, returning that handle in a finally block. Backend exceptions
 * are rethrown as API faults with localized messages, and backend results are converted to API
 * objects through RecoveryPointUtil.
 */
package com.dalralin.backup.server.api.recoverypoints;

import com.dalralin.backup.server.api.APIUtil;
import com.dalralin.backup.server.api.AbstractServiceImpl;
import com.dalralin.backup.server.api.AccessControlFault;
import com.dalralin.backup.server.api.OperationFailedFault;
import com.dalralin.backup.server.api.UnknownObjectFault;
import com.dalralin.backup.server.api.disksafe.DiskSafe;
import com.dalralin.backup.server.api.disksafe.DiskSafeUtil;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeManager;
import com.dalralin.backup.server.disksafe.metadata.EncryptionKey;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.fs.InodePtr;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.entity.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.jws.WebService;

@WebService(endpointInterface = "com.dalralin.backup.server.api.recoverypoints.RecoveryPointsService", serviceName = "RecoveryPoints")
public class RecoveryPointsServiceImpl extends AbstractServiceImpl implements RecoveryPointsService {

	// Inode methods

	@Override
	public FileSystemEntry getSingleFileEntryInformation(DiskSafe diskSafe, Long recoveryPointID, String fileSystemPath,
			DirectoryEntries.ApiInodePointerInformation directoryEntry) throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
		// Validates the disk safe and checks the caller's DISK_SAFE permission before any lookup;
		// the pointer is then replaced by the persisted entity found under the same id.
		DiskSafePointer diskSafePointer = getDiskSafePointer(diskSafe);
		diskSafePointer = EntityManagerFacade.findPOJO(DiskSafePointer.class, diskSafePointer.getId());
		try {
			// A missing directory entry is reported as an unknown object, not as an operation
			// failure.
			if (directoryEntry == null)
				throw new UnknownObjectFault(APIUtil.getLocalizedMessage("Errors.API.null-or-empty-value"));
			// Copies the single inode pointer into a DirectoryEntries so the same reconstuctMap
			// path used for batch queries can build the string-to-InodePtr map that the facade
			// expects.
			DirectoryEntries newdirectoryEntry = new DirectoryEntries(directoryEntry);
			Map<String, InodePtr> newInodeMap = newdirectoryEntry.reconstuctMap();
			// The facade receives a null encryption key.
			EncryptionKey encryptionKey = null;
			List<com.dalralin.backup.server.facade.FileSystemEntry> fileSystemEntry = DiskSafeFacade.make().getFileSystemEntries(diskSafePointer,
					recoveryPointID, fileSystemPath, newInodeMap, encryptionKey);
			// A null or empty result means nothing matched the path, so the client gets
			// UnknownObjectFault rather than a null entry.
			if (fileSystemEntry == null || fileSystemEntry.isEmpty())
				throw new UnknownObjectFault(APIUtil.getLocalizedMessage("Errors.API.null-or-empty-value"));
			// Only the first returned entry is translated; any further entries in the list are
			// dropped.
			return RecoveryPointUtil.translateSingleFileSystemEntryFromOm(fileSystemEntry.get(0));
		} catch (DiskSafeException e) {
			// Only DiskSafeException is wrapped here; UnknownObjectFault raised inside the try
			// passes through unchanged.
			throw new OperationFailedFault(APIUtil.getLocalizedMessage("Errors.API.failed-to-get-filesystem-entries."), e);
		}
	}

	/**
	 * Batch form of the single-entry lookup: the whole DirectoryEntries map is resolved in one
	 * facade call and every result is translated.
	 */
	@Override
	public List<FileSystemEntry> getMultipleFileEntryInformation(DiskSafe diskSafe, Long recoveryPointID, String fileSystemPath,
			DirectoryEntries DirectoryEntry) throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
		// The size limit is inclusive: 500 entries are accepted, while 501 raise
		// AccessControlFault before the disk safe is looked up or permission is checked.
		long upperBound = 500L;
		if (DirectoryEntry.getSize() > upperBound) {
			throw new AccessControlFault(APIUtil.getLocalizedMessage("Errors.API.more-than-the-query-limit"));
		}
		if (DirectoryEntry.getSize() == 0L)
			;
		// The permission check in getDiskSafePointer runs only after the size limit has passed.
		DiskSafePointer diskSafePointer = getDiskSafePointer(diskSafe);
		diskSafePointer = EntityManagerFacade.findPOJO(DiskSafePointer.class, diskSafePointer.getId());
		try {
			DirectoryEntries newdirectoryEntry = new DirectoryEntries(DirectoryEntry);
			Map<String, InodePtr> newInodeMap = newdirectoryEntry.reconstuctMap();
			EncryptionKey encryptionKey = null;
			// Unlike the single-entry method, an empty facade result is passed on to translation
			// rather than turned into a fault.
			return RecoveryPointUtil.translateMultipleFileSystemEntryFromOm(DiskSafeFacade.make().getFileSystemEntries(diskSafePointer,
					recoveryPointID, fileSystemPath, newInodeMap, encryptionKey));
		} catch (DiskSafeException e) {
			throw new OperationFailedFault(APIUtil.getLocalizedMessage("Errors.API.failed-to-get-filesystem-entries."), e);
		}
	}

	/**
	 * Lists a directory at a recovery point; the facade result is flattened into an API
	 * DirectoryEntries with deconstructMap, which callers can send back to the entry-information
	 * methods.
	 */
	@Override
	public DirectoryEntries getDirectoryEntries(DiskSafe diskSafe, Long recoveryPointID, String fileSystemPath) throws AccessControlFault,
			UnknownObjectFault, OperationFailedFault {
		DiskSafePointer diskSafePointer = getDiskSafePointer(diskSafe);
		diskSafePointer = EntityManagerFacade.findPOJO(DiskSafePointer.class, diskSafePointer.getId());
		try {
			DirectoryEntries apiDirectoryEntry = new DirectoryEntries();
			EncryptionKey encryptionKey = null;
			apiDirectoryEntry.deconstructMap(DiskSafeFacade.make().getDirectoryEntriesFast(diskSafePointer, recoveryPointID, fileSystemPath,
					encryptionKey, true));
			return apiDirectoryEntry;
		} catch (DiskSafeException ex) {
			// Uses the exception's own message key and arguments, so the fault text is specific to
			// the failure instead of one fixed message.
			throw APIUtil.getOperationFailedFault(ex.getMsgKey(), (Object[]) ex.getVarArgs());
		}
	}

	// Recovery Point Methods

	@Override
	public RecoveryPoint getRecoveryPointByID(DiskSafe diskSafe, Long recoveryPointID) throws AccessControlFault, UnknownObjectFault,
			OperationFailedFault {
		// getRecoveryPointInfo yields null when the disk safe is closed or deleted, and that null
		// is what gets translated here.
		DiskSafePointer pointer = getDiskSafePointer(diskSafe);
		return RecoveryPointUtil.translateFromOm(pointer, getRecoveryPointInfo(pointer, recoveryPointID));
	}

	/**
	 * A null includeMerged is treated like true: only Boolean.FALSE selects the non-deleted IDs.
	 */
	@Override
	public List<Long> getRecoveryPointIDs(DiskSafe diskSafe, Boolean includeMerged) throws AccessControlFault, UnknownObjectFault,
			OperationFailedFault {

		DiskSafePointer pointer = getDiskSafePointer(diskSafe);
		// A null pointer yields an empty list instead of a fault.
		if (pointer == null)
			return new ArrayList<Long>();
		pointer = EntityManagerFacade.findPOJO(DiskSafePointer.class, pointer.getId());

		DiskSafeMetaData dsmd = null;
		File dsf = pointer.getDiskSafeFile();
		try {
			// Metadata is opened per call and handed back in finally; dsmd stays null if the open
			// throws, so nothing is returned in that case.
			dsmd = DiskSafeManager.getInstance().openDiskSafe(dsf);
			if (Boolean.FALSE.equals(includeMerged))
				return dsmd.getNondeletedRecoveryPointIDs();
			return dsmd.getRecoveryPointIDs();
		} catch (MetaDataException ex) {
			throw new OperationFailedFault(APIUtil.getLocalizedMessage("Errors.API.could-not-merge-recovery-points"), ex);
		} finally {
			if (dsmd != null) {
				DiskSafeManager.getInstance().returnDiskSafe(dsf, dsmd);
			}
		}
	}

	@Override
	public List<RecoveryPoint> getRecoveryPoints(DiskSafe diskSafe, Boolean includeMerged) throws AccessControlFault, UnknownObjectFault,
			OperationFailedFault {

		// A null pointer gives an empty list; otherwise includeMerged is unboxed in
		// getRecoveryPointInfoList, so it must not be null there.
		DiskSafePointer pointer = getDiskSafePointer(diskSafe);
		if (pointer == null)
			return new ArrayList<RecoveryPoint>();
		pointer = EntityManagerFacade.findPOJO(DiskSafePointer.class, pointer.getId());
		return RecoveryPointUtil.translateFromOm(getRecoveryPointInfoList(pointer, includeMerged));
	}

	/**
	 * Lock, unlock and merge take the disk safe ID from the recovery point itself, so they look
	 * the pointer up by ID and run the permission check themselves instead of using
	 * getDiskSafePointer.
	 */
	@Override
	public void lockRecoveryPoint(RecoveryPoint apiRecoveryPoint) throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
		if (apiRecoveryPoint == null) {
			throw new UnknownObjectFault(APIUtil.getLocalizedMessage("Messages.API.you-must-pass-in-a-valid-recovery-point"));
		}
		if (apiRecoveryPoint.getDiskSafeID() == null) {
			throw new UnknownObjectFault(APIUtil.getLocalizedMessage("Messages.API.you-must-pass-in-a-recovery-point-with-a-valid-disk-safe-id-for-this-operation"));
		}
		if (apiRecoveryPoint.getRecoveryPointID() == null) {
			throw new UnknownObjectFault(APIUtil.getLocalizedMessage("Messages.API.you-must-pass-in-a-recovery-point-with-a-valid-recovery-point-id-for-this-operation"));
		}
		DiskSafePointer pointer = DiskSafeUtil.retriveDiskSafeWithId(apiRecoveryPoint.getDiskSafeID());
		if (pointer == null) {
			throw new UnknownObjectFault(APIUtil.getLocalizedMessage("Messages.API.the-specified-disksafe-id-does-not-exist-on-this-server"));
		}
		checkUserPermissionAvailable(pointer.getAgent(), GrantedAgentPermission.DISK_SAFE);
		try {
			// The activity source built from the current API call is passed along with the pointer
			// and recovery point ID.
			DiskSafeFacade.make().lockRecoveryPoint(APIUtil.buildActivitySource(), pointer, apiRecoveryPoint.getRecoveryPointID());
		} catch (DiskSafeException e) {
			throw new OperationFailedFault(APIUtil.getLocalizedMessage("Errors.API.failed-to-lock-recovery-point"), e);
		}
	}

	/**
	 * Merges exactly one recovery point, wrapped in a one-element ID list, after confirming it is
	 * not the last one in the disk safe.
	 */
	@Override
	public void mergeRecoveryPoint(RecoveryPoint apiRecoveryPoint) throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
		List<Long> recoveryPointIDs = new ArrayList<Long>();
		if (apiRecoveryPoint == null) {
			throw new UnknownObjectFault(APIUtil.getLocalizedMessage("Messages.API.you-must-pass-in-a-valid-recovery-point"));
		}
		if (apiRecoveryPoint.getDiskSafeID() == null) {
			throw new UnknownObjectFault(APIUtil.getLocalizedMessage("Messages.API.you-must-pass-in-a-recovery-point-with-a-valid-disk-safe-id-for-this-operation"));
		}
		if (apiRecoveryPoint.getRecoveryPointID() == null) {
			throw new UnknownObjectFault(APIUtil.getLocalizedMessage("Messages.API.you-must-pass-in-a-recovery-point-with-a-valid-recovery-point-id-for-this-operation"));
		}
		recoveryPointIDs.add(apiRecoveryPoint.getRecoveryPointID());
		DiskSafePointer pointer = DiskSafeUtil.retriveDiskSafeWithId(apiRecoveryPoint.getDiskSafeID());
		if (pointer == null) {
			throw new UnknownObjectFault(APIUtil.getLocalizedMessage("Messages.API.the-specified-disksafe-id-does-not-exist-on-this-server"));
		}
		checkUserPermissionAvailable(pointer.getAgent(), GrantedAgentPermission.DISK_SAFE);
		DiskSafeMetaData dsmd = null;
		File dsf = pointer.getDiskSafeFile();
		try {
			dsmd = DiskSafeManager.getInstance().openDiskSafe(dsf);
			// With a count of 1 the merge is refused; with a count of 2 it goes on and merges the
			// single given ID.
			Long rpCount = dsmd.getRecoveryPointCount();
			if (rpCount == 1L)
				throw new OperationFailedFault(APIUtil.getLocalizedMessage("Errors.API.at-least-one-recovery-point-must-remain"));
		} catch (MetaDataException ex) {
			throw new OperationFailedFault(APIUtil.getLocalizedMessage("Errors.API.could-not-merge-recovery-points"), ex);
		} finally {
			// The metadata handle is returned before the merge starts, so it is not held while
			// mergeRecoveryPoints runs.
			if (dsmd != null) {
				DiskSafeManager.getInstance().returnDiskSafe(dsf, dsmd);
			}
		}
		try {
			// The task is tagged as executed through the API; the null argument is passed as is.
			DiskSafeFacade.make().mergeRecoveryPoints(pointer, recoveryPointIDs, null, new TaskExecutionContext.TaskExecutedByInformation(
					TaskExecutionContext.TaskExecutedByType.API));
		} catch (DiskSafeException ex) {
			throw new OperationFailedFault(APIUtil.getLocalizedMessage("Errors.API.could-not-merge-recovery-points"), ex);
		}
	}

	/**
	 * Mirrors lockRecoveryPoint step for step, with the same validation order and permission
	 * check, but calls unlockRecoveryPoint.
	 */
	@Override
	public void unlockRecoveryPoint(RecoveryPoint apiRecoveryPoint) throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
		if (apiRecoveryPoint == null) {
			throw new UnknownObjectFault(APIUtil.getLocalizedMessage("Messages.API.you-must-pass-in-a-valid-recovery-point"));
		}
		if (apiRecoveryPoint.getDiskSafeID() == null) {
			throw new UnknownObjectFault(APIUtil.getLocalizedMessage("Messages.API.you-must-pass-in-a-recovery-point-with-a-valid-disk-safe-id-for-this-operation"));
		}
		if (apiRecoveryPoint.getRecoveryPointID() == null) {
			throw new UnknownObjectFault(APIUtil.getLocalizedMessage("Messages.API.you-must-pass-in-a-recovery-point-with-a-valid-recovery-point-id-for-this-operation"));
		}
		DiskSafePointer pointer = DiskSafeUtil.retriveDiskSafeWithId(apiRecoveryPoint.getDiskSafeID());
		if (pointer == null) {
			throw new UnknownObjectFault(APIUtil.getLocalizedMessage("Messages.API.the-specified-disksafe-id-does-not-exist-on-this-server"));
		}
		checkUserPermissionAvailable(pointer.getAgent(), GrantedAgentPermission.DISK_SAFE);
		try {
			DiskSafeFacade.make().unlockRecoveryPoint(APIUtil.buildActivitySource(), pointer, apiRecoveryPoint.getRecoveryPointID());
		} catch (DiskSafeException e) {
			throw new OperationFailedFault(APIUtil.getLocalizedMessage("Errors.API.failed-to-unlock-recovery-point"), e);
		}
	}

	/**
	 * Shared entry check for the disk-safe-based methods: a null disk safe or null id is rejected
	 * before translation, so translateFromApi always gets an id.
	 */
	protected DiskSafePointer getDiskSafePointer(DiskSafe diskSafe) throws UnknownObjectFault, AccessControlFault {
		if (diskSafe == null) {
			throw new UnknownObjectFault(APIUtil.getLocalizedMessage("Messages.API.you-must-pass-in-a-valid-disk-safe"));
		}

		if (diskSafe.getId() == null) {
			throw new UnknownObjectFault(APIUtil.getLocalizedMessage("Messages.API.you-must-pass-in-a-disk-safe-with-a-valid-disk-safe-id-for-this-service"));
		}

		DiskSafePointer pointer = DiskSafeUtil.translateFromApi(diskSafe);
		// Permission is checked against the agent that owns the disk safe, not against the disk
		// safe alone.
		checkUserPermissionAvailable(pointer.getAgent(), GrantedAgentPermission.DISK_SAFE);
		return pointer;
	}

	/**
	 * Collects recovery points for a disk safe that is open and not deleted; any other state fails
	 * before metadata is opened.
	 */
	protected List<RecoveryPointInfo> getRecoveryPointInfoList(DiskSafePointer pointer, Boolean includeMerged) throws OperationFailedFault,
			AccessControlFault {
		List<RecoveryPointInfo> recoveryPoints = new ArrayList<RecoveryPointInfo>();
		if ((!pointer.isOpen()) || (pointer.isDeleted())) {
			throw new OperationFailedFault(APIUtil.getLocalizedMessage("Errors.API.you-cannot-retrieve-recovery-points-from-a-closed-disk-safe"));
		}

		// The permission is checked again here so that it holds for any caller of this method, not
		// only those that went through getDiskSafePointer.
		checkUserPermissionAvailable(pointer.getAgent(), GrantedAgentPermission.DISK_SAFE);

		File dsf = pointer.getDiskSafeFile();
		DiskSafeMetaData dsmd = null;
		try {
			dsmd = DiskSafeManager.getInstance().openDiskSafe(dsf);
			List<com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint> rps;
			// includeMerged is unboxed, so a null value throws NullPointerException before any
			// recovery point is read.
			if (includeMerged.booleanValue()) {
				rps = dsmd.getRecoveryPoints();
			} else {
				rps = dsmd.getNondeletedRecoveryPoints();
			}
			if (!rps.isEmpty()) {
				for (com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint rp : rps) {
					// Each metadata recovery point is paired with the disk safe id, so the later
					// translation can tie it back to its disk safe.
					RecoveryPointInfo rpi = new RecoveryPointInfo(pointer.getId(), rp);
					recoveryPoints.add(rpi);
				}
			}
		} catch (MetaDataException ex) {
			// The message includes the disk safe's description as its argument, to identify which
			// disk safe failed to load.
			throw new OperationFailedFault(APIUtil.getLocalizedMessage("Errors.API.could-not-load-recovery-points-from-disk-safe",
					new Object[] { pointer.getDescription() }), ex);
		} finally {
			if (dsmd != null) {
				DiskSafeManager.getInstance().returnDiskSafe(dsf, dsmd);
			}
		}
		return recoveryPoints;
	}

	/**
	 * Returns null, without opening metadata, when the disk safe is closed or deleted; no
	 * permission check is made here.
	 */
	protected RecoveryPointInfo getRecoveryPointInfo(DiskSafePointer pointer, Long recoveryPointID) throws OperationFailedFault {
		com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint recoveryPoint = null;
		RecoveryPointInfo recoveryPointInfo = null;
		if ((pointer.isOpen()) && (!pointer.isDeleted())) {
			File dsf = pointer.getDiskSafeFile();
			DiskSafeMetaData dsmd = null;
			try {
				dsmd = DiskSafeManager.getInstance().openDiskSafe(dsf);
				recoveryPoint = dsmd.getRecoveryPoint(recoveryPointID);
				// The info object is built from whatever getRecoveryPoint returns for the ID,
				// including a value that matches no recovery point.
				recoveryPointInfo = new RecoveryPointInfo(pointer.getId(), recoveryPoint);
			} catch (MetaDataException ex) {
				throw new OperationFailedFault(APIUtil.getLocalizedMessage("Errors.API.could-not-load-recovery-points-from-disk-safe",
						new Object[] { pointer.getDescription() }), ex);
			} finally {
				if (dsmd != null) {
					DiskSafeManager.getInstance().returnDiskSafe(dsf, dsmd);
				}
			}
		}
		return recoveryPointInfo;
	}
}
