/*
 * Maps an integer file-type code to a localized label such as directory or symlink, using the
 * session locale in coerceToUi. Null shows as empty text.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class InodeTypeLabelConverter implements TypeConverter{

	/**
	 * The cases are octal constants (leading 0) matched against the whole value, so value must
	 * hold only the type bits. For example, 0100000 gives the file label, while 0100644, which
	 * also carries permission bits, falls to unknown. The switch unboxes value, so it must not be
	 * null.
	 */
	public static String getString(Integer value, Locale locale){
		switch(value){
		case 0010000:
			return ELFunctions.getLabel(locale, "Labels.UI.fifo-buffer");
		case 0020000:
			return ELFunctions.getLabel(locale, "Labels.UI.character-device");
		case 0040000:
			return ELFunctions.getLabel(locale, "Labels.UI.directory");
		case 0060000:
			return ELFunctions.getLabel(locale, "Labels.UI.block-device");
		case 0100000:
			return ELFunctions.getLabel(locale, "Labels.UI.file");
		case 0120000:
			return ELFunctions.getLabel(locale, "Labels.UI.symlink");
		case 0140000:
			return ELFunctions.getLabel(locale, "Labels.UI.socket");
		default:
			return ELFunctions.getLabel(locale, "Labels.UI.unknown");
		}
	}

	@Override
	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		if(value == null){
			return "";
		}

		if(value instanceof Integer) {
			return getString((Integer)value, SessionUtil.getSelectedLocale());
		}else {
			throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() +  "; expected type: " + Integer.class.getName());
		}
	}

}
