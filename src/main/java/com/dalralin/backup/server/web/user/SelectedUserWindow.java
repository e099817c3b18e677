package com.dalralin.backup.server.web.user;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zul.Window;

/**
 * Window holding one selectable user for its ZUL page. afterCompose wires components and forwards
 * by naming convention, which routes cancel-button clicks to onClick$cancelButton, and that
 * detaches the window.
 */
public class SelectedUserWindow extends Window implements AfterCompose {
	static final long serialVersionUID = 1L;
	protected Controller.SelectableUser user;

	@Override
	public void afterCompose(){
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
	}
	
	public void setUser(Controller.SelectableUser user) {
		this.user = user;
	}

	public Controller.SelectableUser getUser() {
		return user;
	}

	public void onClick$cancelButton(Event event){
		detach();
	}

}
