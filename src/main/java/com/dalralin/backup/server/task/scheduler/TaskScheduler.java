/*
 * Runs a single polling thread that asks each registered TaskSource for due TaskSchedules about
 * every ten seconds and queues each one it gets. Queuing turns a schedule into a
 * TaskExecutionContext by passing it through queued hooks, create decorators, a duplicate check
 * and execution-created hooks. The context then goes either to the TaskManager registered for its
 * task class or straight to activation. Activation builds the Task by reflection, wraps it in a
 * TaskRunner and submits it to the pool mapped to that class, or else to the generic pool.
 * completeTask runs the completed hooks and then notifies the class's manager, and shutdown stops
 * the thread, the managers and the pools.
 */
package com.dalralin.backup.server.task.scheduler;

import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.LicenseFacade;
import com.dalralin.backup.server.facade.LoggingFacade;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.logging.ActivitySource;
import com.dalralin.backup.server.logging.ActivityType;
import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByInformation;
import com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByType;
import com.dalralin.backup.server.om.entity.TaskState;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.TaskInstance;
import com.dalralin.backup.server.om.pojo.TaskSchedule;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.om.task.Task;
import com.dalralin.backup.server.om.task.TaskSignal;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.RemoteReplicationSendTask;
import com.dalralin.backup.server.task.TaskException;
import com.dalralin.backup.server.task.VmVerificationTask;
import com.dalralin.backup.server.task.manager.TaskManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

/**
 * Process-wide singleton that holds the registries of managers, pools, hooks and sources shared by
 * the polling thread and callers; most mutating entry points synchronize on the instance.
 */
public class TaskScheduler {
	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(TaskScheduler.class);
	protected static final Logger debug = Logger.getLogger(TaskScheduler.class);
	// A static declaration that means we only have to do it once.
	private static Class<?>[] constructorParams = { TaskExecutionContext.class };

	public static final String GENERIC_POOL_NAME = "genericTaskPool";

	protected static final Integer GENERIC_POOL_DEFAULT_THREAD_COUNT = Integer.valueOf(20);

	/**
	 * Orders queued runnables by their tasks' getPriority() values using compareTo, so the pool's
	 * priority queue order follows Priority's natural order; any runnable that is not a TaskRunner
	 * makes the comparison throw IllegalArgumentException.
	 */
	protected static final Comparator<Runnable> DEFAULT_PRIORITY_COMPARATOR = new Comparator<Runnable>() {
		public int compare(Runnable o1, Runnable o2) {
			if ((o1 instanceof TaskRunner) && ((o2 instanceof TaskRunner))) {
				Task t1 = ((TaskRunner) o1).getTask();
				Task t2 = ((TaskRunner) o2).getTask();
				return t1.getPriority().compareTo(t2.getPriority());

			} else {
				throw new IllegalArgumentException("TaskRunner can only compare classes of type TaskRunner");
			}
		}
	};
	/**
	 * Length of one polling cycle; the thread sleeps for whatever remains of it after processing
	 * the sources.
	 */
	private static int DEFAULT_SLEEP_IN_MILLIS = 10000;
	private static TaskScheduler singleton = null;
	protected boolean shutdown = false;
	/**
	 * Read by the polling thread each cycle; while true the sources are not queried and
	 * lastQueryTime is left unchanged.
	 */
	protected Boolean paused = Boolean.valueOf(false);
	/**
	 * Passed to each source as the time of the previous completed poll; null on the first poll
	 * after start-up.
	 */
	protected Date lastQueryTime = null;
	protected TaskSchedulerThread schedulerThread = null;
	/**
	 * Classes present here are managed: queueTask, cancelTask and completeTask route them through
	 * their TaskManager instead of activating or cancelling directly.
	 */
	protected Map<Class<? extends Task>, TaskManager> taskClassToManagerMap = new HashMap();
	/**
	 * Per-class pool overrides; classes not listed run on the generic pool.
	 */
	protected Map<Class<? extends Task>, TaskExecutionPool> taskClassToExecutionPoolMap = new HashMap();
	/**
	 * All pools by name, including the generic pool; lookups, cancellation and shutdown iterate
	 * this map.
	 */
	protected Map<String, TaskExecutionPool> taskExecutionPoolNameMap = new HashMap();

