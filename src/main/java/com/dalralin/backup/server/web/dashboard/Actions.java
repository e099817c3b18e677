/*
 * Dashboard action box: after composition it wires children and handlers by id, and a click on the
 * add-a-server item posts an onAddNewServerSetup event with a null target.
 */
package com.dalralin.backup.server.web.dashboard;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zul.Vbox;

public class Actions extends Vbox implements AfterCompose{
	static final long serialVersionUID = 1;

	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);	
	}
	
	public void onClick$dashboardAddAServerActionItem(Event event){
		Events.postEvent(new Event("onAddNewServerSetup", null, null));
	}
}
