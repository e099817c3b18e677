/*
 * Runs the group list screen. It fills a listbox model with the groups the current user may see,
 * narrowed by an optional filter, and handles editing, single and bulk deletion, row checkboxes
 * and page size. Slow actions take two steps: a click handler shows a busy message and echoes an
 * event, then the echoed handler calls the facade, updates groupsListModel in place and closes the
 * popup window it opened. Group events from an application-wide queue are merged into the model
 * only after filter and permission checks, and a session queue reloads the list when the filter
 * changes.
 */
package com.dalralin.control.web.group;

import com.dalralin.control.dao.pojo.Group;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.facade.GroupException;
import com.dalralin.control.facade.GroupFacade;
import com.dalralin.control.task.TaskException;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.WebUtil;
import com.dalralin.control.web.component.GenericAbstractListWindow;
import com.dalralin.control.web.component.GenericSelectedObjectWindow;
import com.dalralin.control.web.component.GenericSelectedObjectsWindow;
import com.dalralin.control.web.session.SessionUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.CompareToBuilder;
import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.CheckEvent;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Button;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Listbox;
import org.zkoss.zul.Listitem;
import org.zkoss.zul.Messagebox;
import org.zkoss.zul.Paging;

public class ListWindow extends GenericAbstractListWindow implements AfterCompose {
    static final long serialVersionUID = 1L;

    /**
     * These two values, with RESULTS_PER_PAGE_KEY, are passed to loadItemsPerPage and
     * setItemsPerPage as the per-page limit and the fallback.
     */
    private static final int DEFAULT_MAX_ITEMS_PER_PAGE = 25;
    private static final int DEFAULT_ITEMS_PER_PAGE = 10;
    private static final String RESULTS_PER_PAGE_KEY = "groupsPerPage";

    protected Listbox groupsListbox;
    protected Paging listPager;
    protected Intbox itemsPerPage;
    protected Checkbox checkAllCheckbox;

    protected Button bulkDeleteButton;

    protected EditWindow editWindow;
    protected GenericSelectedObjectWindow<Controller.SelectableGroup> deleteWindow;
    protected GenericSelectedObjectsWindow<Controller.SelectableGroup> bulkDeleteWindow;

    /**
     * Holds every row the listbox shows. Updates replace an entry at its index instead of
     * rebuilding the list, so the current page and sort stay in place.
     */
    protected final BindingListModelList groupsListModel =
            new BindingListModelList(new ArrayList(), false);


    public void afterCompose() {
        // Wiring binds child components to the fields by matching ids. Forwarding routes child
        // events to the onX$id handlers, so both must run before the model is filled, because
        // updateGroupsListModel reads groupsListbox.
        Components.wireVariables(this, this);
        Components.addForwards(this, this);

        updateGroupsListModel();
        loadItemsPerPage(
                RESULTS_PER_PAGE_KEY, itemsPerPage, listPager,
                DEFAULT_MAX_ITEMS_PER_PAGE, DEFAULT_ITEMS_PER_PAGE
        );

        // The queue is application scoped and created if missing, so group changes made in any
        // session reach this list. The handlers below decide whether each change is visible here.
        EventQueues.lookup("groupEventQueue", "application", true).subscribe(
                new EventListener() {
                    public void onEvent(Event event) throws Exception {
                        String eventName = event.getName();
                        if (eventName.equals("onGroupCreated")) {
                            onGroupCreated(event);
                        } else if (eventName.equals("onGroupUpdated")) {
                            onGroupUpdated(event);
                        } else if (eventName.equals("onGroupDeleted")) {
                            onGroupDeleted(event);
                        }
                    }
                }
        );

        // The session-scoped queue only carries filter changes from this user's own screens, and
        // each one triggers a full reload.
        EventQueues.lookup("groupEventQueue", "session", true).subscribe(
                new EventListener() {
                    public void onEvent(Event event) throws Exception {
                        String eventName = event.getName();
                        if (eventName.equals("onGroupFilterChanged")) {
                            updateGroupsListModel();
                        }
                    }
                }
        );
    }

