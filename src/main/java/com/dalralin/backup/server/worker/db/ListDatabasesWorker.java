/*
 * Contract for a worker whose run may throw WorkerException or be interrupted, and which returns
 * database names as strings.
 */
package com.dalralin.backup.server.worker.db;

import com.dalralin.backup.server.worker.WorkerException;

import java.util.ArrayList;

public interface ListDatabasesWorker {

	public void run() throws WorkerException, InterruptedException;

	public ArrayList<String> getDatabaseNames();

}
