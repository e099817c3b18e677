/*
 * Turns a recovery point, or an archive point's recovery point, into a disabled flag for a browse
 * button.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.facade.ArchivePointInfo;
import com.dalralin.backup.server.facade.RecoveryPointInfo;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class BrowseButtonDisabledBooleanConverter implements TypeConverter {

  public Object coerceToBean(Object bean, Component comp) {
    return null;
  }

  public Object coerceToUi(Object value, Component comp) {
    RecoveryPointInfo rp = null;
    if (value instanceof RecoveryPointInfo) {
      rp = (RecoveryPointInfo) value;
    } else if (value instanceof ArchivePointInfo) {
      rp = ((ArchivePointInfo) value).getRecoveryPointInfo();
    }

    if (rp == null) {
      throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + RecoveryPointInfo.class.getName() + " or " + ArchivePointInfo.class.getName());
    }
    // Disabled if any one condition holds. An idle point with a complete filesystem member and a
    // mounted member returns false, so the button is enabled.
    return rp.isBackingUp() || rp.isDeleting() || !rp.isAnyFilesystemMemberComplete() || !rp.isAnyMemberMounted();

  }

}
