/*
 * Decides whether the "backup all devices" indicator is set for a disk safe row, and only toward
 * the UI. It is true only when the disk safe is open, loaded, free of a load exception and has
 * backupAllDevices set; null gives false, and any other type throws IllegalArgumentException.
 */
package com.dalralin.control.web.disksafe;

import com.dalralin.control.web.disksafe.Controller.SelectableDiskSafe;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class BackupAllDevicesBooleanConverter implements TypeConverter {

	public Object coerceToBean(Object value, Component comp) { 
		return null;
	}

	public Object coerceToUi(Object value, Component comp) {
		if(value == null) return false;
		if(value instanceof SelectableDiskSafe){
			SelectableDiskSafe data  = (SelectableDiskSafe) value;
			return data.getOpen() && data.getLoaded() && (!data.hasLoadException()) && data.getBackupAllDevices();
		}else{
			throw new IllegalArgumentException("object:"+value+" of type:"+value.getClass().getName()+"; expected type: "+SelectableDiskSafe.class.getName());
		}
	}

}
