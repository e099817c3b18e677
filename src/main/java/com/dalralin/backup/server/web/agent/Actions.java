/*
 * A ZK Vbox holding the agent list's action links. Clicks reach the onClick$<id> handlers through
 * ConventionWires forwarding, and each handler posts an event for other code to act on. The
 * clear-filter link is shown only while an agentsListFilter attribute is present. The component
 * refreshes that visibility on every onAgentFilterChanged event from the session-scoped
 * agentEventQueue, subscribing after compose and unsubscribing on page detach.
 */
package com.dalralin.backup.server.web.agent;

import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.web.dashboard.AddNewServerWizardWindow;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.Page;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.EventQueue;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zul.A;
import org.zkoss.zul.Vbox;

public class Actions extends Vbox implements AfterCompose {
	static final long serialVersionUID = 1L;

	/**
	 * Filled in by wireVariables from the child with id clearFilter. It is null until then, so
	 * setClearFilter must run after wiring.
	 */
	protected A clearFilter;
	
	protected EventListener<Event> agentFilterEventListener = new EventListener<Event>() {
		@Override
		public void onEvent(Event event) throws Exception {
			if (event.getName().equals("onAgentFilterChanged")) {
				setClearFilter();
			}
		}
	};

	@Override
	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		setClearFilter();
		// The last argument creates the queue if it is missing. The same name and scope are used
		// to unsubscribe, so both lookups must change together.
		EventQueue<Event> eventQueues = EventQueues.lookup("agentEventQueue", "session", true);
		eventQueues.subscribe(agentFilterEventListener);
	}

	@Override
	public void onPageDetached(Page page) {
		EventQueue<Event> eventQueues = EventQueues.lookup("agentEventQueue", "session", true);
		eventQueues.unsubscribe(agentFilterEventListener);
		super.onPageDetached(page);
	}

	public void onClick$createAgentActionItem(Event event) {
		// Outside that edition, an onCreateSetup event is posted. Otherwise the add-new-server
		// wizard is created and shown highlighted.
		if (CDPServerFacade.make().hasFeatureAccess(CDPFeatureCheck.IS_NOT_BIG_SKY_EDITION_CHECK)) {
			Events.postEvent(new Event("onCreateSetup", null, null));
		} else {
			AddNewServerWizardWindow window = (AddNewServerWizardWindow) Executions.createComponents(
					"/Dashboard/add-new-server-wizard.zul", null, null);
			window.doHighlighted();
		}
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
		// Visibility depends only on whether the attribute is non-null. The filter's contents are
		// not examined.
		AgentListFilter filter = ((AgentListFilter) getAttribute("agentsListFilter", 4));

		if (filter != null) {
			clearFilter.setVisible(true);
		} else {
			clearFilter.setVisible(false);
		}
	}
}
