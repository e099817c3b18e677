/*
 * Dashboard controller that, on an onAddNewServerSetup event, builds the add-new-server wizard
 * from its ZUL page without a parent and shows it highlighted.
 */
package com.dalralin.backup.server.web.dashboard;

import com.dalralin.backup.server.web.BaseController;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;

public class Controller extends BaseController {
	static final long serialVersionUID = 1L;

	public void onAddNewServerSetup(Event e){
		AddNewServerWizardWindow wizardWindow = (AddNewServerWizardWindow)Executions.createComponents("/Dashboard/add-new-server-wizard.zul", null, null);
		wizardWindow.doHighlighted();
	}
}
