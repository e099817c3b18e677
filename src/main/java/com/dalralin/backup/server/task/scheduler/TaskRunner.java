package com.dalralin.backup.server.task.scheduler;

import com.dalralin.backup.server.om.entity.TaskState;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.task.Task;
import com.dalralin.backup.server.task.BaseTask;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import mazz.i18n.LoggerFactory;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.log4j.Logger;

/**
 * Wraps a task in a runnable and provides observable lifecycle phases.
 * 
 * Implements Comparable using Task's priority and scheduled execution time.
 */
public class TaskRunner implements Runnable, Comparable<TaskRunner> {
	/**
	 * Localized logger: messages are passed as keys with arguments, not literal text.
	 */
	protected static final mazz.i18n.Logger			logger									= LoggerFactory.getLogger(TaskRunner.class);
	protected static final Logger	debug									= Logger.getLogger(TaskRunner.class);
	/**
	 * Default bound for cancelTask() when waiting for a running task to stop.
	 */
	public static final long								DEFAULT_CANCEL_WAIT_TIME_MILLISECONDS	= 5000L;

	private Task											task;
	private TaskScheduler									taskScheduler;
	private Thread										thread;
	/**
	 * Unique per runner within this JVM; equals and hashCode use only this value.
	 */
	private final Long										sequenceNumber;
	/**
	 * Stays null until run() starts, and cancelTask reads null as "never started".
	 */
	private CountDownLatch									taskRunning								= null;

	protected Collection<TaskRunnerPrepareContextHook>		prepareContextHooks						= new ArrayList<TaskRunnerPrepareContextHook>( );
	private static final AtomicLong							seq										= new AtomicLong( 0 );

	public TaskRunner ( Task task, TaskScheduler taskScheduler ) {
		this.task = task;
		this.taskScheduler = taskScheduler;
		// getAndIncrement hands out 0, 1, 2, ... in construction order.
		this.sequenceNumber = seq.getAndIncrement( );
	}

	/**
	 * Attempt to cancel the task
	 * @return True if the task was not running (or was queued), or if the task was successfully cancelled in the defined maximum time frame.
	 *         False if there is no task or it already has an interrupt signal.
	 */
	protected boolean cancelTask ( ) {
		return cancelTask( DEFAULT_CANCEL_WAIT_TIME_MILLISECONDS );
	}

	/**
	 * Attempt to cancel the task
	 * @param maxWaitMilliseconds
	 *            Maximum wait time. If elapsed and the task doesn't cancel, will return false.
	 * @return True if the task was not running (or was queued), or if the task was successfully cancelled in the defined maximum time frame.
	 *         False if there is no task or it already has an interrupt signal.
	 */
	protected boolean cancelTask ( long maxWaitMilliseconds ) {
		boolean outcome = false;
		if ( task == null )
			return outcome;

		// A task that already has an interrupt signal is not cancelled again, and finish() is not
		// called.
		if ( task.hasInterruptSignal( ) )
			return false;

		task.cancel( );

		// A missing execution context counts as not queued.
		boolean isQueued = task.getTaskExecutionContext( ) == null ? false : task.getTaskExecutionContext( ).getState( ).equals( TaskState.QUEUED );
		// A task that has not started, or is still queued, is not waited on and cancels at once.
		if ( taskRunning == null || isQueued ) {
			outcome = true;
		} else {
			try {
				// await returns false on timeout; an interrupt also leaves outcome false.
				outcome = taskRunning.await( maxWaitMilliseconds, TimeUnit.MILLISECONDS );
			} catch ( InterruptedException e ) {
			}
		}

		if ( outcome ) {
			// Only when the task stopped or never ran; after a timeout the running thread still
			// owns finish().
			task.finish( );
		}

		return outcome;
	}

	protected void stopTask ( ) {

		task.stop( logger.getMsgString( "Messages.Main.task-shutting-down" ) );
		task.finish( );
	}

	public Task getTask ( ) {
		return task;
	}

