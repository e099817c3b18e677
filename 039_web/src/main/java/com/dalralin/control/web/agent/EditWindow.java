/*
 * Edits an existing agent, reusing the form fields, permission models, owner fields and binder
 * inherited from CreateWindow. afterCompose wires the components, creates the binder and applies
 * an agent that was assigned before composition. setAgent copies the agent's values into the form
 * and fills the user and group permission models according to the current user's role, keeping the
 * owner in separate owner fields. Resetting the public key posts an event whose handler calls the
 * dispatcher and reports the result, and getUsers builds the list of users that can still be
 * granted access.
 */
package com.dalralin.control.web.agent;

import com.dalralin.control.cache.CDPCache;
import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.dao.pojo.GroupAgentPermission;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.dao.pojo.UserAgentPermission;
import com.dalralin.control.facade.CDPProductFeatures;
import com.dalralin.control.facade.UserFacade;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.WebUtil;
import com.dalralin.control.web.session.SessionUtil;
import com.dalralin.web.dispatcher.Dispatcher;
import com.dalralin.web.dispatcher.DispatcherException;
import com.dalralin.web.dispatcher.DispatcherFactory;

import java.util.Collections;
import java.util.List;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.UiException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zul.Messagebox;
import org.zkoss.zul.Textbox;

public class EditWindow extends CreateWindow implements AfterCompose {

	private static final long serialVersionUID = 1L;

	/**
	 * May be assigned before the window is composed; afterCompose then applies it through
	 * setAgent.
	 */
	protected Agent agent;

	protected Textbox cdpTextBox;

	public Agent getAgent() {
		return agent;
	}

	// ================================================
	// methods
	// ================================================

	@Override
	public void afterCompose() {
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
		// Must exist before setAgent runs, since setAgent binds beans on it.
		binder = new AnnotateDataBinder(this);
		if (agent != null) {
			setAgent(agent);
		}
		binder.loadAll();

	}

	/**
	 * Requires afterCompose to have wired cdpTextBox and created the binder, and requires the
	 * agent to have a CDP, whose name is read directly.
	 */
	public void setAgent(Agent agent) {
		this.agent = agent;
		cdpTextBox.setText(agent.getCdp().getName());
		binder.bindBean("agent", this.agent);
		setCdp(agent.getCdp());
		setHostname(agent.getHostname());
		setDescription(agent.getDescription());
		setPortNumber(agent.getPortNumber());

		groupsModel.clear();
		usersModel.clear();

		// set user and group permissions models
		final User currentUser = SessionUtil.getCurrentUser();
		// Super users and sub users see every user permission except the owner's row plus all
		// group rows; power users see only their own sub-users' and groups' rows; any other role
		// sees empty models.
		if (currentUser.isSuperUser() || currentUser.isSubUser()) {

			for (UserAgentPermission uap : agent.getUsers()) {
				// The owner's row is left out because the owner is shown through ownerPerm
				// instead.
				if (agent.getOwner() != null) {
					if (!uap.getUser().equals(agent.getOwner())) {
						usersModel.add(uap);
					}
				} else {
					usersModel.add(uap);
				}
			}
			groupsModel.addAll(agent.getGroups());
		} else if (currentUser.isPowerUser()) {
			for (UserAgentPermission uap : agent.getUsers()) {
				if (currentUser.getSubUsers().contains(uap.getUser())) {
					usersModel.add(uap);
				}

			}
			for (GroupAgentPermission gap : agent.getGroups()) {
				if (currentUser.getGroups().contains(gap.getGroup())) {
					groupsModel.add(gap);
				}
			}
		}

		// The owner permission is rebuilt from the agent's owner and bitmask and exposed to the
		// binder as ownerPerm.
		if (this.agent.getOwner() != null) {
			this.ownerUser = agent.getOwner();
			this.ownerPerm.setAgent(this.agent);
			this.ownerPerm.setUser(this.agent.getOwner());
			this.ownerPerm.setPermissionsBitmask(this.agent
					.getOwnerPermissions());
			ownerTextBox.setText(ownerUser.getUsername());
			binder.bindBean("ownerPerm", ownerPerm);
		}

		// Only the group model is sorted here; users keep the agent's own order.
		groupsModel.sort(WebUtil.GAP_GROUP_COMPARATOR, true);

		binder.loadAll();
	}

