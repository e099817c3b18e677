/*
 * Settings page for a daily trigger, with combos for the start hour and minute and a "when" combo.
 * Its keys are 1 for every day, 2 for chosen weekdays and 3 for chosen month days, with a checkbox
 * row for each kind of day. A payload passed in fills the controls at once and again through the
 * onInitRenderLater handlers as each control renders. getPayload turns the controls back into a
 * crontab-style FrequencyPayload. The "when" key decides which day row is shown, read and
 * validated.
 */
package com.dalralin.backup.server.web.pickers.triggers;

import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.FrequencyUtil;
import com.dalralin.backup.server.web.WebUtil;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Comboitem;
import org.zkoss.zul.Row;

public class DailyTriggerWindow extends TriggerWindow {

	private static final long serialVersionUID = 1L;

	private Combobox startMinute;
	private Combobox startHour;
	private Combobox when;

	private Row daysOfWeekRow;
	private Row daysOfMonthRow;

	/**
	 * Set only by setPayload; while it is null the time combos start at their first entry, and the
	 * day rows and "when" keep their current state.
	 */
	private FrequencyPayload frequencyPayload;

	public List<Integer> getMinutesOfHour() {
		return FrequencyUtil.getMinutesOfHour();
	}

	public List<Integer> getHoursOfDay() {
		return FrequencyUtil.getHoursOfDay();
	}

	@Override
	public void afterCompose() {
		super.afterCompose();
		addWhen(1, I18NUtil.getLocalizedMessage("Messages.every-day", new Object[0]));
		addWhen(2, I18NUtil.getLocalizedMessage("Labels.UI.day-of-week", new Object[0]));
		addWhen(3, I18NUtil.getLocalizedMessage("Labels.UI.day-of-month", new Object[0]));
		// Posting onSelect applies the default "every day" choice, so both day rows start hidden.
		when.setSelectedIndex(0);
		Events.postEvent("onSelect", when, null);
	}

	private void addWhen(Integer key, String value) {
		Comboitem comboitem = new Comboitem();
		comboitem.setValue(key);
		comboitem.setLabel(value);
		when.getItems().add(comboitem);
	}

	public void onInitRenderLater$startMinute() {
		setStartMinute();
	}

	public void onInitRenderLater$startHour() {
		setStartHour();
	}

	public void onInitRenderLater$daysOfWeekRow() {
		setDaysOfWeekRow();
	}

	public void onInitRenderLater$daysOfMonthRow() {
		setDaysOfMonthRow();
	}

	public void onInitRenderLater$when() {
		setWhen();
	}

	private void setStartMinute() {
		if (this.frequencyPayload == null) {
			this.startMinute.setSelectedIndex(0);
		} else {
			WebUtil.setModelIndex(
					this.startMinute,
					this.frequencyPayload.getCrontabEntry().getMinutes()
							.first());
		}
	}

	private void setStartHour() {
		if (this.frequencyPayload == null) {
			this.startHour.setSelectedIndex(0);
		} else {
			WebUtil.setModelIndex(this.startHour, this.frequencyPayload
					.getCrontabEntry().getHours().first());
		}
	}

	private void setWhen() {
		if (this.frequencyPayload == null) {
			return;
		}

		// A NO_SPECIFIC_SETTING marker in a field means that field imposes no restriction.
		boolean everyDayOfWeek = frequencyPayload.getCrontabEntry()
				.getDaysOfWeek().contains(CrontabEntry.NO_SPECIFIC_SETTING);
		boolean everyDayOfMonth = frequencyPayload.getCrontabEntry()
				.getDaysOfMonth()
				.contains(CrontabEntry.NO_SPECIFIC_SETTING);

		// Index 0 (every day) is used when both fields or neither carry the marker. Index 1 (day
		// of week) is used when only the weekdays are specific, and index 2 (day of month) when
		// only the month days are. Example: specific weekdays with an unrestricted month select
		// index 1.
		Integer index = 0;
		if (!everyDayOfWeek && everyDayOfMonth)
			index = 1;
		else if (everyDayOfWeek && !everyDayOfMonth) {
			index = 2;
		}

		when.setSelectedIndex(index.intValue());
		Events.postEvent("onSelect", when, null);
	}

