/*
 * Drives the agent pages of a ZK web console: it wraps persisted agents for list display and
 * selection, supplies comparators that sort the list by each column, and handles the events that
 * open the detail, filter, create, edit and delete dialogs. Each dialog is built from a ZUL page
 * by a setup event and held in a field; the matching action event reads it, sends the change
 * through ControlMessagingFacade to the agent's CDP server, then detaches the window and clears
 * the field. Slow actions are split in two: the first event shows a busy overlay and echoes an
 * "onDo" event that does the work and clears the overlay. The active list filter lives in the
 * session scope, and every change to it is announced on a session-wide event queue.
 */
package com.dalralin.control.web.agent;

import com.dalralin.backup.server.message.ControlMessagingException;
import com.dalralin.backup.server.message.ControlMessagingFacade;
import com.dalralin.backup.server.message.RemoteException;
import com.dalralin.backup.server.message.RemoteUnrecognizedException;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.common.agent.AgentType;
import com.dalralin.control.cache.CDPCache;
import com.dalralin.control.cache.Status;
import com.dalralin.control.dao.hibernate.entity.OSType;
import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.dao.pojo.DiskSafe;
import com.dalralin.control.dao.pojo.GrantedAgentPermission;
import com.dalralin.control.dao.pojo.GroupAgentPermission;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.dao.pojo.UserAgentPermission;
import com.dalralin.control.facade.AgentFacade;
import com.dalralin.control.facade.DiskSafeFacade;
import com.dalralin.control.facade.PolicyFacade;
import com.dalralin.control.facade.UserFacade;
import com.dalralin.control.web.BaseController;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.WebUtil;
import com.dalralin.control.web.component.BulkResultsWindow;
import com.dalralin.control.web.session.SessionUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Desktop;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.UiException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventQueue;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zul.Center;
import org.zkoss.zul.Messagebox;

@SuppressWarnings("serial")
public class Controller extends BaseController {

	static final long serialVersionUID = 1L;
	public static final String DETAIL_URL = "/Agent/detail.zul";
	
	/**
	 * Session-scope key for the current AgentListFilter; the filter handlers store under it and
	 * onClearFilter removes it.
	 */
	protected static final String LIST_FILTER_PARAM_KEY = "agentsListFilter";
	
	/**
	 * Component id of the Center region that onAgentSelected empties and refills with a
	 * DetailWindow; it must exist on the desktop or selection fails.
	 */
	protected static final String DETAIL_PANEL_ID = "agentDetailsPanel";
	
	protected static final String BASIC_FILTER_URL = "/Agent/basic-filter.zul";
	/**
	 * Each dialog field below holds the window opened by its setup event until the action event
	 * detaches it and resets the field to null; a null field means no dialog of that kind is open.
	 */
	protected BasicFilterWindow basicFilterWindow = null;
	
	protected static final String ADVANCED_FILTER_URL = "/Agent/advanced-filter.zul";
	protected AdvancedFilterWindow  advancedFilterWindow = null;
	
	protected static final String CREATE_URL = "/Agent/create.zul";
	protected CreateWindow createWindow = null;
	
	protected static final String EDIT_URL = "/Agent/edit.zul";
	protected EditWindow editWindow = null;
	
	protected static final String DELETE_URL = "/Agent/delete.zul";
	protected DeleteWindow deleteWindow = null;
	
	protected BulkEditWindow bulkEditWindow = null;
	protected BulkDeleteWindow bulkDeleteWindow = null;
	
	protected static final String BULK_EDIT_URL = "/Agent/bulk-edit.zul";
	
	protected BulkResultsWindow bulkResultsWindow;

	protected ListWindow agentsListWindow = null;

	
	
	
	/**
	 * Serializable list-row wrapper that pairs an Agent with a UI selection flag and forwards most
	 * properties straight to the wrapped agent, so setters change that Agent object directly.
	 */
	public static class SelectableAgent implements Serializable{
		static final long serialVersionUID = 1L;
		protected Agent agent;
		protected Boolean selected = false;
		
