/*
 * Converts a DataProtectionPolicy into one line stating how many hourly archive points its complex
 * archiving keeps. A policy with complex archiving disabled shows an empty string, a value that is
 * not a policy yields null, and converting back yields null.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.facade.policy.DataProtectionPolicy;
import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ComplexArchivingHourlyRetentionStringConverter implements TypeConverter {

	@Override
	public Object coerceToUi( Object val, Component arg1 ) {
		if ( val != null && val instanceof DataProtectionPolicy ) {
			DataProtectionPolicy dpp = ( DataProtectionPolicy ) val;

			if ( !dpp.isComplexArchivingEnabled() ) {
				return "";
			}

			// A missing spec, or a limit of zero or less, reads as keeping no hourly points; e.g.
			// a limit of 24 fills the keeps message with 24.
			if ( dpp.getComplexArchivingSpec() == null || dpp.getComplexArchivingSpec().getHourlyRetentionLimit() <= 0 ) {
				return ELFunctions.getLabel( "Messages.does-not-keep-hourly-archive-points" );
			}

			return ELFunctions.getLabelWithParams( "Messages.keeps-hourly-archive-points", dpp
					.getComplexArchivingSpec().getHourlyRetentionLimit() );
		}
		return null;
	}

	@Override
	public Object coerceToBean( Object val, Component arg1 ) {
		return null;
	}

}
