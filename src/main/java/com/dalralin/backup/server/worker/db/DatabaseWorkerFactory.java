/*
 * Chooses the database-specific code for backup stats, instance discovery and connections from the
 * type on a DatabaseInstanceSpec or DatabaseConnectionInfo. MYSQL is the only type handled, and
 * each method that switches on the type throws IllegalArgumentException naming the type for any
 * other. A connection built from a spec is first turned into MySQL connection info. Each MySQL
 * connection returned is a ProxiedMysqlConnection built with the task context and the agent.
 */
package com.dalralin.backup.server.worker.db;

import com.dalralin.backup.server.db.DatabaseConnection;
import com.dalralin.backup.server.db.DatabaseConnectionInfo;
import com.dalralin.backup.server.db.DatabaseInstanceSpec;
import com.dalralin.backup.server.db.SupportedDatabaseType;
import com.dalralin.backup.server.db.mysql.MySQLDatabaseConnection;
import com.dalralin.backup.server.db.mysql.MySQLDatabaseConnectionInfo;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.worker.AgentChannel;
import com.dalralin.backup.server.worker.db.mysql.MySQLInstanceBackupStats;
import com.dalralin.backup.server.worker.db.mysql.MySQLInstanceDiscoveryWorker;
import com.dalralin.backup.server.worker.db.mysql.ProxiedMysqlConnection;

public class DatabaseWorkerFactory {
	public static DatabaseInstanceBackupStats getDatabaseInstanceBackupStats(TaskExecutionContext ctx, DatabaseInstanceSpec instanceSpec) {
		switch (instanceSpec.getType()) {
		case MYSQL:
			// Only the context ID and the instance name are passed, so the other stats fields
			// start unset.
			return new MySQLInstanceBackupStats(ctx.getId(), instanceSpec.getName());
		}
		throw new IllegalArgumentException("Unsupported database type specified: " + instanceSpec.getType());
	}

	public static DiscoverDatabaseInstanceWorker getDatabaseInstanceDiscovoryWorker(TaskExecutionContext ctx, Agent taskAgent,
			DatabaseInstanceSpec instanceSpec) {
		// Passes no channel and no volume prefix list, and does not stop the instance.
		return getDatabaseInstanceDiscovoryWorker(ctx, null, taskAgent, instanceSpec, false, null);
	}

	public static DiscoverDatabaseInstanceWorker getDatabaseInstanceDiscovoryWorker(TaskExecutionContext ctx, AgentChannel ch,
			Agent taskAgent, DatabaseInstanceSpec instanceSpec, boolean stopInstance, String volumePrefixList) {
		switch (instanceSpec.getType()) {
		case MYSQL:
			return new MySQLInstanceDiscoveryWorker(ctx, ch, taskAgent, instanceSpec, stopInstance, volumePrefixList);
		}
		throw new IllegalArgumentException("Unsupported database type specified: " + instanceSpec.getType());
	}

	/**
	 * Builds connection info from the spec and then takes the same path as the MYSQL case of the
	 * info-based overload.
	 */
	public static DatabaseConnection getConnection(TaskExecutionContext context, Agent taskAgent, DatabaseInstanceSpec instance) {
		switch (instance.getType()) {
		case MYSQL:
			return getMysqlConnection(context, taskAgent, instance);
		}
		throw new IllegalArgumentException("Unsupported database type specified: " + instance.getType());
	}

	public static DatabaseConnection getConnection(TaskExecutionContext context, Agent taskAgent, DatabaseConnectionInfo ci) {
		if (ci.getDatabaseType() == SupportedDatabaseType.MYSQL) {
			try {
				// A MYSQL type tag on a different info class is rejected here, before the cast
				// below.
				if (!(ci instanceof MySQLDatabaseConnectionInfo)) {
					throw new IllegalArgumentException("DatabaseConnectionInfo class is type: " + ci.getClass().getName()
							+ " and expected type " + MySQLDatabaseConnectionInfo.class.getName());
				}
			} catch (IllegalArgumentException e) {
				throw e;
			}
			return getMysqlConnection(context, taskAgent, (MySQLDatabaseConnectionInfo) ci);
		}
		throw new IllegalArgumentException("Unsupported database type specified: " + ci.getDatabaseType());
	}

	/**
	 * Copies the spec's connection fields, including its type, into MySQL connection info,
	 * whatever that type is.
	 */
	public static MySQLDatabaseConnectionInfo getConnectionInfoFromSpec(DatabaseInstanceSpec instance) {
		MySQLDatabaseConnectionInfo ci = new MySQLDatabaseConnectionInfo();
		ci.setUseAlternateHost(instance.getUseAlternateHostname());
		ci.setHostName(instance.getHostname());
		ci.setUserInstanceName(instance.getName());
		ci.setPort(instance.getPortNumber());
		ci.setUserName(instance.getUsername());
		ci.setPassword(instance.getPassword());
		ci.setDatabaseType(instance.getType());
		return ci;
	}

	private static MySQLDatabaseConnection getMysqlConnection(TaskExecutionContext ctx, Agent taskAgent,
			DatabaseInstanceSpec instance) {
		return getMysqlConnection(ctx, taskAgent, getConnectionInfoFromSpec(instance));
	}

	private static MySQLDatabaseConnection getMysqlConnection(TaskExecutionContext ctx, Agent taskAgent,
			MySQLDatabaseConnectionInfo ci) {
		return new ProxiedMysqlConnection(ci, ctx, taskAgent);
	}
}
