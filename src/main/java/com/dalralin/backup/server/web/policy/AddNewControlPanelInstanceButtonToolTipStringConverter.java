/*
 * Builds the tooltip text for the add-control-panel-instance button from a disk safe pointer,
 * picking the first reason that applies: no pointer, no agent or agent OS type, a Windows agent,
 * control panels not enabled, or else the plain add label. The conversion runs one way only;
 * coerceToBean always yields null.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.om.entity.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class AddNewControlPanelInstanceButtonToolTipStringConverter implements TypeConverter {

	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	public Object coerceToUi(Object value, Component comp) {
		if (value == null) {
			return ELFunctions.getLabel("Errors.UI.disk-safe-is-not-valid");
		} else if (value instanceof DiskSafePointer) {
			DiskSafePointer sdp = (DiskSafePointer) value;
			// A pointer without an agent, or whose agent has no OS type, is caught here before the
			// Windows check can dereference the OS type.
			if (sdp.getAgent() == null || sdp.getAgent().getAgentOSType() == null)
				return ELFunctions.getLabel("Labels.UI.select-an-agent");

			if (sdp.getAgent().getAgentOSType().equals(Agent.AgentOSType.WINDOWS))
				return ELFunctions.getLabel("Errors.control-panels-are-not-supported-on-windows");

			// Reached only for non-Windows agents, so the facade is queried only after the cheaper
			// agent checks pass.
			if (!DiskSafeFacade.make().isControlPanelsEnabled(sdp))
				return ELFunctions.getLabel("Errors.control-panels-are-not-enabled");
			return ELFunctions.getLabel("Labels.UI.add-control-panel-instance");

		} else {
			// Any non-null value that is not a DiskSafePointer is rejected rather than shown as a
			// tooltip.
			throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName()
					+ "; expected type: " + DiskSafePointer.class.getName());
		}
	}

}
