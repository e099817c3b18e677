/*
 * One-way converter from a device backup type to its localized label, read through ELFunctions
 * with the session locale. Each of the four known types has a label key in stateMap, and
 * coerceToBean always returns null.
 */
package com.dalralin.control.web.disksafe;

import com.dalralin.control.dao.pojo.Device;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.session.SessionUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class RecoveryPointTypeConverter implements TypeConverter 
{
	private static Map<Device.BackupType,String> stateMap = new HashMap<Device.BackupType,String>();
	
	static{
		stateMap.put(Device.BackupType.CHANGE_TRACKING,"Labels.UI.change-tracking");
		stateMap.put(Device.BackupType.CHECKSUM,"Labels.UI.full-block-scan");
		stateMap.put(Device.BackupType.SEED,"Labels.UI.initial-replica");
		stateMap.put(Device.BackupType.PARTITION_TABLE,"Labels.UI.disk-configuration");
	}
	
	public RecoveryPointTypeConverter() {
	}

	@Override
	public Object coerceToBean(Object val, Component comp) {
		return null;
	}
	
	static public String getString(Device.BackupType state , Locale locale)
	{
		// Null uses the unknown-type label through the getLabel overload that takes no locale,
		// unlike known types, which pass the given locale.
		if( state == null ) {
			return ELFunctions.getLabel("Labels.UI.unknown-replica-type");
		}
		return ELFunctions.getLabel( locale , stateMap.get(state));
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		// Null gives the same unknown label as getString does; values that are not a BackupType
		// throw IllegalArgumentException.
		if (value == null)
		{
			return ELFunctions.getLabel("Labels.UI.unknown-replica-type");
		}
		if( value instanceof Device.BackupType ){
			Device.BackupType state = (Device.BackupType)value;
			return getString(state, SessionUtil.getSelectedLocale() );
		}
		throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + Device.BackupType.class.getName());
	}
}
