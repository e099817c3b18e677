/*
 * Converts an OS type string for display. A value equal to the LINUX or WINDOWS constant's
 * toString maps to the fixed text "Linux" or "Windows". Anything else, including null, gets the
 * "unknown" label localized to the session locale. coerceToBean returns null, so nothing is
 * written back.
 */
package com.dalralin.backup.server.web.agent;

import com.dalralin.backup.server.om.entity.Agent;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.session.SessionUtil;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

/**
 * Use Linux and Windows has ID based on AgentOSType.LINUX/AgentOSType.WINDOWS
 * and converts them to Labels.
 */
public class AgentOSTypeConverter implements TypeConverter {
	private static final String LINUX_ID = "Linux";
	private static final String WINDOWS_ID = "Windows";

	@Override
	public Object coerceToBean(Object val, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object val, Component comp) {
		// A non-String value throws ClassCastException here, while null falls through to the
		// unknown label.
		String osType = (String)val;
		if (Agent.AgentOSType.LINUX.toString().equals(osType)) {
			return LINUX_ID;
		}
		else if (Agent.AgentOSType.WINDOWS.toString().equals(osType)) {
			return WINDOWS_ID;
		}
		else {
			return ELFunctions.getMessage(SessionUtil.getSelectedLocale(), "Labels.UI.unknown");
		}
	}
}
