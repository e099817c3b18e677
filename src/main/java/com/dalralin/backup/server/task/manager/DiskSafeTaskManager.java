/*
 * Serializes disk safe tasks so that at most one write-lock task runs per disk safe, and at most
 * one agent-lock task runs per agent across all disk safes. queueTask sends a context straight to
 * the scheduler when its class is not a write-lock class or it has no disk safe pointer; otherwise
 * it goes to the DiskSafeTaskQueue for that disk safe id, which starts it at once or holds it
 * waiting. notifyComplete and cancelTask free the slot through complete(), which starts the next
 * waiting task. When an agent lock was released, they recheck every queue, because waiting tasks
 * on other disk safes may have been blocked on that agent. Shared state is taskQueues, guarded by
 * its own monitor; each queue, guarded by its own monitor; and agentLocks, guarded by the
 * singleton's monitor, which queues take inside their own monitor through lockAgent.
 */
package com.dalralin.backup.server.task.manager;

import com.dalralin.TaskSchedulerWrapper;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.TaskState;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.DiskSafeTaskInstance;
import com.dalralin.backup.server.om.pojo.TaskAlert;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.TaskInstance;
import com.dalralin.backup.server.om.pojo.TaskLogMessage;
import com.dalralin.backup.server.om.task.Task;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.BaseDiskSafeTask;
import com.dalralin.backup.server.task.BlankDiskSafeTask;
import com.dalralin.backup.server.task.CopyDiskSafeTask;
import com.dalralin.backup.server.task.DataProtectionPolicyTask;
import com.dalralin.backup.server.task.DiskSafeExportTask;
import com.dalralin.backup.server.task.DiskSafeReplicationTask;
import com.dalralin.backup.server.task.FileRestoreSpec;
import com.dalralin.backup.server.task.MergeRecoveryPointsTask;
import com.dalralin.backup.server.task.RemoteReplicationReceiveTask;
import com.dalralin.backup.server.task.RemoveDiskSafeDeviceTask;
import com.dalralin.backup.server.task.TaskException;
import com.dalralin.backup.server.task.VacuumTask;
import com.dalralin.backup.server.task.scheduler.TaskExecutionPool;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import mazz.i18n.LoggerFactory;

/**
 * Implements a singleton task manager that will take care of queuing disk safe tasks
 *
 */
@SuppressWarnings("unchecked")
public class DiskSafeTaskManager implements TaskManager {

	/**
	 * Logs by message key such as "Messages.Main..."; logInterruption also uses getMsgString to
	 * turn a key into the text stored in a task log message.
	 */
	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(DiskSafeTaskManager.class);
	
	protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(DiskSafeTaskManager.class);
	
	/**
	 * Task classes that must hold their disk safe's single active slot. They are matched with
	 * List.contains, which compares Class objects, so only these exact classes count and a
	 * subclass of one of them is treated as needing no slot.
	 */
	private static final List<Class<? extends Task>> WRITE_LOCK_CLASSES = new ArrayList<Class<? extends Task>>();
	
	/**
	 * Task classes that must also hold an exclusive lock on their agent. Its one entry is also in
	 * WRITE_LOCK_CLASSES, so an agent lock is only ever taken together with a disk safe slot, and
	 * complete() returning early for other classes never leaves an agent lock held.
	 */
	private static final List<Class<? extends Task>> AGENT_LOCK_CLASSES = new ArrayList<Class<? extends Task>>();
	
	
	static {		
		
		WRITE_LOCK_CLASSES.add(DataProtectionPolicyTask.class);
		WRITE_LOCK_CLASSES.add(MergeRecoveryPointsTask.class);
		WRITE_LOCK_CLASSES.add(VacuumTask.class);
		WRITE_LOCK_CLASSES.add(DiskSafeReplicationTask.class);
		WRITE_LOCK_CLASSES.add(DiskSafeExportTask.class);
		WRITE_LOCK_CLASSES.add(RemoteReplicationReceiveTask.class);
		WRITE_LOCK_CLASSES.add(CopyDiskSafeTask.class);
		WRITE_LOCK_CLASSES.add(BlankDiskSafeTask.class);
		WRITE_LOCK_CLASSES.add(RemoveDiskSafeDeviceTask.class);
				
		AGENT_LOCK_CLASSES.add(DataProtectionPolicyTask.class);
	}
	
