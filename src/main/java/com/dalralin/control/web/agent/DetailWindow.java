/*
 * Shows one agent in a ZK detail window: its user and group permissions, its disk safes, and
 * disk-safe and policy list tabs filtered to this agent. afterCompose subscribes to the
 * application-scoped "agentEventQueue". An update for this agent reloads the view through
 * setAgent, and a deletion replaces the window's content with a notice. setAgent must be called
 * before a tab or button handler runs, because every handler reads the agent field. The buttons
 * open group, user and CDP detail windows highlighted over this one.
 */
package com.dalralin.control.web.agent;

import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.dao.pojo.GrantedAgentPermission;
import com.dalralin.control.dao.pojo.Group;
import com.dalralin.control.dao.pojo.GroupAgentPermission;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.dao.pojo.UserAgentPermission;
import com.dalralin.control.facade.CDPFacade;
import com.dalralin.control.facade.DiskSafeFacade;
import com.dalralin.control.facade.GroupFacade;
import com.dalralin.control.facade.UserFacade;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.WebUtil;
import com.dalralin.control.web.component.BaseDetailWindow;
import com.dalralin.backup.server.web.component.zul.ImageLabel;
import com.dalralin.control.web.disksafe.DiskSafeListFilter;
import com.dalralin.control.web.filter.ArrayListFilter;
import com.dalralin.backup.server.web.filter.StringFilter;
import com.dalralin.backup.server.web.filter.StringFilterType;
import com.dalralin.control.web.policy.PolicyListFilter;
import com.dalralin.control.web.session.SessionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Tabpanel;

public class DetailWindow extends BaseDetailWindow {
	static final long serialVersionUID = 1L;
	/**
	 * Returned to BaseDetailWindow through getModalHeight and getModalWidth.
	 */
	final static Integer MODAL_HEIGHT = 450;
	final static Integer MODAL_WIDTH = 650;
	
	protected Controller.SelectableAgent agent;
	protected AnnotateDataBinder binder;
	/**
	 * Set to this in afterCompose; onAgentDelete clears and refills the window through it.
	 */
	protected DetailWindow local;
	protected Tabpanel diskSafesTabPanel;
	/**
	 * Null until the disk-safes tab is first selected; once set, later selections reuse the built
	 * list instead of recreating it.
	 */
	protected com.dalralin.control.web.disksafe.ListWindow diskSafesListWindow = null;
	protected Tabpanel policiesTabPanel;
	protected com.dalralin.control.web.policy.ListWindow policiesListWindow = null;

	/**
	 * These start empty and are refilled on every setAgent call; the binder exposes them as
	 * usersModel, groupsModel and diskSafes.
	 */
	protected ListModelList usersModel = new BindingListModelList(new ArrayList(), false);
	protected ListModelList groupsModel = new BindingListModelList(new ArrayList(), false);
	protected ListModelList diskSafesModel = new BindingListModelList(new ArrayList(), false);
	
	protected Checkbox diskSafeStateOpen;
	protected Checkbox diskSafeStateClosed;
	
	public void afterCompose() {
		Components.wireVariables(this, this);
		Components.addForwards(this, this);	
		local = this;
		// The final argument creates the queue if it does not exist yet; with application scope,
		// the listener receives events published from any session.
		EventQueues.lookup("agentEventQueue", "application", true).subscribe(new EventListener() {
			@Override
			public void onEvent(Event event) throws Exception {
				String eventName = event.getName();
				// Any other event name on the queue is ignored.
				if(eventName.equals("onAgentUpdated")) {
					onAgentUpdate(event);
					
				} else if(eventName.equals("onAgentDeleted")) {
					onAgentDelete(event);
				}
			}
		});
	}
	
