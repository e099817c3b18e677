/*
 * Drives the editing of an existing data protection policy in a ZK window split into tabs. Each
 * tab's sub-window is built from a ZUL page the first time its tab is selected. Every getter reads
 * from that sub-window once it exists and otherwise falls back to the stored policy snapshot in
 * dppInfo, or to fields filled by an echoed remote fetch. A save click validates every open
 * sub-window, enforces add-on and OS rules, and may ask for confirmation before cloud replication
 * is turned off. Saving then runs as a chain of echoed events (onSavePolicy, an optional
 * onSendDeleteSignalToTheCloud, then onReallySavePolicy), which rebuilds a DPPInfo from the
 * getters and hands it to PolicyFacade.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.db.DatabaseInstanceSpec;
import com.dalralin.backup.server.facade.AgentException;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.ArchiveScheduleInfo;
import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.DPPInfo;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.om.pojo.FileExclusion;
import com.dalralin.backup.server.facade.PolicyException;
import com.dalralin.backup.server.facade.PolicyFacade;
import com.dalralin.backup.server.filebrowser.selection.FileBrowserSelectionModel;
import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.ControlPanelInstance;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.DiskSafeTaskInstance;
import com.dalralin.backup.server.om.task.ExchangeVerifyFrequency;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.task.ArchiveTask;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.SuspendNotAllowedException;
import org.zkoss.zk.ui.UiException;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zul.Tab;
import org.zkoss.zul.Tabbox;
import org.zkoss.zul.Window;

/**
 * The sub-window fields (policySettingsWindow, retentionWindow, excludesWindow and the rest) and
 * the tab fields are inherited from CreateWindow. Most sub-windows here are created only when
 * their tab is opened, so any of them may still be null when a getter or setter runs.
 */
public class EditWindow extends CreateWindow {
	static final long serialVersionUID = 1L;
	/**
	 * ZUL page that onClick$saveButton opens as a modal to confirm turning off complex archiving
	 * replication before the save goes ahead.
	 */
	public static final String DISABLE_CLOUD_REPLICATION_WARNING_URI = "/Policy/disable-cloud-replication-warning.zul";

	/**
	 * Snapshot of the policy being edited. It is the fallback source for every getter whose
	 * sub-window has not been created yet, and it supplies the task instance IDs that
	 * onReallySavePolicy writes back.
	 */
	protected Controller.SelectableDPPInfo dppInfo;
	protected Tabbox editPolicyTabbox;
	/**
	 * Held until the file and folder excludes tab is first opened, then pushed into that window;
	 * after that the window's model is the one used.
	 */
	protected FileBrowserSelectionModel excludesSelectionModel;
	/**
	 * Held until the advanced excludes tab is first opened; once that window exists,
	 * getAdvancedExcludes reads from the window instead.
	 */
	protected List<FileExclusion> advancedExcludes;
	/**
	 * Set only after the user answers yes in the replication warning modal; it makes onSavePolicy
	 * go through onSendDeleteSignalToTheCloud before the actual save.
	 */
	protected boolean disablingCloudReplication = false;
	/**
	 * These three offsite fields are filled only by onLoadOffsiteComplexArchivingSettings from the
	 * remote server. They serve as fallbacks in the offsite getters and are pushed into the
	 * retention window whenever its tab is selected.
	 */
	protected FrequencyType offsiteComplexArchivingFrequencyType;
	protected CrontabEntry offsiteComplexArchivingCrontabEntry;
	protected ArchiveTask.ComplexArchivingSpec offsiteComplexArchivingSpec;
	
	public void afterCompose() {
		super.afterCompose();
	}

	public Controller.SelectableDPPInfo getDPPInfo() {
  	return dppInfo;
  }

	/**
	 * dppInfo must not be null, because the replication check below dereferences it. The policy
	 * settings window gets the snapshot only if it already exists; otherwise onCreate pushes it
	 * later.
	 */
	public void setDPPInfo(Controller.SelectableDPPInfo dppInfo) {
  	this.dppInfo = dppInfo;
  	if( this.policySettingsWindow != null ) {
  		this.policySettingsWindow.setDPPInfo(dppInfo);
  	}
  	// The remote settings are fetched only when replication is enabled and the pointer names a
  	// target disk safe. Otherwise the offsite fields stay null and the offsite getters return null
  	// until the retention tab supplies values.
  	if( this.dppInfo.getComplexArchivingReplicationEnabled() 
  		&& this.dppInfo.getPointer() != null 
  		&& this.dppInfo.getPointer().getTargetDiskSafeId() != null
  	) {
  		Clients.showBusy(ELFunctions.getLabel("Messages.retrieving-archive-settings-from-remote-server"));
  		// Echoing the event defers the remote call to a follow-up request, so the browser can
  		// render the busy message before the possibly slow fetch starts.
  		Events.echoEvent("onLoadOffsiteComplexArchivingSettings",this, null);	
  	}
  }
	
	public void onLoadOffsiteComplexArchivingSettings(Event event) {
		// Busy is cleared before the fetch, so the indicator goes away even if the call below
		// fails.
		Clients.clearBusy();
		try {
			ArchiveTask.ComplexArchivingSettings settings = DiskSafeFacade.make().getOffsiteComplexArchivingSettings(dppInfo.getPointer());
			// A null result leaves all three offsite fields untouched.
			if(settings != null) {
				offsiteComplexArchivingFrequencyType = settings.getFrequencyType();
				offsiteComplexArchivingCrontabEntry = settings.getCrontabEntry();
				offsiteComplexArchivingSpec = settings.getSpec();
			}

		} catch (DiskSafeException e) {
			WebUtil.showErrorBox(e, e.getMsgKey(), e.getVarArgs());
		}
	}

	/**
	 * These plain setters delegate straight to policySettingsWindow and so require it to exist
	 * already. The advanced-setting setters below instead do nothing while their window is absent.
	 */
	public void setAgent(Agent agent) {
	  this.policySettingsWindow.setAgent(agent);
	}

	/**
	 * Sets whether or not the ddp task instance is enabled or not.
	 */
	public void setEnabled(Boolean enabled) {
		this.policySettingsWindow.setEnabled(enabled);
	}

	/**
	 * Sets the description for the data protection policy
	 */
	public void setDescription(String description) {
		this.policySettingsWindow.setDescription(description);
	}

	/**
	 * Sets the name of the data protection policy
	 */
	public void setPolicyName(String policyName) {
		this.policySettingsWindow.setPolicyName(policyName);
	}

