/*
 * Wizard window that reports a result to its parent component. After children and handlers are
 * wired by id, each of its two buttons posts its own event to getParent().
 */
package com.dalralin.backup.server.web.dashboard;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zul.Window;

public class AutoDeployWizardWindow extends Window implements AfterCompose{
	static final long serialVersionUID = 1;

	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);	
	}
	
	/**
	 * The window needs a parent, since getParent() supplies the event target.
	 */
	public void onClick$pretendWorkyButton(Event e){
		Events.postEvent(new Event("onPretendWorky", getParent(), null));
	}

	public void onClick$pretendNoWorkyButton(Event e){
		Events.postEvent(new Event("onPretendNoWorky", getParent(), null));
	}

}
