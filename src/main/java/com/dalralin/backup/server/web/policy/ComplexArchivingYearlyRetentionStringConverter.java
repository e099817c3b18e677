/*
 * Converts a DataProtectionPolicy into one line stating how many yearly archive points its complex
 * archiving keeps; any other value shows as an empty string, and converting back yields null.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.facade.policy.DataProtectionPolicy;
import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ComplexArchivingYearlyRetentionStringConverter implements TypeConverter {

	@Override
	public Object coerceToUi( Object val, Component comp ) {
		if ( val != null && val instanceof DataProtectionPolicy ) {
			DataProtectionPolicy dpp = ( DataProtectionPolicy ) val;
			if ( !dpp.isComplexArchivingEnabled() ) {
				return "";
			} else {
				// Without complex archiving, or without a spec, the text is empty; otherwise the
				// limit is shown as is, with no separate message for a zero limit.
				if ( dpp.getComplexArchivingSpec() == null ) {
					return "";
				}
			}
			return ELFunctions.getLabelWithParams( "Messages.keeps-yearly-archive-points", dpp
					.getComplexArchivingSpec().getYearlyRetentionLimit() );
		}
		return "";
	}

	@Override
	public Object coerceToBean( Object val, Component comp ) {
		return null;
	}

}
