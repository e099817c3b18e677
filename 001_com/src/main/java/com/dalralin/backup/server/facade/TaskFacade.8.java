package com.dalralin.backup.server.facade;

import com.dalralin.DerbyToH2Util;
import com.dalralin.TaskSchedulerWrapper;
import com.dalralin.backup.server.disksafe.metadata.entity.ArchivePoint.ArchiveType;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByInformation;
import com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByType;
import com.dalralin.backup.server.om.entity.TaskState;
import com.dalralin.backup.server.om.facade.PersistenceContext;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafeTaskInstance;
import com.dalralin.backup.server.om.pojo.ReportingTaskInstance;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.TaskInstance;
import com.dalralin.backup.server.om.pojo.TaskSchedule;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.query.QueryComparisonOperator;
import com.dalralin.backup.server.om.query.QueryLogicalOperator;
import com.dalralin.backup.server.om.query.QueryOrderByType;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.om.task.Task;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.ArchiveTask;
import com.dalralin.backup.server.task.ArchiveTask.ComplexArchivingSpec;
import com.dalralin.backup.server.task.BaseTask;
import com.dalralin.backup.server.task.DataProtectionPolicyTask;
import com.dalralin.backup.server.task.DeleteArchivePointsTask;
import com.dalralin.backup.server.task.DerbyToH2MigrationTask;
import com.dalralin.backup.server.task.DiskSafeVerificationTask;
import com.dalralin.backup.server.task.EmailReportingTask;
import com.dalralin.backup.server.task.MergeRecoveryPointsTask;
import com.dalralin.backup.server.task.RemoteReplicationSendTask;
import com.dalralin.backup.server.task.SystemBackupTask;
import com.dalralin.backup.server.task.VmMigrationTask;
import com.dalralin.backup.server.worker.db.DatabaseInstanceBackupStats;
import com.dalralin.backup.server.worker.db.mysql.MySQLInstanceBackupStats;
import com.dalralin.backup.server.worker.db.sqlserver.SQLServerInstanceBackupStats;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.Query;

/**
 * This facade provides functionality relating to the various types of tasks
 * within the managed system.  Most methods of note within this facade allow
 * the user to perform CRUD operations on tasks stored locally in the system.
 * Methods also exist to query information related to tasks stored locally.
 * It uses various utilities to interact with the task scheduling features of
 * the system (located within {@link TaskSchedulerWrapper}).
 */
public class TaskFacade {

	/**
	 * Removes specified archiving schedules assigned to the given disk safe task, or removes them all if
	 * <code>schedules</code> is null.
	 * 
	 * @param schedules If null, all archive tasks will be removed.  Otherwise, only the specified archive tasks
	 * 		will be removed.
	 */
	public void removeArchiveSchedules (DiskSafeTaskInstance diskSafeTaskInstance, List<ArchiveScheduleInfo> schedules) throws PersistenceException {
		
		List<TaskInstance> childTasks = getTaskInstancesByParentID(diskSafeTaskInstance.getId());
		for (TaskInstance childTask : childTasks) {
			if (childTask.getTaskClass().equals(ArchiveTask.class)) {
				
				// A null list removes every ArchiveTask child. Otherwise a child is removed when
				// its primary schedule's frequency type, converted to an archive type, equals the
				// type of any listed entry. Children that are not ArchiveTask are never touched.
				if (schedules != null) {
					TaskSchedule schedule = getPrimaryTaskSchedule(childTask);
					for (ArchiveScheduleInfo archiveScheduleInfo : schedules) {
						// If this is one of the schedules we want to remove, go ahead and remove it
						if (archiveScheduleInfo.getArchiveType().equals(convertFrequencyTypeToArchiveType(schedule.getFrequencyType()))) {
							EntityManagerFacade.removePOJO(childTask);
						}
					}
				}
				
				else {
					EntityManagerFacade.removePOJO(childTask);
				}
			}
		}
	}

