/*
 * Provides a popup picker that reports a selection to its parent. OK validates, posts the callback
 * event, default "onPickerSelection", with the payload to the parent, then detaches. If validate()
 * throws, no event is posted and the window stays open. Cancel simply detaches.
 */
package com.dalralin.backup.server.web.component;

import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zul.Button;

public abstract class BasePickerWindow extends GenericAbstractWindow 
    implements AfterCompose {
	private static final long serialVersionUID = 1L;
	protected String callbackEvent = "onPickerSelection";
	protected Object payload = null;
	
	protected Button okButton;
	protected Button cancelButton;
	
	public String getCallbackEvent() {
		return callbackEvent;
	}
	
	public void setCallbackEvent(String callbackEvent) {
		this.callbackEvent = callbackEvent;
	}
	
	public Object getPayload() {
		return payload;
	}
	
	public void setPayload(Object payload) {
		this.payload = payload;
	}

	public void onClick$okButton(Event event) {
		validate();
		
		Events.postEvent(new Event(callbackEvent, getParent(), payload));

		// Destroy this popup window
		detach();
	}
	
	
	public abstract void validate() throws WrongValuesException;

	public void onClick$cancelButton(Event event) {
		detach();
	}
}
