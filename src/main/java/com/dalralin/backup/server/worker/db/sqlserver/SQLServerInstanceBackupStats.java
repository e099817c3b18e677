/*
 * Backup statistics for one SQL Server instance, extending the generic database-instance stats
 * with a found-databases counter. The counter can be rebuilt from a task execution context and
 * written back into it under the same key, next to the type id "SQLServer". Equality and hashing
 * add the counter to the inherited instance fields.
 */
package com.dalralin.backup.server.worker.db.sqlserver;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.worker.db.DatabaseInstanceBackupStats;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class SQLServerInstanceBackupStats extends DatabaseInstanceBackupStats {

	private static final long serialVersionUID = 1L;

	/**
	 * The string literal "databasesFound" used in the constructor and in
	 * saveToTaskExecutionContext has the same value as this key.
	 */
	public static final String DI_DATABASES_FOUND_KEY = "databasesFound";

	/**
	 * Boxed so it can be read back directly as the Long stored in the context; it starts at zero
	 * for fresh stats.
	 */
	protected Long databasesFound = Long.valueOf(0);

	public static final String DI_TYPE = "SQLServer";

	public SQLServerInstanceBackupStats(UUID recoveryID, String displayName) {
		super(recoveryID, displayName);
	}

	public SQLServerInstanceBackupStats(TaskExecutionContext task_ctx,
			int i_id) {
		super(task_ctx, i_id);
		// Reloads the counter that saveToTaskExecutionContext stored for instance i_id.
		databasesFound = (Long) TaskFacade.make().getDBIContextData(task_ctx,
				i_id, "databasesFound");
	}

	public void databaseFound() {
		// A new Long replaces the old one, e.g. 4 becomes 5.
		databasesFound = Long.valueOf(databasesFound.longValue() + 1L);
	}

	public long getDatabasesFound() {
		return databasesFound.longValue();
	}

	public void setDatabasesFound(long tablespacesFound) {
		databasesFound = Long.valueOf(tablespacesFound);
	}

	@Override
	public void saveToTaskExecutionContext(TaskExecutionContext task_ctx,
			int id) throws PersistenceException {
		// The base fields are written first, and then the type id and the counter for the same
		// instance id.
		super.saveToTaskExecutionContext(task_ctx, id);
		TaskFacade.make().putDBIContextData(task_ctx, id, "typeId", "SQLServer");
		TaskFacade.make().putDBIContextData(task_ctx, id, "databasesFound",
				this.databasesFound);
	}

	@Override
	public boolean equals(Object o) {
		if (o == null)
			return false;
		if (o == this)
			return true;
		// An exact class match is required, so a subclass instance is never equal to this one.
		if (o.getClass() != getClass()) {
			return false;
		}
		SQLServerInstanceBackupStats rhs = (SQLServerInstanceBackupStats) o;
		// The superclass result and the shared instance fields are combined with databasesFound,
		// so two instances are equal only when all of these match.
		return new EqualsBuilder()
				.appendSuper(super.equals(o))
				.append(this.taskCTXId, rhs.taskCTXId)
				.append(this.recoveryPointID, rhs.recoveryPointID)
				.append(this.instanceName, rhs.instanceName)
				.append(this.instanceID, rhs.instanceID)
				.append(this.startInstanceTimestamp, rhs.startInstanceTimestamp)
				.append(this.finishedInstanceTimestamp,
						rhs.finishedInstanceTimestamp)
				.append(this.databasesFound, rhs.databasesFound).isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes the same fields that equals compares, keeping the two consistent; HashCodeBuilder
		// requires both seeds to be odd.
		return new HashCodeBuilder(97, 137).appendSuper(super.hashCode())
				.append(this.taskCTXId).append(this.recoveryPointID)
				.append(this.instanceName).append(this.instanceID)
				.append(this.startInstanceTimestamp)
				.append(this.finishedInstanceTimestamp)
				.append(this.databasesFound).toHashCode();
	}
}
