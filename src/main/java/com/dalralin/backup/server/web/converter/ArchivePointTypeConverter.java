/*
 * Maps an archive point's type to a localized display label for one-way data binding. A static
 * table from each type to a label key is filled once when the class loads. The static getString
 * looks up the key and resolves it through ELFunctions, and coerceToUi calls it with the session's
 * selected locale.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.disksafe.metadata.entity.ArchivePoint;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ArchivePointTypeConverter implements TypeConverter {
   
    /**
     * Shared by all instances and only read after the static block runs. COMPLEX uses a Messages
     * key, while the fixed frequencies use Labels.UI keys.
     */
    private static Map<ArchivePoint.ArchiveType, String> stateMap = new HashMap<ArchivePoint.ArchiveType, String>();
    
    static {
    	stateMap.put(ArchivePoint.ArchiveType.MINUTELY, "Labels.UI.minutely");
    	stateMap.put(ArchivePoint.ArchiveType.HOURLY, "Labels.UI.hourly");
    	stateMap.put(ArchivePoint.ArchiveType.DAILY, "Labels.UI.daily");
    	stateMap.put(ArchivePoint.ArchiveType.WEEKLY, "Labels.UI.weekly");
    	stateMap.put(ArchivePoint.ArchiveType.MONTHLY, "Labels.UI.monthly");
    	stateMap.put(ArchivePoint.ArchiveType.YEARLY, "Labels.UI.yearly");
    	stateMap.put(ArchivePoint.ArchiveType.COMPLEX, "Messages.complex");
    }
    
    /**
     * Returns the localized label for the given archive type.
     */
    public static String getString(ArchivePoint.ArchiveType type, Locale locale) {
    	if (type == null) {
    		// A null type falls back to the unknown label, resolved without the passed locale.
    		return ELFunctions.getLabel("Labels.UI.unknown");
    	} else {
    		return ELFunctions.getLabel(locale, stateMap.get(type));
    	}
    }

    public ArchivePointTypeConverter() {
    }
   
    public Object coerceToBean(Object val, Component comp) {
    	// not supported
    	return null;
    }

    public Object coerceToUi(Object value, Component comp) {
	if (value == null) {
	    return ELFunctions.getLabel("Labels.UI.unknown");
	}
	if (value instanceof ArchivePoint.ArchiveType) {
	    ArchivePoint.ArchiveType type = (ArchivePoint.ArchiveType) value;
	    return getString(type, SessionUtil.getSelectedLocale());
	} 
	// Any non-null value of another type is rejected, and the message names its class.
	throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() +
			";" +
			" expected type: " + ArchivePoint.ArchiveType.class.getName());
    }
}
