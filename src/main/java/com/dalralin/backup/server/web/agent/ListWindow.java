/*
 * Shows the agents the current user may edit in a paged, sortable list, with per-row edit, delete,
 * select and connection-test actions, plus check-all selection feeding bulk edit and bulk delete.
 * afterCompose wires the components and reads the saved page size. It then fills the shared
 * agentsListModel and subscribes to an application-wide queue for agent create, update and delete
 * events, and to a session queue for filter changes. updateAgentsListModel rebuilds the model from
 * the facade and the session filter, sorts it by the current header, and restores the previous
 * selection. Row and bulk actions post setup events that carry either one SelectableAgent or the
 * selected list.
 */
package com.dalralin.backup.server.web.agent;

import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractListWindow;
import com.dalralin.backup.server.web.component.zul.sel.Listbox;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Button;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Listitem;
import org.zkoss.zul.Paging;
import org.zkoss.zul.Listheader;

@SuppressWarnings({"unchecked", "unused"})
public class ListWindow extends GenericAbstractListWindow implements AfterCompose {
    static final long serialVersionUID = 1L;

    // Passed to loadItemsPerPage and setItemsPerPage as the page-size cap, with
    // DEFAULT_ITEMS_PER_PAGE as the fallback value.
    protected static final int DEFAULT_MAX_ITEMS_PER_PAGE = 25;
    protected static final int DEFAULT_ITEMS_PER_PAGE = 10;
    // Direction and comparator used by sortAgentsListModel while no list header is sorted.
    protected static final Boolean DEFAULT_SORT_ASCENDING = Boolean.TRUE;
    protected static final Comparator<?> DEFAULT_SORT_COMPARATOR = Controller.DESC_ASC_COMP;
    // Key under which the chosen page size is loaded and saved.
    protected static final String RESULTS_PER_PAGE_KEY = "agentsPerPage";

    protected Listbox agentsListbox;
    protected Paging listPager;
    protected Intbox itemsPerPage;

    protected BindingListModelList agentsListModel = new BindingListModelList(new ArrayList(), false);

    protected Checkbox checkAllCheckbox;
    protected Button bulkEditButton;
    protected Button bulkDeleteButton;

    protected org.zkoss.zk.ui.event.EventListener applicationEventListener;
    protected org.zkoss.zk.ui.event.EventListener sessionEventListener;
    protected org.zkoss.zk.ui.event.EventListener cleanUpEventListener;

    protected ListWindow local;

    @Override
    public void afterCompose() {
        // Wiring fills agentsListbox, checkAllCheckbox and the buttons, and forwards the
        // onX$component handlers; it must come before updateAgentsListModel, which reads
        // agentsListbox and checkAllCheckbox.
        Components.wireVariables(this, this);
        Components.addForwards(this, this);

        // Load the saved items-per-page setting, falling back to the defaults
        loadItemsPerPage(RESULTS_PER_PAGE_KEY, itemsPerPage, listPager, DEFAULT_MAX_ITEMS_PER_PAGE, DEFAULT_ITEMS_PER_PAGE);

        updateAgentsListModel();
        sortAgentsListModel();

        agentsListbox = (Listbox) getFellow("agentsListbox");

        // Application scope means every open session's list receives these events, so the handlers
        // re-check the current user's permission before showing an agent.
        addGlobalEventQueueListener("agentEventQueue", "application", new EventListener() {
            public void onEvent(Event event) throws Exception {
                String eventName = event.getName();
                if (eventName.equals("onAgentCreated")) {
                    onAgentCreated(event);
                } else if (eventName.equals("onAgentUpdated")) {
                    onAgentUpdated(event);
                } else if (eventName.equals("onAgentDeleted")) {
                    onAgentDeleted(event);
                }
            }
        });

        // Session scope limits this to filter changes made in the same session; such a change
        // rebuilds the whole model.
        addGlobalEventQueueListener("agentEventQueue", "session", new EventListener() {
            public void onEvent(Event event) throws Exception {
                String eventName = event.getName();
                if (eventName.equals("onAgentFilterChanged")) {
                    updateAgentsListModel();
                }
            }
        });
    }

    public ListModelList getAgentsModel() {
        return agentsListModel;
    }

