/*
 * Formats the byte completion of a long-term archiving run as a percentage in the user's session
 * locale. The locale is read from the session settings on each call, so the converter needs an
 * active user session. Null gives an empty string, and any other non-stats value throws.
 */
package com.dalralin.backup.server.web.taskhistory.lta;

import com.dalralin.backup.server.lta.LongTermArchivingStats;
import com.dalralin.backup.server.web.converter.PercentageConverter;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.session.UserSessionSettings;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ProgressBytesLabelConverter implements TypeConverter{

	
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
		    // Without a selected locale the percentage cannot be formatted, so the call fails
		    // rather than picking one.
		    if (locale == null) {
		    	throw new IllegalStateException("Could not determine locale");
		    }
		    LongTermArchivingStats stats = (LongTermArchivingStats) val;
		    // A run that has ended with bytes processed but no recorded total shows as complete.
		    // It does not rely on a percent computed against a zero total.
		    if(stats.hasEnded() && stats.getProcessedBytes() > 0L && stats.getTotalBytes() == 0L) {
		    	return "100%";
		    }else{
		    	// The integer percent is scaled to a fraction, so 45 becomes 0.45, which
		    	// PercentageConverter formats for the locale.
		    	return PercentageConverter.getString( Integer.valueOf(stats.getProcessedBytesPercent()).doubleValue() / 100.0 , locale);
		    }		    
		}else {
			throw new IllegalArgumentException("object:" + val + " of type:" + val.getClass().getName() + "; expected type: " + LongTermArchivingStats.class.getName());
		}		
	}
	
}
