/*
 * Shows the groups the current user may see as a sortable, filterable, paged list with row
 * checkboxes, and runs edit, delete and bulk delete through modal windows it creates itself. Each
 * long action is split in two: one handler shows a busy message and echoes a second event, and
 * that second handler does the facade work and clears the message. Group changes made in any
 * session arrive on an application-scoped queue and are patched into the list model without a
 * reload, while a session-scoped filter-change event rebuilds the model from the facade. The
 * filter is read from the attribute groupsListFilter each time it is needed, so the list, the edit
 * result and newly created groups are checked against the same filter.
 */
package com.dalralin.backup.server.web.group;

import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.EventFacade;
import com.dalralin.backup.server.facade.GroupException;
import com.dalralin.backup.server.facade.GroupFacade;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.Group;
import com.dalralin.backup.server.om.pojo.GroupAgentPermission;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractListWindow;
import com.dalralin.backup.server.web.component.GenericSelectedObjectWindow;
import com.dalralin.backup.server.web.component.GenericSelectedObjectsWindow;
import com.dalralin.backup.server.web.component.zul.sel.Listbox;
import com.dalralin.backup.server.web.group.Controller.SelectableGroup;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.CompareToBuilder;
import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.CheckEvent;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Button;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Listheader;
import org.zkoss.zul.Listitem;
import org.zkoss.zul.Messagebox;
import org.zkoss.zul.Paging;

public class ListWindow extends GenericAbstractListWindow implements AfterCompose {
    static final long serialVersionUID = 1L;

    /**
     * Upper limit passed with the stored page size to the base class's page-size helpers; it is 25
     * here.
     */
    private static final int DEFAULT_MAX_ITEMS_PER_PAGE = 25;

    /**
     * Page size passed to the base class's page-size helpers as the default; it is 10 here.
     */
    private static final int DEFAULT_ITEMS_PER_PAGE = 10;

    /**
     * Key under which the base class's page-size helpers store and read this list's chosen page
     * size.
     */
    private static final String RESULTS_PER_PAGE_KEY = "groupsPerPage";

    // wired components
    protected Listbox groupsListbox;
    /**
     * Wired by id in afterCompose, together with the other component fields, and handed to the
     * page-size helpers with itemsPerPage.
     */
    protected Paging listPager;
    protected Intbox itemsPerPage;
    /**
     * The model works on its own list, so clear, add, set and remove here change what the listbox
     * shows, and each handler must update it explicitly.
     */
    @SuppressWarnings("unchecked")
    protected BindingListModelList groupsListModel = new BindingListModelList(new ArrayList<SelectableGroup>(), false);

    protected Checkbox checkAllCheckbox;
    protected Button groupBulkDeleteButton;

    // we need to manually open these modal dialogs because they have parameters
    protected EditWindow editWindow;
    /**
     * Set when the single-delete dialog opens and cleared after onDoDelete, whether the delete
     * worked or not.
     */
    protected GenericSelectedObjectWindow<SelectableGroup> deleteWindow;
    /**
     * Holds the queue of groups still to delete during a bulk delete; it is detached and nulled
     * once hasMoreObjects turns false.
     */
    protected GenericSelectedObjectsWindow<SelectableGroup> bulkDeleteWindow;

    // sorting comparators
    public static final Comparator<SelectableGroup> NAME_ASC_COMPARATOR = new Comparator<SelectableGroup>() {
        @Override
        public int compare(final SelectableGroup o1, final SelectableGroup o2) {
            // Each comparator throws on a null row rather than ordering it; nulls inside a row are
            // handled by CompareToBuilder instead.
            if (o1 == null || o2 == null) {
                throw new NullPointerException();
            }
            // Names are lower-cased first, so "alpha" sorts before "Beta" although "B" precedes
            // "a" in raw character order; a null name lower-cases to null, which CompareToBuilder
            // places before any non-null value.
            return new CompareToBuilder().append(StringUtils.lowerCase(o1.getName()), StringUtils.lowerCase(o2.getName()))
                    .toComparison();
        }
    };