	protected Long getSequenceNumber ( ) {
		return sequenceNumber;
	}

	protected Thread getThread ( ) {
		return thread;
	}

	protected void setThread ( Thread thread ) {
		this.thread = thread;
	}

	public void addPrepareContextHook ( TaskRunnerPrepareContextHook hook ) {
		prepareContextHooks.add( hook );
	}

	/**
	 * Runs the task: applies the {@link TaskRunnerPrepareContextHook}s, calls {@link Task#run()} and {@link Task#finish()}, then
	 * {@link TaskScheduler#completeTask(com.dalralin.backup.server.om.pojo.TaskExecutionContext)}
	 */
	@Override
	public void run ( ) {

		// Created before anything can throw, so the outer finally can always release waiters in
		// cancelTask.
		taskRunning = new CountDownLatch( 1 );

		try {
			TaskExecutionContext taskExecutionContext = task.getTaskExecutionContext( );

			logger.info( "Messages.Main.executing-task", taskExecutionContext.getId( ), taskExecutionContext.getTaskDetails( ) );

			for ( TaskRunnerPrepareContextHook hook : this.prepareContextHooks ) {
				// Hooks run in insertion order, and each receives the context the previous one
				// returned.
				taskExecutionContext = hook.prepare( taskExecutionContext );
			}

			try {
				task.setTaskExecutionContext( taskExecutionContext );
				// The prepared context must be set on the task before run() so the task sees the
				// hooks' changes.
				task.run( );
			} catch ( InterruptedException ie ) {
				// do nothing.
			} catch ( Throwable e ) {
				task.setErrorDuringExecution( true );
				if ( e != null )
					e.printStackTrace( );
				BaseTask.alertErrorWithException( taskExecutionContext, e, "Errors.Main.unexpected-error-executing-task", "Errors.Main.unexpected-error-executing-task" );
			} finally {
				try {
					// Runs on success, error or interrupt; a failure here is logged so
					// completeTask is still reached.
					task.finish( );
				} catch ( Throwable e ) {
					logger.error( e, "Errors.Main.error-finishing-task" );
				}
			}
		} finally {
			try {
				// Re-read from the task so the scheduler gets the context set above.
				taskScheduler.completeTask( task.getTaskExecutionContext( ) );
			} catch ( Throwable e ) {
				logger.error( e, "Errors.Main.error-finishing-task" );
			} finally {
				// Counted down last, after completeTask, so a cancelTask waiter sees the run fully
				// done.
				taskRunning.countDown( );
			}
		}
	}

	@Override
	public boolean equals ( Object obj ) {
		if ( obj == null )
			return false;
		if ( obj == this )
			return true;
		if ( obj.getClass( ) != getClass( ) ) {
			return false;
		}
		TaskRunner rhs = (TaskRunner) obj;
		// Two runners wrapping the same task are still unequal, since each has its own sequence
		// number.
		return new EqualsBuilder( ).append( sequenceNumber, rhs.sequenceNumber ).isEquals( );
	}

	@Override
	public int hashCode ( ) {
		return new HashCodeBuilder( 17, 37 ).append( sequenceNumber ).toHashCode( );
	}

	/**
	 * Orders by task priority, then by scheduled time.
	 */
	@Override
	public int compareTo ( final TaskRunner other ) {

		// A null argument raises IllegalArgumentException rather than a NullPointerException.
		if ( other == null )
			throw new IllegalArgumentException( "TaskRunner can only compare classes of type TaskRunner" );

		final Task task = this.getTask( );
		final Task otherTask = other.getTask( );

		// Priority decides first; scheduled time only breaks ties between equal priorities.
		if ( !task.getPriority( ).equals( otherTask.getPriority( ) ) )
			return task.getPriority( ).compareTo( otherTask.getPriority( ) );

		return task.getTaskExecutionContext( ).getScheduledTime( ).compareTo( otherTask.getTaskExecutionContext( ).getScheduledTime( ) );

	}

}
