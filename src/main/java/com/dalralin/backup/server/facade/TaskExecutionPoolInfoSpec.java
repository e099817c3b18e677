/*
 * Copies ten counters and flags out of a TaskExecutionPool in its constructor and exposes them
 * only through getters. The object never changes after it is built, and it stays serializable
 * without holding on to the pool.
 */
package com.dalralin.backup.server.facade;

import com.dalralin.backup.server.task.scheduler.TaskExecutionPool;

import java.io.Serializable;

/**
 * A snapshot of one task execution pool, taken when it is built: its threads, its queue and the
 * counts of its tasks.
 */
public class TaskExecutionPoolInfoSpec implements Serializable {
	private static final long serialVersionUID = 1L;

	protected int activeCount;
	protected long completedTaskCount;
	protected boolean shutdown;
	protected boolean terminated;
	/**
	 * shutdown, terminated and terminating are three separate readings, so they can disagree if
	 * the pool changes state between them.
	 */
	protected boolean terminating;
	protected int maxPoolSize;
	protected int poolSize;
	protected int queueSize;
	protected int runningListSize;
	protected long taskCount;

	/**
	 * Each value comes from a separate call while the pool keeps running, so the figures are not
	 * taken at a single instant. For example, a task that finishes between the activeCount and
	 * completedTaskCount reads is counted as both active and completed. A null pool throws
	 * NullPointerException at the first read.
	 */
	public TaskExecutionPoolInfoSpec(TaskExecutionPool pool) {
		this.activeCount = pool.getActiveCount();
		this.completedTaskCount = pool.getCompletedTaskCount();
		this.shutdown = pool.isShutdown();
		this.terminated = pool.isTerminated();
		this.terminating = pool.isTerminating();
		this.maxPoolSize = pool.getMaximumPoolSize();
		this.poolSize = pool.getPoolSize();
		this.queueSize = pool.getQueueSize();
		this.runningListSize = pool.getRunningListSize();
		this.taskCount = pool.getTaskCount();
	}

	public int getActiveCount() {
		return activeCount;
	}
	public long getCompletedTaskCount() {
		return completedTaskCount;
	}
	public boolean isShutdown() {
		return shutdown;
	}
	public boolean isTerminated() {
		return terminated;
	}
	public boolean isTerminating() {
		return terminating;
	}
	public int getMaxPoolSize() {
		return maxPoolSize;
	}
	public int getPoolSize() {
		return poolSize;
	}
	public int getQueueSize() {
		return queueSize;
	}
	public int getRunningListSize() {
		return runningListSize;
	}
	public long getTaskCount() {
		return taskCount;
	}
}
