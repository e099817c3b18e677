/*
 * Turns an agent log transfer's stats into a localized progress percentage label for ZK data
 * binding. It is one-way: coerceToBean returns null.
 */
package com.dalralin.backup.server.web.taskhistory.protectedserverlogs;

import com.dalralin.backup.server.task.AgentLogsTransferTask;
import com.dalralin.backup.server.web.converter.PercentageConverter;
import com.dalralin.backup.server.web.session.SessionUtil;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ProgressLabelConverter implements TypeConverter {

	@Override
	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		if( value == null ){
			return "";
		}
		else if( value instanceof AgentLogsTransferTask.AgentLogsTransferTaskStats ){
			AgentLogsTransferTask.AgentLogsTransferTaskStats stats = (AgentLogsTransferTask.AgentLogsTransferTaskStats) value;
			// Formatting uses the locale currently selected in the user's session. Null values and
			// values of other types both give an empty label.
			return PercentageConverter.getString(stats.getProgressDoublePercent(),  SessionUtil.getSelectedLocale());
		}
		return "";
	}

}
