/*
 * Declares the JAX-WS contract for browsing task execution history. The query methods return UUIDs
 * of task execution contexts selected by dates, alert presence, log levels, task states, task
 * types or agents. The lookup methods then take such a UUID to fetch the context, the IDs of its
 * alerts and log messages, and single alerts or log messages. So IDs obtained from the queries
 * feed the lookups.
 */
package com.dalralin.backup.server.api.taskhistory;

import com.dalralin.backup.server.api.AccessControlFault;
import com.dalralin.backup.server.api.OperationFailedFault;
import com.dalralin.backup.server.api.UnknownObjectFault;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.jws.WebParam;
import javax.jws.WebService;

@WebService
public interface TaskHistoryService
{
	/**
	 * Takes a start and an end date for each of three times: scheduled, execution and completion.
	 */
	List<UUID> getTaskExecutionContextIDsByDate(@WebParam(name="scheduledStart") Date scheduledStart, @WebParam(name="scheduledEnd") Date scheduledEnd, @WebParam(name="executionStart") Date executionStart, @WebParam(name="executionEnd") Date executionEnd, @WebParam(name="completionStart") Date completionStart, @WebParam(name="completionEnd") Date completionEnd) throws AccessControlFault, OperationFailedFault;
	
	/**
	 * hasAlerts is a boxed Boolean rather than a primitive, so the value may arrive as null.
	 */
	List<UUID> getTaskExecutionContextIDsByAlert(@WebParam(name="hasAlerts") Boolean hasAlerts) throws AccessControlFault, OperationFailedFault;
	
	/**
	 * logLevels, taskStates, taskTypes and agents each take a list rather than a single value.
	 */
	List<UUID> getTaskExecutionContextIDsByLogLevels(@WebParam(name="logLevels") List<LogLevel> logLevels) throws AccessControlFault, OperationFailedFault;
	
	List<UUID> getTaskExecutionContextIDsByTaskState(@WebParam(name="taskStates") List<TaskState> taskStates) throws AccessControlFault, OperationFailedFault;
	
	List<UUID> getTaskExecutionContextIDsByTaskType(@WebParam(name="taskTypes") List<TaskType> taskTypes) throws AccessControlFault, OperationFailedFault;
	
	List<UUID> getTaskExecutionContextIDsByAgent(@WebParam(name="agents") List<UUID> agents) throws AccessControlFault, OperationFailedFault;
	
	/**
	 * Accepts every parameter of the six single-criterion query methods above in one call, under
	 * the same parameter names.
	 */
	List<UUID> getTaskExecutionContextIDs(@WebParam(name="scheduledStart") Date scheduledStart, @WebParam(name="scheduledEnd") Date scheduledEnd, @WebParam(name="executionStart") Date executionStart, @WebParam(name="executionEnd") Date executionEnd, @WebParam(name="completionStart") Date completionStart, @WebParam(name="completionEnd") Date completionEnd, @WebParam(name="hasAlerts") Boolean hasAlerts, @WebParam(name="logLevels") List<LogLevel> logLevels, @WebParam(name="taskStates") List<TaskState> taskStates, @WebParam(name="taskTypes") List<TaskType> taskTypes, @WebParam(name="agents") List<UUID> agents) throws AccessControlFault, OperationFailedFault;
	
	// Task Execution Context
	TaskExecutionContext getTaskExecutionContextByID(@WebParam(name="taskExecutionContextID") UUID taskExecutionContextID) throws UnknownObjectFault;
	
	// Task Execution Context -> Alerts
	List<Long> getAlertIDsByTaskExecutionContextID(@WebParam(name="taskExecutionContextID") UUID taskExecutionContextID);
	
	/**
	 * An alert is addressed by its context UUID together with its own Long ID; unlike the ID-list
	 * methods around it, which declare no checked faults, this lookup can fail with
	 * UnknownObjectFault.
	 */
	Alert getAlertByID(@WebParam(name="taskExecutionContextID") UUID taskExecutionContextID, @WebParam(name="alertID") Long alertID) throws UnknownObjectFault;

	// Task Execution Context -> Log Messages
	List<Long> getLogMessageIDsByTaskExecutionContextID(@WebParam(name="taskExecutionContextID") UUID taskExecutionContextID);
	
	// Task Execution Context -> Alerts -> Log Messages
	List<Long> getLogMessageIDsByAlertID(@WebParam(name="taskExecutionContextID") UUID taskExecutionContextID, @WebParam(name="alertID") Long alertID);
	
	/**
	 * Like getAlertByID, this fetches a log message by its owning context's UUID plus its Long ID
	 * and can fail with UnknownObjectFault.
	 */
	LogMessage getLogMessageByID(@WebParam(name="taskExecutionContextID") UUID taskExecutionContextID, @WebParam(name="logMessageID") Long logMessageID) throws UnknownObjectFault;
	
}
