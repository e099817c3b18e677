/*
 * Window that edits a yearly schedule: combo boxes for the start minute, hour and day of month,
 * and a row of month checkboxes. setPayload stores an incoming payload and selects its values at
 * once. The onInitRenderLater handlers select them again when each component finishes rendering.
 * getPayload reads the current selections back into a new yearly payload, and validate requires at
 * least one month.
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

public class YearlyTriggerWindow extends TriggerWindow {
	
	private static final long serialVersionUID = 1L;
	
	protected Combobox startMinute;
	
	protected Combobox startHour;
	
	protected Combobox dayOfMonth;
	
	protected Row monthsOfYearRow;
	
	/**
	 * Stays null until a non-null payload arrives; while it is null, the setters pick the first
	 * entry of each combo box.
	 */
	protected FrequencyPayload frequencyPayload;
	
	public YearlyTriggerWindow(){
		
	}
	
	public List<Integer> getMinutesOfHour(){
		return FrequencyUtil.getMinutesOfHour();
	}
	
	public List<Integer> getHoursOfDay(){
		return FrequencyUtil.getHoursOfDay();
	}
	
	public List<FrequencyUtil.StringInteger> getDaysOfMonth(){
		return FrequencyUtil.getDaysOfMonth();
	}
	
	
	public void onInitRenderLater$startMinute(){
		setStartMinute();
	}
	
	public void onInitRenderLater$startHour(){
		setStartHour();
	}
	
	public void onInitRenderLater$dayOfMonth(){
		setDayOfMonth();
	}
	
	public void onInitRenderLater$monthsOfYearRow(){
		setMonthsOfYearRow();
	}
	
	private void setStartMinute(){
		// Only the first stored minute is selected, because the box holds a single value.
		if( frequencyPayload == null ){
			startMinute.setSelectedIndex(0);
		}else{
			WebUtil.setModelIndex(startMinute, frequencyPayload.getCrontabEntry().getMinutes().first());
		}
	}
	
	private void setStartHour(){
		if( frequencyPayload == null ){
			startHour.setSelectedIndex(0);
		}else{
			WebUtil.setModelIndex(startHour, frequencyPayload.getCrontabEntry().getHours().first());
		}
		
	}
	
	private void setDayOfMonth(){
		if( frequencyPayload == null ){
			dayOfMonth.setSelectedIndex(0);
		}else{
			// Matches the list entry through a StringInteger that carries only the day number,
			// with no label.
			WebUtil.setModelIndex(dayOfMonth, new FrequencyUtil.StringInteger(null, frequencyPayload.getCrontabEntry().getDaysOfMonth().first()));
		}
	}
	
	private void setMonthsOfYearRow(){
		// With no payload, the month checkboxes stay as rendered.
		if( frequencyPayload != null ){
			WebUtil.setCheckboxesInRow(monthsOfYearRow, frequencyPayload.getCrontabEntry().getMonths() );
		}
	}
	
	@Override
	public void setPayload( Object obj ){
		// A null argument is ignored, so any earlier payload is kept.
		if( obj != null ){
			this.frequencyPayload = (FrequencyPayload)obj;
			
			setStartMinute();
			setStartHour();
			setDayOfMonth();
			setMonthsOfYearRow();
		}
	}
	
	@Override
	public Object getPayload(){
		// Slots 1 to 4 hold the minute, hour, day of month and months; every other slot keeps what
		// buildObjectArray put there.
		Object[] objs = CrontabEntry.buildObjectArray();
		objs[1] = (Integer)startMinute.getSelectedItem().getValue();
		objs[2] = (Integer)startHour.getSelectedItem().getValue();
		objs[3] = (Integer)dayOfMonth.getSelectedItem().getValue();
		// The checked months are passed through condenseValues before they are stored.
		objs[4] = CrontabEntry.condenseValues(WebUtil.getCheckBoxIntList(this.monthsOfYearRow));
		
		return new FrequencyPayload(FrequencyType.YEARLY, objs );
	}

	@Override
	public void validate() {
		// Errors are collected and thrown together in one WrongValuesException, so all invalid
		// fields show at once.
		List<WrongValueException> exs = new ArrayList<WrongValueException>();

		if( !WebUtil.hasCheckedBox(monthsOfYearRow) ){
			exs.add( new WrongValueException( monthsOfYearRow, ELFunctions.getMessage("Errors.UI.at-least-one-month-of-year-must-be-selected") ) );
		}
		
		if( !exs.isEmpty() )
			throw new WrongValuesException(exs.toArray( new WrongValueException[ exs.size() ] ));
	}

}
