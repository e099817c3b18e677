/*
 * Tracks backup progress for one MySQL instance on top of the shared database-instance stats:
 * objects found and processed, databases found and tables found. A fresh object starts every
 * counter at zero. The other constructor reloads the counters from a task execution context's
 * per-instance data, under the same keys that saveToTaskExecutionContext writes, so a save must
 * come before that reload. Progress is derived from the found and processed counts; throughput
 * also uses the elapsed time the base class computes from a task context.
 */
package com.dalralin.backup.server.worker.db.mysql;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.worker.db.DatabaseInstanceBackupStats;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class MySQLInstanceBackupStats extends DatabaseInstanceBackupStats{
    
	private static final long serialVersionUID = 1L;
	/**
	 * Key names for the per-instance context data. The constructor and saveToTaskExecutionContext
	 * spell the same strings inline, so renaming a key means changing all three places.
	 */
	public static final String DI_OBJECTS_FOUND_KEY = "objectsFound";
	public static final String DI_OBJECTS_PROCESSED_KEY = "objectsProcessed";
	public static final String DI_DATABASES_FOUND_KEY = "databasesFound";
	public static final String DI_TABLES_FOUND_KEY = "tablesFound";
	public static final String DI_TYPE = "MySQL";
	protected Long progressObjectsFound;
	protected Long progressObjectsProcessed;
	protected Long databasesFound;
	protected Long tablesFound;
		
	/**
	 * Every counter begins at zero so the increment methods and getters can unbox without a null
	 * check.
	 */
	public MySQLInstanceBackupStats(UUID taskCTXId, String instanceName) {
		super(taskCTXId, instanceName);
		this.progressObjectsFound = Long.valueOf(0);
		this.progressObjectsProcessed = Long.valueOf(0);
		this.databasesFound = Long.valueOf(0);
		this.tablesFound = Long.valueOf(0);
	}
	/**
	 * Restores the counters saved for this recovery-point slot. Each value is cast to Long, so it
	 * must have been stored as a Long, as saveToTaskExecutionContext does.
	 */
	public MySQLInstanceBackupStats(TaskExecutionContext taskCTX, int rpDataIdent) {
		super(taskCTX, rpDataIdent);
		this.progressObjectsFound = (Long) TaskFacade.make().getDBIContextData(taskCTX, rpDataIdent, "objectsFound");
		this.progressObjectsProcessed = (Long) TaskFacade.make().getDBIContextData(taskCTX, rpDataIdent, "objectsProcessed");
		this.databasesFound = (Long) TaskFacade.make().getDBIContextData(taskCTX, rpDataIdent, "databasesFound");
		this.tablesFound = (Long) TaskFacade.make().getDBIContextData(taskCTX, rpDataIdent, "tablesFound");
	}
	/**
	 * Long boxes are immutable, so each increment stores a new Long one larger than the old one.
	 */
	public void processedObject()
	{
		this.progressObjectsProcessed = Long.valueOf(this.progressObjectsProcessed.longValue() + 1L);
	}

	public void databaseFound()
	{
		this.databasesFound = Long.valueOf(this.databasesFound.longValue() + 1L);
	}

	public void tableFound()
	{
		this.tablesFound = Long.valueOf(this.tablesFound.longValue() + 1L);
	}

	/**
	 * Divides processed objects by the instance's elapsed seconds. It returns 0 when nothing has
	 * been found yet or when no positive time has elapsed, which also avoids dividing by zero.
	 * Example: 300 processed over 60.0 seconds gives 5.0.
	 */
	public double getAverageObjectsProcessedPerSecondDouble(TaskExecutionContext ctx)
	{
		if (this.progressObjectsFound.longValue() == 0L) {
			return 0.0D;
		}

		if (getTimeElapsedForInstanceSecondsDouble(ctx) <= 0.0D) {
			return 0.0D;
		}

		double totalTransactions = 0;

		totalTransactions = getProgressObjectsProcessed();
		
		return totalTransactions / getTimeElapsedForInstanceSecondsDouble(ctx);
	}

	/**
	 * Looks up the context by the stored task context ID and yields 0 if no context is found.
	 */
	public double getAverageObjectsProcessedPerSecondDouble()
	{
		TaskExecutionContext ctx = EntityManagerFacade.findPOJO(TaskExecutionContext.class, this.taskCTXId);
		if (ctx == null) {
			return 0.0D;
		}

		return getAverageObjectsProcessedPerSecondDouble(ctx);
	}

	/**
	 * Truncates the double rate toward zero, so 5.9 objects per second reports as 5.
	 */
	public long getAverageObjectsProcessedPerSecond(TaskExecutionContext taskExecutionContext)
	{
		return (long) getAverageObjectsProcessedPerSecondDouble(taskExecutionContext);
	}

	public long getAverageObjectsProcessedPerSecond()
	{
		TaskExecutionContext ctx = EntityManagerFacade.findPOJO(TaskExecutionContext.class, this.taskCTXId);
		if (ctx == null) {
			return 0L;
		}

		return getAverageObjectsProcessedPerSecond(ctx);
	}
	public long getProgressObjectsFound() {
		return this.progressObjectsFound.longValue();
	}

	public void setProgressObjectsFound(long progressObjectsFound) {
		this.progressObjectsFound = Long.valueOf(progressObjectsFound);
	}

	public long getProgressObjectsProcessed() {
		return this.progressObjectsProcessed.longValue();
	}

	public void setProgressObjectsProcessed(long progressObjectsProcessed) {
		this.progressObjectsProcessed = Long.valueOf(progressObjectsProcessed);
	}

	public long getDatabasesFound() {
		return this.databasesFound.longValue();
	}

	public void setDatabasesFound(long databasesFound) {
		this.databasesFound = Long.valueOf(databasesFound);
	}

	public long getTablesFound() {
		return this.tablesFound.longValue();
	}

	public void setTablesFound(long tablesFound) {
		this.tablesFound = Long.valueOf(tablesFound);
	}

	/**
	 * Whole percentage, truncated: 45 processed of 200 found gives 0.225, which becomes 22.
	 */
	public int getProgress()
	{
		return (int) (getProgressPercent() * 100.0D);
	}

	/**
	 * Fraction of found objects already processed, kept between 0 and 1. Zero found yields 0, and
	 * processed counts above found are capped, so 250 of 200 gives 1.0.
	 */
	public double getProgressPercent() {
		if (getProgressObjectsFound() == 0L) {
			return 0.0D;
		}

		double progressPercent = (double) this.progressObjectsProcessed.longValue() / this.progressObjectsFound.longValue();
		if (progressPercent > 1.0D) {
			return 1.0D;
		}

		return progressPercent;
	}

	/**
	 * Writes the base data first, then the type marker and the four counters under the keys the
	 * restoring constructor reads back.
	 */
	@Override
	public void saveToTaskExecutionContext(TaskExecutionContext ctx, int rpDataIdent) throws PersistenceException
	{
		super.saveToTaskExecutionContext(ctx, rpDataIdent);
		TaskFacade.make().putDBIContextData(ctx, rpDataIdent, "typeId", "MySQL");
		TaskFacade.make().putDBIContextData(ctx, rpDataIdent, "objectsFound", this.progressObjectsFound);
		TaskFacade.make().putDBIContextData(ctx, rpDataIdent, "objectsProcessed", this.progressObjectsProcessed);
		TaskFacade.make().putDBIContextData(ctx, rpDataIdent, "databasesFound", this.databasesFound);
		TaskFacade.make().putDBIContextData(ctx, rpDataIdent, "tablesFound", this.tablesFound);
	}
	/**
	 * Matches only an object of exactly the same class. It then combines the base result with the
	 * inherited identity and timestamp fields and all four counters.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj == this) {
			return true;
		}
		if (obj.getClass() != getClass()) {
			return false;
		}

		MySQLInstanceBackupStats rhs = (MySQLInstanceBackupStats) obj;
		EqualsBuilder eq = new EqualsBuilder();
		return eq.appendSuper(super.equals(obj))
				.append(this.taskCTXId, rhs.taskCTXId)
				.append(this.recoveryPointID, rhs.recoveryPointID)
				.append(this.instanceName, rhs.instanceName)
				.append(this.instanceID, rhs.instanceID)
				.append(this.startInstanceTimestamp, rhs.startInstanceTimestamp)
				.append(this.finishedInstanceTimestamp,rhs.finishedInstanceTimestamp)
				.append(this.progressObjectsFound, rhs.progressObjectsFound)
				.append(this.progressObjectsProcessed,rhs.progressObjectsProcessed)
				.append(this.databasesFound, rhs.databasesFound)
				.append(this.tablesFound, rhs.tablesFound).isEquals();
	}

	/**
	 * Hashes the same fields that equals compares, so equal objects get equal codes; the builder
	 * requires odd seeds such as 97 and 137.
	 */
	@Override
	public int hashCode() {
		HashCodeBuilder hcb = new HashCodeBuilder(97, 137);
		return hcb.appendSuper(super.hashCode()).append(this.taskCTXId).append(this.recoveryPointID).append(this.instanceName).append(this.instanceID).append(this.startInstanceTimestamp).append(this.finishedInstanceTimestamp).append(this.progressObjectsFound).append(this.progressObjectsProcessed).append(this.databasesFound).append(this.tablesFound).toHashCode();
	}
}
