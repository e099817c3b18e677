/*
 * Turns control-panel types into localized display names for one-way ZK data binding. A static map
 * holds a label key per ControlPanelInstanceType, and the key is resolved to text through
 * ELFunctions.getLabel on each call. Metadata control-panel types are translated through
 * DiskSafeFacade and then resolved through the same map. coerceToBean returns null, so nothing is
 * written back from the UI.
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

public class ControlPanelInstanceTypeLabelConverter implements TypeConverter{
	/**
	 * Holds label keys, not display text, so the text follows whatever ELFunctions.getLabel
	 * resolves when each call is made.
	 */
	protected static final Map<ControlPanelInstanceType, String> TYPE_MAP = new HashMap<ControlPanelInstanceType, String>();

	
	/**
	 * Converts the metadata enum into ControlPanelInstanceType and delegates to the other
	 * overload, so both entry points share one map.
	 */
	public static String getString(MetadataControlPanelType type) {
		DiskSafeFacade f = DiskSafeFacade.make();
		ControlPanelInstanceType cpType = f.translateControlPanelType(type);
		return getString(cpType);
	}
	public static String getString(ControlPanelInstanceType type) {
		// A type with no entry passes a null key on to ELFunctions.getLabel.
		String k = TYPE_MAP.get(type);
		return ELFunctions.getLabel(k);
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
			return getString(type);
		} else if(obj instanceof MetadataControlPanelType) {
			MetadataControlPanelType type = (MetadataControlPanelType)obj;
			return getString(type);
		} else {
			throw new IllegalArgumentException("object:"+obj + " of type:" + obj.getClass().getName() + "; expected type: " + ControlPanelInstanceType.class.getName());
		}
	}
	
	static {
		// Most keys are the lowercase constant name; LINUX is the exception and maps to
		// "linux-home-directories".
		TYPE_MAP.put(ControlPanelInstanceType.CPANEL, "Labels.UI.cpanel");
		TYPE_MAP.put(ControlPanelInstanceType.PLESK, "Labels.UI.plesk");
		TYPE_MAP.put(ControlPanelInstanceType.VIRTUOZZO, "Labels.UI.virtuozzo");
		TYPE_MAP.put(ControlPanelInstanceType.PARALLELSPRO, "Labels.UI.parallelspro");
		TYPE_MAP.put(ControlPanelInstanceType.INTERWORX, "Labels.UI.interworx");
		TYPE_MAP.put(ControlPanelInstanceType.DIRECTADMIN, "Labels.UI.directadmin");
		TYPE_MAP.put(ControlPanelInstanceType.PARALLELS_H_SPHERE, "Labels.UI.parallels-h-sphere");
		TYPE_MAP.put(ControlPanelInstanceType.LINUX, "Labels.UI.linux-home-directories");
		TYPE_MAP.put(ControlPanelInstanceType.CUSTOM, "Labels.UI.custom");
	}

}
