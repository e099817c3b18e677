/*
 * A ZK dialog that tests whether an agent can reach one database instance. The caller sets the
 * agent and the selectable instance spec. Clicking the test button shows a busy overlay and echoes
 * onDoTestConnection, so the dispatcher call runs in a later request after the overlay has been
 * sent. Success or failure is reported in a message box, and the dialog then detaches either way.
 */
package com.dalralin.control.web.policy;

import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.dao.pojo.DatabaseInstanceSpec;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.component.GenericAbstractWindow;
import com.dalralin.web.dispatcher.Dispatcher;
import com.dalralin.web.dispatcher.DispatcherFactory;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.UiException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zul.Messagebox;

public class TestDBConnectionWindow extends GenericAbstractWindow implements AfterCompose {

	static final long serialVersionUID = 1L;
	
	protected Agent agent;
	protected DatabasesWindow.SelectableDatabaseInstanceSpec instance;
	
	@Override
	public void afterCompose() {
		
		Components.wireVariables(this, this);
		Components.addForwards(this, this);

	}
	
	public DatabasesWindow.SelectableDatabaseInstanceSpec getInstance() {
		return instance;
	}

	public void setInstance(DatabasesWindow.SelectableDatabaseInstanceSpec instance) {
		this.instance = instance;
	}

	public Agent getAgent() {
		return agent;
	}

	public void setAgent(Agent agent) {
		this.agent = agent;
	}

	public void onClick$testConnectionButton(Event event) {
		Clients.showBusy( ELFunctions.getMessage("Messages.UI.testing-database-connection"));
		Events.echoEvent("onDoTestConnection", this, null);
	}
	
	public void onDoTestConnection(Event event) {
		DatabaseInstanceSpec spec = instance.getDatabaseInstanceSpec();
		try {
			Dispatcher dispatcher = DispatcherFactory.dispatcher(Dispatcher.Application.DCC);
			// The spec is converted to the dispatcher's form and addressed by the agent's getCdp()
			// id and its own id; any exception here, including one from an unset agent, lands in
			// the catch below.
			dispatcher.testDatabaseConnection(getAgent().getCdp().getId(), getAgent().getId(), DispatcherPolicyConverter.convertDatabaseFromSelectablePolicy(spec));
			// The busy overlay is cleared on both paths before a box appears, so it does not stay
			// over the message.
			Clients.clearBusy();
			try {
				Messagebox.show( ELFunctions.getMessageWithParams("Messages.UI.successfully-connected-to-database"), ELFunctions.getLabel("Labels.UI.success"), Messagebox.OK, Messagebox.NONE);
			}catch(UiException ex) {
				// A failure to show the box is only printed, so the dialog still detaches.
				ex.printStackTrace();
			}
		}catch(Exception ex) {
			Clients.clearBusy();
			showErrorBox( ex, "Messages.UI.failed-to-connect-to-database");
		}
		detach();
	}
	
	public void onClick$cancelButton(Event event) {
		detach();
	}

}
