/*
 * Data-binding converter that reports whether a ReturnLicenseSpec's current agent count has
 * reached its licensed agent count. Conversion back to the bean yields null.
 */
package com.dalralin.backup.server.web.configuration;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class IsAgentLicensesNotReconfigurableConverter implements TypeConverter{
    public Object coerceToBean(Object o, Component component) {
        return null;
    }

    public Object coerceToUi(Object o, Component component) {
        // Null maps to an empty string. For example, 5 current agents against 5 licensed gives
        // true, and 4 against 5 gives false. Any other type throws.
        if(o == null) {
            return "";
        }
        if (o instanceof ReturnLicenseWizardWindow.ReturnLicenseSpec) {
            ReturnLicenseWizardWindow.ReturnLicenseSpec spec = (ReturnLicenseWizardWindow.ReturnLicenseSpec) o;
            return spec.getCurrentAgentCount() >= spec.getLicenseAgentCount();
        }
        throw new IllegalArgumentException("object:" + o + " of type:" + o.getClass().getName() + "; expected type: " + ReturnLicenseWizardWindow.ReturnLicenseSpec.class.getName());
    }
}
