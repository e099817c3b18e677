/*
 * Decides whether the button for browsing databases is disabled for a recovery point or an archive
 * point. It first needs database add-ons and an active scheduler. The point must then have a disk
 * safe pointer ID, must not be deleted, deleting or backing up, and must have a complete
 * filesystem member and complete database instances. After those checks a super user gets the
 * button enabled without a pointer lookup. Other users need a pointer with an agent, and either
 * browse permission on that agent or control-panel user status.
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

public class BrowseDatabasesButtonDisabledBooleanConverter implements TypeConverter {

	@Override
	public Object coerceToBean(Object bean, Component comp) {
		return null;
	}

	@Override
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
		if (rpi.isDeleted() || rpi.isDeleting() || rpi.isBackingUp()) {
			return true;
		}
		if ( !rpi.isAnyFilesystemMemberComplete() ) {
			return true;
		}
		if (!rpi.hasCompleteDatabaseInstances()) {
			return true;
		}
		// This is reached only once the point's state allows browsing, so the checks below depend
		// only on who is asking.
		User currentUser = SessionUtil.getCurrentUser();
		if (currentUser.isSuperUser()) {
			return false;
		}
		DiskSafePointer dsp = DiskSafeFacade.make().getDiskSafePointerById(dspId);
		if (dsp == null || dsp.getAgent() == null) {
			return true;
		}
		if (UserFacade.make().userHasAgentPermission(currentUser, dsp.getAgent(), GrantedAgentPermission.BROWSE)) {
			return false;
		} else {
		    // A control-panel user without browse permission still gets the button enabled; anyone
		    // else falls through to true.
		    if(currentUser.isControlPanelUser()) {
		        return false;
		    }
		}
		return true;
	}

}
