/*
 * Shared steps for tasks that look up, create and delete archive points in a disk safe's metadata.
 * Creating and deleting both change the metadata first, then record an ArchivePointAction with the
 * matching state, log the change, and fire an event carrying the task's disk safe pointer.
 * Listeners therefore see the action event before the archive point event. Every method calls
 * checkInterrupt first, so a cancelled task stops before touching metadata.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.disksafe.metadata.entity.ArchivePoint;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.facade.ArchivePointInfo;
import com.dalralin.backup.server.facade.EventFacade;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.ArchivePointActionState;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.ArchivePointAction;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.uuid.UUID;

import java.util.Date;

public abstract class BaseArchivePointsTask extends BaseDiskSafeTask {

	private static final long serialVersionUID = 1L;

	public BaseArchivePointsTask(TaskExecutionContext ctx) {
		super(ctx);
	
	}

	/**
	 * Returns null, after logging a warning, when the ID is not in the metadata, so callers must
	 * handle a null result.
	 */
	protected ArchivePoint getArchivePoint(DiskSafeMetaData diskSafeMetaData,
			UUID archivePointID) throws InterruptedException {
		checkInterrupt();
		
		ArchivePoint ap = diskSafeMetaData.getArchivePoint(archivePointID);
		if(ap == null) {
			warn("Messages.Main.archive-point-not-found", archivePointID);
		}
		
		return ap;
	}
	
	protected ArchivePoint createArchivePoint(DiskSafeMetaData diskSafeMetaData,
			RecoveryPoint rp, ArchivePoint.ArchiveType type) throws InterruptedException {
		checkInterrupt();
		
		//Create it in the Meta Data File
		ArchivePoint ap = diskSafeMetaData.newArchivePoint(rp, type);

		// Create ArchivePoint Action.
		createArchivePointAction(ctx, ap, ArchivePointActionState.CREATED);
		
		info("Messages.Main.archive-point-created", type.toString(), rp.getId());
		
		EventFacade.make().fireArchivePointCreated(new ArchivePointInfo(diskSafeTaskInstance.getDiskSafePointer(),ap));

		return ap;

	}
	
	protected ArchivePoint deleteArchivePoint(
			DiskSafeMetaData diskSafeMetaData, ArchivePoint ap)
			throws InterruptedException {
		checkInterrupt();
		
		// The action, log message and event are all built from the point the metadata returns, not
		// from the argument.
		ArchivePoint ap2 = diskSafeMetaData.deleteArchivePoint(ap);

		// Create ArchivePoint Action.
		createArchivePointAction(ctx, ap2, ArchivePointActionState.DELETED);

		info("Messages.Main.archive-point-deleted", ap2.getUUID());
		
		// Deletion is announced as an update of the archive point rather than as a separate delete
		// event.
		EventFacade.make().fireArchivePointUpdated(new ArchivePointInfo(diskSafeTaskInstance.getDiskSafePointer(),ap2));
		
		return ap2;
	}
	
	/**
	 * Records one timestamped entry for an archive point state change, copying the recovery point
	 * ID so the entry can still be read after the point is gone.
	 */
	protected void createArchivePointAction(TaskExecutionContext context,
			ArchivePoint archivePoint, ArchivePointActionState state) throws InterruptedException {
		checkInterrupt();
		
		ArchivePointAction apAction = TaskFacade.make().newArchivePointAction(
				ctx, archivePoint.getUUID());
		apAction.setCreatedOnTimestamp(new Date());
		apAction.setState(state);
		apAction.setRecoveryPointID(archivePoint.getRecoveryPointID());
		// The recovery point's creation time is copied only when the archive point holds the
		// recovery point object.
		if (archivePoint.getRecoveryPoint() != null) {
			apAction.setRecoveryPointCreation(archivePoint
					.getRecoveryPoint().getCreatedOnTimestamp());
		}
		// The action event fires only after the row is persisted; a persistence failure skips the
		// event and raises an alert instead.
		try {
			EntityManagerFacade.persistPOJO(apAction);
			
			EventFacade.make().fireArchivePointActionCreated(apAction);
		} catch (PersistenceException e) {
			assureAlertErrorWithException(e,
					"Alerts.Main.errors-encountered-while-creating-archive-point-action",
					"Errors.Main.could-not-create-archive-point-action");
		}
	}
	
}
