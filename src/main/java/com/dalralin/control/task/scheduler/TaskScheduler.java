package com.dalralin.control.task.scheduler;

import com.dalralin.backup.server.om.task.TaskSignal;
import com.dalralin.control.dao.Task;
import com.dalralin.control.dao.hibernate.entity.TaskState;
import com.dalralin.control.dao.pojo.TaskExecutionContext;
import com.dalralin.control.dao.pojo.TaskInstance;
import com.dalralin.control.dao.pojo.TaskSchedule;
import com.dalralin.control.task.TaskManager;
import com.dalralin.control.task.TaskSource;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import mazz.i18n.LoggerFactory;

/**
 * Polls registered TaskSources on a background thread and routes each schedule either to the
 * TaskManager for its Task class or straight to a TaskExecutionPool. Tasks without a dedicated
 * pool run in the generic pool, which start() creates.
 */
public class TaskScheduler {
	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(TaskScheduler.class);
	protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(TaskScheduler.class);
	private static Class<?>[] constructorParams = { TaskExecutionContext.class };
	
	public static final String GENERIC_POOL_NAME = "genericTaskPool";
	protected static final Integer GENERIC_POOL_DEFAULT_THREAD_COUNT = 20;
	
	/**
	 * Compares Runnables assuming they are instances of TaskRunner and compares based on Task.getPriority. Lower ordinals come first
	 */
	protected static final Comparator<Runnable> DEFAULT_PRIORITY_COMPARATOR = new Comparator<Runnable>(){
		@Override
		public int compare(Runnable taskRunner1, Runnable taskRunner2){
			// Both arguments must be TaskRunners. Any other Runnable in a pool using this
			// comparator makes the comparison throw.
			if(taskRunner1 instanceof TaskRunner && taskRunner2 instanceof TaskRunner){
				Task task1 = ((TaskRunner)taskRunner1).getTask();
				Task task2 = ((TaskRunner)taskRunner2).getTask();
				return task1.getPriority().compareTo(task2.getPriority());
			}
			throw new IllegalArgumentException("TaskRunner can only compare classes of type TaskRunner");
		}
	};
	
    /**
     * The amount of time to sleep in between scheduler intervals (in milliseconds)
     */
    private static int DEFAULT_SLEEP_IN_MILLIS = 10000;

    private static TaskScheduler singleton = null;

    protected boolean shutdown = false;
    protected java.util.Date lastQueryTime = null;
    protected TaskSchedulerThread schedulerThread = null;
    
	protected Map<Class<? extends Task>, TaskManager> taskClassToManagerMap = new HashMap<Class<? extends Task>, TaskManager>();
	protected Map<Class<? extends Task>, TaskExecutionPool> taskClassToExecutionPoolMap = new HashMap<Class<? extends Task>, TaskExecutionPool>();
	protected Map<String, TaskExecutionPool> taskExecutionPoolNameMap = new HashMap<String, TaskExecutionPool>();
	
	protected Comparator<Runnable> genericPoolPriorityComparator = DEFAULT_PRIORITY_COMPARATOR;	
    
    protected Collection<TaskSchedulerStartUpHook> startUpHooks = new ArrayList<TaskSchedulerStartUpHook>();
	protected Collection<TaskExecutionContextDecorator> executionCreateDecorators = new ArrayList<TaskExecutionContextDecorator>();
	protected Collection<TaskExecutionContextDecorator> executionActivateDecorators = new ArrayList<TaskExecutionContextDecorator>();
	protected Collection<TaskSchedulerExecutionCreatedHook> executionCreatedHooks = new ArrayList<TaskSchedulerExecutionCreatedHook>();	
    protected Collection<TaskSchedulerTaskQueuedHook> taskQueuedHooks = new ArrayList<TaskSchedulerTaskQueuedHook>();
    protected Collection<TaskSource> taskSources = new ArrayList<TaskSource>();
	protected Collection<TaskRunnerPrepareContextHook> taskRunnerPrepareContextHooks = new ArrayList<TaskRunnerPrepareContextHook>();
    protected Collection<TaskInstanceLookupHook> taskInstanceLookupHooks = new ArrayList<TaskInstanceLookupHook>();
    protected Collection<TaskSchedulerTaskCompletedHook> taskCompletedHooks = new ArrayList<TaskSchedulerTaskCompletedHook>();

