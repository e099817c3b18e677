/*
 * Holds a selected user for its page, wires child components and event handlers after composing,
 * and detaches itself when cancel is clicked.
 */
package com.dalralin.control.web.user;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zul.Window;

public class SelectedUserWindow extends Window implements AfterCompose{
	
	static final long serialVersionUID = 1L;
	
	protected Controller.SelectableUser user;
	
	@Override
	public void afterCompose() {
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
	}

	public void setUser(Controller.SelectableUser user) {
		this.user = user;
	}
	public Controller.SelectableUser getUser() {
		return this.user;
	}
	
	public void onClick$cancelButton(Event event) {
		detach();
	}
}
