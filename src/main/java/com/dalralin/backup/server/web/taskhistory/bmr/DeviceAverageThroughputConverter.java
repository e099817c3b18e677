/*
 * Formats a device's whole-run average throughput as a byte rate followed by a block rate in
 * parentheses, for ZK data binding. Both parts come from the shared rate converters, and no locale
 * is passed.
 */
package com.dalralin.backup.server.web.taskhistory.bmr;

import com.dalralin.backup.server.task.BareMetalRestoreDeviceStats;
import com.dalralin.backup.server.web.converter.BlocksPerSecondConverter;
import com.dalralin.backup.server.web.converter.BytePerSecondConverter;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class DeviceAverageThroughputConverter implements TypeConverter {

	/**
	 * The first placeholder takes the byte rate and the second the block rate.
	 */
	protected static final String LABEL_FORMAT_STRING = "%s (%s)";

	/**
	 * This uses the total per-second figures, not the last-period or maximum rates.
	 */
	public static String getString(BareMetalRestoreDeviceStats devStats) {
		String bytesPerSecond = BytePerSecondConverter.getString(devStats.getTotalBytesPerSecond());
		String blocksPerSecond = BlocksPerSecondConverter.getFriendlyBlocksPerSecondString(devStats.getTotalBlocksPerSecond());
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