    public static final Comparator<SelectableGroup> NAME_DSC_COMPARATOR = new Comparator<SelectableGroup>() {
        @Override
        public int compare(final SelectableGroup o1, final SelectableGroup o2) {
            if (o1 == null || o2 == null) {
                throw new NullPointerException();
            }
            // The arguments are swapped relative to NAME_ASC_COMPARATOR, which reverses the order
            // without a separate negation.
            return new CompareToBuilder().append(StringUtils.lowerCase(o2.getName()), StringUtils.lowerCase(o1.getName()))
                    .toComparison();
        }
    };

    public static final Comparator<SelectableGroup> DESC_ASC_COMPARATOR = new Comparator<SelectableGroup>() {
        @Override
        public int compare(final SelectableGroup o1, final SelectableGroup o2) {
            if (o1 == null || o2 == null) {
                throw new NullPointerException();
            }
            // Same case-folding as the name comparator, applied to the description.
            return new CompareToBuilder()
                    .append(StringUtils.lowerCase(o1.getDescription()), StringUtils.lowerCase(o2.getDescription()))
                    .toComparison();
        }
    };

    public static final Comparator<SelectableGroup> DESC_DSC_COMPARATOR = new Comparator<SelectableGroup>() {
        @Override
        public int compare(final SelectableGroup o1, final SelectableGroup o2) {
            if (o1 == null || o2 == null) {
                throw new NullPointerException();
            }
            return new CompareToBuilder()
                    .append(StringUtils.lowerCase(o2.getDescription()), StringUtils.lowerCase(o1.getDescription()))
                    .toComparison();
        }
    };

    public static final Comparator<SelectableGroup> VOLUMES_ASC_COMPARATOR = new Comparator<SelectableGroup>() {
        @Override
        public int compare(final SelectableGroup o1, final SelectableGroup o2) {
            if (o1 == null || o2 == null) {
                throw new NullPointerException();
            }
            // Counts are compared as numbers, so a group with 9 volumes comes before one with 10.
            return new CompareToBuilder().append(o1.getVolumeCount(), o2.getVolumeCount()).toComparison();
        }
    };

    public static final Comparator<SelectableGroup> VOLUMES_DSC_COMPARATOR = new Comparator<SelectableGroup>() {
        @Override
        public int compare(final SelectableGroup o1, final SelectableGroup o2) {
            if (o1 == null || o2 == null) {
                throw new NullPointerException();
            }
            // Descending order comes from swapping o1 and o2, as with the other DSC comparators.
            return new CompareToBuilder().append(o2.getVolumeCount(), o1.getVolumeCount()).toComparison();
        }
    };

    public static final Comparator<SelectableGroup> USERS_ASC_COMPARATOR = new Comparator<SelectableGroup>() {
        @Override
        public int compare(final SelectableGroup o1, final SelectableGroup o2) {
            if (o1 == null || o2 == null) {
                throw new NullPointerException();
            }
            return new CompareToBuilder().append(o1.getUserCount(), o2.getUserCount()).toComparison();
        }
    };

    public static final Comparator<SelectableGroup> USERS_DSC_COMPARATOR = new Comparator<SelectableGroup>() {
        @Override
        public int compare(final SelectableGroup o1, final SelectableGroup o2) {
            if (o1 == null || o2 == null) {
                throw new NullPointerException();
            }
            return new CompareToBuilder().append(o2.getUserCount(), o1.getUserCount()).toComparison();
        }
    };

    public static final Comparator<SelectableGroup> AGENTS_ASC_COMPARATOR = new Comparator<SelectableGroup>() {
        @Override
        public int compare(final SelectableGroup o1, final SelectableGroup o2) {
            if (o1 == null || o2 == null) {
                throw new NullPointerException();
            }
            return new CompareToBuilder().append(o1.getAgentCount(), o2.getAgentCount()).toComparison();
        }
    };

    public static final Comparator<SelectableGroup> AGENTS_DSC_COMPARATOR = new Comparator<SelectableGroup>() {
        @Override
        public int compare(final SelectableGroup o1, final SelectableGroup o2) {
            if (o1 == null || o2 == null) {
                throw new NullPointerException();
            }
            return new CompareToBuilder().append(o2.getAgentCount(), o1.getAgentCount()).toComparison();
        }
    };

    // lifecycle

