/*
 * Wires the window's child components and forwarded events to itself after composition, so a click
 * on the OK button reaches onClick$okButton, which detaches the window and so closes it.
 */
package com.dalralin.control.web.policy;

import com.dalralin.control.web.component.GenericAbstractWindow;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;

/**
 * The notice shown when the database wrapper of an agent is not loaded; OK closes it.
 */
public class NoDBWrapperWindow extends GenericAbstractWindow implements AfterCompose {
	static final long serialVersionUID = 1L;

	public void afterCompose() {
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
	}

	public void onClick$okButton(Event event) {
		detach();
	}
}