	/**
	 * Adds or edits complex archiving to the specified disk safe task.
	 * 
	 * @param diskSafeTaskInstance The disk safe instance to add or edit complex archiving for
	 * @param crontabEntry The schedule for which to run the archive tasks.
	 * @param complexArchivingSpec The spec for complex archiving.
	 * @param replicateDiskSafe If true, replicate the disk safe to cloud replication
	 */
	public void configureComplexArchiving (DiskSafeTaskInstance diskSafeTaskInstance, FrequencyType frequencyType,
			CrontabEntry crontabEntry, ComplexArchivingSpec complexArchivingSpec, boolean replicateDiskSafe) throws PersistenceException {
		// Passes null for every cloud argument, so any cloud settings already stored on the
		// complex archive task stay unchanged.
		configureComplexArchiving(diskSafeTaskInstance, frequencyType, crontabEntry, complexArchivingSpec, replicateDiskSafe, null, null, null);
	}

	/**
	 * Adds or edits complex archiving to the specified disk safe task.
	 * 
	 * @param diskSafeTaskInstance The disk safe instance to add or edit complex archiving for
	 * @param crontabEntry The schedule for which to run the archive tasks.
	 * @param complexArchivingSpec The spec for complex archiving.
	 * @param replicateDiskSafe If true, replicate the disk safe to cloud replication
	 */
	public void configureComplexArchiving (DiskSafeTaskInstance diskSafeTaskInstance, FrequencyType frequencyType,
			CrontabEntry crontabEntry, ComplexArchivingSpec complexArchivingSpec, boolean replicateDiskSafe,
			FrequencyType cloudFrequencyType, CrontabEntry cloudCrontabEntry, ComplexArchivingSpec cloudComplexArchivingSpec) throws PersistenceException {

		DiskSafeTaskInstance complexArchivingTaskInstance = null;

		// Check to see if there is a complex archiving task instance already populated
		List<TaskInstance> childTasks = getTaskInstancesByParentID(diskSafeTaskInstance.getId());
		// Only the first child archive task whose archiveType is COMPLEX is reused. Any later ones
		// are left untouched.
		for (TaskInstance childTask : childTasks) {
			if (childTask instanceof DiskSafeTaskInstance && ArchiveTask.class.equals(childTask.getTaskClass())) {
				ArchiveType currentArchiveType = (ArchiveType) getTaskInstanceData(childTask, "archiveType");
				if (ArchiveType.COMPLEX.equals(currentArchiveType)) {
					complexArchivingTaskInstance = (DiskSafeTaskInstance) childTask;
					break;
				}
			}
		}

		if (complexArchivingTaskInstance == null) {
			complexArchivingTaskInstance = getArchivingTaskInstance(ArchiveType.COMPLEX, diskSafeTaskInstance, null);
			// The new instance is merged before its schedule, which refers to it.
			EntityManagerFacade.mergePOJO(complexArchivingTaskInstance);
			EntityManagerFacade.mergePOJO(getArchivingTaskSchedule(frequencyType, complexArchivingTaskInstance, crontabEntry));
		}
		else {
			// Update the enabled state if necessary
			if (!complexArchivingTaskInstance.getEnabled().equals(diskSafeTaskInstance.getEnabled())) {
				complexArchivingTaskInstance.setEnabled(diskSafeTaskInstance.getEnabled());
				EntityManagerFacade.mergePOJO(complexArchivingTaskInstance);
			}
			
			TaskSchedule schedule = getPrimaryTaskSchedule(complexArchivingTaskInstance);
			if (schedule == null) {
				// A schedule created here gets its enabled flag from getArchivingTaskSchedule, not
				// from the instance.
				schedule = getArchivingTaskSchedule(frequencyType, complexArchivingTaskInstance, crontabEntry);
			}
			else {
				schedule.setFrequencyType(frequencyType);
				schedule.setCrontabEntry(crontabEntry);
				schedule.setEnabled(complexArchivingTaskInstance.getEnabled());
			}
			EntityManagerFacade.mergePOJO(schedule);
		}

		// A null spec is replaced with a default ComplexArchivingSpec, so the retention keys are
		// always written.
		if (complexArchivingSpec == null) {
			complexArchivingSpec = new ComplexArchivingSpec();
		}
		
		// The map is loaded from the instance's existing data before keys are overwritten. Cloud
		// keys whose arguments are null keep their previous values instead of being cleared.
		Map<String, Serializable> complexArchiveTaskSpecMap = make().getTaskInstanceDataMap(complexArchivingTaskInstance);
		complexArchiveTaskSpecMap.put("archiveType", ArchiveType.COMPLEX);
		complexArchiveTaskSpecMap.put("minutelyRetentionLimit", complexArchivingSpec.getMinutelyRetentionLimit());
		complexArchiveTaskSpecMap.put("hourlyRetentionLimit", complexArchivingSpec.getHourlyRetentionLimit());
		complexArchiveTaskSpecMap.put("dailyRetentionLimit", complexArchivingSpec.getDailyRetentionLimit());
		complexArchiveTaskSpecMap.put("weeklyRetentionLimit", complexArchivingSpec.getWeeklyRetentionLimit());
		complexArchiveTaskSpecMap.put("monthlyRetentionLimit", complexArchivingSpec.getMonthlyRetentionLimit());
		complexArchiveTaskSpecMap.put("yearlyRetentionLimit", complexArchivingSpec.getYearlyRetentionLimit());
		complexArchiveTaskSpecMap.put("replicateDiskSafe", replicateDiskSafe);
		if (cloudFrequencyType != null) {
			// The cloud frequency type is stored as its string form and the crontab as its cron
			// expression, not as the objects.
			complexArchiveTaskSpecMap.put("cloudFrequencyType", cloudFrequencyType.toString());
		}
		if (cloudCrontabEntry != null) {
			complexArchiveTaskSpecMap.put("cloudCrontabString", cloudCrontabEntry.getCronExpression());
		}
		if (cloudComplexArchivingSpec != null) {
			// Cloud retention has no minutely limit; only hourly through yearly are stored.
			complexArchiveTaskSpecMap.put("cloudHourlyRetentionLimit", cloudComplexArchivingSpec.getHourlyRetentionLimit());
			complexArchiveTaskSpecMap.put("cloudDailyRetentionLimit", cloudComplexArchivingSpec.getDailyRetentionLimit());
			complexArchiveTaskSpecMap.put("cloudWeeklyRetentionLimit", cloudComplexArchivingSpec.getWeeklyRetentionLimit());
			complexArchiveTaskSpecMap.put("cloudMonthlyRetentionLimit", cloudComplexArchivingSpec.getMonthlyRetentionLimit());
			complexArchiveTaskSpecMap.put("cloudYearlyRetentionLimit", cloudComplexArchivingSpec.getYearlyRetentionLimit());
		}
		make().setTaskInstanceData(complexArchivingTaskInstance, complexArchiveTaskSpecMap);
	}

