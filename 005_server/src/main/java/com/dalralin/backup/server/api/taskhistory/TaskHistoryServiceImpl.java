/*
 * Serves task history over a JAX-WS endpoint and JAX-RS paths under /taskhistory. It finds task
 * execution context IDs by filters, reads single contexts, alerts and log messages, re-runs or
 * cancels tasks, and lets cloud users drive custom tasks. Every filtered search ends in
 * getTaskExecutionContextIDs, which turns non-null arguments into QueryParameter clauses for
 * TaskFacade. Reads by ID go through validatePermissionAndTaskID, which runs
 * canUserViewTaskHistory first and then canUserViewTask. validateUserAgents narrows any query to
 * the agents a non-super user may see. The custom-task methods check only isCloudUser and write
 * through TaskHistoryUtil.updateTaskData or TaskFacade.
 */
package com.dalralin.backup.server.api.taskhistory;

import com.dalralin.TaskSchedulerWrapper;
import com.dalralin.backup.server.api.APIUtil;
import com.dalralin.backup.server.api.AbstractServiceImpl;
import com.dalralin.backup.server.api.AccessControlFault;
import com.dalralin.backup.server.api.OperationFailedFault;
import com.dalralin.backup.server.api.UnknownObjectFault;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.TaskException;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.om.PersistenceException;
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
import com.dalralin.backup.server.rest.machines.ServiceUtil;
import com.dalralin.backup.server.task.BlankDiskSafeTask;
import com.dalralin.backup.server.task.CustomTaskData;
import com.dalralin.backup.server.task.DataProtectionPolicyTask;
import com.dalralin.backup.server.task.FileRestoreTask;
import com.dalralin.backup.server.task.MergeRecoveryPointsTask;
import com.dalralin.backup.server.task.RemoteReplicationSendTask;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;

import javax.jws.WebService;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;

@WebService(endpointInterface = "com.dalralin.backup.server.api.taskhistory.TaskHistoryService",
serviceName = "TaskHistory",
name = "TaskHistory")
@Path("/taskhistory")
public class TaskHistoryServiceImpl extends AbstractServiceImpl implements TaskHistoryService {

    public TaskHistoryServiceImpl() {
    }

    /**
     * Each ByX wrapper passes one filter group and null for every other argument. A null argument
     * adds no clause, so only that criterion applies, plus the agent restriction
     * validateUserAgents adds for non-super users.
     */
    public List<UUID> getTaskExecutionContextIDsByDate(Date scheduledStart, Date scheduledEnd,
            Date executionStart, Date executionEnd, Date completionStart, Date completionEnd)
            throws AccessControlFault, OperationFailedFault {
        return getTaskExecutionContextIDs(scheduledStart, scheduledEnd, executionStart, executionEnd,
                completionStart, completionEnd, null, null, null, null, null);
    }

    /**
     * A null hasAlert adds no alert clause at all, so the call then matches every context the user
     * may see rather than only those without alerts.
     */
    public List<UUID> getTaskExecutionContextIDsByAlert(Boolean hasAlert)
            throws AccessControlFault, OperationFailedFault {
        return getTaskExecutionContextIDs(null, null, null, null, null, null, hasAlert, null, null, null, null);
    }

    /**
     * Any null element in logLevels makes the whole call fail with OperationFailedFault instead of
     * being skipped.
     */
    public List<UUID> getTaskExecutionContextIDsByLogLevels(List<LogLevel> logLevels)
            throws AccessControlFault, OperationFailedFault {
        return getTaskExecutionContextIDs(null, null, null, null, null, null, null, logLevels, null, null, null);
    }

    public List<UUID> getTaskExecutionContextIDsByTaskState(List<TaskState> taskStates)
            throws AccessControlFault, OperationFailedFault {
        return getTaskExecutionContextIDs(null, null, null, null, null, null, null, null, taskStates, null, null);
    }

    public List<UUID> getTaskExecutionContextIDsByTaskType(List<TaskType> taskTypes)
            throws AccessControlFault, OperationFailedFault {
        return getTaskExecutionContextIDs(null, null, null, null, null, null, null, null, null, taskTypes, null);
    }

    public List<UUID> getTaskExecutionContextIDsByAgent(List<UUID> agents)
            throws AccessControlFault, OperationFailedFault {
        return getTaskExecutionContextIDs(null, null, null, null, null, null, null, null, null, null, agents);
    }

