/*
 * Declares a SOAP web service for browsing task execution history and for driving custom tasks.
 * Most queries return lists of execution-context UUIDs, and a caller then fetches each context,
 * its alerts, log messages or statistics by ID. Alert and log message IDs are Longs and are always
 * passed together with the UUID of the context that owns them. The custom-task methods act on the
 * context returned by startDiskSafeTask, letting a caller report data, heartbeats, logs and stats
 * against it and then stop or restart it.
 */
package com.dalralin.backup.server.api.taskhistory;

import com.dalralin.backup.server.api.AccessControlFault;
import com.dalralin.backup.server.api.OperationFailedFault;
import com.dalralin.backup.server.api.UnknownObjectFault;
import com.dalralin.backup.server.task.CustomTaskData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.jws.WebParam;
import javax.jws.WebService;

@WebService
public interface TaskHistoryService {
	
	/**
	 * The date filters come in start/end pairs, one pair each for scheduled, execution and
	 * completion time. These are the three timestamps that TaskHistoryUtil.translateFromOM copies
	 * onto TaskExecutionContext.
	 */
	public List<UUID> getTaskExecutionContextIDsByDate(
			@WebParam(name = "scheduledStart")
			Date scheduledStart,
			@WebParam(name = "scheduledEnd")
			Date scheduledEnd, 
			@WebParam(name = "executionStart")
			Date executionStart, 
			@WebParam(name = "executionEnd")
			Date executionEnd, 
			@WebParam(name = "completionStart")
			Date completionStart, 
			@WebParam(name = "completionEnd")
			Date completionEnd) 
			throws AccessControlFault, OperationFailedFault;
	
	/**
	 * hasAlerts is the wrapper Boolean, so a client may omit it and it then arrives as null.
	 */
	public List<UUID> getTaskExecutionContextIDsByAlert(
			@WebParam(name = "hasAlerts")
			Boolean hasAlerts) throws AccessControlFault, OperationFailedFault;
	
	public List<UUID> getTaskExecutionContextIDsByLogLevels(
			@WebParam(name = "logLevels")
			List<LogLevel> logLevels) throws AccessControlFault, OperationFailedFault;
		
	/**
	 * TaskState here is this package's API enum, which wraps the persistence-layer TaskState; see
	 * TaskState.fromTaskState.
	 */
	public List<UUID> getTaskExecutionContextIDsByTaskState(
			@WebParam(name = "taskStates")
			List<TaskState> taskStates) throws AccessControlFault, OperationFailedFault;
		
	public List<UUID> getTaskExecutionContextIDsByTaskType(
			@WebParam(name = "taskTypes")
			List<TaskType> taskTypes) throws AccessControlFault, OperationFailedFault;
		
	public List<UUID> getTaskExecutionContextIDsByAgent(
			@WebParam(name = "agents")
			List<UUID> agents) throws AccessControlFault, OperationFailedFault;
	
	/**
	 * Accepts every filter of the six single-filter queries above in one call, under the same
	 * parameter names.
	 */
	public List<UUID> getTaskExecutionContextIDs(
			@WebParam(name = "scheduledStart")
			Date scheduledStart,
			@WebParam(name = "scheduledEnd")
			Date scheduledEnd, 
			@WebParam(name = "executionStart")
			Date executionStart, 
			@WebParam(name = "executionEnd")
			Date executionEnd, 
			@WebParam(name = "completionStart")
			Date completionStart, 
			@WebParam(name = "completionEnd")
			Date completionEnd,
			@WebParam(name = "hasAlerts")
			Boolean hasAlerts,
			@WebParam(name = "logLevels")
			List<LogLevel> logLevels,
			@WebParam(name = "taskStates")
			List<TaskState> taskStates,
			@WebParam(name = "taskTypes")
			List<TaskType> taskTypes,
			@WebParam(name = "agents")
			List<UUID> agents) throws AccessControlFault, OperationFailedFault;
		
	
	/**
	 * TaskHistoryUtil.translateFromOM produces this API type from the persistence object.
	 */
	public TaskExecutionContext getTaskExecutionContextByID(@WebParam(name = "taskExecutionContextID") UUID taskExecutionContextID) throws UnknownObjectFault, AccessControlFault;
	public List<Long> getAlertIDsByTaskExecutionContextID(@WebParam(name = "taskExecutionContextID") UUID taskExecutionContextID) throws UnknownObjectFault, AccessControlFault;
	/**
	 * An alert is addressed by the pair of context UUID and a Long ID from
	 * getAlertIDsByTaskExecutionContextID; the Long alone is not enough.
	 */
	public Alert getAlertByID(
			@WebParam(name = "taskExecutionContextID") 
			UUID taskExecutionContextID,
			@WebParam(name = "alertID")
			Long alertID) throws UnknownObjectFault, AccessControlFault;
	
