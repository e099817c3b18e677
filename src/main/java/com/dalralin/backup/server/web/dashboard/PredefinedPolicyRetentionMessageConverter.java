/*
 * Describes how many recovery points a predefined policy keeps, as localized text for a one-way
 * binding.
 */
package com.dalralin.backup.server.web.dashboard;

import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.dashboard.AddNewServerWizardWindow.PredefinedPolicy;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class PredefinedPolicyRetentionMessageConverter implements
		TypeConverter {
	public static final String getString(PredefinedPolicy pp) {
		int limit = pp.getRecoveryPointLimit();
		
		// Exactly 1 uses the singular message. Any other limit, for example 7, is passed as the
		// parameter of the plural message.
		if (limit == 1) {
			return ELFunctions.getMessage("Messages.keeps-the-most-recent-recovery-point");
		} else {
			return ELFunctions.getMessageWithParams("Messages.keeps-the-x-most-recent-recovery-points", pp.getRecoveryPointLimit());
		}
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