	/**
	 * Class instance of the singleton implementation
	 */
	private static DiskSafeTaskManager instance = null;
	
	
	/**
	 * Queue used to enforce one task execution per disk safe
	 *
	 */
	private static class DiskSafeTaskQueue {
		
		/**
		 * The task occupying this disk safe's slot, or null when the slot is free. It is set
		 * before the scheduler is asked to activate the task and cleared again if activation
		 * throws.
		 */
		private TaskExecutionContext activeTask;
		/**
		 * Waiting tasks in arrival order. getNextTask takes the first whose agent lock can be
		 * obtained, so a task blocked on its agent can be overtaken by a later one.
		 */
		private final LinkedList<TaskExecutionContext> taskQueue;
		
		public DiskSafeTaskQueue() {
			activeTask = null;
			taskQueue = new LinkedList<TaskExecutionContext>();
		}
		
		public synchronized TaskExecutionContext getActiveTask() {
			return activeTask;
		}
		
		public synchronized void queue(TaskExecutionContext taskContext) throws TaskException {
			boolean hasAgentLock = requiresAgentLock(taskContext);
			// The order of the checks matters: lockAgent is only tried when the slot is free, so a
			// task waiting behind an active one holds no agent lock. Example: agent A is locked by
			// a policy task on disk safe X, and a policy task for A arrives at idle disk safe Y.
			// lockAgent fails, so it waits in Y's queue until X's task completes and the recheck
			// of all queues lets getNextTask lock A.
			if(this.activeTask == null && (!hasAgentLock || getInstance().lockAgent(taskContext.getAgent()))) {
				this.activeTask = taskContext;
				try {
					TaskSchedulerWrapper.getInstance().getTaskScheduler().activateTask(taskContext);
					return;
				}
				catch(Throwable e) {
					// Activation failed, so the agent lock and the slot are both undone; otherwise
					// the disk safe would stay blocked. The task is not added to the queue, and
					// the caller gets a TaskException.
					if(hasAgentLock) {
						getInstance().unlockAgent(taskContext.getAgent());
					}
					this.activeTask = null;
					throw new TaskException(e, "Messages.Main.could-not-schedule-task");
				}
			}
			// the disk safe (or the agent) is busy, so the task waits in the queue
			String runningStatusString;
			// An agent-lock task may be waiting on either lock, so its status names both.
			if(hasAgentLock) {
				runningStatusString = "Messages.Main.waiting-on-disk-safe-and-agent-lock";
			}
			else {
				runningStatusString = "Messages.Main.waiting-on-disk-safe-lock";
			}
			// A persistence failure is only logged, and the task is still queued below, so it is
			// not lost.
			try{				
				TaskFacade.make().newINFOLogMessage(taskContext, runningStatusString);
				taskContext.setRunningStatus(runningStatusString);
				EntityManagerFacade.mergePOJO(taskContext);
			} catch(PersistenceException e) {
				logger.error(e, "Messages.Main.could-not-persist-log-message");
			}
			taskQueue.add(taskContext);					
		}
		
