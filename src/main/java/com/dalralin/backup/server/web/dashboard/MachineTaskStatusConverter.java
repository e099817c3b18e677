/*
 * Turns a MachinesListData.TaskStatus into the text for a task column. An in-progress result shows
 * a label, otherwise the last run time is shown, and otherwise a localized label for the last
 * result.
 */
package com.dalralin.backup.server.web.dashboard;

import com.dalralin.backup.server.facade.MachinesListData;
import com.dalralin.backup.server.i18n.I18NUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class MachineTaskStatusConverter implements TypeConverter {
	/**
	 * One SimpleDateFormat instance is shared by all calls and keeps mutable state, so formatting
	 * below is synchronized on it. The pattern formats in the JVM default time zone.
	 */
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	@Override
	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		if (value == null) {
			return I18NUtil.getLocalizedMessage("Labels.UI.unknown");
		}
		if (!(value instanceof MachinesListData.TaskStatus)) {
			throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName()
					+ "; expected type: " + MachinesListData.TaskStatus.class.getName());
		}
		MachinesListData.TaskStatus status = (MachinesListData.TaskStatus) value;

		// Checked before the timestamp, so a running task shows in progress even when it has run
		// before.
		if (MachinesListData.TaskStatus.Result.IN_PROGRESS.equals(status.getLastResult())) {
			return I18NUtil.getLocalizedMessage("Labels.UI.in-progress");
		}

		// Any positive timestamp, read as epoch milliseconds, wins over the result label, so a
		// FAILED task with a timestamp shows its time. Zero or negative values fall through to the
		// switch.
		if (status.getLastTimestamp() > 0L) {
			synchronized (DATE_FORMAT) {
				return DATE_FORMAT.format(new Date(status.getLastTimestamp()));
			}
		}

		switch (status.getLastResult()) {
		case FAILED:
			return I18NUtil.getLocalizedMessage("Labels.UI.failed");
		case DISABLED:
			return I18NUtil.getLocalizedMessage("Labels.UI.disabled");
		case IN_PROGRESS:
			return I18NUtil.getLocalizedMessage("Labels.UI.in-progress");
		case SCHEDULED:
			return I18NUtil.getLocalizedMessage("Labels.UI.scheduled");
		case UNSCHEDULED:
			return I18NUtil.getLocalizedMessage("Messages.UI.unscheduled");
		case SUCCESS:
			return I18NUtil.getLocalizedMessage("Labels.UI.success");
		case LOCAL_ONLY:
			return I18NUtil.getLocalizedMessage("Messages.UI.local-only");
		default:
			return I18NUtil.getLocalizedMessage("Labels.UI.unknown");
		}
	}
}
