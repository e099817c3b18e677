package com.dalralin.control.task.scheduler;

/**
 * A hook for when Control starts up to perform various operations before beginning Task schedule execution. Hooks
 * can be used to re-queue tasks that did not successfully complete 
 *
 */
public interface TaskSchedulerStartUpHook {
	
	/**
	 * Called on Start up on the invoking thread before any scheduling is performed.
	 * @param taskScheduler
	 */
	public void onStartUp(TaskScheduler taskScheduler);
}