	/**
	 * Sets the state of forcing MD5 checksums
	 */
	public void setForceMD5(Boolean enabled) {
		// Before the advanced tab has been opened the value is dropped, and getForceMD5 keeps
		// returning dppInfo's value.
		if( this.advancedPolicySettingsWindow != null ) {
			this.advancedPolicySettingsWindow.setForceMD5(enabled);
		}
	}

	/**
	 * Sets the state of skipping all VSS Writers
	 */
	public void setSkipAllVSSWriters(Boolean enabled) {
		if( advancedPolicySettingsWindow != null ) {
			this.advancedPolicySettingsWindow.setSkipAllVSSWriters(enabled);
		}
	}

	/**
	 * Sets the state of whether known DiskSafes should be excluded from backups
	 */
	public void setExcludeKnownDiskSafes(Boolean enabled) {
		if( advancedPolicySettingsWindow != null ) {
			this.advancedPolicySettingsWindow.setExcludeKnownDiskSafes(enabled);
		}
	}

	/**
	 * Sets the state of verifying the checksums of blocks.
	 */
	public void setVerifyChecksums(Boolean enabled) {
		if( advancedPolicySettingsWindow != null ) {
			this.advancedPolicySettingsWindow.setVerifyChecksums(enabled);
		}
	}

	public void setExcludeVirtuosoRoots(Boolean enabled) {
		if( advancedPolicySettingsWindow != null ) {
			this.advancedPolicySettingsWindow.setExcludeVirtuosoRoots(enabled);
		}
	}

	/**
	 * Returns the number of recovery points to retain
	 */
	public Integer getRecoveryPointLimit() {

		// Retention getters follow one rule: once the retention tab has been opened, its current
		// form value wins; before that, the value stored in dppInfo is returned.
		if(this.retentionWindow != null) {
			return this.retentionWindow.getRecoveryPointLimit();
		}
		else {
			return this.dppInfo.getRecoveryPointLimit();
		}
	}

	/**
	 * Sets the number of recovery points to retain
	 */
	public void setRecoveryPointLimit(Integer recoveryPointLimit) {
		// Unlike the complex-archiving setters below, this one does not check for null, so it
		// requires the retention tab to have been opened.
		this.retentionWindow.setRecoveryPointLimit(recoveryPointLimit);
	}

	/**
	 * Returns the list of ArchiveSchedules
	 */
	public List<ArchiveScheduleInfo> getArchiveSchedules() {
		if(this.retentionWindow != null) {
			return this.retentionWindow.getArchiveSchedules();
		}
		else {
			return this.dppInfo.getArchivingSchedules();
		}
	}

	/**
	 * Sets the list of ArchiveSchedules
	 */
	public void setArchiveSchedules(List<ArchiveScheduleInfo> archiveSchedules) {
		this.retentionWindow.setArchiveSchedules(archiveSchedules);

	}

	@Override
  public boolean getComplexArchivingEnabled() {
		if(this.retentionWindow != null) {
			return this.retentionWindow.getComplexArchivingEnabled();
		}
		else {
			return this.dppInfo.getComplexArchivingEnabled();
		}	
	}
	
	public void setComplexArchivingEnabled(boolean complexArchivingEnabled) {
		// This is a no-op until the retention tab has been opened, so the value read back will
		// still come from dppInfo.
		if(this.retentionWindow == null) {
			return;
		}
		this.retentionWindow.setComplexArchivingEnabled(complexArchivingEnabled);		
	}
	
	@Override
  public FrequencyType getComplexArchivingFrequencyType() {
		if(this.retentionWindow != null) {
			return this.retentionWindow.getComplexFrequencyType();
		}
		else {
			return this.dppInfo.getComplexArchivingFrequencyType();
		}	
	}
	
	public void setComplexArchivingFrequencyType(FrequencyType frequencyType) {
		if(this.retentionWindow == null) {
			return;
		}
		this.retentionWindow.setComplexFrequencyType(frequencyType);		
	}
		
	@Override
	public FrequencyType getOffsiteComplexArchivingFrequencyType() {
		// The fallback is the remotely loaded field, not dppInfo. It is null until the echoed
		// fetch in setDPPInfo has completed with a non-null result.
		if(this.retentionWindow != null) {
			return this.retentionWindow.getCloudComplexFrequencyType();
		}
		else {
			return offsiteComplexArchivingFrequencyType;
		}	
  }

	@Override
  public CrontabEntry getComplexArchivingCrontabEntry() {
		if(this.retentionWindow != null) {
			return this.retentionWindow.getComplexCrontabEntry();
		}
		else {
			return this.dppInfo.getComplexArchivingCrontabEntry();
		}	
	}
	
	public void setComplexArchivingCrontabEntry(CrontabEntry crontabEntry) {
		if(this.retentionWindow == null) {
			return;
		}
		this.retentionWindow.setComplexCrontabEntry(crontabEntry);		
	}
	
	@Override
	public CrontabEntry getOffsiteComplexArchivingCrontabEntry() {
		if(this.retentionWindow != null) {
			return this.retentionWindow.getOffsiteComplexCrontabEntry();
		}
		else {
			return this.offsiteComplexArchivingCrontabEntry;
		}	
  }

	@Override
  public boolean getComplexArchivingReplicationEnabled() {
		if(this.retentionWindow != null) {
			return this.retentionWindow.getComplexArchivingReplicationEnabled();
		}
		else {
			return this.dppInfo.getComplexArchivingReplicationEnabled();
		}	
	}
	
	public void setComplexArchivingReplicationEnabled(boolean enabled) {
		if(this.retentionWindow == null) {
			return;
		}
		this.retentionWindow.setComplexArchivingReplicationEnabled(enabled);		
	}
	
	@Override
  public ArchiveTask.ComplexArchivingSpec getComplexArchivingSpec() {
		if(this.retentionWindow != null) {
			// The retention window keeps the local and cloud specs apart; this returns the local
			// one, and getOffsiteComplexArchivingSpec returns the cloud one.
			return this.retentionWindow.getLocalArchivingSpec();
		}
		else {
			return this.dppInfo.getComplexArchivingSpec();
		}	
	}
	
	public void setComplexArchivingSpec(ArchiveTask.ComplexArchivingSpec spec) {
		if(this.retentionWindow == null) {
			return;
		}
		this.retentionWindow.setLocalArchivingSpec(spec);
	}
	
