/*
 * Event controller for the group screens. It opens the create, filter and detail windows from ZUL
 * pages and carries out what they submit. Create and filter actions run in two steps. The first
 * handler validates the open dialog and shows a busy message. It then echoes an onDo event, so the
 * real work runs in a later request after the busy indicator has been rendered. The window fields
 * hold the open dialog between the two steps and are nulled afterwards. Filters are stored in
 * session scope and announced on the session's group event queue.
 */
package com.dalralin.control.web.group;

import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.dao.pojo.Group;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.facade.GroupException;
import com.dalralin.control.facade.GroupFacade;
import com.dalralin.control.web.BaseController;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.WebUtil;
import com.dalralin.control.web.session.SessionUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.CompareToBuilder;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Desktop;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zul.Center;
import org.zkoss.zul.Messagebox;

public class Controller extends BaseController {

	static final long serialVersionUID = 1L;
	public static final String DETAIL_URL = "/Group/detail.zul";
	protected static final String LIST_FILTER_PARAM_KEY = "groupsListFilter";
	protected static final String DETAIL_PANEL_ID = "groupDetailsPanel";
	protected static final String CREATE_URL = "/Group/create.zul";
	protected static final String EDIT_URL = "/Group/edit.zul";
	protected static final String DELETE_URL = "/Group/delete.zul";
	protected static final String BULK_DELETE_URL = "/Group/bulk-delete.zul";
	protected static final String BASIC_FILTER_URL = "/Group/basic-filter.zul";
	protected static final String ADVANCED_FILTER_URL = "/Group/advanced-filter.zul";
	protected ListWindow groupsListWindow;
	/**
	 * The create and filter dialog fields are set by their setup handlers and nulled when the onDo
	 * step finishes. The step handlers throw IllegalStateException if no setup call came first.
	 */
	protected CreateWindow createWindow;
	protected BasicFilterWindow basicFilterWindow;
	protected AdvancedFilterWindow advancedFilterWindow;
	protected DetailWindow detailWindow;
	
	/**
	 * Orders groups by name without regard to case. StringUtils.lowerCase passes null through, and
	 * CompareToBuilder puts null before non-null, so groups with no name sort first.
	 */
	public static final Comparator<Group> NAME_ASC_COMPARATOR=new Comparator<Group>(){
		@Override
		public int compare(Group o1, Group o2) {
		return new CompareToBuilder().append(
				StringUtils.lowerCase(o1.getName()),  
				StringUtils.lowerCase(o2.getName()))
				.toComparison();
		}		
	};
	/**
	 * Swapping the operands gives the reverse of the ascending order, so groups with no name sort
	 * last.
	 */
	public static final Comparator<Group> NAME_DSC_COMPARATOR=new Comparator<Group>(){
		@Override
		public int compare(Group o1, Group o2) {
		return new CompareToBuilder().append(
				StringUtils.lowerCase(o2.getName()),  
				StringUtils.lowerCase(o1.getName()))
				.toComparison();
		}		
	};
	
	/**
	 * Wraps a Group with a selection flag for list rows. The property accessors delegate to the
	 * wrapped group. equals and hashCode use only the group id, so two wrappers of the same group
	 * are equal whatever their selection state.
	 */
	public static class SelectableGroup implements Serializable {
		static final long serialVersionUID = 1L;
		protected Group group;
		protected Boolean selected=false;
		
