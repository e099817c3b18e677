/*
 * Formats the bytes received for a device against the byte size of its blocks still to process, as
 * "received / remaining", for ZK data binding. coerceToUi supplies the session locale to the
 * static getString.
 */
package com.dalralin.backup.server.web.taskhistory.bmr;

import com.dalralin.backup.server.task.BareMetalRestoreDeviceStats;
import com.dalralin.backup.server.web.converter.ByteSizeFormatter;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class DeltasRestoredConverter implements TypeConverter {

	protected static final String LABEL_FORMAT_STRING = "%s / %s";

	public static String getString(BareMetalRestoreDeviceStats val, Locale locale) {
		// Without a source device there is no block size for converting blocks into bytes, so an
		// empty label is returned.
		if (val.getSourceDevice() == null) {
			return "";
		}
		Long bytesReceived = val.getTotalUnCompressedBytes();
		Long outOfBlocksRemaining = val.getProgressTotalBlocksToProcess();

		// Remaining bytes are the file-system block size times the blocks to process. For example,
		// 4096-byte blocks and 1,000 blocks give 4,096,000 bytes. The int block size is widened to
		// long by the multiplication with the Long count.
		Long outOfBytesRemaining = val.getSourceDevice().getLastFileSystemProperties().getBlockSize().intValue() * outOfBlocksRemaining;

		String friendlyBytes = ByteSizeFormatter.getFriendlyString(bytesReceived, locale);
		String friendlyBytesRemaining = ByteSizeFormatter.getFriendlyString(outOfBytesRemaining, locale);

		return String.format(LABEL_FORMAT_STRING, friendlyBytes, friendlyBytesRemaining);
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
