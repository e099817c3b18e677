/*
 * Picks the extra-large gray icon for a policy choice in a one-way binding.
 */
package com.dalralin.backup.server.web.dashboard;

import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.dashboard.AddNewServerWizardWindow.PredefinedPolicy;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class PredefinedPolicyImageURLConverter implements TypeConverter {
	@Override
	public Object coerceToBean(Object val, Component comp) {
		return null;
	}
	@Override
	public Object coerceToUi(Object arg0, Component arg1) {
		// Null, meaning no predefined policy, gets the gears icon. Every PredefinedPolicy gets the
		// same policy icon whichever one it is, and other types give an empty string.
		if (arg0 == null) {
			return ELFunctions.getImageURL("gears-gray", "xl");
		} else if (! (arg0 instanceof PredefinedPolicy)) {
			return "";
		} else
			return ELFunctions.getImageURL("policy-gray", "xl");
	}
	
}