    @Override
    public void afterCompose() {
        // Binds the protected component fields to the components of the same id; the load and list
        // calls below read itemsPerPage, listPager, groupsListbox and checkAllCheckbox, so this
        // must run first.
        Components.wireVariables(this, this);
        Components.addForwards(this, this);

        // Applies the stored page size, limited by the maximum and falling back to the default,
        // before the first fill so the pager starts at the right size.
        loadItemsPerPage(RESULTS_PER_PAGE_KEY, itemsPerPage, listPager, DEFAULT_MAX_ITEMS_PER_PAGE, DEFAULT_ITEMS_PER_PAGE);

        // sortGroupsListModel inside this call returns early while no header is sorted, so the
        // explicit sort below gives the initial order by name.
        updateGroupsListModel();

        groupsListModel.sort(NAME_ASC_COMPARATOR, true);

        // global event handling
        addGlobalEventQueueListener("groupEventQueue", "application", new EventListener() {
            @Override
            public void onEvent(final Event event) throws Exception {
                final String eventName = event.getName();
                if (eventName.equals("onGroupCreated")) {
                    onGroupCreated(event);
                } else if (eventName.equals("onGroupUpdated")) {
                    onGroupUpdated(event);
                } else if (eventName.equals("onGroupDeleted")) {
                    onGroupDeleted(event);
                }
            }
        });

        // Session scope limits filter changes to the session whose filter was changed; the rebuild
        // rereads the filter attribute.
        addGlobalEventQueueListener("groupEventQueue", "session", new EventListener() {
            @Override
            public void onEvent(final Event event) throws Exception {
                final String eventName = event.getName();
                if (eventName.equals("onGroupFilterChanged")) {
                    updateGroupsListModel();
                }
            }
        });
    }

    // components

    public ListModelList getGroupsModel() {
        return groupsListModel;
    }

    // edit

    @SuppressWarnings("unchecked")
    public void onClick$editGroup(final Event event) {
        // The row's bound object is the SelectableGroup shown in that row.
        final SelectableGroup group = (SelectableGroup) WebUtil.getRowBindingData(event);

        // if there's an edit group window open, then close it
        if (editWindow != null) {
            // Only one edit dialog is kept; an older one is detached before a new one is made, so
            // onEdit and onDoEdit always act on the latest.
            editWindow.detach();
            editWindow = null;
        }

        // The dialog is created with this window as parent, which lets its onEdit event reach the
        // handler below.
        editWindow = (EditWindow) Executions.createComponents("/Group/edit.zul", this, null);
        editWindow.setGroup(group);

        editWindow.doHighlighted();
    }

    @SuppressWarnings("unchecked")
    public void onEdit(final Event evt) {
        if (editWindow == null) {
            throw new IllegalStateException("EditWindow object is not available");
        }

        // Validation runs before the busy message, so a failing check stops here and no save is
        // echoed.
        editWindow.validate();

        Clients.showBusy(ELFunctions.getMessage("Messages.UI.saving-changes"));
        // Echoing lets the client show the busy message before onDoEdit does the slow save.
        Events.echoEvent("onDoEdit", this, null);
    }

