/*
 * Serializable bean that pairs one disk safe pointer ID with a list of recovery point IDs, so that
 * a selection of recovery points inside one disk safe can be passed around as one object.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.om.uuid.UUID;

import java.io.Serializable;
import java.util.List;

public class RecoveryPointList implements Serializable {

	private static final long serialVersionUID = 1L;
	
	protected UUID diskSafePointerID;
	protected List<Long> recoveryPointIDs;
	
	/**
	 * The no-argument constructor leaves both fields null; fill them through the setters.
	 */
	public RecoveryPointList() { }
	
	/**
	 * Keeps the caller's list reference rather than copying it, so later changes to that list show
	 * through this object.
	 */
	public RecoveryPointList(UUID diskSafePointerID, List<Long> recoveryPointIDs) {
		this.diskSafePointerID = diskSafePointerID;
		this.recoveryPointIDs = recoveryPointIDs;
	}

	public UUID getDiskSafePointerID() {
		return diskSafePointerID;
	}

	public void setDiskSafePointerID(UUID diskSafePointerID) {
		this.diskSafePointerID = diskSafePointerID;
	}

	public List<Long> getRecoveryPointIDs() {
		return recoveryPointIDs;
	}

	public void setRecoveryPointIDs(List<Long> recoveryPointIDs) {
		this.recoveryPointIDs = recoveryPointIDs;
	}

}
