package com.dalralin.control.dao;

import com.dalralin.control.dao.pojo.TaskExecutionContext;

import java.io.Serializable;

/**
 * Tasks are Serializable, so every field of an implementing class must be serializable or
 * transient.
 */
public interface Task extends Serializable {

	TaskExecutionContext getTaskExecutionContext();

	/**
	 * Run, stop, kill and cancel all act on one task instance. Its error flag is set through
	 * setErrorDuringExecution, separately from any exception thrown by run().
	 */
	void setTaskExecutionContext(
			TaskExecutionContext taskExecutionContext);

	/**
	 * Cancel a task that is scheduled in the queue
	 */
	public void cancel();

	/**
	 * Kill a task that is currently being executed
	 */
	public void kill(String reason);

	/**
	 * Stop a task that is currently being executed
	 */
	public void stop(String reason);

	/**
	 * Used to determine how urgent the task is
	 */
	public Integer getPriority();

	public Boolean hasInterruptSignal();

	/**
	 * Runs the task
	 * 
	 * @throws InterruptedException
	 *             thrown when this task is interrupted
	 */
	public void run() throws InterruptedException;

	/**
	 * Called when the runnable frees itself
	 */
	public void finish();

	public boolean scheduleable();

	public boolean isErrorDuringExecution();

	public void setErrorDuringExecution(boolean errorDuringExecution);

}
