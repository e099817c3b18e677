/*
 * Turns a java.util.logging Level into a localized severity label using the session locale. Null
 * shows as empty text, and other types throw.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class LevelConverter implements TypeConverter {
    /**
     * Filled once in the static block and only read afterwards; it maps the three levels shown in
     * the UI to their label keys.
     */
    private static Map<Level,String> stateMap = new HashMap<Level,String>();
    static{
    	stateMap.put(Level.SEVERE, "Labels.UI.error");
    	stateMap.put(Level.WARNING, "Labels.UI.warn");
    	stateMap.put(Level.INFO, "Labels.UI.info");
    }
    
	
    public static String getString(Level level, Locale locale){
    	String label = stateMap.get(level);
    	// Levels without an entry, such as FINE or CONFIG, are shown with the info label.
    	if(label == null) {
    		label = "Labels.UI.info";
    	}
    	return ELFunctions.getLabel(locale, label);
    }
    
    public Object coerceToBean(Object value, Component comp) {
        return null;
    }

    public Object coerceToUi(Object value, Component comp) {
        if(value == null){
            return "";
        }
        if(value instanceof Level){
            return LevelConverter.getString((Level)value, SessionUtil.getSelectedLocale());
        }else{
            throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() +  "; expected type: " + Level.class.getName());
        }
    }

}
