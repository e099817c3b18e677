/*
 * Base for dashboard panels that show OK, warning, error and unknown counts. Subclasses supply the
 * counts, the names of the update queue and event, and the redirect for a clicked status. The
 * panel binds its counts as the bean stats and reloads them whenever its application-wide queue
 * delivers the named event.
 */
package com.dalralin.control.web.dashboard;

import com.dalralin.control.DashboardStatistics;
import com.dalralin.control.cache.Status;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.IdSpace;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zul.Panel;

public abstract class DashboardStatisticsPanel extends Panel implements AfterCompose, IdSpace {
  
  private static final long serialVersionUID = 1L;
  
  protected DashboardStatistics stats;
  protected AnnotateDataBinder binder;
  
  protected abstract DashboardStatistics getStatistics();
  protected abstract String getUpdateEventQueueName();
  protected abstract String getUpdateEventName();
  protected abstract void filterAndRedirect(Status status);
  
  @Override
  public void afterCompose() {
    Components.wireVariables(this, this);
    Components.addForwards(this, this);
    // The binder has to exist before updateStats, which binds and loads through it.
    binder = new AnnotateDataBinder(this);
    updateStats();
    // Passing true creates the application-scoped queue if it does not exist yet, and events with
    // any other name on that queue are ignored.
    EventQueues.lookup(getUpdateEventQueueName(), EventQueues.APPLICATION, true).subscribe(new EventListener() {
      
      @Override
      public void onEvent(Event event) {
        if(getUpdateEventName().equals(event.getName())) {
          updateStats();
        }
      }
    });
  }
  
  protected void updateStats() {
    stats = getStatistics();
    // The result is bound as is, including null when no user is logged in.
    binder.bindBean("stats", stats);
    binder.loadAll();
  }
  
  /**
   * These handlers are reached through the forwards that afterCompose adds for the four status
   * anchors, and each one passes its status to the subclass.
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
  
  public void onClick$unknownAnchor(Event event) {
    filterAndRedirect(Status.UNKNOWN);
  }
  
}
