/*
 * Shows one agent's details in a modal window and keeps the view in step with other sessions'
 * changes. setAgent fills the user-permission, group-permission and disk-safe list models
 * according to the current user's role and reloads the data binder. The disk-safe and policy tabs
 * build their list windows only on first selection. Buttons open highlighted detail windows for a
 * permission's group or user or for the agent's CDP. A listener on the application-wide agent
 * queue reloads the window when this agent is updated, and replaces its content with a notice when
 * it is deleted.
 */
package com.dalralin.control.web.agent;

import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.dao.pojo.DiskSafe;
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
import com.dalralin.control.web.component.zul.ImageLabel;
import com.dalralin.control.web.disksafe.DiskSafeListFilter;
import com.dalralin.control.web.filter.ArrayListFilter;
import com.dalralin.control.web.filter.StringFilter;
import com.dalralin.control.web.filter.StringFilterType;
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

	static final long serialVersionUID = 1l;

	/**
	 * Fixed modal dimensions, handed to the base class through getModalHeight and getModalWidth.
	 */
	final static Integer MODAL_HEIGHT = 450;
	final static Integer MODAL_WIDTH = 650;

	protected Controller.SelectableAgent agent;

	protected AnnotateDataBinder binder;

	/**
	 * Assigned in afterCompose and used by onAgentDelete, so it is null until afterCompose has
	 * run.
	 */
	protected DetailWindow local;

	protected Tabpanel diskSafesTabPanel;
	/**
	 * Stays null until the disk-safes tab is first selected; once set, later selections return
	 * early so the list is created only once.
	 */
	protected com.dalralin.control.web.disksafe.ListWindow diskSafesListWindow = null;

	protected Tabpanel policiesTabPanel;
	protected com.dalralin.control.web.policy.ListWindow policiesListWindow = null;

	/**
	 * The three models start empty and are never replaced. setAgent clears and refills them, and
	 * the binder exposes them as usersModel, groupsModel and diskSafes.
	 */
	protected ListModelList<UserAgentPermission> usersModel = new BindingListModelList(
			new ArrayList<UserAgentPermission>(), false);
	protected ListModelList<GroupAgentPermission> groupsModel = new BindingListModelList(
			new ArrayList<GroupAgentPermission>(), false);
	protected ListModelList<DiskSafe> diskSafesModel = new BindingListModelList(
			new ArrayList<DiskSafe>(), false);

	protected Checkbox diskSafeStateOpen;
	protected Checkbox diskSafeStateClosed;

	@Override
	public void afterCompose() {
		// wire the zul components to the matching fields
		Components.wireVariables(this, this);

		// addForwards will process the wireEventListeners
		// and map html events to handler (like onClick to onClick$...)
		Components.addForwards(this, this);

		local = this;

		// listen for agent updates and deletions on the application-wide
		// agent queue
		EventQueues.lookup("agentEventQueue",
				EventQueues.APPLICATION, true).subscribe(new EventListener() {
			@Override
			public void onEvent(Event event) throws Exception {
				String eventName = event.getName();
				if (eventName.equals("onAgentUpdated")) {
					onAgentUpdate(event);
				} else if (eventName.equals("onAgentDeleted")) {
					onAgentDelete(event);
				}
			}
		});
	}

	/**
	 * Can be called again for the same window, for example from onAgentUpdate, so every step below
	 * must give the same result on a repeat call.
	 */
	public void setAgent(Controller.SelectableAgent agent) {
		this.agent = agent;

		final User currentUser = SessionUtil.getCurrentUser();

		// The binder is created on the first call only, because the model objects it binds never
		// change; the agent bean is rebound on every call since the selected agent may differ.
		if (binder == null) {
			binder = new AnnotateDataBinder(this);
			binder.bindBean("usersModel", usersModel);
			binder.bindBean("groupsModel", groupsModel);
			binder.bindBean("diskSafes", diskSafesModel);
		}

		binder.bindBean("agent", this.agent);

		// Clearing before refilling keeps a reload of the same agent from duplicating rows.
		usersModel.clear();
		groupsModel.clear();
		diskSafesModel.clear();

		// A super user sees every permission row; a power user allowed to edit this agent's users
		// sees only rows for their own sub-users and groups; any other user ends with all three
		// models empty, disk safes included.
		if (currentUser.isSuperUser()) {
			usersModel.addAll(agent.getUserAgentPermissions());
			groupsModel.addAll(agent.getGroupAgentPermissions());
			diskSafesModel
					.addAll(DiskSafeFacade.getDiskSafesForAgent(agent.getAgent()));
		} else if (currentUser.isPowerUser()
				&& UserFacade.canUserEditAgentUsers(currentUser,
						agent.getAgent())) {
			// set user and group permissions models
			if (!currentUser.getSubUsers().isEmpty()) {
				for (UserAgentPermission uap : agent.getUserAgentPermissions()) {
					if (currentUser.getSubUsers().contains(uap.getUser())) {
						usersModel.add(uap);
					}

				}
			}
			if (!currentUser.getGroups().isEmpty()) {
				for (GroupAgentPermission gap : agent
						.getGroupAgentPermissions()) {

					if (currentUser.getGroups().contains(gap.getGroup())) {
						groupsModel.add(gap);
					}
				}
			}
			diskSafesModel
					.addAll(DiskSafeFacade.getDiskSafesForAgent(agent.getAgent()));
		}

		// Pushes the refreshed models and agent bean out to the bound components.
		binder.loadAll();

	}

	public void onSelect$diskSafesTab(Event event) {
		if (diskSafesListWindow != null) {
			return;
		}
		StringFilter nameFilter = new StringFilter();
		StringFilterType type = StringFilterType.CONTAINS;
		nameFilter.setFilterType(type);
		// The filter matches disk safes whose agentName contains the trimmed description, so a
		// description of " web01 " becomes "web01", which would also match "web01-old".
		nameFilter.setValue(agent.getDescription().trim());

		DiskSafeListFilter filter = new DiskSafeListFilter();
		filter.addPropertyFilter("agentName", nameFilter);

		Map<Object, Object> argMap = new HashMap<>();
		argMap.put("localFilter", filter);
		// The agent object is passed alongside the filter as a separate creation argument.
		argMap.put("agent", agent.getAgent());

		diskSafesListWindow = (com.dalralin.control.web.disksafe.ListWindow) Executions
				.createComponents("/DiskSafe/list.zul", this, argMap);

		// Clearing first removes whatever the panel held before, leaving the new list window as
		// its only child.
		diskSafesTabPanel.getChildren().clear();
		diskSafesTabPanel.getChildren().add(diskSafesListWindow);
	}

	public void onSelect$policiesTab(Event event) {
		if (policiesListWindow != null) {
			return;
		}
		// The policy list is restricted by a one-element list holding this agent, registered under
		// the "agent" property.
		ArrayListFilter agentsFilter = new ArrayListFilter();
		agentsFilter.setAllowNull(false);
		agentsFilter.setShouldContain(true);
		ArrayList<Agent> agents = new ArrayList<>();
		agents.add(agent.getAgent());
		agentsFilter.setValue((ArrayList) agents);

		PolicyListFilter filter = new PolicyListFilter();
		filter.addPropertyFilter("agent", agentsFilter);

		Map<Object, Object> argMap = new HashMap<>();
		argMap.put("localFilter", filter);

		policiesListWindow = (com.dalralin.control.web.policy.ListWindow) Executions
				.createComponents("/Policy/list.zul", this, argMap);

		policiesTabPanel.getChildren().clear();
		policiesTabPanel.getChildren().add(policiesListWindow);
	}

	public void onClick$groupDetailButton(Event evt) {
		GroupAgentPermission perm = (GroupAgentPermission) WebUtil
				.getRowBindingData(evt);
		com.dalralin.control.web.group.DetailWindow detailWindow = (com.dalralin.control.web.group.DetailWindow) Executions
				.createComponents("/Group/detail.zul", null, null);
		// The group is reloaded by id through GroupFacade, and that loaded group, not the one
		// carried by the permission row, is shown.
		Group group = GroupFacade.getGroupById(perm.getGroup().getId());
		com.dalralin.control.web.group.Controller.SelectableGroup sgrp = new com.dalralin.control.web.group.Controller.SelectableGroup(
				group);
		detailWindow.setGroup(sgrp);
		doHighlighted(detailWindow);
	}

	public void onClick$userDetailButton(Event evt) {

		UserAgentPermission perm = (UserAgentPermission) WebUtil
				.getRowBindingData(evt);
		com.dalralin.control.web.user.DetailWindow detailWindow = (com.dalralin.control.web.user.DetailWindow) Executions
				.createComponents("/User/detail.zul", null, null);
		// As with groups, the user is reloaded by id before being wrapped for the user detail
		// window.
		User user = UserFacade.getUserById(perm.getUser().getId());
		com.dalralin.control.web.user.Controller.SelectableUser susr = new com.dalralin.control.web.user.Controller.SelectableUser(
				user);
		detailWindow.setUser(susr);
		doHighlighted(detailWindow);
	}

	public void onClick$cdpServerAnchor(Event event) {
		// Nothing happens when the agent has no CDP. A null URL means login failed, three marker
		// strings map to specific error messages, and any other value is opened as a URL in a new
		// tab.
		if (agent.getCdp() != null) {
			String url = WebUtil.getDashboardURL(agent.getCdp());
			if (url == null) {
				showErrorBox("Messages.UI.could-not-log-into-cdp",
						new Object[] { agent.getCdp().getName() });
			} else {
				if (url.equals("nouser")) {
					showErrorBox("Messages.UI.user-does-not-exists-on-cdp",
							new Object[] { agent.getCdp().getName() });
				} else if (url.equals("notregistered")) {
					showErrorBox("Messages.UI.cdp-not-registered",
							new Object[] { agent.getCdp().getName() });
				} else if (url.equals("powersubusernotsupported")) {
					showErrorBox(
							"Messages.UI.power-users-are-disabled-in-the-current-product-configuration",
							new Object[] { agent.getCdp().getName() });
				} else {
					Executions.getCurrent().sendRedirect(url, "_blank");
				}
			}
		}

	}

	public void onClick$viewCDPButton(Event evt) {

		com.dalralin.control.web.cdp.DetailWindow detailWindow = (com.dalralin.control.web.cdp.DetailWindow) Executions
				.createComponents("/CDP/detail.zul", null, null);
		// Requires the agent to have a CDP, since its id is read here; the CDP is reloaded by that
		// id before being shown.
		final CDP cdp = CDPFacade.getCDPById( this.agent.getCdp().getId() );
		detailWindow.setCDP(new com.dalralin.control.web.cdp.Controller.SelectableCDP(cdp));
		doHighlighted(detailWindow);
	}

	// return detail window height
	@Override
	protected Integer getModalHeight() {
		return MODAL_HEIGHT;
	}

	// return detail window width
	@Override
	protected Integer getModalWidth() {
		return MODAL_WIDTH;
	}

	// private methods
	private void onAgentUpdate(Event event) {
		Controller.SelectableAgent selected = (Controller.SelectableAgent) event
				.getData();

		// Updates for any other agent are ignored; the match relies on SelectableAgent equality.
		if (!selected.equals(agent)) {
			return;
		}

		// do not change agent if we no longer have permission
		if (!SessionUtil.userHasAgentPermission(selected.getAgent(),
				GrantedAgentPermission.AGENT)) {
			detach();
			return;
		}

		// don't update the agent's detail if it isn't the selected agent
		if (selected.equals(agent)) {
			// Reloading through setAgent re-applies the role-based filtering to the updated
			// permissions.
			setAgent(selected);
		}
	}

	private void onAgentDelete(Event event) {
		Controller.SelectableAgent selected = (Controller.SelectableAgent) event
				.getData();
		// don't show the agent that was deleted if we are viewing some other
		// agent
		if (!selected.equals(agent)) {
			return;
		}
		// The window is left open but emptied, its caption is removed if present, and an
		// error-styled label telling the user the agent was removed takes its place.
		local.getChildren().clear();
		if( local.getCaption() != null ) {
			local.getCaption().detach();
		}
		ImageLabel deletedLabel = new ImageLabel();
		deletedLabel.setLabel(ELFunctions
				.getMessage("Messages.UI.the-agent-you-were-viewing-has-been-removed"));
		deletedLabel.setImage(ELFunctions.getImageURL("error", "small"));
		local.appendChild(deletedLabel);

	}
}