	public List<Long> getLogMessageIDsByTaskExecutionContextID(
			
			@WebParam(name = "taskExecutionContextID") 
			UUID taskExecutionContextID) throws UnknownObjectFault, AccessControlFault;
	
	public List<Long> getLogMessageIDsByAlertID(
			
			@WebParam(name = "taskExecutionContextID") 
			UUID taskExecutionContextID,
			
			@WebParam(name = "alertID")
			Long alertID) throws AccessControlFault, UnknownObjectFault;
	
	public LogMessage getLogMessageByID(
			
			@WebParam(name = "taskExecutionContextID") 
			UUID taskExecutionContextID,
			
			@WebParam(name = "logMessageID")
			Long logMessageID) throws UnknownObjectFault, AccessControlFault;
	
	public void runTaskByTaskExecutionContextID(
			@WebParam(name = "taskExecutionContextID") 
			UUID taskExecutionContextID) throws UnknownObjectFault, AccessControlFault, OperationFailedFault;
	
	public void cancelTaskByTaskExecutionContextID(
			@WebParam(name = "taskExecutionContextID")
			UUID taskExecutionContextID) throws UnknownObjectFault, AccessControlFault, OperationFailedFault;
	
	/**
	 * TaskHistoryUtil.translateOmMergeStatsToAPIMergeStats builds this result either from
	 * bulk-merge data or by summing per-recovery-point stats.
	 */
	public MergeStatistics getMergeStatistics(
			@WebParam(name = "taskExecutionContextID") 
			UUID taskExecutionContextID) throws UnknownObjectFault, AccessControlFault, OperationFailedFault;
	
	/**
	 * The matching TaskHistoryUtil translation returns null when the context holds no file restore
	 * stats.
	 */
	public FileRestoreStatistics getFileRestoreStatistics(
			@WebParam(name = "taskExecutionContextID") 
			UUID taskExecutionContextID) throws UnknownObjectFault, AccessControlFault, OperationFailedFault;
	
	
	
	
	/*
	 * CUSTOM TASKS
	 */
	
	
	public TaskExecutionContext startDiskSafeTask(
			
		@WebParam(name = "taskData")
		CustomTaskData taskData,
		
		@WebParam(name = "diskSafeID")	
		UUID diskSafeID
		
	) throws UnknownObjectFault, AccessControlFault, OperationFailedFault;
	
	public void stopCustomTask(
			@WebParam(name = "taskExecutionContextID")
			UUID taskExecutionContextID
			
	) throws UnknownObjectFault, AccessControlFault, OperationFailedFault;
	
	/**
	 * TaskHistoryUtil has a method of the same name and parameters that stores the current time in
	 * milliseconds under the task instance key TASK_HEARTBEAT.
	 */
	public void customTaskHeartbeat(
			@WebParam(name = "taskExecutionContextID")
			UUID taskExecutionContextID
	) throws UnknownObjectFault, AccessControlFault, OperationFailedFault;
	
	// this will update the task with the provided data
	public void updateCustomTask(
			
			@WebParam(name = "taskExecutionContextID")
			UUID taskExecutionContextID,
			
			@WebParam(name = "taskData")
			CustomTaskData taskData
			
	) throws UnknownObjectFault, AccessControlFault, OperationFailedFault;
	
	
	public void addTaskLogs(
			
			@WebParam(name = "taskExecutionContextID")
			UUID taskExecutionContextID,
			
			@WebParam(name = "logData")
			ArrayList<CustomTaskData.LogData> logData
			
	) throws UnknownObjectFault, AccessControlFault, OperationFailedFault;
	
	/**
	 * TaskHistoryUtil.saveRemoteReplicationStats copies the network and disk-safe parts of
	 * CustomTaskStats into context data.
	 */
	public void updateTaskStats(
			@WebParam(name = "taskExecutionContextID")
			UUID taskExecutionContextID,
			
			@WebParam(name = "stats")
			CustomTaskStats stats
			
	) throws UnknownObjectFault, AccessControlFault, OperationFailedFault;
	
	public TaskExecutionContext restartTask(
			
		@WebParam(name = "taskExecutionContextID") 
		UUID taskExecutionContextID
		
	) throws UnknownObjectFault, AccessControlFault, OperationFailedFault;
}
