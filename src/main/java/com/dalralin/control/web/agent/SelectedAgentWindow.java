/*
 * Holds one SelectableAgent for a window: whoever opens it sets the agent through setAgent and its
 * content reads it back through getAgent. The cancel button detaches the window without any other
 * action.
 */
package com.dalralin.control.web.agent;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zul.Window;

public class SelectedAgentWindow extends Window implements AfterCompose {
	static final long serialVersionUID = 1L;
	protected Controller.SelectableAgent agent;
	
	public void afterCompose() {
		Components.wireVariables(this, this);
		Components.addForwards(this, this);		
	}
	public Controller.SelectableAgent getAgent(){
		return agent;
	}
	public void setAgent(Controller.SelectableAgent agent){
		this.agent = agent;
	}
	public void onClick$cancelButton(Event event){
		detach();
	}

}
