/*
 * Clears the long-term archiving upload marker on a recovery point once a
 * LongTermArchivingUploadTask completes, then announces the change. The disk safe ID and recovery
 * point ID come from the finished execution context's data. The disk safe metadata is borrowed
 * from DiskSafeManager, and the recovery point is opened, cleared and reported through
 * EventFacade.
 */
package com.dalralin.backup.server.task.scheduler;

import com.dalralin.backup.server.disksafe.metadata.DiskSafeManager;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.EventFacade;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.lta.LongTermArchivingException;
import com.dalralin.backup.server.lta.LongTermArchivingUtil;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.LongTermArchivingUploadTask;

public class LongTermArchivingUploadTaskCompletedHook implements TaskSchedulerTaskCompletedHook {

	public void onTaskCompleted(TaskExecutionContext context) {
		// Every completed task reaches this hook, so any other task class is ignored.
		if (! LongTermArchivingUploadTask.class.equals(context.getTaskClass())) {
			return;
		}
		
		UUID diskSafeId = (UUID) TaskFacade.make().getTaskExecutionContextData(context, "diskSafeID");
		DiskSafePointer diskSafe = DiskSafeFacade.make().getDiskSafePointerById(diskSafeId);
		if (diskSafe == null) {
			return;
		}
		
		Long recoveryPointId = (Long) TaskFacade.make().getTaskExecutionContextData(context, "recoveryPointID");
		if (recoveryPointId == null) {
			return;
		}
		
		DiskSafeManager dsMgr = DiskSafeManager.getInstance();
		DiskSafeMetaData metadata = null;
		RecoveryPoint recoveryPoint = null;
		try {
			// Metadata and recovery point are held outside the try so the finally block can
			// release whatever was actually opened; metadata or archiving failures end the hook
			// silently without firing the event.
			metadata = dsMgr.openDiskSafe(diskSafe.getDiskSafeFile());
			recoveryPoint = metadata.openRecoveryPointForReading(recoveryPointId);
			LongTermArchivingUtil.clearLTAUploadTaskID(recoveryPoint);
			EventFacade.make().fireRecoveryPointUpdated(new RecoveryPointInfo(diskSafe.getId(), recoveryPoint));
		} catch (MetaDataException mde) {
			return;
		} catch (LongTermArchivingException lta) {
			return;
		} finally {
			// The recovery point is closed before its metadata goes back to the manager, and each
			// release runs only if that step opened successfully.
			if (recoveryPoint != null) {
				recoveryPoint.close();
			}
			if (metadata != null) {
				dsMgr.returnDiskSafe(diskSafe.getDiskSafeFile(), metadata);
			}
		}
	}
	
}
