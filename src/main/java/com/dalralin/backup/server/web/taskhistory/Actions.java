/*
 * A toolbar of task-history filter links, where each click posts a named event with no target and
 * no data. The clear-filter link is shown only while a TaskHistoryListFilter is stored in the
 * session. Its visibility is set once after composing and again whenever the session event queue
 * carries onTaskHistoryFilterChanged.
 */
package com.dalralin.backup.server.web.taskhistory;

import org.zkoss.zk.ui.Component;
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

	protected A clearFilter;
	
	/**
	 * Kept in a field so the same instance can be unsubscribed on page detach.
	 */
	protected EventListener<Event> taskHistoryEventListener = new EventListener<Event>() {
		public void onEvent(Event event) throws Exception {
			if (event.getName().equals("onTaskHistoryFilterChanged")) {
				setClearFilter();
			}
		}
	};

	public void afterCompose() {
		// Wiring must come first, because setClearFilter uses the wired clearFilter link and would
		// throw a NullPointerException before it is set.
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);

		setClearFilter();

		// The third argument creates the session-scope queue if it does not exist yet.
		EventQueue<Event> taskHistoryEventQueue = EventQueues.lookup("taskHistoryEventQueue", "session", true);
		taskHistoryEventQueue.subscribe(taskHistoryEventListener);
	}

	public void onPageDetached(Page page) {
		// Unsubscribing here stops the session-scope queue from calling into this component after
		// it leaves the page.
		EventQueue<Event> taskHistoryEventQueue = EventQueues.lookup("taskHistoryEventQueue", "session", true);
		taskHistoryEventQueue.unsubscribe(taskHistoryEventListener);

		super.onPageDetached(page);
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

	public void onClick$cleanTaskHistory(Event event) {
		Events.postEvent(new Event("onCleanTaskHistory", null, null));
	}

	public void onClick$cancelTasks(Event event) {
		Events.postEvent(new Event("onCancelTasksSetup", null, null));
	}

	public void setClearFilter() {
		TaskHistoryListFilter filter = (TaskHistoryListFilter) getAttribute("taskHistoryListFilter", Component.SESSION_SCOPE);

		clearFilter.setVisible(filter != null);
	}
}
