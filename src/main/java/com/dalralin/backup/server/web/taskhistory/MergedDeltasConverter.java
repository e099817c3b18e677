/*
 * Formats a single stats object, either per-point MergeRecoveryPointStats or aggregate
 * BulkMergeRecoveryPointStats, as "<blocks deleted> (<uncompressed size>)" for one-way ZK data
 * binding. Both types go through the same getString, so they render identically. The locale comes
 * from SessionUtil.getSelectedLocale.
 */
package com.dalralin.backup.server.web.taskhistory;

import com.dalralin.backup.server.task.BulkMergeRecoveryPointStats;
import com.dalralin.backup.server.task.MergeRecoveryPointStats;
import com.dalralin.backup.server.web.converter.ByteSizeFormatter;
import com.dalralin.backup.server.web.converter.IntegerConverter;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class MergedDeltasConverter implements TypeConverter{
	
	/**
	 * Example: 7 blocks and a byte total produce the locale-formatted 7 followed by the friendly
	 * size in parentheses.
	 */
	public static String getString(long blocksDeleted, long uncompressedBytesDeleted, Locale locale){
		String blocksMerged = IntegerConverter.getString(blocksDeleted, locale);
		String bytesMerged = ByteSizeFormatter.getFriendlyString(uncompressedBytesDeleted, locale);
		
		StringBuffer sb = new StringBuffer(blocksMerged);
		sb.append(" (");
		sb.append(bytesMerged);
		sb.append(")");
		
		return sb.toString();
	}
	
	@SuppressWarnings("rawtypes")
	public Object coerceToBean(Object val, Component comp) {
		// The converter is one-way and returns null for conversion back to the bean.
		return null;
	}

	@SuppressWarnings("rawtypes")
	public Object coerceToUi(Object object, Component comp) {
		// Null becomes an empty string; any type other than the two stats classes raises
		// IllegalArgumentException, naming both expected types.
		if(object == null)
			return "";
		
		if(object instanceof MergeRecoveryPointStats) {
			MergeRecoveryPointStats o = (MergeRecoveryPointStats)object;
			return getString(o.getBlocksDeleted(), o.getUncompressedBytesDeleted(), SessionUtil.getSelectedLocale());
		}
		else if(object instanceof BulkMergeRecoveryPointStats){
			BulkMergeRecoveryPointStats o = (BulkMergeRecoveryPointStats)object;
			return getString(o.getBlocksDeleted(), o.getUncompressedBytesDeleted(), SessionUtil.getSelectedLocale());
		}
		else {
			throw new IllegalArgumentException("object:" + object + " of type:"  + object.getClass().getName() + "; expected type: " + MergeRecoveryPointStats.class.getName() + " or " + BulkMergeRecoveryPointStats.class.getName());
		}
	}
	

}