    public ListModelList getGroupsModel() {
        return groupsListModel;
    }


    //
    // Edit handlers
    //

    public void onClick$editGroup(Event event) {
        Controller.SelectableGroup group =
                (Controller.SelectableGroup)WebUtil.getRowBindingData(event);

        // Only one edit popup exists at a time: a leftover one is detached before a new one is
        // created.
        if (editWindow != null) {
            editWindow.detach();
            editWindow = null;
        }

        editWindow = (EditWindow)Executions.createComponents(
                "/Group/edit.zul", this, null
        );
        // The popup gets a new SelectableGroup built from the row's group, not the row object held
        // in the model.
        editWindow.setGroup(
                new Controller.SelectableGroup(group.getGroup())
        );
        editWindow.doHighlighted();
    }

    public void onEdit(Event evt) {
        if (editWindow == null) {
            throw new IllegalStateException("EditWindow object is not available");
        }

        // Validation runs before the busy message, so invalid input stops here and onDoEdit never
        // runs.
        editWindow.validate();
        Clients.showBusy(ELFunctions.getMessage("Messages.UI.saving-changes"));
        Events.echoEvent("onDoEdit", this, null);
    }

    public void onDoEdit(Event evt) {
        Clients.clearBusy();
        if (editWindow == null) {
            throw new IllegalStateException("EditWindow object is not available");
        }

        // The group is reloaded by id, so the save applies the popup's fields to the stored state
        // rather than to the row copy.
        Group group = GroupFacade.getInstance().findById(editWindow.getGroup().getId());

        User currentUser = SessionUtil.getCurrentUser();
        // Only super users may rename a group or change its description, so other users' edits to
        // those fields are dropped.
        if (currentUser.isSuperUser()) {
            group.setName(editWindow.getName());
            group.setDescription(editWindow.getDescription());
        }

        Set<User> newUsers = new HashSet<User>(editWindow.getUsers());
        // A non-super user can only add or remove their own sub-users. Members outside that set
        // are put back. Example: members {A, B}, sub-users {A, C}, popup returns {C}; B is
        // re-added, giving {C, B}, and A is removed.
        if (!currentUser.isSuperUser()) {
            for (User user : group.getUsers()) {
                if (!currentUser.getSubUsers().contains(user)) {
                    newUsers.add(user);
                }
            }
        }

        // The members are replaced in the group's own collection rather than by setting a new set.
        group.getUsers().clear();
        group.getUsers().addAll(newUsers);

        try {
            Controller.SelectableGroup merged =
                    new Controller.SelectableGroup(GroupFacade.getInstance().merge(group));

            GroupListFilter filter = (GroupListFilter)getAttribute("groupsListFilter", 4);

            // With no filter stored, every saved group counts as a match. A saved group that no
            // longer matches is dropped from the list.
            boolean matched = (filter == null) ? true : filter.matches(merged);
            if (matched) {
                // contains and indexOf rely on SelectableGroup equality to find the row for the
                // merged group.
                if (groupsListModel.contains(merged)) {
                    groupsListModel.set(groupsListModel.indexOf(merged), merged);
                } else {
                    groupsListModel.add(merged);
                }
            } else if (groupsListModel.contains(merged)) {
                groupsListModel.remove(merged);
            }

            Messagebox.show(
                    ELFunctions.getMessageWithParams(
                            "Messages.UI.successfully-saved-changes-to-group",
                            group.getName()
                    ),
                    ELFunctions.getLabel("Labels.UI.success"),
                    Messagebox.OK, Messagebox.NONE
            );
        } catch (GroupException e) {
            showErrorBox(
                    e, "Messages.UI.could-not-save-changes-to-group",
                    new Object[] { group.getName() }
            );
        }

        // The popup is closed whether the save succeeded or not.
        editWindow.detach();
        editWindow = null;
    }


