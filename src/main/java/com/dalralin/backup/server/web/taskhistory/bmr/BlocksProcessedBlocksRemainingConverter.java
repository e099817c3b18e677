/*
 * Renders a device's restore progress as "processed / total" in friendly byte sizes for ZK data
 * binding. coerceToUi supplies the session locale to the static getString, which does all of the
 * formatting.
 */
package com.dalralin.backup.server.web.taskhistory.bmr;

import com.dalralin.backup.server.task.BareMetalRestoreDeviceStats;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.converter.ByteSizeFormatter;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class BlocksProcessedBlocksRemainingConverter implements TypeConverter {

	/**
	 * The first placeholder takes the processed size and the second the total size.
	 */
	protected static final String LABEL_FORMAT_STRING = "%s / %s";

	public static String getString(BareMetalRestoreDeviceStats val, Locale locale) {
		// A block total of zero or less means progress is not yet known, so the localized unknown
		// label replaces both sizes. The test uses the block count even though the displayed
		// values are bytes.
		if (val.getProgressTotalBlocksToProcess() <= 0) {
			return ELFunctions.getLabel(locale, "Labels.UI.stat-field-unknown");
		}
		Long bytesProcessed = val.getProgressTotalBytesProcessed();
		Long totalBytesToProcess = val.getProgressTotalBytesToProcess();
		
		
		// Once the device is FINISHED, the processed figure is set to the total, so the label
		// reads e.g. "10 GB / 10 GB" even if the counted processed bytes differ from the total.
		if(val.getState() == BareMetalRestoreDeviceStats.BareMetalRestoreDeviceState.FINISHED){
			bytesProcessed = totalBytesToProcess;
		}
		
		String bytesProcessedString = ByteSizeFormatter.getFriendlyString(bytesProcessed, locale);
		String totalBytesToProcessString = ByteSizeFormatter.getFriendlyString(totalBytesToProcess, locale);

		return String.format(LABEL_FORMAT_STRING, bytesProcessedString, totalBytesToProcessString);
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
