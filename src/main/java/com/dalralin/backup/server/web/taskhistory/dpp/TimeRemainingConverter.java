/*
 * Turns a device statistics object into display text for the estimated time left, for one-way ZK
 * data binding: null shows as empty, any type other than IDeviceStats throws, stats without
 * progress show a localized unknown label, and the rest show the remaining milliseconds as
 * elapsed-time text.
 */
package com.dalralin.backup.server.web.taskhistory.dpp;

import com.dalralin.backup.server.task.DataProtectionPolicyDeviceStats;
import com.dalralin.backup.server.task.IDeviceStats;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.util.DateAndTimeFormatConverter;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class TimeRemainingConverter implements TypeConverter
{

	public Object coerceToBean(Object val, Component comp)
	{
		// Returns null, so edits in the UI are never written back to the bean.
		return null;
	}

	public Object coerceToUi(Object value, Component comp)
	{
		if(value == null)
		{
			return "";
		}else if( !(value instanceof IDeviceStats))
		{
			throw new IllegalArgumentException("object:"+value+" of type:"+value.getClass().getName()+"; expected type: "+DataProtectionPolicyDeviceStats.class.getName());
		}
		IDeviceStats stats = (IDeviceStats)value;
		if(!stats.getProgressAvailable())
		{
			return ELFunctions.getLabel("Labels.UI.stat-field-unknown");
		}
		
		
		return DateAndTimeFormatConverter.getElapsedTimeString(stats.getEstimatedTimeRemainingMilis());
	}

}
