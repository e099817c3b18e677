/*
 * Decides whether the button for browsing Exchange components is disabled for a recovery point or
 * an archive point. The checks run in the same order as the database converter: add-ons and
 * scheduler, then the point's state, then the current user. The state check also requires a VSS
 * component instance. A user who is not a super user needs browse permission on the pointer's
 * agent, and there is no control-panel user exception.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.TaskSchedulerWrapper;
import com.dalralin.backup.server.facade.ArchivePointInfo;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.web.FeatureUtil;
import com.dalralin.backup.server.web.session.SessionUtil;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class BrowseExchangeComponentButtonDisableBooleanConverter implements TypeConverter {

  public Object coerceToBean(Object bean, Component comp) {
    return null;
  }

  public Object coerceToUi(Object value, Component comp) {
    if (value == null || !FeatureUtil.hasDatabaseAddOns() || (!TaskSchedulerWrapper.getInstance().isSchedulerActive())) {
      return true;
    }
    RecoveryPointInfo rpi = null;
    if (value instanceof RecoveryPointInfo) {
      rpi = (RecoveryPointInfo) value;
    } else if (value instanceof ArchivePointInfo) {
      ArchivePointInfo api = (ArchivePointInfo) value;
      rpi = api.getRecoveryPointInfo();
    } else {
      throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + RecoveryPointInfo.class.getName() + " or " + ArchivePointInfo.class.getName());
    }

    UUID dspId = rpi.getDiskSafePointerID();
    if (dspId == null) {
      return true;
    }
    // Any one condition disables the button. An idle, complete point without a VSS component
    // instance still returns true.
    if (rpi.isDeleted() || rpi.isDeleting() || rpi.isBackingUp() || !rpi.isAnyFilesystemMemberComplete() || !rpi.hasVSSComponentInstance()) {
      return true;
    }
    User currentUser = SessionUtil.getCurrentUser();
    if (currentUser.isSuperUser()) {
      return false;
    }
    // Super users have already returned, so a missing pointer or agent disables the button only
    // for other users.
    DiskSafePointer dsp = DiskSafeFacade.make().getDiskSafePointerById(dspId);
    if (dsp == null || dsp.getAgent() == null) {
      return true;
    }
    if (UserFacade.make().userHasAgentPermission(currentUser, dsp.getAgent(), GrantedAgentPermission.BROWSE)) {
      return false;
    }
    return true;
  }

}