	private void setDaysOfWeekRow() {
		if (this.frequencyPayload == null) {
			return;
		}
		WebUtil.setCheckboxesInRow(this.daysOfWeekRow,
				this.frequencyPayload.getCrontabEntry().getDaysOfWeek());
	}

	private void setDaysOfMonthRow() {
		if (this.frequencyPayload == null) {
			return;
		}
		WebUtil.setCheckboxesInRow(this.daysOfMonthRow,
				this.frequencyPayload.getCrontabEntry().getDaysOfMonth());
	}

	/**
	 * Falls back to 1 (every day) when the selected item carries no value.
	 */
	public Integer getWhenSelection() {
		Integer value = (Integer) this.when.getSelectedItem().getValue();
		if (value != null) {
			return value.intValue();
		}

		return Integer.valueOf(1);
	}

	public void onSelect$when(Event event) {
		Integer key = getWhenSelection();
		// Shows at most one day row; an unknown key shows an error box and leaves the visibility
		// unchanged.
		switch (key.intValue()) {
			case 1:
				this.daysOfWeekRow.setVisible(false);
				this.daysOfMonthRow.setVisible(false);

				break;
			case 2:
				this.daysOfWeekRow.setVisible(true);
				this.daysOfMonthRow.setVisible(false);

				break;
			case 3:
				this.daysOfWeekRow.setVisible(false);
				this.daysOfMonthRow.setVisible(true);

				break;
			default:
				WebUtil.showErrorBox("Errors.Blockstore.unsupported-item-type",
						new Object[] { key });
		}
	}

	@Override
	public void setPayload(Object obj) {
		// A null payload is ignored and the controls keep their state; otherwise every control is
		// refreshed, and setWhen runs last to post onSelect, which sets the row visibility.
		if (obj != null) {
			this.frequencyPayload = ((FrequencyPayload) obj);
			setStartMinute();
			setStartHour();
			setDaysOfWeekRow();
			setDaysOfMonthRow();
			setWhen();
		}
	}

	@Override
	public Object getPayload() {
		Integer when = getWhenSelection();

		// Slot 1 takes the minute, slot 2 the hour, slot 3 the month days and slot 5 the weekdays;
		// the day slot not in use gets "?". Example: key 2 with two weekdays checked leaves "?" in
		// slot 3 and puts their condensed list in slot 5.
		Object[] objs = CrontabEntry.buildObjectArray();
		objs[1] = this.startMinute.getSelectedItem().getValue();
		objs[2] = this.startHour.getSelectedItem().getValue();
		objs[3] = when.equals(Integer.valueOf(3)) ? CrontabEntry.condenseValues(
				WebUtil.getCheckBoxIntList(this.daysOfMonthRow), true) : "?";
		objs[5] = when.equals(Integer.valueOf(2)) ? CrontabEntry
				.condenseValues(WebUtil.getCheckBoxIntList(this.daysOfWeekRow),
						true) : "?";

		return new FrequencyPayload(FrequencyType.DAILY, objs);
	}

	@Override
	public void validate() {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		// Only the active day row is checked: key 3 needs at least one month day, key 2 at least
		// one weekday, and key 1 needs nothing.
		switch (getWhenSelection().intValue()) {
			case 3:
				if (!WebUtil.hasCheckedBox(this.daysOfMonthRow)) {
					exs.add(new WrongValueException(
							this.daysOfMonthRow,
							ELFunctions
									.getMessage("Errors.UI.at-least-one-day-of-month-must-be-selected")));
				}
				break;
			case 2:
				if (!WebUtil.hasCheckedBox(this.daysOfWeekRow)) {
					exs.add(new WrongValueException(
							this.daysOfWeekRow,
							ELFunctions
									.getMessage("Errors.UI.at-least-one-day-of-week-must-be-selected")));
				}
				break;
		}

		if (!exs.isEmpty())
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs
					.size()]));
	}
}
