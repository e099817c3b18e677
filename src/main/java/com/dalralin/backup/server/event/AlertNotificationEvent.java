/*
 * Event carrying an AlertNotification under a given event name.
 */
package com.dalralin.backup.server.event;

import com.dalralin.backup.server.facade.AlertNotification;

public class AlertNotificationEvent extends Event {

  static final long serialVersionUID = 1;

  public AlertNotificationEvent(String name, AlertNotification alertNotification) {
    super(name, alertNotification);
  }

  public AlertNotification getAlertNotification() {
    // Event is used raw here, so getData returns an untyped value and the cast relies on it being
    // the AlertNotification passed to the constructor.
    return (AlertNotification) this.getData();
  }

}
