/*
 * Formats deployment stats as a "successful / total" label for data binding; the conversion runs
 * one way only.
 */
package com.dalralin.backup.server.web.taskhistory.deployment;

import com.dalralin.backup.server.task.RemoteAgentDeploymentTask.RemoteAgentDeploymentStats;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class DeploymentsCompletedConverter implements TypeConverter {

	/**
	 * Example: 3 successful deployments out of 5 give "3 / 5".
	 */
	public static final String LABEL_FORMAT_STRING = "%d / %d";


	public Object coerceToBean(Object value, Component comp) {
		// no-op
		return null;
	}
	
	@Override
	public Object coerceToUi(Object value, Component comp) {
		if(value == null) {
			return "";
		}
		if (value instanceof RemoteAgentDeploymentStats) {
			RemoteAgentDeploymentStats stats = (RemoteAgentDeploymentStats) value;
			return String.format(DeploymentsCompletedConverter.LABEL_FORMAT_STRING,
					stats.getSuccessfulDeployments(),
					stats.getDeploymentCount());
		} else {
			// Values of any other type show as an empty label, not an error.
			return "";
		}
	}

}
