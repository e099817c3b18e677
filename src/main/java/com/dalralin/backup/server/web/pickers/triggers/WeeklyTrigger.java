/*
 * Describes the weekly schedule option and turns a stored crontab entry into text made of the
 * start time and the day name.
 */
package com.dalralin.backup.server.web.pickers.triggers;

import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.FrequencyUtil;

public class WeeklyTrigger extends Trigger {
	protected static final String WEEKLY_TRIGGER_URL = "/Pickers/Triggers/weekly.zul";
	
	public WeeklyTrigger() {
		
	}
	
	public WeeklyTrigger(Object payload) {
		this();
		setPayload(payload);
	}
	
	@Override
	public Object getType() {
		return FrequencyType.WEEKLY;
	}

	@Override
	public String getDescription() {
		return ELFunctions.getLabel("Labels.UI.weekly");
	}

	@Override
	public String getURL() {
		return WEEKLY_TRIGGER_URL;
	}

	public static String getCrontabDescription(CrontabEntry crontabEntry) {
		if (crontabEntry == null) {
			return ELFunctions.getLabel("Labels.UI.unknown");
		}
		
		// Only the first day of week is shown, looked up by its number in the days-of-week map,
		// because the weekly window writes a single day.
		return ELFunctions.getMessageWithParams(
			"Messages.UI.weekly-at-x-on-y",
			CrontabEntry.getStartTime(crontabEntry),
			FrequencyUtil.getDaysOfWeekMap().get(crontabEntry.getDaysOfWeek().first())
		);
	}

}
