package com.dalralin.backup.server.worker.db;

import com.dalralin.backup.server.db.DatabaseInstanceSpec;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseInstance;

import java.io.Serializable;

/**
 * Bundles a spec, an instance and its stats. The references are stored and returned as given.
 */
public class DatabaseInstanceBackupSpec implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The DatabaseInstanceSpec for which this DatabaseInstanceBackupSpec was
	 * created
	 */
	private DatabaseInstanceSpec spec;

	/**
	 * The DatabaseInstance for which this DatabaseInstanceBackupSpec was created
	 */
	private DatabaseInstance instance;

	/**
	 * The stats for the DatabaseInstance backup using these settings
	 */
	private DatabaseInstanceBackupStats stats;

	/**
	 * No argument is checked for null.
	 */
	public DatabaseInstanceBackupSpec(DatabaseInstanceSpec spec, DatabaseInstance instance, DatabaseInstanceBackupStats stats) {
		this.spec = spec;
		this.instance = instance;
		this.stats = stats;

	}

	public DatabaseInstanceSpec getDatabaseInstanceSpec() {
		return this.spec;
	}

	public DatabaseInstance getDatabaseInstance() {
		return this.instance;
	}

	public DatabaseInstanceBackupStats getStats() {
		return this.stats;
	}
}
