/*
 * Turns a remote replication send stats object into a "sent / total" network block label for ZK
 * data binding. For example, 40 of 100 blocks gives "40 / 100". The conversion runs one way only.
 */
package com.dalralin.backup.server.web.taskhistory.remoteReplication;

import com.dalralin.backup.server.task.RemoteReplicationSendTaskStats;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class CompletedConverter implements TypeConverter {
	
	public static final String LABEL_FORMAT_STRING = "%d / %d";

	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	public Object coerceToUi(Object value, Component comp) {
		if(value == null) {
			return "";
		} else if( value instanceof RemoteReplicationSendTaskStats) {
			RemoteReplicationSendTaskStats stats = (RemoteReplicationSendTaskStats)value;
			return String.format(LABEL_FORMAT_STRING,stats.getNetworkBlocksSent(),stats.getNetworkTotalBlocks());
		}
		// A value of any other type also shows an empty label instead of failing.
		return "";
	}

}
