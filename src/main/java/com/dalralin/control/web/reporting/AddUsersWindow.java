/*
 * Dialog listing users the current user may add to the report being built in the parent
 * CreateReportWindow. Users already chosen there are left out. Candidates are the accessible
 * users, the current user when it is a sub-user or power user, and the current user's
 * administrators. The add button posts the ticked users back to the parent as one onAddUsers event
 * and closes the dialog.
 */
package com.dalralin.control.web.reporting;

import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.facade.UserFacade;
import com.dalralin.control.web.component.GenericAbstractWindow;
import com.dalralin.control.web.session.SessionUtil;
import com.dalralin.control.web.user.Controller.SelectableUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.ListModelList;

public class AddUsersWindow extends GenericAbstractWindow implements
        AfterCompose {
    static final long serialVersionUID = 1L;
    protected AnnotateDataBinder binder;
    
    /**
     * Stays bound for the dialog's lifetime; loadAvailableUsers clears and refills this object
     * instead of replacing it.
     */
    protected ListModelList availableUsersListModel = new BindingListModelList(new ArrayList<SelectableUser>(), false);

    public void afterCompose() {
        Components.wireVariables(this, this);
        Components.addForwards(this, this);

        binder = new AnnotateDataBinder(this);
        binder.loadAll();

        // The model is filled after loadAll; the bound listbox holds this object, so later
        // additions still reach it.
        loadAvailableUsers();
    }
    
    public ListModelList getAvailableUsersListModel() {
        return availableUsersListModel;
    }
    
    public void onClick$addButton(Event event) {
        List<User> users = new ArrayList<User>();
        for(SelectableUser selectableUser : (List<SelectableUser>) availableUsersListModel.getInnerList()) {
            if(selectableUser.getSelected()) {
                users.add(selectableUser.getUser());
            }
        }
        
        // The parent gets a list of plain User objects, not the SelectableUser wrappers; an empty
        // selection gives an empty list.
        Events.postEvent("onAddUsers",getParent(),users);
        detach();
    }
    
    public void onClick$cancelButton(Event event) {
        detach();
    }

    protected void loadAvailableUsers() {
        User currentUser = SessionUtil.getCurrentUser();
        List<User> availableUsers = new ArrayList<User>();
        availableUsers.addAll(UserFacade.getInstance().getAccessibleUsers(SessionUtil.getCurrentUser()));

        // add the current sub-user or power user to the users list
        if (currentUser.isSubUser() || currentUser.isPowerUser()) {
            availableUsers.add(currentUser);
        }

        // add the current users administrators if any
        availableUsers.addAll(currentUser.getAdministrators());

        // Sorts by the natural order of User; the filtered model is sorted again by username
        // below.
        Collections.sort(availableUsers);

        // The parent must be a CreateReportWindow, or this cast throws.
        Set<User> selectedUsers = ((CreateReportWindow) getParent()).getUsers();

        availableUsersListModel.clear();
        for (User user : availableUsers) {
            // Users already in the report are skipped by Set membership, so this relies on User
            // equality.
            if (!selectedUsers.contains(user)) {
                availableUsersListModel.add(new SelectableUser(user));
            }
        }
        // The final on-screen order is by username, ascending (true).
        availableUsersListModel.sort(com.dalralin.control.web.user.ListWindow.USERNAME_ASC_COMPARATOR, true);
    }
    
}