    /**
     * Builds one QueryParameter per non-null argument, each naming an entity property, a bind name
     * and an operator, and hands the list to TaskFacade. Start and end dates on the same property
     * form an inclusive range: scheduledStart 1 March with scheduledEnd 31 March keeps contexts
     * scheduled on either boundary or between. Start alone gives an open-ended lower bound. List
     * arguments become IN clauses after their API values are mapped to persistence values.
     */
    public List<UUID> getTaskExecutionContextIDs(Date scheduledStart, Date scheduledEnd,
            Date executionStart, Date executionEnd, Date completionStart, Date completionEnd,
            Boolean hasAlerts, List<LogLevel> logLevels, List<TaskState> taskStates,
            List<TaskType> taskTypes, List<UUID> agents)
            throws AccessControlFault, OperationFailedFault {

        // The permission check runs before any parameter is read. It rejects a missing user, a
        // control-panel user, and a non-super user with no task-history agents, all with the same
        // AccessControlFault.
        if (!canUserViewTaskHistory()) {
            throw new AccessControlFault(APIUtil.getLocalizedMessage("Errors.API.you-do-not-have-permission-to-access-task-execution-contexts"));
        }

        // QueryParameter is built with its raw constructor, so the value types are not checked at
        // compile time; each value must match the type of the property it names.
        List<QueryParameter<?>> params = new ArrayList<QueryParameter<?>>();
        if (scheduledStart != null) {
            params.add(new QueryParameter("scheduledTime", "scheduledStart",
                    scheduledStart, QueryComparisonOperator.GREATER_THAN_OR_EQUAL));
        }
        if (scheduledEnd != null) {
            params.add(new QueryParameter("scheduledTime", "scheduledEnd",
                    scheduledEnd, QueryComparisonOperator.LESS_THAN_OR_EQUAL));
        }
        if (executionStart != null) {
            params.add(new QueryParameter("executionTime", "executionStart",
                    executionStart, QueryComparisonOperator.GREATER_THAN_OR_EQUAL));
        }
        if (executionEnd != null) {
            params.add(new QueryParameter("executionTime", "executionEnd",
                    executionEnd, QueryComparisonOperator.LESS_THAN_OR_EQUAL));
        }
        if (completionStart != null) {
            params.add(new QueryParameter("completionTime", "completionStart",
                    completionStart, QueryComparisonOperator.GREATER_THAN_OR_EQUAL));
        }
        if (completionEnd != null) {
            params.add(new QueryParameter("completionTime", "completionEnd",
                    completionEnd, QueryComparisonOperator.LESS_THAN_OR_EQUAL));
        }
        if (hasAlerts != null) {
            params.add(new QueryParameter("hasAlerts", "hasAlerts",
                    hasAlerts, QueryComparisonOperator.EQUAL));
        }
        // Each API LogLevel is turned into a java.util.logging.Level, which is the type the
        // messageLevel property is compared against.
        if (logLevels != null) {
            List<Level> logLevelList = new ArrayList<Level>();
            for (LogLevel logLevel : logLevels) {
                if (logLevel == null) {
                    // todo new exception ?
                    throw new OperationFailedFault(APIUtil.getLocalizedMessage("Errors.API.invalid-log-level"));
                }
                // A list such as [ERROR, WARNING] becomes one IN clause holding both mapped
                // Levels, not two separate clauses.
                logLevelList.add(logLevel.getLevel());
            }
            params.add(new QueryParameter("messageLevel", "messageLevel",
                    logLevelList, QueryComparisonOperator.IN));
        }
        // Task states are mapped from the API enum to the persistence TaskState, so the IN clause
        // compares like types on the state column.
        if (taskStates != null) {
            List<com.dalralin.backup.server.om.entity.TaskState> statesList =
                    new ArrayList<com.dalralin.backup.server.om.entity.TaskState>();
            for (TaskState taskState : taskStates) {
                if (taskState == null) {
                    throw new OperationFailedFault(APIUtil.getLocalizedMessage("Errors.API.invalid-task-state"));
                }
                statesList.add(taskState.getTaskState());
            }
            params.add(new QueryParameter("state", "state",
                    statesList, QueryComparisonOperator.IN));
        }
        // Task types are matched by the Task subclass each TaskType maps to, compared against the
        // stored taskClass property.
        if (taskTypes != null) {
            List<Class<? extends Task>> classList =
                    new ArrayList<Class<? extends Task>>();
            for (TaskType taskType : taskTypes) {
                if (taskType == null) {
                    throw new OperationFailedFault(APIUtil.getLocalizedMessage("Errors.API.invalid-task-type"));
                }
                classList.add(taskType.getTaskClass());
            }
            params.add(new QueryParameter("taskClass", "taskClass",
                    classList, QueryComparisonOperator.IN));
        }
        // validateUserAgents finds this clause by its bind name "agents" and replaces it. Renaming
        // either side would leave a restricted user's requested agents unchecked, with a second
        // agent clause added next to it.
        if (agents != null) {
            List<com.dalralin.backup.server.om.uuid.UUID> agentsList =
                    new ArrayList<com.dalralin.backup.server.om.uuid.UUID>();
            // Unlike the other lists, agent entries are not checked for null here; each is only
            // translated to the persistence UUID type.
            for (UUID uuid : agents) {
                agentsList.add(APIUtil.translateUUID(uuid));
            }
            params.add(new QueryParameter("agent.id", "agents",
                    agentsList, QueryComparisonOperator.IN));
        }
        // User can see everything if they are super user. Otherwise we add an
        // agent.id clause to add the agents they want to see.
        validateUserAgents(params);

        List<UUID> taskExecutionIds = new ArrayList<UUID>();
        // By this point params holds the caller's filters plus, for non-super users, the agent.id
        // IN clause added by validateUserAgents.
        List<com.dalralin.backup.server.om.uuid.UUID> listofResultUUIDs = TaskFacade.make().getTaskExecutionContextIds(params);
        // A null or empty facade result becomes an empty list, so callers never receive null.
        if (listofResultUUIDs == null || listofResultUUIDs.isEmpty()) {
            return taskExecutionIds;
        }
        for (com.dalralin.backup.server.om.uuid.UUID uuid : listofResultUUIDs) {
            taskExecutionIds.add(APIUtil.translateUUID(uuid));
        }
        return taskExecutionIds;
    }

