/*
 * Base class for server tasks that ties a running task to its persisted TaskExecutionContext. It
 * logs through an i18n logger, stores log messages, alerts, status text and context data through
 * TaskFacade, and watches the context's TaskSignal for cancel, stop and kill requests. Subclasses
 * call setUp first to resolve the TaskInstance, raise alerts while working (the error variants
 * mark the run as failed), and call finish to set completion time and final state and then save
 * the context. It also offers file and directory copies that check for interrupts after each
 * chunk, an optional timing graph stored into context data, and a registry mapping task classes to
 * display message keys.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.TaskState;
import com.dalralin.backup.server.om.pojo.TaskAlert;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.TaskInstance;
import com.dalralin.backup.server.om.pojo.TaskLogMessage;
import com.dalralin.backup.server.om.task.Task;
import com.dalralin.backup.server.om.task.TaskSignal;
import com.dalralin.util.LocalizedException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import mazz.i18n.LoggerFactory;

import org.apache.commons.lang.ArrayUtils;
import org.apache.log4j.Logger;

public abstract class BaseTask implements Task {

	/**
	 * The i18n logger resolves message keys and formats arguments. The two log4j loggers below
	 * write plain debug text, and the "verbose." prefix gives verbose status output its own logger
	 * name so it can be switched on separately.
	 */
	static protected final mazz.i18n.Logger logger = LoggerFactory.getLogger(BaseTask.class);
	protected static final Logger debug = Logger.getLogger(BaseTask.class);
	protected static final Logger verboseDebug = Logger.getLogger("verbose." + BaseTask.class.getName());
	/**
	 * Set only at the end of finish() and read only there, under the same monitor, so that a
	 * task's completion is recorded at most once.
	 */
	private boolean taskFinished = false;
	private static final long serialVersionUID = 1L;

	/**
	 * Key under which setUp stores the resolved TaskInstance id in the context's running task
	 * data.
	 */
	public static final String TASK_INSTANCE_ID_KEY = "taskInstanceID";

	/**
	 * The PREVIOUS_EXECUTION_TIME and TASK_GRAPH keys name entries in the context data; the two
	 * graph keys are written by stopTaskGraph.
	 */
	public static final String PREVIOUS_EXECUTION_TIME_KEY = "previousExecutionTime";

	public static final String TASK_GRAPH_DESCRIPTIONS_KEY = "taskGraphDescription";

	public static final String TASK_GRAPH_TIME_ELAPSED_KEY = "taskGraphTimeElapsed";

	/**
	 * Result of the alert methods. The alert is null when no context was given or the alert could
	 * not be created. The messages are the ones actually stored, in creation order, and
	 * getNewLogMessages returns the live list rather than a copy.
	 */
	public static class AppendedAlertData {
		protected TaskAlert alert;
		protected List<TaskLogMessage> newLogMessages = new ArrayList<TaskLogMessage>();

		public TaskAlert getAlert() {
			return this.alert;
		}

		public void setAlert(TaskAlert alert) {
			this.alert = alert;
		}

		public Collection<TaskLogMessage> getNewLogMessages() {
			return this.newLogMessages;
		}

		public void addNewLogMessage(TaskLogMessage msg) {
			this.newLogMessages.add(msg);
		}
	}

	/**
	 * Maps each registered task class to the message key of its display name. It is filled once by
	 * the static block below, and getTaskClassMap hands out this same mutable map.
	 */
	static final Map<Class<? extends Task>, String> classMap = new HashMap();

	/**
	 * Maps java.util.logging levels onto the five logger methods used by log(). TRACE and DEBUG
	 * hold the same four fine-grained levels.
	 */
	public static enum LogLevel {
		INFO(new Level[]{Level.INFO}), WARN(new Level[]{Level.WARNING}), ERROR(new Level[]{Level.SEVERE}), TRACE(new Level[]{Level.CONFIG, Level.FINE, Level.FINER, Level.FINEST}), DEBUG(new Level[]{Level.CONFIG, Level.FINE, Level.FINER, Level.FINEST});

		private Level[] levels;

		private LogLevel(Level[] levels) {
			this.levels = levels;
		}

		/**
		 * Scans the constants in declaration order and returns the first one whose array holds the
		 * level. CONFIG, FINE, FINER and FINEST therefore resolve to TRACE, so DEBUG is never
		 * returned. Any level not listed, or null, falls back to INFO. For example, Level.FINE
		 * gives TRACE and Level.ALL gives INFO.
		 */
		public static LogLevel getLogLevel(Level level) {
			for (LogLevel logLevel : values()) {
				if (ArrayUtils.contains(logLevel.levels, level)) {
					return logLevel;
				}
			}
			return INFO;
		}
	}
	/**
	 * Must run before work that needs the instance: it fails with a TaskException when there is no
	 * context, or when no TaskInstance can be found either on the context or by the context's task
	 * id.
	 */
	protected void setUp() throws TaskException {
		if (this.ctx == null) {
			throw new TaskException("Errors.Main.invalid-task-execution-context-cannot-continue");
		}
		TaskInstance instance = this.ctx.getTaskInstance();
		if (instance == null) {
			debug.debug("Task Instance is NULL, attempting to get instance by ID: " + this.ctx.getTaskID());
			// If the instance is not on the context, it is looked up through the facade by task id
			// and cached on the context so later calls skip the lookup.
			instance = TaskFacade.make().getTaskInstanceById(this.ctx.getTaskID());
			if (instance != null) {
				this.ctx.setTaskInstance(instance);
			}
		}
		if (instance == null) {
			throw new TaskException("Errors.Main.task-instance-x-is-invalid-cannot-continue", this.ctx.getTaskID());
		}

		// Persists the instance id into context data; as in setContextData, a persistence failure
		// is only logged and does not stop setUp.
		setContextData(TASK_INSTANCE_ID_KEY, instance.getId());
	}

	public static Map<Class<? extends Task>, String> getTaskClassMap() {
		return classMap;
	}

	/**
	 * An exact class match wins. Otherwise the first registered supertype found is used, so a
	 * subclass of VacuumTask with no entry of its own gets the vacuum key. HashMap iteration order
	 * is unspecified, so if several registered supertypes match, the one chosen is not fixed.
	 */
	public static String getTaskClassNameMsgKey(Class<? extends Task> taskClass) {
		String msgKey = classMap.get(taskClass);
		if (msgKey != null) {
			return msgKey;
		}

		for (Map.Entry<Class<? extends Task>, String> entry : classMap.entrySet()) {
			Class<? extends Task> cls = (Class) entry.getKey();
			if (cls.isAssignableFrom(taskClass)) {
				return entry.getValue();
			}
		}

		// Fallback key for classes with no registered entry and no registered supertype.
		return "Messages.Main.unrecognized-task";
	}
	/**
	 * Context of the current run; saveTaskExecutionContext() may replace it with the instance
	 * returned by the facade.
	 */
	protected TaskExecutionContext ctx = null;

	/**
	 * Stays null unless startTaskGraph found task graphs enabled; markTaskGraph and stopTaskGraph
	 * do nothing while it is null.
	 */
	protected TaskGraph taskGraph;

	/**
	 * Set by the instance alertError and assureAlertError variants (warnings leave it alone) and
	 * read by finish to choose between FINISHED and ERROR.
	 */
	protected boolean errorDuringExecution_ = false;

	static {
		// A new Task subclass needs an entry here, or a registered supertype, to get its own name;
		// otherwise it shows the unrecognized-task key. Two task classes share the
		// task-history-cleanup key.
		classMap.put(DataProtectionPolicyTask.class, "Messages.Main.data-protection-policy-task");
		classMap.put(FileRestoreTask.class, "Messages.Main.restore-files-task");
		classMap.put(MergeRecoveryPointsTask.class, "Messages.Main.merge-recovery-points-task");
		classMap.put(VacuumTask.class, "Messages.Main.vacuum-task");
		classMap.put(EmailReportingTask.class, "Messages.Main.email-task");
		classMap.put(DatabaseRestoreTask.class, "Messages.Main.restore-databases-task");
		classMap.put(ExchangeRestoreTask.class, "Labels.UI.restore-exchange-task");
		classMap.put(BareMetalRestoreTask.class, "Labels.UI.bare-metal-restore");
		classMap.put(VmMigrationTask.class, "Labels.UI.vm-migration");
		classMap.put(ArchiveTask.class, "Messages.Main.archive-task");
		classMap.put(DeleteArchivePointsTask.class, "Message.Main.delete-archive-points-task");
		classMap.put(TaskHistoryCleanUpTask.class, "Messages.Main.task-history-cleanup-task");
		classMap.put(StreamControlPanelUsersArchiveTask.class, "Messages.Main.stream-control-panel-user-archive-task");
		classMap.put(NativeTaskHistoryCleanUpTask.class, "Messages.Main.task-history-cleanup-task");
		classMap.put(DiskSafeVerificationTask.class, "Labels.UI.disk-safe-verification");
		classMap.put(RemoteAgentDeploymentTask.class, "Messages.Deployment.remote-agent-deployment");
		classMap.put(DiskSafeReplicationTask.class, "Labels.UI.disk-safe-replication");
		classMap.put(SystemTask.class, "Labels.UI.system");
		classMap.put(SeedDriveExportTask.class, "Labels.UI.seed-drive-export");
		classMap.put(RecoveryDriveImportTask.class, "Labels.UI.recovery-drive-import");
		classMap.put(RecoveryDriveWipeTask.class, "Labels.UI.recovery-drive-wipe");
		classMap.put(RemoteReplicationReceiveTask.class, "Messages.receive-remote-replication-data");
		classMap.put(RemoteReplicationSendTask.class, "Messages.send-remote-replication-data");
		classMap.put(DiskSafeExportTask.class, "Labels.UI.disk-safe-export");
		classMap.put(CopyDiskSafeTask.class, "Labels.UI.copying-disk-safes");
		classMap.put(AgentLogsTransferTask.class, "Messages.transfer-protected-server-logs");
		classMap.put(ExportRecoveryPointToImageTask.class, "Labels.UI.copy-recovery-point-to-external-drive");
		classMap.put(CreateRecoveryPointImageTask.class, "Labels.UI.create-recovery-point-image");
		classMap.put(ExportToOVATask.class, "Messages.export-to-ova");
		classMap.put(ExportToImageTask.class, "Messages.export-to-image");
		classMap.put(ThrottleDataTransferTask.class, "Labels.UI.throttle-data-transfer-task");
		classMap.put(DiskSafeCompactionTask.class, "Messages.disk-safe-compaction");
		classMap.put(BlankDiskSafeTask.class, "Labels.UI.disk-safe-task");
		classMap.put(VmVerificationTask.class, "Labels.UI.vm-verification");
		classMap.put(RemoveDiskSafeDeviceTask.class, "Labels.UI.remove-devices");
		classMap.put(LongTermArchivingDownloadTask.class, "Messages.Main.long-term-archiving-receive");
		classMap.put(LongTermArchivingUploadTask.class, "Messages.Main.long-term-archiving-send");
		classMap.put(LongTermArchivingMergeTask.class, "Messages.Main.long-term-archiving-merge");
		classMap.put(FileExportTask.class, "Labels.UI.file-export");
		classMap.put(LongTermArchivingSyncTask.class, "Messages.Main.long-term-archiving-sync");
	}

	public BaseTask(TaskExecutionContext ctx) {
		this.ctx = ctx;
	}

	/**
	 * Returns null without a context, so every signal-based method below becomes a no-op when
	 * there is no context.
	 */
	protected TaskSignal getTaskSignal() {
		if (this.ctx == null) {
			return null;
		}
		return this.ctx.getTaskSignal();
	}

	public TaskExecutionContext getTaskExecutionContext() {
		return this.ctx;
	}

	public void setTaskExecutionContext(TaskExecutionContext ctx) {
		this.ctx = ctx;
	}

	/**
	 * Gives a human-readable task label for log lines: "NONE" without a context, the configured
	 * task name when set, else the localized name of the task class.
	 */
	public static String getTaskLogDescription(TaskExecutionContext ctx) {
		if (ctx == null) {
			return "NONE";
		}
		if (ctx.getTaskName() != null) {
			return ctx.getTaskName();
		}
		return logger.getMsgString(getTaskClassNameMsgKey(ctx.getTaskClass()), new Object[0]);
	}

	/**
	 * Converts a java.util.logging level via LogLevel.getLogLevel; Level.CONFIG, for instance,
	 * ends up in the trace branch.
	 */
	protected static void log(TaskExecutionContext ctx, Level level, String msg, Serializable... args) {
		log(ctx, LogLevel.getLogLevel(level), msg, args);
	}

	/**
	 * Formats the caller's message key with its args first, then wraps the result in the
	 * task-log-message template together with the context id (or "NONE") and the task label, so
	 * every line names its task.
	 */
	protected static void log(TaskExecutionContext ctx, LogLevel level, String msg, Serializable... args) {
		if (logger == null) {
			return;
		}
		String ctxMsg = "NONE";
		if ((ctx != null) && (ctx.getId() != null)) {
			ctxMsg = ctx.getId().toString();
		}
		String taskLogDescription = getTaskLogDescription(ctx);
		String argedMsg = logger.getMsgString(msg, args);
		switch (level) {
			case ERROR:
				logger.error("Messages.Main.task-log-message", new Object[]{ctxMsg, taskLogDescription, argedMsg});
				break;
			case DEBUG:
				logger.debug("Messages.Main.task-log-message", new Object[]{ctxMsg, taskLogDescription, argedMsg});
				break;
			case TRACE:
				logger.trace("Messages.Main.task-log-message", new Object[]{ctxMsg, taskLogDescription, argedMsg});
				break;
			case WARN:
				logger.warn("Messages.Main.task-log-message", new Object[]{ctxMsg, taskLogDescription, argedMsg});
				break;
			case INFO:
			default:
				logger.info("Messages.Main.task-log-message", new Object[]{ctxMsg, taskLogDescription, argedMsg});
		}
	}

	protected static void log(Throwable e, TaskExecutionContext ctx, Level level, String msg, Serializable... args) {
		log(e, ctx, LogLevel.getLogLevel(level), msg, args);
	}

	/**
	 * Same layout as the overload above, but the throwable is handed to the logger along with the
	 * message so its stack trace is recorded.
	 */
	protected static void log(Throwable e, TaskExecutionContext ctx, LogLevel level, String msg, Serializable... args) {
		if (logger == null) {
			return;
		}
		String ctxMsg = "NONE";
		if ((ctx != null) && (ctx.getId() != null)) {
			ctxMsg = ctx.getId().toString();
		}
		String taskLogDescription = getTaskLogDescription(ctx);
		String argedMsg = logger.getMsgString(msg, args);
		switch (level) {
			case ERROR:
				logger.error(e, "Messages.Main.task-log-message", new Object[]{ctxMsg, taskLogDescription, argedMsg});
				break;
			case DEBUG:
				logger.debug("Messages.Main.task-log-message", new Object[]{ctxMsg, taskLogDescription, argedMsg});
				break;
			case TRACE:
				logger.trace(e, "Messages.Main.task-log-message", new Object[]{ctxMsg, taskLogDescription, argedMsg});
				break;
			case WARN:
				logger.warn(e, "Messages.Main.task-log-message", new Object[]{ctxMsg, taskLogDescription, argedMsg});
				break;
			case INFO:
			default:
				logger.info(e, "Messages.Main.task-log-message", new Object[]{ctxMsg, taskLogDescription, argedMsg});
		}
	}

	public static void logTrace(TaskExecutionContext ctx, String msg, Serializable... args) {
		log(ctx, LogLevel.TRACE, msg, args);
	}

	public static void logDebug(TaskExecutionContext ctx, String msg, Serializable... args) {
		log(ctx, LogLevel.DEBUG, msg, args);
	}

	public static void logInfo(TaskExecutionContext ctx, String msg, Serializable... args) {
		log(ctx, LogLevel.INFO, msg, args);
	}

	public static void logWarn(TaskExecutionContext ctx, String msg, Serializable... args) {
		log(ctx, LogLevel.WARN, msg, args);
	}

	public static void logError(TaskExecutionContext ctx, String msg, Serializable... args) {
		log(ctx, LogLevel.ERROR, msg, args);
	}

	public static void logErrorException(TaskExecutionContext ctx, Throwable e, String msg, Serializable... args) {
		log(e, ctx, LogLevel.ERROR, msg, args);
	}

	public static void logWarnException(TaskExecutionContext ctx, Throwable e, String msg, Serializable... args) {
		log(e, ctx, LogLevel.WARN, msg, args);
	}

	/**
	 * These helpers both write to the server log and store a TaskLogMessage on the context; they
	 * return the stored message or null. trace and debug both use Level.CONFIG, so both log
	 * through the trace branch.
	 */
	public static TaskLogMessage info(TaskExecutionContext ctx, String msg, Serializable... args) {
		return newTaskLogMessage(ctx, Level.INFO, msg, args);
	}

	public static TaskLogMessage warn(TaskExecutionContext ctx, String msg, Serializable... args) {
		return newTaskLogMessage(ctx, Level.WARNING, msg, args);
	}

	public static TaskLogMessage error(TaskExecutionContext ctx, String msg, Serializable... args) {
		return newTaskLogMessage(ctx, Level.SEVERE, msg, args);
	}

	public static TaskLogMessage trace(TaskExecutionContext ctx, String msg, Serializable... args) {
		return newTaskLogMessage(ctx, Level.CONFIG, msg, args);
	}

	public static TaskLogMessage debug(TaskExecutionContext ctx, String msg, Serializable... args) {
		return newTaskLogMessage(ctx, Level.CONFIG, msg, args);
	}

	/**
	 * The server log line is always written, even without a context. A stored message is returned
	 * only when a context exists and the facade save succeeds; a PersistenceException is logged as
	 * an error and yields null.
	 */
	protected static TaskLogMessage newTaskLogMessage(TaskExecutionContext ctx, Level level, String msg, Serializable... args) {
		log(ctx, level, msg, args);
		if (ctx != null) {
			try {
				return TaskFacade.make().newLogMessage(ctx, level, msg, args);
			} catch (PersistenceException e) {
				logErrorException(ctx, e, "Messages.Main.could-not-save-log-message-to-om");
			}
		}
		return null;
	}

	/**
	 * Updates the status on the context when one is given, and builds the localized debug text
	 * only when the verbose logger has debug on, so the lookup costs nothing otherwise.
	 */
	public static void setVerboseRunningStatus(TaskExecutionContext ctx, String msg, Serializable... args) {
		if (ctx != null) {
			ctx.setVerboseRunningStatus(msg, args);
		}
		if (verboseDebug.isDebugEnabled()) {
			verboseDebug.debug("BaseTask:" + "setVerboseRunningStatus: " + I18NUtil.getLocalizedMessage(msg, args));
		}
	}

	public static void setRunningStatus(TaskExecutionContext ctx, String msg, Serializable... args) {
		if (ctx != null) {
			ctx.setRunningStatus(msg, args);
		}
		if (debug.isDebugEnabled()) {
			debug.debug("BaseTask:" + "setRunningStatus: " + I18NUtil.getLocalizedMessage(msg, args));
		}
	}

	/**
	 * Sets the status first and then records the same key and args as an info log message, so the
	 * status and the log entry show the same text.
	 */
	public static void setRunningStatusAndLogInfo(TaskExecutionContext ctx, String msg, Serializable... args) {
		setRunningStatus(ctx, msg, args);
		info(ctx, msg, args);
	}

	/**
	 * Returns the object the facade saved, which callers should keep in place of the argument. On
	 * a PersistenceException the error is logged and the original context is returned unchanged.
	 */
	public static TaskExecutionContext saveTaskExecutionContext(TaskExecutionContext ctx) {
		try {
			ctx = TaskFacade.make().save(ctx);
		} catch (PersistenceException e) {
			logErrorException(ctx, e, "Messages.Main.could-not-save-task-execution-context");
		}

		return ctx;
	}

	/**
	 * Null context, key or value is silently ignored. The value is persisted first, and the
	 * in-memory running data is updated only if that succeeded, so the two stay in step when the
	 * save fails.
	 */
	public static void setContextData(TaskExecutionContext ctx, String key, Serializable value) {
		if ((ctx == null) || (key == null) || (value == null)) {
			return;
		}
		try {
			TaskFacade.make().putTaskExecutionContextData(ctx, key, value);
			ctx.getRunningTaskData().put(key, value);
		} catch (PersistenceException e) {
			logErrorException(ctx, e, "Messages.Main.could-not-save-task-execution-context-data");
		}
	}

	/**
	 * Callers hand in maps of Serializable, String or Object values; each value must be
	 * Serializable.
	 */
	public static void setContextData(TaskExecutionContext ctx, Map<String, ?> data) {
		// A null context is ignored. Each entry is written separately through the single-key
		// overload, so a failed entry is logged and the rest are still written. A value that is
		// not Serializable throws ClassCastException at the cast.
		if(ctx == null){
			return;
		}
		for (Map.Entry<String, ?> entry : data.entrySet()) {
			setContextData(ctx, entry.getKey(), (Serializable) entry.getValue());
		}
	}

	/**
	 * Returns quietly when there is no context or no signal; otherwise the signal itself decides
	 * whether to throw InterruptedException.
	 */
	public static void checkInterrupt(TaskExecutionContext ctx)
			throws InterruptedException {

		if (ctx == null) {
			return;
		}
		TaskSignal signal = ctx.getTaskSignal();
		if (signal == null) {
			return;
		}

		signal.checkInterrupt();
	}

	/**
	 * Looks for an alert already on the context under msgKey and appends to it, creating a new
	 * alert only when none exists. Repeating a call with the same key therefore adds log messages
	 * to one alert instead of creating duplicates. Returns null, not an empty result, when the
	 * context is null.
	 */
	public static AppendedAlertData assureAlert(TaskExecutionContext ctx, String msgKey, Level level, String msg, Serializable... args) {
		TaskAlert alert = null;
		AppendedAlertData ad = null;
		if (ctx == null) {
			return ad;
		}


		alert = TaskFacade.make().containsAlertWithKey(ctx, msgKey);
		if (alert != null) {
			ad = alert(ctx, alert, level, msg, args);
		} else {
			ad = alert(ctx, msgKey, level, msg, args);
		}
		return ad;
	}

	/**
	 * Same reuse-or-create logic as above, but the exception's cause chain is also attached to the
	 * alert.
	 */
	public static AppendedAlertData assureAlert(TaskExecutionContext ctx, Throwable e, String msgKey, Level level, String msg, Serializable... args) {
		TaskAlert alert = null;
		AppendedAlertData ad = null;
		if (ctx == null) {
			return ad;
		}
		alert = TaskFacade.make().containsAlertWithKey(ctx, msgKey);
		if (alert != null) {
			ad = alert(ctx, e, alert, level, msg, args);
		} else {
			ad = alert(ctx, e, msgKey, level, msg, args);
		}
		return ad;
	}

	/**
	 * Creates and persists a new alert for msgKey and fills it. If the alert cannot be created,
	 * the error is logged and an empty result with a null alert is returned, so callers must check
	 * getAlert().
	 */
	public static AppendedAlertData alert(TaskExecutionContext ctx, String msgKey, Level level, String msg, Serializable... args) {
		try {
			return alert(ctx, null, TaskFacade.make().newAlert(ctx, msgKey), level, msg, args);
		} catch (PersistenceException e) {
			logErrorException(ctx, e, "Messages.Main.could-not-save-alert-to-om");
		}
		return new AppendedAlertData();
	}

	public static AppendedAlertData alert(TaskExecutionContext ctx, TaskAlert alert, Level level, String msg, Serializable... args) {
		return alert(ctx, null, alert, level, msg, args);
	}

	public static AppendedAlertData alert(TaskExecutionContext ctx, Throwable e, String msgKey, Level level, String msg, Serializable... args) {
		try {
			return alert(ctx, e, TaskFacade.make().newAlert(ctx, msgKey), level, msg, args);
		} catch (PersistenceException ex) {
			logErrorException(ctx, ex, "Messages.Main.could-not-save-alert-to-om");
		}
		return new AppendedAlertData();
	}

	/**
	 * Core of all alert methods. It returns an empty result, without logging, when the alert or
	 * the context is null. Otherwise it logs once, then stores a main message plus one message per
	 * throwable in the cause chain and attaches each to the alert. For example, an exception with
	 * one cause yields three stored messages: the main one, the exception and its cause.
	 */
	public static AppendedAlertData alert(TaskExecutionContext ctx, Throwable e, TaskAlert alert, Level level, String msg, Serializable... args) {
		AppendedAlertData alertData = new AppendedAlertData();
		if (alert == null) {
			return alertData;
		}
		if (ctx == null) {
			return alertData;
		}
		if (e != null) {
			log(e, ctx, level, msg, args);
		} else {
			log(ctx, level, msg, args);
		}
		try {
			// The alert is set before any persistence, so a failure part-way still returns the
			// alert together with the messages stored before the failure.
			alertData.setAlert(alert);

			TaskLogMessage mainLogMessage = TaskFacade.make().newLogMessage(ctx, level, msg, args);
			TaskFacade.make().addAlertLogMessage(alert, mainLogMessage);
			alertData.addNewLogMessage(mainLogMessage);

			// attach one log message per exception in the cause chain
			Throwable cause = e;
			while (cause != null) {
				TaskLogMessage logMessage = null;
				// Localized exceptions keep their own message key and arguments; any other
				// throwable has its raw getMessage() wrapped in the non-i18n message key.
				if ((cause instanceof LocalizedException)) {
					LocalizedException le = (LocalizedException) cause;
					logMessage = TaskFacade.make().newLogMessage(ctx, level, le.getMsgKey(), le.getVarArgs());
				} else {
					logMessage = TaskFacade.make().newLogMessage(ctx, level, "Messages.Main.non-i18n-msg", cause.getMessage());
				}
				TaskFacade.make().addAlertLogMessage(alert, logMessage);
				alertData.addNewLogMessage(logMessage);
				cause = cause.getCause();
			}
		} catch (PersistenceException ex) {
			logErrorException(ctx, ex, "Messages.Main.could-not-save-alert-to-om");
		}
		return alertData;
	}

	/**
	 * The following helpers only fix the level: SEVERE for the error forms and WARNING for the
	 * warn forms. The assure forms reuse an existing alert with the same key, and the plain forms
	 * always create one.
	 */
	public static AppendedAlertData assureAlertErrorWithException(TaskExecutionContext ctx, Throwable e, String msgKey, String msg, Serializable... args) {
		return assureAlert(ctx, e, msgKey, Level.SEVERE, msg, args);
	}

	public static AppendedAlertData assureAlertError(TaskExecutionContext ctx, String msgKey, String msg, Serializable... args) {
		return assureAlert(ctx, msgKey, Level.SEVERE, msg, args);
	}

	public static AppendedAlertData alertErrorWithException(TaskExecutionContext ctx, Throwable e, String msgKey, String msg, Serializable... args) {
		return alert(ctx, e, msgKey, Level.SEVERE, msg, args);
	}

	public static AppendedAlertData alertErrorWithException(TaskExecutionContext ctx, Throwable e, TaskAlert alert, String msg, Serializable... args) {
		return alert(ctx, e, alert, Level.SEVERE, msg, args);
	}

	public static AppendedAlertData alertError(TaskExecutionContext ctx, String msgKey, String msg, Serializable... args) {
		return alert(ctx, msgKey, Level.SEVERE, msg, args);
	}

	public static AppendedAlertData alertError(TaskExecutionContext ctx, TaskAlert alert, String msg, Serializable... args) {
		return alert(ctx, alert, Level.SEVERE, msg, args);
	}

	public static AppendedAlertData assureAlertWarn(TaskExecutionContext ctx, String msgKey, String msg, Serializable... args) {
		return assureAlert(ctx, msgKey, Level.WARNING, msg, args);
	}

	public static AppendedAlertData assureAlertWarnWithException(TaskExecutionContext ctx, Throwable e, String msgKey, String msg, Serializable... args) {
		return assureAlert(ctx, e, msgKey, Level.WARNING, msg, args);
	}

	public static AppendedAlertData alertWarn(TaskExecutionContext ctx, String msgKey, String msg, Serializable... args) {
		return alert(ctx, msgKey, Level.WARNING, msg, args);
	}

	public static AppendedAlertData alertWarn(TaskExecutionContext ctx, TaskAlert alert, String msg, Serializable... args) {
		return alert(ctx, alert, Level.WARNING, msg, args);
	}

	public static AppendedAlertData alertWarnWithException(TaskExecutionContext ctx, Throwable e, String msgKey, String msg, Serializable... args) {
		return alert(ctx, e, msgKey, Level.WARNING, msg, args);
	}

	public static AppendedAlertData alertWarnWithException(TaskExecutionContext ctx, Throwable e, TaskAlert alert, String msg, Serializable... args) {
		return alert(ctx, e, alert, Level.WARNING, msg, args);
	}

	protected void logInfo(String msg, Serializable... args) {
		logInfo(getTaskExecutionContext(), msg, args);
	}

	protected void logWarn(String msg, Serializable... args) {
		logWarn(getTaskExecutionContext(), msg, args);
	}

	protected void logError(String msg, Serializable... args) {
		logError(getTaskExecutionContext(), msg, args);
	}

	protected void logErrorException(Throwable e, String msg, Serializable... args) {
		logErrorException(getTaskExecutionContext(), e, msg, args);
	}

	protected void logWarnException(Throwable e, String msg, Serializable... args) {
		logWarnException(getTaskExecutionContext(), e, msg, args);
	}

	/**
	 * Returns Boolean false rather than null when there is no signal.
	 */
	public Boolean hasInterruptSignal() {
		TaskSignal signal = getTaskSignal();
		if (signal != null) {
			return signal.hasInterrupt();
		}
		return Boolean.valueOf(false);
	}

	/**
	 * Asks the signal to stop with the localized task-canceled text; the task only notices when it
	 * next checks for an interrupt.
	 */
	public void cancel() {
		TaskSignal signal = getTaskSignal();
		if (signal != null) {
			signal.stop(logger.getMsgString("Errors.Main.task-canceled", new Object[0]));
		}
	}

	/**
	 * kill and stop both just forward the message to the signal; how they differ is up to the
	 * signal.
	 */
	public void kill(String msg) {
		TaskSignal signal = getTaskSignal();
		if (signal != null) {
			signal.kill(msg);
		}
	}

	public void stop(String msg) {
		TaskSignal signal = getTaskSignal();
		if (signal != null) {
			signal.stop(msg);
		}
	}

	public void checkInterrupt()
			throws InterruptedException {
		checkInterrupt(this.ctx);
	}

	/**
	 * Null when there is no context; otherwise the context's task priority.
	 */
	public Integer getPriority() {
		return this.ctx != null ? this.ctx.getTaskPriority() : null;
	}

	/**
	 * Idempotent under the object monitor: later calls return at once. It needs a non-null
	 * context. An execution time is filled in if the task never recorded one, so a completed run
	 * always has both timestamps.
	 */
	public synchronized void finish() {
		if (taskFinished) {
			// only finalize task *once*
			return;
		}
		if (this.ctx.getExecutionTime() == null) {
			this.ctx.setExecutionTime(new Date());
		}
		this.ctx.setCompletionTime(new Date());
		TaskSignal signal = getTaskSignal();
		// A pending interrupt wins over the error flag, so a cancelled run is recorded as
		// CANCELLED even if alertError was called earlier.
		if ((signal != null)
				&& (signal.hasInterrupt())) {

			this.ctx.setRunningStatus("Errors.Main.task-interrupted");
			this.ctx.setState(TaskState.CANCELLED);
		} else {

			this.ctx.setRunningStatus("Errors.Main.task-finished");
			// FINISHED unless an error alert was raised through the instance methods; only this
			// path writes the finished info log message.
			this.ctx.setState(!isErrorDuringExecution() ? TaskState.FINISHED : TaskState.ERROR);
			info("Errors.Main.task-finished");
		}


		// The save catches persistence errors itself, so the flag below is still set after a
		// failed save and finish will not retry it.
		saveTaskExecutionContext();
		taskFinished = true;
	}

	/**
	 * Reassigns ctx so later calls work on the object the facade returned.
	 */
	public void saveTaskExecutionContext() {
		this.ctx = saveTaskExecutionContext(this.ctx);
	}

	public TaskLogMessage info(String msg, Serializable... args) {
		return info(getTaskExecutionContext(), msg, args);
	}

	public TaskLogMessage warn(String msg, Serializable... args) {
		return warn(getTaskExecutionContext(), msg, args);
	}

	public void setVerboseRunningStatus(String msg, Serializable... args) {
		setVerboseRunningStatus(getTaskExecutionContext(), msg, args);
	}

	public void setRunningStatus(String msg, Serializable... args) {
		setRunningStatus(getTaskExecutionContext(), msg, args);
	}

	public void setRunningStatusAndLogInfo(String msg, Serializable... args) {
		setRunningStatusAndLogInfo(getTaskExecutionContext(), msg, args);
	}

	/**
	 * The instance error forms set the error flag before alerting, so the run ends as ERROR even
	 * if the alert itself cannot be saved.
	 */
	public AppendedAlertData alertError(String msgKey, String msg, Serializable... args) {
		setErrorDuringExecution(true);
		return alertError(this.ctx, msgKey, msg, args);
	}

	/**
	 * Warning forms leave the error flag untouched and only raise the alert.
	 */
	public AppendedAlertData alertWarn(String msgKey, String msg, Serializable... args) {
		return alertWarn(this.ctx, msgKey, msg, args);
	}

	public AppendedAlertData alertErrorWithException(Throwable e, String msgKey, String msg, Serializable... args) {
		setErrorDuringExecution(true);
		return alertErrorWithException(this.ctx, e, msgKey, msg, args);
	}

	public AppendedAlertData assureAlertErrorWithException(Throwable e, String msgKey, String msg, Serializable... args) {
		setErrorDuringExecution(true);
		return assureAlertErrorWithException(this.ctx, e, msgKey, msg, args);
	}

	public AppendedAlertData assureAlertError(String msgKey, String msg, Serializable... args) {
		setErrorDuringExecution(true);
		return assureAlertError(this.ctx, msgKey, msg, args);
	}

	public AppendedAlertData alertWarnWithException(Throwable e, String msgKey, String msg, Serializable... args) {
		return alertWarnWithException(this.ctx, e, msgKey, msg, args);
	}

	public AppendedAlertData assureAlertWarnWithException(Throwable e, String msgKey, String msg, Serializable... args) {
		return assureAlertWarnWithException(this.ctx, e, msgKey, msg, args);
	}

	public AppendedAlertData assureAlertWarn(String msgKey, String msg, Serializable... args) {
		return assureAlertWarn(this.ctx, msgKey, msg, args);
	}

	public void setContextData(String key, Serializable value) {
		setContextData(this.ctx, key, value);
	}

	public void setContextData(Map<String, ?> data){
		setContextData(this.ctx, data);
	}

	public boolean isErrorDuringExecution() {
		return this.errorDuringExecution_;
	}

	public void setErrorDuringExecution(boolean errorDuringExecution_) {
		this.errorDuringExecution_ = errorDuringExecution_;
	}

	/**
	 * Bad arguments (null, or a directory on either side) throw unchecked RuntimeException, while
	 * I/O failures are wrapped in TaskException. An existing destination is overwritten. It
	 * returns the destination file on success.
	 */
	protected File copyFile(File sourceFile, File destinationFile) throws TaskException, InterruptedException {
		if (sourceFile == null) {
			throw new RuntimeException("BaseTask:" + "copyFile:" + "Source file is null");
		}
		if (destinationFile == null) {
			throw new RuntimeException("BaseTask:" + "copyFile:" + "Destination file is null");
		}
		if (sourceFile.isDirectory()) {
			throw new RuntimeException("BaseTask:" + "copyFile:" + "Source file is a directory");
		}
		if (destinationFile.isDirectory()) {
			throw new RuntimeException("BaseTask:" + "copyFile:" + "Destination file is a directory");
		}

		debug.debug("Copying file '" + sourceFile.getAbsolutePath() + "' to '" + destinationFile.getAbsolutePath() + "'");

		FileInputStream fis = null;
		File copiedFile;
		try {
			fis = new FileInputStream(sourceFile);
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(destinationFile);
				// Copies in 4096-byte chunks and checks for an interrupt after each write. A
				// 10,000-byte file, for instance, needs at least three reads (4096, 4096 and 1808
				// bytes). An interrupt leaves a partly written destination behind.
				byte[] buf = new byte[4096];
				int i = -1;
				while ((i = fis.read(buf)) != -1)
				{
					fos.write(buf, 0, i);
					checkInterrupt();
				}
				copiedFile = destinationFile;
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException ignored) {
					}
				}
			}
		} catch (IOException e) {
			throw new TaskException(e);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException ignored) {
				}
			}
		}
		return copiedFile;
	}

	protected void copyDirectory(File sourcePath, File destinationPath) throws TaskException, InterruptedException {
		copyDirectory(sourcePath, destinationPath, null);
	}

	/**
	 * The source must be an existing directory and the destination must not exist yet, which lets
	 * a failure delete everything under the destination. Files whose names are in ignoreFileList
	 * are skipped; a null list copies every file.
	 */
	protected void copyDirectory(File sourcePath, File destinationPath, List<String> ignoreFileList) throws TaskException, InterruptedException {
		if (sourcePath == null) {
			throw new RuntimeException("BaseTask:" + "copyFile:" + "Source path is null");
		}
		if (destinationPath == null) {
			throw new RuntimeException("BaseTask:" + "copyFile:" + "Destination path is null");
		}
		if (!sourcePath.exists()) {
			throw new TaskException("Errors.Main.source-path-x-does-not-exist", sourcePath.getPath());
		}
		if (!sourcePath.isDirectory()) {
			throw new TaskException("Errors.Main.source-path-x-is-not-a-directory", sourcePath.getAbsolutePath());
		}
		if (destinationPath.exists()) {
			throw new TaskException("Errors.Main.destination-directory-x-already-exists", destinationPath.getAbsolutePath());
		}

		debug.debug("Copying directory '" + sourcePath.getAbsolutePath() + "' to '" + destinationPath.getAbsolutePath() + "'");

		LinkedList<File> copiedFiles = new LinkedList();

		debug.debug("Making directory '" + destinationPath.getAbsolutePath() + "'");
		destinationPath.mkdirs();
		// Each target is recorded before it is written, so a partly copied file or directory is
		// also covered by the rollback.
		copiedFiles.add(destinationPath);
		File[] children = sourcePath.listFiles();
		try {
			for (File child : children) {
				if ((child.isFile()) && (
						(ignoreFileList == null) || (!ignoreFileList.contains(child.getName())))) {


					File newFile = new File(destinationPath, child.getName());
					copiedFiles.add(newFile);

					copyFile(child, newFile);
				} else if (child.isDirectory()) {
					File newDir = new File(destinationPath, child.getName());
					copiedFiles.add(newDir);
					// Subdirectories are copied recursively with the two-argument overload. A
					// failing nested call rolls back its own entries first, so the outer rollback
					// may find them gone and log a failed removal.
					copyDirectory(child, newDir);
				}
			}

		} catch (Exception e) {
			// roll back everything created so far, newest first
			if (copiedFiles.size() > 0) {
				debug.debug("Caught " + e.getClass().getSimpleName() + ", removing " + copiedFiles.size() + " touched files.");
				Collections.reverse(copiedFiles);
				for (File copiedFile : copiedFiles) {
					debug.debug("Removing: " + copiedFile.getAbsolutePath());
					if (!deleteRecursively(copiedFile)) {
						debug.debug("Failed to remove: " + copiedFile.getAbsolutePath());
					}
				}
			}
			// InterruptedException and TaskException are rethrown as they are. Anything else,
			// including the RuntimeExceptions from copyFile, is wrapped in a TaskException after
			// the rollback.
			if ((e instanceof InterruptedException)) {
				throw ((InterruptedException) e);
			}
			if ((e instanceof TaskException)) {
				throw ((TaskException) e);
			}
			throw new TaskException(e);
		}
	}

	/**
	 * Deletes children first because File.delete fails on a directory that is not empty; listFiles
	 * returns null for plain files, which ends the recursion. The result covers only the top-level
	 * file.
	 */
	private static boolean deleteRecursively(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteRecursively(child);
			}
		}
		return file.delete();
	}

	/**
	 * Creates a graph only when the server properties enable task graphs. If the properties cannot
	 * be read, the error is logged and taskGraph stays null, which turns the other graph methods
	 * into no-ops.
	 */
	protected void startTaskGraph() {
		try {
			if (CDPServerFacade.make().getServerProperties().isTaskGraphsEnabled()) {
				this.taskGraph = new TaskGraph();
			}
		} catch (IOException e) {
			logger.error(e, "Messages.UI.could-not-load-server-properties", new Object[0]);
		}
	}

	protected void markTaskGraph(String description) {
		if (this.taskGraph != null) {
			this.taskGraph.mark(description);
		}
	}

	/**
	 * Adds a final mark, then stores the description and elapsed-time lists under the two task
	 * graph keys; those lists must be Serializable for the casts to succeed.
	 */
	protected void stopTaskGraph() {
		if (this.taskGraph == null) {
			return;
		}
		this.taskGraph.mark("Task Completed");
		setContextData(this.ctx, TASK_GRAPH_DESCRIPTIONS_KEY, (Serializable) this.taskGraph.getDescriptionList());
		setContextData(this.ctx, TASK_GRAPH_TIME_ELAPSED_KEY, (Serializable) this.taskGraph.getTimeElapsedList());
	}
}
