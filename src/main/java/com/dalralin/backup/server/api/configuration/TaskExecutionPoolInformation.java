/*
 * Holds a snapshot of one task thread pool: shutdown and termination flags, thread and task
 * counts, and queue size. Every member is a getter or setter; a caller copies the values in, and
 * nothing here reads a live pool. The fields are primitives, so a new instance reads as not shut
 * down, with every count at zero.
 */
package com.dalralin.backup.server.api.configuration;

public class TaskExecutionPoolInformation {

	
	private boolean isShutdown;
	
	private boolean isTerminated;
	private boolean isTerminating;
	/**
	 * Several accessors are named differently from their fields: activeCount is ActiveThreadCount,
	 * poolSize is CurrentPoolSize and taskCount is ScheduledTaskCount.
	 */
	private int activeCount;
	private long completedTaskCount;
	
	private int maxSimultaneousTasks;
	private int poolSize;
	private long taskCount;
	private int queueSize;
	
	private int runningThreadCount;
	

	
	public void setIsShutdown(boolean isShutdown) {
		this.isShutdown = isShutdown;
	}
	public boolean getIsShutdown() {
		return isShutdown;
	}
	public void setIsTerminated(boolean isTerminated) {
		this.isTerminated = isTerminated;
	}
	public boolean getIsTerminated() {
		return isTerminated;
	}
	public void setIsTerminating(boolean isTerminating) {
		this.isTerminating = isTerminating;
	}
	public boolean getIsTerminating() {
		return isTerminating;
	}
	public void setActiveThreadCount(int activeCount) {
		this.activeCount = activeCount;
	}
	public int getActiveThreadCount() {
		return activeCount;
	}
	/**
	 * The parameter is a boxed Long but the field is a primitive long, so passing null throws
	 * NullPointerException on unboxing; the getter boxes the value again.
	 */
	public void setCompletedTaskCount(Long completedTaskCount) {
		this.completedTaskCount = completedTaskCount;
	}
	public Long getCompletedTaskCount() {
		return completedTaskCount;
	}
	public void setMaxSimultaneousTasks(int maxSimultaneousTasks) {
		this.maxSimultaneousTasks = maxSimultaneousTasks;
	}
	public int getMaxSimultaneousTasks() {
		return maxSimultaneousTasks;
	}
	public void setCurrentPoolSize(int poolSize) {
		this.poolSize = poolSize;
	}
	public int getCurrentPoolSize() {
		return poolSize;
	}
	/**
	 * Same boxed-to-primitive conversion as setCompletedTaskCount, so a null argument fails the
	 * same way.
	 */
	public void setScheduledTaskCount(Long taskCount) {
		this.taskCount = taskCount;
	}
	public Long getScheduledTaskCount() {
		return taskCount;
	}
	public void setQueueSize(int queueSize) {
		this.queueSize = queueSize;
	}
	public int getQueueSize() {
		return queueSize;
	}
	public void setRunningThreadCount(int runningThreadCount) {
		this.runningThreadCount = runningThreadCount;
	}
	public int getRunningThreadCount() {
		return this.runningThreadCount;
	}
	
	

}
