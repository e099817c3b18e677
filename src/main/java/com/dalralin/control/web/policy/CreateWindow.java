/*
 * Assembles the policy-creation dialog as a tab box whose tabs each host a child window. The
 * policy settings window is built in onCreate, and every other tab's window is built the first
 * time its tab is selected. Tab handlers first check prerequisites on the policy settings window
 * (a disk safe, an agent, the add-on flag, a Windows agent) and send the user back to the policy
 * settings tab if one is missing. Getters read from a tab's window once it exists and otherwise
 * return a default or a field value. validate collects errors from each open window and selects
 * the first failing tab.
 */
package com.dalralin.control.web.policy;

import com.dalralin.backup.server.om.entity.ArchiveScheduleInfo;
import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.pojo.FileBrowserSelectionModel;
import com.dalralin.backup.server.om.pojo.FileExclusion;
import com.dalralin.backup.server.om.task.ExchangeVerifyFrequency;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.control.dao.hibernate.entity.OSType;
import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.dao.pojo.ControlPanelInstance;
import com.dalralin.control.dao.pojo.DatabaseInstanceSpec;
import com.dalralin.control.dao.pojo.DiskSafe;
import com.dalralin.control.web.component.GenericAbstractWindow;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zul.Tab;
import org.zkoss.zul.Tabbox;
import org.zkoss.zul.Tabpanel;

/**
 * The fields named after tabs and panels are filled by wiring in afterCompose. Each child window
 * field stays null until its tab has been opened.
 */
