/*
 * Describes the yearly schedule for the trigger pickers: the instance methods give its frequency
 * type, a localized name and the page that edits it. getCrontabDescription turns a stored crontab
 * entry into readable text such as "yearly at 7:05 am on the 3rd in Jan, Jun". It uses only the
 * first minute, hour and day of month, but lists every month.
 */
package com.dalralin.backup.server.web.pickers.triggers;

import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.FrequencyUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;

public class YearlyTrigger extends Trigger {
	
	protected final static String YEARLY_TRIGGER_URL = "/Pickers/Triggers/yearly.zul";
	/**
	 * Hour, then minute padded to two digits, then the am/pm label with no space before it.
	 */
	protected final static String TIME_FORMAT = "%d:%02d%s";
	
	public YearlyTrigger(){
		
	}
	
	public YearlyTrigger(Object payload){
		this();
		setPayload(payload);
	}

	@Override
	public Object getType() {
		return FrequencyType.YEARLY;
	}

	@Override
	public String getDescription() {
		return ELFunctions.getLabel("Labels.UI.yearly") ;
	}
	
	@Override
	public String getURL() {
		return YEARLY_TRIGGER_URL;
	}
	
public static String getCrontabDescription(CrontabEntry crontabEntry){
		
		// A missing entry gives the localized unknown label, not an exception.
		if(crontabEntry==null){
			return ELFunctions.getLabel("Labels.UI.unknown");
		}
			
		TreeSet<Integer> minutes = crontabEntry.getMinutes();
		TreeSet<Integer> hours = crontabEntry.getHours();
		TreeSet<Integer> daysOfMonth = crontabEntry.getDaysOfMonth();
		TreeSet<Integer> monthsOfYear = crontabEntry.getMonths();
		
		StringBuilder sb = new StringBuilder();
		sb.append(ELFunctions.getLabel("Labels.UI.yearly") + " ");
		sb.append(ELFunctions.getLabel("Labels.UI.at")  + " ");
		
		// The minute, hour and day sets must not be empty, because TreeSet.first throws on an
		// empty set.
		Integer h = hours.first();
		
		// Turns the 24-hour value into 12-hour form: 0 shows as 12 am, 12 as 12 pm and 13 as 1 pm.
		sb.append( String.format(TIME_FORMAT, (h > 12 ? h - 12 : (h == 0 ? 12 : h)), minutes.first(), ELFunctions.getLabel(h >= 12 ? "Labels.UI.pm" : "Labels.UI.am")) );
		
		sb.append(" "+ ELFunctions.getLabel("Labels.UI.on-the") + " ");
		
		Map<Integer, String> days = FrequencyUtil.getDaysOfMonthMap();
		sb.append(days.get(daysOfMonth.first()));
		
		sb.append(" "+ ELFunctions.getLabel("Labels.UI.in") + " ");
		Map<Integer, String> months = FrequencyUtil.getMonthsOfYearMap();
		
		Iterator<Integer> month = monthsOfYear.iterator();
		while( month.hasNext() ){
			// The month map is keyed from zero, so month 1 is looked up under 0, while the day map
			// is keyed by the day itself.
			sb.append(months.get(month.next() - 1));
			if( month.hasNext() )
				sb.append(", ");
		}
		
		return sb.toString();
	}

}
