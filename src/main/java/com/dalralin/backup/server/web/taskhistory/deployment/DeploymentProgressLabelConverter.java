/*
 * Turns a remote agent deployment's stats into a percentage label formatted for the locale of the
 * current user session. Null becomes an empty string, and any other type raises
 * IllegalArgumentException.
 */
package com.dalralin.backup.server.web.taskhistory.deployment;

import com.dalralin.backup.server.task.RemoteAgentDeploymentTask.RemoteAgentDeploymentStats;
import com.dalralin.backup.server.web.converter.PercentageConverter;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.session.UserSessionSettings;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class DeploymentProgressLabelConverter implements TypeConverter {
	

	public Object coerceToBean(Object arg0, Component arg1) {
		// Conversion runs one way only; nothing is written back to the bean.
		return null;
	}

	public Object coerceToUi(Object value, Component arg1) {
		if (value == null) {
			return "";
		}
		if (value instanceof RemoteAgentDeploymentStats) {

			UserSessionSettings sessionSettings = SessionUtil.getUserSessionSettings();
			Locale locale = sessionSettings.getSelectedLocale();
			// Formatting depends on the session locale, so a missing locale is an error rather
			// than a fallback to a default.
			if (locale == null) {
				throw new IllegalStateException("Could not determine locale");
			}
			RemoteAgentDeploymentStats stats = (RemoteAgentDeploymentStats) value;
			// The percentage comes from getProgressDoublePercent and is formatted by
			// PercentageConverter.
			return PercentageConverter.getString(stats.getProgressDoublePercent(), locale);
		} else {
			throw new IllegalArgumentException("object:" + value
					+ " of type:" + value.getClass().getName()
					+ "; expected type: " + RemoteAgentDeploymentStats.class.getName());
		}
	}
}