		/**
		 * Re-reads the agent by id so the row holds the stored copy when one exists; if the lookup
		 * returns null, the agent passed in is kept as it is.
		 */
		public SelectableAgent(Agent agent){
			Agent existing = AgentFacade.getAgentById(agent.getId());
			this.agent = existing != null ? existing : agent;
		}
		
		
		public SelectableAgent(Agent agent, Boolean selected){
			this(agent);
			this.selected = selected;
		}
		
		public UUID getId() { return agent.getId(); }
		public void setId(UUID id) { this.agent.setId(id); }
	
		public String getDescription() {
			return agent.getDescription();
		}

		public void setDescription(String description) {
			agent.setDescription(description);
		}

		public String getHostname() {
			return agent.getHostname();
		}

		public void setHostname(String hostname) {
			agent.setHostname(hostname);
		}

		public Integer getPortNumber() {
			return agent.getPortNumber();
		}

		public void setPortNumber(Integer portNumber) {
			agent.setPortNumber(portNumber);
		}

		public OSType getAgentOSType() {
			return agent.getAgentOSType();
		}

		public void setAgentOSType(OSType agentOSType) {
			agent.setAgentOSType(agentOSType);
		}

		public Boolean getSelected() {
			return selected;
		}

		public void setSelected(Boolean selected) {
			this.selected = selected;
		}

		public Agent getAgent() {
			return agent;
		}

		public void setAgent(Agent agent) {
			this.agent = agent;
		}


		public CDP getCdp() {
			return agent.getCdp();
		}


		public void setCdp(CDP cdp) {
			agent.setCdp(cdp);;
		}
		
		/**
		 * Fails with a NullPointerException when the agent has no CDP, because getCdp() is
		 * dereferenced without a check.
		 */
		public String getCDPServerName(){
			return getCdp().getName();
		}


		public AgentType getAgentType() {
			return agent.getAgentType();
		}


		public void setAgentType(AgentType agentType) {
			agent.setAgentType(agentType);;
		}


		/**
		 * Filters permissions by the session user: a super user gets every entry, and anyone else
		 * gets only entries whose user is in their sub-user collection, so an entry for the
		 * session user themself is left out unless they are listed among their own sub-users.
		 */
		public Collection<UserAgentPermission> getUserAgentPermissions() {
			
			User currentUser = SessionUtil.getCurrentUser();
			
			Collection<UserAgentPermission> userAgentPerms = new ArrayList<UserAgentPermission>();
			
			for(UserAgentPermission uap : agent.getUsers()){
				if (currentUser.isSuperUser() || currentUser.getSubUsers().contains(uap.getUser())){
					userAgentPerms.add(uap);
				}
			}
			
			return userAgentPerms;
		}


		/**
		 * Replaces the contents of the agent's existing user collection in place (clear, then
		 * addAll) rather than swapping in the passed collection.
		 */
		public void setUserAgentPermissions(
				Collection<UserAgentPermission> userAgentPermissions) {
			agent.getUsers().clear();
			agent.getUsers().addAll(userAgentPermissions);
		}


		public Collection<GroupAgentPermission> getGroupAgentPermissions() {
			return agent.getGroups();
		}


		public void setGroupAgentPermissions(
				Collection<GroupAgentPermission> groupAgentPermissions) {
			agent.getGroups().clear();
			agent.getGroups().addAll(groupAgentPermissions);
			
		}


		public User getOwner() {
			return agent.getOwner();
		}


		public void setOwner(User owner) {
			agent.setOwner(owner);
		}


		public Integer getOwnerPermissions() {
			return agent.getOwnerPermissions();
		}


		public void setOwnerPermissions(Integer ownerPermissions) {
			agent.setOwnerPermissions(ownerPermissions);
		}


		public Boolean getMySQLAddOnEnabled() {
			return agent.getMySQLAddOnEnabled();
		}


