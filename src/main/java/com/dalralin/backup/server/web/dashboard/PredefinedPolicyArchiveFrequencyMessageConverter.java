/*
 * Shows a predefined policy's archive frequency as localized text by looking up the message key
 * the policy carries; conversion runs only toward the UI.
 */
package com.dalralin.backup.server.web.dashboard;

import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.dashboard.AddNewServerWizardWindow.PredefinedPolicy;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class PredefinedPolicyArchiveFrequencyMessageConverter implements
		TypeConverter {
	public static final String getString(PredefinedPolicy pp) {
		return ELFunctions.getMessage(pp.getArchiveFrequencyMsgKey());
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