	/**
	 * Disables complex archiving to the disk safe task specified.
	 */
	public void disableComplexArchiving (DiskSafeTaskInstance diskSafeTaskInstance) throws PersistenceException {
		// Check to see if there is a complex archiving task instance already populated
		List<TaskInstance> childTasks = getTaskInstancesByParentID(diskSafeTaskInstance.getId());
		// Only the enabled flag of the first complex archive child changes; its schedule is left
		// as is. With no complex child, nothing happens.
		for (TaskInstance childTask : childTasks) {
			if (childTask instanceof DiskSafeTaskInstance && ArchiveTask.class.equals(childTask.getTaskClass())) {
				ArchiveType currentArchiveType = (ArchiveType) getTaskInstanceData(childTask, "archiveType");
				if (ArchiveType.COMPLEX.equals(currentArchiveType)) {
					childTask.setEnabled(false);
					EntityManagerFacade.mergePOJO(childTask);
					break;
				}
			}
		}
	}
	
	/**
	 * Queries the database to return the ID of the most recent context for a specified task schedule.
	 * 
	 * @param taskSchedule The task schedule to query the database.
	 * @return Returns the UUID of the most recent context, or null if <code>taskSchedule</code> is null or no
	 * 		context could be found.
	 */
	public UUID getLastTaskExecutionContextID (TaskSchedule taskSchedule) {
		if (taskSchedule == null) {
			return null;
		}
		return getLastTaskExecutionContextID(taskSchedule.getTaskInstance());
	}

	/**
	 * Queries the database to return the ID of the most recent context for a specified task instance.
	 * 
	 * @param taskInstance The task instance to query the database.
	 * @return Returns the UUID of the most recent context, or null if <code>taskInstance</code> is null or no
	 * 		context could be found.
	 */
	public UUID getLastTaskExecutionContextID (TaskInstance taskInstance) {
		if (taskInstance == null) {
			return null;
		}
		return getLastTaskExecutionContextID(taskInstance.getId());
	}

