/*
 * Formats a device's most recent throughput as a byte rate followed by a block rate in
 * parentheses, for ZK data binding. Both parts come from the shared rate converters, and no locale
 * is passed.
 */
package com.dalralin.backup.server.web.taskhistory.bmr;

import com.dalralin.backup.server.task.BareMetalRestoreDeviceStats;
import com.dalralin.backup.server.web.converter.BlocksPerSecondConverter;
import com.dalralin.backup.server.web.converter.BytePerSecondConverter;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class DeviceCurrentThroughputConverter implements TypeConverter {

	/**
	 * The first placeholder takes the byte rate and the second the block rate.
	 */
	protected static final String LABEL_FORMAT_STRING = "%s (%s)";

	/**
	 * This uses the last-period rates, not the totals or maximums shown by the sibling converters.
	 */
	public static String getString(BareMetalRestoreDeviceStats devStats) {
		String bytesPerSecond = BytePerSecondConverter.getString(devStats.getLastPeriodBytesPerSecond());
		String blocksPerSecond = BlocksPerSecondConverter.getFriendlyBlocksPerSecondString(devStats.getLastPeriodBlocksPerSecond());
		return String.format(LABEL_FORMAT_STRING, bytesPerSecond, blocksPerSecond);
	}

	@Override
	public Object coerceToBean(Object val, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object object, Component comp) {
		// A null value gives an empty string, and a wrong type throws IllegalArgumentException.
		if (object == null)
			return "";

		if (object instanceof BareMetalRestoreDeviceStats) {
			BareMetalRestoreDeviceStats devStats = (BareMetalRestoreDeviceStats) object;
			return getString(devStats);
		}
		throw new IllegalArgumentException("object:" + object + " of type:" + object.getClass().getName() + "; expected type: " + BareMetalRestoreDeviceStats.class.getName());
	}

}
