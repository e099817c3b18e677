/*
 * Turns stored task-execution records into API objects and writes custom-task values back to
 * storage. On the read side, task execution contexts are converted to their API form, and their
 * merge or file-restore statistics are fetched and converted too. An "isBulkMerge" context entry
 * decides whether merge figures come from one bulk stats object or are summed across merged
 * recovery points. On the write side, cloud users store keyed values on the task instance behind
 * an execution context. Remote replication stats are merged with instance data, written to the
 * context and announced through a history update event. Persistence errors are turned into
 * operation-failed faults.
 */
package com.dalralin.backup.server.api.taskhistory;

import com.dalralin.backup.server.api.APIUtil;
import com.dalralin.backup.server.api.AccessControlFault;
import com.dalralin.backup.server.api.OperationFailedFault;
import com.dalralin.backup.server.api.UnknownObjectFault;
import com.dalralin.backup.server.facade.EventFacade;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskHistoryUtil {

	/**
	 * A null context gives an empty API object rather than null. The agent, task instance, state
	 * and task class are each optional, and their API fields stay unset when they are null.
	 */
	public static TaskExecutionContext translateFromOM(
			com.dalralin.backup.server.om.pojo.TaskExecutionContext ctx) {
		TaskExecutionContext apiTaskExecutionContext = new TaskExecutionContext();
		if (ctx == null) {
			return apiTaskExecutionContext;
		}
		apiTaskExecutionContext.setId(APIUtil.translateUUID(ctx.getId()));
		if (ctx.getAgent() != null) {
			apiTaskExecutionContext.setAgentId(APIUtil.translateUUID(ctx.getAgent().getId()));
		}
		if (ctx.getTaskInstance() != null) {
			apiTaskExecutionContext.setTaskInstanceId(APIUtil.translateUUID(ctx.getTaskInstance().getId()));
		}
		apiTaskExecutionContext.setScheduledTime(ctx.getScheduledTime());
		apiTaskExecutionContext.setExecutionTime(ctx.getExecutionTime());
		apiTaskExecutionContext.setCompletionTime(ctx.getCompletionTime());
		if (ctx.getState() != null) {
			apiTaskExecutionContext.setTaskState(TaskState.fromTaskState(ctx.getState()));
		}
		if (ctx.getTaskClass() != null) {
			apiTaskExecutionContext.setTaskType(TaskType.fromTaskClass(ctx.getTaskClass()));
		}
		return apiTaskExecutionContext;
	}

	/**
	 * Gathers stats for the merged recovery points of the given context whose state is in
	 * HasDetailsStates. Points the facade returns as null are skipped, so the list can be shorter
	 * than the key list.
	 */
	protected static List<MergeRecoveryPointStats> getOldMergeStats(UUID id) {
		List<MergedRecoveryPointState> hasDetailsStates = new ArrayList<MergedRecoveryPointState>();
		hasDetailsStates.addAll(Arrays.asList(MergedRecoveryPointState.HasDetailsStates));
		List<MergedRecoveryPointID> hasDetailsMRPs = TaskFacade.make().getMergedRecoveryPointsPrimaryKeys(id, hasDetailsStates);
		List<MergeRecoveryPointStats> statsList = new ArrayList<MergeRecoveryPointStats>();
		for (MergedRecoveryPointID mrpid : hasDetailsMRPs) {
			MergedRecoveryPoint mrp = TaskFacade.make().getUpdatedMergedRecoveryPoint(mrpid);
			if (mrp == null) {
				continue;
			}
			statsList.add((MergeRecoveryPointStats) mrp.getStats());
		}
		return statsList;
	}

	public static MergeStatistics translateOmMergeStatsToAPIMergeStats(com.dalralin.backup.server.om.pojo.TaskExecutionContext ctx) {
		Object obj = TaskFacade.make().getUpdatedTaskExecutionContextData(ctx, "isBulkMerge");
		// A missing or non-Boolean entry counts as false, so the per-recovery-point path is the
		// default.
		final boolean isBulkMerge = (obj instanceof Boolean) && ((Boolean) obj).booleanValue();
		if (!isBulkMerge) {
			// Non-bulk merges keep their statistics per merged recovery point
			return translateFromOMMergeStatsToAPIMergeStats(getOldMergeStats(ctx.getId()));
		} else {
			final BulkMergeRecoveryPointStats bulkStats = TaskFacade.make().getUpdatedBulkMergedRecoveryPointStats(ctx);
			return translateFromOMMergeStatsToAPIMergeStats(bulkStats);
		}
	}

	/**
	 * In the bulk path the totals, elapsed times, device counts, progress and recovery point ids
	 * are copied across as they are, with no summing.
	 */
	protected static MergeStatistics translateFromOMMergeStatsToAPIMergeStats(BulkMergeRecoveryPointStats bulkStats) {
		MergeStatistics mergeStats = new MergeStatistics();
		mergeStats.setAverageDeletedBlocksPerSecond(bulkStats.getAverageDeletedBlocksPerSecond());

		mergeStats.setBlocksDeleted(bulkStats.getBlocksDeleted());
		mergeStats.setCurrentTotalTimeElapsedCalculateMillis(bulkStats.getCurrentTotalTimeElapsedCalculateMilis());

		mergeStats.setCurrentTotalTimeElapsedDeleteMillis(bulkStats.getCurrentTotalTimeElapsedDeleteMilis());
		mergeStats.setCurrentTotalTimeElapsedMillis(bulkStats.getCurrentTotalTimeElapsedMilis());

		mergeStats.setDeviceCount(bulkStats.getDeviceCount().intValue());
		mergeStats.setFinishedDeviceCount(bulkStats.getFinishedDeviceCount().intValue());

		mergeStats.setUncompressedBytesDeleted(bulkStats.getUncompressedBytesDeleted());
		// The API's compressed byte count is taken from the block bytes deleted.
		mergeStats.setCompressedBytesDeleted(bulkStats.getBlockBytesDeleted());

		mergeStats.setProgressPercentValue(bulkStats.getProgressPercentValue());
		mergeStats.setRecoveryPointIDs(bulkStats.getRecoveryPointIds());
		return mergeStats;
	}

	/**
	 * Sums blocks and bytes over all points. The average rate is the mean of the nonzero rates
	 * only. For example, rates of 100, 0 and 300 give mrpsCounted 2 and an average of 200, and
	 * rates of 100 and 201 give 150 because of long division. An empty list leaves the average
	 * unset, the totals zero and the id list empty.
	 */
	protected static MergeStatistics translateFromOMMergeStatsToAPIMergeStats(List<MergeRecoveryPointStats> oldStatList) {
		MergeStatistics mergeStats = new MergeStatistics();
		long totalBlocksPerSecond = 0, mrpsCounted = 0, totalUncompressedBytesDeleted = 0, totalcompressedBytesDeleted = 0, totalBlocksDeleted = 0;
		List<Long> recoveryPointList = new ArrayList<Long>();
		for (MergeRecoveryPointStats tmpStats : oldStatList) {

			long bps = tmpStats.getAverageDeletedBlocksPerSecond();
			if (bps != 0L) {
				mrpsCounted++;
				totalBlocksPerSecond += bps;
			}
			totalBlocksDeleted += tmpStats.getBlocksDeleted();
			totalUncompressedBytesDeleted += tmpStats.getUncompressedBytesDeleted();
			totalcompressedBytesDeleted += tmpStats.getBlockBytesDeleted();
			// Every point's id is added in list order, including points whose rate was zero and
			// was left out of the average.
			recoveryPointList.add(tmpStats.getRecoveryPointID());
		}
		if (mrpsCounted != 0L) {
			mergeStats.setAverageDeletedBlocksPerSecond(totalBlocksPerSecond / mrpsCounted);
		}
		mergeStats.setCompressedBytesDeleted(totalcompressedBytesDeleted);
		mergeStats.setBlocksDeleted(totalBlocksDeleted);
		mergeStats.setUncompressedBytesDeleted(totalUncompressedBytesDeleted);
		mergeStats.setRecoveryPointIDs(recoveryPointList);
		return mergeStats;
	}

	public static FileRestoreStatistics translateOmFileRestoreStatsToAPIRestoreStats(com.dalralin.backup.server.om.pojo.TaskExecutionContext ctx) {
		Object obj = TaskFacade.make().getUpdatedTaskExecutionContextData(ctx, "fileRestoreStats");
		// Returns null when the entry is missing or holds some other type, so callers must handle
		// a null result.
		if (!(obj instanceof FileRestoreStats)) {
			return null;
		}
		final FileRestoreStats stats = (FileRestoreStats) obj;
		return translateFromOMFileRestoreStatsToAPIRestoreStats(stats);
	}

	protected static FileRestoreStatistics translateFromOMFileRestoreStatsToAPIRestoreStats(FileRestoreStats restoreStats) {
		FileRestoreStatistics restoreStatistics = new FileRestoreStatistics();
		restoreStatistics.setTotalSuccessfulRestores(restoreStats.getTotalSuccessfulObjectCount());
		restoreStatistics.setTotalFailedRestores(restoreStats.getTotalFailedObjectCount());
		// The estimated file count is set, as a string, only when an estimate is possible;
		// otherwise the field stays unset.
		if (restoreStats.canEstimateObjectProgress()) {
			restoreStatistics.setEstimatedFilesToBeRestored(restoreStats.getEstimatedObjectCount().toString());
		}
		return restoreStatistics;
	}

	/**
	 * Copies network and disk-safe figures plus the running status into a replication stats object
	 * tied to this context, then persists it along with the task instance's data.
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
			Map<String, Serializable> instanceData = TaskFacade.make().getTaskInstanceDataMap(context.getTaskInstance());
			// A copy is used so that adding the stats does not touch the map returned by the
			// facade. The "remoteReplicationStats" key replaces any instance entry with the same
			// name.
			Map<String, Serializable> contextData = new HashMap<String, Serializable>(instanceData);
			contextData.put("remoteReplicationStats", rrStats);
			for (Map.Entry<String, Serializable> e : contextData.entrySet()) {
				TaskFacade.make().putTaskExecutionContextData(context, e.getKey(), e.getValue());
				// Each entry is stored through the facade and also put in the context's running
				// task data, so the in-memory view matches what was saved.
				context.getRunningTaskData().put(e.getKey(), e.getValue());
			}
			// The update event is fired only after every entry has been written. A
			// PersistenceException in the loop skips it.
			EventFacade.make().fireTaskHistoryUpdateTask(context);
		} catch (PersistenceException e) {
			throw APIUtil.getOperationFailedFault(e, "Errors.failed-to-save-data", new Object[0]);
		}
	}

	/**
	 * Stores the data under "TASK_DATA". The cloud-user check repeats the one in updateTaskData,
	 * so non-cloud callers are refused here first.
	 */
	public void updateCustomTask(java.util.UUID taskExecutionContextID, CustomTaskData data) throws UnknownObjectFault, AccessControlFault, OperationFailedFault {

		if (!APIUtil.getCurrentUser().isCloudUser()) {
			throw APIUtil.getAccessControlFault("Messages.this-feature-is-not-available-for-your-license", new Object[0]);
		}

		updateTaskData(taskExecutionContextID, "TASK_DATA", data);
	}

	public void customTaskHeartbeat(java.util.UUID taskExecutionContextID) throws UnknownObjectFault, AccessControlFault, OperationFailedFault {
		if (!APIUtil.getCurrentUser().isCloudUser()) {
			throw APIUtil.getAccessControlFault("Messages.this-feature-is-not-available-for-your-license", new Object[0]);
		}
		// The heartbeat value is the current time in epoch milliseconds, stored under
		// "TASK_HEARTBEAT".
		Long currentTime = Long.valueOf(System.currentTimeMillis());
		updateTaskData(taskExecutionContextID, "TASK_HEARTBEAT", currentTime);
	}

	public static void updateTaskData(java.util.UUID taskExecutionContextID, String key, Serializable data) throws UnknownObjectFault, AccessControlFault, OperationFailedFault {
		// The id is translated before the license check runs.
		com.dalralin.backup.server.om.uuid.UUID id = APIUtil.translateUUID(taskExecutionContextID);

		if (!APIUtil.getCurrentUser().isCloudUser()) {
			throw APIUtil.getAccessControlFault("Messages.this-feature-is-not-available-for-your-license", new Object[0]);
		}
		try {
			TaskFacade facade = TaskFacade.make();
			// A null facade is reported as an operation failure rather than as a missing task.
			if (facade == null) {
				throw APIUtil.getOperationFailedFault("Labels.UI.not-found", new Object[0]);
			}

			// A missing context and a context without a task instance are both reported as the
			// same task-not-found fault.
			com.dalralin.backup.server.om.pojo.TaskExecutionContext context = facade.getTaskExecutionContextByID(id);
			if (context == null) {
				throw APIUtil.getUnknownObjectFault("Messages.API.task-not-found", new Object[0]);
			}

			TaskInstance instance = context.getTaskInstance();
			if (instance == null) {
				throw APIUtil.getUnknownObjectFault("Messages.API.task-not-found", new Object[0]);
			}
			// The value is stored on the task instance, not on the execution context itself.
			facade.setTaskInstanceData(instance, key, data);
		} catch (PersistenceException pex) {
			// The exception's own message key and arguments are passed on into the fault.
			throw APIUtil.getOperationFailedFault(pex.getMsgKey(), (Object[]) pex.getVarArgs());
		}
	}
}
