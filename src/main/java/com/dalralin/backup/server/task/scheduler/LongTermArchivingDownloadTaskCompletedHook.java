/*
 * Clears the long-term archiving download task ID on a recovery point once its download task
 * completes, whatever the completion state. The disk safe and recovery point are found through IDs
 * stored on the execution context. If the disk safe pointer or recovery point ID is missing, the
 * hook just returns. Otherwise the recovery point is opened through the disk safe metadata,
 * cleared, and announced with a recovery point updated event.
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
import com.dalralin.backup.server.task.LongTermArchivingDownloadTask;

/**
 * Sets the recovery point's lta download task to null when the download task completes
 */
public class LongTermArchivingDownloadTaskCompletedHook implements TaskSchedulerTaskCompletedHook {

	@Override
	public void onTaskCompleted(TaskExecutionContext context) {

		// Only handle lta download tasks
		if (!LongTermArchivingDownloadTask.class.equals(context.getTaskClass())) {
		    return;
		}

		TaskFacade taskFacade = TaskFacade.make();

		// Get disk safe ID from environment
		UUID diskSafeId = (UUID) taskFacade.getTaskExecutionContextData(context, "diskSafeID");

		DiskSafePointer diskSafePointer = DiskSafeFacade.make().getDiskSafePointerById(diskSafeId);

		if (diskSafePointer == null) {
			return;
		}

		// Get recovery point ID from environment
		Long recoveryPointId = (Long) taskFacade.getTaskExecutionContextData(context, "recoveryPointID");
		if (recoveryPointId == null) {
		    return;
		}

	    DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
	    DiskSafeMetaData diskSafeMetaData = null;
	    RecoveryPoint tmpRecoveryPoint = null;
	    // Metadata and long-term archiving exceptions are caught and ignored, so the updated event
	    // fires only when opening and clearing both succeed.
	    try {
	        diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafePointer.getDiskSafeFile());
	        tmpRecoveryPoint = diskSafeMetaData.openRecoveryPointForReading(recoveryPointId);
	        LongTermArchivingUtil.clearLTADownloadTaskID(tmpRecoveryPoint);
	        //fire recovery point updated event
	        EventFacade.make().fireRecoveryPointUpdated(new RecoveryPointInfo(diskSafePointer.getId(), tmpRecoveryPoint));

	    } catch(MetaDataException | LongTermArchivingException e) {
	        //unable to deal with the metadata or lta in this hook
	    } finally {
	        // Cleanup runs on every outcome: the recovery point is closed before its disk safe is
	        // handed back. Each step is skipped if its open never succeeded; for example, when
	        // openDiskSafe throws, both variables stay null.
	        if (tmpRecoveryPoint != null){
	            tmpRecoveryPoint.close();
	        }
	        if (diskSafeMetaData != null){
	            diskSafeManager.returnDiskSafe(diskSafePointer.getDiskSafeFile(), diskSafeMetaData);
	        }
	    }
	}

}