		private SelectableGroup(){			
		}
		public SelectableGroup(Group group) {
			this();
			// Reloads the group by id so the wrapper holds the stored state. If the lookup finds
			// nothing, the object passed in is used as it is.
			final Group existing = GroupFacade.getInstance().findById(group.getId());
			this.group=(existing != null) ? existing : group;
		}
		public UUID getId() {
			return this.group.getId();
		}
		public void setId(UUID id) {
			this.group.setId(id);
		}
		public String getName() {
			return this.group.getName();
		}
		public void setName(String name) {
			this.group.setName(name);
		}
		public String getDescription() {
			return this.group.getDescription();
		}
		public void setDescription(String description) {
			this.group.setDescription(description);
		}
		/**
		 * Super users see every member. Other users see only members equal to themselves or to one
		 * of their sub-users, in the group's order. For example, with members A, B and C, current
		 * user A and sub-user C, the result is [A, C].
		 */
		public Collection<User> getUsers() {
			final User currentUser = SessionUtil.getCurrentUser();
			if (currentUser.isSuperUser()) {
				return this.group.getUsers();
			}
			
			final List<User> retain = new ArrayList<User>(currentUser.getSubUsers());
			retain.add(currentUser);
			
			final List<User> users = new ArrayList<User>(this.group.getUsers());
			users.retainAll(retain);
			return users;
		}
		public void setUsers(Collection<User> users) {
			this.group.setUsers(users);
		}
		public List<User> getUsersList() {			
			return (new ArrayList<User>(this.getUsers()));			
		}	
		/**
		 * Returns 0 when the group has no user collection, which avoids copying a null collection
		 * in getUsers. Otherwise it counts only the members visible to the current user, not the
		 * full membership.
		 */
		public Integer getUserCount() {
			if (this.group.getUsers() == null) {
				return 0;
			}
			return this.getUsers().size();			
		}
		public Group getGroup() {
			return this.group;
		}
		public void setGroup(Group group) {
			this.group = group;
		}
		public Boolean getSelected() {
			return selected;
		}
		public void setSelected(Boolean selected) {
			this.selected = selected;
		}
		@Override
		public boolean equals(final Object obj) {
			if(obj == null) { return false; }
			if(obj == this) { return true; }
			if(obj.getClass() != getClass()) {
				return false;
			}			
			SelectableGroup rhs = (SelectableGroup)obj;
			return new EqualsBuilder()							
			              .append(this.getId(), rhs.getId())
			              .isEquals();		
		}
		
		@Override
		public int hashCode() {
			return new HashCodeBuilder(17, 37)							
			            .append(this.getId())
			            .toHashCode();
		}
	}	
	
	/**
	 * Only super users can open the create dialog. For anyone else the event is ignored and
	 * nothing is shown.
	 */
	public void onCreateSetup(final Event evt) {		
		final User currentUser = SessionUtil.getCurrentUser();
		if (!currentUser.isSuperUser()) {
			return;
		}
		createWindow = (CreateWindow)Executions.createComponents(CREATE_URL, null, null);
		createWindow.doHighlighted();
	}
	
	public void onCreateGroup(final Event evt) {
		if (createWindow == null) {
			throw new IllegalStateException("CreateWindow object is not available");
		}
		// validate throws WrongValuesException on bad input. That stops this handler before the
		// busy message is shown or the create step is queued.
		createWindow.validate();
		final String msg = ELFunctions.getMessageWithParams("Messages.UI.creating-group", createWindow.getName());
		Clients.showBusy(msg);
		// echoEvent has the client send onDoCreate back in a separate request. This lets the busy
		// message display while the group is being saved.
		Events.echoEvent("onDoCreate", createWindow, null);
	}
	
	
	public void onDoCreate(final Event evt) {
		if (createWindow == null) {
			throw new IllegalStateException("CreateWindow object is not available");
		}
		final Group group = new Group();
		group.setName(createWindow.getName());
		group.setDescription(createWindow.getDescription());
		group.setUsers(createWindow.getUsers());		
		// The busy message is cleared on both success and GroupException, so the indicator cannot
		// be left showing after a handled failure.
		try {
			GroupFacade.getInstance().create(group);
			Clients.clearBusy();
			logger.info("Messages.UI.successfully-created-group",new Object[]{group.getName()});		
			Messagebox.show(
					ELFunctions.getMessageWithParams(
							"Messages.UI.successfully-created-group", group.getName()),
					ELFunctions.getLabel("Labels.UI.success"),
					Messagebox.OK,
					Messagebox.NONE);
		} catch (final GroupException ex) {
			Clients.clearBusy();
			showErrorBox(ex,"Messages.UI.could-not-create-group",group.getName());
		}
		// The dialog is closed and its field nulled whether creation succeeded or failed. After a
		// failure the user must open the dialog again.
		createWindow.detach();
		createWindow = null;
	}
	