    /**
     * Mutates params in place. A super user returns with the list untouched. For anyone else, any
     * "agents" clause is removed, each requested agent must exist and be among the user's
     * permitted agents, and one agent.id IN clause is appended. Example with permitted agents {A,
     * B}: a request for [A] gives IN [A]; a request for [C] throws a fault naming C; no agent
     * filter gives IN [A, B].
     */
    private void validateUserAgents(List<QueryParameter<?>> params) throws OperationFailedFault {
        // The user is not null-checked here; every caller reaches this only after
        // canUserViewTaskHistory has rejected a null user.
        User user = APIUtil.getCurrentUser();
        if (user.isSuperUser()) {
            return;
        }

        // We've already covered the case where the user has no permission in
        // canUserViewTaskHistory()
        List<Agent> allowedAgents = UserFacade.make().getAgentsWithTaskHistoryPermissions(user);

        // Find the agents they need
        List<com.dalralin.backup.server.om.uuid.UUID> currentAgentIDs = null;
        // Only the first clause with bind name "agents" is taken; getTaskExecutionContextIDs adds
        // at most one.
        for (QueryParameter<?> param : params) {
            if (param.getParameterName().equals("agents")) {
                // Unchecked cast that holds because the "agents" clause is always built from a
                // list of persistence UUIDs.
                currentAgentIDs = (List<com.dalralin.backup.server.om.uuid.UUID>) param.getValue();

                // Remove the param from the list, make sure to validate all
                // agents and then put it back in before returning
                params.remove(param);
                // The break directly after remove is what keeps the for-each loop from continuing
                // over a modified list, which would throw ConcurrentModificationException.
                break;
            }
        }

        List<com.dalralin.backup.server.om.uuid.UUID> validAgentIDs =
                new ArrayList<com.dalralin.backup.server.om.uuid.UUID>();
        if (currentAgentIDs != null) {
            for (com.dalralin.backup.server.om.uuid.UUID uuid : currentAgentIDs) {
                // Each requested ID is loaded so that an unknown agent and a forbidden agent both
                // fail the same way. The contains check depends on how Agent defines equality.
                Agent tmpAgent = AgentFacade.make().getAgentById(uuid);
                if (tmpAgent == null || !allowedAgents.contains(tmpAgent)) {
                    throw new OperationFailedFault(APIUtil.getLocalizedMessage(
                            "Errors.API.agent-id-is-invalid", uuid));
                }
                validAgentIDs.add(uuid);
            }
        }
        else {
            for (Agent agent : allowedAgents) {
                validAgentIDs.add(agent.getId());
            }
        }

        // The agents are re-added under the bind name "agentIDs", so this method never finds its
        // own clause if a later call reuses the list.
        params.add(new QueryParameter("agent.id", "agentIDs", new ArrayList<com.dalralin.backup.server.om.uuid.UUID>(validAgentIDs), QueryComparisonOperator.IN));
    }

    /**
     * Decides whether the current user may see task history at all. The control-panel test comes
     * before the super-user test, so a control-panel user is refused even when flagged as super
     * user.
     */
    private Boolean canUserViewTaskHistory() {
        User user = APIUtil.getCurrentUser();
        if (user == null || user.isControlPanelUser()) {
            return false;
        }
        if (user.isSuperUser()) {
            return true;
        }

        // A non-super user qualifies as soon as at least one agent grants them task-history
        // permission; which agents they see is decided later by validateUserAgents.
        return !UserFacade.make().getAgentsWithTaskHistoryPermissions(user).isEmpty();
    }

    /**
     * REST read of one context. getTaskExecutionContext does the permission check and the
     * not-found check before translation to the API type.
     */
    @GET
    @Path("/task/{taskExecutionContextID}")
    @Produces({"application/json"})
    public TaskExecutionContext getTaskExecutionContextByID(@PathParam("taskExecutionContextID") UUID taskExecutionContextID)
            throws UnknownObjectFault, AccessControlFault {
        com.dalralin.backup.server.om.pojo.TaskExecutionContext ctx = getTaskExecutionContext(taskExecutionContextID);
        return TaskHistoryUtil.translateFromOM(ctx);
    }