		public String getLastKnownAgentVersion() {
			return agent.getLastKnownAgentVersion();
		}


		public void setLastKnownAgentVersion(String lastKnownAgentVersion) {
			agent.setLastKnownAgentVersion(lastKnownAgentVersion);
		}


		public String getLastKnownOsVersion() {
			return agent.getLastKnownOSVersion();
		}


		public void setLastKnownOSVersion(String lastKnownOSVersion) {
			agent.setLastKnownOSVersion(lastKnownOSVersion);
		}


		public String getLastKnownDriverVersion() {
			return agent.getLastKnownDriverVersion();
		}


		public void setLastKnownDriverVersion(String lastKnownDriverVersion) {
			agent.setLastKnownDriverVersion(lastKnownDriverVersion);
		}


		/**
		 * Equality and hash use only the agent id, so two wrappers of the same agent match
		 * whatever their selected flags are; sets and list lookups of rows depend on this.
		 */
		@Override
		public boolean equals(Object obj) {
		    if (obj == null) { return false; }
		    if (obj == this) { return true; }
		    if (obj.getClass() != getClass()) {
		      return false;
		    }
		    SelectableAgent rhs = (SelectableAgent) obj;
		    return new EqualsBuilder()
		    	.append(this.getId(), rhs.getId())
		    	.isEquals();
		}
		
		@Override
	    public int hashCode() {
	        return new HashCodeBuilder(17, 37).
			append(getId()).
			toHashCode();
		}
	}

	/**
	 * Descriptions are compared ignoring case, so "alpha" and "Alpha" tie; a null description on
	 * either side throws.
	 */
	public static final Comparator<SelectableAgent> DESC_ASC_COMP = new Comparator<SelectableAgent>(){
		public int compare(SelectableAgent o1, SelectableAgent o2) {
			return o1.getDescription().compareToIgnoreCase(o2.getDescription());
		}
	};
	
	/**
	 * Each "DSC" comparator swaps the operands of its "ASC" partner to reverse the order.
	 */
	public static final Comparator<SelectableAgent> DESC_DSC_COMP = new Comparator<SelectableAgent>(){
		public int compare(SelectableAgent o1, SelectableAgent o2) {
			return o2.getDescription().compareToIgnoreCase(o1.getDescription());
		}
	};
	
	
	public static final Comparator<SelectableAgent> HOST_ASC_COMP = new Comparator<SelectableAgent>(){
		public int compare(SelectableAgent o1, SelectableAgent o2) {
			return o1.getHostname().compareToIgnoreCase(o2.getHostname());
		}
	};
	
	public static final Comparator<SelectableAgent> HOST_DSC_COMP = new Comparator<SelectableAgent>(){
		public int compare(SelectableAgent o1, SelectableAgent o2) {
			return o2.getHostname().compareToIgnoreCase(o1.getHostname());
		}
	};
	
	/**
	 * Port numbers are compared as Integer values, so 80 sorts before 443; a null port throws.
	 */
	public static final Comparator<SelectableAgent> PORT_ASC_COMP = new Comparator<SelectableAgent>(){
		public int compare(SelectableAgent o1, SelectableAgent o2) {
			return o1.getPortNumber().compareTo(o2.getPortNumber());
		}
	};
	
	public static final Comparator<SelectableAgent> PORT_DSC_COMP = new Comparator<SelectableAgent>(){
		public int compare(SelectableAgent o1, SelectableAgent o2) {
			return o2.getPortNumber().compareTo(o1.getPortNumber());
		}
	};
	
	public static final Comparator<SelectableAgent> OS_TYPE_ASC_COMP = new Comparator<SelectableAgent>(){
		public int compare(SelectableAgent o1, SelectableAgent o2) {
			return o1.getAgentOSType().compareTo(o2.getAgentOSType());
		}
	};
	
