/*
 * Turns control-panel types into small icon image URLs for one-way ZK data binding. A static map,
 * filled once when the class loads, holds one URL per ControlPanelInstanceType. coerceToUi looks a
 * ControlPanelInstanceType up directly; a MetadataControlPanelType is first translated through
 * DiskSafeFacade and then looked up the same way. coerceToBean returns null, so the UI never
 * writes a value back into the bean.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.disksafe.metadata.entity.MetadataControlPanelInstance.MetadataControlPanelType;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.om.entity.ControlPanelInstance.ControlPanelInstanceType;
import com.dalralin.backup.server.web.ELFunctions;

import java.util.HashMap;
import java.util.Map;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ControlPanelInstanceTypeImageURLConverter implements TypeConverter{
	/**
	 * Shared by getURL and both coerceToUi branches; a type with no entry gives null rather than
	 * an exception.
	 */
	protected static final Map<ControlPanelInstanceType, String> TYPE_MAP = new HashMap<ControlPanelInstanceType, String>();

	
	public static String getURL(ControlPanelInstanceType type) {
		return TYPE_MAP.get(type);
	}
	
	public Object coerceToBean(Object arg0, Component arg1) {
		return null;
	}

	@Override
	public Object coerceToUi(Object obj, Component comp) {
		if(obj == null) {
			return null;
		}else if(obj instanceof ControlPanelInstanceType){
			ControlPanelInstanceType type = (ControlPanelInstanceType)obj;
			return getURL(type);
		} else if(obj instanceof MetadataControlPanelType) {
			MetadataControlPanelType type = (MetadataControlPanelType)obj;
			// A new facade is obtained on each metadata conversion and used only to map the
			// metadata enum onto ControlPanelInstanceType, so both branches read the same map.
			DiskSafeFacade f = DiskSafeFacade.make();
			ControlPanelInstanceType controlPanelInstanceType = f.translateControlPanelType(type);
			return getURL(controlPanelInstanceType);
		} else {
			throw new IllegalArgumentException("object:"+ obj + " of type:" + obj.getClass().getName() + "; expected type: " + ControlPanelInstanceType.class.getName());
		}
	}
	
	static {
		// CPANEL is the only type with its own "cpanel" image; every other listed type gets the
		// same "space" image.
		TYPE_MAP.put(ControlPanelInstanceType.CPANEL, ELFunctions.getImageURL("cpanel", "small"));
		TYPE_MAP.put(ControlPanelInstanceType.PLESK, ELFunctions.getImageURL("space", "small"));
		TYPE_MAP.put(ControlPanelInstanceType.VIRTUOZZO, ELFunctions.getImageURL("space", "small"));
		TYPE_MAP.put(ControlPanelInstanceType.PARALLELSPRO, ELFunctions.getImageURL("space", "small"));
		TYPE_MAP.put(ControlPanelInstanceType.INTERWORX, ELFunctions.getImageURL("space", "small"));
		TYPE_MAP.put(ControlPanelInstanceType.DIRECTADMIN, ELFunctions.getImageURL("space", "small"));
		TYPE_MAP.put(ControlPanelInstanceType.PARALLELS_H_SPHERE, ELFunctions.getImageURL("space", "small"));
		TYPE_MAP.put(ControlPanelInstanceType.LINUX, ELFunctions.getImageURL("space", "small"));
		TYPE_MAP.put(ControlPanelInstanceType.CUSTOM, ELFunctions.getImageURL("space", "small"));
	}

}
