package com.dalralin.backup.server.facade;
import com.dalralin.backup.server.facade.policy.DataProtectionPolicy;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.entity.TaskExecutionContextData;
import com.dalralin.backup.server.om.entity.TaskInstanceData;
import com.dalralin.backup.server.om.facade.PersistenceContext;
import com.dalralin.backup.server.om.facade.TaskAlertFacade;
import com.dalralin.backup.server.om.facade.TaskExecutionContextFacade;
import com.dalralin.backup.server.om.facade.TaskLogMessageFacade;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.ArchivePointAction;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.DiskSafeTaskInstance;
import com.dalralin.backup.server.om.pojo.MergedRecoveryPoint;
import com.dalralin.backup.server.om.pojo.RestoredDatabase;
import com.dalralin.backup.server.om.pojo.RestoredDatabasePK;
import com.dalralin.backup.server.om.pojo.RestoredTable;
import com.dalralin.backup.server.om.pojo.RestoredTablePK;
import com.dalralin.backup.server.om.pojo.RestoredVSSComponent;
import com.dalralin.backup.server.om.pojo.RestoredVSSComponentChild;
import com.dalralin.backup.server.om.pojo.TaskAlert;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.TaskInstance;
import com.dalralin.backup.server.om.pojo.TaskLogMessage;
import com.dalralin.backup.server.om.pojo.TaskSchedule;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.query.QueryComparisonOperator;
import com.dalralin.backup.server.om.query.QueryLogicalOperator;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.om.task.Task;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.DataProtectionPolicyTask;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.Query;
import javax.persistence.Tuple;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Path;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;
import javax.persistence.criteria.Selection;

/**
 * <p>
 * This class provides access to common backup functionality, such as scheduling
 * snapshots, setting/reading task information and alerts.
 * </p>
 */
public class TaskFacade {

    /**
     * Fetches task execution context data for the specified task execution
     * context, for the specific data mapping keys listed.
     * 
     * @param task_execution_context
     *            The task context to fetch data for
     * @param map_keys
     *            The data mapping keys to fetch
     * @return A Serializable Object pair map containing the task execution
     *         context data for the specified context and mapping keys; keys
     *         without data map to null
     */
	public Map<String, Serializable> getUpdatedTaskExecutionContextData(TaskExecutionContext task_execution_context,
			Set<String> map_keys) {
		Map<String, Serializable> tecd = new HashMap<String, Serializable>();
		PersistenceContext context = PersistenceContext.getPc();
		try {
			EntityManager em = context.getEm();
			CriteriaBuilder cb = em.getCriteriaBuilder();
			CriteriaQuery<Tuple> q = cb.createTupleQuery();
			Root<TaskExecutionContextData> root = q.from(TaskExecutionContextData.class);
			// The same Path objects are used both to build the select and to read each tuple back.
			// Keep them shared if the query changes.
			Path<String> sql_map_key = root.get("id").get("mapKey");
			Path<Serializable> sql_data = root.get("data");
			q.select(cb.tuple(sql_map_key, sql_data));
			CriteriaBuilder.In<String> key_clause = cb.in(root.get("id").get("mapKey"));
			for (String map_key : map_keys) {
				key_clause.value(map_key);
			}
			Predicate where = cb.and(cb.equal(root.get("id").get("taskExecutionContext").get("id"),
					task_execution_context.getId()), key_clause);
			q.where(where);
			for (Tuple t : em.createQuery(q).getResultList()) {
				// Context id and map key together form the entity id, so each key appears at most
				// once and put never overwrites an earlier row.
				tecd.put(t.get(sql_map_key), t.get(sql_data));
			}
			// Every requested key is present in the result, and keys without a row map to null.
			// For example, asking for {"a","b"} when only "a" is stored gives {a=<stored value>,
			// b=null}. Callers therefore cannot tell a missing row from a stored null.
			for (String key : map_keys) {
				if (!tecd.containsKey(key)) {
					tecd.put(key, null);
				}
			}
			// finished() is reached only when the query completed without an exception. close()
			// runs on every path, including failures.
			context.finished();
		} finally {
			context.close();
		}
		return tecd;
	}