    @SuppressWarnings("unchecked")
    public void onDoEdit(final Event evt) {
        Clients.clearBusy();
        if (editWindow == null) {
            throw new IllegalStateException("EditWindow object is not available");
        }

        // The group is reloaded by id so the changes are applied to the stored record, not to the
        // copy held by the dialog.
        final Group group = GroupFacade.make().getGroupById(editWindow.getGroup().getId());

        final User currentUser = SessionUtil.getCurrentUser();

        // Only local groups take name, description and member changes; permissions and volumes
        // below are saved for any group.
        if (group.isLocalGroup()) {
            if (currentUser.isSuperUser()) {
                group.setName(editWindow.getName());
                group.setDescription(editWindow.getDescription());
            }

            // add all users in the list to the group
            final Set<User> newUsers = new HashSet<User>(editWindow.getUsers());

            // if the current user isn't a super user, keep the group's users that aren't among their sub-users
            if (!currentUser.isSuperUser()) {
                // A non-super user only manages their own sub-users, so every current member who
                // is not one of them is kept. Example: members A and B, sub-users B and C, dialog
                // list C gives the new set A and C.
                for (final User user : group.getUsers()) {
                    if (!currentUser.getSubUsers().contains(user)) {
                        newUsers.add(user);
                    }
                }
            }

            // Membership is replaced in place on the loaded group's own collection rather than by
            // setting a new one.
            group.getUsers().clear();
            group.getUsers().addAll(newUsers);
        }

        // an old list of agents with permissions
        final ArrayList<Agent> existingAgentsList = new ArrayList<Agent>();
        // Snapshot of the agents that had permissions before the rebuild, used after the merge to
        // notify agents whose permission was removed.
        for (final GroupAgentPermission permission : group.getGroupAgentPermissions()) {
            existingAgentsList.add(permission.getAgent());
        }

        // rebuild agent permissions
        group.getGroupAgentPermissions().clear();
        final Iterator<GroupAgentPermission> it = editWindow.getGroupAgentPermissions().iterator();
        while (it.hasNext()) {
            final GroupAgentPermission permission = it.next();
            // Each permission from the dialog is pointed at the reloaded group before it is added
            // to that group's collection.
            permission.setGroup(group);
            group.getGroupAgentPermissions().add(permission);
        }

        try {
            // The merge saves the group together with the dialog's volumes; its result is wrapped
            // as the row that goes into the model.
            final SelectableGroup merged = new SelectableGroup(GroupFacade.make().mergeGroup(SessionUtil.buildActivitySource(), group, editWindow.getVolumes()));

            // fire agent change events to the updated agents
            if (group.isControlServerGroup()) {
                // Each agent that now has a permission gets an update event and is struck from the
                // snapshot; what is left are agents that lost their permission. Example: before A
                // and B, after B and C gives events for B and C in the loop, then for A below.
                for (final GroupAgentPermission permission : editWindow.getGroupAgentPermissions()) {
                    final Agent updatedAgent = AgentFacade.make().getAgentById(permission.getAgent().getId());
                    EventFacade.make().fireAgentUpdated(updatedAgent);

                    // remove updated agents from our cached list
                    final Iterator<Agent> agentIt = existingAgentsList.iterator();
                    while (agentIt.hasNext()) {
                        final Agent agent = agentIt.next();
                        if (agent.getId().equals(updatedAgent.getId())) {
                            // Removing from the list while an iterator is open is followed at once
                            // by break, so the iterator is not used again.
                            existingAgentsList.remove(agent);
                            break;
                        }
                    }
                }

                for (final Agent agent : existingAgentsList) {
                    // Each agent is loaded in full by id before its update event is fired.
                    final Agent fullAgent = AgentFacade.make().getAgentById(agent.getId());
                    EventFacade.make().fireAgentUpdated(fullAgent);
                }
            }

            final GroupListFilter filter = (GroupListFilter) getAttribute("groupsListFilter", 4);
            // A missing filter counts as a match. A saved group that no longer matches the filter
            // is taken out of the list, and one that now matches is added or replaced in place.
            final boolean matched = (filter == null || filter.matches(merged));
            if (matched) {
                if (groupsListModel.contains(merged)) {
                    groupsListModel.set(groupsListModel.indexOf(merged), merged);
                } else {
                    groupsListModel.add(merged);
                }
            } else if (groupsListModel.contains(merged)) {
                groupsListModel.remove(merged);
            }

            Messagebox.show(
                    ELFunctions.getMessageWithParams("Messages.UI.successfully-saved-changes-to-group", group.getName()),
                    ELFunctions.getLabel("Labels.UI.success"), Messagebox.OK, Messagebox.NONE);
        } catch (final GroupException e) {
            // On failure the model is left as it was, but the dialog is still closed below.
            showErrorBox(e, "Messages.UI.could-not-save-changes-to-group", new Object[] { group.getName() });
        }

        // The dialog is closed whether the save worked or not, and the field is cleared so later
        // onEdit calls throw until a new dialog opens.
        editWindow.detach();
        editWindow = null;
    }

    // delete

