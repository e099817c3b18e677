/*
 * Edits a policy's hourly, daily, weekly and monthly archive schedules in a ZK window: each period
 * has an enabling checkbox, time comboboxes, a retention limit box and, except hourly, a row of
 * hour or day checkboxes. setDPPInfo loads existing schedules into the widgets, but it stores hour
 * and minute choices in Integer fields. Those choices reach the comboboxes only when each combobox
 * fires onInitRenderLater. Going the other way, the get*ArchiveCrontabEntry methods build a
 * seven-field cron string from the widgets, using condenseValues to turn checked boxes into
 * ranges. validate collects retention and selection errors into one WrongValuesException, and
 * afterCompose must run before setDPPInfo because setDPPInfo uses the binder it creates.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.disksafe.metadata.entity.ArchivePoint.ArchiveType;
import com.dalralin.backup.server.facade.ArchiveScheduleInfo;
import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Formatter;
import java.util.Iterator;
import java.util.List;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Row;

public class ArchivingWindow extends GenericAbstractWindow implements AfterCompose {
	private static final long serialVersionUID = 1L;

	/**
	 * Fields in the order second, minute, hour, day of month, month, day of week, year, as the
	 * builders below fill them; seconds are always 0.
	 */
	private static final String CRON_FORMAT_STRING = "%s %s %s %s %s %s %s";

	private Checkbox hourlyArchiveCheckbox;
	private Combobox hourlyArchiveMinute;
	/**
	 * Minute taken from a loaded schedule and held until the combobox fires onInitRenderLater; 0
	 * when the schedule has none. The other *Int fields work the same way.
	 */
	private Integer hourlyArchiveMinuteInt;
	private Intbox hourlyArchivePointLimit;
	private Row hourlyMinuteRow;
	private Row hourlyLimitRow;

	private Checkbox dailyArchiveCheckbox;
	private Combobox dailyArchiveMinute;
	private Integer dailyArchiveMinuteInt;
	private Intbox dailyArchivePointLimit;
	private Row dailyTimeRow;
	private Row dailyHourRow;
	private Row dailyLimitRow;

	private Checkbox weeklyArchiveCheckbox;
	private Combobox weeklyArchiveHour;
	private Combobox weeklyArchiveMinute;
	private Integer weeklyArchiveHourInt;
	private Integer weeklyArchiveMinuteInt;
	private Intbox weeklyArchivePointLimit;
	private Row weeklyTimeRow;
	private Row weeklyDayRow;
	private Row weeklyLimitRow;

	private Checkbox monthlyArchiveCheckbox;
	private Combobox monthlyArchiveHour;
	private Combobox monthlyArchiveMinute;
	private Integer monthlyArchiveHourInt;
	private Integer monthlyArchiveMinuteInt;
	private Intbox monthlyArchivePointLimit;
	private Row monthlyTimeRow;
	private Row monthlyDayRow;
	private Row monthlyLimitRow;

	private AnnotateDataBinder binder = null;

	@Override
	public void afterCompose() {
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
		binder = new AnnotateDataBinder(this);
		binder.loadAll();
	}

	/**
	 * Needs afterCompose to have run, since binder.loadAll() at the end refreshes the bound
	 * widgets.
	 */
	public void setDPPInfo(Controller.SelectableDPPInfo dppInfo) {
		// A period is enabled when the policy has an archive schedule of its type.
		ArchiveScheduleInfo hourly = getArchiveSchedule(dppInfo, ArchiveType.HOURLY);
		ArchiveScheduleInfo daily = getArchiveSchedule(dppInfo, ArchiveType.DAILY);
		ArchiveScheduleInfo weekly = getArchiveSchedule(dppInfo, ArchiveType.WEEKLY);
		ArchiveScheduleInfo monthly = getArchiveSchedule(dppInfo, ArchiveType.MONTHLY);
		// A missing schedule passes unchecked, no crontab and no limit, which hides the period's
		// rows and leaves its limit box at its current value.
		setHourlyArchiving(hourly != null, hourly != null ? hourly.getCrontabEntry() : null, hourly != null ? hourly.getRetentionCount() : null);
		setDailyArchiving(daily != null, daily != null ? daily.getCrontabEntry() : null, daily != null ? daily.getRetentionCount() : null);
		setWeeklyArchiving(weekly != null, weekly != null ? weekly.getCrontabEntry() : null, weekly != null ? weekly.getRetentionCount() : null);
		setMonthlyArchiving(monthly != null, monthly != null ? monthly.getCrontabEntry() : null, monthly != null ? monthly.getRetentionCount() : null);
		binder.loadAll();
	}

	/**
	 * The policy's first archive schedule of the type, or null when it has none.
	 */
	private static ArchiveScheduleInfo getArchiveSchedule(Controller.SelectableDPPInfo dppInfo, ArchiveType type) {
		// A policy with no schedule list has no schedule of any type.
		if (dppInfo.getArchivingSchedules() == null) {
			return null;
		}
		for (ArchiveScheduleInfo schedule : dppInfo.getArchivingSchedules()) {
			if (type.equals(schedule.getArchiveType())) {
				return schedule;
			}
		}
		return null;
	}

	/**
	 * Selects the model item equal to value, e.g. value 30 on a model 0,15,30,45 selects index 2.
	 * A null or unmatched value selects the first item, and the model must be a ListModelList of
	 * values comparable by equals to Integers.
	 */
	public void setCombobox(Integer value, Combobox combobox) {
		// With no items there is no index to select.
		if (combobox.getItemCount() == 0) {
			return;
		} else if (value == null) {
			combobox.setSelectedIndex(0);
			return;
		}
		ListModelList listModel = (ListModelList) combobox.getModel();
		for (int x = 0; x < listModel.size(); x++) {
			if (listModel.get(x).equals(value)) {
				combobox.setSelectedIndex(x);
				return;
			}
		}
		combobox.setSelectedIndex(0);
	}

	/**
	 * Each box is checked when its value is in the collection and cleared otherwise. A null
	 * collection changes nothing. Each checkbox value must parse as an int, or
	 * NumberFormatException is thrown.
	 */
	public void setCheckboxesInRow(Row row, Collection<?> checkboxValues) {
		if (checkboxValues == null) {
			return;
		}
		List<Checkbox> boxes = WebUtil.getChildrenByClass(row, Checkbox.class);
		for (Checkbox box : boxes) {
			// contains is called with an Integer, so the collection must hold Integers; other
			// numeric types would never match.
			box.setChecked(checkboxValues.contains(Integer.parseInt(box.getValue())));
		}
	}

	/**
	 * Turns values into a cron list of single values and ascending runs: 8,1,2,3,5,7 sorts and
	 * gives "1-3,5,7-8", and an empty array gives "*". Sorting first means the callers' checkbox
	 * order does not matter.
	 */
	protected String condenseValues(Integer[] valueArray) {
		List<Integer> values = new ArrayList<Integer>();
		for (int x = 0; x < valueArray.length; x++) {
			values.add(valueArray[x]);
		}
		if (values.isEmpty()) {
			return "*";
		}
		Collections.sort(values);
		Integer first = null;
		Integer last = null;
		List<String> ranges = new ArrayList<String>();

		for (Integer i = 0; i < values.size(); i++) {
			if (first == null) {
				first = values.get(i);
				last = values.get(i);
			} else if (values.get(i) == last + 1) {
				last = values.get(i);
			} else {
				if (first.equals(last)) {
					ranges.add(first.toString());
				} else {
					ranges.add(first + "-" + last);
				}
				first = values.get(i);
				last = values.get(i);
			}
		}
		// The loop never closes the last run, so it is written here; the list is non-empty, so
		// first is set.
		if (first != last) {
			ranges.add(first + "-" + last);
		} else {
			ranges.add(first.toString());
		}
		Iterator<String> iter = ranges.iterator();
		StringBuffer condensed = new StringBuffer();
		while (iter.hasNext()) {
			condensed.append(iter.next());
			if (iter.hasNext()) {
				condensed.append(",");
			}
		}
		return condensed.toString();
	}

	public Integer getHourlyArchivePointLimit() {
		// Falls back to 0 only when no limit box was wired; otherwise the box's own value is
		// returned.
		return hourlyArchivePointLimit != null ? hourlyArchivePointLimit.getValue() : 0;
	}

	public Integer getDailyArchivePointLimit() {
		return dailyArchivePointLimit != null ? dailyArchivePointLimit.getValue() : 0;
	}

	public Integer getWeeklyArchivePointLimit() {
		return weeklyArchivePointLimit != null ? weeklyArchivePointLimit.getValue() : 0;
	}

	public Integer getMonthlyArchivePointLimit() {
		return monthlyArchivePointLimit != null ? monthlyArchivePointLimit.getValue() : 0;
	}

	/**
	 * The limit is written only when checked, so a disabled period keeps whatever its box already
	 * held. The minute, the entry's first or 0, reaches the combobox later through
	 * onInitRenderLater.
	 */
	public void setHourlyArchiving(Boolean checked, CrontabEntry crontabEntry, Integer archivePointLimit) {
		hourlyArchiveCheckbox.setChecked(checked);
		hourlyMinuteRow.setVisible(checked);
		hourlyLimitRow.setVisible(checked);
		hourlyArchiveMinuteInt = crontabEntry != null && crontabEntry.getMinutes() != null ? crontabEntry.getMinutes().first() : 0;
		if (checked) {
			hourlyArchivePointLimit.setValue(archivePointLimit);
		}
	}

	public void setDailyArchiving(Boolean checked, CrontabEntry crontabEntry, Integer archivePointLimit) {
		dailyArchiveCheckbox.setChecked(checked);
		dailyTimeRow.setVisible(checked);
		dailyHourRow.setVisible(checked);
		dailyLimitRow.setVisible(checked);
		dailyArchiveMinuteInt = crontabEntry != null && crontabEntry.getMinutes() != null ? crontabEntry.getMinutes().first() : 0;
		// A null entry leaves the hour checkboxes as they were, because setCheckboxesInRow ignores
		// null.
		setCheckboxesInRow(dailyHourRow, crontabEntry != null ? crontabEntry.getHours() : null);
		if (checked) {
			dailyArchivePointLimit.setValue(archivePointLimit);
		}
	}

	public void setWeeklyArchiving(Boolean checked, CrontabEntry crontabEntry, Integer archivePointLimit) {
		weeklyArchiveCheckbox.setChecked(checked);
		weeklyTimeRow.setVisible(checked);
		weeklyDayRow.setVisible(checked);
		weeklyLimitRow.setVisible(checked);
		// Only the first hour and minute of the entry are kept, since the form has one time
		// combobox pair per period.
		weeklyArchiveHourInt = crontabEntry != null && crontabEntry.getHours() != null ? crontabEntry.getHours().first() : 0;
		weeklyArchiveMinuteInt = crontabEntry != null && crontabEntry.getMinutes() != null ? crontabEntry.getMinutes().first() : 0;
		setCheckboxesInRow(weeklyDayRow, crontabEntry != null ? crontabEntry.getDaysOfWeek() : null);
		if (checked) {
			weeklyArchivePointLimit.setValue(archivePointLimit);
		}
	}

	public void setMonthlyArchiving(Boolean checked, CrontabEntry crontabEntry, Integer archivePointLimit) {
		monthlyArchiveCheckbox.setChecked(checked);
		monthlyTimeRow.setVisible(checked);
		monthlyDayRow.setVisible(checked);
		monthlyLimitRow.setVisible(checked);
		monthlyArchiveHourInt = crontabEntry != null && crontabEntry.getHours() != null ? crontabEntry.getHours().first() : 0;
		monthlyArchiveMinuteInt = crontabEntry != null && crontabEntry.getMinutes() != null ? crontabEntry.getMinutes().first() : 0;
		setCheckboxesInRow(monthlyDayRow, crontabEntry != null ? crontabEntry.getDaysOfMonth() : null);
		if (checked) {
			monthlyArchivePointLimit.setValue(archivePointLimit);
		}
	}

	protected Boolean getHourlyArchive() {
		return hourlyArchiveCheckbox.isChecked();
	}

	/**
	 * Fires at the selected minute of every hour: minute 15 gives "0 15 * ? * ? *". A minute must
	 * be selected, and the CrontabEntry constructor may throw ParseException.
	 */
	protected CrontabEntry getHourlyArchiveCrontabEntry() throws ParseException {
		StringBuilder sb = new StringBuilder();
		Formatter formatter = new Formatter(sb);
		Integer minute = hourlyArchiveMinute.getSelectedItem().getValue();
		formatter.format(CRON_FORMAT_STRING, 0, minute, "*", "?", "*", "?", "*");
		return new CrontabEntry(sb.toString());
	}

	protected Boolean getDailyArchive() {
		return dailyArchiveCheckbox.isChecked();
	}

	protected CrontabEntry getDailyArchiveCrontabEntry() throws ParseException {
		StringBuilder sb = new StringBuilder();
		Formatter formatter = new Formatter(sb);
		Integer minute = dailyArchiveMinute.getSelectedItem().getValue();
		List<Checkbox> checkboxes = WebUtil.getChildrenByClass(dailyHourRow, Checkbox.class);
		List<Integer> hours = new ArrayList<Integer>();
		for (Checkbox checkbox : checkboxes) {
			if (checkbox.isChecked()) {
				Integer value = Integer.parseInt(checkbox.getValue());
				hours.add(value);
			}
		}
		// Checked hours 1,2,3,8 at minute 15 give "0 15 1-3,8 ? * * *"; validate rejects an empty
		// hour set, which condenseValues would turn into "*".
		formatter.format(CRON_FORMAT_STRING, 0, minute, condenseValues(hours.toArray(new Integer[0])), "?", "*", "*", "*");
		return new CrontabEntry(sb.toString());
	}

	protected Boolean getWeeklyArchive() {
		return weeklyArchiveCheckbox.isChecked();
	}

	protected CrontabEntry getWeeklyArchiveCrontabEntry() throws ParseException {
		StringBuilder sb = new StringBuilder();
		Formatter formatter = new Formatter(sb);
		Integer hour = weeklyArchiveHour.getSelectedItem().getValue();
		Integer minute = weeklyArchiveMinute.getSelectedItem().getValue();

		List<Checkbox> checkboxes = WebUtil.getChildrenByClass(weeklyDayRow, Checkbox.class);
		List<Integer> days = new ArrayList<Integer>();
		for (Checkbox checkbox : checkboxes) {
			if (checkbox.isChecked()) {
				Integer value = Integer.parseInt(checkbox.getValue());
				days.add(value);
			}
		}

		// Checked day values fill the day-of-week field: days 2,3,4 at 09:30 give "0 30 9 ? * 2-4
		// *"; with none checked the field becomes "*".
		formatter.format(CRON_FORMAT_STRING, 0, minute, hour, "?", "*", condenseValues(days.toArray(new Integer[0])), "*");
		return new CrontabEntry(sb.toString());
	}

	protected Boolean getMonthlyArchive() {
		return monthlyArchiveCheckbox.isChecked();
	}

	protected CrontabEntry getMonthlyArchiveCrontabEntry() throws ParseException {
		StringBuilder sb = new StringBuilder();
		Formatter formatter = new Formatter(sb);
		Integer hour = monthlyArchiveHour.getSelectedItem().getValue();
		Integer minute = monthlyArchiveMinute.getSelectedItem().getValue();

		List<Checkbox> checkboxes = WebUtil.getChildrenByClass(monthlyDayRow, Checkbox.class);
		List<Integer> days = new ArrayList<Integer>();
		for (Checkbox checkbox : checkboxes) {
			if (checkbox.isChecked()) {
				Integer value = Integer.parseInt(checkbox.getValue().toString());
				days.add(value);
			}
		}
		// Checked days fill the day-of-month field with day of week "?": days 1 and 15 at 02:00
		// give "0 0 2 1,15 * ? *".
		formatter.format(CRON_FORMAT_STRING, 0, minute, hour, condenseValues(days.toArray(new Integer[0])), "*", "?", "*");
		return new CrontabEntry(sb.toString());
	}

	/**
	 * Applies the stored minute once the combobox raises onInitRenderLater, when setCombobox can
	 * find its model items; the five handlers below do the same for their own field and combobox.
	 */
	public void onInitRenderLater$hourlyArchiveMinute(Event e) {
		setCombobox(hourlyArchiveMinuteInt, hourlyArchiveMinute);
	}

	public void onInitRenderLater$dailyArchiveMinute(Event e) {
		setCombobox(dailyArchiveMinuteInt, dailyArchiveMinute);
	}

	public void onInitRenderLater$weeklyArchiveHour(Event e) {
		setCombobox(weeklyArchiveHourInt, weeklyArchiveHour);
	}

	public void onInitRenderLater$weeklyArchiveMinute(Event e) {
		setCombobox(weeklyArchiveMinuteInt, weeklyArchiveMinute);
	}

	public void onInitRenderLater$monthlyArchiveHour(Event e) {
		setCombobox(monthlyArchiveHourInt, monthlyArchiveHour);
	}

	public void onInitRenderLater$monthlyArchiveMinute(Event e) {
		setCombobox(monthlyArchiveMinuteInt, monthlyArchiveMinute);
	}

	/**
	 * Checks only enabled periods. Each Intbox.getValue() call is made for its check, since ZK
	 * throws WrongValueException when the box's constraint fails. Each period has its own try, so
	 * one failure does not hide the next, and all errors are thrown together; nothing is thrown
	 * when every check passes.
	 */
	public void validate() {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		try {
			if (getHourlyArchive()) {
				hourlyArchivePointLimit.getValue();
			}
		} catch (WrongValueException ex) {
			exs.add(ex);
		}

		try {
			if (getDailyArchive()) {
				dailyArchivePointLimit.getValue();

				// An enabled daily schedule needs at least one checked hour; the error is attached
				// to the daily checkbox.
				List<Checkbox> checkboxes = WebUtil.getChildrenByClass(dailyHourRow, Checkbox.class);
				boolean hasAtleastOneItemSelected = false;
				for (Checkbox checkbox : checkboxes) {
					if (checkbox.isChecked()) {
						hasAtleastOneItemSelected = true;
						break;
					}
				}

				if (!hasAtleastOneItemSelected) {
					exs.add(new WrongValueException(dailyArchiveCheckbox, ELFunctions.getMessage("Errors.UI.at-least-one-value-must-be-selected")));
				}
			}
		} catch (WrongValueException ex) {
			exs.add(ex);
		}

		try {
			if (getWeeklyArchive()) {
				weeklyArchivePointLimit.getValue();
			}
		} catch (WrongValueException ex) {
			exs.add(ex);
		}

		try {
			if (getMonthlyArchive()) {
				monthlyArchivePointLimit.getValue();
				// Same rule for monthly: at least one checked day.
				List<Checkbox> checkboxes = WebUtil.getChildrenByClass(monthlyDayRow, Checkbox.class);
				boolean hasAtleastOneItemSelected = false;
				for (Checkbox checkbox : checkboxes) {
					if (checkbox.isChecked()) {
						hasAtleastOneItemSelected = true;
						break;
					}
				}

				if (!hasAtleastOneItemSelected) {
					exs.add(new WrongValueException(monthlyArchiveCheckbox, ELFunctions.getMessage("Errors.UI.at-least-one-value-must-be-selected")));
				}
			}
		} catch (WrongValueException ex) {
			exs.add(ex);
		}
		if (!exs.isEmpty()) {
			throw new WrongValuesException(exs.toArray(new WrongValueException[] {}));
		}
	}
}