	/**
	 * Replaces whatever the details panel holds with a new detail window for the selected row. The
	 * event data must be a SelectableGroup, and the panel must be a Center with id
	 * groupDetailsPanel.
	 */
	public void onGroupSelected(final Event evt) {		
		final SelectableGroup group = (SelectableGroup)evt.getData();		
		final Desktop desktop = Executions.getCurrent().getDesktop();		
		final Component parent = WebUtil.getComponentById(desktop, DETAIL_PANEL_ID);
		if (parent == null){
			throw new IllegalArgumentException(
			"Could not identify group details panel");
		}		
		final Center center = (Center)parent;
		// Clearing the children first means only one detail window is ever shown in the panel.
		center.getChildren().clear();		
		final DetailWindow detailWindow = (DetailWindow)Executions.createComponents(DETAIL_URL, center, null);
		detailWindow.setGroup(group);
	}	
	
	public void onBasicFilterSetup(final Event evt) {
		final String url = BASIC_FILTER_URL;
		// Each call creates a new dialog and overwrites the field. The field therefore refers only
		// to the most recently opened basic filter.
		basicFilterWindow = (BasicFilterWindow)Executions.createComponents(url, null, null);		
		basicFilterWindow.doHighlighted();
	}

	
	public void onBasicFilter(final Event evt) {
		if (basicFilterWindow == null) {
			throw new IllegalStateException("BasicFilterWindow object is not available");
		}
		basicFilterWindow.validate();
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.filtering-list"));	
		// The filter is built and stored in onDoBasicFilter, in the echoed request, while the busy
		// message is showing.
		Events.echoEvent("onDoBasicFilter", basicFilterWindow, null);		
	}
	
	
	public void onDoBasicFilter(final Event evt) {
		if (basicFilterWindow == null) {
			throw new IllegalStateException("BasicFilterWindow object is not available");
		}
		final GroupListFilter filter = basicFilterWindow.getListFilter();
		// The filter is stored before publishing, so listeners for onGroupFilterChanged can read
		// the new filter from session scope when they get the event.
		sessionScope.put(LIST_FILTER_PARAM_KEY, filter);
		EventQueues.lookup("groupEventQueue", EventQueues.SESSION, true).publish(new Event("onGroupFilterChanged",null,null));
		Clients.clearBusy();
		basicFilterWindow.detach();
		basicFilterWindow = null;
	}	
	

	public void onAdvancedFilterSetup(final Event evt) {
		final String url = ADVANCED_FILTER_URL;
		advancedFilterWindow = (AdvancedFilterWindow)Executions.createComponents(url, null, null);		
		advancedFilterWindow.doHighlighted();
	}

	
	public void onAdvancedFilter(final Event evt) {
		if (advancedFilterWindow == null) {
			throw new IllegalStateException("AdvancedFilterWindow object is not available");
		}
		// Input is checked before the echo so that invalid criteria never reach
		// onDoAdvancedFilter.
		advancedFilterWindow.validate();		
		Clients.clearBusy();
		Events.echoEvent("onDoAdvancedFilter", advancedFilterWindow, null);				
	}
	
	
	public void onDoAdvancedFilter(final Event evt) {
		if (advancedFilterWindow == null) {
			throw new IllegalStateException("AdvancedFilterWindow object is not available");
		}
		// Built the same way as the basic filter, because AdvancedFilterWindow inherits
		// getListFilter unchanged.
		final GroupListFilter filter = advancedFilterWindow.getListFilter();
		sessionScope.put(LIST_FILTER_PARAM_KEY, filter);
		EventQueues.lookup("groupEventQueue", EventQueues.SESSION, true).publish(new Event("onGroupFilterChanged",null,null));
		Clients.clearBusy();
		advancedFilterWindow.detach();
		advancedFilterWindow = null;
	}	

	
	/**
	 * Removes the stored filter and announces the change, so listeners read no filter from session
	 * scope.
	 */
	public void onClearFilter(final Event evt) {
		sessionScope.remove(LIST_FILTER_PARAM_KEY);
		EventQueues.lookup("groupEventQueue", EventQueues.SESSION, true).publish(new Event("onGroupFilterChanged",null,null));						
	}
	
}