    /**
     * Determines if the specific task execution context contains valid task
     * execution context data at the specific mapping key
     * 
     * @param task_execution_context
     *            The task execution context to search for data
     * @param key
     *            The key to specify which task execution context data to check
     * @return true if non-null data exists at the specified mapping key
     * @see getTaskExecutionContextData
     */
    public boolean hasTaskExecutionContextData(TaskExecutionContext task_execution_context, String key) {
        // Delegates to getTaskExecutionContextData, so a missing row and a stored null both yield
        // false. putTaskExecutionContextData never stores null.
        Serializable s = this.getTaskExecutionContextData(task_execution_context, key);
        if (s == null)
            return false;
        return true;
    }

    /**
     * Fetches the task execution context data for the specified task execution
     * context at the specific mapping key
     * 
     * @param task_execution_context
     *            The task execution context to search for data
     * @param key
     *            The key to specify which task execution context data to return
     * @return A Serializable Object from the data entity table at the specified
     *         mapping key, or null if none exists
     * @see hasTaskExecutionContextData
     */
	public Serializable getTaskExecutionContextData(TaskExecutionContext task_execution_context, String key) {
		Serializable data = null;
		PersistenceContext context = PersistenceContext.getPc();
		try {
			EntityManager em = context.getEm();
			CriteriaBuilder cb = em.getCriteriaBuilder();
			CriteriaQuery<Serializable> q = cb.createQuery(Serializable.class);
			Root<TaskExecutionContextData> root = q.from(TaskExecutionContextData.class);
			q.select(root.get("data"));
			Predicate where = cb.and(cb.equal(root.get("id").get("taskExecutionContext").get("id"),
					task_execution_context.getId()), cb.equal(root.get("id").get("mapKey"), key));
			q.where(where);
			TypedQuery<Serializable> tq = em.createQuery(q);
			try {
				// The key and context id make up the whole id, so at most one row can match.
				// NoResultException is the expected case when nothing is stored and becomes null.
				data = tq.getSingleResult();
			} catch (NoResultException e) {
				data = null;
			}

			context.finished();
		} finally {
			context.close();
		}
		return data;
	}

    /**
     * Sets task execution context data to the specific task execution context
     * for the specified mapping key. Null data is ignored.
     * 
     * @param task_execution_context
     *            The task execution context to store data for
     * @param key
     *            The key to store the data under
     * @param data
     *            The data to be set
     * @see hasTaskExecutionContextData
     */
    public void putTaskExecutionContextData(TaskExecutionContext task_execution_context, String key,
            Serializable data) throws PersistenceException {
        // Null data returns without touching the store or the running map. Any value already
        // stored under this key is kept, so this method can never clear a key.
        if (data == null) {
            return;
        } else {
            com.dalralin.backup.server.om.pojo.TaskExecutionContextData tecdPojo = new com.dalralin.backup.server.om.pojo.TaskExecutionContextData(
                    task_execution_context, key, data);
            EntityManagerFacade.mergePOJO(tecdPojo);
            // The in-memory running data is updated only after mergePOJO returns. If the merge
            // throws, the running map and the stored row still agree.
            task_execution_context.getRunningTaskData().put(key, data);
        }
    }

    /**
     * Fetches all TaskLogMessage entities for the specified TaskAlert entity
     * 
     * @param task_alert
     *            The task alert to lookup data for
     * @return A list containing all matching data.
     */
    public List<TaskLogMessage> getAlertLogMessages(TaskAlert task_alert) {
        TaskAlertFacade alert_facade = TaskAlertFacade.getInstance();
        return alert_facade.getAlertLogMessages(task_alert);
    }

    /**
     * Fetches all task log message primary key ID's matching the specified task
     * alert primary key ID
     * 
     * @param task_alert_id
     *            The task alert primary key ID
     * @param agent_id
     *            The agent ID to lookup data for
     * @see getAlertLogMessages
     * @return List of task log message IDs
     */
    public List<Long> getAlertLogMessageIDs(Long task_alert_id, UUID agent_id) {
        return TaskAlertFacade.getInstance().getAlertLogMessageIDs(task_alert_id, agent_id);
    }

