/*
 * Acts as a toolbar box whose two click handlers find the recovery points tabbox anywhere on the
 * desktop and post a filter event based on the selected tab. Tab 0 gets the recovery point event
 * and tab 1 gets the archive point event. afterCompose must run first so that the onClick$
 * handlers are connected to their buttons.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.web.WebUtil;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.Desktop;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zul.Tabbox;
import org.zkoss.zul.Vbox;

public class Actions extends Vbox implements AfterCompose {
	private static final long serialVersionUID = 1L;
	protected static final String RECOVERY_POINT_TABBOX_ID = "recoveryPointsTabbox";

	public void afterCompose() {
		// Wiring binds fields by component id, and addForwards turns the onClick$basicFilter
		// naming into event forwards; without these calls neither handler would fire.
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
	}

	public void onClick$basicFilter(Event event) {
		Desktop desktop = Executions.getCurrent().getDesktop();
		// The tabbox is looked up on the whole desktop rather than inside this box's id space, so
		// it can sit in another part of the page.
		Tabbox rpTabbox = (Tabbox) WebUtil.getComponentById(desktop, RECOVERY_POINT_TABBOX_ID);
		if (rpTabbox != null) { 
			// Any index other than 0 or 1, such as -1 when no tab is selected, posts nothing.
			switch (rpTabbox.getSelectedIndex()) {
				case 0:
					// The event has no target, so ZK delivers it to the root components of the
					// desktop's pages rather than to one component.
					Events.postEvent(new Event("onBasicRecoveryPointFilterSetup", null, null));
					break;
				case 1:
					Events.postEvent(new Event("onBasicArchivePointFilterSetup", null, null));
					break;
			}
		}
	}

	public void onClick$clearFilter(Event event) {
		Desktop desktop = Executions.getCurrent().getDesktop();
		Tabbox rpTabbox = (Tabbox) WebUtil.getComponentById(desktop, RECOVERY_POINT_TABBOX_ID);
		if (rpTabbox != null) { 
			switch (rpTabbox.getSelectedIndex()) {
				case 0:
					Events.postEvent(new Event("onClearRecoveryPointFilter", null, null));
					break;
				case 1:
					Events.postEvent(new Event("onClearArchivePointFilter", null, null));
					break;
			}	
		}
	}
}
