/*
 * Gives localized labels for control panel types in ZK bindings. Metadata control panel types are
 * first translated to the entity type by DiskSafeFacade, so both overloads end at the entity-type
 * getString. That method looks up a label key in the static map and resolves it. coerceToUi picks
 * the overload by the value's runtime type and returns null for null input.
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

public class ControlPanelInstanceTypeLabelConverter implements TypeConverter {
	/**
	 * Label keys, one for each of the three entity types; being protected and static, subclasses
	 * read the same map.
	 */
	protected static final Map<ControlPanelInstance.ControlPanelInstanceType, String> TYPE_MAP = new HashMap<ControlPanelInstance.ControlPanelInstanceType, String>();
	
	static {
		TYPE_MAP.put(ControlPanelInstance.ControlPanelInstanceType.CPANEL, "Labels.UI.cpanel");
		TYPE_MAP.put(ControlPanelInstance.ControlPanelInstanceType.PLESK, "Labels.UI.plesk");
		TYPE_MAP.put(ControlPanelInstance.ControlPanelInstanceType.VIRTUOZZO, "Labels.UI.virtuozzo");
	}
	

	public static String getString(MetadataControlPanelInstance.MetadataControlPanelType type)  {
		// Translating first lets both type families share one map and one set of label keys.
		return ControlPanelInstanceTypeLabelConverter.getString(DiskSafeFacade.translateControlPanelType(type));
	}
	
	public static String getString(ControlPanelInstance.ControlPanelInstanceType type) {
		
		// Resolved with the getLabel overload that takes no locale; a type missing from the map
		// passes a null key to it.
		return ELFunctions.getLabel(TYPE_MAP.get(type));
	}
	
	@Override
	public Object coerceToBean(Object obj, Component comp) {
		// Display-only, so the bean side always receives null.
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		if (value == null) {
			return null;
		}
		if (value instanceof ControlPanelInstance.ControlPanelInstanceType) {
			return ControlPanelInstanceTypeLabelConverter.getString((ControlPanelInstance.ControlPanelInstanceType)value);
		}
		
		if (value instanceof MetadataControlPanelInstance.MetadataControlPanelType) {
			return ControlPanelInstanceTypeLabelConverter.getString((MetadataControlPanelInstance.MetadataControlPanelType)value);
		}

		// Non-null values of any other type fail with IllegalArgumentException.
		throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + ControlPanelInstance.ControlPanelInstanceType.class.getName());
	}
}
