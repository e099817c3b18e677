/*
 * Turns a Date into the localized license-expired message with the date in medium format. Any
 * other value shows as empty text, and UI-to-bean conversion always returns null.
 */
package com.dalralin.backup.server.web.dashboard;

import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.converter.MediumDateConverter;

import java.util.Date;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class LicenseExpiredOnMessageConverter implements TypeConverter {
	@Override
	public Object coerceToBean(Object val, Component component) { return null;}
  
    @Override
	public Object coerceToUi(Object obj, Component comp) {
    	  if(!(obj instanceof Date)){
    		  return "";
    	  }
    	  
    	  Date expiryDate = (Date) obj;
    	  return ELFunctions.getMessageWithParams("Errors.Main.license-expired-error", MediumDateConverter.getString(expiryDate));
    }
}