		/**
		 * Notifies the disk safe queue that this task has completed
		 * @param taskContext Task that has completed
		 */
		public synchronized void complete(TaskExecutionContext taskContext) {
			// Only the task holding the active slot may clear it, so completing any other task must
			// not clear another task's slot or agent lock.
			if(!requiresDiskSafeLock(taskContext) || this.activeTask == null
					|| !this.activeTask.getId().equals(taskContext.getId())) {
				return;
			}				
			this.activeTask = null;
			// The agent lock is released before checkForNextTask, so a waiting task in this queue
			// for the same agent can take it right away.
			if(requiresAgentLock(taskContext)) {
				getInstance().unlockAgent(taskContext.getAgent());
			}
			checkForNextTask();
		}
		
		
		/**
		 * Activates the next waiting task if no task is active on this disk safe.
		 */
		public synchronized void checkForNextTask() {
			// now reassign any new tasks
			if(this.activeTask != null)
			{
				// Returns when the slot is still held, so a running task is never replaced.
				return;
			}
			TaskExecutionContext nextTask = getNextTask();
			if(nextTask != null) {	
				this.activeTask = nextTask;
				try {
					TaskSchedulerWrapper.getInstance().getTaskScheduler().activateTask(nextTask);
				}
				catch(Throwable e) {
					// The failed task has already left the waiting list. Its lock and the slot are
					// released, it is marked cancelled, and the recursion tries the next waiting
					// task. The recursion ends once no startable task remains.
					logger.error(e, "Messages.Main.could-not-schedule-task");
					if(requiresAgentLock(nextTask)) {
						getInstance().unlockAgent(nextTask.getAgent());
					}
					this.activeTask = null;
					getInstance().stopTask(nextTask, "Messages.Main.could-not-schedule-task");
					checkForNextTask();
				}
			}			
			
		}
		
		/**
		 * Removes a waiting task, matched by equals; the active slot is not touched. Returns false
		 * when the context was not waiting.
		 */
		public synchronized boolean removeFromQueue(TaskExecutionContext taskContext) {
			return this.taskQueue.remove(taskContext);
		}
		
		
		/**
		 * Determines if the active task queue contains a particular task instance
		 * @param instance task instance to check for
		 * @return true if yes, false otherwise
		 */
		public synchronized boolean contains(TaskInstance instance) {
			// Checks the active task first, then the waiting list. It matches by task instance, so
			// any execution of the same instance counts.
			if(activeTask == null && this.taskQueue.isEmpty()) {
				return false;
			}
			if(activeTask != null && activeTask.getTaskInstance().equals(instance)) {
				return true;
			}
			for(TaskExecutionContext c : this.taskQueue) {
				if(c.getTaskInstance().equals(instance)) {
					return true;
				}
			}			
			return false;
		}
		
		/**
		 * Matches execution context ids, not task instance ids.
		 */
		public synchronized boolean contains(UUID id) {
			if(activeTask == null && this.taskQueue.isEmpty()) {
				return false;
			}
			if(activeTask != null && activeTask.getId().equals(id)) {
				return true;
			}
			for(TaskExecutionContext c : this.taskQueue) {
				if(c.getId().equals(id)) {
					return true;
				}
			}			
			return false;
		}
		
		/**
		 * Determines whether this task execution context exists in the queue
		 * @param taskContext task execution context
		 * @return true if yes, false otherwise
		 */
		public synchronized boolean contains(TaskExecutionContext taskContext) {
			// Uses TaskExecutionContext.equals, whereas complete() compares ids.
			if(activeTask == null && this.taskQueue.isEmpty()) {
				return false;
			}
			if(activeTask != null && activeTask.equals(taskContext)) {
				return true;
			}
			for(TaskExecutionContext c : this.taskQueue) {
				if(c.equals(taskContext)) {
					return true;
				}
			}			
			return false;
		}
				
		/**
		 * Moves only the waiting tasks into the collection and empties the list. The active task
		 * keeps its slot. Returns how many were moved.
		 */
		public synchronized int drainTo(Collection<TaskExecutionContext> collection) {
			int count = 0;
			for(TaskExecutionContext ctx : taskQueue) {
				collection.add(ctx);
				++count;
			}
			taskQueue.clear();
			return count;
		}
		private synchronized TaskExecutionContext getNextTask() {
			if(!this.taskQueue.isEmpty()) {
				for(TaskExecutionContext t: this.taskQueue) {
					if(requiresAgentLock(t)) {
						// A failed lockAgent means another task holds this agent, so the loop
						// moves on to the next waiting task rather than stopping.
						if(!getInstance().lockAgent(t.getAgent())) {
							continue;
						}
					}
					// Removing inside the for-each works only because the method returns right
					// after, so the iterator is never advanced again.
					this.taskQueue.remove(t);
					return t;
				}
			}						
			return null;
		}
	}
	
	
	/**
	 * Task queues keyed by disk safe id
	 */
	private final Map<UUID, DiskSafeTaskQueue> taskQueues;
	/**
	 * Ids of agents currently held by an agent-lock task, each at most once. It is read and
	 * changed only in lockAgent and unlockAgent, under the singleton's monitor.
	 */
	private final List<UUID> agentLocks;
	