	/**
	 * Queries the database to return the ID of the most recent context for the UUID of a specified task instance.
	 * 
	 * @param taskInstanceID The UUID of the task instance to query the database.
	 * @return Returns the UUID of the most recent context, or null if no context could be found.
	 */
	public UUID getLastTaskExecutionContextID (UUID taskInstanceID) {
		
		PersistenceContext pc = PersistenceContext.getPc();
		try {
			EntityManager em = pc.getEm();
			// Only contexts that have an execution time are considered. The newest one is
			// returned, limited to one row by the query text.
			Query q = em.createQuery(
					"SELECT x.id.mostSignificantBits, x.id.leastSignificantBits FROM TaskExecutionContext AS x WHERE " +
					"x.taskInstance.id.mostSignificantBits = ? AND " +
					"x.taskInstance.id.leastSignificantBits = ? AND " +
					"x.executionTime IS NOT NULL ORDER BY x.executionTime DESC LIMIT 1");

			q.setParameter(1, taskInstanceID.getMostSignificantBits());
			q.setParameter(2, taskInstanceID.getLeastSignificantBits());
			
			@SuppressWarnings("unchecked")
			List<Object[]> resultList = q.getResultList();
			if (resultList == null || resultList.isEmpty()) {
				return null;
			}
			
			// The id is rebuilt from the two selected columns: first the most significant bits,
			// then the least significant bits.
			UUID result = new UUID(((Long) resultList.get(0)[0]).longValue(), ((Long) resultList.get(0)[1]).longValue());
			// finished is reached only when a row was found. close always runs in the finally
			// block.
			pc.finished();
			return result;
		}
		finally {
			pc.close();
		}
	}

	/**
	 * Queries the database to return the ID of the most recent COMPLETED context for a specified task schedule.
	 * 
	 * @param taskSchedule The task schedule to query the database.
	 * @return Returns the UUID of the most recent completed context, or null if <code>taskSchedule</code> is null or no
	 * 		context could be found.
	 */
	public UUID getLastCompletedTaskExecutionContextID (TaskSchedule taskSchedule) {
		if (taskSchedule == null) {
			return null;
		}
		return getLastCompletedTaskExecutionContextID(taskSchedule.getTaskInstance());
	}

	/**
	 * Queries the database to return the ID of the most recent COMPLETED context for a specified task instance.
	 * 
	 * @param taskInstance The task instance to query the database.
	 * @return Returns the UUID of the most recent completed context, or null if <code>taskInstance</code> is null or no
	 * 		context could be found.
	 */
	public UUID getLastCompletedTaskExecutionContextID (TaskInstance taskInstance) {
		if (taskInstance == null) {
			return null;
		}
		return getLastCompletedTaskExecutionContextID(taskInstance.getId());
	}

	/**
	 * Queries the database to return the ID of the most recent COMPLETED context for the UUID of a specified task instance.
	 * 
	 * @param taskInstanceID The UUID of the task instance to query the database.
	 * @return Returns the UUID of the most recent completed context, or null if no context could be found.
	 */
	public UUID getLastCompletedTaskExecutionContextID (UUID taskInstanceID) {

		PersistenceContext pc = PersistenceContext.getPc();
		try {
			EntityManager em = pc.getEm();
			Query q = em.createQuery(
					"SELECT x.id.mostSignificantBits, x.id.leastSignificantBits FROM TaskExecutionContext AS x WHERE " +
					"x.taskInstance.id.mostSignificantBits = ? AND " +
					"x.taskInstance.id.leastSignificantBits = ? AND " +
					"x.completionTime IS NOT NULL ORDER BY x.completionTime DESC");
			q.setParameter(1, taskInstanceID.getMostSignificantBits());
			q.setParameter(2, taskInstanceID.getLeastSignificantBits());
			q.setMaxResults(1);
			@SuppressWarnings("unchecked")
			List<Object[]> resultList = q.getResultList();
			if (resultList == null || resultList.isEmpty()) {
				return null;
			}
			
			UUID result = new UUID(((Long) resultList.get(0)[0]).longValue(), ((Long) resultList.get(0)[1]).longValue());
			pc.finished();
			return result;
		}
		finally {
			pc.close();
		}
	}

