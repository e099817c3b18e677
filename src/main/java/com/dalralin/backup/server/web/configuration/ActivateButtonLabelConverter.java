/*
 * One-way binding converter that chooses the license button label from a LicenseInfoSpec, and it
 * never writes back to the bean.
 */
package com.dalralin.backup.server.web.configuration;

import com.dalralin.backup.server.facade.LicenseInfoSpec;
import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ActivateButtonLabelConverter implements TypeConverter {

	public Object coerceToBean(Object value, Component comp) {
		// Always null, so changes in the UI are never written back to the bean.
		return null;
	}

	public Object coerceToUi(Object value, Component comp) {
		if(value == null){
			return "";
		}
		
		if(value instanceof LicenseInfoSpec){
			LicenseInfoSpec spec = (LicenseInfoSpec) value;
			// A trial gets the activate label. A non-trial free standard edition gets the upgrade
			// message, and every other license gets the reactivate label.
			return (spec.getTrial() == true ? ELFunctions.getLabel("Labels.UI.activate-license") : spec.getFreeStandardEdition() == true ? ELFunctions.getLabel("Messages.upgrade-license") : ELFunctions.getLabel("Labels.UI.reactivate-license"));
		}
		// Any non-null value that is not a LicenseInfoSpec is rejected.
		throw new IllegalArgumentException("object:"+value+ " of type:"+value.getClass().getName()+"; expected type: " + LicenseInfoSpec.class.getName());
	}

	
}
