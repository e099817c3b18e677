/*
 * Event carrying an ArchivePointAction as its payload under a name string; getArchivePointAction
 * simply returns getData typed as that action.
 */
package com.dalralin.backup.server.event;

import com.dalralin.backup.server.om.pojo.ArchivePointAction;

public class ArchivePointActionEvent extends Event<ArchivePointAction> {

  /**
   * The serial version UID.
   */
  private static final long serialVersionUID = 1L;

  public ArchivePointActionEvent(String name, ArchivePointAction data) {
    super(name, data);
  }

  public ArchivePointAction getArchivePointAction() {
    return getData();
  }

}
