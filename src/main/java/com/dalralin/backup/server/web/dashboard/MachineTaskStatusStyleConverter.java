/*
 * Inline CSS color counterpart of MachineTaskStatusIconConverter with the same grouping of last
 * results. INACTIVE uses a named color, and the other constants use hex values.
 */
package com.dalralin.backup.server.web.dashboard;

import com.dalralin.backup.server.facade.MachinesListData;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class MachineTaskStatusStyleConverter implements TypeConverter {
	public static final String FAIL = "color:#EF4023";
	public static final String OK = "color:#8CC63E";
	public static final String WARN = "color:#FAA519";
	public static final String PROCESS = "color:#000000";
	public static final String INACTIVE = "color:gray";

	@Override
	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		if (value == null) {
			return FAIL;
		}
		if (!(value instanceof MachinesListData.TaskStatus)) {
			throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName()
					+ "; expected type: " + MachinesListData.TaskStatus.class.getName());
		}

		MachinesListData.TaskStatus status = (MachinesListData.TaskStatus) value;

		// LOCAL_ONLY and DISABLED share INACTIVE, and SCHEDULED and SUCCESS share OK. FAILED,
		// UNKNOWN and any unlisted result share FAIL.
		switch (status.getLastResult()) {
		case LOCAL_ONLY:
		case DISABLED:
			return INACTIVE;
		case IN_PROGRESS:
			return PROCESS;
		case SCHEDULED:
		case SUCCESS:
			return OK;

		case UNSCHEDULED:
			return WARN;

		case FAILED:
		case UNKNOWN:
		default:
			return FAIL;
		}
	}
}
