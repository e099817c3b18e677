/*
 * Contract for a worker whose run may throw WorkerException or be interrupted, and which returns a
 * DatabaseInstance from getDatabaseInstance.
 */
package com.dalralin.backup.server.worker.db;

import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseInstance;
import com.dalralin.backup.server.worker.WorkerException;

public interface DiscoverDatabaseInstanceWorker {

	public void run() throws WorkerException, InterruptedException;

	public DatabaseInstance getDatabaseInstance();

}
