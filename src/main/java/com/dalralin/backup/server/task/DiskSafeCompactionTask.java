/*
 * Rebuilds a disk safe by replicating its recovery points into a new disk safe in a sibling
 * directory, then swapping the two directories. run() calls setUp(), then takes the per-path
 * compaction lock (failing fast if it is held) and waits on the merge lock before calling
 * compactDiskSafe(). compactDiskSafe() copies recovery points newer than lastCompactedRp in
 * passes, making the last pass under the disk safe lock once no other user holds it open. It then
 * closes both disk safes and renames directories. Vacuum stats record sizes before and after, and
 * failures are stored in the task context.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.disksafe.metadata.DiskSafeManager;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeAttribute;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.facade.EventFacade;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.TaskState;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.worker.DiskSafeReplicationWorker;
import com.dalralin.backup.server.worker.WorkerException;
import com.dalralin.util.LocalizedException;

import java.io.File;
import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;

import org.apache.commons.lang.StringUtils;

public class DiskSafeCompactionTask extends BaseDiskSafeTask{
	private static final long serialVersionUID = 1L;
	
	protected final String DATE_FORMAT = "MM-dd-yyyy HH:mm:ss";
	protected final Integer PACK_SIZE = (128*1024*1024);
	
	/**
	 * Keys under which a LocalizedException's message key and its "|"-joined parameters are stored
	 * in the task context data.
	 */
	public static final String METADATA_EXCEPTION_MSG_KEY_KEY = "metadataExceptionMsgKey";
	public static final String METADATA_EXCEPTION_MSG_PARAMS_KEY = "metadataExceptionMsgParams";
	/**
	 * Suffixes added to the disk safe directory name to form sibling directories, e.g. /data/ds1
	 * gives /data/ds1_compaction_in_progress and /data/ds1_compaction_old_ds.
	 */
	public static final String COMPACTION_DIR_SUFFIX = "_compaction_in_progress";
	public static final String OLD_DS_TEMP_DIR_SUFFIX = "_compaction_old_ds";
	public static final String VACUUM_STATS_KEY = "vacuumStats";
	
	protected VacuumStats vacuumStats;
	protected File diskSafePath;
	protected String diskSafeUuid;
	protected String diskSafeName;

	Map<String, Serializable> instData;
	/**
	 * The new disk safe in the compaction directory; it is set to null once returned, so the
	 * finally block in compactDiskSafe() does not return it a second time.
	 */
	DiskSafeMetaData destDsmd;
	/**
	 * Highest recovery point ID copied by the last pass; starting at -1 lets the first pass copy
	 * every ID above -1.
	 */
	long lastCompactedRp = -1;

	public DiskSafeCompactionTask(TaskExecutionContext ctx){
		super(ctx);
	}

   /**
    * We do not set up compaction tasks by default, but instead at on-demand
    */
	@Override
	public boolean scheduleable() {
		return false;
	}
	
	/**
	 * Stores a fresh VacuumStats under VACUUM_STATS_KEY and records diskSafePath, which later keys
	 * every lock and names both sibling directories.
	 */
	public void setUp() throws TaskException{
		super.setUp();
		vacuumStats = new VacuumStats(ctx);
		this.setContextData(VACUUM_STATS_KEY, vacuumStats);
		instData = TaskFacade.make().getTaskInstanceDataMap(ctx.getTaskInstance());
		
		diskSafePath = new File(diskSafePointer.getFullDiskSafePath());

		Map<String,String> tempMap = new HashMap<String,String>();
		tempMap.put("diskSafePath", diskSafePath.getPath());
		
		this.setContextData(tempMap);
		this.saveTaskExecutionContext();
	}
	
	public void run() throws InterruptedException{
		try{
			setUp();
		}catch(TaskException e){
			assureAlertErrorWithException(e, "Errors.Main.errors-encountered-during-compaction", "Errors.unknown-task-error");
			return;
		}

		DiskSafeManager dsm = DiskSafeManager.getInstance();
		// The lock comes from the manager per path and is handed back by
		// returnDiskSafeCompactionLock in the outermost finally, even when tryLock fails.
		Lock compactionLock = dsm.getDiskSafeCompactionLock(diskSafePath);
		try{
			// tryLock does not block, so a second compaction of the same path ends at once with an
			// alert.
			if(!compactionLock.tryLock())
			{
				assureAlertError("Messages.compaction-already-running", "Messages.compaction-already-running");
				return;
			}
			
			try
			{
				boolean isFirstTry = true;
				
				Lock mergeLock = dsm.getDiskSafeMergeLock(diskSafePath);
				try
				{
					// Polls the merge lock once a second, logging only on the first miss; an
					// interrupt during sleep propagates out through the finally blocks, releasing
					// the compaction lock.
					while(!mergeLock.tryLock()){
						if(isFirstTry){
							logInfo("Messages.Main.waiting-for-disk-safe-merge-to-complete");
						}
						Thread.sleep(1000);
						isFirstTry = false;
					}
					
					try{
						try{
							compactDiskSafe();	
						}finally{
							// The context is saved even when compactDiskSafe() throws.
							saveTaskExecutionContext();
						}
					} finally {
						mergeLock.unlock();
					}
				} finally {
					dsm.returnDiskSafeMergeLock(diskSafePath, mergeLock);
				}
			} finally {
				compactionLock.unlock();
			}
		} finally {		
			dsm.returnDiskSafeCompactionLock(diskSafePath, compactionLock);
		}
	}

	private void updateRecoveryPointReplications() throws InterruptedException, MetaDataException, WorkerException {
		// Copies only IDs above lastCompactedRp, so a repeated call picks up only new points: with
		// IDs 1,2,3 a first pass copies all three and sets 3, and a later pass with 1..4 copies
		// only 4.
		for(long rpid : dsmd.getRecoveryPointIDs()) {
			checkInterrupt();
			DiskSafeReplicationStats rpStats = new DiskSafeReplicationStats(ctx, rpid, null);
			
			if(rpid > lastCompactedRp) {
				DiskSafeReplicationWorker drw = new DiskSafeReplicationWorker(ctx, diskSafePointer, dsmd, destDsmd, rpid, rpStats);
				
				drw.setKeepSameRpIds(true);
				drw.setMergeOldRps(false);
				drw.createArchivePoints(true);
				drw.keepRpState(true);
				drw.removeDevices(false);
				drw.waitToRead(true);
				
				info("Messages.replicating-recovery-point-x",rpid);
				
				drw.run();

				// Recorded only after drw.run() returns, so a failed replication leaves that ID to
				// be copied again.
				lastCompactedRp = rpid;
			}
		}
	}

	/**
	 * Copies every source attribute onto the new disk safe and merges the source's devices into
	 * it.
	 */
	private void updateDiskSafeSettings() throws InterruptedException, MetaDataException, WorkerException {
		// Update disksafe settings
		for(DiskSafeAttribute d : dsmd.getAllAttributes()) {
			destDsmd.setAttribute(new DiskSafeAttribute(d.getAttribute(),d.getValue()), d.getAttribute(),d.getValue());
		}

		destDsmd.mergeDevices(dsmd.getAllDevices());
	}
	
	/**
	 * A failed deletion is only logged; compaction carries on.
	 */
	protected void deletePreviousCompactionDirectory(File compactionDir){
		if(compactionDir.exists()){
			info("Messages.deleting-previous-compaction-directory",compactionDir);
			deleteDir(compactionDir);
			if(compactionDir.exists()){
				info("Messages.failed-to-delete-previous-compaction-directory",compactionDir);
			}
		}
	}
	
	/*
	 * Replicate a disksafe into another FB disksafe in a temporary location.
	 * 
	 * Afterwards, we move the temp disk safe into the original location of the old disk safe.
	 * 
	 *  We lock the block store stack during this time to be sure that no new 
	 *     recovery points are created during this process. 
	 */
	protected void compactDiskSafe() throws InterruptedException{
		File compactionDir = new File(diskSafePath.getParentFile(), diskSafePath.getName()+COMPACTION_DIR_SUFFIX);
		File oldDsDir = new File(diskSafePath.getParentFile(), diskSafePath.getName()+OLD_DS_TEMP_DIR_SUFFIX);
		
		// Clears directories left over by an earlier run before creating the new disk safe.
		deletePreviousCompactionDirectory(compactionDir);
		deletePreviousCompactionDirectory(oldDsDir);
		setRunningStatusAndLogInfo("Labels.UI.replicating-disk-safe-x", diskSafePointer.getDescription());

		if(!openDiskSafe()){
			return;
		}

		
		try{
			// setup our vacuum stats
			try{
				dsmd.verifyBlockStoreArchive();
				DiskSafeManager dsm = DiskSafeManager.getInstance();	
				vacuumStats.setBytesBeforeVacuum(dsmd.getSizeInBytes());
				// The new disk safe takes the source's UUID and encryption type, so after the
				// rename it stands in place of the original.
				destDsmd = dsm.createDiskSafe(compactionDir, dsmd.getUuid(), dsmd.getEncryptionType());
			
				try {
					destDsmd.createSettings(dsmd);
	
					diskSafeUuid = destDsmd.getUuid();
					diskSafeName = destDsmd.getLastKnownDiskSafeName();
	
					// Two passes without the lock copy most data and then points created
					// meanwhile, leaving little for the locked pass below.
					updateRecoveryPointReplications();
					updateRecoveryPointReplications();
					
					boolean alreadyUpdated = false;
					boolean firstTry = true;
					while(!alreadyUpdated){
						// A reference count of at most 1 means only this task has the disk safe
						// open; otherwise the lock is released, the task sleeps a second and
						// retries.
						dsm.lockDiskSafe(diskSafePath);		
						if(dsm.getReferenceCount(diskSafePath) <= 1){
							try{
								updateRecoveryPointReplications();
								updateDiskSafeSettings();
								
								vacuumStats.setBytesAfterVacuum(destDsmd.getSizeInBytes());

								// Both disk safes are returned, nulled and closed before any
								// rename, and nulling keeps the finally blocks from returning them
								// again.
								dsm.returnDiskSafe(compactionDir, destDsmd);
								destDsmd = null;
	
								returnDiskSafe();
								dsmd = null;
								
								dsm.closeDiskSafe(diskSafePath);
								dsm.closeDiskSafe(compactionDir);
								
								// Set before the renames so the loop ends even when a rename
								// fails; rename failures are reported as alerts, not exceptions.
								alreadyUpdated = true;
								
								// The original moves aside, the copy takes its name, and only then
								// is the original deleted; if the second rename fails, the
								// original is moved back.
								if(diskSafePath.renameTo(oldDsDir)){
									if(compactionDir.renameTo(diskSafePath)){
										// Now that we have moved the disk safe, we can finally delete the old 
										//    disk safe directory
										deleteDir(oldDsDir);
									}else{
										if(oldDsDir.renameTo(diskSafePath)){
											alertError("Messages.Error.failed-to-compact-disk-safe",
													"Errors.Main.failed-to-rename-x-to-y", compactionDir, diskSafePath);
										}else{
											alertError("Messages.Error.failed-to-compact-disk-safe",
													"Errors.Main.failed-to-rename-x-to-y", compactionDir, diskSafePath);
										}
									}
								}else{
									// The original was never moved, so only the copy is deleted.
									alertError("Messages.Error.failed-to-compact-disk-safe",
											"Errors.Main.failed-to-rename-x-to-y", diskSafePath, oldDsDir);
									deleteDir(compactionDir);
								}
							}finally{
								dsm.unlockDiskSafe(diskSafePath);
							}
						}
						
						// Reached without an update only when other users held the disk safe, a
						// case where the inner finally did not run, so the lock is released here.
						if(!alreadyUpdated)
						{
							if(firstTry){
								info(this.ctx, "Messages.Main.waiting-on-disk-safe-lock");
								firstTry = false;
							}
							dsm.unlockDiskSafe(diskSafePath);
							checkInterrupt();
							Thread.sleep(1000,0);
						}
					}
					
					EventFacade.make().fireDiskSafeUpdated(diskSafePointer, true);
					setRunningStatusAndLogInfo("Messages.UI.disksafe-successfully-replicated");
				}finally{
					// On a failure path destDsmd is still set and is returned here; after a
					// successful swap the compaction directory name no longer exists, so the
					// delete below finds nothing.
					if(destDsmd != null){
						dsm.returnDiskSafe(compactionDir, destDsmd);
					}
					
					try{
						dsm.closeDiskSafe(compactionDir);	
					}catch(MetaDataException ex){
						
					}
					deleteDir(compactionDir);
				}
			}catch(LocalizedException e){
				// Marks the task ERROR and stores the message key and parameters, e.g. parameters
				// a and b become "a|b".
				assureAlertErrorWithException(e, "Messages.UI.failed-to-replicate-disk-safe",
						"Messages.UI.failed-to-replicate-disk-safe-x", diskSafePointer.getDescription());	
				ctx.setState(TaskState.ERROR);
				
				Map<String,String> tempValues = new HashMap<String,String>();
				tempValues.put(METADATA_EXCEPTION_MSG_KEY_KEY, e.getMsgKey());
				tempValues.put(METADATA_EXCEPTION_MSG_PARAMS_KEY, StringUtils.join(Arrays.asList(e.getVarArgs()), "|"));
				setContextData(tempValues);
			}
		}finally{			
			// dsmd is null here when the swap already returned the source.
			if(dsmd != null){
				returnDiskSafe();
			}
		
			saveTaskExecutionContext();
		}
	}


	 @Override
	 public void setRunningStatusAndLogInfo(String localizedKey, Serializable... args)
	 {
		 // Also fires a task history update event after each status change.
		 super.setRunningStatusAndLogInfo(localizedKey, args);
		 if(ctx!=null){
			 EventFacade.make().fireTaskHistoryUpdateTask(ctx);
		 }
	 }


	/**
	 * Deletes depth-first, stopping at the first child that cannot be deleted and returning false;
	 * a plain file is deleted directly.
	 */
	public static boolean deleteDir(File dir)
	{
	    if (dir.isDirectory()) 
	    {
	        String[] children = dir.list();
	        for (int i=0; i<children.length; i++)
	        {
	            boolean success = deleteDir(new File(dir, children[i]));
	            if (!success)
	            {
	                return false;
	            }
	        }
	    }
	    return dir.delete();
	}

}
