/*
 * Dialog listing users that can be added to a report owned by the given user, minus those the
 * parent CreateReportWindow already holds. setReportOwner builds the selectable wrappers and loads
 * the bindings. The add button sends the ticked users to the parent as an onAddUsers event and
 * closes the dialog. The page size is stored under its own key through the base list window.
 */
package com.dalralin.backup.server.web.reporting;

import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractListWindow;
import com.dalralin.backup.server.web.user.Controller.SelectableUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Paging;

public class AddUsersWindow extends GenericAbstractListWindow implements AfterCompose {

	static final long serialVersionUID = 1L;
	
	protected AnnotateDataBinder binder;
	protected ListModelList<SelectableUser> availableUsersListModel = 
		new BindingListModelList<SelectableUser>(new ArrayList<SelectableUser>(), false);
	
	private final static int DEFAULT_MAX_ITEMS_PER_PAGE = 50;
    private final static int DEFAULT_ITEMS_PER_PAGE = 10;
    private final static String RESULTS_PER_PAGE_KEY="addUserToReportPerPage";

    protected Paging listPager;
    protected Intbox itemsPerPage;
    protected User reportOwner;
    
	public void afterCompose() {
		// Wire variables and add event forwards
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		// The page size is restored before the binder exists, so setReportOwner, which calls
		// loadAll, must come after composition.
		loadItemsPerPage(RESULTS_PER_PAGE_KEY,itemsPerPage, listPager, DEFAULT_MAX_ITEMS_PER_PAGE, DEFAULT_ITEMS_PER_PAGE);
		binder = new AnnotateDataBinder(this);
	}
	
	public void setReportOwner(User reportOwner) {
		this.reportOwner = reportOwner;
		loadAvailableUsers();
		binder.loadAll();
	}
	
	public ListModelList<SelectableUser> getAvailableUsersListModel() {
		return availableUsersListModel;
	}
	
	public void onClick$addButton(Event event) {
		List<User> users = new ArrayList<User>();
		// With nothing ticked the parent still receives an empty list.
		for(SelectableUser selectableUser: availableUsersListModel.getInnerList()) {
			if(selectableUser.getSelected())
				users.add(selectableUser.getUser());
		}
		Events.postEvent("onAddUsers", getParent(), users);
        detach();
	}
	
	public void onClick$cancelButton(Event event) {
		detach();
	}
	
	public void onOK$itemsPerPage(Event evt){
    	// Enter and a change in the box both go through one echoed event, so both apply the new
    	// size the same way.
    	Events.echoEvent("onItemsPerPageChanged", this, null);
    }
	
    public void onChange$itemsPerPage(Event evt){
    	Events.echoEvent("onItemsPerPageChanged", this, null);
    }

    
    public void onItemsPerPageChanged(Event event){
		setItemsPerPage(RESULTS_PER_PAGE_KEY, itemsPerPage, listPager, DEFAULT_MAX_ITEMS_PER_PAGE, DEFAULT_ITEMS_PER_PAGE);
		loadAvailableUsers();
    }
	
	protected void loadAvailableUsers() {
		List<User> availableUsers = new ArrayList<User>();
		
		availableUsers.addAll(UserFacade.make().getAccessibleUsers(reportOwner));
		// Sub-users and power users may also pick themselves, and the owner's administrators are
		// offered to every owner.
		if(reportOwner.isSubUser() || reportOwner.isPowerUser()) {
			availableUsers.add(reportOwner);
		}
		availableUsers.addAll(reportOwner.getAdministrators());
		
		Collections.sort(availableUsers, WebUtil.USER_DROPDOWN_COMPARATOR);
		
		// Users already on the report, taken from the parent CreateReportWindow, are left out; the
		// parent must be of that type.
		Set<User> selectedUsers = ((CreateReportWindow)getParent()).getUsers();
		
		// Rebuilding creates fresh unticked wrappers, so any ticks are lost when the page size
		// changes.
		availableUsersListModel.clear();
		for(User user: availableUsers) {
			if(!selectedUsers.contains(user))
				availableUsersListModel.add(new SelectableUser(user));
		}
	}
}
