/*
 * Describes the monthly schedule option and turns a stored crontab entry into text. The text
 * combines the start time, the day of month and, unless every month is chosen, how many months are
 * selected.
 */
package com.dalralin.backup.server.web.pickers.triggers;

import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;

public class MonthlyTrigger extends Trigger {
	protected static final String MONTHLY_TRIGGER_URL = "/Pickers/Triggers/monthly.zul";
	
	public MonthlyTrigger() {
		
	}
	
	public MonthlyTrigger(Object payload) {
		this();
		setPayload(payload);
	}
	
	@Override
	public Object getType() {
		return FrequencyType.MONTHLY;
	}

	@Override
	public String getDescription() {
		return ELFunctions.getLabel("Labels.UI.monthly");
	}

	@Override
	public String getURL() {
		return MONTHLY_TRIGGER_URL;
	}
	
	public static String getCrontabDescription(CrontabEntry crontabEntry) {
		if (crontabEntry == null) {
			return ELFunctions.getLabel("Labels.UI.unknown");
		}
		
		String startTime = CrontabEntry.getStartTime(crontabEntry);
		
		int monthCount = crontabEntry.getMonths().size();
		// A lone no-specific-setting value means all months and is counted as 12. Both that
		// wildcard and twelve explicit months therefore take the all-year message.
		if(monthCount==1 && CrontabEntry.NO_SPECIFIC_SETTING.equals(crontabEntry.getMonths().iterator().next())) {
			monthCount = 12;
		}
		boolean allYear = monthCount==12;
		
		String monthString;
		
		if(allYear) {
			monthString = I18NUtil.getLocalizedMessage("Messages.every-month-of-the-year", new Object[0]); 
		} else {
			monthString = I18NUtil.getLocalizedMessage("Messages.UI.x-months-of-the-year", new Object[]{monthCount});
		}
		
		// Only the first day of month is described, matching the single day the monthly window
		// writes. The last-day marker gets its own wording instead of a number with a suffix.
		Integer dayOfMonth = crontabEntry.getDaysOfMonth().first();
		
		String dayOfMonthString;
		if(CrontabEntry.LAST_DAY_VALUE.equals(dayOfMonth)) {
			dayOfMonthString = ELFunctions.getMessage("Messages.last-day-of-the-month");
		} else {
			dayOfMonthString = WebUtil.getNumericWithSuffix(dayOfMonth);
		}
		// The all-year text leaves out the month count. Otherwise, for months {1, 7}, monthString
		// carries 2.
		if(allYear) {
			return ELFunctions.getMessageWithParams(
				"Messages.UI.monthly-at-x-on-the-y",
				startTime,
				dayOfMonthString
			);
		} else {
			return ELFunctions.getMessageWithParams(
				"Messages.UI.monthly-at-x-on-the-y-z",
				startTime,
				dayOfMonthString,
				monthString
			);
		}
	}
}
