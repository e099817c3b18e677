/*
 * Dialog listing groups the current user may add to the report being built in the parent
 * CreateReportWindow. Groups already chosen there are left out. afterCompose wires the components,
 * binds the model, then fills it. The add button posts the ticked groups back to the parent as one
 * onAddGroups event and closes the dialog.
 */
package com.dalralin.control.web.reporting;

import com.dalralin.control.dao.pojo.Group;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.facade.GroupFacade;
import com.dalralin.control.web.component.GenericAbstractListWindow;
import com.dalralin.control.web.group.Controller.SelectableGroup;
import com.dalralin.control.web.session.SessionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.ListModelList;

public class AddGroupsWindow extends GenericAbstractListWindow implements
        AfterCompose {
    static final long serialVersionUID = 1L;
    protected AnnotateDataBinder binder;
    
    /**
     * The same model object stays bound for the dialog's lifetime; loadAvailableUsers clears and
     * refills it rather than replacing it.
     */
    protected ListModelList availableGroupsListModel = new BindingListModelList(new ArrayList<SelectableGroup>(), false);

    public void afterCompose() {
        Components.wireVariables(this, this);
        Components.addForwards(this, this);

        binder = new AnnotateDataBinder(this);
        binder.loadAll();

        // Runs after loadAll; the listbox already holds this model object, so rows added to it
        // afterwards still reach the listbox.
        loadAvailableUsers();
    }
    
    public ListModelList getAvailableGroupsListModel() {
        return availableGroupsListModel;
    }
    
    public void onClick$addButton(Event event) {
        List<Group> groups = new ArrayList<Group>();
        // The inner list holds SelectableGroup wrappers, and each one carries its own tick state.
        for(SelectableGroup group : (List<SelectableGroup>) availableGroupsListModel.getInnerList()) {
            if(group.getSelected()) {
                groups.add(group.getGroup());
            }
        }
        
        // With nothing ticked, an empty list is still posted and the dialog still closes.
        Events.postEvent("onAddGroups",getParent(),groups);
        detach();
    }
    
    public void onClick$cancelButton(Event event) {
        detach();
    }

    protected void loadAvailableUsers() {
        User currentUser = SessionUtil.getCurrentUser();
        List<Group> availableGroups = new ArrayList<Group>();
        // A sub-user is offered only its own groups; any other user gets the groups GroupFacade
        // allows for it.
        if (currentUser.isSubUser()) {
            availableGroups.addAll(currentUser.getGroups());
        } else {
            availableGroups.addAll(GroupFacade.getPermissibleGroups(SessionUtil.getCurrentUser()));
        }

        // The parent must be a CreateReportWindow, or this cast throws.
        Set<Group> selectedGroups = ((CreateReportWindow) getParent()).getGroups();

        availableGroupsListModel.clear();
        for (Group group : availableGroups) {
            if (!selectedGroups.contains(group)) {
                availableGroupsListModel.add(new SelectableGroup(group));
            }
        }
        // Sorts the model by group name in ascending order (true), whatever order the groups
        // arrived in.
        availableGroupsListModel.sort(com.dalralin.control.web.group.ListWindow.NAME_ASC_COMPARATOR, true);
    }
    
}
