package com.dalralin.backup.server.web.taskhistory;

import com.dalralin.backup.server.om.entity.MergedRecoveryPointState;
import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class MergedRecoveryPointStateImageURLConverter  implements TypeConverter{
	
	protected static final String DEVICE_IMAGE_TODO = "clipboard-empty";
	protected static final String DEVICE_IMAGE_ERROR = "error";
	protected static final String DEVICE_IMAGE_PROCESS = "process";
	protected static final String DEVICE_IMAGE_CHECK = "check";
	protected static final String ICON_SIZE = "small";
	
	/**
	 * A null state makes the switch throw NullPointerException, so callers must pass a value;
	 * coerceToUi filters out null before calling this.
	 */
	public static String getStateImageURL(MergedRecoveryPointState state){
		String rval = "";
		switch(state){
		case TODO:
			rval = ELFunctions.getImageURL(DEVICE_IMAGE_TODO, ICON_SIZE);
			break;
		case STARTED:
			rval = ELFunctions.getImageURL(DEVICE_IMAGE_PROCESS, ICON_SIZE);
			break;
		case FINISHED:
			rval = ELFunctions.getImageURL(DEVICE_IMAGE_CHECK, ICON_SIZE);
			break;
		case ERROR:
			rval = ELFunctions.getImageURL(DEVICE_IMAGE_ERROR, ICON_SIZE);
			break;
		default:
			rval = ELFunctions.getImageURL(DEVICE_IMAGE_TODO, ICON_SIZE);
			break;
		}
		return rval;
	}
	
	@SuppressWarnings("rawtypes")
	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	@SuppressWarnings("rawtypes")
	public Object coerceToUi(Object value, Component comp) {
		
		if(value == null)
			return "";
		
		if(value instanceof MergedRecoveryPointState) {
			MergedRecoveryPointState state = (MergedRecoveryPointState)value;
			return getStateImageURL(state);
		}
		
		else {
			throw new IllegalArgumentException("object:" + value + " of type:"  + value.getClass().getName() + "; expected type: " + MergedRecoveryPointState.class.getName());
		}
	}

}
