/*
 * Builds the policy creation dialog from a tabbox whose panels are filled with child windows
 * loaded from .zul pages. onCreate always builds the policy settings page. Every other tab builds
 * its page only on first selection, and only once the settings page has a disk safe selected (the
 * databases tab also needs an agent with the database add-on); otherwise an error box appears and
 * the settings tab is selected again. The getters forward to the child windows and fall back to
 * defaults for tabs never opened. validate gathers errors from settings, excludes and retention,
 * selects the first failing tab and throws them together.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.db.DatabaseInstanceSpec;
import com.dalralin.backup.server.facade.ArchiveScheduleInfo;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.om.pojo.FileExclusion;
import com.dalralin.backup.server.filebrowser.selection.FileBrowserSelectionModel;
import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.ControlPanelInstance;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.web.FeatureUtil;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zul.Tab;
import org.zkoss.zul.Tabbox;
import org.zkoss.zul.Tabpanel;

public class CreateWindow extends GenericAbstractWindow implements AfterCompose
{

    static final long serialVersionUID = 1L;
    /**
     * Agent given by the caller; its OS type is pushed into the settings page either in setAgent
     * or later in onCreate, whichever finds the page built.
     */
    protected Agent agent;
    /**
     * Created in onCreate; getters below that use it without a null check depend on onCreate
     * having run.
     */
    protected PolicySettingsWindow policySettingsWindow;
    /**
     * Each of these child windows stays null until its tab is first selected, which is why most
     * getters test for null and supply a default.
     */
    protected AdvancedPolicySettingsWindow advancedPolicySettingsWindow;
    protected RetentionWindow retentionWindow;
    protected FileAndFolderExcludesWindow excludesWindow;
    protected AdvancedExcludesWindow advancedExcludesWindow;
    protected DatabasesWindow databasesWindow;
    protected ControlPanelsWindow controlPanelsWindow;
    /**
     * Tabs, panels and the tabbox are bound by component id through Components.wireVariables in
     * afterCompose.
     */
    protected Tab policySettingsTab;
    protected Tab advancedPolicySettingsTab;
    protected Tab retentionTab;
    protected Tab fileAndFolderExcludesTab;
    protected Tab advancedExcludesTab;
    protected Tab databasesTab;
    protected Tab controlPanelsTab;
    protected Tabpanel policySettingsTabPanel;
    protected Tabpanel advancedPolicySettingsTabPanel;
    protected Tabpanel retentionTabPanel;
    protected Tabpanel fileAndFolderExcludesTabPanel;
    protected Tabpanel advancedExcludesTabPanel;
    protected Tabpanel databasesTabPanel;
    protected Tabpanel controlPanelsTabPanel;
    private Tabbox createPolicyTabbox;
    /**
     * Optional agent id from the arguments of the creating execution, handed on to the settings
     * page so it can preselect that agent.
     */
    protected UUID autoSelectAgentID = null;

    @Override
    public void afterCompose() {
        // Wiring must happen first so the Tab, Tabpanel and Tabbox fields are set before any
        // handler uses them; addForwards routes tab events to the onSelect$id methods below.
        Components.wireVariables(this, this);
        Components.addForwards(this, this);
        // afterCompose has to run before onCreate, because onCreate reads this field when building
        // the settings page.
        if (Executions.getCurrent().getArg().containsKey("autoSelectAgentID")) {
            autoSelectAgentID = (UUID) Executions.getCurrent().getArg().get("autoSelectAgentID");
        }
    }

    public void setAgent(Agent agent) {
        this.agent = agent;

        // If the settings page does not exist yet, the OS type is applied later in onCreate
        // instead.
        if (agent != null && policySettingsWindow != null) {
            policySettingsWindow.setAgentOSType(agent.getAgentOSType());
        }

    }

    // Policy Settings Tab
    public String getDescription() {
        return policySettingsWindow.getDescription();
    }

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

    public FrequencyType getMergeScheduleFrequencyType() {
        return policySettingsWindow.getMergeScheduleFrequencyType();
    }

    public CrontabEntry getMergeScheduleCrontabEntry() {
        return policySettingsWindow.getMergeScheduleCrontabEntry();
    }

    // Advanced Policy Settings Tab
    public Boolean getRunImmediately() {
        // When the advanced tab was never opened, this flag and the other plain advanced flags
        // fall back to false.
        return advancedPolicySettingsWindow != null ? advancedPolicySettingsWindow.getRunImmediately() : false;
    }

    public Boolean getForceMD5() {
        return advancedPolicySettingsWindow != null ? advancedPolicySettingsWindow.getForceMD5() : false;
    }

    public Boolean getSkipAllVSSWriters() {
        return advancedPolicySettingsWindow != null ? advancedPolicySettingsWindow.getSkipAllVSSWriters() : false;
    }

    /**
     * Without the advanced tab, the default depends on the multiple-agents feature: true when it
     * is off, false when it is on.
     */
    public Boolean getExcludeKnownDiskSafes() {
        if (advancedPolicySettingsWindow != null) {
            return advancedPolicySettingsWindow.getExcludeKnownDiskSafes();
        }

        if (!FeatureUtil.hasMultipleAgents()) {
            return true;
        }

        return false;
    }

    public Boolean getVerifyChecksums() {
        return advancedPolicySettingsWindow != null ? advancedPolicySettingsWindow.getVerifyChecksums() : false;
    }

    public Boolean getUseBackingFile() {
        return advancedPolicySettingsWindow != null ? advancedPolicySettingsWindow.getUseBackingFile() : false;
    }

    public String getBackingFileLocation() {
        // No backing file location unless the advanced tab was opened.
        if (advancedPolicySettingsWindow != null) {
            return advancedPolicySettingsWindow.getBackingFileLocation();
        }
        return null;
    }

    // RetentionTab
    public Integer getRecoveryPointLimit() {
        // Falls back to a limit of 10 recovery points when the retention tab was never opened.
        return retentionWindow != null ? retentionWindow.getRecoveryPointLimit() : 10;
    }

    public List<ArchiveScheduleInfo> getArchiveSchedules() {
        // Returns null rather than an empty list when the retention tab was never opened, so
        // callers must handle null here.
        if (retentionWindow != null) {
            return retentionWindow.getArchiveSchedules();
        }

        return null;
    }

    // File and Folder Excludes Tab
    public FileBrowserSelectionModel getExcludesSelectionModel() {
        // A fresh empty selection model means no file or folder excludes when that tab was never
        // opened.
        if (excludesWindow != null) {
            return excludesWindow.getFileBrowserSelectionModel();
        }
        return new FileBrowserSelectionModel();

    }

    public DiskSafePointer getSelectedDiskSafe() {
        return policySettingsWindow.getSelectedDiskSafe();
    }

    public void setSelectedDiskSafe(DiskSafePointer diskSafeInfo) {
        // Goes straight to the settings page; the other tabs pick up the new disk safe only when
        // next selected.
        policySettingsWindow.setSelectedDiskSafe(diskSafeInfo);
    }

    // Advanced Excludes Tab
    public List<FileExclusion> getAdvancedExcludes() {
        // Advanced excludes, control panels and databases all default to a new empty list when
        // their tab was never opened.
        if (advancedExcludesWindow != null) {
            return advancedExcludesWindow.getFileExcludes();
        }

        return new ArrayList<FileExclusion>();
    }

    public List<ControlPanelInstance> getControlPanelInstances() {
        if (controlPanelsWindow != null) {
            return controlPanelsWindow.getControlPanelInstances();
        }
        else {
            return new ArrayList<ControlPanelInstance>();
        }
    }

    public void resetExcludesPaging() {
        // Requires the file and folder excludes tab to have been opened, since excludesWindow is
        // not null-checked.
        this.excludesWindow.resetPaging();
    }

    public void loadEntriesForActivePage() {
        // NOP
    }

    // Databases Tab
    public List<DatabaseInstanceSpec> getDatabaseInstances() {
        if (databasesWindow != null) {
            return databasesWindow.getDatabaseInstances();
        }

        return new ArrayList<DatabaseInstanceSpec>();
    }

    /**
     * Runs the three section checks in order and keeps going after a failure, so every message is
     * collected. errorTab is set only while still null, so the first failing section wins: if
     * settings pass but excludes and retention both fail, the excludes tab is selected and both
     * sets of errors are thrown.
     */
    public void validate() {
        Tab errorTab = null;
        List<WrongValueException> exs = new ArrayList<WrongValueException>();

        // Policy Settings
        try {
            // The settings page always exists after onCreate, so it is validated without a null
            // check; excludes and retention are skipped if never opened.
            policySettingsWindow.validate();
        }
        catch (WrongValueException ex) {
            exs.add(ex);
        }
        catch (WrongValuesException ex) {
            // A grouped exception is flattened into its single exceptions so that one combined
            // exception can be thrown at the end.
            for (WrongValueException e : ex.getWrongValueExceptions()) {

                exs.add(e);
            }
        }

        if (!exs.isEmpty()) {
            if (errorTab == null) {
                errorTab = policySettingsTab;
            }
        }

        // Excludes
        try {
            if (excludesWindow != null) {
                // The excludes window receives its own tab, which it can use when reporting
                // errors.
                excludesWindow.validate(fileAndFolderExcludesTab);
            }
        }
        catch (WrongValueException ex) {
            exs.add(ex);
        }
        catch (WrongValuesException ex) {
            for (WrongValueException e : ex.getWrongValueExceptions()) {

                exs.add(e);
            }
        }

        // exs also holds earlier errors, but errorTab is then already set, so this only picks the
        // excludes tab when settings passed.
        if (!exs.isEmpty()) {
            if (errorTab == null) {
                errorTab = fileAndFolderExcludesTab;
            }
        }

        // Retention
        try {
            if (retentionWindow != null) {
                retentionWindow.validate();
            }
        }
        catch (WrongValueException ex) {
            exs.add(ex);
        }
        catch (WrongValuesException ex) {
            for (WrongValueException e : ex.getWrongValueExceptions()) {
                exs.add(e);
            }
        }

        if (!exs.isEmpty()) {
            if (errorTab == null) {
                errorTab = retentionTab;
            }
        }

        if (errorTab != null) {
            // Switches to the failing tab before throwing so the user sees the fields the messages
            // refer to.
            createPolicyTabbox.setSelectedTab(errorTab);
        }

        if (!exs.isEmpty()) {
            // All collected errors leave in one WrongValuesException, letting ZK mark each wrong
            // field at once.
            throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
        }
    }

    public void onCreate(Event evt) {
        // The argument map carries autoSelectAgentID only when afterCompose found one; otherwise
        // the settings page gets an empty map.
        Map<Object, Object> arg = new HashMap<Object, Object>();
        if (autoSelectAgentID != null) {
            arg.put("autoSelectAgentID", autoSelectAgentID);
        }
        policySettingsWindow = (PolicySettingsWindow) Executions.createComponents("/Policy/policy-settings.zul",
                policySettingsTabPanel, arg);
        // Clears the settings page's list boxes once it has been built.
        policySettingsWindow.resetListboxes();

        // Covers the case where setAgent ran before the settings page existed.
        if (agent != null) {
            policySettingsWindow.setAgentOSType(agent.getAgentOSType());
        }
    }

    public void onSelect$advancedPolicySettingsTab(Event evt) {
        if (advancedPolicySettingsWindow == null) {
            advancedPolicySettingsWindow = (AdvancedPolicySettingsWindow) Executions.createComponents("/Policy/advanced-policy-settings.zul", advancedPolicySettingsTabPanel, null);
        }
        // Copies the OS type from the settings page on every selection, not just on first build,
        // so a later agent change in settings reaches this tab.
        advancedPolicySettingsWindow.setAgentOSType(this.policySettingsWindow.getAgentOSType());
    }

    public void onSelect$retentionTab(Event evt) {
        // Same guard as the other dependent tabs: with no disk safe, show the message and send the
        // user back to the settings tab.
        if (policySettingsWindow.getSelectedDiskSafe() == null) {
            showErrorBox("Messages.UI.please-select-a-disk-safe-before-trying-to-edit-data-retention-values");
            createPolicyTabbox.setSelectedTab(policySettingsTab);
        }
        else {
            if (retentionWindow == null) {
                retentionWindow = (RetentionWindow) Executions.createComponents("/Policy/retention.zul",
                        retentionTabPanel, null);
            }
            // The archiving flag and disk safe are refreshed on each selection, since the user may
            // have picked another disk safe since the last visit.
            retentionWindow.setIsArchivingEnabled(DiskSafeFacade.make().isArchivingEnabled(policySettingsWindow.getSelectedDiskSafe()));
            retentionWindow.setDiskSafePointer(policySettingsWindow.getSelectedDiskSafe());
        }
    }

    public void onSelect$fileAndFolderExcludesTab(Event evt) {
        if (policySettingsWindow.getSelectedDiskSafe() == null) {
            showErrorBox("Messages.UI.please-select-a-disk-safe-before-trying-to-edit-excludes");
            createPolicyTabbox.setSelectedTab(policySettingsTab);
        }
        else {

            if (excludesWindow == null) {
                excludesWindow = (FileAndFolderExcludesWindow) Executions.createComponents(
                        "/Policy/file-and-folder-excludes.zul", fileAndFolderExcludesTabPanel, null);
            }
            // Passes the current disk safe in on each visit so the exclude browser works against
            // the current selection.
            excludesWindow.setSelectedDiskSafe(policySettingsWindow.getSelectedDiskSafe());
        }
    }

    public void onSelect$advancedExcludesTab(Event evt) {
        if (policySettingsWindow.getSelectedDiskSafe() == null) {
            showErrorBox("Messages.UI.please-select-a-disk-safe-before-trying-to-edit-excludes");
            createPolicyTabbox.setSelectedTab(policySettingsTab);
        }
        else {
            // Unlike the other tabs, nothing from the settings page is passed in after building,
            // so only the disk-safe check applies here.
            if (advancedExcludesWindow == null) {
                advancedExcludesWindow = (AdvancedExcludesWindow) Executions.createComponents(
                        "/Policy/advanced-excludes.zul", advancedExcludesTabPanel, null);
            }
        }
    }

    public void onSelect$databasesTab(Event event) {

        // Three checks in order: an agent must be selected, that agent must have the database
        // add-on, and a disk safe must be selected; the first two return early after redirecting.
        if (policySettingsWindow.getSelectedAgent() == null) {
            showErrorBox("Messages.UI.please-select-an-agent-before-trying-to-edit-databases");
            createPolicyTabbox.setSelectedTab(policySettingsTab);
            return;
        }

        if (policySettingsWindow.getSelectedAgent().getMySQLAddOnEnabled() != true) {
            showErrorBox("Messages.UI.database-addon-is-not-enabled-for-selected-agent");
            createPolicyTabbox.setSelectedTab(policySettingsTab);
            return;
        }

        if (policySettingsWindow.getSelectedDiskSafe() == null) {
            showErrorBox("Messages.UI.please-select-a-disk-safe-before-trying-to-edit-databases");
            createPolicyTabbox.setSelectedTab(policySettingsTab);
        }
        else {

            if (databasesWindow == null) {
                databasesWindow = (DatabasesWindow) Executions.createComponents("/Policy/databases.zul",
                        databasesTabPanel, null);
            }

            // The disk safe is set on each visit, whether the window was just built or reused.
            databasesWindow.setDiskSafe(policySettingsWindow.getSelectedDiskSafe());
        }
    }

    public void onSelect$controlPanelsTab(Event event) {

        if (policySettingsWindow.getSelectedDiskSafe() == null) {
            showErrorBox("Messages.UI.please-select-a-disk-safe-before-trying-to-edit-control-panels");
            createPolicyTabbox.setSelectedTab(policySettingsTab);
        }
        else {

            if (controlPanelsWindow == null) {
                controlPanelsWindow = (ControlPanelsWindow) Executions.createComponents(
                        "/Policy/control-panels.zul", controlPanelsTabPanel, null);
            }

            // Refreshed on each visit, like the retention and databases tabs.
            controlPanelsWindow.setDiskSafePointer(policySettingsWindow.getSelectedDiskSafe());
        }
    }

    public void onDoDisableTabs(Event event) {
        // Event data is the chosen disk safe; with null, the tabs keep their current enabled
        // state.
        DiskSafePointer dppInfo = (DiskSafePointer) event.getData();
        if (dppInfo == null) {
            return;
        }
        // Both excludes tabs follow the same isFileExcludesEnabled result for the disk safe.
        if (!DiskSafeFacade.make().isFileExcludesEnabled(dppInfo)) {
            fileAndFolderExcludesTab.setDisabled(true);
        }
        else {
            fileAndFolderExcludesTab.setDisabled(false);
        }
        if (!DiskSafeFacade.make().isFileExcludesEnabled(dppInfo)) {
            advancedExcludesTab.setDisabled(true);
        }
        else {
            advancedExcludesTab.setDisabled(false);
        }
        // The control panels tab follows its own isControlPanelsEnabled check, independent of the
        // excludes setting.
        if (!DiskSafeFacade.make().isControlPanelsEnabled(dppInfo)) {
            controlPanelsTab.setDisabled(true);
        }
        else {
            controlPanelsTab.setDisabled(false);
        }
    }

    public void onClick$cancelButton(Event event) {
        // Closing removes the whole window, child tab pages included, without validating.
        detach();

    }
}
