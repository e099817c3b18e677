/*
 * Shows the license agreement in a ZK window: after composition it wires components and listeners
 * by naming convention, loads the license HTML from the server facade and binds a version message.
 * The accept and cancel buttons only post onEulaAccepted or onEulaCancelled on this window for
 * other listeners to handle.
 */
package com.dalralin.backup.server.web;

import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zul.Html;

public class EulaWindow extends GenericAbstractWindow implements AfterCompose {
	static final long serialVersionUID = 1L;

	/**
	 * Set by wireVariables in afterCompose, so it stays null until that runs.
	 */
	public Html eulaText;

	protected AnnotateDataBinder binder;

	public void afterCompose() {
		// <begin Wire Component Field Variables code>
		ConventionWires.wireVariables(this, this);
		// <end Wire Component Field Variables code>

		// <begin Wire Event Listeners code>
		ConventionWires.addForwards(this, this);
		// <end Wire Event Listeners code>

		String lastAcceptedEulaVersion = CDPServerFacade.make().getCDPServerData("eulaLastAccepted");
		binder = new AnnotateDataBinder(this);
		// A non-empty stored version selects the message naming both it and the current version;
		// null or empty uses the current-version message alone.
		if ((lastAcceptedEulaVersion != null) && !lastAcceptedEulaVersion.isEmpty())
			binder.bindBean("versionChangeTextMessage", ELFunctions.getLabelWithParams("Messages.end-user-license-agreement-software-version-change-message-1", lastAcceptedEulaVersion, "5.10.0"));
		else
			binder.bindBean("versionChangeTextMessage", ELFunctions.getLabelWithParams("Messages.end-user-license-agreement-with-software-version", "5.10.0"));
		this.eulaText.setContent(CDPServerFacade.make().getEulaText());
		// Runs after bindBean so the bound message reaches the page.
		binder.loadAll();
	}

	public void onClick$acceptButton(Event event) {
		Events.postEvent("onEulaAccepted", this, null);
	}

	public void onClick$cancelButton(Event event) {
		Events.postEvent("onEulaCancelled", this, null);

	}

	public void onDoModal(Event event) {
		this.doModal();
	}

}
