/*
 * Converter that maps a RecoveryPointInfo to the icon style classes shown for its VM state image;
 * binding back always yields null.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.facade.RecoveryPointInfo;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

@SuppressWarnings("serial")
public class VMVStateImageConverter implements TypeConverter {
	
	public static final String SUCCESS = "z-icon-camera r1-success-green";
	public static final String ALERT = "r1-warning-yellow z-icon-exclamation-triangle";
	
	public VMVStateImageConverter(){
		
	}

	/**
	 * Returns the icon style classes for the recovery point's VM state image, or an empty string if there is none.
	 */
	public String getURL(RecoveryPointInfo rpi) {
		// Without an image no icon is shown; with one, a true VM state picks the green camera icon
		// and false picks the yellow warning triangle.
		if(rpi.vmvImageExits()){
			return rpi.isVmvState() ? SUCCESS : ALERT;
		}
		return "";
	}

	public Object coerceToBean(Object val, Component comp) {
		return null;
	}

	public Object coerceToUi(Object value, Component comp) {
		// Unlike the empty string returned when there is no image, a null value yields null.
		if (value == null)
			return null;
		if (value instanceof RecoveryPointInfo) {
			RecoveryPointInfo rpi = (RecoveryPointInfo) value;
			return getURL(rpi);
		} else
			throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: "
					+ RecoveryPointInfo.class.getName());
	}

}