    // The row's bound SelectableAgent is the event data, so the edit and delete handlers act on
    // the clicked row rather than on the list selection.
    public void onClick$editAgent(Event event) {
        Controller.SelectableAgent selectableAgent = (Controller.SelectableAgent) WebUtil.getRowBindingData(event);
        Events.postEvent(new Event("onEditSetup", null, selectableAgent));
    }

    public void onClick$deleteAgent(Event event) {
        Controller.SelectableAgent selectableAgent = (Controller.SelectableAgent) WebUtil.getRowBindingData(event);
        Events.postEvent(new Event("onDeleteSetup", null, selectableAgent));
    }

    // Both Enter and a value change echo the same event, so one edit can apply the page size
    // twice; the echo defers the work to a later request.
    public void onOK$itemsPerPage(Event evt) {
        Events.echoEvent("onItemsPerPageChanged", this, null);
    }

    public void onChange$itemsPerPage(Event evt) {
        Events.echoEvent("onItemsPerPageChanged", this, null);
    }

    // Rebuilds the model after the page size is saved, then echoes onClearBusy so the busy state
    // is cleared afterwards.
    public void onItemsPerPageChanged(Event event) {
        setItemsPerPage(RESULTS_PER_PAGE_KEY, itemsPerPage, listPager, DEFAULT_MAX_ITEMS_PER_PAGE, DEFAULT_ITEMS_PER_PAGE);
        updateAgentsListModel();

        Events.echoEvent("onClearBusy", this, null);
    }

    public void onCheck$agentCheckbox(Event evt) {
        setButtonStates();
    }

    public void onCheck$checkAllCheckbox(Event evt) {
        // Busy is shown first and the loop runs in the echoed onDoCheckAll, so the indicator
        // appears before a long list is processed; onDoCheckAll clears it.
        Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
        Events.echoEvent("onDoCheckAll", this, null);
    }

    public void onSelect$agentsListbox(org.zkoss.zk.ui.event.Event event) {
        Controller.SelectableAgent selectableAgent = (Controller.SelectableAgent) WebUtil.getRowBindingData(event);
        Events.postEvent(new Event("onAgentSelected", null, selectableAgent));
    }

    public void onClick$bulkEditButton(Event event) {
        Events.postEvent(new Event("onBulkEditSetup", null, getSelectedAgents()));
    }

    public void onClick$bulkDeleteButton(Event event) {
        Events.postEvent(new Event("onBulkDeleteSetup", null, getSelectedAgents()));
    }

    public void onClick$testAgentConnection(Event event) {
        Controller.SelectableAgent agent = (Controller.SelectableAgent) WebUtil.getRowBindingData(event);
        AgentQueryWindow winAgent = (AgentQueryWindow) Executions.createComponents("/Agent/agent_query.zul", this, null);
        winAgent.setAgent(agent.getAgent());
        winAgent.doHighlighted();
    }

    public void onDoCheckAll(Event evt) {
        for (int x = 0; x < agentsListModel.getSize(); x++) {
            Controller.SelectableAgent agent = (Controller.SelectableAgent) agentsListModel.get(x);
            agent.setSelected(checkAllCheckbox.isChecked());
            // Setting the same object back fires a model change, so the row's checkbox redraws
            // with the new flag.
            agentsListModel.set(x, agent);
        }

        setButtonStates();
        Clients.clearBusy();
    }

    protected void onAgentCreated(Event event) {
        Controller.SelectableAgent agent = (Controller.SelectableAgent) event.getData();

        // verify the user has the permission to view the agent
        if (!SessionUtil.userHasAgentPermission(agent.getAgent(), GrantedAgentPermission.AGENT)) {
            return;
        }

        // contains relies on SelectableAgent equality, so a repeated create event for an agent
        // already listed is ignored.
        if (!agentsListModel.contains(agent)) {
            agentsListModel.add(agent);
            sortAgentsListModel();
        }
    }

    protected void onAgentUpdated(Event event) {
        Controller.SelectableAgent agent = (Controller.SelectableAgent) event.getData();

        // verify the user has the permission to view the agent
        if (!SessionUtil.userHasAgentPermission(agent.getAgent(), GrantedAgentPermission.AGENT)) {
            return;
        }

        // Only agents already listed are replaced; an update for an agent the user could not see
        // before is not added.
        if (agentsListModel.contains(agent)) {
            agentsListModel.set(agentsListModel.indexOf(agent), agent);
            sortAgentsListModel();
        }
    }