	/**
	 * Captured only when the generic pool is created, so a comparator set after start() has no
	 * effect on an existing generic pool.
	 */
	protected Comparator<Runnable> genericPoolPriorityComparator = DEFAULT_PRIORITY_COMPARATOR;

	protected Collection<TaskSchedulerStartUpHook> startUpHooks = new ArrayList();
	protected Collection<TaskExecutionContextDecorator> executionCreateDecorators = new ArrayList();
	protected Collection<TaskExecutionContextDecorator> executionActivateDecorators = new ArrayList();
	protected Collection<TaskSchedulerExecutionCreatedHook> executionCreatedHooks = new ArrayList();
	protected Collection<TaskSchedulerTaskQueuedHook> taskQueuedHooks = new ArrayList();
	protected Collection<TaskSource> taskSources = new ArrayList();
	protected Collection<TaskRunnerPrepareContextHook> taskRunnerPrepareContextHooks = new ArrayList();
	protected Collection<TaskInstanceLookupHook> taskInstanceLookupHooks = new ArrayList();
	protected Collection<TaskInstanceIDLookupHook> taskInstanceIDLookupHooks = new ArrayList();
	protected Collection<TaskSchedulerTaskCompletedHook> taskCompletedHooks = new ArrayList();

	/**
	 * Lazily creates the single instance; the method is static synchronized so concurrent first
	 * callers get the same object.
	 */
	public static synchronized TaskScheduler getInstance() {
		if (singleton == null) {
			singleton = new TaskScheduler();
		}
		return singleton;
	}

	private TaskScheduler() {
	}

	/**
	 * Start-up hooks run before the generic pool exists, so a hook can register its own pools, a
	 * comparator or a generic pool under the same name first.
	 */
	public synchronized void start() {
		// Don't start twice.
		if (this.schedulerThread != null) {
			return;
		}
		for (TaskSchedulerStartUpHook startUpHook : this.startUpHooks) {
			startUpHook.onStartUp(this);
		}
		// After shutdown() every pool has been removed from the map, so a restart recreates only
		// the generic pool; custom pools must be created again.
		if (!this.taskExecutionPoolNameMap.containsKey(GENERIC_POOL_NAME)) {
			createGenericPool();
		}
		this.schedulerThread = new TaskSchedulerThread(this);
		// The flag is reset only after the thread is running, so a restart after shutdown makes
		// isShutdown() false again and lets queueTask accept schedules.
		this.schedulerThread.start();
		this.shutdown = false;
	}

	/**
	 * Like createTaskExecutionPool, this pool gets the instance lookup hooks.
	 */
	protected void createGenericPool() {
		this.taskExecutionPoolNameMap.put(GENERIC_POOL_NAME,
				new TaskExecutionPool(GENERIC_POOL_DEFAULT_THREAD_COUNT.intValue(), this.genericPoolPriorityComparator, this.taskInstanceLookupHooks, this.taskInstanceIDLookupHooks));
	}

	/**
	 * Teardown order: stop the polling thread so no new schedules arrive, shut down the managers,
	 * then stop each pool.
	 */
	public synchronized void shutdown() {
		if (this.shutdown) {
			return;
		}
		this.schedulerThread.shutdownSchedulerThread();
		this.schedulerThread = null;
		this.shutdown = true;

		// The values are copied into a set so that a manager registered for several task classes
		// is shut down only once.
		for (TaskManager m : new HashSet<TaskManager>(this.taskClassToManagerMap.values())) {
			m.shutdown();
		}

		Iterator<Map.Entry<String, TaskExecutionPool>> it = this.taskExecutionPoolNameMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, TaskExecutionPool> entry = it.next();
			TaskExecutionPool pool = entry.getValue();
			logger.info("Errors.Main.stopping-task-pool", new Object[] { entry.getKey() });
			// shutdownNow is followed by a bounded wait of up to five seconds per pool. An
			// interrupt during that wait is swallowed, and the pool is removed from the map either
			// way.
			pool.shutdownNow();
			try {
				pool.awaitTermination(5000L, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
			}
			it.remove();
		}
	}

