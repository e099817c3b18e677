/*
 * Shows how many devices of a bulk merge have finished, as "finished / total". Both counts are
 * read directly from BulkMergeRecoveryPointStats, with no database query. coerceToUi accepts only
 * that type and returns an empty string for null.
 */
package com.dalralin.backup.server.web.taskhistory;

import com.dalralin.backup.server.task.BulkMergeRecoveryPointStats;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class MergeRecoveryPointDevicesCompletedLabelConverter implements TypeConverter {
	public MergeRecoveryPointDevicesCompletedLabelConverter() {
	}

	/**
	 * Always returns null; the text is display-only.
	 */
	public Object coerceToBean(Object val, Component comp) {
		return null;
	}
	
	/**
	 * Finished devices come first, for example 2 of 3 gives "2 / 3". The locale parameter plays no
	 * part in the output. A null count prints as "null", since StringBuffer.append(Object) writes
	 * that.
	 */
	public static String getString(BulkMergeRecoveryPointStats stats, Locale locale) {
		Integer deviceCount = stats.getDeviceCount();
		Integer finishedDeviceCount = stats.getFinishedDeviceCount();
		StringBuffer sb = new StringBuffer();
		sb.append(finishedDeviceCount);
		sb.append(" / ");
		sb.append(deviceCount);
		return sb.toString();
	}

	
	public Object coerceToUi(Object object, Component comp) {
		if(object == null) {
			return "";
		}
		if(object instanceof BulkMergeRecoveryPointStats) {
			BulkMergeRecoveryPointStats o = (BulkMergeRecoveryPointStats)object;
			// The locale comes from SessionUtil without a null check.
			return getString(o, SessionUtil.getSelectedLocale());
		}else {
			throw new IllegalArgumentException("object:" + object + " of type:" + object.getClass().getName() + "; expected type: " + BulkMergeRecoveryPointStats.class.getName());
		}
		
	}

}
