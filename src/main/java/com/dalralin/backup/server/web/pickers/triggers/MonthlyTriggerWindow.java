/*
 * Edits a monthly schedule: comboboxes set the start minute, start hour and day of month, and a
 * checkbox row selects the months. setPayload and the onInitRenderLater events call the same
 * setters, so a stored schedule is applied whether it arrives before or after rendering.
 * getPayload fills crontab slots 1 to 4 from the controls, and validate requires at least one
 * month.
 */
package com.dalralin.backup.server.web.pickers.triggers;

import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.FrequencyUtil;
import com.dalralin.backup.server.web.WebUtil;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Row;

public class MonthlyTriggerWindow extends TriggerWindow {
	private static final long serialVersionUID = 1L;
	
	private Combobox startMinute;
	private Combobox startHour;
	private Combobox dayOfMonth;
	private Row monthsOfYearRow;
	
	private FrequencyPayload frequencyPayload;
	
	public MonthlyTriggerWindow() {
		
	}
	
	public List<Integer> getMinutesOfHour() {
		return FrequencyUtil.getMinutesOfHour();
	}
	
	public List<Integer> getHoursOfDay() {
		return FrequencyUtil.getHoursOfDay();
	}
	
	public List<FrequencyUtil.StringInteger> getDaysOfMonth() {
		return FrequencyUtil.getDaysOfMonth();
	}
	
	public void onInitRenderLater$startMinute() {
		setStartMinute();
	}
	
	public void onInitRenderLater$startHour() {
		setStartHour();
	}
	
	public void onInitRenderLater$dayOfMonth() {
		setDayOfMonth();
	}
	
	public void onInitRenderLater$monthsOfYear() {
		setMonthsOfYear();
	}
	
	/**
	 * With no payload, the first minute is the default. Otherwise the item matching the entry's
	 * first minute is selected.
	 */
	@SuppressWarnings("deprecation")
	private void setStartMinute() {
		if(frequencyPayload==null) {
			startMinute.setSelectedIndex(0);
		} else {
			WebUtil.setModelIndex(startMinute, frequencyPayload.getCrontabEntry().getMinutes().first());
		}
	}
	
	@SuppressWarnings("deprecation")
	private void setStartHour() {
		if(frequencyPayload==null) {
			startHour.setSelectedIndex(0);
		} else {
			WebUtil.setModelIndex(startHour, frequencyPayload.getCrontabEntry().getHours().first());
		}
	}
	
	@SuppressWarnings("deprecation")
	private void setDayOfMonth() {
		if(frequencyPayload==null) {
			dayOfMonth.setSelectedIndex(0);
		} else {
			// Only the first stored day is used, since the window edits a single day of month.
			WebUtil.setModelIndex(dayOfMonth, frequencyPayload.getCrontabEntry().getDaysOfMonth().first());
		}
	}
	
	@SuppressWarnings("unchecked")
	private void setMonthsOfYear() {
		// With no payload, the month checkboxes keep their rendered state, and validate then
		// requires at least one of them to be checked.
		if(frequencyPayload!=null) {
			WebUtil.setCheckboxesInRow(monthsOfYearRow, frequencyPayload.getCrontabEntry().getMonths());
		}
	}
	
	@Override
	public void setPayload(Object obj) {
		// A null payload is ignored, so the defaults set by the render events stay in place.
		if (obj != null) {
			this.frequencyPayload = (FrequencyPayload) obj;
			setStartMinute();
			setStartHour();
			setDayOfMonth();
			setMonthsOfYear();
		}
	}

	@Override
	public Object getPayload() {
		Object[] objs = CrontabEntry.buildObjectArray();
		// Slots 1 to 4 take the minute, the hour, the day of month and the condensed checked
		// months, in that order. For example, 30, 2, 15 and months 1 and 7 fill those four slots.
		// The other slots keep the values from buildObjectArray.
		objs[1] = startMinute.getSelectedItem().getValue();
		objs[2] = startHour.getSelectedItem().getValue();
		objs[3] = dayOfMonth.getSelectedItem().getValue();
		objs[4] = CrontabEntry.condenseValues(WebUtil.getCheckBoxIntList(monthsOfYearRow));
		return new FrequencyPayload(FrequencyType.MONTHLY, objs);
	}

	@Override
	public void validate() {
		// Errors are gathered into one WrongValuesException so the month row is flagged in a
		// single pass.
		List<WrongValueException> exs = new ArrayList<WrongValueException>();

		if (!WebUtil.hasCheckedBox(monthsOfYearRow)) {
			exs.add(new WrongValueException(monthsOfYearRow, ELFunctions
					.getMessage("Errors.UI.at-least-one-month-of-year-must-be-selected")));
		}

		if (!exs.isEmpty()) {
			throw new WrongValuesException(exs.toArray(new WrongValueException[0]));
		}
	}
}
