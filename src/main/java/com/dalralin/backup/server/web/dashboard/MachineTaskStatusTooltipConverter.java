/*
 * Maps a TaskStatus's last result to a tooltip identifier. It returns an empty string when none
 * applies, including for null.
 */
package com.dalralin.backup.server.web.dashboard;

import com.dalralin.backup.server.facade.MachinesListData;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class MachineTaskStatusTooltipConverter implements TypeConverter {
	public static final String NOT_CONFIGURED_OR_FAILED = "notConfiguredOrFailed";
	public static final String REVIEW_YOUR_POLICY = "reviewYourPolicy";
	public static final String POLICY_IS_COMPLETE = "policyIsComplete";
	public static final String TASK_FAILED = "taskFailed";

	@Override
	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		if (value == null) {
			return "";
		}
		if (!(value instanceof MachinesListData.TaskStatus)) {
			throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName()
					+ "; expected type: " + MachinesListData.TaskStatus.class.getName());
		}

		MachinesListData.TaskStatus status = (MachinesListData.TaskStatus) value;
		switch (status.getLastResult()) {
		case FAILED:
			return TASK_FAILED;

		case UNKNOWN:
			return NOT_CONFIGURED_OR_FAILED;

		case UNSCHEDULED:
			return REVIEW_YOUR_POLICY;

		case SCHEDULED:
			// A scheduled task gets the complete-policy tooltip only while its timestamp is 0.
			// Once it has a timestamp, the tooltip is empty.
			return (status.getLastTimestamp() == 0L) ? POLICY_IS_COMPLETE : "";
		}
		// Results without a case, such as SUCCESS or IN_PROGRESS, reach here and get no tooltip.
		return "";
	}
}
