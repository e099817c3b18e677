/*
 * Event whose data is an ArchivePointInfo, carried under the given name and read back through the
 * inherited, typed getData.
 */
package com.dalralin.backup.server.event;

import com.dalralin.backup.server.facade.ArchivePointInfo;

public class ArchivePointEvent extends Event<ArchivePointInfo> {

  /**
   * The serial version UID.
   */
  private static final long serialVersionUID = 1L;

  public ArchivePointEvent(String name, ArchivePointInfo data) {
    super(name, data);
  }

}