	@Override
  public ArchiveTask.ComplexArchivingSpec getOffsiteComplexArchivingSpec() {
		if(this.retentionWindow != null) {
			return this.retentionWindow.getCloudArchivingSpec();
		}
		else {
			return offsiteComplexArchivingSpec;
		}	
  }
	
	
	public void setAdvancedExcludes(List<FileExclusion> advancedExcludes) {
		// The list is stored even when the window exists, so the same list is seeded again if the
		// window is rebuilt from this field.
		this.advancedExcludes = advancedExcludes;
		if(this.advancedExcludesWindow != null) {
			this.advancedExcludesWindow.setExcludes(advancedExcludes);
		}
	}

	@Override
	public List<FileExclusion> getAdvancedExcludes() {
		// Once the advanced excludes window exists, its list replaces the stored one, including
		// any edits the user made there.
		return (this.advancedExcludesWindow != null) ? this.advancedExcludesWindow.getExcludes(): advancedExcludes;
	}

	@Override
	public FileBrowserSelectionModel getExcludesSelectionModel() {
		if(this.excludesWindow != null) {
			return this.excludesWindow.getFileBrowserSelectionModel();
		}
		// When neither the window nor a stored model is available, a new empty model is returned,
		// so the save receives an empty selection rather than null from this branch.
		return (excludesSelectionModel != null) ? excludesSelectionModel : new FileBrowserSelectionModel();
	}

	public void setExcludesSelectionModel(FileBrowserSelectionModel excludesSelectionModel) {
		this.excludesSelectionModel = excludesSelectionModel;
		if(this.excludesWindow != null) {
			this.excludesWindow.setFileBrowserSelectionModel(excludesSelectionModel);
		}
	}

	@Override
	public List<DatabaseInstanceSpec> getDatabaseInstances() {
		// MySQL instances come first, then SQL Server ones; both lists come from the inherited
		// getters.
		List< DatabaseInstanceSpec > combinedList = new ArrayList<DatabaseInstanceSpec>();
		combinedList.addAll(getMySQLDatabaseInstances());
		combinedList.addAll(getSQLServerDatabaseInstances());
		return combinedList;
	}
	
	/**
	 * Each spec is sorted by type into the inherited MySQL or SQL Server list. A spec with a null
	 * type is skipped, as is any type other than these two. Specs are appended, not replacing what
	 * is there. Example: [MYSQL a, SQLSERVER b, null-typed c] adds a to databaseInstances and b to
	 * sqlServerDatabaseInstances, and c is dropped.
	 */
	public void setDatabaseInstances(List<DatabaseInstanceSpec> instancesList) {
		for( DatabaseInstanceSpec list : instancesList) {
			if(list.getType() != null) {
				switch (list.getType()) {
				case MYSQL:
					this.databaseInstances.add(list);
					break;
				case SQLSERVER:
					this.sqlServerDatabaseInstances.add(list);
					break;
				}
			}
			
		}
		// Windows that are already open receive the whole updated lists; windows that are not open
		// yet get them when their tab is first selected.
		if(this.databasesWindow != null) {
			this.databasesWindow.setDatabaseInstances(databaseInstances);
		}
		if(this.sqlServerDatabasesWindow != null) {
			this.sqlServerDatabasesWindow.setDatabaseInstances(sqlServerDatabaseInstances);
		}
	}

	public void setSelectedDiskSafe(DiskSafePointer p) {
		this.policySettingsWindow.setSelectedDiskSafe(p);
	}

	public void resetExcludesPaging() {
		// This requires the excludes tab to have been opened, since excludesWindow is dereferenced
		// without a check.
		this.excludesWindow.resetPaging();

	}

	@Override
	public void loadEntriesForActivePage() {
		// Intentionally left empty.
	}

	@Override
	public Boolean getForceMD5() {
		// The advanced-setting getters share one pattern: the advanced window's value if that tab
		// was opened, otherwise the value stored in dppInfo.
		return (this.advancedPolicySettingsWindow != null) ? this.advancedPolicySettingsWindow.getForceMD5() : this.dppInfo.getForceMD5();
	}

	@Override
	public Boolean getSkipAllVSSWriters() {
		return (this.advancedPolicySettingsWindow != null) ? this.advancedPolicySettingsWindow.getSkipAllVSSWriters() : this.dppInfo.getSkipAllVSSWriters();
	}

	@Override
	public Boolean getExcludeKnownDiskSafes() {
		return (this.advancedPolicySettingsWindow != null) ? this.advancedPolicySettingsWindow.getExcludeKnownDiskSafes() : this.dppInfo.getExcludeKnownDiskSafes();

	}

	@Override
	public Boolean getVerifyChecksums() {
		return (this.advancedPolicySettingsWindow != null) ? this.advancedPolicySettingsWindow.getVerifyChecksums() : this.dppInfo.getVerifyChecksums();
	}

	@Override
	public List<ControlPanelInstance> getControlPanelInstances() {
		// The fallback copies dppInfo's collection into a new ArrayList, so callers that change
		// the returned list leave the snapshot alone.
		return (this.controlPanelsWindow != null ? this.controlPanelsWindow.getControlPanelInstances() : new ArrayList<ControlPanelInstance>(this.dppInfo.getControlPanelInstances()));
	}
	
	@Override
	public Boolean getUseBackingFile() {
		// The result is true only when a backing file location is in use and the agent OS is
		// LINUX. Example: dppInfo holds a non-empty location but the agent runs WINDOWS, so this
		// returns false and onReallySavePolicy saves a null location.
		Boolean hasBackingFileLocation = false;
		
		if( this.advancedPolicySettingsWindow != null ) {
			hasBackingFileLocation = this.advancedPolicySettingsWindow.getUseBackingFile();
		}
		else {
			// Without the advanced window, a backing file counts as in use when the stored
			// location is non-null and non-empty.
			hasBackingFileLocation = (this.dppInfo.getBackingFileLocation() != null) && (! this.dppInfo.getBackingFileLocation().isEmpty() );
		}
		
		return hasBackingFileLocation && com.dalralin.backup.server.om.entity.Agent.AgentOSType.LINUX.equals(this.policySettingsWindow.getAgentOSType()) ;
	}
	
