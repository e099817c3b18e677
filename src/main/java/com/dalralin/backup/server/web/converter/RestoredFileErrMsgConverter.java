/*
 * Produces the error text for a restored file entry. A null value or a successful restore gives an
 * empty string; otherwise the file's error message key is formatted with its error parameters
 * through ELFunctions.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.om.pojo.RestoredFile;
import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class RestoredFileErrMsgConverter implements TypeConverter {

	@Override
	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		if (value == null) {
			return "";
		}
		if (value instanceof RestoredFile) {
			RestoredFile file = (RestoredFile) value;
			if (file.getSuccessful()) {
				return "";
			}
			// The parameter list is copied into an array so it can be passed as the varargs of
			// getMessageWithParams.
			return ELFunctions.getMessageWithParams(file.getErrorMsgKey(), file.getErrorMsgParams().toArray(new Object[0]));
		}
		throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + RestoredFile.class.getName());
	}

}
