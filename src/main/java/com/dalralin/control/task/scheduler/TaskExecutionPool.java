package com.dalralin.control.task.scheduler;

import com.dalralin.control.dao.Task;
import com.dalralin.control.dao.pojo.TaskExecutionContext;
import com.dalralin.control.dao.pojo.TaskInstance;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

/**
 * ThreadPool for task execution.  This is a wrapper 
 * around the ThreadPoolExecutor class.  It provides 
 * additional functionality to support task cancelling 
 * and ordering.
 */
public class TaskExecutionPool extends ThreadPoolExecutor {
	
	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(TaskExecutionPool.class);
	protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(TaskExecutionPool.class);
	
	/**
	 * Any thread that has been idle this long and there are 
	 * more threads in the pool than the core size will be destroyed/garbage collected.
	 */
	public static final long IDLE_THREAD_KEEP_ALIVE_SECONDS = 60;
	
	/** Default starting size of the task queue */
	protected static final Integer DEFAULT_INITIAL_CAPACITY = 5;
	
	
	/** List of currently running tasks */
	protected List<TaskRunner> runningTasks = new Vector<TaskRunner>();
	
	/** Hooks used to find the task instance of a context that has none set */
	protected Collection<TaskInstanceLookupHook> taskInstanceLookupHooks = new ArrayList<TaskInstanceLookupHook>();
	
	public TaskExecutionPool(Integer maxTasks,Comparator<Runnable> priorityComparator)
	{
		this(maxTasks,priorityComparator,DEFAULT_INITIAL_CAPACITY);
	}
	
	public TaskExecutionPool(Integer maxTasks,Comparator<Runnable> priorityComparator,Collection<TaskInstanceLookupHook> taskInstanceLookupHooks)
	{
		// The hook collection is kept by reference and replaces the default empty list.
		this(maxTasks,priorityComparator);
		this.taskInstanceLookupHooks = taskInstanceLookupHooks;
	}
	
	public TaskExecutionPool(Integer maxTasks,Comparator<Runnable> priorityComparator,
			Integer initialCapacity)
	{
		// Waiting runnables are ordered by the comparator, so the least element runs next;
		// initialCapacity is only a starting size and the queue grows past it.
		this(maxTasks,new PriorityBlockingQueue<Runnable>(initialCapacity,priorityComparator));
	}
	
	private TaskExecutionPool(Integer maxTasks,PriorityBlockingQueue<Runnable> queue) {
		// Core and maximum sizes are equal, so the pool holds at most maxTasks threads. Core
		// threads may also exit after 60 idle seconds.
		super(maxTasks,maxTasks,IDLE_THREAD_KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,queue);
		allowCoreThreadTimeOut(true);	
	}

	@SuppressWarnings("unchecked")
	private List<TaskRunner> getAllTaskRunners() {		
		// Queue and running list are copied with toArray first, so the loops see fixed snapshots
		// while other threads keep changing both.
		List<TaskRunner> all = new ArrayList<TaskRunner>();
		Runnable[] tasksInQueue = new Runnable[0];
		tasksInQueue = this.getQueue().toArray(tasksInQueue);
		TaskRunner[] currentlyRunning = new TaskRunner[0];
		currentlyRunning = this.runningTasks.toArray(currentlyRunning);
		// add all to the same list
		for(Runnable r : tasksInQueue) {
			// This cast assumes the queue only ever holds TaskRunners; any other Runnable fails
			// here with ClassCastException.
			all.add((TaskRunner)r);
		}
		for(TaskRunner r : currentlyRunning) {
			// A runner can be in both snapshots while it is being handed to a worker. This check,
			// using sequence-number equality, keeps it from being listed twice.
			if(!all.contains(r)) {
				all.add(r);
			} 
		}
		return all;
	}
	
	@Override
	protected void beforeExecute(Thread t, Runnable r) {
		if(r != null) {					
			if(!(r instanceof TaskRunner)) {
				throw new IllegalArgumentException("beforeExecute excepts classes of type TaskRunner");
			}
			TaskRunner tr = (TaskRunner) r;			
			// This runs on the worker thread just before the runner starts. The thread is recorded
			// so afterExecute can rename it, and the runner is listed so lookups and shutdownNow
			// can find it.
			tr.setThread(t);
			this.runningTasks.add(tr);
			t.setName(tr.getTask().getClass().getSimpleName());
		}
		super.beforeExecute(t, r);
	}

