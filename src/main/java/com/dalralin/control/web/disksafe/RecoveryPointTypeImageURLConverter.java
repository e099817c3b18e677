/*
 * Converter from a device backup type to the URL of its small icon; coerceToBean always returns
 * null.
 */
package com.dalralin.control.web.disksafe;

import com.dalralin.control.dao.pojo.Device;
import com.dalralin.control.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class RecoveryPointTypeImageURLConverter implements TypeConverter{

	@Override
	public Object coerceToBean(Object val, Component comp) {
		return null;
	}
	
	/**
	 * Null gives an empty string instead of an icon. Each of the four listed types has its own
	 * image name, for example PARTITION_TABLE uses "disk", and any other constant falls to the
	 * "unknown" image.
	 */
	public static String getImageURL(Device.BackupType value){
		if ( value == null ){
			return "";
		}
		switch(value)
		{
		case CHANGE_TRACKING:
			return ELFunctions.getImageURL("change-tracking", "small");
		case SEED:
			return ELFunctions.getImageURL("initial-replica", "small");
		case CHECKSUM:
			return ELFunctions.getImageURL("full-block-scan", "small");
		case PARTITION_TABLE:
			return ELFunctions.getImageURL("disk", "small");
		default: 
			return ELFunctions.getImageURL("unknown", "small");
		}
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		if (value == null)
		{
			return "";
		}
		if( value instanceof Device.BackupType ){
			Device.BackupType state = (Device.BackupType)value;
			return getImageURL( state );
		}
		throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + Device.BackupType.class.getName());
	}
	
}
