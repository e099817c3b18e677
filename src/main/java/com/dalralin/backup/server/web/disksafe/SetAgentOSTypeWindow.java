/*
 * Dialog that lets the user pick an agent's operating system type from a radio group. Save writes
 * the chosen type onto the agent passed in by the caller, sends that agent to the parent as an
 * onSetAgentOSType event, and then closes. Cancel only closes.
 */
package com.dalralin.backup.server.web.disksafe;

import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.web.component.ErrorMessageWindow;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zul.Radiogroup;

public class SetAgentOSTypeWindow extends ErrorMessageWindow {
	static final long serialVersionUID = 1L;
	protected Agent agent;
	protected Radiogroup osType;
	
	@Override
	public void afterCompose() {
		super.afterCompose();
	}
	public Agent getAgent() {
		return agent;
	}
	public void setAgent(Agent agent) {
		this.agent = agent;
	}
	/**
	 * Needs a selected item whose value text matches an AgentOSType constant name, since valueOf
	 * throws IllegalArgumentException otherwise.
	 */
	public com.dalralin.backup.server.om.entity.Agent.AgentOSType getOSType() {
		return com.dalralin.backup.server.om.entity.Agent.AgentOSType.valueOf(osType.getSelectedItem().getValue().toString());
	}
	
	public void onClick$saveButton(Event evt) {
		// The agent is updated before the event is echoed, so the parent's handler receives the
		// new type.
		agent.setAgentOSType(com.dalralin.backup.server.om.entity.Agent.AgentOSType.valueOf(osType.getSelectedItem().getValue().toString()));
		Events.echoEvent(new Event("onSetAgentOSType", getParent(), agent));
		detach();
	}
	
	public void onClick$cancelButton(Event event) {
		detach();
	}
}
