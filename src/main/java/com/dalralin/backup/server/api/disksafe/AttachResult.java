/*
 * Serializable holder that pairs a DiskSafe with a UUID held as originalAgentID; both fields stay
 * null until their setters are called.
 */
package com.dalralin.backup.server.api.disksafe;

import java.io.Serializable;
import java.util.UUID;

public class AttachResult implements Serializable {

	private static final long serialVersionUID = 1L;

	protected DiskSafe diskSafe;

	protected UUID originalAgentID;

	public AttachResult() {

	}

	public DiskSafe getDiskSafe() {
		return diskSafe;
	}

	public void setDiskSafe(DiskSafe diskSafe) {
		this.diskSafe = diskSafe;
	}

	public UUID getOriginalAgentID() {
		return originalAgentID;
	}

	public void setOriginalAgentID(UUID originalAgentID) {
		this.originalAgentID = originalAgentID;
	}
}
