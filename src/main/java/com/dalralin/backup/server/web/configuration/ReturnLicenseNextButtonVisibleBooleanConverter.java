/*
 * Decides whether the return-license wizard shows its Next button, using the spec's current step
 * and license flags. Any step before the last one qualifies if the license is pooled or not a
 * trial, or if it is a valid trial with spare agent or MySQL capacity. The last step always yields
 * false, and a null spec yields empty text instead of a boolean.
 */
package com.dalralin.backup.server.web.configuration;

import com.dalralin.backup.server.web.configuration.ReturnLicenseWizardWindow.ReturnLicenseSpec;
import com.dalralin.backup.server.web.configuration.ReturnLicenseWizardWindow.ReturnLicenseStep;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ReturnLicenseNextButtonVisibleBooleanConverter implements TypeConverter{

	@Override
	public Object coerceToBean(Object arg0, Component arg1) {
		// Always returns null, so binding never writes visibility back to the bean.
		return null;
	}

	@Override
	public Object coerceToUi(Object val, Component comp) {
		if(val == null) {
			return "";
		}
		if (val instanceof ReturnLicenseSpec) {
			ReturnLicenseSpec spec = (ReturnLicenseSpec)val;
			ReturnLicenseStep step = spec.getCurrentStep();
			// With three steps, ordinals 0 and 1 pass and the last step, ordinal 2, falls through
			// to false.
			if(step.ordinal() < ReturnLicenseStep.values().length - 1 && step.ordinal() >= 0) {
				if(spec.getIsPooledLicense()) {
					return true;
				}
				if(!spec.getIsTrial()) {
					return true;
				}
				// For example, a valid trial with 5 of 5 agents used but 1 of 2 MySQL slots used
				// still shows Next, since one MySQL slot is spare.
				if(spec.getIsValid() && ((spec.getLicenseAgentCount() - spec.getCurrentAgentCount() > 0) || (spec.getLicenseMySqlBackupCount() - spec.getCurrentMySqlCount() > 0))) {
					return true;
				}
				
			}
			return false;
		}
		else {
			throw new IllegalArgumentException("object:"+val +" of type:"+val.getClass().getName()+"; expected type: "+ReturnLicenseSpec.class.getName());
		}
	}

}