	/**
	 * Queries the database for the agent update task schedule and returns it.
	 * 
	 * @param taskInstance The agent update task instance to query.
	 * @return A POJO {@link TaskSchedule}
	 */
	public TaskSchedule getAgentUpdateTaskSchedule (TaskInstance taskInstance) {
		TaskSchedule schedule = this.getPrimaryTaskSchedule(taskInstance);
		// Never returns null. An instance with no primary schedule gets a new, unsaved
		// TaskSchedule.
		if (schedule != null) {
			return schedule;
		}
		else {
			// Return a new, empty schedule
			return new TaskSchedule();
		}		
	}

	public List<ReportingTaskInstance> getReportingTaskInstancesByOwner (User owner) {
		// Matches reports whose reportOwner equals the given user.
		QueryParameter<User> qp = new QueryParameter<User>(
				"reportOwner", "reportOwner", owner, QueryComparisonOperator.EQUAL);
		List<ReportingTaskInstance> results = EntityManagerFacade.findPOJOByQueryParameter(ReportingTaskInstance.class, qp);
		return results;
	}
	
	/**
	 * Queries the database for Ids of task execution contexts.
	 * 
	 * @param hqlQuery HQL string representing query for the database.
	 * @param queryParameters Keys and values representing the query parameters.
	 * 
	 * @return Specified ids of task execution contexts from the database.
	 */
	public List<UUID> getTaskExecutionContextIdsByQuery (String hqlQuery, Map<String, Object> queryParameters) {
		// The cast is unchecked, so the query must select UUID values; other element types fail
		// only when read.
		return (List<UUID>) EntityManagerFacade.findByQuery(hqlQuery, queryParameters);
	}
	
	public List<UUID> getTaskExecutionContextIds (QueryParameter<?> queryParameter) {
		
		List<QueryParameter<?>> qps = new ArrayList<QueryParameter<?>>();
		qps.add(queryParameter);
		
		return getTaskExecutionContextIds(qps);
	}
	
	public List<UUID> getTaskExecutionContextIds (Collection<QueryParameter<?>> queryParameters) {
		// By default, results are ordered by executionTime with the newest first.
		return getTaskExecutionContextIds(queryParameters, DEFAULT_SORT_DIRECTION, "executionTime");
	}

	public List<UUID> getTaskExecutionContextIds (
			Collection<QueryParameter<?>> queryParameters, QueryOrderByType sortDirection, String orderByFieldName) {
		return getTaskExecutionContextIds(queryParameters, sortDirection, orderByFieldName, null);
	}

