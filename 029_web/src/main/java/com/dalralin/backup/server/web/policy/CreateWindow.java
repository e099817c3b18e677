/*
 * Runs the ZK dialog that creates a data protection policy from a tabbox of settings panels. The
 * main settings panel is built in onCreate, and every other panel is built the first time its tab
 * is selected, after checks that an agent or disk safe has been chosen. Each getter reads its
 * value from the panel if that panel exists and otherwise returns a default. The create buttons
 * validate the panels and check the database add-on, then post onCreatePolicy, which shows a busy
 * message and echoes onSavePolicy. onSavePolicy builds a DPPInfo, passes it to PolicyFacade,
 * optionally launches the first backup task, and detaches the window.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.db.DatabaseInstanceSpec;
import com.dalralin.backup.server.facade.ArchiveScheduleInfo;
import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.DPPInfo;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.om.pojo.FileExclusion;
import com.dalralin.backup.server.facade.PolicyException;
import com.dalralin.backup.server.facade.PolicyFacade;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.filebrowser.selection.FileBrowserSelectionModel;
import com.dalralin.backup.server.om.entity.Agent.AgentOSType;
import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.ControlPanelInstance;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.HyperVInstance;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.task.ExchangeVerifyFrequency;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.ArchiveTask.ComplexArchivingSpec;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.FeatureUtil;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.util.LocalizedException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zul.Tab;
import org.zkoss.zul.Tabbox;
import org.zkoss.zul.Tabpanel;

/**
 * Controller for the create-policy dialog; its fields are bound by component ID in afterCompose,
 * and the onSelect$ and onClick$ handlers follow ZK's name-based forwarding convention.
 */
