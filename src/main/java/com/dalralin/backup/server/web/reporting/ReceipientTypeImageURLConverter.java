/*
 * Maps a report recipient type to the URL of a small icon for a ZK data binding. The conversion
 * runs one way only: UI values are never turned back into a bean value.
 */
package com.dalralin.backup.server.web.reporting;

import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.reporting.CreateReportWindow.UIReportRecipient.UIReportRecipientType;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ReceipientTypeImageURLConverter implements TypeConverter {

	@Override
	public Object coerceToBean(Object val, Component comp) {
		// Always returns null, so a binding that writes back from the component gets no recipient
		// type.
		return null;
	}

	@Override
	public Object coerceToUi(Object val, Component comp) {
		// Only UIReportRecipientType values are accepted. null or any other type is rejected.
		if(val == null || !(val instanceof UIReportRecipientType)){
			throw new IllegalArgumentException("object:"+val+" of type:" + (val==null ? "null" : val.getClass().getName()) + "; expected type: " + UIReportRecipientType.class.getName());
		}
		
		UIReportRecipientType type = (UIReportRecipientType)val;
		
		// Each type picks an icon name passed to ELFunctions.getImageURL at size "small"; for
		// example, GROUP gives the "group" icon.
		switch(type){
		case USER:
			return ELFunctions.getImageURL("user", "small");
		case GROUP:
			return ELFunctions.getImageURL("group", "small");
		case EMAIL_ADDRESS:
			return ELFunctions.getImageURL("mail", "small");
		
		}
		// Reached only by a recipient type with no case above, so any new type needs its own icon
		// mapping here.
		throw new IllegalArgumentException("object:"+val+" of type:" + (val==null ? "null" : val.getClass().getName()) + "; expected type: " + UIReportRecipientType.class.getName());
	}

}
