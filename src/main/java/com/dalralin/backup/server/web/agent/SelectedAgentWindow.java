/*
 * Window that shows one selected agent. afterCompose wires components and creates the binder, and
 * setAgent then binds the agent under the name "agent" and reloads the view.
 */
package com.dalralin.backup.server.web.agent;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zul.Window;

public class SelectedAgentWindow extends Window implements AfterCompose 
{
	static final long serialVersionUID = 1L;
	protected Controller.SelectableAgent agent;
	protected AnnotateDataBinder binder;

	public void afterCompose() {
		ConventionWires.wireVariables(this,this);
		ConventionWires.addForwards(this, this);
		binder = new AnnotateDataBinder(this);
	}
	
	public Controller.SelectableAgent getAgent() {
		return agent;
	}
	
	/**
	 * Must be called after afterCompose, since binder is null before then; a null agent leaves any
	 * earlier binding in place.
	 */
	public void setAgent(Controller.SelectableAgent agent) {
		this.agent = agent;
		
		if(this.agent != null) { 
			binder.bindBean("agent", this.agent);
			binder.loadAll();
		}
	}
	
	public void onClick$cancelButton(Event event) {
		detach();
	}
}
