/*
 * Shows a yes/no confirmation by creating ConfirmationWindow from its zul page, filling in the
 * title and message, and giving it the component, event name and data to call back with. Choosing
 * Yes sends that event back to the stored component.
 */
package com.dalralin.backup.server.web.component;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Executions;

public class Confirmation {

	
	protected Component component;
	
    protected String callback;
    
    protected Object eventData;
	
	
	public Confirmation(Component component, String callback, Object eventData) {
		super();
		this.component = component;
		this.callback = callback;
		this.eventData = eventData;
	}

	public void show(String title, String message) {
		// Creating the components runs the window's afterCompose, which wires messageLabel, so
		// setMessage can be called right after.
		ConfirmationWindow confirmationWindow = (ConfirmationWindow)Executions.createComponents(ConfirmationWindow.URL, null, null);
		confirmationWindow.setTitle(title);
		confirmationWindow.setMessage(message);
		
		
		confirmationWindow.setCallbackParent(this.component);
		confirmationWindow.setCallbackFunction(this.callback);
		confirmationWindow.setEventData(this.eventData);

		
		confirmationWindow.doHighlighted();
	}
}
