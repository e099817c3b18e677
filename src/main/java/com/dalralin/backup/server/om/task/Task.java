/*
 * Defines what a runnable server task provides: a TaskExecutionContext, a run that may throw
 * InterruptedException, cancel, kill and stop with a message, interrupt and priority queries, an
 * execution-error flag, and whether it may be scheduled.
 */
package com.dalralin.backup.server.om.task;

import com.dalralin.backup.server.om.pojo.TaskExecutionContext;

import java.io.Serializable;

public interface Task extends Serializable{
	public static final String NOTIFY_EMAIL_ADDRESS_KEY = "notifyEmailAddress";
	
	public TaskExecutionContext getTaskExecutionContext();
	public void setTaskExecutionContext(TaskExecutionContext ctx);
	
	public void cancel();
	public void kill(String message);
	public void stop(String message);
	
	public Integer getPriority();
	public Boolean hasInterruptSignal();
	public void run() throws InterruptedException;
	public void finish();
	
	public boolean scheduleable();

	public boolean isErrorDuringExecution();
	public void setErrorDuringExecution(boolean errorDuringExecution);
}