    /**
     * Adds a new task log message TaskAlert entity
     * 
     * @param alert
     *            The alert to add the message to
     * @param message
     *            The message
     * @throws PersistenceException
     */
    public void addAlertLogMessage(TaskAlert alert, TaskLogMessage message) throws PersistenceException {
        TaskAlertFacade.getInstance().addTaskLogMessage(alert, message);
    }

    /**
     * Returns the first task alert of the provided task execution context that
     * has the given alert key
     * 
     * @param task_execution_context
     *            The task execution context to search for alerts
     * @param key
     *            The alert key to match
     * @return The matching alert, or null if none found
     */
    public TaskAlert containsAlertWithKey(TaskExecutionContext task_execution_context, String key) {
        List<QueryParameter<?>> conditions = new ArrayList<QueryParameter<?>>();
        conditions.add(new QueryParameter<Long>("id.taskExecutionContext.id", "taskExecutionContextID",
                task_execution_context.getId(), QueryComparisonOperator.EQUAL));
        conditions.add(new QueryParameter<String>("alertKey", "alertKey", key, QueryComparisonOperator.EQUAL));
        List<TaskAlert> matching_alerts = EntityManagerFacade.findPOJOByQueryParameters(TaskAlert.class,
                QueryLogicalOperator.AND, conditions);
        // A null or empty result both mean no match. With several alerts under the same key, which
        // one comes first depends on the query order.
        if (matching_alerts == null || matching_alerts.size() == 0)
            return null;
        return matching_alerts.get(0);
    }

    /**
     * Returns true if the provided task execution context has been assigned any
     * task alerts
     * 
     * @param task_execution_context
     *            The task execution context to check for alerts
     * @return Boolean value indicating if there are any alerts for the provided
     *         context
     */
    public Boolean hasAlerts(TaskExecutionContext task_execution_context) {
        Integer count = this.getTaskAlertCount(task_execution_context);
        // A null count is treated the same as zero alerts.
        if (count != null && count > 0) {
            return true;
        }
        return false;
    }

    public Integer getTaskAlertCount(TaskExecutionContext task_execution_context) {
        return TaskAlertFacade.getInstance().getTaskAlertCount(task_execution_context);
    }

    /**
     * Returns a list of TaskAlert pojo entities for the provided task execution
     * context
     * 
     * @param task_execution_context
     *            The task execution context to lookup alerts for
     */
    public List<TaskAlert> getAlerts(TaskExecutionContext task_execution_context) {
        return TaskAlertFacade.getInstance().getAlerts(task_execution_context);
    }

    /**
     * Fetches all task alerts for the specified agent
     * 
     * @param agent_id
     *            The ID of the agent to get task alerts for
     */
    public List<TaskAlert> getAlerts(UUID agent_id) {
        return TaskAlertFacade.getInstance().getAlerts(agent_id);
    }

    /**
     * Fetches the distinct log message levels used in a given task execution
     * context
     * 
     * @param task_execution_context
     *            The task execution context to lookup log message levels for.
     * @return A list of the distinct levels of the context's log messages
     */

    public List<Level> getDistinctLogMessageLevels(TaskExecutionContext task_execution_context) {
        TaskExecutionContextFacade contextFacade = TaskExecutionContextFacade.getInstance();
        // The log message facade works on entities, so the pojo context is converted first.
        return TaskLogMessageFacade.getInstance().getDistinctLogMessageLevels(
                contextFacade.pojoToEntity(task_execution_context));
    }

    /**
     * Creates a new TaskAlert, with the specified task execution context and
     * configuration. This method will add and eagerly persist the new alert to
     * the database if the entity manager is started. If the entity manager has
     * not yet been started, the alert must be persisted to the entity manager
     * manually.
     * 
     * @param task_execution_context
     *            The task context to create the alert for
     * @param alert_key
     * @param parms
     *            The string replacement parameters
     * @return A new instance of a TaskAlert entity
     * @throws PersistenceException
     *             A Persistence exception is thrown
     */
    public TaskAlert newAlert(TaskExecutionContext task_execution_context, String alert_key, Serializable... parms)
            throws PersistenceException {
        TaskAlert alert = new TaskAlert(task_execution_context, alert_key, parms);
        // Before the entity manager has started, the alert comes back unpersisted. The caller must
        // persist it once persistence is available.
        if (EntityManagerFacade.hasStarted()) {
            return EntityManagerFacade.persistPOJO(alert);
        } else {
            return alert;
        }
    }

