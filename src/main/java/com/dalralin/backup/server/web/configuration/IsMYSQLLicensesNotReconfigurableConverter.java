/*
 * Data-binding converter that reports whether a ReturnLicenseSpec's current MySQL count has
 * reached its licensed MySQL backup count. Conversion back to the bean yields null.
 */
package com.dalralin.backup.server.web.configuration;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class IsMYSQLLicensesNotReconfigurableConverter implements TypeConverter {


    public Object coerceToBean(Object o, Component component) {
        return null;
    }

    public Object coerceToUi(Object o, Component component) {
        // Null maps to an empty string. For example, 3 current against 2 licensed gives true, and
        // 1 against 2 gives false. Any other type throws.
        if(o == null) {
            return "";
        }
        if (o instanceof ReturnLicenseWizardWindow.ReturnLicenseSpec) {
            ReturnLicenseWizardWindow.ReturnLicenseSpec spec = (ReturnLicenseWizardWindow.ReturnLicenseSpec) o;
            return spec.getCurrentMySqlCount() >= spec.getLicenseMySqlBackupCount();
        }
        throw new IllegalArgumentException("object:" + o + " of type:" + o.getClass().getName() + "; expected type: " + ReturnLicenseWizardWindow.ReturnLicenseSpec.class.getName());
    }
}
