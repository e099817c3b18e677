/*
 * Edit form for an existing agent, built on CreateWindow's fields, models and binder. afterCompose
 * wires the components and creates the binder, then applies an agent that was set before
 * composition. setAgent fills the CDP name, hostname, description, port and add-on checkbox. It
 * then rebuilds the user and group permission lists according to the current user's role, binds
 * the owner's permission when the agent has an owner, and reloads all bindings.
 */
package com.dalralin.control.web.agent;

import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.dao.pojo.GroupAgentPermission;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.dao.pojo.UserAgentPermission;
import com.dalralin.control.web.WebUtil;
import com.dalralin.control.web.session.SessionUtil;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zul.Textbox;

public class EditWindow extends CreateWindow implements AfterCompose {
	private static final long serialVersionUID = 1L;

	
	/**
	 * Exposed through getAgent so DescriptionConstraint can let the edited agent keep its own
	 * name.
	 */
	protected Agent agent;
	/**
	 * Read by EditBaseFeatureCheckConverter to decide whether feature-dependent controls apply.
	 */
	protected Textbox cdpTextBox;
	

	public Agent getAgent() {
		return agent;
	}

	public void afterCompose() {
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
		binder = new AnnotateDataBinder(this);		
		if(agent != null) {
			setAgent(agent);
		}
		binder.loadAll();
	}
	
	/**
	 * Requires the binder from afterCompose and an agent with a non-null CDP; otherwise the first
	 * lines throw.
	 */
	public void setAgent(Agent agent) {
		this.agent = agent;
		cdpTextBox.setText(agent.getCdp().getName());
		binder.bindBean("agent", this.agent);
		setHostname(agent.getHostname());
		setDescription(agent.getDescription());
		setPortNumber(agent.getPortNumber());
		enableDatabasesAddOnCheckbox.setChecked(agent.hasAnyEnabledAddOns());
		
		groupsModel.clear();
		usersModel.clear();
		User currentUser = SessionUtil.getCurrentUser();
		// Super and sub users see every user permission except the owner's, which is shown
		// separately through ownerPerm. Power users see only their sub-users' and their own
		// groups' entries.
		if(currentUser.isSuperUser() || currentUser.isSubUser()) {
			if(this.agent.getOwner()!=null) {
				for(UserAgentPermission uap : agent.getUsers()) {				
					if(!uap.getUser().equals(this.agent.getOwner())) {
						usersModel.add(uap);
					}
				}
			} else {
				usersModel.addAll(agent.getUsers());
			}
			groupsModel.addAll(agent.getGroups());
		} else if(currentUser.isPowerUser()) {
			for(UserAgentPermission uap : agent.getUsers()) {				
				if(currentUser.getSubUsers().contains(uap.getUser())) {
					usersModel.add(uap);
				}
			}
			for(GroupAgentPermission gap : agent.getGroups()) {				
				if(currentUser.getGroups().contains(gap.getGroup())) {
					groupsModel.add(gap);
				}
			}			
		}

		if(this.agent.getOwner()!=null) {
			ownerUser = agent.getOwner();
			ownerPerm.setAgent(this.agent);
			ownerPerm.setUser(this.agent.getOwner());
			// The owner's rights are stored on the agent as a bitmask, then copied into ownerPerm
			// so they can be bound like any other permission.
			ownerPerm.setPermissionsBitmask(this.agent.getOwnerPermissions());
			ownerTextBox.setText(ownerUser.getUsername());
			binder.bindBean("ownerPerm", ownerPerm);
		}
		
		// sort groupsModel by group
		groupsModel.sort(WebUtil.GAP_GROUP_COMPARATOR, true);
		binder.loadAll();
	}

	
	public void setCdpTextBox(String cdp) {
		this.cdpTextBox.setValue((cdp==null)? "":cdp);
	}
	
	public void setHostname(String hostname) {
		this.hostname.setValue((hostname==null)? "":hostname);
	}
	
	public void setDescription(String description) {
		this.description.setValue((description==null) ? "" : description);
	}
	
	public void setPortNumber(Integer portNumber) {
		// A null port is shown as 1167.
		this.portNumber.setValue((portNumber==null) ? 1167 : portNumber.intValue());
	}
	
}
