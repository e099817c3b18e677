/*
 * A toolbar box for the user list that turns link clicks into page events. After composition it
 * wires the child links, forwards their clicks, and shows clearFilter only while the session holds
 * a "usersListFilter" attribute. It keeps that link current by listening on the session-wide
 * "userEventQueue" and stops listening when the page is detached.
 */
package com.dalralin.backup.server.web.user;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Page;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zul.A;
import org.zkoss.zul.Vbox;

public class Actions extends Vbox implements AfterCompose {
	
	static final long serialVersionUID = 1L;
	protected A clearFilter;
	
	protected EventListener<Event> userEventListener = new EventListener<Event>() {

		@Override
		public void onEvent(Event event) throws Exception {
			// Other events on the shared queue are ignored.
			if(event.getName().equals("onUserFilterChanged")){
				setClearFilter();
			}
			
		}
		
	};
	
	public void afterCompose() {
		// Wiring must run before setClearFilter, because clearFilter stays null until the wiring
		// step sets it.
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);	
		setClearFilter();
		// The true argument creates the session queue if it does not yet exist.
		EventQueues.lookup("userEventQueue", EventQueues.SESSION, true).subscribe(userEventListener);
	}
	
	@Override
	public void onPageDetached(Page page) {
		// Unsubscribing stops the session queue from calling a component that has left the page.
		EventQueues.lookup("userEventQueue", EventQueues.SESSION, true).unsubscribe(userEventListener);
		super.onPageDetached(page);
	}
	

    public Actions ()
    {
    	super ();
    }


    public void onClick$createUser (Event event)
    {
        // postEvent queues the event for later processing instead of running handlers now.
        Events.postEvent (new Event ("onCreateSetup", null, null));
    }
    
    public void onClick$basicFilter (Event event){
    	Events.postEvent (new Event ("onBasicFilterSetup", null, null));
    }
    
    public void onClick$advancedFilter (Event event){
    	Events.postEvent (new Event ("onAdvancedFilterSetup", null, null));
    }
    
    public void onClick$clearFilter (Event event){
    	Events.postEvent (new Event ("onClearFilter", null, null));
    }


	public void setClearFilter() {
		// A missing attribute means no filter is active, so the clear link is hidden.
		UserListFilter filter = (UserListFilter) this.getAttribute("usersListFilter", Component.SESSION_SCOPE);
		clearFilter.setVisible(filter != null);
	}
}
