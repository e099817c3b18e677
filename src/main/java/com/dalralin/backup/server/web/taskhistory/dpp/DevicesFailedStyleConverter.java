/*
 * Turns a policy's stats into a style class for ZK data binding, marking policies with any failed
 * device as bold red; conversion runs only toward the UI.
 */
package com.dalralin.backup.server.web.taskhistory.dpp;

import com.dalralin.backup.server.task.DataProtectionPolicyStats;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class DevicesFailedStyleConverter implements TypeConverter {

	@Override
	public Object coerceToBean(Object val, Component component) {
		return null;
	}

	@Override
	public Object coerceToUi(Object val, Component component) {
		// No stats means no style, so the component keeps its default look.
		if (val == null)
			return "";
		if (val instanceof DataProtectionPolicyStats) {
			DataProtectionPolicyStats stats = (DataProtectionPolicyStats) val;
			if (stats.getFailedDeviceCount() > 0) {
				return "r1-bold-red";
			}
			return "";
		} else {
			// Any other type fails loudly rather than leaving a wrong style.
			throw new IllegalArgumentException("object:" + val + " of type:" + val.getClass().getName()
					+ "; expected type: " + DataProtectionPolicyStats.class.getName());
		}
	}

}
