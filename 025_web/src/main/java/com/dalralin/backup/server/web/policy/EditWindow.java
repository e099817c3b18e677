/*
 * Edits an existing backup policy by reusing CreateWindow's tabs, but builds each tab's sub-window
 * only the first time that tab is selected. Values supplied before a sub-window exists are kept in
 * fields and pushed into the sub-window when it is created. Getters read from the sub-window once
 * it exists and otherwise fall back to the kept field or to dppInfo. Several setters forward
 * straight to policySettingsWindow with no null check, so they need that window to exist first.
 * validate gathers errors from the sub-windows that were created and moves the tabbox to the first
 * tab that failed.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.db.DatabaseInstanceSpec;
import com.dalralin.backup.server.om.pojo.FileExclusion;
import com.dalralin.backup.server.filebrowser.selection.FileBrowserSelectionModel;
import com.dalralin.backup.server.om.entity.Agent;
import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.pojo.ControlPanelInstance;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.task.FrequencyType;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.Path;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zul.Tab;
import org.zkoss.zul.Tabbox;
import org.zkoss.zul.api.Tabpanel;

public class EditWindow extends CreateWindow
implements AfterCompose
{
	static final long serialVersionUID = 1L;
	
	
	private Tabbox editPolicyTabbox;
	/**
	 * The policy being edited. It is the fallback for the advanced, archiving and control-panel
	 * getters, so it must be set before those getters run while their tab has never been opened.
	 */
	protected Controller.SelectableDPPInfo dppInfo;
	/**
	 * Held until the excludes tab is first opened, then handed to the new
	 * FileAndFolderExcludesWindow. After that the window's own model is the one that counts.
	 */
	private FileBrowserSelectionModel excludesSelectionModel;
	/**
	 * Kept for the advanced-excludes tab until its window exists. Once the window exists,
	 * getAdvancedExcludes ignores this field.
	 */
	private List<FileExclusion> advancedExcludes;
	private List<DatabaseInstanceSpec> databaseInstances;
	
	
	public EditWindow()
	{
		super();
	}
	
	
	@Override
	public void afterCompose() {
		super.afterCompose();
	}
	
	
	public Controller.SelectableDPPInfo getDPPInfo()
	{
		return dppInfo;
	}
	
	/**
	 * Forwards only if policySettingsWindow already exists. onCreate repeats the push for a
	 * dppInfo that was set before creation. The advanced and archiving windows copy dppInfo only
	 * when they are built.
	 */
	public void setDPPInfo(Controller.SelectableDPPInfo dppInfo)
	{
		this.dppInfo = dppInfo;
		if(policySettingsWindow != null)
		{
			policySettingsWindow.setDPPInfo(dppInfo);
		}
	}
	
	
	/**
	 * Has no null check, unlike the advanced setters, so it must run after policySettingsWindow is
	 * created.
	 */
	@Override
	public void setAgent(Agent agent)
	{
		policySettingsWindow.setAgent(agent);
	}
	
	public void setDescription(String description)
	{
		policySettingsWindow.setDescription(description);
	}
	
	public void setPolicyName(String policyName)
	{
		policySettingsWindow.setPolicyName(policyName);
	}
	
	public void setRecoveryPointLimit(Integer recoveryPointLimit)
	{
		policySettingsWindow.setRecoveryPointLimit(recoveryPointLimit);
	}
	
	
	/**
	 * If the advanced tab was never opened, the value is not stored anywhere. getForceMD5 then
	 * reports dppInfo's value instead. setSkipAllVSSWriters, setExcludeKnownDiskSafes and
	 * setRunImmediately behave the same way.
	 */
	public void setForceMD5(Boolean enabled)
	{
		if(advancedPolicySettingsWindow != null)
		{
			advancedPolicySettingsWindow.setForceMD5(enabled);
		}
	}
	
	public void setSkipAllVSSWriters(Boolean enabled)
	{
		if(advancedPolicySettingsWindow != null)
		{
			advancedPolicySettingsWindow.setSkipAllVSSWriters(enabled);
		}
	}
	
	public void setExcludeKnownDiskSafes(Boolean enabled)
	{
		if(advancedPolicySettingsWindow != null)
		{
			advancedPolicySettingsWindow.setExcludeKnownDiskSafes(enabled);
		}
	}
	
	
	public void setEnabled(Boolean enabled)
	{
		this.policySettingsWindow.setEnabled(enabled);
	}
	
	public void setRunImmediately(Boolean runImmediately)
	{
		if(this.advancedPolicySettingsWindow != null)
		{
			this.advancedPolicySettingsWindow.setRunImmediately(runImmediately);
		}
	}
	
	
	public void setFrequencyType(FrequencyType frequencyType)
	{
		policySettingsWindow.setFrequencyType(frequencyType);
	}
	
	public void setFrequency(FrequencyType frequencyType, CrontabEntry crontabEntry)
	{
		policySettingsWindow.setFrequency(frequencyType, crontabEntry);
	}
	
	
	/**
	 * The value is stored as well as forwarded, so a tab opened later still starts from this list.
	 */
	public void setAdvancedExcludes(List<FileExclusion> advancedExcludes)
	{
		this.advancedExcludes = advancedExcludes;
		if(advancedExcludesWindow != null)
		{
			advancedExcludesWindow.setExcludes(advancedExcludes);
		}
	}
	
	@Override
	public List<FileExclusion> getAdvancedExcludes()
	{
		// Example: if the tab was never opened and setAdvancedExcludes(listA) was called, the
		// result is listA. After the tab opens, the result is whatever the window holds, edits
		// included.
		return advancedExcludesWindow != null ? advancedExcludesWindow.getExcludes() : this.advancedExcludes;
	}
	
	
	@Override
	public FileBrowserSelectionModel getExcludesSelectionModel()
	{
		if(excludesWindow != null)
		{
			return excludesWindow.getFileBrowserSelectionModel();
		}
		
		// When neither the window nor a stored model exists, each call returns a new empty model
		// that is not kept. Changes made to it are therefore lost.
		return excludesSelectionModel != null ? excludesSelectionModel : new FileBrowserSelectionModel();
	}
	
	public void setExcludesSelectionModel(FileBrowserSelectionModel excludesSelectionModel)
	{
		this.excludesSelectionModel = excludesSelectionModel;
		if(this.excludesWindow != null)
		{
			this.excludesWindow.setFileBrowserSelectionModel(excludesSelectionModel);
		}
	}
	
	
	@Override
	public List<DatabaseInstanceSpec> getDatabaseInstances()
	{
		// Returns null if the databases tab was never opened and setDatabaseInstances was never
		// called.
		return this.databasesWindow != null ? this.databasesWindow.getDatabaseInstances() : this.databaseInstances;
				
	}
	
	public void setDatabaseInstances(List<DatabaseInstanceSpec> databaseInstances)
	{
		this.databaseInstances = databaseInstances;
		if(this.databasesWindow != null)
		{
			this.databasesWindow.setDatabaseInstances(databaseInstances);
		}
	}
	
	
	
	
	@Override
	public void setSelectedDiskSafe(DiskSafePointer dsp)
	{
		this.policySettingsWindow.setSelectedDiskSafe(dsp);
	}
	
	/**
	 * Calls excludesWindow directly, so the excludes tab must have been opened at least once
	 * before this runs.
	 */
	@Override
	public void resetExcludesPaging()
	{
		this.excludesWindow.resetPaging();
	}
	
	@Override
	public void loadEntriesForActivePage()
	{
		
	}
	
	@Override
	public Boolean getForceMD5()
	{
		// The same pattern repeats in each getter below: use the live sub-window if its tab was
		// opened, otherwise use the value stored in dppInfo.
		return advancedPolicySettingsWindow != null ? advancedPolicySettingsWindow.getForceMD5() : dppInfo.getForceMD5();
	}
	
	@Override
	public Boolean getSkipAllVSSWriters()
	{
		return advancedPolicySettingsWindow != null ? advancedPolicySettingsWindow.getSkipAllVSSWriters() : dppInfo.getSkipAllVSSWriters();
	}
	
	@Override
	public Boolean getExcludeKnownDiskSafes()
	{
		return advancedPolicySettingsWindow != null ? advancedPolicySettingsWindow.getExcludeKnownDiskSafes() : dppInfo.getExcludeKnownDiskSafes();
	}
	
	@Override
	public Boolean getHourlyArchiveEnabled()
	{
		return archivingWindow != null ? this.archivingWindow.getHourlyArchive() : dppInfo.getHourlyArchiveEnabled();
	}
	@Override
	public CrontabEntry getHourlyArchiveCrontabEntry()
	{
		// The checked ParseException from reading the crontab is wrapped in a RuntimeException.
		// Callers of these overrides therefore need not handle it. The daily, weekly and monthly
		// getters do the same.
		try
		{
			return archivingWindow != null ? this.archivingWindow.getHourlyArchiveCrontabEntry() : dppInfo.getHourlyArchiveCrontab();
		} catch (ParseException e)
		{
			throw new RuntimeException(e);
		}
	}
	@Override
	public Integer getHourlyArchivePointLimit()
	{
		return archivingWindow != null ? this.archivingWindow.getHourlyArchivePointLimit() : dppInfo.getHourlyArchivePointLimit();
	}
	
	
	@Override
	public Boolean getDailyArchiveEnabled()
	{
		return archivingWindow != null ? this.archivingWindow.getDailyArchive() : dppInfo.getDailyArchiveEnabled();
	}
	@Override
	public CrontabEntry getDailyArchiveCrontabEntry()
	{
		try
		{
			return archivingWindow != null ? this.archivingWindow.getDailyArchiveCrontabEntry() : dppInfo.getDailyArchiveCrontab();
		} catch (ParseException e)
		{
			throw new RuntimeException(e);
		}
	}
	@Override
	public Integer getDailyArchivePointLimit()
	{
		return archivingWindow != null ? this.archivingWindow.getDailyArchivePointLimit() : dppInfo.getDailyArchivePointLimit();
	}
	
	
	@Override
	public Boolean getWeeklyArchiveEnabled()
	{
		return archivingWindow != null ? this.archivingWindow.getWeeklyArchive() : dppInfo.getWeeklyArchiveEnabled();
	}
	@Override
	public CrontabEntry getWeeklyArchiveCrontabEntry()
	{
		try
		{
			return archivingWindow != null ? this.archivingWindow.getWeeklyArchiveCrontabEntry() : dppInfo.getWeeklyArchiveCrontab();
		} catch (ParseException e)
		{
			throw new RuntimeException(e);
		}
	}
	@Override
	public Integer getWeeklyArchivePointLimit()
	{
		return archivingWindow != null ? this.archivingWindow.getWeeklyArchivePointLimit() : dppInfo.getWeeklyArchivePointLimit();
	}
	
	
	@Override
	public Boolean getMonthlyArchiveEnabled()
	{
		return archivingWindow != null ? this.archivingWindow.getMonthlyArchive() : dppInfo.getMonthlyArchiveEnabled();
	}
	@Override
	public CrontabEntry getMonthlyArchiveCrontabEntry()
	{
		try
		{
			return archivingWindow != null ? this.archivingWindow.getMonthlyArchiveCrontabEntry() : dppInfo.getMonthlyArchiveCrontab();
		} catch (ParseException e)
		{
			throw new RuntimeException(e);
		}
	}
	@Override
	public Integer getMonthlyArchivePointLimit()
	{
		return archivingWindow != null ? this.archivingWindow.getMonthlyArchivePointLimit() : dppInfo.getMonthlyArchivePointLimit();
	}
	
	
	
	@Override
	public List<ControlPanelInstance> getControlPanelInstances()
	{
		// The fallback wraps dppInfo's list in a new ArrayList. Callers that add to or remove from
		// the result do not change dppInfo's own list.
		return this.controlPanelsWindow != null ? this.controlPanelsWindow.getControlPanelInstances() : new ArrayList<ControlPanelInstance>(dppInfo.getControlPanelInstances());
	}
	
	
	
	@Override
	public void onCreate(Event evt)
	{
		super.onCreate(evt);

		// Only pushes a dppInfo that was set before creation. Later setDPPInfo calls reach
		// policySettingsWindow directly.
		if(dppInfo != null)
		{
			policySettingsWindow.setDPPInfo(dppInfo);
		}
		
		
	}
	
	
	@Override
	public void onSelect$advancedPolicySettingsTab(Event evt)
	{
		if(advancedPolicySettingsWindow == null)
		{
			// The window is built once and reused on later selections. dppInfo is copied into it
			// only here.
			advancedPolicySettingsWindow = (AdvancedPolicySettingsWindow)Executions.createComponents("/Policy/advanced-policy-settings.zul", advancedPolicySettingsTabPanel, null);
			advancedPolicySettingsWindow.setDPPInfo(this.dppInfo);
		}
		// This runs on every selection, so an agent changed on the settings tab since the last
		// visit is reflected in the advanced options.
		advancedPolicySettingsWindow.setAgentOSType(policySettingsWindow.getAgentOSType());
	}
	
	
	@Override
	public void onSelect$fileAndFolderExcludesTab(Event evt)
	{
		// The excludes browser needs a disk safe to list files. Without one, the user is sent back
		// to the settings tab and no window is built.
		if(policySettingsWindow.getSelectedDiskSafe() == null)
		{
			showErrorBox("Messages.UI.please-select-a-disk-safe-before-trying-to-edit-excludes");
			editPolicyTabbox.setSelectedTab(policySettingsTab);
			return;
		}
		
		if(excludesWindow == null)
		{
			// The tab panel is found by its path under this window rather than through a field.
			Tabpanel tabpanel = (Tabpanel)Path.getComponent(Path.getPath(this) + "/fileAndFolderExcludesTabPanel");
			excludesWindow = (FileAndFolderExcludesWindow)Executions.createComponents("/Policy/file-and-folder-excludes.zul", tabpanel, null);
			if(excludesSelectionModel != null)
			{
				excludesWindow.setFileBrowserSelectionModel(excludesSelectionModel);
			}
		}
		// The disk safe is pushed on every selection, so the file browser follows the current
		// choice on the settings tab.
		excludesWindow.setSelectedDiskSafe(policySettingsWindow.getSelectedDiskSafe());
	}
	
	@Override
	public void onSelect$advancedExcludesTab(Event evt)
	{
		if(advancedExcludesWindow == null)
		{
			Tabpanel tp = (Tabpanel)Path.getComponent(Path.getPath(this) + "/advancedExcludesTabPanel");
			advancedExcludesWindow = (AdvancedExcludesWindow)Executions.createComponents("/Policy/advanced-excludes.zul", tp, null);
			if(advancedExcludes != null)
			{
				// Applies excludes supplied through setAdvancedExcludes before the tab was first
				// opened.
				advancedExcludesWindow.setExcludes(advancedExcludes);
			}
		}
	}
	
	@Override
	public void onSelect$archivingTab(Event evt)
	{
		if(archivingWindow == null)
		{
			archivingWindow = (ArchivingWindow)Executions.createComponents("/Policy/archiving.zul", archivingTabPanel, null);
			// The archiving window reads its initial schedules and limits from dppInfo once, at
			// creation.
			archivingWindow.setDPPInfo(this.dppInfo);
		}
	}
	
	@Override
	public void onSelect$databasesTab(Event evt)
	{
		if(policySettingsWindow.getSelectedDiskSafe() == null)
		{
			showErrorBox("Messages.UI.please-select-a-disk-safe-before-trying-to-edit-databases");
			editPolicyTabbox.setSelectedTab(policySettingsTab);
			return;
		}
		
		if(databasesWindow == null)
		{
			databasesWindow = (DatabasesWindow)Executions.createComponents("/Policy/databases.zul", databasesTabPanel, null);
			// The agent comes from the disk safe selected at the moment the window is built. It is
			// set only this once.
			databasesWindow.setAgent(policySettingsWindow.getSelectedDiskSafe().getAgent());
			if(databaseInstances != null)
			{
				databasesWindow.setDatabaseInstances(databaseInstances);
			}
		}
	}
	
	@Override
	public void onSelect$controlPanelsTab(Event evt)
	{
		if(policySettingsWindow.getSelectedDiskSafe() == null)
		{
			showErrorBox("Messages.UI.please-select-a-disk-safe-before-trying-to-edit-control-panels");
			editPolicyTabbox.setSelectedTab(policySettingsTab);
			return;
		}

		if(controlPanelsWindow == null)
		{
			controlPanelsWindow = (ControlPanelsWindow)Executions.createComponents("/Policy/control-panels.zul", controlPanelsTabPanel, null);
			controlPanelsWindow.setDiskSafePointer(policySettingsWindow.getSelectedDiskSafe());
			// The window gets a copy of dppInfo's list, so edits stay in the window until read
			// back through getControlPanelInstances.
			controlPanelsWindow.setControlPanelInstances(new ArrayList<ControlPanelInstance>(dppInfo.getControlPanelInstances()));
		}
	}
	
	
	@Override
	public void validate()
	{
		// collects all validation errors; the first tab holding an error gets selected
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		// Only four windows are checked: policy settings, advanced settings, excludes and
		// archiving. A window whose tab was never opened is skipped.
		Tab errorTab = null;
		
		if(this.policySettingsWindow != null)
		{
			try
			{
				policySettingsWindow.validate();
			}
			catch(WrongValueException ex)
			{
				exs.add(ex);
			}
			catch(WrongValuesException ex)
			{
				// A WrongValuesException is flattened into its individual WrongValueExceptions, so
				// the final throw carries one flat list.
				for(WrongValueException wve : ex.getWrongValueExceptions())
				{
					exs.add(wve);
				}
			}
		}
		
		// exs only grows and errorTab is set at most once, so the tab recorded belongs to the
		// earliest window that failed. Example: settings and advanced pass, then excludes and
		// archiving both fail. errorTab becomes fileAndFolderExcludesTab, and the archiving check
		// leaves it unchanged.
		if(!exs.isEmpty() && errorTab == null)
		{
			errorTab = this.policySettingsTab;
		}
		
		if(this.advancedPolicySettingsWindow != null)
		{
			try
			{
				advancedPolicySettingsWindow.validate();
			}
			catch(WrongValueException ex)
			{
				exs.add(ex);
			}
			catch(WrongValuesException ex)
			{
				for(WrongValueException wve : ex.getWrongValueExceptions())
				{
					exs.add(wve);
				}
			}
		}
		
		if(!exs.isEmpty() && errorTab == null)
		{
			errorTab = this.advancedPolicySettingsTab;
		}
		
		
		if(this.excludesWindow != null)
		{
			try
			{
				excludesWindow.validate();
			}
			catch(WrongValueException ex)
			{
				exs.add(ex);
			}
			catch(WrongValuesException ex)
			{
				for(WrongValueException wve : ex.getWrongValueExceptions())
				{
					exs.add(wve);
				}
			}
		}
		
		if(!exs.isEmpty() && errorTab == null)
		{
			errorTab = this.fileAndFolderExcludesTab;
		}
		
		
		if(this.archivingWindow != null)
		{
			try
			{
				archivingWindow.validate();
			}
			catch(WrongValueException ex)
			{
				exs.add(ex);
			}
			catch(WrongValuesException ex)
			{
				for(WrongValueException wve : ex.getWrongValueExceptions())
				{
					exs.add(wve);
				}
			}
		}
		
		if(!exs.isEmpty() && errorTab == null)
		{
			errorTab = this.archivingTab;
		}
		
		if(errorTab != null)
		{
			// The failing tab is selected before the throw, so the user lands on the fields that
			// need correcting.
			editPolicyTabbox.setSelectedTab(errorTab);
		}
		
		
		if(!exs.isEmpty())
		{
			// All collected errors are thrown together in check order, so every invalid field is
			// marked at once rather than only the first.
			throw new WrongValuesException(exs.toArray(new WrongValueException[0]));
		}

	}
	
}
