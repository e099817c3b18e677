/*
 * Groups one pool snapshot for each kind of task pool, seven in all, so they can be reported
 * together. The constructor fills every slot with an empty snapshot, so a getter returns zeroed
 * values instead of null unless a setter has passed null. Setters replace a whole snapshot
 * reference. Getters return the held object itself, so a caller can fill its fields in place.
 */
package com.dalralin.backup.server.api.configuration;

public class TaskSchedulerStatistics {
	
	
	
	/**
	 * Protected, so subclasses can replace pools directly without the setters.
	 */
	protected TaskExecutionPoolInformation taskPolicyPool;
	protected TaskExecutionPoolInformation taskRestorePool;
	protected TaskExecutionPoolInformation taskGenericPool;
	protected TaskExecutionPoolInformation taskVerifyPool;
	protected TaskExecutionPoolInformation taskReplicationPool;
	protected TaskExecutionPoolInformation longTermArchivePool;
	protected TaskExecutionPoolInformation truVerifyPool;
	
	/**
	 * Creates all seven snapshots up front, so callers can read any pool, or fill one in, without
	 * a null check.
	 */
	public TaskSchedulerStatistics()
	{
		taskPolicyPool = new TaskExecutionPoolInformation();
		taskRestorePool = new TaskExecutionPoolInformation();
		taskGenericPool = new TaskExecutionPoolInformation();
		taskVerifyPool = new TaskExecutionPoolInformation();
		taskReplicationPool = new TaskExecutionPoolInformation();
		longTermArchivePool = new TaskExecutionPoolInformation();
		truVerifyPool = new TaskExecutionPoolInformation();
	}

	public void setPolicyPoolInformation(TaskExecutionPoolInformation taskPolicyPool)
	{
		this.taskPolicyPool = taskPolicyPool;
	}
	
	public TaskExecutionPoolInformation getPolicyPoolInformation()
	{
		return taskPolicyPool;
	}
	
	public void setRestorePoolInformation(TaskExecutionPoolInformation taskRestorePool)
	{
		this.taskRestorePool = taskRestorePool;
	}
	
	public TaskExecutionPoolInformation getRestorePoolInformation()
	{
		return taskRestorePool;
	}
	
	public void setGenericPoolInformation(TaskExecutionPoolInformation taskGenericPool)
	{
		this.taskGenericPool = taskGenericPool;
	}
	
	public TaskExecutionPoolInformation getGenericPoolInformation()
	{
		return taskGenericPool;
	}
	
	
	public void setVerificationPoolInformation(TaskExecutionPoolInformation taskVerifyPool)
	{
		this.taskVerifyPool = taskVerifyPool;
	}
	
	public TaskExecutionPoolInformation getVerificationPoolInformation()
	{
		return taskVerifyPool;
	}
	
	public void setReplicationPoolInformation(TaskExecutionPoolInformation taskReplicationPool)
	{
		this.taskReplicationPool = taskReplicationPool;
	}
	
	public TaskExecutionPoolInformation getReplicationPoolInformation()
	{
		return taskReplicationPool;
	}

	/**
	 * Unlike the other pools, this accessor pair has no "Information" suffix in its name.
	 */
	public TaskExecutionPoolInformation getLongTermArchivePool() {
		return longTermArchivePool;
	}

	public void setLongTermArchivePool(
			TaskExecutionPoolInformation longTermArchivePool) {
		this.longTermArchivePool = longTermArchivePool;
	}
	
	public TaskExecutionPoolInformation getTruVerifyPoolInformation()
	{
		return this.truVerifyPool;
	}
	
	public void setTruVerifyPoolInformation(TaskExecutionPoolInformation truVerifyPool)
	{
		this.truVerifyPool = truVerifyPool;
	}
	
}
