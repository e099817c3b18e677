/*
 * Loads the Control server properties when the window is composed and binds them to the page with
 * a data binder. On save, it writes the edited fields back into the same object and posts that
 * object as event data. afterCompose must run before the save button is used, because it sets both
 * the binder and the properties.
 */
package com.dalralin.control.web.configuration;

import com.dalralin.control.ControlServerProperties;
import com.dalralin.control.facade.CDPFacade;
import com.dalralin.control.web.component.GenericAbstractWindow;

import java.io.IOException;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zkplus.databind.AnnotateDataBinder;

/**
 * The Control server's options, bound to its server properties. On save the edited properties go
 * to Controller.onServerOptionsSave as the event data.
 */
public class ServerOptionsWindow extends GenericAbstractWindow implements AfterCompose {
	static final long serialVersionUID = 1L;

	protected AnnotateDataBinder binder;
	protected ControlServerProperties properties;

	public void afterCompose() {
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
		try {
			properties = CDPFacade.getServerProperties();
		} catch (IOException e) {
			// On failure the error box is shown and properties stays null, yet the binder is still
			// created and loaded.
			showErrorBox(e, "Messages.UI.could-not-load-server-properties-file");
		}
		binder = new AnnotateDataBinder(this);
		binder.loadAll();
	}

	public ControlServerProperties getProperties() {
		return properties;
	}

	public void onClick$saveButton(Event e) {
		// Copies the bound inputs into properties first, so the posted event carries the edited
		// values.
		binder.saveAll();
		// The event has no target component and carries the properties object as its data.
		Events.postEvent(new Event("onServerOptionsSave", null, properties));
	}
}
