/*
 * Restores the SQL Server writer's components for a recovery point. The constructors store the
 * inputs and record the recovery point ID and the number of selected databases in the database
 * restore stats. run starts the component restore, sends the VSS XML file, and sends the
 * components through an AgentSendSQLServerComponentsWorker built with false. It then restores the
 * selected databases' files, sends the finish request, and sends the components again through a
 * worker built with true.
 */
package com.dalralin.backup.server.worker.db.sqlserver;

import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.component.ComponentData;
import com.dalralin.backup.server.net.CommonProto;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.DatabaseRestoreStats;
import com.dalralin.backup.server.task.FileRestoreSpec;
import com.dalralin.backup.server.worker.AgentChannel;
import com.dalralin.backup.server.worker.AgentWorkerException;
import com.dalralin.backup.server.worker.component.AgentSendVSSComponentsWorker;
import com.dalralin.backup.server.worker.component.ComponentRestoreWorker;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SQLServerInstanceRestoreWorker extends ComponentRestoreWorker {
	protected DatabaseRestoreStats _dbRestoreStats;
	protected Set<AgentSendVSSComponentsWorker.RestoreWrapper> setOfSuccessfullComponents = new HashSet<AgentSendVSSComponentsWorker.RestoreWrapper>();

	public SQLServerInstanceRestoreWorker(AgentChannel channel,
			DiskSafeMetaData dsmd, RecoveryPoint recoveryPoint,
			List<AgentSendVSSComponentsWorker.RestoreWrapper> selectedDatabase, String vssSnapshotID,
			CommonProto.SystemVersionInfo.OsFlags osFlags, DatabaseRestoreStats dbRestoreStats,
			FileRestoreSpec fileRestoreSpec) {
		// Delegates to the full constructor with a null task execution context.
		this(null, channel, dsmd, recoveryPoint, selectedDatabase,
				vssSnapshotID, osFlags, dbRestoreStats, fileRestoreSpec);
	}

	public SQLServerInstanceRestoreWorker(
			TaskExecutionContext taskExecutionContext, AgentChannel channel,
			DiskSafeMetaData dsmd, RecoveryPoint recoveryPoint,
			List<AgentSendVSSComponentsWorker.RestoreWrapper> selectedDatabase, String vssSnapshotID,
			CommonProto.SystemVersionInfo.OsFlags osFlags, DatabaseRestoreStats dbRestoreStats,
			FileRestoreSpec fileRestoreSpec) {
		super(taskExecutionContext, channel, dsmd, recoveryPoint,
				selectedDatabase, vssSnapshotID, osFlags, fileRestoreSpec);
		this._recoveryPoint = recoveryPoint;
		this._dsmd = dsmd;
		this._vssSnapshotID = vssSnapshotID;
		this._selectedDatabase = selectedDatabase;
		this._osFlags = osFlags;
		this._dbRestoreStats = dbRestoreStats;
		this._fileRestoreSpec = fileRestoreSpec;
		this._dbRestoreStats = dbRestoreStats;
		// The stats object is dereferenced here, so a null dbRestoreStats throws
		// NullPointerException during construction.
		this._dbRestoreStats.setRecoveryPointID(this._recoveryPoint.getId());
		// The databases-selected count is the size of the list as passed in; later changes to the
		// list do not update it.
		this._dbRestoreStats.setDatabasesSelected(this._selectedDatabase
				.size());
	}

	/**
	 * getWriterName reports this constant's value, which identifies the VSS writer these
	 * components belong to.
	 */
	protected final ComponentData.SupportedWriters WRITER_NAME = ComponentData.SupportedWriters.SQL_SERVER_WRITER;

	@Override
	public String getWriterName() {
		return WRITER_NAME.getValue();
	}

	@Override
	public void run() throws AgentWorkerException {
		// The start request and the VSS XML file are sent before any component is sent.
		setUp();
		sendComponentStartRestoreRequestWrapper();
		this.sendVSSXMLFile();
		AgentSendSQLServerComponentsWorker errWorker = new AgentSendSQLServerComponentsWorker(ctx,
				this._channel, this._selectedDatabase, this._dsmd,
				this._dbRestoreStats, false);
		sendComponents(errWorker);

		// A failure while restoring files does not end the run: it raises an alert, saves the task
		// execution context and falls through to the finish steps.
		try {
			restoreFiles(this._selectedDatabase);
		} catch (Exception e) {
			assureAlertErrorWithException(e,
					"Alerts.Main.could-not-restore-database",
					"Errors.Main.failed-to-restore-files-for-databases");
			saveTaskExecutionContext();
		}
		// The finish request and the second component send run whether or not restoreFiles threw.
		this.sendComponentFinishRestoreRequestWrapper();
		errWorker = new AgentSendSQLServerComponentsWorker(ctx,
				this._channel, this._selectedDatabase, this._dsmd,
				this._dbRestoreStats, true);
		sendComponents(errWorker);
	}

	@Override
	public boolean getSuccess() {
		return success;
	}

	@Override
	public void setSuccess(boolean success) {
		this.success = success;

	}
}
