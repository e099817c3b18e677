package com.dalralin.backup.server.task.scheduler;

import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.TaskInstance;
import com.dalralin.backup.server.om.task.Task;
import com.dalralin.backup.server.om.uuid.UUID;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

/**
 * Fixed-size pool whose queue is ordered by the given comparator. It tracks running TaskRunners so
 * queued and running tasks can be found, cancelled or stopped together. Every Runnable must be a
 * TaskRunner.
 */
public class TaskExecutionPool extends ThreadPoolExecutor {
	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(TaskExecutionPool.class);
	protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(TaskExecutionPool.class);
	/**
	 * Paired with TimeUnit.NANOSECONDS in the constructor, so idle threads exit almost at once.
	 */
	public static final long IDLE_THREAD_KEEP_ALIVE_SECONDS = 1L;
	protected static final Integer DEFAULT_INITIAL_CAPACITY = 1;
	
	/**
	 * Vector because pool threads add and remove entries while other threads read the list.
	 */
	private final List<TaskRunner> runningTasks = new Vector<TaskRunner>();
	private final Collection<TaskInstanceLookupHook> taskInstanceLookupHooks = new ArrayList<TaskInstanceLookupHook>();
	private final Collection<TaskInstanceIDLookupHook> taskInstanceIDLookupHooks = new ArrayList<TaskInstanceIDLookupHook>();
	
	public TaskExecutionPool(Integer nThreads, Comparator<Runnable> taskPriorityComparator) {
		this(nThreads,taskPriorityComparator,DEFAULT_INITIAL_CAPACITY);
	}
	
	public TaskExecutionPool(Integer nThreads, Comparator<Runnable> taskPriorityComparator, Collection<TaskInstanceLookupHook> taskInstanceLookupHooks) {
		this(nThreads,taskPriorityComparator);
		this.taskInstanceLookupHooks.addAll(taskInstanceLookupHooks);
	}
	
	public TaskExecutionPool(Integer nThreads, Comparator<Runnable> taskPriorityComparator, Collection<TaskInstanceLookupHook> taskInstanceLookupHooks, Collection<TaskInstanceIDLookupHook> taskInstanceIDLookupHooks) {
		this(nThreads,taskPriorityComparator,taskInstanceLookupHooks);
		this.taskInstanceIDLookupHooks.addAll(taskInstanceIDLookupHooks);
	}
	
	public TaskExecutionPool(Integer nThreads, Comparator<Runnable> taskPriorityComparator, Integer initialQueueSize) {
		// The PriorityBlockingQueue is unbounded, so the pool never rejects work for lack of room.
		// Its initial size must be at least 1, or the queue constructor throws
		// IllegalArgumentException.
		this(nThreads,new PriorityBlockingQueue<Runnable>(initialQueueSize,taskPriorityComparator));
	}
	
	private TaskExecutionPool(Integer nThreads, PriorityBlockingQueue<Runnable> taskQueue) {
		super(nThreads,nThreads,IDLE_THREAD_KEEP_ALIVE_SECONDS,TimeUnit.NANOSECONDS,taskQueue);
		// Lets core threads time out too. ThreadPoolExecutor requires a keep-alive above zero for
		// this, and 1 satisfies it.
		this.allowCoreThreadTimeOut(true);
	}
	
	/**
	 * Take a snapshot of all tasks currently on the queue and running
	 * @return List of TaskRunner for all tasks either running or on the queue
	 */
	private List<TaskRunner> getAllTaskRunners() {
		List<TaskRunner> all = new ArrayList<TaskRunner>();
		// Works on array copies so the loops are unaffected by concurrent queue or list changes.
		Runnable[] taskRunnables = getQueue().toArray(new Runnable[0]);
		TaskRunner[] runningRunners = runningTasks.toArray(new TaskRunner[0]);
		
		/*
		 * Create a list of all tasks, avoiding duplicates
		 */
		for(Runnable taskRunnable : taskRunnables)
			all.add((TaskRunner)taskRunnable);
		
		// contains() uses equals, so a runner present in both snapshots is listed once.
		for(TaskRunner runner : runningRunners) {
			if(!all.contains(runner))
				all.add(runner);
		}
		
		return all;
	}
	
