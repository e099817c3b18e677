/*
 * Starts the MySQL server as a separate process without waiting for it, using the command line
 * from the given config; only run does any work, while the other lifecycle hooks return fixed
 * results.
 */
package com.dalralin.backup.server.db.mysql;

import com.dalralin.backup.server.db.ExternalDatabaseRunner;

/**
 * 
 * Class to run MySQL as an external process
 */
public class ExternalMySQLDatabaseRunner extends ExternalDatabaseRunner {
	private DBMySQLConfig mysqlConfig = null;

	public ExternalMySQLDatabaseRunner(DBMySQLConfig config) {
		mysqlConfig = config;
	}

	@Override
	public boolean run() {
		try {
			// Binary and arguments are joined with one space into one command; any exception while
			// launching is reported as false instead of thrown.
			execNoWait(new StringBuilder().append(mysqlConfig.getMySQLBinary()).append(" ")
					.append(mysqlConfig.getMySQLArgs()).toString());
			return true;
		} catch (Exception e) {
			return false;
		}

	}

	@Override
	public boolean stop() {
		return true;
	}

	@Override
	public boolean cleanup() {
		return false;
	}

	@Override
	public boolean postRun() {
		return false;
	}

	@Override
	public boolean preRun() {
		return false;
	}

}
