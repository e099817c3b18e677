/*
 * Shows a predefined policy's backup frequency as localized text from the message key it carries;
 * conversion runs only toward the UI.
 */
package com.dalralin.backup.server.web.dashboard;

import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.dashboard.AddNewServerWizardWindow.PredefinedPolicy;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class PredefinedPolicyFrequencyMessageConverter implements
		TypeConverter {
	public static final String getString(PredefinedPolicy pp) {
		return ELFunctions.getMessage(pp.getFrequencyMsgKey());
	}
	
	@Override
	public Object coerceToBean(Object val, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object arg0, Component arg1) {
		// Null or non-policy values show as an empty string.
		if (arg0 != null && arg0 instanceof PredefinedPolicy) {
			return getString((PredefinedPolicy) arg0);
		}
		return "";
	}

}
