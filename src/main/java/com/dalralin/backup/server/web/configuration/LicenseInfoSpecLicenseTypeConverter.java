/*
 * Picks the localized license-type label for a LicenseInfoSpec; null gives an empty string and
 * other types throw IllegalArgumentException.
 */
package com.dalralin.backup.server.web.configuration;

import com.dalralin.backup.server.facade.LicenseInfoSpec;
import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class LicenseInfoSpecLicenseTypeConverter implements TypeConverter {

	public Object coerceToBean(Object val, Component comp) {
		return null;
	}

	public Object coerceToUi(Object val, Component comp) {
		if( val == null )
			return "";
		if( val instanceof LicenseInfoSpec ){
			LicenseInfoSpec spec = (LicenseInfoSpec) val;
			// The order of the checks decides the label when several flags are set. Trial beats
			// pooled, pooled beats time-limited (shown with the heartbeat label), and that beats
			// the free edition. For example, a spec that is both trial and pooled shows the trial
			// label. With no flag set, the perpetual label is used.
			if( spec.getTrial() )
				return ELFunctions.getLabel("Labels.UI.trial-license");
			if( spec.getPooledLicense() )
				return ELFunctions.getLabel("Labels.UI.pooled-license");
			if( spec.getTimeLimited() )
				return ELFunctions.getLabel("Labels.UI.heartbeat-license");
			if( spec.getFreeStandardEdition() )
				return ELFunctions.getLabel("Messages.free-license");
			return ELFunctions.getLabel("Labels.UI.perpetual-license");
		}
		else
			throw new IllegalArgumentException("object:" + val + " of type:" + val.getClass().getName() + "; expected type: " + LicenseInfoSpec.class.getName() );
	}

}