	/**
	 * Called by ThreadPoolExecutor before the Runnable is executed
	 * Assigns the runnable's thread from the Pool of threads and adds it to the runningTasks 
	 */
	@Override
	protected void beforeExecute(Thread t, Runnable r) {
		if(r != null) {
			// Throwing from beforeExecute means ThreadPoolExecutor never runs the task.
			if(!(r instanceof TaskRunner))
				throw new IllegalArgumentException("beforeExecute excepts classes of type TaskRunner");
			
			TaskRunner runner = (TaskRunner)r;
			// The thread is recorded so afterExecute can rename it back to idle.
			runner.setThread(t);
			runningTasks.add(runner);
			
			// Give the thread a more informative name that ppl can recognize.
			t.setName(runner.getTask().getClass().getSimpleName());
		}
		
		super.beforeExecute(t, r);
	}
	
	/**
	 * Called by ThreadPoolExecutor after the runnable exits
	 */
	@Override
	protected void afterExecute(Runnable r, Throwable t) {
		if(r != null) {
			if(!(r instanceof TaskRunner))
				throw new IllegalArgumentException("beforeExecute excepts classes of type TaskRunner");
			
			// The runner is removed first, so lookups stop seeing it before its thread is renamed.
			runningTasks.remove(r);
			((TaskRunner)r).getThread().setName("TaskExecutionPool-Idle");
		}
		
		super.afterExecute(r, t);
	}
	
	/**
	 * Stops all queued and running tasks
	 */
	@Override
	public List<Runnable> shutdownNow() {
		// Uses shutdown() rather than super.shutdownNow(), so threads are not interrupted; each
		// runner is asked to stop through stopTask() instead. As with ThreadPoolExecutor, the
		// drained, never-started tasks are returned.
		List<Runnable> tasksNotRan = new ArrayList<Runnable>();
		
		/*
		 * Initiate shut down, we're not accepting any new requests
		 */
		super.shutdown();
		
		/*
		 * Drain the tasks that haven't been run yet
		 */
		getQueue().drainTo(tasksNotRan);
		
		// A non-TaskRunner here throws, and the remaining drained runners and running tasks are
		// then not stopped.
		for(Runnable taskRunnable : tasksNotRan) {
			if(!(taskRunnable instanceof TaskRunner))
				throw new IllegalStateException("Runnable in TaskPool Queue that is not of type TaskRunner");
			
			TaskRunner taskRunner = (TaskRunner)taskRunnable;
			
			taskRunner.stopTask();
		}
		
		// Copied so runners leaving via afterExecute don't disturb the loop.
		TaskRunner[] currentTasks = runningTasks.toArray(new TaskRunner[0]);
		
		for(TaskRunner taskRunner : currentTasks) {
			taskRunner.stopTask();
		}
		
		logger.info("Messages.Main.task-pool-shutting-down",tasksNotRan.size(),currentTasks.length);
		
		return tasksNotRan;
	}
	
	public Collection<Task> getAllTasks() {
		Collection<Task> collection = new ArrayList<Task>();
		
		for(TaskRunner taskRunner : getAllTaskRunners()) {
			// Tasks without an execution context are left out.
			if(taskRunner.getTask() != null && taskRunner.getTask().getTaskExecutionContext() != null)
				collection.add(taskRunner.getTask());
		}
		
		return collection;
	}
	
	/**
	 * Get task being executed with the specified execution context
	 * @param context	Execution context to filter execution by
	 * @return			Task executing with the specified execution context; Null if non found or context is null
	 */
	public Task getTask(TaskExecutionContext context) {
		if(context == null)
			return null;
		
		return getTask(context.getId());
	}
	
	/**
	 * Get task being executed with the specified execution context ID
	 * @param executionID	Task execution context ID
	 * @return				Task executing with the context ID; Null if non found
	 */
	public Task getTask(UUID executionID) {
		for(TaskRunner taskRunner : getAllTaskRunners()) {
			if(taskRunner.getTask() == null
					|| taskRunner.getTask().getTaskExecutionContext() == null)
				continue;
			
			if(taskRunner.getTask().getTaskExecutionContext().getId().equals(executionID))
				return taskRunner.getTask();
		}
		
		return null;
	}
	
