/*
 * Provides the disk safe action links: each click posts a setup or filter event with no target
 * component, and the clear filter link is visible only while a DiskSafeListFilter attribute
 * exists. It listens on the session-scoped disk safe queue for filter changes to refresh that
 * link, and unsubscribes when the page is detached.
 */
package com.dalralin.backup.server.web.disksafe;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.Page;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zul.A;
import org.zkoss.zul.Vbox;

public class Actions extends Vbox implements AfterCompose {


	static final long serialVersionUID = 1L;
	
	protected A clearFilter;
	
	protected EventListener diskSafeEventListener = new EventListener() {
		public void onEvent(Event event) throws Exception {
			if( event.getName().equals("onDiskSafeFilterChanged") )
				setClearFilter();
		}
		
	};


	public void afterCompose() {
		Components.wireVariables( this, this );
		Components.addForwards(this, this);
		// Needs clearFilter wired by the line above; otherwise setClearFilter would dereference
		// null.
		setClearFilter();
		EventQueues.lookup("diskSafeEventQueue", EventQueues.SESSION, true).subscribe(diskSafeEventListener);
	}
	
	@Override
	public void onPageDetached(Page page) {
		EventQueues.lookup("diskSafeEventQueue", EventQueues.SESSION, true).unsubscribe(diskSafeEventListener);
		super.onPageDetached(page);
	}
	
	public void onClick$createDiskSafe(Event event) {
		Events.postEvent(new Event("onCreateSetup", null, null));
	}
	
	public void onClick$openDiskSafe(Event event) {
		Events.postEvent(new Event("onOpenSetup", null, null));
	}

	public void onClick$basicFilter(Event event) {
		Events.postEvent(new Event("onBasicFilterSetup", null, null));
	}
	
	public void onClick$advancedFilter(Event event) {
		Events.postEvent(new Event("onAdvancedFilterSetup", null, null));
	}
	
	public void onClick$clearFilter(Event event) {
		Events.postEvent(new Event("onClearFilter", null, null));
	}
	
	public void setClearFilter() {
		// Looks the filter up in the attribute scope given by the number, and any non-null value
		// shows the link.
		DiskSafeListFilter filter = ((DiskSafeListFilter) this.getAttribute("diskSafeListFilter", 4));
		clearFilter.setVisible(filter != null);
	}
	
}