	@Override
	public String getBackingFileLocation() {
		return (this.advancedPolicySettingsWindow != null) ? this.advancedPolicySettingsWindow.getBackingFileLocation() : this.dppInfo.getBackingFileLocation();
		
	}
	
	
	@Override
	public Boolean getMultiVolumeSnapshot() {
		
		Boolean isMultiVolumeSnapshot = false;
		
		if( this.advancedPolicySettingsWindow != null ) {
			isMultiVolumeSnapshot = advancedPolicySettingsWindow.getMultiVolumeSnapshot();
		}
		else {
			// A null stored flag is treated as false before the OS check below.
			isMultiVolumeSnapshot = this.dppInfo.getMultiVolumeSnapshot() != null ? this.dppInfo.getMultiVolumeSnapshot() : false;
		}

		
		// A multi-volume snapshot is reported only for WINDOWS agents, whatever the stored or form
		// value says.
		return isMultiVolumeSnapshot && com.dalralin.backup.server.om.entity.Agent.AgentOSType.WINDOWS.equals(this.policySettingsWindow.getAgentOSType());
	}

	@Override
	public Boolean getBackUpAllSQLServerInstances() {
		// The SQL Server, Exchange and Hyper-V getters below use the same rule: the form value
		// once the tab's window exists, otherwise the dppInfo value.
		return( this.sqlServerDatabasesWindow != null ? this.sqlServerDatabasesWindow.getBackupAllDatabases() : this.dppInfo.getBackUpAllSQLServerInstances());
	}

	@Override
	public Boolean getBackUpAllExchangeInstances() {
		return( this.msExchangeWindow  != null ? this.msExchangeWindow.getBackupAllExchangeInstance() : this.dppInfo.getBackUpAllExchangeInstances());
	}
	
	@Override
	public ExchangeVerifyFrequency getExchangeVerifyfrequency() {
		return( this.msExchangeWindow != null ? this.msExchangeWindow.getSelectedExchangeVerifyfrequency() : this.dppInfo.getExchangeVerifyFrequency());
	}

	@Override
	public Boolean getTruncateExchangeLog() {
		return( this.msExchangeWindow != null ? this.msExchangeWindow.getTruncateExchangeLog() : this.dppInfo.getTruncateExchangeLogs());
	}

	@Override
	public Integer getVerifyExchangeFrequency() {
		return( this.msExchangeWindow != null ? this.msExchangeWindow.getVerifyExchangeFrequency() : this.dppInfo.getVerifyAllFrequency());
	}
	
	@Override
	public Boolean getHyperVBackupEnabled() {
		return( this.hyperVWindow != null ? this.hyperVWindow.getHyperVBackupEnabled() : this.dppInfo.getHyperVBackupEnabled());
	}
	
	@Override
	public Boolean getHyperVBackupAll() {
		return( this.hyperVWindow != null ? this.hyperVWindow.getHyperVBackupAll() : this.dppInfo.getHyperVBackupAll());
	}
	
	@Override
	public Boolean getHyperVAutoAddVMs() {
		return( this.hyperVWindow != null ? this.hyperVWindow.getHyperVAutoAddVMs() : this.dppInfo.getHyperVAutoAddVMs());
	}

	@Override
	public Boolean getExcludeVirtuosoRoots() {
		return (this.advancedPolicySettingsWindow != null) ? this.advancedPolicySettingsWindow.getExcludeVirtuosoRoots() : this.dppInfo.getExcludeVirtuosoRoots();
	}

	public void onCreate(Event evt) {
		super.onCreate(evt);
		if(this.dppInfo != null) {
			// setDPPInfo may have run before the policy settings window existed, so the snapshot
			// is pushed again here after super.onCreate has built the window.
			this.policySettingsWindow.setDPPInfo(dppInfo);
			// postEvent queues onDoDisableTabs to run after this handler, passing the policy's
			// disk safe pointer as event data.
			Events.postEvent("onDoDisableTabs",this,dppInfo.getPointer());
		}
	}

	public void onSelect$advancedPolicySettingsTab(Event evt) {

		// Each tab handler first checks what it needs in the policy settings tab. If something is
		// missing, it shows an error and switches the tabbox back to that tab, so the user cannot
		// stay on a tab whose window was never built.
		if(this.policySettingsWindow.getSelectedDiskSafe() == null) {
			showErrorBox("Messages.UI.please-select-a-disk-safe-before-trying-to-edit-excludes");
			this.editPolicyTabbox.setSelectedTab(this.policySettingsTab);
			return;
		}

		if (advancedPolicySettingsWindow == null) {
			// The window is created under the tab panel only on first selection; later selections
			// reuse it, keeping the user's edits.
			advancedPolicySettingsWindow = (AdvancedPolicySettingsWindow) Executions.createComponents("/Policy/advanced-policy-settings.zul", this.advancedPolicySettingsTabPanel, null);
			// This updates the shared dppInfo snapshot to the currently selected disk safe before
			// the window is seeded from it.
			this.dppInfo.setPointer(this.policySettingsWindow.getSelectedDiskSafe());
			advancedPolicySettingsWindow.setDPPInfo(dppInfo);
		}
		// The OS type is refreshed on every selection, because the selected disk safe, and with it
		// the agent, may have changed since the window was built.
		this.advancedPolicySettingsWindow.setAgentOSType(this.policySettingsWindow.getSelectedDiskSafe().getAgent().getAgentOSType());
	}

	public void onSelect$fileAndFolderExcludesTab(Event evt) {
		if(this.policySettingsWindow.getSelectedDiskSafe() == null) {
			showErrorBox("Messages.UI.please-select-a-disk-safe-before-trying-to-edit-excludes");
			this.editPolicyTabbox.setSelectedTab(this.policySettingsTab);
			return;
		}

		if (excludesWindow == null) {
			excludesWindow = (FileAndFolderExcludesWindow) Executions.createComponents("/Policy/file-and-folder-excludes.zul", this.fileAndFolderExcludesTabPanel, null);
			// The window is seeded with the stored model only if one was given through
			// setExcludesSelectionModel; otherwise it keeps its own initial model.
			if( excludesSelectionModel != null ) {
				excludesWindow.setFileBrowserSelectionModel(excludesSelectionModel);
			}

		}
		// The disk safe is refreshed on every selection, because the user may have picked another
		// one since the window was created.
		this.excludesWindow.setSelectedDiskSafe(this.policySettingsWindow.getSelectedDiskSafe());
	}

