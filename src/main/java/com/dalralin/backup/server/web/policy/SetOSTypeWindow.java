/*
 * Asks the user to choose an operating system type for an agent from a radio group. Save turns the
 * selected radio value into an AgentOSType by name, stores it on the agent and posts
 * onSetAgentOSType to the policy settings window with the agent as data. This window does not
 * detach itself on save.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.web.component.ErrorMessageWindow;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zul.Radiogroup;

public class SetOSTypeWindow extends ErrorMessageWindow {
	static final long serialVersionUID = 1L;
	protected Agent agent;
	protected PolicySettingsWindow policySettingsWindow;

	protected Radiogroup osType;

	@Override
	public void afterCompose() {
		super.afterCompose();
	}

	public Agent getAgent() {
		return this.agent;
	}

	public void setAgent(Agent agent) {
		this.agent = agent;
	}

	public void setPolicySettingsWindow(PolicySettingsWindow policySettingsWindow) {
		this.policySettingsWindow = policySettingsWindow;
	}

	public PolicySettingsWindow getPolicySettingsWindow() {
		return this.policySettingsWindow;
	}

	public com.dalralin.backup.server.om.entity.Agent.AgentOSType getOSType() {
		// The radio value's text must match an enum constant name exactly, or valueOf throws
		// IllegalArgumentException. With no radio selected, getSelectedItem returns null and the
		// call fails.
		return com.dalralin.backup.server.om.entity.Agent.AgentOSType
				.valueOf(this.osType.getSelectedItem().getValue().toString());
	}

	public void onClick$saveButton(Event evt) {
		this.agent.setAgentOSType(com.dalralin.backup.server.om.entity.Agent.AgentOSType
				.valueOf(this.osType.getSelectedItem().getValue().toString()));
		Events.postEvent(new Event("onSetAgentOSType", this.policySettingsWindow, this.agent));
	}

	public void onClick$cancelButton(Event event) {
		detach();
	}
}