    //
    // Delete handlers
    //

    public void onClick$deleteGroup(Event event) {
        // Users who are not super users get no delete popup, even if the button is reachable.
        if (!SessionUtil.getCurrentUser().isSuperUser()) {
            return;
        }
        
        Controller.SelectableGroup group = (Controller.SelectableGroup)WebUtil.getRowBindingData(event);

        // Unlike the edit popup, no earlier delete window is detached here; the field is simply
        // replaced.
        deleteWindow = (GenericSelectedObjectWindow)Executions.createComponents(
                "/Group/delete.zul", this, null
        );
        deleteWindow.setSelectedObject(group);
        deleteWindow.doHighlighted();
    }

    public void onDelete(Event evt) {
        if (deleteWindow == null) {
            throw new IllegalStateException("Delete window object is not available");
        }

        Clients.showBusy(
                ELFunctions.getMessageWithParams(
                        "Messages.UI.deleting-group",
                        deleteWindow.getSelectedObject().getName()
                )
        );
        Events.echoEvent("onDoDelete", this, null);
    }

    /**
     * Runs after the echo round trip, so the busy message from onDelete is already showing while
     * the facade works.
     */
    public void onDoDelete(Event evt) {
        Clients.clearBusy();
        if (deleteWindow == null) {
            throw new IllegalStateException("Delete window object is not available");
        }

        Group group = GroupFacade.getInstance().findById(
                (deleteWindow.getSelectedObject()).getId()
        );

        try {
            GroupFacade.getInstance().remove(group);

            // The model entry is found by equality with the selected row object, so the row
            // disappears without reloading the whole list.
            groupsListModel.remove(deleteWindow.getSelectedObject());

            Messagebox.show(
                    ELFunctions.getMessageWithParams(
                            "Messages.UI.successfully-deleted-group", group.getName()
                    ),
                    ELFunctions.getLabel("Labels.UI.success"),
                    Messagebox.OK, Messagebox.NONE
            );
        } catch (GroupException e) {
            Clients.clearBusy();
            showErrorBox(
                    e, "Messages.UI.could-not-delete-group", new Object[] { group.getName() }
            );
        }

        Clients.clearBusy();
        // On both success and failure the delete popup is closed and its field cleared, so
        // onDelete throws until a new one is opened.
        deleteWindow.detach();
        deleteWindow = null;
    }


    //
    // Bulk delete handlers
    //

    public void onClick$bulkDeleteButton(Event event) {
        // Collects the checked rows from the whole model, not only the page shown. With none
        // checked, nothing happens.
        if (!SessionUtil.getCurrentUser().isSuperUser()) {
            return;
        }

        List<Controller.SelectableGroup> selectedGroups = new ArrayList<Controller.SelectableGroup>();
        for (int x = 0; x < groupsListModel.getSize(); ++x) {
            Controller.SelectableGroup group =
                    (Controller.SelectableGroup)groupsListModel.get(x);

            if (group.getSelected()) {
                selectedGroups.add(group);
            }
        }
        if (!selectedGroups.isEmpty()) {
            // The list travels as the event data and is read back by onBulkDeleteSetup.
            Events.postEvent(
                    new Event("onBulkDeleteSetup", this, selectedGroups)
            );
        }
    }

    public void onBulkDeleteSetup(Event event) {
        // The super user check is repeated because this handler can be reached by posting the
        // event directly.
        if (!SessionUtil.getCurrentUser().isSuperUser()) {
            return;
        }

        bulkDeleteWindow = (GenericSelectedObjectsWindow)Executions.createComponents(
                "/Group/bulk-delete.zul", this, null
        );
        bulkDeleteWindow.setSelectedObjects((List<Controller.SelectableGroup>)event.getData());
        bulkDeleteWindow.doHighlighted();
    }