	public void onSelect$advancedExcludesTab(Event evt) {
		if( this.policySettingsWindow.getSelectedDiskSafe() == null) {
			showErrorBox("Messages.UI.please-select-a-disk-safe-before-trying-to-edit-excludes");
			this.editPolicyTabbox.setSelectedTab(this.policySettingsTab);
			return;
		}

		if (advancedExcludesWindow == null) {
			advancedExcludesWindow = (AdvancedExcludesWindow) Executions.createComponents("/Policy/advanced-excludes.zul", this.advancedExcludesTabPanel, null);
			if( this.advancedExcludes != null ) {
				advancedExcludesWindow.setExcludes(this.advancedExcludes);
			}
		}
		// Whether file excludes are allowed is recomputed on every selection from the currently
		// selected disk safe.
		advancedExcludesWindow.setIsFileExcludesEnabled(DiskSafeFacade.make().isFileExcludesEnabled(this.policySettingsWindow.getSelectedDiskSafe()));
	}

	public void onSelect$retentionTab(Event evt) {
		if( this.policySettingsWindow.getSelectedDiskSafe() == null) {
			showErrorBox("Messages.UI.please-select-a-disk-safe-before-trying-to-edit-data-retention-values");
			this.editPolicyTabbox.setSelectedTab(this.policySettingsTab);
			return;
		}
		if( this.retentionWindow == null ) {
			retentionWindow = (RetentionWindow) Executions.createComponents("/Policy/retention.zul", this.retentionTabPanel, null);
			// dppInfo is handed over only when the window is created; later selections only
			// refresh the disk safe related values below.
			this.retentionWindow.setDPPInfo(this.dppInfo);
		}
		// Archiving availability and the pointer follow the currently selected disk safe each time
		// the tab is shown.
		this.retentionWindow.setIsArchivingEnabled(DiskSafeFacade.make().isArchivingEnabled(this.policySettingsWindow.getSelectedDiskSafe()));
		this.retentionWindow.setDiskSafePointer(this.policySettingsWindow.getSelectedDiskSafe());
		// The remotely loaded offsite values are pushed on every selection once they exist, so
		// they arrive even if the fetch finished after the window was created.
		if(offsiteComplexArchivingFrequencyType != null) {
			retentionWindow.setCloudComplexFrequencyType(offsiteComplexArchivingFrequencyType, false);
		}
		if(offsiteComplexArchivingCrontabEntry != null) {
			retentionWindow.setCloudComplexCrontabEntry(offsiteComplexArchivingCrontabEntry);
		}
		if(offsiteComplexArchivingSpec != null) {
			retentionWindow.setCloudArchivingSpec(offsiteComplexArchivingSpec);
		}

	}

	public void onSelect$databasesTab(Event evt) {
		if( this.policySettingsWindow.getSelectedAgent() == null) {
			showErrorBox("Messages.UI.please-select-an-agent-before-trying-to-edit-databases");
			this.editPolicyTabbox.setSelectedTab(this.policySettingsTab);
			return;
		}

		if( this.policySettingsWindow.getSelectedDiskSafe() == null) {
			showErrorBox("Messages.UI.please-select-a-disk-safe-before-trying-to-edit-databases");
			this.editPolicyTabbox.setSelectedTab(this.policySettingsTab);
			return;
		}
		
		// The add-on check blocks the tab only when no MySQL instances are stored yet, so a policy
		// that already has instances can still be viewed.
		if( this.databaseInstances.isEmpty() && (!this.policySettingsWindow.getSelectedAgent().isMySQLAddOnEnabled()) ) {
			showErrorBox("Messages.UI.database-addon-is-not-enabled-for-selected-agent");
			this.editPolicyTabbox.setSelectedTab(this.policySettingsTab);
			return;
		}

		if( this.databasesWindow == null ) {
			databasesWindow = (DatabasesWindow) Executions.createComponents("/Policy/databases.zul", this.databasesTabPanel, null);
			// The disk safe is set only when the window is created, unlike the excludes and
			// retention tabs, which refresh it on every selection.
			databasesWindow.setDiskSafe(this.policySettingsWindow.getSelectedDiskSafe());
			if( this.databaseInstances != null ) {
				this.databasesWindow.setDatabaseInstances(databaseInstances);
			}
		}

	}
	
	public void onSelect$sqlServerDatabasesTab(Event evt) {
		if( this.policySettingsWindow.getSelectedAgent() == null) {
			showErrorBox("Messages.UI.please-select-an-agent-before-trying-to-edit-databases");
			this.editPolicyTabbox.setSelectedTab(this.policySettingsTab);
			return;
		}

		if( this.policySettingsWindow.getSelectedDiskSafe() == null) {
			showErrorBox("Messages.UI.please-select-a-disk-safe-before-trying-to-edit-databases");
			this.editPolicyTabbox.setSelectedTab(this.policySettingsTab);
			return;
		}
		
		// The Windows and add-on checks apply only while no SQL Server instances are stored, so
		// existing instances stay viewable even if the agent no longer qualifies.
		if( this.sqlServerDatabaseInstances.isEmpty() && (!com.dalralin.backup.server.om.entity.Agent.AgentOSType.WINDOWS.equals(this.policySettingsWindow.getSelectedAgent().getAgentOSType())) ) {
			showErrorBox("Messages.the-sql-server-add-on-is-only-available-for-windows-agents");
			this.editPolicyTabbox.setSelectedTab(this.policySettingsTab);
			return;
		}
		
		if( this.sqlServerDatabaseInstances.isEmpty() && (!this.policySettingsWindow.getSelectedAgent().isMySQLAddOnEnabled()) ) {
			showErrorBox("Messages.UI.database-addon-is-not-enabled-for-selected-agent");
			this.editPolicyTabbox.setSelectedTab(this.policySettingsTab);
			return;
		}

		if( this.sqlServerDatabasesWindow == null ) {
			sqlServerDatabasesWindow = (SQLServerDatabasesWindow) Executions.createComponents("/Policy/sql-server-databases.zul", this.sqlServerDatabasesTabPanel, null);
			sqlServerDatabasesWindow.setDiskSafe(this.policySettingsWindow.getSelectedDiskSafe());
			// The VSS writers state is read from the policy settings window's own DPPInfo, and it
			// is set only when the window is created.
			this.sqlServerDatabasesWindow.setSkippVSSWritersState(this.policySettingsWindow.getDPPInfo().getSkipAllVSSWriters());
			this.sqlServerDatabasesWindow.setBackupAllDatabases(dppInfo.getBackUpAllSQLServerInstances());
			if( this.sqlServerDatabaseInstances != null ) {
				this.sqlServerDatabasesWindow.setDatabaseInstances(sqlServerDatabaseInstances);
			}
		}

	}
	
