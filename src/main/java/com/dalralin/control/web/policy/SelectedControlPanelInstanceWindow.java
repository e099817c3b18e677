/*
 * A ZK dialog that holds one ControlPanelInstance and hands it back to its parent on submit. The
 * caller sets the instance and submitEvent, the name of the event posted on submit; both buttons
 * close the dialog.
 */
package com.dalralin.control.web.policy;

import com.dalralin.control.dao.pojo.ControlPanelInstance;
import com.dalralin.control.web.component.GenericAbstractWindow;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;

public class SelectedControlPanelInstanceWindow extends GenericAbstractWindow implements AfterCompose {

	
	static final long serialVersionUID = 1L;
	
	protected ControlPanelInstance controlPanelInstance;
	protected String submitEvent;
	
	@Override
	public void afterCompose() {
		Components.wireVariables(this, this);
		Components.addForwards(this, this);

	}

	public ControlPanelInstance getControlPanelInstance() {
		return controlPanelInstance;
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
		// The instance travels as the event data, and the parent is read before detach because
		// detach clears it.
		Events.postEvent(submitEvent, getParent(), controlPanelInstance);
		detach();
	}
}