	public synchronized boolean isShutdown() {
		return this.shutdown;
	}

	public void setTaskManager(Class<? extends Task> taskClass, TaskManager taskManager) {
		this.taskClassToManagerMap.put(taskClass, taskManager);
	}

	public void setGenericPoolPriorityComparator(Comparator<Runnable> genericPoolPriorityComparator) {
		this.genericPoolPriorityComparator = genericPoolPriorityComparator;
	}

	public TaskExecutionPool createTaskExecutionPool(String poolName, Integer numThreads) {
		return createTaskExecutionPool(poolName, numThreads, DEFAULT_PRIORITY_COMPARATOR);
	}

	/**
	 * Rejects a name already in use so one name never maps to two pools. The new pool shares the
	 * scheduler's instance lookup hook collections, so hooks added later are visible to it too.
	 */
	public TaskExecutionPool createTaskExecutionPool(String poolName, Integer numThreads,
			Comparator<Runnable> priorityComparator) {
		if (this.taskExecutionPoolNameMap.containsKey(poolName)) {
			throw new IllegalArgumentException(
					"Scheduler already contains an execution pool named '" + poolName + "'");
		}
		TaskExecutionPool pool = new TaskExecutionPool(numThreads.intValue(), priorityComparator, this.taskInstanceLookupHooks, this.taskInstanceIDLookupHooks);
		this.taskExecutionPoolNameMap.put(poolName, pool);
		return pool;
	}

	public TaskExecutionPool getTaskExecutionPool(String executionPoolName) {
		return this.taskExecutionPoolNameMap.get(executionPoolName);
	}

	/**
	 * The pool must be one of the values in the name map, which is decided by equals on the map's
	 * values. This keeps every per-class pool reachable for shutdown and lookups.
	 */
	public void setTaskExecutionPool(Class<? extends Task> taskClass, TaskExecutionPool executionPool) {
		if (!this.taskExecutionPoolNameMap.containsValue(executionPool)) {
			throw new IllegalArgumentException(
					"The specified task execution pool was not created by this task scheduler.");
		}
		this.taskClassToExecutionPoolMap.put(taskClass, executionPool);
	}

	public void addTaskSource(TaskSource source) {
		this.taskSources.add(source);
	}

	public void addStartUpHook(TaskSchedulerStartUpHook hook) {
		this.startUpHooks.add(hook);
	}

	public void addTaskQueuedHook(TaskSchedulerTaskQueuedHook hook) {
		this.taskQueuedHooks.add(hook);
	}

	public void addTaskCompletedHook(TaskSchedulerTaskCompletedHook hook) {
		this.taskCompletedHooks.add(hook);
	}

	public void addExecutionCreatedHook(TaskSchedulerExecutionCreatedHook hook) {
		this.executionCreatedHooks.add(hook);
	}

	public void addExecutionCreateDecorator(TaskExecutionContextDecorator decorator) {
		this.executionCreateDecorators.add(decorator);
	}

	public void addExecutionActivateDecorator(TaskExecutionContextDecorator decorator) {
		this.executionActivateDecorators.add(decorator);
	}

	/**
	 * Returns the live collection, not a copy, so callers see and can change the registered
	 * decorators.
	 */
	public Collection<TaskExecutionContextDecorator> getExecutionActivateDecorators() {
		return this.executionActivateDecorators;
	}

	public void addTaskRunnerPrepareContextHook(TaskRunnerPrepareContextHook hook) {
		this.taskRunnerPrepareContextHooks.add(hook);
	}

	public Collection<TaskRunnerPrepareContextHook> getTaskRunnerPrepareContextHooks() {
		return this.taskRunnerPrepareContextHooks;
	}

	public void addTaskInstanceLookupHook(TaskInstanceLookupHook hook) {
		this.taskInstanceLookupHooks.add(hook);
	}

	public void addTaskInstanceIDLookupHook(TaskInstanceIDLookupHook hook) {
		this.taskInstanceIDLookupHooks.add(hook);
	}

	public TaskExecutionPool getGenericTaskExecutionPool() {
		return this.taskExecutionPoolNameMap.get(GENERIC_POOL_NAME);
	}

