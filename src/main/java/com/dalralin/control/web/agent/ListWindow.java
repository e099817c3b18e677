/*
 * Keeps a paged, sortable listbox of the agents the current user may edit in step with agent
 * changes made anywhere in the application. On compose it wires child components, restores the
 * page size, fills the model from the user's editable agents (skipping those whose CDP is
 * disabled), applies any session filter and sorts by the active column header. It then subscribes
 * to an application-wide queue for agent create, update and delete events and to a session queue
 * for filter changes, and patches the model in place. Row clicks and the bulk buttons post setup
 * events carrying one agent or the list of checked agents.
 */
package com.dalralin.control.web.agent;

import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.facade.UserFacade;
import com.dalralin.control.task.TaskException;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.WebUtil;
import com.dalralin.control.web.agent.Controller.SelectableAgent;
import com.dalralin.control.web.component.GenericAbstractListWindow;
import com.dalralin.control.web.session.SessionUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.EventQueue;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Button;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Listbox;
import org.zkoss.zul.Listhead;
import org.zkoss.zul.Listitem;
import org.zkoss.zul.Paging;
import org.zkoss.zul.Listheader;

public class ListWindow extends GenericAbstractListWindow implements
		AfterCompose {
	static final long serialVersionUID = 1L;
	/**
	 * Key passed to the inherited page-size helpers when loading and saving the page size.
	 */
	protected static final String RESULTS_PER_PAGE_KEY = "agentsPerPage";
	private Listbox agentsListbox;
	private Paging listPager;
	private Intbox itemsPerPage;
	private static final int DEFAULT_MAX_ITEMS_PER_PAGE = 25;
	private static final int DEFAULT_ITEMS_PER_PAGE = 10;
	/**
	 * Backs the agents list through getAgentsModel; every handler here adds, replaces, removes and
	 * reorders SelectableAgent entries in this one model.
	 */
	private BindingListModelList agentsListModel = new BindingListModelList(new ArrayList(),false);
	private Checkbox checkAllCheckbox;
	protected Button bulkEditButton;
	protected Button bulkDeleteButton;
	protected EventListener applicationEventListener;
	protected EventListener sessionEventListener;
	protected EventListener cleanUpEventListener;
	protected ListWindow local;
	/**
	 * Defaults used by sortAgentsListModel when no column header has a sort direction other than
	 * natural.
	 */
	protected static final Boolean DEFAULT_SORT_ASCENDING = true;
	protected static final Comparator<?> DEFAULT_SORT_COMPARATOR = Controller.DESC_ASC_COMP;
	
	/**
	 * Variables and forwards must be wired before the page size and model are loaded, and the
	 * model is sorted once it has been filled.
	 */
	public void afterCompose(){
		Components.wireVariables(this, this);
		Components.addForwards(this, this);		
		loadItemsPerPage(RESULTS_PER_PAGE_KEY,itemsPerPage,listPager,DEFAULT_MAX_ITEMS_PER_PAGE,DEFAULT_ITEMS_PER_PAGE);		
		updateAgentsListModel();
		sortAgentsListModel();
		this.agentsListbox = (Listbox)getFellow("agentsListbox");	
		
		// The third argument creates the queue if absent; application scope means agent events
		// published from any user's session reach this listener.
		EventQueue applicationEventQueue = EventQueues.lookup("agentEventQueue",EventQueues.APPLICATION,true);		
		applicationEventQueue.subscribe(new EventListener(){
			@Override
			public void onEvent(Event event) throws Exception {
				String eventName  = event.getName();
				if( eventName.equals("onAgentCreated")){
					onAgentCreated(event);
				}else if( eventName.equals("onAgentUpdated")){
					onAgentUpdated(event);
				}else if( eventName.equals("onAgentDeleted")){
					onAgentDeleted(event);
				}
			}
		});
		// Same queue name but session scope, so only filter changes made in this user's session
		// trigger a full reload.
		EventQueue sessionEventQueue = EventQueues.lookup("agentEventQueue",EventQueues.SESSION,true);
		sessionEventQueue.subscribe(new EventListener(){
			@Override
			public void onEvent(Event event) throws Exception {
				String eventName  = event.getName();
				if( eventName.equals("onAgentFilterChanged")){
					updateAgentsListModel();
				}
			}
		});
	}
			
	public ListModelList getAgentsModel(){
		return agentsListModel;
	}

	public void onClick$editAgent(Event event){
		// Resolves the agent bound to the clicked row and posts it with no target component,
		// leaving the edit setup to whatever handles onEditSetup.
		SelectableAgent agent = (SelectableAgent)WebUtil.getRowBindingData(event);
		Events.postEvent(new Event("onEditSetup",null,agent));
	}
	public void onClick$deleteAgent(Event event){
		SelectableAgent agent = (SelectableAgent)WebUtil.getRowBindingData(event);
		Events.postEvent(new Event("onDeleteSetup",null,agent));
	}
	
	/**
	 * Enter and change both go through an echoed event, so the busy mask reaches the client before
	 * the reload work runs.
	 */
	public void onOK$itemsPerPage(Event evt){
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
		Events.echoEvent("onItemsPerPageChanged",this, null);		
	}
		
	public void onChange$itemsPerPage(Event evt){
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
		Events.echoEvent("onItemsPerPageChanged",this, null);		
	}
	/**
	 * Applies the new page size via the inherited helper and reloads the model, then echoes
	 * onClearBusy so the mask is removed in a later round trip.
	 */
	public void onItemsPerPageChanged(Event event) throws TaskException{
		setItemsPerPage(RESULTS_PER_PAGE_KEY,itemsPerPage,listPager,DEFAULT_MAX_ITEMS_PER_PAGE,DEFAULT_ITEMS_PER_PAGE);		
		updateAgentsListModel();
		Events.echoEvent("onClearBusy",this, null);
	}
	public void onClearBusy(Event event){
		Clients.clearBusy();
	}
	public void onCheck$agentCheckbox(Event evt){
		setButtonStates();
	}
	
	/**
	 * Echoed like the page-size change so the busy mask shows while every row is updated.
	 */
	public void onCheck$checkAllCheckbox(Event evt){
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
		Events.echoEvent("onDoCheckAll",this, null);		
	}
	
	/**
	 * When an agent has been selected
	 */
	public void onSelect$agentsListbox(Event event){		
		SelectableAgent agent = (SelectableAgent)WebUtil.getRowBindingData(event);
		Events.postEvent(new Event("onAgentSelected",null,agent));
	}
	
	/**
	 * Agents without a CDP are ignored. The URL helper returns null or one of two marker strings
	 * when it cannot give a dashboard address; each case shows its own error with the CDP name,
	 * and any other value opens the dashboard in a new window.
	 */
	public void onClick$cdpServerAnchor(Event event){
		SelectableAgent agent = (SelectableAgent)WebUtil.getRowBindingData(event);
		
		if(agent.getCdp() != null) {		
			String url = WebUtil.getDashboardURL(agent.getCdp());
			
			if(url == null) {
				showErrorBox("Messages.UI.could-not-log-into-cdp", new Object[] {agent.getCdp().getName()});					
			} else if(url == "nouser") {
				showErrorBox("Messages.UI.user-does-not-exists-on-cdp", new Object[] {agent.getCdp().getName()});
			} else if(url == "notregistered") {
				showErrorBox("Messages.UI.cdp-not-registered", new Object[] {agent.getCdp().getName()});					
			} else {
				Executions.getCurrent().sendRedirect(url, "_blank");
			}
		}
	}
	
	public void onClick$bulkEditButton(Event event){
		Events.postEvent(new Event("onBulkEditSetup",null,getSelectedAgents()));
	}
	public void onClick$bulkDeleteButton(Event event){
		Events.postEvent(new Event("onBulkDeleteSetup",null,getSelectedAgents()));		
	}
	
	/**
	 * Copies the master checkbox state to every agent; writing the same object back with set makes
	 * the model notify the listbox so each row redraws. The button states follow, and the mask
	 * shown by the check handler is cleared.
	 */
	public void onDoCheckAll(Event evt){
		for(int x = 0;  x < agentsListModel.getSize(); x++ ){
			SelectableAgent agent = (SelectableAgent)agentsListModel.get(x);
			agent.setSelected(checkAllCheckbox.isChecked());
			agentsListModel.set(x, agent);
		}
		setButtonStates();
		Clients.clearBusy();
	}
	/**
	 * Agents the current user may not view are ignored, and an agent the model already contains
	 * (by equals) is not added a second time.
	 */
	protected void onAgentCreated(Event event){
		SelectableAgent agent = (SelectableAgent)event.getData();
		if( UserFacade.getInstance().canUserViewAgent(SessionUtil.getCurrentUser(), agent.getAgent()) == false){
			return;
		}
		if( agentsListModel.contains(agent) == false ){
			agentsListModel.add(agent);
			sortAgentsListModel();
		}
	}
	/**
	 * An update can revoke visibility, so an agent the user can no longer view is removed if
	 * listed. A visible agent already listed is replaced in place; one not listed is added only
	 * when there is no session filter or it matches. The list is re-sorted because the update may
	 * change sort keys.
	 */
	protected void onAgentUpdated(Event event){
		SelectableAgent agent = (SelectableAgent)event.getData();
		if( UserFacade.getInstance().canUserViewAgent(SessionUtil.getCurrentUser(), agent.getAgent()) == false){
			if( agentsListModel.contains(agent) ){
				agentsListModel.remove(agentsListModel.indexOf(agent));											
				sortAgentsListModel();
			}
			return;
		}
		
		if( agentsListModel.contains(agent) ){
			agentsListModel.set(agentsListModel.indexOf(agent), agent);						
		}else{
			//Only add this agent if it matches the agent filter
			AgentListFilter filter = (AgentListFilter)getAttribute("agentsListFilter",4);
			if( filter == null || filter.matches(agent) ){
				agentsListModel.add(agent);
			}
		}
		
		sortAgentsListModel();//Sort list		
	}
	/**
	 * Nothing happens for agents the user cannot view; otherwise the agent is removed if listed
	 * and any component with id deleteWindow on this desktop is detached.
	 */
	protected void onAgentDeleted(Event event){
		SelectableAgent agent = (SelectableAgent)event.getData();
		if( UserFacade.getInstance().canUserViewAgent(SessionUtil.getCurrentUser(), agent.getAgent()) == false){
			return;
		}		
		if(agentsListModel.contains(agent)){
			agentsListModel.remove(agent);
			sortAgentsListModel();//Resort list to match new size
		}
		Component deleteWindow = WebUtil.getComponentById(Executions.getCurrent().getDesktop(), "deleteWindow");
		if( deleteWindow != null ){
			deleteWindow.detach();
		}
		
	}

	/**
	 * Rebuilds the model from scratch: remembers the agent on the selected row, clears, refills
	 * from the full list (filtered when a session filter is set), and reselects that agent if it
	 * is still present so a reload keeps the selection. The header sort direction is then
	 * reapplied.
	 */
	protected void updateAgentsListModel(){
		AgentListFilter filter = (AgentListFilter)getAttribute("agentsListFilter",4);
		Listitem listitem = agentsListbox.getSelectedItem();
		SelectableAgent selected = null;
		if( listitem != null ){
			selected = (SelectableAgent)listitem.getValue();
		}
		agentsListModel.clear();
		if( filter != null ){
			agentsListModel.addAll(filter.filter(getFullAgentsList()));
		}else{
			agentsListModel.addAll(getFullAgentsList());
		}		
		if( selected != null && agentsListModel.contains(selected) ){
			agentsListbox.setSelectedIndex(agentsListModel.indexOf(selected));
		}
		WebUtil.sortHeaderAndSetDirection(agentsListbox, agentsListModel);
	}
	
	/**
	 * Builds a new SelectableAgent wrapper for each editable agent whose CDP is enabled, so every
	 * reload replaces the earlier wrapper objects.
	 */
	protected List<SelectableAgent> getFullAgentsList(){
		User currentUser = SessionUtil.getCurrentUser();
		List<Agent> agents = UserFacade.getInstance().getEditableAgentsForUser(currentUser);
		List<SelectableAgent> selectableAgents = new ArrayList<SelectableAgent>(agents.size());
		for(Agent a : agents ){
			if( !a.getCdp().isEnabled() ){
				continue;
			}
			selectableAgents.add( new SelectableAgent(a));
		}
		return selectableAgents;	
	}

	/**
	 * Bulk buttons are enabled only while at least one agent is checked; the scan stops at the
	 * first checked one. With none checked the master checkbox is also cleared, but this method
	 * never checks it.
	 */
	protected void setButtonStates(){
		boolean anySelected = false;
		for(int x = 0; x < agentsListModel.size(); x++ ){
			SelectableAgent agent = (SelectableAgent)agentsListModel.get(x);
			if(agent.getSelected()){
				anySelected = true;
				break;
			}
		}
		bulkEditButton.setDisabled( !anySelected );
		bulkDeleteButton.setDisabled( !anySelected );
		
		if( !anySelected ){
			checkAllCheckbox.setChecked(false);
		}
	}	
	/**
	 * Collects checked agents in model order; the list is empty when none are checked.
	 */
	public List<SelectableAgent> getSelectedAgents(){
		List<SelectableAgent> agents = new ArrayList<SelectableAgent>();
		for(int x = 0; x < agentsListModel.getSize(); x++ ){
			SelectableAgent agent = (SelectableAgent)agentsListModel.getElementAt(x);
			if(agent.getSelected()){
				agents.add(agent);
			}
		}
		return agents;
	}
	/**
	 * Maps the URL helper's results the same way as the dashboard anchor, but opens the CDP's
	 * agents page.
	 */
	public void onClick$agentButton(Event event){
		SelectableAgent agent = (SelectableAgent)WebUtil.getRowBindingData(event);
		String cdpURL = WebUtil.getAgentsURL(agent.getCdp());
		
		if( cdpURL == null ) {
			showErrorBox("Messages.UI.could-not-log-into-cdp", new Object[] {agent.getCdp().getName()});					
		} else if(cdpURL == "nouser") {
			showErrorBox("Messages.UI.user-does-not-exists-on-cdp", new Object[] {agent.getCdp().getName()});
		} else if(cdpURL == "notregistered") {
			showErrorBox("Messages.UI.cdp-not-registered", new Object[] {agent.getCdp().getName()});					
		} else {
			Executions.getCurrent().sendRedirect(cdpURL, "_blank");
		}								
		
	}
	
	/**
	 * Uses the first header whose direction is not natural: a header set to descending gives
	 * ascending false and that header's descending comparator. With no such header the default
	 * comparator sorts ascending.
	 */
	protected void sortAgentsListModel(){
		Boolean ascending = DEFAULT_SORT_ASCENDING; //default sort order
		Comparator<?> comparator = DEFAULT_SORT_COMPARATOR; //default sort comparator
		Listheader listheader = getSortedHeader();
		if( listheader != null ){
			ascending = listheader.getSortDirection().equals("ascending");
			comparator = ascending ? listheader.getSortAscending() : listheader.getSortDescending();
		}
		agentsListModel.sort(comparator,ascending);
	}
	

	/**
	 * Returns the first header in column order that has an active sort, or null when every header
	 * is natural.
	 */
	public Listheader getSortedHeader(){
		Listhead listhead = agentsListbox.getListhead();
		for (Object c : WebUtil.getChildrenByClass(listhead,Listheader.class)) {
			final Listheader hdr = (Listheader) c;
			// Make sure the header is not set to natural.
			if (!hdr.getSortDirection().equals("natural"))
				return hdr;
		}
		return null;
	}	
}
