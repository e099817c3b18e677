/*
 * Decides whether the control-panels warning is shown, reading state from the enclosing
 * CreateWindow: true for a Windows agent, otherwise true when the selected volume has control
 * panels disabled, and false with no window, agent or volume.
 */
package com.dalralin.backup.server.web.disksafe;

import com.dalralin.backup.server.facade.VolumeFacade;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.Volume;
import com.dalralin.backup.server.web.WebUtil;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ControlPanelsWarningVisibleBooleanConverter implements TypeConverter{

	@Override
	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object obj, Component comp) {
		// The bound value is ignored; the answer comes from the nearest CreateWindow ancestor of
		// the component.
		CreateWindow window = WebUtil.getParentByClass(comp, CreateWindow.class);
		if (window != null) {
			Agent agent = window.getAgent(); 
			if (agent != null) {
				// A Windows agent shows the warning before the volume is consulted at all.
				if (com.dalralin.backup.server.om.entity.Agent.AgentOSType.WINDOWS.equals(agent.getAgentOSType())) {
					return true;
				}
			}
			Volume volume = window.getVolume();
			if (volume != null) {
				return !VolumeFacade.make().isControlPanelsEnabled(volume);
			}
		}
		return false;
	}

}
