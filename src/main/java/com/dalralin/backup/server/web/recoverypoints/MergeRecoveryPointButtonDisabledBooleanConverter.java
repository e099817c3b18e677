/*
 * Decides whether the merge button for a RecoveryPointInfo is disabled: a true result disables it.
 * Values that are not RecoveryPointInfo and not null throw.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.TaskSchedulerWrapper;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.web.session.SessionUtil;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class MergeRecoveryPointButtonDisabledBooleanConverter implements
		TypeConverter {

	@Override
	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		// With no value or an inactive task scheduler the button is disabled before any permission
		// or merge check.
		if (value == null || !TaskSchedulerWrapper.getInstance().isSchedulerActive()) {
			return true;
		} else if(value instanceof RecoveryPointInfo) {
			RecoveryPointInfo rpi = (RecoveryPointInfo)value;
			// Superusers skip the permission check. Other users need a disk safe pointer that
			// exists and grants them DISK_SAFE permission on its agent.
			if ( !SessionUtil.getCurrentUser().isSuperUser()) {
					DiskSafePointer dsp = DiskSafeFacade.make().getDiskSafePointerById(rpi.getDiskSafePointerID());
					//Disable the button if the disk safe pointer is null
					if (dsp == null) {
						return true;
					} else {
						if (!SessionUtil.userHasAgentPermission(dsp.getAgent(), GrantedAgentPermission.DISK_SAFE)) {
							return true;
						}
					}
			}
			// When every check passes, the button is disabled exactly when the facade says the
			// recovery point cannot be merged.
			return !DiskSafeFacade.make().isRecoveryPointMergable(rpi);
		} else {
			throw new IllegalArgumentException("object:"+value+" of type:"+value.getClass().getName()+"; expected type: "+RecoveryPointInfo.class.getName());
		}
		
	}

}
