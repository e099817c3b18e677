/*
 * Data-binding converter that turns a ReturnLicenseSpec into a flag based on its reconfiguration
 * method. Conversion back to the bean yields null.
 */
package com.dalralin.backup.server.web.configuration;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class IsCustomConfigurationDisabledConverter implements TypeConverter {

    public Object coerceToBean(Object o, Component component) {
        return null;
    }

    public Object coerceToUi(Object o, Component component) {
        // Null stays null, unlike the count converters, which return an empty string.
        if(o == null) {
            return null;
        }
        if (o instanceof ReturnLicenseWizardWindow.ReturnLicenseSpec) {
            ReturnLicenseWizardWindow.ReturnLicenseSpec spec = (ReturnLicenseWizardWindow.ReturnLicenseSpec) o;
            // Only the MANUAL reconfiguration method gives false; every other method gives true.
            if (spec.getReConfigurationMethod().equals(ReturnLicenseWizardWindow.ReConfigurationMethod.MANUAL)) {
                return false;
            }
            return true;
        }
        throw new IllegalArgumentException("object:" + o + " of type:" + o.getClass().getName() + "; expected type: " + ReturnLicenseWizardWindow.ReturnLicenseSpec.class.getName());
    }
}
