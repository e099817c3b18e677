/*
 * Builds the tooltip for the add-database-instance button from an agent, choosing the add label or
 * a not-enabled message by the agent's MySQL add-on flag. The conversion runs one way;
 * coerceToBean always yields null.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class AddNewDatabaseInstanceButtonToolTipStringConverter implements TypeConverter {

	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	public Object coerceToUi(Object value, Component comp) {
		if (value == null) {
			// A null value yields Boolean false, not a label string.
			return false;
		} else if (value instanceof Agent) {
			Agent agent = (Agent) value;
			// The flag picks between the two label keys; any other non-null type falls through to
			// the exception below.
			if (agent.getMySQLAddOnEnabled())
				return ELFunctions.getLabel("Labels.UI.add-database-instance");
			else
				return ELFunctions.getLabel("Messages.UI.database-addon-is-not-enabled-for-selected-agent");

		} else {
			throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName()
					+ "; expected type: " + Agent.class.getName());
		}
	}
}
