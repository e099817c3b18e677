/*
 * Formats a policy run's total run time and its excluded time into one localized label. Both
 * millisecond totals become elapsed-time strings that fill the label's two parameters. Only
 * DataProtectionPolicyStats is accepted.
 */
package com.dalralin.backup.server.web.taskhistory.dpp;

import com.dalralin.backup.server.task.DataProtectionPolicyStats;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.util.DateAndTimeFormatConverter;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ReplicationRunTimeConverter  implements TypeConverter {

	@Override
	public Object coerceToBean(Object value, Component component) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component component) {
		// A null value renders as an empty string, while other types throw.
		if (value == null) {
			return "";
		}

		if (value instanceof DataProtectionPolicyStats) {
			DataProtectionPolicyStats stats = (DataProtectionPolicyStats) value;

			// The parameter order matters: the total run time fills the first slot and the
			// excludes time fills the second.
			String runTimeString = DateAndTimeFormatConverter.getElapsedTimeString(stats.getCurrentTotalTimeMilis());
			String excludesRunTimeString = DateAndTimeFormatConverter.getElapsedTimeString(stats.getCurrentTotalExcludesTimeMilis());
			return ELFunctions.getLabelWithParams("Labels.UI.dpp-replication-run-time", runTimeString, excludesRunTimeString);

		}
		else {
			throw new IllegalArgumentException("object:" + value + " of type:" + (value.getClass().getName()) + "; expected type: " + DataProtectionPolicyStats.class.getName());
		}

	}
}
