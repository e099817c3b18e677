/*
 * A variant of the selected control panel instance dialog whose submit asks the dispatcher to
 * verify the instance on an agent instead of posting an event to the parent. Submit shows a busy
 * overlay and echoes onVerify, so the check runs in a later request. The caller must set the agent
 * as well as the instance.
 */
package com.dalralin.control.web.policy;

import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.web.dispatcher.Dispatcher;
import com.dalralin.web.dispatcher.DispatcherException;
import com.dalralin.web.dispatcher.DispatcherFactory;
import com.dalralin.web.dispatcher.pojo.Policy;

import org.zkoss.zk.ui.UiException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zul.Messagebox;

public class VerifyControlPanelInstanceWindow extends SelectedControlPanelInstanceWindow {
	static final long serialVersionUID = 1L;	
	protected Agent agent;

	
	public Agent getAgent() {
		return agent;
	}

	public void setAgent(Agent agent) {
		this.agent = agent;
	}

	@Override
	public void onClick$submitButton(Event event) {
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.verifying-control-panel-instance"));
		Events.echoEvent( new Event("onVerify", this, null) );
	}
	
	public void onVerify(Event event) {

		Clients.clearBusy();
		try {
			// The instance type is mapped to the dispatcher's enum by ordinal, so both enums must
			// list their constants in the same order.
			DispatcherFactory.dispatcher(Dispatcher.Application.DCC).verifyControlPanelInstance(agent.getId(), controlPanelInstance.getId(), 
					Policy.ControlPanelInstanceType.values()[controlPanelInstance.getType().ordinal()], 
					controlPanelInstance.getVirtuozzoContainerID());
		} catch (DispatcherException e) {
			// On failure the error box shows the cause and the dialog stays open; only the success
			// path detaches it.
			showErrorBox(false, e.getCause(), "Errors.Main.failed-to-verify-control-panel-instance");
			return;
		}

		try {
			Messagebox.show( ELFunctions.getMessageWithParams("Messages.UI.successfully-verified-control-panel-instance"), ELFunctions.getLabel("Labels.UI.success"), Messagebox.OK, Messagebox.NONE);
		}catch(UiException ex) {
			ex.printStackTrace();
		}
		
		detach();
	}
}