	private DiskSafeTaskManager() {
		// Hashtable methods synchronize on the table itself, and every iteration below also holds
		// that same monitor through synchronized(taskQueues).
		taskQueues =  new Hashtable<UUID, DiskSafeTaskQueue>();
		agentLocks =  new ArrayList<UUID>();
	}
	
	
	/**
	 * Singleton instance of the disk safe task manager
	 * @return the singleton instance, created on first use
	 */
	public static synchronized DiskSafeTaskManager getInstance() {
		// Created lazily under the class monitor, so concurrent first calls get the same instance.
		if(instance == null) {
			instance = new DiskSafeTaskManager();
		}
		return instance;
	}
	
	/* (non-Javadoc)
	 * @see com.dalralin.backup.server.task.manager.TaskManager#queueTask(com.dalralin.backup.server.om.pojo.TaskExecutionContext)
	 */
	public void queueTask(final TaskExecutionContext taskContext) throws TaskException {

		Class<? extends Task> clazz = taskContext.getTaskClass();
		// Only subclasses of BaseDiskSafeTask are accepted; anything else is a caller error.
		if (!(BaseDiskSafeTask.class.isAssignableFrom(clazz))) {
			throw new IllegalArgumentException("Task is not a disk safe task");
		}

		DiskSafeTaskQueue queue;		
		DiskSafeTaskInstance ti;
		DiskSafePointer diskSafePointer;

		// Tasks that need no slot skip the queues entirely, so contains and shutdown never see
		// them.
		if(!requiresDiskSafeLock(taskContext)) {
			TaskSchedulerWrapper.getInstance().getTaskScheduler().activateTask(taskContext);
			return;
		}		
		ti = (DiskSafeTaskInstance) taskContext.getTaskInstance();
		diskSafePointer = ti.getDiskSafePointer();
		// Without a disk safe pointer there is no queue key, so the task runs unqueued.
		if (diskSafePointer == null) {
			TaskSchedulerWrapper.getInstance().getTaskScheduler().activateTask(taskContext);
			return;
		}
		
		// The lookup and creation happen under one monitor, so two concurrent callers cannot
		// create two queues for the same disk safe.
		synchronized (taskQueues) {
			if (!taskQueues.containsKey(diskSafePointer.getId())) {
				taskQueues.put(diskSafePointer.getId(), new DiskSafeTaskQueue());
			}
			queue = taskQueues.get(diskSafePointer.getId());
		}
		synchronized (queue) {
			queue.queue(taskContext);
		}		
	}
	

