/*
 * Converts a policy's run stats into a CSS style class for ZK data binding: bold green once the
 * finished and scheduled device counts match, otherwise no class.
 */
package com.dalralin.backup.server.web.taskhistory.dpp;

import com.dalralin.backup.server.task.DataProtectionPolicyStats;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class DevicesCompletedStyleConverter implements TypeConverter {
	public Object coerceToBean(java.lang.Object arg0, Component arg1) {
		return null;
	}

	public Object coerceToUi(java.lang.Object value, Component arg1) {
		if (value == null) {
			return "";
		}
		if (value instanceof DataProtectionPolicyStats) {
			DataProtectionPolicyStats stats = (DataProtectionPolicyStats) value;

			// Counts are compared with equals, so 5 finished of 5 scheduled yields the class,
			// while 4 of 5 yields "".
			if (stats.getFinishedDeviceCount().equals(stats.getScheduledDeviceCount())) {
				return "r1-bold-green";
			}
			return "";
		}
		// Any value that is neither null nor stats is rejected.
		throw new IllegalArgumentException("object:"+value+" of type:"
				+ value.getClass().getName()
				+ "; expected type: "
				+ DataProtectionPolicyStats.class.getName());
	}
}
