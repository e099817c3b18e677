/*
 * One-way binding converter that decides whether the activation wizard's Back button is visible,
 * based on the current step of an ActivationSpec.
 */
package com.dalralin.backup.server.web.configuration;

import com.dalralin.backup.server.web.configuration.ActivationWizardWindow.ActivationStep;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ActivationBackButtonVisibleBooleanConverter implements
		TypeConverter {

	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	public Object coerceToUi(Object value, Component comp) {
		if(value == null){
			return false;
		}
		if(value instanceof ActivationWizardWindow.ActivationSpec){
			ActivationWizardWindow.ActivationSpec spec = (ActivationWizardWindow.ActivationSpec) value;
			ActivationStep step = spec.getCurrentStep();
			// Hidden on the license-type step. It is also hidden on the details step when no trial
			// is allowed, since that step is then the first one reachable. For example,
			// ENTER_ACTIVATION_DETAILS with canUseTrialLicense() false gives false, and with true
			// gives true.
			if( step == ActivationStep.CHOOSE_LICENSE_TYPE || (step == ActivationStep.ENTER_ACTIVATION_DETAILS && spec.canUseTrialLicense() == false) ){
				return false;
			}else{
				return true;
			}
		}
		// A value of any other type hides the button instead of throwing an error.
		return false;
	}
	

}