	public void setCdpTextBox(String cdp) {
		this.cdpTextBox.setValue((cdp == null) ? "" : cdp);
	}

	public void setHostname(String hostname) {
		this.hostname.setValue((hostname == null) ? "" : hostname);
	}

	public void setDescription(String description) {
		this.description.setValue((description == null) ? "" : description);
	}

	public void setPortNumber(Integer portNumber) {
		// A null port shows 1167 in the form.
		this.portNumber.setValue((portNumber == null) ? 1167 : portNumber);
	}

	public void onClick$resetPublicKey(Event event) {
		if (agent == null) {
			return;
		}
		Clients.showBusy(ELFunctions
				.getMessage("Messages.UI.resetting-public-key"));
		// The reset itself runs in onDoResetPublicKey, which receives the agent as the event data.
		Events.postEvent(new Event("onDoResetPublicKey", this, agent));
	}

	public void onDoResetPublicKey(Event event) {
		try {
			// The busy indicator is cleared first on the success path and again in the error
			// handler, so it is gone either way.
			Clients.clearBusy();
			Agent agent = (Agent) event.getData();
			Dispatcher dispatcher = DispatcherFactory
					.dispatcher(Dispatcher.Application.DCC);
			dispatcher.resetAgentPublicKey(agent.getId());
			try {
				Messagebox
						.show(ELFunctions
								.getMessageWithParams("Messages.UI.successfully-reset-agents-public-key"),
								ELFunctions.getLabel("Labels.UI.success"),
								Messagebox.OK, Messagebox.NONE);
			} catch (UiException ex) {
				// A failure showing the success box is only printed and does not fall through to
				// the error box.
				ex.printStackTrace();
			}
		} catch (DispatcherException ex) {
			Clients.clearBusy();
			showErrorBox(ex, "Messages.UI.could-not-reset-agents-public-key", new Object[0]);
		}

	}

	public void onClick$testAgentConnection(Event event) {
		AgentQueryWindow window = (AgentQueryWindow) Executions
				.createComponents("/Agent/agent_query.zul", this, null);
		window.setAgent(agent);
		window.doHighlighted();

	}

	@Override
	public List<User> getUsers() {
		// Returns null when there is no CDP or no cached product features for it; users who are
		// not power users also get null.
		if (getCdp() == null) {
			return null;
		}
		if (CDPCache.getCDPProductFeatures(getCdp().getId()) == null) {
			return null;
		}
		List<User> permissibleUsers = null;
		if (SessionUtil.getCurrentUser().isPowerUser()) {

			permissibleUsers = UserFacade
					.getPermissibleUsers(SessionUtil.getCurrentUser());
			// Drops the first user whose id matches the owner, comparing ids rather than objects.
			if (ownerUser != null) {
				for (User aUser : permissibleUsers) {
					if (ownerUser.getId().equals(aUser.getId())) {
						permissibleUsers.remove(aUser);
						break;
					}
				}
			}

			// remove sub users when the CDP does not have the sub-users feature enabled
			if( ! CDPCache.getCDPProductFeatures(getCdp().getId()).isFeatureEnabled(CDPProductFeatures.CDPProductFeature.SUB_USERS)) {
				// After a removal, i steps back so the element shifted into slot i is checked too;
				// with [subA, subB, x], removing subA at 0 moves subB to 0, and i returns to 0 to
				// test it.
				for (int i = 0; i < permissibleUsers.size(); i++) {
					final User aUser = permissibleUsers.get(i);

					if (aUser.isSubUser() == true) {
						permissibleUsers.remove(i);
						i--;
					}
				}
			}

			// Users that already hold a permission on this agent are removed, matched with equals
			// through contains.
			for (UserAgentPermission existing : agent.getUsers()) {
				if (permissibleUsers.contains(existing.getUser())) {
					permissibleUsers.remove(existing.getUser());
				}
			}
			Collections.sort(permissibleUsers, WebUtil.USER_DROPDOWN_COMPARATOR);
		}

		return permissibleUsers;
	}

}
