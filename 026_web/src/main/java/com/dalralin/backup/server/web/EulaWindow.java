/*
 * Shows the license text and a version message when the window is composed, then reports the
 * user's choice by posting onEulaAccepted or onEulaCancelled to the window itself. The version
 * message depends on whether a previously accepted version is stored in server data. Two further
 * handlers open the window as modal or highlighted.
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
		// wireVariables fills public fields such as eulaText from child components with matching
		// IDs, and addForwards routes component events to methods named like onClick$acceptButton;
		// both must run before eulaText is used below.
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		
		// A null or empty value means no acceptance is recorded, which selects the message that
		// gives only the current version.
		String lastAcceptedEulaVersion = CDPServerFacade.make().getCDPServerData("eulaLastAccepted");
		binder = new AnnotateDataBinder(this);
		if (lastAcceptedEulaVersion != null && !lastAcceptedEulaVersion.isEmpty()) {
			// A previously accepted EULA version exists, so tell the user the version has changed
			binder.bindBean("versionChangeTextMessage", ELFunctions.getLabelWithParams("Messages.end-user-license-agreement-software-version-change-message-1", lastAcceptedEulaVersion, "6.18.7"));
		} else {
			// Otherwise show the current software version
			binder.bindBean("versionChangeTextMessage", ELFunctions.getLabelWithParams("Messages.end-user-license-agreement-with-software-version", "6.18.7"));			
		}
		
		eulaText.setContent(CDPServerFacade.make().getEulaText());
		// loadAll runs after the bean is bound, so the chosen message reaches the components bound
		// to versionChangeTextMessage.
		binder.loadAll();
	}

	public void onClick$acceptButton(Event e) {
		Events.postEvent("onEulaAccepted", this, null);
	}

	public void onClick$cancelButton(Event e) {
		Events.postEvent("onEulaCancelled", this, null);
	}

	@Deprecated
	public void onDoModal(Event e) {
		doModal();
	}
	
	public void onDoHighlighted(Event e){
		doHighlighted();
	}
}
