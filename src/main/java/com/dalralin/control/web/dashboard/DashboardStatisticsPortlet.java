/*
 * Base for dashboard panels that show OK, warning, error and unknown counts. A subclass supplies
 * the statistics, its update queue and event name, and the redirect for a clicked status. On
 * creation the panel binds its counts and subscribes; each matching event recomputes and rebinds
 * them, and detaching unsubscribes.
 */
package com.dalralin.control.web.dashboard;

import com.dalralin.control.DashboardStatistics;
import com.dalralin.control.web.GlobalUpdater;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.IdSpace;
import org.zkoss.zk.ui.Page;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zkplus.databind.AnnotateDataBinder;

public abstract class DashboardStatisticsPortlet extends DashboardPortlet
		implements IdSpace {
	/**
	 * SYNC_ERROR has no click handler below, so only the four other values reach filterAndRedirect
	 * from this class.
	 */
	public enum Status {
		OK, WARNING, ERROR, UNKNOWN, SYNC_ERROR
	}

	private static final long serialVersionUID = 1L;
	protected DashboardStatistics stats;
	protected AnnotateDataBinder binder;
	protected abstract DashboardStatistics getStatistics();
	protected abstract String getUpdateEventQueueName();
	protected abstract String getUpdateEventName();
	protected abstract void filterAndRedirect(Status status);

	@Override
	public void onCreate() {
		super.onCreate();
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
		// The binder must exist before updateStats, which binds through it.
		this.binder = new AnnotateDataBinder(this);
		
		updateStats();
		// The first load happens before subscribing, so the panel has values even if no event
		// arrives.
		GlobalUpdater.subscribeToEventQueue(getUpdateEventQueueName(),
				updateEventListener);
	}

	@Override
	public void onPageDetached(Page page) {
		// The same listener instance is passed, so the subscription made in onCreate is the one
		// removed.
		GlobalUpdater.unsubscribeFromEventQueue(getUpdateEventQueueName(),
				updateEventListener);
		super.onPageDetached(page);
	}

	protected EventListener updateEventListener = new EventListener() {
		public void onEvent(Event event) throws Exception {

			// A queue can carry other events; only the subclass's event name triggers a refresh.
			if (getUpdateEventName().equals(event.getName())) {
				updateStats();
			}
		}
	};

	protected void updateStats() {
		stats = getStatistics();
		binder.bindBean("stats", stats);
		binder.loadAll();
	}
	
	// Click handlers wired to the status anchors by ZK's forwarding
	public void onClick$okAnchor(Event event){
		filterAndRedirect(Status.OK);
	}
	public void onClick$warningAnchor(Event event){
		filterAndRedirect(Status.WARNING);
	}
	public void onClick$errorAnchor(Event event){
		filterAndRedirect(Status.ERROR);
	}
	public void onClick$unknownAnchor(Event event){
		filterAndRedirect(Status.UNKNOWN);
	}
}
