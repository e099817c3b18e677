/*
 * Merges a set of recovery points in an open disk safe and keeps the matching MergedRecoveryPoint
 * records' state in step with the work. The constructor rejects a closed safe and any record whose
 * state is null. run checks the safe again, registers its interrupt flag with the task signal,
 * then calls mergeRecoveryPoints. That method persists each record as STARTED, deletes the VMV
 * image files of the listed IDs and runs the metadata merge with the same interrupt flag. It then
 * fires an update or delete event per ID plus one disk safe update, and finally marks every record
 * FINISHED or ERROR and cleans up running recovery points.
 */
package com.dalralin.backup.server.worker;

import com.dalralin.backup.server.disksafe.blockstore.InterruptFlag;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.facade.EventFacade;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.MergedRecoveryPointState;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.MergedRecoveryPoint;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.BulkMergeRecoveryPointStats;
import com.dalralin.util.Util;

import java.io.File;
import java.util.List;

public class MergeRecoveryPointWorker extends BaseWorker
{
    public static final String MERGED_RECOVERY_POINTS = "removedRecoveryPoints";
	/**
	 * Key under which run registers interruptFlag with the task signal, built from the fully
	 * qualified names of this class and InterruptFlag.
	 */
	public static final String EXTENDED_SIGNAL_KEY = MergeRecoveryPointWorker.class.getName() + "." + InterruptFlag.class.getName();
	
	DiskSafePointer dsp;
	DiskSafeMetaData dsmd;
	InterruptFlag interruptFlag;
	/**
	 * The IDs drive VMV deletion, the metadata merge and the events, while mrps are only the
	 * persisted records whose state is tracked.
	 */
	List<Long> recoveryPointIDs;
	List<MergedRecoveryPoint> mrps;
	BulkMergeRecoveryPointStats stats;
	
	public MergeRecoveryPointWorker(TaskExecutionContext ctx, DiskSafePointer dsp, DiskSafeMetaData dsmd, List<Long> recoveryPointIDs, List<MergedRecoveryPoint> mrps, BulkMergeRecoveryPointStats stats)
	{
		super(ctx);

		this.interruptFlag = new InterruptFlag();
		
		if (!dsmd.isOpen())
			throw new IllegalArgumentException("MergeRecoveryPointWorker given a closed safe");
		
		this.dsp = dsp;
		this.dsmd = dsmd;
		this.mrps = mrps;
		this.recoveryPointIDs = recoveryPointIDs;
		this.stats = stats;
		
		// Checking at construction makes a record without a state fail before any work starts; an
		// empty list passes.
		for (MergedRecoveryPoint mrp : this.mrps)
		{
			try
			{
				if (mrp.getState() == null)
				{
					throw new IllegalStateException("Errors.Main.merge-state-is-null");
				}
			}
			catch (IllegalArgumentException e)
			{
				throw e;
			}
		}
	}
	
	@Override
	public void run() throws WorkerException, InterruptedException
	{
			// The safe may have been closed between construction and run, so it is checked again
			// here.
			if (!dsmd.isOpen())
			{
				throw new IllegalStateException("MergeRecoveryPointWorker running with a closed disk safe");
			}
		
		// With no task signal the flag is not registered, but it is still passed to the metadata
		// merge.
		if (getTaskSignal() != null)
			getTaskSignal().addExtendedSignal(EXTENDED_SIGNAL_KEY, interruptFlag );
		
		mergeRecoveryPoints();
		
		return;
	}

	/**
	 * If persisting any record fails, an alert is raised and the method returns before any file or
	 * metadata change; records persisted before that one keep STARTED.
	 */
	public void mergeRecoveryPoints() throws AgentWorkerException, InterruptedException
	{
		boolean succeeded = false;
		
		for (MergedRecoveryPoint mrp : this.mrps)
		{
			mrp.setState(MergedRecoveryPointState.STARTED);
			
			try
			{
			    EntityManagerFacade.mergePOJO(mrp);
			}
			catch (PersistenceException e)
			{
				assureAlertErrorWithException(e, "Alerts.Main.errors-encountered-while-merging-recovery-point", "Errors.UI.could-not-merge-recovery-points");
				return;
			}
        		
		}

		// remove the VMV images of the merged recovery points
		for (long mergedRecoveryID : this.recoveryPointIDs)
		{
			// IDs whose path is null or empty, or whose file does not exist, are skipped, and a
			// failed delete is only logged, so the merge still runs.
			String vmvPath = RecoveryPointInfo.buildVMVImagePath(dsp.getFullDiskSafePath(), mergedRecoveryID);
			if (vmvPath == null || vmvPath.isEmpty()) { continue; }
			
			File vmvImage = new File(vmvPath);
			if ( !vmvImage.exists() ) { continue; }
			
			debug.debug("mergeRecoveryPoints: deleting VMV image: " + vmvPath);
			
            if ( !vmvImage.delete() )
			{
            	debug.debug("mergeRecoveryPoints: failed to delete VMV image: " + vmvPath);
			}
		}
		
		try
		{
			try
			{
				// A MetaDataException becomes an AgentWorkerException that names the IDs in
				// condensed form, leaving succeeded false.
				this.dsmd.mergeRecoveryPoints(this.recoveryPointIDs, this.interruptFlag, this.stats);
			}
			catch(MetaDataException e)
			{
				throw new AgentWorkerException(e, "Errors.Main.error-failed-to-merge-recovery-point", Util.condenseLongsFriendly(this.recoveryPointIDs));
			}
			
			// Throws if an interrupt arrived during the merge, so no events fire and the records
			// end in ERROR.
			checkInterrupt();
			
			//fire events for recovery points updated and recovery points deleted
			EventFacade facade = EventFacade.make();
			// The list is loaded once and passed to every per-ID lookup.
			List<RecoveryPoint> rps = this.dsmd.getRecoveryPoints();
			
			for (long mergedId : this.recoveryPointIDs)
			{
				try
				{
					RecoveryPoint rp = this.dsmd.getRecoveryPoint(mergedId, rps);
					
					facade.fireRecoveryPointUpdated(new RecoveryPointInfo(this.dsp.getId(), rp));
				}
				catch(MetaDataException e)
				{
					// was deleted because it was merged!
					facade.fireRecoveryPointDeleted(new RecoveryPointInfo(this.dsp.getId(), mergedId) );
				}
			}
			
			facade.fireDiskSafeUpdated(this.dsp);
			
			// Set only after all events are fired, so any exception earlier in the try leads to
			// ERROR states.
			succeeded = true;
		}
		finally
		{
			if (succeeded)
			{
				for (MergedRecoveryPoint mrp : this.mrps)
					mrp.setState(MergedRecoveryPointState.FINISHED);
			}
			else
			{
				for (MergedRecoveryPoint mrp : this.mrps)
					mrp.setState(MergedRecoveryPointState.ERROR);			
			}
			
			try
			{
				// Runs on success and failure alike; a MetaDataException here replaces any
				// exception already leaving the try block.
				this.dsmd.cleanupRunningRecoveryPoints();
			}
			catch(MetaDataException e)
			{
				throw new AgentWorkerException(e);
			}
		}
		
	}
}
