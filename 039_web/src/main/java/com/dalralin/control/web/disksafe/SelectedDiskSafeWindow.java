package com.dalralin.control.web.disksafe;

import com.dalralin.control.web.component.GenericAbstractWindow;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zul.Button;

/**
 * A window for confirming an action on a selected disk safe cache entry.
 */
public class SelectedDiskSafeWindow extends GenericAbstractWindow implements AfterCompose {

  /**
   * The serial version UID.
   */
  static final long serialVersionUID = 1L;

  /**
   * The cache entry instance.
   */
  protected Controller.SelectableDiskSafe cacheEntry;

  /**
   * The name of the event to post back to the window owner.
   */
  protected String submitEvent = "";

  /**
   * Obtains the disk safe pick.
   * 
   * @return The disk safe pick, or null.
   */
  public Controller.SelectableDiskSafe getDiskSafeCacheEntry() {
    return cacheEntry;
  }

  /**
   * Sets the disk safe pick.
   * 
   * Owners should call this as soon as this window is created.
   * 
   * @param diskSafeCacheEntry The disk safe pick.
   */
  public void setDiskSafeCacheEntry(Controller.SelectableDiskSafe diskSafeCacheEntry) {
    // Only stored; nothing in the window is updated from it.
    this.cacheEntry = diskSafeCacheEntry;
  }

  @Override
  public void afterCompose() {
    Components.wireVariables(this, this);
    Components.addForwards(this, this);
  }

  public void onClick$cancelButton(Event event) {
    detach();
  }

  /**
   * The submit button.
   */
  protected Button submitButton;

  /**
   * Obtains the assigned submit event name.
   * 
   * @return the submitEvent
   */
  public String getSubmitEvent() {
    return this.submitEvent;
  }

  /**
   * Sets the submit event name.
   * 
   * @param submitEvent the submitEvent to set
   */
  public void setSubmitEvent(String submitEvent) {
    this.submitEvent = submitEvent;
  }

  /**
   * Posts the assigned event to the parent component, if any, or to the current instance.
   * 
   * @param event The event being passed.
   */
  public void onClick$submitButton(Event event) {
    // The target is read before detach(), which would clear the parent. The event is posted, so it
    // is handled after this handler returns.
    Events.postEvent(this.submitEvent, (this.getParent() != null) ? this.getParent() : this, null);
    detach();
  }
}