    public void onBulkDelete(Event event) {
        // Starts a loop that deletes one group per round trip: onDoBulkDelete shows the next name,
        // and onDoBulkDeleteGroup deletes it and echoes back while objects remain.
        Clients.showBusy(
                ELFunctions.getMessage("Messages.UI.deleting-groups")
        );
        Events.echoEvent("onDoBulkDelete", this, null);
    }

    public void onDoBulkDelete(Event event) {
        // getNextObject is only used to label the busy message; the group is taken off the queue
        // in onDoBulkDeleteGroup.
        Controller.SelectableGroup group =
                bulkDeleteWindow.getNextObject();

        Clients.showBusy(
                ELFunctions.getMessageWithParams(
                        "Messages.UI.deleting", group.getName()
                )
        );
        Events.echoEvent("onDoBulkDeleteGroup", this, null);
    }

    public void onDoBulkDeleteGroup(Event event) {
        // popNextObject removes the group from the window's queue, so each group is tried exactly
        // once, even if its delete fails.
        Controller.SelectableGroup sGroup = bulkDeleteWindow.popNextObject();
        
        Group group = GroupFacade.getInstance().findById(sGroup.getId());

        try {
            GroupFacade.getInstance().remove(group);
            groupsListModel.remove(sGroup);
        } catch (GroupException ex) {
            Clients.clearBusy();
            showErrorBox(
                    ex, "Messages.UI.could-not-delete-group", new Object[] { group.getName() }
            );
        }

        // When the queue is empty the popup is closed and the busy message cleared. Otherwise
        // another round starts, and the busy text updates to the next group's name.
        if (!bulkDeleteWindow.hasMoreObjects()) {
            bulkDeleteWindow.detach();
            bulkDeleteWindow = null;

            Clients.clearBusy();
        } else {
            Events.echoEvent("onDoBulkDelete", this, null);
        }
    }


    //
    // Selection handler
    //

    public void onSelect$groupsListbox(Event event) {
        // Posts onGroupSelected with the row's group as data and no target component.
        Controller.SelectableGroup group = (Controller.SelectableGroup)WebUtil.getRowBindingData(event);
        Events.postEvent(
                new Event("onGroupSelected", null, group)
        );
    }


    //
    // Pagination handlers
    //

    public void onOK$itemsPerPage(Event evt) {
        // Pressing Enter and changing the value both lead to the same echoed handler, so page size
        // is applied in one place.
        Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
        Events.echoEvent("onItemsPerPageChanged", this, null);
    }

    public void onChange$itemsPerPage(Event evt) {
        Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
        Events.echoEvent("onItemsPerPageChanged", this, null);
    }

    public void onItemsPerPageChanged(Event event) throws TaskException {
        // Saves and applies the new page size, then reloads the model so the pager reflects it.
        // Clearing the busy message takes one more echo, so it happens after this update reaches
        // the client.
        setItemsPerPage(
                RESULTS_PER_PAGE_KEY, itemsPerPage, listPager,
                DEFAULT_MAX_ITEMS_PER_PAGE, DEFAULT_ITEMS_PER_PAGE
        );
        updateGroupsListModel();
        Events.echoEvent("onClearBusy", this, null);
    }

    public void onClearBusy(Event event) {
        Clients.clearBusy();
    }

    
    //
    // Checkbox handlers
    //

    public void onCheck$groupCheckbox(Event event) {
        // Checkbox events come forwarded from inside a row template, so the original CheckEvent is
        // unwrapped before its checked state is read.
        if (event instanceof ForwardEvent) {
            event = ((ForwardEvent)event).getOrigin();
        }
        if (!(event instanceof CheckEvent)) {
            throw new IllegalArgumentException(
                    "Got something other than a CheckEvent for an onCheck handler"
            );
        }

        Controller.SelectableGroup group =
                (Controller.SelectableGroup)WebUtil.getRowBindingData(event);

        // Setting the row back at its own index tells the model the entry changed, so the row is
        // redrawn. Rows not in the model are ignored.
        if (groupsListModel.contains(group)) {
            group.setSelected(((CheckEvent)event).isChecked());
            groupsListModel.set(groupsListModel.indexOf(group), group);
        }

        // The bulk delete button state is recomputed after every checkbox change.
        setButtonStates();
    }

