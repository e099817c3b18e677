/*
 * Formats a blocks-per-second rate as a localized number, a space, then a localized unit label.
 * The one-argument overload uses the session's selected locale. coerceToUi accepts Long or Double
 * and shows null as an empty string.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class BlocksPerSecondConverter implements TypeConverter {

    public static String getFriendlyBlocksPerSecondString(Long o) {
	return getFriendlyBlocksPerSecondString(o, SessionUtil
		.getSelectedLocale());
    }

    public static String getFriendlyBlocksPerSecondString(Long o, Locale locale) {
	StringBuilder sb = new StringBuilder();
	// The number formatting is delegated to IntegerConverter in the same locale.
	sb.append(IntegerConverter.getString(o, locale));
	sb.append(" ");
	sb
		.append(ELFunctions.getLabel(locale,
			"Labels.UI.blocks-per-second"));
	return sb.toString();
    }
    
    public Object coerceToBean(Object val, Component comp) {
	// not supported
	return null;
    }

    public BlocksPerSecondConverter() {
    }

    public Object coerceToUi(Object object, Component comp) {
	if (object == null) {
	    return "";
	} else if (object instanceof Long) {
	    Long o = (Long) object;
	    return getFriendlyBlocksPerSecondString(o, SessionUtil
		    .getSelectedLocale());
	} else if (object instanceof Double) {
	    // longValue truncates Doubles toward zero, so 12.9 shows as 12.
	    Long o = ((Double) object).longValue();
	    return getFriendlyBlocksPerSecondString(o, SessionUtil
		    .getSelectedLocale());
	} else {
	    // Any other type fails with IllegalArgumentException.
	    throw new IllegalArgumentException("object:" + object
		    + " of type:" + object.getClass().getName()
		    + "; expected type: java.lang.Long or java.lang.Double");
	}
    }
}
