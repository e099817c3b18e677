/*
 * Formats file completion as a locale-aware percentage, like the byte progress label but with no
 * special case for a zero total. It depends on the session settings for the locale and throws on a
 * non-stats value.
 */
package com.dalralin.backup.server.web.taskhistory.lta;

import com.dalralin.backup.server.lta.LongTermArchivingStats;
import com.dalralin.backup.server.web.converter.PercentageConverter;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.session.UserSessionSettings;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ProgressFilesLabelConverter implements TypeConverter{

	
	@Override
	public Object coerceToBean(Object val, Component component) {	
		return null;
	}

	@Override
	public Object coerceToUi(Object val, Component component) {
		if(val == null) {
			return "";
		}else if(val instanceof LongTermArchivingStats){
			UserSessionSettings settings = SessionUtil.getUserSessionSettings();
			Locale locale = settings.getSelectedLocale();  
		    if (locale == null) {
		    	throw new IllegalStateException("Could not determine locale");
		    }
		    LongTermArchivingStats stats = (LongTermArchivingStats) val;
		    // The percent is used as reported, so 100 becomes 1.0 before PercentageConverter
		    // formats it in the chosen locale.
		    return PercentageConverter.getString( Integer.valueOf(stats.getProcessedFilesPercent()).doubleValue() / 100.0 , locale);
		}else {
			// Null was handled above, so the getClass call in this message always has an object.
			throw new IllegalArgumentException("object:" + val + " of type:" + val.getClass().getName() + "; expected type: " + LongTermArchivingStats.class.getName());
		}		
	}
	
}
