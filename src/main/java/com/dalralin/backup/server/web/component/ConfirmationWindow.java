/*
 * Shows a modal yes/no dialog. Its message label is wired during composition, and the caller sets
 * the callback target, event name and event data. Yes echoes the named event with the data to the
 * target and then detaches. No just detaches.
 */
package com.dalralin.backup.server.web.component;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zul.Button;
import org.zkoss.zul.Label;
import org.zkoss.zul.Window;

public class ConfirmationWindow extends Window 
    implements AfterCompose {
	static final long serialVersionUID = 1L;

	public static final String URL = "/confirmationwindow.zul";
	
	protected Label messageLabel;
	
	protected Button yesButton;
	protected Button noeButton;
	
	protected Component callbackParent;
	protected String callbackFunction;
	protected Object eventData;
	
	protected AnnotateDataBinder binder;
	
	public void afterCompose() {
		ConventionWires.wireVariables(this,this);
		ConventionWires.addForwards(this, this);
		
		binder = new AnnotateDataBinder(this);
		
		binder.loadAll();
	}
	
	public void setMessage(String message) {
		// Requires afterCompose to have wired messageLabel. Before that the field is null.
		messageLabel.setValue(message);
	}
	
	public void onClick$noButton(Event event) {
		detach();
	}
	
	public void onClick$yesButton(Event event) {
		// An echoed event makes a round trip through the client before it runs, so the callback is
		// handled in a later request, after this window has been detached.
		Events.echoEvent(callbackFunction, callbackParent, eventData);
		detach();
	}
	
	public void setEventData(Object eventData) {
		this.eventData = eventData;
	}
	
	public void setCallbackParent(Component parent) {
		this.callbackParent = parent;
	}
	
	public void setCallbackFunction(String callback) {
		this.callbackFunction = callback;
	}
}