	public void setAgent(Controller.SelectableAgent agent) {
		this.agent = agent;	
		User currentUser = SessionUtil.getCurrentUser();
		// Refreshed before the models are filled, because the power-user branch below filters
		// permissions against these sub-users.
		currentUser.setSubUsers(UserFacade.getInstance().getAccessibleUsers(currentUser));
		
		// The binder and its three model beans are set up only on the first call, while the agent
		// bean is rebound on every call, including reloads from update events.
		if(binder==null) {
			binder = new AnnotateDataBinder(this);
			binder.bindBean("usersModel", usersModel);
			binder.bindBean("groupsModel", groupsModel);			
			binder.bindBean("diskSafes", diskSafesModel);			
		}	
			
		binder.bindBean("agent", this.agent);
		// The models are cleared before refilling so that repeated calls do not duplicate rows.
		usersModel.clear();
		groupsModel.clear();			
		diskSafesModel.clear();	
		// Super users see every permission. A power user who may edit this agent's users sees only
		// permissions of his sub-users and his own groups, plus all disk safes. Any other user
		// gets empty lists.
		if(currentUser.isSuperUser()) {
			usersModel.addAll(agent.getUserAgentPermissions());
			groupsModel.addAll(agent.getGroupAgentPermissions());	
			diskSafesModel.addAll(DiskSafeFacade.getDiskSafesForAgent(agent.getAgent()));
		} else if(currentUser.isPowerUser() && UserFacade.getInstance().canUserEditAgentUsers(currentUser, agent.getAgent())) {
			if(!currentUser.getSubUsers().isEmpty()) {
				for(UserAgentPermission uap : agent.getUserAgentPermissions()) {				
					if(currentUser.getSubUsers().contains(uap.getUser())) {
						usersModel.add(uap);
					}
				}
			}
			if(!currentUser.getGroups().isEmpty()) {
				for(GroupAgentPermission gap : agent.getGroupAgentPermissions()) {				
					if(currentUser.getGroups().contains(gap.getGroup())) {
						groupsModel.add(gap);
					}
				}
			}

			diskSafesModel.addAll(DiskSafeFacade.getDiskSafesForAgent(agent.getAgent()));
		}		
		
		// Pushes all bound beans into the UI after the models have been rebuilt.
		binder.loadAll();
	}
	
	public void onSelect$diskSafesTab(Event event) {
		if(diskSafesListWindow!=null) {
			return;
		}
		// This is a CONTAINS match on the trimmed description, so disk safes of agents whose names
		// include this one as a substring also match.
		StringFilter nameFilter = new StringFilter();
		nameFilter.setFilterType(StringFilterType.CONTAINS);
		nameFilter.setValue(agent.getDescription().trim());	
		DiskSafeListFilter filter = new DiskSafeListFilter();
		filter.addPropertyFilter("agentName", nameFilter);		
		
		Map argMap = new HashMap();
		argMap.put("localFilter", filter);
		// The list window is created with this window as parent, then moved into the tab panel
		// after the panel's placeholder children are cleared.
		diskSafesListWindow = (com.dalralin.control.web.disksafe.ListWindow)Executions.createComponents("/DiskSafe/list.zul", this, argMap);
		diskSafesTabPanel.getChildren().clear();
		diskSafesTabPanel.getChildren().add(diskSafesListWindow);		
	}	
	

	public void onSelect$policiesTab(Event event) {
		if(policiesListWindow!=null) {
			return;
		}
		
		// The filter keeps policies whose agent is in a one-element list holding this agent; null
		// agents are excluded.
		ArrayListFilter agentsFilter = new ArrayListFilter();
		agentsFilter.setAllowNull(false);
		agentsFilter.setShouldContain(true);
		ArrayList<Agent> agents = new ArrayList<Agent>();
		agents.add(agent.getAgent()); 
		agentsFilter.setValue((ArrayList)agents);	
		
		PolicyListFilter filter = new PolicyListFilter();
		filter.addPropertyFilter("agent", agentsFilter);
		
		Map argMap = new HashMap();
		argMap.put("localFilter", filter);
		policiesListWindow = (com.dalralin.control.web.policy.ListWindow)Executions.createComponents("/Policy/list.zul", this, argMap);
		policiesTabPanel.getChildren().clear();
		policiesTabPanel.getChildren().add(policiesListWindow);		
	}	
	
	public void onClick$groupDetailButton(Event evt) {
		// The permission bound to the clicked row is read, and the group is then fetched fresh by
		// id, so the detail window shows the stored state rather than the row's copy.
		GroupAgentPermission perm  = (GroupAgentPermission)WebUtil.getRowBindingData(evt);
		
		com.dalralin.control.web.group.DetailWindow detailWindow = (com.dalralin.control.web.group.DetailWindow)Executions.createComponents("/Group/detail.zul", null, null);
		Group group = GroupFacade.getInstance().findById(perm.getGroup().getId());
		com.dalralin.control.web.group.Controller.SelectableGroup sgrp = new com.dalralin.control.web.group.Controller.SelectableGroup(group);
		detailWindow.setGroup(sgrp);
		doHighlighted(detailWindow);
	}
	
