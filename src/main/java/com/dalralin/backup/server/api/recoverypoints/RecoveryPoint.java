/*
 * Holds one recovery point of a disk safe: its agent, disk safe, numeric ID, creation time,
 * lifecycle state and the devices it covers. Every value is a boxed or reference type with plain
 * getters and setters, so any field stays null until set and nothing is checked.
 */
package com.dalralin.backup.server.api.recoverypoints;

import java.util.List;
import java.util.UUID;

public class RecoveryPoint {
	public static enum RecoveryPointState {
		REPLICATING, AVAILABLE, MERGING, MERGED, LOCKED, 
		REPLICATION_INTERRUPTED, MERGE_INTERRUPTED

	}
	
	protected UUID agentID;
	protected UUID diskSafeID;
	  
	/**
	 * Lock, unlock and merge calls need both this ID and diskSafeID set.
	 */
	protected Long recoveryPointID;
	/**
	 * Creation time given in milliseconds.
	 */
	protected Long createdOnTimestampInMillis;
	protected RecoveryPointState recoveryPointState;
	
	protected List<RecoveryPointDevice> devices; 
	
	public UUID getAgentID() {
		return agentID;
	}
	public void setAgentID(UUID agentID) {
		this.agentID = agentID;
	}
	
	public UUID getDiskSafeID() {
		return diskSafeID;
	}
	public void setDiskSafeID(UUID diskSafeID) {
		this.diskSafeID = diskSafeID;
	}
	public Long getRecoveryPointID() {
		return recoveryPointID;
	}
	public void setRecoveryPointID(Long recoveryPointID) {
		this.recoveryPointID = recoveryPointID;
	}
	public Long getCreatedOnTimestampInMillis() {
		return createdOnTimestampInMillis;
	}
	public void setCreatedOnTimestampInMillis(Long createdOnTimestampInMillis) {
		this.createdOnTimestampInMillis = createdOnTimestampInMillis;
	}
	public RecoveryPointState getRecoveryPointState() {
		return recoveryPointState;
	}
	public void setRecoveryPointState(RecoveryPointState recoveryPointState) {
		this.recoveryPointState = recoveryPointState;
	}
	public List<RecoveryPointDevice> getDevices() {
		return devices;
	}
	/**
	 * Stores the caller's list itself, not a copy, so later changes to that list show through
	 * getDevices.
	 */
	public void setDevices(List<RecoveryPointDevice> devices) {
		this.devices = devices;
	}
}
