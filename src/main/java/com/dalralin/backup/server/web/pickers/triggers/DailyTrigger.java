/*
 * Daily trigger whose settings page is daily.zul. It turns a crontab entry into a readable
 * sentence giving the start time and, when the days are limited, the chosen days of the week and
 * month.
 */
package com.dalralin.backup.server.web.pickers.triggers;

import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.web.ELFunctions;

public class DailyTrigger extends Trigger {

	protected static final String DAILY_TRIGGER_URL = "/Pickers/Triggers/daily.zul";

	public DailyTrigger() {
	}

	public DailyTrigger(Object payload) {
		this();
		setPayload(payload);
	}

	@Override
	public Object getType() {
		return FrequencyType.DAILY;
	}

	@Override
	public String getDescription() {
		return ELFunctions.getLabel("Labels.UI.daily");
	}

	@Override
	public String getURL() {
		return DAILY_TRIGGER_URL;
	}

	public static String getCrontabDescription(CrontabEntry crontabEntry) {
		if (crontabEntry == null) {
			return ELFunctions.getLabel("Labels.UI.unknown");
		}
		String startTime = CrontabEntry.getStartTime(crontabEntry);

		// A single NO_SPECIFIC_SETTING entry means the days are not restricted, so it counts as
		// zero days.
		int weekCount = crontabEntry.getDaysOfWeek().size();
		if (weekCount == 1 && CrontabEntry.NO_SPECIFIC_SETTING.equals(crontabEntry
				.getDaysOfWeek().iterator().next())) {
			weekCount = 0;
		}

		boolean allWeek = weekCount == 7;

		String weekString = I18NUtil.getLocalizedMessage(
				"Messages.UI.x-days-of-the-week", new Object[] { weekCount });

		int monthCount = crontabEntry.getDaysOfMonth().size();
		if (monthCount == 1
				&& CrontabEntry.NO_SPECIFIC_SETTING.equals(crontabEntry
				.getDaysOfMonth().iterator().next())) {
			monthCount = 0;
		}
		// The month counts as fully selected at 32 values, or at 31 values when LAST_DAY_VALUE is
		// not among them.
		boolean allMonth = monthCount == 32
				|| ((monthCount == 31) && !(crontabEntry.getDaysOfMonth()
				.contains(CrontabEntry.LAST_DAY_VALUE)));

		String monthString = I18NUtil.getLocalizedMessage(
				"Messages.UI.x-days-of-the-month", new Object[] { monthCount });

		// A full week, a full month, or no restriction on either gives the plain start-time text.
		// Example: five weekdays and no month days skip this branch and give daily-at-x-y with the
		// five-day week string.
		if (allWeek || allMonth || (allWeek && monthCount == 0)
				|| (allMonth && weekCount == 0) || (weekCount == 0
				&& monthCount == 0)) {
			return ELFunctions.getMessageWithParams("Messages.UI.daily-at-x",
					CrontabEntry.getStartTime(crontabEntry));
		} else if (weekCount == 0)
			return ELFunctions.getMessageWithParams(
					"Messages.UI.daily-at-x-y", startTime, monthString);
		else if (monthCount == 0) {
			return ELFunctions.getMessageWithParams(
					"Messages.UI.daily-at-x-y", startTime, weekString);
		}
		return ELFunctions.getMessageWithParams(
				"Messages.UI.daily-at-x-y-and-z", startTime, weekString,
				monthString);
	}
}
