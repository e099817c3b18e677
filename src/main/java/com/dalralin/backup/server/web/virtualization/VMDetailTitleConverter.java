/*
 * Converts a selected virtual machine into a localized detail-window title for one-way data
 * binding. The UI direction fills the title label from the VM id, while the bean direction always
 * gives null.
 */
package com.dalralin.backup.server.web.virtualization;

import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class VMDetailTitleConverter implements TypeConverter{

	
	public static String getString(String myId,Locale locale){
		return ELFunctions.getLabelWithParams(locale, "Messages.vm-details-for", myId);

	}
	@Override
	public Object coerceToBean(Object val, Component comp) {
		return null;
	}
	@Override
	public Object coerceToUi(Object value, Component comp) {
		// Null, or any value that is not a SelectableVM, gives an empty title instead of an error.
		if(value == null){
			return "";
		}
		if(value instanceof Controller.SelectableVM){
			Controller.SelectableVM disk = (Controller.SelectableVM)value;
			return getString(disk.getVmId(), SessionUtil.getSelectedLocale());
		}
		return "";
	}

}
