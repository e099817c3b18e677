/*
 * Event carrying a DiskSafePointer under a given name, read back through the inherited typed
 * getData.
 */
package com.dalralin.backup.server.event;

import com.dalralin.backup.server.om.pojo.DiskSafePointer;

public class DiskSafeEvent extends Event<DiskSafePointer> {

  /**
   * The serial version UID.
   */
  private static final long serialVersionUID = 1L;

  public DiskSafeEvent(String name, DiskSafePointer data) {
    super(name, data);
  }

}
