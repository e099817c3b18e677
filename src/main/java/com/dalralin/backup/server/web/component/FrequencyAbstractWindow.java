/*
 * Drives a form where a user picks how often a task runs, and turns that choice into a seven-field
 * cron expression wrapped in a CrontabEntry. Choosing a type in the selectedFrequencyType combobox
 * validates it and shows only the rows that type needs, preselecting first items so that later
 * reads find a selection. getFrequencyCrontabEntry reads those controls through one builder per
 * type, each filling CRON_FORMAT_STRING. setFrequency goes the other way, loading an existing
 * entry back into the controls. validate checks the visible inputs and raises ZK errors before an
 * entry is built.
 */
package com.dalralin.backup.server.web.component;

import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.FrequencyUtil;
import com.dalralin.backup.server.web.WebUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;

import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Comboitem;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Row;

public abstract class FrequencyAbstractWindow
	extends GenericAbstractWindow
	implements AfterCompose
{


	private static final long serialVersionUID = 1L;

	/**
	 * The following rows represent different number of rows for different
	 * options in the frequency type selector.
	 * Their visibility is toggled based on the selected frequency type.
	 */
	
	protected Row				minutelyRow;
	protected Row				startingMinuteRow;

	protected Row				hoursOfDayRow;

	protected Row				startTimeRow;
	
	protected Row				daysOfWeekRow;
	protected Row				daysOfMonthRow;

	
	protected Row				dayOfMonthRow;
	protected Row				monthsOfYearRow;

	/**
	 * Holds FrequencyType values; its selection decides which rows are shown and which builder
	 * runs.
	 */
	protected Combobox			selectedFrequencyType;
	
	protected Combobox			minutelyValue;
	protected Combobox			startingMinuteValue;
	protected Combobox			startHour;
	protected Combobox			startMinute;
	protected Combobox			dayOfMonth;

	
	/**
	 * Record the last value passed to the matching setter, kept even when no combobox item matches
	 * it.
	 */
	protected Integer			startHourInt;
	protected Integer			startMinuteInt;
	protected Integer			minutelyValueInt;
	protected Integer			startingMinuteValueInt;
	protected Integer			dayOfMonthInt;

	/**
	 * Slots are filled in order by the builders: a leading 0, then minutes, hours, days of month,
	 * months and days of week, then a final "*". At most one of the day-of-month and day-of-week
	 * fields holds values; the other is "?".
	 */
	static final String			CRON_FORMAT_STRING	= "%s %s %s %s %s %s %s";

	/**
	 * Shows the rows the selected type needs and hides the rest; with no selection or a null value
	 * it changes nothing. Before showing a row it selects the first item of each of that row's
	 * comboboxes that has no selection, because the crontab builders call
	 * getSelectedItem().getValue() with no null check.
	 */
	protected void toggleFrequencyRows()
	{
		Comboitem listitem = this.selectedFrequencyType.getSelectedItem();
		if (listitem == null || listitem.getValue() == null) {
			return;
		}
		FrequencyType type = (FrequencyType)listitem.getValue();
		switch (type) {
			// NOW needs no input; its entry is a fixed expression.
			case NOW:
				this.minutelyRow.setVisible(false);
				this.startingMinuteRow.setVisible(false);
				this.hoursOfDayRow.setVisible(false);
				this.startTimeRow.setVisible(false);
				this.daysOfWeekRow.setVisible(false);
				this.daysOfMonthRow.setVisible(false);
				this.dayOfMonthRow.setVisible(false);
				this.monthsOfYearRow.setVisible(false);
				break;
			case MINUTELY:
				if (this.minutelyValue.getSelectedItem() == null) {
					this.minutelyValue.setSelectedIndex(0);
				}
				this.minutelyRow.setVisible(true);
				this.startingMinuteRow.setVisible(false);
				this.hoursOfDayRow.setVisible(false);
				this.startTimeRow.setVisible(false);
				this.daysOfWeekRow.setVisible(false);
				this.daysOfMonthRow.setVisible(false);
				this.dayOfMonthRow.setVisible(false);
				this.monthsOfYearRow.setVisible(false);
				break;

			case HOURLY:
				if (this.startingMinuteValue.getSelectedItem() == null) {
					this.startingMinuteValue.setSelectedIndex(0);
				}
				this.minutelyRow.setVisible(false);
				this.startingMinuteRow.setVisible(true);
				this.hoursOfDayRow.setVisible(false);
				this.startTimeRow.setVisible(false);
				this.daysOfWeekRow.setVisible(false);
				this.daysOfMonthRow.setVisible(false);
				this.dayOfMonthRow.setVisible(false);
				this.monthsOfYearRow.setVisible(false);
				break;

			// DAILY reuses the starting-minute row and adds the hour checkboxes; WEEKLY, MONTHLY
			// and YEARLY use the start hour and minute row instead.
			case DAILY:
				if (this.startingMinuteValue.getSelectedItem() == null) {
					this.startingMinuteValue.setSelectedIndex(0);
				}
				this.minutelyRow.setVisible(false);
				this.startingMinuteRow.setVisible(true);
				this.hoursOfDayRow.setVisible(true);
				this.startTimeRow.setVisible(false);
				this.daysOfWeekRow.setVisible(false);
				this.daysOfMonthRow.setVisible(false);
				this.dayOfMonthRow.setVisible(false);
				this.monthsOfYearRow.setVisible(false);
				break;

			case WEEKLY:
				if (this.startMinute.getSelectedItem() == null) {
					this.startMinute.setSelectedIndex(0);
				}
				if (this.startHour.getSelectedItem() == null) {
					this.startHour.setSelectedIndex(0);
				}
				this.minutelyRow.setVisible(false);
				this.startingMinuteRow.setVisible(false);
				this.hoursOfDayRow.setVisible(false);
				this.startTimeRow.setVisible(true);
				this.daysOfWeekRow.setVisible(true);
				this.daysOfMonthRow.setVisible(false);
				this.dayOfMonthRow.setVisible(false);
				this.monthsOfYearRow.setVisible(false);
				break;

			case MONTHLY:
				if (this.startMinute.getSelectedItem() == null) {
					this.startMinute.setSelectedIndex(0);
				}
				if (this.startHour.getSelectedItem() == null) {
					this.startHour.setSelectedIndex(0);
				}
				this.minutelyRow.setVisible(false);
				this.startingMinuteRow.setVisible(false);
				this.hoursOfDayRow.setVisible(false);
				this.startTimeRow.setVisible(true);
				this.daysOfWeekRow.setVisible(false);
				this.daysOfMonthRow.setVisible(true);
				this.dayOfMonthRow.setVisible(false);
				this.monthsOfYearRow.setVisible(false);
				break;

			// YEARLY takes one day of month from a combobox plus month checkboxes, while MONTHLY
			// takes several days as checkboxes.
			case YEARLY:
				if (this.startMinute.getSelectedItem() == null) {
					this.startMinute.setSelectedIndex(0);
				}
				if (this.startHour.getSelectedItem() == null) {
					this.startHour.setSelectedIndex(0);
				}
				if (this.dayOfMonth.getSelectedItem() == null) {
					this.dayOfMonth.setSelectedIndex(0);
				}
				this.minutelyRow.setVisible(false);
				this.startingMinuteRow.setVisible(false);
				this.hoursOfDayRow.setVisible(false);
				this.startTimeRow.setVisible(true);
				this.daysOfWeekRow.setVisible(false);
				this.daysOfMonthRow.setVisible(false);
				this.dayOfMonthRow.setVisible(true);
				this.monthsOfYearRow.setVisible(true);
				break;

			default:
				// nothing at all
		}
	}

	/**
	 * Assumes an item is selected in the type combobox.
	 */
	public FrequencyType getSelectedFrequencyType()
	{
		return (FrequencyType)this.selectedFrequencyType.getSelectedItem().getValue();
	}
	
	/**
	 * Throws IllegalStateException when nothing is selected. NOW and any type not listed both give
	 * the same fixed expression. ParseException comes from the CrontabEntry constructor.
	 */
	public CrontabEntry getFrequencyCrontabEntry() throws ParseException {
		final Comboitem comboitem = this.selectedFrequencyType.getSelectedItem();
		if (comboitem == null) {
			throw new IllegalStateException("No frequency type has been selected");
		}
		final FrequencyType selectedFrequencyType = (FrequencyType) comboitem.getValue();
		switch (selectedFrequencyType) {
		case NOW:
			return new CrontabEntry("* * * ? * ? *");
		case MINUTELY:
			return getMinutelyCrontabEntry();
		case HOURLY:
			return getHourlyCrontabEntry();
		case DAILY:
			return getDailyCrontabEntry();
		case WEEKLY:
			return getWeeklyCrontabEntry();
		case MONTHLY:
			return getMonthlyCrontabEntry();
		case YEARLY:
			return getYearlyCrontabEntry();
		}
		return new CrontabEntry("* * * ? * ? *");
	}

	/**
	 * Repeats every chosen number of minutes: a selection of 15 formats to "0 0/15 * ? * ? *".
	 */
	protected CrontabEntry getMinutelyCrontabEntry() throws ParseException {
		final StringBuilder sb = new StringBuilder();
		final Formatter formatter = new Formatter(sb);
		final Integer minute = (Integer) this.minutelyValue.getSelectedItem()
				.getValue();

		formatter.format(CRON_FORMAT_STRING, 0, "0/" + minute, "*", "?", "*",
				"?", "*");
		return new CrontabEntry(sb.toString());
	}

	/**
	 * One fixed minute of every hour: minute 30 gives "0 30 * ? * ? *".
	 */
	protected CrontabEntry getHourlyCrontabEntry() throws ParseException {
		final StringBuilder sb = new StringBuilder();
		final Formatter formatter = new Formatter(sb);
		final Integer minute = (Integer) startingMinuteValue.getSelectedItem()
				.getValue();
		formatter.format(CRON_FORMAT_STRING, 0, minute, "*", "?", "*", "?", "*");
		return new CrontabEntry(sb.toString());
	}

	/**
	 * Same minute field as HOURLY, but the hour field is the checked hours of hoursOfDayRow,
	 * condensed by CrontabEntry.condenseValues.
	 */
	protected CrontabEntry getDailyCrontabEntry() throws ParseException {
		final StringBuilder sb = new StringBuilder();
		final Formatter formatter = new Formatter(sb);
		final Integer minute = (Integer) startingMinuteValue.getSelectedItem()
				.getValue();
		formatter.format(CRON_FORMAT_STRING, 0, minute,
				CrontabEntry.condenseValues(WebUtil.getCheckBoxIntList(hoursOfDayRow)), "?",
				"*", "?", "*");
		return new CrontabEntry(sb.toString());
	}

	/**
	 * Minute and hour come from the start time comboboxes, day of month is "?", and day of week is
	 * the checked boxes of daysOfWeekRow.
	 */
	protected CrontabEntry getWeeklyCrontabEntry() throws ParseException {
		final StringBuilder sb = new StringBuilder();
		final Formatter formatter = new Formatter(sb);
		final Integer minute = (Integer) startMinute.getSelectedItem()
				.getValue();
		final Integer hour = (Integer) startHour.getSelectedItem().getValue();
		
		formatter.format(CRON_FORMAT_STRING, 0, minute, hour, "?",
                    "*", CrontabEntry.condenseValues(WebUtil.getCheckBoxIntList(daysOfWeekRow)), "*");
		return new CrontabEntry(sb.toString());
	}

	/**
	 * Like WEEKLY, but the checked days of month go in the fourth field and day of week becomes
	 * "?".
	 */
	protected CrontabEntry getMonthlyCrontabEntry() throws ParseException {
		final StringBuilder sb = new StringBuilder();
		final Formatter formatter = new Formatter(sb);
		final Integer minute = (Integer) startMinute.getSelectedItem()
				.getValue();
		final Integer hour = (Integer) startHour.getSelectedItem().getValue();
		formatter.format(CRON_FORMAT_STRING, 0, minute, hour,
				CrontabEntry.condenseValues(WebUtil.getCheckBoxIntList(daysOfMonthRow)),
				"*", "?", "*");

		return new CrontabEntry(sb.toString());
	}

	/**
	 * The single day comes from the selected item of the dayOfMonth combobox and fills the fourth
	 * field; the checked months fill the fifth.
	 */
	protected CrontabEntry getYearlyCrontabEntry() throws ParseException {
		final StringBuilder sb = new StringBuilder();
		final Formatter formatter = new Formatter(sb);
		final Integer minute = (Integer) startMinute.getSelectedItem().getValue();
		final Integer hour = (Integer) startHour.getSelectedItem().getValue();
		final Integer day = (Integer) dayOfMonth.getSelectedItem().getValue();

		formatter.format(CRON_FORMAT_STRING, 0, minute, hour, day,
				CrontabEntry.condenseValues(WebUtil.getCheckBoxIntList(monthsOfYearRow)), "?", "*");
		return new CrontabEntry(sb.toString());
	}

	/**
	 * ZK handler for the select event of selectedFrequencyType. Validation runs first, so an empty
	 * choice raises a WrongValueException before any row changes.
	 */
	public void onSelect$selectedFrequencyType()
	{
		validateFrequencyType();
		toggleFrequencyRows();
	}

	

	/**
	 * Loads a stored schedule into the form. The type is set first so its rows are shown and
	 * default items chosen; values read from the entry then replace those defaults. For MINUTELY
	 * the minutes string must hold a "/", and the step after it is used: "0/15" selects 15. The
	 * other types take the first value of each single-valued field and tick the checkboxes for
	 * multi-valued ones. A type not listed, such as NOW, only sets the type.
	 */
	public void setFrequency(FrequencyType frequencyType, CrontabEntry crontabEntry)
	{
		setFrequencyType(frequencyType);
		try {
			// Reading the expression prepares the crontab's fields.
			crontabEntry.getCronExpression();
		} catch (IllegalStateException ex) {
			// A failure here is only printed; the switch below still reads the entry's fields.
			ex.printStackTrace();
		}
		switch (frequencyType) {
			case MINUTELY: {
				String[] valueSplit = crontabEntry.getMinutesString().split("/");
				setMinutelyValue(Integer.parseInt(valueSplit[1]));

				break;
			}
			case HOURLY: {
				this.setStartingMinute(crontabEntry.getMinutes().first());
				break;
			}
			case DAILY: {
				WebUtil.setCheckboxesInRow(hoursOfDayRow, crontabEntry.getHours());
				this.setStartingMinute(crontabEntry.getMinutes().first());
				break;
			}
			case WEEKLY: {
				this.setStartHour(crontabEntry.getHours().first());
				this.setStartMinute(crontabEntry.getMinutes().first());
				WebUtil.setCheckboxesInRow(daysOfWeekRow, crontabEntry.getDaysOfWeek());
				break;
			}
			case MONTHLY: {
				this.setStartHour(crontabEntry.getHours().first());
				this.setStartMinute(crontabEntry.getMinutes().first());
				WebUtil.setCheckboxesInRow(daysOfMonthRow, crontabEntry.getDaysOfMonth());
				break;
			}
			case YEARLY: {
				this.setStartHour(crontabEntry.getHours().first());
				this.setStartMinute(crontabEntry.getMinutes().first());
				this.setDayOfMonth(crontabEntry.getDaysOfMonth().first());
				WebUtil.setCheckboxesInRow(monthsOfYearRow, crontabEntry.getMonths());
				break;
			}
			
		}
	}

	/**
	 * Selects the model entry equal to the given type and refreshes the rows. A null type selects
	 * the first item, and a type not in the model leaves the selection as it was. With an empty
	 * combobox only the rows are refreshed. The model must be a ListModelList.
	 */
	public void setFrequencyType(FrequencyType frequencyType)
	{
		if (this.selectedFrequencyType.getItemCount() > 0) {
			if (frequencyType != null) {
				ListModelList listModel = (ListModelList) this.selectedFrequencyType.getModel();
				for (int x = 0; x < listModel.size(); x++) {
					if (listModel.get(x).equals(frequencyType)) {
						this.selectedFrequencyType.setSelectedIndex(x);

						toggleFrequencyRows();
						return;
					}
				}
			} else {
				this.selectedFrequencyType.setSelectedIndex(0);
			}
		}
		toggleFrequencyRows();
	}

	/**
	 * Stores the hour, then selects the first model entry equal to it. Null selects index 0, and
	 * no match leaves the selection unchanged. setStartMinute, setMinutelyValue and
	 * setStartingMinute follow the same steps for their own comboboxes.
	 */
	public void setStartHour(Integer hour)
	{
		this.startHourInt = hour;
		if (this.startHour.getItemCount() > 0) {
			if (hour != null) {
				ListModelList listModel = (ListModelList) this.startHour.getModel();
				for (int x = 0; x < listModel.size(); x++) {
					if (listModel.get(x).equals(hour)) {
						this.startHour.setSelectedIndex(x);
						return;
					}
				}
			} else {
				this.startHour.setSelectedIndex(0);
			}
		}
	}

	public void setStartMinute(Integer minute)
	{
		this.startMinuteInt = minute;
		if (this.startMinute.getItemCount() > 0) {
			if (minute != null) {
				ListModelList listModel = (ListModelList) this.startMinute.getModel();
				for (int x = 0; x < listModel.size(); x++) {
					if (listModel.get(x).equals(minute)) {
						this.startMinute.setSelectedIndex(x);
						return;
					}
				}
			} else {
				this.startMinute.setSelectedIndex(0);
			}
		}
	}

	public void setMinutelyValue(Integer minute)

	{
		this.minutelyValueInt = minute;
		if (this.minutelyValue.getItemCount() > 0) {
			if (minute != null) {
				ListModelList listModel = (ListModelList) this.minutelyValue.getModel();
				for (int x = 0; x < listModel.size(); x++) {
					if (listModel.get(x).equals(minute)) {
						this.minutelyValue.setSelectedIndex(x);
						return;
					}
				}
			} else {
				this.minutelyValue.setSelectedIndex(0);
			}
		}
	}

	public void setStartingMinute(Integer minute)

	{
		this.startingMinuteValueInt = minute;
		if (this.startingMinuteValue.getItemCount() > 0) {
			if (minute != null) {
				ListModelList listModel = (ListModelList) this.startingMinuteValue.getModel();
				for (int x = 0; x < listModel.size(); x++) {
					if (listModel.get(x).equals(minute)) {
						this.startingMinuteValue.setSelectedIndex(x);
						return;
					}
				}
			} else {
				this.startingMinuteValue.setSelectedIndex(0);
			}
		}
	}

	
	/**
	 * Unlike the other setters, this model holds FrequencyUtil.StringInteger entries matched by
	 * their integer, so day 5 selects the entry whose integer is 5. A null day selects index 0.
	 */
	public void setDayOfMonth(Integer day)
	{
		this.dayOfMonthInt = day;
		if (this.dayOfMonth.getItemCount() > 0) {
			if (day != null) {
				ListModelList listModel = (ListModelList) this.dayOfMonth.getModel();
				for (int x = 0; x < listModel.size(); x++) {
					FrequencyUtil.StringInteger si = (FrequencyUtil.StringInteger) listModel.get(x);
					if (si.getInteger() == day.intValue()) {
						this.dayOfMonth.setSelectedIndex(x);
						return;
					}
				}
			} else {
				this.dayOfMonth.setSelectedIndex(0);
			}
		}
	}
	
	

	/**
	 * Rejects both a missing selection and a selected item whose value is null, reporting the
	 * message on the combobox.
	 */
	private void validateFrequencyType()
	{
		Comboitem comboitem = this.selectedFrequencyType.getSelectedItem();

		if (comboitem == null) {
			throw new WrongValueException(this.selectedFrequencyType, ELFunctions.getMessage("Messages.UI.you-must-choose-a-frequency-type"));
		}

		FrequencyType value = (FrequencyType)comboitem.getValue();
		if (value == null) {
			throw new WrongValueException(this.selectedFrequencyType, ELFunctions.getMessage("Messages.UI.you-must-choose-a-frequency-type"));
		}
	}

	/**
	 * Checks the inputs of the selected type and throws a WrongValuesException holding the problem
	 * found. Old error marks on the type box are cleared first. Each getValue call is made only
	 * because ZK may throw WrongValueException from it when a box fails its constraint. The first
	 * exception ends the checks, so at most one error is reported. NOW has no inputs and passes
	 * once a type is chosen.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void validate()
	{
		List<WrongValueException> exs = new ArrayList();
		try {
			this.selectedFrequencyType.clearErrorMessage();
			validateFrequencyType();

			FrequencyType frequencyType = (FrequencyType)this.selectedFrequencyType.getSelectedItem().getValue();
			
			boolean reportException = false;
			switch (frequencyType) {
				case MINUTELY:
					this.minutelyValue.getValue();
					break;
				case HOURLY:
					this.startingMinuteValue.getValue();
					break;
				case DAILY:
					this.startingMinuteValue.getValue();
					List<?> hourlyIntList = WebUtil.getCheckBoxIntList(hoursOfDayRow);
					if (hourlyIntList.isEmpty()) {
						reportException = true;
					}
					break;
				case WEEKLY:
					this.startHour.getValue();
					this.startMinute.getValue();
					List<?> weeklyIntList = WebUtil.getCheckBoxIntList(daysOfWeekRow);
					if (weeklyIntList.isEmpty()) {
						reportException = true;
					}
					break;
				case MONTHLY:
					this.startHour.getValue();
					this.startMinute.getValue();
					List<?> monthlyIntList = WebUtil.getCheckBoxIntList(daysOfMonthRow);
					if (monthlyIntList.isEmpty()) {
						reportException = true;
					}
					break;
				case YEARLY:
					this.dayOfMonth.getValue();
					this.startHour.getValue();
					this.startMinute.getValue();
					List<?> yearlyIntList = WebUtil.getCheckBoxIntList(monthsOfYearRow);
					if (yearlyIntList.isEmpty()) {
						reportException = true;
					}
					break;
				
			}
			// For DAILY, WEEKLY, MONTHLY and YEARLY at least one checkbox must be ticked. The
			// error is attached to the type combobox, not to the empty row.
			if (reportException) {
				exs.add(new WrongValueException(this.selectedFrequencyType, ELFunctions.getMessage("Errors.UI.at-least-one-value-must-be-selected")));
			}
		} catch (WrongValueException ex) {
			exs.add(ex);
		}
		if (!exs.isEmpty())
			throw new WrongValuesException(exs.toArray(new WrongValueException[0]));
	}
}
