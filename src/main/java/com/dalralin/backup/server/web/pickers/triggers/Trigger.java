/*
 * Base for each schedule option. It keeps the last payload and, once a TriggerWindow is attached,
 * passes payload reads, payload writes and validation through to that window. Without a window,
 * getPayload returns null and validate does nothing.
 */
package com.dalralin.backup.server.web.pickers.triggers;

import org.zkoss.zul.Window;

public abstract class Trigger {
	protected Object payload;
	protected TriggerWindow window;

	public abstract Object getType();
	public abstract String getDescription();
	public abstract String getURL();
	
	public Object getPayload() {
		return window == null ? null : window.getPayload();
	}
	
	public void setPayload(Object payload) {
		this.payload = payload;
		if(window!=null) {
			window.setPayload(payload);
		}
	}
	
	public void setWindow(Window window) {
		if(!(window instanceof TriggerWindow)) {
			throw new IllegalArgumentException("Window is not of type BaseTriggerWindow");
		}
		this.window = (TriggerWindow) window;
		// Pushes a payload that was set before the window existed, such as one from a subclass
		// constructor, into the newly attached window.
		this.window.setPayload(this.payload);
	}
	
	public void validate() {
		if(window!=null) {
			window.validate();
		}
	}
}
