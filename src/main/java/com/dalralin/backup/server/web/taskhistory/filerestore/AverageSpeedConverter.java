/*
 * Turns a FileRestoreStats into a display label for ZK data binding, in one direction only. The
 * label shows the average throughput, with the peak throughput in parentheses. Both speeds are
 * formatted as per-second byte sizes in the session's selected locale. A null value gives an empty
 * string, and any other type is rejected with an exception.
 */
package com.dalralin.backup.server.web.taskhistory.filerestore;

import com.dalralin.backup.server.task.FileRestoreStats;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.converter.ByteSizeFormatter;
import com.dalralin.backup.server.web.session.SessionUtil;

import mazz.i18n.annotation.I18NMessage;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class AverageSpeedConverter implements TypeConverter {

	@I18NMessage("{0} (peak {1})")
	public static final String AVERAGE_SPEED = "Labels.UI.filerestore-average-speed";

	/**
	 * Returns null, so nothing typed in the UI is ever written back to the bean.
	 */
	@Override
	public Object coerceToBean(Object beanValue, Component component) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component component) {
		if (value == null) {
			return "";
		}
		if (value instanceof FileRestoreStats) {
			FileRestoreStats stats = (FileRestoreStats) value;
			String averageSpeed = ByteSizeFormatter.getFriendlyPerSecondString(
					stats.getTotalBytesPerSecond(), SessionUtil.getSelectedLocale());
			String peakSpeed = ByteSizeFormatter.getFriendlyPerSecondString(stats.getMaxBytesPerSecond(),
					SessionUtil.getSelectedLocale());
			// The formatted average fills placeholder {0} and the peak fills {1} of the message
			// pattern above.
			return ELFunctions.getLabelWithParams(AVERAGE_SPEED, averageSpeed, peakSpeed);
		}
		throw new IllegalArgumentException("object:" + value + " of type:"
				+ value.getClass().getName() + "; expected type: " + FileRestoreStats.class.getName());
	}

}
