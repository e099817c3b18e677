/*
 * One-way ZK converter that turns a device's stats into a single localized elapsed-time text.
 */
package com.dalralin.backup.server.web.taskhistory.dpp;

import com.dalralin.backup.server.task.DataProtectionPolicyDeviceStats;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.util.DateAndTimeFormatConverter;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class TimeElapsedConverter implements TypeConverter {
	@Override
	public Object coerceToBean(Object val, Component component) {
		// The UI-to-bean direction is not supported; it always yields null.
		return null;
	}

	@Override
	public Object coerceToUi(Object object, Component component) {
		// Null renders as an empty string; any type other than device stats throws
		// IllegalArgumentException.
		if(object == null) return "";
		if(object instanceof DataProtectionPolicyDeviceStats) {
		    DataProtectionPolicyDeviceStats stats = (DataProtectionPolicyDeviceStats)object;
		    String totalTimeElapsed = DateAndTimeFormatConverter.getElapsedTimeString(stats.getTimeElapsedForDeviceMilis());
		    String filesExcludesTimeElapsed = DateAndTimeFormatConverter.getElapsedTimeString(stats.getTimeElapsedForExcludesMilis());
		    String snapshotTimeElapsed = DateAndTimeFormatConverter.getElapsedTimeString(stats.getTimeElapsedForSnapshotMilis());

		    // The label parameters go in the order total, snapshot, excludes, which differs from
		    // the order they were computed.
		    return ELFunctions.getLabelWithParams("Labels.UI.dpp-time-elapsed",
                    totalTimeElapsed, snapshotTimeElapsed, filesExcludesTimeElapsed);
		}
		else{
			throw new IllegalArgumentException("object:" + object + " of type:" + object.getClass().getName() + "; expected type: " + DataProtectionPolicyDeviceStats.class.getName());
		}
	}

}
