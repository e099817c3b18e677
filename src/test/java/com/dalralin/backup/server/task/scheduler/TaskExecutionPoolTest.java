/*
 * Checks that raising a pool from 2 to 4 threads also raises its core size; shutdownNow in finally
 * stops the pool's threads even when an assert fails.
 */
package com.dalralin.backup.server.task.scheduler;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The task execution pool as the settings resize it (TaskSchedulerWrapper.start,
 * CDPServerFacade saving the server settings).
 */
public class TaskExecutionPoolTest {

	@Test
	public void threadCountCanBeRaised() {
		TaskExecutionPool pool = new TaskExecutionPool(2, (a, b) -> 0);
		try {
			pool.setThreadCount(4);
			assertEquals(4, pool.getThreadCount());
			assertEquals(4, pool.getCorePoolSize());
		} finally {
			pool.shutdownNow();
		}
	}
}