	public static final Comparator<SelectableAgent> OS_TYPE_DSC_COMP = new Comparator<SelectableAgent>(){
		public int compare(SelectableAgent o1, SelectableAgent o2) {
			return o2.getAgentOSType().compareTo(o1.getAgentOSType());
		}
	};
	
	/**
	 * CDP names are compared case-sensitively, unlike description and hostname, so "Zeta" sorts
	 * before "alpha".
	 */
	public static final Comparator<SelectableAgent> CDP_ASC_COMP = new Comparator<SelectableAgent>(){
		public int compare(SelectableAgent o1, SelectableAgent o2) {
			return o1.getCdp().getName().compareTo(o2.getCdp().getName());
		}
	};
	
	public static final Comparator<SelectableAgent> CDP_DSC_COMP = new Comparator<SelectableAgent>(){
		public int compare(SelectableAgent o1, SelectableAgent o2) {
			return o2.getCdp().getName().compareTo(o1.getCdp().getName());
		}
	};
	
	
	/**
	 * Agents with no known version sort first; otherwise versions are compared as plain strings,
	 * so "10.1" sorts before "9.0".
	 */
	public static final Comparator<SelectableAgent> VERSION_ASC_COMP = new Comparator<SelectableAgent>(){
		public int compare(SelectableAgent o1, SelectableAgent o2) {
			if(o1.getLastKnownAgentVersion() == null){
				return o2.getLastKnownAgentVersion() == null ? 0 : -1;
			}else if(o2.getLastKnownAgentVersion() == null){
				return 1;
			}else{
				return o1.getLastKnownAgentVersion().compareTo(o2.getLastKnownAgentVersion());	
			}
			
		}
	};

	
	/**
	 * Mirror of the ascending case: when o2 has no version and o1 does, o1 comes first, so agents
	 * without a version sort last.
	 */
	public static final Comparator<SelectableAgent> VERSION_DSC_COMP = new Comparator<SelectableAgent>(){
		public int compare(SelectableAgent o1, SelectableAgent o2) {
			if(o2.getLastKnownAgentVersion() == null){
				return o1.getLastKnownAgentVersion() == null ? 0 : -1;
			}else if(o1.getLastKnownAgentVersion() == null){
				return 1;
			}else{
				return o2.getLastKnownAgentVersion().compareTo(o1.getLastKnownAgentVersion());
			}
			
		}
	};
	/**
	 * The null checks cover the row wrappers themselves; a null agent type inside a row is left to
	 * CompareToBuilder, which orders a null value before a non-null one.
	 */
	public static final Comparator<SelectableAgent> AGENT_TYPE_ASC_COMP = new Comparator<SelectableAgent>(){
		public int compare(SelectableAgent o1, SelectableAgent o2) {
			if((o1 == null) && (o2 != null)){
				return -1;
			}
			if((o1 != null) && (o2 == null)){
				return 1;
			}
			if((o1 == null) && (o2 == null)){
				return 0;
			}
			
			return new CompareToBuilder().append(o1.getAgentType(), o2.getAgentType()).toComparison();
		}
	};
	
	/**
	 * Reverses both the null-row ordering and the type comparison, so null rows come last.
	 */
	public static final Comparator<SelectableAgent> AGENT_TYPE_DSC_COMP = new Comparator<SelectableAgent>(){
		public int compare(SelectableAgent o1, SelectableAgent o2) {
			if((o1 == null) && (o2 != null)){
				return 1;
			}
			if((o1 != null) && (o2 == null)){
				return -1;
			}
			if((o1 == null) && (o2 == null)){
				return 0;
			}
			return new CompareToBuilder().append(o2.getAgentType(), o1.getAgentType()).toComparison();
		}
	};
	
	
	
	
	
