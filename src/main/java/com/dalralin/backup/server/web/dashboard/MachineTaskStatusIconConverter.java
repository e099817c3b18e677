/*
 * Maps a TaskStatus's last result to an icon CSS class, adding INACTIVE for LOCAL_ONLY and
 * DISABLED. The reverse direction returns null.
 */
package com.dalralin.backup.server.web.dashboard;

import com.dalralin.backup.server.facade.MachinesListData;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class MachineTaskStatusIconConverter implements TypeConverter {
	public static final String FAIL = "z-icon-times-circle";
	public static final String OK = "z-icon-check-circle";
	public static final String WARN = "z-icon-exclamation-triangle";
	public static final String PROCESS = "z-icon-spinner fa-spin";
	public static final String INACTIVE = "z-icon-minus-circle";

	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	public Object coerceToUi(Object value, Component comp) {
		// A null status gets the failure icon, and a wrong type throws.
		if (value == null) {
			return FAIL;
		}
		if (!(value instanceof MachinesListData.TaskStatus)) {
			throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName()
					+ "; expected type: " + MachinesListData.TaskStatus.class.getName());
		}

		MachinesListData.TaskStatus status = (MachinesListData.TaskStatus) value;

		switch (status.getLastResult()) {
		case LOCAL_ONLY:
		case DISABLED:
			return INACTIVE;
		case IN_PROGRESS:
			return PROCESS;
		case SCHEDULED:
		case SUCCESS:
			return OK;
		// UNSCHEDULED is the only result shown as a warning.
		case UNSCHEDULED:
			return WARN;
		case FAILED:
		case UNKNOWN:
		default:
			return FAIL;
		}
	}
}
