package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.taskhistory.filerestore.FilesRestoredWindow;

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
		if (value instanceof FilesRestoredWindow.ShallowRestoredFile) {
			FilesRestoredWindow.ShallowRestoredFile file = (FilesRestoredWindow.ShallowRestoredFile) value;
			if (file.getSuccessful()) {
				return "";
			}
			return ELFunctions.getMessageWithParams(file.getErrorMsgKey(), file.getErrorMsgParams().toArray(new Object[0]));
		}
		throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + FilesRestoredWindow.ShallowRestoredFile.class.getName());
	}

}
