/*
 * Deletes a chosen set of archive points from a disk safe as a task that cannot be scheduled.
 * setUp loads the archive point IDs from the task instance data, records them and a stats object
 * in the context data, and saves the context. run then calls deleteArchivePoints, which opens the
 * disk safe, deletes each ID that still resolves and counts the deletions. Task errors become an
 * alert, while interruption is passed to the caller.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.disksafe.metadata.entity.ArchivePoint;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.pojo.TaskAlert;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.uuid.UUID;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DeleteArchivePointsTask extends BaseArchivePointsTask{
	private static final long serialVersionUID = 1L;
	public static final String ARCHIVE_STATS_KEY = "archiveDeletionStats";
	public static final String ARCHIVE_POINTS_KEY ="archivePoints";
    
    protected TaskAlert alert = null;
    protected DeleteArchivePointStats archiveDeletionStats  = null;
    protected List<UUID> archivePointIDs;
    
    public DeleteArchivePointsTask(TaskExecutionContext ctx) {
		super(ctx);
	}
    
    @Override
	public boolean scheduleable() {
		return false;
	}
    
    @SuppressWarnings("unchecked")
	@Override
    protected void setUp() throws TaskException{
    	super.setUp();
    	// The stored list must be non-null, since its size is read below; a copy of it, not the
    	// list itself, goes into the context data.
    	archivePointIDs = (List)TaskFacade.make().getTaskInstanceData(diskSafeTaskInstance, ARCHIVE_POINTS_KEY);
    	setContextData(ARCHIVE_POINTS_KEY, new ArrayList<UUID>(archivePointIDs));
    	archiveDeletionStats = new DeleteArchivePointStats(ctx);
    	archiveDeletionStats.setArchivePointsScheduled(archivePointIDs.size());
    	setContextData(ARCHIVE_STATS_KEY, archiveDeletionStats);
    	saveTaskExecutionContext();
    }
    
    @Override
    public void run() throws InterruptedException {
    	try {
    		setUp();
    		checkInterrupt();   		
    		deleteArchivePoints();
    	} catch (TaskException e) {
    		assureAlertErrorWithException(e,"Alerts.Main.failed-to-delete-archive-points-alert", "Errors.unknown-task-error");
		}
    }
    
    
    protected void deleteArchivePoints() throws InterruptedException{
    	// The second argument supplies a plural suffix: empty for exactly 1 ID and "s" otherwise,
    	// so 3 IDs give "s".
    	setRunningStatusAndLogInfo("Messages.Main.deleting-archive-points", new Serializable[]{archivePointIDs.size(), archivePointIDs.size()==1 ? "" : "s", diskSafePointer.getDescription()});
    	try{
    		if(!openDiskSafe()){
    			return;
    		}
    		try{
	    		for(UUID id: archivePointIDs){
	    			ArchivePoint ap = getArchivePoint(dsmd, id);
	    			// IDs that no longer resolve to an archive point are skipped and not counted
	    			// as deleted.
	    			if(ap == null){
	    				continue;
	    			}
	    			deleteArchivePoint(dsmd, ap);
	    			archiveDeletionStats.setArchivePointsDeleted(archiveDeletionStats.getArchivePointsDeleted()+1);
	    		}
    		}finally{
    			// Runs even when a deletion throws, so the disk safe is returned and the final
    			// status and counts are saved.
    			returnDiskSafe();
        		setRunningStatus("Messages.Main.deletions-complete");
        		saveTaskExecutionContext();
    		}
    	}catch(InterruptedException e){
    		throw e;
    	}
    }
}