	/**
	 * The event data must be a SelectableAgent; the panel's children are cleared first so only one
	 * detail window is shown at a time.
	 */
	public void onAgentSelected(Event evt){
		SelectableAgent agent = (SelectableAgent)evt.getData();
		Desktop desktop = Executions.getCurrent().getDesktop();
		Component parent = WebUtil.getComponentById(desktop, DETAIL_PANEL_ID);
		if(parent == null){
			throw new IllegalArgumentException("Could not identify agent details panel");
		}
		Center center = (Center)parent;
		center.getChildren().clear();
		DetailWindow detailWindow = (DetailWindow)Executions.createComponents(DETAIL_URL, center, null);
		detailWindow.setAgent(agent);
	}
	
	
	/**
	 * Opens the basic filter dialog as a highlighted (modal-style) window; onBasicFilter and
	 * onDoBasicFilter both expect this to have run first.
	 */
	public void onBasicFilterSetup(Event evt){
		basicFilterWindow = (BasicFilterWindow) Executions.createComponents(BASIC_FILTER_URL, null, null);
		basicFilterWindow.doHighlighted();
	}
	

	// triggers the long process on the client side
	public void onBasicFilter(Event evt){		
		if(basicFilterWindow == null){
			throw new IllegalStateException("BasicFilterWindow object is not available");
		}
		basicFilterWindow.validate();
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.filtering-list"));
		Events.echoEvent("onDoBasicFilter", basicFilterWindow, null);
	}
	
	//Stores the filter and publishes the filter changed event
	public void onDoBasicFilter(Event evt){
		if(basicFilterWindow == null){
			throw new IllegalStateException("BasicFilterWindow object is not available");
		}
		
		AgentListFilter filter = basicFilterWindow.getListFilter();
		sessionScope.put(LIST_FILTER_PARAM_KEY, filter);
		EventQueue<Event> agentEventQueue = EventQueues.lookup("agentEventQueue", org.zkoss.zk.ui.event.EventQueues.SESSION, true); 
		agentEventQueue.publish(new Event("onAgentFilterChanged",null,null));
		Clients.clearBusy();
		basicFilterWindow.detach();
		basicFilterWindow = null;
	}
	
	/**
	 * Same two-step flow as the basic filter, using the advanced filter page and its own window
	 * field.
	 */
	public void onAdvancedFilterSetup(Event evt){
		advancedFilterWindow = (AdvancedFilterWindow) Executions.createComponents( ADVANCED_FILTER_URL, null,  null);
		advancedFilterWindow.doHighlighted(); 
	}
	
	// triggers the long process on the client side
	public void onAdvancedFilter(Event evt){		
		if(advancedFilterWindow == null){
			throw new IllegalStateException("AdvancedFilterWindow object is not available");
		}
		advancedFilterWindow.validate();
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.filtering-list"));
		Events.echoEvent("onDoAdvancedFilter", advancedFilterWindow, null);
	}
	
	//Stores the filter and publishes the filter changed event
	public void onDoAdvancedFilter(Event evt){
		if(advancedFilterWindow == null){
			throw new IllegalStateException("AdvancedFilterWindow object is not available");
		}
		
		AgentListFilter filter = advancedFilterWindow.getListFilter();
		sessionScope.put(LIST_FILTER_PARAM_KEY, filter);
		EventQueue<Event> agentEventQueue = EventQueues.lookup("agentEventQueue", org.zkoss.zk.ui.event.EventQueues.SESSION, true); 
		agentEventQueue.publish(new Event("onAgentFilterChanged",null,null));
		Clients.clearBusy();
		advancedFilterWindow.detach();
		advancedFilterWindow = null;
	}
	
	
	/**
	 * Removing the session key means no filter is stored; the same change event is still published
	 * so listeners refresh.
	 */
	public void onClearFilter(Event evt){
		sessionScope.remove(LIST_FILTER_PARAM_KEY);
		EventQueue<Event> agentEventQueue = EventQueues.lookup("agentEventQueue", org.zkoss.zk.ui.event.EventQueues.SESSION, true); 
		agentEventQueue.publish(new Event("onAgentFilterChanged",null,null));
	}
	
	
	public void onCreateSetup(Event event){
		createWindow = (CreateWindow) Executions.createComponents(CREATE_URL, null, null);
		createWindow.doHighlighted();
	}
	
