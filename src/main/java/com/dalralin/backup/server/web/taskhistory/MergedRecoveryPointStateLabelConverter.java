package com.dalralin.backup.server.web.taskhistory;

import com.dalralin.backup.server.om.entity.MergedRecoveryPointState;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.session.UserSessionSettings;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class MergedRecoveryPointStateLabelConverter  implements TypeConverter{
	
	/**
	 * Convenience overload that uses the session's selected locale and passes it on without
	 * checking for null.
	 */
	public static final String getLabel(MergedRecoveryPointState state) {
		return getLabel(state, SessionUtil.getSelectedLocale());
	}
	
	/**
	 * Each state is mapped to a label key that is resolved for the locale. A null state makes the
	 * switch throw NullPointerException.
	 */
	public static final String getLabel(MergedRecoveryPointState state, Locale locale) {
		String rval = "";
		switch(state){
		case TODO:
			rval = ELFunctions.getLabel(locale, "Labels.UI.scheduled");
			break;
		case STARTED:
			rval = ELFunctions.getLabel(locale, "Labels.UI.merging");
			break;
		case FINISHED:
			rval = ELFunctions.getLabel(locale, "Labels.UI.merged");
			break;
		case ERROR:
			rval = ELFunctions.getLabel(locale, "Labels.UI.error");
			break;
		default:
			rval = ELFunctions.getLabel(locale, "Labels.UI.scheduled");
			break;
		}
		return rval;
	}

	@SuppressWarnings("rawtypes")
	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	@SuppressWarnings("rawtypes")
	public Object coerceToUi(Object value, Component comp) {
		
		if(value == null)
			return "";
		
		if(value instanceof MergedRecoveryPointState) {
			MergedRecoveryPointState devStat = (MergedRecoveryPointState)value;
			UserSessionSettings sessionSettings = SessionUtil.getUserSessionSettings();
			Locale locale = sessionSettings.getSelectedLocale();
					
			// Unlike the one-argument getLabel, this path rejects a missing session locale with
			// IllegalStateException.
			if(locale == null) throw new IllegalStateException("Could not determine locale");
		
			return getLabel(devStat, locale);
		}
		else {
			throw new IllegalArgumentException("object:" + value + " of type:"  + value.getClass().getName() + "; expected type: " + MergedRecoveryPointState.class.getName());
		}
	}

}
