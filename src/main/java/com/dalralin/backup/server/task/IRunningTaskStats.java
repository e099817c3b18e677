/*
 * Queries a running task's kind, its network activity and its recent network throughput.
 */
package com.dalralin.backup.server.task;

public interface IRunningTaskStats {

	public boolean isDoingNetworkIO();
	
	public boolean isRestoreTask();

	public boolean isReplicationTask();
	
	public long getLastPeriodNetworkBytesPerSecond();
}