	public void onSelect$msExchangeTab(Event event) {
		
		if( this.policySettingsWindow.getSelectedAgent() == null) {
			showErrorBox("Messages.UI.please-select-an-agent-before-trying-to-edit-databases");
			this.editPolicyTabbox.setSelectedTab(this.policySettingsTab);
			return;
		}
		
		// The Exchange checks do not depend on stored state: the agent must run WINDOWS and have
		// the add-on enabled, and these are checked before the disk safe.
		if( !com.dalralin.backup.server.om.entity.Agent.AgentOSType.WINDOWS.equals(this.policySettingsWindow.getSelectedAgent().getAgentOSType()) ) {
			showErrorBox("Messages.exchange-is-only-available-for-windows-agents");
			this.editPolicyTabbox.setSelectedTab(this.policySettingsTab);
			return;
		}
		
		if( !this.policySettingsWindow.getSelectedAgent().getMySQLAddOnEnabled() ) {
			showErrorBox("Messages.UI.database-addon-is-not-enabled-for-selected-agent");
			this.editPolicyTabbox.setSelectedTab(this.policySettingsTab);
			return;
		}
		
		if( this.policySettingsWindow.getSelectedDiskSafe() == null) {
			showErrorBox("Messages.UI.please-select-a-disk-safe-before-trying-to-edit-databases");
			this.editPolicyTabbox.setSelectedTab(this.policySettingsTab);
			return;
		}
		
		if(this.msExchangeWindow == null) {
			this.msExchangeWindow = (MSExchangeWindow) Executions.createComponents("/Policy/ms-exchange.zul", this.msExchangeTabPanel, null);
			this.msExchangeWindow.setBackupAllExchangeInstance(dppInfo.getBackUpAllExchangeInstances());
			this.msExchangeWindow.setSelectedExchangeVerifyFrequency(dppInfo.getExchangeVerifyFrequency());
			// A stored count of zero or less is not pushed, so the window keeps whatever frequency
			// it was initialized with.
			if(dppInfo.getVerifyAllFrequency() > 0) {
				this.msExchangeWindow.setVerifyExchangeFrequency(dppInfo.getVerifyAllFrequency());
			}
			this.msExchangeWindow.setTruncateExchangeLog(dppInfo.getTruncateExchangeLogs());
			
			 
		}
		// These are refreshed on every selection, so a change to the disk safe or to the VSS
		// setting in the policy settings tab reaches an existing window.
		this.msExchangeWindow.setSkippVSSWritersState(this.policySettingsWindow.getDPPInfo().getSkipAllVSSWriters());
		this.msExchangeWindow.setDiskSafe(this.policySettingsWindow.getSelectedDiskSafe());
		
	}
	
	public void onSelect$controlPanelsTab(Event event) {
		if(this.policySettingsWindow.getSelectedDiskSafe() == null) {
			showErrorBox("Messages.UI.please-select-a-disk-safe-before-trying-to-edit-control-panels");
			this.editPolicyTabbox.setSelectedTab(this.policySettingsTab);
			return;
		}

		if(this.controlPanelsWindow == null) {
			this.controlPanelsWindow = (ControlPanelsWindow) Executions.createComponents("/Policy/control-panels.zul", this.controlPanelsTabPanel, null);	
			// The window receives a list copy of the stored set, so edits in the window leave
			// dppInfo unchanged.
			this.controlPanelsWindow.setControlPanelInstances(new ArrayList<ControlPanelInstance>(this.dppInfo.getControlPanelInstances()));
		}
		this.controlPanelsWindow.setDiskSafePointer(this.policySettingsWindow.getSelectedDiskSafe());
	}
	
	public void onSelect$hyperVTab(Event event) {
		Agent agent = policySettingsWindow.getSelectedAgent();
		// Hyper-V needs only a selected agent; no disk safe check is made.
		if( agent == null) {
			showErrorBox("Messages.UI.please-select-an-agent-before-trying-to-edit-hyperv-instances");
			this.editPolicyTabbox.setSelectedTab(this.policySettingsTab);
			return;
		}
		
		if(this.hyperVWindow == null) {
			this.hyperVWindow = (HyperVWindow) Executions.createComponents("/Policy/hyperv.zul", this.hyperVTabPanel, null);
			this.hyperVWindow.setDPPInfo(dppInfo);
		}
		this.hyperVWindow.setAgent(agent);
	}

	public void onClick$saveButton(Event event) {

		// If validate throws, the exception ends this handler before any of the rule checks or the
		// save below run.
		validate();
		
		// Stored database instances of either kind require the agent's add-on. The tab shown for
		// the error is the MySQL tab if MySQL instances exist, otherwise the SQL Server tab.
		if( (!this.databaseInstances.isEmpty()) || (!sqlServerDatabaseInstances.isEmpty()) ){
			if(!this.policySettingsWindow.getSelectedAgent().isMySQLAddOnEnabled()) {
				showErrorBox("Messages.UI.database-addon-is-not-enabled-for-selected-agent");
				if(!this.databaseInstances.isEmpty()) {
					this.editPolicyTabbox.setSelectedTab(this.databasesTab);
				}
				else {
					this.editPolicyTabbox.setSelectedTab(this.sqlServerDatabasesTab);
				}		
				
				return;
			}
		}
		
		// SQL Server protection, whether all instances or specific ones, is accepted only for a
		// WINDOWS agent.
		if( (this.getBackUpAllSQLServerInstances() || (!this.sqlServerDatabaseInstances.isEmpty())) ){
			if(!com.dalralin.backup.server.om.entity.Agent.AgentOSType.WINDOWS.equals(this.policySettingsWindow.getSelectedAgent().getAgentOSType())) {
				showErrorBox("Messages.the-sql-server-add-on-is-only-available-for-windows-agents");
				this.editPolicyTabbox.setSelectedTab(this.sqlServerDatabasesTab);
				return;
			}
		}
		
		// The saved policy is reloaded to compare with the form. The warning appears only when the
		// site edition feature check passes, the saved policy has replication on, and the form now
		// has it off.
		DPPInfo original = PolicyFacade.make().getPolicyById(dppInfo.getTaskInstanceID());
		if( CDPServerFacade.make().hasFeatureAccess(CDPFeatureCheck.IS_BIG_SKY_SITE_EDITION_CHECK) && 
			original.getComplexArchivingReplicationEnabled() && !this.getComplexArchivingReplicationEnabled()
		) {
			// The answer is read from the attribute right after doModal, so this relies on doModal
			// returning only after onYes or onNo has set the attribute and detached the window.
			final Window window = (Window) Executions.createComponents(DISABLE_CLOUD_REPLICATION_WARNING_URI, this, null);
			window.addEventListener("onYes", new EventListener<Event>() {
				public void onEvent(Event event) throws Exception {
					window.setAttribute("disable",true);
					window.detach();
				}
			});
			
			window.addEventListener("onNo", new EventListener<Event>() {
				public void onEvent(Event event) throws Exception {
					window.setAttribute("disable",false);
					window.detach();
				}
			});
			
			try {
				window.doModal();
			} catch (SuspendNotAllowedException e) {
				e.printStackTrace();
			} catch (UiException e) {
				e.printStackTrace();
			}	
			
			Boolean disable = (Boolean) window.getAttribute("disable");
			// A missing attribute, for example when the modal failed to open or closed without an
			// answer, cancels the save just like a no.
			if( (disable == null) || (! disable) ) {
				return;
			}
			disablingCloudReplication = true;
		}
		
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.saving-changes"));
		// The save is deferred to an echoed event so the busy message shows before the work
		// starts.
		Events.echoEvent("onDoSavePolicy", this, null);
		
		
	}
	
