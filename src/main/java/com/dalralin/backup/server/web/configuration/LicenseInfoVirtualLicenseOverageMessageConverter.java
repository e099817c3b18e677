/*
 * Converts a LicenseInfoSpec into a localized warning for a data-bound label, in one direction
 * only, since coerceToBean always returns null.
 */
package com.dalralin.backup.server.web.configuration;

import com.dalralin.backup.server.facade.LicenseInfoSpec;
import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class LicenseInfoVirtualLicenseOverageMessageConverter
		implements TypeConverter {

	@Override
	public Object coerceToBean(Object component,Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object obj,Component comp) {
		String returnValue = "";
		if (obj != null && obj instanceof LicenseInfoSpec) {
			LicenseInfoSpec spec = (LicenseInfoSpec) obj;
			// The message appears only when physical licenses have been applied to virtual
			// servers. In every other case the label gets the empty string, including a null or
			// non-spec value.
			if (spec.hasPhysicalAppliedToVirtual()) {
				returnValue = ELFunctions.getMessageWithParams("Messages.value-physical-licenses-have-been-applied-to-virtual-servers", spec.getPhysicalCountAppliedToVirtual());
			}
		}
		
		return returnValue;
	}

}