    /**
     * Loads one alert by its composite key, the alert index plus the owning context ID, after the
     * permission check on that context. Each stored message parameter is turned into a String with
     * toString.
     */
    public Alert getAlertByID(UUID taskExecutionContextID, Long alertID)
            throws UnknownObjectFault, AccessControlFault {
        validatePermissionAndTaskID(taskExecutionContextID);
        List<QueryParameter<?>> params = new ArrayList<QueryParameter<?>>();
        params.add(new QueryParameter("id.index", "taskAlertIndex", alertID, QueryComparisonOperator.EQUAL));
        params.add(new QueryParameter("id.taskExecutionContext.id", "taskExecutionContextID", APIUtil.translateUUID(taskExecutionContextID), QueryComparisonOperator.EQUAL));

        TaskAlert taskAlert;
        // Both clauses are joined with AND, so an index that exists only under another context
        // returns null and leads to UnknownObjectFault.
        taskAlert = EntityManagerFacade.getSinglePOJOResultForQueryParameters(TaskAlert.class, QueryLogicalOperator.AND, params);

        if (taskAlert == null) {
            throw new UnknownObjectFault(APIUtil.getLocalizedMessage("Errors.API.invalid-task-alert"));
        }
        Alert alert = new Alert();
        alert.setAlertID(alertID);
        alert.setTaskExecutionContextID(taskExecutionContextID);
        alert.setAlertTime(taskAlert.getAlertTime());
        alert.setAlertKey(taskAlert.getAlertKey());
        List<String> alertKeyParameters = new ArrayList<String>();
        for (Serializable param : taskAlert.getMessageParameters()) {
            alertKeyParameters.add(param.toString());
        }
        alert.setAlertKeyParameters(alertKeyParameters);

        return alert;
    }

    /**
     * Returns only the index part of each TaskAlert primary key, which is the ID getAlertByID
     * expects. A context with no alerts yields an empty list.
     */
    public List<Long> getAlertIDsByTaskExecutionContextID(UUID taskExecutionContextID)
            throws UnknownObjectFault, AccessControlFault {
        validatePermissionAndTaskID(taskExecutionContextID);

        List<QueryParameter<?>> params = new ArrayList<QueryParameter<?>>();
        params.add(new QueryParameter("id.taskExecutionContext.id", "taskExecutionContextID", APIUtil.translateUUID(taskExecutionContextID), QueryComparisonOperator.EQUAL));
        List<TaskAlertPK> tapks = EntityManagerFacade.getPrimaryKeysForPOJO(TaskAlert.class, QueryLogicalOperator.AND, params);
        List<Long> alertIDs = new ArrayList<Long>();
        for (TaskAlertPK tapk : tapks) {
            alertIDs.add(tapk.getIndex());
        }
        return alertIDs;
    }

    /**
     * Reuses the ERROR state filter, so the result is already limited to agents the user may see.
     * Each ID is then loaded separately, and each load repeats the permission check and costs its
     * own queries.
     */
    @GET
    @Path("/errors")
    @Produces({"application/json"})
    public List<TaskExecutionContext> getFailedTasks() throws AccessControlFault, OperationFailedFault, UnknownObjectFault {
        List<UUID> errorList = getTaskExecutionContextIDsByTaskState(Arrays.asList(TaskState.ERROR));
        List<TaskExecutionContext> taskList = new ArrayList<TaskExecutionContext>();
        for (UUID id : errorList) {
            com.dalralin.backup.server.om.pojo.TaskExecutionContext ctx = getTaskExecutionContext(id);
            taskList.add(TaskHistoryUtil.translateFromOM(ctx));
        }
        return taskList;
    }

    /**
     * Takes the ID as a String from the path. It is converted to the persistence UUID and back to
     * the API UUID, and each message is fetched one at a time, re-running the permission check per
     * message.
     */
    @GET
    @Path("/logs/{taskExecutionContextID}")
    @Produces({"application/json"})
    public LogMessages getMessages(@PathParam("taskExecutionContextID") String taskExecutionContextID) throws UnknownObjectFault, AccessControlFault {
        com.dalralin.backup.server.om.uuid.UUID convertedID = APIUtil.convertStringToUuid(taskExecutionContextID);
        List<Long> logIDList = getLogMessageIDsByTaskExecutionContextID(APIUtil.translateUUID(convertedID));
        List<LogMessage> logMessageList = new ArrayList<LogMessage>();
        LogMessages logMessages = new LogMessages();

        for (Long id : logIDList) {
            LogMessage logMessage = getLogMessageByID(APIUtil.translateUUID(convertedID), id);
            logMessageList.add(logMessage);
        }
        logMessages.setLogMessageList(logMessageList);
        return logMessages;
    }

