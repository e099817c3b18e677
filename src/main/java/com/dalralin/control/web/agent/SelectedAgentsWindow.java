/*
 * Dialog base that keeps the agents it was opened for. setAgents copies the given list into a new
 * LinkedList, so later changes to the caller's list do not reach it. getAgents hands out that
 * internal list itself, and the cancel button detaches the window.
 */
package com.dalralin.control.web.agent;

import com.dalralin.control.web.agent.Controller.SelectableAgent;

import java.util.LinkedList;
import java.util.List;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zul.Window;

public class SelectedAgentsWindow extends Window implements AfterCompose
{
	static final long serialVersionUID = 1;
	protected LinkedList<SelectableAgent> agents;
	
	@Override
	public void afterCompose()
	{
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
	}
	
	public LinkedList<SelectableAgent> getAgents()
	{
		return agents;
	}

	public void setAgents(List<SelectableAgent> agents)
	{
		this.agents = new LinkedList<SelectableAgent>(agents);
	}

	public void onClick$cancelButton(Event event)
	{
		detach();
	}
}
