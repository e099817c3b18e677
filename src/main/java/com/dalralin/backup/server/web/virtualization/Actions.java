/*
 * Handles the toolbar clicks on the virtualization screen. afterCompose wires child components by
 * id and forwards their events, so methods named onClick$<id> run when the matching button is
 * clicked. Each dialog button builds a window from its ZUL page with no parent and shows it
 * highlighted. Clear-filter posts an onClearFilter event with no target and no data.
 */
package com.dalralin.backup.server.web.virtualization;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zul.Vbox;

public class Actions extends Vbox implements AfterCompose {

	static final long serialVersionUID = 1L;

	@Override
	public void afterCompose() {
		
		// Without this wiring and forwarding, none of the onClick$ handlers below would be
		// connected to their buttons.
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		
	}
	
	//
	//	Create Button Section
	//
	
	public void onClick$createVM(Event event) {
		// A null parent makes the created window a top-level component rather than a child of this
		// toolbar.
		CreateWindow createWindow = (CreateWindow) Executions.createComponents("/Virtualization/create.zul", null, null);
		createWindow.doHighlighted();
	}
	
	//
	//	Filter Button Section
	//
	
	public void onClick$basicFilter(Event event) {
		BasicFilterWindow filterWindow = (BasicFilterWindow) Executions.createComponents("/Virtualization/basic-filter.zul", null, null);
		filterWindow.doHighlighted();
	}
	
	public void onClick$advancedFilter(Event event) {
		AdvancedFilterWindow advancedFilterWindow = (AdvancedFilterWindow) Executions.createComponents("/Virtualization/advanced-filter.zul", null, null);
		advancedFilterWindow.doHighlighted();
	}
	
	public void onClick$clearFilter(Event event) {
		// The event carries no target component and no data; it only signals that the filter
		// should be reset.
		Events.postEvent(new Event("onClearFilter", null, null));
	}
	
	//
	//	Browse OVA Files Button Section
	//
	
	public void onClick$browseOvaFiles(Event event) {
		AllOvaFilesListWindow allOvaFilesListWindow = (AllOvaFilesListWindow) Executions.createComponents(AllOvaFilesListWindow.ZUL_URI, null, null);
		allOvaFilesListWindow.doHighlighted();
	}
	
}
