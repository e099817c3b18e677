/*
 * Formats the bytes restored for a device against the byte size of its blocks still to process, as
 * "restored / remaining", for ZK data binding. Sizes come from ByteSizeConverter without a locale.
 */
package com.dalralin.backup.server.web.taskhistory.bmr;

import com.dalralin.backup.server.task.BareMetalRestoreDeviceStats;
import com.dalralin.backup.server.web.converter.ByteSizeConverter;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class DeviceDeltasRestoredConverter implements TypeConverter {

	protected static final String LABEL_FORMAT_STRING = "%s / %s";

	public static String getString(BareMetalRestoreDeviceStats val) {
		// Without a source device there is no block size to multiply by, so an empty label is
		// returned.
		if(val.getSourceDevice() == null ){
			return "";
		}
		Long bytesRestored = val.getTotalUnCompressedBytes();
		Long outOfBlocksRemaining = val.getProgressTotalBlocksToProcess();
		// For example, a 512-byte block size and 2,000 remaining blocks give 1,024,000 bytes. The
		// int block size is widened to long by the Long operand.
		Long outOfBytesRemaining = val.getSourceDevice().getLastFileSystemProperties().getBlockSize().intValue() * outOfBlocksRemaining;

		return String.format(LABEL_FORMAT_STRING, ByteSizeConverter.getString(bytesRestored), ByteSizeConverter.getString(outOfBytesRemaining));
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

		if(object instanceof BareMetalRestoreDeviceStats){
			return getString((BareMetalRestoreDeviceStats)object);
		}
		throw new IllegalArgumentException("object:" + object + " of type:" + object.getClass().getName() + "; expected type: " + BareMetalRestoreDeviceStats.class.getName());

	}

}