	/**
	 * Builds a new Agent from the create dialog's fields, trimming hostname and description; the
	 * dialog is closed only when the request is sent without error, so a failure leaves it open
	 * for another try.
	 */
	public void onCreateAgent(Event event){
		Clients.clearBusy();
		createWindow.validate();
		
		Agent agent = new Agent();
		agent.setCdp(createWindow.getCdp());
		agent.setHostname(createWindow.hostname.getValue().trim());
		agent.setDescription(createWindow.description.getValue().trim());
		agent.setPortNumber(createWindow.portNumber.getValue());
		
		// A super user picks the owner and its permission bitmask in the dialog; anyone else
		// becomes the owner with full permissions.
		if(SessionUtil.getCurrentUser().isSuperUser()){
			agent.setOwner(createWindow.getOwnerUser());
			agent.setOwnerPermissions(createWindow.getOwnerPerm().getPermissionsBitmask());
		}else{
			agent.setOwner(SessionUtil.getCurrentUser());
			agent.setOwnerPermissions(GrantedAgentPermission.FULL.getBitmask());
		}
		
		agent.setGroups(createWindow.getGroupsModel().getInnerList());
		agent.setUsers(createWindow.getUsersModel().getInnerList());
		agent.setMySQLAddOnEnabled(true);
		
		try{
			ControlMessagingFacade.requestCreateAgent(agent);
			WebUtil.showSuccessBox("Messages.UI-successfully-sent-create-agent-reqeust-to-cdp-server", agent.getCdp().getIpHost());
			createWindow.detach();
			createWindow = null;
		}catch(Exception ex){
			showErrorBox(ex, "Messages.UI.error-creating-agnet-on-cdp-server", agent.getCdp().getIpHost());
		}
	}
	
	
	/**
	 * Only power users get choices: the permissible users who are themselves power users, plus the
	 * current user, sorted for the dropdown; every other user gets an empty list.
	 */
	public List<User> getOwners(){
		List<User> users = new ArrayList<User>();
		
		if( SessionUtil.getCurrentUser().isPowerUser() ){
			for(User user : UserFacade.getPermissibleUsers(SessionUtil.getCurrentUser())){
				if( user.isPowerUser() ){
					users.add(user);
				}
			}
			
			if( SessionUtil.getCurrentUser().isPowerUser() ){
				users.add(SessionUtil.getCurrentUser());
			}
			Collections.sort(users, WebUtil.USER_DROPDOWN_COMPARATOR);
		}
		return users;
	}
	
	/**
	 * Loads the agent from its CDP server instead of the local store; each failure kind shows its
	 * own message and leaves agent null, so no edit window opens.
	 */
	public void onEditSetup(Event evt){
		SelectableAgent selAgent = (SelectableAgent)evt.getData();
		Agent agent = null;
		
		try{
			agent = ControlMessagingFacade.requestAgentFromCDP(selAgent.getCdp(), selAgent.getId());
		}catch(RemoteUnrecognizedException ue){
			showErrorBox("Messages.UI.cdp-does-not-recognize-this-request");
		}catch(RemoteException ex){
			showErrorBox(ex, "Messages.UI.not-supported-in-cdp-version");	
		}catch(ControlMessagingException ce){
			showErrorBox(ce, "Messages.UI.could-not-retrieve-agent-from-cdp");
		}
		
		if(agent != null){
			// Any edit window still open is detached first, so only one exists at a time.
			if(editWindow != null){
				editWindow.detach();
				editWindow = null;
			}
			editWindow = (EditWindow) Executions.createComponents(EDIT_URL, null, null);
			editWindow.setAgent(agent);
			if(agent.getDescription() != null){
				editWindow.setDescription( agent.getDescription() );
			}
			editWindow.setHostname(agent.getHostname());
			editWindow.setPortNumber(agent.getPortNumber());
			editWindow.setCdp(agent.getCdp());
			editWindow.doHighlighted();
		}
	}
	