    /**
     * Writes a new task log message entry for the specified task execution
     * context at ERROR level
     * 
     * @param task_execution_context
     * @param message
     * @param parms
     * @throws PersistenceException
     */
    public TaskLogMessage newERRORLogMessage(TaskExecutionContext task_execution_context, String message,
            Serializable... parms) throws PersistenceException {
        // java.util.logging has no ERROR level, so error messages are stored at SEVERE, its
        // highest level.
        return this.newLogMessage(task_execution_context, Level.SEVERE, message, parms);
    }

    /**
     * Writes a new task log message entry for the specified task execution
     * context at WARNING level
     * 
     * @param task_execution_context
     * @param message
     * @param parms
     * @throws PersistenceException
     */
    public TaskLogMessage newWARNLogMessage(TaskExecutionContext task_execution_context, String message,
            Serializable... parms) throws PersistenceException {
        return this.newLogMessage(task_execution_context, Level.WARNING, message, parms);
    }

    /**
     * Writes a new task log message entry for the specified task execution
     * context at INFO level
     * 
     * @param task_execution_context
     * @param message
     * @param parms
     * @throws PersistenceException
     */
    public TaskLogMessage newINFOLogMessage(TaskExecutionContext task_execution_context, String message,
            Serializable... parms) throws PersistenceException {
        return this.newLogMessage(task_execution_context, Level.INFO, message, parms);
    }

    /**
     * Writes a new task log message entry for the specified task execution
     * context at CONFIG level
     * 
     * @param task_execution_context
     * @param message
     * @param parms
     * @throws PersistenceException
     */
    public TaskLogMessage newCONFIGLogMessage(TaskExecutionContext task_execution_context, String message,
            Serializable... parms) throws PersistenceException {
        return this.newLogMessage(task_execution_context, Level.CONFIG, message, parms);
    }

    /**
     * Writes a new task log message entry for the specified task execution
     * context with the specified level
     * 
     * @param task_execution_context
     * @param level
     * @param message
     * @param parms
     * @throws PersistenceException
     */
    public TaskLogMessage newLogMessage(TaskExecutionContext task_execution_context, Level level, String message,
            Serializable... parms) throws PersistenceException {
        TaskLogMessage task_message = new TaskLogMessage(task_execution_context, level, message, parms);
        return this.persistLogMessage(task_message);

    }

    public TaskLogMessage persistLogMessage(TaskLogMessage msg) throws PersistenceException {
        return EntityManagerFacade.persistPOJO(msg);
    }

    public TaskLogMessage newAgentLogMessage(TaskExecutionContext task_execution_context, Level level, Date date,
            String message) {
        // Unlike newLogMessage, this only builds the message and never persists it. The agent's
        // text is passed with a fixed message key and an AGENT source. Use persistLogMessage to
        // store it.
        return new TaskLogMessage(task_execution_context,
                com.dalralin.backup.server.om.entity.TaskLogMessage.LogMessageSource.AGENT, level,
                "Messages.Main.agent-task-message-string", date, message);
    }

    public MergedRecoveryPoint newMergedRecoveryPoint(TaskExecutionContext task_execution_context, Long merged_epoch,
            Date merge_time) {
        // Only constructed here; nothing is persisted.
        return new MergedRecoveryPoint(task_execution_context, merged_epoch, merge_time);
    }

    public ArchivePointAction newArchivePointAction(TaskExecutionContext task_execution_context, UUID archive_id) {
        // Only constructed here; nothing is persisted.
        return new ArchivePointAction(task_execution_context, archive_id);
    }

    public ArchivePointAction newArchivePointAction(TaskExecutionContext task_execution_context, UUID archive_id,
            Date archive_time) {
        return new ArchivePointAction(task_execution_context, archive_id, archive_time);
    }

