/*
 * Turns one device's verification stats into a localized blocks-processed text for ZK data
 * binding, in one direction only. coerceToUi checks the bound value's type and passes it, with the
 * session locale, to getString. getString then returns either the unknown label or a label filled
 * with the processed and total block counts.
 */
package com.dalralin.backup.server.web.taskhistory.diskSafeVerification;

import com.dalralin.backup.server.task.DiskSafeVerificationDeviceState;
import com.dalralin.backup.server.task.DiskSafeVerificationDeviceStats;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class BlocksProcessedBlocksRemainingConverter implements TypeConverter {
	public static String getString(DiskSafeVerificationDeviceStats val, Locale locale) {
		// A total of zero or less means no progress is known yet, so the unknown label is shown
		// instead of counts.
		if (val.getProgressTotalBlocksToProcess() <= 0) {
			return ELFunctions.getLabel(locale, "Labels.UI.stat-field-unknown");
		}
		Long bytesProcessed = val.getProgressTotalBlocksProcessed();
		Long totalBytesToProcess = val.getProgressTotalBlocksToProcess();

		// Once the state is FINISHED, the processed count is forced to the total, so a last update
		// of 498 of 500 still shows as 500 of 500.
		if (val.getState() == DiskSafeVerificationDeviceState.FINISHED) {
			bytesProcessed = totalBytesToProcess;
		}
		return ELFunctions.getLabelWithParams(locale, "Labels.UI.disk-safe-verification-blocks-processed-blocks-remaining", bytesProcessed, totalBytesToProcess);
	}

	/**
	 * Returns null because this text is display-only and nothing is written back to the bean.
	 */
	public Object coerceToBean(Object val, Component comp) {
		// noop
		return null;
	}

	public Object coerceToUi(Object object, Component comp) {
		if (object == null) {
			return "";
		} else if (object instanceof DiskSafeVerificationDeviceStats) {
			final DiskSafeVerificationDeviceStats o = (DiskSafeVerificationDeviceStats) object;
			return getString(o, SessionUtil.getSelectedLocale());
		} else {
			throw new IllegalArgumentException("object:" + object + " of type:" + object.getClass().getName() + "; expected type: " + DiskSafeVerificationDeviceStats.class.getName());
		}
	}

}