    /**
     * Returns the singleton instance of this Control Job Scheduler
     * @return singleton instance of the job scheduler
     */
    public static synchronized TaskScheduler getInstance(){
        if(singleton == null){
            singleton = new TaskScheduler();
        }
        return singleton;
    }

    private TaskScheduler(){
    }

    public synchronized void start(){
        // A second call is a no-op, so only one polling thread and one generic pool ever come from
        // start().
        if(schedulerThread != null){
        	// can only schedule one thread
        	return;
        }
        createGenericPool();
        this.schedulerThread = new TaskSchedulerThread(this);
        this.schedulerThread.start();
    }
    
    protected void createGenericPool(){
    	// Uses whatever comparator is set when start() runs. setGenericPoolPriorityComparator must
    	// be called before start() to take effect.
    	taskExecutionPoolNameMap.put(GENERIC_POOL_NAME, new TaskExecutionPool(GENERIC_POOL_DEFAULT_THREAD_COUNT, genericPoolPriorityComparator, taskInstanceLookupHooks));
    }

    public synchronized void shutdown(){
        if(shutdown){
            return;
        }
        // Stops the polling thread first, so no new schedules arrive while managers and pools are
        // torn down.
        schedulerThread.shutdownSchedulerThread();
        shutdown = true;
        
        // One TaskManager may be mapped to several Task classes. The set makes sure each one is
        // shut down only once.
        for(TaskManager tm : new HashSet<TaskManager>(taskClassToManagerMap.values())){
        	tm.shutdown();
        }
        
        for(Map.Entry<String, TaskExecutionPool> entry : taskExecutionPoolNameMap.entrySet()){
        	TaskExecutionPool taskPool = entry.getValue();
        	logger.info("Errors.Main.stopping-task-pool", entry.getKey());
        	// Each pool gets up to 5 seconds to stop its running tasks. Pools are stopped one
        	// after another, so the total wait can be 5 seconds times the pool count.
        	taskPool.shutdownNow();
        	try {
				taskPool.awaitTermination(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				// do nothing... we're shutting down anyhow
			}
        }
    }

    /**
     * Assigns a TaskManager to the specified Task class. TaskManagers can only manage Tasks of the same type. Therefore, Tasks that return
     * the same class type to TaskRunner.getTaskClass() can only be assigned one TaskManager.
     * 
     * If this Task class is not assigned to a TaskManager instance, all Tasks of this type will be launched immediately upon queueing
     * @param taskClass
     * @param taskManager
     */
    public void setTaskManager(Class<? extends Task> taskClass, TaskManager taskManager){
        taskClassToManagerMap.put(taskClass, taskManager);
    }
    
    /**
     * Sets the priority comparator for the generic task execution pool (default DEFAULT_PRIORITY_COMPARATOR)
     * @param priorityComparator
     */
    public void setGenericPoolPriorityComparator(Comparator<Runnable> priorityComparator){
    	genericPoolPriorityComparator = priorityComparator;
    }
    
    /**
     * Creates a new task execution pool using DEFAULT_PRIORITY_COMPARATOR
     * @param poolName Name of the pool to create
     * @param defaultThreadCount
     */
    public TaskExecutionPool createTaskExecutionPool(String poolName, Integer defaultThreadCount){
    	return createTaskExecutionPool(poolName, defaultThreadCount, DEFAULT_PRIORITY_COMPARATOR);
    }
    
    /**
     * Creates a new task execution pool with the given priority comparator
     * @param poolName Name of the pool to create
     * @param defaultThreadCount
     * @param priorityComparator
     */
    public TaskExecutionPool createTaskExecutionPool(String poolName, Integer defaultThreadCount, Comparator<Runnable> priorityComparator){
    	// Names are unique across the scheduler. After start(), GENERIC_POOL_NAME is taken.
    	if(taskExecutionPoolNameMap.containsKey(poolName)){
    		throw new IllegalArgumentException("Scheduler already contains an execution pool named '"+poolName+"'");
    	}
    	
    	TaskExecutionPool pool = new TaskExecutionPool(defaultThreadCount, priorityComparator, taskInstanceLookupHooks);
    	taskExecutionPoolNameMap.put(poolName, pool);
    	return pool;
    }
    
    /**
     * Finds an existing task execution pool
     * @param poolName The name to find
     * @return The pool or null if it is not found
     */
    public TaskExecutionPool getTaskExecutionPool(String poolName){
		return taskExecutionPoolNameMap.get(poolName);
    }
    
    /**
     * Sets the TaskExecutionPool to be used by a particular class of Task
     * @param taskClass
     * @param taskExecutionPool
     */
    public void setTaskExecutionPool(Class<? extends Task> taskClass, TaskExecutionPool taskExecutionPool){
    	// Only pools registered by name in this scheduler may be assigned. A pool built elsewhere
    	// is rejected.
    	if(!taskExecutionPoolNameMap.containsValue(taskExecutionPool)){
    		throw new IllegalArgumentException("The specified task execution pool was not created by this task scheduler.");
    	}
    	taskClassToExecutionPoolMap.put(taskClass, taskExecutionPool);
    }

    /**
     * Adds a TaskSource to this TaskScheduler. TaskSources provide sources of work to be scheduled at the fixed interval of the internal
     * SchedulerThread. This is a simple method to implement polling-based task scheduling for sources like databases - i.e. poll the database
     * every N seconds to find new work to schedule
     * @param taskSource
     */
    public void addTaskSource(TaskSource taskSource){
        taskSources.add(taskSource);
    }

    /**
     * Adds a TaskSchedulerStartUpHook to this scheduler
     * @param startUpHook
     */
    public void addStartUpHook(TaskSchedulerStartUpHook startUpHook){
        startUpHooks.add(startUpHook);
    }
    
    /**
     * Adds a TaskSchedulerTaskQueuedHook to this scheduler
     * @param taskQueuedHook
     */
    public void addTaskQueuedHook(TaskSchedulerTaskQueuedHook taskQueuedHook){
        taskQueuedHooks.add(taskQueuedHook);
    }
    
    /**
     * Adds a TaskSchedulerTaskCompletedHook to this scheduler
     * @param taskCompletedHook
     */
    public void addTaskCompletedHook(TaskSchedulerTaskCompletedHook taskCompletedHook){
        taskCompletedHooks.add(taskCompletedHook);
    }
    
    /**
     * Adds a TaskSchedulerExecutionCreatedHook
     * @param executionCreatedHook
     */
    public void addExecutionCreatedHook(TaskSchedulerExecutionCreatedHook executionCreatedHook){
    	executionCreatedHooks.add(executionCreatedHook);
    }


    /**
     * Adds a TaskExecutionContextDecorator (to be run when an execution is created)
     * @param decorator
     */
    public void addExecutionCreateDecorator(TaskExecutionContextDecorator decorator){
        executionCreateDecorators.add(decorator);
    }


    /**
     * Adds a TaskExecutionContextDecorator (to be run just before an execution thread is started)
     * @param decorator
     */
    public void addExecutionActivateDecorator(TaskExecutionContextDecorator decorator){
        executionActivateDecorators.add(decorator);
    }
    
	/**
	 * Adds a hook for preparing a context. This hook will be added to all TaskRunner instances
	 * @param prepareContextHook
	 */
	public void addTaskRunnerPrepareContextHook(TaskRunnerPrepareContextHook prepareContextHook){
		taskRunnerPrepareContextHooks.add(prepareContextHook);
	}
	
    /**
     * Adds a TaskInstanceLookupHook to this task scheduler. This TaskInstanceLookupHook will be added to every new
     * TaskExecutionPool created
     * @param taskInstanceLookupHook
     */
	public void addTaskInstanceLookupHook(TaskInstanceLookupHook taskInstanceLookupHook){
		this.taskInstanceLookupHooks.add(taskInstanceLookupHook);
	}

    /**
     * Returns the Generic Task Execution Pool used for enqueuing task executions that don't have a corresponding, pre-defined
     * TaskExecutionPool
     * @return the TaskExecutionPool for this scheduler
     */
    public TaskExecutionPool getGenericTaskExecutionPool(){
        return this.taskExecutionPoolNameMap.get(GENERIC_POOL_NAME);
    }

    /**
     * Returns a Task object for the given TaskExecutionContext (if found) - null otherwise
     * @param context 
     * @return
     */
    public Task getTask(TaskExecutionContext context){
    	// search all task execution pools - in case context was re-directed from custom pool
		for(TaskExecutionPool taskPool : taskExecutionPoolNameMap.values()){
			Task task = taskPool.getTask(context);
			if(task != null){
				return task;
			}
		}
		return null;
    }
    
    /**
     * Returns the TaskExecutionPool currently containing the TaskExecutionContext (if found) - null otherwise
     * @param context 
     * @return
     */
    public TaskExecutionPool getTaskExecutionPool(TaskExecutionContext context){
		for(TaskExecutionPool taskPool : taskExecutionPoolNameMap.values()){
			if(taskPool.contains(context)){
				return taskPool;
			}
		}		
    	return null;
    }
    
    /**
     * Attempts to cancel a Task. If a TaskManager has been assigned to its Task class type, the TaskManager cancels it.
     * If not, all TaskExecutionPool's will be searched for a TaskExecutionContext matching the specified context.
     * 
     * Only the first matching TaskExecutionContext will be cancelled!
     * 
     * If a task is contained in the queue, it will be cancelled, removed and true returned. If the Task is already running, this method will
     * attempt to signal the TaskRunner to stop running it. false will always be returned
     * 
     * @param taskExecutionContext The execution context of the Task to cancel
     * @return true if the Task was removed from the queue, false if the Task was not removed from the queue.
     */
    public boolean cancelTask(TaskExecutionContext taskExecutionContext){
    	// A managed Task class is always cancelled through its manager. The pools are searched
    	// only for unmanaged classes.
    	if(taskClassToManagerMap.containsKey(taskExecutionContext.getTaskClass())){
    		return taskClassToManagerMap.get(taskExecutionContext.getTaskClass()).cancelTask(taskExecutionContext);
    	}
    	
    	// The pools are HashMap values, so the search order is unspecified. Only the first pool
    	// holding the context is asked to cancel.
    	for(TaskExecutionPool taskPool : taskExecutionPoolNameMap.values()){
			if(taskPool.contains(taskExecutionContext)){
				return taskPool.cancelTask(taskExecutionContext);
			}
    	}
		return false;
    }
    
    /**
     * Returns true if an active execution context or instance is in one of the task execution pools with an equivalent task
     * instance as defined by Task.equals()
     * @param context
     * @return
     */
    public boolean contains(TaskExecutionContext context){
		for(TaskExecutionPool taskPool : taskExecutionPoolNameMap.values()){
			if(taskPool.contains(context)){
				return true;
			}
    	}    	
    	return false;
    }
    
    /**
     * Returns true if a TaskInstance with an equivalent task instance as defined by Task.equals()
     * @param instance
     * @return
     */
    public boolean containsInstance(TaskInstance instance){
		for(TaskExecutionPool taskPool : taskExecutionPoolNameMap.values()){
			if(taskPool.containsInstance(instance)){
				return true;
			}
    	}
    	return false;
    }

    /**
     * Prepares and queues a task for execution based on its schedule
     * @param taskSchedule
     */
    public synchronized void queueTask(TaskSchedule taskSchedule){
        // Once shut down, queueing fails loudly instead of adding work to stopped pools.
        if(this.shutdown){
            throw new RuntimeException(logger.getMsgString("Errors.Main.task-scheduler-shut-down"));
        }
        
        logger.debug("Messages.UI.scheduling-task", taskSchedule.getTaskInstance().getId(), taskSchedule.getTaskInstance().getDescription());
        TaskInstance taskInstance = taskSchedule.getTaskInstance();
        Date previousExecutionTime = taskSchedule.getLastExecutionTime();
        
        // don't create a context yet, because the queue hooks may modify data before creating the context
        for(TaskSchedulerTaskQueuedHook queuedHook : taskQueuedHooks){
        	if(!queuedHook.onTaskQueued(taskInstance, taskSchedule)){
        		return;
        	}
        }
        
	    TaskExecutionContext context = new TaskExecutionContext(taskInstance, taskSchedule);
        context.setScheduledTime(Calendar.getInstance().getTime());
        context.setState(TaskState.QUEUED);
        context.setRunningStatus("Messages.Main.queued-task");
        
        // A task counts as a duplicate when an equal instance is already in any pool, or held by
        // the TaskManager for its class.
        boolean isDuplicate = isDuplicate(taskInstance);
        if(isDuplicate){
        	context.setState(TaskState.DUPLICATE);
        }
        
        // Created hooks run for duplicates too, with state DUPLICATE. Any hook returning false
        // stops the execution before it is queued.
        for(TaskSchedulerExecutionCreatedHook createHook : executionCreatedHooks){
        	if(!createHook.onExecutionCreated(context, previousExecutionTime)){
        		return;
        	}
        }
        
        // The context state decides here, so after the hooks a duplicate never reaches a manager or
        // pool.
        if(TaskState.DUPLICATE.equals(context.getState())){
        	// hooks can override the duplicate check. But at this point, if it is still a duplicate, just return
        	return;
        }
        
    	// A managed class hands the context to its manager, which decides when to activate it.
    	// Otherwise it is activated at once.
    	if(taskClassToManagerMap.containsKey(taskInstance.getTaskClass())){
    		taskClassToManagerMap.get(taskInstance.getTaskClass()).queueTask(context);
    	} else {
    		activateTask(context);
    	}
    }

    
    protected boolean isDuplicate(TaskInstance taskInstance){
    	// Pools are checked first. The manager is asked only when its class has one.
    	if(containsInstance(taskInstance)){
    		return true;
    	}
    	
    	if(!taskClassToManagerMap.containsKey(taskInstance.getTaskClass())){
    		return false;
    	}
    	
    	return taskClassToManagerMap.get(taskInstance.getTaskClass()).contains(taskInstance);
    }
    
    /**
     * Precondition: start() has run, so the generic pool exists, and the Task class has a public
     * constructor taking one TaskExecutionContext. getConstructor finds only public constructors.
     */
    public synchronized void activateTask(TaskExecutionContext context){
            try {
                Constructor<? extends Task> constructor = context.getTaskClass().getConstructor(constructorParams);

                // The signal is set before the Task is built, so its constructor already sees it
                // on the context.
                context.setTaskSignal(new TaskSignal());
                Task task = (Task)constructor.newInstance(context);
                TaskRunner runner = new TaskRunner(task, this);
                for(TaskRunnerPrepareContextHook prepareContextHook : this.taskRunnerPrepareContextHooks){
                	runner.addPrepareContextHook(prepareContextHook);
                }
                // if a pool is already assigned for this task class, run it through that
                if(this.taskClassToExecutionPoolMap.containsKey(context.getTaskClass())){
                    this.taskClassToExecutionPoolMap.get(context.getTaskClass()).execute(runner);
                } else {
                	// otherwise run it through the generic task pool
                	this.taskExecutionPoolNameMap.get(GENERIC_POOL_NAME).execute(runner);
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
     * Called by TaskRunner to notify this scheduler that a task has completed. This allows the task manager to queue the next, pending
     * task on the given task, if one has been created
     * @param context
     */
    public synchronized void completeTask(TaskExecutionContext context){
        // Completed hooks run before the TaskManager is notified, so they see the context before
        // the manager queues any pending task.
        for(TaskSchedulerTaskCompletedHook completedHook : this.taskCompletedHooks){
            completedHook.onTaskCompleted(context);
        }
        
    	if(taskClassToManagerMap.containsKey(context.getTaskClass())){
    		taskClassToManagerMap.get(context.getTaskClass()).notifyComplete(context);
    	}
    }

    /*
     * Monitor thread that will wake up and query for schedules with the lastQueryTime.
     */
    private static class TaskSchedulerThread extends Thread {

        private TaskScheduler taskScheduler;
        private boolean shutdown = false;

        private TaskSchedulerThread(){}

        private TaskSchedulerThread(TaskScheduler taskScheduler){
            this.taskScheduler = taskScheduler;
        }

        /**
         * Signals this SchedulerThread to shutdown and notifies via wait() to exit gracefully
         */
        public synchronized void shutdownSchedulerThread() {
            if(this.shutdown){
                return;
            }
            this.shutdown = true;
            // Wakes the run loop if it is in its timed wait, so shutdown does not wait out the
            // rest of the interval.
            this.notify();
        }

        @Override
        public void run(){
        	setName(this.getClass().getSimpleName());
            // sleepTime starts at 0, so the first pass runs at once with lastQueryTime still null.
            long startTime = 0;
            long sleepTime = 0;

            while(true){
                // The wait runs under this thread's monitor so that notify() in
                // shutdownSchedulerThread ends it early. The flag is checked again after waking.
                synchronized(this){
                    if(this.shutdown){
                        return;
                    }
                    try {
                        if(sleepTime > 0){
                            this.wait(sleepTime);
                        }
                    } catch (InterruptedException e){
                        // ignored
                    }
                    if(this.shutdown){
                        return;
                    }
                }

                // run query for jobs
                startTime = Calendar.getInstance().getTimeInMillis();
                java.util.Date queryTime = new java.util.Date(startTime);
                try {
                    for(TaskSource taskSource : this.taskScheduler.taskSources){

                    	Collection<TaskSchedule> newTasks = taskSource.getNewTasks(this.taskScheduler.lastQueryTime);
                    	for(TaskSchedule schedule : newTasks){
                    		try {
                    			// This break leaves only the current source's list. The while
                    			// loop's shutdown check then ends the thread.
                    			if(this.shutdown){
                    				break;
                    			}
                    			// Null entries from a source are skipped, not queued.
                    			if(schedule != null){
                    				this.taskScheduler.queueTask(schedule);
                    			}
                        	} catch(Exception ex){
                        		logger.error(ex, "Errors.Main.could-not-queue-task", schedule.getTaskInstance().getName());
                        	}
                    	}

                    }
                } catch(Exception ex){
                    logger.error(ex, "Messages.Main.failed-to-schedule-some-tasks-on-startup");
                }
                // Stamped with the time this pass started, so the next pass asks for work since the
                // start of this one.
                this.taskScheduler.lastQueryTime = queryTime;
                // The pass's own run time is taken off the interval. A 3000 ms pass gives a 7000
                // ms wait. A 12000 ms pass gives -2000, so the next pass starts at once.
                sleepTime = (DEFAULT_SLEEP_IN_MILLIS - (Calendar.getInstance().getTimeInMillis() - startTime));
            }
        }
    }
}