    public Serializable getTaskInstanceData(TaskInstance task_instance, String key) {
        // Delegates by id, so the instance only needs a non-null id, not to be loaded.
        return this.getTaskInstanceData(task_instance.getId(), key);
    }

	public Serializable getTaskInstanceData(UUID instance_id, String key) {
		Serializable data = null;
		PersistenceContext context = PersistenceContext.getPc();
		try {
			EntityManager em = context.getEm();
			CriteriaBuilder cb = em.getCriteriaBuilder();
			CriteriaQuery<Serializable> q = cb.createQuery(Serializable.class);
			Root<TaskInstanceData> root = q.from(TaskInstanceData.class);
			q.select(root.get("data"));
			Predicate where = cb.and(cb.equal(root.get("id").get("taskInstance").get("id"), instance_id),
					cb.equal(root.get("id").get("mapKey"), key));
			q.where(where);
			TypedQuery<Serializable> tq = em.createQuery(q);
			try {
				data = tq.getSingleResult();
			} catch (NoResultException e) {
				data = null;
			}
			context.finished();
		} finally {
			context.close();
		}
		return data;
	}

    public void setTaskInstanceData(TaskInstance task_instance, String key, Serializable data)
            throws PersistenceException {
        // Unlike putTaskExecutionContextData, null data is not filtered here and is passed
        // straight to the merge.
        com.dalralin.backup.server.om.pojo.TaskInstanceData tidPojo = new com.dalralin.backup.server.om.pojo.TaskInstanceData(
                task_instance, key, data);
        EntityManagerFacade.mergePOJO(tidPojo);
        // Policy listeners are told only after the merge has returned, and only when the instance
        // runs the data protection policy task. The cast requires every such instance to be a
        // DiskSafeTaskInstance. A mismatch would throw ClassCastException after the data had
        // already been saved.
        if (DataProtectionPolicyTask.class.equals(task_instance.getTaskClass())) {
            EventFacade.make().firePolicyUpdated((DiskSafeTaskInstance) task_instance);
        }
    }

    /**
     * Bulk task instance data persistence method
     * 
     * @param task_instance
     * @param map
     * @throws PersistenceException
     */
    public void setTaskInstanceData(TaskInstance task_instance, Map<String, Serializable> map)
            throws PersistenceException {
        List<com.dalralin.backup.server.om.pojo.TaskInstanceData> tidPojos = new LinkedList<com.dalralin.backup.server.om.pojo.TaskInstanceData>();
        for (Map.Entry<String, Serializable> entry : map.entrySet()) {
            com.dalralin.backup.server.om.pojo.TaskInstanceData tid = new com.dalralin.backup.server.om.pojo.TaskInstanceData(
                    task_instance, entry.getKey(), entry.getValue());
            tidPojos.add(tid);
        }
        EntityManagerFacade.mergeAllPOJO(tidPojos);
        // All entries are merged in a single mergeAllPOJO call, followed by one policy event. An
        // empty map still fires that event for a policy instance.
        if (DataProtectionPolicyTask.class.equals(task_instance.getTaskClass())) {
            EventFacade.make().firePolicyUpdated((DiskSafeTaskInstance) task_instance);
        }
    }

    public void removeTaskInstanceData(TaskInstance task_instance, String key) throws PersistenceException {
        PersistenceContext context = PersistenceContext.getPc();
        try {
            EntityManager em = context.getEm();
            Query query = em.createNamedQuery("taskInstanceDataRemoveByPrimaryKey");
            query.setParameter("taskInstanceId", task_instance.getId());
            query.setParameter("mapKey", key);
            query.executeUpdate();
            context.finished();
        } finally {
            context.close();
        }
        // The event fires only after the delete succeeded and the context has been closed. It
        // fires even when no row matched the key.
        if (DataProtectionPolicyTask.class.equals(task_instance.getTaskClass())) {
            EventFacade.make().firePolicyUpdated((DiskSafeTaskInstance) task_instance);
        }
    }

