/*
 * Records the outcome of each SQL Server database restore sent to an agent, as a new restore
 * target option and a persisted task-history entry. The VSS component entry point turns a
 * component into a RestoreWrapper and hands it to the wrapper overload. That overload builds a
 * RestoredDatabase, counts a success or failure in the shared DatabaseRestoreStats, raises an
 * alert on failure and then persists the record.
 */
package com.dalralin.backup.server.worker.db.sqlserver;

import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabasePK;
import com.dalralin.backup.server.net.VssComponentProto;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.RestoredDatabase;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.DatabaseRestoreStats;
import com.dalralin.backup.server.worker.AgentChannel;
import com.dalralin.backup.server.worker.component.AgentSendVSSComponentsWorker;

import java.util.List;

public class AgentSendSQLServerComponentsWorker extends
		AgentSendVSSComponentsWorker {
	/**
	 * Counters shared with the caller, so restored and failed totals stay visible outside this
	 * worker.
	 */
	private DatabaseRestoreStats _dbRestoreStats;

	public AgentSendSQLServerComponentsWorker(AgentChannel agentChannel,
			List<RestoreWrapper> selectedDatabase, DiskSafeMetaData dsmd,
			DatabaseRestoreStats dbRestoreStats, Boolean saveToContext) {
		this(null, agentChannel, selectedDatabase, dsmd, dbRestoreStats,
				saveToContext);
	}

	public AgentSendSQLServerComponentsWorker(
			TaskExecutionContext taskExecutionContext,
			AgentChannel agentChannel, List<RestoreWrapper> selectedDatabase,
			DiskSafeMetaData dsmd, DatabaseRestoreStats dbRestoreStats,
			Boolean saveToContext) {
		super(taskExecutionContext, agentChannel, selectedDatabase, dsmd,
				saveToContext);
		this._selectedDatabase = selectedDatabase;
		this._dsmd = dsmd;
		this._dbRestoreStats = dbRestoreStats;
	}

	/**
	 * Prefix of the per-database option that renames the restored component.
	 */
	private final String restoreOption = "\"New Component Name\"=\"";

	@Override
	public String getRestoreOptions(String targetDatabaseName) {
		// For target "Sales" this returns "New Component Name"="Sales", with the quotes included.
		return restoreOption + targetDatabaseName + "\"";
	}

	@Override
	public void setAlert(String componentName) {
		assureAlertError("Alerts.Main.could-not-restore-database",
				"Errors.Main.sql-server-errors-during-database-restore",
				componentName);
	}

	@Override
	public void saveToTaskHistoryContext(VssComponentProto.VssComponent vssComponent,
			String alternateDataBaseName, Boolean componentOk) {
		RestoreWrapper restoreW = new RestoreWrapper();
		// The key carries only the component name; its second part is left null.
		restoreW.setID(new DatabasePK(vssComponent.getComponentName(), null));
		restoreW.setAlternateName(alternateDataBaseName);
		restoreW.setState(componentOk);
		// Forwards the component caption as the name, an empty iname and a null flag to the
		// wrapper overload.
		saveToTaskHistoryContext(restoreW, vssComponent.getCaption(), "", null);
	}

	public void saveToTaskHistoryContext(RestoreWrapper w, String name,
			String iname, Boolean showComponentOK) {
		// The record is tied to the worker's inherited context and keyed by the source database
		// name.
		RestoredDatabase ld = new RestoredDatabase(ctx, w.getID().getName());
		ld.setAllChildrenSuccessful(true);

		// The restore target is the alternate name when one was chosen; otherwise the database is
		// restored under its own name.
		if (w.getAlternateName() != null) {
			ld.setTargetDatabaseName(w.getAlternateName());
		} else {
			ld.setTargetDatabaseName(w.getID().getName());
		}
		ld.setSuccessful(w.getState());

		// getState is unboxed here, so the wrapper's state must be non-null.
		if (w.getState()) {
			_dbRestoreStats.incrementDatabasesRestored();
		} else {
			// The inherited success flag is only ever cleared here, so a single failed database
			// marks the whole run as failed.
			success = false;
			setAlert(w.getID().getName());
			_dbRestoreStats.incrementDatabasesFailed();
		}
		ld.setDisplayAllDetails(false);

		// A persistence failure only raises an alert, and the counts already taken above stay as
		// they are.
		try {
			EntityManagerFacade.persistPOJO(ld);
		} catch (PersistenceException pe) {
			assureAlertErrorWithException(
					pe,
					"Alerts.Main.errors-encountered-during-database-restore",
					"Messages.Main.failed-to-save-database-restore-status");
		}
	}
}
