package com.dalralin.backup.server.web.volume;

import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.CheckEvent;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.event.ForwardEvent;

/**
 * Import form. It behaves like CreateWindow but uses its own merge-tip id and skips replication
 * validation.
 */
public class ImportWindow extends CreateWindow {

  private static final long serialVersionUID = 1L;

  /**
   * Event listener for when the user selects the 'recovery point limit' checkbox.
   * It will only display a message if the user has checked the box.
   *
   * @param event  An 'onCheck' event sent by the 'volumeRecoveryPointLimitCheckbox' check box.
   */
  public void onCheck$volumeRecoveryPointLimitCheckbox(Event event) {
    // Unwrap a forwarded event before casting to CheckEvent, or the cast fails.
    if (event instanceof ForwardEvent) {
      event = ((ForwardEvent) event).getOrigin();
    }

    CheckEvent cEvent = (CheckEvent) event;
    if (cEvent.isChecked()) {
      Events.sendEvent(
        "onDisplayRecoveryPointMergeTip",
        getRoot() != null ? getRoot() : null,
        "volumeImportRecoveryPointMergeTip");
    }
  }

  /**
   * Replication settings are not validated when importing a volume. (The create form this
   * window extends has no replication settings to validate.)
   */
  public void validateReplication() throws WrongValuesException {
    // do nothing
  }
}
