/*
 * Formats device-level bulk-merge statistics as "deleted / calculated" block counts. Each number
 * is formatted for the locale by IntegerConverter. coerceToUi accepts only
 * BulkMergeRecoveryPointDeviceStats, returns an empty string for null, and takes the locale from
 * SessionUtil.getSelectedLocale.
 */
package com.dalralin.backup.server.web.taskhistory;

import com.dalralin.backup.server.task.BulkMergeRecoveryPointDeviceStats;
import com.dalralin.backup.server.web.converter.IntegerConverter;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class MergeDeleteBlocksRemaining implements TypeConverter {
	public MergeDeleteBlocksRemaining() {
	}

	/**
	 * Always returns null; values flow only from bean to UI.
	 */
	public Object coerceToBean(Object val, Component comp) {
		return null;
	}
	
	/**
	 * Deleted blocks come first. For example, 1200 deleted of 5000 calculated reads "1200 / 5000",
	 * with digits as IntegerConverter renders them for the locale.
	 */
	public static String getString(BulkMergeRecoveryPointDeviceStats stats, Locale locale) {
		String blocksCalculated = IntegerConverter.getString(stats.getCalculatedBlocks(), locale);
		String blocksDeleted = IntegerConverter.getString(stats.getDeletedBlocks(), locale);
		StringBuffer sb = new StringBuffer(blocksDeleted);
		sb.append(" / ");
		sb.append(blocksCalculated);
		
		return sb.toString();
	}

	public Object coerceToUi(Object object, Component comp) {
		if (object == null) {
			return "";
		}
		if(object instanceof BulkMergeRecoveryPointDeviceStats) {
			BulkMergeRecoveryPointDeviceStats o = (BulkMergeRecoveryPointDeviceStats)object;
			
			// The locale comes straight from SessionUtil. Unlike some sibling converters, this one
			// does not check it for null.
			return getString(o,SessionUtil.getSelectedLocale());
		}else {
			throw new IllegalArgumentException("object:" + object + " of type:" + object.getClass().getName() + "; expected type: " + BulkMergeRecoveryPointDeviceStats.class.getName());
		}
		
	}

}
