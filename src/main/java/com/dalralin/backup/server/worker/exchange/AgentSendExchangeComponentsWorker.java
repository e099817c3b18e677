/*
 * Records the restore outcome of each Exchange VSS component. The outcomes are grouped under one
 * parent record per logical path, with one child record per component. The parent for a path is
 * persisted once and cached in childStorageMap, and later components under that path reuse it.
 * Each child updates the parent's all-children-successful flag, counts toward the shared
 * VSSComponentRestoreStats and triggers a republish of those totals into the task context.
 */
package com.dalralin.backup.server.worker.exchange;

import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.net.VssComponentProto;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.RestoredVSSComponent;
import com.dalralin.backup.server.om.pojo.RestoredVSSComponentChild;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.VSSComponentRestoreStats;
import com.dalralin.backup.server.worker.AgentChannel;
import com.dalralin.backup.server.worker.component.AgentSendVSSComponentsWorker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AgentSendExchangeComponentsWorker extends
		AgentSendVSSComponentsWorker {

	protected VSSComponentRestoreStats _vssComponentRestoreStats;
	/**
	 * Maps a logical path to its persisted parent record, and lives for the lifetime of this
	 * worker.
	 */
	protected Map<String, RestoredVSSComponent> childStorageMap = new HashMap<String, RestoredVSSComponent>();

	public AgentSendExchangeComponentsWorker(AgentChannel agentChannel,
			List<RestoreWrapper> selectedDatabase, DiskSafeMetaData dsmd,
			VSSComponentRestoreStats vssComponentRestoreStats,
			Boolean saveToContext) {
		this(null, agentChannel, selectedDatabase, dsmd,
				vssComponentRestoreStats, saveToContext);
	}

	public AgentSendExchangeComponentsWorker(
			TaskExecutionContext taskExecutionContext,
			AgentChannel agentChannel, List<RestoreWrapper> selectedDatabase,
			DiskSafeMetaData dsmd,
			VSSComponentRestoreStats vssComponentRestoreStats,
			Boolean saveToContext) {
		// The superclass always receives false here, and the caller's flag is stored in
		// persistToContext afterwards; that field gates saveToTaskHistoryContext.
		super(taskExecutionContext, agentChannel, selectedDatabase, dsmd, false);
		this._selectedDatabase = selectedDatabase;
		this._dsmd = dsmd;
		this._vssComponentRestoreStats = vssComponentRestoreStats;
		this.persistToContext = saveToContext;
	}

	@Override
	public String getRestoreOptions(String rawOptions) {
		// Exchange options are passed through unchanged, unlike the SQL Server worker, which wraps
		// a target name.
		return rawOptions;
	}

	@Override
	public void setAlert(String componentName) {
		assureAlertError(
				"Alerts.Main.could-not-restore-exchange",
				"Errors.Main.exchange-errors-during-database-restore",
				componentName);
	}

	@Override
	public void saveToTaskHistoryContext(VssComponentProto.VssComponent vssComponent, String dbName,
			Boolean componentOk) {
		// When persisting is off, neither records nor statistics are touched.
		if (!this.persistToContext) {
			return;
		}
		String logicalPath = "";
		if (vssComponent.getIstopLevel()) {
			// Drops the first character of the full path, e.g. "/SG1" becomes "SG1", so a
			// top-level component must have a non-empty full path.
			logicalPath = vssComponent.getFullPath().substring(1);
		} else {
			logicalPath = vssComponent.getLogicalPath();
		}

		// The first component seen for a path creates and persists the parent. Later top-level
		// ones refresh its caption through a merge, and any others reuse the cached parent
		// unchanged.
		RestoredVSSComponent rvssc = childStorageMap.get(logicalPath);
		if (rvssc == null) {
			rvssc = new RestoredVSSComponent(ctx, vssComponent.getComponentID());
			rvssc.setPathID(logicalPath);
			rvssc.setCaption(vssComponent.getCaption());
			try {
				// The object returned by persistPOJO replaces the local one and is the one that
				// gets cached.
				rvssc = EntityManagerFacade
						.persistPOJO(rvssc);
			} catch (PersistenceException pe) {
				assureAlertErrorWithException(
						pe,
						"Alerts.Main.errors-encountered-during-database-restore",
						"Messages.Main.failed-to-save-database-restore-status");
				// On failure nothing is cached, no child is written and no statistics are counted.
				return;
			}
		} else if (vssComponent.getIstopLevel()) {
			rvssc.setCaption(vssComponent.getCaption());
			try {
				rvssc = EntityManagerFacade
						.mergePOJO(rvssc);
			} catch (PersistenceException pe) {
				assureAlertErrorWithException(
						pe,
						"Alerts.Main.errors-encountered-during-database-restore",
						"Messages.Main.failed-to-save-database-restore-status");
				return;
			}
		}
		// Put runs for existing entries too, so the cache holds the object returned by the merge.
		childStorageMap.put(logicalPath, rvssc);
		RestoredVSSComponentChild rvsscChild = new RestoredVSSComponentChild(
				rvssc, vssComponent.getCaption());
		// The target name is set only when a new name was given.
		if (dbName != null) {
			rvsscChild.setTargetComponentName(dbName);
		}
		rvsscChild.setCaption(vssComponent.getCaption());

		saveToTaskHistory(rvsscChild, componentOk);
	}

	protected void saveToTaskHistory(RestoredVSSComponentChild w,
			Boolean componentOk) {
		RestoredVSSComponent rd = w.getRestoredVSSComponent();
		// This snapshot is used below to skip the merge when the flag did not change.
		Boolean originalAllChildrenSuccessful = rd.getAllChildrenSuccessful();

		// The first child sets the initial value, later ones can only clear it
		if (rd.getAllChildrenSuccessful() == null) {
			rd.setAllChildrenSuccessful(componentOk);
		} else {
			// For example, a stored true combined with a failed child gives false, and false then
			// stays false.
			rd.setAllChildrenSuccessful(Boolean.valueOf((rd
					.getAllChildrenSuccessful().booleanValue() == true)
					&& (componentOk.booleanValue() == true)));
		}

		try {
			// The parent is merged only on a change, e.g. unset to true on the first child, or
			// true to false.
			if (originalAllChildrenSuccessful != rd
					.getAllChildrenSuccessful()) {
				EntityManagerFacade.mergePOJO(rd);
			}
		} catch (PersistenceException pe) {
			assureAlertErrorWithException(
					pe,
					"Alerts.Main.errors-encountered-during-database-restore",
					"Messages.Main.failed-to-save-exchange-restore-status");
			// If the parent cannot be saved, the child is neither counted nor persisted.
			return;
		}

		w.setSuccessful(componentOk);
		// componentOk is unboxed here, so it must be non-null.
		if (componentOk) {
			_vssComponentRestoreStats.incrementComponentRestored();
		} else {
			success = false;
			setAlert(w.getCaption());
			_vssComponentRestoreStats.incrementComponentFailed();
		}
		try {
			// saveStats runs only after the child has been persisted, and is skipped when
			// persisting throws.
			EntityManagerFacade.persistPOJO(w);
			saveStats();
		} catch (PersistenceException pe) {
			assureAlertErrorWithException(
					pe,
					"Alerts.Main.errors-encountered-during-database-restore",
					"Messages.Main.failed-to-save-database-restore-status");
		}
	}

	protected void saveStats() {
		// All four Exchange restore totals are republished after each child, so the context always
		// holds the latest counts.
		setContextData("exchangeRestoreTotalCountStats",
				_vssComponentRestoreStats.getComponentCount());
		setContextData("exchangeRestoreFailedStats",
				_vssComponentRestoreStats.getComponentFailed());
		setContextData("exchangeRestoreRestoredStats",
				_vssComponentRestoreStats.getComponentRestored());
		setContextData("exchangeRestoreWarnedStats",
				_vssComponentRestoreStats.getComponentWarned());
	}
}
