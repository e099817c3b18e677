/*
 * Holds the policy-page action links, each of which posts a setup or filter event when clicked. It
 * also shows the clear-filter link only while a policy list filter attribute exists. Visibility is
 * refreshed on composition and on each onPolicyFilterChanged message from the session-wide policy
 * event queue.
 */
package com.dalralin.backup.server.web.policy;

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

	/**
	 * Ignores every event on the queue except onPolicyFilterChanged.
	 */
	protected EventListener<Event> policyEventListener = new EventListener<Event>() {
		@Override
		public void onEvent(Event event) throws Exception {
			if (event.getName().equals("onPolicyFilterChanged"))
				setClearFilter();
		}
	};

	@Override
	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		setClearFilter();
		// Creates the session queue if absent, so subscribing never fails for lack of one.
		EventQueues.lookup("policyEventQueue", EventQueues.SESSION, true).subscribe(
				policyEventListener);
	}

	@Override
	public void onPageDetached(Page page) {
		// Unsubscribing here stops the session queue from holding and calling this listener after
		// the component leaves its page.
		EventQueues.lookup("policyEventQueue", EventQueues.SESSION, true).unsubscribe(
				policyEventListener);
		super.onPageDetached(page);
	}

	public void onClick$createPolicy(Event event) {
		Events.postEvent(new Event("onCreateSetup", null, null));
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
		// The attribute is looked up in scope 4; any non-null value counts as an active filter.
		PolicyListFilter filter = ((PolicyListFilter) getAttribute("policyListFilter",
				4));
		clearFilter.setVisible((filter != null));
	}
}
