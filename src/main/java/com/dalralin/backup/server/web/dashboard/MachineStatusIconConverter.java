/*
 * Maps a MachineStatus to an icon CSS class string for binding, and the reverse direction returns
 * null.
 */
package com.dalralin.backup.server.web.dashboard;

import com.dalralin.backup.server.facade.MachinesListData;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class MachineStatusIconConverter implements TypeConverter {
	public static final String FAIL = "z-icon-times-circle";
	public static final String OK = "z-icon-check-circle";
	public static final String WARN = "z-icon-exclamation-triangle";
	public static final String PROCESS = "z-icon-spinner fa-spin";

	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	public Object coerceToUi(Object value, Component comp) {
		// A null status gets the failure icon, the same as DEPLOYMENT_FAILED and UNKNOWN.
		if (value == null) {
			return FAIL;
		}
		if (!(value instanceof MachinesListData.MachineStatus)) {
			throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName()
					+ "; expected type: " + MachinesListData.MachineStatus.class.getName());
		}

		switch ((MachinesListData.MachineStatus) value) {

		case DEPLOYING:
			return PROCESS;
		// HEALTHY falls through to SCHEDULED, so both show OK.
		case HEALTHY:
		case SCHEDULED:
			return OK;
		case NEEDS_ATTENTION:
			return WARN;
		case DEPLOYMENT_FAILED:
		case UNKNOWN:
		default:
			return FAIL;
		}
	}
}