	public Map<String, Serializable> getTaskInstanceDataMap(TaskInstance task_instance) {
		Map<String, Serializable> map = new HashMap<String, Serializable>();
		PersistenceContext context = PersistenceContext.getPc();
		try {
			EntityManager em = context.getEm();
			CriteriaBuilder cb = em.getCriteriaBuilder();
			CriteriaQuery<Tuple> q = cb.createTupleQuery();
			Root<TaskInstanceData> root = q.from(TaskInstanceData.class);
			Path<String> sql_map_key = root.get("id").get("mapKey");
			Path<String> sql_data = root.get("data");
			q.select(cb.tuple(sql_map_key, sql_data));
			Predicate where = cb.equal(root.get("id").get("taskInstance").get("id"), task_instance.getId());
			q.where(where);
			for (Tuple t : em.createQuery(q).getResultList()) {
				// Map keys are part of the entity id, so each appears once per instance. An
				// instance with no data yields an empty map, never null.
				map.put(t.get(sql_map_key), (Serializable) t.get(sql_data));
			}
			context.finished();
		} finally {
			context.close();
		}
		return map;
	}

	public Map<String, Serializable> getTaskExecutionContextDataMap(TaskExecutionContext task_execution_context) {
		Map<String, Serializable> map = new HashMap<String, Serializable>();
		PersistenceContext context = PersistenceContext.getPc();
		try {
			EntityManager em = context.getEm();
			CriteriaBuilder cb = em.getCriteriaBuilder();
			CriteriaQuery<Tuple> q = cb.createTupleQuery();
			Root<TaskExecutionContextData> root = q.from(TaskExecutionContextData.class);
			Path<String> sql_map_key = root.get("id").get("mapKey");
			Path<String> sql_data = root.get("data");
			q.select(cb.tuple(sql_map_key, sql_data));
			Predicate where = cb.equal(root.get("id").get("taskExecutionContext").get("id"),
					task_execution_context.getId());
			q.where(where);
			for (Tuple t : em.createQuery(q).getResultList()) {
				// Returns an empty map when the context has no data. Unlike
				// getUpdatedTaskExecutionContextData, keys are never filled in with null.
				map.put(t.get(sql_map_key), (Serializable) t.get(sql_data));
			}
			context.finished();
		} finally {
			context.close();
		}
		return map;
	}

    public List<TaskSchedule> getAllTaskSchedules(UUID instance_id) {
        QueryParameter<UUID> param = new QueryParameter<UUID>("taskInstance.id", "taskInstanceID", instance_id,
                QueryComparisonOperator.EQUAL);
        return EntityManagerFacade.findPOJOByQueryParameter(TaskSchedule.class, param);
    }

    public List<TaskSchedule> getAllTaskSchedules(TaskInstance instance) {
        return this.getAllTaskSchedules(instance.getId());
    }

    public List<TaskSchedule> getAllTaskSchedules() {
        return EntityManagerFacade.findAllPOJO(TaskSchedule.class);
    }

    public TaskSchedule getPrimaryTaskSchedule(UUID instance_id) {
        List<TaskSchedule> schedules = this.getAllTaskSchedules(instance_id);
        if (schedules != null && !schedules.isEmpty()) {
            // The primary schedule is simply the first element of whatever order the query
            // returns. Returns null when the list is null or empty.
            return schedules.get(0);
        }
        return null;
    }

    public TaskSchedule getPrimaryTaskSchedule(TaskInstance instance) {
        List<TaskSchedule> schedules = this.getAllTaskSchedules(instance);
        if (schedules != null && !schedules.isEmpty()) {
            // Same rule as the UUID overload: first element, or null when there are none.
            return schedules.get(0);
        }
        return null;
    }

