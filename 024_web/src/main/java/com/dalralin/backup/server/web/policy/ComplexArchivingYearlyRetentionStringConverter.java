/*
 * Turns a DPPInfo into the label showing its complex archiving yearly retention limit. It gives
 * empty text when the value is not a DPPInfo or archiving is off.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.facade.DPPInfo;
import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ComplexArchivingYearlyRetentionStringConverter implements TypeConverter {
	
	@Override
	public Object coerceToUi(Object val, Component comp) {
		if (val != null && val instanceof DPPInfo) {
			DPPInfo dppInfo = (DPPInfo) val;
			if (!dppInfo.isComplexArchivingEnabled()) {
				return "";
			}
			
			// Unlike the weekly and monthly converters, no frequency type is checked before the
			// limit is shown.
			return ELFunctions.getLabelWithParams("Messages.keeps-yearly-archive-points", dppInfo.getComplexArchivingSpec().getYearlyRetentionLimit());
		}
		return "";
	}

	// One-way converter: nothing is written back to the bean
	@Override
	public Object coerceToBean(Object val, Component comp) {
		return null;
	}

}
