/*
 * Dashboard widget for restore statistics that binds a snapshot under "stats". The snapshot is
 * first taken from the stats cache on creation and is then replaced by each restore-stats update
 * arriving on the shared "statsEventQueue". The widget subscribes in onCreate and unsubscribes on
 * page detach with the same listener instance.
 */
package com.dalralin.backup.server.web.dashboard;

import com.dalralin.backup.server.cache.StatsCache;
import com.dalralin.backup.server.facade.StatsFacade.RestoresWidgetStats;
import com.dalralin.backup.server.web.GlobalUpdater;

import org.zkoss.zk.ui.Page;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.util.ConventionWires;

public class RestoresPortlet extends DashboardPortlet {
	private static final long serialVersionUID = 1L;
	protected RestoresWidgetStats stats;
	
	@Override
	protected String getPanelTitleI18NKey() {
		return "Messages.restores";
	}
	
	public RestoresPortlet() {
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		ConventionWires.wireVariables(this, this);
        ConventionWires.addForwards(this, this);
        updateStats(StatsCache.getInstance().getRestoreWidgetStats());
        GlobalUpdater.subscribeToEventQueue("statsEventQueue", restoresEventListener);
	}
	
	@Override
	public void onPageDetached(Page page) {
		super.onPageDetached(page);
		GlobalUpdater.unsubscribeFromEventQueue("statsEventQueue", restoresEventListener);
	}
	
	/**
	 * Replaces the whole snapshot and reloads every binding, so the display always reflects the
	 * latest update.
	 */
	private void updateStats(RestoresWidgetStats newStats) {
		stats = newStats;
		binder.bindBean("stats", stats);
		binder.loadAll();
	}
	
	protected EventListener<Event> restoresEventListener = new EventListener<Event>() {
		@Override
		public void onEvent(Event event)  {
			// Events with any other name, or without a RestoresWidgetStats payload (null data
			// included), are ignored and leave the current snapshot in place.
			if (! "restoreStatsUpdated".equals(event.getName()))
				return;
			if (! (event.getData() instanceof RestoresWidgetStats))
				return;
			updateStats((RestoresWidgetStats) event.getData());
		}
	};
}
