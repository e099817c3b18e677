/*
 * Turns long-term archiving stats into a display-only string of percent processed and current
 * throughput, joined by a hyphen. Null values, stats that have not started and any other type all
 * yield an empty string.
 */
package com.dalralin.backup.server.web.agent;

import com.dalralin.backup.server.lta.LongTermArchivingStats;
import com.dalralin.backup.server.web.converter.BytePerSecondConverter;
import com.dalralin.backup.server.web.converter.PercentageConverter;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class LTATimeStringConverter implements TypeConverter {

	@Override
	public Object coerceToBean(Object val, Component comp) {
		
		return null;
	}

	@Override
	public Object coerceToUi(Object val, Component comp) {
		if(val == null) {
			return "";
		}
		
		if(val instanceof LongTermArchivingStats) {
			LongTermArchivingStats ltaStats = (LongTermArchivingStats) val;
			if(!ltaStats.hasStarted()) {
				return "";
			}
			String bytesPerSecString = BytePerSecondConverter.getString(ltaStats.getCurrentBytesPerSecond());
			// The processed percentage is divided by 100 before formatting, so 45 is passed to
			// PercentageConverter as 0.45.
			String percentageString = PercentageConverter.getString(Integer.valueOf(ltaStats.getProcessedBytesPercent()).doubleValue() / 100d);
			return percentageString + "-" + bytesPerSecString;
		}
		
		return "";
	}

}