	/* (non-Javadoc)
	 * @see com.dalralin.backup.server.task.manager.TaskManager#notifyComplete(com.dalralin.backup.server.om.pojo.TaskExecutionContext)
	 */
	public void notifyComplete(TaskExecutionContext taskContext) {
		// Reload the task execution context from the entity manager
		taskContext = EntityManagerFacade.findPOJO(TaskExecutionContext.class, taskContext.getId());

		Class<? extends Task> clazz = taskContext.getTaskClass();
		if (!(BaseDiskSafeTask.class.isAssignableFrom(clazz))) {
			throw new IllegalArgumentException("Task is not a disk safe task");
		}

		UUID diskSafeID = null;
		DiskSafeTaskQueue dsq;
		DiskSafeTaskInstance ti;
		DiskSafePointer diskSafePointer;
		
		// The disk safe id is looked up in turn from the task instance's pointer, the context data
		// stored under "diskSafeID", and finally the agent's disk safe pointer; the first non-null
		// result is used.
		if (taskContext.getTaskInstance() != null) {
			ti = (DiskSafeTaskInstance) taskContext.getTaskInstance();
			diskSafePointer = ti.getDiskSafePointer();
			if (diskSafePointer != null)
				diskSafeID = diskSafePointer.getId();
		}
		if(diskSafeID == null) {
			diskSafeID = (UUID) TaskFacade.make().getTaskExecutionContextData(
					taskContext,
					"diskSafeID");
		}
		if (diskSafeID == null) {
			diskSafePointer = DiskSafeFacade.make().getDiskSafePointerByAgent(
					taskContext.getAgent());
			if (diskSafePointer != null) {
				diskSafeID = diskSafePointer.getId();
			}
		}
		// With no disk safe found, a system file restore returns quietly and any other task is
		// logged as an error. In both cases no queue is touched.
		if (diskSafeID == null) {
			ti = (DiskSafeTaskInstance) taskContext.getTaskInstance();
			FileRestoreSpec fileRestoreSpec = (FileRestoreSpec) TaskFacade
					.make().getTaskInstanceData(ti, "fileRestoreSpec");
			if (fileRestoreSpec.getRestoreSystemFile())
				return;

			logger.error("Error.Main.could-not-find-disk-safe-id-for-task-id-x", taskContext.getId());
			return;
		}	
		
		synchronized (taskQueues) {
			dsq = taskQueues.get(diskSafeID);			
		}
		// No queue means nothing was ever queued for this disk safe, so there is no slot to free.
		if (dsq == null) {
			return;
		}
		synchronized (dsq) {		
			dsq.complete(taskContext);
		}
		// Releasing an agent lock can unblock waiting tasks on other disk safes, so every queue
		// gets a chance to start one. Queues whose slot is held return at once.
		if(requiresAgentLock(taskContext)) {
			synchronized(taskQueues) {
				Iterator<Map.Entry<UUID, DiskSafeTaskQueue>> i = taskQueues.entrySet().iterator();
				while(i.hasNext()) {				
					i.next().getValue().checkForNextTask();
				}
			}
		}
	}
	
	/**
	 * Marks a task cancelled without touching queues or locks; every caller here has already taken
	 * the task out of its slot or waiting list. A task that never ran gets an execution time too,
	 * so both times are set.
	 */
	protected void stopTask(TaskExecutionContext taskContext, String msg) {
		taskContext.setRunningStatus("Errors.Main.task-interrupted");
		taskContext.setState(TaskState.CANCELLED);
		if(taskContext.getExecutionTime() == null) {
			taskContext.setExecutionTime(new Date());
		}
		taskContext.setCompletionTime(new Date());	
		logInterruption(taskContext, msg);
	}
	
	/**
	 * Records an alert carrying a WARN log message with the resolved text of msg, then saves the
	 * context so the state set by stopTask is stored. A persistence error is logged, not thrown,
	 * so cancel and shutdown carry on.
	 */
	protected void logInterruption(TaskExecutionContext taskContext, String msg){
		TaskAlert alert = null;
		try{
			alert = EntityManagerFacade.mergePOJO(
					TaskFacade.make().newAlert(taskContext, "Alerts.Main.task-interrupted"));	
			TaskLogMessage logMsg = TaskFacade.make().newWARNLogMessage(
							taskContext, 
							"Errors.Main.task-interrupted-log-message", 
							logger.getMsgString(msg));
			TaskFacade.make().addAlertLogMessage(alert, logMsg);
			
			EntityManagerFacade.mergePOJO(taskContext);
		}
		catch(PersistenceException e) {
			logger.error(e, "Messages.Main.could-not-save-alert-to-om");
		}
	}
	
	/* (non-Javadoc)
	 * @see com.dalralin.backup.server.task.manager.TaskManager#shutdown()
	 */
	public void shutdown() {
		
		/*
		 * Build buffer of all tasks queueing in this task manager.
		 * Then, for every task, attempt to stop it.
		 */
		ArrayList<TaskExecutionContext> taskBuffer = new ArrayList<TaskExecutionContext>();
		// Only waiting tasks are drained. Active tasks keep their slots and are left running.
		synchronized(taskQueues) {
			Iterator<Map.Entry<UUID, DiskSafeTaskQueue>> i = taskQueues.entrySet().iterator();
			while(i.hasNext()) {
				DiskSafeTaskQueue queue = i.next().getValue();
				queue.drainTo(taskBuffer);					
			}
		}		
		// Tasks are stopped after the taskQueues monitor is released, once every queue has been
		// emptied.
		Iterator<TaskExecutionContext> i = taskBuffer.iterator();
		while(i.hasNext()) {
			stopTask(i.next(), "Messages.Main.task-shutting-down" );
		}
		// The count logged is the number of waiting tasks stopped, not including any running ones.
		logger.info("Messages.Main.disk-safe-task-manager-shutting-down", taskBuffer.size());
	}
	
