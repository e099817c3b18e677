/*
 * Answers read-only queries about task runs, their alerts and their log messages for the current
 * user. Every ID query funnels into getTaskExecutionContextIDs, which first checks that the user
 * may see any task history, turns each non-null filter into a QueryParameter, and lets
 * validateUserAgents replace the agent filter with one limited to permitted agents before
 * TaskFacade runs the query. Lookups of a single alert or log message first resolve the context
 * through getTaskExecutionContextByID, which applies the per-agent check. Object-model UUIDs are
 * turned back into java.util.UUID by copying their two 64-bit halves.
 */
package com.dalralin.backup.server.api.taskhistory;

import com.dalralin.backup.server.api.APIUtil;
import com.dalralin.backup.server.api.AbstractServiceImpl;
import com.dalralin.backup.server.api.AccessControlFault;
import com.dalralin.backup.server.api.OperationFailedFault;
import com.dalralin.backup.server.api.UnknownObjectFault;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.TaskAlert;
import com.dalralin.backup.server.om.pojo.TaskAlertPK;
import com.dalralin.backup.server.om.pojo.TaskLogMessage;
import com.dalralin.backup.server.om.pojo.TaskLogMessagePK;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.query.QueryComparisonOperator;
import com.dalralin.backup.server.om.query.QueryLogicalOperator;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.om.task.Task;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;

import javax.jws.WebService;

/**
 * Published as the "TaskHistory" service; each filtered ID method below passes its one filter into
 * the full query and null for the rest.
 */