public class CreateWindow extends BaseOffsitePolicyWindow implements
		AfterCompose {

	static final long serialVersionUID = 1L;

	/**
	 * Used only to push the agent's OS type into the settings panel; it may be set before or after
	 * onCreate.
	 */
	protected Agent agent;

	/**
	 * Built in onCreate; many getters and handlers dereference it without a null check, so they
	 * may only run after onCreate.
	 */
	protected PolicySettingsWindow policySettingsWindow;
	/**
	 * Each of these panels stays null until its tab is first selected; the getters treat null as
	 * "tab never opened" and return defaults.
	 */
	protected AdvancedPolicySettingsWindow advancedPolicySettingsWindow;
	protected FileAndFolderExcludesWindow excludesWindow;
	protected AdvancedExcludesWindow advancedExcludesWindow;
	protected DatabasesWindow databasesWindow;
	protected SQLServerDatabasesWindow sqlServerDatabasesWindow;
	protected MSExchangeWindow msExchangeWindow;
	protected ControlPanelsWindow controlPanelsWindow;
	protected HyperVWindow hyperVWindow;

	/**
	 * Tabs bound by ID; handlers use them to send the user back to the settings tab or to a tab
	 * that holds an error.
	 */
	protected Tab policySettingsTab;
	protected Tab advancedPolicySettingsTab;
	protected Tab fileAndFolderExcludesTab;
	protected Tab advancedExcludesTab;
	protected Tab databasesTab;
	protected Tab sqlServerDatabasesTab;
	protected Tab msExchangeTab;
	protected Tab controlPanelsTab;
	protected Tab hyperVTab;

	/**
	 * Parent components for the panels that are created lazily from ZUL pages.
	 */
	protected Tabpanel policySettingsTabPanel;
	protected Tabpanel advancedPolicySettingsTabPanel;
	protected Tabpanel fileAndFolderExcludesTabPanel;
	protected Tabpanel advancedExcludesTabPanel;
	protected Tabpanel databasesTabPanel;
	protected Tabpanel sqlServerDatabasesTabPanel;
	protected Tabpanel msExchangeTabPanel;
	protected Tabpanel controlPanelsTabPanel;
	protected Tabpanel hyperVTabPanel;

	private Tabbox createPolicyTabbox;

	/**
	 * Taken from the creation arguments in afterCompose and forwarded to the settings panel in
	 * onCreate.
	 */
	protected UUID autoSelectAgentID = null;

	/**
	 * Fallback lists returned when a database panel was never built; this class only reads them,
	 * and validateWrapper tests these fields rather than the panels' lists.
	 */
	protected List<DatabaseInstanceSpec> databaseInstances = new ArrayList<DatabaseInstanceSpec>();
	protected List<DatabaseInstanceSpec> sqlServerDatabaseInstances = new ArrayList<DatabaseInstanceSpec>();

	/**
	 * Set by the create-and-run button once validation has passed; onSavePolicy reads it to decide
	 * whether to launch the task right away.
	 */
	protected boolean runNow = false;

	/**
	 * Set by validateWrapper and read by the click handlers straight after it; a true value stops
	 * the policy from being created.
	 */
	private boolean databaseCheckFailed = false;

	/**
	 * Binds the annotated fields and event forwards before any handler runs, then reads the
	 * optional agent ID while the execution that created this window is still current.
	 */
	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		if (Executions.getCurrent().getArg().containsKey("autoSelectAgentID")) {
			autoSelectAgentID = (UUID) Executions.getCurrent().getArg()
					.get("autoSelectAgentID");
		}
	}

	public void setAgent(Agent newAgent) {
		this.agent = newAgent;
		// The OS type is pushed only if the settings panel already exists; otherwise onCreate
		// applies it, so either call order gives the same result.
		if (this.agent != null && this.policySettingsWindow != null) {
			policySettingsWindow.setAgentOSType(this.agent.getAgentOSType());
		}
	}

	/**
	 * These plain delegations throw if onCreate has not yet built the settings panel.
	 */
	public String getDescription() {
		return policySettingsWindow.getDescription();
	}

	@Override
	public String getPolicyName() {
		return policySettingsWindow.getPolicyName();
	}

	public UUID getSelectedDiskSafeID() {
		return policySettingsWindow.getSelectedDiskSafeID();
	}

	public Boolean getEnabled() {
		return policySettingsWindow.getEnabled();
	}

	public FrequencyType getDPPScheduleFrequencyType() {
		return policySettingsWindow.getDPPScheduleFrequencyType();
	}

	public CrontabEntry getDPPScheduleCrontabEntry() {
		return policySettingsWindow.getDPPScheduleCrontabEntry();
	}

	/**
	 * If the advanced tab was never opened, the policy is saved with PolicyFacade's default merge
	 * schedule; the three getters below follow the same fallback pattern.
	 */
	public FrequencyType getMergeScheduleFrequencyType() {
		if (advancedPolicySettingsWindow != null) {
			return advancedPolicySettingsWindow
					.getMergeScheduleFrequencyType();
		} else {
			return PolicyFacade.DEFAULT_MERGE_FREQUENCY_TYPE;
		}
	}

	public CrontabEntry getMergeScheduleCrontabEntry() {
		if (advancedPolicySettingsWindow != null) {
			return advancedPolicySettingsWindow
					.getMergeScheduleCrontabEntry();
		} else {
			return PolicyFacade.DEFAULT_MERGE_CRONTAB_ENTRY;
		}
	}

	public FrequencyType getDiskSafeVerificationScheduleFrequencyType() {
		if (advancedPolicySettingsWindow != null) {
			return advancedPolicySettingsWindow
					.getDiskSafeVerificationScheduleFrequencyType();
		} else {
			return PolicyFacade.DEFAULT_DISKSAFE_VERIFICATION_SCHEDULE_TYPE;
		}
	}

	public CrontabEntry getDiskSafeVerificationScheduleCrontabEntry() {
		if (advancedPolicySettingsWindow != null) {
			return advancedPolicySettingsWindow
					.getDiskSafeVerificationScheduleCrontabEntry();
		} else {
			return PolicyFacade.DEFAULT_DISKSAFE_VERIFICATION_CRONTAB_ENTRY;
		}
	}

	public Boolean getForceMD5() {
		// Unboxes the panel's value; a null from the panel would throw here, and false is used
		// when the tab was never opened.
		return advancedPolicySettingsWindow != null ? advancedPolicySettingsWindow
				.getForceMD5().booleanValue() : false;
	}

	public Boolean getSkipAllVSSWriters() {
		return advancedPolicySettingsWindow != null ? advancedPolicySettingsWindow
				.getSkipAllVSSWriters().booleanValue() : false;
	}

	/**
	 * Without the advanced panel, the default depends on the installation: true when FeatureUtil
	 * reports a single agent, false when it reports multiple agents.
	 */
	public Boolean getExcludeKnownDiskSafes() {
		if (advancedPolicySettingsWindow != null) {
			return advancedPolicySettingsWindow.getExcludeKnownDiskSafes();
		} else {
			if (FeatureUtil.hasMultipleAgents()) {
				return false;
			} else {
				return true;
			}
		}
	}

	public Boolean getVerifyChecksums() {
		return advancedPolicySettingsWindow != null ? advancedPolicySettingsWindow
				.getVerifyChecksums().booleanValue() : false;
	}

	/**
	 * True only when the box is ticked and the agent is Linux; for example, a ticked box on a
	 * Windows agent gives false, so onSavePolicy then stores a null backing file location.
	 */
	public Boolean getUseBackingFile() {
		// The initial false is overwritten on the next line.
		Boolean hasBackingFileLocation = false;
		hasBackingFileLocation = advancedPolicySettingsWindow != null ? advancedPolicySettingsWindow
				.getUseBackingFile().booleanValue() : false;
		return hasBackingFileLocation
				&& AgentOSType.LINUX.equals(policySettingsWindow
						.getAgentOSType());
	}

	public String getBackingFileLocation() {
		return advancedPolicySettingsWindow != null ? advancedPolicySettingsWindow
				.getBackingFileLocation() : null;
	}

	/**
	 * Mirrors getUseBackingFile, but the option applies only to Windows agents.
	 */
	public Boolean getMultiVolumeSnapshot() {
		Boolean isMultiVolumeSnapshot = advancedPolicySettingsWindow != null ? advancedPolicySettingsWindow
				.getMultiVolumeSnapshot().booleanValue() : false;
		return isMultiVolumeSnapshot
				&& AgentOSType.WINDOWS.equals(policySettingsWindow
						.getAgentOSType());
	}

	@Override
	public Integer getRecoveryPointLimit() {
		// With the advanced panel open, its value is used as given; otherwise the limit comes from
		// the selected disk safe.
		if (advancedPolicySettingsWindow != null) {
			return advancedPolicySettingsWindow.getRecoveryPointLimit();
		} else {
			// Requires a selected disk safe. A returned 25 is used as 25, while a returned -1 is
			// replaced by 1.
			Integer diskSafeRPL = DiskSafeFacade.make().getRecoveryPointLimit(
					this.policySettingsWindow.getSelectedDiskSafe());
			if (diskSafeRPL == -1) {
				return 1;
			} else {
				return diskSafeRPL;
			}
		}
	}

	@Override
	public List<ArchiveScheduleInfo> getArchiveSchedules() {
		return policySettingsWindow != null ? policySettingsWindow
				.getArchiveSchedules() : new ArrayList<ArchiveScheduleInfo>();
	}

	@Override
	public boolean getComplexArchivingEnabled() {
		return policySettingsWindow != null ? policySettingsWindow
				.getComplexArchivingEnabled() : false;
	}

	/**
	 * The complex archiving frequency and crontab getters always return NOW, whatever the UI
	 * shows.
	 */
	@Override
	public FrequencyType getComplexArchivingFrequencyType() {
		return FrequencyType.NOW;
	}
	@Override
	public FrequencyType getOffsiteComplexArchivingFrequencyType() {
		return FrequencyType.NOW;
	}
	@Override
	public CrontabEntry getComplexArchivingCrontabEntry() {
		return CrontabEntry.NOW_CRONTAB_ENTRY;
	}
	@Override
	public CrontabEntry getOffsiteComplexArchivingCrontabEntry() {
		return CrontabEntry.NOW_CRONTAB_ENTRY;
	}
	@Override
	public ComplexArchivingSpec getComplexArchivingSpec() {
		// The local and cloud archiving specs come from the settings panel; both are null if that
		// panel is missing.
		return policySettingsWindow != null ? policySettingsWindow
				.getLocalArchivingSpec() : null;
	}
	@Override
	public ComplexArchivingSpec getOffsiteComplexArchivingSpec() {
		return policySettingsWindow != null ? policySettingsWindow
				.getCloudArchivingSpec() : null;
	}
	@Override
	public boolean getComplexArchivingReplicationEnabled() {
		return policySettingsWindow != null ? policySettingsWindow
				.getComplexArchivingReplicationEnabled() : false;
	}
	/**
	 * Returns a new, empty selection model when the excludes tab was never opened, so the facade
	 * always receives a non-null model.
	 */
	public FileBrowserSelectionModel getExcludesSelectionModel() {
		return excludesWindow != null ? excludesWindow
				.getFileBrowserSelectionModel()
				: new FileBrowserSelectionModel();
	}

	@Override
	public DiskSafePointer getSelectedDiskSafe() {
		return policySettingsWindow.getSelectedDiskSafe();
	}

	public void setSelectedDiskSafe(DiskSafePointer pointer) {
		policySettingsWindow.setSelectedDiskSafe(pointer);
	}

	public List<FileExclusion> getAdvancedExcludes() {
		return advancedExcludesWindow != null ? advancedExcludesWindow
				.getExcludes() : new ArrayList<FileExclusion>();
	}

	public List<ControlPanelInstance> getControlPanelInstances() {
		return controlPanelsWindow != null ? controlPanelsWindow
				.getControlPanelInstances()
				: new ArrayList<ControlPanelInstance>();
	}

	/**
	 * Requires the file-and-folder excludes tab to have been opened, since the panel is
	 * dereferenced directly.
	 */
	public void resetExcludesPaging() {
		excludesWindow.resetPaging();
	}

	public void loadEntriesForActivePage() {

	}

	/**
	 * Falls back to the field list when the MySQL databases tab was never opened.
	 */
	public List<DatabaseInstanceSpec> getMySQLDatabaseInstances() {
		return databasesWindow != null ? databasesWindow.getDatabaseInstances()
				: databaseInstances;
	}

	public List<DatabaseInstanceSpec> getSQLServerDatabaseInstances() {
		return sqlServerDatabasesWindow != null ? sqlServerDatabasesWindow
				.getDatabaseInstances() : sqlServerDatabaseInstances;
	}

	/**
	 * Builds a new list on each call, with MySQL instances first and then SQL Server instances, so
	 * callers can change it without affecting either panel.
	 */
	public List<DatabaseInstanceSpec> getDatabaseInstances() {
		List<DatabaseInstanceSpec> combinedList = new ArrayList<DatabaseInstanceSpec>();
		combinedList.addAll(getMySQLDatabaseInstances());
		combinedList.addAll(getSQLServerDatabaseInstances());
		return combinedList;
	}

	public Boolean getBackUpAllSQLServerInstances() {
		return sqlServerDatabasesWindow != null ? sqlServerDatabasesWindow
				.getBackupAllDatabases().booleanValue() : false;
	}

	public Boolean getBackUpAllExchangeInstances() {
		return msExchangeWindow != null ? msExchangeWindow
				.getBackupAllExchangeInstance().booleanValue() : false;
	}

	/**
	 * NEVER_VERIFY is the default when the Exchange tab was never opened;
	 * getVerifyExchangeFrequency's 0 default matters only for AFTER_EVERY_X_SUCCESSFUL_BACKUP.
	 */
	public ExchangeVerifyFrequency getExchangeVerifyfrequency() {
		return msExchangeWindow != null ? msExchangeWindow
				.getSelectedExchangeVerifyfrequency()
				: ExchangeVerifyFrequency.NEVER_VERIFY;

	}

	public Boolean getTruncateExchangeLog() {
		return msExchangeWindow != null ? msExchangeWindow
				.getTruncateExchangeLog().booleanValue() : false;
	}

	public Integer getVerifyExchangeFrequency() {
		return msExchangeWindow != null ? msExchangeWindow
				.getVerifyExchangeFrequency().intValue() : 0;
	}

	public Boolean getHyperVBackupEnabled() {
		return hyperVWindow != null ? hyperVWindow.getHyperVBackupEnabled()
				.booleanValue() : false;
	}

	public Boolean getHyperVBackupAll() {
		return hyperVWindow != null ? hyperVWindow.getHyperVBackupAll()
				.booleanValue() : false;
	}

	public Boolean getHyperVAutoAddVMs() {
		return hyperVWindow != null ? hyperVWindow.getHyperVAutoAddVMs()
				.booleanValue() : false;
	}

	public List<HyperVInstance> getHyperVList() {
		return hyperVWindow != null ? hyperVWindow.getHyperVList()
				: new ArrayList<HyperVInstance>();
	}

	public Boolean getExcludeVirtuosoRoots() {
		return advancedPolicySettingsWindow != null ? advancedPolicySettingsWindow
				.getExcludeVirtuosoRoots().booleanValue() : false;
	}

	/**
	 * Validates each panel in a fixed order and collects every error, so the user sees all
	 * problems at once; panels never opened are skipped.
	 */
	public void validate() {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		// Stays null until the first failing panel; after that, each later check sees it set and
		// leaves it alone. For example, if excludes and Hyper-V both fail, the excludes tab is
		// selected.
		Tab errorTab = null;
		try {
			policySettingsWindow.validate();
		} catch (WrongValueException ex) {
			exs.add(ex);
		} catch (WrongValuesException ex) {
			exs.addAll(Arrays.asList(ex.getWrongValueExceptions()));
		}
		if (!exs.isEmpty() && errorTab == null) {
			errorTab = this.policySettingsTab;
		}
		try {
			if (this.excludesWindow != null)
				this.excludesWindow.validate();
		} catch (WrongValueException ex) {
			exs.add(ex);
		} catch (WrongValuesException ex) {
			exs.addAll(Arrays.asList(ex.getWrongValueExceptions()));
		}
		if (!exs.isEmpty() && errorTab == null) {
			errorTab = this.fileAndFolderExcludesTab;
		}
		try {
			if (this.sqlServerDatabasesWindow != null)
				this.sqlServerDatabasesWindow.validate();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}
		if (!exs.isEmpty() && errorTab == null) {
			errorTab = this.sqlServerDatabasesTab;
		}
		try {
			if (this.msExchangeWindow != null)
				this.msExchangeWindow.validate();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}
		if (!exs.isEmpty() && errorTab == null) {
			errorTab = this.msExchangeTab;
		}
		try {
			if (this.hyperVWindow != null)
				this.hyperVWindow.validate();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}
		if (!exs.isEmpty() && errorTab == null) {
			errorTab = this.hyperVTab;
		}
		try {
			if (this.advancedPolicySettingsWindow != null)
				this.advancedPolicySettingsWindow.validate();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}
		if (!exs.isEmpty() && errorTab == null) {
			errorTab = this.advancedPolicySettingsTab;
		}
		// The tab is switched before throwing so that the user lands on the first invalid panel
		// when the errors are shown.
		if (errorTab != null) {
			this.createPolicyTabbox.setSelectedTab(errorTab);
		}
		if (!exs.isEmpty()) {
			// All collected errors are thrown together as one WrongValuesException.
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}
	}

	/**
	 * Runs validate (which throws on field errors), then checks that any database selection fits
	 * the chosen agent, and records the outcome in databaseCheckFailed.
	 */
	private void validateWrapper() {
		validate();
		// Reset on each call so that an earlier failure does not block a later, corrected attempt.
		databaseCheckFailed = false;
		// Reads the selected agent directly, so it assumes one is selected. Either both fallback
		// lists are empty or the agent has the add-on enabled; otherwise the add-on error below is
		// shown.
		if ((this.databaseInstances.isEmpty()) && (this.sqlServerDatabaseInstances.isEmpty())
			|| (this.policySettingsWindow.getSelectedAgent().isMySQLAddOnEnabled())) {
			// The check passes when no SQL Server work is requested or the agent is Windows.
			// Example: add-on enabled, Linux agent and a non-empty SQL Server list gives false
			// here, so the Windows-only error is shown.
			if ((!getBackUpAllSQLServerInstances()) && (this.sqlServerDatabaseInstances.isEmpty())
				|| (AgentOSType.WINDOWS.equals(this.policySettingsWindow.getSelectedAgent()
					.getAgentOSType()))) {
				return;
			}
			showErrorBox("Messages.the-sql-server-add-on-is-only-available-for-windows-agents");

			this.createPolicyTabbox.setSelectedTab(this.sqlServerDatabasesTab);
			databaseCheckFailed = true;
			return;
		}

		showErrorBox("Messages.UI.database-addon-is-not-enabled-for-selected-agent");
		databaseCheckFailed = true;

		// When the add-on is off, the MySQL tab is preferred if it has instances, otherwise the
		// SQL Server tab is selected.
		if (!this.databaseInstances.isEmpty()) {
			this.createPolicyTabbox.setSelectedTab(this.databasesTab);
		} else {
			this.createPolicyTabbox.setSelectedTab(this.sqlServerDatabasesTab);
		}
	}

	/**
	 * Builds the settings panel inside its tab panel and passes the optional agent ID so the panel
	 * can preselect that agent.
	 */
	public void onCreate(Event evt) {
		Map<Object, Object> arg = new HashMap<Object, Object>();
		if (autoSelectAgentID != null) {
			arg.put("autoSelectAgentID", autoSelectAgentID);
		}
		policySettingsWindow = (PolicySettingsWindow) Executions
				.createComponents("/Policy/policy-settings.zul",
						policySettingsTabPanel, arg);
		policySettingsWindow.resetListboxes();
		// Applies an agent that was set through setAgent before this panel existed.
		if (this.agent != null) {
			policySettingsWindow.setAgentOSType(this.agent.getAgentOSType());
		}
	}

	/**
	 * The panel is created once, but the OS type is pushed on every selection because the agent
	 * may have changed on the settings tab since the last visit.
	 */
	public void onSelect$advancedPolicySettingsTab(Event evt) {
		if (advancedPolicySettingsWindow == null) {
			advancedPolicySettingsWindow = (AdvancedPolicySettingsWindow) Executions
					.createComponents("/Policy/advanced-policy-settings.zul",
							advancedPolicySettingsTabPanel, null);
		}
		advancedPolicySettingsWindow.setAgentOSType(policySettingsWindow
				.getAgentOSType());
	}

	public void onSelect$fileAndFolderExcludesTab(Event evt) {
		// Excludes depend on a disk safe; without one, the user is sent back to the settings tab
		// and no panel is built.
		if (this.policySettingsWindow.getSelectedDiskSafe() == null) {
			showErrorBox("Messages.UI.please-select-a-disk-safe-before-trying-to-edit-excludes");

			this.createPolicyTabbox.setSelectedTab(this.policySettingsTab);

			return;
		}
		if (this.excludesWindow == null) {
			this.excludesWindow = ((FileAndFolderExcludesWindow) Executions
					.createComponents("/Policy/file-and-folder-excludes.zul",
							this.fileAndFolderExcludesTabPanel, null));
		}
		// Refreshed on each selection so the panel follows the disk safe currently chosen on the
		// settings tab.
		this.excludesWindow.setSelectedDiskSafe(this.policySettingsWindow.getSelectedDiskSafe());
	}

	/**
	 * Same disk-safe guard as the file-and-folder excludes tab, but this panel is not given the
	 * disk safe.
	 */
	public void onSelect$advancedExcludesTab(Event evt) {
		if (this.policySettingsWindow.getSelectedDiskSafe() == null) {
			showErrorBox("Messages.UI.please-select-a-disk-safe-before-trying-to-edit-excludes");

			this.createPolicyTabbox.setSelectedTab(this.policySettingsTab);

			return;
		}
		if (this.advancedExcludesWindow == null) {
			this.advancedExcludesWindow = ((AdvancedExcludesWindow) Executions
					.createComponents("/Policy/advanced-excludes.zul",
							this.advancedExcludesTabPanel, null));
		}
	}

	/**
	 * Checks run in order: agent chosen, database add-on enabled, disk safe chosen. The first
	 * failure shows its message and returns the user to the settings tab.
	 */
	public void onSelect$databasesTab(Event event) {
		if (this.policySettingsWindow.getSelectedAgent() == null) {
			showErrorBox("Messages.UI.please-select-an-agent-before-trying-to-edit-databases");

			this.createPolicyTabbox.setSelectedTab(this.policySettingsTab);

			return;
		}
		if (!this.policySettingsWindow.getSelectedAgent().getMySQLAddOnEnabled()) {
			showErrorBox("Messages.UI.database-addon-is-not-enabled-for-selected-agent");

			this.createPolicyTabbox.setSelectedTab(this.policySettingsTab);

			return;
		}
		if (this.policySettingsWindow.getSelectedDiskSafe() == null) {
			showErrorBox("Messages.UI.please-select-a-disk-safe-before-trying-to-edit-databases");

			this.createPolicyTabbox.setSelectedTab(this.policySettingsTab);

			return;
		}
		if (this.databasesWindow == null) {
			this.databasesWindow = ((DatabasesWindow) Executions
					.createComponents("/Policy/databases.zul",
							this.databasesTabPanel, null));
		}
		this.databasesWindow.setDiskSafe(this.policySettingsWindow.getSelectedDiskSafe());
	}

	/**
	 * Like the databases tab, with an extra Windows-only check placed before the add-on check.
	 */
	public void onSelect$sqlServerDatabasesTab(Event event) {
		if (this.policySettingsWindow.getSelectedAgent() == null) {
			showErrorBox("Messages.UI.please-select-an-agent-before-trying-to-edit-databases");

			this.createPolicyTabbox.setSelectedTab(this.policySettingsTab);

			return;
		}
		if (!AgentOSType.WINDOWS.equals(this.policySettingsWindow
				.getSelectedAgent().getAgentOSType())) {
			showErrorBox("Messages.the-sql-server-add-on-is-only-available-for-windows-agents");

			this.createPolicyTabbox.setSelectedTab(this.policySettingsTab);

			return;
		}
		if (!this.policySettingsWindow.getSelectedAgent().getMySQLAddOnEnabled()) {
			showErrorBox("Messages.UI.database-addon-is-not-enabled-for-selected-agent");

			this.createPolicyTabbox.setSelectedTab(this.policySettingsTab);
			return;
		}
		if (this.policySettingsWindow.getSelectedDiskSafe() == null) {
			showErrorBox("Messages.UI.please-select-a-disk-safe-before-trying-to-edit-databases");

			this.createPolicyTabbox.setSelectedTab(this.policySettingsTab);

			return;
		}
		if (this.sqlServerDatabasesWindow == null) {
			this.sqlServerDatabasesWindow = ((SQLServerDatabasesWindow) Executions
					.createComponents("/Policy/sql-server-databases.zul",
							this.sqlServerDatabasesTabPanel, null));
		}
		this.sqlServerDatabasesWindow.setDiskSafe(this.policySettingsWindow.getSelectedDiskSafe());

		// Passes the skip-all-VSS-writers setting from the settings panel's existing DPPInfo, or
		// false when there is none.
		this.sqlServerDatabasesWindow.setSkippVSSWritersState(this.policySettingsWindow.getDPPInfo() != null ? this.policySettingsWindow.getDPPInfo().getSkipAllVSSWriters().booleanValue() : false);
	}

	/**
	 * Uses the same checks as the SQL Server tab, including the same database add-on flag, with an
	 * Exchange-specific Windows message.
	 */
	public void onSelect$msExchangeTab(Event event) {
		if (this.policySettingsWindow.getSelectedAgent() == null) {
			showErrorBox("Messages.UI.please-select-an-agent-before-trying-to-edit-databases");

			this.createPolicyTabbox.setSelectedTab(this.policySettingsTab);

			return;
		}
		if (!AgentOSType.WINDOWS.equals(this.policySettingsWindow.getSelectedAgent().getAgentOSType())) {
			showErrorBox("Messages.exchange-is-only-available-for-windows-agents");

			this.createPolicyTabbox.setSelectedTab(this.policySettingsTab);

			return;
		}
		if (!this.policySettingsWindow.getSelectedAgent().getMySQLAddOnEnabled()) {
			showErrorBox("Messages.UI.database-addon-is-not-enabled-for-selected-agent");

			this.createPolicyTabbox.setSelectedTab(this.policySettingsTab);
			return;
		}
		if (this.policySettingsWindow.getSelectedDiskSafe() == null) {
			showErrorBox("Messages.UI.please-select-a-disk-safe-before-trying-to-edit-databases");

			this.createPolicyTabbox.setSelectedTab(this.policySettingsTab);

			return;
		}
		if (this.msExchangeWindow == null) {
			this.msExchangeWindow = ((MSExchangeWindow) Executions
					.createComponents("/Policy/ms-exchange.zul",
							this.msExchangeTabPanel, null));
		}
		this.msExchangeWindow.setDiskSafe(this.policySettingsWindow.getSelectedDiskSafe());

		this.msExchangeWindow.setSkippVSSWritersState(this.policySettingsWindow.getDPPInfo() != null ? this.policySettingsWindow.getDPPInfo().getSkipAllVSSWriters().booleanValue() : false);
	}

	/**
	 * Only a disk safe is required; the panel gets the current disk safe on each selection.
	 */
	public void onSelect$controlPanelsTab(Event evt) {
		if (this.policySettingsWindow.getSelectedDiskSafe() == null) {
			showErrorBox("Messages.UI.please-select-a-disk-safe-before-trying-to-edit-control-panels");

			this.createPolicyTabbox.setSelectedTab(this.policySettingsTab);

			return;
		}
		if (this.controlPanelsWindow == null) {
			this.controlPanelsWindow = ((ControlPanelsWindow) Executions
					.createComponents("/Policy/control-panels.zul",
							this.controlPanelsTabPanel, null));
		}
		this.controlPanelsWindow.setDiskSafePointer(this.policySettingsWindow.getSelectedDiskSafe());
	}

	/**
	 * Only an agent is required; this local variable shadows the agent field, so the agent
	 * selected on the settings tab is the one passed to the panel.
	 */
	public void onSelect$hyperVTab(Event evt) {
		Agent agent = this.policySettingsWindow.getSelectedAgent();
		if (agent == null) {
			showErrorBox("Messages.UI.please-select-an-agent-before-trying-to-edit-hyperv-instances");
			this.createPolicyTabbox.setSelectedTab(this.policySettingsTab);
			return;
		}
		if (this.hyperVWindow == null) {
			this.hyperVWindow = ((HyperVWindow) Executions
					.createComponents("/Policy/hyperv.zul", this.hyperVTabPanel,
							null));
		}
		this.hyperVWindow.setAgent(agent);
	}

	/**
	 * The event data is the chosen disk safe; each tab's enabled state follows that disk safe's
	 * feature flags, and a null disk safe leaves the tabs as they are.
	 */
	public void onDoDisableTabs(Event event) {

		DiskSafePointer dppInfo = (DiskSafePointer) event.getData();

		if (dppInfo == null) {
			return;
		}

		// Both excludes tabs follow the file-excludes flag, and both database tabs below follow
		// the single database-backup flag; the Exchange and Hyper-V tabs are not changed here.
		if (!DiskSafeFacade.make().isFileExcludesEnabled(dppInfo)) {
			fileAndFolderExcludesTab.setDisabled(true);
		} else {
			fileAndFolderExcludesTab.setDisabled(false);
		}

		if (!DiskSafeFacade.make().isFileExcludesEnabled(dppInfo)) {
			advancedExcludesTab.setDisabled(true);
		} else {
			advancedExcludesTab.setDisabled(false);
		}

		if (!DiskSafeFacade.make().isControlPanelsEnabled(dppInfo)) {
			controlPanelsTab.setDisabled(true);
		} else {
			controlPanelsTab.setDisabled(false);
		}

		boolean databasesDisabled = !DiskSafeFacade.make()
				.isDatabaseBackupsEnabled(dppInfo);
		databasesTab.setDisabled(databasesDisabled);
		sqlServerDatabasesTab.setDisabled(databasesDisabled);
	}

	/**
	 * A validation exception propagates out of this handler, so nothing is posted; the save itself
	 * is deferred through onCreatePolicy.
	 */
	public void onClick$createButton(Event event) {
		validateWrapper();
		if (databaseCheckFailed) {
			return;
		}
		Events.postEvent("onCreatePolicy", this, null);
	}

	public void onClick$createAndRunButton(Event event) {
		validateWrapper();
		if (databaseCheckFailed) {
			return;
		}
		// Set only after all checks pass, so a failed attempt does not leave the flag on for a
		// later plain create.
		runNow = true;
		Events.postEvent("onCreatePolicy", this, null);
	}

	public void onClick$cancelButton(Event event) {
		detach();
	}

	/**
	 * Shows the busy overlay, then echoes onSavePolicy so the long save runs in a later request,
	 * after the overlay has reached the browser. The Boolean data is forwarded, but onSavePolicy
	 * does not read it.
	 */
	public void onCreatePolicy(Event event) {
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.creating-policy"));
		Events.echoEvent("onSavePolicy", this,
				(event != null && event.getData() != null) ? ((Boolean) event
						.getData()) : Boolean.FALSE);
	}

	public void onSavePolicy(Event event) {
		Clients.clearBusy();
		// The selected disk safe ID is resolved to its entity, which becomes the new policy's
		// pointer.
		UUID diskSafeID = this.getSelectedDiskSafeID();
		DiskSafePointer pointer = EntityManagerFacade.findPOJO(
				DiskSafePointer.class, diskSafeID);
		DPPInfo info = new DPPInfo();
		info.setPointer(pointer);
		info.setEnabled(this.getEnabled());
		info.setName(this.getPolicyName());
		info.setDescription(this.getDescription());
		info.setRecoveryPointLimit(this.getRecoveryPointLimit());
		info.setForceMD5(this.getForceMD5());
		info.setExcludeKnownDiskSafes(this.getExcludeKnownDiskSafes());
		info.setSkipAllVSSWriters(this.getSkipAllVSSWriters());
		info.setVerifyChecksums(this.getVerifyChecksums());

		// A backing file location is stored only when getUseBackingFile allows it, meaning the box
		// is ticked and the agent is Linux.
		info.setBackingFileLocation(this.getUseBackingFile() ? this
				.getBackingFileLocation() : null);

		info.setMultiVolumeSnapshot(this.getMultiVolumeSnapshot());

		info.setDPPScheduleFrequencyType(this.getDPPScheduleFrequencyType());
		info.setDPPScheduleCrontabEntry(this.getDPPScheduleCrontabEntry());

		info.setMergeScheduleFrequencyType(this
				.getMergeScheduleFrequencyType());
		info.setMergeScheduleCrontabEntry(this.getMergeScheduleCrontabEntry());

		info.setDiskSafeVerificationScheduleFrequencyType(this
				.getDiskSafeVerificationScheduleFrequencyType());
		info.setDiskSafeVerificationScheduleCrontabEntry(this
				.getDiskSafeVerificationScheduleCrontabEntry());

		info.setControlPanelInstances(new HashSet<ControlPanelInstance>(this
				.getControlPanelInstances()));

		info.setBackUpAllSQLServerInstances(this.getBackUpAllSQLServerInstances());

		info.setBackUpAllExchangeInstances(this.getBackUpAllExchangeInstances());

		info.setExchangeVerifyFrequency(this.getExchangeVerifyfrequency());

		// The per-N-backups count is stored only when that frequency is chosen; for other
		// frequencies the DPPInfo keeps its own value.
		if (this.getExchangeVerifyfrequency().equals(
				ExchangeVerifyFrequency.AFTER_EVERY_X_SUCCESSFUL_BACKUP)) {
			info.setVerifyAllFrequency(this.getVerifyExchangeFrequency());
		}

		info.setTruncateExchangeLogs(this.getTruncateExchangeLog());

		info.setHyperVBackupEnabled(this.getHyperVBackupEnabled());
		info.setHyperVBackupAll(this.getHyperVBackupAll());
		info.setHyperVAutoAddVMs(this.getHyperVAutoAddVMs());
		info.setExcludeVirtuosoRoots(this.getExcludeVirtuosoRoots());

		// The edition check decides which archiving model is saved: either the complex local and
		// cloud specs, or the plain list of archive schedules, but not both.
		if (CDPServerFacade.make().hasFeatureAccess(CDPFeatureCheck.IS_BIG_SKY_EDITION_CHECK)) {
			info.setComplexArchivingEnabled(this.getComplexArchivingEnabled());
			info.setComplexArchivingFrequencyType(this
					.getComplexArchivingFrequencyType());
			info.setComplexArchivingCrontabEntry(this
					.getComplexArchivingCrontabEntry());
			info.setComplexArchivingSpec(this.getComplexArchivingSpec());
			info.setComplexArchivingReplicationEnabled(this
					.getComplexArchivingReplicationEnabled());
			
			info.setCloudArchivingCrontabEntry(this
					.getOffsiteComplexArchivingCrontabEntry());
			info.setCloudArchivingFrequencyType(this
					.getOffsiteComplexArchivingFrequencyType());
			info.setCloudArchivingSpec(this
					.getOffsiteComplexArchivingSpec());
		} else {
			info.setArchivingSchedules(this.getArchiveSchedules());
		}
		try {
			DPPInfo created = PolicyFacade.make()
					.createDataProtectionPolicy(
							SessionUtil.buildActivitySource(),
							info,
							SessionUtil.getUserSessionSettings().getUser(),
							this.getExcludesSelectionModel(),
							this.getAdvancedExcludes(),
							this.getDatabaseInstances(),
							this.getHyperVList());
			// The task is launched only after the policy has been created, so a launch failure
			// shows its message while the new policy remains.
			if (runNow) {
				try {
					TaskExecutionContext ctx = TaskFacade.make()
							.launchTask(created.getTaskScheduleID());
					WebUtil.displayTaskWindow(ctx,
							"/TaskHistory/dpp/detail.zul");
				} catch (LocalizedException ex) {
					showErrorBox(ex.getMsgKey(), ex.getVarArgs());
				}
			}
		} catch (PolicyException ex) {
			// On a creation failure the error is shown and the window is still detached below.
			showErrorBox(ex, "Messages.UI.could-not-create-policy");
		}
		detach();
	}

	/**
	 * Replaces the text of the busy overlay while the policy is being created.
	 */
	@Override
	public void updatePolicyStatusMessage(String newMessage) {
		Clients.showBusy(newMessage);
	}
}