	public void validate() {
		
		// Every open sub-window is validated and all errors are collected, so the user sees them
		// together instead of one at a time.
		ArrayList<WrongValueException> exs = new ArrayList<WrongValueException>();
		Tab errorTab = null;

		try {
			if(this.policySettingsWindow != null) {
				this.policySettingsWindow.validate();
			}

		} catch (WrongValueException ex) {
			// Each try block catches only the exception types it lists. Any other exception thrown
			// by a sub-window escapes at once, skipping the remaining checks and the tab
			// selection.
			exs.add(ex);
		} catch (WrongValuesException ex) {
			for (WrongValueException e : ex.getWrongValueExceptions()) {
				exs.add(e);
			}
		}
		
		// Because exs only grows, each of these checks records the first tab, in this fixed order,
		// whose validation added errors. Example: if excludes and retention both fail,
		// fileAndFolderExcludesTab is selected and the thrown exception holds both sets of errors.
		if( (!exs.isEmpty()) && (errorTab == null) ) {
			errorTab = this.policySettingsTab;
		}
		
		try {
			if(this.excludesWindow != null) {
				this.excludesWindow.validate();
			}

		} catch (WrongValuesException ex) {
			for (WrongValueException e : ex.getWrongValueExceptions()) {
				exs.add(e);
			}
		}
		
		if( (!exs.isEmpty()) && (errorTab == null) ) {
			errorTab = this.fileAndFolderExcludesTab;
		}

		try {
			if(this.advancedExcludesWindow != null) {
				this.advancedExcludesWindow.validate();
			}

		} catch (WrongValuesException ex) {
			for (WrongValueException e : ex.getWrongValueExceptions()) {
				exs.add(e);
			}
		}
		
		if( (!exs.isEmpty()) && (errorTab == null) ) {
			errorTab = this.advancedExcludesTab;
		}
		
		try {
			if(this.retentionWindow != null) {
				this.retentionWindow.validate();
			}

		} catch (WrongValuesException ex) {
			for (WrongValueException e : ex.getWrongValueExceptions()) {
				exs.add(e);
			}
		}
		
		if( (!exs.isEmpty()) && (errorTab == null) ) {
			errorTab = this.retentionTab;
		}
		
		try {
			if(this.sqlServerDatabasesWindow != null) {
				this.sqlServerDatabasesWindow.validate();
			}

		} catch (WrongValueException ex) {
			exs.add(ex);
		}
		
		if( (!exs.isEmpty()) && (errorTab == null) ) {
			errorTab = this.sqlServerDatabasesTab;
		}
		
		try {
			if(this.msExchangeWindow != null) {
				this.msExchangeWindow.validate();
			}

		} catch (WrongValueException ex) {
			exs.add(ex);
		}

		if( (!exs.isEmpty()) && (errorTab == null) ) {
			errorTab = this.msExchangeTab;
		}
		
		try {
			if(this.controlPanelsWindow != null) {
				this.controlPanelsWindow.validate();
			}

		} catch (WrongValuesException ex) {
			for (WrongValueException e : ex.getWrongValueExceptions()) {
				exs.add(e);
			}
		}
		
		if( (!exs.isEmpty()) && (errorTab == null) ) {
			errorTab = this.controlPanelsTab;
		}
		
		// The tab is switched before throwing, so the first failing form is visible when the
		// errors are reported.
		if(errorTab != null) {
			this.editPolicyTabbox.setSelectedTab(errorTab);
		}
		
		if (!exs.isEmpty()) {
			// All collected errors are rethrown together as one WrongValuesException.
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}
		
	}

	public void onSavePolicy(Event event) {
		// Busy is cleared first, so the indicator does not stay on when the demo-user check
		// returns early.
		Clients.clearBusy();
		
		if (denyDemoUser()) {
			return;
		}
		
		if(disablingCloudReplication) {
			Clients.showBusy(ELFunctions.getLabel("Messages.sending-delete-signal-to-the-cloud"));
			// The event data is not forwarded on this path, so onSendDeleteSignalToTheCloud passes
			// its own null data on to onReallySavePolicy.
			Events.echoEvent("onSendDeleteSignalToTheCloud", this, null);
		}
		else {
			Clients.showBusy(ELFunctions.getLabelWithParams("Messages.UI.saving-changes-to-policy", getPolicyName()));
			Events.echoEvent("onReallySavePolicy", this, event.getData());
		}
		
		
	}
	
	public void onSendDeleteSignalToTheCloud(Event event) {
		Clients.clearBusy();	
		try {
	    // Replication is disabled on the agent of the selected disk safe before the policy itself
	    // is saved.
	    AgentFacade.make().disableCloudReplication(this.getSelectedDiskSafe().getAgent() );
	    
	    Clients.showBusy(ELFunctions.getLabelWithParams("Messages.UI.saving-changes-to-policy", getPolicyName()));
			Events.echoEvent("onReallySavePolicy", this, event.getData());
    } catch (AgentException ex) {
	   WebUtil.showErrorBox(ex, ex.getMsgKey(), ex.getVarArgs());
    }
	}

