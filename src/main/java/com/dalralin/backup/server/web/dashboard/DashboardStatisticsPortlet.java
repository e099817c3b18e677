/*
 * Abstract base for dashboard portlets that show a DashboardStatistics summary. Subclasses supply
 * the statistics, the event queue and event names, and the redirect for a status. On creation it
 * wires components, loads and binds the statistics once, then subscribes to the queue so each
 * matching event recomputes and rebinds. It unsubscribes on page detach. Clicks on the ok, warning
 * and error anchors forward their Status to filterAndRedirect.
 */
package com.dalralin.backup.server.web.dashboard;

import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.web.GlobalUpdater;
import com.dalralin.backup.server.web.session.SessionUtil;

import org.zkoss.zk.ui.Page;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;

public abstract class DashboardStatisticsPortlet extends DashboardPortlet {

	private static final long serialVersionUID = 1L;
	
	public enum Status { OK, WARNING, ERROR, UNKNOWN };
	
	protected DashboardStatistics stats;
	protected AnnotateDataBinder binder;

	abstract protected DashboardStatistics getStatistics();
	abstract protected String getUpdateEventQueueName();
	abstract protected String getUpdateEventName();
	abstract protected void filterAndRedirect(Status status);

	/**
	 * Kept in a field so the exact instance that was subscribed can be passed to unsubscribe
	 * later.
	 */
	protected EventListener<Event> updateEventListener = new EventListener<Event> () {
		@Override
		public void onEvent(Event event) {
			// Refresh statistics on this portlet's update event
			if (getUpdateEventName().equals(event.getName())) {
				updateStats();
			}
		}
	};

	/**
	 * Wires the components, binds the statistics and subscribes to updates.
	 */
	@Override
	public void onCreate() {
		super.onCreate();

		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);

		// The binder must exist before updateStats runs, because updateStats binds beans into it;
		// wiring comes first so bound components are already resolved.
		binder = new AnnotateDataBinder(this);
		
		// Loads the statistics once before subscribing, so the portlet shows data even if no
		// update event ever arrives.
		updateStats();
		GlobalUpdater.subscribeToEventQueue(
			getUpdateEventQueueName(), updateEventListener);
	}

	@Override
	public void onPageDetached(Page page) {
		// Unsubscribes before the superclass detaches, so no later queue event calls updateStats
		// on a detached portlet.
		GlobalUpdater.unsubscribeFromEventQueue(
			getUpdateEventQueueName(), updateEventListener);
		super.onPageDetached(page);
	}

	/**
	 * Recomputes the statistics, binds them as "stats" together with "serverCount", the number of
	 * agents the current user may edit, and then loadAll pushes both into the UI.
	 */
	protected void updateStats() {
		// Compute statistics
		stats = getStatistics();
		binder.bindBean("stats", stats);
		binder.bindBean("serverCount",
			UserFacade.make().getEditableAgents(
				SessionUtil.getCurrentUser()).size());
		binder.loadAll();
	}


	/**
	 * The onClick$<id> name is tied to the component with id okAnchor through addForwards in
	 * onCreate; renaming the method or the id breaks the link.
	 */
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
