package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

/**
 * Shows a device as its content type plus unique ID. The binding only runs one way.
 */
public class ContentTypeAndIDConverter implements TypeConverter {

    /**
     * Formats the device's content type and unique ID with the localized
     * "Labels.UI.content-type-id" label.
     *  
     * @param val
     * @param locale
     * @return string result, or an empty string if the device, its content type or its unique ID is missing
     */
    public static String getString(Device val, Locale locale) {
    	// Either field missing gives "" rather than a label with a null in it.
    	if (val == null || val.getContentType() == null || val.getUniqueID() == null) {
    		return "";
    	}
    	return ELFunctions.getLabelWithParams(locale, "Labels.UI.content-type-id", val.getContentType(), val.getUniqueID());
    }

    public ContentTypeAndIDConverter() {
    }
    
    public Object coerceToBean(Object val, Component comp) {
	// not supported
	return null;
    }

    public Object coerceToUi(Object object, Component comp) {
	if (object == null) {
	    return "";
	} else if (object instanceof Device) {
	    Device o = (Device) object;
	    return getString(o, SessionUtil.getSelectedLocale());
	} else {
	    throw new IllegalArgumentException("object:" + object + " of type:" + object.getClass().getName()
	    		+ "; expected type: " + Device.class.getName());
	}
    }
}