	/**
	 * Get the task of which its task execution context's instance is equal to the specified task instance.
	 * @param taskInstance  Task instance to filter on.
	 * @return Task	of which its execution context's instance is equal to the specified instance.
	 */
	public Task getTaskByInstance(TaskInstance taskInstance) {
		for (TaskRunner taskRunner : getAllTaskRunners()) {
			if (taskRunner.getTask() == null
					|| taskRunner.getTask().getTaskExecutionContext() == null)
				continue;

			TaskExecutionContext context = taskRunner.getTask()
					.getTaskExecutionContext();

			TaskInstance instance = null;
			UUID instanceID = null;

			// Resolution order: the context's own instance, then the first non-null result from
			// the lookup hooks, then the ID hooks.
			if ((instance = context.getTaskInstance()) == null) {
				// The context carries no instance; ask the lookup hooks for it
				for (TaskInstanceLookupHook hook : taskInstanceLookupHooks) {
					if ((instance = hook.getInstanceForContext(context)) != null) {
						break;
					}
				}

				if (instance == null) {
					// No lookup hook found the instance; fall back to the
					// ID lookup hooks
					for (TaskInstanceIDLookupHook hook : taskInstanceIDLookupHooks) {
						// The first non-null ID hook result is kept.
						if ((instanceID = hook.getInstanceIDForContext(context)) != null) {
							break;
						}
					}
				}
			}

			// When only an ID is found, taskInstance must be non-null or getId() throws.
			if ((instance != null && instance.equals(taskInstance))
					|| (instanceID != null && instanceID.equals(taskInstance
							.getId()))) {
				return taskRunner.getTask();
			}
		}
		
		return null;
	}
	
	/**
	 * Check if task pool contains a task running or queued with the specified execution context
	 * @param context	Task execution context to filter on
	 * @return			True if task pool contains task with execution context; False if does not contain context or context null
	 */
	public boolean contains(TaskExecutionContext context) {
		if(getTask(context) == null)
			return false;
		
		return true;
	}
	
	/**
	 * Check if task pool contains a task running or queued with the specified execution context ID
	 * @param executionID	Task execution context ID to filter on
	 * @return				True if task pool contains task with the specified ID; false if does not contain ID
	 */
	public boolean contains(UUID executionID) {
		if(getTask(executionID) == null)
			return false;
		
		return true;
	}
	
	/**
	 * Checks if task pool contains a task running or queued with the specified 
	 * TaskInstance.
	 * 
	 * @param taskInstance	Task to filter by
	 * @return	True if the task pool contains a task instance matching the specified 
	 * 			instance; false if does not contain the instance
	 */
	public boolean containsInstance(TaskInstance taskInstance) {
		if (getTaskByInstance(taskInstance) == null) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Cancel a task in the task pool with the specified execution context,
	 * using a timeout of 5000 ms
	 * @param context	Task execution context to filter task by
	 * @return	Result of cancelling the task; false if not found
	 */
	public boolean cancelTask(TaskExecutionContext context) {
		return cancelTask(context,TaskRunner.DEFAULT_CANCEL_WAIT_TIME_MILLISECONDS);
	}
	
	/**
	 * Cancel a task in the task pool with the specified execution context;
	 * the task is removed from the queue and cancelled
	 * @param context		Task execution context to filter task by
	 * @param timeoutMS		Timeout passed to the task runner's cancellation
	 * @return	Result of cancelling the task; false if not found
	 */
	public boolean cancelTask(TaskExecutionContext context, long timeoutMS) {
		for(TaskRunner taskRunner : getAllTaskRunners()) {
			if(taskRunner.getTask() == null 
					|| taskRunner.getTask().getTaskExecutionContext() == null)
				continue;
			
			// Matches on the whole execution context with equals, not just its ID as getTask does.
			if(taskRunner.getTask().getTaskExecutionContext().equals(context)) {
				// Removed from the queue first so a pool thread cannot start it while it is being
				// cancelled.
				getQueue().remove(taskRunner);
				return taskRunner.cancelTask(timeoutMS);
			}
		}
		
		return false;
	}
	
	/**
	 * Counts only waiting tasks, not running ones.
	 */
	public int getQueueSize() {
		return getQueue().size();
	}
	
	public int getRunningListSize() {
		return this.runningTasks.size();
	}
	
	public int getThreadCount() {
		return getMaximumPoolSize();
	}
	
	public void setThreadCount(int threadCount) {
		// Core and maximum are kept equal so the pool stays fixed-size. threadCount must be at
		// least 1, or setMaximumPoolSize throws IllegalArgumentException.
		this.setMaximumPoolSize(Math.max(threadCount, getMaximumPoolSize()));
		this.setCorePoolSize(threadCount);
		this.setMaximumPoolSize(threadCount);
	}
}
