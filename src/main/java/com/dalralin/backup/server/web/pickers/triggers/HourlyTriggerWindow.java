/*
 * Edits an hourly schedule: a combobox picks the minute past the hour and a row of checkboxes
 * picks the hours of the day. A payload can arrive before or after the controls render, so
 * setPayload and the onInitRenderLater events run the same setters to apply it. getPayload reads
 * the controls back into a crontab-backed FrequencyPayload, and validate rejects a selection with
 * no hour checked.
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

public class HourlyTriggerWindow extends TriggerWindow {
	private static final long serialVersionUID = 1L;
	
	private Combobox startingMinuteValue;
	
	private Row hoursOfDayRow;

	private FrequencyPayload frequencyPayload;
	
	public List<Integer> getMinutesOfHour() {
		return FrequencyUtil.getMinutesOfHour();
	}
	
	/**
	 * The wiring in afterCompose forwards the render event to this method. A payload that was set
	 * before the combobox rendered still reaches the control here.
	 */
	public void onInitRenderLater$startingMinuteValue() {
		setStartingMinuteValue();
	}
	
	public void onInitRenderLater$hoursOfDayRow() {
		setHoursOfDayRow();
	}
	
	@SuppressWarnings("deprecation")
	private void setStartingMinuteValue() {
		// With no payload, the first minute in the list is selected as the default.
		if(frequencyPayload==null) {
			startingMinuteValue.setSelectedIndex(0);
		} else {
			WebUtil.setModelIndex(startingMinuteValue, frequencyPayload.getCrontabEntry().getMinutes().first());
		}
	}
	
	@SuppressWarnings("unchecked")
	private void setHoursOfDayRow() {
		// With no payload, the checkboxes keep the state they were rendered with.
		if(frequencyPayload!=null) {
			WebUtil.setCheckboxesInRow(hoursOfDayRow, frequencyPayload.getCrontabEntry().getHours());
		}
	}

	@Override
	public void setPayload(Object obj) {
		if(obj!=null) {
			this.frequencyPayload = (FrequencyPayload) obj;
			setStartingMinuteValue();
			setHoursOfDayRow();
		}
	}

	@Override
	public Object getPayload() {
		Object[] objs = CrontabEntry.buildObjectArray();
		// Slot 1 gets the chosen minute and slot 2 gets the checked hours condensed by
		// CrontabEntry. The other slots keep the values from buildObjectArray.
		objs[1] = startingMinuteValue.getSelectedItem().getValue();
		objs[2] = CrontabEntry.condenseValues(WebUtil.getCheckBoxIntList(hoursOfDayRow));
		return new FrequencyPayload(FrequencyType.HOURLY, objs);
	}

	@Override
	public void validate() {
		// Errors are collected so that all of them surface together as one WrongValuesException.
		// The hour check is currently the only one.
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		
		if(!WebUtil.hasCheckedBox(hoursOfDayRow)) {
			exs.add(new WrongValueException(hoursOfDayRow, ELFunctions.getMessage("Errors.UI.at-least-one-hour-of-day-must-be-selected")));
		} 
		
		if(!exs.isEmpty()) {
			throw new WrongValuesException(exs.toArray(new WrongValueException[0]));
		}
	}
}
