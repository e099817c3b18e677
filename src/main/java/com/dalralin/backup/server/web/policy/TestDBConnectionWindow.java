/*
 * Tests a database connection through an agent. The test click shows a busy overlay and echoes
 * onDoTestConnection, so the overlay reaches the browser before the agent call blocks. On success
 * a message box appears, and OK there closes this window. On failure an error box is shown with a
 * known id and this window as its target, and onClosed closes this window when that error box
 * reports back. agent and instance must be set before testing.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.db.DatabaseInstanceSpec;
import com.dalralin.backup.server.facade.AgentException;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.ErrorMessageWindow;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;

import org.zkoss.zk.ui.UiException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zul.Messagebox;

public class TestDBConnectionWindow extends GenericAbstractWindow implements AfterCompose {
	static final long serialVersionUID = 1L;

	protected Agent agent;
	protected DatabasesWindow.SelectableDatabaseInstanceSpec instance;

	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
	}

	public DatabasesWindow.SelectableDatabaseInstanceSpec getInstance() {
		return this.instance;
	}

	public void setInstance(DatabasesWindow.SelectableDatabaseInstanceSpec instance) {
		this.instance = instance;
	}

	public Agent getAgent() {
		return this.agent;
	}

	public void setAgent(Agent agent) {
		this.agent = agent;
	}

	public void onClick$testConnectionButton(Event event) {
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.testing-database-connection"));
		// The echo delivers onDoTestConnection after a client round trip, so the busy message is
		// displayed before the connection test starts.
		Events.echoEvent("onDoTestConnection", this, null);
	}

	public void onDoTestConnection(Event event) {
		DatabaseInstanceSpec spec = this.instance.getDatabaseInstanceSpec();
		try {
			AgentFacade.make().testMySQLDatabaseConnection(this.agent, spec);
			// The busy overlay is cleared on both outcomes before any dialog opens, so it never
			// covers the dialog.
			Clients.clearBusy();
			try {
				Messagebox.show(
						ELFunctions.getMessageWithParams("Messages.UI.successfully-connected-to-database"),
						ELFunctions.getLabel("Labels.UI.success"), 1, Messagebox.NONE,
						new EventListener<Event>() {
							// Only the OK event closes the test window. Any other close of the
							// message box leaves it open.
							public void onEvent(Event e) {
								if ("onOK".equals(e.getName()))
									TestDBConnectionWindow.this.detachWindow();
							}
						});
			} catch (UiException ex) {
				ex.printStackTrace();
			}
		} catch (AgentException ex) {
			Clients.clearBusy();
			ErrorMessageWindow errMsg = WebUtil.showErrorBox(ex,
					"Messages.UI.failed-to-connect-to-database", new Object[0]);
			// This id is the value onClosed matches to recognise this error box.
			errMsg.setId("Messages.UI.failed-to-connect-to-database");
			errMsg.setTarget(this);
		}
	}

	public void detachWindow() {
		detach();
	}

	public void onClick$cancelButton(Event event) {
		detach();
	}

	public void onClosed(Event event) {
		// Only a close event whose data is an ErrorMessage with the failed-connection id closes
		// this window. Null events, other data and empty ids are ignored.
		if (event == null) {
			return;
		}
		if ((event.getData() != null)
				&& ((event.getData() instanceof ErrorMessageWindow.ErrorMessage))) {
			ErrorMessageWindow.ErrorMessage errMsg = (ErrorMessageWindow.ErrorMessage) event
					.getData();
			if (GlobalUtil.isNullOrEmpty(errMsg.getId())) {
				return;
			}
			switch (errMsg.getId()) {
			case "Messages.UI.failed-to-connect-to-database":
				detachWindow();
			}
		}
	}
}