	/* (non-Javadoc)
	 * @see com.dalralin.backup.server.task.manager.TaskManager#cancelTask(com.dalralin.backup.server.om.pojo.TaskExecutionContext, long)
	 */
	public boolean cancelTask(TaskExecutionContext taskContext, long timeOut) {
		Class<? extends Task> clazz = taskContext.getTaskClass();
		if (!(BaseDiskSafeTask.class.isAssignableFrom(clazz))) {
			throw new IllegalArgumentException("Task is not a disk safe task");
		}
		
		DiskSafeTaskQueue queue = null;		
		DiskSafeTaskInstance ti;
		DiskSafePointer diskSafePointer;
		
		// Tasks that need no slot never enter a queue, so they are cancelled through their
		// execution pool. When there is no pool there is nothing to cancel, which is reported as
		// success.
		if(!requiresDiskSafeLock(taskContext)) {
			TaskExecutionPool poolExecutor = TaskSchedulerWrapper.getInstance().getTaskScheduler().getTaskExecutionPool(taskContext);
			if(poolExecutor == null) {
				return true;
			}
			return poolExecutor.cancelTask(taskContext, timeOut);
		}
			
		// The id comes from the pointer, then from the "diskSafeID" context data. Unlike
		// notifyComplete, the agent's disk safe is not consulted here.
		UUID diskSafeID = null;
		if (taskContext.getTaskInstance() != null) {
			ti = (DiskSafeTaskInstance) taskContext.getTaskInstance();
			diskSafePointer = ti.getDiskSafePointer();
			if (diskSafePointer != null)
				diskSafeID = diskSafePointer.getId();
		}
		if(diskSafeID == null) {
			diskSafeID = (UUID) TaskFacade.make().getTaskExecutionContextData(
					taskContext,
					"diskSafeID");
		}
		
		// Without an id, every queue is searched for the context using equals.
		if(diskSafeID == null) {
			synchronized (taskQueues) {
				Iterator<Map.Entry<UUID, DiskSafeTaskQueue>> i = taskQueues.entrySet().iterator();
				while(i.hasNext()) {
					DiskSafeTaskQueue dsq = i.next().getValue();
					if(dsq.contains(taskContext)) {
						queue = dsq;
						break;
					}
				}
			}
		}
		else {
			synchronized (taskQueues) {
				queue = taskQueues.get(diskSafeID);			
			}
		}
		// The task is in no queue, so there is nothing to cancel, and that counts as success.
		if (queue == null) {
			return true;
		}
	
		// For the active task, the alert is recorded before the cancel attempt, so it is logged
		// even when cancelTask then fails and false is returned.
		if(queue.getActiveTask() != null && queue.getActiveTask().equals(taskContext)) {
			TaskExecutionPool poolExecutor = TaskSchedulerWrapper.getInstance().getTaskScheduler().getTaskExecutionPool(taskContext);
			if(poolExecutor == null){
				return true;
			}
			
			logInterruption(taskContext, "Errors.Main.task-canceled");
									
			boolean cancelStatus = poolExecutor.cancelTask(taskContext, timeOut);
			if(cancelStatus) {
				// This releases the agent lock and starts the next task on this disk safe. Other
				// disk safes are rechecked when an agent lock was released.
				queue.complete(taskContext);
				if(requiresAgentLock(taskContext)) {
					synchronized(taskQueues) {
						Iterator<Map.Entry<UUID, DiskSafeTaskQueue>> i = taskQueues.entrySet().iterator();
						while(i.hasNext()) {
							i.next().getValue().checkForNextTask();
						}
					}
				}
			}
			return cancelStatus;		
		}
		else {		
			// For a waiting task, the result of the removal is ignored: true is returned and the
			// task is marked cancelled even if it was no longer waiting.
			synchronized (queue) {
				queue.removeFromQueue(taskContext);
			}			
			stopTask(taskContext, "Errors.Main.task-canceled");
			return true;
		}
	}