    public void onCheck$checkAllCheckbox(Event evt) {
        Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
        Events.echoEvent("onDoCheckAll", this, null);
    }

    public void onDoCheckAll(Event evt) {
        Clients.clearBusy();
        // Applies the check-all state to every row in the model, including rows on other pages.
        for (int x = 0; x < groupsListModel.getSize(); ++x) {
            Controller.SelectableGroup group =
                    (Controller.SelectableGroup)groupsListModel.get(x);

            group.setSelected(checkAllCheckbox.isChecked());
            groupsListModel.set(x, group);
        }
        setButtonStates();
    }


    //
    // Group event handlers
    //

    protected void onGroupCreated(Event event) {
        // Rows already listed are left alone. A new group is added only if it passes the filter
        // and the current user is allowed to see it, because the application queue also carries
        // groups made for other users.
        Controller.SelectableGroup group = (Controller.SelectableGroup)event.getData();
        if (!groupsListModel.contains(group)) {
            GroupListFilter filter = (GroupListFilter)getAttribute(
                    "groupsListFilter", 4
            );

            if ((filter == null || filter.matches(group)) && getFullGroupsList().contains(group)) {
                groupsListModel.add(group);
            }
        }
    }

    protected void onGroupUpdated(Event event) {
        Controller.SelectableGroup group = (Controller.SelectableGroup)event.getData();
        GroupListFilter filter = (GroupListFilter)getAttribute(
                "groupsListFilter", 4
        );

        // The same filter and permission test decides three cases: replace the existing row, add
        // it if missing, or remove a row that no longer qualifies.
        boolean matches = ((filter == null) ? true : filter.matches(group))
                && getFullGroupsList().contains(group);
        if (matches) {
            if (groupsListModel.contains(group)) {
                groupsListModel.set(groupsListModel.indexOf(group), group);
            } else {
                groupsListModel.add(group);
            }
        } else if (groupsListModel.contains(group)) {
            groupsListModel.remove(group);
        }
    }

    protected void onGroupDeleted(Event event) {
        // The row is removed only if it is present, so deletes from other sessions of groups not
        // shown here are ignored.
        Controller.SelectableGroup group = (Controller.SelectableGroup)event.getData();
        if (groupsListModel.contains(group)) {
            groupsListModel.remove(group);
        }
    }


    //
    // Helper methods
    //

    protected void updateGroupsListModel() {

        // Rebuilds the model from scratch: remember the selected row, clear, refill with the
        // permitted groups passed through the filter if one exists, restore the selection, then
        // re-sort by the active header.
        GroupListFilter filter = (GroupListFilter)getAttribute(
                "groupsListFilter", 4
        );

        // The selection is captured before clear, since clearing the model drops the listbox's
        // selected item.
        Listitem listitem = groupsListbox.getSelectedItem();
        Controller.SelectableGroup selected = (listitem != null)
                ? ((Controller.SelectableGroup)listitem.getValue()) : null;

        groupsListModel.clear();

        if (filter != null) {
            groupsListModel.addAll(filter.filter(getFullGroupsList()));
        } else {
            groupsListModel.addAll(getFullGroupsList());
        }

        // The selection is restored by equality, so it survives only if that group is still in the
        // refilled list.
        if (selected != null) {
            if (groupsListModel.contains(selected)) {
                groupsListbox.setSelectedIndex(groupsListModel.indexOf(selected));
            }
        }

        // Refilling loses the order of the sorted column, so the current header sort is applied
        // again.
        WebUtil.sortHeaderAndSetDirection(groupsListbox, groupsListModel);
    }

