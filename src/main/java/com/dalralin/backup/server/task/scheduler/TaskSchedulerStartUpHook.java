package com.dalralin.backup.server.task.scheduler;

/**
 * Task scheduler start up hook.
 * 
 * Define a startup hook to run extra logic upon scheduler startup.
 * 
 * @see TaskScheduler#addStartUpHook(TaskSchedulerStartUpHook)
 */
public interface TaskSchedulerStartUpHook {
	/**
	 * Scheduler is starting up.
	 * 
	 * Scheduler HAS NOT been started, but stuff *should* be OK.
	 * Back out of this if something is not.
	 * 
	 * @param taskScheduler
	 */
	public void onStartUp(TaskScheduler taskScheduler);
}
