/*
 * Serializable holder that pairs a task context id with a recovery point id; both fields start
 * null and are set only by the constructor.
 */
package com.dalralin.backup.server.worker.db;

import com.dalralin.backup.server.om.uuid.UUID;

import java.io.Serializable;

public class DatabaseBackupStats implements Serializable {

	static final long serialVersionUID = 1;

	protected UUID taskCTXId = null;

	protected Long recoveryPointID = null;

	public DatabaseBackupStats(UUID taskCTXId, Long recoveryPointID) {
		this.taskCTXId = taskCTXId;
		this.recoveryPointID = recoveryPointID;
	}

}
