/*
 * Data binding converter that turns a user data file's verification state into the CSS class
 * string for its status icon. Conversion goes one way only, because coerceToBean always returns
 * null. The static map is filled once when the class loads and is only read afterwards.
 */
package com.dalralin.backup.server.web.controlpanel;

import com.dalralin.backup.server.disksafe.metadata.entity.MetadataControlPanelInstanceUserDataFile;

import java.util.HashMap;
import java.util.Map;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class UserDataFileStateImageURLConverter implements TypeConverter {

    /**
     * Holds one class string per state; a state missing from the map yields null from getURL.
     */
    protected static final Map<MetadataControlPanelInstanceUserDataFile.MetadataControlPanelInstanceUserDataFileState, String> TYPE_MAP =
            new HashMap<MetadataControlPanelInstanceUserDataFile.MetadataControlPanelInstanceUserDataFileState, String>();
    
    static {
        TYPE_MAP.put(
                MetadataControlPanelInstanceUserDataFile.MetadataControlPanelInstanceUserDataFileState.UNVERIFIED,
                "r1-default-cursor r1-default-blue z-icon-question-circle z-icon-lg"
                );
        TYPE_MAP.put(
                MetadataControlPanelInstanceUserDataFile.MetadataControlPanelInstanceUserDataFileState.VERIFIED,
                "r1-default-cursor r1-success-green z-icon-check z-icon-lg"
                );
        TYPE_MAP.put(
                MetadataControlPanelInstanceUserDataFile.MetadataControlPanelInstanceUserDataFileState.NOT_FOUND,
                "r1-failure-red z-icon-times-circle z-icon-lg"
                );
    }
    
    /**
     * Despite its name, returns the space-separated class list for the state, not an address.
     */
    public static String getURL(MetadataControlPanelInstanceUserDataFile.MetadataControlPanelInstanceUserDataFileState type) {
        return TYPE_MAP.get(type);
    }

    public Object coerceToBean(Object obj, Component comp) {
        return null;
    }

    public Object coerceToUi(Object obj, Component comp) {
        // A null value yields null, so the bound attribute is left empty.
        if(obj == null) {
            return null;
        }
        
        if(obj instanceof MetadataControlPanelInstanceUserDataFile.MetadataControlPanelInstanceUserDataFileState) {
            return getURL((MetadataControlPanelInstanceUserDataFile.MetadataControlPanelInstanceUserDataFileState)obj);
        } else {
            // Any value that is not a state is a binding mistake and fails with the value and its
            // type in the message.
            throw new IllegalArgumentException("object:" + obj + " of type:" + obj.getClass().getName() + "; expected type: " + MetadataControlPanelInstanceUserDataFile.MetadataControlPanelInstanceUserDataFileState.class.getName());
        }
    }
}
