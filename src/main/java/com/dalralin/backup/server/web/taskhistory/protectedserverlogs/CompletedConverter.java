/*
 * Formats an agent log transfer's byte counts as a "transferred / total" label for ZK data
 * binding; coerceToBean returns null, so no value is ever written back to the bean.
 */
package com.dalralin.backup.server.web.taskhistory.protectedserverlogs;

import com.dalralin.backup.server.task.AgentLogsTransferTask;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class CompletedConverter implements TypeConverter {
	public static final String LABEL_FORMAT_STRING = "%d / %d";

	@Override
	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		if (value == null) {
			return "";
		}
		else if (value instanceof AgentLogsTransferTask.AgentLogsTransferTaskStats) {
			AgentLogsTransferTask.AgentLogsTransferTaskStats stats = (AgentLogsTransferTask.AgentLogsTransferTaskStats) value;
			// For example, stats with 512 bytes transferred out of 2048 give the label "512 /
			// 2048".
			return String.format(LABEL_FORMAT_STRING, stats.getBytesTransferred(), stats.getTotalBytes());
		}
		// Any value that is not a transfer stats object also shows as an empty label.
		return "";
	}
}
