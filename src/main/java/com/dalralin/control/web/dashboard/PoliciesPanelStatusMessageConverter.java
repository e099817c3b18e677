/*
 * Turns dashboard statistics into one summary label for the policies panel, picking the most
 * severe case present; coerceToBean returns null, so the binding only works toward the UI.
 */
package com.dalralin.control.web.dashboard;

import com.dalralin.control.DashboardStatistics;
import com.dalralin.control.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class PoliciesPanelStatusMessageConverter implements TypeConverter {
	protected static final String ERROR_LABEL_KEY = "Labels.UI.one-or-more-policies-are-failing";
	protected static final String WARN_LABEL_KEY = "Labels.UI.one-or-more-policies-are-completing-with-alerts";
	protected static final String OK_LABEL_KEY = "Labels.UI.all-policies-are-ok";
	
	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	public Object coerceToUi(Object value, Component comp) {
		// Null becomes an empty string, so the bound label shows nothing until statistics exist.
		if(value == null) return "";
		if( value instanceof DashboardStatistics) {
			DashboardStatistics stats = (DashboardStatistics) value;
			// Errors outrank warnings: 2 errors and 5 warnings give the failing label. Unknown
			// counts never affect the choice, so 0 errors, 0 warnings and 3 unknown still give the
			// all-ok label.
			if(stats.getErrorCount()>0) {
				return ELFunctions.getLabel(ERROR_LABEL_KEY);
			}else if(stats.getWarningCount()>0) {
				return ELFunctions.getLabel(WARN_LABEL_KEY);
			}else {
				return ELFunctions.getLabel(OK_LABEL_KEY);
			}
		}else {
			throw new IllegalArgumentException("object:"+value+" of type:"+value.getClass().getName()+"; expected type: "+DashboardStatistics.class.getName());
		}
	}

}
