/*
 * Abstract base for dashboard panels that show statistics and refresh them from an event queue.
 * Subclasses supply the statistics object, the queue and event names, and the action for a chosen
 * status. afterCompose loads the statistics, then subscribes. A matching event reloads them, and
 * the anchors pass a status to filterAndRedirect.
 */
package com.dalralin.backup.server.web.dashboard;

import com.dalralin.backup.server.web.GlobalUpdater;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.IdSpace;
import org.zkoss.zk.ui.Page;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zul.Panel;

public abstract class DashboardStatisticsPanel extends Panel implements
		AfterCompose, IdSpace, DashboardComponent {
	private static final long serialVersionUID = 1L;

	public static enum Status {
		OK, WARNING, ERROR, UNKNOWN
	}

	protected DashboardStatistics stats;
	protected AnnotateDataBinder binder;

	protected abstract DashboardStatistics getStatistics();

	protected abstract String getUpdateEventQueueName();

	protected abstract String getUpdateEventName();

	protected abstract void filterAndRedirect(DashboardStatisticsPanel.Status status);

	public void afterCompose() {
		Components.wireVariables(this, this);
		Components.addForwards(this, this);

		// The binder must exist before updateStats, which binds through it.
		this.binder = new AnnotateDataBinder(this);

		updateStats();
		GlobalUpdater.subscribeToEventQueue(getUpdateEventQueueName(),
				this.updateEventListener);
	}

	@Override
	public void onPageDetached(Page page) {
		// Unsubscribing looks the queue up by name again, so getUpdateEventQueueName has to return
		// the same name it returned at subscription.
		GlobalUpdater.unsubscribeFromEventQueue(getUpdateEventQueueName(),
				this.updateEventListener);
		super.onPageDetached(page);
	}

	protected EventListener updateEventListener = new EventListener() {
		public void onEvent(Event event) {
			// Other events on the same queue are ignored.
			if (DashboardStatisticsPanel.this.getUpdateEventName().equals(
					event.getName()))
				DashboardStatisticsPanel.this.updateStats();
		}
	};

	protected void updateStats() {
		// Binding again ties "stats" to whatever object getStatistics returned this time, and
		// loadAll then pushes its values into the bound components.
		this.stats = getStatistics();
		this.binder.bindBean("stats", this.stats);
		this.binder.loadAll();
	}

	public void onClick$okAnchor(Event event) {
		filterAndRedirect(Status.OK);
	}

	public void onClick$warningAnchor(Event event) {
		filterAndRedirect(Status.WARNING);
	}

	public void onClick$errorAnchor(Event event) {
		filterAndRedirect(Status.ERROR);
	}
}
