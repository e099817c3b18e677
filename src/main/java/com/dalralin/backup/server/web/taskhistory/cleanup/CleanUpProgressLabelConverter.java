/*
 * Shows cleanup progress as a percentage formatted for the user's selected locale. coerceToUi
 * reads the locale from the session settings, then getProgress computes the cleaned fraction and
 * hands it to PercentageConverter for formatting.
 */
package com.dalralin.backup.server.web.taskhistory.cleanup;

import com.dalralin.backup.server.task.TaskHistoryCleanUpStats;
import com.dalralin.backup.server.web.converter.PercentageConverter;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.session.UserSessionSettings;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class CleanUpProgressLabelConverter implements TypeConverter{

	public static String getProgress(TaskHistoryCleanUpStats cleanUpStats,Locale locale){
		
		// The fraction starts at 1.0, so an amount to clean of zero or less reports full progress
		// and never divides by zero.
		Double pct = 1.0D;
		
		if(cleanUpStats.getAmountToClean() > 0){
			// The result is a fraction, not hundreds: 3 cleaned of 12 gives 0.25.
			pct = pct * (cleanUpStats.getSuccessfullyCleaned().doubleValue() / cleanUpStats.getAmountToClean().doubleValue());
		}
		
		return PercentageConverter.getString(pct, locale);
	}
	
	@Override
	public Object coerceToBean(Object value,Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component component) {
		if(value == null){
			return "";
		}
		if( value instanceof TaskHistoryCleanUpStats) {
			UserSessionSettings sessionSettings = SessionUtil.getUserSessionSettings();
			Locale locale = sessionSettings.getSelectedLocale();			
			// A session without a selected locale fails here instead of formatting with a default
			// locale.
			if(locale == null)throw new IllegalStateException("Could not determine locale");
			TaskHistoryCleanUpStats stats = (TaskHistoryCleanUpStats)value;		
			return getProgress( stats,locale );
		}else {
			throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: "+ TaskHistoryCleanUpStats.class.getName());
		}
	}

}
