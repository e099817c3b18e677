/*
 * Mutable serializable holder for current throughput and for counts of tasks doing network I/O.
 * Each is kept as an overall figure plus separate restore and replication figures. Every field
 * starts at zero, so a fresh instance reports no activity until a caller fills it through the
 * setters.
 */
package com.dalralin.backup.server.facade;

import java.io.Serializable;

public class RunningTaskStatsInfo implements Serializable {
	/**
	 * The zero defaults make unset values read as 0 rather than null. The setters accept null,
	 * though, and would replace them.
	 */
	protected Long totalBytesPerSecond = 0L; 
	protected Long totalRestoreBytesPerSecond = 0L; 
	protected Long totalReplicationBytesPerSecond = 0L; 
	/**
	 * These are counts of tasks, unlike the three byte rates above.
	 */
	protected Integer tasksDoingNetworkIO = 0; 
	protected Integer replicationTasksDoingNetworkIO = 0;
	protected Integer restoreTasksDoingNetworkIO = 0;
	public Long getTotalBytesPerSecond() {
		return totalBytesPerSecond;
	}
	public void setTotalBytesPerSecond(Long totalBytesPerSecond) {
		this.totalBytesPerSecond = totalBytesPerSecond;
	}
	public Long getTotalRestoreBytesPerSecond() {
		return totalRestoreBytesPerSecond;
	}
	public void setTotalRestoreBytesPerSecond(Long totalRestoreBytesPerSecond) {
		this.totalRestoreBytesPerSecond = totalRestoreBytesPerSecond;
	}
	public Long getTotalReplicationBytesPerSecond() {
		return totalReplicationBytesPerSecond;
	}
	public void setTotalReplicationBytesPerSecond(
			Long totalReplicationBytesPerSecond) {
		this.totalReplicationBytesPerSecond = totalReplicationBytesPerSecond;
	}
	public Integer getTasksDoingNetworkIO() {
		return tasksDoingNetworkIO;
	}
	public void setTasksDoingNetworkIO(Integer tasksDoingNetworkIO) {
		this.tasksDoingNetworkIO = tasksDoingNetworkIO;
	}
	public Integer getReplicationTasksDoingNetworkIO() {
		return replicationTasksDoingNetworkIO;
	}
	public void setReplicationTasksDoingNetworkIO(
			Integer replicationTasksDoingNetworkIO) {
		this.replicationTasksDoingNetworkIO = replicationTasksDoingNetworkIO;
	}
	public Integer getRestoreTasksDoingNetworkIO() {
		return restoreTasksDoingNetworkIO;
	}
	public void setRestoreTasksDoingNetworkIO(Integer restoreTasksDoingNetworkIO) {
		this.restoreTasksDoingNetworkIO = restoreTasksDoingNetworkIO;
	}	
	
	
}
