/*
 * Decides whether the button for browsing control-panel users is disabled for a recovery point or
 * an archive point. The cheap checks run first and each disables the button without using the
 * facades: a missing value, the standard edition, an inactive scheduler, no disk safe pointer ID,
 * or a point that is deleting, deleted or backing up. Only after those does it load the disk safe
 * pointer and check the current user's browse permission on its agent, which super users skip.
 * Last, it asks for the point's control-panel user count; any missing object or failure returns
 * true.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.TaskSchedulerWrapper;
import com.dalralin.backup.server.facade.ArchivePointInfo;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.web.FeatureUtil;
import com.dalralin.backup.server.web.session.SessionUtil;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;
import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class BrowseControlPanelUsersButtonDisabledBooleanConverter implements TypeConverter {

  protected final static mazz.i18n.Logger logger = LoggerFactory.getLogger(BrowseControlPanelUsersButtonDisabledBooleanConverter.class);
  protected final static Logger debug = Logger.getLogger(BrowseControlPanelUsersButtonDisabledBooleanConverter.class);

  public Object coerceToBean(Object bean, Component comp) {
    return null;
  }

  public Object coerceToUi(Object value, Component comp) {
    // A null value returns here, so the type dispatch below never sees null.
    if (value == null || FeatureUtil.isStandardEdition() || (!TaskSchedulerWrapper.getInstance().isSchedulerActive())) {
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
    if (rpi.isDeleting() || rpi.isDeleted() || rpi.isBackingUp()) {
      return true;
    }
    DiskSafePointer dsp = DiskSafeFacade.make().getDiskSafePointerById(dspId);
    // The permission check needs the agent, so a missing pointer or agent disables the button.
    if (dsp != null && dsp.getAgent() != null) {

      User currentUser = SessionUtil.getCurrentUser();
      if (!currentUser.isSuperUser()) {
        if (!UserFacade.make().userHasAgentPermission(currentUser, dsp.getAgent(), GrantedAgentPermission.BROWSE)) {
          return true;
        }
      }
      try {
        Long cpUserCount = DiskSafeFacade.make().getControlPanelUserCountForRecoveryPoint(dsp, rpi.getId());
        // Enabled only when a control-panel user exists: a count of 3 gives false and a count of 0
        // gives true.
        return (cpUserCount <= 0);
      } catch (DiskSafeException e) {
        // A lookup failure is logged and treated as disabled, so it does not reach the binder.
        logger.error(e, "Messages.UI.could-not-load-control-panel-instance-details");
        return true;
      }
    } else {
      return true;
    }
  }

}