	/**
	 * Builds a query of the form "SELECT DISTINCT x.id, x.<order field> FROM TaskExecutionContext
	 * AS x WHERE (A AND B) OR S ORDER BY x.<order field> <direction>". A and B are the converted
	 * parameters and S is the secondary parameter. The order field is selected next to the id
	 * because SELECT DISTINCT needs every ORDER BY column in the select list. Only the id is kept
	 * in the result.
	 */
	public List<UUID> getTaskExecutionContextIds (
			Collection<QueryParameter<?>> queryParameters, QueryOrderByType sortDirection, String orderByFieldName, QueryParameter<?> secondaryQueryParameter) {
		
		// Convert the query parameters to the equivalent query parameters within the task entity classes
		queryParameters = EntityManagerFacade.queryParameterToEntity(queryParameters);

		PersistenceContext pc = PersistenceContext.getPc();
		try {

			EntityManager em = pc.getEm();
			StringBuilder hql = new StringBuilder();

			// Build the where clause
			for (QueryParameter qp : queryParameters) {
				if (hql.length() != 0) {
					hql.append(" AND ");
				}
				if (qp.getParameterName().equals("hasAlerts")) {
					// A hasAlerts value of true becomes "> 0" and false becomes "= 0" in the query
					// text itself. For that reason the binding loop below skips hasAlerts.
					hql.append("(SELECT COUNT(y.id.index) FROM TaskAlert AS y WHERE y.id.taskExecutionContext = x)" + (((Boolean) qp.getValue()).booleanValue() ? " > 0" : " = 0"));
				}
				else if (qp.getParameterName().equals("messageLevel")) {
					// The :messageLevel placeholder is filled by the binding loop below, using
					// this parameter's own name and value.
					hql.append("(SELECT COUNT(z.id.index) FROM TaskLogMessage AS z WHERE z.id.taskExecutionContext = x AND z.messageLevel IN ( :messageLevel )) > 0");					
				}
				else {
					hql.append(qp.getQueryText());
				}				
			}
			
			StringBuilder query = new StringBuilder();
			// The order field name is joined into the query text as given, so it must name a field
			// of TaskExecutionContext.
			query.append("SELECT DISTINCT x.id, x." + orderByFieldName);
			query.append(" FROM TaskExecutionContext AS x");
			
			if (hql.length() != 0) {
				query.append(" WHERE (" + hql + ")");
				// The secondary parameter sits outside the parentheses, so it widens the match
				// rather than narrowing it. It is used only when there is a where clause; with no
				// other parameters it is ignored.
				if (secondaryQueryParameter != null) {
					query.append(" OR " + secondaryQueryParameter.getQueryText());
				}
			}
			query.append(" ORDER BY x." + orderByFieldName + " " + sortDirection.getQueryText());
			Query q = em.createQuery(query.toString());

			for (QueryParameter qp : queryParameters) {
				// Parameters with a null value are not bound, and neither is hasAlerts, whose
				// value is already written into the text.
				if (qp.getValue() != null && !qp.getParameterName().equals("hasAlerts")) {
					q.setParameter(qp.getParameterName(), qp.getValue());
				}
			}
			// This condition must match the one that appended the secondary parameter's text, or
			// the parameter would be bound without a placeholder.
			if (hql.length() != 0 && secondaryQueryParameter != null) {
				q.setParameter(secondaryQueryParameter.getParameterName(), secondaryQueryParameter.getValue());
			}

			@SuppressWarnings("unchecked")
			List<Object[]> result = (List<Object[]>) q.getResultList();
			List<UUID> uuidArray = new ArrayList<UUID>();

			for (Object object : result) {
				Object[] objectArray = (Object[]) object;
				// Each id is copied into a new UUID before it is returned.
				uuidArray.add(new UUID((UUID) objectArray[0]));
			}

			pc.finished();
			return uuidArray;
		}
		finally {
			pc.close();
		}
	}
	
	public TaskExecutionContext getLastFinishedBackupTaskInfo (Agent agent) {
		return getLastTaskInfo(agent, DataProtectionPolicyTask.class);
	}

	public TaskExecutionContext getLastFinishedVerificationTaskInfo (Agent agent) {
		return getLastTaskInfo(agent, DiskSafeVerificationTask.class);
	}

	public TaskExecutionContext getLastFinishedCloudBackupTaskInfo (Agent agent) {
		return getLastTaskInfo(agent, RemoteReplicationSendTask.class);
	}
	
	public TaskExecutionContext getLastTaskInfo (Agent agent, Class<? extends Task> taskClass) {
		
		List<QueryParameter<?>> queryParameters = new ArrayList<QueryParameter<?>>();
		queryParameters.add(new QueryParameter("taskClass", "taskClass", taskClass, QueryComparisonOperator.EQUAL));
		queryParameters.add(new QueryParameter("agent", "agent", agent, QueryComparisonOperator.EQUAL));

		// Among contexts matching both class and agent, the one with the latest completion time is
		// returned.
		return EntityManagerFacade.getSinglePOJOResultForQueryParameters(
				TaskExecutionContext.class, QueryLogicalOperator.AND, queryParameters,
				null, QueryOrderByType.DESCENDING, "completionTime");
	}
	
	public TaskExecutionContext getLastVmMigrationTaskInfo(Agent agent) {
		List<QueryParameter<?>> queryParameters = new ArrayList<QueryParameter<?>>();
		queryParameters.add(new QueryParameter("taskClass",
				"taskClass", VmMigrationTask.class, QueryComparisonOperator.EQUAL));
		queryParameters.add(new QueryParameter("agent",
				"agent", agent, QueryComparisonOperator.EQUAL));
		queryParameters.add(new QueryParameter("state",
				"state", TaskState.RUNNING, QueryComparisonOperator.EQUAL));
		// A running migration context is preferred. Only when none is running does this fall back
		// to the latest context by completion time.
		TaskExecutionContext vmMigrationContext =
				EntityManagerFacade.getSinglePOJOResultForQueryParameters(TaskExecutionContext.class, QueryLogicalOperator.AND, queryParameters,
						null, QueryOrderByType.DESCENDING, "completionTime");
		if (vmMigrationContext != null) {
			return vmMigrationContext;
		}
		return getLastTaskInfo(agent, VmMigrationTask.class);
	}
	