	public void onEdit(Event evt){
		if(editWindow == null){
			throw new IllegalStateException("EditWindow object is not available");
		}
		editWindow.validate();
		
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.saving-changes"));
		Events.echoEvent("onDoEdit", editWindow, null);
	}
	
	
	/**
	 * Re-validates, then sends a fresh Agent with the original id and CDP and the edited values;
	 * permission entries are re-pointed at this new Agent object before being sent.
	 */
	public void onDoEdit(Event evt){
		Clients.clearBusy();
		
		editWindow.validate();
		
		Agent agent = new Agent();
		agent.setId( editWindow.agent.getId() );
		agent.setCdp( editWindow.agent.getCdp() );
		agent.setHostname( editWindow.hostname.getValue().trim() );
		agent.setDescription( editWindow.description.getValue().trim() );
		agent.setPortNumber( editWindow.portNumber.getValue() );
		
		agent.setOwner( editWindow.getOwnerUser() );
		agent.setOwnerPermissions( editWindow.getOwnerPerm().getPermissionsBitmask() );
		agent.setMySQLAddOnEnabled( true );
		
		Set<GroupAgentPermission> newGroupPerms = new HashSet<GroupAgentPermission>();
		Set<UserAgentPermission> newUserPerms = new HashSet<UserAgentPermission>();
		
		for(GroupAgentPermission g : editWindow.getGroupsModel().getInnerList()){
			g.setAgent(agent);
			newGroupPerms.add(g);
		}
		
		for(UserAgentPermission u : editWindow.getUsersModel().getInnerList()){
			u.setAgent(agent);
			newUserPerms.add(u);
		}
		// For a power user, the original agent's entries for groups they are not in and for users
		// who are not their sub-users are carried over into the request along with the dialog's
		// entries.
		if(SessionUtil.getCurrentUser().isPowerUser()){
			
			for(GroupAgentPermission g : editWindow.agent.getGroups()){
				if(! SessionUtil.getCurrentUser().getGroups().contains(g.getGroup())  ){
					g.setAgent(agent);
					newGroupPerms.add(g);
				}
			}
			
			for(UserAgentPermission u : editWindow.agent.getUsers()){
				if(! SessionUtil.getCurrentUser().getSubUsers().contains(u.getUser()) ){
					u.setAgent(agent);
					newUserPerms.add(u);
				}
			}
		}
		
		agent.setGroups(newGroupPerms);
		agent.setUsers(newUserPerms);
		
		try{
			ControlMessagingFacade.requestEditAgent(agent);
			WebUtil.showSuccessBox("Messages.UI-successfully-sent-edit-agent-reqeust-to-cdp-server", agent.getCdp().getIpHost());
			editWindow.detach();
			editWindow = null;
		}catch(Exception ex){
			debug.error(ex);
			showErrorBox(ex, "Messages.UI.error-editting-agnet-on-cdp-server", agent.getCdp().getIpHost());
		}
	}
	
	
	/**
	 * Sub users get no delete dialog and no message.
	 */
	public void onDeleteSetup(Event evt){
		
		if( SessionUtil.getCurrentUser().isSubUser() ){
			return;
		}
		
		SelectableAgent selectableAgent = (SelectableAgent)evt.getData();
		
		Agent agent = AgentFacade.getAgentById(selectableAgent.getId());
		// A CDP whose product version string contains "3.12" is refused with an error box before
		// any other check.
		if( agent.getCdp().getProductVersion().contains("3.12") ){
			showErrorBox("Messages.ControlMain.cdp-server-does-not-support-this-request", agent.getCdp().getIpHost());
			return;
		}
		// Only offer the delete dialog when the CDP server is reachable
		if( CDPCache.read(agent.getCdp().getId()) != null && CDPCache.read( agent.getCdp().getId() ).getStatus().equals(Status.OK)){
			Agent fullAgent = AgentFacade.getAgentById(selectableAgent.getId());
			
			// Stops at the first disk safe that has any policy; policies are reached only through
			// disk safes, so a true policy flag always comes with a true disk-safe flag.
			List<DiskSafe> disksafes = DiskSafeFacade.getDiskSafesForAgent(fullAgent);
			boolean associatedWithPolicies = false;
			for(int i=0; i < disksafes.size(); i++){
				DiskSafe ds = disksafes.get(i);
				
				int policyCount = PolicyFacade.getPoliciesForDiskSafe(ds).size();
				if(policyCount > 0){
					associatedWithPolicies = true;
					break;
				}
			}
			
			boolean associatedWithDiskSafes = ! disksafes.isEmpty();
			
			boolean associatedWithOtherUsers = false;
			boolean associatedWithOtherGroups = false;
			
			Collection<UserAgentPermission> uaperms = fullAgent.getUsers();
			Object[] uapermArray = uaperms.toArray();
			
			// Any user permission held by someone other than the current user, compared by id,
			// marks the agent as shared with other users.
			for(int i=0; i< uaperms.size(); i++){
				UserAgentPermission uaPerm = (UserAgentPermission) uapermArray[i];
				if(! uaPerm.getUser().getId().equals(SessionUtil.getCurrentUser().getId())){
					associatedWithOtherUsers = true;
					break;
				}
			}
			
			// Group sharing is taken from the first lookup, while user sharing comes from
			// fullAgent; any group entry at all sets the flag.
			if(agent.getGroups().size() > 0){
				associatedWithOtherGroups = true;
			}		
			
			// These flags are passed as arguments to the delete page so it can warn about what
			// removal affects.
			Map<Object,Object> arg = new HashMap<Object,Object>();
			arg.put("hasAssociations" , (associatedWithDiskSafes || associatedWithPolicies)  );
			arg.put("associatedWithDiskSafes" , associatedWithDiskSafes  );
			arg.put("associatedWithPolicies" , associatedWithPolicies );
			arg.put("hasOtherUsers" , associatedWithOtherUsers );
			arg.put("hasOtherGroups" , associatedWithOtherGroups );
			
			deleteWindow = (DeleteWindow) Executions.createComponents( DELETE_URL, null,  arg);
			deleteWindow.setAgent(selectableAgent);
			deleteWindow.doHighlighted(); 
			
		}else{
			showErrorBox("Messages.ControlMain.cdp-server-unreachable", agent.getCdp().getIpHost());
		}
	}
	// triggers the long process on the client side
	public void onDelete(Event evt){
		if(deleteWindow == null){
			throw new IllegalStateException("Delete window object is not available");
		}
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.deleting-agent"));
		Events.echoEvent("onDoDelete", deleteWindow, null);
	}
	
	
	/**
	 * Re-reads the agent by the window's stored id and asks its CDP server to remove it, passing
	 * whether disk safes go too.
	 */
	public void onDoDelete(Event evt){
		Clients.clearBusy();
		if(deleteWindow == null){
			throw new IllegalStateException("Delete window object is not available");
		}
		Agent agent = AgentFacade.getAgentById(deleteWindow.getAgent().getId());
		try{
			ControlMessagingFacade.requestRemoveAgent(agent, deleteWindow.isDeletingDiskSafes());
			try {
				Messagebox.show(ELFunctions.getMessageWithParams("Messages.UI.successfully-deleted-agent"), 
						ELFunctions.getLabel("Labels.UI.success"), Messagebox.OK, Messagebox.NONE);
			} catch (UiException ex) {
				ex.printStackTrace();
			}
		}catch(ControlMessagingException e){
			showErrorBox(e.getMsgKey(), agent.getHostname());
		}catch(Exception ex){
			showErrorBox(ex, "Messages.UI.could-not-delete-agent", agent.getDescription());
		}
		
		// Reached after success or a caught failure, so the delete dialog is closed either way.
		deleteWindow.detach();
		deleteWindow = null;
	}
	
}
