/*
 * Shows a predefined policy's localized description through a one-way binding converter that looks
 * up the policy's own message key.
 */
package com.dalralin.backup.server.web.dashboard;

import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.dashboard.AddNewServerWizardWindow.PredefinedPolicy;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class PredefinedPolicyDescriptionConverter implements TypeConverter {
	public static String getString(PredefinedPolicy pp) {
		return ELFunctions.getMessage(pp.getDescriptionMsgKey());
	}
	
	@Override
	public Object coerceToBean(Object val, Component comp) {
		return null;
	}
	@Override
	public Object coerceToUi(Object arg0, Component arg1) {
		// Null stands for no predefined policy chosen and shows the prompt to set a custom policy;
		// other non-policy values show as empty text.
		if (arg0 == null)
			return ELFunctions.getMessage("Messages.set-a-custom-policy");
		else if (! (arg0 instanceof PredefinedPolicy))
			return "";
		else
			return getString((PredefinedPolicy) arg0);
	}
	
}