	/**
	 * Determines if the given task may be rerun.
	 * 
	 * @return true if you are allowed to run the given task.
	 */
	public Boolean canReRunTask (UUID taskExecutionContextID) {

		TaskExecutionContext taskExecutionContext = EntityManagerFacade.findPOJO(TaskExecutionContext.class, taskExecutionContextID);
		if (taskExecutionContext == null) {
			return false;
		}
		
		TaskInstance taskInstance = taskExecutionContext.getTaskInstance();
		if (taskInstance == null) {
			return false;
		}
		
		// Reloads the instance by id so that a task instance deleted since this context ran blocks
		// the rerun.
		taskInstance = getTaskInstanceById(taskInstance.getId());
		if (taskInstance == null) {
			return false;
		}
		
		// If this task is currently running or queued, return false
		if (TaskState.RUNNING.equals(taskExecutionContext.getState()) || TaskState.QUEUED.equals(taskExecutionContext.getState())) {
			return false;
		}
		
		// If this task is not recognized in the task class map, return false
		Map<Class<? extends Task>, ?> taskClassMap = BaseTask.getTaskClassMap();
		// A context's class passes this check if it is a key of the task class map, or a subclass
		// or implementation of any key.
		if (!taskClassMap.containsKey(taskExecutionContext.getTaskClass())) {
			Boolean foundTaskClass = false;
			// Check to see if this class implements or extends any of the classes in the map
			for (Map.Entry<Class<? extends Task>, ?> entry : taskClassMap.entrySet()) {
				if (entry.getKey().isAssignableFrom(taskExecutionContext.getTaskClass())) {
					foundTaskClass = true;
					break;
				}
			}
			
			if (!foundTaskClass) {
				return false;
			}
		}
		
		// These class checks form one else-if chain, so a class matched by an earlier branch never
		// reaches the NO_RERUN_TASK_CLASSES test.
		if (MergeRecoveryPointsTask.class.equals(taskExecutionContext.getTaskClass())) {
			// If this merge task has completed once, don't allow it to be completed again
			if (getTaskInstanceData(taskInstance, "recoveryPointIDs") != null && TaskState.FINISHED.equals(taskExecutionContext.getState())) {
				return false;
			}
		}
		
		else if (DeleteArchivePointsTask.class.equals(taskExecutionContext.getTaskClass())) {
			// A delete-archive-points run may be rerun only after it has finished.
			if (!TaskState.FINISHED.equals(taskExecutionContext.getState())) {
				return false;
			}
		}
		
		// Don't allow reruns of certain types of task execution contexts
		else if (NO_RERUN_TASK_CLASSES.contains(taskExecutionContext.getTaskClass())) {
			return false;
		}
		
		// Don't allow rerun of an email reporting task if it has been cloud transferred
		else if (EmailReportingTask.class.equals(taskExecutionContext.getTaskClass())) {
			// Assumes an EmailReportingTask context always belongs to a ReportingTaskInstance;
			// otherwise the cast throws.
			if (((ReportingTaskInstance) taskInstance).isCloudReportingEnabled()) {
				return false;
			}
		}
		
		// Don't let the user rerun a derby conversion if the transition has successfully finished
		else if (DerbyToH2MigrationTask.class.equals(taskExecutionContext.getTaskClass())) {
			// A rerun needs all three: the task is not running, the Derby-to-H2 transition is
			// still in progress, and this context did not finish.
			if (isTaskRunning(taskInstance) || !DerbyToH2Util.isTransitioning() || TaskState.FINISHED.equals(taskExecutionContext.getState())) {
				return false;
			}
		}
		
		else if (SystemBackupTask.class.equals(taskExecutionContext.getTaskClass())) {
			// Don't let the user run a system backup task while running
			if (isTaskRunning(taskInstance)) {
				return false;
			}
		}

		return true;
	}
	
