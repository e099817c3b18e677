/*
 * Data-binding converter that decides whether a device's exclude-entries status is visible, and
 * only in the direction from model to UI. Null shows as hidden, device stats show as their
 * performing-excludes flag, and any other type throws IllegalArgumentException.
 */
package com.dalralin.backup.server.web.taskhistory.dpp;

import com.dalralin.backup.server.task.DataProtectionPolicyDeviceStats;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ExcludeEntriesStatusVisibleConverter implements TypeConverter {

	@Override
	public Object coerceToBean(Object value, Component component) {
		// Binding back from the UI is not supported, so null is always returned.
		return null;
	}
	@Override
	public Object coerceToUi(Object value, Component component) {
		if(value == null){
			return false;
		}
		else if (value instanceof DataProtectionPolicyDeviceStats) {
			DataProtectionPolicyDeviceStats devStat = (DataProtectionPolicyDeviceStats) value;
			return devStat.getIsPerformingExcludes();			
		}
		else{
			throw new IllegalArgumentException("object:"+value+" of type:"+value.getClass().getName()+"; expected type: "+DataProtectionPolicyDeviceStats.class.getName());
		}
	}

}
