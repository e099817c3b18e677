/*
 * Picks the localized product-edition label for a LicenseInfoSpec; null gives an empty string.
 */
package com.dalralin.backup.server.web.configuration;

import com.dalralin.backup.server.facade.LicenseInfoSpec;
import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class LicenseInfoSpecProductTypeConverter implements TypeConverter {

	public Object coerceToBean(Object val, Component comp) {
		return null;
	}

	public Object coerceToUi(Object val, Component comp) {
		if( val == null )
			return "";
		if( val instanceof LicenseInfoSpec ){
			LicenseInfoSpec spec = (LicenseInfoSpec) val;
			// The first matching flag wins, checked in the order free, standard, enterprise,
			// advanced. For example, a spec flagged both free and standard shows the free edition
			// label.
			if( spec.getFreeStandardEdition() )
				return ELFunctions.getLabel("Messages.free-edition");
			if( spec.getStandardEdition() )
				return ELFunctions.getLabel("Labels.UI.standard-edition");
			if( spec.getEnterpriseEdition() )
				return ELFunctions.getLabel("Labels.enterprise-edition");
			if( spec.getAdvancedEdition() )
				return ELFunctions.getLabel("Labels.UI.advanced-edition");
		}
		
		// A spec with no edition flag set reaches this point too and throws, just like a value of
		// the wrong type.
		throw new IllegalArgumentException("object:" + val + " of type:" + val.getClass().getName() + "; expected type: " + LicenseInfoSpec.class.getName() );
	}

}