	/**
	 * Scans every disk safe queue. Tasks that bypassed the queues, because they need no slot or
	 * have no pointer, are never found.
	 */
	@Override
	public boolean contains(TaskInstance taskInstance) {
		synchronized (taskQueues) {
			Iterator<UUID> i = taskQueues.keySet().iterator();
			while(i.hasNext()) {
				UUID id = i.next();
				DiskSafeTaskQueue dsq = taskQueues.get(id);
				if(dsq.contains(taskInstance)) {
					return true;
				}
			}
		}
		return false;
	}


	@Override
	public boolean contains(UUID id) {
		synchronized (taskQueues) {
			Iterator<UUID> i = taskQueues.keySet().iterator();
			while(i.hasNext()) {
				UUID diskSafeId = i.next();
				DiskSafeTaskQueue dsq = taskQueues.get(diskSafeId);
				if(dsq.contains(id)) {
					return true;
				}
			}
		}
		return false;
	}


	@Override
	public boolean contains(TaskExecutionContext taskExecutionContext) {
		synchronized (taskQueues) {
			Iterator<UUID> i = taskQueues.keySet().iterator();
			while(i.hasNext()) {
				UUID diskSafeId = i.next();
				DiskSafeTaskQueue dsq = taskQueues.get(diskSafeId);
				if(dsq.contains(taskExecutionContext)) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Returns false when the agent is already held; otherwise it records the agent's id and
	 * returns true.
	 */
	private synchronized boolean lockAgent(Agent agent){
		if(agentLocks.contains(agent.getId())){
			return false;
		}
		agentLocks.add(agent.getId());
		return true;
	}
	
	/**
	 * Removes the agent's id; releasing an agent that is not held leaves the list unchanged.
	 */
	private synchronized void unlockAgent(Agent agent){
		agentLocks.remove(agent.getId());
	}
	
	
	/**
	 * Exact class match against WRITE_LOCK_CLASSES.
	 */
	public static boolean requiresDiskSafeLock(TaskExecutionContext taskContext){
		return WRITE_LOCK_CLASSES.contains(taskContext.getTaskClass());
	}
	
	public static boolean requiresAgentLock(TaskExecutionContext taskContext){
		return AGENT_LOCK_CLASSES.contains(taskContext.getTaskClass());
	}
	
	
	/**
	 * True only when a queue exists and its active task is a write-lock class. A free slot or a
	 * missing queue reads as unlocked.
	 */
	public boolean isWriteLocked(UUID diskSafeId){
		synchronized(taskQueues){
			if(!taskQueues.containsKey(diskSafeId)){
				return false;
			}
			DiskSafeTaskQueue q = taskQueues.get(diskSafeId);
			
			if(q.getActiveTask() == null){
				return false;
			}
			return requiresDiskSafeLock(q.getActiveTask());		
		}
	}
	
	/**
	 * Takes taskQueues and then the queue, the same order queueTask uses. isWriteLocked takes
	 * taskQueues again, which Java's reentrant monitors allow. The call throws if a write-lock
	 * task already holds the slot.
	 */
	public void forceWriteLock(UUID diskSafeId, TaskExecutionContext taskContext){
		synchronized(taskQueues){
			if(!taskQueues.containsKey(diskSafeId)){
				taskQueues.put(diskSafeId, new DiskSafeTaskQueue());
			}
			DiskSafeTaskQueue q = taskQueues.get(diskSafeId);
			synchronized(q){
				if(isWriteLocked(diskSafeId)){
					throw new IllegalStateException("Disk safe is already write locked!");
				}
				// The slot is set directly, with no agent lock and no scheduler activation. Tasks
				// queued on this disk safe wait until complete() is called with this context.
				q.activeTask = taskContext;
			}
		}
	}
}