	@Override
	protected void afterExecute(Runnable r, Throwable e) {
		if(r != null) {		
			if(!(r instanceof TaskRunner)) {
				throw new IllegalArgumentException("beforeExecute excepts classes of type TaskRunner");
			}		
			// Removal matches by TaskRunner.equals, which compares sequence numbers.
			this.runningTasks.remove(r);
			((TaskRunner)r).getThread().setName("TaskExecutionPool-Idle");
		}
		super.afterExecute(r, e);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Runnable> shutdownNow() {		
		List<Runnable> tasksInQueue = new ArrayList<Runnable>();
		// shutdown() rejects new work but does not interrupt workers. Queued runners are drained
		// and stopped here, and running ones are stopped through stopTask rather than by thread
		// interrupt.
		super.shutdown();
		this.getQueue().drainTo(tasksInQueue);
		for(Runnable r : tasksInQueue) {
			if(!(r instanceof TaskRunner)) {
				throw new IllegalStateException("Runnable in TaskPool Queue that is not of type TaskRunner");
			}
			((TaskRunner)r).stopTask();
		}
		TaskRunner[] currentlyRunning = new TaskRunner[0];
		currentlyRunning = this.runningTasks.toArray(currentlyRunning);
		for(TaskRunner tr : currentlyRunning) {
			tr.stopTask();
		}
		// The returned list holds only the drained queued runners, not the running ones.
		logger.info("Messages.Main.task-pool-shutting-down",tasksInQueue.size(),currentlyRunning.length);
		return tasksInQueue;
	}

	/**
	 * Gets the task object running or in the work queue 
	 * by the given task context.  
	 * 
	 * This is O(n) time with respect to tasks running and scheduled.
	 * 
	 * @param ctx
	 * @return
	 * 	The matching task, or null if the task is not 
	 * 	currently running or in the queue
	 */
	public Task getTask(TaskExecutionContext ctx) {		
		// The first match on context equality is returned, and queued runners are checked before
		// running ones.
		List<TaskRunner> all = this.getAllTaskRunners();
		for(TaskRunner tr : all) {		
			if(tr.getTask() != null && tr.getTask().getTaskExecutionContext() != null &&
					tr.getTask().getTaskExecutionContext().equals(ctx)) {
				return tr.getTask();
			}
		}
		return null;
	}
	
	/**
	 * Gets the task object running or in the work queue 
	 * by the given task instance.  
	 * 
	 * This is O(n) time with respect to tasks running and scheduled.
	 * 
	 * @param instance
	 * @return
	 * 	The matching task, or null if the task is not 
	 * 	currently running or in the queue
	 */
	public Task getTaskByInstance(TaskInstance instance) {
		List<TaskRunner> all = this.getAllTaskRunners();
		for(TaskRunner tr : all) {		
			if(tr.getTask() != null && tr.getTask().getTaskExecutionContext() != null) {
				TaskExecutionContext taskCtx = tr.getTask().getTaskExecutionContext();
				TaskInstance ctxInstance = null;
				// If the context has no task instance, ask the lookup hooks
				// for one; the first hook that finds an instance wins.
				ctxInstance = taskCtx.getTaskInstance();
				if(ctxInstance == null) {
					// Hooks are asked in the collection's iteration order.
					for(TaskInstanceLookupHook lookupHook : taskInstanceLookupHooks) {
						ctxInstance = lookupHook.getInstanceForContext(taskCtx);
						if(ctxInstance != null) {
							break;
						}
					}					
				}
				if(ctxInstance != null && ctxInstance.equals(instance)) {
					return tr.getTask();
				}
			}
		}
		return null;
	}
	
	/**
	 * Determines if a given context is running or scheduled
	 * to run in this pool.
	 */
	public boolean contains(TaskExecutionContext ctx) {		
		Task task = this.getTask(ctx);
		if(task == null) {
			return false;
		}
		return true;
	}
	
	/**
	 * Determines if a given instance is running or scheduled to run
	 * in this pool.
	 */
	public boolean containsInstance(TaskInstance instance) {
		Task task = this.getTaskByInstance(instance);
		if(task == null) {
			return false;
		}
		return true;
	}
	
	/**
	 * Stops a given task from running.  This will cause the 
	 * task to abort in whatever phase it is in.  
	 * 
	 * @param ctx
	 * 	The task to cancel
	 * @return
	 * 	true if the task was found and stopped in time, false otherwise
	 */
	public boolean cancelTask(TaskExecutionContext ctx) {
		List<TaskRunner> all = this.getAllTaskRunners();
		for(TaskRunner tr : all) {	
			if(tr.getTask() != null && tr.getTask().getTaskExecutionContext() != null &&
					tr.getTask().getTaskExecutionContext().equals(ctx)) {
				// Taking the runner off the queue first keeps a queued task from starting. For a
				// running task the removal does nothing, and cancelTask may wait up to 5 seconds.
				this.getQueue().remove(tr);
				return tr.cancelTask();
			}
		}
		return false;
	}
	
	
	public int getQueueSize() {
		return this.getQueue().size();
	}
	
	public int getRunningListSize() {
		return runningTasks.size();
	}
	
	/**
	 * Get/Set the number of threads available.  
	 */
	public int getThreadCount() {
		// This matches the core size as long as threads are resized only through setThreadCount.
		return this.getMaximumPoolSize();
	}
	public void setThreadCount(int threadCount) {
		this.setMaximumPoolSize(Math.max(threadCount, getMaximumPoolSize()));
		this.setCorePoolSize(threadCount);
		// Core and maximum are kept equal so the pool size stays fixed. ThreadPoolExecutor rejects
		// a maximum of zero or less with IllegalArgumentException.
		this.setMaximumPoolSize(threadCount);
	}
}
