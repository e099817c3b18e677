package com.dalralin.control.task.scheduler;

import com.dalralin.control.dao.Task;
import com.dalralin.control.dao.pojo.TaskExecutionContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

/**
 * Task Runner executes the given task, passing it a TaskExecutionContext 
 * with appropriate information if necessary to identify the job being run.  
 * 
 * Each TaskRunner gets a unique sequence number when it is created, 
 * which is used for equality and hashing.
 *  
 */
public class TaskRunner implements Runnable,Comparable<TaskRunner> {
	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(TaskRunner.class);
	
	protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(TaskRunner.class);
	
	/** how long the  cancel process waits for the task to complete */
	public static final long DEFAULT_CANCEL_WAIT_TIME_SECONDS = 5L;
	
	
	/**
	 * This counter is shared by all runners and starts at 0, so every runner in the JVM gets a
	 * distinct number.
	 */
	private static final AtomicLong seq = new AtomicLong();
	private Task task;
	private TaskScheduler taskScheduler;	
	private Thread thread;
	private final Long sequenceNumber;

	
	/**
	 * The latch stays null until run() starts; cancelTask treats a null latch as a task that has
	 * already stopped.
	 */
	private CountDownLatch taskRunning = null;
	
	
	// list of hooks that are executed before a task is run
	protected Collection<TaskRunnerPrepareContextHook> prepareContextHooks = new ArrayList<TaskRunnerPrepareContextHook>();
	
	
	protected TaskRunner(Task t,TaskScheduler scheduler) {
		this.task = t;
		this.taskScheduler = scheduler;		
		sequenceNumber = seq.getAndIncrement();		
	}
	
	protected boolean cancelTask() {
		return cancelTask(DEFAULT_CANCEL_WAIT_TIME_SECONDS);
	}
	
	/**
	 * Attempts to cancel the task synchronously.  This means that 
	 * this thread will report the success or failure of the cancel task 
	 * attempt.
	 * 
	 * It is possible for a running task to not stop.  To prevent 
	 * the owner thread from hanging, all cancel operations are allowed a 
	 * given time to complete within before returning false.
	 * 
	 * @param seconds
	 * 	Time to wait for the task to stop.
	 * @return
	 * 	true if the cancel operation succeeded in the given time frame, 
	 *  false otherwise
	 */
	protected boolean cancelTask(long seconds) {		
		boolean taskStopped = false;
		if(task != null) {
			// has the signal already been sent?
			// if so, don't send it again
			if(task.hasInterruptSignal()) {
				return false;
			}
			// stop the task and then wait 
			// for the running thread to finish completing
			task.cancel();
			if(this.taskRunning != null) {				
				try {
					// This returns false on timeout, and an interrupt during the wait also leaves
					// taskStopped false.
					taskStopped = taskRunning.await(seconds, TimeUnit.SECONDS);
				} catch (InterruptedException e) {}				
			} else {
				taskStopped = true;
			}			
			if(taskStopped) {				
				// run() also calls finish in its own finally, so a running task that is cancelled
				// can be finished twice.
				task.finish();				
			}
		}
		return taskStopped;
	}
	
	
	protected void stopTask() {
		task.stop(logger.getMsgString("Messages.Main.task-shutting-down"));
		task.finish();
	}
	
	public Task getTask() {
		return task;
	}
	
	protected Long getSequenceNumber() {
		return sequenceNumber;
	}
	
	
	protected Thread getThread() {
		return thread;
	}

	protected void setThread(Thread thread) {
		this.thread = thread;
	}

	/**
	 * Adds a new hook that is executed to prepare additional context
	 * at the time the task is being run, not scheduled.
	 * @param prepareContextHook
	 */
	public void addPrepareContextHook(TaskRunnerPrepareContextHook prepareContextHook) {
		this.prepareContextHooks.add(prepareContextHook);
	}
	
	@Override
	public void run() {
		// Because the latch is created here, a cancel that arrives before run begins sees null and
		// does not wait.
		this.taskRunning = new CountDownLatch(1);	
		
		try {
			TaskExecutionContext ctx = task.getTaskExecutionContext();
			
			// The context and its instance must be non-null. If this line or a hook throws, the
			// outer finally still reports completion and releases the latch.
			logger.info("Messages.Main.executing-task",ctx.getId(),ctx.getTaskInstance().getName());
			// run the prepare context hooks this gets the ability to 
			// manipulate the context before the task is actually run
			for(TaskRunnerPrepareContextHook prepareContextHook : prepareContextHooks) {
				// Hooks run in insertion order, and each receives the context returned by the
				// previous one.
				ctx = prepareContextHook.prepare(ctx);				
			}
			
			try {
				task.setTaskExecutionContext(ctx);
				// An InterruptedException ends the task quietly and is not flagged as an execution
				// error.
				task.run();
			} catch(InterruptedException ie) {}
			catch (Throwable t) {		
				task.setErrorDuringExecution(true);
				t.printStackTrace();			
				logger.error(t,"Errors.Main.unexpected-error-executing-task");
			} finally {				
				try {					
					task.finish();
				} catch (Throwable t) {
					logger.error(t, "Errors.Main.error-finishing-task");
				}
			}			
		} finally {
			try {
				// tell the task scheduler the task has completed
				taskScheduler.completeTask(task.getTaskExecutionContext());
			} catch (Throwable t) {
				logger.error(t, "Errors.Main.error-finishing-task");
			} finally {
				// The latch is released last, so a waiting cancelTask returns only after
				// completion has been reported.
				taskRunning.countDown();
			}
		}
	}
	
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The hash depends only on the sequence number, which keeps it consistent with equals.
		result = prime * result
				+ ((sequenceNumber == null) ? 0 : sequenceNumber.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Because of this check, a subclass instance is never equal to a plain TaskRunner.
		if (getClass() != obj.getClass())
			return false;
		TaskRunner other = (TaskRunner) obj;
		if (sequenceNumber == null) {
			if (other.sequenceNumber != null)
				return false;
		} else if (!sequenceNumber.equals(other.sequenceNumber))
			return false;
		return true;
	}
	
	@Override
	public int compareTo(TaskRunner o) {	
		TaskRunner taskRunner1 = this;
		TaskRunner taskRunner2 = o;	
		
		if(!(taskRunner1 instanceof TaskRunner) || !(taskRunner2 instanceof TaskRunner)) {
			throw new IllegalArgumentException("TaskRunner can only compare classes of type TaskRunner");
		}		
		
		Task task1 = taskRunner1.getTask();
		Task task2 = taskRunner2.getTask();
		
		// first compare on priority		
		if(!task1.getPriority().equals(task2.getPriority())) {
			// A lower priority value sorts first, so the queue hands it out first.
			return task1.getPriority().compareTo(task2.getPriority());
		}
		
		// then compare on scheduled time
		// the earlier scheduled task comes first
		Date task1DateAddedToQueue = task1.getTaskExecutionContext().getScheduledTime();
		Date task2DateAddedToQueue = task2.getTaskExecutionContext().getScheduledTime();
		// Ties on priority go to the earlier scheduled time. Equal priority and time compare as 0
		// even between unequal runners, so their order is unspecified.
		return task1DateAddedToQueue.compareTo(task2DateAddedToQueue);
	}
}
