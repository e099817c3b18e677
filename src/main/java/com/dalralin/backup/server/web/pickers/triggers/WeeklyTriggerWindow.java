/*
 * Edits a weekly schedule with comboboxes for the start minute, start hour and day of week.
 * setPayload and the onInitRenderLater events call the same setters, so a stored schedule reaches
 * the controls whether it arrives before or after they render. getPayload writes the selections
 * into crontab slots 1, 2 and 5, and validate checks nothing.
 */
package com.dalralin.backup.server.web.pickers.triggers;

import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.web.FrequencyUtil;
import com.dalralin.backup.server.web.WebUtil;

import java.util.List;

import org.zkoss.zul.Combobox;

public class WeeklyTriggerWindow extends TriggerWindow {
	private static final long serialVersionUID = 1L;
	
	private Combobox startMinute;
	private Combobox startHour;
	private Combobox dayOfWeek;
	
	private FrequencyPayload frequencyPayload;
	
	public WeeklyTriggerWindow() {
		
	}
	
	public List<Integer> getMinutesOfHour() {
		return FrequencyUtil.getMinutesOfHour();
	}
	
	public List<Integer> getHoursOfDay() {
		return FrequencyUtil.getHoursOfDay();
	}
	
	public List<FrequencyUtil.StringInteger> getDaysOfWeek() {
		return FrequencyUtil.getDaysOfWeek();
	}
	
	public void onInitRenderLater$startMinute() {
		setStartMinute();
	}
	
	public void onInitRenderLater$startHour() {
		setStartHour();
	}
	
	public void onInitRenderLater$dayOfWeek() {
		setDayOfWeek();
	}
	
	@SuppressWarnings("deprecation")
	private void setStartMinute() {
		// With no payload, the first listed minute is the default. Otherwise the item matching the
		// entry's first minute is selected.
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
	private void setDayOfWeek() {
		if(frequencyPayload==null) {
			dayOfWeek.setSelectedIndex(0);
		} else {
			WebUtil.setModelIndex(dayOfWeek, frequencyPayload.getCrontabEntry().getDaysOfWeek().first());
		}
	}

	@Override
	public void setPayload(Object obj) {
		// A null payload is ignored, leaving the defaults from the render events in place.
		if (obj != null) {
			this.frequencyPayload = (FrequencyPayload) obj;
			setStartMinute();
			setStartHour();
			setDayOfWeek();
		}
	}

	@Override
	public Object getPayload() {
		Object[] objs = CrontabEntry.buildObjectArray();
		// Slots 3 and 4 are not set here, so they keep the values from buildObjectArray. For
		// example, minute 0, hour 22 and day 5 fill slots 1, 2 and 5.
		objs[1] = startMinute.getSelectedItem().getValue();
		objs[2] = startHour.getSelectedItem().getValue();
		objs[5] = dayOfWeek.getSelectedItem().getValue();
		return new FrequencyPayload(FrequencyType.WEEKLY, objs);
	}

	@Override
	public void validate() {
	}
}