	public void onClick$userDetailButton(Event evt) {
		UserAgentPermission perm = (UserAgentPermission)WebUtil.getRowBindingData(evt);
		com.dalralin.control.web.user.DetailWindow detailWindow = (com.dalralin.control.web.user.DetailWindow)Executions.createComponents("/User/detail.zul", null, null);
		User user = UserFacade.getInstance().findById(perm.getUser().getId());
		com.dalralin.control.web.user.Controller.SelectableUser susr = new com.dalralin.control.web.user.Controller.SelectableUser(user);
		detailWindow.setUser(susr);
		doHighlighted(detailWindow);
	}
	
	/**
	 * Null and two marker strings from getDashboardURL each map to an error box naming the CDP;
	 * any other value is treated as a URL and opened in a new browser window.
	 */
	public void onClick$cdpServerAnchor(Event event) {
		if(agent.getCdp() != null) {
			String url = WebUtil.getDashboardURL(agent.getCdp()); 
			if(url==null) {
				// something went wrong logging in..
				showErrorBox("Messages.UI.could-not-log-into-cdp", new Object[]{agent.getCdp().getName()});
				
			} else if(url=="nouser") {
				// this cdp does not have our user..
				showErrorBox("Messages.UI.user-does-not-exists-on-cdp", new Object[]{agent.getCdp().getName()});
				
			} else if(url=="notregistered") {
				// the cdp has not provided us with our registration 
				showErrorBox("Messages.UI.cdp-not-registered",new Object[]{agent.getCdp().getName()} );
				
			} else {
				Executions.getCurrent().sendRedirect(url, "_blank");					
			}
		}
	}
	
	public void onClick$viewCDPButton(Event evt) {
		com.dalralin.control.web.cdp.DetailWindow detailWindow = (com.dalralin.control.web.cdp.DetailWindow)Executions.createComponents("/CDP/detail.zul", null, null);
		// The agent must have a CDP here, because its id is read without a null check before the
		// stored CDP is fetched.
		CDP cdp = CDPFacade.getCDPById(agent.getCdp().getId());
		detailWindow.setCDP( new com.dalralin.control.web.cdp.Controller.SelectableCDP(cdp) );
		doHighlighted(detailWindow);
	}	
	

	@Override
	protected Integer getModalHeight() {
		return MODAL_HEIGHT;
	}

	
	@Override
	protected Integer getModalWidth() {
		return MODAL_WIDTH;
	}
	
	
	/**
	 * Updates for other agents are ignored. If the user no longer has the AGENT permission, the
	 * window closes; otherwise the agent shown here is reloaded.
	 */
	private void onAgentUpdate(final Event event) {
		Controller.SelectableAgent selected = (Controller.SelectableAgent)event.getData();
		// Relies on SelectableAgent.equals to decide whether the event concerns the agent shown
		// here.
		if(!selected.equals(agent)) {
			return;
		}
		if(!SessionUtil.userHasAgentPermission(selected.getAgent(), GrantedAgentPermission.AGENT)) {
			detach();
			return;
		}
		// The event's object replaces the current agent, and every model is rebuilt from it.
		setAgent(selected);
	}
	
	private void onAgentDelete(final Event event) {
		Controller.SelectableAgent selected = (Controller.SelectableAgent)event.getData();
		if(!selected.equals(agent)) {
			return;
		}
		// The window stays open, but its children and caption are removed so that nothing stale
		// remains, and only the removal notice is shown.
		local.getChildren().clear();
		if(local.getCaption()!=null) {
			local.getCaption().detach();
		}


		// show a message that this agent is removed
		ImageLabel deletedLabel = new ImageLabel();
		deletedLabel.setLabel(ELFunctions.getMessage("Messages.UI.the-agent-you-were-viewing-has-been-removed"));
		deletedLabel.setImage(ELFunctions.getImageURL("error", "small"));	
		local.appendChild(deletedLabel);
	}
	

}
