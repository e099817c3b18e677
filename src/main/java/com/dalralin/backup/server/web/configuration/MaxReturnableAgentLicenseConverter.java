/*
 * Shows a ReturnLicenseSpec as text: its licensed agent count minus its current agent count. The
 * conversion works only toward the UI.
 */
package com.dalralin.backup.server.web.configuration;

import com.dalralin.backup.server.web.configuration.ReturnLicenseWizardWindow.ReturnLicenseSpec;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class MaxReturnableAgentLicenseConverter implements TypeConverter{

	@Override
	public Object coerceToBean(Object arg0, Component arg1) {
		// Always returns null, so binding never writes a value back to the bean.
		return null;
	}

	@Override
	public Object coerceToUi(Object val, Component comp) {
		// A null spec shows as empty text, and any other type raises IllegalArgumentException
		// naming both types.
		if(val == null) {
			return "";
		}
		if (val instanceof ReturnLicenseSpec) {

			ReturnLicenseSpec spec = (ReturnLicenseSpec)val;
			// For example, 10 licensed and 4 current gives "6"; 3 licensed and 5 current gives
			// "-2".
			return ""  + Integer.toString(spec.getLicenseAgentCount().intValue() - spec.getCurrentAgentCount().intValue());
		}
		else {
			throw new IllegalArgumentException("object:"+val +" of type:"+val.getClass().getName()+"; expected type: "+ReturnLicenseSpec.class.getName());
		}
	}

}
