/*
 * Reuses the selected control panel instance dialog but changes submit to verify the instance
 * through the agent instead of posting the submit event. Submit shows a busy overlay and echoes
 * onVerify. onVerify clears the overlay and calls the agent facade. On failure it shows an error
 * box and leaves the dialog open, and on success a message box appears whose OK closes the dialog.
 * agent and the inherited controlPanelInstance must be set first.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.facade.AgentException;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;

import org.zkoss.zk.ui.UiException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zul.Messagebox;

public class VerifyControlPanelInstanceWindow extends SelectedControlPanelInstanceWindow {
	static final long serialVersionUID = 1L;

	protected Agent agent;

	public Agent getAgent() {
		return this.agent;
	}

	public void setAgent(Agent agent) {
		this.agent = agent;
	}

	@Override
	public void onClick$submitButton(Event event) {
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.verifying-control-panel-instance"));
		// Echoing the event lets the busy message reach the browser before onVerify runs.
		Events.echoEvent(new Event("onVerify", this, null));
	}

	public void onVerify(Event event) {
		Clients.clearBusy();
		try {
			AgentFacade.make().verifyControlPanelInstance(this.agent, this.controlPanelInstance);
		} catch (AgentException ex) {
			// Returning here skips the success box and keeps the dialog open, so the user can
			// retry or cancel.
			WebUtil.showErrorBox(ex, "Messages.UI.control-panel-instance-failed-verification", new Object[0]);
			return;
		}
		try {
			Messagebox.show(
					ELFunctions.getMessageWithParams("Messages.UI.successfully-verified-control-panel-instance"),
					ELFunctions.getLabel("Labels.UI.success"), 1, Messagebox.NONE,
					new EventListener<Event>() {
						public void onEvent(Event e) {
							// Only OK closes the dialog. Closing the message box any other way
							// leaves it open.
							if ("onOK".equals(e.getName()))
								VerifyControlPanelInstanceWindow.this.detach();
						}
					});
		} catch (UiException ex) {
			ex.printStackTrace();
		}
	}
}