    /**
     * Gets the primary TaskSchedule of the data protection policy for the
     * specified agent ID, on behalf of the specified user. A TaskException will
     * be thrown if there is no primary schedule found for the agent's policy,
     * or if the user does not have policy permission on the target agent.
     * 
     * @param agent_id
     *            The Agent ID to lookup a primary schedule for
     * @param user
     *            The User to check agent permissions for
     * @return The primary TaskSchedule for this agent's policy if it exists
     * @throws TaskException
     *             Thrown if the specified agent doesn't exist, the specified
     *             user doesn't have access to it, it has no policy, the policy
     *             is disabled or it doesn't have a primary schedule
     */
    public TaskSchedule getPrimaryTaskSchedule(String agent_id, User user) throws TaskException {
        Agent agent = AgentFacade.make().getAgentById(agent_id);
        // Existence is checked before permission. An unknown id therefore reports a missing agent
        // rather than a permission failure.
        if (agent == null) {
            throw new TaskException("Messages.API.the-specified-agent-id-does-not-exist-on-this-server", agent_id);
        }

        // Must have policy access to agent
        if (!UserFacade.make().userHasAgentPermission(user, agent, GrantedAgentPermission.POLICY)) {
            throw new TaskException("Messages.API.you-do-not-have-permission-on-the-agent-needed-for-this-operation");
        }

        DiskSafeFacade disk_safe_facade = DiskSafeFacade.make();
        DiskSafePointer pointer = disk_safe_facade.getDiskSafePointerByAgent(agent);
        if (pointer == null) {
            throw new TaskException("Errors.Main.agent-does-not-have-a-policy-assicated-with-it",
                    agent.getDescription());
        }
        DiskSafeTaskInstance task_instance = disk_safe_facade.getDiskSafeTaskInstance(
                DataProtectionPolicyTask.class, pointer);
        // A disabled policy is rejected before any policy or schedule lookup.
        if (!task_instance.getEnabled()) {
            throw new TaskException("Messages.UI.policy-is-disabled");
        }
        
        TaskFacade task_facade = TaskFacade.make();

        // The policy is fetched before the schedule check because its name is needed for the
        // no-schedule error. A PolicyException is rethrown as a TaskException.
        DataProtectionPolicy policy;
        try {
            policy = PolicyFacade.getInstance().fetchDataProtectionPolicy(pointer);
        } catch (PolicyException e) {
            throw new TaskException(e);
        }
        

        TaskSchedule schedule = null;
        
        schedule = task_facade.getPrimaryTaskSchedule(task_instance);
        // Having no schedule and getting a null primary schedule both produce the same error,
        // naming the policy.
        if (!task_facade.taskInstanceHasSchedule(task_instance)||schedule==null) {
            throw new TaskException("Errors.API.no-replication-schedule-found-for-policy", policy.getName());
        }

        return schedule;
    }

    /**
     * A common method to start an immediate backup.
     */
    public TaskExecutionContext backupNow(String agentId, User user ) throws TaskException{
        try{
            // Every failed precondition from getPrimaryTaskSchedule (missing agent, no permission,
            // no policy, disabled policy, no schedule) reaches the caller as a TaskException
            // wrapping the original. When any check fails, no task is launched.
            TaskSchedule schedule = TaskFacade.make().getPrimaryTaskSchedule(agentId,user);
            return TaskFacade.make().launchTask(schedule);
        }catch(TaskException e){
            throw new TaskException(e);
        }
    }

    public List<TaskInstance> getAllTaskInstances(Class<? extends Task> task_class) {
        QueryParameter<Class<? extends Task>> task_class_p = new QueryParameter<Class<? extends Task>>("taskClass",
                "taskClass", task_class, QueryComparisonOperator.EQUAL);
        return EntityManagerFacade.findPOJOByQueryParameter(TaskInstance.class, task_class_p);
    }

    public List<TaskInstance> getAllTaskInstances() {
        return EntityManagerFacade.findAllPOJO(TaskInstance.class);
    }

    /**
     * Checks to see if the specified instance has at least one execution
     * schedule.
     * 
     * @param instance
     * @return Boolean indicating whether or not the provided instance has at
     *         least one schedule.
     */
    public Boolean taskInstanceHasSchedule(TaskInstance instance) {
        TaskSchedule schedule = this.getPrimaryTaskSchedule(instance);
        // Derived from getPrimaryTaskSchedule, so true exactly when at least one schedule is
        // returned.
        if (schedule != null) {
            return true;
        }
        return false;
    }

