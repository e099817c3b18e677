/*
 * Edits an existing backup policy in a ZK dialog that reuses the creation dialog's tabs.
 * setSelectablePolicy copies the policy's databases, excludes, archive settings and SQL Server
 * flag into fields. Each tab's sub-window is built from its .zul page the first time the tab is
 * selected, after checks on agent and disk safe that otherwise show an error and return to the
 * policy settings tab. Most getters read the live sub-window if it exists and otherwise fall back
 * to a stored field or the policy. validate gathers errors from every open sub-window, selects the
 * first failing tab and throws them together, while the save button hands control to the parent
 * through an echoed onEdit event.
 */
package com.dalralin.control.web.policy;

import com.dalralin.backup.server.om.entity.ArchiveScheduleInfo;
import com.dalralin.backup.server.om.pojo.FileBrowserSelectionModel;
import com.dalralin.backup.server.om.pojo.FileExclusion;
import com.dalralin.control.dao.hibernate.entity.OSType;
import com.dalralin.control.dao.pojo.DatabaseInstanceSpec;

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
	 * The policy being edited. Several getters fall back to its values while the matching tab has
	 * never been opened.
	 */
	protected Controller.SelectablePolicy selectablePolicy;
	
	@Override
	public void afterCompose() {
		super.afterCompose();
	}

	@Override
	public void onCreate(Event event) {
		super.onCreate(event);
		// setSelectablePolicy skips the settings window when it does not exist yet, so the policy
		// is pushed again here once the window is created; cdps is then disabled so it cannot be
		// changed during an edit.
		if(selectablePolicy != null) {
			policySettingsWindow.setSelectablePolicy(selectablePolicy);
			policySettingsWindow.cdps.setDisabled(true);
		}
	}

	public Controller.SelectablePolicy getSelectablePolicy() {
		return selectablePolicy;
	}

	public void setSelectablePolicy(Controller.SelectablePolicy selectablePolicy) {
		this.selectablePolicy = selectablePolicy;
		if(policySettingsWindow != null) {
			policySettingsWindow.setSelectablePolicy(selectablePolicy);
		}
		// The converted list is split by type into the MySQL and SQL Server lists, and any window
		// already open receives its part.
		setDatabaseInstances(new ArrayList<DatabaseInstanceSpec>(DispatcherPolicyConverter.convertDatabaseToSelectPolicies(selectablePolicy.getDatabaseInstances())));
		setBackupAllSQLServerDatabaseInstances(selectablePolicy.getBackupAllSQLServerInstances());
		setExcludesSelectionModel(selectablePolicy.getFileBrowserSelectionModel());
		setAdvancedExcludes(selectablePolicy.getAdvancedExclusions());
		// Archive state goes into inherited fields only; the retention tab reads the archive flag
		// from the policy itself when it opens.
		isArchivingEnabled = selectablePolicy.getArchiveEnabled();
		archiveSchedules = selectablePolicy.getArchiveSchedules();
		//if the disk safe for the policy is unavailable, disable the tabs until a valid disk safe is chosen
		Events.postEvent("onDoDisableTabs", this, selectablePolicy.getDiskSafe());
	}

	protected Tabbox editPolicyTabbox;
	
	protected FileBrowserSelectionModel excludesSelectionModel;
	/**
	 * Set Recovery Point Limit on Retention Window
	 * @param recoveryPointLimit Recovery Point Limit
	 */
	public void setRecoveryPointLimit(Integer recoveryPointLimit) {
		retentionWindow.setRecoveryPointLimit(recoveryPointLimit);
	}

	@Override
	public Integer getRecoveryPointLimit() {
		// Before the retention tab has been opened there is no window to ask, so 10 is reported as
		// the limit.
		return retentionWindow != null ? retentionWindow.getRecoveryPointLimit() : 10;
	}

	public void setArchiveSchedules(List<ArchiveScheduleInfo> archiveSchedules) {
		retentionWindow.setArchiveSchedules(archiveSchedules);
	}
	
	@Override
	public Boolean getForceMD5() {
		// The advanced settings window exists only after its tab has been opened; until then the
		// stored policy value is returned unchanged.
		return advancedPolicySettingsWindow != null ? advancedPolicySettingsWindow.getForceMD5() : selectablePolicy.getForceMD5();
	}
	@Override
	public Boolean getVerifyChecksums() {
		return advancedPolicySettingsWindow != null ? advancedPolicySettingsWindow.getVerifyChecksums() : selectablePolicy.getVerifyChecksums();
	}
	@Override
	public Boolean getMultiVolumeSnapshot() {
		return advancedPolicySettingsWindow != null ? advancedPolicySettingsWindow.getMultiVolumeSnapshot() : selectablePolicy.getMultiVolumeSnapshot();
	}
	@Override
	public Boolean getBackupAllSQLServerDatabaseInstances() {
		// Same fallback pattern: the SQL Server window's checkbox wins once it exists.
		return sqlServerDatabasesWindow != null ? sqlServerDatabasesWindow.getBackupAllDatabases() : selectablePolicy.getBackupAllSQLServerInstances();
	}

    @Override
	public void onSelect$retentionTab(Event evt) {
		// The retention editor needs a disk safe, so without one the user is sent back to the
		// settings tab.
		if(policySettingsWindow.getDiskSafe() == null) {
			showErrorBox("Messages.UI.please-select-a-disk-safe-before-trying-to-edit-data-retention-values");
			editPolicyTabbox.setSelectedTab(policySettingsTab);
			return;
		}
		if(retentionWindow == null) {
			retentionWindow = (RetentionWindow) Executions.createComponents("/Policy/retention.zul", retentionTabPanel, null);
		}
		// These setters run on every selection, not only on creation, so a disk safe or policy
		// changed on the settings tab is picked up when returning here.
		retentionWindow.setDPPInfo(policySettingsWindow.getSelectablePolicy());
		retentionWindow.setIsArchivingEnabled(selectablePolicy.getArchiveEnabled());
		retentionWindow.setDiskSafePointer(policySettingsWindow.getDiskSafe());
		// A negative limit on the disk safe is replaced by 10; for example -1 becomes 10, while 25
		// stays 25.
		retentionWindow.setRecoveryPointLimit(getDiskSafe().getRecoveryPointLimit() < 0 ? 10 : getDiskSafe().getRecoveryPointLimit());
	}
    
    @Override
    public void onSelect$controlPanelsTab(Event event) {
    	if(policySettingsWindow.getDiskSafe() == null) {
			showErrorBox("Messages.UI.please-select-a-disk-safe-before-trying-to-edit-control-panels");
			editPolicyTabbox.setSelectedTab(policySettingsTab);
			return;
		}
    	if(controlPanelsWindow == null) {
    		controlPanelsWindow = (ControlPanelsWindow) Executions.createComponents("/Policy/control-panels.zul", controlPanelsTabPanel, null);
    	}
    	controlPanelsWindow.setDiskSafePointer(policySettingsWindow.getDiskSafe());
    	// Control panel instances are loaded only when the settings window holds a policy; the
    	// disk safe pointer is refreshed on every selection.
    	if(policySettingsWindow.getSelectablePolicy() != null) {
    		controlPanelsWindow.setControlPanelInstances(new ArrayList<>(DispatcherPolicyConverter.convertToSelectPolicies(policySettingsWindow.getSelectablePolicy().getControlPanelInstances())));
    	}

    }
    
    @Override
    public void onSelect$databasesTab(Event evt) {
    	if(policySettingsWindow.getSelectedDiskSafe() == null) {
			showErrorBox("Messages.UI.please-select-a-disk-safe-before-trying-to-edit-databases");
			editPolicyTabbox.setSelectedTab(policySettingsTab);
			return;
		}
    	// The disk safe and stored MySQL instances are handed over only when the window is first
    	// created; later selections of this tab do not refresh them.
    	if(databasesWindow == null) {
    		databasesWindow = (DatabasesWindow) Executions.createComponents("/Policy/databases.zul", databasesTabPanel, null);
    		databasesWindow.setDiskSafe(policySettingsWindow.getSelectedDiskSafe());
    		if(databaseInstances != null) {
    			databasesWindow.setDatabaseInstances(databaseInstances);
    		}
    	}
    }
    
	@Override
	public void onSelect$sqlServerDatabasesTab(Event evt) {
		// Checks run in order: agent chosen, Windows agent, the agent's getMySQLAddOnEnabled flag,
		// then disk safe; the first failure shows its message and returns to the settings tab.
		if(policySettingsWindow.getAgent() == null) {
			showErrorBox("Messages.UI.please-select-an-agent-before-trying-to-edit-databases");
			editPolicyTabbox.setSelectedTab(policySettingsTab);
			return;
		}
		if(!OSType.WINDOWS.equals(policySettingsWindow.getAgent().getAgentOSType())) {
			showErrorBox("Messages.the-sql-server-add-on-is-only-available-for-windows-agents");
			editPolicyTabbox.setSelectedTab(policySettingsTab);
			return;
		}
		if(!policySettingsWindow.getAgent().getMySQLAddOnEnabled()) {
			showErrorBox("Messages.UI.database-addon-is-not-enabled-for-selected-agent");
			editPolicyTabbox.setSelectedTab(policySettingsTab);
			return;
		}

		if(policySettingsWindow.getSelectedDiskSafe() == null) {
			showErrorBox("Messages.UI.please-select-a-disk-safe-before-trying-to-edit-databases");
			editPolicyTabbox.setSelectedTab(policySettingsTab);
			return;
		}
		if(sqlServerDatabasesWindow == null) {
			sqlServerDatabasesWindow = (SQLServerDatabasesWindow) Executions.createComponents("/Policy/sql-server-databases.zul", sqlServerDatabasesTabPanel, null);
			sqlServerDatabasesWindow.setDiskSafe(policySettingsWindow.getSelectedDiskSafe());
			if(sqlServerDatabaseInstances != null) {
				sqlServerDatabasesWindow.setDatabaseInstances(sqlServerDatabaseInstances);
			}
		}
		// Unlike the instances, the inherited backUpAllSQLServerInstances flag is pushed again on
		// every selection of this tab.
		sqlServerDatabasesWindow.setBackupAllDatabases(this.backUpAllSQLServerInstances);
	}

    @Override
    public void onSelect$msExchangeTab(Event event){
        // databaseCheck already covers a missing agent, a disabled add-on and a missing disk safe;
        // the checks below repeat them with their own messages and add the Windows-only rule.
        if(!databaseCheck()) return;
        if(policySettingsWindow.getAgent() == null){
            showErrorBox("Messages.UI.please-select-an-agent-before-trying-to-edit-databases");
            editPolicyTabbox.setSelectedTab(policySettingsTab);
            return;
        }
        if(!OSType.WINDOWS.equals(policySettingsWindow.getAgent().getAgentOSType())){
            showErrorBox("Messages.exchange-is-only-available-for-windows-agents");
            editPolicyTabbox.setSelectedTab(policySettingsTab);
            return;
        }
        if(!policySettingsWindow.getAgent().getMySQLAddOnEnabled()){
            showErrorBox("Messages.UI.database-addon-is-not-enabled-for-selected-agent");
            editPolicyTabbox.setSelectedTab(policySettingsTab);
            return;
        }
        if(policySettingsWindow.getDiskSafe() == null){
            showErrorBox("Messages.UI.please-select-a-disk-safe-before-trying-to-edit-control-panels");
            editPolicyTabbox.setSelectedTab(policySettingsTab);
            return;
        }
        if(msExchangeWindow == null){
            msExchangeWindow = (MSExchangeWindow)Executions.createComponents("/Policy/ms-exchange.zul", msExchangeTabPanel, null);
        }
        // Disk safe and policy are refreshed on every selection, not only when the window is
        // created.
        msExchangeWindow.setDiskSafe(policySettingsWindow.getDiskSafe());
        msExchangeWindow.setPolicy(policySettingsWindow.getSelectablePolicy());
    }
    
    public void onClick$saveButton(Event event) {
    	// echoEvent posts onEdit to the parent only after a round trip to the client, so the
    	// parent handles the save in a later request rather than inside this click.
    	Events.echoEvent("onEdit", this.getParent(), null);
    }

	@Override
	public void onSelect$advancedPolicySettingsTab(Event evt) {
		if(policySettingsWindow.getDiskSafe() == null) {
			showErrorBox("Messages.UI.please-select-a-disk-safe-before-trying-to-edit-excludes");
			editPolicyTabbox.setSelectedTab(policySettingsTab);
			return;
		}
		if(advancedPolicySettingsWindow == null) {
			advancedPolicySettingsWindow = (AdvancedPolicySettingsWindow) Executions.createComponents(
					"/Policy/advanced-policy-settings.zul",
					advancedPolicySettingsTabPanel,
					null);
			// Policy values are loaded into the advanced window only once, at creation, so edits
			// made there are not overwritten on later visits.
			advancedPolicySettingsWindow.setDPPInfo(selectablePolicy);
		}
	}
	
	@Override
	public List<DatabaseInstanceSpec> getDatabaseInstances() {
		// Recombines the two lists that setDatabaseInstances splits apart, MySQL entries first,
		// then SQL Server.
		List<DatabaseInstanceSpec> combinedList = new ArrayList<DatabaseInstanceSpec>();
		combinedList.addAll(getMySQLDatabaseInstances());
		combinedList.addAll(getSQLServerDatabaseInstances());
		return combinedList;
	}

	public void setDatabaseInstances(List<DatabaseInstanceSpec> instancesList) {
		// Entries are appended to the existing lists, and an entry with a null type or any other
		// type is dropped; for example [MYSQL a, SQLSERVER b, null c] puts a in databaseInstances,
		// b in sqlServerDatabaseInstances and discards c.
		for(DatabaseInstanceSpec list : instancesList) {
			if(list.getType() != null) {
				switch(list.getType()) {
					case MYSQL: 
						databaseInstances.add(list);
						continue;
					case SQLSERVER:
						sqlServerDatabaseInstances.add(list);
						continue;
					default:
						continue;
					}
			}
		}
		// Windows already open get the updated lists; unopened ones get them at creation in their
		// tab handler.
		if(databasesWindow != null) {
			databasesWindow.setDatabaseInstances(databaseInstances);
		}
		if(sqlServerDatabasesWindow != null) {
			sqlServerDatabasesWindow.setDatabaseInstances(sqlServerDatabaseInstances);
		}
	}

	@Override
	public FileBrowserSelectionModel getExcludesSelectionModel() {
		if(excludesWindow != null) {
			return excludesWindow.getFileBrowserSelectionModel();
		}
		// Falls from the open window to the stored model to a new empty model, so the result is
		// never null.
		return excludesSelectionModel != null ? excludesSelectionModel : new FileBrowserSelectionModel();
	}

	public void setExcludesSelectionModel(
			FileBrowserSelectionModel excludesSelectionModel) {
		this.excludesSelectionModel = excludesSelectionModel;
		if(excludesWindow != null) {
			excludesWindow.setFileBrowserSelectionModel(excludesSelectionModel);
		}
	}
	@Override
	public void onSelect$fileAndFolderExcludesTab(Event evt) {
		if(policySettingsWindow.getDiskSafe() == null) {
			showErrorBox("Messages.UI.please-select-a-disk-safe-before-trying-to-edit-excludes");
			editPolicyTabbox.setSelectedTab(policySettingsTab);
			return;
		}
		
		if(excludesWindow == null) {
			excludesWindow = (FileAndFolderExcludesWindow) Executions.createComponents("/Policy/file-and-folder-excludes.zul", fileAndFolderExcludesTabPanel, null);
			// The stored model seeds the window only at creation; afterwards the window's own
			// model is the one getExcludesSelectionModel returns.
			if(excludesSelectionModel != null) {
				excludesWindow.setFileBrowserSelectionModel(excludesSelectionModel);
			}
		}
		
		// The disk safe is refreshed on every selection, so a disk safe changed on the settings
		// tab reaches the excludes browser.
		excludesWindow.setSelectedDiskSafe(policySettingsWindow.getDiskSafe());
	}


	/**
	 * Advanced exclusions from the policy, used until the advanced excludes tab is opened.
	 */
	protected List<FileExclusion> advancedExcludes;

	public void setAdvancedExcludes(List<FileExclusion> advancedExcludes) {
		this.advancedExcludes = advancedExcludes;
		if(advancedExcludesWindow != null) {
			advancedExcludesWindow.setExcludes(advancedExcludes);
		}
	}

	@Override
	public List<FileExclusion> getAdvancedExcludes() {
		// Returns the stored list, which may be null, while the tab has never been opened.
		return advancedExcludesWindow != null ? advancedExcludesWindow.getExcludes() : advancedExcludes;
	}
	
	@Override
	public void onSelect$advancedExcludesTab(Event evt) {
		if(policySettingsWindow.getDiskSafe() == null) {
			showErrorBox("Messages.UI.please-select-a-disk-safe-before-trying-to-edit-excludes");
			editPolicyTabbox.setSelectedTab(policySettingsTab);
			return;
		}
		
		if(advancedExcludesWindow == null) {
			advancedExcludesWindow = (AdvancedExcludesWindow) Executions.createComponents("/Policy/advanced-excludes.zul", advancedExcludesTabPanel, null);
			if(advancedExcludes != null) {
				advancedExcludesWindow.setExcludes(advancedExcludes);
			}
		}
	}
	
	@Override
	public void validate() {
		// Errors from all sections are kept in one growing list; a section is skipped when its
		// window was never created, since nothing there has been edited.
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		Tab errorTab = null;
		
		// --- POLICY SETTINGS TAB ---
		try {
			policySettingsWindow.validate();
		} catch (WrongValueException ex) {
			exs.add(ex);
		} catch(WrongValuesException ex) {
			for(WrongValueException e : ex.getWrongValueExceptions()) {
				exs.add(e);
			}
		}
		// Because exs only grows, the first section whose check finds it non-empty while errorTab
		// is still null is the first section that failed; for example, if only retention and
		// advanced settings fail, retentionTab is chosen and both sets of errors are thrown.
		if(!exs.isEmpty() && errorTab == null) {
			errorTab = policySettingsTab;
		}
		// --- FILE AND FOLDER EXCLUDES TAB ---
		try {
			if(excludesWindow != null) excludesWindow.validate();
		} catch (WrongValueException ex) {
			exs.add(ex);
		} catch(WrongValuesException ex) {
			for(WrongValueException e : ex.getWrongValueExceptions()) {
				exs.add(e);
			}
		}
		if(!exs.isEmpty() && errorTab == null) {
			errorTab = fileAndFolderExcludesTab;
		}
		// --- RETENTION SETTINGS TAB ---
		try {
			if(retentionWindow != null) retentionWindow.validate();
		} catch (WrongValueException ex) {
			exs.add(ex);
		} catch(WrongValuesException ex) {
			for(WrongValueException e : ex.getWrongValueExceptions()) {
				exs.add(e);
			}
		}
		if(!exs.isEmpty() && errorTab == null) {
			errorTab = retentionTab;
		}
		// --- ADVANCED POLICY SETTINGS TAB ----
		try {
			if(advancedPolicySettingsWindow != null) advancedPolicySettingsWindow.validate();
		} catch (WrongValueException ex) {
			exs.add(ex);
		} catch(WrongValuesException ex) {
			for(WrongValueException e : ex.getWrongValueExceptions()) {
				exs.add(e);
			}
		}
		if(!exs.isEmpty() && errorTab == null) {
			errorTab = advancedPolicySettingsTab;
		}
		// --- SQL SERVER DATABASES TAB ---
		try {
			// Only single WrongValueException errors are collected from the SQL Server and
			// Exchange windows.
			if(sqlServerDatabasesWindow != null) sqlServerDatabasesWindow.validate();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}
		if(!exs.isEmpty() && errorTab == null) {
			errorTab = sqlServerDatabasesTab;
		}

		// --- MS EXCHANGE TAB ---
		try{
			if(msExchangeWindow != null) msExchangeWindow.validate();
		}catch(WrongValueException ex){
			exs.add(ex);
		}
		if(!exs.isEmpty() && errorTab == null){
			errorTab = msExchangeTab;
		}

		if(errorTab != null) {
			// Showing the first failing tab lets the user see the fields the thrown errors point
			// at.
			editPolicyTabbox.setSelectedTab(errorTab);
		}

		if(!exs.isEmpty()) {
			// All collected errors are thrown together so every faulty field is marked at once.
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}

	}

	@Override
	public boolean databaseCheck() {
     if(policySettingsWindow.getAgent() == null) {
        showErrorBox("Messages.UI.please-select-an-agent-before-trying-to-edit-databases");
        editPolicyTabbox.setSelectedTab(policySettingsTab);
        return false;
    }
    if(!policySettingsWindow.getAgent().getMySQLAddOnEnabled()) {
        showErrorBox("Messages.UI.database-addon-is-not-enabled-for-the-agent");
        editPolicyTabbox.setSelectedTab(policySettingsTab);
        return false;
    }
    if(policySettingsWindow.getDiskSafe() == null) {
        showErrorBox("Messages.UI.please-select-a-disk-safe-before-trying-to-edit-databases");
        editPolicyTabbox.setSelectedTab(policySettingsTab);
        return false;
    }

    return true;
}
}
