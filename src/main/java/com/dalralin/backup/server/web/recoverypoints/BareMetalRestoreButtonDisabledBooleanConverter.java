/*
 * Decides whether the bare metal restore button is disabled for a bound recovery point or archive
 * point; true means disabled. Checks run from cheapest to most specific: global conditions first,
 * then the state of the recovery point, then the current user. A super user may restore any point
 * that passes the state checks, while other users need the RESTORE permission on the agent that
 * owns the disk safe.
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

public class BareMetalRestoreButtonDisabledBooleanConverter implements
		TypeConverter {

	@Override
	public Object coerceToBean(Object arg0, Component arg1) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {

		// A null value, the feature being unavailable or an inactive scheduler disables the button
		// before the value's type is even looked at.
		if (value == null || FeatureUtil.supportsBareMetalRestore() == false || TaskSchedulerWrapper.getInstance().isSchedulerActive() == false) {
			return true;
		}

		RecoveryPointInfo rp = null;

		if (value instanceof RecoveryPointInfo) {
			rp = (RecoveryPointInfo) value;
		} else if (value instanceof ArchivePointInfo) {
			rp = ((ArchivePointInfo) value).getRecoveryPointInfo();
		} else {
			// Any other bound type is treated as a binding error and throws, rather than quietly
			// disabling the button.
			throw new IllegalArgumentException("object:" + value + " of type:"
					+ value.getClass().getName() + "; expected type: "
					+ RecoveryPointInfo.class.getName() + " or "
					+ ArchivePointInfo.class.getName());
		}
		UUID dspId = rp.getDiskSafePointerID();
		if (dspId == null) {
			return true;
		} else if (rp.isBackingUp() || rp.isDeleting() || rp.isDeleted()
				|| rp.isAnyFilesystemMemberComplete() == false) {
			return true;
		}
		User currentUser = SessionUtil.getCurrentUser();
		// Super users skip the disk safe lookup and the permission check entirely.
		if (currentUser.isSuperUser()) {
			return false;
		}
		DiskSafePointer dsp = DiskSafeFacade
				.make().getDiskSafePointerById(dspId);
		if (dsp == null) {

			/* Cannot browse this disk safe. This disk safe was previously deleted */
			return true;
		} else if (dsp.getAgent() == null) {

			/* The disk safe has no agent to restore to */
			return true;
		}
		// The result is negated because this converter answers "disabled": holding RESTORE
		// permission gives false.
		return UserFacade
				.make()
				.userHasAgentPermission(
						currentUser,
						dsp.getAgent(),
						GrantedAgentPermission.RESTORE) == false;
	}
}
