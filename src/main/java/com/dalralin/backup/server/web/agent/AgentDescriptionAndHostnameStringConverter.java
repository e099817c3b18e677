/*
 * Shows an Agent as "description (hostname)". Any other value, including null, shows as "".
 * coerceToBean returns null, so nothing is written back.
 */
package com.dalralin.backup.server.web.agent;

import com.dalralin.backup.server.om.pojo.Agent;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class AgentDescriptionAndHostnameStringConverter implements TypeConverter {

	@Override
	public Object coerceToUi(Object val, Component comp) {
		if (val != null && val instanceof Agent) {
			return String.format("%s (%s)", ((Agent) val).getDescription(), ((Agent) val).getHostname());
		}
		return "";
	}

	@Override
	public Object coerceToBean(Object val, Component comp) {
		return null;
	}

}
