/*
 * Shows a predefined policy's localized name from its message key, as a one-way binding converter.
 */
package com.dalralin.backup.server.web.dashboard;

import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.dashboard.AddNewServerWizardWindow.PredefinedPolicy;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class PredefinedPolicyNameConverter implements TypeConverter {
	public static final String getString(PredefinedPolicy pp) {
		return ELFunctions.getMessage(pp.getNameMsgKey());
	}
	@Override
	public Object coerceToBean(Object val, Component comp) {
		return null;
	}
	@Override
	public Object coerceToUi(Object arg0, Component arg1) {
		// Null stands for no predefined policy and shows the "customize" label; other non-policy
		// values show as empty text.
		if (arg0 == null)
			return ELFunctions.getMessage("Messages.customize");
		else if (! (arg0 instanceof PredefinedPolicy))
			return "";
		else
			return getString((PredefinedPolicy) arg0);
	}
	
}
