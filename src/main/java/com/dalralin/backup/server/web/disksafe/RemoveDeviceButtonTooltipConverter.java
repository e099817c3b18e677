/*
 * Chooses the tooltip text for a device remove button from the auto-add setting of the enclosing
 * CreateWindow, ignoring the bound value. The conversion is one-way.
 */
package com.dalralin.backup.server.web.disksafe;

import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class RemoveDeviceButtonTooltipConverter implements TypeConverter{

	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	public Object coerceToUi(Object value, Component comp) {
		// Outside a CreateWindow the tooltip is empty. With auto-add on, it explains why removal
		// is blocked; otherwise it is the plain remove label.
		CreateWindow createWindow = WebUtil.getParentByClass(comp, CreateWindow.class);
		if(createWindow == null){
			return "";
		}
		if(createWindow.getAutoAddDevices()){
			return ELFunctions.getMessage("Messages.devices-cannot-be-removed-if-the-automatically-add-new-devices-option-is-selected");
		}else{
			return ELFunctions.getMessage("Labels.UI.remove");
		}
	}
}
