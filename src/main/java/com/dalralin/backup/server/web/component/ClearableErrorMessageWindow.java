/*
 * Shows an error-message window whose clear button posts the configured event to the parent, or to
 * the window itself when it has no parent. Set clearEventName before the button is clicked.
 */
package com.dalralin.backup.server.web.component;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;

public class ClearableErrorMessageWindow extends ErrorMessageWindow {
	static final long serialVersionUID = 1L;

	public static final String ZUL_URL = "/clearable-error-msg.zul";
	
	protected String clearEventName = null;
	
	public void setClearEventName(String clearEventName) {
		this.clearEventName = clearEventName;
	}
	
	public void onClick$clearErrorButton(Event event) {
		Events.postEvent(clearEventName, getParent() != null ? getParent() : this, null);
	}

}
