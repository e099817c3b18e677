/*
 * Shows a license agreement window: after composition it wires its components, binds a
 * version-change message chosen by whether a previously accepted version is stored, fills the
 * agreement text, and reports accept or cancel clicks by posting events to itself.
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

public class EulaWindow extends GenericAbstractWindow implements AfterCompose
{
	static final long serialVersionUID = 1L;

	public Html eulaText;
	
	protected AnnotateDataBinder binder;
	
	
	
	
	@Override
	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards( this, this );
		
		String lastAcceptedEulaVersion = CDPServerFacade.make().getCDPServerData("eulaLastAccepted");
		binder = new AnnotateDataBinder(this);
		// A null or empty stored version takes the else branch, whose message names only the
		// current version.
		if( lastAcceptedEulaVersion != null && !lastAcceptedEulaVersion.isEmpty()  ) {
			binder.bindBean("versionChangeTextMessage",
							ELFunctions.getLabelWithParams(
								"Messages.end-user-license-agreement-software-version-change-message-1",
								lastAcceptedEulaVersion,
								"5.14.4"
							));
		} else {
			binder.bindBean("versionChangeTextMessage",
					ELFunctions.getLabelWithParams(
							"Messages.end-user-license-agreement-with-software-version",
							"5.14.4"
						));
		}
		eulaText.setContent( CDPServerFacade.make().getEulaText() );
		// Runs after bindBean so the chosen message reaches the bound components.
		binder.loadAll();
	}
	
	public void onClick$acceptButton(Event event) {
		// Acceptance is not recorded here; listeners registered on this window for onEulaAccepted
		// react to it.
		Events.postEvent("onEulaAccepted", this, null);
	}
	
	public void onClick$cancelButton(Event event) {
		Events.postEvent("onEulaCancelled", this, null);
	}

    public void onDoModal( Event e ) {
    	doModal();
    }
}
