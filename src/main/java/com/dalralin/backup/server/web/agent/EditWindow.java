/*
 * Fills the agent form inherited from CreateWindow with an existing agent's hostname, description,
 * port, database add-on flag, owner and permission lists. On validation it also asks the agent
 * facade to check the hostname and port for this agent's id. setAgent may run before or after
 * afterCompose. Before, it only stores the agent, and afterCompose replays it once the binder and
 * components exist.
 */
package com.dalralin.backup.server.web.agent;

import com.dalralin.backup.server.facade.AgentException;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.pojo.GroupAgentPermission;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.pojo.UserAgentPermission;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;

public class EditWindow extends CreateWindow {

	static final long serialVersionUID = 1L;
	
	
	protected Controller.SelectableAgent agent;
	
	/**
	 * Set by afterCompose; until then setAgent stores the agent without touching the binder or the
	 * inputs.
	 */
	protected boolean composed = false;
	
	@Override
	public void afterCompose() {
		super.afterCompose();
		composed = true;
		// Starts disabled; setAgent recomputes it from the session user's USERS permission on the
		// agent.
		binder.bindBean("disableEditUsers", true);
		
		if(agent != null) {
			setAgent(agent);
		}
	}
	
	public Controller.SelectableAgent getAgent() {
		return agent;
	}
	public void setAgent(Controller.SelectableAgent agent) {
		this.agent = agent;
		
		if(!composed) {
			return;
		}
		
		binder.bindBean("agent", this.agent);
		boolean disableEditUsers = !UserFacade.make().userHasAgentPermission(SessionUtil.getCurrentUser(), agent.getAgent(),GrantedAgentPermission.USERS);
		binder.bindBean("disableEditUsers", disableEditUsers);
		setHostname(agent.getHostname());
		setDescription(agent.getDescription());
		setPortNumber(agent.getPortNumber());
		// A null add-on flag leaves the box unchecked.
		databasesAddOn.setChecked(Boolean.TRUE.equals(agent.getMySQLAddOnEnabled()));
		
		// Cleared first so that a repeated setAgent replaces the permission rows instead of
		// appending to them.
		groupsModel.clear();
		usersModel.clear();
		
		User currentUser = SessionUtil.getCurrentUser();
		
		// Super users see every permission row and power users only the filtered rows below; any
		// other user sees none.
		if(currentUser.isSuperUser()) {
			usersModel.addAll(agent.getUserAgentPermissions());
			groupsModel.addAll(agent.getGroupAgentPermissions());
		}else if(currentUser.isPowerUser()) {
			/*
			 * Power user can only see sub-users, and group permissions for groups that they are part of
			 */
			for(UserAgentPermission uap : agent.getUserAgentPermissions()) {
				if(currentUser.getSubUsers().contains(uap.getUser())) {
					usersModel.add(uap);
				}
			}
			for(GroupAgentPermission gap : agent.getGroupAgentPermissions()) {
				if(currentUser.getGroups().contains(gap.getGroup())) {
					groupsModel.add(gap);
				}
			}
		}		
		
		// Without an owner, ownerPerm is neither updated nor rebound.
		if(this.agent.getOwner() != null) {
			ownerPerm.setAgent(this.agent.getAgent());
			ownerPerm.setUser(this.agent.getOwner());
			ownerPerm.setPermissionsBitmask(this.agent.getOwnerPermissions());

			binder.bindBean("ownerPerm", ownerPerm);
		}
		
		usersModel.sort(WebUtil.UAP_USER_COMPARATOR, true );
		groupsModel.sort(WebUtil.GAP_GROUP_COMPARATOR, true );
		// Runs last so that the sorted lists and every bean bound above reach the components
		// together.
		binder.loadAll();
	}
	
	public void setHostname(String hostname) {
		this.hostname.setValue((hostname == null) ? "" : hostname);
	}
	public void setDescription(String description) {
		this.description.setValue( (description == null) ? "" : description);
	}
	public void setPortNumber(Integer portNumber) {
		// A null port falls back to 1167.
		this.portNumber.setValue((portNumber == null) ? Integer.valueOf(1167) : portNumber);
	}
	/**
	 * Once the owner list has rendered, selects the first entry equal to the owner's user; if none
	 * matches, the selection stays unchanged.
	 */
	public void onInitRenderLater$owner(Event event) {
		if(this.ownerPerm.getUser() != null) {
			for(int x = 0; x < owner.getModel().getSize(); x++) {
				if(owner.getModel().getElementAt(x).equals(this.ownerPerm.getUser())) {
					owner.setSelectedIndex(x);
					return;
				}
			}
		}
	}
	
	
	@Override
	public void validate() {
		super.validate();
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		if(exs.isEmpty()) {
			try {
				// Parent checks run first and throw on their own. A facade rejection becomes a
				// field error on the hostname box, built from the exception's message key and
				// parameters.
				AgentFacade.make().validateAgentHostnameAndPort(agent.getId(), hostname.getValue(), portNumber.getValue());
			} catch (AgentException ex) {
				exs.add(new WrongValueException(
						hostname,
						ELFunctions.getMessageWithParams(ex.getMsgKey(), (Object[])ex.getVarArgs()))
				);
			}
		}
		
		
		if(!exs.isEmpty()) {
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}
	}
}