public class CreateWindow extends GenericAbstractWindow implements
		AfterCompose {
	static final long serialVersionUID = 1L;
	
	/**
	 * Loaded into policySettingsTabPanel by onCreate. Most getters depend on the window it
	 * produces.
	 */
	public final static String POLICY_SETTINGS_URL = "/Policy/policy-settings.zul";
	protected Agent agent;

	
	protected PolicySettingsWindow policySettingsWindow;
	protected Tab policySettingsTab;
	protected Tabpanel policySettingsTabPanel;

	private Tabbox createPolicyTabbox;

	protected RetentionWindow retentionWindow;
	protected Tab retentionTab;
	protected Tabpanel retentionTabPanel;
	
	protected AdvancedPolicySettingsWindow advancedPolicySettingsWindow;
	protected Tab advancedPolicySettingsTab;
	protected Tabpanel advancedPolicySettingsTabPanel;
	
	protected ControlPanelsWindow controlPanelsWindow;
	protected Tab controlPanelsTab;
	protected Tabpanel controlPanelsTabPanel;


	protected DatabasesWindow databasesWindow;
	protected Tab databasesTab;
	protected Tabpanel databasesTabPanel;
	
	protected SQLServerDatabasesWindow sqlServerDatabasesWindow;
	protected Tab sqlServerDatabasesTab;
	protected Tabpanel sqlServerDatabasesTabPanel;
	
	protected FileAndFolderExcludesWindow excludesWindow;
	protected Tab fileAndFolderExcludesTab;
	protected Tabpanel fileAndFolderExcludesTabPanel;
	
	protected AdvancedExcludesWindow advancedExcludesWindow;
	protected Tab advancedExcludesTab;
	protected Tabpanel advancedExcludesTabPanel;
	
	protected MSExchangeWindow msExchangeWindow;
	protected Tab msExchangeTab;
	protected Tabpanel msExchangeTabPanel;
	
	
	/**
	 * Returned only while the matching window is null. Once the tab has been opened, the window's
	 * own list is returned instead.
	 */
	protected List<DatabaseInstanceSpec> databaseInstances = new ArrayList<DatabaseInstanceSpec>();
	protected List<DatabaseInstanceSpec> sqlServerDatabaseInstances = new ArrayList<DatabaseInstanceSpec>();
	protected Boolean backUpAllSQLServerInstances = false;
	/**
	 * Defaults to true, so a policy whose retention tab was never opened reports archiving as
	 * enabled.
	 */
	protected boolean isArchivingEnabled = true;

	protected List<ArchiveScheduleInfo> archiveSchedules = new ArrayList<ArchiveScheduleInfo>();
	
	/**
	 * Binds fields to child components with the same ids and forwards their events to methods
	 * named onEvent$id. The onSelect$... and onClick$cancelButton handlers below are reached only
	 * through these forwards.
	 */
	public void afterCompose() {
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
	}

	public void onClick$cancelButton(Event event) {
		// Removes the dialog from the page without validating or saving anything.
		detach();
	}

	public void onCreate(Event event) {
		// The null check makes onCreate idempotent, so a second call reuses the existing window.
		if (policySettingsWindow == null) {
			policySettingsWindow = (PolicySettingsWindow) Executions
					.createComponents(POLICY_SETTINGS_URL,
									  policySettingsTabPanel, null);
		}
		if (agent != null) {
			// Maps the agent's OS type by ordinal position. This is only correct while both enums
			// declare their constants in the same order; for example, ordinal 1 always maps to
			// Agent.AgentOSType.values()[1].
			policySettingsWindow.setAgentOSType(Agent.AgentOSType.values()[agent
					.getAgentOSType().ordinal()]);
		}
	}

	/**
	 * This and the other getters that read policySettingsWindow without a null check require
	 * onCreate to have run first.
	 */
	public CDP getCdp() {
		return policySettingsWindow.getCdp();
	}

	public boolean getEnabled() {
		return policySettingsWindow.getEnabled();
	}

	public String getName() {
		return policySettingsWindow.getName();
	}

	public String getDescription() {
		return policySettingsWindow.getDescription();
	}

	public Agent getAgent() {
		return policySettingsWindow.getAgent();
	}

	public DiskSafe getDiskSafe() {
		return policySettingsWindow.getDiskSafe();
	}

	public FrequencyType getDPPScheduleFrequencyType() {
		return policySettingsWindow.getDPPScheduleFrequencyType();
	}

	public CrontabEntry getDPPScheduleCrontabEntry() {
		return policySettingsWindow.getDPPScheduleCrontabEntry();
	}

	public FrequencyType getMergeScheduleFrequencyType() {
		return policySettingsWindow.getMergeScheduleFrequencyType();
	}

	public CrontabEntry getMergeScheduleCrontabEntry() {
		return policySettingsWindow.getMergeScheduleCrontabEntry();
	}

	public Boolean getArchivingEnabled() {
		// A retention window, once created, overrides the isArchivingEnabled field.
		if (retentionWindow != null) {
			return retentionWindow.isArchivingEnabled();
		}

		return isArchivingEnabled;
	}

	/**
	 * Runs each open window's validator in a fixed order and gathers every error. After each step,
	 * the first step that leaves the list non-empty fixes errorTab, so later failures never change
	 * the selected tab. For example, if policy settings pass but excludes and retention both fail,
	 * the excludes tab is shown and all errors are thrown together.
	 */
	public void validate() {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		Tab errorTab = null;
		
		try {
			policySettingsWindow.validate();
		} catch (WrongValueException ex) {
			exs.add(ex);
		} catch (WrongValuesException ex) {
			// A WrongValuesException is flattened into its individual WrongValueExceptions so that
			// one combined exception can be thrown at the end.
			for (WrongValueException e : ex.getWrongValueExceptions()) {
				exs.add(e);
			}
		}
		
		if(!exs.isEmpty() && errorTab == null) {
			errorTab = policySettingsTab;
		}
		
		try {
			if(excludesWindow != null) {
				excludesWindow.validate();
			}
		} catch (WrongValueException ex) {
			exs.add(ex);
		} catch (WrongValuesException ex) {
			for (WrongValueException e : ex.getWrongValueExceptions()) {
				exs.add(e);
			}
		}
		
		if(!exs.isEmpty() && errorTab == null) {
			errorTab = fileAndFolderExcludesTab;
		}
		
		try {
			if(retentionWindow != null) {
				retentionWindow.validate();
			}
		} catch (WrongValueException ex) {
			exs.add(ex);
		} catch (WrongValuesException ex) {
			for (WrongValueException e : ex.getWrongValueExceptions()) {
				exs.add(e);
			}
		}
		
		if(!exs.isEmpty() && errorTab == null) {
			errorTab = retentionTab;
		}
		
		try {
			if(sqlServerDatabasesWindow != null) {
				sqlServerDatabasesWindow.validate();
			}
		} catch (WrongValueException ex) {
			exs.add(ex);
		} 
		
		if(!exs.isEmpty() && errorTab == null) {
			errorTab = sqlServerDatabasesTab;
		}
		
		try {
			if(msExchangeWindow != null) {
				msExchangeWindow.validate();
			}
		} catch (WrongValueException ex) {
			exs.add(ex);
		} 
		
		if(!exs.isEmpty() && errorTab == null) {
			errorTab = msExchangeTab;
		}
		
		// The tab is switched before throwing, so the user lands on the first tab with an error.
		if(errorTab != null) {
			createPolicyTabbox.setSelectedTab(errorTab);
		}
		
		if (!exs.isEmpty()) {
			throw new WrongValuesException(exs
					.toArray(new WrongValueException[exs.size()]));
		}

	}

	/**
	 * When the retention tab was never opened, the limit is 10, the same default
	 * onSelect$retentionTab uses for negative disk safe values.
	 */
	public Integer getRecoveryPointLimit() {
		 if(retentionWindow != null) {
			 return retentionWindow.getRecoveryPointLimit().intValue();
		 } else {
			 return 10;
		 }
	}
	
	public List<ArchiveScheduleInfo> getArchiveSchedules() {
		if (retentionWindow != null) {
			return retentionWindow.getArchiveSchedules();
		}

		return archiveSchedules;
	}
	
	public Boolean getForceMD5() {
		return advancedPolicySettingsWindow != null ? advancedPolicySettingsWindow.getForceMD5() : false;
	}
	
	public Boolean getVerifyChecksums() {
		return advancedPolicySettingsWindow != null ? advancedPolicySettingsWindow.getVerifyChecksums() : false;
	}
	
	public Boolean getMultiVolumeSnapshot() {
		return advancedPolicySettingsWindow != null ? advancedPolicySettingsWindow.getMultiVolumeSnapshot() : false;
	}
	
	public Boolean getBackupAllSQLServerDatabaseInstances() {
		if(sqlServerDatabasesWindow != null) {
			return sqlServerDatabasesWindow.getBackupAllDatabases();
		} else {
			return backUpAllSQLServerInstances;
		}
	}
	
	public void setBackupAllSQLServerDatabaseInstances(Boolean backUpAllSQLServerInstances) {
		// A null argument is stored as false. The stored value is only read while the SQL Server
		// window has not been created.
		this.backUpAllSQLServerInstances = backUpAllSQLServerInstances == null ? false : backUpAllSQLServerInstances;
	}
	
	public Agent.AgentOSType getAgentOSType() {
		return policySettingsWindow.getAgentOSType();
	}
	
	public Boolean getSkipAllVSSWriters() {
		return advancedPolicySettingsWindow != null ? advancedPolicySettingsWindow.getSkipAllVSSWriters() : false;
	}
	
	public List<ControlPanelInstance> getControlPanelInstances() {
		if (controlPanelsWindow != null) {
			return controlPanelsWindow.getControlPanelInstances();
		} else {
			// A new empty list is returned on each call when the tab was never opened.
			return new ArrayList<ControlPanelInstance>();
		}
	}
	
	
	public List<DatabaseInstanceSpec> getMySQLDatabaseInstances() {
		if(databasesWindow != null) {
			return databasesWindow.getDatabaseInstances();
		} else {
			return databaseInstances;
		}
	}
	
	public List<DatabaseInstanceSpec> getSQLServerDatabaseInstances() {
		if(sqlServerDatabasesWindow != null) {
			return sqlServerDatabasesWindow.getDatabaseInstances();
		} else {
			return sqlServerDatabaseInstances;
		}
	}
	
	public MSExchangeWindow getMsExchangeWindow() {
		return msExchangeWindow;
	}
	
	public Boolean getBackUpAllExchangeInstances() {
		return msExchangeWindow != null ? msExchangeWindow.getBackupAllExchangeInstance() : false;
	}
	
	/**
	 * Falls back to NEVER_VERIFY when the Exchange tab was never opened.
	 */
	public ExchangeVerifyFrequency getExchangeVerifyfrequency() {
		return msExchangeWindow != null ? msExchangeWindow.getSelectedExchangeVerifyfrequency() : ExchangeVerifyFrequency.NEVER_VERIFY;
	}
	
	/**
	 * Builds a new list with the MySQL instances first, then the SQL Server ones. Duplicates
	 * across the two are kept, and changing the result does not change either source.
	 */
	public List<DatabaseInstanceSpec> getDatabaseInstances() {
		List<DatabaseInstanceSpec> tmp = new ArrayList<DatabaseInstanceSpec>();
		tmp.addAll(getMySQLDatabaseInstances());
		tmp.addAll(getSQLServerDatabaseInstances());
		return tmp;
	}

	
	/**
	 * Refuses to open retention without a disk safe and returns the user to the policy settings
	 * tab.
	 */
	public void onSelect$retentionTab(Event evt) {
		if (policySettingsWindow.getDiskSafe() == null) {
			showErrorBox("Messages.UI.please-select-a-disk-safe-before-trying-to-edit-data-retention-values");
			createPolicyTabbox.setSelectedTab(policySettingsTab);
		} else {
			if (retentionWindow == null) {
				retentionWindow = (RetentionWindow) Executions
						.createComponents("/Policy/retention.zul",
								retentionTabPanel, null);

			}
			// These values are pushed on every selection, not only on creation, so the retention
			// window always reflects the currently selected disk safe.
			retentionWindow.setDiskSafePointer(getDiskSafe());
			retentionWindow.setIsArchivingEnabled(getDiskSafe().getArchiving());
			// A negative limit becomes 10. For example, -1 becomes 10, while 0 is passed through
			// unchanged.
			retentionWindow.setRecoveryPointLimit(getDiskSafe().getRecoveryPointLimit() < 0 ? 10 : getDiskSafe().getRecoveryPointLimit());
		}
	}

	public void onSelect$advancedPolicySettingsTab(Event evt) {
		if (advancedPolicySettingsWindow == null) {
			advancedPolicySettingsWindow = (AdvancedPolicySettingsWindow) Executions
					.createComponents("/Policy/advanced-policy-settings.zul",
							advancedPolicySettingsTabPanel, null);
		}	
		// The OS type is copied on each selection so that the advanced window follows agent
		// changes made on the policy settings tab.
		advancedPolicySettingsWindow.setAgentOSType(policySettingsWindow.getAgentOSType());
	}
	
	public void onSelect$controlPanelsTab(Event event) {
		if (policySettingsWindow.getDiskSafe() == null) {
			this.showErrorBox("Messages.UI.please-select-a-disk-safe-before-trying-to-edit-control-panels");
			createPolicyTabbox.setSelectedTab(policySettingsTab);
		} else {
			if(controlPanelsWindow == null) {
				controlPanelsWindow = (ControlPanelsWindow) Executions.createComponents("/Policy/control-panels.zul", controlPanelsTabPanel, null);
			}
			controlPanelsWindow.setDiskSafePointer(policySettingsWindow.getDiskSafe());
			// A selectable policy exists only when an existing policy is being edited. In that
			// case its control panel instances are converted and loaded into the tab each time it
			// is selected.
			if(policySettingsWindow.getSelectablePolicy() != null) {
				controlPanelsWindow.setControlPanelInstances(new ArrayList<ControlPanelInstance>(DispatcherPolicyConverter.convertToSelectPolicies(policySettingsWindow.getSelectablePolicy().getControlPanelInstances())));
			}
		}
		
	}
	
	/**
	 * Checks in a fixed order (agent selected, add-on flag on the agent, disk safe selected) and
	 * reports only the first failure. It returns false after redirecting to the policy settings
	 * tab, and the three database-related tab handlers stop early on false.
	 */
	public boolean databaseCheck() {
		if (policySettingsWindow.getAgent() == null) {
			this.showErrorBox("Messages.UI.please-select-an-agent-before-trying-to-edit-databases");
			createPolicyTabbox.setSelectedTab(policySettingsTab);
			return false;
		} else if (!policySettingsWindow.getAgent().getMySQLAddOnEnabled()) {
			this.showErrorBox("Messages.UI.database-addon-is-not-enabled-for-the-agent");
			createPolicyTabbox.setSelectedTab(policySettingsTab);
			return false;
		} else if (policySettingsWindow.getDiskSafe() == null) {
			this.showErrorBox("Messages.UI.please-select-a-disk-safe-before-trying-to-edit-databases");
			createPolicyTabbox.setSelectedTab(policySettingsTab);
			return false;
		} else {
			return true;
		}
	}
	
	public void onSelect$databasesTab(Event event) {	
		if(!databaseCheck()) {
			return;
		}
		if (policySettingsWindow.getDiskSafe() == null) {
			this.showErrorBox("Messages.UI.please-select-a-disk-safe-before-trying-to-edit-control-panels");
			createPolicyTabbox.setSelectedTab(policySettingsTab);
		} else {
			if(databasesWindow == null) {
				databasesWindow = (DatabasesWindow) Executions.createComponents("/Policy/databases.zul", databasesTabPanel, null);
			}
			databasesWindow.setDiskSafe(policySettingsWindow.getDiskSafe());
			if(policySettingsWindow.getSelectablePolicy() != null) {
				// The full list of database instances from the edited policy is converted and
				// handed to the window.
				databasesWindow.setDatabaseInstances(new ArrayList<DatabaseInstanceSpec>(DispatcherPolicyConverter.convertDatabaseToSelectPolicies(policySettingsWindow.getSelectablePolicy().getDatabaseInstances())));
			}
		}
	}
	
	public void onSelect$sqlServerDatabasesTab(Event event) {
		if(!databaseCheck()) {
			return;
		}
		if(policySettingsWindow.getAgent() == null) {
			this.showErrorBox("Messages.UI.please-select-an-agent-before-trying-to-edit-databases");
			createPolicyTabbox.setSelectedTab(policySettingsTab);
		} else if (!OSType.WINDOWS.equals(policySettingsWindow.getAgent().getAgentOSType())) {
			this.showErrorBox("Messages.the-sql-server-add-on-is-only-available-for-windows-agents");
			createPolicyTabbox.setSelectedTab(policySettingsTab);
		} else if (!policySettingsWindow.getAgent().getMySQLAddOnEnabled()) {
			this.showErrorBox("Messages.UI.database-addon-is-not-enabled-for-selected-agent");
			createPolicyTabbox.setSelectedTab(policySettingsTab);
		} else if (policySettingsWindow.getDiskSafe() == null) {
			this.showErrorBox("Messages.UI.please-select-a-disk-safe-before-trying-to-edit-control-panels");
			createPolicyTabbox.setSelectedTab(policySettingsTab);
		} else {
			if(sqlServerDatabasesWindow == null) {
				sqlServerDatabasesWindow = (SQLServerDatabasesWindow) Executions.createComponents("/Policy/sql-server-databases.zul", sqlServerDatabasesTabPanel, null);
			}
			sqlServerDatabasesWindow.setDiskSafe(policySettingsWindow.getDiskSafe());
			if(policySettingsWindow.getSelectablePolicy() != null) {
				sqlServerDatabasesWindow.setDatabaseInstances(new ArrayList<DatabaseInstanceSpec>(DispatcherPolicyConverter.convertDatabaseToSelectPolicies(policySettingsWindow.getSelectablePolicy().getDatabaseInstances())));
			}
		}
	}
	
	public void onSelect$msExchangeTab(Event event) {
		if(!databaseCheck()) {
			return;
		}
		if(policySettingsWindow.getAgent() == null) {
			this.showErrorBox("Messages.UI.please-select-an-agent-before-trying-to-edit-databases");
			createPolicyTabbox.setSelectedTab(policySettingsTab);
		} else if (!OSType.WINDOWS.equals(policySettingsWindow.getAgent().getAgentOSType())) {
			this.showErrorBox("Messages.exchange-is-only-available-for-windows-agents");
			createPolicyTabbox.setSelectedTab(policySettingsTab);
		} else if (!policySettingsWindow.getAgent().getMySQLAddOnEnabled()) {
			this.showErrorBox("Messages.UI.database-addon-is-not-enabled-for-selected-agent");
			createPolicyTabbox.setSelectedTab(policySettingsTab);
		} else if (policySettingsWindow.getDiskSafe() == null) {
			this.showErrorBox("Messages.UI.please-select-a-disk-safe-before-trying-to-edit-control-panels");
			createPolicyTabbox.setSelectedTab(policySettingsTab);
		} else {
			if(msExchangeWindow == null) {
				msExchangeWindow = (MSExchangeWindow) Executions.createComponents("/Policy/ms-exchange.zul", msExchangeTabPanel, null);
			}
			// Unlike the database tabs, no instances from an edited policy are loaded here; only
			// the disk safe is set.
			msExchangeWindow.setDiskSafe(policySettingsWindow.getDiskSafe());
		}
	}
	
	public FileBrowserSelectionModel getExcludesSelectionModel() {
		// Returns a fresh empty selection model when the excludes tab was never opened.
		return excludesWindow != null ? excludesWindow.getFileBrowserSelectionModel() : new FileBrowserSelectionModel();	
	}
	
	/**
	 * Has no null check, so it requires the file and folder excludes tab to have been opened
	 * first.
	 */
	public void resetExcludesPaging() {
		excludesWindow.resetPaging();
	}
	
	public void onSelect$fileAndFolderExcludesTab(Event evt) {
		if (policySettingsWindow.getDiskSafe() == null) {
			this.showErrorBox("Messages.UI.please-select-a-disk-safe-before-trying-to-edit-excludes");
			createPolicyTabbox.setSelectedTab(policySettingsTab);
		} else {
			if (excludesWindow == null) {
				excludesWindow = (FileAndFolderExcludesWindow) Executions.createComponents("/Policy/file-and-folder-excludes.zul", fileAndFolderExcludesTabPanel, null);
			}
			// The disk safe is pushed on every selection so the browser follows the current
			// choice.
			excludesWindow.setSelectedDiskSafe(policySettingsWindow.getDiskSafe());
		}
	}
	
	
	public List<FileExclusion> getAdvancedExcludes() {
		return advancedExcludesWindow != null ? advancedExcludesWindow.getExcludes() : new ArrayList<FileExclusion>();
	}
	
	public void onSelect$advancedExcludesTab(Event evt) {
		if (policySettingsWindow.getDiskSafe() == null) {
			this.showErrorBox("Messages.UI.please-select-a-disk-safe-before-trying-to-edit-excludes");
			createPolicyTabbox.setSelectedTab(policySettingsTab);
		} else {
			if (advancedExcludesWindow == null) {
				advancedExcludesWindow = (AdvancedExcludesWindow) Executions.createComponents("/Policy/advanced-excludes.zul", advancedExcludesTabPanel, null);
			}	
		}
	}
	
	/**
	 * Event data is the selected DiskSafe. Null data leaves every tab as it is.
	 */
	public void onDoDisableTabs(Event event) {	
		DiskSafe dppInfo = (DiskSafe) event.getData();	
		if (dppInfo == null) {
			return;
		}
		
		// One file excludes flag controls both exclude tabs together.
		if(!dppInfo.getFileExcludes()) {
			fileAndFolderExcludesTab.setDisabled(true);
			advancedExcludesTab.setDisabled(true);
		} else {
			fileAndFolderExcludesTab.setDisabled(false);
			advancedExcludesTab.setDisabled(false);
		}
		
		if(!dppInfo.getControlPanels()) {
			controlPanelsTab.setDisabled(true);
		} else {
			controlPanelsTab.setDisabled(false);
		}
		
		// One database flag controls all three database-related tabs: databases, SQL Server and
		// Exchange.
		boolean databasesDisabled = !dppInfo.getDatabaseBackupsEnabled();
		databasesTab.setDisabled(databasesDisabled);
		sqlServerDatabasesTab.setDisabled(databasesDisabled);
		msExchangeTab.setDisabled(databasesDisabled);
	}
	
	public String getBackingFileLocation() {
		// Returns null, not an empty string, when the advanced tab was never opened.
		return advancedPolicySettingsWindow != null ? advancedPolicySettingsWindow.getBackingFileLocation() : null;
	}
}
