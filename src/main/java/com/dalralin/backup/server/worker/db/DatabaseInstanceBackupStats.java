/*
 * Tracks the backup of one database instance within a task: its name, ID, state, and start and
 * finish times. saveToTaskExecutionContext writes the stats into the task execution context under
 * an instance index, and the index-based constructor rebuilds them from it. Null timestamps are
 * stored as 0 and read back as null. The elapsed-time methods work out durations from these
 * timestamps and from the task context, which the no-argument variants look up by taskCTXId.
 */
package com.dalralin.backup.server.worker.db;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.uuid.UUID;

import java.io.Serializable;
import java.util.Date;

public class DatabaseInstanceBackupStats implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final String DI_NAME_KEY = "name";
	public static final String DI_ID_KEY = "id";
	public static final String DI_STATE_KEY = "state";
	public static final String DI_START_TIMESTAMP_KEY = "startTimestamp";
	public static final String DI_FINISH_TIMESTAMP_KEY = "finishTimestamp";
	/**
	 * saveToTaskExecutionContext writes this same value, "Base", under the "typeId" key.
	 */
	public static final String DI_TYPE = "Base";

	protected UUID taskCTXId = null;
	protected Long recoveryPointID = null;

	protected String instanceName = null;
	protected Long instanceID = null;
	protected DatabaseInstanceBackupState state = DatabaseInstanceBackupState.TODO;
	protected Date startInstanceTimestamp = null;
	protected Date finishedInstanceTimestamp = null;
	protected Integer dppBackupId = null;

	protected long dppLastCTXSave = 0;

	public DatabaseInstanceBackupStats(UUID taskCTXId, String instanceName) {
		this.taskCTXId = taskCTXId;
		this.instanceName = instanceName;
	}

	/**
	 * Reads the values that saveToTaskExecutionContext saved for the same instanceIndex. The casts
	 * need each key to hold the type written there, and recoveryPointID and dppBackupId are not
	 * restored.
	 */
	public DatabaseInstanceBackupStats(TaskExecutionContext ctx, int instanceIndex) {
		TaskFacade taskFacade = TaskFacade.make();
		this.taskCTXId = ctx.getId();
		this.instanceName = (String) taskFacade.getDBIContextData(ctx, instanceIndex, "name");
		this.instanceID = (Long) taskFacade.getDBIContextData(ctx, instanceIndex, "id");
		this.state = (DatabaseInstanceBackupState) taskFacade.getDBIContextData(ctx, instanceIndex, "state");

		// a stored value of 0 means the timestamp was never set
		Long timeStamp = (Long) taskFacade.getDBIContextData(ctx, instanceIndex, "startTimestamp");
		if ((timeStamp != null) && (timeStamp.longValue() != 0L)) {
			this.startInstanceTimestamp = new Date(timeStamp.longValue());
		} else {
			this.startInstanceTimestamp = null;
		}
		timeStamp = (Long) taskFacade.getDBIContextData(ctx, instanceIndex, "finishTimestamp");
		if ((timeStamp != null) && (timeStamp.longValue() != 0L)) {
			this.finishedInstanceTimestamp = new Date(timeStamp.longValue());
		} else {
			this.finishedInstanceTimestamp = null;
		}
	}

	/**
	 * Each call resets the start time to now and does not clear an earlier finish time.
	 */
	public void startInstance() {
		this.startInstanceTimestamp = new Date();
		setState(DatabaseInstanceBackupState.STARTED);
	}

	public void finishedInstance(boolean success) {
		this.finishedInstanceTimestamp = new Date();
		if (success) {
			setState(DatabaseInstanceBackupState.FINISHED);
		} else {
			setState(DatabaseInstanceBackupState.ERROR);
		}
	}

	/**
	 * Picks the end point by case. If the instance has not started, the result is 0. If it is
	 * unfinished while the task runs, the end is now. If it is unfinished after the task stopped,
	 * the end is the task's completion time. Otherwise the end is the finish time. For example, a
	 * start of 1000 ms and a completion of 6000 ms with no finish time give 5000.
	 */
	public long getTimeElapsedForInstanceMillis(TaskExecutionContext ctx) {
		if (this.startInstanceTimestamp == null) {
			return 0;
		}
		if ((ctx.isRunning()) && (this.finishedInstanceTimestamp == null)) {
			return new Date().getTime() - this.startInstanceTimestamp.getTime();
		}
		if ((!ctx.isRunning()) && (this.finishedInstanceTimestamp == null)) {
			return ctx.getCompletionTime().getTime() - this.startInstanceTimestamp.getTime();
		}
		return this.finishedInstanceTimestamp.getTime() - this.startInstanceTimestamp.getTime();
	}

	public long getTimeElapsedForInstanceMillis() {
		// If the task context cannot be found, the result is 0 rather than an error.
		TaskExecutionContext ctx = EntityManagerFacade.findPOJO(TaskExecutionContext.class, this.taskCTXId);
		if (ctx != null) {
			return getTimeElapsedForInstanceMillis(ctx);
		}
		return 0L;
	}

	public synchronized long getTimeElapsedForInstanceSeconds(TaskExecutionContext ctx) {
		// Integer division truncates, so 1999 ms gives 1 second.
		return getTimeElapsedForInstanceMillis(ctx) / 1000L;
	}

	public synchronized long getTimeElapsedForInstanceSeconds() {
		TaskExecutionContext ctx = EntityManagerFacade.findPOJO(TaskExecutionContext.class, this.taskCTXId);
		if (ctx != null) {
			return getTimeElapsedForInstanceSeconds(ctx);
		}
		return 0L;
	}

	public synchronized double getTimeElapsedForInstanceSecondsDouble(TaskExecutionContext ctx) {
		// The whole-second count is widened to double, so 2500 ms gives 2.0.
		return getTimeElapsedForInstanceSeconds(ctx);
	}

	public synchronized double getTimeElapsedForInstanceSecondsDouble() {
		TaskExecutionContext ctx = EntityManagerFacade.findPOJO(TaskExecutionContext.class, this.taskCTXId);
		if (ctx != null) {
			return getTimeElapsedForInstanceSecondsDouble(ctx);
		}
		return 0.0D;
	}

	public UUID getTaskCTXId() {
		return this.taskCTXId;
	}

	public void setTaskCTXId(UUID taskCTXId) {
		this.taskCTXId = taskCTXId;
	}

	public Long getRecoveryPointID() {
		return this.recoveryPointID;
	}

	public void setRecoveryPointID(Long recoveryPointID) {
		this.recoveryPointID = recoveryPointID;
	}

	public String getInstanceName() {
		return this.instanceName;
	}

	public void setInstanceName(String instanceName) {
		this.instanceName = instanceName;
	}

	public Long getInstanceID() {
		return this.instanceID;
	}

	public void setInstanceID(Long instanceID) {
		this.instanceID = instanceID;
	}

	public DatabaseInstanceBackupState getState() {
		return this.state;
	}

	public void setState(DatabaseInstanceBackupState state) {
		this.state = state;
	}

	public Date getStartInstanceTimestamp() {
		return this.startInstanceTimestamp;
	}

	public void setStartInstanceTimestamp(Date startInstanceTimestamp) {
		this.startInstanceTimestamp = startInstanceTimestamp;
	}

	public Date getFinishedInstanceTimestamp() {
		return this.finishedInstanceTimestamp;
	}

	public void setFinishedInstanceTimestamp(Date finishedInstanceTimestamp) {
		this.finishedInstanceTimestamp = finishedInstanceTimestamp;
	}

	public Integer getDPPBackupId() {
		return this.dppBackupId;
	}

	public void setDPPBackupId(Integer dppBackupId) {
		this.dppBackupId = dppBackupId;
	}

	/**
	 * Writes typeId, name, id and state, then both timestamps as epoch milliseconds, using 0 for a
	 * null timestamp. A PersistenceException from any write is rethrown, and the keys after it
	 * stay unwritten.
	 */
	public void saveToTaskExecutionContext(TaskExecutionContext ctx, int instanceIndex) throws PersistenceException {
		TaskFacade taskFacade = TaskFacade.make();
		try {
			taskFacade.putDBIContextData(ctx, instanceIndex, "typeId", "Base");
			taskFacade.putDBIContextData(ctx, instanceIndex, "name", this.instanceName);
			taskFacade.putDBIContextData(ctx, instanceIndex, "id", this.instanceID);
			taskFacade.putDBIContextData(ctx, instanceIndex, "state", this.state);
			long timeStamp = 0L;
			if (this.startInstanceTimestamp != null) {
				timeStamp = this.startInstanceTimestamp.getTime();
			}
			try {
				taskFacade.putDBIContextData(ctx, instanceIndex, "startTimestamp", Long.valueOf(timeStamp));
				timeStamp = 0L;
				if (this.finishedInstanceTimestamp != null) {
					timeStamp = this.finishedInstanceTimestamp.getTime();
				}
			} catch (PersistenceException e) {
				throw e;
			}
			taskFacade.putDBIContextData(ctx, instanceIndex, "finishTimestamp", Long.valueOf(timeStamp));
		} catch (PersistenceException e) {
			throw e;
		}
	}
}
