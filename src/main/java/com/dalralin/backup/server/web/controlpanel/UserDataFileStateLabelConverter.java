/*
 * Data binding converter that turns a user data file's verification state into a localized label.
 * Each state maps to a message key, which ELFunctions.getLabel resolves for a locale, by default
 * the one selected in the session. coerceToBean always returns null, so the binding only displays.
 */
package com.dalralin.backup.server.web.controlpanel;

import com.dalralin.backup.server.disksafe.metadata.entity.MetadataControlPanelInstanceUserDataFile;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class UserDataFileStateLabelConverter implements TypeConverter {
    /**
     * State to label key, filled once when the class loads and only read after that.
     */
    protected static final Map<MetadataControlPanelInstanceUserDataFile.MetadataControlPanelInstanceUserDataFileState, String> TYPE_MAP =
            new HashMap<MetadataControlPanelInstanceUserDataFile.MetadataControlPanelInstanceUserDataFileState, String>();
    
    static {
        TYPE_MAP.put(
                MetadataControlPanelInstanceUserDataFile.MetadataControlPanelInstanceUserDataFileState.UNVERIFIED,
                "Labels.UI.unverified"
                );
        
        TYPE_MAP.put(
                MetadataControlPanelInstanceUserDataFile.MetadataControlPanelInstanceUserDataFileState.VERIFIED,
                "Labels.UI.verified"
                );
        TYPE_MAP.put(
                MetadataControlPanelInstanceUserDataFile.MetadataControlPanelInstanceUserDataFileState.NOT_FOUND,
                "Labels.UI.not-found"
                );
    
    
    }
    
    
    /**
     * Overload for callers without a locale at hand; it takes the locale selected in the session
     * from SessionUtil.
     */
    public static String getString(MetadataControlPanelInstanceUserDataFile.MetadataControlPanelInstanceUserDataFileState type) {
        return getString(type, SessionUtil.getSelectedLocale());
    }
    
    /**
     * The map lookup gives the message key, for example VERIFIED gives "Labels.UI.verified", which
     * is then resolved in the given locale.
     */
    public static String getString(MetadataControlPanelInstanceUserDataFile.MetadataControlPanelInstanceUserDataFileState type, Locale locale) {
        return ELFunctions.getLabel(locale, TYPE_MAP.get(type));
    }

    public Object coerceToBean(Object value, Component comp) {
        return null;
    }

    /**
     * Null passes through as null; a state becomes its label in the session locale; any other type
     * is rejected with IllegalArgumentException.
     */
    public Object coerceToUi(Object value, Component comp) {
        if(value == null) {
            return null;
        }
        
        if(value instanceof MetadataControlPanelInstanceUserDataFile.MetadataControlPanelInstanceUserDataFileState) {
            return getString((MetadataControlPanelInstanceUserDataFile.MetadataControlPanelInstanceUserDataFileState)value);
        } else {
            throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + MetadataControlPanelInstanceUserDataFile.MetadataControlPanelInstanceUserDataFileState.class.getName());
        }
    }

}
