/*
 * Shows a modal licence-agreement window. Once ZK has composed it, the window wires its child
 * components, binds a message that depends on whether an acceptance was recorded before, loads the
 * licence HTML, and reports the user's choice by posting events to itself.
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
	public Html eulaText;

	protected AnnotateDataBinder binder;

	@Override
	public void afterCompose() {
		// This fills eulaText from the child with the matching id, so it must run before
		// setContent below.
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);

		String lastAcceptedEulaVersion = CDPServerFacade.make().getCDPServerData("eulaLastAccepted");

		this.binder = new AnnotateDataBinder(this);

		// A null or empty stored value counts as no earlier acceptance.
		if (lastAcceptedEulaVersion != null && !lastAcceptedEulaVersion.isEmpty()) {
			binder.bindBean("versionChangeTextMessage", ELFunctions
					.getLabelWithParams("Messages.end-user-license-agreement-software-version-change-message-1",
							lastAcceptedEulaVersion, "6.4.2"));
		} else {
			binder.bindBean("versionChangeTextMessage", ELFunctions.getLabelWithParams(
					"Messages.end-user-license-agreement-with-software-version", "6.4.2"));
		}

		this.eulaText.setContent(CDPServerFacade.make().getEulaText());

		// This runs after bindBean so that bound components pick up versionChangeTextMessage.
		binder.loadAll();
	}

	public void onClick$acceptButton(Event ev) {
		Events.postEvent("onEulaAccepted", this, null);
	}

	public void onClick$cancelButton(Event ev) {
		Events.postEvent("onEulaCancelled", this, null);
	}

	public void onDoModal(Event ev) {
		this.doModal();
	}
}
