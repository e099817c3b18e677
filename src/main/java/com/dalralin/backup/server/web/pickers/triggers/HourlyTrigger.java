/*
 * Describes the hourly schedule option for the trigger picker: its type, label and picker page,
 * plus a static helper that turns a stored crontab entry into readable text. The editing itself
 * happens in HourlyTriggerWindow, which the base Trigger reaches once a window is attached.
 */
package com.dalralin.backup.server.web.pickers.triggers;

import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.web.ELFunctions;

public class HourlyTrigger extends Trigger {
	protected static final String HOURLY_TRIGGER_URL = "/Pickers/Triggers/hourly.zul";
	
	public HourlyTrigger() {
		
	}
	
	public HourlyTrigger(Object payload) {
		this();
		setPayload(payload);
	}
	
	@Override
	public Object getType() {
		return FrequencyType.HOURLY;
	}

	@Override
	public String getDescription() {
		return ELFunctions.getLabel("Labels.UI.hourly");
	}

	@Override
	public String getURL() {
		return HOURLY_TRIGGER_URL;
	}
	
	public static String getCrontabDescription(CrontabEntry crontabEntry) {
		if (crontabEntry == null) {
			return ELFunctions.getLabel("Labels.UI.unknown");
		}
		// A single no-specific-setting value in the hours means every hour, so it counts as 24.
		// For example, hours {2, 14} give a count of 2, while the wildcard alone gives 24 and
		// selects the shorter message.
		int hourCount = crontabEntry.getHours().size();
		
		if(hourCount == 1 && CrontabEntry.NO_SPECIFIC_SETTING.equals(crontabEntry.getHours().iterator().next())) {
			hourCount = 24;
		}
		if(hourCount==24) {
			return ELFunctions.getMessageWithParams(
				"Messages.UI.hourly-at-x-minutes-after-the-hour",
				crontabEntry.getMinutes().first()
			);
		} else {
			// Only the first minute is shown, because the hourly window writes a single starting
			// minute.
			return ELFunctions.getMessageWithParams(
				"Messages.UI.hourly-at-x-minutes-after-the-hour-y-hours-a-day",
				crontabEntry.getMinutes().first(),
				crontabEntry.getHours().size()
			);
		}
	}
}