    protected void onAgentDeleted(Event event) {
        Controller.SelectableAgent agent = (Controller.SelectableAgent) event.getData();

        // No permission check is needed because removal only affects agents already in this user's
        // list.
        if (agentsListModel.contains(agent)) {
            agentsListModel.remove(agent);
            sortAgentsListModel();
        }
    }

    // With no sorted header the list uses DEFAULT_SORT_COMPARATOR ascending; with a header sorted
    // descending, the direction becomes false and the header's descending comparator is used.
    protected void sortAgentsListModel() {
        Boolean currentSortDirection = DEFAULT_SORT_ASCENDING;
        Comparator<?> currentComparator = DEFAULT_SORT_COMPARATOR;
        Listheader header = agentsListbox.getSortedHeader();

        if (header != null) {
            currentSortDirection = header.getSortDirection().equals("ascending");
            currentComparator = currentSortDirection ? header.getSortAscending() : header.getSortDescending();
        }

        agentsListModel.sort(currentComparator, currentSortDirection);
    }

    @SuppressWarnings("deprecation")
    protected void updateAgentsListModel() {
        // scope 4 is the session scope
        AgentListFilter filter = (AgentListFilter) getAttribute("agentsListFilter", 4);
        // The selection is read before clear, because clearing the model removes the list items
        // and their values.
        Listitem selected = agentsListbox.getSelectedItem();
        Controller.SelectableAgent currentSelection = selected != null ? (Controller.SelectableAgent) selected.getValue() : null;

        agentsListModel.clear();

        // The filter is applied to a fresh full list each time, so changing it can bring back
        // agents an earlier filter hid.
        List<Controller.SelectableAgent> agents = filter != null ? filter.filter(getFullAgentsList()) : getFullAgentsList();

        // With check-all on, the fresh wrappers are marked selected so that bulk actions still
        // cover every listed agent after a rebuild.
        if (checkAllCheckbox.isChecked()) {
            for (Controller.SelectableAgent agent : agents) {
                agent.setSelected(true);
                agentsListModel.add(agent);
            }
        } else {
            agentsListModel.addAll(agents);
        }

        sortAgentsListModel();

        // The selection is restored by equality against the fresh wrappers, at their sorted index.
        // If the previous agent is filtered out, nothing is selected.
        if (currentSelection != null && agentsListModel.contains(currentSelection)) {
            agentsListbox.setSelectedIndex(agentsListModel.indexOf(currentSelection));
        }
    }

    // Each call builds new SelectableAgent wrappers, so selection flags on the previous wrappers
    // are not carried over.
    protected List<Controller.SelectableAgent> getFullAgentsList() {
        User user = SessionUtil.getCurrentUser();
        List<Agent> agents = UserFacade.make().getEditableAgents(user);
        List<Controller.SelectableAgent> list = new ArrayList<Controller.SelectableAgent>(agents.size());
        for (Agent agent : agents) {
            list.add(new Controller.SelectableAgent(agent));
        }
        return list;
    }

    // Stops at the first selected agent; for example, if only index 2 of 3 is selected, the loop
    // breaks at x = 2 and both buttons are enabled.
    protected void setButtonStates() {
        boolean anySelected = false;
        Controller.SelectableAgent agent;

        for (int x = 0; x < agentsListModel.size(); x++) {
            agent = (Controller.SelectableAgent) agentsListModel.get(x);

            if (agent.getSelected()) {
                anySelected = true;
                break;
            }
        }

        bulkEditButton.setDisabled(!anySelected);
        bulkDeleteButton.setDisabled(!anySelected);

        // Unchecks check-all when nothing is selected, so it does not stay checked over an empty
        // selection.
        if (!anySelected) {
            checkAllCheckbox.setChecked(false);
        }
    }

    // Returns the selected agents in the model's current sorted order, or an empty list if none
    // are selected.
    public List<Controller.SelectableAgent> getSelectedAgents() {
        List<Controller.SelectableAgent> list = new ArrayList<Controller.SelectableAgent>();

        Controller.SelectableAgent n;
        for (int x = 0; x < agentsListModel.getSize(); x++) {
            n = (Controller.SelectableAgent) agentsListModel.getElementAt(x);
            if (n.getSelected()) {
                list.add(n);
            }
        }

        return list;
    }

}