@WebService(endpointInterface="com.dalralin.backup.server.api.taskhistory.TaskHistoryService", serviceName = "TaskHistory", name = "TaskHistory")
public class TaskHistoryServiceImpl extends AbstractServiceImpl implements
		TaskHistoryService 
{
	/**
	 * Each bound is inclusive, and a null bound adds no condition, so all nulls leave only the
	 * agent restriction, and for a superuser no filter at all.
	 */
	@Override
	public List<UUID> getTaskExecutionContextIDsByDate(
			Date scheduledStart,
			Date scheduledEnd,
			Date executionStart,
			Date executionEnd,
			Date completionStart,
			Date completionEnd)	throws AccessControlFault, OperationFailedFault
	{
		return getTaskExecutionContextIDs(
				scheduledStart, 
				scheduledEnd, 
				executionStart, 
				executionEnd, 
				completionStart, 
				completionEnd, 
				null, 
				null, 
				null, 
				null, 
				null);
	}

	/**
	 * A null flag adds no alert condition; TRUE or FALSE is matched exactly against the hasAlerts
	 * property.
	 */
	@Override
	public List<UUID> getTaskExecutionContextIDsByAlert(Boolean hasAlerts) throws AccessControlFault, OperationFailedFault 
	{
		return getTaskExecutionContextIDs(
				null, 
				null, 
				null, 
				null, 
				null, 
				null, 
				hasAlerts, 
				null, 
				null, 
				null, 
				null);
	}

	/**
	 * A null element anywhere in the list fails the whole call with an invalid-log-level fault.
	 */
	@Override
	public List<UUID> getTaskExecutionContextIDsByLogLevels(List<LogLevel> logLevels) throws AccessControlFault, OperationFailedFault 
	{
		return getTaskExecutionContextIDs(
				null, 
				null, 
				null, 
				null, 
				null, 
				null, 
				null, 
				logLevels, 
				null, 
				null, 
				null);
	}

	@Override
	public List<UUID> getTaskExecutionContextIDsByTaskState(List<TaskState> taskStates) throws AccessControlFault, OperationFailedFault 
	{
		return getTaskExecutionContextIDs(
				null, 
				null, 
				null, 
				null, 
				null, 
				null, 
				null, 
				null, 
				taskStates, 
				null, 
				null);
	}

	@Override
	public List<UUID> getTaskExecutionContextIDsByTaskType(List<TaskType> taskTypes) throws AccessControlFault, OperationFailedFault 
	{
		return getTaskExecutionContextIDs(
				null, 
				null, 
				null, 
				null, 
				null, 
				null, 
				null, 
				null, 
				null, 
				taskTypes, 
				null);
	}
	
	/**
	 * For a non-superuser, every agent named here must be one the user has task-history permission
	 * on, or the whole call fails.
	 */
	@Override
	public List<UUID> getTaskExecutionContextIDsByAgent(List<UUID> agents) throws AccessControlFault, OperationFailedFault
	{
		return getTaskExecutionContextIDs(
				null, 
				null, 
				null, 
				null, 
				null, 
				null, 
				null, 
				null, 
				null, 
				null, 
				agents);
	}

	@Override
	public List<UUID> getTaskExecutionContextIDs(
			Date scheduledStart,
			Date scheduledEnd,
			Date executionStart,
			Date executionEnd,
			Date completionStart,
			Date completionEnd,
			Boolean hasAlerts,
			List<LogLevel> logLevels, 
			List<TaskState> taskStates,
			List<TaskType> taskTypes,
			List<UUID> agents) throws AccessControlFault, OperationFailedFault 
	{
		// Runs before any filter is built; it fails for a missing user, for a control panel user,
		// and for a non-superuser with no agent granting task-history permission.
		if(!canUserViewTaskHistory()) {
			throw new AccessControlFault(APIUtil.getLocalizedMessage("Errors.API.you-do-not-have-permission-to-access-task-execution-contexts"));
		}
		
		// Each start/end pair targets the same property with different parameter names, so both
		// bounds can apply together; giving only a start leaves the range open at the top.
		List<QueryParameter<?>> params = new ArrayList<QueryParameter<?>>();
		if(scheduledStart != null) {
			params.add(new QueryParameter("scheduledTime", "scheduledStart", scheduledStart, QueryComparisonOperator.GREATER_THAN_OR_EQUAL));
		}
		
		if(scheduledEnd != null) {
			params.add(new QueryParameter("scheduledTime", "scheduledEnd", scheduledEnd, QueryComparisonOperator.LESS_THAN_OR_EQUAL));
		}
		
		if(executionStart != null) {
			params.add(new QueryParameter("executionTime", "executionStart", executionStart, QueryComparisonOperator.GREATER_THAN_OR_EQUAL));
		}
		
		if(executionEnd != null) {
			params.add(new QueryParameter("executionTime", "executionEnd", executionEnd, QueryComparisonOperator.LESS_THAN_OR_EQUAL));
		}
		
		if(completionStart != null) {
			params.add(new QueryParameter("completionTime", "completionStart", completionStart, QueryComparisonOperator.GREATER_THAN_OR_EQUAL));
		}
		
		if(completionEnd != null) {
			params.add(new QueryParameter("completionTime", "completionEnd", completionEnd, QueryComparisonOperator.LESS_THAN_OR_EQUAL));
		}
		
		if(hasAlerts != null) {
			params.add(new QueryParameter("hasAlerts", "hasAlerts", hasAlerts, QueryComparisonOperator.EQUAL));
		}
		
		// Each API level is converted to a java.util.logging Level and the whole list is matched
		// with IN against messageLevel.
		if(logLevels != null) {
			List<Level> logLevelList = new ArrayList<Level> ();
			for(LogLevel logLevel : logLevels) {
				if(logLevel == null) {
					throw new OperationFailedFault(APIUtil.getLocalizedMessage("Errors.API.invalid-log-level"));
				}
				logLevelList.add(logLevel.getLevel());
			}
			
			params.add(new QueryParameter("messageLevel", "messageLevel", logLevelList, QueryComparisonOperator.IN));
		}
		
		if(taskStates != null) {
			List<com.dalralin.backup.server.om.entity.TaskState> statesList = new ArrayList<com.dalralin.backup.server.om.entity.TaskState>();
			for(TaskState taskState : taskStates) {
				if(taskState == null) {
					throw new OperationFailedFault(APIUtil.getLocalizedMessage("Errors.API.invalid-task-state"));
				}
				statesList.add(taskState.getTaskState());
			}
			params.add(new QueryParameter("state", "state", statesList, QueryComparisonOperator.IN));
		}
		
		// Task types are matched as Task classes against taskClass, again with one IN condition
		// for the list.
		if(taskTypes != null) {
			List<Class<? extends Task>> classList = new ArrayList<Class<? extends Task>> ();
			for(TaskType taskType : taskTypes) {
				if(taskType == null) {
					throw new OperationFailedFault(APIUtil.getLocalizedMessage("Errors.API.invalid-task-type"));
				}
				classList.add(taskType.getTaskType());
			}
			params.add(new QueryParameter("taskClass", "taskClass", classList, QueryComparisonOperator.IN));
		}
		
		if(agents != null) {
			List<com.dalralin.backup.server.om.uuid.UUID> agentsList = new ArrayList<com.dalralin.backup.server.om.uuid.UUID>();
			for(UUID uuid : agents) {
				agentsList.add(APIUtil.translateUUID(uuid));
			}
			
			// The parameter name "agents" is the key validateUserAgents searches for; renaming it
			// here would let the caller's agent list bypass that check.
			params.add(new QueryParameter("agent.id", "agents", agentsList, QueryComparisonOperator.IN));
		}
		
		// Must run after every filter is added, because it reads and removes the "agents"
		// parameter and appends the final agent restriction.
		validateUserAgents(params);
		
		List<UUID> taskExecutionIds = new ArrayList<UUID>();
		for(com.dalralin.backup.server.om.uuid.UUID uuid : TaskFacade.make().getTaskExecutionContextIds(params)) {
			taskExecutionIds.add(new UUID(uuid.getMostSignificantBits(), uuid.getLeastSignificantBits()));
		}
		
		return taskExecutionIds;
	}
	
	/**
	 * For a non-superuser, swaps the caller's agent filter for one holding only permitted agents.
	 * Example: asking for A and B with A, B, C allowed gives agent.id IN (A, B); asking for none
	 * gives IN (A, B, C); asking for D fails.
	 */
	private void validateUserAgents(List<QueryParameter<?>> params) throws OperationFailedFault
	{
		User user = APIUtil.getCurrentUser();
		// Superusers return at once, so their "agents" parameter stays exactly as the caller built
		// it, or absent.
		if(user.isSuperUser()) {
			return;
		}
		
		List<com.dalralin.backup.server.om.pojo.Agent> allowedAgents = UserFacade.make().getAgentsWithTaskHistoryPermissions(user);
		
		List<com.dalralin.backup.server.om.uuid.UUID> currentAgentIDs = null;
		// The break right after remove is required: continuing the for-each after removing from
		// the list would throw ConcurrentModificationException.
		for(QueryParameter<?> param : params) {
			if(param.getParameterName().equals("agents")) {
				currentAgentIDs = (List<com.dalralin.backup.server.om.uuid.UUID>)param.getValue();
				params.remove(param);
				break;
			}
		}
		
		List<com.dalralin.backup.server.om.uuid.UUID> validAgentIDs = new ArrayList<com.dalralin.backup.server.om.uuid.UUID> ();
		
		// The first requested ID that has no agent, or whose agent is not in the allowed list,
		// throws, so no partial filter is ever built.
		if(currentAgentIDs != null) {
			for(com.dalralin.backup.server.om.uuid.UUID uuid : currentAgentIDs) {
				Agent tmpAgent = AgentFacade.make().getAgentById(uuid);
				if(tmpAgent == null || !allowedAgents.contains(tmpAgent)) {
					throw new OperationFailedFault(APIUtil.getLocalizedMessage("Errors.API.agent-id-is-invalid", uuid));
				} else {
					validAgentIDs.add(uuid);
				}
			}
		} else {
			// canUserViewTaskHistory has already required this list to be non-empty, so the
			// restriction added here always names at least one agent.
			for(Agent agent : allowedAgents) {
				validAgentIDs.add(agent.getId());
			}
		}
		
		// Replaces the removed "agents" parameter under the new name "agentIDs" and matches it
		// with IN against agent.id.
		params.add(new QueryParameter<List<com.dalralin.backup.server.om.uuid.UUID>>("agent.id", "agentIDs", new ArrayList<com.dalralin.backup.server.om.uuid.UUID>(validAgentIDs), QueryComparisonOperator.IN));

	}
	
	/**
	 * Returns a boxed Boolean but only ever TRUE or FALSE, so the negation in the caller is never
	 * given null.
	 */
	private Boolean canUserViewTaskHistory()
	{
		User user = APIUtil.getCurrentUser();
		if(user == null || user.isControlPanelUser()) {
			return false;
		}
		
		if(user.isSuperUser()) {
			return true;
		}
		
		if(!UserFacade.make().getAgentsWithTaskHistoryPermissions(user).isEmpty() ) {
			return true;
		}
		
		return false;
	}

	/**
	 * Same rules as canUserViewTaskHistory, narrowed to one agent; an ID with no agent yields
	 * false.
	 */
	private boolean canUserViewAgentTaskHistory(com.dalralin.backup.server.om.uuid.UUID agentID)
	{
		User user = APIUtil.getCurrentUser();
		if(user == null || user.isControlPanelUser()) {
			return false;
		}
		if(user.isSuperUser()) {
			return true;
		}
		Agent agent = AgentFacade.make().getAgentById(agentID);
		return agent != null && UserFacade.make().getAgentsWithTaskHistoryPermissions(user).contains(agent);
	}

	@Override
	public TaskExecutionContext getTaskExecutionContextByID(
			UUID taskExecutionContextID) throws UnknownObjectFault 
	{
		com.dalralin.backup.server.om.pojo.TaskExecutionContext ctx  = 
				EntityManagerFacade.findPOJO(com.dalralin.backup.server.om.pojo.TaskExecutionContext.class, APIUtil.translateUUID(taskExecutionContextID));
		// A missing context and one the user may not view raise the same fault key, so the caller
		// cannot tell the two cases apart.
		if(ctx == null) {
			throw new UnknownObjectFault(APIUtil.getLocalizedMessage("Errors.API.invalid-task-execution-context-id"));
		}
		// The context's agent and task instance must be non-null, since both are dereferenced
		// without a check.
		if(!canUserViewAgentTaskHistory(ctx.getAgent().getId())) {
			throw new UnknownObjectFault(APIUtil.getLocalizedMessage("Errors.API.invalid-task-execution-context-id"));
		}
		
		UUID agentUUID = new UUID(ctx.getAgent().getId().getMostSignificantBits(), ctx.getAgent().getId().getLeastSignificantBits());
		UUID instanceUUID = new UUID(ctx.getTaskInstance().getId().getMostSignificantBits(), ctx.getTaskInstance().getId().getLeastSignificantBits());
		
		TaskExecutionContext taskExecutionContext = new TaskExecutionContext();
		// The ID is taken from the argument, which is the key the entity was found by.
		taskExecutionContext.setId(taskExecutionContextID);
		taskExecutionContext.setAgentId(agentUUID);
		taskExecutionContext.setTaskInstanceId(instanceUUID);
		taskExecutionContext.setScheduledTime(ctx.getScheduledTime());
		taskExecutionContext.setExecutionTime(ctx.getExecutionTime());
		taskExecutionContext.setCompletionTime(ctx.getCompletionTime());
		taskExecutionContext.setTaskState(TaskState.fromTaskState(ctx.getState()));
		taskExecutionContext.setTaskType(TaskType.fromTaskClass(ctx.getTaskClass()));
		
		return taskExecutionContext;
	}

	@Override
	public Alert getAlertByID(UUID taskExecutionContextID, Long alertID)
			throws UnknownObjectFault 
	{
		// Called only for its checks; the result is discarded, and a missing or hidden context
		// ends the call with UnknownObjectFault.
		getTaskExecutionContextByID(taskExecutionContextID);
		List<QueryParameter<?>> params = new ArrayList<QueryParameter<?>>();
		// An alert is found by its index within the context together with the context ID, both
		// combined with AND.
		params.add(new QueryParameter<Long>("id.index", "taskAlertIndex", alertID, QueryComparisonOperator.EQUAL));
		params.add(new QueryParameter<com.dalralin.backup.server.om.uuid.UUID>("id.taskExecutionContext.id", "taskExecutionContextID", APIUtil.translateUUID(taskExecutionContextID), QueryComparisonOperator.EQUAL));
		TaskAlert taskAlert = EntityManagerFacade.getSinglePOJOResultForQueryParameters(TaskAlert.class, QueryLogicalOperator.AND, params);
		if(taskAlert == null) {
			throw new UnknownObjectFault(APIUtil.getLocalizedMessage("Errors.API.invalid-task-alert"));
		}
		
		Alert alert = new Alert();
		alert.setAlertID(alertID);
		alert.setTaskExecutionContextID(taskExecutionContextID);
		alert.setAlertTime(taskAlert.getAlertTime());
		alert.setAlertKey(taskAlert.getAlertKey());
		List<String> alertKeyParameters = new ArrayList<String>();
		// Each message parameter is rendered with toString, so none may be null.
		for(Serializable param : taskAlert.getMessageParameters()) {
			alertKeyParameters.add(param.toString());
		}
		alert.setAlertKeyParameters(alertKeyParameters);
		
		return alert;
	}

	/**
	 * Returns the index part of each alert key for the context, which is the alertID that
	 * getAlertByID takes.
	 */
	@Override
	public List<Long> getAlertIDsByTaskExecutionContextID(
			UUID taskExecutionContextID) 
	{
		List<QueryParameter<?>> params = new ArrayList<QueryParameter<?>>();
		params.add(new QueryParameter<com.dalralin.backup.server.om.uuid.UUID>("id.taskExecutionContext.id", "taskExecutionContextID", APIUtil.translateUUID(taskExecutionContextID), QueryComparisonOperator.EQUAL));
		List<TaskAlertPK> tapks = EntityManagerFacade.getPrimaryKeysForPOJO(TaskAlert.class, QueryLogicalOperator.AND, params);
		List<Long> alertIDs = new ArrayList<Long> ();
		for(TaskAlertPK tapk : tapks) {
			alertIDs.add(tapk.getIndex());
		}
		return alertIDs;
	}
	
	@Override
	public LogMessage getLogMessageByID(UUID taskExecutionContextID,
			Long logMessageID) throws UnknownObjectFault 
	{
		// Same gatekeeping as in getAlertByID: the context must exist and be viewable before the
		// message is queried.
		getTaskExecutionContextByID(taskExecutionContextID);
		List<QueryParameter<?>> params = new ArrayList<QueryParameter<?>>();
		params.add(new QueryParameter<Long>("id.index", "taskLogMessageIndex", logMessageID, QueryComparisonOperator.EQUAL));
		params.add(new QueryParameter<com.dalralin.backup.server.om.uuid.UUID>("id.taskExecutionContext.id", "taskExecutionContextID", APIUtil.translateUUID(taskExecutionContextID), QueryComparisonOperator.EQUAL));
		TaskLogMessage taskLogMessage = EntityManagerFacade.getSinglePOJOResultForQueryParameters(TaskLogMessage.class, QueryLogicalOperator.AND, params);
		if(taskLogMessage == null) {
			throw new UnknownObjectFault(APIUtil.getLocalizedMessage("Errors.API.invalid-task-log-message"));
		}
		
		LogMessage logMessage= new LogMessage();
		logMessage.setMessageID(logMessageID);
		logMessage.setTaskExecutionContextID(taskExecutionContextID);
		// Source and level are mapped into their API enums; time, key and the parameters' string
		// forms are copied across.
		logMessage.setMessageSource(LogMessageSource.fromLogMessageSource(taskLogMessage.getMessageSource()));
		logMessage.setMessageTime(taskLogMessage.getMessageTime());
		logMessage.setMessageKey(taskLogMessage.getMessageKey());
		logMessage.setMessageLevel(LogLevel.fromLevel(taskLogMessage.getMessageLevel()));
		List<String> logMessageKeyParameters = new ArrayList<String>();
		for(Serializable param : taskLogMessage.getMessageParameters()) {
			logMessageKeyParameters.add(param.toString());
		}
		logMessage.setMessageKeyParameters(logMessageKeyParameters);
		
		return logMessage;
	}

	@Override
	public List<Long> getLogMessageIDsByAlertID(UUID taskExecutionContextID,
			Long alertID) 
	{
		// TaskFacade resolves which log messages belong to the given alert within this context.
		return TaskFacade.make().getAlertLogMessageIDs(alertID, APIUtil.translateUUID(taskExecutionContextID));
	}

	@Override
	public List<Long> getLogMessageIDsByTaskExecutionContextID(
			UUID taskExecutionContextID) 
	{
		// Lists the index part of each log-message key for the context, the IDs that
		// getLogMessageByID accepts.
		List<QueryParameter<?>> params = new ArrayList<QueryParameter<?>>();
		params.add(new QueryParameter<com.dalralin.backup.server.om.uuid.UUID>("id.taskExecutionContext.id", "taskExecutionContextID", APIUtil.translateUUID(taskExecutionContextID), QueryComparisonOperator.EQUAL));
		List<TaskLogMessagePK> tlmpks = EntityManagerFacade.getPrimaryKeysForPOJO(TaskLogMessage.class, QueryLogicalOperator.AND, params);
		List<Long> logMessageIDs = new ArrayList<Long> ();
		for(TaskLogMessagePK tlmpk : tlmpks) {
			logMessageIDs.add(tlmpk.getIndex());
		}
		return logMessageIDs;
	}
}