    public List<Long> getRestoredVSSComponentIDs(TaskExecutionContext task_execution_context) {
        QueryParameter<Long> param = new QueryParameter<Long>("taskExecutionContext.id", "taskExecutionContextID",
                task_execution_context.getId(), QueryComparisonOperator.EQUAL);
        // Only primary keys are fetched here. Callers load the components themselves through
        // getRestoredVSSComponents.
        List<Long> ids = EntityManagerFacade.getPrimaryKeysForPOJO(RestoredVSSComponent.class, param);
        return ids;
    }

    public List<RestoredVSSComponent> getRestoredVSSComponents(List<Long> component_ids) {
        List<RestoredVSSComponent> components = new ArrayList<RestoredVSSComponent>();
        for (Long id : component_ids) {
            // Loads each component with one lookup per id. The result keeps the order of
            // component_ids, and an empty id list gives an empty list.
            components.add(EntityManagerFacade.findPOJO(RestoredVSSComponent.class, id));
        }
        return components;
    }

    public List<RestoredVSSComponentChild> getAllRestoredVSSComponentChildren(RestoredVSSComponent component) {
        List<RestoredVSSComponentChild> child_list = null;
        List<QueryParameter<?>> params = new ArrayList<QueryParameter<?>>();

        // Children are matched by the parent's execution context id and instance name, not by a
        // reference to the component row.
        params.add(new QueryParameter("restoredVSSComponent.taskExecutionContext.id", "taskExecutionContextID",
                component.getTaskExecutionContext().getId(), QueryComparisonOperator.EQUAL));
        params.add(new QueryParameter("restoredVSSComponent.instanceName", "instanceName", component.getInstanceName(),
                QueryComparisonOperator.EQUAL));

        child_list = EntityManagerFacade.findPOJOByQueryParameters(RestoredVSSComponentChild.class,
                QueryLogicalOperator.AND, params);
        return child_list;
    }

    public List<RestoredDatabasePK> getRestoredDatabaseIDs(TaskExecutionContext task_execution_context) {

        QueryParameter<Long> param = new QueryParameter<Long>("id.taskExecutionContext.id", "taskExecutionContextID",
                task_execution_context.getId(), QueryComparisonOperator.EQUAL);
        // Only composite keys are fetched; getRestoredDatabases loads the rows.
        List<RestoredDatabasePK> ids = EntityManagerFacade.getPrimaryKeysForPOJO(RestoredDatabase.class, param);
        return ids;

    }

    public List<RestoredDatabase> getRestoredDatabases(List<RestoredDatabasePK> database_ids) {
        List<RestoredDatabase> databases = new ArrayList<RestoredDatabase>();
        for (RestoredDatabasePK id : database_ids) {
            // One lookup per key, in the order of database_ids.
            databases.add(EntityManagerFacade.findPOJO(RestoredDatabase.class, id));
        }
        return databases;
    }

    public List<RestoredTablePK> getRestoredTableIDs(RestoredDatabase database) {
        List<RestoredTablePK> ids = null;
        List<QueryParameter<?>> params = new ArrayList<QueryParameter<?>>();
        // Tables are matched on the two parts of the restored database key: the execution context
        // id and the database name.
        params.add(new QueryParameter("id.restoredDatabase.id.taskExecutionContext.id", "taskExecutionContextID",
                database.getTaskExecutionContext().getId(), QueryComparisonOperator.EQUAL));
        params.add(new QueryParameter("id.restoredDatabase.id.databaseName", "databaseName",
                database.getDatabaseName(), QueryComparisonOperator.EQUAL));

        ids = EntityManagerFacade.getPrimaryKeysForPOJO(RestoredTable.class, QueryLogicalOperator.AND, params);
        return ids;
    }

    public List<RestoredTable> getRestoredTables(List<RestoredTablePK> table_ids) {
        List<RestoredTable> tables = new ArrayList<RestoredTable>();
        for (RestoredTablePK id : table_ids) {
            // One lookup per key, in the order of table_ids.
            tables.add(EntityManagerFacade.findPOJO(RestoredTable.class, id));
        }
        return tables;
    }

}
