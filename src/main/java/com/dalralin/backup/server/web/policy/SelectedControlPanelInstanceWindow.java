/*
 * A confirmation dialog for one control panel instance. Submit posts the event named by
 * setSubmitEvent to the parent window with the instance as data and then closes the dialog, while
 * cancel just closes it. Both setters must be called before submit.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.om.pojo.ControlPanelInstance;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;

public class SelectedControlPanelInstanceWindow extends GenericAbstractWindow implements AfterCompose {
	static final long serialVersionUID = 1L;

	protected ControlPanelInstance controlPanelInstance;

	protected String submitEvent;

	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
	}

	public ControlPanelInstance getControlPanelInstance() {
		return this.controlPanelInstance;
	}

	public void setControlPanelInstance(ControlPanelInstance controlPanelInstance) {
		this.controlPanelInstance = controlPanelInstance;
	}

	public void setSubmitEvent(String submitEvent) {
		this.submitEvent = submitEvent;
	}

	public void onClick$cancelButton(Event event) {
		detach();
	}

	public void onClick$submitButton(Event event) {
		// postEvent queues the event, so the parent still receives it after this window detaches
		// on the next line.
		Events.postEvent(this.submitEvent, getParent(), this.controlPanelInstance);
		detach();
	}
}
