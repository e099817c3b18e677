/*
 * Maps a control panel type to the URL of its small image for ZK bindings. It accepts the entity
 * type directly or the metadata type. DiskSafeFacade.translateControlPanelType first converts the
 * metadata type to the entity type, so both kinds read the same static map. A null value gives
 * null.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.disksafe.metadata.entity.MetadataControlPanelInstance;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.om.entity.ControlPanelInstance;
import com.dalralin.backup.server.web.ELFunctions;

import java.util.HashMap;
import java.util.Map;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ControlPanelInstanceTypeImageURLConverter implements TypeConverter {
	/**
	 * Filled once when the class loads, so each image URL is computed a single time; PLESK and
	 * VIRTUOZZO share the same "space" image.
	 */
	protected static final Map<ControlPanelInstance.ControlPanelInstanceType, String> TYPE_MAP = new HashMap<ControlPanelInstance.ControlPanelInstanceType, String>();
	
	static {
		TYPE_MAP.put(ControlPanelInstance.ControlPanelInstanceType.CPANEL, ELFunctions.getImageURL("cpanel","small"));
		TYPE_MAP.put(ControlPanelInstance.ControlPanelInstanceType.PLESK, ELFunctions.getImageURL("space","small"));
		TYPE_MAP.put(ControlPanelInstance.ControlPanelInstanceType.VIRTUOZZO, ELFunctions.getImageURL("space","small"));
	}
	
	public static String getURL(ControlPanelInstance.ControlPanelInstanceType type) {
		// Returns null for any type that was not put in the map.
		return TYPE_MAP.get(type);
	}
	
	@Override
	public Object coerceToBean(Object val, Component comp) {
		// Display-only, so nothing is written back to the bean.
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		if (value == null) {
			return null;
		}
		if (value instanceof ControlPanelInstance.ControlPanelInstanceType) {
			return ControlPanelInstanceTypeImageURLConverter.getURL((ControlPanelInstance.ControlPanelInstanceType)value);
		}
		if (value instanceof MetadataControlPanelInstance.MetadataControlPanelType) {
			return ControlPanelInstanceTypeImageURLConverter.getURL(DiskSafeFacade.translateControlPanelType((MetadataControlPanelInstance.MetadataControlPanelType)value));
		}

		// Non-null values of any other type fail with IllegalArgumentException.
		throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + ControlPanelInstance.ControlPanelInstanceType.class.getName());
	}

}
