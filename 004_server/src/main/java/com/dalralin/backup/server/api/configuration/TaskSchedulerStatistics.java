/*
 * Presents the scheduler's policy, restore and generic execution pools as three
 * TaskExecutionPoolInformation snapshots. Each pool object is created with the instance and stays
 * the same object. A set method copies ten values from a TaskExecutionPoolInfoSpec into it, and
 * the matching getter returns that object. The constructor is package-private, so only code in
 * this package, such as ConfigurationUtil, can create instances.
 */
package com.dalralin.backup.server.api.configuration;

import com.dalralin.backup.server.facade.TaskExecutionPoolInfoSpec;

public class TaskSchedulerStatistics {

	/**
	 * Public like its two siblings, so callers can reach it without the getter; each set method
	 * writes into one of these three objects.
	 */
	public TaskExecutionPoolInformation taskPolicyPool = new TaskExecutionPoolInformation();
	public TaskExecutionPoolInformation taskRestorePool = new TaskExecutionPoolInformation();
	public TaskExecutionPoolInformation taskGenericPool = new TaskExecutionPoolInformation();
	
	TaskSchedulerStatistics() {
	
	}
	
	/**
	 * Renames values as it copies them: active count becomes active thread count, max pool size
	 * becomes max simultaneous tasks, pool size becomes current pool size, running list size
	 * becomes running thread count and task count becomes scheduled task count. The spec must be
	 * non-null.
	 */
	public void setPolicyPoolInformation( TaskExecutionPoolInfoSpec policyPool ) {
		taskPolicyPool.setActiveThreadCount(policyPool.getActiveCount());
		taskPolicyPool.setCompletedTaskCount(policyPool.getCompletedTaskCount());
		taskPolicyPool.setIsShutdown(policyPool.isShutdown());
		taskPolicyPool.setIsTerminated(policyPool.isTerminated());
		taskPolicyPool.setIsTerminating(policyPool.isTerminating());
		taskPolicyPool.setMaxSimultaneousTasks(policyPool.getMaxPoolSize());
		taskPolicyPool.setCurrentPoolSize(policyPool.getPoolSize());
		taskPolicyPool.setQueueSize(policyPool.getQueueSize());
		taskPolicyPool.setRunningThreadCount(policyPool.getRunningListSize());
		taskPolicyPool.setScheduledTaskCount(policyPool.getTaskCount());
	}
	
	public TaskExecutionPoolInformation getPolicyPoolInformation() {
		return taskPolicyPool;
	}
	
	/**
	 * Uses the same mapping as the policy pool, written into taskRestorePool.
	 */
	public void setRestorePoolInformation( TaskExecutionPoolInfoSpec restorePool ) {
		taskRestorePool.setActiveThreadCount(restorePool.getActiveCount());
		taskRestorePool.setCompletedTaskCount(restorePool.getCompletedTaskCount());
		taskRestorePool.setIsShutdown(restorePool.isShutdown());
		taskRestorePool.setIsTerminated(restorePool.isTerminated());
		taskRestorePool.setIsTerminating(restorePool.isTerminating());
		taskRestorePool.setMaxSimultaneousTasks(restorePool.getMaxPoolSize());
		taskRestorePool.setCurrentPoolSize(restorePool.getPoolSize());
		taskRestorePool.setQueueSize(restorePool.getQueueSize());
		taskRestorePool.setRunningThreadCount(restorePool.getRunningListSize());
		taskRestorePool.setScheduledTaskCount(restorePool.getTaskCount());
	}
	
	public TaskExecutionPoolInformation getRestorePoolInformation() {
		return taskRestorePool;
	}
	
	public void setGenericPoolInformation( TaskExecutionPoolInfoSpec genericPool ) {
		taskGenericPool.setActiveThreadCount(genericPool.getActiveCount());
		taskGenericPool.setCompletedTaskCount(genericPool.getCompletedTaskCount());
		taskGenericPool.setIsShutdown(genericPool.isShutdown());
		taskGenericPool.setIsTerminated(genericPool.isTerminated());
		taskGenericPool.setIsTerminating(genericPool.isTerminating());
		taskGenericPool.setMaxSimultaneousTasks(genericPool.getMaxPoolSize());
		taskGenericPool.setCurrentPoolSize(genericPool.getPoolSize());
		taskGenericPool.setQueueSize(genericPool.getQueueSize());
		taskGenericPool.setRunningThreadCount(genericPool.getRunningListSize());
		taskGenericPool.setScheduledTaskCount(genericPool.getTaskCount());
	}
	
	public TaskExecutionPoolInformation getGenericPoolInformation() {
		return taskGenericPool;
	}

}
