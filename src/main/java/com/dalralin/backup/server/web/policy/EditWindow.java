/*
 * Edits an existing backup policy through a tabbed window, reusing the create form it extends.
 * Each tab's sub-window is built the first time its tab is selected, and only after a disk safe
 * has been chosen on the policy settings tab. Until a sub-window exists, setters keep values in
 * fields and getters read those fields or fall back to dppInfo. When a sub-window is built, the
 * kept values are pushed into it. On save, validate gathers errors from every sub-window built so
 * far, switches to the first failing tab, and throws all the errors together.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.db.DatabaseInstanceSpec;
import com.dalralin.backup.server.facade.ArchiveScheduleInfo;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.om.pojo.FileExclusion;
import com.dalralin.backup.server.filebrowser.selection.FileBrowserSelectionModel;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.ControlPanelInstance;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zul.Tab;
import org.zkoss.zul.Tabbox;

public class EditWindow extends CreateWindow {
	static final long serialVersionUID = 1L;
	/**
	 * Fallback source for getters whose sub-window is not built yet. Several getters dereference
	 * it without a null check, so it must be set before they are called in that state.
	 */
	protected Controller.SelectableDPPInfo dppInfo;
	
	protected Tabbox editPolicyTabbox;
	
	protected FileBrowserSelectionModel excludesSelectionModel;
	protected List<FileExclusion> advancedExcludes;
	protected List<DatabaseInstanceSpec> databaseInstances;
	/**
	 * Holds a value set before the retention tab is built. Both this field and archiveSchedules
	 * are pushed into the retention window when it is first created.
	 */
	protected Integer recoveryPointLimit;
	protected List<ArchiveScheduleInfo> archiveSchedules;

	
	@Override
	public void afterCompose() {
		super.afterCompose();
	}
	
	
	public Controller.SelectableDPPInfo getDPPInfo() {
		return dppInfo;
	}
	
	/**
	 * onCreate also pushes dppInfo to the settings window, so the order of this call and onCreate
	 * does not matter.
	 */
	public void setDPPInfo(Controller.SelectableDPPInfo dppInfo) {
		this.dppInfo = dppInfo;
		if (policySettingsWindow != null) {
			policySettingsWindow.setDPPInfo(dppInfo);
		}
	}
	
	/**
	 * Unlike the advanced setters, this and the next three setters have no null check, so
	 * policySettingsWindow must already exist.
	 */
	public void setAgent(Agent agent) {
		policySettingsWindow.setAgent(agent);
	}
	
	public void setEnabled(Boolean enabled) {
		policySettingsWindow.setEnabled(enabled);
	}
	
	public void setDescription(String description) {
		policySettingsWindow.setDescription(description);
	}
	
	public void setPolicyName(String policyName) {
		policySettingsWindow.setPolicyName(policyName);
	}
	
	/**
	 * This value is not kept in a field. If the advanced window is not built yet, the value is
	 * dropped and getForceMD5 keeps reading dppInfo; the same holds for the next three setters.
	 */
	public void setForceMD5(Boolean enabled) {
		if (advancedPolicySettingsWindow != null) {
			advancedPolicySettingsWindow.setForceMD5(enabled);
		}
	}
	
	public void setSkipAllVSSWriters(Boolean enabled) {
		if (advancedPolicySettingsWindow != null) {
			advancedPolicySettingsWindow.setSkipAllVSSWriters(enabled);
		}
	}
	
	public void setExcludeKnownDiskSafes(Boolean enabled) {
		if (advancedPolicySettingsWindow != null) {
			advancedPolicySettingsWindow.setExcludeKnownDiskSafes(enabled);
		}
	}
	
	public void setVerifyChecksums(Boolean enabled) {
		if (advancedPolicySettingsWindow != null) {
			advancedPolicySettingsWindow.setVerifyChecksums(enabled);
		}
	}
	
	
	public void setRunImmediately(Boolean runImmediately) {
		if (advancedPolicySettingsWindow != null) {
			advancedPolicySettingsWindow.setRunImmediately(runImmediately);
		}
	}
	
	/**
	 * Until the retention tab has been opened, the value comes from the stored field or else from
	 * dppInfo, so dppInfo must be set by then when no value was stored.
	 */
	public Integer getRecoveryPointLimit() {
		// Looks in the retention window first, then the stored field, then dppInfo. Example: with
		// no window, a null field and dppInfo holding 10, the result is 10. After
		// setRecoveryPointLimit(5) it is 5.
		return retentionWindow != null ? retentionWindow.getRecoveryPointLimit() : (recoveryPointLimit != null ? recoveryPointLimit : dppInfo.getRecoveryPointLimit());
	}
	
	public void setRecoveryPointLimit(Integer recoveryPointLimit) {
		this.recoveryPointLimit = recoveryPointLimit;
		if (retentionWindow != null) {
			retentionWindow.setRecoveryPointLimit(recoveryPointLimit);
		}
	}
	
	public List<ArchiveScheduleInfo> getArchiveSchedules() {
		return retentionWindow != null ? retentionWindow.getArchiveSchedules() : (archiveSchedules != null ? archiveSchedules : dppInfo.getArchivingSchedules());
	}
	
	public void setArchiveSchedules(List<ArchiveScheduleInfo> archiveSchedules) {
		this.archiveSchedules = archiveSchedules;
		if (retentionWindow != null) {
			retentionWindow.setArchiveSchedules(archiveSchedules);
		}
	}
	
	public void setAdvancedExcludes(List<FileExclusion> advancedExcludes) {
		this.advancedExcludes = advancedExcludes;
		if (advancedExcludesWindow != null) {
			advancedExcludesWindow.setFileExcludes(advancedExcludes);
		}
	}
	
	public List<FileExclusion> getAdvancedExcludes() {
		// May return null when the window is not built and nothing was set.
		return advancedExcludesWindow != null ? advancedExcludesWindow.getFileExcludes() : advancedExcludes;
	}
	
	
	public FileBrowserSelectionModel getExcludesSelectionModel() {
		if (excludesWindow != null) {
			return excludesWindow.getFileBrowserSelectionModel();
		} else {
			// When nothing is stored, each call returns a new empty model, and that model is not
			// kept. Changes to it are lost.
			return excludesSelectionModel != null ? excludesSelectionModel : new FileBrowserSelectionModel();
		}
	}
	public void setExcludesSelectionModel(
			FileBrowserSelectionModel excludesSelectionModel) {
		this.excludesSelectionModel = excludesSelectionModel;
		if (excludesWindow != null) {
			excludesWindow.setFileBrowserSelectionModel(excludesSelectionModel);
		}
	}
	
	
	public List<DatabaseInstanceSpec> getDatabaseInstances() {
		return databasesWindow != null ? databasesWindow.getDatabaseInstances() : databaseInstances;
	}
	
	public void setDatabaseInstances(List<DatabaseInstanceSpec> databaseInstances) {
		this.databaseInstances = databaseInstances;
		if (databasesWindow != null) {
			databasesWindow.setDatabaseInstances(databaseInstances);
		}
	}
	
	
	public void setSelectedDiskSafe(DiskSafePointer pointer) {
		policySettingsWindow.setSelectedDiskSafe(pointer);
	}
	
	
	public void resetExcludesPaging() {
		// Requires the excludes tab to have been opened, since excludesWindow is not null-checked.
		excludesWindow.resetPaging();
	}
	
	public void loadEntriesForActivePage() {
	}
	
	@Override
	public Boolean getForceMD5() {
		return advancedPolicySettingsWindow != null ? advancedPolicySettingsWindow.getForceMD5() : dppInfo.getForceMD5();
	}
	
	@Override
	public Boolean getSkipAllVSSWriters() {
		return advancedPolicySettingsWindow != null ? advancedPolicySettingsWindow.getSkipAllVSSWriters() : dppInfo.getSkipAllVSSWriters();
	}
	
	@Override
	public Boolean getExcludeKnownDiskSafes() {
		return advancedPolicySettingsWindow != null ? advancedPolicySettingsWindow.getExcludeKnownDiskSafes() : dppInfo.getExcludeKnownDiskSafes();
	}
	
	@Override
	public Boolean getVerifyChecksums() {
		return advancedPolicySettingsWindow != null ? advancedPolicySettingsWindow.getVerifyChecksums() : dppInfo.getVerifyChecksums();
	}
	
	@Override
	public List<ControlPanelInstance> getControlPanelInstances() {
		// Returns a copy of dppInfo's list, so a caller adding to or removing from it does not
		// change dppInfo.
		return controlPanelsWindow != null ? controlPanelsWindow.getControlPanelInstances() : new ArrayList<ControlPanelInstance>(dppInfo.getControlPanelInstances());
	}
	
	@Override
	public Boolean getUseBackingFile() {
		if (advancedPolicySettingsWindow != null) {
			return advancedPolicySettingsWindow.getUseBackingFile();
		} else {
			// A backing file counts as used only when the location is neither null nor empty.
			// Example: "" gives false, and any non-empty path gives true.
			return !(dppInfo.getBackingFileLocation() == null || dppInfo.getBackingFileLocation().isEmpty());
		}
	}
	
	@Override
	public String getBackingFileLocation() {
		return advancedPolicySettingsWindow != null ? advancedPolicySettingsWindow.getBackingFileLocation() : dppInfo.getBackingFileLocation();
	}
	
	@Override
	public void onCreate(Event evt) {
		super.onCreate(evt);
		if (dppInfo != null) {
			policySettingsWindow.setDPPInfo(dppInfo);
			// Posted as an event rather than handled inline, so it is processed after this handler
			// returns.
			Events.postEvent("onDoDisableTabs", this, dppInfo.getPointer());
		}
	}
	
	
	@Override
	public void onSelect$advancedPolicySettingsTab(Event evt) {
		// Each tab handler starts with this guard. Without a disk safe it shows an error and sends
		// the user back to the settings tab, so no sub-window is built without one.
		if (policySettingsWindow.getSelectedDiskSafe() == null) {
			showErrorBox("Messages.UI.please-select-a-disk-safe-before-trying-to-edit-excludes");
			editPolicyTabbox.setSelectedTab(policySettingsTab);
			return;
		}
		
		if (advancedPolicySettingsWindow == null) {
			advancedPolicySettingsWindow = (AdvancedPolicySettingsWindow)Executions.createComponents("/Policy/advanced-policy-settings.zul", advancedPolicySettingsTabPanel, null);
			// Changes the shared dppInfo so its pointer matches the disk safe chosen now, before
			// the advanced window reads it. This happens only when the window is first built.
			dppInfo.setPointer(policySettingsWindow.getSelectedDiskSafe());
			advancedPolicySettingsWindow.setDPPInfo(dppInfo);
		}
	}
	
	@Override
	public void onSelect$fileAndFolderExcludesTab(Event evt) {
		if (policySettingsWindow.getSelectedDiskSafe() == null) {
			showErrorBox("Messages.UI.please-select-a-disk-safe-before-trying-to-edit-excludes");
			editPolicyTabbox.setSelectedTab(policySettingsTab);
			return;
		}
		
		if (excludesWindow == null) {
			excludesWindow = (FileAndFolderExcludesWindow)Executions.createComponents("/Policy/file-and-folder-excludes.zul", fileAndFolderExcludesTabPanel, null);
			// Applies a model set before this tab existed. Otherwise the window keeps its own
			// default model.
			if (excludesSelectionModel != null) {
				excludesWindow.setFileBrowserSelectionModel(excludesSelectionModel);
			}
		}
		
		// Runs on every selection, not only the first, so a disk safe changed on the settings tab
		// reaches this window.
		excludesWindow.setSelectedDiskSafe(policySettingsWindow.getSelectedDiskSafe());
	}
	
	@Override
	public void onSelect$advancedExcludesTab(Event evt) {
		if (policySettingsWindow.getSelectedDiskSafe() == null) {
			showErrorBox("Messages.UI.please-select-a-disk-safe-before-trying-to-edit-excludes");
			editPolicyTabbox.setSelectedTab(policySettingsTab);
			return;
		}
		
		if (advancedExcludesWindow == null) {
			advancedExcludesWindow = (AdvancedExcludesWindow)Executions.createComponents("/Policy/advanced-excludes.zul", advancedExcludesTabPanel, null);
			if (advancedExcludes != null) {
				advancedExcludesWindow.setFileExcludes(advancedExcludes);
			}
		}
		
		// Checked again on each selection because the chosen disk safe may have changed; the window
		// reads whether file excludes are enabled for it.
		advancedExcludesWindow.setSelectedDiskSafe(policySettingsWindow.getSelectedDiskSafe());
	}

	@Override
	public void onSelect$retentionTab(Event evt) {
		if (policySettingsWindow.getSelectedDiskSafe() == null) {
			showErrorBox("Messages.UI.please-select-a-disk-safe-before-trying-to-edit-data-retention-values");
			editPolicyTabbox.setSelectedTab(policySettingsTab);
			return;
		}
		if (retentionWindow == null) {
			retentionWindow = (RetentionWindow)Executions.createComponents("/Policy/retention.zul", retentionTabPanel, null);
			// The stored values are applied after setDPPInfo, so they are the last values set on
			// the window.
			retentionWindow.setDPPInfo(dppInfo);
			if (recoveryPointLimit != null) {
				retentionWindow.setRecoveryPointLimit(recoveryPointLimit);
			}
			if (archiveSchedules != null) {
				retentionWindow.setArchiveSchedules(archiveSchedules);
			}
		}
		
		// Queried from the facade on each selection, because archiving availability depends on the
		// disk safe chosen at that moment.
		retentionWindow.setIsArchivingEnabled(DiskSafeFacade.make().isArchivingEnabled(policySettingsWindow.getSelectedDiskSafe()));
		retentionWindow.setDiskSafePointer(policySettingsWindow.getSelectedDiskSafe());
	}
	
	@Override
	public void onSelect$databasesTab(Event evt) {
		if (policySettingsWindow.getSelectedDiskSafe() == null) {
			showErrorBox("Messages.UI.please-select-a-disk-safe-before-trying-to-edit-databases");
			editPolicyTabbox.setSelectedTab(policySettingsTab);
			return;
		}
		if (databasesWindow == null) {
			databasesWindow = (DatabasesWindow)Executions.createComponents("/Policy/databases.zul", databasesTabPanel, null);
			if (databaseInstances != null) {
				databasesWindow.setDatabaseInstances(databaseInstances);
			}
		}
		// Set on every selection, so a disk safe chosen later reaches this window.
		databasesWindow.setDiskSafe(policySettingsWindow.getSelectedDiskSafe());
	}
	
	@Override
	public void onSelect$controlPanelsTab(Event event) {
		if (policySettingsWindow.getSelectedDiskSafe() == null) {
			showErrorBox("Messages.UI.please-select-a-disk-safe-before-trying-to-edit-control-panels");
			editPolicyTabbox.setSelectedTab(policySettingsTab);
			return;
		}
		if (controlPanelsWindow == null) {
			controlPanelsWindow = (ControlPanelsWindow)Executions.createComponents("/Policy/control-panels.zul", controlPanelsTabPanel, null);
			// Unlike the other tabs, the disk safe and instances are set only when the window is
			// first built. A later change of disk safe does not reach this window.
			controlPanelsWindow.setDiskSafePointer(policySettingsWindow.getSelectedDiskSafe());
			controlPanelsWindow.setControlPanelInstances(new ArrayList<ControlPanelInstance>(dppInfo.getControlPanelInstances()));
		}
	}
	
	public void onClick$saveButton(Event event) {
		// validate throws on any error, so onEdit is posted only when every built sub-window
		// passes. It is posted to the parent when there is one.
		validate();
		Events.postEvent("onEdit", getParent() != null ? getParent() : this, null);
	}
	
	@Override
	public void validate() {
		// Collects errors from all checks rather than stopping at the first, so the user sees
		// every problem at once.
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		
		// Ends up as the tab of the first check that added an error. Later checks do not replace
		// it.
		Tab errorTab = null;
		
		try {
			if (policySettingsWindow != null) {
				policySettingsWindow.validate();
			}
		} catch (WrongValueException ex) {
			exs.add(ex);
		} catch (WrongValuesException ex) {
			for (WrongValueException e: ex.getWrongValueExceptions()) {
				exs.add(e);
			}
		}
		
		// The list only grows, so the first non-empty test fixes errorTab. Example: settings pass
		// and file excludes fail, so errorTab becomes fileAndFolderExcludesTab. A later retention
		// error still leaves it on that tab.
		if (!exs.isEmpty() && errorTab == null) {
			errorTab = policySettingsTab;
		}
		
		try {
			if (excludesWindow != null) {
				// The tab is passed in, and the window raises the error against it.
				excludesWindow.validate(fileAndFolderExcludesTab);
			}
		} catch (WrongValueException ex) {
			exs.add(ex);
		}
		
		
		if (!exs.isEmpty() && errorTab == null) {
			errorTab = fileAndFolderExcludesTab;
		}
		
		try {
			if (advancedExcludesWindow != null) {
				advancedExcludesWindow.validate(advancedExcludesTab);
			}
		} catch (WrongValueException ex) {
			exs.add(ex);
		}
		
		if (!exs.isEmpty() && errorTab == null) {
			errorTab = advancedExcludesTab;
		}
		
		
		// Retention reports its errors as one WrongValuesException, which is unpacked into the
		// shared list.
		try {
			if (retentionWindow != null) {
				retentionWindow.validate();
			}
		} catch (WrongValuesException ex) {
			for (WrongValueException e: ex.getWrongValueExceptions()) {
				exs.add(e);
			}
		}
		
		if (!exs.isEmpty() && errorTab == null) {
			errorTab = retentionTab;
		}
		
		try {
			if (controlPanelsWindow != null) {
				controlPanelsWindow.validate(controlPanelsTab);
			}
		} catch (WrongValueException ex) {
			exs.add(ex);
		}
		
		if (!exs.isEmpty() && errorTab == null) {
			errorTab = controlPanelsTab;
		}
		
		
		if (errorTab != null) {
			// Switches to the failing tab so the error marks are visible before the exception
			// reaches the user.
			editPolicyTabbox.setSelectedTab(errorTab);
		}
		
		if (!exs.isEmpty()) {
			// Wraps every gathered error in one exception.
			throw new WrongValuesException(exs.toArray( new WrongValueException[exs.size()]));
		}
	}
}
