package com.dalralin.backup.server.facade;
import com.dalralin.TaskSchedulerWrapper;
import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.logging.ActivitySource;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.Agent.AgentOSType;
import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByInformation;
import com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByType;
import com.dalralin.backup.server.om.entity.TaskState;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.DiskSafeTaskInstance;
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
import com.dalralin.backup.server.om.util.CrontabEntryBuilder;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.AgentLogsTransferTask;
import com.dalralin.backup.server.task.RemoveDiskSafeDeviceTask;
import com.dalralin.backup.server.task.SystemBackupTask;
import com.dalralin.backup.server.task.ThrottleDataTransferTask;
import com.dalralin.backup.server.task.VmMigrationTask;
import com.dalralin.backup.server.worker.db.DatabaseInstanceBackupStats;
import com.dalralin.backup.server.worker.exchange.ExchangeInstanceBackupStats;
import com.dalralin.util.NativeUtil;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class TaskFacade {
	protected final static mazz.i18n.Logger logger = mazz.i18n.LoggerFactory.getLogger(TaskFacade.class);
	protected final static org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(TaskFacade.class);

	/**
	 * Probes instance ids 1, 2, 3 and so on, and stops at the first id that has no stats. A gap in
	 * the ids therefore ends the list early. The list is empty when id 1 is absent.
	 */
	public List<DatabaseInstanceBackupStats> getDatabaseInstancesStats(TaskExecutionContext task_execution_context) {
		List<DatabaseInstanceBackupStats> rs = new ArrayList<>();
		int dbi_id = 0;
		DatabaseInstanceBackupStats dbi = null;
		do {
			dbi_id += 1;
			dbi = getDatabaseInstanceStats(task_execution_context, dbi_id);
			if (dbi != null) {
				rs.add(dbi);
			}
		} while (dbi != null);

		return rs;
	}


	public ExchangeInstanceBackupStats getVSSComponentStats(TaskExecutionContext taskexecutioncontext, int dbi_id) {
		// Assumes the stored "typeId" value is a String; any other type fails the cast.
		String type_id = (String) getDBIContextData(taskexecutioncontext, dbi_id, "typeId");
		if (type_id == null) {
			return null;
		}
		if ("Exchange".equals(type_id)) {
			return new ExchangeInstanceBackupStats(taskexecutioncontext, dbi_id);
		}
		return null;

	}

	/**
	 * Component ids are numbered from 30001, because the counter is incremented before the first
	 * probe. The loop stops at the first id that is missing or whose type is not "Exchange", so a
	 * non-Exchange component hides every later one.
	 */
	public List<ExchangeInstanceBackupStats> getVSSComponentStats(TaskExecutionContext task_execution_context) {
		List<ExchangeInstanceBackupStats> rs = new ArrayList<>();
		int dbi_id = 30000;
		ExchangeInstanceBackupStats eibs = null;
		do {
			dbi_id += 1;
			eibs = getVSSComponentStats(task_execution_context, dbi_id);
			if (eibs != null) {
				rs.add(eibs);
			}
		} while (eibs != null);

		return rs;
	}

	public int cancelActiveTasks(ActivitySource activitySource) {
		List<TaskState> stateList = new ArrayList<TaskState>();
		stateList.add(TaskState.QUEUED);
		stateList.add(TaskState.RUNNING);

		List<TaskExecutionContext> taskExecutionContextList = getTasksByState(stateList, QueryOrderByType.DESCENDING, "state");
		for (TaskExecutionContext taskExecutionContext : taskExecutionContextList) {
			if (VmMigrationTask.class.equals(taskExecutionContext.getTaskClass())) {
				// Cancel the vm migration
				try {
					cancelVmMigration(taskExecutionContext);
				} catch (TaskException e) {
					logger.error("Messages.UI.could-not-cancel-vm-migration", new Object[0]);
				}
			}
			// Every queued or running context is cancelled, even when the VM migration cancel
			// above failed. The returned count is the number found, not the number cancelled.
			TaskSchedulerWrapper.getInstance().getTaskScheduler().cancelTask(activitySource, taskExecutionContext, 0L);
		}
		return taskExecutionContextList.size();
	}

	public String buildUserString(TaskExecutedByType type, User user) {
		return buildUserString(type, user, null);
	}

	public String buildUserString(TaskExecutedByType type, User user, String ipAddress) {
		switch (type) {
			case API:
			case CDP_USER:
			case CDP_SCHEDULED:
				// API, scheduled and DCC callers share one format, and non-local users get a "
				// (DCC)" suffix. The user must be non-null for these types.
				return user.getUsername() + (user.isLocalUser() ? "" : " (DCC)");
			case DCC:
				return user.getUsername() + (user.isLocalUser() ? "" : " (DCC)");
			case CONTROL_PANEL:
				// The two-argument overload passes a null address, which is rendered as "(null)".
				return user.getUsername() + " (" + ipAddress + ")";
			default:
				// Unlisted executor types yield null.
				return null;
		}
	}

	public void validateAgentRestoreLocation(AgentOSType agentOSType, String restoreLocation) throws TaskException {
		validatePathWithCustomMessage(agentOSType, restoreLocation, "Messages.UI.restore-location-is-invalid-for-agent-os");
	}

	public void validateServerPath(AgentOSType agentOSType, String serverPath) throws TaskException {
		validatePathWithCustomMessage(agentOSType, serverPath, "Messages.path-is-invalid-for-sbms-operating-system");
	}

	/**
	 * Null paths throw for WINDOWS and LINUX. Every other OS type accepts any path without checks.
	 */
	public void validatePathWithCustomMessage(AgentOSType agentOSType, String path, String customErrMsg) throws TaskException {
		switch (agentOSType) {
			case WINDOWS:
				// Windows paths must contain no forward slash and start with a drive letter, a
				// colon and a backslash, as in "C:\backup". The trim applies only to the pattern
				// check, not to the slash check.
				if (!path.contains("/") && path.trim().matches("^[a-zA-Z]:[\\\\/].*")) {
					return;
				}
				throw new TaskException(customErrMsg);
			case LINUX:
				// Linux paths must not start as a UNC share ("\\host\share") or a drive path, and
				// must start with "/" after trimming.
				if (!path.matches("^[\\\\][\\\\].*[\\\\].*") && !path.matches("^[a-zA-Z]:[\\\\/].*") && path.trim().startsWith("/")) {
					return;
				}
				throw new TaskException(customErrMsg);
			default:
				return;
		}
	}


	public TaskInstance getSystemBackupInstance() throws TaskException {
		return getSystemTaskInstance(SystemBackupTask.class, "Labels.UI.system-backup");
	}

	public TaskSchedule getSystemBackupSchedule() throws TaskException {
		// Default system backup fires daily at 02:00:00, using a seconds-first, seven-field cron
		// string.
		return getSystemTaskSchedule(SystemBackupTask.class, "Labels.UI.system-backup", "0 0 2 ? * ? *", FrequencyType.DAILY);
	}


	public TaskExecutionContext scheduleTransferProtectedServerLogs(UUID agentUUID, String destinationServerPath, TaskExecutedByInformation executedByInformation) throws TaskException {

		//Verify that the destination server path is valid for the ServerOS
		make().validateServerPath((NativeUtil.isWindows() ? AgentOSType.WINDOWS : AgentOSType.LINUX), destinationServerPath);

		CrontabEntry crontabEntry = null;
		try {
			// A parse failure is ignored and leaves the crontab entry null on the schedule.
			crontabEntry = new CrontabEntry(FrequencyType.getNOWCrontabString());
		} catch (ParseException e) {
		}

		TaskInstance taskInstance = new TaskInstance();
		taskInstance.setTaskClass(AgentLogsTransferTask.class);


		TaskSchedule taskSchedule = new TaskSchedule();
		taskSchedule.setFrequencyType(FrequencyType.NOW);
		taskSchedule.setCrontabEntry(crontabEntry);
		taskSchedule.setDescription(taskInstance.getName());
		taskSchedule.setName(taskInstance.getName());
		taskSchedule.setTaskInstance(taskInstance);

		try {
			// The instance and schedule are merged before the task data is attached and the task
			// is launched.
			EntityManagerFacade.mergePOJO(taskInstance);
			EntityManagerFacade.mergePOJO(taskSchedule);
			setTaskInstanceData(taskInstance, "agentUUID", agentUUID);
			setTaskInstanceData(taskInstance, "downloadLogBasePath", destinationServerPath);
			return launchTask(taskSchedule, executedByInformation);
		} catch (PersistenceException ex) {
			throw new TaskException(ex, "Errors.Api.failed-to-run-task");
		}
	}


	/**
	 * businessHours is unboxed, so null throws here, and value must also be non-null. Only the
	 * frequency and crontab are taken from the given schedule.
	 */
	public void saveThrottleCloudUploadData(boolean active, Boolean businessHours, Long value, TaskSchedule taskSchedule) throws TaskException {
		TaskSchedule ts = getThrottleSchedule(businessHours);
		TaskInstance taskInstance = ts.getTaskInstance();

		taskInstance.setTaskClass(ThrottleDataTransferTask.class);
		taskInstance.setEnabled(active);
		// This description is the key getThrottleSchedule searches by. Changing either string
		// leaves existing throttle tasks unmatched, so new ones would be created.
		taskInstance.setDescription(businessHours ? "BUSINESS_HOUR" : "OFF_HOUR");

		ts.setEnabled(active);
		ts.setFrequencyType(taskSchedule.getFrequencyType());
		ts.setCrontabEntry(taskSchedule.getCrontabEntry());
		ts.setDescription(taskInstance.getDescription());
		ts.setName(taskInstance.getName());
		ts.setTaskInstance(taskInstance);
		ts.updateNextExecutionTime();
		try {
			EntityManagerFacade.mergePOJO(taskInstance);
			EntityManagerFacade.mergePOJO(ts);
			// Speed is stored as text under "throttle-speed" and read back by getThrottleSpeed.
			make().setTaskInstanceData(taskInstance, "throttle-speed", value.toString());
		} catch (PersistenceException ex) {
			throw new TaskException(ex, "Errors.Api.failed-to-run-task");
		}
	}

	public void saveCurrentThrottleValue(Long value) throws TaskException {
		// A null value is logged and replaced by the default rather than rejected.
		if (value == null) {
			logger.error("Errors.API.invalid-value-specified-using-defaults", new Object[0]);
			value = ServerProperties.DEFAULT_THROTTLE_SPEED;
		}
		ServerProperties serverProperties = null;
		try {
			serverProperties = CDPServerFacade.make().getServerProperties();
			serverProperties.setCurrentThrottleValue(value);
			serverProperties.saveToFile(CDPServerFacade.getServerPropertiesFilePath());
		} catch (IOException ex) {
			throw new TaskException(ex, "Errors.failed-to-save-data");
		}
	}

	public long getCurrentThrottleValue() {
		try {
			final ServerProperties sp = CDPServerFacade.make().getServerProperties();
			return sp.getCurrentThrottleValue();
		} catch (IOException ex) {
			// A read failure yields the default speed instead of an error.
			return ServerProperties.DEFAULT_THROTTLE_SPEED;
		}
	}

	/**
	 * Monday to Friday, held as java.util.Calendar day constants.
	 */
	public static final Set<Integer> DEFAULT_BUSINESS_DAYS = new TreeSet<Integer>(Arrays.asList(
			Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY,
			Calendar.THURSDAY, Calendar.FRIDAY));

	/**
	 * Returns the first throttle task whose description matches, ignoring case.
	 */
	public TaskSchedule getThrottleSchedule(boolean businessHours) {
		TaskFacade taskFacade = make();
		List<TaskInstance> taskList = taskFacade.getTaskInstancesByClass(ThrottleDataTransferTask.class);

		for (TaskInstance t : taskList) {
			if (("BUSINESS_HOUR".equalsIgnoreCase(t.getDescription()) && businessHours) ||
					("OFF_HOUR".equalsIgnoreCase(t.getDescription()) && !businessHours)) {
				//Found the task
				return make().getPrimaryTaskSchedule(t);
			}
		}
		// When no match exists, builds an unsaved schedule with a fresh instance. It runs daily at
		// minute 0 of hour 7 (business) or 19 (off-hours) on weekdays. Callers must merge it to
		// persist it.
		int startHour = businessHours ? 7 : 19;
		TaskSchedule taskSchedule = new TaskSchedule();
		taskSchedule.setTaskInstance(new TaskInstance());
		taskSchedule.setCrontabEntry(CrontabEntryBuilder.getDailyEntry(0, startHour, DEFAULT_BUSINESS_DAYS, new HashSet<>()));
		taskSchedule.setFrequencyType(FrequencyType.DAILY);
		return taskSchedule;

	}

	public int getThrottleSpeed(boolean businessHours) {
		TaskSchedule schedule = getThrottleSchedule(businessHours);
		String value = (String) make().getTaskInstanceData(schedule.getTaskInstance(), "throttle-speed");

		// A missing speed reads as 0. Non-numeric text, or a saved Long outside int range, throws
		// NumberFormatException.
		return Integer.parseInt((value == null ? "0" : value));
	}


	private static TaskFacade instance = null;

	/**
	 * Used to validate whether the user is running task or not
	 */
	public Boolean isUserRunningTasks(TaskExecutedByInformation executedByInformation) {
		// Null callers, scheduled runs and DCC never count as running tasks. API and CDP users are
		// matched by user ID, control panel callers by the stored user string.
		if (executedByInformation == null) {
			return false;
		}
		List<TaskState> stateList = new ArrayList<TaskState>();
		stateList.add(TaskState.QUEUED);
		stateList.add(TaskState.RUNNING);
		List<QueryParameter> parameters = new ArrayList<QueryParameter>();
		parameters.add(new QueryParameter("state", "state", stateList, QueryComparisonOperator.IN));
		switch (executedByInformation.getExecutedByType()) {
			case API:
			case CDP_USER:
				parameters.add(new QueryParameter("executedByUserID", "executedByUserID", executedByInformation.getExecutedByUserID(), QueryComparisonOperator.EQUAL));
				break;
			case CONTROL_PANEL:
				parameters.add(new QueryParameter("executedByUserString", "executedByUserString", executedByInformation.getExecutedByUserString(), QueryComparisonOperator.EQUAL));
				break;
			case CDP_SCHEDULED:
			case DCC:
			default:
				return false;
		}

		Long count = EntityManagerFacade.getPOJOCount(TaskExecutionContext.class, QueryLogicalOperator.AND, parameters);
		debug.debug("Queued and Running task count for " + executedByInformation.getExecutedByUserString() + " is " + count);
		return count > 0l;
	}

	protected static final QueryOrderByType DEFAULT_SORT_DIRECTION = QueryOrderByType.DESCENDING;

	public TaskInstance buildTaskInstance(UUID taskInstanceUUID, Class<? extends Task> taskClass, String taskName) {
		// Reuses the stored instance when the UUID resolves. Otherwise a new one is made, and its
		// name and class are overwritten either way.
		TaskInstance taskInstance = taskInstanceUUID != null ? getTaskInstanceById(taskInstanceUUID) : null;
		if (taskInstance == null) {
			taskInstance = new TaskInstance();
		}
		taskInstance.setName(taskName);
		taskInstance.setTaskClass(taskClass);
		return taskInstance;
	}

	public TaskSchedule buildTaskSchedule(TaskInstance taskInstance, FrequencyType frequency, CrontabEntry cron, String whichDic, String taskName) {
		TaskSchedule taskSchedule = getPrimaryTaskSchedule(taskInstance);

		if (taskSchedule == null) {
			taskSchedule = new TaskSchedule();
		}

		final String description = I18NUtil.getLocalizedMessage("Messages.Main.x-schedule-for-y", taskName, whichDic);

		taskSchedule.setTaskInstance(taskInstance);
		taskSchedule.setName(description);
		taskSchedule.setDescription(description);
		taskSchedule.setFrequencyType(frequency);
		// A null cron means run now.
		taskSchedule.setCrontabEntry(cron != null ? cron : CrontabEntry.NOW_CRONTAB_ENTRY);
		taskSchedule.setEnabled(taskInstance.getEnabled());
		// Must follow the crontab and enabled updates, since the next run time is computed from
		// them.
		taskSchedule.updateNextExecutionTime();

		return taskSchedule;
	}

	public List<TaskExecutionContext> getLastXCompletedTaskExecutionContext(User user, int totalNumberOfJobs) {

		List<QueryParameter> parameters = new ArrayList<QueryParameter>();

		// The three NOT_EQUAL conditions are ANDed, so queued, running and duplicate contexts are
		// all excluded.
		parameters.add(new QueryParameter("state", "state", TaskState.QUEUED, QueryComparisonOperator.NOT_EQUAL));
		parameters.add(new QueryParameter("state", "state", TaskState.RUNNING, QueryComparisonOperator.NOT_EQUAL));
		parameters.add(new QueryParameter("state", "state", TaskState.DUPLICATE, QueryComparisonOperator.NOT_EQUAL));

		// The row limit is applied before the permission filter below. A non-superuser may
		// therefore receive fewer than totalNumberOfJobs entries. user must be non-null.
		List<TaskExecutionContext> taskExecutionContextList = EntityManagerFacade.findPOJOByQueryParameters(TaskExecutionContext.class, QueryLogicalOperator.AND, parameters, null, DEFAULT_SORT_DIRECTION, "executionTime", totalNumberOfJobs);

		// Filter the results by the user's permissions
		List<TaskExecutionContext> response = new ArrayList<TaskExecutionContext>();
		if (user.isSuperUser()) {
			//This user is a superuser he can look at everything
			response.addAll(taskExecutionContextList);
		} else {
			//This user is only able to look at some of the task
			List<Agent> agentList = UserFacade.make().getAgentsWithTaskHistoryPermissions(user);
			for (TaskExecutionContext taskExecutionContext : taskExecutionContextList) {
				if (taskExecutionContext != null && agentList.contains(taskExecutionContext.getAgent())) {
					response.add(taskExecutionContext);
				}
			}
		}

		return response;
	}

	public List<TaskExecutionContext> getAllRunningTaskExecutionContext() {
		return getAllRunningTaskExecutionContext(null);
	}

	public List<TaskExecutionContext> getAllRunningTaskExecutionContext(final User user) {

		final List<TaskExecutionContext> taskExecutionContexts = new ArrayList<TaskExecutionContext>();
		final List<TaskExecutionContext> result = TaskSchedulerWrapper.getInstance().getTaskScheduler().getAllActiveTaskExecutionContext();

		// A null user or a superuser sees every active context. Others see only agents they can
		// edit, which is a different set than the history permission used above.
		if (user != null && !user.isSuperUser()) {
			List<Agent> agentList = UserFacade.make().getEditableAgents(user);

			for (TaskExecutionContext taskExecutionContext : result) {
				if (taskExecutionContext != null && agentList.contains(taskExecutionContext.getAgent())) {
					taskExecutionContexts.add(taskExecutionContext);
				}
			}
		} else {
			taskExecutionContexts.addAll(result);
		}

		return taskExecutionContexts;
	}

	public TaskExecutionContext scheduleRemoveDeviceTask(ArrayList<Device> deviceList, DiskSafePointer diskSafePointer, TaskExecutedByInformation executedByInformation) throws TaskException {
		TaskInstance taskInstance = new DiskSafeTaskInstance();
		taskInstance.setTaskClass(RemoveDiskSafeDeviceTask.class);
		((DiskSafeTaskInstance) taskInstance).setDiskSafePointer(diskSafePointer);
		taskInstance.setName(diskSafePointer.getAgent().getDescription());

		TaskSchedule taskSchedule = new TaskSchedule();
		taskSchedule.setFrequencyType(FrequencyType.NOW);
		taskSchedule.setCrontabEntry(CrontabEntry.NOW_CRONTAB_ENTRY);
		taskSchedule.setTaskInstance(taskInstance);
		taskSchedule.setName(taskInstance.getName());
		taskSchedule.setDescription(taskInstance.getName());

		try {
			EntityManagerFacade.mergePOJO(taskInstance);
			EntityManagerFacade.mergePOJO(taskSchedule);
			setTaskInstanceData(taskInstance, "RemoveDiskSafeDeviceKey", deviceList);
		} catch (PersistenceException ex) {
			throw new TaskException(ex, "Errors.Api.failed-to-run-task");
		}

		// Outside the try, so a launch failure propagates as its own TaskException. Only
		// persistence failures are wrapped.
		return launchTask(taskSchedule, executedByInformation);

	}
}
