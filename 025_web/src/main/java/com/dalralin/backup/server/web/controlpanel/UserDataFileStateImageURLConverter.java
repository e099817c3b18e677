/*
 * Converts a control panel user data file state into a small status icon URL for ZK data binding,
 * for display only. The three state-to-URL pairs are built once when the class loads. coerceToUi
 * looks them up through getURL. coerceToBean always returns null, so nothing is written back to
 * the bean.
 */
package com.dalralin.backup.server.web.controlpanel;

import com.dalralin.backup.server.disksafe.metadata.entity.MetadataControlPanelInstanceUserDataFile.MetadataControlPanelInstanceUserDataFileState;
import com.dalralin.backup.server.web.ELFunctions;

import java.util.HashMap;
import java.util.Map;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class UserDataFileStateImageURLConverter implements TypeConverter{

	protected static final Map<MetadataControlPanelInstanceUserDataFileState, String> TYPE_MAP = new HashMap<MetadataControlPanelInstanceUserDataFileState, String>();
	static{
		TYPE_MAP.put(MetadataControlPanelInstanceUserDataFileState.UNVERIFIED, ELFunctions.getImageURL("unknown", "small"));
		TYPE_MAP.put(MetadataControlPanelInstanceUserDataFileState.VERIFIED, ELFunctions.getImageURL("check","small"));
		TYPE_MAP.put(MetadataControlPanelInstanceUserDataFileState.NOT_FOUND, ELFunctions.getImageURL("error","small"));
	}
	
	public static String getURL(MetadataControlPanelInstanceUserDataFileState type){
		// Returns null for a null state or for any state not among the three mapped ones.
		return TYPE_MAP.get(type);
	}
	
	@Override
	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		if(value == null){
			// A null value yields no URL, so the bound image shows nothing.
			return null;
		}
		if (value instanceof MetadataControlPanelInstanceUserDataFileState) {
			return UserDataFileStateImageURLConverter.getURL((MetadataControlPanelInstanceUserDataFileState) value);
		} else {
            // Any non-state value is rejected, naming both the actual and the expected class.
            throw new IllegalArgumentException("object:" + value + " of type:"
            		+ value.getClass().getName() + "; expected type: "
            		+ MetadataControlPanelInstanceUserDataFileState.class.getName());
        }
	}
}