    /**
     * Loads one log message by index and context ID. It maps the stored source and level back to
     * API enums and renders each message parameter with toString.
     */
    public LogMessage getLogMessageByID(UUID taskExecutionContextID, Long logMessageID) throws UnknownObjectFault, AccessControlFault {
        validatePermissionAndTaskID(taskExecutionContextID);
        List<QueryParameter<?>> params = new ArrayList<QueryParameter<?>>();
        params.add(new QueryParameter("id.index", "taskLogMessageIndex", logMessageID, QueryComparisonOperator.EQUAL));
        params.add(new QueryParameter("id.taskExecutionContext.id", "taskExecutionContextID", APIUtil.translateUUID(taskExecutionContextID), QueryComparisonOperator.EQUAL));

        TaskLogMessage taskLogMessage;

        // The index alone does not identify a message; the AND with the context ID picks the one
        // row within that context.
        taskLogMessage = EntityManagerFacade.getSinglePOJOResultForQueryParameters(TaskLogMessage.class, QueryLogicalOperator.AND, params);

        if (taskLogMessage == null) {
            throw new UnknownObjectFault(APIUtil.getLocalizedMessage("Errors.API.invalid-task-log-message"));
        }

        LogMessage logMessage = new LogMessage();
        logMessage.setMessageID(logMessageID);
        logMessage.setTaskExecutionContextID(taskExecutionContextID);
        logMessage.setMessageSource(LogMessageSource.fromLogMessageSource(taskLogMessage.getMessageSource()));
        logMessage.setMessageTime(taskLogMessage.getMessageTime());
        logMessage.setMessageKey(taskLogMessage.getMessageKey());
        logMessage.setMessageLevel(LogLevel.fromLevel(taskLogMessage.getMessageLevel()));
        List<String> logMessageKeyParameters = new ArrayList<String>();
        for (Serializable param : taskLogMessage.getMessageParameters()) {
            logMessageKeyParameters.add(param.toString());
        }
        logMessage.setMessageKeyParameters(logMessageKeyParameters);

        return logMessage;
    }

    /**
     * Only the context permission is checked here; whether alertID exists under that context is
     * left to TaskFacade.getAlertLogMessageIDs.
     */
    public List<Long> getLogMessageIDsByAlertID(UUID taskExecutionContextID, Long alertID)
            throws AccessControlFault, UnknownObjectFault {
        validatePermissionAndTaskID(taskExecutionContextID);
        return TaskFacade.make().getAlertLogMessageIDs(alertID,
                APIUtil.translateUUID(taskExecutionContextID));
    }

    /**
     * Same key-index approach as getAlertIDsByTaskExecutionContextID, applied to TaskLogMessage
     * rows.
     */
    public List<Long> getLogMessageIDsByTaskExecutionContextID(UUID taskExecutionContextID) throws UnknownObjectFault, AccessControlFault {
        validatePermissionAndTaskID(taskExecutionContextID);

        List<QueryParameter<?>> params = new ArrayList<QueryParameter<?>>();
        params.add(new QueryParameter("id.taskExecutionContext.id", "taskExecutionContextID", APIUtil.translateUUID(taskExecutionContextID), QueryComparisonOperator.EQUAL));
        List<TaskLogMessagePK> tlmpks = EntityManagerFacade.getPrimaryKeysForPOJO(TaskLogMessage.class, QueryLogicalOperator.AND, params);
        List<Long> logMessageIDs = new ArrayList<Long>();
        for (TaskLogMessagePK tlmpk : tlmpks) {
            logMessageIDs.add(tlmpk.getIndex());
        }
        return logMessageIDs;
    }

    /**
     * The steps run in this order: maintenance mode check, permitted load of the context,
     * re-runnable check, disabled-policy check, then the re-run recorded with the calling user as
     * executor. A TaskException is wrapped with its cause kept.
     */
    public void runTaskByTaskExecutionContextID(UUID taskExecutionContextID)
            throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
        ServiceUtil.validateMaintenanceMode();
        com.dalralin.backup.server.om.pojo.TaskExecutionContext ctx = getTaskExecutionContext(taskExecutionContextID);
        if (!TaskFacade.make().canReRunTask(ctx.getId())) {
            throw new OperationFailedFault(APIUtil.getLocalizedMessage("Messages.API.task-cannot-be-re-run",
                    taskExecutionContextID));
        }