    protected List<Controller.SelectableGroup> getFullGroupsList() {
        // Queries the facade on every call, so each filter check in the group event handlers also
        // reloads the permitted groups.
        List<Group> groups = GroupFacade.getPermissibleGroups(SessionUtil.getCurrentUser());

        List<Controller.SelectableGroup> selectableGroups =
                new ArrayList<Controller.SelectableGroup>(groups.size());

        for (Group g : groups) {
            selectableGroups.add(new Controller.SelectableGroup(g));
        }

        return selectableGroups;
    }

    protected void setButtonStates() {
        // The bulk delete button is enabled only while at least one row in the model is checked;
        // the loop stops at the first checked row.
        boolean anySelected = false;
        for (int x = 0; x < groupsListModel.size(); ++x) {
            Controller.SelectableGroup group =
                    (Controller.SelectableGroup)groupsListModel.get(x);

            if (group.getSelected()) {
                anySelected = true;
                break;
            }
        }

        bulkDeleteButton.setDisabled(!anySelected);
    }


    //
    // Comparators
    //

    public static final Comparator<Controller.SelectableGroup>
            NAME_ASC_COMPARATOR = new Comparator<Controller.SelectableGroup>() {

        // Names are compared case-insensitively by lower-casing both sides. CompareToBuilder puts
        // a null name before any non-null one.
        public int compare(Controller.SelectableGroup o1, Controller.SelectableGroup o2) {
            return new CompareToBuilder().append(
                    StringUtils.lowerCase(o1.getName()), StringUtils.lowerCase(o2.getName())
            ).toComparison();
        }
    };

    public static final Comparator<Controller.SelectableGroup>
            NAME_DSC_COMPARATOR = new Comparator<Controller.SelectableGroup>() {

        // The descending comparators swap the arguments instead of negating the result, so nulls
        // sort last here.
        public int compare(Controller.SelectableGroup o1, Controller.SelectableGroup o2) {
            return new CompareToBuilder().append(
                    StringUtils.lowerCase(o2.getName()), StringUtils.lowerCase(o1.getName())
            ).toComparison();
        }
    };

    public static final Comparator<Controller.SelectableGroup>
            DESC_ASC_COMPARATOR = new Comparator<Controller.SelectableGroup>() {

        public int compare(Controller.SelectableGroup o1, Controller.SelectableGroup o2) {
            // Descriptions are compared the same way as names: lower-cased, with nulls first in
            // ascending order.
            return new CompareToBuilder().append(
                    StringUtils.lowerCase(o1.getDescription()), StringUtils.lowerCase(o2.getDescription())
            ).toComparison();
        }
    };

    public static final Comparator<Controller.SelectableGroup>
            DESC_DSC_COMPARATOR = new Comparator<Controller.SelectableGroup>() {

        public int compare(Controller.SelectableGroup o1, Controller.SelectableGroup o2) {
            return new CompareToBuilder().append(
                    StringUtils.lowerCase(o2.getDescription()), StringUtils.lowerCase(o1.getDescription())
            ).toComparison();
        }
    };

    public static final Comparator<Controller.SelectableGroup>
            USERS_ASC_COMPARATOR = new Comparator<Controller.SelectableGroup>() {

        // User counts are compared numerically; USERS_DSC_COMPARATOR below reverses them by
        // swapping the arguments.
        public int compare(Controller.SelectableGroup o1, Controller.SelectableGroup o2) {
            return new CompareToBuilder().append(
                    o1.getUserCount(), o2.getUserCount()
            ).toComparison();
        }
    };

    public static final Comparator<Controller.SelectableGroup>
            USERS_DSC_COMPARATOR = new Comparator<Controller.SelectableGroup>() {

        public int compare(Controller.SelectableGroup o1, Controller.SelectableGroup o2) {
            return new CompareToBuilder().append(
                    o2.getUserCount(), o1.getUserCount()
            ).toComparison();
        }
    };
}