	/**
	 * Searches pools in the name map's iteration order and returns the first non-null match; tasks
	 * still waiting in a TaskManager are not searched.
	 */
	public Task getTask(TaskExecutionContext executionContext) {
		for (TaskExecutionPool pool : this.taskExecutionPoolNameMap.values()) {
			Task t = pool.getTask(executionContext);
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	/**
	 * Concatenates the tasks of every pool; manager-held tasks that were never activated are not
	 * included.
	 */
	public Collection<Task> getAllTasks() {
		Collection tasks = new ArrayList();

		for (TaskExecutionPool pool : this.taskExecutionPoolNameMap.values()) {
			tasks.addAll(pool.getAllTasks());
		}
		return tasks;
	}

	public TaskExecutionPool getTaskExecutionPool(TaskExecutionContext executionContext) {
		for (TaskExecutionPool pool : this.taskExecutionPoolNameMap.values()) {
			if (pool.contains(executionContext)) {
				return pool;
			}
		}
		return null;
	}

	public boolean cancelTask(ActivitySource source, TaskExecutionContext taskExecutionContext) {
		return cancelTask(source, taskExecutionContext, TaskRunner.DEFAULT_CANCEL_WAIT_TIME_MILLISECONDS);
	}

	/**
	 * Prefers the task class's manager when one is registered. Otherwise it uses the first pool
	 * containing the context. STOPPED is logged only on those two paths. A null context, or one
	 * found nowhere, returns false without logging.
	 */
	public boolean cancelTask(ActivitySource source, TaskExecutionContext taskExecutionContext, long waitTimeoutInMillis) {
		if (taskExecutionContext == null) {
			return false;
		}

		if (this.taskClassToManagerMap.containsKey(taskExecutionContext.getTaskClass())) {
			// Use the task manager to cancel tasks if possible.
			TaskManager taskManager = this.taskClassToManagerMap.get(taskExecutionContext.getTaskClass());
			boolean result = taskManager.cancelTask(taskExecutionContext, waitTimeoutInMillis);
			LoggingFacade.getInstance().log(source, ActivityType.STOPPED, taskExecutionContext.getTaskInstance());
			return result;
		}
		for (TaskExecutionPool pool : this.taskExecutionPoolNameMap.values()) {
			if (pool.contains(taskExecutionContext)) {
				boolean result = pool.cancelTask(taskExecutionContext, waitTimeoutInMillis);
				LoggingFacade.getInstance().log(source, ActivityType.STOPPED, taskExecutionContext.getTaskInstance());
				return result;
			}
		}
		return false;
	}

	/**
	 * Checks managers before pools; managers are asked by task instance, while pools are asked by
	 * the context itself.
	 */
	public boolean contains(TaskExecutionContext taskExecutionContext) {
		for (TaskManager manager : this.taskClassToManagerMap.values()) {
			if (manager.contains(taskExecutionContext.getTaskInstance())) {
				return true;
			}
		}
		for (TaskExecutionPool pool : this.taskExecutionPoolNameMap.values()) {
			if (pool.contains(taskExecutionContext)) {
				return true;
			}
		}
		return false;
	}

	public boolean contains(UUID taskExecutionContextId) {
		for (TaskManager manager : this.taskClassToManagerMap.values()) {
			if (manager.contains(taskExecutionContextId)) {
				return true;
			}
		}
		for (TaskExecutionPool pool : this.taskExecutionPoolNameMap.values()) {
			if (pool.contains(taskExecutionContextId)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Only pools are checked here; isQueued covers instances still held by a manager.
	 */
	public boolean containsInstance(TaskInstance taskInstance) {
		for (TaskExecutionPool pool : this.taskExecutionPoolNameMap.values()) {
			if (pool.containsInstance(taskInstance)) {
				return true;
			}
		}
		return false;
	}

	public TaskExecutionContext queueTask(TaskSchedule taskSchedule)
			throws TaskException {
		return queueTask(taskSchedule,
				new TaskExecutedByInformation(TaskExecutedByType.CDP_SCHEDULED));
	}

	/**
	 * The one-argument forms mark the execution as CDP_SCHEDULED, the type used by the polling
	 * thread's queueTask calls.
	 */
	public TaskExecutionContext prepareTaskExecutionContext(TaskSchedule taskSchedule) {
		return prepareTaskExecutionContext(taskSchedule,
				new TaskExecutedByInformation(TaskExecutedByType.CDP_SCHEDULED));
	}

	/**
	 * Builds the context without submitting it. A null return means some hook vetoed it. A context
	 * in state DUPLICATE means the instance is already running or queued. The schedule's last
	 * execution time is read before any hook runs and is handed to the execution-created hooks as
	 * it was at that point.
	 */
	public TaskExecutionContext prepareTaskExecutionContext(TaskSchedule taskSchedule,
			TaskExecutedByInformation taskExecutedByInfo) {

		TaskInstance instance = taskSchedule.getTaskInstance();
		Date lastExecutionTime = taskSchedule.getLastExecutionTime();
		// Any queued hook can veto the task before a context is created.
		for (TaskSchedulerTaskQueuedHook hook : this.taskQueuedHooks) {
			boolean continueProcessingTask = hook.onTaskQueued(instance, taskSchedule);
			if (!continueProcessingTask) {
				return null;
			}
		}

		TaskExecutionContext taskExecutionContext = new TaskExecutionContext(instance, taskSchedule,
				taskExecutedByInfo);
		// The scheduled time is the moment the context is created, not the time stored in the
		// schedule.
		taskExecutionContext.setScheduledTime(Calendar.getInstance().getTime());
		taskExecutionContext.setState(TaskState.QUEUED);
		taskExecutionContext.setRunningStatus("Messages.Main.queued-task");
		taskExecutionContext.setTaskName(instance.getName());
		taskExecutionContext.setTaskDescription(instance.getDescription());
		taskExecutionContext.setTaskID(instance.getId());
		taskExecutionContext.setTaskFrequencyType(taskSchedule.getFrequencyType());
		// Create decorators run before the duplicate check, so they can see and change the context
		// but cannot stop a duplicate being flagged.
		for (TaskExecutionContextDecorator decorator : this.executionCreateDecorators) {
			decorator.decorate(instance, taskSchedule, taskExecutionContext);
		}

		// A duplicate keeps its context but is marked finished at once, with execution and
		// completion set to now; execution-created hooks still see it and may veto it.
		if (isDuplicate(instance)) {
			taskExecutionContext.setState(TaskState.DUPLICATE);
			taskExecutionContext.setRunningStatus("Errors.Main.task-canceled");
			taskExecutionContext.setExecutionTime(Calendar.getInstance().getTime());
			taskExecutionContext.setCompletionTime(Calendar.getInstance().getTime());
			logger.warn("Errors.Main.duplicate-task-x",
					new Object[] { taskExecutionContext.getTaskDetails() });
		}

		for (TaskSchedulerExecutionCreatedHook hook : this.executionCreatedHooks) {
			boolean continueProcessingTask = hook.onExecutionCreated(taskExecutionContext, lastExecutionTime);
			if (!continueProcessingTask) {
				return null;
			}
		}

		return taskExecutionContext;
	}

	/**
	 * Synchronized together with activateTask and completeTask, so the duplicate check and the
	 * hand-off to a manager or pool are not interleaved with another queue call. Throws once the
	 * scheduler is shut down.
	 */
	public synchronized TaskExecutionContext queueTask(TaskSchedule taskSchedule,
			TaskExecutedByInformation taskExecutedByInfo)
			throws TaskException {
		if (this.shutdown) {
			throw new RuntimeException(logger.getMsgString("Errors.Main.task-scheduler-shut-down", new Object[0]));
		}
		TaskExecutionContext taskExecutionContext = prepareTaskExecutionContext(taskSchedule, taskExecutedByInfo);

		if (taskExecutionContext == null) {
			return null;
		}

		// Duplicates are returned to the caller for reporting but are never handed to a manager or
		// pool.
		if (TaskState.DUPLICATE.equals(taskExecutionContext.getState())) {
			return taskExecutionContext;
		}

		logger.info("Messages.UI.scheduling-task",
				new Object[] { taskExecutionContext.getId(), taskExecutionContext.getTaskDetails() });
		// If this is a managed class check if it should run or not.
		if (this.taskClassToManagerMap.containsKey(taskExecutionContext.getTaskClass())) {
			this.taskClassToManagerMap.get(taskExecutionContext.getTaskClass()).queueTask(
					taskExecutionContext);
		} else {
			// Activate directly, It should begin work now.
			activateTask(taskExecutionContext);
		}

		return taskExecutionContext;
	}

	/**
	 * Under the IS_BIG_SKY_CLOUD_EDITION_CHECK feature, RemoteReplicationSendTask instances are
	 * never treated as duplicates, so several can run at once. For other classes, an instance is a
	 * duplicate if any pool holds it or its class's manager still queues it.
	 */
	protected boolean isDuplicate(TaskInstance instance) {
		CDPServerFacade facade = CDPServerFacade.make();
		if (facade.hasFeatureAccess(CDPFeatureCheck.IS_BIG_SKY_CLOUD_EDITION_CHECK)) {
			if (RemoteReplicationSendTask.class.equals(instance.getTaskClass())) {
				return false;
			}
		}
		if (containsInstance(instance)) {
			return true;
		}
		return isQueued(instance);
	}

	/**
	 * Returns false for unmanaged classes, since only a manager keeps instances that are queued
	 * but not yet running.
	 */
	public boolean isQueued(TaskInstance instance) {
		if (!this.taskClassToManagerMap.containsKey(instance.getTaskClass())) {
			return false;
		}
		TaskManager manager = this.taskClassToManagerMap.get(instance.getTaskClass());
		return manager.contains(instance);
	}

	/**
	 * Collects contexts only from tasks held in pools, in pool iteration order; contexts waiting
	 * in a manager are not included.
	 */
	public List<TaskExecutionContext> getAllActiveTaskExecutionContext() {
		List<TaskExecutionContext> contexts = new ArrayList();

		for (TaskExecutionPool pool : this.taskExecutionPoolNameMap.values()) {
			Collection<Task> tasks = pool.getAllTasks();
			for (Task task : tasks) {
				contexts.add(task.getTaskExecutionContext());
			}
		}
		return contexts;
	}

	/**
	 * Activate decorators run here on every activation, including activations of managed tasks,
	 * and before the task object exists, so the constructor sees their changes.
	 */
	public synchronized void activateTask(TaskExecutionContext taskExecutionContext) {
		for (TaskExecutionContextDecorator decorator : this.executionActivateDecorators) {
			decorator.decorate(taskExecutionContext.getTaskInstance(), taskExecutionContext.getTaskSchedule(),
					taskExecutionContext);
		}

		try {
			/*
			 * Create the task from the supplied TaskExecutionContext's taskClass.
			 * The taskClass must have a constructor in the form of: TheTaskClass(TaskExecutionContext)
			 * we use this to insert reference to the context in the task without needing to add it in the task definition itself.
			 */
			Constructor<? extends Task> constructor = taskExecutionContext.getTaskClass().getConstructor(
					constructorParams);
			// A new TaskSignal is attached before construction so the task's constructor and
			// runner share it through the context.
			taskExecutionContext.setTaskSignal(new TaskSignal());
			Task task = (Task) constructor.newInstance(taskExecutionContext);

			TaskRunner runner = new TaskRunner(task, this);
			// Each runner gets every prepare-context hook registered at activation time; hooks
			// added later do not reach runners already created.
			for (TaskRunnerPrepareContextHook hook : this.taskRunnerPrepareContextHooks) {
				runner.addPrepareContextHook(hook);
			}

			// A per-class pool takes precedence; otherwise the runner goes to the pool named
			// genericTaskPool.
			if (this.taskClassToExecutionPoolMap.containsKey(taskExecutionContext.getTaskClass())) {
				// If there is an execution pool for this usecase, use it.
				TaskExecutionPool pool = this.taskClassToExecutionPoolMap.get(taskExecutionContext
						.getTaskClass());
				pool.execute(runner);
			} else {
				// Else Execute the runner on the generic pool.
				TaskExecutionPool pool = this.taskExecutionPoolNameMap.get(GENERIC_POOL_NAME);
				pool.execute(runner);
			}
		} catch (SecurityException e) {
			throw new RuntimeException(e);
		} catch (NoSuchMethodException e) {
			throw new RuntimeException(e);
		} catch (IllegalArgumentException e) {
			throw new RuntimeException(e);
		} catch (InstantiationException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Each completed hook runs in its own try so one failure is only logged. The finally block
	 * makes sure a managed class's manager is notified even if something else escapes the loop.
	 */
	public synchronized void completeTask(TaskExecutionContext taskExecutionContext) {
		try {
			for (TaskSchedulerTaskCompletedHook hook : this.taskCompletedHooks) {
				try {
					hook.onTaskCompleted(taskExecutionContext);
				} catch (Exception e) {
					// A failing hook must not stop the remaining hooks.
					TaskScheduler.logger.error(e, "Task completed hook failed: " + e.getMessage(), new Object[0]);
				}
			}
		} finally {
			if (this.taskClassToManagerMap.containsKey(taskExecutionContext.getTaskClass())) {
				// If this is a managed class notify that it is complete.
				TaskManager taskManager = this.taskClassToManagerMap.get(taskExecutionContext
						.getTaskClass());
				taskManager.notifyComplete(taskExecutionContext);
			}
		}
	}

	public Boolean getPaused() {
		return this.paused;
	}

	public void setPaused(Boolean paused) {
		this.paused = paused;
	}

	/**
	 * Polling loop that waits on its own monitor between cycles, so shutdownSchedulerThread's
	 * notify ends the wait early.
	 */
	private static class TaskSchedulerThread extends Thread {
		private boolean shutdown = false;
		private TaskScheduler taskScheduler;

		private TaskSchedulerThread() {
		}

		private TaskSchedulerThread(TaskScheduler scheduler) {
			this.taskScheduler = scheduler;
		}

		/**
		 * Setting the flag and notifying while holding the monitor means a waiting run() wakes and
		 * sees shutdown on its next check.
		 */
		public synchronized void shutdownSchedulerThread() {
			if (this.shutdown) {
				return;
			}
			this.shutdown = true;
			notify();
		}

		/**
		 * sleepInMillis starts at zero, so the first poll runs immediately. Each later cycle waits
		 * 10000 minus the time the previous cycle took. For example, 2500 ms of processing gives a
		 * 7500 ms wait, while 12000 ms gives -2000, which is logged and skips the wait entirely.
		 */
		public void run() {
			setName(getClass().getSimpleName());
			// Read once when the thread starts, so a change during the run does not affect this
			// thread.
			boolean csbmBuild = LicenseFacade.make().isCSBMBuild();
			long start = 0L;
			long sleepInMillis = 0L;
			while (true) {
				synchronized (this) {
					if (this.shutdown) {
						return;
					}
					try {
						if (sleepInMillis > 0L) {
							wait(sleepInMillis);
						} else if (sleepInMillis < 0L) {
							TaskScheduler.logger.warn("Errors.Main.negative-sleep-time-encountered",
									new Object[] { Long.valueOf(sleepInMillis) });
						}
					} catch (InterruptedException e) {
					}
					// Checked again after waking, because shutdownSchedulerThread's notify is what
					// ends the wait.
					if (this.shutdown) {
						return;
					}
					// The cycle's start is taken after the wait, so the next sleep accounts only
					// for processing time, not waiting time.
					start = Calendar.getInstance().getTimeInMillis();
				}
				if (!this.taskScheduler.getPaused().booleanValue()) {
					TaskScheduler.debug.debug("Processing (" + this.taskScheduler.taskSources.size()
							+ ") task sources for new tasks to run..");
					for (TaskSource taskSource : this.taskScheduler.taskSources) {
						Collection<TaskSchedule> tasksToExecute = taskSource
								.getNewTasks(this.taskScheduler.lastQueryTime);
						TaskScheduler.debug.debug(taskSource.getClass().getSimpleName() + " found "
								+ tasksToExecute.size() + " tasks to run.");
						for (TaskSchedule taskSchedule : tasksToExecute) {
							TaskScheduler.debug.debug(taskSource.getClass().getSimpleName() + " found: "
									+ taskSchedule);
						}
						// A failure queuing one schedule is logged and the loop moves on to the
						// next schedule from the same source.
						for (TaskSchedule taskSchedule : tasksToExecute) {
							try {
								// On a CSBM build, VmVerificationTask schedules are disabled
								// through TaskFacade instead of being queued; the class comparison
								// uses identity.
								if ((csbmBuild) && (taskSchedule.getTaskInstance().getTaskClass() == VmVerificationTask.class)) {
									// Just disable these instead of adding them to the task queue.
									TaskScheduler.debug.debug("Disabling VmVerificationTask, " + taskSchedule);
									TaskFacade.make().disableTask(taskSchedule);
								}else{
									taskScheduler.queueTask(taskSchedule);
								}
								
							} catch (Exception e) {
								TaskScheduler.logger.error(e, "Errors.Main.could-not-queue-task",
										new Object[] { taskSchedule.getTaskInstance().getName() });
							}
						}
					}
					// Set after every source has been polled, so in the next cycle each source
					// receives the same cut-off time.
					this.taskScheduler.lastQueryTime = new Date();
				} else {
					TaskScheduler.debug.debug(
							"Task scheduler is paused, skipped looking for tasks to run.");
				}
				// Sleep for the rest of the interval after the processing time.
				long procTimeInMillis = Calendar.getInstance().getTimeInMillis() - start;
				sleepInMillis = DEFAULT_SLEEP_IN_MILLIS - procTimeInMillis;
			}
		}

		/**
		 * Queues every schedule from the source that missedSchedule reports as overdue, logging a
		 * warning for each one. Queue failures are logged and do not stop the scan, and a count is
		 * logged at debug level when any were found.
		 */
		protected void checkForMissedSchedules(TaskSource taskSource) {
			TaskScheduler.debug.debug(
					taskSource.getClass().getSimpleName() + " checking for missed tasks..");
			Collection<TaskSchedule> tasksToExecute = taskSource.getAllTasks();
			int counter = 0;
			for (TaskSchedule taskSchedule : tasksToExecute) {
				if (missedSchedule(taskSchedule)) {
					counter++;
					TaskScheduler.logger.warn("Labels.UI.running-missed-schedule-x", new Object[] {
							taskSchedule.getTaskInstance().getName(), taskSchedule.getId() });
					try {
						this.taskScheduler.queueTask(taskSchedule);
					} catch (Exception e) {
						TaskScheduler.logger.error(e, "Errors.Main.could-not-queue-task",
								new Object[] { taskSchedule.getTaskInstance().getName() });
					}
				}
			}
			if (counter > 0) {
				TaskScheduler.debug.debug(
						taskSource.getClass().getSimpleName() + " found " + counter + " missing schedules.");
			}
		}

		/**
		 * Only enabled, non-NOW schedules whose enabled task instance has already run are
		 * candidates. The crontab expression is reparsed, and a parse error counts as not missed.
		 * The schedule is missed when the next run time computed from the last execution is
		 * already past: an hourly entry last run at 09:00 gives 10:00, which is missed if checked
		 * at 10:30.
		 */
		protected boolean missedSchedule(TaskSchedule taskSchedule) {
			if (FrequencyType.NOW.equals(taskSchedule.getFrequencyType())) {
				return false;
			}
			if (!taskSchedule.getEnabled()) {
				return false;
			}
			if ((taskSchedule.getTaskInstance() != null) && (taskSchedule.getTaskInstance().getEnabled())) {
				if (taskSchedule.getLastExecutionTime() == null) {
					return false;
				}
				Date nextRunTime = null;
				CrontabEntry ce = null;
				try {
					ce = new CrontabEntry(taskSchedule.getCrontabEntry().getCronExpression());
				} catch (ParseException e) {
					return false;
				}
				nextRunTime = ce.getNextRunTime(taskSchedule.getLastExecutionTime());
				Boolean missedSchedule = Boolean.valueOf(nextRunTime.before(new Date()));
				if (missedSchedule.booleanValue()) {
					TaskScheduler.debug.debug(
							"Task schedule " + taskSchedule.getId() + " should of ran at " + nextRunTime);
				}
				return missedSchedule.booleanValue();
			}
			return false;
		}
	}

}
