/*
 * Window holding its own copy of a list of selected agents for its page to read through getAgents,
 * with a cancel button that closes it.
 */
package com.dalralin.backup.server.web.agent;

import java.util.LinkedList;
import java.util.List;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zul.Window;

public class SelectedAgentsWindow extends Window implements AfterCompose
{
	static final long serialVersionUID = 1L;
	protected LinkedList<Controller.SelectableAgent> agents;
	
	public void afterCompose() {
		ConventionWires.wireVariables(this,this);	
		ConventionWires.addForwards(this, this);
	}
	
	public LinkedList<Controller.SelectableAgent> getAgents() {
		return agents;
	}

	public void setAgents(List<Controller.SelectableAgent> agents) {
		// Copies into a new list, so later changes to the caller's list are not seen; a null
		// argument throws NullPointerException.
		this.agents = new LinkedList<Controller.SelectableAgent>(agents);
	}
	
	public void onClick$cancelButton(Event event) {
		detach();
	}
}
