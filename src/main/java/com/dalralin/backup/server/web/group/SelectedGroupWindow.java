/*
 * A ZK window that holds one Controller.SelectableGroup set by its caller and detaches itself when
 * the cancel button is clicked.
 */
package com.dalralin.backup.server.web.group;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zul.Window;

public class SelectedGroupWindow extends Window implements AfterCompose {

	static final long serialVersionUID = 1L;

	protected Controller.SelectableGroup group;

	public SelectedGroupWindow() {
	}

	@Override
	public void afterCompose() {
		// Wires child components into fields and forwards child events to the onX$id handlers,
		// which the cancel handler relies on.
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
	}

	public void setGroup(Controller.SelectableGroup group) {
		this.group = group;
	}

	public Controller.SelectableGroup getGroup() {
		return group;
	}

	public void onClick$cancelButton(Event e) {
		detach();
	}

}
