/*
 * Shows a device's restored data as its compressed size with its compression ratio, for ZK data
 * binding, using ByteSizeConverter for the sizes. coerceToUi passes the session locale into the
 * static getString.
 */
package com.dalralin.backup.server.web.taskhistory.bmr;

import com.dalralin.backup.server.task.BareMetalRestoreDeviceStats;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.converter.ByteSizeConverter;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class DeviceCompressionRatioConverter implements TypeConverter {

	/**
	 * When the uncompressed and compressed byte counts are equal, the plain uncompressed size is
	 * returned. Otherwise the localized compressed size and the ratio string fill the
	 * dpp-compressed-size label.
	 */
	public static String getString(BareMetalRestoreDeviceStats devStats, Locale locale) {
		// no compression is happening.
		if (devStats.getTotalUnCompressedBytes() == devStats.getTotalCompressedBlockBytes()) {
			return ByteSizeConverter.getString(devStats.getTotalUnCompressedBytes());
		}

		String compressedBytes = ByteSizeConverter.getString(devStats.getTotalCompressedBlockBytes(), locale);
		// The name is fully qualified because a simple CompressionRatioConverter here would
		// resolve to the bmr package's class of that name.
		String ratio = com.dalralin.backup.server.web.converter.CompressionRatioConverter.getFriendlyCompressionRatioString(devStats.getCompressionRatio());

		return ELFunctions.getLabelWithParams("Labels.UI.dpp-compressed-size", compressedBytes, ratio);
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
			return getString(devStats, SessionUtil.getSelectedLocale());
		}
		throw new IllegalArgumentException("object:" + object + " of type:" + object.getClass().getName() + "; expected type: " + BareMetalRestoreDeviceStats.class.getName());
	}

}