	public void onReallySavePolicy(Event event) {
		Clients.clearBusy();	
		
		// Both entities are reloaded by ID; the task instance must exist, because its ID is read
		// below without a check.
		DiskSafeTaskInstance taskInstance = (DiskSafeTaskInstance) EntityManagerFacade.findPOJO(DiskSafeTaskInstance.class, getDPPInfo().getTaskInstanceID());
		DiskSafePointer pointer = (DiskSafePointer) EntityManagerFacade.findPOJO(DiskSafePointer.class, getSelectedDiskSafeID());
		// Every value below goes through the getters, so each field comes from an open sub-window
		// if there is one, and otherwise from dppInfo or the remotely loaded fields.
		FileBrowserSelectionModel fileAndFolderExcludes = getExcludesSelectionModel();
		List<FileExclusion> advancedExcludes = getAdvancedExcludes();
		List<DatabaseInstanceSpec> databaseInstances = getDatabaseInstances();
		
		DPPInfo info = new DPPInfo();
		info.setEnabled(getEnabled());
		info.setName(getPolicyName());
		info.setDescription(getDescription());
		info.setRecoveryPointLimit(getRecoveryPointLimit());
		info.setForceMD5(getForceMD5());
		info.setSkipAllVSSWriters(getSkipAllVSSWriters());
		info.setVerifyChecksums(getVerifyChecksums());
		// The location is saved only when getUseBackingFile is true, which also requires a LINUX
		// agent; otherwise null is stored.
		info.setBackingFileLocation(getUseBackingFile() ? getBackingFileLocation() : null);
		info.setMultiVolumeSnapshot(getMultiVolumeSnapshot());
		info.setDPPScheduleFrequencyType(getDPPScheduleFrequencyType());
		info.setDPPScheduleCrontabEntry(getDPPScheduleCrontabEntry());
		info.setMergeScheduleFrequencyType(getMergeScheduleFrequencyType());
		info.setMergeScheduleCrontabEntry(getMergeScheduleCrontabEntry());
		info.setDiskSafeVerificationScheduleFrequencyType(getDiskSafeVerificationScheduleFrequencyType());
		info.setDiskSafeVerificationScheduleCrontabEntry(getDiskSafeVerificationScheduleCrontabEntry());
		info.setPointer(pointer);
		info.setTaskInstanceID(taskInstance.getId());
		// The merge and verification task IDs come from the original snapshot, because the form
		// does not edit them.
		info.setMergeTaskInstanceID(this.getDPPInfo().getMergeTaskInstanceID());
		info.setDiskSafeVerificationTaskInstanceID(this.getDPPInfo().getDiskSafeVerificationTaskInstanceID());
		info.setControlPanelInstances(new HashSet<ControlPanelInstance>(this.getControlPanelInstances()));
		// sql server win vss
		info.setBackUpAllSQLServerInstances(this.getBackUpAllSQLServerInstances());
		// Exchange
		info.setBackUpAllExchangeInstances(this.getBackUpAllExchangeInstances());
		info.setExchangeVerifyFrequency(this.getExchangeVerifyfrequency());
		// The verify count is copied only in AFTER_EVERY_X_SUCCESSFUL_BACKUP mode; in any other
		// mode the new DPPInfo keeps its default. The frequency must be non-null here, since
		// equals is called on it.
		if(this.getExchangeVerifyfrequency().equals(ExchangeVerifyFrequency.AFTER_EVERY_X_SUCCESSFUL_BACKUP)) {
			info.setVerifyAllFrequency(this.getVerifyExchangeFrequency());
		}
		info.setTruncateExchangeLogs(this.getTruncateExchangeLog());
		// hyper-v
		info.setHyperVBackupEnabled(this.getHyperVBackupEnabled());
		info.setHyperVBackupAll(this.getHyperVBackupAll());
		info.setHyperVAutoAddVMs(this.getHyperVAutoAddVMs());
		
		info.setExcludeVirtuosoRoots(this.getExcludeVirtuosoRoots());

		// Complex archiving fields are saved when the edition check passes or complex archiving is
		// on; otherwise the simple archive schedules are saved. Example: with the check false and
		// complex archiving off, only getArchiveSchedules is stored.
		if( CDPServerFacade.make().hasFeatureAccess(CDPFeatureCheck.IS_BIG_SKY_EDITION_CHECK)  || (this.getComplexArchivingEnabled()) ) {
			info.setComplexArchivingEnabled(this.getComplexArchivingEnabled());
			info.setComplexArchivingFrequencyType(this.getComplexArchivingFrequencyType());
			info.setComplexArchivingCrontabEntry(this.getComplexArchivingCrontabEntry());
			info.setComplexArchivingSpec(this.getComplexArchivingSpec());
			info.setComplexArchivingReplicationEnabled(this.getComplexArchivingReplicationEnabled());
		}
		else {
			info.setArchivingSchedules(getArchiveSchedules());
		}

		try {
			PolicyFacade.make().editDataProtectionPolicy(SessionUtil.buildActivitySource(), info,
					SessionUtil.getUserSessionSettings().getUser(),
					fileAndFolderExcludes, advancedExcludes, databaseInstances,
					this.getHyperVList());


			// The warning comes only after a successful edit, and only when the agent lacks the
			// add-on and at least one attached instance is enabled.
			if(!pointer.getAgent().isMySQLAddOnEnabled()) {
				if( (databaseInstances.size() > 0) && (!areAllDatabaseInstanceDisabled(databaseInstances)) ){
					showWarningBox("Messages.UI.database-add-on-not-enabled-on-agent-database-instances-associated-with-this-policy-will-not-be-protected");
				}
			}
		} catch (PolicyException ex) {
			// After an error the window is still detached below, so the user's unsaved form is
			// closed.
			showErrorBox(ex, "Messages.UI.could-not-edit-policy", new Object[0]);
		}

		/** Close this window */
		detach();

	}

	protected Boolean areAllDatabaseInstanceDisabled(
			List<DatabaseInstanceSpec> databaseInstances) {
		// Null or empty counts as all disabled. Otherwise the loop returns false at the first
		// enabled instance. Example: [disabled, enabled] returns false on the second entry.
		if( (databaseInstances == null) || (databaseInstances.isEmpty()) ) {
			return true;
		}

		for(DatabaseInstanceSpec tmp : databaseInstances ) {
			if(tmp.getEnabled()) {
				return false;
			}

		}
		return true;
	}
}
