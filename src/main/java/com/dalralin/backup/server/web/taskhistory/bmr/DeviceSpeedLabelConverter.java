/*
 * Formats a device's average restore throughput as a labelled string for ZK data binding. The
 * static getLabel does the work, and coerceToUi calls it after a type check. Conversion is
 * one-way, so coerceToBean writes nothing back to the bean.
 */
package com.dalralin.backup.server.web.taskhistory.bmr;

import com.dalralin.backup.server.task.BareMetalRestoreDeviceStats;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.converter.ByteSizeConverter;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class DeviceSpeedLabelConverter implements TypeConverter {
	protected static final String LABEL_FORMAT_STRING = "%s: %s";

	public DeviceSpeedLabelConverter() {
	}

	/**
	 * Joins the localized throughput caption and the byte rate from ByteSizeConverter with ": ",
	 * giving "<caption>: <rate>".
	 */
	public static String getLabel(BareMetalRestoreDeviceStats devStat) {
		return String.format(LABEL_FORMAT_STRING, ELFunctions.getLabel("Labels.UI.average-throughput"),
				ByteSizeConverter.getString(devStat
						.getProgressBytesPerSecond()));

	}

	public Object coerceToBean(Object value, Component component) {
		return null;
	}

	public Object coerceToUi(Object value, Component component) {
		if (value == null) {
			return "";
		}
		if (value instanceof BareMetalRestoreDeviceStats) {
			BareMetalRestoreDeviceStats devStat = (BareMetalRestoreDeviceStats) value;
			return getLabel(devStat);
		}
		throw new IllegalArgumentException("object:" + value + " of type:"
				+ value.getClass().getName() + "; expected type: "
				+ BareMetalRestoreDeviceStats.class.getName());
	}
}
