/*
 * A one-way type converter. It shows a Credentials value as a label built from its type's
 * localized message and its name. Null or any other type shows an empty string, and coerceToBean
 * returns null, so nothing is written back.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.om.pojo.Credentials;
import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class CredentialslabelConverter implements TypeConverter {

	@Override
	public Object coerceToUi(Object value, Component comp) {
		if (value == null || !(value instanceof Credentials)){
			return "";
		}
		Credentials cred = (Credentials)value;
		return ELFunctions.getLabelWithParams("Labels.UI.taskhistory-dpp-device-speed-label", 
				cred.getType().getI18NMessage(), cred.getName());
	}

	@Override
	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

}
