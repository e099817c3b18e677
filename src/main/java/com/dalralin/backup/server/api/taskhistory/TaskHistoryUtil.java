/*
 * Converts task execution records from the persistence layer into web-service types and writes
 * custom-task data back. translateFromOM copies IDs, times, state and type. The merge and
 * file-restore paths read statistics from TaskFacade context data and pick a conversion based on
 * what is stored there. Writes go through updateTaskData, which resolves the API UUID to a
 * context, then to its task instance, and stores a value under a string key. TaskFacade.make() is
 * called afresh for each lookup rather than kept in a field.
 */
package com.dalralin.backup.server.api.taskhistory;

import com.dalralin.backup.server.api.APIUtil;
import com.dalralin.backup.server.api.AccessControlFault;
import com.dalralin.backup.server.api.OperationFailedFault;
import com.dalralin.backup.server.api.UnknownObjectFault;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.MergedRecoveryPointState;
import com.dalralin.backup.server.om.pojo.MergedRecoveryPoint;
import com.dalralin.backup.server.om.pojo.MergedRecoveryPointID;
import com.dalralin.backup.server.om.pojo.TaskInstance;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.BulkMergeRecoveryPointStats;
import com.dalralin.backup.server.task.CustomTaskData;
import com.dalralin.backup.server.task.FileRestoreStats;
import com.dalralin.backup.server.task.MergeRecoveryPointStats;
import com.dalralin.backup.server.task.RemoteReplicationSendTaskStats;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TaskHistoryUtil {
	
	/**
	 * A null context yields an empty TaskExecutionContext, not null. The agent, task instance,
	 * state and class links are copied only when present; otherwise those fields stay unset.
	 */
	public static TaskExecutionContext translateFromOM(
			com.dalralin.backup.server.om.pojo.TaskExecutionContext ctx) {
		
		TaskExecutionContext apiTaskExecutionContext = new TaskExecutionContext();
		
		if(ctx==null) {
			return apiTaskExecutionContext;
		}
		
		apiTaskExecutionContext
			.setId(APIUtil.translateUUID(ctx.getId()));
		
		if(ctx.getAgent()!=null) {
			apiTaskExecutionContext.setAgentId(APIUtil
					.translateUUID(ctx.getAgent().getId()));
		}
		
		if(ctx.getTaskInstance()!=null) {
			apiTaskExecutionContext.setTaskInstanceId(APIUtil
					.translateUUID(ctx.getTaskInstance().getId()));
		}
		
		apiTaskExecutionContext.setScheduledTime(ctx.getScheduledTime());
		apiTaskExecutionContext.setExecutionTime(ctx.getExecutionTime());
		apiTaskExecutionContext.setCompletionTime(ctx.getCompletionTime());
		
		// fromTaskState can still yield null if the entity state has no API constant.
		if(ctx.getState()!=null) {
			apiTaskExecutionContext.setTaskState(TaskState
					.fromTaskState(ctx.getState()));
		}
		
		if(ctx.getTaskClass()!=null) {
			apiTaskExecutionContext.setTaskType(TaskType
					.fromTaskClass(ctx.getTaskClass())); 
		}
		
		return apiTaskExecutionContext;
		
	}
	
	
	/**
	 * Collects per-recovery-point stats for the non-bulk merge path. It fetches the keys of merged
	 * recovery points whose state is in HasDetailsStates, reloads each one, and skips any key
	 * whose reload returns null. Each getStats() result is cast to MergeRecoveryPointStats.
	 */
	protected static List<MergeRecoveryPointStats> getOldMergeStats(UUID id) {
		
		List<MergedRecoveryPointState> hasDetailsStates = new ArrayList<MergedRecoveryPointState>();
		hasDetailsStates.addAll(Arrays.asList(MergedRecoveryPointState.HasDetailsStates));
		
		List<MergedRecoveryPointID> hasDetailsMRPs = TaskFacade.make()
				.getMergedRecoveryPointsPrimaryKeys(id, 
						hasDetailsStates); 
		
		List<MergeRecoveryPointStats> statsList = new ArrayList<MergeRecoveryPointStats>();
		for(MergedRecoveryPointID mrpid: hasDetailsMRPs) {
			MergedRecoveryPoint mrp = TaskFacade.make()
					.getUpdatedMergedRecoveryPoint(mrpid);
			if(mrp == null) {
				continue;
			}
			statsList.add((MergeRecoveryPointStats) mrp.getStats());
		}
		return statsList;
		
	}
	
	
	/**
	 * Only a stored Boolean true selects the bulk path. Any other value, including null or a
	 * non-Boolean, counts as false and leads to summing the per-recovery-point stats.
	 */
	public static MergeStatistics translateOmMergeStatsToAPIMergeStats(com.dalralin.backup.server.om.pojo.TaskExecutionContext ctx) {
		
		Object obj = TaskFacade.make().getUpdatedTaskExecutionContextData(ctx, "isBulkMerge");
		boolean isBulkMerge = obj instanceof Boolean ? (Boolean)obj : false;
		
		if(!isBulkMerge) {
			return translateFromOMMergeStatsToAPIMergeStats(getOldMergeStats(ctx.getId()));
		} else {
			BulkMergeRecoveryPointStats bulkStats = TaskFacade.make()
					.getUpdatedBulkMergedRecoveryPointStats(ctx);
			return translateFromOMMergeStatsToAPIMergeStats(bulkStats);
		}		
	}
	
	/**
	 * Copies the bulk stats field by field. The device counts are unboxed with intValue(), and the
	 * compressed-bytes field takes the block bytes deleted.
	 */
	protected static MergeStatistics translateFromOMMergeStatsToAPIMergeStats(
			BulkMergeRecoveryPointStats bulkStats) {
		
		MergeStatistics mergeStats = new MergeStatistics();
		mergeStats.setAverageDeletedBlocksPerSecond(bulkStats.getAverageDeletedBlocksPerSecond());
		mergeStats.setBlocksDeleted(bulkStats.getBlocksDeleted());
		mergeStats.setCurrentTotalTimeElapsedCalculateMillis(bulkStats.getCurrentTotalTimeElapsedCalculateMilis());
		mergeStats.setCurrentTotalTimeElapsedDeleteMillis(bulkStats.getCurrentTotalTimeElapsedDeleteMilis());
		mergeStats.setCurrentTotalTimeElapsedMillis(bulkStats.getCurrentTotalTimeElapsedMilis());
		mergeStats.setDeviceCount(bulkStats.getDeviceCount().intValue());
		mergeStats.setFinishedDeviceCount(bulkStats.getFinishedDeviceCount().intValue());
		mergeStats.setUncompressedBytesDeleted(bulkStats.getUncompressedBytesDeleted());
		mergeStats.setCompressedBytesDeleted(bulkStats.getBlockBytesDeleted());
		mergeStats.setProgressPercentValue(bulkStats.getProgressPercentValue());
		mergeStats.setRecoveryPointIDs(bulkStats.getRecoveryPointIds());
		
		return mergeStats;
	}
	
	/**
	 * Sums blocks and bytes over all entries and lists every recovery point ID, but averages
	 * blocks per second only over entries with a nonzero rate. For example, rates 100, 0 and 201
	 * give mrpsCounted 2 and a total of 301, and integer division yields an average of 150.
	 */
	protected static MergeStatistics translateFromOMMergeStatsToAPIMergeStats(
			List<MergeRecoveryPointStats> oldStatList) {
		
		MergeStatistics mergeStats = new MergeStatistics();
		
		long totalBlocksPerSecond = 0;
		long mrpsCounted = 0;
		long totalUncompressedBytesDeleted = 0;
		long totalcompressedBytesDeleted = 0;
		long totalBlocksDeleted = 0;
		List<Long> recoveryPointList = new ArrayList<Long>();
		
		for(MergeRecoveryPointStats tmpStats: oldStatList) {
			long bps = tmpStats.getAverageDeletedBlocksPerSecond();
			if(bps != 0) {
				mrpsCounted++;
				totalBlocksPerSecond += bps;
			}
			totalBlocksDeleted += tmpStats.getBlocksDeleted();
			totalUncompressedBytesDeleted += tmpStats.getUncompressedBytesDeleted();
			totalcompressedBytesDeleted += tmpStats.getBlockBytesDeleted();
			
			recoveryPointList.add(tmpStats.getRecoveryPointID());
		}
		
		// Avoids division by zero when the list is empty or every rate was zero; in that case the
		// average is never set.
		if(mrpsCounted!=0) {
			mergeStats.setAverageDeletedBlocksPerSecond(totalBlocksPerSecond/mrpsCounted);
		}
		mergeStats.setCompressedBytesDeleted(totalcompressedBytesDeleted);
		mergeStats.setBlocksDeleted(totalBlocksDeleted);
		mergeStats.setUncompressedBytesDeleted(totalUncompressedBytesDeleted);
		mergeStats.setRecoveryPointIDs(recoveryPointList);
		
		return mergeStats;
		
	}
	
	/**
	 * Returns null rather than an empty object when the stored fileRestoreStats value is missing
	 * or of another type, since instanceof rejects null too.
	 */
	public static FileRestoreStatistics translateOmFileRestoreStatsToAPIRestoreStats(com.dalralin.backup.server.om.pojo.TaskExecutionContext ctx) {
		Object obj = TaskFacade.make().getUpdatedTaskExecutionContextData(ctx, "fileRestoreStats");
		
		if(!(obj instanceof FileRestoreStats)) {
			return null;
		}
		
		FileRestoreStats stats = (FileRestoreStats)obj;
		
		return translateFromOMFileRestoreStatsToAPIRestoreStats(stats);	
	}
	
	protected static FileRestoreStatistics translateFromOMFileRestoreStatsToAPIRestoreStats(
			FileRestoreStats restoreStats) {
		
		FileRestoreStatistics restoreStatistics = new FileRestoreStatistics();
		
		restoreStatistics.setTotalSuccessfulRestores(restoreStats.getTotalSuccessfulObjectCount());
		restoreStatistics.setTotalFailedRestores(restoreStats.getTotalFailedObjectCount());
		
		// The estimated count is sent as a string, and only when canEstimateObjectProgress is
		// true; otherwise the field stays unset.
		if(restoreStats.canEstimateObjectProgress()) {
			restoreStatistics.setEstimatedFilesToBeRestored(restoreStats.getEstimatedObjectCount().toString());
		}
		
		return restoreStatistics;
		
	}
	
	/**
	 * Builds a RemoteReplicationSendTaskStats for the context and stores it under the context data
	 * key remoteReplicationStats. Both getNetworkStats() and getDiskSafeStats() are dereferenced
	 * without checks, so both must be set. A persistence failure becomes an OperationFailedFault
	 * with the key Errors.failed-to-save-data.
	 */
	protected static void saveRemoteReplicationStats(CustomTaskStats stats, com.dalralin.backup.server.om.pojo.TaskExecutionContext context) throws UnknownObjectFault, AccessControlFault, OperationFailedFault {
		
		RemoteReplicationSendTaskStats rrStats = new RemoteReplicationSendTaskStats(context);
		
		rrStats.setNetworkBlocksPerSecond(stats.getNetworkStats().getBlocksPerSecond());
		rrStats.setNetworkBytesPerSecond(stats.getNetworkStats().getBytesPerSecond());
		rrStats.setNetworkBlocksSent(stats.getNetworkStats().getBlocksSent());
		rrStats.setNetworkTotalBlocks(stats.getNetworkStats().getTotalBlocks());
		rrStats.setDsBlocksPerSecond(stats.getDiskSafeStats().getBlocksPerSecond());
		rrStats.setDsBytesPerSecond(stats.getDiskSafeStats().getBytesPerSecond());
		rrStats.setDsBlocksRead(stats.getDiskSafeStats().getBlocksRead());
		rrStats.setDsTotalBlocks(stats.getDiskSafeStats().getTotalBlocks());
		rrStats.setRunningStatus(stats.getRunningStatus());
		
		try {
			TaskFacade.make().putTaskExecutionContextData(context, "remoteReplicationStats", rrStats);
		} catch (PersistenceException e) {
			throw APIUtil.getOperationFailedFault(e, "Errors.failed-to-save-data");
		}
		
	}
	
	/**
	 * Unlike the other methods here, this one is an instance method. It stores the whole
	 * CustomTaskData under key TASK_DATA on the task instance, and non-cloud users get an
	 * AccessControlFault before any lookup.
	 */
	public void updateCustomTask(
			java.util.UUID taskExecutionContextID,
			CustomTaskData data
			) throws UnknownObjectFault, AccessControlFault, OperationFailedFault {
		
		if(!APIUtil.getCurrentUser()
				.isCloudUser()) {
			throw APIUtil.getAccessControlFault(
					"Messages.this-feature-is-not-available-for-your-license");
		}
		
		updateTaskData(taskExecutionContextID, "TASK_DATA", data);
	}
	
	public void customTaskHeartbeat(
			java.util.UUID taskExecutionContextID
			) throws UnknownObjectFault, AccessControlFault, OperationFailedFault {
		
		if(!APIUtil.getCurrentUser()
				.isCloudUser()) {
			throw APIUtil.getAccessControlFault(
					"Messages.this-feature-is-not-available-for-your-license");
		}
		
		// The time is boxed to Long because updateTaskData takes a Serializable.
		Long currentTime = System.currentTimeMillis();		
		updateTaskData(taskExecutionContextID, "TASK_HEARTBEAT", currentTime);
		
	}
	
	/**
	 * Checks run in this order: cloud-user license, facade available, context found, task instance
	 * present, and each failure raises its own fault. The data is attached to the context's
	 * TaskInstance, not to the context itself. A PersistenceException is rethrown as an
	 * OperationFailedFault that keeps its message key and arguments.
	 */
	public static void updateTaskData(
			java.util.UUID taskExecutionContextID,
			String key,
			Serializable data
			) throws UnknownObjectFault, AccessControlFault, OperationFailedFault {
		
		UUID id = APIUtil.translateUUID(
				taskExecutionContextID);
		
		if(!APIUtil.getCurrentUser()
				.isCloudUser()) {
			throw APIUtil.getAccessControlFault(
					"Messages.this-feature-is-not-available-for-your-license");
		}
		
		try {
			
			TaskFacade facade = TaskFacade.make();
			
			if(facade == null) {
				throw APIUtil.getOperationFailedFault(
						"Labels.UI.not-found");
			}
			
			com.dalralin.backup.server.om.pojo.TaskExecutionContext context = facade
					.getTaskExecutionContextByID(id);
			
			if(context == null) {
				throw APIUtil.getUnknownObjectFault(
						"Messages.API.task-not-found");
			}
			
			TaskInstance instance = context.getTaskInstance();
			
			if(instance == null) {
				throw APIUtil.getUnknownObjectFault(
						"Messages.API.task-not-found");
			}
			
			facade.setTaskInstanceData(instance, key, data);
			
		} catch (PersistenceException pex) {
			throw APIUtil.getOperationFailedFault(
					pex.getMsgKey(), pex.getVarArgs());
		}
	}
	
}