    @SuppressWarnings("unchecked")
    public void onClick$deleteGroup(final Event event) {
        final SelectableGroup group = (SelectableGroup) WebUtil.getRowBindingData(event);

        final User currentUser = SessionUtil.getCurrentUser();

        // only allow superusers delete a group
        if (!currentUser.isSuperUser()) {
            // Non-super users get no dialog and no message; the click does nothing.
            return;
        }

        // The dialog's parent is this window so its onDelete event reaches the handler below.
        deleteWindow = (GenericSelectedObjectWindow<SelectableGroup>) Executions.createComponents("/Group/delete.zul", this,
                null);
        deleteWindow.setSelectedObject(group);

        deleteWindow.doHighlighted();
    }

    public void onDelete(final Event evt) {
        if (deleteWindow == null) {
            throw new IllegalStateException("Delete window object is not available");
        }

        Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.deleting-group", deleteWindow.getSelectedObject()
                .getName()));
        // Echoed so the busy message naming the group shows before the delete runs.
        Events.echoEvent("onDoDelete", this, null);
    }

    @SuppressWarnings("unchecked")
    public void onDoDelete(final Event evt) {
        Clients.clearBusy();
        if (deleteWindow == null) {
            throw new IllegalStateException("Delete window object is not available");
        }

        final SelectableGroup sGroup = deleteWindow.getSelectedObject();
        // The delete uses the wrapped Group as the dialog holds it, without reloading it by id as
        // the edit and bulk paths do.
        final Group group = sGroup.getGroup();

        try {
            GroupFacade.make().deleteGroup(SessionUtil.buildActivitySource(), group);
            // The row is removed only after the facade call returns without GroupException.
            groupsListModel.remove(sGroup);

            Messagebox.show(
                    ELFunctions.getMessageWithParams("Messages.UI.successfully-deleted-group", group.getName()),
                    ELFunctions.getLabel("Labels.UI.success"), Messagebox.OK, Messagebox.NONE);
        } catch (final GroupException e) {
            showErrorBox(e, "Messages.UI.could-not-delete-group", new Object[] { group.getName() });
        }

        deleteWindow.detach();
        deleteWindow = null;
    }

    // bulk delete

    @SuppressWarnings("unchecked")
    public void onClick$groupBulkDeleteButton(final Event event) {
        final List<SelectableGroup> selectedGroups = new ArrayList<SelectableGroup>();
        // Only rows in the current model are scanned, so selected groups hidden by the filter are
        // not included.
        for (int x = 0; x < groupsListModel.getSize(); x++) {
            final SelectableGroup group = (SelectableGroup) groupsListModel.get(x);

            if (group.getSelected()) {
                selectedGroups.add(group);
            }
        }

        if (!selectedGroups.isEmpty()) {
            // Posted rather than handled here, so the dialog is built in a later event with the
            // list as the event data; an empty selection opens nothing.
            Events.postEvent(new Event("onBulkDeleteSetup", this, selectedGroups));
        }
    }

    @SuppressWarnings("unchecked")
    public void onBulkDeleteSetup(final Event event) {
        bulkDeleteWindow = (GenericSelectedObjectsWindow<SelectableGroup>) Executions.createComponents(
                "/Group/bulk-delete.zul", this, null);
        bulkDeleteWindow.setSelectedObjects((List<SelectableGroup>) event.getData());

        bulkDeleteWindow.doHighlighted();
    }

    public void onBulkDelete(final Event event) {
        Clients.showBusy(ELFunctions.getMessage("Messages.UI.deleting-groups"));
        // Starts a loop of echoed events: onDoBulkDelete names the next group in the busy message,
        // and onDoBulkDeleteGroup deletes it and echoes onDoBulkDelete again until the queue is
        // empty.
        Events.echoEvent("onDoBulkDelete", this, null);
    }

    public void onDoBulkDelete(final Event event) {
        // Only peeks at the next group for its name; the pop happens in the next handler, after
        // the busy message has been shown.
        final SelectableGroup group = bulkDeleteWindow.getNextObject();

        Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.deleting", group.getName()));
        Events.echoEvent("onDoBulkDeleteGroup", this, null);
    }

    @SuppressWarnings("unchecked")
    public void onDoBulkDeleteGroup(final Event event) {
        // The group is taken off the queue before any work, so a failed delete still advances the
        // loop.
        final SelectableGroup sGroup = bulkDeleteWindow.popNextObject();

        // only allow local groups to be deleted
        final Group group = GroupFacade.make().getGroupById(sGroup.getId());
        // The group is reloaded by id, and only local groups are deleted; any other group is
        // simply unticked and stays in the list.
        if (group.isLocalGroup()) {
            try {
                GroupFacade.make().deleteGroup(SessionUtil.buildActivitySource(), group);
                groupsListModel.remove(sGroup);
            } catch (final GroupException ex) {
                // The busy message is cleared so the error box can be seen; the loop still goes on
                // with the next group.
                Clients.clearBusy();
                showErrorBox(ex, "Messages.UI.could-not-delete-group", new Object[] { group.getName() });
            }
        } else {
            sGroup.setSelected(false);
        }

        if (!bulkDeleteWindow.hasMoreObjects()) {
            bulkDeleteWindow.detach();
            bulkDeleteWindow = null;
            // The sort runs once at the end rather than after each removal.
            sortGroupsListModel();

            Clients.clearBusy();
        } else {
            Events.echoEvent("onDoBulkDelete", this, null);
        }
    }

    // list

    public void onSelect$groupsListbox(final Event event) {
        final SelectableGroup group = (SelectableGroup) WebUtil.getRowBindingData(event);
        // The event is posted with no target and carries the selected group as its data.
        Events.postEvent(new Event("onGroupSelected", null, group));
    }

    // fires when ENTER is pressed in the text box. we echo the event so we can be sure the value of the box is current
    public void onOK$itemsPerPage(final Event evt) {
        // Echoed so the handler reads the box after its new value has reached the server.
        Events.echoEvent("onItemsPerPageChanged", this, null);
    }

    // fires when focus shifts to something else.
    public void onChange$itemsPerPage(final Event evt) {
        Events.echoEvent("onItemsPerPageChanged", this, null);
    }

    public void onItemsPerPageChanged(final Event event) {
        // Stores and applies the entered size within the same bounds as at startup, then refills
        // the model so the pager matches.
        setItemsPerPage(RESULTS_PER_PAGE_KEY, itemsPerPage, listPager, DEFAULT_MAX_ITEMS_PER_PAGE, DEFAULT_ITEMS_PER_PAGE);
        updateGroupsListModel();
        // The echoed onClearBusy event goes to this window to drop any busy message still shown.
        Events.echoEvent("onClearBusy", this, null);
    }

    @SuppressWarnings("unchecked")
    public void onCheck$groupCheckbox(Event event) {
        if (event instanceof ForwardEvent) {
            // Checkbox events forwarded from the row arrive wrapped, so the original event is
            // unwrapped to read isChecked.
            event = ((ForwardEvent) event).getOrigin();
        }
        if (!(event instanceof CheckEvent)) {
            throw new IllegalArgumentException("Got something other than a CheckEvent for an onCheck handler");
        }

        final SelectableGroup group = (SelectableGroup) WebUtil.getRowBindingData(event);
        if (groupsListModel.contains(group)) {
            group.setSelected(((CheckEvent) event).isChecked());
            // Setting the same object back at its index makes the model report a change, so the
            // row shows the new tick.
            groupsListModel.set(groupsListModel.indexOf(group), group);
        }

        // Called after every tick so the bulk delete button follows the current selection.
        setButtonStates();
    }

    @SuppressWarnings("unchecked")
    public void onCheck$checkAllCheckbox(final Event evt) {
        Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
        // Echoed so the busy message shows before every row in the model is updated.
        Events.echoEvent("onDoCheckAll", this, null);
    }

    @SuppressWarnings("unchecked")
    public void onDoCheckAll(final Event evt) {
        Clients.clearBusy();

        for (int x = 0; x < groupsListModel.getSize(); x++) {
            final SelectableGroup group = (SelectableGroup) groupsListModel.get(x);

            // The header box's state is copied to every row in the current model; rows hidden by
            // the filter are not touched.
            group.setSelected(checkAllCheckbox.isChecked());
            groupsListModel.set(x, group);
        }

        setButtonStates();
    }

    // global event handlers

    @SuppressWarnings("unchecked")
    protected void onGroupCreated(final Event event) {
        final SelectableGroup group = (SelectableGroup) event.getData();
        final GroupListFilter filter = (GroupListFilter) getAttribute("groupsListFilter", 4);

        // avoid duplication; only show groups that match the filter and that the current user may see
        if (!groupsListModel.contains(group) && (filter == null || filter.matches(group))
                && getFullGroupsList().contains(group)) {
            groupsListModel.add(group);
            sortGroupsListModel();
        }
    }

    @SuppressWarnings("unchecked")
    protected void onGroupUpdated(final Event event) {
        final SelectableGroup group = (SelectableGroup) event.getData();
        // Only groups already listed are replaced; a group that now matches the filter but is
        // absent is not added here.
        if (groupsListModel.contains(group)) {
            groupsListModel.set(groupsListModel.indexOf(group), group);
            sortGroupsListModel();
        }
    }

    @SuppressWarnings("unchecked")
    protected void onGroupDeleted(final Event event) {
        final SelectableGroup group = (SelectableGroup) event.getData();
        if (groupsListModel.contains(group)) {
            // Groups not in this list, including those hidden by the filter, are ignored.
            groupsListModel.remove(group);
            sortGroupsListModel();
        }
    }

    // support methods

    @SuppressWarnings("unchecked")
    protected void updateGroupsListModel() {
        final GroupListFilter filter = (GroupListFilter) getAttribute("groupsListFilter", 4);
        // The selected row is remembered before clear, which empties the listbox, so it can be
        // selected again after the refill.
        final Listitem listitem = groupsListbox.getSelectedItem();
        final SelectableGroup selected = listitem != null ? (SelectableGroup) listitem.getValue() : null;

        groupsListModel.clear();

        final List<SelectableGroup> groups = (filter != null ? filter.filter(getFullGroupsList()) : getFullGroupsList());
        // With the header box ticked, every group put into the list is marked selected, so the
        // tick also covers newly loaded rows.
        if (checkAllCheckbox.isChecked()) {
            for (final SelectableGroup group : groups) {
                group.setSelected(true);
                groupsListModel.add(group);
            }
        } else {
            groupsListModel.addAll(groups);
        }

        // The selection is restored only if that group is still in the filtered list; the match
        // uses contains, since the refill holds new wrapper objects.
        if (selected != null && groupsListModel.contains(selected)) {
            groupsListbox.setSelectedIndex(groupsListModel.indexOf(selected));
        }

        // Reapplies whichever column the user last sorted on, because the refill leaves rows in
        // the facade's order.
        sortGroupsListModel();
    }

    protected List<SelectableGroup> getFullGroupsList() {
        // Each call asks the facade again for the groups the current user may see and wraps each
        // one, so callers always get new SelectableGroup objects.
        final List<Group> groups = GroupFacade.make().getPermissibleGroups(SessionUtil.getCurrentUser());

        final List<SelectableGroup> selectableGroups = new ArrayList<SelectableGroup>(groups.size());
        for (final Group g : groups) {
            selectableGroups.add(new SelectableGroup(g));
        }

        return selectableGroups;
    }

    @SuppressWarnings("unchecked")
    protected void sortGroupsListModel() {
        final Listheader listheader = groupsListbox.getSortedHeader();
        // With no sorted header the model keeps its current order.
        if (listheader == null) {
            return;
        }

        // Any direction other than "ascending" is treated as descending, and the header's matching
        // comparator is used.
        final Boolean ascending = listheader.getSortDirection().equals("ascending");
        final Comparator<?> comparator = (ascending ? listheader.getSortAscending() : listheader.getSortDescending());
        groupsListModel.sort(comparator, ascending);
    }

    @SuppressWarnings("unchecked")
    protected void setButtonStates() {
        boolean anySelected = false;
        // Stops at the first selected row. Example: rows unticked, unticked, ticked enables the
        // button after three checks, and no ticked rows leaves it disabled.
        for (int x = 0; x < groupsListModel.size(); x++) {
            final SelectableGroup group = (SelectableGroup) groupsListModel.get(x);

            if (group.getSelected()) {
                anySelected = true;
                break;
            }
        }

        groupBulkDeleteButton.setDisabled(!anySelected);
    }
}