	/**
	 * @see TaskFacade#rerunTask(TaskExecutionContext, com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByInformation)
	 */
	public TaskExecutionContext rerunTask (TaskExecutionContext taskExecutionContext) throws TaskException {
		// Reruns started through this overload are recorded as executed by a CDP user.
		return rerunTask(taskExecutionContext, new com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByInformation(TaskExecutedByType.CDP_USER));
	}
	
	public TaskExecutionContext getTaskExecutionContextByID (UUID taskExecutionContextId) {
		return EntityManagerFacade.findPOJO(TaskExecutionContext.class, taskExecutionContextId);
	}

	public TaskExecutionContext rerunTask (TaskExecutionContext taskExecutionContext, TaskExecutedByInformation executedByInfo) throws TaskException {

		TaskInstance taskInstance = taskExecutionContext.getTaskInstance();
		if (taskInstance == null) {
			throw new TaskException("Errors.Main.could-not-rerun-task");
		}

		// Check if we're performing a recovery that will conflict with any other recovery instances
		checkForConcurrentRestores(taskInstance.getTaskClass(), executedByInfo);

		TaskSchedule taskSchedule = getPrimaryTaskSchedule(taskInstance);
		
		// When the instance has no primary schedule, a run-now schedule is created, linked and
		// persisted before queueing. The instance therefore keeps that schedule afterwards.
		if (taskSchedule == null) {
			// The task schedule for this task instance does no longer exist so let's schedule the task to run now
			taskSchedule = TaskSchedule.getNOWSchedule();
			taskSchedule.setTaskInstance(taskInstance);
			try {
				taskSchedule = EntityManagerFacade.mergePOJO(taskSchedule);
			}
			catch (PersistenceException e) {
				throw new TaskException(e, "Errors.Main.could-not-rerun-task");
			}
		}
		
		TaskExecutionContext taskExecutionContextNew = null;
		try {
			taskExecutionContextNew = TaskSchedulerWrapper.getInstance().getTaskScheduler().queueTask(taskSchedule, executedByInfo);
		}
		catch (com.dalralin.backup.server.task.TaskException e) {
			throw new TaskException(e);
		}
		
		return taskExecutionContextNew;
	}

	public Serializable getDBIContextData (TaskExecutionContext taskContext, int instanceIndex, String dataType) {
		// The key is "databaseInstance" followed by the index and then the data type. For example,
		// index 2 and "typeId" give "databaseInstance2typeId". putDBIContextData builds the same
		// key.
		return getUpdatedTaskExecutionContextData(taskContext, "databaseInstance" + instanceIndex + dataType);
	}

	public void putDBIContextData (TaskExecutionContext taskContext, int instanceIndex, String dataType, Serializable data) throws PersistenceException {
		putTaskExecutionContextData(taskContext, "databaseInstance" + instanceIndex + dataType, data);
	}

	/**
	 * Determines what type of {@link DatabaseInstanceBackupStats} instance needs to be created.
	 */
	public DatabaseInstanceBackupStats getDatabaseInstanceStats (TaskExecutionContext taskExecutionContext, int dbiNamePref) {
		// Returns null when no typeId is stored or when it is not exactly "Base", "MySQL" or
		// "SQLServer". The comparison is case-sensitive.
		String typeId = (String) getDBIContextData(taskExecutionContext, dbiNamePref, "typeId");
		if (typeId == null) {
			return null;
		}
		if ("Base".equals(typeId)) {
			return new DatabaseInstanceBackupStats(taskExecutionContext, dbiNamePref);
		}
		else if ("MySQL".equals(typeId)) {
			return new MySQLInstanceBackupStats(taskExecutionContext, dbiNamePref);
		}
		else if ("SQLServer".equals(typeId)) {
			return new SQLServerInstanceBackupStats(taskExecutionContext, dbiNamePref);
		}

		return null;
	}

	protected static final List<Class<? extends Task>> NO_RERUN_TASK_CLASSES = new ArrayList<Class<? extends Task>>();
		
	/**
	 * Used when callers give no sort direction, so the newest contexts come first.
	 */
	protected static final QueryOrderByType DEFAULT_SORT_DIRECTION = QueryOrderByType.DESCENDING;

}
