/*
 * Dialog listing the groups the report owner may add to a report, minus those the parent
 * CreateReportWindow already holds. setReportOwner fills the list of selectable wrappers and loads
 * the bindings. The add button sends the ticked groups to the parent in an onAddGroups event and
 * closes the dialog. The page size is read and saved under its own key through the base list
 * window.
 */
package com.dalralin.backup.server.web.reporting;

import com.dalralin.backup.server.facade.GroupFacade;
import com.dalralin.backup.server.om.pojo.Group;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractListWindow;
import com.dalralin.backup.server.web.group.Controller.SelectableGroup;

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

public class AddGroupsWindow extends GenericAbstractListWindow implements AfterCompose {

	static final long serialVersionUID = 1L;
	
	protected AnnotateDataBinder binder;
	protected ListModelList<SelectableGroup> availableGroupsListModel = 
		new BindingListModelList<SelectableGroup>(new ArrayList<SelectableGroup>(), false);
	private final static int DEFAULT_MAX_ITEMS_PER_PAGE = 50;
    private final static int DEFAULT_ITEMS_PER_PAGE = 10;
    private final static String RESULTS_PER_PAGE_KEY="addGroupToReportPerPage";

    protected Paging listPager;
    protected Intbox itemsPerPage;
    protected User reportOwner;
    
	public void afterCompose() {
		// Wire variables and add event forwards
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		// The page size is restored before binding. The binder is only created here, so
		// setReportOwner, which calls loadAll, must be called after composition.
		loadItemsPerPage(RESULTS_PER_PAGE_KEY,itemsPerPage, listPager, DEFAULT_MAX_ITEMS_PER_PAGE, DEFAULT_ITEMS_PER_PAGE);
		binder = new AnnotateDataBinder(this);
	}
	
	public void setReportOwner(User reportOwner) {
		this.reportOwner = reportOwner;
		loadAvailableGroups();
		binder.loadAll();
	}
	
	public ListModelList<SelectableGroup> getAvailableGroupsListModel() {
		return availableGroupsListModel;
	}
	
	public void onClick$addButton(Event event) {
		List<Group> groups = new ArrayList<Group>();
		// Only ticked entries are sent; with none ticked the parent still gets an empty list.
		for(SelectableGroup group: availableGroupsListModel.getInnerList()) {
			if(group.getSelected())
				groups.add(group.getGroup());
		}
		Events.postEvent("onAddGroups", getParent(), groups);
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
		loadAvailableGroups();
    }
	
	protected void loadAvailableGroups() {
		List<Group> availableGroups = new ArrayList<Group>();
		// A sub-user can pick only the groups it belongs to; other owners get every group the
		// facade allows them.
		if(reportOwner.isSubUser()) {
			availableGroups.addAll(reportOwner.getGroups());
		}else {
			availableGroups.addAll(GroupFacade.make().getPermissibleGroups(reportOwner));
		}
		Collections.sort(availableGroups, WebUtil.GROUP_DROPDOWN_COMPARATOR);
		
		// The parent must be a CreateReportWindow; its groups are left out so that none is offered
		// twice.
		Set<Group> selectedGroups = ((CreateReportWindow)getParent()).getGroups();
		
		// Rebuilding makes new unticked wrappers, so ticks made before a page-size change are not
		// kept.
		availableGroupsListModel.clear();
		for(Group group: availableGroups) {
			if(!selectedGroups.contains(group))
				availableGroupsListModel.add(new SelectableGroup(group));
		}
	}
}