        // Only data protection policy tasks with an attached task instance are checked; a null
        // instance skips the enabled test.
        if (DataProtectionPolicyTask.class.equals(ctx.getTaskClass()) && ctx.getTaskInstance() != null
                && !ctx.getTaskInstance().getEnabled()) {
            throw new OperationFailedFault(APIUtil.getLocalizedMessage("Messages.UI.policy-is-disabled"));
        }
        try {
            TaskFacade.make().rerunTask(ctx, APIUtil.buildExecutedBy());
        }
        catch (TaskException ex) {
            throw new OperationFailedFault(APIUtil.getLocalizedMessage("Errors.Api.failed-to-re-run-task",
                    taskExecutionContextID), ex);
        }
    }

    /**
     * Cancels only RUNNING or QUEUED contexts. Unlike re-run, it does not check maintenance mode,
     * and it hands the context to the scheduler with an activity source built from the current
     * request.
     */
    public void cancelTaskByTaskExecutionContextID(UUID taskExecutionContextID)
            throws UnknownObjectFault, AccessControlFault, OperationFailedFault {
        com.dalralin.backup.server.om.pojo.TaskExecutionContext ctx = getTaskExecutionContext(taskExecutionContextID);
        if (!com.dalralin.backup.server.om.entity.TaskState.RUNNING.equals(ctx.getState()) && !com.dalralin.backup.server.om.entity.TaskState.QUEUED.equals(ctx.getState())) {
            throw new OperationFailedFault(APIUtil.getLocalizedMessage("Messages.the-specified-task-is-not-in-a-running-or-queued-state"));
        }
        TaskSchedulerWrapper.getInstance().getTaskScheduler().cancelTask(APIUtil.buildActivitySource(), ctx);
    }

    /**
     * A null ID is reported as UnknownObjectFault, not as an access failure. The || stops early,
     * so canUserViewTask only runs once canUserViewTaskHistory has ruled out a null user.
     */
    protected void validatePermissionAndTaskID(UUID apiTaskExecutionContextID) throws UnknownObjectFault, AccessControlFault {
        if (apiTaskExecutionContextID == null) {
            throw new UnknownObjectFault(APIUtil.getLocalizedMessage("Messages.API.you-must-provide-a-task-execution-context-id-for-this-operation"));
        }

        if (!canUserViewTaskHistory() || !canUserViewTask(apiTaskExecutionContextID)) {
            throw new AccessControlFault(APIUtil.getLocalizedMessage("Errors.API.you-do-not-have-permission-to-access-task-execution-contexts"));
        }
    }

    /**
     * Super users see every context. Anyone else sees a context only if a query on its ID,
     * restricted to their permitted agents, returns that ID. A context on a forbidden agent, or
     * one that does not exist, yields false.
     */
    private boolean canUserViewTask(UUID apiTaskExecutionContextID) {
        User user = APIUtil.getCurrentUser();
        if (user.isSuperUser()) {
            return true;
        }
        com.dalralin.backup.server.om.uuid.UUID taskID = APIUtil.translateUUID(apiTaskExecutionContextID);
        List<QueryParameter<?>> params = new ArrayList<QueryParameter<?>>();
        params.add(new QueryParameter("id", "taskExecutionContextID", taskID, QueryComparisonOperator.EQUAL));
        List<com.dalralin.backup.server.om.uuid.UUID> matchingIDs;
        try {
            // No "agents" clause is present here, so validateUserAgents restricts the query to all
            // permitted agents; any OperationFailedFault is treated as no access.
            validateUserAgents(params);
            matchingIDs = TaskFacade.make().getTaskExecutionContextIds(params);
        }
        catch (OperationFailedFault ex) {
            return false;
        }
        return matchingIDs != null && matchingIDs.contains(taskID);
    }

    /**
     * Shared loader for the single-context operations: it checks permission first, then translates
     * the ID and loads the context. A missing context is reported as UnknownObjectFault.
     */
    protected com.dalralin.backup.server.om.pojo.TaskExecutionContext getTaskExecutionContext(UUID apiTaskExecutionContextID)
            throws UnknownObjectFault, AccessControlFault {
        validatePermissionAndTaskID(apiTaskExecutionContextID);
        com.dalralin.backup.server.om.pojo.TaskExecutionContext ctx = TaskFacade.make().getTaskExecutionContextByID(APIUtil.translateUUID(apiTaskExecutionContextID));
        if (ctx == null) {
            throw new UnknownObjectFault(APIUtil.getLocalizedMessage("Errors.API.invalid-task-execution-context-id"));
        }

        return ctx;
    }

    /**
     * validatePermissionAndTaskID runs here and again inside getTaskExecutionContext, so the
     * permission queries happen twice per call.
     */
    @Override
    public MergeStatistics getMergeStatistics(UUID taskExecutionContextID) throws UnknownObjectFault, AccessControlFault, OperationFailedFault {
        validatePermissionAndTaskID(taskExecutionContextID);
        com.dalralin.backup.server.om.pojo.TaskExecutionContext ctx = getTaskExecutionContext(taskExecutionContextID);
        // The exact class is compared, so a subclass of MergeRecoveryPointsTask would be rejected
        // as the wrong type.
        if (!MergeRecoveryPointsTask.class.equals(ctx.getTaskClass())) {
            throw new OperationFailedFault(APIUtil.getLocalizedMessage("Messages.the-specified-task-id-is-not-of-type",
                    TaskType.MERGE_RECOVERY_POINTS.toString()));
        }
        return TaskHistoryUtil.translateOmMergeStatsToAPIMergeStats(ctx);
    }

    @Override
    public FileRestoreStatistics getFileRestoreStatistics(UUID taskExecutionContextID) throws UnknownObjectFault, AccessControlFault, OperationFailedFault {
        validatePermissionAndTaskID(taskExecutionContextID);
        com.dalralin.backup.server.om.pojo.TaskExecutionContext ctx = getTaskExecutionContext(taskExecutionContextID);
        // As with merge statistics, only an exact FileRestoreTask class is accepted before the
        // statistics are translated.
        if (!FileRestoreTask.class.equals(ctx.getTaskClass())) {
            throw new OperationFailedFault(APIUtil.getLocalizedMessage("Messages.the-specified-task-id-is-not-of-type",
                    TaskType.FILE_RESTORE.toString()));
        }
        return TaskHistoryUtil.translateOmFileRestoreStatsToAPIRestoreStats(ctx);
    }

    /**
     * Only the cloud-user flag is checked; there is no task-history permission check. A
     * TaskException is turned into an OperationFailedFault that keeps the exception's message key
     * and arguments.
     */
    @Override
    public TaskExecutionContext startDiskSafeTask(CustomTaskData taskData, UUID diskSafeID) throws UnknownObjectFault, AccessControlFault, OperationFailedFault {
        com.dalralin.backup.server.om.uuid.UUID id = APIUtil.translateUUID(diskSafeID);
        if (! APIUtil.getCurrentUser().isCloudUser()) {
            throw APIUtil.getAccessControlFault("Messages.this-feature-is-not-available-for-your-license");
        }
        try {
            com.dalralin.backup.server.om.pojo.TaskExecutionContext ctx = TaskFacade.make().scheduleBlankDiskSafeTask(taskData, id);
            return TaskHistoryUtil.translateFromOM(ctx);
        } catch (TaskException ex) {
            throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
        }
    }

    /**
     * Marks a custom task finished by writing BlankDiskSafeTask.TaskStates.FINISHED into its
     * TASK_STATE data entry; no scheduler call is made here.
     */
    @Override
    public void stopCustomTask(UUID taskExecutionContextID) throws UnknownObjectFault, AccessControlFault, OperationFailedFault {
        if ( !APIUtil.getCurrentUser().isCloudUser() ) {
            throw APIUtil.getAccessControlFault("Messages.this-feature-is-not-available-for-your-license");
        }
        TaskHistoryUtil.updateTaskData(taskExecutionContextID, "TASK_STATE", BlankDiskSafeTask.TaskStates.FINISHED);
    }

    /**
     * Replaces the TASK_DATA entry of the context with the supplied CustomTaskData.
     */
    @Override
    public void updateCustomTask(UUID taskExecutionContextID, CustomTaskData data) throws UnknownObjectFault, AccessControlFault, OperationFailedFault {
        if ( !APIUtil.getCurrentUser().isCloudUser() ) {
            throw APIUtil.getAccessControlFault("Messages.this-feature-is-not-available-for-your-license");
        }
        TaskHistoryUtil.updateTaskData(taskExecutionContextID, "TASK_DATA", data);
    }

    /**
     * Stores the current time as epoch milliseconds under TASK_HEARTBEAT, overwriting the previous
     * heartbeat.
     */
    @Override
    public void customTaskHeartbeat(UUID taskExecutionContextID) throws UnknownObjectFault, AccessControlFault, OperationFailedFault {
        if ( !APIUtil.getCurrentUser().isCloudUser() ) {
            throw APIUtil.getAccessControlFault("Messages.this-feature-is-not-available-for-your-license");
        }
        Long currentTime = System.currentTimeMillis();
        TaskHistoryUtil.updateTaskData(taskExecutionContextID, "TASK_HEARTBEAT", currentTime);
    }

    /**
     * Each entry becomes a server-sourced TaskLogMessage. It uses the entry's level, the fixed key
     * Labels.UI.log-activity with the message text as its only parameter, and the entry's
     * timestamp. Entries flagged as alerts also get an alert linked to the message just persisted.
     * A PersistenceException becomes OperationFailedFault with the same message key and arguments.
     */
    @Override
    public void addTaskLogs(UUID taskExecutionContextID, ArrayList<CustomTaskData.LogData> logData) throws UnknownObjectFault, AccessControlFault, OperationFailedFault {
        com.dalralin.backup.server.om.uuid.UUID id = APIUtil.translateUUID(taskExecutionContextID);
        if ( !APIUtil.getCurrentUser().isCloudUser() ) {
            throw APIUtil.getAccessControlFault("Messages.this-feature-is-not-available-for-your-license");
        }

        try {
            TaskFacade facade = TaskFacade.make();
            if (facade == null) {
                throw APIUtil.getOperationFailedFault("Labels.UI.not-found");
            }
            com.dalralin.backup.server.om.pojo.TaskExecutionContext context = facade.getTaskExecutionContextByID(id);
            if (context == null) {
                throw APIUtil.getUnknownObjectFault("Messages.API.task-not-found");
            } else {
                for (CustomTaskData.LogData data : logData) {
                    // The timestamp is read as epoch milliseconds; for example 0 would give
                    // 1970-01-01 00:00 UTC.
                    Date dateObj = new Date(data.getTimeMillis());
                    TaskLogMessage msg = new TaskLogMessage(context,
                            com.dalralin.backup.server.om.entity.TaskLogMessage.LogMessageSource.SERVER,
                            data.getLevel().getLevel(),
                            "Labels.UI.log-activity",
                            dateObj,
                            new Serializable[]{data.getMessage()});
                    // The alert is linked to the returned persisted message, not to msg, so the
                    // link uses the stored entity.
                    TaskLogMessage persisted = facade.persistLogMessage(msg);
                    if (data.getAlert()) {
                        TaskAlert alert = facade.newAlert(context, "Labels.UI.log-activity", new Serializable[]{data.getMessage()});
                        facade.addAlertLogMessage(alert, persisted);
                    }
                }
            }
        } catch (PersistenceException pex) {
            throw APIUtil.getOperationFailedFault(pex.getMsgKey(), pex.getVarArgs());
        }
    }

    /**
     * Read-modify-write of the "systemTaskStats" data entry. An existing stats object is loaded,
     * or a new one created, and only progress percent, successful task count and task count are
     * overwritten, so any other fields it holds are kept.
     */
    @POST
    @Path("/{taskExecutionContextID}/updateTaskStats")
    @Consumes({"application/json"})
    public void updateTaskStats(@PathParam("taskExecutionContextID") UUID taskExecutionContextID, CustomTaskStats stats) throws UnknownObjectFault, AccessControlFault, OperationFailedFault {
        com.dalralin.backup.server.om.uuid.UUID id = APIUtil.translateUUID(taskExecutionContextID);
        if (!APIUtil.getCurrentUser().isCloudUser()) {
            throw APIUtil.getAccessControlFault("Messages.this-feature-is-not-available-for-your-license");
        }

        TaskFacade facade = TaskFacade.make();
        if (facade == null) {
            throw APIUtil.getOperationFailedFault("Labels.UI.not-found");
        }
        com.dalralin.backup.server.om.pojo.TaskExecutionContext context = facade.getTaskExecutionContextByID(id);
        if (context == null) {
            throw APIUtil.getUnknownObjectFault("Messages.API.task-not-found");
        } else {
            com.dalralin.backup.server.task.CustomTaskStats statsObj = (com.dalralin.backup.server.task.CustomTaskStats) facade.getTaskExecutionContextData(context, "systemTaskStats");
            if (statsObj == null) {
                statsObj = new com.dalralin.backup.server.task.CustomTaskStats();
            }
            statsObj.setProgressIntPercent(stats.getProgressIntPercent());
            statsObj.setSuccessfulTasks(stats.getSuccessfulTasks());
            statsObj.setTaskCount(stats.getTaskCount());
            TaskHistoryUtil.updateTaskData(taskExecutionContextID, "systemTaskStats", statsObj);
            // Remote replication send tasks also pass the raw API stats to
            // saveRemoteReplicationStats, after the general stats entry is written.
            if (RemoteReplicationSendTask.class.equals(context.getTaskClass())) {
                TaskHistoryUtil.saveRemoteReplicationStats(stats, context);
            }
        }
    }

    /**
     * Re-runs the task only when canReRunTask allows it. Otherwise the current context is returned
     * unchanged and no fault is raised. This path uses the one-argument rerunTask, so no executor
     * is recorded, unlike runTaskByTaskExecutionContextID.
     */
    @Override
    public TaskExecutionContext restartTask(UUID taskExecutionContextID) throws UnknownObjectFault, AccessControlFault, OperationFailedFault {
        com.dalralin.backup.server.om.uuid.UUID id = APIUtil.translateUUID(taskExecutionContextID);
        if (!APIUtil.getCurrentUser().isCloudUser()) {
            throw APIUtil.getAccessControlFault("Messages.this-feature-is-not-available-for-your-license");
        }

        TaskFacade facade = TaskFacade.make();
        if (facade == null) {
            throw APIUtil.getOperationFailedFault("Labels.UI.not-found");
        }
        com.dalralin.backup.server.om.pojo.TaskExecutionContext context = facade.getTaskExecutionContextByID(id);
        if (context == null) {
            throw APIUtil.getUnknownObjectFault("Messages.API.task-not-found");
        } else {
            try {
                if (facade.canReRunTask(id)) {
                    context = facade.rerunTask(context);
                }
                return TaskHistoryUtil.translateFromOM(context);
            } catch (TaskException te) {
                throw APIUtil.getOperationFailedFault(te.getMsgKey(), te.getVarArgs());
            }
        }
    }

}
