/*
 * Drives a ZK wizard that collects the options for restoring Exchange components from a recovery
 * point: an optional introduction, a choice of original or alternate host agent, a choice of
 * original or alternate location, a per-row mapping of discovered storage groups, and a summary.
 * getNextStep and getPrevStep choose the next panel from whichever panel is active. Leaving the
 * host step schedules onDoDiscoveryAndMap, which asks the chosen agent for its Exchange instances,
 * rebuilds each original component's option list from the disk safe, and decides whether an
 * original-location restore is still possible. Row handlers copy component IDs from the discovered
 * entries onto the original entries. validate must pass before onRestoreExchange is posted.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.disksafe.metadata.entity.component.vsscomponent.VSSComponentData;
import com.dalralin.backup.server.facade.AgentException;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.task.VSSComponentRestoreSpec;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.AbstractWizardWindow;
import com.dalralin.backup.server.web.component.ToolTipWindow;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.SuspendNotAllowedException;
import org.zkoss.zk.ui.UiException;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.CheckEvent;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.A;
import org.zkoss.zul.Button;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Comboitem;
import org.zkoss.zul.ListModel;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Listbox;
import org.zkoss.zul.Panel;
import org.zkoss.zul.Radio;
import org.zkoss.zul.Radiogroup;
import org.zkoss.zul.Row;
import org.zkoss.zul.Rows;

public class ExchangeRestoreWindow extends AbstractWizardWindow {

    static final long serialVersionUID = 1L;
    /**
     * Session user-data key holding whether the introduction step is shown; afterCompose reads it
     * and onCheck$showIntroCheckbox writes it.
     */
    protected static final String SHOW_INTRO_KEY = "showRestoreExchangeIntro";
    /**
     * ZUL page for the modal tip shown on the way to the summary when component paths differ
     * between backup and target.
     */
    private static final String EXCHANGE_PATH_CHANGE_WARNING_URL = "/RecoveryPoints/exchange-path-change-warning-tip.zul";
    protected A hostListItem;
    protected A restoreTypeItem;
    protected A alternateRestoreOptionItem;
    protected Panel hostPanel;
    protected Panel restoreTypePanel;
    protected Panel alternateRestoreOptionPanel;
    protected Radiogroup hostTypeRadiogroup;
    protected Radio restoreToOriginalHost;
    protected Radio restoreToAlternateAgentRadio;
    protected Combobox alternateHostAgent;
    protected ListModel<Agent> agentsListModel;
    protected Radiogroup restoreTypeRadiogroup;
    protected Radio restoreToAlternateLocation;
    protected Radio restoreToOriginalLocation;
    protected RecoveryPointInfo recoveryPointInfo;
    protected Boolean restoreAllExchange;
    protected Listbox alternateNamesListbox;
    /**
     * Original components chosen for restore; setExchangeInstance refills it, and
     * onDoDiscoveryAndMap replaces each entry's alternate component list.
     */
    protected final ListModelList<VSSComponentRestoreSpec.VSSComponentRestoreWrapper> exchangeRestoreWrapper = new BindingListModelList<>(new ArrayList<VSSComponentRestoreSpec.VSSComponentRestoreWrapper>(), true);
    /**
     * Instances reported by the agent; onDoDiscoveryAndMap clears and refills it each time it
     * runs.
     */
    protected final ListModelList<VSSComponentRestoreSpec.VSSComponentRestoreWrapper> discoveredComponents = new BindingListModelList<>(new ArrayList<VSSComponentRestoreSpec.VSSComponentRestoreWrapper>(), false);
    protected AnnotateDataBinder binder;
    protected Boolean displayIntro = true;
    /**
     * Recomputed on each discovery; false once any original component has no matching discovered
     * instance.
     */
    protected boolean canDoOriginalRestore = true;
    protected Boolean showExchangePathChangeWarning = false;
    /**
     * Set by checkPathChanged; displayPathChangeWarning shows nothing while this is false.
     */
    protected Boolean componentsUpdated = false;
    protected Rows rowList;
    protected Row alternateAgentListRow;
    /**
     * Agent the recovery point came from; discovery falls back to it when no alternate agent is
     * selected.
     */
    protected Agent agent;

    @Override
    public void afterCompose() {
        super.afterCompose();
        // Submit stays disabled until a step transition lands on the summary panel.
        submitButton.setDisabled(true);
        // A missing session value counts as TRUE, so the introduction shows until the user turns
        // it off.
        displayIntro = SessionUtil.getUserData(SHOW_INTRO_KEY) == null ? Boolean.TRUE : (Boolean) SessionUtil.getUserData(SHOW_INTRO_KEY);
        // Same default as the intro flag; the warning tip stores the user's choice under this key
        // through setUserDataKey.
        showExchangePathChangeWarning = SessionUtil.getUserData("showExchangePathChangeWarning") == null ? Boolean.TRUE : (Boolean) SessionUtil.getUserData("showExchangePathChangeWarning");

        // The binder is created before the first step is activated, and loadAll runs afterwards so
        // bound components show the starting values.
        binder = new AnnotateDataBinder(this);
        if (displayIntro) {
            activate(new StepComponents(introductionListItem, introductionPanel));
        } else {
            // Without the introduction the host step is the first step, which canGoBack also
            // treats as having no previous step.
            activate(new StepComponents(hostListItem, hostPanel));
        }
        binder.loadAll();
    }

    public Boolean getDisplayIntro() {
        return displayIntro;
    }

    public void setDisplayIntro(Boolean displayIntro) {
        this.displayIntro = displayIntro;
    }

    public RecoveryPointInfo getRecoveryPointInfo() {
        return recoveryPointInfo;
    }

    public void setRecoveryPointInfo(RecoveryPointInfo recoveryPointInfo) {
        this.recoveryPointInfo = recoveryPointInfo;
    }

    public List<VSSComponentRestoreSpec.VSSComponentRestoreWrapper> getExchangeRestoreWrapper() {
        return exchangeRestoreWrapper;
    }

    public List<VSSComponentRestoreSpec.VSSComponentRestoreWrapper> getDiscoveredComponents() {
        // Builds a new model over the discovered entries on every call, so each binding that reads
        // this property gets its own model instance.
        return new BindingListModelList<VSSComponentRestoreSpec.VSSComponentRestoreWrapper>(discoveredComponents, false);
    }

    /**
     * The field is final and bound, so its contents are replaced in place instead of assigning a
     * new list.
     */
    public void setExchangeInstance(List<VSSComponentRestoreSpec.VSSComponentRestoreWrapper> vssComponentRestoreWrapper) {
        this.exchangeRestoreWrapper.clear();
        this.exchangeRestoreWrapper.addAll(vssComponentRestoreWrapper);

    }

    public Boolean getRestoreAllExchange() {
        return restoreAllExchange;
    }

    public void setRestoreAllExchange(Boolean restoreAllExchange) {
        this.restoreAllExchange = restoreAllExchange;
    }

    public boolean getUseAlternateHost() {
        // True whenever the original-host radio is unchecked, whichever other radio is selected.
        return !restoreToOriginalHost.isChecked();
    }

    public Agent getAlternateAgent() {
        // Null unless the alternate-agent radio is selected, and also null when no combo item is
        // chosen; discovery then uses agent.
        if (!restoreToAlternateAgentRadio.isChecked()) {
            return null;
        }
        Comboitem item = alternateHostAgent.getSelectedItem();
        return item != null ? (Agent) item.getValue() : null;
    }

    public Agent getAgent() {
        return agent;
    }

    public void setAgent(Agent agent) {
        this.agent = agent;
    }

    public ListModel<Agent> getAgents() {

        // Loads the agents the current user may browse only on the first call and reuses that
        // model afterwards.
        if (agentsListModel == null) {
            List<Agent> agents = UserFacade.make().getAgentsWithBrowsePermissions(SessionUtil.getCurrentUser());
            agentsListModel = new BindingListModelList<Agent>(agents, false);
        }
        return agentsListModel;
    }

    @Override
    public void onClick$submitButton(Event event) {
        // Like submit(), this calls validate() before posting.
        validate();
        // Reached only when validate returns normally; any exception it throws stops the post.
        Events.postEvent(new Event("onRestoreExchange", null, null));
    }

    public void onClick$hostListItem(Event event) {
        activate(hostListItem, hostPanel);
    }

    public void onSelect$alternateHostAgent(Event event) {
        // Checking on both selection and blur shows a missing-agent error as soon as the combobox
        // changes or loses focus.
        validateAgent();
    }

    public void onBlur$alternateHostAgent(Event event) {
        validateAgent();
    }

    public void onCheck$hostTypeRadiogroup(Event event) {
        // Switching host type removes a stale error message left on the agent combobox.
        WebUtil.clearWrongValue(alternateHostAgent);
    }

    @Override
    public void validate() throws WrongValuesException {
        try {
            // Alternate-mapping checks run before the agent check; in each catch the host step is
            // shown again before the exception is rethrown.
            validateAlternate();
        } catch (WrongValueException ex) {
            activate(hostListItem, hostPanel);
            throw ex;
        }
        try {
            validateAgent();
        } catch (WrongValuesException ex) {
            activate(hostListItem, hostPanel);
            throw ex;
        }

    }

    protected void validateAgent() throws WrongValueException {
        // Only an alternate host needs a combo selection; the original host needs none.
        if (!restoreToOriginalHost.isChecked()) {
            Comboitem comboitem = alternateHostAgent.getSelectedItem();
            if (comboitem == null) {
                throw new WrongValueException(alternateHostAgent, ELFunctions.getMessage("Messages.UI.invalid-agent"));
            }
        }
    }

    @Override
    protected boolean canGoBack(Panel panel) {
        // With the introduction, only the intro panel has no back step; without it, the host panel
        // is also treated as the first step.
        return displayIntro ? !introductionPanel.equals(panel) : !introductionPanel.equals(panel) && !hostPanel.equals(panel);
    }

    public Boolean getForceAlternateRestore() {
        // Inverse of canDoOriginalRestore, exposed for data binding.
        return !canDoOriginalRestore;
    }

    @Override
    protected StepComponents getPrevStep() {
        // Steps run intro, host, restore type, alternate options, summary; the alternate-options
        // step is skipped for an original-location restore.
        Panel active = getActivePanel();
        if (hostPanel.equals(active)) {
            return new StepComponents(introductionListItem, introductionPanel);
        } else if (restoreTypePanel.equals(active)) {
            return new StepComponents(hostListItem, hostPanel);
        } else if (alternateRestoreOptionPanel.equals(active)) {
            return new StepComponents(restoreTypeItem, restoreTypePanel);
        } else if (summaryPanel.equals(active)) {
            // Leaving the summary disables submit again, matching the state on every earlier step.
            submitButton.setDisabled(true);
            // Mirrors getNextStep, which went straight from restore type to summary when the
            // original location was chosen.
            if (restoreToOriginalLocation.isChecked()) {
                return new StepComponents(restoreTypeItem, restoreTypePanel);
            }
            return new StepComponents(alternateRestoreOptionItem, alternateRestoreOptionPanel);
        }
        // Null for any panel outside the known steps.
        return null;
    }

    @Override
    protected StepComponents getNextStep() {
        Panel active = getActivePanel();
        if (introductionPanel.equals(active)) {
            return new StepComponents(hostListItem, hostPanel);
        } else if (hostPanel.equals(active)) {
            // An invalid agent throws here, before the busy message or discovery are started, so
            // the wizard stays on the host step.
            validateAgent();
            Clients.showBusy(ELFunctions.getMessage("Messages.DB.discovering-instances"));
            // Echoing the event lets the busy message reach the browser before the slow discovery
            // runs in a later request; onDoDiscoveryAndMap clears the message.
            Events.echoEvent("onDoDiscoveryAndMap", this, null);

            // The restore-type panel is shown right away, while discovery is still pending.
            return new StepComponents(restoreTypeItem, restoreTypePanel);
        } else if (restoreTypePanel.equals(active)) {
            if (restoreToOriginalLocation.isChecked()) {
                // An original-location restore goes straight to the summary, so submit is enabled
                // here.
                submitButton.setDisabled(false);
                displayPathChangeWarning();
                return new StepComponents(summaryListItem, summaryPanel);
            }
            return new StepComponents(alternateRestoreOptionItem, alternateRestoreOptionPanel);
        } else if (alternateRestoreOptionPanel.equals(active)) {
            // Alternate mappings must be complete and unique before the summary can be reached.
            validateAlternate();
            submitButton.setDisabled(false);
            return new StepComponents(summaryListItem, summaryPanel);
        }
        return null;
    }

    protected void displayPathChangeWarning() {

        ToolTipWindow exchangePathChangeWarningTip = null;
        try {
            // Shows the tip only when discovery found a changed path and the user has not turned
            // the tip off; the finally block still runs but has nothing to detach.
            if (!componentsUpdated || !showExchangePathChangeWarning) {
                return;
            }

            // Created with no parent and detached in the finally block whether doModal returns or
            // throws.
            exchangePathChangeWarningTip = (ToolTipWindow) Executions.createComponents(EXCHANGE_PATH_CHANGE_WARNING_URL, null, null);
            exchangePathChangeWarningTip.setUserDataKey("showExchangePathChangeWarning");
            try {
                // Exceptions from doModal are ignored, so a failed modal display does not block
                // the step change.
                exchangePathChangeWarningTip.doModal();
            } catch (SuspendNotAllowedException sne) {

            } catch (UiException e) {
            }
        } finally {
            if (exchangePathChangeWarningTip != null) {
                exchangePathChangeWarningTip.detach();
            }
        }

    }

    /**
     * Runs when a row's discovered-instance combobox changes: it finds the row's combobox and map
     * button, checks that the database counts match, copies the component IDs of the discovered
     * log, file and storage-group entries as alternate paths on the original entries, and records
     * whether manual database mapping is still needed.
     */
    public void onChange$discoveredComponents(Event event) {
        Component target;
        // A forwarded event is unwrapped so the row is found from the component the user acted on.
        if (event instanceof ForwardEvent) {
            target = ((ForwardEvent) event).getOrigin().getTarget();
        } else {
            target = event.getTarget();
        }

        VSSComponentRestoreSpec.VSSComponentRestoreWrapper selectedDiscoveredComponent = null;
        Button mapButton = null;
        Row row = WebUtil.getParentByClass(target, Row.class);
        // get the select combobox from the row to extract all the comoponents.
        for (Component comp : row.getChildren()) {
            if (comp instanceof Combobox) {
                Combobox tmp = (Combobox) comp;
                if (tmp.getSelectedItem() == null || tmp.getSelectedItem().getValue() == null) {
                    throw new WrongValueException(row, ELFunctions.getMessage("Messages.UI.you-must-select-a-storage-group"));
                }
                selectedDiscoveredComponent = (VSSComponentRestoreSpec.VSSComponentRestoreWrapper) tmp.getSelectedItem().getValue();
            }
            if (comp instanceof Button) {
                mapButton = (Button) comp;
            }
        }

        // The original component bound to the same row as the changed combobox.
        VSSComponentRestoreSpec.VSSComponentRestoreWrapper originalComponets = (VSSComponentRestoreSpec.VSSComponentRestoreWrapper) WebUtil.getRowBindingData(event);

        // make sure that the number of databases is same
        if (!getNumberOfDatabases(originalComponets.getAlternateComponentIDList()).equals(getNumberOfDatabases(selectedDiscoveredComponent.getAlternateComponentIDList()))) {
            throw new WrongValueException(row, ELFunctions.getMessage("Labels.UI.number-of-databaes-should-be-same-in-original-and-alternate-exchange-storage-group"));
        }

        // find the log, file and storage group entries of the original component
        VSSComponentRestoreSpec.AlternateComponentRestoreOption log = null;
        VSSComponentRestoreSpec.AlternateComponentRestoreOption fileLog = null;
        VSSComponentRestoreSpec.AlternateComponentRestoreOption storageGroup = null;
        // An entry can match more than one test, and for each role the last matching entry in the
        // list wins.
        for (VSSComponentRestoreSpec.AlternateComponentRestoreOption db : originalComponets.getAlternateComponentIDList()) {
            if (db == null || db.getName() == null || db.getCaption() == null || originalComponets.getVssComponentInstance() == null || originalComponets.getVssComponentInstance().getCaption() == null) {
                continue;
            }
            if (db.getName().contains("Logs")) {
                log = db;
            }
            if (db.getName().contains("File")) {
                fileLog = db;
            }
            if (db.getCaption().equals(originalComponets.getVssComponentInstance().getCaption())) {
                storageGroup = db;
            }

        }

        // set the matching discovered component IDs as alternate paths
        for (VSSComponentRestoreSpec.AlternateComponentRestoreOption db : selectedDiscoveredComponent.getAlternateComponentIDList()) {
            if (db == null || db.getName() == null || db.getCaption() == null || originalComponets.getVssComponentInstance() == null || originalComponets.getVssComponentInstance().getCaption() == null) {
                continue;
            }
            // For example, a discovered entry whose name contains "Logs" gives its component ID as
            // the alternate path of the original log entry.
            if (db.getName().contains("Logs") && log != null) {
                log.setAlternatePath(db.getComponentID());
            }
            if (db.getName().contains("File") && fileLog != null) {
                fileLog.setAlternatePath(db.getComponentID());
            }
            if (db.getCaption().equals(selectedDiscoveredComponent.getVssComponentInstance().getCaption()) && storageGroup != null) {
                storageGroup.setAlternatePath(db.getComponentID());
            }
        }

        // Make sure the all the paths are Updated.
        if (selectedDiscoveredComponent.getAlternateComponentIDList().size() == originalComponets.getAlternateComponentIDList().size()
                && log != null && log.getAlternatePath() != null && !log.getAlternatePath().isEmpty()
                && fileLog != null && fileLog.getAlternatePath() != null && !fileLog.getAlternatePath().isEmpty()) {
            originalComponets.setMapDatabaseNoRequired(true);
        } else {
            originalComponets.setMapDatabaseNoRequired(false);
        }

        // Reloads only the map button so its binding picks up the new mapDatabaseNoRequired value.
        binder.loadComponent(mapButton);
    }

    protected void checkPathChanged(VSSComponentRestoreSpec.VSSComponentRestoreWrapper original, VSSComponentRestoreSpec.VSSComponentRestoreWrapper discovered) {
        // Each call resets the flag, so it reflects only the most recent pair of wrappers checked.
        componentsUpdated = false;
        for (VSSComponentRestoreSpec.AlternateComponentRestoreOption tmpOriginal : original.getAlternateComponentIDList()) {
            for (VSSComponentRestoreSpec.AlternateComponentRestoreOption tmpDiscovered : discovered.getAlternateComponentIDList()) {
                // A change means the same component ID with a different original path; the first
                // such pair sets the flag and ends the scan.
                if (tmpOriginal.getComponentID().equals(tmpDiscovered.getComponentID()) && !tmpOriginal.getOrginalPath().equals(tmpDiscovered.getOrginalPath())) {
                    componentsUpdated = true;
                    return;
                }
            }
        }

    }

    @SuppressWarnings("unused")
    public void onDoDiscoveryAndMap(Event event) {
        try {
            // The busy message is cleared first so it disappears even when discovery fails.
            Clients.clearBusy();
            // Reset before recomputing; the loop below can only turn it false.
            canDoOriginalRestore = true;
            discoveredComponents.clear();
            // Discovers on the alternate agent when one is selected, otherwise on the recovery
            // point's own agent.
            discoveredComponents.addAll(AgentFacade.make().discoverExchangeInstances(getAlternateAgent() == null ? agent : getAlternateAgent()));
            for (VSSComponentRestoreSpec.VSSComponentRestoreWrapper tmp : exchangeRestoreWrapper.getInnerList()) {
                List<VSSComponentRestoreSpec.AlternateComponentRestoreOption> updatedList = new ArrayList<VSSComponentRestoreSpec.AlternateComponentRestoreOption>();
                // Rebuilds each original's option list from the disk safe components for its
                // instance, discarding any alternate paths set earlier.
                for (VSSComponentData tmpComponent : DiskSafeFacade.make().getExchangeComponentsByInstanceID(recoveryPointInfo.getDiskSafePointerID(), tmp.getVssComponentInstance())) {
                    VSSComponentRestoreSpec.AlternateComponentRestoreOption tmpOriginalComponentRestoreOption = new VSSComponentRestoreSpec.AlternateComponentRestoreOption(tmpComponent);
                    updatedList.add(tmpOriginalComponentRestoreOption);
                }
                tmp.setAlternateComponentIDList(updatedList);
            }
            for (VSSComponentRestoreSpec.VSSComponentRestoreWrapper tmpOriginal : exchangeRestoreWrapper.getInnerList()) {
                boolean found = false;
                for (VSSComponentRestoreSpec.VSSComponentRestoreWrapper tmpDiscovered : discoveredComponents.getInnerList()) {
                    // An original matches a discovered instance when its option list contains
                    // every option of the discovered one, by their equals method.
                    if (tmpOriginal.getAlternateComponentIDList().containsAll(tmpDiscovered.getAlternateComponentIDList())) {
                        found = true;
                        checkPathChanged(tmpOriginal, tmpDiscovered);
                    }
                }
                // One original without a match makes this false; for example, with two originals
                // where only the first matches, the result is false.
                canDoOriginalRestore = canDoOriginalRestore && found;
            }
            if (!canDoOriginalRestore) {
                // With no original-location restore possible, alternate location is forced and the
                // original choice disabled.
                restoreToAlternateLocation.setChecked(true);
                restoreToOriginalLocation.setDisabled(true);
            } else {
                restoreToOriginalLocation.setDisabled(false);
            }

            binder.loadAll();
        } catch (AgentException ex) {
            // On failure an error box is shown; the discovered list has already been cleared and
            // canDoOriginalRestore reset to true.
            WebUtil.showErrorBox(ex, "Messages.UI.failed-to-discover-component");
            return;
        } catch (DiskSafeException ex) {
            WebUtil.showErrorBox(ex, "Messages.UI.failed-to-discover-component");
        }
    }

    @SuppressWarnings("unused")
    public void onClick$mapDatabasesButton(Event event) {
        Component target;
        if (event instanceof ForwardEvent) {
            target = ((ForwardEvent) event).getOrigin().getTarget();
        } else {
            target = event.getTarget();
        }

        VSSComponentRestoreSpec.VSSComponentRestoreWrapper discoveredComponents = null;
        Row row = WebUtil.getParentByClass(target, Row.class);
        // get the combo box component which has all the component 
        for (Component comp : row.getChildren()) {
            if (comp instanceof Combobox) {
                Combobox tmp = (Combobox) comp;
                if (tmp.getSelectedItem() == null || tmp.getSelectedItem().getValue() == null) {
                    // A row must have a discovered instance selected before its databases can be
                    // mapped.
                    throw new WrongValueException(row, ELFunctions.getMessage("Messages.UI.you-must-select-a-storage-group"));
                }
                discoveredComponents = (VSSComponentRestoreSpec.VSSComponentRestoreWrapper) tmp.getSelectedItem().getValue();
            }
        }

        VSSComponentRestoreSpec.VSSComponentRestoreWrapper originalComponets = (VSSComponentRestoreSpec.VSSComponentRestoreWrapper) WebUtil.getRowBindingData(event);

        // Created as a child of this window and shown highlighted.
        MapExchangeDatabaseWindow mapExchangeDatabaseWindow = (MapExchangeDatabaseWindow) Executions.createComponents("/RecoveryPoints/map-exchange-databases-window.zul", this, null);
        mapExchangeDatabaseWindow.setInstances(originalComponets, discoveredComponents);
        mapExchangeDatabaseWindow.doHighlighted();
    }

    private Integer getNumberOfDatabases(List<VSSComponentRestoreSpec.AlternateComponentRestoreOption> alternateComponentList) {
        int numberOfDatabases = 0;
        for (VSSComponentRestoreSpec.AlternateComponentRestoreOption tmp : alternateComponentList) {
            // Every entry whose name lacks "Logs" counts as a database; for example, Logs, File
            // and DB1 give 2.
            if (!tmp.getName().contains("Logs")) {
                numberOfDatabases++;
            }
        }

        return numberOfDatabases;
    }

    @SuppressWarnings("unused")
    public void onCheck$showIntroCheckbox(Event event) {
        if (event instanceof ForwardEvent) {
            // A forwarded event is unwrapped to reach the CheckEvent it carries.
            event = ((ForwardEvent) event).getOrigin();
        }
        if (event instanceof CheckEvent) {
            CheckEvent cEvent = (CheckEvent) event;
            try {
                // Stores the checkbox state under the key afterCompose reads, so it decides
                // whether the next wizard opens at the introduction; a persistence failure is only
                // printed.
                SessionUtil.setUserData(SHOW_INTRO_KEY, cEvent.isChecked());
            } catch (PersistenceException e) {
                e.printStackTrace();
            }
        } else {
            // Only a CheckEvent carries the checked state this handler needs.
            throw new IllegalArgumentException("onCheck event handler called with an event other than CheckEvent");
        }
    }


    /**
     * Applies only to an alternate-location restore: a row with no selection throws at once,
     * duplicate selections are collected and thrown together at the end, and a row whose original
     * still has an option without an alternate path throws at once.
     */
    public void validateAlternate() {
        Set<VSSComponentRestoreSpec.VSSComponentRestoreWrapper> selected = new HashSet<VSSComponentRestoreSpec.VSSComponentRestoreWrapper>();
        List<WrongValueException> exs = new ArrayList<WrongValueException>();
        if (this.restoreToAlternateLocation.isChecked()) {
            for (Component rowComp : rowList.getChildren()) { 
                // go through each row 
                if (rowComp instanceof Row) {
                    for (Component comp : rowComp.getChildren()) {
                        if (comp instanceof Combobox) {
                            Combobox tmp = (Combobox) comp;
                            if (tmp.getSelectedItem() == null || tmp.getSelectedItem().getValue() == null) {
                                throw new WrongValueException(rowComp, ELFunctions.getMessage("Messages.UI.you-must-select-a-storage-group"));
                            }
                            VSSComponentRestoreSpec.VSSComponentRestoreWrapper tmpComponents = (VSSComponentRestoreSpec.VSSComponentRestoreWrapper) tmp.getSelectedItem().getValue();
                            // check all the components are uniquely mapped
                            if (selected.contains(tmpComponents)) {
                                exs.add(new WrongValueException(rowComp, ELFunctions.getMessage("Labels.UI.discovered-instances-must-be-uniquely-mapped-to-original-instance")));
                            } else {
                                selected.add(tmpComponents);
                            }
                        }
                        if (comp instanceof Button) {
                            // conform all the alternate components are updated
                            VSSComponentRestoreSpec.VSSComponentRestoreWrapper currentComponent = (VSSComponentRestoreSpec.VSSComponentRestoreWrapper) WebUtil.getRowBindingByComponent(comp);
                            for (VSSComponentRestoreSpec.AlternateComponentRestoreOption tmpAltID : currentComponent.getAlternateComponentIDList()) {
                                // Any option left unmapped fails the row, including those that
                                // onChange$discoveredComponents could not match by name.
                                if (tmpAltID.getAlternatePath() == null) {
                                    throw new WrongValueException(rowComp, ELFunctions.getMessage("Labels.UI.alternate-databases-must-be-uniquely-mapped-to-original-databases"));
                                }
                            }
                        }

                    }
                }
            }
            if (!exs.isEmpty()) {
                throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
            }
        }
    }

    @Override
    protected void submit() {
        // Same validation and event as onClick$submitButton.
        validate();
        Events.postEvent(new Event("onRestoreExchange", null, null));
    }

}
