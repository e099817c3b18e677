/*
 * Formats remote replication send statistics into a localized progress line with percent done,
 * estimated time left and transfer rate. Any other value gives an empty string.
 */
package com.dalralin.backup.server.web.agent;

import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.task.RemoteReplicationSendTaskStats;
import com.dalralin.backup.server.web.converter.BytePerSecondConverter;
import com.dalralin.util.DateAndTimeFormatConverter;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class CloudBackTimeStringConverter implements TypeConverter {
	
	@Override
	public Object coerceToUi( Object val, Component comp ) {
		if( val != null && val instanceof RemoteReplicationSendTaskStats ) {			
			RemoteReplicationSendTaskStats tmp = (RemoteReplicationSendTaskStats) val;
			// A zero total or a zero rate gives an empty string, which also keeps the division
			// below from running with a zero divisor.
			if( tmp.getNetworkTotalBlocks() == 0 || tmp.getNetworkBlocksPerSecond() == 0 ) {
				return "";
			}
			// For example, 250 of 1000 blocks sent at 50 blocks per second gives 25 percent and
			// (1000-250)/50 = 15 seconds, which is passed on as 15000 ms.
			final int percentageDone = (int) ((float) tmp.getNetworkBlocksSent() /  tmp.getNetworkTotalBlocks() * 100);
			final Long timeLeft = (tmp.getNetworkTotalBlocks() - tmp.getNetworkBlocksSent()) / tmp.getNetworkBlocksPerSecond();
			final String timeLeftString = DateAndTimeFormatConverter.getElapsedTimeString(timeLeft * 1000);
			final String bytesPerSecString = BytePerSecondConverter.getString(tmp.getNetworkBytesPerSecond());
			return I18NUtil.getLocalizedMessage("Messages.cloud-backup-progress", new Object[]{percentageDone, timeLeftString, bytesPerSecString});
		}else {
			return "";
		}
		
	}
	
	@Override
	public Object coerceToBean( Object val, Component comp ) {
		return null; // read only
	}
}
